/*
 * Manages one IAM client portal, identified by a positive numeric id kept as a decimal string.
 * Each method checks its inputs with Guava Preconditions and forwards them to the ClientPortalAPI
 * that the constructor fetches once for that id. Most calls pass the org type from
 * ServiceConfigSupplier. The MFA methods read the stored ServiceOrg instead, and the user lookup,
 * mobile signup and profile update switch to the CREATOR org type when there is no ServiceOrg on
 * an on-premise build. Disabling third-party federation then re-reads the federation state and may
 * write a portal configuration value through this same class.
 */
package com.zoho.creator.authz.internal.integrator.iam;

import com.adventnet.iam.ClientPortalAPI;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.OrgAPI;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.VOMap;
import com.google.common.base.Preconditions;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.TemplateMessageProto;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.internal.integrator.iam.constants.AccountsEnum;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.resource.ResourceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class IAMClientPortalImpl implements IAMClientPortal {

  private static final Logger LOGGER = Logger.getLogger(
      IAMClientPortalImpl.class.getName());

  private final ClientPortalAPI clientPortalAPI;
  private final ServiceOrg serviceOrg;
  /**
   * Held as a string because every API call takes the id in that form; getPortalZaaid parses it
   * back.
   */
  private final String zaaid;
  /**
   * Singletons are captured at construction, but the org type is asked of the supplier on every
   * call, so a changed setting is picked up without rebuilding this object.
   */
  private final ServiceConfigSupplier serviceConfigSupplier = ServiceConfigSupplier.getInstance();
  private final IAMProxy iamProxy = IAMProxy.getInstance();

  public IAMClientPortalImpl(long zaaid, ServiceOrg serviceOrg) throws IAMException {
    // checkState throws IllegalStateException for zero or negative ids before any IAM lookup, so
    // no instance is ever built for such an id.
    Preconditions.checkState(zaaid > 0);
    this.zaaid = String.valueOf(zaaid);
    // Binds the API to this portal once; an IAMException from the lookup propagates out of the
    // constructor.
    this.clientPortalAPI = IAMProxy.getInstance().getClientPortalAPI(this.zaaid);
    // Stored without a null check; only the on-premise branches below handle a null ServiceOrg.
    this.serviceOrg = serviceOrg;
  }

  @Override
  public boolean deletePortalUser(long zuid) throws ResourceException {
    Preconditions.checkState(zuid > 0);
    // The zuid goes over as a decimal string and the API's boolean is returned unchanged.
    return clientPortalAPI.deleteUser(serviceConfigSupplier.getIAMOrgType().getType(),
        zaaid, String.valueOf(zuid));
  }

  @Override
  public long getPortalZaaid() {
    // Round-trips the constructor value, e.g. 12345 becomes "12345" and back to 12345L; parsing
    // cannot fail because the string came from a positive long.
    return Long.parseLong(zaaid);
  }

  @Override
  public boolean deletePortalDomain(String domainName) throws IAMException {
    // Whitespace-only names like "  " are rejected too; the message's %s is filled with this
    // portal's id.
    Preconditions.checkArgument(Objects.nonNull(domainName) && !domainName.isBlank(),
        "Invalid input: domainName. Deleting Portal Domain failed for zaaid : %s", zaaid);
    return clientPortalAPI.deletePortalOrgDomain(serviceConfigSupplier.getIAMOrgType().getType(),
        zaaid, domainName);
  }

  @Override
  public boolean addClientPortalConfiguration(String configName, String configValue)
      throws IAMException {
    // Both name and value must be non-blank, so a false setting has to be sent as the string
    // "false", as disableThirdPartyFederation does.
    Preconditions.checkArgument(Objects.nonNull(configName) && !configName.isBlank(),
        "Invalid configName : '%s', 'configName' cannot be null or blank.", configName);
    Preconditions.checkArgument(Objects.nonNull(configValue) && !configValue.isBlank(),
        "Invalid configValue : '%s', 'configValue' cannot be null or blank.", configValue);
    return clientPortalAPI.addClientPortalConfiguration(
        serviceConfigSupplier.getIAMOrgType().getType(), zaaid, configName, configValue);
  }

  @Override
  public CreatorUser getPortalUserByZuid(long zuid) throws IAMException {
    Preconditions.checkState(zuid > 0);
    // With no ServiceOrg on-premise the CREATOR org type is used; otherwise the configured type.
    // ServiceOrg itself is never read here.
    if (serviceOrg == null && ZohoCreatorUtil.IS_ONPREMISE) {
      // The IAM user record is wrapped as a CreatorUser before returning.
      return zuid != 0
          ? CreatorUser.getIAMInstance(clientPortalAPI.getUserByZuid(
              AccountsConstants.OrgType.CREATOR.getType(), zaaid, String.valueOf(zuid))) : null;
    } else {
      return zuid != 0
          ? CreatorUser.getIAMInstance(clientPortalAPI.getUserByZuid(
              serviceConfigSupplier.getIAMOrgType().getType(), zaaid, String.valueOf(zuid)))
          : null;
    }
  }

  @Override
  public String addPortalUserByEmailId(String name, String emailId,
      TemplateMessageProto.TemplateMessage templateMessage, boolean sendEmail) throws IAMException {
    // Delegates with a null IP address.
    return addPortalUserByEmailId(name, emailId, templateMessage, null, sendEmail);
  }

  @Override
  public String addPortalUserByEmailId(String name, String emailId,
      TemplateMessageProto.TemplateMessage templateMessage, String ipAddress, boolean sendEmail)
      throws IAMException {
    // Only emailId is checked; name may be null and is passed in two positions, with the other
    // optional slots null.
    Preconditions.checkArgument(Objects.nonNull(emailId) && !emailId.isBlank(),
        "Invalid Email Id : '%s', 'EmailId' cannot be null or blank.", emailId);
    return clientPortalAPI.adduser(serviceConfigSupplier.getIAMOrgType().getType(),
        zaaid, "", emailId, null, name, null, name, null, null, null, ipAddress, null, null,
        templateMessage, sendEmail);
  }

  @Override
  public String addPortalUserByMobileNumber(String name, String phoneNumber, String regionCode,
      String portalUrl, boolean sendSMS) throws IAMException {
    Preconditions.checkArgument(Objects.nonNull(phoneNumber) && !phoneNumber.isBlank(),
        "Invalid Mobile Number : '%s', 'Mobile Number' cannot be null or blank.", phoneNumber);
    // Both branches pass the same fixed "en" and empty-string arguments; only the org type
    // differs, chosen as in getPortalUserByZuid.
    if (serviceOrg == null && ZohoCreatorUtil.IS_ONPREMISE) {
      return clientPortalAPI.addUserWithMobileNumber(AccountsConstants.OrgType.CREATOR.getType(),
          zaaid, name, name, phoneNumber, regionCode, "en", "", portalUrl, sendSMS);
    } else {
      return clientPortalAPI.addUserWithMobileNumber(
          serviceConfigSupplier.getIAMOrgType().getType(), zaaid, name, name, phoneNumber,
          regionCode, "en", "", portalUrl, sendSMS);
    }
  }

  @Override
  public void enforcePortalMFA(PortalConstants.MFATrustDays mfaTrustDays) throws IAMException {
    // Needs a non-null ServiceOrg, whose org type and zsoid are used instead of the supplier's;
    // TRUE plus the trust-days value turns the mandate on.
    clientPortalAPI.updatePortalMFAPolicy(serviceOrg.getOrgType(),
        String.valueOf(serviceOrg.getZsoid()),
        zaaid, PortalConstants.MFA_PREFERENCES, Boolean.TRUE, mfaTrustDays.getValue());
  }

  @Override
  public void disableMFAMandate() throws IAMException {
    // Same call as enforcePortalMFA with FALSE and no trust-days argument.
    clientPortalAPI.updatePortalMFAPolicy(serviceOrg.getOrgType(),
        String.valueOf(serviceOrg.getZsoid()),
        zaaid, PortalConstants.MFA_PREFERENCES, Boolean.FALSE);
  }

  @Override
  public int getPortalMFATrustDays() throws IAMException {
    // Reads the policy using the ServiceOrg's org type and no zsoid, returning only its session
    // validity value.
    return clientPortalAPI.getPortalMFAPolicy(serviceOrg.getOrgType(),
        zaaid).getTrustMfaSessionValidity();
  }

  @Override
  public boolean resetPortalUserMFAPolicy(long zuid) throws IAMException {
    Preconditions.checkArgument(zuid > 0, "Invalid ZUID passed");
    // The reset request carries exactly one preference, TOTP.
    List<AccountsConstants.ClientPortalMFAPreference> preference = new ArrayList<>();
    preference.add(AccountsConstants.ClientPortalMFAPreference.TOTP);
    return clientPortalAPI.resetUserMFAPreferenceByAdmin(serviceOrg.getOrgType(),
        String.valueOf(serviceOrg.getZsoid()),
        zaaid, String.valueOf(zuid), preference);
  }

  @Override
  public void updateRebrandKeys(VOMap rebrandValues) throws IAMException {
    // A null or empty VOMap fails with IllegalArgumentException before anything reaches IAM.
    Preconditions.checkArgument(rebrandValues != null && !rebrandValues.isEmpty(),
        "Invalid Rebrand Values passed");
    clientPortalAPI.updateRebrandAttributes(serviceConfigSupplier.getIAMOrgType().getType(),
        zaaid, rebrandValues);
  }

  @Override
  public void updatePortalUserName(long zuid, String displayName) throws IAMException {
    Preconditions.checkArgument(zuid > 0, "Invalid ZUID passed");
    // Only displayName is given; the other fields go as null and the numeric ones as -1.
    updatePortalUserProfile(zuid, null, null, displayName, -1, null, null, -1);
  }

  private void updatePortalUserProfile(long zuid, String firstName, String lastName,
      String displayName, int gender, String countryCode, String language, long dateOfBirth)
      throws IAMException {
    int orgType;
    // Unlike the other org-type choices, the non-on-premise branch reads serviceOrg rather than
    // the supplier, so it needs a ServiceOrg.
    if (serviceOrg == null && ZohoCreatorUtil.IS_ONPREMISE) {
      orgType = AccountsConstants.OrgType.CREATOR.getType();
    } else {
      orgType = serviceOrg.getOrgType();
    }
    clientPortalAPI.updateUserProfile(orgType, zaaid, String.valueOf(zuid), firstName,
        lastName, displayName, gender, countryCode, language, dateOfBirth);
  }

  @Override
  public boolean enableZohoAuthFederatedLogin(String adminZuid, String portalDomain,
      String clientName) throws Exception {
    // Failures here are IllegalStateException; note the API takes clientName before portalDomain,
    // unlike this method's parameter order.
    Preconditions.checkState(adminZuid != null && !adminZuid.isBlank()); // No I18N
    Preconditions.checkState(clientName != null && !clientName.isBlank()); // No I18N
    Preconditions.checkState(portalDomain != null && !portalDomain.isBlank()); // No I18N
    return clientPortalAPI.enableZohoAuth(serviceConfigSupplier.getIAMOrgType().getType(),
        zaaid, adminZuid, clientName, true, portalDomain);
  }

  @Override
  public boolean disableZohoAuthFederatedLogin() throws Exception {
    return clientPortalAPI.disableZohoAuth(serviceConfigSupplier.getIAMOrgType().getType(),
        zaaid, true);
  }

  @Override
  public boolean enableThirdPartyFederation(String clientId, String clientSecret,
      PortalConstants.AuthenticationMode authenticationMode) throws IAMException {
    Preconditions.checkState(clientId != null && !clientId.isBlank()); // No I18N
    Preconditions.checkState(clientSecret != null && !clientSecret.isBlank()); // No I18N
    // The only federation call without an org type; the mode is mapped to its IAM value, so a null
    // mode fails with NullPointerException.
    return clientPortalAPI.enableThirdPartyFederation(zaaid, clientId, clientSecret,
        authenticationMode.getIamValue());
  }

  @Override
  public boolean disableThirdPartyFederation(PortalConstants.AuthenticationMode authenticationMode)
      throws Exception {
    // Disabling happens first so the following check sees the state after this IDP is gone.
    boolean isThirdPartyFedDisabled =
        clientPortalAPI.disableThirdPartyFederation(zaaid, authenticationMode.getIamValue());
    // Looks up the remaining federated logins by parsed id and the ServiceOrg's zsoid, so a
    // ServiceOrg is required. The disable result is returned either way, and an exception from
    // writing the config propagates.
    if (!ClientPortalUtil.isFederatedLoginEnabled(Long.parseLong(zaaid),
        serviceOrg.getZSOID())) {
      // No federated login left enabled, so switch the backward compatibility config off
      addClientPortalConfiguration("IDP.url.backward.compatibility", String.valueOf(false)); // No I18N
    }
    return isThirdPartyFedDisabled;
  }

  @Override
  public boolean isFederatedLoginEnabled(AccountsEnum.FederatedLoginIAMType fedType)
      throws IAMException {
    // Fetches the full enabled list on every call and tests membership by enum equality.
    return getEnabledFederatedIDPs().contains(fedType);
  }

  @Override
  public List<AccountsEnum.FederatedLoginIAMType> getEnabledFederatedIDPs() throws IAMException {
    List<Integer> enabled = clientPortalAPI.getEnabledFederatedIDPs(
        serviceConfigSupplier.getIAMOrgType().getType(), zaaid);
    // A null list from IAM becomes empty; each integer is mapped through fromIntType, keeping
    // IAM's order, e.g. two ids give two enum entries.
    List<AccountsEnum.FederatedLoginIAMType> enabledIdps = Optional.ofNullable(enabled)
        .orElse(Collections.emptyList()).stream()
        .map(AccountsEnum.FederatedLoginIAMType::fromIntType).collect(Collectors.toList());
    return enabledIdps;
  }

  @Override
  public String getClientPortalConfiguration(String configName) throws IAMException {
    Preconditions.checkState(configName != null && !configName.isBlank()); // No I18N
    // This read takes the portal id alone, with no org type.
    return clientPortalAPI.getClientPortalConfiguration(zaaid, configName);
  }

  @Override
  public void addPortalVerifiedDomain(String domainName) throws IAMException {
    // Defaults to adding the domain as primary.
    addPortalVerifiedDomain(domainName, true);
  }

  @Override
  public void addPortalVerifiedDomain(String domainName, boolean isPrimary) throws IAMException {
    try {
      // A null or blank name is skipped silently here, unlike the argument checks elsewhere.
      if (domainName != null && !domainName.isBlank()) {
        // The final argument is always true.
        clientPortalAPI.addPortalOrgDomain(serviceConfigSupplier.getIAMOrgType().getType(),
            zaaid, domainName, isPrimary, true);
      }
    } catch (Exception e) {
      // Every exception is caught and logged at SEVERE, so callers never see a failure despite the
      // throws clause.
      LOGGER.log(Level.SEVERE, "Exception While adding trusted domain", e); // No I18N
    }
  }

  @Override
  public void addPortalSAML(String loginUrl, String logoutUrl, String entityId,
      String publicKey, String algorithm) throws IAMException {
    // Inputs are not validated; the extra JSON always sets SAML logout to enabled, and one
    // positional slot is null.
    clientPortalAPI.addClientSAMLAuthForZAAID(serviceConfigSupplier.getIAMOrgType().getType(),
        zaaid, loginUrl, logoutUrl, publicKey, algorithm, entityId, null, new JSONObject().put(
            AccountsConstants.SAMLAttributes.IS_SAML_LOGOUT_ENABLED.getAttributeName(), true));
  }

  @Override
  public void updatePortalSAML(String loginUrl, String logoutUrl, String entityId,
      String publicKey, String algorithm) throws IAMException {
    // Uses the same argument layout and logout flag as addPortalSAML.
    clientPortalAPI.updateClientSAMLAuthForZAAID(serviceConfigSupplier.getIAMOrgType().getType(),
        zaaid, loginUrl, logoutUrl, publicKey, algorithm, entityId, null, new JSONObject().put(
            AccountsConstants.SAMLAttributes.IS_SAML_LOGOUT_ENABLED.getAttributeName(), true));
  }

  @Override
  public AccountsProto.Account.AuthDomain.Saml getPortalSAMLConfig() throws IAMException {
    // Returns the API's SAML config for this portal unchanged.
    return clientPortalAPI.getClientSAMLAuthConfigForZAAID(zaaid);
  }

  @Override
  public void deletePortalSAML() throws IAMException {
    clientPortalAPI.deleteClientSAMLAuthForZAAID(serviceConfigSupplier.getIAMOrgType()
        .getType(), zaaid);
  }

  @Override
  public void deletePortal() throws IAMException {
    // Removes the whole portal by its id and the configured org type.
    clientPortalAPI.deleteClientPortal(serviceConfigSupplier.getIAMOrgType()
        .getType(), zaaid);
  }

  @Override
  public void updateEmailTemplate(AccountsConstants.ClientPortalTemplate templateType,
      AccountsProto.Account.AppAccount.Template template) throws IAMException {
    // The enum is turned into its template value before the call.
    clientPortalAPI.updateAppAccountTemplate(serviceConfigSupplier.getIAMOrgType().getType(),
        zaaid, templateType.getTemplateValue(), template);
  }

  @Override
  public void resendInviteSMS(String zuid, String phoneNumber, String regionCode, String langCode,
      String portalUrl) throws IAMException {
    // None of the arguments are checked before the request is sent.
    clientPortalAPI.resendSignupSMS(serviceConfigSupplier.getIAMOrgType().getType(), zaaid, zuid,
        phoneNumber, regionCode, langCode, portalUrl);
  }

  @Override
  public void resendInvitationEmail(String email, TemplateMessageProto.TemplateMessage tm)
      throws IAMException {
    // An empty string is passed between the email and the template message.
    clientPortalAPI.resendInvitation(serviceConfigSupplier.getIAMOrgType().getType(), zaaid, email,
        "", tm);
  }

  @Override
  public void updateAuthDomainPolicy(AccountsConstants.AuthDomainPolicy authDomainPolicy,
      String policyValue) throws IAMException {
    // Both checks run before the call, so a null policy or blank value never reaches IAM.
    Preconditions.checkState(authDomainPolicy != null);
    Preconditions.checkState(policyValue != null && !policyValue.isBlank());
    clientPortalAPI.updateAuthDomainPolicy(serviceConfigSupplier.getIAMOrgType().getType(), zaaid,
        authDomainPolicy.getPolicyName(), policyValue);
  }

  @Override
  public void deleteAuthDomainPolicy(AccountsConstants.AuthDomainPolicy authDomainPolicy)
      throws IAMException {
    Preconditions.checkState(authDomainPolicy != null);
    // Only the policy name is sent; a null policy fails the state check first.
    clientPortalAPI.deleteAuthDomainPolicy(serviceConfigSupplier.getIAMOrgType().getType(), zaaid,
        authDomainPolicy.getPolicyName());
  }

  @Override
  public Map<String, String> getAuthDomainPolicies() throws IAMException {
    // The map is returned as the API gives it.
    return clientPortalAPI.getAuthDomainPolicies(serviceConfigSupplier.getIAMOrgType().getType(),
        zaaid);
  }

  @Override
  public void updateUserProfilePolicy(String policyKey, String policyValue) throws IAMException {
    // Goes through OrgAPI rather than the client-portal API, using this portal's id both to get
    // the API and as the org id; key and value are not checked.
    OrgAPI orgAPI = iamProxy.getOrgAPI(zaaid);
    orgAPI.updateOrgPolicy(zaaid, policyKey, policyValue);
  }

  @Override
  public boolean updateUserEmailAddress(String zuid, String newEmailAddress, String oldEmailAddress,
      Boolean sendEmail, TemplateMessageProto.TemplateMessage templateMessage)
      throws IAMException {
    // All four checks throw IllegalArgumentException; sendEmail is not checked and may reach IAM
    // as null.
    Preconditions.checkArgument(zuid != null && !zuid.isBlank(), "Invalid Zuid passed");
    Preconditions.checkArgument((newEmailAddress != null && !newEmailAddress.isBlank()),
        "Invalid New Email Address passed");
    Preconditions.checkArgument((oldEmailAddress != null && !oldEmailAddress.isBlank()),
        "Invalid Old Email Address passed");
    Preconditions.checkArgument(templateMessage != null, "Invalid Template Message passed");
    return clientPortalAPI.updateUserEmailAddress(serviceConfigSupplier.getIAMOrgType().getType(),
        zaaid, zuid, newEmailAddress, oldEmailAddress, sendEmail, templateMessage);
  }
}
