/*
 * Checks how a form's pre-filled field values come out through the DataManager entity layer at
 * five stages of a record's life. initialize does all the database work once. It clears the form
 * and builds two expected snapshots. It then creates one entity left with its pre-fills and a
 * second with a subset of fields overwritten, inserts each, and reads the first back through a
 * fetch. Each stage is copied into a PreFilledValues snapshot kept in a static field, and every
 * test method only compares getters of those snapshots. Field ids must be loaded before any
 * snapshot helper runs.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.UserContextUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.delugecpa.formpojo.PreFilledValues;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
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

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Keeps every snapshot and field id in static fields because all data is produced once in the
 * static initialize and only read by the test methods. JUnit creates a new test instance for each
 * test method by default, so instance fields set during setup would not reach the tests.
 */
public class PreFilledValuesTest {
	/**
	 * Expected values for an entity that keeps the form's pre-fills. Its current date and current
	 * time fields are not set by getExpectedPreFilledValues; initialize fills them after the first
	 * entity is created, from the moment captured there.
	 */
	private static PreFilledValues expectedPFV;
	/**
	 * Expected values for the second entity. Only the fields overwritten in initialize are set
	 * here, and the tests read only those getters from this object.
	 */
	private static PreFilledValues expectedOverriddenPFV;
	
	/**
	 * The first new entity as returned by getNewEntity, before fillRecordStatus and insert, with
	 * no value set by this class.
	 */
	private static PreFilledValues actualPFV;
	/**
	 * The same entity object read again after dataManager.insert, so any value the insert changes
	 * on it shows up here. For example, the empty email field is expected to be null before insert
	 * and an empty string after it.
	 */
	private static PreFilledValues actualPFVAfterInsert;
	/**
	 * The record read back by the fetch after the first insert. It stays null if the fetch yields
	 * no entity, and every test that reads it then fails with a NullPointerException instead of an
	 * assertion message.
	 */
	private static PreFilledValues actualPFVAfterInsertAndFetch;
	/**
	 * The second new entity after its setValue overrides, read before fillRecordStatus and insert.
	 */
	private static PreFilledValues actualOverriddenPFV;
	/**
	 * The second entity after its insert, used to check that the overwritten values survive the
	 * insert.
	 */
	private static PreFilledValues actualOverriddenPFVAfterInsert;
	
	/**
	 * Field ids copied from the form definition in initialize. getPreFilledValuesFromEntity and
	 * the setValue calls address fields only by these ids, so all of them must be set before
	 * either runs.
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
	 * Every field id declared above, in one list, which addFormFieldSets turns into the field sets
	 * requested by the fetch. When a field is added to getPreFilledValuesFromEntity, its id
	 * belongs in this list too, so the fetch asks for every field that method reads.
	 */
	private static List<Long> allFieldIds;
	
	/**
	 * The same account address is expected in both the login-user and the admin-user fields. The
	 * tests therefore expect the account running them to also be the app's admin user.
	 */
	private static final String ADMIN_MAIL_ID = CPAConstants.CPA_UNIT_TEST_ACCOUNT_MAIL_ID;
	private static final String ADMIN_USERNAME = CPAConstants.CPA_UNIT_TEST_ACCOUNT_USERNAME;
	
	/**
	 * Custom values must equal the pre-fill values set on the matching form fields exactly,
	 * because the tests compare them with assertEquals and no code here writes them onto the first
	 * entity.
	 */
	private static final String EMAIL_CUSTOM_VALUE = "test-account@mail.example";
	
	private static final String PHONE_NUMBER_CUSTOM_VALUE = "+919876543210";
	
	private static final String SINGLE_LINE_CUSTOM_VALUE = "Testing PreFilled Values";
	
	/**
	 * Long rather than Integer, because getPreFilledValuesFromEntity casts the number field to
	 * Long. A Long and an Integer holding the same number are not equal, so the comparison would
	 * fail.
	 */
	private static final Long NUMBER_CUSTOM_VALUE = 3L;
	
	/**
	 * Parsed in initialize with the app's own date format rather than declared as constants,
	 * because that format is only known once the application metadata is loaded.
	 */
	private static Date dateCustomValue;
	private static Time timeCustomValue;
	private static Date datetimeCustomValue;
	
	/**
	 * Lists are compared with List.equals, which checks order. A result holding Choice 3 before
	 * Choice 1 would fail against this list.
	 */
	private static final List<String> MULTI_SELECT_CUSTOM_VALUE = Arrays.asList("Choice 1","Choice 3");
	
	private static final List<String> CHECKBOX_CUSTOM_VALUE = Collections.singletonList("Choice 2");
	
	/**
	 * Double values are compared with assertEquals and no delta, so the field must return exactly
	 * this double. A result of 3.3000000000000003 would fail.
	 */
	private static final Double PERCENT_CUSTOM_VALUE = 3.3;
	
	private static final Double CURRENCY_CUSTOM_VALUE = 6.98;
	
	private static final Double DECIMAL_CUSTOM_VALUE = 980.89;
	
	/**
	 * Override values written onto the second entity. Each differs from the matching pre-fill, so
	 * a passing override test shows that the written value replaced the default rather than the
	 * default surviving.
	 */
	private static final String UPDATED_EMAIL_VALUE = "updated-test-account@mail.example";
	
	private static final String UPDATED_PHONE_NUMBER_VALUE = "+919012345678";
	
	private static final String UPDATED_SINGLE_LINE_VALUE = "Testing PreFilled Values updated";
	
	private static final List<String> UPDATED_MULTI_SELECT_VALUE = Collections.singletonList("Choice 4");
	
	private static final List<String> UPDATED_CHECKBOX_VALUE = Arrays.asList("Choice 1","Choice 4");
	
	private static final Long UPDATED_NUMBER_VALUE = 6L;
	
	/**
	 * Percent, currency and decimal overrides all use 6.6. That value differs from each of their
	 * pre-fills, which are 3.3, 6.98 and 980.89.
	 */
	private static final Double UPDATED_PERCENT_VALUE = 6.6;

	private static final Double UPDATED_CURRENCY_VALUE = 6.6;
	
	private static final Double UPDATED_DECIMAL_VALUE = 6.6;
	
	/**
	 * Override dates and time, parsed in initialize with the same formats as the custom values,
	 * before getExpectedOverriddenPreFilledValues reads them.
	 */
	private static Date updatedDateValue;
	private static Date updatedDatetimeValue;
	private static Time updatedTimeValue;
	
	/**
	 * Expected app URI: a slash, the account username, a slash, the app link name and a trailing
	 * slash. For a username user1 it is /user1/delugecpatestapp/.
	 */
	private static final String APP_URI = "/" + ADMIN_USERNAME + "/delugecpatestapp/";
	
	/**
	 * Labels that getTestMessage places in failure messages to say which kind of pre-fill failed,
	 * custom or empty.
	 */
	private static final String CUSTOM_VALUE = "Custom Value";
	private static final String NULL_VALUE = "Null Value";
	
	/**
	 * One shared helper whose beginTransaction and endTransaction calls bracket all entity writes
	 * in initialize.
	 */
	private static final TestTransactionUtil DELUGE_TRANSACTION_UTIL = new TestTransactionUtil();
	
	/**
	 * Runs once before any test. If any step throws, JUnit fails every test in the class, which is
	 * fitting because they all read the snapshots set here. The order is fixed: date values, field
	 * ids, clean-up and expected snapshots first, then the app link name and transaction, then the
	 * entity work.
	 */
	@BeforeAll
	public static void initialize() throws Exception {
		// The app's date format drives all parsing, so the custom date literals below must match
		// it. If they do not, SimpleDateFormat.parse throws ParseException and setup aborts.
		String dateFormat = CPAImplUtil.MMB.getApplication("delugecpatestapp").getDateFormat();
		SimpleDateFormat simpleDateFormatForDate = new SimpleDateFormat(dateFormat);
		// The date-time pattern is the app date format followed by a 24-hour clock to the second.
		// It is used for the custom date-time values and for the expected text of the current-time
		// text field.
		SimpleDateFormat simpleDateFormatForDateTime = new SimpleDateFormat(dateFormat + " HH:mm:ss");
		dateCustomValue = simpleDateFormatForDate.parse("01-Jan-2020");
		timeCustomValue = Time.from("01:23:43");
		datetimeCustomValue = simpleDateFormatForDateTime.parse("21-Sep-2022 11:30:45");
		
		updatedDateValue = simpleDateFormatForDate.parse("31-Dec-2019");
		updatedTimeValue = Time.from("12:11:10");
		updatedDatetimeValue = simpleDateFormatForDateTime.parse("02-Jun-2005 10:47:33");
		
		// The form wrapper exposes the metadata of each field. Only ids are kept, except the
		// record link id field, which is turned into a FormField for the criteria below.
		DelugeCPATestApp.PreFilledValuesForm preFilledValuesForm = DelugeCPATestApp.PreFilledValuesForm.getInstance();
		Long preFilledValuesFormId = preFilledValuesForm.form.getId();
		ZCForm preFilledValuesZCForm = (ZCForm) CPAImplUtil.MMB.getForm(preFilledValuesFormId);
		FormField pFVRecordLinkIdField = FormField.getInstance(preFilledValuesForm.pFVRecordLinkId.getId());
		
		// Ids are copied into statics because the helper methods, the setValue calls and the fetch
		// all refer to fields by id.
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
		
		// Lists all 41 ids declared above. This order also sets the order of the FormFieldSets
		// passed to the fetch.
		allFieldIds = Arrays.asList(pFVEmailAdminUserIdFieldId, pFVEmailLoginUserIdFieldId, 
				pFVEmailCustomFieldId, pFVEmailNullFieldId, pFVPhoneNumberCustomFieldId, pFVPhoneNumberNullFieldId,
				pFVSingleLineAdminUserIdFieldId, pFVSingleLineAdminUserFieldId, pFVSingleLineLoginUserIdFieldId, pFVSingleLineLoginUserFieldId,
				pFVSingleLineCurrentDateFieldId, pFVSingleLineCurrentTimeFieldId, pFVSingleLineIPAddressFieldId, pFVSingleLineAppNameFieldId,
				pFVSingleLineAppURIFieldId, pFVSingleLineCustomFieldId, pFVSingleLineNullFieldId, pFVNumberCustomFieldId, pFVNumberNullFieldId,
				pFVDateCurrentDateFieldId, pFVDateCustomFieldId, pFVDateNullFieldId, pFVTimeCurrentTimeFieldId, pFVTimeCustomFieldId, pFVTimeNullFieldId,
				pFVMultiSelectCustomFieldId, pFVMultiSelectNullFieldId, pFVDecisionBoxCheckedFieldId, pFVDecisionBoxUncheckedFieldId, pFVPercentCustomFieldId, 
				pFVPercentNullFieldId, pFVCurrencyCustomFieldId, pFVCurrencyNullFieldId, pFVDecimalCustomFieldId, pFVDecimalNullFieldId,
				pFVCheckBoxCustomFieldId, pFVCheckBoxNullFieldId, pFVDateTimeCurrentDateFieldId, pFVDateTimeCurrentTimeFieldId, pFVDateTimeCustomFieldId, pFVDateTimeNullFieldId);

		// This query runs before beginTransaction, outside the bracket that the finally block
		// closes.
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
		
		// Deletes every record in the form whose link id is not null, clearing rows left by
		// earlier runs. The fetch after the first insert uses the same criterion, so after this
		// delete it returns the record inserted here rather than an old one.
		queryManager.delete(preFilledValuesFormId, new FieldCriteria(pFVRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL));
		
		// Built only after the field ids and date values are set. getExpectedPreFilledValues also
		// reads the request IP at this point, while getExpectedOverriddenPreFilledValues reads the
		// update dates parsed above.
		expectedPFV = getExpectedPreFilledValues();
		expectedOverriddenPFV = getExpectedOverriddenPreFilledValues();
		
		// Sets the current app link name before the entity calls that follow. removeAppLinkName
		// clears it again once all tests have run.
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");
		
		// Begins the transaction that the finally block ends, whether setup succeeds or throws.
		DELUGE_TRANSACTION_UTIL.beginTransaction();
		
		// Every entity creation, insert and fetch below goes through this one DataManager.
		try (DataManager dataManager = new DataManager()) {
			// A fresh entity, holding whatever the form pre-fills, with nothing set by this class.
			DelugeEntity newPreFilledValuesEntity = dataManager.getNewEntity(preFilledValuesFormId);
			// Captured right after getNewEntity so the expected current date and time come from
			// nearly the same moment. The time expectations are exact to the second, so they match
			// the entity's values only when both fall within the same second.
			Date currentDate = new Date();
			// Digits, spaces and colons are not pattern letters in SimpleDateFormat. This pattern
			// therefore prints the date followed by the literal text 00:00:00, and parsing that
			// string gives midnight of the same day.
			SimpleDateFormat simpleDateFormatForZeroTime = new SimpleDateFormat(dateFormat + " 00:00:00");
			// Text fields hold formatted strings, so their expectations are strings in the app's
			// formats rather than Date objects.
			expectedPFV.setSingleLineCurrentDate(simpleDateFormatForDate.format(currentDate));
			expectedPFV.setSingleLineCurrentTime(simpleDateFormatForDateTime.format(currentDate));
			// Formatting and then parsing with the date-only pattern drops the time of day. A
			// moment at 14:05:09.812 becomes midnight of the same day, which is what Date.equals
			// has to match for a date field.
			expectedPFV.setDateCurrentDate(simpleDateFormatForDate.parse(simpleDateFormatForDate.format(currentDate)));
			// Formatting to HH:mm:ss drops the date and the milliseconds, so 14:05:09.812 gives
			// the time 14:05:09.
			expectedPFV.setTimeCurrentTime(Time.from(new SimpleDateFormat("HH:mm:ss").format(currentDate)));
			// The same truncation to midnight, this time through the pattern that ends in literal
			// zeros, for the date-time field with a current-date pre-fill.
			expectedPFV.setDateTimeCurrentDate(simpleDateFormatForZeroTime.parse(simpleDateFormatForZeroTime.format(currentDate)));
			// This round trip drops only the milliseconds: 14:05:09.812 becomes 14:05:09.000. It
			// is needed because Date.equals compares to the millisecond.
			expectedPFV.setDateTimeCurrentTime(simpleDateFormatForDateTime.parse(simpleDateFormatForDateTime.format(currentDate)));

			
			// Taken before fillRecordStatus and insert act on the entity, so the snapshot holds
			// the pre-fills as the new entity presents them.
			actualPFV = getPreFilledValuesFromEntity(newPreFilledValuesEntity);
			
			// Record status is filled in before each insert in this class, for both entities.
			DelugeLayerTestUtil.fillRecordStatus(newPreFilledValuesEntity, preFilledValuesZCForm);
			dataManager.insert(newPreFilledValuesEntity);

			// Reads the same in-memory entity after insert. This snapshot shows the values as the
			// insert left them on the object, not as read from the database; that is the next
			// step's job.
			actualPFVAfterInsert = getPreFilledValuesFromEntity(newPreFilledValuesEntity);
			
			// The same not-null criterion used by the delete above. After that delete, the record
			// just inserted is the one expected to match.
			FieldCriteria fieldCriteria = new FieldCriteria(pFVRecordLinkIdField, null, BasicFieldOperator.NOT_EQUAL);
			List<FormFieldSet> formFieldSets = new ArrayList<>();
			// Each field id becomes its own FormFieldSet, in allFieldIds order.
			addFormFieldSets(formFieldSets);
			
			// Only the first entity of the result is read, by the single if below rather than a
			// loop.
			FetchSet fsToRead = dataManager.getFetchSet(preFilledValuesFormId, fieldCriteria, null, 1);
			try (DelugeEntitySet esToRead = dataManager.getEntitySet(fsToRead, formFieldSets)) {

				// Entities arrive wrapped in Optional, so an empty slot can occur as well as an
				// empty iterator.
				Iterator<Optional<DelugeEntity>> iteratorToRead = esToRead.getEntities();

				// With no entity, or an empty Optional, the fetched snapshot stays null. The tests
				// that read it then throw NullPointerException.
				if (iteratorToRead.hasNext()) {

					Optional<DelugeEntity> optionalEntity = iteratorToRead.next();

					if (optionalEntity.isPresent()) {
						// The entity is closed right after its values are copied into the
						// snapshot, so the tests never touch the closed entity itself.
						try (DelugeEntity entityToRead = optionalEntity.get()) {
							actualPFVAfterInsertAndFetch = getPreFilledValuesFromEntity(entityToRead);
						}
					}
				}
			}

			// A second fresh entity reuses the variable. All snapshots of the first entity have
			// already been taken.
			newPreFilledValuesEntity = dataManager.getNewEntity(preFilledValuesFormId);
			// Overwrites a subset of fields, mostly in pairs per type: one that carries a pre-fill
			// and one that starts empty. This covers both replacing a default and filling a blank.
			// Fields not written here keep their pre-fills and are not checked at the override
			// stages.
			newPreFilledValuesEntity.setValue(pFVEmailLoginUserIdFieldId, UPDATED_EMAIL_VALUE);
			newPreFilledValuesEntity.setValue(pFVEmailNullFieldId, UPDATED_EMAIL_VALUE);
			
			newPreFilledValuesEntity.setValue(pFVPhoneNumberCustomFieldId, UPDATED_PHONE_NUMBER_VALUE);
			newPreFilledValuesEntity.setValue(pFVPhoneNumberNullFieldId, UPDATED_PHONE_NUMBER_VALUE);
			
			newPreFilledValuesEntity.setValue(pFVSingleLineAdminUserFieldId, UPDATED_SINGLE_LINE_VALUE);
			newPreFilledValuesEntity.setValue(pFVSingleLineNullFieldId, UPDATED_SINGLE_LINE_VALUE);
			
			newPreFilledValuesEntity.setValue(pFVNumberCustomFieldId, UPDATED_NUMBER_VALUE);
			newPreFilledValuesEntity.setValue(pFVNumberNullFieldId, UPDATED_NUMBER_VALUE);
			
			newPreFilledValuesEntity.setValue(pFVDateCurrentDateFieldId, updatedDateValue);
			newPreFilledValuesEntity.setValue(pFVDateNullFieldId, updatedDateValue);
			
			newPreFilledValuesEntity.setValue(pFVTimeCustomFieldId, updatedTimeValue);
			newPreFilledValuesEntity.setValue(pFVTimeNullFieldId, updatedTimeValue);
			
			newPreFilledValuesEntity.setValue(pFVDateTimeCustomFieldId, updatedDatetimeValue);
			newPreFilledValuesEntity.setValue(pFVDateTimeNullFieldId, updatedDatetimeValue);
			
			newPreFilledValuesEntity.setValue(pFVMultiSelectCustomFieldId, UPDATED_MULTI_SELECT_VALUE);
			newPreFilledValuesEntity.setValue(pFVMultiSelectNullFieldId, UPDATED_MULTI_SELECT_VALUE);
			
			newPreFilledValuesEntity.setValue(pFVCheckBoxCustomFieldId, UPDATED_CHECKBOX_VALUE);
			newPreFilledValuesEntity.setValue(pFVCheckBoxNullFieldId, UPDATED_CHECKBOX_VALUE);
			
			// The decision boxes are inverted: the pre-checked one is set to false and the
			// unchecked one to true, so each new value differs from its pre-fill.
			newPreFilledValuesEntity.setValue(pFVDecisionBoxCheckedFieldId, false);
			newPreFilledValuesEntity.setValue(pFVDecisionBoxUncheckedFieldId, true);
			
			newPreFilledValuesEntity.setValue(pFVPercentCustomFieldId, UPDATED_PERCENT_VALUE);
			newPreFilledValuesEntity.setValue(pFVPercentNullFieldId, UPDATED_PERCENT_VALUE);
			
			newPreFilledValuesEntity.setValue(pFVCurrencyCustomFieldId, UPDATED_CURRENCY_VALUE);
			newPreFilledValuesEntity.setValue(pFVCurrencyNullFieldId, UPDATED_CURRENCY_VALUE);
			
			newPreFilledValuesEntity.setValue(pFVDecimalCustomFieldId, UPDATED_DECIMAL_VALUE);
			newPreFilledValuesEntity.setValue(pFVDecimalNullFieldId, UPDATED_DECIMAL_VALUE);
			
			// Read after the setValue calls and before insert. fillRecordStatus and insert then
			// follow in the same order as for the first entity.
			actualOverriddenPFV = getPreFilledValuesFromEntity(newPreFilledValuesEntity);
			
			DelugeLayerTestUtil.fillRecordStatus(newPreFilledValuesEntity, preFilledValuesZCForm);
			dataManager.insert(newPreFilledValuesEntity);

			// No fetch is done for this second record, so the override stages cover the entity
			// before and after insert only.
			actualOverriddenPFVAfterInsert = getPreFilledValuesFromEntity(newPreFilledValuesEntity);
			
			// Reached only when every step above succeeded. If anything threw, endTransaction runs
			// without this method having set the flag.
			TestTransactionUtil.IS_COMMITTABLE.set(true);
		} finally {
			// Runs after the DataManager has been closed by try-with-resources, also when the
			// block throws an exception.
			DELUGE_TRANSACTION_UTIL.endTransaction();
		}
	}
	
	/**
	 * Clears the app link name that initialize set, so it does not stay set for code that runs
	 * after this class.
	 */
	@AfterAll
	public static void removeAppLinkName() {
		FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
	}
	
	/**
	 * Wraps each field id in its own single-element FormFieldSet, in allFieldIds order, and
	 * appends it to the caller's list. A DataValidationException from FormFieldSet.getInstance
	 * passes up to initialize and fails setup.
	 */
	private static void addFormFieldSets(List<FormFieldSet> formFieldSets) throws DataValidationException {
		for(Long fieldId : allFieldIds) {
			formFieldSets.add(FormFieldSet.getInstance(new Long[]{fieldId}));
		}
	}
	
	/**
	 * Copies each tracked field from an entity into a new snapshot by field id. Each value is cast
	 * to the type its field is expected to hold. A null passes through any cast, while a value of
	 * another type throws ClassCastException and fails setup. Time fields go through getTimeValue
	 * instead of a cast, so either Time class is accepted.
	 */
	private static PreFilledValues getPreFilledValuesFromEntity(DelugeEntity entity) throws Exception {
		PreFilledValues preFilledValues = new PreFilledValues();

		preFilledValues.setEmailAdminUserId((String) entity.getValue(pFVEmailAdminUserIdFieldId));
		preFilledValues.setEmailLoginUserId((String) entity.getValue(pFVEmailLoginUserIdFieldId));
		preFilledValues.setEmailCustomValue((String) entity.getValue(pFVEmailCustomFieldId));
		preFilledValues.setEmailNullValue((String) entity.getValue(pFVEmailNullFieldId));
		
		preFilledValues.setPhoneNumberCustomValue((String) entity.getValue(pFVPhoneNumberCustomFieldId));
		preFilledValues.setPhoneNumberNullValue((String) entity.getValue(pFVPhoneNumberNullFieldId));
		
		// Text fields, including the current date and current time text fields, are cast to
		// String. They are compared as formatted text.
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
		
		// Date and date-time fields are cast to java.util.Date. The tests compare them with
		// Date.equals, so they must match to the millisecond.
		preFilledValues.setDateCurrentDate((Date) entity.getValue(pFVDateCurrentDateFieldId));
		preFilledValues.setDateCustomValue((Date) entity.getValue(pFVDateCustomFieldId));
		preFilledValues.setDateNullValue((Date) entity.getValue(pFVDateNullFieldId));
		
		// getTimeValue turns a java.sql.Time into the imported Time class. Any other type becomes
		// null instead of throwing.
		preFilledValues.setTimeCurrentTime(getTimeValue(entity.getValue(pFVTimeCurrentTimeFieldId)));
		preFilledValues.setTimeCustomValue(getTimeValue(entity.getValue(pFVTimeCustomFieldId)));
		preFilledValues.setTimeNullValue(getTimeValue(entity.getValue(pFVTimeNullFieldId)));
		
		preFilledValues.setDateTimeCurrentDate((Date) entity.getValue(pFVDateTimeCurrentDateFieldId));
		preFilledValues.setDateTimeCurrentTime((Date) entity.getValue(pFVDateTimeCurrentTimeFieldId));
		preFilledValues.setDateTimeCustomValue((Date) entity.getValue(pFVDateTimeCustomFieldId));
		preFilledValues.setDateTimeNullValue((Date) entity.getValue(pFVDateTimeNullFieldId));
		
		// These list casts are unchecked, so the element type is never verified here; mismatches
		// only surface when the lists are compared.
		preFilledValues.setMultiSelectCustomValue((List<String>) entity.getValue(pFVMultiSelectCustomFieldId));
		preFilledValues.setMultiSelectNullValue((List<String>) entity.getValue(pFVMultiSelectNullFieldId));
		
		preFilledValues.setCheckBoxCustomValue((List<String>) entity.getValue(pFVCheckBoxCustomFieldId));
		preFilledValues.setCheckBoxNullValue((List<String>) entity.getValue(pFVCheckBoxNullFieldId));
		
		// The Boolean wrapper keeps a null decision-box value distinct from false.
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
	 * Builds the expectations for a record with untouched pre-fills. The current date and current
	 * time fields are left unset here and filled in by initialize after the entity is created,
	 * because they depend on that moment.
	 */
	private static PreFilledValues getExpectedPreFilledValues() {
		// The request IP is read once, when this method runs. A null IP becomes an empty string
		// below.
		String ipAddress = UserContextUtil.getRequestIPAddress();

		PreFilledValues preFilledValues = new PreFilledValues();

		preFilledValues.setEmailLoginUserId(ADMIN_MAIL_ID);
		preFilledValues.setEmailAdminUserId(ADMIN_MAIL_ID);
		preFilledValues.setEmailCustomValue(EMAIL_CUSTOM_VALUE);
		// Empty text-like fields are expected as an empty string, while number, date, time, list,
		// percent, currency and decimal fields expect null. emailNullPFVTest checks the email
		// field for null before insert and compares it with this value only after insert.
		preFilledValues.setEmailNullValue("");
		
		preFilledValues.setPhoneNumberCustomValue(PHONE_NUMBER_CUSTOM_VALUE);
		preFilledValues.setPhoneNumberNullValue("");
		
		preFilledValues.setSingleLineLoginUserId(ADMIN_MAIL_ID);
		preFilledValues.setSingleLineLoginUser(ADMIN_USERNAME);
		preFilledValues.setSingleLineAdminUserId(ADMIN_MAIL_ID);
		preFilledValues.setSingleLineAdminUser(ADMIN_USERNAME);
		// With no request IP, the field is expected to be an empty string, matching the other
		// empty text fields.
		preFilledValues.setSingleLineIPAddress(ipAddress != null ? ipAddress : "");
		// The app name and URI are literal expectations tied to the test app's display name and
		// link name.
		preFilledValues.setSingleLineAppName("DelugeCPATestApp");
		preFilledValues.setSingleLineAppURI(APP_URI);
		preFilledValues.setSingleLineCustomValue(SINGLE_LINE_CUSTOM_VALUE);
		preFilledValues.setSingleLineNullValue("");
		
		// The pre-fill for the number field is 3. A missing pre-fill would read back as null and
		// fail numberCustomPFVTest at its first assertion.
		preFilledValues.setNumberCustomValue(NUMBER_CUSTOM_VALUE);
		preFilledValues.setNumberNullValue(null);
		
		// Uses the date parsed at the start of initialize. This method must run after that parse,
		// or the expectation would be null.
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
		
		// The checked box expects true and the other expects false. The overriding entity later
		// inverts both.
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
	 * Sets only the fields overwritten in initialize. The tests never read any other getter of
	 * this object.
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
		
		// The date override is written onto the date field whose pre-fill is the current date. So
		// this expectation replaces a value that is otherwise set per run.
		preFilledValues.setDateCurrentDate(updatedDateValue);
		preFilledValues.setDateNullValue(updatedDateValue);
		
		// The time override goes to the custom time field, not the current-time field, which is
		// not overwritten.
		preFilledValues.setTimeCustomValue(updatedTimeValue);
		preFilledValues.setTimeNullValue(updatedTimeValue);
		
		preFilledValues.setDateTimeCustomValue(updatedDatetimeValue);
		preFilledValues.setDateTimeNullValue(updatedDatetimeValue);
		
		preFilledValues.setMultiSelectCustomValue(UPDATED_MULTI_SELECT_VALUE);
		preFilledValues.setMultiSelectNullValue(UPDATED_MULTI_SELECT_VALUE);
		
		preFilledValues.setCheckBoxCustomValue(UPDATED_CHECKBOX_VALUE);
		preFilledValues.setCheckBoxNullValue(UPDATED_CHECKBOX_VALUE);
		
		// The inverse of the values set in getExpectedPreFilledValues.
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
	 * Normalises a time value to the imported Time class. A Time is returned as it is, a
	 * java.sql.Time is converted with Time.from, and anything else, null included, yields null. An
	 * unexpected type therefore shows up as a failed comparison rather than an exception during
	 * setup.
	 */
	private static Time getTimeValue(Object value) {
		if(value instanceof Time) {
			return (Time) value;
		} else if(value instanceof java.sql.Time) {
			return Time.from((java.sql.Time) value);
		}
		return null;
	}
	
	/**
	 * Builds a failure message from the component type's string value, the pre-fill label and the
	 * stage. With OperationType.NONE nothing is added after the word properly; with AFTER_INSERT
	 * the message ends in properly after insert.
	 */
	private String getTestMessage(ComponentType componentType, String pFVType, OperationType operationType) {
		return "PreFilledValue for " + componentType.getStringValue() + " with " + pFVType + " is not set properly" + operationType;
	}
	
	/**
	 * Stage names appended to failure messages. toString returns the stored text, which starts
	 * with a space so it joins straight after the word properly.
	 */
	private enum OperationType {
		/**
		 * The stage before any insert. Its empty text adds nothing to the message.
		 */
		NONE(""),
		
		AFTER_INSERT(" after insert"),
		
		AFTER_INSERT_AND_FETCH(" after insert and fetch records"),
		
		/**
		 * The second entity after setValue overrides, before its insert.
		 */
		AFTER_UPDATING_NEW_ENTITY(" after updating NewEntity"),
		
		AFTER_UPDATING_NEW_ENTITY_AND_INSERT(" after updating NewEntity and insert");
		
		private final String displayValue;
		
		OperationType(String displayValue) {
			this.displayValue = displayValue;
		}
		
		/**
		 * String concatenation in getTestMessage calls this, so the stored text appears in the
		 * message rather than the constant's name.
		 */
		@Override
		public String toString() {
			return this.displayValue;
		}
	}

	/**
	 * Checks the login-user-id email field at all five stages. The first three expect the account
	 * address; the last two expect the override written in initialize.
	 */
	@Test
	public void emailLoginUserIdPFVTest() {
		Assertions.assertEquals(expectedPFV.getEmailLoginUserId(), actualPFV.getEmailLoginUserId(),
				getTestMessage(ComponentType.EMAIL_ADDRESS, "ZOHO.loginuserid", OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getEmailLoginUserId(), actualPFVAfterInsert.getEmailLoginUserId(),
				getTestMessage(ComponentType.EMAIL_ADDRESS, "ZOHO.loginuserid", OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getEmailLoginUserId(), actualPFVAfterInsertAndFetch.getEmailLoginUserId(),
				getTestMessage(ComponentType.EMAIL_ADDRESS, "ZOHO.loginuserid", OperationType.AFTER_INSERT_AND_FETCH));
		
		Assertions.assertEquals(expectedOverriddenPFV.getEmailLoginUserId(), actualOverriddenPFV.getEmailLoginUserId(),
				getTestMessage(ComponentType.EMAIL_ADDRESS, "ZOHO.loginuserid", OperationType.AFTER_UPDATING_NEW_ENTITY));
		
		Assertions.assertEquals(expectedOverriddenPFV.getEmailLoginUserId(), actualOverriddenPFVAfterInsert.getEmailLoginUserId(),
				getTestMessage(ComponentType.EMAIL_ADDRESS, "ZOHO.loginuserid", OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT));
	}
	
	/**
	 * Only three stages are checked, because this field is not overwritten on the second entity
	 * and so has no override expectation.
	 */
	@Test
	public void emailAdminUserIdPFVTest() {
		Assertions.assertEquals(expectedPFV.getEmailAdminUserId(), actualPFV.getEmailAdminUserId(),
				getTestMessage(ComponentType.EMAIL_ADDRESS, "ZOHO.adminuserid", OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getEmailAdminUserId(), actualPFVAfterInsert.getEmailAdminUserId(),
				getTestMessage(ComponentType.EMAIL_ADDRESS, "ZOHO.adminuserid", OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getEmailAdminUserId(), actualPFVAfterInsertAndFetch.getEmailAdminUserId(),
				getTestMessage(ComponentType.EMAIL_ADDRESS, "ZOHO.adminuserid", OperationType.AFTER_INSERT_AND_FETCH));
	}
	
	/**
	 * A custom email pre-fill, checked at the three stages of the first record only.
	 */
	@Test
	public void emailCustomPFVTest() {
		Assertions.assertEquals(expectedPFV.getEmailCustomValue(), actualPFV.getEmailCustomValue(),
				getTestMessage(ComponentType.EMAIL_ADDRESS, CUSTOM_VALUE, OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getEmailCustomValue(), actualPFVAfterInsert.getEmailCustomValue(),
				getTestMessage(ComponentType.EMAIL_ADDRESS, CUSTOM_VALUE, OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getEmailCustomValue(), actualPFVAfterInsertAndFetch.getEmailCustomValue(),
				getTestMessage(ComponentType.EMAIL_ADDRESS, CUSTOM_VALUE, OperationType.AFTER_INSERT_AND_FETCH));
	}
	
	/**
	 * Before insert, the empty email field must be null, so this is asserted directly rather than
	 * against expectedPFV, which holds an empty string. After insert and after the fetch, the
	 * field must equal that empty string.
	 */
	@Test
	public void emailNullPFVTest() {
		Assertions.assertNull(actualPFV.getEmailNullValue(),
				getTestMessage(ComponentType.EMAIL_ADDRESS, NULL_VALUE, OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getEmailNullValue(), actualPFVAfterInsert.getEmailNullValue(),
				getTestMessage(ComponentType.EMAIL_ADDRESS, NULL_VALUE, OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getEmailNullValue(), actualPFVAfterInsertAndFetch.getEmailNullValue(),
				getTestMessage(ComponentType.EMAIL_ADDRESS, NULL_VALUE, OperationType.AFTER_INSERT_AND_FETCH));
		
		Assertions.assertEquals(expectedOverriddenPFV.getEmailNullValue(), actualOverriddenPFV.getEmailNullValue(),
				getTestMessage(ComponentType.EMAIL_ADDRESS, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY));
		
		Assertions.assertEquals(expectedOverriddenPFV.getEmailNullValue(), actualOverriddenPFVAfterInsert.getEmailNullValue(),
				getTestMessage(ComponentType.EMAIL_ADDRESS, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT));
	}
	
	/**
	 * The custom phone pre-fill at the first three stages, then the override phone number on the
	 * second entity.
	 */
	@Test
	public void phoneNumberCustomPFVTest() {
		Assertions.assertEquals(expectedPFV.getPhoneNumberCustomValue(), actualPFV.getPhoneNumberCustomValue(),
				getTestMessage(ComponentType.PHONE_NUMBER, CUSTOM_VALUE, OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getPhoneNumberCustomValue(), actualPFVAfterInsert.getPhoneNumberCustomValue(),
				getTestMessage(ComponentType.PHONE_NUMBER, CUSTOM_VALUE, OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getPhoneNumberCustomValue(), actualPFVAfterInsertAndFetch.getPhoneNumberCustomValue(),
				getTestMessage(ComponentType.PHONE_NUMBER, CUSTOM_VALUE, OperationType.AFTER_INSERT_AND_FETCH));
		
		Assertions.assertEquals(expectedOverriddenPFV.getPhoneNumberCustomValue(), actualOverriddenPFV.getPhoneNumberCustomValue(),
				getTestMessage(ComponentType.PHONE_NUMBER, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY));
		
		Assertions.assertEquals(expectedOverriddenPFV.getPhoneNumberCustomValue(), actualOverriddenPFVAfterInsert.getPhoneNumberCustomValue(),
				getTestMessage(ComponentType.PHONE_NUMBER, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT));
	}
	
	/**
	 * Unlike the email field, the empty phone field is expected to be an empty string already
	 * before insert.
	 */
	@Test
	public void phoneNumberNullPFVTest() {
		Assertions.assertEquals(expectedPFV.getPhoneNumberNullValue(), actualPFV.getPhoneNumberNullValue(),
				getTestMessage(ComponentType.PHONE_NUMBER, NULL_VALUE, OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getPhoneNumberNullValue(), actualPFVAfterInsert.getPhoneNumberNullValue(),
				getTestMessage(ComponentType.PHONE_NUMBER, NULL_VALUE, OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getPhoneNumberNullValue(), actualPFVAfterInsertAndFetch.getPhoneNumberNullValue(),
				getTestMessage(ComponentType.PHONE_NUMBER, NULL_VALUE, OperationType.AFTER_INSERT_AND_FETCH));
		
		Assertions.assertEquals(expectedOverriddenPFV.getPhoneNumberNullValue(), actualOverriddenPFV.getPhoneNumberNullValue(),
				getTestMessage(ComponentType.PHONE_NUMBER, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY));
		
		Assertions.assertEquals(expectedOverriddenPFV.getPhoneNumberNullValue(), actualOverriddenPFVAfterInsert.getPhoneNumberNullValue(),
				getTestMessage(ComponentType.PHONE_NUMBER, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT));
	}
	
	/**
	 * Text pre-fills taken from the user are checked only at the three stages of the first record.
	 */
	@Test
	public void singleLineLoginUserIdPFVTest() {
		Assertions.assertEquals(expectedPFV.getSingleLineLoginUserId(), actualPFV.getSingleLineLoginUserId(),
				getTestMessage(ComponentType.TEXT, "ZOHO.loginuserid", OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getSingleLineLoginUserId(), actualPFVAfterInsert.getSingleLineLoginUserId(),
				getTestMessage(ComponentType.TEXT, "ZOHO.loginuserid", OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getSingleLineLoginUserId(), actualPFVAfterInsertAndFetch.getSingleLineLoginUserId(),
				getTestMessage(ComponentType.TEXT, "ZOHO.loginuserid", OperationType.AFTER_INSERT_AND_FETCH));
	}
	
	/**
	 * Expects the account username, the same value expected in the admin-user text field.
	 */
	@Test
	public void singleLineLoginUserPFVTest() {
		Assertions.assertEquals(expectedPFV.getSingleLineLoginUser(), actualPFV.getSingleLineLoginUser(),
				getTestMessage(ComponentType.TEXT, "ZOHO.loginuser", OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getSingleLineLoginUser(), actualPFVAfterInsert.getSingleLineLoginUser(),
				getTestMessage(ComponentType.TEXT, "ZOHO.loginuser", OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getSingleLineLoginUser(), actualPFVAfterInsertAndFetch.getSingleLineLoginUser(),
				getTestMessage(ComponentType.TEXT, "ZOHO.loginuser", OperationType.AFTER_INSERT_AND_FETCH));
	}
	
	@Test
	public void singleLineAdminUserIdPFVTest() {
		Assertions.assertEquals(expectedPFV.getSingleLineAdminUserId(), actualPFV.getSingleLineAdminUserId(),
				getTestMessage(ComponentType.TEXT, "ZOHO.adminuserid", OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getSingleLineAdminUserId(), actualPFVAfterInsert.getSingleLineAdminUserId(),
				getTestMessage(ComponentType.TEXT, "ZOHO.adminuserid", OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getSingleLineAdminUserId(), actualPFVAfterInsertAndFetch.getSingleLineAdminUserId(),
				getTestMessage(ComponentType.TEXT, "ZOHO.adminuserid", OperationType.AFTER_INSERT_AND_FETCH));
	}
	
	/**
	 * The admin-user text field is the only user-derived text pre-fill that is overwritten, so it
	 * also has the two override stages.
	 */
	@Test
	public void singleLineAdminUserPFVTest() {
		Assertions.assertEquals(expectedPFV.getSingleLineAdminUser(), actualPFV.getSingleLineAdminUser(),
				getTestMessage(ComponentType.TEXT, "ZOHO.adminuser", OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getSingleLineAdminUser(), actualPFVAfterInsert.getSingleLineAdminUser(),
				getTestMessage(ComponentType.TEXT, "ZOHO.adminuser", OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getSingleLineAdminUser(), actualPFVAfterInsertAndFetch.getSingleLineAdminUser(),
				getTestMessage(ComponentType.TEXT, "ZOHO.adminuser", OperationType.AFTER_INSERT_AND_FETCH));
	
		Assertions.assertEquals(expectedOverriddenPFV.getSingleLineAdminUser(), actualOverriddenPFV.getSingleLineAdminUser(),
				getTestMessage(ComponentType.TEXT, "ZOHO.adminuser", OperationType.AFTER_UPDATING_NEW_ENTITY));
		
		Assertions.assertEquals(expectedOverriddenPFV.getSingleLineAdminUser(), actualOverriddenPFVAfterInsert.getSingleLineAdminUser(),
				getTestMessage(ComponentType.TEXT, "ZOHO.adminuser", OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT));
	}
	
	/**
	 * Compares the text with the captured moment formatted in the app date format. A date change
	 * between entity creation and the capture changes the expected text.
	 */
	@Test
	public void singleLineCurrentDatePFVTest() {
		Assertions.assertEquals(expectedPFV.getSingleLineCurrentDate(), actualPFV.getSingleLineCurrentDate(),
				getTestMessage(ComponentType.TEXT, "ZOHO.currentdate", OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getSingleLineCurrentDate(), actualPFVAfterInsert.getSingleLineCurrentDate(),
				getTestMessage(ComponentType.TEXT, "ZOHO.currentdate", OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getSingleLineCurrentDate(), actualPFVAfterInsertAndFetch.getSingleLineCurrentDate(),
				getTestMessage(ComponentType.TEXT, "ZOHO.currentdate", OperationType.AFTER_INSERT_AND_FETCH));
	}
	
	/**
	 * Compares text exact to the second, formatted with the date plus HH:mm:ss pattern. Crossing a
	 * second boundary between entity creation and the captured moment changes the expected text.
	 */
	@Test
	public void singleLineCurrentTimePFVTest() {
		Assertions.assertEquals(expectedPFV.getSingleLineCurrentTime(), actualPFV.getSingleLineCurrentTime(),
				getTestMessage(ComponentType.TEXT, "ZOHO.currenttime", OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getSingleLineCurrentTime(), actualPFVAfterInsert.getSingleLineCurrentTime(),
				getTestMessage(ComponentType.TEXT, "ZOHO.currenttime", OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getSingleLineCurrentTime(), actualPFVAfterInsertAndFetch.getSingleLineCurrentTime(),
				getTestMessage(ComponentType.TEXT, "ZOHO.currenttime", OperationType.AFTER_INSERT_AND_FETCH));
	}
	
	/**
	 * The expected value is the request IP read in getExpectedPreFilledValues, or an empty string
	 * when that read returned null.
	 */
	@Test
	public void singleLineIPAddressPFVTest() {
		Assertions.assertEquals(expectedPFV.getSingleLineIPAddress(), actualPFV.getSingleLineIPAddress(),
				getTestMessage(ComponentType.TEXT, "ZOHO.ipaddress", OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getSingleLineIPAddress(), actualPFVAfterInsert.getSingleLineIPAddress(),
				getTestMessage(ComponentType.TEXT, "ZOHO.ipaddress", OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getSingleLineIPAddress(), actualPFVAfterInsertAndFetch.getSingleLineIPAddress(),
				getTestMessage(ComponentType.TEXT, "ZOHO.ipaddress", OperationType.AFTER_INSERT_AND_FETCH));
	}
	
	/**
	 * A literal app display name, expected unchanged at the three stages of the first record.
	 */
	@Test
	public void singleLineAppNamePFVTest() {
		Assertions.assertEquals(expectedPFV.getSingleLineAppName(), actualPFV.getSingleLineAppName(),
				getTestMessage(ComponentType.TEXT, "ZOHO.appname", OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getSingleLineAppName(), actualPFVAfterInsert.getSingleLineAppName(),
				getTestMessage(ComponentType.TEXT, "ZOHO.appname", OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getSingleLineAppName(), actualPFVAfterInsertAndFetch.getSingleLineAppName(),
				getTestMessage(ComponentType.TEXT, "ZOHO.appname", OperationType.AFTER_INSERT_AND_FETCH));
	}
	
	/**
	 * The expected value is APP_URI, built from the account username.
	 */
	@Test
	public void singleLineAppURIPFVTest() {
		Assertions.assertEquals(expectedPFV.getSingleLineAppURI(), actualPFV.getSingleLineAppURI(),
				getTestMessage(ComponentType.TEXT, "ZOHO.appuri", OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getSingleLineAppURI(), actualPFVAfterInsert.getSingleLineAppURI(),
				getTestMessage(ComponentType.TEXT, "ZOHO.appuri", OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getSingleLineAppURI(), actualPFVAfterInsertAndFetch.getSingleLineAppURI(),
				getTestMessage(ComponentType.TEXT, "ZOHO.appuri", OperationType.AFTER_INSERT_AND_FETCH));
	}
	
	/**
	 * The custom text pre-fill at the three stages of the first record.
	 */
	@Test
	public void singleLineCustomPFVTest() {
		Assertions.assertEquals(expectedPFV.getSingleLineCustomValue(), actualPFV.getSingleLineCustomValue(),
				getTestMessage(ComponentType.TEXT, CUSTOM_VALUE, OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getSingleLineCustomValue(), actualPFVAfterInsert.getSingleLineCustomValue(),
				getTestMessage(ComponentType.TEXT, CUSTOM_VALUE, OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getSingleLineCustomValue(), actualPFVAfterInsertAndFetch.getSingleLineCustomValue(),
				getTestMessage(ComponentType.TEXT, CUSTOM_VALUE, OperationType.AFTER_INSERT_AND_FETCH));
	}
	
	/**
	 * An empty text pre-fill: an empty string at the first three stages, then the override text.
	 */
	@Test
	public void singleLineNullPFVTest() {
		Assertions.assertEquals(expectedPFV.getSingleLineNullValue(), actualPFV.getSingleLineNullValue(),
				getTestMessage(ComponentType.TEXT, NULL_VALUE, OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getSingleLineNullValue(), actualPFVAfterInsert.getSingleLineNullValue(),
				getTestMessage(ComponentType.TEXT, NULL_VALUE, OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getSingleLineNullValue(), actualPFVAfterInsertAndFetch.getSingleLineNullValue(),
				getTestMessage(ComponentType.TEXT, NULL_VALUE, OperationType.AFTER_INSERT_AND_FETCH));
		
		Assertions.assertEquals(expectedOverriddenPFV.getSingleLineNullValue(), actualOverriddenPFV.getSingleLineNullValue(),
				getTestMessage(ComponentType.TEXT, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY));
		
		Assertions.assertEquals(expectedOverriddenPFV.getSingleLineNullValue(), actualOverriddenPFVAfterInsert.getSingleLineNullValue(),
				getTestMessage(ComponentType.TEXT, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT));
	}
	
	/**
	 * Long comparisons: the pre-fill is 3 and the override is 6.
	 */
	@Test
	public void numberCustomPFVTest() {
		Assertions.assertEquals(expectedPFV.getNumberCustomValue(), actualPFV.getNumberCustomValue(),
				getTestMessage(ComponentType.NUMBER, CUSTOM_VALUE, OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getNumberCustomValue(), actualPFVAfterInsert.getNumberCustomValue(),
				getTestMessage(ComponentType.NUMBER, CUSTOM_VALUE, OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getNumberCustomValue(), actualPFVAfterInsertAndFetch.getNumberCustomValue(),
				getTestMessage(ComponentType.NUMBER, CUSTOM_VALUE, OperationType.AFTER_INSERT_AND_FETCH));
		
		Assertions.assertEquals(expectedOverriddenPFV.getNumberCustomValue(), actualOverriddenPFV.getNumberCustomValue(),
				getTestMessage(ComponentType.NUMBER, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY));
		
		Assertions.assertEquals(expectedOverriddenPFV.getNumberCustomValue(), actualOverriddenPFVAfterInsert.getNumberCustomValue(),
				getTestMessage(ComponentType.NUMBER, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT));
	}
	
	/**
	 * Null at the first three stages, since empty number fields are expected neither as empty
	 * strings nor as zero; 6 after overriding.
	 */
	@Test
	public void numberNullPFVTest() {
		Assertions.assertEquals(expectedPFV.getNumberNullValue(), actualPFV.getNumberNullValue(),
				getTestMessage(ComponentType.NUMBER, NULL_VALUE, OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getNumberNullValue(), actualPFVAfterInsert.getNumberNullValue(),
				getTestMessage(ComponentType.NUMBER, NULL_VALUE, OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getNumberNullValue(), actualPFVAfterInsertAndFetch.getNumberNullValue(),
				getTestMessage(ComponentType.NUMBER, NULL_VALUE, OperationType.AFTER_INSERT_AND_FETCH));
		
		Assertions.assertEquals(expectedOverriddenPFV.getNumberNullValue(), actualOverriddenPFV.getNumberNullValue(),
				getTestMessage(ComponentType.NUMBER, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY));
		
		Assertions.assertEquals(expectedOverriddenPFV.getNumberNullValue(), actualOverriddenPFVAfterInsert.getNumberNullValue(),
				getTestMessage(ComponentType.NUMBER, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT));
	}
	
	/**
	 * The current-date pre-fill is expected at midnight of the captured day, then the override
	 * date written in initialize.
	 */
	@Test
	public void dateCurrentDatePFVTest() {
		Assertions.assertEquals(expectedPFV.getDateCurrentDate(), actualPFV.getDateCurrentDate(),
				getTestMessage(ComponentType.DATE, "ZOHO.currentdate", OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getDateCurrentDate(), actualPFVAfterInsert.getDateCurrentDate(),
				getTestMessage(ComponentType.DATE, "ZOHO.currentdate", OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getDateCurrentDate(), actualPFVAfterInsertAndFetch.getDateCurrentDate(),
				getTestMessage(ComponentType.DATE, "ZOHO.currentdate", OperationType.AFTER_INSERT_AND_FETCH));
	
		Assertions.assertEquals(expectedOverriddenPFV.getDateCurrentDate(), actualOverriddenPFV.getDateCurrentDate(),
				getTestMessage(ComponentType.DATE, "ZOHO.currentdate", OperationType.AFTER_UPDATING_NEW_ENTITY));
		
		Assertions.assertEquals(expectedOverriddenPFV.getDateCurrentDate(), actualOverriddenPFVAfterInsert.getDateCurrentDate(),
				getTestMessage(ComponentType.DATE, "ZOHO.currentdate", OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT));
	}
	
	/**
	 * The custom date pre-fill, parsed with the app date format, at the three stages of the first
	 * record.
	 */
	@Test
	public void dateCustomPFVTest() {
		Assertions.assertEquals(expectedPFV.getDateCustomValue(), actualPFV.getDateCustomValue(),
				getTestMessage(ComponentType.DATE, CUSTOM_VALUE, OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getDateCustomValue(), actualPFVAfterInsert.getDateCustomValue(),
				getTestMessage(ComponentType.DATE, CUSTOM_VALUE, OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getDateCustomValue(), actualPFVAfterInsertAndFetch.getDateCustomValue(),
				getTestMessage(ComponentType.DATE, CUSTOM_VALUE, OperationType.AFTER_INSERT_AND_FETCH));
	}
	
	/**
	 * An empty date field is expected to be null before and after insert and after the fetch, then
	 * the override date.
	 */
	@Test
	public void dateNullPFVTest() {
		Assertions.assertEquals(expectedPFV.getDateNullValue(), actualPFV.getDateNullValue(),
				getTestMessage(ComponentType.DATE, NULL_VALUE, OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getDateNullValue(), actualPFVAfterInsert.getDateNullValue(),
				getTestMessage(ComponentType.DATE, NULL_VALUE, OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getDateNullValue(), actualPFVAfterInsertAndFetch.getDateNullValue(),
				getTestMessage(ComponentType.DATE, NULL_VALUE, OperationType.AFTER_INSERT_AND_FETCH));
		
		Assertions.assertEquals(expectedOverriddenPFV.getDateNullValue(), actualOverriddenPFV.getDateNullValue(),
				getTestMessage(ComponentType.DATE, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY));
		
		Assertions.assertEquals(expectedOverriddenPFV.getDateNullValue(), actualOverriddenPFVAfterInsert.getDateNullValue(),
				getTestMessage(ComponentType.DATE, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT));
	}
	
	/**
	 * Compares the Time built from the captured moment's HH:mm:ss with the entity's value after
	 * getTimeValue. This is checked only on the first record, because this field is not
	 * overwritten.
	 */
	@Test
	public void timeCurrentTimePFVTest() {
		Assertions.assertEquals(expectedPFV.getTimeCurrentTime(), actualPFV.getTimeCurrentTime(),
				getTestMessage(ComponentType.TIME, "ZOHO.currenttime", OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getTimeCurrentTime(), actualPFVAfterInsert.getTimeCurrentTime(),
				getTestMessage(ComponentType.TIME, "ZOHO.currenttime", OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getTimeCurrentTime(), actualPFVAfterInsertAndFetch.getTimeCurrentTime(),
				getTestMessage(ComponentType.TIME, "ZOHO.currenttime", OperationType.AFTER_INSERT_AND_FETCH));
	}
	
	/**
	 * The custom time pre-fill at the first three stages, then the override time.
	 */
	@Test
	public void timeCustomPFVTest() {
		Assertions.assertEquals(expectedPFV.getTimeCustomValue(), actualPFV.getTimeCustomValue(),
				getTestMessage(ComponentType.TIME, CUSTOM_VALUE, OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getTimeCustomValue(), actualPFVAfterInsert.getTimeCustomValue(),
				getTestMessage(ComponentType.TIME, CUSTOM_VALUE, OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getTimeCustomValue(), actualPFVAfterInsertAndFetch.getTimeCustomValue(),
				getTestMessage(ComponentType.TIME, CUSTOM_VALUE, OperationType.AFTER_INSERT_AND_FETCH));
		
		Assertions.assertEquals(expectedOverriddenPFV.getTimeCustomValue(), actualOverriddenPFV.getTimeCustomValue(),
				getTestMessage(ComponentType.TIME, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY));
		
		Assertions.assertEquals(expectedOverriddenPFV.getTimeCustomValue(), actualOverriddenPFVAfterInsert.getTimeCustomValue(),
				getTestMessage(ComponentType.TIME, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT));
	}
	
	/**
	 * An empty time field is expected to be null, which includes any value getTimeValue did not
	 * recognise.
	 */
	@Test
	public void timeNullPFVTest() {
		Assertions.assertEquals(expectedPFV.getTimeNullValue(), actualPFV.getTimeNullValue(),
				getTestMessage(ComponentType.TIME, NULL_VALUE, OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getTimeNullValue(), actualPFVAfterInsert.getTimeNullValue(),
				getTestMessage(ComponentType.TIME, NULL_VALUE, OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getTimeNullValue(), actualPFVAfterInsertAndFetch.getTimeNullValue(),
				getTestMessage(ComponentType.TIME, NULL_VALUE, OperationType.AFTER_INSERT_AND_FETCH));
		
		Assertions.assertEquals(expectedOverriddenPFV.getTimeNullValue(), actualOverriddenPFV.getTimeNullValue(),
				getTestMessage(ComponentType.TIME, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY));
		
		Assertions.assertEquals(expectedOverriddenPFV.getTimeNullValue(), actualOverriddenPFVAfterInsert.getTimeNullValue(),
				getTestMessage(ComponentType.TIME, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT));
	}
	
	/**
	 * A date-time field with a current-date pre-fill, expected at midnight of the captured day.
	 */
	@Test
	public void dateTimeCurrentDatePFVTest() {
		Assertions.assertEquals(expectedPFV.getDateTimeCurrentDate(), actualPFV.getDateTimeCurrentDate(),
				getTestMessage(ComponentType.DATE_TIME, "ZOHO.currentdate", OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getDateTimeCurrentDate(), actualPFVAfterInsert.getDateTimeCurrentDate(),
				getTestMessage(ComponentType.DATE_TIME, "ZOHO.currentdate", OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getDateTimeCurrentDate(), actualPFVAfterInsertAndFetch.getDateTimeCurrentDate(),
				getTestMessage(ComponentType.DATE_TIME, "ZOHO.currentdate", OperationType.AFTER_INSERT_AND_FETCH));
	}
	
	/**
	 * A date-time field with a current-time pre-fill, expected at the captured moment with its
	 * milliseconds dropped.
	 */
	@Test
	public void dateTimeCurrentTimePFVTest() {
		Assertions.assertEquals(expectedPFV.getDateTimeCurrentTime(), actualPFV.getDateTimeCurrentTime(),
				getTestMessage(ComponentType.DATE_TIME, "ZOHO.currenttime", OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getDateTimeCurrentTime(), actualPFVAfterInsert.getDateTimeCurrentTime(),
				getTestMessage(ComponentType.DATE_TIME, "ZOHO.currenttime", OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getDateTimeCurrentTime(), actualPFVAfterInsertAndFetch.getDateTimeCurrentTime(),
				getTestMessage(ComponentType.DATE_TIME, "ZOHO.currenttime", OperationType.AFTER_INSERT_AND_FETCH));
	}
	
	/**
	 * The custom date-time pre-fill, then the override date-time, both parsed with the date plus
	 * HH:mm:ss pattern.
	 */
	@Test
	public void dateTimeCustomPFVTest() {
		Assertions.assertEquals(expectedPFV.getDateTimeCustomValue(), actualPFV.getDateTimeCustomValue(),
				getTestMessage(ComponentType.DATE_TIME, CUSTOM_VALUE, OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getDateTimeCustomValue(), actualPFVAfterInsert.getDateTimeCustomValue(),
				getTestMessage(ComponentType.DATE_TIME, CUSTOM_VALUE, OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getDateTimeCustomValue(), actualPFVAfterInsertAndFetch.getDateTimeCustomValue(),
				getTestMessage(ComponentType.DATE_TIME, CUSTOM_VALUE, OperationType.AFTER_INSERT_AND_FETCH));
		
		Assertions.assertEquals(expectedOverriddenPFV.getDateTimeCustomValue(), actualOverriddenPFV.getDateTimeCustomValue(),
				getTestMessage(ComponentType.DATE_TIME, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY));
		
		Assertions.assertEquals(expectedOverriddenPFV.getDateTimeCustomValue(), actualOverriddenPFVAfterInsert.getDateTimeCustomValue(),
				getTestMessage(ComponentType.DATE_TIME, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT));
	}
	
	/**
	 * An empty date-time field: null at the first three stages, then the override date-time.
	 */
	@Test
	public void dateTimeNullPFVTest() {
		Assertions.assertEquals(expectedPFV.getDateTimeNullValue(), actualPFV.getDateTimeNullValue(),
				getTestMessage(ComponentType.DATE_TIME, NULL_VALUE, OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getDateTimeNullValue(), actualPFVAfterInsert.getDateTimeNullValue(),
				getTestMessage(ComponentType.DATE_TIME, NULL_VALUE, OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getDateTimeNullValue(), actualPFVAfterInsertAndFetch.getDateTimeNullValue(),
				getTestMessage(ComponentType.DATE_TIME, NULL_VALUE, OperationType.AFTER_INSERT_AND_FETCH));
	
		Assertions.assertEquals(expectedOverriddenPFV.getDateTimeNullValue(), actualOverriddenPFV.getDateTimeNullValue(),
				getTestMessage(ComponentType.DATE_TIME, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY));
		
		Assertions.assertEquals(expectedOverriddenPFV.getDateTimeNullValue(), actualOverriddenPFVAfterInsert.getDateTimeNullValue(),
				getTestMessage(ComponentType.DATE_TIME, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT));
	}
	
	/**
	 * An order-sensitive list comparison: Choice 1 then Choice 3 for the pre-fill, then the single
	 * Choice 4 after overriding.
	 */
	@Test
	public void multiSelectCustomPFVTest() {
		Assertions.assertEquals(expectedPFV.getMultiSelectCustomValue(), actualPFV.getMultiSelectCustomValue(),
				getTestMessage(ComponentType.MULTI_SELECT, CUSTOM_VALUE, OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getMultiSelectCustomValue(), actualPFVAfterInsert.getMultiSelectCustomValue(),
				getTestMessage(ComponentType.MULTI_SELECT, CUSTOM_VALUE, OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getMultiSelectCustomValue(), actualPFVAfterInsertAndFetch.getMultiSelectCustomValue(),
				getTestMessage(ComponentType.MULTI_SELECT, CUSTOM_VALUE, OperationType.AFTER_INSERT_AND_FETCH));
		
		Assertions.assertEquals(expectedOverriddenPFV.getMultiSelectCustomValue(), actualOverriddenPFV.getMultiSelectCustomValue(),
				getTestMessage(ComponentType.MULTI_SELECT, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY));
		
		Assertions.assertEquals(expectedOverriddenPFV.getMultiSelectCustomValue(), actualOverriddenPFVAfterInsert.getMultiSelectCustomValue(),
				getTestMessage(ComponentType.MULTI_SELECT, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT));
	}
	
	/**
	 * An empty multi-select is expected to be null, not an empty list, at the first three stages.
	 * assertEquals does not treat null and an empty list as equal.
	 */
	@Test
	public void multiSelectNullPFVTest() {
		Assertions.assertEquals(expectedPFV.getMultiSelectNullValue(), actualPFV.getMultiSelectNullValue(),
				getTestMessage(ComponentType.MULTI_SELECT, NULL_VALUE, OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getMultiSelectNullValue(), actualPFVAfterInsert.getMultiSelectNullValue(),
				getTestMessage(ComponentType.MULTI_SELECT, NULL_VALUE, OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getMultiSelectNullValue(), actualPFVAfterInsertAndFetch.getMultiSelectNullValue(),
				getTestMessage(ComponentType.MULTI_SELECT, NULL_VALUE, OperationType.AFTER_INSERT_AND_FETCH));
	
		Assertions.assertEquals(expectedOverriddenPFV.getMultiSelectNullValue(), actualOverriddenPFV.getMultiSelectNullValue(),
				getTestMessage(ComponentType.MULTI_SELECT, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY));
		
		Assertions.assertEquals(expectedOverriddenPFV.getMultiSelectNullValue(), actualOverriddenPFVAfterInsert.getMultiSelectNullValue(),
				getTestMessage(ComponentType.MULTI_SELECT, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT));
	}
	
	/**
	 * A check-box pre-fill of the single Choice 2, then Choice 1 and Choice 4 in that order after
	 * overriding.
	 */
	@Test
	public void checkBoxCustomPFVTest() {
		Assertions.assertEquals(expectedPFV.getCheckBoxCustomValue(), actualPFV.getCheckBoxCustomValue(),
				getTestMessage(ComponentType.MULTI_SELECT, CUSTOM_VALUE, OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getCheckBoxCustomValue(), actualPFVAfterInsert.getCheckBoxCustomValue(),
				getTestMessage(ComponentType.MULTI_SELECT, CUSTOM_VALUE, OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getCheckBoxCustomValue(), actualPFVAfterInsertAndFetch.getCheckBoxCustomValue(),
				getTestMessage(ComponentType.MULTI_SELECT, CUSTOM_VALUE, OperationType.AFTER_INSERT_AND_FETCH));
		
		Assertions.assertEquals(expectedOverriddenPFV.getCheckBoxCustomValue(), actualOverriddenPFV.getCheckBoxCustomValue(),
				getTestMessage(ComponentType.MULTI_SELECT, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY));
		
		Assertions.assertEquals(expectedOverriddenPFV.getCheckBoxCustomValue(), actualOverriddenPFVAfterInsert.getCheckBoxCustomValue(),
				getTestMessage(ComponentType.MULTI_SELECT, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT));
	}
	
	/**
	 * An empty check-box field: null at the first three stages, then the two override choices.
	 */
	@Test
	public void checkBoxNullPFVTest() {
		Assertions.assertEquals(expectedPFV.getCheckBoxNullValue(), actualPFV.getCheckBoxNullValue(),
				getTestMessage(ComponentType.MULTI_SELECT, NULL_VALUE, OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getCheckBoxNullValue(), actualPFVAfterInsert.getCheckBoxNullValue(),
				getTestMessage(ComponentType.MULTI_SELECT, NULL_VALUE, OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getCheckBoxNullValue(), actualPFVAfterInsertAndFetch.getCheckBoxNullValue(),
				getTestMessage(ComponentType.MULTI_SELECT, NULL_VALUE, OperationType.AFTER_INSERT_AND_FETCH));
	
		Assertions.assertEquals(expectedOverriddenPFV.getCheckBoxNullValue(), actualOverriddenPFV.getCheckBoxNullValue(),
				getTestMessage(ComponentType.MULTI_SELECT, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY));
		
		Assertions.assertEquals(expectedOverriddenPFV.getCheckBoxNullValue(), actualOverriddenPFVAfterInsert.getCheckBoxNullValue(),
				getTestMessage(ComponentType.MULTI_SELECT, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT));
	}
	
	/**
	 * The pre-checked decision box: true until overridden, false after.
	 */
	@Test
	public void decisionBoxCustomPFVTest() {
		Assertions.assertEquals(expectedPFV.getDecisionBoxCheckedValue(), actualPFV.getDecisionBoxCheckedValue(),
				getTestMessage(ComponentType.CHECK_BOX, CUSTOM_VALUE, OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getDecisionBoxCheckedValue(), actualPFVAfterInsert.getDecisionBoxCheckedValue(),
				getTestMessage(ComponentType.CHECK_BOX, CUSTOM_VALUE, OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getDecisionBoxCheckedValue(), actualPFVAfterInsertAndFetch.getDecisionBoxCheckedValue(),
				getTestMessage(ComponentType.CHECK_BOX, CUSTOM_VALUE, OperationType.AFTER_INSERT_AND_FETCH));
		
		Assertions.assertEquals(expectedOverriddenPFV.getDecisionBoxCheckedValue(), actualOverriddenPFV.getDecisionBoxCheckedValue(),
				getTestMessage(ComponentType.CHECK_BOX, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY));
		
		Assertions.assertEquals(expectedOverriddenPFV.getDecisionBoxCheckedValue(), actualOverriddenPFVAfterInsert.getDecisionBoxCheckedValue(),
				getTestMessage(ComponentType.CHECK_BOX, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT));
	}
	
	/**
	 * The decision box with no pre-check: false, not null, at the first three stages, then true
	 * after the override.
	 */
	@Test
	public void decisionBoxNullPFVTest() {
		Assertions.assertEquals(expectedPFV.getDecisionBoxUncheckedValue(), actualPFV.getDecisionBoxUncheckedValue(),
				getTestMessage(ComponentType.CHECK_BOX, NULL_VALUE, OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getDecisionBoxUncheckedValue(), actualPFVAfterInsert.getDecisionBoxUncheckedValue(),
				getTestMessage(ComponentType.CHECK_BOX, NULL_VALUE, OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getDecisionBoxUncheckedValue(), actualPFVAfterInsertAndFetch.getDecisionBoxUncheckedValue(),
				getTestMessage(ComponentType.CHECK_BOX, NULL_VALUE, OperationType.AFTER_INSERT_AND_FETCH));
	
		Assertions.assertEquals(expectedOverriddenPFV.getDecisionBoxUncheckedValue(), actualOverriddenPFV.getDecisionBoxUncheckedValue(),
				getTestMessage(ComponentType.CHECK_BOX, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY));
		
		Assertions.assertEquals(expectedOverriddenPFV.getDecisionBoxUncheckedValue(), actualOverriddenPFVAfterInsert.getDecisionBoxUncheckedValue(),
				getTestMessage(ComponentType.CHECK_BOX, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT));
	}
	
	/**
	 * Exact double comparison: 3.3 for the pre-fill and 6.6 for the override.
	 */
	@Test
	public void percentageCustomPFVTest() {
		Assertions.assertEquals(expectedPFV.getPercentCustomValue(), actualPFV.getPercentCustomValue(),
				getTestMessage(ComponentType.PERCENTAGE, CUSTOM_VALUE, OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getPercentCustomValue(), actualPFVAfterInsert.getPercentCustomValue(),
				getTestMessage(ComponentType.PERCENTAGE, CUSTOM_VALUE, OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getPercentCustomValue(), actualPFVAfterInsertAndFetch.getPercentCustomValue(),
				getTestMessage(ComponentType.PERCENTAGE, CUSTOM_VALUE, OperationType.AFTER_INSERT_AND_FETCH));

		Assertions.assertEquals(expectedOverriddenPFV.getPercentCustomValue(), actualOverriddenPFV.getPercentCustomValue(),
				getTestMessage(ComponentType.PERCENTAGE, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY));
		
		Assertions.assertEquals(expectedOverriddenPFV.getPercentCustomValue(), actualOverriddenPFVAfterInsert.getPercentCustomValue(),
				getTestMessage(ComponentType.PERCENTAGE, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT));
	}
	
	/**
	 * An empty percent field: null at the first three stages, then 6.6.
	 */
	@Test
	public void percentageNullPFVTest() {
		Assertions.assertEquals(expectedPFV.getPercentNullValue(), actualPFV.getPercentNullValue(),
				getTestMessage(ComponentType.PERCENTAGE, NULL_VALUE, OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getPercentNullValue(), actualPFVAfterInsert.getPercentNullValue(),
				getTestMessage(ComponentType.PERCENTAGE, NULL_VALUE, OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getPercentNullValue(), actualPFVAfterInsertAndFetch.getPercentNullValue(),
				getTestMessage(ComponentType.PERCENTAGE, NULL_VALUE, OperationType.AFTER_INSERT_AND_FETCH));
		
		Assertions.assertEquals(expectedOverriddenPFV.getPercentNullValue(), actualOverriddenPFV.getPercentNullValue(),
				getTestMessage(ComponentType.PERCENTAGE, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY));
		
		Assertions.assertEquals(expectedOverriddenPFV.getPercentNullValue(), actualOverriddenPFVAfterInsert.getPercentNullValue(),
				getTestMessage(ComponentType.PERCENTAGE, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT));
	}
	
	/**
	 * Exact double comparison: 6.98 for the pre-fill and 6.6 for the override.
	 */
	@Test
	public void currencyCustomPFVTest() {
		Assertions.assertEquals(expectedPFV.getCurrencyCustomValue(), actualPFV.getCurrencyCustomValue(),
				getTestMessage(ComponentType.CURRENCY, CUSTOM_VALUE, OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getCurrencyCustomValue(), actualPFVAfterInsert.getCurrencyCustomValue(),
				getTestMessage(ComponentType.CURRENCY, CUSTOM_VALUE, OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getCurrencyCustomValue(), actualPFVAfterInsertAndFetch.getCurrencyCustomValue(),
				getTestMessage(ComponentType.CURRENCY, CUSTOM_VALUE, OperationType.AFTER_INSERT_AND_FETCH));
		
		Assertions.assertEquals(expectedOverriddenPFV.getCurrencyCustomValue(), actualOverriddenPFV.getCurrencyCustomValue(),
				getTestMessage(ComponentType.CURRENCY, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY));
		
		Assertions.assertEquals(expectedOverriddenPFV.getCurrencyCustomValue(), actualOverriddenPFVAfterInsert.getCurrencyCustomValue(),
				getTestMessage(ComponentType.CURRENCY, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT));
	}
	
	/**
	 * An empty currency field: null at the first three stages, then 6.6.
	 */
	@Test
	public void currencyNullPFVTest() {
		Assertions.assertEquals(expectedPFV.getCurrencyNullValue(), actualPFV.getCurrencyNullValue(),
				getTestMessage(ComponentType.CURRENCY, NULL_VALUE, OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getCurrencyNullValue(), actualPFVAfterInsert.getCurrencyNullValue(),
				getTestMessage(ComponentType.CURRENCY, NULL_VALUE, OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getCurrencyNullValue(), actualPFVAfterInsertAndFetch.getCurrencyNullValue(),
				getTestMessage(ComponentType.CURRENCY, NULL_VALUE, OperationType.AFTER_INSERT_AND_FETCH));
		
		Assertions.assertEquals(expectedOverriddenPFV.getCurrencyNullValue(), actualOverriddenPFV.getCurrencyNullValue(),
				getTestMessage(ComponentType.CURRENCY, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY));
		
		Assertions.assertEquals(expectedOverriddenPFV.getCurrencyNullValue(), actualOverriddenPFVAfterInsert.getCurrencyNullValue(),
				getTestMessage(ComponentType.CURRENCY, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT));
	}
	
	/**
	 * Exact double comparison: 980.89 for the pre-fill and 6.6 for the override.
	 */
	@Test
	public void decimalCustomPFVTest() {
		Assertions.assertEquals(expectedPFV.getDecimalCustomValue(), actualPFV.getDecimalCustomValue(),
				getTestMessage(ComponentType.DECIMAL, CUSTOM_VALUE, OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getDecimalCustomValue(), actualPFVAfterInsert.getDecimalCustomValue(),
				getTestMessage(ComponentType.DECIMAL, CUSTOM_VALUE, OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getDecimalCustomValue(), actualPFVAfterInsertAndFetch.getDecimalCustomValue(),
				getTestMessage(ComponentType.DECIMAL, CUSTOM_VALUE, OperationType.AFTER_INSERT_AND_FETCH));
		
		Assertions.assertEquals(expectedOverriddenPFV.getDecimalCustomValue(), actualOverriddenPFV.getDecimalCustomValue(),
				getTestMessage(ComponentType.DECIMAL, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY));
		
		Assertions.assertEquals(expectedOverriddenPFV.getDecimalCustomValue(), actualOverriddenPFVAfterInsert.getDecimalCustomValue(),
				getTestMessage(ComponentType.DECIMAL, CUSTOM_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT));
	}
	
	/**
	 * An empty decimal field: null at the first three stages, then 6.6 after overriding and again
	 * after insert.
	 */
	@Test
	public void decimalNullPFVTest() {
		Assertions.assertEquals(expectedPFV.getDecimalNullValue(), actualPFV.getDecimalNullValue(),
				getTestMessage(ComponentType.DECIMAL, NULL_VALUE, OperationType.NONE));
		
		Assertions.assertEquals(expectedPFV.getDecimalNullValue(), actualPFVAfterInsert.getDecimalNullValue(),
				getTestMessage(ComponentType.DECIMAL, NULL_VALUE, OperationType.AFTER_INSERT));
		
		Assertions.assertEquals(expectedPFV.getDecimalNullValue(), actualPFVAfterInsertAndFetch.getDecimalNullValue(),
				getTestMessage(ComponentType.DECIMAL, NULL_VALUE, OperationType.AFTER_INSERT_AND_FETCH));
		
		Assertions.assertEquals(expectedOverriddenPFV.getDecimalNullValue(), actualOverriddenPFV.getDecimalNullValue(),
				getTestMessage(ComponentType.DECIMAL, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY));
		
		Assertions.assertEquals(expectedOverriddenPFV.getDecimalNullValue(), actualOverriddenPFVAfterInsert.getDecimalNullValue(),
				getTestMessage(ComponentType.DECIMAL, NULL_VALUE, OperationType.AFTER_UPDATING_NEW_ENTITY_AND_INSERT));
	}
}
