// Stand-in for the script/workflow engine: TaskExecutor (plain replacement written from its callers).
package com.adventnet.taskengine.inmemory;


public class TaskExecutor {
	public static Object executeAction(Object a0, Object a1) {
		throw new UnsupportedOperationException("executeAction is not provided by the stand-in engine");
	}

	private static final java.util.Map<String, TaskExecutor> EXECUTORS = new java.util.concurrent.ConcurrentHashMap<>();

	private final java.util.concurrent.ThreadPoolExecutor pool;

	private TaskExecutor(String name, int coreThreads, int maxThreads, java.util.concurrent.RejectedExecutionHandler handler) {
		java.util.concurrent.atomic.AtomicInteger count = new java.util.concurrent.atomic.AtomicInteger();
		this.pool = new java.util.concurrent.ThreadPoolExecutor(coreThreads, maxThreads, 60L, java.util.concurrent.TimeUnit.SECONDS,
				new java.util.concurrent.LinkedBlockingQueue<>(), r -> {
					Thread t = new Thread(r, name + "-" + count.incrementAndGet());
					t.setDaemon(true);
					return t;
				}, handler);
	}

	/** Creates the named in-memory executor (a thread pool); an existing one of that name is kept. */
	public static TaskExecutor newExecutor(String name, int coreThreads, int maxThreads, java.util.concurrent.RejectedExecutionHandler handler) {
		return EXECUTORS.computeIfAbsent(name, n -> new TaskExecutor(n, coreThreads, maxThreads, handler));
	}

	public static TaskExecutor getExecutor(String name) {
		TaskExecutor e = EXECUTORS.get(name);
		if (e == null) {
			throw new IllegalStateException("No executor named " + name);
		}
		return e;
	}

	public java.util.concurrent.Future<?> submit(Runnable task) {
		return pool.submit(task);
	}

	public <T> java.util.concurrent.Future<T> submit(java.util.concurrent.Callable<T> task) {
		return pool.submit(task);
	}
}
