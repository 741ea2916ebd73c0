/*
 * Pushes record changes from a form into the report tables linked to that form's views, either by
 * deleting rows or by exporting and uploading rows. For deletes, processDMLOperations groups the
 * record keys and sends an IN-list criterion to each linked view. For adds and updates,
 * getRecordSet queries the form with the select fields that getFormFieldSets derives, using
 * getRelationshipPath and getAliasFormCompIds for criteria columns on other forms. Each record
 * then becomes one CSV row per view, laid out by the per-view data cached in ReportTableDetails.
 * Rows go to a temporary file per view, which is uploaded and restarted every 2000 records and
 * once more at the end, then closed and deleted in a finally block. Three per-view maps of files,
 * writers and printers, all keyed by view id, are shared by these steps.
 */
package com.zoho.creator.userdatasync;

import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.persistence.DataAccessException;
import com.google.common.collect.Iterators;
import com.google.common.collect.UnmodifiableIterator;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.appcreator.ZRTable_Criteria_Columns;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Spliterators;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVStrategy;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * The class has only static final fields, so each call works only on its arguments and the
 * metadata it looks up.
 */
public class ReportSyncCommand implements RecordSyncInterface{

    /**
     * Used only to choose the extension of the temporary CSV files; it is not what getServiceId
     * returns.
     */
    private static final int SERVICE_ID = 1;
    private static final Logger LOGGER = Logger.getLogger(ReportSyncCommand.class.getName());
    /**
     * Number of records written per view before its CSV file is uploaded and restarted; it also
     * decides whether a final upload is needed.
     */
    private static final int REPORT_SYNC_ADDUPDATE_THRESHOLD = 2000;
    /**
     * Maximum number of record keys placed in one delete criterion.
     */
    private static final int REPORT_SYNC_DELETE_THRESHOLD = 250;



    /**
     * Schema changes are ignored; the method body is empty.
     */
    @Override
    public void processDDLOperations(List<String> customzedColumnList,int ddlOperation) {}

    /**
     * A delete is recognised by comparing dmlOperation with the DELETE_RECORD code; every other
     * value takes the add/update path. Returns true on success, and also when the delete path or
     * the export block fails, after logging the failure.
     */
    @Override
    public boolean processDMLOperations(Long formId, Iterator<Long> pkIterator, int dmlOperation){

        try {
            if(dmlOperation==RecordSyncUtil.RecordOperation.DELETE_RECORD.getIntValue()){

                try {

                    // A null iterator skips deletion entirely and still returns true.
                    if(pkIterator!=null){

                        ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);

                        ZCApplication zcApplication = zcForm.getApplication();

                        Map<Long , Long> viewIdReportTableIdMap = zcForm.getViewIdReportTableIdMap();

                        if(viewIdReportTableIdMap!=null&&!viewIdReportTableIdMap.isEmpty()){

                            // Guava's partition yields lists of at most 250 keys, so 600 keys
                            // produce deletes of 250, 250 and 100 keys, and each batch is sent to
                            // every linked view.
                            UnmodifiableIterator<List<Long>> iterators = Iterators.partition(pkIterator , REPORT_SYNC_DELETE_THRESHOLD);

                            while(iterators.hasNext()){

                                List<Long> recordLinkIdList = iterators.next();

                                if(!recordLinkIdList.isEmpty()){

                                    StringBuilder stringBuilder = new StringBuilder();
                                    // Builds a criterion such as "RECORD_LINK_ID" IN ('5','7') for
                                    // keys 5 and 7; each key is quoted and followed by a comma.
                                    stringBuilder.append("\"RECORD_LINK_ID\" IN (");

                                    for(Long recordLinkId:recordLinkIdList){

                                        stringBuilder.append("'").append(recordLinkId).append("',");
                                    }

                                    // Drops the comma after the last key; the emptiness check
                                    // above guarantees that at least one key was appended.
                                    stringBuilder.deleteCharAt(stringBuilder.length() -1 );
                                    stringBuilder.append(")");

                                    String criteriaString = stringBuilder.toString();

                                    // Only the map key, the view id, is used; the report table id
                                    // is read from the view itself.
                                    for(Map.Entry<Long,Long> entry : viewIdReportTableIdMap.entrySet()){

                                        ZCView zcView = MetaManagerBeanImpl.getInstance().getView(entry.getKey());

                                        ReportsUtil.deleteRecordInZohoReports(zcApplication.getReportDBId(),zcView.getZRTableId() , criteriaString);

                                    }

                                }

                            }

                        }

                    }

                    return true;
                } catch (Exception e) {

                    // Any delete failure is logged and still reported as success, so the caller
                    // sees true even when some views were not updated.
                    LOGGER.log(Level.SEVERE,"EXCEPTION IN DATA SYNC deleted record for Form {0} for ZohoReports. Exception : {1}",new Object[]{formId,e.toString()});

                    return true;
                }


            }

            // Runs first and drains pkIterator, because the query needs the full key set; its
            // select fields come from getFormFieldSets.
            RecordSet recordSet = getRecordSet(formId , pkIterator);
            ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
            ZCApplication zcApplication = zcForm.getApplication();
            // The form's ID field supplies column 0 of every row.
            ZCFormField recordIdField = zcForm.getFormField("ID");

            Map<Long , Long> viewId_Vs_reportTableId = zcForm.getViewIdReportTableIdMap();

            if(viewId_Vs_reportTableId!=null&&!viewId_Vs_reportTableId.isEmpty()){


                // Views without a report table are left out here, so they get no CSV file and no
                // upload. A constructor failure escapes to the outermost catch and makes the
                // method return false.
                Map<Long,ReportTableDetails> reportTableDetailsMap = new HashMap<>();

                for(Map.Entry<Long,Long> entry : viewId_Vs_reportTableId.entrySet()) {

                    ZCView zcView = MetaManagerBeanImpl.getInstance().getView(entry.getKey());

                    if(zcView!=null){

                        ZCAnalyticsTable reportTable = zcView.getReportTable();

                        if(reportTable!=null){

                            reportTableDetailsMap.put(zcView.getViewId(),new ReportTableDetails(zcForm, zcView));
                        }

                    }

                }

                // The upload steps replace the writer and printer entries in these maps, so later
                // code always reads them back from the maps rather than keeping local references.
                Map<Long,File> csvFiles = new HashMap<>();
                Map<Long,BufferedWriter> csvBufferedWriters = new HashMap<>();
                Map<Long,CSVPrinter> csvFilePrinters = new HashMap<>();

                // Exceptions anywhere in this block, including the RuntimeExceptions rethrown from
                // the lambdas, are logged by the matching catch, and the finally block still
                // closes and deletes every file.
                try {

                    reportTableDetailsMap.forEach( ( zcViewId , reportTableDetails ) -> {

                        try {

                            // The path is the custom dir, then importfiles, then Report_ plus the
                            // view's component name and the extension for SERVICE_ID. It depends
                            // only on the view, so an existing file with that name is reused, and
                            // the FileWriter below truncates it.
                            String fileName = StringUtils.join(new String[] {PropertiesUtil.DeprecatedProperties.getCustomDirPath(), "importfiles", "Report_"+reportTableDetails.getZCView().getComponentName()+"."+DataModelConstants.getFileExtension(SERVICE_ID)},  File.separator);
                            File csvFile = new File(fileName);
                            if (!csvFile.exists()) {
                                csvFile.createNewFile();
                            }

                            csvFiles.put(zcViewId , csvFile);

                            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(csvFile));
                            csvBufferedWriters.put(zcViewId , bufferedWriter);

                            CSVPrinter csvPrinter1 = new CSVPrinter(bufferedWriter, CSVStrategy.DEFAULT_STRATEGY);
                            csvFilePrinters.put(zcViewId , csvPrinter1);

                            // The header is written first so each file starts with the column
                            // names; an ArrayStoreException here is only logged, and the file
                            // stays open for rows.
                            try {
                                csvPrinter1.println(reportTableDetails.getHeader());
                            } catch (ArrayStoreException exception) {

                                LOGGER.log(Level.SEVERE, "ARRAYSTORE EXCEPTION IN DATA SYNC for View "+reportTableDetails.getZCView().getViewId()+" for ZohoReports. Header : {0}, Exception : {1}", new Object[]{Arrays.asList(reportTableDetails.getHeader(),exception.toString())});

                            }


                        } catch (Exception e) {

                            // Checked exceptions cannot leave the forEach lambda, so the error is
                            // logged with its stack trace and wrapped in a RuntimeException. That
                            // stops the remaining views and lands in the outer catch.
                            StringBuilder stringBuilder = new StringBuilder();

                            StackTraceElement[] stackTraceElements = e.getStackTrace();

                            for(StackTraceElement stackTraceElement : stackTraceElements){

                                stringBuilder.append(stackTraceElement.toString());
                                stringBuilder.append("\n");
                            }

                            LOGGER.log(Level.SEVERE,"EXCEPTION IN DATA SYNC for View "+zcViewId+" for ZohoReports. Exception {0}, {1}",new Object[]{e.toString(),stringBuilder.toString()});

                            throw new RuntimeException(e);

                        }

                    } );

                    // Counts records that were present, across all batches; this count drives the
                    // periodic and final uploads.
                    int numberOfRecordsProcessed = 0;

                    // A do-while, so the records available before any fillNextBatch call are read
                    // first; the loop ends when fillNextBatch returns false.
                    do {

                        Iterator<Optional<Record>> optionalRecordsItr = recordSet.getRecords();

                        while(optionalRecordsItr.hasNext()){

                            Optional<Record> optionalRecord = optionalRecordsItr.next();

                            // Empty optionals are logged and not counted, so they neither produce
                            // rows nor advance the upload counter.
                            if(optionalRecord.isPresent()){

                                Record record = optionalRecord.get();

                                for(Map.Entry<Long,ReportTableDetails> entry : reportTableDetailsMap.entrySet()){

                                    Long zcViewId = entry.getKey();

                                    ReportTableDetails reportTableDetails = entry.getValue();

                                    try {

                                        // One slot per header column. Position 0 takes the record
                                        // ID, and each report field writes to the slot given by
                                        // its sequence number, so a slot that no field fills stays
                                        // null.
                                        Object[] values = new Object[reportTableDetails.getHeader().length];
                                        values[0] = record.getDisplayValue(recordIdField.getFormComponentId());

                                        for(ZCAnalyticsTableField zcAnalyticsTableField : reportTableDetails.getReportFields()){

                                            // criteria field type
                                            if(zcAnalyticsTableField.isCriteriaField()){

                                                // A criteria column without a form field gets an
                                                // empty string.
                                                ZCFormField formField = zcAnalyticsTableField.getFormField();
                                                if(formField == null){

                                                    values[zcAnalyticsTableField.getSequenceNumber()]="";

                                                }else{

                                                    // The field is on this same form, so it is read
                                                    // straight from the record.
                                                    if(formId.equals(formField.getFormId())){

                                                        Object value=  "";

                                                        // The Added_User criteria column is matched
                                                        // case-insensitively and written from the raw
                                                        // value's toString rather than the display value. A
                                                        // null raw value throws here and ends the sync
                                                        // through the rethrow below.
                                                        if(zcAnalyticsTableField.getColumnName().equalsIgnoreCase("ZRCriteria_Added_User" )){

                                                            value = record.getValue(zcAnalyticsTableField.getFormField().getFormComponentId()).toString();

                                                        }else{

                                                            value = record.getDisplayValue(zcAnalyticsTableField.getFormField().getFormComponentId());
                                                        }

                                                        values[zcAnalyticsTableField.getSequenceNumber()] =value == null ? "" : value ;

                                                    }else {

                                                        // The field is on another form. The criteria
                                                        // column's table alias is turned into a relationship
                                                        // path, which is followed one hop per component id,
                                                        // starting from this record.
                                                        ZRTable_Criteria_Columns criteriaColumns = zcAnalyticsTableField.getZRTableCriteriaColumnEntity();

                                                        RelationshipPath relPath = getRelationshipPath(formId, criteriaColumns.getTableAlias());

                                                        Long[] relPathComps = relPath.getPathCompIds();

                                                        // relPathComps[0] is the first hop from this record;
                                                        // each later id is followed from the record reached
                                                        // so far.
                                                        Record relRecord = record.getRelatedRecord(relPathComps[0]);

                                                        for(int i=1;i<relPathComps.length;i++){

                                                            relRecord =relRecord.getRelatedRecord(relPathComps[i]);

                                                        }

                                                        // When no related record is reachable, the value is
                                                        // looked up instead in a related field of this form
                                                        // that points at the same table alias and column.
                                                        if(relRecord!=null){

                                                            Object value = relRecord.getDisplayValue(formField.getFormComponentId());

                                                            values[zcAnalyticsTableField.getSequenceNumber()] = value == null ? "" : value;

                                                        }else{

                                                            ZRTable_Criteria_Columns criteria_Column_Entity = zcAnalyticsTableField.getZRTableCriteriaColumnEntity();

                                                            String zrCriteriaTableAlias = criteria_Column_Entity.getTableAlias();

                                                            // Scans every field without stopping, so if several
                                                            // fields match, the last one wins.
                                                            Iterator<ZCFormField> formFieldsIter = zcForm.getFormFields();

                                                            ZCFormField criteriaFormField = null;

                                                            while(formFieldsIter.hasNext()){

                                                                ZCFormField relatedFormField = formFieldsIter.next();

                                                                if( relatedFormField.isRelatedField() && zrCriteriaTableAlias.equals(relatedFormField.getRefFormTableAlias()) ){

                                                                    if( criteria_Column_Entity.getColumnAlias().equals(relatedFormField.getRefFieldColumnName())   ){

                                                                        criteriaFormField = relatedFormField;
                                                                    }

                                                                }

                                                            }

                                                            if( criteriaFormField != null){

                                                                Object value = record.getDisplayValue( criteriaFormField.getFormComponentId() );

                                                                values[zcAnalyticsTableField.getSequenceNumber()] = value == null ? "" : value;

                                                                LOGGER.log(Level.FINE,"ReportSyncCommand :: Criteria Related Record {0} {1} {2}",new Object[]{zcAnalyticsTableField.getColumnId() , criteriaFormField.getFormComponentId() , value});

                                                            }else{

                                                                LOGGER.log(Level.INFO,"ReportSyncCommand :: CriteriaFormField NULL {0}",new Object[]{ zcAnalyticsTableField.getColumnId() });

                                                            }

                                                            // Keeps the slot non-null, covering both the
                                                            // not-found case and a null display value.
                                                            if(values[zcAnalyticsTableField.getSequenceNumber()] == null){

                                                                values[zcAnalyticsTableField.getSequenceNumber()]="";

                                                            }

                                                        }

                                                    }

                                                }

                                            }else{

                                                // Non-criteria columns come from a view field; a
                                                // missing view field leaves an empty string.
                                                ZCViewField zcViewField = zcAnalyticsTableField.getViewField();

                                                if (zcViewField == null){

                                                    values[zcAnalyticsTableField.getSequenceNumber()] = "";
                                                }else{

                                                    // Local subview fields are read from this record.
                                                    // Other fields are reached through the related
                                                    // record of the mapping select field, with an empty
                                                    // string when that record is null.
                                                    if(zcViewField.isInLocalSubView()){

                                                        Object value = record.getDisplayValue(zcAnalyticsTableField.getFormField().getFormComponentId());

                                                        values[zcAnalyticsTableField.getSequenceNumber()] = value == null ? "" : value ;

                                                    }else {

                                                        LOGGER.log(Level.INFO,"reportSync mapping select field " + zcViewField.getMappingSelectField().getFormComponentId());
                                                        Record relatedRecord = record.getRelatedRecord(zcViewField.getMappingSelectField().getFormComponentId());
                                                        LOGGER.log(Level.INFO,"reportSync view field " + zcViewField.getFormField().getFormComponentId());
                                                        LOGGER.log(Level.INFO,"reportSync related record " + relatedRecord);

                                                        Object value = null;

                                                        if(relatedRecord != null)
                                                        {
                                                            value = relatedRecord.getDisplayValue(zcViewField.getFormField().getFormComponentId());
                                                        }

                                                        values[zcAnalyticsTableField.getSequenceNumber()] = value == null ? "" : value;
                                                    }
                                                }
                                            }

                                        }

                                        // Fetched for each row because the periodic upload swaps
                                        // in a new printer for each view.
                                        CSVPrinter csvPrinter = csvFilePrinters.get(zcViewId);

                                        try {
                                            // Copying into a String[] throws ArrayStoreException
                                            // if any value is not a String. That row is then
                                            // logged and left out of the file, while other
                                            // exceptions end the sync.
                                            csvPrinter.println(Arrays.asList(values).toArray(new String[]{}));
                                        } catch (ArrayStoreException exception) {

                                            LOGGER.log(Level.SEVERE, "ARRAYSTORE EXCEPTION IN DATA SYNC for View "+reportTableDetails.getZCView().getViewId()+" for ZohoReports. Values : {0} Exception : {1}", new Object[]{Arrays.asList(values),exception.toString()});

                                        }


                                    } catch (Exception e) {

                                        // Any other per-row failure is logged with its stack trace
                                        // and rethrown as a RuntimeException, which stops
                                        // processing and reaches the outer catch, so no later
                                        // records are written.
                                        StringBuilder stringBuilder = new StringBuilder();

                                        StackTraceElement[] stackTraceElements = e.getStackTrace();

                                        for(StackTraceElement stackTraceElement : stackTraceElements){

                                            stringBuilder.append(stackTraceElement.toString());
                                            stringBuilder.append("\n");
                                        }

                                        LOGGER.log(Level.SEVERE,"EXCEPTION IN DATA SYNC for View "+zcViewId+" for ZohoReports Exception : {0}, {1}",new Object[]{e.toString(),stringBuilder.toString()});

                                        throw new RuntimeException(e);

                                    }

                                }

                                // Counted once per record, not once per view, so the threshold is
                                // measured in records.
                                numberOfRecordsProcessed++;

                                // With 4500 records, uploads happen after records 2000 and 4000,
                                // and the remaining 500 go in the final upload below.
                                if((numberOfRecordsProcessed % REPORT_SYNC_ADDUPDATE_THRESHOLD)==0){

                                    csvFiles.forEach((zcViewId , csvFile ) -> {

                                        try {

                                            ReportTableDetails reportTableDetails = reportTableDetailsMap.get(zcViewId);

                                            BufferedWriter bufferedWriter = csvBufferedWriters.get(zcViewId);

                                            // Flushed and closed before the upload so the file on
                                            // disk holds every buffered row.
                                            bufferedWriter.flush();
                                            bufferedWriter.close();

                                            // Sends the file with the view's ordered column types
                                            // and import settings. The file is then deleted and
                                            // recreated empty, and a new writer and printer
                                            // replace the old map entries, so rows continue into a
                                            // fresh chunk.
                                            ReportsClient.updateTableInZohoReports(zcApplication.getReportDBId() , reportTableDetails.getZCView().getZRTableId(), reportTableDetails.getOrderedColumnTypes(), reportTableDetails.getConfigMap(), csvFile);

                                            csvFile.delete();
                                            csvFile.createNewFile();

                                            bufferedWriter = new BufferedWriter(new FileWriter(csvFile));
                                            csvBufferedWriters.put(zcViewId , bufferedWriter);

                                            CSVPrinter csvPrinter = new CSVPrinter(bufferedWriter, CSVStrategy.DEFAULT_STRATEGY);
                                            csvFilePrinters.put(zcViewId , csvPrinter);

                                            // Each new chunk repeats the header, so every uploaded
                                            // file starts with the column names.
                                            csvPrinter.println(reportTableDetails.getHeader());

                                        } catch (Exception e) {
                                            StringBuilder stringBuilder = new StringBuilder();

                                            StackTraceElement[] stackTraceElements = e.getStackTrace();

                                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                                stringBuilder.append(stackTraceElement.toString());
                                                stringBuilder.append("\n");
                                            }

                                            LOGGER.log(Level.SEVERE, "EXCEPTION IN DATA SYNC for View " + zcViewId + " for ZohoReports {0}, {1}", new Object[]{e.toString(), stringBuilder.toString()});

                                            throw new RuntimeException(e);

                                        }

                                    });

                                }

                            }else {

                                LOGGER.log(Level.SEVERE,"NULL IN OPTIONAL RECORD");

                            }

                        }

                    }while(recordSet.fillNextBatch());

                    // A final upload runs only when rows are left over. With exactly 4000 records
                    // the last chunk was already sent and the fresh files hold only headers; with
                    // zero records nothing is uploaded.
                    if((numberOfRecordsProcessed % REPORT_SYNC_ADDUPDATE_THRESHOLD)!=0){

                        csvFiles.forEach((zcViewId , csvFile ) -> {

                            try {

                                ReportTableDetails reportTableDetails = reportTableDetailsMap.get(zcViewId);

                                BufferedWriter bufferedWriter = csvBufferedWriters.get(zcViewId);

                                bufferedWriter.flush();
                                bufferedWriter.close();

                                ReportsClient.updateTableInZohoReports(zcApplication.getReportDBId() , reportTableDetails.getZCView().getZRTableId(), reportTableDetails.getOrderedColumnTypes(), reportTableDetails.getConfigMap(), csvFile);

                                // Deleted after the upload; the finally block checks exists()
                                // before deleting again.
                                csvFile.delete();

                            } catch (Exception e) {

                                StringBuilder stringBuilder = new StringBuilder();

                                StackTraceElement[] stackTraceElements = e.getStackTrace();

                                for(StackTraceElement stackTraceElement : stackTraceElements){

                                    stringBuilder.append(stackTraceElement.toString());
                                    stringBuilder.append("\n");
                                }

                                LOGGER.log(Level.SEVERE,"EXCEPTION IN DATA SYNC for View "+zcViewId+" for ZohoReports Exception : {0}, {1}",new Object[]{ e.toString(),stringBuilder.toString() });

                                throw new RuntimeException(e);

                            }

                        });

                    }

                } catch (Exception e) {

                    StringBuilder stringBuilder = new StringBuilder();

                    StackTraceElement[] stackTraceElements = e.getStackTrace();

                    for(StackTraceElement stackTraceElement : stackTraceElements){

                        stringBuilder.append(stackTraceElement.toString());
                        stringBuilder.append("\n");
                    }

                    // Export failures are only logged; the method still returns true below.
                    LOGGER.log(Level.SEVERE,"EXCEPTION IN DATA SYNC Exception : {0}, {1}",new Object[]{e.toString(),stringBuilder.toString()});


                }finally {

                    // Runs whether or not the export succeeded. Closing a BufferedWriter that is
                    // already closed has no effect, and files already deleted after upload are
                    // skipped by the exists() check.
                    csvFiles.forEach((zcViewId , file) -> {

                        try {
                            csvBufferedWriters.get(zcViewId).close();

                            if(file.exists()){

                                file.delete();
                            }

                        } catch (Exception e) {

                            StringBuilder stringBuilder = new StringBuilder();

                            StackTraceElement[] stackTraceElements = e.getStackTrace();

                            for(StackTraceElement stackTraceElement : stackTraceElements){

                                stringBuilder.append(stackTraceElement.toString());
                                stringBuilder.append("\n");
                            }

                            LOGGER.log(Level.SEVERE,"EXCEPTION IN DATA SYNC Exception : {0}, {1}",new Object[]{e.toString(),stringBuilder.toString()});

                        }

                    });

                }

            }

            // Also reached when the form has no linked views, after getRecordSet has already run
            // the query.
            return true;

        } catch (Exception e) {

            // Only failures outside the export block's own catch arrive here, for example from
            // getRecordSet, the form lookup or a ReportTableDetails constructor.
            LOGGER.log(Level.SEVERE,"EXCEPTION IN DATA SYNC for Form "+formId+" for ZohoReports",e);

            return false;

        }

    }


    /**
     * Lists the fields the record query must select, using the same branch rules as the row
     * building in processDMLOperations, so each value read there has been fetched. Returns an
     * empty list when the form has no linked views or when any exception is caught; in that case
     * no select fields are added.
     */
    private List<FormFieldSet> getFormFieldSets(Long formId){

        try {


            ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);

            Map<Long , Long> viewId_Vs_reportTableId = zcForm.getViewIdReportTableIdMap();

            if(viewId_Vs_reportTableId!=null&&!viewId_Vs_reportTableId.isEmpty()){

                List<FormFieldSet> formFieldSets = new ArrayList<>();

                for(Map.Entry<Long,Long> entry : viewId_Vs_reportTableId.entrySet()){

                    Long viewId = entry.getKey();

                    if( viewId != null ){

                        ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewId);

                        if(zcView!=null){

                            ZCAnalyticsTable zcAnalyticsTable = zcView.getReportTable();

                            if(zcAnalyticsTable!=null){

                                Collection<ZCAnalyticsTableField> zcAnalyticsTableFields = zcAnalyticsTable.getFields();

                                for(ZCAnalyticsTableField zcAnalyticsTableField : zcAnalyticsTableFields){

                                    if( zcAnalyticsTableField.isCriteriaField() ){

                                        ZCFormField formField =zcAnalyticsTableField.getFormField();

                                        if(formField != null) {

                                            RelationshipPath relPath = null;

                                            // Same-form criteria fields keep a null path. Fields
                                            // on other forms get their path from
                                            // getRelationshipPath, which may itself return null.
                                            if (!formId.equals(formField.getFormId())) {

                                                ZRTable_Criteria_Columns criteriaColumns = zcAnalyticsTableField.getZRTableCriteriaColumnEntity();
                                                relPath = getRelationshipPath(formId, criteriaColumns.getTableAlias());
                                            }


                                            formFieldSets.add(FormFieldSet.getInstance(relPath, new Long[]{zcAnalyticsTableField.getFormField().getFormComponentId()}));
                                        }else
                                        {
                                            // Criteria columns without a form field are logged and
                                            // skipped; the row builder writes an empty string for
                                            // them.
                                            LOGGER.log(Level.SEVERE, "Exception getting formfield ::ReportSyncCommand " + zcAnalyticsTableField.getColumnName());
                                        }

                                    }else{

                                        ZCViewField zcViewField = zcAnalyticsTableField.getViewField();

                                        if(zcViewField!=null){

                                            if(zcViewField.isInLocalSubView()){

                                                formFieldSets.add(FormFieldSet.getInstance(new Long[]{zcAnalyticsTableField.getFormField().getFormComponentId()}));

                                            }else{

                                                // Non-local view fields are fetched through a
                                                // one-hop path over the mapping select field,
                                                // matching the related-record lookup in the row
                                                // builder.
                                                formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{zcViewField.getMappingSelectField().getFormComponentId()}),new Long[]{zcViewField.getFormField().getFormComponentId()}));

                                            }

                                        }else{

                                            // View fields missing from the view are only logged;
                                            // the row builder fills their slots with an empty
                                            // string.
                                            LOGGER.log(Level.INFO,"REPORTSYNC COMMAND :: ZRTABLE COLUMN MISMATCH :: "+ zcAnalyticsTableField.getColumnName());

                                        }

                                    }

                                }

                            }

                        }

                    }

                }

                return formFieldSets;

            }

        } catch (DataAccessException e) {

            LOGGER.log(Level.SEVERE,"EXCEPTION IN DATA SYNC getFormFieldSets for Form DataAccessException "+formId+" for ZohoReports",e);
        } catch (MissingMetaObjectException e) {

            LOGGER.log(Level.SEVERE,"EXCEPTION IN DATA SYNC getFormFieldSets for Form MissingMetaObjectException "+formId+" for ZohoReports",e);
        } catch (DataValidationException e) {

            LOGGER.log(Level.SEVERE,"EXCEPTION IN DATA SYNC getFormFieldSets for Form DataValidationException "+formId+" for ZohoReports",e);
        } catch (LimitationException e) {

            LOGGER.log(Level.SEVERE,"EXCEPTION IN DATA SYNC getFormFieldSets for Form LimitationException "+formId+" for ZohoReports",e);
        } catch (Exception e) {

            LOGGER.log(Level.SEVERE,"EXCEPTION IN DATA SYNC getFormFieldSets for Form Exception"+formId+" for ZohoReports",e);
        }

        return Collections.emptyList();
    }


    /**
     * Resolves a criteria table alias into a relationship path from formId. An alias without a
     * component-id prefix matches either the form's own table, giving a null path, or a related
     * field on the form, giving a one-hop path. Otherwise the prefix ids form the path, with one
     * more hop through the last field's referenced form when needed. Checked failures, including
     * an unknown alias, are logged and yield null.
     */
    private RelationshipPath getRelationshipPath(Long formId, String critTableAlias)
    {

        RelationshipPath relPath = null;
        try{

            Long formCompIds[] = getAliasFormCompIds(critTableAlias);
            int length = formCompIds.length;


            // No component-id prefix was found before _t_ in the alias.
            if(length == 0){

                ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);

                // the form's own table needs no relationship path
                if(critTableAlias.equals(form.getTableName())){

                }else{

                    Iterator<ZCFormField> zcFormFields = form.getFormFields();

                    boolean foundFlag = false;

                    while( zcFormFields.hasNext() ) {

                        ZCFormField zcFormField = zcFormFields.next();


                        // The first related field whose reference alias equals the whole alias
                        // wins; the loop breaks there.
                        if( zcFormField.isRelatedField() && zcFormField.getRefFormTableAlias().equals(critTableAlias) ){

                            relPath = RelationshipPath.getInstance(new Long[]{zcFormField.getFormComponentId()});
                            foundFlag = true;
                            break;
                        }

                    }

                    // An alias that matches neither the form table nor any related field raises
                    // DataValidationException, which the catch below logs before null is returned.
                    if(!foundFlag){
                        throw new DataValidationException("Invalid Table Alias was given for the Criteria Field" , critTableAlias);
                    }else{

                        return relPath;
                    }

                }
            }
            else
            {

                Long lastformCompId = formCompIds[length-1];
                ZCFormField lastZCformField = (ZCFormField) CPAImplUtil.MMB.getFormField(lastformCompId);


                if(lastZCformField.isRelatedField()){

                    // For alias 101_202_t_Orders, tableName is t_Orders and tableAlias is
                    // 202_t_Orders. If field 202 references 202_t_Orders the path is [101, 202];
                    // otherwise a related field in 202's referenced form that references t_Orders
                    // is appended, giving three ids.
                    int index = critTableAlias.indexOf ( "_t_" );

                    String tableName = critTableAlias.substring ( index + 1 );
                    String tableAlias = lastformCompId.toString()+"_"+tableName;

                    if ( lastZCformField.getRefFormTableAlias ().equals( tableAlias ) ) {

                        relPath = RelationshipPath.getInstance(formCompIds);

                    }else {

                        // Searches the referenced form of the last component for a related field
                        // that points at tableName; the first match is appended to the path.
                        Iterator < ZCFormField > zcFormFields = lastZCformField.getRefForm ().getFormFields ();

                        boolean foundFlag = false;

                        while ( zcFormFields.hasNext ( ) ) {

                            ZCFormField zcFormField = zcFormFields.next ( );

                            if ( zcFormField.isRelatedField ( ) && zcFormField.getRefFormTableAlias ( ).equals ( tableName ) ) {

                                relPath = RelationshipPath.getInstance((Long[]) ArrayUtils.add ( formCompIds, zcFormField.getFormComponentId () ) );
                                foundFlag = true;
                                break;

                            }

                        }

                        if(!foundFlag){

                            throw new DataValidationException("Invalid Table Alias was given for the Criteria Field" , tableAlias);

                        }else {

                            return relPath;

                        }


                    }

                }
                else
                {
                    // The last component id must be a related field; anything else is rejected
                    // and, after the catch, yields null.
                    throw new DataValidationException("Related Field should only be given in Table Alias for the Criteria Field" , (Long) null , lastformCompId);
                }
            }

        }catch(MissingMetaObjectException e){
            LOGGER.log(Level.SEVERE,"EXCEPTION IN DATA SYNC getRelationshipPath for Form "+formId+" for ZohoReports",e);
        }
        catch(DataAccessException e){
            LOGGER.log(Level.SEVERE,"EXCEPTION IN DATA SYNC getRelationshipPath for Form "+formId+" for ZohoReports",e);
        }catch (DataValidationException e) {
            LOGGER.log(Level.SEVERE,"EXCEPTION IN DATA SYNC getRelationshipPath for Form "+formId+" for ZohoReports",e);
        }catch (LimitationException e) {
            LOGGER.log(Level.SEVERE,"EXCEPTION IN DATA SYNC getRelationshipPath for Form "+formId+" for ZohoReports",e);
        }

        return relPath;
    }


    /**
     * Parses the numeric prefix before the first _t_, so 101_202_t_Orders gives [101, 202].
     * Returns an empty array for null, blank or separator-free aliases. A non-numeric piece makes
     * Long.parseLong throw NumberFormatException, which none of the catch clauses in
     * getRelationshipPath handle.
     */
    private Long [] getAliasFormCompIds( String tableAlias)
    {

        Long[] formCompIds = new Long[]{};

        if (tableAlias != null && StringUtils.isNotBlank(tableAlias))
        {

            int index = tableAlias.indexOf ( "_t_" );

            if(index != -1)
            {
                String [] formCompIdsStr =tableAlias.substring ( 0, index ).split( "_" );
                formCompIds = new Long[formCompIdsStr.length];

                for(int i=0; i<formCompIdsStr.length;i++)
                {
                    formCompIds[i] = Long.parseLong( formCompIdsStr[i]);

                }
            }
        }
        return formCompIds;
    }

    /**
     * Returns the constant 2, independent of SERVICE_ID.
     */
    @Override
    public int getServiceId(){

        return 2;
    }


    /**
     * Builds a query on the form's own record store, selecting the fields from getFormFieldSets,
     * with a criterion on the primary-key column over the collected keys. Values are formatted
     * with the application's date format and time zone, or with dd-MMM-yyyy and the default time
     * zone when the application metadata is null.
     */
    private RecordSet getRecordSet(Long formId , Iterator<Long> pksItr ) throws Exception {

        ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
        ZCApplication zcApplication = zcForm.getApplicationMeta();
        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(zcForm.getFormId()));
        getFormFieldSets(formId).forEach(recordQuery::addSelectField);
        // Collecting into a Set drops duplicate keys, so keys 3, 3, 9 become {3, 9}; this consumes
        // the caller's iterator.
        Set<Long> pks = StreamSupport.stream(Spliterators.spliteratorUnknownSize(pksItr, 0), false)
                                     .collect(Collectors.toSet());
        recordQuery.setCriteria(ZCCriteria.get( Column.getColumn(zcForm.getTableName(), zcForm.getPKColumnName()), pks.toArray() , 8));
        // Records are read in batches of a thousand, which the do-while in processDMLOperations
        // walks one batch at a time.
        recordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);

        RecordSet recordSet = QueryManager.getInstance().getRecordSet(recordQuery);

        recordSet.setDataFormatter(new ReportDataFormatter( zcApplication != null ? zcApplication.getDateFormat() : "dd-MMM-yyyy", zcApplication != null ? zcApplication.getTimeZone() : DataModelConstants.DEFAULTTIMEZONE));

        return recordSet;
    }

    /**
     * Per-view layout built once per sync call: report fields, header, column types in header
     * order, and the import settings used for every row and upload of that view.
     */
    private static class ReportTableDetails{

        private ZCView zcView;
        private String[] header;
        private ZCAnalyticsTableField[] reportFields;
        private LinkedHashMap<String , ZCAnalyticsTableField.ColumnType> orderedColumnTypes;
        private HashMap configMap;

        public ReportTableDetails(ZCForm zcForm , ZCView zcView) throws Exception {

            this.zcView = zcView;
            ZCAnalyticsTable reportTable = zcView.getReportTable();

            // The fields are taken as the report table returns them; rows rely on each field's
            // sequence number, not on this array order.
            this.reportFields = reportTable.getFields().toArray(new ZCAnalyticsTableField[]{});
            this.header = reportTable.getHeaderArray();

            List<String> criteriaColumnNames = new ArrayList<>();

            for(ZCAnalyticsTableField reportField : reportFields){

                if(reportField.isCriteriaField()){

                    criteriaColumnNames.add(reportField.getColumnName());

                }

            }

            // Criteria column names are collected so the import settings can list them as not to
            // be listed; the date format appends a time part to the application's format.
            this.configMap = constructConfigMap("UPDATEADD", zcForm.getApplication().getDateFormat() + " HH:mm:ss", criteriaColumnNames);

            Map<String, ZCAnalyticsTableField.ColumnType> columnTypes = reportTable.getColumnTypeMap();

            // An empty map is replaced by a new HashMap before the ID column is added.
            if(columnTypes.isEmpty()){

                columnTypes = new HashMap<>();
            }

            // The form's ID column is always typed NUMBER, overriding any type from the report
            // table.
            columnTypes.put(zcForm.getFormField("ID").getColumnName(), ZCAnalyticsTableField.ColumnType.NUMBER);

            this.orderedColumnTypes = new LinkedHashMap<>();

            // LinkedHashMap keeps header order; header columns with no known type map to null.
            for (String column : header) {

                this.orderedColumnTypes.put(column, columnTypes.get(column));
            }


        }

        public ZCView getZCView() {
            return zcView;
        }

        public String[] getHeader() {
            return header;
        }

        public ZCAnalyticsTableField[] getReportFields() {
            return reportFields;
        }


        public LinkedHashMap<String, ZCAnalyticsTableField.ColumnType> getOrderedColumnTypes() {
            return orderedColumnTypes;
        }

        public HashMap getConfigMap() {
            return configMap;
        }

        /**
         * The import type comes from the caller, which is UPDATEADD in the constructor.
         * RECORD_LINK_ID is named as the matching column, and import errors abort. The
         * not-to-be-listed value starts with RECORD_LINK_ID and appends each criteria column, so
         * criteria columns Region and Owner give RECORD_LINK_ID,Region,Owner.
         */
        private HashMap constructConfigMap(String importType, String dateFormat, List<String> notToBeListedColumns) {
            HashMap configMap = new HashMap();

            configMap.put("ZOHO_IMPORT_TYPE", importType);

            configMap.put("ZOHO_DATE_FORMAT", dateFormat);

            configMap.put("ZOHO_ON_IMPORT_ERROR", "ABORT");

            configMap.put("ZOHO_AUTO_IDENTIFY", Boolean.valueOf(false));

            configMap.put("ZOHO_DELIMITER", Integer.valueOf(0));

            configMap.put("ZOHO_QUOTED", Integer.valueOf(2));

            configMap.put("ZOHO_MATCHING_COLUMNS", "RECORD_LINK_ID");

            StringBuilder sb = new StringBuilder();

            for (String column : notToBeListedColumns) {

                sb.append(",").append(column);
            }

            String toBeListedColumn = "RECORD_LINK_ID";

            // The size check only skips appending an empty string; the result is the same without
            // it.
            if(notToBeListedColumns.size() > 0){

                toBeListedColumn += sb.toString();
            }

            configMap.put("ZOHO_NOT_TOBELISTED_COLUMNS", toBeListedColumn);

            return configMap;
        }

    }

}
