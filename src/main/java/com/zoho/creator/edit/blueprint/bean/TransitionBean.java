/*
 * Holds one blueprint transition as a mutable bean: its id, link and display names, source and
 * target stage names, form, chart data and owning blueprint, plus a component status exposed
 * through ComponentBeanStatus. Strings default to empty and type and operationType to zero, so
 * unset values read as blank or zero. The id, form id, chart data, blueprint id, status and
 * blueprint bean stay null until set.
 */
package com.zoho.creator.edit.blueprint.bean;

import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.creator.deluge.dszip.ComponentBeanStatus;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;

import org.json.JSONObject;

public class TransitionBean implements ComponentBeanStatus{
	
	/**
	 * Typed as Object because it may hold either a plain Long or a UniqueValueHolder wrapping one;
	 * getTransitionIdLong handles both forms.
	 */
	private Object transitionId;
	private String linkName = "";
	private String displayName = "";
	private String fromStage = "";
	private String toStage = "";
	private int type = 0;
	private String formLinkName = "";
	private Long formId;
	private JSONObject chartData;
	private Long blueprintId;
	/**
	 * Boxed, unlike type, so it starts at 0 but can be set to null through its setter.
	 */
	private Integer operationType = 0;
	private ComponentMetadataConstants.ComponentStatus componentStatus;
	private BlueprintBean blueprintBean;

	public Object getTransitionId() 
	{
		return transitionId;
	}
	/**
	 * Unwraps a UniqueValueHolder to its value, otherwise casts directly; a null id yields null,
	 * and any non-Long value throws ClassCastException.
	 */
	public Long getTransitionIdLong() 
	{
		if(transitionId instanceof UniqueValueHolder) 
		{
			return (Long)((UniqueValueHolder)transitionId).getValue();
		}
		return (Long)transitionId;
	}

	public void setTransitionId(Object transitionId) 
	{
		this.transitionId = transitionId;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getFromStage() {
		return fromStage;
	}

	public void setFromStage(String fromStage) {
		this.fromStage = fromStage;
	}

	public String getToStage() {
		return toStage;
	}

	public void setToStage(String toStage) {
		this.toStage = toStage;
	}

	public JSONObject getChartData() {
		return chartData;
	}

	public void setChartData(JSONObject maps) {
		this.chartData = maps;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public Integer getOperationType() {
		return operationType;
	}
	public void setOperationType(Integer operationType) {
		this.operationType = operationType;
	}
	public String getFormLinkName() {
		return formLinkName;
	}
	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}
	public Long getFormId() {
		return formId;
	}
	public void setFormId(Long formId) {
		this.formId = formId;
	}
	public Long getBlueprintId() {
		return blueprintId;
	}
	public void setBlueprintId(Long blueprintId) {
		this.blueprintId = blueprintId;
	}
	public BlueprintBean getBlueprintBean() {
		return blueprintBean;
	}
	public void setBlueprintBean(BlueprintBean blueprintBean) {
		this.blueprintBean = blueprintBean;
	}
	
	public void setComponentStatus(ComponentMetadataConstants.ComponentStatus componentStatus) {
		this.componentStatus = componentStatus;
	}
	public ComponentMetadataConstants.ComponentStatus getComponentStatus() {
		return componentStatus;
	}
	
}
