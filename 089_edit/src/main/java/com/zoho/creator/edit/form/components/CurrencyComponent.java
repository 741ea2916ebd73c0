/*
 * Builds the form-metadata rows for a currency number field and the column definition for the
 * field's data column. The methods share one NumberComponentBean. initialize fills in defaults
 * that process later writes, such as DISPLAY_TYPE and the currency format. process fills the
 * Form_Component, Form_Number_Field, Form_Currency, Form_User_Input and Mc_Camera_Properties rows
 * inside the caller's DataObject, while preProcess hands that DataObject back unchanged. The
 * bean's isUpdate flag decides whether rows are created and added, or fetched from the DataObject
 * and updated. postProcess then picks a cipher or DOUBLE column type from the field's encryption
 * flag.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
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

public class CurrencyComponent implements Population {

	/**
	 * Holds both the caller's settings and the values this class derives, such as type, format and
	 * currency, and is the only state the methods share.
	 */
	private NumberComponentBean numberComponentBean;
	
	public CurrencyComponent(NumberComponentBean numberComponentBean) throws Exception {
		super();
		this.numberComponentBean = numberComponentBean;
	}

	/**
	 * Always stamps component type 6 and display type CURRENCY. Creation time, width, currency
	 * code and format are filled in only when the component is new, not when it is being updated.
	 */
	@Override
	public void initialize() {
		
		numberComponentBean.setComponentType(6);
		numberComponentBean.setDisplayType("CURRENCY");
		if(numberComponentBean.getIsUpdate() != true)
        {
			numberComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			numberComponentBean.setWidth(200);
			// While the package-publish flag is set, currency type and format stay as they arrived
			// on the bean.
			if(!AppScriptUtil.isPackagePublish.get()) {
				numberComponentBean.setCurrencyType(ZohoCreatorUtil.getCurrencyCode(numberComponentBean.getOwnerZUID()));
				// A format already present on the bean is kept. Without an owner, no currency
				// format can be looked up.
				if (numberComponentBean.getFormat() == null && numberComponentBean.getOwnerZUID() != null) {		// new format to be applied
					boolean isCreator5 = false;
					if (numberComponentBean.getFormBean().getAppBean() != null) {
						isCreator5 = ZohoCreatorUtil.isCreator5App(numberComponentBean.getFormBean().getAppBean().getAppLinkName());
					}
					// This reduces to "Creator 5 app, or owner on the new currency format". For
					// example, an older app whose owner is not on the new format leaves format
					// null, and process then stores FORMAT as 0.
					if (isCreator5 || (isCreator5 == false && AppCreatorUtil.isNewCurrencyFormat(numberComponentBean.getOwnerZUID().toString()))) {		// Creator 5 apps, or owners on the new currency format
						numberComponentBean.setFormat(ZohoCreatorUtil.getFormatFromCurrencyType(numberComponentBean.getCurrencyType()));
					}
				}
			}
        }
	}

	@Override
	public DataObject preProcess(DataObject dataObject)	throws Exception {
		
		return dataObject;
	}

	/**
	 * Reuses a Form_Component row that is already in the DataObject for this component id; such a
	 * row is later updated instead of added. For updates, all related rows are looked up through
	 * the Form_Component row.
	 */
	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {
		
		Row formComponentRow = null;
		if(numberComponentBean.getFormComponentId() != null)
		{
			formComponentRow =preProcessedDO.getRow("Form_Component", new Criteria(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), numberComponentBean.getFormComponentId(), 0));
		}
		boolean isLazyPopulation = formComponentRow != null;
		Row formNumberFieldRow;
		Row formCurrencyRow;
	    Row formUserInputRow;
	    Row codeScanCamProp;
	    boolean isCreator5 = false;
	    // Without an AppBean the app is treated as not Creator 5.
	    if (numberComponentBean.getFormBean().getAppBean() != null) {								// AppBean may be unavailable
	    	isCreator5 = ZohoCreatorUtil.isCreator5App(numberComponentBean.getFormBean().getAppBean().getAppLinkName());
	    }
	    if(numberComponentBean.getIsUpdate() != true)		
        {
	    	if(!isLazyPopulation){
	    		formComponentRow = new Row("Form_Component");
			}
				
			formNumberFieldRow =  new Row("Form_Number_Field");
			formCurrencyRow = new Row("Form_Currency");
			formUserInputRow = new Row("Form_User_Input");
			codeScanCamProp = new Row("Mc_Camera_Properties");
			// On creation, this fills a format that initialize left null, for example while
			// package publishing was active, but only for owners on the new format in non-Creator
			// 5 apps.
			if (numberComponentBean.getFormat() == null && numberComponentBean.getOwnerZUID() != null && isCreator5 == false && AppCreatorUtil.isNewCurrencyFormat(numberComponentBean.getOwnerZUID().toString())) {		// new format to be applied for owners on the new currency format
				numberComponentBean.setFormat(ZohoCreatorUtil.getFormatFromCurrencyType(numberComponentBean.getCurrencyType()));
			}
        }
        else
        {
        	// A key row carrying only the component id is used to find the loaded Form_Component
        	// row; each dependent row is then fetched through it and may be null.
        	formComponentRow = PopulationUtil.getRow("Form_Component","FORM_COMPONENT_ID", numberComponentBean.getFormComponentId());
        	formComponentRow = preProcessedDO.getRow("Form_Component",formComponentRow);
        	formNumberFieldRow = preProcessedDO.getRow("Form_Number_Field",formComponentRow);
	        formCurrencyRow = preProcessedDO.getRow("Form_Currency",formComponentRow);
	        formUserInputRow = preProcessedDO.getRow("Form_User_Input",formComponentRow);
			codeScanCamProp = preProcessedDO.getRow("Mc_Camera_Properties",formComponentRow);
			
			// When the field is switched to currency from another type, no Form_Currency row
			// exists yet. One is created and added here so the shared code below has a row to
			// fill.
			if (numberComponentBean.getOldComponentType() != null && formCurrencyRow == null) {			// Component type changed to Currency
				formCurrencyRow = new Row("Form_Currency");
				formCurrencyRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
				preProcessedDO.addRow(formCurrencyRow);
			}
			// On update, the format is always rederived from the currency type for new-format
			// owners of non-Creator 5 apps, replacing any format the bean carried.
			if (numberComponentBean.getOwnerZUID() != null && AppCreatorUtil.isNewCurrencyFormat(numberComponentBean.getOwnerZUID().toString()) && isCreator5 == false) {		// owners on the new currency format
				numberComponentBean.setFormat(ZohoCreatorUtil.getFormatFromCurrencyType(numberComponentBean.getCurrencyType()));
			}
        }
		
		PopulationUtil.setupFormComponentRow(formComponentRow, numberComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, numberComponentBean, preProcessedDO);
		
		formNumberFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
        // An empty initial value is stored as null rather than as an empty string.
        formNumberFieldRow.set("INITIAL_VALUE", "".equals(numberComponentBean.getInitialValue())?null:numberComponentBean.getInitialValue());
        formNumberFieldRow.set("TEXT_WIDTH", numberComponentBean.getTextWidth());
        formNumberFieldRow.set("MAX_LENGTH", numberComponentBean.getMaxLength());
        formNumberFieldRow.set("DECIMAL_LENGTH", numberComponentBean.getDecimalLength());
        formNumberFieldRow.set("DISPLAY_TYPE", numberComponentBean.getDisplayType());
        formNumberFieldRow.set("DEFAULT_VALUE", numberComponentBean.getDefaultValue());
        // A missing format is stored as 0.
        formNumberFieldRow.set("FORMAT", numberComponentBean.getFormat() == null ? 0 : numberComponentBean.getFormat().intValue());
        
        formCurrencyRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
        formCurrencyRow.set("CURRENCY_TYPE", numberComponentBean.getCurrencyType());
		
        if(numberComponentBean.getIsUpdate() != true)
        {
        	// A lazily populated Form_Component row is already in the DataObject, so it is updated
        	// rather than added a second time.
        	if(!isLazyPopulation){
        		preProcessedDO.addRow(formComponentRow);
        	}
        	else{
        		preProcessedDO.updateRow(formComponentRow);
        	}
        	preProcessedDO.addRow(formNumberFieldRow);
        	preProcessedDO.addRow(formCurrencyRow);
        	
        	PopulationUtil.setupUserInputRow(formUserInputRow,formComponentRow,numberComponentBean,preProcessedDO);
        	PopulationUtil.setupCameraPropertyRow(codeScanCamProp,formComponentRow,numberComponentBean,preProcessedDO);
        	preProcessedDO.addRow(formUserInputRow);
        	preProcessedDO.addRow(codeScanCamProp);
	    }
	    else
	    {
	        preProcessedDO.updateRow(formComponentRow);
	        preProcessedDO.updateRow(formNumberFieldRow);  
	        preProcessedDO.updateRow(formCurrencyRow);	
			
			// With no stored user-input row, one is built and kept only when QR-code or barcode
			// scanning is enabled, together with a camera-properties row if none exists.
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
				
				// When both scanning options are off, the user-input and camera rows are deleted,
				// but only if a camera row exists.
				if (!isQrCode && !isBarCode) {
					if (codeScanCamProp != null) {
						preProcessedDO.deleteRow(formUserInputRow);
						preProcessedDO.deleteRow(codeScanCamProp);
					}
				} else {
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
	        
	        // The first three characters of the currency display name are passed as the numeric
	        // label, so the name must be at least three characters long or substring throws.
	        String currencyName = ZohoCreatorUtil.getCurrencyDisplay(numberComponentBean.getCurrencyType());
	        ReportBuilderUtil.updateNumeric(numberComponentBean.getFormBean(), (Long)formComponentRow.get("FORM_ID"), (Long)formComponentRow.get("FORM_COMPONENT_ID"), numberComponentBean.getDecimalLength(), currencyName.substring(0, 3), numberComponentBean.getFormat());
	    }
		return preProcessedDO;
	}

	/**
	 * Admin-tool calls take the encryption flag from the bean. Other calls read it from the stored
	 * Form_Component row, which also updates the column details. Encrypted columns get the cipher
	 * type and no default. Plain columns are DOUBLE with the bean's default value. Both are
	 * nullable.
	 */
	@Override
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception {
		
		Boolean isEncrypted;
		if(numberComponentBean.isFromAdminTool()) {
			isEncrypted = numberComponentBean.getIsEncrypted();
		}
		else {
			Row formComponentRow = FormDBQueryUtil.getFormComponentRow(numberComponentBean, proccessedDO); 
			isEncrypted = (Boolean) formComponentRow.get("IS_ENCRYPTED");
			FieldPopulation.updateColumnDetails(numberComponentBean, formComponentRow, proccessedDO);
		}
		ColumnDefinition colDef = new ColumnDefinition();
    	colDef.setColumnName(numberComponentBean.getColumnName());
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

	/**
	 * Returns the same bean instance this component was built with, not a copy.
	 */
	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return (FormComponentBean) numberComponentBean;
	}

}
