/*
 * Collects form fields in insertion order and serialises them into a UTF-8
 * application/x-www-form-urlencoded HTTP entity.
 */
package com.jl.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

/**
 * 表单参数，以 UTF-8 的 application/x-www-form-urlencoded 提交
 */
public class RequestParams {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		// A null value is stored as "" so encoding never sees null; a repeated key overwrites the
		// value but keeps its first position.
		params.put(key, value == null ? "" : value);
	}

	public HttpEntity getEntity() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// The separator goes before every field except the first, e.g. a=1 then b="x y"
				// gives "a=1&b=x+y", since URLEncoder turns a space into '+'.
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			throw new IllegalStateException(e);
		}
		return new StringEntity(sb.toString(), ContentType.create(
				"application/x-www-form-urlencoded", StandardCharsets.UTF_8));
	}
}
