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
	private List noOfObjects = new java.util.ArrayList();
	private HashMap<Long, Boolean> sortFieldMap = new java.util.HashMap<>();
	private Object startIndex;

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
		throw new UnsupportedOperationException("hasRange is not provided by the stand-in engine");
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

	public HashMap<Long, Boolean> getSortFieldMap() {
		return sortFieldMap;
	}

	public boolean isAllRowsMarkedToFetch() {
		return allRowsMarkedToFetch;
	}

	public Object getStartIndex() {
		return startIndex;
	}

	public List getNoOfObjects() {
		return noOfObjects;
	}

	public void setRange(int a0, int a1) {
		throw new UnsupportedOperationException("setRange is not provided by the stand-in engine");
	}

	public void setSort(Long a0, boolean a1) {
		throw new UnsupportedOperationException("setSort is not provided by the stand-in engine");
	}
}
