/*
 * Exposes one no-argument method, getPhoto, to WebView JavaScript; its body does nothing.
 */
package com.dralatec.makelearn.web;

import android.webkit.JavascriptInterface;

public class AndroidJsBridge {
	@JavascriptInterface
	public void getPhoto() {
	}
}
