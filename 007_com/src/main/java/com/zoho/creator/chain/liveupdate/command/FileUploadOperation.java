/*
 * Runs as a chain filter that moves uploaded signatures, attachments and images for a form record,
 * and for its subform rows, into the encrypted file store, then writes the stored paths back into
 * the record's value maps. Subform rows are handled first, then main-form signatures, then
 * bulk-edit image copies, then main-form attachment fields and images. Each step reads and
 * rewrites either the shared value table or a row's single- and multi-valued maps. Both storeFile
 * overloads clean names the same way: they keep the part after the last slash, replace excluded
 * characters, prefix a high-precision timestamp and trim the result. Each row's attachment
 * streams, and then the main form's, are closed after their uploads.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.commons.io.IOUtils;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.filehandler.FileHandler;
import com.zoho.creator.filehandler.ImageHandler;
import com.zoho.creator.filehandler.validator.ImageValidator;
import com.zoho.creator.filehandler.wrapper.FileWrapper;
import com.zoho.creator.zcfilehandler.wrapper.ImageWrapper;
import com.zoho.creator.fileviewer.FileViewerEvents;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.IIOException;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FileUploadOperation implements Filter{
	private static Logger logger = Logger.getLogger(FileUploadOperation.class.getName());
	/**
	 * Runs the uploads in a fixed order and returns CONTINUE_PROCESSING on each normal exit, so
	 * the chain goes on; image validation and decoding failures are rethrown as
	 * LiveUpdateException with an error code.
	 */
	@Override
	public boolean execute(Context p_chainContext) throws Exception {
		logger.log(Level.INFO, "executing "+getClass().getName());
		FormRecordContext formRecordContext =(FormRecordContext) p_chainContext;                           
		java.util.Hashtable htbl = formRecordContext.getValueTable();                        
		ZCForm form = formRecordContext.getMainContext().getForm();
		Map<String,InputStream> attachmentMap = formRecordContext.getAttachementMap();
		//upload subform signature, file and image fields
		RecordActionForm subInfo=(RecordActionForm)htbl.get("ZCGridActionForm");
		// Subform data sits in the value table under ZCGridActionForm; without it only the
		// main-form steps run.
		if(subInfo != null) {
			List<ZCFormField> subformFieldList  = form.getSubformFields();
			for (ZCFormField subFormField : subformFieldList) {
				// Subforms with no submitted data are skipped; data is looked up by the subform
				// field's label name.
				SubFormData sfd = subInfo.getSF(subFormField.getLabelName());
				if(sfd != null){
					HashMap row = sfd.getRecordsMap();
					Iterator<Map.Entry> iter = row.entrySet().iterator();
					while(iter.hasNext()){          
						Map.Entry entry = iter.next();
						FormData formData=(FormData)entry.getValue();
						Map<String,InputStream> subFormAttchMap = formData.getAttachmentMap();
						HashMap sigleValueMap = formData.getSingleValuedMap();
						HashMap multiValueMap = formData.getMultiValuedMap();
						// Signature values are handled for every row, even one without
						// attachments, because outside duplicate and API requests the value
						// carries the image itself.
						Iterator<Form_Component> refSignatureCompsItr = subFormField.getRefForm().getComponents(36);
						while (refSignatureCompsItr.hasNext()) {
							Form_Component refFormComp = refSignatureCompsItr.next();
							String labelName = refFormComp.getLabelName();
							String signatureValue = (String)sigleValueMap.get(labelName);
							String uploadedUrl = "";
							if (signatureValue == null || "".equals(signatureValue)){}
							else{
								// For duplicate or API requests the signature value is a key into
								// the row's attachment map; when that map is empty the component
								// is skipped with continue, so the submitted value is left
								// untouched.
								if(formRecordContext.getMainContext().isDuplicate() || formRecordContext.getMainContext().isApi()) {
									if(subFormAttchMap == null || (subFormAttchMap != null && subFormAttchMap.size() < 1)) {
										continue;
									}else {
										// If the key is absent, the stream is null, storeFile
										// returns an empty string and the label is removed below.
										InputStream signatureStram = (InputStream)subFormAttchMap.get(signatureValue);
										uploadedUrl = storeFile("signature.png", signatureStram);
									}
								}else{
									// Otherwise the value reads status,data and must contain a
									// comma: "nochange,<path>" keeps the path as the url, while
									// "add,<base64>" or "update,<base64>" is decoded and stored;
									// any other status leaves the url empty.
									String[] splitArr = signatureValue.split(",");
									String status = splitArr[0];
									String imageStr = splitArr[1];

									if("nochange".equals(status)){
										uploadedUrl = imageStr;
									}else if("add".equals(status) || "update".equals(status)){	
										byte[] imageInByte = Base64.decodeBase64(imageStr);
										InputStream myInputStream = new ByteArrayInputStream(imageInByte);
										uploadedUrl = storeFile("signature.png", myInputStream);
									}
								}
							}

							// An empty result, from an empty value, an unknown status or a missing
							// stream, removes the signature label from the row.
							if(uploadedUrl != null && !"".equals(uploadedUrl)) {	
								sigleValueMap.put(refFormComp.getLabelName(), uploadedUrl);
							}else {	
								sigleValueMap.remove(refFormComp.getLabelName());
							}
						}
						// File, array and image fields of this row are uploaded only when the row
						// has at least one attachment.
						if(subFormAttchMap != null && subFormAttchMap.size() >= 1) {
							//upload subform file fields & other components
							List<ZCFormField> subFormFieldList = subFormField.getRefForm().getFormFieldsList();
							for (ZCFormField subformField : subFormFieldList) {
								// Fields of component types 18, 138 and 137 hold one path; it is
								// replaced by the stored path only when it is a key in the row's
								// attachment map, otherwise the value is kept.
								if(subformField.getComponentType().toValue() == 18 || subformField.getComponentType().toValue() == 138 || subformField.getComponentType().toValue() == 137){
									String filePath = (String) sigleValueMap.get(subformField.getLabelName());
									if(filePath == null) {
										continue;
									}
									String uploadedUrl = storeFile(filePath,subFormAttchMap);
									if(uploadedUrl != null && !"".equals(uploadedUrl)) {	
										sigleValueMap.put(subformField.getLabelName(), uploadedUrl);
									}
								}else if(ZCFormFieldUtil.isArrayField(subformField)) {
									// Array fields come from the multi-valued map and each element
									// is uploaded on its own; for example [a.pdf, b.pdf] with only
									// a.pdf attached becomes [stored path of a.pdf, b.pdf].
									String[] valueArray = (String[])multiValueMap.get(subformField.getLabelName());
									if(valueArray != null) {
										for (int i = 0; i < valueArray.length; i++) {
											String newFilePath = valueArray[i];
											String uploadedFilePath = storeFile(newFilePath, subFormAttchMap);
											// storeFile returns "" for a path not in the map, and
											// the original element is then kept.
											valueArray[i] = uploadedFilePath.isEmpty() ? newFilePath : uploadedFilePath;
										}
										multiValueMap.put(subformField.getLabelName(), valueArray);
									}
								}
							}
							//upload subform image fields
							Iterator<Form_Component> refImageFormCompsItr = subFormField.getRefForm().getComponents(20);
							while (refImageFormCompsItr.hasNext()) {
								Form_Component refImageFormComp = refImageFormCompsItr.next();
								// Image sources are keyed by the label with a zcsource- prefix; a
								// component with no source is skipped.
								String filePath = (String) sigleValueMap.get("zcsource-" + refImageFormComp.getLabelName());
								if(filePath == null) {
									continue;
								}
								String imageUploadUrl = storeFile(filePath, subFormAttchMap);
								// When the source is not an attachment, only the plain label entry
								// is removed and the zcsource- entry keeps its value; on success
								// the zcsource- entry is replaced.
								if (imageUploadUrl == null || "".equals(imageUploadUrl)){
									sigleValueMap.remove(refImageFormComp.getLabelName());
								}
								else {
									sigleValueMap.put("zcsource-" + refImageFormComp.getLabelName(), imageUploadUrl);
								}
							}
							// The row's streams are closed only after all of the row's uploads,
							// including the image ones that read from the same map.
							formData.closeAttachmentInpStreams();
						}
					}
				}
			}
		}
		//upload main form signature components
		Iterator<Form_Component> signatureCompsItr = form.getComponents(36);
		// Main-form signatures follow the subform value rules but read and write the value table
		// directly.
		while (signatureCompsItr.hasNext()) {
			Form_Component formComp = signatureCompsItr.next();
			String labelName = formComp.getLabelName();
			String signatureValue = (String)htbl.get(labelName);
			if (signatureValue == null || "".equals(signatureValue)){}
			else{
				String uploadedUrl = "";
				if(formRecordContext.getMainContext().isDuplicate() || formRecordContext.getMainContext().isApi()) {
					if(attachmentMap == null || (attachmentMap != null && attachmentMap.size() < 1)) {
						continue;
					}else {
						InputStream signatureStram = (InputStream)attachmentMap.get(signatureValue);
						uploadedUrl = storeFile("signature.png", signatureStram);
					}
				}else{
					String[] splitArr = signatureValue.split(",");
					String status = splitArr[0];
					String imageStr = splitArr[1];

					if("nochange".equals(status)){
						uploadedUrl = imageStr;
					}else if("add".equals(status) || "update".equals(status)){	
						byte[] imageInByte = Base64.decodeBase64(imageStr);
						InputStream myInputStream = new ByteArrayInputStream(imageInByte);
						uploadedUrl = storeFile("signature.png", myInputStream);
					}
				}
				// Unlike the subform loop, an empty result leaves the submitted value in the
				// table.
				if(uploadedUrl != null && !"".equals(uploadedUrl)) {
					htbl.put(formComp.getLabelName(), uploadedUrl);
				}
			}
		}

		// For bulk edit, image sources of the selected fields are copied here, before and
		// independent of any attachments.
		if(formRecordContext.getMainContext().isBulkEdit()) {
			updateValueTableForBulkEditImageFields(form, htbl);
		}

		//upload remaining file components
		if(attachmentMap != null && attachmentMap.size() >= 1) {
			List<ZCFormField> formFieldList = form.getFormFieldsList();
			for (ZCFormField formField : formFieldList) {
				if(formField.getComponentType().toValue() == 18 || formField.getComponentType().toValue() == 138 || formField.getComponentType().toValue() == 137){
					String filePath = (String) htbl.get(formField.getLabelName());
					if(filePath == null) {
						continue;
					}
					String uploadedUrl = storeFile(filePath,attachmentMap);
					if(uploadedUrl != null && !"".equals(uploadedUrl)) {	
						htbl.put(formField.getLabelName(), uploadedUrl);
					}
				}else if(ZCFormFieldUtil.isArrayField(formField)) {
					String[] valueArray = (String[])htbl.get(formField.getLabelName());
					if(valueArray != null) {
						for (int i = 0; i < valueArray.length; i++) {
							String newFilePath = valueArray[i];
							String uploadedFilePath = storeFile(newFilePath, attachmentMap);
							valueArray[i] = uploadedFilePath.isEmpty() ? newFilePath : uploadedFilePath;
						}
						htbl.put(formField.getLabelName(), valueArray);
					}
				}
			}
			Iterator<Form_Component> imageCompsItr = form.getComponents(20);
			while (imageCompsItr.hasNext()) {
				Form_Component formComp = imageCompsItr.next();
				// Field metadata is fetched by component id for the size limit and image
				// properties used below.
				ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComp.getFormComponentId());
				String labelName = formComp.getLabelName();
				String imageType = (String) htbl.get("zcimagetype-"+labelName);
				// Only values with zcimagetype- "2" whose source is a key in the attachment map
				// are uploaded; any other value keeps its zcsource- entry.
				if(imageType != null && "2".equals(imageType))
				{
					String filepath = (String) htbl.get("zcsource-"+labelName);
					if(filepath != null && !StringUtils.isBlank(filepath) && attachmentMap.containsKey(filepath)){
						int maxFileSize = FileHandler.getMaxFileSize(zcFormField.getComponentType());
						BufferedInputStream  inputStream = null;
						try{
							// The attachment stream is wrapped with the component type's maximum
							// file size before anything reads it.
							inputStream = new BufferedInputStream(IOUtils.wrapSizeLimitedStream(attachmentMap.get(filepath),maxFileSize));
							String uploadedUrl;
							if(ZohoCreatorUtil.isCreator5App(form.getApplicationId())){
								boolean compressionEnabled = FieldEnums.ImageProperty.isFeatureEnabled(FieldEnums.ImageProperty.IMAGE_COMPRESSION, zcFormField.getFormImageFieldEntity().getImageProperties());
								// When compression is on and isImageCompressible accepts the image
								// with 2560, the compressed copy replaces the input: the original
								// stream is closed, the name gets a jpeg extension, and the copy
								// at modified_path is opened under the same size limit and then
								// deleted, along with the path up to its first underscore.
								if(compressionEnabled) {
									ImageWrapper imageWrapper = new ImageWrapper(inputStream);
									imageWrapper.setFileName(filepath);
									if(ImageHandler.isImageCompressible(imageWrapper, 2560)) {
										JSONObject responseDetails = ImageHandler.getCompressedImage(imageWrapper);
										if(responseDetails != null) {
										inputStream.close();
										filepath = ImageHandler.changeFileExtensionToJpeg(filepath);
										String thumbnailPath = responseDetails.getString("modified_path");
											inputStream  = new BufferedInputStream(IOUtils.wrapSizeLimitedStream(CreatorFileAPI.getInstance().ufGetFile(thumbnailPath),maxFileSize)); 
											CreatorFileAPI.getInstance()._ufDeleteFile(thumbnailPath);
											CreatorFileAPI.getInstance()._ufDeleteFile(thumbnailPath.split("_")[0]);
										}
									}
								}

								//Validate image
								ImageWrapper imageWrapper = new ImageWrapper(inputStream);
								imageWrapper.setFileName(filepath);
								// A CreatorCustomException raised during validation is turned into
								// a LiveUpdateException in the catch below.
								ImageValidator imageValidator = new ImageValidator(zcFormField, imageWrapper);
								imageValidator.validateFile();

								String timeStamp = FileHandler.generateHighPrecisionTimeStamp();
								// The name comes from getPrependedFileName, so the cleaning rules
								// of storeFile do not apply on this path.
								uploadedUrl = FileHandler.WriteStreamtoEncryptedZFS(imageWrapper.getInputStream(),imageWrapper.getPrependedFileName(timeStamp, false));
							}else {
								// Other apps use the stream overload of storeFile, which generates
								// no preview.
								uploadedUrl = storeFile(filepath, inputStream);
							}
							htbl.put("zcsource-"+labelName, uploadedUrl);
						}catch(CreatorCustomException e){
							// The message invalid_image_aspect maps to INVALID_ASPECT_ERROR and
							// any other message maps to MAX_RES_ERROR; the error detail map goes
							// along as JSON, with its errorMsg entry as the message.
							LiveUpdateException.ErrorCode errorCode = e.getMessage().equals("invalid_image_aspect") ? LiveUpdateException.ErrorCode.INVALID_ASPECT_ERROR :LiveUpdateException.ErrorCode.MAX_RES_ERROR;
							JSONObject errorObject = new JSONObject(e.getErrorDetailMap());
							throw new LiveUpdateException(errorCode,(String) e.getErrorDetailMap().get("errorMsg"),errorObject);
						}
						catch (IIOException e) {
							logger.log(Level.SEVERE,"Corrupted input file",e);
							throw new LiveUpdateException(LiveUpdateException.ErrorCode.CORRUPT_INPUT, "Corrupted Input file");
						}
						catch (Exception e) {
							logger.log(Level.SEVERE,"Exception while storing image",e);
							throw e;
						}
						finally{
							// Closes whichever stream is current, which after compression is the
							// one on the compressed copy; a close failure is logged, not rethrown.
							if(inputStream != null) {
								try{
									inputStream.close();
								}catch(Exception e){
									logger.log(Level.SEVERE,"Exception in while closing stream");
								}
							}
						}
					}
				}
			}
			// Main-form streams are closed once, after the file, array and image uploads have all
			// used them.
			formRecordContext.closeAttachmentInpStreams();
			return CONTINUE_PROCESSING;
		}
		
		return CONTINUE_PROCESSING;
	}
	
	/**
	 * Returns the stored path, or an empty string when the path is null or empty or the stream is
	 * null. For example, "dir/my file.png" becomes "my file.png", then characters matched by
	 * zfsExcludedParamList become underscores, then a timestamp and an underscore are prefixed and
	 * getTrimmedFileName trims the result.
	 */
	public String storeFile(String filePath,InputStream is) throws Exception{
		String uploadedUrl = "";
		if(filePath != null && !"".equals(filePath) && is != null) {
			if(filePath.contains("/")) {
				int indexofval=filePath.lastIndexOf("/");
				filePath=filePath.substring(indexofval+1);
			} 
			filePath=filePath.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
			filePath = FileHandler.generateHighPrecisionTimeStamp() + "_" + filePath;
			filePath = FileWrapper.getTrimmedFileName(filePath);
			uploadedUrl = FileHandler.WriteStreamtoEncryptedZFS(is,filePath);
		}
		return uploadedUrl;
	}
	
	/**
	 * Stores the stream found under the path key using the same name rules, then requests a
	 * preview of the stored path. A path that is not a key returns an empty string, which callers
	 * use to keep the original value; the map must be non-null.
	 */
	public String storeFile(String filePath,Map<String,InputStream> attachmentMap) throws Exception{
		String uploadedUrl = "";
		if(filePath != null && !"".equals(filePath) && attachmentMap.containsKey(filePath)) {
			InputStream stream = (InputStream) attachmentMap.get(filePath);
			if(filePath.contains("/")) {
				int indexofval=filePath.lastIndexOf("/");
				filePath=filePath.substring(indexofval+1);
			} 
			filePath=filePath.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
			filePath = FileHandler.generateHighPrecisionTimeStamp()+"_"+filePath;
			filePath = FileWrapper.getTrimmedFileName(filePath);
			logger.log(Level.INFO,"Before writing file to ZFS");
			uploadedUrl = FileHandler.WriteStreamtoEncryptedZFS(stream,filePath);
			FileViewerEvents.getInstance().generatePreview(uploadedUrl);
		}
		return uploadedUrl;
	}
	
	
	/**
	 * Deletes each path listed under tempFilePathsArr, adding a leading slash where missing, and
	 * then removes the key; with no key it does nothing. If a delete throws, the loop stops and
	 * the key stays in the table.
	 */
	public static void removeTempFilePathsFromValueTable(Hashtable valueTable) throws Exception {
		Object[] zfsPathsArr = (Object[]) valueTable.get("tempFilePathsArr");
		if(Objects.isNull(zfsPathsArr)) {
			return;
		}
		for (int i = 0; i < zfsPathsArr.length; i++) {
			String filePath = (String) zfsPathsArr[i];
			filePath = filePath.startsWith("/")?filePath:"/" + filePath;
			CreatorFileAPI.getInstance()._ufDeleteFile(filePath);
		}
		valueTable.remove("tempFilePathsArr");
	}
	
	/**
	 * SelLabel must hold a JSON array of labels, each resolving to a field. For each selected
	 * image field that isImageUploadNeeded accepts, the stored source is duplicated and zcsource-
	 * is pointed at the copy.
	 */
	private void updateValueTableForBulkEditImageFields(ZCForm form, Hashtable valueTable) throws Exception {
		JSONArray selectedFieldLabels = new JSONArray(valueTable.get("SelLabel").toString()); 
		for(Iterator<Object> selectedFieldsLabelItr = selectedFieldLabels.iterator(); selectedFieldsLabelItr.hasNext(); ) {
			String fieldLabel = selectedFieldsLabelItr.next().toString();
			ZCFormField field = form.getFormField(fieldLabel);
			if(isImageUploadNeeded(valueTable, field)) {
				String sourceFilePath = valueTable.get("zcsource-"+fieldLabel).toString();
				String destinationFilePath = FileHandler.duplicateZFSFile(sourceFilePath);
				valueTable.put("zcsource-"+fieldLabel, destinationFilePath);
			}
		}
	}
	
	/**
	 * True only for IMAGE fields whose zcsource- and zcimagetype- values are both non-empty, with
	 * a type of "2", the same type test the main image loop uses.
	 */
	private boolean isImageUploadNeeded(Hashtable valueTable, ZCFormField field) {
		if(field.getComponentType() == ZCDBFormField.ComponentType.IMAGE) {
			String imgValue = (String) valueTable.get("zcsource-"+field.getLabelName());
			String imgType = (String) valueTable.get("zcimagetype-"+field.getLabelName());
			
			return StringUtils.isNotEmpty(imgValue) && StringUtils.isNotEmpty(imgType) && imgType.equals("2");
		}
		return false;
	}
	
	
	@Override
	public boolean postprocess(Context p_context, Exception p_exception) {
		logger.log(Level.INFO,"executing postprocess in "+getClass().getName());
		return CONTINUE_PROCESSING;
	}
}
