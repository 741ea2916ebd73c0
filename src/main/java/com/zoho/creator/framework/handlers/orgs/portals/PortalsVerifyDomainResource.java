/*
 * Verifies a custom domain for a portal application on create. It resolves the application from
 * the "portals" path segment, then passes its link name, with the request's domainName and
 * verificationCode, to ClientPortalUtil.verifyDomain. It returns an empty write result only when
 * that call reports "success". Every failure is logged and surfaces as a general error.
 */
package com.zoho.creator.framework.handlers.orgs.portals;

import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PortalsVerifyDomainResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(PortalsVerifyDomainResource.class.getName());

    @Override
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
        try {
            Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);

            String result = ClientPortalUtil.verifyDomain(app.getApplicationLinkName(),(String) resourceObject.get("domainName"),(String) resourceObject.get("verificationCode"));
            // Any result other than "success" becomes a general error that carries the fixed
            // message.
            if(!result.equals("success")){
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                icrestException.setCustomErrorMessage("Something went wrong");
                throw icrestException;
            }

            WriteResourceObject wro = new WriteResourceObject(uri, null);
            return wro;
        } catch (ICRESTException e) {
            LOGGER.log(Level.SEVERE, "Exception while verifying domain", e);
            throw e;
        }catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while verifying domain", e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }
}
