// Stand-in for the maker's ResourceTracker: notes resources opened by a thread and reports those left open.
package com.zoho.commons.util;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.logging.Logger;

public final class ResourceTracker {

	private static final Logger LOGGER = Logger.getLogger(ResourceTracker.class.getName());
	private static final ThreadLocal<Set<Object>> OPEN = ThreadLocal.withInitial(() -> Collections.newSetFromMap(new IdentityHashMap<>()));

	private ResourceTracker() {
	}

	public static void openResource(Object resource) {
		OPEN.get().add(resource);
	}

	public static void closeResource(Object resource) {
		OPEN.get().remove(resource);
	}

	/** Logs the resources this thread left open and forgets them. */
	public static void checkForLeak() {
		Set<Object> open = OPEN.get();
		if (!open.isEmpty()) {
			LOGGER.severe("Resources left open by thread " + Thread.currentThread().getName() + ": " + open);
		}
		OPEN.remove();
	}
}
