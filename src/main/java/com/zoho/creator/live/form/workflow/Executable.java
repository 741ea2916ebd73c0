/*
 * Runs form and report scripts on the server and turns their results or failures into a JSON array
 * for the client. Subclasses supply the abstract hooks. `execute()` calls them in a fixed order:
 * build input, update it, then either run formula calculation or the workflow unless a validation
 * error was flagged, then collect the response. `executeCustomAction()` runs report custom
 * actions. It loads the function's parameter bindings, reads the selected records and calls
 * `executeWorkflow` either once for all records or once per record. The constructors set the
 * shared fields, and each entry method sets `wftype` before anything else.
 */
package com.zoho.creator.live.form.workflow;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.newGenerateJS.TemplateDataUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.live.form.FormDataTransformer;
import com.zoho.creator.live.util.WorkflowVars;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Subclasses must implement every abstract hook; the entry points call `constructInput` before
 * `updateInput` and call `getResponse` last, so a subclass can rely on that order.
 */
public abstract class Executable {

	protected static Logger logger = Logger.getLogger(Executable.class.getName());

	/**
	 * For the view constructor this is the view's base form, so error messages and table lookups
	 * still have a form to use.
	 */
	public ZCForm form;
	public WorkflowVars vars;
	public WFType wftype;
	/**
	 * Request values after `FormDataTransformer` has run; only the form constructor sets it, so it
	 * stays null for view-based instances.
	 */
	public HashMap<String, Object> dataMap;
	/**
	 * Only the view constructor sets this; `executeCustomActionWorkflow` dereferences it.
	 */
	public ZCView view;
	Hashtable<String, Object> dataTable;
	/**
	 * Only the form constructor sets this.
	 */
	protected ZCAccount account;

	/**
	 * Each constant pairs the action type sent in the request with an event type; the event type
	 * is used for log upload and to choose the error text, e.g. BUTTON_CLICK maps action 8 to
	 * event 51.
	 */
	public enum WFType {
		ONLOAD_ADD(1, 3), ONLOAD_EDIT(2, 14), ONUSER_INPUT(3, 11), ONADD_ROW(4, 23), ONDELETE_ROW(5,
				24), ONUSER_INPUT_SUBFORM(6, 21),
		ON_CREATE_ONUSERINPUT(9, 31), ON_CREATE_SUBFORM_ONUSERINPUT(10, 32), ON_CREATE_ONADD_ROW(11,
				33), ON_CREATE_ONDELETE_ROW(12, 34), ON_EDIT_ONUSERINPUT(13,
						41), ON_EDIT_SUBFORM_ONUSERINPURT(14, 42), ON_EDIT_ONADD_ROW(15,
								43), ON_EDIT_ONDELETE_ROW(16, 44), ONLOAD_CREATE_AND_EDIT(18,
										7),

		FORMULA(7, 1000), BUTTON_CLICK(8, 51), USER_DEFINED_FUNCTION(0, 0), CUSTOM_PROCESS_ACTIONS(101,
				101), CUSTOM_PROCESS_FUNCTION(100,
						100), CUSTOM_PROCESS(
								17, 17), ;

		private int actionType;
		private int eventType;

		WFType(int atype, int etype) {
			actionType = atype;
			eventType = etype;
		}

		public Integer getActionType() {
			return actionType;
		}

		public Integer getEventType() {
			return eventType;
		}

		/**
		 * Linear search over all constants that returns the first one whose action type matches,
		 * or null when none does, e.g. for action 19.
		 */
		public static WFType getWFType(int action) {
			for (WFType wftype : WFType.values()) {
				if (wftype.getActionType() == action) {
					return wftype;
				}
			}
			return null;
		}
	}

	/**
	 * When this is true after `updateInput`, `execute` skips formula and workflow work but still
	 * returns `getResponse()`.
	 */
	protected boolean hasAnyValidationError = false;
	/**
	 * Defaults to 1 and is replaced only when the request carries a non-empty formAccessType
	 * parameter.
	 */
	protected int formAccessType = 1;

	/**
	 * The returned client object is passed on by the custom action path; `execute` ignores it.
	 */
	protected abstract ClientInterfaceImpl constructInput() throws Exception;

	protected abstract void updateInput() throws Exception;

	/**
	 * Called with true for formula calculation and with false for other workflows.
	 */
	protected abstract Hashtable<String, Object> generateWorkflowHash(boolean isFormula) throws Exception;

	protected abstract Hashtable<String, Object> generateCustomWorkflowHash() throws Exception;

	protected abstract void executeWorkflow(Hashtable<String, Object> workflowHash) throws Exception;

	protected abstract void calculateFormula(Hashtable<String, Object> workflowHash) throws Exception;

	protected abstract JSONArray getResponse() throws Exception;

	/**
	 * These three getters are only consulted when uploading logs after a WorkEngineException.
	 */
	protected abstract ZCFormField getZCFormField();

	protected abstract ZCFormField getZCSubFormField();

	protected abstract Form_Button getZCFormButton();

	/**
	 * Field data comes from `vars` when it carries data; otherwise it is read from the current
	 * request.
	 */
	public Executable(ZCForm form, WorkflowVars vars) throws Exception {
		account = MetaManagerBeanImpl.getInstance().getAccount();
		this.form = form;
		this.vars = vars;
		if (vars.hasData()) {
			dataTable = vars.getDataTable();
		} else {
			dataTable = AppCreatorUtil.getValueTable((((Variables) AuthUtil.variables.get()).getRequest()));
		}
		// A missing or empty parameter keeps the default of 1; a non-numeric value makes
		// `Integer.parseInt` throw out of the constructor.
		String formAccessTypeStr = ((Variables) AuthUtil.variables.get()).getRequest().getParameter("formAccessType");
		formAccessType = formAccessTypeStr != null && !"".equals(formAccessTypeStr)
				? Integer.parseInt(formAccessTypeStr)
				: formAccessType;
		// Must run after `this.form` is assigned, because `bundleActionForm` transforms the data
		// against that form.
		dataMap = bundleActionForm(dataTable);
	}

	/**
	 * Leaves `dataTable`, `dataMap` and `account` unset and `formAccessType` at 1; this
	 * constructor suits the custom action path, which works from stored records.
	 */
	public Executable(ZCView view, WorkflowVars vars) throws Exception {
		this.view = view;
		this.form = view.getBaseForm();
		this.vars = vars;
	}

	public JSONArray execute() throws Exception {
		// Runs outside the try block, so a bad action type string propagates to the caller instead
		// of becoming an error JSON.
		wftype = WFType.getWFType(Integer.parseInt(vars.getActiontype()));
		try {
			boolean isFormula = wftype.getActionType() == WFType.FORMULA.getActionType();
			constructInput();
			updateInput();
			if (!hasAnyValidationError) {
				if (isFormula) {
					// When a subform field name is given, the named field is the subform field on
					// this form, and its referenced form holds the inner field.
					ZCFormField zcFormField = form.getFormField(vars.getFieldname());
					ZCForm zcSubForm = null;
					ZCFormField zcSubFormField = null;
					if (vars.getSubformfieldname() != null && vars.getSubformfieldname().length() > 0) {
						zcSubForm = zcFormField.getRefForm();
						zcSubFormField = zcSubForm.getFormField(vars.getSubformfieldname());
					}
					// Parent-form formulas are recalculated when there is no inner field, or when
					// that inner field feeds a formula or form-select workflow of the parent form.
					if (zcSubFormField == null
							|| ComponentUtil.isFieldUsedInFormula(zcSubFormField, form.getFormulaWorkflowIDs())
							|| ComponentUtil.isFieldUsedInFormula(zcSubFormField, form.getFormSelectWorkflowIDs())) {
						calculateFormula(generateWorkflowHash(true));
					}
					// A second pass runs when the inner field feeds the subform's own formulas.
					// The flag is set on `vars` first so the regenerated hash can differ. Both
					// passes run when the field is used at both levels.
					if (zcSubFormField != null && (ComponentUtil.isFieldUsedInFormula(zcSubFormField,
							zcSubForm.getFormulaWorkflowIDs()) || ComponentUtil
									.isFieldUsedInFormula(zcSubFormField, zcSubForm.getFormSelectWorkflowIDs()))) {
						vars.setCalcSubformfield(true);
						calculateFormula(generateWorkflowHash(true));
					}
				} else {
					executeWorkflow(generateWorkflowHash(false));
				}
			}
			// Collected even after a validation error, so subclasses can report validation
			// messages through the same array.
			JSONArray responseArray = getResponse();
			if (isFormula) {
				// For subform formula results, each entry not already tagged with this form's link
				// name is tagged with the subform field, form and row sequence id, so the client
				// can locate the row.
				if (vars.getSubformfieldname() != null && vars.getSubformfieldname().length() > 0) {
					for (int i = 0; i < responseArray.length(); i++) {
						JSONObject eachObj = responseArray.getJSONObject(i);
						if (!eachObj.has("formName") || !(eachObj.get("formName").equals(form.getLinkName()))) {
							eachObj.put("subFormName", vars.getFieldname());
							eachObj.put("formName", form.getFormLinkName());
							eachObj.put("rowNo", vars.getRowseqid());
						}
					}
				}
			}
			return responseArray;
		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
			// A fresh map per failure, handed to `uploadLogs`.
			HashMap ErrorMap = new HashMap();
			String errorMsg;
			// Script engine failures get a detailed message built from scope id, login id and
			// application id; other exceptions get fixed text chosen by event type.
			if (ex instanceof WorkEngineException) {
				errorMsg = ErrorMessage.getErrorMessage((WorkEngineException) ex, AuthUtil.getScopeId().toString(),
						((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid().toString(),
						form.getApplicationId());
				if (AppLogsUtil.makeUseAppLogs()) {
					ExecutionUtil.uploadLogs(wftype.getEventType(), form.getApplicationId(), form.getFormId(),
							getZCFormField(), getZCSubFormField(), getZCFormButton(), ex, ErrorMap);
				} else {
					logger.log(Level.SEVERE, "Old Loggers removed");
				}
			} else if (ex instanceof TemplateDataUtil.DataTransformerException) {
				errorMsg = ex.getMessage();
			} else if (wftype.getEventType() == 51) {
				errorMsg = ("<br>Error at on click script.<br><br>Note: We are working on giving more meaningful error messages on script failures");
			} else if (wftype.getEventType() == 11 || wftype.getEventType() == 21) {
				errorMsg = "<b>Error Details</b><br><br>Error occurred while executing on user input script.";
			} else if (wftype.getEventType() == 23) {
				errorMsg = "<b>Error Details</b><br><br>Error occurred while executing on add row script.";
			} else if (wftype.getEventType() == 24) {
				errorMsg = "<b>Error Details</b><br><br>Error occurred while executing on delete row script.";
			} else if (wftype.getEventType() == 14 || wftype.getEventType() == 3) {
				errorMsg = "<b>Error Details</b><br><br>Error occurred while executing on load script.";
			} else if (wftype.getEventType() == 1000) {
				errorMsg = "<b>Error Details</b><br><br>Error Executing the Formula Calculation script.";
			} else {
				errorMsg = "<b>Error<b/>";
			}
			JSONArray responseJSON = new JSONArray();
			JSONObject json = new JSONObject();
			// API callers get plain text, because Jsoup drops the HTML tags from the message.
			errorMsg = vars.isApi() ? Jsoup.parse(errorMsg).text() : errorMsg;
			json.put("message", errorMsg);
			responseJSON.put(json);
			// A failure always yields a one-element array holding only a message key.
			return responseJSON;
		}
	}

	/**
	 * Copies the request values into a `HashMap` after `transformData` has run on the same table.
	 * The transformer's effect is seen only through the table passed in.
	 */
	private HashMap<String, Object> bundleActionForm(Hashtable datatable) throws Exception {
		FormDataTransformer.transformData(form, datatable);
		HashMap<String, Object> dataMap = new HashMap<>(datatable);
		dataMap.putAll(datatable);
		return dataMap;
	}

	/**
	 * A custom process id selects the single-run path. Otherwise the view's custom action runs,
	 * and a non-empty success message is appended as an extra entry with task 2020.
	 */
	public JSONArray executeCustomAction() throws Exception {
		wftype = WFType.getWFType(Integer.parseInt(vars.getActiontype()));
		try {
			ClientInterfaceImpl clientObject = constructInput();
			updateInput();
			JSONArray responseArray = new JSONArray();
			if (vars.getCustomProcessId() != null) {
				executeCustomActionWorkflowC5(clientObject);
				responseArray = getResponse();
			} else {
				executeCustomActionWorkflow(clientObject);
				responseArray = getResponse();
				// The function is looked up again by id; an empty success message appends nothing
				// to the response.
				View_Function viewfunction = view.getCustomActionForFunctionId(vars.getFunctionId());
				if (!(viewfunction.getSuccessMsg().isEmpty())) {
					JSONObject json = new JSONObject();
					json.put("successMsg", viewfunction.getSuccessMsg());
					json.put("task", 2020);
					responseArray.put(json);
				}
			}
			return responseArray;
		} catch (Exception ex) {
			// Unlike `execute`, failures here do not upload logs and do not strip HTML for API
			// callers.
			String errorMsg;
			if (ex instanceof WorkEngineException) {
				errorMsg = ErrorMessage.getErrorMessage((WorkEngineException) ex,
						((Variables) AuthUtil.variables.get()).getScope().getScopeId().toString(),
						((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid().toString(),
						form.getApplicationId());
			} else if (ex instanceof TemplateDataUtil.DataTransformerException) {
				errorMsg = ex.getMessage();
			} else {
				errorMsg = "<b>Error<b/>";
			}
			logger.log(Level.SEVERE, ex.getMessage(), ex);
			JSONArray responseJSON = new JSONArray();
			JSONObject json = new JSONObject();
			json.put("message", errorMsg);
			responseJSON.put(json);
			return responseJSON;
		}
	}

	/**
	 * Runs the custom workflow hash exactly once, with no record lookup.
	 */
	protected void executeCustomActionWorkflowC5(ClientInterfaceImpl clientObject) throws Exception {

		Hashtable<String, Object> workflowTempHash = generateCustomWorkflowHash();
		executeWorkflow(workflowTempHash);
	}

	/**
	 * Reads the function and its argument bindings, loads the selected records, then chooses one
	 * of four paths. The first choice is `isNewPopulation`: parameters are matched through the
	 * user-defined function's definition when true, and through template variables when false. The
	 * second is the execution type: 1 calls `executeWorkflow` once for all records, and any other
	 * value calls it once per record.
	 */
	protected void executeCustomActionWorkflow(ClientInterfaceImpl clientObject) throws Exception {

		Hashtable<String, Object> workflowTempHash = generateCustomWorkflowHash();
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		View_Function viewfunction = view.getCustomActionForFunctionId(vars.getFunctionId());
		int Exec_Type = viewfunction.getExecutionType();
		// Record link ids arrive as strings; a non-numeric entry makes the `Long` constructor
		// throw.
		String[] recordid = vars.getFunctiongroup();
		String domTableName = form.getTableName();
		List tableList = new ArrayList();
		tableList.add("View_Function");
		tableList.add("View_Fn_Seq_Config");
		// One query joins the function, its argument sequence config, the per-argument form
		// component binding and the form component, so every binding is read in a single fetch.
		SelectQuery query = QueryConstructor.get(tableList, tableList, (Criteria) null);
		String[] baseCols = { "FUNCTION_ID", "SEQUENCE_ID" };
		String[] refCols = { "FUNCTION_ID", "SEQUENCE_ID" };
		Join j = new Join("View_Fn_Seq_Config", "Fn_Seq_Component_Config", baseCols, refCols, 1);
		query.addJoin(j);
		String[] baseCols1 = { "FORM_COMPONENT_ID" };
		String[] refCols1 = { "FORM_COMPONENT_ID" };
		Join j1 = new Join("Fn_Seq_Component_Config", "Form_Component", baseCols1, refCols1, 1);
		query.addJoin(j1);
		query.addSelectColumn(new Column("View_Function", "*"));
		query.addSelectColumn(new Column("View_Fn_Seq_Config", "*"));
		query.addSelectColumn(new Column("Fn_Seq_Component_Config", "*"));
		query.addSelectColumn(new Column("Form_Component", "*"));
		Criteria cri = new Criteria(new Column("View_Function", "FUNCTION_ID"), vars.getFunctionId(), 0);
		query.setCriteria(cri);
		// Ascending sequence order matters later: arguments are inserted into lists at the index
		// given by their sequence id.
		query.addSortColumn(new SortColumn("View_Fn_Seq_Config", "SEQUENCE_ID", true));
		DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
		DataObject formComponent = PersistenceUtil.getFormDetails(form.getFormId(), false);
		// Keyed by form component id; entries hold rel_table_name and ref_table_name, which are
		// used below to load related rows for lookup fields.
		Map<Long, Map<String, String>> refCompInfo = CreatorQueryUtil.getRefCompsDetails(formComponent);
		// Primary key columns follow the table name plus "_PK", e.g. a table T has key column
		// T_PK.
		String domTablePkColumn = domTableName + "_PK";

		List<Long> recordIDList = new ArrayList();
		for (int i = 0; i < recordid.length; i++) {
			recordIDList.add(new Long(recordid[i]));
		}
		Long workflowid = null;
		Row fnRow = dataObject.getRow("View_Function");
		// The workflow id comes from a different column depending on whether the new population is
		// on.
		if (isNewPopulation) {
			workflowid = (Long) fnRow.get("CUSTOM_WF_ID");
		} else {
			workflowid = (Long) fnRow.get("WORKFLOW_ID");
		}

		Long appWorkflowID = (Long) fnRow.get("APP_WORKFLOW_ID");
		// When the function is tied to an app workflow that is not a custom action of this view,
		// nothing runs. No exception is thrown, so the caller still returns `getResponse()`.
		if (appWorkflowID != null && !ViewUtil.isReportCustomAction(appWorkflowID, view)) {
			logger.log(Level.SEVERE, ":::CUSTOM ACTION WORKFLOW ::{0}:: IS NOT IN THE VIEW:::{1}", new Object[] {
					view.getViewId(), workflowid });

		} else {
			// Record filtering through `WorkflowUtil` happens only when no app workflow id is set.
			if (appWorkflowID == null) {
				recordIDList = WorkflowUtil.validCustomActionRecordList(appWorkflowID, view, recordIDList,
						vars.isLinkedAction());
			}

			// Loads the user rows whose RECORD_LINK_ID is among the selected ids and collects
			// their primary keys for the related-table queries.
			SelectQuery selQuery = new SelectQueryImpl(new Table(domTableName));
			selQuery.addSelectColumn(new Column(domTableName, "*"));
			selQuery.setCriteria(
					new Criteria(new Column(domTableName, "RECORD_LINK_ID"), recordIDList.toArray(), 8));
			DataObject userDataDO = AppCreatorUtil.getPersistence().get(selQuery);
			List<Long> recPKList = new ArrayList();
			Iterator<Row> iter = userDataDO.getRows(domTableName);
			while (iter.hasNext()) {
				recPKList.add((Long) iter.next().get(domTableName + "_PK"));
			}

			// sequence id of each function argument -> label name of the form field bound to it
			Map<Integer, String> parmSeqIDVsFrmCmpName = new HashMap();
			Set<Long> usedFormCompIDs = new HashSet();
			// Each binding row records which form component feeds which argument sequence. The
			// component ids are also collected so that only related tables of bound lookup fields
			// are queried.
			Iterator<Row> iter1 = dataObject.getRows("Fn_Seq_Component_Config");
			while (iter1.hasNext()) {
				Row fnSeqComponentConfigRow = iter1.next();
				Integer seqID = (Integer) fnSeqComponentConfigRow.get("SEQUENCE_ID");
				Long formCompID = (Long) fnSeqComponentConfigRow.get("FORM_COMPONENT_ID");
				Row formCompRow = CreatorQueryUtil.getRowBasedOnPk(dataObject, "Form_Component", "FORM_COMPONENT_ID",
						formCompID);

				usedFormCompIDs.add(formCompID);
				parmSeqIDVsFrmCmpName.put(seqID, (String) formCompRow.get("LABEL_NAME"));
			}

			if (isNewPopulation) {
				DataObject functionDet = DelugeUtil.getUserDefinedFunctionDetails(workflowid);
				if (1 == Exec_Type) {

					List<Object> argVals = new ArrayList();
					EntitySet eSet = new EntitySet();
					Iterator<Row> itr = dataObject.getRows("View_Fn_Seq_Config");
					while (itr.hasNext()) {
						Row functionRow = itr.next();
						int sequenceID = (Integer) functionRow.get("SEQUENCE_ID");
						// Sequence ids in the config are zero-based, and the parameter list is
						// matched at sequence id plus one, e.g. config sequence 0 matches
						// SEQUENCE_NO 1.
						Criteria cr = new Criteria(new Column("ParameterListValue", "SEQUENCE_NO"), sequenceID + 1,
								0);
						Row paramListRow = functionDet.getRow("ParameterListValue", cr);
						if (paramListRow != null) {
							Row paramRow = functionDet.getRow("Parameter",
									new Criteria(new Column("Parameter", "PARAM_ID"), paramListRow.get("PARAM_ID"),
											0));
							// An argument whose parameter points at this form receives the keys of
							// all loaded records; any other matched argument receives null.
							if (paramRow.get("NVIEW_ID") != null && paramRow.get("NVIEW_ID").toString().equals(form.getFormId()
									.toString())) {
								Iterator<Row> domTableIter = userDataDO.getRows(domTableName);
								while (domTableIter.hasNext()) {
									Row tableRow = domTableIter.next();
									eSet.addEntity(Util.convertRowToEntity(tableRow, domTablePkColumn));
								}
								// `List.add(index, value)` needs index ≤ current size, so argument
								// sequence ids must arrive in order from 0 without gaps.
								argVals.add(sequenceID, eSet.getPKs());
							} else {
								argVals.add(sequenceID, null);
							}
						}
					}
					// All records are handed to a single `executeWorkflow` call.
					workflowTempHash.put("argVals", argVals);
					executeWorkflow(workflowTempHash);
				} else {
					// Before the per-record loop, rows of each bound lookup field's relation and
					// referenced tables are merged into `userDataDO`, so `recordDetail` can
					// resolve lookup values.
					Iterator<Long> iter2 = usedFormCompIDs.iterator();
					while (iter2.hasNext()) {
						Map<String, String> refCompInfoForField = refCompInfo.get(iter2.next());
						if (refCompInfoForField != null) {

							String relTableName = refCompInfoForField.get("rel_table_name");
							String refTableName = refCompInfoForField.get("ref_table_name");
							String refTablePkColumn = refTableName + "_PK";

							// Relation rows are filtered by the selected records' primary keys and
							// joined to the referenced table on its key column.
							SelectQuery qu = new SelectQueryImpl(new Table(relTableName));
							qu.addSelectColumn(new Column((String) null, "*"));
							Join join = new Join(relTableName, refTableName, new String[] { refTablePkColumn },
									new String[] { refTablePkColumn }, 2);
							qu.addJoin(join);

							Criteria criteria = new Criteria(new Column(relTableName, domTablePkColumn),
									recPKList.toArray(), 8);
							qu.setCriteria(criteria);

							userDataDO.merge(AppCreatorUtil.getPersistence().get(qu));
						}
					}

					// One workflow run per record. `recordDetail` fills `workflowTemplateVars`,
					// which is read by the label names from `parmSeqIDVsFrmCmpName`.
					Iterator<Row> domTableIter = userDataDO.getRows(domTableName);
					while (domTableIter.hasNext()) {
						Row tableRow = domTableIter.next();
						Hashtable<String, Object> workflowTemplateVars = new Hashtable();
						List<Object> argVals = new ArrayList();
						AppScriptUtil.recordDetail(tableRow, refCompInfo, formComponent, userDataDO,
								workflowTemplateVars, clientObject);
						Iterator<Row> itr = dataObject.getRows("View_Fn_Seq_Config");
						while (itr.hasNext()) {
							Row functionRow = itr.next();
							int sequenceID = (Integer) functionRow.get("SEQUENCE_ID");
							Criteria cr = new Criteria(new Column("ParameterListValue", "SEQUENCE_NO"), sequenceID + 1,
									0);
							Row paramListRow = functionDet.getRow("ParameterListValue", cr);
							boolean isNviewParam = false;
							if (paramListRow != null) {
								Row paramRow = functionDet.getRow("Parameter",
										new Criteria(new Column("Parameter", "PARAM_ID"), paramListRow.get("PARAM_ID"),
												0));
								if (paramRow.get("NVIEW_ID") != null) {
									isNviewParam = true;
								}
							}
							// An argument whose parameter has an NVIEW_ID gets a one-element array
							// with this record's key; any other argument gets the value of its
							// bound field.
							if (isNviewParam) {
								Long recPKLongList[] = { (Long) tableRow.get(domTablePkColumn) };
								argVals.add(sequenceID, recPKLongList);
							} else {
								String frmCompName = parmSeqIDVsFrmCmpName.get(sequenceID);
								argVals.add(sequenceID, workflowTemplateVars.get(frmCompName));
							}
						}
						// The same hash is reused across records, and its argVals entry is
						// replaced on each iteration.
						workflowTempHash.put("argVals", argVals);
						executeWorkflow(workflowTempHash);
					}
				}
			} else {
				// Variables for the workflow's template are read in sequence order and used as the
				// argument names.
				String successmsg = (String) fnRow.get("SUCCESS_MSG");
				tableList = new ArrayList();
				tableList.add("Template_Variables");
				tableList.add("Template_Data");
				query = QueryConstructor.get(tableList,
						new Criteria(new Column("Template_Variables", "TEMPLATE_ID"), workflowid, 0));
				query.addSortColumn(new SortColumn("Template_Variables", "SEQUENCE_ID", true));
				DataObject varDO = AppCreatorUtil.getCachedPer().get(query);
				if (1 == Exec_Type) {

					// With one run for all records, the variable at sequence 0 receives the full
					// list of record keys.
					Criteria seqCR = new Criteria(new Column("Template_Variables", "SEQUENCE_ID"), Integer.valueOf(0),
							0);
					Row tempVar = varDO.getRow("Template_Variables", seqCR);

					workflowTempHash.put("" + tempVar.get("VARIABLE_NAME"), recPKList);
					executeWorkflow(workflowTempHash);
				} else {
					// Maps sequence id to variable name and variable name to declared type, so
					// each bound argument can be resolved by its sequence id.
					Map<Integer, String> seqIDVsVarName = new HashMap();
					Map<String, String> varNameVsType = new HashMap();
					Iterator<Row> varRowsIter = varDO.getRows("Template_Variables");
					while (varRowsIter.hasNext()) {
						Row varRow = varRowsIter.next();
						seqIDVsVarName.put((Integer) varRow.get("SEQUENCE_ID"), (String) varRow.get("VARIABLE_NAME"));
					}
					Iterator<Row> varRowsIter1 = varDO.getRows("Template_Data");
					while (varRowsIter1.hasNext()) {
						Row tempDataRow = varRowsIter1.next();
						varNameVsType.put((String) tempDataRow.get("VARIABLE_NAME"),
								(String) tempDataRow.get("VARIABLE_TYPE"));
					}

					Iterator<Long> iter2 = usedFormCompIDs.iterator();
					while (iter2.hasNext()) {
						Map<String, String> refCompInfoForField = refCompInfo.get(iter2.next());
						if (refCompInfoForField != null) {

							String relTableName = refCompInfoForField.get("rel_table_name");
							String refTableName = refCompInfoForField.get("ref_table_name");
							String refTablePkColumn = refTableName + "_PK";

							SelectQuery qu = new SelectQueryImpl(new Table(relTableName));
							qu.addSelectColumn(new Column((String) null, "*"));
							Join join = new Join(relTableName, refTableName, new String[] { refTablePkColumn },
									new String[] { refTablePkColumn }, 2);
							qu.addJoin(join);

							Criteria criteria = new Criteria(new Column(relTableName, domTablePkColumn),
									recPKList.toArray(), 8);
							qu.setCriteria(criteria);

							userDataDO.merge(AppCreatorUtil.getPersistence().get(qu));
						}
					}

					Iterator<Row> domTableIter = userDataDO.getRows(domTableName);
					while (domTableIter.hasNext()) {
						Row tableRow = domTableIter.next();
						Hashtable<String, Object> workflowTemplateVars = new Hashtable();
						// A fresh hash per record, so values from one record never leak into the
						// next run.
						Hashtable<String, Object> workflowVarsHash = generateCustomWorkflowHash();
						AppScriptUtil.recordDetail(tableRow, refCompInfo, formComponent, userDataDO,
								workflowTemplateVars, clientObject);
						Iterator<Row> itr = dataObject.getRows("View_Fn_Seq_Config");
						while (itr.hasNext()) {
							Row functionRow = itr.next();
							int sequenceID = (Integer) functionRow.get("SEQUENCE_ID");
							String frmCompName = parmSeqIDVsFrmCmpName.get(sequenceID);
							String variablename = seqIDVsVarName.get(sequenceID);
							String type = varNameVsType.get(variablename);
							// The nview type receives a list holding only this record's key.
							if (type.equals(OperatorConstants.nviewVarDatatype)) {
								List<Long> recPKLongList = new ArrayList();
								recPKLongList.add((Long) tableRow.get(domTablePkColumn));
								workflowVarsHash.put(variablename, recPKLongList);
							} else {
								// Null field values are skipped, because `Hashtable.put` throws on
								// a null value; such variables are left as
								// `generateCustomWorkflowHash` set them.
								if (workflowTemplateVars.get(frmCompName) != null) {
									workflowVarsHash.put(variablename, workflowTemplateVars.get(frmCompName));
								}
							}

						}
						executeWorkflow(workflowVarsHash);
					}
				}
			}

		}
	}
}
