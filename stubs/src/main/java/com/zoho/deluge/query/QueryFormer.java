// Stand-in for the script/workflow engine: QueryFormer (plain replacement written from its callers).
package com.zoho.deluge.query;

import com.zoho.deluge.analyzer.ColumnReferencer;
import com.zoho.workengine.parser.symbolTable.NView;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class QueryFormer {
	private Object[] ctorArgs;

	private boolean allRowsMarkedToFetch;
	private HashMap<NView,ColumnReferencer> colRefMap = new java.util.HashMap<>();
	private CriteriaFormer criteriaFormer;
	private NView form;
	private Long formID;
	private int noOfObjects;
	private LinkedHashMap<Long, Boolean> sortFieldMap = new LinkedHashMap<>();
	private int startIndex;
	private boolean hasRange;

	public enum QueryType {
		SELECT, INSERT, UPDATE, DELETE
	}

	public QueryFormer() {
	}

	public QueryFormer(Object a0, Long a1) {
		this.ctorArgs = new Object[] {a0, a1};
	}

	public NView getForm() {
		return form;
	}

	public boolean hasRange() {
		return hasRange;
	}

	public HashMap<NView,ColumnReferencer> getcolRefMap() {
		return colRefMap;
	}

	public Long getFormID() {
		return formID;
	}

	public CriteriaFormer getCriteriaFormer() {
		return criteriaFormer;
	}

	/** Sort field id to ascending flag, in the order the sorts were given. */
	public LinkedHashMap<Long, Boolean> getSortFieldMap() {
		return sortFieldMap;
	}

	public boolean isAllRowsMarkedToFetch() {
		return allRowsMarkedToFetch;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getNoOfObjects() {
		return noOfObjects;
	}

	public void setRange(int startIndex, int noOfObjects) {
		this.startIndex = startIndex;
		this.noOfObjects = noOfObjects;
		this.hasRange = true;
	}

	public void setSort(Long sortFieldId, boolean isAsc) {
		sortFieldMap.put(sortFieldId, isAsc);
	}
}
