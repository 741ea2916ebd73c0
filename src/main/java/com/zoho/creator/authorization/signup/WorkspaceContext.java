/*
 * Shared state carrier for the workspace signup chain. Each step casts the Commons Chain Context
 * to this class and reads or writes its typed fields instead of map keys. It holds the request and
 * user identity, the space ids, the plan selection and plan JSON, and two lazily created
 * DataObjects that steps fill with rows before one of them saves. Later steps depend on earlier
 * ones having set fields such as the plan object and the JSON, since most object fields start
 * null. Errors and a response message can be collected here as the steps run.
 */
package com.zoho.creator.authorization.signup;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.iengine.dto.directory.ServiceIntegOrgBean;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.sales.Lead;
import com.zoho.creator.signup.util.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.impl.ContextBase;
import org.json.JSONObject;

public class WorkspaceContext extends ContextBase {

	/**
	 * Kinds of workspace creation or migration that a context can be built for.
	 */
	public static enum Action {
		CREATEFROMEXTERNAL, MIGRATEFROMEXTERNAL, MIGRATEFROMADMIN, REVERTWORKSPACEMIGRATIONFROMADMIN,FORMADDEDUSERIDMIGRATION, CUSTOMERPORTALMIGRATION,
		CREATEDEVELOPERWORKSPACE,SERVICECREATORDEVWORKSPACE,CREATEZOHOONEWORKSPACE,
		CREATORORGMIGRATION,REVERTCREATORORGMIGRATION,CREATORSIGNUP, CREATEFORTRIALUSER,CREATEFROMCONNECT,CREATEFROMSDPOD,
		CREATEACCOUNT,CREATOR,CONNECT,SDPOD,SITES,RESERVEDATASPACE,CREATE_SERVICE_CLIENT_WORKSPACE,CPA_DC_MIGRATION_WORKSPACE, //ON_PREMISE
		ON_PREMISE_SIGNUP, ON_PREMISE_USER_DB, //No I18N
		DC_MIGRATION_WORKSPACE,CREATOR_PLATFORM_EXTENSION_WORKSPACE,CREATE_CREATOR_SOLUTIONS_CLIENT_WORKSPACE,MAP_CREATOR_SOLUTIONS_CLIENT_WORKSPACE,
		MOCK_DC_MIGRATION_WORKSPACE,CAMPUS,CREATOR_DC_MIGRATION_2_0,CONNECT_DC_MIGRATION_2_0,CREATOR_MOCK_DC_MIGRATION_2_0;
	}

	private Action action = null;

	/**
	 * Leaves service null, while the other constructor leaves action null, so a context carries
	 * only the one it was built with.
	 */
	public WorkspaceContext(Action action) {
		this.action = action;
	}
	
	public WorkspaceContext(Service service){
		this.service = service;
	}

	public Action getAction() {
		return action;
	}
	
	private Service service;
	public Service getService(){
		return service;
	}

	/**
	 * Set from outside but read only by isCRM and isSupport.
	 */
	private String serviceName;
	private String spaceId;
	
	private String modifiedSpaceId;
	private String spaceScreenName;

	private String screenName;

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setSpaceId(String spaceId) {
		this.spaceId = spaceId;
	}

	public String getSpaceId() {
		return spaceId;
	}
	
	public void setModifiedSpaceId(String modifiedSpaceId) {
		this.modifiedSpaceId = modifiedSpaceId;
	}

	public String getModifiedSpaceId() {
		return modifiedSpaceId;
	}
	
	/**
	 * Both DataObjects start null and are built on the first get. After that the same instance is
	 * returned, so rows added by one step are seen by the next.
	 */
	private DataObject publicDataObject = null;
	private DataObject dataObject = null;

	private CreatorUser iamUser = null;

	/**
	 * Grows with each addError. getErrors returns this same list, so changes made through it show
	 * up here.
	 */
	private List<String> errors = new ArrayList<String>();

	public void addError(String error) {
		errors.add(error);
	}

	public List<String> getErrors() {
		return errors;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public String getScreenName() {
		return screenName;
	}

	public DataObject getPublicDataObject() throws DataAccessException {
		if (publicDataObject == null) {
			publicDataObject = DataAccess.constructDataObject();
		}
		return publicDataObject;
	}

	public void setIAMUser(CreatorUser iamUser) {
		this.iamUser = iamUser;
	}

	public CreatorUser getIAMUser() {
		return iamUser;
	}

	public DataObject getDataObject() throws DataAccessException {
		if (dataObject == null) {
			dataObject = DataAccess.constructDataObject();
		}
		return dataObject;
	}

	private String responseMessage = null;

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	/**
	 * True once any message is set, even an empty one; setting null makes it false again.
	 */
	public boolean hasResponseMessage() {
		return responseMessage != null;
	}

	private String domainName;

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getDomainName() {
		return domainName;
	}

	private HttpServletRequest request;

	public HttpServletRequest getRequest() {
		return request;
	}
	
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	
	/**
	 * Boxed, but it starts false and is set only through a primitive parameter, so unboxing in
	 * isFromAdmin never meets null. isGUser and isSchedule follow the same pattern.
	 */
	private Boolean fromAdmin = false;

	public void setFromAdmin(boolean fromAdmin) {
		this.fromAdmin = fromAdmin;
	}

	public boolean isFromAdmin() {
		return fromAdmin;
	}
	
	/**
	 * The setter stores the given map itself in place of the initial empty one, so passing null
	 * makes the getter return null. The common exceptions map behaves the same way.
	 */
	private HashMap<Long, String> exceptionMap = new HashMap<Long, String>();

	public void setExceptionMap(HashMap<Long, String> exceptionMap) {
		this.exceptionMap = exceptionMap;
	}

	public HashMap<Long, String> getExceptionMap() {
		return exceptionMap;
	}
	
	private HashMap<String, String> commonExceptionsMap = new HashMap<String, String>();

	public void setCommonExceptions(HashMap<String, String> commonExceptions) {
		this.commonExceptionsMap = commonExceptions;
	}

	public HashMap<String, String> getCommonExceptionsMap() {
		return commonExceptionsMap;
	}

	private String zohoMarketingCampaign;

	public String getZohoMarketingCampaign() {
		return zohoMarketingCampaign;
	}

	public void setZohoMarketingCampaign(String zohoMarketingCampaign) {
		this.zohoMarketingCampaign = zohoMarketingCampaign;
	}
	
	private Boolean isGUser = false;

	public boolean isGUser() {
		return isGUser;
	}

	public void setGUser(boolean isGUser) {
		this.isGUser = isGUser;
	}
	
	private Boolean isSchedule = false;

	public boolean getIsSchedule() {
		return isSchedule;
	}

	public void setIsSchedule(boolean isSchedule) {
		this.isSchedule = isSchedule;
	}

	
	/**
	 * Exact, case-sensitive match, so "crm" gives false, and a null serviceName gives false
	 * instead of throwing.
	 */
	public boolean isCRM() {
		return serviceName == null ? false : serviceName
				.equals("CRM");
	}
	
	public boolean isSupport() {
		return serviceName == null ? false : serviceName
				.equals("ZohoSupport");
	}
	
	/**
	 * When null, ServiceClientSignup writes a placeholder user and uses zuid 0.
	 */
	private AccountsProto.Account.User serviceClientUser = null;

	public AccountsProto.Account.User getServiceClientUser() {
		return serviceClientUser;
	}
	
	public void setServiceClientUser(AccountsProto.Account.User user) {
		serviceClientUser = user;
	}
	
	private int spaceType;

	public int getSpaceType() {
		return spaceType;
	}
	
	public void setSpaceType(int spaceType) {
		this.spaceType = spaceType;
	}
	
	
	
	/**
	 * Null until set. HandleTrailPlanStuff reads it and may swap in the free plan's config, which
	 * later steps then see.
	 */
	private PlanConfig planObj = null;
	
	public PlanConfig getPlanObj() {
		return planObj;
	}

	public void setPlanObj(PlanConfig planObj) {
		this.planObj = planObj;
	}
	
	
	private boolean isZohoCRMTracking = false;
	
	public boolean isZohoCRMTracking() {
		return isZohoCRMTracking;
	}
	
	public void setZohoCRMTracking(boolean isZohoCRMTracking) {
		this.isZohoCRMTracking = isZohoCRMTracking;
	}
	
	
	/**
	 * Null until set. HandleTrailPlanStuff adds plan keys to it and stores its text, so it must be
	 * set before that step runs.
	 */
	private JSONObject jsonobject = null;
	
	public JSONObject getJsonobject() {
		return jsonobject;
	}
	
	public void setJsonobject(JSONObject jsonobject) {
		this.jsonobject = jsonobject;
	}
	
	private String linkName = null;
	private String userScreenName = null;
	
	public String getLinkName() {
		return linkName;
	}
	
	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}
	
	public String getUserScreenName() {
		return userScreenName;
	}

	public void setUserScreenName(String userScreenName) {
		this.userScreenName = userScreenName;
	}
	
	/**
	 * Defaults to true, as do isNewPersonal, createBundle and isSpaceReserved, so their getters
	 * report true until a setter turns them off.
	 */
	private boolean isOrg = true;
	public boolean isOrg() {
		return isOrg;
	}
	
	public void setIsOrg(boolean isOrg) {
		this.isOrg = isOrg;
	}
	
	private String fromService = null;

	public String getFromService() {
		return fromService;
	}

	public void setFromService(String fromService) {
		this.fromService = fromService;
	}
	
	private boolean isNewPersonal=true;

	public boolean isNewPersonal() {
		return isNewPersonal;
	}

	public void setNewPersonal(boolean isNewPersonal) {
		this.isNewPersonal = isNewPersonal;
	}
	
	private boolean isExternal=false;
	
	public boolean isExternal() {
		return isExternal;
	}

	public void setExternal(boolean isExternal) {
		this.isExternal = isExternal;
	}
	/**
	 * Sent to the store as remoteuserip when a trial is enabled.
	 */
	private String remoteAddr;

	public String getRemoteAddr() {
		return remoteAddr;
	}
	
	public void setRemoteAddr(String remoteAddr) {
		this.remoteAddr = remoteAddr;
	}
	
/**
 * Its lead source is added to the plan JSON only when isZohoCRMTracking is also true.
 */
private Lead lead=null;
	
	public Lead getLead() {
		return lead;
	}
	
	public void setLead(Lead lead) {
		this.lead = lead;
	}
	
private boolean isGAppsUser = false;
	
	public boolean isGAppsUser() {
		return isGAppsUser;
	}
	
	public void setGAppsUser(boolean isGAppsUser) {
		this.isGAppsUser = isGAppsUser;
	}
	
	public String getSpaceScreenName() {
		return spaceScreenName;
	}
	
	public void setSpaceScreenName(String spaceScreenName) {
		this.spaceScreenName = spaceScreenName;
	}
	
	//State the plan to be selected 
	private String plan = null;
	/**
	 * Stored as given. Nothing in this class ties it to planNo or planObj, which are each set on
	 * their own.
	 */
	public void setPlan(String plan){
		this.plan = plan;
	}
	public String getPlan(){
		return plan;
	}
	
	/**
	 * Stays CREATOR_5 unless setVersion is called.
	 */
	private SpaceUtil.Version version = SpaceUtil.Version.CREATOR_5;
	
	public void setVersion(SpaceUtil.Version version) {
		this.version = version;
	}
	
	public SpaceUtil.Version getVersion() {
		return version;
	}

	/**
	 * An int, so it reads 0 until setPlanNo is called.
	 */
	private int planNo;
	private Long screenNameId = null;
	private String publicDBPlanDetails;
	private boolean createBundle = true;
	private boolean autoGeneratedPortalName = false;
	private ServiceIntegOrgBean serviceIntegOrgBean = null;
	private String portalId = "";
	private boolean isSpaceReserved = true;

	public int getPlanNo() {
		return planNo;
	}

	public void setPlanNo(int planNo) {
		this.planNo = planNo;
	}

	public Long getScreenNameId() {
		return screenNameId;
	}

	public void setScreenNameId(Long screenNameId) {
		this.screenNameId = screenNameId;
	}

	public String getPublicDBPlanDetails() {
		return publicDBPlanDetails;
	}

	public void setPublicDBPlanDetails(String publicDBPlanDetails) {
		this.publicDBPlanDetails = publicDBPlanDetails;
	}

	public boolean isCreateBundle() {
		return createBundle;
	}

	public void setCreateBundle(boolean createBundle) {
		this.createBundle = createBundle;
	}

	public boolean isAutoGeneratedPortalName() {
		return autoGeneratedPortalName;
	}

	public void setAutoGeneratedPortalName(boolean autoGeneratedPortalName) {
		this.autoGeneratedPortalName = autoGeneratedPortalName;
	}

	public ServiceIntegOrgBean getServiceIntegOrgBean() {
		return serviceIntegOrgBean;
	}

	public void setServiceIntegOrgBean(ServiceIntegOrgBean serviceIntegOrgBean) {
		this.serviceIntegOrgBean = serviceIntegOrgBean;
	}

	public String getPortalId() {
		return portalId;
	}

	public void setPortalId(String portalId) {
		this.portalId = portalId;
	}

	public boolean isSpaceReserved() {
		return isSpaceReserved;
	}

	public void setSpaceReserved(boolean spaceReserved) {
		isSpaceReserved = spaceReserved;
	}

	private String eventName;

	private boolean isComplimentaryAccess = false;

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public boolean isComplimentaryAccess() {
		return isComplimentaryAccess;
	}

	public void setIsComplimentaryAccess(boolean isComplimentaryAccess) {
		this.isComplimentaryAccess = isComplimentaryAccess;
	}
}
