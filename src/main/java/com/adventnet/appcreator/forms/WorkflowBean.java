/*
 * Holds the settings and context passed along while a workflow script or application definition is
 * created, updated, imported or populated. Almost every field is a plain property that callers set
 * and read back through paired accessors, and none of the access is synchronized. A few accessors
 * do more than store a value. getOwnerZUID falls back to the login ZUID and keeps that fallback,
 * and getWorkflowID clears negative ids to null. The DC-migration flag is kept inside the BRIC
 * import config rather than in a field of its own. Several flags can only be switched on, and
 * usedIds stores lists by key. Because the owner fallback is cached on first read, the login ZUID
 * should be set before the owner is first read.
 */
package com.adventnet.appcreator.forms;

import com.zoho.commons.ds.collection.CompositeMap;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.dmo.util.ApplicationWidget;
import com.zoho.creator.dmo.util.BRICImportConfig;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.util.EnvironmentUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Instances are mutable and carry no identity of their own, so every caller that receives one sees
 * changes made by any other caller that holds the same object.
 */
public class WorkflowBean
{
	/**
	 * A null or negative value means no owner was given; getOwnerZUID then replaces it with
	 * loginZUID.
	 */
	private Long      ownerZUID = null;
	
	private Long      loginZUID = null;
	
	private Long      currentUserZUID = null;
	
	private String 	  ipAddress = null;

	private Locale    locale = null;
	
	private PopulateData.ActionContext action;
	
	private String	  appLinkName = null;
	
	private Long  	  appID = null;
	
	private String	  script = null;
	
	private String 	  workflowType = null;
	
	/**
	 * Starts at -1 and is kept apart from workflowType; neither setter updates the other, so
	 * callers that set one form must set the other themselves if both are read.
	 */
	private int		  workflowTypeAsInt = -1;
	
	private Long	  viewLinkID = null;
	
	private String	  viewLinkName = null;
	
	private Long	  viewID = null;
	
	private String	  viewDisplayName = null;
	
	private Long      paramListID = null;
	
	private Long 	  pageID = null;
	
	private String 	  pageLinkName = null;
	
	private String	  pageDisplayName = null;
	
	private Long	  formLinkID = null;
	
	private String	  formLinkName = null;
	
	private Long	  formID = null;
	
	/**
	 * Negative ids are treated as absent: the getter turns them into null the first time it is
	 * read.
	 */
	private Long 	  workflowID = null;
	
	private String   subFormCompLinkName = null;
	
	private String    formCompLinkName = null;
	
	private Long      formComponentID = null;
	
	private Long      subformComponentID = null;
	
	private Long 	  buttonID = null;
	
	private String	  buttonLinkName = null;
	
	private boolean   isUpdate = false;
	
	private String    oldScript = null;
	
	private String    funcionErrorInfo = null;
	
	/**
	 * Defaults to true, so callers that never call setWithAction get the with-action behaviour.
	 */
	private boolean   withAction = true;
	
	private Long 	  fileID = null;
	
	private Long      functionID = null;
	
	private boolean   isNewPopulation = false;
	
	private boolean   isBuilder = false;
	
	private boolean   isFromTemplate = false;
	
	private boolean   isAdvanceFormTemplate = false;
	
	private boolean   isRestoreApp = false;
	
	private boolean   isCalledFromDefinition = false;
	
	/**
	 * Defaults to true until setIsHeaderShown(false) is called.
	 */
	private boolean   isHeaderShown = true;	
	
	private boolean	  isThirdPartyForm = false;
	
	private boolean	  isThirdPartyReport = false; 
	
	private boolean	  isFromAppImportDs =false;
	
	private Integer creationSource = null;
	
	/**
	 * Public field with no accessor; callers read and write it directly.
	 */
	public boolean isZipDSImport = false;
	
	private boolean createSectionFromForm = false;
	
	private String appWorkFlowname;
	
	private Long appWorkFlowID;
	
	private boolean dsCompatiblityFlag = false;
	
	private boolean isDSCompatiblityUserAccepted = false;
	
	private boolean isFromDS = false;
	
	private boolean isAutoLinkNameRequired = false;
	
	private Long workflowModifiedTimeinPatch = null;
	
	private boolean isHandlerFunction = false;
	
	private int     language = 0;
	
	private int createOption = 0;
	
	private String zcloudError = null;
	
	private boolean isAdminConsole = false;
	
	/**
	 * Defaults to true, unlike most other flags here, which start false.
	 */
	private boolean populateOldHandler = true;
	
	private boolean reloadNeeded = false;
	
	private boolean isFormDuplication = false;
	
	private boolean isFunctionSyntaxChanged = false;
	
	/**
	 * Starts as an empty list rather than null, so getSendmailDomains returns a usable list unless
	 * a caller passes null to the setter.
	 */
	private List<String> sendmailDomains = new ArrayList<String>();
	/**
	 * Can only be turned on, through setTextTruncateInfo; nothing in this class sets it back to
	 * false.
	 */
	private boolean showTextTruncateInfo = false;
	
	/**
	 * Turned on only by setIsAppIDE, which takes no argument, so once set it stays true for this
	 * object.
	 */
	private boolean isAppIDE = false;
	
	/**
	 * Primitive with no initializer, so it reads as 0 until setFormEventType is called; the same
	 * holds for formSubEventType.
	 */
	private int formEventType;
	
	private int formSubEventType;
	
	/**
	 * One-way flag set only by setNewWorkflow.
	 */
	private boolean isNewWorkflow = false;
	
	private String startFormComp;
	
	/**
	 * One-way flag set only by enableCloudCreationNeeded.
	 */
	private boolean isCloudCreationNeeded=false;
	
	private boolean isBlankApp = false;

	/**
	 * Null until setFormFieldVsMaxLength is called, so readers must handle a missing map.
	 */
	private CompositeMap<String,String,Integer> formFieldVsMaxLength;

	private Map<String,List<String>> duplicateAutoNumberFields;

	private Map<String, ApplicationWidget> applicationWidgetsMap;
	
	/**
	 * Starts empty. It holds InputStreams, but nothing in this class opens, reads or closes them,
	 * so whoever puts a stream in stays responsible for closing it.
	 */
	private HashMap<String, HashMap<String, InputStream>> canvasResources = new HashMap<>();

	private String appBlueprintVersion;

	/**
	 * Backs isDCMigration and setDCMigration. A null config reads as both DC migration and
	 * data-present being false.
	 */
	private BRICImportConfig bricImportConfig;

	private  boolean isManagedApp;

	@Deprecated
	public boolean isManagedApp() {
		return isManagedApp;
	}

	@Deprecated
	public void setManagedApp(boolean managedApp) {
		isManagedApp = managedApp;
	}
	@Deprecated
	public EnvironmentUtil.InstallationSource getInstallationSource() {
		return installationSource;
	}

	@Deprecated
	public void setInstallationSource(EnvironmentUtil.InstallationSource installationSource) {
		this.installationSource = installationSource;
	}
	@Deprecated
	public String getVersionNo() {
		return versionNo;
	}

	@Deprecated
	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}
	@Deprecated
	public Long getDeveloperPackageId() {
		return developerPackageId;
	}

	@Deprecated
	public void setDeveloperPackageId(Long packageId) {
		developerPackageId = packageId;
	}
	@Deprecated
	public Long getDevAppId() {
		return devAppId;
	}

	@Deprecated
	public void setDevAppId(Long devAppId) {
		this.devAppId = devAppId;
	}

	@Deprecated
	public Long getDevScopeId() {
		return devScopeId;
	}

	@Deprecated
	public void setDevScopeId(Long devScopeId) {
		this.devScopeId = devScopeId;
	}

	/**
	 * These five fields are declared after their accessors. Java allows this, and they start as
	 * null like the other object fields.
	 */
	private Long devScopeId;
	private Long devAppId;
	private Long developerPackageId;
	private String versionNo;
	private EnvironmentUtil.InstallationSource installationSource;

	/**
	 * Returns false when no BRIC config has been set, instead of throwing.
	 */
	public boolean isDCMigration()
	{
		return Objects.nonNull(bricImportConfig) && bricImportConfig.isDCMigration();
	}

	/**
	 * The flag lives in the immutable BRIC import config, so a new config is set that keeps the
	 * current data-present flag (false when no config was set).
	 */
	public void setDCMigration(boolean isDCMigration)
	{
		boolean isDataPresent = Objects.nonNull(bricImportConfig) && bricImportConfig.isDataPresent();
		// Example: with a config whose data-present flag is true and DC migration is false,
		// setDCMigration(true) installs a new config with both true. With no config, the new
		// config has data-present false.
		this.bricImportConfig = new BRICImportConfig(isDataPresent, isDCMigration);
	}

	/**
	 * Null until setVariableStore is called.
	 */
	private VariableStore variableStore;
	
	/**
	 * Package-private, so classes in this package can read or change it without the accessors.
	 */
	Long componentId;
	
	/**
	 * Final and created once per object; addUsedIds can only add or replace entries, never swap
	 * out the map.
	 */
	private final HashMap<String, List<Long>> usedIds = new HashMap<>();
	
	private Integer fromServiceType;
	
	public boolean isFromTemplate()
	{
		return this.isFromTemplate;
	}
	
	public void setIsFromTemplate(boolean isFromTemplate)
	{
		this.isFromTemplate = isFromTemplate;
	}
	
	/**
	 * Initialized from Boolean.FALSE, which is unboxed to the primitive false.
	 */
	private boolean isScriptElement = Boolean.FALSE;
	
	public Long getComponentId() {
		return componentId;
	}
	
	public void setComponentId(Long componentId) {
		this.componentId = componentId;
	}
	
	public boolean isThirdPartyForm() {
		return isThirdPartyForm;
	}
	
	public boolean isFromAppImportDs() {
		return isFromAppImportDs;
	}
	
	public void setFromAppImportDs(boolean isFromAppImportDs) {
		this.isFromAppImportDs = isFromAppImportDs;
	}
	
	public void setThirdPartyForm(boolean isThirdPartyForm) {
		this.isThirdPartyForm = isThirdPartyForm;
	}
	
	public boolean createSectionFromForm() {
		return createSectionFromForm;
	}
	
	public void setCreateSectionFromForm(boolean createSectionFromForm) {
		this.createSectionFromForm = createSectionFromForm;
	}
	
	public boolean isThirdPartyReport() {
		return isThirdPartyReport;
	}
	
	public void setThirdPartyReport(boolean isThirdPartyReport) {
		this.isThirdPartyReport = isThirdPartyReport;
	}
	
	public boolean isScriptElement() {
		return isScriptElement;
	}

	public void setScriptElement(boolean isScriptElement) {
		this.isScriptElement = isScriptElement;
	}
	
	/**
	 * Package-private like componentId, so same-package code may bypass the accessors.
	 */
	Long parentPageId;

	public Long getParentPageId() {
		return parentPageId;
	}

	public void setParentPageId(Long parentPageId) {
		this.parentPageId = parentPageId;
	}
	
	private boolean isCorpDataMigration = false;
	
	private String appNameFromDeveloper;

	private String appLinkNameFromDeveloper;

	private boolean isApi;
	
	public void setIsApi(boolean isApi){
	  this.isApi = isApi;
	}
	
	public boolean isApi(){
	  return isApi;
	}

	public String getAppNameFromDeveloper() {
		return appNameFromDeveloper;
	}

	public void setAppNameFromDeveloper(String appNameFromDeveloper) {
		this.appNameFromDeveloper = appNameFromDeveloper;
	}

	public String getAppLinkNameFromDeveloper() {
		return appLinkNameFromDeveloper;
	}

	public void setAppLinkNameFromDeveloper(String appLinkNameFromDeveloper) {
		this.appLinkNameFromDeveloper = appLinkNameFromDeveloper;
	}
	
	public boolean getWithAction() {
		return withAction;
	}

	public void setWithAction(boolean withactionVal) {
		this.withAction = withactionVal;
	}

	/**
	 * @return the currentUserZUID
	 */
	public Long getCurrentUserZUID() {
		return currentUserZUID;
	}

	/**
	 * @param currentUserZUID the currentUserZUID to set
	 */
	public void setCurrentUserZUID(Long currentUserZUID) {
		this.currentUserZUID = currentUserZUID;
	}

	public Long getOwnerZUID(){
		// Example: with ownerZUID null and loginZUID 42, this returns 42 and stores it. A later
		// setLoginZUID(7) then leaves the owner at 42. If both are unset, the owner becomes null.
		if(ownerZUID == null || ownerZUID < 0L){
			// Writing the fallback back means later reads return the same value even if loginZUID
			// changes, until setOwnerZUID is called again.
			ownerZUID = loginZUID;
		}
		return ownerZUID;
	}
	
	public void setOwnerZUID(Long ownerZUID) {
		this.ownerZUID = ownerZUID;
	}

	public Long getLoginZUID() {
		return loginZUID;
	}
	
	public void setLoginZUID(Long loginZUID) {
		this.loginZUID = loginZUID;
	}

	public String getAppLinkName() {
		return appLinkName;
	}
	
	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}
	
	public String getWorkflowType() {
		return workflowType;
	}
	
	public void setWorkflowType(String workflowType) {
		this.workflowType = workflowType;
	}
	
	public int getWorkflowTypeAsInt() {
		return workflowTypeAsInt;
	}

	public void setWorkflowTypeAsInt(int workflowTypeAsInt) {
		this.workflowTypeAsInt = workflowTypeAsInt;
	}
	
	public String getScript()
	{
		return this.script;
	}
	
	public void setScript(String script)
	{
		this.script = script;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public Long getFormLinkID() {
		return formLinkID;
	}

	public void setFormLinkID(Long formLinkID) {
		this.formLinkID = formLinkID;
	}

	public Long getViewLinkID() {
		return viewLinkID;
	}

	public void setViewLinkID(Long viewLinkID) {
		this.viewLinkID = viewLinkID;
	}

	public String getViewLinkName() {
		return viewLinkName;
	}

	public void setViewLinkName(String viewLinkName) {
		this.viewLinkName = viewLinkName;
	}

	public String getViewDisplayName() {
		return viewDisplayName;
	}

	public void setViewDisplayName(String viewDisplayName) {
		this.viewDisplayName = viewDisplayName;
	}

	public Long getPageID() {
		return pageID;
	}

	public void setPageID(Long pageID) {
		this.pageID = pageID;
	}

	public String getPageLinkName() {
		return pageLinkName;
	}

	public void setPageLinkName(String pageLinkName) {
		this.pageLinkName = pageLinkName;
	}

	public String getPageDisplayName() {
		return pageDisplayName;
	}

	public void setPageDisplayName(String pageDisplayName) {
		this.pageDisplayName = pageDisplayName;
	}

	public String getFormLinkName() {
		return formLinkName;
	}

	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

	public Long getAppID() {
		return appID;
	}

	public void setAppID(Long appID) {
		this.appID = appID;
	}

	public Long getWorkflowID() {
		// Example: -5 is cleared to null, stored, and null is returned. Zero and positive ids are
		// returned unchanged.
		if(workflowID != null && workflowID < 0L){
			workflowID = null;
		}
		return workflowID;
	}
	
	public boolean isFunctionSyntaxChanged() {
		return isFunctionSyntaxChanged;
	}
	
	public void setFunctionSyntaxChanged(boolean isFunctionSyntaxChanged) {
		this.isFunctionSyntaxChanged = isFunctionSyntaxChanged;
	}
	
	/**
	 * Returns the stored list itself, so changes made through the returned list show up in this
	 * object.
	 */
	public List<String> getSendmailDomains() {
		return this.sendmailDomains;
	}
	
	public void setSendmailDomains(List<String> sendmailDomains) {
		this.sendmailDomains = sendmailDomains;
	}

	/**
	 * Set when the script parse cut a text value short, so the editor can say so.
	 */
	public void setTextTruncateInfo() {
		// There is no matching reset, so the flag stays true for the life of this object.
		this.showTextTruncateInfo = true;
	}

	public boolean showTextTruncateInfo() {
		return this.showTextTruncateInfo;
	}
	
	public void setWorkflowID(Long workflowID) {
		this.workflowID = workflowID;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public String getFormCompLinkName() {
		return formCompLinkName;
	}

	public void setFormCompLinkName(String formCompLinkName) {
		this.formCompLinkName = formCompLinkName;
	}

	public Long getViewID() {
		return viewID;
	}

	public void setViewID(Long viewID) {
		this.viewID = viewID;
	}

	public Long getFormID() {
		return formID;
	}

	public void setFormID(Long formID) {
		this.formID = formID;
	}

	public Long getFormComponentID() {
		return formComponentID;
	}

	public void setFormComponentID(Long formComponentID) {
		this.formComponentID = formComponentID;
	}

	public String getOldScript() {
		return oldScript;
	}

	public void setOldScript(String oldScript) {
		this.oldScript = oldScript;
	}

	public String getSubFormCompLinkName() {
		return subFormCompLinkName;
	}

	public void setSubFormCompLinkName(String subFormCompLinkName) {
		this.subFormCompLinkName = subFormCompLinkName;
	}

	public Long getButtonID() {
		return buttonID;
	}

	public void setButtonID(Long buttonID) {
		this.buttonID = buttonID;
	}

	public String getFuncionErrorInfo() {
		return funcionErrorInfo;
	}

	public void setFuncionErrorInfo(String funcionErrorInfo) {
		this.funcionErrorInfo = funcionErrorInfo;
	}

	public Long getFileID() {
		return fileID;
	}

	public void setFileID(Long fileID) {
		this.fileID = fileID;
	}

	public Long getFunctionID() {
		return functionID;
	}

	public void setFunctionID(Long functionID) {
		this.functionID = functionID;
	}

	public boolean isNewPopulation() {
		return isNewPopulation;
	}

	public void setIsNewPopulation(boolean isNewPopulation) {
		this.isNewPopulation = isNewPopulation;
	}

	public boolean isBuilder() {
		return isBuilder;
	}

	public void setIsBuilder(boolean isBuilder) {
		this.isBuilder = isBuilder;
	}

	public boolean isAdvanceFormTemplate() {
		return isAdvanceFormTemplate;
	}

	public void setIsAdvanceFormTemplate(boolean isAdvanceFormTemplate) {
		this.isAdvanceFormTemplate = isAdvanceFormTemplate;
	}

	public Long getParamListID() {
		return paramListID;
	}

	public void setParamListID(Long paramListID) {
		this.paramListID = paramListID;
	}

	public String getButtonLinkName() {
		return buttonLinkName;
	}

	public void setButtonLinkName(String buttonLinkName) {
		this.buttonLinkName = buttonLinkName;
	}
	
	private boolean needComparison = true;
	
	public void setNeedComparison(boolean needComparison){
		this.needComparison = needComparison;
	}
	
	public boolean getNeedComparison(){
		return this.needComparison;
	}
	
	private boolean loadFormCompDetails = true;
	
	public void setLoadFormCompDetails(boolean loadFormCompDetails){
		this.loadFormCompDetails = loadFormCompDetails;
	}
	
	public boolean getLoadFormCompDetails(){
		return this.loadFormCompDetails;
	}

	public void setFromServiceType(Integer fromServiceType)
	{
		this.fromServiceType = fromServiceType;
	}

	public Integer getFromServiceType()
	{
		return this.fromServiceType;
	}

  public void setIsRestoreApp(boolean isRestoreApp)
  {
    this.isRestoreApp = isRestoreApp;
  }

  public boolean getIsRestoreApp()
  {
    return isRestoreApp;
  }
  public boolean isCalledFromDefinition(){
  	return isCalledFromDefinition;
  }
  
  public void setCalledFromDefinition(boolean isCalledFromDefinition){
    this.isCalledFromDefinition = isCalledFromDefinition;
  }

  public boolean isHeaderShown(){
  	return isHeaderShown;
  }
  
  public void setIsHeaderShown(boolean isHeaderShown){
    this.isHeaderShown = isHeaderShown;
  }

  /**
   * The request type is kept in the field named action; setRequestType and getRequestType are its
   * only accessors.
   */
  public void setRequestType(PopulateData.ActionContext requestType)
  {
    this.action = requestType;
  }
  
  public PopulateData.ActionContext getRequestType()
  {
    return this.action;
  }
  
  private boolean isMigration = false;
  
  public boolean isMigration(){
  	return isMigration;
  }
  
  public void setMigration(boolean isMigration)
  {
  	this.isMigration = isMigration;
  }

	public Long getSubformCompID() {
		return subformComponentID;
	}

	public void setSubformCompID(Long subformComponentID) {
		this.subformComponentID = subformComponentID;
	}

	public String getAppWorkFlowname() {
		return appWorkFlowname;
	}

	public void setAppWorkFlowname(String appWorkFlowname) {
		this.appWorkFlowname = appWorkFlowname;
	}
	
	public Long getAppWorkFlowID() {
		return appWorkFlowID;
	}

	public void setAppWorkFlowID(Long appWorkFlowID) {
		this.appWorkFlowID = appWorkFlowID;
	}
	
	public boolean getDsCompatiblityFlag() {
		return this.dsCompatiblityFlag;
	}
	
	public void setDsCompatiblityFlag(boolean dsCompatiblityFlag){
		this.dsCompatiblityFlag = dsCompatiblityFlag;
	}
	
	public boolean IsDSCompatiblityUserAccepted() {
		return this.isDSCompatiblityUserAccepted;
	}
	
	public void setIsDSCompatiblityUserAccepted(boolean isDSCompatiblityUserAccepted){
		this.isDSCompatiblityUserAccepted = isDSCompatiblityUserAccepted;
	}
	
	public boolean isFromDS() {
		return this.isFromDS;
	}
	
	public void setFromDS(boolean isFromDS) {
		this.isFromDS = isFromDS;
	}
	
	public boolean isAutoLinkNameRequired(){
		return isAutoLinkNameRequired;
	}
	
	public void setAutoLinkNameRequired(boolean isAutoLinkNameRequired){
		this.isAutoLinkNameRequired = isAutoLinkNameRequired;
	}
	
	/**
	 * Stores the value read back by getWorkflowModifiedtimeInPatch. The two method names differ in
	 * case, so callers must use each spelling as written.
	 */
	public void setWorkflowModifiedTimeInPatch(Long modifedTime){
		this.workflowModifiedTimeinPatch = modifedTime;
	}
	
	public Long getWorkflowModifiedtimeInPatch(){
		return workflowModifiedTimeinPatch;
	}
	
	public void setHandlerFunction(boolean isHandlerFunction){
		this.isHandlerFunction = isHandlerFunction;
	}
	
	public boolean isHandlerFunction(){
		return this.isHandlerFunction;
	}
	
	public boolean isCorpDataMigration() {
		return isCorpDataMigration;
	}
	
	public void setCorpDataMigration(boolean isCorpDataMigration){
		this.isCorpDataMigration = isCorpDataMigration;
	}
	
	public void setLanguage(int language)
	{
		this.language = language;
	}
	
	public int getLanguage()
	{
		return this.language;
	}
	
	public void setCreateOption(int createOption){
		this.createOption = createOption;
	}
	
	public int getCreateOption(){
		return createOption;
	}
	
	public void setZCloudError(String zcloudError){
		this.zcloudError = zcloudError;
	}
	
	public String getZCloudError(){
		return this.zcloudError;
	}
	
	/**
	 * Public field defaulting to DS_FILE_IMPORT; callers that import by another route must assign
	 * it directly.
	 */
	public AppDSOperations.DSImportContext dsImportContext = AppDSOperations.DSImportContext.DS_FILE_IMPORT;
	
	public boolean isReloadNeeded(){
		return reloadNeeded;
	}
	
	public void setReloadNeeded(boolean reloadNeeded){
		this.reloadNeeded =reloadNeeded;
	}
	
	public boolean isAdminConsole(){
		return this.isAdminConsole;
	}
	
	public void setAdminConsole(boolean isAdminConsole){
		this.isAdminConsole = isAdminConsole;
	}
	
	public boolean isPopulateOldHandler(){
		return this.populateOldHandler;
	}
	
	public void setPopulateOldHandler(boolean populateOldHandler){
		this.populateOldHandler=populateOldHandler;
	}

	public boolean isFormDuplication(){
		return this.isFormDuplication;
	}
	
	public void setIsFormDuplication(boolean isFormDuplication){
		this.isFormDuplication =isFormDuplication;
	}
	
	/**
	 * Takes no argument and only sets the flag to true.
	 */
	public void setIsAppIDE() {
		this.isAppIDE = true;
	}
	
	public boolean isAppIDE() {
		return this.isAppIDE;
	}
	public void setFormEventType(int formEventType){
		this.formEventType = formEventType;
	}

	public int getFormEventType(){
		return this.formEventType;
	}
	public void setFormSubEventType(int formSubEventType){
		this.formSubEventType = formSubEventType;
	}

	public int getFormSubEventType(){
		return this.formSubEventType;
	}
	
	/**
	 * Takes no argument; the flag cannot be cleared once set.
	 */
	public void setNewWorkflow(){
		this.isNewWorkflow = true;
	}
	
	public boolean isNewWorkflow(){
		return this.isNewWorkflow;
	}
	
	/**
	 * Stores into startFormComp, the field read by getStartFieldComponent.
	 */
	public void setStartFieldComponent(String startFormComp){
		this.startFormComp = startFormComp;
	}
	
	public String getStartFieldComponent(){
		return this.startFormComp;
	}
	
	private boolean isUnMigratedRestoreApp = false;
	
	public boolean isUnMigratedRestoreApp()
	{
		return this.isUnMigratedRestoreApp;
	}
	
	public void setUnMigratedRestoreApp(boolean  isUnMigratedRestoreApp)
	{
		this.isUnMigratedRestoreApp = isUnMigratedRestoreApp;
	}
	
	public void enableCloudCreationNeeded()
	{
		// Boolean.TRUE is unboxed into the primitive field, so this simply sets it to true.
		this.isCloudCreationNeeded=Boolean.TRUE;
	}
	
	public boolean isCloudCreationNeeded()
	{
		return isCloudCreationNeeded;
	}
	
	public boolean isBlankApp(){
		return isBlankApp;
	}
	
	public void setBlankApp(boolean isBlankApp){
		this.isBlankApp = isBlankApp;
	}

	public CompositeMap<String, String, Integer> getFormFieldVsMaxLength() {
		return formFieldVsMaxLength;
	}

	public void setFormFieldVsMaxLength(CompositeMap<String, String, Integer> formFieldVsMaxLength) {
		this.formFieldVsMaxLength = formFieldVsMaxLength;
	}
	
	/**
	 * Returns the live map, so entries that callers add are kept in this object.
	 */
	public HashMap<String, HashMap<String, InputStream>> getCanvasResources() {
		return canvasResources;
	}

	public void setCanvasResources(HashMap<String, HashMap<String, InputStream>> canvasResources) {
		this.canvasResources = canvasResources;
	}

	public Map<String, ApplicationWidget> getApplicationWidgetsMap() {
		return applicationWidgetsMap;
	}

	public void setApplicationWidgetsMap(Map<String, ApplicationWidget> applicationWidgetsMap) {
		this.applicationWidgetsMap = applicationWidgetsMap;
	}

	public BRICImportConfig getBRICImportConfig() {
		return bricImportConfig;
	}

	/**
	 * Replaces the whole config, including the DC-migration flag that setDCMigration may have set
	 * earlier. The order of these two calls therefore decides which value stays.
	 */
	public void setBRICImportConfig(BRICImportConfig bricImportConfig) {
		this.bricImportConfig = bricImportConfig;
	}

	public VariableStore getVariableStore() {
		return variableStore;
	}

	public void setVariableStore(VariableStore variableStore) {
		this.variableStore = variableStore;
	}

	public String getAppBlueprintVersion() {
		return appBlueprintVersion;
	}

	public void setAppBlueprintVersion(String appBlueprintVersion) {
		this.appBlueprintVersion = appBlueprintVersion;
	}
	
	/**
	 * HashMap.put replaces any list already stored under the same key. The list is stored as
	 * given, so later changes to it are visible here.
	 */
	public void addUsedIds(String key, List<Long> value)
	{
		usedIds.put(key, value);
	}
	
	/**
	 * Returns null when nothing was stored for the key, or when null itself was stored.
	 */
	public List<Long> getUsedIds(String key)
	{
		return usedIds.get(key);
	}

	/**
	 * Null until set; getDuplicateAutoNumberFields returns the stored map unchanged.
	 */
	public void setDuplicateAutoNumberFields(Map<String, List<String>> duplicateFields) {
		this.duplicateAutoNumberFields = duplicateFields;
	}

	public Map<String, List<String>> getDuplicateAutoNumberFields() {
		return this.duplicateAutoNumberFields;
	}

	/**
	 * Boxed Integer that is null until set, so unboxing it without a check would throw.
	 */
	public Integer getCreationSource() {
		return this.creationSource;
	}

	public void setCreationSource(Integer creationSource) {
		this.creationSource = creationSource;
	}


	/**
	 * Null until setLocale is called.
	 */
	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}
}
