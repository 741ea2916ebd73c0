/*
 * Deletes the records of a target form that match a workflow action's criteria. It first builds a
 * template variable table, either from a FormRecordContext (record link id, primary key and the
 * record's values) or from a WorkflowContext (workflow template variables plus non-empty value-map
 * entries). It then resolves the criteria against that table and logs a warning when more than 50
 * or 100 records match. If the form has a blueprint job lookup field, it drops the blueprint jobs
 * of the matching records. Finally it deletes them through a DELETE RecordWriter. Exceptions are
 * logged and swallowed, and execute returns false.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FormNode;
import com.zoho.creator.cpaimpl.tmodel.impl.QueryJoinAssistImpl;
import com.zoho.creator.cpaimpl.tmodel.process.FieldProcessor;
import com.zoho.creator.cpaimpl.tmodel.process.ReadProcessor;
import com.zoho.creator.cpaimpl.tmodel.process.TreeProcessor;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.live.blueprint.operation.BlueprintBulkOperation;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class DeleteRecordTask  implements Filter {

	private static final Logger LOGGER = Logger.getLogger(DeleteRecordTask.class.getName());
	/**
	 * The workflow action whose config drives the delete; when it is null, execute only logs and
	 * returns.
	 */
	App_Workflow_Actions wfAction;

	public DeleteRecordTask(App_Workflow_Actions wfAction){
		this.wfAction = wfAction;
	}

	@Override
	public boolean execute(Context arg0) throws Exception {
		LOGGER.log(Level.INFO, "executing "+this.getClass().getName());
		ZCForm form=null;
		try {
			if(wfAction != null)
			{
				BaseContext bContext = new BaseContext();
				JSONObject actionConfigJson = new JSONObject();
				// Without a config the JSON stays empty, so getLong("FORMID") throws and the outer
				// catch logs it.
				if(wfAction.getConfig() != null) {
					actionConfigJson = new JSONObject(wfAction.getConfig());
				}
				Long formId = actionConfigJson.getLong("FORMID");
				Long criteriaId = wfAction.getCriteriaId();
				// A criteria id on the action takes precedence; CRITERIAID from the config is only
				// the fallback.
				if(criteriaId == null){
					criteriaId = actionConfigJson.getLong("CRITERIAID");
				}
				form =  (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
				ZCApplication app =form.getApplication();
				Hashtable<String, Object> workflowTempHash = ViewUtil.getWorkflowTempHash(app);
				Long baseFormId = null;
				// Any context that is not a FormRecordContext is cast to WorkflowContext; another
				// type throws ClassCastException, which the catch below logs.
				if(arg0 instanceof FormRecordContext){
					FormRecordContext recContext =(FormRecordContext)arg0;
					workflowTempHash.put(DataModelConstants.LABEL_RECORDLINKID, recContext.getRecordLinkId());
					workflowTempHash.put(form.getPKColumnName(), recContext.getRecordPKId());
					LiveUpdateContext liveUpdContext = recContext.getMainContext();
					HttpServletRequest currentRequestObj = SecurityUtil.getCurrentRequest();
					// Requests whose URI is in the API URL list use the main context's
					// BaseContext; all others, including calls with no current request, use one
					// built from variables.
					bContext = currentRequestObj != null && ApiUtil.getApiUrlList().contains(currentRequestObj.getRequestURI()) ? liveUpdContext.getBaseContext() : CommonUtil.getBaseContextFromVariables();
					baseFormId = liveUpdContext.getFormId();
					// The record's values are added last, so they overwrite any same-named keys
					// put above.
					workflowTempHash.putAll(recContext.getValueTable());
				}
				else
				{
					WorkflowContext workflowContext = (WorkflowContext)arg0;
					baseFormId = workflowContext.getFormId();
					bContext = workflowContext.getBaseContext();
					// With no base form id, neither the template variables nor the value map reach
					// the hash.
					if(baseFormId != null){
						WorkflowUtil.getWorkflowTemplateVars(workflowTempHash, (ZCForm) MetaManagerBeanImpl.getInstance().getForm(baseFormId), bContext, app.getApplicationLinkName());
						Map formHashMap = workflowContext.getDelugeValueMap();
						formHashMap.forEach((key,value) ->{
							// Null and empty-string values are skipped; a Hashtable would throw on
							// a null value.
							if(value != null && !value.equals("")){
								workflowTempHash.put((String)key, value);
							}
						});
					}
				}
				ZCForm baseForm = baseFormId != null ? (ZCForm) MetaManagerBeanImpl.getInstance().getForm(baseFormId) : null;
				Criteria crit = criteriaId != null ? ExecutionUtil.getCriteria(criteriaId, workflowTempHash, app.getApplicationLinkName(), form.getFormLinkName(), baseForm,6, bContext) : null;
				if(crit !=null) {					
					int recordCount = WorkflowUtil.getRowCount(form.getTableName(), null, form.getPKColumnName(), crit, null);
					// The count is only logged, and the delete goes ahead at any size: 75 matches
					// logs the "more than 50" line, while 150 logs only the "more than 100" line.
					if(recordCount > 100) {
						LOGGER.log(Level.SEVERE, "[DATA_ACCESS] - Delete Record Task. Records matching the criteria is more than 100. COUNT :: {0}", recordCount);
					} else if (recordCount > 50) {
						LOGGER.log(Level.SEVERE, "[DATA_ACCESS] - Delete Record Task. Records matching the criteria is more than 50. COUNT :: {0}", recordCount);
					}
				}
				ZCFormField bluePrintJobField = form.getBlueprintJobLookupField();
				if(bluePrintJobField != null) {
					FormNode criteriaFieldsTree = new FieldProcessor(new QueryJoinAssistImpl()).getCriteriaFieldsTree(formId, crit);
					// One-to-one mapping is assumed when the criteria touch no fields or the field
					// tree has no one-to-many relationship.
					Boolean isOneToOneCritMapping = criteriaFieldsTree == null || !TreeProcessor.getInstance().isOneToManyRelationship(criteriaFieldsTree);
					Map<Long, Long> pkVsRecordIdMap = ReadProcessor.getInstance().getKeyValuesFromCriteria(formId, crit, criteriaFieldsTree, isOneToOneCritMapping);
					BlueprintBulkOperation bpOperation = BlueprintBulkOperation.getInstance(form);
					// Jobs are dropped by the record ids read with the same criteria, before the
					// records themselves are deleted.
					bpOperation.dropJobs(new ArrayList<>(pkVsRecordIdMap.values()));
				}
				// The writer deletes with the same criteria used for the count and the blueprint
				// lookup.
				RecordWriter recordWriter = RecordWriter.getInstance(form, RecordWriter.ActionType.DELETE);
				recordWriter.setCriteria(crit);
				recordWriter.write();
			}
		} catch (Exception e) {
			// The form may still be null if the failure came before the form lookup, hence the
			// null guards.
			LOGGER.log(Level.SEVERE, "Exception while performing DATA ACCESS DELETE RECORD TASK :: Form Link Name - {0, e}, ID - {1}", new Object[] { form != null ? form.getLinkName() : null, form != null ? form.getFormId() : null });
			LOGGER.log(Level.SEVERE, "Exception while performing DATA ACCESS DELETE RECORD TASK :: ", e);
		}
		
		// Returns false even after a logged failure, so the chain always continues.
		return false;
	}

	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		LOGGER.log(Level.INFO, "executing postprocess in "+this.getClass().getName());
		return false;
	}

}
