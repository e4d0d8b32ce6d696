/*
 * Shared string keys so that writers and readers of a value agree on its name; GUID_PARAM and
 * USER_ID_PARAM name the preference entries AppContext reads, and ORDER_NUM_PARAM names the order
 * field both payers send.
 */
package com.calbedor.insurance.business.keys;

public class ParamKeys {
    public static final String URL_PARAM = "url";
    public static final String ID_PARAM = "id";
    public static final String TYPE_PARAM = "type";
    public static final String CURRENT_URL_PARAM = "current_url";
    public static final String SOURCE_FILE_PARAM = "source_file";
    public static final String OUTPUT_FILE_PARAM = "output_file";
    public static final String USER_TOKEN_PARAM = "user_token";
    public static final String GUID_PARAM = "my_guid";
    public static final String USER_ID_PARAM = "my_user_id";
    public static final String ORDER_NUM_PARAM = "ordernum";
    public static final String AMOUNT_PARAM = "amount";
    public static final String RESULT_PARAM = "result";
    public static final String UPLOAD_URL_PARAM = "upload_url";
}
