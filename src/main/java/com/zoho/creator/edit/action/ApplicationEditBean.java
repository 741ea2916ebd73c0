/*
 * Serves as a Struts 2 action bean for editing an application. It holds request values bound
 * through its setters, answers result names, writes sharing and sender-email verification
 * responses straight to the servlet response, and pushes view data onto the XWork value stack. The
 * sharing-rule getters (shared-to user, shared-from group/role/type, shared-to type, access level,
 * criteria id) return an explicitly set value if there is one. Otherwise they read the
 * Sharing_Rules entity that the current ZCSharedComponent holds for ruleId. So
 * setZCSharedComponent and setRuleId must be called before those getters can fall back to the
 * rule, and setServletRequest must be called before any method that reads the request.
 */
package com.zoho.creator.edit.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GeneralUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.creator.chain.edit.objects.SharingComponents;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.edit.application.Application;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.util.ZCShareUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Sharing_Rules;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCGroup;
import com.zoho.creator.metaobject.ZCSharedComponent;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.operation.emailmanagement.SenderEmailProcessor;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.MailTemplate;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.io.PrintWriter;
import java.io.StringReader;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Field initializers, including fieldTypes declared further down, run before this constructor
 * body, so the map passed to createFieldConstants is never null.
 */
public class ApplicationEditBean extends EditBean
{

	public ApplicationEditBean()
	{
		// Fills fieldTypes, the map exposed by getFieldTypes.
		ZohoCreatorUtil.createFieldConstants(fieldTypes);
		// Nulling stack and context makes the first addToValueStack call fetch the current value
		// stack and push a fresh map.
		stack = null;
		context = null;
	}
	
	private static final long serialVersionUID = 1L;
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	private ZCSharedComponent zccomponent;
	
	private String environmentName;
	private String envUrlFragment;
	private String appEnvUrlFragment;
	private String appLinkName;
	private String appName;
	private String portalLinkName;
	private String componentLinkName;
	private String formLinkName;
	private boolean isBuilderComponent = false;
	private String subFormFieldName;
	private String fieldPosition;
	private int type;
	private Long appId;
	private String completeFuncName;
	private Long formId;
	private ZCGroup zcgroups;
	private Collection<ZCForm> zcforms;
	private ZCForm zcform;
	private Integer sharedFromType;
	private Integer sharedToType;
	private Integer ruleType;
	private Long sharedFromGroup;
	private Long sharedFromUser;
	private Long sharedFromRole;
	private Long sharedToUser;
	private Long sharedToRole;
	private Long sharedToGroup;
	private Long transferToRoleId;
	private Long transferToProfileId;
	private Long profileId;
	private Long roleId;
	private String userId;
	private String workflowLinkName;
	private Integer permissionType;
	private boolean isUpdate = false;
	private String ruleName;
	private String oldRuleName;
	private Long ruleId;
	private Integer levelOfAccess;
	private String jsonString;
	private Collection<ZCSharedComponent> zccomponents;
	/**
	 * Keyed by page component id and filled by setComponentsMap, so getComponent can find a shared
	 * component without scanning the collection.
	 */
	private Map<Long, ZCSharedComponent> zccomponentsMap = new HashMap<Long, ZCSharedComponent>();
	private String calledFrom = "users";
	/**
	 * Holds one CriteriaBuilderForm per caller-chosen key; getCriteriaBuilderMap creates entries
	 * on demand.
	 */
	private HashMap<String,CriteriaBuilderForm> criteriaBuilderMap = new HashMap<String,CriteriaBuilderForm>();
	/**
	 * -1 matches none of the device cases 1, 2 or 3, so the result-name selectors fall through to
	 * their plain web variant until a device type is set.
	 */
	private int deviceType = -1;
	private boolean isDsWithPeers;
	private String description;
	private String name;
	private Long parentRoleId;
	private HashMap<Long, SharingComponents> sharingComponentMap = new HashMap<Long, SharingComponents>();
	/**
	 * Kept as a primitive int, so setDefaultAccess unboxes its Integer argument and must not be
	 * given null.
	 */
	private int defaultAccess;

	public int getDeviceType()
	{
		return deviceType;
	}

	public void setDeviceType(int deviceType)
	{
		this.deviceType = deviceType;
	}
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public Long getRuleId() {
		return ruleId;
	}

	public void setRuleId(Long ruleId) {
		this.ruleId = ruleId;
	}
	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public Long getTransferToProfileId() {
		return transferToProfileId;
	}

	public void setTransferToProfileId(Long transferToProfileId) {
		this.transferToProfileId = transferToProfileId;
	}
	
	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}
	
	public Long getTransferToRoleId() {
		return transferToRoleId;
	}

	public void setTransferToRoleId(Long transferToRoleId) {
		this.transferToRoleId = transferToRoleId;
	}
	// Maps the access level to a hex permission mask
	public String getPermissionType() {
		String permissionType = Integer.toHexString(1);
		// Switching on the boxed levelOfAccess unboxes it, so this needs a non-null level. It
		// reads the field directly, so the lazy derivation in getLevelOfAccess is not triggered.
		// Level 2 gives "3", level 3 gives "7", and level 1 or any other value keeps the initial
		// "1".
		switch (this.levelOfAccess) {
		case 1:
			permissionType = Integer.toHexString(1);
			break;
		case 2:
			permissionType = Integer.toHexString(3);
			break;
		case 3: 
			permissionType = Integer.toHexString(7);
			break;
		default:
			break;
		}
		return permissionType;
	}
	
	
	public String getJsonString() {
		return jsonString;
	}

	public void setJsonString(String jsonString) {
		this.jsonString = jsonString;
	}
	
	public void setZCSharedComponent(ZCSharedComponent zccomponent)
	{
		this.zccomponent = zccomponent;
	}
	
	/**
	 * Returns null when there is no current sharing rule; otherwise returns the criteria
	 * expression id stored on the rule's share-from side.
	 */
	public Long getCriteriaExpressionId()
	{
		if(getSharingRule() != null) {
			return getSharingRule().getShareFromIdBean().getCriteriaExpressionId();
		}
		return null;
	}
	
	public Integer getLevelOfAccess()
	{
		// Derives the level only while none is set, by parsing the rule's permission string as
		// hex. "7" or "f" has all three low bits set and gives 3. "3" gives 2. "5" fails both
		// masks (5&3 is 1) and gives 1. This mirrors getPermissionType, so 3 gives "7" gives 3 on
		// the way back.
		if(this.levelOfAccess == null && getSharingRule() != null) {
			Integer permissionType = Integer.parseInt(getSharingRule().getPermissionType(), 16);
			this.levelOfAccess = ( (permissionType & 7) == 7) ? 3
				: ((permissionType & 3) == 3 ) ? 2 : 1;
		}
		return this.levelOfAccess;
	}
	
	public void setLevelOfAccess(Integer levelOfAccess)
	{
		this.levelOfAccess = levelOfAccess;
	}

	/**
	 * Puts the four values under fixed keys in the shared value-stack map; calling again
	 * overwrites the same keys.
	 */
	public void setAccessRestrictionParameters(String infoMsg, String iconClass, String compDispName, boolean isThirdPartyComponent) throws Exception
	{
		addToValueStack("infoMsg",infoMsg);
		addToValueStack("iconClass",iconClass);
		addToValueStack("compDispName",compDispName);
		addToValueStack("isThirdPartyComponent",isThirdPartyComponent);
	}
	
	/**
	 * Same as the four-argument form with isThirdPartyComponent set to false.
	 */
	public void setAccessRestrictionParameters(String infoMsg, String iconClass, String compDispName) throws Exception
	{
		setAccessRestrictionParameters(infoMsg,iconClass,compDispName,false);
	}

	public boolean getIsUpdate() {
		return isUpdate;
	}
	
	/**
	 * The setter is named setUpdate while the getter is getIsUpdate, so property binding uses
	 * "update" for writes and "isUpdate" for reads.
	 */
	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}
	
	/**
	 * Needs both the shared component and ruleId; if either is missing, every lazy getter below
	 * keeps its explicit value or returns null. Each call asks the component again and does not
	 * cache the entity.
	 */
	public Sharing_Rules getSharingRule()
	{
		if(this.zccomponent != null && this.ruleId != null) {
			return this.zccomponent.getSharingRuleEntity(this.ruleId);
		}
		return null;
	}
	
	public Long getSharedToUser()
	{
		// The rule is consulted only while sharedToUser is null; once a value is set or derived it
		// sticks, even if ruleId later changes.
		if(sharedToUser == null && getSharingRule() != null) {
			this.sharedToUser = getSharingRule().getShareToIdBean().getUserId();
		}
		return this.sharedToUser;
	}
	
	public void setSharedToUser(Long sharedToUser)
	{
		this.sharedToUser = sharedToUser;
	}

	/**
	 * Unlike getSharedToUser, this has no fallback to the sharing rule and returns only what was
	 * set.
	 */
	public Long getSharedToRole()
	{
		return sharedToRole;
	}
	
	public void setSharedToRole(Long sharedToRole)
	{
		this.sharedToRole = sharedToRole;
	}
	
	public Long getSharedToGroup()
	{
		return sharedToGroup;
	}
	
	public void setSharedToGroup(Long sharedToGroup)
	{
		this.sharedToGroup = sharedToGroup;
	}

	public Long getProfileId()
	{
		return profileId;
	}
	
	public void setProfileId(Long profileId)
	{
		this.profileId = profileId;
	}
	
	/**
	 * Reads and writes the same profileId field as getProfileId/setProfileId, so setting either
	 * pair overwrites the other.
	 */
	public Long getTransProfileId()
	{
		return profileId;
	}
	
	public void setTransProfileId(Long profileId)
	{
		this.profileId = profileId;
	}
	
	public Long getSharedFromGroup()
	{
		// Lazily copies the group id from the rule's share-from side; an explicitly set group
		// wins.
		if(this.sharedFromGroup == null && getSharingRule() != null) {
			this.sharedFromGroup = getSharingRule().getShareFromIdBean().getGroupId();
		}
		return this.sharedFromGroup;
	}
	
	public void setSharedFromGroup(Long sharedFromGroup)
	{
		this.sharedFromGroup = sharedFromGroup;
	}
	
	/**
	 * Returns only the set value; there is no fallback to the rule here.
	 */
	public Long getSharedFromUser()
	{
		return sharedFromUser;
	}
	
	public void setSharedFromUser(Long sharedFromUser)
	{
		this.sharedFromUser = sharedFromUser;
	}
	
	public Long getSharedFromRole()
	{
		// Lazily copies the role id from the rule's share-from side, as getSharedFromGroup does
		// for groups.
		if(this.sharedFromRole == null && getSharingRule() != null) {
			this.sharedFromRole = getSharingRule().getShareFromIdBean().getRoleId();
		}
		return this.sharedFromRole;
	}
	
	public void setSharedFromRole(Long sharedFromRole)
	{
		this.sharedFromRole = sharedFromRole;
	}
	
	/**
	 * Missing keys, and keys mapped to null, get a new empty CriteriaBuilderForm stored and
	 * returned, so callers never receive null.
	 */
	public CriteriaBuilderForm getCriteriaBuilderMap(String key) {
		if(this.criteriaBuilderMap.get(key) == null) {
			this.criteriaBuilderMap.put(key,new CriteriaBuilderForm());
			return this.criteriaBuilderMap.get(key);
		}
		return this.criteriaBuilderMap.get(key);
	}

	public void setCriteriaBuilderMap(String key,CriteriaBuilderForm cbForm) {
		this.criteriaBuilderMap.put(key,cbForm);
	}
	
	public Integer getRuleType()
	{
		return this.ruleType;
	}
	
	public void setRuleType(Integer ruleType)
	{
		this.ruleType = ruleType;
	}

	public Integer getSharedFromType()
	{
		// The share-from type and, below, the share-to type are cached from the rule the first
		// time they are read while unset.
		if(this.sharedFromType == null && getSharingRule() != null) {
			this.sharedFromType = getSharingRule().getShareFromIdBean().getType();
		}
		return this.sharedFromType;
	}
	
	public void setSharedFromType(Integer sharedFromType)
	{
		this.sharedFromType = sharedFromType;
	}
	
	public Integer getSharedToType()
	{
		if(this.sharedToType == null && getSharingRule() != null) {
			this.sharedToType = getSharingRule().getShareToIdBean().getType();
		}
		return this.sharedToType;
	}
	
	public void setSharedToType(Integer sharedToType)
	{
		this.sharedToType = sharedToType;
	}

	/**
	 * Setting the collection also indexes it; a null collection makes setComponentsMap throw when
	 * it iterates.
	 */
	public void setZCSharedComponents(Collection<ZCSharedComponent> zccomponents)
	{
		this.zccomponents = zccomponents;
		setComponentsMap();
	}
	
	/**
	 * Adds to the existing map without clearing it, so entries from an earlier collection remain.
	 * When two components share a page component id, the later one replaces the earlier.
	 */
	public void setComponentsMap() {
		for(ZCSharedComponent zccomponent : getComponents()) {
			Long formId = zccomponent.getPageComponentId();
			zccomponentsMap.put(formId, zccomponent);
		}
	}

	/**
	 * The id arrives as text and is parsed with Long.parseLong, so a non-numeric id throws
	 * NumberFormatException. An unknown id returns null.
	 */
	public ZCSharedComponent getComponent(String formId) {
		return zccomponentsMap.get(Long.parseLong(formId));
	}
	
	public Collection<ZCSharedComponent> getComponents()
	{
		return zccomponents;
	}
	
	public ZCGroup getZcgroups() {
		return zcgroups;
	}

	public void setZCGroups(ZCGroup zcgroups) {
		this.zcgroups = zcgroups;
	}
	
	/**
	 * Returns the form collection; the single form set through the other setZCForm overload is
	 * read with getForm instead.
	 */
	public Collection<ZCForm> getZCForm()
	{
		return zcforms;
	}
	
	public void setZCForm(Collection<ZCForm> zcforms)
	{
		this.zcforms = zcforms;
	}
	
	public boolean getIsDsWithPeers() {
		return isDsWithPeers;
	}

	public void setIsDsWithPeers(boolean isDsWithPeers) {
		this.isDsWithPeers = isDsWithPeers;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getParentRoleId() {
		return parentRoleId;
	}

	public void setParentRoleId(Long parentRoleId) {
		this.parentRoleId = parentRoleId;
	}
	public HashMap<Long, SharingComponents> getSharingComponentMap() {
		return sharingComponentMap;
	}

	public void setSharingComponentMap(HashMap<Long, SharingComponents> sharingComponentMap) {
		this.sharingComponentMap = sharingComponentMap;
	}
	public void setZCForm(ZCForm zcform)
	{
		this.zcform = zcform;
	}
	
	public ZCForm getForm()
	{
		return zcform;
	}
	
	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}
	
	public Long getAppId()
	{
		return appId;
	}

	public void setAppId(Long appId)
	{
		this.appId = appId;
	}
	
	public Long getFormId() {
		return formId;
	}

	public void setFormId(Long formId) {
		this.formId = formId;
	}
	
	public void setDefaultAccess(Integer defaultAccess) {
		this.defaultAccess = defaultAccess;
	}
	
	
	/**
	 * Returns the int field boxed; the getter is spelled getDafaultAccess and binding uses that
	 * spelling.
	 */
	public Integer getDafaultAccess() {
		return this.defaultAccess;
	}
	
	
	public HttpServletRequest getServletRequest()
	{
		return request;
	}
	
	@Override
	public void setServletRequest(HttpServletRequest request)
	{
		this.request = request;
	}
	
	public HttpServletResponse getServletResponse()
	{
		return response;
	}
	
	@Override
	public void setServletResponse(HttpServletResponse response)
	{
		this.response = response;
	}
	
	/**
	 * The login user and related values are read from request attributes, not request parameters.
	 */
	public String getLoginUser()
	{
		return (String)request.getAttribute("loginUser");
	}
	
	public Long getLoginUserZuid()
	{
		// Parses the attribute text as a Long; a missing attribute gives null, and new Long(null)
		// throws NumberFormatException.
		return new Long(getLoginUser());
	}
	
	public String getLoginUserDisp()
	{
		return (String)request.getAttribute("loginUserDisp");
	}
	
	public String getSharedBy()
	{
		return (String)request.getAttribute("sharedBy");
	}
	
	public Long getSharedByZUID()
	{
		// Same parsing as getLoginUserZuid, applied to the sharedBy attribute; shareComponent and
		// the verification mail rely on it.
		return new Long(getSharedBy());
	}
	
	public String getSharedByDisp()
	{
		return (String)request.getAttribute("sharedByDisp");
	}
	
	public String getAppLinkName()
	{
		return appLinkName;
	}
	public void setAppLinkName(String appLinkName)
	{
		this.appLinkName =  appLinkName;
	}
	
	public String getPortalLinkName()
	{
		return portalLinkName;
	}
	
	public void setPortalLinkName(String portalLinkName)
	{
		this.portalLinkName =  portalLinkName;
	}
	/**
	 * Package-private, unlike the other fields, and exposed through the getter and setter below.
	 */
	String portalPageLinkName;
	
	public String getPortalPageLinkName()
	{
		return portalPageLinkName;
	}
	
	public void setPortalPageLinkName(String portalPageLinkName)
	{
		this.portalPageLinkName =  portalPageLinkName;
	}
	
	public String getComponentLinkName()
	{
		return componentLinkName;
	}
	
	public void setComponentLinkName(String componentLinkName)
	{
		this.componentLinkName =  componentLinkName;
	}

	public String getFormLinkName()
	{
		return formLinkName;
	}

	public void setFormLinkName(String formLinkName)
	{
		this.formLinkName = formLinkName;
	}
	
	public String getCompleteFuncName()
	{
		return completeFuncName;
	}

	public void setCompleteFuncName(String completeFuncName)
	{
		this.completeFuncName =  completeFuncName;
	}
	
	public Boolean isBuilderComponent()
	{
		return isBuilderComponent;
	}

	/**
	 * Null or empty input leaves the current value, which defaults to false. Any other text
	 * becomes true only when it equals "true" ignoring case.
	 */
	public void setIsBuilderComponent(String isBuilderComponent)
	{
		if(isBuilderComponent != null && !isBuilderComponent.equals(""))
		{
			this.isBuilderComponent =  Boolean.parseBoolean(isBuilderComponent);
		}
	}
	
	public String getSubFormFieldName()
	{
		return subFormFieldName;
	}

	public void setSubFormFieldName(String subFormFieldName)
	{
		this.subFormFieldName =  subFormFieldName;
	}
	
	public String getFieldPosition()
	{
		return fieldPosition;
	}

	public void setFieldPosition(String fieldPosition)
	{
		this.fieldPosition =  fieldPosition;
	}
	
	public String getLocation()
	{
		return location;
	}
	
	/**
	 * Protected so subclasses can set it; this class only reads it.
	 */
	protected String location;
	
	public HashMap<String, Integer> getFieldTypes() {
		return fieldTypes;
	}
	
	public String getWorkflowLinkName()
	{
		return workflowLinkName;
	}

	public void setWorkflowLinkName(String workflowLinkName)
	{
		this.workflowLinkName =  workflowLinkName;
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	public String getEnvUrlFragment() {
		return envUrlFragment;
	}

	public void setEnvUrlFragment(String envUrlFragment) {
		this.envUrlFragment = envUrlFragment;
	}
	
	public void setAppEnvUrlFragment(String appEnvUrlFragment) {
		this.appEnvUrlFragment = appEnvUrlFragment;
	}

	public String getAppEnvUrlFragment() {
		return appEnvUrlFragment;
	}
	
	/**
	 * Result name strings returned by the success and error selectors below and by emptyAction.
	 */
	protected static final String REDIRECT = "redirect";
	protected static final String FORWARD = "forward";
	protected static final String SUCCESS = "success";
	protected static final String M_SUCCESS = "m_success";
	protected static final String T_SUCCESS = "t_success";
	protected static final String AJAX_SUCCESS = "ajax_success";
	protected static final String AJAX_M_SUCCESS = "ajax_m_success";
	protected static final String AJAX_T_SUCCESS = "ajax_t_success";
	protected static final String C5_SUCCESS = "c5_success";
	protected static final String SUCCESSNEW = "successnew";
	protected static final String ERROR = "error";
	protected static final String M_ERROR = "m_error";
	protected static final String T_ERROR = "t_error";
	protected static final String AJAX_ERROR = "ajax_error";
	protected static final String AJAX_M_ERROR = "ajax_m_error";
	protected static final String AJAX_T_ERROR = "ajax_t_error";
	protected static final String WEB_THEMES = "web_themes";
	protected static final String MOBILE_THEMES = "mobile_themes";
	protected static final String MOBILE_SECTIONS = "mobile_sections";
	protected static final String WEB_SECTIONS = "web_sections";
	protected static final String USER_PROFILE = "userprofile";

	protected static final String INTEG_AJAX_SUCCESS = "integ_ajax_success";
	protected static final String INTEG_SUCCESS = "integ_success";
	protected static final String PMT_AJAX_SUCCESS = "pmt_ajax_success";
	protected static final String PMT_SUCCESS = "pmt_success";
	protected static final String CALENDAR_AJAX_SUCCESS = "calendar_ajax_success";
	protected static final String CALENDAR_AJAX_M_SUCCESS = "calendar_ajax_m_success";
	protected static final String CALENDAR_AJAX_T_SUCCESS = "calendar_ajax_t_success";
	protected static final String CALENDAR_SUCCESS = "calendar_success";
	protected static final String CALENDAR_M_SUCCESS = "calendar_m_success";
	protected static final String CALENDAR_T_SUCCESS = "calendar_t_success";
	protected static final String KANBAN_AJAX_SUCCESS = "kanban_ajax_success";
	protected static final String KANBAN_AJAX_M_SUCCESS = "kanban_ajax_m_success";
	protected static final String KANBAN_AJAX_T_SUCCESS = "kanban_ajax_t_success";
	protected static final String KANBAN_SUCCESS = "kanban_success";
	protected static final String KANBAN_M_SUCCESS = "kanban_m_success";
	protected static final String KANBAN_T_SUCCESS = "kanban_t_success";
	protected static final String PIVOT_VIEW_ERROR = "VIEWERROR";
	protected static final String MAPS_AJAX_SUCCESS = "maps_ajax_success";
	protected static final String MAPS_AJAX_M_SUCCESS = "maps_ajax_m_success";
	protected static final String MAPS_AJAX_T_SUCCESS = "maps_ajax_t_success";
	protected static final String MAPS_SUCCESS = "maps_success";
	protected static final String MAPS_M_SUCCESS = "maps_m_success";
	protected static final String MAPS_T_SUCCESS = "maps_t_success";
	protected static final String C6_AJAX_SUCCESS = "c6_ajax_success";
	protected static final String C6_SUCCESS = "c6_success";

    protected static Logger logger = Logger.getLogger(ApplicationEditBean.class.getName());
    /**
     * Used only to compute the remaining OTP attempts reported in addVerifyEmailAddress.
     */
    private static final int MAX_ATTEMPT_COUNT = 3;
	public static final int DEFAULT_ATTEMPT_COUNT = 0;

	private HashMap<String, Integer> fieldTypes = new HashMap<String, Integer>();
	
	/**
	 * Reads the first value of the named parameter from the action context's parameter map.
	 */
	protected String getParam(String name) {
		ActionContext ctx = ActionContext.getContext();
		return ctx.getParameters().get(name).getValue();
	}
	
	private ValueStack stack;
	private HashMap<String, Object> context;

	/**
	 * The first call pushes one HashMap onto the value stack and keeps a reference to it. Later
	 * calls put into that same map, so all keys added by this bean share it, and a repeated key
	 * replaces the earlier value.
	 */
	protected void addToValueStack(String key, Object value) {
		stack = stack == null ? ActionContext.getContext().getValueStack() : stack;
		if (context == null) {
			context = new HashMap<String, Object>();
			stack.push(context);
		}
		context.put(key, value);
	}
	
	/**
	 * Adds each entry through the single-key form, so every entry goes into the same pushed map.
	 */
	protected void addToValueStack(Map<String, Object> map) {
		map.forEach((key, value) -> addToValueStack(key, value));
	}
	
	public String getLoginIpAddress(){
		return request.getRemoteAddr();
	}

	/**
	 * Takes the first "mail" element; a document without one makes item(0) null and the next line
	 * throw. Every child node becomes a stack entry named "ZC_MAIL_" plus the node name, including
	 * whitespace text nodes, which appear as "ZC_MAIL_#text". Repeated child names keep the last
	 * one. Only the "message" child is passed through filterXss.
	 */
	public void parseXml(String emailAlertStatus) throws Exception {
		DocumentBuilder db = SecurityUtil.getDocumentBuilder();
		InputSource inputSource = new InputSource();
		inputSource.setCharacterStream(new StringReader(emailAlertStatus));
		Document xmldoc = db.parse(inputSource);
		Node mailNode = xmldoc.getElementsByTagName("mail").item(0);
		NodeList attributeNodes = mailNode.getChildNodes();
		for (int i = 0; i < attributeNodes.getLength(); i++) {
			Node attributeNode = attributeNodes.item(i);
			String textContent = attributeNode.getTextContent();
			if (attributeNode.getNodeName().equals("message")) {
				textContent = AppCreatorUtil.filterXss(textContent);
			}
			addToValueStack("ZC_MAIL_" + attributeNode.getNodeName(), textContent);
		}
	}
	
	/**
	 * Writes a plain text status instead of returning a result name: "success",
	 * "unconfirmedusershare" when the owner account is not confirmed, or "error" after logging any
	 * exception.
	 */
	public void shareComponent()
	{
		PrintWriter out = null;
		try
		{
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out = response.getWriter();
			ApplicationBean appBean = new ApplicationBean();
			appBean.setOwnerZUID(getSharedByZUID());
			appBean.setAppLinkName(getAppLinkName());
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			String pageCompName = getComponentLinkName();
			Page_Component pageComp = zcapp.getPageComponentEntity(pageCompName);
			Application app = new Application(appBean);
			// A makePrivate value equal to "true" ignoring case takes the removal branch; anything
			// else shares with the listed users.
			String makePrivate = getParam("makePrivate");
			boolean sendShareInvite = Boolean.parseBoolean(getParam("sendShareInvitation"));
			if(makePrivate != null && Boolean.valueOf(makePrivate))
			{
				app.removeSharing(pageComp.getPageComponentId(),ZCAccountUsers.getInstance().getUserIdFromZuid(-100L),String.valueOf(-100L));
			}
			else
			{
				String[] users = getParam("users").split("[,\\n\\t]+");
				List<String> userList = Arrays.asList(users);
				// Nothing is shared or mailed unless the owner account is confirmed; the
				// unconfirmed path returns before "success" is printed.
				if(AccountProfile.isConfirmed(AppCreatorUtil.getOwnerZuid())){
					// With feature 208 enabled, sharing goes through ZCShareUtil with the parsed
					// list. Otherwise the raw users parameter is passed unsplit to
					// Application.shareComponent.
					if(FeatureUtil.isFeatureEnabled(208)){
						ZCShareUtil.doShare(userList, new String[] { String.valueOf(pageComp.getPageComponentId()) }, false ,zcapp.getApplicationId());
					}else{
						app.shareComponent(pageComp.getPageComponentId(), getParam("users"));
					}
					// Invitations are sent only after sharing has returned without an exception,
					// and only to the split list.
					if(sendShareInvite){
						Long appId = zcapp.getApplicationId();
						ShareHandler shareHandler = new ShareHandler(appId,MetaManagerBeanImpl.getInstance().getZCShare(appId));
						shareHandler.sendEmailsToUsers(userList);
					}
				}else{
					out.print("unconfirmedusershare");
					return;
				}
			}
			out.print(SUCCESS);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			out.print("error");
		}
	}
	
	/**
	 * Returns the first cookie whose name matches exactly, or null when the request has no cookies
	 * or none match.
	 */
	public Cookie getCookieValue(String cookieName)
	{
		Cookie[] cookies = request.getCookies();
		Cookie cookie = null;
		if( cookies != null )
		{
			for( int i = 0; i < cookies.length; i++ )
			{
				if( cookies[i].getName().equals( cookieName ) )
				{
					cookie = cookies[i];
					return cookie;
				}
			}
			return cookie;
		}
		return cookie;
	}
	
	public String getAppName()
	{
		return appName;
	}
	
	public void setAppName(String appName)
	{
		this.appName = appName;
	}
	
	// Device types: 1 = web, 2 = mobile, 3 = tablet
	public String getSuccess()
	{
		// The xajazc parameter selects the AJAX variant only when it equals "true" ignoring case;
		// a missing parameter means false. For example, xajazc=true with deviceType 2 gives
		// "ajax_m_success", and deviceType -1 gives "ajax_success".
		if(Boolean.valueOf(request.getParameter("xajazc"))) {
			if(this.getDeviceType() == 1) {
				return AJAX_SUCCESS;
			}
			else if(this.getDeviceType() == 2){
				return AJAX_M_SUCCESS;
			}
			else if(this.getDeviceType() == 3){
				return AJAX_T_SUCCESS;
			}
			return AJAX_SUCCESS;
		}else {
			if(this.getDeviceType() == 1) {
				return SUCCESS;
			}
			else if(this.getDeviceType() == 2){
				return M_SUCCESS;
			}
			else if(this.getDeviceType() == 3){
				return T_SUCCESS;
			}
			return SUCCESS;
		}
	}
	
	/**
	 * Mirrors getSuccess with the error names, for example "m_error" when xajazc is absent and
	 * deviceType is 2.
	 */
	public String getError()
	{
		if(Boolean.valueOf(request.getParameter("xajazc"))) {
			if(this.getDeviceType() == 1) {
				return AJAX_ERROR;
			}
			else if(this.getDeviceType() == 2){
				return AJAX_M_ERROR;
			}
			else if(this.getDeviceType() == 3){
				return AJAX_T_ERROR;
			}
			return AJAX_ERROR;
		}else {
			if(this.getDeviceType() == 1) {
				return ERROR;
			}
			else if(this.getDeviceType() == 2){
				return M_ERROR;
			}
			else if(this.getDeviceType() == 3){
				return T_ERROR;
			}
			return ERROR;
		}
	}

	/**
	 * Payment and integration results depend only on xajazc and ignore the device type.
	 */
	public String getPaymentWorkflowSuccess()
	{
		if(Boolean.valueOf(request.getParameter("xajazc"))) {
			return PMT_AJAX_SUCCESS;
		}else {
			return PMT_SUCCESS;
		}
	}

	public String getIntegSuccess()
	{
		if(Boolean.valueOf(request.getParameter("xajazc"))) {
			return INTEG_AJAX_SUCCESS;
		}else {
			return INTEG_SUCCESS;
		}
	}

	/**
	 * Follows the same two-way xajazc and three-way device choice as getSuccess, using the kanban
	 * names; unknown devices get the web name.
	 */
	public String getKanbanSuccess()
	{

		if(Boolean.valueOf(request.getParameter("xajazc")))
		{
			if(this.getDeviceType() == 1)
			{
				return KANBAN_AJAX_SUCCESS;
			}
			else if(this.getDeviceType() == 2)
			{
				return KANBAN_AJAX_M_SUCCESS;
			}
			else if(this.getDeviceType() == 3)
			{
				return KANBAN_AJAX_T_SUCCESS;
			}
			return KANBAN_AJAX_SUCCESS;
		}
		else
		{
			if(this.getDeviceType() == 1)
			{
				return KANBAN_SUCCESS;
			}
			else if(this.getDeviceType() == 2)
			{
				return KANBAN_M_SUCCESS;
			}
			else if(this.getDeviceType() == 3)
			{
				return KANBAN_T_SUCCESS;
			}
			return KANBAN_SUCCESS;
		}
	}

	/**
	 * Follows the same pattern for calendar results, for example "calendar_ajax_t_success" for an
	 * AJAX tablet request.
	 */
	public String getCalendarSuccess()
	{

		if(Boolean.valueOf(request.getParameter("xajazc")))
		{
			if(this.getDeviceType() == 1)
			{
				return CALENDAR_AJAX_SUCCESS;
			}
			else if(this.getDeviceType() == 2)
			{
				return CALENDAR_AJAX_M_SUCCESS;
			}
			else if(this.getDeviceType() == 3)
			{
				return CALENDAR_AJAX_T_SUCCESS;
			}
			return CALENDAR_AJAX_SUCCESS;
		}
		else
		{
			if(this.getDeviceType() == 1)
			{
				return CALENDAR_SUCCESS;
			}
			else if(this.getDeviceType() == 2)
			{
				return CALENDAR_M_SUCCESS;
			}
			else if(this.getDeviceType() == 3)
			{
				return CALENDAR_T_SUCCESS;
			}
			return CALENDAR_SUCCESS;
		}
	}
	
	/**
	 * Follows the same pattern for map results; deviceType -1 without xajazc gives "maps_success".
	 */
	public String getMapsSuccess()
	{
		if(Boolean.valueOf(request.getParameter("xajazc")))
		{
			if(this.getDeviceType() == 1)
			{
				return MAPS_AJAX_SUCCESS;
			}
			else if(this.getDeviceType() == 2)
			{
				return MAPS_AJAX_M_SUCCESS;
			}
			else if(this.getDeviceType() == 3)
			{
				return MAPS_AJAX_T_SUCCESS;
			}
			return MAPS_AJAX_SUCCESS;
		}
		else
		{
			if(this.getDeviceType() == 1)
			{
				return MAPS_SUCCESS;
			}
			else if(this.getDeviceType() == 2)
			{
				return MAPS_M_SUCCESS;
			}
			else if(this.getDeviceType() == 3)
			{
				return MAPS_T_SUCCESS;
			}
			return MAPS_SUCCESS;
		}
	}

	/**
	 * Like the payment selector, this chooses only between the AJAX and plain C6 names.
	 */
	public String getC6Success()
	{
		if(Boolean.valueOf(request.getParameter("xajazc"))) {
			return C6_AJAX_SUCCESS;
		}else {
			return C6_SUCCESS;
		}
	}

	/**
	 * Performs no work and returns "success", so the mapped view renders as is.
	 */
	public String emptyAction()
	{
		return SUCCESS;
	}
	
	/**
	 * Always prints one JSON object with "result" and, in most paths, "message". An email or
	 * resend_code request that fails its checks while the feature is on leaves the object empty
	 * and prints "{}".
	 */
	public void addVerifyEmailAddress() throws Exception{
		PrintWriter out = response.getWriter();
		response.setContentType("text/json");
		response.setCharacterEncoding("UTF-8");

		JSONObject respObj = new JSONObject();
		try{
			// Absent parameters become empty strings, so the empty-string checks below cover both
			// missing and blank values.
			String emailId = request.getParameter("emailId") != null ? request.getParameter("emailId") : "";
			String sender_email_id = request.getParameter("sender_email_id") != null ? request.getParameter("sender_email_id") : "";

			boolean isValidEmail = IAMUtil.isValidEmailId(emailId);
			// The email, resend_code and otp branches run only when verification is enabled and
			// the EMAIL_VERIFICATION usage limit is not yet reached.
			if(FeatureStatusUtil.isEmailVerificationEnabled() && !UsageLimit.isUsageLimitReached(Limit.EMAIL_VERIFICATION)) {
				// A missing verificationType makes the equals calls throw; the catch then reports
				// failure.
				String verificationType = request.getParameter("verificationType");
				if((verificationType.equals("email") && isValidEmail) || (verificationType.equals("resend_code") && !"".equals(sender_email_id))) { 
					JSONObject resultObj = new JSONObject();
					SecureRandom random = new SecureRandom();
					// A six-digit code from 100000 to 999999, sent in the mail and passed to
					// SenderEmailProcessor so a later otp request can be checked against it.
					int encKey = 100000 + random.nextInt(900000);
					String result = "failure";
					if(verificationType.equals("email")) {
						// The email branch registers a new address; it succeeds only if the
						// processor returns a sender_email_id, which is also echoed to the client.
						resultObj = SenderEmailProcessor.getInstance().addVerifyEmailAddress(emailId, null, String.valueOf(encKey), verificationType);
						respObj.put("sender_email_id", (resultObj.has("sender_email_id") ? resultObj.get("sender_email_id") : ""));
						result = resultObj.has("sender_email_id") ? "success" : "failure" ;
					}else {
						// The resend branch works from the stored sender id. It takes its status
						// from resend_code_status and replaces emailId with the stored address, so
						// the mail goes there.
						resultObj = SenderEmailProcessor.getInstance().addVerifyEmailAddress(null, Long.parseLong(sender_email_id), String.valueOf(encKey), verificationType);
						result = resultObj.has("resend_code_status") ? resultObj.get("resend_code_status").toString() : "failure";
						emailId = resultObj.has("sender_email") ? resultObj.get("sender_email").toString() : "";
					}
					respObj.put("result", result);
					// The mail is sent only on success. C6 accounts get their own template and
					// subject key, and the template's {0} and #CONFIRMATION_KEY placeholders are
					// filled with the address and the code.
					if(result.equals("success")) {
						boolean isC6Account = SpaceUtil.isC6Account();
						String templateName = isC6Account ? "C6_Email_Verification_Content" : "Email_Verification_Content";
						String subjectKey = isC6Account ? "zc.c6.portal.mail.addsender.sub" :"zc.mailtemp.verifiedmail.subject";
						String message = MailTemplate.getMailTempContent(templateName);
						message = GeneralUtil.replaceResourceBundle(message, request.getLocale());
						message = message.replace("{0}", emailId).replace("#CONFIRMATION_KEY", (""+encKey));
						SendMailUtil.sendUserNotificationMails(DataModelConstants.MAILAPIEMAIL_KEY, emailId, AppCreatorUtil.getMessage(request, subjectKey), message, "HTML", "Notification", request, getSharedByZUID().toString(), null, false);
					}
				}else if(verificationType.equals("otp") && !"".equals(sender_email_id)) {
					String status = "failure";
					String otp_confirmation_key = request.getParameter("verifyKey");
					
					String respMsg = "";
					// For otp, the user-entered verifyKey is passed in place of a new code, and
					// email_verified supplies the status.
					JSONObject resultObj = SenderEmailProcessor.getInstance().addVerifyEmailAddress(null, Long.parseLong(sender_email_id), otp_confirmation_key, verificationType);
					boolean resendCode = resultObj.has("resend_code") ? resultObj.getBoolean("resend_code") : false;
					status = resultObj.has("email_verified") ? resultObj.get("email_verified").toString() : status ;
					// When no new code is needed, the message states the attempts left as
					// MAX_ATTEMPT_COUNT minus attempt_count; for example, an attempt_count of 1
					// shows 2. A result without attempt_count throws and ends in the catch.
					respMsg = resendCode ? AppCreatorUtil.getMessage(request, "zc.accountsetup.builder.verifyemail.codeexpiry.regenerate") : 
								AppCreatorUtil.getMessage(request.getLocale(), "zc.accountsetup.builder.verifyemail.wrongcode.attempts", new String[]{""+(MAX_ATTEMPT_COUNT - resultObj.getInt("attempt_count"))});
					respObj.put("message","success".equals(status) ? status : respMsg);
					respObj.put("resendCode", resendCode);
					
					respObj.put("result", status);
				}
			}else{
				// Reached when the feature is off or the limit is reached. An invalid address
				// still gets the localized "enter a valid email" text; otherwise the message is
				// just "failure".
				respObj.put("result","failure");
				if(!isValidEmail) {
					ResourceBundle rb = ResourceBundle.getBundle("MessageResources", request.getLocale());
					respObj.put("message",rb.getString("zc.formedit.settings.verifyemailaddr.entervalidemailid"));
				}else {
					respObj.put("message","failure");
				}
			}
		}catch(Exception e){
			// Any exception in the branches above ends here, overwriting result and message with
			// "failure" before the object is printed.
			respObj.put("result","failure");
			respObj.put("message","failure");
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		out.print(respObj);
	}

	public String getOldRuleName() {
		return oldRuleName;
	}

	public void setOldRuleName(String oldRuleName) {
		this.oldRuleName = oldRuleName;
	}
	
	/**
	 * Defaults to "users" until a caller sets it.
	 */
	public String getCalledFrom() {
		return calledFrom;
	}

	public void setCalledFrom(String calledFrom) {
		this.calledFrom = calledFrom;
	}
}
