// Stand-in for the script/workflow engine: NewNViewTemplateData (plain replacement written from its callers).
package com.adventnet.workengine.message;

import com.adventnet.persistence.DataObject;

/** One row (by its row id) of a table in a DataObject, handed to a workflow as a template variable. */
public class NewNViewTemplateData {
	private final DataObject dataObject;
	private final Object rowID;
	private final String tableName;

	public NewNViewTemplateData(DataObject dataObject, Object rowID, String tableName) {
		this.dataObject = dataObject;
		this.rowID = rowID;
		this.tableName = tableName;
	}

	public DataObject getDataObject() {
		return dataObject;
	}

	public String getTableName() {
		return tableName;
	}
}
