package com.zoho.creator.cpaunittest.instrumentation;

import com.zoho.commons.agent.ZCLInstrumentation;

import java.lang.instrument.Instrumentation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Measures the heap held by an object graph for the load tests: the shallow sizes, as reported by
 * the java agent's Instrumentation, of every object reachable from the root, each counted once.
 * Needs the program to run with the instrumentation agent.
 */
public class ObjectInstrumentation {

	private static final ObjectInstrumentation INSTANCE = new ObjectInstrumentation();

	private final Map<Class<?>, List<Field>> referenceFields = new ConcurrentHashMap<>();

	private ObjectInstrumentation() {
	}

	public static ObjectInstrumentation getInstance() {
		return INSTANCE;
	}

	public double measureKBytes(Object root) {
		return measureBytes(root) / 1024.0;
	}

	/**
	 * Static fields and Class objects are not followed, so shared class-level state is not counted.
	 * Fields the module system keeps closed are counted as part of their holder's shallow size only.
	 */
	private long measureBytes(Object root) {
		Instrumentation instrumentation = ZCLInstrumentation.getInstrumentationInstance();
		if (instrumentation == null) {
			throw new IllegalStateException("Object sizes need the instrumentation agent (-javaagent)");
		}
		if (root == null) {
			return 0L;
		}
		Set<Object> visited = Collections.newSetFromMap(new IdentityHashMap<>());
		Deque<Object> pending = new ArrayDeque<>();
		pending.push(root);
		long total = 0L;
		while (!pending.isEmpty()) {
			Object current = pending.pop();
			if (!visited.add(current)) {
				continue;
			}
			total += instrumentation.getObjectSize(current);
			Class<?> type = current.getClass();
			if (type.isArray()) {
				if (!type.getComponentType().isPrimitive()) {
					int length = Array.getLength(current);
					for (int i = 0; i < length; i++) {
						push(pending, Array.get(current, i));
					}
				}
				continue;
			}
			for (Field field : getReferenceFields(type)) {
				try {
					push(pending, field.get(current));
				} catch (IllegalAccessException e) {
					// Not readable: the holder's own size is already counted.
				}
			}
		}
		return total;
	}

	private static void push(Deque<Object> pending, Object value) {
		if (value != null && !(value instanceof Class)) {
			pending.push(value);
		}
	}

	private List<Field> getReferenceFields(Class<?> type) {
		return referenceFields.computeIfAbsent(type, t -> {
			List<Field> fields = new ArrayList<>();
			for (Class<?> c = t; c != null; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					if (!Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive() && field.trySetAccessible()) {
						fields.add(field);
					}
				}
			}
			return fields;
		});
	}
}
