/*
 * Deletes the records of a workflow action's form that match the action's criteria, first dropping
 * their blueprint jobs when the form has a blueprint job lookup field. Criteria variables come
 * from one of two sources. A FormRecordContext supplies the record link id, primary key and field
 * values. Any other context is treated as a WorkflowContext, which supplies base-form template
 * variables and non-empty deluge values. The variables, a scope id and the optional base form turn
 * the criteria id into a Criteria, which then drives a RecordWriter delete. Exceptions are logged
 * rather than rethrown, and execute returns false so the chain keeps running.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.authorization.util.AuthUtil;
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
import com.zoho.creator.deluge.execute.DelugeCriteria;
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

public class DeleteRecordTask implements Filter {
	private static final Logger LOGGER = Logger.getLogger(DeleteRecordTask.class.getName());
	/**
	 * Supplies the config JSON (FORMID, CRITERIAID) and an optional criteria id; when null,
	 * execute does nothing and returns false.
	 */
	App_Workflow_Actions wfAction;
	public DeleteRecordTask(App_Workflow_Actions action){
		this.wfAction = action;
	}
	@Override
	public boolean execute(Context context) throws Exception {
		
		LOGGER.log(Level.INFO,"executing "+this.getClass().getName());
		ZCForm form = null;
		try{
		if(wfAction != null){
		BaseContext baseContext = new BaseContext();
		
		// With no config the empty object makes getLong("FORMID") throw a JSONException, which the
		// catch below logs.
		JSONObject actionConfigJson = new JSONObject();
		if(wfAction.getConfig() != null){
			actionConfigJson = new JSONObject(wfAction.getConfig());
		}
		Long formId = actionConfigJson.getLong("FORMID");
		Long baseFormId;
		// A criteria id set on the action wins; the CRITERIAID in the config is only the fallback.
		Long criteriaId = wfAction.getCriteriaId();
		if(criteriaId == null) {
			criteriaId = actionConfigJson.getLong("CRITERIAID");
		}

		form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
		ZCApplication app = form.getApplication();
		
		// Collects the variable values that are substituted into the criteria when it is built
		// below.
		Hashtable<String, Object> workflowTempHash = ViewUtil.getWorkflowTempHash(app);
		if(context instanceof FormRecordContext) {

		FormRecordContext recContext = (FormRecordContext)context;
		workflowTempHash.put(DataModelConstants.LABEL_RECORDLINKID,recContext.getRecordLinkId());
		workflowTempHash.put(form.getPKColumnName(),recContext.getRecordPKId());
		LiveUpdateContext liveUpdContext = recContext.getMainContext();

		HttpServletRequest currentRequestObj = SecurityUtil.getCurrentRequest();
		// Requests whose URI is in the API URL list use the live update's own base context; every
		// other case, including no current request, rebuilds it from thread variables.
		baseContext = currentRequestObj != null && ApiUtil.getApiUrlList().contains(currentRequestObj.getRequestURI()) ? liveUpdContext.getBaseContext() : CommonUtil.getBaseContextFromVariables();
		
		baseFormId = liveUpdContext.getFormId();
		// putAll runs after the two puts above, so a value-table key equal to the label or PK
		// column name overwrites them.
		workflowTempHash.putAll(recContext.getValueTable());

		}else{

			// Any context that is not a FormRecordContext is cast here, so another context type
			// raises ClassCastException, which is caught and logged.
			WorkflowContext workflowContext = (WorkflowContext) context;
			baseFormId = workflowContext.getFormId();
			baseContext = workflowContext.getBaseContext();
			
			// With no base form id, no template variables or deluge values are added, and baseForm
			// below stays null.
			if(baseFormId != null) {
				WorkflowUtil.getWorkflowTemplateVars(workflowTempHash, (ZCForm)MetaManagerBeanImpl.getInstance().getForm(baseFormId), baseContext, app.getApplicationLinkName());
				Map formHashMap = workflowContext.getDelugeValueMap();
				formHashMap.forEach((key,value) -> {
					// Null and empty-string values are skipped; a null would also make
					// Hashtable.put throw.
					if(value != null && !value.equals("")){
						workflowTempHash.put((String)key,value);
					}
				});
			}
		}
       // Uses the scope of the thread's auth variables when present, otherwise parses the base
       // context's shared-by value, where a non-numeric value throws NumberFormatException.
       Long scopeId = AuthUtil.variables.get() != null ? AuthUtil.variables.get().getScope().getScopeId() : Long.parseLong(baseContext.getSharedBy());
		ZCForm baseForm = baseFormId != null ? (ZCForm)MetaManagerBeanImpl.getInstance().getForm(baseFormId) : null;
		Criteria crit = DelugeCriteria.getCriteria(criteriaId,scopeId,app,form.getFormLinkName(),baseForm,workflowTempHash,6);
		ZCFormField bluePrintJobField = form.getBlueprintJobLookupField();
		if(bluePrintJobField != null){
			FormNode criteriaFieldsTree = new FieldProcessor(new QueryJoinAssistImpl()).getCriteriaFieldsTree(formId, crit);
			// True when there is no criteria field tree or the tree has no one-to-many
			// relationship.
			Boolean isOneToOneCritMapping = (criteriaFieldsTree == null || !TreeProcessor.getInstance().isOneToManyRelationship(criteriaFieldsTree)) ;
			Map<Long, Long> pkVsRecordIdMap = ReadProcessor.getInstance().getKeyValuesFromCriteria(formId, crit, criteriaFieldsTree, isOneToOneCritMapping);
			BlueprintBulkOperation bpOperation= BlueprintBulkOperation.getInstance(form);
			// Jobs are dropped before the delete, using the same criteria, for the values of the
			// primary-key map.
			bpOperation.dropJobs(new ArrayList<Long>(pkVsRecordIdMap.values()));
		}
		RecordWriter recordWriter = RecordWriter.getInstance(form,RecordWriter.ActionType.DELETE);
		recordWriter.setCriteria(crit);
		recordWriter.write();
		// The count is the number of record ids the writer reports as modified by this delete.
		int recordCount = recordWriter.getModifiedRecIds().size();
		
		// Thresholds are tested largest first, so 120 logs only the "more than 100" message, 60
		// logs the "more than 50" one, and 50 or fewer logs nothing.
		if(recordCount>100){
			LOGGER.log(Level.SEVERE, "[DATA_ACCESS] - Delete Record Task. Records matching the criteria is more than 100. COUNT :: {0}", recordCount);
		}else if(recordCount > 50 ) {
			LOGGER.log(Level.SEVERE, "[DATA_ACCESS] - Delete Record Task. Records matching the criteria is more than 50. COUNT :: {0}", recordCount);
		}
				
            }
		}catch(Exception e){
		// form is still null when failure happens before the form lookup, so only the generic
		// message below is logged.
		if(form != null){
		LOGGER.log(Level.SEVERE, "Exception while performing DATA ACCESS DELETE RECORD TASK :: Form Link Name - {0, e}, ID - {1}", new Object[]{form.getLinkName(), form.getFormId()});
		}
		LOGGER.log(Level.SEVERE,"Exception while performing DATA ACCESS DELETE RECORD TASK :: ",e );
	}
	return false;
	}

	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		LOGGER.log(Level.INFO,"executing postprocess in "+this.getClass().getName());
		return false;
	}

}
