package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import org.junit.jupiter.api.Assertions;

/**
 * Checks formula fields that take basic fields as operands, recomputed after an entity set update
 * clears those operands.
 */
public class EntitySetUpdateFormulaComputationBFOperandTest {

	private static final TestTransactionUtil DELUGE_TRANSACTION_UTIL = new TestTransactionUtil();

	private static final Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
	/**
	 * Static fields initialise in textual order, so this store must stay below
	 * FORMULA_FIELD_FORM_ID; moved above it, the constructor would receive null.
	 */
	private static final FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);

	private static final Long NAME_PREFIX_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getPrefixId();

	private static final Long NAME_FIRST_NAME_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getFirstNameId();

	private static final Long NAME_LAST_NAME_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getLastNameId();

	private static final Long NAME_SUFFIX_FIELD_ID = FORMULA_FIELD_FORM.nameCompositeField.getSuffixId();

	private static final Long ADDRESS_LINE_1_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine1();

	private static final Long ADDRESS_LINE_2_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressLine2();

	private static final Long ADDRESS_CITY_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressCity();

	private static final Long ADDRESS_STATE_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressState();

	private static final Long ADDRESS_COUNTRY_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressCountry();

	private static final Long ADDRESS_POSTAL_FIELD_ID = FORMULA_FIELD_FORM.addressCompositeField.getAddressPostal();

	private static final Long SINGLE_LINE_FIELD_ID = FORMULA_FIELD_FORM.singleLineField.getId();

	private static final Long EMAIL_FIELD_ID = FORMULA_FIELD_FORM.emailField.getId();

	private static final Long PHONE_NUMBER_FIELD_ID = FORMULA_FIELD_FORM.phoneNumberField.getId();

	private static final Long MULTILINE_FIELD_ID = FORMULA_FIELD_FORM.multilineField.getId();

	private static final Long NUMBER_FIELD_ID = FORMULA_FIELD_FORM.numberField.getId();

	private static final Long DATE_FIELD_ID = FORMULA_FIELD_FORM.dateField.getId();

	private static final Long TIME_FIELD_ID = FORMULA_FIELD_FORM.timeField.getId();

	private static final Long INLINE_SS_FIELD_ID = FORMULA_FIELD_FORM.inlineSSField.getId();

	private static final Long RADIO_FIELD_ID = FORMULA_FIELD_FORM.radioField.getId();

	private static final Long OLD_SS_FIELD_ID = FORMULA_FIELD_FORM.oldSSField.getId();

	private static final Long MULTI_SELECT_FIELD_ID = FORMULA_FIELD_FORM.multiSelectField.getId();

	private static final Long CHECKBOX_FIELD_ID = FORMULA_FIELD_FORM.checkboxField.getId();

	private static final Long DECISION_BOX_FIELD_ID = FORMULA_FIELD_FORM.decisionBoxField.getId();



	// Clears every operand of an inserted record, then reads the formula results and sets the values they should have.
	private static void updateNonNullAsNullValueAndFillExpActValue() throws Exception {
		// The clearing below needs a stored record whose operands are not null, so this insert
		// must come first.
		insertNonNullValuesRecord();

		DELUGE_TRANSACTION_UTIL.beginTransaction();
		try (DataManager dataManager = new DataManager()) {
			// Matches only records whose record link value is not null.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(RECORD_LINK_FIELD_ID), null, BasicFieldOperator.NOT_EQUAL);
			// A single field set holding every operand field, so the fetched entity carries each
			// field the update below writes.
			List<FormFieldSet> formFieldSets = Collections.singletonList(FormFieldSet.getInstance(ALL_OPERAND_FIELDS.toArray(new Long[0])));

			FetchSet fetchSetToUpdate = dataManager.getFetchSet(FORMULA_FIELD_FORM_ID, fieldCriteria, null, 1);
			try (DelugeEntitySet delugeEntitySet = dataManager.getEntitySet(fetchSetToUpdate, formFieldSets)) {
				Iterator<Optional<DelugeEntity>> itr = delugeEntitySet.getEntities();
				// If no record matches, nothing is cleared and this block raises no failure.
				if (itr.hasNext()) {
					Optional<DelugeEntity> optionalDelugeEntity = itr.next();
					Assertions.assertTrue(optionalDelugeEntity.isPresent(), "DelugeEntity should be present in DB");
					try (DelugeEntity delugeEntityToUpdate = optionalDelugeEntity.get()) {
						delugeEntityToUpdate.setValue(NAME_PREFIX_FIELD_ID, null);
						delugeEntityToUpdate.setValue(NAME_FIRST_NAME_FIELD_ID, null);
						delugeEntityToUpdate.setValue(NAME_LAST_NAME_FIELD_ID, null);
						delugeEntityToUpdate.setValue(NAME_SUFFIX_FIELD_ID, null);
						delugeEntityToUpdate.setValue(ADDRESS_LINE_1_FIELD_ID, null);
						delugeEntityToUpdate.setValue(ADDRESS_LINE_2_FIELD_ID, null);
						delugeEntityToUpdate.setValue(ADDRESS_CITY_FIELD_ID, null);
						delugeEntityToUpdate.setValue(ADDRESS_STATE_FIELD_ID, null);
						delugeEntityToUpdate.setValue(ADDRESS_POSTAL_FIELD_ID, null);
						delugeEntityToUpdate.setValue(ADDRESS_COUNTRY_FIELD_ID, null);
						delugeEntityToUpdate.setValue(SINGLE_LINE_FIELD_ID, null);
						delugeEntityToUpdate.setValue(EMAIL_FIELD_ID, null);
						delugeEntityToUpdate.setValue(PHONE_NUMBER_FIELD_ID, null);
						delugeEntityToUpdate.setValue(MULTILINE_FIELD_ID, null);
						delugeEntityToUpdate.setValue(NUMBER_FIELD_ID, null);
						delugeEntityToUpdate.setValue(DATE_FIELD_ID, null);
						delugeEntityToUpdate.setValue(TIME_FIELD_ID, null);
						delugeEntityToUpdate.setValue(INLINE_SS_FIELD_ID, null);
						delugeEntityToUpdate.setValue(RADIO_FIELD_ID, null);
						delugeEntityToUpdate.setValue(OLD_SS_FIELD_ID, null);
						// Multi-select, checkbox and multi-user fields are cleared with an empty
						// list, not null like the single-valued fields.
						delugeEntityToUpdate.setValue(MULTI_SELECT_FIELD_ID, List.of());
						delugeEntityToUpdate.setValue(CHECKBOX_FIELD_ID, List.of());
						delugeEntityToUpdate.setValue(DECISION_BOX_FIELD_ID, null);
						delugeEntityToUpdate.setValue(RICH_TEXT_FIELD_ID, null);
						delugeEntityToUpdate.setValue(URL_FIELD_ID, null);
						delugeEntityToUpdate.setValue(IMAGE_FIELD_ID, null);
						delugeEntityToUpdate.setValue(PERCENTAGE_FIELD_ID, null);
						delugeEntityToUpdate.setValue(CURRENCY_FIELD_ID, null);
						delugeEntityToUpdate.setValue(DECIMAL_FIELD_ID, null);
						delugeEntityToUpdate.setValue(DATE_TIME_FIELD_ID, null);
						delugeEntityToUpdate.setValue(SIGNATURE_FIELD_ID, null);
						delugeEntityToUpdate.setValue(FILE_UPLOAD_FIELD_ID, null);
						delugeEntityToUpdate.setValue(AUDIO_FIELD_ID, null);
						delugeEntityToUpdate.setValue(VIDEO_FIELD_ID, null);
						delugeEntityToUpdate.setValue(SS_USER_FIELD_ID, null);
						delugeEntityToUpdate.setValue(MS_USER_FIELD_ID, List.of());
					}
				}
			}

			// This flag is set only when every setValue call above returned without throwing, and
			// it is set before the DataManager closes and the transaction ends.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}
		DELUGE_TRANSACTION_UTIL.endTransaction();

		// The query has no criteria, so only the first record returned is checked.
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[0])));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		if (iterator.hasNext()) {
			Optional<Record> optRecord = iterator.next();
			if (optRecord.isPresent()) {
				Record record = optRecord.get();
				FORMULA_FIELDS.forEach(LuckyLambdas.rethrow((Long fieldId) -> {
					FormField<?> frmField = FormField.getInstance(fieldId);
					Object val = record.getValue(fieldId);
					Object expectedVal = EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(fieldId);
					// Numbers are compared through their string form, so an Integer 5 and a Long 5
					// count as equal. BigDecimal equality also compares scale, so "2.50" and "2.5"
					// do not match. If the expected entry is null while the read value is a
					// Number, expectedVal.toString() throws NullPointerException.
					if (val instanceof Number) {
						BigDecimal valBD = new BigDecimal(val.toString());
						BigDecimal expectedValBD = new BigDecimal(expectedVal.toString());
						Assertions.assertEquals(expectedValBD, valBD, frmField + " result value should be computed value after delete");
					} else {
						// Non-numeric values, including a null read value, use plain equality, so
						// an empty string and null are different results.
						Assertions.assertEquals(expectedVal, val, frmField + " result value should be computed value after delete");
					}
				}));
			}
		}

		// These entries are written after the checks above, so this call's assertions read
		// whatever the map held before; only later reads see these values.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(NAME_COMPOSITE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(NAME_PREFIX_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(NAME_FIRST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(NAME_LAST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(NAME_SUFFIX_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_COMPOSITE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_LINE_1_OPR_FF_ID,  "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_LINE_2_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_DISTRICT_CITY_OPR_FF_ID,"");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_STATE_PROVINCE_OPR_FF_ID,"");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_COUNTRY_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ADDRESS_POSTAL_CODE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(SINGLE_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(MULTILINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(EMAIL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(PHONE_NUMBER_OPR_FF_ID, "");
		// The decision box result is expected as false, not as an empty string or null.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(DECISION_BOX_OPR_FF_ID, false);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(RICH_TEXT_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(URL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(IMAGE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(SIGNATURE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(FILE_UPLOAD_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(AUDIO_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(VIDEO_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(OLD_SS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(INLINE_SS_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(RADIO_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(MULTI_SELECT_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(CHECKBOX_OPR_FF_ID, "");
		// Numeric, date and time results are expected as null, unlike the text results, which are
		// expected as an empty string.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(NUMBER_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(PERCENTAGE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(CURRENCY_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(DECIMAL_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(DATE_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(DATE_TIME_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(TIME_OPR_FF_ID, null);
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(AUTO_NUMBER_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(SS_USER_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(SS_USER_USERNAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(SS_USER_EMAIL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(SS_USER_FIRST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(SS_USER_LAST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(MS_USER_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(MS_USER_USERNAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(MS_USER_EMAIL_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(MS_USER_FIRST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(MS_USER_LAST_NAME_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(OBJECT_DETECTION_BASED_ON_IMAGE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(OCR_MULTI_LINE_BASED_ON_FILE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_SINGLE_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ZIA_KEYWORD_EXTRACTION_BASED_ON_MULTILINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_SINGLE_LINE_OPR_FF_ID, "");
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(ZIA_SENTIMENT_ANALYSIS_BASED_ON_MULTILINE_OPR_FF_ID, "");
		// The modified time result is expected as the Long 0, which the numeric branch compares as
		// BigDecimal 0.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(MODIFIED_TIME_OPR_FF_ID, 0L);
		// Spacing and the literal word null in this string are compared exactly by assertEquals;
		// the leading empty string adds nothing to it.
		EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.put(BASIC_FIELD_COMPLEX_OPR_FF_ID,
			"" + " null  null null   "
		);
	}
}
