// Stand-in for the script/workflow engine: ClientTaskHolder (collects the browser-side tasks a workflow produces, by task code).
package com.adventnet.workengine.message;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.workengine.executionlimit.FileSizeLimit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClientTaskHolder {
	public static final int CLEAR = 9;
	public static final int HIDE = 10;
	public static final int SHOW = 11;
	public static final int SET_VALUE = 12;
	public static final int ENABLE = 14;
	public static final int DISABLE = 15;
	public static final int LOOKUP_CRITERIA = 122;
	public static final int SELECT = 1001;
	public static final int DESELECT = 1002;
	public static final int SELECT_ALL = 1003;
	public static final int DESELECT_ALL = 1004;
	public static final int ADD_VALUE = 1005;

	private FileSizeLimit fileSizeLimit;
	private final List<String> alert = new ArrayList<>();
	private final List<FieldDetails> hideComponent = new ArrayList<>();
	private final List<FieldDetails> showComponent = new ArrayList<>();
	private final List<FieldDetails> enableComponent = new ArrayList<>();
	private final List<FieldDetails> disableComponent = new ArrayList<>();
	private final List<FieldDetails> clearComponent = new ArrayList<>();
	private final List<FieldDetails> selectAll = new ArrayList<>();
	private final List<FieldDetails> deSelectAll = new ArrayList<>();
	private final Map<FieldDetails, LinkedHashSet<Object>> addValue = new LinkedHashMap<>();
	private final Map<FieldDetails, LinkedHashSet<Object>> appendValue = new LinkedHashMap<>();
	private final Map<FieldDetails, NViewCriteria> nViewCriterias = new LinkedHashMap<>();
	private final Map<FieldDetails, Set<Object>> select = new LinkedHashMap<>();
	private final Map<FieldDetails, Set<Object>> deselect = new LinkedHashMap<>();
	private final Map<FieldDetails, Object> setValue = new LinkedHashMap<>();
	private final List<Map<String, String>> openUrl = new ArrayList<>();
	private final List<PrintTask> printTaskList = new ArrayList<>();
	private boolean reload;
	private String reloadFormName;

	/** Criteria of a lookup field's options with its joins. */
	public static class NViewCriteria {
		private final Criteria criteria;
		private final List<Join> joinList;
		private Boolean sort;
		private Range range;
		private Integer valueSize = 0;

		public NViewCriteria(Criteria criteria, List<Join> joinList, Boolean sortEnabled) {
			this.criteria = criteria;
			this.joinList = joinList;
			this.sort = sortEnabled;
		}

		public Criteria getCriteria() {
			return criteria;
		}

		public List<Join> getJoinList() {
			return joinList;
		}

		public Boolean getSortEnabled() {
			return sort;
		}

		public Boolean getSort() {
			return sort;
		}

		public void setSort(Boolean sort) {
			this.sort = sort;
		}

		public Range getRange() {
			return range;
		}

		public void setRange(Range range) {
			this.range = range;
		}

		public Integer getValueSize() {
			return valueSize;
		}

		public void setValueSize(Integer valueSize) {
			this.valueSize = valueSize;
		}
	}

	/** A print task: type 2 is an info line, type 3 an alert. */
	public static class PrintTask {
		private final Integer taskType;
		private final Object value;

		public PrintTask(Integer taskType, Object value) {
			this.taskType = taskType;
			this.value = value;
		}

		public Integer getTaskType() {
			return taskType;
		}

		public Object getValue() {
			return value;
		}
	}

	/** Records a field task of the given code with its value. */
	public void addTask(FieldDetails field, int taskCode, Object value) {
		switch (taskCode) {
		case CLEAR:
			clearComponent.add(field);
			break;
		case HIDE:
			hideComponent.add(field);
			break;
		case SHOW:
			showComponent.add(field);
			break;
		case ENABLE:
			enableComponent.add(field);
			break;
		case DISABLE:
			disableComponent.add(field);
			break;
		case SET_VALUE:
			setValue.put(field, value);
			break;
		case LOOKUP_CRITERIA:
			nViewCriterias.put(field, (NViewCriteria) value);
			break;
		case SELECT:
			select.computeIfAbsent(field, k -> new LinkedHashSet<>()).addAll(asValues(value));
			break;
		case DESELECT:
			deselect.computeIfAbsent(field, k -> new LinkedHashSet<>()).addAll(asValues(value));
			break;
		case SELECT_ALL:
			selectAll.add(field);
			break;
		case DESELECT_ALL:
			deSelectAll.add(field);
			break;
		case ADD_VALUE:
			addValue.computeIfAbsent(field, k -> new LinkedHashSet<>()).addAll(asValues(value));
			break;
		default:
			throw new IllegalArgumentException("Unknown client task code " + taskCode);
		}
	}

	private static List<Object> asValues(Object value) {
		List<Object> values = new ArrayList<>();
		if (value instanceof java.util.Collection) {
			values.addAll((java.util.Collection<?>) value);
		} else if (value != null) {
			values.add(value);
		}
		return values;
	}

	/** Values appended to a field's existing options. */
	public void addAppendValue(FieldDetails field, Object value) {
		appendValue.computeIfAbsent(field, k -> new LinkedHashSet<>()).addAll(asValues(value));
	}

	public void addAlert(String message) {
		alert.add(message);
	}

	public void addOpenUrl(String url, String windowType, String windowSpecArg) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("url", url);
		m.put("window_type", windowType);
		m.put("window_spec_arg", windowSpecArg);
		openUrl.add(m);
	}

	public void addPrintTask(int taskType, Object value) {
		printTaskList.add(new PrintTask(taskType, value));
	}

	public void setReload(String formName) {
		this.reload = true;
		this.reloadFormName = formName;
	}

	public void setFileSizeLimit(FileSizeLimit a0) {
		this.fileSizeLimit = a0;
	}

	public FileSizeLimit getFileSizeLimit() {
		return fileSizeLimit;
	}

	public List<String> getAlert() {
		return alert;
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

	public Map<FieldDetails, LinkedHashSet<Object>> getAddValue() {
		return addValue;
	}

	public Map<FieldDetails, LinkedHashSet<Object>> getAppendValue() {
		return appendValue;
	}

	public Map<FieldDetails, NViewCriteria> getNViewCriterias() {
		return nViewCriterias;
	}

	public List<FieldDetails> getSelectAll() {
		return selectAll;
	}

	public List<FieldDetails> getDeSelectAll() {
		return deSelectAll;
	}

	public Map<FieldDetails, Set<Object>> getSelect() {
		return select;
	}

	public Map<FieldDetails, Set<Object>> getDeselect() {
		return deselect;
	}

	public Map<FieldDetails, Object> getSetValue() {
		return setValue;
	}

	public List<Map<String, String>> getOpenUrl() {
		return openUrl;
	}

	public List<PrintTask> getPrintTaskList() {
		return printTaskList;
	}

	public boolean getReload() {
		return reload;
	}

	public String getReloadFormName() {
		return reloadFormName;
	}
}
