/*
 * Base type for live-form field renderers, which turns one form field's metadata into a DataMap
 * that renderers read through getFieldDataMap. getInstance picks a subclass from the component
 * type's integer value. The constructor then caches the field, its wrapper, the context and the
 * form attribute, and fills the map in a fixed order: fillCommonMeta, then fillPatchMeta, then the
 * subclass's fillMetaInfo. The choice helpers build JSON option lists with translated display
 * text, and add to searchCounter as they go. The search helpers decide advanced search from the
 * lookup's display-field types or the referenced form's record count.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.assist.fieldoption.Option;
import com.zoho.creator.cpa.assist.fieldoption.collection.FieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FieldPosition;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.live.util.SelectOptionsHandler;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ua.UAFormField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public abstract class LiveField {
	/**
	 * Metadata of the field being rendered; every fill step and choice helper reads it.
	 */
	protected ZCFormField field;
	protected ZCFormFieldWrapper zCFormFieldWrapper;
	protected FormLiveContext context;
	private FormAttribute formAttr;
	/**
	 * One map per instance, filled entirely during construction; later puts overwrite earlier ones
	 * for the same key.
	 */
	protected DataMap dataMap = new DataMap();
	/**
	 * Integer value of the field's component type, written to the map as both FIELDCOMPTYPE and
	 * FIELDTYPE; only FIELDCOMPTYPE is overridden later for searchable lookups and Zia fields.
	 */
	protected int componentType;
	protected String dataLabelName;
	protected String idFieldName;
	protected static Logger logger = Logger.getLogger(LiveField.class.getName());

	protected LiveField(ZCFormField formfield, FormLiveContext context) throws Exception {
		this.field = formfield;
		this.zCFormFieldWrapper = ZCFormFieldWrapper.getInstance(formfield);
		this.componentType = formfield.getComponentType().toValue();
		this.context = context;
		this.formAttr = context.getFormAttr();
		// Runs inside the superclass constructor, so subclass fields that have initializers are
		// not yet assigned when the subclass's fillMetaInfo executes.
		fillInfo();
	}

	/**
	 * The order matters: common meta sets the values that patch meta and subclass meta may rely on
	 * or overwrite, so subclass puts win over both.
	 */
	void fillInfo() throws Exception {
		fillCommonMeta();
		fillPatchMeta();
		fillMetaInfo();
	}

	public FormAttribute getFormAttribute() {
		return this.formAttr;
	}

	/**
	 * Component types with no case here yield null, so callers must handle a null result; types 12
	 * and 29 become an IntegrationField when the field is an integration field, while 39 always
	 * becomes a SingleSelectField.
	 */
	public static LiveField getInstance(ZCFormField formfield, FormLiveContext context) throws Exception {
		switch(formfield.getComponentType().toValue()) {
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
			case 10:
			case 22:
				return new DateAndTimeField(formfield, context);
			case 11:
				return new TimeField(formfield, context);
			case 12:
			case 29:
				if(formfield.isIntegrationField()) {
					return new IntegrationField(formfield, context);
				}
				return new SingleSelectField(formfield, context);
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
		}
		return null;
	}

	public DataMap getFieldDataMap() {
		return dataMap;
	}

	/**
	 * Each subclass adds its type-specific keys to dataMap; it is called last in fillInfo, after
	 * the common and patch keys exist.
	 */
	protected abstract void fillMetaInfo() throws Exception;

	/**
	 * Fills the common meta info for all InputFields
	 *
	 * @throws Exception
	 */
	void fillCommonMeta() throws Exception {
		Form_Component formComp = field.getFormComponentEntity();
		// Subform fields are prefixed with the parent field name, so a field labelled Name gives
		// "zc-Name" in a parent form and "zc-Items-Name" inside a subform field Items.
		String className = "zc-" + (context.isParentForm() == true ? formComp.getLabelName() : context.getParentFieldName() + "-" + formComp.getLabelName());
		String fieldStyle = "";
		boolean isDeveloper = ((Variables)AuthUtil.variables.get()).isDeveloper();
		boolean isAdmin = false;
		// In organisation scope an app owner or an administrator counts as admin; otherwise the
		// plain admin flag is used; the result only feeds the hidden check.
		if(((Variables)AuthUtil.variables.get()).getScope().isOrg()) {
			isAdmin = ((Variables)AuthUtil.variables.get()).isAppOwner() || ((Variables)AuthUtil.variables.get()).isAdministrator();
		}
		else {
			isAdmin = ((Variables)AuthUtil.variables.get()).isAdmin();
		}
		boolean isHidden = FormUtil.getIsHidden(formComp, isAdmin, isDeveloper);
		if(isHidden) {
			// A hidden field is marked twice: the class becomes, for example, "hide_field
			// zc-Name", and an inline display:none style is stored under FIELDSTYLE.
			className = "hide_field " + className;
			fieldStyle = "style='display:none'";
		}
		// This column is a default; in the NFB/C5 branch it is replaced by the position's column
		// as a string.
		dataMap.put(RendererCons.FIELDCOLUMN, formComp.getDisplayColumn());
		if(context.isNFB_Or_C5() == true) {
			FieldPosition fieldPosition = null;
			// The position is taken from the field when the component has one; otherwise a
			// FieldPosition is built from the sequence number and display column, with a different
			// first argument depending on whether a width is set.
			if(formComp.getPosition() != null) {
				fieldPosition = field.getPosition();
			}
			else if(formComp.getWidth() != null) {
				fieldPosition = new FieldPosition(0, formComp.getSequenceNumber(), 1, formComp.getDisplayColumn());
			}
			else {
				fieldPosition = new FieldPosition(2, formComp.getSequenceNumber(), 1, formComp.getDisplayColumn());
			}
			if(fieldPosition != null) {
				// A size of 0 adds no size class, so FIELDSIZECLASSNAME is absent rather than
				// mapped.
				if("0".equals("" + fieldPosition.getSize()) == false) {
					String sizeClassName = LiveFormUtil.FIELDSIZECLASS.get("" + fieldPosition.getSize());
					dataMap.put(RendererCons.FIELDSIZECLASSNAME, sizeClassName); 
				}
				dataMap.put(RendererCons.FIELDCOLUMN, "" + fieldPosition.getColumn());
			}
		}
		// Subform fields get the parent's row-0 path, for example "Items.t::row_0.Name", while
		// ACTUALLABEL keeps the bare "Name".
		String labelName = context.isParentForm() == true ? formComp.getLabelName() : context.getParentField().getLabelName() + ".t::row_0." + formComp.getLabelName();
		dataMap.put(RendererCons.FIELDLABELNAME, labelName);
		dataMap.put(RendererCons.ACTUALLABEL, formComp.getLabelName());
		dataMap.put(RendererCons.FIELDCLASSNAME, className);
		dataMap.put(RendererCons.RANDSTR, formAttr.getRandomString());
		//Strip HTML tags from the translated display name
		String displayName = LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("FormField." + formComp.getFormComponentId(), formComp.getDisplayName()));
		// An empty name, including one that became empty after tag stripping, is replaced with
		// "&nbsp;", so the label always has content to render.
		if(displayName.isEmpty()) {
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
		dataMap.put(RendererCons.ISSUBFORM, "" + !context.isParentForm());
		dataMap.put(RendererCons.FIELDDESC, formComp.getDescription());
		dataMap.put(RendererCons.FIELDDESCTYPE, formComp.getDescriptionType());
		dataMap.put(RendererCons.ISMOBILE, context.isMobileReq());
		dataMap.put(RendererCons.FIELDSTYLE, fieldStyle);
	
		// For lookups, the add-record link data is exposed only when the field has select
		// properties; HASLOOKUPADD is false otherwise.
		if (field.isLookupField()) {
			if (field.getIsSearchableLookup()) {
				dataMap.put(RendererCons.FIELDCOMPTYPE, 32); // Just setting the type as 32 for searchable lookup. Since both the single select and radio will be
															// having type 12. 
			}
			ZCForm refForm = field.getRefForm();
			if (field.getFormSelectPropertiesEntity() != null) {
				dataMap.put(RendererCons.HASLOOKUPADD, true);
				dataMap.put(RendererCons.LOOKUPADDTEXT, field.getFormSelectPropertiesEntity().getText());
				dataMap.put(RendererCons.LOOKUPADDALIGN, field.getFormSelectPropertiesEntity().getTextAlign());
				// Outside the customer portal, or when the referenced form belongs to the current
				// application, the target form and app names are exposed; a portal lookup into
				// another application only gets RESTRICTLOOKUPADD.
				if (!((Variables) AuthUtil.variables.get()).isCustomerPortal() || ((Variables) AuthUtil.variables.get()).getApplication().getAppId().equals(refForm.getApplicationMeta().getApplicationId())) {
					dataMap.put(RendererCons.REFFORMCOMP, field.getRefFormField().getLabelName());
					dataMap.put(RendererCons.REFFORMID, refForm.getFormId());
					dataMap.put(RendererCons.REFFORMLINKNAME, refForm.getFormLinkName());
					dataMap.put(RendererCons.REFAPPLINKNAME, refForm.getApplication().getApplicationLinkName());
					dataMap.put(RendererCons.REFPRODUCTIONAPPNAME, EnvironmentUtil.getProductionAppLinkName(refForm.getApplication().getApplicationLinkName()));
				}
				else {
					dataMap.put(RendererCons.RESTRICTLOOKUPADD, true);
				}
			} else {
				dataMap.put(RendererCons.HASLOOKUPADD, false);
			}
		}
		// This runs after the lookup override, so for a Zia field the type 211 or 210 replaces any
		// value set above; a Zia field that matches neither rule keeps the earlier type.
		if (field.isZiaField()) {
			Integer ziaType = field.getZiaType();
			if(field.getComponentType().getIntValue() == 3) {
				dataMap.put(RendererCons.FIELDCOMPTYPE, 211);
			}
			else if(ziaType == 2 || (ziaType == 1 && !ZCFormFieldWrapper.getInstance(field).isNewPredictionModelField())) {
				dataMap.put(RendererCons.FIELDCOMPTYPE, 210);
			}
        }
    }

	/**
	 * Fills the meta info required for patching the fields.
	 *
	 * @throws Exception
	 */
	void fillPatchMeta() throws Exception {
		dataMap.put(RendererCons.FORMLINKNAME, context.getForm().getFormLinkName());
		dataMap.put(RendererCons.FORMACCESSTYPE, context.getFormAttr().getAccessType().getIntVal());
		dataMap.put(RendererCons.FIELDTYPE, componentType);
		// Subform fields look up their on-user-input action on the parent subform field by
		// component id; parent-form fields ask the field itself. In both cases the C5 Deluge mode
		// takes precedence over the new-population choice.
		if (context.isParentForm() == false) {
			ZCFormField parentField = context.getParentField();
			if (context.isC5DelugeExecution()) {
				dataMap.put(RendererCons.ONCHANGEEXIST, parentField.hasSubFormCompOnUserInput(getFormAttribute().getAccessType().getOperation(), field.getFormComponentId()));
			} else {
				dataMap.put(RendererCons.ONCHANGEEXIST, formAttr.isNewPopulation() == true ? parentField.getSubFormCompCompActionFile(field.getFormComponentId(), Integer.valueOf(21)) != null
						: parentField.getSubFormCompCompAction(field.getFormComponentId(), Integer.valueOf(21)) != null);
			}
		} else {
			if(context.isC5DelugeExecution()) {
				boolean onChangeExist = field.hasOnUserInputScript(getFormAttribute().getAccessType().getOperation());
				dataMap.put(RendererCons.ONCHANGEEXIST, onChangeExist);	
			}
			else {
				dataMap.put(RendererCons.ONCHANGEEXIST, formAttr.isNewPopulation() == true ? field.hasOnUserInputFile() : field.hasOnUserInput());
			}
		}
		ZCForm form = field.getForm();
		Boolean isFormula = false;
		// The field counts as used in a formula if any formula or form-select workflow of its own
		// form references it; a subform field also checks the parent form's formula workflows.
		isFormula = ComponentUtil.isFieldUsedInFormula(field, form.getFormulaWorkflowIDs()) || ComponentUtil.isFieldUsedInFormula(field, form.getFormSelectWorkflowIDs());
		if(!context.isParentForm()) {
			isFormula = isFormula || ComponentUtil.isFieldUsedInFormula(field, context.getParentField().getForm().getFormulaWorkflowIDs());
		}
		boolean readonly = false;
		boolean visible = true;
		// User-access rules apply only to parent, non-published forms; plain-text and section
		// fields keep visible true even when the access check would deny them.
		if(context.isParentForm() && !context.isPublishForm()) {
			UAFormField uaField = UAFormField.getInstance(field.getFormComponentId());
			readonly = uaField.isFieldReadOnly();
			if((field.getComponentType() != ZCDBFormField.ComponentType.PLAIN_TEXT && field.getComponentType() != ZCDBFormField.ComponentType.SECTION)) {
				visible = uaField.isFieldAccessible();
			}
		}
		if(field.isZiaField()) {
			// Zia fields are forced read-only regardless of the user-access result above.
			readonly = true;
			dataMap.put(RendererCons.ZIATYPE, field.getZiaType());
			JSONArray depFields = new JSONArray();
			for(ZCFormField depField : ZCFormFieldWrapper.getInstance(field).getZiaDependentFields()) {
				depFields.put(depField.getLabelName());
			}
			dataMap.put(RendererCons.ZIADEPFIELDS, depFields);
		}
		boolean isZiaInput = field.isZiaBaseField() || field.isPredictionDependentField();
		dataMap.put(RendererCons.ISZIAINPUT, isZiaInput);
		if(isZiaInput) {
			JSONArray ziaFields = new JSONArray();
			JSONObject ziaModelFields = new JSONObject();
			// The loop variable shadows the member field, so this.field is the source and field is
			// each dependent; after the loop, field again means the member.
			for(ZCFormField field : this.field.getDependentZiaFields()) {
				ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(field);
				// Custom OCR dependents are grouped by model id, for example {"7":["A","B"]},
				// created on first use; all other dependents go into the flat list.
				if(fieldMeta.isCustomOCRField()) {
					String modelId = fieldMeta.getZiaModelId().toString();
					JSONArray modelFields = ziaModelFields.optJSONArray(modelId);
					if(modelFields == null) {
						modelFields = new JSONArray();
						ziaModelFields.put(modelId, modelFields);
					}
					modelFields.put(field.getLabelName());
				}
				else {
					ziaFields.put(field.getLabelName());
				}
			}
			// The model map is stored only when at least one OCR dependent exists, while the flat
			// list is always stored, even if empty.
			if(ziaModelFields.length() > 0) {
				dataMap.put(RendererCons.DEPENDENTZIAMODELFIELDS, ziaModelFields);
			}
			dataMap.put(RendererCons.DEPENDENTZIAFIELDS, ziaFields);
			dataMap.put(RendererCons.HASZIAINONUSERINPUT, field.hasZiaInOnUserInput(getFormAttribute().getAccessType().getOperation()));
		}
		// Stored as the string "true" or "false", unlike READONLY and VISIBLE, which are booleans.
		dataMap.put(RendererCons.ISFORMULAEXIST, "" + isFormula);
		dataMap.put(RendererCons.READONLY, readonly);
		dataMap.put(RendererCons.VISIBLE, visible);
	}
	/**
	 * Not reset between calls; each option added by the translated or queried branches below
	 * increments it, so it totals across every choice helper invoked on this instance.
	 */
	protected int searchCounter = 0;
	/**
	 * This methods returns all the choices (Options) given by the user in the form of js object
	 * @return localization flag with all the options.
	 * @throws Exception
	 */
	protected JSONObject getUserDefinedChoices() throws Exception {
		// Branch order decides the source: AR fields, then picklist-link fields, then non-English
		// apps outside report search and sheet controller, and otherwise the cached option query.
		boolean isReportSearch = Boolean.valueOf(context.getFormAttr().getConfigAttrVal(FormAttribute.FormConfigParams.ISREPORTSEARCH.getParamName()).toString());
		boolean isFromSheetController = context.isFromSheetController();
		boolean isTranslated = false;
		String optionsDigest = "";
		List<JSONObject> choicesList = new ArrayList<>();
		if(ZCFormFieldWrapper.getInstance(field).isARField()) {
			// An AR field outside report search yields an empty list; the AR and picklist-link
			// branches use the option text as both value and label, and do not touch
			// searchCounter.
			if(isReportSearch) {
				Map<Object, String> optionsMap = ARUtil.getARFieldOptions(field);
				if (optionsMap.isEmpty() == false) {
					for (Object key : optionsMap.keySet()) {
						choicesList.add(new LiveFormUtil.Choices(optionsMap.get(key), optionsMap.get(key), false).toJSON());
					}
				}
			}
		}
		else if(ZCFormFieldWrapper.isPickListLinkField(field)) {
			Map<Object, String> optionsMap = ZohoCreatorUtil.getPicklistLinkfieldOptions(field);
			if (optionsMap.isEmpty() == false) {
				for (Object key : optionsMap.keySet()) {
					choicesList.add(new LiveFormUtil.Choices(optionsMap.get(key), optionsMap.get(key), false).toJSON());
				}
			}
		}
		else if(!TranslationUtil.getAppLangCode().equals("en") && !isReportSearch && !isFromSheetController) {
			Map<Object, String> optionsMap = field.isInlineSingleSelct() == true ? ZohoCreatorUtil.getInlineSingleSelectOptions(field) : ZohoCreatorUtil.getSingleMultiSelectOptions(field);
			// Set to true for this branch even when no option text actually changes, unlike
			// getAllUserDefinedChoices, which checks each text.
			isTranslated = true;
			if (optionsMap.isEmpty() == false) {
				Set<Map.Entry<Object, String>> values = optionsMap.entrySet();
				if(field.getFormSelectEntity().getSortEnabled()) {
					// The comparator never returns 0 for two entries, so options whose lowercase
					// text matches are both kept instead of being merged by the set.
					Set<Map.Entry<Object, String>> sortedSet = new TreeSet<>((e1, e2) -> {
						if (e1 == null) return -1;
						if (e2 == null) return 1;
						Integer cmpVal = e1.getValue().toLowerCase().compareTo(e2.getValue().toLowerCase());
						if(cmpVal != 0) return cmpVal;
						return -1;//For duplicate lookup it will consider other element in the set
					});
					sortedSet.addAll(values);
					values = sortedSet;
				}
				for(Map.Entry<Object, String> entry : values) {
					// Translation keys use the map key, for example
					// "PicklistOption.<componentId>.<key>"; the untranslated text stays as the
					// choice value.
					String key = "PicklistOption." + field.getFormComponentId() + "." + entry.getKey();
					String choiceText = TranslationUtil.getRebrandValue(key, entry.getValue());
					choicesList.add(new LiveFormUtil.Choices(entry.getValue(), choiceText, false).toJSON());
					searchCounter++;
				}
			}
		}
		else {
			// The default path reads a limited option list through the cache and carries its
			// digest; the translation key uses the 1-based position, so the third option uses
			// ".3".
			FormSelectionFieldParams formSelectFieldParams = new FormSelectionFieldParams(field.getFormComponentId(), com.zoho.creator.cpa.util.CPAEnums.CacheContext.USE_CACHE);
			FieldOptions fieldOptions = QueryManager.getInstance().getLimitedFieldOptions(formSelectFieldParams);
			optionsDigest = fieldOptions.getOptionsDigest();
			List<Option> optionsList = (List<Option>) (List<?>) fieldOptions.getOptions();
			int i = 0;
			for (Option option : optionsList) {
				String choiceText = option.getDisplayValue();
				if(!isReportSearch && !isFromSheetController) {
					String key = "PicklistOption." + field.getFormComponentId() + "." + (i + 1);
					choiceText = TranslationUtil.getRebrandValue(key, choiceText);	
				}
				choicesList.add(new LiveFormUtil.Choices(option.getDisplayValue(), choiceText, false).toJSON());
				searchCounter++;
				i++;
			}
		}
		JSONObject choicesListObj = new JSONObject();
		choicesListObj.put("choicesList", choicesList);
		choicesListObj.put("isTranslated", isTranslated);
		// A null digest becomes "", and the non-query branches also leave it "", so the key is
		// always present.
		choicesListObj.put("optionsDigest", optionsDigest == null ? "" : optionsDigest);
		return choicesListObj;
	}
	
	/**
	 * This methods returns all the choices (Options) given by the user in the form of js object
	 * from java
	 * @return localization flag with all the options.
	 * @throws Exception
	 */
	protected JSONObject getAllUserDefinedChoices() throws JSONException, DataAccessException, MissingMetaObjectException {
		boolean isReportSearch = Boolean.valueOf(context.getFormAttr().getConfigAttrVal(FormAttribute.FormConfigParams.ISREPORTSEARCH.getParamName()).toString());
		boolean isFromSheetController = context.isFromSheetController();
		boolean isTranslated = false;
		List<JSONObject> choicesList = new ArrayList<>();
		if(!TranslationUtil.getAppLangCode().equals("en") && !isReportSearch && !isFromSheetController) {
			Map<Object, String> optionsMap = field.isInlineSingleSelct() == true ? ZohoCreatorUtil.getInlineSingleSelectOptions(field) : ZohoCreatorUtil.getSingleMultiSelectOptions(field);
			if (optionsMap.isEmpty() == false) {
				Set<Map.Entry<Object, String>> values = optionsMap.entrySet();
				if(field.getFormSelectEntity().getSortEnabled()) {
					Set<Map.Entry<Object, String>> sortedSet = new TreeSet<>((e1, e2) -> {
						if (e1 == null) return -1;
						if (e2 == null) return 1;
						Integer cmpVal = e1.getValue().toLowerCase().compareTo(e2.getValue().toLowerCase());
						if(cmpVal != 0) return cmpVal;
						return -1;//For duplicate lookup it will consider other element in the set
					});
					sortedSet.addAll(values);
					values = sortedSet;
				}
				for(Map.Entry<Object, String> entry : values) {
					String key = "PicklistOption." + field.getFormComponentId() + "." + entry.getKey();
					String choiceText = TranslationUtil.getRebrandValue(key, entry.getValue());
					if(!isTranslated && choiceText != null && !choiceText.equals(entry.getValue())) {
						isTranslated = true;
					}
					choicesList.add(new LiveFormUtil.Choices(entry.getValue(), choiceText, false).toJSON());
					searchCounter++;
				}
			}
		}
		else {
			// In report search or from the sheet controller this branch adds nothing, so the
			// result holds an empty list.
			if(!isReportSearch && !isFromSheetController) {
				List<String> options = SelectOptionsHandler.getInstance(field.getFormComponentId()).getInlineSelectOptions();
				for (int i = 0; i < options.size(); i++) {
					// Blank options are skipped, but i still counts them, so for ["A", " ", "C"]
					// the keys end in ".1" and ".3", matching the positions in the full list.
					if (!options.get(i).trim().isEmpty()) {
						String choiceText = options.get(i);
						if(!isReportSearch && !isFromSheetController) {
							String key = "PicklistOption." + field.getFormComponentId() + "." + (i + 1);
							choiceText = TranslationUtil.getRebrandValue(key, choiceText);
							if(!isTranslated && choiceText != null && !choiceText.equals(options.get(i))) {
								isTranslated = true;
							}
						}
						// Uses the four-argument Choices constructor, unlike the other paths in
						// this file.
						choicesList.add(new LiveFormUtil.Choices(options.get(i), choiceText, false, false).toJSON());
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

	/**
	 * Returns true when the wrapper flag is set or a display field is restricted; with no
	 * referenced form it returns false; otherwise it needs more than 500000 records, so 500000
	 * gives false and 500001 gives true.
	 */
	protected boolean isAdvancedSearchEnabled() throws Exception {
		if (zCFormFieldWrapper.isAdvancedSearchEnabled() || hasRestrictedDisplayFields()) {
			return true;
		}
		if (field.getRefForm() == null) {
			return false;
		}
		int recordCount = getRecordCount();
		return recordCount > 500000;
	}

	@SuppressWarnings("unchecked")
	protected boolean hasRestrictedDisplayFields() throws Exception {
		List<Form_Select_Fields> displayFields = field.getCombinedLookupComponents();
		for (Form_Select_Fields formSelectField : displayFields) {
			Object reflectedFormField = MetaManagerBeanImpl.getInstance().getFormField(formSelectField.getFormComponentId());
			ZCFormField displayField = (ZCFormField) reflectedFormField;
			if (displayField.getComponentType().equals(ZCDBFormField.ComponentType.DATE_TIME) || displayField.getComponentType().equals(ZCDBFormField.ComponentType.SYSTEM_LOOKUP)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns 0 when there is no referenced form; otherwise it counts records by the referenced
	 * form's id.
	 */
	protected int getRecordCount() throws Exception {
		if (field.getRefForm() == null) {
			return 0;
		}
		return FormDBQueryUtil.getRecordCount(field.getRefFormID());
	}
}
