/*
 * Produces request signatures and lower-case MD5 hex strings.
 */
package com.rallabex.sdk.base.utils;

import com.rallabex.sdk.base.config.Constants;

import java.security.MessageDigest;

/**
 * Request signature: lower-case hex MD5 of the exact body followed by the channel key.
 */
public class DesTool {

    public static String getSign(String body) {
        // The channel key is appended directly after the body with no separator, so the server has
        // to hash the identical string. Any difference in field order or encoding changes the
        // sign.
        return md5(body + Constants.SDK_CHANNEL_KEY);
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps a negative byte from printing as a long sign-extended
                // value, so -1 gives ff. Every byte yields exactly two digits, and the full digest
                // is 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Turns the checked exceptions into an unchecked one; MD5 and UTF-8 are required on
            // every Java platform.
            throw new IllegalStateException(e);
        }
    }
}
