/*
 * Deletes, in each target app of a sandbox publish, the components that the deployment package
 * marks for deletion. executeCmd turns every app's "delInput" array into an AppLevelDeletionData
 * of DeletedComponent entries. Separately, it builds an AllDeletedCompKeys set per target app id
 * listing every key removed in this publish. That set is read from the package's "allDelPatches"
 * object when present; otherwise it is rebuilt from "delInput" plus the target app's live metadata
 * for each deleted form's children. Both results, with the context's post-process collection, feed
 * a single DeleteJob that runs after every app has been read.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONArray;
import org.json.JSONObject;

public class DeleteAction implements ADLMChainCommand {
	
	private static Logger logger = Logger.getLogger(DeleteAction.class.getName());
	/**
	 * Appended to the install log prefix so that messages and exceptions raised here can be told
	 * apart from other chain steps.
	 */
	private static final String FEATURE_TAG = "_DELETE_ACTION_";
	public DeleteAction () {
		
	}

	@Override
	public boolean executeCmd(Context sandboxInstallerContext) throws Exception {
		
		// The chain context must be the publish context; any other Context type fails this cast
		// with a ClassCastException.
		ADLMPublishContext metaContext = (ADLMPublishContext) sandboxInstallerContext;
		
		InstallJob installJob = metaContext.getInstallJob();
		metaContext.getTargetHost().getTargetScopeId();
		
		LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean = installJob.getDeploymentPackage().getAppIdVsApplicationVersionBean();
		
		// The fallback path inside this call lists the children of forms that are still present in
		// the target app, so it has to run before the DeleteJob below removes anything.
		HashMap<Long, AllDeletedCompKeys> allDeletedComponents = getAllDelPatchesinCurrentPublish(appIdVsAppVersionBean, installJob.getDeveloperAppIdVsTargetAppId());
		
		List<AppLevelDeletionData> appLevelDeletionDataList =  new ArrayList<AppLevelDeletionData>();
		// Apps without a delete action add no entry, so the list can end up empty; iteration
		// follows the LinkedHashMap's insertion order, so entries keep package order.
		appIdVsAppVersionBean.forEach((appId, appVersionBean) ->  {
			if (appVersionBean.hasDeleteAction()) {
				Long targetAppId = installJob.getTargetAppId(appId);
				try {
					if (appVersionBean.hasDeleteAction()) {
						JSONObject deletedPatches = appVersionBean.getDeleteActionn();
						JSONArray deletedPatchJsonArray = deletedPatches.getJSONArray("delInput");
						// One AppLevelDeletionData per target app collects every delInput entry
						// for that app.
						AppLevelDeletionData appLevelDeletionData = AppLevelDeletionData.getInstance(targetAppId); 
						for (int index = 0; index < deletedPatchJsonArray.length(); index++) {
							JSONObject deletedJson = deletedPatchJsonArray.getJSONObject(index);
							int componentType = deletedJson.getInt("componentType");
							// componentType is the numeric code stored in the package; fromValue
							// maps it to the enum that the deletion module uses.
							PackageConstants.CreatorComponentType packageComponent = PackageConstants.CreatorComponentType.fromValue(componentType);					
							DeletedComponent delComp = DeletedComponent.getInstance(deletedJson.getString("linkName"), packageComponent);
							// Optional keys stay null when absent rather than becoming empty
							// strings; for example, a form entry has no formLinkName, so its
							// parent stays null.
							delComp.setParentLinkName(deletedJson.optString("formLinkName", null));
							delComp.setSubformLinkName(deletedJson.optString("subFormLinkName", null));
							delComp.setTransferToName(deletedJson.optString("transferToName",null));
							appLevelDeletionData.addDeletionInputComponent(delComp);
						}
						appLevelDeletionDataList.add(appLevelDeletionData);
					}
				}
				catch(DeleteComponentException dcex) {
					ADLMError error = ADLMError.DELETION_INSTALL;
					logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+FEATURE_TAG+"Error thrown at delete Action", dcex.getMessage());
					throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+FEATURE_TAG, dcex.getActualException(), targetAppId, error, dcex.getErrorDetails());
				}
				catch(Exception ex) {
					ADLMError error = ADLMError.DELETION_INSTALL;
					// A message containing "FormModuleReferences Found" selects
					// DELETION_INSTALL_NEW; any other failure, including JSON errors from missing
					// keys, reports DELETION_INSTALL with empty error details.
					if(ex.getMessage() != null && ex.getMessage().contains("FormModuleReferences Found")) {
						error = ADLMError.DELETION_INSTALL_NEW;
					}
					logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+FEATURE_TAG+"Unknown Error thrown at delete Action", ex.getMessage());
					ErrorDetails errorDetails = ErrorDetails.getInstance();
					throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+FEATURE_TAG, ex, targetAppId, error, errorDetails);
				}
				
			}
		});
		
		// Deletion runs once for all apps together, using the per-app inputs, the shared
		// post-process collection and the per-app key sets built above.
		DeletionData deletionData = DeletionData.getInstance(appLevelDeletionDataList, metaContext.getPostProcessCollection(), allDeletedComponents);
		DeleteJob deleteJob = DeleteJob.getInstance(deletionData);
		deleteJob.execute();
		
		return false;
	}
	
	/**
	 * Returns a map keyed by target app id rather than package app id, looked up through
	 * devVsTargetAppIds; apps without a delete action get no entry.
	 */
	private HashMap<Long, AllDeletedCompKeys> getAllDelPatchesinCurrentPublish (LinkedHashMap<Long, AppVersionBean> appIdVsAppVersionBean, LinkedHashMap<Long, Long> devVsTargetAppIds) throws Exception {
		
		HashMap<Long, AllDeletedCompKeys> allDeletedComps = new HashMap<Long, AllDeletedCompKeys>();
		for (Map.Entry<Long, AppVersionBean> entry : appIdVsAppVersionBean.entrySet()) {
			Long appId = entry.getKey();
			AppVersionBean appVersionBean = entry.getValue();
			if (appVersionBean.hasDeleteAction()) {
				
				JSONObject deletedPatches = appVersionBean.getDeleteActionn();
				AllDeletedCompKeys allDelPatches = new AllDeletedCompKeys();
				
				// When present, "allDelPatches" already lists every removed key and is loaded as
				// is, without reading any metadata.
				if (deletedPatches.has("allDelPatches")) {
					allDelPatches.fromJSON(deletedPatches.getJSONObject("allDelPatches"));
				}
				else {
					// packages without "allDelPatches" are rebuilt from the deletion input
					allDelPatches = getAllDeletedPatchesforOlderVersions(deletedPatches, allDelPatches, devVsTargetAppIds.get(appId));
				}

				allDeletedComps.put(devVsTargetAppIds.get(appId), allDelPatches);
			}
		}
		
		return allDeletedComps;
	}

	/**
	 * Fills and returns the same allDelPatches object. Types in PackageConstants.compWithParent
	 * are stored under their formLinkName, and all other types are stored alone. Each deleted form
	 * is then expanded into its children. appId is the target app id.
	 */
	private AllDeletedCompKeys getAllDeletedPatchesforOlderVersions(JSONObject deletedPatches, AllDeletedCompKeys allDelPatches, Long appId) throws Exception {
		JSONArray delInputJson = deletedPatches.getJSONArray("delInput");
		List<String> formsList = new ArrayList<String>();
		delInputJson.iterator().forEachRemaining(value -> {
			JSONObject ValJSON = (JSONObject) value;
			PackageConstants.CreatorComponentType cType = PackageConstants.CreatorComponentType.fromValue(ValJSON.getInt("componentType"));
			if(!PackageConstants.compWithParent.contains(cType)) {
				if (cType.equals(PackageConstants.CreatorComponentType.FORM)) {
					// Forms are remembered so that their children, which delInput does not list,
					// can be added from metadata afterwards.
					formsList.add(ValJSON.getString("linkName"));
				}
				allDelPatches.putDeletedCompsWithoutParent(cType, ValJSON.getString("linkName"));
			} else {
				// Subform children are keyed as subform#name; for example, field "city" in subform
				// "address" becomes "address#city" under its parent form.
				String linkName = ValJSON.getString("linkName");
				if (ValJSON.has("subFormLinkName")) {
					linkName = ValJSON.getString("subFormLinkName") + "#" + linkName;
				}
				allDelPatches.putDeletedCompsWithParent(cType, linkName, ValJSON.getString("formLinkName"));
			}
		});
		fetchFormChildComps(allDelPatches, formsList, appId);
		return allDelPatches;
	}

	
	/**
	 * Loads each named form from the target app and records its children under the form's link
	 * name, while views and reports are stored without a parent. A MetaException from any lookup
	 * is rethrown unchecked, which ends the loop for the remaining forms.
	 */
	private void fetchFormChildComps(AllDeletedCompKeys allDelPatches, List<String> forms, Long appId) throws Exception {
		for (String form : forms) {
			MetaManagerBean mmb = (MetaManagerBeanImpl.getInstance());			
			try {
				ZCApplication appMeta = mmb.getApplication(appId);
				ZCForm formMeta = appMeta.getForm(form);
				
				Iterator <ZCFormField> fields = formMeta.getFormFields();
				while (fields.hasNext()) {
					ZCFormField field = fields.next();
					// Fields and buttons are keyed by their label name, whereas templates,
					// messages and workflows use link names.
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
				
				if (formMeta.getFormCustomMessageDetails() != null) {
					Iterator<Custom_Messages> customMsgs = formMeta.getFormCustomMessageDetails().getAllCustomMessages();
					while (customMsgs.hasNext()) {
						Custom_Messages customMsg = customMsgs.next();
						allDelPatches.putDeletedCompsWithParent(PackageConstants.CreatorComponentType.CONTEXTUALMESSAGES, customMsg.getLinkName(), form);
					}
				}
			

				// Views and reports built on this form are split by ReportBuilderUtil.isView, with
				// anything that is not a view treated as a report.
				Collection<Page_Component> pcList = appMeta.getViewsAndReports(formMeta.getFormId());
				List<String> viewsList = new ArrayList<String>();
				List<String> reportsList = new ArrayList<String>();
				for (Page_Component curPCEntity : pcList) {
					if (ReportBuilderUtil.isView(appMeta.getApplicationLinkName(), curPCEntity.getComponentName())) {
						viewsList.add(curPCEntity.getComponentName());
					} else {
						reportsList.add(curPCEntity.getComponentName());
					}
				}
				
				Iterator<String> views = viewsList.iterator();
				while(views.hasNext()) {
					String viewLnkName = views.next();
					allDelPatches.putDeletedCompsWithoutParent(PackageConstants.CreatorComponentType.VIEW, viewLnkName);
				}
				
				Iterator<String> reports = reportsList.iterator();
				while(reports.hasNext()) {
					String reportLnkName = reports.next();
					allDelPatches.putDeletedCompsWithoutParent(PackageConstants.CreatorComponentType.REPORT, reportLnkName);
				}
				
				// Workflows come from two separate lookups; both pass through one helper that
				// derives each workflow's component type from its stored type.
				Iterator<App_Workflows> workflowsWithEntryInEventsTable = appMeta.getWorkflows(formMeta.getFormId());
				fillDeletedCompsWithParentForWorkflows(allDelPatches, form, workflowsWithEntryInEventsTable);

				// workflow type 3: scheduled workflows
				Iterator<App_Workflows> scheduleWorkflows = appMeta.getWorkflowsForWFType(formMeta.getFormId(), new ArrayList(Arrays.asList(new Integer[]{3})));
				fillDeletedCompsWithParentForWorkflows(allDelPatches,form, scheduleWorkflows);
				
				Iterator<Approval> approvals = formMeta.getApproval();
				while(approvals.hasNext()) {
					Approval approval = approvals.next();
					allDelPatches.putDeletedCompsWithParent(PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW, approval.getApprovalLinkName(), form);
				}

				Iterator<Blueprint> blueprints = formMeta.getFormBlueprintDetails().getBlueprints();
				while(blueprints.hasNext()) {
					Blueprint blueprint = blueprints.next();
					allDelPatches.putDeletedCompsWithParent(PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW, blueprint.getLinkName(), form);
				}
				
				Iterator<Row> batchProcesses = BatchProcessUtil.getAllBatchProcess(formMeta.getFormId());
				while(batchProcesses.hasNext()) {
					Row batchProcess = batchProcesses.next();
					// Batch processes come back as raw rows, so the link name is read from the
					// LINK_NAME column.
					allDelPatches.putDeletedCompsWithParent(PackageConstants.CreatorComponentType.BATCH_WORKFLOW, (String) batchProcess.get("LINK_NAME"), form);
				}

				// Sharing rules are queried straight from the database rather than from form
				// metadata.
				fillDataSharingRules(allDelPatches, formMeta);

			} catch (MetaException e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	/**
	 * Maps each workflow's numeric type to a component type through WorkflowReferenceUtil, so a
	 * single loop serves every workflow kind; each link name is stored under the given form.
	 */
	private void fillDeletedCompsWithParentForWorkflows(AllDeletedCompKeys allDelPatches, String form, Iterator<App_Workflows> workflows) throws Exception {
		while (workflows.hasNext()) {
			App_Workflows appWorkflow = workflows.next();
			PackageConstants.CreatorComponentType workflowCreatorComponentType = WorkflowReferenceUtil.getWorkflowCreatorComponentType(appWorkflow.getType());
			allDelPatches.putDeletedCompsWithParent(workflowCreatorComponentType, appWorkflow.getLinkName(), form);
		}
	}
	
	/**
	 * Reads Sharing_Rules rows filtered on PAGE_COMPONENT_ID against the form id and records each
	 * RULE_NAME as a data sharing rule under the form's link name. When there are no rows, nothing
	 * is added, and database errors surface as DataAccessException.
	 */
	private void fillDataSharingRules(AllDeletedCompKeys allDelPatches, ZCForm formMeta) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Sharing_Rules"));
		selectQuery.addSelectColumn(new Column("Sharing_Rules", "SHARING_RULE_ID"));
		selectQuery.addSelectColumn(new Column("Sharing_Rules", "RULE_NAME"));
		Criteria criteria = ZCCriteria.get(new Column("Sharing_Rules", "PAGE_COMPONENT_ID"), formMeta.getFormId(), 0);
		selectQuery.setCriteria(criteria);
		DataObject dataObj = DataAccess.get(selectQuery);
		Iterator<Row> rules = dataObj.getRows("Sharing_Rules");
		while(rules.hasNext()) {
			Row row = rules.next();
			String linkName = (String) row.get("RULE_NAME");
			allDelPatches.putDeletedCompsWithParent(PackageConstants.CreatorComponentType.DATASHARINGRULE, linkName, formMeta.getLinkName());
		}
	}
}
