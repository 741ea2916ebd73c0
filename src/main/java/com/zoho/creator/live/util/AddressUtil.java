/*
 * Converts map coordinates and plain text into CompositeData values for address and name fields,
 * and formats phone numbers with libphonenumber. For coordinates, a "lat,lon" string goes to
 * getAddressFromlatlong, which calls the reverse-geocode endpoint and parses the JSON reply. One
 * of the convertJSONAddresstoCompositeData overloads then sorts the reply's address keys into
 * sub-fields using the key lists held by AddressKeys. For imported text,
 * parseAndPopulateCompositeData splits a value across the visible sub-fields that
 * filterVisibleFields numbers from 1. The only shared state is the two map API keys, cached in
 * static fields on first successful read.
 */
package com.zoho.creator.live.util;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.NewNViewDataObjectConsUtil;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.Closeable;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressUtil
{
  private static final Logger LOGGER = Logger.getLogger(AddressUtil.class.getName());
  
  
  
  /**
   * Response keys that feed the first address line. Order is priority: the sort in the field-aware
   * converter puts keys found earlier in this list first in the joined value.
   */
  private static final List<String> ADDRESS_LINE_1_KEYS = Arrays.asList(new String[] {"address30", "address29", "house_number", "house_name", "flats", "conscription_number", "street_number", "street", "place", "industrial", "retail", "commercial", "airport", "station", "place_of_worship", "pub", "bar", "university", "museum", "arts_centre", "zoo", "theme_park", "attraction", "golf_course", "castle", "hospital", "school", "theatre", "public_building", "library", "townhall", "community_centre", "fire_station", "police", "bank", "post_office", "park", "recreation_ground", "hotel", "motel", "cinema", "information", "artwork", "archaeological_site", "doctors", "sports_centre", "swimming_pool", "supermarket", "convenience", "restaurant", "fast_food", "cafe", "guest_house", "pharmacy", "fuel", "peak", "waterfall", "wood", "water", "forest", "cemetery", "allotments", "farmyard", "rail", "canal", "river", "stream", "bicycle", "clothes", "hairdresser", "doityourself", "estate_agent", "car", "garden_centre", "car_repair", "newsagent", "bakery", "furniture", "butcher", "apparel", "electronics", "department_store", "books", "yes", "outdoor", "mall", "florist", "charity", "hardware", "laundry", "shoes", "beverages", "dry_cleaning", "carpet", "computer", "alcohol", "optician", "chemist", "gallery", "mobile_phone", "sports", "jewelry", "pet", "beauty", "stationery", "shopping_centre", "general", "electrical", "toys", "jeweller", "betting", "household", "travel_agency", "hifi", "shop", "pitch", "unsurfaced", "ruins", "college", "monument", "subway", "memorial", "nature_reserve", "common", "lock_gate", "fell", "nightclub", "path", "garden", "reservoir", "playground", "stadium", "mine", "cliff", "caravan_site", "bus_station", "kindergarten", "construction", "atm", "emergency_phone", "lock", "riverbank", "coastline", "viewpoint", "hostel", "bed_and_breakfast", "halt", "platform", "tram", "courthouse", "recycling", "dentist", "beach", "moor", "grave_yard", "derelict_canal", "drain", "grass", "village_green", "bay", "tram_stop", "marina", "stile", "light_rail", "narrow_gauge", "land", "village_hall", "dock", "veterinary", "brownfield", "track", "historic_station", "prison", "quarry", "telephone", "traffic_signals", "heath", "house", "social_club", "military", "health_centre", "building", "clinic", "services", "ferry_terminal", "marsh", "hill", "raceway", "taxi", "take_away", "car_rental", "islet", "nursery", "nursing_home", "toilets", "hall", "boatyard", "mini_roundabout", "manor", "chalet", "bicycle_parking", "weir", "wetland", "cave_entrance", "crematorium", "picnic_site", "basin", "tree", "slipway", "meadow", "piste", "care_home", "club", "medical_centre", "roman_road", "fort", "subway_entrance", "gate", "fishing", "car_wash", "level_crossing", "bird_hide", "headland", "apartments", "shopping", "scrub", "fen", "mountain_pass", "parking", "bus_stop", "post_box", "houses", "preserved", "dead_pub", "disused_station", "abandoned", "disused", "farm", "conscription_number", "road" });
  /**
   * Order matters here too: matching keys are joined in list order, so a "suburb" value comes
   * before a "region" value.
   */
  private static final List<String> ADDRESS_LINE_2_KEYS = Arrays.asList(new String[] { "pedestrian", "footway", "bridleway", "cycleway", "residential", "neighbourhood", "hamlet", "locality", "administrative", "suburb", "region", "address28", "address27", "address26", "address25" });
  /**
   * Matching keys are joined into one city value in this order.
   */
  private static final List<String> CITY_KEYS = Arrays.asList(new String[] { "city_district", "village", "island", "town", "city", "county", "district", "state_district", "address24", "address23", "address22", "address21", "address20", "address19", "address18", "address17", "address16", "address15", "address14", "address13", "address12", "address11", "address10", "address9" });
  /**
   * Matched keys are written straight to the state sub-field, not joined. When several are
   * present, the last one written replaces the others.
   */
  private static final List<String> STATE_KEYS = Arrays.asList(new String[] { "state", "address8" });
  private static final List<String> POSTAL_CODE_KEYS = Arrays.asList(new String[] { "postcode", "address7", "address6", "address5" });
  private static final List<String> COUNTRY_KEYS = Arrays.asList(new String[] { "country", "address4" });
  /**
   * The deprecated converter removes these keys from the response without storing them, so they
   * never become the address-line-1 fallback.
   */
  private static final List<String> OTHER_KEYS = Arrays.asList(new String[] { "continent", "address0", "address1", "address2", "address3", "country_code" });
  private static final String OTHERS_CONSTANT = "OTHERS";
  
  public static final String NAME_SEPERATOR = " ";
  public static final String ADDRESS_SEPERATOR = ", ";
  /**
   * Both keys stay null until their getter first reads them. A null setting is read again on every
   * call, because only a non-null value stops the lookup.
   */
  private static String zmaps_api_key = null;
  private static String zmaps_api_v3_key = null;
  /**
   * Digits kept after the decimal point of a latitude or longitude.
   */
  public static final int COORDINATE_MAX_DECIMALS = 7;
  public static final String GEO_CODE_ID = "id";
  
  /**
   * Each constant links a sub-field column name to the response keys that fill it and a sequence
   * number. The numbers run 1 to 7 in declaration order, so COUNTRY (5) comes before POSTAL_CODE
   * (6).
   */
  public static enum AddressKeys
  {
    ADDRESS_LINE_1("ADDRESS_LINE_1", AddressUtil.ADDRESS_LINE_1_KEYS, 1), 
    ADDRESS_LINE_2("ADDRESS_LINE_2", AddressUtil.ADDRESS_LINE_2_KEYS, 2), 
    CITY_DISTRICT("DISTRICT_CITY", AddressUtil.CITY_KEYS, 3), 
    STATE("STATE_PROVINCE", AddressUtil.STATE_KEYS, 4), 
    COUNTRY("COUNTRY", AddressUtil.COUNTRY_KEYS, 5), 
    POSTAL_CODE("POSTAL_CODE", AddressUtil.POSTAL_CODE_KEYS, 6), 
    OTHERS("OTHERS", AddressUtil.OTHER_KEYS, 7);
    
    private String columnName;
    private List<String> keyList;
    private int sequenceNumber;
    
    public String getColumnName()
    {
      return this.columnName;
    }
    
    public List<String> getKeyList()
    {
      return this.keyList;
    }
    
    public int getSequenceNumber()
    {
      return this.sequenceNumber;
    }
    
    private AddressKeys(String columnName, List<String> keyList, int sequenceNumber)
    {
      this.columnName = columnName;
      this.keyList = keyList;
      this.sequenceNumber = sequenceNumber;
    }
    
   
    public static List<AddressKeys> getInverseSortedKeys()
    {
      List<AddressKeys> addressKeys = new ArrayList<AddressKeys>();
      for (AddressKeys addrKey : values()) {
        if (!addrKey.getColumnName().equals("ADDRESS_LINE_1")) {
          addressKeys.add(addrKey);
        }
      }
      Collections.reverse(addressKeys);
      return addressKeys;
    }
    
    /**
     * Matches on the column name, not the constant name: "DISTRICT_CITY" returns CITY_DISTRICT,
     * while "CITY_DISTRICT" returns null.
     */
    public static AddressKeys findByAbbr(String abbr)
    {
      for (AddressKeys v : values()) {
        if (v.getColumnName().equals(abbr)) {
          return v;
        }
      }
      return null;
    }
  }
  
  /**
   * Maps a local sub-field column to the parameter name used in a forward-geocode query.
   */
  public static enum GeoCodeKeys
  {
    STREET("ADDRESS_LINE_1", "street"), 
    TOWN("ADDRESS_LINE_2", "town"), 
    CITY("DISTRICT_CITY", "city"), 
    STATE("STATE_PROVINCE", "state"), 
    COUNTRY("COUNTRY", "country"), 
    POSTALCODE("POSTAL_CODE", "postalcode");
    
    private String localKey;
    private String queryKey;
    
    private GeoCodeKeys(String localKey, String queryKey)
    {
      this.queryKey = queryKey;
      this.localKey = localKey;
    }
    
    public String getLocalKey()
    {
      return this.localKey;
    }
    
    public String getQueryKey()
    {
      return this.queryKey;
    }
    
    /**
     * Enum static fields are initialised after the constants, so TOWN is already set when these
     * two fields are built.
     */
    private static final GeoCodeKeys TOWNKEY = TOWN;
    private static final List<GeoCodeKeys> IN_VALID_KEYS = Arrays.asList(new GeoCodeKeys[] { TOWNKEY });
    
    public boolean isTown()
    {
      return TOWNKEY.equals(this);
    }
    
    /**
     * True only for TOWN, the single entry in IN_VALID_KEYS.
     */
    public boolean isInValidQueryKey()
    {
      return IN_VALID_KEYS.contains(this);
    }
    
    /**
     * Linear search on the local key. Returns null for a column with no query key, such as
     * "OTHERS".
     */
    public static String getQueryKey(String localKey)
    {
      for (GeoCodeKeys geocodeKey : values()) {
        if (geocodeKey.getLocalKey().equals(localKey)) {
          return geocodeKey.getQueryKey();
        }
      }
      return null;
    }
    
 
    public static GeoCodeKeys getGeoCodeKey(String localKey)
    {
      for (GeoCodeKeys geocodeKey : values()) {
        if (geocodeKey.getLocalKey().equals(localKey)) {
          return geocodeKey;
        }
      }
      return null;
    }
  }
  
  /**
   * Cached once non-null, with no locking. Concurrent first calls may each read the setting, but
   * they store the same value.
   */
  public static String getMapsApiKey()
  {
    if (zmaps_api_key == null) {
      zmaps_api_key = ServerSettings.getIntegrationProperty("zmaps", "ZMAPS_API");
    }
    return zmaps_api_key;
  }

  /**
   * Key for the v3 maps API, read from the integration settings; cached once non-null.
   */
  public static String getMapsApiV3Key()
  {
    if (zmaps_api_v3_key == null) {
      zmaps_api_v3_key = ServerSettings.getIntegrationProperty("zmaps", "ZMAPS_API_V3");
    }
    return zmaps_api_v3_key;
  }

  /**
   * Maps host for this setup, chosen the same way as in getAddressFromlatlong.
   */
  public static String getMapsApiDomain()
  {
    // Only the four listed setups use the fixed host. Every other setup uses the configured
    // ZMAPS_URL.
    String setup = DataModelConstants.ZC_SETUPNAME;
    return (setup.equals("skydesk")) || (setup.equals("cn")) || (setup.equals("au")) || (setup.equals("jp")) ? "maps.zoho.com" : DataModelConstants.ZMAPS_URL;
  }

  /**
   * Rewrites a number in scientific notation ("1.2E-5") as plain decimal text ("0.000012").
   * Text that is not a number is returned unchanged.
   */
  public static String convertScientificNotationToDecimalString(String value)
  {
    // Only text containing an exponent marker is parsed. For example, "4.5e2" becomes "450", while
    // "Elm" fails to parse and comes back as it was.
    if (value == null || !(value.contains("E") || value.contains("e"))) {
      return value;
    }
    try {
      return new java.math.BigDecimal(value.trim()).toPlainString();
    } catch (NumberFormatException e) {
      return value;
    }
  }

  /**
   * Cuts a plain decimal coordinate to COORDINATE_MAX_DECIMALS digits after the point, without
   * rounding. Other text is returned unchanged.
   */
  public static String truncateCoordinateDecimal(String value)
  {
    // Example: "12.123456789" has dot at 2 and 9 decimals, which is more than 7, so substring(0,
    // 10) gives "12.1234567". Pass exponent text through convertScientificNotationToDecimalString
    // first, because a cut would drop the exponent.
    if (value == null) {
      return null;
    }
    int dot = value.indexOf('.');
    if (dot < 0 || value.length() - dot - 1 <= COORDINATE_MAX_DECIMALS) {
      return value;
    }
    return value.substring(0, dot + 1 + COORDINATE_MAX_DECIMALS);
  }
  
  /**
   * Returns the parsed reverse-geocode JSON, or null when the reply body is null or any exception
   * occurs (the exception is logged). Only URL encoding, which runs before the try, can throw to
   * the caller.
   */
  public static final JSONObject getAddressFromlatlong(String latitude, String longitude)
    throws IOException, JSONException
  {
    JSONObject geoAddress = null;
    // Latitude and longitude go into the JSON text exactly as given, then the whole object is
    // URL-encoded into the params query value.
    String q = URLEncoder.encode("{\"lat\":\"" + latitude + "\", \"lon\":\"" + longitude + "\"}", "UTF-8");
    
    String setup = DataModelConstants.ZC_SETUPNAME;
    String domain = (setup.equals("skydesk")) || (setup.equals("cn")) || (setup.equals("au")) || (setup.equals("jp")) ? "maps.zoho.com" : DataModelConstants.ZMAPS_URL;
    
    String gURL = "https://" + domain + "/v1/query/rgeocode?params=" + q + "&api_key=" + getMapsApiKey();
    HttpClientResponse httpResp = null;
    try
    {
      HttpClientFactory httpClient = HttpClientFactory.getInstance(gURL, HttpClientFactory.HttpMethod.GET);
      httpResp = httpClient.execute();
      String res = httpResp.getResponse();
      if (res != null) {
        geoAddress = new JSONObject(res);
      }
      return geoAddress;
    }
    catch (HttpClientException hce)
    {
      LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
    }
    catch (Exception exc)
    {
      LOGGER.log(Level.SEVERE, exc.getMessage(), exc);
    }
    finally
    {
      // Runs on every path, including the early return from inside the try.
      HttpClientFactory.closeResource(new Closeable[] { httpResp });
    }
    // Reached only after a caught exception. geoAddress is still null at this point, so the caller
    // gets null.
    LOGGER.log(Level.FINE, "GeoCode response from Maps :: {0,e}",  geoAddress);
    return geoAddress;
  }
  
  /**
   * Geocodes "lat,lon", builds the system address DataObject with the field-less converter, and
   * persists it. Returns the first primary-key column value of its first table. Gives null when
   * there is no comma, the lookup returns nothing, or an exception is logged. A null value throws
   * before the try.
   */
  @Deprecated
  public static final Long getAddedSystemLocationRef(String value)
  {
    if (value.split(",").length > 1)
    {
      JSONObject obj = null;
      try
      {
        obj = getAddressFromlatlong(value.split(",")[0], value.split(",")[1]);
        if (obj == null) {
          return null;
        }
        CompositeData cData = convertJSONAddresstoCompositeData(obj);
        DataObject compositeDO = NewNViewDataObjectConsUtil.getSystemAddressDataObj(cData);
        AppCreatorUtil.getPersistence().update(compositeDO);
        // The reference comes only from the first table name in the DataObject. With no tables the
        // method falls through to null.
        if (compositeDO.getTableNames().size() > 0)
        {
          Long valObjectRef = null;
          String groupTableName = (String)compositeDO.getTableNames().get(0);
          Row valObjectRow = compositeDO.getRow(groupTableName);
          String alTablePkColName = (String)MetaDataUtil.getTableDefinitionByName(groupTableName).getPrimaryKey().getColumnList()
            .get(0);
          valObjectRef = (Long)valObjectRow.get(alTablePkColName);
          return valObjectRef;
        }
      }
      catch (Exception e)
      {
        LOGGER.log(Level.INFO, e.getMessage(), e);
      }
    }
    return null;
  }
  
  /**
   * Geocodes a "lat,lon" value into the address JSON; null when the value has no comma or the
   * lookup gives nothing.
   */
  public static final JSONObject getSystemLocationData(String value)
    throws IOException, JSONException
  {
    // Text after the second comma is ignored: "1,2,3" geocodes latitude "1" and longitude "2". A
    // null value throws.
    String[] latLon = value.split(",");
    if (latLon.length > 1) {
      return getAddressFromlatlong(latLon[0], latLon[1]);
    }
    return null;
  }
  
  /**
   * Builds field-aware composite data for a "lat,lon" value, marked as a new record with an empty
   * recID. Any exception, including a missing sub-field, is logged and yields null.
   */
  public static final CompositeData getSystemLocationData(String value, ZCFormField fld)
  {
    if (value.split(",").length > 1)
    {
      JSONObject obj = null;
      try
      {
        obj = getAddressFromlatlong(value.split(",")[0], value.split(",")[1]);
        if (obj == null) {
          return null;
        }
        CompositeData cData = convertJSONAddresstoCompositeData(obj, fld);
        
        Map<String, ZCFormField> fldMap = fld.getGroupFieldsByColName();
        // Overwrites the coordinates the converter copied from the reply, so the stored values are
        // the caller's own text, including any space after the comma.
        cData.setCD(fldMap.get(ZohoCreatorUtil.CompositeDetails.LATITUTE.getColumnName()).getLabelName(), value.split(",")[0]);
        cData.setCD(fldMap.get(ZohoCreatorUtil.CompositeDetails.LONGITUDE.getColumnName()).getLabelName(), value.split(",")[1]);
        
        cData.setCD("status", CompositeData.Status.add.toString());
        cData.setCD("recID", "");
        return cData;
      }
      catch (Exception e)
      {
        LOGGER.log(Level.SEVERE, e.getMessage(), e);
      }
    }
    return null;
  }
  
  /**
   * Maps a reverse-geocode reply onto the sub-field labels of fld. A missing "address" object
   * leaves only latitude and longitude set. "lat" and "lon" must be present as strings. fld must
   * have the STATE, COUNTRY and POSTAL_CODE sub-fields when those keys appear, or a null lookup
   * throws.
   */
  public static CompositeData convertJSONAddresstoCompositeData(JSONObject actualObj, ZCFormField fld)
    throws Exception
  {
    CompositeData data = new CompositeData();
    JSONObject addressObj = actualObj.optJSONObject("address");
    addressObj = addressObj == null ? new JSONObject() : addressObj;
    String lat = (String)actualObj.get("lat");
    String lon = (String)actualObj.get("lon");
    
    JSONObject addressSubFieldKeys = new JSONObject();
    Map<String, ZCFormField> fldMap = fld.getGroupFieldsByColName();
    Iterator<String> responseKeys = addressObj.keys();
    while (responseKeys.hasNext())
    {
      String key = (String)responseKeys.next();
      if (fld.isOldSystemLocationField())
      {
        if (AddressKeys.ADDRESS_LINE_1.getKeyList().contains(key))
        {
          if (!addressSubFieldKeys.has(AddressKeys.ADDRESS_LINE_1.getColumnName())) {
            // org.json wraps a Collection in a JSONArray on put, which is why the following line
            // can cast the stored value to JSONArray.
            addressSubFieldKeys.put(AddressKeys.ADDRESS_LINE_1.getColumnName(), new ArrayList());
          }
          ((JSONArray)addressSubFieldKeys.get(AddressKeys.ADDRESS_LINE_1.getColumnName().toString())).put(key);
        }
        if (AddressKeys.ADDRESS_LINE_2.getKeyList().contains(key))
        {
          if (!addressSubFieldKeys.has(AddressKeys.ADDRESS_LINE_2.getColumnName())) {
            addressSubFieldKeys.put(AddressKeys.ADDRESS_LINE_2.getColumnName(), new ArrayList());
          }
          ((JSONArray)addressSubFieldKeys.get(AddressKeys.ADDRESS_LINE_2.getColumnName().toString())).put(key);
        }
      }
      if (AddressKeys.CITY_DISTRICT.getKeyList().contains(key))
      {
        if (!addressSubFieldKeys.has(AddressKeys.CITY_DISTRICT.getColumnName())) {
          addressSubFieldKeys.put(AddressKeys.CITY_DISTRICT.getColumnName(), new ArrayList());
        }
        ((JSONArray)addressSubFieldKeys.get(AddressKeys.CITY_DISTRICT.getColumnName().toString())).put(key);
      }
      // State, country and postal code are set per key as each is met. Key order in a JSONObject
      // is not fixed, so with two matches (for example "postcode" and "address7") either one may
      // end up stored.
      if (AddressKeys.STATE.getKeyList().contains(key)) {
        data.setCD(((ZCFormField)fldMap.get(AddressKeys.STATE.getColumnName())).getLabelName(), addressObj.get(key).toString());
      }
      if (AddressKeys.COUNTRY.getKeyList().contains(key)) {
        data.setCD(((ZCFormField)fldMap.get(AddressKeys.COUNTRY.getColumnName())).getLabelName(), addressObj.get(key).toString());
      }
      if (AddressKeys.POSTAL_CODE.getKeyList().contains(key)) {
        data.setCD(((ZCFormField)fldMap.get(AddressKeys.POSTAL_CODE.getColumnName())).getLabelName(), addressObj.get(key).toString());
      }
    }
    // Each collected column is resolved back to its AddressKeys constant by column name.
    Iterator<String> addressKeys = addressSubFieldKeys.keys();
    while (addressKeys.hasNext())
    {
      String key = (String)addressKeys.next();
      AddressKeys addKey = AddressKeys.findByAbbr(key);
      ZCFormField subFld = (ZCFormField)fldMap.get(addKey.getColumnName());
      String finalValue = "";
      if (((JSONArray)addressSubFieldKeys.get(addKey.getColumnName())).length() > 0)
      {
        List<String> priorityBasedList = new ArrayList();
        JSONArray priorityBasedArray = (JSONArray)addressSubFieldKeys.get(addKey.getColumnName());
        for (int i = 0; i < priorityBasedArray.length(); i++) {
          priorityBasedList.add(priorityBasedArray.getString(i));
        }
       
        // Order the response keys by their position in the key list (earlier means higher priority)
        Collections.sort(priorityBasedList, new Comparator<String>()
        {
          @Override
          public int compare(String first, String second)
          {
            return addKey.getKeyList().indexOf(first) - 
              addKey.getKeyList().indexOf(second);
          }
        });
        List valueList = new ArrayList();
        for (int i = 0; i < priorityBasedList.size(); i++) {
          valueList.add(addressObj.get(priorityBasedList.get(i).toString()));
        }
        finalValue = String.join(", ", valueList);
      }
      // A label is written only for columns that collected at least one key. Uncollected lines
      // stay unset (null), which the check below depends on.
      data.setCD(subFld.getLabelName(), finalValue);
    }
    if (fld.isOldSystemLocationField())
    {
      ZCFormField addLine1Fld = (ZCFormField)fldMap.get(ZohoCreatorUtil.CompositeDetails.ADDRESS_LINE_1.getColumnName());
      ZCFormField addLine2Fld = (ZCFormField)fldMap.get(ZohoCreatorUtil.CompositeDetails.ADDRESS_LINE_2.getColumnName());
      if ((data.getCD(addLine1Fld.getLabelName()) == null) && (data.getCD(addLine2Fld.getLabelName()) != null))
      {
        data.setCD(addLine1Fld.getLabelName(), data.getCD(addLine2Fld.getLabelName()));
        data.setCD(addLine2Fld.getLabelName(), null);
      }
    }
    // These coordinates come from the reply. getSystemLocationData later replaces them with the
    // input text.
    ZCFormField latFld = (ZCFormField)fldMap.get(ZohoCreatorUtil.CompositeDetails.LATITUTE.getColumnName());
    ZCFormField lngFld = (ZCFormField)fldMap.get(ZohoCreatorUtil.CompositeDetails.LONGITUDE.getColumnName());
    data.setCD(latFld.getLabelName(), lat);
    data.setCD(lngFld.getLabelName(), lon);
    return data;
  }
  
  /**
   * Field-less conversion that uses the column names themselves as CompositeData keys. "address"
   * must exist or get throws. The reply's address object is changed in place as keys are removed.
   */
  @Deprecated
  private static CompositeData convertJSONAddresstoCompositeData(JSONObject actualObj)
    throws Exception
  {
    CompositeData data = new CompositeData();
    
    JSONObject addressObj = (JSONObject)actualObj.get("address");
    String lat = (String)actualObj.get("lat");
    String lon = (String)actualObj.get("lon");
    for (AddressKeys addressKey : AddressKeys.getInverseSortedKeys()) {
      for (String key : addressKey.getKeyList())
      {
        if (addressObj.has(key))
        {
          if (!addressKey.getColumnName().equals("OTHERS")) {
            data.setCD(addressKey.getColumnName(), String.valueOf(addressObj.get(key)));
          }
          addressObj.remove(key);
        }
      }
    }
    Iterator keys = addressObj.keys();
   
    if (keys.hasNext())
    {
      String key = (String)keys.next();
      data.setCD(AddressKeys.ADDRESS_LINE_1.getColumnName(), String.valueOf(addressObj.get(key)));
    }
    data.setCD(ZohoCreatorUtil.CompositeDetails.LATITUTE.getColumnName(), lat);
    data.setCD(ZohoCreatorUtil.CompositeDetails.LONGITUDE.getColumnName(), lon);
    return data;
  }
  
  /**
   * Returns the "address" member of a stored JSON value. Returns "" for blank text, text that is
   * not JSON, or JSON without that member.
   */
  public static final String parseSystemLocation(String value)
  {
    if (StringUtils.isNotBlank(value)) {
      try
      {
        JSONObject dispObj = new JSONObject(value);
        if (!dispObj.has("address")) {
          return "";
        }
        return (String)dispObj.get("address");
      }
      catch (JSONException e)
      {
        LOGGER.log(Level.INFO, e.getMessage(), e);
      }
    }
    return "";
  }
  
  /**
   * The default region is empty, so only numbers written with a leading "+" can parse. Anything
   * else raises NumberParseException and comes back as the raw input.
   */
  public static final String formatPhoneNumber(String rawInput, PhoneNumberUtil.PhoneNumberFormat fmt)
  {
    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    try
    {
      Phonenumber.PhoneNumber phNo = phoneUtil.parseAndKeepRawInput(rawInput, "");
      return phoneUtil.format(phNo, fmt);
    }
    catch (NumberParseException e)
    {
      LOGGER.log(Level.INFO, e.getMessage(), e);
    }
    return rawInput;
  }
  
  /**
   * Returns "" when there is no leading "+", and the region code from libphonenumber when parsing
   * works. Example: "+44 20 7946 0958" gives "GB". On a parse failure it returns the raw input. A
   * null input throws.
   */
  public static final String getCountryCode(String rawInput)
  {
    if (rawInput.startsWith("+"))
    {
      PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
      try
      {
        Phonenumber.PhoneNumber phNo = phoneUtil.parseAndKeepRawInput(rawInput, "");
        return phoneUtil.getRegionCodeForNumber(phNo);
      }
      catch (NumberParseException e)
      {
        LOGGER.log(Level.INFO, e.getMessage(), e);
      }
    }
    else
    {
      return "";
    }
    return rawInput;
  }
  
  /**
   * Example: "+44 20 7946 0958" gives "+44". Input with no leading "+" gives "". On a parse
   * failure it returns the raw input.
   */
  public static final String getDialCode(String rawInput)
  {
    if (rawInput.startsWith("+"))
    {
      PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
      try
      {
        Phonenumber.PhoneNumber phNo = phoneUtil.parseAndKeepRawInput(rawInput, "");
        return "+" + phNo.getCountryCode();
      }
      catch (NumberParseException e)
      {
        LOGGER.log(Level.INFO, e.getMessage(), e);
      }
    }
    else
    {
      return "";
    }
    return rawInput;
  }
  
  /**
   * Splits one imported text value across a composite field's sub-fields. An unknown format gives
   * the name "" and so falls into the default branch. An exception is logged, and whatever was
   * filled before it is still returned, marked as an add.
   */
  public static CompositeData parseAndPopulateCompositeData(String value, ZCFormField field, int formatType, boolean excludeCoordinates)
  {
    CompositeData compData = new CompositeData();
    
    int componentType = field.getComponentType().getIntValue();
    ViewConstants.FieldDisplayFormat displayFormat = ViewConstants.FieldDisplayFormat.getFieldDisplayFormat(componentType, formatType+"");
    try
    {
      String formatName = displayFormat != null ? displayFormat.getFormatName() : "";
      
      String[] names = new String[0];
      SortedMap<Integer, ZCFormField> compositeDetailMap = field.getCompositeGroupFields();
      Map<String, ZCFormField> compositeMapByColumn = field.getGroupFieldsByColName();
      if (componentType == 33)
      {
        // A renumbered copy is returned, so the prefix removal below never touches the field's own
        // map.
        compositeDetailMap = filterVisibleFields(compositeDetailMap);
        switch (formatName)
        {
        // Split on bare commas with no trim: "Doe,John" sets last "Doe" and first "John", but
        // "Doe, John" stores " John". With three or more parts, only the last name is set.
        case "LastName, FirstName": 
          names = value.split(",");
          if (names.length > 0)
          {
            compData.setCD(((ZCFormField)compositeMapByColumn.get("LAST_NAME")).getLabelName(), names[0]);
            if (names.length == 2) {
              compData.setCD(((ZCFormField)compositeMapByColumn.get("FIRST_NAME")).getLabelName(), names[1]);
            }
          }
          break;
        case "FirstName LastName": 
          // "John Smith" fills first and last name. "John Paul Smith" has three parts, so only the
          // first name "John" is set.
          names = value.split(" ");
          if (names.length > 0)
          {
            compData.setCD(((ZCFormField)compositeMapByColumn.get("FIRST_NAME")).getLabelName(), names[0]);
            if (names.length == 2) {
              compData.setCD(((ZCFormField)compositeMapByColumn.get("LAST_NAME")).getLabelName(), names[1]);
            }
          }
          break;
        default: 
          String tmpValue = "";
          names = value.split("\\.");
          // Requires at least one visible sub-field at key 1. The prefix counts as visible only
          // when it is that first field.
          boolean isPrefixVisible = ((ZCFormField)compositeDetailMap.get(Integer.valueOf(1))).getColumnName().equals(
            "PREFIX");
          if (isPrefixVisible)
          {
            if (names.length > 1)
            {
              // Example: "Dr. John Smith" splits to "Dr" and " John Smith". The prefix becomes
              // "Dr." and the rest is the text between the first and second dot.
              compData.setCD(((ZCFormField)compositeDetailMap.get(Integer.valueOf(1))).getLabelName(), names[0] + ".");
              tmpValue = names[1];
            }
            else
            {
              tmpValue = value;
            }
            // Once the prefix is removed, the remaining keys start at 2, which is why
            // compositeCounter starts at 2.
            compositeDetailMap.remove(Integer.valueOf(1));
          }
          else
          {
            tmpValue = value;
          }
          String[] nameSubset = new String[0];
          if (tmpValue.trim().length() > 0) {
            nameSubset = tmpValue.trim().split(" ");
          }
          int index = 1;
          int compositeCounter = isPrefixVisible ? 2 : 1;
         
          // Set when there are more name parts than fields; the rest is appended to the last field
          boolean flag = Boolean.valueOf(false).booleanValue();
          // Example: fields at keys 2 to 4 and parts A B C D. Keys 2, 3 and 4 get A, B and C. At
          // index 4 the size (3) is exceeded, so flag is set with index 4 and counter 5.
          for (; index <= nameSubset.length; index++) {
            if (index > compositeDetailMap.size())
            {
              flag = Boolean.valueOf(true).booleanValue();
              break;
            }
            compData.setCD(((ZCFormField)compositeDetailMap.get(Integer.valueOf(compositeCounter++))).getLabelName(), nameSubset[(index - 1)]);
          }
          if (flag)
          {
            String lastFieldData = compData.getCD(((ZCFormField)compositeDetailMap.get(Integer.valueOf(compositeCounter - 1))).getLabelName());
            // Continuing the example, key 4 gets "C" plus the parts from position 3 onward, giving
            // "C D".
            lastFieldData = lastFieldData + " " + StringUtils.join(nameSubset, " ", index - 1, nameSubset.length);
            compData.setCD(((ZCFormField)compositeDetailMap.get(Integer.valueOf(compositeCounter - 1))).getLabelName(), lastFieldData);
          }
          break;
        }
      }
      else if (componentType == 34)
      {
        compositeDetailMap = excludeCoordinates ? field.getGroupFields() : compositeDetailMap;
        compositeDetailMap = filterVisibleFields(compositeDetailMap);
        // Splits only on comma followed by a space, so "a,b" stays a single part. Fields come from
        // the visible map, renumbered from 1.
        String[] addressSubsets = value.split(", ");
        int dataSize = addressSubsets.length;
        int totalCompositeComponents = compositeDetailMap.size();
        if (dataSize == totalCompositeComponents)
        {
          for (int i = 0; i < dataSize; i++) {
            compData.setCD(((ZCFormField)compositeDetailMap.get(Integer.valueOf(i + 1))).getLabelName(), addressSubsets[i]);
          }
        }
        else if (dataSize < totalCompositeComponents)
        {
          // With fewer parts, the first part goes to field 1 and the rest fill from the last field
          // backwards. Example: 5 fields and "A, B, C" give field 1 A, field 5 C, field 4 B, and
          // leave fields 2 and 3 empty.
          compData.setCD(((ZCFormField)compositeDetailMap.get(Integer.valueOf(1))).getLabelName(), addressSubsets[0]);
          for (int i = dataSize; i > 1; i--) {
            compData.setCD(((ZCFormField)compositeDetailMap.get(Integer.valueOf(totalCompositeComponents--)))
              .getLabelName(), addressSubsets[(i - 1)]);
          }
        }
        else
        {
          int i = dataSize;
          // Example: 3 fields and "A, B, C, D, E" give conditionalCount 3. The loop sets field 3
          // to E and field 2 to D, then stops with i equal to 3.
          int conditionalCount = 1 + (dataSize - totalCompositeComponents);
          for (; i > conditionalCount; i--) {
            compData.setCD(((ZCFormField)compositeDetailMap.get(Integer.valueOf(totalCompositeComponents--)))
              .getLabelName(), addressSubsets[(i - 1)]);
          }
          // Continuing the example, field 1 first gets "C". The loop below then prepends earlier
          // parts to it: "B, C", then "A, B, C".
          compData.setCD(((ZCFormField)compositeDetailMap.get(Integer.valueOf(1))).getLabelName(), addressSubsets[(i - 1)]);
          
          // Surplus leading parts are merged into the first field
          i--; for (; i > 0; i--)
          {
            String addressOne = compData.getCD(((ZCFormField)compositeDetailMap.get(Integer.valueOf(1))).getLabelName());
            compData.setCD(((ZCFormField)compositeDetailMap.get(Integer.valueOf(1))).getLabelName(), addressSubsets[(i - 1)] + "," + " " + addressOne);
          }
        }
      }
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, " ImportData - Composite Fields :: " + e.getMessage(), e);
    }
    // Set even after an exception, so a partly filled result is still marked as an add.
    compData.setCD("status", CompositeData.Status.add.toString());
    return compData;
  }
  
  /**
   * Copies the visible sub-fields into a new map numbered from 1. Example: keys 1 to 4 with key 2
   * hidden give keys 1, 2 and 3 holding the old 1, 3 and 4. The input keys must run from 1 to
   * size, or a null lookup throws.
   */
  public static SortedMap<Integer, ZCFormField> filterVisibleFields(SortedMap<Integer, ZCFormField> compositeDetailMap)
  {
    SortedMap<Integer, ZCFormField> visiblieComponentsMap = new TreeMap();
    int len = compositeDetailMap.size();
    int seqNo = 1;
    for (int i = 1; i <= len; i++)
    {
      ZCFormField compositeComponent = (ZCFormField)compositeDetailMap.get(Integer.valueOf(i));
      if (!compositeComponent.getFormComponentEntity().getIsHidden()) {
        visiblieComponentsMap.put(Integer.valueOf(seqNo++), compositeComponent);
      }
    }
    return visiblieComponentsMap;
  }
  
  /**
   * Calls the reverse or forward geocode endpoint and returns the reply body. params is appended
   * exactly as given, so the caller must URL-encode it. Returns "" if the request fails before a
   * reply is read.
   */
  public static String getMapApiResponse(String params, boolean isreverse)
  {
    String url = isreverse ? "/v1/query/rgeocode" : "/v1/query/geocode";
    HttpClientResponse httpResp = null;
    String response = "";
    String serviceurl;
    // Unlike getMapsApiDomain, only the "eu" setup changes the host here.
    switch(DataModelConstants.ZC_SETUPNAME){
    case "eu": serviceurl="https://maps.zoho.eu";
               break;
    default : serviceurl="https://maps.zoho.com";
    }
    
    // The prefix chosen here is joined to the stored key with "-" to form the api_key value.
    String apiPrefix = ZohoCreatorUtil.IS_ONPREMISE ? "ONPREMISE_MAPS_ID_PLACEHOLDER" : "ZCreatorWeb";
    
    url = serviceurl + url + "?api_key="
      + apiPrefix + "-" + getMapsApiKey() + "&" + params;
    try
    {
      HttpClientFactory httpClient = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.GET);
      httpClient.setProxy(true);
      httpResp = httpClient.execute();
      response = httpResp.getResponse();
      
      // Strip the "-|...'" fragments that mark an invalid response
      if ((response != null) && (response.indexOf('|') != -1))
	    {
        LOGGER.log(Level.SEVERE, "invalid response:{0} from zoho maps for params:{1}", new Object[] { response, params });
        // Each shortest run from "-|" up to the next apostrophe is replaced by the apostrophe
        // alone. Example: "'abc-|xyz'" becomes "'abc'".
        response = response.replaceAll("-\\|.*?'", "'"); }
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, "Exception in getting response from zmaps using HTTPClientFactory with params {0} and response {1} ", new Object[]{ params, response});
    }
    finally
    {
      HttpClientFactory.closeResource(new Closeable[] { httpResp });
    }
    return response;
  }
}
