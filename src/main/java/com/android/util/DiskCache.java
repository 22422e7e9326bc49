/*
 * Stores small text and byte values as files under the app cache folder, either in internal
 * storage or, when mounted, external storage, with a 40-entry in-memory LRU of file contents keyed
 * by full path. Keys never become file names directly: getFilePath turns each into an md5 hex
 * name. The typed getters read and parse a file, and when it is missing they write the default so
 * later reads find it. init must run after AppInfo sets cacheFolder and before any read or write,
 * because every path and asset lookup uses fields it sets.
 */
package com.android.util;

import android.content.Context;
import android.os.Environment;
import android.util.LruCache;

import com.android.pool.Pool;
import com.android.sdk.util.SdkUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class DiskCache {
	
	/**
	 * The shared instance has an empty sub-directory, so its files sit directly in the cache
	 * folder.
	 */
	private static final DiskCache instance = new DiskCache("");
	private static final HashMap<String, DiskCache> instances = new HashMap<String, DiskCache>();
	private static final Pool pool = new Pool(5);
	
	private Context context;
	private String  internalDir;
	private String  externalDir;
	private ConcurrentHashMap<String, Boolean> boolValues = new ConcurrentHashMap<String, Boolean>();
	private ConcurrentHashMap<String, Integer> intValues = new ConcurrentHashMap<String, Integer>();
	/**
	 * LruCache counts entries by default, so this holds 40 file contents whatever their length.
	 */
	private final LruCache<String, String> memoryCache = new LruCache<String, String>(40);
	private final String directoryName;
	private final String pathSuffix;
	
	public static DiskCache getInstance(){
		return instance;
	}
	
	private DiskCache(String subDir){
		directoryName = subDir;
		if(subDir.length() > 0){
			// For example, "img" gives pathSuffix "img/", which init appends after cacheFolder.
			pathSuffix = subDir + "/";
		}else{
			pathSuffix = "";
		}
	}
	
	public void init(Context context){
		this.context = context;
		// If cacheFolder were still null here, the path would contain the text "null"; with
		// "/data/" and an empty suffix it ends in "files/data/".
		internalDir = context.getFilesDir() + AppInfo.cacheFolder + pathSuffix;
		ensureDir(internalDir);
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			externalDir = Environment.getExternalStorageDirectory() + AppInfo.cacheFolder + pathSuffix;
			ensureDir(externalDir);
		}else{
			// When storage is not mounted, external requests land in the internal directory but
			// still use the external layout with a two-char sub-folder.
			externalDir = internalDir;//no external directory
		}
		Logger.debug("Cache#make valid: i: " + internalDir + " e: " + externalDir);
	}
	
	/**
	 * If a plain file sits at the path, it is deleted and a directory is made in its place. mkdirs
	 * results are not checked.
	 */
	private void ensureDir(String dir){
		final File file = new File(dir);
		if(!file.exists()) file.mkdirs();
		if(!file.isDirectory()){
			file.delete();
			file.mkdirs();
		}
	}
	
	/**
	 * With an md5 name "ab12…", the external path is externalDir + "ab/12…" and the internal path
	 * is internalDir + "ab12…", so the same key maps to different files and cache entries.
	 */
	public String getFilePath(String name, boolean isExternal){
		name = AppInfo.md5(name);
		if(isExternal){
			return externalDir + name.substring(0, 2) + "/" + name.substring(2);
		}else{
			return internalDir + name;
		}
	}
	
	public boolean writeBytes(String k, byte[] bytes, boolean isExternal){
		try{
			final String name = getFilePath(k, isExternal);
			// Keyed by full path and decoded with the default charset, so a later readCachedText
			// of this key is served from memory without touching the disk.
			memoryCache.put(name, new String(bytes));
			try (FileOutputStream fout = openOutput(name)) {
				fout.write(bytes);
				// Forces the bytes to storage before true is returned.
				fout.getFD().sync();
			}
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	private FileOutputStream openOutput(String name) throws Exception{
		final File file = new File(name);
		final File dir = file.getParentFile();
		// Creates the two-char sub-folder that external paths need.
		if(!dir.exists()) dir.mkdirs();
		return new FileOutputStream(file);
	}
	
	public boolean exists(String k, boolean isExternal){
		return new File(getFilePath(k, isExternal)).exists();
	}
	
	/**
	 * Unlike readCachedText, this passes the text through readDecoded. A missing file or asset
	 * yields null, because the null stream makes reading fail.
	 */
	public String readText(String k, boolean isAsset, boolean isExternal){
		try{
			return readDecoded(isAsset ? openAsset(k) : openInput(k, isExternal));
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	/**<p>Reading text from specified stream, pass it through SdkUtils.decrypt, return content in String.</p>*/
	public String readDecoded(InputStream input){
		try{
			final String txt = readStreamText(input);
			if(txt != null){
				return SdkUtils.decrypt(context, txt.getBytes());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**<p>Just reading text from specified stream, then close it, return content in String.</p>*/
	public static String readStreamText(InputStream input){
		try{
			final BufferedReader reader = new BufferedReader(new InputStreamReader(input));
			final StringBuilder builder = new StringBuilder();
			String line = null;
			// readLine drops line breaks, so "a\nb" comes back as "ab".
			while((line = reader.readLine()) != null){
				builder.append(line);
			}
			reader.close();
			line = builder.toString();
			return line;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Returns the raw text with no decoding. Assets bypass the memory cache. A missing file throws
	 * FileNotFoundException, which is caught, and null is returned.
	 */
	public String readCachedText(String k, boolean isAsset, boolean isExternal){
		if(isAsset){
			return streamToString(openAsset(k));
		}else{
			try{
				final String n = getFilePath(k, isExternal);
				String cached = memoryCache.get(n);
				if(cached == null){
					cached = streamToString(new FileInputStream(n));
					memoryCache.put(n, cached);
				}
				return cached;
			}catch(Throwable e){
				e.printStackTrace();
				return null;
			}
		}
	}
	
	private static String streamToString(InputStream is){
		try{
			String txt = null;
			if(is != null){
			  // Read to the end: available() need not be the whole length.
			  final ByteArrayOutputStream out = new ByteArrayOutputStream();
			  final byte[] bts = new byte[4096];
			  int n;
			  while((n = is.read(bts)) > 0) out.write(bts, 0, n);
			  is.close();
			  txt = out.toString();
			}
			return txt;
		}catch(Throwable e){
			e.printStackTrace();
			return null;
		}
	}
	
	public FileInputStream openInput(String k, boolean isExternal){
		try{
			return new FileInputStream(getFilePath(k, isExternal));
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	public InputStream openAsset(String k){
		try{
			return context.getAssets().open(k);
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	public boolean deleteFile(String k, boolean isExternal){
		return new File(getFilePath(k, isExternal)).delete();
	}
	
	public boolean getBoolean(String k, boolean defaultValue){
		try{
			if(exists(k, false)){
				// parseBoolean gives true only for "true" in any case; any other text or null
				// gives false, not defaultValue.
				return Boolean.parseBoolean(readCachedText(k, false, false));
			}else {
				// Writing the default on a miss means the next call finds the file even if it
				// passes a different default.
				put(k, defaultValue);
			}
		}catch(Exception e){}
		return defaultValue;
	}
	
	public long getLong(String k, long defaultValue){
		try{
			if(exists(k, false)){
				final String cached = readCachedText(k, false, false);
				if(cached != null){
					// Text that is not a number throws NumberFormatException, which is caught, so
					// defaultValue is returned.
					return Long.parseLong(cached);
				}
			}else {
				put(k, defaultValue);
			}
		}catch(Exception e){}
		return defaultValue;
	}
	
	public String getString(String k, String defaultValue){
		try{
			if(exists(k, false)){
				final String v = readCachedText(k, false, false);
				if(v == null) return defaultValue;
				else          return v;
			}else {
				// With a null defaultValue, put removes the file instead of writing it.
				put(k, defaultValue);
				return defaultValue;
			}
		}catch(Exception e){}
		return defaultValue;
	}
	
	public int getInt(String k, int defaultValue){
		try{
			if(exists(k, false)){
				final String cached = readCachedText(k, false, false);
				if(cached != null){
					return Integer.parseInt(cached);
				}
			}else {
				put(k, defaultValue);
			}
		}catch(Exception e){}
		return defaultValue;
	}
	
	/**
	 * Values are stored as String.valueOf text, so 42 becomes "42" and true becomes "true", which
	 * the typed getters parse back.
	 */
	public void put(String k, Object v){
		if(v == null) remove(k);
		else writeBytes(k, String.valueOf(v).getBytes(), false);
	}
	
	public void remove(String k){
		try{
			deleteFile(k, false);
		}catch(Exception e){}
	}
}
