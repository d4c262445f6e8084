/*
 * Performs a blocking OkHttp request and returns the raw response text, sending the stored
 * "Cookie" value in a "token" header. An IOException from the call or from reading the body
 * reaches the caller.
 */
package com.alnerio.gislibrary.httpData;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import team.cn.basicsmanage.util.Util_Shared_Manage;

/**
 * SyncTask 的网络引擎：同步请求，请求头 token 为登录返回的 Cookie
 */
public class OkHttpClientManager {
	private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
	/**
	 * One client per manager instance, with connect and read timeouts of 20 seconds each.
	 */
	private OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(20, TimeUnit.SECONDS)
			.readTimeout(20, TimeUnit.SECONDS)
			.build();

	/**
	 * method 为 "post" 时以 JSON 发送 body，否则 GET；返回应答正文
	 */
	public String execute(String url, String method, String body) throws IOException {
		Request.Builder builder = new Request.Builder().url(url)
				.header("token", Util_Shared_Manage.getString("Cookie"));
		// The method name is compared case-insensitively. Any value other than "post" leaves the
		// builder at its default, which is GET.
		if ("post".equalsIgnoreCase(method)) {
			builder.post(RequestBody.create(JSON, body == null ? "" : body));
		}
		// execute() blocks, so on Android this must run off the main thread. The body is returned
		// whatever the HTTP status, and try-with-resources closes the response afterwards.
		try (Response response = client.newCall(builder.build()).execute()) {
			return response.body().string();
		}
	}
}
