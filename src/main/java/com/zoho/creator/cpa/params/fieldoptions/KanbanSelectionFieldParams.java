package com.zoho.creator.cpa.params.fieldoptions;

import com.zoho.creator.cpa.util.CPAEnums;

public class KanbanSelectionFieldParams extends SelectionFieldParams {

	/**
	 * Both arrays are null until set and are kept as passed, not copied.
	 */
	protected Object[] notInValues;
	protected Object[] inValues;
	protected Long viewId;
	
	/**
	 * this contructor is always to get dependent reference field value for kanban view
	 * @param formCompId
	 * @param viewId
	 */
	public KanbanSelectionFieldParams(Long formCompId,  Long viewId) {
		super(formCompId);
		this.viewId = viewId;
	}

	/**
	 * Same as above, with the given cache context instead of the default one.
	 */
	public KanbanSelectionFieldParams(Long formCompId, Long viewId, CPAEnums.CacheContext cacheContext) {
		super(formCompId, cacheContext);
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
