/*
 * Lists the customer profiles of a portal app. fetchAll resolves the app resource from the
 * "portals" id in the URI and returns one resource per entry of getCustomerProfileEntitiesList,
 * holding its id and name. Any failure is logged and reported as a general REST error.
 */
package com.zoho.creator.framework.handlers.orgs.portals;

import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PortalProfilesResource extends ICRESTResourceHandler{

  private static final Logger LOGGER = Logger.getLogger(PortalProfilesResource.class.getName());
  
  @Override
  public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
    List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
    try{
      // A non-numeric "portals" value throws here and ends as the general error.
      Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
      ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(appId);
      for(Profiles profile : resource.getCustomerProfileEntitiesList()){
        JSONObject profileJson = new JSONObject();
        // The numeric profile id is written as a string. An app with no customer profiles yields
        // an empty list.
        profileJson.put("profileId", profile.getProfileId().toString());
        profileJson.put("name", profile.getName());
        ResourceObject profileObj =  new DefaultResourceObject(profileJson);
        resultObjList.add(profileObj);
      }
      return resultObjList;
    }
    catch(Exception e) {
      LOGGER.log(Level.SEVERE, "Exception while listing portal profiles", e);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      icrestException.setCustomErrorMessage("Something went wrong");
      throw icrestException;
    }
  }
}
