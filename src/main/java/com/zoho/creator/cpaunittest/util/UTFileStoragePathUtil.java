/*
 * Supplies the stored path for each test resource file, caching results in memory and in a form of
 * the test app. On a cache miss it looks for a record whose name field matches the file name. If
 * no such record exists, it uploads the file from the test resource directory, stores the result
 * in a new record and persists it, so later lookups read that record instead of uploading again.
 * Images are kept in the image path field as an HTML img tag. Other files are kept in the file
 * path field as the value the upload returns.
 */
package com.zoho.creator.cpaunittest.util;

import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPAFilePathStorageApp;
import com.zoho.creator.cpaunittest.app.UTConstants;
import com.zoho.creator.filehandler.FileHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

public class UTFileStoragePathUtil {

    /**
     * Keyed by file name; each value comes from the image or the file path field, depending on
     * which getter asked.
     */
    private static final Map<String, String> FILE_PATH_CACHE = new HashMap<>();

    public static String getCPATestImagePath() throws Exception {
        // The mapping function declares checked exceptions, so it goes through
        // LuckyLambdas.rethrow to fit computeIfAbsent; once a path is cached, later calls skip the
        // database.
        return FILE_PATH_CACHE.computeIfAbsent("cpa_test_img.png", LuckyLambdas.rethrow(key -> getPathFromDB(key, true)));
    }

    public static String getCustomOCRTestImagePath() throws Exception {
        return FILE_PATH_CACHE.computeIfAbsent("custom_ocr_test_img.png", LuckyLambdas.rethrow(key -> getPathFromDB(key, true)));
    }

    public static String getObjectDetectionTestImagePath() throws Exception{
        return FILE_PATH_CACHE.computeIfAbsent("phone_test_img.jpg", LuckyLambdas.rethrow(key -> getPathFromDB(key, true)));
    }

    public static String getOCRTestFilePath() throws Exception {
        // The only getter that passes false, so this file's value lives in the file path field
        // rather than the image path field.
        return FILE_PATH_CACHE.computeIfAbsent("hello_test_pdf.pdf", LuckyLambdas.rethrow(key -> getPathFromDB(key, false)));
    }

    private static String getPathFromDB(String fileName, boolean isImageField) throws Exception {
        CPAFilePathStorageApp.FilePathForm filePathForm = CPAFilePathStorageApp.FilePathForm.getInstance();
        FormRecordStore filePathFormRecordStore = new FormRecordStore(filePathForm.form.getId());
        String imagePathFieldLabelName = filePathForm.imagePathField.getLinkName();
        String filePathFieldLabelName = filePathForm.filePathField.getLinkName();
        String imageOrFileNameFieldName = filePathForm.imageOrFileNameField.getLinkName();
        RecordQuery recordQuery = new RecordQuery(filePathFormRecordStore);
        // Selects only the field for this kind of file; the same flag later picks the field that
        // is read or written.
        FormFieldSet formFieldSet = isImageField ? new FormFieldSet(imagePathFieldLabelName) : new FormFieldSet(filePathFieldLabelName);
        FieldCriteria fieldCriteria = new FieldCriteria(new FormField(imageOrFileNameFieldName), fileName, BasicFieldOperator.EQUAL);
        recordQuery.addSelectField(formFieldSet);
        recordQuery.setCriteria(fieldCriteria);
        RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        // Only the first matching record is used.
        if(iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            if(optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                return (String) record.get(isImageField ? imagePathFieldLabelName : filePathFieldLabelName);
            }
            else {
                throw new RuntimeException("Exception while getting file path for a file " + fileName);
            }
        }
        else {
            // No record yet, so the resource is uploaded and its path recorded.
            String value;
            // One timestamp prefixes the stored name: for a time value of 1000 and
            // cpa_test_img.png, the name is 1000_cpa_test_img.png.
            Long currentMillis = System.currentTimeMillis();
            if(isImageField) {
                try (
                        FileInputStream fileInputStream = new FileInputStream(UTConstants.TEST_RESOURCE_PATH + File.separator + fileName);
                        BufferedInputStream inputStream = new BufferedInputStream(fileInputStream)
                        ) {
                    FileHandler.WriteStreamtoEncryptedZFS(inputStream, currentMillis + "_" + fileName);
                }
                // For images the upload's return value is not used; the stored value is an img tag
                // whose src and downqual paths end in the timestamped file name.
                value = "<img src = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/" + currentMillis + "_" + fileName + "\"" + 
                            " lowqual = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/" + currentMillis + "_710\"" + 
                            " medqual = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/" + currentMillis + "_710\"" + 
                            " downqual = \"/sharedBy/appLinkName/viewLinkName/fieldName/image/" + currentMillis + "_" + fileName + "\"" + 
                            " border = \"0\"></img>";

            }
            else {
                try (
                        FileInputStream fileInputStream = new FileInputStream(UTConstants.TEST_RESOURCE_PATH + File.separator + fileName);
                        BufferedInputStream inputStream = new BufferedInputStream(fileInputStream)
                ) {
                    value = FileHandler.WriteStreamtoEncryptedZFS(inputStream, currentMillis + "_" + fileName);
                }
            }
            // The new record goes into the query's own record set and is persisted through it, so
            // the next lookup by this name finds it.
            Record record = Record.getInstance(filePathFormRecordStore);
            record.set(imageOrFileNameFieldName, fileName);
            record.set(isImageField ? imagePathFieldLabelName : filePathFieldLabelName, value);
            recordSet.addRecord(record);
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
            return value;
        }
    }

}
