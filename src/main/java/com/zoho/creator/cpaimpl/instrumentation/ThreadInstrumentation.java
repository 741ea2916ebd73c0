/*
 * Measures how much CPU time, user CPU time and allocated memory one thread uses over an interval.
 * Construction records baseline values: CPU times in milliseconds from ThreadMXBean, and allocated
 * bytes. Calling computeCpuTimeAndMemoryAllocated once, after the measured work, replaces each
 * baseline with the difference from the current reading. The getters then report those deltas.
 */
package com.zoho.creator.cpaimpl.instrumentation;

import com.zoho.instrument.memory.MemoryAllocation;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.concurrent.TimeUnit;

public class ThreadInstrumentation {
	
	private final Thread currentThread;
	private static final ThreadMXBean T_BEAN = ManagementFactory.getThreadMXBean();
	private long cpuTime;
	private long userCpuTime;
	private long memoryAllocated;
	
	public ThreadInstrumentation() {
		this.currentThread = Thread.currentThread();
		this.cpuTime = TimeUnit.NANOSECONDS.toMillis(T_BEAN.getThreadCpuTime(currentThread.getId()));
		this.userCpuTime = TimeUnit.NANOSECONDS.toMillis(T_BEAN.getThreadUserTime(currentThread.getId()));
		// memoryAllocated is still 0 here, so subtracting it leaves the raw allocated-byte count
		// as the baseline.
		setMemoryAllocated(MemoryAllocation.getAllocatedBytes(currentThread.getId())-getMemoryAllocated());
	}
	
	public ThreadInstrumentation(Thread thread) {
		this.currentThread = thread;
		this.cpuTime = TimeUnit.NANOSECONDS.toMillis(T_BEAN.getThreadCpuTime(currentThread.getId()));
		this.userCpuTime = TimeUnit.NANOSECONDS.toMillis(T_BEAN.getThreadUserTime(currentThread.getId()));
		setMemoryAllocated(MemoryAllocation.getAllocatedBytes(currentThread.getId())-getMemoryAllocated());
	}
	
	public void computeCpuTimeAndMemoryAllocated() throws Exception {
		// Each new value is the current reading minus the stored baseline; for example, a baseline
		// of 120 ms and a current reading of 450 ms gives 330 ms. A second call would subtract
		// these deltas rather than the baselines.
		setCpuTime(TimeUnit.NANOSECONDS.toMillis(T_BEAN.getThreadCpuTime(currentThread.getId()))-getCpuTime());
		setUserCpuTime(TimeUnit.NANOSECONDS.toMillis(T_BEAN.getThreadUserTime(currentThread.getId()))-getUserCpuTime());
		setMemoryAllocated(MemoryAllocation.getAllocatedBytes(currentThread.getId())-getMemoryAllocated());
	}

	public long getMemoryAllocated() {
		return memoryAllocated;
	}

	public double getMemoryAllocatedInMb() {
		// Divides by 1024 twice, so 3145728 bytes gives 3.0.
		return ((double)memoryAllocated/1024/1024);
	}
	public double getMemoryAllocatedInKb() {
		return ((double)memoryAllocated/1024);
	}

	public void setMemoryAllocated(long memoryAllocated) {
		this.memoryAllocated = memoryAllocated;
	}

	public long getCpuTime() {
		// Negative values are reported as 0. The delta computation reads the baseline through this
		// getter, so a negative baseline counts as 0.
		return cpuTime < 0 ? 0 : cpuTime;
	}

	public void setCpuTime(long cpuTime) {
		this.cpuTime = cpuTime;
	}

	public long getUserCpuTime() {
		return userCpuTime < 0 ? 0 : userCpuTime;
	}

	public void setUserCpuTime(long userCpuTime) {
		this.userCpuTime = userCpuTime;
	}
	
}
