package com.norletra.core;

import android.util.Log;

/**
 * Engine log: informations and errors go to the Android log under the caller's tag.
 */
public class Debug {

	public static void inf(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void err(String tag, String msg) {
		Log.e(tag, msg);
	}
}
