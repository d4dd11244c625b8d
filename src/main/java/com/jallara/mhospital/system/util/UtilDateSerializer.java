/*
 * Gson serializer that writes each Date as its epoch milliseconds, a JSON number; GsonTool.toJson
 * registers it.
 */
package com.jallara.mhospital.system.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * 日期序列化，即时间转换为毫秒值进行传输
 */

public class UtilDateSerializer implements JsonSerializer<Date>{
	@Override
	public JsonElement serialize(Date src, Type typeOfSrc,
			JsonSerializationContext context) {
		// A Date 1,500 ms after the epoch is written as 1500.
		return new JsonPrimitive(src.getTime());
	}
}
