/*
 * Picks a text extractor for one PDF page and runs it. getInstance chooses between
 * OCRTextExtractor and PDFBoxTextExtractor, and subclasses supply extractPageText. processPDFPage
 * extracts the text and logs the time taken. It stamps the page bean with document id and page
 * number, escapes the text for use inside a JSON string and, when asked, stores it and records a
 * page row.
 */
package com.zoho.creator.documentprocessor.pdfextractor;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.documentprocessor.DocumentProcessDatabaseHandler;
import com.zoho.creator.documentprocessor.stratus.DocumentStorage;
import com.zoho.creator.documentprocessor.stratus.DocumentStorageImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

public abstract class PDFTextExtractor {
    private static final Logger LOGGER = Logger.getLogger(PDFTextExtractor.class.getName());

    /**
     * pageNumber is 1-based: the stripper is limited to that page and getPage receives pageNumber
     * - 1. When SpaceUtil.isC6Account() holds and the page is non-hybrid or has resources per
     * PDFBoxPageContentDetector, an active AI service on a non-free plan selects OCR after
     * AIServiceUtil's integration check. Otherwise hybrid mode falls back to PDFBox and non-hybrid
     * returns null. All other pages use PDFBox.
     */
    public static PDFTextExtractor getInstance(PDDocument pdDocument, Integer pageNumber, Boolean isHybridMode) throws Exception {
        PDFDocumentPageBean pdfDcoumentPageBean = new PDFDocumentPageBean();
        pdfDcoumentPageBean.setPageNumber(pageNumber);

        PDFBoxPositionStripper stripper=new PDFBoxPositionStripper();
        stripper.setStartPage(pageNumber);
        stripper.setEndPage(pageNumber);

        PDPage pdPage = pdDocument.getPage(pageNumber - 1);
        if(SpaceUtil.isC6Account() && (!isHybridMode || PDFBoxPageContentDetector.hasResource(pdPage))){
            if(AIConnectionUtil.getActiveAIService() != null && !AIServiceUtil.isFreePlan()){
                AIServiceUtil.checkAndCreateZohoLLMIntegration();
                return new OCRTextExtractor(pdDocument, pageNumber);
            }
            return isHybridMode ? new PDFBoxTextExtractor(stripper, pdDocument, pageNumber) : null;
        }
        return new PDFBoxTextExtractor(stripper, pdDocument, pageNumber);
    }
    public abstract PDFDocumentPageBean extractPageText() throws Exception;

    public static String processPDFPage(PDDocument pdDocument, Integer pageNumber, Long documentID, Long userID, Boolean isStorageRequired, Boolean isHybridMode) throws Exception{
        LOGGER.log(Level.INFO, "Time extraction started Document ID: {0} page Number: {1}", new Object []{documentID, pageNumber});
        // The logged duration covers choosing the extractor and extracting, not escaping or
        // storage.
        Long startTime = System.currentTimeMillis();

        PDFTextExtractor pdfTextExtractor = getInstance(pdDocument, pageNumber, isHybridMode);
        PDFDocumentPageBean pdfDocumentPagebean = pdfTextExtractor.extractPageText();

        Long endTime = System.currentTimeMillis();
        LOGGER.log(Level.INFO, "Time taken for Document ID: {0} page Number ({1}): {2}", new Object[]{documentID, pageNumber, endTime - startTime});

        pdfDocumentPagebean.setDocumentID(documentID);
        pdfDocumentPagebean.setPageNumber(pageNumber);
        String extractedText = escapeJson(pdfDocumentPagebean.getText());

        if(isStorageRequired) {
            // The object key is the document id and page number joined by an underscore, e.g.
            // 42_3. The escaped text is stored, while the page row receives the bean, whose text
            // is unescaped.
            String pageFileObjectKey = documentID + "_" + pageNumber;
            DocumentStorage documentStorage = new DocumentStorageImpl(documentID);
            documentStorage.storeFile(pageFileObjectKey, extractedText);

            DocumentProcessDatabaseHandler.addDocumentPageRow(pdfDocumentPagebean);
        }
        return extractedText;
    }

    /**
     * Backslashes are doubled first so the backslashes added for quotes and control characters are
     * not doubled again. For example, the text a"b becomes a\"b, and a line break becomes the two
     * characters \n.
     */
    private static String escapeJson(String text) {
        return text
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\t", "\\t");
    }
}
