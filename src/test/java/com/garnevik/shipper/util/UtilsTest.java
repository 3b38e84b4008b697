/*
 * Checks the input rules of StringVerifyUtils and Utils directly, without Android or the backend:
 * mobile numbers, ID card numbers and the update check.
 */
package com.garnevik.shipper.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input rules that the register, profile and update jobs rest on. */
public class UtilsTest {

    @Test
    public void mobileNumbersAreElevenDigitsStartingWithOneAndAValidSecondDigit() {
        assertTrue(StringVerifyUtils.isMobileNO("13800138000"));
        // A second digit of 2 is rejected, as are ten digits and a letter in place of a digit.
        assertFalse(StringVerifyUtils.isMobileNO("12800138000"));
        assertFalse(StringVerifyUtils.isMobileNO("1380013800"));
        assertFalse(StringVerifyUtils.isMobileNO("1380013800a"));
    }

    @Test
    public void idNumbersNeedARealBirthDateAndTheRightCheckDigit() {
        assertTrue(Utils.validateCard("11010519491231002X"));
        // The check character X is accepted in either case.
        assertTrue(Utils.validateCard("11010519491231002x"));
        assertTrue(Utils.validateCard("340102199003072112"));
        // Changing only the last digit breaks the check digit, and 19900230 in the next number is
        // not a real date.
        assertFalse(Utils.validateCard("340102199003072113"));
        assertFalse(Utils.validateCard("340102199002302115"));
        assertFalse(Utils.validateCard("34010219900307211"));
    }

    @Test
    public void anUpdateIsNeededOnlyForANewerServerVersion() {
        assertTrue(Utils.isNeedUpdate("2", 1));
        assertFalse(Utils.isNeedUpdate("1", 1));
        // An empty server version gives false rather than an update.
        assertFalse(Utils.isNeedUpdate("", 1));
    }
}
