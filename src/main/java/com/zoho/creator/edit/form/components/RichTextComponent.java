/*
 * Creates or updates the metadata for a rich text field. initialize sets component type 24 and,
 * for new fields, a default size. process builds or loads the Form_Component and
 * Form_Rich_Text_Field rows and writes the editor options. When an existing field with a recorded
 * old type is converted, process also removes the rows kept for that old type. postProcess finds
 * the saved component row by label and form, assigns the column name for a new field and returns a
 * nullable CHAR column of length 65535.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RichTextComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;

import java.sql.Timestamp;

public class RichTextComponent implements Population
{
  /**
   * Read by every method for settings. Component type, creation time, size, component id and
   * column name are written back to it.
   */
  private RichTextComponentBean richTextComponentBean = null;

  public RichTextComponent(RichTextComponentBean richTextComponentBean) throws Exception {
    this.richTextComponentBean = richTextComponentBean;
  }

  public void initialize() {
    richTextComponentBean.setComponentType(24);
    // Height 200 and width 506 are defaults for new fields only; updates keep the stored size.
    if(!richTextComponentBean.getIsUpdate()) {
      richTextComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
      richTextComponentBean.setHeight(200);
      richTextComponentBean.setWidth(506);
    }
  }

  /**
   * Rich text needs no preparation, so the DataObject is returned unchanged.
   */
  public DataObject preProcess(DataObject dataObject) throws Exception
  {
    return dataObject;
  }
  
  public DataObject process(DataObject preProcessedDO) throws Exception
  {   
    Row formComponentRow = null;
    Row formRichTextFieldRow = null;
 
    if(!richTextComponentBean.getIsUpdate()) {
      formComponentRow = new Row("Form_Component");
      formRichTextFieldRow = new Row("Form_Rich_Text_Field");
    }
    else {     
      // The row is fetched by id and then resolved to the copy held in preProcessedDO, so later
      // edits apply to that copy.
      formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", richTextComponentBean.getFormComponentId());
      formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);  
      formRichTextFieldRow = preProcessedDO.getRow("Form_Rich_Text_Field", formComponentRow);
      // A field converted from old type 1 loses its Form_Simple_Field and Form_Text_Field rows.
      // One converted from old type 3 loses its Form_Text_Area row. Both cases pass
      // Form_User_Input and Mc_Camera_Properties to checkAndDeleteRow rather than deleting them
      // directly.
      if(richTextComponentBean.getOldComponentType() != null) {
        if(richTextComponentBean.getOldComponentType() == 1) {
          preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Simple_Field", formComponentRow));
          preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Text_Field", formComponentRow));
          FieldPopulation.checkAndDeleteRow(preProcessedDO,preProcessedDO.getRow("Form_User_Input", formComponentRow));
          FieldPopulation.checkAndDeleteRow(preProcessedDO,preProcessedDO.getRow("Mc_Camera_Properties", formComponentRow));
        }
        else if(richTextComponentBean.getOldComponentType() == 3) {
          preProcessedDO.deleteRow(preProcessedDO.getRow("Form_Text_Area", formComponentRow));
          FieldPopulation.checkAndDeleteRow(preProcessedDO,preProcessedDO.getRow("Form_User_Input", formComponentRow));
          FieldPopulation.checkAndDeleteRow(preProcessedDO,preProcessedDO.getRow("Mc_Camera_Properties", formComponentRow));
        }
        // A converted field has no rich text row yet. Adding one here gives the set and updateRow
        // calls below a row to work on instead of null.
        if(formRichTextFieldRow == null) {
          formRichTextFieldRow = new Row("Form_Rich_Text_Field");
          formRichTextFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
          preProcessedDO.addRow(formRichTextFieldRow);
        }
      }                
    }
    PopulationUtil.setupFormComponentRow(formComponentRow, richTextComponentBean, preProcessedDO);
    PopulationUtil.setupFormComponentStyleRow(formComponentRow, richTextComponentBean, preProcessedDO);
    formRichTextFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
    if(!richTextComponentBean.getIsUpdate()) {
      preProcessedDO.addRow(formComponentRow);
      preProcessedDO.addRow(formRichTextFieldRow);
    }
    else{
      preProcessedDO.updateRow(formComponentRow);
      preProcessedDO.updateRow(formRichTextFieldRow);      
    }    
    // The editor options are stored against the component id only after the rows have been added
    // or updated.
    PopulationUtil.updateRichTextEditorProperties(preProcessedDO, richTextComponentBean.getRichTextOptionsList(), formRichTextFieldRow.get("FORM_COMPONENT_ID"));
    return preProcessedDO;
  }

  public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception {
    // The saved component row is located by label name within this form.
    Criteria criteria = new Criteria(new Column("Form_Component","LABEL_NAME"),richTextComponentBean.getLabelName(),0);
    criteria = criteria.and(new Criteria(new Column("Form_Component","FORM_ID"),richTextComponentBean.getFormBean().getFormID(),0));
    Row formComponentRow =  proccessedDO.getRow("Form_Component",criteria);
    Long formComponentId = (Long)formComponentRow.get("FORM_COMPONENT_ID");
    String labelName = richTextComponentBean.getLabelName();
    String columnName = (String)formComponentRow.get("COLUMN_NAME");
    richTextComponentBean.setFormComponentId(formComponentId);  
    // Only new fields get a column name here: the generated default name for default fields,
    // otherwise the space-replaced label combined with the component id. Updates keep the stored
    // COLUMN_NAME.
    if(!richTextComponentBean.getIsUpdate()) {
      String columnNameForComp = PopulationUtil.replaceSpace(labelName);
      if(!PopulationUtil.isDefaultField(labelName)){
        columnName = PopulationUtil.getModifiedColumnOrTableName(columnNameForComp,formComponentId);
      }
      else{
        columnName = PopulationUtil.getDefaultGenColumnName(labelName);
      }
      richTextComponentBean.setColumnName(columnName);
      formComponentRow.set("COLUMN_NAME", columnName);
      proccessedDO.updateRow(formComponentRow);
    }
    // Unlike the select field, the length is fixed at 65535 and the type is always CHAR, whatever
    // the bean's settings.
    ColumnDefinition colDef = new ColumnDefinition();
    colDef.setColumnName(columnName);	
    colDef.setMaxLength(65535);
    colDef.setDataType("CHAR");
    colDef.setNullable(true);
    return colDef;
  }
  
  public FormComponentBean getFormComponentBean() throws Exception {
    return richTextComponentBean;  
  }    
}
