/*
 * Builds 10-character strings, each character drawn uniformly from 36 lower-case letters and
 * digits by one shared SecureRandom.
 */
package com.welrivel.os.qx_os_sdk.util;

import java.security.SecureRandom;

public class Utils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * @return 10 random lower-case letters and digits
     */
    public static String getRandomUserNameOrPassword() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            // nextInt(36) gives an index from 0 to 35 into CHARS.
            text.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return text.toString();
    }
}
