/*
 * Sends queued addresses to a batch geocode endpoint, one series of requests per address field.
 * generateGeoCode walks the map from field ID to address list, splits each list into batches of at
 * most GeoCode.BATCH_LIMIT entries, and posts each batch through hitAPI. Each request carries a
 * callback URL built from the scope ID and field ID, plus the empty-coordinates flag when set. For
 * that reason, updateEmptyCoordinates must be called before generateGeoCode.
 */
package com.zoho.creator.integration.geocode;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.live.util.LiveUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * To generate the geocode for address fields in CPA
 **/
public class GeoCodeGenerator extends AbstractGeoCode
{
	private Long scopeID;
	private boolean updateEmptyCoordinates;
	private Map<Long,List<JSONObject>> addresses;

	private static final Logger LOGGER = Logger.getLogger(GeoCodeGenerator.class.getName());
	/**
	 * Development setups use the public path and the others the internal path. The query string
	 * already holds one parameter, so later ones are appended with &.
	 */
	private static final String MAPS_BATCH_URL = "https://"+ DataModelConstants.ZMAPS_URL + (LiveUtil.IS_DEVELOPMENT_SETUP.booleanValue() ? "/v1/batch/geocode" : "/internal/v1/batch/geocode") + "?filter=3";

	protected GeoCodeGenerator(Map<Long,List<JSONObject>> addresses) throws Exception
	{
		// The scope ID comes from MMB and is used only in the callback path.
		this(MMB.getZohoSpaceId(), addresses);
	}

	protected GeoCodeGenerator(Long scopeID, Map<Long,List<JSONObject>> addresses)
	{
		this.scopeID = scopeID;
		this.addresses = addresses;
	}
	
	protected Map<Long,List<JSONObject>> getAddress(){
		return this.addresses;
	}
	
	protected static GeoCodeGenerator getInstance(Map<Long,List<JSONObject>> addresses) throws Exception {
		return new GeoCodeGenerator(addresses);
	}

	public void updateEmptyCoordinates(boolean updateEmptyCoordinates)
	{
		this.updateEmptyCoordinates = updateEmptyCoordinates;
	}

	public List<String> generateGeoCode() throws IOException
	{
		List<String> mapsResponse = new LinkedList<String>();
		if(GeoCode.isMapsAvailable()) {
			Iterator<Long> fieldIDItr = this.addresses.keySet().iterator();
			while(fieldIDItr.hasNext()) {
				// The count restarts for each field, so a batch never mixes addresses of different
				// fields.
				int count = 0;
				Long fieldID = fieldIDItr.next();
				JSONArray addressBatch = new JSONArray();
				Iterator<JSONObject> addressIterator = addresses.get(fieldID).iterator();
				// Encoded once per field because the callback is sent as a query parameter value.
				String callBack = URLEncoder.encode(getCallBackURL(fieldID), "UTF-8");
				while(addressIterator.hasNext()) {
					count++;
					addressBatch.put(addressIterator.next());
					// Sends each full batch. For example, 25000 addresses send at 10000 and 20000,
					// and the remaining 5000 go after the loop, giving three responses.
					if(count%BATCH_LIMIT == 0) {
						mapsResponse.add(pushToZohoMaps(addressBatch, callBack, fieldID));
						addressBatch = new JSONArray();
					}
				}
				// Skips the trailing send when the count is an exact multiple of the limit; for
				// example, 20000 addresses give two requests, not three.
				if(addressBatch.length() > 0) {
					mapsResponse.add(pushToZohoMaps(addressBatch, callBack, fieldID));
				}
			}
		}
		// Holds one entry per request, with null where sending failed. It is empty when maps are
		// unavailable or nothing was queued.
		return mapsResponse;
	}

	private String pushToZohoMaps(JSONArray batch, String callBack, Long fieldID) {
		String result = null;
		try {
			if(batch.length() > 0) {
				StringBuilder builder = new StringBuilder().append(MAPS_BATCH_URL);
				// Development setups authenticate with an API key and send no callback; other
				// setups pass the callback and a signature instead.
				if(LiveUtil.IS_DEVELOPMENT_SETUP) {
					builder.append("&").append("api_key=ZCreatorWeb-").append(AddressUtil.getMapsApiKey());
				} else {
					builder.append("&").append("callback=").append(callBack);
					builder.append("&").append("iscsignature=").append(SecurityUtil.sign());
				}
				String requestBody = batch.toString();
				result = hitAPI(builder.toString(), requestBody, HttpClientFactory.HttpMethod.POST,Boolean.FALSE);
				LOGGER.severe(" Field ID : "+ fieldID + " Maps Response : "+result);
			}
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
		}
		return result;
	}

	private String getCallBackURL(Long fieldID)
	{
		StringBuilder callback = new StringBuilder();
		callback.append("https://").append(BusinessUtil.getRebrandValForKey("creatorservername"));
		callback.append("/api/v2/"+scopeID+"/maps/geoCodeNotifier?");
		callback.append("fieldID=").append(fieldID);
		if (updateEmptyCoordinates)
		{
			callback.append("&").append("updateEmptyCoordinates=true");
		}
		return callback.toString();
	}
}
