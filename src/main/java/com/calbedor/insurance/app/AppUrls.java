/*
 * Holds the API base address and endpoint URLs built by appending relative paths to BASE_URL, plus
 * fixed request identifiers kept as strings.
 */
package com.calbedor.insurance.app;

public class AppUrls {
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String PLATFORM_TYPE = "2";
    public static final String BASE_URL = "https://api.example/";
    public static final String INSURANCE_INDEX_URL = BASE_URL + "insurance/index";
    public static final String PURCHASE_CHANNEL_CODE = "2000";
    public static final String UPLOAD_IMG_URL = BASE_URL + "app/UploadImg";
}
