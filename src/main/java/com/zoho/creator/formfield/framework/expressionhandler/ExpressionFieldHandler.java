package com.zoho.creator.formfield.framework.expressionhandler;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.app.enums.CommonEnums;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.edit.form.bean.BarCodeComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Form_Field_Template_PlaceHolders;
import com.zoho.creator.datacontract.FieldKey;
import com.zoho.creator.form.metautil.ZCFormUtil;
import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.form.recordmodel.FormEntityUtil;
import com.zoho.creator.form.recordmodel.SystemValues;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.text.StrSubstitutor;
import org.apache.commons.lang3.StringUtils;

public class ExpressionFieldHandler {

	private static Logger logger = Logger.getLogger(ExpressionFieldHandler.class.getName());

	/**
	 * The reluctant group captures the text between ${ and the first } after it, so "${A}-${B.C}"
	 * yields "A" and then "B.C".
	 */
	private static final String PATTERN = "\\$\\{(.*?)\\}";

	/**
	 * Keys and values of the result and error maps: STATUS holds SUCCESS or ERROR, and ERROR_CASE
	 * holds a case such as NOT_SUPPORTED_PATTERN. FIELD_VALIDATION_FAILED is the exception message
	 * that convertMessageFromUserToDBFormat turns back into a returned error map.
	 */
	public static final String STATUS = "status";
	public static final String SUCCESS = "success";
	public static final String ERROR = "error";
	public static final String FIELD_VALIDATION_FAILED = "field_validation_failed";
	public static final String ERROR_CASE = "error_case";
	public static final String NOT_SUPPORTED_PATTERN = "not_supported_pattern";
	public static final String NOT_SUPPORTED_FIELD = "not_supported_field";
	public static final String INVALID_FIELD = "invalid_field";
	public static final String ALLOWED_SIZE_EXCEEDS = "allowed_size_exceeds";
	public static final String DB_FORMATTED_MESSAGE = "db_formatted_message";
	public static final String PLACEHOLDER_MAPPING = "placeholder_mapping";

	/**
	 * Next placeholder number to hand out. It is null until getPlaceHolderForMessage sets it to 1,
	 * and resolveIdentifier raises it by one after each newly numbered bean.
	 */
	Integer identifier;

	/**
	 * Placeholder number to bean, in the order numbers were assigned; returned under
	 * PLACEHOLDER_MAPPING. It is created lazily on the first numbered bean, so it stays null when
	 * no field placeholder is resolved.
	 */
	LinkedHashMap<Integer, DelugeFormComponentBean> identifierVSFFormCompMapping;
	/**
	 * Reverse of identifierVSFFormCompMapping, so a bean met again in a later placeholder reuses
	 * its number instead of taking a new one.
	 */
	HashMap<DelugeFormComponentBean, Integer> fieldVSIdentifierMapping = new HashMap<>();
	ZCForm currentFormMeta;
	ZCFormField currentFormFieldMeta;
	FormComponentBean currentFormCompBean;
	/**
	 * Created lazily by getFieldHelper and then kept for the life of the instance.
	 */
	ExpressionFieldHelper fieldHelper;

	/**
	 * Each call returns a new instance with empty state, so counters and mappings are never shared
	 * between callers.
	 */
	public static ExpressionFieldHandler getInstance() {
		return new ExpressionFieldHandler();
	}
	
	/**
	 * These three are filled only by getParsedFieldInstance; on instances from getInstance they
	 * stay null, so getParsedFieldCalculatedValue needs an instance built by that factory.
	 */
	private Set<String> systemVariablesUsed = null;
	private Set<ZCFormField> mainFormFieldsUsed = null;
	private String userMessage = null;
	
	/**
	 * Field and form must be set before parsing, because parseMessageOneTime reads the field's
	 * template and resolves labels against the form, and the two sets must exist before the parse
	 * adds to them.
	 */
	public static ExpressionFieldHandler getParsedFieldInstance(ZCFormField fieldMeta) throws Exception {
		ExpressionFieldHandler fieldHandler = new ExpressionFieldHandler();
		fieldHandler.setCurrentFieldMeta(fieldMeta);
		fieldHandler.setFormMeta(fieldMeta.getForm());
		fieldHandler.systemVariablesUsed = new HashSet<String>();
		fieldHandler.mainFormFieldsUsed = new HashSet<ZCFormField>();
		fieldHandler.parseMessageOneTime();
		return fieldHandler;
	}

	/**
	 * Casts the bean to BarCodeComponentBean and converts its user expression. Example: "Code
	 * ${Name}-${Address.City}" gives "Code ${1}-${2.3}" with mapping {1: Name, 2: Address, 3:
	 * City}, since Name is numbered first, then the group, then its subfield. Validation failures
	 * come back as the error map (with STATUS set to ERROR) instead of an exception.
	 */
	public HashMap convertMessageFromUserToDBFormat(FormComponentBean formComponentBean) throws Exception {
		setCurrentFieldBean(formComponentBean);
		HashMap res = new HashMap();
		try {
			String dbFormatMessage = getProcessedExpression(((BarCodeComponentBean) formComponentBean).getUserExpression(), true);
			res.put(STATUS, SUCCESS);
			res.put(DB_FORMATTED_MESSAGE, dbFormatMessage);
			res.put(PLACEHOLDER_MAPPING, identifierVSFFormCompMapping);
		}
		catch (CreatorCustomException cce) {
			// Only checkAndHandleErrorMap throws with this message, and it attaches the error map;
			// any other CreatorCustomException is rethrown.
			if(FIELD_VALIDATION_FAILED.equals(cce.getMessage())) {
				return cce.getErrorDetailMap();
			}
			else {
				throw cce;
			}
		}
		return res;
	}

	/**
	 * Reads the stored template and turns numbers back into labels. For example, "${1}-${2.3}",
	 * with placeholder rows mapping 1 to Name, 2 to Address and 3 to City, gives
	 * "${Name}-${Address.City}".
	 */
	public String convertMessageFromDBToUserFormat(ZCFormField fieldMeta) throws Exception {
		setFormMeta(fieldMeta.getForm());
		setCurrentFieldMeta(fieldMeta);
		return getProcessedExpression(getFormattedExpressionContent(), false);
	}

	/**
	 * Wraps the id in a one-element set; the result is null if the batch call produced no entry
	 * for it.
	 */
	public String getCalculatedValue(Long formCompId, FormEntity formEntity, SystemValues systemValues) throws Exception {
		Set<Long> formCompIds = new HashSet<>();
		formCompIds.add(formCompId);
		return getCalculatedValues(formCompIds, formEntity, systemValues).get(formCompId);
	}
	
	public HashMap<Long, String> getCalculatedValues(Set<Long> formCompIds, FormEntity formEntity, SystemValues systemValues) throws Exception {

		HashMap<Long, String> res = new HashMap<Long, String>();
		// Returns before any form metadata is touched, so an empty set needs no usable entity
		// form.
		if (formCompIds.isEmpty()) {
			return res;
		}
		setFormMeta(formEntity.getForm());

		//ID FIELD META
		ZCFormField idFieldMeta = getFormMeta().getFormField("ID");
		FieldKey idFieldKey = FormEntityUtil.getFieldKey(idFieldMeta);

		//RECORD ID VALUE
		Object recordIdVal = (formEntity.getFields().contains(idFieldKey)) ? formEntity.getValue(idFieldKey) : null;
		// A blank ID is treated like no ID: the record counts as unsaved and nothing is queried
		// for the current form.
		recordIdVal = (recordIdVal != null && StringUtils.isBlank(recordIdVal.toString())) ? null : recordIdVal;

		// Each component is parsed, fetched and evaluated with its own maps, so two components
		// that use the same field each query it separately.
		for (Long formCompId : formCompIds) {
			HashMap<String, Object> valMap = new HashMap<>();

			ZCFormField fieldMeta = getFormMeta().getFormField(formCompId);
			setCurrentFieldMeta(fieldMeta);

			// contains currentForm fields to be fetched as componentId, placeholder
			HashMap<Long, String> currentFormFieldsToBeFetched = new HashMap<>();

			// contains relatedForm and fields to be fetched as lookUpFormIds, <componentId, placeholder>
			HashMap<Long, HashMap<Long, String>> refFormFieldsToBeFetched = new HashMap<>();
			// This local set shadows the systemVariablesUsed field, which stays untouched on this
			// path.
			Set<String> systemVariablesUsed = new HashSet<>();

			// parse message and fill available values, note form field not existing in entity remain null added to map
			String userMessage = parseAndFillAvailableValues(valMap, systemVariablesUsed, currentFormFieldsToBeFetched, refFormFieldsToBeFetched, formEntity, recordIdVal);

			// fetch value from db for currentFormFields and related form fields
			fetchAndFillValuesFromDB(currentFormFieldsToBeFetched, refFormFieldsToBeFetched, valMap, formEntity, recordIdVal);

			// fill systems variables used.
			fillSystemVariables(systemVariablesUsed, systemValues, valMap);

			// The helper gets the label message, the label-to-value map and the field's metadata,
			// and produces the final string for this component.
			res.put(formCompId, getFieldHelper().processAndSanitizeValue(userMessage, valMap, fieldMeta));
		}
		return res;
	}
	
	/**
	 * Reuses the message and field sets parsed once by getParsedFieldInstance, so only
	 * current-form fields and system variables are filled here; no lookup form is queried.
	 */
	public String getParsedFieldCalculatedValue(FormEntity formEntity, SystemValues systemValues) throws Exception {
		HashMap<String, Object> valMap = new HashMap<>();

		// fill systems variables used.
		fillSystemVariables(systemVariablesUsed, systemValues, valMap);

		Set<FieldKey> formEntityFields = formEntity.getFields();
		//ID FIELD IS COMMON
		//ID FIELD META
		ZCFormField idFieldMeta = getFormMeta().getFormField("ID");
		FieldKey idFieldKey = FormEntityUtil.getFieldKey(idFieldMeta);

		//RECORD ID VALUE
		Object recordIdVal = (formEntityFields.contains(idFieldKey)) ? formEntity.getValue(idFieldKey) : null;
		recordIdVal = (recordIdVal != null && StringUtils.isBlank(recordIdVal.toString())) ? null : recordIdVal;

		// contains currentForm fields to be fetched as componentId, placeholder
		HashMap<Long, String> currentFormFieldsToBeFetched = new HashMap<>();
		for (ZCFormField mainFormUsedField : getMainFormFieldsUsed()) {
			boolean isFieldPresentInEntity = formEntityFields.contains(FormEntityUtil.getFieldKey(mainFormUsedField));
			// A composite field counts as present if any one of its subfields is in the entity.
			// For example, if only the City subfield of Address was submitted, Address is
			// formatted from the entity and not fetched.
			if (!isFieldPresentInEntity && mainFormUsedField.isCompositeField()) {
				Iterator<Form_Component_Group> fetchComponentGroupItr = mainFormUsedField.getFormComponentGroupEntities();
				while (fetchComponentGroupItr.hasNext() && !isFieldPresentInEntity) {
					Form_Component_Group fetchComponentGroup = fetchComponentGroupItr.next();
					ZCFormField subFieldMeta = getFormMeta().getFormField(fetchComponentGroup.getGroupedFormComponentId());
					isFieldPresentInEntity = formEntityFields.contains(FormEntityUtil.getFieldKey(subFieldMeta));
				}
			}
			// The key must match the placeholder text in userMessage: "Group.Sub" for a subfield
			// of a composite and the bare label otherwise.
			String identifier = mainFormUsedField.isCompositeComponent() ? (mainFormUsedField.getParentGroupField().getLabelName() + "." + mainFormUsedField.getLabelName()) : mainFormUsedField.getLabelName();
			// Null is stored first so the placeholder still has a key when neither the entity nor
			// the database supplies a value.
			valMap.put(identifier, null);
			if (isFieldPresentInEntity) {
				valMap.put(identifier, getFieldHelper().getFormattedEntityVal(formEntity, mainFormUsedField));
			} else if (recordIdVal != null) {
				// A field missing from the entity is queried only for a saved record; otherwise
				// its value stays null.
				currentFormFieldsToBeFetched.put(mainFormUsedField.getFormComponentId(), identifier);
			}
		}

		// fetch value from db for currentFormFields
		if (!currentFormFieldsToBeFetched.isEmpty()) {
			fetchAndFillValuesFromDB(currentFormFieldsToBeFetched, null, valMap, formEntity, recordIdVal);
		}

		return getFieldHelper().processAndSanitizeValue(userMessage, valMap, getCurrentFieldMeta());
	}

	public Set<ZCFormField> getMainFormFieldsUsed() {
		return mainFormFieldsUsed;
	}

	/**
	 * The helper type is taken from the field metadata when set, otherwise from the bean, so one
	 * of the two must be set before the first call; component type 42 selects BarCodeFieldHelper.
	 */
	private ExpressionFieldHelper getFieldHelper() {
		if (fieldHelper == null) {
			int componentType = getCurrentFieldMeta() != null ? getCurrentFieldMeta().getComponentType().getIntValue() : getCurrentFieldBean().getComponentType().intValue();
			// 42 is the barcode field component type
			if (componentType == 42) {
				fieldHelper = new BarCodeFieldHelper();
			}
			else {
				fieldHelper = new ExpressionFieldHelper();
			}
		}
		return fieldHelper;
	}

	private void setFormMeta(ZCForm formMeta) {
		currentFormMeta = formMeta;
	}

	private ZCForm getFormMeta() {
		return currentFormMeta;
	}

	private void setCurrentFieldMeta(ZCFormField field) {
		currentFormFieldMeta = field;
	}

	private ZCFormField getCurrentFieldMeta() {
		return currentFormFieldMeta;
	}

	private void setCurrentFieldBean(FormComponentBean formCompBean) {
		currentFormCompBean = formCompBean;
	}

	private FormComponentBean getCurrentFieldBean() {
		return currentFormCompBean;
	}

	/**
	 * Starts the counter at 1 and makes sure the reverse map exists. Without a current bean it
	 * returns null, which the caller concatenates into the placeholder text.
	 */
	private Object getPlaceHolderForMessage(String message) throws Exception {

		if (Objects.isNull(identifier)) {
			identifier = 1;
		}
		if (Objects.isNull(fieldVSIdentifierMapping)) {
			fieldVSIdentifierMapping = new HashMap<>();
		}
		if (!Objects.isNull(getCurrentFieldBean())) {
			return getPlaceHolderUsingBean(message);
		}
		return null;
	}

	/**
	 * Collects distinct non-system placeholders, maps each to its replacement wrapped in ${}, then
	 * substitutes all at once. StrSubstitutor leaves variables with no map entry unchanged, so
	 * system variables pass through as written.
	 */
	private String getProcessedExpression(String expressionContent, boolean isFormatMessageToDBFormat) throws Exception {

		Pattern pattern = Pattern.compile(PATTERN);
		Matcher matcher = pattern.matcher(expressionContent);
		HashMap<String, Object> valMap = new HashMap<String, Object>();
		Set<String> processedIdentifier = new HashSet<String>();
		while (matcher.find()) {
			String matchedSubString = matcher.group(1);
			// The set keeps a label used twice from being validated and resolved twice; both
			// occurrences receive the same replacement.
			if (!CommonEnums.SystemVariable.isZohoSystemVariable(matchedSubString) && !processedIdentifier.contains(matchedSubString)) {
				processedIdentifier.add(matchedSubString);
				if (isFormatMessageToDBFormat) {
					valMap.put(matchedSubString, "${" + getPlaceHolderForMessage(matchedSubString) + "}");
				}
				else {
					valMap.put(matchedSubString, "${" + getResolvedPlaceHolderUsingMeta(matchedSubString) + "}");
				}
			}
		}
		StrSubstitutor substr = new StrSubstitutor(valMap);
		String replacedStr = substr.replace(expressionContent);
		if (isFormatMessageToDBFormat) {
			// Only the user-to-stored direction validates the result; the reverse direction
			// returns the substituted text as is.
			HashMap<String, String> errorMap = getFieldHelper().validateFormattedDBMessage(getCurrentFieldBean(), replacedStr);
			// When the helper finds no error and placeholders were mapped, but substitution left
			// the text unchanged, the expression is reported as NOT_SUPPORTED_PATTERN.
			if ((errorMap == null || errorMap.isEmpty()) && !valMap.isEmpty() && expressionContent.equals(replacedStr)) {
				errorMap = errorMap == null ? new HashMap<>() : errorMap;
				errorMap.put(ERROR_CASE, NOT_SUPPORTED_PATTERN);
			}
			checkAndHandleErrorMap(errorMap);
		}

		return replacedStr;
	}

	/**
	 * Only component type 42 has a template entity; every other type yields null here.
	 */
	private String getFormattedExpressionContent() {
		// 42 is the barcode field component type
		if (getCurrentFieldMeta().getComponentType().getIntValue() == 42) {
			return ((ZCBarcodeField) getCurrentFieldMeta()).getFormFieldTemplateEntity().getContent();
		}
		return null;
	}

	/**
	 * Resolves one user placeholder against the form bean: "Name" gives "1", and "Group.Sub" gives
	 * "2.3". Any other dotted shape (a first part that is not a group field, or more than two
	 * parts) fails with NOT_SUPPORTED_PATTERN. Each part is validated before resolveIdentifier, so
	 * a bean that fails validation never receives a number.
	 */
	private Object getPlaceHolderUsingBean(String message) throws Exception {

		FormBean formBean = getCurrentFieldBean().getFormBean();
		DelugeFormComponentBean mappedFormCompBean = null;
		StringBuilder replaceIdentifier = new StringBuilder();

		if (message.contains(".")) {

			String[] groupFields = message.split("\\.");

			// A message made only of dots, such as ".", splits to an empty array; the true flag
			// makes validateFieldUsed throw before groupFields[0] is read.
			if (groupFields.length == 0) {
				validateFieldUsed(mappedFormCompBean, message, null, true);
			}

			mappedFormCompBean = (DelugeFormComponentBean) formBean.getFormComponentBean(groupFields[0]);
			validateFieldUsed(mappedFormCompBean, message, groupFields[0], false);
			resolveIdentifier(fieldVSIdentifierMapping, mappedFormCompBean, replaceIdentifier, groupFields[0]);

			if (mappedFormCompBean.isGroupField()) {
				// Handling only case for Group.SubField.
				if (groupFields.length == 2) {
					mappedFormCompBean = (DelugeFormComponentBean) mappedFormCompBean.getGroupComponentBean(groupFields[1]);
					validateFieldUsed(mappedFormCompBean, message, groupFields[1], false);
					resolveIdentifier(fieldVSIdentifierMapping, mappedFormCompBean, replaceIdentifier, groupFields[1]);
				}
				else {
					logger.log(Level.SEVERE, "ExpressionResolver: GroupFields split exceed for message - {0}.", new Object[] { message });
					validateFieldUsed(mappedFormCompBean, message, null, true);
				}
			}
			else {
				logger.log(Level.SEVERE, "ExpressionResolver: Not supported split for message - {0}.", new Object[] { message });
				validateFieldUsed(mappedFormCompBean, message, null, true);
			}
		}
		else {
			mappedFormCompBean = (DelugeFormComponentBean) formBean.getFormComponentBean(message);
			validateFieldUsed(mappedFormCompBean, message, message, false);
			resolveIdentifier(fieldVSIdentifierMapping, mappedFormCompBean, replaceIdentifier, message);
		}
		return replaceIdentifier.toString();
	}

	/**
	 * With throwSplitExceeded set, the error is built directly; otherwise the helper decides
	 * whether the bean may be used in this field.
	 */
	private void validateFieldUsed(DelugeFormComponentBean mappedFormCompBean, String actualMessage, String splitMessage, boolean throwSplitExceeded) throws Exception {
		HashMap<String, String> errorMap;
		if (throwSplitExceeded) {
			errorMap = new HashMap<>();
			errorMap.put(ERROR_CASE, NOT_SUPPORTED_PATTERN);
		}
		else {
			errorMap = getFieldHelper().validateFieldUsed(getCurrentFieldBean(), mappedFormCompBean);
		}
		checkAndHandleErrorMap(errorMap);
	}

	/**
	 * Adds STATUS=ERROR so the map returned by convertMessageFromUserToDBFormat is complete as it
	 * stands.
	 */
	private void checkAndHandleErrorMap(HashMap<String, String> errorMap) throws Exception {
		if (errorMap != null && !errorMap.isEmpty()) {
			errorMap.put(STATUS, ERROR);
			throw new CreatorCustomException(FIELD_VALIDATION_FAILED, errorMap);
		}
	}

	/**
	 * Numbers the bean on first sight and appends its number to the builder, joining with a dot
	 * when a group part is already there. Example: Address already holds 2 and City is new; City
	 * takes 3 and the builder goes from "2" to "2.3".
	 */
	private void resolveIdentifier(HashMap<DelugeFormComponentBean, Integer> fieldVSIdentifierMapping, DelugeFormComponentBean mappedFormCompBean, StringBuilder replaceIdentifier,
			String splitMessage) throws Exception {

		if (!fieldVSIdentifierMapping.containsKey(mappedFormCompBean)) {
			if (Objects.isNull(identifierVSFFormCompMapping)) {
				identifierVSFFormCompMapping = new LinkedHashMap<Integer, DelugeFormComponentBean>();
			}
			identifierVSFFormCompMapping.put(identifier, mappedFormCompBean);
			fieldVSIdentifierMapping.put(mappedFormCompBean, identifier);
			identifier += 1;
		}

		if (replaceIdentifier.length() > 0) {
			replaceIdentifier.append("." + fieldVSIdentifierMapping.get(mappedFormCompBean));
		}
		else {
			replaceIdentifier.append(fieldVSIdentifierMapping.get(mappedFormCompBean));
		}
	}

	// Use iterator directly to get place holders Mapping
	private HashMap<Integer, Long> getPlaceHolderMappingIds() {
		// Builds placeholder number to referred component id from the field's template placeholder
		// rows; a null iterator gives an empty map.
		Iterator<Form_Field_Template_PlaceHolders> mappingEntities = ((ZCBarcodeField) getCurrentFieldMeta()).getFormFieldTemplatePlaceholderEntities();
		HashMap<Integer, Long> identifierVsFormCompId = new HashMap<Integer, Long>();
		while (mappingEntities != null && mappingEntities.hasNext()) {
			Form_Field_Template_PlaceHolders mappingEntity = mappingEntities.next();
			identifierVsFormCompId.put((mappingEntity.getPlaceholder()), mappingEntity.getReferredFormComponentId());
		}
		return identifierVsFormCompId;
	}

	/**
	 * Resolves one stored placeholder: "n" gives a label, "n.m" gives "Group.Sub" for a composite
	 * or "Lookup.Field" for a lookup that is not a subform, and "n.m.k" gives "Lookup.Group.Sub"
	 * when the referred field is composite. Other shapes throw. The number map is rebuilt from the
	 * template entities on every call.
	 */
	private String getResolvedPlaceHolderUsingMeta(String matchedPlaceHolder) throws Exception {

		ZCFormField mappedFieldMeta = null;
		StringBuilder replaceIdentifier = new StringBuilder();
		HashMap<Integer, Long> placeHolderVsFieldId = getPlaceHolderMappingIds();

		if (matchedPlaceHolder.contains(".")) {

			String[] groupFields = matchedPlaceHolder.split("\\.");
			// The first number is looked up in the current form; for lookups the second is looked
			// up in the referred form, and composite subfields through getCompositeSubField.
			mappedFieldMeta = getFormMeta().getFormField(placeHolderVsFieldId.get(Integer.parseInt(groupFields[0])));
			replaceIdentifier.append(mappedFieldMeta.getLabelName());

			if (mappedFieldMeta.isCompositeField()) {
				if (groupFields.length != 2) {
					logger.log(Level.SEVERE, "ExpressionResolver: GroupFields split exceed for message - {0}.", new Object[] { matchedPlaceHolder });
					throw new Exception("ExpressionResolver: GroupFields split exceeded");
				}
				mappedFieldMeta = ZCFormUtil.getCompositeSubField(mappedFieldMeta, placeHolderVsFieldId.get(Integer.parseInt(groupFields[1])));
				replaceIdentifier.append("." + mappedFieldMeta.getLabelName());
			}
			else if (mappedFieldMeta.isLookupField() && !mappedFieldMeta.isSubForm()) {
				ZCForm refFormMeta = mappedFieldMeta.getRefForm();
				mappedFieldMeta = refFormMeta.getFormField(placeHolderVsFieldId.get(Integer.parseInt(groupFields[1])));
				replaceIdentifier.append("." + mappedFieldMeta.getLabelName());
				if (groupFields.length > 2) {
					if (!mappedFieldMeta.isCompositeField()) {
						logger.log(Level.SEVERE, "ExpressionResolver: RelatedFields split exceed for message - {0}.", new Object[] { matchedPlaceHolder });
						throw new Exception("ExpressionResolver: RelatedFields split exceeded");
					}
					else if (groupFields.length != 3) {
						logger.log(Level.SEVERE, "ExpressionResolver: RelatedGroupFields split exceed for message - {0}.", new Object[] { matchedPlaceHolder });
						throw new Exception("ExpressionResolver: RelatedGroupFields split exceeded");
					}
					mappedFieldMeta = ZCFormUtil.getCompositeSubField(mappedFieldMeta, placeHolderVsFieldId.get(Integer.parseInt(groupFields[2])));
					replaceIdentifier.append("." + mappedFieldMeta.getLabelName());
				}
			}
			else {
				logger.log(Level.SEVERE, "ExpressionResolver: Not supported split for message - {0}.", new Object[] { matchedPlaceHolder });
				throw new Exception("ExpressionResolver: Not supported split for message");
			}
		}
		else {
			mappedFieldMeta = getFormMeta().getFormField(placeHolderVsFieldId.get(Integer.parseInt(matchedPlaceHolder)));
			replaceIdentifier.append(mappedFieldMeta.getLabelName());
		}
		return replaceIdentifier.toString();
	}

	/**
	 * Fills each system variable not already in the map. Application metadata is loaded once, on
	 * the first case that needs it. The current date uses the app's date format with a null time
	 * zone; the current time adds the app's 12- or 24-hour format and its time zone.
	 */
	private void fillSystemVariables(Set<String> systemVariablesUsed, SystemValues systemValues, HashMap<String, Object> valMap) throws Exception {

		ZCApplication appMeta = null;
		for (String systemVariable : systemVariablesUsed) {
			if (valMap.containsKey(systemVariable)) {
				continue;
			}
			switch (CommonEnums.SystemVariable.getZohoSystemVariableObj(systemVariable)) {
				case ADMIN_USER:
					valMap.put(systemVariable, systemValues.getAdminUser().getDisplayName());
					break;
				case ADMIN_USER_ID:
					valMap.put(systemVariable, systemValues.getAdminUser().getEmailId());
					break;
				case LOGIN_USER:
					valMap.put(systemVariable, systemValues.getLoginUser().getDisplayName());
					break;
				case LOGIN_USER_ID:
					valMap.put(systemVariable, systemValues.getLoginUser().getEmailId());
					break;
				case APP_NAME:
					if (appMeta == null) {
						appMeta = getFormMeta().getApplicationMeta();
					}
					valMap.put(systemVariable, getResolvedProductionAppLinkName(appMeta));
					break;
				case APP_URI:
					if (appMeta == null) {
						appMeta = getFormMeta().getApplicationMeta();
					}
					// Built as "/" + admin display name + "/" + link name + "/"; the link name is
					// the production one whatever the environment.
					valMap.put(systemVariable, "/" + systemValues.getAdminUser().getDisplayName() + "/" + getResolvedProductionAppLinkName(appMeta) + "/");
					break;
				case CURRENT_DATE:
					if (appMeta == null) {
						appMeta = getFormMeta().getApplicationMeta();
					}
					valMap.put(systemVariable, DateTimeUtil.getDateString(System.currentTimeMillis(), appMeta.getDateFormat(), null));
					break;
				case CURRENT_TIME:
					if (appMeta == null) {
						appMeta = getFormMeta().getApplicationMeta();
					}
					String timeFormat = DateTimeUtil.getTimeFormat(appMeta.is24HourFormat(), true);
					valMap.put(systemVariable, DateTimeUtil.getDateString(System.currentTimeMillis(), appMeta.getDateFormat() + " " + timeFormat, appMeta.getTimeZone()));
					break;
				case IP_ADDRESS:
					valMap.put(systemVariable, systemValues.getIpAddress());
					break;
				case DEVICE_TYPE:
					valMap.put(systemVariable, systemValues.getSystemDeviceType().getDeviceName());
					break;
			}
		}
	}

	/**
	 * Runs in two phases, and the order matters. The current-form query by record ID runs first
	 * and records any lookup values it reads. The referred-form queries then use those values when
	 * the entity itself has no value for the lookup.
	 */
	private void fetchAndFillValuesFromDB(HashMap<Long, String> currentFormFieldsToBeFetched, HashMap<Long, HashMap<Long, String>> refFormFieldsToBeFetched, HashMap<String, Object> valMap,
			FormEntity formEntity, Object recordIdVal) throws Exception {

		// lookup field values fetched from the current form record, used when the entity has no value for the lookup
		HashMap<Long, Object> curFormRelatedFetchedFields = new HashMap<Long, Object>();

		// fetch values from current form
		if (currentFormFieldsToBeFetched != null && !currentFormFieldsToBeFetched.isEmpty() && recordIdVal != null && StringUtils.isNotBlank(recordIdVal.toString())) {
			// The ID field's component id is used in the criteria, so exactly the saved record is
			// selected.
			FormField idField = FormField.getInstance(getFormMeta().getFormField("ID").getFormComponentId());
			FieldCriteria fieldCriteria = new FieldCriteria(idField, recordIdVal, BasicFieldOperator.EQUAL);
			fetchAndFillUsedFieldsMap(valMap, currentFormFieldsToBeFetched, null, getFormMeta(), fieldCriteria, curFormRelatedFetchedFields);
		}

		// fetch values from related form
		if (refFormFieldsToBeFetched != null && !refFormFieldsToBeFetched.isEmpty()) {
			for (Long lookupFormCompId : refFormFieldsToBeFetched.keySet()) {
				ZCFormField mainFieldMeta = getFormMeta().getFormField(lookupFormCompId);
				Object fieldVal = formEntity.getValue(FormEntityUtil.getFieldKey(mainFieldMeta));
				// Falls back to the lookup value read from the saved record in phase one.
				if (fieldVal == null && curFormRelatedFetchedFields.containsKey(lookupFormCompId)) {
					fieldVal = curFormRelatedFetchedFields.get(lookupFormCompId);
				}

				FormField reFField = FormField.getInstance(mainFieldMeta.getRefFormComponentId());
				FieldCriteria fieldCriteria;
				// A multi-value lookup gives a List, which becomes an IN criterion over the
				// referred component; a single value becomes EQUAL.
				if (fieldVal instanceof List) {
					fieldCriteria = new FieldCriteria(reFField, ((List) fieldVal).toArray(), BasicFieldOperator.IN);
				}
				else {
					fieldCriteria = new FieldCriteria(reFField, fieldVal, BasicFieldOperator.EQUAL);
				}
				// The referred form is queried directly, so its field map is passed as the
				// "current form" map and the referred form as the fetching form.
				fetchAndFillUsedFieldsMap(valMap, refFormFieldsToBeFetched.get(lookupFormCompId), null, mainFieldMeta.getRefForm(), fieldCriteria, null);
			}
		}
	}

	/**
	 * Builds a select list (composite fields expand to each subfield) and runs one query with a
	 * formatter using the fetching form's app date format, time zone and clock. Values from
	 * several records are joined with commas; for example, a lookup criterion matching records
	 * named A and B leaves "A,B" under that placeholder.
	 */
	private void fetchAndFillUsedFieldsMap(HashMap<String, Object> valMap, HashMap<Long, String> currentFormFieldsToBeFetched, HashMap<Long, HashMap<Long, String>> refFormFieldsToBeFetched,
			ZCForm fetchingFormMeta, FieldCriteria fieldCriteria, HashMap<Long, Object> curFormRelatedFetchedFields) throws Exception {
		RecordQuery recRQ = RecordQuery.getInstance(fetchingFormMeta.getFormId());

		if (fieldCriteria != null) {
			recRQ.setCriteria(fieldCriteria);
		}

		FormFieldSet formFieldSet;
		if (currentFormFieldsToBeFetched != null) {
			for (Long formCompId : currentFormFieldsToBeFetched.keySet()) {
				ZCFormField fieldMeta = fetchingFormMeta.getFormField(formCompId);
				if (fieldMeta.isCompositeField()) {
					Iterator<Form_Component_Group> formComponentGroupItr = fieldMeta.getFormComponentGroupEntities();
					while (formComponentGroupItr.hasNext()) {
						Form_Component_Group formComponentGroup = formComponentGroupItr.next();
						// Composite fields are selected through their grouped subfields, not as
						// the parent component itself.
						formFieldSet = FormFieldSet.getInstance(new Long[] { formComponentGroup.getGroupedFormComponentId() });
						recRQ.addSelectField(formFieldSet);
					}
				}
				else {
					formFieldSet = FormFieldSet.getInstance(new Long[] { formCompId });
					recRQ.addSelectField(formFieldSet);
				}
			}
		}
		if (refFormFieldsToBeFetched != null) {
			for (Long relatedFormCompId : refFormFieldsToBeFetched.keySet()) {
				ZCForm refFormMeta = fetchingFormMeta.getFormField(relatedFormCompId).getRefForm();
				for (Long refFormCompId : refFormFieldsToBeFetched.get(relatedFormCompId).keySet()) {
					ZCFormField fieldMeta = refFormMeta.getFormField(refFormCompId);
					if (fieldMeta.isCompositeField()) {
						Iterator<Form_Component_Group> formComponentGroupItr = fieldMeta.getFormComponentGroupEntities();
						while (formComponentGroupItr.hasNext()) {
							Form_Component_Group formComponentGroup = formComponentGroupItr.next();
							// Related selects go through a relationship path on the lookup
							// component, so the values arrive as related records of each main
							// record.
							formFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { relatedFormCompId }), new Long[] { formComponentGroup.getGroupedFormComponentId() });
							recRQ.addSelectField(formFieldSet);
						}
					}
					else {
						formFieldSet = FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { relatedFormCompId }), new Long[] { refFormCompId });
						recRQ.addSelectField(formFieldSet);
					}
				}
			}
		}

		ZCApplication refAppMeta = fetchingFormMeta.getApplicationMeta();
		SimpleDataFormatter dateFormatter = new SimpleDataFormatter(refAppMeta.getDateFormat(), TimeZone.getTimeZone(refAppMeta.getTimeZone()), refAppMeta.is24HourFormat());

		QueryManager qMgr = QueryManager.getInstance();
		RecordSet recordSet = qMgr.getRecordSet(recRQ);

		recordSet.setDataFormatter(dateFormatter);
		Iterator<Optional<Record>> optRecord = recordSet.getRecords();
		while (optRecord.hasNext()) {
			Optional<Record> recordOptional = optRecord.next();
			if (recordOptional.isPresent()) {
				Record record = recordOptional.get();
				if (currentFormFieldsToBeFetched != null) {
					for (Long formCompId : currentFormFieldsToBeFetched.keySet()) {
						ZCFormField fieldMeta = fetchingFormMeta.getFormField(formCompId);
						// A non-null value already present means an earlier record filled it, so
						// the new value is appended after a comma.
						if (valMap.containsKey(currentFormFieldsToBeFetched.get(formCompId)) && valMap.get(currentFormFieldsToBeFetched.get(formCompId)) != null) {
							valMap.put(currentFormFieldsToBeFetched.get(formCompId),
									valMap.get(currentFormFieldsToBeFetched.get(formCompId)) + "," + getFieldHelper().getFormattedRecordVal(fieldMeta, record));
						}
						else {
							valMap.put(currentFormFieldsToBeFetched.get(formCompId), getFieldHelper().getFormattedRecordVal(fieldMeta, record));
						}
						// The map is non-null only in the current-form phase; it keeps each
						// lookup's raw value for the referred-form phase.
						if (curFormRelatedFetchedFields != null && fieldMeta.isLookupField()) {
							curFormRelatedFetchedFields.put(formCompId, record.getValue(fieldMeta.getFormComponentId()));
						}
					}
				}
				if (refFormFieldsToBeFetched != null) {
					for (Long relatedFormCompId : refFormFieldsToBeFetched.keySet()) {
						HashMap<Long, String> refFormFieldsToFetch = refFormFieldsToBeFetched.get(relatedFormCompId);
						ZCForm refFormMeta = fetchingFormMeta.getFormField(relatedFormCompId).getRefForm();
						for (Long refFormCompId : refFormFieldsToFetch.keySet()) {
							// Every related record of this lookup adds its formatted value to the
							// same placeholder.
							Iterator<Record> relatedRecords = record.getRelatedRecords(relatedFormCompId);
							while (relatedRecords.hasNext()) {
								Record lookupRecord = relatedRecords.next();
								if (valMap.containsKey(refFormFieldsToFetch.get(refFormCompId)) && valMap.get(refFormFieldsToFetch.get(refFormCompId)) != null) {
									valMap.put(refFormFieldsToFetch.get(refFormCompId), valMap.get(refFormFieldsToFetch.get(refFormCompId)) + ","
											+ getFieldHelper().getFormattedRecordVal(refFormMeta.getFormField(refFormCompId), lookupRecord));
								}
								else {
									valMap.put(refFormFieldsToFetch.get(refFormCompId),
											getFieldHelper().getFormattedRecordVal(refFormMeta.getFormField(refFormCompId), lookupRecord));
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Resolves each distinct stored placeholder to its label path and returns the label message.
	 * System variables go into systemVariablesUsed. Current-form values are filled from the entity
	 * where present, and the fields and referred-form fields still to be fetched go into the two
	 * plans, keyed for later merging into valMap.
	 */
	private String parseAndFillAvailableValues(HashMap<String, Object> valMap, Set<String> systemVariablesUsed, HashMap<Long, String> currentFormFieldsToBeFetched,
			HashMap<Long, HashMap<Long, String>> refFormFieldsToBeFetched, FormEntity formEntity, Object recordIdVal) throws Exception {

		String dbMessage = getFormattedExpressionContent();
		ZCFormField idFieldMeta = getFormMeta().getFormField("ID");
		FieldKey idFieldKey = FormEntityUtil.getFieldKey(idFieldMeta);
		HashMap<String, Object> resolveMessageMap = new HashMap<>();
		Pattern pattern = Pattern.compile(PATTERN);
		Matcher matcher = pattern.matcher(dbMessage);
		List<String> processedIdentifier = new ArrayList<String>();

		// Get set of field keys from the formEntity
		Set<FieldKey> formEntityFields = formEntity.getFields();

		while (matcher.find()) {
			String matchedSubString = matcher.group(1);
			if (!processedIdentifier.contains(matchedSubString)) {
				processedIdentifier.add(matchedSubString);
				if (CommonEnums.SystemVariable.isZohoSystemVariable(matchedSubString)) {
					systemVariablesUsed.add(matchedSubString);
					continue;
				}
				String resolvedSubString = getResolvedPlaceHolderUsingMeta(matchedSubString);
				resolveMessageMap.put(matchedSubString, "${" + resolvedSubString + "}");
				// Two numbered placeholders that resolve to the same label share one value entry,
				// so the second is not planned again.
				if (valMap.containsKey(resolvedSubString)) {
					continue;
				}

				if (resolvedSubString.contains(".")) {
					String[] groupFields = resolvedSubString.split("\\.");
					ZCFormField mainFieldMeta = getFormMeta().getFormField(groupFields[0]);

					// add top to a map ; will be used for fetching
					if (mainFieldMeta.isCompositeField()) {
						// Only exactly two parts are handled for a composite; longer paths add
						// neither a value nor a fetch.
						if (groupFields.length == 2) {
							ZCFormField subFieldMeta = ZCFormUtil.getCompositeSubField(mainFieldMeta, groupFields[1]);
							FieldKey subFieldKey = FormEntityUtil.getFieldKey(subFieldMeta);

							valMap.put(resolvedSubString, null);
							if (!formEntityFields.contains(subFieldKey)) {
								if (recordIdVal != null) {
									currentFormFieldsToBeFetched.put(subFieldMeta.getFormComponentId(), resolvedSubString);
								}
							}
							else {
								valMap.put(resolvedSubString, getFieldHelper().getFormattedEntityVal(formEntity, subFieldMeta));
							}
						}
					}
					else if (mainFieldMeta.isLookupField() && !mainFieldMeta.isSubForm()) {

						// related form fields
						Object lookupVal = formEntity.getValue(mainFieldMeta.getFormComponentId());
						valMap.put(resolvedSubString, null);
						// The referred form is planned for a fetch when either the lookup or the
						// ID has a value in the entity. The map is keyed by lookup component, then
						// by referred component, with the label path as the value.
						if (lookupVal != null || formEntity.getValue(idFieldKey) != null) {

							ZCForm refFormMeta = mainFieldMeta.getRefForm();
							ZCFormField refFormFieldMeta = refFormMeta.getFormField(groupFields[1]);
							if (groupFields.length > 2) {
								// A three-part path is used only when the referred field is
								// composite; any other longer path keeps its null value.
								if (refFormFieldMeta.isCompositeField() && groupFields.length == 3) {
									ZCFormField refFormSubFieldMeta = ZCFormUtil.getCompositeSubField(refFormFieldMeta, groupFields[2]);
									if (!refFormFieldsToBeFetched.containsKey(mainFieldMeta.getFormComponentId())) {
										refFormFieldsToBeFetched.put(mainFieldMeta.getFormComponentId(), new HashMap<>());
									}
									refFormFieldsToBeFetched.get(mainFieldMeta.getFormComponentId()).put(refFormSubFieldMeta.getFormComponentId(), resolvedSubString);
								}
							}
							else {
								if (!refFormFieldsToBeFetched.containsKey(mainFieldMeta.getFormComponentId())) {
									refFormFieldsToBeFetched.put(mainFieldMeta.getFormComponentId(), new HashMap<>());
								}
								refFormFieldsToBeFetched.get(mainFieldMeta.getFormComponentId()).put(refFormFieldMeta.getFormComponentId(), resolvedSubString);
							}
						}
					}
				}
				else {
					// Same presence rule as getParsedFieldCalculatedValue: a composite counts as
					// present when any subfield is in the entity, and a missing field is fetched
					// only for a saved record.
					ZCFormField resolvedFieldMeta = getFormMeta().getFormField(resolvedSubString);
					boolean isFieldPresentInEntity = formEntityFields.contains(FormEntityUtil.getFieldKey(resolvedFieldMeta));
					if (!isFieldPresentInEntity && resolvedFieldMeta.isCompositeField()) {
						Iterator<Form_Component_Group> fetchComponentGroupItr = resolvedFieldMeta.getFormComponentGroupEntities();
						while (fetchComponentGroupItr.hasNext() && !isFieldPresentInEntity) {
							Form_Component_Group fetchComponentGroup = fetchComponentGroupItr.next();
							ZCFormField subFieldMeta = getFormMeta().getFormField(fetchComponentGroup.getGroupedFormComponentId());
							isFieldPresentInEntity = formEntityFields.contains(FormEntityUtil.getFieldKey(subFieldMeta));
						}
					}
					valMap.put(resolvedSubString, null);
					if (isFieldPresentInEntity) {
						valMap.put(resolvedSubString, getFieldHelper().getFormattedEntityVal(formEntity, resolvedFieldMeta));
					}
					else if (recordIdVal != null) {
						currentFormFieldsToBeFetched.put(resolvedFieldMeta.getFormComponentId(), resolvedSubString);
					}
				}
			}
		}
		StrSubstitutor substr = new StrSubstitutor(resolveMessageMap);
		return substr.replace(dbMessage);
	}

	/**
	 * Does the label resolution of parseAndFillAvailableValues once, without an entity, and stores
	 * the label message in userMessage. It records system variables and the current-form fields
	 * used, with subfields of composites added individually; dotted paths through lookup fields
	 * add nothing to mainFormFieldsUsed.
	 */
	private void parseMessageOneTime() throws Exception {

		String dbMessage = getFormattedExpressionContent();
		HashMap<String, Object> resolveMessageMap = new HashMap<>();
		Pattern pattern = Pattern.compile(PATTERN);
		Matcher matcher = pattern.matcher(dbMessage);
		List<String> processedIdentifier = new ArrayList<String>();

		while (matcher.find()) {
			String matchedSubString = matcher.group(1);
			if (!processedIdentifier.contains(matchedSubString)) {
				processedIdentifier.add(matchedSubString);
				if (CommonEnums.SystemVariable.isZohoSystemVariable(matchedSubString)) {
					systemVariablesUsed.add(matchedSubString);
					continue;
				}
				String resolvedSubString = getResolvedPlaceHolderUsingMeta(matchedSubString);
				resolveMessageMap.put(matchedSubString, "${" + resolvedSubString + "}");

				if (resolvedSubString.contains(".")) {
					String[] groupFields = resolvedSubString.split("\\.");
					ZCFormField mainFieldMeta = getFormMeta().getFormField(groupFields[0]);
					if (mainFieldMeta.isCompositeField()) {
						if (groupFields.length == 2) {
							ZCFormField subFieldMeta = ZCFormUtil.getCompositeSubField(mainFieldMeta, groupFields[1]);
							getMainFormFieldsUsed().add(subFieldMeta);
						}
					}
				}
				else {
					ZCFormField resolvedFieldMeta = getFormMeta().getFormField(resolvedSubString);
					getMainFormFieldsUsed().add(resolvedFieldMeta);
				}
			}
		}
		StrSubstitutor substr = new StrSubstitutor(resolveMessageMap);
		userMessage = substr.replace(dbMessage);
	}

	/**
	 * Outside the production environment, the link name is mapped to its production counterpart by
	 * EnvironmentUtil; in production it is returned unchanged.
	 */
	private String getResolvedProductionAppLinkName(ZCApplication appMeta) throws Exception {
		String appLinkName = appMeta.getApplicationLinkName();
		if (EnvironmentUtil.EnvironmentType.PRODUCTION != EnvironmentUtil.getEnvironmentType(appMeta)) {
			return EnvironmentUtil.getProductionAppLinkName(appLinkName);
		}
		return appLinkName;
	}
}
