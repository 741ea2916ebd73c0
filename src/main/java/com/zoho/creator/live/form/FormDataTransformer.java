/*
 * Base class that turns a form's field values into the shape used by record actions. transform
 * walks fields with a positive sequence number and hands each to a type-specific static helper on
 * FieldDataTransformer, falling back to the subclass's transformDefault. Subclasses decide where
 * values live through setData, setCF and getData. A parent transformer also collects subform data
 * into one RecordActionForm and, after the loop, publishes it together with the application's date
 * format and time zone. transformData and transformSubformData are the entry points for top-level
 * and subform data.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONObject;

public abstract class FormDataTransformer 
{
	private ZCForm form;
	/**
	 * Only a parent transformer collects subforms and writes the action form, date format and time
	 * zone; a subform transformer skips all of these.
	 */
	private boolean isParent = true;
	private String actionFormKey = "ZCGridActionForm";
	/**
	 * Gathers subform data across the whole loop and is stored under actionFormKey only once,
	 * after every field has been processed.
	 */
	private RecordActionForm recordActionForm = new RecordActionForm();

	public  FormDataTransformer(ZCForm form, boolean isParent) throws Exception
	{
		this.form = form;
		this.isParent = isParent;
	}
	
	protected void transform() throws Exception
	{
		Iterator<ZCFormField> fieldsItr = getForm().getFormFields(Form_Component.sequenceNumberGreaterThan(Integer.valueOf(0)));
		while(fieldsItr.hasNext())
		{
			ZCFormField field = fieldsItr.next();
			
			ZCDBFormField.ComponentType type = field.getComponentType();
			switch(type)
			{
				case URL:
					FieldDataTransformer.transformURLField(field,this);break;
				case IMAGE:
					FieldDataTransformer.transformImageField(field,this);break;
				case AUDIO:
					FieldDataTransformer.transformAudioField(field,this);break;
				case VIDEO:
					FieldDataTransformer.transformVideoField(field,this);break;
				case FILE_UPLOAD:
					FieldDataTransformer.transformFileupload(field,this);break;
				case SINGLE_SELECT:
					FieldDataTransformer.transformSingleSelect(field,this);break;
				case EXTERNAL_FIELD:
					FieldDataTransformer.transformExternal(field,this);break;
				case NAME:
				case ADDRESS:
					// Name and address fields become one composite value passed to setCF instead
					// of setData.
					CompositeData cd = FieldDataTransformer.getCompositeData(field, this);
					setCF(field.getLabelName(), cd);
					break;
				case MULTI_SELECT:
					// Subforms share this component type. A multi-select that is a subform is
					// converted only in the parent; in a nested transformer it is skipped and no
					// default value is set.
					if(!field.isSubForm())
					{
						FieldDataTransformer.transformMultiselect(field,this);break;
					}
					else 
					{
						if(isParent)
						{
							SubFormData sd = FieldDataTransformer.getSubformData(field, this);
							recordActionForm.setSF(field.getLabelName(), sd);
						}
						break;
					}
				case SYSTEM_LOOKUP:
					FieldDataTransformer.transformSystemLookup(field,this);break;
				case LINK_FIELD:
					// Only link fields flagged as AR go through transformAR; other link fields get
					// the default handling.
					if(ZCFormFieldWrapper.getInstance(field).isARField())
					{
						FieldDataTransformer.transformAR(field,this);break;
					}
					transformDefault(field.getLabelName());break;
				default:
					transformDefault(field.getLabelName());
			}
		}
		if (isParent)
		{
			setData(actionFormKey, recordActionForm);
			ZCApplication app = getForm().getApplication();
			setData("dateFormat", app.getDateFormat());
			String timeZone = app.getTimeZone();
			// application property 14: use the logged-in user's time zone
			String loginUserTimezoneEnabled = app.getApplicationPropertyValue(14);
			if (loginUserTimezoneEnabled != null && Boolean.valueOf(loginUserTimezoneEnabled))
			{
	        	  // When the property is enabled, the app time zone is replaced by the logged-in
	        	  // user's zone, looked up by login ZUID.
	        	  timeZone = AppScriptUtil.getUserTimeZoneFromIAM(""+((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid());
	        }
			setData("timeZone", timeZone);
		}
	}
	
	/**
	 * Where values are written is up to the subclass; transform writes the action form, date
	 * format and time zone through this method.
	 */
	protected abstract void setData(String key, Object data);
	
	protected abstract void setCF(String key, CompositeData data);
	
	protected abstract Object getData(String key)throws Exception;
	
	protected abstract void transformDefault(String labelName) throws Exception;
	
	/**
	 * Public wrapper so code outside the class hierarchy can write a value through the protected
	 * setData.
	 */
	public void setMultiValData(String key, Object data)
	{
		setData(key, data);
	}
	
	protected ZCForm getForm()
	{
		return this.form;
	}

	protected RecordActionForm getRecordActionForm()
	{
		return this.recordActionForm;
	}

	public static void transformData(ZCForm form, Hashtable<String, Object> datatable) throws Exception
	{
		new BaseTransformer(form,datatable).transform();
	}
	
	/**
	 * Runs a subform transformer over the JSON row and returns the FormData it built.
	 */
	public static FormData transformSubformData(ZCForm form, JSONObject formObj) throws Exception 
	{
		SubformTransformer subformTransformer = new SubformTransformer(form, formObj);
		subformTransformer.transform();
		return subformTransformer.getFormData();
	}

}
