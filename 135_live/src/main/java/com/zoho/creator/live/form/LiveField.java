/*
 * Builds the render data for one form field. The static factory picks a concrete subclass from the
 * numeric component type. Each subclass constructor then fills a shared DataMap in a fixed order:
 * common layout and labels first, then behaviour flags such as on-change scripts, formula use,
 * read-only and visibility, then the subclass's own meta. Values come from the field's metadata,
 * the FormLiveContext (parent form or subform, mobile, layout mode) and the per-thread auth
 * Variables. getUserDefinedChoices is a helper that turns select options into a JSON choice list
 * with display texts.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.live.util.SelectOptionsHandler;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ua.UAFormField;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LiveField {

	/**
	 * Holds every key/value the renderer reads; it is filled during construction and handed out by
	 * getFieldDataMap.
	 */
	protected DataMap dataMap = new DataMap();

	protected ZCFormField field;
	protected int componentType;
	protected String dataLabelName, idFieldName;
	private FormAttribute formAttr;
	protected FormLiveContext context;
	protected static Logger logger = Logger.getLogger(LiveField.class.getName());

	/**
	 * All fields are set before fillInfo because the fill methods read field, componentType,
	 * context and formAttr. Since fillInfo runs from here, a subclass's fillMetaInfo executes
	 * before that subclass's own constructor body and field initializers.
	 */
	protected LiveField(ZCFormField formfield, FormLiveContext context) throws Exception {
		field = formfield;
		componentType = formfield.getComponentType().toValue();
		this.context = context;
		this.formAttr = context.getFormAttr();
		fillInfo();
	}

	/**
	 * Order matters: fillCommonMeta and fillPatchMeta write the shared keys first, so a subclass's
	 * fillMetaInfo can read or overwrite them.
	 */
	void fillInfo() throws Exception {
		fillCommonMeta();
		fillPatchMeta();
		fillMetaInfo();
	}

	public FormAttribute getFormAttribute() {
		return formAttr;
	}

	/**
	 * Codes 12 and 29 become IntegrationField or SingleSelectField depending on
	 * isIntegrationField, and 39 always becomes SingleSelectField. Any code not listed returns
	 * null, so callers must handle null.
	 */
	public static LiveField getInstance(ZCFormField formfield, FormLiveContext context) throws Exception {
		switch (formfield.getComponentType().toValue()) {
			case 1:
			case 3:
			case 4:
				return new SimpleTextField(formfield, context);
			case 5:
			case 6:
			case 7:
				return new NumericField(formfield, context);
			case 8:
				return new PhoneNumberField(formfield, context);
			case 9:
				return new CheckBoxField(formfield, context);
			case 22:
			case 10:
				return new DateAndTimeField(formfield, context);
			case 11:
				return new TimeField(formfield, context);
			case 29:
			case 12:
				if (formfield.isIntegrationField()) {
					return new IntegrationField(formfield, context);
				} else {
					return new SingleSelectField(formfield, context);
				}
			case 13:
				return new MultiSelectField(formfield, context);
			case 14:
				return new PlainTextField(formfield, context);
			case 15:
				return new ScriptField(formfield, context);
			case 18:
				return new FileUploadField(formfield, context);
			case 20:
				return new ImageField(formfield, context);
			case 21:
				return new UrlField(formfield, context);
			case 24:
				return new RichTextField(formfield, context);
			case 25:
				return new ExternalField(formfield, context);
			case 30:
				return new SystemLookupField(formfield, context);
			case 33:
			case 34:
				return new CompositeField(formfield, context);
			case 35:
				return new SectionField(formfield, context);
			case 36:
				return new SignatureField(formfield, context);
			case 39:
				return new SingleSelectField(formfield, context);
			case 137:
				return new AudioField(formfield, context);
			case 138:
				return new VideoField(formfield, context);
			default:
				break;
		}
		return null;
	}

	public DataMap getFieldDataMap() {
		return dataMap;
	}

	protected abstract void fillMetaInfo() throws Exception;

	void fillCommonMeta() throws Exception {
		Form_Component formComp = field.getFormComponentEntity();
		// Subform fields are prefixed with the parent field name: label Name gives zc-Name in the
		// parent form and zc-Items-Name inside a subform whose parent field is Items.
		String className = "zc-" + (context.isParentForm() ? formComp.getLabelName() : context.getParentFieldName() + "-" + formComp.getLabelName());

		String fieldStyle = "";

		// In org scope the admin flag comes from app ownership instead of isAdmin; both flags feed
		// the hidden check.
		boolean isDeveloper = ((Variables) AuthUtil.variables.get()).isDeveloper();
		boolean isAdmin = false;
		if (((Variables) AuthUtil.variables.get()).getScope().isOrg()) {
			isAdmin = ((Variables) AuthUtil.variables.get()).isAppOwner();
		} else {
			isAdmin = ((Variables) AuthUtil.variables.get()).isAdmin();
		}
		boolean isHidden = FormUtil.getIsHidden(formComp, isAdmin, isDeveloper);
		// Hidden fields get the hide_field class and an inline display:none style, and
		// FIELDISHIDDEN is stored as well.
		if (isHidden) {
			className = "hide_field " + className;
			fieldStyle = "style='display:none'";
		}
		// The display column is stored first; in the NFB_Or_C5 layout it is replaced by the column
		// from the computed position.
		dataMap.put(RendererCons.FIELDCOLUMN, formComp.getDisplayColumn());
		if (context.isNFB_Or_C5()) {
			// Without a stored position, a fallback is built from the sequence number and display
			// column, with a leading 0 when the component has a width and 2 otherwise. A size of 0
			// leaves FIELDSIZECLASSNAME unset.
			FieldPosition fieldPosition = null;
			if (formComp.getPosition() != null) {
				fieldPosition = field.getPosition();
			} else if (formComp.getWidth() != null) {
				fieldPosition = new FieldPosition(0, formComp.getSequenceNumber(), 1, formComp.getDisplayColumn());
			} else {
				fieldPosition = new FieldPosition(2, formComp.getSequenceNumber(), 1, formComp.getDisplayColumn());
			}
			if (fieldPosition != null) {
				if (!"0".equals(fieldPosition.getSize() + "")) {
					String sizeClassName = LiveFormUtil.FIELDSIZECLASS.get(fieldPosition.getSize() + "");
					dataMap.put(RendererCons.FIELDSIZECLASSNAME, sizeClassName);
				}
				dataMap.put(RendererCons.FIELDCOLUMN, fieldPosition.getColumn() + "");
			}
		}
		// Subform fields address the first row, e.g. Items.t::row_0.Name; ACTUALLABEL keeps the
		// bare label name.
		String labelName = context.isParentForm() ? formComp.getLabelName() : context.getParentField().getLabelName() + ".t::row_0." + formComp.getLabelName();
		dataMap.put(RendererCons.FIELDLABELNAME, labelName);
		dataMap.put(RendererCons.ACTUALLABEL, formComp.getLabelName());
		dataMap.put(RendererCons.FIELDCLASSNAME, className);
		dataMap.put(RendererCons.RANDSTR, formAttr.getRandomString());
		// The translated name has its HTML stripped; an empty result becomes a non-breaking space
		// entity so the label cell is not blank.
		String displayName = LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("FormField." + formComp.getFormComponentId(), formComp.getDisplayName()));
		if (displayName.isEmpty()) {
			displayName = "&nbsp;";
		}
		dataMap.put(RendererCons.FORMCOMPID, formComp.getFormComponentId().toString());
		dataMap.put(RendererCons.FIELDDISPLAYNAME, displayName);
		dataMap.put(RendererCons.FIELDCOMPNAME, field.getComponentType().getStringValue());
		dataMap.put(RendererCons.FIELDCOMPTYPE, componentType);
		dataMap.put(RendererCons.FIELDWIDTH, formComp.getWidth());
		dataMap.put(RendererCons.SEQUENCE_NUMBER, formComp.getSequenceNumber());

		dataMap.put(RendererCons.FIELDISMANDATORY, formComp.getIsMandatory());
		dataMap.put(RendererCons.FIELDISHIDDEN, isHidden);
		// ISSUBFORM is stored as the string "true" or "false", not as a boolean.
		dataMap.put(RendererCons.ISSUBFORM, (!context.isParentForm()) + "");
		dataMap.put(RendererCons.FIELDDESC, formComp.getDescription());
		dataMap.put(RendererCons.FIELDDESCTYPE, formComp.getDescriptionType());
		dataMap.put(RendererCons.ISMOBILE, context.isMobileReq());
		dataMap.put(RendererCons.FIELDSTYLE, fieldStyle);
		// Lookup fields with search option 1 have FIELDCOMPTYPE overridden to 32, while FIELDTYPE
		// in fillPatchMeta keeps the real component type.
		if (field.isLookupField()) {
			if (field.getFormSelectEntity().getSearchOption().intValue() == 1) {
				dataMap.put(RendererCons.FIELDCOMPTYPE, 32);
			}
			ZCForm refForm = field.getRefForm();
			// Lookup-add data is written only when select properties exist. A customer portal user
			// whose application differs from the reference form's application gets
			// RESTRICTLOOKUPADD and none of the reference form details.
			if (field.getFormSelectPropertiesEntity() != null) {
				dataMap.put(RendererCons.HASLOOKUPADD, true);
				dataMap.put(RendererCons.LOOKUPADDTEXT, field.getFormSelectPropertiesEntity().getText());
				dataMap.put(RendererCons.LOOKUPADDALIGN, field.getFormSelectPropertiesEntity().getTextAlign());
				//Checking for lookup ADD
				if ((((Variables) AuthUtil.variables.get()).isCustomerPortal()) && !(((Variables) AuthUtil.variables.get()).getApplication().getAppId().equals(refForm.getApplicationMeta().getApplicationId()))) {
					dataMap.put(RendererCons.RESTRICTLOOKUPADD, true);
				} else {
					dataMap.put(RendererCons.REFFORMCOMP, field.getRefFormField().getLabelName());
					dataMap.put(RendererCons.REFFORMID, refForm.getFormId());
					dataMap.put(RendererCons.REFFORMLINKNAME, refForm.getFormLinkName());
					dataMap.put(RendererCons.REFAPPLINKNAME, refForm.getApplication().getApplicationLinkName());
					dataMap.put(RendererCons.REFPRODUCTIONAPPNAME, EnvironmentUtil.getProductionAppLinkName(refForm.getApplication().getApplicationLinkName()));
				}
			} else {
				dataMap.put(RendererCons.HASLOOKUPADD, false);
			}
		}

		// This runs after the lookup check, so a Zia field's code replaces any value set above:
		// 210 for a prediction field or Zia type 2, otherwise 211.
		if (field.isZiaField()) {
			if (field.isPredictionField() || field.getZiaType() == 2) {
				dataMap.put(RendererCons.FIELDCOMPTYPE, 210);
			} else {
				dataMap.put(RendererCons.FIELDCOMPTYPE, 211);
			}
		}
	}

	void fillPatchMeta() throws Exception {
		dataMap.put(RendererCons.FORMLINKNAME, context.getForm().getFormLinkName());
		dataMap.put(RendererCons.FORMACCESSTYPE, context.getFormAttr().getAccessType().getIntVal());
		dataMap.put(RendererCons.FIELDTYPE, componentType);
		// ONCHANGEEXIST has four sources. Subform fields ask the parent field about this
		// component, and parent form fields ask the field itself. C5 Deluge execution checks by
		// the access type's operation; otherwise isNewPopulation chooses between the file-based
		// and the plain action lookup.
		if (!context.isParentForm()) {
			ZCFormField parentField = context.getParentField();
			if (context.isC5DelugeExecution()) {
				dataMap.put(RendererCons.ONCHANGEEXIST, parentField.hasSubFormCompOnUserInput(getFormAttribute().getAccessType().getOperation(), field.getFormComponentId()));
			} else {
				dataMap.put(RendererCons.ONCHANGEEXIST, formAttr.isNewPopulation() ? parentField.getSubFormCompCompActionFile(field.getFormComponentId(), 21) != null : parentField.getSubFormCompCompAction(field.getFormComponentId(), 21) != null);
			}
		} else {
			if (context.isC5DelugeExecution()) {
				boolean onChangeExist = field.hasOnUserInputScript(getFormAttribute().getAccessType().getOperation());
				dataMap.put(RendererCons.ONCHANGEEXIST, onChangeExist);

			} else {
				dataMap.put(RendererCons.ONCHANGEEXIST, formAttr.isNewPopulation() ? field.hasOnUserInputFile() : field.hasOnUserInput());
			}
		}

		ZCForm form = field.getForm();
		// A field counts as formula-related if it appears in the form's formula or select
		// workflows, and, inside a subform, also in the parent form's formula workflows. The
		// result is stored as a string.
		Boolean isFormula = false;
		//Form Workflow && Selectlist Workflow Check
		isFormula = ComponentUtil.isFieldUsedInFormula(field, form.getFormulaWorkflowIDs()) || ComponentUtil.isFieldUsedInFormula(field, form.getFormSelectWorkflowIDs());
		if (!context.isParentForm()) {// Inside subform
			isFormula = isFormula || (ComponentUtil.isFieldUsedInFormula(field, context.getParentField().getForm().getFormulaWorkflowIDs()));//SubForm Workflow check
		}
		boolean readonly = false;
		boolean visible = true;
		// User access rules apply only to parent, non-published forms, so subform and publish
		// fields stay editable and visible here. Plain text and section fields keep visible true
		// whatever the access check says.
		if (context.isParentForm() && !context.isPublishForm()) {
			UAFormField uaField = UAFormField.getInstance(field.getFormComponentId());
			readonly = uaField.isFieldReadOnly();
			visible = field.getComponentType() != ZCFormField.ComponentType.PLAIN_TEXT &&
					field.getComponentType() != ZCFormField.ComponentType.SECTION ?
					uaField.isFieldAccessible() :
					visible;
		}

		// Zia fields are always read-only, overriding the access result, and carry the label names
		// of the fields they depend on.
		if (field.isZiaField()) {
			readonly = true;
			dataMap.put(RendererCons.ZIATYPE, field.getZiaType());
			JSONArray depFields = new JSONArray();
			for (ZCFormField depField : field.getZiaDependantFields()) {
				depFields.put(depField.getLabelName());
			}
			dataMap.put(RendererCons.ZIADEPFIELDS, depFields);

		}

		boolean isZiaInput = field.isZiaBaseField() || field.isPredictionDependentField();
		dataMap.put(RendererCons.ISZIAINPUT, isZiaInput);
		if (isZiaInput) {
			JSONArray ziaFields = new JSONArray();
			// The loop variable shadows the member, so inside the loop field is each dependent Zia
			// field; the call after the loop uses the member again.
			for (ZCFormField field : field.getDependentZiaFields()) {
				ziaFields.put(field.getLabelName());
			}
			dataMap.put(RendererCons.DEPENDENTZIAFIELDS, ziaFields);
			dataMap.put(RendererCons.HASZIAINONUSERINPUT, field.hasZiaInOnUserInput(getFormAttribute().getAccessType().getOperation()));

		}

		dataMap.put(RendererCons.ISFORMULAEXIST, isFormula + "");
		dataMap.put(RendererCons.READONLY, readonly);
		dataMap.put(RendererCons.VISIBLE, visible);
	}

	/**
	 * Counts choices added by getUserDefinedChoices; it is never reset, so repeated calls on the
	 * same instance keep adding to it.
	 */
	protected int searchCounter = 0;

	/**
	 * Returns {"choicesList": [...], "isTranslated": bool}, where each choice carries the stored
	 * value and its display text. isTranslated turns true once any display text differs from its
	 * stored value.
	 */
	protected JSONObject getUserDefinedChoices() throws JSONException, DataAccessException, MissingMetaObjectException {
		// Boolean.valueOf yields true only for the text true in any letter case; anything else
		// counts as false.
		boolean isReportSearch = Boolean.valueOf(context.getFormAttr().getConfigAttrVal(FormAttribute.FormConfigParams.ISREPORTSEARCH.getParamName()).toString());
		boolean isTranslated = false;
		List<JSONObject> choicesList = new ArrayList<JSONObject>();
		// Blueprint stage options use the same text as value and display, are not translated and
		// do not advance searchCounter.
		if (field.isBlueprintStageField()) {
			Map<Object, String> optionsMap = ZohoCreatorUtil.getPicklistLinkfieldOptions(field);
			if (!optionsMap.isEmpty()) {
				for (Object key : optionsMap.keySet()) {
					choicesList.add(new LiveFormUtil.Choices(optionsMap.get(key), optionsMap.get(key), false).toJSON());
				}
			}
		} else {
			// The sorted path is taken only when sorting is enabled, a translation exists and this
			// is not a report search. Entries are sorted by stored text ignoring case, not by the
			// translated text.
			if (field.getFormSelectEntity().getSortEnabled() && TranslationUtil.hasTranslation() && !isReportSearch) {
				Map<Object, String> optionsMap = field.isInlineSingleSelct() ? ZohoCreatorUtil.getInlineSingleSelectOptions(field) : ZohoCreatorUtil.getSingleMultiSelectOptions(field);
				if (!optionsMap.isEmpty()) {
					Set<Map.Entry<Object, String>> values = optionsMap.entrySet();
					Set<Map.Entry<Object, String>> sortedSet = new TreeSet<Map.Entry<Object, String>>(new Comparator<Map.Entry<Object, String>>() {
						public int compare(Map.Entry<Object, String> e1, Map.Entry<Object, String> e2) {
							if (e1 == null) {
								return -1;
							} else if (e2 == null) {
								return 1;
							}
							//Compare ignoring case values
							Integer cmpVal = ((String) e1.getValue()).toLowerCase().compareTo(((String) e2.getValue()).toLowerCase());
							// The comparator never returns 0, so entries with the same text
							// ignoring case are all kept rather than dropped by the TreeSet; for
							// example, Apple and apple both stay.
							return (cmpVal != 0) ? cmpVal : -1;
						}
					});
					sortedSet.addAll(values);
					//Reusing values set
					values = sortedSet;
					for (Map.Entry<Object, String> entry : values) {
						// The translation key uses the option map key here, while the stored-order
						// path below uses the option's position.
						String key = "PicklistOption." + field.getFormComponentId() + "." + entry.getKey();
						String choiceText = TranslationUtil.getRebrandValue(key, entry.getValue());
						if (!isTranslated) {
							if (choiceText != null && !choiceText.equals(entry.getValue())) {//NO I18N
								isTranslated = true;
							}
						}
						choicesList.add(new LiveFormUtil.Choices(entry.getValue(), choiceText, false).toJSON());
						searchCounter++;
					}
				}
			} else {
				//Options keep the order in which they are stored
				List<String> options = SelectOptionsHandler.getInstance(field.getFormComponentId()).getInlineSelectOptions();
				// Blank options are skipped, but the key still uses the 1-based position in the
				// full list; for example, options A, blank, C get keys ending .1 and .3.
				for (int i = 0; i < options.size(); i++) {
					if (!options.get(i).trim().isEmpty()) {
						String choiceText = options.get(i);
						//Report search keeps the options untranslated
						if (!isReportSearch) {
							String key = "PicklistOption." + field.getFormComponentId() + "." + (i + 1);
							choiceText = TranslationUtil.getRebrandValue(key, choiceText);
							if (!isTranslated) {
								if (choiceText != null && !choiceText.equals(options.get(i))) {//NO I18N
									isTranslated = true;
								}
							}
						}
						choicesList.add(new LiveFormUtil.Choices(options.get(i), choiceText, false).toJSON());
						searchCounter++;
					}
				}

			}
		}
		JSONObject choicesListObj = new JSONObject();
		choicesListObj.put("choicesList", choicesList);
		choicesListObj.put("isTranslated", isTranslated);
		return choicesListObj;
	}
}
