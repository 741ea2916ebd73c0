/*
 * Reads one record from a fixture form holding two compound name fields and checks that each of
 * their eight subfields returns its own formatted value. The constructor copies every subfield's
 * id and name from the ReadApp fixture, then fills a map from subfield id to expected text. The
 * test selects each subfield by compound link name plus subfield name, fetches at most one record,
 * and compares the formatted value for every map entry against it. Expected texts differ between
 * the two fields, for example "Mr." against "Mrs.", so a value read from the wrong field fails.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased.duplicatesubfieldlabelnametest;

import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.ReadApp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class DuplicateSubFieldLabelNameTest {

	private final Long formId;

	// name field
	private final Long namePrefixFieldId;
	private final Long nameFirstNameFieldId;
	private final Long nameLastNameFieldId;
	private final Long nameSuffixFieldId;
	/**
	 * Link name of the compound field, paired with a subfield name when building each select
	 * field; the ids above are used only for reading values back.
	 */
	private final String nameFieldName;
	private final String namePrefixFieldName;
	private final String nameFirstNameFieldName;
	private final String nameLastNameFieldName;
	private final String nameSuffixFieldName;

	// Contact Person Field for duplicate sub field label name
	private final Long contactPersonPrefixFieldId;
	private final Long contactPersonFirstNameFieldId;
	private final Long contactPersonLastNameFieldId;
	private final Long contactPersonSuffixFieldId;
	private final String contactPersonFieldName;
	private final String contactPersonPrefixFieldName;
	private final String contactPersonFirstNameFieldName;
	private final String contactPersonLastNameFieldName;
	private final String contactPersonSuffixFieldName;

	/**
	 * Keys are subfield ids; if two ids were equal the later put would replace the earlier and one
	 * check would be lost. HashMap order is unspecified, so the order of the assertions is too.
	 */
	private final Map<Long, String> expectedValues = new HashMap<>();

	/**
	 * JUnit 5 builds a new instance for each test method by default, so the fixture lookups and
	 * map fill rerun before each test.
	 */
	public DuplicateSubFieldLabelNameTest() throws Exception {
		ReadApp.DuplicateSubFieldLabelNameTest duplicateSubFieldLabelNameTest = ReadApp.DuplicateSubFieldLabelNameTest.getInstance();
		formId = duplicateSubFieldLabelNameTest.form.getId();

		namePrefixFieldId = duplicateSubFieldLabelNameTest.name.getPrefixId();
		nameFirstNameFieldId = duplicateSubFieldLabelNameTest.name.getFirstNameId();
		nameLastNameFieldId = duplicateSubFieldLabelNameTest.name.getLastNameId();
		nameSuffixFieldId = duplicateSubFieldLabelNameTest.name.getSuffixId();
		nameFieldName = duplicateSubFieldLabelNameTest.name.getLinkName();
		namePrefixFieldName = duplicateSubFieldLabelNameTest.name.getPrefixFieldName();
		nameFirstNameFieldName = duplicateSubFieldLabelNameTest.name.getFirstNameFieldName();
		nameLastNameFieldName = duplicateSubFieldLabelNameTest.name.getLastNameFieldName();
		nameSuffixFieldName = duplicateSubFieldLabelNameTest.name.getSuffixFieldName();

		contactPersonPrefixFieldId = duplicateSubFieldLabelNameTest.contactPersonName.getPrefixId();
		contactPersonFirstNameFieldId = duplicateSubFieldLabelNameTest.contactPersonName.getFirstNameId();
		contactPersonLastNameFieldId = duplicateSubFieldLabelNameTest.contactPersonName.getLastNameId();
		contactPersonSuffixFieldId = duplicateSubFieldLabelNameTest.contactPersonName.getSuffixId();
		contactPersonFieldName = duplicateSubFieldLabelNameTest.contactPersonName.getLinkName();
		contactPersonPrefixFieldName = duplicateSubFieldLabelNameTest.contactPersonName.getPrefixFieldName();
		contactPersonFirstNameFieldName = duplicateSubFieldLabelNameTest.contactPersonName.getFirstNameFieldName();
		contactPersonLastNameFieldName = duplicateSubFieldLabelNameTest.contactPersonName.getLastNameFieldName();
		contactPersonSuffixFieldName = duplicateSubFieldLabelNameTest.contactPersonName.getSuffixFieldName();

		// Must come after all assignments above, since the map keys are those id fields and would
		// otherwise still be null.
		fillExpectedValue();
	}

	private void fillExpectedValue() {
		expectedValues.put(namePrefixFieldId, "Mr.");
		expectedValues.put(nameFirstNameFieldId, "First Name");
		expectedValues.put(nameLastNameFieldId, "Last Name");
		expectedValues.put(nameSuffixFieldId, "Suffix1");

		expectedValues.put(contactPersonPrefixFieldId, "Mrs.");
		expectedValues.put(contactPersonFirstNameFieldId, "First Name of Contact person");
		expectedValues.put(contactPersonLastNameFieldId, "Last Name of Contact person");
		expectedValues.put(contactPersonSuffixFieldId, "Suffix2");
	}

	
	@Test
	public void duplicateSubFieldLabelNameTest() throws Exception {

		RecordQuery query = new RecordQuery(new FormRecordStore(formId));
		// Each select field names a single subfield of the compound field, so all eight subfields
		// are requested separately.
		query.addSelectField(new CompoundSubFieldSet(nameFieldName, new String[] { namePrefixFieldName }));
		query.addSelectField(new CompoundSubFieldSet(nameFieldName, new String[] { nameFirstNameFieldName }));
		query.addSelectField(new CompoundSubFieldSet(nameFieldName, new String[] { nameLastNameFieldName }));
		query.addSelectField(new CompoundSubFieldSet(nameFieldName, new String[] { nameSuffixFieldName }));
		
		query.addSelectField(new CompoundSubFieldSet(contactPersonFieldName, new String[] { contactPersonPrefixFieldName }));
		query.addSelectField(new CompoundSubFieldSet(contactPersonFieldName, new String[] { contactPersonFirstNameFieldName }));
		query.addSelectField(new CompoundSubFieldSet(contactPersonFieldName, new String[] { contactPersonLastNameFieldName }));
		query.addSelectField(new CompoundSubFieldSet(contactPersonFieldName, new String[] { contactPersonSuffixFieldName }));
		
		// With the limit of 1 the set holds at most one record, the one whose values are checked.
		query.setDBSortOrder(true);
		query.setLimit(1);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);

		for (Iterator<Optional<Record>> iter = recordSet.getRecords(); iter.hasNext();) {
			Optional<Record> optRecord = iter.next();
			// An empty Optional from the iterator is treated as a missing record and fails the
			// test.
			if (!optRecord.isPresent()) {
				throw new RuntimeException("Record not found in DB");
			}
			Record record = optRecord.get();
			
			for (Map.Entry<Long, String> expectedValue : expectedValues.entrySet()) {
				// Compares by subfield id; the failure message looks up the field's label name for
				// every entry, even when the values match.
				Assertions.assertEquals(expectedValue.getValue(), record.getFormattedValue(expectedValue.getKey()), "Formatted Value mismatch for the field : [" + CPAImplUtil.MMB.getFormField(expectedValue.getKey()).getLabelName() + "]");
			}
			// Only the first record is checked; returning here skips the throw below, which fires
			// only when the set has no records.
			return;
		}
		throw new RuntimeException("Record not found in DB");
	}
}
