/*
 * Emails the portal's configured admin about newly signed-up portal users, but only when the
 * portal's permission bits turn signup notification on. It reads the configuration and the user
 * list from the PortalUserContext, so the context must be one or the cast throws
 * ClassCastException. It picks a restricted or public template by the approval bit and builds a
 * link to the portal settings. It then fills the placeholders for each user and sends one mail per
 * user who did not already exist.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action.portal;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.internal.context.portal.PortalUserContext;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.json.JSONObject;

public class NotifySignup implements Command {


  @Override
  public boolean execute(Context context) throws Exception {

    PortalUserContext portalUserContext = (PortalUserContext) context;
    Configuration configuration = portalUserContext.getConfiguration();
    List<PortalUserBean> portalUsers = portalUserContext.getPortalUsers();


    Customer_Portals portals = configuration.getPortalConfig().getPortal();
    // The permissions string is parsed as hexadecimal, so "1A" gives 26. A null or non-hex value
    // throws NumberFormatException out of execute.
    Integer permissions = Integer
        .parseInt(configuration.getPortalConfig().getPortal().getPermissions(), 16);
    // Each flag is tested by masking with its bit; any nonzero result counts as set.
    boolean notifySignup =
        (permissions & ClientPortalUtil.PERMISSIONS_NOTIFYSIGNUP) != 0 ? true : false;
    boolean approval =
        (permissions & ClientPortalUtil.PERMISSIONS_APPROVAL) != 0 ? true : false;
    // With notification off, nothing else is looked up and no mail goes out, yet the chain still
    // continues.
    if (!notifySignup) {
      return false;
    }
    String workspaceName = SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId());
    Long notifyAdminUserId = portals.getNotifySignupTo();
    String notifyAdminUserEmail = ZCAccountUsers.getInstance().getEmailId(notifyAdminUserId);
    String notifyAdminUserName = ZCAccountUsers.getInstance().getUserName(notifyAdminUserId);
    ZCApplication zcApplication = MetaManagerBeanImpl.getInstance()
        .getApplication(Long.valueOf(configuration.getPortalConfig().getApplicationId()));
    HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
    // Approval on selects the restricted-signup template; otherwise the public one is used.
    int templateType = approval ? ClientPortalUtil.TEMPLATE_SIGNUP_NOTIF_RESTRICTED
        : ClientPortalUtil.TEMPLATE_SIGNUP_NOTIF_PUBLIC;
    JSONObject mailParams =
        ClientPortalUtil.getDefaultEmailTemplateJson(templateType, request)
            .put("sender", DataModelConstants.mailApiEmailKey)
            .put("replyto", DataModelConstants.mailApiEmailKey);
    PortalConstants.Email_Template template = new PortalConstants.Email_Template(mailParams);
    StringBuilder subjectBuilder = new StringBuilder(template.getSubject());
    StringBuilder messageBuilder = new StringBuilder(template.getMessage());
    // The settings link has three forms, and later checks overwrite earlier ones. A C6 account
    // gets the admin dashboard link even for a permission-model app. Otherwise a permission-model
    // app gets the settings#portal link, and any other app gets the customerportal link.
    String portalSettingsUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername")
        + "/appbuilder/" + workspaceName + "/" + zcApplication.getApplicationLinkName()
        + "/customerportal/edit";
    if (zcApplication.isPermissionModelApp()) {
      portalSettingsUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername")
          + "/appbuilder/" + workspaceName + "/" + zcApplication.getApplicationLinkName()
          + "/settings/edit#portal";
    }
    if (SpaceUtil.isC6Account()) {
      portalSettingsUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername")
          + "/userhome/" + workspaceName + "/admindashboard#/portal/"
          + zcApplication.getApplicationId();
    }

    // One map serves every user: portal-level keys are set once here, and the two user keys are
    // overwritten on each pass of the loop.
    Map<String, Object> valuesMap = new HashMap<>();
    valuesMap.put("Portal.SUBDOMAIN_NAME", ClientPortalUtil.getPortalSubdomain(
        zcApplication.getApplicationLinkName(), AppCreatorUtil.getZohoSpaceId().toString()));
    valuesMap.put("Portal.APP_NAME", zcApplication.getApplicationName());
    valuesMap.put("Link.PORTAL_BUILDER_URL", portalSettingsUrl);
    valuesMap.put("Portal.NOTIF_SIGNUP_TO", notifyAdminUserName);

    // Link placeholders are replaced once, in the message builder only, before any per-user
    // substitution; the subject is not passed through this step.
    messageBuilder = ClientPortalUtil.replaceLinkFieldValues(messageBuilder);

    for (PortalUserBean portalUser : portalUsers) {
      // Users flagged as already existing get no signup mail.
      if (portalUser.isUserAlreadyExisted()) {
        continue;
      }
      valuesMap.put("User.FULL_NAME", portalUser.getName());
      valuesMap.put("User.EMAIL_ID", portalUser.getIdentifier());
      String subject = ClientPortalUtil.getValueStr(valuesMap, subjectBuilder);
      String message = ClientPortalUtil.getValueStr(valuesMap, messageBuilder);

      // The mail goes to the admin's address, not to the new user. The user's zuid is converted to
      // a string, so each new user needs a zuid set by an earlier command, or this throws
      // NullPointerException.
      SendMailUtil.sendUserNotificationMails(template.getSender(), notifyAdminUserEmail, subject,
          message, null, template.getReplyTo(), "HTML", "Notification",
          CreatorIAMUtil.getCurrentRequest(), portalUser.getZuid().toString(),
          IAMUtil.getCurrentTicket(), false);
    }
    // Always false, so the chain continues whether or not any mail was sent.
    return false;
  }

}
