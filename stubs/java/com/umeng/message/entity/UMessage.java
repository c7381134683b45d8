// Stand-in for the Umeng Push SDK <= 2.x (not served by any registry): a pushed message; the app
// reads its text.
package com.umeng.message.entity;

public class UMessage {
    public String text;
}
