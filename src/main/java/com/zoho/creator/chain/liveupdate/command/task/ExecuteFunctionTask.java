/*
 * Runs one user-defined function as a step in a commons-chain pipeline and appends what it returns
 * to a JSON array shared with the caller. The constructor resolves the view's base form and keeps
 * any lookup failure, which execute rethrows. Otherwise execute builds a client interface object,
 * loads the form's records for the function group and passes them as arguments to parameters bound
 * to this form. It then runs the workflow and collects the response. constructInput must run
 * before executeWorkflow and getResponse, because it sets the clientObject,
 * clientTaskJSONConstructor and systemProps fields that they read.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.newGenerateJS.TemplateDataUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.message.ClientTaskHolder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.util.WorkflowVars;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;

public class ExecuteFunctionTask implements Filter {

    private static final Logger LOGGER = Logger.getLogger(ExecuteFunctionTask.class.getName());
    private Long workflowId;
    private ZCForm form;
    private Exception formLoadError;
    /**
     * Chooses the branch in constructInput, executeWorkflow and getResponse; it must keep one
     * value across a run, since getResponse's other branch reads the constructor object built by
     * constructInput's matching branch.
     */
    boolean isNewPopulation = Boolean.TRUE;
    private ClientInterfaceImpl clientObject;
    private ClientTaskJSONConstructor clientTaskJSONConstructor;
    private Resultant resultantObj;
    private ExecuteWorkFlow exec;
    private HashMap<String, Object> systemProps;
    public WorkflowVars vars;
    /**
     * Owned by the caller; each execute call adds one element, itself an array, so several tasks
     * sharing it leave one entry per task.
     */
    private JSONArray commonCustomFunctionResponse;

    public ExecuteFunctionTask(WorkflowVars vars, ZCView view, JSONArray customFunctionResponse) {
        this.vars = vars;
        workflowId = vars.getFunctionId();
        try {
            // If the lookup fails, the form stays null; the error is logged here and kept for
            // execute to throw.
            form = view.getBaseForm();
        } catch (MissingMetaObjectException | DataAccessException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            formLoadError = e;
        }
        commonCustomFunctionResponse = customFunctionResponse;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        // Surfaces the form lookup failure when the chain runs; without this the null form would
        // fail later inside constructInput.
        if (formLoadError != null) {
            throw formLoadError;
        }
        ClientInterfaceImpl clientObject = constructInput();
        executeCustomActionWorkflow(clientObject);
        JSONArray responseArray = getResponse();
        LOGGER.info("Response is ");
        LOGGER.info(String.valueOf(responseArray));
        commonCustomFunctionResponse.put(responseArray);
        // Returning false lets the chain go on to its next command.
        return false;
    }

    private void executeCustomActionWorkflow(ClientInterfaceImpl clientObject) throws Exception {
        Hashtable<String, Object> workflowTempHash = generateCustomWorkflowHash();
        DataObject functionDet = DelugeUtil.getUserDefinedFunctionDetails(workflowId);
        List<Object> argVals = new ArrayList<>();
        EntitySet eSet = new EntitySet();
        String domTableName = form.getTableName();
        // The primary key column is named after the table, e.g. table "T" gives "T_PK", and each
        // row is turned into an entity keyed by it.
        String domTablePkColumn = domTableName + "_PK";
        SelectQuery selQuery = new SelectQueryImpl(new Table(domTableName));
        selQuery.addSelectColumn(new Column(domTableName, "*"));
        // Fetches every column of the rows whose RECORD_LINK_ID matches the function group held in
        // vars.
        selQuery.setCriteria(CDACriteria.get(new Column(domTableName, "RECORD_LINK_ID"), vars.getFunctiongroup(), 8));
        DataObject userDataDO = AppCreatorUtil.getPersistence().get(selQuery);
        List<Long> recPKList = new ArrayList<Long>();
        Row r;
        Iterator<Row> iter = userDataDO.getRows(domTableName);
        while (iter.hasNext()) {
            r = iter.next();
            recPKList.add((Long)r.get(domTableName+"_PK"));
        }
        // Parameters are walked by SEQUENCE_NO, with index i looking up sequence i + 1, so for
        // three parameters the sequences 1, 2 and 3 fill argVals positions 0, 1 and 2.
        int length = functionDet.size("ParameterListValue");
        for (int i = 0; i < length; i++) {
            Criteria cr = new Criteria(new Column("ParameterListValue",
                    "SEQUENCE_NO"), i + 1, 0);
            Row paramListRow = functionDet.getRow("ParameterListValue", cr);
            if (paramListRow != null) {
                Row paramRow = functionDet.getRow("Parameter",
                        new Criteria(new Column("Parameter", "PARAM_ID"),
                        paramListRow.get("PARAM_ID"), 0));
                // Only a parameter bound to this form's id gets the record set. Any other
                // parameter gets a null so later arguments keep their positions. The ids are
                // compared as strings, so differing numeric types still match.
                if (paramRow.get("NVIEW_ID") != null
                        && paramRow.get("NVIEW_ID").toString().equals(form.getFormId().toString())) {
                    Iterator<Row> domTableIter = userDataDO.getRows(domTableName);
                    // Builds a fresh set for each matching parameter, so every such argument holds
                    // its own collection of all fetched rows.
                    eSet = new EntitySet();
                    while (domTableIter.hasNext()) {
                        Row tableRow = domTableIter.next();
                        eSet.addEntity(Util.convertRowToEntity(tableRow,domTablePkColumn));
                    }
                    argVals.add(i, eSet);
                } else {
                    argVals.add(i, null);
                }
            }

        }
        // argVals rides in the template hash only until executeWorkflow takes it out.
        workflowTempHash.put("argVals", argVals);
        executeWorkflow(workflowTempHash);
    }

    @Override
    public boolean postprocess(Context context, Exception exception) {
        return false;
    }

    private ClientInterfaceImpl constructInput() throws Exception {

        // Both branches build the same client object and differ only in where the scope id comes
        // from; the first branch also computes the system properties from the current request's
        // auth variables.
        if (isNewPopulation) {
            clientObject = new ClientInterfaceImpl(form.getApplicationId(), form.getFormId(), AuthUtil.variables.get().getScope().getScopeId());
            clientObject.setUserTimeZone(form.getApplication().getTimeZone());
            clientObject.setInvokedBy("CREATOR");
            clientObject.setHolderClass(new ClientTaskHolder());
            clientTaskJSONConstructor = new ClientTaskJSONConstructor(clientObject);

            Variables variables = AuthUtil.variables.get();
            // These properties are only consumed by executeWorkflow's first branch, which hands
            // them to ExecutionUtil.
            systemProps = ExecutionUtil.getSystemProps(variables.getScope().getScopeId(), variables.getLogin().getLoginZuid(), variables.getScope().getScopeName(), ZCAccountUsers.getInstance().getSuperAdminEmail(), variables.getLogin().getLoginName(), variables.getLogin().getLoginEmail(), variables.getApplication().getAppLinkName(), variables.getIPAddress());
        } else {
            clientObject = new ClientInterfaceImpl(form.getApplicationId(), form.getFormId(), AuthUtil.getScopeId());
            clientObject.setUserTimeZone(form.getApplication().getTimeZone());
            clientObject.setInvokedBy("CREATOR");
            clientObject.setHolderClass(new ClientTaskHolder());
            clientTaskJSONConstructor = new ClientTaskJSONConstructor(clientObject);
        }
        return clientObject;
    }

    protected void executeWorkflow(Hashtable<String, Object> workflowTempHash) throws Exception {
        if (isNewPopulation) {
            // Pulls the argument list out of the hash so it is passed as its own parameter rather
            // than as a template value.
            List<Object> argVals = (List<Object>) workflowTempHash.get("argVals");
            workflowTempHash.remove("argVals");
            SelectQuery sq = new SelectQueryImpl(Table.getTable("Custom_Workflow"));
            sq.addSelectColumn(new Column((String) null, "*"));
            sq.setCriteria(new Criteria(Column.getColumn("Custom_Workflow", "FUNCTION_ID"), vars.getFunctionId(), 0));
            // Looks up, through the cached persistence layer, the custom workflow row for this
            // function id to find the file holding its script.
            Row customWorkflowRow = ZohoCreatorUtil.getCachedPer().get(sq).getFirstRow("Custom_Workflow");

            // Stops with a NullPointerException when no row came back, before FILE_ID is read.
            Objects.requireNonNull(customWorkflowRow);
            Long fileId = (Long) customWorkflowRow.get("FILE_ID");
            resultantObj = ExecutionUtil.executeCustomActionWorkflow(fileId, systemProps, workflowTempHash, argVals);
        } else {
            exec = new ExecuteWorkFlow();
            // On this path the bean runs the client workflow against clientObject, whose holder
            // collects the client tasks that getResponse turns into JSON.
            exec = AppCreatorUtil.getZohoCreatorBean().executeClientWorkflow(exec, vars.getFunctionId(), workflowTempHash, clientObject, true);
        }

    }

    protected JSONArray getResponse() throws Exception {
        // This branch answers with an empty array, so the caller still receives one entry for this
        // task.
        if (isNewPopulation) {
            JSONArray resultantArray = new JSONArray();
            return resultantArray;
        }
        // Serialises the client tasks gathered in the holder that constructInput attached.
        return clientTaskJSONConstructor.getJSONArray(clientObject.getHolderClass(), clientObject.getAppId());
    }

    private Hashtable<String, Object> generateCustomWorkflowHash() throws Exception {
        Hashtable<String, Object> workflowTempHash = new Hashtable<String, Object>();
        // Fills the hash with the template data the workflow expects; the caller adds argVals
        // afterwards.
        TemplateDataUtil.fillCustomWorkflowTempHash(workflowTempHash);
        return workflowTempHash;
    }
}
