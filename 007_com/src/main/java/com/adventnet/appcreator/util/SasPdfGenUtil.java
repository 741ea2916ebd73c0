/*
 * Turns a loosely typed property map into a rendered PDF or image, and either returns the result
 * or streams it to an HTTP response. In hosted deployments both methods copy the keys they
 * recognise onto a SASPDFBean, set response headers unless the "isSendMail" key is present, and
 * return what SASPDFProcessor.getPDFContent produces. In on-premise deployments generateSASPdf
 * fills a Properties object for ContentGenerationUtil instead and writes the returned bytes to the
 * response itself. HTTP callers must supply "request" and "response" entries; mail callers only
 * need the "isSendMail" key to be present, and its value is never read.
 */
package com.adventnet.appcreator.util;

import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.pdf.bean.SASPDFBean;
import com.zoho.creator.pdf.constants.SASPDFConstants;
import com.zoho.creator.pdf.processor.SASPDFProcessor;
import com.zoho.creator.pdf.util.PDFGenerationUtil;
import com.zoho.creator.recordsummary.util.ContentGenerationUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

public class SasPdfGenUtil {

	/**
	 * Used only to record a failed response write in the on-premise branch.
	 */
	private static final Logger LOGGER = Logger.getLogger("SasPdfGenUtil");

	public static Map<String,Object> generateSASPdf(Map<Object,Object> pdfProperties) throws Exception {
		if(!ZohoCreatorUtil.IS_ONPREMISE) {
			SASPDFBean sasPdfBean = new SASPDFBean(true);
			sasPdfBean.setContent(pdfProperties.get("html-content").toString());

			Object orientation = pdfProperties.get("orientation");
			// A null value, the string "null" or "portrait" in any case with surrounding spaces
			// becomes portrait; any other value, such as "wide", becomes landscape.
			if(orientation == null || orientation.equals("null") || (orientation.toString().trim()).equalsIgnoreCase("portrait")) {
				orientation = "portrait";
			} else {
				orientation = "landscape";
			}
			// Portrait sets nothing and leaves the bean's default orientation in place.
			if(orientation.equals("landscape")) {
				sasPdfBean.setOrientation("true");
			}
			if(pdfProperties.containsKey("paper_size") && !"".equals(pdfProperties.get("paper_size")) ) {
				String paperSize = (String)pdfProperties.get("paper_size");

				// The looked-up size supplies the default dimensions, and only a "custom" size
				// replaces them below.
				SASPDFConstants.PAGE_SIZE page_size = SASPDFConstants.PAGE_SIZE.get(paperSize);
				String pageHeight = page_size.getHeight();
				String pageWidth = page_size.getWidth();
				if(paperSize.equalsIgnoreCase("custom")) {
					// Out-of-range custom dimensions fall back to A4
					if(pdfProperties.containsKey("custom_width")) {
						float width = Float.parseFloat( pdfProperties.get("custom_width").toString() );
						// The bounds are exclusive and the caller's original string is kept:
						// "300.5" passes through unchanged, while "5" or "1500" becomes "210". A
						// non-numeric value throws NumberFormatException.
						pageWidth = width > 5 && width < 1500 ? pdfProperties.get("custom_width").toString() : "210";
					}			
					if(pdfProperties.containsKey("custom_height")) {
						float height = Float.parseFloat( pdfProperties.get("custom_height").toString() );
						pageHeight = height > 5 && height < 1500 ? pdfProperties.get("custom_height").toString() : "297";
					}
				}
				sasPdfBean.setPageWidth(pageWidth);
				sasPdfBean.setPageHeight(pageHeight);
			}

			if(pdfProperties.containsKey("header")) {
				// Values are joined with "" rather than cast, so any object is accepted and a null
				// value becomes the text "null".
				if (pdfProperties.containsKey("headerMarginBottom")) {
					sasPdfBean.setPdfHeader(pdfProperties.get("header") + "", pdfProperties.get("headerMarginBottom") + "");
				} else {
					sasPdfBean.setPdfHeader(pdfProperties.get("header") + "");
				}
			}

			if(pdfProperties.containsKey("footer")) {
				if (pdfProperties.containsKey("footerMarginTop")) {
					sasPdfBean.setPdfFooter(pdfProperties.get("footer") + "", pdfProperties.get("footerMarginTop") + "");
				} else {
					sasPdfBean.setPdfFooter(pdfProperties.get("footer") + "");
				}
			}

			if(pdfProperties.containsKey("pageNumber")) {
				// Only "header" in any case puts the page number in the header; any other value,
				// including null, puts it in the footer.
				String pageNumber = pdfProperties.get("pageNumber") != null && pdfProperties.get("pageNumber").toString().equalsIgnoreCase("header") ? "header" : "footer";
				sasPdfBean.setPageNumber(pageNumber);
			}

			if(pdfProperties.containsKey("top-margin")) {
				sasPdfBean.setTopMargin(pdfProperties.get("top-margin") + "");
			}

			if(pdfProperties.containsKey("bottom-margin")) {
				sasPdfBean.setBottomMargin(pdfProperties.get("bottom-margin") + "");
			}

			if(pdfProperties.containsKey("left-margin")) {
				sasPdfBean.setLeftMargin(pdfProperties.get("left-margin") + "");
			}

			if(pdfProperties.containsKey("right-margin")) {
				sasPdfBean.setRightMargin(pdfProperties.get("right-margin") + "");
			}

			if(pdfProperties.containsKey("disable-javascript")) {
				sasPdfBean.setDisableJavascript(pdfProperties.get("disable-javascript") + "");
			}

			if(pdfProperties.containsKey("password")) {
				sasPdfBean.setPassword(pdfProperties.get("password").toString());
			}

			String fileName = "";
			if(pdfProperties.containsKey("fileName")) {
				fileName = (String) pdfProperties.get("fileName");
			}
			// Only the key's presence counts, so even a "false" value suppresses the HTTP
			// response.
			boolean isSendMail = pdfProperties.containsKey("isSendMail");
			HttpServletResponse response = null;
			HttpServletRequest request = null;
			if(!isSendMail){
				response = ( HttpServletResponse ) pdfProperties.get("response");
				request = ( HttpServletRequest ) pdfProperties.get("request");
				response.setContentType( "application/pdf" );
				// Headers are set before rendering, and the processor then receives this same
				// response; in mail mode it receives null.
				ViewUtil.setExportHeaders(response,fileName,"pdf",request);
			}

			if(pdfProperties.containsKey("units")) {
				sasPdfBean.setUnits(pdfProperties.get("units")+"");
			}
			if(pdfProperties.containsKey("scale")) {
				sasPdfBean.setScale(pdfProperties.get("scale")+"");
			}
			if(pdfProperties.containsKey("password")) {
				sasPdfBean.setPassword(pdfProperties.get("password").toString());
			}
			if(pdfProperties.containsKey("prefer-CSSPageSize")) {
				sasPdfBean.setDimensionOverrideByCss(pdfProperties.get("prefer-CSSPageSize")+"");
			}
			if(pdfProperties.containsKey("url")) {
				sasPdfBean.setUrl(pdfProperties.get("url").toString());
			}
			// The bean's own map is changed in place, so the flag travels with the bean into the
			// processor.
			Map property = sasPdfBean.getPropertiesMap();	
			// Boolean.valueOf returns true only for "true" in any case, so "yes" or "1" counts as
			// false.
			boolean isNewLiveExport =  (pdfProperties.get("fromNewLiveReport")!= null) ? Boolean.valueOf(pdfProperties.get("fromNewLiveReport").toString()) : false;	
			if(isNewLiveExport){
				property.put("fromNewLiveReport", true);
			}
			// The third argument is true here and false for images.
			SASPDFProcessor processor = new SASPDFProcessor(sasPdfBean,isSendMail,true,response);
			return processor.getPDFContent();
		}
		else {
			// On-premise setups render the PDF through the local content generator
			String fileName = null;
			String paperSize = null;
			boolean isSendMail = pdfProperties.containsKey("isSendMail");
			Map<String,Object> pdfRespMap = new HashMap<String,Object>();
			// DOCUMENT_NAME wins, and "fileName" is read only when it is null, empty or
			// whitespace.
			fileName = (String)pdfProperties.get("DOCUMENT_NAME");
			if(StringUtils.isBlank(fileName)) {
				fileName = (String)pdfProperties.get("fileName");
			}

			paperSize = (String)pdfProperties.get("paper_size");
			// A missing or blank size defaults to Letter.
			if(StringUtils.isBlank(paperSize)) {
				paperSize = "Letter" ;
			} 


			Properties prop = new Properties();
			prop.put("DATA", pdfProperties.get("html-content"));
			prop.put("CLIENT", "ZohoCreator");
			prop.put("LMARGIN", "0");
			prop.put("RMARGIN", "0");
			prop.put("BMARGIN", "0");
			prop.put("PAPER_SIZE", paperSize);
			// Properties is a Hashtable and rejects null values, so a missing name is stored as an
			// empty string.
			prop.put("DOCUMENT_NAME", fileName != null ? fileName : "");
			prop.put("ISPRINT", "false");
			prop.put("ISATTACHMENT", "true");
			prop.put("OUTPUTFORMAT", "pdf");
			// The raw orientation is copied only when present, for the same null restriction; no
			// portrait or landscape normalisation happens in this branch.
			if(pdfProperties.get("orientation") != null) {
				prop.put("ORIENTATION", pdfProperties.get("orientation"));
			}

			pdfRespMap = ContentGenerationUtil.getPDFOutput((String)pdfProperties.get("html-content"), fileName, prop);

			if(!isSendMail){
				HttpServletResponse response = ( HttpServletResponse ) pdfProperties.get("response");
				HttpServletRequest request = ( HttpServletRequest ) pdfProperties.get("request");

				byte[] pdfOutputBytes;
				// When no bytes come back, an empty array is still written to the response.
				if(pdfRespMap.containsKey("pdfBytes")) {
					pdfOutputBytes = (byte[])pdfRespMap.get("pdfBytes");
				}
				else {
					pdfOutputBytes = new byte[0];
				} 
				// A failed write is logged and not rethrown, so the caller still receives the map.
				try {
					PDFGenerationUtil.writePdfToResponse(request, response, pdfOutputBytes, fileName); 
				} catch (Exception e) {
					LOGGER.log( Level.SEVERE, e.getMessage(), e);
				}
				// The bytes are dropped once streamed, so HTTP callers get only the rest of the
				// map; mail callers keep "pdfBytes".
				pdfRespMap.remove("pdfBytes");
			}
			return pdfRespMap;

		}


	}

	/**
	 * Always renders through the hosted processor, with no on-premise branch, and treats
	 * "html-content", "resize", "format" and "fileName" as required keys.
	 */
	public static Map<String,Object> generateSASImage(Map<Object,Object> imgProperties) throws Exception {
		SASPDFBean sasPdfBean = new SASPDFBean(false);
		sasPdfBean.setContent(imgProperties.get("html-content").toString());

		// Only "true" in any case enables resizing, and it then requires both "width" and
		// "height".
		boolean resize = Boolean.parseBoolean(imgProperties.get("resize").toString());
		if(resize) {
			sasPdfBean.setWidth(imgProperties.get("width").toString());
			sasPdfBean.setHeight(imgProperties.get("height").toString());	
		}else {
			// Without explicit dimensions the whole page is captured.
			sasPdfBean.getPropertiesMap().put("fullpage", true);
		}
		String format = imgProperties.get("format").toString();
		// The format string must match an Image_Format constant name exactly, or valueOf throws
		// IllegalArgumentException; the same string also builds the content type, such as
		// "image/png", and the export extension.
		sasPdfBean.setFormat(SASPDFConstants.Image_Format.valueOf(format));
		// Only lowercase "jpeg" gets full quality.
		if("jpeg".equals(format)) {
			sasPdfBean.setQuality("100");	
		}
		sasPdfBean.setResolutionFactor("2");
		if(imgProperties.containsKey("disable-javascript")) {
			sasPdfBean.setDisableJavascript(imgProperties.get("disable-javascript") + "");
		}

		String fileName = imgProperties.get("fileName").toString();
		boolean isSendMail = imgProperties.containsKey("isSendMail");
		HttpServletResponse response = null;
		HttpServletRequest request = null;
		if(!isSendMail){
			response = ( HttpServletResponse ) imgProperties.get("response");
			request = ( HttpServletRequest ) imgProperties.get("request");
			response.setContentType( "image/"+format );
			ViewUtil.setExportHeaders(response,fileName,format,request);
		}
		// False selects image output rather than PDF.
		SASPDFProcessor processor = new SASPDFProcessor(sasPdfBean,isSendMail,false,response);
		return processor.getPDFContent();	
	}

}
