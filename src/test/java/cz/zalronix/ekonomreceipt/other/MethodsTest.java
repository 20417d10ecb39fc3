/*
 * Checks compareStrings on dotted version strings. A version that extends an equal one with an
 * extra part counts as bigger, a higher last part wins, and identical strings compare as SAME.
 */
package cz.zalronix.ekonomreceipt.other;

import static cz.zalronix.ekonomreceipt.other.Methods.compareStrings;
import static org.junit.Assert.assertEquals;

import cz.zalronix.ekonomreceipt.other.Methods.compareStringValue;

import org.junit.Test;

public class MethodsTest {

    @Test
    public void versionThatExtendsAnotherIsTheNewer() {
        assertEquals(compareStringValue.S2_IS_BIGGER, compareStrings("2.0.8", "2.0.8.1"));
        assertEquals(compareStringValue.S1_IS_BIGGER, compareStrings("2.0.8.1", "2.0.8"));
        assertEquals(compareStringValue.S2_IS_BIGGER, compareStrings("2.0.8", "2.0.9"));
        assertEquals(compareStringValue.SAME, compareStrings("2.0.8", "2.0.8"));
    }
}
