/*
 * Turns a currency form field into stored rows and a column definition; it is stored as a number
 * field plus a currency code, with optional code-scan input rows. initialize marks the bean as a
 * currency field. For a new field outside package publish, it also picks the owner's currency and,
 * if no format is set, a format derived from that currency. process takes either the create path,
 * which reuses a Form_Component row already in the data object when one exists, or the update
 * path. The update path loads the existing rows, adds missing currency or scan rows, removes scan
 * rows when scanning is turned off, and refreshes the report numeric settings. postProcess returns
 * either an encrypted cipher column or a nullable DOUBLE column with a provider default.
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
import com.zoho.creator.edit.form.ColumnDefaultValueProvider;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.sql.Timestamp;

//currency component
public class CurrencyComponent implements Population{

	/**
	 * Settings for this field, shared by every step: initialize writes to it, and process and
	 * postProcess read it.
	 */
	private NumberComponentBean numberComponentBean;
	
	public CurrencyComponent(NumberComponentBean numberComponentBean) throws Exception{
		this.numberComponentBean = numberComponentBean;
	}
	@Override
	public void initialize() {
		
		// Type 6 and the CURRENCY display type are set on every call, updates included, so the
		// stored number field is marked as currency.
		numberComponentBean.setComponentType(6);
		numberComponentBean.setDisplayType("CURRENCY");
		if(!numberComponentBean.getIsUpdate()){
			numberComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			numberComponentBean.setWidth(200);
			// During package publish, both the currency lookup and the format lookup are skipped,
			// keeping whatever values the bean already holds.
			if(!(boolean)AppScriptUtil.isPackagePublish.get()) {
					
					numberComponentBean.setCurrencyType(ZohoCreatorUtil.getCurrencyCode(numberComponentBean.getOwnerZUID()));
					if(numberComponentBean.getFormat()==null){
						if(numberComponentBean.getOwnerZUID()!=null){
							boolean isCreator5 = false;
						
							if(numberComponentBean.getFormBean().getAppBean() != null)
							{
								isCreator5 = ZohoCreatorUtil.isCreator5App(numberComponentBean.getFormBean().getAppBean().getAppLinkName());
							}
							// A format is derived from the currency for Creator 5 apps, and for
							// other apps only when the owner uses the new currency format.
							// isCreator5 stays false when the form has no app bean.
							if(isCreator5 || (!isCreator5 && AppCreatorUtil.isNewCurrencyFormat(numberComponentBean.getOwnerZUID().toString()))){
								numberComponentBean.setFormat(ZohoCreatorUtil.getFormatFromCurrencyType(numberComponentBean.getCurrencyType()));
							}
						}
					}
					
			}
		}
	
	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception{
		return dataObject;
	}
	
	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception{

		Row formComponentRow = null;
		// Finds an existing row by component ID. A hit means the field was populated lazily, and
		// the create path then updates that row instead of adding a new one.
		if(numberComponentBean.getFormComponentId() != null) {
			formComponentRow = preProcessedDO.getRow("Form_Component", new Criteria(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"), numberComponentBean.getFormComponentId(),0));
		}
		boolean isLazyPopulation = formComponentRow != null;
		
		boolean isCreator5 = false;
		
		if(numberComponentBean.getFormBean().getAppBean() != null)
		{
			isCreator5 = ZohoCreatorUtil.isCreator5App(numberComponentBean.getFormBean().getAppBean().getAppLinkName());
		}
		
		if(!numberComponentBean.getIsUpdate()){
			
			if(!isLazyPopulation){
				formComponentRow = new Row("Form_Component");
			}
			
			Row formNumberFieldRow = new Row("Form_Number_Field");
			Row formCurrencyRow = new Row("Form_Currency");
			
			Row formUserInputRow  = new Row("Form_User_Input");
			Row codeScanCamProp = new Row("Mc_Camera_Properties");
			
			// Applies the same format rule as initialize, but only for apps that are not Creator 5
			// and only while the format is still unset.
			if(numberComponentBean.getFormat() == null && numberComponentBean.getOwnerZUID() != null && !isCreator5 && AppCreatorUtil.isNewCurrencyFormat(numberComponentBean.getOwnerZUID().toString())){
				numberComponentBean.setFormat(ZohoCreatorUtil.getFormatFromCurrencyType(numberComponentBean.getCurrencyType()));
			}
			//sets all common things in FormComponentRow
			
			PopulationUtil.setupFormComponentRow(formComponentRow, numberComponentBean, preProcessedDO);
			PopulationUtil.setupFormComponentStyleRow(formComponentRow,numberComponentBean,preProcessedDO);
			
			//sets all NumberField's stuff on Row object
			
			formNumberFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
			// An empty initial value is stored as null, and a null value also stays null.
			formNumberFieldRow.set("INITIAL_VALUE", !"".equals(numberComponentBean.getInitialValue())?numberComponentBean.getInitialValue():null);
			formNumberFieldRow.set("TEXT_WIDTH", numberComponentBean.getTextWidth());
			formNumberFieldRow.set("MAX_LENGTH", numberComponentBean.getMaxLength());
			formNumberFieldRow.set("DECIMAL_LENGTH", numberComponentBean.getDecimalLength());
			formNumberFieldRow.set("DISPLAY_TYPE",numberComponentBean.getDisplayType());
			formNumberFieldRow.set("DEFAULT_VALUE",numberComponentBean.getDefaultValue());
			// A missing format falls back to FormConstants.DEFAULTFORMAT.
			formNumberFieldRow.set("FORMAT",numberComponentBean.getFormat()==null?FormConstants.DEFAULTFORMAT:numberComponentBean.getFormat().intValue());
			
			//sets all Currency's stuff on Row object
			
			formCurrencyRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
			formCurrencyRow.set("CURRENCY_TYPE", numberComponentBean.getCurrencyType());
			
			
			if(!isLazyPopulation){
				preProcessedDO.addRow(formComponentRow);
			}
			else{
				preProcessedDO.updateRow(formComponentRow);
			}
			preProcessedDO.addRow(formNumberFieldRow);
			preProcessedDO.addRow(formCurrencyRow);

			// On create, the user-input and camera-property rows are built from the bean and added
			// whatever the scan settings are.
			PopulationUtil.setupUserInputRow(formUserInputRow,formComponentRow, numberComponentBean, preProcessedDO);
			PopulationUtil.setupCameraPropertyRow(codeScanCamProp,formComponentRow, numberComponentBean, preProcessedDO);
			
			preProcessedDO.addRow(formUserInputRow);
			preProcessedDO.addRow(codeScanCamProp);
		}else{
			
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", numberComponentBean.getFormComponentId());		
			formComponentRow = preProcessedDO.getRow("Form_Component",formComponentRow);	
			Row formNumberFieldRow = preProcessedDO.getRow("Form_Number_Field", formComponentRow);
			Row formCurrencyRow = preProcessedDO.getRow("Form_Currency", formComponentRow);
			Row formUserInputRow  = preProcessedDO.getRow("Form_User_Input", formComponentRow);		
			Row codeScanCamProp = preProcessedDO.getRow("Mc_Camera_Properties", formComponentRow);
			
			// A field converted from another type may have no currency row yet. One is created and
			// added here so the currency code set below has a row to go into.
			if(numberComponentBean.getOldComponentType() != null && formCurrencyRow==null){
				formCurrencyRow=new Row("Form_Currency");
				formCurrencyRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
				preProcessedDO.addRow(formCurrencyRow);
			}
			
			 // Unlike the create path, this recomputes the format from the currency even when the
			 // bean already has one, for owners using the new currency format in apps that are not
			 // Creator 5.
			 if(numberComponentBean.getOwnerZUID() != null && AppCreatorUtil.isNewCurrencyFormat(numberComponentBean.getOwnerZUID().toString()) &&!isCreator5){
				numberComponentBean.setFormat(ZohoCreatorUtil.getFormatFromCurrencyType(numberComponentBean.getCurrencyType()));
			}
			

			//sets all common things in FormComponentRow		
			PopulationUtil.setupFormComponentRow(formComponentRow, numberComponentBean, preProcessedDO);
			PopulationUtil.setupFormComponentStyleRow(formComponentRow,numberComponentBean,preProcessedDO);
			
			//sets all NumberField's stuff on Row object
			
			formNumberFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
			formNumberFieldRow.set("INITIAL_VALUE", !"".equals(numberComponentBean.getInitialValue())?numberComponentBean.getInitialValue():null);
			formNumberFieldRow.set("TEXT_WIDTH", numberComponentBean.getTextWidth());
			formNumberFieldRow.set("MAX_LENGTH", numberComponentBean.getMaxLength());
			formNumberFieldRow.set("DECIMAL_LENGTH", numberComponentBean.getDecimalLength());
			formNumberFieldRow.set("DISPLAY_TYPE",numberComponentBean.getDisplayType());
			formNumberFieldRow.set("DEFAULT_VALUE",numberComponentBean.getDefaultValue());
			formNumberFieldRow.set("FORMAT",numberComponentBean.getFormat()==null?FormConstants.DEFAULTFORMAT:numberComponentBean.getFormat().intValue());
			
			//sets all Currency's stuff on Row object
			
			formCurrencyRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
			formCurrencyRow.set("CURRENCY_TYPE", numberComponentBean.getCurrencyType());
			
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formNumberFieldRow);
			
			preProcessedDO.updateRow(formCurrencyRow);
			
	
			// With no input row yet, a new one is built but stored only if QR or barcode scanning
			// is on. A camera-property row is then added as well, unless one already exists.
			if(formUserInputRow==null){
				formUserInputRow  = new Row("Form_User_Input");
				PopulationUtil.setupUserInputRow(formUserInputRow,formComponentRow, numberComponentBean, preProcessedDO);
				Boolean isQrCode = (Boolean) formUserInputRow.get("IS_QRCODE");
				Boolean isBarCode = (Boolean) formUserInputRow.get("IS_BARCODE");
				if(isQrCode || isBarCode)
				{
					preProcessedDO.addRow(formUserInputRow);
					if(codeScanCamProp ==null)
					{
						codeScanCamProp = new Row("Mc_Camera_Properties");
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp,formComponentRow, numberComponentBean, preProcessedDO);
						preProcessedDO.addRow(codeScanCamProp);
					}
				}
			}else{
					PopulationUtil.setupUserInputRow(formUserInputRow,formComponentRow, numberComponentBean, preProcessedDO);
				Boolean isQrCode = (Boolean) formUserInputRow.get("IS_QRCODE");
				Boolean isBarCode = (Boolean) formUserInputRow.get("IS_BARCODE");

				// Scanning is off: the input and camera rows are deleted only when a camera row
				// exists. If it doesn't, neither row is deleted or updated.
				if(!isQrCode && !isBarCode){
					if(codeScanCamProp !=null)
					{
						preProcessedDO.deleteRow(formUserInputRow);
						preProcessedDO.deleteRow(codeScanCamProp);
					}
				}else{
					// Scanning is on: the camera row is created or refreshed, and then the input
					// row is updated.
					if(codeScanCamProp ==null)
					{
						codeScanCamProp = new Row("Mc_Camera_Properties");
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp,formComponentRow, numberComponentBean, preProcessedDO);
						preProcessedDO.addRow(codeScanCamProp);
					}

					else
					{
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp,formComponentRow, numberComponentBean, preProcessedDO);
						preProcessedDO.updateRow(codeScanCamProp);
					}
					preProcessedDO.updateRow(formUserInputRow);
				}
			}
			
			
			// The first three characters of the currency display string are passed, along with the
			// form and component IDs, the decimal length and the format, to refresh this field's
			// report numeric settings.
			String currencyName = ZohoCreatorUtil.getCurrencyDisplay(numberComponentBean.getCurrencyType());
			ReportBuilderUtil.updateNumeric(numberComponentBean.getFormBean(),(Long) formComponentRow.get("FORM_ID"), (Long) formComponentRow.get("FORM_COMPONENT_ID"),numberComponentBean.getDecimalLength(), currencyName.substring(0, 3), numberComponentBean.getFormat());
		}
		

		return preProcessedDO;
	}
	@Override
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception {
		Boolean isEncrypted;
		// Admin-tool edits read the encryption flag from the bean and skip the column-detail
		// update. Other edits read the flag from the component row in the processed data object.
		if(numberComponentBean.isFromAdminTool()){
			isEncrypted = numberComponentBean.getIsEncrypted();
		}else{
			Row formComponentRow = FormDBQueryUtil.getFormComponentRow(numberComponentBean, proccessedDO);
			isEncrypted = (Boolean)formComponentRow.get("IS_ENCRYPTED");
			FieldPopulation.updateColumnDetails(numberComponentBean, formComponentRow, proccessedDO);
		}
	  ColumnDefinition colDef = new ColumnDefinition();
	  colDef.setColumnName(numberComponentBean.getColumnName());
	  // Encrypted values use the cipher column data type and get no default. Plain values are
	  // DOUBLE, with a default from the provider based on the field's uniqueness and label.
	  if(isEncrypted) {
		  colDef.setDataType(EARConstants.CIPHER_COLUMN_DATATYPE);
	  }
	  else {
		  colDef.setDataType ("DOUBLE");
		  colDef.setDefaultValue(ColumnDefaultValueProvider.getInstance().getDefaultValue(ZCDBFormField.ComponentType.CURRENCY, numberComponentBean.getIsUnique().booleanValue(), numberComponentBean.getLabelName()));
	  }
	  colDef.setNullable(true);
	  return colDef;
	}
	
	@Override
	public FormComponentBean getFormComponentBean() throws Exception
	{
		return numberComponentBean;
	}
}
