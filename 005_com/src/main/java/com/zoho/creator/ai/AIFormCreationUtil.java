/*
 * Turns a list of AI-suggested fields into form component beans and adds the resulting form to an
 * application. createForm builds one bean per field, in list order, through
 * getConfiguredFormComponentBean. It then applies type-specific settings, validates each bean and
 * hands the whole form to the population bean. loadAISuggestedProperties copies suggested names
 * and reference settings onto an existing bean, and both paths share loadPickListProperties for
 * the four picklist codes.
 */
package com.zoho.creator.ai;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.ai.bean.FormField;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.PlainTextComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.List;

public class AIFormCreationUtil {

	public static void createForm(ZCApplication app, FormBean formBean, List<FormField> formFields) throws Exception {
        // Sequence numbers follow list order starting at 1, so the third field gets 3.
        int sequenceNumber = 1;
        formBean.setPageID(-1L);
        formBean.setPopulateQuickViewAndDetailView(true);
		for (FormField formField : formFields) {
            int compType = formField.getComponentType();
            FormComponentBean formCompBean = getConfiguredFormComponentBean(formField, formBean);
            formCompBean.setSequenceNumber(sequenceNumber++);
            // Switches on the type read from the suggestion, so any change to the bean's own type
            // inside a case does not change which case runs.
            switch (compType) {
                case 12:
                case 13:
                    RelatedFormComponentBean relCompBean = (RelatedFormComponentBean) formCompBean;
                    relCompBean.setIsLookup(true);
                    relCompBean.setReferenceForm(formField.getRefForm());
                    // Type 13 gets display type 102 and type 12 gets 100;
                    // loadAISuggestedProperties uses the same pair for many versus single
                    // relations.
                    relCompBean.setDisplayType(compType == 13 ? 102 : 100);
                    relCompBean.setSelectType(4);
                    relCompBean.setDisplayFields(formField.getRefFormField());
                    // The single display option is the same field that is named as the display
                    // field.
                    relCompBean.setDisplayOptions(new String[]{formField.getRefFormField()});	
                    break;
                case 14:
                    PlainTextComponentBean plainTextComponentBean = (PlainTextComponentBean) formCompBean;
                    // Only a missing or empty text gets the default notes message from the bean's
                    // resource bundle; text that is already set is kept.
                    if(plainTextComponentBean.getTextValue() == null || ("").equals(plainTextComponentBean.getTextValue())) {
                		plainTextComponentBean.setTextValue(PopulationUtil.getMessage(plainTextComponentBean.getResourceBundle(), "zc.formedit.field.defaultnotes", null));
                	}
                	break;
                case 19:
                	NumberComponentBean decimalComponentBean = (NumberComponentBean) formCompBean;
                	// The bean is stored as type 5 with display type "DECIMAL", so later code
                	// reading the bean sees type 5, not 19.
                	decimalComponentBean.setComponentType(5);
                	decimalComponentBean.setDisplayType("DECIMAL");
                	break;
                case 31:
                	AutoNumberComponentBean autoNumberComponentBean = (AutoNumberComponentBean) formCompBean;
                	autoNumberComponentBean.setStartIndex(1L);
                	break;
                case 33:
                case 34:
                	formCompBean.setIsGroupField(true);
                	break;
                case 102:
                case 103:
                case 1100:
                case 1101:
                	loadPickListProperties(formCompBean, formField);
                	break;
                default:
                	break;
                }
            // Validation runs after the type-specific changes so that it checks the final
            // settings.
            FieldPopulationUtil.validateFieldAddition(formCompBean);
            formBean.addFormComponentBean(formCompBean);	
		}
		// The form is added only after every field bean is attached; an exception from any field
		// stops before this point, so nothing is added.
		PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
		population.addForm(app, formBean);	
	}
	
	public static FormComponentBean getConfiguredFormComponentBean(FormField formField, FormBean formBean) throws Exception {
		int componentType = formField.getComponentType();
		String fieldName = formField.getName();
		// The label is corrected against the form, while the raw suggested name is kept as the
		// display name.
		FormComponentBean formCompBean = BeanCreationUtil.getFormComponentBean(componentType, PopulationUtil.getCorrectedLabelName(fieldName, formBean), fieldName);
		formCompBean.setComponentType(componentType);
		// The previous label starts out equal to the current one.
		formCompBean.setExLabelName(formCompBean.getLabelName());
		formCompBean.setFormBean(formBean);
		// Marks the bean as a new field rather than an update.
		formCompBean.setIsUpdate(false);
		formCompBean.setAdd(true);
		PopulationUtil.setTrackingFields(formCompBean);
		return formCompBean;
	}
	/**
	 * Reapplies a suggestion's name to a bean, plus its reference or option settings for type 32
	 * or the picklist codes; the bean must already have its form bean set because label correction
	 * reads it.
	 */
	public static void loadAISuggestedProperties(FormComponentBean formCompBean, FormField formField) throws Exception {
		formCompBean.setDisplayName(formField.getName());
		formCompBean.setLabelName(PopulationUtil.getCorrectedLabelName(formField.getName(), formCompBean.getFormBean()));
		switch (formCompBean.getComponentType()) {
			case 32:
				RelatedFormComponentBean relatedFormCompBean = (RelatedFormComponentBean) formCompBean;
				relatedFormCompBean.setReferenceForm(formField.getRefForm());
				relatedFormCompBean.setReferenceField(formField.getRefFormField());
				// Many relations get display type 102; all others get 100.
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
				loadPickListProperties(formCompBean, formField);
                break;
			default:
				break;
		}
	}
	
    private static void loadPickListProperties(FormComponentBean formCompBean, FormField formField) {
    	// Callers reach this only for codes 102, 103, 1100 and 1101, and the bean for those codes
    	// must be a RelatedFormComponentBean or the cast fails.
    	RelatedFormComponentBean relCompBean = (RelatedFormComponentBean) formCompBean;
    	int compType = formField.getComponentType();
    	switch (compType) {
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
    		default:
    			break;
    	}
		// The display type keeps the original suggested code, so a 1101 suggestion ends up with
		// component type 29 and display type 1101.
		relCompBean.setDisplayType(compType);
		// Options are copied in list order; getValues must not return null.
		String[] options = new String[formField.getValues().size()];
		relCompBean.setOptions(formField.getValues().toArray(options));
    }



}
