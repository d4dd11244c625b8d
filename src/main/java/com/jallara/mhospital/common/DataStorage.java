/*
 * Stores objects as JSON strings in one private SharedPreferences file, named by a string
 * resource, and reads them back. The RequestType overloads use the enum constant's name() as the
 * key, so saveData(ctx, type, obj) and getData(ctx, type.name(), cls) read and write the same
 * entry as the String overloads.
 */
package com.jallara.mhospital.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.jallara.mhospital.R;
import com.jallara.mhospital.net.RequestType;
import com.jallara.mhospital.system.util.GsonTool;

public class DataStorage {
	public static <T> Object getData(Context context, RequestType type,
			Class<T> entityClass) {
		SharedPreferences sp = context.getSharedPreferences(context
				.getString(R.string.preferences_name), Activity.MODE_PRIVATE);
		// A missing key yields an empty string, which is passed to GsonTool.parse unchanged.
		String jsonStr = sp.getString(type.name(), "");
		return GsonTool.parse(jsonStr, entityClass);
	}

	public static <T> Object getData(Context context, String key,
			Class<T> entityClass) {
		SharedPreferences sp = context.getSharedPreferences(context
				.getString(R.string.preferences_name), Activity.MODE_PRIVATE);
		String jsonStr = sp.getString(key, "");
		return GsonTool.parse(jsonStr, entityClass);
	}

	public static void saveData(Context context, RequestType requestType,
			Object obj) {
		SharedPreferences sp = context.getSharedPreferences(context
				.getString(R.string.preferences_name), Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(requestType.name(), GsonTool.toJson(obj));
		// commit() writes synchronously, so the data is persisted when saveData returns.
		editor.commit();
	}

	public static void saveData(Context context, String key, Object obj) {
		SharedPreferences sp = context.getSharedPreferences(context
				.getString(R.string.preferences_name), Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(key, GsonTool.toJson(obj));
		editor.commit();
	}
}
