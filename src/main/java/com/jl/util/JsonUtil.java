/*
 * Parses JSON into an instance of the given class with a fresh Gson, returning null when Gson
 * rejects the input.
 */
package com.jl.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtil {

	public static <T> T jsonToBean(String json, Class<T> clazz) {
		try {
			return new Gson().fromJson(json, clazz);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
