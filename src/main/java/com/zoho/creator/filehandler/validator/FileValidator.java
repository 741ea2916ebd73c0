/*
 * Checks an uploaded file against a form field before it is accepted. getInstance picks the
 * validator by component type: file fields get this class, image fields get ImageValidator with
 * the upload rewrapped as an image, and audio and video fields get MediaValidator. validateFile
 * first runs the extended validator on the extension and detected MIME type, then enforces the
 * size limit, throwing CreatorCustomException with a localized message. Subclasses override
 * validateFile and getFileSizeErrorKey to add checks and change the message.
 */
package com.zoho.creator.filehandler.validator;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.usagelimit.FileUsageOperation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.filehandler.wrapper.FileWrapper;
import com.zoho.creator.zcfilehandler.wrapper.ImageWrapper;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.provider.ContextualInstanceProviderImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileValidator {
	private static final Logger LOGGER = Logger.getLogger(FileValidator.class.getName());
	protected ZCFormField field;
	protected FileWrapper fileWrapper;
	/**
	 * Supplied for each field label by the contextual provider, unless a subclass passes its own
	 * through the three-argument constructor.
	 */
	protected com.zoho.creator.filehandler.validator.extended.ExtendedFileValidator extendedFileValidator;

	public static FileValidator getInstance(ZCFormField field, FileWrapper fileWrapper) {
		switch (field.getComponentType()) {
			case FILE_UPLOAD:
			case MULTI_FILE_UPLOAD:
				return new FileValidator(field, fileWrapper);
			case MULTI_IMAGE:
			case IMAGE:
				return new ImageValidator(field, toImageWrapper(fileWrapper));
			case AUDIO:
			case VIDEO:
				return new MediaValidator(field, fileWrapper);
			default:
				// Any other component type is a caller error, not a validation failure.
				throw new IllegalArgumentException("Form field should be File type field");
		}
	}

	// An image field's upload read as an image wrapper, keeping its name, size and MIME type.
	private static ImageWrapper toImageWrapper(FileWrapper fileWrapper) {
		try {
			java.io.InputStream inputStream = fileWrapper.getInputStream();
			ImageWrapper imageWrapper = new ImageWrapper((inputStream instanceof java.io.BufferedInputStream) ? (java.io.BufferedInputStream) inputStream : new java.io.BufferedInputStream(inputStream));
			if (fileWrapper.getFileName() != null) {
				imageWrapper.setFileName(fileWrapper.getFileName());
			}
			imageWrapper.setFileSize(fileWrapper.getFileSize());
			imageWrapper.setMimeType(fileWrapper.getMimeType());
			return imageWrapper;
		} catch (Exception e) {
			throw new IllegalArgumentException("The uploaded file could not be read as an image", e);
		}
	}

	public FileValidator(ZCFormField field, FileWrapper fileWrapper) {
		this.field = field;
		this.fileWrapper = fileWrapper;
		this.extendedFileValidator = ContextualInstanceProviderImpl.getInstance().getFileUploadValidator(field.getLabelName());
	}

	public FileValidator(ZCFormField field, FileWrapper fileWrapper, com.zoho.creator.filehandler.validator.extended.ExtendedFileValidator extendedFileValidator) {
		this.field = field;
		this.fileWrapper = fileWrapper;
		this.extendedFileValidator = extendedFileValidator;
	}

	public void validateFile() throws Exception {
		LOGGER.log(Level.SEVERE, "[Content Type Validation Debug] App:{0} form:{1} fieldLabelName:{2} fieldType:{3} detectedContentType:{4} requestContentType:{5}",new Object[] {
				field.getForm().getApplicationMeta().getApplicationLinkName(),
				field.getForm().getFormLinkName(),
				field.getLabelName(),
				field.getComponentType(),
				fileWrapper.getDetectedMimeType(),
				fileWrapper.getMimeType()
		});
		// Runs before the size check; if it throws, the size is never checked.
		extendedFileValidator.validate(fileWrapper.getExtension(), fileWrapper.getDetectedMimeType());
		if (!isValidFileSize()) {
			HashMap hashMap = new HashMap();
			Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
			// The message key comes from getFileSizeErrorKey, so ImageValidator reports an
			// image-specific limit under the same invalid_file_size code.
			hashMap.put("errorMsg", AppCreatorUtil.getMessage(locale, getFileSizeErrorKey()));
			throw new CreatorCustomException("invalid_file_size", hashMap);
		}
	}

	public String getFileSizeErrorKey() {
		return "zc.formlive.fileuploadsizelimit";
	}

	/**
	 * Valid when the size is above zero and at most the limit for this component type; with a
	 * limit of 1000 bytes, 0 and 1001 fail while 1 and 1000 pass.
	 */
	public boolean isValidFileSize() throws IOException {
		long fileSize = fileWrapper.getFileSize();
		long maxFileSize = FileUsageOperation.getInstance().getMaxFileSize(field.getComponentType());
		return fileSize > 0 && fileSize <= maxFileSize;
	}
}
