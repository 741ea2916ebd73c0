// Stand-in for the maker's MemoryAllocation: bytes allocated by a thread, from the JVM's thread bean.
package com.zoho.instrument.memory;

import java.lang.management.ManagementFactory;

public final class MemoryAllocation {

	private MemoryAllocation() {
	}

	/** Bytes the thread allocated so far, or -1 when the JVM does not measure it. */
	public static long getAllocatedBytes(long threadId) {
		java.lang.management.ThreadMXBean bean = ManagementFactory.getThreadMXBean();
		if (bean instanceof com.sun.management.ThreadMXBean) {
			return ((com.sun.management.ThreadMXBean) bean).getThreadAllocatedBytes(threadId);
		}
		return -1L;
	}
}
