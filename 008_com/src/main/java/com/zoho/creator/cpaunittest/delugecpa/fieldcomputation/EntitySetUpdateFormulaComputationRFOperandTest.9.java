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
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import org.junit.jupiter.api.Assertions;

public class EntitySetUpdateFormulaComputationRFOperandTest {

	private final static TestTransactionUtil DELUGE_TRANSACTION_UTIL = new TestTransactionUtil();

	/**
	 * Static fields initialize in textual order, so this must stay above the record store that
	 * reads it; moving it below is an illegal forward reference.
	 */
	private final static Long FORMULA_FIELD_FORM_ID = FORMULA_FIELD_FORM.form.getId();
	private final static FormRecordStore FORMULA_FIELD_FORM_RECORD_STORE = new FormRecordStore(FORMULA_FIELD_FORM_ID);

	private final static Long ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupField.getId();
	private final static Long ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupField.getId();
	private final static Long INLINE_SUBFORM_FIELD_ID = FORMULA_FIELD_FORM.inlineSubFormField.getId();
	private final static Long FORMULA_FIELD_FORM_RECORD_LINK_FIELD_ID = FORMULA_FIELD_FORM.recLinkIdField.getId();

	private final static Long ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupOprFF.getId();
	private final static Long ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormMSLookupOprFF.getId();
	private final static Long INLINE_SUBFORM_OPR_FF_ID = FORMULA_FIELD_FORM.inlineSubFormOprFF.getId();

	private final static Long ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupNumberOprFF.getId();
	private final static Long ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupSingleLineOprFF.getId();
	private final static Long ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupNameCompositeOprFF.getId();
	private final static Long ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupOldSSOprFF.getId();
	private final static Long ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupInlineSSOprFF.getId();
	private final static Long ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupMultiSelectOprFF.getId();
	private final static Long ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupEmailOprFF.getId();
	private final static Long ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupPhoneNumberOprFF.getId();
	private final static Long ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupMultilineOprFF.getId();
	private final static Long ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID = FORMULA_FIELD_FORM.allFieldFormSSLookupImageOprFF.getId();

	/**
	 * Clears the grid, single-select lookup and multi-select lookup on one record, then checks
	 * every formula field against the values expected for emptied operands.
	 */
	private static void updateNullAsNullAndFillExpActValue() throws Exception {
		// Runs before the transaction below begins, so the record to update already exists when
		// the fetch runs.
		insertNullValuesRecord();

		DELUGE_TRANSACTION_UTIL.beginTransaction();

		try (DataManager dataManager = new DataManager()) {
			// Matches records whose record link field is not null.
			FieldCriteria fieldCriteria = new FieldCriteria(FormField.getInstance(FORMULA_FIELD_FORM_RECORD_LINK_FIELD_ID), null, BasicFieldOperator.NOT_EQUAL);

			FetchSet fetchSetToUpdate = dataManager.getFetchSet(FORMULA_FIELD_FORM_ID, fieldCriteria, null, 1);

			// Only these three fields are loaded into the entity set, and they are exactly the
			// fields set below.
			List<FormFieldSet> formFieldSets = Collections.singletonList(
				FormFieldSet.getInstance(
					INLINE_SUBFORM_FIELD_ID, // Inline Sub Form
					ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, // All Field Form
					ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID // All Field Form
			));

			try (DelugeEntitySet delugeEntitySetToUpdate = dataManager.getEntitySet(fetchSetToUpdate, formFieldSets)) {

				Iterator<Optional<DelugeEntity>> itr = delugeEntitySetToUpdate.getEntities();

				// Only the first entity is updated. With no matching record nothing is set, and no
				// assertion runs here.
				if (itr.hasNext()) {
					Optional<DelugeEntity> optionalDelugeEntity = itr.next();

					Assertions.assertTrue(optionalDelugeEntity.isPresent(), "DelugeEntity should be present in DB");

					try (DelugeEntity delugeEntity = optionalDelugeEntity.get()) {
						// Grid Field
						delugeEntity.setValue(INLINE_SUBFORM_FIELD_ID, List.of());

						// SS Lookup on Inline SS
						delugeEntity.setValue(ALL_FIELD_FORM_SS_LOOKUP_FIELD_ID, null);

						// MS Lookup on Inline SS
						delugeEntity.setValue(ALL_FIELD_FORM_MS_LOOKUP_FIELD_ID, List.of());
					}
				}
			}

			// Expected Fill
			// Single Select Lookup Applied Fields Tests
			// Single Select Lookup Operand Fields
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OPR_FF_ID, null); // Lookup Form
			// The multi-select lookup is cleared with an empty list rather than null, and the
			// expected result here is an empty string, not null.
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(INLINE_SUBFORM_OPR_FF_ID, null); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NUMBER_OPR_FF_ID, null); // Lookup Form
			// Text-like operands are expected as an empty string, while number, date, currency and
			// composite operands are expected as null.
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SINGLE_LINE_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_NAME_COMPOSITE_OPR_FF_ID, null); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_OLD_SS_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_INLINE_SS_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_SELECT_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_EMAIL_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MULTI_LINE_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_IMAGE_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_CURRENCY_OPR_FF_ID, null); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_DATE_OPR_FF_ID, null); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_SS_USER_OPR_FF_ID, ""); // Lookup Form
			// This is the four-character string "null", not a null value.
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_SS_LOOKUP_MS_USER_OPR_FF_ID, "null"); // Lookup Form

			// Multi Select Applied Lookup Tests
			// Multi Select Lookup Operand Fields
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_AUTO_NUMBER_OPR_FF_ID, null); // Lookup Form
			// Same split as the single-select block: text-like operands give an empty string,
			// numeric and date ones give null.
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SINGLE_LINE_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_ADDRESS_COMPOSITE_OPR_FF_ID, null); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_OLD_SS_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_INLINE_SS_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_CHECKBOX_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_EMAIL_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PHONE_NUMBER_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_RICH_TEXT_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_FILE_UPLOAD_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_PERCENTAGE_OPR_FF_ID, null); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_DATE_TIME_OPR_FF_ID, null); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_SS_USER_OPR_FF_ID, ""); // Lookup Form
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(ALL_FIELD_FORM_MS_LOOKUP_MS_USER_OPR_FF_ID, null); // Lookup Form

			// Relational Fields Applied Tests
			// Complex Operand
			EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.put(REL_FIELDS_COMPLEX_OPR_FF_ID, "" +
			"null" + // Auto Number
			" " + // Space
			" " + // Space
			"null" // Phone Number
			); // Lookup Form

			// Set while the DataManager and its entity set are still open, before endTransaction
			// runs below.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		}

		// Runs only after the DataManager has closed. If anything above throws, this call is
		// skipped.
		DELUGE_TRANSACTION_UTIL.endTransaction();

		// Read back the computed formula values
		RecordQuery recordQuery = new RecordQuery(FORMULA_FIELD_FORM_RECORD_STORE);
		// Reads back every formula field, so each one needs an entry in the expected map. A
		// missing entry is looked up as null.
		recordQuery.addSelectField(FormFieldSet.getInstance(FORMULA_FIELDS.toArray(new Long[] {})));
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> itr = recordSet.getRecords();
		// Only the first returned record is checked. With no record, no assertion runs.
		if (itr.hasNext()) {
			Optional<Record> optionalRecord = itr.next();

			Assertions.assertTrue(optionalRecord.isPresent(), "Record should be present in DB");

			Record record = optionalRecord.get();

			// rethrow lets the lambda body throw checked exceptions from getValue inside forEach.
			FORMULA_FIELDS.forEach(LuckyLambdas.rethrow(formulaFieldId -> {
				Assertions.assertEquals(record.getValue(formulaFieldId), EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NULL_OPERAND.get(formulaFieldId), "Value mismatch");
			}));
		}
	}
}
