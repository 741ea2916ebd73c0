/*
 * Moves an app's marketplace listing through its lifecycle with signed HTTP POST calls: submitting
 * a new extension, checking whether the owning partner exists, adding versions, changing a
 * version's stage and attaching install data. It also builds the partner-console iframe URLs. Most
 * call methods first return early on development, public-share or, for some, gallery-app setups.
 * They then build a query string carrying an ISC signature and language, post an optional JSON
 * body, and compare the reply's code field with ResponseCode. Install URLs are assembled by
 * getURLsJSON and wrapped differently for submission and for new versions, and failures surface as
 * exceptions except in getCompanyName, which turns them into an empty Optional.
 */
package com.zoho.creator.customapps.marketplace.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.customapps.marketplace.exception.NamespaceCollisionException;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.util.DevZoneUtil;
import com.zoho.creator.extension.util.ExtensionUtil;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.net.URISyntaxException;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.http.client.utils.URIBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

public class MarketplaceAPIUtil {
  private static final Logger LOGGER = Logger.getLogger(MarketplaceAPIUtil.class.getName());
  private static final String API_ROOT_PATH = "/api/v3/internal";
  /**
   * Built once at class load from the same base URL that the request methods pass to URIBuilder
   * before setting API_ROOT_PATH as the path.
   */
  private static final String API_ROOT_URL = DataModelConstants.MARKETPLACEURL+API_ROOT_PATH;
  /**
   * Query-parameter and JSON key names used by the request builders below; the exact spelling and
   * casing are what the marketplace receives, so changing a value changes the wire format.
   */
  private static final String COMPANYNAME = "companyname";
  private static final String COMPANY = "company";
  private static final String NAMESPACE = "nameSpace";
  private static final String EXTENSION_UUID = "extensionUUID";
  private static final String LANGUAGE = "language";
  private static final String SERVICE_NAME = "serviceName";
  private static final String OWNER_ZUID = "ownerZuid";
  private static final String CREATOR = "creator";
  private static final String VERSION = "version";
  private static final String RELEASE_NOTES = "releaseNotes";
  private static final String ISCSIGNATURE = "iscsignature";
  private static final String INSTALLATION_URL = "installation_url";
  private static final String CODE = "code";
  private static final String DATA = "data";
  private static final String SRC = "src";
  private static final String MODE = "mode";
  private static final String STAGE = "stage";
  private static final String FRAMEORIGIN = "frameorigin";
  private static final String EXTNID = "extnId";
  private static final String ACTION = "action";
  private static final String APP_TYPE = "app_type";
  private static final String CUSTOMAPPS = "customapps";
  private static final String CURRENT_USER_ZUID = "current_user_zuid";
  public static final String UNDERREVIEW = "UnderReview"; 
  public static final String NAMESPACE_ALREADY_EXISTS_MSG = "This Extension Name or Extension UUID already exists";
  public static final String DEVELOPED_BY = "developedBy";
  public static final String APPLICATIONID = "applicationId";
  
  /**
   * Key names grouped under a nested class; NAMESPACE here is lowercase and, inside this class,
   * shadows the outer nameSpace key, so qualify the name when the outer one is meant.
   */
  public static class GetExtensionAPI{
    public static final String COMPANY_NAME = "companyName";
    public static final String PRICING = "pricing";
    public static final String NAMESPACE = "namespace";
  }
  
  /**
   * Numeric result codes found in the marketplace reply's code field; the outer methods read the
   * private code field directly, which Java allows for a nested enum. INTERNAL_ERROR doubles as
   * the fallback when a reply has no code, so a missing code counts as failure.
   */
  enum ResponseCode{
    SUCCESS(2001),
    NAMESPACE_OR_UUID_EXISTS(2503),
    INTERNAL_ERROR(5001);
    
    private final int code;

    private ResponseCode(int code) {
      this.code = code;
    }
    
  }
  
  /**
   * Registers the app as a new extension, sending appName as the namespace, appUUID as the
   * extension UUID and the current user's ZUID as query parameters. Returns without any request on
   * development, public-share or gallery-app setups.
   */
  public static void submitExtension(long applicationId, String appName, String appUUID) throws Exception {

    if(DataModelConstants.IS_DEV_SETUP || DevZoneUtil.isPublicShareEnabled() || DeveloperUtil.isGalleryAppAccount())
    {
      return;
    }
    String url = new URIBuilder(DataModelConstants.MARKETPLACEURL)
        .setPath(API_ROOT_PATH + "/submitExtension")
        .setParameter(NAMESPACE, appName)
        .setParameter(ACTION, "submitExtension")
        .setParameter(EXTENSION_UUID, appUUID)
        .setParameter(SERVICE_NAME, CREATOR)
        .setParameter("zuid", CreatorIAMUtil.getCurrentZuid().toString())
        .setParameter(ISCSIGNATURE, SecurityUtil.sign())
        .setParameter(LANGUAGE, "en")
        .build()
        .toString();

    // The installation URI comes from the current Zoho space and applicationId; getSubmitExtnData
    // wraps it as {data:[{installation_url..., app_type: customapps}]}.
    String installationURL = MarketplaceAppsUtil.getAppInstallationURI(AppCreatorUtil.getZohoSpaceId(), applicationId);
    String data = getSubmitExtnData(installationURL).toString();
    HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST);
    httpClientFactory.setRequestBody(data, HttpClientFactory.ContentType.JSON);
    LOGGER.log(Level.INFO, "[ZCP][DEVELOPER_ZONE] submitExtension url {0,e} -- data {1,e}",new Object[]{url,data});
    // try-with-resources closes the response on every path, including when one of the exceptions
    // below is thrown.
    try (HttpClientResponse response = httpClientFactory.execute()) {
      String responseStr = response.getResponse();
      LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] submitExtension Response {0,e}", responseStr);
      // A reply body that is not JSON makes this constructor throw, so it never reaches the code
      // check.
      JSONObject json = new JSONObject(responseStr);
      // A reply with no numeric code defaults to 5001 and fails; 2503 becomes
      // NamespaceCollisionException so callers can tell a taken name or UUID apart, and any other
      // non-2001 code throws a RuntimeException with the server message or Submission Failed.
      int responseCode = json.optInt(CODE, ResponseCode.INTERNAL_ERROR.code);
      if(responseCode != ResponseCode.SUCCESS.code) {
        if(responseCode == ResponseCode.NAMESPACE_OR_UUID_EXISTS.code) {
          throw new NamespaceCollisionException();
        }
        String errorMsg = json.optString("message", "Submission Failed");
        throw new RuntimeException(errorMsg);
      }
    }
  }

  /**
   * Asks the marketplace whether the partner owning superAdminZUID exists, reusing the
   * submitExtension path with action isPartnerExist. It returns the company name when the partner
   * exists, an empty string if the reply lacks companyname, and empty when the partner is absent
   * or anything throws.
   */
  public static Optional<String> getCompanyName(Long superAdminZUID) {
    try {
      // Development, public-share and gallery-app setups make no request and report a fixed name,
      // so doesPartnerExist is true there.
      if(DataModelConstants.IS_DEV_SETUP || DevZoneUtil.isPublicShareEnabled() || DeveloperUtil.isGalleryAppAccount())
      {
        return Optional.of("Example Corporation");
      }
      String url = new URIBuilder(DataModelConstants.MARKETPLACEURL)
        .setPath(API_ROOT_PATH + "/submitExtension")
        .setParameter(OWNER_ZUID, superAdminZUID.toString())
        .setParameter(ACTION, "isPartnerExist")
        .setParameter("zuid", String.valueOf(CreatorIAMUtil.getCurrentZuid()))
        .setParameter(ISCSIGNATURE, SecurityUtil.sign())
        .setParameter(LANGUAGE, "en")
        .build().toString();
      HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST);
      try(HttpClientResponse response = httpClientFactory.execute()) {
        String responseStr = response.getResponse();
        LOGGER.log(Level.INFO, "[ZCP][DEVELOPER_ZONE] partnerIsExist Response {0,e}", responseStr);
        JSONObject json = new JSONObject(responseStr);
        boolean doesPartnerExist = json.optBoolean("isPartnerExist", false);
        if(doesPartnerExist) {
          String companyName = json.optString(COMPANYNAME, "");
          return Optional.of(companyName);
        }
      }
    }
    catch(Exception e) {
      LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception while fetching partner existence " , e);
    }
    return Optional.empty();
  }

  /**
   * doesPartnerExist - returns whether the partner account exists or not
   * @param superAdminZUID - ZUID of the super admin
   * @return - true - partner account exists, false otherwise
   */
  public static boolean doesPartnerExist(Long superAdminZUID) {
    // Inherits getCompanyName's handling, so any lookup failure reads as false and the
    // short-circuit setups read as true.
    return getCompanyName(superAdminZUID).isPresent();
  }

  /**
   * addVersion - adds new version to the existing application
   * @param applicationId - id of the application
   * @param appUUID - current app uuid
   * @param version - version to be added
   * @param releaseNotes - release notes on addVersion
   * @throws Exception
   */
  public static void addVersion(long applicationId, String appUUID, String version, String releaseNotes) throws Exception {
    if(DataModelConstants.IS_DEV_SETUP || DevZoneUtil.isPublicShareEnabled() || DeveloperUtil.isGalleryAppAccount())
    {
      return;
    }
    // Unlike submitExtension, no zuid query parameter is sent; the current user's ZUID travels in
    // the body as current_user_zuid via getAddVersionData.
    String url = new URIBuilder(DataModelConstants.MARKETPLACEURL)
        .setPath(API_ROOT_PATH+"/addExtensionVersion")
        .setParameter(RELEASE_NOTES, releaseNotes)
        .setParameter(EXTENSION_UUID, appUUID)
        .setParameter(VERSION, version)
        .setParameter(ISCSIGNATURE, SecurityUtil.sign())
        .setParameter(LANGUAGE, "en")
        .build()
        .toString();
    String installationURL = MarketplaceAppsUtil.getAppInstallationURI(AppCreatorUtil.getZohoSpaceId(), applicationId);
    String data = getAddVersionData(installationURL).toString();
    LOGGER.log(Level.INFO, "[ZCP][DEVELOPER_ZONE] addVersion url {0,e} -- data {1,e}",
               new Object[]{url, data});
    HttpClientFactory httpClientFactory =
    HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST);
    httpClientFactory.setRequestBody(data, HttpClientFactory.ContentType.JSON);
    try(HttpClientResponse response = httpClientFactory.execute()){
      String resp = response.getResponse();
      LOGGER.log(Level.INFO,"[ZCP][DEVELOPER_ZONE] addVersion Response {0,e}", resp);
      JSONObject json = new JSONObject(resp);
      // Only code 2001 counts as success and there is no collision case here, so every other or
      // missing code becomes a RuntimeException with the server message or Add version failed.
      if (json.optInt(CODE, ResponseCode.INTERNAL_ERROR.code) != ResponseCode.SUCCESS.code) {
        throw new RuntimeException(json.optString("message", "Add version failed"));
      }
    }
  }
  
  /**
   * updateExtensionStage - updates version stage to given stage (Eg: UnderReview)
   * @param appUUID
   * @param stage
   * @throws Exception
   */
  public static void updateExtensionStage(String appUUID, String stage) throws Exception 
  {
    // This guard has no gallery-app check, unlike submitExtension and addVersion, so gallery-app
    // accounts still send the request.
    if(DataModelConstants.IS_DEV_SETUP || DevZoneUtil.isPublicShareEnabled()) {
      return;
    }
    String url = new URIBuilder(DataModelConstants.MARKETPLACEURL)
        .setPath(API_ROOT_PATH+"/updateExtensionStage")
        .setParameter(STAGE, stage)
        .setParameter(EXTENSION_UUID, appUUID)
        .setParameter(ISCSIGNATURE, SecurityUtil.sign())
        .setParameter(LANGUAGE, "en")
        .build()
        .toString();
    // No request body is set; the stage and UUID travel only as query parameters.
    HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST);
    try(HttpClientResponse response = httpClientFactory.execute()) 
    {
      String responseStr = response.getResponse();
      LOGGER.log(Level.INFO,"[ZCP][DEVELOPER_ZONE] updateExtensionStage Response {0,e}", responseStr );
      JSONObject json = new JSONObject(responseStr);
      if(json.optInt(CODE, ResponseCode.INTERNAL_ERROR.code) != ResponseCode.SUCCESS.code) {
        throw new RuntimeException(json.optString("message", "Update stage failed"));
      }
    }
  }

  /**
   * Posts the caller's data string unchanged as the JSON body for extension appUUID; it is not
   * parsed here, and any reply code other than 2001 throws.
   */
  public static void addInstallData(String appUUID, String data) throws Exception {
    if(DataModelConstants.IS_DEV_SETUP || DevZoneUtil.isPublicShareEnabled()) {
      return;
    }
    String url = new URIBuilder(DataModelConstants.MARKETPLACEURL)
        .setPath(API_ROOT_PATH+"/addInstallData")
        .setParameter(EXTENSION_UUID, appUUID)
        .setParameter(LANGUAGE, "en")
        .setParameter(SERVICE_NAME, CREATOR)
        .setParameter("zuid", String.valueOf(CreatorIAMUtil.getCurrentZuid()))
        .setParameter(ISCSIGNATURE, SecurityUtil.sign())
        .build()
        .toString();
    HttpClientFactory httpClientFactory = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST);
    httpClientFactory.setRequestBody(data, HttpClientFactory.ContentType.JSON);
    try(HttpClientResponse response = httpClientFactory.execute())
    {
      String responseStr = response.getResponse();
      LOGGER.log(Level.INFO,"[ZCP][DEVELOPER_ZONE] addInstallData Response {0,e}", responseStr );
      JSONObject json = new JSONObject(responseStr);
      if(json.optInt(CODE,ResponseCode.INTERNAL_ERROR.code) != ResponseCode.SUCCESS.code) {
        throw new RuntimeException(json.optString("message", "Add install data failed"));
      }
    }
  }

  /**
   * constructSubmitIFrameURL - constructs iframe url for submit
   * @param appUUID
   * @return - iframe's url
   * @throws URISyntaxException 
   */
  public static String constructSubmitIFrameURL(String appUUID) throws URISyntaxException {
    // If there is no current request, the next line throws NullPointerException.
    HttpServletRequest request = SecurityUtil.getCurrentRequest();
    // Removing the request URI from the full request URL leaves the scheme, host and port, which
    // are sent as frameorigin.
    String frameorigin = request.getRequestURL().toString().replace(request.getRequestURI(), "");
    // mode is the string true; toString is called on the builder itself, so the declared
    // URISyntaxException comes from the URIBuilder constructor parsing MARKETPLACEURL.
    return new URIBuilder(DataModelConstants.MARKETPLACEURL)
        .setPath("/partner-console")
        .setParameter(SRC,CREATOR)
        .setParameter(EXTNID,appUUID)
        .setParameter(MODE,Boolean.TRUE.toString())
        .setParameter(FRAMEORIGIN,frameorigin)
        .toString();
  }
  /**
   * constructEditIFrameURL - construct iframe url for edit application
   * @param appUUID
   * @return - iframe's url
   * @throws URISyntaxException 
   */
  public static String constructEditIFrameURL(String appUUID) throws URISyntaxException
  {
    HttpServletRequest request = SecurityUtil.getCurrentRequest();
    String frameorigin = request.getRequestURL().toString().replace(request.getRequestURI(), "");
    // Builds the same URL as constructSubmitIFrameURL plus the action=edit parameter.
    return new URIBuilder(DataModelConstants.MARKETPLACEURL)
        .setPath("/partner-console")
        .setParameter(SRC,CREATOR)
        .setParameter(ACTION,"edit")
        .setParameter(EXTNID,appUUID)
        .setParameter(MODE, Boolean.TRUE.toString())
        .setParameter(FRAMEORIGIN,frameorigin)
        .toString();
  }
  
  /**
   * getSubmitExtnData - constructs the json required for submitting the extension
   * @param url - installation url
   * @return
   */
  private static JSONObject getSubmitExtnData(String url) {
    // Produces {data:[urls]}, an array holding one object with app_type customapps added, whereas
    // getAddVersionData sends data as a single object; keep each shape when editing.
    JSONObject urlsJSON = getURLsJSON(url)
                            .put(APP_TYPE, CUSTOMAPPS);
    JSONArray jsonArray = new JSONArray();
    jsonArray.put(urlsJSON);
    return new JSONObject().put(DATA, jsonArray);
  }
  /**
   * getAddVersionData - constructs the json required for adding new version to the extension
   * @param url - installation url
   * @return
   */
  private static JSONObject getAddVersionData(String url) {
    // put returns the same JSONObject, so the ZUID is added to the object from getURLsJSON before
    // it is nested under data.
    JSONObject data = getURLsJSON(url)
                        .put(CURRENT_USER_ZUID, CreatorIAMUtil.getCurrentZuid());
    return new JSONObject().put(DATA, data);
  }
  
  private static JSONObject getURLsJSON(String url) {
    // When DC.fromSetupName returns non-null for the configured setup name, the same URL is also
    // stored under installation_url followed by getMpSuffix, giving two keys with one URL;
    // otherwise only installation_url is set.
    DC dc = DC.fromSetupName(DataModelConstants.ZC_SETUPNAME);
    JSONObject urlsJSON = new JSONObject();
    urlsJSON.put(INSTALLATION_URL, url);
    if (dc != null) {
      urlsJSON.put(INSTALLATION_URL + dc.getMpSuffix(), url);
    }
    LOGGER.log(Level.INFO, "[ZCP][DEVELOPER_ZONE] Installation URLs {0,e}", urlsJSON);
    return urlsJSON;
  }

  /**
   * Delegates directly to ExtensionUtil, with none of the setup guards that the other marketplace
   * calls in this class check.
   */
  public static JSONObject getDetailsFromMarketplace(String uuid) throws Exception {
    return ExtensionUtil.getExtensionDetailsFromMarketplace(uuid);
  }
}
