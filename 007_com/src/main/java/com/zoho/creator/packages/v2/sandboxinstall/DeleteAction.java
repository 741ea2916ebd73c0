/*
 * Runs the component-deletion step of a sandbox install. executeCmd collects, for each app whose
 * version bean has a delete action, the "delInput" entries as deletion input for its target app,
 * plus a map of every deleted component key per target app. It passes both, with the context's
 * post-process collection, to a DeleteJob. When a package has no precomputed "allDelPatches"
 * block, the keys are rebuilt from "delInput" and from the target app's metadata for each deleted
 * form, so that the form's child components are also marked deleted. Failures are rethrown as
 * InstallationException, and saved-report-criteria references get a formatted HTML message.
 */
package com.zoho.creator.packages.v2.sandboxinstall;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeleteJob;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletionData;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.references.workflow.WorkflowReferenceUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.Blueprint;
import com.zoho.creator.entitymodel.appcreator.Custom_Messages;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.newInstaller.ADLMPublishContext;
import com.zoho.creator.packages.v2.packageOperations.AllDeletedCompKeys;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Chain command that runs once per publish and covers every app in the deployment package in a
 * single DeleteJob.
 */
public class DeleteAction implements ADLMChainCommand {

	private static Logger logger = Logger.getLogger(DeleteAction.class.getName());
	/**
	 * Appended to the install error prefix, so every log line and exception from this step carries
	 * the same tag.
	 */
	private static final String FEATURE_TAG = "_DELETE_ACTION_";

	@Override
	public boolean executeCmd(Context sandboxInstallerContext) throws Exception {
		// The context must be an ADLMPublishContext, or this cast throws ClassCastException before
		// any deletion work starts.
		ADLMPublishContext metaContext = (ADLMPublishContext) sandboxInstallerContext;
		InstallJob installJob = metaContext.getInstallJob();
		metaContext.getTargetHost().getTargetScopeId();
		LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean = installJob.getDeploymentPackage().getAppIdVsApplicationVersionBean();
		// Built before the per-app loop from the same beans and keyed by target app id. The
		// DeleteJob therefore gets the full set of deleted keys for every app, and not only the
		// inputs of one app.
		HashMap<Long, AllDeletedCompKeys> allDeletedComponents = getAllDelPatchesinCurrentPublish(appIdVsAppVersionBean, installJob.getDeveloperAppIdVsTargetAppId());
		List<AppLevelDeletionData> appLevelDeletionDataList = new ArrayList<>();
		// Runs in the LinkedHashMap's insertion order. Because this is a lambda, only unchecked
		// exceptions can leave it, so InstallationException must be unchecked. The first app that
		// fails stops the loop, and no DeleteJob runs for any app.
		appIdVsAppVersionBean.forEach((appId, appVersionBean) -> {
			if (appVersionBean.hasDeleteAction()) {
				Long targetAppId = installJob.getTargetAppId(appId);
				try {
					if (appVersionBean.hasDeleteAction()) {
						JSONObject deletedPatches = appVersionBean.getDeleteActionn();
						JSONArray deletedPatchJsonArray = deletedPatches.getJSONArray("delInput");
						// One AppLevelDeletionData per target app holds every delInput entry of
						// that app.
						AppLevelDeletionData appLevelDeletionData = AppLevelDeletionData.getInstance(targetAppId);
						for (int index = 0; index < deletedPatchJsonArray.length(); index++) {
							JSONObject deletedJson = deletedPatchJsonArray.getJSONObject(index);
							// A missing "componentType" or "linkName" makes getInt/getString
							// throw. That falls into the generic catch below and is reported as
							// DELETION_INSTALL.
							int componentType = deletedJson.getInt("componentType");
							PackageConstants.CreatorComponentType packageComponent = PackageConstants.CreatorComponentType
									.fromValue(componentType);
							DeletedComponent delComp = DeletedComponent.getInstance(deletedJson.getString("linkName"), packageComponent);
							// optString with a null default leaves absent parent, subform and
							// transfer names as null rather than as an empty string.
							delComp.setParentLinkName(deletedJson.optString("formLinkName", null));
							delComp.setSubformLinkName(deletedJson.optString("subFormLinkName", null));
							delComp.setTransferToName(deletedJson.optString("transferToName", null));
							appLevelDeletionData.addDeletionInputComponent(delComp);
						}
						appLevelDeletionDataList.add(appLevelDeletionData);
					}
				} catch (DeleteComponentException dcex) {
					ADLMError error = ADLMError.DELETION_INSTALL;

					logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG + "Error thrown at delete Action", dcex.getMessage());
					throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG, dcex.getActualException(),
							targetAppId, error, dcex.getErrorDetails());
				} catch (Exception ex) {

					ADLMError error = ADLMError.DELETION_INSTALL;

					// A message containing "FormModuleReferences Found" switches the code to
					// DELETION_INSTALL_NEW. Any other failure, including a null message, stays
					// DELETION_INSTALL.
					if(ex.getMessage()!=null && ex.getMessage().contains("FormModuleReferences Found")){

						error = ADLMError.DELETION_INSTALL_NEW;
					}

					logger.log(Level.SEVERE,
							ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG + "Unknown Error thrown at delete Action", ex.getMessage());
					// Generic failures have no component details, so an empty ErrorDetails
					// instance is attached.
					ErrorDetails errorDetails = ErrorDetails.getInstance();
					throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG, ex, targetAppId,
							error, errorDetails);
				}
			}
		});
		try {
			// All apps' inputs are deleted by one job, which also sees the cross-app key map built
			// earlier.
			DeletionData deletionData = DeletionData.getInstance(appLevelDeletionDataList,
					metaContext.getPostProcessCollection(), allDeletedComponents);
			DeleteJob deleteJob = DeleteJob.getInstance(deletionData);
			deleteJob.execute();
		}
		catch (Exception ex){

			// Only DeleteComponentException is translated. Any other exception is rethrown
			// unchanged.
			if(ex instanceof DeleteComponentException){

				DeleteComponentException deleteEx = (DeleteComponentException) ex;
				if(deleteEx.getAdditionalInfo()!=null) {
					Object referencesObj= deleteEx.getAdditionalInfo().get("references");
					// Only the first entry of the "references" list is inspected. An empty list,
					// or a value that is not a List, falls through to the generic DELETION_INSTALL
					// wrap.
					if(referencesObj instanceof List && !((List)referencesObj).isEmpty())
					{
						Object errorCodeMapObj = ((List)referencesObj).get(0);
						Map errorMap = (Map) errorCodeMapObj;
						// Both keys are required. A reference without "saved_report_details" also
						// takes the generic path, even if its type is saved_report_criteria.
						if(errorMap != null && errorMap.containsKey("reference_type") && errorMap.containsKey("saved_report_details")){
							Object errorcase =errorMap.get("reference_type");
							if("saved_report_criteria".equals(errorcase)) {
								ErrorDetails errDeets = deleteEx.getErrorDetails();
								StringBuilder builder = new StringBuilder();
								ResourceBundle rb = ResourceBundle.getBundle("AppMessageResources");
								// The description is filled with the deleted component's and its
								// parent's display names, then a span is opened that the per-user
								// lines below go into.
								builder.append(MessageFormat.format(rb.getString("zc.c6.environments.publish.user.report.error.desc"), errDeets.component.getDisplayName(), errDeets.parent.getDisplayName())).append("<br><span>");
								Object detailsObj = errorMap.get("saved_report_details");
								// Each value of saved_report_details is a list of maps, and each
								// map adds one line built from its email, component_name and
								// parent_report_display_name. For example, values [[a, b], [c]]
								// yield three lines.
								for (Object value : ((Map)detailsObj).values()) {
									for(Object itemObj : (List<?>)value)
									{
										Map item = (Map)itemObj;
										builder.append(MessageFormat.format(rb.getString("zc.c6.environments.publish.user.report.error.parent"), item.get("email"), item.get("component_name"), item.get("parent_report_display_name")));
									}
								}
								builder.append("<br></span>").append(rb.getString("zc.c6.environments.publish.user.report.error.remove"));
								// This overload takes the built HTML text in place of an ADLMError
								// code, so the user sees the list of blocking saved reports.
								throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG, ((DeleteComponentException) ex).getActualException(),
										((DeleteComponentException) ex).getAppId(), builder.toString());
							}
						}
					}
				}
				// Fallback for every other DeleteComponentException, keeping its app id and error
				// details.
				throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + FEATURE_TAG, ((DeleteComponentException) ex).getActualException(),
						((DeleteComponentException) ex).getAppId(), ADLMError.DELETION_INSTALL, ((DeleteComponentException) ex).getErrorDetails());
			}
			throw ex;
		}
		// Returns false once the DeleteJob has finished without throwing.
		return false;
	}

	/**
	 * Returns deleted keys keyed by target app id, taken from devVsTargetAppIds. Apps without a
	 * delete action are left out. Packages that carry "allDelPatches" use it as is; otherwise the
	 * keys are rebuilt from "delInput".
	 */
	private HashMap<Long, AllDeletedCompKeys> getAllDelPatchesinCurrentPublish(LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean, LinkedHashMap<Long, Long> devVsTargetAppIds) throws Exception {
		HashMap<Long, AllDeletedCompKeys>allDeletedComps = new HashMap<>();
		for(Map.Entry<Long, AppVersionBean> entry : appIdVsAppVersionBean.entrySet())
		{
			Long appId = entry.getKey();
			AppVersionBean appVersionBean = entry.getValue();
			if (appVersionBean.hasDeleteAction()) {
				JSONObject deletedPatches = appVersionBean.getDeleteActionn();
				AllDeletedCompKeys allDelPatches = new AllDeletedCompKeys();
				if(deletedPatches.has("allDelPatches"))
				{
					allDelPatches.fromJSON(deletedPatches.getJSONObject("allDelPatches"));
				}
				else
				{
					// The target app id is passed, because form children are read from the target
					// app's metadata.
					allDelPatches = getAllDeletedPatchesforOlderVersions(deletedPatches, allDelPatches, devVsTargetAppIds.get(appId));
				}
				allDeletedComps.put(devVsTargetAppIds.get(appId), allDelPatches);
			}
		}
		return allDeletedComps;
	}

	/**
	 * Components outside compWithParent are stored by type and link name alone, and forms among
	 * them are also collected. Child components are stored under their "formLinkName", which must
	 * be present here. A subform child gets the subform as a prefix: subFormLinkName "Items" with
	 * linkName "Qty" becomes "Items#Qty".
	 */
	private AllDeletedCompKeys getAllDeletedPatchesforOlderVersions(JSONObject deletedPatches, AllDeletedCompKeys allDelPatches, Long appId) throws Exception {

		JSONArray delInputJson = deletedPatches.getJSONArray("delInput");
		List<String> formsList = new ArrayList<>();
		delInputJson.iterator().forEachRemaining(value -> {
			JSONObject ValJSON = (JSONObject) value;
			PackageConstants.CreatorComponentType cType = PackageConstants.CreatorComponentType.fromValue(ValJSON.getInt("componentType"));
			if(!PackageConstants.compWithParent.contains(cType)) {
				if(cType.equals(PackageConstants.CreatorComponentType.FORM))
				{
					formsList.add(ValJSON.getString("linkName"));
				}
				allDelPatches.putDeletedCompsWithoutParent(cType, ValJSON.getString("linkName"));
			}
			else {
				String linkName = ValJSON.getString("linkName");
				if(ValJSON.has("subFormLinkName")){
					linkName = ValJSON.getString("subFormLinkName") + "#" + linkName;
				}
				allDelPatches.putDeletedCompsWithParent(cType, linkName, ValJSON.getString("formLinkName"));
			}
		});
		// Form children are added only after every delInput entry has been recorded, and only for
		// forms listed in delInput.
		fetchFormChildComps(allDelPatches, formsList, appId);
		return allDelPatches;
	}

	/**
	 * For each deleted form, reads the target app's form metadata and registers each child it can
	 * find under the form's link name. A MetaException is wrapped in a RuntimeException. Other
	 * exceptions, such as database errors, propagate as they are.
	 */
	private void fetchFormChildComps(AllDeletedCompKeys allDelPatches, List<String> forms, Long appId) throws Exception {
		for(String form : forms)
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication appMeta = null;
			try {
				appMeta = mmb.getApplication(appId);
				ZCForm formMeta = appMeta.getForm(form);
				Iterator<ZCFormField> fields = formMeta.getFormFields();
				while (fields.hasNext()) {
					ZCFormField field = fields.next();
					// Fields are keyed by their label name, while most other children use their
					// link name.
					allDelPatches.putDeletedCompsWithParent(PackageConstants.CreatorComponentType.FORMFIELD, field.getLabelName(), form);
				}
				Iterator<Form_Button> buttons = formMeta.getButtons();
				while (buttons.hasNext()) {
					Form_Button button = buttons.next();
					allDelPatches.putDeletedCompsWithParent(PackageConstants.CreatorComponentType.FORMBUTTON, button.getLabelName(), form);
				}
				Iterator<Template_Config> templates = formMeta.getTemplates();
				while (templates.hasNext()) {
					Template_Config template = templates.next();
					allDelPatches.putDeletedCompsWithParent(PackageConstants.CreatorComponentType.FORMRECORDSUMMARY, template.getLinkName(), form);
				}
				// Custom messages are optional, so the form is skipped when it has no message
				// details.
				if(formMeta.getFormCustomMessageDetails() != null) {
					Iterator<Custom_Messages> customMsgs = formMeta.getFormCustomMessageDetails().getAllCustomMessages();
					while (customMsgs.hasNext()) {
						Custom_Messages customMsg = customMsgs.next();
						allDelPatches.putDeletedCompsWithParent(PackageConstants.CreatorComponentType.CONTEXTUALMESSAGES, customMsg.getLinkName(), form);
					}
				}
				// Views and reports bound to the form are split with ReportBuilderUtil.isView.
				// They are stored without a parent, like top-level components.
				Collection<Page_Component> pcList = appMeta.getViewsAndReports(formMeta.getFormId());
				List<String> viewsList = new ArrayList<>();
				List<String> reportsList = new ArrayList<>();
				for (Page_Component curPCEntity : pcList) {
					if (ReportBuilderUtil.isView(appMeta.getApplicationLinkName(), curPCEntity.getComponentName())) {
						viewsList.add(curPCEntity.getComponentName());
					} else {
						reportsList.add(curPCEntity.getComponentName());
					}
				}
				Iterator<String> views = viewsList.iterator();
				while(views.hasNext()){
					String viewLnkName = views.next();
					allDelPatches.putDeletedCompsWithoutParent(PackageConstants.CreatorComponentType.VIEW, viewLnkName);
				}
				Iterator<String> reports = reportsList.iterator();
				while(reports.hasNext()){
					String reportLnkName = reports.next();
					allDelPatches.putDeletedCompsWithoutParent(PackageConstants.CreatorComponentType.REPORT, reportLnkName);
				}
				// Workflows found through the events table are added first. Scheduled workflows
				// are fetched separately below, so both kinds end up in the key set.
				Iterator<App_Workflows> workflowsWithEntryInEventsTable = appMeta.getWorkflows(formMeta.getFormId());
				fillDeletedCompsWithParentForWorkflows(allDelPatches, form, workflowsWithEntryInEventsTable);

				// workflow type 3 selects the scheduled workflows of the form
				Iterator<App_Workflows> scheduleWorkflows = appMeta.getWorkflowsForWFType(formMeta.getFormId(), new ArrayList(Arrays.asList(new Integer[]{Integer.valueOf(3)}))) ;
				fillDeletedCompsWithParentForWorkflows(allDelPatches, form, scheduleWorkflows);

				Iterator<Approval> approvals = formMeta.getApproval();
				while(approvals.hasNext()){
					Approval approval = approvals.next();
					allDelPatches.putDeletedCompsWithParent(PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW,approval.getApprovalLinkName(), form);
				}
				Iterator<Blueprint> blueprints = formMeta.getFormBlueprintDetails().getBlueprints();
				while(blueprints.hasNext()){
					Blueprint blueprint = blueprints.next();
					allDelPatches.putDeletedCompsWithParent(PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW,blueprint.getLinkName(), form);
				}
				// Batch processes come back as raw rows, so their link name is read from the
				// LINK_NAME column.
				Iterator<Row> batchProcesses = BatchProcessUtil.getAllBatchProcess(formMeta.getFormId());
				while(batchProcesses.hasNext()){
					Row batchProcess = batchProcesses.next();
					allDelPatches.putDeletedCompsWithParent(PackageConstants.CreatorComponentType.BATCH_WORKFLOW,(String)batchProcess.get("LINK_NAME"), form);
				}

				// Sharing rules are read straight from the database rather than from the form
				// metadata.
				fillDataSharingRules(allDelPatches, formMeta);
			} catch (MetaException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * The component type is derived from each workflow's type number, so one call can register
	 * workflows of mixed kinds under the same form.
	 */
	private void fillDeletedCompsWithParentForWorkflows(AllDeletedCompKeys allDelPatches, String form, Iterator<App_Workflows> workflows) throws Exception {
		while(workflows.hasNext()){
			App_Workflows appWorkflow = workflows.next();
			PackageConstants.CreatorComponentType workflowCreatorComponentType = WorkflowReferenceUtil
					.getWorkflowCreatorComponentType(appWorkflow.getType());
			allDelPatches.putDeletedCompsWithParent(workflowCreatorComponentType,appWorkflow.getLinkName(), form);
		}
	}

	/**
	 * Selects the Sharing_Rules rows whose PAGE_COMPONENT_ID matches the form id and registers
	 * each RULE_NAME as a data sharing rule under the form's link name. A form with no rules adds
	 * nothing.
	 */
	private void fillDataSharingRules(AllDeletedCompKeys allDelPatches, ZCForm formMeta) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Sharing_Rules"));
		selectQuery.addSelectColumn(new Column("Sharing_Rules", "SHARING_RULE_ID"));
		selectQuery.addSelectColumn(new Column("Sharing_Rules", "RULE_NAME"));
		Criteria criteria = ZCCriteria.get(new Column("Sharing_Rules", "PAGE_COMPONENT_ID"),
				formMeta.getFormId(), 0);
		selectQuery.setCriteria(criteria);
		DataObject dataObj = DataAccess.get(selectQuery);
		Iterator<Row> rules = dataObj.getRows("Sharing_Rules");
		while(rules.hasNext()){
			Row row = rules.next();
			String linkName = (String)row.get("RULE_NAME");
			allDelPatches.putDeletedCompsWithParent(PackageConstants.CreatorComponentType.DATASHARINGRULE,  linkName, formMeta.getLinkName());
		}
	}
}
