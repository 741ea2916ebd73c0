/*
 * Turns a single-select field's bean into Form_Component, Form_Select and Form_Single_Select rows,
 * plus a Form_Inline_Select_Field row for type 29. It also handles the related reference form, the
 * column, the options and the view updates. initialize picks the type settings. In old-population
 * mode on creation, preProcess first builds and persists a reference form and its data table.
 * process fills and adds or updates rows in the shared DataObject. postProcess either records a
 * Form_Select_Option link or returns a CHAR column. postSubmitProcess then creates the relation
 * table, saves the options and refreshes the views.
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

public class DropDownComponent implements RelatedComponentPopulation {

	/**
	 * Shared with the utility calls, which, like the methods here, write back into it the
	 * component ID, column name, old max length and reference-form details.
	 */
	private RelatedFormComponentBean relatedFormComponentBean;

	public DropDownComponent(RelatedFormComponentBean relatedFormComponentBean) {
		this.relatedFormComponentBean = relatedFormComponentBean;
	}

	public void initialize() {
		// An incoming type 100 becomes type 12 with select type 1 and display 100; any other type
		// becomes 29 with 6 and 1100. The later checks for 12 and 29 depend on initialize having
		// run first.
		if(relatedFormComponentBean.getComponentType().intValue() == 100) {
			relatedFormComponentBean.setComponentType(12);
			relatedFormComponentBean.setSelectType(1);
			relatedFormComponentBean.setDisplayType(100);
		} else {
			relatedFormComponentBean.setComponentType(29);
			relatedFormComponentBean.setSelectType(6);
			relatedFormComponentBean.setDisplayType(1100);
		}
		// Creation time and the default width of 200 are set only for new fields.
		if(!relatedFormComponentBean.getIsUpdate()) {
			relatedFormComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			relatedFormComponentBean.setWidth(200);
		}
	}

	public DataObject preProcess(DataObject dataObject) throws Exception {
		// Only for a new field in an old-population app. The reference form rows are built into
		// the DataObject and persisted, then the bean takes the reference-form details from that
		// DataObject, and only then is the generated data table defined and created.
		if(relatedFormComponentBean.getFormBean().getAppBean().isOldpopulation() && !relatedFormComponentBean.getIsUpdate()) {
			Persistence pers = PopulationUtil.getPersistence();
			createReferenceForm(dataObject);
			pers.add(dataObject);
			PopulationUtil.updateFormCompBeanWithReferenceFormDetail(relatedFormComponentBean, dataObject, false);
			TableDefinition tableDef = constructGeneratedTableDefinition(dataObject);
			pers.createTable("appcreatorgen", tableDef);
		}
		return dataObject;
	}

	public DataObject process(DataObject preProcessedDO) throws Exception {
		Row formComponentRow = null;
		if(relatedFormComponentBean.getFormComponentId() != null){
			formComponentRow =  preProcessedDO.getRow("Form_Component", new Criteria(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), relatedFormComponentBean.getFormComponentId(), 0));
		}
		// True when the bean's ID already matches a Form_Component row in the DataObject; a new
		// field then reuses that row and updates it instead of adding a new one.
		boolean isLazyPopulation = formComponentRow != null;
		Row formSelectRow;
		Row formSingleSelectRow;
		Row formInlineSelectFieldRow; //Below InlineRow details are needed only for Populating Inline ComboBox MaxLength
		
		if(!relatedFormComponentBean.getIsUpdate()) {
			if(!isLazyPopulation) {
				formComponentRow = new Row("Form_Component");
			}
			formSelectRow = new Row("Form_Select");
			formSingleSelectRow = new Row("Form_Single_Select");
			// Always built for a new field, but only added when the type is 29.
			formInlineSelectFieldRow = new Row("Form_Inline_Select_Field");
		}else {
			formComponentRow = PopulationUtil.getRow("Form_Component","FORM_COMPONENT_ID",relatedFormComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component",formComponentRow);
			formSelectRow = preProcessedDO.getRow("Form_Select",formComponentRow);
			formSingleSelectRow = preProcessedDO.getRow("Form_Single_Select",formComponentRow);
			formInlineSelectFieldRow = preProcessedDO.getRow("Form_Inline_Select_Field",formComponentRow);
			// Records the previous max length, or 255 when no inline row exists; 255 is the same
			// value the update path below compares against.
			relatedFormComponentBean.setOldMaxLength(formInlineSelectFieldRow != null ? (int) formInlineSelectFieldRow.get("MAX_LENGTH") : 255);
		}
		PopulationUtil.setupFormComponentRow(formComponentRow, relatedFormComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, relatedFormComponentBean, preProcessedDO);
		formSelectRow.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));
		formSelectRow.set("SORT_ENABLED",relatedFormComponentBean.getSortEnabled());
		formSelectRow.set("SELECT_TYPE",relatedFormComponentBean.getSelectType());
		formSelectRow.set("DEFAULT_VALUE",relatedFormComponentBean.getDefaultValue());
		formSelectRow.set("SEARCH_OPTION",relatedFormComponentBean.getSearchOption());
		formSelectRow.set("LAYOUT",relatedFormComponentBean.getLayout());
		formSelectRow.set("OTHERS_OPTION",relatedFormComponentBean.getOthersOption());
		formSelectRow.set("RETAIN_OTHERS_OPT_VALUE",relatedFormComponentBean.getRetainOthersOptValue());
		formSingleSelectRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formSingleSelectRow.set("DISPLAY_TYPE",relatedFormComponentBean.getDisplayType());
		// Can be null on update when no inline row is stored, so the row is touched only if it
		// exists.
		if(formInlineSelectFieldRow != null) {
			formInlineSelectFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
			formInlineSelectFieldRow.set("MAX_LENGTH", relatedFormComponentBean.getMaxLength());
		}
		if(!relatedFormComponentBean.getIsUpdate()){
			if(!isLazyPopulation){
				preProcessedDO.addRow(formComponentRow);
			}else {
				preProcessedDO.updateRow(formComponentRow);
			}
			// Added after the component row, so both child rows sit alongside their parent in the
			// DataObject.
			preProcessedDO.addRow(formSelectRow);
			preProcessedDO.addRow(formSingleSelectRow);
			if(relatedFormComponentBean.getComponentType().intValue() == 29) {
				preProcessedDO.addRow(formInlineSelectFieldRow);
			}
		}else{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formSelectRow);
			preProcessedDO.updateRow(formSingleSelectRow);
			if(relatedFormComponentBean.getComponentType().intValue() == 29) {
				/*
				 * Here If condition used to check whether the Form_Inline_select_field table has rows or not..
				 * If the field is not updated for the first time in Database then the rows will not be available in Database. 
				 * If MaxLength is Updated then Need to add rows in Database.
				 * */
				if(formInlineSelectFieldRow != null) {
					preProcessedDO.updateRow(formInlineSelectFieldRow);
				} else if(relatedFormComponentBean.getMaxLength() != 255) {
					// For example, a max length of 500 adds a new inline row, while 255 leaves the
					// field without one.
					formInlineSelectFieldRow = new Row("Form_Inline_Select_Field");
					formInlineSelectFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
					formInlineSelectFieldRow.set("MAX_LENGTH", relatedFormComponentBean.getMaxLength());
					preProcessedDO.addRow(formInlineSelectFieldRow);
				}
			}
		}
		// Runs on both paths after the rows are placed, so the inline options see the final
		// component row.
		if(relatedFormComponentBean.getComponentType().intValue() == 29) {
			FieldPopulationUtil.updateInlineSingleSelectOptions(formComponentRow, preProcessedDO, relatedFormComponentBean);
		}
		return preProcessedDO;
	}

	public ColumnDefinition postProcess(DataObject prePostProcessedDO) throws Exception {
		// Old-population creation path: the component row is found by label and form ID, and its
		// ID is stored in the bean before the reference details are refreshed with the flag set to
		// true.
		if(relatedFormComponentBean.getFormBean().getAppBean().isOldpopulation() && !relatedFormComponentBean.getIsUpdate()) {
			Criteria criteria = new Criteria(new Column("Form_Component", "LABEL_NAME"),relatedFormComponentBean.getLabelName(), 0).
					and(new Criteria(new Column("Form_Component", "FORM_ID"), relatedFormComponentBean.getFormBean().getFormID(), 0));
			Row formComponentRow = prePostProcessedDO.getRow("Form_Component",criteria);
			Long formComponentId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
			relatedFormComponentBean.setFormComponentId(formComponentId);
			PopulationUtil.updateFormCompBeanWithReferenceFormDetail(relatedFormComponentBean, prePostProcessedDO, true);
			// The option row links this component to the reference form's component named by
			// getReferenceField and records the relation table name; null is returned, so this
			// path yields no column definition.
			FormComponentBean refFormComBean = relatedFormComponentBean.getReferenceFormBean().getFormComponentBean(relatedFormComponentBean.getReferenceField());
			Row formSelectOption = new Row("Form_Select_Option");
			formSelectOption.set("FORM_COMPONENT_ID", formComponentId);
			formSelectOption.set("REF_FORM_COMPONENT_ID", refFormComBean.getFormComponentId());
			formSelectOption.set("TABLE_NAME", relatedFormComponentBean.getRelTableName());
			prePostProcessedDO.addRow(formSelectOption);
			return null;
		}
		
		// Outside the old-population path, the row is matched by label name alone.
		Row formComponentRow = prePostProcessedDO.getRow("Form_Component", new Criteria(new Column("Form_Component","LABEL_NAME"), relatedFormComponentBean.getLabelName(), 0));
		Long formComponentId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
		relatedFormComponentBean.setFormComponentId(formComponentId);
		String labelName = relatedFormComponentBean.getLabelName();
		// The ID is stored first, so a type 12 field still has it set for postSubmitProcess even
		// though no column definition is returned.
		if(relatedFormComponentBean.getComponentType().intValue() == 12) {
			return null;
		}
		String columnName = (String) formComponentRow.get("COLUMN_NAME");
		// A column name is generated only on creation, from the label with spaces replaced and the
		// component ID, or with the default-field naming.
		if(!relatedFormComponentBean.getIsUpdate()){
			String columnNameForComp = PopulationUtil.replaceSpace(labelName);
			if(!PopulationUtil.isDefaultField(labelName)){
				columnName = PopulationUtil.getModifiedColumnOrTableName(columnNameForComp, formComponentId);
			}else{
				columnName = PopulationUtil.getDefaultGenColumnName(labelName);
			}
			relatedFormComponentBean.setColumnName(columnName);
			formComponentRow.set("COLUMN_NAME",columnName);
			prePostProcessedDO.updateRow(formComponentRow);
		}
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(columnName);
		// The length comes from getCorrectedColumnMaxLength; the column is a nullable CHAR.
		colDef.setMaxLength(FormPopulationUtil.getCorrectedColumnMaxLength(relatedFormComponentBean));
		colDef.setDataType("CHAR");
		colDef.setNullable(true);
		return colDef;
	}
	
	/**
	 * Relies on the component ID that postProcess set. The relation table is created before the
	 * options are processed and the DataObject is saved. After that, on creation of a form that is
	 * not stateless, the reference form's view is created and this form's view is updated with the
	 * component ID.
	 */
	public DataObject postSubmitProcess(DataObject dataObject) throws Exception {
		Persistence pers = PopulationUtil.getPersistence();
		if(!relatedFormComponentBean.getIsUpdate()){
			if(!relatedFormComponentBean.getFormBean().isStatelessForm()) {
				TableDefinition relTableDef = constructRelTableDefinition(dataObject);
				pers.createTable("appcreatorgen", relTableDef);
			}
		}
		processRelatedComponentOptions(dataObject);
		pers.update(dataObject);
		if(!relatedFormComponentBean.getIsUpdate()){
			if(!relatedFormComponentBean.getFormBean().isStatelessForm()) {
				NViewUtil.createFormNview(relatedFormComponentBean.getReferenceFormBean().getFormID());
				NViewUtil.updateFormNView(relatedFormComponentBean.getFormBean().getFormID(),relatedFormComponentBean.getFormComponentId());
			}
		}
		return dataObject;
	}
		
	public FormComponentBean getFormComponentBean() throws Exception {
		return relatedFormComponentBean;
	}

	public TableDefinition constructRelTableDefinition(DataObject postProcessedDO) throws Exception {
		return PopulationUtil.createRelationTable(relatedFormComponentBean, true); 
	}

	public DataObject processRelatedComponentOptions(DataObject dataObject) throws Exception {
		return FieldPopulationUtil.updateSingleMultiSelectOptions(relatedFormComponentBean, dataObject);
	}

	public TableDefinition constructGeneratedTableDefinition(DataObject dataObject) throws Exception {
		TableDefinition tableDef = PopulationUtil.createDataTableForRelatedForm(relatedFormComponentBean, dataObject);
		return tableDef;
	}

	public DataObject createReferenceForm(DataObject dataObject) throws Exception {
		return PopulationUtil.createReferenceForm(relatedFormComponentBean, dataObject);
	}

	/**
	 * Always returns null, so this component has no external link column.
	 */
	public ColumnDefinition getExternalLinkColumnDefiniton(DataObject dataObject) throws DataAccessException {
		return null;
	}
}
