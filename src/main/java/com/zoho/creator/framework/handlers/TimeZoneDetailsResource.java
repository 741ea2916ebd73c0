/*
 * Returns the time zones known to the geo-details service, with names in the current request's
 * language, and maps each one to a resource object that holds its display name, id and GMT string.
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
		List<ResourceObject> timeZoneList = new ArrayList<>();
		try {
			// The language alone, without the country, picks which localized set of time-zone
			// details is loaded, and the result is copied into a new list before it is iterated.
			Locale locale = SecurityUtil.getCurrentRequest().getLocale();
			ArrayList<TimeZoneDetails> timeZoneDetails = new ArrayList<>(IAMGeoDetails.getInstance(locale.getLanguage()).getTimeZoneDetails());
			
			// Entries keep the order in which the service returns them.
			for (TimeZoneDetails timeZoneDetail : timeZoneDetails) {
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
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception Occurred while fetching time zone details ", e);
		}
		return timeZoneList;
	}

}
