/*
 * Moves uploaded files and signature images from a form submission into encrypted storage, and
 * replaces the submitted values with the stored paths. It runs as a commons-chain filter step.
 * execute reads the value table, form and attachment streams from the shared FormRecordContext,
 * and works in four passes: subform rows first, then main-form components of type 36, then file
 * fields of types 18, 137 and 138, then image components of type 20. Both storeFile overloads
 * build a timestamped file name and write the stream through AppCreatorUtil. storeLowQualImg
 * additionally resizes images for forms where isCreator5App holds. execute returns false on every
 * path that does not throw, so the chain goes on to the next command.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.fileviewer.FileViewerEvents;
import com.zoho.creator.live.dispatchaction.ImageCompression;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;

public class FileUploadOperation implements Filter {

	private static Logger logger = Logger.getLogger(FileUploadOperation.class.getName());
	/**
	 * Results are written back in place into the context's value table, or into each subform row's
	 * single-valued map, so later chain commands see stored paths instead of raw uploads.
	 */
	@Override
	public boolean execute(Context paramContext) throws Exception {
		logger.log(Level.INFO, "executing "+this.getClass().getName());
		FormRecordContext formRecordContext = (FormRecordContext) paramContext;
		Hashtable htbl = formRecordContext.getValueTable();
		ZCForm form = formRecordContext.getMainContext().getForm();
		String sharedBy = formRecordContext.getMainContext().getSharedBy();
		Map<String,InputStream> attachmentMap = 
				formRecordContext.getAttachementMap();
		// Subform data sits in the value table under "ZCGridActionForm". When that entry is
		// absent, the whole subform pass is skipped.
		RecordActionForm subInfo = (RecordActionForm) htbl.get("ZCGridActionForm");
		if(subInfo != null){
			List<ZCFormField> subformFieldList = form.getSubformFields();
			for(ZCFormField subFormField: subformFieldList){
				SubFormData sfd = subInfo.getSF(subFormField.getLabelName());
				if(sfd !=null )
				{
					// Each value in the records map is one subform row as a FormData, carrying its
					// own value map and its own attachment streams.
					HashMap row = sfd.getRecordsMap();
					Iterator<java.util.Map.Entry> iter = row.entrySet().iterator();
					while(iter.hasNext()){
						java.util.Map.Entry entry =  (java.util.Map.Entry)iter.next();
						FormData formData = (FormData) entry.getValue();
						Map<String,InputStream> subFormAttchMap= formData.getAttachmentMap();
						HashMap sigleValueMap = formData.getSingleValuedMap();
						Iterator<Form_Component> refSignatureCompsItr = subFormField.getRefForm().getComponents(36);
						while(refSignatureCompsItr.hasNext()){
							Form_Component refFormComp = refSignatureCompsItr.next();
							String labelName = refFormComp.getLabelName();
							String signatureValue = (String) sigleValueMap.get(labelName);
							String uploadedUrl = "";
							if(signatureValue == null || "".equals(signatureValue)){
								
							}else{
								// For duplicate or API requests, the value is a key into the row's
								// attachment map. Otherwise it is a "status,data" string. For
								// example, "nochange,<path>" keeps the path as is, while
								// "add,<base64>" or "update,<base64>" decodes the bytes and stores
								// them as signature.png. Any other status leaves uploadedUrl as
								// "".
								if(formRecordContext.getMainContext().isDuplicate() || formRecordContext.getMainContext().isApi()){
									if(subFormAttchMap == null || subFormAttchMap.size() < 1){
										// With no row attachments, the loop moves to the next
										// component and leaves this value untouched.
										continue;
									}
									InputStream signatureStram = (InputStream) subFormAttchMap.get(signatureValue);
									// If the key is not in the map, the stream is null and
									// storeFile returns "", so the entry is removed below.
									uploadedUrl = storeFile("signature.png", signatureStram, sharedBy);
								}else{
									String [] splitArr = signatureValue.split(",");
									String status = splitArr[0];
									String imageStr = splitArr[1];
									if("nochange".equals(status)){
										uploadedUrl = imageStr;
									}else if("add".equals(status)||
											"update".equals(status)){
										byte[] imageInByte = Base64.decodeBase64(imageStr);
										InputStream myInputStream = new ByteArrayInputStream(imageInByte);
										uploadedUrl = storeFile("signature.png", myInputStream, sharedBy);
									}
								}
							}
							// An empty result drops the key, so the raw status/data string is not
							// kept in the row.
							if(uploadedUrl != null && !"".equals(uploadedUrl)){
								sigleValueMap.put(refFormComp.getLabelName(), uploadedUrl);
							}else{
								sigleValueMap.remove(refFormComp.getLabelName());
							}
						}
						
						
					if(subFormAttchMap != null && subFormAttchMap.size() >= 1){
						List<ZCFormField> subFormFieldList = subFormField.getRefForm().getFormFieldsList();
						for(ZCFormField subformField : subFormFieldList){
							// Only these three component types hold attachment-map keys as their
							// values.
							if(!(subformField.getComponentType().toValue() == 18
									|| subformField.getComponentType().toValue() == 138
									|| subformField.getComponentType().toValue() == 137)){
								continue;
							}
							String filePath = (String) sigleValueMap.get(subformField.getLabelName());
							if(filePath == null){
								continue;
							}
							// The map overload returns "" for a key that is not in the map, which
							// is not null, so in that case the field is overwritten with "".
							String uploadedUrl = storeFile(filePath, subFormAttchMap, sharedBy);
							if(uploadedUrl != null){
								sigleValueMap.put(subformField.getLabelName(), uploadedUrl);
							}
						}
						Iterator<Form_Component> refImageFormCompsItr = subFormField.getRefForm().getComponents(20);
						while(refImageFormCompsItr.hasNext()){
							Form_Component refImageFormComp = refImageFormCompsItr.next();
							String filePath = (String) sigleValueMap.get("zcsource-"+refImageFormComp.getLabelName());
							if(filePath == null){
								continue;
							}
							String imageUploadUrl = storeFile(filePath, subFormAttchMap, sharedBy);
							// An empty result removes the entry under the plain label, while a
							// stored path replaces the "zcsource-" entry.
							if(imageUploadUrl == null || "".equals(imageUploadUrl)){
								sigleValueMap.remove(refImageFormComp.getLabelName());
							}else{
								sigleValueMap.put("zcsource-"+refImageFormComp.getLabelName(), imageUploadUrl);
							}
						}
						// Closes this row's streams once all of its files have been written.
						formData.closeAttachmentInpStreams();
						
					}
					}
				}
			}
		}
		
		
		// Same status logic as the subform pass, but here an empty result leaves the original
		// value in place rather than removing it.
		Iterator<Form_Component> signatureCompsItr = form.getComponents(36);
		while(signatureCompsItr.hasNext()){
			Form_Component formComp = signatureCompsItr.next();
			String labelName = formComp.getLabelName();
			String signatureValue = (String) htbl.get(labelName);
			if(signatureValue != null && !"".equals(signatureValue)){
				String uploadedUrl = "";
				if(formRecordContext.getMainContext().isDuplicate() ||
						formRecordContext.getMainContext().isApi()){
					if(attachmentMap == null || attachmentMap.size() < 1){
						continue;
					}
					InputStream signatureStram = (InputStream) attachmentMap.get(signatureValue);
					uploadedUrl = storeFile("signature.png", signatureStram, sharedBy);
				}else{
					String [] splitArr = signatureValue.split(",");
					String status = splitArr[0];
					String imageStr = splitArr[1];
					if("nochange".equals(status)){
						uploadedUrl = imageStr;
					}else if("add".equals(status)||
							"update".equals(status)){
						byte[] imageInByte = Base64.decodeBase64(imageStr);
						InputStream myInputStream = new ByteArrayInputStream(imageInByte);
						uploadedUrl = storeFile("signature.png", myInputStream, sharedBy);
					}
				}
				if(uploadedUrl != null && !"".equals(uploadedUrl)){
					htbl.put(formComp.getLabelName(), uploadedUrl);
				}
			}
		}
		
		
		// File fields and images below read only from the main attachment map, so without it there
		// is nothing left to store.
		if(attachmentMap == null || attachmentMap.size() < 1){
			return false;
		}
		List<ZCFormField> formFieldList = form.getFormFieldsList();
		for(ZCFormField formField : formFieldList){
			if(!(formField.getComponentType().toValue() == 18
					|| formField.getComponentType().toValue() == 138
					|| formField.getComponentType().toValue() == 137)){
				continue;
			}
			String filePath = (String) htbl.get(formField.getLabelName());
			if(filePath == null){
				continue;
			}
			String uploadedUrl = storeFile(filePath, attachmentMap, sharedBy);
			if(uploadedUrl != null){
				htbl.put(formField.getLabelName(), uploadedUrl);
			}
		}
		
		// The finally block closes the context's attachment streams even when the dimension check
		// or storage throws.
		try {
		Iterator<Form_Component> imageCompsItr = form.getComponents(20);
		while(imageCompsItr.hasNext()){
			Form_Component formComp = imageCompsItr.next();
			String labelName =   formComp.getLabelName();
			String imageType = (String) htbl.get("zcimagetype-"+labelName);
			// Only image type "2" is uploaded here. Other types keep their submitted values.
			if(imageType != null && "2".equals(imageType)){
				String filepath =  (String) htbl.get("zcsource-"+labelName);
				if(filepath == null){
					continue;
				}
				// The extension is the text after the last dot, so "photo.png" gives "png". A path
				// with no dot yields the whole string. Whether the extension is in the list
				// decides between decoding the image and storing it as a plain file.
				String extension =  filepath.substring(filepath.lastIndexOf(".") + 1);
				if(DataModelConstants.imageFileExtensionsList.contains(extension)){
					BufferedImage br = null;
					if (filepath != null && !StringUtils.isBlank(filepath) && attachmentMap.containsKey(filepath)) 
					{
						BufferedInputStream bufferedInputStream = null;
						try {
							bufferedInputStream = new BufferedInputStream(attachmentMap.get(filepath));
							// A large mark limit lets the same buffered bytes be rewound twice:
							// after the dimension check and after ImageIO.read. This way the full
							// image still reaches storeFile.
							bufferedInputStream.mark(Integer.MAX_VALUE - 9);
							if (!FileUtil.isValidDimension(bufferedInputStream)) {
								throw new LiveUpdateException(LiveUpdateException.ErrorCode.MAX_RES_ERROR, "Unable to upload image. Please reduce the image dimensions.");
							}
							bufferedInputStream.reset();
							try{
								br = ImageIO.read(bufferedInputStream);
								bufferedInputStream.reset();
								// The stream overload does not call generatePreview, unlike the
								// map overload used for non-image files.
								String uploadedUrl = storeFile(filepath, bufferedInputStream, sharedBy);
								if(uploadedUrl != null){
									// sharedBy must parse as a long here, or Long.parseLong throws
									// NumberFormatException. The stored path is then replaced by
									// the JSON built in storeLowQualImg.
									if(ZohoCreatorUtil.isCreator5App(form.getApplicationId())){
										uploadedUrl = storeLowQualImg(uploadedUrl, br, CreatorIAMUtil.getScreenName(Long.parseLong(sharedBy)));
									}
									htbl.put("zcsource-"+labelName, uploadedUrl);
								}
							}catch(Exception e){
								logger.log(Level.SEVERE, "Exception while storing image", e);
								throw e;
							}
						} finally {
							if (bufferedInputStream != null) {
								bufferedInputStream.close();
							}
						}	
					}
				}else{
					// Files whose extension is not in the image list are stored through the map
					// overload, which also triggers a preview.
					String uploadedUrl = storeFile(filepath, attachmentMap, sharedBy);
					if(uploadedUrl != null){
						htbl.put("zcsource-"+labelName, uploadedUrl);
					}
				}
			}
		}
		} finally {
			formRecordContext.closeAttachmentInpStreams();
		}
		return false;
	}
	
	/**
	 * Keeps only the part after the last "/", replaces characters matched by zfsExcludedParamList
	 * with "_", and prefixes the current millisecond time. For example, "a/b/photo.png" becomes
	 * "<millis>_photo.png". Returns "" when the path is null or empty or the stream is null.
	 */
	public String storeFile(String filePath, InputStream inputStream, final String sharedBy) throws Exception{
		String uploadedUrl = "";
		if(filePath != null && !"".equals(filePath) && inputStream != null){
			if(filePath.contains("/")){
				int indexofval = filePath.lastIndexOf("/");
				filePath = filePath.substring(indexofval + 1);
			}
			filePath = filePath.replaceAll(DataModelConstants.zfsExcludedParamList,"_");
			filePath = new Date().getTime()+"_"+filePath;
			uploadedUrl = AppCreatorUtil.WriteStreamtoEncryptedZFS(sharedBy, inputStream, filePath);
		}
		return uploadedUrl;
	}
	
	/**
	 * attachmentMap must not be null, because containsKey is called on it. The stream is looked up
	 * under the unmodified key before the name is shortened. Returns "" when the key is absent.
	 */
	public String storeFile(String filePath, Map<String,InputStream> attachmentMap, final String sharedBy) throws Exception{
		String uploadedUrl = "";
		if(filePath != null && !"".equals(filePath) && attachmentMap.containsKey(filePath)){
			InputStream attachmentStream = (InputStream)attachmentMap.get(filePath);
			if(filePath.contains("/")){
				int indexofval = filePath.lastIndexOf("/");
				filePath = filePath.substring(indexofval + 1);
			}
			filePath = filePath.replaceAll(DataModelConstants.zfsExcludedParamList,"_");
			filePath = new Date().getTime()+"_"+filePath;
			logger.log(Level.INFO, "Before writing file to ZFS");
			uploadedUrl = AppCreatorUtil.WriteStreamtoEncryptedZFS(sharedBy, attachmentStream, filePath);
			FileViewerEvents.getInstance().generatePreview(uploadedUrl);
		}
		return uploadedUrl;
	}
	
	/**
	 * Text before the first "_" of the stored path is used as a timestamp T. For "T_photo.png",
	 * the image is resized to 220 and 710 under the names "T_220" and "T_710", and the value
	 * becomes "T_710-----------T_710-----------T_photo.png" passed to JSONConstrution. A non-image
	 * extension repeats the path three times instead. On any exception, the error is logged and
	 * the input path is returned unchanged.
	 */
	public String storeLowQualImg(String uploadedPath, BufferedImage bufferedImage, final String sharedBy) throws Exception {
		try {
			String compressedZFSFileName = "";
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
			String extension = uploadedPath.substring(uploadedPath.lastIndexOf(".") + 1);
			if (DataModelConstants.imageFileExtensionsList.contains(extension)) {
				String timeStamp = uploadedPath.substring(0, uploadedPath.indexOf("_"));
				String thumbImg = timeStamp + "_" + "220";
				String prevImg = timeStamp + "_" + "710";
				List<Integer> sizeList = Arrays.asList(220 , 710);
				AppCreatorUtil.resizeimage(bufferedImage, extension, sharedBy, thumbImg, prevImg, zcBean, sizeList);
				compressedZFSFileName = prevImg + "-----------" + prevImg + "-----------" + uploadedPath;
			} else {
				compressedZFSFileName = uploadedPath + "-----------" + uploadedPath + "-----------" + uploadedPath;
			}
			uploadedPath = ImageCompression.JSONConstrution(compressedZFSFileName, 1, 1);
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Exception while storing low qual image {0}", new Object[]{e});
		}
		return uploadedPath;
	}

	/**
	 * No cleanup is done after the chain. Returning false leaves any exception to propagate as it
	 * is.
	 */
	@Override
	public boolean postprocess(Context paramContext, Exception e) {
		logger.log(Level.INFO, "executing postprocess in "+this.getClass().getName());
		return false;
	}

}
