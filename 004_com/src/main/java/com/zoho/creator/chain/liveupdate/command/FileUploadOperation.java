/*
 * Turns uploaded signatures, files and images in a submitted form record into stored-file values,
 * replacing each value in place with the URL that AppCreatorUtil.WriteStreamtoEncryptedZFS
 * returns. execute first walks each subform row of the grid action form, then the main form's
 * fields, and reads everything from the context's value table and attachment maps. A signature
 * arrives either inline as a status,data pair or, for duplicate and API requests, as a key into an
 * attachment map. Files and images are looked up in those maps by their submitted path and written
 * through the two storeFile overloads, and each map's streams are closed once its fields are done.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.fileviewer.FileViewerEvents;
import com.zoho.creator.live.dispatchaction.ImageCompression;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcfilehandler.ImageHandler;
import com.zoho.creator.zcfilehandler.validator.ImageValidator;
import com.zoho.creator.zcfilehandler.wrapper.ImageWrapper;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class FileUploadOperation implements Filter {

	private static Logger logger = Logger.getLogger(FileUploadOperation.class.getName());

	/**
	 * Changes the value table and the subform single-valued maps in place and returns false on
	 * every path, so the commons-chain Chain goes on to the next command. An image validation
	 * CreatorCustomException on the main form is rethrown as a LiveUpdateException.
	 */
	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing " + this.getClass().getName());
		FormRecordContext formRecordContext = (FormRecordContext) context;
		Hashtable valueTable = formRecordContext.getValueTable();
		ZCForm form = formRecordContext.getMainContext().getForm();
		String sharedBy = formRecordContext.getMainContext().getSharedBy();
		Map<String, InputStream> attachmentMap = formRecordContext.getAttachementMap();
		// Subform rows arrive under the key ZCGridActionForm; when it is absent the subform pass
		// is skipped and only main-form fields are handled.
		RecordActionForm subInfo = (RecordActionForm) valueTable.get("ZCGridActionForm");
		
		if (subInfo != null) {
			List<ZCFormField> subformFieldList = form.getSubformFields();
			for (ZCFormField subFormField : subformFieldList) {
				// The subform data is looked up by the subform field's label; a subform with no
				// submitted data yields null and is skipped.
				SubFormData subFormData = subInfo.getSF(subFormField.getLabelName());
				if (subFormData != null) {
					HashMap recordsMap = subFormData.getRecordsMap();
					Iterator<Map.Entry> iter = recordsMap.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry entry = iter.next();
						FormData formData = (FormData) entry.getValue();
						Map<String, InputStream> subFormAttchMap = formData.getAttachmentMap();
						HashMap sigleValueMap = formData.getSingleValuedMap();
						// 36 = signature components
						Iterator<Form_Component> refSignatureCompsItr = subFormField.getRefForm().getComponents(36);
						while (refSignatureCompsItr.hasNext()) {
							Form_Component refFormComp = refSignatureCompsItr.next();
							String labelName = refFormComp.getLabelName();
							String signatureValue = (String) sigleValueMap.get(labelName);
							// Starts empty, so a missing signature or a status other than
							// nochange, add or update leads to the label being removed from the
							// row below.
							String uploadedUrl = "";
							if (signatureValue != null && !"".equals(signatureValue)) {
								// Non-duplicate, non-API requests send status,data: nochange
								// carries the stored URL as is, while add or update carry base64
								// bytes, e.g. "add,<base64>", which are decoded and stored as
								// signature.png. Duplicate and API requests instead send a key
								// into the row's attachment map.
								if (!formRecordContext.getMainContext().isDuplicate() && !formRecordContext.getMainContext().isApi()) {
									String[] splitArr = signatureValue.split(",");
									String status = splitArr[0];
									String imageStr = splitArr[1];
									if ("nochange".equals(status)) {
										uploadedUrl = imageStr;
									} else if ("add".equals(status) || "update".equals(status)) {
										byte[] imageInByte = Base64.decodeBase64(imageStr);
										InputStream myInputStream = new ByteArrayInputStream(imageInByte);
										uploadedUrl = storeFile("signature.png", myInputStream, sharedBy);
									}
								} else {
									// With no row attachments, continue moves to the next
									// signature component and leaves this row's value untouched.
									if (subFormAttchMap == null || subFormAttchMap.size() < 1) {
										continue;
									}
									InputStream signatureStram = subFormAttchMap.get(signatureValue);
									uploadedUrl = storeFile("signature.png", signatureStram, sharedBy);
								}
							}
							// Unlike the main-form pass, an empty result here removes the
							// signature key from the row rather than keeping the old value.
							if (uploadedUrl != null && !"".equals(uploadedUrl)) {
								sigleValueMap.put(refFormComp.getLabelName(), uploadedUrl);
							} else {
								sigleValueMap.remove(refFormComp.getLabelName());
							}
						}
						// Files and images are processed only when the row has attachments, and
						// that row's streams are closed at the end of this block.
						if (subFormAttchMap != null && subFormAttchMap.size() >= 1) {
							List<ZCFormField> subFormFieldList = subFormField.getRefForm().getFormFieldsList();
							for (ZCFormField subformField : subFormFieldList) {
								// only file-bearing component types 18, 138 and 137 are stored
								if (subformField.getComponentType().toValue() != 18 && subformField.getComponentType().toValue() != 138
										&& subformField.getComponentType().toValue() != 137) {
									continue;
								}
								// The submitted value is the key used to find the stream in the
								// row's attachment map.
								String filePath = (String) sigleValueMap.get(subformField.getLabelName());
								if (filePath == null) {
									continue;
								}
								String uploadedUrl = storeFile(filePath, subFormAttchMap, sharedBy);
								if (uploadedUrl != null) {
									sigleValueMap.put(subformField.getLabelName(), uploadedUrl);
								}
							}
							// 20 = image components
							Iterator<Form_Component> refImageFormCompsItr = subFormField.getRefForm().getComponents(20);
							while (refImageFormCompsItr.hasNext()) {
								Form_Component refImageFormComp = refImageFormCompsItr.next();
								// Image fields keep their attachment key under zcsource-<label>,
								// e.g. label Photo is read from zcsource-Photo; on an empty result
								// the plain label key is removed, not the zcsource- key.
								String filePath = (String) sigleValueMap.get("zcsource-" + refImageFormComp.getLabelName());
								if (filePath == null) {
									continue;
								}
								String imageUploadUrl = storeFile(filePath, subFormAttchMap, sharedBy);
								if (imageUploadUrl != null && !"".equals(imageUploadUrl)) {
									sigleValueMap.put("zcsource-" + refImageFormComp.getLabelName(), imageUploadUrl);
								} else {
									sigleValueMap.remove(refImageFormComp.getLabelName());
								}
							}
							formData.closeAttachmentInpStreams();
						}
					}
				}
			}
		}
		// Main-form signatures follow the same status,data rules as subform rows but read from
		// valueTable and attachmentMap; an empty result leaves the existing value in place instead
		// of removing it.
		Iterator<Form_Component> signatureCompsItr = form.getComponents(36);
		while (signatureCompsItr.hasNext()) {
			Form_Component formComp = signatureCompsItr.next();
			String labelName = formComp.getLabelName();
			String signatureValue = (String) valueTable.get(labelName);
			if (signatureValue != null && !"".equals(signatureValue)) {
				String uploadedUrl = "";
				if (!formRecordContext.getMainContext().isDuplicate() && !formRecordContext.getMainContext().isApi()) {
					String[] splitArr = signatureValue.split(",");
					String status = splitArr[0];
					String imageStr = splitArr[1];
					if ("nochange".equals(status)) {
						uploadedUrl = imageStr;
					} else if ("add".equals(status) || "update".equals(status)) {
						byte[] imageInByte = Base64.decodeBase64(imageStr);
						InputStream myInputStream = new ByteArrayInputStream(imageInByte);
						uploadedUrl = storeFile("signature.png", myInputStream, sharedBy);
					}
				} else {
					if (attachmentMap == null || attachmentMap.size() < 1) {
						continue;
					}
					InputStream signatureStram = attachmentMap.get(signatureValue);
					uploadedUrl = storeFile("signature.png", signatureStram, sharedBy);
				}
				if (uploadedUrl != null && !"".equals(uploadedUrl)) {
					valueTable.put(formComp.getLabelName(), uploadedUrl);
				}
			}
		}
		// All main-form file and image handling needs at least one attachment; without any, only
		// the signature step above has changed the value table.
		if (attachmentMap != null && attachmentMap.size() >= 1) {
			List<ZCFormField> formFieldList = form.getFormFieldsList();
			for (ZCFormField formField : formFieldList) {
				if (formField.getComponentType().toValue() != 18 && formField.getComponentType().toValue() != 138
						&& formField.getComponentType().toValue() != 137) {
					continue;
				}
				String filePath = (String) valueTable.get(formField.getLabelName());
				if (filePath == null) {
					continue;
				}
				String uploadedUrl = storeFile(filePath, attachmentMap, sharedBy);
				if (uploadedUrl != null) {
					valueTable.put(formField.getLabelName(), uploadedUrl);
				}
			}
			
			Iterator<Form_Component> imageCompsItr = form.getComponents(20);
			while (imageCompsItr.hasNext()) {
				Form_Component formComp = imageCompsItr.next();
				// Field metadata for ImageValidator, looked up by the component's id.
				ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComp.getFormComponentId());
				String labelName = formComp.getLabelName();
				String imageType = (String) valueTable.get("zcimagetype-" + labelName);
				// Only image type "2" entries are uploaded; other types keep their submitted
				// zcsource- value.
				if (imageType != null && "2".equals(imageType)) {
					String filepath = (String) valueTable.get("zcsource-" + labelName);
					if (filepath != null && !StringUtils.isBlank(filepath) && attachmentMap.containsKey(filepath)) {
						// try-with-resources closes the buffered wrapper, and with it the
						// attachment stream, after this image on either branch.
						try (BufferedInputStream bufferedInputStream = new BufferedInputStream(attachmentMap.get(filepath))) {
							String uploadedUrl;
							// When isCreator5App is true, the image is validated, stored under a
							// timestamped name, and replaced by a JSON value that
							// ImageCompression.JSONConstrution builds from three names joined by a
							// hyphen separator.
							if (ZohoCreatorUtil.isCreator5App(form.getApplicationId())) {

								ImageWrapper imageWrapper = new ImageWrapper(bufferedInputStream);
								imageWrapper.setFileName(filepath);
								ImageValidator imageValidator = new ImageValidator(zcFormField, imageWrapper);
								// validateFile reports a rejected image as a
								// CreatorCustomException, which the catch below turns into a
								// LiveUpdateException.
								imageValidator.validateFile();

								String extension = imageWrapper.getFormat();
								// One timestamp is used for the stored file name, for
								// generateLowQulImg and for the preview name prefix.
								String timeStamp = "" + new Date().getTime();
								String compressedZFSFileName = "";

								uploadedUrl = AppCreatorUtil.WriteStreamtoEncryptedZFS(sharedBy, imageWrapper.getInputStream(), imageWrapper.getPrependedFileName(timeStamp, false));

								// For a known image extension and timestamp T, the first two parts
								// are T_710 and the third is the stored URL; for any other
								// extension all three parts are the stored URL.
								if (extension != null && DataModelConstants.imageFileExtensionsList.contains(extension.toLowerCase())) {
									String prevImg = timeStamp + "_710";
									int[] sizes = {	220,710 };										
									ImageHandler.generateLowQulImg(imageWrapper, timeStamp, sizes);
									compressedZFSFileName = prevImg + "-----------" + prevImg + "-----------" + uploadedUrl;
								} else {
									compressedZFSFileName = uploadedUrl + "-----------" + uploadedUrl + "-----------" + uploadedUrl;
								}
								uploadedUrl = ImageCompression.JSONConstrution(compressedZFSFileName, 1, 1);

							} else {
								uploadedUrl = storeFile(filepath, bufferedInputStream, sharedBy);
							}
							valueTable.put("zcsource-" + labelName, uploadedUrl);
						} catch (CreatorCustomException e) {
							// Only the message invalid_image_aspect maps to INVALID_ASPECT_ERROR;
							// any other validation message is reported as MAX_RES_ERROR, and the
							// error detail map is passed on as JSON.
							LiveUpdateException.ErrorCode errorCode = e.getMessage().equals("invalid_image_aspect") ? LiveUpdateException.ErrorCode.INVALID_ASPECT_ERROR : LiveUpdateException.ErrorCode.MAX_RES_ERROR;
							JSONObject errorObject = new JSONObject(e.getErrorDetailMap());
							throw new LiveUpdateException(errorCode, (String) e.getErrorDetailMap().get("errorMsg"), errorObject);
						} catch (Exception e) {
							logger.log(Level.SEVERE, "Exception while storing image", e);
						}
					}
				}

			}
			// Closes the main attachment streams after every main-form file and image field has
			// been read.
			formRecordContext.closeAttachmentInpStreams();
			return false;
		}
		return false;
	}

	/**
	 * Stores a stream under a cleaned, timestamped name. Only the part after the last slash is
	 * kept, characters matched by zfsExcludedParamList become underscores, and the current
	 * milliseconds are prefixed, so a/b/sig.png at time T becomes T_sig.png if nothing is
	 * excluded. Returns "" without writing when the name is empty or the stream is null.
	 */
	public String storeFile(String filePath, InputStream inputStream, String sharedBy) throws Exception {
		String uploadedUrl = "";
		if (filePath != null && !"".equals(filePath) && inputStream != null) {
			if (filePath.contains("/")) {
				int indexofval = filePath.lastIndexOf("/");
				filePath = filePath.substring(indexofval + 1);
			}
			filePath = filePath.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
			filePath = new Date().getTime() + "_" + filePath;
			uploadedUrl = AppCreatorUtil.WriteStreamtoEncryptedZFS(sharedBy, inputStream, filePath);
		}
		return uploadedUrl;
	}

	/**
	 * Uses the same naming as the stream overload, and also asks FileViewerEvents to generate a
	 * preview of the stored URL. Returns "" when the key is missing; attachmentMap must be
	 * non-null.
	 */
	public String storeFile(String filePath, Map<String, InputStream> attachmentMap, String sharedBy) throws Exception {
		String uploadedUrl = "";
		if (filePath != null && !"".equals(filePath) && attachmentMap.containsKey(filePath)) {
			// The lookup has to use the key before it is shortened, because the map is keyed by
			// the submitted path.
			InputStream fileStream = attachmentMap.get(filePath);
			if (filePath.contains("/")) {
				int indexofval = filePath.lastIndexOf("/");
				filePath = filePath.substring(indexofval + 1);
			}
			filePath = filePath.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
			filePath = new Date().getTime() + "_" + filePath;
			logger.log(Level.INFO, "Before writing file to ZFS");
			uploadedUrl = AppCreatorUtil.WriteStreamtoEncryptedZFS(sharedBy, fileStream, filePath);
			FileViewerEvents.getInstance().generatePreview(uploadedUrl);
		}
		return uploadedUrl;
	}

	/**
	 * Returns false so the chain treats any exception as not handled here.
	 */
	public boolean postprocess(Context context, Exception exception) {
		logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
		return false;
	}

}
