/*
 * Exposes two native blur routines from a library that is loaded once, when the class initialises.
 */
package com.dalbenix.smartkeyphone.jni;

import android.graphics.Bitmap;

public class ImageBlur {
    
    static {    
        System.loadLibrary("JNI_ImageBlur");      
    }  
    public static native void blurIntArray(int[] iArray ,int w,int h,int radius);//模糊处理数组    
    public static native void blurBitMap(Bitmap bitmap ,int radius);//模糊处理位图
}
