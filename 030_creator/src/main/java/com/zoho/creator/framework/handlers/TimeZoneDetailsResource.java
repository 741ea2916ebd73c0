/*
 * Read-only REST handler that lists time zones, with display names localized to the language of
 * the current request. Each entry is a JSON object with display_name, id and gmt_time_stamp taken
 * from the geo details.
 */
package com.zoho.creator.framework.handlers;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.IAMGeoDetails;
import com.zoho.accounts.TimeZoneDetails;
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

public class TimeZoneDetailsResource extends ICRESTResourceHandler {
  private static final Logger LOGGER = Logger.getLogger(TimeZoneDetailsResource.class.getName());
  public static final String DISPLAY_NAME = "display_name";
  public static final String ID = "id";
  public static final String GMT_TIME_STAMP = "gmt_time_stamp";

  @Override
  public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
    // The list is created before the try, so entries added before a failure are still returned.
    List<ResourceObject> timeZoneList = new ArrayList<ResourceObject>();
    try {
      // Only the language part of the locale is used. For example, a request locale of fr-CA
      // selects "fr".
      Locale locale = SecurityUtil.getCurrentRequest().getLocale();
      ArrayList<TimeZoneDetails> timeZoneDetails = IAMGeoDetails.getInstance(locale.getLanguage()).getTimeZoneDetails();
      for(TimeZoneDetails timeZoneDetail : timeZoneDetails) {
        String displayName = timeZoneDetail.getDisplayName();
        String id = timeZoneDetail.getId();
        String gmtString = timeZoneDetail.getGMTString();
        JSONObject timeZoneJson = new JSONObject();
        timeZoneJson.put(DISPLAY_NAME, displayName);
        timeZoneJson.put(ID, id);
        timeZoneJson.put(GMT_TIME_STAMP, gmtString);
        ResourceObject resourceObject = new DefaultResourceObject(timeZoneJson);
        timeZoneList.add(resourceObject);
      }
    }
    catch(Exception e) {
      LOGGER.log(Level.SEVERE, "Exception Occurred while fetching time zone details ",e);
    }
    return  timeZoneList;
  }
}
