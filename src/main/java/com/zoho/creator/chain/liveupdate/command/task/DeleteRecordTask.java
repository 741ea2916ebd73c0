/*
 * Carries out a workflow "delete records" action as a commons-chain filter. It reads the target
 * form and criteria IDs from the action, and builds template variables from either a live update
 * record context or a workflow context. It resolves the criteria with those variables and logs
 * when many rows match. It drops blueprint jobs for the matching records, deletes them through a
 * DELETE RecordWriter, and then syncs scheduled workflows for the deleted IDs. Every exception is
 * caught and logged, and execute always returns false so the chain goes on.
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
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;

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
     * This holds the action that supplies the config JSON and, optionally, the criteria ID. When
     * it is null, execute does nothing.
     */
    App_Workflow_Actions wfAction = null;
    
    public DeleteRecordTask(App_Workflow_Actions action)
    {
        this.wfAction = action;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        LOGGER.log(Level.INFO, "executing " + this.getClass().getName());
        ZCForm form = null;
        try {
            if (wfAction != null)
            {
                BaseContext baseContext = new BaseContext();
                JSONObject actionConfigJson = new JSONObject();
                // With no config the JSON stays empty, so getLong("FORMID") throws a JSONException
                // that the catch below logs.
                if(wfAction.getConfig()!= null) {
                    actionConfigJson = new JSONObject(wfAction.getConfig());
                }
                
                Long formId = actionConfigJson.getLong("FORMID");
                Long criteriaId = wfAction.getCriteriaId();
                // The action's own criteria ID wins. The config's CRITERIAID is read only when
                // that ID is null, and getLong throws if the key is absent.
                if(criteriaId == null) {
                    criteriaId = actionConfigJson.getLong("CRITERIAID");
                }
                
                Criteria crit = null;
                
                form = MetaManagerBeanImpl.getInstance().getForm(formId);
                ZCApplication app = form.getApplication();
                
                // These variables are substituted into the criteria when it is resolved below.
                Hashtable<String, Object> workflowTempHash = ViewUtil.getWorkflowTempHash(app);
                Long baseFormId;
                // In a record context, the current record's link ID and primary key go into the
                // hash, and then all of the record's values are added on top. The base context
                // comes from the live update context only for a request whose URI is in the API
                // URL list. Otherwise it is rebuilt from the variables.
                if (context instanceof FormRecordContext) {
                    FormRecordContext recContext = (FormRecordContext) context;
                    workflowTempHash.put(DataModelConstants.LABEL_RECORDLINKID, recContext.getRecordLinkId());
                    workflowTempHash.put(form.getPKColumnName(), recContext.getRecordPKId());

                    LiveUpdateContext liveUpdContext = recContext.getMainContext();
                    HttpServletRequest currentRequestObj = SecurityUtil.getCurrentRequest();
                    baseContext = (currentRequestObj != null && ApiUtil.getApiUrlList().contains(currentRequestObj.getRequestURI())) ? liveUpdContext.getBaseContext() : CommonUtil.getBaseContextFromVariables();
                    baseFormId = liveUpdContext.getFormId();
                    workflowTempHash.putAll(recContext.getValueTable());
                }
                else {
                    // Any other context is cast to WorkflowContext. A different type throws here
                    // and is logged by the catch. Deluge values are copied only when they are
                    // non-null and not an empty string.
                    WorkflowContext workflowContext = (WorkflowContext) context;
                    baseFormId = workflowContext.getFormId();
                    baseContext = workflowContext.getBaseContext();
                    if (baseFormId != null) {
                        WorkflowUtil.getWorkflowTemplateVars(workflowTempHash, MetaManagerBeanImpl.getInstance().getForm(baseFormId),baseContext, app.getApplicationLinkName());
                        Map formHashMap = workflowContext.getDelugeValueMap();
                        formHashMap.forEach((key, value) -> {
                            if(value != null && !value.equals("")) {
                                workflowTempHash.put((String) key, value);
                            }
                        });
                    }
                }
                ZCForm baseForm = null;
                if (baseFormId != null) {
                    baseForm = MetaManagerBeanImpl.getInstance().getForm(baseFormId);
                }
                // With no criteria ID, crit stays null. The DELETE writer then falls back to its
                // field criteria.
                if (criteriaId != null) {
                    crit = ExecutionUtil.getCriteria(criteriaId, workflowTempHash, app.getApplicationLinkName(), form.getFormLinkName(), baseForm, 6, baseContext);
                }
                // The count only drives logging, and the delete goes ahead either way. For
                // example, 75 matches logs "more than 50", 150 logs "more than 100", and 50 or
                // fewer logs nothing.
                if(crit != null) {
                    int recordCount = WorkflowUtil.getRowCount(form.getTableName(),null,form.getPKColumnName(),crit,null);
                    if (recordCount > 100) {
                        LOGGER.log(Level.SEVERE, "[DATA_ACCESS] - Delete Record Task. Records matching the criteria is more than 100. COUNT :: {0}", recordCount);
                    }
                    else if (recordCount > 50) {
                        LOGGER.log(Level.SEVERE, "[DATA_ACCESS] - Delete Record Task. Records matching the criteria is more than 50. COUNT :: {0}", recordCount);
                    }
                }
                // For forms with a blueprint job lookup field, the jobs of the matching records
                // are dropped before the records are deleted. The mapping is treated as one-to-one
                // when the criteria tree is null or has no one-to-many relationship. The map's
                // values, not its keys, are the IDs passed to dropJobs.
                ZCFormField bluePrintJobField = form.getBlueprintJobLookupField();
                if(bluePrintJobField!=null) {
                    FormNode criteriaFieldsTree = new FieldProcessor(new QueryJoinAssistImpl()).getCriteriaFieldsTree(formId, crit);
                    Boolean isOneToOneCritMapping = criteriaFieldsTree == null || !TreeProcessor.getInstance().isOneToManyRelationship(criteriaFieldsTree);
                    Map<Long, Long> pkVsRecordIdMap = ReadProcessor.getInstance().getKeyValuesFromCriteria(formId, crit, criteriaFieldsTree, isOneToOneCritMapping);
                    BlueprintBulkOperation bpOperation = BlueprintBulkOperation.getInstance(form);
                    bpOperation.dropJobs( new ArrayList<Long>(pkVsRecordIdMap.values()));
                }
                RecordWriter recordWriter = RecordWriter.getInstance(form, RecordWriter.ActionType.DELETE);
                recordWriter.setCriteria(crit);
                recordWriter.write();
                
                // The IDs deleted by the writer tell the schedule sync which records are gone.
                ScheduleWorkflowUtil.doBulkScheduleSync(formId, RecordWriter.ActionType.DELETE, recordWriter.getModifiedRecIds(), null);
            }
        }
        catch (Exception e) {
            // form is still null here when the failure came before the form lookup, so both logged
            // fields are then null.
            LOGGER.log(Level.SEVERE, "Exception while performing DATA ACCESS DELETE RECORD TASK :: Form Link Name - {0, e}, ID - {1}", new Object[]{form != null ? form.getLinkName() : null, form != null ? form.getFormId() : null});
            LOGGER.log(Level.SEVERE, "Exception while performing DATA ACCESS DELETE RECORD TASK :: ", e);
        }
        return false;
    }

    @Override
    public boolean postprocess(Context context, Exception exception) {
        LOGGER.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
        return false;
    }
    
}
