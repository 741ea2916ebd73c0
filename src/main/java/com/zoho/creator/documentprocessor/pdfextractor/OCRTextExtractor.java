/*
 * Extracts a page's text through OCR by rendering the page at 300 DPI, asking
 * DocumentProcessorAIUtil for its orientation, rotating the image to compensate and sending it for
 * text recognition. extractPageText wraps the result in a PDFDocumentPageBean: it always sets
 * HAS_IMAGE, sets HAS_CONTINUATION only when the response flags it, and leaves the keywords as an
 * empty array. Failures are logged with their elapsed time and rethrown.
 */
package com.zoho.creator.documentprocessor.pdfextractor;

import com.zoho.creator.documentprocessor.DocumentPageProperty;
import com.zoho.creator.documentprocessor.DocumentProcessorAIUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.json.JSONArray;
import org.json.JSONObject;

public class OCRTextExtractor extends PDFTextExtractor {

	private static final Logger LOGGER = Logger.getLogger(OCRTextExtractor.class.getName());

	private PDDocument pdDocument;
	private Integer pageNumber;
	private DocumentProcessorAIUtil documentProcessorAIUtil;

	public OCRTextExtractor(PDDocument pdDocument, Integer pageNumber) throws Exception {
		this.pdDocument = pdDocument;
		this.pageNumber = pageNumber;
		this.documentProcessorAIUtil = new DocumentProcessorAIUtil();
	}

	@Override
	public PDFDocumentPageBean extractPageText() throws Exception {

		Long startTime = System.currentTimeMillis();

		PDFDocumentPageBean pdfDcoumentPageBean = new PDFDocumentPageBean();

		try {
			LOGGER.log(Level.INFO, "[OCR STARTED - Page: {0}]", new Object[] { pageNumber });

			pdfDcoumentPageBean.updateProperty(DocumentPageProperty.TextExtractionProperty.HAS_IMAGE, true);

			JSONObject responseJSON = extractTextWithOCR();
			String text = responseJSON.getString("text");
			pdfDcoumentPageBean.setText(text);

			// The character count is the length of the recognised text string, so an empty OCR
			// result gives zero.
			pdfDcoumentPageBean.setTotalCharacters(text.length());
			pdfDcoumentPageBean.setPageNumber(pageNumber);
			pdfDcoumentPageBean.setKeywordsArray(new JSONArray());

			if (responseJSON.optBoolean("has_continuation")) {
				pdfDcoumentPageBean.updateProperty(DocumentPageProperty.TextExtractionProperty.HAS_CONTINUATION, true);
			}

			LOGGER.log(Level.INFO, "[OCR COMPLETED - Time taken: {0}... Page: {1}]",
					new Object[] { System.currentTimeMillis() - startTime, pageNumber });
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "[OCR FAILED - Time taken: {0}... Page: {1}... Exception: {2}]",
					new Object[] { System.currentTimeMillis() - startTime, pageNumber, ex });
			throw ex;
		}

		return pdfDcoumentPageBean;
	}

	private JSONObject extractTextWithOCR() throws Exception {

		// The page number is 1-based while the renderer expects a 0-based index, so page 1 renders
		// index 0.
		Integer pageIndex = pageNumber - 1;

		PDFRenderer renderer = new PDFRenderer(pdDocument);
		BufferedImage image = renderer.renderImageWithDPI(pageIndex, 300f);

		JSONObject orientationJSON = documentProcessorAIUtil.getOrientation(image);

		String orientation = orientationJSON.getString("orientation");

		Integer count = 0;

		// Unrecognised orientation values leave the degree at 0, which means no rotation.
		Integer degree = 0;
		if (orientation.equalsIgnoreCase("rotated_90_right")) {
			degree = 270;
		}
		else if (orientation.equalsIgnoreCase("rotated_180")) {
			degree = 180;
		}
		else if (orientation.equalsIgnoreCase("rotated_90_left")) {
			degree = 90;
		}

		// Retry with a further 90 degree rotation on each failure, then fall back to the unrotated image
		while (count < 3) {
			BufferedImage correctedImage = rotateImage(image, degree);

			try {
				return documentProcessorAIUtil.getTextFromImage(correctedImage);
			}
			catch (Exception ex) {
				LOGGER.log(Level.INFO, "[OCR READ TIMEOUT EXCEPTION - Page: {0}]", new Object[] { pageNumber });
			}

			degree = (degree + 90) % 360;
			count++;
		}

		return documentProcessorAIUtil.getTextFromImage(image);
	}

	private BufferedImage rotateImage(BufferedImage image, int degrees) {

		if (degrees == 0) {
			return image;
		}
		
		double radians = Math.toRadians(degrees);

		double sin = Math.abs(Math.sin(radians));
		double cos = Math.abs(Math.cos(radians));

		// Computes the bounding box of the rotated image; at 90 or 270 degrees sin is 1 and cos is
		// about 0, so a 2550x3300 image becomes 3300x2550.
		int newWidth = (int) (image.getWidth() * cos + image.getHeight() * sin);
		int newHeight = (int) (image.getWidth() * sin + image.getHeight() * cos);

		BufferedImage rotated = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = rotated.createGraphics();

		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

		// The white fill gives a plain background to any area the rotated image does not cover.
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, newWidth, newHeight);
		
		// Moves the origin to the new centre, rotates, then shifts back by half the source size,
		// so the image turns about its own centre.
		g2d.translate(newWidth / 2.0, newHeight / 2.0);
		g2d.rotate(radians);
		g2d.translate(-image.getWidth() / 2.0, -image.getHeight() / 2.0);

		g2d.drawImage(image, 0, 0, null);
		g2d.dispose();

		return rotated;
	}
}
