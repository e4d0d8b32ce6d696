package com.calbedor.insurance.business.network.interceptor;

import b.ab;
import b.ai;
import b.aj;
import b.al;
import b.au;
import b.aw;
import b.ax;

import com.calbedor.insurance.business.network.http.HttpUtils;
import com.calbedor.insurance.business.network.service.TimeStampService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Adds a timestamp ("wzt") and a signature ("wzs") to every outgoing request; the signature covers
 * the query and common params plus any non-multipart body params.
 */
public class SignInterceptor implements ai {
	private static String timestampKey = "wzt";
	private static String signKey = "wzs";

	private au signRequest(au request) {
		aw body = request.d();
		String url = request.a().toString();
		Map<String, String> paramsMap = HttpUtils.addCommonParams(HttpUtils.parseQuery(url));
		// Sorted copy used only for signing, so the signature input has a fixed key order;
		// paramsMap keeps what goes on the URL.
		Map<String, String> treeMap = new TreeMap<String, String>(paramsMap);
		aw requestBody = request.d();
		// Multipart bodies are left untouched and unsigned; only form or JSON bodies are read into
		// the signed set.
		if (requestBody != null && !(requestBody instanceof al)) {
			try {
				c.d_2 buffer = new c.d_2();
				requestBody.writeTo(buffer);
				String bodyString = buffer.s();
				Map<String, String> temp = null;
				// A body starting with "{" is read as a flat string map; other bodies are parsed
				// as form params. Either way the body is rebuilt as a form body.
				if (bodyString.startsWith("{")) {
					Map<String, String> maps = new Gson().fromJson(bodyString,
							new TypeToken<Map<String, String>>() {
							}.getType());
					temp = maps;
				} else {
					temp = HttpUtils.parseParams(bodyString);
				}
				if (temp != null) {
					treeMap.putAll(temp);
					ab formBuilder = new ab();
					for (String key : temp.keySet()) {
						formBuilder.a(key, temp.get(key));
					}
					body = formBuilder.a();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Any caller-supplied timestamp or signature is dropped first, so the signature never
		// covers a stale "wzs" or an old "wzt".
		treeMap.remove(timestampKey);
		treeMap.remove(signKey);
		paramsMap.remove(timestampKey);
		paramsMap.remove(signKey);
		String t = TimeStampService.getInstance().getTimeStampString();
		// The timestamp must go into treeMap before signing, since the server checks it as part of
		// the signed set.
		treeMap.put(timestampKey, t);
		paramsMap.put(timestampKey, t);
		paramsMap.put(signKey, HttpUtils.sign(treeMap));
		// The old query is cut off because paramsMap already holds those params and is appended
		// again in full.
		int i = url.indexOf("?");
		if (i != -1) {
			url = url.substring(0, i);
		}
		url = HttpUtils.appendParams(url, paramsMap);
		if (body == null) {
			return request.f().a(url).d();
		} else {
			return request.f().a(body).a(url).d();
		}
	}

	@Override
	public ax a(aj chain) throws IOException {
		return chain.a(signRequest(chain.a()));
	}

}
