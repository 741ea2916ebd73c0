/*
 * Checks an uploaded file's size against the maximum that FileUsageOperation gives for the field's
 * component type. getInstance chooses the validator class from that type: file upload, image, or
 * audio and video. validateFile turns a failed size check into a CreatorCustomException that
 * carries a localized message chosen for image or file fields.
 */
package com.zoho.creator.zcfilehandler.validator;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.usagelimit.FileUsageOperation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcfilehandler.wrapper.FileWrapper;
import com.zoho.creator.zcfilehandler.wrapper.ImageWrapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

public class FileValidator {

	protected ZCFormField field; 
	protected FileWrapper fileWrapper; 
	
	
	/**
	 * Image fields cast the wrapper to ImageWrapper, so the wrapper passed for an image field must
	 * be one. Any other component type throws IllegalArgumentException.
	 */
	public static FileValidator getInstance(ZCFormField field, FileWrapper fileWrapper) {
		switch (field.getComponentType()) {
		case FILE_UPLOAD:
			return new FileValidator(field, fileWrapper); 
		case IMAGE:
			return new ImageValidator(field, (ImageWrapper) fileWrapper); 
		case AUDIO:
		case VIDEO:
			return new MediaValidator(field, fileWrapper); 
		default:
			throw new IllegalArgumentException("Form field should be File type field");
		}
	}
	
	public FileValidator(ZCFormField field, FileWrapper fileWrapper) {
		this.field = field; 
		this.fileWrapper = fileWrapper; 
	}

	public void validateFile() throws Exception {
		
		if(!isValidFileSize()){
			HashMap hashMap = new HashMap();
			// The message language follows the locale of the current request.
			Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
			
			String errorMsg;
			if (field.getComponentType() == ZCDBFormField.ComponentType.IMAGE) {
				errorMsg = AppCreatorUtil.getMessage(locale,"zc.formlive.imagesizelimit");
			}
			else {
				errorMsg = AppCreatorUtil.getMessage(locale,"zc.formlive.fileuploadsizelimit");
			}
			hashMap.put("errorMsg", errorMsg);
			throw new CreatorCustomException("invalid_file_size", hashMap);
		}
	}

	public boolean isValidFileSize() throws IOException {
		
		long fileSize = fileWrapper.getFileSize();
		long maxFileSize = FileUsageOperation.getInstance().getMaxFileSize(field.getComponentType());
		// A size of 0, or -1 after a read error, is rejected. A size equal to the maximum is
		// accepted.
		return fileSize > 0 && fileSize <= maxFileSize;
	}
}
