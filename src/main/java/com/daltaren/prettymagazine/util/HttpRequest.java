package com.daltaren.prettymagazine.util;

import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;

/**
 * Runs a GET or POST off the calling thread. Each instance has its own pool of two threads, shut
 * down once its request is submitted, so the threads end after it.
 */
public class HttpRequest {
	public static String NETWORK_UNAVAILABLE = "networkunavailable";
	public static String ERROR = "error";
	
	Bundle params;
	String url;
	int method;
	
	private final ExecutorService executor = Executors.newFixedThreadPool(2);

	public HttpRequest(Bundle params, String url, int method) {
		this.params = params;
		this.url = url;
		this.method = method;
	}

	/**
	 * Builds "?a=1&b=2" from the bundle, using each value's toString, encoded. Null values are
	 * skipped. A null bundle gives "".
	 */
	String buildQuery(Bundle params) {
		if (params != null) {  
			StringBuilder builder = new StringBuilder();  
			Set<String> nameSet = params.keySet();  
	    	Iterator<String> iter = nameSet.iterator();  
	    	String name;  
	    	while(iter.hasNext()) {  
	    		name = iter.next();
	    		Object obj = params.get(name);
	    		if (obj != null) {
		    		if (builder.length() > 0) {
		    			builder.append("&");  
		    		}
		    		builder.append(name + "=" + Uri.encode(obj.toString())); 
	    		}
	    	}
	    	return "?" + builder.toString(); 
		} else {
			return "";
		}
	}
	
	/**
	 * Null values are dropped. A null bundle returns null.
	 */
	final ArrayList toNameValuePairs(Bundle params) {
		if (params != null) {
			Iterator<String> iter = params.keySet().iterator();
			ArrayList data = new ArrayList();
	    	String key;
	    	while(iter.hasNext()) {
	    		key = iter.next();
	    		Object val = params.get(key);
	    		if (val != null) {
	    			data.add(new BasicNameValuePair(key, val.toString()));
	    		}
	    	}
	    	return data;
		} else {
			return null;
		}
	}

	/**
	 * Returns at once. The callback runs on a pool thread.
	 */
	public void execute(HttpCallback callback) {
		executor.submit(new HttpTask(this, callback));
		executor.shutdown();
	}
}
