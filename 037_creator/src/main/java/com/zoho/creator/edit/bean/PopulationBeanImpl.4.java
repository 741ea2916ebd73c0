package com.zoho.creator.edit.bean;

import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.interfaces.GroupComponentPopulation;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReferencesCheckUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PopulationBeanImpl implements PopulationBean {
	private static Logger logger = Logger.getLogger(PopulationBeanImpl.class.getName());
	
	/**
	 * Builds the form's pre-actions (open URL, success message, send mail) from the bean and
	 * stores them. Returns true only when an app update is needed and the form's pre-submit script
	 * changed. Any exception is logged and false is returned.
	 */
	private boolean updateFormSuccessInfo(FormBean formBean, Row formRow, String ipAddress, String adminZuid) {
		boolean isUpdated = false;
		try {
			HashMap preActionsMap = new HashMap();
			String openurl = ""; 
			String openurlType = "";
			String compType = null;
			String openin = null;
			boolean isNexturl = Boolean.parseBoolean(formBean.getIsnexturl());
			if(isNexturl){
				compType = formBean.getCompType();
				openin = formBean.getOpenin();
				openurl = formBean.getOpenurlvalue();
				if(compType != null && !compType.equals("none")){
					openurlType = "view";
					if(compType.equals("frmComponent")){
						openurlType = "form";
					}else if(compType.equals("htmlComponent")) {
						openurlType = "html";
					} else if(compType.equals("otherSite")){
						if(!openurl.startsWith("http://")  && !openurl.startsWith("https://")){
							openurl = "http://" + openurl;
						}
						if(AppCreatorUtil.isURLContainsXSSVector(openurl)){
							openurl = "";
							formBean.setOpenurlvalue(openurl);
						}
						openurlType = "url";
					}
				}
			}
			// Unless the type is "url", an openurl entry is added even with an empty value. When
			// isnexturl is false, both type and value are empty strings and the entry is still
			// put.
			if(openurl != null && !"none".equals(openurl) && (!"url".equals(openurlType) || openurl!="")){
				Hashtable<String,String> ht= new Hashtable<String,String>();
				ht.put("type",openurlType);
				ht.put("value", openurl);
				// Maps the stored window choice to its display text. "NewWindow" becomes "New
				// window", "ParentWindow" becomes "Parent window", and any other value becomes
				// "Same window".
				if(openin != null && !compType.equals("none")){
					if("NewWindow".equals(openin)){
						openin = "New window";
					} else if("ParentWindow".equals(openin)){
						openin = "Parent window";
					} else {
						openin = "Same window";
					}
					ht.put("openin", openin);
				}
				preActionsMap.put("openurl", ht);
			}
			String newSucMsg = formBean.getSuccessMsg();
			if(newSucMsg != null && !"".equals(newSucMsg)) {
				Hashtable<String,String> sucPrmMap = new Hashtable<String,String>();
				// The default message still puts a "successmsg" entry, but with an empty map.
				// Type, timeout and value are set only for a custom message.
				if(!"Data Added Successfully!".equals(newSucMsg)) {
					String sucMsgDisplayType = formBean.getSucmsgdisplay();
					if(sucMsgDisplayType == null) {
						sucMsgDisplayType = "sucmsgtimeout";
					}
					// The timeout defaults to 2. The bean's fadeout seconds replace it only for
					// the "sucmsgtimeout" display type.
					Long sucMsgTimeout = new Long(2);
					if("sucmsgtimeout".equalsIgnoreCase(sucMsgDisplayType) && formBean.getFadeoutsecs() != null) {
						sucMsgTimeout = formBean.getFadeoutsecs();
					}
					sucPrmMap.put("type", sucMsgDisplayType);
					sucPrmMap.put("timeout", sucMsgTimeout.toString());
					sucPrmMap.put("value", formBean.getSuccessMsg());
				}
				preActionsMap.put("successmsg", sucPrmMap);
			}

			// Mail settings are built when notification is enabled, or when from, to, subject and
			// message are all given and "to" is not empty.
			if (formBean.getNotificationenabled() || (formBean.getFrom() != null && formBean.getTo() != null && !formBean.getTo().isEmpty() && formBean.getSubject() != null && formBean.getMessage() != null)) {
				String inputStr = "";
				Boolean enabled = formBean.getNotificationenabled();
				// An enabled notification with no sender falls back to an admin notification. It
				// sets default sender, recipient, subject, HTML message and field values, and
				// overwrites any subject or message already in the bean.
				if (enabled && (formBean.getFrom() == null || formBean.getFrom().isEmpty())) {
					String appName = formBean.getAppBean().getAppName();
					formBean.setFrom("zoho.adminuserid");
					formBean.setTo("zoho.adminuserid");
					formBean.setSubject(appName + " : " + "New entry added");
					formBean.setMessage("Hello,<br/><br/>A new entry added in '"+ formBean.getFormDisplayName() + "' form of '"+ appName+ "' application.<br/>");
					formBean.setInclude_field_values(true);
					formBean.setLanguage("English");
					formBean.setConttype("HTML"); 
				}
				if (formBean.getLanguage() == null) {
					formBean.setLanguage("English");
				}
				String subject = formBean.getSubject();
				String message = formBean.getMessage();
				Boolean include_field_values = formBean.getInclude_field_values();
				String template = formBean.getTemplate();
				subject = AppScriptUtil.getDelugeString(subject, "richtoDeluge",null);
				message = AppScriptUtil.getDelugeString(message, "richtoDeluge",null);
				inputStr = inputStr.replace("zc-Deluge-Str", message);
				
				Hashtable<String, String> mailDetails = new Hashtable<String, String>();
				mailDetails.put("from", formBean.getFrom());
				mailDetails.put("to", formBean.getTo());
				if (formBean.getCc() != null) {
					mailDetails.put("cc", formBean.getCc());
				}
				if (formBean.getBcc() != null) {
					mailDetails.put("bcc", formBean.getBcc());
				}
				if (formBean.getReplyto() != null) {
					mailDetails.put("replyto", formBean.getReplyto());
				}

				// A template is sent only when field values are included.
				if (formBean.getInclude_field_values()) {
					mailDetails.put("include_field_values",include_field_values.toString());
					if (template != null) {
						mailDetails.put("template", template);
						if(formBean.getTemplateType() != null) {
							mailDetails.put("template_type", formBean.getTemplateType());
						}
					}
				}
				mailDetails.put("subject", subject);
				mailDetails.put("message", message);
				mailDetails.put("enabled", enabled.toString());
				mailDetails.put("language", formBean.getLanguage());
				mailDetails.put("conttype", formBean.getConttype());
				preActionsMap.put("sendmail", mailDetails);
			}
		
			if(!preActionsMap.isEmpty()) {
				Long formid = (Long)formRow.get("FORM_ID"); 
				String oldPreSubmit = "";
				// The old pre-submit script is captured only when an app update is needed. It is
				// compared after the pre-actions are written to decide the return value.
				if(AppUpdateManager.getInstance().getIsUpdateNeeded()){
					ZCForm zcform = MetaManagerBeanImpl.getInstance().getForm(formid);
					oldPreSubmit = zcform.getFormPreSubmit();
				}
				CreatorRequest populateRequest = new CreatorRequest(ipAddress, adminZuid);
				AppScriptUtil.addFormPreActions(formid, preActionsMap, populateRequest, false);
				if(AppUpdateManager.getInstance().getIsUpdateNeeded()){
					ZCForm zcform = MetaManagerBeanImpl.getInstance().getForm(formid);
					// A script that goes from null to non-null also counts as updated.
					if(oldPreSubmit != null) {
						isUpdated = !oldPreSubmit.equals(zcform.getFormPreSubmit()) ;
					} else if(zcform.getFormPreSubmit() != null) {
						isUpdated = true;
					}
				}
			}
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Exception", e);
		}
		return isUpdated; 
	}
	
	@Override
	public String deleteField(String sharedBy, ZCForm form, String labelName, String subFormFieldName, ZCForm parentForm, ResourceBundle resourceBundle) throws Exception {
		return deleteField(sharedBy, form, labelName, subFormFieldName, parentForm, resourceBundle, null);
	}
	
	@Override
	public String deleteField(String sharedBy, ZCForm form, String labelName, String subFormFieldName, ZCForm parentForm, ResourceBundle resourceBundle, String checkOnlyReferences)throws Exception {		
		return deleteField(sharedBy, form, labelName, subFormFieldName, parentForm, resourceBundle, checkOnlyReferences, true, null, null);
	}
	
	/**
	 * Always runs the references check first. If references exist, an HTML warning listing them is
	 * returned and nothing is deleted. A failing check returns a string starting with "ERROR:". A
	 * non-null checkOnlyReferences stops after the check and returns null when there are no
	 * references.
	 */
	@Override
	public String deleteField(String sharedBy, ZCForm form, String labelName, String subFormFieldName, ZCForm parentForm, ResourceBundle resourceBundle, String checkOnlyReferences, boolean updateSequence, FormDSHolder formHolder, PivotAnalyticsData pivotData) throws Exception {
		String deleteFieldColumnName = null;
		String refErrorMsg = "";
		try {
			ZCFormField field = form.getFormField(labelName);
			ZCForm reqForm = subFormFieldName != null ? parentForm : form;
			HashMap<String, Object> dataMap = new HashMap<>();
		        dataMap.put("formField", field);
		        dataMap.put("form",reqForm);
		        dataMap.put("resrcBundle",resourceBundle);
		        dataMap.put("references", ReferencesCheckUtil.References.FIELDDELETION);
		        refErrorMsg = (String) ReferencesCheckUtil.getReferences(dataMap);
			if(!refErrorMsg.isEmpty()) {
				if (ZohoCreatorUtil.isCreator5App(reqForm.getApplication())) {
			        	if(resourceBundle!= null) {
			               refErrorMsg= "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'>"
			                		+ "<i class='zc-li-outline ui-3-alert'></i>"
			                		+ "<p>"+PopulationUtil.getMessage(resourceBundle,"zc.edit.deleteerrmsg",new String[] {resourceBundle.getString("zc.general.field")})+"</p></div>"+ refErrorMsg;
			        	}else {
			        		refErrorMsg = "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'>"
			                		+ "<i class='zc-li-outline ui-3-alert'></i>"
			                		+ "<p>This field is used in the following places. Remove each occurrence and then proceed to delete.</p></div>" + refErrorMsg;
			        	}
			        } else {
			        	if(resourceBundle!= null) {
			        		refErrorMsg = "<p>"+ PopulationUtil.getMessage(resourceBundle,"zc.formedit.field.referrederror",null)+" "+ PopulationUtil.getMessage(resourceBundle,"zc.formedit.field.deletefielderror",null)+ "</p></h3>" + refErrorMsg;
			        	}else {
			                refErrorMsg = "<p>This field is referred in the following places. Please remove them and then delete this field.</p></h3>" + refErrorMsg;
			        	}	
			        }
				return refErrorMsg;
			}
		}catch(Exception excep) {
			logger.log(Level.SEVERE, "JSONError Occurred while deleting a field labelName :" + labelName + "&ColumnName :" + deleteFieldColumnName + " in new edit mode :::" + refErrorMsg, excep);
			return "ERROR:"+PopulationUtil.getMessage(resourceBundle,"zc.formedit.field.reltablevalidationdelete",null);
		}
		if (checkOnlyReferences == null){
			try {
				ZCFormField field = form.getFormField(labelName);
				// A blueprint stage field cannot be deleted while the form has blueprints, except
				// during an ADLM publish. Otherwise its companion field is deleted first. Its
				// label swaps "Blueprint_Stage" for "Blueprint", e.g. "Blueprint_Stage" becomes
				// "Blueprint". The companion call's result is not checked.
				if(field.isBlueprintStageField() && !(Boolean) AppScriptUtil.isADLMPublish.get()) {
					if(field.getForm().getFormBlueprintDetails().hasBlueprint()) {
						logger.log(Level.SEVERE, "Cannot delete this stage field as it contains blueprints. LabelName-{0}, formName-{1}", new Object[]{field.getLabelName(), field.getForm().getFormLinkName()});
						return "ERROR:This Form contains Blueprints, so cannot delete this field without deleting Blueprints first";
					}
					String delFieldLabel = labelName.equals("Blueprint_Stage") ? "Blueprint" : labelName.replace("Blueprint_Stage", "Blueprint"); 
					deleteField(sharedBy, form, delFieldLabel, subFormFieldName, parentForm, resourceBundle, checkOnlyReferences, updateSequence, formHolder, pivotData);
				}
				if(field.isBlueprintJobLookupfield() && FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(form.getApplicationId())){
					AppUpdateManager.getInstance(form.getApplicationId()).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.FORMFIELD, field.getFormComponentId(), field.getFormId());
				}
				
				deleteFieldColumnName = field != null ? field.getColumnName() : null;
				ZCFormField subFormField = parentForm.getFormField(subFormFieldName);
				
				// Workflow cleanup applies only to Creator 5 apps under new population. Workflow
				// V2 apps clear component workflows, and others clear user-input actions.
				if (ZohoCreatorUtil.isCreator5App(parentForm.getApplication()) && BusinessUtil.isNewPopulation()) {
					if(WorkflowUtil.isWorkflowV2Enabled(parentForm.getApplicationMeta())) {
						deleteFormComponentWorkflows(field);
					} else {
						//delete field actions & onuserinputactions as well 
						deleteOnUserInputActions(field);
					}
				}
				// Field actions go to trash before the field itself is deleted.
				moveFieldActionToTrash(sharedBy,field,subFormField);
				PopulationUtil.deleteField(sharedBy, field, updateSequence, formHolder, pivotData);
				return null;
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Error Occurred while deleting a field labelName :" + labelName + "&ColumnName :" + deleteFieldColumnName + " in new edit mode", e);
				throw e;
			}
		}
		return null;
	}	

	@Override
	public void addSystemFieldsandUpdateProperty(List<Population> populationObjects, boolean isCompositeField, FormProperty.PROPERTY property, Long formID) throws Exception {
		for (Population populationObj : populationObjects)
		{
			DataObject dobj = DataAccess.constructDataObject();
			populationObj.preProcess(dobj);
			populationObj.process(dobj);
			List operationList = dobj.getOperations();
			
			ZohoCreatorUtil.getPersistence().update(dobj);
			
			populationObj.postProcess(dobj);
			
			// Composite fields must implement GroupComponentPopulation or this cast fails.
			if(isCompositeField) {
				((GroupComponentPopulation)populationObj).processGroupComponents(dobj);
				((GroupComponentPopulation)populationObj).postSubmitProcess(dobj);
			}
			// A second save runs only if post-processing queued more operations.
			if(dobj.getOperations().size() > 0) {
				ZohoCreatorUtil.getPersistence().update(dobj);
			}
			TableGenerationUtil.handleDOPostProcess(dobj,operationList);
		}
		// The feature property is enabled once, after all objects are saved.
		updateFormFeatureProperty(property, formID, true);
	}
	
	@Override
	public void deleteSystemFieldsandUpdateProperty(ZCFormField field, FormProperty.PROPERTY property, ZCForm form) throws DataAccessException, MissingMetaObjectException, Exception {
		String sharedBy = MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId().toString();
		// The column is dropped only if the table still has it. The feature property is disabled
		// either way.
		if(MetaDataUtil.getTableDefinitionByName(form.getTableName()).getColumnDefinitionByName(field.getColumnName()) != null) {
			PopulationUtil.deleteField(sharedBy, field);
		}
		updateFormFeatureProperty(property, form.getFormId(), false);
	}
	
	/**
	 * Form rows share their id with the page component, so the join matches PAGE_COMPONENT_ID to
	 * FORM_ID. The component's modified details are refreshed with the feature bit and saved in
	 * the same update.
	 */
	public void updateFormFeatureProperty(FormProperty.PROPERTY property, Long formID, boolean enable) throws DataAccessException {
		SelectQuery selQuery = new SelectQueryImpl(new Table("Page_Component"));
		selQuery.addJoin(new Join(new Table("Page_Component"), new Table("Form"), new String[] {"PAGE_COMPONENT_ID"}, new String[] {"FORM_ID"}, 2));
		selQuery.setCriteria(ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"), formID, 0));
		selQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		selQuery.addSelectColumn(new Column("Page_Component", "MODIFIED_DATETIME"));
		selQuery.addSelectColumn(new Column("Page_Component", "MODIFIED_BY"));
		selQuery.addSelectColumn(new Column("Form", "FORM_ID"));
		selQuery.addSelectColumn(new Column("Form", "FEATURE_PROPERTY"));
		
		DataObject dObj = ZohoCreatorUtil.getPersistence().get(selQuery);
		Row formRow = dObj.getRow("Form");
		Long featureVal = (Long)formRow.get("FEATURE_PROPERTY");
		FormProperty formProperty = new FormProperty(property.getStringValue(), featureVal);
		featureVal = enable ? formProperty.enableFeature() : formProperty.disableFeature();
		formRow.set("FEATURE_PROPERTY", featureVal);
		
		Row pageComponentRow = dObj.getRow("Page_Component");
		PopulationUtil.setComponentModifiedDetails(pageComponentRow);
		dObj.updateRow(formRow);
		dObj.updateRow(pageComponentRow);
		ZohoCreatorUtil.getPersistence().update(dObj);
	}


	/**
	 * Removes user-input and subform row workflow actions bound to this field, with their workflow
	 * files. It then removes groups left with no actions and no criteria, and the app's links to
	 * connections those files used.
	 */
	private void deleteOnUserInputActions(ZCFormField field) throws Exception { 
		List<Integer> scriptTypes = new ArrayList<>();
		scriptTypes.add(Integer.valueOf(10));
		scriptTypes.addAll(ZohoCreatorUtil.onUserInputScriptTypes);
		scriptTypes.addAll(ZohoCreatorUtil.onSubformUserInputScriptTypes);
		scriptTypes.addAll(ZohoCreatorUtil.onSubformAddRowScriptTypes);
		scriptTypes.addAll(ZohoCreatorUtil.onSubformDeleteRowScriptTypes);
		
		SelectQuery fieldsQuery = new SelectQueryImpl(new Table("App_Workflow_Action_Fields"));
		fieldsQuery.addSelectColumn(new Column(null, "*"));
		fieldsQuery.addJoin(new Join("App_Workflow_Action_Fields", "App_Workflow_Actions", new String[] {"ACTION_ID"}, new String[] {"ACTION_ID"}, 1));
		fieldsQuery.addJoin(new Join("App_Workflow_Actions", "App_Workflow_Groups", new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"}, 1));
		fieldsQuery.addJoin(new Join("App_Workflow_Actions", "Workflow_Files", new String[] {"CUSTOM_PROCESS_ID"}, new String[] {"WORKFLOW_ID"}, 1));
		
	    	Criteria criteria = new Criteria(new Column("App_Workflow_Action_Fields", "FORM_COMPONENT_ID"), field.getFormComponentId(), 0);	
		criteria = criteria.and(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"),scriptTypes.toArray(),8);
		fieldsQuery.setCriteria(criteria);
		
		DataObject dob = ZohoCreatorUtil.getPersistence().get(fieldsQuery);
		Iterator<Row> actionFieldRows = dob.getRows("App_Workflow_Action_Fields");
		List<Long> groupIds = new ArrayList<Long>();
		List<Long> actionIds = new ArrayList<Long>();
		List<Long> fileIds = new ArrayList<Long>();
		Set<Long> connectionIdSet = new HashSet<Long>();
		while(actionFieldRows.hasNext()) {
			Row actionFieldRow = actionFieldRows.next();
			Row actionRow = dob.getRow("App_Workflow_Actions", actionFieldRow);
			Row fileRow = dob.getRow("Workflow_Files", actionRow);
			Long actionId = (Long)actionRow.get("ACTION_ID");
			Long wfFileId = (Long)fileRow.get("WORKFLOW_ID");
			
			Row groupRow = dob.getRow("App_Workflow_Groups", actionRow);
			Long groupid = (Long)groupRow.get("GROUP_ID");
			// Group ids are kept distinct, while action and file ids are added per row.
			if(!groupIds.contains(groupid)) {
				groupIds.add(groupid);
			}
			actionIds.add(actionId);
			fileIds.add(wfFileId);
			// Connection ids are read here, before the workflow file rows are deleted, so they can
			// still be looked up for each file.
			connectionIdSet.addAll(FilePopulation.getConnectionIds(wfFileId));
		}
			
		dob.deleteRows("App_Workflow_Actions", new Criteria(new Column("App_Workflow_Actions", "ACTION_ID"),actionIds.toArray(),8));
		dob.deleteRows("Workflow_Files", new Criteria(new Column("Workflow_Files", "WORKFLOW_ID"),fileIds.toArray(),8));
		ZohoCreatorUtil.getPersistence().update(dob);
	
		// Delete all groups which doesn't have any actions & criteria 
		fieldsQuery = new SelectQueryImpl(new Table("App_Workflow_Groups"));
		fieldsQuery.addSelectColumn(new Column(null, "*"));
		fieldsQuery.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"}, 1));
		// Only groups with no criteria are candidates. Actions were already deleted and saved
		// above, so the join sees only actions that remain; groups left in groupIds after the loop
		// are removed.
		criteria = new Criteria(new Column("App_Workflow_Groups", "GROUP_ID"),groupIds.toArray(),8);	
		criteria = criteria.and(new Column("App_Workflow_Groups", "CRITERIA_ID"), null, 0);
		fieldsQuery.setCriteria(criteria);
		dob = ZohoCreatorUtil.getPersistence().get(fieldsQuery);
		Iterator<Row> groupRows = dob.getRows("App_Workflow_Groups");
		while(groupRows.hasNext()) {
			Row groupRow = groupRows.next();
			Iterator<Row> actionRows = dob.getRows("App_Workflow_Actions", groupRow);
			if(actionRows.hasNext()) {
				Long groupid = (Long)groupRow.get("GROUP_ID");
				// groupIds holds Long values, so this calls remove(Object) and drops the group id
				// itself, not an index. Ids were added only once each, so one removal clears a
				// group that still has actions.
				groupIds.remove(groupid);
			}	
		}
		dob.deleteRows("App_Workflow_Groups", new Criteria(new Column("App_Workflow_Groups", "GROUP_ID"),groupIds.toArray(),8));
		Long applicationId = field.getForm().getApplicationId();
		// Connections are unlinked only when the form has an application id.
		if(connectionIdSet.size()>0 && applicationId != null) {
			for (Long connectionId : connectionIdSet) {
				ConnectionReferenceUtil.deleteApplicationConnection(connectionId, applicationId);
			}
			
		}
		ZohoCreatorUtil.getPersistence().update(dob);
	}

}
