/*
 * Manages the SAML single sign-on settings of an application's client portal over the REST
 * handler, with the application id taken from the "portals" URI segment. fetchAll reads the
 * current configuration through the IAM integrator. create and update pass the submitted fields
 * and an optional certificate to ClientPortalUtil.setupPortalSAML in "add" or "update" mode.
 * deleteAll removes the setup through PortalSettingsHelper. Errors are logged and reported as a
 * generic failure, except an invalid certificate, which keeps its own code.
 */
package com.zoho.creator.framework.handlers.orgs.portals;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.authz.internal.integrator.iam.IAMIntegratorImpl;
import com.zoho.creator.authz.portal.helper.PortalSettingsHelper;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class SamlResource extends ICRESTResourceHandler {
    private static final Logger LOGGER = Logger.getLogger(SamlResource.class.getName());

    /**
     * Returns a list that always holds exactly one object describing the portal's SAML state.
     */
    public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
        try {
            List<ResourceObject> listWRO = new ArrayList<ResourceObject>();
            JSONObject respObj = new JSONObject();

            Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
            Customer_Portals portalObj = app.getCustomerPortalEntity();
            Long portalZid = portalObj.getIamPortalId();
            // The configuration is looked up in the IAM client portal by the IAM portal id and the
            // current space id, not read from the application metadata.
            AccountsProto.Account.AuthDomain.Saml samlConfig = IAMIntegratorImpl.getInstance().getClientPortal(portalZid, AppCreatorUtil.getZohoSpaceId()).getPortalSAMLConfig();
            // When there is no configuration, or it is disabled, the response holds only
            // isEnabled=false. The URLs and algorithm are sent only for an enabled setup, and the
            // entity id and public key are never returned.
            if (samlConfig != null && samlConfig.getIsSamlEnabled()) {
                respObj.put("isEnabled", true);
                respObj.put("loginUrl", samlConfig.getSamlLoginUrl());
                respObj.put("logoutUrl", samlConfig.getSamlLogoutUrl());
                respObj.put("algorithm", samlConfig.getAlgorithm());
            } else {
                respObj.put("isEnabled", false);
            }
            ResourceObject response = new DefaultResourceObject(respObj);
            listWRO.add(response);
            return listWRO;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while setting up saml", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
            throw icrestException;
        }
    }

    /**
     * Registers a SAML setup from the request fields. The fields are cast and passed on as-is,
     * with no checks in this method.
     */
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
        try {
            Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
            String loginUrl = (String) resourceObject.get("loginUrl");
            String logoutUrl = (String) resourceObject.get("logoutUrl");
            String entityId = (String) resourceObject.get("entityId");
            String publicKey = (String) resourceObject.get("publicKey");
            String algorithm = (String) resourceObject.get("algorithm");
            UploadedFileItem uploadedFileItem = (UploadedFileItem) resourceObject.get("certFile");
            File certFile = null;
            // The certificate upload is optional. Without it, a null file is passed to
            // setupPortalSAML.
            if (uploadedFileItem != null) {
                certFile = uploadedFileItem.getUploadedFile();
            }
            String result = ClientPortalUtil.setupPortalSAML(app.getApplicationLinkName(), loginUrl, logoutUrl, entityId, publicKey, algorithm, "add", certFile);
            // The exact result "INVALID_CERTIFICATE" maps to UNSUPPORTED_OPERATION with custom
            // code 452 and that string as the message. Any other result that is not "success"
            // becomes the general error. A null result throws on equals and lands in the generic
            // catch.
            if (result.equals("INVALID_CERTIFICATE")) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("452");
                icrestException.setCustomErrorMessage(result);
                throw icrestException;
            }
            if (!result.equals("success")) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
                throw icrestException;
            }
            // The write result carries no identifier.
            WriteResourceObject wro = new WriteResourceObject(uri, null);
            return wro;
        } catch (ICRESTException e){
            LOGGER.log(Level.SEVERE, "Exception while setting up saml", e);
            throw e;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while setting up saml", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
            throw icrestException;
        }
    }

    /**
     * Follows the same steps as create, but calls setupPortalSAML in "update" mode. The identifier
     * argument is never read.
     */
    public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException {
        try {
            Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
            String loginUrl = (String) resourceObject.get("loginUrl");
            String logoutUrl = (String) resourceObject.get("logoutUrl");
            String entityId = (String) resourceObject.get("entityId");
            String publicKey = (String) resourceObject.get("publicKey");
            String algorithm = (String) resourceObject.get("algorithm");
            UploadedFileItem uploadedFileItem = (UploadedFileItem) resourceObject.get("certFile");
            File certFile = null;
            if (uploadedFileItem != null) {
                certFile = uploadedFileItem.getUploadedFile();
            }
            String result = ClientPortalUtil.setupPortalSAML(app.getApplicationLinkName(), loginUrl, logoutUrl, entityId, publicKey, algorithm, "update", certFile);
            if (result.equals("INVALID_CERTIFICATE")) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("452");
                icrestException.setCustomErrorMessage(result);
                throw icrestException;
            }
            if (!result.equals("success")) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
                throw icrestException;
            }
            WriteResourceObject wro = new WriteResourceObject(uri, null);
            return wro;
        } catch (ICRESTException e){
            LOGGER.log(Level.SEVERE, "Exception while setting up saml", e);
            throw e;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while setting up saml", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
            throw icrestException;
        }
    }

    /**
     * Deletes the portal's SAML setup and returns true once PortalSettingsHelper returns without
     * throwing.
     */
    public boolean deleteAll(ICRESTUri uri) throws ICRESTException {
        // This is parsed outside the try, so a non-numeric portals segment throws
        // NumberFormatException directly instead of the general REST error.
        Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
        try {
            Customer_Portals portalEntity = MetaManagerBeanImpl.getInstance().getApplication(appId).getCustomerPortalEntity();
            // A missing portal entity is turned into an exception here so that it reaches the
            // general error below.
            if (portalEntity == null) {
                throw new RuntimeException("Portal Entity is null");
            }
            long portalId = portalEntity.getPortalId();
            // The helper receives the internal portal id, the application id, and the IAM portal
            // id in string form.
            String iamPortalId = String.valueOf(portalEntity.getIamPortalId());
            PortalSettingsHelper.getInstance().deletePortalSAML(portalId, appId, iamPortalId);
            return true;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while deleting saml setup", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong. Please retry.");
            throw icrestException;
        }
    }
}
