package com.zoho.creator.edit.bean;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.FormWorkflowBean;
import com.zoho.creator.bean.workflow.PaymentWorkflowBean;
import com.zoho.creator.bean.workflow.ScheduleWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.payment.PaymentPageInfo;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns one AppWorkflowBean into App_Workflows rows, with its event or trigger rows and every
 * group and action below it, most of them added to the caller's DataObject.
 */
public class PopulationBeanImpl implements PopulationBean {


	private static Logger logger = Logger.getLogger("com.zoho.creator.edit.bean.PopulationBeanImpl");
	
	/**
	 * workflowSeq becomes the workflow's SEQUENCE_NUMBER. A rename of an existing workflow is
	 * persisted at once, but most other rows only reach the database when the caller persists dob.
	 * Any exception is logged and rethrown unchanged.
	 */
	@Override
	public void populateAppWorkflow(AppWorkflowBean appWorkflowBean,int workflowSeq,DataObject dob) throws Exception {
		try {
			Object appWorkflowId = appWorkflowBean.getWorkflowID();
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appWorkflowBean.getAppBean().getAppID());
			boolean isNewScriptVersion = false;
			String newDisplayName = appWorkflowBean.getWorkflowDisplayName();
			// Only type 1 beans are read as FormWorkflowBean here, so isNewScriptVersion stays
			// false for every other type.
			if(appWorkflowBean.getType()==1) {
				FormWorkflowBean formWfBean = (FormWorkflowBean)appWorkflowBean;
				isNewScriptVersion = formWfBean.isNewScriptVersion();
			}
			ZCWorkflows workflow = null;
			if (appWorkflowBean.getWorkflowID() != null) {
				workflow = zcApp.getWorkflow((Long)appWorkflowBean.getWorkflowID());
				// A new-version script in an app without workflow V2 is rejected before anything
				// is written.
				if(isNewScriptVersion && !WorkflowUtil.isWorkflowV2Enabled(zcApp)) {
					logger.log(Level.SEVERE,"::::CORRUPTED DS WITH BOTH WORKFLOW V2 AND V1 ::: ");
					throw new ApplicationException("workflowV2Compatibility",0);
				}
				// Form-event workflows with status 2 or 3 cannot be saved; the message uses the
				// current request's locale.
				if (workflow.isFormEvent() && (workflow.getStatus()==2 || workflow.getStatus() ==3)) {
					ResourceBundle rb = ResourceBundle.getBundle("MessageResources", AppCreatorUtil.getLocale(CreatorIAMUtil.getCurrentRequest()));
					throw new ScheduleConfigureException(rb.getString("zc.settings.applicationide.errormessage.cannotsavechanges"));
				}
				// The rename is written straight to persistence and the modified time is bumped,
				// apart from dob, so it stays even if a later step throws.
				if (!newDisplayName.equals(workflow.getDisplayName())) {
					SelectQuery wfQuery = new SelectQueryImpl(new Table("App_Workflows"));
					wfQuery.addSelectColumn(new Column(null, "*"));
					wfQuery.setCriteria(new Criteria(Column.getColumn("App_Workflows", "WORKFLOW_ID"), workflow.getWorkflowId(), 0));
					DataObject workflowDo = ZohoCreatorUtil.getPersistence().get(wfQuery);
					Row wfRow = workflowDo.getRow("App_Workflows");
					wfRow.set("NAME", newDisplayName);
					workflowDo.updateRow(wfRow);
					ZohoCreatorUtil.getPersistence().update(workflowDo);
					TableUpdateManager.getInstance().updateModifiedTime(workflow.getWorkflowId());
				}
			}
			// clear all the existing groups
			if (workflow != null) {
				// Existing groups are removed here and rebuilt from the bean below, so the bean
				// must carry the full group list.
				deleteGroups(workflow);
			}

			DelugeAppBean appBean = (DelugeAppBean)appWorkflowBean.getAppBean();
			DelugeFormBean formBean = appWorkflowBean.getFormBean();
			FilePopulation filePopulation = FilePopulation.getInstance(appBean, new WorkFlowInfoImpl());
			filePopulation.setIsImportScript(appBean.isImportApp());
			ZCForm form = null;
			if(formBean != null) {
				form = MetaManagerBeanImpl.getInstance().getForm(formBean.getFormID());
			}
			TreeWalker treeWalker = TreeWalker.getInstance(appBean.getOwnerZUID(),appBean);

			if((appWorkflowBean.getType() == 4) || (appWorkflowBean.getType() == 3)) {
				ScheduleWorkflowBean schBean = (ScheduleWorkflowBean)appWorkflowBean;
				// Schedule beans are marked as import before scheduleOperation runs.
				schBean.setImport(Boolean.TRUE);
				if(AuthUtil.isPlatform()){
					Long spaceId=AppCreatorUtil.getZohoSpaceId();
					// Bookings clients on the platform take the application's time zone for the
					// schedule.
					if(PlatformUtil.isBookingsClient(spaceId)) {
						schBean.setTimeZone(zcApp.getTimeZone());
					}
				}

				// Only type 3 compiles a base criteria here. Criteria id and live-variable flag
				// are set only when the walker returns a non-empty map.
				if (appWorkflowBean.getType() == 3) {
					if (schBean.getWfBaseCriteria() != null) {
						Map<String, Object> response = treeWalker.populateBooleanExpressionToFile(schBean.getWfBaseCriteria(), formBean, schBean.getWfBaseCriteriaSymTable());
						if(response != null && response.size()>0){
							schBean.setCriteriaId((Long) response.get("fileID"));
							schBean.setHasLiveVariable((Boolean) response.get("hasLiveVariable"));
						}
					}
				}
				if(workflow != null) {
					// An existing schedule whose status changed uses operation 4, otherwise 2. A
					// new one uses 1, and the returned workflow supplies the id.
					if(schBean.getStatus() != workflow.getStatus()) {
						scheduleOperation(schBean, 4);
					} else {
						scheduleOperation(schBean,2);
					}
				} else { //adding
					workflow = scheduleOperation(schBean,1);
					appWorkflowId = workflow.getWorkflowId();
				}
				// The group rows below use appWorkflowId, so it must hold the schedule's id by
				// this point.
				appWorkflowBean.setWorkflowID(appWorkflowId);
				logger.log(Level.SEVERE,"PopulationBeanImpl ScheduleWorkflowPopulation :: AppWorkflowId "+appWorkflowId + " AppWorkflowLinkName " + workflow.getLinkName());
			} else if (appWorkflowBean.getType() == 7) {
				PaymentWorkflowBean paymentWorkflowBean = (PaymentWorkflowBean)appWorkflowBean;
				// The update flag is true only when the bean already has an id.
				paymentWorkflowBean.setWorkflowUpdate(appWorkflowBean.getWorkflowID()!=null);
			}

			// Schedule types (3 and 4) skip this block; scheduleOperation has already handled
			// their workflow record.
			if ((appWorkflowBean.getType() != 4) && (appWorkflowBean.getType() != 3)) {
				logger.log(Level.SEVERE,"PopulationBeanImpl FormWorkflowPopulation :: AppWorkflowId "+appWorkflowBean.getWorkflowID() + " FormWorkflowLinkName " + appWorkflowBean.getWorkflowLinkName());
				if (appWorkflowBean.getWorkflowID() != null) {
					SelectQuery workflowQuery = new SelectQueryImpl(new Table("App_Workflows"));
					workflowQuery.addSelectColumn(new Column(null, "*"));
					workflowQuery.setCriteria(new Criteria(new Column("App_Workflows", "WORKFLOW_ID"), appWorkflowBean.getWorkflowID(), 0));
					DataObject workflowDob = ZohoCreatorUtil.getPersistence().get(workflowQuery);
					Row appWorkflowRow = workflowDob.getRow("App_Workflows");
					appWorkflowRow.set("NAME", appWorkflowBean.getWorkflowDisplayName());
					// Hidden workflows get a freshly generated link name on every save, replacing
					// the one in the bean.
					if(appWorkflowBean.isHiddenWorkflow()){
						appWorkflowBean.setWorkflowLinkName(WorkflowUtil.generateNewHiddenWFLinkName(appWorkflowBean.getAppBean().getAppID()));
					}
					appWorkflowRow.set("LINK_NAME", appWorkflowBean.getWorkflowLinkName());
					appWorkflowRow.set("APPLICATION_ID", appWorkflowBean.getAppBean().getAppID());
					appWorkflowRow.set("SEQUENCE_NUMBER", workflowSeq);
					appWorkflowRow.set("STATUS", appWorkflowBean.getStatus());
					appWorkflowRow.set("TYPE", appWorkflowBean.getType());
					PopulationUtil.updateUserAndTimeInfo(appWorkflowRow, true);
					workflowDob.updateRow(appWorkflowRow);
					// Merged into dob, so this update is persisted only when the caller persists
					// dob.
					dob.merge(workflowDob);
					
					// Payment config is refreshed only when the app is being updated. The base
					// criteria is compiled again, and the account's space id is passed as
					// sharedBy.
					if(appBean.isUpdate() && appWorkflowBean.getType() == 7) {
						PaymentWorkflowBean paymentWorkflowBean = (PaymentWorkflowBean)appWorkflowBean;
						Long criteriaId = null;
						if (paymentWorkflowBean.getWfBaseCriteria() != null) {
							Map<String, Object> response = treeWalker.populateBooleanExpressionToFile(paymentWorkflowBean.getWfBaseCriteria(), formBean, paymentWorkflowBean.getWfBaseCriteriaSymTable());
							criteriaId = (Long) response.get("fileID");
						}
						String sharedBy = MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId().toString();
						updatePaymentConfig(sharedBy, form, workflow.getPaymentConfigEntity(), paymentWorkflowBean.getPaymentBean(), criteriaId);
					}
				} else { //adding
					Row appWorkflowRow = new Row("App_Workflows");
					appWorkflowRow.set("NAME", appWorkflowBean.getWorkflowDisplayName());
					if(appWorkflowBean.isHiddenWorkflow()){
						appWorkflowBean.setWorkflowLinkName(WorkflowUtil.generateNewHiddenWFLinkName(appWorkflowBean.getAppBean().getAppID()));
					}
					appWorkflowRow.set("LINK_NAME", appWorkflowBean.getWorkflowLinkName());
					appWorkflowRow.set("APPLICATION_ID", appWorkflowBean.getAppBean().getAppID());
					appWorkflowRow.set("SEQUENCE_NUMBER", workflowSeq);
					// New payment workflows start with status 0 unless the app is an environment
					// app or the isADLMPublish flag is set. All other new workflows keep the
					// bean's status.
					if(7 == appWorkflowBean.getType() && !EnvironmentUtil.isEnvironmentApp(appWorkflowBean.getAppBean().getAppLinkName()) && !(Boolean)AppScriptUtil.isADLMPublish.get()) {
						appWorkflowRow.set("STATUS",0);
					} else {
						appWorkflowRow.set("STATUS", appWorkflowBean.getStatus());
					}
					appWorkflowRow.set("TYPE", appWorkflowBean.getType());
					PopulationUtil.updateUserAndTimeInfo(appWorkflowRow, false);
					dob.addRow(appWorkflowRow);
					// WORKFLOW_ID is read back after addRow; the event, trigger, group and action
					// rows below all refer to it.
					appWorkflowId = appWorkflowRow.get("WORKFLOW_ID");
					appWorkflowBean.setWorkflowID(appWorkflowId);
					//populate events
					if(appWorkflowBean.getType() != 2) {
						// New-version form workflows get exactly one event row. It uses the single
						// event type when exactly one is given, otherwise 4; for example,
						// execute-on [1, 2] gives one row with 4. Other workflows get one row per
						// event.
						if(appWorkflowBean.getType() == 1 && isNewScriptVersion) {// only form
							Row appWorkflowEventRow = new Row("App_Workflow_Events");
							appWorkflowEventRow.set("WORKFLOW_ID", appWorkflowId);
							appWorkflowEventRow.set("EVENT_TYPE", appWorkflowBean.getExecuteon().size() == 1 ? appWorkflowBean.getExecuteon().get(0) : Integer.valueOf(4));
							appWorkflowEventRow.set("FORM_ID", form.getFormId());
							dob.addRow(appWorkflowEventRow);
						} else {
							for (Integer eventType : appWorkflowBean.getExecuteon()) {
								Row appWorkflowEventRow = new Row("App_Workflow_Events");
								appWorkflowEventRow.set("WORKFLOW_ID", appWorkflowId);
								appWorkflowEventRow.set("EVENT_TYPE", eventType);
								appWorkflowEventRow.set("FORM_ID", form.getFormId());
								dob.addRow(appWorkflowEventRow);

							}
						}
					
						//for payment workflow					
						if(appWorkflowBean.getType() == 7) {
							
							PaymentWorkflowBean paymentWorkflowBean = (PaymentWorkflowBean)appWorkflowBean;
							PaymentPageInfo paymentPageInfo = paymentWorkflowBean.getPaymentBean();
							if (paymentWorkflowBean.getConnectionInfo() != null) {
								// The gateway comes from the chosen connection's link name, or
								// otherwise from the active payment gateway.
								paymentPageInfo.setPaymentGateway(paymentWorkflowBean.getConnectionInfo().getLinkName());
							} else {
								paymentPageInfo.setPaymentGateway(ConnectionUtil.getActivePaymentGateway());
							}
							Long criteriaId = null;
							if (paymentWorkflowBean.getWfBaseCriteria() != null) {
								Map<String, Object> response = treeWalker.populateBooleanExpressionToFile(paymentWorkflowBean.getWfBaseCriteria(), formBean, paymentWorkflowBean.getWfBaseCriteriaSymTable());
								criteriaId = (Long) response.get("fileID");
							}
							ZCFormField amountField = form.getFormField(paymentWorkflowBean.getPaymentField());
							configurePayment(form, formBean, amountField.getFormComponentId(), appWorkflowId, paymentPageInfo, null, criteriaId, dob);
							// The payment history table is created only when the app is not being
							// updated.
							if(!appBean.isUpdate())
							{
								createPaymentHistoryTable(form);
							}
						} else if (appWorkflowBean.getType() == 6) { //formbutton
			
							Row formButtonWorkflowRow = new Row("Form_Button_Workflow");
							formButtonWorkflowRow.set("WORKFLOW_ID", appWorkflowId);				
							// The button is looked up on the form by the bean's label name.
							formButtonWorkflowRow.set("EVENT", 51);
							Form_Button btn = form.getButton(((FormWorkflowBean)appWorkflowBean).getBtnBean().getLabelName());
							formButtonWorkflowRow.set("BUTTON_ID", btn.getButtonId());				
							dob.addRow(formButtonWorkflowRow);
							
						} else {
			
							FormWorkflowBean formWfBean = (FormWorkflowBean)appWorkflowBean;
							// Field-level trigger rows are written only for new-version workflows
							// with a sub-event type. Subform component, form component and form
							// are checked in that order; the subform case needs both link names.
							if(isNewScriptVersion && formWfBean.getSubEventType() != null) {// for non save events
								if(formWfBean.getFormCompLinkName() != null && formWfBean.getSubFormCompLinkName() != null) {//subform component
									DelugeFormComponentBean formCompBean = (DelugeFormComponentBean)formWfBean.getFormBean().getFormComponentBean(formWfBean.getFormCompLinkName());
									DelugeFormBean refNView = formCompBean.getRefNView();
									// The referenced form's component details are loaded before
									// the inner component's id is read from it.
									refNView.loadNViewCompDetails();
									Row formFieldWorkflowRow = new Row("SubFormField_Workflows");
									formFieldWorkflowRow.set("WORKFLOW_ID", formWfBean.getWorkflowID());				
									formFieldWorkflowRow.set("EVENT_TYPE", formWfBean.getSubEventType());				
									formFieldWorkflowRow.set("FORM_COMPONENT_ID", formCompBean.getFormComponentId());				
									formFieldWorkflowRow.set("SUB_FORM_COMPONENT_ID", refNView.getFormComponentBean(formWfBean.getSubFormCompLinkName()).getFormComponentId());				
									dob.addRow(formFieldWorkflowRow);

								} else if(formWfBean.getFormCompLinkName() != null) {//form component
									Row formFieldWorkflowRow = new Row("FormField_Workflows");
									formFieldWorkflowRow.set("WORKFLOW_ID", formWfBean.getWorkflowID());				
									formFieldWorkflowRow.set("EVENT_TYPE", formWfBean.getSubEventType());				
									formFieldWorkflowRow.set("FORM_COMPONENT_ID", formWfBean.getFormBean().getFormComponentBean(formWfBean.getFormCompLinkName()).getFormComponentId());				
									dob.addRow(formFieldWorkflowRow);

								} else { //form
									Row formWorkflowRow = new Row("Form_Workflows");
									formWorkflowRow.set("WORKFLOW_ID", formWfBean.getWorkflowID());				
									formWorkflowRow.set("EVENT_TYPE", formWfBean.getSubEventType());				
									formWorkflowRow.set("FORM_ID",form.getFormId());				
									dob.addRow(formWorkflowRow);								
								}
							}								
			
						}
					}
				}
			}


			// Groups and the actions within each group are numbered from 0 in list order.
			int groupSeqId = 0;
			List<AppWorkflowBean.AppWorkflowGroupBean> groupList = appWorkflowBean.getWorkflowGroups();
			if (groupList.size() > 0) {
				for (AppWorkflowBean.AppWorkflowGroupBean groupBean : groupList) {
					// create group
					Row groupRow = new Row("App_Workflow_Groups");
					groupRow.set("NAME", groupBean.getGroupDisplayName());
					groupRow.set("LINK_NAME", groupBean.getGroupLinkName());
					groupRow.set("WORKFLOW_ID", appWorkflowId);
					if(groupBean.getGroupType() != null){
						groupRow.set("GROUP_TYPE", groupBean.getGroupType());
					}
					// The group criteria is compiled to a file. HAS_LIVE_VARIABLE is set only when
					// the response carries that key.
					if (groupBean.getGroupCriteriaTree() != null) {
						Map<String, Object> response = treeWalker.populateBooleanExpressionToFile(groupBean.getGroupCriteriaTree(), formBean, groupBean.getGroupCriteriaWfsymtable());
						Long criteriaFileId = (Long) response.get("fileID");
						groupRow.set("CRITERIA_ID", criteriaFileId);
						if(response.containsKey("hasLiveVariable")){
							groupRow.set("HAS_LIVE_VARIABLE",response.get("hasLiveVariable"));
						}
					}
					groupRow.set("SEQUENCE_NUMBER", groupSeqId);
					groupSeqId++;
					dob.addRow(groupRow);

					int actionSeqId = 0;
					List<TaskBuilderForm> actionList = groupBean.getWorkflowActions();
					for (TaskBuilderForm actionBean : actionList) {
						Row actionRow = new Row("App_Workflow_Actions");
						actionRow.set("NAME", actionBean.getName());
						actionRow.set("LINK_NAME", actionBean.getLinkName());
						actionRow.set("DESCRIPTION", actionBean.getDescription());
						// GROUP_ID is read from the group row after it was added to dob.
						actionRow.set("GROUP_ID", groupRow.get("GROUP_ID"));
						actionRow.set("TYPE", actionBean.getTaskType());
						actionRow.set("CREATED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
						actionRow.set("CREATION_DATE", Calendar.getInstance().getTimeInMillis());

						// For email actions, "-default-" leaves the template unset, "default2"
						// maps to template id 1, and any other value is looked up by link name on
						// the form. Field values are always included.
						if (actionBean.getTaskType() == 7 && actionBean.getEmailTemplateStr()!= null) {
							if (!actionBean.getEmailTemplateStr().equals("-default-") && !actionBean.getEmailTemplateStr().equals("default2")) {
								String templateLinkName = actionBean.getEmailTemplateStr();
								ZCRecordTemplate template = form.getTemplate(templateLinkName);
								actionBean.setEmailTemplate(template.getTemplateId());
							} else if (actionBean.getEmailTemplateStr().equals("default2")) {
								actionBean.setEmailTemplate(1l);
							}
							actionBean.setEmailIncludeFieldValues("on");
						}

						// integration record creation
						if(actionBean.getTaskType() == 16) {
							List<String> mandApiFields = new ArrayList();
							List<String> mandFormFields = new ArrayList();
							List<String> otherApiFields = new ArrayList();
							List<String> otherFormFields = new ArrayList();
							JSONArray fieldsArray = new JSONArray();
							JSONObject fieldsJson = actionBean.getFieldJson();
							Iterator keys = fieldsJson.keys();
							while (keys.hasNext()) {
								String tpField = (String) keys.next();
								String fieldLinkName = String.valueOf(fieldsJson.get(tpField));
								JSONObject fieldMeta = IntegrationUtil.getFieldMetaForLabelName(actionBean.getServiceName(), actionBean.getModuleLinkName(), tpField);
								if(fieldMeta.optBoolean("isMandatory")){
									mandApiFields.add(tpField);
									mandFormFields.add(fieldLinkName);
								} else {
									otherApiFields.add(tpField);
									otherFormFields.add(fieldLinkName);
								}
								ZCFormField fieldObj = null;
								// Only the first dot splits: "Name.last_name" resolves "last_name"
								// inside group field "Name". Unique composite sub-field names
								// resolve through the form bean's map; anything else is a plain
								// form field.
								if(fieldLinkName.contains(".")) {
									String parentField = fieldLinkName.substring(0, fieldLinkName.indexOf("."));
									ZCFormField parentFieldObj = form.getFormField(parentField);
									fieldObj = (ZCFormField) parentFieldObj.getGroupFieldsByLabelName().get(fieldLinkName.substring(fieldLinkName.indexOf(".") + 1, fieldLinkName.length()));
								} else if (appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)) {
									fieldObj = form.getFormField(((FormComponentBean) appBean.getFormBean(form.getFormLinkName()).getUniqueCompositeSubFieldComponentsMap().get(fieldLinkName)).getFormComponentId());
								} else {
									fieldObj = form.getFormField(fieldLinkName);
								}
								String formCompId = fieldObj.getFormComponentId().toString();
								fieldsJson.put(tpField, formCompId);
								fieldsArray.put(formCompId);
							}
							actionBean.setTaskJson(fieldsJson);
							actionBean.getTaskJson().put("FIELDS", fieldsArray);
							actionBean.setMandApiFields(mandApiFields.toArray(new String[mandApiFields.size()]));
							actionBean.setOtherApiFields(otherApiFields.toArray(new String[otherApiFields.size()]));
							actionBean.setMandFormFields(mandFormFields.toArray(new String[mandFormFields.size()]));
							actionBean.setOtherFormFields(otherFormFields.toArray(new String[otherFormFields.size()]));
							// A connection is resolved only when none is set. An internal service
							// with no named connection gets a system connection, created if
							// absent; otherwise the app's connection of that name is used.
							if (actionBean.getConnectionId() == null){
								String connectionLinkName = actionBean.getConnectionName();
								Connections.SystemService systemService = actionBean.getSystemService();
								// internal service without a named connection
								if(connectionLinkName == null && systemService != null && actionBean.isInternalService()) {
									actionBean.setConnectionId(ConnectionUtil.createIfNotExist(systemService).getConnectionId());
								} else {
									actionBean.setConnectionId(((ConnectionInfo)appBean.getConnections().get(actionBean.getConnectionName())).getConnectionId());
								}
							}
							Row wfIntegActionRow = PopulationUtil.getIntegServiceMetaRow(actionBean, form, null);
							dob.addRow(wfIntegActionRow);
							actionRow.set("SERVICE_META_ID", wfIntegActionRow.get("SERVICE_META_ID"));								
							Long connectionId = (Long)wfIntegActionRow.get("CONNECTION_ID");
							// The connection stored in the service meta row is recorded as
							// referenced by this app.
							ConnectionReferenceUtil.addEditApplicationConnection(appBean.getAppID(), connectionId, null);
						} else if(actionBean.getTaskType() == 20 || actionBean.getTaskType() == 21 || actionBean.getTaskType() == 22) {
							ZCForm dataAccessForm = zcApp.getForm(actionBean.getFormLinkName()); 
							Long criteriaFileId = null;
							// Types 21 and 22 compile a criteria against the target form. When
							// that form differs from the workflow's form, the refNView variant is
							// used.
							if(actionBean.getTaskType() == 21 || actionBean.getTaskType() == 22) {
								FormBean frmBean = ((DelugeAppBean)appWorkflowBean.getAppBean()).getFormBean(actionBean.getFormLinkName());
								TreeWalker dataAccessTreeWalker = TreeWalker.getInstance(frmBean.getOwnerZUID(), frmBean.getAppBean());
								Map<String, Object> response = new HashMap<String, Object>(); 
								if(appWorkflowBean.getFormBean() != null && !frmBean.getFormLinkName().equals(appWorkflowBean.getFormBean().getFormLinkName())) {
									response = dataAccessTreeWalker.populateBooleanExpressionforRefNViewToFile(actionBean.getCriteriaTree(),(NView)frmBean,appWorkflowBean.getFormBean(),actionBean.getWfSymtable());									
								} else {
									response = dataAccessTreeWalker.populateBooleanExpressionToFile(actionBean.getCriteriaTree(), (NView)frmBean, actionBean.getWfSymtable());
								}
								criteriaFileId = (Long) response.get("fileID");
								actionRow.set("CRITERIA_ID", criteriaFileId);
								
								// A criteria tree of exactly this shape, with "ID" on the left and
								// "ID" under the right child, sets the option to "current". Any
								// other unset option defaults to "criteria".
								if(actionBean.getCriteriaTree().getType() == 752 && actionBean.getCriteriaTree().getChild(1).getType() == 188  && actionBean.getCriteriaTree().getChild(1).getChildCount() < 2
										&& actionBean.getCriteriaTree().getChild(0).getText().equals("ID") && actionBean.getCriteriaTree().getChild(1).getChild(0).getType() == 393 && actionBean.getCriteriaTree().getChild(1).getChild(0).getChild(0).getText().equals("ID") ) {
									actionBean.setUpdateRecCritOption("current");
								}
								if(actionBean.getUpdateRecCritOption() == null) {
									actionBean.setUpdateRecCritOption("criteria");
								}
							}
							actionBean.setTaskJson(ZohoCreatorUtil.modifyTaskConfig(dataAccessForm, form!=null ? form.getFormId() : null, actionBean.getTaskJson(), actionBean.getTaskType(), actionBean.getUpdateRecCritOption(), criteriaFileId, zcApp));
						} else {
							// Script type 100 calls a function. It is looked up in the
							// fnAppLinkName app first (its file is written if the row is absent),
							// then in the app named by the namespace, then in the current app. No
							// match throws.
							if(actionBean.getScriptType() == 100) {
								Custom_Workflow custWf = null;
								if (actionBean.getFnAppLinkName()!= null) {
									ZCApplication zcFuncApp = MetaManagerBeanImpl.getInstance().getApplication(actionBean.getFnAppLinkName());
									custWf = zcFuncApp.getFunctionRow(actionBean.getFnName(),actionBean.getNamespace());
									if(custWf == null) {
										DelugeAppBean functionAppBean = (DelugeAppBean) BeanCreationUtil.getAppBean(appBean.getOwnerZUID().toString(), zcFuncApp);
										String functionName = actionBean.getNamespace() != null ? (actionBean.getNamespace()+"."+actionBean.getFnName()) : actionBean.getFnName();
										CommonTree functionTree = functionAppBean.getWorkflowSymbolTable(functionName).getWorkflowTree();
										DataObject dataObject = DataAccess.constructDataObject();
										functionAppBean.addUserDefinedFuncToFile(functionAppBean.getFunction(functionName), (CommonTree) functionTree.getChild(0), dataObject);
										ZohoCreatorUtil.getPersistence().update(dataObject);
									}	
									// The app is fetched again so the function row written just
									// above is found.
									zcFuncApp = MetaManagerBeanImpl.getInstance().getApplication(actionBean.getFnAppLinkName());
									custWf = zcFuncApp.getFunctionRow(actionBean.getFnName(),actionBean.getNamespace());
								} else if(actionBean.getNamespace() != null) {
									ZCApplication zcFuncApp = MetaManagerBeanImpl.getInstance().getApplication(actionBean.getNamespace());
									if(zcFuncApp != null) {
										custWf = zcFuncApp.getFunctionRow(actionBean.getNamespace(), null);
									}
								} else {
									custWf = zcApp.getFunctionRow(actionBean.getFnName(),actionBean.getNamespace());
								}
								if(custWf == null) {
									throw new Exception(" FUNCTION NOT FOUND");
								}
								actionRow.set("CUSTOM_PROCESS_ID", custWf.get("FILE_ID"));
								actionRow.set("CUSTOM_PROCESS_TYPE", actionBean.getScriptType());
								String functionId =  custWf.get("FUNCTION_ID").toString();
								actionBean.getTaskJson().put("appFunctionId", functionId);
								actionBean.getTaskJson().remove("scripttype");
								actionBean.getTaskJson().put("arguments",new JSONArray(Arrays.asList(actionBean.getArgumentList())));

								
							}
							actionBean.setTaskJson(ZohoCreatorUtil.modifyTaskConfig(form, Long.valueOf(0L), actionBean.getTaskJson(), actionBean.getTaskType(), null, null, zcApp));
						}
						// Field rows come from FIELDS, SUBFORMCOMPONENT and arguments, and are
						// added before FIELDS may be stripped below.
						PopulationUtil.addActionFields(actionBean.getTaskJson().optJSONArray("FIELDS"), actionRow, dob);
						PopulationUtil.addActionFields(actionBean.getTaskJson().optJSONArray("SUBFORMCOMPONENT"), actionRow, dob);
						PopulationUtil.addActionFields(actionBean.getTaskJson().optJSONArray("arguments"), actionRow, dob);
						// task types that keep FIELDS in their config
						List<Integer> fieldTypes = Arrays.asList(new Integer[]{4, 1, 2, 3, 9, 11, 10, 12, 14, 17, 20, 21});
						if(!fieldTypes.contains(actionBean.getTaskType())){
							actionBean.getTaskJson().remove("FIELDS");
						}
						// populate connections under edit settings
						if(actionBean.getTaskType() == 8) {
							Long connectionId = null;
							if(actionBean.getConnectionId() == null){
								String connectionLinkName = actionBean.getConnectionName();
								boolean updateTaskConfig = false;
								if(connectionLinkName != null){
									if(!appBean.isImportApp() && ConnectionUtil.isConnectionAvailable(connectionLinkName)) {
										connectionId = ZCConnection.getInstance(connectionLinkName).getConnectionId();
										updateTaskConfig = true;
									} else {
										connectionId = actionBean.getConnectionInfo().getConnectionId();
										updateTaskConfig = true;
									}
									if(updateTaskConfig){
										actionBean.setConnectionId(connectionId);
										actionBean.setTaskJson(null);
									}
								}
							} else {
								connectionId = actionBean.getTaskJson().optLong("connectionId");
							}
							if(connectionId != null) {
								ConnectionReferenceUtil.addEditApplicationConnection(appBean.getAppID(), connectionId, null);
							}
						}
						// CONFIG is serialized after all edits above. Any mention of
						// zoho.adminuserid flags the app.
						actionRow.set("CONFIG", actionBean.getTaskJson().toString());
						if(actionBean.getTaskJson().toString().contains("zoho.adminuserid")){
							appBean.setHasZohoAdminUser(true);
						}
						// Deluge script actions (type 17, not script type 100) compile their
						// script into a custom process file. Form workflows may attach a form or
						// subform component; schedules go through populateCustomProcessScript.
						if (actionBean.getTaskType() == 17 && actionBean.getScriptType() != 100) {
							//deluge scriptType
							if(isNewScriptVersion && actionBean.getTaskType() != 6 && actionBean.getTaskType() != 5) {
								actionRow.set("CUSTOM_PROCESS_TYPE", WorkflowUtil.getScriptType(null, (FormWorkflowBean)appWorkflowBean));
							} else {
								actionRow.set("CUSTOM_PROCESS_TYPE", actionBean.getScriptType());
							}
							Object workflowId = null;
							WorkFlowSymbolTable wfSymTable = actionBean.getWfSymtable();
							if ((appWorkflowBean.getType() != 4) && (appWorkflowBean.getType() != 3)) {
								DelugeFormComponentBean formcompbean = null;
								if(DelugeUtil.isFormCompAction(actionBean.getScriptType())){ //form
									formBean.loadNViewCompDetails();
									formcompbean = (DelugeFormComponentBean) formBean.getFormComponentBean(actionBean.getFormCompLinkName());
								}else if(DelugeUtil.isSubFormAction(actionBean.getScriptType())){ //subform
									formBean.loadNViewCompDetails();
									FormComponentBean subFormCompBean = formBean.getFormComponentBean(actionBean.getFormCompLinkName());
									formcompbean = (DelugeFormComponentBean) ((RelatedFormComponentBean) subFormCompBean).getReferenceFormBean().getFormComponentBean(actionBean.getSubFormCompLinkName());
								}
								workflowId = filePopulation.writeFormCustomProcess(wfSymTable.getWorkflowTree(), formBean, formcompbean, wfSymTable, dob);
							} else { //schedule
								workflowId = filePopulation.populateCustomProcessScript(wfSymTable.getWorkflowTree(), formBean, wfSymTable, dob, appWorkflowBean.getType());
							}
							actionRow.set("CUSTOM_PROCESS_ID", workflowId);
						}
						actionRow.set("SEQUENCE_NUMBER", actionSeqId);
						actionSeqId++;
						dob.addRow(actionRow);
					}
				}
			}
		} catch(Exception e) {
			// Logged here, then rethrown unchanged to the caller.
			logger.log(Level.SEVERE, "Exception", e);
			throw e;
		}
	}
	
}
