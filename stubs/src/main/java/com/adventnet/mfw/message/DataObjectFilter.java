// Stand-in for the maker's DataObjectFilter: lets through data-change messages that touch given tables.
package com.adventnet.mfw.message;

import com.adventnet.persistence.DataObject;

import java.util.ArrayList;
import java.util.List;

public class DataObjectFilter implements MessageFilter {

	private List<String> tableList = new ArrayList<>();

	public void setTableList(List<String> tables) {
		this.tableList = tables == null ? new ArrayList<>() : new ArrayList<>(tables);
	}

	public List<String> getTableList() {
		return tableList;
	}

	/** True for a data object (or a change notice of one) holding rows of a listed table (or any table when none is listed). */
	@Override
	public boolean matches(Object message) {
		if (message instanceof com.adventnet.persistence.OperationInfo) {
			message = ((com.adventnet.persistence.OperationInfo) message).getDataObject();
		}
		if (!(message instanceof DataObject)) {
			return false;
		}
		if (tableList.isEmpty()) {
			return true;
		}
		for (String t : ((DataObject) message).getTableNames()) {
			if (tableList.contains(t)) {
				return true;
			}
		}
		return false;
	}
}
