package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.codesign.bean.AndroidCodeSignBean;
import com.zoho.creator.codesign.bean.IOSCodeSignBean;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.integration.apptics.util.AppticsUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.themes.CustomThemeUtil;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Code-signing, push notification and distribution helpers for mobile apps,
 * plus signed-app lookups.
 */
public class MobileAppsUtil {
  private static Logger out = Logger.getLogger(MobileAppsUtil.class.getName());



  public static final String REDIRECT_URI_PREFIX = "zc";


  private static AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
  private static final ServiceConfigSupplier SERVICE_CONFIG_SUPPLIER =
      ServiceConfigSupplier.getInstance();

  /**
   * Builds the iOS code-sign upload map from the multipart request and passes it to the iOS
   * signing flow. Any exception is logged and an empty JSON object is returned, so a failure shows
   * up as an empty object rather than as an exception.
   */
  public static JSONObject iOSCodeSign(HttpServletRequest request, String sharedBy,
      String appLinkName, String sharedByDispName, IOSCodeSignBean codeSignBean) {
    JSONObject resultJson = new JSONObject();
    try {
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCApplication app = (ZCApplication) mmb.getApplication(appLinkName);
      HashMap<String, InputStream> fileMap = new HashMap<String, InputStream>();
      if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
        List<UploadedFileItem> filesList =
            (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
        Iterator fileListItr = filesList.iterator();
        while (fileListItr.hasNext()) {
          UploadedFileItem fileItem = (UploadedFileItem) fileListItr.next();
          File uploadedFile = fileItem.getUploadedFile();
          // A field name without both square brackets makes the substring call throw, which ends
          // the whole upload in the catch block and returns an empty result.
          String labelName = fileItem.getFieldName();
          // field names carry the label between square brackets
          labelName = labelName.substring(labelName.indexOf('[') + 1, labelName.indexOf(']'));
          // Recognised labels are renamed to camel-case keys; any other label is stored under its
          // bracketed name unchanged.
          if (labelName.contentEquals("cert_file")) {
            labelName = "certFile";
          }
          if (labelName.contentEquals("mobileprovision_file")) {
            labelName = "mobileprovisionFile";
          }
          if (labelName.contentEquals("apn_file")) {
            labelName = "apnFile";
          }
          if (labelName.contentEquals("app_icon")) {
            labelName = "appIcon";
          }
          String fileName = fileItem.getFileName();

          fileName = fileName.replaceAll("[^a-zA-Z0-9\\._]+", "_");
          
          InputStream inputStream = new FileInputStream(uploadedFile);
          // A later file with the same label replaces the earlier one in the map.
          fileMap.put(labelName, inputStream);
        }
      }
      resultJson = initiateiOSCodeSign(app, fileMap, sharedBy, sharedByDispName, request,
          codeSignBean);
    } catch (Exception e) {
      out.log(Level.SEVERE, e.getMessage(), e);
    }
    return resultJson;
  }

  /**
   * Same upload handling as the iOS flow, but the names of the keystore and Firebase files are
   * also recorded on the bean. On any exception an empty object is returned.
   */
  public static JSONObject androidCodeSign(HttpServletRequest request, String sharedBy,
      String appLinkName, String sharedByDisp, JSONObject paramJson,
      AndroidCodeSignBean codeSignBean) {
    JSONObject resultJson = new JSONObject();
    try {
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCApplication app = (ZCApplication) mmb.getApplication(appLinkName);
      HashMap<String, InputStream> fileMap = new HashMap<String, InputStream>();
      if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
        List<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
        Iterator<UploadedFileItem> fileListItr = filesList.iterator();
        while (fileListItr.hasNext()) {
          UploadedFileItem fileItem = fileListItr.next();
          File uploadedFile = fileItem.getUploadedFile();
          String labelName = fileItem.getFieldName();
          labelName = labelName.substring(labelName.indexOf('[') + 1, labelName.indexOf(']'));
          String fileName = fileItem.getFileName();
          if (labelName.contentEquals("app_sign_keystore_file")) {
            labelName = "appSignKeystoreFile";
            // The bean receives the file name as it was uploaded, before the character replacement
            // below.
            codeSignBean.setAppSignKeystoreName(fileName);
          }
          if (labelName.contentEquals("upload_keystore_file")) {
            labelName = "uploadKeystoreFile";
            codeSignBean.setUploadKeystoreName(fileName);
          }
          if (labelName.contentEquals("firebase_config_file")) {
            labelName = "firebaseConfigFile";
            codeSignBean.setFirebaseConfigFileName(fileName);
          }
          if (labelName.contentEquals("firebase_service_account_file")) {
            labelName = "firebaseServiceAccountFile";
            codeSignBean.setFirebaseServiceAccountFileName(fileName);
          }
          if (labelName.contentEquals("app_icon")) {
            labelName = "appIcon";
          }
          fileName = fileName.replaceAll("[^a-zA-Z0-9\\._]+", "_");
          
          InputStream inputStream = new FileInputStream(uploadedFile);
          fileMap.put(labelName, inputStream);
        }
      }
      resultJson = initiateAndroidCodeSign(app, fileMap, paramJson, sharedBy, sharedByDisp, request,
          codeSignBean);
    } catch (Exception e) {
      out.log(Level.SEVERE, " exception message : " + e.getMessage(), e);
    }
    out.log(Level.SEVERE, "resultJson ::: {0}", new Object[] {resultJson});
    return resultJson;
  }

  public static JSONObject generateApk(HttpServletRequest request, String sharedBy,
      String appLinkName, int csAppType, String sharedByDisp, JSONObject paramJson) {
    JSONObject resultJson = new JSONObject();
    try {
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCApplication app = (ZCApplication) mmb.getApplication(appLinkName);
      HashMap<String, InputStream> fileMap = new HashMap<String, InputStream>();
      // Stays empty when no keystore file is uploaded.
      String keystoreName = "";
      if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
        List<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
        Iterator<UploadedFileItem> fileListItr = filesList.iterator();
        while (fileListItr.hasNext()) {
          UploadedFileItem fileItem = fileListItr.next();
          File uploadedFile = fileItem.getUploadedFile();
          String labelName = fileItem.getFieldName();
          labelName = labelName.substring(labelName.indexOf('[') + 1, labelName.indexOf(']'));
          String fileName = fileItem.getFileName();
          if (labelName.contentEquals("app_sign_keystore_file")) {
            labelName = "appSignKeystoreFile";
            keystoreName = fileName;
          }
          fileName = fileName.replaceAll("[^a-zA-Z0-9\\._]+", "_");
          
          InputStream inputStream = new FileInputStream(uploadedFile);
          fileMap.put(labelName, inputStream);
        }
      }
      // The three keystore values must be present in paramJson. getString throws on a missing key,
      // which ends in the catch block with an empty result.
      int errorMsgType = generateApkFromAAB(app, csAppType, fileMap,
          keystoreName, paramJson.getString("appSignKeystoreAliasName"),
          paramJson.getString("appSignKeystorePassword"),
          paramJson.getString("appSignKeyPassword"), sharedByDisp, request);
      // Reads back the active Android (platform 2) record for this app and type. A zero result
      // adds nothing, and any other value is passed to the client as error_msg_type.
      resultJson = MobileAppsUtil.getSignedJson(getActiveSignedAppId(app.getApplicationId(),csAppType,2),true);
      if(errorMsgType != 0){
        resultJson.put("error_msg_type", errorMsgType);
      }
    } catch (Exception e) {
      out.log(Level.SEVERE, " exception message : " + e.getMessage(), e);
    }
    out.log(Level.SEVERE, "resultJson ::: {0}", new Object[] {resultJson});
    return resultJson;
  }

  /**
   * Uploads an APNs certificate with its password for an iOS signed app. The response reflects the
   * certificate on record after the call, not the upload call itself.
   */
  public static JSONObject enablePushNotification(HttpServletRequest request, Long signedAppId,
      String apnPwd, int csAppType, String sharedByDisp) {
    out.log(Level.SEVERE,"Enable Push Notification iOS");
    JSONObject resultJson = new JSONObject();
    HttpClientResponse httpResp = null;
    try {
      ContentPart fields = new ContentPart();
      HashMap<String, InputStream> fileMap = new HashMap<String, InputStream>();
      getActiveSignedAppPropValue(signedAppId, "APPLICATION_ID");
      
      fields.setStringPart("serviceName", "ZohoCreator");
      fields.setStringPart("certPwd", apnPwd);
      if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
        List<UploadedFileItem> filesList =
            (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
        Iterator fileListItr = filesList.iterator();
        while (fileListItr.hasNext()) {
          UploadedFileItem fileItem = (UploadedFileItem) fileListItr.next();
          File uploadedFile = fileItem.getUploadedFile();
          String labelName = fileItem.getFieldName();
          labelName = labelName.substring(labelName.indexOf('[') + 1, labelName.indexOf(']'));
          if (labelName.contentEquals("apn_file")) {
            labelName = "apnFile";
          }
          String fileName = fileItem.getFileName();
          fileName = fileName.replaceAll("[^a-zA-Z0-9\\._]+", "_");
          InputStream inputStream = new FileInputStream(uploadedFile);
          fileMap.put(labelName, inputStream);
        }
      }
      
      int errorMsgType = enablePushNotification(fileMap, fields, httpResp, signedAppId, apnPwd, csAppType, sharedByDisp, null);
      JSONObject apnsObject = getP12ApnsJson(signedAppId);
      // push_notification_status is 0 when a certificate name is on record. It is 1 when none is,
      // and the file name is empty in that case.
      if (apnsObject.has("certName")) {
        resultJson.put("apns_file_name", apnsObject.get("certName"));
        resultJson.put("push_notification_status", 0);
      } else {
        resultJson.put("apns_file_name", "");
        resultJson.put("push_notification_status", 1);
      }
      // This response uses the key errorMsgType, not error_msg_type as in generateApk.
      if(errorMsgType != 0){
        resultJson.put("errorMsgType", errorMsgType);
      }
    } catch (Exception e) {
      out.log(Level.SEVERE, e.getMessage(), e);
    } finally {
      HttpClientFactory.closeResource(new Closeable[] {httpResp});
    }
    return resultJson;
  }

  public static JSONObject uploadFirebaseServiceAccountFile(HttpServletRequest request, Long signedAppId, int csAppType) {
    out.log(Level.SEVERE,"Upload Firebase Service Account File");
    JSONObject resultJson = new JSONObject();
    try {
      HashMap<String, InputStream> fileMap = new HashMap<String, InputStream>();
      String appId = getActiveSignedAppPropValue(signedAppId, "APPLICATION_ID");
      String packageName = getActiveSignedAppPropValue(signedAppId, "PACKAGE_NAME");
      
      if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
        List<UploadedFileItem> filesList =
            (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
        Iterator fileListItr = filesList.iterator();
        while (fileListItr.hasNext()) {
          UploadedFileItem fileItem = (UploadedFileItem) fileListItr.next();
          File uploadedFile = fileItem.getUploadedFile();
          String labelName = fileItem.getFieldName();
          // Labels keep their bracketed form, so the file must be sent under
          // firebase_service_account_file.
          labelName = labelName.substring(labelName.indexOf('[') + 1, labelName.indexOf(']'));
          InputStream inputStream = new FileInputStream(uploadedFile);
          fileMap.put(labelName, inputStream);
        }
      }
      InputStream fcmJsonStream = fileMap.get("firebase_service_account_file");
      // Without such an upload the stream is null and reading it throws, so the response reports
      // failure.
      byte[] fcmJsonByteArray = IOUtils.toByteArray(fcmJsonStream);
      
      PushNotificationUtil.updateServiceAccountFile(ByteBuffer.wrap(fcmJsonByteArray), packageName);
      // The property is written only after the service account file has been stored. 615 is used
      // for cs app type 1 and 616 for every other type.
      ApplicationProperties.addOrUpdateAppProperty(null, Long.parseLong(appId),
          csAppType == 1 ? 615 : 616, "false");
      resultJson.put("status", "success");
    } catch (Exception e) {
      resultJson.put("status", "failure");
      out.log(Level.SEVERE, e.getMessage(), e);
    }
    return resultJson;
  }
  
  /**
   * Returns "Success", a failure message, or the HTML-encoded list of recipients the mail could
   * not be sent to.
   */
  public static String distributeToUsers(HttpServletRequest request, String sharedByDisp, Long signedAppId,
      String[] shareUserStr, int exportType) {
    String returnMsg = " ";
    try {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        String appLinkName = AppCreatorUtil.getAppLinkNameFromSignedAppId(signedAppId);
        ZCApplication app = (ZCApplication) mmb.getApplication(appLinkName);

        Locale locale = AppCreatorUtil.getLocale(request);
        int mobilePlatform = getSignedAppPlatform(signedAppId);
        String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
        String subject = AppCreatorUtil.getMessage(locale, "zc.settings.distribute.subject",
            new String[] {superAdminEmail, app.getApplicationName()});

        returnMsg = distributeToUsers(request, app, sharedByDisp,
            signedAppId, shareUserStr, mobilePlatform, exportType, locale, superAdminEmail,
            subject);
        // A single space from the overload means every mail went out. Anything else lists the
        // recipients that failed.
        if (returnMsg != " ") {
            returnMsg = IAMEncoder.encodeHTML("Mail not sent to:" + returnMsg);
        } else {
            returnMsg = "Success";
        }
    } catch (Exception e) {
        returnMsg = "Failure:Server error occurred. Please try after sometime";
        out.log(Level.SEVERE, e.getMessage(), e);
    }
    return returnMsg;
  }

  /**
   * Exceptions are caught here, so errors come back as "Failure" rather than being thrown.
   */
  public static String addUsersToMdm(HttpServletRequest request, String appLinkName, String sharedBy,
      String sharedByDisp, Long signedAppId, String userIdList) throws Exception {
    String returnMsg = "Failure";
    try {
      MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
      int cSappType =getCSType(signedAppId); 
      int platform = getSignedAppPlatform(signedAppId);
      returnMsg = addUsersToMdm(request, appLinkName, cSappType, platform, sharedBy, sharedByDisp, signedAppId, userIdList);
    } catch (Exception e) {
      out.log(Level.SEVERE, e.getMessage(), e);
    }
    return returnMsg;
  }
  
  /**
   * Returns the platform-specific JSON for the record. With isActive set, only rows with status 0
   * match. When nothing matches, the object holds only status 0, plus previous_package_name for
   * Android.
   */
  public static JSONObject getSignedJson(Long signedAppID, boolean isActive) {
    JSONObject returnJson = new JSONObject();
    try {
      returnJson.put("status", 0);
      SelectQueryImpl selectQuery =
          new SelectQueryImpl(new Table("Signed_Apps"));
      selectQuery.addSelectColumn(new Column("Signed_Apps", "*"));
      Criteria criteria = ZCCriteria.get(
          new Column("Signed_Apps", "SIGNEDAPP_ID"),
          signedAppID, 0);
      if(isActive){
        criteria = criteria.and(ZCCriteria.get(
            new Column("Signed_Apps", "SIGNEDAPP_STATUS"),
            Integer.valueOf(0), 0));
      }

      selectQuery.setCriteria(criteria);
      DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);

      if (result.containsTable("Signed_Apps")) {
        Row row = result.getFirstRow("Signed_Apps");
        // Platform 1 is filled as iOS and 2 as Android. Any other platform keeps the bare status
        // object. A null platform column throws on the cast.
        if ((int) row.get("SIGNEDAPP_PLATFORM") == 1) {
          returnJson = populateSignedAppsIosJson(row);
        } else if ((int) row.get("SIGNEDAPP_PLATFORM") == 2) {
          returnJson = populateSignedAppsAndroidJson(row);
        }
      } else {
        // no active row: report the package name of the latest inactive Android app
        if (getSignedAppPlatform(signedAppID) == 2) {
          criteria = ZCCriteria.get(
              new Column("Signed_Apps", "SIGNEDAPP_ID"),
              signedAppID, 0);
          criteria = criteria.and(ZCCriteria.get(
              new Column("Signed_Apps", "SIGNEDAPP_STATUS"),
              Integer.valueOf(1), 0));
          // Sorting newest first makes the first row the latest inactive record. The sort and the
          // new criteria are applied to the same query object used in the first lookup.
          selectQuery.addSortColumn(
              new SortColumn("Signed_Apps", "CREATION_DATE", false));
          selectQuery.setCriteria(criteria);
          result = AppCreatorUtil.getPersistence().get(selectQuery);

          if (result.containsTable("Signed_Apps")) {
            Row row = result.getFirstRow("Signed_Apps");
            String previousPackageName =
                (String) row.get("PACKAGE_NAME");
            returnJson.put("previous_package_name", previousPackageName);
          }
        }
      }
    } catch (Exception e) {
      out.log(Level.SEVERE, " exception while generating ios JSON : " + e.getMessage(), e);
    }
    return returnJson;
  }

  public static JSONObject populateSigningJson(Row row) throws Exception {
    JSONObject responseJson = new JSONObject();
    responseJson.put("cs_app_type", row.get("SIGNEDAPP_TYPE"));
    // Unboxing these columns throws if they are null.
    int signedAppStatus = (Integer) row.get("SIGNEDAPP_STATUS");
    int platform = (Integer) row.get("SIGNEDAPP_PLATFORM");
    Integer status = (Integer) row.get("CODESIGN_STATUS");
    Long signedAppId = (Long) row.get("SIGNEDAPP_ID");
    responseJson.put("status", status);

    // The id is sent as a string so JSON clients that read numbers as doubles keep every digit of
    // the long.
    responseJson.put("signed_app_id", signedAppId + "");
    responseJson.put("signed_app_name", row.get("SIGNEDAPP_NAME"));
    responseJson.put("app_link_name", AppCreatorUtil
        .getAppLinkName((Long) row.get("APPLICATION_ID")));
    responseJson.put("signed_app_platform", platform);
    responseJson.put("app_icon_type", row.get("ICON_TYPE"));
    responseJson.put("app_icon_value",
        AppIconUtil.getFormattedAppIconValue((String) row.get("ICON_NAME"),
            AppCreatorUtil.getAppLinkName((Long) row.get("APPLICATION_ID"))));
    Map<String, Object> contextMap = new HashMap<String, Object>();
        contextMap.put("appId", (Long) row.get("APPLICATION_ID"));
    // ICON_THEME must not be null, since toString is called on it.
    responseJson.put("app_icon_theme", CustomThemeUtil.getComputedThemeColor(row.get("ICON_THEME").toString(), contextMap));
    responseJson.put("version", row.get("APP_VERSION_NAME"));
    Integer errorMsgType = (Integer)row.get("ERROR_MSG_TYPE");
    if(errorMsgType != null){
      responseJson.put("error_msg_type", errorMsgType);
      responseJson.put("error_msg", DataModelConstants.CODESIGN_ERROR_ENUM.getErrorMsg(errorMsgType));
    }

    Long curCreatorVersion = (Long) row.get("CREATOR_VERSION_ID");
    HashMap verMap =
        AppCreatorUtil.getCreatorVersion((Integer) row.get("SIGNEDAPP_PLATFORM"));
    Long latestVersion = (Long) verMap.get("versionId");
    // update_allowed is true only when the latest creator version is strictly newer. For example,
    // latest 12 against current 10 gives true, and 10 against 10 gives false. A null current
    // version throws here.
    int compareL = latestVersion.compareTo(curCreatorVersion);
    if (compareL > 0) {
      responseJson.put("update_allowed", true);
    } else {
      responseJson.put("update_allowed", false);
    }

    // Only inactive (status 1) Android records report their package name as the previous one.
    if (signedAppStatus == 1
        && platform == 2) {
      responseJson.put("previous_package_name",
          row.get("PACKAGE_NAME"));
    }

    responseJson.put("apptics_status", AppticsUtil.checkPlatformStatus(signedAppId));

    return responseJson;
  }

  /**
   * Lists the id and version of every record for this app, type and platform whose code-sign
   * status is in the given list. Rows come in the order the read persistence returns them, since
   * no sort is set.
   */
  private static JSONArray getVersionHistory(Long appId, int csApptype, int platform) throws DataAccessException {
    JSONArray ar = new JSONArray();
    SelectQuery selQuery = new SelectQueryImpl(new Table("Signed_Apps"));
    selQuery.addSelectColumn(new Column("Signed_Apps", "*"));
    Criteria cri = ZCCriteria.get(
        new Column("Signed_Apps", "CODESIGN_STATUS"),
        new Integer[] {Integer.valueOf(2),
            Integer.valueOf(5),
            Integer.valueOf(6), Integer.valueOf(7),
            Integer.valueOf(8)},
        8);
    cri = cri
        .and(ZCCriteria.get(
            new Column("Signed_Apps",
                "APPLICATION_ID"),
            appId, 0));
    cri = cri
        .and(ZCCriteria.get(
            new Column("Signed_Apps", "SIGNEDAPP_TYPE"),
            Integer.valueOf(csApptype), 0));

    cri = cri.and(ZCCriteria.get(
        new Column("Signed_Apps", "SIGNEDAPP_PLATFORM"),
        Integer.valueOf(platform), 0));
    selQuery.setCriteria(cri);
    DataObject dob = AppCreatorUtil.getReadPersistence().get(selQuery);
    Iterator<Row> itr = dob.getRows("Signed_Apps");
    while (itr.hasNext()) {
      Row row = itr.next();
      JSONObject jObj = new JSONObject();
      jObj.put("signed_app_id", row.get("SIGNEDAPP_ID") + "");
      jObj.put("version", row.get("APP_VERSION_NAME"));
      ar.put(jObj);
    }
    return ar;
  }

}
