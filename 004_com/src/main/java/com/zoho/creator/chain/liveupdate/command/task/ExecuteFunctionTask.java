/*
 * Runs one user-defined function as a step in a commons-chain pipeline and appends its JSON result
 * to an array shared by the caller. The function's arguments are built from the base form of the
 * given view: the records whose RECORD_LINK_ID matches the workflow vars' function group are
 * loaded once. Each parameter bound to that form receives all of those records, and every other
 * parameter receives null. The flag isNewPopulation picks the path in three places: how the client
 * object is built, how the function runs (stored Custom_Workflow file or client workflow bean),
 * and whether the response is empty or built from collected client tasks. constructInput must run
 * before executeWorkflow and getResponse, because it sets the instance fields they read.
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

	/**
	 * Taken from vars.getFunctionId() and used to load the function's parameter details.
	 */
	private Long workflowId;
	private ZCForm form;
	/**
	 * Chooses between the two population paths in constructInput, executeWorkflow and getResponse.
	 */
	boolean isNewPopulation = Boolean.TRUE;

	/**
	 * Set by constructInput and read again by getResponse, so the two must see the same instance.
	 */
	private ClientInterfaceImpl clientObject;
	private ClientTaskJSONConstructor clientTaskJSONConstructor;
	private Resultant resultantObj;
	private ExecuteWorkFlow exec;
	/**
	 * Filled only on the isNewPopulation branch of constructInput, where it is passed to the
	 * stored-workflow execution.
	 */
	private HashMap<String,Object>systemProps;
	public WorkflowVars vars;
	private JSONArray commonCustomFunctionResponse;

	/**
	 * If the base form cannot be resolved, the error is logged and form keeps its default value.
	 */
	public ExecuteFunctionTask(WorkflowVars vars, ZCView view,JSONArray customFunctionResponse) {
		this.vars = vars;
		this.workflowId = vars.getFunctionId();
		try {
			this.form = view.getBaseForm();
		} catch (MissingMetaObjectException | DataAccessException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		commonCustomFunctionResponse = customFunctionResponse;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		// The returned object is also stored in the clientObject field, so this local and the
		// field refer to the same instance.
		ClientInterfaceImpl clientObject = constructInput();
		executeCustomActionWorkflow(clientObject);
		JSONArray responseArray = getResponse();
		LOGGER.info("Response is ");
		LOGGER.info(String.valueOf(responseArray));
		// The whole result is added as a single element, so after two tasks the shared array looks
		// like [[...],[...]].
		commonCustomFunctionResponse.put(responseArray);
		// Returning false lets the chain go on to its next command.
		return false;
	}

	private void executeCustomActionWorkflow(ClientInterfaceImpl clientObject) throws Exception {
		Hashtable<String, Object> workflowTempHash = generateCustomWorkflowHash();
		DataObject functionDet = DelugeUtil.getUserDefinedFunctionDetails(this.workflowId);
		List<Object> argVals = new ArrayList<>();
		EntitySet eSet = new EntitySet();
		Row tableRow;
		String domTableName = form.getTableName();
		// The primary key column name is derived from the table name, so table "T1" gives "T1_PK".
		String domTablePkColumn = domTableName +"_PK";
		SelectQuery selQuery = new SelectQueryImpl(new Table(domTableName));
		selQuery.addSelectColumn(new Column(domTableName, "*"));
		// Only rows whose RECORD_LINK_ID matches the function group from vars are loaded.
		selQuery.setCriteria(ZCCriteria.get(new Column(domTableName, "RECORD_LINK_ID"), vars.getFunctiongroup(), 8));
		DataObject userDataDO = AppCreatorUtil.getPersistence().get(selQuery);
		List<Long> recPKList = new ArrayList<>();
		Iterator<Row> iter = userDataDO.getRows(domTableName);
		while(iter.hasNext()) {
			Row r = iter.next();
			recPKList.add((Long) r.get(domTableName+"_PK"));
		}
		// Parameters bound to this form get the matching records; every other parameter gets null
		int length = functionDet.size("ParameterListValue");
		for(int i=0 ; i< length ; i++) {
			// Sequence numbers start at 1, so loop index 0 looks up SEQUENCE_NO 1.
			Criteria cr = new Criteria(new Column("ParameterListValue", "SEQUENCE_NO"), i+1, 0);
			Row paramListRow = functionDet.getRow("ParameterListValue",cr);
			if(paramListRow!=null) {
				Row paramRow = functionDet.getRow("Parameter", new Criteria(new Column("Parameter", "PARAM_ID"), paramListRow.get("PARAM_ID"), 0));
				// The ids are compared as strings, so a parameter whose NVIEW_ID prints as 42
				// matches a form whose id also prints as 42.
				if(paramRow.get("NVIEW_ID")!= null && paramRow.get("NVIEW_ID").toString().equals(this.form.getFormId().toString())) {
					Iterator<Row> domTableIter = userDataDO.getRows(domTableName);
					// A new set is made for each matching parameter, so two form-bound parameters
					// never share one EntitySet.
					eSet = new EntitySet();
					while(domTableIter.hasNext()) {
						tableRow = domTableIter.next();
						eSet.addEntity(Util.convertRowToEntity(tableRow, domTablePkColumn));
					}
					// Inserting at index i keeps each argument at its parameter's position.
					argVals.add(i, eSet);
				}
				else {
					argVals.add(i,null);
				}
			}
		}
	    workflowTempHash.put("argVals", argVals);
		executeWorkflow(workflowTempHash);
	}


	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}

	

	private ClientInterfaceImpl constructInput() throws Exception {
		if (isNewPopulation) {
			// The scope comes from the current request's authorization Variables.
			clientObject = new ClientInterfaceImpl(form.getApplicationId(), form.getFormId(), AuthUtil.variables.get().getScope().getScopeId());
			clientObject.setUserTimeZone(form.getApplication().getTimeZone());
			clientObject.setInvokedBy("CREATOR");
			clientObject.setHolderClass(new ClientTaskHolder());
			clientTaskJSONConstructor = new ClientTaskJSONConstructor(clientObject);
			Variables var = AuthUtil.variables.get();
			// The system properties are built from the current login, scope, application and
			// client IP.
			systemProps = ExecutionUtil.getSystemProps(var.getScope().getScopeId(), var.getLogin().getLoginZuid(), var.getScope().getScopeName(), ZCAccountUsers.getInstance().getSuperAdminEmail(), var.getLogin().getLoginName(), var.getLogin().getLoginEmail(), var.getApplication().getAppLinkName(), var.getIPAddress());
		}
		else {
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
			List<Object> argVals = (List<Object>) workflowTempHash.get("argVals");
			// The arguments are taken out of the hash and passed to the executor as a separate
			// list.
			workflowTempHash.remove("argVals");
			SelectQuery sq = new SelectQueryImpl(
					Table.getTable("Custom_Workflow"));
			sq.addSelectColumn(new Column(null, "*"));
			sq.setCriteria(new Criteria(Column.getColumn("Custom_Workflow", "FUNCTION_ID"), vars.getFunctionId(), 0));
			Row customWorkflowRow = ZohoCreatorUtil.getCachedPer().get(sq).getFirstRow("Custom_Workflow");
			// Throws NullPointerException when no Custom_Workflow row exists for this function id.
			Objects.requireNonNull(customWorkflowRow);
			Long fileId = (Long) customWorkflowRow.get("FILE_ID");
			resultantObj = ExecutionUtil.executeCustomActionWorkflow(fileId, systemProps, workflowTempHash, argVals);
		}
		else {
			exec = new ExecuteWorkFlow();
			// The bean's returned ExecuteWorkFlow replaces the freshly created one.
			exec = AppCreatorUtil.getZohoCreatorBean().executeClientWorkflow(exec, vars.getFunctionId(), workflowTempHash, clientObject, true);
		}
	}

	protected JSONArray getResponse() throws Exception {
		if(isNewPopulation){
			// On this path an empty array is returned, so execute appends an empty entry to the
			// shared response.
			JSONArray resultantArray = new JSONArray();
			return  resultantArray;
		}
		// The response is built from the client tasks gathered in the holder while the workflow
		// ran.
		return clientTaskJSONConstructor.getJSONArray(clientObject.getHolderClass(), clientObject.getAppId());
	}


	private Hashtable<String, Object> generateCustomWorkflowHash() throws Exception {
		Hashtable<String, Object> workflowTempHash = new Hashtable<String, Object>();
		// The hash is pre-filled with template data before argVals is added by the caller.
		TemplateDataUtil.fillCustomWorkflowTempHash(workflowTempHash);
		return workflowTempHash;
	}
}
