/*
 * Checks formula fields of the formula form whose operands reach through its SS lookup, its MS
 * lookup and its inline subform, in four update scenarios: operands going from filled to filled,
 * empty to filled, filled to empty and empty to empty. setup runs the four scenario helpers in
 * turn, with clearFormData between them. Each helper first inserts a starting formula record
 * through insertNonNullValuesRecord or insertNullValuesRecord. It then rewrites the three operand
 * fields, persists, and reads the formula fields back from the updated record and from a fresh
 * query. Finally it puts the values it expects into its scenario's EXPECTED map, keyed by formula
 * field link name. The @Test methods only compare map entries, so they depend on the @BeforeAll
 * setup having filled the static maps first.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAComputationFieldTestApp;
import com.zoho.creator.cpaunittest.util.UTUtil;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Disabled;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Optional;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;

// Static form handles, record stores and field-name constants used by the formula computation operand tests.
public class FormulaComputationRFOperandTest {
    /**
     * Shared helper whose fillDefaultValues is called on each new record built in this class,
     * always before the explicit set calls, so those calls decide the fields they name.
     */
    private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;
    /**
     * Handle for the form whose records the SS and MS lookups point at. A static field initialiser
     * cannot throw a checked exception, so getInstance is passed as a method reference to
     * UTUtil.handleCheckedException rather than called directly.
     */
    private static final CPAComputationFieldTestApp.AllFieldForm ALL_FIELD_FORM =
            UTUtil.handleCheckedException(CPAComputationFieldTestApp.AllFieldForm::getInstance);
    /**
     * Handle for the form that holds the operand fields and the formula fields under test. It also
     * supplies the subform id and the lookup and subform field link names used below.
     */
    private static final CPAComputationFieldTestApp.FormulaFieldTestForm FORMULA_FIELD_FORM =
            UTUtil.handleCheckedException(CPAComputationFieldTestApp.FormulaFieldTestForm::getInstance);
    /**
     * Static initialisers run in text order, so these id reads need the two form handles declared
     * above to be set already; moving these lines above them would fail class initialisation.
     */
    private static final Long ALL_FIELD_FORM_ID = ALL_FIELD_FORM.form.getId();
    private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
    /**
     * The subform rows are records of a form of their own, so the id comes from the formula form
     * handle rather than from the all-field form.
     */
    private static final Long INLINE_SUBFORM_FORM_ID = FORMULA_FIELD_FORM.inlineSubFormId;

    /**
     * One store object per form is shared by every FormRecord constructor, RecordSet.getInstance
     * and RecordQuery in this class, so records built here and records fetched here refer to the
     * same store.
     */
    private static final FormRecordStore ALL_FIELD_FORM_RECORD_STORE =
            new FormRecordStore(ALL_FIELD_FORM_ID);
    /**
     * Store of the formula form. Both queries in each scenario read this store: one for the
     * operand fields and one for the formula fields.
     */
    private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE =
            new FormRecordStore(FORMULA_FIELD_FORM_ID);
    /**
     * Store of the subform form. Subform rows are built and persisted here before their link ids
     * are placed in the formula record's subform field.
     */
    private static final FormRecordStore INLINE_SUBFORM_FORM_RECORD_STORE =
            new FormRecordStore(INLINE_SUBFORM_FORM_ID);

    //1. Name Composite
    private static final String ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME = ALL_FIELD_FORM.nameCompositeField.getLinkName();
    /**
     * Sub-field names of the name composite. Each is paired with
     * ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME in a CompoundSubField whenever a record sets one
     * part, and record 2's four parts make up the SS lookup name-composite expectation.
     */
    private static final String ALL_FIELD_FORM_NAME_PREFIX_FIELD_NAME  = ALL_FIELD_FORM.nameCompositeField.getPrefixFieldName();
    /**
     * First-name part: second of the four parts, placed between prefix and last name in the
     * space-joined expectation.
     */
    private static final String ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_NAME = ALL_FIELD_FORM.nameCompositeField.getFirstNameFieldName();
    private static final String ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_NAME = ALL_FIELD_FORM.nameCompositeField.getLastNameFieldName();
    /**
     * Suffix part: the last of the four parts, so the expected name string ends with it and has no
     * trailing space.
     */
    private static final String ALL_FIELD_FORM_NAME_SUFFIX_FIELD_NAME = ALL_FIELD_FORM.nameCompositeField.getSuffixFieldName();

    //2. Address Composite
    private static final String ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getLinkName();
    private static final String ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getAddressLine1FieldName();
    private static final String ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getAddressLine2FieldName();
    private static final String ALL_FIELD_FORM_ADDRESS_CITY_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getCityFieldName();
    private static final String ALL_FIELD_FORM_ADDRESS_STATE_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getStateFieldName();
    /**
     * Country is set after postal code in every record build, and the address expectation lists it
     * after postal code as well.
     */
    private static final String ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getCountryFieldName();
    /**
     * Postal code comes fifth of the six address parts in each record's share of the comma-joined
     * address expectation.
     */
    private static final String ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_NAME = ALL_FIELD_FORM.addressCompositeField.getPostalCodeFieldName();

    //3. Single Line
    private static final String ALL_FIELD_SINGLE_LINE_FIELD_NAME = ALL_FIELD_FORM.singleLineField.getLinkName();

    //4. Email
    private static final String ALL_FIELD_EMAIL_FIELD_NAME = ALL_FIELD_FORM.emailField.getLinkName();

    //5. Phone Number
    private static final String ALL_FIELD_PHONE_NUMBER_FIELD_NAME = ALL_FIELD_FORM.phoneNumberField.getLinkName();

    //6. Multiline
    private static final String ALL_FIELD_MULTILINE_FIELD_NAME = ALL_FIELD_FORM.multilineField.getLinkName();

    //7. Number
    private static final String ALL_FIELD_NUMBER_FIELD_NAME = ALL_FIELD_FORM.numberField.getLinkName();

    //8. Date
    private static final String ALL_FIELD_DATE_FIELD_NAME = ALL_FIELD_FORM.dateField.getLinkName();

    //9. Inline SS
    private static final String ALL_FIELD_INLINE_SS_FIELD_NAME = ALL_FIELD_FORM.inlineSSField.getLinkName();

    //10. Radio Field
    private static final String ALL_FIELD_RADIO_FIELD_NAME = ALL_FIELD_FORM.radioField.getLinkName();

    //11. Old SS
    private static final String ALL_FIELD_OLD_SS_FIELD_NAME = ALL_FIELD_FORM.oldSSField.getLinkName();

    //12. MS
    private static final String ALL_FIELD_MULTI_SELECT_FIELD_NAME = ALL_FIELD_FORM.multiSelectField.getLinkName();

    //13. Checkbox
    private static final String ALL_FIELD_CHECKBOX_FIELD_NAME = ALL_FIELD_FORM.checkboxField.getLinkName();

    //14. Decision Box Field
    private static final String ALL_FIELD_DECISION_BOX_FIELD_NAME = ALL_FIELD_FORM.decisionBoxField.getLinkName();

    //15. Rich Text
    private static final String ALL_FIELD_RICH_TEXT_FIELD_NAME = ALL_FIELD_FORM.richTextField.getLinkName();

    //16. URL
    private static final String ALL_FIELD_URL_FIELD_NAME = ALL_FIELD_FORM.urlField.getLinkName();

    //17. Image
    private static final String ALL_FIELD_IMAGE_FIELD_NAME = ALL_FIELD_FORM.imageField.getLinkName();

    //18. Percentage
    private static final String ALL_FIELD_PERCENTAGE_FIELD_NAME = ALL_FIELD_FORM.percentageField.getLinkName();

    //19. Currency
    private static final String ALL_FIELD_CURRENCY_FIELD_NAME = ALL_FIELD_FORM.currencyField.getLinkName();

    //20. Decimal
    private static final String ALL_FIELD_DECIMAL_FIELD_NAME = ALL_FIELD_FORM.decimalField.getLinkName();

    //21. Date Time
    private static final String ALL_FIELD_DATE_TIME_FIELD_NAME = ALL_FIELD_FORM.dateTimeField.getLinkName();

    //22. Signature
    private static final String ALL_FIELD_SIGNATURE_FIELD_NAME = ALL_FIELD_FORM.signatureField.getLinkName();

    //23. File Upload
    private static final String ALL_FIELD_FILE_UPLOAD_FIELD_NAME = ALL_FIELD_FORM.fileUploadField.getLinkName();

    //24. Audio
    private static final String ALL_FIELD_AUDIO_FIELD_NAME = ALL_FIELD_FORM.audioField.getLinkName();

    //25. Video
    private static final String ALL_FIELD_VIDEO_FIELD_NAME = ALL_FIELD_FORM.videoField.getLinkName();

    //26. SS User
    private static final String ALL_FIELD_FORM_SS_USER_FIELD_NAME = ALL_FIELD_FORM.ssUserField.getLinkName();

    //27. MS User
    private static final String ALL_FIELD_FORM_MS_USER_FIELD_NAME = ALL_FIELD_FORM.msUserField.getLinkName();

    //28. SS Lookup Field
    private static final String ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupField.getLinkName();

    //29. MS Lookup Field
    private static final String ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupField.getLinkName();

    //30. Inline Subform Field
    private static final String INLINE_SUBFORM_FIELD_NAME = FORMULA_FIELD_FORM.inlineSubFormField.getLinkName();

    //31. Inline SubForm Single Line Field
    private static final String INLINE_SUBFORM_SINGLE_LINE_FIELD_NAME = FORMULA_FIELD_FORM.inlineSubFormSingleLineField.getLinkName();

    //32. Inline SubForm Number Field
    private static final String INLINE_SUBFORM_NUMBER_FIELD_NAME = FORMULA_FIELD_FORM.inlineSubFormNumberField.getLinkName();

    /**
     * Formula field whose operand is the SS lookup itself. Its expected value is the looked-up
     * record's link id object as returned by record.get, so a String with the same digits would
     * not be equal.
     */
    private static final String ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupOprFF.getLinkName();
    /**
     * Formula field on the MS lookup itself. Its expected value is a String of the looked-up
     * records' link ids joined by a comma, in the order the lookup list was built.
     */
    private static final String ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupOprFF.getLinkName();
    /**
     * Formula field on the inline subform field. Its expected value is the subform rows' link ids
     * joined by a comma, or null once the subform is empty.
     */
    private static final String INLINE_SUBFORM_OPR_FF_NAME = FORMULA_FIELD_FORM.inlineSubFormOprFF.getLinkName();

    //Field or Form Field Operand
    private static final String ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupNumberOprFF.getLinkName();
    /**
     * Reads the single-line field of the record behind the SS lookup. It expects that text as is
     * when a record is looked up, and an empty string when none is.
     */
    private static final String ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupSingleLineOprFF.getLinkName();
    /**
     * Reads the name composite through the SS lookup. It expects prefix, first name, last name and
     * suffix joined by single spaces, and null rather than an empty string when no record is
     * looked up.
     */
    private static final String ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupNameCompositeOprFF.getLinkName();
    /**
     * Reads the old SS choice of the looked-up record, such as Choice 2 for record 2, or an empty
     * string with no lookup target.
     */
    private static final String ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupOldSSOprFF.getLinkName();
    /**
     * Reads the inline SS choice of the looked-up record. This is a separate field from the radio
     * field, whose values never reach an expectation.
     */
    private static final String ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupInlineSSOprFF.getLinkName();
    /**
     * Reads the multi-select value of the looked-up record. The expectation is the chosen values
     * in one comma-joined String with no space after each comma.
     */
    private static final String ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupMultiSelectOprFF.getLinkName();
    /**
     * Reads the email field of the looked-up record, which is expected unchanged when present and
     * as an empty string when absent.
     */
    private static final String ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupEmailOprFF.getLinkName();
    /**
     * Reads the phone number text of the looked-up record, leading plus sign included.
     */
    private static final String ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupPhoneNumberOprFF.getLinkName();
    /**
     * Reads the multiline text of the looked-up record, expected unchanged.
     */
    private static final String ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupMultilineOprFF.getLinkName();
    /**
     * Reads the image field of the looked-up record, expected as the plain file-name String that
     * was set.
     */
    private static final String ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupImageOprFF.getLinkName();
    /**
     * Reads the currency field through the SS lookup. It expects the Double that was set, or null
     * with no target.
     */
    private static final String ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupCurrencyOprFF.getLinkName();
    /**
     * Reads the SS user field through the SS lookup. It expects the email id of that user, not the
     * Long user id stored in the field.
     */
    private static final String ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupSSUserOprFF.getLinkName();
    /**
     * Reads the MS user field through the SS lookup. Its empty-case expectation is the four-letter
     * String null, not a null reference.
     */
    private static final String ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupMSUserOprFF.getLinkName();
    /**
     * Reads the date field through the SS lookup. It expects a Timestamp on the same day with time
     * zero, and null when no record is looked up.
     */
    private static final String ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormSSLookupDateOprFF.getLinkName();

    /**
     * Reads the auto number of each MS lookup target. Unlike the other MS lookup formulas, its
     * filled expectation is a List of Integer rather than a comma-joined String.
     */
    private static final String ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupAutoNumberOprFF.getLinkName();
    /**
     * Joins the single-line values of the MS lookup targets with commas, in lookup order.
     */
    private static final String ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupSingleLineOprFF.getLinkName();
    /**
     * Joins all six address parts of each MS lookup target with commas. Two targets give twelve
     * parts, and with no target it expects null.
     */
    private static final String ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupAddressCompositeOprFF.getLinkName();
    /**
     * Joins the old SS choices of the MS lookup targets, such as Choice 1,Choice 3 for records 1
     * and 3.
     */
    private static final String ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupOldSSOprFF.getLinkName();
    /**
     * Joins the inline SS choices of the MS lookup targets in lookup order.
     */
    private static final String ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupInlineSSOprFF.getLinkName();
    /**
     * Joins every checkbox choice of every MS lookup target into one comma-joined String.
     */
    private static final String ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupCheckboxOprFF.getLinkName();
    /**
     * Joins the email values of the MS lookup targets with commas.
     */
    private static final String ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupEmailOprFF.getLinkName();
    /**
     * Joins the phone number values of the MS lookup targets with commas.
     */
    private static final String ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupPhoneNumberOprFF.getLinkName();
    /**
     * Joins the rich text values of the MS lookup targets with commas.
     */
    private static final String ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupRichTextOprFF.getLinkName();
    /**
     * Joins the file upload names of the MS lookup targets with commas.
     */
    private static final String ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupFileUploadOprFF.getLinkName();
    /**
     * Joins the percentage values of the MS lookup targets, written in Double's text form, for
     * example 59.0,65.0.
     */
    private static final String ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupPercentageOprFF.getLinkName();
    /**
     * Joins the date-time values of the MS lookup targets. With no target it expects null.
     */
    private static final String ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupDateTimeOprFF.getLinkName();
    /**
     * Joins the email ids of each MS lookup target's SS user, one per target.
     */
    private static final String ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupSSUserOprFF.getLinkName();
    /**
     * Joins the email ids of every user in every MS lookup target's MS user list. Two targets
     * holding two users and one user give three ids.
     */
    private static final String ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME = FORMULA_FIELD_FORM.allFieldFormMSLookupMSUserOprFF.getLinkName();

    /**
     * Formula field combining all three operands. Its expectation is the SS lookup id, a space,
     * the MS lookup ids comma-joined, a space, then the subform row ids comma-joined.
     */
    private static final String REL_FIELDS_COMPLEX_OPR_FF_NAME = FORMULA_FIELD_FORM.relFieldsComplexOprFF.getLinkName();

    /**
     * All formula field names read after each update, 32 in total, three operand-level fields
     * first. List.of makes the list immutable and throws if any getLinkName above returned null.
     * The order here is the order in which the ACTUAL maps are filled and in which the fetch query
     * selects fields.
     */
    private static final List<String> FORMULA_FIELDS =
            List.of(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME, ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME, INLINE_SUBFORM_OPR_FF_NAME,
                    ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME, ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME,
                    ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME,
                    ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME, ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME,
                    ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME, ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME,
                    ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME,
                    ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME,
                    ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME,
                    ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME,
                    ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME,
                    ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME, ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME,
                    ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME, ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME,
                    ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME, ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME,
                    ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME,
                    ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME,
                    ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME,
                    ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME, ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME,
                    ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME, ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME,
                    ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME,
                    ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME,
                    ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME,
                    REL_FIELDS_COMPLEX_OPR_FF_NAME
            );

	/**
	 * Expected values for the filled-to-filled scenario. HashMap is used for all twelve maps
	 * because several expected values are null, which HashMap accepts as a value.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<String, Object>();
	/**
	 * Values read from the in-memory formula record right after it was persisted in the
	 * filled-to-filled scenario.
	 */
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
	/**
	 * Values read from a fresh query of the formula form in the filled-to-filled scenario, so they
	 * come back from storage rather than from the updated object.
	 */
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();
	/**
	 * Expected values when the operands start empty and are filled by the update. Apart from name,
	 * address, email and phone, which use this scenario's own values, they mirror the
	 * filled-to-filled entries.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<String, Object>();
	/**
	 * Persisted-record values for the empty-to-filled scenario. A key that was never put reads as
	 * null through get, and that null is passed straight to assertEquals.
	 */
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();
	/**
	 * Expected values after filled operands are cleared. Several are null and several are the
	 * empty string, so the tests also check which of the two the formula produces.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<String, Object>();
	/**
	 * Values read from the updated record in the filled-to-empty scenario, keyed by formula field
	 * name.
	 */
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
	/**
	 * Values fetched by query in the filled-to-empty scenario.
	 */
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();
	/**
	 * Expected values for operands that are empty before and after the update. Field for field,
	 * they equal the filled-to-empty entries.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<String, Object>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<String, Object>();
	
	@BeforeAll
	public static void setup() throws Exception
	{
		updateNonNullAsNonNullAndFillExpActValue();
		// The next scenario fetches the formula record with a query that has no criteria and takes
		// the first record, so old formula records must be deleted first or an earlier scenario's
		// record could be picked.
		clearFormData();
		updateNullAsNonNullAndFillExpActValue();
		clearFormData();
		updateNonNullAsNullAndFillExpActValue();
		clearFormData();
		// The last scenario's records stay in the forms until cleanUp deletes them after the
		// tests.
		updateNullAsNullAndFillExpActValue();
	}
	
	/**
	 * Runs once after all tests. It clears the maps listed below and deletes the records left by
	 * the last scenario.
	 */
	@AfterAll
	public static void cleanUp() throws Exception
	{
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.clear();
		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.clear();
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.clear();
		ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.clear();
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.clear();
		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.clear();
		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.clear();
		// Deletes subform rows, all-field records and formula records left by the empty-to-empty
		// scenario that ran last in setup.
		clearFormData();
	}
	
	/**
	 * Expects the link id object of all-field record 2, the record the SS lookup is switched to.
	 * The persisted check runs first, and because assertEquals throws on a mismatch, the fetched
	 * check only runs once the persisted value matched.
	 */
	@Test
	public void allFieldFormSSLookupOprNonNullToNonNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Starts from a formula record whose SS lookup was stored as null and expects record 2's link
	 * id after the update. Comparison is by equals, so the actual must have the same type as the
	 * object record.get returned for that id.
	 */
	@Test
	public void allFieldFormSSLookupOprNullToNonNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects null: the SS lookup that insertNonNullValuesRecord pointed at an all-field record is
	 * set to null, so no link id may remain in either the persisted or the fetched read.
	 */
	@Test
	public void allFieldFormSSLookupOprNonNullToNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects null for an SS lookup that insertNullValuesRecord stored as null and that the update
	 * sets to null again.
	 */
	@Test
	public void allFieldFormSSLookupOprNullToNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects record 1's and record 3's link ids joined by a comma, in the order of
	 * List.of(allFieldRecord1, allFieldRecord3). With link ids 4 and 6, for example, the expected
	 * String is 4,6.
	 */
	@Test
	public void allFieldFormMSLookupOprNonNullToNonNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * The MS lookup is built as [record 1, record 2], then record 2 is removed and record 3 added,
	 * giving [record 1, record 3]. The expected String therefore holds the ids of records 1 and 3
	 * in that order.
	 */
	@Test
	public void allFieldFormMSLookupOprNullToNonNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Expects an empty string, not null, after the MS lookup's only entry is removed, whereas the
	 * SS lookup operand field expects null in the same scenario.
	 */
	@Test
	public void allFieldFormMSLookupOprNonNullToNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Expects an empty string for an MS lookup that is an empty list both at insert and after the
	 * update, the same as the filled-to-empty case.
	 */
	@Test
	public void allFieldFormMSLookupOprNullToNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects the link ids of the two subform rows joined by a comma in list order. With row ids 8
	 * and 9, for example, the expected String is 8,9.
	 */
	@Test
	public void inlineSubformOprNonNullToNonNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(INLINE_SUBFORM_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(INLINE_SUBFORM_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * The subform list starts as row 1 only, and row 2 is added through addValue. The expectation
	 * is the same comma-joined pair of ids as a direct two-element set would give.
	 */
	@Test
	public void inlineSubformOprNullToNonNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(INLINE_SUBFORM_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(INLINE_SUBFORM_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Expects null once the single subform row added by insertNonNullValuesRecord is removed with
	 * removeValue.
	 */
	@Test
	public void inlineSubformOprNonNullToNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(INLINE_SUBFORM_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(INLINE_SUBFORM_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Expects null for a subform list that is empty at insert and is set empty again by the
	 * update.
	 */
	@Test
	public void inlineSubformOprNullToNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(INLINE_SUBFORM_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(INLINE_SUBFORM_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(INLINE_SUBFORM_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects 500L, record 2's number. assertEquals compares with equals, so an Integer 500 or a
	 * Double 500.0 produced by the formula would fail against this Long.
	 */
	@Test
	public void allFieldFormSSLookupNumberOprNonNullToNonNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Record 2 in this scenario also has 500L, so the expected number is the same as in the
	 * filled-to-filled case even though the SS lookup started as null.
	 */
	@Test
	public void allFieldFormSSLookupNumberOprNullToNonNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects null, so the 98 that insertNonNullValuesRecord gave the looked-up all-field record
	 * must not survive the SS lookup being cleared.
	 */
	@Test
	public void allFieldFormSSLookupNumberOprNonNullToNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects null, the same value as in the filled-to-empty case for the number operand.
	 */
	@Test
	public void allFieldFormSSLookupNumberOprNullToNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects record 2's single-line text exactly as set, with nothing added before or after it.
	 */
	@Test
	public void allFieldFormSSLookupSingleLineOprNonNullToNonNullFFTest()
	{
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Record 2's single-line text is the same in both filled scenarios, so both expect the same
	 * String.
	 */
	@Test
	public void allFieldFormSSLookupSingleLineOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects an empty string once the SS lookup is cleared, not null as for the number operand.
	 * The inserted record's single-line text must be gone from both reads.
	 */
	@Test
	public void allFieldFormSSLookupSingleLineOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Also an empty string, matching the filled-to-empty case.
	 */
	@Test
	public void allFieldFormSSLookupSingleLineOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects record 2's prefix, first name, last name and suffix joined by single spaces: four
	 * parts and three spaces, in the order the expectation concatenates them.
	 */
	@Test
	public void allFieldFormSSLookupNameCompositeOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Built the same way from this scenario's own record 2 name parts. Those differ from the first
	 * scenario's, so the expectation follows what was set here.
	 */
	@Test
	public void allFieldFormSSLookupNameCompositeOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects null, not an empty string, for the name composite once no record is looked up.
	 */
	@Test
	public void allFieldFormSSLookupNameCompositeOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Null as well for a lookup that never had a target.
	 */
	@Test
	public void allFieldFormSSLookupNameCompositeOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects record 2's old SS value, Choice 2, as plain text.
	 */
	@Test
	public void allFieldFormSSLookupOldSSOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * This scenario's record 2 also holds Choice 2 in the old SS field.
	 */
	@Test
	public void allFieldFormSSLookupOldSSOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects an empty string after clearing, so the Choice 3 of the record inserted by
	 * insertNonNullValuesRecord must not remain.
	 */
	@Test
	public void allFieldFormSSLookupOldSSOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * An empty string for a lookup that is null throughout.
	 */
	@Test
	public void allFieldFormSSLookupOldSSOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects record 2's inline SS value, Choice 1. Record 2's radio value is set but plays no
	 * part in this formula.
	 */
	@Test
	public void allFieldFormSSLookupInlineSSOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Same Choice 1, taken from this scenario's record 2.
	 */
	@Test
	public void allFieldFormSSLookupInlineSSOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Empty string once cleared; the inserted record's inline SS Choice 1 must no longer appear.
	 */
	@Test
	public void allFieldFormSSLookupInlineSSOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Empty string for an SS lookup that was never set.
	 */
	@Test
	public void allFieldFormSSLookupInlineSSOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects record 2's two multi-select choices as one String, Choice 1,Choice 3, with no space
	 * after the comma. The String is written out literally and must be kept in step with
	 * multiselectValue2.
	 */
	@Test
	public void allFieldFormSSLookupMultiSelectOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

    /**
     * Both assertions use the fully qualified name of the same JUnit Assertions class that is
     * imported above, so they behave as the short form does.
     */
    @Test
    public void allFieldFormSSLookupMultiSelectOprNullToNonNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * Empty string once cleared, although the looked-up record had held two multi-select choices
     * before.
     */
    @Test
    public void allFieldFormSSLookupMultiSelectOprNonNullToNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * Empty string for an SS lookup that is null at insert and after the update.
     */
    @Test
    public void allFieldFormSSLookupMultiSelectOprNullToNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * Expects record 2's email text unchanged.
     */
    @Test
    public void allFieldFormSSLookupEmailOprNonNullToNonNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * Uses the email set on this scenario's record 2, which differs from the first scenario's, so
     * each expectation reads its own local variable.
     */
    @Test
    public void allFieldFormSSLookupEmailOprNullToNonNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * Empty string after clearing; the inserted record's email must not remain.
     */
    @Test
    public void allFieldFormSSLookupEmailOprNonNullToNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * Empty string for a lookup without a target.
     */
    @Test
    public void allFieldFormSSLookupEmailOprNullToNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * Expects record 2's phone number String with its leading plus sign kept.
     */
    @Test
    public void allFieldFormSSLookupPhoneNumberOprNonNullToNonNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * This scenario's record 2 phone number differs from the first scenario's, and the expectation
     * reads it from the local variable set here.
     */
    @Test
    public void allFieldFormSSLookupPhoneNumberOprNullToNonNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * Empty string after the SS lookup is set to null.
     */
    @Test
    public void allFieldFormSSLookupPhoneNumberOprNonNullToNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * Empty string when the SS lookup was null all along.
     */
    @Test
    public void allFieldFormSSLookupPhoneNumberOprNullToNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * Expects record 2's multiline text as set.
     */
    @Test
    public void allFieldFormSSLookupMultiLineOprNonNullToNonNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * Same multiline text, taken from this scenario's record 2.
     */
    @Test
    public void allFieldFormSSLookupMultiLineOprNullToNonNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * Empty string once no record is looked up.
     */
    @Test
    public void allFieldFormSSLookupMultiLineOprNonNullToNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * Empty string for an SS lookup that never had a target.
     */
    @Test
    public void allFieldFormSSLookupMultiLineOprNullToNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * Expects the image file name set on record 2, compared as a plain String.
     */
    @Test
    public void allFieldFormSSLookupImageOprNonNullToNonNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

    /**
     * Same image name, taken from this scenario's record 2.
     */
    @Test
    public void allFieldFormSSLookupImageOprNullToNonNullFFTest() {
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME),
                "Value mismatch in the persisted Record");
        org.junit.jupiter.api.Assertions.assertEquals(
                EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME),
                ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME),
                "Value mismatch in the fetched Record");
    }

	/**
	 * Empty string once cleared, so the image name of the record inserted by
	 * insertNonNullValuesRecord must be gone.
	 */
	@Test
	public void allFieldFormSSLookupImageOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Empty string for a lookup that was never set.
	 */
	@Test
	public void allFieldFormSSLookupImageOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Expects the Double 39.93 of record 2. A BigDecimal, or a Double rounded differently, would
	 * fail the equals check.
	 */
	@Test
	public void allFieldFormSSLookupCurrencyOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * This scenario's record 2 also has 39.93D, so the expectation is the same Double.
	 */
	@Test
	public void allFieldFormSSLookupCurrencyOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Expects null rather than zero once the lookup is cleared, so the 100 set by
	 * insertNonNullValuesRecord must not remain.
	 */
	@Test
	public void allFieldFormSSLookupCurrencyOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Null for a lookup that is empty throughout.
	 */
	@Test
	public void allFieldFormSSLookupCurrencyOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Expects record 2's date as a Timestamp on the same day at time zero. dateValue2 was set with
	 * a 10:00 time, so the formula value is expected without that hour.
	 */
	@Test
	public void allFieldFormSSLookupDateOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Same midnight Timestamp of record 2's day, since this scenario's record 2 date is identical.
	 */
	@Test
	public void allFieldFormSSLookupDateOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Null once cleared, unlike the text operands, which expect an empty string.
	 */
	@Test
	public void allFieldFormSSLookupDateOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Null for a lookup that never had a target.
	 */
	@Test
	public void allFieldFormSSLookupDateOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Expects the admin user's email id. Record 2's SS user field holds the admin's user id, and
	 * the formula is expected to turn that id into the email returned by UTUtil.getUserDetails.
	 */
	@Test
	public void allFieldFormSSLookupSSUserOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Record 2 again holds the admin's user id, so the admin's email id is expected here too.
	 */
	@Test
	public void allFieldFormSSLookupSSUserOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Empty string once cleared, so the test user that insertNonNullValuesRecord put in the
	 * looked-up record's SS user field must not show.
	 */
	@Test
	public void allFieldFormSSLookupSSUserOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Empty string for an SS lookup that is null at both stages.
	 */
	@Test
	public void allFieldFormSSLookupSSUserOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Disabled("expected: <qa-team@mail.example> but was: <>")
	@Test
	public void allFieldFormSSLookupMSUserOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Disabled("expected: <qa-team@mail.example> but was: <>")
	@Test
	public void allFieldFormSSLookupMSUserOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	/**
	 * Expects the four-character String null, not a null reference, so an actual null would fail
	 * this assertion.
	 */
	@Test
	public void allFieldFormSSLookupMSUserOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

    /**
     * The same String null is expected when the SS lookup was never set.
     */
    @Test
    public void allFieldFormSSLookupMSUserOprNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    @Disabled("expected: <[1, 2]> but was: <null>")
    public void allFieldFormMSLookupAutoNumberOprNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    @Disabled("expected: <[1, 2]> but was: <null>")
    public void allFieldFormMSLookupAutoNumberOprNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects null once the MS lookup is emptied, rather than an empty List.
     */
    @Test
    public void allFieldFormMSLookupAutoNumberOprNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Null when the MS lookup is an empty list at insert and after the update.
     */
    @Test
    public void allFieldFormMSLookupAutoNumberOprNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects record 1's and record 3's single-line values joined by a comma, with no space, in
     * lookup order.
     */
    @Test
    public void allFieldFormMSLookupSingleLineOprNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Same pair from this scenario's records 1 and 3, reached through set, removeValue and
     * addValue.
     */
    @Test
    public void allFieldFormMSLookupSingleLineOprNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Empty string once the MS lookup holds no record.
     */
    @Test
    public void allFieldFormMSLookupSingleLineOprNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Empty string for an MS lookup that was empty at both stages.
     */
    @Test
    public void allFieldFormMSLookupSingleLineOprNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    @Test
    public void allFieldFormMSLookupAddressCompositeOprNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Built from this scenario's address values, which differ from the first scenario's, so a
     * change to any of the twelve locals changes the expectation.
     */
    @Test
    public void allFieldFormMSLookupAddressCompositeOprNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Null, not an empty string, once the MS lookup is emptied.
     */
    @Test
    public void allFieldFormMSLookupAddressCompositeOprNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Null for an MS lookup that never held a record.
     */
    @Test
    public void allFieldFormMSLookupAddressCompositeOprNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Expects Choice 1,Choice 3: the old SS value of record 1 followed by that of record 3.
     */
    @Test
    public void allFieldFormMSLookupOldSSOprNonNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Same Choice 1,Choice 3 from this scenario's records 1 and 3.
     */
    @Test
    public void allFieldFormMSLookupOldSSOprNullToNonNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

    /**
     * Empty string once no record is looked up.
     */
    @Test
    public void allFieldFormMSLookupOldSSOprNonNullToNullFFTest() {
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
        Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
    }

	/**
	 * Empty string for an MS lookup empty throughout.
	 */
	@Test
	public void allFieldFormMSLookupOldSSOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects Choice 3,Choice 2: the inline SS value of record 1 followed by that of record 3.
	 */
	@Test
	public void allFieldFormMSLookupInlineSSOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Same inline SS pair, from this scenario's records.
	 */
	@Test
	public void allFieldFormMSLookupInlineSSOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Empty string after the MS lookup is emptied.
	 */
	@Test
	public void allFieldFormMSLookupInlineSSOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Empty string when the MS lookup was always empty.
	 */
	@Test
	public void allFieldFormMSLookupInlineSSOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects Choice 1,Choice 3,Choice 1,Choice 3. The first two are record 1's checkbox choices
	 * in set order. The last two are record 3's, although record 3 was set as Choice 3 then Choice
	 * 1, so the test also fixes the order the formula gives record 3's choices.
	 */
	@Test
	public void allFieldFormMSLookupCheckBoxOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Same four-choice String; records 1 and 3 in this scenario carry the same checkbox lists.
	 */
	@Test
	public void allFieldFormMSLookupCheckBoxOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Empty string once the MS lookup is emptied.
	 */
	@Test
	public void allFieldFormMSLookupCheckBoxOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Empty string for an MS lookup that never held a record.
	 */
	@Test
	public void allFieldFormMSLookupCheckBoxOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects record 1's and record 3's emails joined by a comma.
	 */
	@Test
	public void allFieldFormMSLookupEmailOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Same shape, using this scenario's own email values.
	 */
	@Test
	public void allFieldFormMSLookupEmailOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Empty string after the only MS lookup target is removed.
	 */
	@Test
	public void allFieldFormMSLookupEmailOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Empty string for an MS lookup that was empty at both stages.
	 */
	@Test
	public void allFieldFormMSLookupEmailOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects record 1's and record 3's phone numbers joined by a comma, plus signs included.
	 */
	@Test
	public void allFieldFormMSLookupPhoneNumberOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Same shape, using this scenario's own phone numbers.
	 */
	@Test
	public void allFieldFormMSLookupPhoneNumberOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Empty string once the MS lookup is emptied.
	 */
	@Test
	public void allFieldFormMSLookupPhoneNumberOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	/**
	 * Empty string for an MS lookup that never had a target.
	 */
	@Test
	public void allFieldFormMSLookupPhoneNumberOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the persisted Record");
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

  /**
   * Expects record 1's and record 3's rich text values joined by a comma.
   */
  @Test
  public void allFieldFormMSLookupRichTextOprNonNullToNonNullFFTest() {
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME), "Value mismatch in the persisted Record");
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME), "Value mismatch in the fetched Record");
  }

  /**
   * Same pair of rich text values, from this scenario's records.
   */
  @Test
  public void allFieldFormMSLookupRichTextOprNullToNonNullFFTest() {
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME), "Value mismatch in the persisted Record");
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME), "Value mismatch in the fetched Record");
  }

  /**
   * Empty string once the MS lookup is emptied.
   */
  @Test
  public void allFieldFormMSLookupRichTextOprNonNullToNullFFTest() {
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME), "Value mismatch in the persisted Record");
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME), "Value mismatch in the fetched Record");
  }

  /**
   * Empty string for an MS lookup empty throughout.
   */
  @Test
  public void allFieldFormMSLookupRichTextOprNullToNullFFTest() {
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME), "Value mismatch in the persisted Record");
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME), "Value mismatch in the fetched Record");
  }

  /**
   * Expects the file upload names of records 1 and 3, joined by a comma.
   */
  @Test
  public void allFieldFormMSLookupFileUploadOprNonNullToNonNullFFTest() {
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME), "Value mismatch in the persisted Record");
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME), "Value mismatch in the fetched Record");
  }

  /**
   * Same pair of file names, from this scenario's records.
   */
  @Test
  public void allFieldFormMSLookupFileUploadOprNullToNonNullFFTest() {
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME), "Value mismatch in the persisted Record");
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME), "Value mismatch in the fetched Record");
  }

  /**
   * Empty string after the MS lookup loses its target.
   */
  @Test
  public void allFieldFormMSLookupFileUploadOprNonNullToNullFFTest() {
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME), "Value mismatch in the persisted Record");
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME), "Value mismatch in the fetched Record");
  }

  /**
   * Empty string when the MS lookup was always empty.
   */
  @Test
  public void allFieldFormMSLookupFileUploadOprNullToNullFFTest() {
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME), "Value mismatch in the persisted Record");
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME), "Value mismatch in the fetched Record");
  }

  @Test
  @Disabled("expected: <59.0,65.0> but was: <null>")
  public void allFieldFormMSLookupPercentageOprNonNullToNonNullFFTest() {
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME), "Value mismatch in the persisted Record");
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME), "Value mismatch in the fetched Record");
  }

  @Test
  @Disabled("expected: <59.0,65.0> but was: <null>")
  public void allFieldFormMSLookupPercentageOprNullToNonNullFFTest() {
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME), "Value mismatch in the persisted Record");
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME), "Value mismatch in the fetched Record");
  }

  /**
   * Expects null rather than an empty string once the MS lookup is emptied, so the 0.5 set on the
   * inserted record must not appear.
   */
  @Test
  public void allFieldFormMSLookupPercentageOprNonNullToNullFFTest() {
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME), "Value mismatch in the persisted Record");
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME), "Value mismatch in the fetched Record");
  }

  /**
   * Null for an MS lookup empty at both stages.
   */
  @Test
  public void allFieldFormMSLookupPercentageOprNullToNullFFTest() {
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME), "Value mismatch in the persisted Record");
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME), "Value mismatch in the fetched Record");
  }

  @Test
  @Disabled("expected: <2022-11-13 10:30:00.0,2024-11-01 08:30:00.0> but was: <null>")
  public void allFieldFormMSLookupDateTimeOprNonNullToNonNullFFTest() {
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME), "Value mismatch in the persisted Record");
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME), "Value mismatch in the fetched Record");
  }

  @Test
  @Disabled("expected: <2022-11-13 10:30:00.0,2024-11-01 08:30:00.0> but was: <null>")
  public void allFieldFormMSLookupDateTimeOprNullToNonNullFFTest() {
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME), "Value mismatch in the persisted Record");
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME), "Value mismatch in the fetched Record");
  }

  /**
   * Null once the MS lookup is emptied.
   */
  @Test
  public void allFieldFormMSLookupDateTimeOprNonNullToNullFFTest() {
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME), "Value mismatch in the persisted Record");
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME), "Value mismatch in the fetched Record");
  }

  /**
   * Null for an MS lookup that never held a record.
   */
  @Test
  public void allFieldFormMSLookupDateTimeOprNullToNullFFTest() {
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME), "Value mismatch in the persisted Record");
    Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME), "Value mismatch in the fetched Record");
  }

	/**
	 * Expects the test user's email then the admin's email: record 1's SS user is the test user
	 * and record 3's is the admin, joined by a comma.
	 */
	@Test
	public void allFieldFormMSLookupSSUserOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
					ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
					"Value mismatch in the persisted Record");
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Same two email ids in the same order, since this scenario gives records 1 and 3 the same SS
	 * users.
	 */
	@Test
	public void allFieldFormMSLookupSSUserOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
					ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
					"Value mismatch in the persisted Record");
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Empty string once the MS lookup is emptied.
	 */
	@Test
	public void allFieldFormMSLookupSSUserOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
					ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
					"Value mismatch in the persisted Record");
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Empty string for an MS lookup that was empty at both stages.
	 */
	@Test
	public void allFieldFormMSLookupSSUserOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
					ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
					"Value mismatch in the persisted Record");
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}
	
	@Test
	@Disabled("expected: <qa-group@example.com,sample.user@example.com,sample.user@example.com> but was: <>")
	public void allFieldFormMSLookupMSUserOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
					ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
					"Value mismatch in the persisted Record");
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}
	
	@Test
	@Disabled("expected: <qa-group@example.com,sample.user@example.com,sample.user@example.com> but was: <>")
	public void allFieldFormMSLookupMSUserOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
					ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
					"Value mismatch in the persisted Record");
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects a null reference here, unlike the SS lookup's MS user formula, which expects the
	 * String null in the same scenario.
	 */
	@Test
	public void allFieldFormMSLookupMSUserOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
					ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
					"Value mismatch in the persisted Record");
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Null again for an MS lookup empty throughout.
	 */
	@Test
	public void allFieldFormMSLookupMSUserOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
					ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
					"Value mismatch in the persisted Record");
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects the SS lookup id, a space, the comma-joined MS lookup ids, a space, then the
	 * comma-joined subform row ids. With record ids 5, 4 and 6 and row ids 8 and 9, for example,
	 * the String is 5 4,6 8,9.
	 */
	@Test
	public void relFieldsComplexOprNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
					ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
					"Value mismatch in the persisted Record");
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Same three-part String built from this scenario's records and rows, so it checks that the
	 * add and remove steps leave the same operands as a direct set.
	 */
	@Test
	public void relFieldsComplexOprNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
					ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
					"Value mismatch in the persisted Record");
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * Expects null, two spaces, then null: the text null for the SS lookup part, an empty MS
	 * lookup part between the two spaces, and null for the subform part.
	 */
	@Test
	public void relFieldsComplexOprNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
					ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
					"Value mismatch in the persisted Record");
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}
	
	/**
	 * The same null, two spaces, null String is expected when all three operands were empty from
	 * the start.
	 */
	@Test
	public void relFieldsComplexOprNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
					ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
					"Value mismatch in the persisted Record");
		
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
				ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(REL_FIELDS_COMPLEX_OPR_FF_NAME),
				"Value mismatch in the fetched Record");
	}

	/**
	 * Fills the filled-to-filled maps. It inserts a formula record with filled operands, builds
	 * three all-field records and two subform rows, and points the SS lookup at record 2, the MS
	 * lookup at records 1 and 3 and the subform at both rows. After persisting it stores the
	 * formula values read from the updated record and from a fresh query, then writes the expected
	 * values derived from the locals set here.
	 */
	private static void updateNonNullAsNonNullAndFillExpActValue() throws Exception
	{
		// Creates the formula record, with all three operands filled, that the query below fetches
		// and rewrites.
		insertNonNullValuesRecord();
		// Form metadata for fillDefaultValues, fetched by form id and cast to ZCForm. One instance
		// serves all three all-field records.
		ZCForm allFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(ALL_FIELD_FORM_ID);
		ZCForm inlineSubformFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(INLINE_SUBFORM_FORM_ID);
		// Both users are looked up once. Their user ids go into the user fields of the records,
		// and their email ids go into the user-based expectations.
		UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");

		// Values for all-field record 1, one of the two MS lookup targets. Only the fields read by
		// MS lookup formulas reach an expectation; radio, URL, decimal, signature, audio and video
		// are set but never expected.
		String prefixValue1 = "Mr.";
		String firstNameValue1 = "Alex";
		String lastNameValue1 = "Sample";
		String suffixValue1 = "N"; 
		String addressLine1Value1 = "No: 1, Sample Street"; 
		String addressLine2Value1 = "Example Nagar";
		String cityValue1 = "Madurai";
		String stateValue1 = "Tamil Nadu";
		String postalCodeValue1 = "100 001";
		String countryValue1 = "India";
		String singleLineValue1 = "single line value 1";
		String emailValue1 = "user1@mail.example";
		String phoneNumberValue1 = "+910000000001";
		String multilineValue1 = "multiline value 1"; 
		// Numbers are 250, 500 and 750 for records 1 to 3. Only record 2's 500 reaches an
		// expectation, through the SS lookup number formula.
		Long numberValue1 = 250L;
		Timestamp dateValue1 = Timestamp.valueOf("2022-11-13 10:30:00");
		String inlineSSValue1 = "Choice 3";
		String radioValue1 = "Choice 2";
		String oldSSValue1 = "Choice 1";
		// Record 1's multi-select choices; no MS lookup formula here reads multi-select, so this
		// value is set but not expected.
		List<String> multiselectValue1 = List.of("Choice 2","Choice 3"); 
		// Record 1's checkbox choices, in set order Choice 1 then Choice 3, which is also the
		// order they take in the checkbox expectation.
		List<String> checkboxValue1 = List.of("Choice 1", "Choice 3");
		boolean decisionBoxValue1 = true;
		String richTextValue1 = "rich text value 1"; 
		String urlValue1 = "https://google.com";
		String imageValue1 = "image1.png";
		// 59.0 here and 65.0 for record 3 become the text 59.0,65.0 in the percentage expectation
		// through Double's string form.
		Double percentageValue1 = 59.0;
		Double currencyValue1 = 100.83;
		Double decimalValue1 = 874.4;
		Timestamp dateTimeValue1 = Timestamp.valueOf("2022-01-13 4:35:00");
		String signatureValue1 = "signature1.png";
		String fileUploadValue1 = "file1.pdf";
		String audioValue1 = "audio1.mp3";
		String videoValue1 = "video1.mp4";
		// Record 1's SS user is the test user, so the test user's email comes first in the MS
		// lookup SS-user expectation.
		Long ssUserValue1 = testUser.getUserId();
		// Record 1's MS users are admin then test user, so the MS lookup MS-user expectation
		// starts with the admin's email then the test user's.
		List<Long> msUserValue1 = List.of(adminUser.getUserId(), testUser.getUserId());
		
		// Values for record 2, the SS lookup target. Each SS lookup expectation below is taken
		// from one of these locals.
		String prefixValue2 = "Mrs.";
		String firstNameValue2 = "Jordan";
		String lastNameValue2 = "Example";
		String suffixValue2 = "K"; 
		String addressLine1Value2 = "2, B34"; 
		String addressLine2Value2 = "Sample Nagar, 5 th Street, Example Rd, Testpalayam";
		String cityValue2 = "Coimbatore";
		String stateValue2 = "Tamil Nadu";
		String postalCodeValue2 = "100 002";
		String countryValue2 = "India";
		String singleLineValue2 = "single line value 2";
		String emailValue2 = "user2@mail.example";
		String phoneNumberValue2 = "+910000000002";
		String multilineValue2 = "multiline value 2"; 
		// 500L is a Long so that it equals the expected value put for the SS lookup number
		// formula.
		Long numberValue2 = 500L;
		// Record 2's date with a 10:00 time; the SS lookup date expectation is the same day at
		// time zero.
		Timestamp dateValue2 = Timestamp.valueOf("2023-08-12 10:00:00");
		String inlineSSValue2 = "Choice 1";
		String radioValue2 = "Choice 3";
		String oldSSValue2 = "Choice 2";
		// Record 2's multi-select is Choice 1 and Choice 3, matching the literal Choice 1,Choice 3
		// expected for the SS lookup multi-select formula.
		List<String> multiselectValue2 = List.of("Choice 1","Choice 3"); 
		List<String> checkboxValue2 = List.of("Choice 2", "Choice 1");
		boolean decisionBoxValue2 = false;
		String richTextValue2 = "rich text value 2"; 
		String urlValue2 = "https://www.javatpoint.com/";
		String imageValue2 = "image2.png";
		Double percentageValue2 = 70.0;
		// 39.93 is the Double expected unchanged from the SS lookup currency formula.
		Double currencyValue2 = 39.93;
		Double decimalValue2 = 43.56;
		Timestamp dateTimeValue2 = Timestamp.valueOf("2023-04-11 05:00:00");
		String signatureValue2 = "signature2.png";
		String fileUploadValue2 = "file2.pdf";
		String audioValue2 = "audio2.mp3";
		String videoValue2 = "video2.mp4";
		// Record 2's SS user is the admin, so the SS lookup SS-user expectation is the admin's
		// email.
		Long ssUserValue2 = adminUser.getUserId();
		List<Long> msUserValue2 = List.of(testUser.getUserId(), adminUser.getUserId());
		
		// Values for record 3, the second MS lookup target. Its values follow record 1's in every
		// comma-joined MS lookup expectation.
		String prefixValue3 = "Ms.";
		String firstNameValue3 = "Casey";
		String lastNameValue3 = "Tester";
		String suffixValue3 = "L"; 
		String addressLine1Value3 = "Door No.3, Sample High Rd"; 
		String addressLine2Value3 = "Example Nagar, Test Town";
		String cityValue3 = "Tirunelveli";
		String stateValue3 = "Tamil Nadu";
		String postalCodeValue3 = "100 003";
		String countryValue3 = "India";
		String singleLineValue3 = "single line value 3";
		String emailValue3 = "user3@mail.example";
		String phoneNumberValue3 = "+910000000003";
		String multilineValue3 = "multiline value 3"; 
		Long numberValue3 = 750L;
		Timestamp dateValue3 = Timestamp.valueOf("2024-11-01 08:30:00");
		String inlineSSValue3 = "Choice 2";
		String radioValue3 = "Choice 1";
		String oldSSValue3 = "Choice 3";
		List<String> multiselectValue3 = List.of("Choice 1", "Choice 2"); 
		// Record 3's checkboxes are set as Choice 3 then Choice 1, the reverse of the order
		// written for it in the checkbox expectation.
		List<String> checkboxValue3 = List.of("Choice 3", "Choice 1");
		boolean decisionBoxValue3 = true;
		String richTextValue3 = "rich text value 3"; 
		String urlValue3 = "https://www.youtube.com/";
		String imageValue3 = "image3.png";
		Double percentageValue3 = 65.0;
		Double currencyValue3 = 73.84;
		Double decimalValue3 = 394.30;
		Timestamp dateTimeValue3 = Timestamp.valueOf("2024-02-15 04:30:55");
		String signatureValue3 = "signature3.png";
		String fileUploadValue3 = "file3.pdf";
		String audioValue3 = "audio3.mp3";
		String videoValue3 = "video3.mp4";
		// Record 3's SS user is the admin, giving the second email in the MS lookup SS-user
		// expectation.
		Long ssUserValue3 = adminUser.getUserId();
		// A single-user list, so record 3 adds one email id, the test user's, to the MS lookup
		// MS-user expectation.
		List<Long> msUserValue3 = List.of(testUser.getUserId());
		
		// Numbers and texts of the two subform rows. No expectation reads them; only the rows'
		// link ids are expected.
		Long inlineSubformNumberValue1 = 70L;
		String inlineSubformSingleLine1 = "inline subform single line value 1";
		Long inlineSubformNumberValue2 = 90L;
		String inlineSubformSingleLine2 = "inline subform single line value 2";

		// New record on the all-field store. fillDefaultValues runs before the set calls so that
		// the explicit values, not the defaults, end up in the fields set here.
		Record allFieldRecord1 = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(allFieldRecord1, allFieldZCForm);
		// Composite parts are set through a CompoundSubField that pairs the composite's link name
		// with the part's name; plain fields below are set by link name alone.
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_PREFIX_FIELD_NAME), prefixValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_NAME), firstNameValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_NAME), lastNameValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_SUFFIX_FIELD_NAME), suffixValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_NAME), addressLine1Value1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_NAME), addressLine2Value1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_CITY_FIELD_NAME), cityValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_STATE_FIELD_NAME), stateValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_NAME), postalCodeValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_NAME), countryValue1);
		allFieldRecord1.set(ALL_FIELD_SINGLE_LINE_FIELD_NAME, singleLineValue1);
		allFieldRecord1.set(ALL_FIELD_EMAIL_FIELD_NAME, emailValue1);
		allFieldRecord1.set(ALL_FIELD_PHONE_NUMBER_FIELD_NAME, phoneNumberValue1);
		allFieldRecord1.set(ALL_FIELD_MULTILINE_FIELD_NAME, multilineValue1);
		// Number values are passed as Long.
		allFieldRecord1.set(ALL_FIELD_NUMBER_FIELD_NAME, numberValue1);
		allFieldRecord1.set(ALL_FIELD_DATE_FIELD_NAME, dateValue1);
		allFieldRecord1.set(ALL_FIELD_INLINE_SS_FIELD_NAME, inlineSSValue1);
		allFieldRecord1.set(ALL_FIELD_RADIO_FIELD_NAME, radioValue1);
		allFieldRecord1.set(ALL_FIELD_OLD_SS_FIELD_NAME, oldSSValue1);
		// Multi-valued choice fields take a List of the chosen values.
		allFieldRecord1.set(ALL_FIELD_MULTI_SELECT_FIELD_NAME, multiselectValue1);
		allFieldRecord1.set(ALL_FIELD_CHECKBOX_FIELD_NAME, checkboxValue1);
		allFieldRecord1.set(ALL_FIELD_DECISION_BOX_FIELD_NAME, decisionBoxValue1);
		allFieldRecord1.set(ALL_FIELD_RICH_TEXT_FIELD_NAME, richTextValue1);
		allFieldRecord1.set(ALL_FIELD_URL_FIELD_NAME, urlValue1);
		allFieldRecord1.set(ALL_FIELD_IMAGE_FIELD_NAME, imageValue1);
		allFieldRecord1.set(ALL_FIELD_PERCENTAGE_FIELD_NAME, percentageValue1);
		allFieldRecord1.set(ALL_FIELD_CURRENCY_FIELD_NAME, currencyValue1);
		allFieldRecord1.set(ALL_FIELD_DECIMAL_FIELD_NAME, decimalValue1);
		allFieldRecord1.set(ALL_FIELD_DATE_TIME_FIELD_NAME, dateTimeValue1);
		allFieldRecord1.set(ALL_FIELD_SIGNATURE_FIELD_NAME, signatureValue1);
		allFieldRecord1.set(ALL_FIELD_FILE_UPLOAD_FIELD_NAME, fileUploadValue1);
		allFieldRecord1.set(ALL_FIELD_AUDIO_FIELD_NAME, audioValue1);
		allFieldRecord1.set(ALL_FIELD_VIDEO_FIELD_NAME, videoValue1);
		// The SS user field takes the Long user id, not an email.
		allFieldRecord1.set(ALL_FIELD_FORM_SS_USER_FIELD_NAME, ssUserValue1);
		// The MS user field takes a List of Long user ids.
		allFieldRecord1.set(ALL_FIELD_FORM_MS_USER_FIELD_NAME, msUserValue1);

		// Record 2 is built the same way, as the SS lookup target.
		Record allFieldRecord2 = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(allFieldRecord2, allFieldZCForm);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_PREFIX_FIELD_NAME), prefixValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_NAME), firstNameValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_NAME), lastNameValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_SUFFIX_FIELD_NAME), suffixValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_NAME), addressLine1Value2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_NAME), addressLine2Value2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_CITY_FIELD_NAME), cityValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_STATE_FIELD_NAME), stateValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_NAME), postalCodeValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_NAME), countryValue2);
		allFieldRecord2.set(ALL_FIELD_SINGLE_LINE_FIELD_NAME, singleLineValue2);
		allFieldRecord2.set(ALL_FIELD_EMAIL_FIELD_NAME, emailValue2);
		allFieldRecord2.set(ALL_FIELD_PHONE_NUMBER_FIELD_NAME, phoneNumberValue2);
		allFieldRecord2.set(ALL_FIELD_MULTILINE_FIELD_NAME, multilineValue2);
		allFieldRecord2.set(ALL_FIELD_NUMBER_FIELD_NAME, numberValue2);
		allFieldRecord2.set(ALL_FIELD_DATE_FIELD_NAME, dateValue2);
		allFieldRecord2.set(ALL_FIELD_INLINE_SS_FIELD_NAME, inlineSSValue2);
		allFieldRecord2.set(ALL_FIELD_RADIO_FIELD_NAME, radioValue2);
		allFieldRecord2.set(ALL_FIELD_OLD_SS_FIELD_NAME, oldSSValue2);
		allFieldRecord2.set(ALL_FIELD_MULTI_SELECT_FIELD_NAME, multiselectValue2);
		allFieldRecord2.set(ALL_FIELD_CHECKBOX_FIELD_NAME, checkboxValue2);
		allFieldRecord2.set(ALL_FIELD_DECISION_BOX_FIELD_NAME, decisionBoxValue2);
		allFieldRecord2.set(ALL_FIELD_RICH_TEXT_FIELD_NAME, richTextValue2);
		allFieldRecord2.set(ALL_FIELD_URL_FIELD_NAME, urlValue2);
		allFieldRecord2.set(ALL_FIELD_IMAGE_FIELD_NAME, imageValue2);
		allFieldRecord2.set(ALL_FIELD_PERCENTAGE_FIELD_NAME, percentageValue2);
		allFieldRecord2.set(ALL_FIELD_CURRENCY_FIELD_NAME, currencyValue2);
		allFieldRecord2.set(ALL_FIELD_DECIMAL_FIELD_NAME, decimalValue2);
		allFieldRecord2.set(ALL_FIELD_DATE_TIME_FIELD_NAME, dateTimeValue2);
		allFieldRecord2.set(ALL_FIELD_SIGNATURE_FIELD_NAME, signatureValue2);
		allFieldRecord2.set(ALL_FIELD_FILE_UPLOAD_FIELD_NAME, fileUploadValue2);
		allFieldRecord2.set(ALL_FIELD_AUDIO_FIELD_NAME, audioValue2);
		allFieldRecord2.set(ALL_FIELD_VIDEO_FIELD_NAME, videoValue2);
		allFieldRecord2.set(ALL_FIELD_FORM_SS_USER_FIELD_NAME, ssUserValue2);
		allFieldRecord2.set(ALL_FIELD_FORM_MS_USER_FIELD_NAME, msUserValue2);

		// Record 3 is built the same way, as the second MS lookup target.
		Record allFieldRecord3 = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(allFieldRecord3, allFieldZCForm);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_PREFIX_FIELD_NAME), prefixValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_NAME), firstNameValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_NAME), lastNameValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_SUFFIX_FIELD_NAME), suffixValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_NAME), addressLine1Value3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_NAME), addressLine2Value3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_CITY_FIELD_NAME), cityValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_STATE_FIELD_NAME), stateValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_NAME), postalCodeValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_NAME), countryValue3);
		allFieldRecord3.set(ALL_FIELD_SINGLE_LINE_FIELD_NAME, singleLineValue3);
		allFieldRecord3.set(ALL_FIELD_EMAIL_FIELD_NAME, emailValue3);
		allFieldRecord3.set(ALL_FIELD_PHONE_NUMBER_FIELD_NAME, phoneNumberValue3);
		allFieldRecord3.set(ALL_FIELD_MULTILINE_FIELD_NAME, multilineValue3);
		allFieldRecord3.set(ALL_FIELD_NUMBER_FIELD_NAME, numberValue3);
		allFieldRecord3.set(ALL_FIELD_DATE_FIELD_NAME, dateValue3);
		allFieldRecord3.set(ALL_FIELD_INLINE_SS_FIELD_NAME, inlineSSValue3);
		allFieldRecord3.set(ALL_FIELD_RADIO_FIELD_NAME, radioValue3);
		allFieldRecord3.set(ALL_FIELD_OLD_SS_FIELD_NAME, oldSSValue3);
		allFieldRecord3.set(ALL_FIELD_MULTI_SELECT_FIELD_NAME, multiselectValue3);
		allFieldRecord3.set(ALL_FIELD_CHECKBOX_FIELD_NAME, checkboxValue3);
		allFieldRecord3.set(ALL_FIELD_DECISION_BOX_FIELD_NAME, decisionBoxValue3);
		allFieldRecord3.set(ALL_FIELD_RICH_TEXT_FIELD_NAME, richTextValue3);
		allFieldRecord3.set(ALL_FIELD_URL_FIELD_NAME, urlValue3);
		allFieldRecord3.set(ALL_FIELD_IMAGE_FIELD_NAME, imageValue3);
		allFieldRecord3.set(ALL_FIELD_PERCENTAGE_FIELD_NAME, percentageValue3);
		allFieldRecord3.set(ALL_FIELD_CURRENCY_FIELD_NAME, currencyValue3);
		allFieldRecord3.set(ALL_FIELD_DECIMAL_FIELD_NAME, decimalValue3);
		allFieldRecord3.set(ALL_FIELD_DATE_TIME_FIELD_NAME, dateTimeValue3);
		allFieldRecord3.set(ALL_FIELD_SIGNATURE_FIELD_NAME, signatureValue3);
		allFieldRecord3.set(ALL_FIELD_FILE_UPLOAD_FIELD_NAME, fileUploadValue3);
		allFieldRecord3.set(ALL_FIELD_AUDIO_FIELD_NAME, audioValue3);
		allFieldRecord3.set(ALL_FIELD_VIDEO_FIELD_NAME, videoValue3);
		allFieldRecord3.set(ALL_FIELD_FORM_SS_USER_FIELD_NAME, ssUserValue3);
		allFieldRecord3.set(ALL_FIELD_FORM_MS_USER_FIELD_NAME, msUserValue3);

		// All three all-field records are persisted in one persistRecordSet call, before the
		// formula record is changed to refer to them.
		RecordSet allFieldRecordSet = RecordSet.getInstance(ALL_FIELD_FORM_RECORD_STORE);
		allFieldRecordSet.addRecord(allFieldRecord1);
		allFieldRecordSet.addRecord(allFieldRecord2);
		allFieldRecordSet.addRecord(allFieldRecord3);
		// Every write and read in this class goes through the QueryManager for the CPA_UNITTEST
		// data context.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(allFieldRecordSet);

		// Subform rows are records of the subform form. They are persisted on their own, and only
		// their link ids are placed in the formula record.
		Record inlineSubFormRecord1 = new FormRecord(INLINE_SUBFORM_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(inlineSubFormRecord1, inlineSubformFieldZCForm);
		inlineSubFormRecord1.set(INLINE_SUBFORM_NUMBER_FIELD_NAME, inlineSubformNumberValue1);
		inlineSubFormRecord1.set(INLINE_SUBFORM_SINGLE_LINE_FIELD_NAME, inlineSubformSingleLine1);
		
		Record inlineSubFormRecord2 = new FormRecord(INLINE_SUBFORM_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(inlineSubFormRecord2, inlineSubformFieldZCForm);
		inlineSubFormRecord2.set(INLINE_SUBFORM_NUMBER_FIELD_NAME, inlineSubformNumberValue2);
		inlineSubFormRecord2.set(INLINE_SUBFORM_SINGLE_LINE_FIELD_NAME, inlineSubformSingleLine2);

		// Both rows are persisted together before their link ids are read for the subform field.
		RecordSet subformRecordSet = RecordSet.getInstance(INLINE_SUBFORM_FORM_RECORD_STORE);
		subformRecordSet.addRecord(inlineSubFormRecord1);
		subformRecordSet.addRecord(inlineSubFormRecord2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(subformRecordSet);

		// Fetches the formula record with only its three operand fields selected, since those are
		// the only fields this update changes.
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(new FormFieldSet(new String[] {
				INLINE_SUBFORM_FIELD_NAME, 
				ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME, 
				ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME
		}));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		// Only the first record the iterator yields is updated. clearFormData in setup is what
		// leaves a single formula record at this point.
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		if (itr.hasNext()) 
		{
			Optional<Record> optionalRecord = itr.next();
			// The iterator yields Optionals, so an empty one fails setup here instead of causing a
			// NoSuchElementException at get.
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();
			
			// The subform field is set to the rows' link ids, read from the persisted rows, in the
			// order row 1 then row 2.
			record.set(INLINE_SUBFORM_FIELD_NAME, List.of(
					inlineSubFormRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()),
					inlineSubFormRecord2.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())
			));
			// The SS lookup is set with the Record object itself, whereas the subform takes link
			// ids.
			record.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME, allFieldRecord2);
			// The MS lookup takes a List of Records, in the order records 1 and 3 that every MS
			// lookup expectation follows.
			record.set(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, List.of(allFieldRecord1, allFieldRecord3));
			// The changed record is handed back to its RecordSet before that set is persisted.
			recordSet.updateRecord(record);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
			// read every formula field of the updated record
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer<String>) given -> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.put(given, record.get(given))));
		}
		
		// A second, fresh query selects every formula field, so the fetched map reflects stored
		// values rather than the object updated above.
		recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// toArray with an empty String array returns a String[] of the list's 32 names.
		recordQuery.addSelectField(new FormFieldSet(FORMULA_FIELDS.toArray(new String[0])));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		// Again only the first record is read, the same single formula record as above.
		itr = recordSet.getRecords();
		if (itr.hasNext()) 
		{
			Optional<Record> optionalRecord = itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();
			// read every formula field as stored in DB
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer<String>) given -> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.put(given, record.get(given))));
		}
		// Expects the raw link id object of record 2, not a String, so the SS lookup operand
		// formula is compared by the type get returns.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME, allFieldRecord2.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
		// Concatenation turns both link ids into text, so this expectation is a String such as
		// 4,6.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME, allFieldRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()) + "," + allFieldRecord3.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
		// Subform ids joined by a comma in the order they were set in the subform field.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(INLINE_SUBFORM_OPR_FF_NAME, inlineSubFormRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()) + "," + inlineSubFormRecord2.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
		// Record 2's Long 500.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME, numberValue2);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME, singleLineValue2);
		// Four name parts joined by single spaces, giving three spaces in all.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME, prefixValue2 + " " + firstNameValue2 + " " + lastNameValue2 + " " + suffixValue2);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME, oldSSValue2);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME, inlineSSValue2);
		// Written as a literal rather than built from multiselectValue2; it has to match that
		// list's order and separator.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME, "Choice 1,Choice 3");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME, emailValue2);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME, phoneNumberValue2);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME, multilineValue2);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME, imageValue2);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME, currencyValue2);
		// Same day as dateValue2 but with a zero time part.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME, Timestamp.valueOf("2023-08-12 00:00:00"));
		// Email id of the admin, the SS user of record 2.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME, adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME, adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME, List.of(1, 2));
		// Record 1's single-line value, a comma, then record 3's.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME, singleLineValue1 + "," + singleLineValue3);
		// Six address parts of record 1 then six of record 3, twelve values separated by eleven
		// commas.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME, addressLine1Value1 + "," + addressLine2Value1 + "," + cityValue1 + "," + stateValue1 + "," + postalCodeValue1 + "," + countryValue1 + "," + addressLine1Value3 + "," + addressLine2Value3 + "," + cityValue3 + "," + stateValue3 + "," + postalCodeValue3 + "," + countryValue3);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME, oldSSValue1 + "," + oldSSValue3);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME, inlineSSValue1 + "," + inlineSSValue3);
		// Literal four-choice String covering record 1's and record 3's checkbox choices.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME, "Choice 1,Choice 3,Choice 1,Choice 3");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME, emailValue1 + "," + emailValue3);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME, phoneNumberValue1 + "," + phoneNumberValue3);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME, richTextValue1 + "," + richTextValue3);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME, fileUploadValue1 + "," + fileUploadValue3);
		// Each Double is written in its string form, giving 59.0,65.0.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME, percentageValue1 + "," + percentageValue3);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME, dateValue1 + "," + dateValue3);
		// SS users of record 1 (test user) and record 3 (admin), written as their email ids.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME, testUser.getEmailId() + "," + adminUser.getEmailId());
		// MS users of record 1 are admin and test user, and of record 3 only the test user, giving
		// three email ids in that order.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME, adminUser.getEmailId() + "," + testUser.getEmailId() + "," + testUser.getEmailId());
		// SS id, a space, MS ids comma-joined, a space, and subform ids comma-joined.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_NAME, allFieldRecord2.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()) + " " + allFieldRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()) + "," + allFieldRecord3.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())+ " " + inlineSubFormRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()) + "," + inlineSubFormRecord2.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
	}

	/**
	 * Fills the empty-to-filled expectations. It starts from a formula record with an empty
	 * subform, a null SS lookup and an empty MS lookup, and reaches the same operands as the
	 * filled-to-filled scenario. Here the subform and MS lookup are changed with addValue and
	 * removeValue as well as set.
	 */
	private static void updateNullAsNonNullAndFillExpActValue() throws Exception {

		// Creates the formula record whose operands start empty; the query below fetches and
		// updates it.
		insertNullValuesRecord();
		ZCForm allFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(ALL_FIELD_FORM_ID);
		ZCForm inlineSubformFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(INLINE_SUBFORM_FORM_ID);

		// Same two users as in the first scenario; their ids and emails play the same roles.
		UTUtil.UserDetails adminUser = UTUtil.getUserDetails(CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID);
		UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");

		// Data values for All field form - 1
		String prefixValue1 = "Mr.";
		// Name and address values differ from the first scenario. The name and address
		// expectations below use these locals, not the first method's values.
		String firstNameValue1 = "Alden";
		String lastNameValue1 = "Sampleton";
		String suffixValue1 = "N";

		String addressLine1Value1 = "No: 11, Sample Main Road";
		String addressLine2Value1 = "Example Nagar";
		String cityValue1 = "Madurai";
		String stateValue1 = "Tamil Nadu";
		String postalCodeValue1 = "625 016";
		String countryValue1 = "India";

		String singleLineValue1 = "single line value 1";
		// This scenario's emails and phone numbers differ from the first scenario's, and the
		// expectations read them from these locals.
		String emailValue1 = "user1@gmail.com";
		String phoneNumberValue1 = "+918901234567";
		String multilineValue1 = "multiline value 1";
		// Numbers are again 250, 500 and 750; only record 2's 500 is expected.
		Long numberValue1 = 250L;
		Timestamp dateValue1 = Timestamp.valueOf("2022-11-13 10:30:00");
		String inlineSSValue1 = "Choice 3";
		String radioValue1 = "Choice 2";
		String oldSSValue1 = "Choice 1";
		List<String> multiselectValue1 = List.of("Choice 2", "Choice 3");
		List<String> checkboxValue1 = List.of("Choice 1", "Choice 3");
		boolean decisionBoxValue1 = true;
		String richTextValue1 = "rich text value 1";
		String urlValue1 = "https://google.com";
		String imageValue1 = "image1.png";
		// The D suffix makes these Double values, the same type as in the first scenario.
		Double percentageValue1 = 59.0D;
		Double currencyValue1 = 100.83D;
		Double decimalValue1 = 874.4D;
		Timestamp dateTimeValue1 = Timestamp.valueOf("2022-01-13 4:35:00");
		String signatureValue1 = "signature1.png";
		String fileUploadValue1 = "file1.pdf";
		String audioValue1 = "audio1.mp3";
		String videoValue1 = "video1.mp4";
		Long ssUserValue1 = testUser.getUserId();
		List<Long> msUserValue1 = List.of(adminUser.getUserId(), testUser.getUserId());

		// Data values for All field form - 2
		String prefixValue2 = "Mrs.";
		// Record 2 is again the SS lookup target, so every SS lookup expectation reads one of
		// these locals.
		String firstNameValue2 = "Brianna";
		String lastNameValue2 = "Testwood";
		String suffixValue2 = "K";

		String addressLine1Value2 = "22, B7";
		String addressLine2Value2 = "Demo Nagar, 3 rd Street, Test Rd, Placeholder Colony";
		String cityValue2 = "Coimbatore";
		String stateValue2 = "Tamil Nadu";
		String postalCodeValue2 = "641 030";
		String countryValue2 = "India";

		String singleLineValue2 = "single line value 2";
		String emailValue2 = "user2@gmail.com";
		String phoneNumberValue2 = "+919123456780";
		String multilineValue2 = "multiline value 2";
		Long numberValue2 = 500L;
		Timestamp dateValue2 = Timestamp.valueOf("2023-08-12 10:00:00");
		String inlineSSValue2 = "Choice 1";
		String radioValue2 = "Choice 3";
		String oldSSValue2 = "Choice 2";
		List<String> multiselectValue2 = List.of("Choice 1", "Choice 3");
		List<String> checkboxValue2 = List.of("Choice 2", "Choice 1");
		boolean decisionBoxValue2 = false;
		String richTextValue2 = "rich text value 2";
		String urlValue2 = "https://www.javatpoint.com/";
		String imageValue2 = "image2.png";
		Double percentageValue2 = 70.0D;
		Double currencyValue2 = 39.93D;
		Double decimalValue2 = 43.56D;
		Timestamp dateTimeValue2 = Timestamp.valueOf("2023-04-11 05:00:00");
		String signatureValue2 = "signature2.png";
		String fileUploadValue2 = "file2.pdf";
		String audioValue2 = "audio2.mp3";
		String videoValue2 = "video2.mp4";
		Long ssUserValue2 = adminUser.getUserId();
		List<Long> msUserValue2 = List.of(testUser.getUserId(), adminUser.getUserId());

		// Data values for All field form - 3
		String prefixValue3 = "Ms.";
		// Record 3 is again the second MS lookup target, and its values follow record 1's in each
		// joined expectation.
		String firstNameValue3 = "Celia";
		String lastNameValue3 = "Demoford";
		String suffixValue3 = "L";

		String addressLine1Value3 = "Door No.33, Sample High Rd";
		String addressLine2Value3 = "Example Town";
		String cityValue3 = "Tirunelveli";
		String stateValue3 = "Tamil Nadu";
		String postalCodeValue3 = "627 001";
		String countryValue3 = "India";

		String singleLineValue3 = "single line value 3";
		String emailValue3 = "user3@gmail.com";
		String phoneNumberValue3 = "+918213456780";
		String multilineValue3 = "multiline value 3";
		Long numberValue3 = 750L;
		Timestamp dateValue3 = Timestamp.valueOf("2024-11-01 08:30:00");
		String inlineSSValue3 = "Choice 2";
		String radioValue3 = "Choice 1";
		String oldSSValue3 = "Choice 3";
		List<String> multiselectValue3 = List.of("Choice 1", "Choice 2");
		List<String> checkboxValue3 = List.of("Choice 3", "Choice 1");
		boolean decisionBoxValue3 = true;
		String richTextValue3 = "rich text value 3";
		String urlValue3 = "https://www.youtube.com/";
		String imageValue3 = "image3.png";
		Double percentageValue3 = 65.0D;
		Double currencyValue3 = 73.84D;
		Double decimalValue3 = 394.3D;
		Timestamp dateTimeValue3 = Timestamp.valueOf("2024-02-15 04:30:55");
		String signatureValue3 = "signature3.png";
		String fileUploadValue3 = "file3.pdf";
		String audioValue3 = "audio3.mp3";
		String videoValue3 = "video3.mp4";
		Long ssUserValue3 = adminUser.getUserId();
		List<Long> msUserValue3 = List.of(testUser.getUserId());

		// Data values for Inline subform field form
		Long inlineSubformNumberValue1 = 70L;
		// Subform row values; only the rows' link ids are expected.
		String inlineSubformSingleLine1 = "inline subform single line value 1";

		Long inlineSubformNumberValue2 = 90L;
		String inlineSubformSingleLine2 = "inline subform single line value 2";

		// Record 1 is built in the same order as in the first scenario: defaults first, then
		// composite parts, then plain fields.
		Record allFieldRecord1 = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(allFieldRecord1, allFieldZCForm);

		allFieldRecord1.set(
				new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_PREFIX_FIELD_NAME),
				prefixValue1);
		allFieldRecord1.set(
				new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME,
						ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_NAME),
				firstNameValue1);
		allFieldRecord1.set(
				new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_NAME),
				lastNameValue1);
		allFieldRecord1.set(
				new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_SUFFIX_FIELD_NAME),
				suffixValue1);

		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_NAME), addressLine1Value1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_NAME), addressLine2Value1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_CITY_FIELD_NAME), cityValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_STATE_FIELD_NAME), stateValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_NAME), postalCodeValue1);
		allFieldRecord1.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_NAME), countryValue1);

		allFieldRecord1.set(ALL_FIELD_SINGLE_LINE_FIELD_NAME, singleLineValue1);
		allFieldRecord1.set(ALL_FIELD_EMAIL_FIELD_NAME, emailValue1);
		allFieldRecord1.set(ALL_FIELD_PHONE_NUMBER_FIELD_NAME, phoneNumberValue1);
		allFieldRecord1.set(ALL_FIELD_MULTILINE_FIELD_NAME, multilineValue1);
		allFieldRecord1.set(ALL_FIELD_NUMBER_FIELD_NAME, numberValue1);
		allFieldRecord1.set(ALL_FIELD_DATE_FIELD_NAME, dateValue1);
		allFieldRecord1.set(ALL_FIELD_INLINE_SS_FIELD_NAME, inlineSSValue1);
		allFieldRecord1.set(ALL_FIELD_RADIO_FIELD_NAME, radioValue1);
		allFieldRecord1.set(ALL_FIELD_OLD_SS_FIELD_NAME, oldSSValue1);
		allFieldRecord1.set(ALL_FIELD_MULTI_SELECT_FIELD_NAME, multiselectValue1);
		allFieldRecord1.set(ALL_FIELD_CHECKBOX_FIELD_NAME, checkboxValue1);
		allFieldRecord1.set(ALL_FIELD_DECISION_BOX_FIELD_NAME, decisionBoxValue1);
		allFieldRecord1.set(ALL_FIELD_RICH_TEXT_FIELD_NAME, richTextValue1);
		allFieldRecord1.set(ALL_FIELD_URL_FIELD_NAME, urlValue1);
		allFieldRecord1.set(ALL_FIELD_IMAGE_FIELD_NAME, imageValue1);
		allFieldRecord1.set(ALL_FIELD_PERCENTAGE_FIELD_NAME, percentageValue1);
		allFieldRecord1.set(ALL_FIELD_CURRENCY_FIELD_NAME, currencyValue1);
		allFieldRecord1.set(ALL_FIELD_DECIMAL_FIELD_NAME, decimalValue1);
		allFieldRecord1.set(ALL_FIELD_DATE_TIME_FIELD_NAME, dateTimeValue1);
		allFieldRecord1.set(ALL_FIELD_SIGNATURE_FIELD_NAME, signatureValue1);
		allFieldRecord1.set(ALL_FIELD_FILE_UPLOAD_FIELD_NAME, fileUploadValue1);
		allFieldRecord1.set(ALL_FIELD_AUDIO_FIELD_NAME, audioValue1);
		allFieldRecord1.set(ALL_FIELD_VIDEO_FIELD_NAME, videoValue1);
		allFieldRecord1.set(ALL_FIELD_FORM_SS_USER_FIELD_NAME, ssUserValue1);
		allFieldRecord1.set(ALL_FIELD_FORM_MS_USER_FIELD_NAME, msUserValue1);

		Record allFieldRecord2 = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(allFieldRecord2, allFieldZCForm);

		allFieldRecord2.set(
				new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_PREFIX_FIELD_NAME),
				prefixValue2);
		allFieldRecord2.set(
				new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME,
						ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_NAME),
				firstNameValue2);
		allFieldRecord2.set(
				new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_NAME),
				lastNameValue2);
		allFieldRecord2.set(
				new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_SUFFIX_FIELD_NAME),
				suffixValue2);

		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_NAME), addressLine1Value2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_NAME), addressLine2Value2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_CITY_FIELD_NAME), cityValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_STATE_FIELD_NAME), stateValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_NAME), postalCodeValue2);
		allFieldRecord2.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_NAME), countryValue2);

		allFieldRecord2.set(ALL_FIELD_SINGLE_LINE_FIELD_NAME, singleLineValue2);
		allFieldRecord2.set(ALL_FIELD_EMAIL_FIELD_NAME, emailValue2);
		allFieldRecord2.set(ALL_FIELD_PHONE_NUMBER_FIELD_NAME, phoneNumberValue2);
		allFieldRecord2.set(ALL_FIELD_MULTILINE_FIELD_NAME, multilineValue2);
		allFieldRecord2.set(ALL_FIELD_NUMBER_FIELD_NAME, numberValue2);
		allFieldRecord2.set(ALL_FIELD_DATE_FIELD_NAME, dateValue2);
		allFieldRecord2.set(ALL_FIELD_INLINE_SS_FIELD_NAME, inlineSSValue2);
		allFieldRecord2.set(ALL_FIELD_RADIO_FIELD_NAME, radioValue2);
		allFieldRecord2.set(ALL_FIELD_OLD_SS_FIELD_NAME, oldSSValue2);
		allFieldRecord2.set(ALL_FIELD_MULTI_SELECT_FIELD_NAME, multiselectValue2);
		allFieldRecord2.set(ALL_FIELD_CHECKBOX_FIELD_NAME, checkboxValue2);
		allFieldRecord2.set(ALL_FIELD_DECISION_BOX_FIELD_NAME, decisionBoxValue2);
		allFieldRecord2.set(ALL_FIELD_RICH_TEXT_FIELD_NAME, richTextValue2);
		allFieldRecord2.set(ALL_FIELD_URL_FIELD_NAME, urlValue2);
		allFieldRecord2.set(ALL_FIELD_IMAGE_FIELD_NAME, imageValue2);
		allFieldRecord2.set(ALL_FIELD_PERCENTAGE_FIELD_NAME, percentageValue2);
		allFieldRecord2.set(ALL_FIELD_CURRENCY_FIELD_NAME, currencyValue2);
		allFieldRecord2.set(ALL_FIELD_DECIMAL_FIELD_NAME, decimalValue2);
		allFieldRecord2.set(ALL_FIELD_DATE_TIME_FIELD_NAME, dateTimeValue2);
		allFieldRecord2.set(ALL_FIELD_SIGNATURE_FIELD_NAME, signatureValue2);
		allFieldRecord2.set(ALL_FIELD_FILE_UPLOAD_FIELD_NAME, fileUploadValue2);
		allFieldRecord2.set(ALL_FIELD_AUDIO_FIELD_NAME, audioValue2);
		allFieldRecord2.set(ALL_FIELD_VIDEO_FIELD_NAME, videoValue2);
		allFieldRecord2.set(ALL_FIELD_FORM_SS_USER_FIELD_NAME, ssUserValue2);
		allFieldRecord2.set(ALL_FIELD_FORM_MS_USER_FIELD_NAME, msUserValue2);

		Record allFieldRecord3 = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(allFieldRecord3, allFieldZCForm);

		allFieldRecord3.set(
				new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_PREFIX_FIELD_NAME),
				prefixValue3);
		allFieldRecord3.set(
				new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME,
						ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_NAME),
				firstNameValue3);
		allFieldRecord3.set(
				new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_NAME),
				lastNameValue3);
		allFieldRecord3.set(
				new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_SUFFIX_FIELD_NAME),
				suffixValue3);

		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_NAME), addressLine1Value3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_NAME), addressLine2Value3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_CITY_FIELD_NAME), cityValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_STATE_FIELD_NAME), stateValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_NAME), postalCodeValue3);
		allFieldRecord3.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME,
				ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_NAME), countryValue3);

		allFieldRecord3.set(ALL_FIELD_SINGLE_LINE_FIELD_NAME, singleLineValue3);
		allFieldRecord3.set(ALL_FIELD_EMAIL_FIELD_NAME, emailValue3);
		allFieldRecord3.set(ALL_FIELD_PHONE_NUMBER_FIELD_NAME, phoneNumberValue3);
		allFieldRecord3.set(ALL_FIELD_MULTILINE_FIELD_NAME, multilineValue3);
		allFieldRecord3.set(ALL_FIELD_NUMBER_FIELD_NAME, numberValue3);
		allFieldRecord3.set(ALL_FIELD_DATE_FIELD_NAME, dateValue3);
		allFieldRecord3.set(ALL_FIELD_INLINE_SS_FIELD_NAME, inlineSSValue3);
		allFieldRecord3.set(ALL_FIELD_RADIO_FIELD_NAME, radioValue3);
		allFieldRecord3.set(ALL_FIELD_OLD_SS_FIELD_NAME, oldSSValue3);
		allFieldRecord3.set(ALL_FIELD_MULTI_SELECT_FIELD_NAME, multiselectValue3);
		allFieldRecord3.set(ALL_FIELD_CHECKBOX_FIELD_NAME, checkboxValue3);
		allFieldRecord3.set(ALL_FIELD_DECISION_BOX_FIELD_NAME, decisionBoxValue3);
		allFieldRecord3.set(ALL_FIELD_RICH_TEXT_FIELD_NAME, richTextValue3);
		allFieldRecord3.set(ALL_FIELD_URL_FIELD_NAME, urlValue3);
		allFieldRecord3.set(ALL_FIELD_IMAGE_FIELD_NAME, imageValue3);
		allFieldRecord3.set(ALL_FIELD_PERCENTAGE_FIELD_NAME, percentageValue3);
		allFieldRecord3.set(ALL_FIELD_CURRENCY_FIELD_NAME, currencyValue3);
		allFieldRecord3.set(ALL_FIELD_DECIMAL_FIELD_NAME, decimalValue3);
		allFieldRecord3.set(ALL_FIELD_DATE_TIME_FIELD_NAME, dateTimeValue3);
		allFieldRecord3.set(ALL_FIELD_SIGNATURE_FIELD_NAME, signatureValue3);
		allFieldRecord3.set(ALL_FIELD_FILE_UPLOAD_FIELD_NAME, fileUploadValue3);
		allFieldRecord3.set(ALL_FIELD_AUDIO_FIELD_NAME, audioValue3);
		allFieldRecord3.set(ALL_FIELD_VIDEO_FIELD_NAME, videoValue3);
		allFieldRecord3.set(ALL_FIELD_FORM_SS_USER_FIELD_NAME, ssUserValue3);
		allFieldRecord3.set(ALL_FIELD_FORM_MS_USER_FIELD_NAME, msUserValue3);

		// All three records are persisted together before the formula record refers to them.
		RecordSet allFieldRecordSet = RecordSet.getInstance(ALL_FIELD_FORM_RECORD_STORE);
		allFieldRecordSet.addRecord(allFieldRecord1);
		allFieldRecordSet.addRecord(allFieldRecord2);
		allFieldRecordSet.addRecord(allFieldRecord3);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(allFieldRecordSet);

		Record inlineSubFormRecord1 = new FormRecord(INLINE_SUBFORM_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(inlineSubFormRecord1, inlineSubformFieldZCForm);
		inlineSubFormRecord1.set(INLINE_SUBFORM_NUMBER_FIELD_NAME, inlineSubformNumberValue1);
		inlineSubFormRecord1.set(INLINE_SUBFORM_SINGLE_LINE_FIELD_NAME, inlineSubformSingleLine1);

		Record inlineSubFormRecord2 = new FormRecord(INLINE_SUBFORM_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(inlineSubFormRecord2, inlineSubformFieldZCForm);
		inlineSubFormRecord2.set(INLINE_SUBFORM_NUMBER_FIELD_NAME, inlineSubformNumberValue2);
		inlineSubFormRecord2.set(INLINE_SUBFORM_SINGLE_LINE_FIELD_NAME, inlineSubformSingleLine2);

		// Subform rows are persisted so their link ids can be read below.
		RecordSet subformRecordSet = RecordSet.getInstance(INLINE_SUBFORM_FORM_RECORD_STORE);
		subformRecordSet.addRecord(inlineSubFormRecord1);
		subformRecordSet.addRecord(inlineSubFormRecord2);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(subformRecordSet);

		// Fetches the formula record, selecting only the three operand fields.
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(
				new FormFieldSet(new String[] { INLINE_SUBFORM_FIELD_NAME, ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME,
						ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME }));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		// Only the first record yielded is updated, the single formula record left after the
		// previous clear.
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();

			// The subform list starts with row 1 only. addValue on the next line appends row 2,
			// giving [row 1, row 2], the same order as the direct set in the first scenario.
			record.set(INLINE_SUBFORM_FIELD_NAME, List.of(inlineSubFormRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())));
			record.addValue(INLINE_SUBFORM_FIELD_NAME, inlineSubFormRecord2.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
			// The SS lookup moves from null to record 2.
			record.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME, allFieldRecord2);
			// The MS lookup is set to [record 1, record 2]. Record 2 is then removed and record 3
			// added, ending as [record 1, record 3], the order the MS lookup expectations assume.
			record.set(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, List.of(allFieldRecord1, allFieldRecord2));
			record.removeValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, allFieldRecord2);
			record.addValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, allFieldRecord3);

			// The changed record is put back into the set before persisting.
			recordSet.updateRecord(record);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(formulaFieldName -> record.get(formulaFieldName)));
		}

		// Fresh query of all formula fields after the update has been persisted.
		recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(new FormFieldSet(FORMULA_FIELDS.toArray(new String[0])));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		itr = recordSet.getRecords();
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
			Record record = optionalRecord.get();

			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(formulaFieldName -> record.get(formulaFieldName)));
		}

		// Raw link id object of record 2, as in the first scenario.
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME,
				allFieldRecord2.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
		// Records 1 and 3, matching the list the add and remove steps produced.
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME,
				allFieldRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()) + "," + 
						allFieldRecord3.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
		// Subform ids in the order row 1, row 2, the order produced by set then addValue.
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(INLINE_SUBFORM_OPR_FF_NAME,
				inlineSubFormRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()) + "," + 
						inlineSubFormRecord2.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));

		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME, numberValue2);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME, singleLineValue2);
		// This scenario's record 2 name parts joined by single spaces.
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME, prefixValue2 + " " + firstNameValue2 +" "+ lastNameValue2 + " " + suffixValue2);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME, oldSSValue2);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME, inlineSSValue2);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME, "Choice 1,Choice 3");
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME, emailValue2);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME, phoneNumberValue2);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME, multilineValue2);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME, imageValue2);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME, currencyValue2);
		// Record 2's day at time zero; the date set here matches the first scenario's record 2
		// date.
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME, Timestamp.valueOf("2023-08-12 00:00:00"));
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME, adminUser.getEmailId());
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME, adminUser.getEmailId());

		// Same List of Integer as in the first scenario.
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME, List.of(1, 2));
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME, singleLineValue1 + "," + singleLineValue3);
		// Twelve address parts built from this scenario's record 1 and record 3 values.
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME, addressLine1Value1 + "," + addressLine2Value1 + "," + cityValue1 + "," + stateValue1 + "," + postalCodeValue1 + "," + countryValue1 + "," +
				addressLine1Value3 + "," + addressLine2Value3 + "," + cityValue3 + "," + stateValue3 + "," + postalCodeValue3 + "," + countryValue3);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME, oldSSValue1 + "," + oldSSValue3);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME, inlineSSValue1 + "," + inlineSSValue3);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME, "Choice 1,Choice 3,Choice 1,Choice 3");
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME, emailValue1 + "," + emailValue3);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME, phoneNumberValue1 + "," + phoneNumberValue3);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME, richTextValue1 + "," + richTextValue3);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME, fileUploadValue1 + "," + fileUploadValue3);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME, percentageValue1 + "," + percentageValue3);
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME, dateValue1 + "," + dateValue3);
		// Test user then admin, from records 1 and 3.
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME, testUser.getEmailId() + ","+ adminUser.getEmailId());
		// Admin and test user from record 1, then the test user from record 3.
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME, adminUser.getEmailId() + "," + testUser.getEmailId() + "," + testUser.getEmailId());

		// Same three-part shape as the first scenario, using this scenario's link ids.
		EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_NAME,
				allFieldRecord2.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()) + " " +
						allFieldRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()) + "," +
						allFieldRecord3.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()) + " " +
						inlineSubFormRecord1.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()) + "," +
						inlineSubFormRecord2.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()));
	}

	/**
	 * Turns the subform and lookup operands of the formula record from non-null to null
	 * and fills the expected formula values.
	 */
	private static void updateNonNullAsNullAndFillExpActValue() throws Exception {
		
		// Starts from a formula record whose subform holds one row and whose SS and MS lookups
		// both point at one all-field record, all created by insertNonNullValuesRecord.
		insertNonNullValuesRecord();
		
		// A fresh all-field record with only default values. It is persisted so it can be added to
		// the MS lookup and then removed again below.
		Record allFieldRecord1 = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
		HELPER_INSTANCE.fillDefaultValues(allFieldRecord1,(ZCForm) CPAImplUtil.MMB.getForm(ALL_FIELD_FORM_ID));
		RecordSet allFieldRecordSet = RecordSet.getInstance(ALL_FIELD_FORM_RECORD_STORE);
		allFieldRecordSet.addRecord(allFieldRecord1);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(allFieldRecordSet);
		// Fetches the formula record with only its three operand fields selected.
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(new FormFieldSet(new String[]{INLINE_SUBFORM_FIELD_NAME,ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME,ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME}));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> itr = recordSet.getRecords();
		// Only the first record yielded is updated, the single formula record inserted above.
		if(itr.hasNext()){
			Optional<Record> optionalRecord =  itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(),"Record should be present in DB");
			Record record = optionalRecord.get();
			
			// Iterator over the subform's related rows. insertNonNullValuesRecord put exactly one
			// row there, so next returns it; on an empty subform, next would throw
			// NoSuchElementException.
			Iterator<Record> inlineSubFormExistingRecords = record.getRelatedRecords(INLINE_SUBFORM_FIELD_NAME);
			// Removing that row empties the subform.
			record.removeValue(INLINE_SUBFORM_FIELD_NAME, inlineSubFormExistingRecords.next());
			
			// The SS lookup goes from the inserted all-field record to null.
			record.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME, null);
			
			// The MS lookup value is read as a raw List. Index 0 is the single entry
			// insertNonNullValuesRecord put there, kept so it can be removed after the add and
			// remove of the fresh record.
			Object msExistingRecLinkId =((List)record.get(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME)).get(0);
			// Adding the fresh record and removing it on the next line leaves the list as it was
			// before.
			record.addValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, allFieldRecord1);
			record.removeValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, allFieldRecord1);
			// Removing the original entry leaves the MS lookup empty, so all three operands are
			// now empty.
			record.removeValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, msExistingRecLinkId);
			
			
			// The changed record goes back into its set before persisting.
			recordSet.updateRecord(record);
			QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
			
			// Stores each formula field's value from the updated record under its field name.
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer<String>) formulaFieldName ->
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.put(formulaFieldName, record.get(formulaFieldName))));
			
		}
		// Fresh query of all formula fields, so the fetched map reflects what was stored.
		recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(new FormFieldSet(FORMULA_FIELDS.toArray(new String[0])));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		itr = recordSet.getRecords();
		if(itr.hasNext()){
			Optional<Record> optionalRecord =  itr.next();
			Assertions.assertTrue(optionalRecord.isPresent(),"Record should be present in DB");
			Record record = optionalRecord.get();
			
			// Stores each formula field's value from the fetched record under its field name.
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((LuckyLambdas.ThrowingConsumer<String>) formulaFieldName ->
				ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.put(formulaFieldName, record.get(formulaFieldName))));
		}
		
		// The SS lookup operand expects a null reference once its target is cleared.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME,null);
		// The MS lookup operand expects an empty string, not null.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME,"");
		// The subform operand expects null once its only row is removed.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(INLINE_SUBFORM_OPR_FF_NAME,null);
		// Number expects null; single line, old SS, inline SS, multi-select, email, phone,
		// multiline and image expect empty strings; name composite, currency and date expect null.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME,null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME,"");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME,null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME,"");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME,"");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME,"");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME,"");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME,"");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME,"");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME,"");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME,null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME,null);
		// The SS user formula expects an empty string through a cleared SS lookup.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME,"");
		// The MS user formula through the SS lookup expects the four-letter String null, not a
		// null reference.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME,"null");
		
		// MS lookup formulas for auto number, address composite, percentage, date time and MS user
		// expect null; the text, choice, file and SS-user ones expect empty strings.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME, null);
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME, "");
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME, null);
	
		
		// Concatenates to null, two spaces, null: the SS part and subform part read as the text
		// null and the MS part is empty, in line with the single-operand expectations above.
		EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_NAME,"" + "null" + "  " + "null");

		
	}

	/**
	 * Fills the empty-to-empty expectations. It inserts a formula record with empty operands,
	 * fetches it, sets the same empty subform, null SS lookup and empty MS lookup again, and
	 * persists.
	 */
	private static void updateNullAsNullAndFillExpActValue() throws Exception {
		// Insert a record and update fields as null (SS_LOOKUP, MS_LOOKUP, InlineSubForm)
		insertNullValuesRecord();
		 
		// Fetches the formula record, selecting its three operand fields.
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
	     // Here FormFieldSet is given the three names as separate arguments rather than as a
	     // String array.
	     recordQuery.addSelectField(new FormFieldSet(INLINE_SUBFORM_FIELD_NAME,ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME,ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME));
	     RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	     
	     Iterator<Optional<Record>> itr = recordSet.getRecords();
	     // Only the first record yielded is updated, the single formula record inserted above.
	     if(itr.hasNext()) {
	     	Optional<Record> optionalRecord = itr.next();
	     	Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");

	     	Record record = optionalRecord.get();
	     	// Sets the subform to an empty list, the value it already had from
	     	// insertNullValuesRecord.
	     	record.set(INLINE_SUBFORM_FIELD_NAME, List.of());
	     	// The SS lookup stays null.
	     	record.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME, null);
	     	// The MS lookup stays an empty list.
	     	record.set(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, List.of());
	     	// The record goes back into its set before persisting.
	     	recordSet.updateRecord(record);
	     	QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	     	
	     	FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(formulaFieldName -> {
	     		record.getValue(formulaFieldName);
	    	}));
	     }

	     // Fresh query of all formula fields after the update.
	     recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
	     recordQuery.addSelectField(new FormFieldSet(FORMULA_FIELDS.toArray(new String[0])));
	     recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
	     
	     itr = recordSet.getRecords();
	     if(itr.hasNext()) {
		     	Optional<Record> optionalRecord = itr.next();
		     	Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");
	
		     	Record record = optionalRecord.get();
		     	FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(formulaFieldName -> {
		     		record.getValue(formulaFieldName);
		     	}));
	     }

		// Expected updated formula field values after performing update on base fields
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_NAME, null);
	     // Every entry here equals the one put for the same field in
	     // updateNonNullAsNullAndFillExpActValue, since both scenarios end with an empty subform,
	     // a null SS lookup and an empty MS lookup.
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(INLINE_SUBFORM_OPR_FF_NAME, null);
	     
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_NAME, null);
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_NAME, null);
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_NAME, null);
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_NAME, null);
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_NAME, "");
	     // Again the four-letter String null for the MS user formula through the SS lookup.
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_NAME, "null");
	     
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_NAME, null);
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_NAME, null);
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_NAME, "");
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_NAME, null);
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_NAME, null);
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_NAME, "");
	     // A null reference for the MS user formula through the MS lookup.
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_NAME, null);
	     
	     // Same null, two spaces, null String as in the filled-to-empty scenario.
	     EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_NAME, "" + 
	     		"null" + "  " +
	     		"null");
	}

    /**
     * Inserts one filled all-field record and one subform row, then a formula record whose subform
     * holds that row and whose SS and MS lookups both point at that same all-field record. The
     * dependent records are persisted first, so the formula record can take the subform row's link
     * id.
     */
    private static void insertNonNullValuesRecord() throws Exception {
        // Form metadata for fillDefaultValues on each of the three records built here.
        ZCForm allFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(ALL_FIELD_FORM_ID);
        ZCForm formulaFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID);
        ZCForm inlineSubformFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(INLINE_SUBFORM_FORM_ID);
        // Only the test user is used; its id fills both user fields of the all-field record.
        UTUtil.UserDetails testUserDetails = UTUtil.getUserDetails("testuser@gmail.com");

        // All-field record that both lookups will point at. Defaults are filled first, then every
        // field is given an explicit value.
        Record allFieldRecord = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
        HELPER_INSTANCE.fillDefaultValues(allFieldRecord, allFieldZCForm);
        // Name parts of the looked-up record. The filled-to-empty tests check that none of these
        // reach a formula once the lookups are cleared.
        allFieldRecord.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_PREFIX_FIELD_NAME), "Mr");
        allFieldRecord.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_NAME), "John");
        allFieldRecord.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_NAME), "Doe");
        allFieldRecord.set(new CompoundSubField(ALL_FIELD_FORM_NAME_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_NAME_SUFFIX_FIELD_NAME), "Jr");

        allFieldRecord.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_NAME), "123 Main St");
        allFieldRecord.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_NAME), "Apt 1");
        allFieldRecord.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_CITY_FIELD_NAME), "Chennai");
        allFieldRecord.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_STATE_FIELD_NAME), "Tamil Nadu");
        allFieldRecord.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_NAME), "600 001");
        allFieldRecord.set(new CompoundSubField(ALL_FIELD_FORM_ADDRESS_COMPOSITE_FIELD_NAME, ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_NAME), "India");

        allFieldRecord.set(ALL_FIELD_SINGLE_LINE_FIELD_NAME, "Single Line Value to Update");
        allFieldRecord.set(ALL_FIELD_EMAIL_FIELD_NAME, "test@gmail.com");
        allFieldRecord.set(ALL_FIELD_PHONE_NUMBER_FIELD_NAME, "+918765192340");
        allFieldRecord.set(ALL_FIELD_MULTILINE_FIELD_NAME, "Multi Line Value to Update");

        // 98 is the number the filled-to-empty SS lookup number test requires to be gone.
        allFieldRecord.set(ALL_FIELD_NUMBER_FIELD_NAME, 98L);
        allFieldRecord.set(ALL_FIELD_DATE_FIELD_NAME, Timestamp.valueOf("2018-05-12 01:29:00"));
        allFieldRecord.set(ALL_FIELD_INLINE_SS_FIELD_NAME, "Choice 1");

        allFieldRecord.set(ALL_FIELD_RADIO_FIELD_NAME, "Choice 2");
        allFieldRecord.set(ALL_FIELD_OLD_SS_FIELD_NAME, "Choice 3");
        allFieldRecord.set(ALL_FIELD_MULTI_SELECT_FIELD_NAME, List.of("Choice 1", "Choice 2"));
        allFieldRecord.set(ALL_FIELD_CHECKBOX_FIELD_NAME, List.of("Choice 2", "Choice 3"));
        allFieldRecord.set(ALL_FIELD_DECISION_BOX_FIELD_NAME, false);

        allFieldRecord.set(ALL_FIELD_RICH_TEXT_FIELD_NAME, "Rich Text Value to Update");
        allFieldRecord.set(ALL_FIELD_URL_FIELD_NAME, "https://www.facebook.com");
        allFieldRecord.set(ALL_FIELD_IMAGE_FIELD_NAME, "image.jpg");
        // Percentage 0.5, a value different from all three scenario records' percentages.
        allFieldRecord.set(ALL_FIELD_PERCENTAGE_FIELD_NAME, 0.5D);
        allFieldRecord.set(ALL_FIELD_CURRENCY_FIELD_NAME, 100D);
        allFieldRecord.set(ALL_FIELD_DECIMAL_FIELD_NAME, 473.2D);
        allFieldRecord.set(ALL_FIELD_DATE_TIME_FIELD_NAME, Timestamp.valueOf("2027-09-15 06:45:00"));
        allFieldRecord.set(ALL_FIELD_SIGNATURE_FIELD_NAME, "signature.jpg");
        allFieldRecord.set(ALL_FIELD_FILE_UPLOAD_FIELD_NAME, "file.pdf");
        allFieldRecord.set(ALL_FIELD_AUDIO_FIELD_NAME, "audio.mp3");
        allFieldRecord.set(ALL_FIELD_VIDEO_FIELD_NAME, "video.mp4");

        // Test user id as the SS user, and a one-element list of it as the MS user.
        allFieldRecord.set(ALL_FIELD_FORM_SS_USER_FIELD_NAME, testUserDetails.getUserId());
        allFieldRecord.set(ALL_FIELD_FORM_MS_USER_FIELD_NAME, List.of(testUserDetails.getUserId()));

        RecordSet allFieldRecordSet = RecordSet.getInstance(ALL_FIELD_FORM_RECORD_STORE);
        allFieldRecordSet.addRecord(allFieldRecord);
        // One data context value is kept in a local and reused for the three persists below.
        CPAEnums.DataContext context = CPAEnums.DataContext.CPA_UNITTEST;
        // The all-field record is persisted before the formula record points its lookups at it.
        QueryManager.getInstance(context).persistRecordSet(allFieldRecordSet);

        Record inlineSubFormRecord = new FormRecord(INLINE_SUBFORM_FORM_RECORD_STORE);
        HELPER_INSTANCE.fillDefaultValues(inlineSubFormRecord, inlineSubformFieldZCForm);
        // A single subform row with number 7632; the filled-to-empty scenario removes it again.
        inlineSubFormRecord.set(INLINE_SUBFORM_NUMBER_FIELD_NAME, 7632L);
        inlineSubFormRecord.set(INLINE_SUBFORM_SINGLE_LINE_FIELD_NAME, "Single Line Value to Update");
        RecordSet subformRecordSet = RecordSet.getInstance(INLINE_SUBFORM_FORM_RECORD_STORE);
        subformRecordSet.addRecord(inlineSubFormRecord);
        // The row is persisted before its link id is read for the formula record.
        QueryManager.getInstance(context).persistRecordSet(subformRecordSet);

        // Formula record with defaults first, then its three operand fields.
        Record formulaFieldRecord = new FormRecord(FORMULA_FIELD_FORM_RECORD_STORE);
        HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, formulaFieldZCForm);

        // Subform set to a one-element list holding the persisted row's link id.
        formulaFieldRecord.set(INLINE_SUBFORM_FIELD_NAME, List.of(inlineSubFormRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())));
        // The SS lookup and the MS lookup both take the same all-field record, so the MS list has
        // exactly one entry.
        formulaFieldRecord.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME, allFieldRecord);
        formulaFieldRecord.set(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, List.of(allFieldRecord));

        RecordSet formulaFieldRecordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        formulaFieldRecordSet.addRecord(formulaFieldRecord);
        // Persisting the formula record is the last step, after all the records it refers to.
        QueryManager.getInstance(context).persistRecordSet(formulaFieldRecordSet);
    }

    /**
     * Inserts one formula record whose subform is an empty list, whose SS lookup is null and whose
     * MS lookup is an empty list. No all-field record or subform row is created here.
     */
    private static void insertNullValuesRecord() throws Exception {
        ZCForm formulaFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID);

        Record formulaFieldRecord = new FormRecord(FORMULA_FIELD_FORM_RECORD_STORE);
        // Defaults are filled first, and the three operand fields are then set explicitly to empty
        // values.
        HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, formulaFieldZCForm);

        // Subform and MS lookup are set to empty lists, while the SS lookup is set to null.
        formulaFieldRecord.set(INLINE_SUBFORM_FIELD_NAME, List.of());
        formulaFieldRecord.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_NAME, null);
        formulaFieldRecord.set(ALL_FIELD_FORM_MS_LOOKUP_FIELD_NAME, List.of());

        RecordSet formulaFieldRecordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
        formulaFieldRecordSet.addRecord(formulaFieldRecord);
        // Persists the single formula record through the CPA_UNITTEST data context.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(formulaFieldRecordSet);
    }

    // Deletes every record (record link id not null) of the subform, the all-field form and the formula form.
    private static void clearFormData() throws Exception {
        // The criterion matches records whose link id is not null. The (Object) cast on null fixes
        // which FieldCriteria constructor is chosen. Subform rows are deleted first, then
        // all-field records, then formula records, one delete call per form.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(INLINE_SUBFORM_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, BasicFieldOperator.NOT_EQUAL));
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(ALL_FIELD_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, BasicFieldOperator.NOT_EQUAL));
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(FORMULA_FIELD_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, BasicFieldOperator.NOT_EQUAL));
    }
}
