/*
 * Holds the mutable settings of one portal tied to an application while they are read, changed and
 * applied. The constructor resolves the application from its id and presets type, status and
 * managing side, and setters fill in the rest. Three values stay coupled: setPortal sets zaaid,
 * which looks up the IAM client portal, and setClientPortalAPI works the other way by reading
 * zaaid off a given client portal. Domain and subdomain are stored lower-cased and a blank
 * analytics id is stored as null, so readers need not normalize them again.
 */
package com.zoho.creator.authz.internal.chain.portal.context;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMException;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

public class PortalContext {
	/**
	 * Taken from the shared MetaManagerBeanImpl instance when each context is created; only the
	 * constructor uses it here.
	 */
	private MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();

	/**
	 * zaid through accDomainId have package access, so code in this package can read or write them
	 * without the setters and their side effects.
	 */
	Long zaid;
	Long zaaid;
	Long applicationId;
	ZCApplication zcApp;
	Customer_Portals portal;
	/**
	 * Public, so it can be replaced directly; only setClientPortalAPI also updates zaaid to match.
	 */
	public IAMClientPortal clientPortalAPI;

	PortalConstants.TYPE type;
	PortalConstants.STATUS status;

	String domain;
	String subDomain;
	Long domainId;
	Long accDomainId;

	private int idleSessionTimeout;
	private String googleAnalyticsId = null;
	private String fromEmail = null;
	private boolean isAlwaysSecure;
	private boolean autoApproveForZCRM;
	private boolean notifySignup;
	private boolean sendApprovalMail;
	private boolean allowEmailChange;
	private boolean allowNameChange;
	private boolean enforceMFA;
	private PortalConstants.MFATrustDays mfaTrustDays;
	private boolean isInternal;
	private PortalConstants.MANAGED_BY managedBy;
	private String layoutId;
	private String userPrompt;
	/**
	 * Starts at 0, so a caller reading permissions before setPortal or setPermissions sees no bits
	 * set; configurations starts as null instead.
	 */
	private Integer permissions = 0;
	private Integer configurations;
	private Long defaultProfileId;
	private Long notifySignupToUserId;
	private String domainToBeDeleted;
	private boolean skipDomainUpdate;

	/**
	 * Loads the application eagerly, so a MetaException from the lookup stops construction. The
	 * defaults PUBLIC, ENABLED and CREATOR hold until a setter replaces them, and setPortal
	 * replaces the managing side from the stored portal row.
	 */
	public PortalContext(Long applicationId) throws MetaException {
		this.applicationId = applicationId;
		zcApp = metaManagerBean.getApplication(applicationId);

		this.type = PortalConstants.TYPE.PUBLIC;
		this.status = PortalConstants.STATUS.ENABLED;
		this.managedBy = PortalConstants.MANAGED_BY.CREATOR;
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
	 * Assigns zaaid first and then fetches the IAM client portal for that id within the current
	 * space. If the lookup throws, zaaid already holds the new value while clientPortalAPI keeps
	 * the old one.
	 */
	public void setZaaid(Long zaaid) throws IAMException, IllegalAccessException {
		this.zaaid = zaaid;
		this.clientPortalAPI = IAMIntegrator.getInstance().getClientPortal(zaaid, AppCreatorUtil.getZohoSpaceId());
	}

	public IAMClientPortal getClientPortalAPI() {
		return clientPortalAPI;
	}

	/**
	 * Keeps zaaid equal to the portal's own id without another IAM lookup; a null argument fails
	 * on getPortalZaaid after the field has already been set.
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
	 * Copies a stored portal row into this context in a fixed order: the row, then zaaid (which
	 * triggers the IAM lookup), then permissions, configurations and managing side. The permission
	 * text is read in base 16, so "1F" becomes 31 and "A0" becomes 160, while null text or a value
	 * above 7FFFFFFF throws NumberFormatException. A failure at any step leaves the earlier fields
	 * updated and the later ones unchanged.
	 */
	public void setPortal(Customer_Portals portal) throws IAMException, IllegalAccessException {
		this.portal = portal;
		this.setZaaid(portal.getIamPortalId());
		// permissions are stored as a hexadecimal string
		this.setPermissions(Integer.parseInt(portal.getPermissions(), 16));
		this.setConfigurations(portal.getConfigurations());
		// Overrides the CREATOR default set by the constructor with the value mapped from the
		// stored row.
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
		// Lower-cases on the way in so stored domains compare equal regardless of input case; null
		// stays null.
		this.domain = domain != null ? domain.toLowerCase() : null;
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
		// Same normalization as setDomain: lower-case, with null kept as null.
		this.subDomain = subDomain != null ? subDomain.toLowerCase() : null;
	}

	public boolean isAlwaysSecure() {
		return isAlwaysSecure;
	}

	public void setAlwaysSecure(boolean isAlwaysSecure) {
		this.isAlwaysSecure = isAlwaysSecure;
	}

	public boolean isAutoApproveForZCRM() {
		return autoApproveForZCRM;
	}

	public void setAutoApproveForZCRM(boolean autoApproveForZCRM) {
		this.autoApproveForZCRM = autoApproveForZCRM;
	}

	public boolean isNotifySignup() {
		return notifySignup;
	}

	public void setNotifySignup(boolean notifySignup) {
		this.notifySignup = notifySignup;
	}

	public boolean isSendApprovalMail() {
		return sendApprovalMail;
	}

	public void setSendApprovalMail(boolean sendApprovalMail) {
		this.sendApprovalMail = sendApprovalMail;
	}

	public boolean isAllowEmailChange() {
		return allowEmailChange;
	}

	public void setAllowEmailChange(boolean allowEmailChange) {
		this.allowEmailChange = allowEmailChange;
	}

	public boolean isAllowNameChange() {
		return allowNameChange;
	}

	public void setAllowNameChange(boolean allowNameChange) {
		this.allowNameChange = allowNameChange;
	}

	public boolean isMFAEnforced() {
		return enforceMFA;
	}

	public void setEnforceMFA(boolean enforceMFA) {
		this.enforceMFA = enforceMFA;
	}

	public PortalConstants.MFATrustDays getMfaTrustDays() {
		return mfaTrustDays;
	}

	public void setMFATrustDays(PortalConstants.MFATrustDays mfaTrustDays) {
		this.mfaTrustDays = mfaTrustDays;
	}

	public int getIdleSessionTimeout() {
		return idleSessionTimeout;
	}

	public void setIdleSessionTimeout(int idleSessionTimeout) {
		this.idleSessionTimeout = idleSessionTimeout;
	}

	public String getGoogleAnalyticsId() {
		return googleAnalyticsId;
	}

	public void setGoogleAnalyticsId(String googleAnalyticsId) {
		// Empty or whitespace-only ids are stored as null, so " " and null both read back as null.
		this.googleAnalyticsId = (googleAnalyticsId == null || googleAnalyticsId.isBlank()) ? null : googleAnalyticsId;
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

	public PortalConstants.MANAGED_BY getManagedBy() {
		return managedBy;
	}

	public void setManagedBy(PortalConstants.MANAGED_BY managedBy) {
		this.managedBy = managedBy;
	}

}
