/*
 * Holds per-thread values that each thread sees as false and zero until it sets its own.
 */
package com.zoho.creator.cpaimpl.util;

public class CPATestUtil {
	public static final ThreadLocal<Boolean> IS_UNIT_TEST_EXECUTION = ThreadLocal.withInitial(() -> {return false;});
	public static final ThreadLocal<Integer> NO_OF_ZIA_API_CALL = ThreadLocal.withInitial(() -> {return 0;});
}
