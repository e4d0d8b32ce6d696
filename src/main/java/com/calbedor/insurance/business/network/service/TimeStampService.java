/*
 * Estimates server time in seconds by storing the offset between a server timestamp and the device
 * clock in private shared preferences. Plain reads add that offset to the local clock with no
 * network call. A refresh or saveTimeStampDiff rewrites the offset. The single instance is built
 * when the class loads, so the application context must exist by then.
 */
package com.calbedor.insurance.business.network.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.insurance.app.AppContext;
import com.calbedor.insurance.business.network.http.HttpUtils;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TimeStampService {
	private final String NAME = "WzTimeStamp";
	private final String DIFF = "diff";
	private static final String TIME_STAMP_URL = "https://club.api.portal.example/api/system/timestamp";
	private static TimeStampService ourInstance = new TimeStampService();

	public static TimeStampService getInstance() {
		return ourInstance;
	}

	private SharedPreferences preferences;

	private TimeStampService() {
		if (preferences == null) {
			preferences = AppContext.getInstance().getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
		}
	}

	/**
	 * Reads the cached path only, so before any refresh the stored offset defaults to zero and the
	 * result is plain device seconds.
	 */
	public long getTimeStampLong() {
		long timestamp = 0;
		try {
			timestamp = getTimeStampLong(false);
		} catch (IOException e) {
			timestamp = System.currentTimeMillis() / 1000;
		}
		return timestamp;
	}

	/**
	 * Example: the server replies 1000 while the device reads 990, so diff 10 is stored and later
	 * plain reads add 10. A non-numeric reply makes Long.parseLong throw NumberFormatException,
	 * which is not caught here.
	 */
	public long getTimeStampLong(boolean refresh) throws IOException {
		if (!refresh) {
			long timeStamp = System.currentTimeMillis() / 1000;
			return timeStamp + preferences.getLong(DIFF, 0);
		} else {
			String result = HttpUtils.httpGet(TIME_STAMP_URL);
			long timeStamp = Long.parseLong(result);
			long diff = timeStamp - System.currentTimeMillis() / 1000;
			preferences.edit().putLong(DIFF, diff).commit();
			return timeStamp;
		}
	}
	
	/**
	 * Runs the HTTP fetch on the io scheduler and delivers the raw reply string on the Android
	 * main thread; unlike a refresh it stores no offset, which needs a separate saveTimeStampDiff
	 * call.
	 */
	public Observable getTimeStampObservable(){
		return Observable.create(new Observable.OnSubscribe<String>(){

			public void fetchTimestamp(Subscriber<? super String> subscriber) {
				String result;
				try {
					result = HttpUtils.httpGet(TIME_STAMP_URL);
					subscriber.onNext(result);
				} catch (IOException e) {
					subscriber.onError(e);
				}
				subscriber.onCompleted();
			}

			@Override
			public void call(Subscriber<? super String> subscriber) {
				fetchTimestamp(subscriber);
			}}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	public String getTimeStampString() {
		return String.valueOf(getTimeStampLong());
	}

	public String getTimeStampString(boolean refresh) throws IOException {
		return String.valueOf(getTimeStampLong(refresh));
	}

	/**
	 * Same offset computation as a refresh, for a timestamp string obtained elsewhere; commit
	 * writes to disk synchronously.
	 */
	public void saveTimeStampDiff(String timestamp) {
		long diff = Long.parseLong(timestamp) - System.currentTimeMillis() / 1000;
		preferences.edit().putLong(DIFF, diff).commit();
	}
}
