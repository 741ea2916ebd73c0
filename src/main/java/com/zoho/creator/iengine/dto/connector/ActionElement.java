/*
 * Holds one node of a tree of connector action elements. Each node records its own id and its
 * parent's id, the action it belongs to (by id and link name), a type, and a sequence number. It
 * also holds a resource field reference and a config parameter reference, each as an id plus a
 * link name. Child nodes sit in subGroup, so a tree can be expressed by nested lists, by parent
 * ids, or both. Integer overloads of the type setters turn numeric codes into the enum types.
 */
package com.zoho.creator.iengine.dto.connector;

import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connector.ZCConnector;

import java.util.List;

public class ActionElement {
	
	/**
	 * Name used for a root element; it is paired with ROOT_ELEMENT_SEQUENCE below.
	 */
	public static final String ROOT_ELEMENT_NAME = "ROOT";

	public static final int ROOT_ELEMENT_SEQUENCE = 0;
	
	/**
	 * elementId and parentElementId are boxed Long, so an unset id stays null, unlike the
	 * primitive long ids further down, which read 0 when never set.
	 */
	private Long elementId;

	private Long parentElementId;

	private String actionLinkname;

	private Long actionId;

	private String componentName;

	/**
	 * Set either directly as an enum or through the integer overload of setType.
	 */
	private ZCIntegServiceAction.ActionElementType type;

	private int sequenceNumber;

	/**
	 * Exposed through getResourceField and setResourceField, not a name containing "Id"; it is 0
	 * until assigned.
	 */
	private long resourceFieldId;

	private  String resourceFieldLinkName;

	/**
	 * Exposed through getConfigParam and setConfigParam; it is 0 until assigned.
	 */
	private long configParamId;

	private String configParamLinkName;

	private ZCConnector.ParamType configParamType;

	private String apiLinkName;

	/**
	 * Children of this element; the getter and setter pass the same list reference, so changes to
	 * the list are visible through both.
	 */
	private List<ActionElement> subGroup;

	private boolean isMandatory;

	public String getActionLinkname() {
		return actionLinkname;
	}

	public void setActionLinkname(String actionLinkname) {
		this.actionLinkname = actionLinkname;
	}

	public Long getActionId() {
		return actionId;
	}

	public void setActionId(Long actionId) {
		this.actionId = actionId;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public ZCIntegServiceAction.ActionElementType getType() {
		return type;
	}

	public void setType(ZCIntegServiceAction.ActionElementType type) {
		this.type = type;
	}
	/**
	 * Maps code 1 to CONFIG_PARAM, 2 to RESOURCE_FIELD, 3 to GROUP and 4 to DYNAMIC_FIELD_GROUP.
	 * Any other code, such as 0 or 5, matches no case and leaves the current type as it was, which
	 * is null on a new object.
	 */
	public void setType(int type) {
		switch(type) {
			case 1:
				this.type = ZCIntegServiceAction.ActionElementType.CONFIG_PARAM;
				break;
			case 2:
				this.type = ZCIntegServiceAction.ActionElementType.RESOURCE_FIELD;
				break;
			case 3:
				this.type = ZCIntegServiceAction.ActionElementType.GROUP;
				break;
			case 4:
				this.type = ZCIntegServiceAction.ActionElementType.DYNAMIC_FIELD_GROUP;
				break;
		}
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public long getResourceField() {
		return resourceFieldId;
	}

	public void setResourceField(long resourceField) {
		this.resourceFieldId = resourceField;
	}

	public String getResourceFieldLinkName() {
		return resourceFieldLinkName;
	}

	public void setResourceFieldLinkName(String resourceFieldLinkName) {
		this.resourceFieldLinkName = resourceFieldLinkName;
	}

	public long getConfigParam() {
		return configParamId;
	}

	public void setConfigParam(long configParam) {
		this.configParamId = configParam;
	}

	public String getConfigParamLinkName() {
		return configParamLinkName;
	}

	public void setConfigParamLinkName(String configParamLinkName) {
		this.configParamLinkName = configParamLinkName;
	}

	public ZCConnector.ParamType getConfigParamType() {
		return configParamType;
	}

	public void setConfigParamType(ZCConnector.ParamType configParamType) {
		this.configParamType = configParamType;
	}

	/**
	 * Converts the code with ZCConnector.ParamType.fromValue; what an unknown code yields depends
	 * on that method.
	 */
	public void setConfigParamType(int configParamTypeInt) {
		this.configParamType = ZCConnector.ParamType.fromValue(configParamTypeInt);
	}

	public String getApiLinkName() {
		return apiLinkName;
	}

	public void setApiLinkName(String apiLinkName) {
		this.apiLinkName = apiLinkName;
	}

	public List<ActionElement> getSubGroup() {
		return subGroup;
	}

	public void setSubGroup(List<ActionElement> subGroup) {
		this.subGroup = subGroup;
	}

	public Long getElementId() {
		return elementId;
	}

	public void setElementId(Long elementId) {
		this.elementId = elementId;
	}

	public Long getParentElementId() {
		return parentElementId;
	}

	public void setParentElementId(Long parentElementId) {
		this.parentElementId = parentElementId;
	}

	/**
	 * False until setMandatory(true) is called.
	 */
	public boolean isMandatory() {
		return isMandatory;
	}

	public void setMandatory(boolean isMandatory) {
		this.isMandatory = isMandatory;
	}
}
