/*
 * Extends the single file-upload field into a multi-file field backed by a nested form and a
 * generated data table. On creation, preProcess runs the parent's pre-processing, builds the
 * nested form into the DataObject, persists it, copies the nested form details onto the bean and
 * creates the generated table. postProcess then links the parent component to the nested form's
 * component through a Form_Array_Field row. On update both of these return early, so only the
 * parent's process does work, and the processFileCount override writes the bean's count into
 * FILE_COUNT.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormPopulation;
import com.zoho.creator.edit.form.bean.FileUploadComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.interfaces.ArrayComponentPopulation;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.form.query.FormDBQueryUtil;

public class MultiFileUploadComponent extends FileUploadComponent implements ArrayComponentPopulation {
  /**
   * Holds the same bean handed to the parent, kept with its concrete type so file count and nested
   * form data can be read.
   */
  private FileUploadComponentBean fileUploadComponentBean = null;

  public MultiFileUploadComponent(FileUploadComponentBean fileUploadComponentBean) throws Exception {
    super(fileUploadComponentBean);
    this.fileUploadComponentBean = fileUploadComponentBean;
  }

  @Override
  public void initialize() {
    // A new field without an explicit count defaults to 10 files; updates keep whatever count the
    // bean holds.
    if(!fileUploadComponentBean.getIsUpdate() && fileUploadComponentBean.getFileCount() == null) {
      fileUploadComponentBean.setFileCount(10);
    }
  }

  @Override
  public DataObject preProcess(DataObject dataObject) throws Exception {
    super.preProcess(dataObject);
    if(fileUploadComponentBean.getIsUpdate()) {
      return dataObject;
    }
    // The nested form is written and added through persistence before its details are copied onto
    // the bean. The table definition built next reads the nested component bean, so these steps
    // must keep this order.
    Persistence pers = PopulationUtil.getPersistence();
    createNestedForm(dataObject);
    pers.add(dataObject);
    FieldPopulationUtil.updateFormCompBeanWithNestedFormDetail(fileUploadComponentBean, dataObject, false);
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
    if(fileUploadComponentBean.getIsUpdate()) {
      return null;
    }
    // The stored component id is written back to the bean, and the nested details are copied again
    // from the post-processed DataObject, so the Form_Array_Field row joins the saved ids at
    // table-level uniqueness.
    Row formComponentRow = FormDBQueryUtil.getFormComponentRow(fileUploadComponentBean, postProcessedDO);
    fileUploadComponentBean.setFormComponentId((Long)formComponentRow.get("FORM_COMPONENT_ID"));
    FieldPopulationUtil.updateFormCompBeanWithNestedFormDetail(fileUploadComponentBean, postProcessedDO, true);
    FormComponentBean nestedFormCompBean = fileUploadComponentBean.getNestedFormCompBean();
    Row newArrayFieldRow = new Row("Form_Array_Field");
    newArrayFieldRow.set("FORM_COMPONENT_ID", fileUploadComponentBean.getFormComponentId());
    newArrayFieldRow.set("UNIQUENESS_LEVEL", FieldEnums.ArrayFieldUniquenessLevel.TABLE.getUniquenessLevelValue());
    newArrayFieldRow.set("VALUE_FORM_COMPONENT_ID", nestedFormCompBean.getFormComponentId());

    postProcessedDO.addRow(newArrayFieldRow);
    // Returns null on both paths, so this field never produces a ColumnDefinition.
    return null;
  }

  @Override
  protected void processFileCount(Row formlFileUploadRow) {
    formlFileUploadRow.set("FILE_COUNT", fileUploadComponentBean.getFileCount());
  }

  @Override
  public FormComponentBean getFormComponentBean() throws Exception {
    return fileUploadComponentBean;
  }

  @Override
  public void createNestedForm(DataObject dataObject) throws Exception {
    FormPopulation.createNestedeForm(fileUploadComponentBean, dataObject);
  }

  @Override
  public TableDefinition constructGeneratedTableDefinition(DataObject dataObject) throws Exception {
    // Built from the parent form's table name, the nested form's table name and the nested
    // component id. It needs the nested bean set during preProcess.
    return FormPopulation.createDataTableForNestedForm(fileUploadComponentBean.getFormBean().getTableName(), fileUploadComponentBean.getNestedFormCompBean().getFormBean().getTableName(), fileUploadComponentBean.getNestedFormCompBean().getFormComponentId());
  }

}
