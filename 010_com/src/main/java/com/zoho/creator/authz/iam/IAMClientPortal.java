package com.zoho.creator.authz.iam;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.VOMap;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.TemplateMessageProto;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.internal.integrator.iam.constants.AccountsEnum;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.resource.ResourceException;

import java.util.List;
import java.util.Map;

public interface IAMClientPortal {

  /**
   * This overload takes no portal name; the one below adds a portalName argument.
   */
  public String addPortalUserByEmailId(String emailId,String role,TemplateMessageProto.TemplateMessage template,
      boolean forceInvite) throws IAMException;
  
  public String addPortalUserByEmailId(String emailId,String role,TemplateMessageProto.TemplateMessage template,
      String portalName,boolean forceInvite) throws IAMException;

  /**
   * Invites by phone number plus country code, with ccEmailId passed alongside.
   */
  public String addPortalUserByMobileNumber(String mobile, String role, String countryCode,
      String ccEmailId, boolean forceInvite) throws IAMException;

  /**
   * Unlike the add methods, this throws ResourceException rather than IAMException, so callers
   * must handle a different failure type.
   */
  public boolean deletePortalUser(long zuid) throws ResourceException;
  
  public long getPortalZaaid();
  
  public boolean deletePortalDomain(String key) throws IAMException;
  /**
   * Enable and disable here declare the broad Exception, so callers must catch more than
   * IAMException.
   */
  public boolean enableZohoAuthFederatedLogin(String enableFederatedAuth,String clientPortalRole,String redirectUri) throws Exception;
  public boolean disableZohoAuthFederatedLogin() throws Exception;

  /**
   * Third-party federation is selected by authentication mode. Enabling declares IAMException,
   * while disabling declares the broad Exception.
   */
  public boolean enableThirdPartyFederation(String enableFederatedAuth,String clientPortalRole,
    	PortalConstants.AuthenticationMode authenticationMode) throws IAMException;
  
  public boolean disableThirdPartyFederation(PortalConstants.AuthenticationMode authenticationMode) throws Exception;
    	
  /**
   * Login type values come from AccountsEnum.FederatedLoginIAMType, the same type
   * getEnabledFederatedIDPs returns.
   */
  public boolean isFederatedLoginEnabled(AccountsEnum.FederatedLoginIAMType loginType) throws IAMException;
  
  public List<AccountsEnum.FederatedLoginIAMType> getEnabledFederatedIDPs() throws IAMException;
  
  
  /**
   * Configuration is exchanged as plain string key and value pairs; addClientPortalConfiguration
   * takes the same kind of key.
   */
  public String getClientPortalConfiguration(String key) throws IAMException;
  
  public boolean addClientPortalConfiguration(String key, String value) throws IAMException;
  
  /**Gets the Client portal user for the given ZUID.
   */
  
  public CreatorUser getPortalUserByZuid(long zuid) throws IAMException;
  
  /**
	 * Used to change the MFA status(Enabled/Disabled) of an organization's portal
	 * @param status true for enforced MFA.
	 * @throws IAMException
	 */
	public void changePortalMFAEnforcementStatus(boolean status) throws IAMException;
  
	/**
	 * Used for resetting the MFA status of an organization's portal user to not mandatory
	 * @param zuid ZUID of the portal user
	 * @return a boolean, which is true if the status has been updated
	 * @throws IAMException
	 */
	public boolean resetPortalUserMFAPolicy(long zuid) throws IAMException;
	
	public void updateRebrandKeys(VOMap rebrandKeys) throws IAMException;

	/**
	 * Used to update portal user name
	 * @param zuid ZUID of the portal user
	 * @param userName the new user name
	 * @throws IAMException
	 */
	public void updatePortalUserName(long zuid, String userName) throws IAMException;
	
	/**
	 * Adds a verified domain to the portal
	 * @param domain
	 */
	public void addPortalVerifiedDomain(String domain) throws IAMException;
	
	/**
	 * the new domain will be updated with the boolean value.
	 * @param domain
	 * @param isEnabled
	 */
	public void addPortalVerifiedDomain(String domain, boolean isEnabled) throws IAMException;
	
	
	/**
	 * Adding and updating take the same four SAML fields in the same order: entity ID, login URL,
	 * certificate, logout URL.
	 */
	public void addPortalSAML(String entityID, String logInUrl, String certificate, String logOutUrl) 
		throws IAMException;
	
	public void updatePortalSAML(String entityID, String logInUrl, String certificate, String logOutUrl) 
			throws IAMException;

	public AccountsProto.Account.AuthDomain.Saml getPortalSAMLConfig() throws IAMException;

	public void deletePortalSAML() throws IAMException;
	
	/**
	 * Deletes an organization's portal.
	 * @throws IAMException
	 */
	public void deletePortal() throws IAMException;
	
	/**
	 * Updates an organisation's portal template
	 * @param templateType Template type provided in accounts
	 * @param template the template to be updated
	 * @throws IAMException
	 */
	public void updateEmailTemplate(AccountsConstants.ClientPortalTemplate templateType, AccountsProto.Account.AppAccount.Template template)throws IAMException;
	
	/**
	 * Every argument is a String, including singleUser, so callers pass that value as text.
	 */
	public void resendInviteSMS(String mobileNumber, String countryCode,String helpText, String loginName, String singleUser) throws IAMException;

	/**
	 * Resends the invitation by email using the given message and template; SMS invites use
	 * resendInviteSMS instead.
	 */
	public void resendInvitationEmail(String message, TemplateMessageProto.TemplateMessage template) throws IAMException;
	
	/**
	 * Allows the client portal owner to updates specific policies of a client portal
	 * @param policy can be any policy which come under the AuthDomainPolicy class.
	 * @param value  the value of the policy
	 * @throws IAMException
	 */
	public void updateAuthDomainPolicy(AccountsConstants.AuthDomainPolicy policy,String value) throws IAMException;
  
	/** Deletes entries for the specified AuthDomain Policy
	 * @param policy can be any policy which come under the AuthDomainPolicy class.
	 * @throws IAMException
	 */
	public void deleteAuthDomainPolicy(AccountsConstants.AuthDomainPolicy policy)throws IAMException;
  
	/**
	 * Gets the auth domain policies for a portal
	 * @throws IAMException
	 */
	public Map<String, String> getAuthDomainPolicies()throws IAMException;
  
	/**
	 * Update specific policies for a User profile in a Client Portal
	 * @param string policy name
	 * @param string2 policy value
	 * @throws IAMException
	 */
	public void updateUserProfilePolicy(String string, String string2)throws IAMException;	
}
