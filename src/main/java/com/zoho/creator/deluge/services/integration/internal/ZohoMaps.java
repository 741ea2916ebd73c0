/*
 * Wraps the maps query service for scripts: geoCode turns an address into latitude and longitude,
 * reverseGeoCode turns coordinates into an address breakdown, and distanceBetween measures
 * great-circle distance. Both lookups send a GET to the internal query endpoint. Each puts a
 * URL-encoded JSON "params" value in the query string along with a signature from the client
 * account info captured at construction. They report failures as a "status"/"error" pair in the
 * returned map. The address form of distanceBetween geocodes both ends and feeds the coordinates
 * to the same spherical calculation the static coordinate overloads use.
 */
package com.zoho.creator.deluge.services.integration.internal;

import com.zoho.creator.deluge.integration.AbstractInternalService;
import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.io.Closeable;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZohoMaps extends AbstractInternalService {

    private static Logger out = Logger.getLogger(ZohoMaps.class.getName());
    private IEClientAccountsInfo clientAccountsInfo;
    private Map<String, String> detailsMap;
    /**
     * Unit names checked by getDistance, ignoring case; any other string, including the default
     * "MILE", leaves the result in statute miles.
     */
    public static final String KILOMETRE = "KILOMETRE";
    public static final String MILE = "MILE";
    public static final String NAUTICAL = "NAUTICAL";
    private Map<String, Object> enabledProperties = null;

    public ZohoMaps(Map<String, String> detailsMap, Map<String, Object> enabledProperties) {
        // Captured once, so every request from this instance signs with the same account info.
        this.clientAccountsInfo = IEClientFactory.getInstance().getClientAccountsInfo();
        this.detailsMap = detailsMap;
        this.enabledProperties = enabledProperties;
    }

    private String getServiceAPIUrl() {
        return IEClientFactory.getInstance().getClientProperties().getIntegrationUrl("integrationZohoMapsUrl") + "/internal/v1/query";
    }

    public Object geoCode(String address) throws IOException {
        Map<String, String> mapAddress = new HashMap<String, String>();
        HttpClientResponse response = null;
        // Null or empty input is answered locally as a failure without any request.
        if ((address == null) || (address.equals(""))) {
            mapAddress.put("status", "failure");
            mapAddress.put("error", "Address field cannot be blank!");
            return mapAddress;
        }
        try {
            JSONObject paramsJson = new JSONObject();
            paramsJson.put("q", address);
            // For address "Paris" the query becomes ?params= followed by the URL-encoded
            // {"q":"Paris"}, then &iscsignature= and the account signature.
            String paramString = String.format("?params=%s&iscsignature=%s", URLEncoder.encode(paramsJson.toString()), this.clientAccountsInfo.getISCSignature());
            String serviceUrl = getServiceAPIUrl() + "/geocode";
            serviceUrl = serviceUrl + String.format("%s", new Object[]{paramString});
            out.log(Level.SEVERE, "HANDLING WEBHOOK LIMITS FOR SERVICE : ZOHOMAPS");
            HttpClientFactory request = HttpClientFactory.getInstance(serviceUrl, HttpClientFactory.HttpMethod.GET);
            request.setProxy(false);
            Map headers = new HashMap();
            headers.put("X-ZOHO-FROMSERVICE", "ZohoCreator");
            request.setHeaders(headers);
            response = request.execute();
            String responseStr = response.getResponse();
            // Only the first match in the JSON array is used. An empty array, or a match without
            // "lat" or "lon", throws and is reported as the generic "unable to geocode" failure.
            JSONObject responseObj = new JSONArray(responseStr).getJSONObject(0);
            mapAddress.put("latitude", responseObj.get("lat").toString());
            mapAddress.put("longitude", responseObj.get("lon").toString());
            mapAddress.put("status", "success");
        } catch (Exception e) {
            mapAddress.put("status", "failure");
            mapAddress.put("error", "unable to geocode");
        } finally {
            HttpClientFactory.closeResource(new Closeable[]{response});
        }
        return mapAddress;
    }

    public Object reverseGeoCode(BigDecimal latitude, BigDecimal longitude) throws IOException {
        Map<String, String> mapAddress = new HashMap<String, String>();
        HttpClientResponse response = null;
        try {
            JSONObject paramsJson = new JSONObject();
            paramsJson.put("lat", latitude);
            paramsJson.put("lon", longitude);
            String paramString = String.format("?params=%s&iscsignature=%s", URLEncoder.encode(paramsJson.toString()), this.clientAccountsInfo.getISCSignature());
            String serviceUrl = getServiceAPIUrl() + "/rgeocode";
            serviceUrl = serviceUrl + String.format("%s", new Object[]{paramString});
            out.log(Level.SEVERE, "HANDLING WEBHOOK LIMITS FOR SERVICE : ZOHOMAPS");
            HttpClientFactory request = HttpClientFactory.getInstance(serviceUrl, HttpClientFactory.HttpMethod.GET);
            request.setProxy(false);
            Map headers = new HashMap();
            headers.put("X-ZOHO-FROMSERVICE", "ZohoCreator");
            request.setHeaders(headers);
            response = request.execute();
            String responseStr = response.getResponse();
            JSONObject responseObj = new JSONObject(responseStr);
            // An "error" key in the reply marks failure and its text is passed through. Otherwise
            // "address" holds display_name, and every field of the nested address object is copied
            // in beside it as a string.
            if (!responseObj.has("error")) {
                mapAddress.put("address", responseObj.get("display_name").toString());
                JSONObject Address = responseObj.getJSONObject("address");
                Iterator addressIterator = Address.keys();
                while (addressIterator.hasNext()) {
                    String key = (String) addressIterator.next();
                    mapAddress.put(key, Address.get(key).toString());
                }
                mapAddress.put("status", "success");
            } else {
                mapAddress.put("status", "failure");
                mapAddress.put("error", responseObj.get("error").toString());
            }
        } catch (NumberFormatException e) {
            mapAddress.put("status", "failure");
            mapAddress.put("error", "Latitude and Longitude should be a number");
        } catch (Exception e) {
            mapAddress.put("status", "failure");
            mapAddress.put("error", e.getMessage());
        } finally {
            HttpClientFactory.closeResource(new Closeable[]{response});
        }
        return mapAddress;
    }

    public Object distanceBetween(String sourceAddress, String destinationAddress) {
        return distanceBetween(sourceAddress, destinationAddress, "MILE");
    }

    /**
     * Returns a Double distance on success and Integer -1 when either address fails to geocode or
     * anything throws, so callers must check the type or the sign.
     */
    public Object distanceBetween(String sourceAddress, String destinationAddress, String unit) {
        double sourceLatitude = 0.0D;double sourceLongitude = 0.0D;double destLatitude = 0.0D;double destLongitude = 0.0D;
        try {
            Map srcAddr;
            // isAddressField always returns false, so both addresses are always geocoded and the
            // zero defaults above are always replaced.
            if (!isAddressField(sourceAddress)) {
                srcAddr = (Map) geoCode(sourceAddress);
                if (srcAddr.get("status").equals("failure")) {
                    return Integer.valueOf(-1);
                }
                sourceLatitude = Double.parseDouble((String) srcAddr.get("latitude"));
                sourceLongitude = Double.parseDouble((String) srcAddr.get("longitude"));
            }
            if (!isAddressField(destinationAddress)) {
                srcAddr = (Map) geoCode(destinationAddress);
                if (srcAddr.get("status").equals("failure")) {
                    return Integer.valueOf(-1);
                }
                destLatitude = Double.parseDouble((String) srcAddr.get("latitude"));
                destLongitude = Double.parseDouble((String) srcAddr.get("longitude"));
            }
            return Double.valueOf(getDistance(sourceLatitude, sourceLongitude, destLatitude, destLongitude, unit));
        } catch (Exception e) {
        }
        return Integer.valueOf(-1);
    }

    public static Object distanceBetween(BigDecimal srcLatitude, BigDecimal srcLongitude, BigDecimal destLatitude, BigDecimal destLongitude) {
        return distanceBetween(srcLatitude, srcLongitude, destLatitude, destLongitude, "MILE");
    }

    /**
     * Unlike the address form, nothing is caught here. A null coordinate throws, and so does a
     * null unit when the points differ.
     */
    public static Object distanceBetween(BigDecimal srcLatitude, BigDecimal srcLongitude, BigDecimal destLatitude, BigDecimal destLongitude, String unit) {
        return Double.valueOf(getDistance(srcLatitude.doubleValue(), srcLongitude.doubleValue(), destLatitude.doubleValue(), destLongitude.doubleValue(), unit));
    }

    /**
     * Uses the spherical law of cosines: the central angle in degrees times 60 nautical miles per
     * degree, times 1.1515, gives statute miles. For (0,0) to (0,1), dist = cos 1° and acos gives
     * 1°, so the result is 60 × 1.1515 = 69.09 miles, 111.19 km or about 60.0 nautical miles.
     */
    private static double getDistance(double srcLatitude, double srcLongitude, double destLatitude, double destLongitude, String unit) {
        // Identical points return 0 before unit is read, so a null unit only throws for distinct
        // points.
        if ((srcLatitude == destLatitude) && (srcLongitude == destLongitude)) {
            return 0.0D;
        }
        double theta = srcLongitude - destLongitude;
        double dist = Math.sin(degToRad(srcLatitude)) * Math.sin(degToRad(destLatitude)) + Math.cos(degToRad(srcLatitude)) * Math.cos(degToRad(destLatitude)) * Math.cos(degToRad(theta));
        // Rounding can push the cosine slightly outside [-1, 1], where acos returns NaN; clamping
        // keeps nearly identical points at a real distance.
        dist = Math.acos(Math.min(1.0D, Math.max(-1.0D, dist)));
        dist = radToDeg(dist);
        dist = dist * 60.0D * 1.1515D;
        // 1.609344 is kilometres per mile and 0.8684 is nautical miles per mile; since case is
        // ignored, "kilometre" also matches.
        if (unit.equalsIgnoreCase("KILOMETRE")) {
            dist *= 1.609344D;
        } else if (unit.equalsIgnoreCase("NAUTICAL")) {
            dist *= 0.8684D;
        }
        return dist;
    }

    private static double degToRad(double deg) {
        return deg * 3.141592653589793D / 180.0D;
    }

    private static double radToDeg(double rad) {
        return rad * 180.0D / 3.141592653589793D;
    }

    private boolean isAddressField(String sourceAddress) {
        return false;
    }
}
