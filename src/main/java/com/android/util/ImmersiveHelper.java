package com.android.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

public final class ImmersiveHelper {

	@TargetApi(11)
	public static void setImmersiveMode(Activity activity){
		if(Build.VERSION.SDK_INT >= 11){
			try{
				// Repeated flags change nothing, since OR-ing a bit twice sets it once. Any
				// exception or error from the window is printed and ignored.
				activity.getWindow().getDecorView().setSystemUiVisibility(
						0
						
						// Sticky immersive: hidden bars reappear only briefly after a swipe
		                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						
						// Hide the navigation bar
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						// Lay out content as if the navigation bar and status bar were hidden
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

						// Hide the nav bar and status bar
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN

						// Make the UI stable so that it doesn't resize when the navigation bar hides
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				);
			}catch(Exception | Error e){
				e.printStackTrace();
			}
		}
	}
}
