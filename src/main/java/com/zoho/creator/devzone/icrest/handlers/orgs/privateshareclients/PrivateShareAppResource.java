/*
 * Acts on one application held by a private share client; the parent identifier is the client id
 * and the resource identifier is the app id. update reads the mode query parameter and runs one of
 * three service calls: convert to a subscription, restrict access, or extend validity. delete
 * removes the client's application and returns the service's boolean result unchanged.
 */
package com.zoho.creator.devzone.icrest.handlers.orgs.privateshareclients;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.customapp.rest.service.PrivateShareApplicationService;
import com.zoho.creator.devzone.icrest.DevZoneICRESTUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

public class PrivateShareAppResource extends ICRESTResourceHandler {

  @Override
  public WriteResourceObject update(ICRESTUri resourceUri, String resourceIdentifier, ResourceObject resourceObject) throws ICRESTException {
    try {
      // The result refers only to the request URI, so the response is the same whichever action
      // runs.
      WriteResourceObject result = new WriteResourceObject(resourceUri);
      long clientId = Long.parseLong((String) resourceUri.getParentIdentifier());
      long appId = Long.parseLong(resourceIdentifier);

      // mode names the action; a value that matches no case runs nothing, and the unchanged result
      // is still returned.
      String mode = SecurityUtil.getCurrentRequest().getParameter("mode");
      switch (mode) {
        case "convert_mode": {
          // validity_period is required for this mode: Integer.valueOf throws
          // NumberFormatException on a missing or non-numeric value, and the catch converts it.
          int validityPeriod = Integer.valueOf(SecurityUtil.getCurrentRequest().getParameter("validity_period"));
          PrivateShareApplicationService.convertPrivateShareClientApplicationToSubscription(clientId, appId, validityPeriod);
          break;
        }
        case "restrict_access": {
          PrivateShareApplicationService.restrictPrivateShareClientApplicationAccess(clientId, appId);
          break;
        }
        case "extend_validity": {
          int validityPeriod = Integer.valueOf(SecurityUtil.getCurrentRequest().getParameter("validity_period"));
          PrivateShareApplicationService.extendPrivateShareClientApplicationValidity(clientId, appId, validityPeriod);
        }
      }
      return result;
    }
    catch (Exception e) {
      throw DevZoneICRESTUtil.getICRESTException(e);
    }
  }

  @Override
  public boolean delete(ICRESTUri resourceUri, String resourceIdentifier) throws ICRESTException {
    try {
      long clientId = Long.parseLong((String) resourceUri.getParentIdentifier());
      // Both ids are parsed before the service call, so a non-numeric identifier fails before
      // anything is deleted.
      return PrivateShareApplicationService.deletePrivateShareClientApplication(clientId, Long.parseLong(resourceIdentifier));
    }
    catch (Exception e) {
      throw DevZoneICRESTUtil.getICRESTException(e);
    }
  }
}
