/*
 * Sorted String-keyed map whose entries are meant to be added under RendererCons keys.
 */
package com.zoho.creator.live.dao;

import java.util.TreeMap;
import java.util.logging.Logger;

public class DataMap extends TreeMap<String, Object> {

	protected static Logger logger = Logger.getLogger(DataMap.class.getName());
	private static final long serialVersionUID = 3313625225962802243L;

	public DataMap() {
	}

	public DataMap(DataMap dataMap) {
		super(dataMap);
	}

	public void put(RendererCons c, Object value) {
		// Calls super.put so the entry bypasses this class's String put, which discards its
		// arguments.
		super.put(c.toString(), value);
	}

	// Plain string keys are ignored; entries are added through RendererCons keys
	@Deprecated
	@Override
	public String put(String k, Object v) {
		return null;
	}
}
