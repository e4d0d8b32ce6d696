package com.calbedor.common.cache;

/**
 * Decoding of the app's hidden token is not part of this build: decrypt decodes nothing and
 * throws, so callers fall back to the token as it is stored.
 */
public class CryptoUtil {

    /**
     * Always throws UnsupportedOperationException, whatever the data and key.
     */
    public static String decrypt(String data, String key) throws Exception {
        throw new UnsupportedOperationException("no decoder in this build");
    }
}
