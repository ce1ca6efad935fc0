/*
 * Exposes gobackApp to page JavaScript, which the annotation allows; a call only prints a line to
 * standard output.
 */
package com.talbetec.main.activity.modular.work.lister;

import android.webkit.JavascriptInterface;

/**
 * JS调用android的方法
 */

public class AndroidtoJs{

    //定义JS需要调用的方法
    //被JS调用的方法必须加入@JavascriptInterface注解
    @JavascriptInterface
    public void gobackApp(String msg){
        System.out.println("aaaaaaaaaaaaaaaaaaaaaaaaaJS调用了Android的hello方法");
    }

}
