/*
 * Populates form metadata for a decimal number field and derives the database column that stores
 * it. The Population lifecycle runs initialize to stamp type and defaults on the bean, then
 * process to create or update the Form_Component, Form_Number_Field, Form_User_Input and
 * Mc_Camera_Properties rows in a shared DataObject, then postProcess to build the column
 * definition. preProcess hands the DataObject back unchanged. The wrapped NumberComponentBean is
 * the only state, and process compares against the display type that initialize sets.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;

import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DecimalComponent implements Population{

/**
 * Bean given at construction; every lifecycle method reads it, and initialize and process write to
 * it.
 */
private NumberComponentBean numberComponentBean;
private static Logger logger = Logger.getLogger(DecimalComponent.class.getName());
	
	public DecimalComponent(NumberComponentBean numberComponentBean) throws Exception {
		super();
		this.numberComponentBean = numberComponentBean;
	}

	@Override
	public void initialize() {
		// Component type 5 and display type DECIMAL mark this field kind; the creation time and
		// the default width of 200 are set only on create, so an update keeps the stored values.
		numberComponentBean.setComponentType(5);
		numberComponentBean.setDisplayType("DECIMAL");
		if(numberComponentBean.getIsUpdate() != true)
        {
			numberComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			numberComponentBean.setWidth(200);
        }
	}

	@Override
	public DataObject preProcess(DataObject dataObject)	throws Exception {
		
		return dataObject;
	}

	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {
		
		Row formComponentRow = null;
		// When the bean already has a component id and the DataObject holds that Form_Component
		// row, the create path reuses it and later updates it instead of adding a new row.
		if(numberComponentBean.getFormComponentId() != null)
		{
			formComponentRow =preProcessedDO.getRow("Form_Component", new Criteria(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), numberComponentBean.getFormComponentId(), 0));
		}
		boolean isLazyPopulation = formComponentRow != null;
		Row formNumberFieldRow;
	    Row formUserInputRow;
	    Row codeScanCamProp;
	    boolean isTypeChanged = false;
	    
	    if(numberComponentBean.getIsUpdate() != true)
        {
			if(!isLazyPopulation){
	    		formComponentRow = new Row("Form_Component");
			}
			
			formNumberFieldRow =  new Row("Form_Number_Field");
			formUserInputRow = new Row("Form_User_Input");
			codeScanCamProp = new Row("Mc_Camera_Properties");
        }
        else
        {
        	// A key row holding only the component id is used to fetch the existing row from the
        	// DataObject; the number-field, user-input and camera rows are then looked up against
        	// it, and the last two may be null.
        	formComponentRow = PopulationUtil.getRow("Form_Component","FORM_COMPONENT_ID", numberComponentBean.getFormComponentId());
        	formComponentRow = preProcessedDO.getRow("Form_Component",formComponentRow);
        	formNumberFieldRow = preProcessedDO.getRow("Form_Number_Field",formComponentRow);
	        formUserInputRow = preProcessedDO.getRow("Form_User_Input",formComponentRow);
			codeScanCamProp = preProcessedDO.getRow("Mc_Camera_Properties",formComponentRow);
			
			// When the old component type is 6, its Form_Currency row is deleted as part of this
			// update.
			if (numberComponentBean.getOldComponentType() != null && numberComponentBean.getOldComponentType().intValue() == 6) {
				Row currencyCompRow = preProcessedDO.getRow("Form_Currency", formComponentRow);
				preProcessedDO.deleteRow(currencyCompRow);
			}
        }
		// A change is flagged only when the stored DISPLAY_TYPE differs from the bean's and the
		// column is not encrypted; on create the new number row has no DISPLAY_TYPE, but the flag
		// is only read in the update branch.
		boolean isEncrypted = (Boolean) formComponentRow.get("IS_ENCRYPTED");
		if(!numberComponentBean.getDisplayType().equals(formNumberFieldRow.get("DISPLAY_TYPE")) && !isEncrypted){
			isTypeChanged = true;
		}
		
		PopulationUtil.setupFormComponentRow(formComponentRow, numberComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, numberComponentBean, preProcessedDO);
		
		// Copied after setupFormComponentRow so the number row carries whatever id that setup
		// leaves on the component row.
		formNumberFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
        // An empty initial value is stored as null, and a null format is stored as 0.
        formNumberFieldRow.set("INITIAL_VALUE", "".equals(numberComponentBean.getInitialValue())?null:numberComponentBean.getInitialValue());
        formNumberFieldRow.set("TEXT_WIDTH", numberComponentBean.getTextWidth());
        formNumberFieldRow.set("MAX_LENGTH", numberComponentBean.getMaxLength());
        formNumberFieldRow.set("DECIMAL_LENGTH", numberComponentBean.getDecimalLength());
        formNumberFieldRow.set("DISPLAY_TYPE", numberComponentBean.getDisplayType());
        formNumberFieldRow.set("DEFAULT_VALUE", numberComponentBean.getDefaultValue());
        formNumberFieldRow.set("FORMAT", numberComponentBean.getFormat() == null ? 0 : numberComponentBean.getFormat().intValue());
		
        // On create the user-input and camera rows are always set up and added, whether or not
        // scanning is enabled.
        if(numberComponentBean.getIsUpdate() != true)
        {
        	if(!isLazyPopulation){
        		preProcessedDO.addRow(formComponentRow);
        	}
        	else{
        		preProcessedDO.updateRow(formComponentRow);
        	}
        	preProcessedDO.addRow(formNumberFieldRow);
        	
        	PopulationUtil.setupUserInputRow(formUserInputRow,formComponentRow,numberComponentBean,preProcessedDO);
        	PopulationUtil.setupCameraPropertyRow(codeScanCamProp,formComponentRow,numberComponentBean,preProcessedDO);
        	preProcessedDO.addRow(formUserInputRow);
        	preProcessedDO.addRow(codeScanCamProp);
	    }
	    else
	    {
	        preProcessedDO.updateRow(formComponentRow);
	        preProcessedDO.updateRow(formNumberFieldRow);        
	        ReportBuilderUtil.updateNumeric(numberComponentBean.getFormBean(), (Long)formComponentRow.get("FORM_ID"), (Long)formComponentRow.get("FORM_COMPONENT_ID"), numberComponentBean.getDecimalLength(), null, numberComponentBean.getFormat());
	        // The column is altered only for a form that is not stateless, outside an app update,
	        // and after a detected display-type change; the ALTER widens the existing column to
	        // DOUBLE.
	        if(!numberComponentBean.getFormBean().isStatelessForm() && !numberComponentBean.getFormBean().getAppBean().isUpdate() && isTypeChanged) //To handle type change between INTEGER and DOUBLE
	        {	
	        	logger.log(Level.SEVERE,"DecimalComponent TypeChange code is called");
	        	String tableName = numberComponentBean.getFormBean().getTableName();
	        	String columnName = (String) formComponentRow.get("COLUMN_NAME");
	        	ColumnDefinition colDef =(ColumnDefinition) MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName);
				// A failed ALTER restores the cached column type and is rethrown, so the metadata
				// rows updated above are not returned.
				String oldDataType = colDef.getDataType();
				try {
					AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
					colDef.setDataType("DOUBLE");
					alQuery.modifyColumn(columnName, colDef);
					ZohoCreatorUtil.getPersistenceLite().alterTable(alQuery);

				} catch (Exception e) {
					colDef.setDataType(oldDataType);
					logger.log(Level.SEVERE,"Exception while alteringTable for TypeChange",e);
					throw e;
				}
	        }
	        
			// With no stored user-input row, a new one is built but kept only when QR code or
			// barcode scanning is on; then a camera row is also added if none exists, otherwise
			// both are dropped.
			if (formUserInputRow == null) {
				formUserInputRow = new Row("Form_User_Input");
				
				PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, numberComponentBean, preProcessedDO);
				
				Boolean isQrCode = (Boolean) formUserInputRow.get("IS_QRCODE");
				Boolean isBarCode = (Boolean) formUserInputRow.get("IS_BARCODE");
				
				if (isQrCode || isBarCode) {
					preProcessedDO.addRow(formUserInputRow);
					if (codeScanCamProp == null) {
						codeScanCamProp = new Row("Mc_Camera_Properties");
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, numberComponentBean, preProcessedDO);
						preProcessedDO.addRow(codeScanCamProp);
					}
				}
			} else {
				PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, numberComponentBean, preProcessedDO);
				
				Boolean isQrCode = (Boolean) formUserInputRow.get("IS_QRCODE");
				Boolean isBarCode = (Boolean) formUserInputRow.get("IS_BARCODE");
				
				// With scanning off, both rows are deleted only when a camera row exists; if it
				// does not, the recomputed user-input row is not written back with updateRow.
				if (!isQrCode && !isBarCode) {
					if (codeScanCamProp != null) {
						preProcessedDO.deleteRow(formUserInputRow);
						preProcessedDO.deleteRow(codeScanCamProp);
					}
				} else {
					// With scanning on, a missing camera row is created and added, an existing one
					// is recomputed and updated, and the user-input row is updated in both cases.
					if (codeScanCamProp == null) {
						codeScanCamProp = new Row("Mc_Camera_Properties");
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, numberComponentBean, preProcessedDO);
						preProcessedDO.addRow(codeScanCamProp);
					} else {
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, numberComponentBean, preProcessedDO);
						preProcessedDO.updateRow(codeScanCamProp);
					}
					preProcessedDO.updateRow(formUserInputRow);
				}
			}
	    }
		return preProcessedDO;
	}

	@Override
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception {
		
		Boolean isEncrypted;
		// From the admin tool the encryption flag comes straight from the bean; otherwise it is
		// read from the component row in the processed DataObject, and column details are updated
		// there first.
		if (numberComponentBean.isFromAdminTool()) {
			isEncrypted = numberComponentBean.getIsEncrypted();
		}
		else {
			Row formComponentRow = FormDBQueryUtil.getFormComponentRow(numberComponentBean, proccessedDO); 
			isEncrypted = (Boolean) formComponentRow.get("IS_ENCRYPTED");
			FieldPopulation.updateColumnDetails(numberComponentBean, formComponentRow, proccessedDO);
		}
		
		ColumnDefinition colDef = new ColumnDefinition();
    	colDef.setColumnName(numberComponentBean.getColumnName());
    	// An encrypted column gets the cipher data type and no default, a plain one gets DOUBLE
    	// with the bean's default value; both are nullable.
    	if(isEncrypted)
    	{
    		colDef.setDataType(EARConstants.CIPHER_COLUMN_DATATYPE);
    	}else
    	{
    		colDef.setDataType("DOUBLE");
    		colDef.setDefaultValue(numberComponentBean.getDefaultValue());
    	}
		
    	colDef.setNullable(true);
		return colDef;
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		// Returns the same bean passed to the constructor, typed as its base bean.
		return (FormComponentBean) numberComponentBean;
	}
}
