/*
 * Builds a URL query string: addValue skips absent values, URL-encodes strings, formats Dates and
 * joins pairs with &; addValueArray repeats one key for each list item; toString returns the
 * result.
 */
package com.jallara.mhospital.system.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 拼接url参数的工具类
 */

public class UrlParameter {
	private StringBuilder urlStr;

	public UrlParameter() {
		urlStr = new StringBuilder("?");// ?开始标志
	}

	/**
	 * 为url添加条件
	 * @param key
	 * @param value
	 * String类型，null值和空字符串，系统认为是没有条件，不添加该条件
	 * int、long类型，-1值系统认为是没有条件
	 * Date类型，转成yyyy-MM-dd+HH:mm:ss类型
	 */
	public void addValue(String key, Object value) {


		//去空处理


		//Value为空处理

		if(value==null||key==null ){
			return;
		}
		if((value instanceof String)&&value.equals("")){
			return;
		}
		// Only Integer and Long treat -1 as absent; other number types are appended even at -1.
		if(value instanceof Integer){
			if(Integer.valueOf(value.toString())==-1){
			return;}
		}
		if(value instanceof Long){
			if(Long.valueOf(value.toString())==-1){
				return;}
		}

		// A length above 1 means a pair already follows the leading ?, so adding a=5 and then b=x
		// y gives ?a=5&b=x+y.
		if (urlStr.length() > 1) {
			urlStr.append("&");// 连接符
		}

		// 若是String类型，进行urlencode
		if (value instanceof String) {
			try {
				value = URLEncoder.encode((String) value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// 若是时间类型，且不为空，将时间进行格式化字符串
		if (value instanceof Date){
			// Dates and keys are not URL-encoded; in form-encoded queries the literal + decodes to
			// a space.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss");
			urlStr.append(String.format("%s=%s", key, sdf.format(value)));
		}else{
			urlStr.append(String.format("%s=%s", key, value.toString()));
		}
	}

	/**
	 * 为url添加多条同一类型的条件
	 * @param key
	 * @param values  将values数组中的每个值作为多项key相同的条件
	 */
	public void addValueArray(String key,List<?> values){
		if(key==null || values==null ){
			return;
		}


		for(Object value:values){
			addValue(key,value);
		}
	}

	/**
	 * 获取url的参数体
	 */
	@Override
	public String toString() {
		// With no pairs added, this returns an empty string instead of a lone ?.
		return (urlStr.length() == 1) ? "" : urlStr.toString();
	}

}
