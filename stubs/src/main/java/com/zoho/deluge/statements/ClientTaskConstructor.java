// Stand-in for the script/workflow engine: ClientTaskConstructor (plain replacement written from its callers).
package com.zoho.deluge.statements;

import com.adventnet.workengine.message.FieldDetails;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClientTaskConstructor {
	private final Map<FieldDetails, Object> addValue = new LinkedHashMap<>();
	private final Map<FieldDetails, Object> appendValue = new LinkedHashMap<>();
	private final List<FieldDetails> clearComponent = new ArrayList<>();
	private final Map<FieldDetails, Object> deSelect = new LinkedHashMap<>();
	private final List<FieldDetails> deSelectAll = new ArrayList<>();
	private final List<Map<FieldDetails, Object>> deSelectOld = new ArrayList<>();
	private final List<FieldDetails> disableComponent = new ArrayList<>();
	private final List<FieldDetails> enableComponent = new ArrayList<>();
	private final List<FieldDetails> focusComponent = new ArrayList<>();
	private final List<FieldDetails> hideComponent = new ArrayList<>();
	private final Map<FieldDetails, Object> insertRow = new LinkedHashMap<>();
	private final List<Map<String, String>> openUrl = new ArrayList<>();
	private String reloadFormName;
	private final Map<FieldDetails, Object> select = new LinkedHashMap<>();
	private final List<FieldDetails> selectAll = new ArrayList<>();
	private final List<Map<FieldDetails, Object>> selectOld = new ArrayList<>();
	private final Map<FieldDetails, Object> setValue = new LinkedHashMap<>();
	private final List<FieldDetails> showComponent = new ArrayList<>();
	private String successMessage;

	public Map<FieldDetails, Object> getAddValue() {
		return addValue;
	}

	public Map<FieldDetails, Object> getAppendValue() {
		return appendValue;
	}

	public Map<FieldDetails, Object> getSelect() {
		return select;
	}

	public Map<FieldDetails, Object> getDeSelect() {
		return deSelect;
	}

	public Map<FieldDetails, Object> getInsertRow() {
		return insertRow;
	}

	public Map<FieldDetails, Object> getSetValue() {
		return setValue;
	}

	public Object mergeClientHolder(ClientTaskConstructor a0) {
		throw new UnsupportedOperationException("mergeClientHolder is not provided by the stand-in engine");
	}

	public void addTask(FieldDetails a0, String a1, Object a2) {
		throw new UnsupportedOperationException("addTask is not provided by the stand-in engine");
	}

	public List<FieldDetails> getHideComponent() {
		return hideComponent;
	}

	public List<FieldDetails> getShowComponent() {
		return showComponent;
	}

	public List<FieldDetails> getEnableComponent() {
		return enableComponent;
	}

	public List<FieldDetails> getDisableComponent() {
		return disableComponent;
	}

	public List<FieldDetails> getClearComponent() {
		return clearComponent;
	}

	public List<FieldDetails> getSelectAll() {
		return selectAll;
	}

	public List<FieldDetails> getDeSelectAll() {
		return deSelectAll;
	}

	public List<Map<FieldDetails, Object>> getSelectOld() {
		return selectOld;
	}

	public List<Map<FieldDetails, Object>> getDeSelectOld() {
		return deSelectOld;
	}

	public List<Map<String, String>> getOpenUrl() {
		return openUrl;
	}

	public boolean hasReload() {
		return reloadFormName != null;
	}

	public String getReloadFormName() {
		return reloadFormName;
	}

	public boolean hasSuccessMessage() {
		return successMessage != null;
	}

	public String getSuccessMessage() {
		return successMessage;
	}

	public List<FieldDetails> getFocusComponent() {
		return focusComponent;
	}
}
