/*
 * Adds a timestamp and a signature as query parameters to each outgoing OkHttp request. URL query
 * parameters, common parameters and any non-multipart body parameters are merged into a key-sorted
 * map. That map is signed after old timestamp and signature entries are removed and a fresh
 * timestamp is added. The URL is then rebuilt from the query parameters plus timestamp and
 * signature, and a parsed body is replaced by a form body.
 */
package com.calbedor.insurance.business.network.interceptor;

import com.calbedor.insurance.business.network.http.HttpUtils;
import com.calbedor.insurance.business.network.service.TimeStampService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class SignInterceptor implements Interceptor {
	private static String timestampKey = "wzt";
	private static String signKey = "wzs";

	private Request signRequest(Request request) {
		RequestBody body = request.body();
		String url = request.url().toString();
		// paramsMap holds what goes back onto the URL; treeMap is a sorted copy that also receives
		// body values, so body values are signed but never moved into the URL.
		Map<String, String> paramsMap = HttpUtils.addCommonParams(HttpUtils.parseQuery(url));
		Map<String, String> treeMap = new TreeMap<String, String>(paramsMap);
		if (body != null && !(body instanceof MultipartBody)) {
			try {
				Buffer buffer = new Buffer();
				body.writeTo(buffer);
				String bodyString = buffer.readUtf8();
				Map<String, String> bodyParams = null;
				// A body starting with "{" is treated as a flat JSON object of string values; any
				// other text is parsed as url-encoded form data.
				boolean json = bodyString.startsWith("{");
				if (json) {
					bodyParams = new Gson().fromJson(bodyString,
							new TypeToken<Map<String, String>>() {
							}.getType());
				} else {
					bodyParams = HttpUtils.parseParams(bodyString);
				}
				if (bodyParams != null) {
					treeMap.putAll(bodyParams);
					FormBody.Builder formBuilder = new FormBody.Builder();
					for (String key : bodyParams.keySet()) {
						// form params are still encoded as sent; JSON values are plain
						if (json) {
							formBuilder.add(key, bodyParams.get(key));
						} else {
							formBuilder.addEncoded(key, bodyParams.get(key));
						}
					}
					// A JSON body is re-sent as a form body too; if reading or parsing throws, the
					// original body is kept and only URL parameters are signed.
					body = formBuilder.build();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Stale values are removed so a request that already carries a timestamp or signature is
		// not signed over them.
		treeMap.remove(timestampKey);
		treeMap.remove(signKey);
		paramsMap.remove(timestampKey);
		paramsMap.remove(signKey);
		String t = TimeStampService.getInstance().getTimeStampString();
		treeMap.put(timestampKey, t);
		paramsMap.put(timestampKey, t);
		paramsMap.put(signKey, HttpUtils.sign(treeMap));
		int i = url.indexOf("?");
		if (i != -1) {
			url = url.substring(0, i);
		}
		url = HttpUtils.appendParams(url, paramsMap);
		if (body == null) {
			return request.newBuilder().url(url).build();
		} else {
			// Any non-null body forces POST, whatever the original method was.
			return request.newBuilder().post(body).url(url).build();
		}
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		return chain.proceed(signRequest(chain.request()));
	}

}
