package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.json.JSONObject;

public class MobileAppsUtil {

    private static Logger out = Logger.getLogger(MobileAppsUtil.class.getName());

    /**
     * Extracts every entry flat into tmpDirPath, which is created if absent. It allows at most
     * three counted entries and about 300,000,000 counted bytes in total; it throws
     * SecurityException past either limit. An IOException is logged and swallowed rather than
     * rethrown.
     */
    public static void unZipFile(String zipFilePath, String tmpDirPath) throws Exception {
        out.log(Level.SEVERE, "zipFilePath ::: {0}", zipFilePath);
        File dir = new File(tmpDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream fos = null;
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFilePath));) {
            int maxSize = 300000000;
            int maxNumberSize = 2;
            ZipFile zipFile = new ZipFile(zipFilePath);
            int entries = 0;
            long total = 0;
            int BUFFER_SIZE = 1024;
            byte[] buffer = new byte[BUFFER_SIZE];

            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                String fileName = ze.getName();
                // Path separators are in this set as well, so "a/b.txt" becomes "a_b.txt" and no
                // subfolders are ever created.
                String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
                fileName = fileName.replaceAll(pattern, "_");
                out.log(Level.SEVERE, "fileName ::: {0}", fileName);
                // These entries are skipped before counting, so they never use up the entry limit.
                if (fileName.contains("__MACOSX") || fileName.contains("DS_Store")) {
                    zis.closeEntry();
                    continue;
                }

                // Post-increment: the counts 0, 1 and 2 pass, so the fourth counted entry throws.
                if (entries++ > maxNumberSize) {
                    out.log(Level.SEVERE, "Exception :{0} ", "TOO_MANY_FILES_TO_UNZIP");
                    throw new SecurityException("TOO_MANY_FILES_TO_UNZIP");
                }

                File newFile = new File(tmpDirPath + File.separator + fileName);
                // Even after sanitising, the resolved path must stay under the target folder, or
                // extraction stops with an exception.
                if (!newFile.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
                    out.log(Level.SEVERE, "File Path error");
                    throw new Exception();
                }
                // Bytes are read through the ZipFile opened on the same path; zis only walks the
                // entry list.
                try (InputStream is = zipFile.getInputStream(ze);) {
                    fos = new FileOutputStream(newFile);
                    int len = 0;
                    while ((len = is.read(buffer)) > 0) {
                        // Every read is counted as a full 1024 bytes whatever its length, so the
                        // total can run ahead of the bytes actually written.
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
    private static String getAabToApkCallbackURL(HttpServletRequest request,String sharedByDisp) {
        String callbackURL = request.getScheme()+"://"+DomainUtil.getRebrandDomainForKey("creatorservername");
        callbackURL += ("/userhome/"+sharedByDisp+"/getCodeSignedApkFileFromAab");
        return callbackURL;
    }
      /**
       * Returns true on error, so false means the keystore checked out. Failure codes go into
       * tableVal under "errorMsg". A non-200 status throws instead.
       */
      public static boolean verifyAndroidCertificate(ContentPart fields, HashMap<String,Object> tableVal, boolean isAppSignKeystore) throws Exception {
            boolean isError = true;
            String url = BusinessUtil.getRebrandValForKey("macserverurl");
            String voURL = url + "/verifyAndroidCertificate";
            HttpClientFactory httpClient = HttpClientFactory.getInstance(voURL, HttpClientFactory.HttpMethod.POST);
            httpClient.setContentPart(fields);
            httpClient.setProxy(false);
            HttpClientResponse httpResp = httpClient.execute();
            int respStatus=httpResp.getStatusCode();
            out.log(Level.SEVERE, "respStatus {0}",respStatus);
            if(respStatus!=200){
                throw new Exception();
            }
            String respHeader = (String)httpResp.getResponseHeader().get("content-type");
            // The body is parsed only for an HTML content type; any other type returns true
            // without setting errorMsg.
            if(respHeader.contains("text/html")){
                String jsonResponse = httpResp.getResponse();
                JSONObject jsonObj = new JSONObject(jsonResponse);
                if(jsonObj.has("errorMsg")){
                  tableVal.put("errorMsg", 1);  
                }
                else{
                    // JSONObject.get throws if a flag is absent, so all three must be present.
                    Boolean isValidKeystorePassword = (Boolean) jsonObj.get("VALID_KEYSTORE_PASSWORD");
                    Boolean isValidAlias = (Boolean) jsonObj.get("VALID_ALIAS");
                    Boolean isValidKeyPassword = (Boolean) jsonObj.get("VALID_KEY_PASSWORD");
                    // Only the first failing check is reported, in this order: keystore password,
                    // alias, key password. It is 7, 8 or 9 for the app-sign keystore and 12, 13 or
                    // 14 otherwise.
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
            // Status 0 or 1 both count here, while updateDeepLinkSHA accepts only status 0.
            criteria = criteria.and(ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_STATUS"), 0, 0)
                    .or(ZCCriteria.get(new Column("Signed_Apps", "SIGNEDAPP_STATUS"), 1, 0)));
            selectQuery.setCriteria(criteria);
            DataObject result = pers.get(selectQuery);
            if (result.containsTable("Signed_Apps")) {
                // With several matching rows, only the first one supplies the package name.
                Row signedAppRow = result.getFirstRow("Signed_Apps");
                // Set package name
                response.put("package_name", signedAppRow.get("PACKAGE_NAME"));

                // The deep link is looked up only when a signed app exists, so secure_hash never
                // appears without package_name.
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
     * The caller owns the stream and closes it. The keystore uses the platform default type.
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
            // Uppercase hex pairs are joined by colons. For bytes 0x0A, 0xFF the result is
            // "0A:FF"; a SHA-256 digest gives 95 characters.
            hexString.append(String.format("%02X:", b));
        }
        // Drops the trailing colon left by the loop.
        return hexString.substring(0, hexString.length() - 1);
    }

    /**
     * Inserts or updates the SHA for the app and type. It returns true only when a row was
     * written.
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
                    // The new row is added to the DataObject from the empty deep-link query, so
                    // pers.update inserts it.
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

    public static void downloadSignedAppFromEmail(HttpServletRequest request, HttpServletResponse response, String scopeName, String folderName, String fileName) throws IOException {
        // Only these four extensions are served. Any other name, or missing content, leaves the
        // response untouched.
        if (fileName.endsWith(".plist") || fileName.endsWith(".ipa") || fileName.endsWith(".apk")|| fileName.endsWith(".aab")) {
            byte bytes[] = null;
            try {
                bytes = (folderName == null)
                        ? AppCreatorUtil.getDocumentContent(scopeName, "/" + fileName)
                        : AppCreatorUtil.getDocumentContent(scopeName, "/" + folderName + "/" + fileName);
            } catch (Exception e) {
                out.log(Level.SEVERE,e.getMessage(),e);
            }
            // 86,400 seconds is one day. Times 1000 gives 86,400,000 ms, which still fits in an
            // int.
            int CACHE_DURATION_IN_SECOND = 60 * 60 * 24;
            if (bytes != null) {
                response.setContentLength(bytes.length);
                response.setContentType("application/octect");
                // Without a folder, the stored name carries a prefix up to the first underscore,
                // so "12_app.apk" downloads as "app.apk". A name with no underscore is kept whole,
                // since indexOf gives -1 and the cut starts at 0.
                String fName = (folderName == null) ? fileName.substring(fileName.indexOf("_") + 1) : fileName;
                String pattern = "[*, ,&,%,+,),(^,$,#,@,!,<,>,?,:,;,/,\\\\,\\],\\[,\",']";
                fName = fName.replaceAll(pattern, "_");
                String usragnt = request.getHeader("user-agent");
                // Mobile and iOS agents override the octet content type set above.
                if ((usragnt != null) && (usragnt.indexOf("Mobile") != -1 || usragnt.indexOf("iPhone") != -1 || usragnt.indexOf("iPad") != -1)) {
                    response.setContentType("application/vnd.wap.xhtml+xml");
                }
                // Firefox, except 8.0, gets the extended filename* parameter; every other agent
                // gets plain filename.
                if ((usragnt != null) && (usragnt.indexOf("Firefox") != -1) && (usragnt.indexOf("Firefox/8.0") == -1)) {
                    response.setHeader("Content-Disposition", "attachment;filename*=\"" + ViewUtil.encodeExportFileName(fName) + "\"");
                } else {
                    response.setHeader("Content-Disposition", "attachment;filename=\"" + ViewUtil.encodeExportFileName(fName) + "\"");
                }
                long now = System.currentTimeMillis();
                response.setCharacterEncoding("UTF-8");
                response.setHeader("Pragma", "public");
                response.setHeader("Cache-Control", "public,max-age=" + CACHE_DURATION_IN_SECOND);
                response.setDateHeader("Expires", now + CACHE_DURATION_IN_SECOND * 1000);
                OutputStream outi = response.getOutputStream();
                outi.write(bytes);
                outi.flush();
                outi.close();
            }
        }
    }

}
