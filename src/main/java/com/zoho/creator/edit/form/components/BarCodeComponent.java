/*
 * Turns a barcode form field's settings into stored rows and a column definition. initialize fills
 * in defaults for a new field. process creates the Form_Component, Form_Barcode_Field and
 * Form_Field_Template rows, or on update finds the existing ones, fills them from the bean and
 * adds placeholder mapping rows. postProcess returns a nullable CHAR column sized by barcode type,
 * and when the expression or data type changed it schedules or starts recomputation of the stored
 * barcode values. Every step reads the shared bean, and its isUpdate flag chooses between the
 * create and update paths throughout.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.form.schedules.FieldCalculationTask;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.form.operation.FormDSHolderOperations;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BarCodeComponent implements Population{


	/**
	 * Settings for this field: initialize writes defaults into it, and process and postProcess
	 * read from it.
	 */
	private BarCodeComponentBean barCodeComponentBean;
	
	public BarCodeComponent(BarCodeComponentBean barCodeComponentBean) throws Exception {
		this.barCodeComponentBean = barCodeComponentBean;
	}

	@Override
	public void initialize() {
		
		// Defaults apply only to a new field, so an update keeps the creation time and width
		// already stored.
		if(!barCodeComponentBean.getIsUpdate()) {
			barCodeComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			barCodeComponentBean.setWidth(200);
		} 
	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception {
		return dataObject;
	}
	
	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {
		
		Row formBarCodeFieldRow = null;
		Row formFieldTemplateRow = null;
		Row formComponentRow;
		if(!barCodeComponentBean.getIsUpdate()){
			formComponentRow = new Row("Form_Component");
			if(barCodeComponentBean.getFormID1() != null){
				// reuse a lazily populated component row with the same link name in this form, if any
				Criteria lazyCompCri = ZCCriteria.get(new Column ("Form_Component","LABEL_NAME"), barCodeComponentBean.getLinkName(), 0)
		                .and(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), barCodeComponentBean.getFormID1(), 0));
				// If no lazily populated row matches, a fresh row is used instead, and the findRow
				// check further down then chooses between updating and adding it.
				formComponentRow = preProcessedDO.getRow("Form_Component",lazyCompCri );
				if(formComponentRow == null) {
					formComponentRow = new Row("Form_Component");
				}
			}
			formBarCodeFieldRow = new Row("Form_Barcode_Field");
			formFieldTemplateRow = new Row("Form_Field_Template");
		}
		else{
			// Builds a row holding only the component ID and uses it to find the live row in the
			// data object. The barcode and template rows are then fetched as rows related to that
			// row.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", barCodeComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formBarCodeFieldRow = preProcessedDO.getRow("Form_Barcode_Field", formComponentRow);
			formFieldTemplateRow = preProcessedDO.getRow("Form_Field_Template", formComponentRow);
		}
		// Must run before the child rows are filled, because they copy FORM_COMPONENT_ID from this
		// row.
		PopulationUtil.setupFormComponentRow(formComponentRow, barCodeComponentBean, preProcessedDO);
		
		formBarCodeFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formBarCodeFieldRow.set("BARCODE_TYPE", barCodeComponentBean.getType());
		formFieldTemplateRow.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));
		formFieldTemplateRow.set("CONTENT",barCodeComponentBean.getDBExpression());
		formFieldTemplateRow.set("RESULT_DATATYPE",barCodeComponentBean.getFieldDataType());
		
		// Runs after the template row has its FORM_COMPONENT_ID, because each placeholder row
		// copies that ID.
		populateBarCodeFieldMapping(formFieldTemplateRow, preProcessedDO);
		if(!barCodeComponentBean.getIsUpdate()){
			// A reused lazy row is already in the data object, so it is updated; a brand-new row
			// is added.
			if(preProcessedDO.findRow(formComponentRow)!=null){
				preProcessedDO.updateRow(formComponentRow);
			}
			else{
				preProcessedDO.addRow(formComponentRow);
			}
			preProcessedDO.addRow(formBarCodeFieldRow);
			preProcessedDO.addRow(formFieldTemplateRow);
		}
		else{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formBarCodeFieldRow);
			preProcessedDO.updateRow(formFieldTemplateRow);
		}
		
		return preProcessedDO;
	}
	
	@Override
	public ColumnDefinition postProcess(DataObject prePostProccessedDO) throws Exception {
		
		// Admin-tool edits skip the column-detail update and only get the column definition.
		if(!barCodeComponentBean.isFromAdminTool()){
			FieldPopulation.updateColumnDetails(barCodeComponentBean ,FormDBQueryUtil.getFormComponentRow(barCodeComponentBean, prePostProccessedDO ), prePostProccessedDO);
		}
		
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(barCodeComponentBean.getColumnName());
		colDef.setDataType ("CHAR");
		colDef.setNullable(true);
		colDef.setDefaultValue(null);

		// The maximum length comes from the property entry for the barcode type, which gives a
		// length for the field's result data type.
		colDef.setMaxLength(FieldEnums.Barcode_Types.getProperty(barCodeComponentBean.getType().intValue()).getMaxLength(barCodeComponentBean.getFieldDataType()));
		
		// For an app update, a schedule entry keyed by the component ID is added to the form's
		// schedule holder when the holder check allows it. Otherwise a form that already holds
		// data gets an immediate job that recalculates barcodes and generates images for this one
		// component.
		if(isRecalculationNeeded()) {
			if(barCodeComponentBean.getFormBean().getAppBean().isUpdate()) {
				if(FormDSHolderOperations.isFieldScheduleNeedForHolderCases(barCodeComponentBean)){
					FormDSHolderOperations.addFieldScheduleHolder(((DelugeFormBean)barCodeComponentBean.getFormBean()).getFormSchedulesHolder(), barCodeComponentBean.getFormComponentId(), FormDSHolder.FORMSCHEDULES.BARCODE_RECORD_UPDATE, "FormComponentId");
				}
			} else {
				if(barCodeComponentBean.getFormBean().hasData()) {
					Set<Long> barcodeCompsSet = new HashSet<>();
					barcodeCompsSet.add(barCodeComponentBean.getFormComponentId());
					FieldCalculationTask.triggerFieldJob(CPAEnums.FieldComputationJobType.BARCODE_CALCULATION_AND_IMG_GENERATION, barCodeComponentBean.getFormBean().getFormID(), barcodeCompsSet);
				}
			}
		}
		return colDef;
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception
	{
		return barCodeComponentBean;
	}
	/**
	 * On update, first deletes every stored placeholder row for the component directly through
	 * persistence, so the mapping is replaced rather than appended to. It then writes one row per
	 * placeholder identifier, linking it to the component it refers to. The map of component beans
	 * is preferred, and the map of raw IDs is used only when the first map is null or empty. If
	 * both are empty, no rows are written. For example, the entry 1 mapped to a bean with ID 500
	 * yields PLACEHOLDER 1 and REFERRED_FORM_COMPONENT_ID 500.
	 */
	private void populateBarCodeFieldMapping(Row formFieldTemplateRow, DataObject dataObject) throws DataAccessException{
		if(barCodeComponentBean.getIsUpdate()){
			ZohoCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(new Column("Form_Field_Template_PlaceHolders","FORM_COMPONENT_ID"),barCodeComponentBean.getFormComponentId(),0));
		}
		if(barCodeComponentBean.getIdentifierVsFormCompBean() != null && !barCodeComponentBean.getIdentifierVsFormCompBean().isEmpty()) {
			for(Map.Entry<Integer, DelugeFormComponentBean> entry : barCodeComponentBean.getIdentifierVsFormCompBean().entrySet()) {
				Row barCodeExpressionMappingRow = new Row("Form_Field_Template_PlaceHolders");
				barCodeExpressionMappingRow.set("FORM_COMPONENT_ID", formFieldTemplateRow.get("FORM_COMPONENT_ID"));
				barCodeExpressionMappingRow.set("PLACEHOLDER", entry.getKey());
				barCodeExpressionMappingRow.set("REFERRED_FORM_COMPONENT_ID", entry.getValue().getFormComponentId());
				dataObject.addRow(barCodeExpressionMappingRow);
			}
		} else if(barCodeComponentBean.getIdentifierVsFormCompId() != null && !barCodeComponentBean.getIdentifierVsFormCompId().isEmpty()) {
			for(Map.Entry<Integer, Long> entry : barCodeComponentBean.getIdentifierVsFormCompId().entrySet()) {
				Row barCodeExpressionMappingRow = new Row("Form_Field_Template_PlaceHolders");
				barCodeExpressionMappingRow.set("FORM_COMPONENT_ID", formFieldTemplateRow.get("FORM_COMPONENT_ID"));
				barCodeExpressionMappingRow.set("PLACEHOLDER", entry.getKey());
				barCodeExpressionMappingRow.set("REFERRED_FORM_COMPONENT_ID", entry.getValue());
				dataObject.addRow(barCodeExpressionMappingRow);
			}
		}
	}
	
	/**
	 * A new field always needs a calculation. An update needs one unless both the data type and
	 * the user expression equal their old values. equals is called on the new values, so both must
	 * be non-null on update.
	 */
	private boolean isRecalculationNeeded() {
		if(barCodeComponentBean.getIsUpdate()) {
			if(barCodeComponentBean.getFieldDataType().equals(barCodeComponentBean.getFieldOldDataType())
				&& barCodeComponentBean.getUserExpression().equals(barCodeComponentBean.getUserOldExpression())){
					return false;
			}
		}
		return true;
	}
}
