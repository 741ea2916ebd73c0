/*
 * Read-only REST handler that lists languages as JSON entries with display_name and id, where the
 * id is the language code. The list is built in the order the geo details return it.
 */
package com.zoho.creator.framework.handlers;

import com.zoho.accounts.IAMGeoDetails;
import com.zoho.accounts.LanguageDetails;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class LanguageDetailsResource extends ICRESTResourceHandler {
  private static final Logger LOGGER = Logger.getLogger(LanguageDetailsResource.class.getName());
  public static final String DISPLAY_NAME = "display_name";
  public static final String ID = "id";

  @Override
  public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
    List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
    try {
      // Unlike the country and time-zone handlers, no request locale is passed here.
      ArrayList<LanguageDetails> languageDetails = IAMGeoDetails.getLanguageDetails();
      for(LanguageDetails languageDetail : languageDetails) {
        String displayName = languageDetail.getDisplayName();
        String id = languageDetail.getLanguageCode();
        JSONObject languageJson = new JSONObject();
        languageJson.put(DISPLAY_NAME, displayName);
        languageJson.put(ID, id);
        ResourceObject resourceObject = new DefaultResourceObject(languageJson);
        resultObjList.add(resourceObject);
      }
    }
    catch(Exception e) {
      LOGGER.log(Level.SEVERE, "Exception Occurred while fetching language details ",e);
      // Any failure while reading or converting the details is logged and reported through
      // throwGeneralError, not returned as a partial list.
      ICRESTCustomException.throwGeneralError();
    }
    return  resultObjList;
  }
}
