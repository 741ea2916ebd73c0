// Stand-in for the script/workflow engine: WorkFlowStructure (plain replacement written from its callers).
package com.adventnet.workengine.configuration;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import java.util.Arrays;
import java.util.List;

/** The stored rows of a workflow or expression, kept as the task-template rows, the path rows and the rest. */
public class WorkFlowStructure {
	private static final List<String> PATH_TABLES = Arrays.asList("Path_Definition", "Rename_Table_In_Path", "Tables_In_Path", "Path_For_Relvar");

	private final DataObject taskTemplateDataObject;
	private final DataObject pathDataObject;

	public WorkFlowStructure() {
		this(new WritableDataObject(), new WritableDataObject());
	}

	public WorkFlowStructure(DataObject taskTemplateDataObject, DataObject pathDataObject) {
		this.taskTemplateDataObject = taskTemplateDataObject;
		this.pathDataObject = pathDataObject;
	}

	public DataObject getTaskTemplateDataObject() {
		return taskTemplateDataObject;
	}

	/** The rows of one path (its definition, tables, renames and relation variables). */
	public DataObject getSpecificPathObject(Long pathID) throws DataAccessException {
		Row pathRow = new Row("Path_Definition");
		pathRow.set("PATH_ID", pathID);
		return pathDataObject.getDataObject(PATH_TABLES, pathRow);
	}

	/** The row of the share-component task table for the task template. */
	public Row getSpecificShareCompImplTaskRow(Long templateID, String tableName) throws DataAccessException {
		Row condition = new Row(tableName);
		condition.set("TASK_TEMPLATE_ID", templateID);
		return taskTemplateDataObject.getRow(tableName, condition);
	}

	/** All rows of the structure in one new DataObject. */
	public DataObject mergeAll() throws DataAccessException {
		DataObject all = new WritableDataObject();
		all.merge(taskTemplateDataObject);
		all.merge(pathDataObject);
		return all;
	}
}
