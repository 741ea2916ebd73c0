/*
 * Builds, signs, distributes and tracks mobile builds of an application, keeping state in
 * Signed_Apps, its file tables (Code_Sign_Files, Signed_App_File_Mapping, Keystore_Files,
 * Provisioning_Profiles), Sdk_App and Signed_App_Clients. Request entry points turn multipart
 * uploads into a label-to-stream map. The initiate methods then verify the certificate or
 * keystore, write request parts into a per-call temp directory, insert a Signed_Apps row with
 * CODESIGN_STATUS 1 and pass a task map to IOSCodeSign or AndroidCodeSign. The update methods take
 * a status map and store files, links and errors against that row. Lookup, count, mail, push, MDM
 * and portal helpers read and write the same tables.
 */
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
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import java.nio.file.Files;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import org.apache.commons.io.FileUtils;
import com.zoho.creator.codesign.AndroidCodeSign;
import com.zoho.creator.codesign.IOSCodeSign;
import com.zoho.creator.codesign.bean.CodeSignBean;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.integration.apptics.action.AppticsApplication;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipOutputStream;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.iam.IAMProxy;
import com.zoho.creator.filestorage.ImageStorage;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import javax.imageio.ImageIO;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import com.zoho.creator.file.CreatorFileAPI;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.authorization.user.CreatorUser;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import com.adventnet.iam.ClientPortalAPI;
import com.adventnet.iam.User;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.metaobject.ZCAppResource;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.ResourceBundle;
import com.adventnet.appcreator.util.ViewUtil;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import javax.servlet.http.HttpServletResponse;

/**
 * Code-signing, push notification and distribution helpers for mobile apps,
 * plus signed-app lookups.
 */
public class MobileAppsUtil {
  /**
   * Single class-wide logger; much routine progress in this class is logged at SEVERE, so log
   * level alone does not mark a failure.
   */
  private static Logger out = Logger.getLogger(MobileAppsUtil.class.getName());



  /**
   * Same prefix as the literal "zc" that setiOSJsonContentPart,
   * setAndroidCodeSignPropJsonContentPart and generateClient put at the start of redirect URLs;
   * those builders write the literal directly rather than reading this constant.
   */
  public static final String REDIRECT_URI_PREFIX = "zc";


  /**
   * Helper used only by addPortalClientAdminDetails to test whether the logged-in user is an app
   * maintainer with APP_ADMIN or DEVELOPER permission.
   */
  private static AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
  /**
   * Supplies the IAM org type that every addPortalAdminUser and deletePortalAdminUser call below
   * passes as its first argument.
   */
  private static final ServiceConfigSupplier SERVICE_CONFIG_SUPPLIER =
      ServiceConfigSupplier.getInstance();

  /**
   * Entry point for iOS signing from a multipart request: it loads the application by link name,
   * copies each upload into memory under a renamed label, then hands the map to
   * initiateiOSCodeSign. Any exception, including a missing application, is logged and an empty
   * JSON object is returned, so callers cannot tell a failure from a result that has no keys.
   */
  public static JSONObject iOSCodeSign(HttpServletRequest request, String sharedBy,
      String appLinkName, String sharedByDispName, IOSCodeSignBean codeSignBean) {
    JSONObject resultJson = new JSONObject();
    try {
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCApplication app = (ZCApplication) mmb.getApplication(appLinkName);
      // Keys are the renamed labels; if two uploads share a label, the later one replaces the
      // earlier stream.
      HashMap<String, InputStream> fileMap = new HashMap<String, InputStream>();
      // With no multipart attribute the map stays empty; the later read of the certFile entry then
      // throws, and the catch below turns that into an empty result.
      if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
        List<UploadedFileItem> filesList =
            (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
        Iterator fileListItr = filesList.iterator();
        while (fileListItr.hasNext()) {
          UploadedFileItem fileItem = (UploadedFileItem) fileListItr.next();
          File uploadedFile = fileItem.getUploadedFile();
          String labelName = fileItem.getFieldName();
          // field names carry the label between square brackets
          labelName = labelName.substring(labelName.indexOf('[') + 1, labelName.indexOf(']'));
          // The renamed keys must match what later steps read: certFile and mobileprovisionFile in
          // setiOSCodeSignFileParts, appIcon in setIconZipContentPart and apnFile in the update
          // methods.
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
          
          // The whole upload is read into a byte array, so each map entry is backed by memory and
          // does not depend on the upload file staying on disk.
          InputStream inputStream = new ByteArrayInputStream(FileUtils.readFileToByteArray(uploadedFile));
          fileMap.put(labelName, inputStream);
        }
      }
      // All verification, file writing and scheduling happens in initiateiOSCodeSign; this method
      // only shapes the upload map.
      resultJson = initiateiOSCodeSign(app, fileMap, sharedBy, sharedByDispName, request,
          codeSignBean);
    } catch (Exception e) {
      out.log(Level.SEVERE, e.getMessage(), e);
    }
    return resultJson;
  }

  /**
   * Android counterpart of iOSCodeSign. Besides renaming labels, it records each upload's original
   * file name on the bean for the two keystores and two Firebase files, because later steps use
   * those names as temp file names and as Code_Sign_Files names.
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
          // Takes the text between the first '[' and the first ']', so a field named
          // files[app_icon] yields app_icon; a name with no brackets makes substring throw, and
          // the catch returns an empty result.
          labelName = labelName.substring(labelName.indexOf('[') + 1, labelName.indexOf(']'));
          String fileName = fileItem.getFileName();
          if (labelName.contentEquals("app_sign_keystore_file")) {
            labelName = "appSignKeystoreFile";
            // The raw upload name is stored before the replaceAll below;
            // setAndroidCodeSignFileParts builds the temp file path from it and checks that the
            // canonical path stays inside the temp directory.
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
          
          // Buffered into memory for the same reason as in iOSCodeSign: the map is read more than
          // once during signing.
          InputStream inputStream = new ByteArrayInputStream(FileUtils.readFileToByteArray(uploadedFile));
          fileMap.put(labelName, inputStream);
        }
      }
      resultJson = initiateAndroidCodeSign(app, fileMap, paramJson, sharedBy, sharedByDisp, request,
          codeSignBean);
    } catch (Exception e) {
      out.log(Level.SEVERE, " exception message : " + e.getMessage(), e);
    }
    // Logs the result at SEVERE on every call, successful or not.
    out.log(Level.SEVERE, "resultJson ::: {0}", new Object[] {resultJson});
    return resultJson;
  }

  /**
   * Converts an already built Android AAB into an APK, re-signed with an uploaded app-signing
   * keystore. Only the keystore upload is named; every upload lands in the map under its bracket
   * label, but generateApkFromAAB reads only appSignKeystoreFile. The JSON returned is the active
   * Android signed app of csAppType, with error_msg_type added when the conversion reports an
   * error.
   */
  public static JSONObject generateApk(HttpServletRequest request, String sharedBy,
      String appLinkName, int csAppType, String sharedByDisp, JSONObject paramJson) {
    JSONObject resultJson = new JSONObject();
    try {
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCApplication app = (ZCApplication) mmb.getApplication(appLinkName);
      HashMap<String, InputStream> fileMap = new HashMap<String, InputStream>();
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
            // If several fields carry this label, the last one's original file name wins; it
            // becomes the temp file name in generateApkFromAAB.
            keystoreName = fileName;
          }
          fileName = fileName.replaceAll("[^a-zA-Z0-9\\._]+", "_");
          
          // Unlike the signing entry points, this keeps an open FileInputStream on the upload;
          // generateApkFromAAB reads it once and swaps in a byte-backed stream under the same key.
          InputStream inputStream = new FileInputStream(uploadedFile);
          fileMap.put(labelName, inputStream);
        }
      }
      // paramJson must hold appSignKeystoreAliasName, appSignKeystorePassword and
      // appSignKeyPassword; a missing key throws a JSONException here, and the catch returns an
      // empty result.
      int errorMsgType = generateApkFromAAB(app, csAppType, fileMap,
          keystoreName, paramJson.getString("appSignKeystoreAliasName"),
          paramJson.getString("appSignKeystorePassword"),
          paramJson.getString("appSignKeyPassword"), sharedByDisp, request);
      // The result is read back after the attempt, so it reflects whatever status
      // generateApkFromAAB or its update calls left on the active row.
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
   * Adds an APNs certificate to an existing signed iOS app. It collects uploads, relabels apn_file
   * to apnFile and delegates to the map-based enablePushNotification overload, which verifies the
   * certificate and stores it. The response then reports the stored APNs file name and a push
   * status of 0 or 1, plus errorMsgType when the overload returns non-zero.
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
      
      // Service name and certificate password are set first; the overload adds the certFile part
      // and posts these fields for verification.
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
      
      // The returned code is 0 on success, or 6, 4, 15 or 2 according to the checks in the
      // overload.
      int errorMsgType = enablePushNotification(fileMap, fields, httpResp, signedAppId, apnPwd, csAppType, sharedByDisp, null);
      // Push status is read back from the stored type-3 file rather than from errorMsgType, so an
      // app that already had an APNs file still reports 0 when this upload fails.
      JSONObject apnsObject = getP12ApnsJson(signedAppId);
      if (apnsObject.has("certName")) {
        resultJson.put("apns_file_name", apnsObject.get("certName"));
        resultJson.put("push_notification_status", 0);
      } else {
        resultJson.put("apns_file_name", "");
        resultJson.put("push_notification_status", 1);
      }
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

  /**
   * Replaces the Firebase service account file of an active Android signed app. Labels are kept
   * exactly as sent, so the upload must use the firebase_service_account_file label. The bytes go
   * to PushNotificationUtil under the app's package name, and an app property is then set to
   * "false". Any failure, including a missing file, yields status failure.
   */
  public static JSONObject uploadFirebaseServiceAccountFile(HttpServletRequest request, Long signedAppId, int csAppType) {
    out.log(Level.SEVERE,"Upload Firebase Service Account File");
    JSONObject resultJson = new JSONObject();
    try {
      HashMap<String, InputStream> fileMap = new HashMap<String, InputStream>();
      // Both values come from the active-row lookup; for an inactive or unknown id they are null,
      // Long.parseLong below throws, and the method reports failure.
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
          labelName = labelName.substring(labelName.indexOf('[') + 1, labelName.indexOf(']'));
          InputStream inputStream = new FileInputStream(uploadedFile);
          fileMap.put(labelName, inputStream);
        }
      }
      InputStream fcmJsonStream = fileMap.get("firebase_service_account_file");
      byte[] fcmJsonByteArray = IOUtils.toByteArray(fcmJsonStream);
      
      PushNotificationUtil.updateServiceAccountFile(ByteBuffer.wrap(fcmJsonByteArray), packageName);
      // Property 615 is used for app type 1 and 616 for any other type;
      // populateSignedAppsAndroidJson reports push status 2 only while this property is "true", so
      // writing "false" moves the app back to status 0.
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
   * Mails an install link for a signed app to a list of addresses. It resolves the application,
   * platform, sender address and localized subject, then delegates to the full overload. A result
   * still equal to the single-space starting value means every mail was sent; otherwise the failed
   * addresses are HTML-encoded behind a prefix. Any exception gives a fixed failure text.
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
        // Example: if mail to a@x and b@y fails, the inner call returns " a@x, b@y" and this
        // yields the encoded form of "Mail not sent to: a@x, b@y".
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
   * Request-level wrapper that reads the signed app's type and platform from its row, then runs
   * the full MDM flow. Any exception leaves the "Failure" text.
   */
  public static String addUsersToMdm(HttpServletRequest request, String appLinkName, String sharedBy,
      String sharedByDisp, Long signedAppId, String userIdList) throws Exception {
    String returnMsg = "Failure";
    try {
      MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
      // getCSType and getSignedAppPlatform each return -1 for an unknown id, and that -1 is passed
      // on unchanged.
      int cSappType =getCSType(signedAppId); 
      int platform = getSignedAppPlatform(signedAppId);
      returnMsg = addUsersToMdm(request, appLinkName, cSappType, platform, sharedBy, sharedByDisp, signedAppId, userIdList);
    } catch (Exception e) {
      out.log(Level.SEVERE, e.getMessage(), e);
    }
    return returnMsg;
  }
  
  /**
   * Returns the snake_case JSON for one signed app: the iOS or Android populate method chosen by
   * SIGNEDAPP_PLATFORM. With isActive set, only a row whose SIGNEDAPP_STATUS is 0 qualifies. When
   * no row matches and the id belongs to an Android app, the package name of the matching status-1
   * row is reported. Errors are logged and whatever JSON was built so far is returned.
   */
  public static JSONObject getSignedJson(Long signedAppID, boolean isActive) {
    JSONObject returnJson = new JSONObject();
    try {
      // Starts as {status: 0}; a found row replaces the whole object, while the Android fallback
      // only adds previous_package_name to it.
      returnJson.put("status", 0);
      SelectQueryImpl selectQuery =
          new SelectQueryImpl(new Table("Signed_Apps"));
      selectQuery.addSelectColumn(new Column("Signed_Apps", "*"));
      Criteria criteria = ZCCriteria.get(
          new Column("Signed_Apps", "SIGNEDAPP_ID"),
          signedAppID, 0);
      // SIGNEDAPP_STATUS 0 is the value that the "only for the active one" filters in this class
      // select on.
      if(isActive){
        criteria = criteria.and(ZCCriteria.get(
            new Column("Signed_Apps", "SIGNEDAPP_STATUS"),
            Integer.valueOf(0), 0));
      }

      selectQuery.setCriteria(criteria);
      DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);

      if (result.containsTable("Signed_Apps")) {
        Row row = result.getFirstRow("Signed_Apps");
        // Platform 1 uses the iOS populate method and 2 the Android one; any other value leaves
        // the {status: 0} object.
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
          // The descending CREATION_DATE sort puts the newest row first for getFirstRow; the same
          // query object is reused with its criteria replaced.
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

  /**
   * Builds the shared snake_case fields for a signed app row, which populateSignedAppsIosJson and
   * populateSignedAppsAndroidJson then extend. It adds icon data with a computed theme colour, the
   * version, an error text when ERROR_MSG_TYPE is set, whether a newer creator version allows an
   * update, and the analytics platform status.
   */
  public static JSONObject populateSigningJson(Row row) throws Exception {
    JSONObject responseJson = new JSONObject();
    responseJson.put("cs_app_type", row.get("SIGNEDAPP_TYPE"));
    // These two columns are unboxed into int, so a row with either one null throws;
    // CODESIGN_STATUS stays boxed and may be null.
    int signedAppStatus = (Integer) row.get("SIGNEDAPP_STATUS");
    int platform = (Integer) row.get("SIGNEDAPP_PLATFORM");
    Integer status = (Integer) row.get("CODESIGN_STATUS");
    Long signedAppId = (Long) row.get("SIGNEDAPP_ID");
    responseJson.put("status", status);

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
    // ICON_THEME is converted with toString, so a null theme throws; the app id in contextMap is
    // what getComputedThemeColor receives.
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
    // Example: the latest creator version id for the platform is 12 and the row was built with 10,
    // so compareTo gives a positive value and update_allowed becomes true; equal ids give false.
    int compareL = latestVersion.compareTo(curCreatorVersion);
    if (compareL > 0) {
      responseJson.put("update_allowed", true);
    } else {
      responseJson.put("update_allowed", false);
    }

    // Inactive Android rows (SIGNEDAPP_STATUS 1) also carry their package name, so the settings
    // page can show the previous package.
    if (signedAppStatus == 1
        && platform == 2) {
      responseJson.put("previous_package_name",
          row.get("PACKAGE_NAME"));
    }

    responseJson.put("apptics_status", AppticsUtil.checkPlatformStatus(signedAppId));

    return responseJson;
  }

  /**
   * Lists id and version name of every signed app of the same application, type and platform whose
   * CODESIGN_STATUS is one of 2, 5, 6, 7 or 8. The list includes the row being displayed. No sort
   * is set, so the order is whatever the read persistence returns.
   */
  private static JSONArray getVersionHistory(Long appId, int csApptype, int platform) throws DataAccessException {
    JSONArray ar = new JSONArray();
    SelectQuery selQuery = new SelectQueryImpl(new Table("Signed_Apps"));
    selQuery.addSelectColumn(new Column("Signed_Apps", "*"));
    // CODESIGN_STATUS is matched against the five values 2, 5, 6, 7 and 8, the same set that
    // populateSignedAppsAndroidJson and deleteSignedApp test.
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

	/**
	 * Extends populateSigningJson for an iOS row. Only when CODESIGN_STATUS is 2 does it add
	 * certificate and profile names with expiries formatted in the application's time zone and
	 * date format, the bundle id, APNs status, version history and the MDM permission display.
	 * That display depends on whether MDM already holds APNs details for the application.
	 */
	public static JSONObject populateSignedAppsIosJson(Row row) throws Exception
	{
		JSONObject iOSJson = new JSONObject();
		AppCreatorUtil.getCreatorVersion(1);
		Long appID = (Long)row.get("APPLICATION_ID");
		String timeZone = AppScriptUtil.getAppTimeZone(appID);
		String dateFormat = AppCreatorUtil.getDateFormat(appID);
		Integer status = (Integer)row.get("CODESIGN_STATUS");
		Long signedAppId = (Long)row.get("SIGNEDAPP_ID");
			
		iOSJson = MobileAppsUtil.populateSigningJson(row);
		// status is unboxed here, so a null CODESIGN_STATUS throws before any detail is added.
		if(status.intValue()==2)
		{
			JSONObject p12Obj = getP12CertificateJson(signedAppId);
			JSONObject profileObj = getProvisioningProfileJson(signedAppId);
			JSONObject apnsObject = getP12ApnsJson(signedAppId);
			if(p12Obj!=null)			
			{
				iOSJson.put("certificate",p12Obj.get("certName"));
				Date certExp = (Date)p12Obj.get("certExpiry");
				// A new formatter per call, since SimpleDateFormat keeps mutable state; the
				// pattern is the app's date format followed by " HH:mm:ss", in the app's time
				// zone.
				SimpleDateFormat formatter = new SimpleDateFormat(dateFormat+" HH:mm:ss");
				formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
				String certExpDate = formatter.format(certExp.getTime());
				iOSJson.put("certificate_expiry",certExpDate);
			}
			if(profileObj!=null)
			{
				iOSJson.put("profile",profileObj.get("profileName"));
				Date profExp = (Date)profileObj.get("profileExpiry");
				SimpleDateFormat formatter = new SimpleDateFormat(dateFormat+" HH:mm:ss");
				formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
				String profExpDate = formatter.format(profExp.getTime());
				iOSJson.put("profile_expiry",profExpDate);
				iOSJson.put("bundle_id",profileObj.get("bundleId"));
			}
			// 0 means a type-3 APNs file is mapped to this signed app and 1 means none is, the
			// same legend noted in populateSignedIosJson.
			if(apnsObject.has("certName"))
			{
				iOSJson.put("apns_file_name",apnsObject.get("certName"));
				iOSJson.put("push_notification_status",0);
			}
			else
			{
				iOSJson.put("apns_file_name","");
				iOSJson.put("push_notification_status",1);
			}
			
			iOSJson.put("version", row.get("APP_VERSION_NAME"));
			iOSJson.put("version_history", getVersionHistory((Long)row.get("APPLICATION_ID"), (int)row.get("SIGNEDAPP_TYPE"), (int)row.get("SIGNEDAPP_PLATFORM")));
			
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appID);
			// A non-null APNs detail object from MDM switches the display selection passed to
			// getmdmPermissionDisplay; its content is not inspected.
			JSONObject apnsDetails = MDMUtil.getApnsDetails(MDMUtil.getOrgAccessTokenForMdmConnection(), app);
			boolean isApnsUploaded = false;
			if(apnsDetails != null)
			{
				isApnsUploaded = true;
			}
			JSONObject mdmPermissionDisplay = MDMUtil.getmdmPermissionDisplay(isApnsUploaded);
			iOSJson.put("mdm_permission_display", mdmPermissionDisplay.get("mdmPermissionDisplayiOS"));
		}
		Integer errorMsgType = (Integer)row.get("ERROR_MSG_TYPE");
		if(errorMsgType != null)
		{
			iOSJson.put("error_msg", DataModelConstants.CODESIGN_ERROR_ENUM.getErrorMsg(errorMsgType));
		}
		return iOSJson;
	}
	/**
	 * Extends populateSigningJson for an Android row. For CODESIGN_STATUS 2, 5, 6, 7 or 8 it adds
	 * the app-signing keystore (file type 4), the upload keystore (type 6), version history and
	 * Firebase push status. The package name is always included.
	 */
	public static JSONObject populateSignedAppsAndroidJson(Row row)throws Exception
	{
		JSONObject androidJson = new JSONObject();
		AppCreatorUtil.getCreatorVersion(2);
	
		Integer status = (Integer)row.get("CODESIGN_STATUS");
		Long signedAppId = (Long)row.get("SIGNEDAPP_ID");
		
		androidJson = MobileAppsUtil.populateSigningJson(row);
		
		androidJson.put("package_name", row.get("PACKAGE_NAME"));
		if((status.intValue()==2) || (status.intValue()==7) || (status.intValue()==8) || (status.intValue()==5) || (status.intValue()==6))
		{
			JSONObject keystoreObj = getKeystoreFileJson(signedAppId, 4);
			JSONObject uploadKeystoreObj = getKeystoreFileJson(signedAppId, 6);
			JSONObject apnsObject = getFirebaseJson(signedAppId);
			// getKeystoreFileJson returns an empty object when nothing is mapped, so the length
			// test, not the null test, decides whether keystore fields appear.
			if ((keystoreObj != null) && (keystoreObj.length() > 0 ))
			{
				androidJson.put("keystore",keystoreObj.get("keystoreName"));
				androidJson.put("alias_name",keystoreObj.get("aliasName"));
			}
			if ((uploadKeystoreObj != null) && (uploadKeystoreObj.length() > 0))
			{
				androidJson.put("upload_keystore",uploadKeystoreObj.get("keystoreName"));
				androidJson.put("upload_keystore_aliasName",uploadKeystoreObj.get("aliasName"));
			}
			androidJson.put("version", row.get("APP_VERSION_NAME"));
			androidJson.put("version_history", getVersionHistory((Long)row.get("APPLICATION_ID"), (int)row.get("SIGNEDAPP_TYPE"), (int)row.get("SIGNEDAPP_PLATFORM")));
			if(apnsObject.has("fileName"))
			{
				androidJson.put("firebase_file_name",apnsObject.get("fileName"));
				int csAppType = row.getInt("SIGNEDAPP_TYPE");
				String fcmMigrationProperty = ApplicationProperties.getAppProperty(null,row.getLong("APPLICATION_ID"),csAppType==1 ? 615 : 616);
				// Example: a mapped Firebase file with property 615 or 616 equal to "true" gives
				// status 2; a file with the property absent or any other value gives 0; no file
				// gives 1 in the branch below.
				androidJson.put("push_notification_status",(fcmMigrationProperty !=null && fcmMigrationProperty.equals("true")) ? 2 : 0);
			}
			else
			{
				androidJson.put("firebase_file_name","");
				androidJson.put("push_notification_status",1);
			}
			// Android always asks for the display with false, independent of any MDM APNs state.
			JSONObject mdmPermissionDisplay = MDMUtil.getmdmPermissionDisplay(false);
			androidJson.put("mdm_permission_display", mdmPermissionDisplay.get("mdmPermissionDisplayAndroid"));
		}
	
		Integer errorMsgType = (Integer)row.get("ERROR_MSG_TYPE");
		if(errorMsgType != null)
		{
			androidJson.put("error_msg", DataModelConstants.CODESIGN_ERROR_ENUM.getErrorMsg(errorMsgType));
		}

		return androidJson;
    }
	/**
	 * Returns one page of Signed_Apps rows for the listing screen. The rows are filtered by
	 * CODESIGN_STATUS against 0, active (0) or inactive (1) SIGNEDAPP_STATUS, the type or platform
	 * filter from getSignedAppsCriteria, an optional application and an optional text search. The
	 * read persistence is used.
	 */
	public static DataObject getSignedAppsListWithCriteria(int startIndex,int numOfRecords,String searchValue,int statusCri,boolean isActive,Long appId) throws Exception
	{
		SelectQuery selQuery = new SelectQueryImpl(new Table("Signed_Apps"));
		selQuery.addSelectColumn(new Column("Signed_Apps","*"));
		// Range(startIndex, numOfRecords) pages the result, for example startIndex 21 with 20
		// records for the second page of twenty; no sort column is set.
		selQuery.setRange(new Range(startIndex,numOfRecords));	
		Criteria cri = ZCCriteria.get(new Column("Signed_Apps", "CODESIGN_STATUS"), Integer.valueOf(0), 1);
		if(isActive) {
			cri = cri.and(ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_STATUS"), Integer.valueOf(0), 0));
		}
		else {
			cri = cri.and(ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_STATUS"), Integer.valueOf(1), 0));
		}
		cri = cri.and(getSignedAppsCriteria(statusCri));
		if(appId != null) {
			cri = cri.and(ZCCriteria.get(new Column("Signed_Apps", "APPLICATION_ID"), appId, 0));
		}
		if(searchValue != null && searchValue.length() > 0) {
			// The search value is tested against both the signed app name and the package name
			// with comparator code 12, and either one matching is enough.
			Criteria searchCri = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_NAME"), searchValue, 12).or(ZCCriteria.get(new Column("Signed_Apps","PACKAGE_NAME"), searchValue, 12));
			cri = cri.and(searchCri);
		}
		ZCAccountUsers zcaccountUsers=ZCAccountUsers.getInstance();
		// With no current user, or no account user mapped to that ZUID, no admin restriction is
		// added.
		Long currUserId=CreatorIAMUtil.getCurrentUser() != null ? zcaccountUsers.getUserIdFromZuid(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZuid())) : null;
		if(currUserId != null) {
			boolean isAdminOrSuperAdmin = zcaccountUsers.isSuperAdmin(currUserId) || zcaccountUsers.isAccountAdministrator(currUserId);
			// Users who are neither super admin nor account administrator but administer some app
			// see only rows of apps they administer, joined through Application_Admins and
			// WebApplication with the WebApplication STATUS compared against the DELETED value.
			if(!isAdminOrSuperAdmin && ApplicationAdminProcessorImpl.getInstance().isApplicationAdminForAnyApp(currUserId) )
			{
				selQuery.addJoin(new Join("Signed_Apps", "Application_Admins", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2 ));
				selQuery.addJoin(new Join("Application_Admins", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2 ));
				Criteria appAdminCrit = ZCCriteria.get(new Column("Application_Admins","USER_ID"),currUserId,0).and(ZCCriteria.get(new Column("WebApplication","STATUS"),DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),1));
				cri = cri.and(appAdminCrit);
			}
		}
		selQuery.setCriteria(cri);
		DataObject dob = AppCreatorUtil.getReadPersistence().get(selQuery);
		return dob;
	}
	/**
	 * Maps a list filter code to a criterion: 0 gives SIGNEDAPP_TYPE 1, 1 gives type 2, 2 gives
	 * SIGNEDAPP_PLATFORM 1 and 3 gives platform 2. Any other code returns null.
	 */
	public static Criteria getSignedAppsCriteria(int statusCri) {
		Criteria cri= null;
		switch(statusCri) {
		case 0:
			cri=ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_TYPE"), Integer.valueOf(1), 0);
			break;
		case 1:
			cri=ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_TYPE"), Integer.valueOf(2), 0);
			break;
		case 2:
			cri=ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_PLATFORM"), Integer.valueOf(1), 0);
			break;
		case 3:
			cri=ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_PLATFORM"), Integer.valueOf(2), 0);
			break;
		}

		return cri;
	}
	/**
	 * Counts active signed apps with the same CODESIGN_STATUS, search and application filters as
	 * getSignedAppsListWithCriteria. The admin restriction applies only when
	 * isAppAdminFilterRequired is true. The query runs on a raw connection from RelationalAPI. The
	 * method returns -1 on an exception and also when the data set has no row.
	 */
	public static int getSignedAppsCount(String searchValue,Long appId,boolean isAppAdminFilterRequired){
		Connection con = null;
		DataSet ds = null;
		try {
			RelationalAPI relapi = RelationalAPI.getInstance();
			con = relapi.getConnection();
			SelectQuery selQuery = new SelectQueryImpl(new Table("Signed_Apps"));
			Column countCol = new Column("Signed_Apps","SIGNEDAPP_ID").count();
			countCol.setColumnAlias("col_count");
			selQuery.addSelectColumn(countCol);
			Criteria cri = ZCCriteria.get(new Column("Signed_Apps", "CODESIGN_STATUS"), Integer.valueOf(0), 1);
			cri = cri.and(ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_STATUS"), Integer.valueOf(0), 0));
			if(searchValue != null && searchValue.length() > 0) {
				Criteria searchCri = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_NAME"), searchValue, 12).or(ZCCriteria.get(new Column("Signed_Apps","PACKAGE_NAME"), searchValue, 12));
				cri = cri.and(searchCri);
            }
			if(appId != null) {
				cri = cri.and(ZCCriteria.get(new Column("Signed_Apps", "APPLICATION_ID"), appId, 0));
            }
			if(isAppAdminFilterRequired) {
				ZCAccountUsers zcaccountUsers=ZCAccountUsers.getInstance();
				Long currUserId=CreatorIAMUtil.getCurrentUser() != null ? zcaccountUsers.getUserIdFromZuid(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZuid())) : null;
				if(currUserId != null) {
					boolean isAdminOrSuperAdmin = zcaccountUsers.isSuperAdmin(currUserId) || zcaccountUsers.isAccountAdministrator(currUserId);
					if(!isAdminOrSuperAdmin && ApplicationAdminProcessorImpl.getInstance().isApplicationAdminForAnyApp(currUserId) )
					{
						selQuery.addJoin(new Join("Signed_Apps", "Application_Admins", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2 ));
						selQuery.addJoin(new Join("Application_Admins", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2 ));
						Criteria appAdminCrit = ZCCriteria.get(new Column("Application_Admins","USER_ID"),currUserId,0).and(ZCCriteria.get(new Column("WebApplication","STATUS"),DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),1));
						cri = cri.and(appAdminCrit);
					}
				}
			}
			selQuery.setCriteria(cri);
			ds = (DataSet)relapi.executeQuery(selQuery, con);
			if (ds.next())
			{
				// The aliased COUNT column; a count with no matching rows is 0, not -1.
				return  (int)ds.getValue("col_count");
			}
		}
		catch(Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
			return -1;
		}
		finally {
			// The data set can only exist once a connection was opened, so both are closed under
			// the connection check; close failures are logged and not rethrown.
			if(con != null) {
				try {
					if(ds != null) {
						ds.close();
                    }
					con.close();
                }
				catch(Exception e) {
					out.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        }
		return -1;
    }
	/**
	 * Counts Sdk_App rows of an application whose PUSHNOTIFICATION_STATUS is true, using the same
	 * raw-connection pattern and -1 result on failure.
	 */
	public static int getSdkPNConfiguredAppsCount(Long appId){
		Connection con = null;
		DataSet ds = null;
		try {
			RelationalAPI relapi = RelationalAPI.getInstance();
			con = relapi.getConnection();
			SelectQuery selQuery = new SelectQueryImpl(new Table("Sdk_App"));
			Column countCol = new Column("Sdk_App","SDKAPP_ID").count();
			countCol.setColumnAlias("col_count");
			selQuery.addSelectColumn(countCol);
			selQuery.setCriteria(ZCCriteria.get(new Column("Sdk_App", "APPLICATION_ID"), appId, 0).and(ZCCriteria.get(new Column("Sdk_App", "PUSHNOTIFICATION_STATUS"), true, 0)));
			ds = (DataSet)relapi.executeQuery(selQuery, con);
			if (ds.next())
			{
				return  (int)ds.getValue("col_count");
			}
		}
		catch(Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
			return -1;
		}
		finally {
			if(con != null) {
				try {
					if(ds != null) {
						ds.close();
                    }
					con.close();
                }
				catch(Exception e) {
					out.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        }
		return -1;
    }
	
	/**
	 * Runs the iOS signing flow for one upload map. For app type 1 it first requires a stored
	 * OAuth client: IAM error code U108 gives error 17, missing client fields give error 1. It
	 * then writes the certificate and profile parts, verifies the certificate remotely and, on
	 * success, adds analytics config, version and configuration JSON, schedules signing and
	 * returns the app's signed JSON with codesign_status success. The temp directory is deleted
	 * when this method returns.
	 */
	public static JSONObject initiateiOSCodeSign(ZCApplication app, HashMap<String, InputStream> fileMap, String sharedBy, String sharedByDispName, HttpServletRequest request, IOSCodeSignBean codeSignBean) throws Exception {
		// Created per call with the prefix codesign; every file written below lives here, and the
		// finally removes it on both success and failure.
		File tmpDir = Files.createTempDirectory("codesign").toFile();
		try {
			ContentPart fields = new ContentPart();
			ContentPart codeSignFields = new ContentPart();
			JSONObject clientDetails = null;
			if(codeSignBean.getCsAppType() == 1) {
				clientDetails = MobileAppsUtil.getClientDetails(app.getApplicationId(), codeSignBean.getCsAppType());

				// Both exits return before any temp file or Signed_Apps row is written.
				if(clientDetails.has("exception") && clientDetails.has("code") && clientDetails.get("code").equals("U108")) {
					JSONObject resultJson = new JSONObject();
					resultJson.put("codesign_status", "failure");
					resultJson.put("error_msg_type", 17);
					return resultJson;
				} else if(!clientDetails.has("client_id") || !clientDetails.has("client_secret") || !clientDetails.has("redirect_url")) {
					JSONObject resultJson = new JSONObject();
					resultJson.put("codesign_status", "failure");
					resultJson.put("error_msg_type", 1);
					return resultJson;
				}
			}
			setiOSCodeSignFileParts(fileMap, fields, codeSignFields, tmpDir);
            
            // Verification sends only the certificate, its password and the service name; the
            // profile is not part of the request.
            JSONObject verificationResponse = iOSCertificateVerification(codeSignBean.getCertFilePwd(), fields);
			if(verificationResponse.has("codesign_status") && verificationResponse.getString("codesign_status").equals("success"))
			{
				// The bundle id reported by verification is saved on the bean before the analytics
				// and scheduling steps, which receive the bean.
				codeSignBean.setBundleId(verificationResponse.getString("bundleID"));
				fetchAndSetAppticsConfigFilePart(app, codeSignBean, fileMap, codeSignFields, tmpDir);
                
                // Computes the next version from the newest earlier row of this app, type and
                // platform, starting at 1.0.0 and code 1 when there is none.
                JSONObject versionObj = getLatestMobileAppVersion(app.getApplicationId(), codeSignBean.getCsAppType(), 1);
				setiOSJsonContentPart(app, codeSignBean, clientDetails, sharedByDispName, codeSignFields, versionObj);
                
				scheduleIosSigning(app, codeSignBean, fileMap, sharedBy, sharedByDispName, request, codeSignFields, verificationResponse,versionObj,tmpDir);

				// Accounts where SpaceUtil.isC6Account is true read the active row by id; others
				// use the lookup by application, type and platform, which returns camelCase keys.
				JSONObject resultJson = SpaceUtil.isC6Account() ? getSignedJson(getActiveSignedAppId(app.getApplicationId(), codeSignBean.getCsAppType(), 1),true) : getSignedJson(app.getApplicationId(), codeSignBean.getCsAppType(), 1);
				resultJson.put("codesign_status", "success");
				return resultJson;
			}
			else
			{
				// On failure only the status and the verifier's error_msg_type are returned.
				return new JSONObject().put("codesign_status", "failure").put("error_msg_type", verificationResponse.get("error_msg_type"));	
			}
		} finally {
			FileUtils.deleteDirectory(tmpDir);
		}		
	}

	/**
	 * Selects the packaged mobile app id for an application and authentication type; an empty data
	 * object means none exists yet.
	 */
	public static DataObject getPackagedMobileAppDataObj(Long applicationId, int userType) throws Exception {
		SelectQuery packagedMobileApp = new SelectQueryImpl(new Table("Packaged_Mobile_Single_Application"));
		packagedMobileApp.addSelectColumn(new Column("Packaged_Mobile_Single_Application", "PACKAGED_MOBILE_APP_ID"));
		Criteria mobileAppCri = ZCCriteria.get(Column.getColumn("Packaged_Mobile_Single_Application", "CREATOR_APPLICATION_ID"), applicationId, 0);
		mobileAppCri = mobileAppCri.and(ZCCriteria.get(Column.getColumn("Packaged_Mobile_Single_Application", "AUTHENTICATION_TYPE"), userType, 0));
		packagedMobileApp.setCriteria(mobileAppCri);
		return AppCreatorUtil.getPersistence().get(packagedMobileApp);
	}

	/**
	 * Returns the packaged mobile app id for the application and type, creating a
	 * Packaged_Mobile_Application parent and a Packaged_Mobile_Single_Application child when none
	 * exists. The child takes the parent id the data object reports, and both rows are written in
	 * one update. An existing entry is returned unchanged, so repeated calls do not duplicate
	 * rows.
	 */
	public static Long createPackagedMobileApp(Long applicationId, int userType) throws Exception {
		DataObject packagedMobileObj = getPackagedMobileAppDataObj(applicationId, userType);
		if(packagedMobileObj.isEmpty()) {
			Row mobileAppRow = new Row("Packaged_Mobile_Application");
			mobileAppRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
			mobileAppRow.set("APP_TYPE", 1);
			packagedMobileObj.addRow(mobileAppRow);
			
			Row mobileSingleAppRow = new Row("Packaged_Mobile_Single_Application");
			mobileSingleAppRow.set("PACKAGED_MOBILE_APP_ID", packagedMobileObj.getFirstValue("Packaged_Mobile_Application", "PACKAGED_MOBILE_APP_ID"));
			mobileSingleAppRow.set("CREATOR_APPLICATION_ID", applicationId);
			mobileSingleAppRow.set("AUTHENTICATION_TYPE", userType);
			packagedMobileObj.addRow(mobileSingleAppRow);

			AppCreatorUtil.getPersistence().update(packagedMobileObj);
		}
		return (Long)packagedMobileObj.getFirstValue("Packaged_Mobile_Single_Application", "PACKAGED_MOBILE_APP_ID");
	}

    /**
     * Adds the analytics configuration file to the signing request, but only when the system
     * service is enabled and the bean asks for mobile app tracking. It registers the packaged app,
     * downloads the config, writes it into the temp directory as apptics-config.plist for iOS
     * beans or apptics-config.json otherwise, and attaches it as appticsConfigFile. The bytes are
     * also put into fileMap under the same key.
     */
    public static void fetchAndSetAppticsConfigFilePart(ZCApplication app, CodeSignBean codeSignBean, HashMap<String, InputStream> fileMap, ContentPart codeSignFields, File tmpDir) throws Exception {
        if (SystemIntegrationUtil.isSystemServiceEnabled(Connections.SystemService.APPTICS) && codeSignBean.getIsMobileAppTrackingEnabled() != null && codeSignBean.getIsMobileAppTrackingEnabled()) {
            // The cs app type is passed as the authentication type, so each app type gets its own
            // packaged mobile app entry.
            codeSignBean.setPackagedMobileAppId(createPackagedMobileApp(app.getApplicationId(), codeSignBean.getCsAppType()));
            AppticsApplication appticsApp = AppticsUtil.executePrePlatformRegistration(app, codeSignBean);
            try (InputStream configStream = appticsApp.downloadConfigOfAnApplication();
                 ByteArrayOutputStream configBaos = new ByteArrayOutputStream();) {
                IOUtils.copy(configStream, configBaos);
                byte[] configBytes = configBaos.toByteArray();
                // An empty download leaves out the file part, but the map below still receives an
                // empty stream.
                if (configBaos.size() > 0) {
                    File tmpFile = new File(tmpDir + File.separator + (codeSignBean instanceof IOSCodeSignBean ? "apptics-config.plist" : "apptics-config.json"));
                    // The canonical path of the temp file must start with the temp directory's
                    // canonical path, otherwise a bare Exception ends the flow.
                    if (!tmpFile.getCanonicalPath().startsWith(tmpDir.getCanonicalPath())) {
                        out.log(Level.SEVERE, "File Path error");
                        throw new Exception();
                    }
                    try (OutputStream outputStream = new FileOutputStream(tmpFile);) {
                        configBaos.writeTo(outputStream);
                        outputStream.flush();
                    }
                    codeSignFields.setFilePart("appticsConfigFile", tmpFile);
                }
                // Closing a ByteArrayInputStream has no effect, so the stream left in fileMap can
                // still be read after this block.
                try (InputStream configStreamForMap = new ByteArrayInputStream(configBytes);) {
                    fileMap.put("appticsConfigFile", configStreamForMap);
                }
            }
        }
    }

    /**
     * Copies the certificate and provisioning profile from fileMap into memory and writes them as
     * certFile.p12 and mobileprovisionFile.mobileprovision in the temp directory. Each file is
     * attached to both the verification fields and the code-sign fields. Each map entry is then
     * replaced with a fresh byte stream, so later readers such as updateiOSSignedAppDetails start
     * at the beginning.
     */
    public static void setiOSCodeSignFileParts(HashMap<String, InputStream> fileMap, ContentPart fields, ContentPart codeSignFields, File tmpDir) throws Exception {//No I18N
        try (ByteArrayOutputStream p12Baos = new ByteArrayOutputStream(); ByteArrayOutputStream profileBaos = new ByteArrayOutputStream();) {
            String p12LabelName = "certFile";//No I18N
            InputStream p12Stream = fileMap.get(p12LabelName);
            // Both labels must be in the map; a missing one passes null to the copy, which throws
            // up to initiateiOSCodeSign.
            IOUtils.copy(p12Stream, p12Baos);
            byte[] p12Bytes = p12Baos.toByteArray();
            // An empty upload adds no file part, but the map entry is still replaced with an empty
            // stream.
            if (p12Baos.size() > 0) {
                File tmpFile = new File(tmpDir + File.separator + p12LabelName + ".p12");//No I18N
                OutputStream outputStream = new FileOutputStream(tmpFile);
                p12Baos.writeTo(outputStream);
                outputStream.flush();
                outputStream.close();
                fields.setFilePart(p12LabelName, tmpFile);
                codeSignFields.setFilePart(p12LabelName, tmpFile);
            }
            p12Stream = new ByteArrayInputStream(p12Bytes);
            fileMap.put(p12LabelName, p12Stream);
            // As with any ByteArrayInputStream, close has no effect, so the stream put in the map
            // stays readable.
            p12Stream.close();

            String labelName = "mobileprovisionFile";//No I18N
            InputStream provisioningProfile = fileMap.get(labelName);
            IOUtils.copy(provisioningProfile, profileBaos);
            byte[] profileBytes = profileBaos.toByteArray();
            if (profileBaos.size() > 0) {
                File tmpFile = new File(tmpDir + File.separator + labelName + ".mobileprovision");//No I18N
                OutputStream outputStream = new FileOutputStream(tmpFile);
                profileBaos.writeTo(outputStream);
                outputStream.flush();
                outputStream.close();
                fields.setFilePart(labelName, tmpFile);
                codeSignFields.setFilePart(labelName, tmpFile);
            }
            provisioningProfile = new ByteArrayInputStream(profileBytes);
            fileMap.put(labelName, provisioningProfile);
            provisioningProfile.close();
        }
    }

    /**
     * Adds the service name and certificate password to the prepared fields and passes them to
     * IOSCodeSign.executeVerification as a one-element list holding a map with the key fields. The
     * caller reads codesign_status, bundleID and error_msg_type from the returned JSON.
     */
    public static JSONObject iOSCertificateVerification(String certFilePwd, ContentPart fields) throws Exception {
        fields.setStringPart("serviceName", "ZohoCreator");//No I18N
        fields.setStringPart("certPwd", certFilePwd);//No I18N

        HashMap<String, Object> taskMap = new HashMap<>();
        taskMap.put("fields", fields);//No I8N
        List defTaskInputList = new ArrayList<>();
        defTaskInputList.add(taskMap);//No I8N

        return IOSCodeSign.executeVerification(defTaskInputList);
    }

    /**
     * Builds the iosCSJson plain-text part: version name and code, display name, certificate
     * password, portal flag and client credentials. For app type 2 the caller's clientDetails is
     * replaced by a portal client created from the portal's IAM id and URL. Type 1 uses the stored
     * client the caller already checked.
     */
    public static void setiOSJsonContentPart(ZCApplication app, IOSCodeSignBean codeSignBean, JSONObject clientDetails, String sharedByDispName, ContentPart codeSignFields, JSONObject versionObj) throws Exception {
        JSONObject iosCSJson = new JSONObject();
        iosCSJson.put("app_version", versionObj.get("versionName"));//No I18N
        iosCSJson.put("build_version", versionObj.get("versionCode"));//No I18N
        iosCSJson.put("userappname", app.getApplicationName());//No I18N
        iosCSJson.put("certPwd", codeSignBean.getCertFilePwd());//No I18N
        iosCSJson.put("is_portal", "false");//No I18N
        out.log(Level.INFO, "Code signing ios app.");
        if (codeSignBean.getCsAppType() == 2) {
            iosCSJson.put("is_portal", "true");//No I18N
            String sharedByDisp = sharedByDispName;
            JSONObject portalDetails = ClientPortalUtil.getPortalInfo(sharedByDisp, app.getApplicationLinkName());
            String zaid = portalDetails.get("IAMPortalId").toString();
            String domain = portalDetails.get("portalUrl").toString();
            String applinkName = app.getApplicationLinkName();

            sharedByDisp = sharedByDisp.replace("_", "").replace("-", "");
            applinkName = applinkName.replace("_", "").replace("-", "");
            String redirectUrl = "zc" + sharedByDisp + "." + applinkName + ".portal://";//No I18N

            clientDetails = getClientDetails(app.getApplicationId(), codeSignBean.getCsAppType(), app.getApplicationName(), zaid, domain, redirectUrl);
            // client_info is a string of the form ["clientID":"<id>","clientSecret":"<secret>"],
            // built by concatenation rather than by a JSON library.
            iosCSJson.put("client_info", "[\"clientID\":\"" + clientDetails.getString("client_id") + "\"," + "\"clientSecret\":\"" + clientDetails.getString("client_secret") + "\"]");//No I18N
        } else if (codeSignBean.getCsAppType() == 1) {
            iosCSJson.put("client_info", "[\"clientID\":\"" + clientDetails.getString("client_id") + "\"," + "\"clientSecret\":\"" + clientDetails.getString("client_secret") + "\"]");//No I18N
        }

        codeSignFields.setStringPart("iosCSJson", iosCSJson.toString(), HttpClientFactory.ContentType.PLAINTEXT, "UTF-8");//No I18N
    }

    /**
     * Writes the rest of the iOS request and schedules it. In order, it adds the service name, the
     * generated ZCAppInfo.plist, the icon zip (which also fills the icon columns), the permission
     * message zip, then inserts the Signed_Apps row with CODESIGN_STATUS 1. Next it encrypts the
     * new id, adds the callback URL and hands a task map to IOSCodeSign.execute. If encryption
     * fails, the row is marked with error 2 and nothing is scheduled.
     */
    @SuppressWarnings("unchecked")
    public static void scheduleIosSigning(ZCApplication app, IOSCodeSignBean codeSignBean, HashMap<String, InputStream> fileMap, String sharedBy, String sharedByDispName,
                                          HttpServletRequest request, ContentPart codeSignFields, JSONObject verificationResponse, JSONObject versionObj, File tmpDir) throws Exception {
        codeSignFields.setStringPart("serviceName", "ZohoCreator");//No I18N
        File plistFile = createPList(app, sharedByDispName, tmpDir, codeSignBean.getCsAppType(), request);//No i18N
        // The plist carries the domain, owner, app names and URL scheme that createPList reads for
        // the app type.
        codeSignFields.setFilePart("configFile", plistFile);//No i18N 

        HashMap<String, Object> tableVal = new HashMap<String, Object>();
        // Must run before addSignedAppDetails, because it puts the app_icon_* values that the new
        // row stores.
        setIconZipContentPart(app, 1, fileMap, codeSignFields, tableVal, sharedBy, tmpDir);
        setAppPermissionsAssetsZipContentPart(app.getApplicationId(), 1, codeSignBean.getCsAppType(), codeSignFields, tmpDir);
        HashMap verMap = AppCreatorUtil.getCreatorVersion(1);
        // Checked before the insert, so a missing creator version leaves no Signed_Apps row
        // behind.
        if (verMap == null) {
            throw new Exception();
        }
        tableVal.put("appId", app.getApplicationId());//No I18N
        tableVal.put("signedAppType", codeSignBean.getCsAppType());//No I18N
        tableVal.put("signedAppPlatform", 1);//No I18N
        tableVal.put("signedAppStatus", 0);//No I18N
        tableVal.put("creatorVersionID", (Long) verMap.get("versionId"));//No I18N
        tableVal.put("appVersionName", versionObj.get("versionName"));//No I18N
        tableVal.put("appVersionCode", versionObj.get("versionCode"));//No I18N
        tableVal.put("codeSignStatus", 1);//No I18N
        tableVal.put("signedAppName", app.getApplicationName());//No I18N
        tableVal.put("isMobileAppTrackingEnabled", (codeSignBean.getIsMobileAppTrackingEnabled() == null ? Boolean.FALSE : codeSignBean.getIsMobileAppTrackingEnabled()));//No I18N
        // The returned id is the key that the encrypted ID, the task map and every later status
        // update refer to.
        Long signedAppId = addSignedAppDetails(tableVal);

        String encryptedID = "";
        try {
            encryptedID = getEncryptedValue(signedAppId.toString());
            codeSignFields.setStringPart("encryptedID", encryptedID);//No I18N
        } catch (Exception e) {
            // markCodesignStatusError sets CODESIGN_STATUS 4 with ERROR_MSG_TYPE 2 on the row just
            // created, so it does not stay at status 1.
            markCodesignStatusError(signedAppId, 2);
            out.log(Level.SEVERE, e.getMessage(), e);
            out.log(Level.SEVERE, "Error in Getting Encrypted Value");
            return;
        }

        // The callback is the request scheme plus the rebranded server name and
        // /userhome/<owner>/getCodeSignFile, with no port.
        String callbackUrl = getCallbackURL(request, sharedByDispName);
        codeSignFields.setStringPart("callbackUrl", callbackUrl);//No I18N

        HashMap<String, Object> taskMap = new HashMap<String, Object>();
        List defTaskInputList = new ArrayList();

        taskMap.put("verificationResponse", verificationResponse);//No I18N
        taskMap.put("codeSignFields", codeSignFields);//No I18N
        taskMap.put("fileMap", fileMap);//No I18N
        taskMap.put("sharedByDisp", sharedByDispName);//No I18N
        taskMap.put("appDisplayName", app.getApplicationName());//No I18N
        taskMap.put("signedAppId", signedAppId);//No I18N
        taskMap.put("fileDir", tmpDir);//No I18N
        taskMap.put("apnPwd", codeSignBean.getApnPwd());//No I18N

        // Request details are copied as plain values because the request object itself is not
        // placed in the task map.
        taskMap.put("scheme", request.getScheme());//No I18N
        taskMap.put("servername", request.getServerName());//No I18N
        taskMap.put("serverport", request.getServerPort());//No I18N
        taskMap.put("remoteAddr", request.getRemoteAddr());//No I18N
        taskMap.put("userAgent", request.getHeader("user-agent"));//No I18N
        taskMap.put("app", app);//No I18N
        defTaskInputList.add(taskMap);
        IOSCodeSign.execute(defTaskInputList);
    }

    /**
     * Runs the Android signing flow; the client checks and error codes 17 and 1 match
     * initiateiOSCodeSign. After the keystore parts are written and verified, it adds analytics
     * config and property JSON, then schedules signing. A creator version must exist for platform
     * 2, otherwise it throws. A failed verification is returned exactly as the verifier produced
     * it. The temp directory is deleted in the finally.
     */
    public static JSONObject initiateAndroidCodeSign(ZCApplication app, HashMap<String, InputStream> fileMap, JSONObject paramJson,
                                                     String sharedBy, String sharedByDispName, HttpServletRequest requestObj, AndroidCodeSignBean codeSignBean) throws Exception {
        File tmpDir = Files.createTempDirectory("codesign").toFile(); //NO OUTPUTSTRING //No I18N
        try {
            ContentPart fields = new ContentPart();
            ContentPart uploadKeyStoreFields = new ContentPart();
            ContentPart codeSignFields = new ContentPart();
            JSONObject clientDetails = null;
            if (codeSignBean.getCsAppType() == 1) {
                clientDetails = getClientDetails(app.getApplicationId(), codeSignBean.getCsAppType());
                if (clientDetails.has("exception") && clientDetails.has("code") && clientDetails.get("code").equals("U108")) {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("codesign_status", "failure");
                    resultJson.put("error_msg_type", 17);
                    return resultJson;
                } else if (!clientDetails.has("client_id") || !clientDetails.has("client_secret") || !clientDetails.has("redirect_url")) {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("codesign_status", "failure");
                    resultJson.put("error_msg_type", 1);
                    return resultJson;
                }
            }

            // Which keystores are written depends on the bean's export type, and the original
            // upload names become the temp file names.
            setAndroidCodeSignFileParts(fileMap, codeSignBean.getAppSignKeystoreName(), codeSignBean.getUploadKeystoreName(), codeSignBean.getExportType(), fields, uploadKeyStoreFields, codeSignFields, tmpDir);

            JSONObject verificationResponse = androidKeystoreVerification(paramJson, codeSignBean, fields, uploadKeyStoreFields);
            if (verificationResponse.has("codesign_status") && verificationResponse.getString("codesign_status").equals("success")) {

                fetchAndSetAppticsConfigFilePart(app, codeSignBean, fileMap, codeSignFields, tmpDir);

                HashMap verMap = AppCreatorUtil.getCreatorVersion(2);
                if (verMap == null) {
                    throw new Exception("Creator Mobile Version not found for Android");
                }

                // Must run before scheduleAndroidSigning: it writes the computed versionName and
                // versionCode into paramJson, and the scheduler reads them from there for the new
                // row.
                setAndroidCodeSignPropJsonContentPart(app, codeSignBean, clientDetails, paramJson, sharedByDispName, codeSignFields);

                scheduleAndroidSigning(app, codeSignBean, fileMap, paramJson, verMap, sharedBy, sharedByDispName, requestObj, codeSignFields, tmpDir);

                JSONObject resultJson = SpaceUtil.isC6Account() ? getSignedJson(getActiveSignedAppId(app.getApplicationId(), codeSignBean.getCsAppType(), 2), true) : getSignedJson(app.getApplicationId(), codeSignBean.getCsAppType(), 2);
                resultJson.put("codesign_status", "success");
                return resultJson;
            } else {
                return verificationResponse;
            }
        } finally {
            FileUtils.deleteDirectory(tmpDir);
        }
    }

    /**
     * Writes the uploaded keystores to temp files named after their original upload names and
     * attaches them. Export type 1 writes only the app-signing keystore, 2 only the upload
     * keystore, and any other value both. The upload keystore goes to uploadKeyStoreFields as
     * keystoreFile and to codeSignFields as uploadKeystoreFile. The app-signing keystore goes to
     * fields as keystoreFile and to codeSignFields as appSignKeystoreFile.
     */
    public static void setAndroidCodeSignFileParts(HashMap<String, InputStream> fileMap, String appSignKeystoreName, String uploadKeystoreName, int exportType, ContentPart fields, ContentPart uploadKeyStoreFields, ContentPart codeSignFields, File tmpDir) throws Exception {
        ByteArrayOutputStream keystoreBaos = new ByteArrayOutputStream();
        try {
            String labelName = "";//No I18N
            if (exportType != 1) {
                if (fileMap.containsKey("uploadKeystoreFile")) {
                    labelName = "uploadKeystoreFile";//No I18N
                    InputStream keystoreStream = fileMap.get(labelName);
                    IOUtils.copy(keystoreStream, keystoreBaos);
                    byte[] p12Bytes = keystoreBaos.toByteArray();
                    if (keystoreBaos.size() > 0) {
                        // A name such as ../other.jks resolves outside the temp directory, so the
                        // canonical-path check below throws before anything is written.
                        File tmpFile = new File(tmpDir + File.separator + uploadKeystoreName);//No I18N
                        if (!tmpFile.getCanonicalPath().startsWith(tmpDir.getCanonicalPath())) {
                            out.log(Level.SEVERE, "File Path error");
                            throw new Exception();
                        }
                        OutputStream outputStream = new FileOutputStream(tmpFile);
                        keystoreBaos.writeTo(outputStream);
                        outputStream.flush();
                        outputStream.close();
                        uploadKeyStoreFields.setFilePart("keystoreFile", tmpFile);
                        codeSignFields.setFilePart(labelName, tmpFile);
                    }
                    // The map entry is swapped for a byte stream so updateSignedAppDetails can
                    // read the keystore again after this copy consumed the original.
                    keystoreStream = new ByteArrayInputStream(p12Bytes);
                    fileMap.put(labelName, keystoreStream);
                    keystoreStream.close();
                }
            }

            if (exportType != 2) {
                if (fileMap.containsKey("appSignKeystoreFile")) {
                    labelName = "appSignKeystoreFile";//No I18N
                    // A fresh buffer keeps the upload keystore's bytes from being prefixed to the
                    // app-signing keystore.
                    keystoreBaos = new ByteArrayOutputStream();
                    InputStream keystoreStream = fileMap.get(labelName);
                    IOUtils.copy(keystoreStream, keystoreBaos);
                    byte[] p12Bytes = keystoreBaos.toByteArray();
                    if (keystoreBaos.size() > 0) {
                        File tmpFile = new File(tmpDir + File.separator + appSignKeystoreName);//No I18N
                        if (!tmpFile.getCanonicalPath().startsWith(tmpDir.getCanonicalPath())) {
                            out.log(Level.SEVERE, "File Path error");
                            throw new Exception();
                        }
                        OutputStream outputStream = new FileOutputStream(tmpFile);
                        keystoreBaos.writeTo(outputStream);
                        outputStream.flush();
                        outputStream.close();
                        fields.setFilePart("keystoreFile", tmpFile);
                        codeSignFields.setFilePart(labelName, tmpFile);
                    }
                    keystoreStream = new ByteArrayInputStream(p12Bytes);
                    fileMap.put(labelName, keystoreStream);
                    keystoreStream.close();
                }
            }
        } finally {
            keystoreBaos.flush();
            keystoreBaos.close();
        }
    }

    /**
     * Fills the verification parts for the keystores the export type uses: service name, key
     * password and alias in plain text, and the keystore password encrypted by getEncryptedValue
     * under encryptedID. paramJson must contain the matching keys or getString throws. Both parts
     * and the export type always go in the task map for AndroidCodeSign.executeVerification.
     */
    public static JSONObject androidKeystoreVerification(JSONObject paramJson, AndroidCodeSignBean codeSignBean, ContentPart fields, ContentPart uploadKeyStoreFields) throws Exception {
        if (codeSignBean.getExportType() != 1) {
            uploadKeyStoreFields.setStringPart("serviceName", "ZohoCreator");//No I18N
            uploadKeyStoreFields.setStringPart("keyPassword", paramJson.getString("uploadKeyPassword"));//No I18N
            uploadKeyStoreFields.setStringPart("aliasName", paramJson.getString("uploadKeystoreAliasName"));//No I18N
        }

        if (codeSignBean.getExportType() != 2) {
            fields.setStringPart("serviceName", "ZohoCreator");//No I18N
            fields.setStringPart("keyPassword", paramJson.getString("appSignKeyPassword"));//No I18N
            fields.setStringPart("aliasName", paramJson.getString("appSignKeystoreAliasName"));//No I18N
        }

        String encryptedID = "";
        // The same export-type rule as above: 1 skips the upload keystore and 2 skips the
        // app-signing keystore.
        if (codeSignBean.getExportType() != 1) {
            encryptedID = getEncryptedValue(paramJson.getString("uploadKeystorePassword"));
            uploadKeyStoreFields.setStringPart("encryptedID", encryptedID);//No I18N
        }

        if (codeSignBean.getExportType() != 2) {
            encryptedID = getEncryptedValue(paramJson.getString("appSignKeystorePassword"));
            fields.setStringPart("encryptedID", encryptedID);//No I18N
        }
        HashMap<String, Object> taskMap = new HashMap<>();
        taskMap.put("uploadKeyStoreFields", uploadKeyStoreFields);//No I18N
        taskMap.put("fields", fields);//No I8N
        taskMap.put("exportType", codeSignBean.getExportType());//No I8N
        List defTaskInputList = new ArrayList<>();
        defTaskInputList.add(taskMap);//No I8N

        return AndroidCodeSign.executeVerification(defTaskInputList);
    }

    /**
     * Builds iconCreator.zip holding one icon, named appicon_key.png for platform 1 and
     * ic_launcher.png otherwise, and attaches it as iconZip. An uploaded appIcon takes precedence
     * and is recorded as icon type 2 with empty value and themes. Otherwise the app's configured
     * icon is rendered by getAppIconFilePart and its type, value and themes are recorded. tableVal
     * carries these to addSignedAppDetails.
     */
    @SuppressWarnings("unchecked")
    public static void setIconZipContentPart(ZCApplication app, int platform, HashMap<String, InputStream> fileMap, ContentPart codeSignFields,
                                             HashMap<String, Object> tableVal, String sharedBy, File tmpDir) throws Exception {
        File iconZipFile = new File(tmpDir + File.separator + "iconCreator.zip");//No I18N

        FileOutputStream fos = new FileOutputStream(iconZipFile);
        ZipOutputStream zipOS = new ZipOutputStream(fos);
        ByteArrayOutputStream appIconBaos = new ByteArrayOutputStream();
        OutputStream outputStream = null;
        try {
            String appIconlabelName;
            InputStream appIconStream;

            File appIconFile;
            if (fileMap.containsKey("appIcon")) {
                appIconlabelName = "appIcon";
                appIconStream = fileMap.get(appIconlabelName);
                IOUtils.copy(appIconStream, appIconBaos);
                tableVal.put("app_icon_type", 2);//No i18n  
                tableVal.put("app_icon_value", "");//No i18n                   
                tableVal.put("app_icon_theme", "");
                tableVal.put("app_icon_foreground_theme", "");
            } else {
                Map<String, String> iconDetails = ZohoCreatorUtil.getAppIconDetails(app);
                appIconStream = new FileInputStream(getAppIconFilePart(iconDetails, tmpDir, app, platform, sharedBy));
                IOUtils.copy(appIconStream, appIconBaos);
                tableVal.put("app_icon_type", Integer.valueOf(iconDetails.get("app_icon_type")));//No i18n  
                // The pattern passed in matches names such as image_42.png; the stored icon value
                // is the "value" field of the match result.
                JSONObject matchedObject = AppIconUtil.findMatchedPatternFromValue(iconDetails.get("app_icon_value"), "image_\\d+\\.(?:jpeg|png|jpg)");
                tableVal.put("app_icon_value", matchedObject.getString("value"));//No i18n                   
                tableVal.put("app_icon_theme", iconDetails.get("app_icon_theme"));//No i18n                   
                tableVal.put("app_icon_foreground_theme", iconDetails.get("app_icon_foreground_theme"));//No i18n                   
            }
            // An empty icon adds no zip entry, and the empty zip is still attached.
            if (appIconBaos.size() > 0) {
                String fileName = (platform == 1) ? "appicon_key.png" : "ic_launcher.png";//No I18N
                appIconFile = new File(tmpDir + File.separator + fileName);//No I18N
                outputStream = new FileOutputStream(appIconFile);
                appIconBaos.writeTo(outputStream);
                addIconToZipFile(appIconFile, zipOS);
            }
            appIconStream.close();

            codeSignFields.setFilePart("iconZip", iconZipFile);//No I18N 
        } finally {
            // the icon file is only written when icon bytes were read
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
            appIconBaos.flush();
            appIconBaos.close();
            zipOS.close();
            fos.close();
        }
    }

    /**
     * Writes appPermissionMessagesZip.zip with a single entry, app-permission-message.json,
     * holding the permission strings for the app, platform and type. The try-with-resources closes
     * the zip before it is attached, so the file is complete when the request is built.
     */
    private static void setAppPermissionsAssetsZipContentPart(Long applicationId, int mobilePlatform, int csAppType, ContentPart codeSignFields, File tmpDir) throws Exception {
        File assetsZip = new File(tmpDir, "appPermissionMessagesZip.zip"); //No I18N
        try (FileOutputStream fos = new FileOutputStream(assetsZip); ZipOutputStream zipOS = new ZipOutputStream(fos);) {
            addJsonToCodeSignAssetsZip("app-permission-message.json", MobileAppPermissionStringsUtil.getSignedAppPermissionStringsForCodeSign(applicationId, mobilePlatform, csAppType), zipOS);
        }
        codeSignFields.setFilePart("appPermissionMessagesZip", assetsZip); //No I18N
    }

	/**
	 * Adds one UTF-8 JSON entry to an open zip. A null or empty JSON, a null stream or a blank
	 * name adds nothing. Write errors are logged and not rethrown, so the zip may end up without
	 * the entry. The entry is closed only when it was created.
	 */
	private static void addJsonToCodeSignAssetsZip(String zipName, JSONObject inputJSON, ZipOutputStream zos) {
	    ZipEntry ze = null;
	    if(zos==null || inputJSON==null || inputJSON.length() == 0 || zipName == null || zipName.trim().isEmpty()) {
	        return;
	    }
	    try {
	      ze = new ZipEntry(zipName);
	      zos.putNextEntry(ze);
	      byte bytes[] = inputJSON.toString().getBytes(StandardCharsets.UTF_8);
	      zos.write(bytes);	 	      
	    } catch(Exception e) {
	      out.log(Level.SEVERE, e.getMessage(), e);
	    } finally {
	        try {
	            if(ze!=null) {
	                zos.closeEntry();
                }
            } catch(IOException e) {
	            out.log(Level.SEVERE, e.getMessage(), e);
            }
        }
	}
	/**
	 * Completes the Android property JSON in place and attaches it as the propJson part. It adds
	 * display name, package, the next version name and code, and an oauth_configuration block.
	 * Type 1 uses the stored client, its redirect_url and the IAM server URL. Type 2 creates a
	 * portal client and uses its redirect_uri and the portal URL as accounts_url.
	 */
	public static void setAndroidCodeSignPropJsonContentPart(ZCApplication app, AndroidCodeSignBean codeSignBean, JSONObject clientDetails, JSONObject propertyJson, String sharedByDispName, ContentPart codeSignFields) throws Exception {

		propertyJson.put("appDispName", app.getApplicationName());
		propertyJson.put("packageName", codeSignBean.getPackageName());
		// These values also serve as the new row's version, because scheduleAndroidSigning reads
		// versionName and versionCode back from this same object.
		JSONObject versionObj = getLatestMobileAppVersion(app.getApplicationId(), codeSignBean.getCsAppType(), 2);
		propertyJson.put("versionCode", versionObj.get("versionCode"));
		propertyJson.put("versionName", versionObj.get("versionName"));
		if(codeSignBean.getCsAppType() == 1) {
			JSONObject clientObj = new JSONObject();
			clientObj.put("enable_oauth",true);
			clientObj.put("client_id",clientDetails.getString("client_id"));
			clientObj.put("client_secret",clientDetails.getString("client_secret"));
			clientObj.put("redirect_uri",clientDetails.getString("redirect_url"));
			clientObj.put("accounts_url",IAMProxy.getIAMServerURL());
			propertyJson.put("isPortal", false);
			propertyJson.put("oauth_configuration",clientObj);				
		} else if(codeSignBean.getCsAppType() == 2) {
			propertyJson.put("isPortal", true);
			
			String sharedByDisp = sharedByDispName;
			JSONObject portalDetails = ClientPortalUtil.getPortalInfo(sharedByDisp, app.getApplicationLinkName());
			String zaid = portalDetails.get("IAMPortalId").toString();
			String domain = portalDetails.get("portalUrl").toString();
			String applinkName = app.getApplicationLinkName();
			sharedByDisp = sharedByDisp.replace("_", "").replace("-", "");
			applinkName = applinkName.replace("_", "").replace("-", "");
			String redirectUrl = "zc"+sharedByDisp+"."+applinkName+".portal://";			
			clientDetails = getClientDetails(app.getApplicationId(), codeSignBean.getCsAppType(), app.getApplicationName(), zaid, domain, redirectUrl);
			JSONObject clientObj = new JSONObject();
			clientObj.put("enable_oauth",true);
			clientObj.put("client_id",clientDetails.getString("client_id"));
			clientObj.put("client_secret",clientDetails.getString("client_secret"));
			clientObj.put("redirect_uri",clientDetails.getString("redirect_uri"));
			clientObj.put("accounts_url",domain); 
			propertyJson.put("oauth_configuration",clientObj);
		}
		codeSignFields.setStringPart("propJson", propertyJson.toString(), HttpClientFactory.ContentType.PLAINTEXT, "UTF-8");
	}

	/**
	 * Adds the remaining Android parts, inserts the Signed_Apps row with CODESIGN_STATUS 1 and
	 * schedules AndroidCodeSign.execute. A missing Firebase file is only logged and does not stop
	 * signing. The order matches scheduleIosSigning: property file, callback, icon zip, permission
	 * zip, then the row insert. After that come the task map and the encrypted id, and a failed
	 * encryption marks the row with error 2 and returns.
	 */
	public static void scheduleAndroidSigning(ZCApplication app, AndroidCodeSignBean codeSignBean,
			HashMap<String,InputStream> fileMap, JSONObject paramJson, HashMap verMap, String sharedBy, String sharedByDispName, HttpServletRequest requestObj, ContentPart codeSignFields, File tmpDir) throws Exception {
		if(!fileMap.containsKey("firebaseConfigFile") || !fileMap.containsKey("firebaseServiceAccountFile")) {
			out.log(Level.SEVERE,"Filemap does not contains firebaseConfigFile or firebaseServiceAccountFile");
		}
		codeSignFields.setStringPart("serviceName", "ZohoCreator");

		codeSignFields.setStringPart("exportType",Integer.toString(codeSignBean.getExportType()));
		// The property file is plain key=value text built by createPropertyFile for the app type.
		codeSignFields.setFilePart("propertyFile", createPropertyFile(tmpDir, app, sharedByDispName, codeSignBean.getCsAppType(), requestObj));
		String callbackUrl = getCallbackURL(requestObj, sharedByDispName);
		codeSignFields.setStringPart("callbackUrl", callbackUrl);
		HashMap<String, Object> tableVal = new HashMap<String, Object>();
		setIconZipContentPart(app, 2, fileMap, codeSignFields, tableVal, sharedBy, tmpDir);		
		setAppPermissionsAssetsZipContentPart(app.getApplicationId(), 2, codeSignBean.getCsAppType(), codeSignFields, tmpDir);
		tableVal.put("appId", app.getApplicationId());
		tableVal.put("signedAppType", codeSignBean.getCsAppType());
		tableVal.put("signedAppPlatform", 2);
		tableVal.put("signedAppStatus", 0);
		tableVal.put("creatorVersionID", (Long) verMap.get("versionId"));
		// Written earlier by setAndroidCodeSignPropJsonContentPart into the same paramJson.
		tableVal.put("appVersionName", paramJson.get("versionName"));
		tableVal.put("appVersionCode", paramJson.get("versionCode"));
		tableVal.put("codeSignStatus", 1);
		tableVal.put("signedAppName", app.getApplicationName());
		tableVal.put("packageName", codeSignBean.getPackageName());
		tableVal.put("isMobileAppTrackingEnabled", (codeSignBean.getIsMobileAppTrackingEnabled())==null ? Boolean.FALSE : codeSignBean.getIsMobileAppTrackingEnabled());
		Long signedAppId = addSignedAppDetails(tableVal);
		HashMap<String,Object> taskMap = new HashMap<String, Object>();
		
		taskMap.put("codeSignFields",codeSignFields);
		taskMap.put("fileMap",fileMap);
		taskMap.put("sharedByDisp",sharedByDispName);
		taskMap.put("appDispName",app.getApplicationName());
		taskMap.put("packageName",codeSignBean.getPackageName());
		taskMap.put("fileDir",tmpDir);
		// Only non-empty names are added; a null name passes this test and is stored as null.
		if(!"".equals(codeSignBean.getAppSignKeystoreName())) {
			taskMap.put("appSignKeystoreName",codeSignBean.getAppSignKeystoreName());
		}
		if(!"".equals(codeSignBean.getUploadKeystoreName())) {
			taskMap.put("uploadKeystoreName",codeSignBean.getUploadKeystoreName());
		}
		taskMap.put("firebaseConfigFileName",codeSignBean.getFirebaseConfigFileName());
		taskMap.put("firebaseServiceAccountFileName",codeSignBean.getFirebaseServiceAccountFileName());
		if(paramJson.has("appSignKeystoreAliasName")) {
			taskMap.put("appSignKeystoreAliasName",paramJson.getString("appSignKeystoreAliasName"));
		}
		if(paramJson.has("uploadKeystoreAliasName")) {
			taskMap.put("uploadKeystoreAliasName",paramJson.getString("uploadKeystoreAliasName"));
		}
		if(paramJson.has("appSignKeystorePassword")) {
			taskMap.put("appSignKeystorePassword",paramJson.getString("appSignKeystorePassword"));
		}
		
		taskMap.put("servername", requestObj.getServerName());
		taskMap.put("serverport", requestObj.getServerPort());
		taskMap.put("remoteAddr", requestObj.getRemoteAddr());
		taskMap.put("userAgent", requestObj.getHeader("user-agent"));
        	taskMap.put("app",app);
		taskMap.put("exportType",codeSignBean.getExportType());
		// The signed app id is added to the task map only after encryption succeeds, so a failed
		// run schedules nothing.
		try {
			String encryptedAppID = getEncryptedValue(signedAppId.toString());
			codeSignFields.setStringPart("encryptedID", encryptedAppID);
        	} catch(Exception e){
				markCodesignStatusError(signedAppId,2);
				out.log(Level.SEVERE,e.getMessage(),e);
				out.log(Level.SEVERE,"Error in Getting Encrypted Value");
				return;
        	}
		taskMap.put("signedAppId",signedAppId);
		List defTaskInputList = new ArrayList();
		defTaskInputList.add(taskMap);
		AndroidCodeSign.execute(defTaskInputList);

 		
	}
	/**
	 * Verifies and stores an APNs certificate from fileMap. Without an apnFile entry it returns 0
	 * and makes no call. Otherwise the bytes are written to apnFile.p12, sent as certFile to the
	 * signing service's verifyiOSCertificate endpoint, and on success uploaded to
	 * PushNotificationUtil for the bundle id. When signedAppId is given, the certificate is also
	 * stored as file type 3. Codes: 0 success, 6 bad password, 4 expired, 15 upload failure, 2 any
	 * other failure.
	 */
	public static int enablePushNotification(HashMap<String,InputStream> fileMap, ContentPart fields, HttpClientResponse httpResp, Long signedAppId, String apnPwd, int csAppType, String sharedByDisp, String bundleID) throws Exception {
        int errorMsgType = 0;
		File tmpDir = Files.createTempDirectory("codesign").toFile();
		try {
		boolean isError = true;
		String apnName = null;
		String apnExpiry = null;
		if(fileMap.containsKey("apnFile")) {
			String p12LabelName = "certFile";
			ByteArrayOutputStream p12Baos = new ByteArrayOutputStream();
			InputStream pnsStream = fileMap.get("apnFile");
			IOUtils.copy(pnsStream, p12Baos);
			byte []p12Bytes = p12Baos.toByteArray();
			// An empty upload adds no certFile part, but the request is still sent.
			if(p12Baos.size()>0){
				File tmpFile =new File(tmpDir + File.separator + "apnFile.p12");
				OutputStream outputStream = new FileOutputStream(tmpFile);
				p12Baos.writeTo(outputStream); 
				outputStream.flush();
				outputStream.close();
				fields.setFilePart(p12LabelName,tmpFile);
			}
			p12Baos.flush();
			p12Baos.close();
			pnsStream = new ByteArrayInputStream(p12Bytes);
			fileMap.put("apnFile",pnsStream);
			String url = BusinessUtil.getRebrandValForKey("macserverurl");
			String voURL=url+"/verifyiOSCertificate";
			HttpClientFactory httpClient = HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);
			httpClient.setContentPart(fields);
			httpResp = httpClient.execute();

			int respStatus = httpResp.getStatusCode();
			// Only a 200 response whose content type contains text/html is parsed; any other
			// response leaves isError set and ends as code 2.
			if(respStatus == 200) {
				String respHeader = (String)httpResp.getResponseHeader().get("content-type");
				if(respHeader.contains("text/html")) {
					String jsonResponse = httpResp.getResponse();
					JSONObject jsonObj = new JSONObject(jsonResponse);
					
					if(!jsonObj.has("errorMsg")) {
						// Both flags arrive as strings and Boolean.valueOf is case-insensitive, so
						// "TRUE" and "true" both count; any other text reads as false.
						Boolean hasCertificateExpired = Boolean.valueOf((String)jsonObj.get("HAS_CERTIFICATE_EXPIRED"));
						Boolean isPasswordValid = Boolean.valueOf((String)jsonObj.get("IS_PASSWORD_VALID"));
						// The password is checked before expiry, so a wrong password on an expired
						// certificate yields 6, not 4.
						if(!isPasswordValid) {
							errorMsgType = 6;
						}else if(hasCertificateExpired) {
							errorMsgType = 4;
						} else {
							isError = false;
						}
					}
					if(!isError) {
						isError = false;
						apnName = (String)jsonObj.get("CERTIFICATE_NAME");
						apnExpiry = (String)jsonObj.get("CERTIFICATE_EXPIRY_DATE");
						try {
							out.log(Level.SEVERE,"\n\n\n Enable Push Notification Support");
							// The SDK path passes a bundle id and a null signedAppId; the signed
							// app path passes null and the id comes from the stored provisioning
							// profile.
							if(bundleID == null && signedAppId != null) {
								JSONObject profileObj = getProvisioningProfileJson(signedAppId);
								if(profileObj != null) {
									bundleID = (String) profileObj.get("bundleId");
								}
							}
							out.log(Level.INFO,"\n\n\n PushNotificationUtil Calling updateAPNCertificate");
							InputStream apnStream = fileMap.get("apnFile");
							byte[] apnByteArray = IOUtils.toByteArray(apnStream);
							PushNotificationUtil.updateAPNCertificate(bundleID,ByteBuffer.wrap(apnByteArray),apnPwd);
							if(signedAppId != null) {
								// A new stream over the buffered bytes is stored, because
								// toByteArray above consumed the map entry.
								Long apnsId = storeCodeSignFiles(sharedByDisp,new ByteArrayInputStream(apnByteArray),apnName,apnExpiry,3);
								if(apnsId != null) {
									mapSignedAppTofile(signedAppId,apnsId);
								}
							}
						}catch(Exception pushExec){
							out.log(Level.SEVERE,"\n\n\n Error while Calling updateAPNCertificate ::: {0}",bundleID);
							errorMsgType = 15;
							isError = true;
						}
					}
				}
			}        
			// Covers a non-200 status, a non-HTML response and a response carrying errorMsg.
			if(isError && errorMsgType == 0) {
				errorMsgType = 2;
			}
			pnsStream.close();
		}
		} finally {
			HttpClientFactory.closeResource(new Closeable[]{httpResp});
			FileUtils.deleteDirectory(tmpDir);
		}
        return errorMsgType;
	}
	
	/**
	 * Removes push credentials for a signed app and deletes its stored push file. iOS takes the
	 * bundle id from the provisioning profile and deletes file type 3. Android takes the package
	 * of the active row and deletes file type 5. The space id is the scope and the mode is fixed
	 * to PRD. Any other platform, a missing profile or an exception returns false.
	 */
	public static boolean deletePushNotification(Long signedAppId, int mobilePlatform) {
        try {
									
		String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
		String apnsmode = "PRD";
                
                if(mobilePlatform == 1) {
                    out.log(Level.SEVERE,"Disable PushNotification iOS");
                    String bundleId = "";
                    JSONObject profileObj = getProvisioningProfileJson(signedAppId);
                    // getProvisioningProfileJson returns an empty object when no profile is
                    // mapped, so the credentials are left untouched and the result is false.
                    if(profileObj.has("bundleId")) {
                        Object bundleIdObj = profileObj.get("bundleId");
                        if(bundleIdObj != null) {
                            bundleId = bundleIdObj.toString();
                        }
                        String uniqueAppId = PushNotificationUtil.getAppUniqueID(bundleId,1);
                        PushNotificationUtil.removeCredentials(scopeId, uniqueAppId, apnsmode);
                        return deletePushNotificationFile(signedAppId, 3);
                    } else {
                        return false;
                    }
                } else if(mobilePlatform == 2) {
                    out.log(Level.SEVERE,"Disable PushNotification Android");
                    String bundleId = getActiveSignedAppPropValue(signedAppId,"PACKAGE_NAME");
                    String uniqueAppId = PushNotificationUtil.getAppUniqueID(bundleId,2);
                    PushNotificationUtil.removeCredentials(scopeId, uniqueAppId, apnsmode);
                    return deletePushNotificationFile(signedAppId, 5);
                } 
                return false;
        } catch(Exception e) {
            out.log(Level.SEVERE,e.getMessage(),e);
            return false;
        }
    }
	
	/**
	 * Builds one message per platform and mails it to each address. iOS uses the plist install URL
	 * and Android the APK URL plus the stored file path. A null URL throws before any mail is
	 * sent. For any other platform the message stays empty. The result starts as a single space
	 * and collects each address whose send returned false.
	 */
	public static String distributeToUsers(HttpServletRequest request, ZCApplication app, String sharedByDisp, Long signedAppId, String[] shareUserStr, int mobilePlatform, int exportType, Locale locale, String superAdminEmail,String subject) throws Exception {

		String returnMsg = " ";
		Boolean result = false;
		int flag = 0;           
		String url = "";            
		String msg = "";
				
		if(mobilePlatform == 1) {
			url = AppCreatorUtil.getPlistUrlForiOSDist(request,app,sharedByDisp,signedAppId);                                
			if(url == null) {
				throw new Exception();
			}
			msg = getiOSDistributionEmail(locale, superAdminEmail, app.getApplicationName(), String.valueOf(url));
		} else if(mobilePlatform == 2) {
			url = AppCreatorUtil.getApkUrl(request, app,sharedByDisp,signedAppId);
			if(url == null) {
				throw new Exception();
			}
			String filePath = getActiveSignedAppPropValue(signedAppId, "SIGNEDAPP_FILEPATH");
			msg = getAndroidDistributionEmail(locale, superAdminEmail, app.getApplicationName(), url, filePath, exportType);
		}
		for(int i=0;i<shareUserStr.length;i++)
		{
			// Addresses are trimmed and lowercased before sending, so " A@X " is sent to and
			// reported as a@x.
			String correctedEmail = shareUserStr[i].trim();
			correctedEmail = correctedEmail.toLowerCase();
			result = SendMailUtil.sendUserNotificationMails(superAdminEmail, correctedEmail, subject, msg, null, null, "HTML", "Notification", null, "", "", false);                   
			if(!result) {
				// flag turns non-zero after the first failure, so later failures get a ", "
				// separator: a@x then b@y gives " a@x, b@y".
				if(flag == 0) {
					returnMsg = returnMsg.concat(correctedEmail);
				}else
				{
					returnMsg = returnMsg.concat(", "+correctedEmail);
				}
				flag = 1;
			} 
		}
        return returnMsg;
	}
	
	/**
	 * Creates and stores an OAuth client for an application from a client ZID through
	 * generateClient. A null, empty or literal "null" ZID returns an empty object at once. The
	 * JSON returned holds clientZid and camelCase client fields only when generation succeeded,
	 * and it is returned either way.
	 */
	public static JSONObject storeClientDetails(String appLinkName, String sharedByDisp, String clientZID, String appType) {
		JSONObject clientDetails = new JSONObject();
		try {
			if(clientZID==null || clientZID.equals("") || clientZID.equals("null")) {
				out.log(Level.SEVERE,"Error::: OAuth Client ZID is NULL");
				return clientDetails;
			}
			MetaManagerBean mmb=	MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			clientDetails = generateClient(clientZID,sharedByDisp,appLinkName,app.getApplicationName(),Integer.valueOf(appType),app.getApplicationId());
			if(clientDetails.has("clientZid")) {
				return clientDetails; 
			}
		}catch(Exception e){
			out.log(Level.SEVERE, "Error::: EXCEPTION WHILE GENERATING CLIENT ZID IN IAM", e);
		}
		return clientDetails;
	}
    /**
    * Retrieves the app icon as a File, based on the app icon details provided.
    * Supports default IDs, alphabets, and user-uploaded images.
    *
    * Parameters - iconDetails - A map containing app icon details. tmpDir - A temporary directory to save intermediate files. app - The ZCApplication object representing the application. platform - The target platform for the icon (e.g., 1 for iOS, other for Android). sharedBy - The identifier of the entity who shared the app.
    * 
    * Return Value - A File object of the resized icon, or null for an unknown icon type.
    */
	private static File getAppIconFilePart(Map<String, String> iconDetails, File tmpDir, ZCApplication app, int platform, String sharedBy ) throws Exception {
        String iconType = iconDetails.get("app_icon_type");
        String iconValue = iconDetails.get("app_icon_value");
        String iconTheme = iconDetails.get("app_icon_theme");
        String iconForegroundTheme = iconDetails.get("app_icon_foreground_theme");

        // if icon_type is default id
        if (Integer.parseInt(iconType) == 1) {
            // On platform 1 the blue theme is swapped for lightblue before the default icon file
            // is chosen.
            if (iconTheme.equalsIgnoreCase("blue") && platform == 1) {
                iconTheme = "lightblue";
            }
            // sharedBy is parsed as a Long here, so it must be numeric for default-id icons.
            BufferedImage image = ImageIO.read(AppCreatorUtil.getDefaultAppIconFile(iconValue, iconTheme, Long.valueOf(sharedBy)));
            image = AppIconUtil.resize(image, image.getWidth(), image.getHeight(), iconTheme, iconForegroundTheme, platform);
            File newFile = new File(tmpDir + File.separator + iconValue + ".png");
            ImageIO.write(image, "png", newFile);
            return newFile;
        
        // if icon_type is alphabet
        } else if (Integer.parseInt(iconType) == 3) {
            return ZohoCreatorUtil.createAlphabetIconImage(tmpDir, iconValue, iconTheme, iconForegroundTheme, platform);
        
        // if icon_type is image
        } else if (Integer.parseInt(iconType) == 4) {
            JSONObject matchedObject = AppIconUtil.findMatchedPatternFromValue(iconValue, "image_\\d+\\.(?:jpeg|png|jpg)");         
            InputStream uploadImgStream = ImageStorage.newInstance().getImage(matchedObject.getString("value"));
            BufferedImage uploadImg = ImageIO.read(uploadImgStream);
            uploadImgStream.close();
            // Uploaded images are scaled to 1024 by 1024 without theme colouring, unlike default
            // icons, which are resized with theme and foreground colours.
            uploadImg = AppIconUtil.resizeWithoutColoring(uploadImg, 1024, 1024);
            // The file name is the stored image name up to its first dot plus .png, so
            // image_42.jpeg becomes image_42.png.
            File newFile = new File(tmpDir + File.separator + matchedObject.getString("value").split("\\.")[0] + ".png");
            ImageIO.write(uploadImg, "png", newFile);
            return newFile;
        }
        return null;
    }

	/**
	 * Writes ZCAppInfo.plist, an Apple property list of string values, for the iOS signer. Type 1
	 * stores the IAM host, the request's server name, owner, link and display names, and the URL
	 * scheme from the stored client. Type 2 copies every portal info field, adds accountsDomain
	 * and the portal client's URL scheme. Entries come from a HashMap, so key order in the file is
	 * not fixed.
	 */
	private static File createPList(ZCApplication app, String sharedByDisp, File tempDir, int csAppType, HttpServletRequest request) throws Exception{
		File newFile = new File(tempDir+File.separator+"ZCAppInfo.plist");
		String appLinkName = app.getApplicationLinkName();
		Map<String, String> map = new HashMap<String, String>();
		if(csAppType == 1){
			String iamurl = IAMProxy.getIAMServerURL().replace("https://", "");
			iamurl = iamurl.replace("http://", "");
			map.put("AccountsDomain", iamurl);
			map.put("CreatorDomain", request.getServerName());
			map.put("AppOwnerName", sharedByDisp);
			map.put("AppLinkName", appLinkName);
			map.put("AppDisplayName", app.getApplicationName());
			JSONObject clientDetails = getClientDetails(app.getApplicationId(),csAppType);
			// A type-1 app without a stored client redirect fails here with an IAMException
			// message, and no file is written.
			if(!clientDetails.has("redirect_url")){
				throw new Exception("IAMException");
			}
			map.put("URLScheme", clientDetails.getString("redirect_url"));
		}
		else if(csAppType == 2){
			JSONObject portalObj = ClientPortalUtil.getPortalInfo(sharedByDisp,appLinkName);
			Iterator<?> keys = portalObj.keys();
			while( keys.hasNext() ) {
			    String key = (String)keys.next();
			    String value = portalObj.get(key).toString();
			    // When appendLinkName is true the portal URL becomes
			    // <portalUrl>/portal/<appLinkName>; other values are copied as their string form.
			    if(key.equals("portalUrl") && portalObj.getBoolean("appendLinkName")){
			    	value = value+"/portal/"+appLinkName;
			    }
				map.put(key, value);
			}
			
			String setup = PropertiesUtil.ZCProperties.get("setup");
			// A setup value of local takes the accounts host from IAMProxy's client server URL;
			// otherwise it is the portal URL, then the scheme is stripped. The key is
			// accountsDomain with a lower-case a, distinct from the type-1 AccountsDomain key.
			String accountsDomain = "local".equals(setup)?IAMProxy.getClientServerURL():portalObj.getString("portalUrl");
			accountsDomain= accountsDomain.replace("https://", "");
			accountsDomain = accountsDomain.replace("http://", "");
			map.put("accountsDomain", accountsDomain);
			
			JSONObject clientDetails = ClientPortalUtil.getPortalClient(csAppType,portalObj.get("IAMPortalId").toString());
			map.put("URLScheme", clientDetails.getString("redirect_uri"));
		}
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		DOMImplementation di = builder.getDOMImplementation();
		DocumentType dt =  di.createDocumentType("plist", "-//Apple//DTD PLIST 1.0//EN", "http://www.apple.com/DTDs/PropertyList-1.0.dtd");
		Document doc =  di.createDocument("", "plist", dt);
		doc.setXmlStandalone(true);
		Element root = doc.getDocumentElement();
		root.setAttribute("version", "1.0");

		Element rootDict = doc.createElement("dict");
		root.appendChild(rootDict);

		// Each entry becomes a key element followed by a string element inside the single
		// top-level dict, the layout the plist format expects.
		for (Map.Entry<String, String> entry : map.entrySet()) {
			Element sampleKey = doc.createElement("key");
			sampleKey.setTextContent(entry.getKey());
			rootDict.appendChild(sampleKey);
			
			Element sampleValue = doc.createElement("string");
			sampleValue.setTextContent(entry.getValue());
			rootDict.appendChild(sampleValue);
		}

		DOMSource domSource = new DOMSource(doc);
		TransformerFactory tf = TransformerFactory.newInstance();
		// External DTD and stylesheet access are turned off on the transformer factory; the
		// DOCTYPE is written only as output properties below.
		tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
		Transformer t = tf.newTransformer();
		t.setOutputProperty (OutputKeys.ENCODING, "UTF-8");
		t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, dt.getPublicId());
		t.setOutputProperty (OutputKeys.DOCTYPE_SYSTEM, dt.getSystemId());
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		// Sets a two-space indent through the transformer's indent-amount output key.
		t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		StringWriter stringWriter = new StringWriter();
		StreamResult streamResult = new StreamResult(stringWriter);
		t.transform(domSource, streamResult);
		String xml = stringWriter.toString();
		OutputStream stream = new FileOutputStream(newFile);
		Writer writer = new OutputStreamWriter(stream, "UTF-8");
		writer.write(xml);		
		writer.close();
		return newFile;
	}
	/**
	 * Callback URL for signed-file delivery: request scheme, rebranded creator server name, then
	 * /userhome/<owner>/getCodeSignFile. The request's own host and port are not used.
	 */
	private static String getCallbackURL(HttpServletRequest request, String sharedByDisp){
		String callbackURL = request.getScheme()+"://"+DomainUtil.getRebrandDomainForKey("creatorservername");
		callbackURL = callbackURL+"/userhome/"+sharedByDisp+"/getCodeSignFile";
		return callbackURL;
	}
	/**
	 * Copies one file into the zip as an entry named after the file, in 1 KB chunks until read
	 * returns -1. Copy errors are logged, not thrown, and the entry is closed in the finally
	 * either way.
	 */
	private static void addIconToZipFile(File iconFile ,ZipOutputStream zipOS) throws IOException{
		FileInputStream  fis = new FileInputStream(iconFile.getAbsolutePath());
		try {
			ZipEntry zipEntry = new ZipEntry(iconFile.getName());
			zipOS.putNextEntry(zipEntry);
			byte[] bytes = new byte[1024];
			int length;
			while ((length = fis.read(bytes)) >= 0) {
				zipOS.write(bytes, 0, length);
			}
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		finally {
			fis.close();
			zipOS.closeEntry();		
		}
	}
	/**
	 * Writes propertyFile.txt, newline-separated key=value lines for the Android signer. Every
	 * type starts from AccountsURL, CreatorURL, prefix, ServiceName and scope. Type 1 adds app
	 * display name, link name and owner. Type 2 rebuilds the whole text with the portal host as
	 * AccountsURL plus portal id, self-signup, URL and a PortalMobileAppID that includes
	 * /portal/<link> when appendLinkName is true.
	 */
	private static File createPropertyFile(File tmpDir, ZCApplication app, String sharedByDisp, int csAppType, HttpServletRequest request) throws DataAccessException, MissingMetaObjectException, Exception{
		File newFile = new File(tmpDir+File.separator+"propertyFile"+".txt");
		String creatorurl = request.getServerName();
		
		String iamurl = IAMProxy.getIAMServerURL().replace("https://", "");
		iamurl = iamurl.replace("http://", "");
		String appLinkName = app.getApplicationLinkName();
		String str = "AccountsURL="+iamurl+"\nCreatorURL="+creatorurl+"\nprefix="+request.getScheme()+"\nServiceName="+PropertiesUtil.IAMProperties.getServiceName()+"\nscope=creatorapi\n";
		if(csAppType == 1){
			str = str + "ApplicationDisplayName="+app.getApplicationName()+"\nApplicationName="+appLinkName+"\nApplicationOwner="+sharedByDisp+"\n";
		}else if(csAppType == 2){
			JSONObject portalObj = ClientPortalUtil.getPortalInfo(sharedByDisp,appLinkName);
			String portalUrl = portalObj.get("portalUrl").toString().replace("https://", "");
			portalUrl = portalUrl.replace("http://", "");
			str = "AccountsURL="+portalUrl+"\nCreatorURL="+creatorurl+"\nprefix="+request.getScheme()+"\nServiceName="+PropertiesUtil.IAMProperties.getServiceName()+"\nscope=creatorapi\nPortalAppDisplayName="+app.getApplicationName()+"\nPortalAppLinkName="+appLinkName+"\nPortalSharedBy="+sharedByDisp+"\ncustomerportal=true\nisPortalDetailsFromFile=true\nisCustomizedPortalApp=true\nPortalID="+portalObj.get("IAMPortalId")+"\nPortalSelfSignUp="+portalObj.get("selfSignup")+"\nPortalURL="+portalUrl+"\nPortalDomain="+creatorurl+"\n";
			if(portalObj.getBoolean("appendLinkName")){
				str = str + "PortalMobileAppID="+portalUrl+"/portal/"+appLinkName+"\n";
			}
			else{
				str = str + "PortalMobileAppID="+portalUrl+"\n";
			}
		}
		// The name is fixed, but the canonical check still runs before writing, as in the other
		// temp-file writers.
		if(!newFile.getCanonicalPath().startsWith(tmpDir.getCanonicalPath())){
			out.log(Level.SEVERE,"File Path error");
			throw new Exception();
		}
		FileUtils.writeStringToFile(newFile, str, "utf-8");
		return newFile;
	}
	/**
	 * Inserts a Code_Sign_Files row with the file name, type and an empty FILEPATH, and returns
	 * its generated FILE_ID, or null on any failure. File types used by this class: 1 signing
	 * certificate, 2 provisioning profile, 3 APNs certificate, 4 app-signing keystore, 5 Firebase
	 * config, 6 upload keystore.
	 */
	public static Long storeCodeSignFiles(String sharedByDisp,InputStream fileStream,String certName,String expiry,int fileType){
		try{
			String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
			String path = certName.replaceAll(pattern, "_");
			if(fileType == 1 || fileType ==3){
				path = "certFile.p12";
			}
			else if(fileType == 2){
				path = "mobileprovisionFile.mobileprovision";
			}
			
			Persistence pers = AppCreatorUtil.getPersistence();
			DataObject dobj = DataAccess.constructDataObject();
			Row fileRow = new Row("Code_Sign_Files");
			fileRow.set("FILE_NAME",certName);
			fileRow.set("FILE_TYPE",fileType);
			String certFilePath = "";
			fileRow.set("FILEPATH", certFilePath);
			// The expiry text must follow yyyy-MM-dd HH:mm:ss and is parsed in the server's
			// default time zone into epoch milliseconds; a null expiry leaves FILE_EXPIRY unset.
			if(expiry != null){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = sdf.parse(expiry);
				long expiryDate = date.getTime();	
				fileRow.set("FILE_EXPIRY", expiryDate);
				
			}
			dobj.addRow(fileRow);					
			pers.update(dobj);							
			// The id is read from the row after the update, which is when the generated FILE_ID is
			// available on it.
			return (Long) fileRow.get("FILE_ID");
		}
		catch(Exception e){
			out.log(Level.SEVERE, e.getMessage(),e);
		}
		return null;
	}
	/**
	 * Adds the Provisioning_Profiles extension row that links a stored profile file to its bundle
	 * id; failures are logged only.
	 */
	public static void storeProvisioningProfile(Long fileId,String budleId){
		try{
			Persistence pers = AppCreatorUtil.getPersistence();
			DataObject dobj = DataAccess.constructDataObject();
			Row profileRow = new Row("Provisioning_Profiles");
			profileRow.set("FILE_ID", fileId);
			profileRow.set("BUNDLE_ID",budleId);
			dobj.addRow(profileRow);					
			pers.update(dobj);	
		}
		catch(Exception e){
			out.log(Level.SEVERE, e.getMessage(),e);
		}
	}
	
	/**
	 * Adds the Keystore_Files extension row holding the alias for a stored keystore file; failures
	 * are logged only.
	 */
	public static void storeKeystoreFile(Long fileId,String aliasName){
		try{
			Persistence pers = AppCreatorUtil.getPersistence();
			DataObject dobj = DataAccess.constructDataObject();
			Row keystoreRow = new Row("Keystore_Files");
			keystoreRow.set("FILE_ID", fileId);
			keystoreRow.set("KEYSTORE_ALIAS",aliasName);
			dobj.addRow(keystoreRow);					
			pers.update(dobj);	
		}
		catch(Exception e){
			out.log(Level.SEVERE, e.getMessage(),e);
		}
	}
	/**
	 * Links a stored file to a signed app. Each call inserts a new mapping row with no duplicate
	 * check, and failures are logged only.
	 */
	public static void mapSignedAppTofile(Long signedAppId,Long fileId){
		try{
			Persistence pers = AppCreatorUtil.getPersistence();
			DataObject dobj = DataAccess.constructDataObject();
			Row fileRow = new Row("Signed_App_File_Mapping");
			fileRow.set("SIGNEDAPP_ID", signedAppId);
			fileRow.set("FILE_ID",fileId);
			dobj.addRow(fileRow);					
			pers.update(dobj);	
		}
		catch(Exception e){
			out.log(Level.SEVERE, e.getMessage(),e);
		}
	}
	/**
	 * Returns the type-1 certificate mapped to a signed app: id, name, path and expiry as a
	 * java.util.Date. It reads through the cached persistence and returns an empty object when
	 * nothing is mapped or on error.
	 */
	public static JSONObject getP12CertificateJson(Long signedAppId){
		JSONObject resultJson = new JSONObject();
		try{
			SelectQuery squery = new SelectQueryImpl(Table.getTable("Signed_App_File_Mapping"));
			squery.addSelectColumn(new Column(null,"*"));
			Join join = new Join("Signed_App_File_Mapping","Code_Sign_Files",new String[]{"FILE_ID"},new String[]{"FILE_ID"},1);
			squery.addJoin(join);
			Criteria criteria = ZCCriteria.get(new Column("Signed_App_File_Mapping","SIGNEDAPP_ID"),  signedAppId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Code_Sign_Files","FILE_TYPE"), 1, 0));
			squery.setCriteria(criteria);
			DataObject dob = ZohoCreatorUtil.getCachedPer().get(squery);
			Row row = dob.getRow("Code_Sign_Files");
			if(row == null){
				return resultJson;
			}
			resultJson.put("certId", row.get("FILE_ID"));
			resultJson.put("certName", row.get("FILE_NAME"));
			resultJson.put("certPath", row.get("FILEPATH"));
			Long expiryMillisec = (Long)row.get("FILE_EXPIRY");
			resultJson.put("certExpiry", new Date(expiryMillisec));			
			return resultJson;
		}
		catch(Exception e){
			out.log(Level.SEVERE, e.getMessage(),e);
		}
		return resultJson;
	}
	
	/**
	 * Returns the type-2 provisioning profile of a signed app with its expiry as a Date and the
	 * bundle id from the joined Provisioning_Profiles row. An empty object means no profile.
	 */
	public static JSONObject getProvisioningProfileJson(Long signedAppId){
		JSONObject resultJson = new JSONObject();
		try{
			SelectQuery squery = new SelectQueryImpl(Table.getTable("Signed_App_File_Mapping"));
			squery.addSelectColumn(new Column(null,"*"));
			squery.addJoin(new Join("Signed_App_File_Mapping","Code_Sign_Files",new String[]{"FILE_ID"},new String[]{"FILE_ID"},1));	
			squery.addJoin(new Join("Signed_App_File_Mapping","Provisioning_Profiles",new String[]{"FILE_ID"},new String[]{"FILE_ID"},1));
			Criteria criteria = ZCCriteria.get(new Column("Signed_App_File_Mapping","SIGNEDAPP_ID"),  signedAppId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Code_Sign_Files","FILE_TYPE"), 2, 0));
			squery.setCriteria(criteria);
			DataObject dob = ZohoCreatorUtil.getCachedPer().get(squery);
			Row row = dob.getRow("Code_Sign_Files");
			if(row == null){
				return resultJson;
			}
			Long fileId = (Long)row.get("FILE_ID");
			resultJson.put("profileId", fileId);
			resultJson.put("profileName", row.get("FILE_NAME"));
			resultJson.put("profilePath", row.get("FILEPATH"));
			Long expiryMillisec = (Long)row.get("FILE_EXPIRY");
			resultJson.put("profileExpiry", new Date(expiryMillisec));
			Row profileRow = dob.getRow("Provisioning_Profiles");
			resultJson.put("bundleId",profileRow.get("BUNDLE_ID"));
			return resultJson;
		}
		catch(Exception e){
			out.log(Level.SEVERE, e.getMessage(),e);
		}
		return resultJson;
	}	
	
	/**
	 * Returns the type-3 APNs certificate of a signed app. Unlike getP12CertificateJson,
	 * certExpiry is the raw column value, not a Date. An empty object means none is mapped, which
	 * callers test with has("certName").
	 */
	public static JSONObject getP12ApnsJson(Long signedAppId){
		JSONObject resultJson = new JSONObject();
		try{
			SelectQuery squery = new SelectQueryImpl(Table.getTable("Signed_App_File_Mapping"));
			squery.addSelectColumn(new Column(null,"*"));
			Join join = new Join("Signed_App_File_Mapping","Code_Sign_Files",new String[]{"FILE_ID"},new String[]{"FILE_ID"},1);
			squery.addJoin(join);
			Criteria criteria = ZCCriteria.get(new Column("Signed_App_File_Mapping","SIGNEDAPP_ID"),  signedAppId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Code_Sign_Files","FILE_TYPE"), 3, 0));
			squery.setCriteria(criteria);
			DataObject dob = ZohoCreatorUtil.getCachedPer().get(squery);
			Row row = dob.getRow("Code_Sign_Files");
			if(row == null){
				return resultJson;
			}
			resultJson.put("certId", row.get("FILE_ID"));
			resultJson.put("certName", row.get("FILE_NAME"));
			resultJson.put("certPath", row.get("FILEPATH"));
			resultJson.put("certExpiry", row.get("FILE_EXPIRY"));			
			return resultJson;
		}
		catch(Exception e){
			out.log(Level.SEVERE, e.getMessage(),e);
		}
		return resultJson;
	}
	/**
	 * Returns the type-5 Firebase file of a signed app under fileId, fileName, filePath and
	 * fileExpiry; callers test has("fileName").
	 */
	public static JSONObject getFirebaseJson(Long signedAppId){
		JSONObject resultJson = new JSONObject();
		try{
			SelectQuery squery = new SelectQueryImpl(Table.getTable("Signed_App_File_Mapping"));
			squery.addSelectColumn(new Column(null,"*"));
			Join join = new Join("Signed_App_File_Mapping","Code_Sign_Files",new String[]{"FILE_ID"},new String[]{"FILE_ID"},1);
			squery.addJoin(join);
			Criteria criteria = ZCCriteria.get(new Column("Signed_App_File_Mapping","SIGNEDAPP_ID"),  signedAppId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Code_Sign_Files","FILE_TYPE"), 5, 0));
			squery.setCriteria(criteria);
			DataObject dob = ZohoCreatorUtil.getCachedPer().get(squery);
			Row row = dob.getRow("Code_Sign_Files");
			if(row == null){
				return resultJson;
			}
			resultJson.put("fileId", row.get("FILE_ID"));
			resultJson.put("fileName", row.get("FILE_NAME"));
			resultJson.put("filePath", row.get("FILEPATH"));
			resultJson.put("fileExpiry", row.get("FILE_EXPIRY"));			
			return resultJson;
		}
		catch(Exception e){
			out.log(Level.SEVERE, e.getMessage(),e);
		}
		return resultJson;
	}
	/**
	 * Returns the keystore of the given file type (4 app-signing, 6 upload) with the alias from
	 * Keystore_Files; an empty object means none.
	 */
	public static JSONObject getKeystoreFileJson(Long signedAppId,int keyStoreType){
		JSONObject resultJson = new JSONObject();
		try{
			SelectQuery squery = new SelectQueryImpl(Table.getTable("Signed_App_File_Mapping"));
			squery.addSelectColumn(new Column(null,"*"));
			squery.addJoin(new Join("Signed_App_File_Mapping","Code_Sign_Files",new String[]{"FILE_ID"},new String[]{"FILE_ID"},1));	
			squery.addJoin(new Join("Signed_App_File_Mapping","Keystore_Files",new String[]{"FILE_ID"},new String[]{"FILE_ID"},1));
			Criteria criteria = ZCCriteria.get(new Column("Signed_App_File_Mapping","SIGNEDAPP_ID"),  signedAppId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Code_Sign_Files","FILE_TYPE"), keyStoreType, 0));
			squery.setCriteria(criteria);
			DataObject dob = ZohoCreatorUtil.getCachedPer().get(squery);
			Row row = dob.getRow("Code_Sign_Files");
			if(row == null){
				return resultJson;
			}
			Long fileId = (Long)row.get("FILE_ID");
			resultJson.put("keystoreId", fileId);
			resultJson.put("keystoreName", row.get("FILE_NAME"));
			resultJson.put("keystorePath", row.get("FILEPATH"));
			Row keystoreRow = dob.getRow("Keystore_Files");
			resultJson.put("aliasName",keystoreRow.get("KEYSTORE_ALIAS"));
			return resultJson;
		}
		catch(Exception e){
			out.log(Level.SEVERE, e.getMessage(),e);
		}
		return resultJson;
	}

	/**
	 * Derives the next app version from the previous one. It compares the creator version the
	 * previous build used with the latest creator version, part by part for the first three parts.
	 * At the first part where the previous one is lower, the app version's part at that index goes
	 * up by one and the loop stops. If none is lower, the third part goes up. Lower parts are not
	 * reset. Android also raises versionCode by one.
	 */
	public static JSONObject getVersionForUpdate(int platform, JSONObject versionObj) {
		try {
			
			String newVersion = "";
			boolean isVersionModified = false;
			String currentAppVersionName = versionObj.get("versionName").toString();
			String[] currentAppVerArray = currentAppVersionName.split("\\.");
			
			String prevCreatorVersion = versionObj.get("prevCreatorVersion").toString();
			String[] prevCreatorVerArray = prevCreatorVersion.split("\\.");
			HashMap verMap = AppCreatorUtil.getCreatorVersion(platform);
			String latestCreatorVersion = (String)verMap.get("versionName");
			String[] latestCreatorVerArray = latestCreatorVersion.split("\\.");
			int index = 0;
			JSONObject latestCreatorVersionJSON = new JSONObject();
			for (String versionPart : latestCreatorVerArray) {
				latestCreatorVersionJSON.put(String.valueOf(index), versionPart);
				index++;
			}
			
			index = 0;
			JSONObject prevCreatorVersionJSON = new JSONObject();
			for (String versionPart : prevCreatorVerArray) {
				prevCreatorVersionJSON.put(String.valueOf(index), versionPart);
				index++;
			}
			
			// Example: app 1.4.2, previous creator 5.3.0, latest 5.4.1: part 0 is equal, part 1
			// has 3 < 4, so the result is 1.5.2. With an unchanged creator version the result is
			// 1.4.3.
			for (index=0; index < 3; index++) {
				// An app version with fewer than three parts throws here; the catch then returns
				// versionObj with the values it came in with.
				int appVersionInt = Integer.parseInt(currentAppVerArray[index]);
				
				if (latestCreatorVersionJSON.has(String.valueOf(index)) && prevCreatorVersionJSON.has(String.valueOf(index))) {
					int prevCreatorVersionPart = Integer.parseInt((String)prevCreatorVersionJSON.get(String.valueOf(index)));
					int latestCreatorVersionPart = Integer.parseInt((String)latestCreatorVersionJSON.get(String.valueOf(index)));

					if (prevCreatorVersionPart < latestCreatorVersionPart) {
						appVersionInt = appVersionInt + 1;
						currentAppVerArray[index] = String.valueOf(appVersionInt);
						isVersionModified = true;
						break;
					}
				}
				if (index == 2 && !isVersionModified) {
					appVersionInt = appVersionInt+1;
					currentAppVerArray[index] = String.valueOf(appVersionInt);
				}
			}
			for (index=0; index < 3; index++) {
				newVersion = newVersion + currentAppVerArray[index];
				if (index != 2) {
					newVersion = newVersion + ".";
				}
			}
			if (platform == 2) {
				Object versionCodeObj = versionObj.get("versionCode");
				// The cast needs versionCode to be an Integer, as getLatestMobileAppVersion puts
				// it.
				int versionCode = (int)versionCodeObj;
				versionCode = versionCode + 1;
				versionObj.put("versionCode", versionCode);
			}
			versionObj.put("versionName", newVersion);

			return versionObj;
		} catch (Exception ex) {
			out.log(Level.SEVERE,"Exception when creating version for new signedApp  C5 - " + ex.getMessage(), ex);
		}
		return versionObj;
	}
	
	/**
	 * Returns the version for a new signed app of this application, type and platform. With no
	 * earlier row it is 1.0.0 and code 1. Otherwise the newest row by CREATION_DATE, of any
	 * status, supplies the previous version and creator version, and getVersionForUpdate bumps
	 * them.
	 */
	public static JSONObject getLatestMobileAppVersion(Long appId, int cSappType, int platform) {
		JSONObject appVersionObj = new JSONObject();
		try {
			appVersionObj.put("versionName", "1.0.0");
			appVersionObj.put("versionCode", 1);
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Signed_Apps"));
			selectQuery.addSelectColumn(new Column("Signed_Apps", "*"));
			
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_TYPE"), cSappType, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Signed_Apps", "APPLICATION_ID"), appId, 0));
			criteria = criteria.and(ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_PLATFORM"), platform, 0));

			selectQuery.setCriteria(criteria);
			selectQuery.addSortColumn(new SortColumn(new Column("Signed_Apps", "CREATION_DATE"), false));
			DataObject resultDDobj = AppCreatorUtil.getPersistence().get(selectQuery);
			if (resultDDobj.containsTable("Signed_Apps")) {
				Row row = resultDDobj.getFirstRow("Signed_Apps");
				if (row != null) {
					appVersionObj.put("prevCreatorVersion", AppCreatorUtil.getCreatorVersionName((Long)row.get("CREATOR_VERSION_ID")));
					appVersionObj.put("versionName", (String)row.get("APP_VERSION_NAME"));
					appVersionObj.put("versionCode", (Integer)row.get("APP_VERSION_ID"));
					
					appVersionObj = getVersionForUpdate(platform, appVersionObj);
				}
			}
		} catch(Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return appVersionObj;
	}
	
	/**
	 * Inserts a Signed_Apps row from the map the schedulers fill and returns its generated id, or
	 * null on failure. The casts require appId and creatorVersionID to be Long, the type, status,
	 * icon type, version code and code-sign status to be Integer, and the names to be String.
	 * PACKAGE_NAME is set only when packageName is present, which the Android scheduler provides.
	 */
	public static Long addSignedAppDetails(HashMap dbValues){
		Long signedAppId = null;
		try {
			
			Persistence pers = AppCreatorUtil.getPersistence();
			DataObject dobj = DataAccess.constructDataObject();
			Row row = new Row ("Signed_Apps");
			row.set("APPLICATION_ID", (Long)dbValues.get("appId"));
			row.set("SIGNEDAPP_TYPE", (Integer)dbValues.get("signedAppType"));
			row.set("SIGNEDAPP_PLATFORM", dbValues.get("signedAppPlatform"));
			row.set("SIGNEDAPP_STATUS", (Integer)dbValues.get("signedAppStatus"));
			row.set("SIGNEDAPP_NAME", (String)dbValues.get("signedAppName"));	
			row.set("ICON_TYPE", (Integer)dbValues.get("app_icon_type"));
			row.set("ICON_NAME", (String)dbValues.get("app_icon_value"));
			row.set("ICON_THEME", (String)dbValues.get("app_icon_theme"));
			row.set("CREATOR_VERSION_ID", (Long)dbValues.get("creatorVersionID"));
			row.set("APP_VERSION_NAME", (String) dbValues.get("appVersionName"));
			row.set("APP_VERSION_ID", (Integer) dbValues.get("appVersionCode"));
			row.set("CODESIGN_STATUS", (Integer) dbValues.get("codeSignStatus"));
			if(dbValues.containsKey("packageName")){
				row.set("PACKAGE_NAME", (String)dbValues.get("packageName"));
			}
			row.set("IS_APPTICS_ENABLED", (Boolean)dbValues.get("isMobileAppTrackingEnabled"));
			// The insert time is what getLatestMobileAppVersion and the inactive-package lookups
			// sort on, newest first.
			row.set("CREATION_DATE", System.currentTimeMillis());
			dobj.addRow(row);
			pers.update(dobj);
			signedAppId =  (Long)row.get("SIGNEDAPP_ID");
		}catch(Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		} 
		return signedAppId;
	}
	
	/**
	 * Applies a status update to a signed app row. Status 1 stores the uploaded files: iOS
	 * certificate, profile and optional APNs; Android keystores, deep-link hash and Firebase
	 * files. Status 4 records the error and deletes every mapped file and its mapping. Status 5
	 * records the error and stores the AAB flow's keystore. Status 6 records the error and deletes
	 * the type-4 keystore file row. Any other status stores the app file path. Errors are logged,
	 * and nothing is saved when one occurs before the final update.
	 */
	public static void updateSignedAppDetails(HashMap dbValues){
		try{
			HashMap fileMap = (HashMap) dbValues.get("fileMap");
			Persistence pers = AppCreatorUtil.getPersistence();
			Long signedAppId = (Long)dbValues.get("signedAppId");
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"), signedAppId, 0);	
			DataObject dobj = pers.get("Signed_Apps", criteria);	
			Row signedAppRow = dobj.getRow("Signed_Apps");
			if(signedAppRow != null){
				Long appId = signedAppRow.getLong("APPLICATION_ID");
				int csAppType = signedAppRow.getInt("SIGNEDAPP_TYPE");
				signedAppRow.set("CODESIGN_STATUS", (Integer)dbValues.get("status"));
				// The status is unboxed, so a map without status throws and nothing is written.
				if((Integer)dbValues.get("status") == 1){
					String sharedByDisp = (String)dbValues.get("sharedByDisp");
					Integer platform = (Integer)dbValues.get("signedAppPlatform");
					if (platform == 1) {
						String certName = (String)dbValues.get("certName");
						String certExpiry = (String)dbValues.get("certExpiry");
						Long certId = storeCodeSignFiles(sharedByDisp, (InputStream)fileMap.get("certFile"), certName, certExpiry, 1);
						if(certId != null){
							mapSignedAppTofile(signedAppId, certId);
						}
						String profileName = (String)dbValues.get("profileName");
						String bundleID = (String)dbValues.get("bundleID");
						String profileExpiry = (String)dbValues.get("profileExpiry");
						Long provisionId = storeCodeSignFiles(sharedByDisp, (InputStream)fileMap.get("mobileprovisionFile"), profileName, profileExpiry, 2);
						if(provisionId != null){
							storeProvisioningProfile(provisionId,bundleID);
							mapSignedAppTofile(signedAppId,provisionId);						
						}
						if(fileMap.containsKey("apnFile")) {
							try {
								String apnPwd = (String)dbValues.get("apnPwd");
								String apnName = (String)dbValues.get("apnName");
								String apnExpiry = (String)dbValues.get("apnExpiry");
								out.log(Level.INFO, "\n\n\n PushNotificationUtil Calling updateAPNCertificate");
								InputStream apnStream = (InputStream)fileMap.get("apnFile");
								byte[] apnByteArray = IOUtils.toByteArray(apnStream);
								PushNotificationUtil.updateAPNCertificate(bundleID,ByteBuffer.wrap(apnByteArray),apnPwd);
								Long apnsId = storeCodeSignFiles(sharedByDisp, apnStream, apnName, apnExpiry, 3);
								if (apnsId != null) {
									mapSignedAppTofile(signedAppId, apnsId);
								}
							}catch (Exception pushExec) {
								out.log(Level.SEVERE, "\n\n\n Error while Calling updateAPNCertificate ::: {0}", bundleID);
							}
						}
					}else if(platform == 2){
						String packageName = (String)dbValues.get("packageName");
						// exportType must be present as an Integer; 1 skips the upload keystore
						// and 2 skips the app-signing keystore, the same rule used when the parts
						// were built.
						if((int)dbValues.get("exportType") != 1){
							InputStream keystoreStream = (InputStream)fileMap.get("uploadKeystoreFile");
							String keystoreName = (String)dbValues.get("uploadKeystoreName");
							String aliasName = (String)dbValues.get("uploadKeystoreAliasName");
							int keyStoreType = 6;
							Long keystoreId = storeCodeSignFiles(sharedByDisp, keystoreStream, keystoreName, null, keyStoreType);
							if(keystoreId != null){
								storeKeystoreFile(keystoreId, aliasName);
								mapSignedAppTofile(signedAppId, keystoreId);						
							}
							keystoreStream.close(); 
						}
						if((int)dbValues.get("exportType") != 2){
							InputStream keystoreStream = (InputStream)fileMap.get("appSignKeystoreFile");
							String keystoreName = (String)dbValues.get("appSignKeystoreName");
							String aliasName = (String)dbValues.get("appSignKeystoreAliasName");
							String keystorePassword = (String)dbValues.get("appSignKeystorePassword");
							int keyStoreType = 4;
							Long keystoreId = storeCodeSignFiles(sharedByDisp, keystoreStream, keystoreName, null, keyStoreType);
							if(keystoreId != null){
								storeKeystoreFile(keystoreId, aliasName);
								mapSignedAppTofile(signedAppId, keystoreId);						
							}
							// storeCodeSignFiles does not read the stream it is given, so the
							// keystore stream is still unread when getKeystoreSHA loads it here.
							try {
								if(csAppType == 2){
									// Only app type 2 records a deep-link hash; failures are
									// logged and do not stop the update.
									updateDeepLinkSHA(appId, 2, getKeystoreSHA(keystoreStream, keystorePassword, aliasName));
								}
							} catch (Exception e) {
								out.log(Level.SEVERE, e.getMessage(), e);
							}
							keystoreStream.close();
						}

						// Both Firebase files must be present. Only the service account bytes are
						// pushed to PushNotificationUtil, while the row stored as type 5 carries
						// the config file's name.
						if(fileMap.containsKey("firebaseConfigFile") && fileMap.containsKey("firebaseServiceAccountFile")) {
							try {
								String firebaseConfigFileName = (String)dbValues.get("firebaseConfigFileName");
								out.log(Level.INFO, "\n\n\n PushNotificationUtil Calling updateAPNCertificate");
								InputStream apnStream = (InputStream)fileMap.get("firebaseConfigFile");
								IOUtils.toByteArray(apnStream);
								
								String firebaseServiceAccountFileName = (String)dbValues.get("firebaseServiceAccountFileName");
								InputStream fcmJsonStream = (InputStream)fileMap.get("firebaseServiceAccountFile");
								byte[] fcmJsonByteArray = IOUtils.toByteArray(fcmJsonStream);
								PushNotificationUtil.updateServiceAccountFile(ByteBuffer.wrap(fcmJsonByteArray),packageName);
								Long apnsId = storeCodeSignFiles(sharedByDisp, apnStream, firebaseConfigFileName, null, 5);
								if(apnsId!= null) {
									mapSignedAppTofile(signedAppId, apnsId);
								}
							}catch (Exception pushExec) {
								out.log(Level.SEVERE, pushExec.getMessage(), pushExec);
								out.log(Level.SEVERE, "\n\n\n Error while Calling updateAPNCertificate ::: {0}", packageName);
							}
						}
					}
				}else if((Integer)dbValues.get("status") == 4){
					signedAppRow.set("ERROR_MSG_TYPE", (Integer)dbValues.get("errorMsg"));
					signedAppRow.set("CODESIGN_STATUS", (Integer)dbValues.get("status"));
					// Every file mapped to this signed app loses both its Code_Sign_Files row and
					// its mapping row.
					Criteria crit = ZCCriteria.get(new Column("Signed_App_File_Mapping", "SIGNEDAPP_ID"), signedAppId, 0);
					Iterator it = AppCreatorUtil.getPersistence().get("Signed_App_File_Mapping", crit).getRows("Signed_App_File_Mapping");
					while(it.hasNext()){	
						Row signedAppFileMappingRow = (Row)it.next();
						Long fileId = (Long)signedAppFileMappingRow.get("FILE_ID");
						AppCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Code_Sign_Files", "FILE_ID"), fileId, 0));
						AppCreatorUtil.getPersistence().delete(signedAppFileMappingRow);
					}
				}else if((Integer)dbValues.get("status")== 5){
					signedAppRow.set("ERROR_MSG_TYPE", (Integer)dbValues.get("errorMsg"));
					signedAppRow.set("CODESIGN_STATUS", (Integer)dbValues.get("status"));
					String sharedByDisp = (String)dbValues.get("sharedByDisp");
					String keystoreName = (String)dbValues.get("keystoreName");
					String keystorePassword = (String)dbValues.get("keystorePassword");
					String aliasName = (String)dbValues.get("aliasName");
					// This status expects keystoreName, keystorePassword and aliasName, which
					// generateApkFromAAB puts in the map together with the buffered keystore
					// stream.
					InputStream keystoreStream = (InputStream)fileMap.get("appSignKeystoreFile");
					Long keystoreId = storeCodeSignFiles(sharedByDisp, keystoreStream, keystoreName, null, 4);
					if(keystoreId != null){
						storeKeystoreFile(keystoreId, aliasName);
						mapSignedAppTofile(signedAppId, keystoreId);						
					}
					try {
						if(csAppType == 2){
							updateDeepLinkSHA(appId, 2, getKeystoreSHA(keystoreStream, keystorePassword, aliasName));
						}
					} catch (Exception e) {
						out.log(Level.SEVERE, e.getMessage(), e);
					}
					keystoreStream.close();
				}else if((Integer)dbValues.get("status") == 6){
					signedAppRow.set("ERROR_MSG_TYPE", (Integer)dbValues.get("errorMsg"));
					signedAppRow.set("CODESIGN_STATUS", (Integer)dbValues.get("status"));
					// Removes the type-4 keystore row linked to this signed app, so a failed AAB
					// conversion does not keep the keystore it tried.
					SelectQuery selectQuery = new SelectQueryImpl(new Table("Code_Sign_Files"));
					selectQuery.addSelectColumn(new Column (null, "*"));
					Join join = new Join("Code_Sign_Files", "Signed_App_File_Mapping", new String[]{"FILE_ID"},new String[]{"FILE_ID"}, 2);
					selectQuery.addJoin(join);
					Criteria criteria1 = ZCCriteria.get(new Column("Code_Sign_Files", "FILE_TYPE"), Integer.valueOf(4), 0);
					Criteria criteria2 = ZCCriteria.get(new Column("Signed_App_File_Mapping", "SIGNEDAPP_ID"), signedAppId, 0);
					selectQuery.setCriteria(criteria1.and(criteria2));
					DataObject obj = AppCreatorUtil.getPersistence().get(selectQuery);
					Row row = obj.getRow("Code_Sign_Files");
					if (row != null) {
						AppCreatorUtil.getPersistence().delete(row);
					}
				}else{
					signedAppRow.set("SIGNEDAPP_FILEPATH",(String)dbValues.get("appFilePath"));
					signedAppRow.set("CODESIGN_STATUS", (Integer)dbValues.get("status"));
				}
				// The row changes are registered on the data object, and the single update below
				// writes them.
				dobj.updateRow(signedAppRow);
			}
			pers.update(dobj);
		}
		catch(Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Returns the APPLICATION_ID of a signed app, or null when the id is unknown or the query
	 * fails.
	 */
	public static Long getAppIdFromSignedAppId(Long signedAppId) {
		Long appId = null;
		try {
			SelectQuery signedAppSelectQuery = new SelectQueryImpl(new Table("Signed_Apps"));
			signedAppSelectQuery.addSelectColumn(new Column("Signed_Apps", "APPLICATION_ID"));
			signedAppSelectQuery.addSelectColumn(new Column("Signed_Apps", "SIGNEDAPP_ID"));		
			Criteria signedAppcriteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"),signedAppId ,0);	
			signedAppSelectQuery.setCriteria(signedAppcriteria);	
			DataObject resultDDobj = AppCreatorUtil.getPersistence().get(signedAppSelectQuery);		
			Iterator<Row> signedAppcriteriaItr = resultDDobj.getRows("Signed_Apps");
			if(signedAppcriteriaItr.hasNext()){
				Row signedAppRow = signedAppcriteriaItr.next();
				appId = (Long)signedAppRow.get("APPLICATION_ID");
			}
		}catch(Exception e) {
			out.log(Level.SEVERE," exception message : "+e.getMessage(),e );
		}
		return appId;
	}

	/**
	 * Returns the APPLICATION_ID of an Sdk_App row, or null when none matches.
	 */
	public static Long getAppIdFromSDKAppId(Long sdkAppId) {
		Long appId = null;
		try {
			Persistence pers = AppCreatorUtil.getPersistence();
			SelectQueryImpl sdkSelectQuery = new SelectQueryImpl(new Table("Sdk_App"));
			sdkSelectQuery.addSelectColumn(new Column("Sdk_App", "SDKAPP_ID"));
			sdkSelectQuery.addSelectColumn(new Column("Sdk_App", "APPLICATION_ID"));		
			Criteria sdkCriteria = ZCCriteria.get(new Column("Sdk_App", "SDKAPP_ID"),sdkAppId ,0);	
			sdkSelectQuery.setCriteria(sdkCriteria);	
			DataObject resultDDobj = pers.get(sdkSelectQuery);		
			Iterator<Row> itr = resultDDobj.getRows("Sdk_App");
			if(itr.hasNext()){
				Row sdkAppRow = itr.next();
				appId = (Long)sdkAppRow.get("APPLICATION_ID");
			}
		}catch(Exception e) {
			out.log(Level.SEVERE," exception message : "+e.getMessage(),e );
		} 
		return appId;
	}
	/**
	 * Reads one column of a signed app row, optionally under extra criteria, as text. No matching
	 * row, or an exception, gives null. A null column gives the text "null", because
	 * String.valueOf turns a null object into that word.
	 */
	public static String getSignedAppPropValue(Long signedAppId,String prop,Criteria addOnCriteria) {
		String propValue = null;
		try {
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"),signedAppId ,0);
			criteria = (addOnCriteria!=null) ? criteria.and(addOnCriteria) : criteria;
			DataObject resultDDobj = AppCreatorUtil.getPersistence().get("Signed_Apps", criteria);	
			Iterator<Row> itr = resultDDobj.getRows("Signed_Apps");
			if(itr.hasNext()){
				Row signedAppRow = itr.next();
				propValue = String.valueOf((Object)signedAppRow.get(prop));
			}
		}catch(Exception e) {
			out.log(Level.SEVERE," exception message : "+e.getMessage(),e );
		} 
		return propValue;
	}
	public static String getSignedAppPropValue(Long signedAppId,String prop) {
		return getSignedAppPropValue(signedAppId,prop,null);
	}
	/**
	 * Same lookup restricted to SIGNEDAPP_STATUS 0, so an inactive or deleted signed app yields
	 * null.
	 */
	public static String getActiveSignedAppPropValue(Long signedAppId,String prop) {
		Criteria criteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_STATUS"), Integer.valueOf(0), 0);
		return getSignedAppPropValue(signedAppId,prop,criteria);
	}
	/**
	 * Deletes a signed app row. For CODESIGN_STATUS 2, 5, 6, 7 or 8 the stored build under
	 * SIGNEDAPP_FILEPATH is deleted from the file store first. Returns true also when no row
	 * matched, and false only when an exception is caught.
	 */
	public static boolean deleteSignedApp(String sharedBy, Long signedAppId) {
		try {
			Criteria delCriteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"), signedAppId, 0);
			DataObject resultDDobj = AppCreatorUtil.getPersistence().get("Signed_Apps", delCriteria);		
			Iterator<Row> itr = resultDDobj.getRows("Signed_Apps");
			if(itr.hasNext()){
				Row signedAppRow = itr.next();
				int status = (int)signedAppRow.get("CODESIGN_STATUS");
				if(status == 2 || status == 7 || status == 8 || status == 5 || status == 6) {
					String filePath = (String)signedAppRow.get("SIGNEDAPP_FILEPATH");
					AppCreatorUtil.deleteFileInZFS(sharedBy, filePath);
				}
			}
			resultDDobj.deleteRows("Signed_Apps", delCriteria);
			resultDDobj = AppCreatorUtil.getPersistence().update(resultDDobj);

			return true;
		}catch(Exception e) {
			out.log(Level.SEVERE," exception message : "+e.getMessage(),e );
			
			return false;
		}
	}

	/**
	 * Deletes the first Code_Sign_Files row of the given type linked to the signed app. Returns
	 * true when nothing matched, and false only on an exception.
	 */
	public static boolean deletePushNotificationFile( Long signedAppId, int fileType ) {
		try{
			Persistence pers = ZohoCreatorUtil.getPersistence();
			
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Code_Sign_Files"));
	 	    selectQuery.addSelectColumn(new Column(null,"*"));
			
			Join join = new Join("Code_Sign_Files","Signed_App_File_Mapping",new String[]{"FILE_ID"},new String[]{"FILE_ID"},2);
	 	    selectQuery.addJoin(join);
	 	    Criteria criteria1 = ZCCriteria.get(new Column("Code_Sign_Files","FILE_TYPE"),fileType,0);
	 	    Criteria criteria2 = ZCCriteria.get(new Column("Signed_App_File_Mapping","SIGNEDAPP_ID"),signedAppId,0);
	 	    selectQuery.setCriteria(criteria1.and(criteria2));
	 	    DataObject dobj = ZohoCreatorUtil.getPersistence().get(selectQuery);  
	 	   
	 	    Row row = dobj.getRow("Code_Sign_Files");
	 	    if(row != null)
			{
				pers.delete(row);
			}
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
			return false;
		}
		return true;
	}
	
	/**
	 * Sets SIGNEDAPP_STATUS to 2, which none of the active (0) or inactive (1) lookups in this
	 * class select. Returns false when the id is unknown or the update fails.
	 */
	public static boolean markSignedAppAsDeleted(Long signedAppId) 
	{
		try{
			Criteria delCriteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"),signedAppId, 0);
		 	DataObject resultDDobj = AppCreatorUtil.getPersistence().get("Signed_Apps", delCriteria);
		 	
		 	Iterator<Row> itr = resultDDobj.getRows("Signed_Apps");
		 	if( !itr.hasNext() )
		 	{
		 		return false;
		 	}
		 	Row signedAppRow = itr.next();
		 	
		 	if(signedAppRow == null)
		 	{
		 		return false;
		 	}
		 	
		 	signedAppRow.set( "SIGNEDAPP_STATUS" , 2);
		 	resultDDobj.updateRow(signedAppRow);
		 	resultDDobj = AppCreatorUtil.getPersistence().update(resultDDobj);
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
			return false;
		}
		return true;
	}
	
	/**
	 * Sets SIGNEDAPP_STATUS to 1, the value the inactive-app and previous-package lookups select.
	 * Returns false when the id is unknown or the update fails.
	 */
	public static boolean markSignedAppAsInactive(Long signedAppId) 
	{
		
		try{
			Criteria inactiveCriteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"),signedAppId, 0);
		 	DataObject resultDDobj = AppCreatorUtil.getPersistence().get("Signed_Apps", inactiveCriteria);
		 	
		 	Iterator<Row> itr = resultDDobj.getRows("Signed_Apps");
		 	if( !itr.hasNext() )
		 	{
		 		return false;
		 	}
		 	Row signedAppRow = itr.next();
		 	
		 	if(signedAppRow == null)
		 	{
		 		return false;
		 	}
		 	
		 	signedAppRow.set( "SIGNEDAPP_STATUS" , 1);
		 	resultDDobj.updateRow(signedAppRow);
		 	resultDDobj = AppCreatorUtil.getPersistence().update(resultDDobj);
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
			return false;
		}
		return true;
	}
	
	/**
	 * Sets CODESIGN_STATUS 4 and the given error type, the status the listing JSON turns into an
	 * error message. Returns false when the id is unknown or the update fails.
	 */
	public static boolean markCodesignStatusError(Long signedAppId, int errorMsgType)
	{
		try
		{
			Criteria activeCriteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"),signedAppId, 0);
		 	DataObject resultDDobj = AppCreatorUtil.getPersistence().get("Signed_Apps", activeCriteria);
		 	
		 	Iterator<Row> itr = resultDDobj.getRows("Signed_Apps");
		 	if( !itr.hasNext() )
		 	{
		 		return false;
		 	}
		 	Row signedAppRow = itr.next();
		 	
		 	if(signedAppRow == null)
		 	{
		 		return false;
		 	}
		 	
		 	signedAppRow.set( "CODESIGN_STATUS" , 4);
		 	signedAppRow.set( "ERROR_MSG_TYPE" , errorMsgType);
		 	resultDDobj.updateRow(signedAppRow);
		 	resultDDobj = AppCreatorUtil.getPersistence().update(resultDDobj);
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the iOS install URL for an active signed app, creating and storing the manifest
	 * plist on first use. The plist path is the stored .ipa path with .plist in its place. When
	 * that file is missing, the signing service's getPlistFile endpoint is asked for it with the
	 * IPA URL, latest creator version, quoted display name and encrypted bundle id. Returns null
	 * when there is no file path or on any error.
	 */
	public static String getPlistUrlForiOSDist(String scheme, String serverurl, int portNum, ZCApplication app,String sharedByDisp,Long signedAppId)
	{
		String returnMsg = null;
		
		HttpClientResponse httpResp = null;
		try
		{
			String plistUrl = null;
			String plistfilePath = null;
			
			String filePath = getActiveSignedAppPropValue(signedAppId, "SIGNEDAPP_FILEPATH");
			
			Boolean isPlistPresent = true;
			if(filePath != null)
			{
				plistfilePath = filePath.replace(".ipa", ".plist");
				
				// The IPA URL always includes the port, even the default one, as do the other URLs
				// built from these arguments.
				String ipaUrl = scheme+"://"+serverurl+":"+portNum+"/appbuilder/"+sharedByDisp+"/"+app.getApplicationLinkName()+"/downloadiosfiles/"+filePath;
				isPlistPresent = CreatorFileAPI.getInstance().isFileExist(plistfilePath);
				if(!isPlistPresent)
				{
					HashMap verMap = AppCreatorUtil.getCreatorVersion(1);
					
					JSONObject paramJson = new JSONObject();
					String bundleId = "";
					JSONObject profileObj = getProvisioningProfileJson(signedAppId);
					if(profileObj.has("bundleId"))
					{
						Object bundleIdObj = profileObj.get("bundleId");
						if(bundleIdObj != null)
						{
							bundleId = bundleIdObj.toString();
						}
					}
					
					paramJson.put("bundleVersion", verMap.get("versionName"));
					// The display name is wrapped in literal double quotes inside the JSON value.
					paramJson.put("appDisplayName", "\""+app.getApplicationName()+"\"");
					paramJson.put("ipaUrl", ipaUrl);
					
					String encryptedID = getEncryptedValue(bundleId);
					
					String url = BusinessUtil.getRebrandValForKey("macserverurl");
					
					String voURL = url + "/getPlistFile";
					HttpClientFactory httpClient = HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);
					ContentPart contentPart = new ContentPart();
					contentPart.setStringPart("propJson",paramJson.toString());
					contentPart.setStringPart("serviceName","ZohoCreator");
					contentPart.setStringPart("encryptedID",encryptedID);
					httpClient.setContentPart(contentPart);
					httpResp = httpClient.execute();
					
					// a JSON response from the plist service means an error, not a plist file
					String contentType = (String) httpResp.getResponseHeader().get( "content-type" );
					if(contentType.contains("application/json"))
					{
						throw new Exception();
					}
					
					// addfile returns the stored path, which replaces plistfilePath and feeds the
					// install URL below.
					plistfilePath = AppCreatorUtil.addfile(sharedByDisp,httpResp.getResponseStream(),plistfilePath);
				}
				
				// Example: a stored path 12_Orders.ipa gives 12_Orders.plist, and the URL ends
				// with /mobileiosinstall/12_Orders.
				plistUrl = scheme+"://"+serverurl+":"+portNum+"/appbuilder/"+sharedByDisp+"/"+app.getApplicationLinkName()+"/mobileiosinstall/"+plistfilePath.replace(".plist", "");
				returnMsg = plistUrl;
			}
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		finally{
			HttpClientFactory.closeResource(new Closeable[]{httpResp});
		}
		return returnMsg;
	}
	
	/**
	 * Builds the direct download URL for an active signed app's stored file without checking that
	 * the file exists.
	 */
	public static String getApkUrl(String scheme, String serverurl, int portNum, ZCApplication app,String sharedByDisp,Long signedAppId)
	{
		String returnMsg = null;
		
		try
		{
			String filePath = getActiveSignedAppPropValue(signedAppId, "SIGNEDAPP_FILEPATH");
			returnMsg = scheme+"://"+serverurl+":"+portNum+"/appbuilder/"+sharedByDisp+"/"+app.getApplicationLinkName()+"/downloadiosfiles/"+filePath;
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return returnMsg;
	}	
	
	/**
	 * Returns the camelCase JSON for an active signed app, always through the iOS populate method
	 * whatever the row's platform.
	 */
	public static JSONObject getDetailsOfSignedApp(Long signedAppId)
	{
		JSONObject returnJson = new JSONObject();
		try
		{
			returnJson.put("status", 0);
			SelectQueryImpl selectQuery = new SelectQueryImpl ( new Table( "Signed_Apps" ) );
			selectQuery.addSelectColumn(new Column( "Signed_Apps" , "*"));
			
			Criteria criteria = ZCCriteria.get(new Column( "Signed_Apps" , "SIGNEDAPP_ID"),signedAppId, 0);
			criteria = criteria.and( ZCCriteria.get( new Column( "Signed_Apps" , "SIGNEDAPP_STATUS"), 0 ,0 ));//only for the active one
			selectQuery.setCriteria(criteria);
		 	DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
		 	if(result.containsTable( "Signed_Apps" ))
		 	{
		 		Row row  = result.getFirstRow( "Signed_Apps" );
		 		returnJson = populateSignedIosJson(row);
		 	}
		}
		catch( Exception e)
		{
			out.log(Level.SEVERE," exception while generating ios JSON : "+e.getMessage(),e);
		}
		return returnJson;
	}
	
	/**
	 * camelCase counterpart of getSignedJson(Long, boolean), looked up by application, type and
	 * platform instead of signed app id. When no active row exists for Android, the newest
	 * inactive row's package is returned under previousPackageName, camelCase where the other
	 * overload uses previous_package_name.
	 */
	public static JSONObject getSignedJson(Long appID, int cSappType, int platform)
	{
		JSONObject returnJson = new JSONObject();
		try
		{
			returnJson.put("status", 0);
			SelectQueryImpl selectQuery = new SelectQueryImpl ( new Table( "Signed_Apps" ) );
			selectQuery.addSelectColumn(new Column( "Signed_Apps" , "*"));
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_TYPE"), cSappType, 0);
			criteria = criteria.and( ZCCriteria.get( new Column( "Signed_Apps" , "APPLICATION_ID" ),appID,0));
			criteria = criteria.and( ZCCriteria.get( new Column( "Signed_Apps" , "SIGNEDAPP_PLATFORM" ),platform,0)); 
			criteria = criteria.and( ZCCriteria.get( new Column( "Signed_Apps" , "SIGNEDAPP_STATUS"), 0 ,0 ));//only for the active one
			selectQuery.setCriteria(criteria);
		 	DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
		 	
		 	if(result.containsTable( "Signed_Apps" ))
		 	{
		 		Row row  = result.getFirstRow( "Signed_Apps" );
		 		if( platform == 1 )
				{
		 			returnJson = populateSignedIosJson(row);
				}
		 		else if ( platform == 2 )
		 		{
		 			returnJson = populateSignedAndroidJson(row);
		 		}	
		 	}
		 	else if(platform == 2)
		 	{
		 		criteria = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_TYPE"), cSappType, 0);
				criteria = criteria.and( ZCCriteria.get( new Column( "Signed_Apps" , "APPLICATION_ID" ),appID,0));
				criteria = criteria.and( ZCCriteria.get( new Column( "Signed_Apps" , "SIGNEDAPP_PLATFORM" ),platform,0)); 
				criteria = criteria.and( ZCCriteria.get( new Column( "Signed_Apps" , "SIGNEDAPP_STATUS"), 1 ,0 ));//only for inactive one
				selectQuery.addSortColumn(new SortColumn( "Signed_Apps" ,"CREATION_DATE",false));
				selectQuery.setCriteria(criteria);
			 	result = AppCreatorUtil.getPersistence().get(selectQuery);
			 	if(result.containsTable( "Signed_Apps" ))
			 	{
			 		Row row  = result.getFirstRow( "Signed_Apps" );
			 		String previousPackageName = (String)row.get("PACKAGE_NAME");
			 		returnJson.put("previousPackageName", previousPackageName);
			 	}
		 	}
		}
		catch( Exception e)
		{
			out.log(Level.SEVERE," exception while generating ios JSON : "+e.getMessage(),e);
		}
		
		return returnJson;
	}
	
	/**
	 * Returns SIGNEDAPP_PLATFORM for any status, or -1 when the id is unknown or the query fails.
	 */
	public static int getSignedAppPlatform(Long signedAppID) 
	{
		try
		{
			SelectQueryImpl selectQuery = new SelectQueryImpl ( new Table( "Signed_Apps" ) );
			selectQuery.addSelectColumn(new Column( "Signed_Apps" , "*"));
			Criteria criteria = ZCCriteria.get(new Column( "Signed_Apps" , "SIGNEDAPP_ID"),signedAppID, 0);
			selectQuery.setCriteria(criteria);
		 	DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
		 	if( !result.containsTable( "Signed_Apps" ) )
		 	{
		 		return -1;
		 	}
		 	Row row  = result.getFirstRow( "Signed_Apps" );
		 	return  (Integer)row.get("SIGNEDAPP_PLATFORM");	
		}
		catch( Exception e)
		{
			out.log(Level.SEVERE," exception while getting the signed app cstype: "+e.getMessage(),e);
		}
		return -1;
	}
	
	/**
	 * Returns SIGNEDAPP_TYPE for any status, or -1 when the id is unknown or the query fails.
	 */
	public static int getCSType(Long signedAppID) 
	{
		try
		{
			SelectQueryImpl selectQuery = new SelectQueryImpl ( new Table( "Signed_Apps" ) );
			selectQuery.addSelectColumn(new Column( "Signed_Apps" , "*"));
			Criteria criteria = ZCCriteria.get(new Column( "Signed_Apps" , "SIGNEDAPP_ID"),signedAppID, 0);
			selectQuery.setCriteria(criteria);
		 	DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
		 	if( !result.containsTable( "Signed_Apps" ) )
		 	{
		 		return -1;
		 	}
		 	Row row  = result.getFirstRow( "Signed_Apps" );
		 	return  (Integer)row.get("SIGNEDAPP_TYPE");	
		}
		catch( Exception e)
		{
			out.log(Level.SEVERE," exception while getting the signed app cstype: "+e.getMessage(),e);
		}
		return -1;
	}
	
	/**
	 * Returns the id of the active signed app for an application, type and platform, or null. No
	 * sort is set, so if several rows are active the first one returned wins.
	 */
	public static Long getActiveSignedAppId(Long appID, int cSappType, int platform)
	{
		try
		{
			SelectQueryImpl selectQuery = new SelectQueryImpl ( new Table( "Signed_Apps" ) );
			selectQuery.addSelectColumn(new Column( "Signed_Apps" , "*"));
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_TYPE"), cSappType, 0);
			criteria = criteria.and( ZCCriteria.get( new Column( "Signed_Apps" , "APPLICATION_ID" ),appID,0));
			criteria = criteria.and( ZCCriteria.get( new Column( "Signed_Apps" , "SIGNEDAPP_PLATFORM" ),platform,0)); 
			criteria = criteria.and( ZCCriteria.get( new Column( "Signed_Apps" , "SIGNEDAPP_STATUS"), 0 ,0 ));//only for the active one
			selectQuery.setCriteria(criteria);
		 	DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
		 	if( !result.containsTable( "Signed_Apps" ) )
		 	{
		 		return null;
		 	}
		 	Row row  = result.getFirstRow( "Signed_Apps" );
		 	return  (Long)row.get("SIGNEDAPP_ID");	
		}
		catch( Exception e)
		{
			out.log(Level.SEVERE," exception while getting the signed app id: "+e.getMessage(),e);
		}
		return null;
	}
	
	/**
	 * Returns an inactive signed app id for the same key; unlike the previous-package lookups this
	 * applies no CREATION_DATE sort.
	 */
	public static Long getInactiveSignedAppId(Long appID, int cSappType, int platform)
	{
		try
		{
			SelectQueryImpl selectQuery = new SelectQueryImpl ( new Table( "Signed_Apps" ) );
			selectQuery.addSelectColumn(new Column( "Signed_Apps" , "*"));
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps","SIGNEDAPP_TYPE"), cSappType, 0);
			criteria = criteria.and( ZCCriteria.get( new Column( "Signed_Apps" , "APPLICATION_ID" ),appID,0));
			criteria = criteria.and( ZCCriteria.get( new Column( "Signed_Apps" , "SIGNEDAPP_PLATFORM" ),platform,0)); 
			criteria = criteria.and( ZCCriteria.get( new Column( "Signed_Apps" , "SIGNEDAPP_STATUS"), 1 ,0 )); //only for inactive one
			selectQuery.setCriteria(criteria);
		 	DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
		 	if( !result.containsTable( "Signed_Apps" ) )
		 	{
		 		return null;
		 	}
		 	Row row  = result.getFirstRow( "Signed_Apps" );
		 	return  (Long)row.get("SIGNEDAPP_ID");	
		}
		catch( Exception e)
		{
			out.log(Level.SEVERE," exception while getting the signed app id: "+e.getMessage(),e);
		}
		return null;
	}
	
	/**
	 * Finds the inactive predecessor of an active signed app. The new id must be active: otherwise
	 * the application id comes back as null or "null", the parse throws and the result is null.
	 */
	public static Long getOlderSignedAppId(Long newSignedAppID)
	{
		try
		{
			String appId = getActiveSignedAppPropValue(newSignedAppID,"APPLICATION_ID");
			return getInactiveSignedAppId(Long.parseLong(appId), getCSType(newSignedAppID), getSignedAppPlatform(newSignedAppID));
		}
		catch( Exception e)
		{
			out.log(Level.SEVERE," exception while getting the older signed app: "+e.getMessage(),e);
		}
		return null;
	}
	
	/**
	 * camelCase iOS JSON for the listing and detail views. Certificate, profile, APNs, version,
	 * update flag and MDM flags are added only when CODESIGN_STATUS is 2. updateAllowed starts as
	 * false and becomes true when the latest iOS creator version id is greater than the row's.
	 */
	public static JSONObject populateSignedIosJson(Row row) throws Exception
	{
		JSONObject iOSJson = new JSONObject();
		
		HashMap verMap = AppCreatorUtil.getCreatorVersion(1);
		Long latestVersion  = (Long)verMap.get("versionId");
		
		Long appID = (Long)row.get("APPLICATION_ID");
		String timeZone  = AppScriptUtil.getAppTimeZone(appID);
		String dateFormat = AppCreatorUtil.getDateFormat(appID);
		
		Long signedAppId = (Long)row.get("SIGNEDAPP_ID");
		Integer status = (Integer)row.get("CODESIGN_STATUS");
		iOSJson.put("status", status);
		iOSJson.put("signedAppId",""+signedAppId);
		iOSJson.put("signedAppName", row.get("SIGNEDAPP_NAME"));
		
		iOSJson.put("app_icon_type", row.get("ICON_TYPE"));
		iOSJson.put("app_icon_value", AppIconUtil.getFormattedAppIconValue((String)row.get("ICON_NAME"), AppCreatorUtil.getAppLinkName((Long)row.get("APPLICATION_ID"))));
		iOSJson.put("app_icon_theme", row.get("ICON_THEME"));
		iOSJson.put("csAppType", row.get("SIGNEDAPP_TYPE"));
		iOSJson.put("platform", row.get("SIGNEDAPP_PLATFORM"));
		
		iOSJson.put("updateAllowed",false);
		
		if(status == 2)
		{
			JSONObject p12Obj = getP12CertificateJson(signedAppId);
			JSONObject profileObj = getProvisioningProfileJson(signedAppId);
			JSONObject apnsObject = getP12ApnsJson(signedAppId);
			
			if(p12Obj != null )
			{
				iOSJson.put("certificate", p12Obj.get("certName"));
				Date certExp = (Date) p12Obj.get("certExpiry");
				
				SimpleDateFormat formatter = new SimpleDateFormat(dateFormat+" HH:mm:ss");
				formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
				String certExpDate = formatter.format(certExp.getTime());
				iOSJson.put("certificateExpiry", certExpDate);
		 	}
			if(profileObj != null)
			{
				iOSJson.put("profile", profileObj.get("profileName"));
				Date profExp = (Date) profileObj.get("profileExpiry");
				
				SimpleDateFormat formatter = new SimpleDateFormat(dateFormat+" HH:mm:ss");
				formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
				String profExpDate = formatter.format(profExp.getTime());
						
				iOSJson.put("profileExpiry", profExpDate);
				iOSJson.put("bundleId", profileObj.get("bundleId"));
			}
			if(apnsObject.has("certName"))
			{
				iOSJson.put("apnsFileName", apnsObject.get("certName"));
				iOSJson.put("pushNotificationStatus", 0);//0- sucess, 1- No push notification file
			}
			else{
				iOSJson.put("apnsFileName", "");
				iOSJson.put("pushNotificationStatus", 1);//0- sucess, 1- No push notification file
			}
			
			iOSJson.put("version", row.get("APP_VERSION_NAME"));
			Long curCreatorVersion = (Long)row.get("CREATOR_VERSION_ID");
			
			int compareL = latestVersion.compareTo(curCreatorVersion);
			
			if(compareL > 0)
			{
				iOSJson.put("updateAllowed",true);
			}
			iOSJson.put("isMdmAppUpdateAvailable", MDMUtil.isMdmAppUpdateAvailable(signedAppId, appID, 1));
			iOSJson.put("isDeleteMdmApp", MDMUtil.isDeleteMdmApp(signedAppId));
		}
		Integer errorMsgType = (Integer)row.get("ERROR_MSG_TYPE");
		String error = ""+errorMsgType;
		if(errorMsgType != null)
		{
			iOSJson.put("errorMsg", DataModelConstants.CODESIGN_ERROR_ENUM.getErrorMsg(errorMsgType));
		}
		return iOSJson;
	}

	/**
	 * camelCase Android JSON. For CODESIGN_STATUS 2, 5, 6, 7 or 8 it adds keystores, version, the
	 * update flag, Firebase push status (2, 0 or 1, as in populateSignedAppsAndroidJson) and MDM
	 * flags.
	 */
	public static JSONObject populateSignedAndroidJson(Row row) throws Exception {
		JSONObject androidJson = new JSONObject();
		HashMap verMap = AppCreatorUtil.getCreatorVersion(2);
		Long latestVersion = (Long) verMap.get("versionId");
		Integer status = (Integer)row.get("CODESIGN_STATUS");
		Long signedAppId = (Long) row.get("SIGNEDAPP_ID");
		androidJson.put("status", status);
		androidJson.put("signedAppId",""+signedAppId);
		androidJson.put("signedAppName",row.get("SIGNEDAPP_NAME"));
		androidJson.put("app_icon_type",row.get("ICON_TYPE"));
		androidJson.put("app_icon_value",AppIconUtil.getFormattedAppIconValue((String) row.get("ICON_NAME"),AppCreatorUtil.getAppLinkName((Long)row.get("APPLICATION_ID"))));
		androidJson.put("app_icon_theme",row.get("ICON_THEME"));
		androidJson.put("packageName",row.get("PACKAGE_NAME"));
		androidJson.put("csAppType", row.get("SIGNEDAPP_TYPE"));
		androidJson.put("platform", row.get("SIGNEDAPP_PLATFORM"));
		androidJson.put("updateAllowed", false);
		if (status == 2
				|| status == 7
				|| status == 8
				|| status == 5
				|| status == 6) {
			JSONObject keystoreObj = MobileAppsUtil.getKeystoreFileJson(signedAppId, 4);
			JSONObject uploadKeystoreObj = MobileAppsUtil.getKeystoreFileJson(signedAppId, 6);
			JSONObject apnsObject = MobileAppsUtil.getFirebaseJson(signedAppId);


			if (keystoreObj != null && keystoreObj.length() > 0) {
				androidJson.put("keystore", keystoreObj.get("keystoreName"));
				androidJson.put("aliasName", keystoreObj.get("aliasName"));
			}

			// upload keystore changes
			if (uploadKeystoreObj != null && uploadKeystoreObj.length() > 0) {
				androidJson.put("uploadKeystore", uploadKeystoreObj.get("keystoreName"));
				androidJson.put("uploadKeystoreAliasName", uploadKeystoreObj.get("aliasName"));
			}
			androidJson.put("version", row.get("APP_VERSION_NAME"));
			Long curCreatorVersion = (Long) row.get("CREATOR_VERSION_ID");
			int compareL = latestVersion.compareTo(curCreatorVersion);
			if (compareL > 0) {
				androidJson.put("updateAllowed", true);
			}
			if(apnsObject.has("fileName")){
				androidJson.put("firebaseFileName",apnsObject.get("fileName"));
				int csAppType=row.getInt("SIGNEDAPP_TYPE");
				String fcmMigrationProperty=ApplicationProperties.getAppProperty(null, row.getLong("APPLICATION_ID"), csAppType == 1 ? 615 : 616);
				androidJson.put("pushNotificationStatus",fcmMigrationProperty!=null && fcmMigrationProperty.equals("true")?2:0);
			}
			else{
			androidJson.put("firebaseFileName","");
			androidJson.put("pushNotificationStatus",1);
			}
			
			androidJson.put("isMdmAppUpdateAvailable",MDMUtil.isMdmAppUpdateAvailable(signedAppId, (Long)row.get("APPLICATION_ID"),2));
			androidJson.put("isDeleteMdmApp",MDMUtil.isDeleteMdmApp(signedAppId));
			}
		Integer errorMsgType = (Integer)row.get("ERROR_MSG_TYPE");
		String error = errorMsgType+"";
		if(errorMsgType != null){
			androidJson.put("errorMsg",DataModelConstants.CODESIGN_ERROR_ENUM.getErrorMsg(errorMsgType));
		}
		return androidJson;

	}
	/**
	 * Distributes a signed app through MDM to a comma-separated list of user emails. It gets or
	 * creates the organisation's MDM access, gets or creates the app's MDM user group (kept in app
	 * property 700), and makes sure the signed app is known to MDM and mapped. It pushes the app
	 * to the group when not yet pushed and adds the users' ZUIDs to the group. Any exception
	 * leaves "Failure".
	 */
	public static String addUsersToMdm(HttpServletRequest request,String appLinkName,int cSappType,int platform,String sharedBy,String sharedByDisp,Long signedAppId,String userIdList) throws Exception{
		String returnMsg = "Failure";
		try{
			String orgAccesstoken = MDMUtil.getOrgAccessTokenForMdmConnection();
			if(orgAccesstoken == null) {
				orgAccesstoken = MDMUtil.createDataSpace(sharedBy,sharedByDisp);
			}
	        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
	        String groupIdForWebApp = ApplicationProperties.getAppProperty(null, app.getApplicationId(), 700);
			if(groupIdForWebApp == null){
				JSONObject group = MDMUtil.createMDMUserGroup(app.getApplicationId(), app.getApplicationName(), signedAppId,"Creator_"+app.getApplicationName()+"_Group",orgAccesstoken);
				groupIdForWebApp = group.get("group_id").toString();
			}
			
			Long mdmAppId = MDMUtil.getAppFromMDM(Long.parseLong(groupIdForWebApp), orgAccesstoken,platform);
			// Only a signed app without a mapping row is added or mapped; an MDM app already
			// present for the group is linked instead of being added again.
			if(MDMUtil.getMdmAppsMappingRow(signedAppId) == null) {
				if(mdmAppId == null) {
			        mdmAppId = MDMUtil.addAppToMDM(app,signedAppId, Long.parseLong(groupIdForWebApp), cSappType, platform, orgAccesstoken, sharedByDisp);
				}
				else {
					MDMUtil.mapSignedAppAndMDMApp(signedAppId, mdmAppId);
				}
			}
			if(!MDMUtil.isAppPushedToUsersGroup(mdmAppId,groupIdForWebApp, orgAccesstoken)){
				MDMUtil.pushAppToUsersGroup(mdmAppId,Long.parseLong(groupIdForWebApp),orgAccesstoken);
			}
			
			// The list is split on commas as given, with no trimming of the parts.
			String userIdListCSV[] = userIdList.split(",");
			List<Long> userZuids= ZohoCreatorUtil.getZuidsForUserEmailIds(userIdListCSV);
			MDMUtil.addUsersToGroup(Long.parseLong(groupIdForWebApp),userZuids, orgAccesstoken);
			returnMsg = "Success";
		}catch(Exception e){
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return returnMsg;
	}
	/**
	 * Pushes an updated build of the signed app to MDM; any exception leaves "Failure".
	 */
	public static String updateMdmApp(String appLinkName,String sharedBy,String sharedByDisp,Long signedAppId,int cSappType,int platform) throws Exception{
		String returnMsg = "Failure";
		try{
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			String orgAccesstoken = MDMUtil.getOrgAccessTokenForMdmConnection();
			MDMUtil.updateMdmApp(app, signedAppId, cSappType, platform, orgAccesstoken, sharedByDisp);
			returnMsg = "Success";
		}catch(Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return returnMsg;
	}
	
	/**
	 * Removes the organisation's APNs setup from MDM; every failure is logged and swallowed.
	 */
	public static void deleteApns() throws Exception {
		try {
			String orgAccesstoken = MDMUtil.getOrgAccessTokenForMdmConnection();
			MDMUtil.deleteApns(orgAccesstoken);
		}
		catch(HttpClientException hce){
			out.log(Level.SEVERE, hce.getMessage(), hce);
		}
		catch(Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	/**
	 * Uploads an APNs certificate to MDM for the organisation. Creating the MDM data space happens
	 * outside the try, so failures there propagate. Upload failures become status FAILURE with the
	 * exception message.
	 */
	public static JSONObject uploadApnsCertificate(HttpServletRequest request,String sharedBy,String appLinkName,String sharedByDisp,Long appId,String apple_id,String email_address) throws Exception {
		String orgAccesstoken = MDMUtil.getOrgAccessTokenForMdmConnection();
		if(orgAccesstoken == null) {
			orgAccesstoken = MDMUtil.createDataSpace(sharedBy,sharedByDisp);
		}
		JSONObject json = new JSONObject();
		try {
			json = MDMUtil.uploadApnsCertificate(request,orgAccesstoken,sharedByDisp,appId, apple_id, email_address);
		}
		catch(Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
			json.put("status","FAILURE");
			json.put("MESSAGE",e.getMessage());
		}
		return json;
	}

	/**
	 * Creates or refreshes an OAuth client in IAM for a mobile app and stores its ZID. The request
	 * sends the client ZID, a redirect URI of the form zc<owner>.<link>:// with underscores and
	 * hyphens removed, the display name, the current ticket and a signature. No response, an HTTP
	 * status of 300 or more, or a body without client_id and client_secret returns an empty
	 * object.
	 */
	public static JSONObject generateClient(String clientZid, String sharedByDisp, String applinkName,
			String appDisplayName,Integer csAppType,Long appId) throws Exception {
		JSONObject clientDetails = new JSONObject();

		HttpClientFactory requestObj = null;
		HttpClientResponse httpResp = null;
		try {

			String accountsApi = CreatorIAMUtil.getIAMServerURL() + "/oauth/v2/updateAndGetOAuthClient";
			Map clientGenerationParams = new HashMap();
			Map<String, String> requestHeader = new HashMap<String, String>();
			clientGenerationParams.put("client_zid", (String) clientZid);
			sharedByDisp = sharedByDisp.replace("_", "").replace("-", "");
			applinkName = applinkName.replace("_", "").replace("-", "");
			String redirectUrl = "zc" + sharedByDisp + "." + applinkName + "://";
			clientGenerationParams.put("redirect_uri", redirectUrl);
			clientGenerationParams.put("client_name", (String) appDisplayName);
			clientGenerationParams.put("ticket", IAMUtil.getCurrentTicket());
			clientGenerationParams.put("iscsignature", SecurityUtil.sign());

			requestObj = HttpClientFactory.getInstance(accountsApi, HttpClientFactory.HttpMethod.POST,
					clientGenerationParams);
			out.log(Level.SEVERE, "trying to generate client URL:::: {0}", requestObj.getUrl());
			// the session ticket and signature are kept out of the log
			Map loggedParams = new HashMap(clientGenerationParams);
			loggedParams.remove("ticket");
			loggedParams.remove("iscsignature");
			out.log(Level.SEVERE, "trying to generate client querPARAM: {0}",
					HttpClientFactory.getQueryParamString(loggedParams));
			requestObj.setProxy(false);
			com.zoho.creator.iengine.client.IEClientServiceInterface iEFactory = IEClientFactory.getInstance();
			IEClientAccountsInfo clientAccountInfo = iEFactory.getClientAccountsInfo();
			requestHeader.put("Z-SIGNED_REMOTE_USER_IP", clientAccountInfo.generateRemoteUserIPSignature());
			requestHeader.put("Z-UserAgent", IAMUtil.getUserAgent(IAMUtil.getCurrentRequest()));
			requestObj.setHeaders(requestHeader);
			httpResp = requestObj.execute();

			if (httpResp == null) {
				return clientDetails;
			}
			
			String clientResponse = httpResp.getResponse();
			if (httpResp.getStatusCode() >= 300) {
				out.log(Level.SEVERE, "Error while trying to generate client Error: {0}", clientResponse);
				return clientDetails;
			}

			out.log(Level.SEVERE, "trying to generate Client ZId and Client secret Id from Client Zid ::: {0}",
					clientZid);
			JSONObject clientApiResponse = new JSONObject(clientResponse);
			if (clientApiResponse.has("client_secret") && clientApiResponse.has("client_id") ) {
				// Each success inserts a new Signed_App_Clients row, while getClientZid reads only
				// the first row found.
				storeClientDetails(clientZid,csAppType,appId);
				clientDetails.put("clientZid", clientZid);
				clientDetails.put("clientSecret", clientApiResponse.get("client_secret"));
				clientDetails.put("clientId", clientApiResponse.get("client_id"));
				clientDetails.put("redirectUrl", redirectUrl);
				clientDetails.put("clientName", appDisplayName);
				return clientDetails;

			}
			out.log(Level.SEVERE, "Client generation error response ::: {0}", clientApiResponse);
		} catch (HttpClientException hce) {
			out.log(Level.SEVERE, hce.getMessage(), hce);
		} finally {
			HttpClientFactory.closeResource(new Closeable[]{httpResp});
		}
		return clientDetails;
	}

	/**
	 * Inserts a Signed_App_Clients row for an application and type; no existing row is checked or
	 * replaced.
	 */
	public static void storeClientDetails(String clientZid,Integer csAppType,Long appId) throws Exception {

		Persistence pers = AppCreatorUtil.getPersistence();
		DataObject dobj = DataAccess.constructDataObject();
		Row row = new Row("Signed_App_Clients");
		row.set("APPLICATION_ID", appId);
		row.set("SIGNEDAPP_TYPE", csAppType);
		row.set("CLIENT_ZID", clientZid);
		dobj.addRow(row);
		pers.update(dobj);

	}
	
	/**
	 * Returns the stored client ZID for an application and type, or "" when none is stored.
	 */
	public static String getClientZid(Long appId,int csAppType) throws Exception {
		String clientZid = "";
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Signed_App_Clients"));
		selectQuery.addSelectColumn(new Column("Signed_App_Clients", "*"));
		Criteria criteria =  ZCCriteria.get(new Column("Signed_App_Clients", "SIGNEDAPP_TYPE"), csAppType, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Signed_App_Clients", "APPLICATION_ID"), appId, 0));
		selectQuery.setCriteria(criteria);
		DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
		if (result.containsTable("Signed_App_Clients")) {
			Row row = result.getFirstRow("Signed_App_Clients");
			if (row != null) {
				clientZid = (String) row.get("CLIENT_ZID");
			}
		}
		out.log(Level.SEVERE, "ZohoCreatorUtil clientZid:::: ", clientZid);
		
		return clientZid;
	}
	
	
	/**
	 * Creates a portal OAuth client through ClientPortalUtil and stores its ZID, but only when
	 * none is stored yet for this application and type. The portal client JSON is returned either
	 * way.
	 */
	public static JSONObject getClientDetails(Long appId, int csAppType,String appName,String zaid,String domain,String redirectUrl) throws Exception {

		JSONObject clientDetails = ClientPortalUtil.generatePortalClient(csAppType,appName,zaid,domain,redirectUrl);
		String clientZid = getClientZid(appId, csAppType);
		if(clientZid.equals("") && clientDetails.has("client_zid")) {
			storeClientDetails(clientDetails.getString("client_zid"), csAppType, appId);
		}
		return clientDetails;	
	}

	
	/**
	 * Looks up the stored ZID and fetches the client from IAM; an empty ZID is still sent to IAM.
	 */
	public static JSONObject getClientDetails(Long appId, int csType) throws Exception {

		String clientZid = getClientZid(appId, csType);
		JSONObject clientDetails = new JSONObject();
		clientDetails = getClientDetails(clientZid);
		return clientDetails;
	}
	
	/**
	 * Fetches client details from IAM for a ZID. A successful response is returned as parsed, for
	 * example with client_id, client_secret and redirect_url, or with exception and code such as
	 * U108. An HTTP status of 300 or more, or no response, gives an object holding only
	 * client_zid. client_zid is added on every path that gets past the request.
	 */
	public static JSONObject getClientDetails(String clientZid) {
		JSONObject clientDetails = new JSONObject();
		HttpClientFactory requestObj = null;
		HttpClientResponse httpResp = null;
		try {

			String accountsApi = CreatorIAMUtil.getIAMServerURL() + "/oauth/v2/updateAndGetOAuthClient";
			Map clientGenerationParams = new HashMap();
			Map<String, String> requestHeader = new HashMap<String, String>();
			clientGenerationParams.put("client_zid", (String) clientZid);
			clientGenerationParams.put("ticket", IAMUtil.getCurrentTicket());
			clientGenerationParams.put("iscsignature", SecurityUtil.sign());

			requestObj = HttpClientFactory.getInstance(accountsApi, HttpClientFactory.HttpMethod.POST,
					clientGenerationParams);
			out.log(Level.SEVERE, "trying to get Client Details:::: {0} for Client ZID :::: {1}",new Object[] {requestObj.getUrl(),clientZid});

			com.zoho.creator.iengine.client.IEClientServiceInterface iEFactory = IEClientFactory.getInstance();
			IEClientAccountsInfo clientAccountInfo = iEFactory.getClientAccountsInfo();
			requestHeader.put("Z-SIGNED_REMOTE_USER_IP", clientAccountInfo.generateRemoteUserIPSignature());
			requestHeader.put("Z-UserAgent", IAMUtil.getUserAgent(IAMUtil.getCurrentRequest()));
			requestObj.setHeaders(requestHeader);
			requestObj.setProxy(false);
			httpResp = requestObj.execute();

			if (httpResp != null) {

				String clientResponse = httpResp.getResponse();
				if (httpResp.getStatusCode() >= 300) {
					out.log(Level.SEVERE, "Error while trying to get Client Details Error: {0}", clientResponse);
				} else {
				out.log(Level.SEVERE, "Get Client Id and Client secret Id from Client Zid ::: {0}",
						clientZid);
				clientDetails = new JSONObject(clientResponse);
				}
			}
			clientDetails.put("client_zid",clientZid);
		} catch (HttpClientException hce) {
			out.log(Level.SEVERE, hce.getMessage(), hce);
		}
		catch(Exception e) {
			out.log(Level.SEVERE, "EXCEPTION while getting the client details", e);
		}
		finally {
			HttpClientFactory.closeResource(new Closeable[]{httpResp});
		}

		return clientDetails;
	}
	
	/**
	 * Returns icon type, value and theme from the active signed app of the platform and type. When
	 * no active row exists, all three values are empty strings.
	 */
	public static Map<String, String> getCodeSignAppIconDetails(ZCApplication app, int platform,int cSappType) throws Exception {
		Map<String, String> iconDetails = new HashMap<String, String>();
		Long appId = app.getApplicationId();
		Long signedAppId = MobileAppsUtil.getActiveSignedAppId(appId,cSappType , platform);
		String iconValue = "";
		String iconTheme = "";
		String iconType = "";
		try {

			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Signed_Apps"));
			selectQuery.addSelectColumn(new Column("Signed_Apps", "*"));
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"), signedAppId, 0);
			selectQuery.setCriteria(criteria);
			DataObject resultDDobj = AppCreatorUtil.getPersistence().get(selectQuery);
			if (resultDDobj.containsTable("Signed_Apps")) {
				Row row = resultDDobj.getFirstRow("Signed_Apps");
				if (row != null) {
					iconType = row.get("ICON_TYPE").toString();
					iconValue =  (String) row.get("ICON_NAME");
					iconTheme= (String) row.get("ICON_THEME");
				}
				else {
					iconType = "3";
					iconValue = ZohoCreatorUtil.getAlphabetIcon(app.getApplicationName());
					iconTheme = ZohoCreatorUtil.getDefaultIconColor(iconValue);
				}

			}

		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(),e);
		}
		iconDetails.put("app_icon_type",iconType);
		iconDetails.put("app_icon_value",iconValue);
		iconDetails.put("app_icon_theme",iconTheme);
		return iconDetails;
	}

	/**
	 * Escapes the five characters that can end a text node or a quoted attribute, so a value can
	 * go into element text or a single-quoted href. A null input returns null, and "a<b & 'c'"
	 * becomes "a&lt;b &amp; &#39;c&#39;". Message texts from getMessage are inserted without this
	 * escaping, so they may carry their own markup.
	 */
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Builds the HTML body of the app-ready mail. Accounts where SpaceUtil.isC6Account is true get
	 * a layout with the owner's greeting, platform name and file extension. Others get a centred
	 * layout with launch and install texts. The app name, owner display name and download URL pass
	 * through escapeHtml, while localized message texts are inserted as they are.
	 */
	public static String getNotificationEmail(Locale locale,String appdispname,String downloadpageUrl,int platformId,int tabletype_id){
		StringBuilder emBodyText=new StringBuilder();
		if(SpaceUtil.isC6Account()){
			String PlatformName="";
			String extension="";
			// tabletype_id 1 picks the users wording; any other value picks the portal users
			// wording.
			String tabTypeName=tabletype_id==1?AppCreatorUtil.getMessage(locale,"zc.c6.mobile.mail.appready.users"):AppCreatorUtil.getMessage(locale,"zc.c6.mobile.mail.appready.portalusers");
			if(platformId==1){
				PlatformName=AppCreatorUtil.getMessage(locale,"zc.setup.referralpane.ios");
				extension=AppCreatorUtil.getMessage(locale,"zc.c6.mobile.mail.appready.ipa");
			}else if(platformId==2){
				PlatformName=AppCreatorUtil.getMessage(locale,"zc.setup.referralpane.android");
				extension=AppCreatorUtil.getMessage(locale,"zc.c6.mobile.mail.appready.apk");
			}
			CreatorUser user=CreatorIAMUtil.getUserByZuid(AppCreatorUtil.getOwnerZuid());
			
			emBodyText.append("<body style='margin: 0; padding: 0; box-sizing: border-box; background-color: #ffffff; font-family: Lato'>");
			emBodyText.append("<div>");
				emBodyText.append("<div style='padding-top: 27px; padding-bottom: 27px; padding-left: 30px; padding-right: 30px; box-sizing: border-box; border-bottom-width: 1px; border-bottom-color: #E9EAED; border-bottom-style: solid;'>");
					emBodyText.append("<img src='https://"+DomainUtil.getRebrandDomainForKey("dashboardservername")+"/zohocreator/lyteclient/lytesetup/zcreator/images/zoho-creator-logo.png' alt='zc-logo' style='max-height:40px; display: block; margin-bottom: 35px;'>");
				
					emBodyText.append("<span style='display: block; font-size: 14px; color: #222326; margin-bottom: 0; margin-top: 0; line-height: 17px; font-weight: 400;'>");
					emBodyText.append(AppCreatorUtil.getMessage(locale,"zc.c6.portal.mail.portalinvite.hi",new String[]{escapeHtml(user.getDisplayName())})+"</span>");
					emBodyText.append("<h3 style='color: #222326; font-size: 18px; margin-bottom: 22px; margin-top: 15px; line-height: 17px; font-weight: 600;'>");
					
					emBodyText.append(AppCreatorUtil.getMessage(locale,"zc.c6.mobile.mail.appready.ready",new String[]{escapeHtml(appdispname)})+"</h3>");
					
					emBodyText.append("<p style='font-size: 14px; color: #000000; margin-bottom: 17px; margin-top: 0; line-height: 17px; font-weight: 400;'>"+AppCreatorUtil.getMessage(locale,"zc.c6.mobile.mail.appready.click",new String[]{PlatformName})+"</p>");
						emBodyText.append("<a href='"+escapeHtml(downloadpageUrl)+"' target='_parent' style='padding-left: 21px; padding-right: 21px; padding-top: 8px; padding-bottom: 8px; box-sizing: border-box; background-color: #295bf9; border-radius: 7px; display: inline-block; text-decoration: none; margin-bottom: 46px; font-size: 14px;'><span style='color: #ffffff;'>Get the App</span> </a>");
						emBodyText.append("<p style='font-size: 14px; color: #000000; margin-bottom: 17px; margin-top: 0; line-height: 17px; font-weight: 400;'>"+AppCreatorUtil.getMessage(locale,"zc.c6.mobile.mail.appready.download",new String[]{extension,tabTypeName})+"</p>");
					
					emBodyText.append("<span style='display: block; font-size: 14px; color: #222326; margin-top: 0; line-height: 21px; font-weight: 400;'>"+AppCreatorUtil.getMessage(locale,"zc.settings.users.changeemail.invite.regards")+"</span><span style='display: block; font-size: 14px; color: #222326; margin-top: 0; line-height: 21px; font-weight: 400;'>"+AppCreatorUtil.getMessage(locale,"zc.c6.portal.mail.addsender.creatorteam")+"</span>");
					emBodyText.append("</div>");
					emBodyText.append("<div style='padding-top: 16px; padding-bottom: 22px; padding-left: 29px; padding-right: 29px; box-sizing: border-box;'><p style='font-size: 12px; line-height: 21px; color: #222326; margin-bottom: 0px; margin-top: 0; font-weight: 400;'>"+AppCreatorUtil.getMessage(locale,"zc.c6.accountsetup.mail.abusemail") +"</a></p>"
							+ "<p style='font-size: 12px; line-height: 21px; color: #222326; margin-bottom: 0px; margin-top: 0; font-weight: 400;'>" + AppCreatorUtil.getMessage(locale,"zc.c6.accountsetup.zohoaddress") + "</p></div>");
			emBodyText.append("</div>");
			emBodyText.append("</body>");
		}else{
			String launchMsg = "";
			String installUrl = "";
			
			if (platformId == 1) {
				launchMsg = AppCreatorUtil.getMessage(locale,"zc.settings.mobileapp.ios.launch");
				installUrl = AppCreatorUtil.getMessage(locale,"zc.settings.mobileapp.download.ios");
			} else if (platformId == 2) {
				launchMsg = AppCreatorUtil.getMessage(locale,"zc.settings.mobileapp.android.launch");
				installUrl = AppCreatorUtil.getMessage(locale,"zc.settings.mobileapp.download.android");
			}
			// The audience text is appended to the install text only for 1 and 2; other values
			// leave it unchanged.
			if (tabletype_id == 1) {
				installUrl+=" " + AppCreatorUtil.getMessage(locale,"zc.settings.mobileapp.distribute.emp");
			} else if (tabletype_id == 2) {
				installUrl+=" " + AppCreatorUtil.getMessage(locale,"zc.settings.mobileapp.distribute.cust");
			}
			
			emBodyText.append("<div style='text-align:center;max-width:650px;border: 1px solid #efefef;padding:20px;margin:0 auto;background:#fff;font-family: Lato,  Arimo,sans-serif;font-size: 14px;color: #000;'>");
			emBodyText.append("<a><img src='https://static.example/sites/zweb/images/productlogos/creator.png' alt='"+AppCreatorUtil.getMessage(locale,"zc.edit.servicename")+"' style='max-height:40px;margin-top: 10px;' /></a>");
			emBodyText.append("<div style='margin-top:30px;'><p>");
			emBodyText.append("<div style='margin:30px 0 40px;'>");
			emBodyText.append("<p style='font-size: 15px;line-height: 26px;'>"+launchMsg+"!</p>");
			emBodyText.append("<div style='background:#f6f6f6;padding:20px;margin:20px 0 10px;'><h2 style='margin:0 0 10px;font-weight:500;'>"+escapeHtml(appdispname)+"</h2>");
			emBodyText.append("<div style='margin:25px 0 15px'><a style='display: inline-block;background-color: rgb(62,149,205);padding: 10px; text-decoration: none;color: rgb(255,255,255);font-size: 14px;' href='"+escapeHtml(downloadpageUrl)+"' target='_blank'>"+AppCreatorUtil.getMessage(locale,"zc.settings.mobileapp.get")+"</a></div>");
			emBodyText.append("<p style='margin: 0;font-size: 14px;'>" + installUrl + "</p>");
			emBodyText.append("</div>");
			emBodyText.append("<p style='line-height: 26px;'>"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentfooter")+":<br> <a href='"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentquickstarturl")+"'>"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentgetstarted")+" &raquo;</a></p>");
			emBodyText.append("</div>");
			emBodyText.append("<div style='font-size:11px; color:#8a8a8a;'>"+AppCreatorUtil.getMessage(locale,"zc.general.emailfooter",new String[]{"<br>"})+"</div>");
		}
		return emBodyText.toString();
	}
	
	/**
	 * Builds the iOS distribution mail body: sender line, app name and an install button linking
	 * to the escaped plist install URL.
	 */
	public static String getiOSDistributionEmail(Locale locale,String superAdminEmail,String appDispName,String distUrl){
		StringBuilder emBodyText=new StringBuilder();
		String installUrl = AppCreatorUtil.getMessage(locale,"zc.settings.distribute.ios.install");
		
		emBodyText.append("<div style='text-align:center;max-width:650px;border: 1px solid #efefef;padding:20px;margin:0 auto;background:#fff;font-family: Lato,  Arimo,sans-serif;font-size: 14px;color: #000;'>");
		emBodyText.append("<a><img src='https://static.example/sites/zweb/images/productlogos/creator.png' alt='"+AppCreatorUtil.getMessage(locale,"zc.edit.servicename")+"' style='max-height: 40px;margin-top: 10px;' /></a>");
		emBodyText.append("<div style='margin-top:30px;'><p>");
		emBodyText.append("<div style='margin:30px 0 40px;'>");
		emBodyText.append("<p style='font-size: 15px;line-height: 26px;'>");
		emBodyText.append(AppCreatorUtil.getMessage(locale,"zc.settings.distribute.emailcontentmain",new String[]{escapeHtml(superAdminEmail)})+".</p>");
		emBodyText.append("<div style='background:#f6f6f6;padding:20px;margin:20px 0 10px;'><h2 style='margin:0 0 10px;font-weight:500;'>"+escapeHtml(appDispName)+"</h2>");
		emBodyText.append("<div style='margin:25px 0 15px'><a style='display: inline-block;background-color: rgb(62,149,205);padding: 10px; text-decoration: none;color: rgb(255,255,255);font-size: 14px;' href='"+escapeHtml(distUrl)+"' target='_blank'>"+AppCreatorUtil.getMessage(locale,"zc.settings.distribute.install")+"</a></div>");
		emBodyText.append("<p style='margin: 0;font-size: 14px;'>" + installUrl + "</p>");
		emBodyText.append("</div>");
		emBodyText.append("<p style='line-height: 26px;'>"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentfooter")+":<br> <a href='"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentquickstarturl")+"'>"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentgetstarted")+" &raquo;</a></p>");
		emBodyText.append("</div>");
		return emBodyText.toString();
	}
	/**
	 * Builds the Android distribution mail. Option 1 shows the APK link, 2 the AAB link, and 3
	 * both with a divider. The APK link is distUrl itself when the folder name contains a dot.
	 * Otherwise it is distUrl/<part after first underscore>.apk, so 1234_Orders gives
	 * distUrl/Orders.apk. The AAB link always uses that folder-derived form.
	 */
	public static String getAndroidDistributionEmail(Locale locale,String superAdminEmail,String appDispName,String distUrl,String folderName,int distributeOption){
		StringBuilder emBodyText=new StringBuilder();
		String installUrl = AppCreatorUtil.getMessage(locale,"zc.settings.distribute.android.install");
		
		emBodyText.append("<html>");
		emBodyText.append("<body style='margin: 0;padding: 0;'>");
		emBodyText.append("<table style='margin:0;background-color: #F2F2F2;' width='100%' cellspacing='0' cellpadding='0' border='0'>");
		emBodyText.append("<tr><td>");
		emBodyText.append("<table width='760px' cellspacing='0' cellpadding='0' border='0' style='background-color: #fff;margin: 5% auto; padding-bottom:30px;'>");
		emBodyText.append("<tr style='margin:0;padding:0;'>");
		emBodyText.append("<td style='background-color: #C72B39;height: 3px;width: 25%;margin: 0;padding: 0;line-height: 0;font-size: 0;'></td>");
		emBodyText.append("<td style='background-color: #12974E;height: 3px;width: 25%;margin: 0;padding: 0;line-height: 0;font-size: 0;'></td>");
		emBodyText.append("<td style='background-color: #0D81C0;height: 3px;width: 25%;margin: 0;padding: 0;line-height: 0;font-size: 0;'></td>");
		emBodyText.append("<td style='background-color: #FBCE48;height: 3px;width: 25%;margin: 0;padding: 0;line-height: 0;font-size: 0;'></td>");
		emBodyText.append("</tr>");
		
		emBodyText.append("<tr><td colspan='4'><div style='text-align: center;'>");
		emBodyText.append("<img alt='"+AppCreatorUtil.getMessage(locale,"zc.edit.servicename")+"' style='max-height :40px;margin-top :  30px; ' src='https://static.example/sites/zweb/images/productlogos/creator.png'>");
		emBodyText.append("</div></td></tr>");
		
		
		emBodyText.append("<tr><td colspan='4'>");
		emBodyText.append("<div style='text-align: center;padding-top: 30px;color: #000000;font-size: 15px;'>"+AppCreatorUtil.getMessage(locale,"zc.settings.distribute.emailcontentmain",new String[]{escapeHtml(superAdminEmail)})+".</div>");
		emBodyText.append("</td></tr>");
		
		
		emBodyText.append("<tr><td colspan='4'>");
		emBodyText.append("<div style='padding-top: 15px;padding-left: 60px;padding-right: 60px;'>");
		emBodyText.append("<div style='background-color: #F6F6F6;padding-top: 20px; padding-bottom: 20px;text-align: center;'>");
		
		emBodyText.append("<h1 style='font-size: 21px;margin: 0;'>"+escapeHtml(appDispName)+"</h1>\t");
		if(distributeOption==3 || distributeOption==1){
			String apkDistUrl;
			if(!folderName.contains(".")){
				apkDistUrl = String.valueOf(distUrl + "/" + folderName.substring(folderName.indexOf("_") + 1)+".apk");
			}else{
				apkDistUrl = String.valueOf(distUrl);
			}
			emBodyText.append("<div style='padding-top: 20px;'><a href='"+escapeHtml(apkDistUrl)+"' style='font-size: 14px;background: #3987D9;padding: 10px;color: #ffffff;display: inline-block;text-decoration: none;' target='_blank'>"+AppCreatorUtil.getMessage(locale,"zc.settings.distribute.install")+"</a></div>");
			emBodyText.append("<div style='font-size: 14px; color: #000000;padding-top: 15px;'>" + installUrl+ "</div>");
		}
		if(distributeOption==3){
			emBodyText.append("<div style='padding-top: 20px;'>"
					+ "<div style='background: #FFFFFF; height: 2px; width: 50%;margin: 0 auto;'></div>"
					+ "</div> ");
		}
		if(distributeOption==3 || distributeOption==2){
			String aabDistUrl;
			// A folder name without an underscore keeps its whole name, because indexOf returns -1
			// and the substring starts at 0.
			aabDistUrl = String.valueOf(distUrl + "/" + folderName.substring(folderName.indexOf("_") + 1)+".aab");
			emBodyText.append("<div style='padding-top: 20px;'><a href='"+escapeHtml(aabDistUrl)+"' target='_blank' style='font-size: 14px;background: #3987D9;padding: 10px;color: #ffffff;display: inline-block;text-decoration: none;'>"+AppCreatorUtil.getMessage(locale,"zc.mobile.apk.downloadaab")+"</a></div>");
			emBodyText.append("<div style='font-size: 14px; color: #000000;padding-top: 15px;'>" +AppCreatorUtil.getMessage(locale,"zc.builder.mobile.apk.downloadaab")+"</div>");

		}
		emBodyText.append("</div>");
		emBodyText.append("</div>");
		emBodyText.append("</td></tr>");
		
		
		emBodyText.append("<tr><td colspan='4'>");
		emBodyText.append("<div style='font-size: 14px;padding-top: 20px;padding-left: 80px;padding-right: 80px;text-align: center;line-height: 26px;'>");
		emBodyText.append(AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentfooter"));
		emBodyText.append("</div>");
		emBodyText.append("</td></tr>");
		
		
		emBodyText.append("<tr><td colspan='4'>");
		emBodyText.append("<div style='font-size: 14px;text-align: center;line-height: 26px;'>");
		emBodyText.append("<a href='"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentquickstarturl")+"' target='_blank' style='color: #3987D9;'>"+AppCreatorUtil.getMessage(locale,"zc.settings.usersAndPermissions.emailcontentgetstarted")+"</a>");
		emBodyText.append("</div>");
		emBodyText.append("</td></tr>");
		
		emBodyText.append("<tr>");
		emBodyText.append("<td colspan='4'>");
		emBodyText.append("<div style='font-size: 12px;color: #8A8A8A;text-align: center;padding-top: 40px;line-height: 15px;'>");
		emBodyText.append(AppCreatorUtil.getMessage(locale,"zc.general.emailfooter",new String[]{"<br>"}));
		emBodyText.append("</div>");
		emBodyText.append("</td>");
		emBodyText.append("</tr>");
		
		emBodyText.append("</table></td></tr></table></body></html>");
		
		return emBodyText.toString();
	}
	/**
	 * Encrypts text with RSA/OAEP (SHA-256, MGF1) under the Base64 X.509 public key configured as
	 * codesignPublicKey and returns Base64. The input is UTF-8, and its length is bounded by the
	 * key size minus the OAEP overhead; longer input throws IllegalBlockSizeException.
	 */
	public static String getEncryptedValue(String data) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException, IllegalBlockSizeException, BadPaddingException {
		String pubKey=BusinessUtil.getRebrandValForKey("codesignPublicKey");
		final Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
		final PublicKey publicKey = KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(pubKey.getBytes())));
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		final byte[] encryptedbytes = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
		return new String(Base64.getEncoder().encode(encryptedbytes));
	}
	/**
	 * Reverses getEncryptedValue with the Base64 PKCS#8 private key configured as
	 * creatorPrivateKey; the plaintext bytes are decoded with the platform default charset.
	 */
	public static String getDecryptedValue(String data) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		String privateKey=BusinessUtil.getRebrandValForKey("creatorPrivateKey");
		final Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
		final PrivateKey pk = KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey.getBytes())));
		cipher.init(Cipher.DECRYPT_MODE, pk);
		final byte[] encryptedbytes = cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));
		return new String(encryptedbytes);
	}
	/**
	 * iOS-only status update. Status 2 stores the app file path, the certificate, the profile with
	 * its bundle id, and, when present, the APNs certificate, which is also pushed to
	 * PushNotificationUtil. Any other status records only ERROR_MSG_TYPE next to the new status.
	 * Errors are logged, and nothing is saved when one occurs before the update.
	 */
	public static void updateiOSSignedAppDetails(HashMap dbValues) {
		try {
			HashMap fileMap = (HashMap) dbValues.get("fileMap");
			Persistence pers = AppCreatorUtil.getPersistence();
			Long signedAppId = (Long) dbValues.get("signedAppId");
			Criteria criteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"), signedAppId, 0);
			DataObject dobj = pers.get("Signed_Apps", criteria);
			Row signedAppRow = dobj.getRow("Signed_Apps");
			if (signedAppRow != null) {
				signedAppRow.set("CODESIGN_STATUS", (Integer) dbValues.get("status"));
				// The boxed status is unwrapped, so a map without status throws and nothing is
				// saved.
				if (((Integer) dbValues.get("status")).intValue() == 2) {
					signedAppRow.set("SIGNEDAPP_FILEPATH", (String) dbValues.get("appFilePath"));
					String sharedByDisp = (String) dbValues.get("sharedByDisp");
					Integer platform = (Integer) dbValues.get("signedAppPlatform");
					if (platform.intValue() == 1) {
						String certName = (String) dbValues.get("certName");
						String certExpiry = (String) dbValues.get("certExpiry");
						Long certId = storeCodeSignFiles(sharedByDisp, (InputStream) fileMap.get("certFile"), certName, certExpiry, 1);
						if (certId != null) {
							mapSignedAppTofile(signedAppId, certId);
						}
						String profileName = (String) dbValues.get("profileName");
						String bundleID = (String) dbValues.get("bundleID");
						String profileExpiry = (String) dbValues.get("profileExpiry");
						Long provisionId = storeCodeSignFiles(sharedByDisp, (InputStream) fileMap.get("mobileprovisionFile"), profileName, profileExpiry, 2);
						if (provisionId != null) {
							storeProvisioningProfile(provisionId, bundleID);
							mapSignedAppTofile(signedAppId, provisionId);
						}
						if (fileMap.containsKey("apnFile")) {
							try {
								String apnPwd = (String) dbValues.get("apnPwd");
								String apnName = (String) dbValues.get("apnName");
								String apnExpiry = (String) dbValues.get("apnExpiry");
								out.log(Level.SEVERE, "\n\n\n PushNotificationUtil Calling updateAPNCertificate");
								InputStream apnStream = (InputStream) fileMap.get("apnFile");
								byte[] apnByteArray = IOUtils.toByteArray(apnStream);
								PushNotificationUtil.updateAPNCertificate(bundleID, ByteBuffer.wrap(apnByteArray), apnPwd);
								// the original stream was consumed above, so store from the buffered bytes
								Long apnsId = storeCodeSignFiles(sharedByDisp, new ByteArrayInputStream(apnByteArray), apnName, apnExpiry, 3);
								if (apnsId != null) {
									mapSignedAppTofile(signedAppId, apnsId);
								}
							} catch (Exception pushExec) {
								out.log(Level.SEVERE, "\n\n\n Error while Calling updateAPNCertificate ::: {0}", bundleID);
							}
						}
					}
				} else {
					signedAppRow.set("ERROR_MSG_TYPE", (Integer) dbValues.get("errorMsg"));
				}
				dobj.updateRow(signedAppRow);
			}
			pers.update(dobj);
		} catch (Exception e) {
			out.log(Level.SEVERE, e.getMessage(), e);
		}
	}

    /**
     * Collects the push identifiers of an application. It adds <bundleId>_1 for each active iOS
     * app (types 1 and 2) that has an APNs file and a bundle id, <package>_2 for each active
     * Android app, and <package>_<platform> for each Sdk_App with push enabled. The set removes
     * duplicates, so a bundle such as org.sample.orders shared by both types appears once as
     * org.sample.orders_1.
     */
    public static Set<String> getUniqueAppIdsList(Long applicationId) {
        Set<String> uniqueAppIds = new HashSet<String>();
        try {
            Long empIos = getActiveSignedAppId(applicationId, 1, 1); //empapp
            if(empIos != null)
            {
                JSONObject apnObject = getP12ApnsJson(empIos);

                if(apnObject.has("certName"))
                {
                    JSONObject profileObj = getProvisioningProfileJson(empIos);

                    if(profileObj.has("bundleId"))
                    {
                        Object bundleIdObj = profileObj.get("bundleId");
                        if (bundleIdObj != null) {
                            String bundleId = bundleIdObj.toString();
                            uniqueAppIds.add(bundleId + "_1");
                        }
                    }
                }
            }
            Long empAnd = getActiveSignedAppId(applicationId, 1, 2); //empApp

            if(empAnd != null)
            {
                // Android apps are added whenever an active row exists, without checking for a
                // Firebase file.
                String packageName = getActiveSignedAppPropValue(empAnd, "PACKAGE_NAME");
                uniqueAppIds.add(packageName + "_2");
            }

            Long custIos = getActiveSignedAppId(applicationId, 2, 1); //custApp
            if(custIos != null) {
                JSONObject apnObject = getP12ApnsJson(custIos);

                if(apnObject.has("certName"))
                {
                    JSONObject profileObj = getProvisioningProfileJson(custIos);

                    if(profileObj.has("bundleId"))
                    {
                        Object bundleIdObj = profileObj.get("bundleId");
                        if (bundleIdObj != null) {
                            String bundleId = bundleIdObj.toString();
                            uniqueAppIds.add(bundleId + "_1");
                        }
                    }
                }
            }

            Long custAnd = getActiveSignedAppId(applicationId, 2, 2); //custApp
            if(custAnd != null)
            {
                String packageName = getActiveSignedAppPropValue(custAnd, "PACKAGE_NAME");
                uniqueAppIds.add(packageName + "_2");
            }

            Set<String> pnEnabledSDKPackage = getPNEnabledSDKPackage(applicationId); //sdkApp
            for(String sdkPkg : pnEnabledSDKPackage)
            {
                uniqueAppIds.add(sdkPkg);
            }
        } catch (Exception e) {
            out.log(Level.SEVERE, " Exception while getting bundleId and package of signed apps : {0}", e);
        }
        out.log(Level.SEVERE, "ZohoCreatorUtil PushNotificationUtil uniqueAppIds size::: {0}", uniqueAppIds.size());
        return uniqueAppIds;
    }
    
    /**
     * Returns <package>_<platform> for each Sdk_App row of the application with push enabled;
     * errors give an empty set.
     */
    public static Set<String> getPNEnabledSDKPackage(Long applicationId) {
        Set<String> uniqueAppIds = new HashSet<String>();
        try {
            SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sdk_App"));
            selectQuery.addSelectColumn(new Column("Sdk_App", "*"));
            Criteria criteria = ZCCriteria.get(new Column("Sdk_App", "APPLICATION_ID"), applicationId, 0);
            criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "PUSHNOTIFICATION_STATUS"), true, 0));
            selectQuery.setCriteria(criteria);
            DataObject sdkAppDO = AppCreatorUtil.getPersistence().get(selectQuery);
            if(sdkAppDO.containsTable("Sdk_App")) {
                Iterator sdkApps = sdkAppDO.getRows("Sdk_App");
                while (sdkApps.hasNext()) {
                    Row sdkAppRow = (Row) sdkApps.next();
                    int platform = (Integer) sdkAppRow.get("SDKAPP_PLATFORM");
                    String packageName = (String) sdkAppRow.get("PACKAGE_NAME");
                    uniqueAppIds.add(packageName + "_" + platform);
                }
            }
        } catch (Exception e) {
            out.log(Level.SEVERE, " Exception while updating sdk APN status : {0}", e);
        }
        return uniqueAppIds;
    }
    
    
    /**
     * Upserts the Sdk_App row for application, platform and type with the package and push
     * enabled, and returns its id. An existing row keeps its id; a new row gets its generated id
     * after the update.
     */
    public static Long updatePushNotificationStatusSdk(Long appId, int platform, int apptype, String packageName) throws Exception {
        Long sdkAppID = null;
        Persistence pers = AppCreatorUtil.getPersistence();
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sdk_App"));
        selectQuery.addSelectColumn(new Column("Sdk_App", "*"));

        Criteria criteria = ZCCriteria.get(new Column("Sdk_App", "SDKAPP_TYPE"), apptype, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "APPLICATION_ID"), appId, 0));
        criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "SDKAPP_PLATFORM"), platform, 0));
        selectQuery.setCriteria(criteria);

        DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
        if (result.containsTable("Sdk_App")) {

            Row row = result.getFirstRow("Sdk_App");
            row.set("PACKAGE_NAME", packageName);
            row.set("PUSHNOTIFICATION_STATUS", true);
            result.updateRow(row);

            pers.update(result);
            return (Long) row.get("SDKAPP_ID");
        } else {

            Row row = new Row("Sdk_App");
            row.set("APPLICATION_ID", appId);
            row.set("SDKAPP_PLATFORM", platform);
            row.set("SDKAPP_TYPE", apptype);
            row.set("PUSHNOTIFICATION_STATUS", true);
            row.set("PACKAGE_NAME", packageName);

            result = DataAccess.constructDataObject();
            result.addRow(row);
            pers.update(result);
            
            sdkAppID = (Long) row.get("SDKAPP_ID");
        }
        return sdkAppID;
    }
    
    /**
     * Returns pnStatus and packageName of the Sdk_App row, or an empty object when none exists.
     */
    public static JSONObject getSdkAppJson(Long appId, int apptype, int platform) throws Exception {
        JSONObject sdkAppJson = new JSONObject();
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sdk_App"));
        selectQuery.addSelectColumn(new Column("Sdk_App", "*"));

        Criteria criteria = ZCCriteria.get(new Column("Sdk_App", "SDKAPP_TYPE"), apptype, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "APPLICATION_ID"), appId, 0));
        criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "SDKAPP_PLATFORM"), platform, 0));
        selectQuery.setCriteria(criteria);

        DataObject result = AppCreatorUtil.getPersistence().get(selectQuery);
        if (result.containsTable("Sdk_App")) {
            Row row = result.getFirstRow("Sdk_App");
            sdkAppJson.put("pnStatus", row.get("PUSHNOTIFICATION_STATUS"));
            sdkAppJson.put("packageName", row.get("PACKAGE_NAME"));
        }
        return sdkAppJson;
    }
    
    /**
     * Loads the Sdk_App row for application, platform and type and passes it to removeSDKPN; a
     * missing row is a no-op there.
     */
    public static void removeSdkPushNotification(String scopeId, Long appId, int platform, int apptype) throws Exception
    {
        Persistence pers = AppCreatorUtil.getPersistence();
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sdk_App"));
        selectQuery.addSelectColumn(new Column("Sdk_App", "*"));

        Criteria criteria = ZCCriteria.get(new Column("Sdk_App", "SDKAPP_TYPE"), apptype, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "APPLICATION_ID"), appId, 0));
        criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "SDKAPP_PLATFORM"), platform, 0));
        selectQuery.setCriteria(criteria);

        DataObject result = pers.get(selectQuery);
        removeSDKPN(result, appId, platform, scopeId);
    }
    
    /**
     * Removes push for one Sdk_App by id; returns false when the id is unknown.
     */
    public static boolean removeSdkPushNotification(String scopeId, Long sdkAppId) throws Exception
    {
        Persistence pers = AppCreatorUtil.getPersistence();
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sdk_App"));
        selectQuery.addSelectColumn(new Column("Sdk_App", "*"));

        Criteria criteria = ZCCriteria.get(new Column("Sdk_App", "SDKAPP_ID"), sdkAppId, 0);
        selectQuery.setCriteria(criteria);

        DataObject result = pers.get(selectQuery);
        if(result.containsTable("Sdk_App"))
        {
            Row row = result.getFirstRow("Sdk_App");
            Long appId = (Long) row.get("APPLICATION_ID");
            int platform = (Integer) row.get("SDKAPP_PLATFORM");
            removeSDKPN(result, appId, platform, scopeId);
            return true;
        }
        return false;
    }
    
    /**
     * Clears push for an Sdk_App row. Remote credentials are removed only when
     * pnConfigurationAlreadyPresent reports no other application using the same package. The row
     * then keeps no package and its push flag is set to false.
     */
    public static void removeSDKPN(DataObject result, Long appId, int platform, String scopeId) throws Exception
    {
        Persistence pers = AppCreatorUtil.getPersistence();
        if(result.containsTable("Sdk_App"))
        {
            Row row = result.getFirstRow("Sdk_App");
            String packageName = (String) row.get("PACKAGE_NAME");
            if(!pnConfigurationAlreadyPresent(packageName, appId))
            {
                String uniqueAppId = PushNotificationUtil.getAppUniqueID(packageName, platform);
                PushNotificationUtil.removeCredentials(scopeId, uniqueAppId, "PRD");
            }
            row.set("PACKAGE_NAME", "");
            row.set("PUSHNOTIFICATION_STATUS", false);
            result.updateRow(row);
            pers.update(result);
        }
    }
    
    /**
     * Reports whether an Sdk_App row with this package exists for an APPLICATION_ID compared to
     * the given one with comparator code 1. Errors return false, which lets removeSDKPN remove the
     * credentials.
     */
    public static boolean pnConfigurationAlreadyPresent(String packageName, Long appId)
    {
        boolean isPresent = false;
        try
        {
            Persistence pers = AppCreatorUtil.getPersistence();
            SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sdk_App"));
            selectQuery.addSelectColumn(new Column("Sdk_App", "*"));

            Criteria criteria = ZCCriteria.get(new Column("Sdk_App", "PACKAGE_NAME"), packageName, 0);
            criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "APPLICATION_ID"), appId, 1));
            selectQuery.setCriteria(criteria);
            
            DataObject result = pers.get(selectQuery);
            Iterator rows = result.getRows("Sdk_App");
            if(rows.hasNext())
            {
                isPresent = true;
            }
        } 
        catch (Exception e)
        {
            out.log(Level.SEVERE, " Exception while removing checking push notification configuration : {0}", e);
        }
        return isPresent;
    }
    
    /**
     * Stores a portal client ZID under SIGNEDAPP_TYPE 4, the same type value that selects portal
     * details in createSDKPList and createSDKPropertyFile.
     */
    public static void addPortalClientConfigToDB(ZCApplication app, String clientZID) throws Exception
    {
        Persistence pers = AppCreatorUtil.getPersistence();
        DataObject dobj = DataAccess.constructDataObject();
        Row row = new Row("Signed_App_Clients");
        row.set("APPLICATION_ID", app.getApplicationId());
        row.set("SIGNEDAPP_TYPE", 4);
        row.set("CLIENT_ZID", clientZID);
        dobj.addRow(row);
        pers.update(dobj);
    }
    
    /**
     * Reads the portal's SDK client configuration and returns it with client_id, client_secret and
     * redirect_uri renamed to clientID, clientSecretID and redirectUri. The result is non-null
     * only when checkAndAddPortalAdmin has just added the user as portal admin.
     */
    @Deprecated
    public static JSONObject getPortalClientDetails(Long loginZUID, String portalZAID) throws Exception
    {
        JSONObject clientDetails = null;
           ClientPortalAPI clientPortal = IAMProxy.getInstance().getClientPortalAPI(portalZAID); //No I18N
               
           String clients = clientPortal.getClientPortalConfiguration(portalZAID,"ZOHOCREATOR_SDK_CLIENTID"); //No I18N

           if(checkAndAddPortalAdmin(loginZUID.toString(), portalZAID))
           {
               clientDetails = new JSONObject(clients);
               clientDetails.put("clientID",clientDetails.getString("client_id"));//No I18N
               clientDetails.put("clientSecretID",clientDetails.getString("client_secret"));//No I18N
               clientDetails.put("redirectUri",clientDetails.getString("redirect_uri"));//No I18N
               clientDetails.remove("client_id"); //No I18N
               clientDetails.remove("client_secret");//No I18N
               clientDetails.remove("redirect_uri");//No I18N
           }
      return clientDetails;
    }
    
    /**
     * Makes the space admin (or the application owner when none is found) a portal admin, then
     * adds the logged-in user too when that user differs and is an app maintainer with APP_ADMIN
     * or DEVELOPER permission. The space id comes from the domain's user details or, failing that,
     * from the custom domain's SHAREDBY value. It defaults to 0.
     */
    @Deprecated
    public static void addPortalClientAdminDetails(Long appID, String loginZUID, String domain, String portalZAID) throws Exception
    {
          List<String> userDetails = ClientPortalUtil.getUserDetailsFromSubDomain(domain);
          Long scopeid = 0L;
          if(userDetails.size() > 0) {
              scopeid = userDetails.get(0) != null ? Long.parseLong(userDetails.get(0)) : 0; //No I18N 
          }else {
              HashMap<String,String> domainMap = DomainUtil.getCustomDomainDetailsFromURL(domain);
              scopeid = domainMap.size() > 0 && domainMap.get("SHAREDBY") != null ? Long.parseLong(domainMap.get("SHAREDBY")) :  0; //No I18N 
          }
          String adminZuid = SpaceUtil.getAdminZuidForSpaceId(scopeid) != null ? Long.toString(SpaceUtil.getAdminZuidForSpaceId(scopeid)) : ""; //No I18N 

          MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
          ZCAppResource zcAppResource = mmbi.getApplication(appID).getResource();
          mmbi.getAccount();
          ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
          if(adminZuid.isEmpty())
          {                
              adminZuid = zcAccountUsers.getMyUserEntity(zcAppResource.getApplicationOwner().getUserId()).getZuid().toString();
          }
          
          ClientPortalAPI clientPortal = IAMProxy.getInstance().getClientPortalAPI(CreatorIAMUtil.getCurrentZaid());
          clientPortal.addPortalAdminUser(SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType(),portalZAID, adminZuid, 1);
          if (!loginZUID.equals(adminZuid)){
            if(appUserHelper.isAppMaintainer(zcAppResource.getApplicationId(),zcAccountUsers.getUserIdFromZuid(Long.parseLong(loginZUID)),Arrays.asList(AppUser.AppMaintainerPermission.APP_ADMIN,AppUser.AppMaintainerPermission.DEVELOPER)))
              {
                    clientPortal.addPortalAdminUser(SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType(),portalZAID, loginZUID, 1);			
              }
          }
          out.severe("LIST OF ALL PORTAL CLIENT ADMINS :: "+ clientPortal.getAllPortalAdminUsers(portalZAID).toString());
    }
    
    /**
     * Removes a user, given by account user id, from the admins of the portal belonging to that
     * user's name and the application.
     */
    @Deprecated
    public static void removePortalClientAdminDetails(String userID, Long appID) throws Exception
    {
    		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        	ZCApplication app = mmbi.getApplication(appID);
        	
            ClientPortalAPI clientPortal = IAMProxy.getInstance().getClientPortalAPI(CreatorIAMUtil.getCurrentZaid());
            
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            String zuid = zcAccountUsers.getMyUserEntity(Long.parseLong(userID)).getZuid().toString();
            String sharedBy = zcAccountUsers.getUserName(Long.parseLong(userID));
            
            JSONObject clientPortalDetails = ClientPortalUtil.getPortalInfo(sharedBy, app.getApplicationLinkName());
            
    		out.log(Level.SEVERE, "REMOVE USERS FROM CLIENT PORTAL :: APP :: {0} ; zuid :: {1} ; sharedBy :: {2} ; IAMPortalId :: {3}", new Object[]{app.getApplicationDisplayName(), zuid, sharedBy, clientPortalDetails.getString("IAMPortalId")});
    		
            clientPortal.deletePortalAdminUser(SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType(),clientPortalDetails.getString("IAMPortalId"), zuid.toString());
            out.severe("LIST OF ALL PORTAL CLIENT ADMINS :: "+ clientPortal.getAllPortalAdminUsers(clientPortalDetails.getString("IAMPortalId")).toString());
    }
    
    /**
     * Adds the user as portal admin when not already one and an active app maintainer of the
     * portal's application. Returns true only when it added the user.
     */
    @Deprecated
    public static boolean checkAndAddPortalAdmin(String loginZUID, String portalZAID) throws Exception
    {
        boolean isAdded = false;
        Long appID = ClientPortalUtil.getApplicationFromPortalZAID(portalZAID).getApplicationId();
    	
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        ZCAppResource zcAppResource = mmbi.getApplication(appID).getResource();
        
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        ClientPortalAPI clientPortal = IAMProxy.getInstance().getClientPortalAPI(CreatorIAMUtil.getCurrentZaid());
        
        if(!isPortalAdmin(loginZUID, portalZAID))
        {
            if(AppUserHelperImpl.getInstance().isActiveAppMaintainer(zcAppResource.getApplicationId(),zcAccountUsers.getUserIdFromZuid(Long.parseLong(loginZUID)),AppUser.APP_MAINTAINER))
            {
                clientPortal.addPortalAdminUser(SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType(),portalZAID, loginZUID, 1);
                isAdded = true;		
            }
        }
        return isAdded;
    }
    
    /**
     * Resolves the user's ZUID and the portal id of the application in the current space, then
     * checks the portal admin list.
     */
    @Deprecated
    public static boolean isPortalAdmin(Long userId, Long appID) throws Exception
    {  
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmbi.getApplication(appID);
        mmbi.getAccount();
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        String loginZUID = zcAccountUsers.getMyUserEntity(userId).getZuid().toString();
        String portalZAID = ClientPortalUtil.getPortalInfo(String.valueOf(AppCreatorUtil.getZohoSpaceId()), app.getApplicationLinkName()).getString("IAMPortalId");

        return isPortalAdmin(loginZUID,portalZAID);      
    }
    
    /**
     * Same check for a ZUID already in hand, with the portal id read as a number.
     */
    @Deprecated
    public static boolean isPortalAdmin(String loginZUID, Long appID) throws Exception
    {  
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmbi.getApplication(appID);
        Long portalZAID = ClientPortalUtil.getPortalInfo(String.valueOf(AppCreatorUtil.getZohoSpaceId()), app.getApplicationLinkName()).getLong("IAMPortalId");

        return isPortalAdmin(loginZUID,portalZAID.toString());      
    }
    
    /**
     * Scans all admins of the portal for a matching ZUID; any error is logged and reads as not
     * admin.
     */
    @Deprecated
    public static boolean isPortalAdmin(String loginZUID, String portalZAID)
    {
        boolean isAdmin = false;
        try
        {
            ClientPortalAPI clientPortal = IAMProxy.getInstance().getClientPortalAPI(CreatorIAMUtil.getCurrentZaid());
            
    		List<User> adminUsers = clientPortal.getAllPortalAdminUsers(portalZAID);
    		
            for(User user: adminUsers)
            {
                    if(user.getZuid().equals(loginZUID))
                    {
                        isAdmin = true;
                    }
            }
            out.log(Level.SEVERE, "isPortalAdmin ZUID :: {0} :: {1} ", new Object[]{loginZUID,isAdmin});
        }
        catch(Exception e)
        { 
            out.log(Level.SEVERE, e.getMessage(), e);
        }
        return isAdmin;
    }

    	/**
    	 * Enables iOS push for an SDK app from an uploaded APNs certificate. Labels may come with
    	 * or without brackets. The certificate is verified and uploaded by enablePushNotification
    	 * with a null signed app id, so no Code_Sign_Files row is written. Code 0 upserts the
    	 * Sdk_App row for platform 1 and returns status 0 with the bundle id. Codes 4 and 6 map to
    	 * specific messages, and others to a general error.
    	 */
    	public static JSONObject enableiOSPushNotificationSdk(HttpServletRequest request, ZCApplication app, String sharedByDisp, String bundleId, String apnPwd, int appType)
    	{
    		JSONObject resultJSON = new JSONObject();
            // The resource bundle is loaded outside the try, so a missing bundle propagates to the
            // caller.
            ResourceBundle rb=ResourceBundle.getBundle("MessageResources", request.getLocale());
    		try
    		{	
    			int errorMsgType;
				HashMap<String, InputStream> fileMap = new HashMap<String, InputStream>();
    			ContentPart fields = new ContentPart();
                fields.setStringPart("serviceName", "ZohoCreator");
                fields.setStringPart("certPwd", apnPwd);
                if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) 
				{
					List<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
					Iterator fileListItr = filesList.iterator();
					while (fileListItr.hasNext()) 
					{
						UploadedFileItem fileItem = (UploadedFileItem) fileListItr.next();
						File uploadedFile = fileItem.getUploadedFile();
						String labelName = fileItem.getFieldName();
						if (labelName.contains("[")) 
						{
							labelName = labelName.substring(labelName.indexOf('[') + 1, labelName.indexOf(']'));
						}
						if(labelName.contentEquals("apn_file")){
							labelName="apnFile";
						}
						InputStream inputStream = new ByteArrayInputStream(FileUtils.readFileToByteArray(uploadedFile));
						fileMap.put(labelName, inputStream);
					}
				}
                HttpClientResponse httpResp=null;
                // A request without apn_file makes enablePushNotification return 0, which counts
                // as success here.
                errorMsgType = enablePushNotification(fileMap, fields, httpResp, null, apnPwd, appType, sharedByDisp, bundleId);
    			if (errorMsgType == 0) 
				{
    				updatePushNotificationStatusSdk(app.getApplicationId(), 1, appType, bundleId);
    				resultJSON.put("status", 0);
    				resultJSON.put("message", bundleId);
                }
    			else
    			{
    				resultJSON.put("status", 1);
    				if (errorMsgType == 4) 
    				{
    					resultJSON.put("message", rb.getString("zc.mobilesettings.error.certificate"));
					}
	            	else if (errorMsgType == 6) 
					{
						resultJSON.put("message", rb.getString("zc.mobilesettings.error.invalidpass"));
					}
					else
					{
						resultJSON.put("message", rb.getString("zc.edit.generalerrmsg"));
					}
				}
    		}
    		catch (Exception e)
    		{
    		  out.log(Level.SEVERE," exception while enabling PN for iOS : " + e.getMessage(),e);
    		}
    		return resultJSON;
    	}

    	/**
    	 * Reads appType, bundleId and apnPwd from request parameters. A missing bundleId throws on
    	 * trim, and a missing apnPwd becomes "".
    	 */
    	public static JSONObject enableiOSPushNotificationSdk(HttpServletRequest request, ZCApplication app, String sharedByDisp) throws Exception
    	{
    		int appType = Integer.parseInt(request.getParameter("appType"));
    		String bundleId = request.getParameter("bundleId");
			bundleId=bundleId.trim();
    		String apnPwd = (request.getParameter("apnPwd") == null ? "" : request.getParameter("apnPwd"));	
			apnPwd = apnPwd.trim();
    		return enableiOSPushNotificationSdk(request, app, sharedByDisp, bundleId, apnPwd, appType);
    	}

	/**
	 * Enables Android push for an SDK app. The Firebase service account upload under
	 * firebase_service_account_file is pushed for the package. On success the Sdk_App row for
	 * platform 2 is upserted and returned with returnMsg success. Any failure in the upload step
	 * gives returnMsg failure.
	 */
	public static JSONObject enableAndroidPushNotificationSdk(HttpServletRequest request, Long applicationId, String packageName, int sdkAppType)
    	{
		out.log(Level.SEVERE,"Upload Firebase Service Account File for SDK");
    		JSONObject resultJSON = new JSONObject();
    		try
    		{
				boolean isSuccess = false;
				try
				{
					HashMap<String, InputStream> fileMap = new HashMap<String, InputStream>();
					if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) 
					{
						List<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
						Iterator fileListItr = filesList.iterator();
						while (fileListItr.hasNext()) 
						{
							UploadedFileItem fileItem = (UploadedFileItem) fileListItr.next();
							File uploadedFile = fileItem.getUploadedFile();
							String labelName = fileItem.getFieldName();
							if (labelName.contains("[")) 
							{
								labelName = labelName.substring(labelName.indexOf('[') + 1, labelName.indexOf(']'));
							}
							if(labelName.contentEquals("firebase_service_account_file")){
								labelName="firebaseServiceFile";
							}
							InputStream inputStream = new FileInputStream(uploadedFile);
							fileMap.put(labelName, inputStream);
						}
					}
					InputStream fcmJsonStream =  fileMap.get("firebaseServiceFile");
					byte[] fcmJsonByteArray = IOUtils.toByteArray(fcmJsonStream);
					PushNotificationUtil.updateServiceAccountFile(ByteBuffer.wrap(fcmJsonByteArray), packageName);
					isSuccess = true;
				}
				catch(Exception wmsException)
				{
					out.log(Level.SEVERE,"\n\n\n Error while Calling updateGCMKey ::: {0}", packageName);
				}
	    		if (isSuccess)
	    		{
					updatePushNotificationStatusSdk(applicationId, 2, sdkAppType, packageName);
					resultJSON = getSdkAppJson(applicationId, sdkAppType, 2);
					resultJSON.put("returnMsg", "success");
	    		}
	    		else
	    		{
					resultJSON.put("returnMsg", "failure");
	    		}
    		}
    		catch (Exception e)
    		{
    		  out.log(Level.SEVERE," exception while enabling PN for Android : " + e.getMessage(),e);
    		}
    		return resultJSON;

    	}

	/**
	 * Builds the SDK plist in memory with the IAM host, rebranded creator host, link and owner
	 * names. App type 4 adds PortalURL, with /portal/<link> when appendLinkName is true. The XML
	 * is written like createPList, and the bytes use the platform default charset.
	 */
	public static byte[] createSDKPList(String appLinkName, String sharedByDisp, int appType) throws Exception
	{
		Map<String, String> map = new HashMap<String, String>();
		String iamurl = IAMProxy.getIAMServerURL().replace("https://", "");
		iamurl = iamurl.replace("http://", "");
		map.put("AccountsDomain", iamurl);
		map.put("CreatorDomain", DomainUtil.getRebrandDomainForKey("creatorservername"));
		map.put("AppLinkName", appLinkName);
		map.put("AppOwnerName", sharedByDisp);
		if(appType == 4) {
			JSONObject portalObj = ClientPortalUtil.getPortalInfo(sharedByDisp, appLinkName);
			out.log(Level.SEVERE, "SDK jsonObj ios :::: {0} ", portalObj);
			String portalUrl = String.valueOf(portalObj.get("portalUrl"));
			boolean isAppend = portalObj.getBoolean("appendLinkName");
			if(isAppend)
			{
				portalUrl = portalUrl + "/portal/" + appLinkName;
			}		
			map.put("PortalURL", portalUrl );
		}
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		DOMImplementation di = builder.getDOMImplementation();
		DocumentType dt= di.createDocumentType("plist", "-//Apple//DTD PLIST 1.0//EN", "http://www.apple.com/DTDs/PropertyList-1.0.dtd");
		Document doc = di.createDocument("","plist", dt);
		doc.setXmlStandalone(true);
		Element root = doc.getDocumentElement();
		root.setAttribute("version","1.0");
		Element rootDict = doc.createElement("dict");
		root.appendChild(rootDict);
		for(Map.Entry<String, String> entry: map.entrySet())
		{
			Element sampleKey = doc.createElement("key");
			sampleKey.setTextContent(entry.getKey());
			rootDict.appendChild(sampleKey);
			Element sampleValue = doc.createElement("string");
			sampleValue.setTextContent(entry.getValue());
			rootDict.appendChild(sampleValue);
		}
		DOMSource domSource = new DOMSource(doc);
		TransformerFactory tf = TransformerFactory.newInstance();
		tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
		Transformer t = tf.newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, dt.getPublicId());
		t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, dt.getSystemId());
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		StringWriter stringWriter = new StringWriter();
		StreamResult streamResult = new StreamResult(stringWriter);
		t.transform(domSource, streamResult);

	String xml = stringWriter.toString();
	return xml.getBytes();
		}

    /**
     * Builds the SDK property text with the same keys as createSDKPList plus the PortalURL line
     * for app type 4; the bytes use the platform default charset.
     */
    public static byte[] createSDKPropertyFile(String creatorurl, String appLinkName, String sharedByDisp, int appType)
	    throws DataAccessException, MissingMetaObjectException, Exception
    {
		String iamurl = IAMProxy.getIAMServerURL().replace("https://", "");
		iamurl = iamurl.replace("http://", "");
	String str = "AccountsDomain=" + iamurl + "\n";
	str = str + "CreatorDomain=" + creatorurl + "\n";
	str = str + "AppLinkName=" + appLinkName + "\n";
	str = str + "AppOwnerName=" + sharedByDisp + "\n";
	if (appType == 4) {
		JSONObject jsonObj = ClientPortalUtil.getPortalInfo(sharedByDisp, appLinkName);
		out.log(Level.SEVERE, "SDK jsonObj android :::: {0}", jsonObj);
		String portalUrl = jsonObj.get("portalUrl").toString();
		boolean isAppend = jsonObj.getBoolean("appendLinkName");
		if (isAppend) {
			str = str + "PortalURL=" + portalUrl + "/portal/" + appLinkName + "\n";
		} else {
			str = str + "PortalURL=" + portalUrl + "\n";
		}
	}
	return str.getBytes();
	}

    /**
     * True when any Signed_Apps row has this id, whatever its status; errors read as false.
     */
    public static boolean isSignedAppIdPresent(Long signedAppId) 
	{
	   boolean isPresent = false;
	   try
	   {
	       Persistence pers = (Persistence) AppCreatorUtil.getPersistence();
	       SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Signed_Apps"));
	       selectQuery.addSelectColumn(new Column("Signed_Apps", "*"));
	       Criteria criteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_ID"), signedAppId, 0);
	       selectQuery.setCriteria(criteria);
	       DataObject result = pers.get(selectQuery);
	       if (result.containsTable("Signed_Apps"))
	       {
		   isPresent = true;
	       }
	   }
	   catch (Exception e)
	   {
		   out.log(Level.SEVERE, "Exception while checking for sdk push notification : {0}", e);
	   }
	   return isPresent;
    }

    /**
     * Returns the first Sdk_App id for application, platform and type, or null when none exists or
     * on error.
     */
    public static Long getSdkAppId(Long appId, int platform, int sdkAppType)
 	{
 	   try
 	   {
 	       Persistence pers = (Persistence) AppCreatorUtil.getPersistence();
 	       SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Sdk_App"));
 	       selectQuery.addSelectColumn(new Column("Sdk_App", "*"));
 	       Criteria criteria = ZCCriteria.get(new Column("Sdk_App", "APPLICATION_ID"), appId, 0);
 	       criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "SDKAPP_PLATFORM"), platform, 0));
 	       criteria = criteria.and(ZCCriteria.get(new Column("Sdk_App", "SDKAPP_TYPE"), sdkAppType, 0));
 	       selectQuery.setCriteria(criteria);
 	       DataObject result = pers.get(selectQuery);

 	       if (!result.containsTable("Sdk_App"))
		{
 	    	   return null;
 	       }
 	       Row sdkAppRow = result.getFirstRow("Sdk_App");
 	       return (Long) sdkAppRow.get("SDKAPP_ID");
 	   }
 	   catch (Exception e)
 	   {
 		   out.log(Level.SEVERE, "Exception while checking for sdk push notification : {0}", e);
 		   return null;
 	   }
 	}
 	/**
 	 * Converts the stored AAB of an active Android signed app into an APK through the signing
 	 * service. It writes the uploaded keystore, encrypts the keystore password and the signed app
 	 * id, and verifies the keystore with verifyAndroidCertificate. It then posts the AAB with the
 	 * signing parts to codeSignAndroidApp. An "executing" reply records status 5 with the
 	 * keystore; a failed verification records status 6 and returns its error code. Other failures
 	 * record status 6 and return 2.
 	 */
 	public static int generateApkFromAAB(ZCApplication app, int csAppType,HashMap<String, InputStream> fileMap,String keystoreName,String aliasName,String keystorePwd,String keyPwd, String sharedByDisp, HttpServletRequest request) throws Exception {
 		ContentPart fields = new ContentPart();
 	    ContentPart codeSignFields = new ContentPart();
 		HashMap<String, Object> tableVal = new HashMap<String, Object>();
 		boolean isError=true;
 		int errorMsgType=0;
 		fields.setStringPart("serviceName", "ZohoCreator");
 	    codeSignFields.setStringPart("serviceName", "ZohoCreator");
 		// Export type 4 goes only into this request; the signing flows use 1, 2 or other values.
 		codeSignFields.setStringPart("exportType",String.valueOf(4));
 		File tmpDir = Files.createTempDirectory("codesign").toFile();

 		fields.setStringPart("keyPassword",keyPwd);
 		fields.setStringPart("aliasName",aliasName);
 		
 		String labelName = "appSignKeystoreFile";
 		ByteArrayOutputStream keystoreBaos=new ByteArrayOutputStream();;
 		InputStream keystoreStream=fileMap.get(labelName);
 		IOUtils.copy(keystoreStream, keystoreBaos);
 		byte[] p12Bytes = keystoreBaos.toByteArray();
 		if(keystoreBaos.size()>0)
 		{
 			File tmpFile = new File(tmpDir + File.separator + keystoreName);
 			if(!tmpFile.getCanonicalPath().startsWith(tmpDir.getCanonicalPath()))
 			{
 				out.log(Level.SEVERE,"File Path error");
 				throw new Exception();
 			}
 			OutputStream outputStream = new FileOutputStream(tmpFile);
 			keystoreBaos.writeTo(outputStream);				
 			outputStream.flush();
 			outputStream.close();
 			fields.setFilePart("keystoreFile",tmpFile);
 			codeSignFields.setFilePart(labelName,tmpFile);
 		}
        // The map entry is swapped for a byte stream because status 5 in updateSignedAppDetails
        // reads this keystore again.
        keystoreStream=new ByteArrayInputStream(p12Bytes);
        fileMap.put(labelName, keystoreStream);
 	    keystoreBaos.flush();
 	    keystoreBaos.close();
 	    keystoreStream.close();

 		getLatestMobileAppVersion(app.getApplicationId(), csAppType, 2);
 		JSONObject paramJson=new JSONObject();
 		paramJson.put("appDispName", app.getApplicationName());

 		paramJson.put("appSignKeystorePassword", keystorePwd);
 		paramJson.put("appSignKeyPassword", keyPwd);
 		paramJson.put("appSignKeystoreAliasName", aliasName);
 		// propJson carries the display name and the keystore and key passwords for the signer.
 		codeSignFields.setStringPart("propJson",paramJson.toString(),HttpClientFactory.ContentType.PLAINTEXT,"UTF-8");
 		Long signedAppId = getActiveSignedAppId(app.getApplicationId(), csAppType, 2);
 		try {
 			String encryptedID = getEncryptedValue(keystorePwd);
 			fields.setStringPart("encryptedID", encryptedID);
 			String encryptedAppID = getEncryptedValue(signedAppId.toString());
 			codeSignFields.setStringPart("encryptedID", encryptedAppID);
 		} catch(Exception e) {
 			// Marks the row with CODESIGN_STATUS 4 and error 2 and returns 2 before any remote
 			// call.
 			markCodesignStatusError(signedAppId, 2);
 			out.log(Level.SEVERE, e.getMessage(), e);
 			out.log(Level.SEVERE,"Error in Getting Encrypted Value");	
 			return 2;
 		}

 		String callbackUrl = getAabToApkCallbackURL(request, sharedByDisp); 
 		codeSignFields.setStringPart("callbackUrl",callbackUrl); 

 		tableVal.put("signedAppId", signedAppId);
 		tableVal.put("signedAppPlatform", 2);

 		String url = BusinessUtil.getRebrandValForKey("macserverurl");
 		String voURL = url + "/verifyAndroidCertificate";

 		HttpClientResponse httpResp=null;
 		HttpClientFactory httpClient =null;
 		try {			
 			// verifyAndroidCertificate puts errorMsg in tableVal (1, or 7, 8 or 9 for an
 			// app-signing keystore) whenever it reports an error after parsing a reply.
 			isError=verifyAndroidCertificate(fields, tableVal, true);
 			if(isError)
 			{
 				tableVal.put("status", 6);
 				updateSignedAppDetails(tableVal);
 				FileUtils.deleteDirectory(tmpDir);
 				return (Integer) tableVal.get("errorMsg");
 			}
 			String filePath=getActiveSignedAppPropValue(signedAppId,"SIGNEDAPP_FILEPATH");
 			if (!filePath.equals(null)) 
 			{
 				labelName = "aabFile";
 				// Example: a stored path 1234_Orders gives Orders.aab, read from
 				// /1234_Orders/Orders.aab in the owner's file store.
 				String fileName = filePath.substring(filePath.indexOf("_")+1)+ ".aab";
 				ByteArrayOutputStream aabBaos=new ByteArrayOutputStream();;
 				InputStream aabStream=AppCreatorUtil.getFileAsStream(null,sharedByDisp,("/"+filePath+"/"+fileName),false);
 				IOUtils.copy(aabStream, aabBaos);
 				aabBaos.toByteArray();
 				if(aabBaos.size()>0)
 				{
 					File tmpFile = new File(tmpDir + File.separator + fileName);
 					if(!tmpFile.getCanonicalPath().startsWith(tmpDir.getCanonicalPath()))
 					{
 						out.log(Level.SEVERE,"File Path error");
 						throw new Exception();
 					}
 					OutputStream outputStream = new FileOutputStream(tmpFile);
 					aabBaos.writeTo(outputStream);
 					outputStream.flush();
 					outputStream.close();
 					codeSignFields.setFilePart(labelName,tmpFile);	
 				}
 				aabBaos.flush();
 				aabBaos.close();
 				aabStream.close();
 			}
 			httpClient =HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);
 			voURL = url + "/codeSignAndroidApp";
 			out.log(Level.SEVERE,"generate apk from aab URL {0}",voURL);
 			try {
 				httpClient =HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);
 				httpClient.setContentPart(codeSignFields);
 				// The signer is given four minutes (240,000 ms) to reply.
 				httpClient.setSocketTimeout(240000);
 				httpClient.setProxy(false);
 				httpResp=httpClient.execute();
 				int respStatus=httpResp.getStatusCode();
 				out.log(Level.SEVERE,"code sign Response Status {0}",respStatus);
 				if(respStatus != 200)
 				{
 					throw new Exception();
 				}
 				String respHeader=(String)httpResp.getResponseHeader().get("content-type");
 				if(respHeader.contains("text/html"))
 				{
 					String jsonResponse=httpResp.getResponse();
 					JSONObject jsonObj=new JSONObject(jsonResponse);
 					if(((String)jsonObj.get("status")).equals("failure"))
 					{
 						throw new Exception();
 					}
 					else if(((String)jsonObj.get("status")).equals("executing")) {
 						out.log(Level.SEVERE,"Andriod app has been codesigned.");
 						tableVal.put("keystoreName", keystoreName);
 						tableVal.put("keystorePassword", keystorePwd);
 						tableVal.put("aliasName", aliasName);
 						tableVal.put("fileMap", fileMap);
 						tableVal.put("sharedByDisp", sharedByDisp);
 						tableVal.put("status", 5);
 						updateSignedAppDetails(tableVal);
 						FileUtils.deleteDirectory(tmpDir);
 					}
 				}
 			}
 			catch(Exception exception)
 			{
 				throw exception;
 			}
 			finally
 			{
 				HttpClientFactory.closeResource(new Closeable[]{httpResp});
 			}
 			FileUtils.deleteDirectory(tmpDir);
 		}
 		catch(Exception e)
 		{
 			out.log(Level.SEVERE,e.getMessage(),e);
 			tableVal.put("status", 6);
 			updateSignedAppDetails(tableVal);
 			FileUtils.deleteDirectory(tmpDir);
 			return 2;
 		}
 		return errorMsgType;
 	}

    /**
     * Extracts a zip into a directory. Entry names have every listed special character, including
     * slashes and backslashes, replaced by underscores, so all files land flat in the target
     * directory. macOS metadata entries are skipped and do not count. IOExceptions are logged and
     * swallowed, while the entry-count, size and path checks throw to the caller.
     */
    public static void unZipFile(String zipFilePath, String tmpDirPath) throws Exception {
        out.log(Level.SEVERE, "zipFilePath ::: {0}", zipFilePath);
        File dir = new File(tmpDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream fos = null;
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFilePath)); ZipFile zipFile = new ZipFile(zipFilePath);) {
            int maxSize = 300000000;
            int maxNumberSize = 2;
            int entries = 0;
            long total = 0;
            int BUFFER_SIZE = 1024;
            byte[] buffer = new byte[BUFFER_SIZE];

            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                String fileName = ze.getName();
                String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
                fileName = fileName.replaceAll(pattern, "_");
                out.log(Level.SEVERE, "fileName ::: {0}", fileName);
                if (fileName.contains("__MACOSX") || fileName.contains("DS_Store")) {
                    zis.closeEntry();
                    continue;
                }

                // The counter is compared before it is increased, so entries 0, 1 and 2 pass and a
                // fourth counted entry throws: at most three files are extracted.
                if (entries++ > maxNumberSize) {
                    out.log(Level.SEVERE, "Exception :{0} ", "TOO_MANY_FILES_TO_UNZIP");
                    throw new SecurityException("TOO_MANY_FILES_TO_UNZIP");
                }

                File newFile = new File(tmpDirPath + File.separator + fileName);
                // The canonical path must stay inside the target directory; otherwise a bare
                // Exception is thrown before anything is written.
                if (!newFile.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
                    out.log(Level.SEVERE, "File Path error");
                    throw new Exception();
                }
                try (InputStream is = zipFile.getInputStream(ze);) {
                    fos = new FileOutputStream(newFile);
                    int len = 0;
                    while ((len = is.read(buffer)) > 0) {
                        // Every read counts a full 1024 bytes, however many it returned, and the
                        // total runs across all entries. After 292,968 reads the total is
                        // 299,999,232, and the next read would pass 300,000,000 and throw.
                        if (total + BUFFER_SIZE > maxSize) {                            
                            out.log(Level.SEVERE, "Exception :{0} ", "FILE_BEING_UNZIPED_IS_TOO_BIG");
                            throw new SecurityException("FILE_BEING_UNZIPED_IS_TOO_BIG");
                        }
                        total += BUFFER_SIZE;
                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                }
                zis.closeEntry();
            }

        } catch (IOException ex) {
            out.log(Level.SEVERE, ex.getMessage(), ex);
        } finally {
            // No output stream exists when no entry was extracted
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    out.log(Level.SEVERE, ex.getMessage(), ex);
                }
            }
        }
    }
    /**
     * Callback for AAB-to-APK results: request scheme, rebranded creator host and
     * /userhome/<owner>/getCodeSignedApkFileFromAab.
     */
    private static String getAabToApkCallbackURL(HttpServletRequest request,String sharedByDisp) {
        String callbackURL = request.getScheme()+"://"+DomainUtil.getRebrandDomainForKey("creatorservername");
        callbackURL += ("/userhome/"+sharedByDisp+"/getCodeSignedApkFileFromAab");
        return callbackURL;
    }
      /**
       * Posts keystore fields to the signing service's verifyAndroidCertificate endpoint and
       * returns true when there is an error. A non-200 status throws. An HTML reply carrying
       * errorMsg sets errorMsg 1. Otherwise keystore password, alias and key password are checked
       * in that order, giving 7, 8 or 9 for an app-signing keystore and 12, 13 or 14 for an upload
       * keystore. Unlike the iOS check, the flags must be JSON booleans.
       */
      public static boolean verifyAndroidCertificate(ContentPart fields, HashMap<String,Object> tableVal, boolean isAppSignKeystore) throws Exception {
            boolean isError = true;
            String url = BusinessUtil.getRebrandValForKey("macserverurl");
            String voURL = url + "/verifyAndroidCertificate";
            HttpClientFactory httpClient = HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);
            httpClient.setContentPart(fields);
            httpClient.setProxy(false);
            HttpClientResponse httpResp = httpClient.execute();
            try {
            int respStatus=httpResp.getStatusCode();
            out.log(Level.SEVERE, "respStatus {0}",respStatus);
            if(respStatus!=200){
                throw new Exception();
            }
            String respHeader = (String)httpResp.getResponseHeader().get("content-type");
            // A reply whose content type lacks text/html leaves isError true without setting
            // errorMsg.
            if(respHeader.contains("text/html")){
                String jsonResponse = httpResp.getResponse();
                JSONObject jsonObj = new JSONObject(jsonResponse);
                if(jsonObj.has("errorMsg")){
                  tableVal.put("errorMsg", 1);  
                }
                else{
                    Boolean isValidKeystorePassword = (Boolean) jsonObj.get("VALID_KEYSTORE_PASSWORD");
                    Boolean isValidAlias = (Boolean) jsonObj.get("VALID_ALIAS");
                    Boolean isValidKeyPassword = (Boolean) jsonObj.get("VALID_KEY_PASSWORD");
                    if(!isValidKeystorePassword){
                        tableVal.put("errorMsg", isAppSignKeystore ? 7 : 12);
                    }else if (!isValidAlias) {
                        tableVal.put("errorMsg", isAppSignKeystore ? 8 : 13);
                    }else if (!isValidKeyPassword) {
                        tableVal.put("errorMsg", isAppSignKeystore ? 9 : 14);
                    }else{
                        isError = false;
                    }
                }                                         
            }  
            return isError;
            } finally {
                HttpClientFactory.closeResource(new Closeable[]{httpResp});
            }
        }
    /**
     * @return JSON with package_name and, when stored, secure_hash
     */
    public static JSONObject getDeepLinkResponse(Long appId, int csAppType) {
        JSONObject response = new JSONObject();
        try {
            Persistence pers = AppCreatorUtil.getPersistence();
            SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Signed_Apps"));
            selectQuery.addSelectColumn(new Column("Signed_Apps", "*"));
            Criteria criteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_TYPE"), csAppType, 0);
            criteria = criteria.and(ZCCriteria.get(new Column("Signed_Apps", "APPLICATION_ID"), appId, 0));
            criteria = criteria.and(ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_PLATFORM"), 2, 0));
            // Both active (0) and inactive (1) Android rows qualify, so a hash can still be read
            // after a newer build replaced the old one.
            criteria = criteria.and(ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_STATUS"), 0, 0)
                    .or(ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_STATUS"), 1, 0)));
            selectQuery.setCriteria(criteria);
            DataObject result = pers.get(selectQuery);
            if (result.containsTable("Signed_Apps")) {
                Row signedAppRow = result.getFirstRow("Signed_Apps");
                // Set package name
                response.put("package_name", signedAppRow.get("PACKAGE_NAME"));

                selectQuery = new SelectQueryImpl(new Table("Mobile_App_Deep_Link"));
                selectQuery.addSelectColumn(new Column("Mobile_App_Deep_Link", "*"));
                criteria = ZCCriteria.get(new Column("Mobile_App_Deep_Link", "APPLICATION_ID"), appId, 0);
                criteria = criteria.and(ZCCriteria.get(new Column("Mobile_App_Deep_Link", "MOBILE_APP_TYPE"), csAppType, 0));
                selectQuery.setCriteria(criteria);
                result = pers.get(selectQuery);
                if (result.containsTable("Mobile_App_Deep_Link")) {
                    Row deepLinkRow = result.getFirstRow("Mobile_App_Deep_Link");
                    //set SHA
                    response.put("secure_hash", deepLinkRow.getString("SHA"));
                }
            } else {
                out.log(Level.SEVERE, "No Active signedappid found while getting DeepLinkResponse for appId::: {0}", new Object[]{appId});
            }
        } catch (Exception e) {
            out.log(Level.SEVERE, "Error while getting DeepLinkResponse for appId::: {0}", new Object[]{appId});
            out.log(Level.SEVERE, e.getMessage(), e);
        }
        return response;
    }

    /**
     * Returns the SHA-256 fingerprint of the certificate under the alias as uppercase hex pairs
     * joined by colons, for example bytes AB and 01 give AB:01; a full digest is 95 characters.
     * The keystore is loaded with the JVM's default keystore type, and an unknown alias throws.
     */
    public static String getKeystoreSHA(InputStream keystoreInputStream, String password, String alias) throws Exception {
        KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
        keystore.load(keystoreInputStream, password.toCharArray());
        Certificate cert = keystore.getCertificate(alias);
        if (cert == null) {
            throw new Exception("Certificate not found for alias: " + alias);
        }
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] sha256 = md.digest(cert.getEncoded());
        StringBuilder hexString = new StringBuilder();
        for (byte b : sha256) {
            hexString.append(String.format("%02X:", b));
        }
        return hexString.substring(0, hexString.length() - 1);
    }

    /**
     * Stores the deep-link hash for an application and type, but only when an active Android
     * signed app exists. An existing Mobile_App_Deep_Link row is updated, and otherwise one is
     * added. Returns true when written and false when there is no active app or on error.
     */
    public static boolean updateDeepLinkSHA(Long appId, int csAppType, String secureHash) {
        try {
            Persistence pers = AppCreatorUtil.getPersistence();
            SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Signed_Apps"));
            selectQuery.addSelectColumn(new Column("Signed_Apps", "*"));
            Criteria criteria = ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_TYPE"), csAppType, 0);
            criteria = criteria.and(ZCCriteria.get(new Column("Signed_Apps", "APPLICATION_ID"), appId, 0));
            criteria = criteria.and(ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_PLATFORM"), 2, 0));
            criteria = criteria.and(ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_STATUS"), 0, 0));
            selectQuery.setCriteria(criteria);
            DataObject result = pers.get(selectQuery);
            if (result.containsTable("Signed_Apps")) {
                selectQuery = new SelectQueryImpl(new Table("Mobile_App_Deep_Link"));
                selectQuery.addSelectColumn(new Column("Mobile_App_Deep_Link", "*"));
                criteria = ZCCriteria.get(new Column("Mobile_App_Deep_Link", "APPLICATION_ID"), appId, 0);
                criteria = criteria.and(ZCCriteria.get(new Column("Mobile_App_Deep_Link", "MOBILE_APP_TYPE"), csAppType, 0));
                selectQuery.setCriteria(criteria);
                result = pers.get(selectQuery);
                if (result.containsTable("Mobile_App_Deep_Link")) {
                    Row deepLinkRow = result.getFirstRow("Mobile_App_Deep_Link");
                    deepLinkRow.set("SHA", secureHash);
                    result.updateRow(deepLinkRow);
                    pers.update(result);
                    out.log(Level.SEVERE, "UPDATE DEEP LINK SHA SUCCESS");
                } else {
                    Row deepLinkRow = new Row("Mobile_App_Deep_Link");
                    deepLinkRow.set("APPLICATION_ID", appId);
                    deepLinkRow.set("MOBILE_APP_TYPE", csAppType);
                    deepLinkRow.set("SHA", secureHash);
                    result.addRow(deepLinkRow);
                    pers.update(result);
                    out.log(Level.SEVERE, "ADD DEEP LINK SHA SUCCESS");
                }
                return true;
            } else {
                out.log(Level.SEVERE, "No Active signedappid found while updating DeepLinkResponse for appId::: {0}", new Object[]{appId});
            }
        } catch (Exception e) {
            out.log(Level.SEVERE, "Error while updating DeepLinkResponse for appId::: {0}", new Object[]{appId});
            out.log(Level.SEVERE, e.getMessage(), e);
        }
        return false;
    }

    /**
     * Streams a stored plist, ipa, apk or aab file as a download; other extensions get no response
     * body. Without a folder, the prefix up to the first underscore is removed from the download
     * name, so 12_Orders.apk downloads as Orders.apk. Listed special characters in the name become
     * underscores. A read failure leaves bytes null and nothing is written.
     */
    public static void downloadSignedAppFromEmail(HttpServletRequest request, HttpServletResponse response, String scopeName, String folderName, String fileName) throws IOException {
        if (fileName.endsWith(".plist") || fileName.endsWith(".ipa") || fileName.endsWith(".apk")|| fileName.endsWith(".aab")) {
            byte bytes[] = null;
            try {
                bytes = (folderName == null)
                        ? AppCreatorUtil.getDocumentContent(scopeName, "/" + fileName)
                        : AppCreatorUtil.getDocumentContent(scopeName, "/" + folderName + "/" + fileName);
            } catch (Exception e) {
                out.log(Level.SEVERE,e.getMessage(),e);
            }
            int CACHE_DURATION_IN_SECOND = 60 * 60 * 24;
            if (bytes != null) {
                response.setContentLength(bytes.length);
                response.setContentType("application/octect");
                String fName = (folderName == null) ? fileName.substring(fileName.indexOf("_") + 1) : fileName;
                String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
                fName = fName.replaceAll(pattern, "_");
                String usragnt = request.getHeader("user-agent");
                // User agents containing Mobile, iPhone or iPad get a different content type from
                // the generic octet type set above.
                if ((usragnt != null) && (usragnt.indexOf("Mobile") != -1 || usragnt.indexOf("iPhone") != -1 || usragnt.indexOf("iPad") != -1)) {
                    response.setContentType("application/vnd.wap.xhtml+xml");
                }
                // Firefox agents other than those containing Firefox/8.0 get the filename* form of
                // the header, and all others the plain filename form.
                if ((usragnt != null) && (usragnt.indexOf("Firefox") != -1) && (usragnt.indexOf("Firefox/8.0") == -1)) {
                    response.setHeader("Content-Disposition", "attachment;filename*=\"" + ViewUtil.encodeExportFileName(fName) + "\"");
                } else {
                    response.setHeader("Content-Disposition", "attachment;filename=\"" + ViewUtil.encodeExportFileName(fName) + "\"");
                }
                long now = System.currentTimeMillis();
                response.setCharacterEncoding("UTF-8");
                response.setHeader("Pragma", "public");
                response.setHeader("Cache-Control", "public,max-age=" + CACHE_DURATION_IN_SECOND);
                // One day is 86,400 seconds; multiplied by 1000 it is 86,400,000 ms, which still
                // fits in an int before being added to the current time.
                response.setDateHeader("Expires", now + CACHE_DURATION_IN_SECOND * 1000);
                OutputStream outi = response.getOutputStream();
                outi.write(bytes);
                outi.flush();
                outi.close();
            }
        }
    }
}
