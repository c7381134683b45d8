package com.dralatec.makelearn.bridge;

public interface RegVerCodView {
     /**
      * Both callbacks pass the server's message; sendEmailVerCodeSuccess passes a code string.
      */
     void getRegVerCodSuccess(String msg);
     void getRegVerCodFail(String err);
     void sendEmailVerCodeSuccess(String code);
}
