/*
 * Holds the string codes that form-edit validation puts into error objects, the key names under
 * which those error objects store their entries, and errorKeys, which maps a code to a
 * resource-bundle message key. The map is filled once when the class loads and then replaced by an
 * unmodifiable view. Not every code has an entry, so looking up an unmapped code returns null, and
 * the caller has to choose a fallback message.
 */
package com.zoho.creator.edit.form;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FormErrorConstants {

	/**
	 * These four, together with LINENO, are entry names inside an error object rather than error
	 * codes. ERRORCODE holds the same text as the "ErrorCode" literal that FormValidator writes.
	 */
	public final static String ERRORCODE = "ErrorCode";
	public final static String ERRORVALUE = "ErrorValue";
	public final static String ERRORMESSAGE = "ErrorMessage";
	public final static String FIELDLINKNAME = "FIELDLINKNAME";

	/**
	 * FormValidator stores the source line of the offending component under this key when a parse
	 * tree is available.
	 */
	public final static String LINENO = "LINENO";
	
	/**
	 * From here on, the string value, not the constant name, is the code that ends up in error
	 * objects. Changing a value changes what consumers receive and breaks the matching errorKeys
	 * lookup.
	 */
	public final static String DEV_APP_ROW_LIMIT = "dev_app_row_limit";
	public final static String UNSUPPORTED_FIELD = "unsupported_field";
	public final static String EXISTING_SUBFORM_ADD_FIELD_ERROR = "existing_subform_add_field_error";
	/**
	 * This code is different from INVALID_MAX_LENGTH_ERROR. Only the latter has an errorKeys
	 * entry.
	 */
	public final static String INVALID_MAX_LENGTH = "invalid_max_length";
	
	/**
	 * Of the codes in this group, only DATA_SOURCE_CON_AUTH_REQUIRED and
	 * DATA_SOURCE_VISIBILITY_NOT_SUPPORTED have message keys. The cross-environment,
	 * submit-button, button-exists and button-not-supported codes return null from errorKeys.
	 */
	public final static String CROSS_ENVIRONMENT_RELATION = "cross_environment_relation";
	public final static String SUBMIT_BUTTON_ADD = "submit_button_add";
	public final static String BUTTON_ALREADY_EXISTS = "button_already_exists";
	public final static String BUTTON_NOT_SUPPORTED = "button_not_supported";
	public final static String DATA_SOURCE_CON_AUTH_REQUIRED = "data_source_con_auth_required";
	public final static String DATA_SOURCE_VISIBILITY_NOT_SUPPORTED = "data_source_visibility_not_supported";
	/**
	 * FORM_STATUS_BLOCKED has a message key, but UNSUPPORTED_OPERATION, the next code, does not.
	 */
	public final static String FORM_STATUS_BLOCKED = "form_status_blocked";
	public final static String UNSUPPORTED_OPERATION = "unsupported_operation";
	public final static String INTEGRATION_ROW_LIMIT_ERROR = "integration_row_limit_error";
	/**
	 * Every code from here through TARGET_FIELD_NOT_SELECTED has its own message key.
	 */
	public final static String CUSTOM_MODEL_ZIA_FIELD_LIMIT = "custom_model_zia_field_limit";
	public final static String READY_TO_USE_ZIA_FIELD_LIMIT = "ready_to_use_zia_field_limit";
	public final static String PREDICTION_FIELDS_LIMIT = "prediction_fields_limit";
	public final static String ZIA_FIELDS_MAX_LIMIT = "zia_fields_max_limit";
	public final static String AI_MODEL_NOT_FOUND = "ai_model_not_found";
	public final static String TAG_FIELDS_NOT_FOUND = "tag_fields_not_found";
	public final static String BASE_FIELD_ALREADY_USED_IN_PRE_BUILT_MODEL = "base_field_already_used_in_pre_built_model";
	public final static String BASE_FIELD_ALREADY_USED_IN_CUSTOM_MODEL = "base_field_already_used_in_custom_model";
	public final static String PREDICTOR_FIELD_NOT_SELECTED = "predictor_field_not_selected";
	public final static String TARGET_FIELD_NOT_SELECTED = "target_field_not_selected";
	/**
	 * Both codes in this pair are mapped, and each goes to a different key.
	 */
	public final static String UNSUPPORTED_OCR_FIELD = "unsupported_ocr_field";
	public final static String INCOMPATABLE_OCR_BASE_FIELD = "incompatable_ocr_base_field";
	/**
	 * Only the maximum and minimum pass-parameter codes are mapped. UNSUPPORTED_PASS_PARAM,
	 * FIELD_NOT_EXIST and FIELD_ALREADY_IN_USE have no entry.
	 */
	public final static String UNSUPPORTED_PASS_PARAM = "unsupported_pass_param";
	public final static String FIELD_NOT_EXIST="field_not_exist";
	public final static String FIELD_ALREADY_IN_USE="field_already_in_use";
	public final static String MAX_PASS_PARAM_LIMIT ="max_pass_param_limit";
	public final static String MIN_PASS_PARAM_LIMIT="min_pass_param_limit";
	/**
	 * The hybrid-app code has no message key. The bidirectional-lookup and sensitive-field codes
	 * do.
	 */
	public final static String UNSUPPORTED_HYBRID_APP_OPERATION ="unsupported_hybrid_app_operation";
	public final static String BIDIR_LOOKUP_DELETE_NOT_PUBLISHED = "bidir_lookup_delete_not_published";
	public final static String SENSITIVE_FIELD = "sensitive_field";
	public final static String CANCEL_BUTTON_NOT_SUPPORTED = "cancel_button_not_supported";
	public final static String NOT_PERMITTED_APP = "not_permitted_app";
	/**
	 * INCORRECT_UPDATE_REQUEST has no entry, so looking it up in errorKeys returns null.
	 */
	public final static String INCORRECT_UPDATE_REQUEST = "incorrect_update_request";
	public final static String MAX_DISPLAY_FIELDS = "max_display_fields";
	public final static String PREFIX_CHOICE_LIMIT = "prefix_choice_limit";
	public final static String SUBFORM_SORT_LIMIT_ERROR = "subform_sort_limit_error";
	/**
	 * This code shares its message key with GENERAL_ERROR, so both produce the same message.
	 */
	public final static String DUPLICATE_CHOICE_RENAME = "duplicate_choice_rename";
	/**
	 * None of these three codes is mapped in errorKeys.
	 */
	public final static String APPROVAL_ASSOCIATED = "approval_associated";
	public final static String FIELD_RENAME_REFERENCES = "field_rename_references";
	public final static String FORMULA_REFERENCE = "formula_reference";
	/**
	 * The two syntax-error codes map to separate message keys.
	 */
	public final static String LOOKUP_CRITERIA_SYNTAX_ERROR = "lookup_criteria_syntax_error";
	public final static String EXPRESSION_SYNTAX_ERROR = "expression_syntax_error";
	/**
	 * POPULATION_ERROR and RESOURCE_ERROR have no errorKeys entries.
	 */
	public final static String POPULATION_ERROR = "population_error";
	public final static String RESOURCE_ERROR = "resource_error";
	public final static String INCORRECT_STRING_VALUE = "incorrect_string_value";
	/**
	 * Each of the two relation-table codes has its own message key.
	 */
	public final static String REL_TABLE_DUPLICATES = "rel_table_duplicates";
	public final static String MANY_TO_MANY_REL = "many_to_many_rel";
	public final static String RESET_ALREADY_EXISTS = "reset_already_exists";
	/**
	 * FormValidator reports this code when the running column size passes the limit. It maps to a
	 * different key from ROW_MAX_LIMIT_ERROR, so the two codes cannot be swapped.
	 */
	public final static String ROW_LIMIT_ERROR = "row_limit_error";
	public final static String ROW_MAX_LIMIT_ERROR = "row_max_limit_error";
	public final static String SCRIPT_ROW_LIMIT_ERROR = "script_row_limit_error";
	public final static String DUPLICATE_ERROR = "duplicate_error";
	public final static String INVALID_MAX_LENGTH_ERROR = "invalid_max_length_error";
	/**
	 * CASE_SENSITIVE_OPTION_UPDATE is not mapped. The three dev-zone codes that follow each have a
	 * key.
	 */
	public final static String CASE_SENSITIVE_OPTION_UPDATE = "case_sensitive_option_update";
	public final static String DEV_ZONE_NO_DUPLICATE_ERROR = "dev_zone_no_duplicate_error";
	public final static String DEV_ZONE_MAX_LENGTH_ERROR = "dev_zone_max_length_error";
	public final static String DEV_ZONE_LOOKUP_ERROR = "dev_zone_lookup_error";
	public final static String MAX_CHAR_LIMIT = "max_char_limit";
	/**
	 * DUPLICATE_CHOICE maps to a different key from DUPLICATE_ERROR and from
	 * DUPLICATE_CHOICE_RENAME.
	 */
	public final static String DUPLICATE_CHOICE="duplicate_choice";
	/**
	 * The initial-date, initial-time and general date codes each map to their own key.
	 */
	public final static String INVALID_INITIAL_DATE_VALUE = "invalid_initial_date_value";
	public final static String INVALID_INITIAL_TIME_VALUE = "invalid_initial_time_value";
	public final static String INVALID_DATE_VALUE = "invalid_date_value";
	/**
	 * UNKNOWN_ERROR has no entry. GENERAL_ERROR maps to the same general message key that
	 * DUPLICATE_CHOICE_RENAME uses.
	 */
	public final static String UNKNOWN_ERROR = "unknown_error";
	public final static String GENERAL_ERROR = "general_error";

	/**
	 * All three codes in this group are mapped to message keys.
	 */
	public final static String BARCODE_FIELD_LIMIT_EXCEEDED = "barcode_field_limit_exceeded";
	public final static String BARCODE_INVALID_FIELD_USED = "barcode_invalid_field_used";
	public final static String TEMPLATE_FIELD_CONTENT_LIMIT_EXCEEDED = "template_field_content_limit_exceeded";
	/**
	 * Keys are the code values above and values are resource-bundle keys. Because the field is
	 * read after the static block has run, readers only ever see the finished unmodifiable view.
	 */
	public static Map<String,String> errorKeys = new HashMap<String,String>();
	static {
		// Entries use HashMap put, so a second put with the same code would quietly replace the
		// earlier key. Each code should therefore appear only once.
		errorKeys.put(RESET_ALREADY_EXISTS, "zc.formedit.form.duplicatereset");
		errorKeys.put(CANCEL_BUTTON_NOT_SUPPORTED, "zc.formedit.form.cancel.notsupported");
		errorKeys.put(SCRIPT_ROW_LIMIT_ERROR, "zc.formedit.field.maxcapacity.update");
		errorKeys.put(ROW_LIMIT_ERROR,"zc.formedit.form.rowlength.maxlimiterror");
		errorKeys.put(MAX_DISPLAY_FIELDS, "zc.form.builder.lookup.clouddisplayfieldlimit");
		errorKeys.put(NOT_PERMITTED_APP, "zc.form.lookup.refappview.notpermitted");
		errorKeys.put(BIDIR_LOOKUP_DELETE_NOT_PUBLISHED, "zc.c6.forms.bidirectional.publisherror");
		errorKeys.put(PREFIX_CHOICE_LIMIT, "zc.formedit.formfield.name.prefix.choicelimit");
		errorKeys.put(SUBFORM_SORT_LIMIT_ERROR,"zc.formedit.subform.sorting.popup.propenable.errormsg");
		errorKeys.put(DEV_ZONE_NO_DUPLICATE_ERROR,"zc.devzone.form.nodupe.error");
		errorKeys.put(DEV_ZONE_MAX_LENGTH_ERROR,"zc.devzone.form.maxlength.error");
		errorKeys.put(DEV_ZONE_LOOKUP_ERROR,"zc.devzone.lookup.error");
		errorKeys.put(LOOKUP_CRITERIA_SYNTAX_ERROR,"zc.formedit.field.criteriasyntaxerror");
		errorKeys.put(EXPRESSION_SYNTAX_ERROR, "zc.formedit.field.expressionsyntaxerror");
		errorKeys.put(INCORRECT_STRING_VALUE,"zc.formedit.field.incorrectstrval");
		errorKeys.put(MAX_PASS_PARAM_LIMIT, "zc.lookupparam.max.error");
		errorKeys.put(MIN_PASS_PARAM_LIMIT, "zc.lookupparam.delete.error");
		errorKeys.put(DUPLICATE_ERROR, "zc.formedit.form.noDuplicate");
		errorKeys.put(DUPLICATE_CHOICE_RENAME,"zc.edit.generalerrmsg");
		errorKeys.put(INVALID_MAX_LENGTH_ERROR,"zc.formedit.field.maxlength.datalengtherror");
		errorKeys.put(REL_TABLE_DUPLICATES,"zc.formedit.field.reltablevalidationduplicate");
		errorKeys.put(MANY_TO_MANY_REL,"zc.formedit.field.reltablevalidationmanytomany");
		errorKeys.put(DUPLICATE_CHOICE,"zc.formedit.form.duplicates");
		errorKeys.put(MAX_CHAR_LIMIT,"zc.formedit.field.choice.limitexceederror");
		errorKeys.put(INVALID_INITIAL_DATE_VALUE,"zc.formedit.field.date.initial");
		errorKeys.put(INVALID_INITIAL_TIME_VALUE,"zc.form.timefield.invalidtime");
		errorKeys.put(INVALID_DATE_VALUE,"zc.formedit.field.invaliddate");
		errorKeys.put(SENSITIVE_FIELD, "zc.formedit.field.sensitiveLabelName");
		errorKeys.put(DATA_SOURCE_CON_AUTH_REQUIRED, "zc.datasource.connections.authorization.mandatory");
		errorKeys.put(DATA_SOURCE_VISIBILITY_NOT_SUPPORTED,"zc.form.builder.integration.unsupportedmodule.error");
		errorKeys.put(DEV_APP_ROW_LIMIT,"zc.forms.builder.error.formpublishrowlimit");
		errorKeys.put(FORM_STATUS_BLOCKED,"zc.formedit.field.addition.error");
		errorKeys.put(ROW_MAX_LIMIT_ERROR,"zc.formedit.form.rowlength.limiterror");
		errorKeys.put(CUSTOM_MODEL_ZIA_FIELD_LIMIT,"zc.forms.builder.zia.error.custommaxlimit");
		errorKeys.put(READY_TO_USE_ZIA_FIELD_LIMIT,"zc.forms.builder.zia.error.readytousemaxlimit");
		errorKeys.put(PREDICTION_FIELDS_LIMIT,"zc.forms.builder.prediction.error.maxlimit");
		errorKeys.put(ZIA_FIELDS_MAX_LIMIT,"zc.forms.builder.zia.error.maxlimit");
		errorKeys.put(TAG_FIELDS_NOT_FOUND,"zc.forms.builder.customocr.error.tagfieldnotfound");
		errorKeys.put(AI_MODEL_NOT_FOUND,"zc.forms.builder.aifield.error.modelnotfound");
		errorKeys.put(BASE_FIELD_ALREADY_USED_IN_CUSTOM_MODEL,"zc.aimodels.ocr.pdf.basefield.used.errormsg");
		errorKeys.put(BASE_FIELD_ALREADY_USED_IN_PRE_BUILT_MODEL,"zc.aimodels.ocr.pdf.field.reuse.errormsg");
		errorKeys.put(PREDICTOR_FIELD_NOT_SELECTED,"zc.forms.builder.prediction.error.nodeterminant");
		errorKeys.put(TARGET_FIELD_NOT_SELECTED,"zc.forms.builder.prediction.error.notarget");
		errorKeys.put(UNSUPPORTED_OCR_FIELD,"zc.aimodels.ocr.pdf.fieldtype.notsupported.errormsg");
		errorKeys.put(INCOMPATABLE_OCR_BASE_FIELD,"zc.aimodels.ocr.pdf.fieldtype.errormsg");
		errorKeys.put(INTEGRATION_ROW_LIMIT_ERROR,"zc.forms.integrationfield.creation.errormsg");
		errorKeys.put(BARCODE_FIELD_LIMIT_EXCEEDED,"zc.builder.form.field.qrbarcode.thridfield.popuperrormsg");
		errorKeys.put(BARCODE_INVALID_FIELD_USED,"zc.builder.form.field.qrbarcode.inputpopup.codetype.qrinput.placeholder.unsupvalue");
		errorKeys.put(TEMPLATE_FIELD_CONTENT_LIMIT_EXCEEDED,"zc.builder.form.field.qrbarcode.inputdata.maxcharlimit.errormsg");		
		errorKeys.put(GENERAL_ERROR,"zc.edit.generalerrmsg");

		// After this line, any put or remove through errorKeys throws
		// UnsupportedOperationException. The original HashMap can now be reached only through this
		// view.
		errorKeys = Collections.unmodifiableMap(errorKeys);
	}
}
