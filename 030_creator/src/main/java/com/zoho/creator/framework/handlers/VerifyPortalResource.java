/*
 * Reports whether a proposed portal name is valid and still free. A name is valid when IAMUtil
 * accepts it, and only then is availability checked: no CREATORPLUS service-org domain may use it
 * and it must not already be taken as a screen name. The result is a resource with is_valid and
 * is_available booleans, and an invalid name always yields false for both.
 */
package com.zoho.creator.framework.handlers;

import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ServiceOrgAPI;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class VerifyPortalResource extends ICRESTResourceHandler {
  private static final Logger LOGGER = Logger.getLogger(VerifyPortalResource.class.getName());

  @Override
  public ResourceObject fetch(ICRESTUri restURI, String portalName) throws ICRESTException {
    try {
      IAMProxy proxy = IAMProxy.getInstance();
      ServiceOrgAPI serviceOrgApi = proxy.getServiceOrgAPI();
      boolean isAvailable = false;
      JSONObject resultJSON = new JSONObject();
      boolean isValidPortalName = IAMUtil.isValidPortalName(portalName);
      if (isValidPortalName) {
        resultJSON.put("is_valid", true);
        isAvailable = !serviceOrgApi.isDomainExists(AccountsConstants.ServiceOrgType.CREATORPLUS.getType(),portalName);
        isAvailable = isAvailable && !CreatorIAMUtil.checkIsScreenNamePresent(portalName, CreatorIAMUtil.getCurrentUser(), false, true);
      }
      else {
        resultJSON.put("is_valid", isValidPortalName);
      }
      resultJSON.put("is_available", isAvailable);
      ResourceObject resourceObject = new DefaultResourceObject(resultJSON);
      return resourceObject;
    }
    catch (Exception e) {
      // Any failure during the checks is logged and reported as a general error instead of a
      // partial result.
      LOGGER.log(Level.SEVERE, "Exception while checking Portal availability {0}", e);
      ICRESTCustomException.throwGeneralError();
    }
    return null;
  }
}
