package com.zoho.creator.bean.workflow;

import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.util.List;

/**
 * Form-level workflow data. Every wrapper field starts null and stays null until its setter is
 * called, so null means "not set", not zero.
 */
public class FormWorkflowBean extends AppWorkflowBean{
	
	private Long formID = null;
    private Integer formEventType = null ;
    private Integer subEventType = null ;
    private String formCompLinkName = null;
    private String subFormCompLinkName = null;
    private Long formCompID = null;
    private Long subFormCompID = null;
   	private Long buttonID = null ;
    private Integer buttonEventType = null;
    /**
     * No default list, so getExecuteon() returns null until setExecuteon is called.
     */
    private List<Integer> executeon;
    private boolean isNewScriptVersion;
    private String btnLinkName;
    private ButtonComponentBean btnBean;
    
   	/**
	 * For new form with no active link field
	 * @param wfType
	 * @param appBean
	 * @return FormWorkflowBean
	 */
   	public static FormWorkflowBean getInstance(int wfType , SymbolTable appBean) {
   		// Same as the three-argument factory with a null form link name.
   		return getInstance(wfType , appBean , null);
   	}
    /**
	 * For new form with active link field
	 * @param wfType
	 * @param appBean
	 * @param formLinkName
	 * @return FormWorkflowBean
	 */
    public static FormWorkflowBean getInstance(int wfType , SymbolTable appBean , String formLinkName) {
    	// Only type, app bean and form link name are set here. Form, button and event fields stay
    	// null until set.
    	FormWorkflowBean formWfBean = new FormWorkflowBean();
    	formWfBean.setType(wfType);
    	formWfBean.setAppBean(appBean);
    	formWfBean.setFormLinkName(formLinkName);
    	return formWfBean ;
    }
    public String getBtnLinkName() {
    	return this.btnLinkName;
    }
    
    public void setBtnLinkName(String btnLinkName) {
    	this.btnLinkName = btnLinkName;
    }
    
    public ButtonComponentBean getBtnBean() {
    	return this.btnBean;
    }
    public void setBtnBean(ButtonComponentBean btnBean) {
    	this.btnBean = btnBean;
    }
	/**
	* This method is used to set form id
	* @param formID
	*/  
    public void setFormID(Long formID){
	   	this.formID = formID;
   	}
   	/**
	* This method is used to get form id
	* @return formID
	*/
   	public Long getFormID() {
   		return formID;
   	}
   	  /**
	* This method is used to set button event type
	* @param	buttonEventType
	*/
  	public void setButtonEventType(Integer buttonEventType)
    {
    	this.buttonEventType = buttonEventType;
    }
  	/**
  	* This method is used to get button event type
  	* @return buttonEventType
	*/
    public Integer getButtonEventType()
    {
    	return buttonEventType;
    }
    /**
	* This method is used to set workflow event type
	* @param	formEventType
	*/
    public void setFormEventType(Integer formEventType)
    {
    	this.formEventType = formEventType;
    }
    /**
	* This method is used to get workflow event type
	* @return	formEventType
	*/
    public Integer getFormEventType()
    {
    	return formEventType;
    }
    /**
	* This method is used to set button id
	* @param	buttonID
	*/
    public void setButtonID(Long buttonID) {
    	this.buttonID = buttonID;
    }
    /**
	* This method is used to get button id
	* @return	buttonID
	*/
    public Long getButtonID() {
    	return buttonID;
    }

    @Override
    public List<Integer> getExecuteon()
    {
        return executeon ;
    }

    @Override
    public void setExecuteon(List<Integer> executeon)
    {
        this.executeon = executeon;
    }
    /**
     * Can only turn the flag on. Once set, it cannot be cleared on this instance.
     */
    public void setisNewScriptVersion() {
    	isNewScriptVersion = true;
    }
    public boolean isNewScriptVersion() {
    	return isNewScriptVersion;
    }
    
    /**
     * Takes a primitive int, so this setter can never store null. getSubEventType() returns null
     * only while it has never been called.
     */
    public void setSubEventType(int subEvent)
   	{
   		// The int is autoboxed into the Integer field.
   		this.subEventType = subEvent;
   	}
   	
   	public Integer getSubEventType()
   	{
   		return subEventType ;
   	}
   	
	public void setFormCompLinkName(String fieldName) {
		formCompLinkName = fieldName ;
	}
	
	public String getFormCompLinkName(){
		return formCompLinkName;
	}
	public void setSubFormCompLinkName(String subFieldName)
	{
		subFormCompLinkName = subFieldName ;
	}
	
	public String getSubFormCompLinkName(){
		return subFormCompLinkName;
	}
	
	public void setFormCompID(Long formCompId){
		formCompID = formCompId;
	}
	
	public Long getFormCompID(){
		return formCompID;
	}
	
	public void setSubFormCompID(Long subFormCompId)
	{
		subFormCompID = subFormCompId ; 
	}
	
	public Long getSubFormCompID()
	{
		return subFormCompID;
	}
    
}
