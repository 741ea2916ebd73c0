/*
 * Builds the stored metadata rows for an email-type form field and describes the database column
 * that holds its values. initialize fills defaults on the bean, and process then creates five new
 * rows or loads the existing ones from the DataObject and writes the bean's settings into them.
 * postProcess finds the component row again by label and form, gives it a column name when the
 * field is new, and returns a ColumnDefinition. The bean's update flag picks the create or update
 * path in every step. postProcess can only find the component row after process has put it in the
 * DataObject.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.PopulationUtil;

import java.sql.Timestamp;

public class EmailComponent implements Population{

	/**
	 * Shared by every step. It supplies the field's settings and also receives derived values:
	 * component type, creation time, component id, column name and the old maximum length.
	 */
	private EmailComponentBean emailComponentBean;
	
	public EmailComponent(EmailComponentBean emailComponentBean)throws Exception
	{
		this.emailComponentBean = emailComponentBean;
	}

	@Override
	public void initialize()
	{
		// Type code 4 is set on every call, for new and for existing fields alike.
		emailComponentBean.setComponentType(4); 
		if(!emailComponentBean.getIsUpdate())
		{
			// A new non-unique field has its default value replaced by an empty string. A new
			// unique field keeps the default value the bean already holds.
			if(!emailComponentBean.getIsUnique())
			{
				emailComponentBean.setDefaultValue("");
			}
			// Creation time and the width of 200 are set only for new fields, so an update keeps
			// the stored values.
			emailComponentBean.setCreationTime(new Timestamp(System.currentTimeMillis()));
			emailComponentBean.setWidth(200);
		}
	}
	
	@Override
	public DataObject preProcess(DataObject dataObject)throws Exception 
	{
		// No preparation is needed, so the DataObject is returned unchanged.
		return dataObject;
	}

	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception 
	{
		Row formComponentRow = null;
		Row formTextFieldRow = null;
		Row formEmailFieldRow = null;
		Row formUserInputRow = null;
		Row codeScanCamProp = null;
		// A new field starts from empty rows, and every value in them comes from the setup calls
		// below.
		if(!emailComponentBean.getIsUpdate())
		{
			formComponentRow = new Row("Form_Component");
			formTextFieldRow = new Row("Form_Text_Field");
			formEmailFieldRow = new Row("Form_Email_Field");
			formUserInputRow = new Row("Form_User_Input");
			codeScanCamProp = new Row("Mc_Camera_Properties");
		}
		else
		{
			// A key row holding only the component id is used to find the real row in the
			// DataObject. The child rows are then fetched through their link to it, and the user
			// input and camera rows may come back null.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", emailComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formTextFieldRow = preProcessedDO.getRow("Form_Text_Field", formComponentRow);
			formEmailFieldRow = preProcessedDO.getRow("Form_Email_Field", formComponentRow);
			formUserInputRow = preProcessedDO.getRow("Form_User_Input", formComponentRow);
			codeScanCamProp = preProcessedDO.getRow("Mc_Camera_Properties", formComponentRow);
			// The stored MAX_LENGTH is saved on the bean before the next lines overwrite it. This
			// line needs the text field row to exist on update.
			emailComponentBean.setOldMaxLength((Integer)formTextFieldRow.get("MAX_LENGTH"));
		}
		PopulationUtil.setupFormComponentRow(formComponentRow, emailComponentBean, preProcessedDO);
		PopulationUtil.setupFormComponentStyleRow(formComponentRow, emailComponentBean, preProcessedDO);
		// Each child row copies the component id, which keeps it linked to its Form_Component row.
		formTextFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formTextFieldRow.set("TEXT_WIDTH", emailComponentBean.getTextWidth());
		formTextFieldRow.set("MAX_LENGTH", emailComponentBean.getMaxLength());

		formEmailFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
		formEmailFieldRow.set("INITIAL_VALUE", emailComponentBean.getInitialValue());
		formEmailFieldRow.set("DEFAULT_VALUE", emailComponentBean.getDefaultValue());

		// Runs only when an existing field is also marked unique; new fields skip it.
		if(emailComponentBean.getIsUpdate() && emailComponentBean.getIsUnique())
		{
			PopulationUtil.convertEmptytoNull((Long)formComponentRow.get("FORM_COMPONENT_ID"), emailComponentBean.getFormBean().getFormID());
		}

		if(!emailComponentBean.getIsUpdate())
		{
			// On creation all five rows are added. The user input and camera rows are set up only
			// after the component row is in the DataObject.
			preProcessedDO.addRow(formComponentRow);
			preProcessedDO.addRow(formTextFieldRow);
			preProcessedDO.addRow(formEmailFieldRow);
			/*
			 *Form_User_Input and Mc_Camera_Properties
			 */
			PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, emailComponentBean, preProcessedDO);
			PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, emailComponentBean, preProcessedDO);
			preProcessedDO.addRow(formUserInputRow);
			preProcessedDO.addRow(codeScanCamProp);
		}
		else
		{
			preProcessedDO.updateRow(formComponentRow);
			preProcessedDO.updateRow(formTextFieldRow);
			preProcessedDO.updateRow(formEmailFieldRow);
			// If an existing field has no user input row, the row is built in memory and stored
			// only when the QR or barcode flag is on. A camera row is added only if one is missing
			// as well.
			if(formUserInputRow == null)
			{
				// the user input row is stored only when a code scanner is enabled
				formUserInputRow = new Row("Form_User_Input");
				PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, emailComponentBean, preProcessedDO);
				Boolean isQrCode = (Boolean) formUserInputRow.get("IS_QRCODE");
				Boolean isBarCode = (Boolean) formUserInputRow.get("IS_BARCODE");
				if(isQrCode || isBarCode)
				{
					preProcessedDO.addRow(formUserInputRow);
					if(codeScanCamProp == null)
					{
						codeScanCamProp = new Row("Mc_Camera_Properties");
						PopulationUtil.setupCameraPropertyRow(codeScanCamProp, formComponentRow, emailComponentBean, preProcessedDO);
						preProcessedDO.addRow(codeScanCamProp);
					}
				}
			}
			else
			{
				// If the user input row exists and scanning is on, the camera row is created or
				// refreshed. If scanning is off, both rows are deleted, but only when a camera row
				// exists.
				PopulationUtil.setupUserInputRow(formUserInputRow, formComponentRow, emailComponentBean, preProcessedDO);
				Boolean isQrCode = (Boolean) formUserInputRow.get("IS_QRCODE");
				Boolean isBarCode = (Boolean) formUserInputRow.get("IS_BARCODE");
				if(isQrCode || isBarCode)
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
					if(codeScanCamProp !=null)
					{
						preProcessedDO.deleteRow(formUserInputRow);
						preProcessedDO.deleteRow(codeScanCamProp);
					}
				}
			}
		}
		return preProcessedDO;
	}

	@Override
	public ColumnDefinition postProcess(DataObject proccessedDO) throws Exception 
	{
		// The component row is found by label name and form id rather than by component id,
		// because a new field's id is first read here and copied into the bean just below.
		Criteria criteria = new Criteria(new Column("Form_Component","LABEL_NAME"),emailComponentBean.getLabelName(),0).
				and(new Criteria(new Column("Form_Component", "FORM_ID"),emailComponentBean.getFormBean().getFormID(),0));
		Row formComponentRow = proccessedDO.getRow("Form_Component",criteria);
		Long formComponentId = (Long) formComponentRow.get("FORM_COMPONENT_ID");
		String labelName = emailComponentBean.getLabelName();
		String defaultValue = emailComponentBean.getDefaultValue();
		String columnName = (String) formComponentRow.get("COLUMN_NAME");
		emailComponentBean.setFormComponentId(formComponentId);
		if(!emailComponentBean.getIsUpdate())
		{
			// New fields only. Spaces in the label are replaced, and the column name comes either
			// from the modified name with the component id or from the default generated name. The
			// name is then written back to the row.
			String columnNameForComp = PopulationUtil.replaceSpace(labelName);
			if(!PopulationUtil.isDefaultField(labelName))
			{
				columnName = PopulationUtil.getModifiedColumnOrTableName(columnNameForComp, formComponentId);
			}
			else
			{
				columnName = PopulationUtil.getDefaultGenColumnName(labelName);
			}
			emailComponentBean.setColumnName(columnName);
			formComponentRow.set("COLUMN_NAME", columnName);
			proccessedDO.updateRow(formComponentRow);
		}

		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(columnName);
		
		// Encrypted fields use the cipher data type with a fixed max length of 510 and no default
		// value. Plain fields use CHAR with the corrected max length and the bean's default. Both
		// kinds are nullable.
		if((Boolean) formComponentRow.get("IS_ENCRYPTED"))
	    {
  		  colDef.setDataType(EARConstants.CIPHER_COLUMN_DATATYPE);
  		  colDef.setMaxLength(510);
	    }
	    else
	    {
	    	colDef.setDataType("CHAR");
	    	colDef.setMaxLength(FormPopulationUtil.getCorrectedColumnMaxLength(emailComponentBean));
			colDef.setDefaultValue(defaultValue);
	    }
		colDef.setNullable(true);
	
		return colDef;
	}

	@Override
	public FormComponentBean getFormComponentBean()throws Exception
	{
		return emailComponentBean;
	}

}
