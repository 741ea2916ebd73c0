// Stand-in for the script/workflow engine: LoggerStoreQueue (plain replacement written from its callers).
package com.zoho.deluge.logger;


/** Loggers of one kind gathered during a run, in the order they were added. */
public class LoggerStoreQueue<T> {
	private final java.util.List<T> list = new java.util.ArrayList<>();

	public void add(T logger) {
		list.add(logger);
	}

	public void addAll(LoggerStoreQueue<T> other) {
		if (other != null) {
			list.addAll(other.list);
		}
	}

	public java.util.List<T> getList() {
		return list;
	}
}
