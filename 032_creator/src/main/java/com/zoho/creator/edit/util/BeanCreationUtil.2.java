package com.zoho.creator.edit.util;
import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.featureprop.FieldProperty;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.Iterator;

public class BeanCreationUtil {
	public static ZCFormField getFormField(Long componentId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCFormField field = (ZCFormField) mmb.getFormField(componentId);
		return field;
	}

	private static void loadFormComponentDetailsToBean(
			DelugeFormBean formBean, ZCForm form) throws Exception {
		// Defaults to loading button details as well.
		loadFormComponentDetailsToBean(formBean, form, true);
	}

	private static void loadFormComponentDetailsToBean(
			DelugeFormBean formBean, ZCForm form, boolean loadButtonDetails)
			throws Exception {
		Iterator<ZCFormField> formFields = form.getFormFields();
		boolean isThirdPartyForm = form.isThirdpartyForm();
		ZCDataSource datasource = null;
		if (isThirdPartyForm) {
			datasource = ZCDataSource
					.getInstance(form.getServiceModuleId());
		}
		while (formFields.hasNext()) {
			ZCFormField field = formFields.next();
			// component type 40: AR annotation component
			if (field.getComponentType().getIntValue() == 40)
				formBean.addArAnnotationComponents(field.getLabelName());
			else {
				// Field properties are deferred here: the bean is only flagged for a later
				// property update instead of loading them now.
				FormComponentBean formCompBean = loadFormComponent(field,
						formBean, true);
				// to track the excluded system fields below
				if(form.getExcludedSystemFieldIds().contains(field.getFormComponentId()) && !field.isCompositeComponent()) {
					formBean.addExcludedSystemComponentBean(formCompBean);
				}
				else {
					if (field.isCompositeComponent()) {
						formBean.addUniqueCompositeSubFieldComponentBean(formCompBean);
					} else {
						if (isThirdPartyForm) {
							formCompBean.setModuleFieldId(field
									.getIntegModuleFieldId());
							// A field with no module field id gets a null link name rather than a
							// datasource lookup.
							if(formCompBean.getModuleFieldId() == null){
								formCompBean.setDataSourceFieldLinkName(null);
							} else {
								// The datasource is non-null here because it is fetched whenever
								// the form is third-party, which this branch requires.
								formCompBean.setDataSourceFieldLinkName(datasource.getField(formCompBean.getModuleFieldId()).getLinkName());
							}
						}
						if(field.isCompositeField()) {
							formBean.addGroupFieldID(field.getFormComponentId());
						}
						formBean.addFormComponentBean(formCompBean);
					}
				}
			}
		}
		// Buttons are skipped when the caller opts out or the form is an inline subform.
		if(loadButtonDetails && !form.isInlineSubForm()) {
		    Iterator<Form_Button> formButtons = form.getButtons();
            while (formButtons.hasNext()) {
                Form_Button formButton = formButtons.next();
                ButtonComponentBean buttonCompBean = loadButtonComponent(formButton);
                buttonCompBean.setFormBean(formBean);
                buttonCompBean.setButtonId(buttonCompBean.getButtonId().longValue());
                buttonCompBean.setButtonType(form.getButtonType(buttonCompBean.getButtonId()));
                // Each button is registered twice: as a form component and in the dedicated button
                // list.
                formBean.addFormComponentBean(buttonCompBean);
                formBean.addButtonComp(buttonCompBean);
            }
		}
	}

	/**
	 * Unlike the loader above, this adds buttons only as form components, not to the button list,
	 * and does not skip inline subforms.
	 */
	public static void loadButtonComponentDetails(FormBean formBean,
			Long formID) throws Exception {
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
		Iterator<Form_Button> formButtons = form.getButtonsList().iterator();
		while (formButtons.hasNext()) {
			Form_Button formButton = formButtons.next();
			ButtonComponentBean buttonCompBean = loadButtonComponent(formButton);
			buttonCompBean.setFormBean(formBean);
			buttonCompBean.setButtonType(form.getButtonType(buttonCompBean.getButtonId()));
			formBean.addFormComponentBean(buttonCompBean);
		}
	}

	public static ButtonComponentBean loadButtonComponent(String btnLinkName,
			Long formID) throws Exception {
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
		Form_Button form_button = form.getButton(btnLinkName);
		ButtonComponentBean buttonCompBean = loadButtonComponent(form_button);
		buttonCompBean.setButtonType(form.getButtonType(form_button.getButtonId()));
		return buttonCompBean;
	}

	/**
	 * Button type is not copied here because it comes from the form; callers set it afterwards.
	 */
	public static ButtonComponentBean loadButtonComponent(
			Form_Button formButton) {
		ButtonComponentBean buttonComponentBean = new ButtonComponentBean(
				formButton.getDisplayName(), formButton.getLabelName());
		buttonComponentBean.setButtonId(formButton.getButtonId());
		buttonComponentBean.setActionType(formButton.getActionType());
		buttonComponentBean.setComponentType(formButton.getComponentType());
		buttonComponentBean.setSequenceNumber(formButton.getSequenceNumber());
		buttonComponentBean.setDescription(formButton.getDescription());
		return buttonComponentBean;
	}

	public static DelugeFormComponentBean loadFormComponent(
			ZCFormField formField, DelugeFormBean formBean,
			boolean lazyLoadFieldProps) throws Exception {
		Form_Component formCompEntity = (Form_Component) formField
				.getFormComponentEntity();
		int componentType = formField.getComponentType().getIntValue();
		// The cast requires the factory to return a Deluge bean for every component type it gets.
		DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) getFormComponentBean(
				componentType, formField.getLabelName(),
				formField.getDisplayName());
		formComponentBean.setColumnName(formField.getColumnName());
		formComponentBean.setComponentType(componentType);
		formComponentBean.setDisplayName(formField.getDisplayName());
		formComponentBean.setDescription(formCompEntity.getDescription());
		formComponentBean
				.setDescriptionType(formCompEntity.getDescriptionType());
		formComponentBean.setFormComponentId(formField.getFormComponentId());
		formComponentBean.setLabelName(formField.getLabelName());
		formComponentBean.setIsMandatory(formField.isMandatory());
		formComponentBean.setIsUnique(formField.isUnique());
		formComponentBean.setvisibilityType(formField.getVisiblityType());
		formComponentBean.setShowto(formComponentBean.getvisibilityType());
		// Only visibility types 2 and 3 count as hidden; a null visibility type would throw on
		// unboxing.
		formComponentBean
				.setIsHidden(formComponentBean.getvisibilityType().intValue() == 2
						|| formComponentBean.getvisibilityType().intValue() == 3);

		formComponentBean.setIsEncrypted(formCompEntity.getIsEncrypted());
		formComponentBean.setIsPii(formCompEntity.getIsPii());
		formComponentBean.setIsEphi(FieldProperty.isFeatureEnabled(
				FieldProperty.PROPERTY.EPHI.getStringValue(), formCompEntity.getProperties()));
		formComponentBean.setSequenceNumber(formField.getSequenceNumber());
		// Width is copied only when set, so the bean's own default stays otherwise.
		if (formCompEntity.getWidth() != null) {
			formComponentBean.setWidth(formCompEntity.getWidth());
		}
		FieldPosition fieldPosition = formField.getPosition();
		// Position is optional; without it the row, column and size are left unset.
		if (fieldPosition != null) {
			formComponentBean.setFieldRow(fieldPosition.getRow());
			formComponentBean.setFieldColumn(fieldPosition.getColumn());
			formComponentBean.setFieldSize(fieldPosition.getSize());
		}
		formComponentBean.setFormBean(formBean);
		if (lazyLoadFieldProps) {
			formComponentBean.setUpdateFieldPropNeeded(true);
		} else {
			updateFieldPropDetails(formComponentBean, formField);
		}
        
        return formComponentBean;
	}

}
