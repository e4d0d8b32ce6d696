package com.calbedor.insurance.business.network.service;

import b.aw;
import b.az;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

import rx.Observable;

public interface UploadService {
	
	@Multipart
	@POST
    Observable<az> upload(@Url String url, @Part("file\"; filename=\"pp.png") aw file);
	
}
