/*
 * Builds or updates the rows that describe a barcode field inside a shared DataObject, following
 * the Population steps. initialize gives a new field its creation time and a width of 200. process
 * writes the Form_Component, Form_Barcode_Field and Form_Field_Template rows, plus one
 * Form_Field_Template_PlaceHolders row for each referenced field. postProcess then works on the
 * same DataObject to update column details and returns a nullable CHAR column definition. When the
 * field is new or its data type or expression changed, postProcess also schedules the barcode
 * values to be recalculated.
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Populates the form component, barcode field and field template rows of a barcode field.
 */
public class BarCodeComponent implements Population
{
	/**
	 * The single source of every value written. Its getIsUpdate flag picks the create path or the
	 * update path in initialize, process and the placeholder mapping.
	 */
	private BarCodeComponentBean barCodeComponentBean;
	public BarCodeComponent(BarCodeComponentBean barCodeComponentBean) throws Exception
	{
		this.barCodeComponentBean = barCodeComponentBean;
	}
	/**
	 * Initialize the passed component bean with correct values before population begins. The default values for all the properties of component can be set here.
	 */
	@Override
	public void initialize()
	{
		// Only new fields get defaults, so an update keeps the stored creation time and width.
		if(!barCodeComponentBean.getIsUpdate())
		{
			barCodeComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			barCodeComponentBean.setWidth(200);
		}
	}
	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception
	{
		return dataObject;
	}
	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {

		Row formBarCodeFieldRow = null;
		Row formFieldTemplateRow = null;
		Row formComponentRow;
		if(!barCodeComponentBean.getIsUpdate())
		{
			formComponentRow = new Row("Form_Component");
			// When FormID1 is set, a Form_Component row matching this link name and form may
			// already be in the DataObject. That row is reused, and a fresh row is made only if
			// none matches.
			if(barCodeComponentBean.getFormID1() != null)
			{
				Criteria lazyCompCri = ZCCriteria.get(new Column("Form_Component", "LABEL_NAME"), barCodeComponentBean.getLinkName(), 0).and(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), barCodeComponentBean.getFormID1(), 0));
				formComponentRow = preProcessedDO.getRow("Form_Component", lazyCompCri);
				if(formComponentRow == null)
				{
					formComponentRow = new Row("Form_Component");
				}
			}
			formBarCodeFieldRow = new Row("Form_Barcode_Field");
			formFieldTemplateRow = new Row("Form_Field_Template");
		}
		else
		{
			// Update path: this builds a key row holding only FORM_COMPONENT_ID and uses it to
			// fetch the real row. The barcode and template rows are then looked up through that
			// component row, so all three must already be in the DataObject.
			formComponentRow = PopulationUtil.getRow("Form_Component","FORM_COMPONENT_ID",barCodeComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component",formComponentRow);
			formBarCodeFieldRow = preProcessedDO.getRow("Form_Barcode_Field",formComponentRow);
			formFieldTemplateRow = preProcessedDO.getRow("Form_Field_Template", formComponentRow);
		}
		
		// This must run before the lines below, because they copy FORM_COMPONENT_ID out of the
		// component row that this call sets up.
		PopulationUtil.setupFormComponentRow(formComponentRow,barCodeComponentBean,preProcessedDO);

		formBarCodeFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formBarCodeFieldRow.set("BARCODE_TYPE", barCodeComponentBean.getType());
		formFieldTemplateRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formFieldTemplateRow.set("CONTENT", barCodeComponentBean.getDBExpression());
		formFieldTemplateRow.set("RESULT_DATATYPE", barCodeComponentBean.getFieldDataType());
		// This runs after the template row has its FORM_COMPONENT_ID, since each placeholder row
		// copies that id from it.
		populateBarCodeFieldMapping(formFieldTemplateRow,preProcessedDO);
		if(!barCodeComponentBean.getIsUpdate())
		{
			// A component row reused from the DataObject is already present, so it is updated
			// rather than added a second time.
			if(preProcessedDO.findRow(formComponentRow) != null)
			{
				preProcessedDO.updateRow(formComponentRow);
			}
			else
			{
				preProcessedDO.addRow(formComponentRow);
			}
			preProcessedDO.addRow(formBarCodeFieldRow);
			preProcessedDO.addRow(formFieldTemplateRow);
		}
		else
		{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formBarCodeFieldRow);
			preProcessedDO.updateRow(formFieldTemplateRow);
		}

		return preProcessedDO;
	}

	/**
	 * Returns the column definition of the field and schedules the barcode recalculation when it is needed.
	 */
	@Override
	public ColumnDefinition postProcess(DataObject prePostProccessedDO) throws Exception {
		// Column details are written only when the change does not come from the admin tool.
		if(!barCodeComponentBean.isFromAdminTool())
		{
			FieldPopulation.updateColumnDetails(barCodeComponentBean,FormDBQueryUtil.getFormComponentRow(barCodeComponentBean,prePostProccessedDO),prePostProccessedDO);
		}

		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(barCodeComponentBean.getColumnName());

		colDef.setDataType("CHAR");
		colDef.setNullable(true);
		colDef.setDefaultValue(null);

		// The length depends on both the barcode type and the result data type, through the
		// Barcode_Types property for that type.
		int maxLength = FieldEnums.Barcode_Types.getProperty(barCodeComponentBean.getType().intValue()).getMaxLength(barCodeComponentBean.getFieldDataType());
		colDef.setMaxLength(maxLength);
		if(isRecalculationNeeded())
		{
			// An app that is being updated queues a BARCODE_RECORD_UPDATE holder keyed by this
			// component id. Otherwise, a form that already holds records starts a recalculation
			// job for just this one component.
			if(barCodeComponentBean.getFormBean().getAppBean().isUpdate())
			{
				if(FormDSHolderOperations.isFieldScheduleNeedForHolderCases(barCodeComponentBean))
				{
					FormDSHolderOperations.addFieldScheduleHolder(((DelugeFormBean)barCodeComponentBean.getFormBean()).getFormSchedulesHolder(), barCodeComponentBean.getFormComponentId(), FormDSHolder.FORMSCHEDULES.BARCODE_RECORD_UPDATE, "FormComponentId");
				}
			}
			else if(barCodeComponentBean.getFormBean().hasData())
			{
				Set<Long> barcodeCompsSet = new HashSet<Long>();
				barcodeCompsSet.add(barCodeComponentBean.getFormComponentId());
				FieldCalculationTask.triggerFieldJob(CPAEnums.FieldComputationJobType.BARCODE_CALCULATION_AND_IMG_GENERATION, barCodeComponentBean.getFormBean().getFormID(), barcodeCompsSet);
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
	 * On update, the old placeholder rows are deleted straight through persistence, not through
	 * the DataObject, before new ones are added. A null map therefore leaves an updated field with
	 * no placeholders. Each map entry becomes one row linking a placeholder number to the referred
	 * component id.
	 */
	private void populateBarCodeFieldMapping(Row formFieldTemplateRow, DataObject dataObject) throws DataAccessException
	{
		LinkedHashMap<Integer,DelugeFormComponentBean> identifierVsFormCompBean = barCodeComponentBean.getIdentifierVsFormCompBean();
		if(barCodeComponentBean.getIsUpdate())
		{
			ZohoCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(new Column("Form_Field_Template_PlaceHolders","FORM_COMPONENT_ID"), barCodeComponentBean.getFormComponentId(), 0));
		}
		if(identifierVsFormCompBean == null)
		{
			return;
		}
		for (Map.Entry<Integer, DelugeFormComponentBean> entry : identifierVsFormCompBean.entrySet()) {
			Row barCodeExpressionMappingRow = new Row("Form_Field_Template_PlaceHolders");
			barCodeExpressionMappingRow.set("FORM_COMPONENT_ID", formFieldTemplateRow.get("FORM_COMPONENT_ID")); 
			barCodeExpressionMappingRow.set("PLACEHOLDER", entry.getKey());
			barCodeExpressionMappingRow.set("REFERRED_FORM_COMPONENT_ID", entry.getValue().getFormComponentId());
			dataObject.addRow(barCodeExpressionMappingRow);
		}
	}
	
	/**
	 * True for every new field. For an update, it is true when either the data type or the user
	 * expression differs from its old value. For example, the expression changing from "a" to "b"
	 * with the same type gives true.
	 */
	private boolean isRecalculationNeeded()
	{
		if(!barCodeComponentBean.getIsUpdate() || !barCodeComponentBean.getFieldDataType().equals(barCodeComponentBean.getFieldOldDataType()) || !barCodeComponentBean.getUserExpression().equals(barCodeComponentBean.getUserOldExpression()))
		{
			return true;
		}
		return false;
	}
}
