/*
 * Builds the metadata rows for an email-address form field and then describes the database column
 * that stores it. initialize puts defaults on the wrapped EmailComponentBean. process writes the
 * Form_Component, Form_Text_Field and Form_Email_Field rows, plus the scan-related Form_User_Input
 * and Mc_Camera_Properties rows, into a shared DataObject. postProcess reads the component row
 * back from that DataObject, so process has to run first, and returns a ColumnDefinition for plain
 * or encrypted storage. The bean's getIsUpdate flag chooses between the create path and the update
 * path in every step.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.edit.form.ColumnDefaultValueProvider;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.sql.Timestamp;

/**
 * Carries out the Population steps for one email field. preProcess returns its input unchanged, so
 * all row work happens in process.
 */
public class EmailComponent implements Population
{

	/**
	 * Supplies every input and also takes back values written during the run, such as component
	 * type, creation time and the old maximum length.
	 */
	private EmailComponentBean emailComponentBean = null;

	public EmailComponent(EmailComponentBean emailComponentBeanVar) throws Exception 
	{
		this.emailComponentBean = emailComponentBeanVar;
	}
	
	/**
	 * Component type 4 is set on every call. The other defaults apply only on create, so an
	 * updated field keeps its stored creation time and width.
	 */
	public void initialize()
	{
		emailComponentBean.setComponentType(4);
		if(!emailComponentBean.getIsUpdate())
		{
			// A new non-unique field starts with an empty default value. A new unique field keeps
			// whatever default the bean already carries.
			if(!(emailComponentBean.getIsUnique()))
			{
				emailComponentBean.setDefaultValue("");
			}
			emailComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			emailComponentBean.setWidth(200);
		}
	}
	
	public DataObject preProcess(DataObject dataObject) throws Exception
	{
		return dataObject;
	}
	
	public DataObject process(DataObject preProcessedDO) throws Exception
	{
		Row formComponentRow;
		Row formTextFieldRow;
		Row formEmailFieldRow;
		Row formUserInputRow;
		Row codeScanCamProp;
		// The create path starts from empty rows. The update path finds the stored component row
		// by FORM_COMPONENT_ID, then fetches each child row related to it from the same
		// DataObject.
		if (!emailComponentBean.getIsUpdate()) 
		{
			formComponentRow = new Row("Form_Component");
			formTextFieldRow = new Row("Form_Text_Field");
			formEmailFieldRow = new Row("Form_Email_Field");
			formUserInputRow = new Row("Form_User_Input");
			codeScanCamProp = new Row("Mc_Camera_Properties");
		}
		else 
		{
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", emailComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component",formComponentRow);
			formTextFieldRow =  preProcessedDO.getRow("Form_Text_Field", formComponentRow);
			formEmailFieldRow =  preProcessedDO.getRow("Form_Email_Field", formComponentRow);
			formUserInputRow = preProcessedDO.getRow("Form_User_Input", formComponentRow);
			codeScanCamProp = preProcessedDO.getRow("Mc_Camera_Properties",formComponentRow);
			// Captures the stored MAX_LENGTH before the text field row takes the new length, so
			// the previous value stays on the bean.
			emailComponentBean.setOldMaxLength(((Integer)formTextFieldRow.get("MAX_LENGTH")).intValue());
		}
		// Read before setupFormComponentRow copies the bean into the row. Reading it afterwards
		// would return the new flag and hide a switch from non-unique to unique.
		boolean isAlreadyUnique = formComponentRow.getBoolean("IS_UNIQUE");
		
		// for Populating the Form_Component from EmailComponentBean
        PopulationUtil.setupFormComponentRow( formComponentRow, emailComponentBean,preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow,emailComponentBean,preProcessedDO);
		
        
		// Each child row gets the parent's FORM_COMPONENT_ID, which ties it to the Form_Component
		// row.
		formTextFieldRow.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));
		formTextFieldRow.set("TEXT_WIDTH",emailComponentBean.getTextWidth());
		formTextFieldRow.set("MAX_LENGTH",emailComponentBean.getMaxLength());
	
		formEmailFieldRow.set("FORM_COMPONENT_ID",formComponentRow.get("FORM_COMPONENT_ID"));
		formEmailFieldRow.set("INITIAL_VALUE",emailComponentBean.getInitialValue());  
		formEmailFieldRow.set("DEFAULT_VALUE",emailComponentBean.getDefaultValue());   
		
		// Runs only for an existing field that goes from non-unique to unique, for example stored
		// IS_UNIQUE false and bean flag true. New fields and fields that were already unique skip
		// it.
		if(emailComponentBean.getIsUpdate() && emailComponentBean.getIsUnique() && isAlreadyUnique!=true )
		{
			PopulationUtil.convertEmptytoNull((Long)formComponentRow.get("FORM_COMPONENT_ID"),emailComponentBean.getFormBean().getFormID());
		}
		
		// On create, all five rows are added. The user input and camera rows are set up after the
		// component row has been added, and each receives it as the parent row.
		if(!emailComponentBean.getIsUpdate())
		{
			preProcessedDO.addRow(formComponentRow);
			preProcessedDO.addRow(formTextFieldRow);
			preProcessedDO.addRow(formEmailFieldRow);
			PopulationUtil.setupUserInputRow(formUserInputRow,formComponentRow,emailComponentBean,preProcessedDO);
			PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, emailComponentBean, preProcessedDO);
			preProcessedDO.addRow(formUserInputRow);
			preProcessedDO.addRow(codeScanCamProp);

		}
		else
		{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formTextFieldRow);
			preProcessedDO.updateRow(formEmailFieldRow);
			// There is no stored user input row. A new one is built but added only when IS_QRCODE
			// or IS_BARCODE is set, and a camera properties row is created with it if none exists.
			if(formUserInputRow == null)
			{
				formUserInputRow = new Row("Form_User_Input");
				PopulationUtil.setupUserInputRow(formUserInputRow,formComponentRow,emailComponentBean,preProcessedDO);

				Boolean isQrCode1 = (Boolean) formUserInputRow.get("IS_QRCODE");
				Boolean isBarCode1 = (Boolean) formUserInputRow.get("IS_BARCODE");
				if (isQrCode1  || isBarCode1) {
					preProcessedDO.addRow(formUserInputRow);
					if (codeScanCamProp == null) {
						codeScanCamProp = new Row("Mc_Camera_Properties");
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, emailComponentBean, preProcessedDO);
						preProcessedDO.addRow(codeScanCamProp);
					}
				}
				
			}
			else
			{
				// There is an existing user input row. With a scan flag on, the camera row is
				// added or refreshed and the input row is updated. With both flags off and a
				// camera row present, both rows are deleted.
				PopulationUtil.setupUserInputRow(formUserInputRow,formComponentRow,emailComponentBean,preProcessedDO);
				Boolean isQrCode = (Boolean) formUserInputRow.get("IS_QRCODE");
				Boolean isBarCode = (Boolean) formUserInputRow.get("IS_BARCODE");
				if (isQrCode  || isBarCode) 
				{
					if(codeScanCamProp == null)
					{
						codeScanCamProp = new Row("Mc_Camera_Properties");
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, emailComponentBean, preProcessedDO);
						preProcessedDO.addRow(codeScanCamProp);
					}
					else 
					{
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, emailComponentBean, preProcessedDO);
						preProcessedDO.updateRow(codeScanCamProp);
					}
					preProcessedDO.updateRow(formUserInputRow);
				}
				else
				{
					if(codeScanCamProp != null)
					{
						preProcessedDO.deleteRow(formUserInputRow);
						preProcessedDO.deleteRow(codeScanCamProp);
					}
				}
			}
			
		}
		
		return preProcessedDO;
	}
	
	/**
	 * For admin tool calls the encryption flag comes from the bean. Other calls read IS_ENCRYPTED
	 * from the saved component row and refresh the column details from it.
	 */
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception  
	{
		Boolean isEncrypted;
		if (emailComponentBean.isFromAdminTool()) 
		{
			isEncrypted = emailComponentBean.getIsEncrypted();
		}
		else 
		{
			Row formComponentRow = FormDBQueryUtil.getFormComponentRow(emailComponentBean, proccessedDO);
			isEncrypted = (Boolean)formComponentRow.get("IS_ENCRYPTED");
			FieldPopulation.updateColumnDetails(emailComponentBean, formComponentRow, proccessedDO);
		}
		
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(emailComponentBean.getColumnName());
		// Encrypted values use the cipher data type with a fixed length of 510. Plain values are
		// CHAR, with a corrected maximum length and a default from ColumnDefaultValueProvider
		// chosen by email type, uniqueness and label.
		if(isEncrypted)
		{
			colDef.setDataType(EARConstants.CIPHER_COLUMN_DATATYPE);
			colDef.setMaxLength(510);
		}
		else
		{
			colDef.setDataType("CHAR");
			colDef.setMaxLength(FormPopulationUtil.getCorrectedColumnMaxLength(emailComponentBean));
			colDef.setDefaultValue(ColumnDefaultValueProvider.getInstance().getDefaultValue(ZCDBFormField.ComponentType.EMAIL_ADDRESS,emailComponentBean.getIsUnique().booleanValue(), emailComponentBean.getLabelName()));
		}
        // The column is nullable in both the encrypted and the plain case.
        colDef.setNullable(true);
		return colDef;
	}
	
	public FormComponentBean getFormComponentBean() throws Exception 
	{
		return emailComponentBean;
	}
}
