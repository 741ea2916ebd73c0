package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.util.UTUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.sql.Timestamp;
import java.util.List;

// Builds and persists records that hold non-null and null formula operand values,
// and provides helpers that record the actual formula values for the computation tests.
public class FormulaComputationBFOperandTest {

	private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;
	
	/**
	 * Every store and field name below is derived from FORMULA_FIELD_FORM during class
	 * initialisation and stays fixed for the life of the class.
	 */
	private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();

	private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);

	private static final String NAME_COMPOSITE_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getLinkName();
	private static final String NAME_PREFIX_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getPrefixFieldName();
	private static final String NAME_FIRST_NAME_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getFirstNameFieldName();
	private static final String NAME_LAST_NAME_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getLastNameFieldName();
	private static final String NAME_SUFFIX_FIELD_NAME = FORMULA_FIELD_FORM.nameCompositeField.getSuffixFieldName();

	private static final String ADDRESS_COMPOSITE_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getLinkName();
	private static final String ADDRESS_LINE_1_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine1FieldName();
	private static final String ADDRESS_LINE_2_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine2FieldName();
	private static final String ADDRESS_CITY_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getCityFieldName();
	private static final String ADDRESS_STATE_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getStateFieldName();
	private static final String ADDRESS_COUNTRY_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getCountryFieldName();
	private static final String ADDRESS_POSTAL_FIELD_NAME = FORMULA_FIELD_FORM.addressCompositeField.getPostalCodeFieldName();

	private static final String SINGLE_LINE_FIELD_NAME = FORMULA_FIELD_FORM.singleLineField.getLinkName();

	private static final String EMAIL_FIELD_NAME = FORMULA_FIELD_FORM.emailField.getLinkName();

	private static final String PHONE_NUMBER_FIELD_NAME = FORMULA_FIELD_FORM.phoneNumberField.getLinkName();

	private static final String MULTILINE_FIELD_NAME = FORMULA_FIELD_FORM.multilineField.getLinkName();

	private static final String NUMBER_FIELD_NAME = FORMULA_FIELD_FORM.numberField.getLinkName();

	private static final String DATE_FIELD_NAME = FORMULA_FIELD_FORM.dateField.getLinkName();

	private static final String TIME_FIELD_NAME = FORMULA_FIELD_FORM.timeField.getLinkName();

	private static final String INLINE_SS_FIELD_NAME = FORMULA_FIELD_FORM.inlineSSField.getLinkName();

	private static final String RADIO_FIELD_NAME = FORMULA_FIELD_FORM.radioField.getLinkName();

	private static final String OLD_SS_FIELD_NAME = FORMULA_FIELD_FORM.oldSSField.getLinkName();

	private static final String MULTI_SELECT_FIELD_NAME = FORMULA_FIELD_FORM.multiSelectField.getLinkName();

	private static final String CHECKBOX_FIELD_NAME = FORMULA_FIELD_FORM.checkboxField.getLinkName();

	private static final String DECISION_BOX_FIELD_NAME = FORMULA_FIELD_FORM.decisionBoxField.getLinkName();

	private static final String RICH_TEXT_FIELD_NAME = FORMULA_FIELD_FORM.richTextField.getLinkName();

	private static void insertNonNullValuesRecord() throws Exception {

		Record formulaFieldRecord = Record.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);

		// Defaults are filled first and the explicit set calls follow. Each field set below
		// therefore ends up with the value given here, not the default.
		HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID));

		// Composite subfields are addressed by the composite field name plus the subfield name.
		// Each part is set on its own.
		formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_PREFIX_FIELD_NAME), "Ms.");
		formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_FIRST_NAME_FIELD_NAME), "Asha");
		formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_LAST_NAME_FIELD_NAME), "Sample");
		formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_SUFFIX_FIELD_NAME), "C");

		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_1_FIELD_NAME), "100 A");
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_2_FIELD_NAME), "Example Lane");
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_CITY_FIELD_NAME), "Bellflower");
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_STATE_FIELD_NAME), "California");
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_POSTAL_FIELD_NAME), "90706");
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_COUNTRY_FIELD_NAME), "United States");

		formulaFieldRecord.set(SINGLE_LINE_FIELD_NAME, "Not satisfied");

		formulaFieldRecord.set(EMAIL_FIELD_NAME, "user@gmail.com");

		formulaFieldRecord.set(PHONE_NUMBER_FIELD_NAME, "+918765432190");

		formulaFieldRecord.set(MULTILINE_FIELD_NAME, "I am happy with this");

		formulaFieldRecord.set(NUMBER_FIELD_NAME, 1357L);

		// The date comes from the current clock, so it differs on every run. Expected formula
		// results that depend on it cannot be fixed constants.
		formulaFieldRecord.set(DATE_FIELD_NAME, new Timestamp(System.currentTimeMillis()));

		// The time is fixed, unlike the date and date-time values, so time-based formula results
		// repeat across runs.
		formulaFieldRecord.set(TIME_FIELD_NAME, Time.from("05:05:05"));

		formulaFieldRecord.set(INLINE_SS_FIELD_NAME, "Choice 3");

		formulaFieldRecord.set(RADIO_FIELD_NAME, "Choice 2");

		formulaFieldRecord.set(OLD_SS_FIELD_NAME, "Choice 1");

		// Multi-select holds two choices and checkbox holds one, so list-based formulas see both a
		// multi-item and a single-item operand.
		formulaFieldRecord.set(MULTI_SELECT_FIELD_NAME, List.of("Choice 1", "Choice 3"));

		formulaFieldRecord.set(CHECKBOX_FIELD_NAME, List.of("Choice 1"));

		// false counts as a non-null value for the decision box; the null record uses null
		// instead.
		formulaFieldRecord.set(DECISION_BOX_FIELD_NAME, false);

		formulaFieldRecord.set(RICH_TEXT_FIELD_NAME, "rich text value to update");

		formulaFieldRecord.set(URL_FIELD_NAME, "https://www.youtube.com/");

		formulaFieldRecord.set(IMAGE_FIELD_NAME, "image.png");

		formulaFieldRecord.set(PERCENTAGE_FIELD_NAME, 30.9D);

		formulaFieldRecord.set(CURRENCY_FIELD_NAME, 949D);

		formulaFieldRecord.set(DECIMAL_FIELD_NAME, 101.05D);

		formulaFieldRecord.set(DATE_TIME_FIELD_NAME, new Timestamp(System.currentTimeMillis()));

		formulaFieldRecord.set(SIGNATURE_FIELD_NAME, "signature.png");

		formulaFieldRecord.set(FILE_UPLOAD_FIELD_NAME, "file.pdf");

		formulaFieldRecord.set(AUDIO_FIELD_NAME, "audio.mp3");

		formulaFieldRecord.set(VIDEO_FIELD_NAME, "video.mp4");

		// One user id, looked up by email, fills the single user, multi user, added user and
		// modified user fields.
		UTUtil.UserDetails testUser = UTUtil.getUserDetails("testuser@gmail.com");

		formulaFieldRecord.set(SS_USER_FIELD_NAME, testUser.getUserId());

		formulaFieldRecord.set(MS_USER_FIELD_NAME, List.of(testUser.getUserId()));

		formulaFieldRecord.set(ADDED_USER_FIELD_NAME, testUser.getUserId());

		formulaFieldRecord.set(MODIFIED_USER_FIELD_NAME, testUser.getUserId());

		// Added and modified times are set explicitly in this record only. Both also read the
		// clock, so they vary per run.
		formulaFieldRecord.set(ADDED_TIME_FIELD_NAME, new Timestamp(System.currentTimeMillis()));

		formulaFieldRecord.set(MODIFIED_TIME_FIELD_NAME, new Timestamp(System.currentTimeMillis()));

		// The single record is wrapped in a record set because persistence works on record sets.
		RecordSet recordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
		recordSet.addRecord(formulaFieldRecord);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	}

	private static void insertNullValueRecord() throws Exception {

		Record formulaFieldRecord = Record.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);

		// Starts from the same defaults as the non-null record, so the two records differ only in
		// the fields set below.
		HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID));

		formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_PREFIX_FIELD_NAME), null);
		formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_FIRST_NAME_FIELD_NAME), null);
		formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_LAST_NAME_FIELD_NAME), null);
		formulaFieldRecord.set(new CompoundSubField(NAME_COMPOSITE_FIELD_NAME, NAME_SUFFIX_FIELD_NAME), null);

		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_1_FIELD_NAME), null);
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_LINE_2_FIELD_NAME), null);
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_CITY_FIELD_NAME), null);
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_STATE_FIELD_NAME), null);
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_POSTAL_FIELD_NAME), null);
		formulaFieldRecord.set(new CompoundSubField(ADDRESS_COMPOSITE_FIELD_NAME, ADDRESS_COUNTRY_FIELD_NAME), null);

		formulaFieldRecord.set(SINGLE_LINE_FIELD_NAME, null);

		formulaFieldRecord.set(EMAIL_FIELD_NAME, null);

		formulaFieldRecord.set(PHONE_NUMBER_FIELD_NAME, null);

		formulaFieldRecord.set(MULTILINE_FIELD_NAME, null);

		formulaFieldRecord.set(NUMBER_FIELD_NAME, null);

		formulaFieldRecord.set(DATE_FIELD_NAME, null);

		formulaFieldRecord.set(TIME_FIELD_NAME, null);

		formulaFieldRecord.set(INLINE_SS_FIELD_NAME, null);

		formulaFieldRecord.set(RADIO_FIELD_NAME, null);

		formulaFieldRecord.set(OLD_SS_FIELD_NAME, null);

		// Multi-value fields get an empty list rather than null, so "no value" for these fields is
		// an empty list in this record.
		formulaFieldRecord.set(MULTI_SELECT_FIELD_NAME, List.of());

		formulaFieldRecord.set(CHECKBOX_FIELD_NAME, List.of());

		formulaFieldRecord.set(DECISION_BOX_FIELD_NAME, null);

		formulaFieldRecord.set(RICH_TEXT_FIELD_NAME, null);

		formulaFieldRecord.set(URL_FIELD_NAME, null);

		formulaFieldRecord.set(IMAGE_FIELD_NAME, null);

		formulaFieldRecord.set(PERCENTAGE_FIELD_NAME, null);

		formulaFieldRecord.set(CURRENCY_FIELD_NAME, null);

		formulaFieldRecord.set(DECIMAL_FIELD_NAME, null);

		formulaFieldRecord.set(DATE_TIME_FIELD_NAME, null);

		formulaFieldRecord.set(SIGNATURE_FIELD_NAME, null);

		formulaFieldRecord.set(FILE_UPLOAD_FIELD_NAME, null);

		formulaFieldRecord.set(AUDIO_FIELD_NAME, null);

		formulaFieldRecord.set(VIDEO_FIELD_NAME, null);

		formulaFieldRecord.set(SS_USER_FIELD_NAME, null);

		// Added user, modified user, added time and modified time are not set here, so this record
		// keeps whatever fillDefaultValues gave them. Only the operand fields are blanked.
		formulaFieldRecord.set(MS_USER_FIELD_NAME, List.of());

		RecordSet recordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
		recordSet.addRecord(formulaFieldRecord);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
	}

	/**
	 * Deletes every record of the form whose record link id is not null, so one call empties the
	 * form between scenarios. The (Object) cast on null picks the FieldCriteria constructor that
	 * takes a value.
	 */
	private static void clearFormData() throws Exception {

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(
			FORMULA_FIELD_FORM_ID,
			new FieldCriteria((Field) new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, (FieldOperator) BasicFieldOperator.NOT_EQUAL)
		);
	}

	/**
	 * Stores the formula value read from the given record under the formula field id, for the
	 * null-to-null scenario.
	 */
	private static void putNullToNullFetchedValue(Record record, String formulaFieldId) throws Exception {
		ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.put(formulaFieldId, record.get(formulaFieldId));
	}

	private static void putNonNullToNullFetchedValue(Record record, String formulaFieldId) throws Exception {
		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.put(formulaFieldId, record.get(formulaFieldId));
	}

	/**
	 * Reads from the record used for the update rather than a record read back, so this holds the
	 * in-memory value for the non-null-to-null scenario.
	 */
	private static void putNonNullToNullPersistedValue(Record recordToUpdate, String formulaFieldId) throws Exception {
		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.put(formulaFieldId, recordToUpdate.get(formulaFieldId));
	}

	private static void putNullToNonNullFetchedValue(Record record, String formulaFieldId) throws Exception {
		ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.put(formulaFieldId, record.get(formulaFieldId));
	}

	/**
	 * Like the fetched variant, but it reads the record that was updated, for the null-to-non-null
	 * scenario.
	 */
	private static void putNullToNonNullPersistedValue(Record recordToUpdate, String formulaFieldId) throws Exception {

		ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.put(formulaFieldId, recordToUpdate.get(formulaFieldId));
	}

	private static void putNonNullToNonNullFetchedValue(Record record, String formulaFieldId) throws Exception {

		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.put(formulaFieldId, record.get(formulaFieldId));
	}

	/**
	 * Reads the updated record itself, for the non-null-to-non-null scenario; the fetched variant
	 * reads the record passed in.
	 */
	private static void putNonNullToNonNullPersistedValue(Record recordToUpdate, String formulaFieldId) throws Exception {

		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.put(formulaFieldId, recordToUpdate.get(formulaFieldId));
	}

}
