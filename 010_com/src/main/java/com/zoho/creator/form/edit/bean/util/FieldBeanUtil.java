/*
 * Creates and adjusts form field beans for a form editor. getAddFieldBean reads a JSON field
 * description and maps its "component_type" to a UI-specific type and then to a bean component
 * type. It then creates the bean, applies defaults for that type and registers the bean on its
 * form. fillFieldBeanInfo fills a bean's values from JSON as either an add or an update.
 * modifyUpdateFieldBean resets display defaults after a UI type change, and
 * clonePropertiesForTypeChange first checks isAllowedFieldTypeChange and then copies properties
 * from an old field bean onto a bean of the new type.
 */
package com.zoho.creator.form.edit.bean.util;

import com.zoho.creator.edit.form.FieldEnums.AIFields;
import com.zoho.creator.edit.form.FieldEnums.FieldUISpecificComponentType;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.RichTextComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil.CompositeDetails;
import com.zoho.creator.form.aiservice.beanfiller.JSONToFieldBeanFiller;
import com.zoho.creator.form.edit.bean.helper.FormBeanHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * Stateless static helpers; every method works by mutating the beans passed to it, and only
 * getAddFieldBean and fillFieldBeanInfo also change the owning form bean.
 */
public class FieldBeanUtil {

	/**
	 * Throws if fieldPropObj has no "component_type" string. The returned bean has already been
	 * added to formBean but carries only type defaults, so its values still have to be filled, for
	 * example through fillFieldBeanInfo.
	 */
	public static DelugeFormComponentBean getAddFieldBean(JSONObject fieldPropObj,DelugeFormBean formBean,String fieldLinkName) throws Exception {
		FieldUISpecificComponentType fieldUISpecificComp = FieldUISpecificComponentType.getPropertyFromName(fieldPropObj.getString("component_type"));
		// The bean type can depend on the form and the JSON as well as the UI type, so later
		// checks test either resolvedCompType or the UI type, depending on which one decides the
		// branch.
		int resolvedCompType = fieldUISpecificComp.getBeanRelatedCompType(formBean, fieldPropObj);
		FormComponentBean formCompBean = BeanCreationUtil.getFormComponentBeanBasedOnStatus(resolvedCompType,fieldLinkName, fieldLinkName, formBean, false);
		// This is tested on the resolved type ahead of the other UI-type branches, so a field that
		// resolves to a number type gets only the number defaults here, except a prediction field,
		// which is handled in its own branch.
		if((resolvedCompType == FieldUISpecificComponentType.NUMBER.getFieldUISpecificComponentType() || resolvedCompType == FieldUISpecificComponentType.DECIMAL.getFieldUISpecificComponentType() || resolvedCompType == FieldUISpecificComponentType.CURRENCY.getFieldUISpecificComponentType() || resolvedCompType == FieldUISpecificComponentType.PERCENTAGE.getFieldUISpecificComponentType()) && fieldUISpecificComp.getFieldUISpecificComponentType() != FieldUISpecificComponentType.PREDICTION.getFieldUISpecificComponentType()) {
			setNumberFieldsDefaultProps(formCompBean, resolvedCompType);
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.SINGLE_SELECT_LOOKUP.getFieldUISpecificComponentType() || fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.MULTI_SELECT_LOOKUP.getFieldUISpecificComponentType()) {
			// Lookups and the type-specific branches below cast the new bean to a concrete bean
			// class, so each branch needs BeanCreationUtil to have built that class for the
			// resolved type, or a ClassCastException follows.
			RelatedFormComponentBean relCompBean = (RelatedFormComponentBean) formCompBean;
			relCompBean.setIsLookup(true);
			relCompBean.setSelectType(4);
			if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.SINGLE_SELECT_LOOKUP.getFieldUISpecificComponentType()) {
				// Single-select lookups get display type 100 and multi-select lookups get 102, the
				// same 102 that the plain multi-select branch uses.
				relCompBean.setDisplayType(100);
			}
			else {
				relCompBean.setDisplayType(102);
			}
			// A lookup that names no reference app defaults to the app of the form it is being
			// added to.
			if(!fieldPropObj.has("reference_app_link_name")) {
				relCompBean.setReferenceApplication(formBean.getAppBean().getAppLinkName());
			}
			
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.SUB_FORM.getFieldUISpecificComponentType()) {
			RelatedFormComponentBean relCompBean = (RelatedFormComponentBean) formCompBean;
			relCompBean.setIsSubForm(true);
			relCompBean.setSelectType(4);
			relCompBean.setDisplayType(99);
			// The presence of "reference_form_link_name" splits a subform into a lookup of an
			// existing form and an inline subform owned by this form.
			if(fieldPropObj.has("reference_form_link_name")) {
				//reference subform
				relCompBean.setIsLookup(true);
				if(!fieldPropObj.has("reference_app_link_name")) {
					relCompBean.setReferenceApplication(formBean.getAppBean().getAppLinkName());
				}
			}
			else {
				//System subform
				relCompBean.setIsInlineSubForm(true);
				// The form bean is set on the subform bean before the helper call, because the
				// helper receives only relCompBean.
				relCompBean.setFormBean(formBean);
				FormBeanHelper.getInstance().constructAndGetSUBFormBeanAddObj(relCompBean);
			}
			
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.MULTI_SELECT.getFieldUISpecificComponentType()) {
			((RelatedFormComponentBean) formCompBean).setDisplayType(102);
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.CHECK_BOX.getFieldUISpecificComponentType()) {
			((RelatedFormComponentBean) formCompBean).setDisplayType(103);
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.DROP_DOWN.getFieldUISpecificComponentType()) {
			((RelatedFormComponentBean) formCompBean).setDisplayType(1100);
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.RADIO.getFieldUISpecificComponentType()) {
			((RelatedFormComponentBean) formCompBean).setDisplayType(1101);
		}
		else if(FieldUISpecificComponentType.isCompositeField(fieldUISpecificComp.getFieldUISpecificComponentType())) {
			// Only these two exact link names count as system location fields, and the flag
			// changes which default group members CompositeDetails returns.
			boolean isSystemLocation = fieldLinkName.equals("Added_Location") || fieldLinkName.equals("Modified_Location");
			// The group members are chosen by the created bean's component type, not by the UI
			// type.
			List<FormComponentBean> groupFields =  CompositeDetails.getDefaultBean(formCompBean.getComponentType(), isSystemLocation);
			formCompBean.setGroupComponents(groupFields);
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.AR.getFieldUISpecificComponentType()) {
			((LinkComponentBean) formCompBean).setLinkFieldType(4);
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.PREDICTION.getFieldUISpecificComponentType()) {
			// Prediction fields are excluded from the first branch so they reach here, get marked
			// as AI fields, and still receive number defaults when their resolved type is numeric.
			formCompBean.setZiaType(AIFields.PREDICTION.getAIFieldType());
			((DelugeFormComponentBean) formCompBean).setZiaField(true);
			if(resolvedCompType == FieldUISpecificComponentType.NUMBER.getFieldUISpecificComponentType() || resolvedCompType == FieldUISpecificComponentType.DECIMAL.getFieldUISpecificComponentType() || resolvedCompType == FieldUISpecificComponentType.CURRENCY.getFieldUISpecificComponentType() || resolvedCompType == FieldUISpecificComponentType.PERCENTAGE.getFieldUISpecificComponentType()) {
				setNumberFieldsDefaultProps(formCompBean, resolvedCompType);
			}
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.KEYWORD_EXTRACTOR.getFieldUISpecificComponentType()) {
			formCompBean.setZiaType(AIFields.KEYWORD_EXTRACTOR.getAIFieldType());
			((DelugeFormComponentBean) formCompBean).setZiaField(true);
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.SENTIMENT_ANALYSER.getFieldUISpecificComponentType()) {
			// Sentiment analysers are also given display type 1100, the value the drop-down branch
			// uses.
			formCompBean.setZiaType(AIFields.SENTIMENT_ANALYSER.getAIFieldType());
			((DelugeFormComponentBean) formCompBean).setZiaField(true);
			((RelatedFormComponentBean) formCompBean).setDisplayType(1100);
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.OCR.getFieldUISpecificComponentType()) {
			formCompBean.setZiaType(AIFields.OCR.getAIFieldType());
			((DelugeFormComponentBean) formCompBean).setZiaField(true);
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.OBJECT_DETECTION.getFieldUISpecificComponentType()) {
			formCompBean.setZiaType(AIFields.OBJECT_DETECTION.getAIFieldType());
			((DelugeFormComponentBean) formCompBean).setZiaField(true);
		}else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.INTEGRATION.getFieldUISpecificComponentType()) {
			((RelatedFormComponentBean) formCompBean).setIsIntegrationField(true);
			((DelugeFormComponentBean) formCompBean).setIsIntegrationComponent(true);
		}
		else if(fieldUISpecificComp.getFieldUISpecificComponentType() == FieldUISpecificComponentType.RICH_TEXT_AREA.getFieldUISpecificComponentType()) {
			((RichTextComponentBean) formCompBean).setRichTextEditorOptionsList(FieldPopulationUtil.getRichTextDefaultToolbarOptions());
		}
		// Registration happens after all defaults are applied, for every branch, including types
		// that matched none of them.
		formBean.addFormComponentBean(formCompBean);
		return (DelugeFormComponentBean) formCompBean;
	}
	
	/**
	 * Reapplies display defaults after a field's UI type changes; UI types not listed leave the
	 * bean untouched. For drop-down and radio, a bean type of 29 picks 1100 or 1101, and any other
	 * bean type picks 100 or 101, so RADIO with bean type 12 gives 101.
	 */
	public static void modifyUpdateFieldBean(FormComponentBean formCompBean,int uiSpecificCompType,int beanSpecififcCompType) {
		if(uiSpecificCompType == FieldUISpecificComponentType.DROP_DOWN.getFieldUISpecificComponentType()) {
			((RelatedFormComponentBean) formCompBean).setDisplayType(beanSpecififcCompType == 29 ? 1100 : 100 );
		}
		else if(uiSpecificCompType == FieldUISpecificComponentType.RADIO.getFieldUISpecificComponentType()) {
			((RelatedFormComponentBean) formCompBean).setDisplayType(beanSpecififcCompType == 29 ? 1101 : 101 );
		}
		else if(uiSpecificCompType == FieldUISpecificComponentType.MULTI_SELECT.getFieldUISpecificComponentType()) {
			((RelatedFormComponentBean) formCompBean).setDisplayType(102);
		}
		else if(uiSpecificCompType == FieldUISpecificComponentType.CHECK_BOX.getFieldUISpecificComponentType()) {
			((RelatedFormComponentBean) formCompBean).setDisplayType(103);
		}
		else if(uiSpecificCompType == FieldUISpecificComponentType.NUMBER.getFieldUISpecificComponentType() || uiSpecificCompType == FieldUISpecificComponentType.DECIMAL.getFieldUISpecificComponentType() ||uiSpecificCompType == FieldUISpecificComponentType.CURRENCY.getFieldUISpecificComponentType() || uiSpecificCompType == FieldUISpecificComponentType.PERCENTAGE.getFieldUISpecificComponentType()) {
			// Here the UI type, not a resolved bean type, decides which number display type is
			// set.
			setNumberFieldsDefaultProps(formCompBean, uiSpecificCompType);
		}
	}
	
	/**
	 * The cast runs before any check, so a bean that is not a NumberComponentBean fails even for a
	 * type none of the branches below would match. For example, CURRENCY sets only the display
	 * type "CURRENCY" and leaves the decimal length as it was.
	 */
	private static void setNumberFieldsDefaultProps(FormComponentBean formCompBean,int uiSpecificCompType) {
		NumberComponentBean numCompBean = (NumberComponentBean) formCompBean;
		if(uiSpecificCompType == FieldUISpecificComponentType.NUMBER.getFieldUISpecificComponentType()) {
			// Only plain NUMBER forces zero decimal places; DECIMAL, CURRENCY and PERCENTAGE keep
			// whatever decimal length the bean already has.
			numCompBean.setDecimalLength(0);
			numCompBean.setDisplayType("NUMBER");
		}
		else if(uiSpecificCompType == FieldUISpecificComponentType.DECIMAL.getFieldUISpecificComponentType()) {
			numCompBean.setDisplayType("DECIMAL");
		}
		else if(uiSpecificCompType == FieldUISpecificComponentType.CURRENCY.getFieldUISpecificComponentType()) {
			numCompBean.setDisplayType("CURRENCY");
		}
		else if(uiSpecificCompType == FieldUISpecificComponentType.PERCENTAGE.getFieldUISpecificComponentType()) {
			numCompBean.setDisplayType("PERCENTAGE");
		}
	}

	/**
	 * The add and update flags are set before the JSON filler runs, and they are always opposite,
	 * so the filler sees the mode. The bean is listed among the form's modified components only
	 * when addAsModifiedComp is true.
	 */
	public static void fillFieldBeanInfo(JSONObject fieldPropObj,DelugeFormComponentBean formCompBean,boolean isUpdate,boolean addAsModifiedComp) throws Exception {
		formCompBean.setAdd(!isUpdate);
		formCompBean.setIsUpdate(isUpdate);
		new JSONToFieldBeanFiller(formCompBean, fieldPropObj).fillValues();
		if(addAsModifiedComp) {
			// The owning form bean is cast to DelugeFormBean, so the bean must already belong to
			// such a form.
			DelugeFormBean deluageFormBean = (DelugeFormBean) formCompBean.getFormBean();
			deluageFormBean.addModifiedFormComps(formCompBean);
		}
	}
	
	/**
	 * A change is allowed only when the target type appears in the list FormConstants holds for
	 * the source type. The match is exact, so a type changes to itself only when it lists itself.
	 */
	public static boolean isAllowedFieldTypeChange(int sourceCompType,int targetCompType) {

        boolean isAllowed = false;
        for (int compType : FormConstants.allowedFieldTypeChanges.get(sourceCompType)) {
            if (compType == targetCompType) {
                isAllowed = true;
                break;
            }
        }

        return isAllowed;
    
	}
	
	/**
	 * Both checks run before anything is copied, so a rejected change leaves the target bean
	 * unmodified and the exception message names the types or the field label.
	 */
	public static void clonePropertiesForTypeChange(DelugeFormComponentBean sourceFormCompBean,DelugeFormComponentBean targetFormCompBean) throws Exception {

        int sourceComponentType = sourceFormCompBean.getComponentType();
        int targetComponentType = targetFormCompBean.getComponentType();

        if (!isAllowedFieldTypeChange(sourceComponentType, targetComponentType)) {
            throw new Exception("FieldType change from " + sourceComponentType + " to " + targetComponentType + " is not supported");
        }
        if (sourceFormCompBean.getIsEncrypted()) {
            throw new Exception("FieldType change is not allowed for Encrypted field:" + sourceFormCompBean.getLabelName());
        }

        //Common Properties

        targetFormCompBean.setLabelName(sourceFormCompBean.getLabelName());
        // Label, visibility, position and size are copied for every allowed pair, so the new field
        // takes the old field's place and layout in the form.
        targetFormCompBean.setDisplayName(sourceFormCompBean.getDisplayName());
        targetFormCompBean.setIsMandatory(sourceFormCompBean.getIsMandatory());
        targetFormCompBean.setIsPii(sourceFormCompBean.getIsPii());
        targetFormCompBean.setDescriptionType(sourceFormCompBean.getDescriptionType());
        targetFormCompBean.setDescription(sourceFormCompBean.getDescription());
        targetFormCompBean.setvisibilityType(sourceFormCompBean.getvisibilityType());
        targetFormCompBean.setShowto(sourceFormCompBean.getShowto());
        targetFormCompBean.setIsHidden(sourceFormCompBean.getIsHidden());
        targetFormCompBean.setSequenceNumber(sourceFormCompBean.getSequenceNumber());
        targetFormCompBean.setFieldRow(sourceFormCompBean.getFieldRow());
        targetFormCompBean.setFieldColumn(sourceFormCompBean.getFieldColumn());
        targetFormCompBean.setDisplayColumn(sourceFormCompBean.getDisplayColumn());
        targetFormCompBean.setFieldSize(sourceFormCompBean.getFieldSize());
        targetFormCompBean.setWidth(sourceFormCompBean.getWidth());

        // Scanner properties are not carried over to or from component type 24
        if (sourceComponentType != 24 && targetComponentType != 24) {
            // Each scanner setting is copied only when neither side is type 24.
            targetFormCompBean.setIsQrcode(sourceFormCompBean.getIsQrcode());
            targetFormCompBean.setIsBarcode(sourceFormCompBean.getIsBarcode());
            targetFormCompBean.setDisableManual(sourceFormCompBean.getDisableManual());
            targetFormCompBean.setIsShownOnload(sourceFormCompBean.getIsShownOnload());
            targetFormCompBean.setDefaultCamera(sourceFormCompBean.getDefaultCamera());
            targetFormCompBean.setSwitchCamera(sourceFormCompBean.getSwitchCamera());
            targetFormCompBean.setPreviewDuration(sourceFormCompBean.getPreviewDuration());
            targetFormCompBean.setIsSubmitAfterScan(sourceFormCompBean.getIsSubmitAfterScan());
            targetFormCompBean.setTimer(sourceFormCompBean.getTimer());
            targetFormCompBean.setIsGallery(sourceFormCompBean.getIsGallery());
        }

        //Fieldtype Specific Properties

        switch (sourceComponentType) {
            // From type 1, a target of 3 gets height 100 and a target of 24 gets height 200 with
            // the default rich-text toolbar; other targets get only the common properties.
            case 1: {

                if (targetComponentType == 3) {
                    targetFormCompBean.setHeight(100);
                } else if (targetComponentType == 24) {
                    targetFormCompBean.setHeight(200);
                    //Setting default options
                    RichTextComponentBean targetRichTextFieldCompBean = (RichTextComponentBean) (Object) targetFormCompBean;
                    targetRichTextFieldCompBean.setRichTextEditorOptionsList(FieldPopulationUtil.getRichTextDefaultToolbarOptions());
                }

                break;
            }
            // This case casts the target to RichTextComponentBean whatever the target type is, so
            // a type-3 source can only be changed successfully into a rich-text bean.
            case 3: {

                targetFormCompBean.setHeight(200);
                //Setting default options
                RichTextComponentBean targetRichTextFieldCompBean = (RichTextComponentBean) (Object) targetFormCompBean;
                targetRichTextFieldCompBean.setRichTextEditorOptionsList(FieldPopulationUtil.getRichTextDefaultToolbarOptions());

                break;
            }
            // An email source keeps its uniqueness, ePHI flag, initial value and maximum length,
            // and the target must be a SingleLineComponentBean.
            case 4: {

                targetFormCompBean.setIsUnique(sourceFormCompBean.getIsUnique());
                targetFormCompBean.setIsEphi(sourceFormCompBean.getIsEphi());

                EmailComponentBean sourceNumberFieldBean = (EmailComponentBean) (Object) sourceFormCompBean;
                SingleLineComponentBean targetNumberFieldBean = (SingleLineComponentBean) targetFormCompBean;
                targetNumberFieldBean.setInitialValue(sourceNumberFieldBean.getInitialValue());
                targetNumberFieldBean.setMaxLength(sourceNumberFieldBean.getMaxLength());

                break;

            }

            case 5:
            case 6:
            case 7:
            // Types 5, 6, 7 and 19 share the number handling, and source and target must both be
            // NumberComponentBean.
            case 19: {

                targetFormCompBean.setIsUnique(sourceFormCompBean.getIsUnique());
                targetFormCompBean.setIsEphi(sourceFormCompBean.getIsEphi());

                NumberComponentBean sourceNumberFieldBean = (NumberComponentBean) sourceFormCompBean;
                NumberComponentBean targetNumberFieldBean = ((NumberComponentBean) targetFormCompBean);
                targetNumberFieldBean.setInitialValue(sourceNumberFieldBean.getInitialValue());
                // A target of type 6 gets currency type 202 and the western comma-and-dot format,
                // while every other target is reset to the default format.
                if (targetComponentType == 6) {
                    targetNumberFieldBean.setCurrencyType(202);
                    targetNumberFieldBean.setFormat(FormConstants.COMMADOTWESTERN);
                } else {
                    targetNumberFieldBean.setFormat(FormConstants.DEFAULTFORMAT);
                }
                // The maximum length is capped at 16 unless the target is type 5. For example, a
                // source length of 20 becomes 16 for a target of 6 but stays 20 for a target of 5.
                if (targetComponentType != 5 && sourceNumberFieldBean.getMaxLength() > 16) {
                    targetNumberFieldBean.setMaxLength(16);
                } else {
                    targetNumberFieldBean.setMaxLength(sourceNumberFieldBean.getMaxLength());
                }
                // Decimal length follows the source type, not the target. A type-5 source gives 0,
                // and any other source gives 2, so changing type 7 to type 5 still leaves 2
                // decimal places.
                targetNumberFieldBean.setDecimalLength((sourceComponentType == 5) ? 0 : 2);
                break;
            }
            case 24: {
                // Only the height is reset for a type-24 source, and its scanner properties were
                // already skipped above.
                targetFormCompBean.setHeight(100);
                break;
            }
            default:
                break;
        }

	}
	
}
