/*
 * Converts between dp and pixels with the density stored by init, which must run before either
 * conversion.
 */
package com.jallara.mhospital.system.util;

import android.content.Context;

/** 
 * 根据手机的分辨率在 dp 与 px(像素) 之间转换
 */
public class DensityUtil {
	private static float scale;
	public static void init(Context context){
		scale = context.getResources().getDisplayMetrics().density;
	}
	
	
	/**
	 * Adding 0.5 rounds, so 3 dp at density 1.5 gives 4.5 + 0.5, which is 5 px.
	 */
	public static int dipToPx(float dpValue) {  
        return (int) (dpValue * scale + 0.5f);    
    }  
  
	public static int pxToDip(float pxValue) {   
		return (int) (pxValue / scale + 0.5f);  
	} 
}
