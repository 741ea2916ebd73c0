package com.zoho.creator.edit.application.deluge;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.SharingRules.RuleContext;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.RolesUpdateContext;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.execute.CustomFunctionDetail;
import com.zoho.creator.deluge.execute.ZohoCloudFunctionDetail;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.dmo.util.ApplicationWidget;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.device.bean.DeviceBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.section.bean.SectionBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.entitymodel.appcreator.Sharing_Rules;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.v2.installation.inmemory.PublishMetaBean;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.page.bean.PresetDSBean;
import com.zoho.deluge.function.FunctionDetailInterface;
import com.zoho.workengine.parser.populate.PopulateWorkflow;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

/**
 * formsList, formIDsList and appsList used below are not declared here, so they come from
 * ApplicationBean; this class adds the remaining caches and flags.
 */
public class DelugeAppBean extends ApplicationBean implements  SymbolTable {

	private static Logger logger = Logger.getLogger(DelugeAppBean.class.getName());
	private HashMap<String, ViewBean> viewsList = new HashMap<>();
	private HashMap<String, ReportBean> reportsList = new HashMap<>();
	/**
	 * Raw function detail tables keyed by complete name ("ns.fn" or bare "fn"); tables carry keys
	 * such as nameSpace, functionName, functionID, language, executeContent, workflowID and
	 * appLinkName.
	 */
	private Hashtable<String, Hashtable<String,Object>> functionsList = new Hashtable<>();
	/**
	 * Built function details keyed by the same complete names as functionsList, filled by
	 * addFunctionDetail.
	 */
	private Hashtable<String,FunctionDetailInterface> functionDetailsList = new Hashtable<>();
	/**
	 * Maps a function ID to its complete name; getFunction(Long) and getFunctionDetail go through
	 * it to reach the two maps above.
	 */
	private Hashtable<Long,String> functionIDsList = new Hashtable<>();
	/**
	 * Workflow symbol tables keyed by complete function name; addUserDefinedFuncToDB and
	 * addUserDefinedFuncToFile expect an entry here for the function they write.
	 */
	private Hashtable<String, WorkFlowSymbolTable> allWorkflows =  new Hashtable<>();
	/**
	 * Page beans keyed by page link name, filled by addNewPages and by hasC5Page when it loads a
	 * page.
	 */
	private Map<String,PageDSBean> newPagesList = new Hashtable<>();
	protected HashMap<String,PresetDSBean> presetsList = new HashMap<>();
	private List<String> lazyLoadComponents = new ArrayList<>();
	private List<String> uniqueCompositeFieldFormComponents = new ArrayList<>();
	/**
	 * Page link name to page ID; hasPage replaces the whole map with a bulk load when it is empty.
	 */
	protected HashMap<String,Long> pagesList= new HashMap<>();
	@Deprecated
	protected HashMap<String,Object> sectionList = new HashMap<>();
	/**
	 * Device beans keyed by device type; section lookups go through the bean for the requested
	 * type.
	 */
	private HashMap<Integer,DeviceBean> deviceBeanList = new HashMap<>();
	/**
	 * Parsed function trees kept for deferred population, keyed by complete function name.
	 */
	private HashMap<String, CommonTree> userDefFuncDetails = new HashMap<>();
	/**
	 * Names of functions already written by addUserDefinedFuncToDB or addUserDefinedFuncToFile; a
	 * list, so a name can appear twice.
	 */
	private List<String> populatedFunc = new ArrayList<>();
	private Hashtable<String, Long> profilesList = new Hashtable<>();
	private Hashtable<String,ProfileContext> userProfileList = new Hashtable<>();
	private Hashtable<String,ProfileContext> portalProfileList = new Hashtable<>();
	private Hashtable<String,RolesUpdateContext> rolesList = new Hashtable<>();
	/**
	 * Sharing rules keyed by rule name and form link name joined with "$", for example
	 * "rule1$orders".
	 */
	private Hashtable<String, RuleContext> sharingRulesMap = new Hashtable<>();
	/**
	 * This map and the next three start null and are created by their single-entry setters on
	 * first use.
	 */
	private HashMap<String, ConnectionInfo> connections;
	private HashMap<String, ServiceModuleInfo> datasources;
	private HashMap<String, ConnectorInfo> connectors;
	private HashMap<String, String> datasourceVsIntegrationFormLinkName;
	private Map<String, ApplicationWidget> applicationWidgets = new HashMap<String, ApplicationWidget>();
	
	public void setApplicationWidgets(Map<String, ApplicationWidget> applicationWidgets) {
		this.applicationWidgets = applicationWidgets;
	}
	
	public Map<String, ApplicationWidget> getApplicationWidgets() {
		return applicationWidgets;
	}
	
	/**
	 * Component name to component type for components to be skipped.
	 */
	private HashMap<String, String> ignoredList = new HashMap<>();
	private Hashtable<String,Object> dsMeta = new Hashtable<>();
	/**
	 * Link names of all applications, loaded once by loadAppsList.
	 */
	private HashSet<String> otherAppsList = new HashSet<>();
	private Row firstPageRow = null;
	private String ipAddress = null;
	private PopulateData populateData = null;
	private Integer fromServiceType;
	private boolean dsCompatiblityFlag;
	private boolean isDSCompatiblityUserAccepted;
	private HashMap<Integer, Object> appProperties = new HashMap<>();
	private boolean isFromAppImportDs = false;
	private boolean isZipDSImport = false;
	private boolean isAutoLinkNameRequired = false;
	private boolean hasZohoAdminUser = false;
	private boolean isCorpDataMigration = false;
	private boolean isNewWorkflowVersion = false;
	private boolean isAdminConsole = false;
	private Hashtable<Long,String> functionIDsVsAppName = new Hashtable<>();
	private boolean isFormDuplication = false;
	/**
	 * Public and null until getAdlmPublishMetaBean creates it, so direct field reads may see null.
	 */
	public PublishMetaBean adlmPublishMetaBean = null;
	
	public DelugeAppBean(Long ownerZUID) {
		setOwnerZUID(ownerZUID);
	}
	
	/**
	 * A null service type leaves fromServiceType unset rather than overwriting it with null.
	 */
	public DelugeAppBean(Long ownerZUID,Integer fromServiceType){
		this.setOwnerZUID(ownerZUID);
		if(fromServiceType!=null) {
			this.setFromServiceType(fromServiceType);
		}
	}
	
	public DelugeAppBean(Long ownerZUID,String appLinkName) {
		setOwnerZUID(ownerZUID);
		setAppLinkName(appLinkName);
	}
	
	@Override
	public boolean hasForm(String formLinkName){
		if(formsList.containsKey(formLinkName)){
			return true;
		}
		else if(getAppID() != null){
			try {
				BeanCreationUtil.getFormDetails(getOwnerZUID().toString(),getAppLinkName(),formLinkName,null);
			} catch (Exception metaExcep) {
				logger.log(Level.FINEST,"Exception in getting formMeta is-",metaExcep);
				logger.log(Level.FINEST,"Exception in getting formMeta for appLinkName-{0}, formLinkName-{1}.",new Object[]{getAppLinkName(),formLinkName});
				return false;
			}
						
			try {
				FormBean frmSymbolTable = (FormBean) BeanCreationUtil.getFormBean(getOwnerZUID().toString(),this,formLinkName,null,true,false);
				
				if(frmSymbolTable == null){
					return false;
				}
				
				addNView((NView)frmSymbolTable);
			}
			catch (Exception beanEx) {
				logger.log(Level.SEVERE,"Exception in getting formBean in DelugeAppBean.hasForm for formLinkName-{0} & appLinkName-{1}.",new Object[]{formLinkName,getAppLinkName()});
				logger.log(Level.SEVERE,"Exception in getting formBean in DelugeAppBean.hasForm is-",beanEx);
				throw new ApplicationException("genericContactSupportErr");
			}
		}
		// Re-checking the map lets the cached entry decide, since the bean is stored under its own
		// link name.
		return formsList.containsKey(formLinkName);
	}
	
	/**
	 * Caches only the profile ID; on a miss with an app ID, the profile entity is fetched by name.
	 * Exceptions are logged at INFO and swallowed, so the final map check then returns false.
	 */
	public boolean hasProfile(String profileName){
		if(profilesList.containsKey(profileName)){
			return true;
		}
		else if(getAppID() != null){
			try{
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",getOwnerZUID()+"");
				Profiles profile = zohoCreatorBean.getResource(getAppID()).getProfileEntity(profileName);
				if(profile==null) {
					return false;
				}
				addProfile(profileName, profile.getProfileId());
			}catch (Exception ex) {
				logger.log(Level.INFO,"Error while fetching profileDetail");
			}
		}
		return profilesList.containsKey(profileName);
	}
	
	
	/**
	 * Like hasProfile but caches a full ProfileContext; a null description becomes "" and a
	 * present one is converted from bytes to a string. The context is stored under
	 * profile.getName(), so the closing check is true only when that stored name equals
	 * profileName.
	 */
	public boolean hasUserProfile(String profileName){
		if(userProfileList.containsKey(profileName)){
			return true;
		}
		else if(getAppID() != null){
			try{
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",getOwnerZUID()+"");
				Profiles profile = zohoCreatorBean.getResource(getAppID()).getProfileEntity(profileName);
				if(profile==null) {
					return false;
				}
				ProfileContext profileContext = new ProfileContext();
				profileContext.setProfileName(profile.getName());
				profileContext.setName(profile.getName());
				profileContext.setLinkName(profile.getLinkName());
				profileContext.setProfileId(profile.getProfileId());
				profileContext.setType(profile.getType());
				profileContext.setProfileStatus(profile.getStatus());
				profileContext.setDescription(profile.getDescription() == null ?"":AppScriptUtil.byteToStringUTFSupport(profile.getDescription()));
				addUserProfile(profileContext);
			}catch (Exception ex) {
				logger.log(Level.INFO,"Error while fetching profileDetail");
			}
		}
		return userProfileList.containsKey(profileName);
	}
	
	
	/**
	 * Same lookup as hasUserProfile through the same getProfileEntity call, but the context goes
	 * into the portal map; a profile found by name can therefore be cached in both maps.
	 */
	public boolean hasPortalProfile(String profileName){
		if(portalProfileList.containsKey(profileName)){
			return true;
		}
		else if(getAppID() != null){
			try{
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",getOwnerZUID()+"");
				Profiles profile = zohoCreatorBean.getResource(getAppID()).getProfileEntity(profileName);
				if(profile==null) {
					return false;
				}
				ProfileContext profileContext = new ProfileContext();
				profileContext.setProfileName(profile.getName());
				profileContext.setName(profile.getName());
				profileContext.setLinkName(profile.getLinkName());
				profileContext.setProfileId(profile.getProfileId());
				profileContext.setType(profile.getType());
				profileContext.setProfileStatus(profile.getStatus());
				profileContext.setDescription(profile.getDescription() == null ?"":AppScriptUtil.byteToStringUTFSupport(profile.getDescription()));
				addPortalProfile(profileContext);
			}catch (Exception ex) {
				logger.log(Level.INFO,"Error while fetching profileDetail");
			}
		}
		return portalProfileList.containsKey(profileName);
	}
	
	public void addProfile(String profileName, Long profileID) throws Exception {
		profilesList.put(profileName, profileID);
	}
	
	/**
	 * Goes through hasProfile, so an uncached name may trigger a metadata fetch before the ID is
	 * read.
	 */
	public Long getProfileID(String profileName) {
		if(hasProfile(profileName)){
			return profilesList.get(profileName);
		}
		else{
			return null;
		}
	}
	
	/**
	 * Keyed by the context's name, replacing any earlier context with that name.
	 */
	public void addUserProfile(ProfileContext profileContext) throws Exception {
		userProfileList.put(profileContext.getName(), profileContext);
	}
	
	/**
	 * Returns the ID held in the cached context, loading it first through hasUserProfile when
	 * needed.
	 */
	public Long getUserProfileID(String profileName) {
		if(hasUserProfile(profileName)){
			return userProfileList.get(profileName).getProfileId();
		}
		else{
			return null;
		}
	}
	
	public void addPortalProfile(ProfileContext profileContext) throws Exception {
		portalProfileList.put(profileContext.getName(), profileContext);
	}
	
	public Long getPortalProfileID(String profileName) {
		if(hasPortalProfile(profileName)){
			return portalProfileList.get(profileName).getProfileId();
		}
		else{
			return null;
		}
	}
	@Override
	public Long getRoleID(String roleName) {
		if(hasRole(roleName)){
			return rolesList.get(roleName).getRoleId();
		}
		else{
			return null;
		}
	}
	
	public RolesUpdateContext getRole(String roleName) {
		if(hasRole(roleName)){
			return rolesList.get(roleName);
		}
		else{
			return null;
		}
	}
	
	/**
	 * Null when no rule with that name exists on the form; otherwise the rule ID from the cached
	 * RuleContext.
	 */
	public Long getSharingRuleId(String sharingRuleName,String formLinkName) {
		RuleContext ruleContext = getSharingrule(sharingRuleName,formLinkName);
		if(ruleContext !=null) {
			return ruleContext.getRuleId();
		}
		return null;
	} 

	public RuleContext getSharingrule(String sharingRuleName,String formLinkName) {
		if(hasSharingRule(sharingRuleName,formLinkName)){
			// Must use the same "name$form" key that hasSharingRule builds, or the lookup misses.
			String combinedKey = sharingRuleName + "$" + formLinkName;
			return sharingRulesMap.get(combinedKey);
		}
		else{
			return null;
		}
	}
	
	/**
	 * Checks only the cache, with no fetch; functionName must already be the complete name, for
	 * example "util.calc".
	 */
	public boolean isFuncNamePresent(String functionName) {
		if(functionsList.containsKey(functionName)) {
			return true;
		}
		return false;
	}
	
	/**
	 * On a miss with an app ID, the role entity is fetched by name and turned into a
	 * RolesUpdateContext marked CREATE, with its ID recorded through both addRoleId and setRoleId.
	 * Exceptions are logged at INFO and leave the answer to the final map check.
	 */
	public boolean hasRole(String roleName){
		if(rolesList.containsKey(roleName)){
			return true;
		}
		else if(getAppID() != null){
			try{
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",getOwnerZUID()+"");
				Roles role = zohoCreatorBean.getResource(getAppID()).getRoleEntity(roleName);
				if(role==null) {
					return false;
				}
				RolesUpdateContext roleBean = new RolesUpdateContext(RolesUpdateContext.RoleAction.CREATE);
				roleBean.setName(role.getName());
				roleBean.addRoleId(role.getRoleId());
				roleBean.setRoleId(role.getRoleId());
				roleBean.setParentRoleId(role.getParentRoleId());
				roleBean.setDescription(AppScriptUtil.byteToStringUTFSupport(role.getDescription()));
				roleBean.setIsDSWithPeers(role.getIspeerroledsenabled());
				addRole(roleBean);
			}catch (Exception ex) {
				logger.log(Level.INFO,"Error while fetching roleDetail");
			}
		}
		return rolesList.containsKey(roleName);
	}
	
	/**
	 * Reads only cached roles: true when the role is cached, the app has an ID and the role has no
	 * parent ID.
	 */
	@Deprecated
	public boolean isRootRole(String roleName) {
		if(rolesList.containsKey(roleName)){
			RolesUpdateContext roleBean = rolesList.get(roleName);
			if(roleBean != null && getAppID() != null && roleBean.getParentRoleId() == null) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Keyed by role name, so adding a role with an existing name replaces it.
	 */
	public void addRole(RolesUpdateContext roleBean) throws Exception {
		rolesList.put(roleBean.getName(), roleBean);
	}
	
	/**
	 * On a miss with an app ID, every form entity of the application is scanned; a form whose page
	 * component name equals formLinkName has its sharing rules gathered and searched by rule name.
	 */
	public boolean hasSharingRule(String sharingRuleName,String formLinkName){
		String combinedKey = sharingRuleName + "$" +formLinkName;
		if(sharingRulesMap.containsKey(combinedKey)){
			return true;
		}else if(getAppID() != null){
			try{
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCApplication zcApp = mmb.getApplication(getAppID());
				List<Sharing_Rules> rulesList = new ArrayList<>();
				for (Form f : zcApp.getFormEntitiesList()) {
					if(zcApp.getPageComponentName(f.getFormId()).equals(formLinkName)) {
						mmb.getComponent(f.getFormId(), true).getSharingRuleEntities().forEachRemaining(rulesList::add);
						// Returning false here when no rule has the name also keeps the
						// findFirst().get() below from failing on an empty result.
						if(rulesList.stream().noneMatch(rule -> rule.getRuleName().equals(sharingRuleName))) {
							return false;
						}
						Sharing_Rules sharingRule = rulesList.stream().filter(rule -> rule.getRuleName().equals(sharingRuleName)).findFirst().get();
						RuleContext ruleContext = new RuleContext();
						ruleContext.setRuleId(sharingRule.getSharingRuleId());
						ruleContext.setRuleName(sharingRule.getRuleName());
						ruleContext.setPageCompId(sharingRule.getPageComponentId());
						ruleContext.setLevelOfAccess(sharingRule.getPermissionType());
						ruleContext.setSharedFromType(sharingRule.getShareFromIdBean().getType().toString());
						ruleContext.setSharedFromId(sharingRule.getShareFromId());
						ruleContext.setSharedToType(sharingRule.getShareToIdBean().getType().toString());
						ruleContext.setSharedToId(sharingRule.getShareToId());
						// The rule type is fixed to "1" for every rule loaded on this path.
						ruleContext.setRuleType("1");
						addSharingRule(combinedKey, ruleContext);
					}
				}
			}catch (Exception ex) {
				// Any failure, including one inside the form scan, is logged and the answer falls
				// back to the map check.
				logger.log(Level.SEVERE,"Error while fetching SharingRule",ex);
			}
		}
		return sharingRulesMap.containsKey(combinedKey);
	}
	
	public void addSharingRule(String sharingRuleKey,RuleContext sharingRuleContext) throws Exception {
		sharingRulesMap.put(sharingRuleKey, sharingRuleContext);
	}
	
	/**
	 * Replaces any table already registered under the name; the name must be the complete "ns.fn"
	 * form used by the lookups.
	 */
	public void addWorkflowSymbolTable(String completeFuncName, WorkFlowSymbolTable wfSymTable) {
		allWorkflows.put(completeFuncName, wfSymTable);
	}
	
	@Override
	public WorkFlowSymbolTable getWorkflowSymbolTable(String completeFuncName){
		return allWorkflows.get(completeFuncName);
	}
	
	public boolean hasWorkflowSymbolTable(String completeFuncName){
		return allWorkflows.containsKey(completeFuncName);
	}
	
	/**
	 * When the map is empty and the app has an ID, all pages are loaded in one call and replace
	 * the map. If the app has no pages the map stays empty, so each later call repeats the load.
	 */
	public boolean hasPage(String pageLinkName){
		if(pagesList.size() == 0 && getAppID() != null) {
			pagesList = DelugeUtil.getPages(getAppLinkName());
		}
		return pagesList.containsKey(pageLinkName);
	}
	
	public HashMap<String,Long> getPagesList() {
		return pagesList;
	}

	public void setPagesList(HashMap<String,Long> pagesList) {
		this.pagesList = pagesList;
	}
	
	public void addPage(String pageName,Long pageID) {
		pagesList.put(pageName, pageID);
	}
	
	/**
	 * Goes through hasPage, so the first call on an empty map triggers the bulk load.
	 */
	public Long getPageID(String pageName) {
		if(hasPage(pageName)){
			return pagesList.get(pageName);
		}
		else{
			return null;
		}
	}
	
	@Deprecated
	public void addSection(String sectionName,Object sectionID) {
		sectionList.put(sectionName, sectionID);
	}
	@Deprecated
	public Object getSectionID(String sectionName) {
		if(sectionList.containsKey(sectionName)){
			return sectionList.get(sectionName);
		}
		else{
			return null;
		}
	}
	
	/**
	 * Routes the section to the device bean for the section's own device type.
	 */
	public void addSection(SectionBean devSectionBean) {
		 addSections(devSectionBean.getDeviceType(),devSectionBean);
	}
	
	/**
	 * Sections are dropped without notice when no device bean exists or can be loaded for the
	 * type.
	 */
	public void addSections(Integer deviceType,SectionBean... devSectionBeans) {
		DeviceBean devBean = getDeviceBean(deviceType);
		if(devBean != null) {
			for(SectionBean each:devSectionBeans) {
				devBean.addSection(each);
			}
		}
	}	
	
	/**
	 * Null when no device bean exists for the type; otherwise the device bean decides.
	 */
	public SectionBean getSection(String sectionLinkName, int deviceType) {
		DeviceBean devBean = getDeviceBean(deviceType);
		if(devBean != null) {
			return devBean.getSection(sectionLinkName);
		}
		return null;
	}
	
	public Object getSectionID(Integer deviceType,String sectionLinkNameName) {
		DeviceBean devBean = getDeviceBean(deviceType);
		if(devBean != null) {
			return devBean.getSectionID(sectionLinkNameName);
		}
		return null;
	}
	
	/**
	 * False both when the device bean is missing and when it lacks the section.
	 */
	public boolean hasAppSection(String sectionLinkName, int deviceType) {
		DeviceBean devBean = getDeviceBean(deviceType);
		if(devBean != null && devBean.hasAppSection(sectionLinkName)) {
			return true;
		}
		return false;
	}
	
	public void addDeviceBean(DeviceBean obj){		
		// Keyed by the bean's own deviceType field, replacing any bean for that type.
		deviceBeanList.put(obj.deviceType,obj);
	}
	
	/**
	 * Merges the given beans, overwriting existing entries with the same device type.
	 */
	public void addDeviceBeans(HashMap<Integer,DeviceBean> deviceBeanLists){
		for(Map.Entry<Integer,DeviceBean> entry : deviceBeanLists.entrySet()){
			deviceBeanList.put(entry.getKey(),entry.getValue());
		}
	}
	
	/**
	 * On a miss with an app ID, a device bean is created for the type and given the app's device
	 * config ID before it is cached. A failure is logged at INFO; the bean is cached only when
	 * both steps succeed.
	 */
	public DeviceBean getDeviceBean(Integer deviceType){
		DeviceBean deviceBean = null;
		if(deviceBeanList.containsKey(deviceType)){
			deviceBean = deviceBeanList.get(deviceType);
		}
		else if(getAppID() != null) {
			try {
				deviceBean = DeviceBean.getInstance(deviceType,this);
				deviceBean.appDeviceConfigID = ZohoCreatorUtil.getDeviceConfigId(getAppID(), deviceType);
				addDeviceBean(deviceBean);
			}
			catch(Exception ex){
				logger.log(Level.INFO,"ERROR WHILE GETTIG DEVICE DETAILS");
			}
		}
		return deviceBean;
	}
	
	public HashMap<Integer,DeviceBean> getDeviceBeans(){
		return deviceBeanList;
	}
	
	/**
	 * On a miss with an app ID, the view bean is loaded by link name and cached under the bean's
	 * own view link name. Exceptions are swallowed without logging, so a load failure reads as "no
	 * such view".
	 */
	public boolean hasView(String viewLinkName){
		if(viewsList.containsKey(viewLinkName)){
			return true;
		}
		else if(getAppID() != null){
			try{
				ViewBean viewBean = BeanCreationUtil.getViewBean(getAppLinkName(),viewLinkName);
				if(viewBean == null){
					return false;
				}

				viewsList.put(viewBean.getViewLinkName(),viewBean);
			}
			catch(Exception ex){
			}
		}
		return viewsList.containsKey(viewLinkName);
	}
	
	public ViewBean getViewBean(String viewLinkName){
		if(hasView(viewLinkName)){
			return viewsList.get(viewLinkName);
		}
		else{
			return null;
		}
	}
	
	/**
	 * Reads only the cache; an uncached name makes get return null, so callers go through hasView
	 * or getViewBean first.
	 */
	public Object getViewID(String viewName) {
		return viewsList.get(viewName).getViewID();
	}
	
	/**
	 * A known form ID is translated to its link name and resolved through the name-based overload.
	 * Otherwise the bean is loaded by ID using the app link name, with the load flag fixed to true
	 * instead of getLoadFormCompDetails(), and cached when found.
	 */
	public NView getNView(Long formID) throws Exception {
		if (formIDsList.containsKey(formID)){
			return getNView(formIDsList.get(formID));
		}
		NView formBean = (NView) BeanCreationUtil.getFormBean(getOwnerZUID().toString(),getAppLinkName(),formID,null,true,false);
		if(formBean != null){
			addNView((NView) formBean);
		}
		return formBean;
	}
	
	@Override
	public NView getNView(String formLinkName) throws Exception {
		if(formsList.containsKey(formLinkName)){
			return (NView)formsList.get(formLinkName);
		}
	
		NView formBean = (NView) BeanCreationUtil.getFormBean(getOwnerZUID().toString(),this,formLinkName,null,getLoadFormCompDetails(),false);
		if(formBean != null){
			addNView((NView) formBean);
		}
		return formBean;
	}	
	
	/**
	 * The cast means only FormBean instances can be added; any other NView fails with a
	 * ClassCastException.
	 */
	public void addNView(NView formSymbolTable) {
		addForm((FormBean)formSymbolTable);
	}
	
	/**
	 * Stores the detail under its complete name and records the ID-to-name link; for namespace
	 * "util" and function "calc" with ID 42, the entry is "util.calc" and 42 maps to "util.calc".
	 */
	public void addFunctionDetail(FunctionDetailInterface functionDetails) {
		String nameSpace = functionDetails.getNameSpace();
		String functionName = functionDetails.getFunctionName();
		functionName = getCompleteFuncName(functionName, nameSpace);
		functionDetailsList.put(functionName, functionDetails);
		if(functionDetails.getFunctionName()!=null) {
			functionIDsList.put(functionDetails.getFunctionId(), functionName);
		}
	}
	
	
	/**
	 * Mutates the given table. When it has no "functionID" and the app has an ID, the ID is
	 * fetched and copied in, so the function can later be found by ID. With namespace "util" and
	 * name "calc" the table is stored under "util.calc"; the ID link is recorded only if an ID is
	 * present after the fetch.
	 */
	public void addFunction(Hashtable<String,Object> functionDetails) {
		String nameSpace = (String) functionDetails.get("nameSpace");
		String functionName = (String) functionDetails.get("functionName");
		if(!functionDetails.containsKey("functionID") && getAppID()!=null) {
			Hashtable<String,Object> functionDetailswithId = DelugeUtil.populateUserDefinedFunctionDetails(getAppID(),functionName,nameSpace,getOwnerZUID(),BusinessUtil.isNewPopulation());
			if(functionDetailswithId!=null && functionDetailswithId.containsKey("functionID")) {
				functionDetails.put("functionID", functionDetailswithId.get("functionID"));
			}
		}
		functionName = getCompleteFuncName(functionName, nameSpace);
		functionsList.put(functionName, functionDetails);
		if(functionDetails.containsKey("functionID")) {
			functionIDsList.put((Long) functionDetails.get("functionID"),functionName);	
		}
	}
	
	/**
	 * A null, empty or whitespace-only namespace gives the bare name: (fn "calc", ns " ") yields
	 * "calc", (fn "calc", ns "util") yields "util.calc".
	 */
	private String getCompleteFuncName(String functionName,String nameSpace) {
		if(nameSpace==null || nameSpace.trim().equals("")) {
			return functionName;
		}
		return nameSpace+"."+functionName;
	}
	
	/**
	 * Attaches this table to the view bean and to its form bean before returning the form, so
	 * later name resolution from that form goes through this table. The view must exist, since a
	 * null bean is dereferenced.
	 */
	public NView getNViewForView(String viewLinkName) throws Exception {
		ViewBean viewBean = getViewBean(viewLinkName);
		viewBean.setAppBean(this);
		viewBean.getFormBean().setAppBean(this);
		return (NView) viewBean.getFormBean();
	}
	
	/**
	 * Resolves the view's base form ID from view metadata; nothing is cached here.
	 */
	public Long getNViewIDForViewID(Long viewID) throws Exception {
		ZCView view = BeanCreationUtil.getZCView(viewID);
		return view.getBaseForm().getFormId();
	}

	/**
	 * Reuses the built detail only when both the ID link and the built object exist; otherwise it
	 * builds one through getFunctionDetails and caches it, which also records the ID link.
	 */
	public FunctionDetailInterface getFunctionDetail(Long functionID) throws Exception{
		if(!functionIDsList.containsKey(functionID) || !functionDetailsList.containsKey(functionIDsList.get(functionID))){
			FunctionDetailInterface functionDetails = getFunctionDetails(functionID);
			addFunctionDetail(functionDetails);
		}
		FunctionDetailInterface functionDetails = functionDetailsList.get(functionIDsList.get(functionID));
		return functionDetails;
	}
	
	/**
	 * Uses the cached raw table when the ID is already linked; otherwise the raw table is read
	 * from file storage by owner and ID. Either way it is converted by getFunctionDetailInterface.
	 */
	public FunctionDetailInterface getFunctionDetails(Long functionID) throws Exception{
		Hashtable<String,Object> functionDetail = null;
		if(functionIDsList.containsKey(functionID) && functionsList.containsKey(functionIDsList.get(functionID))) {
			functionDetail = functionsList.get(functionIDsList.get(functionID));
		}
		else {
			functionDetail = DelugeUtil.getUserDefinedFunctionDetailsFromFile(getOwnerZUID(),functionID);
		}
		return getFunctionDetailInterface(functionDetail,functionID);
	}
	
		
	/**
	 * An unknown ID loads the raw table from file storage and registers it through addFunction,
	 * which links the ID only if the table carries "functionID". For language 0 with no
	 * "executeContent", the script content is loaded into the cached table itself, so later calls
	 * find it filled.
	 */
	public Hashtable<String,Object> getFunction(Long functionID) throws Exception{
		if(!functionIDsList.containsKey(functionID)){
			Hashtable<String,Object> functionDetails = DelugeUtil.getUserDefinedFunctionDetailsFromFile(getOwnerZUID(),functionID);
			addFunction(functionDetails);
		}
		Hashtable<String,Object> functionDetails = getFunction(functionIDsList.get(functionID));
		if(!functionDetails.containsKey("executeContent") && (int)functionDetails.get("language")==0) {
			DelugeUtil.getScriptContentOfFile(getOwnerZUID(),getAppID(),functionDetails,true);
		}
		return functionDetails;
	}
	
	
	/**
	 * Looks the complete name up first; a miss goes to populateFunctionDetails, which may load the
	 * function and may return a table not yet cached.
	 */
	public Hashtable<String,Object> getFunction(String functionName,String nameSpace) throws Exception{
		String completeFuncName = getCompleteFuncName(functionName,nameSpace);
		if(functionsList.containsKey(completeFuncName)){
			return getFunction(completeFuncName);
		}
		else{
			return populateFunctionDetails(null, functionName,nameSpace);
		}
	}
	
	/**
	 * Before returning a cached table, a missing "workflowID" is copied in from the registered
	 * workflow symbol table if one with a non-null ID exists. A miss populates with namespace "",
	 * which getCompleteFuncName treats as no namespace.
	 */
	public Hashtable<String,Object> getFunction(String completeFunctionName) throws Exception{
		if(functionsList.containsKey(completeFunctionName)) {
			Hashtable<String,Object> funcDet = functionsList.get(completeFunctionName);
			if(!funcDet.containsKey("workflowID") && hasWorkflowSymbolTable(completeFunctionName)) {
				WorkFlowSymbolTable wfSymTable = getWorkflowSymbolTable(completeFunctionName);
				if(wfSymTable!=null && wfSymTable.getWorkFlowID()!=null) {
					funcDet.put("workflowID", wfSymTable.getWorkFlowID());
				}
			}
			return functionsList.get(completeFunctionName);
		}
		return populateFunctionDetails(null, completeFunctionName, "");
	}
	
	/**
	 * Picks the population mode: during migration it is new population when no app, namespace or
	 * variable prefix is given or when repopulation is on; otherwise the global setting decides.
	 */
	public Hashtable<String, Object> populateFunctionDetails(String appOrNameSpaceOrVarName, String functionName,
			String nameSpace) throws Exception {
		Boolean isNewPopulation = false;
	
		if (isMigration()) {
			isNewPopulation = appOrNameSpaceOrVarName == null || isRePopulation();
		} else {
			isNewPopulation = BusinessUtil.isNewPopulation();
		}
		return populateFunctionDetails(appOrNameSpaceOrVarName, functionName, nameSpace, isNewPopulation);
	}

	/**
	 * Builds the complete name: (null, "f", "ns") gives "ns.f", ("app", "f", null) gives "app.f",
	 * ("app", "f", "ns") gives "app.ns.f", and (null, "f", null) gives "f". A cached table gets
	 * "appLinkName" filled with this app when missing; a miss loads through DelugeUtil, passing
	 * this table as context.
	 */
	private Hashtable<String,Object> populateFunctionDetails(String appOrNameSpaceOrVarName,String functionName,String nameSpace,boolean newExecute) throws Exception {
		String completeFuncName = functionName;
		if (nameSpace != null) {
			completeFuncName = getCompleteFuncName(functionName, nameSpace);
		} else if (appOrNameSpaceOrVarName != null && nameSpace == null) {
			completeFuncName = getCompleteFuncName(functionName, appOrNameSpaceOrVarName);
		}
		if(appOrNameSpaceOrVarName!=null&&nameSpace!=null) {
			completeFuncName = getCompleteFuncName(functionName,appOrNameSpaceOrVarName+"."+nameSpace);
		} 
		logger.log(Level.INFO,"FUNCTION DETAILS:::AppNameNS::{0},NS::{1},FN::{2},APPID::{3},OWNER:::{4},HAS_FUNCTION:::{5}",new Object[] {appOrNameSpaceOrVarName,nameSpace,functionName,getAppID()+"",getOwnerZUID()+"",functionsList.containsKey(completeFuncName)+""});
		if(functionsList.containsKey(completeFuncName)) {
			Hashtable<String,Object> functionDetails = functionsList.get(completeFuncName);
			if(!functionDetails.containsKey("appLinkName")) {
				functionDetails.put("appLinkName", getAppLinkName());
			}
			return functionDetails;
		}
		else {
			return DelugeUtil.populateUserDefinedFunctionDetailsWithNS(appOrNameSpaceOrVarName, functionName, nameSpace, getAppID(),	getOwnerZUID(), newExecute, this);
		}
	}
	
	/**
	 * On a miss it runs populateFunctionDetails, which may register the function, and then checks
	 * the cache under the complete name.
	 */
	public boolean hasFunction(String functionName,String nameSpace) throws Exception {
		String completeFuncName =  getCompleteFuncName(functionName, nameSpace);
		
		if(functionsList.containsKey(functionName)) {
			return true;
		}
		
		else {
			populateFunctionDetails(null, functionName,nameSpace);
			return functionsList.containsKey(completeFuncName);
		}
	}
	
	/**
	 * Queries the first page row on every call and keeps the row in firstPageRow; the row's
	 * PAGE_ID is returned as a Long.
	 */
	public Long getFirstPageID() throws DataAccessException{
		firstPageRow = PopulationUtil.getFirstPageRow(getOwnerZUID(),getAppLinkName());
		return (Long)firstPageRow.get("PAGE_ID");
	}
	
	/**
	 * Keyed by the other table's app link name; the table must be an ApplicationBean or the cast
	 * fails.
	 */
	public void addParticipatingApps(SymbolTable symTable) {
		appsList.put(symTable.getAppLinkName(), (ApplicationBean)symTable);
	}
	
	/**
	 * Underscores become hyphens before the lookup, so "my_app" is checked as "my-app".
	 */
	public boolean isAppParticipated(String appLinkName) {
		appLinkName = appLinkName.replaceAll("_", "-");
		return appsList.containsKey(appLinkName);
	}
	
	/**
	 * The name is normalized the same way ("my_app" becomes "my-app"); a miss loads that
	 * application's bean and registers it through addParticipatingApps. A load failure is logged
	 * and null is returned.
	 */
	public SymbolTable getSymbolTable(String appLinkName) {		
		appLinkName = appLinkName.replaceAll("_", "-");
		if(appsList.containsKey(appLinkName)) {
			return (SymbolTable)appsList.get(appLinkName);
		}
		SymbolTable appSymTable = null;
		try {
			appSymTable = (DelugeAppBean) BeanCreationUtil.getAppBean(getOwnerZUID()+"", appLinkName);
			addParticipatingApps(appSymTable);
		}catch (Exception ex) {
			logger.log(Level.SEVERE,"Application fetch error");
		}
		return appSymTable;
	}
	
	/**
	 * Reads only the cache; hasReports is the method that loads reports.
	 */
	public ReportBean getReportBean(String reportName){
		return reportsList.get(reportName);
	}
	
	public void setReportsList(HashMap<String,ReportBean> reportsList) {
		this.reportsList = reportsList;
	}
	
	public void addReports(String reportName,ReportBean reportBean) {
		reportsList.put(reportName, reportBean);
	}
	
	/**
	 * Checks only the cache; hasC5Page is the method that loads pages into the same map.
	 */
	public boolean hasNewPages(String pageLinkName) {
		return newPagesList.containsKey(pageLinkName);
	}
	
	public void addNewPages(String pageLinkName,PageDSBean pageDSBean) {
		newPagesList.put(pageLinkName, pageDSBean);
	}
	
	public PageDSBean getNewPagesBean(String pageLinkName){
		return newPagesList.get(pageLinkName);
	}
	
	public void addPanelPresets(String presetLinkName,PresetDSBean presetDSBean) {
		presetsList.put(presetLinkName, presetDSBean);
	}
	
	public PresetDSBean getPanelPresetsBean(String presetLinkName){
		return presetsList.get(presetLinkName);
	}
	
	/**
	 * Same pattern as hasView: the loaded bean is cached under its own report link name, and
	 * exceptions are swallowed without logging.
	 */
	public boolean hasReports(String reportName){
		if(reportsList.containsKey(reportName)){
			return true;
		}
		else if(getAppID() != null){
			try{
				ReportBean reportBean = BeanCreationUtil.getReportBean(getAppLinkName(), reportName);
				if(reportBean == null){
					return false;
				}

				reportsList.put(reportBean.getReportLinkName(),reportBean);
			}
			catch(Exception ex){
				
			}
		}
		return reportsList.containsKey(reportName);
	}
	
	/**
	 * Reads only the cache, so the report must already be cached, for example through hasReports.
	 */
	public Object getReportID(String reportName) {
		return reportsList.get(reportName).getReportID();
	}
	
	public HashMap<String,ReportBean> getReports() {
		return reportsList;
	}

	public List<String> getLazyLoadComponents() {
		return lazyLoadComponents;
	}

	public void addLazyComponent(String lazyComponent) {
		this.lazyLoadComponents.add(lazyComponent);
	}
	
	/**
	 * Linear search over a list that can hold duplicates.
	 */
	public boolean isLazyComp(String componentName) {
		return lazyLoadComponents.contains(componentName);
	}
	
	public List<String> getUniqueCompositeFieldComponents() {
		return uniqueCompositeFieldFormComponents;
	}

	public void addUniqueCompositeFieldFormComponent(String uniqueCompositeFieldFormComponents) {
		this.uniqueCompositeFieldFormComponents.add(uniqueCompositeFieldFormComponents);
	}
	
	public boolean hasUniqueCompositeFieldFormComponent(String uniqueCompositeFieldFormComponents) {
		return this.uniqueCompositeFieldFormComponents.contains(uniqueCompositeFieldFormComponents);
	}
	
	
	/**
	 * Returns what the parent already holds for that name, with no loading.
	 */
	public SymbolTable getParticipatingSymbolTable(String appLinkName){
		return (SymbolTable) super.getAppBean(appLinkName);
	}
	
	/**
	 * Tries to load the application through getSymbolTable when the parent lacks it, then asks the
	 * parent again.
	 */
	public boolean hasSymbolTable(String appLinkName){
		if(!super.hasApplication(appLinkName)){
			getSymbolTable(appLinkName);
		}
		return super.hasApplication(appLinkName);
	}
	
	public String getIPAddress() {
		return ipAddress;
	}

	public void setIPAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	
	public void addViewBean(ViewBean viewBean){
		viewsList.put(viewBean.getViewLinkName(), viewBean);
	}
	
	
	/**
	 * True when a parsed tree was stored for the complete name through addToUserDefinedFuncDetail.
	 */
	public boolean isFuncInLazyLoad(String completeFuncName) {
		return userDefFuncDetails.containsKey(completeFuncName);
		
	}
	
	public void addToUserDefinedFuncDetail(String  completeFuncName,CommonTree functionTree) {
		userDefFuncDetails.put(completeFuncName, functionTree);
	}
	
	public CommonTree getLazyFuncTree(String completeFuncName) {
		return userDefFuncDetails.get(completeFuncName);
	}
	
	public void addToPopulatedFunc(String functionName) {
		this.populatedFunc.add(functionName);
	}
	
	/**
	 * Linear search over names recorded by addToPopulatedFunc.
	 */
	public boolean isFuncPopulated(String functionName) {
		return this.populatedFunc.contains(functionName);
	}
	
	/**
	 * Replaces the populateData field with a new instance tied to this table. The complete name
	 * comes from the tree's text, prefixed by the namespace child's text when present, for example
	 * "util" and "calc" giving "util.calc". A workflow symbol table must already be registered
	 * under that name; the function is written only when the table has no workflow ID yet. The
	 * resulting ID is copied into functionDetails and the name recorded as populated; any
	 * exception is swallowed, so the returned table may lack "workflowID".
	 */
	public Hashtable<String,Object> addUserDefinedFuncToDB(Hashtable<String,Object> functionDetails,CommonTree workflowTree,DataObject dataObject){
		try {
			PopulateWorkflow populateWorkflow = new PopulateWorkflow(this, new WorkFlowInfoImpl());
			populateData = new PopulateData(this,populateWorkflow);
			String functionName = workflowTree.getText();
			String nameSpace = null;
			
			// 36 is the token type of the namespace node in the function tree
			CommonTree nameSpaceTree = (CommonTree) workflowTree.getFirstChildWithType(36);
			if (nameSpaceTree != null) {
					nameSpace = nameSpaceTree.getChild(0).getText();
			}
			functionName = nameSpace != null ? nameSpace + "." + functionName : functionName;
			WorkFlowSymbolTable wfSymTable = getWorkflowSymbolTable(functionName);
			if(wfSymTable.getWorkFlowID()==null) {
				populateData.addUserDefinedFunction(workflowTree,wfSymTable,dataObject);
			}
			functionDetails.put("workflowID",wfSymTable.getWorkFlowID());
			addToPopulatedFunc(functionName);
		}catch(Exception ex) {
		}
		return functionDetails;
	}
	
	/**
	 * Builds the same complete name as addUserDefinedFuncToDB, but writes through file population,
	 * and only when functionDetails has no "functionID". The name is recorded as populated either
	 * way; exceptions are logged and the table is returned as is.
	 */
	public Hashtable<String,Object> addUserDefinedFuncToFile(Hashtable<String,Object> functionDetails,CommonTree workflowTree,DataObject dataObject){
		try {
			FilePopulation filePopulation = FilePopulation.getInstance(this, new WorkFlowInfoImpl());
			String functionName = workflowTree.getText();
			String nameSpace = null;
			
			// 36 is the token type of the namespace node in the function tree
			CommonTree nameSpaceTree = (CommonTree) workflowTree.getFirstChildWithType(36);
			if (nameSpaceTree != null) {
				nameSpace = nameSpaceTree.getChild(0).getText();
			}
			functionName = nameSpace != null ? nameSpace + "." + functionName : functionName;
			WorkFlowSymbolTable wfSymTable = getWorkflowSymbolTable(functionName);
			if(!functionDetails.containsKey("functionID")) {
				filePopulation.writeToFunction(workflowTree,wfSymTable,dataObject,Boolean.FALSE); 
			}
			addToPopulatedFunc(functionName);
		}catch(Exception ex) {
			logger.log(Level.SEVERE,"Exception",ex);
		}

		return functionDetails;
	}
	
	/**
	 * A later call with the same name replaces the stored type.
	 */
	public void addToIgnoredComp(String compName,String compType) {
		this.ignoredList.put(compName, compType);
	}
	
	public boolean isIgnoredComp(String compName) {
		return ignoredList.containsKey(compName);
	}
	
	public String getIgnoredCompType(String compName) {
		return ignoredList.get(compName);
	}
	
	public void setFromServiceType(Integer fromServiceType) {
		this.fromServiceType = fromServiceType;
	}
	
	public Integer getFromServiceType() {
		return this.fromServiceType;
	}

	/**
	 * Passed by getNView(String) when a form bean is loaded; the by-ID overload does not read it.
	 */
	private boolean loadFormCompDetails = true;
	
	public void setLoadFormCompDetails(boolean loadFormCompDetails){
		this.loadFormCompDetails = loadFormCompDetails;
	}
	
	public boolean getLoadFormCompDetails() {
		return this.loadFormCompDetails;
	}
	
	/**
	 * Always returns null, whatever the name.
	 */
	public Object getTemplateID(String templateName) {	
		return null;
	}
	
	/**
	 * Workflow type to the list of function detail tables queued for it.
	 */
	HashMap<Integer,ArrayList<Hashtable<String, Object>>>lazyappfunction=new HashMap<>();
	
	public void setLazyappfunction(HashMap<Integer,ArrayList<Hashtable<String, Object>>> lazyappfunction) {
		this.lazyappfunction = lazyappfunction;
	}

	public HashMap<Integer,ArrayList<Hashtable<String, Object>>> getLazyappfunction() {
		return lazyappfunction;
	}
	
	/**
	 * Null when nothing was queued for the type.
	 */
	public ArrayList<Hashtable<String, Object>> getLazyAppFunctionIdsForWorkflowType(Integer workflowType) {
		return lazyappfunction.get(workflowType);
	}
	
	
	/**
	 * Creates the list on the first entry for a type; for type 3 with one queued table, a second
	 * call yields a two-element list.
	 */
	public void addToLazyAppfunctionIdForWorkFlowType(Integer workFlowType,Hashtable<String, Object> functionDetails) {
		if(lazyappfunction.get(workFlowType)!=null) {
			lazyappfunction.get(workFlowType).add(functionDetails);
		}else {
			ArrayList<Hashtable<String, Object>> tempFunctionList = new ArrayList<>();
			tempFunctionList.add(functionDetails);
			lazyappfunction.put(workFlowType, tempFunctionList);
		}
	}
	
	/**
	 * Read by populateFunctionDetails, together with isRePopulation, to choose the population
	 * mode.
	 */
	private boolean isMigration = false;

	public boolean isMigration() {
		return isMigration;
	}

	public void setMigration(boolean isMigration) {
		this.isMigration = isMigration;
	}
	
	private boolean isRePopulation = false;

	public boolean isRePopulation() {
		return isRePopulation;
	}

	public void setRePopulation(boolean isRePopulation) {
		this.isRePopulation = isRePopulation;
	}
	
	/**
	 * Application ID to the list of workflow detail tables collected for it.
	 */
	private HashMap<Long,ArrayList<Hashtable<String, Object>>> migrationWorkFlowDetails=new HashMap<>();
	
	public void setMigrationWorkFlowDetails(HashMap<Long,ArrayList<Hashtable<String, Object>>> migrationWorkFlowDetails) {
		this.migrationWorkFlowDetails = migrationWorkFlowDetails;
	}

	public HashMap<Long,ArrayList<Hashtable<String, Object>>> getMigrationWorkFlowDetails() {
		return migrationWorkFlowDetails;
	}
	
	/**
	 * Same append-or-create pattern as the lazy function map, keyed by app ID.
	 */
	public void addToMigrationWorkFlowDetails(Long appId,Hashtable<String, Object> migrationWorkFlowDetail) {
		if(migrationWorkFlowDetails.get(appId)!=null) {
			migrationWorkFlowDetails.get(appId).add(migrationWorkFlowDetail);
		}else {
			ArrayList<Hashtable<String, Object>> tempArratList = new ArrayList<>();
			tempArratList.add(migrationWorkFlowDetail);
			migrationWorkFlowDetails.put(appId, tempArratList);
		}
	}

	/**
	 * Null until setAppWokflows or addToAppWokflows supplies a map.
	 */
	private HashMap<String, AppWorkflowBean> appWorkflows = null;
	/**
	 * Form link name to approval link name to bean; the outer map keeps insertion order.
	 */
	private Map<String,Map<String, ApprovalBean>> approvalWorkflows = new LinkedHashMap<>();
	private Map<String, Map<String, BlueprintBean>> blueprints = new LinkedHashMap<>();

	public Map<String, Map<String, ApprovalBean>> getApprovalWorkflows() {
		return approvalWorkflows;
	}

	/**
	 * The form must have an entry, or the inner get is called on null.
	 */
	public ApprovalBean getApprovalWokflow(String formLinkName, String approvalLinkName) {
		return approvalWorkflows.get(formLinkName).get(approvalLinkName);
	}

	public void setApprovalWokflows(HashMap<String, Map<String, ApprovalBean>> approvalWokflows) {
		this.approvalWorkflows = approvalWokflows;
	}

	/**
	 * Numbers approvals per form from 1 in the order they are added: the first gets 1, and with
	 * two already present the next gets 3. Re-adding an existing link name replaces that bean but
	 * still numbers it size+1. The inner map created here is a Hashtable, so it keeps no order.
	 */
	public void addToApprovalWokflows(String formLinkName,ApprovalBean approvalWokflow) {
		Map<String,ApprovalBean> listOfApprovalBean = approvalWorkflows.get(formLinkName);
		if(listOfApprovalBean == null){
			listOfApprovalBean = new Hashtable<String,ApprovalBean>();
			approvalWokflow.setSequenceNumber(1);
			listOfApprovalBean.put(approvalWokflow.getApprovalLinkName(),approvalWokflow);
		}
		else{
			approvalWokflow.setSequenceNumber(listOfApprovalBean.size()+1);
			listOfApprovalBean.put(approvalWokflow.getApprovalLinkName(),approvalWokflow);
		}

		approvalWorkflows.put(formLinkName,listOfApprovalBean);
	}

	public HashMap<String, AppWorkflowBean> getAppWorkflows() {
		return appWorkflows;
	}
	
	/**
	 * When the form already has any approval cached, the answer comes from that inner map with no
	 * fetch. Otherwise, with an app ID, the approval is loaded and cached, and true is returned
	 * whenever the load throws no exception.
	 */
	public boolean hasApprovalWorkflow(String formLinkName,String approvalWorkflowLinkName){
		if(approvalWorkflows.containsKey(formLinkName)){
			Map<String, ApprovalBean> listOfApprovalBean = approvalWorkflows.get(formLinkName);
			return listOfApprovalBean.containsKey(approvalWorkflowLinkName);
		}
		else if(getAppID() != null){
			try{
				ApprovalBean bean = BeanCreationUtil.getApprovalWorkFlowBean(getOwnerZUID()+"", getAppID(), approvalWorkflowLinkName,formLinkName);
				addToApprovalWokflows(formLinkName,bean);
				return true;
			}catch(Exception e ){
				logger.log(Level.SEVERE,"Unable to fetch app workflow bean : "+approvalWorkflowLinkName);
			}
		}
		return false;
	}
	
	/**
	 * With an app ID, a miss loads the workflow and caches it through addToAppWokflows; true is
	 * returned whenever the load throws no exception.
	 */
	public boolean hasAppWorkflow(String appWorkflowLinkName){
		if(appWorkflows!=null && appWorkflows.containsKey(appWorkflowLinkName)){
			return true;
		}
		else if(getAppID() != null){
			try{
				AppWorkflowBean bean = BeanCreationUtil.getAppWorkFlowBean(getOwnerZUID()+"", getAppID(), appWorkflowLinkName);
				addToAppWokflows(bean);
				return true;
			}catch(Exception e ){
				logger.log(Level.SEVERE,"Unable to fetch app workflow bean : "+appWorkflowLinkName);
			}
		}
		
		return false;
		
	}
	
	/**
	 * Requires appWorkflows to have been created, since the map starts null.
	 */
	public AppWorkflowBean getAppWorkflow(String appWorkflowLinkName){
		return appWorkflows.get(appWorkflowLinkName);
	}

	public Map<String, Map<String, BlueprintBean>> getBlueprints() {
		return blueprints;
	}

	/**
	 * The form must have an entry, or the inner get is called on null.
	 */
	public BlueprintBean getBlueprint(String formLinkName, String bpLinkName) {
		return blueprints.get(formLinkName).get(bpLinkName);
	}

	public void setBlueprints(HashMap<String, Map<String, BlueprintBean>> blueprints) {
		this.blueprints = blueprints;
	}

	/**
	 * Same per-form numbering as approvals, but the inner map is a LinkedHashMap, so blueprints
	 * keep the order they were added.
	 */
	public void addToBlueprints(String formLinkName, BlueprintBean blueprintBean) {
		Map<String, BlueprintBean> listOfBlueprintBean = blueprints.get(formLinkName);
		if(listOfBlueprintBean == null){
			listOfBlueprintBean = new LinkedHashMap<String,BlueprintBean>();
			blueprintBean.setSequenceNumber(1);
			listOfBlueprintBean.put(blueprintBean.getBlueprintLinkName(), blueprintBean);
		}
		else{
			blueprintBean.setSequenceNumber(listOfBlueprintBean.size()+1);
			listOfBlueprintBean.put(blueprintBean.getBlueprintLinkName(), blueprintBean);
		}

		blueprints.put(formLinkName,listOfBlueprintBean);
	}

	/**
	 * Unlike hasApprovalWorkflow, a cached form without the blueprint still triggers a load; true
	 * is returned whenever the load throws no exception.
	 */
	public boolean hasBlueprint(String formLinkName,String bpLinkName){
		if(blueprints.containsKey(formLinkName) && blueprints.get(formLinkName).containsKey(bpLinkName)){
			return true;
		}
		else if(getAppID() != null){
			try{
				BlueprintBean bean = BeanCreationUtil.getBlueprintBean(getOwnerZUID()+"", getAppID(), bpLinkName, formLinkName);
				addToBlueprints(formLinkName,bean);
				return true;
			}catch(Exception e ){
				logger.log(Level.SEVERE,"Unable to fetch blueprint bean for a blueprint :"
				+ " {0} in a form : {1} ",new Object[]{bpLinkName,formLinkName});
			}
		}
		return false;
		
	}
	
	public boolean isFromAppImportDs() {
		return isFromAppImportDs;
	}

	public void setFromAppImportDs(boolean isFromAppImportDs) {
		this.isFromAppImportDs = isFromAppImportDs;
	}
	
	public void setAppWokflows(HashMap<String, AppWorkflowBean> appWokflows) {
		this.appWorkflows = appWokflows;
	}
	
	/**
	 * Creates an insertion-ordered map on first use and keys the bean by its workflow link name.
	 */
	public void addToAppWokflows(AppWorkflowBean appWokflow) {
		if(appWorkflows==null){
			appWorkflows = new LinkedHashMap<String, AppWorkflowBean>();
		}
		appWorkflows.put(appWokflow.getWorkflowLinkName(), appWokflow);
	}

	public boolean getDsCompatiblityFlag() {
		return dsCompatiblityFlag;
	}

	public void setDsCompatiblityFlag(boolean dsCompatiblityFlag) {
		this.dsCompatiblityFlag = dsCompatiblityFlag;
	}

	public boolean isUserAcceptedDSCompatiblityRestrictions() {
		return this.isDSCompatiblityUserAccepted;
	}
	
	public void setIsUserAcceptedDSCompatiblityRestrictions(boolean isDSCompatiblityUserAccepted) {
		this.isDSCompatiblityUserAccepted = isDSCompatiblityUserAccepted;
	}

	/**
	 * Checks forms, reports, views and then pages, stopping at the first hit; all but the pages
	 * check may load metadata.
	 */
	public boolean hasComponent(String componentLinkName) {
		return hasForm(componentLinkName) || hasReports(componentLinkName) || hasView(componentLinkName) || hasNewPages(componentLinkName);
	}
	
	public void addToAppProperties(Integer prop, Object status) {
		appProperties.put(prop,status);
	}
	
	public Object getAppProperty(Integer key) {
		return appProperties.get(key);
	}
	
	public Boolean isNewShareApp() {
		// Reads the property stored under key 520; a missing key counts as false, and any value is
		// parsed through its string form, so only "true" in any case gives true.
		return Boolean.parseBoolean(appProperties.getOrDefault(520, "false").toString());
	}

	public boolean isAutoLinkNameRequired() {
		return isAutoLinkNameRequired;
	}

	public void setAutoLinkNameRequired(boolean isAutoLinkNameRequired) {
		this.isAutoLinkNameRequired = isAutoLinkNameRequired;
	}

	public Hashtable<String,Object> getDsMeta() {
		return dsMeta;
	}

	public void setDsMeta(Hashtable<String,Object> dsMeta) {
		this.dsMeta = dsMeta;
	}
	
	/**
	 * Returns this table so the call can be chained.
	 */
	public SymbolTable setZipDSImport(boolean isZipDSImport) {
		this.isZipDSImport=isZipDSImport;
		return this;
	}

	public boolean isZipDSImport() {
		return this.isZipDSImport;
	}
	
	public boolean hasZohoAdminUser() {
		return this.hasZohoAdminUser;
	}
	
	public void setHasZohoAdminUser(boolean hasZohoAdminUser) {
		this.hasZohoAdminUser = hasZohoAdminUser;
	}
	
	public boolean isCorpDataMigration() { 
		return this.isCorpDataMigration;
	}
	
	public void setCorpDataMigration(boolean isCorpDataMigration) {
		this.isCorpDataMigration = isCorpDataMigration;
	}
	
	@Override
	public boolean is24HrFormat() {
		return super.is24HrFormat();
	}
	
	/**
	 * Loads a missing page bean by link name when the app has an ID; exceptions are logged at FINE
	 * and the final cache check decides.
	 */
	public boolean hasC5Page(String c5PageLinkName){
		if(newPagesList.containsKey(c5PageLinkName)){
			return true;
		}
		else if(getAppID() != null){
			try{
				PageDSBean c5PageBean = BeanCreationUtil.getPageDSBean(getAppLinkName(), c5PageLinkName);
				if(c5PageBean == null){
					return false;
				}

				newPagesList.put(c5PageLinkName,c5PageBean);
			}
			catch(Exception ex){
				logger.log(Level.FINE,"Exception Occured :: ",ex);
			}
		}
		return newPagesList.containsKey(c5PageLinkName);
	}
	
	/**
	 * Reads only the cache, so hasC5Page or addNewPages must have stored the page first.
	 */
	public Long getC5PageID(String c5PageLinkName) {
		return newPagesList.get(c5PageLinkName).getZcpagesId();
	}
	
	/**
	 * One-way switch: there is no setter that turns the flag off.
	 */
	public void setisNewWorkflowVersion() {
		this.isNewWorkflowVersion = true;
	}
	
	public boolean isNewWorkflowVersion() {
		return this.isNewWorkflowVersion;
	}

	public boolean isAdminConsole() {
		return isAdminConsole;
	}

	public void setAdminConsole(boolean isAdminConsole) {
		this.isAdminConsole = isAdminConsole;
	}

	public String getAppNameFromFuncID(Long functionID) {
		return functionIDsVsAppName.get(functionID);
	}
	
	public void setfunctionIDsVsAppName(Long functionID,String appName) {
		functionIDsVsAppName.put(functionID,appName);
	}
	
	/**
	 * Builds the runtime function object from a raw table, which must contain "language" or
	 * unboxing fails. Language 0 gets a CustomFunctionDetail with script content, loaded into the
	 * table first if "executeContent" is missing; any other language gets a
	 * ZohoCloudFunctionDetail that carries "paramDetail" instead of content.
	 */
	public FunctionDetailInterface getFunctionDetailInterface(Hashtable<String,Object> functionDetail,Long functionID) throws Exception{
		String appLinkName = (String) functionDetail.get("appLinkName");
		String namespace = (String) functionDetail.get("nameSpace");
		String functionName = (String) functionDetail.get("functionName");
		String workFlowName = (String) functionDetail.get("workflowName");
		int language = (int)functionDetail.get("language");
		FunctionDetailInterface functionDetailInterface = null;
		if(language == 0){
			if(!functionDetail.containsKey("executeContent")) {
				DelugeUtil.getScriptContentOfFile(getOwnerZUID(),getAppID(),functionDetail,true);
			}
			functionDetailInterface =  new CustomFunctionDetail(functionID,(Long)functionDetail.get("appID"),appLinkName, (Map) functionDetail.get("params"), (String)functionDetail.get("returnType"),namespace, functionName,(String)functionDetail.get("executeContent"),workFlowName);
		}
		else{
			functionDetailInterface =  new ZohoCloudFunctionDetail(functionID,(Long)functionDetail.get("appID"),appLinkName, (Map) functionDetail.get("params"), (String)functionDetail.get("returnType"),namespace, functionName,workFlowName,(List) functionDetail.get("paramDetail"));
		}
		return functionDetailInterface;
	}

	public boolean isFormDuplication() {
		return isFormDuplication;
	}

	public void setIsFormDuplication(boolean isFormDuplication) {
		this.isFormDuplication = isFormDuplication;
	}
	/**
	 * Created on first call and kept, so later calls return the same instance unless the setter
	 * replaces it.
	 */
	public PublishMetaBean getAdlmPublishMetaBean() {
		if(adlmPublishMetaBean==null) {
			logger.info("Init..PublishMetaBean");
			adlmPublishMetaBean = PublishMetaBean.getInstance(); 
		}
		return adlmPublishMetaBean;
	}
	
	public void setAdlmPublishMetaBean(PublishMetaBean adlmPublishMetaBean) {
		this.adlmPublishMetaBean = adlmPublishMetaBean;
	}
	
	public HashMap<String, ConnectionInfo> getConnections() {
		return connections;
	}

	public void setConnections(HashMap<String, ConnectionInfo> connections) {
		this.connections = connections;
	}
	
	
	/**
	 * A null map counts as having no connections.
	 */
	public boolean hasConnection(String connectionLinkName) {
		return connections != null ? connections.containsKey(connectionLinkName) : false;
	}
	
	/**
	 * Creates the map on first use; a repeated link name replaces the earlier entry.
	 */
	public void setConnection(String connectionLinkName, ConnectionInfo connectionInfo) {
		connections = connections == null ? new HashMap<>() : connections;
		connections.put(connectionLinkName, connectionInfo);
	}
	
	
	public HashMap<String, ConnectorInfo> getConnectors() {
		return connectors;
	}
	
	public boolean hasConnector(String connectorLinkName) {
		return connectors != null ? connectors.containsKey(connectorLinkName) : false;
	}
	
	
	/**
	 * Same create-on-first-use pattern as setConnection.
	 */
	public void setConnector(String connectorLinkName, ConnectorInfo connectorInfo) {
		connectors = connectors == null ? new HashMap<>() : connectors;
		connectors.put(connectorLinkName, connectorInfo);
	}
	
	public HashMap<String, ServiceModuleInfo> getDatasources() {
		return datasources;
	}
	
	public void setDatasources(HashMap<String, ServiceModuleInfo> datasources) {
		this.datasources = datasources;
	}
	
	public boolean hasDatasource(String datasourceLinkName) {
		return datasources != null ? datasources.containsKey(datasourceLinkName) : false;
	}
	
	/**
	 * Same create-on-first-use pattern as setConnection.
	 */
	public void setDatasource(String datasourceLinkName, ServiceModuleInfo moduleInfo) {
		datasources = datasources == null ? new HashMap<>() : datasources;
		datasources.put(datasourceLinkName, moduleInfo);
	}
	
	
	public HashMap<String, String> getDatasourcesIntegrationFormLinkName() {
		return datasourceVsIntegrationFormLinkName;
	}
	
	public void setDatasourcesIntegrationFormLinkName( HashMap<String, String> datasourceVsIntegrationFormLinkName) {
		this.datasourceVsIntegrationFormLinkName = datasourceVsIntegrationFormLinkName;
	}
	
	
	/**
	 * Creates the map on first use; a datasource maps to one form, the latest one added.
	 */
	public void addToDatasourceIntegrationFormMap(String datasourceLinkName, String formLinkName) {
		datasourceVsIntegrationFormLinkName = datasourceVsIntegrationFormLinkName == null ? new HashMap<>() : datasourceVsIntegrationFormLinkName;
		datasourceVsIntegrationFormLinkName.put(datasourceLinkName, formLinkName);
	}
	
	
	/**
	 * Null both when the map was never created and when the datasource has no form.
	 */
	public String getDatasourceIntegrationFormLinkName(String datasourceLinkName) {
		return datasourceVsIntegrationFormLinkName == null ? null : datasourceVsIntegrationFormLinkName.get(datasourceLinkName);
	}
	
	public boolean hasDatasourceIntegrationForm(String datasourceLinkName) {
		return datasourceVsIntegrationFormLinkName == null ? false : datasourceVsIntegrationFormLinkName.containsKey(datasourceLinkName);
	}
	
	boolean isFromAppIDE = false;
	JSONObject aiFieldsCountObj;
	
	public boolean isFromAppIDE() {  
		return isFromAppIDE;
	}
	
	public void setFromAppIDE(boolean isFromAppIDE) {
		this.isFromAppIDE = isFromAppIDE;
	}
	
	public JSONObject getAIFieldsCountObj() {
		return aiFieldsCountObj;
	}
	
	public void setAIFieldsCountObj(JSONObject aiFieldsCountObj) {
		this.aiFieldsCountObj = aiFieldsCountObj;
	}

	/**
	 * Unlike getUserProfileID, which reads the cached context, this confirms the profile through
	 * hasUserProfile and then rescans the application's user profile entities for an exact name
	 * match. Null when no entity matches or on an exception, which is logged.
	 */
	public Long getUserProfileId(String profileName) {
		try {
			if (hasUserProfile(profileName)) {
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",getOwnerZUID() + "");
				Iterator<Profiles> profilesIterator = zohoCreatorBean.getResource(getAppID()).getUserProfileEntities();
				while (profilesIterator.hasNext()) {
					Profiles profile = profilesIterator.next();
					if(profile.getName().equals(profileName)) {
						return profile.getProfileId();
					}
				}
				return null;
			}
			return null;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred while getting User Profile ID", e);
			logger.log(Level.SEVERE, "Exception occurred while getting User Profile ID - Profile Name - {0}", profileName);
		}
		return null;
	}

	/**
	 * Same as getUserProfileId but scans the customer profile entities after hasPortalProfile
	 * confirms the name.
	 */
	public Long getPortalProfileId(String profileName) {
		try {
			if (hasPortalProfile(profileName)) {
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",getOwnerZUID() + "");
				Iterator<Profiles> profilesIterator = zohoCreatorBean.getResource(getAppID()).getCustomerProfileEntities();
				while (profilesIterator.hasNext()) {
					Profiles profile = profilesIterator.next();
					if(profile.getName().equals(profileName)) {
						return profile.getProfileId();
					}
				}
				return null;
			}
			return null;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception occurred while getting Portal Profile ID", e);
			logger.log(Level.SEVERE, "Exception occurred while getting Portal Profile ID - Profile Name - {0}", profileName);
		}
		return null;
	}
	
	/**
	 * Loads the full app list only while the set is empty; an empty result means the load is
	 * retried on the next call.
	 */
	private void loadAppsList() throws Exception{
		if(otherAppsList.isEmpty()){
			otherAppsList = DelugeUtil.getAllAppsList();
		}
	}
	
	/**
	 * Exact match on the link name, without the underscore-to-hyphen change that getSymbolTable
	 * applies.
	 */
	public boolean isValidApp(String appLinkName) throws Exception{		
		loadAppsList();
		return otherAppsList.contains(appLinkName);
	}
	
	/**
	 * This method and the three that follow return fixed values: false, false, null and null.
	 */
	public boolean isImportFunction() {		
		return false;	
	}
	
	public boolean hasService(String serviceName) {		
		return false;
	}

	
	public SymbolTable getInstanceOfSymbolTable(String serviceName) {		
		
		return null;
	}
	
	public SymbolTable getInstanceOfSymbolTable(Long serviceID) {		
		return null;
	}
}
