/*
 * Tests batched updates through the record query API. Each test seeds customer records, some with
 * one account row in a subform, then reads them back in batches of two. It changes field values on
 * each fetched record and persists every batch. Finally it re-reads everything and compares the
 * changed records with what was stored. Static setup resolves form ids, field link names and
 * compound sub-field handles once, and every test and the cleanup helper read these shared
 * statics. Before each test and once after all tests, four forms are purged by criteria and the
 * banking option form is refilled with seven rows.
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
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;
import com.zoho.creator.cpaunittest.write.WriteTestUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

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
 * Test methods keep no instance state. Every fixture lives in a static field so the static init
 * and cleanup methods can reach it.
 */
public class BulkLoaderUpdateBFTest {

    /**
     * Form ids are resolved in init. clearDataAndInitialise reads all four, so it can only run
     * after init has filled them.
     */
    private static Long accountFormId;
    private static Long customerFormId;
    private static Long customerLoanSubformId;
    private static Long customerBankingOptionRefFormId;

    /**
     * Link names act as keys for Record.set and Record.get and for the select lists of every query
     * below.
     */
    private static String customerIdFieldName;
    private static String customerAccSubformFieldName;
    private static String customerNationalityFieldName;

    /**
     * Link names of the two composite fields, used when building sub-field handles and sub-field
     * select sets.
     */
    private static String customerNameCompFieldName;
    private static String customerAddressCompFieldName;

    /**
     * Each handle pairs the name composite's link name with one sub-field name, so a Record.set on
     * it writes one part of the composite only.
     */
    private static CompoundSubField customerFirstNameField;
    private static CompoundSubField customerLastNameField;
    private static CompoundSubField customerPrefixField;

    /**
     * Address handles follow the same pairing, one per part of the address composite, including
     * latitude and longitude.
     */
    private static CompoundSubField customerAddressLine1Field;
    private static CompoundSubField customerAddressLine2Field;
    private static CompoundSubField customerCityField;
    private static CompoundSubField customerStateField;
    private static CompoundSubField customerCountryField;
    private static CompoundSubField customerPostalCodeField;
    private static CompoundSubField customerLatitudeField;
    private static CompoundSubField customerLongitudeField;

    /**
     * Fields of the banking option reference form. The cleanup helper fills each row with a
     * sequence number and a label.
     */
    private static String bankingOptionSeqNoFieldName;
    private static String bankingOptionValueFieldName;

    /**
     * Account form fields. The formula test changes balance and interest rate and reads maturity
     * amount; the date test changes creation date.
     */
    private static String accountCreationDateFieldName;
    private static String accountBalanceFieldName;
    private static String accountInterestRateFieldName;
    private static String accountMaturityAmountFieldName;

    /**
     * Shared helper singleton whose fillDefaultValues is applied to every record the tests create
     * before persisting.
     */
    private static WriteTestFormHelper writeHelper;

    @BeforeAll
    public static void init() throws Exception {

        writeHelper = WriteTestFormHelper.INSTANCE;

        CPAWriteApp.CustomerForm customerForm = CPAWriteApp.CustomerForm.getInstance();
        CPAWriteApp.AccountForm accountForm = CPAWriteApp.AccountForm.getInstance();

        customerFormId = customerForm.form.getId();

        customerIdFieldName = customerForm.customerId.getLinkName();

        customerAccSubformFieldName = customerForm.customerAccountSubForm.getLinkName();

        customerNationalityFieldName = customerForm.customerNationality.getLinkName();


        customerLoanSubformId = customerForm.loanInLineSubForm.getId();

        customerNameCompFieldName = customerForm.customerNameComposite.getLinkName();
        // Sub-field names are asked of the composite field itself, so the handles follow whatever
        // parts that composite reports.
        customerFirstNameField = new CompoundSubField(customerNameCompFieldName, customerForm.customerNameComposite.getFirstNameFieldName());
        customerLastNameField = new CompoundSubField(customerNameCompFieldName, customerForm.customerNameComposite.getLastNameFieldName());
        customerPrefixField = new CompoundSubField(customerNameCompFieldName, customerForm.customerNameComposite.getPrefixFieldName());

        customerAddressCompFieldName = customerForm.customerAddressComposite.getLinkName();
        customerAddressLine1Field = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite.getAddressLine1FieldName());
        customerAddressLine2Field = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite.getAddressLine2FieldName());
        customerCityField = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite.getCityFieldName());
        customerStateField = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite.getStateFieldName());
        customerCountryField = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite.getCountryFieldName());
        customerPostalCodeField = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite.getPostalCodeFieldName());
        customerLatitudeField = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite.getLatitudeFieldName());
        customerLongitudeField = new CompoundSubField(customerAddressCompFieldName, customerForm.customerAddressComposite.getLongitudeFieldName());


        // The reference form's id and its two fields are used only by the reseeding step of the
        // cleanup helper.
        customerBankingOptionRefFormId = customerForm.bankingOptionRefForm.getId();
        bankingOptionSeqNoFieldName = customerForm.customerBankingOptionSeqNo.getLinkName();
        bankingOptionValueFieldName = customerForm.customerBankingOptionValue.getLinkName();

        accountFormId = accountForm.form.getId();
        accountCreationDateFieldName = accountForm.accountCreationDate.getLinkName();
        accountBalanceFieldName = accountForm.accountBalance.getLinkName();
        accountInterestRateFieldName = accountForm.accountInterestRate.getLinkName();
        accountMaturityAmountFieldName = accountForm.accountMaturityAmount.getLinkName();

    }

    /**
     * Resets data before each test, so record counts and positions in sort order start from the
     * same seeded state in every test.
     */
    @BeforeEach
    public void clearDataBeforeTest() throws Exception {
        clearDataAndInitialise();
    }

    /**
     * Static and run once after the last test, leaving the forms in the same purged-and-reseeded
     * state as before each test.
     */
    @AfterAll
    public static void clearDataAfterTest() throws Exception {
        clearDataAndInitialise();
    }


    /**
     * Deletes by criteria from the account, customer, loan subform and banking option forms, then
     * inserts seven banking option rows in one persist call.
     */
    private static void clearDataAndInitialise() throws Exception {

        // One query manager bound to the unit-test data context serves every delete and the final
        // insert.
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);

        //delete given form records...
        queryManager.delete(accountFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        // Each form gets the same criteria: the link id system field compared NOT_EQUAL to null
        // selects the records to delete.
        queryManager.delete(customerFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(customerLoanSubformId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(customerBankingOptionRefFormId, new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));

        //add banking options
        String[] val = {"In Bank", "Mobile Banking", "Online Banking", "SMS Alert Service", "ATM/Debit Card", "Credit Card", "Two Step Authentication"};

        // The one record store backs both the record set and every banking option record created
        // for it.
        RecordStore customerBankingOptionRecStore = new FormRecordStore(customerBankingOptionRefFormId);
        RecordSet recordSet = RecordSet.getInstance(customerBankingOptionRecStore);

        for(int i = 0; i < val.length; i++) {
            Record bankingOptionRec = Record.getInstance(customerBankingOptionRecStore);
            // Sequence numbers run from 1 to 7 as longs. Index 0 ("In Bank") gets 1L and index 6
            // ("Two Step Authentication") gets 7L.
            bankingOptionRec.set(bankingOptionSeqNoFieldName, i + 1L);
            bankingOptionRec.set(bankingOptionValueFieldName, val[i]);
            recordSet.addRecord(bankingOptionRec);
        }
        // All seven rows are written in one persist of the set.
        queryManager.persistRecordSet(recordSet);
    }

    /**
     * Checks that number and single-line values changed across batches, including a last change to
     * null, are what a fresh read returns.
     */
    @Test
    public void updateNumberAndSingleLineTest() throws Exception {

        RecordStore customerFormRecordStore = new FormRecordStore(customerFormId);
        RecordSet wrs0 = RecordSet.getInstance(customerFormRecordStore);
        // Five records get ids 1 to 5 and nationality as the matching digit string. For example, i
        // = 3 gives id 3L and nationality "3".
        for(int i = 1; i <= 5; i++) {
            Record cusRecord = Record.getInstance(customerFormRecordStore);
            writeHelper.fillDefaultValues(cusRecord);
            cusRecord.set(customerIdFieldName, (long)i);
            cusRecord.set(customerNationalityFieldName, Integer.valueOf(i).toString());
            wrs0.addRecord(cusRecord);
        }

        // A sixth record carries only the helper's defaults, so the set holds a record whose id
        // and nationality the test never set.
        Record nullRecord = Record.getInstance(customerFormRecordStore);
        writeHelper.fillDefaultValues(nullRecord);
        wrs0.addRecord(nullRecord);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

        List<Record> updatedRecords = new ArrayList<>();//used to match result. The list holding the updated state of each record

        RecordQuery updateQuery = new RecordQuery(customerFormRecordStore);
        // DB sort order is enabled on both this query and the verification query, so the nth
        // record updated lines up with the nth record read back.
        updateQuery.setDBSortOrder(true);
        updateQuery.addSelectField(new FormFieldSet(new String[]{customerIdFieldName, customerNationalityFieldName}));
        // Batch size TWO splits the six records into batches, each after the first fetched by
        // fillNextBatch.
        updateQuery.setBatchSize(CPAEnums.BatchSize.TWO);

        //iterate and update the pk_id and string value each record
        RecordSet brs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
        // The iterator is re-fetched from brs1 at the top of every pass, after fillNextBatch has
        // loaded the next batch.
        Iterator<Optional<Record>> iter;
        // New values start at 78, and i is not reset between batches. The six records receive ids
        // 78 to 83 and nationalities "78" to "83" in read order.
        int i = 78;
        Record record = null;
        // Each pass processes the current batch, persists its updates, then asks for the next
        // batch. The loop ends when fillNextBatch returns false.
        do {
            iter = brs1.getRecords();
            while (iter.hasNext()) {
                Optional<Record> optionalRecord = iter.next();
                // Empty optionals are skipped without advancing i, so numbering counts only
                // present records.
                if (optionalRecord.isPresent()) {
                    record = optionalRecord.get();
                    record.set(customerIdFieldName, (long)i);
                    record.set(customerNationalityFieldName, Integer.valueOf(i).toString());
                    updatedRecords.add(record);//the list holding the updated state of each record
                    // The change is handed to brs1 before this batch's persist call below.
                    brs1.updateRecord(record);
                    i++;
                }
            }
            // Persisting inside the loop writes each batch's updates before the next batch is
            // requested.
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(brs1);
        } while (brs1.fillNextBatch());

        // Java asserts run only when assertions are enabled. record now holds the last record
        // processed, the sixth in read order.
        assert record != null;
        // This clears both fields on the same object updatedRecords already holds, so the expected
        // list shows the nulls too. That entry's id goes from 83 to null.
        record.set(customerIdFieldName, null);
        record.set(customerNationalityFieldName, null);
        brs1.updateRecord(record);

        // A second persist after the batch loop writes this last change.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(brs1);

        // The verification query selects the same two fields but sets no batch size.
        RecordQuery rq2 = new RecordQuery(customerFormRecordStore);
        rq2.setDBSortOrder(true);
        rq2.addSelectField(new FormFieldSet(new String[]{customerIdFieldName, customerNationalityFieldName}));

        RecordSet updatedRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq2);
        iter = updatedRS.getRecords();
        List<Record> persistedRecords = new ArrayList<>();
        while(iter.hasNext()) {
            Optional<Record> optionalRecord = iter.next();
            // Only present records are collected, matching how updatedRecords was built.
            optionalRecord.ifPresent(persistedRecords::add);
        }

        // Expected and stored lists are compared position by position using the customer form's
        // metadata.
        Assertions.assertTrue(WriteTestUtil.compare(updatedRecords, persistedRecords, (ZCForm) CPAImplUtil.MMB.getForm(customerFormId), 1));

    }


    /**
     * Checks that writes to single composite sub-fields, including null and empty-string values,
     * are stored as set.
     */
    @Test
    public void updateCompositeFieldTest() throws Exception {

        RecordStore customerFormRecordStore = new FormRecordStore(customerFormId);

        RecordSet wrs0 = RecordSet.getInstance(customerFormRecordStore);

        // Three seeds: the first with first name and city set, the second with both set explicitly
        // to null, the third with helper defaults only.
        Record rec1 = Record.getInstance(customerFormRecordStore);
        writeHelper.fillDefaultValues(rec1);
        rec1.set(customerFirstNameField, "alex");
        rec1.set(customerCityField, "Chennai");

        Record rec2 = Record.getInstance(customerFormRecordStore);
        writeHelper.fillDefaultValues(rec2);
        rec2.set(customerFirstNameField, null);
        rec2.set(customerCityField, null);

        Record rec3 = Record.getInstance(customerFormRecordStore);
        writeHelper.fillDefaultValues(rec3);

        wrs0.addRecord(rec1);
        wrs0.addRecord(rec2);
        wrs0.addRecord(rec3);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

        // The update query needs DB sort order and the full sub-field lists so the i == n branches
        // below map to a fixed record.
        RecordQuery updateQuery = new RecordQuery(customerFormRecordStore);

        updateQuery.setDBSortOrder(true);
        updateQuery.addSelectField(new FormFieldSet(new String[]{customerIdFieldName}));
        // Every part of each composite is selected, so the fetched records carry all parts the
        // updates touch and the re-read can compare them.
        updateQuery.addSelectField(new CompoundSubFieldSet(customerNameCompFieldName, new String[]{customerFirstNameField.getFieldName(), customerLastNameField.getFieldName(), customerPrefixField.getFieldName()}));
        updateQuery.addSelectField(new CompoundSubFieldSet(customerAddressCompFieldName, new String[]{customerAddressLine1Field.getFieldName(), customerAddressLine2Field.getFieldName(), customerCityField.getFieldName(), customerStateField.getFieldName(), customerCountryField.getFieldName(), customerPostalCodeField.getFieldName(), customerLatitudeField.getFieldName(), customerLongitudeField.getFieldName()}));

        // With three records and batch size TWO, the first batch holds the first two records and
        // the following batch holds the third.
        updateQuery.setBatchSize(CPAEnums.BatchSize.TWO);
        RecordSet brs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
        Iterator<Optional<Record>> iterator;

        Record upRec1 = null;
        Record upRec2 = null;
        Record upRec3 = null;

        // i counts present records over all batches, so each i == n branch changes the nth record
        // in sort order, whichever batch it falls in.
        int i = 1;

        do {
            iterator = brs1.getRecords();
            while (iterator.hasNext()) {
                Optional<Record> optionalRecord = iterator.next();
                if (optionalRecord.isPresent()) {

                    if (i == 1) {
                        upRec1 = optionalRecord.get();
                        // The first record's first name is cleared to null while every other name
                        // and address part gets a value.
                        upRec1.set(customerFirstNameField, null);
                        upRec1.set(customerLastNameField, "Morgan");
                        upRec1.set(customerPrefixField, "Mr");
                        upRec1.set(customerAddressLine1Field, "11 - Example Street");
                        upRec1.set(customerAddressLine2Field, "Near Cinema City");
                        upRec1.set(customerCityField, "chennai");
                        upRec1.set(customerStateField, "TamilNadu");
                        upRec1.set(customerCountryField, "India");
                        upRec1.set(customerPostalCodeField, "600006");
                        upRec1.set(customerLatitudeField, "61111111");
                        upRec1.set(customerLongitudeField, "61111111");
                        brs1.updateRecord(upRec1);
                    }
                    if (i == 2) {
                        upRec2 = optionalRecord.get();
                        // The second record had first name and city null at insert. Both get
                        // values here, along with a prefix.
                        upRec2.set(customerFirstNameField, "Alex");
                        upRec2.set(customerPrefixField, "Mr");
                        upRec2.set(customerCityField, "Madurai");
                        // Latitude and longitude are set to empty strings rather than null on the
                        // second and third records.
                        upRec2.set(customerLatitudeField, "");
                        upRec2.set(customerLongitudeField, "");
                        brs1.updateRecord(upRec2);
                    }
                    if (i == 3) {
                        upRec3 = optionalRecord.get();
                        // The third record started with defaults only. It gets a first name,
                        // prefix and city.
                        upRec3.set(customerFirstNameField, "Jordan");
                        upRec3.set(customerPrefixField, "Mrs");
                        upRec3.set(customerCityField, "Trichy");
                        upRec3.set(customerLatitudeField, "");
                        upRec3.set(customerLongitudeField, "");
                        brs1.updateRecord(upRec3);
                    }
                    i++;
                }
            }
            // Each batch's pending updates are written before fillNextBatch is called.
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(brs1);
        } while (brs1.fillNextBatch());

        // The expected list is built in read order so it lines up with the sorted re-read.
        List<Record> updatedRecords = new ArrayList<>();
        updatedRecords.add(upRec1);
        updatedRecords.add(upRec2);
        updatedRecords.add(upRec3);

        List<Record> persistedRecords = new ArrayList<>();
        RecordQuery readQuery = new RecordQuery(customerFormRecordStore);
        readQuery.setDBSortOrder(true);
        readQuery.addSelectField(new FormFieldSet(new String[]{customerIdFieldName}));
        readQuery.addSelectField(new CompoundSubFieldSet(customerNameCompFieldName, new String[]{customerFirstNameField.getFieldName(), customerLastNameField.getFieldName(), customerPrefixField.getFieldName()}));
        readQuery.addSelectField(new CompoundSubFieldSet(customerAddressCompFieldName, new String[]{customerAddressLine1Field.getFieldName(), customerAddressLine2Field.getFieldName(), customerCityField.getFieldName(), customerStateField.getFieldName(), customerCountryField.getFieldName(), customerPostalCodeField.getFieldName(), customerLatitudeField.getFieldName(), customerLongitudeField.getFieldName()}));

        // The re-read uses no batch size, so all stored customer records come back in one set.
        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(readQuery);
        iterator = wrs2.getRecords();
        while (iterator.hasNext()) {
            @SuppressWarnings("OptionalUsedAsFieldOrParameterType")
            Optional<Record> optionalRecord = iterator.next();
            optionalRecord.ifPresent(persistedRecords::add);
        }
        // Compared using customer form metadata, since both lists hold customer records.
        Assertions.assertTrue(WriteTestUtil.compare(updatedRecords, persistedRecords, (ZCForm) CPAImplUtil.MMB.getForm(customerFormId), 2));

    }

    /**
     * Checks that changing the inputs of the account maturity formula in a subform row changes the
     * formula value that is read back.
     */
    @Test
    public void updateFormulaFieldTest() throws Exception {

        RecordStore customerFormRecordStore = new FormRecordStore(customerFormId);
        RecordStore accountFormRecordStore = new FormRecordStore(accountFormId);

        // Each of four customers gets one account row through the subform field. Account 1 has
        // balance and rate set, account 2 balance only, account 3 both, and account 4 neither.
        Record cusRec1 = Record.getInstance(customerFormRecordStore);
        writeHelper.fillDefaultValues(cusRec1);
        cusRec1.set(customerIdFieldName, 1L);

        Record accRec1 = Record.getInstance(accountFormRecordStore);
        // The account record is attached to the customer before its defaults are filled. The
        // parent persist below carries each account row with it.
        cusRec1.set(customerAccSubformFieldName, List.of(accRec1));
        writeHelper.fillDefaultValues(accRec1);
        accRec1.set(accountBalanceFieldName, new java.lang.Double("123.3"));
        accRec1.set(accountInterestRateFieldName, new java.lang.Double("3.3"));

        Record cusRec2 = Record.getInstance(customerFormRecordStore);
        cusRec2.set(customerIdFieldName, 2L);
        writeHelper.fillDefaultValues(cusRec2);

        Record accRec2 = Record.getInstance(accountFormRecordStore);
        writeHelper.fillDefaultValues(accRec2);
        cusRec2.set(customerAccSubformFieldName, List.of(accRec2));
        accRec2.set(accountBalanceFieldName, new java.lang.Double("89.3"));

        Record cusRec3 = Record.getInstance(customerFormRecordStore);
        writeHelper.fillDefaultValues(cusRec3);
        cusRec3.set(customerIdFieldName, 3L);

        Record accRec3 = Record.getInstance(accountFormRecordStore);
        cusRec3.set(customerAccSubformFieldName, List.of(accRec3));
        writeHelper.fillDefaultValues(accRec3);
        accRec3.set(accountBalanceFieldName, new java.lang.Double("90.3"));
        accRec3.set(accountInterestRateFieldName, new java.lang.Double("2.3"));

        Record cusRec4 = Record.getInstance(customerFormRecordStore);
        writeHelper.fillDefaultValues(cusRec4);
        cusRec4.set(customerIdFieldName, 4L);

        Record accRec4 = Record.getInstance(accountFormRecordStore);
        writeHelper.fillDefaultValues(accRec4);
        cusRec4.set(customerAccSubformFieldName, List.of(accRec4));

        // Only the customer set is persisted. The account rows go in through each customer's
        // subform value.
        RecordSet cusRecordSet = RecordSet.getInstance(customerFormRecordStore);
        cusRecordSet.addRecord(cusRec1);
        cusRecordSet.addRecord(cusRec2);
        cusRecordSet.addRecord(cusRec3);
        cusRecordSet.addRecord(cusRec4);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(cusRecordSet);

        RecordQuery updateQuery = new RecordQuery(customerFormRecordStore);

        updateQuery.setDBSortOrder(true);
        updateQuery.addSelectField(new FormFieldSet(new String[]{customerIdFieldName}));
        // The select goes through the subform relationship, so each fetched customer carries its
        // account row with balance, rate and maturity.
        updateQuery.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(customerAccSubformFieldName)), new String[]{accountBalanceFieldName, accountInterestRateFieldName, accountMaturityAmountFieldName}));

        updateQuery.setBatchSize(CPAEnums.BatchSize.TWO);
        RecordSet brs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
        java.util.Iterator<Optional<Record>> iterator;

        Record acc1 = null;
        Record acc2 = null;
        Record acc3 = null;
        Record acc4 = null;

        // As in the other tests, i counts present customers across batches, so each branch picks
        // one account in sort order.
        int i = 1;
        do {
            iterator = brs.getRecords();
            while (iterator.hasNext()) {
                Optional<Record> optionalRecord = iterator.next();
                Record upRec1;
                Record upRec2;
                Record upRec3;
                Record upRec4;
                if (optionalRecord.isPresent()) {

                    if(i == 1){
                        upRec1 = optionalRecord.get();
                        // The update targets the related account record, not the customer, and is
                        // handed to the same set brs that fetched the customer.
                        acc1 = upRec1.getRelatedRecord(customerAccSubformFieldName);
                        acc1.set(accountBalanceFieldName, new java.lang.Double("1000.3"));
                        brs.updateRecord(acc1);
                    }

                    if(i == 2){
                        upRec2 = optionalRecord.get();
                        acc2 = upRec2.getRelatedRecord(customerAccSubformFieldName);
                        // Account 2 had no rate set at insert. Giving it one makes both formula
                        // inputs present.
                        acc2.set(accountInterestRateFieldName, new java.lang.Double("0.9"));
                        brs.updateRecord(acc2);
                    }
                    if(i == 3){
                        upRec3 = optionalRecord.get();
                        acc3 = upRec3.getRelatedRecord(customerAccSubformFieldName);
                        // Account 3's balance becomes null while its rate stays 2.3. The assertion
                        // below expects a null maturity for it.
                        acc3.set(accountBalanceFieldName, null);
                        brs.updateRecord(acc3);
                    }
                    if (i == 4) {
                        upRec4 = optionalRecord.get();
                        acc4 = upRec4.getRelatedRecord(customerAccSubformFieldName);
                        // Account 4 had neither input set at insert. Both are given here.
                        acc4.set(accountBalanceFieldName, new java.lang.Double("4000"));
                        acc4.set(accountInterestRateFieldName, new java.lang.Double("0.8"));
                        brs.updateRecord(acc4);
                    }
                    i++;
                }
            }
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(brs);
        } while (brs.fillNextBatch());

        // The expected list holds the four account records in read order, each still carrying the
        // values the loop set.
        List<Record> updatedRecords = new ArrayList<>(Arrays.asList(acc1, acc2, acc3, acc4));
        List<Record> persistedRecords = new ArrayList<>();

        //querying with full sort order field
        updateQuery = new RecordQuery(customerFormRecordStore);
        updateQuery.setDBSortOrder(true);
        updateQuery.addSelectField(new FormFieldSet(new String[]{customerIdFieldName}));
        updateQuery.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(customerAccSubformFieldName)), new String[]{accountBalanceFieldName, accountInterestRateFieldName, accountMaturityAmountFieldName}));

        // Stored account rows are taken from each re-read customer through the same relationship,
        // in the same sort order.
        RecordSet persistedRecordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
        iterator = persistedRecordSet.getRecords();
        while (iterator.hasNext()) {
            @SuppressWarnings("OptionalUsedAsFieldOrParameterType")
            Optional<Record> optionalRecord = iterator.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                persistedRecords.add(record.getRelatedRecord(customerAccSubformFieldName));
            }
        }

        // The test never sets maturity, so these checks expect the in-memory records to hold
        // computed values after persist. Each expected value equals balance times rate, for
        // example 1000.3 × 3.3 = 3300.99 and 89.3 × 0.9 = 80.37.
        assert acc1 != null;
        Assertions.assertEquals(acc1.get(accountMaturityAmountFieldName), new java.lang.Double("3300.9900"), "formula for account1 :");
        assert acc2 != null;
        Assertions.assertEquals(acc2.get(accountMaturityAmountFieldName), new java.lang.Double("80.3700"), "formula for account2 :");
        assert acc3 != null;
        // With a null balance, the expected maturity is null rather than zero.
        Assertions.assertNull(acc3.get(accountMaturityAmountFieldName), "formula for account3 :");
        assert acc4 != null;
        // 4000 × 0.8 = 3200, matching the expected value.
        Assertions.assertEquals(acc4.get(accountMaturityAmountFieldName), new java.lang.Double("3200.0000"), "formula for account4 :");

        // Compared using account form metadata, since both lists hold account rows rather than
        // customers.
        Assertions.assertTrue(WriteTestUtil.compare(updatedRecords, persistedRecords, (ZCForm) CPAImplUtil.MMB.getForm(accountFormId), 3), "seems like formula fields not UPDATED: ");

    }

    /**
     * Checks that date fields on subform account rows can be set, changed and cleared through
     * batched updates.
     */
    @Test
    public void updateDateFields() throws Exception {

        RecordStore accountFormRecordStore = new FormRecordStore(accountFormId);
        RecordStore customerFormRecordStore = new FormRecordStore(customerFormId);

        // Three customers each own one account. The first account has a null creation date and the
        // other two have parsed dates.
        Record acc1 = Record.getInstance(accountFormRecordStore);
        writeHelper.fillDefaultValues(acc1);
        acc1.set(accountCreationDateFieldName, null);

        Record cus1 = Record.getInstance(customerFormRecordStore);
        writeHelper.fillDefaultValues(cus1);
        cus1.set(customerAccSubformFieldName, List.of(acc1));

        Record acc2 = Record.getInstance(accountFormRecordStore);
        writeHelper.fillDefaultValues(acc2);
        // SimpleDateFormat parses in the JVM's default time zone, so the exact instant stored
        // depends on that setting.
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

        // Only customers are added to the set; each account row goes in through its customer's
        // subform value.
        RecordSet wrs0 = RecordSet.getInstance(customerFormRecordStore);
        wrs0.addRecord(cus1);
        wrs0.addRecord(cus2);
        wrs0.addRecord(cus3);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

        RecordQuery updateQuery = new RecordQuery(customerFormRecordStore);
        updateQuery.setDBSortOrder(true);
        // Only the account creation date is selected, through the subform relationship, and no
        // customer field.
        updateQuery.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(customerAccSubformFieldName)), new String[]{accountCreationDateFieldName}));

        updateQuery.setBatchSize(CPAEnums.BatchSize.TWO);
        RecordSet brs1 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
        java.util.Iterator<Optional<Record>> iterator;

        Record upAcc1 = null;
        Record upAcc2 = null;
        Record upAcc3 = null;


        int i = 1;
        do {
            iterator = brs1.getRecords();
            while (iterator.hasNext()) {
                Optional<Record> optionalRecord = iterator.next();
                Record upCus1;
                Record upCus2;
                Record upCus3;
                if (optionalRecord.isPresent()) {

                    // The updates reverse the seeds: the null date gets a value, the second
                    // account's date is cleared, and the third account's date is replaced.
                    if (i == 1) {
                        upCus1 = optionalRecord.get();
                        upAcc1 = upCus1.getRelatedRecord(customerAccSubformFieldName);
                        upAcc1.set(accountCreationDateFieldName, new SimpleDateFormat("yyyy-MM-dd").parse("2001-02-15"));
                        brs1.updateRecord(upAcc1);
                    }
                    if (i == 2) {
                        upCus2 = optionalRecord.get();
                        upAcc2 = upCus2.getRelatedRecord(customerAccSubformFieldName);
                        upAcc2.set(accountCreationDateFieldName, null);
                        brs1.updateRecord(upAcc2);
                    }
                    if (i == 3) {
                        upCus3 = optionalRecord.get();
                        upAcc3 = upCus3.getRelatedRecord(customerAccSubformFieldName);
                        upAcc3.set(accountCreationDateFieldName, new SimpleDateFormat("yyyy-MM-dd").parse("2001-04-25"));
                        brs1.updateRecord(upAcc3);
                    }
                    i++;
                }
            }
            // Each batch's pending updates are written before fillNextBatch is called.
            QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(brs1);
        } while (brs1.fillNextBatch());

        // The expected list keeps the account records in the order they were read and changed.
        List<Record> updatedRecords = new ArrayList<>(Arrays.asList(upAcc1, upAcc2, upAcc3));
        List<Record> persistedRecords = new ArrayList<>();

        updateQuery = new RecordQuery(customerFormRecordStore);

        updateQuery.setDBSortOrder(true);
        updateQuery.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(customerAccSubformFieldName)), new String[]{accountCreationDateFieldName}));

        // The re-read has no batch size set, so all customers and their account rows come back in
        // one set.
        RecordSet wrs2 = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
        iterator = wrs2.getRecords();
        while (iterator.hasNext()) {
            @SuppressWarnings("OptionalUsedAsFieldOrParameterType")
            Optional<Record> optionalRecord = iterator.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                persistedRecords.add(record.getRelatedRecord(customerAccSubformFieldName));
            }
        }
        // Compared using account form metadata, since both lists hold account rows taken through
        // the relationship.
        Assertions.assertTrue(WriteTestUtil.compare(updatedRecords, persistedRecords, (ZCForm) CPAImplUtil.MMB.getForm(accountFormId), 2), "seems like some date fields are not updated properly");

    }
}
