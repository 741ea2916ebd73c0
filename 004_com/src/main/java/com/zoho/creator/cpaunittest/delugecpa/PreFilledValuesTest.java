/*
 * Checks that a form's pre-filled field values appear on a newly created entity, are kept through
 * insert and a read back from storage, and give way to values written over them. The static setup
 * does all data work once. It clears old records and builds two expected snapshots. Then, inside
 * one transaction, it creates, inserts and refetches one entity, and creates, overrides and
 * inserts a second, copying each stage into a static PreFilledValues snapshot. Each @Test method
 * only compares one field across those snapshots, so every test depends on that setup having
 * finished.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import static com.zoho.creator.cpaunittest.util.TestTransactionUtil.IS_COMMITTABLE;
import static com.zoho.creator.functionbean.util.FunctionBeanConfig.CURRENT_APP_LINK_NAME;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.UserContextUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp.PreFilledValuesForm;
import com.zoho.creator.cpaunittest.delugecpa.formpojo.PreFilledValues;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.Entity;
import com.zoho.creator.delugecpa.interfaces.EntitySet;
import com.zoho.creator.metaobject.ZCDBFormField.ComponentType;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class PreFilledValuesTest {


	/**
	 * Expected defaults for an untouched entity, built by getExpectedPreFilledValues; its
	 * current-date and current-time properties stay unset until initialize fills them from one
	 * reference instant.
	 */
	private static PreFilledValues expectedPFV;
	/**
	 * Expected values only for the fields the second entity overrides; its other properties are
	 * never set, and the tests compare it only for those overridden fields.
	 */
	private static PreFilledValues expectedOverriddenPFV;
	/**
	 * Snapshot of the first new entity, taken before record status is filled and before anything
	 * is inserted.
	 */
	private static PreFilledValues actualPFV;
	/**
	 * The same in-memory entity read again after DataManager.insert, to show whether insertion
	 * changed any pre-filled value.
	 */
	private static PreFilledValues actualPFVAfterInsert;
	/**
	 * Snapshot of the record read back through a fetch set; it stays null if the fetch yields no
	 * present entity, and every test that reads it then throws NullPointerException instead of
	 * failing an assertion.
	 */
	private static PreFilledValues actualPFVAfterInsertAndFetch;
	/**
	 * The second new entity after its updateValue calls but before insert.
	 */
	private static PreFilledValues actualOverriddenPFV;
	/**
	 * The second entity after insert, read from the same in-memory object.
	 */
	private static PreFilledValues actualOverriddenPFVAfterInsert;
	
	/**
	 * Field ids of the form's components, resolved once in initialize and used both to read values
	 * and, through allFieldIds, to choose the fields a fetch requests. Each name pairs a component
	 * type with the kind of default the field carries.
	 */
	private static Long pFVEmailLoginUserIdFieldId;
	private static Long pFVEmailAdminUserIdFieldId;
	private static Long pFVEmailCustomFieldId;
	private static Long pFVEmailNullFieldId;
	private static Long pFVPhoneNumberCustomFieldId;
	private static Long pFVPhoneNumberNullFieldId;
	private static Long pFVSingleLineLoginUserIdFieldId;
	private static Long pFVSingleLineLoginUserFieldId;
	private static Long pFVSingleLineAdminUserIdFieldId;
	private static Long pFVSingleLineAdminUserFieldId;
	private static Long pFVSingleLineCurrentDateFieldId;
	private static Long pFVSingleLineCurrentTimeFieldId;
	private static Long pFVSingleLineIPAddressFieldId;
	private static Long pFVSingleLineAppNameFieldId;
	private static Long pFVSingleLineAppURIFieldId;
	private static Long pFVSingleLineCustomFieldId;
	private static Long pFVSingleLineNullFieldId;
	private static Long pFVNumberCustomFieldId;
	private static Long pFVNumberNullFieldId;
	private static Long pFVDateCurrentDateFieldId;
	private static Long pFVDateCustomFieldId;
	private static Long pFVDateNullFieldId;
	private static Long pFVTimeCurrentTimeFieldId;
	private static Long pFVTimeCustomFieldId;
	private static Long pFVTimeNullFieldId;
	private static Long pFVMultiSelectCustomFieldId;
	private static Long pFVMultiSelectNullFieldId;
	private static Long pFVCheckBoxCustomFieldId;
	private static Long pFVCheckBoxNullFieldId;
	private static Long pFVDecisionBoxCheckedFieldId;
	private static Long pFVDecisionBoxUncheckedFieldId;
	private static Long pFVPercentCustomFieldId;
	private static Long pFVPercentNullFieldId;
	private static Long pFVCurrencyCustomFieldId;
	private static Long pFVCurrencyNullFieldId;
	private static Long pFVDecimalCustomFieldId;
	private static Long pFVDecimalNullFieldId;
	private static Long pFVDateTimeCurrentDateFieldId;
	private static Long pFVDateTimeCurrentTimeFieldId;
	private static Long pFVDateTimeCustomFieldId;
	private static Long pFVDateTimeNullFieldId;

	/**
	 * Every field id above, in the order FormFieldSets are built for the fetch; only fields listed
	 * here are requested when the record is read back.
	 */
	private static List<Long> allFieldIds;
	
	/**
	 * Expected for both the login-user and the admin-user defaults, so the run assumes the
	 * logged-in user is the same test account that owns the app.
	 */
	private static final String ADMIN_MAIL_ID = CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID;
	private static final String ADMIN_USERNAME = CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME;
	/**
	 * Custom defaults the form is expected to give each component; the tests compare the stored
	 * values against these exactly.
	 */
	private static final String EMAIL_CUSTOM_VALUE = "test-account@testmail.example";
	private static final String PHONE_NUMBER_CUSTOM_VALUE = "+15555550100";
	private static final String SINGLE_LINE_CUSTOM_VALUE = "Testing PreFilled Values";
	private static final Long NUMBER_CUSTOM_VALUE = 3l;
	/**
	 * Not final because they are parsed with the app's own date pattern in initialize, which is
	 * only known once the application metadata is read.
	 */
	private static Date dateCustomValue;
	private static Time timeCustomValue;
	private static Date datetimeCustomValue;
	private static final List<String> MULTI_SELECT_CUSTOM_VALUE = Arrays.asList("Choice 1", "Choice 3");
	private static final List<String> CHECKBOX_CUSTOM_VALUE = Collections.singletonList("Choice 2");
	private static final Double PERCENT_CUSTOM_VALUE = 3.3d;
	private static final Double CURRENCY_CUSTOM_VALUE = 6.98d;
	private static final Double DECIMAL_CUSTOM_VALUE = 980.89d;
	
	/**
	 * Values written over the defaults on the second entity; each differs from the matching
	 * default, so a passing comparison shows the written value won over the default.
	 */
	private final static String UPDATED_EMAIL_VALUE = "updated-test-account@testmail.example";
	private final static String UPDATED_PHONE_NUMBER_VALUE = "+15555550199";
	private final static String UPDATED_SINGLE_LINE_VALUE = "Testing PreFilled Values updated";
	private final static List<String> UPDATED_MULTI_SELECT_VALUE = Collections.singletonList("Choice 4");
	private final static List<String> UPDATED_CHECKBOX_VALUE = Arrays.asList("Choice 1", "Choice 4");
	private final static Long UPDATED_NUMBER_VALUE = 6l;
	private final static Double UPDATED_PERCENT_VALUE = 6.6d;
	private final static Double UPDATED_CURRENCY_VALUE = 6.6d;
	private final static Double UPDATED_DECIMAL_VALUE = 6.6d;
	/**
	 * Set in initialize alongside the custom date values; chosen to differ from every date and
	 * time default so an override can be told apart from a kept one.
	 */
	private static Date updatedDateValue;
	private static Date updatedDatetimeValue;
	private static Time updatedTimeValue;
	/**
	 * Expected app-URI default: a slash, the account username, a slash, the app link name and a
	 * final slash; for a username u this gives /u/delugecpatestapp/.
	 */
	private static final String APP_URI = "/" + ADMIN_USERNAME + "/delugecpatestapp/";
	/**
	 * Labels passed to getTestMessage to name which kind of default a failing assertion concerns;
	 * they are never written to a field.
	 */
	private static final String CUSTOM_VALUE = "Custom Value";
	private static final String NULL_VALUE = "Null Value";
	
	/**
	 * One helper shared by the begin and end calls in initialize, so both act on the same
	 * transaction state.
	 */
	private static TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();
	
	/**
	 * Runs once before any test, and every assertion reads the snapshots it stores. A
	 * ParseException from the literal dates or any failure inside the transaction stops it, and
	 * JUnit then reports the class as failed without running its tests.
	 */
	@BeforeClass
	public static void initialize() throws Exception {
		
		/*
		 * Initialize custom and updated date/time values
		 */
		String dateFormat = CPAImplUtil.MMB.getApplication("delugecpatestapp").getDateFormat();
		
		// Both formatters use the app's own date pattern, so the expected text and Date values
		// match the way the app renders dates; the literal date strings below must fit that
		// pattern or parse throws ParseException.
		SimpleDateFormat simpleDateFormatForDate = new SimpleDateFormat(dateFormat);
		SimpleDateFormat simpleDateFormatForDateTime = new SimpleDateFormat(dateFormat + " HH:mm:ss");
		
		// A pattern with no time part parses to midnight of that day in the JVM's default time
		// zone.
		dateCustomValue = simpleDateFormatForDate.parse("01-Jan-2020");
		// Time values are built from HH:mm:ss text, with no date part.
		timeCustomValue = Time.from("01:23:43");
		datetimeCustomValue = simpleDateFormatForDateTime.parse("21-Sep-2022 11:30:45");
		
		// Override dates and times, each distinct from the custom defaults above so a kept default
		// would not pass as an override.
		updatedDateValue = simpleDateFormatForDate.parse("31-Dec-2019");
		updatedTimeValue = Time.from("12:11:10");
		updatedDatetimeValue = simpleDateFormatForDateTime.parse("02-Jun-2005 10:47:33");
		
		// Every id below comes from the test app's form definition, so a field renamed or removed
		// there fails here before any data is touched.
		PreFilledValuesForm preFilledValuesForm = PreFilledValuesForm.getInstance();
		Long preFilledValuesFormId = preFilledValuesForm.form.getId();
		// The ZCForm is only needed by fillRecordStatus before each insert.
		ZCForm preFilledValuesZCForm = (ZCForm) CPAImplUtil.MMB.getForm(preFilledValuesFormId);
		// The record-link-id field is used only in the not-null criteria for the cleanup delete
		// and the fetch; it is not in allFieldIds and its value is never read.
		FormField pFVRecordLinkIdField = FormField.getInstance(preFilledValuesForm.pFVRecordLinkId.getId());
		
		pFVEmailLoginUserIdFieldId = preFilledValuesForm.pFVEmailLoginUserId.getId();
		pFVEmailAdminUserIdFieldId = preFilledValuesForm.pFVEmailAdminUserId.getId();
		pFVEmailCustomFieldId = preFilledValuesForm.pFVEmailCustom.getId();
		pFVEmailNullFieldId = preFilledValuesForm.pFVEmailNull.getId();
		pFVPhoneNumberCustomFieldId = preFilledValuesForm.pFVPhoneNumberCustomValue.getId();
		pFVPhoneNumberNullFieldId = preFilledValuesForm.pFVPhoneNumberNullValue.getId();
		pFVSingleLineLoginUserIdFieldId = preFilledValuesForm.pFVSingleLineLoginUserId.getId();
		pFVSingleLineLoginUserFieldId = preFilledValuesForm.pFVSingleLineLoginUser.getId();
		pFVSingleLineAdminUserIdFieldId = preFilledValuesForm.pFVSingleLineAdminUserId.getId();
		pFVSingleLineAdminUserFieldId = preFilledValuesForm.pFVSingleLineAdminUser.getId();
		pFVSingleLineCurrentDateFieldId = preFilledValuesForm.pFVSingleLineCurrentDate.getId();
		pFVSingleLineCurrentTimeFieldId = preFilledValuesForm.pFVSingleLineCurrentTime.getId();
		pFVSingleLineIPAddressFieldId = preFilledValuesForm.pFVSingleLineIPAddress.getId();
		pFVSingleLineAppNameFieldId = preFilledValuesForm.pFVSingleLineAppName.getId();
		pFVSingleLineAppURIFieldId = preFilledValuesForm.pFVSingleLineAppURI.getId();
		pFVSingleLineCustomFieldId = preFilledValuesForm.pFVSingleLineCustom.getId();
		pFVSingleLineNullFieldId = preFilledValuesForm.pFVSingleLineNull.getId();
		pFVNumberCustomFieldId = preFilledValuesForm.pFVNumberCustom.getId();
		pFVNumberNullFieldId = preFilledValuesForm.pFVNumberNull.getId();
		pFVDateCurrentDateFieldId = preFilledValuesForm.pFVDateCurrentDate.getId();
		pFVDateCustomFieldId = preFilledValuesForm.pFVDateCustom.getId();
		pFVDateNullFieldId = preFilledValuesForm.pFVDateNull.getId();
		pFVTimeCurrentTimeFieldId = preFilledValuesForm.pFVTimeCurrentTime.getId();
		pFVTimeCustomFieldId = preFilledValuesForm.pFVTimeCustom.getId();
		pFVTimeNullFieldId = preFilledValuesForm.pFVTimeNull.getId();
		pFVMultiSelectCustomFieldId = preFilledValuesForm.pFVMultiSelectCustom.getId();
		pFVMultiSelectNullFieldId = preFilledValuesForm.pFVMultiSelectNull.getId();
		pFVCheckBoxCustomFieldId = preFilledValuesForm.pFVCheckBoxCustom.getId();
		pFVCheckBoxNullFieldId = preFilledValuesForm.pFVCheckBoxNull.getId();
		pFVDateTimeCurrentDateFieldId = preFilledValuesForm.pFVDateTimeCurrentDate.getId();
		pFVDateTimeCurrentTimeFieldId = preFilledValuesForm.pFVDateTimeCurrentTime.getId();
		pFVDateTimeCustomFieldId = preFilledValuesForm.pFVDateTimeCustom.getId();
		pFVDateTimeNullFieldId = preFilledValuesForm.pFVDateTimeNull.getId();
		pFVDecisionBoxCheckedFieldId = preFilledValuesForm.pFVDecisionBoxChecked.getId();
		pFVDecisionBoxUncheckedFieldId = preFilledValuesForm.pFVDecisionBoxUnchecked.getId();
		pFVPercentCustomFieldId = preFilledValuesForm.pFVPercentCustom.getId();
		pFVPercentNullFieldId = preFilledValuesForm.pFVPercentNull.getId();
		pFVCurrencyCustomFieldId = preFilledValuesForm.pFVCurrencyCustom.getId();
		pFVCurrencyNullFieldId = preFilledValuesForm.pFVCurrencyNull.getId();
		pFVDecimalCustomFieldId = preFilledValuesForm.pFVDecimalCustom.getId();
		pFVDecimalNullFieldId = preFilledValuesForm.pFVDecimalNull.getId();
		
		// Must be built after every id above is assigned, since Arrays.asList captures the values
		// at this point.
		allFieldIds = Arrays.asList( pFVEmailAdminUserIdFieldId, pFVEmailLoginUserIdFieldId, pFVEmailCustomFieldId, pFVEmailNullFieldId,
				 					pFVPhoneNumberCustomFieldId, pFVPhoneNumberNullFieldId, pFVSingleLineAdminUserIdFieldId, pFVSingleLineAdminUserFieldId,
				 					pFVSingleLineLoginUserIdFieldId, pFVSingleLineLoginUserFieldId, pFVSingleLineCurrentDateFieldId, pFVSingleLineCurrentTimeFieldId,
				 					pFVSingleLineIPAddressFieldId, pFVSingleLineAppNameFieldId, pFVSingleLineAppURIFieldId, pFVSingleLineCustomFieldId,
				 					pFVSingleLineNullFieldId, pFVNumberCustomFieldId, pFVNumberNullFieldId, pFVDateCurrentDateFieldId, pFVDateCustomFieldId,
				 					pFVDateNullFieldId, pFVTimeCurrentTimeFieldId, pFVTimeCustomFieldId, pFVTimeNullFieldId, pFVMultiSelectCustomFieldId,
				 					pFVMultiSelectNullFieldId, pFVDecisionBoxCheckedFieldId, pFVDecisionBoxUncheckedFieldId, pFVPercentCustomFieldId,
				 					pFVPercentNullFieldId, pFVCurrencyCustomFieldId, pFVCurrencyNullFieldId, pFVDecimalCustomFieldId, pFVDecimalNullFieldId,
				 					pFVCheckBoxCustomFieldId, pFVCheckBoxNullFieldId, pFVDateTimeCurrentDateFieldId, pFVDateTimeCurrentTimeFieldId,
				 					pFVDateTimeCustomFieldId, pFVDateTimeNullFieldId );
		
		// Query manager in the unit-test data context, used only for the cleanup delete below.
		QueryManager queryManager = QueryManager.getInstance(DataContext.CPA_UNITTEST);
		
		// Deletes earlier records whose record link id is not null before the transaction begins,
		// so the later fetch with the same criteria does not pick up a record left by an earlier
		// run.
		queryManager.delete(preFilledValuesFormId, new FieldCriteria(pFVRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL));
		
		// Built before the app link name is set and before the transaction, so the request IP used
		// in the expectation is read at this point.
		expectedPFV = getExpectedPreFilledValues();
		expectedOverriddenPFV = getExpectedOverriddenPreFilledValues();
		
		/*
		 * Initialize actual values
		 */
		
		// Set application's link name
		CURRENT_APP_LINK_NAME.set("delugecpatestapp");
		
		// Begin the transaction
		delugeTransactionUtil.beginTransaction();
		
		// The DataManager is closed by try-with-resources on every exit from this block, before
		// the finally clause ends the transaction.
		try
		(
			// Creates an instance of DataManager using the constructor given below
			DataManager dataManager = new DataManager()
		)
		{
			// Creates a new entity for the form using DataManager.getNewEntity(Long formId) method
			Entity newPreFilledValuesEntity = dataManager.getNewEntity(preFilledValuesFormId);
			// One reference instant for every current-date and current-time expectation, taken
			// just after the entity was created; the comparisons at second resolution assume the
			// entity's own defaults fall on the same date and within the same second.
			Date currentDate = new Date();
			// The trailing 00:00:00 holds no pattern letters, so SimpleDateFormat treats it as
			// literal text: formatting writes the date followed by 00:00:00, and parsing that back
			// yields midnight of the current date.
			SimpleDateFormat simpleDateFormatForZeroTime = new SimpleDateFormat(dateFormat + " 00:00:00");
			// Text fields hold formatted strings, so their expectations are the formatted date
			// and, for the current-time field, the date plus HH:mm:ss.
			expectedPFV.setSingleLineCurrentDate(simpleDateFormatForDate.format(currentDate));
			expectedPFV.setSingleLineCurrentTime(simpleDateFormatForDateTime.format(currentDate));
			// Formatting and then parsing drops the time of day, so the expected Date is midnight;
			// Date.equals compares milliseconds, so the raw new Date() could not match a date-only
			// default.
			expectedPFV.setDateCurrentDate(simpleDateFormatForDate.parse(simpleDateFormatForDate.format(currentDate)));
			// Example: at 14:05:09.734 the HH:mm:ss text is 14:05:09, so the expected Time carries
			// no milliseconds.
			expectedPFV.setTimeCurrentTime(Time.from(new SimpleDateFormat("HH:mm:ss").format(currentDate)));
			// Current date at zero time, current time without milliseconds
			expectedPFV.setDateTimeCurrentDate(simpleDateFormatForZeroTime.parse(simpleDateFormatForZeroTime.format(currentDate)));
			// The round trip through the date-time pattern keeps hours, minutes and seconds and
			// drops milliseconds: 14:05:09.734 becomes 14:05:09.000 of the same day.
			expectedPFV.setDateTimeCurrentTime(simpleDateFormatForDateTime.parse(simpleDateFormatForDateTime.format(currentDate)));
			
			// Captured before fillRecordStatus and insert so it shows only what the entity was
			// given at creation.
			actualPFV = getPreFilledValuesFromEntity(newPreFilledValuesEntity);
			
			// Fill the recordstatus using DelugeLayerTestUtil.fillRecordStatus(Entity, ZCForm)
			DelugeLayerTestUtil.fillRecordStatus(newPreFilledValuesEntity, preFilledValuesZCForm);
			// Insert the new entity using DataManager.insert(Entity)
			dataManager.insert(newPreFilledValuesEntity);
			
			// Read from the same in-memory entity, not from storage. Comparing it with actualPFV
			// shows what insert changed; the email null field, for instance, is expected to be
			// null before insert and empty text after.
			actualPFVAfterInsert = getPreFilledValuesFromEntity(newPreFilledValuesEntity);
			
			// Same criteria as the cleanup delete, so this fetch matches the record this run just
			// inserted.
			FieldCriteria fieldCriteria = new FieldCriteria(pFVRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL);
			
			// Filled from allFieldIds, so a field missing from that list is not requested and
			// cannot be checked after fetch.
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			
			addFormFieldSets(formFieldSets);
			
			// Built before the second entity exists, so the second insert cannot be the record
			// read here.
			FetchSet fsToRead = dataManager.getFetchSet(preFilledValuesFormId, fieldCriteria, null, 1);
			
			// The EntitySet is closed by try-with-resources once the single snapshot below is
			// taken.
			try(
				EntitySet esToRead = dataManager.getEntitySet(fsToRead, formFieldSets);
			   )
			{
				// Check if iterator has any elements using EntitySet.getEntities() method.
				// If there is an element, retrieve it by calling Iterator.next() method.
				Iterator<Optional<Entity>> iteratorToRead = esToRead.getEntities();
				
				// Only the first element is examined; with no element, or an empty Optional,
				// actualPFVAfterInsertAndFetch stays null.
				if(iteratorToRead.hasNext())
				{
					Optional<Entity> optionalEntity = iteratorToRead.next();
					
					if(optionalEntity.isPresent())
					{
						// The fetched entity is itself closed by try-with-resources, so its values
						// must be copied into the snapshot inside this block.
						try(
							Entity entityToRead = optionalEntity.get();
						   )
						{
							actualPFVAfterInsertAndFetch = getPreFilledValuesFromEntity(entityToRead);
						}
					}
				}
			}
			
			// A second fresh entity replaces the reference; its defaults are then overwritten
			// field by field before any snapshot is taken.
			newPreFilledValuesEntity = dataManager.getNewEntity(preFilledValuesFormId);
			
			// Overrides cover defaults from the login user, the admin user, the current date,
			// custom values and empty fields, so each kind of default is shown to give way to an
			// explicit value.
			newPreFilledValuesEntity.updateValue(pFVEmailLoginUserIdFieldId, UPDATED_EMAIL_VALUE);
			newPreFilledValuesEntity.updateValue(pFVEmailNullFieldId, UPDATED_EMAIL_VALUE);
			newPreFilledValuesEntity.updateValue(pFVPhoneNumberCustomFieldId, UPDATED_PHONE_NUMBER_VALUE);
			newPreFilledValuesEntity.updateValue(pFVPhoneNumberNullFieldId, UPDATED_PHONE_NUMBER_VALUE);
			newPreFilledValuesEntity.updateValue(pFVSingleLineAdminUserFieldId, UPDATED_SINGLE_LINE_VALUE);
			newPreFilledValuesEntity.updateValue(pFVSingleLineNullFieldId, UPDATED_SINGLE_LINE_VALUE);
			newPreFilledValuesEntity.updateValue(pFVNumberCustomFieldId, UPDATED_NUMBER_VALUE);
			newPreFilledValuesEntity.updateValue(pFVNumberNullFieldId, UPDATED_NUMBER_VALUE);
			newPreFilledValuesEntity.updateValue(pFVDateCurrentDateFieldId, updatedDateValue);
			newPreFilledValuesEntity.updateValue(pFVDateNullFieldId, updatedDateValue);
			newPreFilledValuesEntity.updateValue(pFVTimeCustomFieldId, updatedTimeValue);
			newPreFilledValuesEntity.updateValue(pFVTimeNullFieldId, updatedTimeValue);
			newPreFilledValuesEntity.updateValue(pFVDateTimeCustomFieldId, updatedDatetimeValue);
			newPreFilledValuesEntity.updateValue(pFVDateTimeNullFieldId, updatedDatetimeValue);
			newPreFilledValuesEntity.updateValue(pFVMultiSelectCustomFieldId, UPDATED_MULTI_SELECT_VALUE);
			newPreFilledValuesEntity.updateValue(pFVMultiSelectNullFieldId, UPDATED_MULTI_SELECT_VALUE);
			newPreFilledValuesEntity.updateValue(pFVCheckBoxCustomFieldId, UPDATED_CHECKBOX_VALUE);
			newPreFilledValuesEntity.updateValue(pFVCheckBoxNullFieldId, UPDATED_CHECKBOX_VALUE);
			// The decision boxes get the opposite of their defaults, the checked one false and the
			// unchecked one true, so a kept default fails the comparison.
			newPreFilledValuesEntity.updateValue(pFVDecisionBoxCheckedFieldId, false);
			newPreFilledValuesEntity.updateValue(pFVDecisionBoxUncheckedFieldId, true);
			newPreFilledValuesEntity.updateValue(pFVPercentCustomFieldId, UPDATED_PERCENT_VALUE);
			newPreFilledValuesEntity.updateValue(pFVPercentNullFieldId, UPDATED_PERCENT_VALUE);
			newPreFilledValuesEntity.updateValue(pFVCurrencyCustomFieldId, UPDATED_CURRENCY_VALUE);
			newPreFilledValuesEntity.updateValue(pFVCurrencyNullFieldId, UPDATED_CURRENCY_VALUE);
			newPreFilledValuesEntity.updateValue(pFVDecimalCustomFieldId, UPDATED_DECIMAL_VALUE);
			newPreFilledValuesEntity.updateValue(pFVDecimalNullFieldId, UPDATED_DECIMAL_VALUE);
			
			// Captured before insert to show updateValue takes effect on the entity itself.
			actualOverriddenPFV = getPreFilledValuesFromEntity(newPreFilledValuesEntity);
			
			// Fill the recordstatus using DelugeLayerTestUtil.fillRecordStatus(Entity, ZCForm)
			DelugeLayerTestUtil.fillRecordStatus(newPreFilledValuesEntity, preFilledValuesZCForm);
			// Insert the new entity using DataManager.insert(Entity)
			dataManager.insert(newPreFilledValuesEntity);
			
			// Captured after insert to show the written values are not replaced by defaults during
			// insertion.
			actualOverriddenPFVAfterInsert = getPreFilledValuesFromEntity(newPreFilledValuesEntity);
			
			// Mark the transaction as committable
			IS_COMMITTABLE.set(true);
		}
		finally
		{
			// Runs whether or not the block above threw; the line marking the transaction
			// committable is reached only when every earlier step finished.
			delugeTransactionUtil.endTransaction();
		}
	}
	
	/**
	 * Clears the app link name set in initialize so it does not stay set after this class's tests.
	 */
	@AfterClass
	public static void removeAppLinkName() {
		CURRENT_APP_LINK_NAME.remove();
	}
	
	/**
	 * Appends one FormFieldSet per entry of allFieldIds to the caller's list, in list order.
	 * allFieldIds must already be set, so this works only after initialize has read the ids. If
	 * FormFieldSet.getInstance throws DataValidationException, the loop stops with the list partly
	 * filled.
	 */
	private static void addFormFieldSets(List<FormFieldSet> formFieldSets) throws DataValidationException {
		for (Long fieldId : allFieldIds) {
			formFieldSets.add(FormFieldSet.getInstance(fieldId));
		}
	}
	
	/**
	 * Copies every pre-filled field of an entity into a new PreFilledValues; it is the one
	 * conversion used for all five actual snapshots, so they compare field by field. Each value is
	 * cast to the type its component should hold, so a value of another class throws
	 * ClassCastException and stops initialize. Null passes through every cast unchanged.
	 */
	private static PreFilledValues getPreFilledValuesFromEntity(Entity entity) throws Exception {
		PreFilledValues preFilledValues = new PreFilledValues();
		preFilledValues.setEmailAdminUserId((String) entity.getValue(pFVEmailAdminUserIdFieldId));
		preFilledValues.setEmailLoginUserId((String) entity.getValue(pFVEmailLoginUserIdFieldId));
		preFilledValues.setEmailCustomValue((String) entity.getValue(pFVEmailCustomFieldId));
		preFilledValues.setEmailNullValue((String) entity.getValue(pFVEmailNullFieldId));
		preFilledValues.setPhoneNumberCustomValue((String) entity.getValue(pFVPhoneNumberCustomFieldId));
		preFilledValues.setPhoneNumberNullValue((String) entity.getValue(pFVPhoneNumberNullFieldId));
		preFilledValues.setSingleLineAdminUserId((String) entity.getValue(pFVSingleLineAdminUserIdFieldId));
		preFilledValues.setSingleLineAdminUser((String) entity.getValue(pFVSingleLineAdminUserFieldId));
		preFilledValues.setSingleLineLoginUserId((String) entity.getValue(pFVSingleLineLoginUserIdFieldId));
		preFilledValues.setSingleLineLoginUser((String) entity.getValue(pFVSingleLineLoginUserFieldId));
		preFilledValues.setSingleLineCurrentDate((String) entity.getValue(pFVSingleLineCurrentDateFieldId));
		preFilledValues.setSingleLineCurrentTime((String) entity.getValue(pFVSingleLineCurrentTimeFieldId));
		preFilledValues.setSingleLineIPAddress((String) entity.getValue(pFVSingleLineIPAddressFieldId));
		preFilledValues.setSingleLineAppName((String) entity.getValue(pFVSingleLineAppNameFieldId));
		preFilledValues.setSingleLineAppURI((String) entity.getValue(pFVSingleLineAppURIFieldId));
		preFilledValues.setSingleLineCustomValue((String) entity.getValue(pFVSingleLineCustomFieldId));
		preFilledValues.setSingleLineNullValue((String) entity.getValue(pFVSingleLineNullFieldId));
		preFilledValues.setNumberCustomValue((Long) entity.getValue(pFVNumberCustomFieldId));
		preFilledValues.setNumberNullValue((Long) entity.getValue(pFVNumberNullFieldId));
		preFilledValues.setDateCurrentDate((Date) entity.getValue(pFVDateCurrentDateFieldId));
		preFilledValues.setDateCustomValue((Date) entity.getValue(pFVDateCustomFieldId));
		preFilledValues.setDateNullValue((Date) entity.getValue(pFVDateNullFieldId));
		// Time fields go through getTimeValue because their values may arrive as either of two
		// classes, which a single cast could not accept.
		preFilledValues.setTimeCurrentTime(getTimeValue(entity.getValue(pFVTimeCurrentTimeFieldId)));
		preFilledValues.setTimeCustomValue(getTimeValue(entity.getValue(pFVTimeCustomFieldId)));
		preFilledValues.setTimeNullValue(getTimeValue(entity.getValue(pFVTimeNullFieldId)));
		preFilledValues.setDateTimeCurrentDate((Date) entity.getValue(pFVDateTimeCurrentDateFieldId));
		preFilledValues.setDateTimeCurrentTime((Date) entity.getValue(pFVDateTimeCurrentTimeFieldId));
		preFilledValues.setDateTimeCustomValue((Date) entity.getValue(pFVDateTimeCustomFieldId));
		preFilledValues.setDateTimeNullValue((Date) entity.getValue(pFVDateTimeNullFieldId));
		// Unchecked casts: only the List itself is checked at runtime, so elements of another type
		// are not caught here, and the later list comparison would just find the lists unequal.
		preFilledValues.setMultiSelectCustomValue((List<String>) entity.getValue(pFVMultiSelectCustomFieldId));
		preFilledValues.setMultiSelectNullValue((List<String>) entity.getValue(pFVMultiSelectNullFieldId));
		preFilledValues.setCheckBoxCustomValue((List<String>) entity.getValue(pFVCheckBoxCustomFieldId));
		preFilledValues.setCheckBoxNullValue((List<String>) entity.getValue(pFVCheckBoxNullFieldId));
		// Decision boxes must hold Boolean values; a null here passes through to the snapshot and
		// then fails the comparison with true or false.
		preFilledValues.setDecisionBoxChecked((Boolean) entity.getValue(pFVDecisionBoxCheckedFieldId));
		preFilledValues.setDecisionBoxUnchecked((Boolean) entity.getValue(pFVDecisionBoxUncheckedFieldId));
		preFilledValues.setPercentCustomValue((Double) entity.getValue(pFVPercentCustomFieldId));
		preFilledValues.setPercentNullValue((Double) entity.getValue(pFVPercentNullFieldId));
		preFilledValues.setCurrencyCustomValue((Double) entity.getValue(pFVCurrencyCustomFieldId));
		preFilledValues.setCurrencyNullValue((Double) entity.getValue(pFVCurrencyNullFieldId));
		preFilledValues.setDecimalCustomValue((Double) entity.getValue(pFVDecimalCustomFieldId));
		preFilledValues.setDecimalNullValue((Double) entity.getValue(pFVDecimalNullFieldId));
		return preFilledValues;
	}

	/**
	 * Builds the expected defaults for an untouched entity. Empty defaults are expected as empty
	 * text for text-like fields and as null for the rest. The current-date and current-time
	 * properties are left unset here; initialize fills them.
	 */
	private static PreFilledValues getExpectedPreFilledValues() {
		// When no request IP is known the expectation becomes empty text, the same form as other
		// empty text defaults.
		String ipAddress = UserContextUtil.getRequestIPAddress();
		
		PreFilledValues preFilledValues = new PreFilledValues();
		// Both login-user and admin-user defaults expect the test account's mail id here and in
		// the single-line fields below; the name-only defaults expect its username.
		preFilledValues.setEmailLoginUserId(ADMIN_MAIL_ID);
		preFilledValues.setEmailAdminUserId(ADMIN_MAIL_ID);
		preFilledValues.setEmailCustomValue(EMAIL_CUSTOM_VALUE);
		preFilledValues.setEmailNullValue("");
		preFilledValues.setPhoneNumberCustomValue(PHONE_NUMBER_CUSTOM_VALUE);
		preFilledValues.setPhoneNumberNullValue("");
		preFilledValues.setSingleLineLoginUserId(ADMIN_MAIL_ID);
		preFilledValues.setSingleLineLoginUser(ADMIN_USERNAME);
		preFilledValues.setSingleLineAdminUserId(ADMIN_MAIL_ID);
		preFilledValues.setSingleLineAdminUser(ADMIN_USERNAME);
		preFilledValues.setSingleLineIPAddress(ipAddress != null ? ipAddress : "");
		// The expected app name is the simple name of the test-app class, so renaming that class
		// changes this expectation.
		preFilledValues.setSingleLineAppName(DelugeCPATestApp.class.getSimpleName());
		preFilledValues.setSingleLineAppURI(APP_URI);
		preFilledValues.setSingleLineCustomValue(SINGLE_LINE_CUSTOM_VALUE);
		preFilledValues.setSingleLineNullValue("");
		preFilledValues.setNumberCustomValue(NUMBER_CUSTOM_VALUE);
		// Number, date, time, date-time, list and decimal-type fields with empty defaults are
		// expected to be null, not zero or an empty list.
		preFilledValues.setNumberNullValue(null);
		preFilledValues.setDateCustomValue(dateCustomValue);
		preFilledValues.setDateNullValue(null);
		preFilledValues.setTimeCustomValue(timeCustomValue);
		preFilledValues.setTimeNullValue(null);
		preFilledValues.setDateTimeCustomValue(datetimeCustomValue);
		preFilledValues.setDateTimeNullValue(null);
		preFilledValues.setMultiSelectCustomValue(MULTI_SELECT_CUSTOM_VALUE);
		preFilledValues.setMultiSelectNullValue(null);
		preFilledValues.setCheckBoxCustomValue(CHECKBOX_CUSTOM_VALUE);
		preFilledValues.setCheckBoxNullValue(null);
		// The decision boxes are expected to start true and false, the values the override step
		// then inverts.
		preFilledValues.setDecisionBoxChecked(true);
		preFilledValues.setDecisionBoxUnchecked(false);
		preFilledValues.setPercentCustomValue(PERCENT_CUSTOM_VALUE);
		preFilledValues.setPercentNullValue(null);
		preFilledValues.setCurrencyCustomValue(CURRENCY_CUSTOM_VALUE);
		preFilledValues.setCurrencyNullValue(null);
		preFilledValues.setDecimalCustomValue(DECIMAL_CUSTOM_VALUE);
		preFilledValues.setDecimalNullValue(null);
		return preFilledValues;
	}

	/**
	 * Holds only the values written by updateValue in initialize, in pairs matching those calls. A
	 * field added to the overrides needs its value here and a matching assertion, or the override
	 * goes unchecked.
	 */
	private static PreFilledValues getExpectedOverriddenPreFilledValues() {
		PreFilledValues preFilledValues = new PreFilledValues();
		preFilledValues.setEmailLoginUserId(UPDATED_EMAIL_VALUE);
		preFilledValues.setEmailNullValue(UPDATED_EMAIL_VALUE);
		preFilledValues.setPhoneNumberCustomValue(UPDATED_PHONE_NUMBER_VALUE);
		preFilledValues.setPhoneNumberNullValue(UPDATED_PHONE_NUMBER_VALUE);
		preFilledValues.setSingleLineAdminUser(UPDATED_SINGLE_LINE_VALUE);
		preFilledValues.setSingleLineNullValue(UPDATED_SINGLE_LINE_VALUE);
		preFilledValues.setNumberCustomValue(UPDATED_NUMBER_VALUE);
		preFilledValues.setNumberNullValue(UPDATED_NUMBER_VALUE);
		preFilledValues.setDateCurrentDate(updatedDateValue);
		preFilledValues.setDateNullValue(updatedDateValue);
		preFilledValues.setTimeCustomValue(updatedTimeValue);
		preFilledValues.setTimeNullValue(updatedTimeValue);
		preFilledValues.setDateTimeCustomValue(updatedDatetimeValue);
		preFilledValues.setDateTimeNullValue(updatedDatetimeValue);
		preFilledValues.setMultiSelectCustomValue(UPDATED_MULTI_SELECT_VALUE);
		preFilledValues.setMultiSelectNullValue(UPDATED_MULTI_SELECT_VALUE);
		preFilledValues.setCheckBoxCustomValue(UPDATED_CHECKBOX_VALUE);
		preFilledValues.setCheckBoxNullValue(UPDATED_CHECKBOX_VALUE);
		// The inverse of the decision-box defaults, matching the updateValue calls in initialize.
		preFilledValues.setDecisionBoxChecked(false);
		preFilledValues.setDecisionBoxUnchecked(true);
		preFilledValues.setPercentCustomValue(UPDATED_PERCENT_VALUE);
		preFilledValues.setPercentNullValue(UPDATED_PERCENT_VALUE);
		preFilledValues.setCurrencyCustomValue(UPDATED_CURRENCY_VALUE);
		preFilledValues.setCurrencyNullValue(UPDATED_CURRENCY_VALUE);
		preFilledValues.setDecimalCustomValue(UPDATED_DECIMAL_VALUE);
		preFilledValues.setDecimalNullValue(UPDATED_DECIMAL_VALUE);
		return preFilledValues;
	}

	/**
	 * Turns a Time field's value into the project's Time: a Time is returned as is, a
	 * java.sql.Time is converted with Time.from, and null or any other class becomes null. A value
	 * of an unexpected class therefore reads as an empty field instead of throwing.
	 */
	private static Time getTimeValue(Object value) {
		// Time field values may come either as Time or as java.sql.Time
		if (value instanceof Time) {
			return (Time) value;
		}
		else if (value instanceof java.sql.Time) {
			return Time.from((java.sql.Time) value);
		}
		else {
			return null;
		}
	}

	/**
	 * Builds an assertion message from the component's string value, the default's label and the
	 * stage suffix. Example: a custom value checked after insert gives the component text, then
	 * "with Custom Value is not set properly after insert". NONE adds nothing because its text is
	 * empty. It is an instance method, called from the instance test methods.
	 */
	private String getTestMessage(ComponentType componentType, String pFVType, OperationType operationType) {
		return "PreFilledValue for " + componentType.getStringValue() + " with " + pFVType + " is not set properly" + operationType;
	}

	/**
	 * Stage suffixes for failure messages, one per snapshot compared; string concatenation in
	 * getTestMessage calls toString, which returns the suffix.
	 */
	private enum OperationType {
		NONE(""), 
		AFTER_INSERT(" after insert"), 
		AFTER_INSERT_AND_FETCH(" after insert and fetch records"), 
		AFTER_UPDATING_NEW_ENTITY(" after updating NewEntity"), 
		AFTER_UPDATING_NEW_ENTITY_AND_INSERT(" after updating NewEntity and insert");

		private final String displayValue;

		private OperationType(String displayValue) {
			this.displayValue = displayValue;
		}

		@Override
		public String toString() {
			return displayValue;
		}
	}

	/**
	 * Login-user-id default on an email field: three default stages against expectedPFV, then both
	 * override stages against expectedOverriddenPFV, since this field is one of those overwritten.
	 */
	@Test
	public void emailLoginUserIdPFVTest() {
		// With String arguments this resolves to assertEquals on Objects, which compares with
		// equals.
		Assert.assertEquals(getTestMessage(ComponentType.EMAIL_ADDRESS, "ZOHO.loginuserid", OperationType.NONE), 
							expectedPFV.getEmailLoginUserId(),
							actualPFV.getEmailLoginUserId());
		Assert.assertEquals(getTestMessage(ComponentType.EMAIL_ADDRESS, "ZOHO.loginuserid", OperationType.AFTER_INSERT), 
							expectedPFV.getEmailLoginUserId(),
							actualPFVAfterInsert.getEmailLoginUserId());
		Assert.assertEquals(getTestMessage(ComponentType.EMAIL_ADDRESS, "ZOHO.loginuserid", OperationType.AFTER_INSERT_AND_FETCH), 
							expectedPFV.getEmailLoginUserId(),
							actualPFVAfterInsertAndFetch.getEmailLoginUserId());
		// The override stages expect the updated email text instead of the account's mail id.
		Assert.assertEquals(getTestMessage(ComponentType.EMAIL_ADDRESS, "ZOHO.loginuserid", OperationType.AFTER_UPDATING_NEW_ENTITY),
				expectedOverriddenPFV.getEmailLoginUserId(),
				actualOverriddenPFV.getEmailLoginUserId());
		Assert.assertEquals(getTestMessage(ComponentType.EMAIL_ADDRESS, "ZOHO.loginuserid", OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT),
				expectedOverriddenPFV.getEmailLoginUserId(),
				actualOverriddenPFVAfterInsert.getEmailLoginUserId());
	}

	/**
	 * Admin-user-id default on an email field; it is not overridden, so only the three default
	 * stages are checked.
	 */
	@Test
	public void emailAdminUserIdPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.EMAIL_ADDRESS, "ZOHO.adminuserid", OperationType.NONE), 
							expectedPFV.getEmailAdminUserId(),
							actualPFV.getEmailAdminUserId());
		Assert.assertEquals(getTestMessage(ComponentType.EMAIL_ADDRESS, "ZOHO.adminuserid", OperationType.AFTER_INSERT), 
				expectedPFV.getEmailAdminUserId(),
				actualPFVAfterInsert.getEmailAdminUserId());
		Assert.assertEquals(getTestMessage(ComponentType.EMAIL_ADDRESS, "ZOHO.adminuserid", OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getEmailAdminUserId(),
				actualPFVAfterInsertAndFetch.getEmailAdminUserId());
	}

	/**
	 * Custom email default, checked at the three default stages only.
	 */
	@Test
	public void emailCustomPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.EMAIL_ADDRESS, CUSTOM_VALUE, OperationType.NONE), 
							expectedPFV.getEmailCustomValue(),
							actualPFV.getEmailCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.EMAIL_ADDRESS, CUSTOM_VALUE, OperationType.AFTER_INSERT), 
							expectedPFV.getEmailCustomValue(),
							actualPFVAfterInsert.getEmailCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.EMAIL_ADDRESS, CUSTOM_VALUE, OperationType.AFTER_INSERT_AND_FETCH), 
							expectedPFV.getEmailCustomValue(),
							actualPFVAfterInsertAndFetch.getEmailCustomValue());
	}

	/**
	 * Empty email default. Unlike the other empty text fields, the untouched entity is expected to
	 * hold null, while after insert and after fetch the expectation is the empty text set in
	 * getExpectedPreFilledValues.
	 */
	@Test
	public void emailNullPFVTest() {
		// assertNull is used here because expectedPFV holds empty text for this field, which the
		// pre-insert entity is not expected to have.
		Assert.assertNull(getTestMessage(ComponentType.EMAIL_ADDRESS, NULL_VALUE, OperationType.NONE), 
							actualPFV.getEmailNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.EMAIL_ADDRESS, NULL_VALUE, OperationType.AFTER_INSERT), 
							expectedPFV.getEmailNullValue(),
							actualPFVAfterInsert.getEmailNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.EMAIL_ADDRESS, NULL_VALUE, OperationType.AFTER_INSERT_AND_FETCH), 
							expectedPFV.getEmailNullValue(),
							actualPFVAfterInsertAndFetch.getEmailNullValue());
		// Once overridden, the field is expected to hold the written text at both stages.
		Assert.assertEquals(getTestMessage(ComponentType.EMAIL_ADDRESS, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY), 
				expectedOverriddenPFV.getEmailNullValue(),
				actualOverriddenPFV.getEmailNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.EMAIL_ADDRESS, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT), 
				expectedOverriddenPFV.getEmailNullValue(),
				actualOverriddenPFVAfterInsert.getEmailNullValue());
	}

	/**
	 * Custom phone default at the three default stages, then the written number at both override
	 * stages.
	 */
	@Test
	public void phoneNumberCustomPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.PHONE_NUMBER, CUSTOM_VALUE, OperationType.NONE), 
							expectedPFV.getPhoneNumberCustomValue(),
							actualPFV.getPhoneNumberCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.PHONE_NUMBER, CUSTOM_VALUE, OperationType.AFTER_INSERT), 
							expectedPFV.getPhoneNumberCustomValue(),
							actualPFVAfterInsert.getPhoneNumberCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.PHONE_NUMBER, CUSTOM_VALUE, OperationType.AFTER_INSERT_AND_FETCH), 
							expectedPFV.getPhoneNumberCustomValue(),
							actualPFVAfterInsertAndFetch.getPhoneNumberCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.PHONE_NUMBER, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY), 
				expectedOverriddenPFV.getPhoneNumberCustomValue(),
				actualOverriddenPFV.getPhoneNumberCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.PHONE_NUMBER, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT), 
				expectedOverriddenPFV.getPhoneNumberCustomValue(),
				actualOverriddenPFVAfterInsert.getPhoneNumberCustomValue());
	}

	/**
	 * Empty phone default; here even the untouched entity is expected to hold empty text, not
	 * null.
	 */
	@Test
	public void phoneNumberNullPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.PHONE_NUMBER, NULL_VALUE, OperationType.NONE), 
							expectedPFV.getPhoneNumberNullValue(),
							actualPFV.getPhoneNumberNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.PHONE_NUMBER, NULL_VALUE, OperationType.AFTER_INSERT), 
							expectedPFV.getPhoneNumberNullValue(),
							actualPFVAfterInsert.getPhoneNumberNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.PHONE_NUMBER, NULL_VALUE, OperationType.AFTER_INSERT_AND_FETCH), 
							expectedPFV.getPhoneNumberNullValue(),
							actualPFVAfterInsertAndFetch.getPhoneNumberNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.PHONE_NUMBER, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY), 
				expectedOverriddenPFV.getPhoneNumberNullValue(),
				actualOverriddenPFV.getPhoneNumberNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.PHONE_NUMBER, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT), 
				expectedOverriddenPFV.getPhoneNumberNullValue(),
				actualOverriddenPFVAfterInsert.getPhoneNumberNullValue());
	}

	/**
	 * Login-user-id default on a single-line field; the login user is expected to be the test
	 * account, as for the email field.
	 */
	@Test
	public void singleLineLoginUserIdPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.loginuserid", OperationType.NONE), 
							expectedPFV.getSingleLineLoginUserId(),
							actualPFV.getSingleLineLoginUserId());
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.loginuserid", OperationType.AFTER_INSERT), 
							expectedPFV.getSingleLineLoginUserId(),
							actualPFVAfterInsert.getSingleLineLoginUserId());
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.loginuserid", OperationType.AFTER_INSERT_AND_FETCH), 
							expectedPFV.getSingleLineLoginUserId(),
							actualPFVAfterInsertAndFetch.getSingleLineLoginUserId());
	}

	/**
	 * Login-user default on a single-line field; the expectation is the account's username, not
	 * its mail id.
	 */
	@Test
	public void singleLineLoginUserPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.loginuser", OperationType.NONE), 
							expectedPFV.getSingleLineLoginUser(),
							actualPFV.getSingleLineLoginUser());
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.loginuser", OperationType.AFTER_INSERT), 
							expectedPFV.getSingleLineLoginUser(),
							actualPFVAfterInsert.getSingleLineLoginUser());
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.loginuser", OperationType.AFTER_INSERT_AND_FETCH), 
							expectedPFV.getSingleLineLoginUser(),
							actualPFVAfterInsertAndFetch.getSingleLineLoginUser());
	}

	/**
	 * Admin-user-id default on a single-line field, checked at the three default stages.
	 */
	@Test
	public void singleLineAdminUserIdPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.adminuserid", OperationType.NONE), 
							expectedPFV.getSingleLineAdminUserId(),
							actualPFV.getSingleLineAdminUserId());
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.adminuserid", OperationType.AFTER_INSERT), 
							expectedPFV.getSingleLineAdminUserId(),
							actualPFVAfterInsert.getSingleLineAdminUserId());
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.adminuserid", OperationType.AFTER_INSERT_AND_FETCH), 
							expectedPFV.getSingleLineAdminUserId(),
							actualPFVAfterInsertAndFetch.getSingleLineAdminUserId());
	}

	/**
	 * Admin-user default on a single-line field; it is overridden, so both override stages expect
	 * the updated text.
	 */
	@Test
	public void singleLineAdminUserPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.adminuser", OperationType.NONE), 
							expectedPFV.getSingleLineAdminUser(),
							actualPFV.getSingleLineAdminUser());
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.adminuser", OperationType.AFTER_INSERT), 
							expectedPFV.getSingleLineAdminUser(),
							actualPFVAfterInsert.getSingleLineAdminUser());
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.adminuser", OperationType.AFTER_INSERT_AND_FETCH), 
							expectedPFV.getSingleLineAdminUser(),
							actualPFVAfterInsertAndFetch.getSingleLineAdminUser());
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.adminuser", OperationType.AFTER_UPDATING_NEW_ENTITY), 
				expectedOverriddenPFV.getSingleLineAdminUser(),
				actualOverriddenPFV.getSingleLineAdminUser());
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.adminuser", OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT), 
				expectedOverriddenPFV.getSingleLineAdminUser(),
				actualOverriddenPFVAfterInsert.getSingleLineAdminUser());
	}

	/**
	 * Text field holding the current date as formatted by the app's date pattern; it matches only
	 * if the entity was created on the same calendar day as the reference instant in initialize.
	 */
	@Test
	public void singleLineCurrentDatePFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.currentdate", OperationType.NONE), 
							expectedPFV.getSingleLineCurrentDate(),
							actualPFV.getSingleLineCurrentDate());
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.currentdate", OperationType.AFTER_INSERT), 
							expectedPFV.getSingleLineCurrentDate(),
							actualPFVAfterInsert.getSingleLineCurrentDate());
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.currentdate", OperationType.AFTER_INSERT_AND_FETCH), 
							expectedPFV.getSingleLineCurrentDate(),
							actualPFVAfterInsertAndFetch.getSingleLineCurrentDate());
	}

	/**
	 * Text field holding the current date plus HH:mm:ss; it matches only if the entity's default
	 * was computed within the same second as the reference instant.
	 */
	@Test
	public void singleLineCurrentTimePFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.currenttime", OperationType.NONE), 
							expectedPFV.getSingleLineCurrentTime(),
							actualPFV.getSingleLineCurrentTime());
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.currenttime", OperationType.AFTER_INSERT), 
							expectedPFV.getSingleLineCurrentTime(),
							actualPFVAfterInsert.getSingleLineCurrentTime());
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.currenttime", OperationType.AFTER_INSERT_AND_FETCH), 
							expectedPFV.getSingleLineCurrentTime(),
							actualPFVAfterInsertAndFetch.getSingleLineCurrentTime());
	}

	/**
	 * IP-address default, expected to be the request IP read at setup or empty text when none was
	 * known.
	 */
	@Test
	public void singleLineIPAddressPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.ipaddress", OperationType.NONE), 
							expectedPFV.getSingleLineIPAddress(),
							actualPFV.getSingleLineIPAddress());
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.ipaddress", OperationType.AFTER_INSERT), 
							expectedPFV.getSingleLineIPAddress(),
							actualPFVAfterInsert.getSingleLineIPAddress());
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.ipaddress", OperationType.AFTER_INSERT_AND_FETCH), 
							expectedPFV.getSingleLineIPAddress(),
							actualPFVAfterInsertAndFetch.getSingleLineIPAddress());
	}

	/**
	 * App-name default, expected to be the test-app class's simple name.
	 */
	@Test
	public void singleLineAppNamePFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.appname", OperationType.NONE), 
							expectedPFV.getSingleLineAppName(),
							actualPFV.getSingleLineAppName());
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.appname", OperationType.AFTER_INSERT), 
				expectedPFV.getSingleLineAppName(),
				actualPFVAfterInsert.getSingleLineAppName());
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.appname", OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getSingleLineAppName(),
				actualPFVAfterInsertAndFetch.getSingleLineAppName());
	}

	/**
	 * App-URI default, expected to be APP_URI built from the account username and the app link
	 * name.
	 */
	@Test
	public void singleLineAppURIPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.appuri", OperationType.NONE), 
							expectedPFV.getSingleLineAppURI(),
							actualPFV.getSingleLineAppURI());
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.appuri", OperationType.AFTER_INSERT), 
				expectedPFV.getSingleLineAppURI(),
				actualPFVAfterInsert.getSingleLineAppURI());
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, "ZOHO.appuri", OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getSingleLineAppURI(),
				actualPFVAfterInsertAndFetch.getSingleLineAppURI());
	}

	/**
	 * Custom single-line default, checked at the three default stages.
	 */
	@Test
	public void singleLineCustomPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, CUSTOM_VALUE, OperationType.NONE), 
							expectedPFV.getSingleLineCustomValue(),
							actualPFV.getSingleLineCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, CUSTOM_VALUE, OperationType.AFTER_INSERT), 
				expectedPFV.getSingleLineCustomValue(),
				actualPFVAfterInsert.getSingleLineCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, CUSTOM_VALUE, OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getSingleLineCustomValue(),
				actualPFVAfterInsertAndFetch.getSingleLineCustomValue());
	}

	/**
	 * Empty single-line default: empty text at every default stage, including before insert, then
	 * the written text after override.
	 */
	@Test
	public void singleLineNullPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, NULL_VALUE, OperationType.NONE), 
							expectedPFV.getSingleLineNullValue(),
							actualPFV.getSingleLineNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, NULL_VALUE, OperationType.AFTER_INSERT), 
				expectedPFV.getSingleLineNullValue(),
				actualPFVAfterInsert.getSingleLineNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, NULL_VALUE, OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getSingleLineNullValue(),
				actualPFVAfterInsertAndFetch.getSingleLineNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY), 
				expectedOverriddenPFV.getSingleLineNullValue(),
				actualOverriddenPFV.getSingleLineNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.TEXT, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT), 
				expectedOverriddenPFV.getSingleLineNullValue(),
				actualOverriddenPFVAfterInsert.getSingleLineNullValue());
	}

	/**
	 * Compares boxed Longs with equals; the cast in getPreFilledValuesFromEntity already requires
	 * the stored value to come back as a Long.
	 */
	@Test
	public void numberCustomPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.NUMBER, CUSTOM_VALUE, OperationType.NONE), 
							expectedPFV.getNumberCustomValue(),
							actualPFV.getNumberCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.NUMBER, CUSTOM_VALUE, OperationType.AFTER_INSERT), 
				expectedPFV.getNumberCustomValue(),
				actualPFVAfterInsert.getNumberCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.NUMBER, CUSTOM_VALUE, OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getNumberCustomValue(),
				actualPFVAfterInsertAndFetch.getNumberCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.NUMBER, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY), 
				expectedOverriddenPFV.getNumberCustomValue(),
				actualOverriddenPFV.getNumberCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.NUMBER, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT), 
				expectedOverriddenPFV.getNumberCustomValue(),
				actualOverriddenPFVAfterInsert.getNumberCustomValue());
	}

	/**
	 * Empty number default: null at the three default stages, then the written number at both
	 * override stages.
	 */
	@Test
	public void numberNullPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.NUMBER, NULL_VALUE, OperationType.NONE), 
							expectedPFV.getNumberNullValue(),
							actualPFV.getNumberNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.NUMBER, NULL_VALUE, OperationType.AFTER_INSERT), 
				expectedPFV.getNumberNullValue(),
				actualPFVAfterInsert.getNumberNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.NUMBER, NULL_VALUE, OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getNumberNullValue(),
				actualPFVAfterInsertAndFetch.getNumberNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.NUMBER, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY), 
				expectedOverriddenPFV.getNumberNullValue(),
				actualOverriddenPFV.getNumberNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.NUMBER, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT), 
				expectedOverriddenPFV.getNumberNullValue(),
				actualOverriddenPFVAfterInsert.getNumberNullValue());
	}

	/**
	 * Current-date default on a date field, expected at midnight of the reference day; it is
	 * overridden, so the override stages expect the parsed override date.
	 */
	@Test
	public void dateCurrentDatePFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.DATE, "ZOHO.currentdate", OperationType.NONE), 
							expectedPFV.getDateCurrentDate(),
							actualPFV.getDateCurrentDate());
		Assert.assertEquals(getTestMessage(ComponentType.DATE, "ZOHO.currentdate", OperationType.AFTER_INSERT), 
				expectedPFV.getDateCurrentDate(),
				actualPFVAfterInsert.getDateCurrentDate());
		Assert.assertEquals(getTestMessage(ComponentType.DATE, "ZOHO.currentdate", OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getDateCurrentDate(),
				actualPFVAfterInsertAndFetch.getDateCurrentDate());
		Assert.assertEquals(getTestMessage(ComponentType.DATE, "ZOHO.currentdate", OperationType.AFTER_UPDATING_NEW_ENTITY),
				expectedOverriddenPFV.getDateCurrentDate(),
				actualOverriddenPFV.getDateCurrentDate());
		Assert.assertEquals(getTestMessage(ComponentType.DATE, "ZOHO.currentdate", OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT),
				expectedOverriddenPFV.getDateCurrentDate(),
				actualOverriddenPFVAfterInsert.getDateCurrentDate());
	}

	/**
	 * Custom date default, compared with Date.equals against the value parsed in initialize, so
	 * the stored date must be exact to the millisecond.
	 */
	@Test
	public void dateCustomPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.DATE, CUSTOM_VALUE, OperationType.NONE), 
							expectedPFV.getDateCustomValue(),
							actualPFV.getDateCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.DATE, CUSTOM_VALUE, OperationType.AFTER_INSERT), 
				expectedPFV.getDateCustomValue(),
				actualPFVAfterInsert.getDateCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.DATE, CUSTOM_VALUE, OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getDateCustomValue(),
				actualPFVAfterInsertAndFetch.getDateCustomValue());
	}

	/**
	 * Empty date default: null at the default stages, then the override date.
	 */
	@Test
	public void dateNullPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.DATE, NULL_VALUE, OperationType.NONE), 
							expectedPFV.getDateNullValue(),
							actualPFV.getDateNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.DATE, NULL_VALUE, OperationType.AFTER_INSERT), 
				expectedPFV.getDateNullValue(),
				actualPFVAfterInsert.getDateNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.DATE, NULL_VALUE, OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getDateNullValue(),
				actualPFVAfterInsertAndFetch.getDateNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.DATE, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY), 
				expectedOverriddenPFV.getDateNullValue(),
				actualOverriddenPFV.getDateNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.DATE, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT), 
				expectedOverriddenPFV.getDateNullValue(),
				actualOverriddenPFVAfterInsert.getDateNullValue());
	}

	/**
	 * Current-time default on a time field, expected to equal the reference instant's HH:mm:ss.
	 */
	@Test
	public void timeCurrentTimePFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.TIME, "ZOHO.currenttime", OperationType.NONE), 
							expectedPFV.getTimeCurrentTime(),
							actualPFV.getTimeCurrentTime());
		Assert.assertEquals(getTestMessage(ComponentType.TIME, "ZOHO.currenttime", OperationType.AFTER_INSERT), 
				expectedPFV.getTimeCurrentTime(),
				actualPFVAfterInsert.getTimeCurrentTime());
		Assert.assertEquals(getTestMessage(ComponentType.TIME, "ZOHO.currenttime", OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getTimeCurrentTime(),
				actualPFVAfterInsertAndFetch.getTimeCurrentTime());
	}

	/**
	 * Custom time default at the default stages, then the override time at both override stages.
	 */
	@Test
	public void timeCustomPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.TIME, CUSTOM_VALUE, OperationType.NONE), 
							expectedPFV.getTimeCustomValue(),
							actualPFV.getTimeCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.TIME, CUSTOM_VALUE, OperationType.AFTER_INSERT), 
				expectedPFV.getTimeCustomValue(),
				actualPFVAfterInsert.getTimeCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.TIME, CUSTOM_VALUE, OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getTimeCustomValue(),
				actualPFVAfterInsertAndFetch.getTimeCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.TIME, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY), 
				expectedOverriddenPFV.getTimeCustomValue(),
				actualOverriddenPFV.getTimeCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.TIME, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT), 
				expectedOverriddenPFV.getTimeCustomValue(),
				actualOverriddenPFVAfterInsert.getTimeCustomValue());
	}

	/**
	 * Empty time default: null at the default stages, then the override time.
	 */
	@Test
	public void timeNullPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.TIME, NULL_VALUE, OperationType.NONE), 
							expectedPFV.getTimeNullValue(),
							actualPFV.getTimeNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.TIME, NULL_VALUE, OperationType.AFTER_INSERT), 
				expectedPFV.getTimeNullValue(),
				actualPFVAfterInsert.getTimeNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.TIME, NULL_VALUE, OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getTimeNullValue(),
				actualPFVAfterInsertAndFetch.getTimeNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.TIME, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY), 
				expectedOverriddenPFV.getTimeNullValue(),
				actualOverriddenPFV.getTimeNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.TIME, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT), 
				expectedOverriddenPFV.getTimeNullValue(),
				actualOverriddenPFVAfterInsert.getTimeNullValue());
	}

	/**
	 * Current-date default on a date-time field, expected at midnight of the reference day built
	 * from the literal 00:00:00 pattern.
	 */
	@Test
	public void dateTimeCurrentDatePFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.DATE_TIME, "ZOHO.currentdate", OperationType.NONE), 
							expectedPFV.getDateTimeCurrentDate(),
							actualPFV.getDateTimeCurrentDate());
		Assert.assertEquals(getTestMessage(ComponentType.DATE_TIME, "ZOHO.currentdate", OperationType.AFTER_INSERT), 
				expectedPFV.getDateTimeCurrentDate(),
				actualPFVAfterInsert.getDateTimeCurrentDate());
		Assert.assertEquals(getTestMessage(ComponentType.DATE_TIME, "ZOHO.currentdate", OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getDateTimeCurrentDate(),
				actualPFVAfterInsertAndFetch.getDateTimeCurrentDate());
	}

	/**
	 * Current-time default on a date-time field, expected at the reference instant with
	 * milliseconds dropped.
	 */
	@Test
	public void dateTimeCurrentTimePFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.DATE_TIME, "ZOHO.currenttime", OperationType.NONE), 
							expectedPFV.getDateTimeCurrentTime(),
							actualPFV.getDateTimeCurrentTime());
		Assert.assertEquals(getTestMessage(ComponentType.DATE_TIME, "ZOHO.currenttime", OperationType.AFTER_INSERT), 
				expectedPFV.getDateTimeCurrentTime(),
				actualPFVAfterInsert.getDateTimeCurrentTime());
		Assert.assertEquals(getTestMessage(ComponentType.DATE_TIME, "ZOHO.currenttime", OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getDateTimeCurrentTime(),
				actualPFVAfterInsertAndFetch.getDateTimeCurrentTime());
	}

	/**
	 * Custom date-time default at the default stages, then the override date-time at both override
	 * stages.
	 */
	@Test
	public void dateTimeCustomPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.DATE_TIME, CUSTOM_VALUE, OperationType.NONE), 
							expectedPFV.getDateTimeCustomValue(),
							actualPFV.getDateTimeCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.DATE_TIME, CUSTOM_VALUE, OperationType.AFTER_INSERT), 
				expectedPFV.getDateTimeCustomValue(),
				actualPFVAfterInsert.getDateTimeCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.DATE_TIME, CUSTOM_VALUE, OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getDateTimeCustomValue(),
				actualPFVAfterInsertAndFetch.getDateTimeCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.DATE_TIME, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY), 
				expectedOverriddenPFV.getDateTimeCustomValue(),
				actualOverriddenPFV.getDateTimeCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.DATE_TIME, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT), 
				expectedOverriddenPFV.getDateTimeCustomValue(),
				actualOverriddenPFVAfterInsert.getDateTimeCustomValue());
	}

	/**
	 * Empty date-time default: null at the default stages, then the override date-time.
	 */
	@Test
	public void dateTimeNullPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.DATE_TIME, NULL_VALUE, OperationType.NONE), 
							expectedPFV.getDateTimeNullValue(),
							actualPFV.getDateTimeNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.DATE_TIME, NULL_VALUE, OperationType.AFTER_INSERT), 
				expectedPFV.getDateTimeNullValue(),
				actualPFVAfterInsert.getDateTimeNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.DATE_TIME, NULL_VALUE, OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getDateTimeNullValue(),
				actualPFVAfterInsertAndFetch.getDateTimeNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.DATE_TIME, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY), 
				expectedOverriddenPFV.getDateTimeNullValue(),
				actualOverriddenPFV.getDateTimeNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.DATE_TIME, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT), 
				expectedOverriddenPFV.getDateTimeNullValue(),
				actualOverriddenPFVAfterInsert.getDateTimeNullValue());
	}

	/**
	 * List.equals is order-sensitive, so the selected choices must come back in the same order as
	 * the expected lists, Choice 1 then Choice 3 by default.
	 */
	@Test
	public void multiSelectCustomPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.MULTI_SELECT, CUSTOM_VALUE, OperationType.NONE), 
							expectedPFV.getMultiSelectCustomValue(),
							actualPFV.getMultiSelectCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.MULTI_SELECT, CUSTOM_VALUE, OperationType.AFTER_INSERT), 
				expectedPFV.getMultiSelectCustomValue(),
				actualPFVAfterInsert.getMultiSelectCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.MULTI_SELECT, CUSTOM_VALUE, OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getMultiSelectCustomValue(),
				actualPFVAfterInsertAndFetch.getMultiSelectCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.MULTI_SELECT, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY), 
				expectedOverriddenPFV.getMultiSelectCustomValue(),
				actualOverriddenPFV.getMultiSelectCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.MULTI_SELECT, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT), 
				expectedOverriddenPFV.getMultiSelectCustomValue(),
				actualOverriddenPFVAfterInsert.getMultiSelectCustomValue());
	}

	/**
	 * Empty multi-select default: null, not an empty list, at the default stages, then the single
	 * override choice.
	 */
	@Test
	public void multiSelectNullPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.MULTI_SELECT, NULL_VALUE, OperationType.NONE), 
							expectedPFV.getMultiSelectNullValue(),
							actualPFV.getMultiSelectNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.MULTI_SELECT, NULL_VALUE, OperationType.AFTER_INSERT), 
				expectedPFV.getMultiSelectNullValue(),
				actualPFVAfterInsert.getMultiSelectNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.MULTI_SELECT, NULL_VALUE, OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getMultiSelectNullValue(),
				actualPFVAfterInsertAndFetch.getMultiSelectNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.MULTI_SELECT, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY), 
				expectedOverriddenPFV.getMultiSelectNullValue(),
				actualOverriddenPFV.getMultiSelectNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.MULTI_SELECT, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT), 
				expectedOverriddenPFV.getMultiSelectNullValue(),
				actualOverriddenPFVAfterInsert.getMultiSelectNullValue());
	}

	/**
	 * Checkbox fields hold lists of choices; expected [Choice 2] by default and [Choice 1, Choice
	 * 4] after override, with order counting.
	 */
	@Test
	public void checkBoxCustomPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.MULTI_SELECT, CUSTOM_VALUE, OperationType.NONE), 
							expectedPFV.getCheckBoxCustomValue(),
							actualPFV.getCheckBoxCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.MULTI_SELECT, CUSTOM_VALUE, OperationType.AFTER_INSERT), 
				expectedPFV.getCheckBoxCustomValue(),
				actualPFVAfterInsert.getCheckBoxCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.MULTI_SELECT, CUSTOM_VALUE, OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getCheckBoxCustomValue(),
				actualPFVAfterInsertAndFetch.getCheckBoxCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.MULTI_SELECT, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY), 
				expectedOverriddenPFV.getCheckBoxCustomValue(),
				actualOverriddenPFV.getCheckBoxCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.MULTI_SELECT, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT), 
				expectedOverriddenPFV.getCheckBoxCustomValue(),
				actualOverriddenPFVAfterInsert.getCheckBoxCustomValue());
	}

	/**
	 * Empty checkbox default: null at the default stages, then the two override choices in order.
	 */
	@Test
	public void checkBoxNullPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.MULTI_SELECT, NULL_VALUE, OperationType.NONE), 
							expectedPFV.getCheckBoxNullValue(),
							actualPFV.getCheckBoxNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.MULTI_SELECT, NULL_VALUE, OperationType.AFTER_INSERT), 
				expectedPFV.getCheckBoxNullValue(),
				actualPFVAfterInsert.getCheckBoxNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.MULTI_SELECT, NULL_VALUE, OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getCheckBoxNullValue(),
				actualPFVAfterInsertAndFetch.getCheckBoxNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.MULTI_SELECT, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY), 
				expectedOverriddenPFV.getCheckBoxNullValue(),
				actualOverriddenPFV.getCheckBoxNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.MULTI_SELECT, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT), 
				expectedOverriddenPFV.getCheckBoxNullValue(),
				actualOverriddenPFVAfterInsert.getCheckBoxNullValue());
	}

	/**
	 * Decision box expected true by default and false after override; Boolean values compare with
	 * equals.
	 */
	@Test
	public void decisionBoxCustomPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.CHECK_BOX, CUSTOM_VALUE, OperationType.NONE), 
							expectedPFV.getDecisionBoxCheckedValue(),
							actualPFV.getDecisionBoxCheckedValue());
		Assert.assertEquals(getTestMessage(ComponentType.CHECK_BOX, CUSTOM_VALUE, OperationType.AFTER_INSERT), 
				expectedPFV.getDecisionBoxCheckedValue(),
				actualPFVAfterInsert.getDecisionBoxCheckedValue());
		Assert.assertEquals(getTestMessage(ComponentType.CHECK_BOX, CUSTOM_VALUE, OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getDecisionBoxCheckedValue(),
				actualPFVAfterInsertAndFetch.getDecisionBoxCheckedValue());
		Assert.assertEquals(getTestMessage(ComponentType.CHECK_BOX, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY), 
				expectedOverriddenPFV.getDecisionBoxCheckedValue(),
				actualOverriddenPFV.getDecisionBoxCheckedValue());
		Assert.assertEquals(getTestMessage(ComponentType.CHECK_BOX, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT), 
				expectedOverriddenPFV.getDecisionBoxCheckedValue(),
				actualOverriddenPFVAfterInsert.getDecisionBoxCheckedValue());
	}

	/**
	 * Decision box expected false by default and true after override.
	 */
	@Test
	public void decisionBoxNullPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.CHECK_BOX, NULL_VALUE, OperationType.NONE), 
							expectedPFV.getDecisionBoxUncheckedValue(),
							actualPFV.getDecisionBoxUncheckedValue());
		Assert.assertEquals(getTestMessage(ComponentType.CHECK_BOX, NULL_VALUE, OperationType.AFTER_INSERT), 
				expectedPFV.getDecisionBoxUncheckedValue(),
				actualPFVAfterInsert.getDecisionBoxUncheckedValue());
		Assert.assertEquals(getTestMessage(ComponentType.CHECK_BOX, NULL_VALUE, OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getDecisionBoxUncheckedValue(),
				actualPFVAfterInsertAndFetch.getDecisionBoxUncheckedValue());
		Assert.assertEquals(getTestMessage(ComponentType.CHECK_BOX, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY), 
				expectedOverriddenPFV.getDecisionBoxUncheckedValue(),
				actualOverriddenPFV.getDecisionBoxUncheckedValue());
		Assert.assertEquals(getTestMessage(ComponentType.CHECK_BOX, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT), 
				expectedOverriddenPFV.getDecisionBoxUncheckedValue(),
				actualOverriddenPFVAfterInsert.getDecisionBoxUncheckedValue());
	}

	/**
	 * Boxed Doubles resolve to assertEquals on Objects, which uses Double.equals with no
	 * tolerance, so 3.3 must come back as exactly the same double.
	 */
	@Test
	public void percentageCustomPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.PERCENTAGE, CUSTOM_VALUE, OperationType.NONE), 
							expectedPFV.getPercentCustomValue(),
							actualPFV.getPercentCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.PERCENTAGE, CUSTOM_VALUE, OperationType.AFTER_INSERT), 
				expectedPFV.getPercentCustomValue(),
				actualPFVAfterInsert.getPercentCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.PERCENTAGE, CUSTOM_VALUE, OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getPercentCustomValue(),
				actualPFVAfterInsertAndFetch.getPercentCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.PERCENTAGE, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY), 
				expectedOverriddenPFV.getPercentCustomValue(),
				actualOverriddenPFV.getPercentCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.PERCENTAGE, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT), 
				expectedOverriddenPFV.getPercentCustomValue(),
				actualOverriddenPFVAfterInsert.getPercentCustomValue());
	}

	/**
	 * Empty percentage default: null at the default stages, then 6.6 after override.
	 */
	@Test
	public void percentageNullPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.PERCENTAGE, NULL_VALUE, OperationType.NONE), 
							expectedPFV.getPercentNullValue(),
							actualPFV.getPercentNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.PERCENTAGE, NULL_VALUE, OperationType.AFTER_INSERT), 
				expectedPFV.getPercentNullValue(),
				actualPFVAfterInsert.getPercentNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.PERCENTAGE, NULL_VALUE, OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getPercentNullValue(),
				actualPFVAfterInsertAndFetch.getPercentNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.PERCENTAGE, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY), 
				expectedOverriddenPFV.getPercentNullValue(),
				actualOverriddenPFV.getPercentNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.PERCENTAGE, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT), 
				expectedOverriddenPFV.getPercentNullValue(),
				actualOverriddenPFVAfterInsert.getPercentNullValue());
	}

	/**
	 * Currency default 6.98 and override 6.6, both compared exactly through Double.equals.
	 */
	@Test
	public void currencyCustomPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.CURRENCY, CUSTOM_VALUE, OperationType.NONE), 
							expectedPFV.getCurrencyCustomValue(),
							actualPFV.getCurrencyCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.CURRENCY, CUSTOM_VALUE, OperationType.AFTER_INSERT), 
				expectedPFV.getCurrencyCustomValue(),
				actualPFVAfterInsert.getCurrencyCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.CURRENCY, CUSTOM_VALUE, OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getCurrencyCustomValue(),
				actualPFVAfterInsertAndFetch.getCurrencyCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.CURRENCY, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY), 
				expectedOverriddenPFV.getCurrencyCustomValue(),
				actualOverriddenPFV.getCurrencyCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.CURRENCY, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT), 
				expectedOverriddenPFV.getCurrencyCustomValue(),
				actualOverriddenPFVAfterInsert.getCurrencyCustomValue());
	}

	/**
	 * Empty currency default: null at the default stages, then 6.6 after override.
	 */
	@Test
	public void currencyNullPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.CURRENCY, NULL_VALUE, OperationType.NONE), 
							expectedPFV.getCurrencyNullValue(),
							actualPFV.getCurrencyNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.CURRENCY, NULL_VALUE, OperationType.AFTER_INSERT), 
				expectedPFV.getCurrencyNullValue(),
				actualPFVAfterInsert.getCurrencyNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.CURRENCY, NULL_VALUE, OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getCurrencyNullValue(),
				actualPFVAfterInsertAndFetch.getCurrencyNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.CURRENCY, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY), 
				expectedOverriddenPFV.getCurrencyNullValue(),
				actualOverriddenPFV.getCurrencyNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.CURRENCY, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT), 
				expectedOverriddenPFV.getCurrencyNullValue(),
				actualOverriddenPFVAfterInsert.getCurrencyNullValue());
	}


	/**
	 * Decimal default 980.89 and override 6.6, compared exactly like the other Double fields.
	 */
	@Test
	public void decimalCustomPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.DECIMAL, CUSTOM_VALUE, OperationType.NONE), 
							expectedPFV.getDecimalCustomValue(),
							actualPFV.getDecimalCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.DECIMAL, CUSTOM_VALUE, OperationType.AFTER_INSERT), 
				expectedPFV.getDecimalCustomValue(),
				actualPFVAfterInsert.getDecimalCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.DECIMAL, CUSTOM_VALUE, OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getDecimalCustomValue(),
				actualPFVAfterInsertAndFetch.getDecimalCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.DECIMAL, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY), 
				expectedOverriddenPFV.getDecimalCustomValue(),
				actualOverriddenPFV.getDecimalCustomValue());
		Assert.assertEquals(getTestMessage(ComponentType.DECIMAL, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT), 
				expectedOverriddenPFV.getDecimalCustomValue(),
				actualOverriddenPFVAfterInsert.getDecimalCustomValue());
	}

	/**
	 * Empty decimal default: null at the default stages, then 6.6 after override.
	 */
	@Test
	public void decimalNullPFVTest() {
		Assert.assertEquals(getTestMessage(ComponentType.DECIMAL, NULL_VALUE, OperationType.NONE), 
							expectedPFV.getDecimalNullValue(),
							actualPFV.getDecimalNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.DECIMAL, NULL_VALUE, OperationType.AFTER_INSERT), 
				expectedPFV.getDecimalNullValue(),
				actualPFVAfterInsert.getDecimalNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.DECIMAL, NULL_VALUE, OperationType.AFTER_INSERT_AND_FETCH), 
				expectedPFV.getDecimalNullValue(),
				actualPFVAfterInsertAndFetch.getDecimalNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.DECIMAL, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY), 
				expectedOverriddenPFV.getDecimalNullValue(),
				actualOverriddenPFV.getDecimalNullValue());
		Assert.assertEquals(getTestMessage(ComponentType.DECIMAL, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT), 
				expectedOverriddenPFV.getDecimalNullValue(),
				actualOverriddenPFVAfterInsert.getDecimalNullValue());
	}
}
