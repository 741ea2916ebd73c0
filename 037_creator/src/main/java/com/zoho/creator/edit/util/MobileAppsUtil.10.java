package com.zoho.creator.edit.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.google.common.io.Files;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.metaobject.ZCApplication;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class MobileAppsUtil {

  private static Logger out = Logger.getLogger(MobileAppsUtil.class.getName());

  /**
   * Verifies the uploaded keystore, then sends the stored AAB to the code sign server to build an
   * APK. Returns 0 once the request is sent, 2 if encryption or the code sign request fails, or
   * the errorMsg code from verifyAndroidCertificate (1, 7, 8 or 9 here).
   */
  public static int generateApkFromAAB(ZCApplication app, int csAppType,
    HashMap<String, InputStream> fileMap, String keystoreName, String aliasName,
    String keystorePwd, String keyPwd, String sharedByDisp, HttpServletRequest request) throws Exception {
    ContentPart fields = new ContentPart();
    ContentPart codeSignFields = new ContentPart();
    HashMap<String, Object> tableVal = new HashMap<String, Object>();
    boolean isError = true;
    int errorMsgType = 0;

    //Adding service name to connect with MAC Client.
    fields.setStringPart("serviceName", "ZohoCreator");
    codeSignFields.setStringPart("serviceName", "ZohoCreator");
    //Adding Export type for the code sign request.
    codeSignFields.setStringPart("exportType", Integer.toString(4));
    //Creating temporary directory to store the keystore file for verifying it.
    File tmpDir = Files.createTempDir();
    fields.setStringPart("keyPassword", keyPwd);
    fields.setStringPart("aliasName", aliasName);

    String labelName = "appSignKeystoreFile";
    ByteArrayOutputStream keystoreBaos = new ByteArrayOutputStream();
    InputStream keystoreStream = fileMap.get(labelName);
    IOUtils.copy(keystoreStream, keystoreBaos);
    byte[] p12Bytes = keystoreBaos.toByteArray();

    // An empty upload adds no keystore part to either request, and verification still runs.
    if (keystoreBaos.size() > 0) {
      File tmpFile = new File(tmpDir + File.separator + keystoreName);
      // A keystoreName holding ".." or separators could resolve outside tmpDir; such a name throws
      // before anything is written.
      if (!tmpFile.getCanonicalPath().startsWith(tmpDir.getCanonicalPath())) {
        out.log(Level.SEVERE, "File Path error");
        throw new Exception();
      }
      OutputStream outputStream = new FileOutputStream(tmpFile);
      keystoreBaos.writeTo(outputStream);
      outputStream.flush();
      outputStream.close();
      fields.setFilePart("keystoreFile", tmpFile);

      //keystore file is added to contentPart of codesign api
      codeSignFields.setFilePart("appSignKeystoreFile", tmpFile);
    }

    // The copy above used up the caller's stream, so the same bytes go back under the same key and
    // anyone reading fileMap later starts from the first byte.
    keystoreStream = new ByteArrayInputStream(p12Bytes);
    fileMap.put(labelName, keystoreStream);

    getLatestMobileAppVersion(app.getApplicationId(), csAppType, 2);

    JSONObject paramJson = new JSONObject();
    paramJson.put("appDispName", app.getApplicationName());
    paramJson.put("appSignKeystorePassword", keystorePwd);
    paramJson.put("appSignKeyPassword", keyPwd);
    paramJson.put("appSignKeystoreAliasName", aliasName);

    //Adding codeSign actions related Inputs in codeSignFields contentpart
    codeSignFields.setStringPart("propJson", paramJson.toString(), HttpClientFactory.ContentType.PLAINTEXT, "UTF-8");

    Long signedAppId = getActiveSignedAppId(app.getApplicationId(), csAppType, 2);

    try {
      // If either encryption fails, the signed app record is marked with a codesign error and 2 is
      // returned without contacting the server.
      String encryptedID = getEncryptedValue(keystorePwd);
      fields.setStringPart("encryptedID", encryptedID);

      // A null signedAppId throws here and is handled by the catch below.
      String encryptedAppID = getEncryptedValue(signedAppId.toString());
      codeSignFields.setStringPart("encryptedID", encryptedAppID);
    } catch (Exception e) {
      markCodesignStatusError(signedAppId, 2);
      out.log(Level.SEVERE, e.getMessage(), e);
      out.log(Level.SEVERE, "Error in Getting Encrypted Value");
      return 2;
    }

    String callbackUrl = getAabToApkCallbackURL(request, sharedByDisp);
    codeSignFields.setStringPart("callbackUrl", callbackUrl);

    tableVal.put("signedAppId", signedAppId);
    tableVal.put("signedAppPlatform", 2);

    //validating the AppCertificate
    String url = BusinessUtil.getRebrandValForKey("macserverurl");
    String voURL = url + "/verifyAndroidCertificate";

    HttpClientResponse httpResp = null;

    try {
      // True means the certificate is not valid. The record gets status 6 and the errorMsg code is
      // returned instead of going on to code signing.
      isError = verifyAndroidCertificate(fields, tableVal, true);
      if (isError) {
        tableVal.put("status", 6);
        updateSignedAppDetails(tableVal);
        FileUtils.deleteDirectory(tmpDir);
        return (Integer) tableVal.get("errorMsg");
      }

      String filePath = getSignedAppPropValue(signedAppId, "SIGNEDAPP_FILEPATH");
      if (!filePath.equals(null)) {
        String aabLabelName = "aabFile";
        // For a filePath of "12_abc" this gives "abc.aab". With no underscore, indexOf returns -1,
        // so the whole path becomes the name.
        String fileName = filePath.substring(filePath.indexOf("_") + 1) + ".aab";
        ByteArrayOutputStream aabBaos = new ByteArrayOutputStream();
        InputStream aabStream = AppCreatorUtil.getFileAsStream(null, sharedByDisp, "/" + filePath + "/" + fileName);
        IOUtils.copy(aabStream, aabBaos);
        aabBaos.toByteArray();

        if (aabBaos.size() > 0) {
          File tmpFile = new File(tmpDir + File.separator + fileName);
          // Same containment check as for the keystore file.
          if (!tmpFile.getCanonicalPath().startsWith(tmpDir.getCanonicalPath())) {
            out.log(Level.SEVERE, "File Path error");
            throw new Exception();
          }
          OutputStream outputStream = new FileOutputStream(tmpFile);
          aabBaos.writeTo(outputStream);
          outputStream.flush();
          outputStream.close();
          codeSignFields.setFilePart(aabLabelName, tmpFile);
        }
      }

      HttpClientFactory httpClient = HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);

      voURL = url + "/codeSignAndroidApp";
      out.log(Level.SEVERE, "generate apk from aab URL {0}", voURL);
      try {
        httpClient = HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);
        httpClient.setContentPart(codeSignFields);
        // 240000 ms is four minutes.
        httpClient.setSocketTimeout(240000);
        httpClient.setProxy(false);
        httpResp = httpClient.execute();
        int respStatus = httpResp.getStatusCode();
        out.log(Level.SEVERE, "code sign Response Status {0}", respStatus);
        //A non-200 status or a failure status from the server is treated as an error
        if (respStatus == 200) {
          String respHeader = (String) httpResp.getResponseHeader().get("content-type");
          if (respHeader.contains("text/html")) {
            String jsonResponse = httpResp.getResponse();

            JSONObject jsonObj = new JSONObject(jsonResponse);
            // Only "failure" and "executing" change anything. "executing" records status 5 with
            // the keystore details and fileMap.
            if (((String) jsonObj.get("status")).equals("failure")) {
              throw new Exception();
            } else if (((String) jsonObj.get("status")).equals("executing")) {
              out.log(Level.SEVERE, "Andriod app has been codesigned.");
              tableVal.put("keystoreName", keystoreName);
              tableVal.put("aliasName", aliasName);
              tableVal.put("fileMap", fileMap);
              tableVal.put("sharedByDisp", sharedByDisp);
              tableVal.put("status", 5);
              updateSignedAppDetails(tableVal);
              //Deleting the temporary directory
              FileUtils.deleteDirectory(tmpDir);
            }
          }
        } else {
          throw new Exception();
        }
      } catch (Exception exception) {
        throw exception;
      } finally {
        // The response is closed whether the request succeeded or threw.
        HttpClientFactory.closeResource(new Closeable[]{httpResp});
      }

      //Deleting the temporary directory
      FileUtils.deleteDirectory(tmpDir);
    } catch (Exception e) {
      // Any failure after verification marks the record with status 6 and returns 2.
      out.log(Level.SEVERE, e.getMessage(), e);
      tableVal.put("status", 6);
      updateSignedAppDetails(tableVal);
      //Deleting the temporary directory
      FileUtils.deleteDirectory(tmpDir);
      errorMsgType = 2;
    }
    return errorMsgType;
  }
  /**
   * Extracts every entry flat into tmpDirPath. The characters in the pattern, including "/", "\",
   * comma and space, become "_", so "res/a b.png" is written as "res_a_b.png".
   */
  public static void unZipFile(String zipFilePath, String tmpDirPath) throws Exception {
    out.log(Level.SEVERE, "zipFilePath ::: {0}", zipFilePath);
    File dir = new File(tmpDirPath);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    ZipInputStream zis = null;
    ZipEntry ze = null;
    FileOutputStream fos = null;
    try {
      zis = new ZipInputStream(new FileInputStream(zipFilePath));
      ze = zis.getNextEntry();
      while (ze != null) {
        String fileName = ze.getName();
        String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
        fileName = fileName.replaceAll(pattern, "_");
        out.log(Level.SEVERE, "fileName ::: {0}", fileName);
        // macOS metadata entries are skipped rather than extracted.
        if (fileName.contains("__MACOSX") || fileName.contains("DS_Store")) {
          zis.closeEntry();
          ze = zis.getNextEntry();
        } else {
          File newFile = new File(tmpDirPath + File.separator + fileName);
          // An entry named ".." resolves to the parent of dir and throws.
          if (!newFile.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
            out.log(Level.SEVERE, "File Path error");
            throw new Exception();
          }
          fos = new FileOutputStream(newFile);
          int len = 0;
          byte[] buffer = new byte[1024];
          while ((len = zis.read(buffer)) > 0) {
            fos.write(buffer, 0, len);
          }
          fos.close();
          zis.closeEntry();
          ze = zis.getNextEntry();
        }
      }
      zis.close();
    } catch (IOException ex) {
      out.log(Level.SEVERE, ex.getMessage(), ex);
    } finally {
      try {
        if (fos != null) {
          fos.close();
        }
      } catch (IOException ex) {
        out.log(Level.SEVERE, ex.getMessage(), ex);
      }
    }
  }

  private static String getAabToApkCallbackURL(HttpServletRequest request, String sharedByDisp) {
    String callbackURL = request.getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername");
    callbackURL += "/userhome/" + sharedByDisp + "/getCodeSignedApkFileFromAab";
    return callbackURL;
  }

  /**
   * Returns true when the keystore is not usable, and throws on a non-200 status. A 200 reply
   * without a text/html content type also returns true, but sets no errorMsg.
   */
  public static boolean verifyAndroidCertificate(ContentPart fields, HashMap<String, Object> tableVal, boolean isAppSignKeystore) throws Exception {
    boolean isError = true;
    String url = BusinessUtil.getRebrandValForKey("macserverurl");
    String voURL = url + "/verifyAndroidCertificate";
    HttpClientFactory httpClient = HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);
    httpClient.setContentPart(fields);
    httpClient.setProxy(false);
    HttpClientResponse httpResp = httpClient.execute();
    int respStatus = httpResp.getStatusCode();
    out.log(Level.SEVERE, "respStatus {0}", respStatus);
    //A non-200 status from the server is treated as an error
    if (respStatus == 200) {
      String respHeader = (String) httpResp.getResponseHeader().get("content-type");
      if (respHeader.contains("text/html")) {
        String jsonResponse = httpResp.getResponse();
        JSONObject jsonObj = new JSONObject(jsonResponse);
        // Code 1 means the server reported its own error.
        if (jsonObj.has("errorMsg")) {
          tableVal.put("errorMsg", 1);
        } else {
          Boolean isValidKeystorePassword = (Boolean) jsonObj.get("VALID_KEYSTORE_PASSWORD");
          Boolean isValidAlias = (Boolean) jsonObj.get("VALID_ALIAS");
          Boolean isValidKeyPassword = (Boolean) jsonObj.get("VALID_KEY_PASSWORD");

          // Checks run in this order and only the first failure is recorded. Codes 7, 8 and 9 are
          // for the app signing keystore, 12, 13 and 14 otherwise.
          if (isValidKeystorePassword == false) {
            tableVal.put("errorMsg", isAppSignKeystore ? 7 : 12);
          } else if (isValidAlias == false) {
            tableVal.put("errorMsg", isAppSignKeystore ? 8 : 13);
          } else if (isValidKeyPassword == false) {
            tableVal.put("errorMsg", isAppSignKeystore ? 9 : 14);
          } else {
            isError = false;
          }
        }
      }
    } else {
      throw new Exception();
    }
    return isError;
  }
}
