/*
 * Serves chart exports as downloadable files. fetchAll reads the HTML, the export type and the
 * file name from request filters. exportChart passes them to SasPdfGenUtil with a fixed landscape
 * layout and 0.10 margins on every side, and returns a PDF for type "pdf" or a PNG for any other
 * type. Errors are logged, and the caller gets an empty list rather than an exception.
 */
package com.zoho.creator.framework.handlers.orgs.webapps.blueprintanalytics;

import com.adventnet.appcreator.util.SasPdfGenUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DownloadableResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ExportChartResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(ExportChartResource.class.getName());

	/**
	 * A null export type throws inside exportChart and is logged there, so this method returns an
	 * empty list in that case too.
	 */
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		List<ResourceObject> resourceObjectList = new ArrayList<>();
		try {
			String htmlContent = restURI.filter("filter_html_content");
			String exportType = restURI.filter("filter_export_type");
			String filnName = restURI.filter("filter_file_name");
			resourceObjectList = exportChart(htmlContent, exportType, filnName);

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[C6 Exporting Chart ] Error occured while Exporting Chart", e);
		}
		return resourceObjectList;

	}

	private List<ResourceObject> exportChart(String htmlContent, String exportType, String fileName) throws Exception {
		List<ResourceObject> resultObjList = new ArrayList<>();
		try {
			Map<Object, Object> fileProperties = new HashMap<>();
			JSONObject margin = new JSONObject();
			margin.put("top", "0.10");
			margin.put("left", "0.10");
			margin.put("bottom", "0.10");
			margin.put("right", "0.10");
			// "pdf" is stored under export_type, and any other value is stored under format and
			// routed to the image generator. The image result is always named .png with type
			// image/png.
			fileProperties.put((exportType.equals("pdf") ? "export_type" : "format"), exportType);
			fileProperties.put("orientation", "landscape");
			fileProperties.put("margin", margin);
			fileProperties.put("fileName", fileName);
			fileProperties.put("html-content", htmlContent);
			fileProperties.put("isSendMail", true);

			if (exportType.equals("pdf")) {				
				Map<String, Object> pdfRespMap = SasPdfGenUtil.generateSASPdf(fileProperties);
				// If the response has no pdfBytes entry, the list stays empty and the caller gets
				// no file and no error.
				if (pdfRespMap.containsKey("pdfBytes")) {
					byte[] respBytes = (byte[]) pdfRespMap.get("pdfBytes");
					DownloadableResourceObject dro = new DownloadableResourceObject(fileName + ".pdf","application/pdf", respBytes);
					resultObjList.add(dro);

				}

			} else {
				// resize false is added only on the image path.
				fileProperties.put("resize", false);
				Map<String, Object> pngRespMap = SasPdfGenUtil.generateSASImage(fileProperties);
				// A missing imageBytes entry likewise leaves the result list empty.
				if (pngRespMap.containsKey("imageBytes")) {
					byte[] respBytes = (byte[]) pngRespMap.get("imageBytes");
					DownloadableResourceObject dro = new DownloadableResourceObject(fileName + ".png", "image/png",respBytes);
					resultObjList.add(dro);
				}

			}

		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "[C6 Fetching Chart data] Error occured while fetching Chart data", ex);			
		}
		return resultObjList;
	}

}
