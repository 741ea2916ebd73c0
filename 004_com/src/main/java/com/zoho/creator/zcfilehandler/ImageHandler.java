/*
 * Stores uploaded images in file storage, together with downscaled copies at 220 and 710 pixels.
 * validateAndUploadImage validates the upload, then takes one of two paths. Without annotation
 * JSON, it writes the thumbnails and saves the original stream encrypted. With annotation JSON, it
 * saves the JSON and the unannotated original, draws the shapes, then writes the thumbnails and
 * the full image. Every name in one upload shares a single millisecond timestamp. Thumbnails pass
 * through resizeAndUploadImage, which feeds resizeImage's output into writeImageToZFS.
 */
package com.zoho.creator.zcfilehandler;

import com.adventnet.appcreator.util.ImageAnnotationUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcfilehandler.validator.ImageValidator;
import com.zoho.creator.zcfilehandler.wrapper.ImageWrapper;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.ImageOutputStream;

public class ImageHandler {

	private static Logger out = Logger.getLogger(ImageHandler.class.getName());

	public static final int MIN_MARK_LIMIT = 10 * 1024 * 1024;

	public static String writeImageToZFS(ImageWrapper imageWrapper, String filename) throws Exception {
		String extension = imageWrapper.getFormat();
		
		IIOMetadata metadata = imageWrapper.getIioMetadata();

		BufferedImage bufferedImage = imageWrapper.getBufferedImage();

		// The slash-prefixed name is both the stored path and the return value.
		if (!filename.startsWith("/")) {
			filename = "/" + filename;
		}
		CreatorFileAPI creatorFileAPI = CreatorFileAPI.getInstance();
		OutputStream outputStream = creatorFileAPI.addFile(filename);
		ImageOutputStream ios = null;
		ImageWriter writer = null;
		// JPEG output is encoded into memory first, so a failed write with metadata can be
		// discarded and retried without partial bytes reaching the stored file.
		ByteArrayOutputStream jpegBuffer = new ByteArrayOutputStream();
		try {
			ios = ImageIO.createImageOutputStream(jpegBuffer);
			Iterator<ImageWriter> iter = ImageIO.getImageWritersByFormatName(extension);
			// next() throws NoSuchElementException when ImageIO has no writer for the format.
			writer = iter.next();
			writer.setOutput(ios);
			if ("jpeg".equalsIgnoreCase(extension) || "jpg".equalsIgnoreCase(extension)) {
				try {
					ImageWriteParam iwParam = writer.getDefaultWriteParam();
					if (iwParam instanceof JPEGImageWriteParam) {
						((JPEGImageWriteParam) iwParam).setOptimizeHuffmanTables(true);
					}

					// Passing the wrapper's metadata in the IIOImage keeps it in the JPEG.
					writer.write(null, new IIOImage(bufferedImage, null, metadata), iwParam);
					ios.flush();
				} catch (Exception e) {
					out.log(Level.SEVERE, "Error while storing image image with metadata", e);
					// reset drops any partial output; the retry writes the pixels without the
					// metadata.
					jpegBuffer.reset();
					ImageIO.write(bufferedImage, extension, jpegBuffer);
				}
				jpegBuffer.writeTo(outputStream);
			} else {
				ImageIO.write(bufferedImage, extension, outputStream);
			}
		}
		finally {
			if(writer!=null) {
				writer.dispose();
			}
			if (ios != null) {
				ios.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
		}

		return filename;
	}

	public static BufferedImage resizeImage(BufferedImage originalImage, int size) {
		int origWidth = originalImage.getWidth();
		int origHt = originalImage.getHeight();
		int newHeight = size;
		int newWidth = size;

		// Each side of the square box is clamped to the original, so images are never enlarged.
		if (origWidth < newWidth && origHt < newHeight) {
			newWidth = origWidth;
			newHeight = origHt;
		} else if (origWidth < newWidth) {
			newWidth = origWidth;
		} else if (origHt < newHeight) {
			newHeight = origHt;
		}

		// The longer side keeps the box size and the other side is scaled by integer division. For
		// example, 1000x500 at size 220 gives 220x110, while 100x50 stays 100x50.
		if (origWidth > origHt) {
			newHeight = (int) (newWidth * origHt / origWidth);
		} else {
			newWidth = (int) (newHeight * origWidth / origHt);
		}

		BufferedImage biResizedImg;
		// Here the caller gets back the very same instance, not a copy.
		if (newWidth == origWidth && newHeight == origHt) {
			// same sized image
			biResizedImg = originalImage;
		} else {
			int imgType = originalImage.getType();
			// a custom image type cannot be used to create a new BufferedImage
			if (imgType == BufferedImage.TYPE_CUSTOM) {
				imgType = BufferedImage.TYPE_3BYTE_BGR;
			}
			biResizedImg = new BufferedImage(newWidth, newHeight, imgType);
			Graphics2D graphics2D = biResizedImg.createGraphics();
			graphics2D.drawImage(originalImage, 0, 0, newWidth, newHeight, null);
			graphics2D.dispose();
		}
		return biResizedImg;
	}

	public static String resizeAndUploadImage(ImageWrapper imageWrapper, String filename, int size) throws Exception {
		BufferedImage resizedImage = resizeImage(imageWrapper.getBufferedImage(), size);
		// The clone supplies format and metadata to the write while the caller's wrapper keeps its
		// full-size image.
		ImageWrapper newImageWrapper = imageWrapper.clone();
		newImageWrapper.setBufferedImage(resizedImage);
		return writeImageToZFS(newImageWrapper, filename);
	}

	public static void generateLowQulImg(ImageWrapper imageWrapper, String prefix, int[] sizes) throws Exception {
		for (int i = 0; i < sizes.length; i++) {
			int size = sizes[i];
			// Each size gets its own name, such as prefix_220 and prefix_710.
			String filename = prefix + "_" + size;
			resizeAndUploadImage(imageWrapper, filename, size);
		}
	}

	public static String validateAndUploadImage(ImageWrapper imageWrapper, ZCFormField zcFormField) throws Exception {
		BufferedInputStream inputStream  = imageWrapper.getInputStream();
		
		int[] sizes = new int[] { 220, 710 };

		String milliSecs = "" + new Date().getTime();

		ImageValidator imageValidator = new ImageValidator(zcFormField, imageWrapper);
		// Validation runs before anything is stored.
		imageValidator.validateFile();

		if (imageWrapper.getAnnotateJSON() == null) {
			generateLowQulImg(imageWrapper, milliSecs, sizes);
			// The untouched upload bytes become the main file; only the thumbnails are re-encoded.
			return FileHandler.WriteStreamtoEncryptedZFS(inputStream, imageWrapper.getPrependedFileName(milliSecs, false));
		} else {
			long formComponentId = zcFormField.getFormComponentId();

			try (InputStream annotateJSONis = new ByteArrayInputStream(imageWrapper.getAnnotateJSON().toString().getBytes())) {
				FileHandler.WriteStreamtoEncryptedZFS(annotateJSONis, milliSecs + "_" + formComponentId + "_annotate");
			}
			String origFilePath = milliSecs + "_" + formComponentId + "_nonAnnotatedOrigImg";
			
			FileHandler.WriteStreamtoEncryptedZFS(inputStream, origFilePath);
			// Shapes are drawn before the thumbnails and the final write, which both read the
			// wrapper's buffered image. The stream saved just above keeps the original bytes.
			ImageAnnotationUtil.drawShapes(imageWrapper.getAnnotateJSON(), imageWrapper.getBufferedImage());

			generateLowQulImg(imageWrapper, milliSecs, sizes);
			return writeImageToZFS(imageWrapper, imageWrapper.getPrependedFileName(milliSecs, false));
		}
	}	

}
