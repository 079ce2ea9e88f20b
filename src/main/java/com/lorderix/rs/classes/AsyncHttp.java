/*
 * Sends GET requests to paths under BASE_URL, always adding the access_code parameter. All
 * instances share one static AsyncHttpClient and one static Context, so each new instance replaces
 * the context that every instance uses for sending and for cancelling.
 */
package com.lorderix.rs.classes;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Transfer class that send HttpRequest using AsyncHttpClient imported
 * library.
 * 
 * 
 */
public class AsyncHttp {

	public static final String BASE_URL = "http://news-portal.example/api/";

	private static final String ACCESS_CODE = "YOUR_ACCESS_CODE";

	private static AsyncHttpClient client = new AsyncHttpClient();

	private static Context mContext;

	public AsyncHttp(Context context) {
		mContext = context;
	}

	/**
	 * add base URL to given relative URL.
	 */
	private String getAbsoluteUrl(String relativeUrl) {
		return BASE_URL + relativeUrl;
	}

	/**
	 * get request send to give URL, add authorization code and call callback
	 * functions.
	 */
	public void get(String url, AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("access_code", ACCESS_CODE);

		client.get(mContext, getAbsoluteUrl(url), params, responseHandler);
	}

	public void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// This adds access_code to the caller's params object itself, so the caller sees the extra
		// entry.
		params.put("access_code", ACCESS_CODE);
		client.get(mContext, getAbsoluteUrl(url), params, responseHandler);
	}

	/**
	 * stop request at predefined variable mContext.
	 */
	public void cancelAllRequest() {
		// Cancels the requests tied to the most recently set context; the true argument lets
		// requests already running be interrupted.
		client.cancelRequests(mContext, true);
	}
}
