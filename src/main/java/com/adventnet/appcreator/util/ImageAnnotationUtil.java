package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Image field files: storing uploaded images with their thumbnails, the sizes thumbnails exist in,
 * and the rows an image is read back from.
 */
public class ImageAnnotationUtil {

	/**
	 * Thumbnail widths stored next to every image as "timestamp_size", as the upload paths write
	 * them (220 and 710).
	 */
	private static final int[] THUMBNAIL_SIZES = { 220, 710 };

	private ImageAnnotationUtil() {
	}

	/**
	 * The stored thumbnail size to serve for a requested size: the smallest one at least as large,
	 * or the largest one for bigger requests.
	 */
	public static int checkDeviceSize(int size) {
		for (int stored : THUMBNAIL_SIZES) {
			if (size <= stored) {
				return stored;
			}
		}
		return THUMBNAIL_SIZES[THUMBNAIL_SIZES.length - 1];
	}

	/**
	 * The Form_Component row of the field.
	 */
	public static DataObject getFormComponentObject(Long formComponentId) throws Exception {
		return AppCreatorUtil.getPersistence().get("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentId, 0));
	}

	/**
	 * The record of the form table with the given record link id.
	 */
	public static DataObject getImageDataFromRecId(String tableName, String recLinkId) throws Exception {
		return AppCreatorUtil.getPersistence().get(tableName, new Criteria(new Column(tableName, "RECORD_LINK_ID"), Long.valueOf(recLinkId), 0));
	}

	/**
	 * Stores the uploaded image file as a file upload does, then its thumbnails under the stored
	 * file's time stamp ("timestamp_220", "timestamp_710"). Returns the stored file path.
	 */
	public static String storeImgFile(String fileName, String sharedByDisp, HttpServletRequest request, ZCForm form, File file, ZohoCreatorBean zcBean) throws Exception {
		String uploadedFilePath = zcBean.UploadFileToStore(sharedByDisp, file, fileName, false);
		BufferedImage image = ImageIO.read(file);
		int separator = uploadedFilePath == null ? -1 : uploadedFilePath.indexOf('_');
		if (image != null && separator > 0) {
			String timeStamp = uploadedFilePath.substring(0, separator);
			String format = fileName != null && fileName.lastIndexOf('.') > 0 ? fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase() : "png";
			for (int size : THUMBNAIL_SIZES) {
				byte[] bytes = resize(image, size, format);
				try (InputStream in = new ByteArrayInputStream(bytes)) {
					AppCreatorUtil.WriteStreamtoEncryptedZFS(sharedByDisp, in, timeStamp + "_" + size);
				}
			}
		}
		return uploadedFilePath;
	}

	/**
	 * Not written: the layout of the annotation JSON (its shapes) is not shown by any caller or
	 * neighbour.
	 */
	public static void drawShapes(JSONObject annotateJSON, BufferedImage image) {
		throw new UnsupportedOperationException("Drawing image annotations is not available: the annotation shape format is not known");
	}

	/**
	 * Not written: which stored image an annotation-only request refers to, and the annotation
	 * format, are not shown by the callers.
	 */
	public static String storeImgAnnotation(String sharedByDisp, HttpServletRequest request, ZCForm form, ZohoCreatorBean zcBean) {
		throw new UnsupportedOperationException("Storing an image annotation is not available: the annotation format is not known");
	}

	/**
	 * Scales the image to the width (never up), keeping its aspect ratio.
	 */
	private static byte[] resize(BufferedImage image, int width, String format) throws Exception {
		int targetWidth = Math.min(width, image.getWidth());
		int targetHeight = Math.max(1, (int) Math.round((double) image.getHeight() * targetWidth / image.getWidth()));
		int type = image.getColorModel().hasAlpha() && !"jpg".equals(format) && !"jpeg".equals(format) ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
		BufferedImage resized = new BufferedImage(targetWidth, targetHeight, type);
		Graphics2D graphics = resized.createGraphics();
		try {
			graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			graphics.drawImage(image, 0, 0, targetWidth, targetHeight, null);
		} finally {
			graphics.dispose();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (!ImageIO.write(resized, format, out)) {
			out.reset();
			ImageIO.write(resized, "png", out);
		}
		return out.toByteArray();
	}
}
