/*
 * Gson deserializer that turns a JSON value holding epoch milliseconds into a Date.
 */
package com.jallara.mhospital.system.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * 日期反序列化，即毫秒值转换为时间（UtilDateSerializer的逆过程）
 */
public class UtilDateDeserializer implements JsonDeserializer<Date> {
	@Override
	public Date deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		// A string of digits also works, since getAsLong converts it; anything else, such as an
		// object or "abc", becomes a JsonParseException that names the value.
		try {
			return new Date(json.getAsLong());
		} catch (RuntimeException e) {
			throw new JsonParseException("Date is not epoch milliseconds: " + json, e);
		}
	}
}
