/*
 * Serves the image of one OCR file as a download. fetch loads the file by id and returns one of
 * three things: the stored thumbnail, the stored full image, or one page decoded from the file's
 * base64 content. The download name and content type come from the file key. Any failure is logged
 * and null is returned.
 */
package com.zoho.creator.framework.handlers.orgs.aimodels;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.ml.consumer.ocr.OCRFile;
import com.zoho.creator.ml.consumer.ocr.OCRModelManager;
import com.zoho.creator.ml.consumer.ocr.OCRUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DownloadableResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.io.InputStream;
import java.util.Base64;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;

public class DownloadOCRFilesResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(DownloadOCRFilesResource.class.getName());
	private static final String FILTER_IMAGE_TYPE = "filter_image_type"; // "full", otherwise thumbnail
	private static final String FILTER_PAGE = "filter_page";
	private static final String FULL = "full";
	
	@Override
	public ResourceObject fetch(ICRESTUri restURI, String indentifier) throws ICRESTException {
		try {
			Long ocrFileID = Long.parseLong(indentifier);			
			LOGGER.log(Level.SEVERE, "FETCH OCR FILE FOR ZIA MODEL OCR FILE ID {0}",ocrFileID.toString());			
			
			OCRFile ocrFile = OCRModelManager.getOCRFile(ocrFileID);
			String imgPath = ocrFile.getStratusThumbImagePath();
			String imageType = restURI.filter(FILTER_IMAGE_TYPE);
			//NOTE : CLIENT WILL SEND PAGE NUMBER STARTING FROM 1 WHERE AS ARRAY INDEX STARTS FROM 0
			int page = Objects.nonNull(restURI.filter(FILTER_PAGE)) ? Integer.parseInt(restURI.filter(FILTER_PAGE)) - 1 : 0;
			String exportFileName = ViewUtil.encodeExportFileName(ocrFile.getFileKey());
			String contentType = AppCreatorUtil.getMimeContenType(exportFileName);
            // Falls back to a generic binary type when no MIME type is known for the name.
            contentType = contentType == null ? "application/octet-stream" : contentType;
            String[] base64Content = null;
			// A PDF always takes this branch, even without filter_image_type=full; other files
			// keep the thumbnail path unless full is requested.
			if ((Objects.nonNull(imageType) && imageType.equalsIgnoreCase(FULL)) || ocrFile.isPdf()) {
				imgPath = ocrFile.getStratusImagePath();
				base64Content = OCRUtil.getBase64Content(ocrFile);
			}
			// PDF names are served as PNG images, so "scan.pdf" becomes "scan.png" with image/png.
			// replace changes every ".pdf", so "a.pdf.pdf" becomes "a.png.png".
			if (exportFileName.endsWith(".pdf")) {
            	contentType = "image/png";
            	exportFileName = exportFileName.replace(".pdf", ".png");
            }
			if (!Objects.isNull(base64Content)) {
				// Only the requested page is decoded. A page beyond the array throws, and the
				// outer catch returns null.
				byte[] bytes = Base64.getDecoder().decode(base64Content[page]);
				DownloadableResourceObject ocrImgFile = new DownloadableResourceObject(exportFileName, contentType,
						bytes);
				return ocrImgFile;
			} else {
				// Reads the stored object at the chosen path whole into memory. try-with-resources
				// closes the stream, and a failure is logged and falls through to null.
				try (InputStream input = ZiaModelUtils.downloadStratusObject(imgPath)) {
					byte[] bytes = IOUtils.toByteArray(input);
					DownloadableResourceObject ocrImgFile = new DownloadableResourceObject(exportFileName, contentType,
							bytes);
					return ocrImgFile;
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
			}
							
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		// Reached only after an exception, so the client gets no content instead of an error.
		return null;
	}

}
