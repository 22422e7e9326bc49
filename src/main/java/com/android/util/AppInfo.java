/*
 * Holds process-wide app and device state in one eagerly created instance, mostly reached through
 * static helpers. init stores the application context, builds the query helper, reads the signing
 * certificate, sets the cache folder, initialises DiskCache and then loads screen, locale and
 * package details. Code that runs before init sees a null context, query and cacheFolder. A
 * main-looper Handler, created on first use, lets post, postDelayed, removeCallbacks and toast
 * hand work to the UI thread from any thread.
 */
package com.android.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

public class AppInfo {
	
	private static final AppInfo instance = new AppInfo();
	public static AppInfo getInstance(){
		return instance;
	}
	
	public static Context getContext(){
		return getInstance().appContext;
	}
	
	public static void init(Context context, String om, String cachePath){
		getInstance().doInit(context, om, cachePath);
	}
	
	/**
	 * Holds the activity only through a WeakReference, so keeping it here does not stop it from
	 * being collected; doInit stores the application context, not the activity.
	 */
	public static void init(Activity activity, String om, String cachePath){
		getInstance().activityRef = new WeakReference<Activity>(activity);
		getInstance().doInit(activity.getApplicationContext(), om, cachePath);
	}
	
	public static void setActivity(Activity activity){
		getInstance().activityRef = new WeakReference<Activity>(activity);
	}
	
	private static com.androidquery.BaseQuery query;
	public static final int sdkVersion  = android.os.Build.VERSION.SDK_INT;
	public static String cacheFolder;
	
	private static String cachedKey = null;
	private static String cachedSign = null;
	
	public static com.androidquery.BaseQuery getQuery(){
		return query;
	}
	
	/**
	 * Returns null when no activity was ever passed in or when the one passed has since been
	 * garbage collected.
	 */
	public static Activity getActivity(){
		final WeakReference<Activity> ref = getInstance().activityRef;
		Activity ac = ref != null ? ref.get() : null;
		return ac;
	}

	public Handler handler;
	public Context appContext;
	public String language;
	public String country;
	public String packageName;
	public int screenWidth;
	public int screenHeight;
	public float density;
	public int densityDpi;
	public String userId          = "0";     //用户ID
	public String sessionId       = "0";     //session id
	public int versionCode        = 1;       //本地版本号
	public String versionName;               //本地版本
	public String signInfo;                  //数字证书签名信息
	private int appId = 0;
	private float widthDp;
	private float scale;
	private String source;
	private WeakReference<Activity> activityRef;

	private AppInfo(){}

	public Handler getHandler(){
		// The handler is bound to the main looper whatever thread first calls this, so every task
		// given to post, postDelayed or toast runs on the UI thread.
		if(handler == null) handler = new Handler(Looper.getMainLooper());
		return handler;
	}

	private void doInit(Context context, String om, String cachePath){
		// Runs once only: appContext is set below, so later init calls stop here. The Activity
		// variant still updates activityRef first.
		if(appContext != null) return;
		source = om;
		query = new com.androidquery.BaseQuery(context.getApplicationContext());
		// getSignInfo reads the package through appContext.
		appContext = context.getApplicationContext();
		signInfo = getSignInfo();
		// With cachePath "data" this gives "/data/". DiskCache.init appends cacheFolder to its
		// base directories, so this line must run before the next one.
		cacheFolder = "/" + cachePath + "/";
		DiskCache.getInstance().init(context);
		loadDeviceInfo(context);
	}

	/**
	 * Public and not guarded by the once-only check, so each call re-reads metrics, locale and
	 * package version, overwriting those fields and appContext.
	 */
	public void loadDeviceInfo(Context context){
		appContext = context.getApplicationContext();
		final DisplayMetrics dm = context.getResources().getDisplayMetrics();
		densityDpi = dm.densityDpi;
		screenHeight = dm.heightPixels;
		screenWidth  = dm.widthPixels;
		density = dm.density;
		// Width in dp divided by 360; for example 1080 px at density 3.0 gives 360 dp and scale
		// 1.0, while 1440 px at density 3.5 gives about 411.4 dp and scale about 1.14.
		widthDp = screenWidth / density;
		scale   = widthDp / (float) 360;
		Locale locale = Locale.getDefault();
		language = locale.getLanguage();
		country = locale.getCountry();
		try{
			packageName = context.getPackageName();
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			// If the package lookup throws, versionCode keeps its default of 1 and versionName
			// stays null.
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			// Logged at error level straight through Log, so it appears whether or not Logger's
			// debug flag is on.
			Log.e("SdkLog", "Android device: " + Build.DEVICE
					+ "\nCpu: " + Build.CPU_ABI
					+ "\nkey: " + getKeyHash()
					+ "\nfinger print: " + Build.FINGERPRINT
					+ "\nmanufacture: " + Build.MANUFACTURER
					+ "\nmodel: " + Build.MODEL
					+ "\ndensity: " + density
					+ "\ndensity dpi: "+ densityDpi
					+ "\nwidth: " + screenWidth
					+ "\nheight: " + screenHeight
					+ "\nlanguage: " + language
					+ "\ncountry: " + country
					+ "\npackage name: " + packageName
					+ "\nversion name: " + String.valueOf(versionName)
					+ "\nversion code: " + versionCode
					+ "\nsign info: " + signInfo
					+ "\napp id: " + appId
					+ "\nsource: " + source
					+ "\ncache: " + cacheFolder
			);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@SuppressLint("PackageManagerGetSignatures")
	private static String getKeyHash(){
		try {
			PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), PackageManager.GET_SIGNATURES);
			if(info.signatures.length > 0){
				Signature signature = info.signatures[0];
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String hash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				return hash.trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void setAppId(int id){
		getInstance().appId = id;
	}

	@SuppressLint("PackageManagerGetSignatures")
	public String getSignInfo(){
		try{
			PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signs = packageInfo.signatures;
			Signature sign = signs[0];
			CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate)certFactory.generateCertificate(new ByteArrayInputStream(sign.toByteArray()));
			String pubKey = new String(toHex(cert.getEncoded()));
			return pubKey.trim();
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	private final static char[] hexChar={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
	/**
	 * Each byte becomes two lowercase hex chars. The mask with 15 is needed because the byte is
	 * sign-extended: for 0xA5 (-91), b >> 4 is -6, and -6 & 15 is 10, giving 'a'; b & 15 is 5,
	 * giving "a5".
	 */
	private static char[] toHex(byte[] bytes){
		int len = bytes.length;
		char[] chars = new char[len * 2];
		for(int ii = 0; ii < len; ii++){
			int b = bytes[ii];
			chars[ii * 2] = hexChar[b >> 4 & 15];
			chars[ii * 2 + 1] = hexChar[b    & 15];
		}
		return chars;
	}

	/**
	 * Produces 32 lowercase hex chars from the text's bytes in the platform default charset.
	 * DiskCache uses it to turn keys into file names.
	 */
	public static String md5(String text){
		try{
			final MessageDigest digest = MessageDigest.getInstance("md5");
			final byte[] bytes = digest.digest(text.getBytes());
			final StringBuilder builder = new StringBuilder(bytes.length << 1);
			for(byte b : bytes){
				builder.append(Character.forDigit((b >> 4) & 0xf, 16));
				builder.append(Character.forDigit((b & 0xf), 16));
			}
			return builder.toString();
		}catch(Exception e){
			// If no md5 digest is available, the input text itself is returned instead of a hash.
			return text;
		}
	}

	public static void post(Runnable task){
		getInstance().getHandler().post(task);
	}

	public static void postDelayed(Runnable task, int delayMillis){
		getInstance().getHandler().postDelayed(task, delayMillis);
	}

	public static void removeCallbacks(Runnable task){
		getInstance().getHandler().removeCallbacks(task);
	}

	/**
	 * A null message is ignored. Posting lets callers on any thread show the toast, and it uses
	 * appContext, so init must have run first.
	 */
	public static void toast(final String message){
		if(message == null) return;
		post(new Runnable(){
			@Override
			public void run(){
				Toast.makeText(getInstance().appContext, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
