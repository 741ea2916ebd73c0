/*
 * Builds a form from a list of field descriptions and registers it through the "PopulationBean"
 * looked up from BeanUtil, and can also re-apply suggested names and references to an existing
 * component. createForm turns each FormField into a component with getConfiguredFormComponentBean,
 * applies settings that depend on its type, validates it and adds it to the form. It then adds the
 * finished form once, after the loop. Field types 102, 103, 1100 and 1101 go through
 * loadPickListProperties on both paths.
 */
package com.zoho.creator.ai;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.form.FieldValidator;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.PlainTextComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.List;

public class AIFormCreationUtil 
{
	/**
	 * An empty list still reaches addForm, so a form with no components is added. If validation
	 * throws for any field, the method stops and the form is never added.
	 */
	public static void createForm(ZCApplication app,FormBean formBean, List<FormField> formFields) throws Exception 
	{
		int sequenceNumber = 1;
		
		formBean.setPageID(-1L);
		formBean.setPopulateQuickViewAndDetailView(Boolean.TRUE);

		for(FormField formField : formFields) 
		{
			int compType = formField.getComponentType();
			FormComponentBean formCompBean = getConfiguredFormComponentBean(formField, formBean);
			// Fields are numbered in list order from 1, so the third field gets 3.
			formCompBean.setSequenceNumber(sequenceNumber++);
			
			switch (compType) 
			{
				case 12:
				case 13:
					RelatedFormComponentBean relCompBean = (RelatedFormComponentBean) formCompBean;
					relCompBean.setIsLookup(true);
					relCompBean.setReferenceForm(formField.getRefForm());
					// Type 13 gets display type 102 and type 12 gets 100.
					relCompBean.setDisplayType(compType == 13 ? 102 : 100);
					relCompBean.setSelectType(4);
					relCompBean.setDisplayField(formField.getRefFormField());
					break;
				case 14:
					PlainTextComponentBean plainTextComponentBean = (PlainTextComponentBean) formCompBean;
					// The default note text is set only when the text is null or empty, so
					// existing text is kept.
					if(plainTextComponentBean.getTextValue() == null || "".equals(plainTextComponentBean.getTextValue())) {
						plainTextComponentBean.setTextValue(PopulationUtil.getMessage(plainTextComponentBean.getResourceBundle(), "zc.formedit.field.defaultnotes", null));
					}
					break;
				case 19:
					NumberComponentBean decimalComponentBean= (NumberComponentBean) formCompBean;
					// The switch still uses compType, which was read before this call, so a type
					// 19 field ends up stored as component type 5.
					decimalComponentBean.setComponentType(5);
					decimalComponentBean.setDisplayType("DECIMAL");
					break;
				case 31:
					AutoNumberComponentBean autoNumberComponentBean	= (AutoNumberComponentBean) formCompBean;
					autoNumberComponentBean.setStartIndex(1L);
					break;
				case 102:
				case 103:
				case 1100:
				case 1101:
					loadPickListProperties(formCompBean,formField);
					break;
				default:
					//do nothing
			}
			// Validation runs after the type-specific settings so it checks the final values. It
			// runs before the add, so a field that fails is never put on the form.
			FieldValidator.validateAdd(formCompBean, formCompBean.getFormBean());
			formBean.addFormComponentBean(formCompBean);
		}
		PopulationBean population = (PopulationBean)BeanUtil.lookup("PopulationBean");
		population.addForm(app, formBean);
	}

	/**
	 * The label is corrected against formBean first, and that corrected label is also kept as the
	 * ex-label. The returned bean is linked to the form but not yet added to it.
	 */
	public static FormComponentBean getConfiguredFormComponentBean(FormField formField, FormBean formBean) throws Exception 
	{
		int componentType = formField.getComponentType();
		String labelName = formField.getName();
		String displayName = formField.getDisplayName();
		FormComponentBean formCompBean = BeanCreationUtil.getFormComponentBean(componentType,PopulationUtil.getCorrectedLabelName(labelName, formBean),displayName);
		formCompBean.setComponentType(componentType);
		formCompBean.setExLabelName(formCompBean.getLabelName());
		formCompBean.setFormBean(formBean); 
		formCompBean.setIsUpdate(Boolean.FALSE);
		formCompBean.setAdd(Boolean.TRUE);
		PopulationUtil.setTrackingFields(formCompBean);
		return formCompBean;
	}

	public static void loadAISuggestedProperties(FormComponentBean formCompBean,FormField formField) throws Exception
	{
		formCompBean.setDisplayName(formField.getDisplayName());
		// The label is corrected against the component's own form bean, so that bean must be set
		// before this call.
		formCompBean.setLabelName(PopulationUtil.getCorrectedLabelName(formField.getName(), formCompBean.getFormBean())); 
		switch(formCompBean.getComponentType())
		{
			case 32:
				RelatedFormComponentBean relatedFormCompBean = (RelatedFormComponentBean) formCompBean;
				relatedFormCompBean.setReferenceForm(formField.getRefForm());
				relatedFormCompBean.setReferenceField(formField.getRefFormField());
				relatedFormCompBean.setDisplayField(formField.getRefFormField());
				if(formField.isManyRelation()) {
					relatedFormCompBean.setDisplayType(102);
				}
				else {
					relatedFormCompBean.setDisplayType(100);
				}
				break;	
			case 102:
			case 103:
			case 1100:
			case 1101:
				loadPickListProperties(formCompBean,formField);
				break;
			default:
				//do nothing
		}
	}

	/**
	 * The caller must pass a RelatedFormComponentBean, or the cast throws. For example, 1100
	 * becomes component type 29 with select type 6, and its display type stays 1100.
	 */
	private static void loadPickListProperties(FormComponentBean formCompBean,FormField formField)
	{
		RelatedFormComponentBean relCompBean = (RelatedFormComponentBean) formCompBean;
		int compType = formField.getComponentType();
		switch (compType) 
		{
			case 102:
			case 103:
				relCompBean.setComponentType(13);
				relCompBean.setSelectType(1);
				break;
			case 1100:
			case 1101:
				relCompBean.setComponentType(29);
				relCompBean.setSelectType(6);
				break;
			default :
				//do nothing
		}
		relCompBean.setDisplayType(compType);
		// Options are copied only when values exist. An empty list leaves the existing options as
		// they are.
		if(formField.getValues().size() > 0) {
			String[] options = new String[formField.getValues().size()];
			relCompBean.setOptions(formField.getValues().toArray(options));
		}
	}
}
