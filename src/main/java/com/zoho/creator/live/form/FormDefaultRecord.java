/*
 * Fills a new record with each field's default value, for a top-level form or for a subform row.
 * processMap walks fields with a positive sequence number and picks a value by component type. The
 * options are checkbox state, select default, date or text values formatted with the configured
 * date format and time zone, currency with a comma decimal, or the raw initial value. Subform
 * fields of a parent form get a one-row template record, built through Factory with the referenced
 * form's own settings.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FormDefaultRecord extends FormLiveRecord
{
	private static Logger logger = Logger.getLogger(FormDefaultRecord.class.getName());
	
	public FormDefaultRecord(LiveRecordConfig config) throws Exception 
	{
		super(config);
	}

	@Override
	public void processMap() throws Exception
	{
		Iterator<ZCFormField> fieldsItr = config.getForm().getFormFields(Form_Component.sequenceNumberGreaterThan(Integer.valueOf(0)));
		while(fieldsItr.hasNext())
		{
			ZCFormField field = fieldsItr.next();
			// Fields of a subform are keyed as parent label, dot, field label (for example
			// Items.Price), so they don't clash with parent fields.
			String labelName = config.isParentForm() ? field.getLabelName() : config.getParentField().getLabelName()+"."+field.getLabelName();
			// Only a parent form expands subforms; in a subform config, a subform field falls
			// through to the type-based branches.
			if(field.isSubForm() && config.isParentForm())
			{
				ZCForm refForm = field.getRefForm();
				// A referenced form with page id 0 borrows the app of the form that owns this
				// field; otherwise its own app supplies the date format and time zone.
				ZCApplication zcRefApp = refForm.getPageId().longValue() != 0L ? refForm.getApplication() : field.getForm().getApplication();
				String refAppTimeZone = zcRefApp.getTimeZone();
				String refDateFormat = zcRefApp.getDateFormat();
				FormAttribute subformAttr = config.getFormAttribute().cloneFormAttr(refForm);
				LiveRecordConfig subformConfig = new LiveRecordConfig(subformAttr).setParentField(field).setDateFormat(refDateFormat).setTimeZone(refAppTimeZone) ;
				FormLiveRecord subformDefault = Factory.create(subformConfig);
				// The template row gets placeholder ID t::row and a row count of 0, and is wrapped
				// in a one-element list.
				subformDefault.setData("ID", "t::row");
				subformDefault.setData("RowCount", 0);
				List<FormLiveRecord> subformList = new ArrayList<FormLiveRecord>();
				subformList.add(subformDefault);
				setData(labelName,subformList);
			}
			else if( field.getComponentType().equals(ZCDBFormField.ComponentType.CHECK_BOX))
			{
				setData(labelName,field.getFormCheckBoxEntity().getIsChecked());
			}
			else if( field.getComponentType().equals(ZCDBFormField.ComponentType.SINGLE_SELECT) || field.getComponentType().equals(ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT))
			{
				setData(labelName,field.getFormSelectEntity().getDefaultValue());
			}
			else if (field.getComponentType().equals(ZCDBFormField.ComponentType.DATE) || field.getComponentType().equals(ZCDBFormField.ComponentType.DATE_TIME) || field.getComponentType().equals(ZCDBFormField.ComponentType.TIME))
			{
				// A formatting failure for a date or time value is logged and leaves that field
				// unset instead of aborting the whole record.
				try
				{
					JSONObject configVals = new JSONObject();
					configVals.put("dateFormat", config.getDateFormat());
					configVals.put("timeZone", config.getTimeZone());
					setData(labelName,field.getFormattedInitialValue(configVals));
				}
				catch(Exception e)
				{
					logger.log(Level.SEVERE, "Exception while parsing date , time---- ", e);
				}
			}else if(ZCDBFormField.ComponentType.CURRENCY.equals(field.getComponentType()) && field.getFormNumberFieldEntity().getFormat().intValue() == 4 && field.getInitialValue() != null && !field.getInitialValue().toString().isEmpty()){
				setData(labelName,field.getInitialValue().toString().replace(".", ","));
			}
			else if (ZCDBFormField.ComponentType.EMAIL_ADDRESS.equals(field.getComponentType()) || ZCDBFormField.ComponentType.TEXT.equals(field.getComponentType())) {
				// Unlike the date branch, formatting errors here propagate to the caller.
				JSONObject configVals = new JSONObject();
				configVals.put("dateFormat", config.getDateFormat());
				configVals.put("timeZone", config.getTimeZone());
				setData(labelName,field.getFormattedInitialValue(configVals));
			}
			else
			{
				setData(labelName,field.getInitialValue());
			}
		}
	}

}
