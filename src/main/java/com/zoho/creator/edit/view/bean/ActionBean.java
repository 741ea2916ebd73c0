/*
 * Carries one report action's settings as plain mutable state. The second constructor snapshots
 * them from an Actions layout object through its getters, and the no-argument constructor leaves
 * every field at its default for setters to fill. No method does more than get or set a single
 * field, so no call order is required.
 */
package com.zoho.creator.edit.view.bean;

import com.zoho.creator.edit.view.layout.ActionMessage;
import com.zoho.creator.edit.view.layout.Actions;

public class ActionBean {

	/**
	 * These Integers start null, unlike the flags below, which default to false.
	 */
	private Integer contextType;
	private Integer type;
    private String name;
    private String baseActionName;
    private String workflowName;
    private String identifier;
    private Long actionId = null;
    private String criteriaString, criteriaType;
    /**
     * These four flags are Boolean wrappers: they start false, but their setters accept null, so a
     * caller that unboxes a getter's result to boolean would throw NullPointerException on it.
     */
    private Boolean isHeaderAction = false;
    private Boolean isMenuAction = false;
    private Boolean isRowAction = false;
    private Boolean isMultipleRecAction = false;
    /**
     * Typed as Object, so readers must cast it to whatever type was stored; it starts null.
     */
    private Object viewActionId =null;
    /**
     * Unlike the flags above, this is a primitive boolean, so it can never be null.
     */
    private boolean isHiddenAction = false;
    
    private ViewComponentBean viewCompBean = null;
    
	private ActionMessage singleRecConfirmMessage;
	private Long viewCompId;
	private ActionMessage bulkRecConfirmMessage;
	/**
	 * The presence flags are kept apart from the message fields: setting or clearing a confirm
	 * message does not change its flag, so code that changes one must update both.
	 */
	private boolean isSingleRecConfirmMsgPresent = false;
	private boolean isBulkRecConfirmMsgPresent = false;
    private String successMsg;

    /**
     * Leaves every field at its declared default: flags false, ids, names and messages null.
     */
    public ActionBean() { }
    
    /**
     * Reads each value from the given action once, through its getters, into the matching field,
     * so values set on the action afterwards are not picked up. A null action throws
     * NullPointerException at the first call.
     */
    public ActionBean(Actions action)
	{
    	contextType = action.getContextType();
		type = action.getType();
		name = action.getName();
		baseActionName = action.getBaseActionName();
		workflowName = action.getWorkflowName();
		identifier = action.getIdentifier();
		actionId = action.getActionId();
		criteriaString = action.getCriteriaString();
		criteriaType = action.getCriteriaType();
		isHeaderAction = action.isHeaderAction();
		isMenuAction = action.isMenuAction();
		isRowAction = action.isRowAction();
		isMultipleRecAction = action.isMultipleRecAction();
		viewActionId = action.getViewActionId();
		isHiddenAction = action.isHiddenAction();
		viewCompBean = action.getViewCompBean();
		singleRecConfirmMessage = action.getSingleRecConfirmMsg();
		viewCompId = action.getViewCompId();
		bulkRecConfirmMessage = action.getBulkRecConfirmMsg();
		isSingleRecConfirmMsgPresent = action.isSingleRecConfirmMsgPresent();
		isBulkRecConfirmMsgPresent = action.isBulkRecConfirmMsgPresent();
		successMsg = action.getSuccessMsg();
	}
    
    /**
     * Returns whatever reference was last stored; it is null unless it was set here or copied from
     * an action.
     */
    public ViewComponentBean getViewCompBean() {
		return viewCompBean;
	}

	public void setViewCompBean(ViewComponentBean viewCompBean) {
		this.viewCompBean = viewCompBean;
	}

	public void setIsHiddenAction(boolean isHiddenAction) {
		this.isHiddenAction = isHiddenAction;
	}

	public boolean isHiddenAction() {
		return isHiddenAction;
	}

	public String getSuccessMsg() {
        return successMsg;
    }

    public void setSuccessMsg(String successMsg) {
        this.successMsg = successMsg;
    }

    public void setContextType(Integer contextType) {
        this.contextType = contextType;
    }

    public Integer getContextType() {
        return contextType;
    }
    
	public void setType(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setBaseActionName(String baseActionName) {
        this.baseActionName = baseActionName;
    }

    public String getBaseActionName() {
        return baseActionName;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

	public Long getActionId() {
		return actionId;
	}

	public void setActionId(Long actionId) {
		this.actionId = actionId;
	}
	
	public String getCriteriaType() {
		return criteriaType;
	}

	public void setCriteriaType(String criteriaType) {
		this.criteriaType = criteriaType;
	}

	public String getCriteriaString() {
		return criteriaString;
	}

	public void setCriteriaString(String criteriaString) {
		this.criteriaString = criteriaString;
	}

	public Object getViewActionId() {
		return viewActionId;
	}
	
	public void setViewActionId(Object viewActionId) {
		this.viewActionId = viewActionId;
	}
	
	public void setSingleRecConfirmMsg(ActionMessage singleRecConfirmMessage) {
		this.singleRecConfirmMessage = singleRecConfirmMessage;
	}
	
	public ActionMessage getSingleRecConfirmMsg() {
		return singleRecConfirmMessage;
	}
	
	public void setBulkRecConfirmMsg(ActionMessage bulkRecConfirmMessage) {
		this.bulkRecConfirmMessage = bulkRecConfirmMessage;
	}
	
	public ActionMessage getBulkRecConfirmMsg() {
		return bulkRecConfirmMessage;
	}
	
	public void setIsSingleRecConfirmMsgPresent(boolean isSingleRecConfirmMsgPresent) {
		this.isSingleRecConfirmMsgPresent = isSingleRecConfirmMsgPresent;
	}
	
	public boolean isSingleRecConfirmMsgPresent() {
		return isSingleRecConfirmMsgPresent;
	}
	
	public void setIsBulkRecConfirmMsgPresent(boolean isBulkRecConfirmMsgPresent) {
		this.isBulkRecConfirmMsgPresent = isBulkRecConfirmMsgPresent;
	}
	
	public boolean isBulkRecConfirmMsgPresent() {
		return isBulkRecConfirmMsgPresent;
	}

	public Boolean isHeaderAction() {
		return isHeaderAction;
	}

	public void setIsHeaderAction(Boolean isHeaderAction) {
		this.isHeaderAction = isHeaderAction;
	}

	public Boolean isMenuAction() {
		return isMenuAction;
	}

	public void setIsMenuAction(Boolean isMenuAction) {
		this.isMenuAction = isMenuAction;
	}

	public Boolean isRowAction() {
		return isRowAction;
	}

	public void setIsRowAction(Boolean isRowAction) {
		this.isRowAction = isRowAction;
	}

	public Boolean isMultipleRecAction() {
		return isMultipleRecAction;
	}

	public void setIsMultipleRecAction(Boolean isMultipleRecAction) {
		this.isMultipleRecAction = isMultipleRecAction;
	}

	public String getWorkflowName() {
		return workflowName;
	}

	public void setWorkflowName(String workflowName) {
		this.workflowName = workflowName;
	}

	public Long getViewCompId() {
		return viewCompId;
	}

	public void setViewCompId(Long viewCompId) {
		this.viewCompId = viewCompId;
	}
}
