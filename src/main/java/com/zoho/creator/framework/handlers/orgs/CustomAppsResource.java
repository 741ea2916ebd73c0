/*
 * Lists custom apps over REST by wrapping each JSONObject from CustomAppAPIHandler.getCustomApps
 * as its own resource; any failure is converted by CustomAppICRESTUtil.getICRESTException.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.developer.v2.CustomAppAPIHandler;
import com.zoho.creator.developer.v2.util.CustomAppICRESTUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomAppsResource extends ICRESTResourceHandler {

  @Override
  public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
    try {
      List<ResourceObject> resourceObjects = new ArrayList<>();
      JSONArray customApps = CustomAppAPIHandler.getCustomApps();
      // Each element is cast to JSONObject, so an entry that is not an object fails and goes
      // through the same conversion.
      customApps.forEach(customApp -> resourceObjects.add(new DefaultResourceObject((JSONObject) customApp)));
      return resourceObjects;
    } catch (Exception e) {
      throw CustomAppICRESTUtil.getICRESTException(e);
    }
  }
}
