/*
 * Converts objects to JSON and parses JSON back, building a new Gson on each call: toJson writes
 * Dates through UtilDateSerializer, and both parse overloads read them through
 * UtilDateDeserializer.
 */
package com.jallara.mhospital.system.util;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * json工具类
 */
public class GsonTool {
	/**
	 * 对象转json
	 * @param obj
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String toJson(Object obj) {
		Gson gson = new GsonBuilder()
								.registerTypeAdapter(Date.class, new UtilDateSerializer()).setDateFormat(DateFormat.LONG)  //序列化 
								.create();
		return gson.toJson(obj);  
	} 
	
	/**
	 * json解析,json解析成对象或对象集合
	 * @param dataJsonStr
	 * @param clazz
	 * @return
	 */
	public static <T> Object parse(String dataJsonStr, Class<T> clazz) {

		Gson gson = new GsonBuilder()
								.registerTypeAdapter(Date.class, new UtilDateDeserializer()).setDateFormat(DateFormat.LONG) //反序列化
								.create();
		Object obj=null;
		if ( dataJsonStr != null && !"".equals(dataJsonStr)) {
			try {
				// Text starting with [ becomes an ArrayList, each element re-serialized and parsed
				// as clazz; anything else, including text with leading whitespace, is parsed as
				// one object.
				if (dataJsonStr.substring(0, 1).equals("[")) {// 集合
					JSONArray jsonArray = new JSONArray(dataJsonStr);
					obj= new ArrayList<T>();
					for (int i = 0; i < jsonArray.length(); i++) {
						((List<T>)obj).add((gson.fromJson(jsonArray.get(i).toString(), clazz)));
					}
				} else { // 单个对象
					obj = gson.fromJson(dataJsonStr, clazz);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failure on any element discards the partial list, so the method returns null,
				// as it does for null or empty input.
				obj = null;
			}
		}
		return obj;
	}

	/**
	 * json解析，json解析成对象或对象集合
	 * @param dataJsonStr
	 * @param type
	 * @return
	 */


	public static <T> Object parse(String dataJsonStr, Type type) {

		Gson gson = new GsonBuilder()
				.registerTypeAdapter(Date.class, new UtilDateDeserializer()).setDateFormat(DateFormat.LONG) //反序列化
				.create();
		Object obj=null;
		if ( dataJsonStr != null && !"".equals(dataJsonStr)) {
			try {
						// A Type such as a generic list type lets Gson build the whole result in
						// one call; on failure obj keeps its null.
						obj = gson.fromJson(dataJsonStr, type);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return obj;
	}
	
	
	
}
