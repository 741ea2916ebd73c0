/*
 * Mutable bean that describes one configured action on a view. It carries its identity (name, base
 * action name, identifier and ids), an optional criteria string and type, and separate
 * confirmation messages for single-record and bulk-record use. Boolean flags mark where the action
 * appears (header, menu, row, multi-record) and whether it is hidden. It holds no logic of its
 * own; DataBlock.addAction reads the context type to choose the list that receives the action.
 */
package com.zoho.creator.edit.view.layout;

import com.zoho.creator.edit.view.bean.ViewComponentBean;

public class Actions {
	/**
	 * This is the key DataBlock.addAction uses to group the action, so set it before adding;
	 * changing it later does not move the action to another list.
	 */
	private Integer contextType;
	private Integer type;
	private String name;
	private String baseActionName;
	private String identifier;
	/**
	 * Stays null until setActionId is called.
	 */
	private Long actionId = null;
	private String criteriaString;
	private String criteriaType;
	/**
	 * Declared as Object, so no type is enforced and callers must cast it to whatever they stored.
	 */
	private Object viewActionId = null;
	
	private boolean isHiddenAction = false;
	/**
	 * Defaults to null; nothing in this class fills it.
	 */
	private ViewComponentBean viewCompBean = null;
	
	/**
	 * Each message is stored by reference, so later changes made through the caller's
	 * ActionMessage show up here.
	 */
	private ActionMessage singleRecConfirmMessage;
	private ActionMessage bulkRecConfirmMessage;
	
	/**
	 * These presence flags are set only through their own setters; storing or clearing a message
	 * does not change them, so callers must keep the flag and the message in step.
	 */
	private boolean isSingleRecConfirmMsgPresent = false;
	private boolean isBulkRecConfirmMsgPresent = false;
	
	public ViewComponentBean getViewCompBean () {
		return viewCompBean;
	}
	
	public void setViewCompBean ( ViewComponentBean viewCompBean ) {
		this.viewCompBean = viewCompBean;
	}
	
	public void setIsHiddenAction(boolean isHiddenAction) {
		this.isHiddenAction = isHiddenAction;
	}
	
	public boolean isHiddenAction() {
		return isHiddenAction;
	}

	public void setContextType(Integer contextType) {
		this.contextType = contextType;
	}
	
	public Integer getContextType() {
		return this.contextType;
	}
	
	public void setType(Integer type) {
		this.type = type;
	}
	
	public Integer getType() {
		return this.type;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setBaseActionName(String baseActionName) {
		this.baseActionName = baseActionName;
	}
	
	public String getBaseActionName() {
		return this.baseActionName;
	}
	
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	
	public String getIdentifier() {
		return this.identifier;
	}
	
	public Long getActionId() {
		return actionId;
	}
	
	public void setActionId(Long actionId) {
		this.actionId = actionId;
	}
	
	public String getCriteriaType() {
		return this.criteriaType;
	}
	
	public void setCriteriaType(String criteriaType) {
		this.criteriaType = criteriaType;
	}
	
	public String getCriteriaString() {
		return this.criteriaString;
	}
	
	public void setCriteriaString(String criteriaString) {
		this.criteriaString = criteriaString;
	}
	
	public Object getViewActionId() {
		return this.viewActionId;
	}
	
	public void setViewActionId(Object viewActionId) {
		this.viewActionId = viewActionId;
	}

	public void setSingleRecConfirmMsg(ActionMessage message) {
		this.singleRecConfirmMessage = message;
	}
	
	public ActionMessage getSingleRecConfirmMsg() {
		return this.singleRecConfirmMessage;
	}
	
	public void setBulkRecConfirmMsg(ActionMessage message) {
		this.bulkRecConfirmMessage = message;
	}
	
	public ActionMessage getBulkRecConfirmMsg() {
		return this.bulkRecConfirmMessage;
	}
	
	public void setIsSingleRecConfirmMsgPresent(boolean isSingleRecConfirmMsgPresent) {
		this.isSingleRecConfirmMsgPresent = isSingleRecConfirmMsgPresent;
	}
	
	public boolean isSingleRecConfirmMsgPresent() {
		return this.isSingleRecConfirmMsgPresent;
	}
	
	public void setIsBulkRecConfirmMsgPresent(boolean isBulkRecConfirmMsgPresent) {
		this.isBulkRecConfirmMsgPresent = isBulkRecConfirmMsgPresent;
	}
	
	public boolean isBulkRecConfirmMsgPresent() {
		return this.isBulkRecConfirmMsgPresent;
	}

	/**
	 * The fields below follow the same plain get/set pattern as those above, with no checks
	 * between them.
	 */
	private String workflowName;
	private String successMsg;
	/**
	 * The setter takes a primitive long that is autoboxed, so getViewCompId returns null only if
	 * the setter was never called.
	 */
	private Long viewCompId;
	/**
	 * The placement flags are independent and all start false; the class does not stop more than
	 * one of them being true at once.
	 */
	private boolean isHeaderAction = false;
	private boolean isMenuAction = false;
	private boolean isRowAction = false;
	private boolean isMultipleRecAction = false;

	public String getWorkflowName() {
		return workflowName;
	}

	public void setWorkflowName(String workflowName) {
		this.workflowName = workflowName;
	}

	public String getSuccessMsg() {
		return successMsg;
	}

	public void setSuccessMsg(String successMsg) {
		this.successMsg = successMsg;
	}

	public Long getViewCompId() {
		return viewCompId;
	}

	/**
	 * Passing a null Long here by unboxing throws NullPointerException before the assignment.
	 */
	public void setViewCompId(long viewCompId) {
		this.viewCompId = viewCompId;
	}

	public boolean isHeaderAction() {
		return isHeaderAction;
	}

	public void setIsHeaderAction(boolean isHeaderAction) {
		this.isHeaderAction = isHeaderAction;
	}

	public boolean isMenuAction() {
		return isMenuAction;
	}

	public void setIsMenuAction(boolean isMenuAction) {
		this.isMenuAction = isMenuAction;
	}

	public boolean isRowAction() {
		return isRowAction;
	}

	public void setIsRowAction(boolean isRowAction) {
		this.isRowAction = isRowAction;
	}

	public boolean isMultipleRecAction() {
		return isMultipleRecAction;
	}

	public void setIsMultipleRecAction(boolean isMultipleRecAction) {
		this.isMultipleRecAction = isMultipleRecAction;
	}
}
