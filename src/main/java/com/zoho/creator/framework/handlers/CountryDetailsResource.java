/*
 * Read-only REST handler that lists countries, with display names localized to the language of the
 * current request. Each entry is a JSON object with display_name and id, where the id is the ISO
 * 3166 two-letter country code.
 */
package com.zoho.creator.framework.handlers;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.CountryDetails;
import com.zoho.accounts.IAMGeoDetails;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class CountryDetailsResource extends ICRESTResourceHandler {
  private static final Logger LOGGER = Logger.getLogger(CountryDetailsResource.class.getName());
  public static final String DISPLAY_NAME = "display_name";
  public static final String ID = "id";

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
    List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
    try {
      // Only the language part of the request locale picks the geo details, so for example en-GB
      // and en-US return the same names.
      Locale locale = SecurityUtil.getCurrentRequest().getLocale();
      ArrayList<CountryDetails> countryDetails = IAMGeoDetails.getInstance(locale.getLanguage()).getCountryDetails();
      for(CountryDetails countryDetail : countryDetails) {
        String displayName = countryDetail.getDisplayName();
        // The id is the two-letter code, for example "DE", not the localized name.
        String id =  countryDetail.getISO2CountryCode();
        JSONObject countryJson = new JSONObject();
        countryJson.put(DISPLAY_NAME, displayName);
        countryJson.put(ID, id);
        ResourceObject resourceObject = new DefaultResourceObject(countryJson);
        resultObjList.add(resourceObject);
      }
    }
    catch(Exception e) {
      // Unlike the time-zone handler, a failure here becomes a general error instead of a partial
      // list.
      LOGGER.log(Level.SEVERE, "Exception Occurred while fetching country details ",e);
      ICRESTCustomException.throwGeneralError();
    }
    return  resultObjList;
	}
}
