/*
 * Declares client portal operations on an IAM service. These cover adding portal users by email or
 * by mobile number, deleting users and the portal domain, and turning federated login on or off,
 * either through ZohoAuth for a domain or through a third-party client id and secret. It also
 * covers checking federation status, reading and adding portal configuration, and fetching a
 * portal user as a CreatorUser by zuid. Most methods report failure through IAMException; the
 * ZohoAuth enable and disable methods and disableThirdPartyFederation declare Exception, and
 * deletePortalUser declares ResourceException.
 */
package com.zoho.creator.authz.iam;

import com.adventnet.iam.IAMException;
import com.zoho.accounts.TemplateMessageProto;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.internal.integrator.iam.constants.AccountsEnum;
import com.zoho.resource.ResourceException;

public interface IAMClientPortal {
    String addPortalUserByEmailId(final String primaryEmail, final String userName, final TemplateMessageProto.TemplateMessage templateMessage, final boolean isMarketingUsersSource) throws IAMException;

    String addPortalUserByMobileNumber(final String mobileNumber, final String firstName, final String lastName, final String email, final boolean ignoreWarn) throws IAMException;

    /**
     * Takes no arguments and declares no checked exception, unlike the two add methods above that
     * return a String.
     */
    boolean addPortalUser();

    boolean deletePortalUser(final long zuid) throws ResourceException;

    long getPortalZaaid();

    boolean deletePortalDomain(final String portalName) throws IAMException;

    boolean enableZohoAuthFederatedLogin(final String domainName, final String portalName, final String portalExtName) throws Exception;

    boolean disableZohoAuthFederatedLogin() throws Exception;

    /**
     * Enable takes client credentials and a federation type, while the matching disable and status
     * methods take only the type.
     */
    boolean enableThirdPartyFederation(final String clientId, final String clientSecret, final AccountsEnum.FederatedLoginIAMType federatedLoginType) throws IAMException;

    boolean disableThirdPartyFederation(final AccountsEnum.FederatedLoginIAMType federatedLoginType) throws Exception;

    boolean isFederatedLoginEnabled(final AccountsEnum.FederatedLoginIAMType federatedLoginType) throws IAMException;

    String getClientPortalConfiguration(final String displayName) throws IAMException;

    boolean addClientPortalConfiguration(final String configFileName, final String fileLocation) throws IAMException;

    CreatorUser getPortalUserByZuid(final long zuid) throws IAMException;
}
