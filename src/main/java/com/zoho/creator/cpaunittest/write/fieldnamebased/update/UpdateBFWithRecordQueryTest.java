/*
 * Tests updates made through record queries in the CPA unit-test data context. Each test persists
 * fresh records, reads them back with a RecordQuery that calls setDBSortOrder(true), and edits
 * fields on the fetched Record objects. It then registers those edits with updateRecord on the
 * same RecordSet, persists that set, and reads again to compare in-memory values with stored ones.
 * Form ids and field link names are resolved once in init and kept in static fields that the
 * tests, helpers and cleanup read. clearDataAndInitialise empties the involved forms and reseeds
 * the banking option records before each test and after the last one, so row counts and positions
 * start from a known state.
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.update;

import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;
import com.zoho.creator.cpaunittest.write.WriteTestUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Test class whose tests pair fetched rows with the records they inserted purely by position. They
 * therefore rely on the sorted query returning rows in the order they were persisted, and on the
 * cleanup hook leaving no rows from earlier tests.
 */
@SuppressWarnings("unused")
public class UpdateBFWithRecordQueryTest {
	
	/**
	 * Cached manager for the unit-test data context. Only updateAndCompareEmployeeRecords uses it;
	 * the other tests call QueryManager.getInstance with the same context each time they need one.
	 */
	private static final QueryManager QUERY_MANAGER = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
	
	/**
	 * Shared helper singleton whose fillDefaultValues is called on the records the tests build and
	 * whose getDefaultFormComponentNames feeds one selection. It is assigned in init, so it stays
	 * null until the BeforeAll hook has run.
	 */
	private static WriteTestFormHelper writeHelper;
	
	private static Long empFormId;
	private static Long exitFeedbackFormId;
	private static Long accountFormId;
	/**
	 * customerLoanSubformId is read only by clearDataAndInitialise, which deletes that subform's
	 * records along with the parent forms.
	 */
	private static Long customerFormId, customerLoanSubformId;
	/**
	 * Id of the banking option reference form. Cleanup reseeds it with seven records numbered 1 to
	 * 7.
	 */
	private static Long customerBankingOptionRefFormId;
	/**
	 * Link names of employee fields. The three contact-info formula fields are the ones the tests
	 * expect to equal the name, phone and email joined by hyphens.
	 */
	private static String empNoFieldName, empNameFieldName, empEmailFieldName, empPhoneNumberFieldName, empContactInfoOldMultilineFFName, empContactInfoNewVarcharFFName, empContactInfoNewMultilineFFName;
	/**
	 * Lookup from exit feedback to employee, the reason text set on each exit feedback record, and
	 * the sequence-number and value fields of the seeded banking option records.
	 */
	private static String exitFeedbackEmpNoLookupFieldName, exitFeedbackReasonFieldName, bankingOptionSeqNoFieldName, bankingOptionValueFieldName;
	/**
	 * Customer fields. The account subform link name is also the relation name used to reach
	 * account rows from a customer query.
	 */
	private static String customerIdFieldName, customerAccSubformFieldName, customerNationalityFieldName, customerNameCompFieldName, customerAddressCompFieldName;
	/**
	 * Each CompoundSubField pairs a composite field's link name with one sub-field name. The same
	 * objects set sub-values on records and, through getFieldName, list sub-fields in
	 * CompoundSubFieldSet selections.
	 */
	private static CompoundSubField customerFirstNameField, customerLastNameField, customerPrefixField, customerAddressLine1Field, customerAddressLine2Field, customerCityField, customerStateField, customerCountryField, customerPostalCodeField, customerLatitudeField, customerLongitudeField;
	/**
	 * Account subform fields. The formula test expects the maturity amount to follow from balance
	 * and interest rate.
	 */
	private static String accountCreationDateFieldName, accountBalanceFieldName, accountInterestRateFieldName, accountMaturityAmountFieldName;
	/**
	 * Three employee names of increasing size. Joined with EMP_PHONE_NUMBER and EMP_EMAIL by
	 * hyphens, they give the expected formula values for the below-, at- and above-limit cases.
	 * Only the GT value is cut, by substring to
	 * CPAConstants.MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD characters, and substring requires that
	 * joined value to be at least that long, or class initialisation throws.
	 */
	private static final String EMP_NAME_RESULTING_IN_LT_255_CHAR = "Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew Edward Theophilus Montague - Jones Edward the Last Constantinople Alexander Maximilian Ferdinand",
								EMP_NAME_RESULTING_IN_ET_255_CHAR = "Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew Theophilus - Jones Edward the Last Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew",
								EMP_NAME_RESULTING_IN_GT_255_CHAR = "Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew Edward Theophilus Montague - Jones Edward the Last Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew",
								EMP_PHONE_NUMBER = "+919876543210", EMP_EMAIL = "constantinople.alexander.maximilian.ferdinand.jones.edward@example.com",
								NON_TRUNCATED_FF_VALUE_LT_255_CHAR = EMP_NAME_RESULTING_IN_LT_255_CHAR + "-" + EMP_PHONE_NUMBER + "-" + EMP_EMAIL,
								NON_TRUNCATED_FF_VALUE_ET_255_CHAR = EMP_NAME_RESULTING_IN_ET_255_CHAR + "-" + EMP_PHONE_NUMBER + "-" + EMP_EMAIL,
								NON_TRUNCATED_FF_VALUE_GT_255_CHAR = EMP_NAME_RESULTING_IN_GT_255_CHAR + "-" + EMP_PHONE_NUMBER + "-" + EMP_EMAIL,
								TRUNCATED_FF_VALUE_GT_255_CHAR = NON_TRUNCATED_FF_VALUE_GT_255_CHAR.substring(0, CPAConstants.MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD);
	
	/**
	 * Resolves each test form's id and field link names from the CPAWriteApp form singletons once
	 * for the class. The BeforeEach cleanup reads these ids, so it depends on this hook having run
	 * first, which JUnit's BeforeAll ordering provides.
	 */
	@BeforeAll
	public static void init() throws Exception {

		writeHelper = WriteTestFormHelper.INSTANCE;
		CPAWriteApp.EmployeeForm employeeForm = CPAWriteApp.EmployeeForm.getInstance();
		CPAWriteApp.CustomerForm customerForm = CPAWriteApp.CustomerForm.getInstance();
		CPAWriteApp.AccountForm accountForm = CPAWriteApp.AccountForm.getInstance();
		CPAWriteApp.ExitFeedbackForm exitFeedbackForm = CPAWriteApp.ExitFeedbackForm.getInstance();

		// The employee form supplies the three input fields and the three formula fields that the
		// formula tests read.
		empFormId = employeeForm.form.getId();
		empNoFieldName = employeeForm.employeeNo.getLinkName();
		empNameFieldName = employeeForm.employeeName.getLinkName();
		empEmailFieldName = employeeForm.employeeEmail.getLinkName();
		empPhoneNumberFieldName = employeeForm.employeePhoneNumber.getLinkName();
		empContactInfoOldMultilineFFName = employeeForm.employeeContactInfoOldMultilineFF.getLinkName();
		empContactInfoNewVarcharFFName = employeeForm.employeeContactInfoNewVarcharFF.getLinkName();
		empContactInfoNewMultilineFFName = employeeForm.employeeContactInfoNewMultilineFF.getLinkName();

		// The exit feedback form reaches employees through its lookup field, so the related-record
		// tests edit employees from the exit feedback side.
		exitFeedbackFormId = exitFeedbackForm.form.getId();
		exitFeedbackEmpNoLookupFieldName = exitFeedbackForm.empNoLookup.getLinkName();
		exitFeedbackReasonFieldName = exitFeedbackForm.reasonForLeaving.getLinkName();

		customerFormId = customerForm.form.getId();
		customerIdFieldName = customerForm.customerId.getLinkName();
		customerAccSubformFieldName = customerForm.customerAccountSubForm.getLinkName();
		customerNationalityFieldName = customerForm.customerNationality.getLinkName();
		// The loan subform is kept as an id, not a link name, since its only use is as a delete
		// target in cleanup.
		customerLoanSubformId = customerForm.loanInLineSubForm.getId();
		customerNameCompFieldName = customerForm.customerNameComposite.getLinkName();
		// Name composite sub-fields, each addressed as a pair of composite link name and sub-field
		// name.
		customerFirstNameField = new CompoundSubField(customerNameCompFieldName, customerForm.customerNameComposite.getFirstNameFieldName());
		customerLastNameField = new CompoundSubField(customerNameCompFieldName, customerForm.customerNameComposite.getLastNameFieldName());
		customerPrefixField = new CompoundSubField(customerNameCompFieldName, customerForm.customerNameComposite.getPrefixFieldName());
		customerAddressCompFieldName = customerForm.customerAddressComposite.getLinkName();
		// Address composite sub-fields, built the same way from the address composite's link name.
		customerAddressLine1Field = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite.getAddressLine1FieldName());
		customerAddressLine2Field = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite.getAddressLine2FieldName());
		customerCityField = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite.getCityFieldName());
		customerStateField = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite.getStateFieldName());
		customerCountryField = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite.getCountryFieldName());
		customerPostalCodeField = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite.getPostalCodeFieldName());
		customerLatitudeField = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite.getLatitudeFieldName());
		customerLongitudeField = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite.getLongitudeFieldName());
		// The banking option form id and its sequence and value fields feed the seeding loop in
		// clearDataAndInitialise.
		customerBankingOptionRefFormId = customerForm.bankingOptionRefForm.getId();
		bankingOptionSeqNoFieldName = customerForm.customerBankingOptionSeqNo.getLinkName();
		bankingOptionValueFieldName = customerForm.customerBankingOptionValue.getLinkName();
		
		// Account fields used through the customer's account subform relation, never by querying
		// the account form directly.
		accountFormId = accountForm.form.getId();
		accountCreationDateFieldName = accountForm.accountCreationDate.getLinkName();
		accountBalanceFieldName = accountForm.accountBalance.getLinkName();
		accountInterestRateFieldName = accountForm.accountInterestRate.getLinkName();
		accountMaturityAmountFieldName = accountForm.accountMaturityAmount.getLinkName();
	}

	/**
	 * Runs before each test so that each one starts with emptied forms and the seven seeded
	 * banking options. Without it, rows left by an earlier test would shift the positional pairing
	 * of fetched rows.
	 */
	@BeforeEach
	public void clearDataBeforeTest() throws Exception {
		clearDataAndInitialise();
	}

	/**
	 * Leaves the data context in the same reset state after the last test.
	 */
	@AfterAll
	public static void clearDataAfterTest() throws Exception {
		clearDataAndInitialise();
	}
    
	/**
	 * Inserts five customers with ids 1 to 5 and matching nationality text, plus one customer with
	 * only defaults. It then rewrites the id and nationality of every fetched row from 78 upward,
	 * clears the last row back to null, and checks that the stored rows match the edited objects.
	 */
	@Test
    public void updateNumberAndSingleLineTest() throws Exception {
        RecordStore customerFormRecordStore = new FormRecordStore(customerFormId);
        RecordSet recordSet = RecordSet.getInstance(customerFormRecordStore);
        for (int i = 1; i <= 5; i++) {
            Record cusRecord = Record.getInstance(customerFormRecordStore);
            cusRecord.set(customerIdFieldName, (long) i);
            cusRecord.set(customerNationalityFieldName, (Integer.valueOf(i)).toString());
            writeHelper.fillDefaultValues(cusRecord);
            recordSet.addRecord(cusRecord);
        }
        // The sixth record gets no explicit id or nationality, so the update loop also covers a
        // row whose fields were not set by the test.
        Record nullRecord = Record.getInstance(customerFormRecordStore);
        writeHelper.fillDefaultValues(nullRecord);
        recordSet.addRecord(nullRecord);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
    
        List<Record> updatedRecords = new ArrayList<>();
        RecordQuery updateQuery = new RecordQuery(customerFormRecordStore);
        // Sorted fetch so the rows come back in a stable order, which the positional comparison of
        // updatedRecords with persistedRecords needs.
        updateQuery.setDBSortOrder(true);
        // Only the two edited fields are selected. The read-back query selects the same pair, so
        // both sides hold the same columns.
        updateQuery.addSelectField(new FormFieldSet(customerIdFieldName ,customerNationalityFieldName));
        
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
        Iterator<Optional<Record>> iterator = recordSet.getRecords();
        // Replacement values start at 78, so the six fetched rows get ids 78 to 83 and
        // nationalities "78" to "83", none equal to an inserted value. i advances only on present
        // rows.
        int i = 78;
        Record record = null;
        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            if (optionalRecord.isPresent()) {
                record = optionalRecord.get();
                record.set(customerIdFieldName, Long.valueOf(i));
                record.set(customerNationalityFieldName, (Integer.valueOf(i)).toString());
                updatedRecords.add(record);
                // Registers the edited record with the fetched set, so the later persistRecordSet
                // writes it back as an update.
                recordSet.updateRecord(record);
                i++;
            }
        }
        // record is still null only when no present row came back, so the test fails here instead
        // of comparing empty lists.
        if (record == null) {
            Assertions.fail("Records missing");
        }
        // The last record is edited after updateRecord was already called on it. Because
        // updatedRecords holds this same object, the test expects the stored row to show a null id
        // and nationality, meaning edits made after registration must still be written.
        record.set(customerIdFieldName, null);
        record.set(customerNationalityFieldName, null);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        
        RecordQuery readQuery = new RecordQuery(customerFormRecordStore);
        readQuery.setDBSortOrder(true);
        readQuery.addSelectField(new FormFieldSet(customerIdFieldName ,customerNationalityFieldName));
        RecordSet updatedRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
        iterator = updatedRS.getRecords();
        
        // Collects only present rows; an empty Optional is skipped and adds nothing to
        // persistedRecords.
        List<Record> persistedRecords = new ArrayList<>();
        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            if (optionalRecord.isPresent()) {
                record = optionalRecord.get();
                persistedRecords.add(record);
            }
        }
                
		// Compares the edited objects against the freshly read rows using the customer form
		// metadata.
		Assertions.assertTrue(WriteTestUtil.compare(updatedRecords, persistedRecords, (ZCForm) CPAImplUtil.MMB.getForm(customerFormId), 1));
    }
	
	/**
	 * Covers composite sub-field updates from three starting points: sub-fields set to values, set
	 * to null explicitly, and left at defaults. The edits change sub-fields in each direction,
	 * including clearing a set first name and writing empty strings to latitude and longitude.
	 */
	@Test
	public void updateCompositeFieldTest() throws Exception {

		RecordStore customerFormRecordStore = new FormRecordStore(customerFormId);
		
		// rec1 starts with a first name and a city.
		Record rec1 = Record.getInstance(customerFormRecordStore);
		writeHelper.fillDefaultValues(rec1);
		rec1.set(customerFirstNameField, "dinesh");
		rec1.set(customerCityField, "Chennai");
		
		Record rec2 = Record.getInstance(customerFormRecordStore);
		writeHelper.fillDefaultValues(rec2);
		// rec2 sets the same sub-fields to null explicitly, while rec3 never touches them, so both
		// null paths are inserted.
		rec2.set(customerFirstNameField, null);
		rec2.set(customerCityField, null);
		
		Record rec3 = Record.getInstance(customerFormRecordStore);
		writeHelper.fillDefaultValues(rec3);

		RecordSet wrs0 = RecordSet.getInstance(customerFormRecordStore);
		wrs0.addRecord(rec1);
		wrs0.addRecord(rec2);
		wrs0.addRecord(rec3);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
	
		RecordQuery updateQuery = new RecordQuery(customerFormRecordStore);
		updateQuery.setDBSortOrder(true);
		// System fields are selected along with the customer id, so the fetched records carry them
		// into the comparison. rq2 repeats exactly this selection so both sides hold the same
		// fields.
		updateQuery.addSelectField(new FormFieldSet(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName(), CPAEnums.SystemField.ADDED_USER.getLabelName(), CPAEnums.SystemField.MODIFIED_USER.getLabelName(), CPAEnums.SystemField.RECORD_STATUS.getLabelName(), customerIdFieldName));
		// Each compound selection names the composite first, then its sub-fields by getFieldName.
		updateQuery.addSelectField(new CompoundSubFieldSet(customerNameCompFieldName, customerFirstNameField.getFieldName(), customerLastNameField.getFieldName(), customerPrefixField.getFieldName()));
		updateQuery.addSelectField(new CompoundSubFieldSet(customerAddressCompFieldName, customerAddressLine1Field.getFieldName(), customerAddressLine2Field.getFieldName(), customerCityField.getFieldName(), customerStateField.getFieldName(), customerCountryField.getFieldName(), customerPostalCodeField.getFieldName(), customerLatitudeField.getFieldName(), customerLongitudeField.getFieldName()));
		
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery);

		Iterator<Optional<Record>> iterator = wrs1.getRecords();
		// Fetched in insertion order, so upRec1, upRec2 and upRec3 correspond to rec1, rec2 and
		// rec3. getNextRecord throws if any of them is missing.
		Record upRec1 = getNextRecord(iterator);
		Record upRec2 = getNextRecord(iterator);
		Record upRec3 = getNextRecord(iterator);

		// upRec1 clears the first name it was inserted with and fills each of the other ten name
		// and address sub-fields.
		upRec1.set(customerFirstNameField, null);
		upRec1.set(customerLastNameField, "Sethupathi");
		upRec1.set(customerPrefixField, "Mr");
		upRec1.set(customerAddressLine1Field, "11 - Goodown Street");
		upRec1.set(customerAddressLine2Field, "Near Cinema City");
		upRec1.set(customerCityField, "chennai");
		upRec1.set(customerStateField, "TamilNadu");
		upRec1.set(customerCountryField, "India");
		upRec1.set(customerPostalCodeField, "600006");
		upRec1.set(customerLatitudeField, "61111111");
		upRec1.set(customerLongitudeField, "61111111");
		
		// upRec2 starts from nulls and gets values for first name, prefix and city, with empty
		// strings for the two coordinates.
		upRec2.set(customerFirstNameField, "Dinesh");
		upRec2.set(customerPrefixField, "Mr");
		upRec2.set(customerCityField, "Madurai");
		upRec2.set(customerLatitudeField, "");
		upRec2.set(customerLongitudeField, "");
		
		// upRec3 starts from defaults and gets the same kind of edits as upRec2, with different
		// values.
		upRec3.set(customerFirstNameField, "Kumari");
		upRec3.set(customerPrefixField, "Mrs");
		upRec3.set(customerCityField, "Trichy");
		upRec3.set(customerLatitudeField, "");
		upRec3.set(customerLongitudeField, "");
		
		// All three records are registered before the single persistRecordSet call below.
		wrs1.updateRecord(upRec1);
		wrs1.updateRecord(upRec2);
		wrs1.updateRecord(upRec3);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		// The edited objects are listed in fetch order to line up with the rows read by rq2.
		List<Record> updatedRecords = new ArrayList<Record>();
		updatedRecords.add(upRec1);
		updatedRecords.add(upRec2);
		updatedRecords.add(upRec3);

		List<Record> persistedRecords = new ArrayList<Record>();
		RecordQuery rq2 = new RecordQuery(customerFormRecordStore);
		rq2.setDBSortOrder(true);
		rq2.addSelectField(new FormFieldSet(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName(), CPAEnums.SystemField.ADDED_USER.getLabelName(), CPAEnums.SystemField.MODIFIED_USER.getLabelName(), CPAEnums.SystemField.RECORD_STATUS.getLabelName(), customerIdFieldName));
		rq2.addSelectField(new CompoundSubFieldSet(customerNameCompFieldName, customerFirstNameField.getFieldName(), customerLastNameField.getFieldName(), customerPrefixField.getFieldName()));
		rq2.addSelectField(new CompoundSubFieldSet(customerAddressCompFieldName, customerAddressLine1Field.getFieldName(), customerAddressLine2Field.getFieldName(), customerCityField.getFieldName(), customerStateField.getFieldName(), customerCountryField.getFieldName(), customerPostalCodeField.getFieldName(), customerLatitudeField.getFieldName(), customerLongitudeField.getFieldName()));
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);

		iterator = wrs2.getRecords();
		// Reads exactly three rows. iterator.next() or Optional.get() throws
		// NoSuchElementException if fewer rows came back or a slot is empty, before any assertion
		// runs.
		persistedRecords.add(iterator.next().get());
		persistedRecords.add(iterator.next().get());
		persistedRecords.add(iterator.next().get());
		
		Assertions.assertTrue(WriteTestUtil.compare(updatedRecords, persistedRecords, (ZCForm) CPAImplUtil.MMB.getForm(customerFormId), 2));

	}
	
	/**
	 * Checks that editing account subform rows reached through their customer recomputes the
	 * maturity formula, both on the in-memory records and in storage. The expected values match
	 * balance times interest rate, for example 1000.3 × 3.3 = 3300.99 and 4000 × 0.8 = 3200, and a
	 * null balance is expected to give a null maturity amount.
	 */
	@Test
	public void updateFormulaFieldTest() throws Exception {

		RecordStore customerFormRecordStore = new FormRecordStore(customerFormId);
		RecordStore accountFormRecordStore = new FormRecordStore(accountFormId);
		
		Record cusRec1 = Record.getInstance(customerFormRecordStore);
		cusRec1.set(customerIdFieldName, (long) 1);
		writeHelper.fillDefaultValues(cusRec1);

		Record accRec1 = Record.getInstance(accountFormRecordStore);
		// Here the subform value is a single account Record; updateDateFields passes a one-element
		// List instead.
		cusRec1.set(customerAccSubformFieldName, accRec1);
		writeHelper.fillDefaultValues(accRec1);
		// Account 1 starts with both a balance and an interest rate.
		accRec1.set(accountBalanceFieldName, new Double("123.3"));
		accRec1.set(accountInterestRateFieldName, new Double("3.3"));

		Record cusRec2 = Record.getInstance(customerFormRecordStore);
		cusRec2.set(customerIdFieldName, (long) 2);
		writeHelper.fillDefaultValues(cusRec2);

		Record accRec2 = Record.getInstance(accountFormRecordStore);
		writeHelper.fillDefaultValues(accRec2);
		cusRec2.set(customerAccSubformFieldName, accRec2);
		// Account 2 has no explicit interest rate at insert; the update later sets it to 0.9.
		accRec2.set(accountBalanceFieldName, new Double("89.3"));

		Record cusRec3 = Record.getInstance(customerFormRecordStore);
		cusRec3.set(customerIdFieldName, (long) 3);
		writeHelper.fillDefaultValues(cusRec3);

		Record accRec3 = Record.getInstance(accountFormRecordStore);
		cusRec3.set(customerAccSubformFieldName, accRec3);
		writeHelper.fillDefaultValues(accRec3);
		// Account 3 starts with both values; the update then removes its balance.
		accRec3.set(accountBalanceFieldName, new Double("90.3"));
		accRec3.set(accountInterestRateFieldName, new Double("2.3"));

		Record cusRec4 = Record.getInstance(customerFormRecordStore);
		cusRec4.set(customerIdFieldName, (long) 4);
		writeHelper.fillDefaultValues(cusRec4);

		// Account 4 has neither a balance nor a rate set explicitly. The update supplies both.
		Record accRec4 = Record.getInstance(accountFormRecordStore);
		writeHelper.fillDefaultValues(accRec4);
		cusRec4.set(customerAccSubformFieldName, accRec4);


		RecordSet cusRecordSet = RecordSet.getInstance(customerFormRecordStore);
		cusRecordSet.addRecord(cusRec1);
		cusRecordSet.addRecord(cusRec2);
		cusRecordSet.addRecord(cusRec3);
		cusRecordSet.addRecord(cusRec4);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRecordSet);
		
		RecordQuery updateQuery = new RecordQuery(customerFormRecordStore);
		updateQuery.setDBSortOrder(true);
		updateQuery.addSelectField(new FormFieldSet(customerIdFieldName));
		// Selects the customer id and, through the subform relation, the account balance, rate and
		// maturity amount. The fetched customers therefore carry related account records with the
		// formula field loaded for the later asserts.
		updateQuery.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(customerAccSubformFieldName)), accountBalanceFieldName, accountInterestRateFieldName, accountMaturityAmountFieldName));
		RecordSet wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery);

		Iterator<Optional<Record>> iterator = wrs.getRecords();
		Record upRec1 = getNextRecord(iterator);
		Record upRec2 = getNextRecord(iterator);
		Record upRec3 = getNextRecord(iterator);
		Record upRec4 = getNextRecord(iterator);
		
		// getRelatedRecord returns the account held by the fetched customer. Editing it and
		// registering it with wrs marks that subform row for update.
		Record acc1 = upRec1.getRelatedRecord(customerAccSubformFieldName);
		acc1.set(accountBalanceFieldName, new Double("1000.3"));
		
		Record acc2 = upRec2.getRelatedRecord(customerAccSubformFieldName);
		acc2.set(accountInterestRateFieldName, new Double("0.9"));
		
		Record acc3 = upRec3.getRelatedRecord(customerAccSubformFieldName);
		// Nulling account 3's balance (rate 2.3) is the null-operand case: the test expects the
		// maturity amount to become null.
		acc3.set(accountBalanceFieldName, null);
		
		Record acc4 = upRec4.getRelatedRecord(customerAccSubformFieldName);
		acc4.set(accountBalanceFieldName, new Double("4000"));
		acc4.set(accountInterestRateFieldName, new Double("0.8"));
		
		// The related account records, not the customers, are passed to updateRecord.
		wrs.updateRecord(acc1);
		wrs.updateRecord(acc2);
		wrs.updateRecord(acc3);
		wrs.updateRecord(acc4);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);
		
		List<Record> updatedRecords = new ArrayList<Record>();
		updatedRecords.add(upRec1);
		updatedRecords.add(upRec2);
		updatedRecords.add(upRec3);
		updatedRecords.add(upRec4);

		List<Record> persistedRecords = new ArrayList<Record>();
		// Re-runs the same updateQuery, so the stored values are read with exactly the fields the
		// edited records hold.
		RecordSet persistedSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
		iterator = persistedSet.getRecords();
		
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				persistedRecords.add(record);
			}
		}

		// These asserts read the in-memory account objects after the persist, so they expect
		// persistRecordSet to write recomputed formula values back into them: 1000.3 × 3.3 =
		// 3300.99, 89.3 × 0.9 = 80.37, and 4000 × 0.8 = 3200.
		Assertions.assertEquals(acc1.get(accountMaturityAmountFieldName), Double.valueOf("3300.9900"), "formula for account1 :");
		Assertions.assertEquals(acc2.get(accountMaturityAmountFieldName), Double.valueOf("80.3700"), "formula for account2 :");
		Assertions.assertNull(acc3.get(accountMaturityAmountFieldName), "formula for account3 :");
		Assertions.assertEquals(acc4.get(accountMaturityAmountFieldName), Double.valueOf("3200.0000"), "formula for account4 :");

		// Then checks that the stored customers and their related accounts match the edited ones.
		Assertions.assertTrue(WriteTestUtil.compare(updatedRecords, persistedRecords, (ZCForm) CPAImplUtil.MMB.getForm(customerFormId), 3), "seems like formula fields not UPDATED: ");

	}
	
	/**
	 * Seven employees start from different mixes of short or long name, one of two phone numbers
	 * and one of two emails. Each update sets only the fields that differ, so all seven end with
	 * the long name, EMP_PHONE_NUMBER and EMP_EMAIL. They must then share one old multiline
	 * formula value.
	 */
	@Test
	public void updateOldMultilineFFTest() throws Exception {
		RecordStore empFormRecordStore = new FormRecordStore(empFormId);
		RecordSet recordSet = RecordSet.getInstance(empFormRecordStore);

		Record empRecord1 = Record.getInstance(empFormRecordStore);
		empRecord1.set(empNameFieldName, "Name");
		empRecord1.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
		empRecord1.set(empEmailFieldName, EMP_EMAIL);
		writeHelper.fillDefaultValues(empRecord1);
		recordSet.addRecord(empRecord1);
		
		Record empRecord2 = Record.getInstance(empFormRecordStore);
		empRecord2.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		empRecord2.set(empPhoneNumberFieldName, "+919123456780");
		empRecord2.set(empEmailFieldName, EMP_EMAIL);
		writeHelper.fillDefaultValues(empRecord2);
		recordSet.addRecord(empRecord2);
		
		Record empRecord3 = Record.getInstance(empFormRecordStore);
		empRecord3.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		empRecord3.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
		empRecord3.set(empEmailFieldName, "test@example.com");
		writeHelper.fillDefaultValues(empRecord3);
		recordSet.addRecord(empRecord3);
		
		Record empRecord4 = Record.getInstance(empFormRecordStore);
		empRecord4.set(empNameFieldName, "Name");
		empRecord4.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
		empRecord4.set(empEmailFieldName, "test@example.com");
		writeHelper.fillDefaultValues(empRecord4);
		recordSet.addRecord(empRecord4);
		
		Record empRecord5 = Record.getInstance(empFormRecordStore);
		empRecord5.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		empRecord5.set(empPhoneNumberFieldName, "+919123456780");
		empRecord5.set(empEmailFieldName, "test@example.com");
		writeHelper.fillDefaultValues(empRecord5);
		recordSet.addRecord(empRecord5);
		
		Record empRecord6 = Record.getInstance(empFormRecordStore);
		empRecord6.set(empNameFieldName, "Name");
		empRecord6.set(empPhoneNumberFieldName, "+919123456780");
		empRecord6.set(empEmailFieldName, "test@example.com");
		writeHelper.fillDefaultValues(empRecord6);
		recordSet.addRecord(empRecord6);
		
		// The seventh record has no explicit name, phone or email and gets all three in the
		// update.
		Record nullRecord = Record.getInstance(empFormRecordStore);
		writeHelper.fillDefaultValues(nullRecord);
		recordSet.addRecord(nullRecord);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		List<Record> updatedEmpRecords = new ArrayList<Record>();
		RecordQuery updateQuery = new RecordQuery(empFormRecordStore);
		updateQuery.setDBSortOrder(true);
		// Selects only the three inputs; the formula field is read later through a separate query.
		updateQuery.addSelectField(new FormFieldSet(empNameFieldName, empPhoneNumberFieldName, empEmailFieldName));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		
		// Each getNextRecord call takes the next row in insertion order, matching empRecord1
		// through the null record. Each edit sets exactly the fields that record does not yet hold
		// in their final form, so out-of-order rows would leave some inputs unchanged.
		Record currentEmpRecord = getNextRecord(iterator);
		currentEmpRecord.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		recordSet.updateRecord(currentEmpRecord);
		updatedEmpRecords.add(currentEmpRecord);
		
		currentEmpRecord = getNextRecord(iterator);
		currentEmpRecord.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
		recordSet.updateRecord(currentEmpRecord);
		updatedEmpRecords.add(currentEmpRecord);
		
		currentEmpRecord = getNextRecord(iterator);
		currentEmpRecord.set(empEmailFieldName, EMP_EMAIL);
		recordSet.updateRecord(currentEmpRecord);
		updatedEmpRecords.add(currentEmpRecord);
		
		currentEmpRecord = getNextRecord(iterator);
		currentEmpRecord.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		currentEmpRecord.set(empEmailFieldName, EMP_EMAIL);
		recordSet.updateRecord(currentEmpRecord);
		updatedEmpRecords.add(currentEmpRecord);
		
		currentEmpRecord = getNextRecord(iterator);
		currentEmpRecord.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
		currentEmpRecord.set(empEmailFieldName, EMP_EMAIL);
		recordSet.updateRecord(currentEmpRecord);
		updatedEmpRecords.add(currentEmpRecord);
		
		currentEmpRecord = getNextRecord(iterator);
		currentEmpRecord.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		currentEmpRecord.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
		currentEmpRecord.set(empEmailFieldName, EMP_EMAIL);
		recordSet.updateRecord(currentEmpRecord);
		updatedEmpRecords.add(currentEmpRecord);
		
		currentEmpRecord = getNextRecord(iterator);
		currentEmpRecord.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		currentEmpRecord.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
		currentEmpRecord.set(empEmailFieldName, EMP_EMAIL);
		recordSet.updateRecord(currentEmpRecord);
		updatedEmpRecords.add(currentEmpRecord);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		// Checks the formula value that persist wrote back into each in-memory record: the long
		// name, phone and email joined with hyphens, with no truncation expected for the old
		// multiline type.
		for (Record empRecord : updatedEmpRecords) {
			Assertions.assertEquals(NON_TRUNCATED_FF_VALUE_GT_255_CHAR, empRecord.get(empContactInfoOldMultilineFFName), "Old Multiline Formula Field Value Mismatch");
		}
		
		RecordQuery readQuery = new RecordQuery(empFormRecordStore);
		readQuery.setDBSortOrder(true);
		// The read-back selects only the formula field, and compareRecords is limited to that same
		// field.
		readQuery.addSelectField(new FormFieldSet(empContactInfoOldMultilineFFName));
		List<Record> persistedRecords = new ArrayList<Record>();
		RecordSet updatedRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
		iterator = updatedRS.getRecords();
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			optionalRecord.ifPresent(persistedRecords::add);
		}
		
		// Stored formula values must match the in-memory ones for all seven rows.
		Assertions.assertTrue(WriteTestUtil.compareRecords(updatedEmpRecords, persistedRecords, List.of(empContactInfoOldMultilineFFName), null), "Records Value mismatch");
	}
		
	/**
	 * Shared body of the four direct formula tests. It inserts one employee with a short name,
	 * updates only its name to empName, and checks the named formula field against
	 * expectedFormulaFieldValue, first on the in-memory record and then against a fresh read. It
	 * returns the compareRecords result so the caller makes the final assertion, while an
	 * in-memory mismatch fails at once.
	 */
	public boolean updateFormulaCharField(String formulaFieldLinkName, String empName, String expectedFormulaFieldValue) throws Exception {
		RecordStore empFormRecordStore = new FormRecordStore(empFormId);
		RecordSet recordSet = RecordSet.getInstance(empFormRecordStore);

		Record empRecord = Record.getInstance(empFormRecordStore);
		// The starting name "Name" differs from each long name the callers pass, so the update
		// always changes the formula's input.
		empRecord.set(empNameFieldName, "Name");
		empRecord.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
		empRecord.set(empEmailFieldName, EMP_EMAIL);
		writeHelper.fillDefaultValues(empRecord);
		recordSet.addRecord(empRecord);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		List<Record> updatedEmpRecords = new ArrayList<Record>();
		RecordQuery updateQuery = new RecordQuery(empFormRecordStore);
		updateQuery.setDBSortOrder(true);
		updateQuery.addSelectField(new FormFieldSet(empNameFieldName, empPhoneNumberFieldName, empEmailFieldName));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();

		// Cleanup left the employee form empty, so the first fetched row is the record just
		// inserted.
		Record currentEmpRecord = getNextRecord(iterator);
		currentEmpRecord.set(empNameFieldName, empName);
		recordSet.updateRecord(currentEmpRecord);
		updatedEmpRecords.add(currentEmpRecord);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

		// Label for assertion messages only. Any link name other than the old multiline or new
		// varchar field is reported as "New Multiline".
		String formulaFieldType = empContactInfoOldMultilineFFName.equals(formulaFieldLinkName) ? "Old Multiline" : empContactInfoNewVarcharFFName.equals(formulaFieldLinkName) ? "New Varchar" : "New Multiline";
		// Expects persist to have written the recomputed formula into the same in-memory object
		// that was registered.
		Assertions.assertEquals(expectedFormulaFieldValue, currentEmpRecord.get(formulaFieldLinkName), formulaFieldType + " Formula Field Value Mismatch");

		RecordQuery readQuery = new RecordQuery(empFormRecordStore);
		readQuery.setDBSortOrder(true);
		readQuery.addSelectField(new FormFieldSet(formulaFieldLinkName));
		List<Record> persistedRecords = new ArrayList<Record>();
		RecordSet updatedRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
		iterator = updatedRS.getRecords();
		// Reads only the first row, which is the single employee this method inserted after
		// cleanup.
		if (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			optionalRecord.ifPresent(persistedRecords::add);
		}

		return WriteTestUtil.compareRecords(updatedEmpRecords, persistedRecords, List.of(formulaFieldLinkName), null);
	}
	
	@Test
	public void updateNewMultilineFFTest() throws Exception {
		// A new multiline field is expected to hold the full joined value for the long name.
		Assertions.assertTrue(updateFormulaCharField(empContactInfoNewMultilineFFName, EMP_NAME_RESULTING_IN_GT_255_CHAR, NON_TRUNCATED_FF_VALUE_GT_255_CHAR), "Records Value mismatch");
	}
	
	@Test
	public void updateNewVarcharFFLT255CharTest() throws Exception {
		// Below the varchar limit, the joined value is expected unchanged.
		Assertions.assertTrue(updateFormulaCharField(empContactInfoNewVarcharFFName, EMP_NAME_RESULTING_IN_LT_255_CHAR, NON_TRUNCATED_FF_VALUE_LT_255_CHAR), "Records Value mismatch");
	}
	
	@Test
	public void updateNewVarcharFFET255CharTest() throws Exception {
		// At the limit, the joined value is also expected unchanged, so the boundary is inclusive.
		Assertions.assertTrue(updateFormulaCharField(empContactInfoNewVarcharFFName, EMP_NAME_RESULTING_IN_ET_255_CHAR, NON_TRUNCATED_FF_VALUE_ET_255_CHAR), "Records Value mismatch");
	}
	
	@Test
	public void updateNewVarcharFFGT255CharTest() throws Exception {
		// Above the limit, the expected value is the joined text cut to
		// CPAConstants.MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD characters.
		Assertions.assertTrue(updateFormulaCharField(empContactInfoNewVarcharFFName, EMP_NAME_RESULTING_IN_GT_255_CHAR, TRUNCATED_FF_VALUE_GT_255_CHAR), "Records Value mismatch");
	}
	
	/**
	 * Uses the same seven input combinations as updateOldMultilineFFTest, but creates and updates
	 * each employee through an exit feedback record's lookup. Persisting the exit feedback set
	 * must therefore write the nested employee changes and recompute their formula.
	 */
	@Test
	public void updateRelatedOldMultilineFFTest() throws Exception {
		RecordStore empFormRecordStore = new FormRecordStore(empFormId);
		RecordStore exitFeedbackFormRecordStore = new FormRecordStore(exitFeedbackFormId);
		RecordSet recordSet = RecordSet.getInstance(exitFeedbackFormRecordStore);
		
		Record empRecord1 = Record.getInstance(empFormRecordStore);
		empRecord1.set(empNameFieldName, "Name");
		empRecord1.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
		empRecord1.set(empEmailFieldName, EMP_EMAIL);
		writeHelper.fillDefaultValues(empRecord1);
		
		Record exitFeedbackRecord1 = Record.getInstance(exitFeedbackFormRecordStore);
		// The employee record becomes the lookup value before it is stored. The exit feedback set
		// is the only thing persisted, so that persist is expected to store both the employee and
		// the exit feedback.
		exitFeedbackRecord1.set(exitFeedbackEmpNoLookupFieldName, empRecord1);
		exitFeedbackRecord1.set(exitFeedbackReasonFieldName, "Test");
		writeHelper.fillDefaultValues(exitFeedbackRecord1);
		recordSet.addRecord(exitFeedbackRecord1);
		
		Record empRecord2 = Record.getInstance(empFormRecordStore);
		empRecord2.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		empRecord2.set(empPhoneNumberFieldName, "+919123456780");
		empRecord2.set(empEmailFieldName, EMP_EMAIL);
		writeHelper.fillDefaultValues(empRecord2);
		
		Record exitFeedbackRecord2 = Record.getInstance(exitFeedbackFormRecordStore);
		exitFeedbackRecord2.set(exitFeedbackEmpNoLookupFieldName, empRecord2);
		exitFeedbackRecord2.set(exitFeedbackReasonFieldName, "Test");
		writeHelper.fillDefaultValues(exitFeedbackRecord2);
		recordSet.addRecord(exitFeedbackRecord2);
		
		Record empRecord3 = Record.getInstance(empFormRecordStore);
		empRecord3.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		empRecord3.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
		empRecord3.set(empEmailFieldName, "test@example.com");
		writeHelper.fillDefaultValues(empRecord3);
		
		Record exitFeedbackRecord3 = Record.getInstance(exitFeedbackFormRecordStore);
		exitFeedbackRecord3.set(exitFeedbackEmpNoLookupFieldName, empRecord3);
		exitFeedbackRecord3.set(exitFeedbackReasonFieldName, "Test");
		writeHelper.fillDefaultValues(exitFeedbackRecord3);
		recordSet.addRecord(exitFeedbackRecord3);
		
		Record empRecord4 = Record.getInstance(empFormRecordStore);
		empRecord4.set(empNameFieldName, "Name");
		empRecord4.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
		empRecord4.set(empEmailFieldName, "test@example.com");
		writeHelper.fillDefaultValues(empRecord4);
		
		Record exitFeedbackRecord4 = Record.getInstance(exitFeedbackFormRecordStore);
		exitFeedbackRecord4.set(exitFeedbackEmpNoLookupFieldName, empRecord4);
		exitFeedbackRecord4.set(exitFeedbackReasonFieldName, "Test");
		writeHelper.fillDefaultValues(exitFeedbackRecord4);
		recordSet.addRecord(exitFeedbackRecord4);
		
		Record empRecord5 = Record.getInstance(empFormRecordStore);
		empRecord5.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		empRecord5.set(empPhoneNumberFieldName, "+919123456780");
		empRecord5.set(empEmailFieldName, "test@example.com");
		writeHelper.fillDefaultValues(empRecord5);
		
		Record exitFeedbackRecord5 = Record.getInstance(exitFeedbackFormRecordStore);
		exitFeedbackRecord5.set(exitFeedbackEmpNoLookupFieldName, empRecord5);
		exitFeedbackRecord5.set(exitFeedbackReasonFieldName, "Test");
		writeHelper.fillDefaultValues(exitFeedbackRecord5);
		recordSet.addRecord(exitFeedbackRecord5);
		
		Record empRecord6 = Record.getInstance(empFormRecordStore);
		empRecord6.set(empNameFieldName, "Name");
		empRecord6.set(empPhoneNumberFieldName, "+919123456780");
		empRecord6.set(empEmailFieldName, "test@example.com");
		writeHelper.fillDefaultValues(empRecord6);
		
		Record exitFeedbackRecord6 = Record.getInstance(exitFeedbackFormRecordStore);
		exitFeedbackRecord6.set(exitFeedbackEmpNoLookupFieldName, empRecord6);
		exitFeedbackRecord6.set(exitFeedbackReasonFieldName, "Test");
		writeHelper.fillDefaultValues(exitFeedbackRecord6);
		recordSet.addRecord(exitFeedbackRecord6);
		
		// The seventh employee has no explicit name, phone or email.
		Record nullRecord = Record.getInstance(empFormRecordStore);
		writeHelper.fillDefaultValues(nullRecord);
		
		Record exitFeedbackRecord7 = Record.getInstance(exitFeedbackFormRecordStore);
		exitFeedbackRecord7.set(exitFeedbackEmpNoLookupFieldName, nullRecord);
		exitFeedbackRecord7.set(exitFeedbackReasonFieldName, "Test");
		writeHelper.fillDefaultValues(exitFeedbackRecord7);
		recordSet.addRecord(exitFeedbackRecord7);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		List<Record> updatedEmpRecords = new ArrayList<Record>();
		RecordQuery updateQuery = new RecordQuery(exitFeedbackFormRecordStore);
		updateQuery.setDBSortOrder(true);
		// Only the related employee's three inputs are selected through the lookup relation.
		updateQuery.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(exitFeedbackEmpNoLookupFieldName)), empNameFieldName, empPhoneNumberFieldName, empEmailFieldName));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();
		Record currentExitFeedbackRecord = getNextRecord(iterator);
		
		// The related employee is registered with the exit feedback record set, which is how this
		// test sends lookup-target edits back to storage.
		Record empRelatedRecord = currentExitFeedbackRecord.getRelatedRecord(exitFeedbackEmpNoLookupFieldName);
		empRelatedRecord.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		recordSet.updateRecord(empRelatedRecord);
		updatedEmpRecords.add(empRelatedRecord);
		
		currentExitFeedbackRecord = getNextRecord(iterator);
		empRelatedRecord = currentExitFeedbackRecord.getRelatedRecord(exitFeedbackEmpNoLookupFieldName);
		empRelatedRecord.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
		recordSet.updateRecord(empRelatedRecord);
		updatedEmpRecords.add(empRelatedRecord);
		
		currentExitFeedbackRecord = getNextRecord(iterator);
		empRelatedRecord = currentExitFeedbackRecord.getRelatedRecord(exitFeedbackEmpNoLookupFieldName);
		empRelatedRecord.set(empEmailFieldName, EMP_EMAIL);
		recordSet.updateRecord(empRelatedRecord);
		updatedEmpRecords.add(empRelatedRecord);
		
		currentExitFeedbackRecord = getNextRecord(iterator);
		empRelatedRecord = currentExitFeedbackRecord.getRelatedRecord(exitFeedbackEmpNoLookupFieldName);
		empRelatedRecord.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		empRelatedRecord.set(empEmailFieldName, EMP_EMAIL);
		recordSet.updateRecord(empRelatedRecord);
		updatedEmpRecords.add(empRelatedRecord);
		
		currentExitFeedbackRecord = getNextRecord(iterator);
		empRelatedRecord = currentExitFeedbackRecord.getRelatedRecord(exitFeedbackEmpNoLookupFieldName);
		empRelatedRecord.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
		empRelatedRecord.set(empEmailFieldName, EMP_EMAIL);
		recordSet.updateRecord(empRelatedRecord);
		updatedEmpRecords.add(empRelatedRecord);
		
		currentExitFeedbackRecord = getNextRecord(iterator);
		empRelatedRecord = currentExitFeedbackRecord.getRelatedRecord(exitFeedbackEmpNoLookupFieldName);
		empRelatedRecord.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		empRelatedRecord.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
		empRelatedRecord.set(empEmailFieldName, EMP_EMAIL);
		recordSet.updateRecord(empRelatedRecord);
		updatedEmpRecords.add(empRelatedRecord);
		
		currentExitFeedbackRecord = getNextRecord(iterator);
		empRelatedRecord = currentExitFeedbackRecord.getRelatedRecord(exitFeedbackEmpNoLookupFieldName);
		empRelatedRecord.set(empNameFieldName, EMP_NAME_RESULTING_IN_GT_255_CHAR);
		empRelatedRecord.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
		empRelatedRecord.set(empEmailFieldName, EMP_EMAIL);
		recordSet.updateRecord(empRelatedRecord);
		updatedEmpRecords.add(empRelatedRecord);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		// Each edited employee is expected to hold the long joined value after the persist.
		for (Record empRecord : updatedEmpRecords) {
			Assertions.assertEquals(NON_TRUNCATED_FF_VALUE_GT_255_CHAR, empRecord.get(empContactInfoOldMultilineFFName), "Old Multiline Formula Field Value Mismatch");
		}
		
		RecordQuery readQuery = new RecordQuery(exitFeedbackFormRecordStore);
		readQuery.setDBSortOrder(true);
		// The read-back reaches the formula field only through the lookup relation.
		readQuery.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(exitFeedbackEmpNoLookupFieldName)), empContactInfoOldMultilineFFName));
		RecordSet updatedRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
		iterator = updatedRS.getRecords();
		// Fails unless exactly seven exit feedback rows came back, so a lost row cannot go
		// unnoticed in the loop below.
		if (updatedRS.size() != 7) {
			Assertions.fail("Records missing, record count should have been 7");
		}
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				// Each row's formula is read through the lookup and must equal the same joined
				// value; an empty slot fails the test.
				empRelatedRecord = optionalRecord.get().getRelatedRecord(exitFeedbackEmpNoLookupFieldName);
				Assertions.assertEquals(NON_TRUNCATED_FF_VALUE_GT_255_CHAR, empRelatedRecord.get(empContactInfoOldMultilineFFName), "Old Multiline Formula Field Value Mismatch");
			} else {
				Assertions.fail("Record Not found");
			}
		}
	}
	
	/**
	 * Lookup counterpart of updateFormulaCharField: one exit feedback record points at a new
	 * employee, whose name is then changed through the lookup. The named formula field is asserted
	 * in memory and again after a fresh read. Unlike the direct helper, it asserts by itself and
	 * returns nothing, and it fails when the read yields no row or an empty slot.
	 */
	public void updateRelatedFormulaCharField(String formulaFieldLinkName, String empName, String expectedFormulaFieldValue) throws Exception {
		RecordStore empFormRecordStore = new FormRecordStore(empFormId);
		RecordStore exitFeedbackFormRecordStore = new FormRecordStore(exitFeedbackFormId);
		RecordSet recordSet = RecordSet.getInstance(exitFeedbackFormRecordStore);
		
		Record empRecord = Record.getInstance(empFormRecordStore);
		empRecord.set(empNameFieldName, "Name");
		empRecord.set(empPhoneNumberFieldName, EMP_PHONE_NUMBER);
		empRecord.set(empEmailFieldName, EMP_EMAIL);
		writeHelper.fillDefaultValues(empRecord);
		
		Record exitFeedbackRecord = Record.getInstance(exitFeedbackFormRecordStore);
		exitFeedbackRecord.set(exitFeedbackEmpNoLookupFieldName, empRecord);
		exitFeedbackRecord.set(exitFeedbackReasonFieldName, "Test");
		writeHelper.fillDefaultValues(exitFeedbackRecord);
		recordSet.addRecord(exitFeedbackRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		RecordQuery updateQuery = new RecordQuery(exitFeedbackFormRecordStore);
		updateQuery.setDBSortOrder(true);
		// The lookup field itself is selected alongside the related employee fields.
		updateQuery.addSelectField(new FormFieldSet(exitFeedbackEmpNoLookupFieldName));
		updateQuery.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(exitFeedbackEmpNoLookupFieldName)), empNameFieldName, empPhoneNumberFieldName, empEmailFieldName));
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();

		Record currentExitFeedbackRecord = getNextRecord(iterator);
		Record empRelatedRecord = currentExitFeedbackRecord.getRelatedRecord(exitFeedbackEmpNoLookupFieldName);
		empRelatedRecord.set(empNameFieldName, empName);
		// The related employee, not the exit feedback record, is registered for update.
		recordSet.updateRecord(empRelatedRecord);
		
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		String formulaFieldType = empContactInfoOldMultilineFFName.equals(formulaFieldLinkName) ? "Old Multiline" : empContactInfoNewVarcharFFName.equals(formulaFieldLinkName) ? "New Varchar" : "New Multiline";
		// Checks the value written back into the related in-memory employee by the persist.
		Assertions.assertEquals(expectedFormulaFieldValue, empRelatedRecord.get(formulaFieldLinkName), formulaFieldType + " Formula Field Value Mismatch");

		RecordQuery readQuery = new RecordQuery(exitFeedbackFormRecordStore);
		readQuery.setDBSortOrder(true);
		readQuery.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(exitFeedbackEmpNoLookupFieldName)), formulaFieldLinkName));
		RecordSet updatedRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
		iterator = updatedRS.getRecords();
		// Only the first row is checked, since cleanup left this as the only exit feedback record.
		if (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				empRelatedRecord = optionalRecord.get().getRelatedRecord(exitFeedbackEmpNoLookupFieldName);
				Assertions.assertEquals(expectedFormulaFieldValue, empRelatedRecord.get(formulaFieldLinkName), formulaFieldType + " Formula Field Value Mismatch");
			} else {
				Assertions.fail("Record Not found");
			}
		} else {
			Assertions.fail("Record Not found");
		}
	}
	
	@Test
	public void updateRelatedNewMultilineFFTest() throws Exception {
		// Lookup path, new multiline field: the full joined value is expected.
		updateRelatedFormulaCharField(empContactInfoNewMultilineFFName, EMP_NAME_RESULTING_IN_GT_255_CHAR, NON_TRUNCATED_FF_VALUE_GT_255_CHAR);
	}
	
	@Test
	public void updateRelatedNewVarcharFFLT255CharTest() throws Exception {
		// Lookup path, below the varchar limit: the joined value is expected unchanged.
		updateRelatedFormulaCharField(empContactInfoNewVarcharFFName, EMP_NAME_RESULTING_IN_LT_255_CHAR, NON_TRUNCATED_FF_VALUE_LT_255_CHAR);
	}
	
	@Test
	public void updateRelatedNewVarcharFFET255CharTest() throws Exception {
		// Lookup path, at the limit: the joined value is still expected unchanged.
		updateRelatedFormulaCharField(empContactInfoNewVarcharFFName, EMP_NAME_RESULTING_IN_ET_255_CHAR, NON_TRUNCATED_FF_VALUE_ET_255_CHAR);
	}
	
	@Test
	public void updateRelatedNewVarcharFFGT255CharTest() throws Exception {
		// Lookup path, above the limit: the value cut to the maximum length is expected.
		updateRelatedFormulaCharField(empContactInfoNewVarcharFFName, EMP_NAME_RESULTING_IN_GT_255_CHAR, TRUNCATED_FF_VALUE_GT_255_CHAR);
	}
	
	/**
	 * Tests date field updates in account subform rows: one account goes from null to a date, one
	 * from a date to null, and one from one date to another. Inserted dates are java.util.Date
	 * values parsed by SimpleDateFormat, while the updates wrap them in java.sql.Date, so both
	 * types pass through set.
	 */
	@Test
	public void updateDateFields() throws Exception {
		RecordStore accountFormRecordStore = new FormRecordStore(accountFormId);
		RecordStore customerFormRecordStore = new FormRecordStore(customerFormId);
		
		Record acc1 = Record.getInstance(accountFormRecordStore);
		writeHelper.fillDefaultValues(acc1);
		acc1.set(accountCreationDateFieldName, null);

		Record cus1 = Record.getInstance(customerFormRecordStore);
		writeHelper.fillDefaultValues(cus1);
		// Each customer gets a one-element list as its subform value.
		cus1.set(customerAccSubformFieldName, List.of(acc1));

		Record acc2 = Record.getInstance(accountFormRecordStore);
		writeHelper.fillDefaultValues(acc2);
		acc2.set(accountCreationDateFieldName, new SimpleDateFormat("yyyy-MM-dd").parse("2001-08-15"));

		Record cus2 = Record.getInstance(customerFormRecordStore);
		writeHelper.fillDefaultValues(cus2);
		cus2.set(customerAccSubformFieldName, List.of(acc2));
		
		Record acc3 = Record.getInstance(accountFormRecordStore);
		writeHelper.fillDefaultValues(acc3);
		acc3.set(accountCreationDateFieldName, new SimpleDateFormat("yyyy-MM-dd").parse("2001-08-25"));

		Record cus3 = Record.getInstance(customerFormRecordStore);
		writeHelper.fillDefaultValues(cus3);
		cus3.set(customerAccSubformFieldName, List.of(acc3));
		
		RecordSet wrs0 = RecordSet.getInstance(customerFormRecordStore);
		wrs0.addRecord(cus1);
		wrs0.addRecord(cus2);
		wrs0.addRecord(cus3);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);
	
		RecordQuery updateQuery = new RecordQuery(customerFormRecordStore);
		updateQuery.setDBSortOrder(true);
		// Selects only the account creation date through the subform relation; the same query is
		// re-run for the read-back.
		updateQuery.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(customerAccSubformFieldName)), accountCreationDateFieldName));
		
		RecordSet wrs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery);

		Iterator<Optional<Record>> iterator = wrs1.getRecords();
		Record upCus1 = getNextRecord(iterator);
		Record upCus2 = getNextRecord(iterator);
		Record upCus3 = getNextRecord(iterator);

		// getRelatedRecord yields the account held by each fetched customer, taken in insertion
		// order.
		Record upAcc1 = upCus1.getRelatedRecord(customerAccSubformFieldName);
		Record upAcc2 = upCus2.getRelatedRecord(customerAccSubformFieldName);
		Record upAcc3 = upCus3.getRelatedRecord(customerAccSubformFieldName);
		
		// In the pattern, upper-case MM is the month and lower-case dd the day of the month.
		// java.sql.Date is built from the parsed millisecond value.
		upAcc1.set(accountCreationDateFieldName, new Date(new SimpleDateFormat("yyyy-MM-dd").parse("2001-02-15").getTime()));
		upAcc2.set(accountCreationDateFieldName, null);
		upAcc3.set(accountCreationDateFieldName, new Date(new SimpleDateFormat("yyyy-MM-dd").parse("2001-04-25").getTime()));
		
		// The account records are registered, while the comparison below runs over the parent
		// customers that hold them.
		wrs1.updateRecord(upAcc1);
		wrs1.updateRecord(upAcc2);
		wrs1.updateRecord(upAcc3);

		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs1);
		
		List<Record> updatedRecords = new ArrayList<Record>();
		updatedRecords.add(upCus1);
		updatedRecords.add(upCus2);
		updatedRecords.add(upCus3);

		List<Record> persistedRecords = new ArrayList<Record>();
		RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
		iterator = wrs2.getRecords();
		
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				persistedRecords.add(record);
			}
		}

		// The stored customers, with their related account dates, must match the edited ones.
		Assertions.assertTrue(WriteTestUtil.compare(updatedRecords, persistedRecords, (ZCForm) CPAImplUtil.MMB.getForm(customerFormId), 2), "seems like some date fields are not updated properly");
	}

	/**
	 * Deletes stored records from the six forms used here with a criterion of record link id not
	 * equal to null, then seeds the banking option reference form with seven records. It is static
	 * so both the BeforeEach and AfterAll hooks can call it, and it reads the ids that init sets.
	 */
	private static void clearDataAndInitialise() throws Exception {
		QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);

		// The same link-id criterion is applied to each form id, including the loan subform and
		// the banking option form, which removes rows left by earlier tests.
		queryManager.delete(empFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(exitFeedbackFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(accountFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(customerFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(customerLoanSubformId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
		queryManager.delete(customerBankingOptionRefFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));

		// Labels are stored in this order, with sequence number equal to index plus one: index 0
		// gets 1 and the seventh label gets 7.
		String[] bankingOptionLabels = {"In Bank", "Mobile Banking", "Online Banking", "SMS Alert Service", "ATM/Debit Card", "Credit Card", "Two Step Authentication"};
		
		// bankingOptionRef form create default 7 recs.
		RecordStore customerBankingOptionRecStore = new FormRecordStore(customerBankingOptionRefFormId);
		RecordSet recordSet = RecordSet.getInstance(customerBankingOptionRecStore);
		for (int i = 0; i < bankingOptionLabels.length; i++) {
			Record bankingOptionRec = Record.getInstance(customerBankingOptionRecStore);
			bankingOptionRec.set(bankingOptionSeqNoFieldName, Long.valueOf(i + 1));
			bankingOptionRec.set(bankingOptionValueFieldName, bankingOptionLabels[i]);
			recordSet.addRecord(bankingOptionRec);
		}
		// One persist stores all seven seeded records.
		queryManager.persistRecordSet(recordSet);
	}
	
	@Test
	public void updateNullValueToNullValueTest() throws Exception {
		// Inserted with null employee numbers and updated to null again.
		updateAndCompareEmployeeRecords(true, null, null);
	}

	@Test
	public void updateNullValueToValidValueTest() throws Exception {
		// Inserted with null employee numbers and updated to 1 and 10.
		updateAndCompareEmployeeRecords(true, 1L, 10L);
	}

	@Test
	public void updateValidValueToNullValueTest() throws Exception {
		// Inserted with numbers 1 and 2 and updated to null.
		updateAndCompareEmployeeRecords(false, null, null);
	}

	@Test
	public void updateValidValueToValidValueTest() throws Exception {
		// Inserted with numbers 1 and 2 and updated to 1 and 10, so only the second value changes.
		updateAndCompareEmployeeRecords(false, 1L, 10L);
	}

	/**
	 * Returns the next present record from a fetched set's iterator. An empty Optional is
	 * consumed, not skipped, so both an exhausted iterator and an empty slot throw Exception with
	 * the message "Record not Found".
	 */
	private Record getNextRecord(Iterator<Optional<Record>> iterator) throws Exception {
		if (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				return optionalRecord.get();
			}
		}

		throw new Exception("Record not Found");
	}

	/**
	 * Inserts two employees with null numbers or with 1 and 2, fetches them sorted, sets their
	 * numbers to the two given values, persists, and compares the edited objects with a fresh
	 * read. valueToUpdateIdField must hold at least two entries. Callers passing two null
	 * arguments get a two-element array of nulls through varargs.
	 */
	private void updateAndCompareEmployeeRecords(boolean setNullToIdWhileInsert, Object... valueToUpdateIdField) throws Exception {

		// Insert Records
		Record employeeRecord1 = getNewEmployeeRecord(setNullToIdWhileInsert ? null : 1L);
		Record employeeRecord2 = getNewEmployeeRecord(setNullToIdWhileInsert ? null : 2L);

		RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(empFormId));
		recordSet.addRecord(employeeRecord1);
		recordSet.addRecord(employeeRecord2);

		QUERY_MANAGER.persistRecordSet(recordSet);

		RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
		// The selection is the form's default component names from writeHelper with the employee
		// number appended by WriteTestUtil.concatenate. The same query is re-run for the
		// read-back.
		recordQuery.addSelectField(new FormFieldSet(WriteTestUtil.concatenate(writeHelper.getDefaultFormComponentNames((ZCForm) CPAImplUtil.MMB.getForm(empFormId)), empNoFieldName)));
		recordQuery.setDBSortOrder(true);

		recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
		Iterator<Optional<Record>> iterator = recordSet.getRecords();

		// iterator.next().get() throws if fewer than two rows return or a slot is empty.
		Record empRecToBeUpdated1 = iterator.next().get();
		Record empRecToBeUpdated2 = iterator.next().get();

		empRecToBeUpdated1.set(empNoFieldName, valueToUpdateIdField[0]);
		empRecToBeUpdated2.set(empNoFieldName, valueToUpdateIdField[1]);

		recordSet.updateRecord(empRecToBeUpdated1);
		recordSet.updateRecord(empRecToBeUpdated2);

		// One persist writes both registered updates.
		QUERY_MANAGER.persistRecordSet(recordSet);

		List<Record> persistedEmployeeRecords = new ArrayList<Record>();

		recordSet = QUERY_MANAGER.getRecordSet(recordQuery);
		iterator = recordSet.getRecords();
		while (iterator.hasNext()) {
			Optional<Record> optionalRecord = iterator.next();
			if (optionalRecord.isPresent()) {
				Record record = optionalRecord.get();
				persistedEmployeeRecords.add(record);
			}
		}

		// Arrays.asList keeps the two edited records in fetch order, lining them up with the
		// stored rows.
		Assertions.assertTrue(WriteTestUtil.compare(Arrays.asList(empRecToBeUpdated1, empRecToBeUpdated2), persistedEmployeeRecords, (ZCForm) CPAImplUtil.MMB.getForm(empFormId), 0));
	}


	/**
	 * Builds an unsaved employee record with defaults and then the given number. Because the
	 * number is set after fillDefaultValues, the record holds the argument for that field, null
	 * included.
	 */
	private Record getNewEmployeeRecord(Long employeeNumber) throws Exception {
		Record employeeRecord = Record.getInstance(new FormRecordStore(empFormId));
		writeHelper.fillDefaultValues(employeeRecord);
		employeeRecord.set(empNoFieldName, employeeNumber);
		return employeeRecord;
	}
}
