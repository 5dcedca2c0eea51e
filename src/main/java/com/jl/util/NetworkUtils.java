/*
 * Queries system services for the mobile operator name and for the type name of the active
 * connection.
 */
package com.jl.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

	/** 运营商名称 */
	public static String getNetWorkName(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
	}

	/** 当前网络类型，如 WIFI、MOBILE */
	public static String getNetWorkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// With no active network the result is "NONE"; otherwise it is the platform's type name,
		// e.g. "WIFI" or "MOBILE".
		return info == null ? "NONE" : info.getTypeName();
	}
}
