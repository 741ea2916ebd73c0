/*
 * Base for dashboards that list an application's forms for one workflow type, holding the type and
 * app link name that subclasses use in getForms and getWorkflows. getInstance picks the subclass
 * from the type. getFormsByWorkflowCategory loads the app, keeps only forms of type 1 and files
 * each one under a with- or without-workflows key, based on the given set of form ids that have
 * workflows.
 */
package com.zoho.creator.edit.workflow;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.edit.workflow.interfaces.WorkflowDashboardAPI;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class WorkflowDashboard implements WorkflowDashboardAPI {

	protected static final Logger LOGGER = Logger.getLogger(WorkflowDashboard.class.getName());
	protected int workflowType;
	protected String appLinkName;
	
	
	public abstract JSONObject getForms() throws Exception;	
	public abstract JSONArray getWorkflows(String formLinkName) throws Exception;

	public WorkflowDashboard(int workflowType,String appLinkName){
		this.workflowType = workflowType;
		this.appLinkName = appLinkName;
	}
	
	/**
	 * Returns a BatchProcessDashboard for type 14 and null for any other type, so callers must
	 * handle null.
	 */
	public static WorkflowDashboard getInstance(int workflowType, String appLinkName) {
		switch(workflowType) {
	    	case 14		:	return new BatchProcessDashboard(workflowType, appLinkName);
	    }
	    return null;
	}
	
	/**
	 * Maps a workflow type to the two JSON keys that forms are grouped under; type 14 is the only
	 * mapped type, and any other type gives null.
	 */
	private enum FormCategoryKey {
		
		BatchProcess("FORMS_WITH_WORKFLOWS","FORMS_WITHOUT_WORKFLOWS");
		
		private String withWorkflows;
		private String withoutWorkflows;
		
		private FormCategoryKey(String withWorkflows,String withoutWorkflows) {
			this.withWorkflows = withWorkflows;
			this.withoutWorkflows = withoutWorkflows;
		}
		private static FormCategoryKey getFormCategory(int workflowType) {
			switch(workflowType) {
		    	case 14		:	return BatchProcess;
		    }
			return null;
		}
	}
	
	protected ZCApplication getAppInstance() throws Exception {
		ZCApplication app =  MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		return app;
	}
	
	protected JSONObject getFormsByWorkflowCategory(Set<Long> formsWithWorkfows) throws Exception {
		
		JSONObject formsJSON = new JSONObject();
		
		ZCApplication app = getAppInstance();
		List<Form> forms = app.getFormEntitiesList();
		
		for(Form form : forms){
			
			Page_Component pageComponent = form.getFormIdBean();
			
			// Only normal forms are listed
			if(form.getFormType().intValue() != 1) {
				continue;
			}
			
			JSONObject formObj = new JSONObject();
			formObj.put("formDisplayName", IAMEncoder.encodeHTML(pageComponent.getDisplayName()));
			formObj.put("formLinkName", pageComponent.getComponentName());
			
			// Assumes workflowType has a FormCategoryKey entry; for type 14, a form whose id is in
			// the set goes under FORMS_WITH_WORKFLOWS, and otherwise under
			// FORMS_WITHOUT_WORKFLOWS.
			FormCategoryKey formCategory = FormCategoryKey.getFormCategory(workflowType);
			String category = formsWithWorkfows.contains(form.getFormId()) ? formCategory.withWorkflows : formCategory.withoutWorkflows;
			
			// Arrays are created on first use, so a key appears only if some form falls in it.
			// With an empty id set, every listed form lands under the without key and the with key
			// is absent.
			JSONArray formList = formsJSON.optJSONArray(category);
			if(formList == null) {
				formList = new JSONArray();
				formsJSON.put(category, formList);
			}
			
			formList.put(formObj);
			
		}
		
		return formsJSON;
	}

}
