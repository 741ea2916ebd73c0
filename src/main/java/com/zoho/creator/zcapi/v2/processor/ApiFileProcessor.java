/*
 * Handles file uploads and downloads for form fields in the v2 API. upload and uploadFiles check
 * each multipart file with isSupportedType and the per-type size limit, store it by component
 * type, and return the stored paths as JSON. userUpload attaches one file to an existing record by
 * running the live-update chain on a value table that holds only that field. The download methods
 * write stored files, AR assets, zipped AR markers or barcodes straight to the servlet response
 * with the same cache headers. Beyond the static logger and constants, no state is shared between
 * calls.
 */
package com.zoho.creator.zcapi.v2.processor;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.usagelimit.FileUsageOperation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ImageAnnotationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.io.IOUtils;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.command.FormDataUpdate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.filehandler.FileHandler;
import com.zoho.creator.filehandler.ImageHandler;
import com.zoho.creator.filehandler.compressor.CompressionInfo;
import com.zoho.creator.filehandler.compressor.ImageCompressor;
import com.zoho.creator.filehandler.wrapper.FileWrapper;
import com.zoho.creator.zcfilehandler.wrapper.ImageWrapper;
import com.zoho.creator.filestorage.impl.BarcodeStorageImpl;
import com.zoho.creator.live.download.FileProcessor;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.provider.ContextualInstanceProviderImpl;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception.ApiV2ErrorCodes;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.util.IntegrationServiceAgentTypeHandler;
import com.zoho.zfs.ZFSException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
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
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.dispatcher.StrutsRequestWrapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiFileProcessor {

	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(ApiFileProcessor.class.getName());
	/**
	 * Cache lifetime in seconds: 60 * 60 * 24 = 86,400, used for the Cache-Control max-age.
	 */
	private static final int ONE_DAY = 60 * 60 * 24;
	/**
	 * 86,400 * 1000 = 86,400,000. The download methods add it to currentTimeMillis, so as
	 * milliseconds it sets the Expires header one day after the response.
	 */
	private static final int THOUSAND_DAYS = ONE_DAY * 1000;
	
	/**
	 * Returns a fresh instance on every call; since the class keeps no instance state, any
	 * instance behaves the same.
	 */
	public static ApiFileProcessor getInstance() {
		return new ApiFileProcessor();
	}

	/**
	 * Resolves the target field, then takes one of three paths. If the request carries the
	 * MULTIPART_FORM_REQUEST attribute, the first uploaded file is validated and stored as a
	 * temporary file. Otherwise, if an annotatejson parameter is present, only an image annotation
	 * is stored. Anything else raises NOT_A_MULTIPART_REQUEST. The multipart success response
	 * nests field, filepath, filename, filesize and filetype under "data" with code 3000.
	 */
	public JSONObject upload(HttpServletRequest request, String sharedByDisp, 
			String appLinkName,
			String formLinkName,
			String fieldLinkName,
			String apiVersion) throws Exception {

		JSONObject responseJson = new JSONObject();

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appLinkName);
		ZCForm form = app.getForm(formLinkName);
		ZCFormField field;

		// A dotted name points through a reference field to another form. For "orders.photo",
		// "orders" resolves the referenced form and "photo" is looked up in it. Only the first two
		// segments are used, and form is reassigned, so later table lookups use the referenced
		// form.
		if (fieldLinkName.contains(".")) {
			String[] temp = fieldLinkName.split("\\.");
			form = form.getFormField(temp[0]).getRefForm();
			field = form.getFormField(temp[1]);
		} else {
			field = form.getFormField(fieldLinkName);
		}

		if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {

			// Only the first uploaded item is processed; any further items in the list are ignored
			// by this method.
			List<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>)  request.getAttribute("MULTIPART_FORM_REQUEST");
			UploadedFileItem fileItem = filesList.get(0);
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
			// Every character matched by the excluded-parameter pattern is replaced with an
			// underscore before the name is stored or returned.
			String fileName = fileItem.getFileName().replaceAll(DataModelConstants.zfsExcludedParamList, "_");
			long fileSize = fileItem.getFileSize();
			// Passing true as the mobile flag makes any audio field accept the file whatever its
			// detected content type.
			boolean isSupported = isSupportedType(field, fileItem, true);
			boolean isMaxFileSizeExceeded = fileSize > FileUsageOperation.getInstance().getMaxFileSize(field.getComponentType());
			int compType = field.getComponentType().getIntValue();
			// All three checks must pass. A zero-byte file that is otherwise valid matches neither
			// error branch below, so the method returns an empty JSON object.
			if (isSupported && fileSize > 0 && !isMaxFileSizeExceeded) {

				File file = fileItem.getUploadedFile();
				String uploadedFilePath = null;

				// Component types not listed here leave uploadedFilePath null, and the response is
				// still built with a null filepath.
				switch (field.getComponentType()) {
				case FILE_UPLOAD:
				case MULTI_FILE_UPLOAD:
					logger.log(Level.SEVERE,"[Content Type Validation Debug] App:{0} form:{1} fieldLabelName:{2} fieldType:{3} detectedContentType:{4} requestContentType:{5}", new Object[]{field.getForm().getApplicationMeta().getApplicationLinkName(),field.getForm().getFormLinkName(),field.getLabelName(),field.getComponentType(),fileItem.getDetectedContentType(),fileItem.getRequestContentType()});
					// The validator checks the extension against the detected content type and can
					// throw. With no break, FILE_UPLOAD and MULTI_FILE_UPLOAD then fall through
					// into the AUDIO/VIDEO streaming upload below.
					ContextualInstanceProviderImpl.getInstance().getFileUploadValidator(field.getLabelName()).validate(fileItem.getExtension(), fileItem.getDetectedContentType());
				case AUDIO:
				case VIDEO:
					// The size-limited wrapper caps reads at the handler's maximum for this
					// component type. try-with-resources closes both streams once the temp upload
					// finishes.
					try (FileInputStream fileInputStream = new FileInputStream(file);
							BufferedInputStream stream = new BufferedInputStream(IOUtils.wrapSizeLimitedStream(fileInputStream,
									FileHandler.getMaxFileSize(field.getComponentType())));) {
						FileWrapper fileWrapper = new FileWrapper(stream);
						fileWrapper.setFileSize(fileSize);
						fileWrapper.setFileName(fileName);
						String timeStamp = FileHandler.generateHighPrecisionTimeStamp();
						// The stored name is the file name prefixed with a high-precision
						// timestamp; the boolean tells the wrapper whether this component type is
						// in the media field set.
						uploadedFilePath = FileHandler.uploadTempFileAndGeneratePreview(
								fileWrapper.getPrependedFileName(timeStamp,
										Fields.mediaFields.contains(field.getComponentType().getIntValue())),
								fileWrapper.getInputStream());
					}
					break;
				case SIGNATURE:
					// The final flag is true only when the component's int value equals 18.
					uploadedFilePath = zcBean.UploadFileToStore(sharedByDisp, file, fileName, field.getComponentType().getIntValue() == 18);
					break;
				case IMAGE:
				case MULTI_IMAGE:
					if (field.getImageType() == 1) {
						// Here uploadedFilePath stays null, so the response reports a null
						// filepath for these images.
						break;// skipping for featured images
					}
					int maxFileSize = FileHandler.getMaxFileSize(field.getComponentType());
					// Declared outside the try so the finally block can close whichever stream is
					// current, since compression may swap in a new one.
					BufferedInputStream inputStream = null;
					try (FileInputStream fileInputStream = new FileInputStream(file);) {
						inputStream = new BufferedInputStream(IOUtils.wrapSizeLimitedStream(fileInputStream,
								maxFileSize));

						String annoJson = request.getParameter("annotatejson");
						boolean hasAnnotation = !StringUtils.isBlank(annoJson);
						String filepath = request.getParameter("filepath");
						// The prefix runs up to and including the first underscore: "123_pic.png"
						// gives "123_". A path with no underscore gives indexOf -1 + 1 = 0, so the
						// prefix is "", which counts as blank.
						String existingTimeStampInMillis = StringUtils.isNotEmpty(filepath)
								? filepath.substring(0, filepath.indexOf("_") + 1)
								: null;
						// The annotation is applied during upload only for a fresh image:
						// annotation JSON is present and no existing timestamp prefix was
						// supplied.
						boolean applyAnnotation = hasAnnotation && StringUtils.isBlank(existingTimeStampInMillis);

						/* Check if compression is enabled */
						boolean compressionEnabled = FieldEnums.ImageProperty.isFeatureEnabled(
								FieldEnums.ImageProperty.IMAGE_COMPRESSION,
								field.getFormImageFieldEntity().getImageProperties());
						/* If compression is enabled, then compress the original file and update as the source */
						if (compressionEnabled && !hasAnnotation) {

							ImageWrapper imageWrapper = new ImageWrapper(inputStream);
							imageWrapper.setFileName(fileName);

							if (ImageHandler.isImageCompressible(imageWrapper, 2560)) {
								JSONObject responseDetails = ImageHandler.getCompressedImage(imageWrapper);
								if (responseDetails != null) {
									// The original buffered stream is closed before being
									// replaced; the underlying FileInputStream is still closed by
									// the try-with-resources.
									inputStream.close();
									// Rewriting source file name that will be stored to .jpeg
									// extension, as compression will store all images in jpeg extension
									fileName = ImageHandler.changeFileExtensionToJpeg(fileName);
									String thumbnailPath = responseDetails.getString("modified_path");
									// Rewriting original image stream from original image to compressed image
									inputStream = new BufferedInputStream(
											IOUtils.wrapSizeLimitedStream(CreatorFileAPI.getInstance().ufGetFile(thumbnailPath),
													maxFileSize));
									// Delete compressed image from thumbnail directory. We are storing this only in
									// case of synchronous compression
									CreatorFileAPI.getInstance()._ufDeleteFile(thumbnailPath);
									// Also deletes the entry named by the part of the thumbnail
									// path before its first underscore.
									CreatorFileAPI.getInstance()._ufDeleteFile(thumbnailPath.split("_")[0]);
								}
							}

						}
						// Wraps whichever stream is current, original or compressed. fileSize
						// still holds the uploaded item's size, and that value is also the
						// filesize in the response.
						ImageWrapper imageWrapper = new ImageWrapper(inputStream);
						imageWrapper.setFileSize(fileSize);

						if (hasAnnotation) {

							// This lookup only writes a log line. Any exception here is caught and
							// logged, so it never stops the upload.
							try {
								String id = request.getParameter("ID");
								if (id != null) {
									// Reads the field's column and RECORD_LINK_ID from the form's
									// table, filtered by RECORD_LINK_ID against the ID request
									// parameter.
									SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(form.getTableName()));
									selectQuery.addSelectColumn(new Column(form.getTableName(), field.getColumnName()));
									selectQuery.addSelectColumn(
											new Column(form.getTableName(), "RECORD_LINK_ID"));
									selectQuery
											.setCriteria(new Criteria(new Column(form.getTableName(), "RECORD_LINK_ID"),
													id, 0));
									try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
										if (zcDataSet.next()) {
											String fieldValue = (String) zcDataSet.getValue(field.getColumnName());
											// The stored image value is split into parts; the
											// "zcsource-" entry holds the src from which the
											// stored file path is extracted.
											Hashtable imageMap = AppScriptUtil.setImageValueInOrder(fieldValue);
											Hashtable splitHash = (Hashtable) imageMap.get("splitHash");
											if (splitHash != null) {
												String sourceValue = (String) splitHash
														.get("zcsource-");
												String filePath = ImageHandler.extractFilePathfromSrcValue(sourceValue);
												if (filePath != null && !filePath.isEmpty()) {
													DFileInfo dinfo = CreatorFileAPI.getInstance()
															._ufGetFileDetails(filePath);
													// Builds the companion annotation path from the
													// stored path's timestamp. For "123_pic.png" and
													// component id 55 it gives "123_55_annotate".
													String annotateFilePath = filePath.substring(0,
															filePath.indexOf("_")) + "_" + field.getFormComponentId()
															+ "_annotate";
													DFileInfo annotateDInfo = CreatorFileAPI.getInstance()
															._ufGetFileDetails(annotateFilePath);
													if (annotateDInfo != null && dinfo != null) {
														// The stored path's name after its first underscore
														// is compared with the incoming name, and sizes are
														// logged only when they match.
														if (filePath.substring(filePath.indexOf("_") + 1)
																.equals(fileName)) {//Update existing annotation
															logger.log(Level.SEVERE,
																	"EDITANNOTATION : log to track edit annotation, existing file size :: {0}, new file size :: {1}",
																	new Object[] { dinfo.getFileSize(), fileSize });
														}
													}
												}
											}
										}
									}
								}
							} catch (Exception e) {
								logger.log(Level.SEVERE,"Exception while printing edit annotation logs", e);
							}

							// This parse is outside the logging try, so malformed annotation JSON
							// throws a JSONException that is not caught by the
							// CreatorCustomException handler and leaves upload.
							imageWrapper.setAnnotateJSON(new org.json.JSONObject(annoJson));
						}

						imageWrapper.setFileName(fileName);
						uploadedFilePath = ImageHandler.validateAndUploadTempImage(imageWrapper, field,
								applyAnnotation, existingTimeStampInMillis);

					} catch (CreatorCustomException ex) {
						// Maps image-handler failures by message: aspect errors carry the RATIO
						// detail, resolution errors have their own code, and any other message
						// becomes GENERAL_ERR.
						switch (ex.getMessage()) {
						case "invalid_image_aspect":
							throw new APIV2Exception(ApiV2ErrorCodes.INVALID_RATIO_ERROR,
									"" + ex.getErrorDetailMap().get("RATIO"));
						case "max_res_exceeded":
							throw new APIV2Exception(ApiV2ErrorCodes.IMAGE_MAX_RES_EXCEED);
						default:
							throw new APIV2Exception(ApiV2ErrorCodes.GENERAL_ERR);
						}
					} finally {
						// A failure to close is only logged, so it cannot hide the result or an
						// exception raised in the try.
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (Exception e) {
								logger.log(Level.SEVERE,"Exception in while closing stream");
							}

						}
					}

					break;
				}

				// fileName may have been renamed to jpeg by compression; filetype is the detected
				// content type, not the one the client sent.
				JSONObject data = new JSONObject();
				data.put("field", fieldLinkName);
				data.put("filepath", uploadedFilePath);
				data.put("filename", fileName);
				data.put("filesize", fileSize);
				data.put("filetype", fileItem.getDetectedContentType()); //No I18N
				responseJson.put("data", data);
				responseJson.put("code", 3000);
			} else {
				// An unsupported type is reported before an oversize one. The size error's
				// argument is "10" when the component int is 20 or 36 and "50" otherwise.
				if (!isSupported) {
					throw new APIV2Exception(ApiV2ErrorCodes.NOT_A_SUPPORTED_FILE_TYPE, "" + fieldLinkName);
				} else if (isMaxFileSizeExceeded) {
					throw new APIV2Exception(ApiV2ErrorCodes.MAX_FILE_SIZE_EXCEEDED, compType == 20 || compType == 36 ? "10" : "50");
				}
			}
		} else if (request.getParameter("annotatejson") != null) {
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
			// In this branch field and filepath sit at the top level of the response, not inside
			// "data".
			String uploadedFilePath = ImageAnnotationUtil.storeImgAnnotation(sharedByDisp, request, form, zcBean);
			responseJson.put("field", fieldLinkName);
			responseJson.put("filepath", uploadedFilePath);
			responseJson.put("code", 3000);
		} else {
			throw new APIV2Exception(ApiV2ErrorCodes.NOT_A_MULTIPART_REQUEST);
		}

		return responseJson;
	}

	/**
	 * Processes every uploaded item whose form field name is in uploadFieldList and skips the
	 * rest. Each stored file adds {field, filepath} to the array. Unlike upload, names are not run
	 * through the excluded-character pattern and dotted field names are not resolved. An exception
	 * on any item leaves the loop, and no array is returned.
	 */
	public JSONArray uploadFiles(HttpServletRequest request, String sharedByDisp,
			ZCApplication app, ZCForm form, List<String> uploadFieldList) throws Exception {
		JSONArray response = new JSONArray();
		
		List<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>)  request.getAttribute("MULTIPART_FORM_REQUEST");
		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
		for (UploadedFileItem fileItem : filesList) {
			String fieldLinkName = fileItem.getFieldName();			
			if (uploadFieldList.contains(fieldLinkName)) {
				ZCFormField field = form.getFormField(fieldLinkName);
					
				String fileName = fileItem.getFileName();
				long fileSize = fileItem.getFileSize();
				boolean isSupported = isSupportedType(field, fileItem, true);
				boolean isMaxFileSizeExceeded = fileSize > FileUsageOperation.getInstance().getMaxFileSize(field.getComponentType());
				int compType = field.getComponentType().getIntValue();
				
				if(isSupported && fileSize > 0 && !isMaxFileSizeExceeded) {
					String uploadedFilePath = null;
						
					File file = fileItem.getUploadedFile();
	
					// Only the types listed here are stored; MULTI_FILE_UPLOAD and MULTI_IMAGE are
					// not, so their entries carry a null filepath.
					switch (field.getComponentType()) {
						case FILE_UPLOAD:
						case SIGNATURE:
							// File and signature uploads go straight to the bean store; the flag
							// is true only when the component int is 18.
							uploadedFilePath = zcBean.UploadFileToStore(sharedByDisp, file, fileName, field.getComponentType().getIntValue() == 18);
							break;
						case AUDIO:
						case VIDEO:
							uploadedFilePath = zcBean.UploadMediaFileToStore(sharedByDisp, file, fileName, fileSize);
							// The stored path is expected to contain an underscore. It is split at
							// the first one and joined again: "123_clip.mp4" becomes "123" and
							// "clip.mp4", then "123_clip.mp4".
							int index = uploadedFilePath.indexOf("_");
							String zfsTimeStamp = uploadedFilePath.substring(0, index);
							String zfsFileName = uploadedFilePath.substring(index + 1, uploadedFilePath.length());
							uploadedFilePath = zfsTimeStamp + "_" + zfsFileName;
							break;
						case IMAGE:
							if(field.getImageType() == 1)break;//skipping for featured images
							int maxFileSize = FileHandler.getMaxFileSize(field.getComponentType());
							BufferedInputStream inputStream = null;
							try (FileInputStream fileInputStream = new FileInputStream(file);) {
								inputStream = new BufferedInputStream(IOUtils.wrapSizeLimitedStream(fileInputStream,
										maxFileSize));
								
								//There is no annotation with filePath support here.
								String annoJson = request.getParameter("annotatejson");
								boolean hasAnnotation = !StringUtils.isBlank(annoJson);
								/* Check if compression is enabled */
								boolean compressionEnabled = FieldEnums.ImageProperty.isFeatureEnabled(
										FieldEnums.ImageProperty.IMAGE_COMPRESSION,
										field.getFormImageFieldEntity().getImageProperties());
								/* If compression is enabled, then compress the original file and update as the source */
								if (compressionEnabled && !hasAnnotation) {
									ImageWrapper imageWrapper = new ImageWrapper(inputStream);
									imageWrapper.setFileName(fileName);
									// The same compression swap as in upload: a compressed jpeg
									// replaces the stream and the name, and the temporary copies
									// are deleted.
									if (ImageHandler.isImageCompressible(imageWrapper, 2560)) {
										JSONObject responseDetails = ImageHandler.getCompressedImage(imageWrapper);
										if (responseDetails != null) {
											inputStream.close();
											// Rewriting source file name that will be stored to .jpeg
											// extension, as compression will store all images in jpeg extension
											fileName = ImageHandler.changeFileExtensionToJpeg(fileName);
											String thumbnailPath = responseDetails.getString("modified_path");
											// Rewriting original image stream from original image to compressed image
											inputStream = new BufferedInputStream(IOUtils.wrapSizeLimitedStream(
													CreatorFileAPI.getInstance().ufGetFile(thumbnailPath), maxFileSize));
											// Delete compressed image from thumbnail directory. We are storing this only in
											// case of synchronous compression
											CreatorFileAPI.getInstance()._ufDeleteFile(thumbnailPath);
											CreatorFileAPI.getInstance()._ufDeleteFile(thumbnailPath.split("_")[0]);
										}
									}
								}
								ImageWrapper imageWrapper = new ImageWrapper(inputStream);
								imageWrapper.setFileSize(fileSize);
	
								if (hasAnnotation) {
									imageWrapper.setAnnotateJSON(new org.json.JSONObject(annoJson));
								}
								imageWrapper.setFileName(fileName);
								uploadedFilePath = ImageHandler.validateAndUploadImage(imageWrapper, field, true, null);
	
								//Just to check if path is constructed properly by logging the exception if so.
								if (uploadedFilePath != null && uploadedFilePath.contains(
										"/sharedBy/appLinkName/viewLinkName/fieldName/image/")) {
									logger.log(Level.SEVERE, "Invalid image path construction",
											new Exception("Invalid path construction exception"));
								}
	
								// The segments are literal text, so the result looks like
								// "/sharedBy/appLinkName/viewLinkName/fieldName/image/123_pic.jpeg".
								uploadedFilePath = "/sharedBy/appLinkName/viewLinkName/fieldName/image/" + uploadedFilePath;
							} catch (CreatorCustomException e) {
								// Only these two handler messages are translated into API errors
								// here.
								switch (e.getMessage()) {
									case "invalid_image_aspect":
										throw new APIV2Exception(ApiV2ErrorCodes.INVALID_RATIO_ERROR,
												"" + e.getErrorDetailMap().get("RATIO"));
									case "max_res_exceeded":
										throw new APIV2Exception(ApiV2ErrorCodes.IMAGE_MAX_RES_EXCEED);
								}
							} finally {
								if (inputStream != null) {
									try {
										inputStream.close();
									} catch (Exception e) {
										logger.log(Level.SEVERE,"Exception in while closing stream");
									}
								}
							}
							break;
					}
						
					JSONObject data = new JSONObject();
					data.put("field", fieldLinkName);
					data.put("filepath", uploadedFilePath);
					response.put(data);
				} else {
					if (!isSupported) {
						throw new APIV2Exception(ApiV2ErrorCodes.NOT_A_SUPPORTED_FILE_TYPE, fieldLinkName);
					} else if (isMaxFileSizeExceeded) {
						throw new APIV2Exception(ApiV2ErrorCodes.MAX_FILE_SIZE_EXCEEDED, compType == 20 || compType == 36 ? "10" : "50");
					}
				}
			}
		}
		return response;
	}

	/**
	 * Decides whether the detected content type fits the field. File upload fields accept
	 * everything. Audio, video, image, multi-image and signature fields need the detected type to
	 * contain "audio", "image" or "video"; signatures count as images. With isMobile, audio fields
	 * accept any type. Video also accepts types containing "x-matroska": "application/x-matroska"
	 * passes for a video field. Other component types return false.
	 */
	private boolean isSupportedType(ZCFormField field, UploadedFileItem fileItem, boolean isMobile) {

		boolean isSupportedType = false;
		String mediaType = fileItem.getDetectedContentType();
		ZCDBFormField.ComponentType fieldComponentType = field.getComponentType();
		if ((fieldComponentType == ZCDBFormField.ComponentType.FILE_UPLOAD)
				|| (fieldComponentType == ZCDBFormField.ComponentType.MULTI_FILE_UPLOAD))
		{
			isSupportedType = true;
		}

		if ((fieldComponentType == ZCDBFormField.ComponentType.AUDIO)
				|| (fieldComponentType == ZCDBFormField.ComponentType.VIDEO)
				|| (fieldComponentType == ZCDBFormField.ComponentType.IMAGE)
				|| (fieldComponentType == ZCDBFormField.ComponentType.MULTI_IMAGE)
				|| (fieldComponentType == ZCDBFormField.ComponentType.SIGNATURE))
		{
			String fieldTypeStr = fieldComponentType == ZCDBFormField.ComponentType.AUDIO ? "audio" :
								  (fieldComponentType == ZCDBFormField.ComponentType.IMAGE
								  		|| fieldComponentType == ZCDBFormField.ComponentType.MULTI_IMAGE
								  		|| fieldComponentType == ZCDBFormField.ComponentType.SIGNATURE) ? "image" : "video";
			
			// This is a substring match anywhere in the content type, so "image/png" passes for an
			// image field.
			isSupportedType = mediaType.indexOf(fieldTypeStr,0) != -1;
			
			if(isMobile && (fieldComponentType == ZCDBFormField.ComponentType.AUDIO))
			{
				isSupportedType = true;
			}
			if(!isSupportedType && (fieldComponentType == ZCDBFormField.ComponentType.VIDEO) && 
			   mediaType.contains("x-matroska"))
			{
				isSupportedType = true;
			}
		}

		return isSupportedType;
	}

	/**
	 * Adds one file to the given field of an existing record. It loads the record by recId, takes
	 * the first multipart file, and builds a value table holding only this field. It then runs the
	 * live-update chain for UPDATE and reads the stored path back. On success it returns code
	 * 3000. Permission, read-only, validation and missing-record outcomes are returned as codes in
	 * the response. Other failures are thrown as APIV2Exception.
	 */
	public JSONObject userUpload(HttpServletRequest request, BaseContext baseContext,
                                 ZCForm form, Long appId, Long recId, ZCFormField formField, String fileName, ZCView view, boolean isSubformRecord) throws Exception {
	    JSONObject responseObject = new JSONObject();
	    String uploadedFileName = "";
		String filePath = "";

		String fieldName  = formField.getLabelName();
		int compType = formField.getComponentType().getIntValue();
		LiveUpdateContext mainContext;
		if(!isSubformRecord)
		{
		// A main-form update takes the view and the private key from the current thread's auth
		// variables; a subform update is built on the form and gets the view set afterwards.
		mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, view, FormRecordContext.Action.UPDATE, ((Variables)AuthUtil.variables.get()).getPrivateKey());
		}
		else
		{
		    mainContext = new LiveUpdateContext(request.getParameterMap(),baseContext,form,FormRecordContext.Action.UPDATE);
			mainContext.setView(view);
		}
		if(appId!= null)
		{
			mainContext.setApplicationId(appId);
		}
		// Permission checks stay on, so the chain can end in the PERMISSION_ERROR case handled
		// below.
		mainContext.setSkipPermissionCheck(false);
		Criteria recCriteria = ZCCriteria.get(new Column(form.getTableName(),DataModelConstants.COLUMN_RECORDLINKID), recId, 0);
		mainContext.fetchData(recCriteria);
		mainContext.fetchMultiSelectRelatedData(recCriteria);
		// When no row matches recId, the else branch at the end writes RECORD_ID_NOT_FOUND,
		// formatted with recId.
		DataObject dataObject = mainContext.getGlobalDO(form.getFormId());
		Row dataRow = dataObject.getRow(form.getTableName());
		if(dataRow != null) {
			Hashtable valueTable = new Hashtable();
			Map<String, InputStream> attachmentMap = new HashMap<>();
			List<UploadedFileItem> filesList = new ArrayList<>();
			// The request must be a StrutsRequestWrapper around a SecurityRequestWrapper; any
			// other request type fails with a ClassCastException.
			StrutsRequestWrapper strutsrequest = (StrutsRequestWrapper)request;
			SecurityRequestWrapper secrequest = (SecurityRequestWrapper)(strutsrequest).getRequest();		
			filesList = secrequest.getMultipartFiles();
			if(filesList == null || filesList.isEmpty()) {
				throw new APIV2Exception(ApiV2ErrorCodes.FILE_NOT_FOUND);
			}
			else {
				UploadedFileItem uploadedFileItem = filesList.get(0);
				// The mobile flag is false here, so audio fields require an audio content type.
				if(!isSupportedType(formField, uploadedFileItem, false)) {
					throw new APIV2Exception(ApiV2ErrorCodes.NOT_A_SUPPORTED_FILE_TYPE, formField.getLabelName());
				}
				long fileSize = uploadedFileItem.getFileSize();
				boolean isMaxFileSizeExceeded = fileSize > FileUsageOperation.getInstance().getMaxFileSize(formField.getComponentType());
				if(isMaxFileSizeExceeded) {
					throw new APIV2Exception(ApiV2ErrorCodes.MAX_FILE_SIZE_EXCEEDED, compType == 20 || compType == 36 ? "10" : "50");
				}
			    InputStream inputstream = new FileInputStream(uploadedFileItem.getUploadedFile());				
				// A non-empty fileName argument overrides the uploaded name. The key combines the
				// label and the name, for example "Photo/a.png", and serves as both the attachment
				// map key and the field value.
				fileName = (fileName == null || "".equals(fileName)) ? uploadedFileItem.getFileName() : fileName;
				uploadedFileName = fileName;
				fileName = fieldName + "/" + fileName;				
				attachmentMap.put(fileName, inputstream);				
			    // For component int 20, an image-type marker of "2" is stored under "zcimagetype-"
			    // plus the label. The value goes under "zcsource-" plus the label, and fieldName
			    // is changed so the lookup after the chain uses that key.
			    if(compType == 20)
			    {				    	
			    	valueTable.put("zcimagetype-"+fieldName, "2");
				    fieldName = "zcsource-"+fieldName;
				    valueTable.put(fieldName, fileName);				    
			    }
			    else if(compType == 43 || compType == 44) {
			    	String[] existingValues = LiveFormUtil.getArrayFieldValueFromDB(formField, dataObject, dataRow);
			    	int allowedEntires;
			    	if(compType == 44) {
			    		allowedEntires = formField.getFormImageFieldEntity().getFileCount();	
			    	}
			    	else {
			    		allowedEntires = formField.getFormFileUploadEntity().getFileCount();
			    	}
			    	if(existingValues.length >= allowedEntires) {
			    		throw new APIV2Exception(ApiV2ErrorCodes.MAX_ALLOWED_FILES_UPLOADED);
			    	}
			    	String[] updatedValues = new String[existingValues.length + 1];
			    	for(int i=0; i < existingValues.length; i++) {
			    		updatedValues[i] = existingValues[i];
			    	}
			    	updatedValues[updatedValues.length - 1] = fileName;
			    	valueTable.put(fieldName, updatedValues);
			    }
			    else {
			    	valueTable.put(fieldName, fileName);
			    }
			    // Every branch above adds at least one entry, so this block always runs.
			    if(valueTable.size() > 0) {
			    	String agentType =request.getHeader("AGENT-TYPE");
					Boolean skipScript = false;
					Boolean skipSchedules = false;
					// skip_workflow is honoured only from API 2.1 for admins or developers. "all"
					// sets both flags; otherwise "form_workflow" and "schedules" are each matched
					// as substrings, so "form_workflow,schedules" sets both.
					if( ApiUtil.isApiVersionGreaterThanOrEqualTo("2.1") && ApiUtil.isAdminOrDeveloper() && request.getParameter("skip_workflow") != null){
						String skipWorkflow = request.getParameter("skip_workflow");
						if(skipWorkflow.contains("all")){
							skipScript = true;
							skipSchedules = true;
						}else{
							if(skipWorkflow.contains("form_workflow")){
								skipScript = true;
							}
							if(skipWorkflow.contains("schedules")){
								skipSchedules = true;
							}
						}
					}

			    	// A single record context is keyed by the fetched row's RECORD_LINK_ID, with
			    	// empty multi-value and error tables. The attachment map supplies the file
			    	// stream for the value-table key.
			    	FormRecordContext recordContext = new FormRecordContext(mainContext, ((Long)dataRow.get("RECORD_LINK_ID")));
					IntegrationServiceAgentTypeHandler.FileUploadApi fileUploadApi = new IntegrationServiceAgentTypeHandler.FileUploadApi();
					recordContext.setValueTable(valueTable);
					recordContext.setMultiValueTable(new Hashtable<>());
					recordContext.setErrorValueTable(new Hashtable<>());
					recordContext.setAttachementMap(attachmentMap);

			    	List<FormRecordContext> formRecContextList = new ArrayList<>();
			    	formRecContextList.add(recordContext);
			    	List<String> updateField = new ArrayList<>();
			    	updateField.add(formField.getLabelName());
			    	mainContext.setRecordContextIterator(formRecContextList.iterator());
			    	// Errors are not skipped, so a failure stops the update; lookup options, bulk
			    	// mode and file-upload mode are set for this single-record upload.
			    	mainContext.getConfiguration().setSkipRowOnError(false);
			    	mainContext.getConfiguration().setAddLookupOptions(false);
			    	mainContext.getConfiguration().setBulkRecordUpdate(false);
			    	mainContext.getConfiguration().setFileUpload(true);

					// Only 2.1+ non-mobile agents whose handler allows workflow configuration get
					// the caller's skip flags and lookup options. Otherwise, when the handler says
					// to skip workflows, the commit, submit and update actions are all skipped but
					// schedules are not.
					if( ApiUtil.isApiVersionGreaterThanOrEqualTo("2.1") && !ApiUtil.isMobileAgent(agentType) && fileUploadApi.isWorkflowConfigAllowed){
						mainContext.getConfiguration().setAddLookupOptions(true);
						mainContext.getConfiguration().setSkipOnCommit(skipScript);
						mainContext.getConfiguration().setSkipOnSubmit(skipScript);
						mainContext.getConfiguration().setSkipOnUpdate(skipScript);
						mainContext.getConfiguration().setSkipSchedules(skipSchedules);
					}else if(fileUploadApi.isSkipWorkflow){
						mainContext.getConfiguration().setSkipOnCommit(true);
						mainContext.getConfiguration().setSkipOnSubmit(true);
						mainContext.getConfiguration().setSkipOnUpdate(true);
					}

					mainContext.setRecordType(4);
			    	// Only this one field is edited, so other fields of the record are left as
			    	// they are.
			    	mainContext.setFormFieldList(updateField);
			    	mainContext.setEditOnlyViewFields(true);
					try {
						FormDataUpdate mainChain = CommonUtil.getLiveUpdateChain(form, FormRecordContext.Action.UPDATE,mainContext.getConfiguration());
						mainChain.execute(mainContext);
						// If the chain's value table has no entry under the prefixed "zcsource-"
						// key, the plain label is used to read the stored path.
						if(recordContext.getValueTable().get(fieldName) == null){
							fieldName = formField.getLabelName();
						}
						if(compType == 44 || compType == 43) {
							// For multi-value fields the newly appended file is the last element,
							// so its stored path is taken from there.
							String[] filepaths = (String[])recordContext.getValueTable().get(fieldName);
							filePath = filepaths[filepaths.length - 1];
						}
						else {
							filePath = recordContext.getValueTable().get(fieldName).toString();
						}
					}
					catch (LiveUpdateException e) {
						logger.log(Level.INFO,e.getMessage(),e);
						// Permission and read-only errors are written into the response, which
						// stops the success block from running; every other LiveUpdateException
						// becomes a thrown API error.
						switch (e.getErrorCode()) {
							case PERMISSION_ERROR:
								responseObject.put("code", 2932);
								responseObject.put("message", e.getErrorMsg());
								break;

							case DISASTER_READ_ONLY:
								responseObject.put("code", 2920);
								responseObject.put("message", "You cannot add/modify any data in ready only mode.");
								break;

							case MAX_RES_ERROR:
								throw new APIV2Exception(ApiV2ErrorCodes.IMAGE_MAX_RES_EXCEED);

							case INVALID_ASPECT_ERROR:
								throw new APIV2Exception(ApiV2ErrorCodes.INVALID_RATIO_ERROR,
										e.getErrorObj().getString("RATIO"));

							case CORRUPT_INPUT:
								throw new APIV2Exception(ApiV2ErrorCodes.CORRUPT_INPUT);

							default:
								throw new APIV2Exception(ApiV2ErrorCodes.UPLOAD_ERROR);
						}
					}
					catch (Exception e) {
						// Any other failure from the chain, including one from reading the path
						// back, is logged and reported as UPLOAD_ERROR.
						logger.log(Level.SEVERE,"Exception while uploading the file through API", e);
						throw new APIV2Exception(ApiV2ErrorCodes.UPLOAD_ERROR);
					}
					// A script cancel, error message or status message sets code 3200; put
					// replaces any code written by the catch blocks.
					if(recordContext.getRecordContextResult().hasOnValidateResults()) {
						RecordContextResult.OnValidateResults onValidateResult = recordContext.getRecordContextResult().getOnValidateResults();
						if(onValidateResult.isScriptCancelSubmit() || onValidateResult.getErrorMsg() != null || onValidateResult.getStatusMsg() != null) {
							responseObject.put("code", 3200);
							responseObject.put("message", "Failed to update data.");
						}
					}
			    }
			}
		}
		else {
			responseObject.put("code", ApiV2ErrorCodes.RECORD_ID_NOT_FOUND.getErrorCode());
			responseObject.put("message", String.format(ApiV2ErrorCodes.RECORD_ID_NOT_FOUND.getErrorMessage(), "" + recId));
		}
		// The success block runs only when no code was written earlier. filepath is returned only
		// below API 2.1, while filename is always returned.
		if(responseObject.length() == 0) {
			responseObject.put("code", 3000);
			JSONObject resultObject = new JSONObject();
			if(!ApiUtil.isApiVersionGreaterThanOrEqualTo("2.1")) {
				resultObject.put("filepath", filePath);
			}
			resultObject.put("filename", uploadedFileName);
			resultObject.put("message", "File Uploaded Successfully");
			responseObject.put("data", resultObject);
		}
	return responseObject;
	}

	/**
	 * Streams one AR asset from Stratus by its key. A missing object raises EMPTY_FILE_ERROR. The
	 * content type comes from the key's extension, defaulting to octet-stream, and the key is also
	 * the attachment name. It returns null because the body has already been written to the
	 * response.
	 */
	public Object downloadARAssets(HttpServletRequest request,HttpServletResponse response,String fileKey) throws Exception{
		try (InputStream input = ARUtil.downloadObjectFromStratus(fileKey);) {
            if(input == null) {
            	throw new APIV2Exception(ApiV2ErrorCodes.EMPTY_FILE_ERROR, fileKey);
            }
			String contentType = AppCreatorUtil.getMimeContenType(fileKey);
			contentType = contentType == null ? "application/octet-stream" : contentType;
			response.setContentType(contentType);
			String userAgent = request.getHeader("User-Agent");
			if (userAgent != null) {
				// A User-Agent containing "Mobile", "iPhone" or "iPad" has its content type
				// replaced.
				if ((userAgent.indexOf("Mobile") != -1) || (userAgent.indexOf("iPhone") != -1) || (userAgent.indexOf("iPad") != -1)) {
					//Need to identify the mime type here
					response.setContentType("application/vnd.wap.xhtml+xml");
				}
			}
			response.setHeader("Content-Disposition", "attachment;filename=\"" + fileKey + "\"");
			response.setCharacterEncoding("UTF-8");

			response.setHeader("Pragma", "public");
			response.setHeader("Cache-Control", "public,max-age=" + ONE_DAY);
			response.setDateHeader("Expires", System.currentTimeMillis() + THOUSAND_DAYS);

			try (OutputStream out = response.getOutputStream();) {
				int length = AppCreatorUtil.copy(input, out);
				// The content length is set from the copied byte count after the body has been
				// written.
				response.setContentLength(length);
			}
		}
		return null;
	}

	/**
	 * Writes a zip of AR marker files for the given set ids. Null ids are skipped, and a
	 * non-numeric id throws NumberFormatException. For each model only the first marker key is
	 * fetched. Entries are named set/model/key, for example "Set1/Chair/k1.png", and markers
	 * missing in Stratus are skipped.
	 */
	public Object downloadARMarkers(HttpServletRequest request,HttpServletResponse response, String[] setIdList) throws Exception{

		String contentType = "application/zip";
		contentType = contentType == null ? "application/octet-stream" : contentType;
		response.setContentType(contentType);
		String userAgent = request.getHeader("User-Agent");
		if (userAgent != null) {
			if ((userAgent.indexOf("Mobile") != -1) || (userAgent.indexOf("iPhone") != -1) || (userAgent.indexOf("iPad") != -1)) {
				//Need to identify the mime type here
				response.setContentType("application/vnd.wap.xhtml+xml");
			}
		}

		response.setHeader("Content-Disposition", "attachment;filename=download.zip");
		response.setCharacterEncoding("UTF-8");

		response.setHeader("Pragma", "public");
		response.setHeader("Cache-Control", "public,max-age=" + ONE_DAY);
		response.setDateHeader("Expires", System.currentTimeMillis() + THOUSAND_DAYS);

		try (ZipOutputStream zos = new ZipOutputStream(response.getOutputStream());) {

			for (String setId : setIdList) {
				if (setId == null) {
					continue;
				}
				ARDetails ar = ARDetails.getInstance();
				JSONObject arSet = ar.getARSetDetails(Long.parseLong(setId), true);
				JSONArray arModels = arSet.getJSONArray("ar_models");
				for (Object modelObj : arModels) {
					JSONObject model = (JSONObject) modelObj;
					String fileKey = model.getJSONArray("markers").getString(0);
					String modelName = model.getString("model_name");
					try (InputStream is = ARUtil.downloadObjectFromStratus(fileKey);) {
						if (is != null) {
							zos.putNextEntry(new ZipEntry(arSet.getString("ar_set_name") + "/" + modelName + "/" + fileKey));

							byte bytes[] = new byte[1024];
							int length;
							// read returns -1 at end of stream, so the loop ends there; a
							// zero-length read writes nothing and the loop continues.
							while ((length = is.read(bytes)) >= 0) {
								zos.write(bytes, 0, length);
							}
							zos.closeEntry();
						}
					}
				}
			}
		}
		return null;

	}

	private String getDefaultFileName(ZCFormField formField, Long recId) {
		// For label "Photo" and recId 42 this gives "Photo_42".
		return formField.getLabelName() + "_" + recId;
	}

	/**
	 * Replaces non-ASCII parts of the download name. The regex must match the whole string. The
	 * split is at the last dot, so "a.b.pdf" keeps "a.b" as the name. A non-ASCII name becomes the
	 * default: "café.pdf" gives "Photo_42.pdf". A non-ASCII extension becomes ".file". With no
	 * dot, the whole name is replaced by the default.
	 */
	private String sanitizeFilePath(String filePath, ZCFormField formField, Long recId) {
		String asciiRegex = "\\A\\p{ASCII}*\\z";

		if(!filePath.matches(asciiRegex)){
			if(filePath.contains(".")) {
				int dotPos = filePath.lastIndexOf(".");
				String fileName = filePath.substring(0, dotPos);
				String fileExtension = filePath.substring(dotPos);

				if (!fileName.matches(asciiRegex)) {
					fileName = getDefaultFileName(formField, recId);
				}

				if (!fileExtension.matches(asciiRegex)) {
                    fileExtension = ".file";
				}

				return fileName + fileExtension;
			}
			else{
				return getDefaultFileName(formField, recId);
			}
		}

		return filePath;
	}
	
	/**
	 * Streams a stored field file to the response. For component int 20 with an imageType, the
	 * path is rebuilt from the stored timestamp, the component id and the type. "123_pic.png" with
	 * id 55 and "annotate" gives "/123_55_annotate". Any other imageType raises
	 * INVALID_IMAGE_TYPE_ERROR. For other component types imageType is ignored.
	 */
	public Object download(HttpServletRequest request,HttpServletResponse response,
			ZCFormField formField, String  filePath, String imageType, Long recId) throws Exception{
		final int EOF = -1;
		String streamFilePath = "/" + filePath;
		if((formField.getComponentType().getIntValue() == 20) && (null != imageType)){
			if(imageType.equals("nonAnnotatedOrigImg") || imageType.equals("annotate")){
				streamFilePath = streamFilePath.substring(0,streamFilePath.indexOf("_") + 1)
						+ formField.getFormComponentId().toString() + "_" + imageType;
			}else{
				throw new APIV2Exception(ApiV2ErrorCodes.INVALID_IMAGE_TYPE_ERROR);
			}
		}
		
		try(InputStream is = getInputStreamOfFile(request, streamFilePath, formField, imageType);) {
			if(is == null) {
				throw new APIV2Exception(ApiV2ErrorCodes.EMPTY_FILE_ERROR, "" + recId);
			}
			// The content type follows the possibly rewritten stream path, while the attachment
			// name comes from the original path after sanitizing.
			String contentType = AppCreatorUtil.getMimeContenType(streamFilePath);
			contentType = contentType == null ? "application/octet-stream" : contentType;
			response.setContentType(contentType);
			response.setHeader("Content-Disposition", "attachment;filename=\"" + sanitizeFilePath(filePath, formField, recId) + "\"");
			response.setCharacterEncoding("UTF-8");

			response.setHeader("Pragma", "public");
			response.setHeader("Cache-Control", "public,max-age=" + ONE_DAY);
			response.setDateHeader("Expires", System.currentTimeMillis() + THOUSAND_DAYS);
			try(OutputStream out = response.getOutputStream();) {
				int length = AppCreatorUtil.copy(is, out);
				// A -1 from the copy is reported as FILE_SIZE_LIMIT_EXCEEDED, before the content
				// length is set.
				if (length == EOF) {
					throw new APIV2Exception(ApiV2ErrorCodes.FILE_SIZE_LIMIT_EXCEEDED);
				}
				
				response.setContentLength(length);
			}
		}
		return null;
	}
	
	/**
	 *
	 * @param request original request object.
	 * @param filePath file path of the file.
	 * @param formField formField object that hold the file path
	 * @param imageType The imageType of the file in download API, e.g. annotate or nonAnnotatedOrigImg
	 * @return the inputStream of the file
	 * @throws Exception throws exception in case of any unexpected errors
	 */
	private InputStream getInputStreamOfFile(
			HttpServletRequest request, String filePath,
			ZCFormField formField, String imageType) throws Exception {
		
		// With a size parameter on a component-int-20 field, the thumbnail for the checked size is
		// served. If the thumbnail fetch fails with ZFS code F121, or with "File Not Found!" on
		// premise, it is compressed synchronously and served. If compression yields nothing, the
		// original is served. Other errors propagate.
		if(request.getParameter("size") != null && formField.getComponentType().getIntValue() == 20) {
			ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
			String appOwnerZuid = (String) request.getAttribute("sharedBy");
			String appOwnerName = (String) request.getAttribute("sharedByDisp");
			// A non-numeric size throws NumberFormatException; checkDeviceSize then normalises the
			// value before the thumbnail path is built.
			int size = Integer.parseInt(request.getParameter("size"));
			size = ImageAnnotationUtil.checkDeviceSize(size);
			String modifiedFilePath = ImageHandler.getCompressedThumbnailPath(filePath, size);
			try {
				return CreatorFileAPI.getInstance().ufGetFile(modifiedFilePath);
			}catch (ZFSException e) {
				if("F121".equals(e.getErrorCode())) {
					logger.log(Level.INFO,"\nLine No 528");
					CompressionInfo compressionInfo = new CompressionInfo(size,modifiedFilePath);
					ImageCompressor compressor = new ImageCompressor(Arrays.asList(compressionInfo));
					if(compressor.compressImagesSynchronously(filePath)!= null) {
						return CreatorFileAPI.getInstance().ufGetFile(modifiedFilePath);
					}
					return CreatorFileAPI.getInstance().ufGetFile(filePath);
				}
				// An exception rethrown here is not caught by the sibling catch below, because a
				// catch clause only handles exceptions from the try block.
				throw e;
			}
			catch(Exception ex){
				if(PropertiesUtil.ZCProperties.isOnPremiseVersion() && ex.getMessage().equals("File Not Found!")) {
					logger.log(Level.INFO,"\nOnpremise file not found");
					CompressionInfo compressionInfo = new CompressionInfo(size,modifiedFilePath);
					ImageCompressor compressor = new ImageCompressor(Arrays.asList(compressionInfo));
					if(compressor.compressImagesSynchronously(filePath)!= null) {
						return CreatorFileAPI.getInstance().ufGetFile(modifiedFilePath);
					}
					return CreatorFileAPI.getInstance().ufGetFile(filePath);
				}
				throw ex;
			}
		}
		else {
			try {
				// An empty path returns null, which download reports as EMPTY_FILE_ERROR.
				return !filePath.isEmpty() ? getFileAsStream(filePath) : null;
			} catch (ZFSException e) {
				// With ZFS code F121 on an annotation-enabled component-int-20 field, an
				// "annotate" request gets "{}" as content and any other type retries the fetch
				// once. Any other ZFS failure returns null; non-ZFS exceptions propagate.
				if ("F121".equals(e.getErrorCode()) &&
						formField.getComponentType().getIntValue() == 20
						&& formField.getFormImageFieldEntity().getIsAnnotate()) {
					if ("annotate".equals(imageType)) {
						JSONObject obj = new JSONObject();
						return new ByteArrayInputStream(obj.toString().getBytes()); //return empty file content incase of deleted annotated files
					} else {
						return getFileAsStream(filePath);
					}
				}
				return null;
			}
		}
	}
	
	/**
	 * Extracts the storage path from a record's JSON. File uploads get a leading slash:
	 * "123_a.pdf" becomes "/123_a.pdf". Audio and video read "value" from a nested object, while
	 * image and signature read a plain string. Both keep the part from the last '/':
	 * "/x/y/123_a.mp4" becomes "/123_a.mp4". Other types return null, and a missing key throws
	 * JSONException.
	 */
	public String getActualFilePath(JSONObject recordObj, ZCFormField formField, String fieldLinkName) throws JSONException {
		
		String value = null;
		String filePath = null;
		switch(formField.getComponentType()) {
			case FILE_UPLOAD:
				value = (String) recordObj.get(fieldLinkName);
				filePath = (value != null && !value.isEmpty() && !value.startsWith("/")) ? "/" + value : value;
				break;
			case VIDEO:
			case AUDIO:
				value = (((JSONObject) recordObj.get(fieldLinkName)).has("value")) ?
						((JSONObject) recordObj.get(fieldLinkName)).get("value").toString() : "";
				filePath = (!value.isEmpty()) ? value.substring(value.lastIndexOf('/'), value.length()) : value;
				break;
			case IMAGE:
			case SIGNATURE:
				value = (String) recordObj.get(fieldLinkName);
				filePath = (!value.isEmpty()) ? value.substring(value.lastIndexOf('/'), value.length()) : value;
				break;
			default:
				break;
		}
		
		return filePath;
	}
	
	private InputStream getFileAsStream(String filePath) throws Exception {
		InputStream input = null;
		try {
			// Failures are logged and rethrown unchanged, so callers can still inspect a
			// ZFSException's error code.
			input = CreatorFileAPI.getInstance().ufGetFile(filePath);
		} catch(Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
			throw e;
		}
		return input;
	}
	
	/**
	 * Streams a barcode image to the response. filePath is used only for the content type, the
	 * attachment name and the zc_custom_header_filepath header. The same null-stream and -1 copy
	 * checks as in download apply.
	 */
	public Object copyStreamToOutputStream(HttpServletResponse response,BarcodeStorageImpl barCodeImplObj,ZCFormField field, Long recId,String filePath) throws Exception{
		final int EOF = -1;
		try(InputStream is = getBarCodeStream(barCodeImplObj, field, recId);) {
			if(is == null) {
				throw new APIV2Exception(ApiV2ErrorCodes.EMPTY_FILE_ERROR, "" + recId);
			}
			String contentType = AppCreatorUtil.getMimeContenType(filePath);
			contentType = contentType == null ? "application/octet-stream" : contentType;
			response.setContentType(contentType);
			response.setHeader("Content-Disposition", "attachment;filename=\"" + filePath + "\"");
			response.setHeader("zc_custom_header_filepath",filePath);
			response.setCharacterEncoding("UTF-8");

			response.setHeader("Pragma", "public");
			response.setHeader("Cache-Control", "public,max-age=" + ONE_DAY);
			response.setDateHeader("Expires", System.currentTimeMillis() + THOUSAND_DAYS);
			try(OutputStream out = response.getOutputStream();) {
				int length = AppCreatorUtil.copy(is, out);
				if (length == EOF) {
					throw new APIV2Exception(ApiV2ErrorCodes.FILE_SIZE_LIMIT_EXCEEDED);
				}
				
				response.setContentLength(length);
			}
		}
		return null;
	}
	
	private InputStream getBarCodeStream(BarcodeStorageImpl barCodeImplObj,ZCFormField field, Long recId) throws Exception{
		InputStream inputStream = null;
		// A barcode storage object, when given, supplies the barcode for recId; otherwise the file
		// is read from Stratus for the field and record.
		if (barCodeImplObj != null) {
			return barCodeImplObj.getBarcode(recId);
		} else {
			return FileProcessor.getStratusFile(field, recId);
		}
	}
}
