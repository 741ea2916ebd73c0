package com.zoho.creator.edit.view.action;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.math.NumberUtils;
import org.json.JSONObject;

/**
 * Struts action for creating and editing a report's custom actions. The report is looked up by the
 * view link name held in viewBean, within the application from getAppLinkName(). Every action
 * method pushes its results onto the value stack for the page.
 */
public class ReportEdit extends ApplicationEditBean implements ModelDriven<ViewBean>{

	private static final Logger LOGGER = Logger.getLogger(ReportEdit.class.getName());
	
	ViewBean viewBean = new ViewBean();
	
	/**
	 * Lists the report's custom actions, or shows the home page when there are none. Any
	 * exception, including a null action collection, is logged and gives the "error" result.
	 */
	public String showCustomActions(){
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			boolean isManaged = PackageUtil.isManagedComponent(PackageConstants.PackageComponentType.REPORT,view.getViewId(),app.getApplicationId());
			addToValueStack("ZCVIEW", view);
			addToValueStack("ZCFORM", view.getBaseForm());
			addToValueStack("ZCAPP", app);
			addToValueStack("SHARRDBY", getSharedBy());
			addToValueStack("ISMANAGED",isManaged);
			Collection<JSONObject> customActions = view.getCustomActions();
			if(customActions.size() <= 0){
				return "showcustomactionshome"; 
			}
			return "showcustomactions"; 
		} catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
			return "error";
		}
	}
	
	/**Collects the fields offered for confirmation messages, grouped as form fields,
	 * fields of each lookup's related form, and system fields.
	 */
	private Map<String, Map<String, Object>> getFieldsForConfirmMessage(ZCForm form) throws Exception{
		List<Integer> restrictedFieldTypes  = ViewConstants.getRestrictedConfirmMessageFields();
		Map<String, Map<String, Object>> confirmMsgFields = new LinkedHashMap<String, Map<String, Object>>();
		Map<String, Map<String, Object>> confirmMsgRelFieldMap = new LinkedHashMap<String, Map<String, Object>>();
		List<ZCFormField> formFieldList = new ArrayList<ZCFormField>();
		Iterator<ZCFormField> fieldListItr = form.getUserFields().values().iterator();
		while(fieldListItr.hasNext()){
			ZCFormField field = fieldListItr.next();
			Integer fieldType = field.getComponentType().getIntValue();
			// Restricted types are normally left out, with these exceptions. A type-30
			// single-select system lookup goes into Form Fields. A type-12 integration field goes
			// into Form Fields. A type-12 lookup becomes its own related-form group. Any other
			// restricted type is dropped.
			if(restrictedFieldTypes.contains(fieldType)){
				if(!(fieldType==30 && field.isSingleSelectSystemLookupField())){
					if(fieldType==12){
						if(!field.isIntegrationField()){
							if(field.isLookupField()){
								ZCForm refForm = field.getRefForm();
								// The group key is "<field display name> -> <related form display
								// name>". If two lookups produce the same key, the later one
								// replaces the earlier one's fields but keeps the earlier position
								// in the LinkedHashMap.
								String groupName = field.getDisplayName()+" -> "+refForm.getDisplayName();
								Map<String, Object> relFormMap = new HashMap<String, Object>();
								List<ZCFormField> relFieldList = new ArrayList<ZCFormField>();
								Iterator<ZCFormField> refFormFieldList = refForm.getUserFields().values().iterator();
								while(refFormFieldList.hasNext()){
									ZCFormField relField = refFormFieldList.next();
									Integer relFieldType = relField.getComponentType().getIntValue();
									// Related-form fields follow similar rules, except that
									// restricted lookups inside the related form are not expanded.
									// So only one level of lookup fields is ever offered.
									if(!restrictedFieldTypes.contains(relFieldType)){
										if(!relField.isCompositeComponent()){
											relFieldList.add(relField);
										}
									}
									else if(relField.isIntegrationField()){
										relFieldList.add(relField);
									}
									else if(relFieldType==30 && relField.isSingleSelectSystemLookupField()){
										relFieldList.add(relField);
									}
								}
								relFormMap.put("fields", relFieldList);
								relFormMap.put("isLookupBased", true);
								relFormMap.put("mappingFormField", field);
								confirmMsgRelFieldMap.put(groupName, relFormMap);
							}
						}
						else{
							formFieldList.add(field);
						}
					}
				}
				else{
					formFieldList.add(field);
				}
			}
			else{
				// Composite components are left out of Form Fields; only their non-composite
				// siblings are listed.
				if(!field.isCompositeComponent()){
					formFieldList.add(field);
				}
			}
		}
		// Every group map has "fields" and "isLookupBased". Only lookup groups also carry
		// "mappingFormField".
		Map<String, Object> formFieldMap = new HashMap<String, Object>();
		formFieldMap.put("fields", formFieldList);
		formFieldMap.put("isLookupBased", false);
		Iterator<ZCFormField> formSystemFields = form.getSystemFields().values().iterator();
		List<ZCFormField> systemFieldsList = new ArrayList<ZCFormField>();
		while(formSystemFields.hasNext()){
			ZCFormField systemField = formSystemFields.next();
			// Blueprint job lookup system fields are never offered.
			boolean isBlueprintLookup = systemField.isBlueprintJobLookupfield();
			if(!isBlueprintLookup){
				systemFieldsList.add(systemField);
			}
		}
		Map<String, Object> systemFieldMap = new HashMap<String, Object>();
		systemFieldMap.put("fields", systemFieldsList);
		systemFieldMap.put("isLookupBased", false);
		// The result order is Form Fields first, then the lookup groups in field order, then
		// System Fields last. Because System Fields is put after putAll, it replaces any lookup
		// group with that same key.
		confirmMsgFields.put("Form Fields", formFieldMap);
		confirmMsgFields.putAll(confirmMsgRelFieldMap);
		confirmMsgFields.put("System Fields", systemFieldMap);
		return confirmMsgFields;
	}
	
	/**
	 * Prepares the create page. All the criteria and message flags start false because the action
	 * does not exist yet.
	 */
	public String newCustomViewAction(){
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			ZCForm form = view.getBaseForm();
			Iterator<App_Workflows> workflows = app.getWorkflows(form.getFormId());
			// Only type-5 workflows of the base form are offered. The filter is lazy and runs as
			// the loop consumes the iterator.
			workflows = IteratorUtils.filteredIterator(workflows, new Predicate(){
				public boolean evaluate(Object obj) {
					App_Workflows workFlow = (App_Workflows)obj;
					return (workFlow.getType()==5);
				}
			});
			List<Map<String, String>> workflowArray= new ArrayList<Map<String, String>>(); 
			while(workflows.hasNext()){
				App_Workflows workflow = workflows.next();
				// The keys are kept in insertion order. The workflow id is stringified because the
				// map holds only strings.
				Map<String, String> workflowMap = new LinkedHashMap<String, String>();
				workflowMap.put("wfDispName", workflow.getName());
				workflowMap.put("wfLinkName", workflow.getLinkName());
				workflowMap.put("workflowid", String.valueOf(workflow.getWorkflowId()));
				workflowArray.add(workflowMap);
			}
			Map<String, Map<String, Object>> confirmMsgFields = getFieldsForConfirmMessage(form);
			addToValueStack("formLinkName",form.getFormLinkName());
			addToValueStack("hasCriteria", false);
			addToValueStack("hasConfirmMessage", false);
			addToValueStack("showMessageTab", false);
			addToValueStack("isEdit",false);
			addToValueStack("workflowMap",workflowArray);
			addToValueStack("ZCVIEW", view);
			addToValueStack("confirmMsgFormFields",confirmMsgFields);
			addToValueStack("formID",form.getFormId());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.TEXT_HTML_UTF8);
			return "success";
		} catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
			return "error";
		}
	}
	
	/**
	 * Unlike the other actions, exceptions here propagate to the caller instead of returning
	 * "error".
	 */
	public String showCustomActionConfirmMessagePopup() throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		ZCView view = app.getView(viewBean.getViewLinkName());
		ZCForm form = view.getBaseForm();
		Long workflowId = null;
		// NumberUtils.isNumber also accepts values such as "1.5", "1e3" or "0x1A", which
		// Long.parseLong rejects. In that case the exception is logged and workflowId stays null,
		// as it does when the parameter is absent.
		if(request.getParameter("workflowId")!=null && NumberUtils.isNumber(request.getParameter("workflowId"))){
			try{
				workflowId = Long.parseLong(request.getParameter("workflowId"));
			}catch(NumberFormatException nfe){
				LOGGER.log(Level.SEVERE, "Exception while parsing workflowId :: "+nfe.getMessage(), nfe);
			}
		}
		Map<String, Map<String, Object>> confirmMsgFields = getFieldsForConfirmMessage(form);
		Actions customAction = view.getCustomActionForActionId(workflowId);
		addToValueStack("showMessageTab", true);
		addToValueStack("isEdit",true);
		addToValueStack("ZCVIEW", view);
		addToValueStack("confirmMsgFormFields",confirmMsgFields); 
		addToValueStack("ACTION", customAction);
		return "showConfirmMessagePopup";
	}
	
	public String editCustomAction(){
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCView view = app.getView(viewBean.getViewLinkName());
			ZCForm form = view.getBaseForm();
			Long workflowId = null;
			if(request.getParameter("workflowId")!=null && NumberUtils.isNumber(request.getParameter("workflowId"))){
				try{
					workflowId = Long.parseLong(request.getParameter("workflowId"));
				}catch(NumberFormatException nfe){
					LOGGER.log(Level.SEVERE, "Exception while parsing workflowId :: "+nfe.getMessage(), nfe);
				}
			}
			ZCWorkflows wfflow = app.getWorkflow(workflowId);
			App_Workflows workflowEntity = wfflow.getWorkflowEntity();
			View_Function view_func = view.getFunctionEntityForWorkflowId(workflowId);
			// If the view function has a criteria row, its file is turned back into script text
			// for the editor. Without such a row, hasCriteria stays false and no criteriaStr is
			// pushed.
			SelectQuery functionQuery = new SelectQueryImpl(new Table("CustomAction_Criteria_Workflow"));
			functionQuery.addSelectColumn(new Column(null, "*"));
			DataObject dataObject = ZohoCreatorUtil.getPersistence().get(functionQuery);
			Criteria customActCri = new Criteria(new Column("CustomAction_Criteria_Workflow", "FUNCTION_ID"), view_func.getFunctionId(),0);
			Row cusActCriFileRow = dataObject.getRow("CustomAction_Criteria_Workflow", customActCri);
			Boolean hasCriteria = false;
			 if(cusActCriFileRow!=null){
				 Long criteriaFileID = (Long) cusActCriFileRow.get("FILE_ID");
			     String criteriaStr = FilePopulationUtil.generateScript(criteriaFileID, getSharedByZUID(), app.getApplicationId());
			     addToValueStack("criteriaStr", criteriaStr);
			     hasCriteria = true;
			 }
			Iterator<App_Workflows> workflows = app.getWorkflows(form.getFormId());
			workflows = IteratorUtils.filteredIterator(workflows, new Predicate(){
				public boolean evaluate(Object obj) {
					App_Workflows workFlow = (App_Workflows)obj;
					return (workFlow.getType()==5);
				}
			});
			List<Map<String, String>> workflowArray= new ArrayList<Map<String, String>>(); 
			while(workflows.hasNext()){
				App_Workflows workflow = workflows.next();
				Map<String, String> workflowMap = new LinkedHashMap<String, String>();
				workflowMap.put("wfDispName", workflow.getName());
				workflowMap.put("wfLinkName", workflow.getLinkName());
				workflowMap.put("workflowid", String.valueOf(workflow.getWorkflowId()));
				workflowArray.add(workflowMap);
			}
			String invokedActionRecordType = request.getParameter("invokedActionRecordType");
			Map<String, Map<String, Object>> confirmMsgFields = getFieldsForConfirmMessage(form);
			Actions customAction = view.getCustomActionForActionId(workflowId);
			boolean hasConfirmMessage = false;
			boolean showSingleMsgSummary = false;
			boolean showBulkMsgSummary = false;
			// A summary is shown only for the message kind that matches how the action was
			// invoked: "1" is paired with the single-record message and "2" with the bulk message.
			if(invokedActionRecordType.equals("1") && customAction.isSingleRecConfirmMsgPresent()){
				hasConfirmMessage = true;
				showSingleMsgSummary = true;
			}
			else if(invokedActionRecordType.equals("2") && customAction.isBulkRecConfirmMsgPresent()){
				hasConfirmMessage = true;
				showBulkMsgSummary = true;
			}
			boolean showMsgtab = false;
			// When neither message exists, the message tab is shown only if the action is placed
			// in at least one single-record context and at least one bulk context.
			if(!customAction.isSingleRecConfirmMsgPresent() && !customAction.isBulkRecConfirmMsgPresent()) {
				SelectQuery tempActionsQuery = new SelectQueryImpl(new Table("Template_Config_Actions"));
				tempActionsQuery.addSelectColumn(new Column(null, "*"));
				tempActionsQuery.addJoin(new Join("Template_Config_Actions", "View_Template_Config", new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, 2));
				tempActionsQuery.addJoin(new Join("View_Template_Config", "Layout_Templates", new String[]{"TEMPLATE_ID"}, new String[]{"TEMPLATE_ID"}, 2));
				tempActionsQuery.addJoin(new Join("View_Template_Config", "View_Device_Config", new String[]{"VIEW_DEVICE_CONFIG_ID"}, new String[]{"VIEW_DEVICE_CONFIG_ID"}, 2));
				Criteria templateConfigActionCri = new Criteria(new Column("Template_Config_Actions", "VIEW_ACTION_ID"), customAction.getViewActionId(), 0);
				tempActionsQuery.setCriteria(templateConfigActionCri);
				DataObject tempActionsDO = ZohoCreatorUtil.getPersistence().get(tempActionsQuery);
				Iterator<Row> tempActionsItr = tempActionsDO.getRows("Template_Config_Actions", templateConfigActionCri);
				int singleRecContextAction = 0;
				int bulkContextAction = 0;
				// Header actions of template types 1, 3 and 5 count as bulk, all others as single-record
				while(tempActionsItr.hasNext()) {
					Row templateAction = tempActionsItr.next();
					String identifier = (String) templateAction.get("ACTION_IDENTIFIER");
					Long viewTempConfigId = (Long) templateAction.get("VIEW_TEMPLATE_CONFIG_ID");
					Criteria viewTempConfigCri = new Criteria(new Column("View_Template_Config", "VIEW_TEMPLATE_CONFIG_ID"), viewTempConfigId, 0);
					Row viewTempConfigRow = tempActionsDO.getRow("View_Template_Config", viewTempConfigCri);
					Criteria layoutTemplateCri = new Criteria(new Column("Layout_Templates", "TEMPLATE_ID"), viewTempConfigRow.get("TEMPLATE_ID"), 0);
					Row layoutTemplateRow = tempActionsDO.getRow("Layout_Templates", layoutTemplateCri);
					int templateType = (Integer) layoutTemplateRow.get("TEMPLATE_TYPE");
					if(identifier.contains("header") && (templateType == 1 || templateType == 3 || templateType == 5)) {
						bulkContextAction++;
					} else {
						singleRecContextAction++;
					}
				}
				SelectQuery viewCompActionsQuery = new SelectQueryImpl(new Table("View_Component_Action"));
				viewCompActionsQuery.addSelectColumn(new Column(null, "*"));
				Criteria viewCompActionCri = new Criteria(new Column("View_Component_Action", "VIEW_ACTION_ID"), customAction.getViewActionId(), 0);
				Row viewCompActionRow = tempActionsDO.getRow("View_Component_Action", viewCompActionCri);
				Long viewCompId = null;
				if(viewCompActionRow!=null) {
					viewCompId = (Long) viewCompActionRow.get("VIEW_COMPONENT_ID");
					Criteria viewCompCri = new Criteria(new Column("View_Component", "VIEW_COMPONENT_ID"), viewCompId, 0);
					Iterator<Row> tempFieldsItr = tempActionsDO.getRows("Template_Config_Fields", viewCompCri);
					while(tempFieldsItr.hasNext()) {
						tempFieldsItr.next();
						singleRecContextAction++;
					}
				}
				// For example, 2 bulk header placements and 0 single-record placements leave the
				// tab hidden; 2 and 1 show it.
				if(singleRecContextAction>0 && bulkContextAction>0) {
					showMsgtab = true;
				}
			} else {
				if(customAction.isSingleRecConfirmMsgPresent()) {
					addToValueStack("singleRecConfirmMsg", customAction.getSingleRecConfirmMsg());
				}
				if(customAction.isBulkRecConfirmMsgPresent()) {
					addToValueStack("bulkRecConfirmMsg", customAction.getBulkRecConfirmMsg());
				}
			}
			// This check runs after the one above and can only turn the tab on. It does so when
			// the message that exists is for the other record kind, for example when the action is
			// invoked as "1" and only a bulk message is present.
			if(invokedActionRecordType.equals("1") && customAction.isBulkRecConfirmMsgPresent()) {
				showMsgtab = true;
			} else if(invokedActionRecordType.equals("2") && customAction.isSingleRecConfirmMsgPresent()) {
				showMsgtab = true;
			}
			addToValueStack("actionName", customAction.getBaseActionName());
			addToValueStack("wfLinkName",workflowEntity.getLinkName());
			addToValueStack("wfDispName",workflowEntity.getName());
			addToValueStack("workflowId",workflowEntity.getWorkflowId());
			addToValueStack("formLinkName",form.getFormLinkName());
			addToValueStack("hasCriteria", hasCriteria);
			addToValueStack("hasConfirmMessage", hasConfirmMessage);
			addToValueStack("showMessageTab", showMsgtab);
			addToValueStack("showSingleMsgSummary", showSingleMsgSummary);
			addToValueStack("showBulkMsgSummary", showBulkMsgSummary);
			addToValueStack("isEdit", true);
			addToValueStack("workflowMap", workflowArray);
			addToValueStack("ZCVIEW", view);
			addToValueStack("confirmMsgFormFields", confirmMsgFields); 
			addToValueStack("ACTION", customAction);
 			
			return "success";
		} catch (Exception exp) {
			logger.log(Level.SEVERE, exp.getMessage(), exp);
			return "error";
		}
	
	}
	
}
