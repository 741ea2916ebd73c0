/*
 * Reads and sets the static index URL of an app's custom layout, stored as app property 1610 of
 * the app in the URL parent identifier. fetchAll returns a one-element list holding that value.
 * create stores the body's static_index_url and then updates two modified times through
 * AppUpdateManager. Any failure becomes GENERAL_ERROR with its cause attached.
 */
package com.zoho.creator.devzone.icrest.handlers.orgs.solutions;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;

public class CustomLayoutResource extends ICRESTResourceHandler {
  
  private static final String STATIC_INDEX_URL = "static_index_url";
  
  @Override
  public List<ResourceObject> fetchAll(ICRESTUri resourceUri) throws ICRESTException {
    List<ResourceObject> resourceObjects = new ArrayList<>();
    try {
      long appId = Long.parseLong(resourceUri.getParentIdentifier().toString());
      DefaultResourceObject resourceObject = new DefaultResourceObject();
      // The stored value is returned as read from the property store, wrapped in the single object
      // of the list.
      resourceObject.putOpt(STATIC_INDEX_URL, ApplicationProperties.getAppProperty(null, appId, 1610));
      resourceObjects.add(resourceObject);
      return resourceObjects;
    }
    catch (Exception e) {
      throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR, e);
    }
  }
  
  @Override
  public WriteResourceObject create (ICRESTUri resourceUri, ResourceObject resourceObject) throws ICRESTException {
    try {
      long appId = Long.parseLong(resourceUri.getParentIdentifier().toString());
      // The cast requires static_index_url to be a String; any other type throws
      // ClassCastException, which becomes GENERAL_ERROR.
      String staticIndexURL = (String) resourceObject.get(STATIC_INDEX_URL);
      ApplicationProperties.addOrUpdateAppProperty(null, appId, 1610, staticIndexURL);
      AppUpdateManager appUpdateManager = AppUpdateManager.getInstance(appId);
      // Two modified times are updated after the property is written: one for this app's
      // CUSTOMLAYOUT component and one for the web app.
      appUpdateManager.updateModifiedTime(PackageConstants.CreatorComponentType.CUSTOMLAYOUT, Long.valueOf(appId));
      appUpdateManager.updateWebAppModifiedTime(appId);
    }
    catch (Exception e) {
      throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR, e);
    }
    // The response is built only after the property write and both time updates have returned.
    return new WriteResourceObject(resourceUri);
  }

}
