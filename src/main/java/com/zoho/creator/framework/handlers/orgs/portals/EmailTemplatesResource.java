/*
 * Serves a portal's notification email templates over REST, one item per numeric template type.
 * Every method resolves the application from the "portals" path identifier and works through its
 * link name. Listing returns only the subjects, fetch returns the full template content, update
 * saves a new subject and message, and delete resets a template through the portal utility. The
 * template type comes from the request identifier, and each failure is logged and turned into the
 * same generic error.
 */
package com.zoho.creator.framework.handlers.orgs.portals;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.iam.security.SecurityUtil;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class EmailTemplatesResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(EmailTemplatesResource.class.getName());

    /**
     * Resets the template whose type is the identifier and returns the utility's Boolean as is. A
     * null there fails on unboxing inside the try, so it also ends as the generic error.
     */
    @Override
    public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException {
        try {
            Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);

            // A non-numeric identifier throws NumberFormatException here, which the catch below
            // turns into the generic error.
            Integer templateType = Integer.valueOf(identifier);
            Boolean result = ClientPortalUtil.resetPortalEmailNotifications(app.getApplicationLinkName(),templateType,SecurityUtil.getCurrentRequest());

            return result;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while Exporting customers ", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong");
            throw icrestException;
        }
    }

    /**
     * Returns one template's content from the utility, with its type and a display name added.
     */
    @Override
    public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {
        try {
            Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);

            Integer templateType = Integer.valueOf(identifier);
            JSONObject contentJson = ClientPortalUtil.getEmailTemplateJson(app.getApplicationLinkName(),templateType,SecurityUtil.getCurrentRequest());

            // JSONObject.put replaces any "type" key the utility's JSON already had.
            contentJson.put("type",templateType);
            // The display name falls back to the invitation label. A type equal to neither the
            // reset-password constant nor the send-approval constant, for example any unknown
            // number, is labelled "Invitation Template".
            String templateName = "Invitation Template";
            if(templateType == ClientPortalUtil.TEMPLATE_RESET_PASS) {
                templateName = "Reset Password Template";
            } else if(templateType == ClientPortalUtil.TEMPLATE_SEND_APPROVAL) {
                templateName = "Send Approval Template";
            }
            contentJson.put("templateName",templateName);

            ResourceObject response = new DefaultResourceObject(contentJson);

            return response;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while Exporting customers ", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong");
            throw icrestException;
        }
    }

    /**
     * Builds the list from one notification content map rather than one fetch per template, so
     * each entry carries only a type, a display name and a subject.
     */
    @Override
    public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
        try {
            List<ResourceObject> resultObjList = new ArrayList<>();

            Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
            HashMap<String,String> notificationContentMap = ClientPortalUtil.getNotificationContentMap(app.getApplicationLinkName(),SecurityUtil.getCurrentRequest());

            JSONObject invJson = new JSONObject();
            // Types 1, 2 and 3 are fixed here, and the order of the three add calls below fixes
            // the order of the list. A key missing from the map gives a null subject, which
            // org.json's put treats as removal, so that entry has no "subject".
            invJson.put("type",1);
            invJson.put("templateName","Invitation Template");
            invJson.put("subject",notificationContentMap.get("invitationSubject"));


            JSONObject resetJson = new JSONObject();
            resetJson.put("type",2);
            resetJson.put("templateName","Reset Password Template");
            resetJson.put("subject",notificationContentMap.get("forgotPasswordSubject"));


            JSONObject approvalJson = new JSONObject();
            approvalJson.put("type",3);
            approvalJson.put("templateName","Send Approval Template");
            approvalJson.put("subject",notificationContentMap.get("sendApprovalStatusSubject"));

            resultObjList.add(new DefaultResourceObject(invJson));
            resultObjList.add(new DefaultResourceObject(resetJson));
            resultObjList.add(new DefaultResourceObject(approvalJson));





            return resultObjList;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while Exporting customers ", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong");
            throw icrestException;
        }
    }

    /**
     * Saves a new subject and message for the template type in the identifier, passing the current
     * space id and user id as strings. Returns a write result keyed by that type.
     */
    @Override
    public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException {
        try {

            Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);

            Integer templateType = Integer.valueOf(identifier);

            // Both body values are cast to String, so a non-string "subject" or "message" throws
            // ClassCastException and is reported as the generic error. A missing field reaches the
            // utility as null.
            ClientPortalUtil.updatePortalEmailNotifications(app.getApplicationLinkName(), templateType, (String) resourceObject.get("subject"), (String) resourceObject.get("message"), AppCreatorUtil.getZohoSpaceId().toString(), CreatorIAMUtil.getCurrentZuid().toString());
            WriteResourceObject wro = new WriteResourceObject(uri, templateType);
            return wro;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while Exporting customers ", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong");
            throw icrestException;
        }
    }


}
