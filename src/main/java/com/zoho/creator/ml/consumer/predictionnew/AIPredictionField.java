/*
 * Wraps one prediction field, either the target or a predictor, built from a model-definition row
 * and the DataObject that holds the related Zia_Prediction_Field and reference-component rows. The
 * constructor first resolves the Zia_Prediction_Field row through getPredictionRow, then picks
 * where the name and ML type come from by the source row's table. Open-form rows read them from
 * the linked form field, while locked-form and CSV rows read the stored FIELD_NAME and FIELD_TYPE
 * columns. CSV rows also carry a column index, and callers set the date format afterwards.
 */
package com.zoho.creator.ml.consumer.predictionnew;

import com.adventnet.ds.query.Column;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;

import java.util.Objects;

public class AIPredictionField {
    /**
     * Taken from PREDICTOR_FIELD_SEQ_NUMBER for predictors and set to 0 for the target, so targets
     * and predictors share one numbering.
     */
    private Integer fieldSeqNo;
    private String fieldName;
    private ZiaModelUtils.MLDataType mlDataType;
    /**
     * Index into a CSV record array. It is set only for the two CSV tables and stays null
     * otherwise.
     */
    private Integer csvColumnNumber;
    /**
     * Null when the DataObject has no Prediction_Field_Reference_Component row for this field.
     */
    private ZCFormField zcFormField;
    /**
     * Stays null until setDateFormat is called; CSVPredictionModel fills it from per-column file
     * metadata.
     */
    private String dateFormat;
    private static MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

    public ZCFormField getZCFormField() {
        return this.zcFormField;
    }

    public ZiaModelUtils.MLDataType getMLDataType() {
        return this.mlDataType;
    }

    public String getFieldName() {
        return this.fieldName;
    }

    public Integer getFieldSeqNo() {
        return this.fieldSeqNo;
    }

    public Integer getCSVColumnNumber() {
        return this.csvColumnNumber;
    }

    /**
     * Returns the format it was given, so a caller can use the stored value in the same
     * expression.
     */
    public String setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
        return dateFormat;
    }

    public String getDateFormat() {
        return this.dateFormat;
    }

    /**
     * Both arguments must come from the same DataObject, because the field row and the
     * reference-component row are looked up in it by ID.
     */
    static AIPredictionField getInstance(DataObject dataObject, Row row) throws Exception {
        return new AIPredictionField(dataObject, row);
    }

    private AIPredictionField(DataObject dataObject, Row row) throws Exception {
        // Must run first, because its ZIA_PREDICTION_FIELD_ID keys the reference-component lookup
        // on the next line.
        Row predictionFieldRow = this.getPredictionRow(dataObject, row);
        Row predictionRefComp = dataObject.getRow("Prediction_Field_Reference_Component", ZCCriteria.get(new Column("Prediction_Field_Reference_Component", "ZIA_PREDICTION_FIELD_ID"), (Long)predictionFieldRow.get("ZIA_PREDICTION_FIELD_ID"), 0));
        this.zcFormField = Objects.nonNull(predictionRefComp) ? (ZCFormField)mmb.getFormField((Long)predictionRefComp.get("FORM_COMPONENT_ID")) : null;
        // A table name that matches none of the six cases leaves the name, type and sequence
        // number null.
        switch(row.getTableName()) {
            case "Open_Form_Prediction":
                // The open-form cases dereference zcFormField, so they need a reference-component
                // row to exist. Their name and type come live from the form field rather than from
                // stored columns.
                this.fieldName = this.zcFormField.getDisplayName();
                this.mlDataType = PredictionUtil.getPredictionColumnType(this.zcFormField);
                this.fieldSeqNo = 0;
                break;
            case "Open_Form_Prediction_Predictors":
                this.fieldName = this.zcFormField.getDisplayName();
                this.mlDataType = PredictionUtil.getPredictionColumnType(this.zcFormField);
                this.fieldSeqNo = (Integer)row.get("PREDICTOR_FIELD_SEQ_NUMBER");
                break;
            case "Locked_Form_Prediction":
                // The locked-form and CSV cases use the stored name and integer type code, so they
                // do not depend on zcFormField.
                this.fieldName = (String)predictionFieldRow.get("FIELD_NAME");
                this.mlDataType = ZiaModelUtils.MLDataType.getInstance((Integer)predictionFieldRow.get("FIELD_TYPE"));
                this.fieldSeqNo = 0;
                break;
            case "Locked_Form_Prediction_Predictors":
                this.fieldName = (String)predictionFieldRow.get("FIELD_NAME");
                this.mlDataType = ZiaModelUtils.MLDataType.getInstance((Integer)predictionFieldRow.get("FIELD_TYPE"));
                this.fieldSeqNo = (Integer)row.get("PREDICTOR_FIELD_SEQ_NUMBER");
                break;
            case "CSV_Prediction_Model":
                this.fieldName = (String)predictionFieldRow.get("FIELD_NAME");
                this.mlDataType = ZiaModelUtils.MLDataType.getInstance((Integer)predictionFieldRow.get("FIELD_TYPE"));
                this.csvColumnNumber = (Integer)row.get("CSV_COLUMN_NUMBER");
                this.fieldSeqNo = 0;
                break;
            case "CSV_Prediction_Predictors":
                this.fieldName = (String)predictionFieldRow.get("FIELD_NAME");
                this.mlDataType = ZiaModelUtils.MLDataType.getInstance((Integer)predictionFieldRow.get("FIELD_TYPE"));
                this.fieldSeqNo = (Integer)row.get("PREDICTOR_FIELD_SEQ_NUMBER");
                this.csvColumnNumber = (Integer)row.get("CSV_COLUMN_NUMBER");
        }

    }

    /**
     * Rows from the three model tables hold the ID in TARGET_FIELD_ID, and predictor rows hold it
     * in PREDICTOR_FIELD_ID. The matching Zia_Prediction_Field row is then fetched from the same
     * DataObject.
     */
    private Row getPredictionRow(DataObject dataObject, Row row) throws Exception {
        // Any other table keeps this 0, and the lookup is then made with ID 0.
        Long predictioFieldID = 0L;
        switch(row.getTableName()) {
            case "Open_Form_Prediction":
                predictioFieldID = (Long)row.get("TARGET_FIELD_ID");
                break;
            case "Open_Form_Prediction_Predictors":
                predictioFieldID = (Long)row.get("PREDICTOR_FIELD_ID");
                break;
            case "Locked_Form_Prediction":
                predictioFieldID = (Long)row.get("TARGET_FIELD_ID");
                break;
            case "Locked_Form_Prediction_Predictors":
                predictioFieldID = (Long)row.get("PREDICTOR_FIELD_ID");
                break;
            case "CSV_Prediction_Model":
                predictioFieldID = (Long)row.get("TARGET_FIELD_ID");
                break;
            case "CSV_Prediction_Predictors":
                predictioFieldID = (Long)row.get("PREDICTOR_FIELD_ID");
        }

        return dataObject.getRow("Zia_Prediction_Field", ZCCriteria.get(new Column("Zia_Prediction_Field", "ZIA_PREDICTION_FIELD_ID"), predictioFieldID, 0));
    }
}
