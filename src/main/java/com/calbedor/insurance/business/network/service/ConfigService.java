/*
 * Retrofit GET endpoints that both take the wzd and wzg query values; the config call returns the
 * project's ApiCall wrapper, while the KeyResult call returns an RxJava Observable.
 */
package com.calbedor.insurance.business.network.service;

import com.calbedor.common.network.call.ApiCall;
import com.calbedor.insurance.business.bean.WzResult;
import com.calbedor.insurance.business.bean.config.AppConfigResult;
import com.calbedor.insurance.business.bean.config.KeyResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ConfigService {
	@GET("app/config")
    ApiCall<WzResult<AppConfigResult>> getAppConfig(@Query("wzd") String wzd, @Query("wzg") String wzg);

	@GET("app/s")
    Observable<WzResult<KeyResult>> getSign(@Query("wzd") String wzd, @Query("wzg") String wzg);
}
