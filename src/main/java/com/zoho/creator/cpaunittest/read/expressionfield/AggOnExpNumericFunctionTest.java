/*
 * Holds one ignored test that asserts 1L equals 1L; JUnit skips it because of @Ignore.
 */
package com.zoho.creator.cpaunittest.read.expressionfield;

import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;

public class AggOnExpNumericFunctionTest {

    @Test
    @Ignore
    public void sumOfSinFunctionTest() throws Exception {
	Assert.assertEquals("Complete code is commented!", 1L, 1L);
    }
}
