/*
 * Builds the form-designer rows for a URL field: Form_Component, Form_Text_Field and
 * Form_Url_Field, plus a Form_User_Input row and an Mc_Camera_Properties row for code-scan input.
 * initialize sets the component type, and for new fields it also sets the creation time and a
 * width of 140. process then adds or updates these rows in the given DataObject. postProcess
 * updates the column details and returns a nullable CHAR column with a maximum length of 65535.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;

import java.sql.Timestamp;

public class UrlComponent implements Population {

  private UrlComponentBean urlComponentBean;

  public UrlComponent(UrlComponentBean urlComponentBean) throws Exception {
    this.urlComponentBean = urlComponentBean;
  }

  /**
   * Sets component type 21 on every call; creation time and the default width are set only for new
   * fields.
   */
  public void initialize() {
    urlComponentBean.setComponentType(21);
    if (!urlComponentBean.getIsUpdate()) {
      urlComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
      urlComponentBean.setWidth(140);
    }
  }

  public DataObject preProcess(DataObject dataObject) throws Exception {
    return dataObject;
  }

  /**
   * For a new field all five rows are created and added, with the user-input and camera rows
   * filled through PopulationUtil. For an update the existing rows are found through the component
   * row, and the scan rows are added, refreshed or removed according to the new QR and barcode
   * flags.
   */
  public DataObject process(DataObject preProcessedDO) throws Exception {
    Row formComponentRow;
    Row formTextFieldRow ;
    Row formUrlFieldRow ;
    Row formUserInputRow ;
    Row codeScanCamProp;
    if (!urlComponentBean.getIsUpdate()) {
      formComponentRow = new Row("Form_Component");
      formTextFieldRow = new Row("Form_Text_Field");
      formUrlFieldRow = new Row("Form_Url_Field");
      formUserInputRow = new Row("Form_User_Input");
      codeScanCamProp = new Row("Mc_Camera_Properties");
    } 
    else {
      formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", urlComponentBean.getFormComponentId());
      formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
      formTextFieldRow = preProcessedDO.getRow("Form_Text_Field", formComponentRow);
      formUrlFieldRow = preProcessedDO.getRow("Form_Url_Field", formComponentRow);
      formUserInputRow = preProcessedDO.getRow("Form_User_Input",formComponentRow);
      codeScanCamProp = preProcessedDO.getRow("Mc_Camera_Properties",formComponentRow);
    }
    // Both component setup calls run before FORM_COMPONENT_ID is copied into the dependent rows.
    PopulationUtil.setupFormComponentRow(formComponentRow, urlComponentBean, preProcessedDO);
    PopulationUtil.setupFormComponentStyleRow(formComponentRow, urlComponentBean, preProcessedDO);
    formTextFieldRow.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));
    formTextFieldRow.set("TEXT_WIDTH",urlComponentBean.getTextWidth());
    formTextFieldRow.set("MAX_LENGTH",urlComponentBean.getMaxLength());
    formUrlFieldRow.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));
    formUrlFieldRow.set("DEFAULT_VALUE",urlComponentBean.getDefaultValue());
    formUrlFieldRow.set("LINKNAME_REQUIRED",urlComponentBean.getLinkNameRequired());
    formUrlFieldRow.set("TITLE_REQUIRED",urlComponentBean.getTitleRequired());
    formUrlFieldRow.set("TARGET_REQUIRED",urlComponentBean.getTargetRequired());
    formUrlFieldRow.set("TARGET",urlComponentBean.getTarget());
    if (!urlComponentBean.getIsUpdate()) {
      preProcessedDO.addRow(formComponentRow);
      preProcessedDO.addRow(formTextFieldRow);
      preProcessedDO.addRow(formUrlFieldRow);
      PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, urlComponentBean, preProcessedDO);
      PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, urlComponentBean, preProcessedDO);
      preProcessedDO.addRow(formUserInputRow);
      preProcessedDO.addRow(codeScanCamProp);
    } 
    else {
      preProcessedDO.updateRow(formComponentRow);
      preProcessedDO.updateRow(formTextFieldRow);
      preProcessedDO.updateRow(formUrlFieldRow);
      // With no stored user-input row, a new one is kept only when it turns on QR or barcode
      // scanning, and a camera row is then added if none exists.
      if(formUserInputRow == null) {
        formUserInputRow = new Row("Form_User_Input");
        PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, urlComponentBean, preProcessedDO);
        Boolean isQrCode = (Boolean)formUserInputRow.get("IS_QRCODE");
        Boolean isBarCode = (Boolean)formUserInputRow.get("IS_BARCODE");
        if((isQrCode || isBarCode)) {
          preProcessedDO.addRow(formUserInputRow);
          if(codeScanCamProp == null){
            codeScanCamProp = new Row("Mc_Camera_Properties");
            PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, urlComponentBean, preProcessedDO);
            preProcessedDO.addRow(codeScanCamProp);
          }
        }
      } 
      else {
        PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, urlComponentBean, preProcessedDO);
        Boolean isQrCode = (Boolean)formUserInputRow.get("IS_QRCODE");
        Boolean isBarCode = (Boolean)formUserInputRow.get("IS_BARCODE");
        // With a stored user-input row, turning scanning on creates or refreshes the camera row
        // and updates the input row. Turning it off while a camera row exists deletes both rows.
        // With neither flag set and no camera row, the refreshed input row is not marked for
        // update.
        if(isQrCode || isBarCode){
          if(codeScanCamProp == null){
            codeScanCamProp = new Row("Mc_Camera_Properties");
            PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, urlComponentBean, preProcessedDO);
            preProcessedDO.addRow(codeScanCamProp);
          } 
          else {
            PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, urlComponentBean, preProcessedDO);
            preProcessedDO.updateRow(codeScanCamProp);
          }
          preProcessedDO.updateRow(formUserInputRow);
        } 
        else if (codeScanCamProp != null) {
          preProcessedDO.deleteRow(formUserInputRow);
          preProcessedDO.deleteRow(codeScanCamProp);
        }
      }
    }
    return preProcessedDO;
  }

  /**
   * Column details are refreshed only outside the admin tool, but the CHAR column definition is
   * returned in every case.
   */
  public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception {
    if(!urlComponentBean.isFromAdminTool()) {
      FieldPopulation.updateColumnDetails(urlComponentBean,FormDBQueryUtil.getFormComponentRow(urlComponentBean, proccessedDO), proccessedDO);
    }
    ColumnDefinition colDef = new ColumnDefinition();
    colDef.setColumnName(urlComponentBean.getColumnName());
    colDef.setMaxLength(65535);
    colDef.setDataType("CHAR");
    colDef.setNullable(true);
    return colDef;
  }

  public FormComponentBean getFormComponentBean() throws Exception {
    return urlComponentBean;
  }

}
