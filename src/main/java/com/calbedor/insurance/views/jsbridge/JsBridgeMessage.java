/*
 * A message carried over a JavaScript bridge, with five string fields, each mapped to one JSON
 * key. fromJson and listFromJson parse a single object or an array of objects, and toJson writes
 * one back out. A key missing from the input leaves its field null. A parse failure is logged
 * instead of thrown, so the caller gets a partly filled message or a shortened list.
 */
package com.calbedor.insurance.views.jsbridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeMessage {
    /**
     * These keys are shared by parsing and toJson, so renaming one changes both directions at
     * once.
     */
    private static final String RESPONSE_DATA_KEY = "responseData";
    private static final String CALLBACK_ID_KEY = "callbackId";
    private static final String DATA_KEY = "data";
    private static final String HANDLER_NAME_KEY = "handlerName";

    private static final String RESPONSE_ID_KEY = "responseId";

    private String responseId;
    /**
     * 返回数据
     */
    private String responseData;
    /**
     * js回调id
     */
    private String callbackId;
    /**
     * 数据
     */
    private String data;
    /**
     * js绑定的事件名称
     */
    private String handlerName;

    public JsBridgeMessage() {
        super();
    }

    /**
     * Malformed JSON yields a message with every field null. A getString failure partway through
     * keeps the fields already set.
     */
    public static JsBridgeMessage fromJson(String json) {
        JsBridgeMessage message = new JsBridgeMessage();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            message.setHandlerName(jsonObject.has(HANDLER_NAME_KEY) ? jsonObject.getString(HANDLER_NAME_KEY) : null);
            message.setCallbackId(jsonObject.has(CALLBACK_ID_KEY) ? jsonObject.getString(CALLBACK_ID_KEY) : null);
            message.setResponseData(jsonObject.has(RESPONSE_DATA_KEY) ? jsonObject.getString(RESPONSE_DATA_KEY) : null);
            message.setResponseId(jsonObject.has(RESPONSE_ID_KEY) ? jsonObject.getString(RESPONSE_ID_KEY) : null);
            message.setData(jsonObject.has(DATA_KEY) ? jsonObject.getString(DATA_KEY) : null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     * Invalid JSON gives an empty list. A non-object element throws inside the loop, so only the
     * messages before it are returned.
     */
    public static List<JsBridgeMessage> listFromJson(String json) {
        List<JsBridgeMessage> list = new ArrayList<>();
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JsBridgeMessage message = new JsBridgeMessage();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                message.setHandlerName(jsonObject.has(HANDLER_NAME_KEY) ? jsonObject.getString(HANDLER_NAME_KEY) : null);
                message.setCallbackId(jsonObject.has(CALLBACK_ID_KEY) ? jsonObject.getString(CALLBACK_ID_KEY) : null);
                message.setResponseData(jsonObject.has(RESPONSE_DATA_KEY) ? jsonObject.getString(RESPONSE_DATA_KEY) : null);
                message.setResponseId(jsonObject.has(RESPONSE_ID_KEY) ? jsonObject.getString(RESPONSE_ID_KEY) : null);
                message.setData(jsonObject.has(DATA_KEY) ? jsonObject.getString(DATA_KEY) : null);
                list.add(message);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }


    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * JSONObject.put with a null value removes that key, so null fields are left out of the
     * output. Returns null if building the object throws JSONException.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        String json;
        try {
            jsonObject.put(CALLBACK_ID_KEY, getCallbackId());
            jsonObject.put(DATA_KEY, getData());
            jsonObject.put(HANDLER_NAME_KEY, getHandlerName());
            jsonObject.put(RESPONSE_DATA_KEY, getResponseData());
            jsonObject.put(RESPONSE_ID_KEY, getResponseId());
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }
}
