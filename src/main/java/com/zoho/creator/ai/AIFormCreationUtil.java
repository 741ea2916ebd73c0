/*
 * Turns AI-suggested FormField beans into form component beans and adds them, with the form, to an
 * application. createForm configures each component by type, validates it, attaches it to the
 * FormBean in list order, then passes the finished form to the registered PopulationBean.
 * loadAISuggestedProperties applies names and type-specific settings to an existing component
 * bean. Both use loadPickListProperties for component types 102, 103, 1100 and 1101, which
 * rewrites the component type.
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

public class AIFormCreationUtil {

    public static void createForm(ZCApplication app, FormBean formBean, List<FormField> formFields) throws Exception {

        // Sequence numbers start at 1 and rise by one per field, so component order follows the
        // list.
        int sequenceNumber = 1;
        formBean.setPageID(-1L);
        formBean.setPopulateQuickViewAndDetailView(Boolean.TRUE);

        for (FormField formField : formFields) {

            int compType = formField.getComponentType();
            FormComponentBean formCompBean = getConfiguredFormComponentBean(formField, formBean);
            formCompBean.setSequenceNumber(sequenceNumber++);

            switch (compType) {

                // lookup fields: 13 is the multi-select variant
                case 12:
                case 13:{
                    RelatedFormComponentBean relCompBean =(RelatedFormComponentBean) formCompBean;
                    relCompBean.setIsLookup(true);
                    relCompBean.setReferenceForm(formField.getRefForm());
                    // The referenced field is both the display field and the single display
                    // option.
                    relCompBean.setDisplayType(compType==13 ? 102 : 100);
                    relCompBean.setSelectType(4);
                    relCompBean.setDisplayFields(formField.getRefFormField());
                    relCompBean.setDisplayOptions(new String[] {formField.getRefFormField()});
                    break;
                }

                case 14:{
                    PlainTextComponentBean plainTextComponentBean =(PlainTextComponentBean) formCompBean;
    
                    // A null or empty notes text is replaced by the default message from the
                    // bean's resource bundle.
                    if(plainTextComponentBean.getTextValue() == null || "".equals(plainTextComponentBean.getTextValue())){
                        plainTextComponentBean.setTextValue(PopulationUtil.getMessage(plainTextComponentBean.getResourceBundle(),"zc.formedit.field.defaultnotes",null));
                    }
    
                    break;
                }

                // decimal is stored as a number field with decimal display type
                case 19: {
                    NumberComponentBean decimalComponentBean =(NumberComponentBean) formCompBean;
                    // The bean is built as type 19 and switched here to type 5 with DECIMAL
                    // display.
                    decimalComponentBean.setComponentType(5);
                    decimalComponentBean.setDisplayType("DECIMAL");
                    break;
                }

                case 31: {
                    AutoNumberComponentBean autoNumberComponentBean = (AutoNumberComponentBean) formCompBean;
                    autoNumberComponentBean.setStartIndex(1L);
                    break;
                }

                // pick list fields
                case 102:
                case 103:
                case 1100:
                case 1101: {
                    // The cast requires the factory to have built a RelatedFormComponentBean for
                    // these types, or a ClassCastException follows.
                    loadPickListProperties(formCompBean, formField);
                    break;
                }

                default:
                    break;
            }

            // Validation runs after the type-specific settings, so it checks the final
            // configuration of each component.
            FieldValidator.validateAdd(formCompBean, formCompBean.getFormBean());
            formBean.addFormComponentBean(formCompBean);
        }

        // The form is passed to the PopulationBean only after every component has been attached.
        PopulationBean population = (PopulationBean) BeanUtil.lookup("PopulationBean");
        population.addForm(app, formBean);
    }
    
    /**
     * Builds the bean from the component type, a label corrected against the form bean and the raw
     * field name. It copies that label into exLabelName, links the form bean, marks the bean as a
     * new addition rather than an update, and sets tracking fields.
     */
    public static FormComponentBean getConfiguredFormComponentBean(FormField formField, FormBean formBean) throws Exception {

        int componentType = formField.getComponentType();
        String fieldName = formField.getName();

        FormComponentBean formCompBean = BeanCreationUtil.getFormComponentBean(componentType, PopulationUtil.getCorrectedLabelName(fieldName, formBean), fieldName);
        formCompBean.setComponentType(componentType);
        formCompBean.setExLabelName(formCompBean.getLabelName());
        formCompBean.setFormBean(formBean);
        formCompBean.setIsUpdate(Boolean.FALSE);
        formCompBean.setAdd(Boolean.TRUE);

        PopulationUtil.setTrackingFields(formCompBean);

        return formCompBean;
    }

    public static void loadAISuggestedProperties(FormComponentBean formCompBean, FormField formField) throws Exception {

        formCompBean.setDisplayName(formField.getName());
        formCompBean.setLabelName(PopulationUtil.getCorrectedLabelName(formField.getName(), formCompBean.getFormBean()));

        // Switches on the bean's component type, not the FormField's, so the bean must already
        // carry its final type.
        switch (formCompBean.getComponentType()) {

            case 32: {

                RelatedFormComponentBean relatedFormCompBean =(RelatedFormComponentBean) formCompBean;
                relatedFormCompBean.setReferenceForm(formField.getRefForm());
                relatedFormCompBean.setReferenceField(formField.getRefFormField());

                // Display type 102 for a many relation, otherwise 100, matching the lookup
                // settings in createForm.
                if (formField.isManyRelation()) {
                    relatedFormCompBean.setDisplayType(102);
                }
                else {
                    relatedFormCompBean.setDisplayType(100);
                }
                break;
            }

            case 102:
            case 103:
            case 1100:
            case 1101: {
                loadPickListProperties(formCompBean, formField);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Types 102 and 103 become component type 13 with select type 1; 1100 and 1101 become 29 with
     * select type 6. The display type keeps the original value, so 1100 yields component 29 with
     * display type 1100.
     */
    private static void loadPickListProperties(FormComponentBean formCompBean, FormField formField) {

        RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)formCompBean;
        int compType = formField.getComponentType();

        switch (compType) {

            case 102:
            case 103: {
                relCompBean.setComponentType(13);
                relCompBean.setSelectType(1);
                break;
            }

            case 1100:
            case 1101: {

                relCompBean.setComponentType(29);
                relCompBean.setSelectType(6);
                break;
            }

            default:
                break;
        }

        relCompBean.setDisplayType(compType);

        // An empty value list leaves the options unset.
        if (formField.getValues().size() > 0) {

            String[] options = new String[formField.getValues().size()];
            relCompBean.setOptions(formField.getValues().toArray(options));
        }
    }
}
