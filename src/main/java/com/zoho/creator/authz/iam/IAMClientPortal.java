/*
 * Declares operations on one client portal. They cover adding, looking up, renaming and deleting
 * portal users; federated and SAML sign-in; multi-factor rules; verified domains; templates; and
 * auth-domain policies. Most calls declare IAMException. The exceptions are: deletePortalUser
 * declares ResourceException, the three federation calls other than enableThirdPartyFederation
 * declare plain Exception, and getPortalZaaid declares nothing. Callers must catch accordingly.
 */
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

public abstract interface IAMClientPortal
{
  /**
   * Differs from the next overload only by lacking a locale argument; the add methods return a
   * String.
   */
  public abstract String addPortalUserByEmailId(String emailId, String displayName, TemplateMessageProto.TemplateMessage templateMessage, boolean sendInvite)
    throws IAMException;
  
  public abstract String addPortalUserByEmailId(String emailId, String displayName, TemplateMessageProto.TemplateMessage templateMessage, String locale, boolean sendInvite)
    throws IAMException;
  
  /**
   * Takes the number and country code as separate strings and, unlike the email variants, takes no
   * template message.
   */
  public abstract String addPortalUserByMobileNumber(String mobileNumber, String countryCode, String displayName, String locale, boolean sendInvite)
    throws IAMException;
  
  /**
   * The only member that reports failure through ResourceException; it also returns a boolean.
   */
  public abstract boolean deletePortalUser(long zuid)
    throws ResourceException;
  
  /**
   * Declares no checked exception, so it can be read without a try block.
   */
  public abstract long getPortalZaaid();
  
  public abstract boolean deletePortalDomain(String domain)
    throws IAMException;
  
  /**
   * The first-party variant takes a redirect URL and declares Exception. The third-party enable
   * takes an authentication mode and declares only IAMException, while its disable counterpart
   * again declares Exception.
   */
  public abstract boolean enableZohoAuthFederatedLogin(String clientId, String clientSecret, String redirectUrl)
    throws Exception;
  
  public abstract boolean disableZohoAuthFederatedLogin()
    throws Exception;
  
  public abstract boolean enableThirdPartyFederation(String clientId, String clientSecret, PortalConstants.AuthenticationMode authenticationMode)
    throws IAMException;
  
  public abstract boolean disableThirdPartyFederation(PortalConstants.AuthenticationMode authenticationMode)
    throws Exception;
  
  /**
   * Checks one federation type; getEnabledFederatedIDPs returns every enabled type as AccountsEnum
   * values.
   */
  public abstract boolean isFederatedLoginEnabled(AccountsEnum.FederatedLoginIAMType federatedLoginType)
    throws IAMException;
  
  public abstract List<AccountsEnum.FederatedLoginIAMType> getEnabledFederatedIDPs()
    throws IAMException;
  
  /**
   * Plain string key-value configuration; the add call reports its outcome as a boolean.
   */
  public abstract String getClientPortalConfiguration(String key)
    throws IAMException;
  
  public abstract boolean addClientPortalConfiguration(String key, String value)
    throws IAMException;
  
  public abstract CreatorUser getPortalUserByZuid(long zuid)
    throws IAMException;
  
  /**
   * Trust days are set through a PortalConstants enum but read back as a raw int by
   * getPortalMFATrustDays.
   */
  public abstract void enforcePortalMFA(PortalConstants.MFATrustDays trustDays)
    throws IAMException;
  
  public abstract void disableMFAMandate()
    throws IAMException;
  
  public abstract int getPortalMFATrustDays()
    throws IAMException;
  
  public abstract boolean resetPortalUserMFAPolicy(long zuid)
    throws IAMException;
  
  public abstract void updateRebrandKeys(VOMap rebrandKeys)
    throws IAMException;
  
  public abstract void updatePortalUserName(long zuid, String userName)
    throws IAMException;
  
  /**
   * The one-argument overload carries no verification flag.
   */
  public abstract void addPortalVerifiedDomain(String domain)
    throws IAMException;
  
  public abstract void addPortalVerifiedDomain(String domain, boolean verified)
    throws IAMException;
  
  /**
   * Add and update take the same five SAML fields; getPortalSAMLConfig returns them as an accounts
   * proto message.
   */
  public abstract void addPortalSAML(String loginUrl, String logoutUrl, String publicKey, String algorithm, String nameIdFormat)
    throws IAMException;
  
  public abstract void updatePortalSAML(String loginUrl, String logoutUrl, String publicKey, String algorithm, String nameIdFormat)
    throws IAMException;
  
  public abstract AccountsProto.Account.AuthDomain.Saml getPortalSAMLConfig()
    throws IAMException;
  
  public abstract void deletePortalSAML()
    throws IAMException;
  
  public abstract void deletePortal()
    throws IAMException;
  
  public abstract void updateEmailTemplate(AccountsConstants.ClientPortalTemplate templateType, AccountsProto.Account.AppAccount.Template template)
    throws IAMException;
  
  public abstract void resendInviteSMS(String mobileNumber, String countryCode, String displayName, String locale, String message)
    throws IAMException;
  
  public abstract void resendInvitationEmail(String emailId, TemplateMessageProto.TemplateMessage templateMessage)
    throws IAMException;
  
  /**
   * Policies are written keyed by an AccountsConstants enum but read back from
   * getAuthDomainPolicies as a String-to-String map.
   */
  public abstract void updateAuthDomainPolicy(AccountsConstants.AuthDomainPolicy policy, String value)
    throws IAMException;
  
  public abstract void deleteAuthDomainPolicy(AccountsConstants.AuthDomainPolicy policy)
    throws IAMException;
  
  public abstract Map<String, String> getAuthDomainPolicies()
    throws IAMException;
  
  public abstract void updateUserProfilePolicy(String policyKey, String policyValue)
    throws IAMException;
  
  /**
   * Takes the user id as a String, unlike the long ids used elsewhere here, and a boxed Boolean
   * for the verification flag.
   */
  public abstract boolean updateUserEmailAddress(String zuid, String oldEmailId, String newEmailId, Boolean sendVerification, TemplateMessageProto.TemplateMessage templateMessage)
    throws IAMException;
}
