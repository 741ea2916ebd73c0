/*
 * Supplies the shared state and helpers for form script actions: the client interface, web
 * application, form, admin and login users, and a string-keyed config map. Subclasses implement
 * the submit, validate, commit and success hooks. Script fields are computed by running each
 * field's workflow and writing its result back into the shared workflow variable table. Formula
 * fields are computed by handing that same table to CalculateFormula, with the application
 * resolved according to the IS_LOOKUP config entry.
 */
package com.adventnet.appcreator.impl;

import com.adventnet.appcreator.objects.Form;
import com.adventnet.appcreator.objects.FormComponent;
import com.adventnet.appcreator.objects.WebApplication;
import com.adventnet.appcreator.objects.ZCUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ZCDataValidation;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ScriptAction {
	
	protected static final MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
	private static final Logger LOGGER = Logger.getLogger(ScriptAction.class.getName());
	protected static final String INVOKED_BY="creator";

	
	protected ClientInterfaceImpl clientObject = null;
	protected WebApplication webApplication = null;
	protected Form formObject = null;
	private ZCUser zcAdminUser = null;
	private ZCUser zcLoginUser = null;
	/**
	 * Passed as a whole to ZCDataValidation.formatFieldValue, so field formatting sees the same
	 * settings that callers stored through setConfig.
	 */
	private Map configMap = new HashMap();
	protected ZCApplication zcApplication = null;
	
	public void setConfig(String configName, Object configValue){
		configMap.put(configName,configValue);
	}
	
	public Object getConfig(String configName){
		return configMap.get(configName);
	}
	
	private Map getConfigMap(){
		return configMap;
	}
	
	public ZCUser getAdminUser() {
		return zcAdminUser;
	}
	
	public ZCUser getLoginUser() {
		return zcLoginUser;
	}
	
	protected void setAdminUser(ZCUser zcAdminUser) {
		this.zcAdminUser = zcAdminUser;
	}
	
	protected void setLoginUser(ZCUser zcLoginUser) {
		this.zcLoginUser = zcLoginUser;
	}
	
	
	
	/**
	 * Blank messages are skipped, so an entry already stored under msgKey is not replaced with
	 * empty text.
	 */
	protected void setMsgInResponseMap(Map responseMap, String msgKey, String msgToSet){
		if(!ZCDataValidation.isBlank(msgToSet)){
			responseMap.put(msgKey, msgToSet);
		}
	}
	
	/**
	 * Builds an HTML table with one localized header row, then one row per form component in
	 * formObject order. Each value is looked up in workflowTempVars by labelName and formatted
	 * before use. formObject must be set before this is called.
	 */
	protected String getFormDataStrForSendMail(Hashtable workflowTempVars){
		String sendMailStr = "<br><br><table style='font-size:13px;'><tr><th colspan=2 align=left>"+AppCreatorUtil.getMessage((Locale)getConfig("CURRENT_LOCALE"),"zc.formedit.usersubmitteddata")+"</th></tr>";
		Iterator formCompItr = formObject.formComponents.iterator();
		while (formCompItr.hasNext()) {
			FormComponent formComponent = (FormComponent)formCompItr.next() ;
			String fieldValueStr = ZCDataValidation.formatFieldValue(formComponent, workflowTempVars.get(formComponent.labelName), getConfigMap());
			sendMailStr = sendMailStr+"<tr><td>"+formComponent.displayName+"</td><td>"+fieldValueStr+"</td></tr>";
		}
		sendMailStr += "</table>";
		return sendMailStr;
	}
	
	
	/**
	 * This will calculate the formula for script field.
	 * 
	 */
	public Hashtable calculateFormula(Hashtable workflowTempVars) throws Exception {
		// When no component of type 15 exists, the table is returned unchanged and the client
		// object is left untouched.
		List<FormComponent> scriptFormComponents = formObject.getFCForComponentType(15);
		if(!scriptFormComponents.isEmpty()) 
		{
			clientObject.setActionScriptType(1000);
			Iterator formComponentsItr = scriptFormComponents.iterator();
			while (formComponentsItr.hasNext()) 
			{
				FormComponent formComponent = (FormComponent)formComponentsItr.next() ;
				// The client object carries the current component id, updated before each field's
				// workflow starts.
				clientObject.setFormComponentId(formComponent.formComponentID);
				ExecuteWorkFlow execWorkFlowObj = new ExecuteWorkFlow() ;
				try 
				{  
					// Every result goes back into workflowTempVars, so a later field's workflow
					// sees values computed by earlier fields, and order matters.
					execWorkFlowObj.start("appcreatorgen", formComponent.workflowID, workflowTempVars , clientObject, true,false );
					WorkFlowMessage workFlowMsgObj = execWorkFlowObj.getMessage();
					Object fieldValueObj = workFlowMsgObj.getTemplateData(formComponent.workflowName, formComponent.labelName);
					if(fieldValueObj != null) {
						// BigDecimal results are stored as double, e.g. 12.50 becomes 12.5, so
						// precision beyond double is lost.
						if(fieldValueObj instanceof BigDecimal){
							fieldValueObj = ((BigDecimal)fieldValueObj).doubleValue();
						}
						// A null result leaves any earlier value for this label in place.
						workflowTempVars.put(formComponent.labelName , fieldValueObj);
					}
				} catch (Exception e) 
				{ 
					// A failing field is logged and skipped, the remaining fields are still
					// computed, and its exception does not reach the caller.
					LOGGER.log(Level.WARNING, "Script field calculation failed for " + formComponent.labelName, e);
					continue ;
				 }
			}
			
		}
		return workflowTempVars;
	}
	
	/**
	 * This will calculate the formula fields through CalculateFormula.
	 * 
	 */
	public void calculateFormulaForFile(Hashtable workflowTempVars) throws Exception  {
	    ZCApplication zcApp = null;
	    // An absent IS_LOOKUP counts as false, while a non-Boolean value throws
	    // ClassCastException.
	    boolean isLookup = getConfig("IS_LOOKUP")!=null?((Boolean) getConfig("IS_LOOKUP")).booleanValue() : Boolean.FALSE.booleanValue();
	    if(isLookup) {
	    	// In lookup mode the application comes from the form's owner. Otherwise it comes from
	    	// webApplication's id.
	    	zcApp = MMB.getForm(formObject.formID).getApplication();
		} else {
			zcApp = MMB.getApplication(webApplication.applicationID);
		}
		
		CalculateFormula.calculateFormulaFields(workflowTempVars, getAdminUser(), getLoginUser(), zcApp.getApplicationId(), zcApp.getApplicationLinkName(), formObject.componentName, (String)configMap.get("CURRENT_IP_ADDRESS"));
	}
	
	
	
	/**
	 * Each stage hook receives the record action map and the shared workflow variables and returns
	 * a result map.
	 */
	public abstract Map executeOnSubmit(Map recordActionMap, Hashtable workflowTempVars) throws Exception ;
	
	public abstract Map executeOnValidate(Map recordActionMap, Hashtable workflowTempVars) throws Exception ;

	public abstract Map executeOnCommit(Map recordActionMap, Hashtable workflowTempVars) throws Exception ;

	public abstract Map executeOnSuccess(Map recordActionMap, Hashtable workflowTempVars) throws Exception ;
}
