// Stand-in for the agent framework's AsyncExecutorRegistry (shared thread pools).
package com.zoho.cortex.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class AsyncExecutorRegistry {

	public static final ExecutorService LLM_EXECUTOR = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));

	private AsyncExecutorRegistry() {
	}

	public static void shutdownAll() {
		LLM_EXECUTOR.shutdown();
		try {
			if (!LLM_EXECUTOR.awaitTermination(10, TimeUnit.SECONDS)) {
				LLM_EXECUTOR.shutdownNow();
			}
		} catch (InterruptedException e) {
			LLM_EXECUTOR.shutdownNow();
			Thread.currentThread().interrupt();
		}
	}
}
