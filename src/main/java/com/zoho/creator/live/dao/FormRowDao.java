/*
 * Builds the render data for one form row. On the first getDataMap call it creates one
 * FormColumnProcessor per entry of the row layout map, in ascending key order, and stores them
 * under "FORM_COLUMN_PROCESSORS". It also picks the row's CSS class. The getters read that map, so
 * they return null until getDataMap has run.
 */
package com.zoho.creator.live.dao;

import com.zoho.creator.live.form.FormLiveContext;
import com.zoho.creator.live.processor.CreatorProcessor;
import com.zoho.creator.live.processor.CreatorProcessorHolder;
import com.zoho.creator.live.processor.FormColumnProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FormRowDao implements RendererDao,CreatorProcessorHolder {

	private FormLiveContext context;

	/**
	 * Maps each column key to that column's layout map of position to field component id; the
	 * constructor replaces this empty map.
	 */
	private TreeMap<Integer, Map<Integer, Long>> rowLayoutMap = new TreeMap<Integer, Map<Integer, Long>>();

	private boolean isSortSeq = true;
	private DataMap dataMap = null;

	public FormRowDao(FormLiveContext context, TreeMap<Integer, Map<Integer, Long>> rowLayoutMap) throws Exception {
		this.context = context;
		this.rowLayoutMap = rowLayoutMap;
	}

	@Override
	public DataMap getDataMap() throws Exception {
		if(this.dataMap == null){			
			this.dataMap = new DataMap();
			childProcessorMap.put("FORM_COLUMN_PROCESSORS", constructRowProcessor());
			// One entry gives "mono-column". Two entries also give "mono-column" when one key is
			// 0, e.g. keys {0,1}. Keys {1,2}, three or more entries, or an empty map give
			// "dual-column".
			String rowClass = (rowLayoutMap.size() == 1 || (rowLayoutMap.size() == 2 && rowLayoutMap.get(0) != null)) ? "mono-column" : "dual-column";
			dataMap.put(RendererCons.ROWCLASS, rowClass);
		}
		return dataMap;
	}

	protected List<CreatorProcessor<?>> constructRowProcessor() throws Exception {
		List<CreatorProcessor<?>> processorList = new ArrayList<CreatorProcessor<?>>();
		for (Map.Entry<Integer, Map<Integer, Long>> rowMapEntry : rowLayoutMap.entrySet()) {
			// Each column gets its own layout map, the sort flag (always true here) and its key as
			// the column number.
			processorList.add(new FormColumnProcessor(context, rowMapEntry.getValue(), isSortSeq, rowMapEntry.getKey()));
		}
		return processorList;
	}

	private Map<String, Object> childProcessorMap = new HashMap<String, Object>();

	@Override
	public CreatorProcessor<?> getProcessor(String key) {
		return (CreatorProcessor<?>) childProcessorMap.get(key);
	}

	@Override
	public List<CreatorProcessor<?>> getProcessorsList(String key) {
		return (List<CreatorProcessor<?>>) childProcessorMap.get(key);
	}

}
