package com.zoho.creator.scheduler;

import com.adventnet.persistence.Row;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Walks the default task inputs of a schedule, giving each input as a map with "KEY" (the variable
 * name) and "VALUE" (its value as text). Inputs come as Scheduler_Def_Task_Input rows
 * (VARIABLE_NAME, VARIABLE_VALUE) or as maps that already hold KEY and VALUE.
 */
public class TaskInputIterator implements Iterator<Map<String, String>> {

	public static final String KEY = "KEY";
	public static final String VALUE = "VALUE";

	private final Iterator<?> inputs;

	public TaskInputIterator(Iterator<Row> rows) {
		this.inputs = rows;
	}

	public TaskInputIterator(List<?> inputs) {
		this.inputs = inputs.iterator();
	}

	@Override
	public boolean hasNext() {
		return inputs.hasNext();
	}

	@Override
	public Map<String, String> next() {
		Object input = inputs.next();
		Map<String, String> entry = new HashMap<>();
		if (input instanceof Row) {
			Row row = (Row) input;
			entry.put(KEY, toText(row.get("VARIABLE_NAME")));
			entry.put(VALUE, toText(row.get("VARIABLE_VALUE")));
		} else if (input instanceof Map) {
			Map<?, ?> map = (Map<?, ?>) input;
			entry.put(KEY, toText(map.containsKey(KEY) ? map.get(KEY) : map.get("VARIABLE_NAME")));
			entry.put(VALUE, toText(map.containsKey(VALUE) ? map.get(VALUE) : map.get("VARIABLE_VALUE")));
		} else if (input != null) {
			throw new IllegalArgumentException("Unsupported task input: " + input.getClass().getName());
		}
		return entry;
	}

	private static String toText(Object value) {
		return value == null ? null : value.toString();
	}
}
