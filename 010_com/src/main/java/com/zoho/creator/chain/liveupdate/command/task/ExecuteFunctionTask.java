/*
 * Runs a user-defined function against a view's base form and appends its response to a JSONArray
 * that the caller owns. execute calls three steps in a fixed order. constructInput fills the
 * shared client object and, on one path, the system properties. executeCustomActionWorkflow loads
 * the form's rows whose RECORD_LINK_ID matches the function group and binds them as an entity set
 * to each function parameter tied to the form. It then hands the argument list to executeWorkflow.
 * getResponse reads the client object last. The isNewPopulation flag picks between two paths. One
 * runs the function's stored file through DelugeExecution and answers with an empty array. The
 * other runs a client workflow and builds the answer from the client task holder.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.util.WorkflowVars;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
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
	/**
	 * Selects the path in constructInput, executeWorkflow and getResponse; starts true.
	 */
	boolean isNewPopulation=Boolean.TRUE;
	private ClientInterfaceImpl clientObject;
	private ClientTaskJSONConstructor clientTaskJSONConstructor;
	private Resultant resultantObj;
	private ExecuteWorkFlow exec;
	private HashMap<String,Object> systemProps;
	/**
	 * Supplies the function id and the function group used to select records.
	 */
	public WorkflowVars vars;
	/**
	 * Caller-owned array; each execute appends one element holding that run's response array.
	 */
	private JSONArray commonCustomFunctionResponse;
	
	public ExecuteFunctionTask(WorkflowVars vars,ZCView view,JSONArray customFunctionResponse){
		this.vars=vars;
		this.workflowId=vars.getFunctionId();
		// If the base form cannot be loaded the error is only logged, and form stays null for the
		// later steps.
		try {
			this.form=view.getBaseForm();
		} catch (MissingMetaObjectException | DataAccessException e) {
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
		this.commonCustomFunctionResponse=customFunctionResponse;
	}
	
	@Override
	public boolean execute(Context context) throws Exception {
		// Order matters: constructInput sets clientObject, clientTaskJSONConstructor and
		// systemProps, which executeWorkflow and getResponse then read.
		ClientInterfaceImpl clientObject=constructInput();
		executeCustomActionWorkflow(clientObject);
		JSONArray responseArray=getResponse();
		LOGGER.info("Response is ");
		LOGGER.info(String.valueOf(responseArray));
		// put(JSONArray) adds the whole array as one element, so the caller ends up with an array
		// of arrays.
		commonCustomFunctionResponse.put(responseArray);
		
		return false;
	}
	
	private void executeCustomActionWorkflow(ClientInterfaceImpl clientInterface) throws Exception {
		Hashtable<String, Object> workflowTempHash = generateCustomWorkflowHash();
        DataObject functionDet = DelugeUtil.getUserDefinedFunctionDetails(workflowId);
        List<Object> argVals = new ArrayList();
        EntitySet eSet = EntitySet.getInstance();
		
        String domTableName = form.getTableName();
		// The form table's primary key column is the table name followed by "_PK".
		String domTablePkColumn = domTableName + "_PK";

        // get user records
		SelectQuery selQuery = new SelectQueryImpl(new Table(domTableName));
		selQuery.addSelectColumn(new Column(domTableName, "*"));  
		// Selects every column of the form's rows whose RECORD_LINK_ID matches the function group.
		selQuery.setCriteria(ZCCriteria.get(new Column(domTableName, "RECORD_LINK_ID"), vars.getFunctiongroup(),8));
		DataObject userDataDO = AppCreatorUtil.getPersistence().get(selQuery);

		List<Long> recPKList = new ArrayList<>();
		Iterator<Row> iter = userDataDO.getRows(domTableName);
		while (iter.hasNext()) {
			Row r = iter.next();
			recPKList.add((Long) r.get(domTableName + "_PK"));
		}

        // Parameters are visited by 1-based SEQUENCE_NO, so index i holds the argument for
        // sequence i+1.
        int length = functionDet.size("ParameterListValue");
        for (int i = 0; i < length; i++) {
            Criteria cr = new Criteria(new Column("ParameterListValue", "SEQUENCE_NO"), Integer.valueOf(i + 1), 0);
            Row paramListRow = functionDet.getRow("ParameterListValue", cr);
            if (paramListRow != null) {
                Row paramRow = functionDet.getRow("Parameter", new Criteria(new Column("Parameter", "PARAM_ID"), paramListRow.get("PARAM_ID"), 0));
                // Only a parameter whose NVIEW_ID equals this form's id receives the records;
                // every other parameter gets null.
                if (paramRow.get("NVIEW_ID") != null && paramRow.get("NVIEW_ID").toString().equals(form.getFormId().toString())) {

					Iterator<Row> domTableIter = userDataDO.getRows(domTableName);
					while (domTableIter.hasNext()) {
						Row tableRow = (Row) domTableIter.next();
						// Each selected row becomes an entity keyed by the "_PK" column.
						eSet.addEntity(Util.convertRowToEntity(tableRow, domTablePkColumn));
					}
                    argVals.add(i, eSet);
                } else {
                    argVals.add(i, null);
                }
            }
        }
        // The argument list travels to executeWorkflow inside the template hash.
        workflowTempHash.put("argVals", argVals);

        executeWorkflow(workflowTempHash);
    }
	
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}
	
	private ClientInterfaceImpl constructInput() throws Exception {
		// Both branches build the same client object. Only this path passes the thread's scope id
		// directly, and only this path builds the system props from the login, scope, super-admin
		// email, app link name and IP address.
		if (isNewPopulation) {
			clientObject = new ClientInterfaceImpl(form.getApplicationId(), form.getFormId(), AuthUtil.variables.get().getScope().getScopeId(), null);
			clientObject.setUserTimeZone(form.getApplication().getTimeZone());
			clientObject.setInvokedBy("CREATOR");
			clientObject.setHolderClass(new ClientTaskHolder());
			clientTaskJSONConstructor = new ClientTaskJSONConstructor(clientObject);
			Variables variables = AuthUtil.variables.get();
			systemProps = ExecutionUtil.getSystemProps(variables.getScope().getScopeId(), variables.getLogin().getLoginZuid(), variables.getScope().getScopeName(),
					ZCAccountUsers.getInstance().getSuperAdminEmail(), variables.getLogin().getLoginName(), variables.getLogin().getLoginEmail(),
					variables.getApplication().getAppLinkName(),variables.getIPAddress());
		} else {
			clientObject = new ClientInterfaceImpl(form.getApplicationId(), form.getFormId(), AuthUtil.getScopeId(), null);
			clientObject.setUserTimeZone(form.getApplication().getTimeZone());
			clientObject.setInvokedBy("CREATOR");
			clientObject.setHolderClass(new ClientTaskHolder());
			clientTaskJSONConstructor = new ClientTaskJSONConstructor(clientObject);
		}
		return clientObject;
	}
	
	protected void executeWorkflow(Hashtable<String, Object> workflowTempHash) throws Exception {
		if (isNewPopulation) {
			List<Object> argVals = (List) workflowTempHash.get("argVals");
			// The arguments go to the execution call directly, so they are taken out of the hash
			// first.
			workflowTempHash.remove("argVals");
			SelectQuery sq = new SelectQueryImpl(Table.getTable("Custom_Workflow"));
	        sq.addSelectColumn(new Column(null, "*"));
	        sq.setCriteria(new Criteria(Column.getColumn("Custom_Workflow", "FUNCTION_ID"), vars.getFunctionId(), 0));
			
			// The function's Custom_Workflow row is read through the cached persistence to get its
			// FILE_ID; requireNonNull throws when no row exists.
			Row customWorkflowRow = ZohoCreatorUtil.getCachedPer().get(sq).getFirstRow("Custom_Workflow");
			Objects.requireNonNull(customWorkflowRow);
			Long fileId = (Long) customWorkflowRow.get("FILE_ID");
			resultantObj = DelugeExecution.executeCustomActionWorkflowC4(fileId, systemProps, argVals);
		} else {
			exec = new ExecuteWorkFlow();
			// This path passes the whole hash, still holding argVals, to the client workflow run.
			exec = AppCreatorUtil.getZohoCreatorBean().executeClientWorkflow(exec, vars.getFunctionId(), workflowTempHash, clientObject,true);
		}
	}
    
	protected JSONArray getResponse() throws Exception {
		// This path returns an empty array; resultantObj is not converted into the response.
		if (isNewPopulation) {
			JSONArray resultantArray = new JSONArray();
			return resultantArray;
		} else {
			return clientTaskJSONConstructor.getJSONArray(clientObject.getHolderClass(), clientObject.getAppId());
		}
	}
	
	private Hashtable<String, Object> generateCustomWorkflowHash() throws Exception {
		Hashtable<String, Object> workflowTempHash = new Hashtable<>();
		// Fills the hash with the custom-workflow template values that both execution paths start
		// from.
		TemplateDataUtil.fillCustomWorkflowTempHash(workflowTempHash);
		return workflowTempHash;
	}

}
