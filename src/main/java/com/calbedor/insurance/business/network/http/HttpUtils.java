/*
 * Static helpers for HTTP: a blocking GET that returns the body as a string, query-string
 * building, appending and parsing, a common parameter set, and an MD5 signature that wraps the
 * parameters in AppContext's decrypted token. appendParam and appendParams share the same
 * separator rule. parseQuery hands the part after '?' to parseParams.
 */
package com.calbedor.insurance.business.network.http;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.base.util.ChannelUtils;
import com.calbedor.cache.Md5Utils;
import com.calbedor.common.cache.AppUtils;
import com.calbedor.insurance.app.AppContext;
import com.calbedor.insurance.app.AppUrls;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HttpUtils {

     private static String userAgent = "";

     public static String httpGet(final String urlStr) throws IOException {
          URL url = new URL(urlStr);

          HttpURLConnection conn = (HttpURLConnection) url
                  .openConnection();
          conn.setRequestMethod("GET");
          conn.setRequestProperty("User-Agent", userAgent);
          // Sends the request and waits for the status before the body is read. For an error
          // status, getInputStream throws IOException, which propagates to the caller.
          conn.getResponseCode();

          BufferedReader in = new BufferedReader(new InputStreamReader(
                  conn.getInputStream()));
          String inputLine;
          StringBuffer response = new StringBuffer();
          try {
               // readLine drops line terminators, so a body of "a\nb" is returned as "ab".
               while ((inputLine = in.readLine()) != null)
                    response.append(inputLine);
          } finally {
               in.close();
               conn.disconnect();
          }

          return response.toString();


     }


     public static String appendParam(String url, String key, String value) {
          // A null or empty url is returned unchanged. With no '?' the separator is '?'; with a
          // '?' but no trailing '&' it is '&'; with a trailing '&' it is empty. For example, "h/p"
          // becomes "h/p?k=v" and "h/p?a=1" becomes "h/p?a=1&k=v". Key and value are not
          // URL-encoded.
          if (!TextUtils.isEmpty(url)) {
               String separator = "";

               int queryStart = url.indexOf("?");


               if (queryStart == -1) {
                   separator = "?";
               } else if (!url.endsWith("&")) {
                    separator = "&";
               }

               url = url + separator + key + "=" + value;
          }

          return url;
     }

     public static String appendParams(String url, Map<String, String> params) {
          if (!TextUtils.isEmpty(url)) {
               String separator = "";

               int queryStart = url.indexOf("?");

               if (queryStart == -1) {
                    separator = "?";
               } else if (!url.endsWith("&")) {
                    separator = "&";
               }

               // For null or empty params, buildQuery returns "", so only the separator is added
               // and "h/p" becomes "h/p?".
               url = url + separator + buildQuery(params);
          }

          return url;
     }

     /**
      * Changes and returns the given map, or a new HashMap when the map is null. The four fixed
      * keys overwrite any entries with the same names.
      */
     public static Map<String, String> addCommonParams(Map<String, String> map) {
          if (map == null) {
               map = new HashMap<>();
          }

          map.put("wzp", AppUrls.PURCHASE_CHANNEL_CODE);
          map.put("wzv", AppUtils.getVersionName(AppContext.getInstance().getAppContext()));
          map.put("wzq", ChannelUtils.getChannel(AppContext.getInstance().getAppContext()));
          map.put("wza","cx");
          return map;
     }

     /**
      * 构建 url 中的 query 字符串
      */
     public static String buildQuery(Map<String, String> params) {

          if (params == null || params.size() == 0) {
               return "";
          }

          StringBuilder query = new StringBuilder();
          Set<String> keys = params.keySet();
          // Pairs follow the map's iteration order, which a HashMap leaves unspecified, and a null
          // value becomes empty. So {a=1, b=null} can give "a=1&b=" or "b=&a=1". The final
          // substring removes the trailing '&'.
          for (String key : keys) {
               String value = params.get(key);
               query.append(key).append("=");
               if (value == null) value = "";
               query.append(value);
               query.append("&");
          }

          return query.substring(0, query.length() - 1);
     }


     public static Map<String, String> parseQuery(String url) {
          if (!TextUtils.isEmpty(url) && url.contains("?")) {
               // Keeps everything after the first '?'. An empty url, or one without '?', returns
               // null.
               url = url.substring(url.indexOf("?") + 1, url.length());

               return parseParams(url);
          }

          return null;
     }

     // 前后拼接解密后的 token，中间为解码后的参数名和值，取 md5 作为签名
     public static String sign(Map<String, String> params) {
          StringBuilder sb = new StringBuilder();

          sb.append(AppContext.getInstance().getDecryptedToken());
          Set<String> keys = params.keySet();
          // Keys and values are decoded before hashing, and the pairs follow the map's iteration
          // order. The same pairs in a different order therefore produce a different signature.
          for (String key : keys) {
               sb.append(Uri.decode(key)).append(Uri.decode(params.get(key)));
          }
          sb.append(AppContext.getInstance().getDecryptedToken());


          return Md5Utils.md5(sb.toString());

     }

     /**
      * 解析 query 字符串，跳过空值和名称含 pp.png 的参数
      */
     public static Map<String, String> parseParams(String query) {
          if (TextUtils.isEmpty(query)) {
               return null;
          }

          Map<String, String> params = new HashMap<>();
          String[] tempArray = query.split("&");

          for (String strTemp : tempArray) {
               // Only the first '=' splits the pair, so "x=1=2" yields key x and value "1=2".
               // Values are not decoded.
               int pos = strTemp.indexOf("=");
               if (pos == -1) {
                    // a bare name has an empty value, which is skipped
                    continue;
               }
               String key = strTemp.substring(0, pos);
               String value = strTemp.substring(pos + 1);

               if (!key.contains("pp.png") && !TextUtils.isEmpty(value)) {
                    // A repeated name keeps its last value, and "a=1&b=&c" yields only {a=1}.
                    params.put(key, value);
               }
          }

          return params;
     }
}
