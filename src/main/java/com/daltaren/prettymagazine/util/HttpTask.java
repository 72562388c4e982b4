/*
 * Runnable that performs the request an HttpRequest describes and reports a string to the
 * callback, if one is given. It builds either a GET with the query appended or a form POST, and
 * runs it with a new client. On status 200 it returns the body decoded as UTF-8; any other status
 * or an exception leaves the ERROR constant. The client's connections are shut down before the
 * callback runs.
 */
package com.daltaren.prettymagazine.util;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

class HttpTask implements Runnable {
	final HttpRequest request; 
	private HttpCallback callback;
	private HttpClient client;
	
	HttpTask(HttpRequest request, HttpCallback callback) {
		this.request = request;
		this.callback = callback;
	} 

	public void run() {
		// This default is kept unless a 200 response body is read successfully.
		String result = HttpRequest.ERROR;
	    try { 
	    	HttpUriRequest httpRequest = null;
	    	// method 6 sends a GET with the parameters in the query, 8 a form-encoded POST
	    	if (request.method == 6) {
	    		httpRequest = new HttpGet(request.url + request.buildQuery(request.params));
	    	} else if (request.method == 8) {
	    		httpRequest = new HttpPost(request.url);
	    		HttpPost post = (HttpPost) httpRequest;
	    		// Params with null values are left out of the form, and the values are encoded as
	    		// UTF-8.
	    		post.setEntity(new UrlEncodedFormEntity(request.toNameValuePairs(
	    				request.params), HTTP.UTF_8));  
	    	}
	    	client = new DefaultHttpClient();
	    	HttpResponse response = client.execute(httpRequest);
	    	int statusCode = response.getStatusLine().getStatusCode();
	    	if (statusCode == HttpStatus.SC_OK) {   
	        	result = new String(EntityUtils.toByteArray(response.getEntity()), "UTF-8");  
	        }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    } finally {
	    	// The client is null if the request failed before the client was created.
	    	if (client != null) {
	    		client.getConnectionManager().shutdown();
	    	}
	    	// This runs on the HttpRequest pool thread, so the callback must pass any UI work to
	    	// the main thread itself.
	    	if (this.callback != null) {
	    		this.callback.onResult(result);
	    	}
	    }
	}
}
