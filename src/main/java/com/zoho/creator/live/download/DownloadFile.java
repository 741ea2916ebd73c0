/*
 * Authorizes file downloads and serves them in two ways. downloadFromUds answers a file service
 * with the DFS location, optional encryption details and client response headers as JSON. download
 * authorizes a direct request and hands the streaming to FileProcessor.download. Both normalize
 * the requested path, set the current app link name, and pass the parsed parameters to
 * getAuthorizeDetials; its returned map's "formfield" and "recordid" entries are used only when
 * "isAuthorized" is true. getFileBasedOnSize swaps an image path for a size-specific thumbnail,
 * creating it on demand, and FileProcessor uses it too.
 */
package com.zoho.creator.live.download;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.EncryptionUtil;
import com.adventnet.appcreator.util.ImageAnnotationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.Permission;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.filehandler.ImageHandler;
import com.zoho.creator.filehandler.compressor.CompressionInfo;
import com.zoho.creator.filehandler.compressor.ImageCompressor;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.action.FilePageAuthorization;
import com.zoho.creator.live.action.FileReportAuthorization;
import com.zoho.creator.live.action.LiveContext;
import com.zoho.creator.live.report.MediaUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.zfs.ear.ZFSEARUtils;

import java.io.PrintWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.json.JSONObject;

/**
 * this action class facilitates to download a file
 * 
 * downloadFromUds() method will answer the file-service with the DFS details
 * of a file based on download params sent by file-service
 * 
 * download() method will authorize download request and stream file content to
 * client-side
 */

public class DownloadFile extends LiveContext {

  private static final Logger LOGGER = Logger.getLogger(DownloadFile.class.getName());

  /**
   * JSON text of the download parameters read by download(); downloadFromUds takes its parameters
   * from the request instead.
   */
  private String cliMsg;
  /**
   * Requested path kept without a leading slash; every file API call adds "/" back in front of it.
   */
  private String filePath;
  /**
   * Optional key; when present, download() checks it through verifyAuthKey, and a match lets
   * getAuthorizeDetials skip the logged-in ZUID comparison.
   */
  private String authKey;
  private static final String MODULE = "module";
  private static final String FORMS = "forms";
  private static final String REPORTS = "reports";
  private static final String PAGES = "pages";

  public DownloadFile() {
    super();
  }

  public String getCliMsg() {
    return cliMsg;
  }

  public void setCliMsg(String cliMsg) {
    this.cliMsg = cliMsg;
  }

  public String getFilePath() {
    return this.filePath;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public String getAuthKey() {
    return authKey;
  }

  public void setAuthKey(String authKey) {
    this.authKey = authKey;
  }

  /**
   * this method will authorize the file-service request and write the download
   * details (DFS info and response headers) as JSON.
   */
  public void downloadFromUds() {
    try {
      // Parameters are layered. The request yields Base64URL text whose decoded bytes are JSON.
      // That JSON's "x-cli-msg" field is Base64URL again and decodes to URL-encoded JSON holding
      // scopename, filepath, applinkname, recordid and the rest.
      byte[] params = Base64.getUrlDecoder().decode(MediaUtil.getDowloadParamsFromUDReq(request));
      String paramStr = new String(Base64.getUrlDecoder().decode(new JSONObject(new String(params)).getString("x-cli-msg")));
      JSONObject authParams = new JSONObject(URLDecoder.decode(paramStr, StandardCharsets.UTF_8.name()));

      String scopeId = AuthUtil.getScopeId(authParams.getString("scopename")).toString();
      authParams.put("scopeId", scopeId);

      String filePath = authParams.getString("filepath");
      // Stores the path without its leading slash, so "/123_a.pdf" becomes "123_a.pdf". The
      // parameters passed to authorization get the slashed form "/123_a.pdf", so both input forms
      // end up the same.
      setFilePath(filePath.indexOf("/") == 0 ? filePath.substring(1) : filePath);
      authParams.put("filepath", "/" + this.filePath);

      // exportFilePath starts as the same path and is later narrowed to build the download file
      // name, while this.filePath is what the DFS lookup uses.
      String exportFilePath = getFilePath();
      FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(authParams.getString("applinkname"));

      LOGGER.log(Level.SEVERE, "recordid :: {0}", new Object[] {authParams.getString("recordid")});

      // The outer JSON is parsed a second time to read the caller's ZUID, which decides whether
      // the login check is bypassed.
      long paramsZuid = new JSONObject(new String(params)).getLong("zuid");
      // a ZUID of 1 or -1 is treated as already verified
      HashMap<String, Object> authorizeDetails = getAuthorizeDetials(authParams, paramsZuid == 1 || paramsZuid == -1, request);

      // On refusal nothing is written, so the file service gets an empty body instead of DFS
      // details.
      if (!(boolean) authorizeDetails.get("isAuthorized")) {
        return;
      }

      LOGGER.log(Level.INFO, "Test value {0} {1}", new Object[] {((Variables) AuthUtil.variables.get()).getLogin().getLoginUserId(), ((Variables) AuthUtil.variables.get()).getScope().getScopeId()});

      // The field is present whenever isAuthorized is true, because getAuthorizeDetials adds it
      // only together with that flag.
      ZCFormField field = (ZCFormField) authorizeDetails.get("formfield");

      int fieldComponentType = field.getComponentType().getIntValue();

      // A nonzero "size" on fields of component type 20 or 44 redirects the lookup to a thumbnail
      // path. Both exportFilePath and this.filePath take the new path, so the DFS details and the
      // default file name both come from the thumbnail.
      if (authParams.optInt("size") != 0 && (fieldComponentType == 20 || fieldComponentType == 44)) {

        filePath = DownloadFile.getFileBasedOnSize(exportFilePath, authParams.optInt("size"));
        exportFilePath = this.filePath = filePath;
      }

      if (fieldComponentType == 138 || fieldComponentType == 137) {
        // For component types 138 and 137 the part up to and including the first underscore is
        // dropped here, and the default file name below drops one more. For example,
        // "1_2_clip.mp4" becomes "2_clip.mp4" and then "clip.mp4".
        exportFilePath = getFilePath().substring(getFilePath().indexOf('_') + 1);
      }
      HttpServletResponse response = ServletActionContext.getResponse();
      // Only logs; the resolved scope from SpaceUtil.zfsToConnect goes into dfsScope and
      // orgCryptId either way.
      if (!scopeId.equals(SpaceUtil.zfsToConnect(scopeId))) {
        LOGGER.log(Level.INFO, "Current ScopeID :: {0} :: Resolved ScopeID :: {1}", new Object[] {scopeId, SpaceUtil.zfsToConnect(scopeId)});
      }
      // Marks the body as JSON for the file service, which reads dfsInfo to fetch the file and
      // x-customheader-json as the headers for the client.
      response.setHeader("x-response-type", "json");
      JSONObject json = new JSONObject();
      JSONObject dfsJson = new JSONObject();
      DFileInfo dinfo = CreatorFileAPI.getInstance().getFileDetails("/" + this.filePath);
      dfsJson.put("dfsScope", SpaceUtil.zfsToConnect(scopeId));
      dfsJson.put("blockId", dinfo.getBlockID());
      dfsJson.put("dfsPath", dinfo.getDfsPath());
      dfsJson.put("fileSize", Long.valueOf(dinfo.getFileSize()).toString());
      dfsJson.put("dfsService", "zfs");
      // Encryption details, including a KMS OAuth token, are attached only for encrypted files.
      if (dinfo.isEncrypted()) {
        JSONObject earInfo = new JSONObject();
        earInfo.put("earToken", ZFSEARUtils.getKMSOAuthToken("CREATOR"));
        earInfo.put("orgCryptId", SpaceUtil.zfsToConnect(scopeId));
        earInfo.put("dfsCompression", false);
        earInfo.put("earCompression", true);
        dfsJson.put("earInfo", earInfo);
      }

      json.put("dfsInfo", dfsJson);

      JSONObject customParams = new JSONObject();
      // An explicit "fileName" parameter wins; otherwise the name is the path after its first
      // underscore, so "123_report.pdf" gives "report.pdf".
      String fileName = authParams.has("fileName") ? authParams.getString("fileName") : exportFilePath.substring(exportFilePath.indexOf("_") + 1);
      customParams.put("Access-Control-Expose-Headers", "Content-Disposition");
      customParams.put("x-content-type-options", "nosniff");
      customParams.put("Access-Control-Allow-Credentials", "true");
      // URLEncoder turns spaces into "+", which the RFC 5987 filename* form would show literally,
      // so they are rewritten as "%20": "my file.pdf" becomes "my%20file.pdf".
      customParams.put("Content-Disposition", "attachment;filename*=UTF-8''" + URLEncoder.encode(fileName, StandardCharsets.UTF_8.name()).replace("+", "%20"));
      customParams.put("Content-Type", AppCreatorUtil.getMimeContenType(fileName));
      // max-age=86400 seconds lets the client cache the file privately for one day.
      customParams.put("Cache-Control", "private,max-age=86400");

      json.put("x-customheader-json", customParams);
      // the encryption token is kept out of the log
      JSONObject loggedJson = new JSONObject(json.toString());
      loggedJson.getJSONObject("dfsInfo").remove("earInfo");
      LOGGER.log(Level.INFO, "Response Json : {0}", new Object[] {loggedJson.toString()});
      PrintWriter writer = response.getWriter();
      json.write(writer);
    }
    catch (Exception e) {
      // Any failure, such as a missing JSON key or a failed DFS lookup, is only logged, and the
      // response gets no JSON body.
      LOGGER.log(Level.SEVERE, "File DOWNLOAD EXCEPTION", e);
    }
  }

  /**
   * this method will authorize download request and return file content on success
   */
  public void download() {
    try {
      // Unlike downloadFromUds, cliMsg here is plain JSON with no Base64 or URL-encoding layers.
      JSONObject authParams = new JSONObject(cliMsg);

      String scopeId = AuthUtil.getScopeId(authParams.getString("scopename")).toString();
      authParams.put("scopeId", scopeId);

      String filePath = authParams.getString("filepath");
      setFilePath(filePath.indexOf("/") == 0 ? filePath.substring(1) : filePath);

      authParams.put("filepath", "/" + getFilePath());

      FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(authParams.getString("applinkname"));

      // Without an authKey, the request must either be marked public or carry the logged-in user's
      // own ZUID.
      boolean isAuthVerified = false;

      if (authKey != null) {
        isAuthVerified = verifyAuthKey();
      }
      HashMap<String, Object> authorizeDetails = getAuthorizeDetials(authParams, isAuthVerified, request);

      boolean isAuthorized = (boolean) authorizeDetails.get("isAuthorized");
      int size = authParams.optInt("size");

      if (isAuthorized) {
        // recordid is cast to Long because getAuthorizeDetials stores it boxed. A size of 0 from
        // optInt means the original file rather than a thumbnail.
        FileProcessor.download(request, response, (ZCFormField) authorizeDetails.get("formfield"), getFilePath(), (Long) authorizeDetails.get("recordid"), size);
      }
    }
    catch (Exception e) {
      // Failures are only logged and no error status is written here, though
      // FileProcessor.download sends its own status on its errors.
      LOGGER.log(Level.SEVERE, "issue while downloading file : "+e);
    }
  }

  /**
   * this method will authorize download request.
   * 
   * this method will return HashMap which contains details about download
   * authorization.
   * @param authParams JSONObject
   * @param isAuthVerified isAuthVerified
   * @param request HttpServletRequest
   * @return HashMap<String, Object>
   * @throws Exception Exception
   */
  public static HashMap<String, Object> getAuthorizeDetials(JSONObject authParams, boolean isAuthVerified, HttpServletRequest request) throws Exception {
    // The map starts as a refusal, so every early exit returns isAuthorized false with no
    // formfield or recordid.
    HashMap<String, Object> details = new HashMap<String, Object>();
    details.put("isAuthorized", false);

    ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
    // loginZuid is required; a missing key or a non-numeric value throws out to the caller. The
    // user id derived from it is added to the parameters for the authorization classes.
    authParams.put("loginuserid", accountUsers.getUserIdFromZuid(Long.parseLong(authParams.getString("loginZuid"))));

    String loggedInZuid = AppCreatorUtil.getLoginUserZuid();
    LOGGER.log(Level.INFO, "UserId From ZUID :: {0} :: loggedInZuid :: {1}", new Object[] {accountUsers.getUserIdFromZuid(Long.parseLong(loggedInZuid)), loggedInZuid});

    // The gate passes on any one of three conditions: a verified key or trusted ZUID from the
    // caller, a public download flag, or a session ZUID equal to the requested loginZuid.
    if (isAuthVerified || authParams.optBoolean("isPublic") || loggedInZuid.equals(authParams.getString("loginZuid"))) {

      // The session user must still map to an account user id, even for public or pre-verified
      // requests.
      if (accountUsers.getUserIdFromZuid(Long.parseLong(loggedInZuid)) != null) {
        String module = authParams.optString(MODULE);
        // A missing or empty module defaults to reports, so such parameter sets go through report
        // authorization.
        if (module == null || module.isEmpty()) {
          module = REPORTS;
        }
        Long recordid = null;
        ZCFormField formField = null;
        boolean isAuthorized = false;
        switch (module) {
          case REPORTS:
            FileReportAuthorization authorization = new FileReportAuthorization(request, authParams, false, true);
            isAuthorized = authorization.authorize();
            recordid = Long.parseLong(authorization.getRecordId());
            formField = authorization.getDownloadFormField();
            break;
          case PAGES:
            FilePageAuthorization pageAuthorization = new FilePageAuthorization(request, authParams);
            isAuthorized = pageAuthorization.authorize();
            recordid = Long.parseLong(pageAuthorization.getRecordId());
            formField = pageAuthorization.getDownloadFormField();
            break;
          // Forms, and any unknown module, leave isAuthorized false, so they are always refused
          // here.
          case FORMS:
          default:
            break;
        }
        // All five conditions must hold; for example, a record id of 0 refuses the download even
        // when the report check passed.
        if (isAuthorized && new Permission().isUserLicenseActive() && formField != null && recordid != null && recordid != 0) {
          details = new HashMap<>();
          details.put("isAuthorized", true);
          details.put("formfield", formField);
          details.put("recordid", recordid);
        }
      }
    }
    return details;
  }

  /**
   * this method returns image based on device size if image does not exist this
   * method will create image based on imageSize
   * 
   * if any error occurs during file creation this method will return by passing
   * original file name.
   * 
   * @param filePath
   *          String
   * @param size
   *          int
   * @return String
   * @throws Exception
   */
  public static String getFileBasedOnSize(String filePath, int size) throws Exception {
    // The requested size is first mapped through ImageAnnotationUtil.checkDeviceSize, so the
    // thumbnail path uses the adjusted size rather than the raw one.
    size = ImageAnnotationUtil.checkDeviceSize(size);

    String modifiedFilePath = ImageHandler.getCompressedThumbnailPath(filePath, size);

    // Paths arrive without a leading slash and get one for each file API call, while the returned
    // path stays unslashed.
    if (CreatorFileAPI.getInstance().isFileExist("/" + modifiedFilePath)) {
      Long fileSize = CreatorFileAPI.getInstance().getFileDetails("/" + modifiedFilePath).getFileSize();
      // A thumbnail reporting a size of -1 or 0 is not served; the original path is returned
      // instead.
      return (fileSize == -1) || (fileSize == 0) ? filePath : modifiedFilePath;
    }
    else {
      CompressionInfo compressionInfo = new CompressionInfo(size, "/" + modifiedFilePath);
      ImageCompressor compressor = new ImageCompressor(Arrays.asList(compressionInfo));
      // The thumbnail is built before returning. A null result from the compressor means it
      // failed, and the original path is used.
      return compressor.compressImagesSynchronously("/" + filePath) != null ? modifiedFilePath : filePath;
    }
  }

  /**
   * Any exception during key verification counts as not verified, so a bad key falls back to the
   * normal login checks.
   */
  private boolean verifyAuthKey() {
    try {
      EncryptionUtil encyptUtil = new EncryptionUtil();
      return encyptUtil.VerifyKey(this.authKey);
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception occured while verifying authKey");
      return false;
    }
  }
}
