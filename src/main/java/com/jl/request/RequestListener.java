/*
 * Receives either the raw response body as a string or the Volley error for one request.
 */
package com.jl.request;

import com.android.volley.VolleyError;

public interface RequestListener {

	void requestSuccess(String json);

	void requestError(VolleyError error);
}
