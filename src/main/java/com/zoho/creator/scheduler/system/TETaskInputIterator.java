/*
 * Adapts an iterator of task-engine input rows into KEY/TYPE/VALUE string maps, the shape
 * SystemScheduler.addScheduleInput builds; ZCTaskScheduler.getTaskInput returns it.
 */
package com.zoho.creator.scheduler.system;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class TETaskInputIterator implements Iterator<Map<String, String>>{
	Iterator<Row> taskInputRows = null;
	
	public TETaskInputIterator(Iterator<Row> taskInputs) throws DataAccessException {
			taskInputRows = taskInputs;
	}
	@Override
	public boolean hasNext() {
		return taskInputRows.hasNext();
	}

	@Override
	public Map<String, String> next() {
		// Each call reads the next row and builds a new map from it, casting each column value to
		// String.
		Row defTaskInputRow = taskInputRows.next();
		Map<String, String> valueMap = new HashMap<String, String>();
		valueMap.put("KEY", (String) defTaskInputRow.get("VARIABLE_NAME"));
		valueMap.put("TYPE",(String) defTaskInputRow.get("VARIABLE_TYPE"));
		valueMap.put("VALUE",(String) defTaskInputRow.get("VARIABLE_VALUE"));
		return valueMap;
	}
}
