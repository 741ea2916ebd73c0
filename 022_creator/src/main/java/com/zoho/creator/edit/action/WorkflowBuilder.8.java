package com.zoho.creator.edit.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.integration.Conversion;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reorders workflow actions between groups, loads the editor's workflow data into
 * the value stack, and builds the field and page maps used by workflow forms.
 */
public class WorkflowBuilder extends ApplicationEditBean{

    Logger LOGGER = Logger.getLogger(WorkflowBuilder.class.getName());
    
    
    /**
     * Moves actions between two groups of one workflow and renumbers both groups. fromGroupObj and
     * toGroupObj map action link names to their new sequence numbers, and each value must parse as
     * an int. Any failure is only logged, so the caller never sees an error.
     */
    public void updateActionSeqNo() {
        try {
        	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCWorkflows workflow = app.getWorkflow(request.getParameter("workflowName"));
            String fromGroupName = request.getParameter("fromGroupName");
            JSONObject fromGroupObj = new JSONObject(request.getParameter("fromGroupObj"));
            Long fromGroupId = workflow.getGroupEntity(fromGroupName).getGroupId();
            String toGroupName = request.getParameter("toGroupName");
            JSONObject toGroupObj = new JSONObject(request.getParameter("toGroupObj"));
            Long toGroupId = workflow.getGroupEntity(toGroupName).getGroupId();
            SelectQuery actionsQuery = (SelectQuery)new SelectQueryImpl((Table)new Table("App_Workflow_Actions"));
            actionsQuery.addSelectColumn(new Column((String)null, "*"));
            actionsQuery.setCriteria(new Criteria (Column.getColumn("App_Workflow_Actions","GROUP_ID"),fromGroupId, Criteria.EQUAL));
            DataObject workflowDo = ZohoCreatorUtil.getPersistence().get(actionsQuery);
            Iterator<Row> actionRows = workflowDo.getRows("App_Workflow_Actions");
            while(actionRows.hasNext()){
                Row actionRow = actionRows.next();
                String actionName = (String)actionRow.get("LINK_NAME");
                // actions no longer listed in the source group have been moved to the target group
                boolean isMoved = !fromGroupObj.has(actionName);
                if(isMoved){                   
                    actionRow.set("GROUP_ID", toGroupId);
                }
                // A moved action takes its number from toGroupObj and a kept one from
                // fromGroupObj. If the link name is missing from the chosen object, get throws and
                // nothing from the first pass is saved.
                String seqNo = isMoved ? toGroupObj.get(actionName).toString() : fromGroupObj.get(actionName).toString();
                actionRow.set("SEQUENCE_NUMBER", Integer.parseInt(seqNo));
                workflowDo.updateRow(actionRow);
            }
            ZohoCreatorUtil.getPersistence().update(workflowDo);
            // An empty fromGroupObj means every action left the source group. The group row is
            // then deleted only when it has no CRITERIA_ID, so a group with a criteria survives
            // with no actions.
            if(fromGroupObj.length() == 0){
                SelectQuery groupQuery = (SelectQuery)new SelectQueryImpl((Table)new Table("App_Workflow_Groups"));
                groupQuery.addSelectColumn(new Column((String)null, "*"));
                groupQuery.setCriteria(new Criteria (Column.getColumn("App_Workflow_Groups","GROUP_ID"),fromGroupId, Criteria.EQUAL));
                DataObject wfGroupObj = ZohoCreatorUtil.getPersistence().get(groupQuery);                
                Row wfGroupRow = wfGroupObj.getRow("App_Workflow_Groups");
                Long criteriaId = (Long)wfGroupRow.get("CRITERIA_ID");
                if(criteriaId == null){
                    ZohoCreatorUtil.getPersistence().delete(wfGroupRow);
                }
            }  
            
            // The source group's changes are already saved, so this re-read also returns the moved
            // actions. Every action now in the target group is renumbered from toGroupObj. Each of
            // their link names must be a key there, or a JSONException stops the loop after the
            // source group is already committed.
            actionsQuery.setCriteria(new Criteria (Column.getColumn("App_Workflow_Actions","GROUP_ID"),toGroupId, Criteria.EQUAL));
            workflowDo = ZohoCreatorUtil.getPersistence().get(actionsQuery);
            actionRows = workflowDo.getRows("App_Workflow_Actions");
            while(actionRows.hasNext()){
                Row actionRow = actionRows.next();
                String actionName = (String)actionRow.get("LINK_NAME");                               
                String seqNo = toGroupObj.get(actionName).toString();                
                actionRow.set("SEQUENCE_NUMBER", Integer.parseInt(seqNo));
                workflowDo.updateRow(actionRow);
            }
            ZohoCreatorUtil.getPersistence().update(workflowDo);
            PopulationBean populationBean = (PopulationBean)BeanUtil.lookup("PopulationBean");
            populationBean.updateWFModifiedByAndTime(workflow);
            // Packaging modified time is bumped as FORMWORKFLOWC5 for form, custom action and
            // stateless button workflows, and as SCHEDULEC5 for custom and form events. Any other
            // kind only gets the modified-by and time update above.
            if (workflow.isFormWorkflow() || workflow.isCustomActionWorkflow() || workflow.isStatelessButtonWorkflow())
			{
			  AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), workflow.getWorkflowId(), true);
			} 
			else if (workflow.isCustomEvent() || workflow.isFormEvent())
		    {
			  AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue(), workflow.getWorkflowId(), true);
    		}
        }
        catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
    }
        
    
    	
	/**
	 * Fills the value stack for the workflow action editor. A null form is allowed and gets empty
	 * FORMFIELDS, RelatedFormFields and existCustomProcess instead of the form-specific entries.
	 */
	private void loadActionDetails(ZCApplication app, ZCForm form, int eventType) throws Exception {
		
		ZCConnections zcConnections = null;
		// C6 accounts read connections scoped to this application, while other accounts read the
		// account-wide set.
		if (SpaceUtil.isC6Account()) {
			zcConnections = ZCConnections.getInstance(app.getApplicationId());
		} else {
			zcConnections = ZCConnections.getInstance();	// No I18N
		}
		addToValueStack("smsConnections", zcConnections.fetchByContext(IntegrationContext.TaskService.NOTIFICATION_SERVICE));
		MetaManagerBeanImpl.getInstance();
		String appAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
		addToValueStack("isAdminEmailVerified", CreatorIAMUtil.isEmailConfirmed(appAdminEmail)); // No I18N
		// The owner zuid is compared as a string against the login zuid.
		addToValueStack("isAdminUser", AppCreatorUtil.getLoginUserZuid().equals(AppCreatorUtil.getOwnerZuid().toString()));
		addToValueStack("appAdminEmail",appAdminEmail);
		ZohoCreatorBean zohoCreatorBean=(ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",getSharedBy());
		addToValueStack("isEmailVerifyAllowed",zohoCreatorBean.isEmailVerificationEnabled()); //no i18n

		List<Map<String, String>> viewsList = new ArrayList<Map<String, String>>();
		Iterator<Page_Component> pageComponentIterator = app.getViewsAndReportsPageComps().iterator();
		while (pageComponentIterator.hasNext()) {
			Page_Component pageComponent = pageComponentIterator.next();
			Map<String, String> views = new HashMap<String, String>();
			views.put("linkName", pageComponent.getComponentName()); // No i18n
			views.put("dispName", IAMEncoder.encodeHTML(pageComponent.getDisplayName())); // No I18N
			// Each entry is tagged "view" or "report" so the page can tell them apart.
			views.put("type", app.getAppComponentsDetails().isView(pageComponent.getPageComponentId()) ? "view" : "report"); // No i18n
			viewsList.add(views);
		}
		addToValueStack("views", viewsList);

		pushNotificationDetails(app, form);
		// Only with a form are ZCFORM, subforms and the custom process parameters pushed.
		if (form != null) {
			addToValueStack("ZCFORM", form); //No I18n
			addToValueStack("FORMFIELDS", ZohoCreatorUtil.getWorkflowFields(form));// No  I18N
			addToValueStack("RelatedFormFields",WorkflowUtil.getRelatedfields(form));// No  I18N
			addToValueStack("subforms", getSubforms(form));// No I18N
			addToValueStack("wfFormFields", Conversion.toList(ZohoCreatorUtil.getFormFieldsForWorkflow(form)));// No I18N
			addToValueStack("setFieldTaskfields", Conversion.toList( ZohoCreatorUtil.getFormFieldsForSetTask(form)));// No I18N
			addToValueStack("formFieldsConfig", getFormFieldsConfig(form));//No I18N
			addToValueStack("verifiedEmails", new JSONArray(ZohoCreatorUtil.getVerifiedEmailAdresses()));
			addToValueStack("newformfields", WorkflowUtil.getEventsFields(form, 0));//No I18N
			addToValueStack("usersFields", WorkflowUtil.getUsersFields(form));//No I18N
			loadCustomProcessParams(form, eventType);
		} else {
			addToValueStack("FORMFIELDS", new JSONArray());// No I18N
			addToValueStack("RelatedFormFields",new JSONObject());// No I18N
			addToValueStack("verifiedEmails", new JSONArray(ZohoCreatorUtil.getVerifiedEmailAdresses()));
			addToValueStack("existCustomProcess", new JSONObject());//No I18N
		}
		Map<String, String> pages = new HashMap<String, String>();// No  I18N
		List<ZCPages> pageEnts = app.getZCPageEntitiesList();
		for (int i= 0 ; i < pageEnts.size() ; i++) {
			ZCPages pageEnt = pageEnts.get(i);
			Page_Component comp = (Page_Component)pageEnt.getZcpagesIdBean();
			pages.put(comp.getComponentName(), IAMEncoder.encodeHTML(comp.getDisplayName()));// No  I18N
		}
		addToValueStack("pages", pages);// No I18N
		
		// Unlike allForms, this map keeps stateless forms too. It is keyed by component name, so a
		// repeated name keeps only the last display name.
		Map<String, String> forms = new HashMap<String, String>();// No  I18N
		List<Form> formEnts = app.getFormEntitiesList();
		for (int i= 0 ; i < formEnts.size() ; i++) {
			Form formEnt = formEnts.get(i);
			Page_Component comp = (Page_Component)formEnt.getFormIdBean();
			forms.put(comp.getComponentName(), IAMEncoder.encodeHTML(comp.getDisplayName()));// No  I18N
		}
		addToValueStack("allForms", Conversion.toList(getForms(app)));// no I18N
		addToValueStack("forms", forms);// No I18N
	}

	
	/**
	 * Stateless forms are left out. Only the display name is HTML-encoded; the link name is
	 * returned as stored.
	 */
	public static JSONArray getForms(ZCApplication app) throws Exception {

		JSONArray formsList = new JSONArray();
		Iterator<Form> formsItr = app.getFormEntitiesList().iterator();
		while (formsItr.hasNext()) {
			Form eachForm = formsItr.next();
			ZCForm form = app.getForm(eachForm.getFormId());
			if (form.isStatelessForm()) {
				continue;
			}
			JSONObject formObject = new JSONObject();
			formObject.put("linkName", form.getLinkName());	//no I18N
			formObject.put("displayName", IAMEncoder.encodeHTML(form.getDisplayName())); //No I18N
			formObject.put("formId", form.getFormId());	//no I18N
			formObject.put("isThirdPartyFrm", form.isThirdpartyForm());
			formsList.put(formObject);
		}
		return formsList;
	}

	private void loadCustomProcessParams(ZCForm form, int currentWfEventType) throws Exception {

		ZCApplication app = form.getApplication();
		Map<String, Object> functionIdVsName = Conversion.jsonToMap(getAppFunctions(app));
		addToValueStack("appLinkName", app.getApplicationLinkName()); // No I18N
 		addToValueStack("funcIdVsName", functionIdVsName);// No I18N
 		addToValueStack("eventType", currentWfEventType);//No I18N
		// Only event types 9 and 8 also get the app, the form and the list of apps the sharing
		// user can edit.
		if (currentWfEventType == 9 || currentWfEventType == 8) {
			Map<Object, Object> appDetails = new HashMap<Object, Object>();
			Iterator<WebApplication> apps = PopulationUtil.getAllEditableApps(getSharedBy(), app);
			while (apps.hasNext()) {
				WebApplication application = apps.next();
				appDetails.put(application.getApplicationId(), IAMEncoder.encodeHTML(application.getApplicationName()));// No I18N
			}
			addToValueStack("ZCAPP", app);
			addToValueStack("ZCFORM", form);
			addToValueStack("ZCAPPDETAILSLIST", appDetails);
			addToValueStack("SHARRDBY", getSharedBy());
		}
	}

	/**
	 * Keys are function ids as strings. If reading fails partway, the entries gathered so far are
	 * still returned.
	 */
	private JSONObject getAppFunctions(ZCApplication app) {

		JSONObject funcIdVsName = new JSONObject();
		try {
			Iterator<Application_Functions> appFuncs =  app.getAppWorkflowDetails().getFunctions();
	
			while (appFuncs.hasNext()) {
				Application_Functions func = appFuncs.next();
				Custom_Workflow customWf = func.getFunctionIdBean();
				funcIdVsName.put("" + customWf.getFunctionId(), customWf.getFunctionName());	//No i18N
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return funcIdVsName;
	} 

	/**
	 * Several codes share one name, for example 1, 12 and 15 all give "onvalidate". Any code not
	 * listed yields an empty string.
	 */
	private String getScriptTypeString(int scriptType) throws JSONException {

		String scriptTypeStr = "";
		switch(scriptType) {
			case 1:
			case 12:
			case 15:
				scriptTypeStr = "onvalidate";//No I18N
				break;
			case 2:
			case 13:
			case 16:
				scriptTypeStr = "onsuccess";//No I18N
				break;
			case 3:
			case 14:
				scriptTypeStr = "onload";	//No I18N
				break;
			case 10:
				scriptTypeStr = "onupdate";	//No I18N
				break;
			case 11:
				scriptTypeStr = "onuserinput";	//No I18N
				break;
			default:
                break;
		}
		return scriptTypeStr;
	}
	

	
	/**
	 * Drops the listed component types, then keeps only user input fields. The result is keyed by
	 * Deluge name in iteration order. On failure a partial map is returned.
	 */
	private Map<String, String> getRestrictedFormFields(ZCForm form) {
		
		List<Integer> excludeFields = new ArrayList<Integer>();
		excludeFields.add(14);
		excludeFields.add(20);
		excludeFields.add(137);
		excludeFields.add(138);
		excludeFields.add(36);
		excludeFields.add(18);
		excludeFields.add(35);
		excludeFields.add(15);
		excludeFields.add(13);
		excludeFields.add(9);
		excludeFields.add(12);
		excludeFields.add(29);
		excludeFields.add(30);
		excludeFields.add(32);
		Map<String, String> formFields = new LinkedHashMap<String, String>();// No  I18N
		try{
			Iterator<ZCFormField> fields = form.getFormFields(Form_Component.componentTypeNotIn(excludeFields));
			while (fields.hasNext()) {
				ZCFormField field = fields.next();
				if(field.isUserInputField()){
					formFields.put(field.getDelugeName(), field.getDisplayName());
				}
			}
		}catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception",e);
		}
		return formFields;
	}
	
	private Map<String, String> getFormFields(ZCForm form) {
		Map<String, String> formFields = new LinkedHashMap<String, String>();// No  I18N
		try{
			Iterator<ZCFormField> fields = form.getFormFields();
			while (fields.hasNext()) {
				ZCFormField field = fields.next();
				if(field.isUserInputField()){
					formFields.put(field.getDelugeName(), field.getDisplayName());
				}
			}
		}catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception",e);
		}
		return formFields;
	}
	
	/**
	 * The exclude list is empty, so every component type passes the criteria and only the checks
	 * below filter. The map is keyed by label name in name-sorted order.
	 */
	private Map<String, String> getFormFieldsConfig(ZCForm form) {
		Map<String, String> formFields = new LinkedHashMap<String, String>();
		try{
			List<Integer> excludeFields = new ArrayList<Integer>();
			Iterator<ZCFormField> fields = form.getFormFieldsSortByName(Form_Component.componentTypeNotIn(excludeFields));
			while (fields.hasNext()) {
				ZCFormField field = fields.next();
				int seqNo = field.getSequenceNumber();							   
				// Script components are left out, along with fields whose sequence number is
				// neither positive nor -10.
				if((seqNo > 0 || seqNo == -10) && (!field.getComponentType().equals(ZCFormField.ComponentType.SCRIPT))){
					// A blank display name falls back to the label name.
					String dispName =field.getDisplayName().equals("")?field.getLabelName():field.getDisplayName() ;
					String linkName =field.getLabelName();
					formFields.put(linkName, IAMEncoder.encodeHTML(dispName));// NO I18N
				}
			}
		}catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception",e);
		}
		return formFields;
	}
	
	private Map<String,String> getSubforms(ZCForm form) {
		Map<String,String> AllSubForm = new LinkedHashMap<String,String>();	//	No Int18N
		try {
			List<ZCFormField> fields = form.getSubformFields();
			// Keyed by subform label name with the HTML-encoded display name. A failure returns
			// whatever was added before it.
			fields.forEach(field -> AllSubForm.put(field.getLabelName(), IAMEncoder.encodeHTML(field.getDisplayName()))); //  No I18N
		} catch(Exception e){
            LOGGER.log(Level.SEVERE, "Exception",e);
		}
		return AllSubForm;
	}
	
	/**
	 * Returns "mandatoryFields" and "otherFields", each keyed by field label name. Only fields
	 * with a value in valueMap are included. Values are looked up by the form component id as a
	 * string first, then by label name.
	 */
	private Map getDataAccessMap(ZCForm form, Map<String,Object> valueMap) throws Exception{
		Map<String,HashMap> dataAccessMap=new HashMap<String,HashMap>();
		HashMap<String,Map> mandatoryFieldMap=new HashMap<String,Map>();
		HashMap<String,Map> otherFieldMap=new HashMap<String,Map>();
		Iterator<ZCFormField> formFields=form.getFormFields();
		while (formFields.hasNext()) {
			ZCFormField field = formFields.next();
			int seqNo = field.getSequenceNumber();							   
			// Integration, subform and system fields are skipped, as are fields whose sequence
			// number is neither positive nor -10.
			if((seqNo > 0 || seqNo == -10) && !field.isIntegrationField() && !field.isSubForm() && !field.isSystemField()) {
				boolean isMandatory=field.isMandatory();
				JSONObject formField=new JSONObject();
				formField.put("dispName",IAMEncoder.encodeHTML(field.getDisplayName()));
				formField.put("linkName",field.getLabelName());
				formField.put("fctype",field.getComponentType().getIntValue());
				formField.put("compId",field.getFormComponentId());
				formField.put("isMandatory",field.isMandatory());
                int compType=field.getComponentType().getIntValue();
                // For example, type 10 gives "date" and type 22 gives "datetime". Otherwise
                // autonumber is tested before composite, so a field that is both is reported as
                // "autonumber".
                formField.put("type",compType== 10 ? "date" : compType==22? "datetime" : field.isAutoNumberField() ? "autonumber" : field.isCompositeField() ? "composite" : "default");
				Map<Object,String> optionsMap=field.getOptions();
				// Only component types 29 and 12 carry an options list.
				if(compType==29||compType==12)	 {
		            formField.put("optionsList",new JSONObject(optionsMap).toString());
		        }
				Object fieldValue=valueMap.get(field.getFormComponentId().toString());
				JSONArray compositeFieldsList=new JSONArray();
				if(field.isCompositeField()) {
				compositeFieldsList=new JSONArray();
				Iterator<Form_Component_Group> groupFields=field.getFormComponentEntity().getChildEntities("Form_Component_Group",new String[]{"FORM_COMPONENT_ID"});
				while(groupFields.hasNext()) {
					JSONObject compFields=new JSONObject();
					Form_Component_Group groupField=groupFields.next();
					Form_Component component=form.getFormComponentEntity(groupField.getGroupedFormComponentId());
					int dataType=component.getVisibilityType();		
					// Only sub-fields with visibility type 1 are listed, and the longitude and
					// latitude columns are always skipped.
					if(component.getVisibilityType() != 1 || "longitude".equals(component.getColumnName()) || "latitude".equals(component.getColumnName())) {
						continue;
					}
					// For a composite field this replaces the value looked up for the parent. The
					// parent entry therefore never carries its own fieldValue.
					fieldValue=valueMap.get(component.getFormComponentId().toString());
                    if(fieldValue == null){
                        fieldValue= valueMap.get(component.getLabelName());   
                    }   
					compFields.put("compLabelName",component.getLabelName());
					compFields.put("compDispName",IAMEncoder.encodeHTML(component.getDisplayName()));
					compFields.put("compFormCompId",component.getFormComponentId());
					compFields.put("compFieldValue",fieldValue);
					compFields.put("compType","compositeSubField");
					compositeFieldsList.put(compFields);
					// each sub-field with a value refreshes the composite field's entry
					if(fieldValue!=null) {
						formField.put("compFields",compositeFieldsList);
						if(isMandatory) {
						mandatoryFieldMap.put(field.getLabelName(),Conversion.jsonToMap(formField));
						}else {
							otherFieldMap.put(field.getLabelName(),Conversion.jsonToMap(formField));
						}
					}
					}
				}else {
                    if(fieldValue == null){
                        fieldValue= valueMap.get(field.getLabelName());   
                    }  
                    formField.put("fieldValue",fieldValue);
					if(fieldValue!=null) {
						if(isMandatory) {
						mandatoryFieldMap.put(field.getLabelName(),Conversion.jsonToMap(formField));	
						}else {
							otherFieldMap.put(field.getLabelName(),Conversion.jsonToMap(formField));
						}
					}
				}
			}
		}
		dataAccessMap.put("mandatoryFields", mandatoryFieldMap);
		dataAccessMap.put("otherFields", otherFieldMap);
		return dataAccessMap;
	}

	
	
	/**
	 * With a form, only that form's views and reports are listed; otherwise all of them are. If
	 * reading fails, "Views" is never pushed. This is separate from the "views" list built in
	 * loadActionDetails.
	 */
	private void pushNotificationDetails(ZCApplication app, ZCForm form) {
		List<Map<String,String>> separateUsers = new ArrayList<Map<String,String>>(); 
		try{
			Collection<Page_Component> views=null;
			if (form!=null){
				views = app.getViewsAndReports(form.getFormId());
			}else{
				views = app.getViewsAndReportsPageComps();
			}
			
			Map<String,String> viewsMap=new HashMap<String,String>();
			views.forEach(view-> viewsMap.put(view.getComponentName(), IAMEncoder.encodeHTML(view.getDisplayName())));
			addToValueStack("Views", viewsMap);
		}catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception",e);
		}
	} 
	
  
}
