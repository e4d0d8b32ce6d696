/*
 * POSTs any JSON element to a URL chosen per call and returns the reply as untyped JSON.
 */
package com.calbedor.insurance.business.network.service;

import com.google.gson.JsonElement;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface ProxyService {
	@POST
    Observable<JsonElement> proxy(@Url String url, @Body JsonElement data);
}
