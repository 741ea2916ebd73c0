/*
 * Binds a client-portal API handle to one portal account id and exposes user, domain, federation,
 * SAML, template and policy operations on it. Many calls pass the org type from the shared service
 * configuration. Several others take the org type from the supplied ServiceOrg, and a few switch
 * to the CREATOR org type when no ServiceOrg was given on an on-premise install. Guava
 * precondition checks guard ids and strings in many methods before the API is reached, so bad
 * input fails locally with an unchecked exception.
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

    private static final Logger LOGGER = Logger.getLogger(IAMClientPortalImpl.class.getName());


    private final ClientPortalAPI clientPortalAPI;
    /**
     * May be null; the org-type choices below fall back to CREATOR only when it is null and the
     * install is on-premise.
     */
    private final ServiceOrg serviceOrg;
    /**
     * Stored as the decimal string the API methods take; the constructor guarantees it came from a
     * positive long.
     */
    private final String zaaid;
    private final ServiceConfigSupplier serviceConfigSupplier = ServiceConfigSupplier.getInstance();
    private final IAMProxy iamProxy = IAMProxy.getInstance();

    public IAMClientPortalImpl(long zaaid, ServiceOrg serviceOrg) throws IAMException {
        // checkState is used, so a zero or negative id surfaces as IllegalStateException rather
        // than IllegalArgumentException.
        Preconditions.checkState(zaaid > 0);
        this.zaaid = String.valueOf(zaaid);
        // The handle is fetched once here and reused by every method, tying the instance to this
        // one portal.
        this.clientPortalAPI = IAMProxy.getInstance().getClientPortalAPI(this.zaaid);
        this.serviceOrg = serviceOrg;
    }

    @Override
    public boolean deletePortalUser(long zuid) throws ResourceException {
        Preconditions.checkState(zuid > 0);
        return clientPortalAPI.deleteUser(serviceConfigSupplier.getIAMOrgType().getType(), zaaid, String.valueOf(zuid));
    }

    @Override
    public long getPortalZaaid() {
        // Cannot fail to parse, because the field always holds the string form of a positive long.
        return Long.parseLong(zaaid);
    }

    @Override
    public boolean deletePortalDomain(String domainName) throws IAMException {
        // Guava fills %s with zaaid, so the error names the portal whose domain delete was
        // rejected.
        Preconditions.checkArgument(Objects.nonNull(domainName) && !domainName.isBlank(), "Invalid input: domainName. Deleting Portal Domain failed for zaaid : %s", zaaid );
        return this.clientPortalAPI.deletePortalOrgDomain(zaaid, domainName);
    }

    @Override
    public boolean addClientPortalConfiguration(String configName, String configValue) throws IAMException {
        // Both name and value must be non-blank, and the rejected text is echoed into the message
        // through %s.
        Preconditions.checkArgument(Objects.nonNull(configName) && !configName.isBlank(), "Invalid configName : '%s', 'configName' cannot be null or blank.", configName);
        Preconditions.checkArgument(Objects.nonNull(configValue) && !configValue.isBlank(), "Invalid configValue : '%s', 'configValue' cannot be null or blank.", configValue);
        return this.clientPortalAPI.addClientPortalConfiguration(zaaid, configName, configValue);
    }

    @Override
    public CreatorUser getPortalUserByZuid(long zuid) throws IAMException {
        Preconditions.checkState(zuid > 0);
        // Only the org type differs between the branches: with serviceOrg null and IS_ONPREMISE
        // true the CREATOR type is used, and in every other case the configured type is used.
        return Objects.isNull(serviceOrg) && ZohoCreatorUtil.IS_ONPREMISE
                ? zuid != 0L ? CreatorUser.getIAMInstance(this.clientPortalAPI.getUserByZuid(AccountsConstants.OrgType.CREATOR.getType(), zaaid, String.valueOf(zuid))) : null
                : zuid != 0L ? CreatorUser.getIAMInstance(this.clientPortalAPI.getUserByZuid(serviceConfigSupplier.getIAMOrgType().getType(), zaaid, String.valueOf(zuid))) : null;
    }

    @Override
    public String addPortalUserByEmailId(String name, String emailId, TemplateMessageProto.TemplateMessage templateMessage, boolean sendEmail) throws IAMException {
        // Delegates with a null IP address, so both overloads share one validation and one API
        // call.
        return addPortalUserByEmailId(name, emailId, templateMessage, null, sendEmail);
    }

    @Override
    public String addPortalUserByEmailId(String name, String emailId, TemplateMessageProto.TemplateMessage templateMessage, String ipAddress, boolean sendEmail) throws IAMException {
        Preconditions.checkArgument(Objects.nonNull(emailId) && !emailId.isBlank(), "Invalid Email Id : '%s', 'EmailId' cannot be null or blank.", emailId);
        // The display name is passed in two positions and the remaining slots get an empty string
        // or null; the API's string result is returned as is.
        return clientPortalAPI.adduser(serviceConfigSupplier.getIAMOrgType().getType(), zaaid, "", emailId, null, name, null, name, null, null, null, ipAddress, null, null, templateMessage, sendEmail);
        
    }

    @Override
    public String addPortalUserByMobileNumber(String name, String phoneNumber, String regionCode, String portalUrl, boolean sendSMS) throws IAMException {
        Preconditions.checkArgument(Objects.nonNull(phoneNumber) && !phoneNumber.isBlank(), "Invalid Mobile Number : '%s', 'Mobile Number' cannot be null or blank.", phoneNumber);
        // Same org-type choice as getPortalUserByZuid; the language sent is fixed to "en" in both
        // branches.
        return Objects.isNull(serviceOrg) && ZohoCreatorUtil.IS_ONPREMISE
                ? clientPortalAPI.addUserWithMobileNumber(AccountsConstants.OrgType.CREATOR.getType(), zaaid, name, name, phoneNumber, regionCode, "en","", portalUrl, sendSMS)
                : clientPortalAPI.addUserWithMobileNumber(serviceConfigSupplier.getIAMOrgType().getType(), zaaid, name, name, phoneNumber, regionCode, "en","", portalUrl, sendSMS);
    }

    @Override
    public void changePortalMFAEnforcementStatus(boolean status) throws IAMException {
        // TOTP is the only MFA preference sent, and status switches enforcement on or off.
        List<AccountsConstants.ClientPortalMFAPreference> preference = new ArrayList<>();
        preference.add(AccountsConstants.ClientPortalMFAPreference.TOTP);
        // Org type and zsoid come from serviceOrg, which this dereferences, so the instance must
        // have been built with a ServiceOrg.
        clientPortalAPI.updatePortalMFAPolicy(serviceOrg.getOrgType(),String.valueOf(serviceOrg.getZsoid()), zaaid, preference, status, 7);
    }

    @Override
    public boolean resetPortalUserMFAPolicy(long zuid) throws IAMException {
        // Unlike the constructor, this uses checkArgument, so a bad zuid gives
        // IllegalArgumentException.
        Preconditions.checkArgument(zuid > 0, "Invalid ZUID passed");
        List<AccountsConstants.ClientPortalMFAPreference> preference = new ArrayList<>();
        preference.add(AccountsConstants.ClientPortalMFAPreference.TOTP);
        return clientPortalAPI.resetUserMFAPreferenceByAdmin(serviceOrg.getOrgType(),String.valueOf(serviceOrg.getZsoid()), zaaid, String.valueOf(zuid), preference);
    }

    @Override
    public void updateRebrandKeys(VOMap rebrandValues) throws IAMException {
        Preconditions.checkArgument(rebrandValues != null && !rebrandValues.isEmpty(), "Invalid Rebrand Values passed");
        clientPortalAPI.updateRebrandAttributes(serviceConfigSupplier.getIAMOrgType().getType(), zaaid, rebrandValues);
    }

    @Override
    public void updatePortalUserName(long zuid, String displayName) throws IAMException {
        Preconditions.checkArgument(zuid > 0, "Invalid ZUID passed");
        // Only the display name carries a value; nulls and -1 are passed for the other profile
        // fields.
        updatePortalUserProfile(zuid, null, null, displayName, -1, null, null, -1);
    }

    private void updatePortalUserProfile(long zuid, String firstName, String lastName, String displayName,int gender, String countryCode, String language, long dateOfBirth) throws IAMException {

        // When serviceOrg is present, its own org type is used here, not the configured one that
        // most methods send.
        int orgType = Objects.isNull(serviceOrg) && ZohoCreatorUtil.IS_ONPREMISE
                ? AccountsConstants.OrgType.CREATOR.getType()
                : serviceOrg.getOrgType();

        this.clientPortalAPI.updateUserProfile(orgType, zaaid, String.valueOf(zuid), firstName, lastName, displayName
                , gender, countryCode, language, dateOfBirth);
    }

    @Override
    public boolean enableZohoAuthFederatedLogin(String adminZuid, String portalDomain, String appName) throws Exception {
        // All three strings must be non-blank, or checkState throws IllegalStateException.
        Preconditions.checkState(Objects.nonNull(adminZuid) && !adminZuid.isBlank());
        Preconditions.checkState(Objects.nonNull(appName) && !appName.isBlank());
        Preconditions.checkState(Objects.nonNull(portalDomain) && !portalDomain.isBlank());
        // The API takes appName before portalDomain, the reverse of this method's parameter order.
        boolean isZohoFedEnabled = clientPortalAPI.enableZohoAuth(serviceConfigSupplier.getIAMOrgType().getType(), zaaid, adminZuid, appName, portalDomain);
        return isZohoFedEnabled;

    }

    @Override
    public boolean disableZohoAuthFederatedLogin() throws Exception {
        // Only the portal id is passed; this call sends no org type.
        return clientPortalAPI.disableZohoAuth(zaaid);
    }

    @Override
    public boolean enableThirdPartyFederation(String clientId, String clientSecret, PortalConstants.AuthenticationMode authenticationMode) throws IAMException {
        Preconditions.checkState(Objects.nonNull(clientId) && !clientId.isBlank());
        Preconditions.checkState(Objects.nonNull(clientSecret) && !clientSecret.isBlank());
        // The mode is converted with getIamValue after the credential checks pass.
        return clientPortalAPI.enableThirdPartyFederation(zaaid, clientId, clientSecret, authenticationMode.getIamValue());
    }

    @Override
    public boolean disableThirdPartyFederation(PortalConstants.AuthenticationMode authenticationMode) throws Exception {
        // Disables first, then asks ClientPortalUtil, using the ServiceOrg's ZSOID, whether any
        // federated login is still on. Only when none remain is the backward-compatibility config
        // written as "false". The disable result is returned whether or not that write ran.
        boolean isThirdPartyFedDisabled = clientPortalAPI.disableThirdPartyFederation(zaaid, authenticationMode.getIamValue());
        if (!ClientPortalUtil.isFederatedLoginEnabled(Long.parseLong(zaaid), serviceOrg.getZSOID())) {
            addClientPortalConfiguration("IDP.url.backward.compatibility", String.valueOf(Boolean.FALSE));
        }
        return isThirdPartyFedDisabled;
    }

    @Override
    public boolean isFederatedLoginEnabled(AccountsEnum.FederatedLoginIAMType fedType) throws IAMException {
        // Fetches the full list on every call and tests membership, so repeated checks each reach
        // the API.
        return getEnabledFederatedIDPs().contains(fedType);
    }

    @Override
    public List<AccountsEnum.FederatedLoginIAMType> getEnabledFederatedIDPs() throws IAMException {

        List<Integer> enabled = clientPortalAPI.getEnabledFederatedIDPs(serviceConfigSupplier.getIAMOrgType().getType(), zaaid);
        // A null list from the API becomes an empty result. Each integer is mapped through
        // fromIntType and keeps its order.
        List<AccountsEnum.FederatedLoginIAMType> enabledIdps = Optional.ofNullable(enabled)
                .orElse(Collections.emptyList())
                .stream()
                .map(AccountsEnum.FederatedLoginIAMType::fromIntType)
                .collect(Collectors.toList());

        return enabledIdps;
    }

    @Override
    public String getClientPortalConfiguration(String configName) throws IAMException {
        Preconditions.checkState(Objects.nonNull(configName) && !configName.isBlank());
        return clientPortalAPI.getClientPortalConfiguration(zaaid, configName);
    }

    @Override
    public void addPortalVerifiedDomain(String domainName) throws IAMException {
        // Defaults isPrimary to true.
        addPortalVerifiedDomain(domainName, true);
    }

    @Override
    public void addPortalVerifiedDomain(String domainName, boolean isPrimary) throws IAMException {
        // Null or blank domains are ignored. Any exception from the API is logged at SEVERE and
        // swallowed, so callers never see it thrown.
        try {
            if (Objects.nonNull(domainName) && !domainName.isBlank()) {
                clientPortalAPI.addPortalOrgDomain(zaaid, domainName, isPrimary, true);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception While adding trusted domain",e);
        }
    }

    @Override
    public void addPortalSAML(String loginUrl, String logoutUrl, String publicKey, String algorithm) throws IAMException {

        // The JSON attributes always mark SAML logout as enabled; the two null slots are
        // parameters left unset here.
        clientPortalAPI.addClientSAMLAuthForZAAID(
                serviceConfigSupplier.getIAMOrgType().getType(),
                zaaid,
                loginUrl,
                logoutUrl,
                publicKey,
                algorithm,
                null,
                null,
                new JSONObject().put(AccountsConstants.SAMLAttributes.IS_SAML_LOGOUT_ENABLED.getAttributeName(), true));
    }

    @Override
    public void updatePortalSAML(String loginUrl, String logoutUrl, String publicKey, String algorithm) throws IAMException {

        // Mirrors addPortalSAML, so an update always sends the logout flag as true as well.
        clientPortalAPI.updateClientSAMLAuthForZAAID(
                serviceConfigSupplier.getIAMOrgType().getType(),
                zaaid,
                loginUrl,
                logoutUrl,
                publicKey,
                algorithm,
                null,
                null,
                new JSONObject().put(AccountsConstants.SAMLAttributes.IS_SAML_LOGOUT_ENABLED.getAttributeName(), true));
    }

	@Override
	public AccountsProto.Account.AuthDomain.Saml getPortalSAMLConfig() throws IAMException {
		return clientPortalAPI.getClientSAMLAuthConfigForZAAID(zaaid);
	}

	@Override
	public void deletePortalSAML() throws IAMException {
		clientPortalAPI.deleteClientSAMLAuthForZAAID(zaaid);
	}

    @Override
    public void deletePortal() throws IAMException {
        clientPortalAPI.deleteClientPortal(serviceConfigSupplier.getIAMOrgType().getType(), zaaid);
    }

    @Override
    public void updateEmailTemplate(AccountsConstants.ClientPortalTemplate templateType, AccountsProto.Account.AppAccount.Template template) throws IAMException {
        // The template enum is turned into the API's value through getTemplateValue.
        clientPortalAPI.updateAppAccountTemplate(serviceConfigSupplier.getIAMOrgType().getType(), zaaid, templateType.getTemplateValue(), template);
    }

    @Override
    public void resendInviteSMS(String zuid, String phoneNumber, String regionCode, String langCode, String portalUrl) throws IAMException {
        // The zuid arrives as a string here, unlike the long ids taken by the user methods above.
        clientPortalAPI.resendSignupSMS(serviceConfigSupplier.getIAMOrgType().getType(), zaaid, zuid, phoneNumber, regionCode, langCode, portalUrl);
    }

    @Override
    public void resendInvitationEmail(String email, TemplateMessageProto.TemplateMessage tm) throws IAMException {
        clientPortalAPI.resendInvitation(serviceConfigSupplier.getIAMOrgType().getType(), zaaid, email, "", tm);
    }

    @Override
    public void updateAuthDomainPolicy(AccountsConstants.AuthDomainPolicy authDomainPolicy, String policyValue) throws IAMException {
        // Null policy or blank value fails with IllegalStateException; the policy is sent by its
        // getPolicyName string.
        Preconditions.checkState(Objects.nonNull(authDomainPolicy));
        Preconditions.checkState(Objects.nonNull(policyValue) && !policyValue.isBlank());
        clientPortalAPI.updateAuthDomainPolicy(serviceConfigSupplier.getIAMOrgType().getType(), zaaid, authDomainPolicy.getPolicyName(), policyValue);
    }

    @Override
    public void deleteAuthDomainPolicy(AccountsConstants.AuthDomainPolicy authDomainPolicy) throws IAMException {
        Preconditions.checkState(Objects.nonNull(authDomainPolicy));
        clientPortalAPI.deleteAuthDomainPolicy(serviceConfigSupplier.getIAMOrgType().getType(), zaaid, authDomainPolicy.getPolicyName());
    }

    @Override
    public Map<String, String> getAuthDomainPolicies() throws IAMException {
        return clientPortalAPI.getAuthDomainPolicies(serviceConfigSupplier.getIAMOrgType().getType(), zaaid);
    }
    
    @Override
    public void updateUserProfilePolicy(String policyKey, String policyValue) throws IAMException {
        OrgAPI orgAPI = iamProxy.getOrgAPI();
        // Goes through the org API from the shared IAMProxy rather than the client-portal handle,
        // passing the portal id as the org id.
        orgAPI.updateOrgPolicy(zaaid, policyKey, policyValue); 
    }

}
