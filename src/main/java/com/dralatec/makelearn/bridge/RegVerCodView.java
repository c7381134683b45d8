package com.dralatec.makelearn.bridge;

public interface RegVerCodView {
     /**
      * The success parameter is named err. sendEmailVerCodeSuccess passes a code string instead.
      */
     void getRegVerCodSuccess(String err);
     void getRegVerCodFail(String err);
     void sendEmailVerCodeSuccess(String code);
}
