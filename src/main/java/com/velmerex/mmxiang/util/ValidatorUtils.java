/*
 * Checks mobile numbers, emails, resident ID numbers and passwords against fixed patterns. Each
 * method returns false for null, and every method except the password check trims the input first.
 */
package com.velmerex.mmxiang.util;

import java.util.regex.Pattern;

/**
 * Format checks of form input; a null value is never valid.
 */
public class ValidatorUtils {
    // 中国大陆手机号：11位，以1开头，第二位3-9
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Requires a dot followed by at least two letters after the @.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern ID_CARD_15 = Pattern.compile("^[1-9]\\d{14}$");
    private static final Pattern ID_CARD_18 = Pattern.compile("^[1-9]\\d{16}[0-9Xx]$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * An 18-character resident ID number whose last character matches its check digit, or an old
     * 15-digit one.
     */
    public static boolean isIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String id = idCard.trim();
        // The 15-digit form passes on its pattern alone; no check digit is computed for it.
        if (ID_CARD_15.matcher(id).matches()) {
            return true;
        }
        if (!ID_CARD_18.matcher(id).matches()) {
            return false;
        }
        int sum = 0;
        // ID_CARD_18 guarantees that the first 17 characters are digits. Each one is multiplied by
        // the weight at its position, and the sum modulo 11 picks the expected last character from
        // ID_CHECK.
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // Uppercasing lets a trailing x match X.
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK[sum % 11];
    }

    /**
     * At least 6 characters and no whitespace.
     */
    public static boolean isPasswordValid(String password) {
        // Length counts chars, so "12345" fails here, and "abc 123" fails below on its space.
        if (password == null || password.length() < 6) {
            return false;
        }
        for (int i = 0; i < password.length(); i++) {
            if (Character.isWhitespace(password.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
