/*
 * Runs as a commons-chain Filter that turns uploaded files, signatures and images in a
 * FormRecordContext into stored file references before the record is saved. execute first walks
 * each subform row submitted under "ZCGridActionForm", then the main form's signature components,
 * then copies bulk-edit images, then the main form's file, array and image fields. In each case a
 * value that names an attachment, or carries signature data, is stored and then replaced in the
 * value table or the row map by the returned path. Attachment streams are closed after each
 * subform row and, for the main form, in a finally block. execute returns false so the chain
 * continues.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.util.AppCreatorUtil;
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
import java.util.Date;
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
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FileUploadOperation implements Filter
{
	private static Logger logger=Logger.getLogger(FileUploadOperation.class.getName());
	
	@Override
	public boolean execute(Context paramContext) throws Exception 
	{
		logger.log(Level.INFO, "executing "+this.getClass().getName());
		FormRecordContext formRecordContext = (FormRecordContext) paramContext;
		Hashtable valueTable=formRecordContext.getValueTable();
		ZCForm form = formRecordContext.getMainContext().getForm();
		
		String sharedBy = formRecordContext.getMainContext().getSharedBy();
		Map<String, InputStream> attachmentMap = formRecordContext.getAttachementMap();
		
		// A null value means no subform rows were submitted, and the whole subform block is
		// skipped.
		RecordActionForm subInfo=(RecordActionForm) valueTable.get("ZCGridActionForm");
		
		//file,signature,image field values from Subform of records through API 
		//SubForm Image field support	
		if(subInfo !=null)
		{
			List<ZCFormField> subformFieldList=form.getSubformFields();
			
			for (ZCFormField subFormField :subformFieldList)
			{
				SubFormData sfd= subInfo.getSF(subFormField.getLabelName());
				
				if(sfd !=null)
				{
					HashMap row = sfd.getRecordsMap();
					Iterator<Map.Entry> iter = row.entrySet().iterator();
					while(iter.hasNext())
					{
						java.util.Map.Entry entry = iter.next();
						FormData formData = (FormData)entry.getValue();
						// Each subform row carries its own attachment map, separate from the main
						// context's map used further down.
						Map<String,InputStream> subFormAttchMap  = formData.getAttachmentMap();
						HashMap sigleValueMap  = formData.getSingleValuedMap();
						HashMap multiValueMap  = formData.getMultiValuedMap();
						
						//signature field values from SubForm of records through API
						Iterator<Form_Component> refSignatureCompsItr=subFormField.getRefForm().getComponents(36);
						while(refSignatureCompsItr.hasNext())
						{
							Form_Component refFormComp=refSignatureCompsItr.next();
							String labelName=refFormComp.getLabelName();
							String signatureValue=(String) sigleValueMap.get(labelName);
							String uploadedUrl="";
							if(signatureValue != null && !"".equals(signatureValue))
							{
								// For duplicate or API requests the signature value is a key into
								// the row's attachments. Otherwise it is a "status,data" string,
								// handled in the else branch.
								if(formRecordContext.getMainContext().isDuplicate() || formRecordContext.getMainContext().isApi())
								{
									// The continue skips the put or remove at the end of the loop,
									// so the row keeps its original signature value.
									if(subFormAttchMap == null || subFormAttchMap.size() < 1)
									{
										continue;
									}
									// A key that is not in the map yields a null stream, and
									// storeFile then returns "", which removes the label below.
									InputStream signatureStram=subFormAttchMap.get(signatureValue);
									
									uploadedUrl=storeFile("signature.png", signatureStram,sharedBy);
									
								}
								else
								{
									// For example "add,<base64>" decodes and stores the image,
									// while "nochange,<path>" keeps the given path. Any other
									// status leaves uploadedUrl empty.
									String[] splitArr=signatureValue.split(",");
									String status=splitArr[0];
									String imageStr=splitArr[1];
									if("nochange".equals(status))
									{
										uploadedUrl=imageStr;
									}
									else if("add".equals(status) || "update".equals(status))
									{
										byte[] imageInByte=Base64.decodeBase64(imageStr);
										InputStream myInputStream = new ByteArrayInputStream(imageInByte);
										
										uploadedUrl=storeFile("signature.png", myInputStream,sharedBy);
									}
								}
							}
							// In subform rows an empty result removes the signature label from the
							// row map. The main form loop instead leaves the value unchanged.
							if(uploadedUrl == null || "".equals(uploadedUrl))
							{
								sigleValueMap.remove(refFormComp.getLabelName());
							}
							else
							{
								sigleValueMap.put(refFormComp.getLabelName(), uploadedUrl);
							}
						}
						
						// A row with no attachments stops here, after its signatures are handled,
						// so its file and image fields keep their submitted values.
						if(subFormAttchMap ==null || subFormAttchMap.size()<1)
							continue;
						
						List<ZCFormField> subFormFieldList=subFormField.getRefForm().getFormFieldsList();
						
						for (ZCFormField subformField : subFormFieldList)
						{
							// Component types 18, 138 and 137 hold one attachment key in the
							// single-valued map. If the key is absent, storeFile returns "" and
							// the original value stays.
							if(subformField.getComponentType().toValue()==18 || subformField.getComponentType().toValue()==138 || subformField.getComponentType().toValue()==137)
							{
								String filePath=(String) sigleValueMap.get(subformField.getLabelName());
								
								if(filePath==null)
									continue;
								
								String uploadedUrl=storeFile(filePath,subFormAttchMap,sharedBy);
								if(uploadedUrl!=null && !"".equals(uploadedUrl))
									sigleValueMap.put(subformField.getLabelName(), uploadedUrl);
								
							}
							else if(ZCFormFieldUtil.isArrayField(subformField))
							{
								// The array is updated in place. For ["a.pdf","b.pdf"] with only
								// "a.pdf" attached, the result is [<stored a>, "b.pdf"].
								String[] valueArray=(String[]) multiValueMap.get(subformField.getLabelName());
								
								if(valueArray != null)
								{
									for (int i = 0; i < valueArray.length; i++) 
									{
										String newFilePath=valueArray[i];
										String uploadedFilePath=storeFile(newFilePath,subFormAttchMap,sharedBy);
										
										valueArray[i]=uploadedFilePath.isEmpty() ? newFilePath : uploadedFilePath;
									}
									multiValueMap.put(subformField.getLabelName(), valueArray);
								}
								
							}
						}
						
						//SubForm Image field support
						Iterator<Form_Component> refImageFormCompsItr=subFormField.getRefForm().getComponents(20);
						while(refImageFormCompsItr.hasNext())
						{
							Form_Component refImageFormComp=refImageFormCompsItr.next();
							// Subform image values are read and written under the "zcsource-"
							// prefix of the label, not the bare label.
							String filePath=(String) sigleValueMap.get("zcsource-"+refImageFormComp.getLabelName());
							if(filePath==null)
								continue;
							
							String imageUploadUrl=storeFile(filePath,subFormAttchMap,sharedBy);
							
							if(imageUploadUrl == null || "".equals(imageUploadUrl))
							{
								sigleValueMap.remove(refImageFormComp.getLabelName());
							}
							else
							{
								sigleValueMap.put("zcsource-"+refImageFormComp.getLabelName(), imageUploadUrl);
							}
						}
						
						// Closes this row's streams only after all of its signature, file and
						// image fields have been read.
						formData.closeAttachmentInpStreams();
					}
				}
			}
		}
		
		// Main-form signature pass. It uses the same two value formats as the subform loop above,
		// but writes into valueTable.
		Iterator<Form_Component> signatureCompsItr=form.getComponents(36);
		//signature field values from records
		while(signatureCompsItr.hasNext())
		{
			Form_Component formComp=signatureCompsItr.next();
			String labelName=formComp.getLabelName();
			String signatureValue=(String) valueTable.get(labelName);
			if(signatureValue != null && !"".equals(signatureValue))
			{
				String uploadedUrl="";
				if(formRecordContext.getMainContext().isDuplicate() || formRecordContext.getMainContext().isApi()) 
				{
					if(attachmentMap == null || attachmentMap.size() < 1)
					{
						continue;
					}
					InputStream signatureStram=attachmentMap.get(signatureValue);
					
					uploadedUrl=storeFile("signature.png", signatureStram,sharedBy);
					
				}
				else
				{
					String[] splitArr=signatureValue.split(",");
					String status=splitArr[0];
					String imageStr=splitArr[1];
					if("nochange".equals(status))
					{
						uploadedUrl=imageStr;
					}
					else if("add".equals(status) || "update".equals(status))
					{
						byte[] imageInByte=Base64.decodeBase64(imageStr);
						InputStream myInputStream = new ByteArrayInputStream(imageInByte);
						
						uploadedUrl=storeFile("signature.png", myInputStream,sharedBy);
					}
				}
				
				if(uploadedUrl !=null && !"".equals(uploadedUrl))
					valueTable.put(formComp.getLabelName(), uploadedUrl);
			}
		
		}
		
		// Bulk edit copies already stored images before the attachment pass. That pass only runs
		// when attachments were sent.
		if(formRecordContext.getMainContext().isBulkEdit())
		{
			updateValueTableForBulkEditImageFields(form, valueTable);
		}
		
		// File, array and image uploads for the main form all depend on the context's attachments.
		// Without any, the method returns with the signature results alone.
		if(attachmentMap !=null && attachmentMap.size()>=1)
		{	
			List<ZCFormField> formFieldList=form.getFormFieldsList();
			for (ZCFormField formField : formFieldList) 
			{
				if(formField.getComponentType().toValue()==18 || formField.getComponentType().toValue()==138 || formField.getComponentType().toValue()==137)
				{
					String filePath=(String) valueTable.get(formField.getLabelName());
					if(filePath==null)
						continue;
					
					String uploadedUrl=storeFile(filePath,attachmentMap,sharedBy);
					if(uploadedUrl!=null && !"".equals(uploadedUrl))
						valueTable.put(formField.getLabelName(), uploadedUrl);
					
				}
				else if(ZCFormFieldUtil.isArrayField(formField))
				{
					String[] valueArray=(String[]) valueTable.get(formField.getLabelName());
					
					if(valueArray != null)
					{
						for (int i = 0; i < valueArray.length; i++) 
						{
							String newFilePath=valueArray[i];
							String uploadedFilePath=storeFile(newFilePath,attachmentMap,sharedBy);
							
							
							
							valueArray[i]=uploadedFilePath.isEmpty() ? newFilePath : uploadedFilePath;
						}
						valueTable.put(formField.getLabelName(), valueArray);
					}
						
						
				}
				
			}
			
			// The finally block closes the context's attachment streams even when an image fails
			// validation or storage.
			try {
			Iterator<Form_Component> imageCompsItr=form.getComponents(20);
			//Normal Image Field
			while(imageCompsItr.hasNext())
			{
				Form_Component formComp=imageCompsItr.next();
				ZCFormField zcFormField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComp.getFormComponentId());
				String labelName=formComp.getLabelName();
				String imageType=(String)valueTable.get("zcimagetype-"+labelName);
				// Only images whose "zcimagetype-" entry is "2" are taken from attachments. Other
				// image values are left as submitted.
				if(imageType==null || !"2".equals(imageType))
					continue;
				
				String filepath=(String)valueTable.get("zcsource-"+labelName);
				if(filepath==null || StringUtils.isBlank(filepath))
					continue;
				
				// A source path with no matching attachment is skipped, and its value table entry
				// stays unchanged.
				if(!attachmentMap.containsKey(filepath))
				{
					continue;
				}
				
				// The stream is capped at the size limit for the field's component type, so
				// reading past that limit fails inside the try.
				int maxFileSize = FileHandler.getMaxFileSize(zcFormField.getComponentType());
				BufferedInputStream inputStream = null;
				try
				{
					inputStream = new BufferedInputStream(IOUtils.wrapSizeLimitedStream(attachmentMap.get(filepath), maxFileSize));
					String uploadedUrl;
					// Creator 5 apps get optional compression, validation and a
					// timestamp-prepended name. Other apps use the plain storeFile path.
					if(ZohoCreatorUtil.isCreator5App(form.getApplicationId())){
						boolean compressionEnabled = FieldEnums.ImageProperty.isFeatureEnabled(FieldEnums.ImageProperty.IMAGE_COMPRESSION, zcFormField.getFormImageFieldEntity().getImageProperties());
						if(compressionEnabled){
							ImageWrapper imageWrapper = new ImageWrapper(inputStream);
							imageWrapper.setFileName(filepath);
							// When compression succeeds, the original stream is closed and
							// replaced by a stream over the compressed file, and the name is
							// switched to a JPEG extension. The compressed file and the path part
							// before its first "_" are then deleted.
							if (ImageHandler.isImageCompressible(imageWrapper, 2560)){
								JSONObject responseDetails	= ImageHandler.getCompressedImage(imageWrapper);
								if(responseDetails != null){
									inputStream.close();
									filepath = ImageHandler.changeFileExtensionToJpeg(filepath);
									String thumbnailPath = responseDetails.getString("modified_path");
									inputStream = new BufferedInputStream(IOUtils.wrapSizeLimitedStream(CreatorFileAPI.getInstance().getFile(thumbnailPath), maxFileSize));
									CreatorFileAPI.getInstance().deleteFile(thumbnailPath);
									CreatorFileAPI.getInstance().deleteFile(thumbnailPath.split("_")[0]);
								}
							}
						}
						ImageWrapper imageWrapper = new ImageWrapper(inputStream);
						imageWrapper.setFileName(filepath);
						// validateFile raises CreatorCustomException for rule violations. That is
						// mapped to a LiveUpdateException in the first catch.
						ImageValidator imageValidator = new ImageValidator(zcFormField, imageWrapper);
						imageValidator.validateFile();
						imageWrapper.getFormat();
						String timeStamp=""+new Date().getTime();
						String compressedZFSFileName = "";
						uploadedUrl = AppCreatorUtil.WriteStreamtoEncryptedZFS(sharedBy, imageWrapper.getInputStream(),imageWrapper.getPrependedFileName(timeStamp, false));
					}else{
						uploadedUrl=storeFile(filepath,inputStream,sharedBy);
					}
					// Only the "zcsource-" entry is replaced. The "zcimagetype-" entry keeps its
					// value.
					valueTable.put("zcsource-"+labelName, uploadedUrl);
					
				}catch (CreatorCustomException e)
				{
					// The message "invalid_image_aspect" maps to INVALID_ASPECT_ERROR. Any other
					// custom exception maps to MAX_RES_ERROR, with the error detail map passed on
					// as JSON.
					LiveUpdateException.ErrorCode errorCode = e.getMessage().equals("invalid_image_aspect") ? LiveUpdateException.ErrorCode.INVALID_ASPECT_ERROR : LiveUpdateException.ErrorCode.MAX_RES_ERROR;
					JSONObject errorObject = new JSONObject(e.getErrorDetailMap());
					throw new LiveUpdateException(errorCode, (String) e.getErrorDetailMap().get("errorMsg"), errorObject);
				}
				catch (IIOException e)
				{
					logger.log(Level.SEVERE,"Corrupted input file",e);
					throw new LiveUpdateException(LiveUpdateException.ErrorCode.CORRUPT_INPUT, "Corrupted Input file");
				}
				catch (Exception e) 
				{
					logger.log(Level.SEVERE,"Exception while storing image",e);
					throw e;
				}
				finally 
				{
					// Closes whichever stream is current, which is the compressed one if it
					// replaced the original.
					if(inputStream!=null)
					{
						try 
						{
							inputStream.close();
						} catch (Exception e)
						{
							logger.log(Level.SEVERE, "Exception in while closing stream" );
						}
					}
				}
			}
			} finally {
			formRecordContext.closeAttachmentInpStreams();
			}
		}
		
		return false;
	}
	/**
	 * Returns "" when the path is empty or the stream is null. Otherwise only the last path
	 * segment is kept, for example "a/b/c.png" becomes "c.png". Excluded characters are then
	 * replaced by "_", a high-precision timestamp is prepended, and the name is trimmed before the
	 * encrypted write.
	 */
	public String storeFile(String filePath,InputStream inputStream,String sharedBy) throws Exception
	{
		String uploadedUrl="";
		if(filePath!=null && !"".equals(filePath) && inputStream!=null)
		{
			if(filePath.contains("/"))
			{
				int indexofval = filePath.lastIndexOf("/");
				filePath = filePath.substring(indexofval+1);
			}
			filePath=filePath.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
			filePath=FileHandler.generateHighPrecisionTimeStamp()+"_"+filePath;
			filePath=FileWrapper.getTrimmedFileName(filePath);
			uploadedUrl = AppCreatorUtil.WriteStreamtoEncryptedZFS(sharedBy,inputStream, filePath);
		}
		return uploadedUrl;
	}
	
	/**
	 * The stream is looked up with the full original path before the directory part is stripped.
	 * attachmentMap must not be null. Unlike the stream variant, a successful write also triggers
	 * preview generation for the stored path.
	 */
	public String storeFile(String filePath,Map<String,InputStream> attachmentMap,String sharedBy) throws Exception
	{
		String uploadedUrl="";
		if(filePath!=null && !"".equals(filePath) && attachmentMap.containsKey(filePath))
		{
			
			InputStream fileStream = attachmentMap.get(filePath);
			if(filePath.contains("/"))
			{
				int indexofval = filePath.lastIndexOf("/");
				filePath = filePath.substring(indexofval+1);
			}
			
			filePath=filePath.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
			filePath=FileHandler.generateHighPrecisionTimeStamp()+"_"+filePath;
			filePath=FileWrapper.getTrimmedFileName(filePath);

			logger.log(Level.INFO,"Before writing file to ZFS");
			uploadedUrl = AppCreatorUtil.WriteStreamtoEncryptedZFS(sharedBy,fileStream, filePath);
			FileViewerEvents.getInstance().generatePreview(uploadedUrl);
		}
		return uploadedUrl;
	}
	
	/**
	 * Deletes every path listed under "tempFilePathsArr", adding a leading "/" where missing, then
	 * removes the key. A second call therefore returns at the null check.
	 */
	public static void removeTempFilePathsFromValueTable(Hashtable valueTable) throws Exception
	{
		Object[] zfsPathsArr = (Object[]) valueTable.get("tempFilePathsArr");
		
		if(Objects.isNull(zfsPathsArr))
		{
			return;
		}
		
		for (int i=0; i<zfsPathsArr.length; i++)
		{
			String filePath = (String) zfsPathsArr[i];
			filePath = filePath.startsWith("/") ? filePath : "/"+filePath;
			CreatorFileAPI.getInstance().deleteFile(filePath);
		}
		
		valueTable.remove("tempFilePathsArr");
	}

	/**
	 * "SelLabel" must hold a JSON array of selected field labels. A missing key throws on
	 * toString. Each qualifying image gets its stored file duplicated, and "zcsource-" is pointed
	 * at the copy.
	 */
	private void updateValueTableForBulkEditImageFields(ZCForm form, Hashtable valueTable) throws Exception 
	{
		JSONArray selectedFieldLabels = new JSONArray(valueTable.get("SelLabel").toString());
	
		Iterator<Object> selectedFieldsLabelItr = selectedFieldLabels.iterator();
		while(selectedFieldsLabelItr.hasNext())
		{
			String fieldLabel = selectedFieldsLabelItr.next().toString();
			ZCFormField  field =  form.getFormField(fieldLabel);
			if(isImageUploadNeeded(valueTable, field))
			{
				String sourceFilePath = valueTable.get("zcsource-"+fieldLabel).toString();
				String destinationFilePath = FileHandler.duplicateZFSFile(sourceFilePath);
				valueTable.put("zcsource-"+fieldLabel, destinationFilePath);
			}
		}
	}
	/**
	 * True only for IMAGE fields whose "zcsource-" value is non-empty and whose "zcimagetype-" is
	 * "2". field must not be null.
	 */
	private boolean isImageUploadNeeded(Hashtable valueTable, ZCFormField field)
	{
		if(field.getComponentType() == ZCDBFormField.ComponentType.IMAGE)
		{
			String imgValue = (String) valueTable.get("zcsource-" + field.getLabelName());
			String imgType = (String) valueTable.get("zcimagetype-" + field.getLabelName());
			return StringUtils.isNotEmpty(imgValue) && StringUtils.isNotEmpty(imgType) && imgType.equals("2");
		}
		return false;
	}

	/**
	 * Returning false tells commons-chain that any exception from execute was not handled here.
	 */
	@Override
	public boolean postprocess(Context paramContext, Exception paramException) 
	{
		logger.log(Level.INFO, "executing postprocess in "+this.getClass().getName());
		return false;
	}

}
