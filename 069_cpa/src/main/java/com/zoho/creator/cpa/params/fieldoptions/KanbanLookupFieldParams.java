package com.zoho.creator.cpa.params.fieldoptions;

import com.zoho.creator.cpa.formatter.DataFormatter;

public class KanbanLookupFieldParams extends LookupFieldParams {
	
	/**
	 * Both arrays are null until set and are kept as passed, not copied, so later edits by the
	 * caller show through.
	 */
	protected Object[] notInValues;
	protected Object[] inValues;
	protected Long viewId;
	
	/**
	 * this contructor is always to get dependent reference field value for kanban view
	 * @param formCompId
	 * @param formatter
	 * @param viewId
	 */
	public KanbanLookupFieldParams(Long formCompId, DataFormatter formatter, Long viewId) {
		super(formCompId, formatter);
		this.viewId = viewId;
	}
	
	public Object[] getNotInValues() {
		return this.notInValues;
	}
	
	public void setNotInValues(Object[] notInValues) {
		this.notInValues = notInValues;
	}

	public Object[] getInValues() {
		return this.inValues;
	}
	
	public void setInValues(Object[] inValues) {
		this.inValues = inValues;
	}

	/**
	 * Spelled getViewID, unlike getViewId in AppUserDetailParams.
	 */
	public Long getViewID() {
		return this.viewId;
	}
}
