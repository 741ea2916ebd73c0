/*
 * Builds and stores a radio-button or inline single-select field whose options come from another
 * form, by turning one RelatedFormComponentBean into rows of a DataObject across the initialize,
 * preProcess, process, postProcess and postSubmitProcess steps. The bean passed to the constructor
 * is the only state, and each step both reads and changes it. initialize sets the component type
 * that process and postProcess branch on, so it must run before them. postProcess stores the
 * component id that postSubmitProcess then passes to the view update. Persistence writes happen in
 * preProcess on the old-population path and in postSubmitProcess, while process only adds or
 * updates rows in the DataObject it is given.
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
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.interfaces.RelatedComponentPopulation;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.form.query.FormDBQueryUtil;

import java.sql.Timestamp;

public class RadioButtonComponent implements RelatedComponentPopulation {
	
	/**
	 * Shared by every step. The steps change its type, ids and lengths as they run.
	 */
	private RelatedFormComponentBean relatedFormComponentBean;


	public RadioButtonComponent (RelatedFormComponentBean relatedFormComponentBean) {
		this.relatedFormComponentBean = relatedFormComponentBean;
	}

	@Override
	public void initialize () {
		// Type 101 becomes component type 12 with select type 1 and display type 101. Any other
		// incoming type, for example 5, becomes 29, 6 and 1101. Later branches test only 12 and
		// 29.
		if (relatedFormComponentBean.getComponentType().intValue() == 101) {
			relatedFormComponentBean.setComponentType(12);
			relatedFormComponentBean.setSelectType(1);
			relatedFormComponentBean.setDisplayType(101);
		}
		else {
			relatedFormComponentBean.setComponentType(29);
			relatedFormComponentBean.setSelectType(6);
			relatedFormComponentBean.setDisplayType(1101);
		}
		// Only new fields get a creation time and the default width of 200. An update keeps the
		// stored values.
		if (!relatedFormComponentBean.getIsUpdate()) {
			relatedFormComponentBean.setCreationTime(new Timestamp (System.currentTimeMillis()));
			relatedFormComponentBean.setWidth(200);
		}
	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		// Only runs for old-population apps when the field is new. The reference form rows are
		// built into the DataObject and persisted with add. The bean then reads the reference
		// details back from that DataObject, and after that the generated data table is created.
		if (relatedFormComponentBean.getFormBean().getAppBean().isOldpopulation() && !relatedFormComponentBean.getIsUpdate()) {
			Persistence pers = PopulationUtil.getPersistence();
			createReferenceForm(dataObject);
			pers.add(dataObject);
			PopulationUtil.updateFormCompBeanWithReferenceFormDetail(relatedFormComponentBean, dataObject, false);
			ZCFormWrapper.createUserTable(pers, constructGeneratedTableDefinition(dataObject));
		}
		return dataObject;
	}

	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {
		Row formComponentRow = null;
		// If a Form_Component row with the bean's id is already in the DataObject, that row is
		// reused and later updated instead of added.
		if (relatedFormComponentBean.getFormComponentId() != null) {
			formComponentRow = preProcessedDO.getRow("Form_Component", new Criteria(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), relatedFormComponentBean.getFormComponentId(), 0));
		}
		boolean isLazyPopulation = (formComponentRow != null) ? true : false;
		Row formSelectRow = null;
		Row formSingleSelectRow = null;
		Row formInlineSelectFieldRow = null;
		if (!relatedFormComponentBean.getIsUpdate()) {
			if (!isLazyPopulation) {
				formComponentRow = new Row("Form_Component");
			}
			formSelectRow = new Row("Form_Select");
			formSingleSelectRow = new Row("Form_Single_Select");
			formInlineSelectFieldRow = new Row("Form_Inline_Select_Field");
		}
		else {
			// On update the key row is built from the id and then resolved to the matching row
			// held in the DataObject. The three child rows are looked up through it.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", relatedFormComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formSelectRow = preProcessedDO.getRow("Form_Select", formComponentRow);
			formSingleSelectRow = preProcessedDO.getRow("Form_Single_Select", formComponentRow); 
			formInlineSelectFieldRow = preProcessedDO.getRow("Form_Inline_Select_Field", formComponentRow);
			// A missing inline row means the stored max length is taken as 255.
			relatedFormComponentBean.setOldMaxLength((formInlineSelectFieldRow != null) ? (int)formInlineSelectFieldRow.get("MAX_LENGTH") : 255);
		}
		
		PopulationUtil.setupFormComponentRow(formComponentRow, relatedFormComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, relatedFormComponentBean, preProcessedDO);
		
		// Child rows copy FORM_COMPONENT_ID after setupFormComponentRow has run, so they carry the
		// id that call left on the component row.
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
		
		// On create the inline row always exists but is added only for type 29. On update it is
		// null when nothing was stored.
		if (formInlineSelectFieldRow != null) {
			formInlineSelectFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
			formInlineSelectFieldRow.set("MAX_LENGTH", relatedFormComponentBean.getMaxLength());
		}
		
		if (!relatedFormComponentBean.getIsUpdate()) {
			if (!isLazyPopulation) {
				preProcessedDO.addRow(formComponentRow);
			}
			else {
				preProcessedDO.updateRow(formComponentRow);
			}
			preProcessedDO.addRow(formSelectRow);
			preProcessedDO.addRow(formSingleSelectRow);
			if (relatedFormComponentBean.getComponentType().intValue() == 29) {
				preProcessedDO.addRow(formInlineSelectFieldRow);
			}
		}
		else {
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formSelectRow);
			preProcessedDO.updateRow(formSingleSelectRow);
			if (relatedFormComponentBean.getComponentType().intValue() == 29) {
				if (formInlineSelectFieldRow != null) {
					preProcessedDO.updateRow(formInlineSelectFieldRow);
				}
				else if (relatedFormComponentBean.getMaxLength() != 255) {
					formInlineSelectFieldRow = new Row("Form_Inline_Select_Field");
					formInlineSelectFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
					formInlineSelectFieldRow.set("MAX_LENGTH", relatedFormComponentBean.getMaxLength());
					preProcessedDO.addRow(formInlineSelectFieldRow);
				}
			}
		}
		
		// Only inline selects (type 29) keep their own option rows here.
		if (relatedFormComponentBean.getComponentType().intValue() == 29) {
			FieldPopulationUtil.updateInlineSingleSelectOptions(formComponentRow, preProcessedDO, relatedFormComponentBean);
		}
		
		return preProcessedDO;
	}

	@Override
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception {
		// Calls from the admin tool skip the row lookup, leave the component id unchanged and go
		// straight to the type check.
		Row formComponentRow = (relatedFormComponentBean.isFromAdminTool()) ? null : FormDBQueryUtil.getFormComponentRow(relatedFormComponentBean, proccessedDO);
		if (!relatedFormComponentBean.isFromAdminTool()) {
			relatedFormComponentBean.setFormComponentId((Long)formComponentRow.get("FORM_COMPONENT_ID"));
			// On old-population create this adds a Form_Select_Option row. The row links this
			// field to the referenced field's component and relation table, and the method returns
			// null so no data column is created.
			if (relatedFormComponentBean.getFormBean().getAppBean().isOldpopulation() && !relatedFormComponentBean.getIsUpdate()) {
				
				PopulationUtil.updateFormCompBeanWithReferenceFormDetail(relatedFormComponentBean, proccessedDO, true);
				
				FormComponentBean refFormComBean = relatedFormComponentBean.getReferenceFormBean().getFormComponentBean(relatedFormComponentBean.getReferenceField());
				
				Row formSelectOption = new Row("Form_Select_Option");
				formSelectOption.set("FORM_COMPONENT_ID", relatedFormComponentBean.getFormComponentId());
				formSelectOption.set("REF_FORM_COMPONENT_ID", refFormComBean.getFormComponentId());
				formSelectOption.set("TABLE_NAME", relatedFormComponentBean.getRelTableName());
				proccessedDO.addRow(formSelectOption);
				return null;
			}
		}
		
		// Type 12 fields get no column definition here.
		if (relatedFormComponentBean.getComponentType().intValue() == 12) {
			return null;
		}
		
		FieldPopulation.updateColumnDetails(relatedFormComponentBean, formComponentRow, proccessedDO);
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(relatedFormComponentBean.getColumnName());
		// The length comes from the bean through the utility. The type is CIPHERTEXT_CEK for
		// encrypted fields and CHAR otherwise, and the column is always nullable.
		colDef.setMaxLength(FormPopulationUtil.getCorrectedColumnMaxLength(relatedFormComponentBean));
		if (relatedFormComponentBean.getIsEncrypted()) {
			colDef.setDataType("CIPHERTEXT_CEK");
		}
		else {
			colDef.setDataType("CHAR");
		}
		colDef.setNullable(true);
		return colDef;
	}

	@Override
	public DataObject postSubmitProcess(DataObject dataObject) throws Exception {
		Persistence pers = PopulationUtil.getPersistence();
		// The relation table is created only for a new field on a form that is not stateless. The
		// same condition guards the view calls below.
		if (!relatedFormComponentBean.getIsUpdate() && !relatedFormComponentBean.getFormBean().isStatelessForm()) {
			TableDefinition tblDef = constructRelTableDefinition(dataObject);
			ZCFormWrapper.createUserTable(pers, tblDef);
		}

		// Option rows are put into the DataObject before the persistence update, so they are
		// written in the same call.
		processRelatedComponentOptions(dataObject);

		pers.update(dataObject);

		if (!relatedFormComponentBean.getIsUpdate() && !relatedFormComponentBean.getFormBean().isStatelessForm()) {
			// The view for the referenced form is created, and this form's view is updated with
			// the component id recorded in postProcess.
			NViewUtil.createFormNview(relatedFormComponentBean.getReferenceFormBean().getFormID());
			NViewUtil.updateFormNView(relatedFormComponentBean.getFormBean().getFormID(), relatedFormComponentBean.getFormComponentId());
		}
		
		return dataObject;
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return relatedFormComponentBean;
	}

	@Override
	public TableDefinition constructRelTableDefinition(DataObject postProcessedDO) throws Exception {
		return PopulationUtil.createRelationTable(relatedFormComponentBean);
	}

	@Override
	public DataObject processRelatedComponentOptions(DataObject dataObject) throws Exception {
		return FieldPopulationUtil.updateSingleMultiSelectOptions(relatedFormComponentBean, dataObject);
	}

	@Override
	public TableDefinition constructGeneratedTableDefinition(DataObject dataObject) throws Exception {
		TableDefinition tableDef = PopulationUtil.createDataTableForRelatedForm(relatedFormComponentBean, dataObject);
		return tableDef;
	}

	@Override
	public DataObject createReferenceForm(DataObject dataObject) throws Exception {
		return PopulationUtil.createReferenceForm(relatedFormComponentBean, dataObject);
	}

	@Override
	public ColumnDefinition getExternalLinkColumnDefiniton(DataObject dataObject) throws DataAccessException {
		return null;
	}
}
