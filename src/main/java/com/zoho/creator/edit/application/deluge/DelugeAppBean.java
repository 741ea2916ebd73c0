/*
 * Keeps an in-memory symbol table for one application: forms, views, reports, pages, functions,
 * workflow symbol tables, profiles, roles, sharing rules, blueprints, batch workflows, devices,
 * sections and system components, plus flags that describe the current import or migration run.
 * Most has/get lookups use the same cache-then-load pattern: answer from the local map if the key
 * is there; otherwise, only when getAppID() is non-null, fetch the component from the metadata
 * layer (BeanCreationUtil, DelugeUtil, MetaManagerBeanImpl or a persistence query), store it in
 * the map, and answer from the map again. While the app has no ID, only entries added through the
 * add/set methods are visible. Functions are keyed by their complete name (namespace.name), and an
 * ID-to-name map sends lookups by function ID through that name. Many getters hand back the live
 * maps, so callers that change them change this bean's state.
 */
package com.zoho.creator.edit.application.deluge;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.SharingRules.RuleContext;
import com.zoho.creator.authz.aiservice.bean.Permission;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.bean.workflow.ApprovalBean;
import com.zoho.creator.chain.edit.context.ProfileContext;
import com.zoho.creator.chain.edit.context.RolesUpdateContext;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.dszip.commands.AppComponentDSProcessor;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.execute.CustomFunctionDetail;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.populate.PostDSPopulationHolder;
import com.zoho.creator.deluge.util.DelugeScriptHandler;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.dmo.util.ApplicationWidget;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSpaceBean;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.batchprocess.holder.BatchProcessBean;
import com.zoho.creator.edit.blueprint.bean.BlueprintBean;
import com.zoho.creator.edit.device.bean.AppDeviceBean;
import com.zoho.creator.edit.device.bean.DeviceBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.section.bean.SectionBean;
import com.zoho.creator.edit.systemcomponent.bean.SystemComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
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
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.installation.inmemory.PublishMetaBean;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.page.bean.PresetDSBean;
import com.zoho.deluge.function.FunctionDetailInterface;
import com.zoho.llm_interface.bean.workflow.CustomFunctionBean;
import com.zoho.llm_interface.bean.workflow.CustomScheduleBean;
import com.zoho.llm_interface.bean.workflow.FormScheduleBean;
import com.zoho.llm_interface.bean.workflow.FormWorkflowBean;
import com.zoho.llm_interface.bean.workflow.ReportWorkflowBean;
import com.zoho.workengine.parser.populate.PopulateWorkflow;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

/**
 * Inherits formsByLinkName, formsById, appsList, addForm and the owner/app identity (getOwnerZUID,
 * getAppID, getAppLinkName) from ApplicationBean; every lazy lookup below depends on those
 * inherited values.
 */
public class DelugeAppBean extends ApplicationBean implements SymbolTable 
{
    
    private static final Logger LOGGER = Logger.getLogger(DelugeAppBean.class.getName());
    
    /**
     * Created on first call to getAdlmPublishMetaBean unless a caller sets this public field or
     * calls the setter first.
     */
    public PublishMetaBean adlmPublishMetaBean=null;
    /**
     * Stays null until setVariableStore is called or getVariableStore loads it for a persisted
     * app.
     */
    private ApplicationVariableStore variableStore = null;

    /**
     * Only the owner is set here; the app link name and ID must be supplied later before any lazy
     * lookup can reach the metadata layer.
     */
    public DelugeAppBean(Long ownerZUID)
    {
        setOwnerZUID(ownerZUID);
    }

    /**
     * A null service type is not passed to the setter, so fromServiceType keeps its default of
     * null.
     */
    public DelugeAppBean(Long ownerZUID, Integer fromServiceType)
    {
        setOwnerZUID(ownerZUID);
        if(fromServiceType != null){
			setFromServiceType(fromServiceType);
		}
    }

    public DelugeAppBean(Long ownerZUID,String appLinkName)
    {
        setOwnerZUID(ownerZUID);
        setAppLinkName(appLinkName);
    }

    private boolean isDCMigration = false;

    public boolean isDCMigration() {
        return isDCMigration;
    }

    public void setDCMigration(boolean dCMigration) {
        isDCMigration = dCMigration;
    }

    /**
     * Keyed by device type and filled only through addAppDeviceBean; getAppDeviceBean never loads
     * one on demand, unlike deviceBeanList.
     */
    private final HashMap<Integer, AppDeviceBean> appDeviceBeanList = new HashMap<Integer, AppDeviceBean>();
    
    /**
     * Keyed by device type; getDeviceBean creates and caches an entry on a miss when the app is
     * persisted.
     */
    private final HashMap<Integer, DeviceBean> deviceBeanList = new HashMap<Integer, DeviceBean>();
    
    /**
     * Per device type, the components kept in the inventory space hidden section; each list is
     * created on the first add for that type.
     */
    private final HashMap<Integer, List<Object>> inventorySpaceHiddenSectionCompsList = new HashMap<Integer, List<Object>>();
    
    /**
     * Flat section name to ID map used only by the deprecated addSection/getSectionID pair;
     * device-specific sections are held by each DeviceBean.
     */
    @Deprecated
    protected HashMap<String, Object> sectionList = new HashMap<String, Object>();
    
    /**
     * A list rather than a set, so adding the same name twice stores it twice and isLazyComp does
     * a linear scan.
     */
    private final List<String> lazyLoadComponents = new ArrayList<String>();

    private final List<String> uniqueCompositeFieldFormComponents = new ArrayList<String>();

    /**
     * Passed to BeanCreationUtil.getFormBean by getNView(String), so it decides how much form
     * detail each lazily loaded form carries.
     */
    private boolean loadFormCompDetails = true;

    /**
     * Keyed by the system component TYPE value from the System_Component table.
     */
    private final HashMap<Integer, SystemComponentBean> systemCompsList = new HashMap<Integer, SystemComponentBean>();

    /**
     * Link name to view bean; addViewBean and getViewOrReportBean also record the ID in
     * viewIDVsLinkNameMap, but hasView fills only this map.
     */
    private final HashMap<String, ViewBean> viewsList = new HashMap<String, ViewBean>();
    
    /**
     * View ID to link name, read by getViewOrReportBean(Long) to decide whether an ID belongs to a
     * view.
     */
    private final HashMap<Long, String> viewIDVsLinkNameMap = new HashMap<Long,String>();
        
    private final HashMap<String, ReportBean> reportsList = new HashMap<String, ReportBean>();

    /**
     * Report ID to link name, filled by addReports and getViewOrReportBean but not by hasReports.
     */
    private final HashMap<Long, String> reportIDVsLinkNameMap = new HashMap<Long,String>();

    private final HashMap<Long,DelugeFunctionBean> delugeFunctionBeans = new HashMap<Long,DelugeFunctionBean>();
    
    /**
     * Complete function name to its detail table; keys used in this class include nameSpace,
     * functionName, functionID, workflowID, appLinkName, language, fileID, WFFILE_ID and
     * executeContent.
     */
    private final Hashtable<String, Hashtable<String, Object>> functionsList = new Hashtable<String, Hashtable<String, Object>>();
        
    /**
     * Complete function name to the executable detail object built by getFunctionDetailInterface.
     */
    private final Hashtable<String, FunctionDetailInterface> functionDetailsList = new Hashtable<String, FunctionDetailInterface>();
    
    /**
     * Function ID to complete name; both functionsList and functionDetailsList are reached by ID
     * only through this map.
     */
    private final Hashtable<Long, String> functionIDsList = new Hashtable<Long, String>();
        
	/**
	 * Complete function name to its workflow symbol table; addUserDefinedFuncToDB and
	 * addUserDefinedFuncToFile expect an entry here for the function they populate.
	 */
	private final Hashtable<String, WorkFlowSymbolTable> allWorkflows = new Hashtable<String, WorkFlowSymbolTable>();
    
	/**
	 * Parsed function trees kept for lazy population, keyed by complete function name.
	 */
	private final HashMap<String,CommonTree> userDefFuncDetails = new HashMap<String,CommonTree>();
    
	/**
	 * Names of functions already written by addUserDefinedFuncToDB or addUserDefinedFuncToFile; a
	 * list, so contains is linear.
	 */
	private final List<String> populatedFunc = new ArrayList<String>(); 
    
    private final Hashtable<Long, String> functionIDsVsAppName = new Hashtable<Long, String>(); 
    
    private HashMap<String,HashMap<String,InputStream>> canvasResources = new HashMap<String,HashMap<String,InputStream>>();
    
    /**
     * Workflow type to function detail tables; package-private and replaceable through
     * setLazyappfunction.
     */
    HashMap<Integer,ArrayList<Hashtable<String, Object>>> lazyappfunction = new HashMap<Integer,ArrayList<Hashtable<String, Object>>>(); 
    
    /**
     * App ID to workflow detail tables collected during migration; addToMigrationWorkFlowDetails
     * creates each list on first use.
     */
    private HashMap<Long,ArrayList<Hashtable<String, Object>>> migrationWorkFlowDetails = new HashMap<Long,ArrayList<Hashtable<String, Object>>>();
    
	/**
	 * Null until the first addToAppWorkflows call, so getAppWorkflows may return null and
	 * getAppWorkflow needs a prior add.
	 */
	private HashMap<String, AppWorkflowBean> appWorkflows = null;
	
	/**
	 * Form link name to approval link name to bean; the outer LinkedHashMap keeps forms in
	 * insertion order, the inner maps are Hashtables and keep none.
	 */
	private final Map<String, Map<String, ApprovalBean>> approvalWorkflows = new LinkedHashMap<String, Map<String, ApprovalBean>>();
        
        /**
         * Form link name to blueprint link name to bean; not final, because setBlueprints swaps in
         * a whole new container.
         */
        private Map<String,Map<String,BlueprintBean>> blueprints = new LinkedHashMap<String,Map<String,BlueprintBean>>();
        
		/**
		 * Form link name to batch workflow link name to bean; inner maps are LinkedHashMaps so
		 * sequence order matches iteration order.
		 */
		private final Map<String,Map<String,BatchProcessBean>> batchProcess = new LinkedHashMap<String,Map<String,BatchProcessBean>>();
		
		/**
		 * Containers for the llm_interface workflow, schedule, blueprint and function beans; they
		 * start non-null, and their add methods also rebuild them as HashMaps if they are ever
		 * null.
		 */
		private Map<String,Map<String,com.zoho.llm_interface.bean.blueprint.BlueprintBean>> blueprintBeanMapContainer=new  LinkedHashMap<String,Map<String,com.zoho.llm_interface.bean.blueprint.BlueprintBean>>();		
		private Map<String,Map<String,FormWorkflowBean>> formWorkflowBeanContainer=new  LinkedHashMap<String,Map<String,FormWorkflowBean>>();

		private Map<String,CustomScheduleBean> customScheduleBeanContainer=new  LinkedHashMap<String,CustomScheduleBean>();
		private Map<String,Map<String,FormScheduleBean>> formScheduleBeanContainer=new  LinkedHashMap<String,Map<String,FormScheduleBean>>();
		private Map<String,Map<String,ReportWorkflowBean>> reportWorkflowBeanContainer=new  LinkedHashMap<String,Map<String,ReportWorkflowBean>>();
		private Map<String,CustomFunctionBean> customFunctionBeanContainer=new  LinkedHashMap<String,CustomFunctionBean>();
                
		private boolean isCorpDataMigration = false;
                
        	private boolean isNewWorkflowVersion = false;
        
        private boolean isAdminConsole = false;
    	
	/**
	 * Page link name to page bean; a Hashtable, so looking up a null key throws
	 * NullPointerException.
	 */
	private final Map<String, PageDSBean> newPagesList = new Hashtable<String, PageDSBean>();
  	/**
  	 * Page ID to link name, filled by addNewPages only when the bean has a non-null zcpagesId.
  	 */
  	protected Map<Long, String> newPagesIdList = new HashMap<Long, String>();
   	protected HashMap<String, PresetDSBean> presetsList = new HashMap<String, PresetDSBean>();
	/**
	 * Page link name to page ID; hasPage replaces this map wholesale with a bulk load.
	 */
	protected HashMap<String, Long> pagesList = new HashMap<String, Long>();
	  
	private Map<String, ApplicationWidget> applicationWidgets = new HashMap<String, ApplicationWidget>();
	
	/**
	 * Component type ("form", "view", "report", "page", "chat_agent") to link name to status;
	 * addPageCompLink keeps each link name under at most one type.
	 */
	private final Map<String, Map<String, ComponentMetadataConstants.ComponentStatus>> allPageCompLinksVsStatusInApp = 
			new LinkedHashMap<String, Map<String,ComponentMetadataConstants.ComponentStatus>>();
	
	/**
	 * Profile name to ID only; user and portal profiles keep full ProfileContext objects in the
	 * next two maps.
	 */
	private final Hashtable<String,Long> profilesList = new Hashtable<String,Long>();
	
	private final Hashtable<String,ProfileContext> userProfileList = new Hashtable<String,ProfileContext>();
	
	private final Hashtable<String,ProfileContext> portalProfileList = new Hashtable<String,ProfileContext>();
    
    private final Hashtable<String,RolesUpdateContext> rolesList = new Hashtable<String ,RolesUpdateContext>();
    
    /**
     * Keys are sharingRuleName + "$" + formLinkName, so the same rule name under two forms gives
     * two entries.
     */
    private final Hashtable<String,RuleContext> sharingRulesMap = new Hashtable<String,RuleContext>();
        
    /**
     * LinkedHashMap keeps permissions in the order they were added, keyed by permission name.
     */
    private HashMap<String, Permission> permissionBeans = new LinkedHashMap<String, Permission>();
        
    /**
     * Raw-typed and null until setConnections or setConnection; setConnection fills it with
     * ConnectionInfo values.
     */
    private HashMap connections;
    
    private HashMap<String,ServiceModuleInfo> dataSources;
    
    private HashMap<String,ConnectorInfo> connectors;
    
    /**
     * Null until the first addToDatasourceIntegrationFormMap; the readers below check for null.
     */
    private HashMap<String,String> datasourceVsIntegrationFormLinkName;
    
    private AppDSContext appDSContext;
	
    private final  Hashtable<String,Object> dsMeta = new Hashtable<String,Object>();
    
    private Integer fromServiceType;
    
    private boolean dsCompatibilityFlag;
    
    private boolean isDSCompatibilityUserAccepted;
    
    private boolean isFromAppImportDs = false;

    private boolean isZipDSImport = false;
	
    private boolean hasZohoAdminUser = false;
    
    private boolean isAutoLinkNameRequired = false;    
    
    private boolean isFormDuplication = false;
    
    private String appBlueprintVersion = null;

    /**
     * Loaded in one go by loadAppsList the first time isValidApp finds it empty.
     */
    private HashSet<String> otherAppsList = new HashSet<>();
    
    /**
     * Integer property key to an arbitrary value; isNewShareApp reads its flag from here.
     */
    private final HashMap<Integer, Object> appProperties = new HashMap<>();
    
    
    private final HashMap<String, String> ignoredList = new HashMap<String, String>();
	
	@Override
	public boolean hasForm(String formLinkName) {
		if(formsByLinkName.containsKey(formLinkName)){
			return true;
		}
				
		if(getAppID() != null ){
	       	Long zuid = getOwnerZUID();
			try {
	       		BeanCreationUtil.getFormDetails(zuid.toString(),getAppLinkName(),formLinkName,null);
	       		
	       	} catch (Exception metaExcep) {
	       		LOGGER.log(Level.SEVERE, "Exception in checking form presence for appLinkName-{0}, formLinkName-{1}, ZUID-{2} ::: EXCEPTION :::: {3}", new Object[] {getAppLinkName(),formLinkName,zuid != null ? zuid.toString() : "null" , metaExcep});
	       		return false;
			}
	       	FormBean frmSymbolTable;
			try {
				frmSymbolTable = (FormBean)BeanCreationUtil.getFormBean(getOwnerZUID().toString(), this, formLinkName,null, true, false);
				addNView((DelugeFormBean)frmSymbolTable);
			} catch (Exception beanEx) {
	    		LOGGER.log(Level.SEVERE, "Exception in getting formBean in DelugeAppBean.hasForm for formLinkName-{0} & appLinkName-{1}.",new Object[]{formLinkName, getAppLinkName()});
	    		LOGGER.log(Level.SEVERE, "Exception in getting formBean in DelugeAppBean.hasForm is-", beanEx);
	    		throw new ApplicationException("genericContactSupportErr");
	    	}
		}
		// Checked again because addNView registers the form under the bean's own link name, which
		// must match the requested one for this to be true.
		return formsByLinkName.containsKey(formLinkName);
	}

	/**
	 * Profile lookup that caches only the profile ID. A missing profile returns false without
	 * caching anything; any other exception is logged at INFO and the method falls through to the
	 * map check, which then gives false.
	 */
	public boolean hasProfile(String profileName) {
		
		if(profilesList.containsKey(profileName)){
			return true;
		}
		
		if(getAppID() != null ){
					
			try{
						
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", ""+getOwnerZUID());
			Profiles profile = zohoCreatorBean.getResource(getAppID()).getProfileEntity(profileName);
			
			if(profile == null) {
				return false;
			}
			addProfile(profileName, profile.getProfileId());
			} catch(Exception  ex){
				LOGGER.log(Level.INFO, "Error while fetching profileDetail");
			}
		}
		
		return profilesList.containsKey(profileName);
	}
	
	/**
	 * Loads the profile through the owner's resource bean and caches a full ProfileContext. A null
	 * description becomes an empty string, and a present one is converted from bytes with
	 * AppScriptUtil.
	 */
	public boolean hasUserProfile(String profileName) {
		
		if(userProfileList.containsKey(profileName)){
			return true;
		}
		
		if(getAppID() != null ){
					
			try{
						
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", ""+getOwnerZUID());
			Profiles profile = zohoCreatorBean.getResource(getAppID()).getProfileEntity(profileName);
			
			if(profile == null) {
				return false;
			}
			
			ProfileContext profileContext=new ProfileContext();
		
			profileContext.setProfileName(profile.getName());
			profileContext.setName(profile.getName());
			profileContext.setLinkName(profile.getLinkName());
			profileContext.setProfileId(profile.getProfileId());
			profileContext.setType(profile.getType());
			profileContext.setProfileStatus(profile.getStatus());
			profileContext.setDescription(profile.getDescription()==null?"":AppScriptUtil.byteToStringUTFSupport(profile.getDescription()));
			
			addUserProfile(profileContext);
			} catch(Exception  ex){
				LOGGER.log(Level.INFO, "Error while fetching profileDetail");
			}
		}
		// addUserProfile keys the context by getName(), which is the profile's name, so this
		// matches only when profileName equals that stored name.
		return userProfileList.containsKey(profileName);
	}
	
	/**
	 * Same load-and-cache steps as hasUserProfile, using the same getProfileEntity lookup, but the
	 * result goes into portalProfileList.
	 */
	public boolean hasPortalProfile(String profileName) {
		
		if(portalProfileList.containsKey(profileName)){
			return true;
		}
		
		if(getAppID() != null ){
					
			try{
						
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", ""+getOwnerZUID());
			Profiles profile = zohoCreatorBean.getResource(getAppID()).getProfileEntity(profileName);
			
			if(profile == null) {
				return false;
			}
			
			ProfileContext profileContext=new ProfileContext();
		
			profileContext.setProfileName(profile.getName());
			profileContext.setName(profile.getName());
			profileContext.setLinkName(profile.getLinkName());
			profileContext.setProfileId(profile.getProfileId());
			profileContext.setType(profile.getType());
			profileContext.setProfileStatus(profile.getStatus());
			profileContext.setDescription(profile.getDescription()==null?"":AppScriptUtil.byteToStringUTFSupport(profile.getDescription()));
			
			addPortalProfile(profileContext);
			} catch(Exception  ex){
				LOGGER.log(Level.INFO, "Error while fetching profileDetail");
			}
		}
		return portalProfileList.containsKey(profileName);
	}
	
			
	/**
	 * A second call with the same name replaces the stored ID.
	 */
	public void addProfile(String profileName,Long profileID) throws Exception{
		
		profilesList.put(profileName,profileID);
	}
	
	/**
	 * Goes through hasProfile, so a miss on a persisted app may query the metadata layer before
	 * returning null.
	 */
	public Long getProfileID(String profileName){
		
		if(hasProfile(profileName)){
			return (Long)profilesList.get(profileName);
		}
			
		return null;
	}
	
	/**
	 * Keyed by getName(), not getProfileName(); both are set to the profile name when
	 * hasUserProfile builds the context.
	 */
	public void addUserProfile(ProfileContext profileContext){
		
		userProfileList.put(profileContext.getName(),profileContext);
	}
	
	/**
	 * Reads the ID from the cached context, which hasUserProfile may load first; compare
	 * getUserProfileId, which rescans the entities.
	 */
	public Long getUserProfileID(String profileName){
		
		if(hasUserProfile(profileName)){
			return (userProfileList.get(profileName)).getProfileId();
		}
		
		return null;
	}
	
	public void addPortalProfile(ProfileContext profileContext){
		
		portalProfileList.put(profileContext.getName(),profileContext);
	}
	
	public Long getPortalProfileID(String profileName){
		
		if(hasPortalProfile(profileName)){
			return (portalProfileList.get(profileName)).getProfileId();
		}
		
		return null;
	}
		
	@Override
	public Long getRoleID(String roleName){
		
		if(hasRole(roleName)){
			return (rolesList.get(roleName)).getRoleId();
		}
			
		return null;
	}
	
	public RolesUpdateContext getRole(String roleName){
		
		if(hasRole(roleName)){
			return (rolesList.get(roleName));
		}
			
		return null;
	}
	
		
	/**
	 * Returns null when hasSharingRule cannot find or load the rule.
	 */
	public Long getSharingRuleId(String sharingRuleName,String formLinkName) {
      
        RuleContext ruleContext=getSharingrule(sharingRuleName,formLinkName);
        if(ruleContext!=null) {
            return ruleContext.getRuleId();
        }
        else {
            return null;
        }
		
	}
    
    /**
     * The lookup key must be built the same way hasSharingRule builds it, or the check and the
     * read would not match.
     */
    public RuleContext getSharingrule(String sharingRuleName,String formLinkName) {
        
	if(hasSharingRule(sharingRuleName,formLinkName)){
	    
	    String combinedKey = sharingRuleName + "$" +formLinkName;
	    return sharingRulesMap.get(combinedKey);
	}
		
	return null;
    }

   /**
    * Exact match on the complete function name, with no lazy load; "ns.fn" and "fn" are different
    * keys.
    */
   public boolean isFuncNamePresent(String functionName) {
	return functionsList.containsKey(functionName);  
   }
	
	/**
	 * Role lookup. For a persisted app it loads the Roles entity and copies it into a
	 * RolesUpdateContext marked CREATE, setting the role ID through both addRoleId and setRoleId,
	 * the parent ID, the byte-converted description and the peer data-sharing flag. Exceptions are
	 * logged at INFO and the method falls back to the map check.
	 */
	public boolean hasRole(String roleName){
		
		if(rolesList.containsKey(roleName)){
			return true;
		}
		
		if(getAppID() != null){
				
				try{
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", ""+getOwnerZUID());
					Roles role = zohoCreatorBean.getResource(getAppID()).getRoleEntity(roleName);
					
			        	   if(role == null) {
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
					} catch(Exception  ex){
					LOGGER.log(Level.INFO, "Error while fetching roleDetail");
				}
			}		
		
		return rolesList.containsKey(roleName);
	}


    @Deprecated
	public boolean isRootRole(String roleName){
		if(rolesList.containsKey(roleName)){
			RolesUpdateContext roleBean = (RolesUpdateContext)rolesList.get(roleName);
			return roleBean != null && getAppID() != null && roleBean.getParentRoleId() == null ;
		}
		return false;
	}
	
	
	/**
	 * Keyed by the context's name; adding the same name again replaces the earlier context.
	 */
	public void addRole(RolesUpdateContext roleBean){
		rolesList.put(roleBean.getName(), roleBean);	
	}
	
        
    /**
     * Sharing rule lookup by rule name within one form. For a persisted app it walks every form
     * entity of the app, and for the one whose page component name equals formLinkName it gathers
     * that form's sharing rule entities. It returns false at once when none of them has the name;
     * otherwise it converts the first match and caches it under the combined key. Exceptions are
     * logged and the method falls back to the map check.
     */
    public boolean hasSharingRule(String sharingRuleName, String formLinkName) {
    
        String combinedKey = sharingRuleName + "$" + formLinkName;
        if (sharingRulesMap.containsKey(combinedKey)) {
            return true;
        }

        if (getAppID() != null) {
            try {
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                ZCApplication zcApp = mmb.getApplication(getAppID());
                List<Sharing_Rules> rulesList = new ArrayList<>();

                for (Form f : zcApp.getFormEntitiesList()) {
                    if (zcApp.getPageComponentName(f.getFormId()).equals(formLinkName)) {
                        mmb.getComponent(f.getFormId(), true).getSharingRuleEntities().forEachRemaining(rulesList::add);
                        if (rulesList.stream().noneMatch(rule -> rule.getRuleName().equals(sharingRuleName))) {
							return false;
						}
                        // findFirst().get() always finds a value here, because noneMatch has just
                        // returned false for the same predicate.
                        Sharing_Rules sharingRule = rulesList.stream()
                                .filter(rule -> rule.getRuleName().equals(sharingRuleName))
                                .findFirst().get();
                        RuleContext ruleContext = getRuleContext(sharingRule);
                        addSharingRule(combinedKey,ruleContext);
                    }
                }

            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Error while fetching SharingRule", ex);
            }
        }
        return sharingRulesMap.containsKey(combinedKey);
    }

    /**
     * Copies the persisted rule's IDs, name, page component ID, permission type and
     * share-from/share-to IDs and types into a RuleContext; the rule type is always set to the
     * string "1".
     */
    private static RuleContext getRuleContext(Sharing_Rules sharingRule) {
        RuleContext ruleContext = new RuleContext();
        ruleContext.setRuleId(sharingRule.getSharingRuleId());
        ruleContext.setRuleName(sharingRule.getRuleName());
        ruleContext.setPageCompId(sharingRule.getPageComponentId());
        ruleContext.setLevelOfAccess(sharingRule.getPermissionType());
        ruleContext.setSharedFromType(sharingRule.getShareFromIdBean().getType().toString());
        ruleContext.setSharedFromId(sharingRule.getShareFromId());
        ruleContext.setSharedToType(sharingRule.getShareToIdBean().getType().toString());
        ruleContext.setSharedToId(sharingRule.getShareToId());
        ruleContext.setRuleType("1");
        return ruleContext;
    }

    /**
     * The caller supplies the full key, so it must use the name$form format for getSharingrule and
     * hasSharingRule to find the entry.
     */
    public void addSharingRule(String sharingRuleKey, RuleContext sharingRuleContext) {
        sharingRulesMap.put(sharingRuleKey, sharingRuleContext);
    }

	public void addWorkflowSymbolTable(String completeFuncName, WorkFlowSymbolTable wfSymTable) {
		allWorkflows.put(completeFuncName,wfSymTable);
	}

	@Override
	public WorkFlowSymbolTable getWorkflowSymbolTable(String completeFuncName) {
		return (WorkFlowSymbolTable)allWorkflows.get(completeFuncName);
	}
	
    public boolean hasWorkflowSymbolTable(String completeFuncName){
	    return allWorkflows.containsKey(completeFuncName);
	}
	
    /**
     * Bulk-loads every page of the app with DelugeUtil.getPages the first time the map is empty
     * and the app is persisted. A page added through addPage before the first call makes the map
     * non-empty and stops that bulk load from happening.
     */
    public boolean hasPage(String pageLinkName) {
        
        if (pagesList.isEmpty() && getAppID() != null) {
            pagesList = DelugeUtil.getPages(getAppLinkName());
        }
        
        return pagesList.containsKey(pageLinkName);
    }
    
	    public HashMap<String, Long> getPagesList() {
	        return pagesList;
	    }

	    /**
	     * Replaces the whole map, so the next hasPage call sees only the supplied entries unless
	     * the map is empty.
	     */
	    public void setPagesList(HashMap<String, Long> pagesList) {
	        this.pagesList = pagesList;
	    }

	    public void addPage(String pageName, Long pageID) {
	        pagesList.put(pageName, pageID);
	    }

	    /**
	     * Goes through hasPage, so it may trigger the bulk load.
	     */
	    public Long getPageID(String pageName) {
	        if(hasPage(pageName)){
	            return (Long)pagesList.get(pageName);
	            }
	        
	        return null;
	        }
	    
	
	/**
	 * Lazily fills the component map from the database when it is empty and the app is persisted.
	 * A DataAccessException is logged, and the map is returned as it stands, possibly empty.
	 */
	public Map<String, Map<String, ComponentMetadataConstants.ComponentStatus>> getAllPageCompLinksVsStatusInApp() {
		if (allPageCompLinksVsStatusInApp.isEmpty() && getAppID() != null) {
			try {
				populateAllPageCompLinksFromDB(getAppID());
			} catch (DataAccessException e) {
				LOGGER.log(
						Level.SEVERE,
						"Failed to lazy-load page component links for appId: {0}",
						new Object[] { getAppID(), e });
			}
		}
		return allPageCompLinksVsStatusInApp;
	}

	/**
	 * Returns null for a type with no entries; the keys are the type strings set in
	 * populateAllPageCompLinksFromDB.
	 */
	public Map<String, ComponentMetadataConstants.ComponentStatus> getPageCompLinkVsStatusByType(String compType) {
		return (Map<String, ComponentMetadataConstants.ComponentStatus>) getAllPageCompLinksVsStatusInApp().get(compType);
	}

	/**
	 * Linear search over the type maps that returns the first one holding the link name; calling
	 * it may trigger the lazy database load.
	 */
	private Map<String, ComponentMetadataConstants.ComponentStatus> findCompTypeMapForComp(
			String compLinkName) {
		for (Map<String, ComponentMetadataConstants.ComponentStatus> compTypeMap : getAllPageCompLinksVsStatusInApp()
				.values()) {
			if (compTypeMap.containsKey(compLinkName)) {
				return compTypeMap;
			}
		}
		return null;
	}

	/**
	 * Unlike the other lookups, an unknown link name throws instead of returning null.
	 */
	public ComponentMetadataConstants.ComponentStatus getPageCompStatus(String compLinkName) throws Exception {
		Map<String, ComponentMetadataConstants.ComponentStatus> compTypeMap = findCompTypeMapForComp(compLinkName);
		if (compTypeMap != null) {
			return compTypeMap.get(compLinkName);
		}
		throw new Exception("Component with link name '" + compLinkName + "' not found in any category in the app.");
	}

	/**
	 * Ignores a link name that already exists under any type, including a different one, and
	 * leaves its status unchanged; use updatePageCompStatus to change a status. The existence
	 * check runs the lazy load first, so database entries are in place before the new one is
	 * added.
	 */
	public void addPageCompLink(String compType, String compLinkName, ComponentMetadataConstants.ComponentStatus status) {
		if (!hasPageCompInApp(compLinkName)) {
			allPageCompLinksVsStatusInApp
				.computeIfAbsent(compType, k -> new LinkedHashMap<String, ComponentMetadataConstants.ComponentStatus>())
				.put(compLinkName, status);
		}
	}

	public boolean hasPageCompInApp(String compLinkName) {
		return findCompTypeMapForComp(compLinkName) != null;
	}

	/**
	 * Does nothing when the link name is not in any type map.
	 */
	public void updatePageCompStatus(String compLinkName, ComponentMetadataConstants.ComponentStatus status) {
		Map<String, ComponentMetadataConstants.ComponentStatus> compTypeMap = findCompTypeMapForComp(compLinkName);
		if (compTypeMap != null) {
			compTypeMap.put(compLinkName, status);
		}
	}


	/**
	 * Rebuilds the component map from one query: Page_Component rows for this app, filtered by the
	 * IS_SYSTEM_COMPONENT criterion, joined to Form, AppCreator_Views, AppCreator_Reports, ZCPages
	 * and Chat_Component wherever the type table's ID column equals PAGE_COMPONENT_ID. The map is
	 * cleared first, so entries added earlier through addPageCompLink are dropped.
	 */
	public void populateAllPageCompLinksFromDB(Long appId) throws DataAccessException {
		allPageCompLinksVsStatusInApp.clear();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
		selectQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
		selectQuery.addSelectColumn(new Column("Page_Component", "IS_SYSTEM_COMPONENT"));
		selectQuery.addSelectColumn(new Column("Form", "FORM_ID"));
		selectQuery.addSelectColumn(new Column("AppCreator_Views", "VIEW_ID"));
		selectQuery.addSelectColumn(new Column("AppCreator_Reports", "ZC_REPORT_ID"));
		selectQuery.addSelectColumn(new Column("ZCPages", "ZCPAGES_ID"));
		selectQuery.addSelectColumn(new Column("Chat_Component", "CHAT_COMPONENT_ID"));
		selectQuery.addJoin(new Join("Page_Component", "Form",
				new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, 1));
		selectQuery.addJoin(new Join("Page_Component", "AppCreator_Views",
				new String[] { "PAGE_COMPONENT_ID" }, new String[] { "VIEW_ID" }, 1));
		selectQuery.addJoin(new Join("Page_Component", "AppCreator_Reports",
				new String[] { "PAGE_COMPONENT_ID" }, new String[] { "ZC_REPORT_ID" }, 1));
		selectQuery.addJoin(new Join("Page_Component", "ZCPages",
				new String[] { "PAGE_COMPONENT_ID" }, new String[] { "ZCPAGES_ID" }, 1));
		selectQuery.addJoin(new Join("Page_Component", "Chat_Component",
				new String[] { "PAGE_COMPONENT_ID" }, new String[] { "CHAT_COMPONENT_ID" }, 1));
		
		Criteria criteria = ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"),
				appId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0));
		selectQuery.setCriteria(criteria);

		DataObject dataObject = PopulationUtil.getPersistence().get(selectQuery);
		Iterator<Row> pageCompRows = dataObject.getRows("Page_Component");
		// Reset on every row so a type from the previous row is never carried over.
		String compType = null;
		while (pageCompRows.hasNext()) {
			Row pageCompRow = pageCompRows.next();
			Long pageCompId = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
			String compLinkName = (String) pageCompRow.get("COMPONENT_NAME");
			compType = null;
			// The type is chosen by which joined table has a row with this component ID, tested in
			// the order form, view, report, page, chat_agent; for example, ID 42 with a Form row
			// whose FORM_ID is 42 becomes "form" and the later tables are not checked.
			if (dataObject.getRow("Form", ZCCriteria.get(new Column("Form", "FORM_ID"), pageCompId, 0)) != null) {
				compType = "form";
			} else if (dataObject.getRow("AppCreator_Views",ZCCriteria.get(new Column("AppCreator_Views", "VIEW_ID"), pageCompId, 0)) != null) {
				compType = "view";
			} else if (dataObject.getRow("AppCreator_Reports",ZCCriteria.get(new Column("AppCreator_Reports", "ZC_REPORT_ID"), pageCompId, 0)) != null) {
				compType = "report";
			} else if (dataObject.getRow("ZCPages",ZCCriteria.get(new Column("ZCPages", "ZCPAGES_ID"), pageCompId, 0)) != null) {
				compType = "page";
			} else if (dataObject.getRow("Chat_Component",ZCCriteria.get(new Column("Chat_Component", "CHAT_COMPONENT_ID"), pageCompId, 0)) != null) {
				compType = "chat_agent";
			}
			// A component with no matching type table row is logged and left out of the map.
			if(compType == null){
				LOGGER.log(Level.SEVERE, "Skipping page component with no matching category \u00e2\u0080\u0094 pageCompId: {0}, linkName: {1}, appId: {2}",
						new Object[]{pageCompId, compLinkName, appId});
				continue;
			}
			// Every component loaded here starts with status NONE; a link name repeated within one
			// type keeps only the last row.
			allPageCompLinksVsStatusInApp
					.computeIfAbsent(compType, k -> new LinkedHashMap<String, ComponentMetadataConstants.ComponentStatus>())
					.put(compLinkName, ComponentMetadataConstants.ComponentStatus.NONE);
		}
	}
	
	/**
	 * Loads every System_Component row of the app into a SystemComponentBean. It throws when the
	 * app has no ID, and it skips types already cached, so beans added earlier are not
	 * overwritten.
	 */
	public void fillSystemComponentBeansFromDB() throws Exception {
		Long appId = getAppID();
		if(appId == null){
			throw new Exception("App ID cannot be null to fetch system components.");
		}
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQueryImpl sysCompQuery = new SelectQueryImpl(new Table("System_Component"));
		sysCompQuery.addSelectColumn(new Column("System_Component", "*"));
		sysCompQuery.setCriteria(ZCCriteria.get(new Column("System_Component", "APPLICATION_ID"), appId, 0));
    	DataObject sysCompDO =pers.get(sysCompQuery);
    	Iterator<Row> rows = sysCompDO.getRows("System_Component");
		while(rows != null && rows.hasNext()) {
			Row row = rows.next();
			int type = row.getInt("TYPE");
			if(this.getSystemComponentBeans().containsKey(type)){
				continue;
			}
			SystemComponentBean bean=SystemComponentBean.getInstance(this);
			bean.setApplicationId(appId);
			bean.setType(type);
			bean.setDisplayName(row.getString("DISPLAY_NAME"));
			bean.setLinkName(row.getString("LINK_NAME"));
			this.addSystemComponentBean(bean);
		}
	}
	
	@Deprecated
	public void addSection(String sectionName,Object sectionID){
	    
		sectionList.put(sectionName, sectionID);
	}
       
       
       @Deprecated
	public Object getSectionID(String sectionName){
		
		if(sectionList.containsKey(sectionName)){
			return sectionList.get(sectionName);
		}
		
		return null;
	}
       
       /**
        * Sends the section to the DeviceBean for the section's own device type.
        */
       public void addSection(SectionBean devSectionBean) {
	    	   addSections(devSectionBean.getDeviceType(), devSectionBean);
       }
       
	/**
	 * Sections are dropped without notice when getDeviceBean returns null, which for an app
	 * without an ID means no DeviceBean was added for that type.
	 */
	public void addSections(Integer deviceType, SectionBean... devSectionBeans) {
		DeviceBean devBean = getDeviceBean(deviceType);
		if (devBean != null) {
			for (SectionBean each : devSectionBeans) {
				devBean.addSection(each);
			}
		}
	}
	
	/**
	 * getDeviceBean may create and cache the DeviceBean for a persisted app before the section is
	 * looked up.
	 */
	public SectionBean getSection(String sectionLinkName, int deviceType) {
		DeviceBean devBean = getDeviceBean(deviceType);
		if (devBean != null) {
			return devBean.getSection(sectionLinkName);
		}

		return null;
	}
    
	public Object getSectionID(Integer deviceType, String sectionLinkNameName) {
		DeviceBean devBean = getDeviceBean(deviceType);
		if (devBean != null) {
			return devBean.getSectionID(sectionLinkNameName);
		}

		return null;
	}
	
	public boolean hasAppSection(String sectionLinkName, int deviceType) {
		DeviceBean devBean = getDeviceBean(deviceType);
		return devBean != null && devBean.hasAppSection(sectionLinkName);
	}
	
	/**
	 * Keyed by the bean's public deviceType field; adding a second bean for the same type replaces
	 * the first.
	 */
	public void addDeviceBean(DeviceBean obj){
		deviceBeanList.put(obj.deviceType, obj);
    	}
	
	/**
	 * On a cache miss for a persisted app, builds the DeviceBean, sets its appDeviceConfigID from
	 * ZohoCreatorUtil and caches it. If getInstance succeeds but the config ID lookup throws, the
	 * bean that was built is still returned but not cached, so the next call tries again.
	 */
	public DeviceBean getDeviceBean(Integer deviceType){
		DeviceBean deviceBean = null;
	        if (deviceBeanList.containsKey(deviceType)) {
	            deviceBean = deviceBeanList.get(deviceType);
	        } else if (getAppID() != null) {
	            try {
	               deviceBean = DeviceBean.getInstance(deviceType, this);
	               deviceBean.appDeviceConfigID = ZohoCreatorUtil.getDeviceConfigId(getAppID(),deviceType);
	               addDeviceBean(deviceBean);
	            } catch (Exception ex) {
	                LOGGER.log(Level.INFO, "ERROR WHILE GETTING DEVICE DETAILS");
	            }
	        }
	        return deviceBean;
	}
	
	public void addAppDeviceBean(AppDeviceBean obj){
		appDeviceBeanList.put(obj.deviceType, obj);
	}
	
	/**
	 * No lazy load; returns null for any device type not added through addAppDeviceBean.
	 */
	public AppDeviceBean getAppDeviceBean(Integer deviceType){
		AppDeviceBean appDeviceBean = null;
	        if (appDeviceBeanList.containsKey(deviceType)) {
	            appDeviceBean = appDeviceBeanList.get(deviceType);
	        } 
	        return appDeviceBean;
	}
	
	public void addAppDeviceSpace(AppDeviceSpaceBean appDeviceSpaceBean) {
		addAppDeviceSpaces(appDeviceSpaceBean.getDeviceType(), appDeviceSpaceBean);
	}
	
	/**
	 * Spaces are dropped without notice when no AppDeviceBean exists for the device type.
	 */
	public void addAppDeviceSpaces(Integer deviceType, AppDeviceSpaceBean... appDeviceSpaceBeans){
		AppDeviceBean appDevBean = getAppDeviceBean(deviceType);
		if (appDevBean != null) {
			for (AppDeviceSpaceBean each : appDeviceSpaceBeans) {
				appDevBean.addAppDeviceSpace(each);
			}
		}
	}
	
	/**
	 * Returns the live map, so changes made by callers change this bean's state.
	 */
	public HashMap<Integer, SystemComponentBean> getSystemComponentBeans() {
		return systemCompsList;
	}
	
	/**
	 * On a miss for a persisted app, creates a SystemComponentBean from this app bean and caches
	 * it under the type that bean reports, which need not be the requested type; the final map
	 * check decides the answer. Exceptions are logged at INFO.
	 */
	public boolean hasSystemComponent(Integer systemComponentType) {
		if(systemCompsList.containsKey(systemComponentType)){
			return true;
		}
		
		if(getAppID()!=null){
			try{
				  SystemComponentBean systemComponentBean = SystemComponentBean.getInstance(this);
				  systemCompsList.put(systemComponentBean.getType(), systemComponentBean);
			}catch(Exception e){
				LOGGER.log(Level.INFO, "ERROR WHILE GETTING SYSTEM COMP DETAILS");
			}
		}
		
		return systemCompsList.containsKey(systemComponentType);
	}
	
	public SystemComponentBean getSystemComponentBean(Integer systemComponentType){
		if(hasSystemComponent(systemComponentType)){
			return systemCompsList.get(systemComponentType);
		}
		return null;
	}
	
	public void addSystemComponentBean(SystemComponentBean systemComponentBean){
		systemCompsList.put(systemComponentBean.getType(), systemComponentBean);
	}
	
	/**
	 * Appends with no duplicate check; callers can test isCompAlreadyMappedInInventorySpaceSection
	 * first.
	 */
	public void addUnmappedCompToInventorySpaceSection(int deviceType,Object bean){
		if(getUnmappedCompsInInventorySpaceSection(deviceType) == null){
			inventorySpaceHiddenSectionCompsList.put(deviceType, new LinkedList<Object>());
		}
		inventorySpaceHiddenSectionCompsList.get(deviceType).add(bean);
	}
	
	public List<Object> getUnmappedCompsInInventorySpaceSection(int deviceType){
		return inventorySpaceHiddenSectionCompsList.get(deviceType);
	}


	/**
	 * Compares by link name only, across bean kinds, so a form and a view with the same link name
	 * count as the same component. A bean whose kind getCompLinkName does not handle, or whose
	 * link name is null, always gives false.
	 */
	public boolean isCompAlreadyMappedInInventorySpaceSection (int deviceType, Object bean) {

		List<Object> comps = getUnmappedCompsInInventorySpaceSection(deviceType);
		if (comps == null) {
			return false;
		}

		String linkName = getCompLinkName(bean);
		if (linkName == null) {
			return false;
		}

		for (Object comp : comps) {
			if (linkName.equals(getCompLinkName(comp))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Supports FormBean, ViewBean, ReportBean and PageDSBean, tested in that order; any other
	 * object, or null, gives null.
	 */
	public static String getCompLinkName (Object bean) {
		
		if (bean instanceof FormBean) {
			return ((FormBean) bean).getFormLinkName();
		}
		
		if (bean instanceof ViewBean) {
			return ((ViewBean) bean).getViewLinkName();
		}
		
		if (bean instanceof ReportBean) {
			return ((ReportBean) bean).getReportLinkName();
		}
		
		if (bean instanceof PageDSBean) {
			return ((PageDSBean) bean).getPageLinkName();
		}
		
		return null;
	}
    
	public HashMap<String, ViewBean> getViewsLists(){
	    return viewsList;
	}
		
    /**
     * View lookup. For a persisted app it loads the bean with BeanCreationUtil.getViewBean and
     * caches it under the bean's own link name; a null bean gives false, and exceptions are
     * discarded without logging, leaving the final check to return false. Only viewsList is filled
     * here, not viewIDVsLinkNameMap.
     */
    public boolean hasView(String viewLinkName){
	
	if(viewsList.containsKey(viewLinkName)){
		return true;
	}
	
	if(getAppID() != null ){
					
			try{
				ViewBean viewBean = BeanCreationUtil.getViewBean(getAppLinkName(),viewLinkName);
				if(viewBean == null){
					return false;
				}
				viewsList.put(viewBean.getViewLinkName(),viewBean);			
			} catch(Exception  ex){
			}
		}
	
	return viewsList.containsKey(viewLinkName);

     }
    
	/**
	 * Goes through hasView, so it may load the view.
	 */
	public ViewBean getViewBean(String viewLinkName){
		
		if(hasView(viewLinkName)){
			return (ViewBean)viewsList.get(viewLinkName);
		}
		
		return null;
	}
	
	/**
	 * No lazy load: the view must already be cached, since an unknown name makes the cast null and
	 * the getViewID call throws NullPointerException.
	 */
	public Object getViewID(String viewName){
	    return ((ViewBean)viewsList.get(viewName)).getViewID();
	}
	
	@Override
	public DelugeFormBean getNView(Long formID) throws Exception{
	    if(formsById.containsKey(formID)) {
		return (DelugeFormBean)formsById.get(formID);
	    }
	    DelugeFormBean formBean = (DelugeFormBean)BeanCreationUtil.getFormBean(getOwnerZUID().toString(), getAppLinkName(),formID,true,false);
	    if(!getAppLinkName().equals(formBean.getAppBean().getAppLinkName())) {
                LOGGER.log(Level.SEVERE,"Other App formBean added to Current appBean :::: appBean - currentAppId = {0} :: currentAppLinkName = {1} :::: formBean - formID = {2} :: formLinkName = {3} :: otherAppId = {4} :: otherAppLinkName = {5}", new Object[] {getAppID(), getAppLinkName(), formBean.getFormID(), formBean.getFormLinkName(), formBean.getAppID(), formBean.getAppBean().getAppLinkName()});
            }
	    addNView(formBean);
	    return formBean;
	}
	@Override
	public DelugeFormBean getNView(String formLinkName) throws Exception {
	    if(formsByLinkName.containsKey(formLinkName)) {
		return (DelugeFormBean)formsByLinkName.get(formLinkName);
	    }
	    DelugeFormBean formBean = (DelugeFormBean)BeanCreationUtil.getFormBean(getOwnerZUID().toString(), this, formLinkName,null,getLoadFormCompDetails(),false);
	    addNView(formBean);
	    return formBean;
	}
	
	/**
	 * Delegates to the inherited addForm, which hasForm and the getNView methods rely on to fill
	 * formsByLinkName and formsById.
	 */
	public void addNView(DelugeFormBean formSymbolTable){
		addForm(formSymbolTable);
	}

	/**
	 * Stores the detail under its complete name, for example namespace "util" and name "sum" give
	 * "util.sum". The ID mapping is recorded only when the function name is non-null.
	 */
	public void addFunctionDetail(FunctionDetailInterface functionDetails){
		String nameSpace = functionDetails.getNameSpace();
		String functionName = functionDetails.getFunctionName();
		functionName =getCompleteFuncName(functionName, nameSpace);
		functionDetailsList.put(functionName, functionDetails);
		if(functionDetails.getFunctionName()!=null){
		    functionIDsList.put(functionDetails.getFunctionId(), functionName);
	    }
	}
	
	 public void addFunctionBean(DelugeFunctionBean delugeFunctionBean){
		 delugeFunctionBeans.put(delugeFunctionBean.getFunctionID(), delugeFunctionBean);
		}
		public HashMap<Long, DelugeFunctionBean> getFunctionBeans(){
			return delugeFunctionBeans;
		}
	
	/**
	 * Registers a function detail table under its complete name. When the table has no functionID
	 * and the app is persisted, it looks the ID up with DelugeUtil and writes it into the caller's
	 * table; a lookup failure is rethrown as a RuntimeException. The ID to name entry is added
	 * only when an ID is present at the end.
	 */
	public void addFunction(Hashtable<String, Object> functionDetails){
	    String nameSpace = (String)functionDetails.get("nameSpace");
	    String functionName = (String)functionDetails.get("functionName");
	    if(!functionDetails.containsKey("functionID") && getAppID()!=null){
			Hashtable<String, Object> functionDetailswithId=null;
			try {
				functionDetailswithId = DelugeUtil.populateUserDefinedFunctionDetails(getAppID(), functionName,nameSpace);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			if(functionDetailswithId != null && functionDetailswithId.containsKey("functionID")){
				functionDetails.put("functionID", functionDetailswithId.get("functionID"));
			}
	    }
	    functionName = getCompleteFuncName(functionName, nameSpace);
	    functionsList.put(functionName, functionDetails);
	    if(functionDetails.containsKey("functionID")) {
		functionIDsList.put((Long)functionDetails.get("functionID"), functionName);
	    }
	}
	
	/**
	 * A null or blank namespace leaves the name unchanged; "util" and "sum" give "util.sum", while
	 * "  " and "sum" give "sum". The namespace itself is not trimmed when it is used.
	 */
	private String getCompleteFuncName(String functionName,String nameSpace){
		if(nameSpace!=null && !nameSpace.trim().isEmpty()){
			functionName = nameSpace + "." + functionName;
		}
		return functionName;
	}
	
	   /**
	    * Sets this app bean on the view and on its form bean, then returns the form as the view's
	    * NView. The view must be found by getViewBean, or the first setter call throws
	    * NullPointerException.
	    */
	   public NView getNViewForView(String viewLinkName) throws Exception{
	       ViewBean viewBean = getViewBean(viewLinkName);
	       viewBean.setAppBean(this);
	       viewBean.getFormBean().setAppBean(this);
	       return (NView) viewBean.getFormBean();
	    }
	    
	    /**
	     * Always asks BeanCreationUtil for the ZCView and returns its base form ID; nothing is
	     * cached.
	     */
	    public Long getNViewIDForViewID(Long viewID) throws Exception{
	        ZCView view = BeanCreationUtil.getZCView(viewID);
               return view.getBaseForm().getFormId();
	   }
	
	 /**
	  * Builds and caches the executable detail when the ID is unknown or its name has no detail
	  * object yet, then resolves it through ID to name to detail.
	  */
	 public FunctionDetailInterface getFunctionDetail(Long functionID) throws Exception {	    	
		    if(!functionIDsList.containsKey(functionID)||!functionDetailsList.containsKey(functionIDsList.get(functionID))) {
		    	FunctionDetailInterface functionDetails = getFunctionDetails(functionID);
		    	addFunctionDetail(functionDetails);
		    }
		    return functionDetailsList.get(functionIDsList.get(functionID));
		}

	    /**
	     * Uses the cached detail table when the ID already maps to a registered function;
	     * otherwise fetches the custom function with its execute script. Either table then goes
	     * through getFunctionDetailInterface, which may add the script content to it.
	     */
	    public FunctionDetailInterface getFunctionDetails(Long functionID) throws Exception{
	    	
			Hashtable<String, Object> functionDetail;

			if(functionIDsList.containsKey(functionID)  && functionsList.containsKey(functionIDsList.get(functionID))) {
				
				functionDetail = functionsList.get(functionIDsList.get(functionID));
			
			} else {
				
				functionDetail=  DelugeUtil.getCustomFunctionDetailsWithExecuteScript(MetaManagerBeanImpl.getInstance().getCustomFunction(functionID), null);
				
		     }
 	    	return getFunctionDetailInterface(functionDetail, functionID);
	    	
	    }
	/**
	 * On an unknown ID, fetches the function's detail table and registers it with addFunction,
	 * which records the ID only if the table has a functionID, then resolves by complete name
	 * through getFunction(String).
	 */
	public Hashtable<String, Object> getFunction(Long functionID) throws Exception {
	    if(!functionIDsList.containsKey(functionID)) {
		Hashtable<String, Object> functionDetails = DelugeUtil.getCustomFunctionDetails(MetaManagerBeanImpl.getInstance().getCustomFunction(functionID), null);
		addFunction(functionDetails);
	    }
	    Hashtable<String, Object> functionDetails = getFunction(functionIDsList.get(functionID));
	    return functionDetails;
	}
		
	/**
	 * Uses the cached table when the complete name is registered; otherwise falls back to
	 * populateFunctionDetails with no app prefix.
	 */
	public Hashtable<String, Object> getFunction(String functionName,String nameSpace) throws Exception{
	    String completeFuncName = getCompleteFuncName(functionName,nameSpace);
		if(functionsList.containsKey(completeFuncName)){
				return getFunction(completeFuncName);
			}
		return populateFunctionDetails(null,functionName,nameSpace);
		}
		
	/**
	 * For a cached function with no workflowID yet, copies the ID from its workflow symbol table
	 * when one is registered and has an ID. A miss is passed to populateFunctionDetails with an
	 * empty namespace, which leaves the name unchanged, so "util.sum" is looked up as it is.
	 */
	public Hashtable<String, Object> getFunction(String completeFunctionName) throws Exception{
	    if(functionsList.containsKey(completeFunctionName)) {
			Hashtable<String, Object> funcDet = functionsList.get(completeFunctionName);
			if(!funcDet.containsKey("workflowID") && hasWorkflowSymbolTable(completeFunctionName)) {
				WorkFlowSymbolTable wfSymTable = getWorkflowSymbolTable(completeFunctionName);
				if(wfSymTable != null && wfSymTable.getWorkFlowID() != null) {
				    funcDet.put("workflowID", wfSymTable.getWorkFlowID());
				}
			}
			return functionsList.get(completeFunctionName);
		}
	    return populateFunctionDetails(null,completeFunctionName,"");
	    
	    }
	/**
	 * Builds the complete name from its parts and answers from the cache when possible, adding
	 * this app's link name to a cached table that lacks one. Otherwise it defers to DelugeUtil
	 * with this bean as the symbol table. Examples: app "crm", namespace "util", function "sum"
	 * gives "crm.util.sum"; namespace only gives "util.sum"; app only gives "crm.sum".
	 */
	public Hashtable<String, Object> populateFunctionDetails(String appOrNameSpaceOrVarName,String functionName,String nameSpace) throws Exception{
		
	String completeFuncName = functionName;	
		
	if(nameSpace!=null){
	completeFuncName =	getCompleteFuncName(functionName, nameSpace);
	}else if(appOrNameSpaceOrVarName!=null){
	completeFuncName =	getCompleteFuncName(functionName, appOrNameSpaceOrVarName);
	}
	// Overrides the namespace-only name built just above whenever both parts are given.
	if(appOrNameSpaceOrVarName!=null && nameSpace!=null){
	completeFuncName = getCompleteFuncName(functionName, appOrNameSpaceOrVarName+"."+nameSpace);
	}
		    LOGGER.log(Level.INFO,"FUNCTION DETAILS:::AppNameNS::{0},NS::{1},FN::{2},APPID::{3},OWNER:::{4},HAS_FUNCTION:::{5}",new Object[]{appOrNameSpaceOrVarName,nameSpace,functionName, ""+getAppID(),""+getOwnerZUID(), ""+functionsList.containsKey(completeFuncName)});
		if(functionsList.containsKey(completeFuncName)) {
			Hashtable<String, Object> functionDetails = functionsList.get(completeFuncName);
			if(!functionDetails.containsKey("appLinkName")) {
				functionDetails.put("appLinkName", getAppLinkName());
			}
			return functionDetails;
		}
		return  DelugeUtil.populateUserDefinedFunctionDetailsWithNS(appOrNameSpaceOrVarName, functionName, nameSpace, getAppID(), getOwnerZUID(), this);
	   }
	
	/**
	 * Tries to load the function through populateFunctionDetails, then answers by whether its
	 * complete name is now registered.
	 */
	public boolean hasFunction(String functionName,String nameSpace) throws Exception{
	    	String completeFuncName = getCompleteFuncName(functionName, nameSpace);
	    	if(functionsList.containsKey(functionName)){
				return true;
			}
	    	populateFunctionDetails(null,functionName, nameSpace);	    	
	    	return functionsList.containsKey(completeFuncName);
	    }
	
	/**
	 * Reads PAGE_ID from the first-page row that PopulationUtil returns for this owner and app
	 * link name.
	 */
	public Long getFirstPageID() throws DataAccessException {
		Row firstPageRow = PopulationUtil.getFirstPageRow(getOwnerZUID(), getAppLinkName());
		return (Long) firstPageRow.get("PAGE_ID");
	}
	
	public void addParticipatingApps(SymbolTable symTable) {
		// The cast requires the symbol table to be an ApplicationBean; it is keyed by that table's
		// own link name.
		appsList.put(symTable.getAppLinkName(), (ApplicationBean) symTable);
	}
	
	/**
	 * Underscores are turned into hyphens before the lookup, so "my_app" is matched as "my-app".
	 */
	public boolean isAppParticipated(String appLinkName) {
		appLinkName = appLinkName.replaceAll("_", "-");
		return appsList.containsKey(appLinkName);
	}
	
	/**
	 * Returns a participating app's symbol table, normalizing underscores to hyphens first. On a
	 * miss it loads the app for the same owner and registers it, logging at SEVERE when the loaded
	 * app has no ID. Any failure is logged and null is returned.
	 */
	public SymbolTable getSymbolTable(String appLinkName) {
		appLinkName = appLinkName.replaceAll("_", "-");
		if(appsList.containsKey(appLinkName)) {
			return (SymbolTable) appsList.get(appLinkName);
		}
		SymbolTable appSymTable=null;
		try{
			appSymTable = BeanCreationUtil.getAppBean(""+getOwnerZUID(), appLinkName);
			if(appSymTable.getAppID() == null) {
				LOGGER.log(Level.SEVERE, "Adding participating app with appLinkName-{0}, appDisplayName-{1}",new Object[]{appSymTable.getAppLinkName(), appSymTable.getAppName()});
			}
			addParticipatingApps(appSymTable);
		}catch(Exception ex){ 
			LOGGER.log(Level.SEVERE, "Application fetch error");
		}
		return appSymTable;
	}
    
    /**
     * An ID found in the view ID map is resolved as a view; any other ID, including an unknown
     * one, is treated as a report, with a null name when the report ID map has no entry.
     */
    public Object getViewOrReportBean(Long pageComponentID) throws Exception{
        
        return viewIDVsLinkNameMap.containsKey(pageComponentID) ? getViewOrReportBean(viewIDVsLinkNameMap.get(pageComponentID),false) : getViewOrReportBean(reportIDVsLinkNameMap.get(pageComponentID),true);
    }
    
    /**
     * Only a name already cached as a view goes down the view path; every other name is tried as a
     * report first.
     */
    public Object getViewOrReportBean(String pageComponentName) throws Exception
    {
        return (!viewsList.containsKey(pageComponentName)) ? getViewOrReportBean(pageComponentName,true) : getViewOrReportBean(pageComponentName, false );
    }
	
    /**
     * Tries the matching cache first; the view branch uses getViewBean, which may itself
     * lazy-load. On a miss, ReportBuilderUtil decides whether the name is a view or a report, and
     * the loaded bean is cached in both its name map and its ID map.
     */
    public Object getViewOrReportBean(String pageComponentName,boolean isReport) throws Exception
    {
        Object returnedBean = isReport ? getReportBean(pageComponentName) : getViewBean(pageComponentName);
        if(returnedBean != null){
           return returnedBean; 
        }
        if(ReportBuilderUtil.isView(getAppLinkName(),pageComponentName)){
            ViewBean viewBeanInst = BeanCreationUtil.getViewBean(getAppLinkName(), pageComponentName);
            if(viewBeanInst != null){
                viewsList.put(pageComponentName,viewBeanInst);
                viewIDVsLinkNameMap.put(viewBeanInst.getViewID(), pageComponentName);
                return viewBeanInst;
            }
        }else {
            ReportBean reportBeanInst = BeanCreationUtil.getReportBean(getAppLinkName(), pageComponentName);
            if(reportBeanInst != null){
                reportsList.put(pageComponentName, reportBeanInst);
                reportIDVsLinkNameMap.put((Long) reportBeanInst.getReportID(), pageComponentName);
                return reportBeanInst;
            }
        }
        return null;
    }
    
    /**
     * Cache only, with no lazy load; use hasReports or getViewOrReportBean to load a report.
     */
    public ReportBean getReportBean(String reportName){
		
		return (ReportBean)reportsList.get(reportName);
		
    }
	
	
	
    /**
     * Keeps reportsList and reportIDVsLinkNameMap in step; the report ID must be a Long for the
     * cast to succeed.
     */
    public void addReports(String reportName,ReportBean reportBean){
	    reportsList.put(reportName,reportBean);
	    reportIDVsLinkNameMap.put((Long) reportBean.getReportID(), reportName);
    }
    
	public Map<String, PageDSBean> getNewPagesList() {
		return newPagesList;
	}
	
	/**
	 * Cache only; hasC5Page is the variant that loads from the metadata layer.
	 */
	public boolean hasNewPages(String pageLinkName) {
		return newPagesList.containsKey(pageLinkName);
	}
	
	public void addNewPages(PageDSBean pageDSBean) {
		newPagesList.put(pageDSBean.getPageLinkName(), pageDSBean);
		if(pageDSBean.getZcpagesId() != null){
			   newPagesIdList.put(pageDSBean.getZcpagesId(), pageDSBean.getPageLinkName());
		   }
	}
	
	public PageDSBean getNewPagesBean(String pageLinkName) {
		return newPagesList.get(pageLinkName);
	}
	
	/**
	 * An ID that has no entry gives a null link name, and the Hashtable lookup on null throws
	 * NullPointerException, so check hasC5Page(Long) first.
	 */
	public PageDSBean getNewPagesBean(Long pageId) {
		return getNewPagesBean(newPagesIdList.get(pageId));
	}
	
	public void addPanelPresets(String presetLinkName, PresetDSBean presetDSBean) {
		presetsList.put(presetLinkName, presetDSBean);
	}
	
	public void setApplicationWidgets(Map<String, ApplicationWidget> applicationWidgets) {
		this.applicationWidgets = applicationWidgets;	
	}
	
	public Map<String, ApplicationWidget> getApplicationWidgets() {
		return applicationWidgets;
	}
	
	/**
	 * Same pattern as hasView: loads and caches under the bean's link name for a persisted app and
	 * discards exceptions without logging; the report ID map is not updated here.
	 */
	public boolean hasReports(String reportName){
		
		if(reportsList.containsKey(reportName)){
			return true;
		}
		
		if(getAppID() != null ){
			try{
						
				ReportBean reportBean = BeanCreationUtil.getReportBean(getAppLinkName(),reportName);
				if(reportBean == null){
					return false;
				}
				
				reportsList.put(reportBean.getReportLinkName(),reportBean);
				
			} catch(Exception  ex){
			}
		}
		
		return reportsList.containsKey(reportName);
		
	}
	
	
	/**
	 * No lazy load: an unknown report name throws NullPointerException.
	 */
	public Object getReportID(String reportName){
		
		return ((ReportBean)reportsList.get(reportName)).getReportID();
		
	}


	public HashMap<String, ReportBean> getReports() {
		return reportsList;
	}
	
	public void addLazyComponent(String lazyComponent){
		lazyLoadComponents.add(lazyComponent);
	}
	
	public boolean isLazyComp(String componentName){
		return lazyLoadComponents.contains(componentName);
	}

	public void addUniqueCompositeFieldFormComponent(String uniqueCompositeFieldFormComponents){
		this.uniqueCompositeFieldFormComponents.add(uniqueCompositeFieldFormComponents);
	}

	public boolean hasUniqueCompositeFieldFormComponent(String uniqueCompositeFieldFormComponents){
	 return this.uniqueCompositeFieldFormComponents.contains(uniqueCompositeFieldFormComponents);
	}

	/**
	 * Reads only the inherited registry; nothing is loaded.
	 */
	public SymbolTable getParticipatingSymbolTable(String appLinkName) {
		return (SymbolTable) super.getAppBean(appLinkName);
	}

	/**
	 * Tries getSymbolTable, which loads and registers the app, then checks the inherited registry
	 * again.
	 */
	public boolean hasSymbolTable(String appLinkName) {
		if(!super.hasApplication(appLinkName)){
			getSymbolTable(appLinkName);
		}
		return super.hasApplication(appLinkName);
	}
	
	/**
	 * Adds the view to both the name map and the ID map, so getViewOrReportBean(Long) can find it.
	 */
	public void addViewBean(ViewBean viewBean) {
		viewsList.put(viewBean.getViewLinkName(), viewBean);
		viewIDVsLinkNameMap.put(viewBean.getViewID(), viewBean.getViewLinkName());
	}

	public boolean isFuncInLazyLoad(String completeFuncName) {
		return userDefFuncDetails.containsKey(completeFuncName);
	}
	
	public void addToUserDefinedFuncDetail(String completeFuncName, CommonTree functionTree) {
		userDefFuncDetails.put(completeFuncName, functionTree);
	}
	
	public CommonTree getLazyFuncTree(String completeFuncName) {
		return userDefFuncDetails.get(completeFuncName);
	}

	public void addToPopulatedFunc(String functionName) {
		populatedFunc.add(functionName);
	}

	public boolean isFuncPopulated(String functionName) {
		return populatedFunc.contains(functionName);
	}

	/**
	 * Writes a user-defined function to the database and returns the caller's table with its
	 * workflowID. The complete name is the tree's text, prefixed with the first child's text of
	 * the namespace node when there is one; for example "sum" under namespace "util" gives
	 * "util.sum". A workflow symbol table must already be registered under that name. Any
	 * exception is discarded without logging, so the table may come back unchanged.
	 */
	public Hashtable<String, Object> addUserDefinedFuncToDB(Hashtable<String, Object> functionDetails, CommonTree workflowTree, DataObject dataObject) {
		try {
			PopulateWorkflow populateWorkflow = new PopulateWorkflow(this, WorkFlowInfoImpl.getInstance());
			PopulateData populateData = new PopulateData(this, populateWorkflow);
			String functionName =  workflowTree.getText();
			String nameSpace = null;
			// 37 is the parser token type of the function's namespace node
			CommonTree nameSpaceTree = (CommonTree) workflowTree.getFirstChildWithType(37);
			if(nameSpaceTree != null) {
				nameSpace = nameSpaceTree.getChild(0).getText();
			}
			functionName = nameSpace != null ? (nameSpace + "." + functionName) : functionName;
			WorkFlowSymbolTable wfSymTable = (WorkFlowSymbolTable) getWorkflowSymbolTable(functionName);
			
			// Population runs only while the symbol table has no workflow ID, so a repeated call
			// does not populate the function again.
			if(wfSymTable.getWorkFlowID() == null) {
				populateData.addUserDefinedFunction(workflowTree, wfSymTable,dataObject);	
			}
			
			functionDetails.put("workflowID", wfSymTable.getWorkFlowID());
			addToPopulatedFunc(functionName); 
		} catch (Exception ex) {
		}
		return functionDetails;
	}
	
	/**
	 * Same name derivation as addUserDefinedFuncToDB, but it writes the function through
	 * FilePopulation, and only when the detail table has no functionID. The function is marked
	 * populated either way, and exceptions are logged.
	 */
	public Hashtable<String, Object> addUserDefinedFuncToFile(Hashtable<String, Object> functionDetails,CommonTree workflowTree, DataObject dataObject) {
	    try {
		FilePopulation filePopulation = FilePopulation.getInstance(this);
		String functionName =  workflowTree.getText();
		String nameSpace = null;
		// 37 is the parser token type of the function's namespace node
		CommonTree nameSpaceTree = (CommonTree) workflowTree.getFirstChildWithType(37);
		if(nameSpaceTree != null) {
			nameSpace = nameSpaceTree.getChild(0).getText();
		}
		functionName = nameSpace != null ? (nameSpace + "." + functionName) : functionName;
		WorkFlowSymbolTable wfSymTable = (WorkFlowSymbolTable) getWorkflowSymbolTable(functionName);
		
		if(!functionDetails.containsKey("functionID")) {
			filePopulation.writeToFunction(workflowTree, wfSymTable,dataObject,false);
		}
		
		addToPopulatedFunc(functionName); 
	    } catch (Exception ex) {
	    	LOGGER.log(Level.SEVERE, "Exception", ex);
	    }
	    return functionDetails;
    }
   
	public void addToIgnoredComp(String compName, String compType){
		ignoredList.put(compName, compType);
	}
	
	public boolean isIgnoredComp(String compName) {
		return ignoredList.containsKey(compName);
	}
	
	public void setFromServiceType(Integer fromServiceType) {
		this.fromServiceType = fromServiceType;
	}
	
	public Integer getFromServiceType() {
		return fromServiceType;
	}

	/**
	 * Read by getNView(String); change it before forms are loaded, because forms already cached
	 * keep the detail level they were loaded with.
	 */
	public void setLoadFormCompDetails(boolean loadFormCompDetails){
		this.loadFormCompDetails = loadFormCompDetails;
	}
	
	public boolean getLoadFormCompDetails() {
		return loadFormCompDetails;
	}
	
	public void setLazyappfunction(HashMap<Integer,ArrayList<Hashtable<String, Object>>> lazyappfunction) {
		this.lazyappfunction = lazyappfunction;
	}
	
	/**
	 * Creates the list for a workflow type on first use and then appends to it.
	 */
	public void addToLazyAppfunctionIdForWorkFlowType(Integer workFlowType,Hashtable<String, Object> functionDetails) {
		if(lazyappfunction.get(workFlowType) != null) {
			lazyappfunction.get(workFlowType).add(functionDetails);
		} else {
			ArrayList<Hashtable<String, Object>> tempFunctionList = new ArrayList<Hashtable<String,Object>>();
			tempFunctionList.add(functionDetails);
			lazyappfunction.put(workFlowType, tempFunctionList);
		}
	}
    
	private boolean isMigration = false;
    public boolean isMigration(){
    	return this.isMigration;
    }
    public void setMigration(boolean isMigration){
    	this.isMigration = isMigration;
    }

	private boolean isRePopulation=false;
	public boolean isRePopulation(){
		return this.isRePopulation;
	}
	public void setRePopulation(boolean isRePopulation){
		this.isRePopulation=isRePopulation;
	}
	public void setMigrationWorkFlowDetails(HashMap<Long,ArrayList<Hashtable<String, Object>>> migrationWorkFlowDetails){
		this.migrationWorkFlowDetails=migrationWorkFlowDetails;
	}
	public HashMap<Long,ArrayList<Hashtable<String, Object>>> getMigrationWorkFlowDetails(){
		return this.migrationWorkFlowDetails;
	}
	/**
	 * Creates the list for an app ID on first use and then appends to it.
	 */
	public void addToMigrationWorkFlowDetails(Long appId,Hashtable<String, Object> migrationWorkFlowDetail) {
		if(migrationWorkFlowDetails.get(appId) != null) {
			migrationWorkFlowDetails.get(appId).add(migrationWorkFlowDetail);
		}else {
			ArrayList<Hashtable<String, Object>> tempArrayList = new ArrayList<Hashtable<String, Object>>();
			tempArrayList.add(migrationWorkFlowDetail);
			migrationWorkFlowDetails.put(appId, tempArrayList);
		}
	}

    public Map<String, Map<String, ApprovalBean>> getApprovalWorkflows() {
        return approvalWorkflows;
    }
    
    /**
     * No lazy load: the form must already have approvals cached, or the outer get returns null and
     * throws NullPointerException.
     */
    public ApprovalBean getApprovalWorkflow(String formLinkName,String approvalLinkName){
    	return approvalWorkflows.get(formLinkName).get(approvalLinkName);
    }
    
    /**
     * Numbers approvals per form in order of addition: the first gets sequence 1, and a form that
     * already holds two gets 3 for the next one.
     */
    public void addToApprovalWorkflows(String formLinkName, ApprovalBean approvalWorkflow) {
    	Map<String, ApprovalBean> listOfApprovalBean = approvalWorkflows.get(formLinkName);
    	if(listOfApprovalBean == null) {
    		listOfApprovalBean = new Hashtable<String, ApprovalBean>();
    		approvalWorkflow.setSequenceNumber(1);
    		listOfApprovalBean.put(approvalWorkflow.getApprovalLinkName(), approvalWorkflow);
    	} else {
    		approvalWorkflow.setSequenceNumber(listOfApprovalBean.size() + 1);
    		listOfApprovalBean.put(approvalWorkflow.getApprovalLinkName(), approvalWorkflow);
    	} 
     	approvalWorkflows.put(formLinkName, listOfApprovalBean);
    }
    
    public HashMap<String, AppWorkflowBean> getAppWorkflows(){
		return appWorkflows;
	}
    
    /**
     * On a miss for a persisted app, loads the approval bean and returns true once it is
     * registered. Any exception is logged and gives false, and without an app ID the answer comes
     * only from the cache.
     */
    public boolean hasApprovalWorkflow(String formLinkName, String approvalWorkflowLinkName) {
    	if(approvalWorkflows.containsKey(formLinkName) && approvalWorkflows.get(formLinkName).containsKey(approvalWorkflowLinkName)){
    		return true;
    	}
    	
    	if(getAppID() != null){
    		try{
    			ApprovalBean bean = BeanCreationUtil.getApprovalWorkFlowBean(""+getOwnerZUID(), getAppID(),approvalWorkflowLinkName,formLinkName);
    			addToApprovalWorkflows(formLinkName, bean);
    			return true;
    			
    		} catch(Exception e){
    			LOGGER.log(Level.SEVERE,"Unable to fetch app workflow bean : "+approvalWorkflowLinkName);
    		}
    	}
    	return false;
    }
    
    /**
     * Same load-and-register pattern for app-level workflows; addToAppWorkflows creates the map if
     * it is still null.
     */
    public boolean hasAppWorkflow(String appWorkflowLinkName){
		if(appWorkflows != null && appWorkflows.containsKey(appWorkflowLinkName) ){
			return true;
		}
		
		if(getAppID() != null){
    		try{
    			AppWorkflowBean bean = BeanCreationUtil.getAppWorkFlowBean(""+getOwnerZUID(), getAppID(),appWorkflowLinkName);
    			addToAppWorkflows(bean);
    			return true;
    			
    		} catch(Exception e){
    			LOGGER.log(Level.SEVERE,"Unable to fetch app workflow bean : "+appWorkflowLinkName);
    		}
    	}
		return false;
    }
    
    /**
     * Requires at least one earlier addToAppWorkflows, since appWorkflows starts as null.
     */
    public AppWorkflowBean getAppWorkflow(String appWorkflowLinkName){
    	return appWorkflows.get(appWorkflowLinkName);
    }
    
    public Map<String,Map<String,BlueprintBean>> getBlueprints(){
    	return blueprints;
    }
    
    /**
     * No lazy load: the form must already have blueprints cached, as hasBlueprint ensures.
     */
    public BlueprintBean getBlueprint(String formLinkName,String bpLinkName){
    	return blueprints.get(formLinkName).get(bpLinkName);
    }
    
    public void setBlueprints(HashMap<String,Map<String,BlueprintBean>> blueprints){
    	this.blueprints=blueprints;
    }
    
    /**
     * Per-form sequence numbers start at 1 and grow with the inner map's size, in insertion order.
     */
    public void addToBlueprints(String formLinkName, BlueprintBean blueprintBean) {
    	Map<String, BlueprintBean> listOfBlueprintBean = blueprints.get(formLinkName);
    	if(listOfBlueprintBean == null) {
    		listOfBlueprintBean = new LinkedHashMap<String, BlueprintBean>();
    		blueprintBean.setSequenceNumber(1);
    		listOfBlueprintBean.put(blueprintBean.getBlueprintLinkName(), blueprintBean);
    	} else {
    		blueprintBean.setSequenceNumber(listOfBlueprintBean.size() + 1);
    		listOfBlueprintBean.put(blueprintBean.getBlueprintLinkName(), blueprintBean);
    	} 
    	blueprints.put(formLinkName, listOfBlueprintBean);
    }
    
    /**
     * Answers whether a form has any blueprint, without caching one. For a persisted app it needs
     * the form to exist, loading it through hasForm if necessary, then reads the form's blueprint
     * details from the metadata layer. Any exception, including the ApplicationException hasForm
     * can throw, is logged at FINEST and gives false.
     */
    public boolean hasBlueprints(String formLinkName) {
    	if(blueprints.containsKey(formLinkName) && !blueprints.get(formLinkName).isEmpty()) {
    		return true;
    	}
    	
    	if(getAppID() != null) {
    		try {
    			if (!hasForm(formLinkName)) {
    				return false;
    			}
    			Long formID = getFormBean(formLinkName).getFormID();
				ZCForm form = (ZCForm)(Object)MetaManagerBeanImpl.getInstance().getForm(formID);
				return form.getFormBlueprintDetails().hasBlueprint();
    		}
    		catch(Exception metaEx) {
    			LOGGER.log(Level.FINEST, "Exception in checking form has blueprint for formLinkName-{0}.", new Object[]{ formLinkName });
    			return false;
    		}
    	}
    	return false;
    }
    
    /**
     * Two-step load for a persisted app: getBlueprintDetails is an existence probe whose failure
     * gives false, and a failure while building the bean after that throws a generic
     * ApplicationException.
     */
    public boolean hasBlueprint(String formLinkName, String bpLinkName) {
    	if(blueprints.containsKey(formLinkName) && blueprints.get(formLinkName).containsKey(bpLinkName)){
    		return true;
    	}
    	if(getAppID()!=null){
                    try {
                        BeanCreationUtil.getBlueprintDetails(getOwnerZUID().toString(), getAppID(),formLinkName, bpLinkName);
                    } catch (Exception metaEx) {
                            LOGGER.log(Level.FINEST, "Exception in getting blueprint for formLinkName-{0}, bpLinkName-{1}.", new Object[]{ formLinkName, bpLinkName });
                            return false;
                    }
       		try{
                    BlueprintBean bean = BeanCreationUtil.getBlueprintBean(""+getOwnerZUID(), getAppID(),formLinkName,bpLinkName);
                    addToBlueprints(formLinkName, bean);
                    return true;
       		} catch(Exception e){
       			LOGGER.log(Level.SEVERE,"Unable to fetch blueprint bean for a blueprint : {0} in a form : {1} ",new Object[]{bpLinkName,formLinkName});
       			throw new ApplicationException("genericContactSupportErr");
       		}
    	}
    	return false;
    }
    
    /**
     * Same two-step pattern as hasBlueprint, for batch workflows.
     */
    public boolean hasBatchWorkflow(String formLinkName, String batchWorkflowLinkName) {
    	
    	if(batchProcess.containsKey(formLinkName) && batchProcess.get(formLinkName).containsKey(batchWorkflowLinkName)){
    		return true;
    	}
    	
    	if(getAppID()!=null){
    		try {
    			BeanCreationUtil.getBatchWorkflowDetails(getOwnerZUID().toString(), getAppID(), formLinkName, batchWorkflowLinkName);
    		} 
    		catch (Exception metaEx) {
    			LOGGER.log(Level.FINEST, "Exception in getting batch workflow for formLinkName-{0}, batchWorkflowLinkName-{1}.", new Object[]{ formLinkName, batchWorkflowLinkName });
    			return false;
    		}
    		try{
    			BatchProcessBean bean = BeanCreationUtil.getBatchWorkflowBean(""+getOwnerZUID(), getAppID(),formLinkName,batchWorkflowLinkName);
    			addToBatchProcess(formLinkName, bean);
    			return true;
    		} 
    		catch(Exception e){
    			LOGGER.log(Level.SEVERE,"Unable to fetch batch workflow bean for a batch workflow : {0} in a form : {1} ",new Object[]{batchWorkflowLinkName,formLinkName});
    			throw new ApplicationException("genericContactSupportErr");
    		}
    	}
    	return false;
    }
    
    /**
     * No lazy load: call hasBatchWorkflow first, or an unknown form throws NullPointerException.
     */
    public BatchProcessBean getBatchWorkflow(String formLinkName, String batchWorkflowLinkName){
    	return batchProcess.get(formLinkName).get(batchWorkflowLinkName);
    }
    
    /**
     * Goes through hasBlueprint, so it may load the blueprint or throw its ApplicationException.
     */
    public Long getBlueprintID(String formLinkName,String blueprintLinkName) throws Exception{
    	if(hasBlueprint(formLinkName,blueprintLinkName)){
    		return this.getBlueprint(formLinkName,blueprintLinkName).getBlueprintId();
    	}
    	return null;
    }
    
    public Long getStageID(String formLinkName, String blueprintLinkName, String stageName) throws Exception {
    	if(hasBlueprint(formLinkName,blueprintLinkName)){
    		return (Long) this.getBlueprint(formLinkName, blueprintLinkName).getStage(stageName).getStageId();
    	}
    	return null;
    }
    
    public Long getTransitionID(String formLinkName, String blueprintLinkName, String transitionName) throws Exception{
    	if(hasBlueprint(formLinkName,blueprintLinkName)){
    		return this.getBlueprint(formLinkName, blueprintLinkName).getTransitionForDelugeStatement(transitionName).getTransitionIdLong();
    	}
    	return null;
    }
    
    /**
     * Per-form sequence numbers start at 1 and follow insertion order, as in addToBlueprints.
     */
    public void addToBatchProcess(String formLinkName, BatchProcessBean batchProcessBean) {
    	Map<String, BatchProcessBean> listOfBatchProcessBean = batchProcess.get(formLinkName);
    	if(listOfBatchProcessBean == null) {
    		listOfBatchProcessBean = new LinkedHashMap<String, BatchProcessBean>();
    		batchProcessBean.setSequenceNumber(1);
    		listOfBatchProcessBean.put(batchProcessBean.getLinkName(), batchProcessBean);
    	}
    	else {
    		batchProcessBean.setSequenceNumber(listOfBatchProcessBean.size() + 1);
    		listOfBatchProcessBean.put(batchProcessBean.getLinkName(), batchProcessBean);
    	} 
    	batchProcess.put(formLinkName, listOfBatchProcessBean);
    }
    
    public Map<String, Map<String, BatchProcessBean>> getBatchWorkflows(){ 
		return batchProcess;
	}
    
    public boolean isFromAppImportDs() {
        return isFromAppImportDs;
    }

    public void setFromAppImportDs(boolean isFromAppImportDs) {
        this.isFromAppImportDs = isFromAppImportDs;
    }
    
    /**
     * Creates the insertion-ordered map on first use; workflows are keyed by their link name.
     */
    public void addToAppWorkflows(AppWorkflowBean appWorkflow) {
    	if(appWorkflows == null){
    		appWorkflows = new LinkedHashMap<String, AppWorkflowBean>();
    	}
		appWorkflows.put(appWorkflow.getWorkflowLinkName(),appWorkflow);
	}
    
    public boolean getDsCompatiblityFlag() {
		return dsCompatibilityFlag;
	}
    
    public void setDsCompatibilityFlag(boolean dsCompatibilityFlag) {
		this.dsCompatibilityFlag = dsCompatibilityFlag;
	}

	public boolean isUserAcceptedDSCompatiblityRestrictions() {
		return isDSCompatibilityUserAccepted;
	}
    public void setIsUserAcceptedDSCompatibilityRestrictions(boolean isDSCompatibilityUserAccepted) {
		this.isDSCompatibilityUserAccepted = isDSCompatibilityUserAccepted;
	}

    // Older spellings of the workflow and compatibility accessors, kept for the callers that use them.
    public ApprovalBean getApprovalWokflow(String formLinkName, String approvalLinkName) {
    	return getApprovalWorkflow(formLinkName, approvalLinkName);
    }

    public void addToApprovalWokflows(String formLinkName, ApprovalBean approvalWorkflow) {
    	addToApprovalWorkflows(formLinkName, approvalWorkflow);
    }

    public void addToAppWokflows(AppWorkflowBean appWorkflow) {
    	addToAppWorkflows(appWorkflow);
    }

    public void setDsCompatiblityFlag(boolean dsCompatibilityFlag) {
    	setDsCompatibilityFlag(dsCompatibilityFlag);
    }

    public void setIsUserAcceptedDSCompatiblityRestrictions(boolean isDSCompatibilityUserAccepted) {
    	setIsUserAcceptedDSCompatibilityRestrictions(isDSCompatibilityUserAccepted);
    }
	
	/**
	 * Each check may trigger its own lazy load and runs only if the one before it was false.
	 * hasForm runs first and can throw ApplicationException; hasNewPages only reads the cache.
	 */
	public boolean hasComponent(String componentLinkName) {
		return hasForm(componentLinkName) || hasReports(componentLinkName) || hasView(componentLinkName) || hasNewPages(componentLinkName);
	}

	public void addToAppProperties(Integer prop, Object status) {
		appProperties.put(prop, status);
	}
	
	public Object getAppProperty(Integer key){
		return appProperties.get(key);
	}
        
	/**
	 * Reads the value stored under key 520 through its string form; a missing key defaults to
	 * "false". For example Boolean.TRUE or "TRUE" gives true, and any other text gives false.
	 */
	public Boolean isNewShareApp() { 
		return Boolean.parseBoolean(appProperties.getOrDefault(520,"false").toString());
	}
	public boolean isAutoLinkNameRequired() {
		return isAutoLinkNameRequired;
	}
	public void setAutoLinkNameRequired(boolean isAutoLinkNameRequired) {
		this.isAutoLinkNameRequired = isAutoLinkNameRequired;
	}
	public Hashtable<String, Object> getDsMeta() {
		return dsMeta;
	}
	public void setZipDSImport(boolean isZipDSImport){
		this.isZipDSImport = isZipDSImport;
	}
	
	public boolean isZipDSImport(){
		return isZipDSImport;
	}
    
	public boolean hasZohoAdminUser() {
		return hasZohoAdminUser;
	}
    
	public void setHasZohoAdminUser(boolean hasZohoAdminUser) {
		this.hasZohoAdminUser = hasZohoAdminUser;
	}

	public boolean isCorpDataMigration() {
		return isCorpDataMigration;
	}
	public void setCorpDataMigration(boolean isCorpDataMigration) {
		this.isCorpDataMigration = isCorpDataMigration;
	}
        
        @Override
        public boolean is24HrFormat(){
               return super.is24HrFormat();
        }
        
        /**
         * Page lookup by link name that, for a persisted app, loads the page bean and registers it
         * through addNewPages; exceptions are logged at FINE.
         */
        public boolean hasC5Page(String c5PageLinkName) {
		if (newPagesList.containsKey(c5PageLinkName)) {
			return true;
		}

		if (getAppID() != null) {
			try {
				PageDSBean c5PageBean = BeanCreationUtil.getPageDSBean(getAppLinkName(), c5PageLinkName);
				addNewPages(c5PageBean);
			} catch (Exception e) {
				LOGGER.log(Level.FINE,"Exception Occurred :: ", e);
			}
		}
		return newPagesList.containsKey(c5PageLinkName);
	}

	/**
	 * Page lookup by ID. A loaded bean registers its ID only if its zcpagesId is non-null, so a
	 * bean without one still leaves this method returning false.
	 */
	public boolean hasC5Page(Long c5PageId) {
		if (newPagesIdList.containsKey(c5PageId)) {
			return true;
		}
		
		if (getAppID() != null) {
			try {
				PageDSBean c5PageBean = BeanCreationUtil.getPageDSBean(getAppLinkName(), c5PageId);
				addNewPages(c5PageBean);
			} catch (Exception e) {
				LOGGER.log(Level.FINE, "Exception Occurred :: ", e);
			}
		}
		return newPagesIdList.containsKey(c5PageId);
	}

	/**
	 * No lazy load: an unknown link name throws NullPointerException.
	 */
	public Long getC5PageID(String c5PageLinkName) {
		return newPagesList.get(c5PageLinkName).getZcpagesId();
	}
 
	/**
	 * One-way switch; nothing in this class sets the flag back to false.
	 */
	public void setisNewWorkflowVersion(){
		isNewWorkflowVersion = true;
	}
	public boolean isNewWorkflowVersion(){
		return isNewWorkflowVersion;
	}
        
        public boolean isAdminConsole(){
        	return isAdminConsole;
        }
        
        public void setAdminConsole(boolean isAdminConsole){
        	this.isAdminConsole = isAdminConsole;
        }
        
        public String getAppNameFromFuncID(Long functionID){
        	return functionIDsVsAppName.get(functionID);
        }
        
		public void setFunctionIDsVsAppName(Long functionID,String appName){
        	functionIDsVsAppName.put(functionID, appName);
        }
        
    		/**
    		 * Turns a function detail table into an executable detail object. The table must hold
    		 * a language value, or unboxing throws NullPointerException. For language 0 without
    		 * executeContent, the script is fetched from the workflow file and stored in the
    		 * table, so later calls skip the fetch.
    		 */
    		public FunctionDetailInterface getFunctionDetailInterface(Hashtable<String, Object> functionDetail,Long functionID) throws Exception{
        	
    			int language = (Integer)functionDetail.get("language");

    			// Language 0 without loaded script content: fetch it from the workflow file
    			if (0== language && !functionDetail.containsKey("executeContent")) {
    				Long workflowID = Long.valueOf(functionDetail.get("fileID").toString());
    				// A fileID of 0 falls back to WFFILE_ID; for example fileID "0" and WFFILE_ID
    				// "17" read the script of file 17.
    				workflowID = workflowID != 0 ? workflowID : Long.valueOf(functionDetail.get("WFFILE_ID").toString());
    				functionDetail.put("executeContent", DelugeScriptHandler.getExecuteScript(workflowID).getScript());
    			}
    	    	
    	        	return CustomFunctionDetail.getInstance(functionID, functionDetail, language);
        	
        }
		
		public boolean isFormDuplication() {
			return isFormDuplication;
		}
		
		public void setIsFormDuplication(boolean isFormDuplication) {
			this.isFormDuplication = isFormDuplication;
                }
                
                /**
                 * Builds the publish meta bean on first use from this app bean; it is created once
                 * and reused afterwards.
                 */
                public PublishMetaBean getAdlmPublishMetaBean() {
		if(adlmPublishMetaBean==null){
		     LOGGER.info("Init..PublishMetaBean");
			adlmPublishMetaBean = PublishMetaBean.getInstance(this);
		}
		return adlmPublishMetaBean;
		}
		
		public void setAdlmPublishMetaBean(PublishMetaBean adlmPublishMetaBean) {
			this.adlmPublishMetaBean = adlmPublishMetaBean;
		}
		
							public HashMap getConnections() {
							return connections;
						}
		
						public void setConnections(HashMap connections) {
							this.connections = connections;
						}
		
						/**
						 * Null-checks the map, because connections stays null until something is
						 * set.
						 */
						public boolean hasConnection(String connectionLinkName) {
							return connections != null && connections.containsKey(connectionLinkName);
						}
		
						/**
						 * Creates the map on first use.
						 */
						public void setConnection(String connectionLinkName, ConnectionInfo connectionInfo) {
							connections = connections == null ? new HashMap<String,ConnectionInfo>() : connections;
							connections.put(connectionLinkName, connectionInfo);
						}
						
						public HashMap<String,ConnectorInfo> getConnectors() {
							return connectors;
						}
		
						public boolean hasConnector(String connectorLinkName) {
							return connectors != null && connectors.containsKey(connectorLinkName);
						}
		
						public void setConnector(String connectorLinkName, ConnectorInfo connectorInfo) {
							connectors = connectors == null ? new HashMap<String,ConnectorInfo>() : connectors;
							connectors.put(connectorLinkName, connectorInfo);
						}
						
						public HashMap<String,ServiceModuleInfo> getDataSources() {
							return dataSources;
						}
		
						public boolean hasDatasource(String datasourceLinkName) {
							return dataSources != null && dataSources.containsKey(datasourceLinkName);
						}
		
						public void setDatasource(String datasourceLinkName, ServiceModuleInfo moduleInfo) {
							dataSources = dataSources == null ? new HashMap<String,ServiceModuleInfo>() : dataSources;
							dataSources.put(datasourceLinkName, moduleInfo);
						}
						
						public void addToDatasourceIntegrationFormMap(String datasourceLinkName,String formLinkName){
							datasourceVsIntegrationFormLinkName = datasourceVsIntegrationFormLinkName == null ?new HashMap<String,String>():datasourceVsIntegrationFormLinkName;
							datasourceVsIntegrationFormLinkName.put(datasourceLinkName,formLinkName);
						}
						
						public String getDatasourceIntegrationFormLinkName(String datasourceLinkName){
							return datasourceVsIntegrationFormLinkName == null ? null : datasourceVsIntegrationFormLinkName.get(datasourceLinkName);
						}
						
						public boolean hasDatasourceIntegrationForm(String datasourceLinkName){
							return datasourceVsIntegrationFormLinkName != null && datasourceVsIntegrationFormLinkName.containsKey(datasourceLinkName);
						}

						/**
						 * Package-private fields with accessors below; nothing else in this class
						 * reads them.
						 */
						boolean isFromAppIDE=false;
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
						 * First runs hasUserProfile, which may load the profile, then scans the
						 * app's user profile entities for an exact name match and returns its ID.
						 * Exceptions are logged and null is returned; compare getUserProfileID,
						 * which reads the cached context.
						 */
						public Long getUserProfileId(String profileName) {
							try {
								if(hasUserProfile(profileName)){
									ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", ""+getOwnerZUID());
									Iterator<Profiles> profilesIterator = zohoCreatorBean.getResource(getAppID()).getUserProfileEntities();
									while (profilesIterator.hasNext()){
										Profiles profile = profilesIterator.next();
										if(profile.getName().equals(profileName)){
											return profile.getProfileId();
										}
									}
								}	
							} catch(Exception e){
								LOGGER.log(Level.SEVERE, "Exception occurred while getting User Profile ID", e);
								LOGGER.log(Level.SEVERE, "Exception occurred while getting User Profile ID - Profile Name - {0}", profileName);

							}
							return null;
						}

						/**
						 * Same as getUserProfileId but scans the customer profile entities for the
						 * portal profile.
						 */
						public Long getPortalProfileId(String profileName) {
							try {
								if(hasPortalProfile(profileName)){
									ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", ""+getOwnerZUID());
									Iterator<Profiles> profilesIterator = zohoCreatorBean.getResource(getAppID()).getCustomerProfileEntities();
									while (profilesIterator.hasNext()){
										Profiles profile = profilesIterator.next();
										if(profile.getName().equals(profileName)){
											return profile.getProfileId();
										}
									}
								}	
							} catch(Exception e){
								LOGGER.log(Level.SEVERE, "Exception occurred while getting Portal Profile ID", e);
								LOGGER.log(Level.SEVERE, "Exception occurred while getting Portal Profile ID - Profile Name - {0}", profileName);

							}
							return null;
						}

					/**
					 * Loads the list only while it is empty, so a run that returns no apps is
					 * tried again on the next call.
					 */
					private void loadAppsList() throws Exception{
						if(otherAppsList.isEmpty()){
							otherAppsList = DelugeUtil.getAllAppsList();
						}
					}
					
					/**
					 * Exact match on the link name; unlike getSymbolTable, underscores are not
					 * converted to hyphens.
					 */
					public boolean isValidApp(String appLinkName) throws Exception{
						loadAppsList();
						return otherAppsList.contains(appLinkName);
					}

					/**
					 * Fixed answers: this bean resolves no templates or services and reports no
					 * visual builder generation.
					 */
					public Object getTemplateID(String templateName) {
						return null;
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
					public boolean isVisualBuilderBeanGeneration() {
						return false;
					}
					/**
					 * Read by both getDelugeVersion and getDelugeAppVersion, and set only by
					 * setDelugeAppVersion.
					 */
					private String delugeAppVersion = null;
					public String getDelugeVersion() {
						return delugeAppVersion;
					}
					
					public boolean isImportFunction() {
						return false;
					}

				/**
				 * Counts only what is cached in the local maps, so components that were never
				 * looked up or added are not counted.
				 */
				public Integer getCompSize(AppComponentDSProcessor.DSComponentType type) {
					switch (type) {
						case FORM:
							return formsByLinkName != null ? formsByLinkName.size() : 0;
						case VIEW:
							return viewsList.size();
						case NEW_PAGE:
							return newPagesList.size();
						case REPORT:
							return reportsList.size();
						case APPROVAL_WORKFOW:
							// Counts forms that have approvals, not the approvals themselves; for
							// example two forms with three approvals each give 2.
							return approvalWorkflows.size();
						case APP_WORKFLOW:
							return appWorkflows != null ? appWorkflows.size() : 0;
						case DEVICE:
							return deviceBeanList.size();
						case SECTION:
							if(deviceBeanList.get(1) != null) {
								DeviceBean devBean = deviceBeanList.get(1);
								List sections = devBean.getSectionList();
								if(sections != null) {
									sections.size();
								}
							}
							break;
						case FORM_FIELD:
							break;
						case FUNCTION:
							return functionsList.size();
						case PROFILE:
							// Sums the cached user and portal profiles; profilesList is not
							// included.
							return userProfileList.size() + portalProfileList.size();
						case SHARING_RULE:
							return sharingRulesMap.size();
						case ROLES:
							return rolesList.size();
						default:
							return 0;
					}
					return 0;
				}


				public HashMap<String, HashMap<String, InputStream>> getCanvasResources() {
					return canvasResources;
				}

				public void setCanvasResources(HashMap<String, HashMap<String, InputStream>> canvasResources) {
					this.canvasResources = canvasResources;
				}

		public void setVariableStore(ApplicationVariableStore variableStore) {
			this.variableStore = variableStore;
		}

		/**
		 * Same as getVariableStore(false).
		 */
		public ApplicationVariableStore getVariableStore() {
			return getVariableStore(false);
		}

		/**
		 * An existing store has its update-restricted flag overwritten on every call with the
		 * given value. For a persisted app without a store, one is loaded through AppVariableUtil
		 * and kept; otherwise null is returned.
		 */
		public ApplicationVariableStore getVariableStore(boolean updateRestricted) {
			if(variableStore != null) {
				variableStore.setUpdateRestricted(updateRestricted);
				return variableStore;
			}

			if(getAppID() != null) {
				variableStore = AppVariableUtil.getVariableStoreForSave(getAppID(), updateRestricted);
			}

				return variableStore;
		}

		public String getAppBlueprintVersion(){
			return appBlueprintVersion;
		}

		public void setAppBlueprintVersion(String appBlueprintVersion){
			this.appBlueprintVersion=appBlueprintVersion;
		}

		private PostDSPopulationHolder postInstallationHolder = null;
		/**
		 * Created on first use with the app link name current at that moment; later changes to the
		 * link name do not reach it.
		 */
		public PostDSPopulationHolder getPostInstallationHolder() {
			if(postInstallationHolder==null){
				postInstallationHolder = new PostDSPopulationHolder(getAppLinkName());
			}
			return postInstallationHolder;
		}

		/**
		 * A Boolean with three states, where null means the flag was never set.
		 */
		private Boolean isAppMenuEnabled = null;
		public void setAppMenuEnabled(Boolean isAppMenuEnabled){
			this.isAppMenuEnabled=isAppMenuEnabled;
		}

		public Boolean  isAppMenuEnabled(){
			return isAppMenuEnabled;
		}
		private Boolean isAppMenuEnabledForApp = null;
		public void  setAppMenuEnabledForApp(Boolean isAppMenuEnabledForApp){
			this.isAppMenuEnabledForApp=isAppMenuEnabledForApp;
		}
		public void setDelugeAppVersion(String delugeAppVersion) {
                 this.delugeAppVersion = delugeAppVersion;
               }

                public String getDelugeAppVersion() {
                   return delugeAppVersion;
                }

            

		public Boolean  isAppMenuEnabledForApp(){
			return isAppMenuEnabledForApp;
		}
		
		public void setAppDSContext(AppDSContext appDSContxt){
			this.appDSContext=appDSContxt;
		}
		
		public AppDSContext getAppDSContext(){
			return appDSContext;
		}
		
	public Map<String,Map<String,com.zoho.llm_interface.bean.blueprint.BlueprintBean>> getBlueprintBeanMapContainer(){
	    	return blueprintBeanMapContainer;
	    }
	    
	    /**
	     * Adds the bean to its form's map, creating the outer container as a HashMap if it was
	     * nulled and creating the form's inner map on first use. A second bean with the same
	     * blueprint link name replaces the first.
	     */
	    public void addToBlueprintBeanMapContainer(String formLinkName,com.zoho.llm_interface.bean.blueprint.BlueprintBean aiSuggestedBlueprint) {
	    	if(blueprintBeanMapContainer==null) {
	    		blueprintBeanMapContainer=new HashMap<String,Map<String,com.zoho.llm_interface.bean.blueprint.BlueprintBean>>();
	    		Map<String,com.zoho.llm_interface.bean.blueprint.BlueprintBean> blueprintLinkNameVsBlueprintBeanMap=new HashMap<String,com.zoho.llm_interface.bean.blueprint.BlueprintBean>();
	    		blueprintLinkNameVsBlueprintBeanMap.put(aiSuggestedBlueprint.getBlueprintLinkName(), aiSuggestedBlueprint);
	    		blueprintBeanMapContainer.put(formLinkName, blueprintLinkNameVsBlueprintBeanMap);
	    	}else {
	    		if(blueprintBeanMapContainer.containsKey(formLinkName)) {
	    			blueprintBeanMapContainer.get(formLinkName).put(aiSuggestedBlueprint.getBlueprintLinkName(), aiSuggestedBlueprint);
	    		}else {
	        		Map<String,com.zoho.llm_interface.bean.blueprint.BlueprintBean> blueprintLinkNameVsBlueprintBeanMap=new HashMap<String,com.zoho.llm_interface.bean.blueprint.BlueprintBean>();
	        		blueprintLinkNameVsBlueprintBeanMap.put(aiSuggestedBlueprint.getBlueprintLinkName(), aiSuggestedBlueprint);
	        		blueprintBeanMapContainer.put(formLinkName, blueprintLinkNameVsBlueprintBeanMap);
	        	}
	    	}
	    }
		
	    public Map<String,Map<String,FormWorkflowBean>> getFormWorkflowBeanMapContainer(){
	    	return formWorkflowBeanContainer;
	    }
	    
	    /**
	     * Same structure as addToBlueprintBeanMapContainer, keyed by workflow link name.
	     */
	    public void addToFormWorkflowBeanMapContainer(String formLinkName,FormWorkflowBean aiSuggestedFormWorkflow) {
	    	if(formWorkflowBeanContainer==null) {
	    		formWorkflowBeanContainer=new HashMap<String,Map<String,FormWorkflowBean>>();
	    		Map<String,FormWorkflowBean> linkNameVSWorkflowBean=new HashMap<String,FormWorkflowBean>();
	    		linkNameVSWorkflowBean.put(aiSuggestedFormWorkflow.getWorkflowLinkName(), aiSuggestedFormWorkflow);
	    		formWorkflowBeanContainer.put(formLinkName, linkNameVSWorkflowBean);
	    	}else {
	    		if(formWorkflowBeanContainer.containsKey(formLinkName)) {
	    			formWorkflowBeanContainer.get(formLinkName).put(aiSuggestedFormWorkflow.getWorkflowLinkName(), aiSuggestedFormWorkflow);
	    		}else {
	    			Map<String,FormWorkflowBean> linkNameVSWorkflowBean=new HashMap<String,FormWorkflowBean>();
	    			linkNameVSWorkflowBean.put(aiSuggestedFormWorkflow.getWorkflowLinkName(), aiSuggestedFormWorkflow);
	    			formWorkflowBeanContainer.put(formLinkName, linkNameVSWorkflowBean);
	    		}
	    	}
	    }

	    /**
	     * Returns the key set of formsById, so later form loads appear in it.
	     */
	    public Set<Long> getFormIDsList(){
			return formsById.keySet();
	    }
			
		/**
		 * Does not replace the form set; it loads each listed ID that is not cached through
		 * getNView, and the first failure stops the loop with an exception.
		 */
		public void setFormIDsList(Set<Long> formIDsList) throws Exception{
			for(Long formID:formIDsList){
				if(!formsById.containsKey(formID)){
					getNView(formID);
				}
			}
		}

		public Map<String,CustomScheduleBean> getCustomScheduleBeanMapContainer(){
	    	return customScheduleBeanContainer;
	    }

		public Map<String,Map<String,FormScheduleBean>> getFormScheduleBeanContainer(){
	    	return formScheduleBeanContainer;
	    }
		
		/**
		 * Keyed by workflow link name; a repeated name replaces the earlier bean.
		 */
		public void addToCustomScheduleBeanMapContainer(CustomScheduleBean aiSuggestedCustomScheduleWf) {
	    	if(customScheduleBeanContainer==null) {
	    		customScheduleBeanContainer=new HashMap<String,CustomScheduleBean>();
	    		customScheduleBeanContainer.put(aiSuggestedCustomScheduleWf.getWorkflowLinkName(), aiSuggestedCustomScheduleWf);
	    	}else {
	    			customScheduleBeanContainer.put(aiSuggestedCustomScheduleWf.getWorkflowLinkName(), aiSuggestedCustomScheduleWf);
	    	}
	    }

		/**
		 * Same per-form structure as addToFormWorkflowBeanMapContainer, for schedule beans.
		 */
		public void addToFormScheduleBeanMapContainer(String formLinkName,FormScheduleBean aiSuggestedFormScheduleWf) {
	    	if(formScheduleBeanContainer==null) {
	    		formScheduleBeanContainer=new HashMap<String,Map<String,FormScheduleBean>>();
	    		Map<String,FormScheduleBean> linkNameVSScheduleBean=new HashMap<String,FormScheduleBean>();
	    		linkNameVSScheduleBean.put(aiSuggestedFormScheduleWf.getWorkflowLinkName(), aiSuggestedFormScheduleWf);
	    		formScheduleBeanContainer.put(formLinkName, linkNameVSScheduleBean);
	    	}else {
	    		if(formScheduleBeanContainer.containsKey(formLinkName)) {
	    			formScheduleBeanContainer.get(formLinkName).put(aiSuggestedFormScheduleWf.getWorkflowLinkName(), aiSuggestedFormScheduleWf);
	    		}else {
	    			Map<String,FormScheduleBean> linkNameVSScheduleBean=new HashMap<String,FormScheduleBean>();
	    			linkNameVSScheduleBean.put(aiSuggestedFormScheduleWf.getWorkflowLinkName(), aiSuggestedFormScheduleWf);
	    			formScheduleBeanContainer.put(formLinkName, linkNameVSScheduleBean);
	    		}
	    	}
	    }

		public Map<String,Map<String,ReportWorkflowBean>> getReportWorkflowBeanContainer(){
	    	return reportWorkflowBeanContainer;
	    }

		public void addToReportWorkflowBeanMapContainer(String formLinkName,ReportWorkflowBean aiSuggestedReportWorkflow) {
	    	if(reportWorkflowBeanContainer==null) {
	    		reportWorkflowBeanContainer=new HashMap<String,Map<String,ReportWorkflowBean>>();
	    		Map<String,ReportWorkflowBean> linkNameVSWorkflowBean=new HashMap<String,ReportWorkflowBean>();
	    		linkNameVSWorkflowBean.put(aiSuggestedReportWorkflow.getWorkflowLinkName(), aiSuggestedReportWorkflow);
	    		reportWorkflowBeanContainer.put(formLinkName, linkNameVSWorkflowBean);
	    	}else {
	    			Map<String,ReportWorkflowBean> linkNameVSWorkflowBean=new HashMap<String,ReportWorkflowBean>();
	    			linkNameVSWorkflowBean.put(aiSuggestedReportWorkflow.getWorkflowLinkName(), aiSuggestedReportWorkflow);
	    			reportWorkflowBeanContainer.put(formLinkName, linkNameVSWorkflowBean);
	    	}
	    }

		public Map<String,CustomFunctionBean> getCustomFunctionBeanMapContainer(){
	    	return customFunctionBeanContainer;
	    }

			/**
			 * Keyed by function name; a repeated name replaces the earlier bean.
			 */
			public void addToCustomFunctionBeanMapContainer(CustomFunctionBean aiSuggestedCustomFunctionWf) {
	    	if(customFunctionBeanContainer==null) {
	    		customFunctionBeanContainer=new HashMap<String,CustomFunctionBean>();
	    		customFunctionBeanContainer.put(aiSuggestedCustomFunctionWf.getFunctionName(), aiSuggestedCustomFunctionWf);
	    	}else {
	    			customFunctionBeanContainer.put(aiSuggestedCustomFunctionWf.getFunctionName(), aiSuggestedCustomFunctionWf);
	    	}
	    }
			
	public HashMap<String, Permission> getPermissionBeans() {
		return permissionBeans;
	}

	public void setPermissionBeans(HashMap<String, Permission> permissions){
		this.permissionBeans=permissions;
	}

	/**
	 * Keyed by permission name; the map must not have been set to null through setPermissionBeans.
	 */
	public void addPermissionBean(Permission permission){
		this.permissionBeans.put(permission.getName(),permission);
	}	

	/**
	 * Alias for getDataSources.
	 */
	public HashMap<String,ServiceModuleInfo> getDatasources() {
		return getDataSources();
	}

	private String ipAddress = null;

	public String getIPAddress() {
		return ipAddress;
	}

	public void setIPAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/**
	 * Does the same as setFunctionIDsVsAppName.
	 */
	public void setfunctionIDsVsAppName(Long functionID,String appName) {
		functionIDsVsAppName.put(functionID,appName);
	}

	/**
	 * Descriptors of the source app and installation; this class only stores them for callers.
	 */
	private String appNameFromDeveloper = null;
	private String appLinkNameFromDeveloper = null;
	private Integer creationSource = null;
	private Long devScopeId = null;
	private Long developerPackageId = null;
	private String versionNo = null;
	private Long devAppId = null;
	private EnvironmentUtil.InstallationSource installationSource = null;
	private Long loginZUID = null;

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

	public Integer getCreationSource() {
		return creationSource;
	}

	public void setCreationSource(Integer creationSource) {
		this.creationSource = creationSource;
	}

	public Long getDevScopeId() {
		return devScopeId;
	}

	public void setDevScopeId(Long devScopeId) {
		this.devScopeId = devScopeId;
	}

	public Long getDeveloperPackageId() {
		return developerPackageId;
	}

	public void setDeveloperPackageId(Long developerPackageId) {
		this.developerPackageId = developerPackageId;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public Long getDevAppId() {
		return devAppId;
	}

	public void setDevAppId(Long devAppId) {
		this.devAppId = devAppId;
	}

	public EnvironmentUtil.InstallationSource getInstallationSource() {
		return installationSource;
	}

	public void setInstallationSource(EnvironmentUtil.InstallationSource installationSource) {
		this.installationSource = installationSource;
	}

	public Long getLoginZUID() {
		return loginZUID;
	}

	public void setLoginZUID(Long loginZUID) {
		this.loginZUID = loginZUID;
	}
}
