/*
 * Serves a portal's email notification templates over the REST handler. Each method reads the
 * application id from the "portals" segment of the URI, loads the application, and passes its link
 * name to ClientPortalUtil, which holds the template data. The path identifier is parsed as an
 * integer template type and compared against ClientPortalUtil's template constants. fetchAll lists
 * nine templates with type, display name and subject; fetch returns one template's full content
 * plus its display name; update writes a subject and message; delete resets a template. Failures
 * are logged and reported as a generic error, except the unverified-email case in fetch.
 */
package com.zoho.creator.framework.handlers.orgs.portals;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Keeps no state besides the logger, so each request works only from its own URI, identifier and
 * body.
 */
public class EmailTemplatesResource extends ICRESTResourceHandler {
    private static final Logger LOGGER = Logger.getLogger(EmailTemplatesResource.class.getName());

    /**
     * Resets the template whose integer type is given as the identifier, and returns
     * ClientPortalUtil's boolean as the result of the delete.
     */
    public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException {
        try {
            // A non-numeric portals segment or identifier makes valueOf throw
            // NumberFormatException, which the catch below reports as the general error.
            Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
            Integer templateType = Integer.valueOf(identifier);
            Boolean result = ClientPortalUtil.resetPortalEmailNotifications(app.getApplicationLinkName(), templateType, SecurityUtil.getCurrentRequest());
            return result;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while Exporting customers ", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
            throw icrestException;
        }
    }

    /**
     * Returns the full stored content of one template, with its type and a display name added, for
     * the template type given as the identifier.
     */
    @Override
    public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {
        try {
            Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
            Integer templateType = Integer.valueOf(identifier);
            // The read is refused before any template content is loaded when the current user's
            // primary email is unverified. Custom code 807 lets clients tell this case apart from
            // a general failure.
            if (CreatorIAMUtil.getCurrentUser().isPrimaryEmailVerified() == false) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("807");
                icrestException.setCustomErrorMessage("Primary Email Unverified. Please confirm your account.");
                throw icrestException;
            }
            JSONObject contentJson = ClientPortalUtil.getEmailTemplateJson(app.getApplicationLinkName(), templateType, SecurityUtil.getCurrentRequest());
            // The requested type is echoed back so the response can be matched to the entries
            // returned by fetchAll.
            contentJson.put("type", templateType);
            // Any type not matched below keeps the invitation label, including TEMPLATE_INVITATION
            // itself and any unknown value. For example, an identifier equal to
            // TEMPLATE_RESET_PASS ends with templateName "Reset Password Template".
            String templateName ="Invitation Template";
            if (templateType == ClientPortalUtil.TEMPLATE_RESET_PASS) {
                templateName = "Reset Password Template";
            } else if (templateType == ClientPortalUtil.TEMPLATE_SEND_APPROVAL) {
                templateName = "Send Approval Template";
            } else if (templateType == ClientPortalUtil.TEMPLATE_UPDATE_EMAIL_NOTIFY) {
                templateName = "Change Email Address Template";
            } else if (templateType == ClientPortalUtil.TEMPLATE_ACCOUNT_VERIFICATION) {
                templateName = "Verify Email Address Template";
            } else if (templateType == ClientPortalUtil.TEMPLATE_MFA_CONFIGURED_SUCCESS) {
                templateName = "MFA Configured Template";
            } else if (templateType == ClientPortalUtil.TEMPLATE_MFA_DISABLED) {
                templateName = "MFA Deleted Template";
            } else if (templateType == ClientPortalUtil.TEMPLATE_SA_NOTIFY_ON_PORTAL_USER_EMAIL_CHANGE) {
                templateName = "Notify Admin On Email Change Template";
            } else if (templateType == ClientPortalUtil.TEMPLATE_CHANGEEMAIL_VERIFICATIONCODE) {
                templateName = "Email Change by Portal User Template";
            }
            contentJson.put("templateName", templateName);
            ResourceObject response = new DefaultResourceObject(contentJson);
            return response;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while Exporting customers ", e);
            // The catch-all would otherwise turn the 807 thrown above into a general error, so
            // that case is rebuilt with the same code and message.
            if(e instanceof ICRESTException && Objects.equals(((ICRESTException) e).getCustomErrorCode(), "807")) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("807");
                icrestException.setCustomErrorMessage("Primary Email Unverified. Please confirm your account.");
                throw icrestException;
            }
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
            throw icrestException;
        }
    }

    /**
     * Builds the whole list from a single getNotificationContentMap call. Only each template's
     * subject is included, so clients must call fetch to get the full content.
     */
    public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
        try {
            List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
            Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
            // Subjects are looked up by key below. A missing key gives null, and org.json's put
            // with a null value leaves the subject field out of that entry.
            HashMap<String, String> notificationContentMap = ClientPortalUtil.getNotificationContentMap(app.getApplicationLinkName(), SecurityUtil.getCurrentRequest());
            JSONObject invJson = new JSONObject();
            invJson.put("type", ClientPortalUtil.TEMPLATE_INVITATION);
            invJson.put("templateName", "Invitation Template");
            invJson.put("subject", notificationContentMap.get("invitationSubject"));
            JSONObject resetJson = new JSONObject();
            resetJson.put("type", ClientPortalUtil.TEMPLATE_RESET_PASS);
            resetJson.put("templateName", "Reset Password Template");
            resetJson.put("subject", notificationContentMap.get("forgotPasswordSubject"));
            JSONObject approvalJson = new JSONObject();
            approvalJson.put("type", ClientPortalUtil.TEMPLATE_SEND_APPROVAL);
            approvalJson.put("templateName", "Send Approval Template");
            approvalJson.put("subject", notificationContentMap.get("sendApprovalStatusSubject"));
            JSONObject changeEmail = new JSONObject();
            changeEmail.put("type", ClientPortalUtil.TEMPLATE_UPDATE_EMAIL_NOTIFY);
            changeEmail.put("templateName", "Change Email Address Template");
            changeEmail.put("subject", notificationContentMap.get("updateEmailNotifySubject"));
            JSONObject verifyAccount = new JSONObject();
            verifyAccount.put("type", ClientPortalUtil.TEMPLATE_ACCOUNT_VERIFICATION);
            verifyAccount.put("templateName", "Verify Email Address Template");
            verifyAccount.put("subject", notificationContentMap.get("accountVerification"));
            JSONObject mfaConfigured = new JSONObject();
            mfaConfigured.put("type", ClientPortalUtil.TEMPLATE_MFA_CONFIGURED_SUCCESS);
            mfaConfigured.put("templateName", "MFA Configured Template");
            mfaConfigured.put("subject", notificationContentMap.get("mfaEnabled"));
            JSONObject mfaDisabled = new JSONObject();
            mfaDisabled.put("type", ClientPortalUtil.TEMPLATE_MFA_DISABLED);
            mfaDisabled.put("templateName", "MFA Deleted Template");
            mfaDisabled.put("subject", notificationContentMap.get("mfaDisabled"));
            JSONObject notifyAdminOnEmailChange = new JSONObject();
            notifyAdminOnEmailChange.put("type", ClientPortalUtil.TEMPLATE_SA_NOTIFY_ON_PORTAL_USER_EMAIL_CHANGE);
            notifyAdminOnEmailChange.put("templateName", "Notify Admin On Email Change Template");
            notifyAdminOnEmailChange.put("subject", notificationContentMap.get("mfaDisabled"));
            JSONObject verifyOnEmailChange = new JSONObject();
            verifyOnEmailChange.put("type", ClientPortalUtil.TEMPLATE_CHANGEEMAIL_VERIFICATIONCODE);
            verifyOnEmailChange.put("templateName", "Email Change by Portal User Template");
            verifyOnEmailChange.put("subject", notificationContentMap.get("mfaDisabled"));
            // Entries are added in this fixed order, which differs from the order in which they
            // are built: invitation, reset password, approval, change email, notify admin, MFA
            // configured, MFA disabled, verify account, email change by portal user. The list
            // therefore always has nine entries when no exception is thrown.
            resultObjList.add(new DefaultResourceObject(invJson));
            resultObjList.add(new DefaultResourceObject(resetJson));
            resultObjList.add(new DefaultResourceObject(approvalJson));
            resultObjList.add(new DefaultResourceObject(changeEmail));
            resultObjList.add(new DefaultResourceObject(notifyAdminOnEmailChange));
            resultObjList.add(new DefaultResourceObject(mfaConfigured));
            resultObjList.add(new DefaultResourceObject(mfaDisabled));
            resultObjList.add(new DefaultResourceObject(verifyAccount));
            resultObjList.add(new DefaultResourceObject(verifyOnEmailChange));
            return resultObjList;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while Exporting customers ", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
            throw icrestException;
        }
    }

    /**
     * Saves the subject and message from the request body for the template type given as the
     * identifier. Returns a write result keyed by that type.
     */
    public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException {
        try {
            Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
            Integer templateType = Integer.valueOf(identifier);
            // The two MFA notification types go through updatePortalMFAStatusEmail, which also
            // receives the current request. Every other type goes through
            // updatePortalEmailNotifications. Both calls receive the space id as a string.
            if (templateType == ClientPortalUtil.TEMPLATE_MFA_CONFIGURED_SUCCESS || templateType == ClientPortalUtil.TEMPLATE_MFA_DISABLED) {
                // subject and message are cast to String. A body value of another type throws
                // ClassCastException and ends as the general error.
                ClientPortalUtil.updatePortalMFAStatusEmail(app.getApplicationLinkName(), templateType, (String) resourceObject.get("subject"), (String) resourceObject.get("message"), AppCreatorUtil.getZohoSpaceId().toString(), SecurityUtil.getCurrentRequest());
            } else {
                ClientPortalUtil.updatePortalEmailNotifications(app.getApplicationLinkName(), templateType, (String) resourceObject.get("subject"), (String) resourceObject.get("message"), AppCreatorUtil.getZohoSpaceId().toString());
            }
            WriteResourceObject wro = new WriteResourceObject(uri, templateType);
            return wro;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while Exporting customers ", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
            throw icrestException;
        }
    }

}
