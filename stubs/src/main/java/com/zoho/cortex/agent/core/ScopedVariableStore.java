// Stand-in for the agent framework's ScopedVariableStore (variables shared with tools, read-only or read-write).
package com.zoho.cortex.agent.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ScopedVariableStore {

	public static enum AccessMode {
		READ_ONLY, READ_WRITE
	}

	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, AccessMode> modes = new LinkedHashMap<>();

	public synchronized void put(String key, Object value, AccessMode mode) {
		if (modes.get(key) == AccessMode.READ_ONLY) {
			throw new IllegalStateException("Scoped variable '" + key + "' is read-only");
		}
		values.put(key, value);
		modes.put(key, mode);
	}

	public void putReadOnly(String key, Object value) {
		put(key, value, AccessMode.READ_ONLY);
	}

	public void putReadWrite(String key, Object value) {
		put(key, value, AccessMode.READ_WRITE);
	}

	/** Replaces a read-write variable; a read-only one cannot be changed. */
	public synchronized void set(String key, Object value) {
		put(key, value, modes.getOrDefault(key, AccessMode.READ_WRITE));
	}

	public synchronized Object get(String key) {
		return values.get(key);
	}

	public synchronized boolean contains(String key) {
		return values.containsKey(key);
	}

	public synchronized AccessMode getAccessMode(String key) {
		return modes.get(key);
	}

	public synchronized Set<String> keySet() {
		return Collections.unmodifiableSet(values.keySet());
	}
}
