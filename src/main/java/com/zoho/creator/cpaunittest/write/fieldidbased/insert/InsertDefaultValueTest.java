/*
 * Tests that a record filled with its form's default values keeps those values, both on the
 * in-memory record after persisting and when the record is read back from the data store, using
 * component IDs. The constructor resolves one form and the IDs of its components into instance
 * fields. Each test fills a record through the shared helper, persists it, and compares each
 * component's value with the default worked out from the form metadata. A cleanup step after all
 * tests removes the rows the tests added.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.insert;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Test for default value manipulation by CPA, using field ID based API.
 * <ul>
 * <li>Default value of a compound component is taken along with its parent group field
 * <li>Default value of all other normal components is taken from the field itself
 * <li>component ID is used while adding record, to which default value has to be set.
 * </ul>
 * steps<br>
 * Step 1: Writing a record filled with default values.<br>
 * Step 2: Persisting it to DB.<br>
 * Step 3: Reading back from DB and excluding record link, and assert default values in Record.<br>
 * Step 4: Checking default value on the written record after persistence
 *
 */
public class InsertDefaultValueTest {
	
	private static WriteTestFormHelper writeHelper;

	
	/**
	 * Form descriptor from the test app; it supplies the form ID and every component ID below.
	 */
	private final CPAWriteApp.DefaultValueForm defaultValueForm;
	/**
	 * Metadata view of the same form, used both to fill defaults and to compute the expected value
	 * for each component.
	 */
	private final ZCForm defaultValueZCForm;
	
	@SuppressWarnings("java:S1700")
	private final Long firstNameId;
	@SuppressWarnings("java:S1700")
	private final Long lastNameId;
	@SuppressWarnings("java:S1700")
	private final Long prefixId;
	@SuppressWarnings("java:S1700")
	private final Long suffixId;
	@SuppressWarnings("java:S1700")
	private final Long emailIdId;
	@SuppressWarnings("java:S1700")
	private final Long addressLine1Id;
	@SuppressWarnings("java:S1700")
	private final Long addressLine2Id;
	@SuppressWarnings("java:S1700")
	private final Long cityId;
	@SuppressWarnings("java:S1700")
	private final Long stateId;
	@SuppressWarnings("java:S1700")
	private final Long countryId;
	@SuppressWarnings("java:S1700")
	private final Long postalId;
	@SuppressWarnings("java:S1700")
	private final Long longitudeId;
	@SuppressWarnings("java:S1700")
	private final Long latitudeId;
	@SuppressWarnings("java:S1700")
	private final Long phoneId;
	@SuppressWarnings("java:S1700")
	private final Long singleLineId;
	@SuppressWarnings("java:S1700")
	private final Long multiLineId;
	@SuppressWarnings("java:S1700")
	private final Long numberId;
	@SuppressWarnings("java:S1700")
	private final Long dateId;
	@SuppressWarnings("java:S1700")
	private final Long timeId;
	@SuppressWarnings("java:S1700")
	private final Long dropDownId;
	@SuppressWarnings("java:S1700")
	private final Long radioId;
	@SuppressWarnings("java:S1700")
	private final Long decisionBoxId;
	@SuppressWarnings("java:S1700")
	private final Long richTextId;
	@SuppressWarnings("java:S1700")
	private final Long urlId;
	@SuppressWarnings("java:S1700")
	private final Long imageId;
	@SuppressWarnings("java:S1700")
	private final Long percentId;
	@SuppressWarnings("java:S1700")
	private final Long currencyId;
	@SuppressWarnings("java:S1700")
	private final Long decimalId;
	@SuppressWarnings("java:S1700")
	private final Long dateTimeId;
	@SuppressWarnings("java:S1700")
	private final Long signatureId;
	@SuppressWarnings("java:S1700")
	private final Long fileUploadId;
	@SuppressWarnings("java:S1700")
	private final Long audioId;
	@SuppressWarnings("java:S1700")
	private final Long videoId;
	@SuppressWarnings("java:S1700")
	private final Long dropDownPredictionId;
	@SuppressWarnings("java:S1700")
	private final Long keywordId;
	@SuppressWarnings("java:S1700")
	private final Long sentimentId;
	@SuppressWarnings("java:S1700")
	private final Long ocrId;
	@SuppressWarnings("java:S1700")
	private final Long objectDetectionId;
	@SuppressWarnings("java:S1700")
	private final Long usersId;
	@SuppressWarnings("java:S1700")
	private final Long arId;
	/**
	 * Name and address components come first, then the standalone fields. Both tests write, select
	 * and assert exactly these IDs, so a component left out here is neither selected nor checked.
	 */
	private final List<Long> formCompIds;
	
	/**
	 * JUnit builds a new instance for each test method by default, so this lookup runs again
	 * before every test.
	 */
	public InsertDefaultValueTest() throws Exception {
		defaultValueForm = CPAWriteApp.DefaultValueForm.getInstance();
		// The cast assumes the metadata lookup returns a ZCForm for this ID; any other type fails
		// here with a ClassCastException.
		defaultValueZCForm = (ZCForm) CPAImplUtil.MMB.getForm(defaultValueForm.form.getId());
		firstNameId = defaultValueForm.name.getFirstNameId();
		lastNameId = defaultValueForm.name.getLastNameId();
		prefixId = defaultValueForm.name.getPrefixId();
		suffixId = defaultValueForm.name.getSuffixId();
		emailIdId= defaultValueForm.email.getId();
		addressLine1Id = defaultValueForm.address.getAddressLine1();
		addressLine2Id = defaultValueForm.address.getAddressLine2();
		cityId = defaultValueForm.address.getAddressCity();
		stateId = defaultValueForm.address.getAddressState();
		countryId = defaultValueForm.address.getAddressCountry();
		postalId = defaultValueForm.address.getAddressPostal();
		longitudeId = defaultValueForm.address.getAddressLongitude();
		latitudeId = defaultValueForm.address.getAddressLatitude();
		phoneId = defaultValueForm.phone.getId();
		singleLineId = defaultValueForm.singleLine.getId();
		multiLineId = defaultValueForm.multiLine.getId();
		numberId = defaultValueForm.number.getId();
		dateId = defaultValueForm.date.getId();
		timeId = defaultValueForm.time.getId();
		dropDownId = defaultValueForm.dropDown.getId();
		radioId = defaultValueForm.radio.getId();
		decisionBoxId = defaultValueForm.decisionBox.getId();
		richTextId = defaultValueForm.richText.getId();
		urlId = defaultValueForm.url.getId();
		imageId = defaultValueForm.image.getId();
		percentId = defaultValueForm.percent.getId();
		currencyId = defaultValueForm.currency.getId();
		decimalId = defaultValueForm.decimal.getId();
		dateTimeId = defaultValueForm.dateTime.getId();
		signatureId = defaultValueForm.signature.getId();
		fileUploadId = defaultValueForm.fileUpload.getId();
		audioId = defaultValueForm.audio.getId();
		videoId = defaultValueForm.video.getId();
		dropDownPredictionId = defaultValueForm.dropDownPrediction.getId();
		keywordId = defaultValueForm.keyword.getId();
		sentimentId = defaultValueForm.sentiment.getId();
		ocrId = defaultValueForm.ocr.getId();
		objectDetectionId = defaultValueForm.objectDetection.getId();
		usersId = defaultValueForm.users.getId();
		arId = defaultValueForm.ar.getId();
		// Arrays.asList gives a fixed-size list, so IDs can be read or replaced but not added or
		// removed later.
		formCompIds = Arrays.asList(firstNameId, lastNameId, prefixId, suffixId, addressLine1Id, addressLine2Id,
				cityId, stateId, countryId, postalId, longitudeId, latitudeId, emailIdId, phoneId, singleLineId,
				multiLineId,numberId, dateId, timeId, dropDownId, radioId, decisionBoxId, richTextId, urlId,
				imageId, percentId,currencyId,decimalId,dateTimeId,signatureId,fileUploadId,audioId,videoId,
				dropDownPredictionId,keywordId,sentimentId,ocrId,  objectDetectionId,usersId,arId);
				
	}
	/**
	 * Runs once before any test.
	 */
	@BeforeAll
	public static void init() {
		writeHelper = WriteTestFormHelper.INSTANCE;

	}
	/**
	 * Runs once after both tests and removes every row whose record-link field is not equal to
	 * null, so records persisted by either test do not carry over to the next run.
	 */
	@AfterAll
	public static void clearFormData() throws Exception {
		// delete data from DB
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(CPAWriteApp.DefaultValueForm.getInstance().form.getId(),
		new FieldCriteria(FormField.getInstance( CPAWriteApp.DefaultValueForm.getInstance().recLinkId.getId()),null, BasicFieldOperator.NOT_EQUAL));
	}
	/**
	 * Write, then read back: this checks what was stored, not the in-memory record.
	 */
	@Test
	public void defaultValueOnQueriedRecordTest() throws Exception {

		// The same store backs the write set and the record, so the record is added to a set for
		// the same form.
		RecordStore defaultValueFormRecordStore = new FormRecordStore(defaultValueForm.form.getId());

		RecordSet writeRecordSet = RecordSet.getInstance(defaultValueFormRecordStore);
		Record recordToWrite = Record.getInstance(defaultValueFormRecordStore);
		
		// The helper fills the record from the form metadata, and the loop below recomputes the
		// expected values from that same metadata.
		writeHelper.fillDefaultValues(recordToWrite, defaultValueZCForm);
		writeRecordSet.addRecord(recordToWrite);

		// Persisting before the query is required; without it the read below has no row to return.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(writeRecordSet);
		
		//Checking default value after read from DB
		
		RecordQuery readQuery = RecordQuery.getInstance(defaultValueForm.form.getId());
		// Only the listed components are selected, which keeps the record link out of the result;
		// the list becomes a Long array for the field-set factory.
		readQuery.addSelectField(FormFieldSet.getInstance(formCompIds.toArray(new Long[0])));
		
		// Enabling DB sort order before reading the records back
		
		readQuery.setDBSortOrder(true);
		
		// Both tests persist a record into the same form, so this result may hold more than one
		// row, depending on test order.
		RecordSet readRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);

		
		//Fetching only single record and checking its default value
		Iterator<Optional<Record>> itr = readRecordSet.getRecords();
		// Failing here means the persist added no readable row.
		Assertions.assertTrue(itr.hasNext(),"Record iterator has no elements");

		
		// Only the first record is checked. The test depends on that record having been filled by
		// fillDefaultValues, which both tests use.
		Optional<Record> optionalRecord = itr.next();
		Assertions.assertTrue(optionalRecord.isPresent(),"Record not present");
		Record recordToRead = optionalRecord.get();
		
		
		
		// Each component is compared one by one, and the first mismatch stops the test.
		for(Long formCompId : formCompIds) {

			
			ZCFormField zcFormField=defaultValueZCForm.getFormField(formCompId);
			
			
			Object expectedDefaultValue;
			// A component of a composite field, such as a name or address part, has its default
			// stored on the parent group field, so the lookup goes through the parent.
			if (ZCFormFieldUtil.isCompositeComponent(zcFormField)) {
				ZCFormField parentField = zcFormField.getParentGroupField();
				// Both the parent and the component are passed, so the parent's default is
				// narrowed to this one component's part.
				expectedDefaultValue=ZCFormFieldUtil.getDefaultValue(parentField,zcFormField);
			}	
			else {
				expectedDefaultValue =ZCFormFieldUtil.getDefaultValue(zcFormField);
			}

				
			// The failure message carries the field metadata and the value read, to show which
			// component differed.
			Assertions.assertEquals(expectedDefaultValue,recordToRead.getValue(formCompId),"Default value Mismatched : Value in DB : "+zcFormField+"Value in Persisted Record : "+recordToRead.getValue(formCompId));
			
		}	
		
}

	/**
	 * Checks the record that was written, after persisting, with no read back from the data store.
	 */
	@Test
	public void defaultValueOnWrittenRecordTest() throws Exception {

		// Builds the store from the metadata form ID instead of the descriptor; both name the same
		// form.
		RecordStore defaultValueFormRecordStore = new FormRecordStore(defaultValueZCForm.getFormId());

		RecordSet writeRecordSet = RecordSet.getInstance(defaultValueFormRecordStore);
		Record recordToWrite = Record.getInstance(defaultValueFormRecordStore);
		
		// Same fill as the other test, so both tests work with identical expected values.
		writeHelper.fillDefaultValues(recordToWrite, defaultValueZCForm);
		writeRecordSet.addRecord(recordToWrite);
		
		// After this call the same Record object is checked, so the test shows whether persisting
		// kept or changed its values.
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(writeRecordSet);

		for(Long formCompId : formCompIds) {

			ZCFormField zcFormField=defaultValueZCForm.getFormField(formCompId);

			
			Object expectedDefaultValue;
			if (ZCFormFieldUtil.isCompositeComponent(zcFormField)) {
				ZCFormField parentField = zcFormField.getParentGroupField();
				expectedDefaultValue=ZCFormFieldUtil.getDefaultValue(parentField,zcFormField);
			}	
			else {
				expectedDefaultValue =ZCFormFieldUtil.getDefaultValue(zcFormField);
			}

				
			// Reads from recordToWrite, not from a query, which is the only way this test differs
			// from the read-back test.
			Assertions.assertEquals(expectedDefaultValue,recordToWrite.getValue(formCompId),"Default value Mismatched : Value in DB : "+zcFormField+"Value in Persisted Record : "+recordToWrite.getValue(formCompId));

		}
	}
}
