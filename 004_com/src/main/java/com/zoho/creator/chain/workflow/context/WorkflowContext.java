/*
 * Carries the state shared by workflow actions while they run: the workflow, its form or view, the
 * admin and login user context, template and Deluge value maps, action results, and execution
 * counters. The four constructors each fill the user context from a different source: a form
 * record context, the workflow alone, the workflow plus a map of user ids, or nothing. Callers
 * then fill in the rest through setters. setValueMap resolves non-empty maps against the current
 * form, application and base context, so those should be set first. getDelugeValueMap loads the
 * current record's data lazily, and changing the current record id discards that cached map.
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
 * It is common workflow context for all workflow actions
 *
 */
public class WorkflowContext extends MainContext{
	private static Logger logger = Logger.getLogger(WorkflowContext.class.getName());
	private ZCWorkflows workflow;
	private App_Workflow_Actions wfActions;
	private ZCForm form;
	private ZCView view;
	private boolean isFirstRun;
	private int pmtStatus;
	private Long loginUserZuid;
	private boolean execCustomProcess;
	private boolean isApi;

	private Map<String, Object> delugeValueMap;
	private boolean isWorkflowAsDelugeStatement = false;
	private Resultant resultant;

	/**
	 * Sampled from WorkflowUtil once per instance when the object is built;
	 * setNewStateMentLimitEnabled can override it later.
	 */
	private boolean isNewStateMentLimitEnabled = WorkflowUtil.isNewWorkflowLimitEnabled();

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

	/**
	 * Set only through the setter; no constructor fills it, so it stays null until a caller
	 * assigns it.
	 */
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
	 * Copies the application id, base context and form from the form record context's main
	 * context. When that form is null, the form id, valueMap and workflowTempHash are left unset,
	 * so getValueMap returns null. The template vars are resolved directly into the field here
	 * rather than through setValueMap, so they are converted only once.
	 */
	public WorkflowContext(FormRecordContext formRecordContext) throws Exception{
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		
		super.setApplicationId(mainContext.getApplicationId());
		setBaseContext(mainContext.getBaseContext());
		form = mainContext.getForm();
		if(form != null){
			setFormId(form.getFormId());
			valueMap = WorkflowUtil.getWorkflowTemplateVars(formRecordContext.getWorkflowTemplateVars(),form,mainContext.getBaseContext(),mainContext.getApplication().getApplicationLinkName());
			workflowTempHash = formRecordContext.getWorkflowTemplateVars();
		}
		setFirstRun(true);
		setExecCustomProcess(true);
		logger.log(Level.SEVERE," WORKFLOW CONTEXT INITIALISED");
	}
	/**
	 * Builds a context for a workflow without an incoming record context. Every failure inside the
	 * try is logged and swallowed, so the object can come out with no form or base context rather
	 * than failing to construct.
	 */
	public WorkflowContext(ZCWorkflows workflow){
		this.workflow = workflow;
		super.setApplicationId(workflow.getAppId());
		// The map is empty, so setValueMap skips template resolution; this matters because form
		// and base context are not set yet at this point.
		setValueMap(new HashMap<String, Object>());
		setFirstRun(true);
		setExecCustomProcess(true);
		try {
			// Custom-event workflows have no form, so for them form stays null and no form id is
			// set.
			if(!workflow.isCustomEvent()){
				form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(workflow.getFormId());
				setFormId(form.getFormId());
			}
			// A thread-local auth context, when present, supplies the base context; otherwise an
			// org-level one is assembled from the space and account lookups below.
			if(AuthUtil.variables.get() != null){
				setBaseContext(CommonUtil.getBaseContextFromVariables());
			}else {
				BaseContext baseContext = new BaseContext();
				Long spaceId = AppCreatorUtil.getZohoSpaceId();
				ZCUsers zcClientuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(spaceId);
				// This local variable shadows the field, so the field loginUserZuid is not set by
				// this constructor.
				Long loginUserZuid = zcClientuser.getZuid();
				String loginEmail=AppCreatorUtil.getEmailFromZuid(loginUserZuid);
				String adminUserDisp = AppCreatorUtil.getScreenNameFromZuid(spaceId);
				String loginUserDisp =  AppCreatorUtil.getScreenNameFromZuid(loginUserZuid); 
				String ownerEmail =null;
				Long loginUserId = 0l;
				// If the account lookups fail, the admin email stays null and the login user id
				// stays 0, and the base context is still built with those values.
				try {
					ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
					ownerEmail = accountUsers.getSuperAdminEmail();
					loginUserId = accountUsers.getUserIdFromEmailid(loginEmail);
				}catch(Exception e) {
					logger.log(Level.SEVERE,e.getMessage(),e);
				} 
				BaseContext.ZCUser adminUser = baseContext.new ZCUser(spaceId,adminUserDisp,ownerEmail);
				BaseContext.ZCUser loginUser = baseContext.new ZCUser(loginUserZuid,loginUserDisp,loginEmail);
				baseContext.setAdminUser(adminUser);
				baseContext.setLoginUser(loginUser);
				baseContext.setIsOrg(true);
				baseContext.setLoginUserId(loginUserId);
				setBaseContext(baseContext);
			}
			logger.log(Level.SEVERE," WORKFLOW CONTEXT INITIALISED");
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
	}

	/**
	 * Resolves the users from contextMap instead of the thread: "addedUserId" must hold a Long,
	 * and "adminScopeId" a String parsed as a long. For example, "123" gives a space id of 123.
	 * Unlike the one-argument constructor, this one always looks up the workflow's form, including
	 * for custom events.
	 */
	public WorkflowContext(ZCWorkflows workflow, Map<String,Object> contextMap){
		this.workflow = workflow;
		super.setApplicationId(workflow.getAppId());
		setValueMap(new HashMap<String, Object>());
		setFirstRun(true);
		setExecCustomProcess(true);
		try {
            form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(workflow.getFormId());
            setFormId(form.getFormId());

            BaseContext baseContext = new BaseContext();
            String ownerEmail=null;
            String loginEmail = null;
            String loginUserDisp = null;
            Long loginUserId = (Long) contextMap.get("addedUserId");
            Long spaceId = Long.parseLong((String) contextMap.get("adminScopeId"));
		    String adminUserDisp = AppCreatorUtil.getScreenNameFromZuid(spaceId);
            try {
                ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
                ownerEmail = accountUsers.getSuperAdminEmail();
                loginEmail = accountUsers.getEmailId(loginUserId);
                loginUserDisp = accountUsers.getUserName(loginUserId);
                // Sets the field itself, found through the user name. If any lookup above fails,
                // it stays null and the login user is built with a null zuid.
                this.loginUserZuid=accountUsers.getZuidForUserName(loginUserDisp);
            }catch(Exception e) {
                logger.log(Level.SEVERE,e.getMessage(),e);
            }
            BaseContext.ZCUser adminUser = baseContext.new ZCUser(spaceId,adminUserDisp,ownerEmail);
            BaseContext.ZCUser loginUser = baseContext.new ZCUser(loginUserZuid,loginUserDisp,loginEmail);
            baseContext.setAdminUser(adminUser);
            baseContext.setLoginUser(loginUser);
            baseContext.setIsOrg(true);
            baseContext.setLoginUserId(loginUserId);
            setBaseContext(baseContext);

            logger.log(Level.SEVERE," WORKFLOW CONTEXT INITIALISED");
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
	}

	/**
	 * Same user resolution as the workflow constructor, but with no workflow, application id or
	 * form; these must be supplied through setters.
	 */
	public WorkflowContext(){
		setValueMap(new HashMap<String, Object>());
		setFirstRun(true);
		setExecCustomProcess(true);
		try {
			if(AuthUtil.variables.get() != null){
				setBaseContext(CommonUtil.getBaseContextFromVariables());
			}else {
				BaseContext baseContext = new BaseContext();
				Long spaceId = AppCreatorUtil.getZohoSpaceId();
				ZCUsers zcClientuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(spaceId);
				Long loginUserZuid = zcClientuser.getZuid();
				String loginEmail=AppCreatorUtil.getEmailFromZuid(loginUserZuid);
				String adminUserDisp = AppCreatorUtil.getScreenNameFromZuid(spaceId);
				String loginUserDisp =  AppCreatorUtil.getScreenNameFromZuid(loginUserZuid); 
				String ownerEmail =null;
				Long loginUserId = 0l;
				try {
					ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
					ownerEmail = accountUsers.getSuperAdminEmail();
					loginUserId = accountUsers.getUserIdFromEmailid(loginEmail);
				}catch(Exception e) {
					logger.log(Level.SEVERE,e.getMessage(),e);
				} 
				BaseContext.ZCUser adminUser = baseContext.new ZCUser(spaceId,adminUserDisp,ownerEmail);
				BaseContext.ZCUser loginUser = baseContext.new ZCUser(loginUserZuid,loginUserDisp,loginEmail);
				baseContext.setAdminUser(adminUser);
				baseContext.setLoginUser(loginUser);
				baseContext.setIsOrg(true);
				baseContext.setLoginUserId(loginUserId);
				setBaseContext(baseContext);
			}
			logger.log(Level.SEVERE," WORKFLOW CONTEXT INITIALISED");
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
	}
	
	public ZCForm getForm(){
		return form;
	}
	
	/**
	 * A null form clears the form but keeps the previously set form id.
	 */
	public void setForm(ZCForm form){
		this.form=form;
		if(form != null){
			setFormId(form.getFormId());
		}
	}
	
	public void setWorkflow(ZCWorkflows zcWorkflow){
		this.workflow = zcWorkflow;
	}
	
	public ZCWorkflows getWorkflow(){
		return workflow;
	}
	
	private Long functionId;
	private List<Object> argVals;
	private WorkflowVars vars;
	private JSONArray responseArray;
	private JSONArray errorsArray;
	private boolean isTriggerCustomAction;
	private FormRecordContext.Action action;
	private String successMsg;
	private JSONObject nexturl;
	private Long currentRecordId;
	private ApprovalActionTable approvalAction;
	
	public void setFunctionId(Long functionId) {
		this.functionId = functionId; 
	}
	
	public Long getFunctionId() {
		return functionId; 
	}
	
	public List<Object> getArgVals(){
		return argVals;
	}
	
	public void setArgVals(List<Object> argVals){
		this.argVals = argVals;
	}
	
	public WorkflowVars getWorkflowVars() {
		return vars;
	}
	
	public void setWorkflowVars(WorkflowVars vars) {
		this.vars = vars;
	}
	
	public JSONArray getResponseArray() {
		return responseArray;
	}
	
	public void setResponseArray(JSONArray responseArray) {
		this.responseArray = responseArray;
	}	
	
	public JSONArray getErrorsArray() {
		return errorsArray;
	}
	
	public void setErrorsArray(JSONArray errorsArray) {
		this.errorsArray = errorsArray;
	}
	public boolean isTriggerCustomAction() {
		return isTriggerCustomAction;
	}

	public void setTriggerCustomAction(boolean isTriggerCustomAction) {
		this.isTriggerCustomAction = isTriggerCustomAction;
	}

	public FormRecordContext.Action getAction() {
		return action;
	}
	
	public void setAction(FormRecordContext.Action action) {
		this.action = action;
	}
	
	public String getSuccessMsg() {
		return successMsg;
	}
	
	public void setSuccessMsg(String successMsg) {
		this.successMsg = successMsg;
	}
	
	public JSONObject getNexturl() {
		return nexturl;
	}
	public void setNexturl(JSONObject nexturl) {
		this.nexturl = nexturl;
	}

	public Long getCurrentRecordId(){
		return currentRecordId;
	}
	/**
	 * Clearing the cached Deluge map forces the next getDelugeValueMap call to reload the data for
	 * the new record instead of returning the previous record's values.
	 */
	public void setCurrentRecordId(Long currentRecordId){
		this.currentRecordId = currentRecordId;
		setDelugeValueMap(null);
	}
	public ApprovalActionTable getApprovalAction(){
		return approvalAction;
	}
	public void setApprovalAction(ApprovalActionTable approvalAction){
		this.approvalAction = approvalAction;
	}
	public void setPaymentStatus(int pmtStatus){
		this.pmtStatus = pmtStatus;
	}
	
	public int getPaymentStatus(){
		return pmtStatus;
	}
	/**
	 * Fetches the single current record through FormBaseRecords, with lookup ids, composite data
	 * and default values enabled, and caches the result. The id is keyed as a string both ways:
	 * for example, record 42 is requested as "42" and read back under "42". If the record is not
	 * in the result, the cache stays null and the next call queries again.
	 */
	public Map getDelugeValueMap() throws Exception{
		if(delugeValueMap == null){
			FormBaseRecords formBaseRecords = new FormBaseRecords(getForm(), Arrays.asList(new String[] {""+getCurrentRecordId()}));
			formBaseRecords.setLookupID(true);
			formBaseRecords.setCompositeDataNeeded(true);
			formBaseRecords.setDefaultValue(true);
			setDelugeValueMap((Map) formBaseRecords.getAllRecordsMap().get(String.valueOf(getCurrentRecordId())));
		}
		return delugeValueMap;
	}

	/**
	 * Also used by setCurrentRecordId to invalidate the cache; callers may inject a map to skip
	 * the query.
	 */
	public void setDelugeValueMap(Map delugeValueMap) {
		this.delugeValueMap = delugeValueMap;
	}
	private Map<String, Object> valueMap;
	public Map getValueMap() {
		return valueMap;
	}

	/**
	 * A null argument is not accepted, because isEmpty is called on it. A non-empty map is
	 * replaced by its template-resolved form, using the current form, base context and application
	 * link name. If resolution throws, the error is logged and the raw map is stored unchanged.
	 */
	public void setValueMap(Map valueMap) {
		if(!valueMap.isEmpty()){
			try {
				ZCApplication zcApp=MetaManagerBeanImpl.getInstance().getApplication(this.getApplicationId());
				valueMap = WorkflowUtil.getWorkflowTemplateVars(valueMap,form,this.getBaseContext(),zcApp.getApplicationLinkName());
			} catch (Exception e) {
				logger.log(Level.SEVERE,"EXCEPTION IN SETTING VALUE ::: "+e.getMessage(),e);
			}
		}
		this.valueMap = valueMap;
	}

	/**
	 * Holds the unresolved template vars; in the form-record constructor it is the same map that
	 * was resolved into valueMap.
	 */
	private Map<String, Object> workflowTempHash;
	public Map getworkflowTempHash() {
		return workflowTempHash;
	}

	public void setworkflowTempHash(Map workflowTempHash) {
		this.workflowTempHash = workflowTempHash;
	}
	
	/**
	 * Groups record link ids by form task id; a new key gets a fresh list on its first add.
	 */
	Map<Long,List<Long>> integrationTaskRec = new HashMap<>();
	/**
	 * Duplicates are kept and insertion order is preserved. For example, adding (5,100), then
	 * (5,101), then (5,100) gives {5=[100,101,100]}.
	 */
	public void addRecordForIntegration(Long formTaskId ,Long recordLinkID) {
		if(integrationTaskRec.get(formTaskId) == null) {
			List<Long> recordLinkList = new ArrayList<Long>();
			recordLinkList.add(recordLinkID);
			integrationTaskRec.put(formTaskId, recordLinkList);
		}else {
			integrationTaskRec.get(formTaskId).add(recordLinkID);
		}
	}
	
	/**
	 * Returns the live map, so callers see and can change later additions.
	 */
	public Map<Long,List<Long>> getIntegrationRecords() {
		return integrationTaskRec;
	}
	
	/**
	 * Replaces the map rather than emptying it, so a map obtained earlier from
	 * getIntegrationRecords keeps its old entries.
	 */
	public void clearIntegrationTaskRec() {
		integrationTaskRec = new HashMap<>();
	}
	
	private int totalDelugeLineExecuted = 0;
	private int blueprintFunctionStatementCount = 0;

	/**
	 * Overwrites the count instead of adding to it, unlike the time total below.
	 */
	public void setTotalDelugeLineExeucted(int executedLineCount) {
		totalDelugeLineExecuted = executedLineCount;
	}

	public int getTotalDelugeLineExecuted(){
		return totalDelugeLineExecuted;
	}
	
	private Long totalTimeTaken = 0l;
	/**
	 * Adds to the running total instead of replacing it. For example, calls with 120 and then 30
	 * leave 150, so callers pass per-step durations, not totals.
	 */
	public void setTotaltimeTaken(Long timeTaken) {
		totalTimeTaken = totalTimeTaken + timeTaken;
	}

	public Long getTotaltimeTaken(){
		return totalTimeTaken;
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

	public int getBlueprintFunctionStatementCount() {
		return blueprintFunctionStatementCount;
	}

	public void setBlueprintFunctionStatementCount(int blueprintFunctionStatementCount) {
		this.blueprintFunctionStatementCount = blueprintFunctionStatementCount;
	}
}
