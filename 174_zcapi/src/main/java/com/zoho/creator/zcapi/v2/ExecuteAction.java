/*
 * Runs a custom-action workflow over one or more records of a view's base form and turns the
 * workflow's collected responses into a JSON reply of URLs to open, success messages and HTML info
 * tables. executeCustomAction loads the application, view and workflow by link name, executes the
 * workflow once per record on one shared WorkflowContext, then sorts that context's response array
 * into three lists. getWorkflowVars builds the variable holder for a field or button action, and
 * getPkValue looks up a record's primary key through its ID field.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.deluge.util.DelugeCommonUtil;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.live.util.WorkflowVars;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExecuteAction extends ApiActionBean {
    private static Logger logger = Logger.getLogger(ExecuteAction.class.getName());
    
    /**
     * A response is written only when no exception occurs; any exception, such as a non-numeric id
     * in the list, is logged with the request's workflowLinkName parameter and nothing is written
     * to the stream.
     */
    public void executeCustomAction() {
        JSONObject responseObject = new JSONObject();
        // This value is read straight from the request and used only in the error log, while the
        // lookups below use getWorkflowLinkName().
        String workflowLinkName = request.getParameter("workflowLinkName");
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication zcApp = mmb.getApplication(getAppLinkName());
            ZCView view = zcApp.getView(getViewLinkName());
            ZCWorkflows workflow = zcApp.getWorkflow(getWorkflowLinkName());
            BaseContext baseContext = getBaseContext();
            JSONArray responseArray = new JSONArray();
            JSONArray openUrlTasks = new JSONArray();
            JSONArray successMessageTasks = new JSONArray();
            JSONArray infoArray = new JSONArray();
            // Without a record link id the reply is error code 2958; with one but outside the
            // new-population branch, the reply still carries the three keys, each holding an empty
            // array.
            if(getRecordLinkId() != null) {
                if (BusinessUtil.isNewPopulation() && CommonUtil.isC5DelugeExecution(zcApp)) {
                	FormBaseRecords formBaseRecords = null;
                    // Ids arrive comma-separated, so "12,15" gives ["12","15"]; these same strings
                    // key recordsMap, so each record's values are found by its textual id.
                    String[] recordLinkIds = getRecordLinkId().split(",");
                    formBaseRecords = new FormBaseRecords(view.getBaseForm(), Arrays.asList(recordLinkIds));
                    formBaseRecords.setCompositeDataNeeded(true);
                    Map<String, Map<String, Object>> recordsMap = formBaseRecords.getAllRecordsMap();
                    List<Long> recordIDList = new ArrayList<Long>();
                    for (String recordId : recordLinkIds) {
                        // A non-numeric id throws NumberFormatException here, which ends the
                        // method in the catch block before any workflow runs.
                        recordIDList.add(new Long(recordId));
                    }
                    // One context is shared by every record, so everything set on it before the
                    // loop holds for all iterations.
                    WorkflowContext context = new WorkflowContext(workflow);
                    context.setRecordLinkIds(recordIDList);
                    context.setView(view);
                    context.setApi(true);
                    context.setBaseContext(baseContext);
                    // The login user id is held as a string and is copied into the context as a
                    // long only when present.
                    if(baseContext.getLoginUserZuid() != null) {
                    	context.setLoginUserZuid(Long.parseLong(baseContext.getLoginUserZuid()));
                    }
                    // For "12,15" the workflow runs twice, with current record 12 and then 15; the
                    // first-run flag is cleared only after the first execution, and
                    // execCustomProcess is set again before each run.
                    for(String recordId : recordLinkIds) {
                        context.setExecCustomProcess(true);
                        context.setCurrentRecordId(Long.parseLong(recordId));
                        context.setValueMap(recordsMap.get(recordId));
                        workflow.execute(context);
                        context.setFirstRun(false);
                    }
                    // The response array is read once, after all records have run, from the shared
                    // context.
                    if (context.getResponseArray() != null) {
                        responseArray = context.getResponseArray();
                        for (int i = 0; i < responseArray.length(); i++) {
                            JSONObject jsonObj = (JSONObject) responseArray.get(i);
                            Map<String, Object> map = DelugeCommonUtil.convertJSONAsMap(jsonObj);
                            // The order of tests matters: an entry whose FUNCTION_NAME is openUrl
                            // goes to the URL list even if it also has a successMsg key, and an
                            // entry matching no branch is dropped.
                            String functionName = (String) map.get("FUNCTION_NAME");
                            if (functionName != null && functionName.equals("openUrl")) {
                                JSONObject openUrl = new JSONObject();
                                String urlString = (String) map.get("urlString");
                                String windowType = (String) map.get("windowType");
                                String param = (String) map.get("windowSpecificArgument");
                                openUrl.put("urlString", urlString);
                                openUrl.put("windowType", windowType);
                                openUrl.put("windowSpecificArgument", param);
                                openUrlTasks.put(openUrl);
                            } else if (map.containsKey("successMsg")) {
                                JSONObject successMessage = new JSONObject();
                                successMessage.put("successMessage", map.get("successMsg"));
                                successMessageTasks.put(successMessage);
                            } else if (functionName != null && functionName.equals("SUCCESSMESSAGE")) {
                                JSONObject successMessage = new JSONObject();
                                // A missing fieldValue gives an empty message; a JSONObject value
                                // contributes only its MESSAGE entry, and any other value its
                                // toString.
                                Object val = map.get("fieldValue") != null ? map.get("fieldValue") : "";
                                String successMsg = "";
                                if (val instanceof JSONObject) {
                                    JSONObject successJSON = (JSONObject) val;
                                    successMsg = "" + successJSON.get("MESSAGE");
                                } else {
                                    successMsg = val.toString();
                                }
                                successMessage.put("successMessage", successMsg);
                                successMessageTasks.put(successMessage);
                            } else if (map.containsKey("infoValue")) {
                                // The header text comes from a localized message key resolved for
                                // the request's locale.
                                String header = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.viewlive.infomsg");
                                String infoMessage = "";
                                // infoValue must be JSON array text; each element becomes one
                                // table row, so ["a","b"] yields the header row followed by two
                                // rows.
                                JSONArray infoArrayList = new JSONArray(map.get("infoValue").toString());
                                String infoString = "";
                                for (int k = 0; k < infoArrayList.length(); k++) {
                                    infoString = infoString + "<tr><td valign=\"middle\" class=\"zoho-black-small-text\">" + infoArrayList.get(k).toString() + "</td></tr>";
                                }
                                infoMessage = "<table style='width:100%;' elname='errortable' border ='0' cellpadding='0' cellspacing='0'><tbody>" + "<tr><td valign=\"middle\" class = \"zoho-black-small-text\"><strong>" + header + ":</strong></td></tr>" + infoString + "</tbody></table>";
                                infoArray.put(infoMessage);
                            }
                        }
                    }
                }
                responseObject.put("OpenUrl", openUrlTasks);
                responseObject.put("SuccessMessage", successMessageTasks);
                responseObject.put("InfoTasks", infoArray);
            } else {
                responseObject.put("code", 2958);
                responseObject.put("error", new JSONArray().put("Record Link ID value not present."));
            }
            writeToStream(responseObject);
        } catch (Exception excp) {
            logger.log(Level.SEVERE,"Exception occurred while executing custom action workflow :::: "+workflowLinkName, excp);
        }
    }
    
    public WorkflowVars getWorkflowVars(String formComponentName, String buttonName, String rowSeqId, int recType, String actionType, Hashtable valueTable) {
        WorkflowVars wfv = new WorkflowVars();
        // A dotted name splits into field and subform field, so "items.qty" gives field "items"
        // and subform field "qty"; any part after a second dot is ignored.
        if (formComponentName.contains(".")) {
            String[] temp = formComponentName.split("\\.");
            wfv.setFieldname(temp[0]);
            wfv.setSubformfieldname(temp[1]);
        } else {
            wfv.setFieldname(formComponentName);
        }
        wfv.setButtonname(buttonName);
        wfv.setRowseqid(rowSeqId);
        wfv.setRecType(recType);
        wfv.setActiontype(actionType);
        wfv.setIsApi(true);
        // The data table is left unset when no value table is passed.
        if (valueTable != null) {
            wfv.setDataTable(valueTable);
        }
        return wfv;
    }
    
    /**
     * Returns an empty string when no record matches, when the first result is an empty Optional,
     * or when the query fails; only the first matching record is read.
     */
    private String getPkValue(ZCForm form, String recLinkId) {
        String pkValue = "";
        try {
            RecordQuery recordQuery = RecordQuery.getInstance(form.getFormId());
            // The record is matched by equality between the form's ID field and recLinkId.
            FormField field = FormField.getInstance(form.getFormField("ID").getFormComponentId());
            FieldCriteria criteria = new FieldCriteria(field, recLinkId, BasicFieldOperator.EQUAL);
            recordQuery.setCriteria(criteria);
            RecordSet recordSet = QueryManager.getInstance().getRecordSet(recordQuery);
            Iterator<Optional<Record>> records = recordSet.getRecords();
            if (records.hasNext()) {
                Optional<Record> record = records.next();
                if(record.isPresent()) {
                    pkValue = ((RecordImpl) record.get()).getPKValue().toString();
                }
            }
        } catch (Exception exp) {
            logger.log(Level.SEVERE, "Exception in getting the pk value of the record " + recLinkId + " in the form " + form.getLinkName(), exp);
        }
        return pkValue;
    }
}
