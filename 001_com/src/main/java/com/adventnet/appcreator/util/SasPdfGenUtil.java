/*
 * Builds a PDF or an image from an HTML string plus a map of loosely typed options. On on-premise
 * setups, generateSASPdf renders locally through ContentGenerationUtil. Everywhere else it fills a
 * SASPDFBean and hands it, or a PuppeteerPDFBean built from the bean's property map, to a
 * SASPDFProcessor. generateSASImage takes the same processor route for images. Unless the options
 * carry an isSendMail key, both methods read the servlet request and response from the map and
 * write the output to that response.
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

/**
 * Generates PDFs and images through the SAS service, or locally on on-premise setups.
 */
public class SasPdfGenUtil {

  private static Logger logger = Logger.getLogger("SasPdfGenUtil");

  /**
   * Only key presence is checked for isSendMail and several other flags, so a key mapped to false
   * or null still switches the behaviour on.
   */
  public static Map<String, Object> generateSASPdf(Map<Object,Object> pdfProperties) throws Exception{
    if(ZohoCreatorUtil.IS_ONPREMISE)
    {
    String fileName = null;
    String paperSize = null;
    boolean isSendMail = pdfProperties.containsKey("isSendMail");
    Map<String, Object> pdfRespMap = new HashMap<String, Object>();
    fileName = (String) pdfProperties.get("DOCUMENT_NAME");
    // A non-blank DOCUMENT_NAME wins; fileName is only the fallback, and both may be absent.
    if(StringUtils.isBlank(fileName)) {
      fileName = (String) pdfProperties.get("fileName");
    }
    paperSize = (String) pdfProperties.get("paper_size");
    if (StringUtils.isBlank(paperSize)) {
      paperSize = "Letter"; // Default pagesize, if not mentioned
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

    if(pdfProperties.containsKey("imgStreamMap")) {
      fileProperties.put("IMGSTREAMMAP", pdfProperties.get("imgStreamMap"));
    }
    if(pdfProperties.containsKey("orientation"))
    {
      fileProperties.put("ORIENTATION", pdfProperties.get("orientation"));
    }
    // The local render returns a map, and when it is present the rendered PDF sits under the
    // pdfBytes key.
    pdfRespMap = ContentGenerationUtil.getPDFOutput((String) pdfProperties.get("html-content"), fileName, fileProperties);
    if (!isSendMail) {
      HttpServletResponse response = (HttpServletResponse) pdfProperties.get("response");
      HttpServletRequest request = (HttpServletRequest) pdfProperties.get("request");

      byte[] pdfOutputBytes = new byte[0];
      // If the render produced no pdfBytes, an empty array is still written to the response.
      if (pdfRespMap.containsKey("pdfBytes"))
      {
        pdfOutputBytes = (byte[]) pdfRespMap.get("pdfBytes");
      }
      try
      {
    	  PDFGenerationUtil.writePdfToResponse(request, response, pdfOutputBytes, fileName);
      }
      catch (Exception ex)
      {
        // A write failure is logged and swallowed, so the caller still gets the map back.
        logger.log(Level.SEVERE, ex.getMessage(), ex);
      }
      // The bytes have already gone to the response, so they are dropped from the returned map.
      pdfRespMap.remove("pdfBytes");
    }
    return pdfRespMap;
  }
    // From here on html-content is required, because toString is called on it directly.
    SASPDFBean sasPdfBean = new SASPDFBean(true);
    sasPdfBean.setContent(pdfProperties.get("html-content").toString());
    Object orientation = pdfProperties.get("orientation");
    // Normalises orientation to exactly two values. For example, null, the string "null" or "
    // Portrait " give portrait, while "LANDSCAPE" or any other text gives landscape.
    orientation = ( orientation == null || orientation.equals("null") || orientation.toString().trim().equalsIgnoreCase("portrait")) ? "portrait" : "landscape";
  	// An empty paper_size skips this block, so the page width and height are not set here.
  	if(pdfProperties.containsKey("paper_size") && !"".equals(pdfProperties.get("paper_size"))){
  	    String paperSize = (String) pdfProperties.get("paper_size");
        SASPDFConstants.PAGE_SIZE pageSize = SASPDFConstants.PAGE_SIZE.get(paperSize);
  	    String pageHeight = pageSize.getHeight();
        String pageWidth = pageSize.getWidth();
        // A resize key whose value is null or "custom" replaces the width with the paper_size
        // string itself.
        if(pdfProperties.containsKey("resize")){
          Object resize = pdfProperties.get("resize");
          if(resize == null || resize.toString().equals("custom")) {
            pageWidth = (String)pdfProperties.get("paper_size");
          }
        }
        // This runs after the resize check, so custom_width has the final say. For example,
        // paper_size "Custom" with custom_width "800" gives width "800" and the height from the
        // PAGE_SIZE lookup.
        if("custom".equalsIgnoreCase(paperSize) && pdfProperties.get("custom_width") != null) {
          pageWidth = (String)pdfProperties.get("custom_width");
        }
  	    sasPdfBean.setPageWidth(pageWidth);
  	    sasPdfBean.setPageHeight(pageHeight);
  	}
    // The string concatenation turns a null header or margin value into the text "null" rather
    // than failing.
    if(pdfProperties.containsKey("header")){
      if(pdfProperties.containsKey("headerMarginBottom")){
        sasPdfBean.setPdfHeader(""+pdfProperties.get("header"),""+pdfProperties.get("headerMarginBottom"));
      }else{
        sasPdfBean.setPdfHeader(""+pdfProperties.get("header"));
      }
    }
    if(pdfProperties.containsKey("footer")){
      if(pdfProperties.containsKey("footerMarginTop")){
          sasPdfBean.setPdfFooter(""+pdfProperties.get("footer"),""+pdfProperties.get("footerMarginTop"));
        }else{
          sasPdfBean.setPdfFooter(""+pdfProperties.get("footer"));
        }
    }
    if(pdfProperties.containsKey("pageNumber")){
      String pageNumber = "footer";
      // Any value other than "header" (case-insensitive), including null, places the page number
      // in the footer.
      if(pdfProperties.get("pageNumber") != null && pdfProperties.get("pageNumber").toString().equalsIgnoreCase("header")) {
        pageNumber = "header";
      }
      sasPdfBean.setPageNumber(pageNumber);
    }
    // Margins use a null check rather than containsKey, so a key mapped to null is ignored.
    if(pdfProperties.get("top-margin") != null){
      sasPdfBean.setTopMargin(""+pdfProperties.get("top-margin"));
    }
    if(pdfProperties.get("bottom-margin") != null){
      sasPdfBean.setBottomMargin(""+pdfProperties.get("bottom-margin"));
    }
    if(pdfProperties.get("left-margin") != null){
      sasPdfBean.setLeftMargin(""+pdfProperties.get("left-margin"));
    }
    if(pdfProperties.get("right-margin") != null){
      sasPdfBean.setRightMargin(""+pdfProperties.get("right-margin"));
    }
    if(pdfProperties.containsKey("disable-javascript")){
      sasPdfBean.setDisableJavascript(""+pdfProperties.get("disable-javascript"));
    }
    if(pdfProperties.containsKey("password")) {
      sasPdfBean.setPassword(pdfProperties.get("password").toString());
    }
    String fileName = "";
    if(pdfProperties.containsKey("fileName")){
      fileName = (String)pdfProperties.get("fileName");
    }
      boolean isSendMail = pdfProperties.containsKey("isSendMail");
	  HttpServletResponse response = null;
	  HttpServletRequest request = null;
      // In download mode the map must hold response and request, and the content type and export
      // headers are set before generation starts.
      if (!isSendMail) {
          response = (HttpServletResponse) pdfProperties.get("response");
          request = (HttpServletRequest) pdfProperties.get("request");
          response.setContentType("application/pdf");
          ViewUtil.setExportHeaders(response, fileName, "pdf", request);
      }
    // Boolean.valueOf yields true only for "true" in any case; any other text means false.
    boolean isNewLiveExport = pdfProperties.get("fromNewLiveReport") != null ? Boolean.valueOf(pdfProperties.get("fromNewLiveReport").toString()) : false;
    SASPDFProcessor sasPdfProcessor = null;
    // This map seeds every PuppeteerPDFBean below, so the margin removals that follow shape those
    // beans.
    Map property = sasPdfBean.getPropertiesMap();

    boolean page = FeatureUtil.isFeatureEnabled(158) && pdfProperties.containsKey("visualPage");
    // When a header or footer is present and none of visual page, new live export or allowMargin
    // applies, the matching top or bottom margin is dropped from the map.
    if (!page && !isNewLiveExport && !pdfProperties.containsKey("allowMargin")) {
     if(pdfProperties.containsKey("header"))
        property.remove("top-margin");
     if(pdfProperties.containsKey("footer"))
        property.remove("bottom-margin");
    }
    // The record-summary route needs one of two feature flags plus a recordSummary key, and visual
    // page needs its own flag plus a visualPage key.
    boolean recSum = (FeatureUtil.isFeatureEnabled(157) || FeatureUtil.isFeatureEnabled(1996)) && pdfProperties.containsKey("recordSummary");
    boolean isPuppeteer = pdfProperties.containsKey("isPuppeteer");

    // Branch order decides precedence. If both isPuppeteer and fromNewLiveReport are set, this
    // first branch wins, so fromNewLiveReport is never put into the map and url is never applied.
    if (recSum || page || isPuppeteer) {
      PuppeteerPDFBean bean = new PuppeteerPDFBean(property);
      if (pdfProperties.containsKey("units")) {
        bean.setUnits("" + pdfProperties.get("units"));
      }
      if (pdfProperties.containsKey("scale")) {
        bean.setScale("" + pdfProperties.get("scale"));
      }
      if (orientation.equals("landscape")) {
        bean.setOrientation("true");
      }
      if (pdfProperties.containsKey("password")) {
        bean.setPassword(pdfProperties.get("password").toString());
      }
      if (pdfProperties.containsKey("prefer-CSSPageSize")) {
        bean.setDimensionOverrideByCss("" + pdfProperties.get("prefer-CSSPageSize"));
      }
      if (pdfProperties.containsKey("header")){
        bean.setPdfHeader(""+pdfProperties.get("header"));
      }
      if (pdfProperties.containsKey("footer")){
        bean.setPdfFooter(""+pdfProperties.get("footer"));
      }
      sasPdfProcessor = new SASPDFProcessor(bean, isSendMail, true, response);
    } else if (isNewLiveExport) {
      // The new live report route marks the map and may pass a url to the bean.
      property.put("fromNewLiveReport",true);
      PuppeteerPDFBean bean = new PuppeteerPDFBean(property);
      if (pdfProperties.containsKey("scale")) {
        bean.setScale("" + pdfProperties.get("scale"));
      }
      if (pdfProperties.containsKey("units")) {
        bean.setUnits("" + pdfProperties.get("units"));
      }
      if (orientation.equals("landscape")) {
        bean.setOrientation("true");
      }
      if (pdfProperties.containsKey("password")) {
        bean.setPassword(pdfProperties.get("password").toString());
      }
      if(pdfProperties.containsKey("url")){
    	bean.setUrl(pdfProperties.get("url").toString());
      }
      sasPdfProcessor = new SASPDFProcessor(bean, isSendMail, true, response);
    } else {
      // orientation is always "portrait" or "landscape" here, so valueOf relies on
      // Orientation_Type constants with exactly those names.
      sasPdfBean.setOrientation(SASPDFConstants.Orientation_Type.valueOf(orientation.toString()));
      sasPdfProcessor = new SASPDFProcessor(sasPdfBean, isSendMail, true, response);
    }
    // Every non-on-premise path ends here, whichever bean was built.
    return sasPdfProcessor.getPDFContent();
  }

  /**
   * Requires the keys html-content, resize, format and fileName, and also width and height when
   * resize is true, because toString is called on each.
   */
  public static Map<String, Object> generateSASImage(Map<Object, Object> imgProperties) throws Exception{
    SASPDFBean sasPdfBean = new SASPDFBean(false);
    sasPdfBean.setContent(imgProperties.get("html-content").toString());
    // Only "true" (in any case) turns on explicit sizing; any other value falls through to a
    // full-page capture.
    Boolean resize = Boolean.valueOf(imgProperties.get("resize").toString());
    if(resize){
      sasPdfBean.setWidth(imgProperties.get("width").toString());
      sasPdfBean.setHeight(imgProperties.get("height").toString());
    } else {
      sasPdfBean.getPropertiesMap().put("fullpage", true);
    }
    String format = imgProperties.get("format").toString();
    // format must match an Image_Format constant name exactly, and only "jpeg" gets quality 100.
    sasPdfBean.setFormat(SASPDFConstants.Image_Format.valueOf(format));
    if("jpeg".equals(format)){
      sasPdfBean.setQuality("100");
    }
    // Every image gets resolution factor "2"; no option in the map changes it.
    sasPdfBean.setResolutionFactor("2");
    if(imgProperties.containsKey("disable-javascript")){
      sasPdfBean.setDisableJavascript(""+imgProperties.get("disable-javascript"));
    }
    String fileName = imgProperties.get("fileName").toString();
    boolean isSendMail = imgProperties.containsKey("isSendMail");
    HttpServletResponse response = null;
    HttpServletRequest request = null;
    if (!isSendMail) {
      response = (HttpServletResponse) imgProperties.get("response");
      request = (HttpServletRequest) imgProperties.get("request");
      // The raw format string goes into both the image/ content type and the export headers.
      response.setContentType("image/" + format);
      ViewUtil.setExportHeaders(response, fileName, format, request);
    }
    // Passes false where the PDF paths pass true.
    SASPDFProcessor sasPdfProcessor = new SASPDFProcessor(sasPdfBean, isSendMail, false, response);
    return sasPdfProcessor.getPDFContent();
  }

}
