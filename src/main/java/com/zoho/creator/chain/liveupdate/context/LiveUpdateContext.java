/*
 * Holds the state for one add, update or delete of form records as a commons-chain context, so
 * every command in a chain reads and writes the same object. A constructor takes a form or a view
 * (whose base form is used), the record action, and optionally the request parameter map and a
 * private link; user, locale and IP details are passed through to the BaseContext. The context
 * caches data per form id (form details, a global DataObject filled by fetchData and
 * fetchMultiSelectRelatedData), lookup values per field and form-field instances. It also collects
 * results for later steps: file actions, integration records, report-sync and schedule details,
 * counts and errors. The Configuration flags and the outer fields steer those steps.
 */
package com.zoho.creator.chain.liveupdate.context;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.iam.IAMUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.rowconstructor.AddRecord;
import com.zoho.creator.chain.liveupdate.rowconstructor.BaseRowConstructor;
import com.zoho.creator.chain.liveupdate.rowconstructor.DeleteRecord;
import com.zoho.creator.chain.liveupdate.rowconstructor.UpdateRecord;
import com.zoho.creator.form.CreatorForm;
import com.zoho.creator.form.StatefulFormAction;
import com.zoho.creator.formfield.FieldDataUpdate;
import com.zoho.creator.formfield.FormField;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.impl.ContextBase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveUpdateContext extends ContextBase {

	private static Logger logger = Logger.getLogger(LiveUpdateContext.class.getName());
	
	/**
	 * Source of user, locale and IP details. The user getters return null when it is null, but
	 * getIpAddress and getLocale dereference it directly, so a context built with a null base
	 * context must not call those two.
	 */
	private BaseContext baseContext;

	/**
	 * Non-static inner class of switches that the processing steps read through
	 * getConfiguration(). Each context owns one instance, created when its fields are initialized.
	 * Every flag stays false, importErrorAction stays "skip" and batchImportId stays null until a
	 * setter changes them.
	 */
	public class Configuration {
	private boolean skipOnSubmit;

	private boolean skipOnCommit;

	private boolean skipOnUpdate;

	private boolean addLookupOptions;
	
	private boolean skipRowOnError;
	
	private boolean bulkRecordPersist;
	
	private boolean doFileUpload;
	
	private boolean skipRuleConfiguration;
	
	private boolean skipFormDataValidation;

	/**
	 * The Boolean.FALSE initializers unbox to false, which is the same default the flags without
	 * an initializer get.
	 */
	private boolean isPaymentValidationRequire = Boolean.FALSE;
	
	private boolean isNewPopulation = Boolean.FALSE;
	
	private boolean skipRecordLimit = Boolean.FALSE;
	
	/**
	 * Starts as "skip". The setter stores any string, null included, without checking it.
	 */
	private String importErrorAction = "skip";
	
	private boolean isBulkRecordEdit;
	
	private boolean isPublicEmailData = Boolean.FALSE;
	
	private boolean skipPermissionCheck = Boolean.FALSE;
	
	private boolean skipModifiedTimeSchCheck = Boolean.FALSE;
	
	private boolean isSkipApproval = Boolean.FALSE;
	
	private boolean invokeGeoCodeGeneration;
	
	private boolean skipRecordAudit = Boolean.FALSE;
	
	private boolean importPersist = Boolean.FALSE;
	
	private boolean skipSchedules = Boolean.FALSE;
	
	private boolean isLastBatch = Boolean.FALSE;
	
	private UUID batchImportId=null;
	
	/**
	 * If true then geocode translation will be invoked
	 */
	public boolean invokeGeoCodeGeneration() {
		return invokeGeoCodeGeneration;
	}
	
	/**
	 * If true then geocode translation will be invoked
	 * @param isSkipped
	 */
	public void setInvokeGeoCodeGeneration(boolean isSkipped) {
		// The argument is stored unchanged, so passing true turns geocode generation on.
		this.invokeGeoCodeGeneration = isSkipped;
	}
	
	public boolean isSkipModifiedTimeSchCheck() {
		return skipModifiedTimeSchCheck;
	}
	
	public void setSkipModifiedTimeSchCheck(boolean isSkipped){
		this.skipModifiedTimeSchCheck = isSkipped;
	}
	
	public boolean isBulkRecordEdit() {
		return isBulkRecordEdit;
	}
	public void setBulkRecordEdit(boolean isBulkRecordEdit) {
		this.isBulkRecordEdit = isBulkRecordEdit;
	}
	public boolean isSkipRowOnError() {
		return skipRowOnError;
	}
	public void setSkipRowOnError(boolean skipRowOnError) {
		this.skipRowOnError = skipRowOnError;
	}
	public boolean isSkipOnSubmit() {
		return skipOnSubmit;
	}
	
	public void setImportErrorAction( String action ) {
		importErrorAction = action;
	}
	public String getImportErrorAction() {
		return importErrorAction;
	}
	
	
	public void setSkipOnSubmit(boolean skipOnSubmit) {
		this.skipOnSubmit = skipOnSubmit;
	}
	
	public boolean isSkipOnCommit() {
		return skipOnCommit;
	}

	/**
	 * set the record limit skip true/false
	 * @param boo
	 */
	public void setSkipRecordLimit( boolean boo ) {
		skipRecordLimit = boo;
	}
	
	public boolean isSkipRecordLimit() {
		return skipRecordLimit;
	}
	
	public void setSkipOnCommit(boolean skipOnCommit) {
		this.skipOnCommit = skipOnCommit;
	}
	public boolean isSkipOnUpdate() {
		return skipOnUpdate;
	}
	public void setSkipOnUpdate(boolean skipOnUpdate) {
		this.skipOnUpdate = skipOnUpdate;
	}
	
	public void setSkipSchedules(boolean skipSchedules) {
		this.skipSchedules = skipSchedules;
	}
	
	public boolean isSkipSchedules() {
		return skipSchedules;
	}
	
	public boolean isAddLookupOptions() {
		return addLookupOptions;
	}
	public void setAddLookupOptions( boolean addLookupOptions ){
		this.addLookupOptions = addLookupOptions;
	}
	
	public boolean isBulkRecordPersist() {
		return bulkRecordPersist;
	}
	
	/**
	 * This is the only writer of the flag that isBulkRecordPersist() returns; no setter carries
	 * the matching name.
	 */
	public void setBulkRecordUpdate(boolean bulkRecordUpdate ) {
		this.bulkRecordPersist = bulkRecordUpdate;
	}
	
	public boolean isImportPersist() {
		return importPersist;
	}
	
	/**
	 * This is the only writer of the flag that isImportPersist() returns.
	 */
	public void setImportUpdate(boolean importUpdate ) {
		this.importPersist = importUpdate;
	}
	
	public boolean doFileUpload() {
		return this.doFileUpload;
	}
	
	public void setFileUpload( boolean boo ) {
		this.doFileUpload = boo;
	}
	
	public boolean isSkipRuleConfiguration() {
		return skipRuleConfiguration;
	}
	
	public void setSkipRuleConfiguration( boolean isSkipped ) {
		this.skipRuleConfiguration = isSkipped;
	}

	public boolean isPaymentValidationRequire() {
		return isPaymentValidationRequire;
	}

	public void setPaymentValidationRequire(boolean isPaymentValidationRequire) {
		this.isPaymentValidationRequire = isPaymentValidationRequire;
	}
	
	public boolean isSkipFormDataValidation() {
		return skipFormDataValidation;
	}

	/**
	 * If true then form data validation will be skipped.
	 * @param skipFormDataValidation
	 */
	public void setSkipFormDataValidation(boolean skipFormDataValidation) {
		this.skipFormDataValidation = skipFormDataValidation;
	}
	
	/**
	 * If true then permissions will not be validated
	 */
	public boolean isSkipPermissionCheck() {
		return skipPermissionCheck;
	}

	/**
	 * set true means then permissions will not be validated
	 * @param skipPermissionCheck
	 */
	public void setSkipPermissionCheck(boolean skipPermissionCheck) {
		this.skipPermissionCheck = skipPermissionCheck;
	}
	
	/**
	 * set true means this is new populating form 
	 * @param isnewPopulation
	 */
	public void setIsNewPopulation(boolean isnewPopulation){
		this.isNewPopulation = isnewPopulation;
	}
	
	/**
	 * return true then the form is newly populating form 
	 */
	public boolean getIsNewPopulation(){
		return this.isNewPopulation;
	}
	
	/**
	 * email data publicly accessed or not
	 */
	public boolean isPublicEmailData() {
		return isPublicEmailData;
	}

	/**
	 * set true means email data is publicly accessed
	 * @param isPublicEmailData
	 */
	public void setPublicEmailData(boolean isPublicEmailData) {
		this.isPublicEmailData = isPublicEmailData;
	}
	
	/**
	 * return true no need to trigger approvals
	 */
	public boolean isSkipApproval() {
		return isSkipApproval;
	}

	/**
	 * set true to skip approval flow trigger
	 * @param isSkipApproval
	 */
	public void setSkipApproval(boolean isSkipApproval) {
		this.isSkipApproval = isSkipApproval;
	}
	
	/**
	 * return true no need to insert audit record
	 */
	public boolean isSkipRecordAudit() {
		return skipRecordAudit;
	}

	/**
	 * set true to skip audit record insertion
	 * @param skipRecordAudit 
	 */
	public void setSkipRecordAudit(boolean skipRecordAudit) {
		this.skipRecordAudit = skipRecordAudit;
	}
	
	private boolean isPromptAction = Boolean.FALSE;

	public boolean isPromptAction() {
		return isPromptAction;
	}

	public void setPromptAction(boolean isPromptAction) {
	
		this.isPromptAction = isPromptAction;
		
	}
	
	public boolean isLastBatch() {
		return isLastBatch;
	}

	public void setLastBatch(boolean isLastBatch) {
		this.isLastBatch = isLastBatch;
	}
	
	public UUID getBatchImportId() {
		return batchImportId;
	}
	
	public void setBatchImportId(UUID batchId) {
		this.batchImportId= batchId;
	}
	

}

	/**
	 * Holds the identifiers of a prompt action for this context. Its fields stay null, and
	 * accessType stays 0, until setPromptActionVariables() or the individual setters fill them.
	 */
	public class PromptActionConfig {
		
		private LiveUpdateContext liveUpdateContext;

		private String baseReportLinkName = null;
		
		private String parentComponent = null;
		
		private String component = null;
		
		private Long baseRecordLinkID=null;
		
		private String actionFormLinkName= null;
		
		private int accessType;
		

		
		/**
		 * Private, so only the enclosing context creates it. It only stores the reference, because
		 * it runs before the outer constructor has assigned the form.
		 */
		private PromptActionConfig(LiveUpdateContext liveUpdateContext) {
			
			this.liveUpdateContext = liveUpdateContext;
			
			
		}
		
		public void setPromptActionVariables(){
			
			// The request comes from AuthUtil.variables for the current call. The action form link
			// name is read from the outer context's form, which must already be set.
			HttpServletRequest request = AuthUtil.variables.get().getRequest();
			
			this.actionFormLinkName=liveUpdateContext.getForm().getFormLinkName();
			
			this.baseReportLinkName = request.getParameter("prompt-actionReportLinkName");
			
			this.component = request.getParameter("prompt-actionName");
			
			this.parentComponent= request.getParameter("prompt-actionParentName");
			
			// If "prompt-actionRecLinkID" or "formAccessType" is missing or not numeric, a
			// NumberFormatException is thrown. The string fields assigned before that point keep
			// their new values.
			this.baseRecordLinkID= Long.parseLong(request.getParameter("prompt-actionRecLinkID"));
			
			this.accessType= Integer.parseInt(request.getParameter("formAccessType"));
			
			
		}
		
		

		/**
		 * @return the baseReportLinkName
		 */
		public String getBaseReportLinkName() {
			return baseReportLinkName;
		}

		/**
		 * @param baseReportLinkName the baseReportLinkName to set
		 */
		public void setBaseReportLinkName(
				String baseReportLinkName) {
			this.baseReportLinkName = baseReportLinkName;
		}

		/**
		 * @return the component
		 */
		public String getComponent() {
			return component;
		}

		/**
		 * @param component the component to set
		 */
		public void setComponent(String component) {
			this.component = component;
		}

		/**
		 * @return the parentComponent
		 */
		public String getParentComponent() {
			return parentComponent;
		}

		/**
		 * @param parentComponent the parentComponent to set
		 */
		public void setParentComponent(String parentComponent) {
			this.parentComponent = parentComponent;
		}

		/**
		 * @return the baseRecordLinkID
		 */
		public Long getBaseRecordLinkID() {
			return baseRecordLinkID;
		}

		/**
		 * @param baseRecordLinkID the baseRecordLinkID to set
		 */
		public void setBaseRecordLinkID(Long baseRecordLinkID) {
			this.baseRecordLinkID = baseRecordLinkID;
		}

		/**
		 * @return the accessType
		 */
		public int getAccessType() {
			return accessType;
		}

		/**
		 * @param accessType the accessType to set
		 */
		public void setAccessType(int accessType) {
			this.accessType = accessType;
		}

		/**
		 * @return the actionFormLinkName
		 */
		public String getActionFormLinkName() {
			return actionFormLinkName;
		}

		/**
		 * @param actionFormLinkName the actionFormLinkName to set
		 */
		public void setActionFormLinkName(String actionFormLinkName) {
			this.actionFormLinkName = actionFormLinkName;
		}
		
	}
	

	public LiveUpdateContext(BaseContext baseContext, ZCForm form,
			FormRecordContext.Action recordAction) 
	
	{
		// The params map and private link are null here, so getLatLon and getDraftId can only use
		// values set through their setters.
		this( null, baseContext, form, recordAction, null );
	}
	
	public LiveUpdateContext(Map requestParamMap, BaseContext baseContext, ZCForm form,
			FormRecordContext.Action recordAction)
	{
		this( requestParamMap, baseContext, form, recordAction, null );
	}
	
	public LiveUpdateContext(Map requestParamMap, BaseContext baseContext, ZCForm form,
			FormRecordContext.Action recordAction, String privateLink)
	
	{
		// The form must be non-null because formId is read from it at once. The view stays null,
		// so isFormAlone() returns true unless setView is called later.
		this.paramsMap = requestParamMap;
		this.baseContext = baseContext;
		this.recordAction = recordAction;
		this.form = form;
		this.formId = form.getFormId();
		this.privateLink = privateLink;
	}

	public LiveUpdateContext(BaseContext baseContext, ZCView view,
			FormRecordContext.Action recordAction)
			throws DataAccessException, MissingMetaObjectException 
	{
		this( null, baseContext, view, recordAction, null );
	}
	
	public LiveUpdateContext(Map requestParamMap, BaseContext baseContext, ZCView view,
			FormRecordContext.Action recordAction)
			throws DataAccessException, MissingMetaObjectException 
	{
		this( requestParamMap, baseContext, view, recordAction, null );
	}
	
	public LiveUpdateContext(Map requestParamMap, BaseContext baseContext, ZCView view,
			FormRecordContext.Action recordAction, String viewPrivateLink)
			throws DataAccessException, MissingMetaObjectException 
	{
		this.paramsMap = requestParamMap;
		this.baseContext = baseContext;
		this.recordAction = recordAction;
		this.view = view;
		// The form and formId are taken once from the view's base form. A later setView does not
		// change them.
		this.form = this.view.getBaseForm();
		this.formId = this.form.getFormId();
		this.viewPrivateLink = viewPrivateLink;
	}

	public FormRecordContext.Action getRecordAction() 
	{
		return this.recordAction;
	}


	public boolean isAdd() 
	{
		// The enum is compared by identity, so a null record action makes isAdd, isUpdate and
		// isDelete all return false.
		return this.getRecordAction() == FormRecordContext.Action.ADD;
	}

	public boolean isUpdate() 
	{
		return this.getRecordAction() 
				== FormRecordContext.Action.UPDATE;
	}
	
	public boolean isDelete() 
	{
		return this.getRecordAction() 
				== FormRecordContext.Action.DELETE;
	}
	
	public BaseRowConstructor getRowConstructor() 
	{
		// Each call returns a new constructor instance. A null action makes the switch throw
		// NullPointerException, and any action other than ADD, UPDATE or DELETE gives null.
		FormRecordContext.Action action = this.getRecordAction();
		switch ( action ) 
		{
			case ADD: return new AddRecord();
			case UPDATE: return new UpdateRecord();
			case DELETE: return new DeleteRecord();
		}
		
		return null;
	}

	private Configuration configuration = new Configuration();
	
	public Configuration getConfiguration() {
		return configuration;
	}
	
	/**
	 * Created during field initialization with this context as its owner. Its values are loaded
	 * later by setPromptActionVariables().
	 */
	private PromptActionConfig promptActionConfig= new PromptActionConfig(this);
	
	private FormRecordContext.Action recordAction;
	
	private ZCForm form;
	
	private Long formId;
	

	private JSONObject errorMessageObj;
	
	public PromptActionConfig getPromptActionConfig(){
		
		return promptActionConfig;
	}
	
	public ZCForm getForm()
	{
		return this.form;
	}
	
	public Long getFormId()
	{
		return this.formId;
	}
	
	public ZCApplication getApplication() throws Exception {		
		return this.getForm().getApplicationMeta();
	}

	/**
	 * @return the errorMessageObj
	 */
	public JSONObject getErrorMessageObj() {
		return errorMessageObj;
	}

	public void setErrorMessageObj(JSONObject errorMessageObj) {
		this.errorMessageObj = errorMessageObj;
	}
	
	private Long appId = null;
	
	private ZCView view;
	
	private String viewLinkName;
	
	/**
	 * Sets the application PK id used when the form has none
	 * @param appId
	 */
	@Deprecated
	public void setApplicationId(Long appId)
	{
		this.appId = appId;
	}
	public Long getApplicationId() throws MissingMetaObjectException, DataAccessException {
        // The stored appId is only a fallback. If the form has id 7 and appId is 9, the result is
        // 7; if the form has none, it is 9.
        if (this.getForm().getApplicationId() == null && appId != null) {
            return appId;
        }
        return this.getForm().getApplicationId();
    }
	
	public ZCView getView()
	{
		return this.view;
	}
	
	public void setView(ZCView view)
	{
		this.view = view;
	}
	
	public String getViewLinkName() {
		// An explicitly set link name wins. Otherwise the view's link name is used, and the result
		// is null when neither exists.
		if(viewLinkName == null && view != null)
			return view.getLinkName();
		return viewLinkName;
	}
	public void setViewLinkName(String viewLinkName) {
		this.viewLinkName = viewLinkName;
	}
	
	private boolean hasMoreRecords = false;

	public void setHasMoreRecords(boolean hasMoreRecords) {
		this.hasMoreRecords = hasMoreRecords;
	}

	public boolean getHasMoreRecords() {
		return this.hasMoreRecords;
	}
	
	private boolean apiRecordLimitExceeded = false;
	
	public void setApiRecordLimitExceeded(boolean apiRecordLimitExceeded) {
		this.apiRecordLimitExceeded = apiRecordLimitExceeded;
	}
	
	public boolean getApiRecordLimitExceeded() {
		return this.apiRecordLimitExceeded;
	}
	
	/**
	 * Error strings in the order they were added. The getter returns this list itself, so callers
	 * that add to it change this context.
	 */
	private List<String> contextBaseErrors = new ArrayList<String>();
	
	public void addContextBaseErrors(String contextBaseError){
		this.contextBaseErrors.add(contextBaseError);
	}
	
	public List<String> getContextBaseErrors(){
		return this.contextBaseErrors;
	}
	
	private Map<String,Object> recordMap = null;
	
	public void setRecordMap(Map<String,Object> recMap){
		this.recordMap = recMap;
	}
	
	public Map<String,Object> getRecordMap(){
		return this.recordMap;
	}
	
	private boolean zcRefValue = false;
	
	/**
	 * This method will hold, whether the lookup field having zc_ref to decide whether it has ID value or Name Value while pushing the record
	 * @param zc_ref_val
	 */
	public void setZCRefValue(boolean zc_ref_val){
		this.zcRefValue = zc_ref_val;
	}
	
	/**
	 * Used to mark whether the given lookup field having zc_ref value or not Whether it has ID value or Name Value while pushing the record	
	 */
	public boolean getZCRefValue(){
		return this.zcRefValue;
	}
	
	/**
	 * Maps each file path to the last action marked for it. A DELETE, once recorded, is never
	 * replaced (see markFileAction).
	 */
	Map<String,FormRecordContext.Action> fileActions = new HashMap<String, FormRecordContext.Action>();
	

	private String ipAddress;
	
	private String geolocation = "POSITION_UNAVAILABLE";//No I18N
	
	private String formattedAddress = null;
	
	/**
	 * The sentinel means no position is known yet. getLatLon replaces it from the "geolocation"
	 * request parameter when one is available.
	 */
	private String latlon = "POSITION_UNAVAILABLE";//No I18N
	
	public String getAdminUserMailId() {
		if(baseContext != null)
			return baseContext.getAdminUserMailId();
		return null;
	}

	public String getLoginUserMailId() {
		if(baseContext != null)
			return baseContext.getLoginUserMailId();
		return null;
	}
	
	public String getLoginUserName() {
		if(baseContext != null)
			return baseContext.getLoginUserName();
		return null;
	}

	public String getSharedBy() {
		if(baseContext != null)
			return baseContext.getSharedBy();
		return null;
	}
	
	public String getSharedByDisp() {
		if(baseContext != null)
			return baseContext.getSharedByDisp();
		return null;
	}

	public String getLoginUserZuid() {
		if(baseContext != null)
			return baseContext.getLoginUserZuid();
		return null;
	}
	
	public BaseContext.ZCUser getLoginUser() {
		if(baseContext != null) {
			return baseContext.getLoginUser();
		}
		return null;
	}
	
	public BaseContext.ZCUser getAdminUser() {
		if(baseContext != null) {
			return baseContext.getAdminUser();
		}
		return null;
	}
	
	public String getIpAddress()
	{
		return this.baseContext.getIpAddress();
	}
	
	public String getLatLon(){
		// The request parameter is read only while the value is still the sentinel. A resolved
		// value is returned on later calls without reading the request again.
		if("POSITION_UNAVAILABLE".equals(this.latlon))
		{
			this.latlon = this.paramsMap != null ? this.getParameter("geolocation") : "POSITION_UNAVAILABLE";//No I18N
		}
		// Both null and the literal string "null" fall back to the sentinel. A parameter value of
		// "null" therefore yields "POSITION_UNAVAILABLE", and the next call reads the request
		// again.
		this.latlon = ( this.latlon!=null && !this.latlon.equals("null" ) ) ? this.latlon : "POSITION_UNAVAILABLE";//No I18N
		return this.latlon;
	}
	
	public void setLatlon(String latlon)
	{
		this.latlon = latlon;
	}
	
	private String draftId = null;
	
	private boolean isFromNativeApp;
	
	private Integer recordType;
	
	public String getDraftId(){
		
		// A draft id set through setDraftId takes precedence over the "draft_id" request
		// parameter. The result is null when neither is present.
		if(this.draftId != null)
			return this.draftId;
		else
			return this.paramsMap != null ? this.getParameter("draft_id") : null;//No I18N
	}
	
	public void setDraftId(String draftId){
		
		this.draftId=draftId;
	}
	
	public Locale getLocale() {
		
		return this.baseContext.getLocale();
	}
	
	public boolean getIsFromNativeApp(){
		
		return this.isFromNativeApp;
	}
	
	public void setIsFromNativeApp(boolean isFromNativeApp){
		
		this.isFromNativeApp=isFromNativeApp;
	}
	
	public Integer getRecordType(){
		
		// An unset record type reads as 1, so isApi() and isEmailData() are false for it and
		// isWebRecord() is true.
		return this.recordType != null ? this.recordType.intValue() : 1;
	}
	
	public void setRecordType(Integer recType){
		
		this.recordType = recType;
	}
	
	public boolean isApi(){
		
		// Integer.equals compares values, so this is true only when the record type is 4.
		// isEmailData below is true only for 3.
		return this.getRecordType().equals(4);
	}
	
	public boolean isEmailData(){
		
		return this.getRecordType().equals(3);
	}
	
	private boolean applySubformPatch = Boolean.FALSE;
	
	private boolean validatePhoneNumberField;
	
	public void applyImportSubformPatch(){
		
		// One-way switch: nothing in this class clears it. mapSubformAsLookup() reports it.
		this.applySubformPatch = Boolean.TRUE;
	}
	
	public boolean mapSubformAsLookup(){
		
		return this.applySubformPatch;
	}
	
	public boolean validatePhoneNumberField() {
		return this.validatePhoneNumberField;
	}
	
	public void validatePhoneNumberField(boolean validate) {
		this.validatePhoneNumberField = validate;
	}
	
	private boolean inMemoryDuplicateValidation = Boolean.FALSE;
	
	private boolean isBulkEdit;
	
	private boolean isDuplicate;
	
	private boolean isBulkUpdate;
	
	private boolean isHtmlLog;
	
	public void inMemoryDuplicateValidation(boolean flag){
		
		// Turns on the per-context list of seen values that checkForDuplicateValue consults before
		// it queries the database.
		this.inMemoryDuplicateValidation = flag;
	}
	
	public boolean inMemoryDuplicateValidation(){
		
		return this.inMemoryDuplicateValidation;
	}
	
	public boolean isBulkEdit() {
		return isBulkEdit;
	}

	public void setBulkEdit(boolean isBulkEdit) {
		this.isBulkEdit = isBulkEdit;
	}
	
	public boolean isDuplicate() {
		return isDuplicate;
	}

	public void setDuplicate(boolean isDuplicate) {
		this.isDuplicate = isDuplicate;
	}

	public boolean isBulkUpdate() {
		return isBulkUpdate;
	}

	public void setBulkUpdate(boolean isBulkUpdate) {
		this.isBulkUpdate = isBulkUpdate;
	}
	
	public boolean isHtmlLog() {
		return isHtmlLog;
	}

	public void setHtmlLog(boolean isHtmlLog) {
		this.isHtmlLog = isHtmlLog;
	}
	
	/**
	 * Set from outside by setRecordContextIterator. When it is missing or used up,
	 * getRecordContextIterator falls back to formRecordContexts.
	 */
	Iterator<FormRecordContext> recordContextIterator = null;
	
	List<FormRecordContext> formRecordContexts;

	Map<Long, DataObject> formDetailsDOMap;

	Map<Long, DataObject> globalDOMap;
	
	public void setRecordContextIterator(Iterator<FormRecordContext> iterator) {
		recordContextIterator = iterator;
	}

	public Iterator<FormRecordContext> getRecordContextIterator() {
		// A supplied iterator is returned only while it still has elements. After that, each call
		// returns a new iterator over formRecordContexts starting from the first entry, and an
		// empty iterator when that list is null or empty.
		if(recordContextIterator != null && recordContextIterator.hasNext()) {
			return recordContextIterator;
		}
		if(formRecordContexts != null && !formRecordContexts.isEmpty()) {
			return formRecordContexts.iterator();
		}
			
		return Collections.emptyIterator();
	}
	
	public void addFormRecordContext(FormRecordContext formRecordContext) {
		// The list is created on the first add and keeps the order in which contexts were added.
		if(formRecordContexts == null) {
			formRecordContexts = new ArrayList<FormRecordContext>();
		}
		formRecordContexts.add(formRecordContext);
	}
	
	public void markFileAction(String filePath, FormRecordContext.Action action) {
		// DELETE is sticky. UPDATE followed by DELETE leaves DELETE, and DELETE followed by ADD
		// still leaves DELETE. Any other pair keeps the later action.
		if(!fileActions.containsKey(filePath) || !FormRecordContext.Action.DELETE.equals(fileActions.get(filePath))) {
			fileActions.put(filePath, action);
		}		
	}

	public void markFileAction(List<String> filePaths, FormRecordContext.Action action) {
		// Marks each path in turn under the same DELETE rule; a null list throws
		// NullPointerException.
		for(String filePath: filePaths) {
			markFileAction(filePath, action);
		}		
	}
	
	public Map<String, FormRecordContext.Action> getFileActions() {
		return fileActions;
	}

	public DataObject getFormDetailsDO(Long formId) throws DataAccessException {
		// Caches per form id, so PersistenceUtil.getFormDetails runs once per form id for each
		// context. Because containsKey is used, a null result is cached as well.
		if(formDetailsDOMap == null) {
			formDetailsDOMap = new HashMap<Long, DataObject>();
		}
		if(!formDetailsDOMap.containsKey(formId)) {
			DataObject formDetailDO = PersistenceUtil.getFormDetails(formId, false, true);
			formDetailsDOMap.put(formId, formDetailDO);
		}
		return formDetailsDOMap.get(formId);
	}	
	
	public DataObject getGlobalDO(Long formId) throws DataAccessException {
		// Creates an empty DataObject the first time a form id is requested. Later calls return
		// the stored object until fetchData replaces it.
		if(globalDOMap == null) {
			globalDOMap = new HashMap<Long, DataObject>();
		}
		if(!globalDOMap.containsKey(formId)) {
			globalDOMap.put(formId, DataAccess.constructDataObject());
		}
		return globalDOMap.get(formId);
	}

	private void putGlobalDO(Long formId, DataObject formDataDO) {
		if(globalDOMap == null) {
			globalDOMap = new HashMap<Long, DataObject>();
		}		
		globalDOMap.put(formId, formDataDO);
	}
	
	/**
	 * Only stored and returned here; this class makes no copy.
	 */
	private DataObject cloneDataObject = null;
	
	public DataObject getCloneGlobalDO() throws DataAccessException {
		return cloneDataObject;
	}
	
	public void setCloneGlobalDO(DataObject dataObject) {
		cloneDataObject = dataObject;
	}
	
	public void fetchData(List<Long> recordLinkIds) throws Exception {
		Long formId = this.getFormId();
		// The table name is resolved again on every call. The criteria match the form table's
		// RECORD_LINK_ID column against the given ids, passed as a primitive long array.
		String tableName = getTableName(formId);
		Criteria criteria = ZCCriteria.get(new Column(tableName, "RECORD_LINK_ID"), AppCreatorUtil.getPrimitiveLongArray(recordLinkIds), 8);
		fetchData(criteria);
	}
	
	public void fetchRelatedData(List<Long> recordLinkIds) throws Exception {
		// Uses the formId field, which is the same value getFormId() returns.
		String tableName = getTableName(formId);
		Criteria criteria = ZCCriteria.get(new Column(tableName, "RECORD_LINK_ID"), AppCreatorUtil.getPrimitiveLongArray(recordLinkIds), 8);
		fetchMultiSelectRelatedData(criteria);
	}

	public void fetchData(Criteria criteria) throws Exception {
		DataObject globalDO = getGlobalDO(formId);
		DataObject fetchedDO = DataAccess.constructDataObject();
		// Every single-select query and every system-lookup query gets the same criteria, and all
		// their results are merged into one new DataObject.
		List<SelectQuery> singleSelectQueryList = LiveFormUtil.getSingleSelectQueryList(form);
		for (SelectQuery singleSelectQuery: singleSelectQueryList) {
			singleSelectQuery.setCriteria(criteria);
			fetchedDO.merge(AppCreatorUtil.getPersistence().get(singleSelectQuery));
		}
		
		List<SelectQuery> systemLookupQueryList = LiveFormUtil.getSystemLookupSelectQueryList(form);
		for (SelectQuery systemLookupQuery: systemLookupQueryList) {
			systemLookupQuery.setCriteria(criteria);
			fetchedDO.merge(AppCreatorUtil.getPersistence().get(systemLookupQuery));
		}
		// The earlier global data is merged into the new object, and the new object becomes the
		// map entry. Callers must fetch it again through getGlobalDO, because a reference taken
		// before this call points to the old object.
		fetchedDO.merge(globalDO);
		putGlobalDO(formId, fetchedDO);
	}

	public void fetchMultiSelectRelatedData(Criteria criteria) throws DataAccessException, MetaDataException, MissingMetaObjectException, MetaException {
		// Includes subform data by default.
		fetchMultiSelectRelatedData(criteria, true);
	}

	public void fetchMultiSelectRelatedData(Criteria criteria, boolean fetchSubform) throws DataAccessException, MetaDataException, MissingMetaObjectException, MetaException {
		DataObject globalDO = getGlobalDO(formId);
		DataObject fetchedDO = DataAccess.constructDataObject();
		// Unlike fetchData, the results are merged into the existing global object in place, so
		// references obtained earlier see the new rows.
		List<SelectQuery> multiSelectQueryList = LiveFormUtil.getMultiSelectQueryList(form, fetchSubform);
		for (SelectQuery query: multiSelectQueryList) {
			query.setCriteria(criteria);
			fetchedDO.merge(AppCreatorUtil.getPersistence().get(query));
		}
		globalDO.merge(fetchedDO);
		putGlobalDO(formId, globalDO);
	}
	
	/**
	 * Maps each form task id to the record link ids added for it. Duplicates are kept and
	 * insertion order is preserved.
	 */
	Map<Long, List<Long>> integrationTaskRec = new HashMap<>();
	
	JSONArray recordDetailsForReportSync;
	
	JSONArray recordDetailsForSchedule;
	
	private Map<Long,Map<String,Long>> lookupValuesMap;
	
	public void addRecordForIntegration(Long formTaskId, Long recordLinkID) {
		// The list for a task id is created on its first record; later records are appended to it.
		if(integrationTaskRec.get(formTaskId) == null) {
			List<Long> recordLinkList = new ArrayList<>();
			recordLinkList.add(recordLinkID);
			integrationTaskRec.put(formTaskId, recordLinkList);
		} else
			integrationTaskRec.get(formTaskId).add(recordLinkID);
		
	}
	
	public Map<Long, List<Long>> getIntegrationRecords() {
		return integrationTaskRec;
	}
	
	public void addRecordDetailsForReportSync(JSONObject recordDetails) throws JSONException {
		// The array is created on the first add, so getRecordDetailsForReportSync() returns null
		// until then. The schedule array below works the same way.
		if(this.recordDetailsForReportSync == null) {
			this.recordDetailsForReportSync = new JSONArray();
		}
		this.recordDetailsForReportSync.put(recordDetails);
	}
	
	public JSONArray getRecordDetailsForReportSync() {
		return this.recordDetailsForReportSync;
	}
	
	public void addRecordDetailsFormSchedule(JSONObject recordDetails) throws JSONException{
		if(this.recordDetailsForSchedule== null) {
			this.recordDetailsForSchedule= new JSONArray();
		}
		this.recordDetailsForSchedule.put(recordDetails);
	}
	
	public JSONArray getRecordDetailsForSchedule() {
		return this.recordDetailsForSchedule;
	}
	
	public String getTableName(Long formId) throws Exception {
		// The form is resolved through a bean looked up for getSharedBy(), which is null when
		// there is no base context. This does not use this.form, so it works for any form id.
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", getSharedBy());
		ZCForm form = zohoCreatorBean.getForm(formId);
		return form.getTableName();
	}
	
	public String getTicket() {
		return IAMUtil.getCurrentTicket();
	}

	/**
	 * 	Returns Lookup value of field for given value 
	 * 
	 * @param field Field for which lookup value has to be fetched. Field should be a valid lookup field. 
	 * @param value Value for which lookup value has to be got.
	 * @return Lookup value if exists otherwhise null  
	 */
	public Long getLookupValue(ZCFormField field, Object value) throws DataAccessException, MissingMetaObjectException, MetaDataException {
		// Looks up the single value and reads the result by the value's string form. The result is
		// null when no matching record exists.
		return (Long) getLookupValues(field, value).get( value.toString() );
	}

	/**
	 * 	Returns Lookup values of field for given value 
	 * 
	 * @param field Field for which lookup value has to be fetched. Field should be a valid lookup field. 
	 * @param values Values for which lookup values have to be got.
	 * @return Mapping of found values to corresponding lookup values
	 */
	public Map<Object, Long> getLookupValues(ZCFormField field, Object ... values) throws DataAccessException, MissingMetaObjectException, MetaDataException {
		// Values already cached for this field are answered from lookupValuesMap. All other values
		// are gathered so they can be fetched with one query.
		if(values != null && values.length > 0)
		{
			Map<Object,Long> returnLookupValues = new HashMap<>();
			List<Object> lookupValuesToFetch = null;
			Long formComponentId = field.getFormComponentId();
			for (int i = 0; i < values.length; i++) {
				Object value = values[i];
				if(lookupValuesMap != null && lookupValuesMap.get(formComponentId) != null && lookupValuesMap.get(formComponentId).get(value) != null) {
					Long lookupValuePKId = lookupValuesMap.get(formComponentId).get(value);
					returnLookupValues.put(value, lookupValuePKId);
				} else {
					if(lookupValuesToFetch == null) {
						lookupValuesToFetch = new ArrayList<>();						
					}
					lookupValuesToFetch.add(value);
				}			
			}
			// No query runs when every value was cached. If the field has no lookup query, the
			// missing values are simply absent from the result.
			if(lookupValuesToFetch != null) {
				SelectQuery query = field.getLookupQuery();
				if(query != null) {
					ZCFormField refFormField = field.getRefFormField();
					
					// For an ID-based lookup without zc_ref, the values are matched against the
					// first combined lookup field instead of the referenced field.
					if(ApiUtil.isIDBaseLookup(field) && !this.getZCRefValue())
					{
						refFormField = (ZCFormField) field.getCombinedLookupFormFields().next();
					}
					String tableName = null;
					boolean isCompositeComponent = refFormField.isCompositeComponent();
					// A composite reference field lives in a separate table, named from the parent
					// group field's component id and its AL table name, for example
					// "<componentId>_<alTable>".
					if(isCompositeComponent) {
						ZCFormField parentGroupField = refFormField.getParentGroupField();
						String altTableName = AppCreatorUtil.getALTableName(parentGroupField.getComponentType().toValue());
						tableName = parentGroupField.getFormComponentId()+"_"+altTableName;
					} else {
						tableName = field.getRefForm().getTableName();
					}
					// A single criteria covers all missing values on the reference column.
					Criteria criteria = new Criteria( new Column(tableName, refFormField.getColumnName()), lookupValuesToFetch.toArray(), 8);
					query.setCriteria(criteria);
					DataObject lookupDO = AppCreatorUtil.getPersistence().get(query);
					if(!lookupDO.isEmpty()) {
						// Rows are read from the referenced form's table. For composite fields,
						// each row's value comes from its related row in the group table.
						Iterator<Row> lookupRows = lookupDO.getRows(field.getRefForm().getTableName());
						if(lookupValuesMap == null) {
							lookupValuesMap = new HashMap<>();
						}
						Map<String, Long> lookupValues = lookupValuesMap.get(formComponentId);
						if(lookupValues == null) { 
							lookupValues = new HashMap<>();
						}
						
						while(lookupRows.hasNext()) {
							Row lookupRow = lookupRows.next();
							if(lookupRow != null) {
								Object value = null;
								Long lookupRowRecordID = (Long) lookupRow.get(DataModelConstants.COLUMN_RECORDLINKID);
								if(isCompositeComponent){
									Row altRow = lookupDO.getRow(tableName,lookupRow);
									value = altRow.get(refFormField.getColumnName());
								} else {
									value = lookupRow.get(refFormField.getColumnName());
								}
								// Rows without a record link id or value are skipped. Values with
								// no surviving row are not returned and are not cached.
								if(lookupRowRecordID != null && value != null) {
									lookupValues.put(value.toString(), lookupRowRecordID);
									returnLookupValues.put(value.toString(), lookupRowRecordID);
								}
							}
						}
						// The per-field map is stored back, so the values just fetched are served
						// from the cache on later calls.
						lookupValuesMap.put(formComponentId, lookupValues);
					}
				}
			}
			return returnLookupValues;
		}
		// Null or empty input returns an empty map without touching the cache or the database.
		return Collections.emptyMap();
	}
	
	/**
	 * 		Returns whether give object is a possible value or not 
	 * 
	 * @param field Field to be used for validation of possible values. Valid field should be one of lookup field, lookup combolbox,lookup radio and multiselect combobox.
	 * @param value Value to be validated (if exists on the lookup or comobolbox or radio or multiselect combobox)
	 * @return true if exists otherwise false
	 */
	public boolean isPossibleValue(ZCFormField field, Object value) {
		try {
			// Any exception from the lookup is logged at INFO level and treated as "not a possible
			// value".
			Long pkId = getLookupValue(field, value);
			return pkId != null;
		} catch (Exception e) {
			logger.log(Level.INFO, e.getMessage(), e);
		}
		return false;
	}
	
	/**
	 * Number of records to be added
	 */
	private int addRecordCount = 1;
	
	public void setAddRecordCount(int recordCount) {
		addRecordCount = recordCount;
	}
	
	public int getAddRecordCount() {
		return addRecordCount;		
	}
	
	/**
	 * Starts at 0 and only grows through addUpdatedRecordCount, which adds its argument.
	 */
	private int updatedRecordCount = 0;
	
	private String privateLink; 
	
	private String viewPrivateLink; 
	
	private ZCSharedForm sharedForm;

	private Integer formAccessType;
	
	/**
	 * Independent of Configuration's flag with the same name; setting one does not change the
	 * other.
	 */
	private boolean skipPermissionCheck;
	
	public int getUpdatedRecordCount() {
		return updatedRecordCount;		
	}
	
	public void addUpdatedRecordCount(int updaRecCount) {
		this.updatedRecordCount += updaRecCount;		
	}

	public BaseContext getBaseContext() {
		return baseContext;
	}

	public String getFormPrivateLink() {
		return privateLink;
	}

	public String getViewPrivateLink() {
		return viewPrivateLink;
	}

	public boolean isFormAlone() {
		// True for contexts built from a form, unless setView is called later.
		return view == null;
	}
	
	public ZCSharedForm getSharedForm() {
		return sharedForm;
	}

	public void setSharedForm(ZCSharedForm sharedForm) {
		this.sharedForm = sharedForm;
	}
	
	/**
	 * Returns form Access Type (API Form Access Type)
	 */
	public Integer getFormAccessType() {
		// The value is computed only for API record types with a view, and then cached: ADD gives
		// 2 and UPDATE gives 3. DELETE and every non-API case leave it unset.
		if(formAccessType == null && isApi() && view != null) {
			switch (this.getRecordAction()) {
			case ADD:
				formAccessType = 2; 
				break;
			case UPDATE:
				formAccessType = 3;
				break;
			default:
				break;
			}						
		}
		// An unset access type reads as 1. For example, an API delete through a view returns 1.
		return formAccessType != null ? formAccessType.intValue() : 1;
	}
	
	/**
	 * set Access Type (API Form Access Type)
	 */
	public void setFormAccessType(Integer accessType) {
		formAccessType = accessType;
	}
	
	/**
	 * @param skipPermissionCheck set true means then permissions will not be validated
	 */
	public void setSkipPermissionCheck(boolean skipPermissionCheck){
		this.skipPermissionCheck =skipPermissionCheck;
	}
	
	/**
	 * @return true then permissions will not be validated
	 */
	public boolean skipPermissionCheck(){
		return skipPermissionCheck;
	}
	
	/**
	 * If true then it will not trigger push notification
	 */
	private boolean skipNotification = Boolean.FALSE ;
	
	public void setSkipNotification(boolean skipPushNotification){
		this.skipNotification =skipPushNotification;
	}
	
	public boolean skipNotification(){
		return skipNotification;
	}
	private Integer childFormAccessType;
	
	private String childFormLinkName;
	
	private String childAppLinkName;
	
	private String childFormPrivateLink;

	
	public Integer getChildFormAccessType() {
		return childFormAccessType;
	}

	public void setChildFormAccessType(Integer formAccessType) {
		this.childFormAccessType = formAccessType;
	}

	public String getChildFormLinkName() {
		return childFormLinkName;
	}

	public void setChildFormLinkName(String childFormLinkName) {
		this.childFormLinkName = childFormLinkName;
	}

	public String getChildAppLinkName() {
		return childAppLinkName;
	}

	public void setChildAppLinkName(String childAppLinkName) {
		this.childAppLinkName = childAppLinkName;
	}

	public String getChildFormPrivateLink() {
		return childFormPrivateLink;
	}

	public void setChildFormPrivateLink(String childFormPrivateLink) {
		this.childFormPrivateLink = childFormPrivateLink;
	}
	
	Map<ZCFormField,FormField> formFields;
	
	StatefulFormAction formAction;
	
	public FieldDataUpdate getFormFieldInstance(ZCFormField field) {
		// Caches one FormField per ZCFormField key, so repeated calls return the same instance;
		// map lookups rely on ZCFormField's equals and hashCode.
		if(formFields != null && formFields.containsKey(field)) {
			return formFields.get(field);
		}
		if(formFields == null) {
			formFields = new HashMap<ZCFormField, FormField>();
		}
		FormField liveFormField = FormField.getInstance(field);
		formFields.put(field, liveFormField);	
		return liveFormField;
	}
	
	public StatefulFormAction getFormInstance() {
		if(formAction == null) {
			// Created once from this context's form and cast to StatefulFormAction; a form
			// instance of another type makes the cast throw ClassCastException.
			formAction = (StatefulFormAction) CreatorForm.getInstance(this.getForm());
		}
		return formAction;
	}
	
	private boolean isEditOnlyViewFields;
	
	public boolean isEditOnlyViewFields() {
		return isEditOnlyViewFields;
	}

	public void setEditOnlyViewFields(boolean isEditOnlyViewFields) {
		this.isEditOnlyViewFields = isEditOnlyViewFields;
	}
	
	/**
	 * Starts empty. The setter replaces the list rather than copying it.
	 */
	private List<String> formFieldList = new ArrayList<String>();
	
	public List<String> getFormFieldList() {
		return formFieldList;
	}

	public void setFormFieldList(List<String> fieldList) {
		this.formFieldList=fieldList;
	}
		
	private boolean isNewCodeBase;
	
	public boolean isNewCodeBase() {
		return isNewCodeBase;
	}

	public void setNewCodeBase(boolean isNewCodeBase) {
		this.isNewCodeBase = isNewCodeBase;
	}
	
	private String liveUpdateContextExp = null;
	
	private Integer fromServiceType;
	
	public String getLiveUpdateContextExp() {
		return liveUpdateContextExp;
	}
	
	public void setLiveUpdateContextExp(String fromSource){
		this.liveUpdateContextExp = fromSource;
	}
	
	public void setFromServiceType(Integer serviceType) {
		this.fromServiceType = serviceType;
	}
	
	public Integer getFromServiceType() {
		return fromServiceType;
	}
	
	/**
	 * Maps each form component id to a list of record id strings that callers fill through
	 * getIntegSyncRecIds.
	 */
	private Map<Long,List<String>> integrationFieldMap = new HashMap<Long,List<String>>();
	
	public Map<Long,List<String>> getIntegrationFieldSync() {
		return integrationFieldMap;
	}
	
	public List<String> getIntegSyncRecIds(Long formCompId){
		// Creates and stores an empty list on the first request, so the caller can add ids
		// directly to the returned list.
		if(!integrationFieldMap.containsKey(formCompId)) {
			List<String> recordIdList = new ArrayList<>();
			integrationFieldMap.put(formCompId, recordIdList);
		}
		return integrationFieldMap.get(formCompId);
	}
	
	/**
	 * This method will return the Application Time Zone
	 */
	public String getTimeZone(){
		
		// Any failure while reading the application is logged as SEVERE, and
		// DataModelConstants.DEFAULTTIMEZONE is returned instead.
		try{
			ZCApplication app = getApplication();
			
			return app.getTimeZone();
			
		}catch(Exception e){
			
			logger.log(Level.SEVERE, e.getMessage(), e);
			
			return DataModelConstants.DEFAULTTIMEZONE;
		}
	}
	
	/**
	 * This method will return the Application Date Format
	 */
	public String getDateFormat(){
		
		// Falls back to "dd-MMM-yyyy" when the application or its settings cannot be read.
		try{
			
			ZCApplication app = getApplication();
			
			return app.getDateFormat();
			
		}catch(Exception e){
			
			logger.log(Level.SEVERE, e.getMessage(), e);
			
			return "dd-MMM-yyyy";
		}
	}
	
	
	/**
	 * This method used to return whether the time format is enable or not
	 */
	
	public boolean is24HrFormat(){
		
		// Falls back to 12-hour format, false, when the application cannot be read.
		try{
			
			ZCApplication app = getApplication();
			
			return app.is24HourFormat();
			
		}catch(Exception e){
			
			logger.log(Level.SEVERE, e.getMessage(), e);
			
			return Boolean.FALSE;
		}
	}
	
	/**
	 * This method used to check the field duplicate or not
	 * @param tableName
	 * @param columnName
	 * @param fieldLinkName
	 * @param criteriaValue
	 * @param recordLinkId
	 * @return boolean
	 */
	public boolean checkForDuplicateValue(String tableName,String columnName,String fieldLinkName,String criteriaValue,Long recordLinkId){
		
		boolean hasDuplicates = Boolean.FALSE;
		
		// The in-memory check lowercases the value, so "A@x" followed by "a@x" counts as a
		// duplicate within this context; criteriaValue must then be non-null. The check also
		// records the value it sees.
		hasDuplicates = this.inMemoryDuplicateValidation() ? hasDupValueInPreviousRecordContext(fieldLinkName,criteriaValue.toLowerCase()) : Boolean.FALSE;
		
		if(!hasDuplicates){
			
			try{
				
				// The database is queried only when no in-memory duplicate was found. Any
				// exception is logged and reports a duplicate, so the value is not stored.
				DataObject resultDO = AppCreatorUtil.getPersistence().get(tableName, ZCCriteria.get(new Column(tableName, columnName),criteriaValue,0));
				
				if(!resultDO.isEmpty()){
					
					// When adding, with no record link id, any matching row is a duplicate.
					if(recordLinkId==null){
						
						hasDuplicates= true;
						
					}else{
						
						// When editing, only the first matching row is compared. A match on the
						// record being edited is not a duplicate, and any other record link id is.
						hasDuplicates = !recordLinkId.equals(resultDO.getRow(tableName).get("RECORD_LINK_ID"));
					}
				}
				
			}catch(Exception ee){
				
				logger.log(Level.SEVERE, ee.getMessage(), ee);
				
				hasDuplicates = true;
			}
		}
		
		return hasDuplicates;
		
	}
	
	/**
	 * Maps each field link name to the lowercased values seen so far in this context.
	 */
	private Map<String,List<Object>> dupicateDataMap = null;
	
	private boolean hasDupValueInPreviousRecordContext(String fieldLinkName,String value){
		
		// The first value for a field returns false and is recorded; a repeat returns true. For
		// field "email", "a" gives false, a second "a" gives true and "b" gives false.
		if(dupicateDataMap != null){
			
			if(dupicateDataMap.get(fieldLinkName) != null){
				
				boolean hasValue= dupicateDataMap.get(fieldLinkName).contains(value);
				
				if(!hasValue){
					
					dupicateDataMap.get(fieldLinkName).add(value);
				}
				
				return hasValue;
				
			}else{
				
				dupicateDataMap.put(fieldLinkName, initateList(value));
				
				return Boolean.FALSE;
			}
			
		}else{
			
			dupicateDataMap = new HashMap<String, List<Object>>();
			
			dupicateDataMap.put(fieldLinkName, initateList(value));
			
			return Boolean.FALSE;
		}
	}
	
	private List<Object> initateList(Object value){
		
		// Returns a mutable list so later values for the same field can be appended.
		List<Object> dataList = new ArrayList<Object>();
		
		dataList.add(value);
		
		return dataList;
	}
	
	/**
	 * This method will return whether the record is web or not
	 */
	public boolean isWebRecord(){
		
		// Record types 1 and 5 count as web records. Because an unset type reads as 1, an unset
		// type counts too.
		return this.getRecordType().intValue() == 1 || this.getRecordType().intValue() == 5;
	}
	
	private HashMap paymentSettings;
	
	private boolean isPaymentUpgrade;
	
	public HashMap getPaymentSettings()
	{
		return paymentSettings;
	}
	
	public void setPaymentSettings(HashMap paymentSettings)
	{
		this.paymentSettings = paymentSettings;
	}
	
	public boolean isPaymentUpgrade()
	{
		return isPaymentUpgrade;
	}
	
	public void setPaymentUpgrade(boolean isPaymentUpgrade)
	{
		this.isPaymentUpgrade = isPaymentUpgrade;
	}

	/**
	 * Request parameters with array values, as in a servlet parameter map. It is null for the
	 * constructors that do not take a map.
	 */
	private Map paramsMap;
	
	public Map getParamsMap() {
		return paramsMap;
	}
	
	private String getParameter( String key ) {
		
		if(this.paramsMap != null)
		{
			// Each value must be a String array. Only the first element is returned, and null is
			// returned when the map or the key is missing.
			String paramArr[] = (String[]) this.paramsMap.get(key);
			
			if(paramArr != null)
			{
				return paramArr[0];
			}
		}
		
		return null;
	}
	
	private Long workflowId;
	
	public void addWorkflowID(Long workflowID) {
		
		// Stores one workflow id; a later call replaces the earlier one.
		this.workflowId = workflowID;
	}
	
	public Long getWorkflowID() {
		
		return this.workflowId;
	}
	
	private boolean isLoggerNeeded = Boolean.FALSE;
	
	public void setIsLoggerNeeded() {
		
		// One-way switch: nothing in this class turns logging back off.
		this.isLoggerNeeded = Boolean.TRUE;
	}
	
	public boolean isLoggerNeeded() {
		
		return this.isLoggerNeeded;
	}
}
