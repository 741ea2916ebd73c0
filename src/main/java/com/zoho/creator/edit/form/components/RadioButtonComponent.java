/*
 * Builds and saves the metadata for a single-select field whose choices come from another form.
 * The methods form a lifecycle that shares one bean: initialize, preProcess, process, postProcess
 * and postSubmitProcess. initialize sets the type codes that later branches test. preProcess may
 * create the referenced form and its data table. process adds or updates the component and select
 * rows in the DataObject. postProcess finds the saved component row, assigns the column name and
 * returns the column definition. postSubmitProcess creates the relation table, writes the options,
 * persists the DataObject and refreshes the form views using the component id that postProcess
 * stored on the bean.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.appcreator.nview.NViewUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.interfaces.RelatedComponentPopulation;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.PopulationUtil;

import java.sql.Timestamp;

public class RadioButtonComponent implements RelatedComponentPopulation
{
  /**
   * Shared by every lifecycle method. The methods read settings from it and write derived values
   * back to it, such as type codes, creation time, component id, old max length and column name.
   */
  private RelatedFormComponentBean relatedFormComponentBean = null;
  
  public RadioButtonComponent(RelatedFormComponentBean relatedFormComponentBean) {
    this.relatedFormComponentBean = relatedFormComponentBean;
  }

  @Override
  public void initialize() {
    // Incoming type 101 becomes type 12 with select type 1 and display type 101. Any other type
    // becomes 29 with select type 6 and display type 1101. process and postProcess branch on 12
    // versus 29, so they rely on this mapping having run.
    if(relatedFormComponentBean.getComponentType() == 101) {
      relatedFormComponentBean.setComponentType(12);
      relatedFormComponentBean.setSelectType(1);
      relatedFormComponentBean.setDisplayType(101);
    }
    else {
      relatedFormComponentBean.setComponentType(29);
      relatedFormComponentBean.setSelectType(6);
      relatedFormComponentBean.setDisplayType(1101);      
    }
    // Creation time and default width are set only for new fields, so an update keeps the stored
    // values.
    if(!relatedFormComponentBean.getIsUpdate()) {
      relatedFormComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
      relatedFormComponentBean.setWidth(200);
    }
  }

  public DataObject preProcess(DataObject dataObject) throws Exception {
    // Runs only for a new field under old population. The reference form rows are built into
    // dataObject and persisted first. The bean is then filled with the reference form details
    // before the generated data table definition is built from that bean and created.
    if(relatedFormComponentBean.getFormBean().getAppBean().isOldpopulation() && !relatedFormComponentBean.getIsUpdate()) {
      Persistence pers = PopulationUtil.getPersistence();
      createReferenceForm(dataObject);
      pers.add(dataObject);
      PopulationUtil.updateFormCompBeanWithReferenceFormDetail(relatedFormComponentBean,dataObject,false);
      TableDefinition tableDef = constructGeneratedTableDefinition(dataObject);
      pers.createTable("appcreatorgen", tableDef);
    }
    return dataObject;
  }

  public DataObject process(DataObject preProcessedDO) throws Exception {
    Row formComponentRow = null;
    Row formSelectRow = null;
    Row formSingleSelectRow = null;  
    Row formInlineSelectFieldRow=null;
    // A known component id whose row is already in the incoming DataObject marks lazy population.
    // That row is reused and later updated instead of added, while the select rows are still
    // created new.
    if(relatedFormComponentBean.getFormComponentId()!=null){
      formComponentRow = preProcessedDO.getRow("Form_Component",new Criteria(Column.getColumn("Form_Component","FORM_COMPONENT_ID"),relatedFormComponentBean.getFormComponentId(),0));
    }
    boolean isLazyPopulation = (formComponentRow != null);
    
    if(!relatedFormComponentBean.getIsUpdate()) {
      if(!isLazyPopulation) {
        formComponentRow = new Row("Form_Component");
      }
      formSelectRow = new Row("Form_Select");
      formSingleSelectRow = new Row("Form_Single_Select");  
      formInlineSelectFieldRow= new Row("Form_Inline_Select_Field");    
    }
    else {          
      // The row is looked up by id and then resolved to the copy held in preProcessedDO. Edits
      // therefore land on the DataObject's row, and the dependent rows are fetched through it.
      formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", relatedFormComponentBean.getFormComponentId());
      formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);  
      formSelectRow = preProcessedDO.getRow("Form_Select", formComponentRow);  
      formSingleSelectRow = preProcessedDO.getRow("Form_Single_Select", formComponentRow);
      formInlineSelectFieldRow= preProcessedDO.getRow("Form_Inline_Select_Field",formComponentRow);
      // The inline row may be absent; the old max length then falls back to 255.
      relatedFormComponentBean.setOldMaxLength(formInlineSelectFieldRow!=null?(Integer)formInlineSelectFieldRow.get("MAX_LENGTH"):255);
    }
    
    // The dependent rows below copy FORM_COMPONENT_ID from formComponentRow after this setup.
    PopulationUtil.setupFormComponentRow(formComponentRow, relatedFormComponentBean, preProcessedDO);    
    PopulationUtil.setupFormComponentStyleRow(formComponentRow, relatedFormComponentBean, preProcessedDO);
    

    formSelectRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));    
    formSelectRow.set("SORT_ENABLED", relatedFormComponentBean.getSortEnabled());
    formSelectRow.set("SELECT_TYPE", relatedFormComponentBean.getSelectType());
    formSelectRow.set("DEFAULT_VALUE", relatedFormComponentBean.getDefaultValue());
    formSelectRow.set("SEARCH_OPTION", relatedFormComponentBean.getSearchOption());
    formSelectRow.set("LAYOUT", relatedFormComponentBean.getLayout());
    formSelectRow.set("OTHERS_OPTION", relatedFormComponentBean.getOthersOption());  
    formSelectRow.set("RETAIN_OTHERS_OPT_VALUE", relatedFormComponentBean.getRetainOthersOptValue());    
    formSingleSelectRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
    formSingleSelectRow.set("DISPLAY_TYPE", relatedFormComponentBean.getDisplayType());    
    // On the new-field path this row is always created. On update it is null when the field never
    // had an inline row.
    if(formInlineSelectFieldRow!=null){
      formInlineSelectFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
      formInlineSelectFieldRow.set("MAX_LENGTH", relatedFormComponentBean.getMaxLength()); 
    }
    // For a new field, the inline row is added only for type 29. A type-12 field leaves the inline
    // row created above unused.
    if(!relatedFormComponentBean.getIsUpdate()) {
      if(!isLazyPopulation) {
        preProcessedDO.addRow(formComponentRow);   
      }
      else{
        preProcessedDO.updateRow(formComponentRow);
      }
      preProcessedDO.addRow(formSelectRow);
      preProcessedDO.addRow(formSingleSelectRow);
      if(relatedFormComponentBean.getComponentType() == 29){
        preProcessedDO.addRow(formInlineSelectFieldRow);     
      }
    }
    else {
      preProcessedDO.updateRow(formComponentRow);
      preProcessedDO.updateRow(formSelectRow);
      preProcessedDO.updateRow(formSingleSelectRow);
      if(relatedFormComponentBean.getComponentType()==29){
        if(formInlineSelectFieldRow!=null){
          preProcessedDO.updateRow(formInlineSelectFieldRow);
        }
        else{
          // A missing inline row is created on update only for a non-default length. For example,
          // a max length of 500 adds a row, while 255 adds none.
          if(relatedFormComponentBean.getMaxLength()!=255){
          formInlineSelectFieldRow= new Row("Form_Inline_Select_Field");
          formInlineSelectFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
          formInlineSelectFieldRow.set("MAX_LENGTH", relatedFormComponentBean.getMaxLength());
          preProcessedDO.addRow(formInlineSelectFieldRow);
          }
        }
      }
    } 
    // Only type-29 fields keep their options inline, so only they are refreshed here.
    if(relatedFormComponentBean.getComponentType()==29){          
      FieldPopulationUtil.updateInlineSingleSelectOptions(formComponentRow, preProcessedDO, relatedFormComponentBean);
    }
    return preProcessedDO;
  }

  public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception {
    // The component row is found by its label name within this form, so the label must identify
    // one row in the form.
    Criteria criteria = new Criteria(new Column("Form_Component","LABEL_NAME"),relatedFormComponentBean.getLabelName(),0);
    criteria = criteria.and(new Criteria(new Column("Form_Component","FORM_ID"),relatedFormComponentBean.getFormBean().getFormID(),0));
    Row formComponentRow =  proccessedDO.getRow("Form_Component",criteria);
    
    // Under old population for a new field, the method records the id and refreshes the reference
    // details. It then links this component to the referenced field's component through a
    // Form_Select_Option row that names the relation table. It returns null, so no column is
    // added.
    if(relatedFormComponentBean.getFormBean().getAppBean().isOldpopulation() && !relatedFormComponentBean.getIsUpdate()) {
      Long formComponentId = (Long)formComponentRow.get("FORM_COMPONENT_ID");
      relatedFormComponentBean.setFormComponentId(formComponentId);
      PopulationUtil.updateFormCompBeanWithReferenceFormDetail(relatedFormComponentBean,proccessedDO,true);
      FormComponentBean refFormComBean = relatedFormComponentBean.getReferenceFormBean().getFormComponentBean(relatedFormComponentBean.getReferenceField());
      Row formSelectOption = new Row("Form_Select_Option");
      formSelectOption.set("FORM_COMPONENT_ID", formComponentId);
      formSelectOption.set("REF_FORM_COMPONENT_ID", refFormComBean.getFormComponentId());
      formSelectOption.set("TABLE_NAME", relatedFormComponentBean.getRelTableName());
      proccessedDO.addRow(formSelectOption);
      return null;
    }
    Long formComponentId = (Long)formComponentRow.get("FORM_COMPONENT_ID");
    String labelName = relatedFormComponentBean.getLabelName();
    String columnName = (String)formComponentRow.get("COLUMN_NAME");
    relatedFormComponentBean.setFormComponentId(formComponentId);
    
    // Type-12 fields return null after the id is recorded, so no data column is defined for them.
    if(relatedFormComponentBean.getComponentType() == 12) {
      return null;
    }
    
    // A new field gets its column name here, and the name is written to both the bean and the row.
    // Default fields use the generated default name. Other fields use the label with spaces
    // replaced, combined with the component id. On update, the stored COLUMN_NAME is kept.
    if(!relatedFormComponentBean.getIsUpdate()) {
      String columnNameForComp = PopulationUtil.replaceSpace(labelName);
      if(!PopulationUtil.isDefaultField(labelName)){
        columnName = PopulationUtil.getModifiedColumnOrTableName(columnNameForComp,formComponentId);
      }
      else{
        columnName = PopulationUtil.getDefaultGenColumnName(labelName);
      }
      relatedFormComponentBean.setColumnName(columnName);
      formComponentRow.set("COLUMN_NAME", columnName);
      proccessedDO.updateRow(formComponentRow);
    }
    
    // The column is nullable. Its length comes from the bean's corrected max length, and its type
    // is CIPHERTEXT_CEK when the field is encrypted, otherwise CHAR.
    ColumnDefinition colDef = new ColumnDefinition();
    colDef.setColumnName(columnName);	
    colDef.setMaxLength(FormPopulationUtil.getCorrectedColumnMaxLength(relatedFormComponentBean)); 
    if(relatedFormComponentBean.getIsEncrypted()){
      colDef.setDataType("CIPHERTEXT_CEK");    
    }
    else{
      colDef.setDataType("CHAR");
    }
    colDef.setNullable(true);

    return colDef;
  }

  public DataObject postSubmitProcess(DataObject dataObject) throws Exception {
    Persistence pers = PopulationUtil.getPersistence();
    // The relation table is created only for new fields on stateful forms, and before the options
    // are written and the DataObject is persisted. The views are created or updated only after
    // pers.update, using the component id that postProcess set.
    if(!relatedFormComponentBean.getIsUpdate() &&  !relatedFormComponentBean.getFormBean().isStatelessForm()) {     
      TableDefinition relTableDef = constructRelTableDefinition(dataObject);
      pers.createTable("appcreatorgen", relTableDef);
    }   
    processRelatedComponentOptions(dataObject);
    pers.update(dataObject);    
    if(!relatedFormComponentBean.getIsUpdate() &&  !relatedFormComponentBean.getFormBean().isStatelessForm()) {
      NViewUtil.createFormNview(relatedFormComponentBean.getReferenceFormBean().getFormID());
      
      NViewUtil.updateFormNView(relatedFormComponentBean.getFormBean().getFormID(), relatedFormComponentBean.getFormComponentId());
    }
    return dataObject;
  }

  public FormComponentBean getFormComponentBean() throws Exception {
    return relatedFormComponentBean;
  }

  public TableDefinition constructRelTableDefinition(DataObject postProcessedDO)
      throws Exception {
    return PopulationUtil.createRelationTable(relatedFormComponentBean, true);
  }

  public DataObject processRelatedComponentOptions(DataObject dataObject)
      throws Exception {
    return FieldPopulationUtil.updateSingleMultiSelectOptions(relatedFormComponentBean, dataObject);
  }
  
  @Override
  public TableDefinition constructGeneratedTableDefinition(DataObject dataObject)
      throws Exception {
    TableDefinition tableDef = PopulationUtil.createDataTableForRelatedForm(relatedFormComponentBean,dataObject);
    return tableDef;
  }

  @Override
  public DataObject createReferenceForm(DataObject dataObject)
      throws Exception {
    return PopulationUtil.createReferenceForm(relatedFormComponentBean,dataObject);
  }

  @Override
  public ColumnDefinition getExternalLinkColumnDefiniton(DataObject dataObject)
      throws DataAccessException {
    // This component has no external link column.
    return null;
  }
}
