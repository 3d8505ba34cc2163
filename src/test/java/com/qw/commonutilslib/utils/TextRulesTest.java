/*
 * Pins by example how StringUtils, NumberUtils and PhoneValidator treat unset profile values,
 * numeric strings of each form, two-decimal amounts and phone numbers. Each assertion pairs one
 * input with its expected output.
 */
package com.qw.commonutilslib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.qw.commonutilslib.NumberUtils;
import com.qw.commonutilslib.PhoneValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The text and number rules the profile, price and login screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextRulesTest {

    @Test
    public void profileFieldsShowPlaceholderWhenUnset() {
        // Zero and negative ints both show the placeholder; positive values show their digits.
        assertEquals("未填", StringUtils.formatIntOrDefault(-1));
        assertEquals("未填", StringUtils.formatIntOrDefault(0));
        assertEquals("25", StringUtils.formatIntOrDefault(25));
        // The string "-1" and null map to the placeholder, while "00" passes through unchanged.
        assertEquals("未填", StringUtils.stringOrDefault("-1"));
        assertEquals("未填", StringUtils.stringOrDefault(null));
        assertEquals("00", StringUtils.stringOrDefault("00"));
        // The literal text "null" counts as empty, but a lone space does not.
        assertTrue(StringUtils.isEmptyOrNull("null"));
        assertFalse(StringUtils.isEmptyOrNull(" "));
        assertTrue(StringUtils.containsChinese("abc录音.mp3"));
        assertFalse(StringUtils.containsChinese("voice.mp3"));
    }

    @Test
    public void numbersAreRecognisedByTheirForm() {
        // A leading sign is accepted by isNumeric, but exponent notation is not.
        assertTrue(NumberUtils.isNumeric("-1"));
        assertTrue(NumberUtils.isNumeric("+5"));
        assertFalse(NumberUtils.isNumeric("12s"));
        assertFalse(NumberUtils.isNumeric("1e3"));
        // isDigits rejects both a sign and a decimal point, and returns false for null instead of
        // throwing.
        assertTrue(NumberUtils.isDigits("60"));
        assertFalse(NumberUtils.isDigits("-1"));
        assertFalse(NumberUtils.isDigits("1.5"));
        assertTrue(NumberUtils.isInteger("-300"));
        assertFalse(NumberUtils.isInteger("299.5"));
        assertTrue(NumberUtils.isDecimal("299.5"));
        assertFalse(NumberUtils.isDecimal("299"));
        assertFalse(NumberUtils.isDigits(null));
    }

    @Test
    public void amountsHaveTwoDecimals() {
        // 12.345f comes out as 12.35, and 0.5f is padded to 0.50.
        assertEquals("12.35", NumberUtils.formatTwoDecimals(12.345f));
        assertEquals("0.50", NumberUtils.formatTwoDecimals(0.5f));
        // Through the Object overload, a numeric string is formatted, while a non-numeric one is
        // returned unchanged.
        assertEquals("3.00", NumberUtils.formatTwoDecimals((Object) "3"));
        assertEquals("abc", NumberUtils.formatTwoDecimals((Object) "abc"));
    }

    @Test
    public void onlyMainlandMobileNumbersAreValid() {
        // Only 11 digits are accepted: a 13 or 19 prefix passes, a 12 prefix fails, 10 or 12
        // digits fail, and null fails.
        assertTrue(PhoneValidator.isValidPhone("13812345678"));
        assertTrue(PhoneValidator.isValidPhone("19912345678"));
        assertFalse(PhoneValidator.isValidPhone("12812345678"));
        assertFalse(PhoneValidator.isValidPhone("1381234567"));
        assertFalse(PhoneValidator.isValidPhone("138123456789"));
        assertFalse(PhoneValidator.isValidPhone(null));
    }
}
