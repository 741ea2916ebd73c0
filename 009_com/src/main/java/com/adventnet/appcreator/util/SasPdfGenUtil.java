/*
 * Turns HTML content described by a loosely typed property map into a PDF, choosing a remote
 * rendering path or an on-premise generator by the IS_ONPREMISE flag. On the remote path a
 * SASPDFBean is filled from paper size, header, footer, page number, margins and password. Unless
 * mailing, the servlet response is then prepared for download. A feature check and the map's keys
 * decide whether that bean or a PuppeteerPDFBean built from its property map goes to
 * SASPDFProcessor, which produces the result. The on-premise path passes a Properties set to
 * ContentGenerationUtil and, unless mailing, writes the bytes to the response itself.
 */
package com.adventnet.appcreator.util;

import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.pdf.bean.PuppeteerPDFBean;
import com.zoho.creator.pdf.bean.SASPDFBean;
import com.zoho.creator.pdf.constants.SASPDFConstants;
import com.zoho.creator.pdf.processor.SASPDFProcessor;
import com.zoho.creator.pdf.util.PDFGenerationUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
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
	private static Logger logger = Logger.getLogger("SasPdfGenUtil");
	/**
	 * "html-content" must be present, or toString throws on the remote path; when "isSendMail" is
	 * absent, "response" and "request" must be present too.
	 */
	public static  Map<String, Object> generateSASPdf(Map<Object, Object> pdfProperties) throws Exception {
		if(!ZohoCreatorUtil.IS_ONPREMISE){
			SASPDFBean sasPdfBean = new SASPDFBean();
			sasPdfBean.setContent(pdfProperties.get("html-content").toString());
			Object orientation = pdfProperties.get("orientation");
			// Only null, the text "null" or a trimmed case-insensitive "portrait" give portrait;
			// for example " Portrait " gives portrait and "wide" gives landscape.
			orientation = (orientation == null || orientation.equals("null") || orientation.toString().trim().equalsIgnoreCase("portrait")) ? "portrait" : "landscape";
			// Width and height are set only when paper_size is present and not the empty string.
			if (pdfProperties.containsKey("paper_size") && (!"".equals(pdfProperties.get("paper_size")))) {
				String paperSize = (String) pdfProperties.get("paper_size");
				SASPDFConstants.PAGE_SIZE pageSize = SASPDFConstants.PAGE_SIZE.get(paperSize);
				String pageHeight = pageSize.getHeight();
				String pageWidth = pageSize.getWidth();
				// A present resize key whose value is null or "custom" makes the width the
				// paper_size string itself.
				if (pdfProperties.containsKey("resize")) {
	                Object resize = pdfProperties.get("resize");
	                if (resize == null || resize.toString().equals("custom")) {
	                    pageWidth = (String) pdfProperties.get("paper_size");
	                }
	            }
				// For paper size "custom" in any case with custom_width given, custom_width wins
				// over both earlier width choices, while the height still comes from PAGE_SIZE.
				if ("custom".equalsIgnoreCase(paperSize) && pdfProperties.get("custom_width") != null ) {
	                pageWidth = (String) pdfProperties.get("custom_width");
	            }
				sasPdfBean.setWidth(pageWidth);
				sasPdfBean.setHeight(pageHeight);
			}		
			// Values are concatenated with "", so a present but null header becomes the text
			// "null".
			if (pdfProperties.containsKey("header")) {
				if (pdfProperties.containsKey("headerMarginBottom")) {
					sasPdfBean.setHeader(pdfProperties.get("header") + "", pdfProperties.get("headerMarginBottom") + "");
				} else {
					sasPdfBean.setHeader(pdfProperties.get("header") + "");
				}
			}
			if (pdfProperties.containsKey("footer")) {
				if (pdfProperties.containsKey("footerMarginTop")) {
					sasPdfBean.setFooter(pdfProperties.get("footer") + "", pdfProperties.get("footerMarginTop") + "");
				} else {
					sasPdfBean.setFooter(pdfProperties.get("footer") + "");
				}
			}
			if (pdfProperties.containsKey("pageNumber")) {
				// Any value but "header" in any case, including null, puts page numbers in the
				// footer.
				String pageNumber = (pdfProperties.get("pageNumber") != null && pdfProperties.get("pageNumber").toString().equalsIgnoreCase("header")) ? "header" : "footer";
				sasPdfBean.setPageNumber(pageNumber);
			}
			// Margins are tested with get != null rather than containsKey, so a key mapped to null
			// is skipped.
			if(pdfProperties.get("top-margin") != null){
				sasPdfBean.setTopMargin(pdfProperties.get("top-margin") + "");
			}
			if (pdfProperties.get("bottom-margin") != null) {
				sasPdfBean.setBottomMargin(pdfProperties.get("bottom-margin") + "");
			}
			if (pdfProperties.get("left-margin") != null) {
				sasPdfBean.setLeftMargin(pdfProperties.get("left-margin") + "");
			}
			if (pdfProperties.get("right-margin") != null) {
				sasPdfBean.setRightMargin(pdfProperties.get("right-margin") + "");
			}
			if(pdfProperties.containsKey("password")){
				sasPdfBean.setPassword(pdfProperties.get("password").toString());
			}
			
			
			String fileName = "";
			if(pdfProperties.containsKey("fileName")) {
				fileName = (String) pdfProperties.get("fileName");
			}
			boolean isSendMail = pdfProperties.containsKey("isSendMail");
			HttpServletResponse response = null;
			HttpServletRequest request = null;
			// The content type and export headers are set before the processor writes, so both
			// servlet objects must be in the map or a NullPointerException follows.
			if(!isSendMail) {
				response = (HttpServletResponse) pdfProperties.get("response");
				request = (HttpServletRequest) pdfProperties.get("request");
				response.setContentType("application/pdf");
	            ViewUtil.setExportHeaders(response, fileName, "pdf", request);
			}
			boolean isNewLiveExport = pdfProperties.get("fromNewLiveReport") != null ? Boolean.valueOf(pdfProperties.get("fromNewLiveReport").toString()) : false;
			SASPDFProcessor sasPdfProcessor=null;
			// The removals below edit this map before it is handed to a PuppeteerPDFBean or the
			// SAS bean goes to a processor.
			Map property = sasPdfBean.getPropertiesMap();  
			boolean page = FeatureUtil.isFeatureEnabled(158) && pdfProperties.containsKey("visualPage");
			// For plain exports (no visual page, not a new live report, no allowMargin), a header
			// drops top-margin and a footer drops bottom-margin.
			if(!page && !isNewLiveExport && !pdfProperties.containsKey("allowMargin")) {
				if (pdfProperties.containsKey("header")) {
					property.remove("top-margin");
				}
				if (pdfProperties.containsKey("footer")) {
					property.remove("bottom-margin");
				}
			}
			// Needs feature 157 or 1996 enabled and a recordSummary key.
			boolean recSum = (FeatureUtil.isFeatureEnabled(157)  || FeatureUtil.isFeatureEnabled(1996)) && pdfProperties.containsKey("recordSummary"); //With this flag we will conclude the caller(function)
			
			// Three routes: new live report uses a PuppeteerPDFBean with the fromNewLiveReport
			// flag, other plain exports use the SAS bean, and record summaries or visual pages use
			// a PuppeteerPDFBean.
			if(!recSum && !page) {
				if(isNewLiveExport){
					property.put("fromNewLiveReport", true);
					PuppeteerPDFBean bean = new PuppeteerPDFBean(property);
					if(pdfProperties.containsKey("scale")){
						bean.setScale(pdfProperties.get("scale")+"");
					}
					if(pdfProperties.containsKey("units")){
						bean.setUnits(pdfProperties.get("units")+"");
					}
					if(orientation.equals("landscape")){
						bean.setOrientation("true");
					}
					if (pdfProperties.containsKey("password")) {
						bean.setPassword(pdfProperties.get("password").toString());
					}
					if(pdfProperties.containsKey("url")){
						bean.setUrl(pdfProperties.get("url").toString());
					}
					sasPdfProcessor = new SASPDFProcessor(bean, isSendMail, response);
				}else{
					// orientation is always "portrait" or "landscape" here, and that text is
					// passed to Orientation_Type.valueOf.
					sasPdfBean.setOrientation(SASPDFConstants.Orientation_Type.valueOf(orientation.toString()));
					sasPdfProcessor = new SASPDFProcessor(sasPdfBean, isSendMail, response);
				}
			} else {
				// This route also honours prefer-CSSPageSize and sets header and footer again,
				// without their margin values.
				PuppeteerPDFBean bean = new PuppeteerPDFBean(property);
				if(pdfProperties.containsKey("units")){
					bean.setUnits(pdfProperties.get("units")+"");
				}
				if(pdfProperties.containsKey("scale")){
					bean.setScale(pdfProperties.get("scale")+"");
				}
				if(orientation.equals("landscape")){
					bean.setOrientation("true");
				}
				if (pdfProperties.containsKey("password")) {
					bean.setPassword(pdfProperties.get("password").toString());
				}
				if(pdfProperties.containsKey("prefer-CSSPageSize")){
					bean.setDimensionOverrideByCss(pdfProperties.get("prefer-CSSPageSize")+"");
				}
				if(pdfProperties.containsKey("header")){
					bean.setHeader(pdfProperties.get("header")+"");
				}
				if(pdfProperties.containsKey("footer")){
					bean.setFooter(pdfProperties.get("footer")+"");
				}
				sasPdfProcessor = new SASPDFProcessor(bean, isSendMail, response);
			}
			return sasPdfProcessor.getPDFContent();
		}else{
			String fileName = null;
			String paperSize = null;
			boolean isSendMail = pdfProperties.containsKey("isSendMail");
			Map<String, Object> pdfRespMap = new HashMap<String, Object>();
			// DOCUMENT_NAME is preferred and fileName is the fallback, so the name may stay null.
			fileName = (String) pdfProperties.get("DOCUMENT_NAME");
			if (StringUtils.isBlank(fileName)) {
				fileName = (String) pdfProperties.get("fileName");
			}
			paperSize = (String) pdfProperties.get("paper_size");
			if (StringUtils.isBlank(paperSize)) {
				paperSize = "Letter";
			}

			Properties fileProperties = new Properties();
			fileProperties.put("DATA", pdfProperties.get("html-content"));
			fileProperties.put("CLIENT", "ZohoCreator");
			fileProperties.put("LMARGIN", "0");
			fileProperties.put("RMARGIN", "0");
			fileProperties.put("BMARGIN", "0");
			fileProperties.put("PAPER_SIZE", paperSize);
			fileProperties.put("DOCUMENT_NAME", fileName);
			fileProperties.put("ISPRINT", "false");
			fileProperties.put("ISATTACHMENT", "true");
			fileProperties.put("OUTPUTFORMAT", "pdf");
        	// The result of getPDFOutput replaces the empty map created above.
        	pdfRespMap = ContentGenerationUtil.getPDFOutput((String)pdfProperties.get("html-content"),fileName, fileProperties);
			if (!isSendMail) {
				HttpServletResponse response = (HttpServletResponse) pdfProperties.get("response");
				HttpServletRequest request = (HttpServletRequest) pdfProperties.get("request");
				// Missing pdfBytes streams an empty array, and write errors are logged, not
				// thrown; the bytes are then removed, so only the mail path returns them in the
				// map.
				byte[] pdfOutputBytes = pdfRespMap.containsKey("pdfBytes") ?  (byte[]) pdfRespMap.get("pdfBytes") : new byte[0];
				try {
					PDFGenerationUtil.writePdfToResponse(request, response, pdfOutputBytes, fileName);
				} catch (Exception ex) {
					logger.log(Level.SEVERE, ex.getMessage(), ex);
				}
				pdfRespMap.remove("pdfBytes");
			}
			return pdfRespMap;
		}
	}
}
