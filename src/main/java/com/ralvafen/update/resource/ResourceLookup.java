package com.ralvafen.update.resource;

import android.content.Context;
import android.content.res.Resources;

public class ResourceLookup {

	private static ResourceLookup instance;
	private Context context;
	private String packageName;
	private Resources resources;

	private ResourceLookup(Context context) {
		this.context = context;
		this.resources = context.getResources();
		this.packageName = context.getPackageName();
	}

	/**
	 * Obtain the single instance of ResourceLookup, creating it on the first call.
	 * @param context Any context; its application context is kept.
	 * @return The single instance of ResourceLookup.
	 */
	public static ResourceLookup getInstance(Context context) {
		if (instance == null) {
			// Keeping the application context stops the singleton from holding an Activity; once
			// the instance exists, later calls ignore their argument.
			instance = new ResourceLookup(context.getApplicationContext());
		}
		return instance;
	}

	public int getId(String name) { return lookupResource("id", name); }
	public int getLayoutId(String name) { return lookupResource("layout", name); }

	private int lookupResource(String type, String name) {
		// Returns 0 when no resource of that type and name exists in this app's package.
		return resources.getIdentifier(name, type, packageName);
	}
}
