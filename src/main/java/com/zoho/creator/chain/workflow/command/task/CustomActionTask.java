/*
 * Runs the user-defined function tied to the workflow context's function id as one step of an
 * Apache Commons Chain. execute reads the matching Custom_Workflow row through the cached
 * persistence layer and builds Deluge system properties from the per-thread authorization
 * variables. It then hands the row's FILE_ID, those properties and the context's argument values
 * to DelugeExecution. Neither method stops the chain or handles an exception, so later commands
 * keep running.
 */
package com.zoho.creator.chain.workflow.command.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class CustomActionTask implements Filter {

    private static Logger logger = Logger.getLogger(CustomActionTask.class.getName());
    App_Workflow_Actions wfAction;

    public CustomActionTask(App_Workflow_Actions action) {
        this.wfAction = action;
    }

    @Override
    public boolean execute(org.apache.commons.chain.Context context) throws Exception {
        // The chain must supply a WorkflowContext; any other Context type fails here with a
        // ClassCastException.
        WorkflowContext workflowContext = (WorkflowContext) context;
        SelectQuery sq = new SelectQueryImpl(Table.getTable("Custom_Workflow"));
        sq.addSelectColumn(new Column(null, "*"));
        sq.setCriteria(new Criteria(Column.getColumn("Custom_Workflow", "FUNCTION_ID"), workflowContext.getFunctionId(), 0));
        // Reads through the cached persistence, and getFirstRow picks one row if several share the
        // same FUNCTION_ID.
        DataObject dob = ZohoCreatorUtil.getCachedPer().get(sq);
        Row customWorkflowRow = dob.getFirstRow("Custom_Workflow");
        // The thread-local authorization variables must already be set on this thread; otherwise
        // reading the scope and login below fails.
        Variables variables = AuthUtil.variables.get();
        HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(variables.getScope().getScopeId(),
                variables.getLogin().getLoginZuid(),
                variables.getScope().getScopeName(),
                ZCAccountUsers.getInstance().getSuperAdminEmail(),
                variables.getLogin().getLoginName(),
                variables.getLogin().getLoginEmail(),
                variables.getApplication().getAppLinkName(),
                variables.getIPAddress());
        // A missing Custom_Workflow row stops the step here with a NullPointerException, after the
        // system properties are built but before any script runs.
        Objects.requireNonNull(customWorkflowRow);
        Long fileId = (Long) customWorkflowRow.get("FILE_ID");
        DelugeExecution.executeCustomActionWorkflowC4(fileId, systemProps, workflowContext.getArgVals());
        // Returning false tells Commons Chain to go on to the next command.
        return false;
    }

    @Override
    public boolean postprocess(org.apache.commons.chain.Context context, Exception exception) {
        logger.log(Level.INFO, "executing postprocess..." + this.getClass().getName());
        // Returning false leaves any exception from the chain unhandled, so Commons Chain rethrows
        // it.
        return false;
    }

}
