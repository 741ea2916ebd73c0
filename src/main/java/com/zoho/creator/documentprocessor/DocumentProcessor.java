/*
 * Base pipeline for processing an uploaded PDF. The constructor measures and loads the file, and
 * process() runs a fixed order of saving, subclass text extraction and subclass post-processing,
 * then always closes the loaded document. Subclasses must set documentProcessorFeature before
 * process() runs, since its integer is copied onto the bean first. The database handler exists
 * only after saveDocument has run. Static helpers stream the stored page texts back as JSON and
 * remove a document's stored files and rows.
 */
package com.zoho.creator.documentprocessor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.documentprocessor.pdfextractor.PDFDocumentBean;
import com.zoho.creator.documentprocessor.stratus.DocumentStorage;
import com.zoho.creator.documentprocessor.stratus.DocumentStorageImpl;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

public abstract class DocumentProcessor {

    private static final Logger LOGGER = Logger.getLogger(DocumentProcessor.class.getName());
    protected PDDocument pdDocument;
    protected File file;
    protected String scopeID;
    protected Long loginUserID;
    protected Boolean isStorageRequired = true;
    protected Boolean isUserThreadProcess = false;
    protected PDFDocumentBean pdfDocumentBean;
    protected DocumentProcessorConstants.DocumentProcessorFeature documentProcessorFeature;
    private Double fileSize;
    protected DocumentProcessDatabaseHandler databaseHandler;

    public DocumentProcessor(String scopeID, Long loginUserID, File file, String fileName) throws Exception {
        this.file = file;
        this.scopeID = scopeID;
        this.loginUserID = loginUserID;
        // Size is kept in megabytes as a double, so 5,242,880 bytes becomes 5.0;
        // checkIfFileLimitExceeded compares this with FILE_SIZE_LIMIT.
        fileSize = file.length() / (1024.0 * 1024.0); // Converting bytes to MB.
        Long processedDateTime = System.currentTimeMillis();
        pdfDocumentBean = new PDFDocumentBean(fileName, fileSize, loginUserID, processedDateTime);
        // Loading opens the PDF, which stays open until closeDocument runs in process(); the page
        // count is copied to the bean here.
        loadPDDocument();
    }

    public DocumentProcessDatabaseHandler getDatabaseHandler() {
        return databaseHandler;
    }

    public Boolean getIsUserThreadProcess() {
        return isUserThreadProcess;
    }

    public void setIsUserThreadProcess(Boolean isUserThreadProcess) {
        this.isUserThreadProcess = isUserThreadProcess;
    }

    public final void process() throws Exception{
        try{
            pdfDocumentBean.setSourceFeature(documentProcessorFeature.getFeatureInt());

            if (isStorageRequired) {
                saveDocument();
            }

            extractText();

            postProcess();
        } catch (Exception e){
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw e;
        }
        finally {
            // Runs on success and failure alike, so the PDF is closed even when saving or
            // extraction throws.
            closeDocument();
        }
    }

    public Long getDocumentID() {
        return pdfDocumentBean.getDocumentID();
    }

    protected void loadPDDocument() throws Exception{
        pdDocument = Loader.loadPDF(file);
        pdfDocumentBean.setTotalPages(pdDocument.getNumberOfPages());
    }

    protected void saveDocument() throws Exception{
        // The row must be inserted first because it assigns the document ID that names the stored
        // file and the handler.
        DocumentProcessDatabaseHandler.addDocumentRow(pdfDocumentBean);
        DocumentStorage documentStorage = new DocumentStorageImpl(pdfDocumentBean.getDocumentID());
        documentStorage.storeFile(pdfDocumentBean.getDocumentID()+"", file);

        databaseHandler = new DocumentProcessDatabaseHandler(pdfDocumentBean.getDocumentID());
    }


    protected abstract void extractText() throws Exception;

    protected abstract void postProcess() throws Exception;

    protected void closeDocument() throws Exception{
        pdDocument.close();
    }

    /**
     * Writes a JSON object mapping each stored page number to that page's raw text, and returns a
     * running length of what was written. The count starts at 2 for the braces. For a single page
     * 3 whose text copy returns 10, it adds 6 for the prefix "3": ", then 10, then 1 for the
     * closing quote, giving 19. With no page rows it writes {} and returns 2.
     */
    public static Integer downloadExtractedText(Long documentID, HttpServletResponse response) throws Exception {
        String fileName = "document_" + documentID + "_text";
        DocumentProcessDatabaseHandler databaseHandler = new DocumentProcessDatabaseHandler(documentID);
        Iterator<Row> iterator = databaseHandler.getDocumentPages();

        Integer totalLength = 2;

        response.setContentType("application/json");
        response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + ".json\"");
        response.setCharacterEncoding("UTF-8");

        try (final OutputStream outputStream = response.getOutputStream()) {
            outputStream.write("{".getBytes(StandardCharsets.UTF_8));
            while (iterator.hasNext()) {
                Row documentPageRow = iterator.next();
                Integer pageNumber = (Integer) documentPageRow.getInt("PAGE_NUMBER");
                DocumentStorage documentStorage = new DocumentStorageImpl(documentID);
                // Page files are keyed as documentID_pageNumber, the same key that
                // deleteDocumentPages removes.
                String pageFileObjectKey = documentID + "_" + pageNumber;
                try (final InputStream inputStream = documentStorage.getFile(pageFileObjectKey)) {
                    String pageStr = "\"" + pageNumber + "\": \"";
                    totalLength += pageStr.length();
                    outputStream.write(pageStr.getBytes(StandardCharsets.UTF_8));
                    int length = AppCreatorUtil.copy(inputStream, outputStream);
                    // A copy result of -1 aborts with a file size limit error, after the page
                    // prefix has already been written.
                    if (length == -1) {
                        throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.FILE_SIZE_LIMIT_EXCEEDED);
                    }
                    totalLength += length;
                    // A comma follows each page except the last.
                    if (iterator.hasNext()) {
                        outputStream.write("\",".getBytes(StandardCharsets.UTF_8));
                        totalLength += 2;
                    } else {
                        outputStream.write("\"".getBytes(StandardCharsets.UTF_8));
                        totalLength += 1;
                    }
                }
            }
            outputStream.write("}".getBytes(StandardCharsets.UTF_8));
        }

        return totalLength;
    }

    /**
     * Deletes each stored page file named in the handler's cached page rows. It then deletes
     * either the document row and its original file, keyed by the bare document ID, or only the
     * page rows.
     */
    public static void deleteDocumentPages(DocumentProcessDatabaseHandler databaseHandler, Boolean isDeleteDocument) throws Exception {
        Long documentID = databaseHandler.getDocumentID();
        DocumentStorage documentStorage = new DocumentStorageImpl(documentID);
        Iterator<Row> iterator = databaseHandler.getDocumentPages();
        while (iterator.hasNext()) {
            Row documentPageRow = iterator.next();
            String pageFileObjectKey = documentID + "_" + documentPageRow.getInt("PAGE_NUMBER");
            documentStorage.deleteFile(pageFileObjectKey);
        }

        if(isDeleteDocument) {
            databaseHandler.deleteDocument();
            documentStorage.deleteFile(documentID + "");
        } else {
            databaseHandler.deletePages();
        }
    }

    /**
     * True when the size in megabytes or the page count is strictly above its limit; a file
     * exactly at a limit passes.
     */
    public Boolean checkIfFileLimitExceeded() {
        if (fileSize > DocumentProcessorConstants.FILE_SIZE_LIMIT || pdDocument.getNumberOfPages() > DocumentProcessorConstants.FILE_PAGES_LIMIT) {
            return true;
        }
        return false;
    }
}
