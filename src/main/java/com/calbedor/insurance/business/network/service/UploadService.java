/*
 * Retrofit multipart upload to a caller-supplied URL that returns the raw response body. The part
 * name embeds a quote and semicolon, so the Content-Disposition header names the part "file" with
 * filename pp.png whatever the real file is.
 */
package com.calbedor.insurance.business.network.service;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

import rx.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface UploadService {
	
	@Multipart
	@POST
    Observable<ResponseBody> upload(@Url String url, @Part("file\"; filename=\"pp.png") RequestBody file);
	
}
