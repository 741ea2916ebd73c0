/*
 * Reads and updates the email-data settings of a form for the current space, through REST fetch
 * and update. Fetch loads the form by its numeric id and refuses with a custom 563 error while
 * environments are enabled and the app is being published. Otherwise it returns the stored alias
 * email and status, or builds a default address with permission 4 when none is stored. Update
 * stores only permission 3 or 4. Apart from the publish refusal, failures in either method are
 * logged and produce a null result rather than an exception.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FormEmailDataResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(FormEmailDataResource.class.getName());

    @Override
    public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {
        LOGGER.log(Level.SEVERE,"FormEmailData Resource fetch is called.");
        ZCForm form = null;
        boolean isAppCurrentlyInPublish = false;
        try {
            // A non-numeric identifier makes Long.valueOf throw, which the catch below turns into
            // a null response.
            form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(Long.valueOf(identifier));
            Long appId = form.getApplicationId();
            // The publish check runs only when environments are enabled for the app, because the
            // && skips it otherwise.
            isAppCurrentlyInPublish = EnvironmentUtil.isEnvironmentEnabledForApp(appId) && PackageUtil.isAppCurrentlyInPublish(appId);
        } catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching  Form Email Data", e);
            return null;      
        }
        // This check sits outside the try blocks so the UNSUPPORTED_OPERATION exception reaches
        // the caller instead of being swallowed into null.
        if(isAppCurrentlyInPublish) {
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            icrestException.setCustomErrorCode("563");
            icrestException.setCustomErrorMessage("Changes are currently being published."+
                "You can make further changes only after this publishing process is complete."+
                "Please try again after sometime.");
            LOGGER.log(Level.SEVERE,"FormEmailData Resource publish in progress exception.",icrestException);
            throw icrestException;            
        }
        try {                  
            // The space id, not the user's own id, is the key for the alias lookup here and for
            // the permission update below.
            Long userZuid = AppCreatorUtil.getZohoSpaceId();  
            Row row = FormUtil.getFormEmailAliasAddressRow(form, userZuid);
            String formEmailId;
            Integer permission;  
            // A stored alias row supplies both the email address and its STATUS, which is returned
            // as the permission.
            if(row != null) {
                formEmailId = (String) row.get("ALIAS_EMAIL_ID");
                permission = (Integer) row.get("STATUS");
            } else {
                ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(userZuid);
                // The default address joins the screen name, a hyphen, the form link id, "@" and
                // the email-data domain. For example, screen name "acme" and link id 12 give
                // "acme-12@" followed by that domain.
                formEmailId = zcuser.getScreenName()+"-"+form.getFormLinkID()+"@"+CreatorQueryUtil.getEmailDataDomain();
                // Permission 4 is the same default that update falls back to for any value other
                // than 3.
                permission = 4;                
            }          
            JSONObject responseJson = new JSONObject();
            responseJson.put("email_id",formEmailId);
            responseJson.put("fields", FormUtil.getFieldsTemplate(form));
            responseJson.put("permission", permission);           
            ResourceObject response = new DefaultResourceObject(responseJson);
            LOGGER.log(Level.SEVERE,"FormEmailData Resource response is - {0,e}...",new Object[]{responseJson});
            return response;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occured while fetching  Form Email Data", e);
            LOGGER.log(Level.SEVERE,"FormEmailData Resource null return is called.");
            return null;  
        }
    }
    
    public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException{
        try {
            // Any value other than 3 becomes 4. A missing "permission" fails on unboxing and ends
            // in the catch, which returns null.
            Integer permission = ((Integer)resourceObject.get("permission") == 3) ? 3 : 4;
            ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(Long.valueOf(identifier));
            Long userZuid = AppCreatorUtil.getZohoSpaceId(); 
            // The permission is stored against the space id and the form's link id, not the
            // numeric form id from the URI.
            FormUtil.updateFormEmailDataPermission(userZuid, form.getFormLinkID(), permission);
            WriteResourceObject wro = new WriteResourceObject(uri);
            return wro;
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occured while updating permission for Form email data", e);
            return null;  
        }           
    }
}
