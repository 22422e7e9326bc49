/*
 * Holds the outcome and bookkeeping of one request: status code and message, source, URL, data or
 * file, headers, cache and retry flags, an HTTP client and context, and an open Closeable.
 * Package-level code fills it through chained protected setters that return this. finish or abort
 * stamps the elapsed time measured from construction, and close releases the stored Closeable.
 */
package com.androidquery.callback;

import com.androidquery.util.IoUtils;

import java.io.Closeable;
import java.io.File;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class AjaxStatus {
	private int pageCount = 1;
	private DefaultHttpClient httpClient;
	private HttpContext httpContext;
	/**
	 * Defaults to 200 and "OK" until setStatusCode or setStatusMessage changes them.
	 */
	private int statusCode = 200;
	private String statusMessage = "OK";
	private String source;
	private String url;
	private boolean finished;
	private byte[] data;
	private File file;
	private Date date;
	private Header[] headers;
	private boolean retry;
	private boolean cancelled;
	private boolean cached;
	private Closeable closeable;
	private long elapsed;
    private long startTime;


	/**
	 * Both date and startTime come from construction; setDate can replace date, but elapsed is
	 * always measured from startTime.
	 */
	public AjaxStatus(){
		this.date = new Date();
        startTime = System.currentTimeMillis();
	}
	
	protected AjaxStatus setPageCount(int page){
		this.pageCount = page;
		return this;
	}
	
	public AjaxStatus setStatusCode(int code){
		this.statusCode = code;
		return this;
	}
	
	protected AjaxStatus setSource(String s){
		this.source = s;
		return this;
	}
	
	public AjaxStatus setStatusMessage(String statusMessage){
		this.statusMessage = statusMessage;
		return this;
	}
	
	protected AjaxStatus setUrl(String url){
		this.url = url;
		return this;
	}
	
	protected AjaxStatus setHttpContext(HttpContext context){
		this.httpContext = context;
		return this;
	}
	
	protected AjaxStatus setDate(Date date){
		this.date = date;
		return this;
	}
	
	protected AjaxStatus setCached(boolean cached){
		this.cached = cached;
		return this;
	}
	
	protected AjaxStatus setRetry(boolean retry){
		this.retry = retry;
		return this;
	}
	
	protected AjaxStatus setHttpClient(DefaultHttpClient httpClient){
		this.httpClient = httpClient;
		return this;
	}

	protected AjaxStatus setHeaders(Header[] headers){
		this.headers = headers;
		return this;
	}
	
	public AjaxStatus finish(){
		this.elapsed = System.currentTimeMillis() - startTime;
		this.finished = true;
		// Finishing clears retry, so shouldRetry reports false afterwards even if setRetry(true)
		// was called.
		this.retry = false;
		return this;
	}

	protected AjaxStatus abort(){
		this.elapsed = System.currentTimeMillis() - startTime;
		// Abort leaves the status unfinished and also releases the stored Closeable.
		this.finished = false;
		close();
		return this;
	}
	
	protected void setCloseable(Closeable c){
		this.closeable = c;
	}
	
	public void close(){
		IoUtils.closeQuietly(closeable);
		// The reference is dropped after closing, so this status no longer holds the resource.
		this.closeable = null;
	}

	protected AjaxStatus setData(byte[] data){
		this.data = data;
		return this;
	}
	
	protected AjaxStatus setFile(File file){
		this.file = file;
		return this;
	}
	
	protected boolean isFinished(){
		return finished;
	}

    protected boolean shouldRetry(){
        return retry;
    }
    
    protected boolean isCancelled(){
    	return cancelled;
    }
	
	public int getStatusCode(){
		return statusCode;
	}
	
	public String getStatusMessage() {
		return statusMessage;
	}
	
	protected byte[] getData(){
		return data;
	}
	
	protected File getFile(){
		return file;
	}

	public String getHeader(String name){
		
		if(headers == null){
			return null;
		}

		// Names match case-insensitively and the first matching header wins; the result is null
		// when headers were never set or none match.
		for(int i = 0; i < headers.length; i++){			
			if(name.equalsIgnoreCase(headers[i].getName())){
				return headers[i].getValue();
			}
		}
		
		return null;
		
	}
	
	public int getPageCount(){
		return pageCount;
	}
	
}
