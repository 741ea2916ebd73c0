/*
 * A bean for a button form component, holding its action type, button type and button ID; action
 * type defaults to 1, button type to 61, and the ID stays null until set.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

public class ButtonComponentBean extends DelugeFormComponentBean {
	
	private Integer actionType  = 1;
	private Integer buttonType = 61;
	private Long buttonId = null;
	
	public ButtonComponentBean(String displayName,String labelName)
	{
		super(displayName,labelName);
	}
	
	public Long getButtonId()
	{
		return buttonId;
	}
	
	public void setButtonId(Long buttonId)
	{
		this.buttonId = buttonId;
	}
	
	public Integer getActionType()
	{
		return actionType;
	}
	
	public void setActionType(Integer actionType)
	{
		this.actionType = actionType;
	}

	public Integer getButtonType()
	{
		return buttonType;
	}
	
	public void setButtonType(Integer buttonType)
	{
		this.buttonType = buttonType;
	}

	/**
	 * A button reports itself as not editable, whatever values its setters hold.
	 */
	@Override
	public boolean isEditableComponent() {
		return false;
	}
}
