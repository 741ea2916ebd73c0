/*
 * Reads and writes the persisted input-document and output-page records for text extraction. An
 * instance loads one document and its page rows into a single cached data object when built. The
 * getters, status marks and page iterator all work on that snapshot, and the status marks write
 * the whole snapshot back. Static methods insert new document and page rows and count a user's
 * in-progress documents, each with its own query or data object.
 */
package com.zoho.creator.documentprocessor;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.documentprocessor.pdfextractor.PDFDocumentBean;
import com.zoho.creator.documentprocessor.pdfextractor.PDFDocumentPageBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DocumentProcessDatabaseHandler {

    /**
     * The delete methods use documentID. Changing it with the setter does not reload the cached
     * data object, which still reflects the ID given to the constructor.
     */
    private Long documentID;
    private DataObject documentDataObject;
    public DocumentProcessDatabaseHandler(Long documentID) throws DataAccessException {
        this.documentID = documentID;
        // The query runs at construction, so this instance does not see page rows inserted later
        // through addDocumentPageRow.
        documentDataObject = getDocumentDO();
    }

    public Long getDocumentID() {
        return documentID;
    }

    public void setDocumentID(Long documentID) {
        this.documentID = documentID;
    }

    public DataObject getDocumentDO() throws DataAccessException{
        SelectQuery documentSelectQuery = new SelectQueryImpl(new Table("Smart_Text_Extractor_Input_Doc"));
        List<Column> columnList = new ArrayList<>();
        documentSelectQuery.addSelectColumn(new Column("Smart_Text_Extractor_Input_Doc", "*"));
        documentSelectQuery.addSelectColumn(new Column("Smart_Text_Extractor_Output_Page", "*"));
        documentSelectQuery.addSelectColumns(columnList);
        // A left join keeps the document row in the result even when it has no page rows yet.
        documentSelectQuery.addJoin(new Join("Smart_Text_Extractor_Input_Doc", "Smart_Text_Extractor_Output_Page", new String[] {"DOCUMENT_ID"}, new String[] {"DOCUMENT_ID"}, Join.LEFT_JOIN));

        // Comparator 0: equality
        Criteria documentCriteria = ZCCriteria.get(new Column("Smart_Text_Extractor_Input_Doc", "DOCUMENT_ID"), documentID, 0);
        documentSelectQuery.setCriteria(documentCriteria);


        return ZohoCreatorUtil.getPersistence().get(documentSelectQuery);
    }

    /**
     * Reads from the cached snapshot, so the value is the one stored when this handler was built.
     */
    public Long getAddedBy() throws DataAccessException{
        Row documentRow = documentDataObject.getRow("Smart_Text_Extractor_Input_Doc");
        return (Long) documentRow.getLong("ADDED_BY");
    }

    public Integer getTotalPages() throws DataAccessException{
        Row documentRow = documentDataObject.getRow("Smart_Text_Extractor_Input_Doc");
        return (Integer) documentRow.getInt("NO_OF_PAGES");
    }

    public Integer getStatus() throws DataAccessException{
        Row documentRow = documentDataObject.getRow("Smart_Text_Extractor_Input_Doc");
        return (Integer) documentRow.getInt("EXTRACTION_STATUS");
    }

    public Boolean isHybridMode() throws DataAccessException{
        Row documentRow = documentDataObject.getRow("Smart_Text_Extractor_Input_Doc");
        int sourceFeature = (int) documentRow.getInt("SOURCE_FEATURE");
        // Every SOURCE_FEATURE value other than the AI_ONLY_DEFAULT integer counts as hybrid, not
        // only DEFAULT.
        return DocumentProcessorConstants.DocumentProcessorFeature.AI_ONLY_DEFAULT.getFeatureInt() != sourceFeature;
    }

    /**
     * Sets the status on the cached row and persists the whole data object, so any other pending
     * edits to that object are written too.
     */
    public void markAsComplete() throws DataAccessException {
        Row documentRow = documentDataObject.getRow("Smart_Text_Extractor_Input_Doc");
        documentRow.set("EXTRACTION_STATUS", DocumentProcessorConstants.TextExtractionStatus.COMPLETED.getStatus());
        documentDataObject.updateRow(documentRow);
        ZohoCreatorUtil.getPersistence().update(documentDataObject);
    }

    public void markAsFailure() throws DataAccessException {
        Row documentRow = documentDataObject.getRow("Smart_Text_Extractor_Input_Doc");
        documentRow.set("EXTRACTION_STATUS", DocumentProcessorConstants.TextExtractionStatus.FAILED.getStatus());
        documentDataObject.updateRow(documentRow);
        ZohoCreatorUtil.getPersistence().update(documentDataObject);
    }

    /**
     * Iterates the page rows loaded at construction.
     */
    public Iterator<Row> getDocumentPages() throws DataAccessException {
        return documentDataObject.getRows("Smart_Text_Extractor_Output_Page");
    }

    /**
     * Inserts a new document row in its own data object. DOCUMENT_ID is never set here; it is read
     * back from the row after the update and copied into the bean, and later steps use it as the
     * document's key.
     */
    public static void addDocumentRow(PDFDocumentBean pdfDocumentBean) throws DataAccessException {
        DataObject dataObject = DataAccess.constructDataObject();
        Row documentRow = new Row("Smart_Text_Extractor_Input_Doc");
        documentRow.set("NO_OF_PAGES", pdfDocumentBean.getTotalPages());
        documentRow.set("SOURCE_FEATURE", pdfDocumentBean.getSourceFeature());
        documentRow.set("ADDED_DATETIME", pdfDocumentBean.getAddedDateTime());
        documentRow.set("ADDED_BY", pdfDocumentBean.getAddedBy());
        documentRow.set("NAME", pdfDocumentBean.getFileName());
        dataObject.addRow(documentRow);

        ZohoCreatorUtil.getPersistence().update(dataObject);

        documentRow = dataObject.getRow("Smart_Text_Extractor_Input_Doc");
        pdfDocumentBean.setDocumentID((Long) documentRow.get("DOCUMENT_ID"));
    }


    /**
     * Stores one output page row for an existing document ID; the PROPERTIES value is wrapped as a
     * Long before being set.
     */
    public static void addDocumentPageRow(PDFDocumentPageBean pdfDocumentPageBean) throws DataAccessException {
        DataObject dataObject = DataAccess.constructDataObject();
        Row documentPageRow = new Row("Smart_Text_Extractor_Output_Page");
        documentPageRow.set("DOCUMENT_ID", pdfDocumentPageBean.getDocumentID());
        documentPageRow.set("PAGE_NUMBER", pdfDocumentPageBean.getPageNumber());
        documentPageRow.set("KEY_WORDS", pdfDocumentPageBean.getKeywordsArray());
        documentPageRow.set("NO_OF_CHARACTERS", pdfDocumentPageBean.getTotalCharacters());
        documentPageRow.set("PROPERTIES", Long.valueOf(pdfDocumentPageBean.getProperty()));

        dataObject.addRow(documentPageRow);
        ZohoCreatorUtil.getPersistence().update(dataObject);
    }

    /**
     * Counts this user's documents whose status is IN_PROGRESS, reading from the slave data
     * source, and returns 0 when the result set has no row.
     */
    public static Integer getOngoingCount(Long loginUserID) throws DataAccessException, ZCLSQLException {
        String colAlias = "COUNT";
        SelectQuery documentSelectQuery = new SelectQueryImpl(new Table("Smart_Text_Extractor_Input_Doc"));
        List<Column> columnList = new ArrayList<>();
        Column countColumn = new Column("Smart_Text_Extractor_Input_Doc", "DOCUMENT_ID").count();
        countColumn.setColumnAlias(colAlias);
        columnList.add(countColumn);
        columnList.add(new Column("Smart_Text_Extractor_Input_Doc", "EXTRACTION_STATUS"));
        columnList.add(new Column("Smart_Text_Extractor_Input_Doc", "ADDED_BY"));
        documentSelectQuery.addSelectColumns(columnList);

        Criteria ongoingCriteria = ZCCriteria.get(new Column("Smart_Text_Extractor_Input_Doc", "EXTRACTION_STATUS"), DocumentProcessorConstants.TextExtractionStatus.IN_PROGRESS.getStatus(), 0);

        ongoingCriteria = ongoingCriteria.and(ZCCriteria.get(new Column("Smart_Text_Extractor_Input_Doc", "ADDED_BY"), loginUserID, 0));

        documentSelectQuery.setCriteria(ongoingCriteria);

        // Try-with-resources closes the data set on both the return path and the fall-through
        // path.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(documentSelectQuery, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
            if (zcDataSet.next()) {
                return (Integer) zcDataSet.getValue(colAlias);
            }
        }
        return 0;
    }

    /**
     * Deletes the page rows by document ID directly in the database; the cached data object and
     * any stored page files are left untouched.
     */
    public void deletePages() throws DataAccessException {
        ZohoCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Smart_Text_Extractor_Output_Page", "DOCUMENT_ID"), documentID, 0));
    }

    /**
     * Removes only the document row; DocumentProcessor.deleteDocumentPages handles the page rows
     * and stored files.
     */
    public void deleteDocument() throws DataAccessException {
        ZohoCreatorUtil.getPersistence().delete(ZCCriteria.get(new Column("Smart_Text_Extractor_Input_Doc", "DOCUMENT_ID"), documentID, 0));
    }

}
