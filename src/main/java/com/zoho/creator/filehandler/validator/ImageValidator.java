/*
 * Validates uploads to image fields, keeping the ImageWrapper for image-specific checks and
 * handing the base class a FileWrapper copy of it. validateFile runs in three stages. First, an
 * optional content sniff with Tika must report an image type. Next come the base extension and
 * size checks with the image-size message. Last are pixel-count and aspect-ratio limits taken from
 * the field's configured dimension. Each failure throws CreatorCustomException with a localized
 * errorMsg.
 */
package com.zoho.creator.filehandler.validator;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Image_Field;
import com.zoho.creator.filehandler.wrapper.FileWrapper;
import com.zoho.creator.zcfilehandler.wrapper.ImageWrapper;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.provider.ContextualInstanceProviderImpl;

import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.tika.Tika;

public class ImageValidator extends FileValidator {
	private static Logger logger = Logger.getLogger(ImageValidator.class.getName());
	private final ImageWrapper imageWrapper;

	public ImageValidator(ZCFormField field, ImageWrapper imageWrapper) {
		super(field, toFileWrapper(imageWrapper),
				ContextualInstanceProviderImpl.getInstance().getImageUploadValidator(field.getLabelName()));
		this.imageWrapper = imageWrapper;
	}

	// The image wrapper's stream, name, size and MIME type as the file wrapper the base checks read
	private static FileWrapper toFileWrapper(ImageWrapper imageWrapper) {
		FileWrapper fileWrapper = new FileWrapper((java.io.BufferedInputStream) null);
		fileWrapper.setInputStream(imageWrapper.getInputStream());
		if (imageWrapper.getFileName() != null) {
			fileWrapper.setFileName(imageWrapper.getFileName());
		}
		fileWrapper.setFileSize(imageWrapper.getFileSize());
		fileWrapper.setMimeType(imageWrapper.getMimeType());
		return fileWrapper;
	}

	@Override
	public void validateFile() throws Exception {
		// The content sniff runs only when feature 622 is enabled or the component type's int
		// value is 44; it runs first, so a non-image fails before the base checks.
		if (FeatureUtil.isFeatureEnabled(622) || field.getComponentType().getIntValue() == 44) {
			validateImageUsingMIMEType(imageWrapper);
		}
		super.validateFile();
		// Runs after the base checks, using the dimensions the wrapper reports.
		validateImageFile(imageWrapper);
	}

	@Override
	public String getFileSizeErrorKey() {
		return "zc.formlive.imagesizelimit";
	}

	/**
	 * Returns false only when the image is wider than the ratio allows, after rounding both ratios
	 * to two decimals. Ratio 16:9 is 1.78: 1920x1080 also rounds to 1.78 and passes, while
	 * 2000x1000 is 2.0 and fails. A ratio without a colon accepts any shape.
	 */
	private boolean isValidImageAspect(int width, int height, String ratio) {
		if (ratio.contains(":")) {
			String[] ratioArray = ratio.split(":");
			int imgWidthDimension = Integer.parseInt(ratioArray[0]);
			int imgHeightDimension = Integer.parseInt(ratioArray[1]);
			
			double imageAspect = (double) imgWidthDimension / imgHeightDimension;
			double currentImgAspect = (double) width / height;
			
			currentImgAspect = Math.round(currentImgAspect * 100);
			currentImgAspect = currentImgAspect / 100;
			
			imageAspect = Math.round(imageAspect * 100);
			imageAspect = imageAspect / 100;
			
			if (imageAspect < currentImgAspect) {
				return false;
			}
		}
		
		return true;
	}

	private void validateImageFile(ImageWrapper imageWrapper) throws Exception {
		// Only images whose format was recognized are checked; otherwise the upload passes with a
		// log entry.
		if (imageWrapper != null && imageWrapper.getFormat() != null) {
			int width = imageWrapper.getWidth();
			int height = imageWrapper.getHeight();

			HashMap hashMap = new HashMap();
			Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
			// Caps the pixel count at 64,000,000, so 8000x8000 is allowed and 8001x8000 is
			// rejected.
			if ((width * height) > 64000000) {
				String errorMsg = AppCreatorUtil.getMessage(locale, "zc.forms.live.imagefield.dimensionserrormsg");
				hashMap.put("errorMsg", errorMsg);
				throw new CreatorCustomException("max_res_exceeded", hashMap);
			}

			Form_Image_Field imgfield = field.getFormImageFieldEntity();
			int dimension = imgfield.getDimension();
			// The field's stored dimension code maps to a ratio string that isValidImageAspect
			// splits on ':'.
			String ratio = DataModelConstants.dimensionMap.get(dimension);
			if (!isValidImageAspect(width, height, ratio)) {
				String errorMsg = AppCreatorUtil.getMessage(locale, "zc.uploadimagefile.aspecterror", new String[] { ratio });
				hashMap.put("errorMsg", errorMsg);
				hashMap.put("RATIO", ratio);
				throw new CreatorCustomException("invalid_image_aspect", hashMap);
			}
		} 
		else {
			logger.severe("Unsupported image found. file name: " + imageWrapper.getFileName());
		}
	}

	private void validateImageUsingMIMEType(ImageWrapper imageWrapper) throws Exception {
		String mimeType = getImageMimeType(imageWrapper);
		// Only the top-level type is compared, so any image subtype passes; an empty result from a
		// failed detection does not match and is rejected.
		if (!"IMAGE".toLowerCase().equals(mimeType)) {
			logger.log(Level.SEVERE, "Image uploaded for Image field has invalid MIME type: {0}", mimeType);
			throw new CreatorCustomException("invalid_media_type", getImageMIMETypeErrorMap());
		}
	}

	private String getImageMimeType(ImageWrapper imageWrapper) {
		String mimeType = "";
		try {
			Tika tika = new Tika();
			// Keeps the part before '/', for example image from image/png; the reset lets later
			// checks read the stream again.
			mimeType = tika.detect(imageWrapper.getInputStream()).split("/")[0];
			imageWrapper.getInputStream().reset();
		} 
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while detecting file mime type", e);
		}
		return mimeType;
	}

	private HashMap<String, String> getImageMIMETypeErrorMap() {
		Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
		String errorMsg = AppCreatorUtil.getMessage(locale, "zc.form.builder.multifileupload.invalid.filetype.onlyimage");
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("errorMsg", errorMsg);
		return hashMap;
	}
}
