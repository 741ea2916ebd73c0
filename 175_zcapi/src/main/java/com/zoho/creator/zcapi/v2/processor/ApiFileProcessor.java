/*
 * Receives, stores and serves files for form fields through a versioned API. upload stores the
 * first multipart file for a field found by link name and returns its stored path. userUpload
 * writes a file into one field of an existing record by running the live-update chain. Both check
 * the file with isSupportedType and a size limit per component type before storing anything.
 * download resolves a stored path, or a resized or image-type variant of it, and streams it into
 * the servlet response with caching headers. getActualFilePath turns a record's JSON field value
 * into the kind of path that download reads.
 */
package com.zoho.creator.zcapi.v2.processor;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.usagelimit.FileUsageOperation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.appcreator.util.ImageAnnotationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.command.FormDataUpdate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.dispatcher.StrutsRequestWrapper;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiFileProcessor {

  private static Logger logger = Logger.getLogger(ApiFileProcessor.class.getName());

  /**
   * Counted in seconds (86,400) and sent as the Cache-Control max-age in download.
   */
  private static final int ONE_DAY = 24 * 60 * 60;
  /**
   * 86,400 × 1000 = 86,400,000, which fits in an int; download adds it to the current millisecond
   * time to set the Expires header.
   */
  private static final int THOUSAND_DAYS = ONE_DAY * 1000;

  /**
   * Returns a new object on each call; the class has no instance state, so instances are
   * interchangeable.
   */
  public static ApiFileProcessor getInstance() {
    return new ApiFileProcessor();
  }

  public JSONObject upload(HttpServletRequest request, String sharedByDisp,
      String appLinkName, String formLinkName, String fieldLinkName) throws Exception {

    JSONObject responseJson = new JSONObject();
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication app = mmb.getApplication(appLinkName);
    ZCForm form = app.getForm(formLinkName);
    ZCFormField field;
    // A dotted name such as "Sub.Photo" means field "Photo" of the form that field "Sub" refers
    // to. The split gives ["Sub","Photo"], and form is reassigned so later storage calls use the
    // referenced form.
    if (fieldLinkName.contains(".")) {
      String[] temp = fieldLinkName.split("\\.");
      form = form.getFormField(temp[0]).getRefForm();
      field = form.getFormField(temp[1]);
    }
    else {
      field = form.getFormField(fieldLinkName);
    }


    // This attribute holds the parsed multipart items, and only the first item is used. A request
    // without it falls through to the annotation branch or to NOT_A_MULTIPART_REQUEST.
    if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
      List<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
      UploadedFileItem fileItem = filesList.get(0);
      ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");

      String fileName = fileItem.getFileName();
      long fileSize = fileItem.getFileSize();
      // Passing true lets audio fields accept any detected content type.
      boolean isSupported = isSupportedType(field, fileItem, true);
      boolean isMaxFileSizeExceeded = fileSize > FileUsageOperation.getInstance().getMaxFileSize(field.getComponentType());
      int compType = field.getComponentType().getIntValue();

      // A supported file of zero bytes that is within the limit matches neither this branch nor
      // either throw below, so the method returns an empty JSON object.
      if (isSupported && fileSize > 0 && !isMaxFileSizeExceeded) {
        String uploadedFilePath = null;
        File file = fileItem.getUploadedFile();
        switch (field.getComponentType()) {
          case AUDIO:
          case VIDEO:
            uploadedFilePath = zcBean.UploadMediaFileToStore(sharedByDisp, file, fileName, fileSize);
            // The media store's returned path must contain an underscore; otherwise indexOf gives
            // -1 and the substring call throws.
            int index = uploadedFilePath.indexOf("_");
            String zfsTimeStamp = uploadedFilePath.substring(0, index);
            String zfsFileName = uploadedFilePath.substring(index + 1, uploadedFilePath.length());
            uploadedFilePath = zfsTimeStamp + "_" + zfsFileName;
            break;

          case FILE_UPLOAD:
          case SIGNATURE: {
            // The last argument is true only when the component's int value is 18.
            uploadedFilePath = zcBean
                .UploadFileToStore(sharedByDisp, file, fileName,
                    (field.getComponentType().getIntValue()) == 18);
            break;
          }

          case IMAGE: {
            // When the image type is 1, nothing is stored and the response carries a null
            // filepath.
            if (field.getImageType() != 1) {
              BufferedInputStream is = null;
              try {
                is = new BufferedInputStream(new FileInputStream(file));
                // Marking with a very large read limit lets reset() rewind to the start after the
                // dimension check has consumed bytes, so removeExifData reads the whole file.
                is.mark(2147483638);

                if (!FileUtil.isValidDimension(is)) {
                  throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.IMAGE_MAX_RES_EXCEED);
                }

                is.reset();
                BufferedImage imBuff = AppCreatorUtil.removeExifData(is);
                // If the aspect check fails, uploadedFilePath stays null and no exception is
                // raised; the caller gets code 3000 with a null filepath.
                if (AppCreatorUtil.validateImageAspect(imBuff, field)) {
                  uploadedFilePath = ImageAnnotationUtil.storeImgFile(fileName,
                      sharedByDisp, request, form, file, zcBean);
                }
              } finally {
                // Closed in finally so the stream is released even when the dimension check
                // throws.
                if (is != null) {
                  is.close();
                }
              }
            }

            break;
          }
          default:
            break;
        }

        // On success the response is {"data":{field, filepath, filename, filesize}, "code":3000}.
        JSONObject data = new JSONObject();
        data.put("field", fieldLinkName);
        data.put("filepath", uploadedFilePath);
        data.put("filename", fileName);
        data.put("filesize", fileSize);
        responseJson.put("data", data);
        responseJson.put("code", 3000);
      }
      else {
        if (!isSupported) {
          throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOT_A_SUPPORTED_FILE_TYPE, "" + fieldLinkName);
        }
        else if (isMaxFileSizeExceeded) {
          // The limit text sent back is "10" when the component int value is 36 or 20, and "50"
          // for every other type.
          throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MAX_FILE_SIZE_EXCEEDED, ((compType == 36) || (compType == 20)) ? "10" : "50");
        }
      }

    }
    else if (request.getParameter("annotatejson") != null) {
      // Used when there is no multipart attribute but an annotatejson parameter is present. Here
      // field, filepath and code are put at the top level, not under "data".
      ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
      String uploadedFilePath = ImageAnnotationUtil.storeImgAnnotation(sharedByDisp, request, form, zcBean);
      responseJson.put("field", fieldLinkName);
      responseJson.put("filepath", uploadedFilePath);
      responseJson.put("code", 3000);
    }
    else {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOT_A_MULTIPART_REQUEST);
    }

    return responseJson;
  }

  /**
   * FILE_UPLOAD accepts any content. Audio fields look for "audio" in the detected type, image and
   * signature fields look for "image", and video fields look for "video". Other component types
   * return false. The isMobile flag matters only for audio.
   */
  private boolean isSupportedType(ZCFormField field, UploadedFileItem fileItem, boolean isMobile) {
    boolean isSupportedType = false;
    String mediaType = fileItem.getDetectedContentType();
    ZCFormField.ComponentType fieldComponentType = field.getComponentType();
    if (fieldComponentType == ZCFormField.ComponentType.FILE_UPLOAD) {
      isSupportedType = true;
    }
    if (fieldComponentType == ZCFormField.ComponentType.AUDIO || fieldComponentType == ZCFormField.ComponentType.VIDEO
        || fieldComponentType == ZCFormField.ComponentType.IMAGE
        || fieldComponentType == ZCFormField.ComponentType.SIGNATURE) {
      String fieldTypeStr = fieldComponentType == ZCFormField.ComponentType.AUDIO ? "audio"
          : (fieldComponentType == ZCFormField.ComponentType.IMAGE || fieldComponentType == ZCFormField.ComponentType.SIGNATURE)
              ? "image" : "video";
      // This is a substring search anywhere in the type, so "image/png" matches "image". A null
      // detected type would throw here for media fields.
      isSupportedType = (mediaType.indexOf(fieldTypeStr, 0) != -1);
      if (isMobile && fieldComponentType == ZCFormField.ComponentType.AUDIO) {
        isSupportedType = true;
      }
      // A video that fails the "video" test is still accepted when its detected type contains
      // "x-matroska".
      if (!isSupportedType && fieldComponentType == ZCFormField.ComponentType.VIDEO) {
        isSupportedType = mediaType.contains("x-matroska");
      }
    }
    return isSupportedType;
  }

  /**
   * Loads the record whose link id equals recId into an UPDATE context, then pushes the first
   * uploaded file into formField through the live-update chain. Failures become either response
   * codes or exceptions.
   */
  public JSONObject userUpload(HttpServletRequest request, BaseContext baseContext, ZCForm form, Long appId,
      Long recId, ZCFormField formField, String fileName, ZCView view) throws Exception {
    JSONObject responseObject = new JSONObject();
    String uploadedFileName = "";
    String filePath = "";
    String fieldName = formField.getLabelName();
    LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, view, FormRecordContext.Action.UPDATE, ((Variables) AuthUtil.variables.get()).getPrivateKey());
    if (appId != null) {
      mainContext.setApplicationId(appId);
    }
    // Permission checks stay on, so the chain enforces the caller's rights on the record.
    mainContext.setSkipPermissionCheck(false);

    Criteria recCriteria = CDACriteria.get(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recId, 0);
    mainContext.fetchData(recCriteria);
    mainContext.fetchMultiSelectRelatedData(recCriteria);
    DataObject dataObject = mainContext.getGlobalDO(form.getFormId());

    Row dataRow = dataObject.getRow(form.getTableName());
    // A missing row does not throw; it produces a RECORD_ID_NOT_FOUND code and message built from
    // recId, shown at the end of the method.
    if (dataRow != null) {
      Hashtable valueTable = new Hashtable();
      Map<String, InputStream> attachmentMap = new HashMap<String, InputStream>();
      List<UploadedFileItem> filesList = new ArrayList<>();
      // The casts require the request to be a Struts wrapper around a security wrapper; any other
      // request type throws ClassCastException.
      StrutsRequestWrapper strutsrequest = (StrutsRequestWrapper) request;
      SecurityRequestWrapper secrequest = (SecurityRequestWrapper) strutsrequest.getRequest();
      filesList = secrequest.getMultipartFiles();
      // An empty list fails fast, before any stream is opened.
      if (filesList.size() <= 0) {
        throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FILE_NOT_FOUND);
      }
      UploadedFileItem uploadedFileItem = filesList.get(0);
      int compType = formField.getComponentType().getIntValue();
      if (!isSupportedType(formField, uploadedFileItem, false)) {
        throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NOT_A_SUPPORTED_FILE_TYPE, formField.getLabelName());
      }
      long fileSize = uploadedFileItem.getFileSize();
      boolean isMaxFileSizeExceeded = fileSize > FileUsageOperation.getInstance().getMaxFileSize(formField.getComponentType());
      if (isMaxFileSizeExceeded) {
        throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MAX_FILE_SIZE_EXCEEDED, ((compType == 36) || (compType == 20)) ? "10" : "50");
      }

      InputStream inputstream = new FileInputStream(uploadedFileItem.getUploadedFile());
      // A non-empty fileName from the caller overrides the uploaded file's own name.
      fileName = (fileName != null && !"".equals(fileName)) ? fileName : uploadedFileItem.getFileName();
      uploadedFileName = fileName;
      // With label "Photo" and name "a.png" the result is "Photo/a.png". That string is both the
      // attachment map key and the field value.
      fileName = fieldName + "/" + fileName;
      attachmentMap.put(fileName, inputstream);
      // For component int value 20 the table also gets "zcimagetype-Photo" = "2", and the value
      // moves to key "zcsource-Photo". fieldName keeps that prefixed key for the read-back after
      // the chain runs.
      if (compType == 20) {
        valueTable.put("zcimagetype-" + fieldName, "2");
        fieldName = "zcsource-" + fieldName;
      }
      valueTable.put(fieldName, fileName);
      if (valueTable.size() > 0) {
        // The record context is keyed by the fetched row's RECORD_LINK_ID, so the chain updates
        // only that record.
        FormRecordContext recordContext = new FormRecordContext(mainContext, (Long) dataRow.get("RECORD_LINK_ID"));
        recordContext.setValueTable(valueTable);
        recordContext.setMultiValueTable(new Hashtable());
        recordContext.setErrorValueTable(new Hashtable());
        recordContext.setAttachementMap(attachmentMap);
        List<FormRecordContext> formRecContextList = new ArrayList<FormRecordContext>();
        formRecContextList.add(recordContext);
        // Only this field's label is listed, which together with setEditOnlyViewFields limits the
        // update to the one file field.
        List<String> updateField = new ArrayList<String>();
        updateField.add(formField.getLabelName());
        mainContext.setRecordContextIterator(formRecContextList.iterator());
        // Sets up a single, non-bulk file-upload update: rows with errors are skipped, no lookup
        // options are added, and the commit, submit and update skip flags are set.
        mainContext.getConfiguration().setSkipRowOnError(true);
        mainContext.getConfiguration().setAddLookupOptions(false);
        mainContext.getConfiguration().setSkipOnCommit(true);
        mainContext.getConfiguration().setSkipOnSubmit(true);
        mainContext.getConfiguration().setSkipOnUpdate(true);
        mainContext.getConfiguration().setBulkRecordUpdate(false);
        mainContext.getConfiguration().setFileUpload(true);
        boolean newPopulation = BusinessUtil.isNewPopulation();
        mainContext.getConfiguration().setIsNewPopulation(newPopulation);
        mainContext.setRecordType(4);
        mainContext.setFormFieldList(updateField);
        mainContext.setEditOnlyViewFields(true);
        try {
          FormDataUpdate mainChain = CommonUtil.getLiveUpdateChain(form, FormRecordContext.Action.UPDATE,
              mainContext.getConfiguration());
          mainChain.execute(mainContext);
          // Reads the stored path back from the value table under fieldName, which is the
          // zcsource- key for value-20 fields. A missing entry would throw NullPointerException.
          filePath = recordContext.getValueTable().get(fieldName).toString();
        }
        catch (LiveUpdateException e) {
          logger.log(Level.INFO, e.getMessage(), e);
          // Permission and read-only errors become response codes 2932 and 2920, and resolution
          // errors become an exception. Any other code leaves responseObject empty, so the success
          // block below still runs, with an empty filepath.
          switch (e.getErrorCode()) {
            case PERMISSION_ERROR: {
              responseObject.put("code", 2932);
              responseObject.put("message", e.getErrorMsg());
              break;
            }
            case DISASTER_READ_ONLY: {
              responseObject.put("code", 2920);
              responseObject.put("message", "You cannot add/modify any data in ready only mode.");
              break;
            }
            case MAX_RES_ERROR: {
              throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.IMAGE_MAX_RES_EXCEED);
            }
            default:
              break;
          }
        }
        catch (Exception e) {
          logger.log(Level.INFO, e.getMessage(), e);
          throw e;
        }
      }
      // An empty object means no error code was set, so this builds the success payload.
      if (responseObject.length() == 0) {
        responseObject.put("code", 3000);
        JSONObject resultObject = new JSONObject();
        resultObject.put("filepath", filePath);
        resultObject.put("filename", uploadedFileName);
        resultObject.put("message", "File Uploaded Successfully");
        responseObject.put("data", resultObject);
      }
    }
    else {
      responseObject.put("code",
          APIV2Exception.ApiV2ErrorCodes.RECORD_ID_NOT_FOUND.getErrorCode());
      responseObject.put("message", String.format(
          APIV2Exception.ApiV2ErrorCodes.RECORD_ID_NOT_FOUND.getErrorMessage(), "" + recId));
    }

    return responseObject;
  }

  public Object download(HttpServletRequest request, HttpServletResponse response, ZCFormField formField,
      String filePath, String imageType, Long recId) throws Exception {
    InputStream input = null;
    int EOF = -1;
    String initialFilePath = null;

    // Only value-20 fields with an imageType get a rewritten path. For example "123_pic.png" with
    // component id 55 and "annotate" becomes "123_55_annotate".
    if (formField.getComponentType().getIntValue() == 20 && imageType != null) {

      if (!imageType.equals("nonAnnotatedOrigImg") && !imageType.equals("annotate")) {
        throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_IMAGE_TYPE_ERROR);
      }
      initialFilePath = filePath;
      filePath = filePath.substring(0, filePath.indexOf("_") + 1)
          + formField.getFormComponentId().toString() + "_" + imageType;
    }

    // A size parameter asks for a resized copy stored as "<timestamp>_<size>". For example
    // "123_pic.png" with size 300, after checkDeviceSize, is read as "123_300".
    if (request.getParameter("size") != null) {
      ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
      String appOwnerZuid = (String) request.getAttribute("sharedBy");
      String appOwnerName = (String) request.getAttribute("sharedByDisp");

      // A non-numeric size throws NumberFormatException before any store access.
      int size = Integer.parseInt(request.getParameter("size"));
      String timestamp = filePath.substring(0, filePath.indexOf("_"));
      String extension = filePath.substring(filePath.lastIndexOf(".") + 1);

      size = ImageAnnotationUtil.checkDeviceSize(size);

      String modifiedfilePath = timestamp + "_" + size;
      try {
        input = AppCreatorUtil.getFileAsStream(appOwnerZuid, appOwnerName, modifiedfilePath, false);
      }
      catch (Exception e) {
        // No resized copy stored yet: resize the original and read it again
        logger.log(Level.INFO, "\nLine No 729");
        input = AppCreatorUtil.getFileAsStream(appOwnerZuid, appOwnerName, filePath, false);
        BufferedImage img = ImageIO.read(input);
        input.close();
        timestamp = timestamp.substring(1);
        String uploadPath = timestamp + "_" + size;

        List<Integer> sizeList = Arrays.asList(size);
        AppCreatorUtil.resizeimage(img, extension, appOwnerName, uploadPath, null, zcBean, sizeList);
        input = AppCreatorUtil.getFileAsStream(appOwnerZuid, appOwnerName, modifiedfilePath, false);
      }
    }
    else {
      try {
        // An empty path yields null input, which ends in EMPTY_FILE_ERROR below.
        input = (!filePath.isEmpty() ? getFileAsStream(filePath) : null);
      }
      catch (Exception e) {
        // The fallback applies only to value-20 fields with annotation enabled. An "annotate"
        // request receives an empty JSON object "{}" as the body; any other type retries the same
        // path once. For every other field input stays null.
        if ((formField.getComponentType().getIntValue() == 20) && formField.getFormImageFieldEntity().getIsAnnotate()) {
          if ("annotate".equals(imageType)) {
            JSONObject obj = new JSONObject();
            input = new ByteArrayInputStream(obj.toString().getBytes());
          }
          else {
            input = getFileAsStream(filePath);
          }
        }
      }
    }
    if (input != null) {
      // The MIME type is derived from filePath and falls back to application/octet-stream when
      // none is found.
      String contentType = AppCreatorUtil.getMimeContenType(filePath);
      contentType = (contentType == null) ? "application/octet-stream" : contentType;

      response.setContentType(contentType);
      String userAgent = request.getHeader("User-Agent");

      // Requests whose User-Agent contains "Mobile", "iPhone" or "iPad" get this content type in
      // place of the derived one.
      if (userAgent != null && (userAgent.indexOf("Mobile") != -1 || userAgent.indexOf("iPhone") != -1
          || userAgent.indexOf("iPad") != -1)) {
        response.setContentType("application/vnd.wap.xhtml+xml");
      }
      response.setHeader("Content-Disposition", "attachment;filename=\"" + filePath + "\"");
      response.setCharacterEncoding("UTF-8");
      response.setHeader("Pragma", "public");
      response.setHeader("Cache-Control", "public,max-age=" + ONE_DAY);
      response.setDateHeader("Expires", System.currentTimeMillis() + THOUSAND_DAYS);
      OutputStream out = response.getOutputStream();
      int length;
      try {
        length = AppCreatorUtil.copy(input, out);
        // A copy result of -1 is reported as FILE_SIZE_LIMIT_EXCEEDED.
        if (length == EOF) {
          throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FILE_SIZE_LIMIT_EXCEEDED);
        }
      }
      catch (Exception e) {
        // Both streams are closed before the exception is rethrown; the inner finally closes out
        // even when closing input throws.
        try {
          input.close();
        }
        finally {
          out.close();
        }
        throw e;
      }

      response.setContentLength(length);

      try {
        input.close();
      }
      catch (IOException e) {
        logger.log(Level.SEVERE,
            System.lineSeparator() + "Exception while downloading file :: " + e.getMessage(), e);
      }
      finally {
        if (out != null) {
          out.close();
        }
      }
      // Returns null because the body has already been written to the response.
      return null;
    }
    else {
      throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.EMPTY_FILE_ERROR,
          "" + recId);
    }
  }

  /**
   * For AUDIO and VIDEO the value comes from the field object's "value" key, or "" if that key is
   * absent. The path runs from the last '/' inclusive, so "/a/b/123_x.mp4" gives "/123_x.mp4".
   * IMAGE and SIGNATURE read a plain string the same way. FILE_UPLOAD gains a leading slash, so
   * "f.pdf" becomes "/f.pdf". Other types return null. A non-empty media value with no '/' makes
   * substring(-1) throw.
   */
  public String getActualFilePath(JSONObject recordObj, ZCFormField formField, String fieldLinkName)
      throws JSONException {

    String value = null;
    String filePath = null;
    switch (formField.getComponentType()) {
      case AUDIO:
      case VIDEO:
        value = ((JSONObject) recordObj.get(fieldLinkName)).has("value")
            ? ((JSONObject) recordObj.get(fieldLinkName)).get("value").toString() : "";
        filePath = !value.isEmpty() ? value.substring(value.lastIndexOf('/'), value.length()) : value;
        break;
      case SIGNATURE:
      case IMAGE:
        value = (String) recordObj.get(fieldLinkName);
        filePath = !(value).isEmpty() ? value.substring(value.lastIndexOf('/'), value.length()) : value;
        break;
      case FILE_UPLOAD:
        value = (String) recordObj.get(fieldLinkName);
        filePath = (value != null && !value.isEmpty() && !value.startsWith("/")) ? "/" + value : value;
        break;
      default:
        break;
    }

    return filePath;
  }

  /**
   * Fetches through CreatorFileAPI, logging any failure at SEVERE before rethrowing it. download
   * depends on the rethrow to reach its annotation fallback.
   */
  private InputStream getFileAsStream(String filePath) throws Exception {
    InputStream input = null;
    try {
      input = CreatorFileAPI.getInstance().getFile(filePath);
    }
    catch (Exception e) {
      logger.log(Level.SEVERE, e.getMessage(), e);
      throw e;
    }
    return input;
  }

}
