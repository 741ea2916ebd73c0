/*
 * Measures CPU time, user CPU time and allocated bytes of one thread over an interval. A
 * constructor stores the thread's current totals as baselines, in milliseconds and bytes.
 * computeCpuTimeAndMemoryAllocated then overwrites each field with the current total minus that
 * baseline. Each call subtracts whatever the fields hold at that moment, so one call after the
 * measured work gives the deltas.
 */
package com.zoho.creator.cpaunittest.instrumentation;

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
		// Record baseline values; computeCpuTimeAndMemoryAllocated turns them into deltas
		this.currentThread = Thread.currentThread();
		this.cpuTime = T_BEAN.getThreadCpuTime(currentThread.getId());
		this.cpuTime = TimeUnit.NANOSECONDS.toMillis(cpuTime);
		this.userCpuTime = T_BEAN.getThreadUserTime(currentThread.getId());
		this.userCpuTime = TimeUnit.NANOSECONDS.toMillis(userCpuTime);
		// memoryAllocated is still 0 here, so this stores the raw allocated-byte total as the
		// baseline.
		setMemoryAllocated(MemoryAllocation.getAllocatedBytes(currentThread.getId()) - getMemoryAllocated());
	}
	
	/**
	 * The same as the no-argument constructor, but it samples the given thread's id instead of the
	 * caller's.
	 */
	public ThreadInstrumentation(final Thread thread) {
		this.currentThread = thread;
		this.cpuTime = T_BEAN.getThreadCpuTime(currentThread.getId());
		this.cpuTime = TimeUnit.NANOSECONDS.toMillis(cpuTime);
		this.userCpuTime = T_BEAN.getThreadUserTime(currentThread.getId());
		this.userCpuTime = TimeUnit.NANOSECONDS.toMillis(userCpuTime);
		setMemoryAllocated(MemoryAllocation.getAllocatedBytes(currentThread.getId()) - getMemoryAllocated());
	}
	
	public void computeCpuTimeAndMemoryAllocated() throws Exception {
		// Example: a baseline of 120 ms and a current total of 450 ms leave cpuTime at 330; the
		// getter clamps a negative baseline to 0 before the subtraction.
		setCpuTime(TimeUnit.NANOSECONDS.toMillis(T_BEAN.getThreadCpuTime(currentThread.getId())) - getCpuTime());
		setUserCpuTime(TimeUnit.NANOSECONDS.toMillis(T_BEAN.getThreadUserTime(currentThread.getId())) - getUserCpuTime());
		setMemoryAllocated(MemoryAllocation.getAllocatedBytes(currentThread.getId()) - getMemoryAllocated());
	}

	public long getMemoryAllocated() {
		return memoryAllocated;
	}
	
	public double getMemoryAllocatedInMb() {
		// Uses 1024-based units, so 3145728 bytes gives 3.0.
		return memoryAllocated / 1024. / 1024.;
	}
	
	public double getMemoryAllocatedInKb() {
		return memoryAllocated / 1024.;
	}

	public void setMemoryAllocated(long allocatedMemory) {
		this.memoryAllocated = allocatedMemory;
	}
	
	public long getCpuTime() {
		// A negative value reads as 0, so callers never see a negative duration.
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
