package com.zoho.creator.cpaunittest.write.fieldidbased.update.fieldcomputation;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.util.UTUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.sql.Timestamp;
import java.util.List;

/**
 * Builds records in the all-field form, the inline subform and the formula form, then records the
 * formula field values each scenario produces. There are four scenarios, covering each null and
 * non-null starting and ending state, and each is read both from a fetched record and from a
 * persisted record.
 */
public class FormulaComputationRFOperandTest {

	private static final WriteTestFormHelper HELPER_INSTANCE = WriteTestFormHelper.INSTANCE;
	private static final Long ALL_FIELD_FORM_ID = ALL_FIELD_FORM.form.getId();
	private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
	private static final Long INLINE_SUBFORM_FORM_ID = FORMULA_FIELD_FORM.inlineSubFormId;

	private static final FormRecordStore ALL_FIELD_FORM_RECORD_STORE = new FormRecordStore(ALL_FIELD_FORM_ID);
	private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);
	private static final FormRecordStore INLINE_SUBFORM_FORM_RECORD_STORE = new FormRecordStore(INLINE_SUBFORM_FORM_ID);

	// ALL_FIELD_FORM field IDs
	private static final Long ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID = ALL_FIELD_FORM.nameCompositeField.getPrefixId();
	private static final Long ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID = ALL_FIELD_FORM.nameCompositeField.getFirstNameId();
	private static final Long ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID = ALL_FIELD_FORM.nameCompositeField.getLastNameId();
	private static final Long ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID = ALL_FIELD_FORM.nameCompositeField.getSuffixId();
	private static final Long ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID = ALL_FIELD_FORM.addressCompositeField.getAddressLine1();
	private static final Long ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID = ALL_FIELD_FORM.addressCompositeField.getAddressLine2();
	private static final Long ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID = ALL_FIELD_FORM.addressCompositeField.getAddressCity();
	private static final Long ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID = ALL_FIELD_FORM.addressCompositeField.getAddressState();
	private static final Long ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID = ALL_FIELD_FORM.addressCompositeField.getAddressCountry();
	private static final Long ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID =  ALL_FIELD_FORM.addressCompositeField.getAddressPostal();

	private static final Long ALL_FIELD_SINGLE_LINE_FIELD_ID =  ALL_FIELD_FORM.singleLineField.getId();
	private static final Long ALL_FIELD_EMAIL_FIELD_ID =  ALL_FIELD_FORM.emailField.getId();
	private static final Long ALL_FIELD_PHONE_NUMBER_FIELD_ID =  ALL_FIELD_FORM.phoneNumberField.getId();
	private static final Long ALL_FIELD_MULTILINE_FIELD_ID =  ALL_FIELD_FORM.multilineField.getId();
	private static final Long ALL_FIELD_NUMBER_FIELD_ID =  ALL_FIELD_FORM.numberField.getId();
	private static final Long ALL_FIELD_DATE_FIELD_ID =  ALL_FIELD_FORM.dateField.getId();
	private static final Long ALL_FIELD_INLINE_SS_FIELD_ID =  ALL_FIELD_FORM.inlineSSField.getId();
	private static final Long ALL_FIELD_RADIO_FIELD_ID =  ALL_FIELD_FORM.radioField.getId();
	private static final Long ALL_FIELD_OLD_SS_FIELD_ID =  ALL_FIELD_FORM.oldSSField.getId();
	private static final Long ALL_FIELD_MULTI_SELECT_FIELD_ID =  ALL_FIELD_FORM.multiSelectField.getId();

	/**
	 * Inserts one record per form and links the formula record to the others, so every operand
	 * reached through the subform or a lookup has a value.
	 */
	private static void insertNonNullValuesRecord() throws Exception {

		ZCForm allFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(ALL_FIELD_FORM_ID);
		ZCForm formulaFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID);
		ZCForm inlineSubformFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(INLINE_SUBFORM_FORM_ID);
		UTUtil.UserDetails testUserDetails = UTUtil.getUserDetails("testuser@gmail.com");

		Record allFieldRecord = new FormRecord(ALL_FIELD_FORM_RECORD_STORE);
        // Defaults cover every field that is not set explicitly below.
        HELPER_INSTANCE.fillDefaultValues(allFieldRecord, allFieldZCForm);
        
		allFieldRecord.set(ALL_FIELD_FORM_NAME_PREFIX_FIELD_ID, "Mr");
		allFieldRecord.set(ALL_FIELD_FORM_NAME_FIRST_NAME_FIELD_ID, "John");
		allFieldRecord.set(ALL_FIELD_FORM_NAME_LAST_NAME_FIELD_ID, "Doe");
		allFieldRecord.set(ALL_FIELD_FORM_NAME_SUFFIX_FIELD_ID, "Jr");
		allFieldRecord.set(ALL_FIELD_FORM_ADDRESS_LINE_1_FIELD_ID, "123 Main St");
		allFieldRecord.set(ALL_FIELD_FORM_ADDRESS_LINE_2_FIELD_ID, "Apt 1");
		allFieldRecord.set(ALL_FIELD_FORM_ADDRESS_CITY_FIELD_ID, "Chennai");
		allFieldRecord.set(ALL_FIELD_FORM_ADDRESS_STATE_FIELD_ID, "Tamil Nadu");
		allFieldRecord.set(ALL_FIELD_FORM_ADDRESS_POSTAL_FIELD_ID, "600 001");
		allFieldRecord.set(ALL_FIELD_FORM_ADDRESS_COUNTRY_FIELD_ID, "India");
		allFieldRecord.set(ALL_FIELD_SINGLE_LINE_FIELD_ID, "Single Line Value to Update");
		allFieldRecord.set(ALL_FIELD_EMAIL_FIELD_ID, "test@gmail.com");
		allFieldRecord.set(ALL_FIELD_PHONE_NUMBER_FIELD_ID, "+918765192340");
		allFieldRecord.set(ALL_FIELD_MULTILINE_FIELD_ID, "Multi Line Value to Update");
		allFieldRecord.set(ALL_FIELD_NUMBER_FIELD_ID, 98L);
		// Timestamp.valueOf reads the text in the JVM's default time zone, so the stored instant
		// depends on where the test runs.
		allFieldRecord.set(ALL_FIELD_DATE_FIELD_ID, java.sql.Timestamp.valueOf("2018-05-12 01:29:00"));
		allFieldRecord.set(ALL_FIELD_INLINE_SS_FIELD_ID, "Choice 1");
		allFieldRecord.set(ALL_FIELD_RADIO_FIELD_ID, "Choice 2");
		allFieldRecord.set(ALL_FIELD_OLD_SS_FIELD_ID, "Choice 3");
		// Multi-value fields take a List even for a single choice.
		allFieldRecord.set(ALL_FIELD_MULTI_SELECT_FIELD_ID, List.of("Choice 1", "Choice 2"));
		allFieldRecord.set(ALL_FIELD_CHECKBOX_FIELD_ID, List.of("Choice 2", "Choice 3"));
		allFieldRecord.set(ALL_FIELD_DECISION_BOX_FIELD_ID, false);
		allFieldRecord.set(ALL_FIELD_RICH_TEXT_FIELD_ID, "Rich Text Value to Update");
		allFieldRecord.set(ALL_FIELD_URL_FIELD_ID, "https://www.facebook.com");
		allFieldRecord.set(ALL_FIELD_IMAGE_FIELD_ID, "image.jpg");
		allFieldRecord.set(ALL_FIELD_PERCENTAGE_FIELD_ID, 0.5);
		allFieldRecord.set(ALL_FIELD_CURRENCY_FIELD_ID, 100.00);
		allFieldRecord.set(ALL_FIELD_DECIMAL_FIELD_ID, 473.2);
		allFieldRecord.set(ALL_FIELD_DATE_TIME_FIELD_ID, Timestamp.valueOf("2027-09-15 06:45:00"));
		allFieldRecord.set(ALL_FIELD_SIGNATURE_FIELD_ID, "signature.jpg");
		allFieldRecord.set(ALL_FIELD_FILE_UPLOAD_FIELD_ID, "file.pdf");
		allFieldRecord.set(ALL_FIELD_AUDIO_FIELD_ID, "audio.mp3");
		allFieldRecord.set(ALL_FIELD_VIDEO_FIELD_ID, "video.mp4");
		allFieldRecord.set(ALL_FIELD_FORM_SS_USER_FIELD_ID, testUserDetails.getUserId());
		// The multi-user field takes a List, even though it holds only one user id here.
		allFieldRecord.set(ALL_FIELD_FORM_MS_USER_FIELD_ID, List.of(testUserDetails.getUserId()));
        
		RecordSet allFieldRecordSet = RecordSet.getInstance(ALL_FIELD_FORM_RECORD_STORE);
		allFieldRecordSet.addRecord(allFieldRecord);
		// The all-field record is persisted here, before the formula record refers to it through
		// the lookups below.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(allFieldRecordSet);

		Record inlineSubFormRecord = new FormRecord(INLINE_SUBFORM_FORM_RECORD_STORE);
        HELPER_INSTANCE.fillDefaultValues(inlineSubFormRecord, inlineSubformFieldZCForm);
        inlineSubFormRecord.set(INLINE_SUBFORM_NUMBER_FIELD_ID,7632L);
		inlineSubFormRecord.set(INLINE_SUBFORM_SINGLE_LINE_FIELD_ID, "Single Line Value to Update");
        RecordSet subformRecordSet = RecordSet.getInstance(INLINE_SUBFORM_FORM_RECORD_STORE);
		subformRecordSet.addRecord(inlineSubFormRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(subformRecordSet);


		Record formulaFieldRecord = new FormRecord(FORMULA_FIELD_FORM_RECORD_STORE);
        HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, formulaFieldZCForm);
		// The subform record's link id is read only after that record was persisted just above.
		// Keep that order when moving these steps.
		formulaFieldRecord.set(INLINE_SUBFORM_FIELD_ID, List.of(inlineSubFormRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())));
		// The single lookup takes the record itself, while the multi lookup below takes a List
		// holding the same record.
		formulaFieldRecord.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, allFieldRecord);
		formulaFieldRecord.set(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, List.of(allFieldRecord));
		RecordSet formulaFieldRecordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
		formulaFieldRecordSet.addRecord(formulaFieldRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(formulaFieldRecordSet);

	}

	/**
	 * Inserts a formula record that reaches no related data. The subform and multi lookup are
	 * empty lists and the single lookup is null, so those operands resolve to no value.
	 */
	private static void insertNullValuesRecord() throws Exception {

		ZCForm formulaFieldZCForm = (ZCForm) CPAImplUtil.MMB.getForm(FORMULA_FIELD_FORM_ID);
		Record formulaFieldRecord = new FormRecord(FORMULA_FIELD_FORM_RECORD_STORE);
        HELPER_INSTANCE.fillDefaultValues(formulaFieldRecord, formulaFieldZCForm);
        // Multi-value links are cleared with an empty List. Only the single lookup is set to null.
        formulaFieldRecord.set(INLINE_SUBFORM_FIELD_ID, List.of());
		formulaFieldRecord.set(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, null);
		formulaFieldRecord.set(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, List.of());
		RecordSet formulaFieldRecordSet = RecordSet.getInstance(FORMULA_FIELD_FORM_RECORD_STORE);
		formulaFieldRecordSet.addRecord(formulaFieldRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(formulaFieldRecordSet);

	}

	private static void clearFormData() throws Exception {
		// The cast makes the constructor take the Object overload. The criterion "link id not
		// equal to null" matches every record, so each call empties one form.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(INLINE_SUBFORM_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, BasicFieldOperator.NOT_EQUAL));
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(ALL_FIELD_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, BasicFieldOperator.NOT_EQUAL));
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(FORMULA_FIELD_FORM_ID, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, BasicFieldOperator.NOT_EQUAL));
	}

	/**
	 * Stores the formula field's current value under its field id. A second call for the same id
	 * replaces the earlier value. The seven helpers below differ only in the map they write to.
	 */
	private static void putNullToNullFetchedValue(Record record, Long formulaFieldId)  throws Exception {
		ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.put(
                formulaFieldId,
                record.getValue(formulaFieldId)
        );
    }

    /**
     * Same as above, but the value is stored as read from the persisted record for the
     * null-to-null case.
     */
    private static void putNullToNullPersistedValue(Record record, Long formulaFieldId)  throws Exception {
        ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_PERSISTED_RECORD.put(
                formulaFieldId,
				record.getValue(formulaFieldId)
        );
    }

	/**
	 * Stores the value for the non-null-to-null case, as read from the fetched record.
	 */
	private static void putNonNullToNullFetchedValue(Record record, Long formulaFieldId)  throws Exception {
		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.put(
                formulaFieldId,
                record.getValue(formulaFieldId)
        );
    }

    /**
     * Stores the value for the non-null-to-null case, as read from the persisted record.
     */
    private static void putNonNullToNullPersistedValue(Record record, Long formulaFieldId)  throws Exception {
        ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.put(
                formulaFieldId,
				record.getValue(formulaFieldId)
        );
    }

	/**
	 * Stores the value for the null-to-non-null case, as read from the fetched record.
	 */
	private static void putNullToNonNullFetchedValue(Record record, Long formulaFieldId)  throws Exception {
		ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.put(
                formulaFieldId,
                record.getValue(formulaFieldId)
        );
    }

    /**
     * Stores the value for the null-to-non-null case, as read from the persisted record.
     */
    private static void putNullToNonNullPersistedValue(Record record, Long formulaFieldId)  throws Exception {
        ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.put(
                formulaFieldId,
				record.getValue(formulaFieldId)
        );
    }

	/**
	 * Stores the value for the non-null-to-non-null case, as read from the fetched record.
	 */
	private static void putNonNullToNonNullFetchedValue(Record record, Long formulaFieldId)  throws Exception {
		ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.put(
                formulaFieldId,
                record.getValue(formulaFieldId)
        );
    }

    /**
     * Stores the value for the non-null-to-non-null case, as read from the persisted record.
     */
    private static void putNonNullToNonNullPersistedValue(Record record, Long formulaFieldId)  throws Exception {
        ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.put(
                formulaFieldId,
				record.getValue(formulaFieldId)
        );
    }
}
