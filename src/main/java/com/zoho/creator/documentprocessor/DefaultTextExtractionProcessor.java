/*
 * Extracts text from a loaded PDF in one of two ways, chosen by the inherited user-thread flag:
 * page by page on the calling thread, or by handing the document to an asynchronous queue. On the
 * synchronous path it records completion or failure through the shared database handler, which is
 * the one created when the base class saves the document.
 */
package com.zoho.creator.documentprocessor;

import com.zoho.creator.documentprocessor.async.AsyncSmartTextExtractorBean;
import com.zoho.creator.documentprocessor.async.AsyncSmartTextExtractorProducer;
import com.zoho.creator.documentprocessor.pdfextractor.PDFTextExtractor;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

class DefaultTextExtractionProcessor extends DocumentProcessor {

    private static final Logger LOGGER = Logger.getLogger(DefaultTextExtractionProcessor.class.getName());

    public DefaultTextExtractionProcessor(String scopeID, Long loginUserID, File file, String fileName, Boolean isHybridMode) throws Exception {
        super(scopeID, loginUserID, file, fileName);

        // Hybrid mode maps to DEFAULT and everything else to AI_ONLY_DEFAULT; the base process()
        // later copies this feature's integer onto the document bean.
        if (isHybridMode) {
            documentProcessorFeature = DocumentProcessorConstants.DocumentProcessorFeature.DEFAULT;
        } else {
            documentProcessorFeature = DocumentProcessorConstants.DocumentProcessorFeature.AI_ONLY_DEFAULT;
        }
    }

    @Override
    protected void extractText() throws Exception {
        if (isUserThreadProcess) {
            LOGGER.log(Level.INFO, "User thread started");
            try {
                for (int index = 0; index < pdfDocumentBean.getTotalPages(); index++ ) {
                    int pageNo = index + 1;
                    // Page numbers passed on are 1-based, so a 3-page file sends pages 1, 2 and 3;
                    // the last argument is true only for the hybrid DEFAULT feature.
                    PDFTextExtractor.processPDFPage(pdDocument, pageNo, pdfDocumentBean.getDocumentID(), pdfDocumentBean.getAddedBy(), isStorageRequired, documentProcessorFeature == DocumentProcessorConstants.DocumentProcessorFeature.DEFAULT);
                }

                databaseHandler.markAsComplete();

                LOGGER.log(Level.INFO, "User thread completed");
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
                // On failure the document row is kept with a failed status, while its stored page
                // files and page rows are removed because false is passed.
                databaseHandler.markAsFailure();
                deleteDocumentPages(databaseHandler, false);
            }
        }

        else if (pdfDocumentBean.getTotalPages() > 0) {
            // Reached only when the document has at least one page; a single message is queued
            // starting at page 1, carrying the document ID, the owner and the scope ID parsed as a
            // Long, so scopeID must hold a numeric string.
            LOGGER.log(Level.INFO, "Queue initiation started");
            AsyncSmartTextExtractorBean asyncDocumentProcessorBean = new AsyncSmartTextExtractorBean();
            asyncDocumentProcessorBean.setDocumentID(pdfDocumentBean.getDocumentID());
            asyncDocumentProcessorBean.setAddedBy(pdfDocumentBean.getAddedBy());
            asyncDocumentProcessorBean.setScopeID(Long.valueOf(scopeID));
            asyncDocumentProcessorBean.setPageNumber(1);
            new AsyncSmartTextExtractorProducer().produceQueue(asyncDocumentProcessorBean);
            LOGGER.log(Level.INFO, "Queue initiation completed");
        }
    }

    @Override
    protected void postProcess() throws Exception {

    }
}
