/*
 * Measures file usage by walking the stored values of image, file-upload, multi-image and
 * multi-file-upload fields in stateful forms, counting uploads and adding up each file's size.
 * getFileCount loads the matching form components in one joined metadata query and groups their
 * ids by form. It then reads each form's records a thousand at a time and inspects every selected
 * field value. extractFileName and getFileSize turn a value into a file name and a size from the
 * file API. The totals go into a map keyed by file uploads, images and summed size.
 */
package com.adventnet.appcreator.usagelimit;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class CalculateLimit {
    private static final Logger LOGGER = Logger.getLogger(CalculateLimit.class.getName());
    /**
     * Number of fields handled within one record before getFileCount pauses for one second,
     * spacing out the file API calls.
     */
    private static final int THROTTLE_BATCH_SIZE = 100;
    private static final long THROTTLE_SLEEP_MS = 1000;

    private static CalculateLimit calculateLimit;

    /**
     * Creates the shared instance on the first call and returns the same one afterwards; the class
     * keeps no other state.
     */
    public static CalculateLimit getInstance(){
        if(calculateLimit == null){
            calculateLimit = new CalculateLimit();
        }
        return calculateLimit;
    }

    /**
     * For a value containing "<img", takes the src of the first img tag, then keeps the text after
     * the last slash, so <img src="/a/b/pic.png"> gives pic.png. Text with no slash is returned
     * whole, because lastIndexOf gives -1 and the substring starts at 0. An img tag without src
     * yields an empty src, so the result is empty.
     */
    private String extractFileName(String fieldValue) {
        if(fieldValue.contains("<img")){
            Document doc = Jsoup.parse(fieldValue);
            Element imgTag = doc.select("img").first(); // Select the first <img> tag
            if (imgTag != null) {
                fieldValue = imgTag.attr("src"); // Extract src attribute
            }
        }
        return fieldValue.substring(fieldValue.lastIndexOf("/") + 1); // Extract the file name
    }

    /**
     * Looks the file up under a leading slash and returns its size. A missing file or any
     * exception yields 0, so that value still counts as an upload but adds nothing to the total.
     */
    private long getFileSize(String fieldValue) {
        try {
            DFileInfo fileInfo = CreatorFileAPI.getInstance()._ufGetFileDetails("/" + fieldValue);
            if (fileInfo == null) {
                return 0;
            }
            return fileInfo.getFileSize();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "CALCULATE LIMIT OBJECT - EXCEPTION IN GETFILEDETAILS : FILENAME --> {0}", new Object[]{fieldValue , e});
            return 0;
        }
    }

    /**
     * Returns an empty map if anything throws, including the metadata query, a record read or an
     * interrupted sleep, because the three puts run only after every form is processed. zid is
     * used only in the log line.
     */
    public Map<String ,Long> getFileCount(String zid) {
        Map<String ,Long> fileCountMap = new HashMap<>();
        try {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
            selectQuery.addJoin(new Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
            selectQuery.addJoin(new Join("Form", "Page_Component", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
            selectQuery.addJoin(new Join("Page_Component", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
            selectQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
            selectQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));
            selectQuery.addSelectColumn(new Column("Form_Component", "COMPONENT_TYPE"));            

            // Restricts the query to apps filtered by type and status, to stateful forms, and to
            // the four image and file component types.
            Criteria criteria = ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), 4, 1) //NO I18N
                            .and(ZCCriteria.get(new Column("WebApplication", "STATUS"), DataModelConstants.WebApplicationStatus.DISABLE.getIntValue(), 1)) //NO I18N
                            .and(ZCCriteria.get(new Column("Form", "FORM_TYPE"), FormEnums.Form_Type.STATE_FUL_FORM.getFormType(), 0)) //NO I18N
                            .and(ZCCriteria.get(new Column("Form_Component", "COMPONENT_TYPE"), new Integer[]{ZCDBFormField.ComponentType.IMAGE.getIntValue() , ZCDBFormField.ComponentType.FILE_UPLOAD.getIntValue(), ZCDBFormField.ComponentType.MULTI_IMAGE.getIntValue(), ZCDBFormField.ComponentType.MULTI_FILE_UPLOAD.getIntValue() } , 8)); //NO I18N
            selectQuery.setCriteria(criteria);

        long totalSize = 0l,fileUploadCount = 0l,imageUploadCount = 0l;

        // The rows stay in formComponentDO so the inner loop can look up each component's type
        // without another query.
        DataObject formComponentDO = ZohoCreatorUtil.getPersistenceLite().get(selectQuery);
        Iterator<Row> formComponentItr = formComponentDO.getRows("Form_Component");

        Map<Long, List<Long>> formIDVsFormComponentIds = new HashMap<>();
        while (formComponentItr.hasNext()) {
            Row formComponentRow = formComponentItr.next();
            Long formId = (Long)formComponentRow.get("FORM_ID");
            Long formComponentId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
            // Groups component ids by form so that each form's records are fetched once, with all
            // its upload fields selected together.
            formIDVsFormComponentIds.computeIfAbsent(formId, _key -> new ArrayList<>())
                                .add(formComponentId);
        }
        for(Map.Entry<Long, List<Long>> entry : formIDVsFormComponentIds.entrySet()) {
            Long formId = entry.getKey();
            List<Long> formComponentIds = entry.getValue();
    
            if (formComponentIds == null || formComponentIds.isEmpty()) {
                continue;
            }
    
            RecordQuery recordQuery = RecordQuery.getInstance(formId);
            recordQuery.addSelectField(FormFieldSet.getInstance(formComponentIds.toArray(new Long[0])));
    
            // Records arrive in batches of a thousand. The do-while handles the batch already
            // loaded before fillNextBatch fetches the next one, and it ends when fillNextBatch
            // returns false.
            RecordSet recordSet = QueryManager.getInstance().getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND); //NO I18N
            
            do {
                Iterator<Optional<Record>> records = recordSet.getRecords();
                while (records.hasNext()) {
                    Optional<Record> optionalRecord = records.next();
                    // Empty optionals are skipped and add nothing to any count.
                    if (!optionalRecord.isPresent()) continue;
    
                    Record currentRecord = optionalRecord.get();
                    int formComponentCount =0;
                    for(Long formComponentId: formComponentIds) {
                        Object fieldValueObj = currentRecord.getValue(formComponentId);
                        Row formComponentRow = formComponentDO.getRow("Form_Component", ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentId, 0)); //NO I18N
                        int componentType = ((Integer) formComponentRow.get("COMPONENT_TYPE")).intValue(); //NO I18N
                        // IMAGE and FILE_UPLOAD hold one value each, while MULTI_IMAGE and
                        // MULTI_FILE_UPLOAD are read as lists. Only image types pass through
                        // extractFileName; file values reach getFileSize as stored.
                        boolean isImageTypeField = componentType == ZCDBFormField.ComponentType.IMAGE.getIntValue() || componentType == ZCDBFormField.ComponentType.MULTI_IMAGE.getIntValue();
                        boolean isSingleUploadField = componentType == ZCDBFormField.ComponentType.IMAGE.getIntValue() || componentType == ZCDBFormField.ComponentType.FILE_UPLOAD.getIntValue();
                        if (isSingleUploadField && fieldValueObj != null) {
                            String fieldValue = fieldValueObj.toString();
                            // Empty values and values ending in an underscore are skipped, so they
                            // are neither counted nor sized.
                            if(StringUtils.isNotEmpty(fieldValue) && !(fieldValue.endsWith("_"))) {
                                if (isImageTypeField){
                                    imageUploadCount++;
                                    fieldValue = extractFileName(fieldValue);
                                }
                                else{
                                    fileUploadCount++;
                                }
                                totalSize += getFileSize(fieldValue);
                            }
                        }
                        else if (! isSingleUploadField && fieldValueObj instanceof List && !((List<?>) fieldValueObj).isEmpty()) {
                            List<String> fieldValueList = (List<String>) fieldValueObj;        
                            for (String fieldValue : fieldValueList) {
                                if(StringUtils.isNotEmpty(fieldValue) && !(fieldValue.endsWith("_"))) {
                                    if (isImageTypeField){
                                        imageUploadCount++;
                                        fieldValue = extractFileName(fieldValue);
                                    }
                                    else{
                                        fileUploadCount++;
                                    }
                                    totalSize += getFileSize(fieldValue);
                                }
                            }
                        }
                        // The counter restarts for each record and counts that record's fields, so
                        // the pause happens only after the 100th, 200th and later field of a
                        // single record.
                        formComponentCount++;
                        if (formComponentCount % THROTTLE_BATCH_SIZE == 0) {
                            Thread.sleep(THROTTLE_SLEEP_MS);
                        }
                    }
                }
            }while(recordSet.fillNextBatch());
        }

        LOGGER.log(Level.INFO, "CALCULATED FILE COUNT :: {0} :: FILE_UPLOAD :: {1} :: IMAGE_UPLOAD :: {2} :: CALCULATED COUNT :: {3}", new Object[]{zid, fileUploadCount, imageUploadCount, totalSize});
            
        // file_upload_field and image_field hold counts, while calculated_count holds the summed
        // file size.
        fileCountMap.put("file_upload_field", fileUploadCount);
        fileCountMap.put("image_field", imageUploadCount);
        fileCountMap.put("calculated_count", totalSize);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in getFileCount", e);
        }
            
    return fileCountMap;
    }

}
