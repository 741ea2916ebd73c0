/*
 * Builds and persists the metadata rows for a whole-number form field, then describes the database
 * column that stores its values. initialize writes fixed type settings and creation defaults into
 * the bean. process adds or updates the Form_Component, Form_Number_Field, Form_User_Input and
 * Mc_Camera_Properties rows in the shared DataObject, choosing the create or edit branch by the
 * bean's update flag. postProcess turns the bean, and in most cases the component row found in the
 * processed DataObject, into a ColumnDefinition. The bean is the single piece of state that every
 * step reads and writes.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.edit.form.ColumnDefaultValueProvider;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.sql.Timestamp;

public class NumberComponent implements Population {

  /**
   * Serves as both input and output: initialize writes defaults into it, and every later step
   * reads the field settings from it.
   */
  private final NumberComponentBean numberComponentBean;

  public NumberComponent(NumberComponentBean numberComponentBean) {
    this.numberComponentBean = numberComponentBean;
  }

  @Override
  public void initialize() {
    numberComponentBean.setComponentType(5);
    numberComponentBean.setDisplayType("NUMBER");
    // Creation time and the default width of 200 are set only for new fields, so an edit keeps the
    // values already stored.
    if(!numberComponentBean.getIsUpdate()) {
      numberComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
      numberComponentBean.setWidth(200);
    }
    // Decimal length is forced to 0 on every call, including updates, so the number row below
    // always stores DECIMAL_LENGTH 0.
    numberComponentBean.setDecimalLength(0);
  }

  @Override
  public DataObject preProcess(DataObject dataObject) throws Exception {
    return dataObject;
  }

  @Override
  public DataObject process(DataObject preProcessedDO) throws Exception {
    Row formComponentRow = null;
    Row formUserInputRow;
    Row formNumberFieldRow;
    Row codeScanCamProp;
    // When the bean already carries a component id and a matching row is already in the
    // DataObject, that row is reused (lazy population) and later updated rather than added.
    if(numberComponentBean.getFormComponentId() != null) {
      formComponentRow = preProcessedDO.getRow("Form_Component",new Criteria(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), numberComponentBean.getFormComponentId(), 0));
    }
    boolean isLazyPopulation = formComponentRow != null;
    if(!numberComponentBean.getIsUpdate()) {
      if(!isLazyPopulation) {
        formComponentRow = new Row("Form_Component");
      }
      formNumberFieldRow = new Row("Form_Number_Field");
      formUserInputRow = new Row("Form_User_Input");
      codeScanCamProp = new Row("Mc_Camera_Properties");
    }
    else {
      // On the edit path, a lookup row keyed by FORM_COMPONENT_ID fetches the real component row,
      // and its child rows are fetched by that row; the code below treats missing user-input and
      // camera rows as null.
      formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", numberComponentBean.getFormComponentId());
      formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
      formNumberFieldRow = preProcessedDO.getRow("Form_Number_Field",formComponentRow);
      formUserInputRow = preProcessedDO.getRow("Form_User_Input",formComponentRow);
      codeScanCamProp = preProcessedDO.getRow("Mc_Camera_Properties", formComponentRow);
      // A field converted from currency drops its Form_Currency row, so no currency data stays
      // attached to the number field.
      if (numberComponentBean.getOldComponentType() != null && numberComponentBean.getOldComponentType()==6) { // If currency
        preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Currency", formComponentRow));
      }
    }

    PopulationUtil.setupFormComponentRow(formComponentRow, numberComponentBean, preProcessedDO);
    PopulationUtil.setupFormComponentStyleRow(formComponentRow, numberComponentBean, preProcessedDO);

    // Links the number row to its component row by copying FORM_COMPONENT_ID after the shared
    // helpers have filled the component row.
    formNumberFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
    // A blank initial value is stored as null, and a null from the bean also ends up null, so
    // INITIAL_VALUE never holds an empty string.
    formNumberFieldRow.set("INITIAL_VALUE", !"".equals(numberComponentBean.getInitialValue()) ? numberComponentBean.getInitialValue() : null);
    formNumberFieldRow.set("TEXT_WIDTH", numberComponentBean.getTextWidth());
    formNumberFieldRow.set("MAX_LENGTH", numberComponentBean.getMaxLength());
    formNumberFieldRow.set("DECIMAL_LENGTH", numberComponentBean.getDecimalLength());
    formNumberFieldRow.set("DISPLAY_TYPE", numberComponentBean.getDisplayType());
    formNumberFieldRow.set("DEFAULT_VALUE", numberComponentBean.getDefaultValue());
    // A missing format falls back to FormConstants.DEFAULTFORMAT, so FORMAT is never null.
    formNumberFieldRow.set("FORMAT", numberComponentBean.getFormat() == null ? FormConstants.DEFAULTFORMAT : numberComponentBean.getFormat());

    // On the create path, the user-input and camera rows are always built and added, whatever the
    // scanning settings. The component row is added, or updated when it was found lazily.
    if(!numberComponentBean.getIsUpdate()) {
      if(!isLazyPopulation) {
        preProcessedDO.addRow(formComponentRow);
      }
      else {
        preProcessedDO.updateRow(formComponentRow);
      }
      preProcessedDO.addRow(formNumberFieldRow);
      PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, numberComponentBean, preProcessedDO);
      PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, numberComponentBean, preProcessedDO);
      preProcessedDO.addRow(formUserInputRow);
      preProcessedDO.addRow(codeScanCamProp);
    }
    else {
      preProcessedDO.updateRow(formComponentRow);
      preProcessedDO.updateRow(formNumberFieldRow);
      ReportBuilderUtil.updateNumeric(numberComponentBean.getFormBean(), (Long) formComponentRow.get("FORM_ID"), (Long) formComponentRow.get("FORM_COMPONENT_ID"), numberComponentBean.getDecimalLength(), null, numberComponentBean.getFormat());
      // User-input and camera rows are reconciled only when the bean's sequence number is
      // positive; otherwise they stay as stored.
      if(numberComponentBean.getSequenceNumber() > 0) {
        // With no stored user-input row, a new one is kept only if the bean turns on QR or barcode
        // scanning, and a camera-properties row is then added alongside it.
        if (formUserInputRow == null) {
          formUserInputRow = new Row("Form_User_Input");
          PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, numberComponentBean, preProcessedDO);
          Boolean isQrCode1 = (Boolean) formUserInputRow.get("IS_QRCODE");
          Boolean isBarCode1 = (Boolean) formUserInputRow.get("IS_BARCODE");
          if(isQrCode1 || isBarCode1) {
            preProcessedDO.addRow(formUserInputRow);
            if (codeScanCamProp == null) {
              codeScanCamProp = new Row("Mc_Camera_Properties");
              PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, numberComponentBean, preProcessedDO);
              preProcessedDO.addRow(codeScanCamProp);
            }
          }
        } else {
          // With an existing user-input row and scanning on, the camera row is created or
          // refreshed and both rows are updated. With scanning off and a camera row present, both
          // rows are deleted.
          PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, numberComponentBean, preProcessedDO);
          Boolean isQrCode = (Boolean) formUserInputRow.get("IS_QRCODE");
          Boolean isBarCode = (Boolean) formUserInputRow.get("IS_BARCODE");
          if (isQrCode || isBarCode) {
            if (codeScanCamProp == null) {
              codeScanCamProp = new Row("Mc_Camera_Properties");
              PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, numberComponentBean, preProcessedDO);
              preProcessedDO.addRow(codeScanCamProp);
            } else {
              PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, numberComponentBean, preProcessedDO);
              preProcessedDO.updateRow(codeScanCamProp);
            }
            preProcessedDO.updateRow(formUserInputRow);
          } else {
            if (codeScanCamProp != null) { 
              preProcessedDO.deleteRow(formUserInputRow);
              preProcessedDO.deleteRow(codeScanCamProp);
            }
          }
        }
      }
    }
    return preProcessedDO;
  }

  @Override
  public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception {
    Boolean isEncrypted;
    // Admin-tool calls take the encryption flag from the bean. Other calls read IS_ENCRYPTED from
    // the stored component row and also pass that row to FieldPopulation.updateColumnDetails.
    if (numberComponentBean.isFromAdminTool()) {
      isEncrypted = numberComponentBean.getIsEncrypted();
    } else {
      Row formComponentRow = FormDBQueryUtil.getFormComponentRow(numberComponentBean, proccessedDO);
      isEncrypted = (Boolean) formComponentRow.get("IS_ENCRYPTED");
      FieldPopulation.updateColumnDetails(numberComponentBean, formComponentRow, proccessedDO);
    }
    String labelName = numberComponentBean.getLabelName();
    ColumnDefinition cd = new ColumnDefinition();
    cd.setColumnName(numberComponentBean.getColumnName());
    // Encrypted fields get the cipher column type and no default. Otherwise the column is BIGINT,
    // or TINYINT with the RECORD_STATUS component type when the column is RECORD_STATUS, and
    // ColumnDefaultValueProvider supplies the default.
    if(isEncrypted) {
      cd.setDataType(EARConstants.CIPHER_COLUMN_DATATYPE);
    } else {
      ZCDBFormField.ComponentType componentType = ZCDBFormField.ComponentType.NUMBER;
      String dataType = "BIGINT";
      if ("RECORD_STATUS".equals(numberComponentBean.getColumnName())) {
        componentType = ZCDBFormField.ComponentType.RECORD_STATUS;
        dataType = "TINYINT";
      }
      cd.setDataType(dataType);
      cd.setDefaultValue(ColumnDefaultValueProvider.getInstance().getDefaultValue(componentType, numberComponentBean.getIsUnique(), numberComponentBean.getLabelName()));
    }
    // Columns are nullable unless the label marks a default field whose column is the record link
    // id or RECORD_STATUS.
    cd.setNullable(true);
    if (PopulationUtil.isDefaultField(labelName)) {
      if (numberComponentBean.getColumnName().equals(DataModelConstants.COLUMN_RECORDLINKID) || "RECORD_STATUS".equals(numberComponentBean.getColumnName())) {
        cd.setNullable(false);
      }
    }
    // Default fields other than RECORD_STATUS get a unique value generator
    if (PopulationUtil.isDefaultField(labelName) && !"RECORD_STATUS".equals(numberComponentBean.getColumnName())) {
      UniqueValueGeneration uvg = new UniqueValueGeneration();
      // The generator name joins column name, component id and _UG; for example, column ID with
      // component id 42 gives ID_42_UG.
      String ugName = numberComponentBean.getColumnName()+"_"+numberComponentBean.getFormComponentId()+"_UG";
      uvg.setGeneratorName(ugName);
      cd.setUniqueValueGeneration(uvg);
    }
    return cd;
  }

  @Override
  public FormComponentBean getFormComponentBean() throws Exception {
    return numberComponentBean;
  }

}
