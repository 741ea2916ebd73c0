/*
 * Sends collected addresses to a maps batch geocoding endpoint, with at most 10000 addresses per
 * request for each field. generateGeoCode walks the field-ID map, builds one callback URL per
 * field, and posts each batch through the inherited hitAPI. The returned list holds only each
 * submission's immediate reply; the coordinates are delivered later to the callback.
 */
package com.zoho.creator.integration.geocode;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.live.util.AddressUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeoCodeGenerator extends AbstractGeoCode{
	private Long scopeID;
	/**
	 * This flag is read only when a callback URL is built, so it must be set before
	 * generateGeoCode runs.
	 */
	private boolean updateEmptyCoordinates;
	private Map<Long, List<JSONObject>> addresses;

	private static final Logger LOGGER = Logger.getLogger(GeoCodeGenerator.class.getName());
	private static final String MAPS_BATCH_URL = "https://"+AddressUtil.getMapsApiDomain()+"/api/v3/search/batch";
	
	

	/**
	 * The scope ID comes from MMB.getZohoSpaceId() and appears in the callback path.
	 */
	protected GeoCodeGenerator(Map<Long, List<JSONObject>> addresses) throws Exception {
		this(MMB.getZohoSpaceId(), addresses);
	}

	protected GeoCodeGenerator(Long scopeID, Map<Long, List<JSONObject>> addresses) {
		this.scopeID = scopeID;
		this.addresses = addresses;
	}
	
	protected Map<Long, List<JSONObject>> getAddress(){
		return this.addresses;
	}

	protected static GeoCodeGenerator getInstance(Map<Long, List<JSONObject>> addresses) throws Exception {
		return new GeoCodeGenerator(addresses);
	}
	
	public void updateEmptyCoordinates(boolean updateEmptyCoordinates) {
		this.updateEmptyCoordinates = updateEmptyCoordinates;
	}

	/**
	 * Returns an empty list while maps are unavailable. For one field, 25000 addresses go out as
	 * 10000, 10000 and 5000, giving three replies. Exactly 20000 give two replies, because the
	 * empty remainder is skipped.
	 */
	public List<String> generateGeoCode() throws IOException {
		List<String> mapsResponse = new LinkedList<>();
		if (GeoCode.isMapsAvailable()) {
			Iterator<Long> fieldIDItr = addresses.keySet().iterator();
			while (fieldIDItr.hasNext()) {
				int count = 0;
				Long fieldID = fieldIDItr.next();
				JSONArray addressBatch = new JSONArray();
				Iterator<JSONObject> addressIterator = addresses.get(fieldID).iterator();
				// The callback is encoded once per field because it travels as a query parameter
				// value.
				String callBack = URLEncoder.encode(getCallBackURL(fieldID), StandardCharsets.UTF_8);
				while (addressIterator.hasNext()) {
					count++;
					addressBatch.put(addressIterator.next());
					if (count % 10000 == 0) {
						mapsResponse.add(pushToZohoMaps(addressBatch, callBack, fieldID));
						addressBatch = new JSONArray();
					}
				}
				if (!addressBatch.isEmpty()) {
					mapsResponse.add(pushToZohoMaps(addressBatch, callBack, fieldID));
				}
			}
		}
		return mapsResponse;
	}

	/**
	 * Returns null for an empty batch or when the call fails, so the caller's list may contain
	 * nulls. A status_code other than 200, including a missing one read as 0, is logged, but the
	 * raw reply is still returned.
	 */
	private String pushToZohoMaps(JSONArray batch, String callBack, Long fieldID) {
		String result = null;
		try {
			if (!batch.isEmpty()) {
				StringBuilder url = new StringBuilder().append(MAPS_BATCH_URL);
				url.append("?needed_keys=").append(URLEncoder.encode("[lat,lon]", StandardCharsets.UTF_8));
				url.append("&map_vendor=").append("1");
				url.append("&size=").append("1");
				url.append("&api_key=").append(AddressUtil.getMapsApiV3Key());
				url.append("&call_back_url=").append(callBack);

				String requestBody = batch.toString();
				result = hitAPI(url.toString(), requestBody, HttpClientFactory.HttpMethod.POST,Boolean.FALSE);
				JSONObject apiResponseObj = new JSONObject(result);
				if (apiResponseObj.optInt("status_code") != 200) {
					LOGGER.log(Level.SEVERE, "Maps API failure response  ::: fieldID : {0} ::: apiResponseObj : {1}", new Object[] { fieldID, apiResponseObj });
				}
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return result;
	}

	/**
	 * The field ID and the optional updateEmptyCoordinates flag go into the query string, so each
	 * callback is tied to one field.
	 */
	private String getCallBackURL(Long fieldID) {
		StringBuilder callback = new StringBuilder();
		callback.append("https://").append(BusinessUtil.getRebrandValForKey("creatorservername"));
		callback.append("/api/v2/" + scopeID + "/maps/geoCodeNotifier");
		callback.append("?fieldID=").append(fieldID);
		if (updateEmptyCoordinates) {
			callback.append("&updateEmptyCoordinates=true");
		}
		return callback.toString();
	}

}
