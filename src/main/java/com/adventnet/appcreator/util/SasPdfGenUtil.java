/*
 * Turns a map of loosely typed export options into a PDF or image rendered from HTML content.
 * Outside on-premise mode, PDF options go onto a SASPDFBean; its property map may then seed a
 * PuppeteerPDFBean, and one SASPDFProcessor produces the result map. On-premise, PDFs instead go
 * through ContentGenerationUtil with a fixed Properties set. When the "isSendMail" key is absent,
 * both methods expect "request" and "response" servlet objects in the map and stream the output to
 * that response.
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
 * Stateless holder of static entry points; every input arrives as keys in the caller's map.
 */
public class SasPdfGenUtil {

    /**
     * Used only to record failures while writing on-premise PDF bytes to the response.
     */
    private static Logger logger = Logger.getLogger("SasPdfGenUtil");

    /**
     * The keys "html-content" and, unless "isSendMail" is present, "response" and "request" are
     * required. A missing "html-content" or "response" fails with an exception.
     */
    public static Map<String, Object> generateSASPdf(Map<Object, Object> pdfProperties) throws Exception {
        if (!ZohoCreatorUtil.IS_ONPREMISE) {
            SASPDFBean sasPdfBean = new SASPDFBean(true);
            sasPdfBean.setContent(pdfProperties.get("html-content").toString());
            Object orientation = pdfProperties.get("orientation");
            // Null, the literal string "null" and any trimmed, case-insensitive "portrait" become
            // portrait; every other value becomes landscape. For example, " Landscape " and "A4"
            // both give "landscape".
            orientation = (orientation != null) && !orientation.equals("null") && !orientation.toString().trim().equalsIgnoreCase("portrait") ? "landscape" : "portrait";
            // An empty paper size skips page sizing entirely, leaving the bean's own defaults.
            if (pdfProperties.containsKey("paper_size") && !"".equals(pdfProperties.get("paper_size"))) {
                String paperSize = (String) pdfProperties.get("paper_size");
                SASPDFConstants.PAGE_SIZE pageSize = SASPDFConstants.PAGE_SIZE.get(paperSize);
                String pageHeight = pageSize.getHeight();
                String pageWidth = pageSize.getWidth();
                // When "resize" is present with a null or "custom" value, the width becomes the
                // raw paper_size string instead of the looked-up width.
                if (pdfProperties.containsKey("resize")) {
                    Object resize = pdfProperties.get("resize");
                    if (resize == null || resize.toString().equals("custom")) {
                        pageWidth = (String) pdfProperties.get("paper_size");
                    }
                }
                // A custom paper size with a non-null custom_width overrides whatever width the
                // earlier steps chose. The height stays the looked-up one.
                if ("custom".equalsIgnoreCase(paperSize) && pdfProperties.get("custom_width") != null) {
                    pageWidth = (String) pdfProperties.get("custom_width");
                }
                sasPdfBean.setPageWidth(pageWidth);
                sasPdfBean.setPageHeight(pageHeight);
            }

            // The two-argument setters are used only when the matching margin key exists; its
            // value is stringified, so a null value becomes "null".
            if (pdfProperties.containsKey("header")) {
                if (pdfProperties.containsKey("headerMarginBottom")) {
                    sasPdfBean.setPdfHeader("" + pdfProperties.get("header"), "" + pdfProperties.get("headerMarginBottom"));
                } else {
                    sasPdfBean.setPdfHeader("" + pdfProperties.get("header"));
                }
            }
            if (pdfProperties.containsKey("footer")) {
                if (pdfProperties.containsKey("footerMarginTop")) {
                    sasPdfBean.setPdfFooter("" + pdfProperties.get("footer"), "" + pdfProperties.get("footerMarginTop"));
                } else {
                    sasPdfBean.setPdfFooter("" + pdfProperties.get("footer"));
                }
            }
            // Key presence alone turns page numbering on. Any value other than "header", including
            // null, places numbers in the footer.
            if(pdfProperties.containsKey("pageNumber")){
                //There's two options header & footer, we want to use default value as footer, so we've mentioned no specific check for footer
                String pageNumber = (pdfProperties.get("pageNumber")!=null && pdfProperties.get("pageNumber").toString().equalsIgnoreCase("header")) ? "header" : "footer";
                sasPdfBean.setPageNumber(pageNumber);
            }
            // Margins are copied only when non-null and are passed on as strings without any unit
            // handling here.
            if (pdfProperties.get("top-margin") != null) {
                sasPdfBean.setTopMargin("" + pdfProperties.get("top-margin"));
            }
            if (pdfProperties.get("bottom-margin") != null) {
                sasPdfBean.setBottomMargin("" + pdfProperties.get("bottom-margin"));
            }
            if (pdfProperties.get("left-margin") != null) {
                sasPdfBean.setLeftMargin("" + pdfProperties.get("left-margin"));
            }
            if (pdfProperties.get("right-margin") != null) {
                sasPdfBean.setRightMargin("" + pdfProperties.get("right-margin"));
            }
            if (pdfProperties.containsKey("password")) {
                sasPdfBean.setPassword(pdfProperties.get("password").toString());
            }
            String fileName = "";
            if (pdfProperties.containsKey("fileName")) {
                fileName = (String) pdfProperties.get("fileName");
            }
            // Only the presence of the key matters; even a value of false still means no response
            // is written.
            boolean isSendMail = pdfProperties.containsKey("isSendMail");
            HttpServletResponse response = null;
            HttpServletRequest request = null;
            if (!isSendMail) {
                response = (HttpServletResponse) pdfProperties.get("response");
                request = (HttpServletRequest) pdfProperties.get("request");
                response.setContentType("application/pdf");
                // Headers and content type must be set before the processor writes the PDF body to
                // this response.
                ViewUtil.setExportHeaders(response, fileName, "pdf", request);
            }
            // Boolean.valueOf accepts only "true" in any case, so "yes" or "1" leave this false.
            boolean isNewLiveExport = (pdfProperties.get("fromNewLiveReport") != null) ? Boolean.valueOf(pdfProperties.get("fromNewLiveReport").toString()) : false;
            SASPDFProcessor sasPdfProcessor = null;

            Map property = sasPdfBean.getPropertiesMap();
            // Visual page mode needs both feature 158 and the "visualPage" key.
            boolean page = FeatureUtil.isFeatureEnabled(158) && pdfProperties.containsKey("visualPage");
            // A header or footer drops the matching top or bottom margin from the property map,
            // unless visual page mode, a new live report or "allowMargin" applies. The Puppeteer
            // branches pass this map on.
            if (!page && !isNewLiveExport && !pdfProperties.containsKey("allowMargin")) {
                if (pdfProperties.containsKey("header")) {
                    property.remove("top-margin");
                }
                if (pdfProperties.containsKey("footer")) {
                    property.remove("bottom-margin");
                }
            }
            // Record summary mode needs either feature 157 or 1996, plus the "recordSummary" key.
            boolean recSum = ((FeatureUtil.isFeatureEnabled(157) || FeatureUtil.isFeatureEnabled(1996)) && pdfProperties.containsKey("recordSummary"));

            // Record summary or visual page mode takes precedence over a new live report when both
            // apply.
            if (recSum || page) {
                PuppeteerPDFBean bean = new PuppeteerPDFBean(property);
                if (pdfProperties.containsKey("units")) {
                    bean.setUnits("" + pdfProperties.get("units"));
                }
                if (pdfProperties.containsKey("scale")) {
                    bean.setScale("" + pdfProperties.get("scale"));
                }
                // Only landscape sets orientation here; portrait leaves the bean's default.
                if (orientation.equals("landscape")) {
                    bean.setOrientation("true");
                }
                if (pdfProperties.containsKey("password")) {
                    bean.setPassword(pdfProperties.get("password").toString());
                }
                if (pdfProperties.containsKey("prefer-CSSPageSize")) {
                    bean.setDimensionOverrideByCss("" + pdfProperties.get("prefer-CSSPageSize"));
                }
                // Only the plain header and footer text is passed here. The margin variants set on
                // sasPdfBean above reach this bean only through the copied property map.
                if (pdfProperties.containsKey("header")) {
                    bean.setPdfHeader("" + pdfProperties.get("header"));
                }
                if (pdfProperties.containsKey("footer")) {
                    bean.setPdfFooter("" + pdfProperties.get("footer"));
                }
                sasPdfProcessor = new SASPDFProcessor(bean, isSendMail, true, response);
            } else if (isNewLiveExport) {
                // The flag is added to the shared property map before the bean is built from it,
                // so the Puppeteer bean sees it.
                property.put("fromNewLiveReport", true);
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
                // A URL is accepted only on this branch; the other branches ignore any "url" key.
                if (pdfProperties.containsKey("url")) {
                    bean.setUrl(pdfProperties.get("url").toString());
                }
                sasPdfProcessor = new SASPDFProcessor(bean, isSendMail, true, response);
            } else {
                // Orientation is always "portrait" or "landscape" at this point. The enum
                // comparison therefore yields the string "true" for landscape and "false"
                // otherwise.
                sasPdfBean.setOrientation(String.valueOf(SASPDFConstants.Orientation_Type.valueOf(orientation.toString()) == SASPDFConstants.Orientation_Type.landscape));
                sasPdfProcessor = new SASPDFProcessor(sasPdfBean, isSendMail, true, response);
            }
            // The processor both renders and, when not sending mail, writes to the response it was
            // given.
            return sasPdfProcessor.getPDFContent();
        }
        // The on-premise path ignores header, footer, margin, orientation and password options.
        String fileName = null;
        String paperSize = null;

        boolean isSendMail = pdfProperties.containsKey("isSendMail");

        Map<String, Object> pdfRespMap = new HashMap<>();
        // The explicit document name wins; "fileName" is used only when DOCUMENT_NAME is null,
        // empty or whitespace.
        fileName = (String) pdfProperties.get("DOCUMENT_NAME");
        if (StringUtils.isBlank(fileName)) {
            fileName = (String) pdfProperties.get("fileName");
        }
        paperSize = (String) pdfProperties.get("paper_size");
        // A blank or missing paper size falls back to Letter.
        if (StringUtils.isBlank(paperSize)) {
            paperSize = "Letter";
        }

        Properties fileProperties = new Properties();

        fileProperties.put("DATA", pdfProperties.get("html-content"));
        fileProperties.put("CLIENT", "ZohoCreator");
        // Left, right and bottom margins are forced to zero, while the top margin is left unset.
        fileProperties.put("LMARGIN", "0");
        fileProperties.put("RMARGIN", "0");
        fileProperties.put("BMARGIN", "0");
        fileProperties.put("PAPER_SIZE", paperSize);
        // A null name from both keys is stored as an empty string, because the Properties table
        // cannot hold null values.
        fileProperties.put("DOCUMENT_NAME", fileName != null ? fileName : "");
        fileProperties.put("ISPRINT", "false");
        fileProperties.put("ISATTACHMENT", "true");
        fileProperties.put("OUTPUTFORMAT", "pdf");

        if (pdfProperties.containsKey("imgStreamMap")) {
            fileProperties.put("IMGSTREAMMAP", pdfProperties.get("imgStreamMap"));
        }
        pdfRespMap = ContentGenerationUtil.getPDFOutput((String)pdfProperties.get("html-content"), fileName, fileProperties);
        if(!isSendMail){
            HttpServletResponse response = (HttpServletResponse) pdfProperties.get("response");
            HttpServletRequest request = (HttpServletRequest) pdfProperties.get("request");
            // A missing "pdfBytes" entry writes an empty body rather than failing.
            byte[] pdfOutputBytes = pdfRespMap.containsKey("pdfBytes") ? (byte[]) pdfRespMap.get("pdfBytes") : new byte[0];
            try {
                PDFGenerationUtil.writePdfToResponse(request, response, pdfOutputBytes, fileName);
            } catch (Exception ex) {
                // A write failure is only logged, so the caller still receives the result map.
                logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
            // The bytes are dropped once written, so browser downloads return the map without
            // them. For mail, they stay for the caller to attach.
            pdfRespMap.remove("pdfBytes");
        }
        return pdfRespMap;
    }

    /**
     * Renders HTML to an image through the same processor, with the bean and processor flags set
     * to false. "html-content", "resize", "format" and "fileName" are required keys.
     */
    public static Map<String, Object> generateSASImage(Map<Object, Object> imgProperties) throws Exception {
        SASPDFBean sasPdfBean = new SASPDFBean(false);
        sasPdfBean.setContent(imgProperties.get("html-content").toString());
        // Only "true" in any case enables explicit sizing; any other value renders the full page
        // instead.
        Boolean resize = Boolean.valueOf(imgProperties.get("resize").toString());
        if (resize) {
            sasPdfBean.setWidth(imgProperties.get("width").toString());
            sasPdfBean.setHeight(imgProperties.get("height").toString());
        } else {
            sasPdfBean.getPropertiesMap().put("fullpage", true);
        }
        String format = imgProperties.get("format").toString();
        // The format string must exactly match an Image_Format constant name, or valueOf throws.
        sasPdfBean.setFormat(SASPDFConstants.Image_Format.valueOf(format));
        if ("jpeg".equals(format)) {
            // Only the exact lowercase "jpeg" gets maximum quality.
            sasPdfBean.setQuality("100");
        }
        // A factor of 2 is applied to every image export.
        sasPdfBean.setResolutionFactor("2");

        String fileName = imgProperties.get("fileName").toString();

        boolean isSendMail = imgProperties.containsKey("isSendMail");
        HttpServletResponse response = null;
        HttpServletRequest request = null;
        if (!isSendMail) {
            response = (HttpServletResponse) imgProperties.get("response");
            request = (HttpServletRequest) imgProperties.get("request");
            // The format is reused as the MIME subtype, so "png" yields "image/png".
            response.setContentType("image/" + format);
            ViewUtil.setExportHeaders(response, fileName, format, request);
        }

        SASPDFProcessor sasPdfProcessor = new SASPDFProcessor(sasPdfBean, isSendMail, false, response);
        return sasPdfProcessor.getPDFContent();
    }

}
