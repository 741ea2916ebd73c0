/*
 * Holds the settings of one application's customer portal so the portal chain commands can read
 * and change them in one place. The constructor loads the application through the meta manager and
 * sets the defaults PUBLIC, ENABLED and managed by CREATOR. setPortal fills the context from a
 * stored Customer_Portals row. zaaid and clientPortalAPI are kept in step by two setters: setZaaid
 * fetches the client portal from IAM, and setClientPortalAPI reads the zaaid back from the portal
 * it is given. Most other members are plain accessors with no checks.
 */
package com.zoho.creator.authz.internal.chain.portal.context;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMException;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.portal.PortalConstants.MANAGED_BY;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

public class PortalContext {
	/**
	 * Set before the constructor body runs, so the application lookup in the constructor can use
	 * it.
	 */
	private MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
	Long				zaid;
	Long				zaaid;
	Long				applicationId;
	ZCApplication		zcApp;
	Customer_Portals	portal;
	/**
	 * Normally set through setZaaid or setClientPortalAPI, which also keep zaaid matching this
	 * portal.
	 */
	public IAMClientPortal		clientPortalAPI;
	PortalConstants.TYPE		type;
	PortalConstants.STATUS		status;
	String				domain;
	String				subDomain;
	Long				domainId;
	Long				accDomainId;
	private int			idleSessionTimeout;
	private String		googleAnalyticsId	= null;
	private String		fromEmail			= null;
	private boolean		isAlwaysSecure;
	private boolean		autoApproveForZCRM;
	private boolean		notifySignup;
	private boolean		sendApprovalMail;
	private boolean		allowEmailChange;
	private boolean		allowNameChange;
	private boolean		enforceMFA;
	private boolean 	isInternal;
	private MANAGED_BY 	managedBy;
	private String 		layoutId;
	private String 		userPrompt;
	
	/**
	 * Starts at 0 until setPortal parses the stored hex value, while configurations has no default
	 * and stays null until set.
	 */
	private Integer permissions = 0;
	private Integer configurations;
	private Long defaultProfileId;
	private Long notifySignupToUserId;
	private String domainToBeDeleted;
	private boolean skipDomainUpdate;
	
	
	/**
	 * A MetaException from the application lookup stops construction, so a context always has
	 * tried to resolve zcApp.
	 */
	public PortalContext (Long applicationId) throws MetaException {
		this.applicationId = applicationId;
		this.zcApp = metaManagerBean.getApplication(applicationId);
		this.type = PortalConstants.TYPE.PUBLIC;
		this.status = PortalConstants.STATUS.ENABLED;
		this.managedBy = MANAGED_BY.CREATOR;
	}
	
	public Long getZaid() {
		return zaid;
	}

	public void setZaid(Long zaid) {
		this.zaid = zaid;
	}

	public Long getZaaid() {
		return zaaid;
	}

	/**
	 * zaaid is assigned before the IAM lookup, so if getClientPortal throws, zaaid holds the new
	 * value while clientPortalAPI keeps the previous one.
	 */
	public void setZaaid(Long zaaid) throws IAMException, IllegalAccessException {
		this.zaaid = zaaid;
		this.clientPortalAPI = IAMIntegrator.getInstance().getClientPortal(zaaid, AppCreatorUtil.getZohoSpaceId());
	}

	public IAMClientPortal getClientPortalAPI() {
		return clientPortalAPI;
	}

	/**
	 * The zaaid is taken from the portal itself, so passing null assigns the field and then throws
	 * NullPointerException on getPortalZaaid.
	 */
	public void setClientPortalAPI(IAMClientPortal clientPortalAPI) {
		this.clientPortalAPI = clientPortalAPI;
		this.zaaid = clientPortalAPI.getPortalZaaid();
	}

	public Long getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}

	public ZCApplication getZCApplication() {
		return zcApp;
	}

	public void setZCApplication(ZCApplication zcApp) {
		this.zcApp = zcApp;
	}

	public Customer_Portals getPortal() {
		return portal;
	}

	/**
	 * The steps run in order and stop at the first exception. If the IAM lookup in setZaaid fails,
	 * permissions, configurations and managedBy keep their old values.
	 */
	public void setPortal(Customer_Portals portal) throws IAMException, IllegalAccessException {
		this.portal = portal;
		this.setZaaid(portal.getIamPortalId());
		// The stored permissions are a hex string, so "1f" becomes 31 and "FF" becomes 255. A
		// null, empty or non-hex string, or a value above 7fffffff, makes Integer.parseInt throw
		// NumberFormatException.
		this.setPermissions(Integer.parseInt(portal.getPermissions(), 16));
		this.setConfigurations(portal.getConfigurations());
		// The raw stored value is turned into the MANAGED_BY constant here, replacing the CREATOR
		// default from the constructor.
		this.setManagedBy(PortalConstants.MANAGED_BY.fromValue(portal.getManagedBy()));
	}

	public PortalConstants.TYPE getType() {
		return type;
	}

	public void setType(PortalConstants.TYPE type) {
		this.type = type;
	}

	public PortalConstants.STATUS getStatus() {
		return status;
	}

	public void setStatus(PortalConstants.STATUS status) {
		this.status = status;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public Long getDomainId() {
		return domainId;
	}

	public void setDomainId(Long domainId) {
		this.domainId = domainId;
	}

	public Long getAccDomainId() {
		return accDomainId;
	}

	public void setAccDomainId(Long accDomainId) {
		this.accDomainId = accDomainId;
	}
	
	public String getSubDomain() {
		return subDomain;
	}

	public void setSubDomain(String subDomain) {
		this.subDomain = subDomain;
	}

	public boolean isAlwaysSecure() {
		return this.isAlwaysSecure;
	}

	public void setAlwaysSecure(boolean val) {
		this.isAlwaysSecure = val;
	}

	public boolean isAutoApproveForZCRM() {
		return this.autoApproveForZCRM;
	}

	public void setAutoApproveForZCRM(boolean val) {
		this.autoApproveForZCRM = val;
	}

	public boolean isNotifySignup() {
		return this.notifySignup;
	}

	public void setNotifySignup(boolean val) {
		this.notifySignup = val;
	}

	public boolean isSendApprovalMail() {
		return this.sendApprovalMail;
	}

	public void setSendApprovalMail(boolean val) {
		this.sendApprovalMail = val;
	}
	
	public boolean isAllowEmailChange() {
		return this.allowEmailChange;
	}

	public void setAllowEmailChange(boolean val) {
		this.allowEmailChange = val;
	}

	public boolean isAllowNameChange() {
		return this.allowNameChange;
	}

	public void setAllowNameChange(boolean val) {
		this.allowNameChange = val;
	}

	public boolean isMFAEnforced() {
		return this.enforceMFA;
	}

	public void setEnforceMFA(boolean val) {
		this.enforceMFA = val;
	}
	
	public int getIdleSessionTimeout() {
		return this.idleSessionTimeout;
	}
	
	public void setIdleSessionTimeout(int val) {
		this.idleSessionTimeout = val;
	}
	
	public String getGoogleAnalyticsId() {
		return this.googleAnalyticsId;
	}
	
	public void setGoogleAnalyticsId(String val) {
		// Blank input is stored as null, so "  " and "" both read back as null and the getter
		// returns either null or a non-blank id.
		this.googleAnalyticsId = (val != null && !val.isBlank()) ? val : null;
	}

	public Integer getPermissions() {
		return permissions;
	}

	public void setPermissions(Integer permissions) {
		this.permissions = permissions;
	}
	
	public Integer getConfigurations() {
		return configurations;
	}

	public void setConfigurations(Integer configurations) {
		this.configurations = configurations;
	}

	public Long getDefaultProfileId() {
		return defaultProfileId;
	}

	public void setDefaultProfileId(Long defaultProfileId) {
		this.defaultProfileId = defaultProfileId;
	}

	public Long getNotifySignupToUserId() {
		return notifySignupToUserId;
	}

	public void setNotifySignupToUserId(Long notifySignupToUserId) {
		this.notifySignupToUserId = notifySignupToUserId;
	}

	public boolean isInternal() {
		return isInternal;
	}

	public void setInternal(boolean isInternal) {
		this.isInternal = isInternal;
	}

	public String getFromEmail() {
		return fromEmail;
	}

	public void setFromEmail(String fromEmail) {
		this.fromEmail = fromEmail;
	}

	public String getDomainToBeDeleted() {
		return domainToBeDeleted;
	}

	public void setDomainToBeDeleted(String domainToBeDeleted) {
		this.domainToBeDeleted = domainToBeDeleted;
	}

	/**
	 * Reads the skipDomainUpdate flag that setSkipDomainUpdate writes, even though the names
	 * differ.
	 */
	public boolean isDomainUpdateSkipped() {
		return skipDomainUpdate;
	}
	
	public void setSkipDomainUpdate(boolean skipDomainUpdate) {
		this.skipDomainUpdate = skipDomainUpdate;
	}
	public String getLayoutId() {
		return layoutId;
	}

	public void setLayoutId(String layoutId) {
		this.layoutId = layoutId;
	}

	public String getUserPrompt() {
		return userPrompt;
	}

	public void setUserPrompt(String userPrompt) {
		this.userPrompt = userPrompt;
	}

	public MANAGED_BY getManagedBy() {
		return managedBy;
	}

	public void setManagedBy(MANAGED_BY managedBy) {
		this.managedBy = managedBy;
	}

}
