/*
 * Exposes custom app clients over REST: it lists them filtered by client status and invites a new
 * client by email, both through CustomAppAPIHandler. Every exception, including those raised here,
 * is converted by CustomAppICRESTUtil.getICRESTException.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.developer.v2.CustomAppAPIHandler;
import com.zoho.creator.developer.v2.constants.CustomAppConstant;
import com.zoho.creator.developer.v2.util.CustomAppICRESTUtil;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CustomAppClientsResource extends ICRESTResourceHandler {

  /**
   * filter_client_status is mapped to a ClientStatus by fromValue, and each returned element is
   * cast to JSONObject and wrapped as one resource.
   */
  @Override
  public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
    try {
      CustomAppConstant.ClientStatus clientStatus = CustomAppConstant.ClientStatus.fromValue(uri.filter("filter_client_status"));
      List<ResourceObject> results = new ArrayList<>();
      CustomAppAPIHandler.getCustomAppClients(clientStatus).forEach(e -> results.add(new DefaultResourceObject((JSONObject) e)));
      return results;
    } catch (Exception e) {
      throw CustomAppICRESTUtil.getICRESTException(e);
    }
  }

  /**
   * Only a platform developer account for the current space may invite clients. Any other account
   * gets UNAUTHORIZED, which also passes through getICRESTException.
   */
  @Override
  public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
    try {

      long scopeId = AppCreatorUtil.getZohoSpaceId();
      if (!PlatformUtil.isPlatformDeveloperAccount(scopeId)) {
        throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
      }

      String emailId = (String) resourceObject.get("email_id");
      long clientId = CustomAppAPIHandler.createCustomAppClient(emailId);
      WriteResourceObject wro = new WriteResourceObject(uri);
      JSONObject res = new JSONObject();
      res.put("client_id", String.valueOf(clientId));
      // app_client_id is the numeric id with an underscore in front, so 12345 gives "_12345";
      // client_id is sent as a string.
      res.put("app_client_id", "_" + clientId);
      res.put("message", "Client invited successfully");
      wro.setResourceObject(new DefaultResourceObject(res));
      return wro;
    } catch (Exception e) {
      throw CustomAppICRESTUtil.getICRESTException(e);
    }
  }
  
}
