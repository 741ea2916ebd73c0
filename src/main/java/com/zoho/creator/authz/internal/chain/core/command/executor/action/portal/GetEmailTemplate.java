/*
 * Builds the email invitation template for adding portal users and stores it in the
 * configuration's notification settings, only when notifications are enabled. The template JSON is
 * loaded for the application's invitation type and then adjusted by the helper for bulk invites.
 * It is wrapped in an Email_Template, which AddUserInIAM later turns into an IAM template with the
 * portal URL.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action.portal;

import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.internal.context.portal.PortalUserContext;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.portal.helper.PortalUserAdditionHelper;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.json.JSONObject;

public class GetEmailTemplate implements Command {

  /**
   * The helper instance is fetched once, when this command object is created.
   */
  PortalUserAdditionHelper helper = PortalUserAdditionHelper.getInstance();

  @Override
  public boolean execute(Context context) throws Exception {
    PortalUserContext portalUserContext = (PortalUserContext) context;
    Configuration configuration = portalUserContext.getConfiguration();

    // When notifications are off, the stored template is left as it was, possibly null, and
    // AddUserInIAM then passes null to IAM.
    if (configuration.getNotificationConfig().isSendNotification()) {
      configuration.getNotificationConfig()
          .setEmailInvitationTemplate(getEmailTemplate(configuration));
    }

    return false;
  }

  /**
   * Looks up the application by id, then loads its invitation template JSON using the current
   * request, before the helper adjusts it.
   */
  public PortalConstants.Email_Template getEmailTemplate(Configuration configuration)
      throws Exception {
    Long applicationId = configuration.getPortalConfig().getApplicationId();
    ZCApplication zcApplication =
        MetaManagerBeanImpl.getInstance().getApplication(applicationId);
    JSONObject mailParams = ClientPortalUtil.getEmailTemplateJson(
        zcApplication.getApplicationLinkName(), ClientPortalUtil.TEMPLATE_INVITATION,
        CreatorIAMUtil.getCurrentRequest());
    mailParams =
        helper.prepareBulkPortalInviteMailTemplate(zcApplication, mailParams);

    return new PortalConstants.Email_Template(mailParams);
  }

}
