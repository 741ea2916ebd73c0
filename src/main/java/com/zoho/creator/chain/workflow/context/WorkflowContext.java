/*
 * Holds the per-run state of one workflow execution. This includes the workflow, its form and
 * view, the acting admin and login users, template variables, script results, and counters for
 * executed statements, time and functions. Each constructor works out the base context, either
 * from the auth variables bound to the current thread or by looking up the space and account
 * users. The Deluge value map is loaded lazily from the current record and is dropped whenever the
 * record id changes. Lookup failures inside the constructors that take a workflow, and inside the
 * no-argument constructor, are logged and swallowed, so callers may get a context whose form or
 * base context is still unset.
 */
package com.zoho.creator.chain.workflow.context;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.MainContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.edit.application.deluge.BatchVariableStore;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.live.report.approval.ApprovalActionTable;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.live.util.WorkflowVars;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.execute.Resultant;
import com.zoho.security.threadlocal.ZSecThreadLocal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The application id, form id and base context live in MainContext and are set here only through
 * its setters.
 */
public class WorkflowContext extends MainContext {
	private static Logger logger = Logger.getLogger(WorkflowContext.class.getName());

	/**
	 * Marks that the current transaction still needs a rollback; every
	 * workflow-based constructor sets it to true.
	 */
	public static final ThreadLocal<Boolean> TXN_ROLLBACK_MISSING = new ZSecThreadLocal<>();

	/**
	 * Stays null for contexts built from a FormRecordContext or with no arguments, unless
	 * setWorkflow is called later.
	 */
	private ZCWorkflows workflow;
	private App_Workflow_Actions wfActions;
	/**
	 * Null for custom workflow types and whenever the form lookup in a constructor fails; setForm
	 * also keeps the superclass form id in step.
	 */
	private ZCForm form;
	private ZCView view;
	/**
	 * Every constructor sets this to true.
	 */
	private boolean isFirstRun;
	private int pmtStatus;
	private Long loginUserZuid;
	/**
	 * Every constructor sets this to true.
	 */
	private boolean execCustomProcess;
	private boolean isApi;
	/**
	 * Cache for getDelugeValueMap; null means it has not been loaded yet for the current record.
	 */
	private Map<String,Object> delugeValueMap;
	private boolean isWorkflowAsDelugeStatement = false;
	private Resultant resultant;
	/**
	 * Read once when the object is built, so a later change to the global setting does not reach
	 * an existing context unless the setter is used.
	 */
	private boolean isNewStateMentLimitEnabled = WorkflowUtil.isNewWorkflowLimitEnabled();
	private BatchVariableStore batchVariableStore;
	private DelugeSystemProps systemProps;
	private int totalDelugeLineExecuted = 0;
	private int blueprintFunctionStatementCount = 0;
	private int asyncStatementCount = 0;
	
	private int faasFunctionCount = 0;
	
	private boolean hasDelugeScriptFailure = false;
	private String batchWorkflowExecutionScript; 

	public boolean isApi() {
		return isApi;
	}

	public void setApi(boolean api) {
		isApi = api;
	}

	public boolean isExecCustomProcess() {
		return execCustomProcess;
	}

	public void setExecCustomProcess(boolean execCustomProcess) {
		this.execCustomProcess = execCustomProcess;
	}

	public Long getLoginUserZuid() {
		return loginUserZuid;
	}

	public void setLoginUserZuid(Long loginUserZuid) {
		this.loginUserZuid = loginUserZuid;
	}

	public boolean isFirstRun() {
		return isFirstRun;
	}

	public void setFirstRun(boolean isFirstRun) {
		this.isFirstRun = isFirstRun;
	}

	public ZCView getView() {
		return view;
	}

	public void setView(ZCView view) {
		this.view = view;
	}

	private List<Long> recordLinkIds;

	public List<Long> getRecordLinkIds() {
		return recordLinkIds;
	}

	public void setRecordLinkIds(List<Long> recordLinkIds) {
		this.recordLinkIds = recordLinkIds;
	}

	private ClientInterfaceImpl clientObject;

	public ClientInterfaceImpl getClientObject() {
		return clientObject;
	}

	public void setclientObject(ClientInterfaceImpl clientObject) {
		this.clientObject = clientObject;
	}

	public App_Workflow_Actions getWfActions() {
		return wfActions;
	}

	public void setWfActions(App_Workflow_Actions wfActions) {
		this.wfActions = wfActions;
	}

	/**
	 * Copies the application id and base context from the record's main context. When a form is
	 * present, it converts the record's template variables using the application link name and
	 * also keeps the raw variables in workflowTempHash. It assigns valueMap directly instead of
	 * calling setValueMap, so with no form valueMap stays null. Unlike the other constructors it
	 * does not set TXN_ROLLBACK_MISSING, and lookup exceptions are thrown to the caller.
	 */
	public WorkflowContext(FormRecordContext formRecordContext) throws Exception {
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		super.setApplicationId(mainContext.getApplicationId());
		setBaseContext(mainContext.getBaseContext());
		form = mainContext.getForm();
		if (form != null) {
			setFormId(form.getFormId());
			// The converted map goes into valueMap while the unconverted one is kept separately,
			// so both forms of the variables stay reachable.
			valueMap = WorkflowUtil.getWorkflowTemplateVars(formRecordContext.getWorkflowTemplateVars(), form, mainContext.getBaseContext(), mainContext.getApplication().getApplicationLinkName());
			workflowTempHash = formRecordContext.getWorkflowTemplateVars();
		}
		setFirstRun(true);
		setExecCustomProcess(true);
		logger.log(Level.SEVERE, " WORKFLOW CONTEXT INITIALISED");
	}

	/**
	 * The workflow and application id are stored first. The empty map passed to setValueMap skips
	 * template conversion, which needs a form and base context that do not exist yet at this
	 * point.
	 */
	public WorkflowContext(ZCWorkflows workflow) {
		TXN_ROLLBACK_MISSING.set(true);
		this.workflow = workflow;
		super.setApplicationId(workflow.getAppId());
		setValueMap(new HashMap<String, Object>());
		setFirstRun(true);
		setExecCustomProcess(true);
		// Any exception below is only logged, which can leave the form, form id or base context
		// unset.
		try {
			// Custom workflow types are not tied to a form, so for them the form and form id stay
			// null.
			if (!WorkflowUtil.isCustomWorkflow(workflow.getType())) {
				form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(workflow.getFormId());
				setFormId(form.getFormId());
			}
			// Auth variables bound to the thread take precedence; otherwise a base context is
			// assembled from the current space.
			if (AuthUtil.variables.get() != null) {
				setBaseContext(CommonUtil.getBaseContextFromVariables());
			} else {
				BaseContext baseContext = new BaseContext();
				Long spaceId = AppCreatorUtil.getZohoSpaceId();
				ZCUsers zcClientuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(spaceId);
				// This local variable shadows the field of the same name, so the loginUserZuid
				// field is not set on this path.
				Long loginUserZuid = zcClientuser.getSpaceId();
				String loginEmail = AppCreatorUtil.getEmailFromZuid(loginUserZuid);
				String adminUserDisp = AppCreatorUtil.getScreenNameFromZuid(spaceId);
				String loginUserDisp = AppCreatorUtil.getScreenNameFromZuid(loginUserZuid);
				String ownerEmail = null;
				// Stays 0 if the account lookup below fails; ownerEmail then stays null.
				Long loginUserId = 0l;
				try {
					ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
					ownerEmail = accountUsers.getSuperAdminEmail();
					loginUserId = accountUsers.getUserIdFromEmailid(loginEmail);
				} catch (Exception e) {
					logger.log(Level.SEVERE, e.getMessage(), e);
				}
				// The admin user uses the space id as its zuid, while the login user uses the
				// space id of the ZCUsers entry found for that space.
				BaseContext.ZCUser adminUser = baseContext.new ZCUser(spaceId, adminUserDisp, ownerEmail);
				BaseContext.ZCUser loginUser = baseContext.new ZCUser(loginUserZuid, loginUserDisp, loginEmail);
				baseContext.setAdminUser(adminUser);
				baseContext.setLoginUser(loginUser);
				baseContext.setIsOrg(true);
				baseContext.setLoginUserId(loginUserId);
				setBaseContext(baseContext);
			}
			logger.log(Level.SEVERE, " WORKFLOW CONTEXT INITIALISED");
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Builds the context for a run started on behalf of a stored user, with both users described
	 * by contextMap. The form is looked up without the custom-type check that the single-argument
	 * constructor makes.
	 */
	public WorkflowContext(ZCWorkflows workflow, Map<String, Object> contextMap) {
		TXN_ROLLBACK_MISSING.set(true);
		this.workflow = workflow;
		super.setApplicationId(workflow.getAppId());
		setValueMap(new HashMap<String, Object>());
		setFirstRun(true);
		setExecCustomProcess(true);
		try {
			form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(workflow.getFormId());
			setFormId(form.getFormId());
			BaseContext baseContext = new BaseContext();
			String ownerEmail = null;
			String loginEmail = null;
			String loginUserDisp = null;
			// Expects "addedUserId" as a Long and "adminScopeId" as a numeric String. A missing or
			// non-numeric scope id makes parseLong throw, and the outer catch then leaves the base
			// context unset.
			Long loginUserId = (Long) contextMap.get("addedUserId");
			Long spaceId = Long.parseLong((String) contextMap.get("adminScopeId"));
			String adminUserDisp = AppCreatorUtil.getScreenNameFromZuid(spaceId);
			try {
				ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
				ownerEmail = accountUsers.getSuperAdminEmail();
				loginEmail = accountUsers.getEmailId(loginUserId);
				loginUserDisp = accountUsers.getUserName(loginUserId);
				// Unlike the other constructors, this one sets the loginUserZuid field, resolved
				// from the user name found just above. If an earlier lookup here throws, the login
				// email, name and zuid that were not yet reached stay null.
				loginUserZuid = accountUsers.getZuidForUserName(loginUserDisp);
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}

			BaseContext.ZCUser adminUser = baseContext.new ZCUser(spaceId, adminUserDisp, ownerEmail);
			BaseContext.ZCUser loginUser = baseContext.new ZCUser(loginUserZuid, loginUserDisp, loginEmail);
			baseContext.setAdminUser(adminUser);
			baseContext.setLoginUser(loginUser);
			baseContext.setIsOrg(true);
			baseContext.setLoginUserId(loginUserId);
			setBaseContext(baseContext);
			logger.log(Level.SEVERE, " WORKFLOW CONTEXT INITIALISED");
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Same base-context resolution as the single-workflow constructor, but with no workflow, form
	 * or application id.
	 */
	public WorkflowContext() {
		TXN_ROLLBACK_MISSING.set(true);
		setValueMap(new HashMap<String, Object>());
		setFirstRun(true);
		setExecCustomProcess(true);
		try {
			if (AuthUtil.variables.get() != null) {
				setBaseContext(CommonUtil.getBaseContextFromVariables());
			} else {
				BaseContext baseContext = new BaseContext();
				Long spaceId = AppCreatorUtil.getZohoSpaceId();
				ZCUsers zcClientuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(spaceId);
				Long loginUserZuid = zcClientuser.getSpaceId();
				String loginEmail = AppCreatorUtil.getEmailFromZuid(loginUserZuid);
				String adminUserDisp = AppCreatorUtil.getScreenNameFromZuid(spaceId);
				String loginUserDisp = AppCreatorUtil.getScreenNameFromZuid(loginUserZuid);
				String ownerEmail = null;
				Long loginUserId = 0l;
				try {
					ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
					ownerEmail = accountUsers.getSuperAdminEmail();
					loginUserId = accountUsers.getUserIdFromEmailid(loginEmail);
				} catch (Exception e) {
					logger.log(Level.SEVERE, e.getMessage(), e);
				}
				BaseContext.ZCUser adminUser = baseContext.new ZCUser(spaceId, adminUserDisp, ownerEmail);
				BaseContext.ZCUser loginUser = baseContext.new ZCUser(loginUserZuid, loginUserDisp, loginEmail);
				baseContext.setAdminUser(adminUser);
				baseContext.setLoginUser(loginUser);
				baseContext.setIsOrg(true);
				baseContext.setLoginUserId(loginUserId);
				setBaseContext(baseContext);
			}
			logger.log(Level.SEVERE, " WORKFLOW CONTEXT INITIALISED");
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public ZCForm getForm() {
		return form;
	}

	/**
	 * A null form clears the form field but leaves the previously set form id in the superclass
	 * unchanged.
	 */
	public void setForm(ZCForm form) {
		this.form = form;
		if (form != null) {
			setFormId(form.getFormId());
		}
	}

	public void setWorkflow(ZCWorkflows zcWorkflow) {
		workflow = zcWorkflow;
	}

	public ZCWorkflows getWorkflow() {
		return workflow;
	}

	private Long functionId;

	public void setFunctionId(Long functionId) {
		this.functionId = functionId;
	}

	public Long getFunctionId() {
		return functionId;
	}

	private List<Object> argVals;

	public List<Object> getArgVals() {
		return argVals;
	}

	public void setArgVals(List<Object> argVals) {
		this.argVals = argVals;
	}

	private WorkflowVars vars;

	public WorkflowVars getWorkflowVars() {
		return vars;
	}

	public void setWorkflowVars(WorkflowVars vars) {
		this.vars = vars;
	}

	private JSONArray responseArray;

	public JSONArray getResponseArray() {
		return responseArray;
	}

	public void setResponseArray(JSONArray responseArray) {
		this.responseArray = responseArray;
	}

	private JSONArray errorsArray;

	public JSONArray getErrorsArray() {
		return errorsArray;
	}

	public void setErrorsArray(JSONArray errorsArray) {
		this.errorsArray = errorsArray;
	}

	private boolean isTriggerCustomAction;

	public boolean isTriggerCustomAction() {
		return isTriggerCustomAction;
	}

	public void setTriggerCustomAction(boolean isTriggerCustomAction) {
		this.isTriggerCustomAction = isTriggerCustomAction;
	}

	private FormRecordContext.Action action;

	public FormRecordContext.Action getAction() {
		return action;
	}

	public void setAction(FormRecordContext.Action action) {
		this.action = action;
	}

	private String successMsg;

	public String getSuccessMsg() {
		return successMsg;
	}

	public void setSuccessMsg(String successMsg) {
		this.successMsg = successMsg;
	}

	private JSONObject nexturl;

	public JSONObject getNexturl() {
		return nexturl;
	}

	public void setNexturl(JSONObject nexturl) {
		this.nexturl = nexturl;
	}

	private Long currentRecordId;

	public Long getCurrentRecordId() {
		return currentRecordId;
	}

	/**
	 * Clearing the cached map forces getDelugeValueMap to reload the fields of the new record on
	 * its next call.
	 */
	public void setCurrentRecordId(Long currentRecordId) {
		this.currentRecordId = currentRecordId;
		setDelugeValueMap(null);
	}

	private ApprovalActionTable approvalAction;

	public ApprovalActionTable getApprovalAction() {
		return approvalAction;
	}

	public void setApprovalAction(ApprovalActionTable approvalAction) {
		this.approvalAction = approvalAction;
	}

	public void setPaymentStatus(int pmtStatus) {
		this.pmtStatus = pmtStatus;
	}

	public int getPaymentStatus() {
		return this.pmtStatus;
	}

	/**
	 * Loads the current record's fields once, with lookup ids, composite data and default values
	 * enabled, and caches them until the record id changes. For record id 42 it requests the id
	 * "42" and reads the entry keyed "42". If no entry comes back, the cache stays null and the
	 * load is tried again on the next call.
	 */
	public Map getDelugeValueMap() throws Exception {
		if(delugeValueMap == null) {
			FormBaseRecords formBaseRecords = new FormBaseRecords(getForm(), Arrays.asList(getCurrentRecordId()+""));
			formBaseRecords.setLookupID(true);
			formBaseRecords.setCompositeDataNeeded(true);
			formBaseRecords.setDefaultValue(true);
			setDelugeValueMap((Map) formBaseRecords.getAllRecordsMap().get(String.valueOf(getCurrentRecordId())));
		}
		return delugeValueMap;
	}

	public void setDelugeValueMap(Map delugeValueMap) {
		this.delugeValueMap = delugeValueMap;
	}

	private Map<String, Object> valueMap;

	public Map getValueMap() {
		return valueMap;
	}

	/**
	 * A non-empty map is converted to workflow template variables using the form, base context and
	 * application link name. If that conversion throws, the error is logged and the unconverted
	 * map is stored. A null argument fails at isEmpty.
	 */
	public void setValueMap(Map valueMap) {
		if (!valueMap.isEmpty()) {
			try {
				ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(getApplicationId());
				valueMap = WorkflowUtil.getWorkflowTemplateVars(valueMap, form, getBaseContext(), zcApp.getApplicationLinkName());
			} catch (Exception e) {
				logger.log(Level.SEVERE, "EXCEPTION IN SETTING VALUE ::: " + e.getMessage(), e);
			}
		}
		this.valueMap = valueMap;
	}

	private Map<String, Object> workflowTempHash;

	public Map getworkflowTempHash() {
		return workflowTempHash;
	}

	public void setworkflowTempHash(Map workflowTempHash) {
		this.workflowTempHash = workflowTempHash;
	}

	/**
	 * Maps each form task id to the record link ids queued for it, in the order they were added;
	 * duplicates are kept.
	 */
	Map<Long, List<Long>> integrationTaskRec = new HashMap<Long, List<Long>>();

	/**
	 * The first record for a task creates its list. For example, adding (7, 100) and then (7, 101)
	 * yields {7=[100, 101]}.
	 */
	public void addRecordForIntegration(Long formTaskId, Long recordLinkID) {
		if (integrationTaskRec.get(formTaskId) == null) {
			List<Long> recordLinkList = new ArrayList<Long>();
			recordLinkList.add(recordLinkID);
			integrationTaskRec.put(formTaskId, recordLinkList);
		} else {
			integrationTaskRec.get(formTaskId).add(recordLinkID);
		}
	}

	/**
	 * Returns the live map, not a copy, so changes made by the caller show up here.
	 */
	public Map<Long, List<Long>> getIntegrationRecords() {
		return integrationTaskRec;
	}

	/**
	 * Replaces the map instead of emptying it, so a map returned earlier by getIntegrationRecords
	 * keeps its old entries.
	 */
	public void clearIntegrationTaskRec() {
		integrationTaskRec = new HashMap<Long, List<Long>>();
	}

	public void setHasDelugeScriptFailure(boolean hasDelugeScriptFailure) {
		this.hasDelugeScriptFailure = hasDelugeScriptFailure;
	}
	
	public boolean hasDelugeScriptFailure() {
		return hasDelugeScriptFailure;
	}
	/**
	 * Overwrites the count rather than adding to it, unlike setTotaltimeTaken.
	 */
	public void setTotalDelugeLineExeucted(int executedLineCount) {
		this.totalDelugeLineExecuted = executedLineCount;
	}
	public int getTotalDelugeLineExecuted() {
		return this.totalDelugeLineExecuted;
	}

	/**
	 * Starts at 0 and only grows. Passing 120 and then 80 to setTotaltimeTaken gives 200, and a
	 * null argument fails when it is unboxed.
	 */
	private Long totalTimeTaken=0l;
	// Adds the given time to the running total
	public void setTotaltimeTaken(Long timeTaken) {
		this.totalTimeTaken =this.totalTimeTaken+timeTaken;
	}
	public Long getTotaltimeTaken() {
		return this.totalTimeTaken;
	}

	public boolean isWorkflowAsDelugeStatement() {
		return isWorkflowAsDelugeStatement;
	}

	public void setWorkflowAsDelugeStatement(boolean workflowAsDelugeStatement) {
		isWorkflowAsDelugeStatement = workflowAsDelugeStatement;
	}

	public Resultant getResultant() {
		return resultant;
	}

	public void setResultant(Resultant resultant) {
		this.resultant = resultant;
	}

	public boolean isNewStateMentLimitEnabled() {
		return isNewStateMentLimitEnabled;
	}

	public void setNewStateMentLimitEnabled(boolean newStateMentLimitEnabled) {
		isNewStateMentLimitEnabled = newStateMentLimitEnabled;
	}

	/**
	 * Like the other statement and function counters below, its setter replaces the value, so
	 * callers must pass the already-summed total.
	 */
	public int getBlueprintFunctionStatementCount() {
		return blueprintFunctionStatementCount;
	}

	public void setBlueprintFunctionStatementCount(int blueprintFunctionStatementCount) {
		this.blueprintFunctionStatementCount = blueprintFunctionStatementCount;
	}

	public BatchVariableStore getBatchVariableStore() {
		return batchVariableStore;
	}

	public void setBatchVariableStore(BatchVariableStore batchVariableStore) {
		this.batchVariableStore = batchVariableStore;
	}
	
	public String getBatchWorkflowExecutionScript() {
		return batchWorkflowExecutionScript;
	}

	public void setBatchWorkflowExecutionScript(String batchWorkflowExecutionScript) {
		this.batchWorkflowExecutionScript = batchWorkflowExecutionScript;
	}
	
	public DelugeSystemProps getSystemProps() {
		return systemProps;
	}

	public void setSystemProps(DelugeSystemProps systemProps) {
		this.systemProps = systemProps;
	}

	public int getFaasFunctionCount() {
		return faasFunctionCount;
	}

	public void setFaasFunctionCount(int faasFunctionCount) {
		this.faasFunctionCount = faasFunctionCount;
	}

	public int getAsyncStatementCount() {
		return asyncStatementCount;
	}
	
	public void setAsyncStatementCount(int asyncStatementCount) {
		this.asyncStatementCount = asyncStatementCount;
	}

}
