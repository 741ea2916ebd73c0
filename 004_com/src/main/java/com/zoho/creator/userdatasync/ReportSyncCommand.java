/*
 * Pushes a form's record changes into remote report tables, one table for each view in the form's
 * view-to-report-table map. For deletes, process turns the record link ids into quoted IN criteria
 * in batches of 500 and sends a delete for each mapped view. For adds and updates, it writes every
 * present record into a temporary CSV file per view, with columns in the report table's header
 * order, and uploads that file with an import config matched on RECORD_LINK_ID. getFormFieldSets
 * names, for the same views, the form fields and relationship paths that process reads from
 * records. getRelationshipPath and getAliasFormCompIds turn a criteria column's table alias into a
 * chain of related-field ids, and both public methods use that chain. The class keeps no mutable
 * state, and each call reads the form and view metadata again.
 */
package com.zoho.creator.userdatasync;

import com.adventnet.appcreator.integration.ReportsClient;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.persistence.DataAccessException;
import com.google.common.collect.Iterators;
import com.google.common.collect.UnmodifiableIterator;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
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
import java.io.Writer;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * process returns a boolean and does not throw for any Exception, because each one is caught and
 * logged as a failed sync.
 */
public class ReportSyncCommand implements RecordSyncInterface {

    /**
     * Passed to DataModelConstants.getFileExtension to choose the extension of the temporary CSV
     * import file; this class uses it nowhere else.
     */
    private static final int SERVICE_ID = 1;
    private static final Logger LOGGER = Logger.getLogger(ReportSyncCommand.class.getName());

    public ReportSyncCommand() {
        //empty constructor
    }

    /**
     * Syncs the added, updated or deleted records of the form to Zoho Reports
     *
     * @param operation - Operation Type
     *
     * @param recordDetails - RecordSet, or Iterator of Record Link Ids for Delete
     * operation
     *
     * @return true, or false if the sync failed
     */
    @Override
    public boolean process(Long formId, int operation, Object recordDetails) {
        try {
            // Starts true and is set to false by a failed delete or a failed view. A failure in
            // one view during add or update does not stop the later views from being synced.
            boolean syncSucceeded = true;
            // Only DELETE_RECORD is handled on its own; every other operation value, including
            // adds and updates, takes the RecordSet branch below.
            if (operation == RecordSyncUtil.RecordOperation.DELETE_RECORD.getIntValue()) {
                // A null iterator means there is nothing to delete, and the method returns true
                // without touching the form.
                Iterator<Long> recordLinkIterator = (Iterator<Long>) recordDetails;
                if (recordLinkIterator != null) {
                    try {
                        ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
                        // Only the keys of this map are used, as view ids; each view's report
                        // table id is read from the view itself.
                        Map<Long, Long> viewIdReportTableIdMap = zcForm.getViewIdReportTableIdMap();
                        if (viewIdReportTableIdMap != null && !viewIdReportTableIdMap.isEmpty()) {
                            // Guava's partition gives lists of at most 500 ids and never an empty
                            // list, so the trailing comma removed below always exists. For 1,200
                            // ids the batches hold 500, 500 and 200 ids.
                            UnmodifiableIterator<List<Long>> iterators = Iterators.<Long>partition(recordLinkIterator, 500);
                            while (iterators.hasNext()) {
                                List<Long> recordLinkIdList = iterators.next();
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append("\"RECORD_LINK_ID\" IN (");
                                for (Long recordLinkId : recordLinkIdList) {
                                    // Each id is quoted and followed by a comma. For ids 7 and 9
                                    // the result is "RECORD_LINK_ID" IN ('7','9') once the last
                                    // comma is dropped and the bracket is closed.
                                    stringBuilder.append("'" + recordLinkId + "',");
                                }
                                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                                stringBuilder.append(")");
                                String criteriaString = stringBuilder.toString();
                                // The same criteria string goes to every mapped view's report
                                // table, so each batch costs one delete call per view.
                                for (Map.Entry<Long, Long> entry : viewIdReportTableIdMap.entrySet()) {
                                    // Any exception from the view lookup or the delete ends all
                                    // remaining batches and views, because the catch below wraps
                                    // the whole loop.
                                    ZCView zcView = MetaManagerBeanImpl.getInstance().getView(entry.getKey());
                                    ReportsUtil.deleteRecordInZohoReports(AppCreatorUtil.getOwnerZuid(), zcView.getZRTableId(), criteriaString);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A delete failure is logged, and the method returns false.
                        LOGGER.log(Level.SEVERE, "EXCEPTION IN DATA SYNC deleted record for Form " + formId + " for ZohoReports", e);
                        // Batches sent before the failure are not undone; the caller only sees
                        // false.
                        syncSucceeded = false;
                    }
                }
            } else {
                // The cast assumes that non-delete operations pass a RecordSet. A pkSize of zero
                // skips all work, and the method returns true.
                RecordSet recordSet = (RecordSet) recordDetails;
                if (recordSet.pkSize() > 0) {
                    ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
                    ZCApplication zcApplication = zcForm.getApplication();
                    // The ID field supplies the first CSV column of every row, and its column is
                    // typed as NUMBER in the column type map below.
                    ZCFormField recordIdField = zcForm.getFormField("ID");
                    Map<Long, Long> viewId_Vs_reportTableId = zcForm.getViewIdReportTableIdMap();
                    if (viewId_Vs_reportTableId != null && !viewId_Vs_reportTableId.isEmpty()) {
                        for (Map.Entry<Long, Long> entry : viewId_Vs_reportTableId.entrySet()) {
                            // The iterator is requested inside the view loop because writing the
                            // CSV reads it to the end, and each view needs every record.
                            Iterator<Optional<Record>> optionalRecordIterator = recordSet.getRecords();
                            ZCView zcView = MetaManagerBeanImpl.getInstance().getView(entry.getKey());
                            if (zcView != null) {
                                ZCAnalyticsTable reportTable = zcView.getReportTable();
                                if (reportTable != null) {
                                    Collection<ZCAnalyticsTableField> reportFields = reportTable.getFields();
                                    // Criteria column names go into the import config, where they
                                    // are listed after RECORD_LINK_ID in the not-to-be-listed
                                    // columns setting.
                                    List<String> criteriaColumnNames = new ArrayList<>();
                                    for (ZCAnalyticsTableField reportField : reportFields) {
                                        if (reportField.isCriteriaField()) {
                                            criteriaColumnNames.add(reportField.getColumnName());
                                        }
                                    }
                                    // The application's date format with a time part added. For
                                    // example, dd-MM-yyyy becomes dd-MM-yyyy HH:mm:ss.
                                    String zohoDateFormat = zcApplication.getDateFormat() + " HH:mm:ss";
                                    HashMap configMap = getConfigMap("UPDATEADD", zohoDateFormat, criteriaColumnNames);
                                    // The path joins the custom directory, importfiles, and
                                    // Report_ plus the view's component name and extension, using
                                    // the platform separator. The name depends only on the view.
                                    String fileName = StringUtils.join(new String[]{PropertiesUtil.DeprecatedProperties.getCustomDirPath(), "importfiles", "Report_" + zcView.getComponentName() + "." + DataModelConstants.getFileExtension(SERVICE_ID)}, File.separator);
                                    final File csvFile = new File(fileName);
                                    // This step lies outside the inner try. An IOException here
                                    // skips all remaining views and reaches the outer catch, which
                                    // returns false.
                                    if (!csvFile.exists()) {
                                        csvFile.createNewFile();
                                    }

                                    try {
                                        // The header fixes the CSV column order. Slot 0 of every
                                        // row holds the record ID, so the header's first column is
                                        // taken to be the ID column.
                                        String[] header = reportTable.getHeaderArray();
                                        Map<String, ZCAnalyticsTableField.ColumnType> column_vs_type = reportTable.getColumnTypeMap();
                                        // An empty type map is replaced with a new HashMap, so the
                                        // put below always writes into a map that this method
                                        // created or received.
                                        if (column_vs_type.isEmpty()) {
                                            column_vs_type = new HashMap<>();
                                        }
                                        column_vs_type.put(recordIdField.getColumnName(), ZCAnalyticsTableField.ColumnType.NUMBER);
                                        // The LinkedHashMap keeps header order for the upload. A
                                        // header column with no entry in the type map is mapped to
                                        // null.
                                        HashMap orderedColumnTypeMap = new LinkedHashMap<>();
                                        for (String column : header) {
                                            orderedColumnTypeMap.put(column, column_vs_type.get(column));
                                        }
                                        // try-with-resources closes and flushes the writer before
                                        // the upload call below reads the file. That ordering is
                                        // what makes the uploaded file complete.
                                        try (Writer fileWriter = new BufferedWriter(new FileWriter(csvFile))) {
                                            CSVPrinter csvPrinter = new CSVPrinter(fileWriter);
                                            // The header row is written once, before any record
                                            // row.
                                            csvPrinter.println(header);
                                            while (optionalRecordIterator.hasNext()) {
                                                Optional<Record> optionalRecord = optionalRecordIterator.next();
                                                if (optionalRecord.isPresent()) {
                                                    Record record = optionalRecord.get();
                                                    // One slot per header column. A slot that no report
                                                    // field writes stays null in the printed row.
                                                    Object[] values = new Object[header.length];
                                                    // Slot 0 is always the record ID display value. A
                                                    // report field whose sequence number is 0 would
                                                    // overwrite it in the loop below.
                                                    values[0] = record.getDisplayValue(recordIdField.getFormComponentId());
                                                    for (ZCAnalyticsTableField zcAnalyticsTableField : reportFields) {
                                                        if (zcAnalyticsTableField.isCriteriaField()) {
                                                            ZCFormField formField = zcAnalyticsTableField.getFormField();
                                                            if (formField != null) {
                                                                // A criteria field from this same form is read
                                                                // straight from the record. A field from another
                                                                // form is reached through the relationship path
                                                                // encoded in its table alias.
                                                                if (formId.equals(formField.getFormId())) {
                                                                    Object value = "";
                                                                    // Only the added-user criteria column takes the raw
                                                                    // stored value as a string; every other column uses
                                                                    // the display value.
                                                                    if (zcAnalyticsTableField.getColumnName().equalsIgnoreCase("ZRCriteria_Added_User")) {
                                                                        value = record.getValue(zcAnalyticsTableField.getFormField().getFormComponentId()).toString();
                                                                    } else {
                                                                        value = record.getDisplayValue(zcAnalyticsTableField.getFormField().getFormComponentId());
                                                                    }
                                                                    // Each branch turns a null value into an empty
                                                                    // string, so the CSV cell is empty rather than null.
                                                                    values[zcAnalyticsTableField.getSequenceNumber()] = (value == null ? "" : value);
                                                                } else {
                                                                    ZRTable_Criteria_Columns criteriaColumns = zcAnalyticsTableField.getZRTableCriteriaColumnEntity();
                                                                    // The path is the chain of related-field ids parsed
                                                                    // by getRelationshipPath from the criteria table
                                                                    // alias.
                                                                    RelationshipPath relPath = getRelationshipPath(formId, criteriaColumns.getTableAlias());
                                                                    Long[] relPathComps = relPath.getPathCompIds();
                                                                    // The ids are followed one related record at a time.
                                                                    // For path [11, 22], the record's related record 11
                                                                    // is asked for its related record 22, and the walk
                                                                    // stops early when a hop gives null.
                                                                    Record relRecord = record.getRelatedRecord(relPathComps[0]);
                                                                    for (int i = 1; i < relPathComps.length && relRecord != null; i++) {
                                                                        relRecord = relRecord.getRelatedRecord(relPathComps[i]);
                                                                    }
                                                                    if (relRecord != null) {
                                                                        Object value = relRecord.getDisplayValue(formField.getFormComponentId());
                                                                        values[zcAnalyticsTableField.getSequenceNumber()] = (value == null ? "" : value);
                                                                    } else {
                                                                        {
                                                                            // Reached when the walk ended on null, so the value
                                                                            // is looked for directly on this form instead.
                                                                            ZRTable_Criteria_Columns criteria_Column_Entity = zcAnalyticsTableField.getZRTableCriteriaColumnEntity();
                                                                            String zrCriteriaTableAlias = criteria_Column_Entity.getTableAlias();
                                                                            // fall back to a related field of this form that points at the criteria column
                                                                            Iterator<ZCFormField> formFieldsIter = zcForm.getFormFields();
                                                                            // Stays null when no field of this form points at
                                                                            // the criteria table alias and column alias.
                                                                            ZCFormField criteriaFormField = null;
                                                                            // There is no break, so when several related fields
                                                                            // match, the last one in field order is used.
                                                                            while (formFieldsIter.hasNext()) {
                                                                                ZCFormField relatedFormField = formFieldsIter.next();
                                                                                // A match must be a related field whose referenced
                                                                                // table alias equals the criteria table alias and
                                                                                // whose referenced column name equals the criteria
                                                                                // column alias.
                                                                                if (relatedFormField.isRelatedField()
                                                                                        && zrCriteriaTableAlias.equals(relatedFormField.getRefFormTableAlias())
                                                                                        && criteria_Column_Entity.getColumnAlias().equals(relatedFormField.getRefFieldColumnName())) {
                                                                                    criteriaFormField = relatedFormField;
                                                                                }
                                                                            }
                                                                            // The value is read from the matched related field
                                                                            // of the current record itself, not from a related
                                                                            // record.
                                                                            if (criteriaFormField != null) {
                                                                                Object value = record.getDisplayValue(criteriaFormField.getFormComponentId());
                                                                                values[zcAnalyticsTableField.getSequenceNumber()] = (value == null ? "" : value);
                                                                                LOGGER.log(Level.FINE, "ReportSyncCommand :: Criteria Related Record {0} {1} {2}", new Object[]{zcAnalyticsTableField.getColumnId(), criteriaFormField.getFormComponentId(), value});
                                                                            } else {
                                                                                LOGGER.log(Level.INFO, "ReportSyncCommand :: CriteriaFormField NULL {0}", new Object[]{zcAnalyticsTableField.getColumnId()});
                                                                            }

                                                                            // Ensures an empty string when neither the walk nor
                                                                            // the fallback produced a value.
                                                                            if (values[zcAnalyticsTableField.getSequenceNumber()] == null) {
                                                                                values[zcAnalyticsTableField.getSequenceNumber()] = "";
                                                                            }
                                                                        }

                                                                    }
                                                                }
                                                            } else {
                                                                // A criteria field without a form field gets an
                                                                // empty cell; getFormFieldSets only logs such fields
                                                                // and adds no field set for them.
                                                                values[zcAnalyticsTableField.getSequenceNumber()] = "";
                                                            }
                                                        } else {
                                                            // Non-criteria columns come from the view field.
                                                            // Fields of a local subview are read from the
                                                            // record, and the others from the record related
                                                            // through the view field's mapping select field.
                                                            ZCViewField zcViewField = zcAnalyticsTableField.getViewField();
                                                            if (zcViewField != null) {
                                                                if (zcViewField.isInLocalSubView()) {
                                                                    Object value = record.getDisplayValue(zcAnalyticsTableField.getFormField().getFormComponentId());
                                                                    values[zcAnalyticsTableField.getSequenceNumber()] = (value == null ? "" : value);
                                                                } else {
                                                                    // These INFO lines log the mapping field id, the
                                                                    // target field id and the related record once for
                                                                    // every row.
                                                                    LOGGER.log(Level.INFO, "reportsync " + zcViewField.getMappingSelectField().getFormComponentId());
                                                                    Record relatedRecord = record.getRelatedRecord(zcViewField.getMappingSelectField().getFormComponentId());
                                                                    LOGGER.log(Level.INFO, "reportsync1 " + zcViewField.getFormField().getFormComponentId());
                                                                    LOGGER.log(Level.INFO, "reportsyncRelatedRecord " + relatedRecord);
                                                                    Object value = null;
                                                                    if (relatedRecord != null) {
                                                                        value = relatedRecord.getDisplayValue(zcViewField.getFormField().getFormComponentId());
                                                                    }
                                                                    values[zcAnalyticsTableField.getSequenceNumber()] = (value == null ? "" : value);
                                                                }
                                                            } else {
                                                                // A report column with no view field gets an empty
                                                                // cell; getFormFieldSets logs the same case as a
                                                                // column mismatch.
                                                                values[zcAnalyticsTableField.getSequenceNumber()] = "";
                                                            }
                                                        }
                                                    }
                                                    try {
                                                        // toArray(new String[0]) copies into a String array,
                                                        // so a value of any other type throws
                                                        // ArrayStoreException. That row is logged and left
                                                        // out, and the other rows are still written.
                                                        csvPrinter.println(Arrays.asList(values).toArray(new String[0]));
                                                    } catch (ArrayStoreException exception) {
                                                        LOGGER.log(Level.SEVERE, "ARRAYSTORE EXCEPTION IN DATA SYNC for View " + zcView.getViewId() + " for ZohoReports {0}", new Object[]{Arrays.asList(values)});
                                                    }
                                                } else {
                                                    LOGGER.log(Level.SEVERE, "NULL IN OPTIONAL RECORD");
                                                }
                                            }
                                        }
                                        // The upload sends the ordered column types, the import
                                        // config and the closed file to the report table of this
                                        // view.
                                        ReportsClient.updateTableInZohoReports(AppCreatorUtil.getOwnerZuid(), zcView.getZRTableId(), orderedColumnTypeMap, configMap, csvFile);
                                    } catch (NullPointerException e) {
                                        StringBuilder stringBuilder = new StringBuilder();
                                        StackTraceElement[] stackTraceElements = e.getStackTrace();
                                        for (StackTraceElement stackTraceElement : stackTraceElements) {
                                            stringBuilder.append(stackTraceElement.toString());
                                            stringBuilder.append("\n");
                                        }
                                        LOGGER.log(Level.SEVERE, "NULL EXCEPTION IN DATA SYNC for View " + zcView.getViewId() + " for ZohoReports {0}", new Object[]{stringBuilder.toString()});
                                        syncSucceeded = false;
                                    } catch (Exception e) {
                                        StringBuilder stringBuilder = new StringBuilder();
                                        StackTraceElement[] stackTraceElements = e.getStackTrace();
                                        for (StackTraceElement stackTraceElement : stackTraceElements) {
                                            stringBuilder.append(stackTraceElement.toString());
                                            stringBuilder.append("\n");
                                        }
                                        LOGGER.log(Level.SEVERE, "EXCEPTION IN DATA SYNC for View " + zcView.getViewId() + " for ZohoReports {0}", new Object[]{stringBuilder.toString()});
                                        syncSucceeded = false;
                                    } finally {
                                        if (csvFile.exists()) {
                                            csvFile.delete();
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }

            // False is returned when a view or delete sync has failed, or when an exception
            // escapes the inner handlers, such as a failed cast or form lookup.
            return syncSucceeded;
        } catch (Exception e) {
            // Reached by exceptions outside the per-view try, such as a failed cast or form
            // lookup, or a file that cannot be created.
            LOGGER.log(Level.SEVERE, "EXCEPTION IN DATA SYNC for Form " + formId + " for ZohoReports", e);
            return false;
        }
    }

    /**
     * @return FormFieldSet - Field Set for all the Criteria , View Columns.
     *
     * @param formId - Form Id
     */
    @Override
    public List<FormFieldSet> getFormFieldSets(Long formId) {
        // Builds one FormFieldSet for each usable report column across all mapped views, using the
        // same field sources that process reads when it fills CSV rows.
        try {
            ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
            Map<Long, Long> viewId_Vs_reportTableId = zcForm.getViewIdReportTableIdMap();
            // With no mapped view the method skips to the final empty list.
            if (viewId_Vs_reportTableId != null && !viewId_Vs_reportTableId.isEmpty()) {
                List<FormFieldSet> formFieldSets = new ArrayList<>();
                for (Map.Entry<Long, Long> entry : viewId_Vs_reportTableId.entrySet()) {
                    Long viewId = entry.getKey();
                    if (viewId != null) {
                        ZCView zcView = MetaManagerBeanImpl.getInstance().getView(viewId);
                        if (zcView != null) {
                            ZCAnalyticsTable zcAnalyticsTable = zcView.getReportTable();
                            if (zcAnalyticsTable != null) {
                                Collection<ZCAnalyticsTableField> zcAnalyticsTableFields = zcAnalyticsTable.getFields();
                                for (ZCAnalyticsTableField zcAnalyticsTableField : zcAnalyticsTableFields) {
                                    if (zcAnalyticsTableField.isCriteriaField()) {
                                        ZCFormField formField = zcAnalyticsTableField.getFormField();
                                        if (formField != null) {
                                            // relPath stays null for fields on this form. For
                                            // another form it comes from the criteria table alias,
                                            // and it can be null when that alias cannot be
                                            // resolved.
                                            RelationshipPath relPath = null;
                                            if (!formId.equals(formField.getFormId())) {
                                                ZRTable_Criteria_Columns criteriaColumns = zcAnalyticsTableField.getZRTableCriteriaColumnEntity();
                                                relPath = getRelationshipPath(formId, criteriaColumns.getTableAlias());
                                            }
                                            // Each set names one form component id, reached over
                                            // the given path or read from the record itself when
                                            // the path is null.
                                            formFieldSets.add(FormFieldSet.getInstance(relPath, new Long[]{zcAnalyticsTableField.getFormField().getFormComponentId()}));
                                        } else {
                                            LOGGER.log(Level.SEVERE, "Exception getting formfield ::ReportSyncCommand " + zcAnalyticsTableField.getColumnName());
                                        }
                                    } else {
                                        ZCViewField zcViewField = zcAnalyticsTableField.getViewField();
                                        if (zcViewField != null) {
                                            if (zcViewField.isInLocalSubView()) {
                                                // Fields of a local subview come from the record
                                                // itself; other view fields use a one-hop path over
                                                // the mapping select field.
                                                formFieldSets.add(FormFieldSet.getInstance(new Long[]{zcAnalyticsTableField.getFormField().getFormComponentId()}));
                                            } else {
                                                formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{zcViewField.getMappingSelectField().getFormComponentId()}), new Long[]{zcViewField.getFormField().getFormComponentId()}));
                                            }
                                        } else {
                                            // Report columns with no view field are logged and
                                            // skipped, matching the empty cells process writes for
                                            // them.
                                            LOGGER.log(Level.INFO, "REPORTSYNC COMMAND :: ZRTABLE COLUMN MISMATCH :: " + zcAnalyticsTableField.getColumnName());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The list can be empty when the mapped views exist but none has a report table or
                // a usable field.
                return formFieldSets;
            }
        } catch (DataAccessException e) {
            // Each failure is logged and gives an empty list, never the part built before the
            // failure.
            LOGGER.log(Level.SEVERE, "EXCEPTION IN DATA SYNC getFormFieldSets for Form DataAccessException " + formId + " for ZohoReports", e);
        } catch (MissingMetaObjectException e) {
            LOGGER.log(Level.SEVERE, "EXCEPTION IN DATA SYNC getFormFieldSets for Form MissingMetaObjectException " + formId + " for ZohoReports", e);
        } catch (DataValidationException e) {
            LOGGER.log(Level.SEVERE, "EXCEPTION IN DATA SYNC getFormFieldSets for Form DataValidationException " + formId + " for ZohoReports", e);
        } catch (LimitationException e) {
            LOGGER.log(Level.SEVERE, "EXCEPTION IN DATA SYNC getFormFieldSets for Form LimitationException " + formId + " for ZohoReports", e);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "EXCEPTION IN DATA SYNC getFormFieldSets for Form Exception" + formId + " for ZohoReports", e);
        }
        return Collections.emptyList();
    }

    /*
        Returns the relationship path for the given column alias 
    @param formId - Form Id from which the path starts
    @param critTableAlias - Criteria Record Column Table Alias
     */

    private RelationshipPath getRelationshipPath(Long formId, String critTableAlias) {
        // Returns null when the alias is this form's own table name, and also after logging any
        // lookup or validation failure.
        RelationshipPath relPath = null;
        try {
            // An alias with no numeric prefix before _t_ gives an empty array.
            Long[] formCompIds = getAliasFormCompIds(critTableAlias); //RelationshipPath
            int length = formCompIds.length;
            // With no prefix, the alias is either this form's own table name, which leaves the
            // path null, or the table alias of a related field on this form, which gives a one-hop
            // path.
            if (length == 0) {
                ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
                if (!critTableAlias.equals(form.getTableName())) {
                    Iterator<ZCFormField> zcFormFields = form.getFormFields();
                    boolean foundFlag = false;
                    while (zcFormFields.hasNext()) {
                        ZCFormField zcFormField = zcFormFields.next();
                        // The first related field in field order whose referenced table alias
                        // equals the alias wins.
                        if (zcFormField.isRelatedField() && zcFormField.getRefFormTableAlias().equals(critTableAlias)) {
                            relPath = RelationshipPath.getInstance(new Long[]{zcFormField.getFormComponentId()});
                            foundFlag = true;
                            break;
                        }
                    }
                    if (!foundFlag) {
                        // Thrown inside the try, so the catch below logs it and the method returns
                        // null.
                        throw new DataValidationException("Invalid Table Alias was given for the Criteria Field", critTableAlias);
                    }
                    return relPath;
                }
            } else {
                // With a prefix, the last id must be a related field. Its expected table alias is
                // that id, an underscore, and the text after the first underscore of _t_.
                Long lastformCompId = formCompIds[length - 1];
                ZCFormField lastZCformField = (ZCFormField) CPAImplUtil.MMB.getFormField(lastformCompId);
                if (!lastZCformField.isRelatedField()) {
                    throw new DataValidationException("Related Field should only be given in Table Alias for the Criteria Field", (Long) null, lastformCompId);
                }
                // For alias 11_22_t_abc, index is 5, tableName is t_abc and tableAlias is
                // 22_t_abc.
                int index = critTableAlias.indexOf("_t_");
                String tableName = critTableAlias.substring(index + 1);
                String tableAlias = lastformCompId.toString() + "_" + tableName;
                // If field 22 does not refer to 22_t_abc, a related field in field 22's referenced
                // form whose table alias is t_abc is appended, which gives [11, 22, id].
                if (!lastZCformField.getRefFormTableAlias().equals(tableAlias)) {
                    Iterator<ZCFormField> zcFormFields = lastZCformField.getRefForm().getFormFields();
                    boolean foundFlag = false;
                    while (zcFormFields.hasNext()) {
                        ZCFormField zcFormField = zcFormFields.next();
                        if (zcFormField.isRelatedField() && zcFormField.getRefFormTableAlias().equals(tableName)) {
                            relPath = RelationshipPath.getInstance((Long[]) ArrayUtils.add(formCompIds, zcFormField.getFormComponentId()));
                            foundFlag = true;
                            break;
                        }
                    }
                    if (!foundFlag) {
                        throw new DataValidationException("Invalid Table Alias was given for the Criteria Field", tableAlias);
                    }
                    return relPath;
                } else {
                    // The alias matches the last field's target exactly, so the parsed ids are the
                    // whole path.
                    relPath = RelationshipPath.getInstance(formCompIds);
                }
            }
        } catch (MissingMetaObjectException e) {
            // A NumberFormatException from parsing the alias is not caught by any of these and
            // reaches the caller.
            LOGGER.log(Level.SEVERE, "EXCEPTION IN DATA SYNC getRelationshipPath for Form " + formId + " for ZohoReports", e);
        } catch (DataAccessException e) {
            LOGGER.log(Level.SEVERE, "EXCEPTION IN DATA SYNC getRelationshipPath for Form " + formId + " for ZohoReports", e);
        } catch (DataValidationException e) {
            LOGGER.log(Level.SEVERE, "EXCEPTION IN DATA SYNC getRelationshipPath for Form " + formId + " for ZohoReports", e);
        } catch (LimitationException e) {
            LOGGER.log(Level.SEVERE, "EXCEPTION IN DATA SYNC getRelationshipPath for Form " + formId + " for ZohoReports", e);
        }
        return relPath;
    }

    /**
     * Reads the underscore-separated numbers before the first _t_ of the alias, so 11_22_t_abc
     * gives [11, 22]. An alias that starts with _t_ leaves one empty part, and Long.parseLong
     * throws NumberFormatException.
     */
    private Long[] getAliasFormCompIds(String tableAlias) {
        // A null or blank alias, or one without _t_, returns this empty array.
        Long[] formCompIds = new Long[0];
        if (tableAlias != null && StringUtils.isNotBlank(tableAlias)) {
            int index = tableAlias.indexOf("_t_");
            if (index != -1) {
                String[] formCompIdsStr = tableAlias.substring(0, index).split("_");
                formCompIds = new Long[formCompIdsStr.length];
                for (int i = 0; i < formCompIdsStr.length; i++) {
                    formCompIds[i] = Long.parseLong(formCompIdsStr[i]);
                }
            }
        }
        return formCompIds;
    }

    /**
     * Builds the import settings sent with each CSV upload. The delimiter and quote settings are
     * passed as the numbers written here.
     */
    private HashMap getConfigMap(String importType, String dateFormat, List<String> notToBeListedColumns) {
        HashMap configMap = new HashMap();
        configMap.put("ZOHO_IMPORT_TYPE", importType);
        configMap.put("ZOHO_DATE_FORMAT", dateFormat);
        configMap.put("ZOHO_ON_IMPORT_ERROR", "ABORT");
        configMap.put("ZOHO_AUTO_IDENTIFY", false);
        configMap.put("ZOHO_DELIMITER", 0);
        configMap.put("ZOHO_QUOTED", 2);
        // RECORD_LINK_ID is the matching column, the same key that the delete criteria in process
        // select on.
        configMap.put("ZOHO_MATCHING_COLUMNS", "RECORD_LINK_ID");
        // Each column gets a leading comma, so criteria A and B give RECORD_LINK_ID,A,B, and no
        // criteria gives RECORD_LINK_ID alone.
        StringBuilder sb = new StringBuilder();
        for (String column : notToBeListedColumns) {
            sb.append(",").append(column);
        }
        String toBeListedColumn = "RECORD_LINK_ID";
        if (notToBeListedColumns.size() > 0) {
            toBeListedColumn = toBeListedColumn + sb.toString();
        }
        configMap.put("ZOHO_NOT_TOBELISTED_COLUMNS", toBeListedColumn);
        return configMap;
    }

    /**
     * Returns 2, a value kept apart from SERVICE_ID, which this class uses only to pick the import
     * file extension.
     */
    @Override
    public int getServiceId() {
        return 2;
    }
}
