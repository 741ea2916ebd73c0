/*
 * Extends the single image field into a multi-image field backed by a nested form and a generated
 * data table. On creation, preProcess runs the parent's pre-processing, builds and persists the
 * nested form, copies its details onto the bean and creates the generated table. postProcess then
 * adds a Form_Array_Field row linking the parent component to the nested component. On update both
 * return early, leaving the parent's process to write the rows, with the processFileCount override
 * supplying FILE_COUNT from the bean.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormPopulation;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.ImageComponentBean;
import com.zoho.creator.edit.form.interfaces.ArrayComponentPopulation;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.form.query.FormDBQueryUtil;

public class MultiImageComponent extends ImageComponent implements ArrayComponentPopulation {

  /**
   * Holds the same bean given to the parent, typed as an image bean so file count and nested form
   * details can be read.
   */
  ImageComponentBean imageComponentBean = null;

  public MultiImageComponent(ImageComponentBean imageComponentBean) throws Exception {
    super(imageComponentBean);
    this.imageComponentBean = imageComponentBean;
  }

  @Override
  public void initialize() {
    // New fields without a count default to 10 images; updates keep the bean's current value.
    if(!imageComponentBean.getIsUpdate() && imageComponentBean.getFileCount() == null) {
      imageComponentBean.setFileCount(10);
    }
  }

  @Override
  public DataObject preProcess(DataObject dataObject) throws Exception {
    super.preProcess(dataObject);
    if(imageComponentBean.getIsUpdate()) {
      return dataObject;
    }
    // The nested form must be in the DataObject and persisted before its details reach the bean.
    // The table definition then reads the nested component bean those details provide.
    Persistence pers = PopulationUtil.getPersistence();
    createNestedForm(dataObject);
    pers.add(dataObject);
    FieldPopulationUtil.updateFormCompBeanWithNestedFormDetail(imageComponentBean, dataObject, false);
    ZCFormWrapper.createUserTable(pers, constructGeneratedTableDefinition(dataObject));
    return dataObject;
  }

  @Override
  public DataObject process(DataObject processedDO) throws Exception {
    super.process(processedDO);
    return processedDO;
  }

  @Override
  public DataObject postSubmitProcess(DataObject dataObject) throws Exception {
    return dataObject;
  }

  @Override
  public ColumnDefinition postProcess(DataObject postProcessedDO) throws Exception {
    if(imageComponentBean.getIsUpdate()) {
      return null;
    }
    // The saved component id is copied onto the bean before the nested details are reloaded from
    // this DataObject, so the array row links both stored components with table-level uniqueness.
    Row formComponentRow = FormDBQueryUtil.getFormComponentRow(imageComponentBean, postProcessedDO);
    imageComponentBean.setFormComponentId((Long)formComponentRow.get("FORM_COMPONENT_ID"));
    FieldPopulationUtil.updateFormCompBeanWithNestedFormDetail(imageComponentBean, postProcessedDO, true);
    FormComponentBean nestedFormCompBean = imageComponentBean.getNestedFormCompBean();
    Row newArrayFieldRow = new Row("Form_Array_Field");
    newArrayFieldRow.set("FORM_COMPONENT_ID", imageComponentBean.getFormComponentId());
    newArrayFieldRow.set("UNIQUENESS_LEVEL", FieldEnums.ArrayFieldUniquenessLevel.TABLE.getUniquenessLevelValue());
    newArrayFieldRow.set("VALUE_FORM_COMPONENT_ID", nestedFormCompBean.getFormComponentId());

    postProcessedDO.addRow(newArrayFieldRow);
    // No ColumnDefinition is returned for this field on either path.
    return null;
  }

  @Override
  protected void processFileCount(Row formImageFieldRow) {
    formImageFieldRow.set("FILE_COUNT", imageComponentBean.getFileCount());
  }

  @Override
  public FormComponentBean getFormComponentBean() throws Exception {
    return imageComponentBean;
  }

  @Override
  public void createNestedForm(DataObject dataObject) throws Exception {
    FormPopulation.createNestedeForm(imageComponentBean, dataObject);
  }

  @Override
  public TableDefinition constructGeneratedTableDefinition(DataObject dataObject) throws Exception {
    // Combines the parent table name, the nested form's table name and the nested component id,
    // all of which come from the bean state set in preProcess.
    return FormPopulation.createDataTableForNestedForm(imageComponentBean.getFormBean().getTableName(), imageComponentBean.getNestedFormCompBean().getFormBean().getTableName(), imageComponentBean.getNestedFormCompBean().getFormComponentId());
  }
  
}
