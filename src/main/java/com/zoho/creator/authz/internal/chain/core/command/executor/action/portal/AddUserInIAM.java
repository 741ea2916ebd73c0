/*
 * Creates the portal account for one portal user in IAM and stores the resulting zuid on the bean.
 * Email users go into the IAM client portal, except when a zohoOneOrg is present and the user has
 * already accepted; then the zuid set earlier is added as a member of the portal's app account.
 * Mobile users are added by parsed national number and region. IAM duplicate-user errors can fall
 * back to looking up the existing account. Other failures are written to the bean as an error code
 * and FAILURE status, and the chain stops.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action.portal;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMException;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber;
import com.zoho.accounts.TemplateMessageProto;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class AddUserInIAM implements Command {

  private static final Logger LOGGER = Logger.getLogger(AddUserInIAM.class.getName());

  private PortalUserBean portalUser;
  private Configuration configuration;
  private ZohoOneOrg zohoOneOrg;
  /**
   * The two IAM error codes treated as "user already exists" in the catch below.
   */
  private static final List<String> DUPLICATE_ERROR_CODES = List
      .of(IAMException.IAMErrorCode.Z102.getErrorCode(),
          IAMException.IAMErrorCode.AA128.getErrorCode());

  public AddUserInIAM(PortalUserBean portalUser, Configuration configuration,
      ZohoOneOrg zohoOneOrg) {
    this.portalUser = portalUser;
    this.configuration = configuration;
    this.zohoOneOrg = zohoOneOrg;
  }

  @Override
  public boolean execute(Context context) throws Exception {
    Configuration.PortalConfig portalConfig = configuration.getPortalConfig();
    Long applicationId = configuration.getPortalConfig().getApplicationId();
    ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
    String portalUrl = ClientPortalUtil.getPortalURL(applicationId);
    // This command lets IAM send invitations only when there is no zohoOneOrg; with an org
    // present, the flag passed to IAM is false.
    boolean shouldSendNotification =
        configuration.getNotificationConfig().isSendNotification() && zohoOneOrg == null;

    IAMClientPortal clientPortal = IAMIntegrator.getInstance()
        .getClientPortal(portalConfig.getPortalZaaid(), AppCreatorUtil.getZohoSpaceId());

    // With no invitation template configured, null is passed to IAM. GetEmailTemplate fills this
    // template only when notifications are on.
    TemplateMessageProto.TemplateMessage template = configuration.getNotificationConfig()
        .getEmailInvitationTemplate() != null
            ? configuration.getNotificationConfig().getEmailInvitationTemplate()
                .getIAMTemplate(portalUrl)
            : null;
    try {
      switch (portalUser.getIdentifierType()) {
        case EMAILID:
          // This branch needs AddUserInZohoOne to have already set ACCEPTED and the zuid. The
          // invitation status must not be null, or equals throws NullPointerException.
          if (zohoOneOrg != null && portalUser.getInvitationStatus()
              .equals(User.InvitationStatus.ACCEPTED)) {
            LOGGER.log(Level.SEVERE, "Calling AppAccount.addMember() for zuid {0}",
                new Object[] {portalUser.getZuid()});
            IAMIntegrator.getInstance().getIAMAppAccount(portalConfig.getPortalZaaid())
                .addMember(portalUser.getZuid());
          } else {
            LOGGER.log(Level.SEVERE, "Calling ClientPortal.addUser() for email {0}",
                new Object[] {portalUser.getEmail()});
            String zuid = clientPortal.addPortalUserByEmailId(portalUser.getName(),
                portalUser.getEmail(), template, configuration.getIpAddress(),
                shouldSendNotification);
            portalUser.setZuid(Long.valueOf(zuid));
          }
          break;
        case MOBILE_NUMBER: {
          // When application property 1209 is set, its value replaces the full portal URL as the
          // link passed to IAM.
          String portalShortUrl = zcApplication.getApplicationProperty(1209) != null
              ? zcApplication.getApplicationProperty(1209).getValue()
              : portalUrl;
          // Mobile-only portals never send the notification from this call, whatever the
          // configuration says.
          if (portalConfig.getPortal().getAllowedSignupTypes()
              .equals(Integer.valueOf(PortalConstants.Allowed_User_Types.MOBILE_ONLY.getValue()))) {
            shouldSendNotification = false;
          }
          String mobileNumber = portalUser.getMobileNumber();
          // The number is split into a country code and a national number; for example, +44 20
          // 7946 0000 gives 44 and 2079460000. The national number is sent as a string, and the
          // country code is turned into a region code.
          Phonenumber.PhoneNumber phNumber = ClientPortalUtil.getPhoneNumber(mobileNumber, null);
          Integer countryCode = phNumber.getCountryCode();
          String phoneNumber = Long.valueOf(phNumber.getNationalNumber()).toString();
          String zuid = clientPortal.addPortalUserByMobileNumber(portalUser.getName(), phoneNumber,
              ClientPortalUtil.getRegionCode(countryCode), portalShortUrl, shouldSendNotification);
          portalUser.setZuid(Long.valueOf(zuid));
          break;
        }
        // Other identifier types add nothing and leave the zuid unchanged.
        default:
          break;
      }
      // Returning false lets the chain go on for this user.
      return false;
    } catch (IAMException exception) {
      // An existing user is reused unless the configuration asks for the error
      if (DUPLICATE_ERROR_CODES.contains(exception.getErrorCode())
          && !configuration.getErrorConfig().isThrowUserExistsError()) {
        // The existing account is looked up by the portal's zaaid and the user's identifier, so
        // the bean still gets a zuid and the chain continues.
        CreatorUser user = CreatorIAMUtil
            .getPortalUser(String.valueOf(portalConfig.getPortalZaaid()),
                portalUser.getIdentifier());
        portalUser.setZuid(user.getZuid());
        return false;
      }
      LOGGER.log(Level.SEVERE, "IAMException ::", exception);
      // The IAM code is mapped to a portal error code, and the bean carries the failure back to
      // whoever reads it.
      PortalUserErrorCode errorCode =
          PortalUserErrorCode.getErrorCodeFromIAMCode(exception.getErrorCode());
      portalUser.setErrorCode(errorCode);
      portalUser.setAdditionStatus(PortalUserBean.AdditionStatus.FAILURE);
      // Returning true ends the chain, so later commands do not run for this user.
      return true;
    } catch (NumberFormatException | NumberParseException exception) {
      LOGGER.log(Level.SEVERE, "Mobile number Exception ::", exception);
      // Parse errors and number conversion errors are both reported as INVALID_MOBILE_NUMBER with
      // FAILURE status, and the chain stops.
      portalUser.setErrorCode(PortalUserErrorCode.INVALID_MOBILE_NUMBER);
      portalUser.setAdditionStatus(PortalUserBean.AdditionStatus.FAILURE);
      return true;
    }
  }


}
