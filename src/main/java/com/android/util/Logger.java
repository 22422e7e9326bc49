/*
 * Gates debug logging under the "SdkLog" tag behind a flag set by init, which also deletes a "log"
 * path in external app storage.
 */
package com.android.util;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class Logger {
	
	private static boolean debugEnabled;
	
	public static void init(Context context, boolean debug){
		debugEnabled = debug;
		new File(context.getExternalFilesDir("") + "/log").delete();
	}
	
	public static void debug(String tag){
		if(debugEnabled){
			Log.d("SdkLog", tag);
		}
	}
	
	public static boolean isEnabled(){
		return debugEnabled;
	}
	
	
}
