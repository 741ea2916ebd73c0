// Stand-in for the script/workflow engine: ClientTaskConstructor (plain replacement written from its callers).
package com.zoho.deluge.statements;

import com.adventnet.workengine.message.FieldDetails;
import java.util.Iterator;
import java.util.Map;

public class ClientTaskConstructor {
	private String addValue;
	private String appendValue;
	private Object clearComponent;
	private Object deSelect;
	private Object deSelectAll;
	private Iterator<Map<FieldDetails, Object>> deSelectOld;
	private Object disableComponent;
	private Object enableComponent;
	private Object focusComponent;
	private Object hideComponent;
	private Object insertRow;
	private Iterator<Map<String, String>> openUrl;
	private String reloadFormName;
	private Object select;
	private Object selectAll;
	private Iterator<Map<FieldDetails, Object>> selectOld;
	private String setValue;
	private Object showComponent;
	private String successMessage;

	public String getAddValue() {
		return addValue;
	}

	public String getAppendValue() {
		return appendValue;
	}

	public Object getSelect() {
		return select;
	}

	public Object getDeSelect() {
		return deSelect;
	}

	public Object getInsertRow() {
		return insertRow;
	}

	public String getSetValue() {
		return setValue;
	}

	public Object mergeClientHolder(ClientTaskConstructor a0) {
		throw new UnsupportedOperationException("mergeClientHolder is not provided by the stand-in engine");
	}

	public void addTask(FieldDetails a0, String a1, Object a2) {
		throw new UnsupportedOperationException("addTask is not provided by the stand-in engine");
	}

	public Object getHideComponent() {
		return hideComponent;
	}

	public Object getShowComponent() {
		return showComponent;
	}

	public Object getEnableComponent() {
		return enableComponent;
	}

	public Object getDisableComponent() {
		return disableComponent;
	}

	public Object getClearComponent() {
		return clearComponent;
	}

	public Object getSelectAll() {
		return selectAll;
	}

	public Object getDeSelectAll() {
		return deSelectAll;
	}

	public Iterator<Map<FieldDetails, Object>> getSelectOld() {
		return selectOld;
	}

	public Iterator<Map<FieldDetails, Object>> getDeSelectOld() {
		return deSelectOld;
	}

	public Iterator<Map<String, String>> getOpenUrl() {
		return openUrl;
	}

	public boolean hasReload() {
		throw new UnsupportedOperationException("hasReload is not provided by the stand-in engine");
	}

	public String getReloadFormName() {
		return reloadFormName;
	}

	public boolean hasSuccessMessage() {
		throw new UnsupportedOperationException("hasSuccessMessage is not provided by the stand-in engine");
	}

	public String getSuccessMessage() {
		return successMessage;
	}

	public Object getFocusComponent() {
		return focusComponent;
	}
}
