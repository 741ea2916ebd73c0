/*
 * Tests batched updates through RecordSet. Each test inserts a few customer records, some with one
 * linked account subform record, and reads them back in database sort order in batches of two. It
 * edits the records it meets, marks each with updateRecord, and persists the set once per batch
 * before fillNextBatch loads the next. A counter kept across batches decides which edit each
 * record gets, so the edits depend on the sorted order of the inserts. Each test then re-reads the
 * same fields in one unbatched query and checks, through the inherited compare, that the stored
 * values match the edited in-memory records.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.update;

import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums.BatchSize;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.write.WriteMeta;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Form ids, field ids, form metadata, clearAllFormData and compare all come from WriteMeta; none
 * of them is declared here.
 */
public class BulkLoaderUpdateBFTest extends WriteMeta  {

    /**
     * Shared helper that gives each new record default field values before a test overrides the
     * fields under test; it is assigned once in init.
     */
    private static WriteTestFormHelper writeHelper;

    @BeforeAll
    public static void init() {
        writeHelper = WriteTestFormHelper.INSTANCE;
    }
    /**
     * The tests count records and pick them by sorted position, so they assume the forms hold only
     * what the test inserts; clearing runs both before and after every test.
     */
    @BeforeEach
    public void clearDataBeforeTest() throws Exception {
        clearAllFormData();
    }

    @AfterEach
    public void clearDataAfterTest() throws Exception {
        clearAllFormData();
    }

    /**
     * Updates a number field and a single-line text field on six customers across three batches,
     * then nulls both fields on the last one.
     */
    @Test
    public void updateNumberAndSingleLineTest() throws Exception {
        RecordSet wrs0 = RecordSet.getInstance(customerFormId);
        // Five customers get ids 1 to 5 and the same number as text in the nationality field.
        for (int i = 1; i <= 5; i++) {
            Record cusRecord = Record.getInstance(new FormRecordStore(customerFormId));
            writeHelper.fillDefaultValues(cusRecord, customerForm);
            cusRecord.set(customerIdId, (long) i);
            cusRecord.set(customerNationalityId, Integer.valueOf(i).toString());
            wrs0.addRecord(cusRecord);
        }

        // A sixth record keeps only its defaults, so the set also covers a record whose tested
        // fields were never set explicitly.
        Record nullRecord = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(nullRecord, customerForm);
        wrs0.addRecord(nullRecord);

        // All six inserts go out in one persist before any update query runs.
        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

        List<Record> updatedRecords = new ArrayList<>();

        RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
        // setDBSortOrder is applied to both this query and the verifying one, so the edited list
        // and the persisted list are built in the same order.
        updateQuery.setDBSortOrder(true);
        updateQuery.addSelectField(FormFieldSet.getInstance(new Long[]{customerIdId, customerNationalityId}));

        // BatchSize.TWO asks for batches of two records; with six records that means three passes
        // of the do-while.
        RecordSet brs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery, BatchSize.TWO);
        // New values start at 78, so with six records they run 78 through 83 and cannot be
        // confused with the inserted 1 to 5.
        int i = 78;
        // Declared outside the loop so that, once the last batch is done, it still points at the
        // final record handled, the one given 83.
        Record record = null;
        Iterator<Optional<Record>> iter;
        do {

            // getRecords is called again on each pass so the iterator covers the batch loaded by
            // the previous fillNextBatch.
            iter = brs1.getRecords();
            while (iter.hasNext()) {
                Optional<Record> optionalRecord = iter.next();
                // Empty Optionals are skipped and do not advance i.
                if (optionalRecord.isPresent()) {
                    record = optionalRecord.get();
                    record.set(customerIdId, (long) i);
                    record.set(customerNationalityId, Integer.valueOf(i).toString());
                    i++;
                    // The same objects go into updatedRecords, so later changes to them, such as
                    // the nulls set after the loop, become part of the expected values.
                    updatedRecords.add(record);
                    brs1.updateRecord(record);
                }
            }
            // Persisting once per batch writes that batch's marked records before fillNextBatch
            // moves on; the loop stops when fillNextBatch returns false.
            QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(brs1);
        } while (brs1.fillNextBatch());
        // After the loop the last record, already stored with 83, has both fields nulled and is
        // written again, covering an update from a value to null after the batches are exhausted.
        record.set(customerIdId, null);
        record.set(customerNationalityId, null);
        brs1.updateRecord(record);

        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(brs1);

        RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
        rq2.setDBSortOrder(true);
        rq2.addSelectField(FormFieldSet.getInstance(new Long[] { customerIdId, customerNationalityId }));

        // The check reads with no batch size, and a single pass over getRecords collects what it
        // returns.
        RecordSet updatedRS = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq2);

        iter = updatedRS.getRecords();
        List<Record> persistedRecords = new ArrayList<>();

        while (iter.hasNext()) {
            Optional<Record> optionalRecord = iter.next();
            if (optionalRecord.isPresent()) {
                Record persistedRecord = optionalRecord.get();
                persistedRecords.add(persistedRecord);
            }

        }

        // Both lists hold the records in the same sort order; the last entry in each should now
        // have a null id and nationality.
        Assertions.assertTrue(compare(updatedRecords, persistedRecords, customerForm, 1));


    }

    /**
     * Updates name and address sub-fields on three customers, covering a value cleared to null,
     * null replaced by a value and defaults replaced, with empty strings for latitude and
     * longitude.
     */
    @Test
    public void updateCompositeFieldTest() throws Exception {

        // Three starting states: first name and city both set, both explicitly null, and defaults
        // only.
        Record rec1 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(rec1, customerForm);
        rec1.set(customerFirstNameId, "robin");
        rec1.set(customerCityId, "Chennai");

        Record rec2 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(rec2, customerForm);
        rec2.set(customerFirstNameId, null);
        rec2.set(customerCityId, null);

        Record rec3 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(rec3, customerForm);

        RecordSet wrs0 = RecordSet.getInstance(customerFormId);
        wrs0.addRecord(rec1);
        wrs0.addRecord(rec2);
        wrs0.addRecord(rec3);

        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

        RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
        updateQuery.setDBSortOrder(true);
        updateQuery.addSelectField(
                FormFieldSet.getInstance(
                        new Long[] { customerIdId, customerFirstNameId, customerLastNameId, customerPrefixId,customerAddressFirstLineId, customerAddressSecondLineId,
                                customerCityId, customerStateId, customerCountryId, customerPostalCodeId, customerLatitudeId,
                                customerLongitudeId }));

        // With batches of two, records 1 and 2 arrive in the first pass and record 3 in the
        // second; i is not reset between passes, so it numbers records by their overall sorted
        // position.
        RecordSet brs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery, BatchSize.TWO);
        int i = 1;
        Record upRec1 = null;
        Record upRec2 = null;
        Record upRec3 = null;

        Iterator<Optional<Record>> iterator;
        do {
            iterator = brs1.getRecords();
            while (iterator.hasNext()) {
                Optional<Record> optionalRecord = iterator.next();
                if (optionalRecord.isPresent()) {
                    // The first record started with a first name and city; its first name is now
                    // cleared while every other name and address part is filled in.
                    if (i == 1) {
                        upRec1 = optionalRecord.get();
                        upRec1.set(customerFirstNameId, null);
                        upRec1.set(customerLastNameId, "Fairweather");
                        upRec1.set(customerPrefixId, "Mr");
                        upRec1.set(customerAddressFirstLineId, "11 - Sample Street");
                        upRec1.set(customerAddressSecondLineId, "Near Example Park");
                        upRec1.set(customerCityId, "chennai");
                        upRec1.set(customerStateId, "TamilNadu");
                        upRec1.set(customerCountryId, "India");
                        upRec1.set(customerPostalCodeId, "600006");
                        upRec1.set(customerLatitudeId, "61111111");
                        upRec1.set(customerLongitudeId, "61111111");
                        brs1.updateRecord(upRec1);
                    }
                    // The second and third records started null or default; they get names and
                    // cities, and latitude and longitude are set to empty strings rather than
                    // null.
                    if (i == 2) {
                        upRec2 = optionalRecord.get();
                        upRec2.set(customerFirstNameId, "Robin");
                        upRec2.set(customerPrefixId, "Mr");
                        upRec2.set(customerCityId, "Madurai");
                        upRec2.set(customerLatitudeId, "");
                        upRec2.set(customerLongitudeId, "");
                        brs1.updateRecord(upRec2);
                    }
                    if (i == 3) {
                        upRec3 = optionalRecord.get();
                        upRec3.set(customerFirstNameId, "Jordan");
                        upRec3.set(customerPrefixId, "Mrs");
                        upRec3.set(customerCityId, "Trichy");
                        upRec3.set(customerLatitudeId, "");
                        upRec3.set(customerLongitudeId, "");
                        brs1.updateRecord(upRec3);
                    }
                    i++;
                }
            }
            QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(brs1);
        } while (brs1.fillNextBatch());

        // The list is built by position so each edited record lines up with the record read back
        // at the same sorted place.
        List<Record> updatedRecords = new ArrayList<>();
        updatedRecords.add(upRec1);
        updatedRecords.add(upRec2);
        updatedRecords.add(upRec3);

        List<Record> persistedRecords = new ArrayList<>();

        RecordQuery rq2 = RecordQuery.getInstance(customerFormId);
        rq2.setDBSortOrder(true);
        rq2.addSelectField(FormFieldSet.getInstance(new Long[] { customerIdId, customerFirstNameId, customerLastNameId,
                customerPrefixId, customerAddressFirstLineId, customerAddressSecondLineId, customerCityId,
                customerStateId, customerCountryId, customerPostalCodeId, customerLatitudeId, customerLongitudeId }));
        RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(rq2);

        // Exactly the first three records are taken with next().get(), which assumes three present
        // records come back; an empty Optional would throw here instead of failing the assertion.
        iterator = wrs2.getRecords();
        persistedRecords.add(iterator.next().get());
        persistedRecords.add(iterator.next().get());
        persistedRecords.add(iterator.next().get());
        Assertions.assertTrue(compare(updatedRecords, persistedRecords, customerForm, 2));

    }

    /**
     * Changes the inputs of a formula field on each customer's linked account and checks the
     * computed maturity amount, both on the in-memory records and in storage.
     */
    @Test
    public void updateFormulaFieldTest() throws Exception {
        Record cusrec1 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(cusrec1, customerForm);
        cusrec1.set(customerIdId, 1L);

        // Each customer's subform list holds one account, so the single related record read back
        // later is that account.
        Record accrec1 = Record.getInstance(new FormRecordStore(accountFormId));
        cusrec1.set(customerAccountSubFormId, List.of(accrec1));
        writeHelper.fillDefaultValues(accrec1, accountForm);
        accrec1.set(accountBalanceId, Double.valueOf("123.3"));
        accrec1.set(accountInterestRateId, Double.valueOf("3.3"));

        // Account 2 sets only the balance and account 4 sets neither input, so their other inputs
        // keep whatever fillDefaultValues gave them.
        Record cusrec2 = Record.getInstance(new FormRecordStore(customerFormId));
        cusrec2.set(customerIdId, 2L);
        writeHelper.fillDefaultValues(cusrec2, customerForm);

        Record accrec2 = Record.getInstance(new FormRecordStore(accountFormId));
        writeHelper.fillDefaultValues(accrec2, accountForm);
        cusrec2.set(customerAccountSubFormId, List.of(accrec2));
        accrec2.set(accountBalanceId, Double.valueOf("89.3"));

        Record cusrec3 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(cusrec3, customerForm);
        cusrec3.set(customerIdId, 3L);

        Record accrec3 = Record.getInstance(new FormRecordStore(accountFormId));
        cusrec3.set(customerAccountSubFormId, List.of(accrec3));
        writeHelper.fillDefaultValues(accrec3, accountForm);
        accrec3.set(accountBalanceId, Double.valueOf("90.3"));
        accrec3.set(accountInterestRateId, Double.valueOf("2.3"));

        Record cusrec4 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(cusrec4, customerForm);
        cusrec4.set(customerIdId, 4L);

        Record accrec4 = Record.getInstance(new FormRecordStore(accountFormId));
        writeHelper.fillDefaultValues(accrec4, accountForm);
        cusrec4.set(customerAccountSubFormId, List.of(accrec4));

        RecordSet cusRecordSet = RecordSet.getInstance(customerFormId);
        cusRecordSet.addRecord(cusrec1);
        cusRecordSet.addRecord(cusrec2);
        cusRecordSet.addRecord(cusrec3);
        cusRecordSet.addRecord(cusrec4);

        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(cusRecordSet);

        RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
        updateQuery.setDBSortOrder(true);
        updateQuery.addSelectField(FormFieldSet.getInstance(new Long[] { customerIdId }));
        // Account fields are selected through the subform relationship path, and the formula field
        // is included so its recalculated value is read back.
        updateQuery.addSelectField(
                FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { customerAccountSubFormId }),
                        new Long[] { accountBalanceId, accountInterestRateId,accountMaturityAmountId }));

        RecordSet brs = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery, BatchSize.TWO);

        Record upRec1 = null;
        Record upRec2 = null;
        Record upRec3 = null;
        Record upRec4 = null;
        Record acc1 = null;
        Record acc2 = null;
        Record acc3 = null;
        Record acc4 = null;

        int i = 1;
        Iterator<Optional<Record>>iterator;
        do {
             iterator = brs.getRecords();
            while (iterator.hasNext()) {
                Optional<Record> optionalRecord = iterator.next();
                if (optionalRecord.isPresent()) {
                    if (i == 1) {
                        upRec1 = optionalRecord.get();
                        // The update is registered on the related account record rather than on
                        // the customer, since only account fields change.
                        acc1 = upRec1.getRelatedRecord(customerAccountSubFormId);
                        acc1.set(accountBalanceId, Double.valueOf("1000.3"));
                        // In this pass the account's balance changes and its interest rate is left
                        // as stored.
                        brs.updateRecord(acc1);
                    }
                    if (i == 2) {
                        upRec2 = optionalRecord.get();
                        acc2 = upRec2.getRelatedRecord(customerAccountSubFormId);
                        // Only the interest rate changes here, so the stored balance of 89.3 feeds
                        // the formula.
                        acc2.set(accountInterestRateId, Double.valueOf("0.9"));
                        brs.updateRecord(acc2);
                    }
                    if (i == 3) {
                        upRec3 = optionalRecord.get();
                        acc3 = upRec3.getRelatedRecord(customerAccountSubFormId);
                        // Clearing the balance, one of the formula inputs, is expected to leave
                        // the maturity amount null.
                        acc3.set(accountBalanceId, null);
                        brs.updateRecord(acc3);
                    }
                    if (i == 4) {
                        upRec4 = optionalRecord.get();
                        acc4 = upRec4.getRelatedRecord(customerAccountSubFormId);
                        acc4.set(accountBalanceId, Double.valueOf("4000"));
                        acc4.set(accountInterestRateId, Double.valueOf("0.8"));
                        brs.updateRecord(acc4);
                    }
                    // i advances only for present records, and it carries across batches so
                    // records 3 and 4 are matched in the second pass.
                    i++;
                }
            }
            QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(brs);
        } while (brs.fillNextBatch());

        // acc1 to acc4 stay in sorted order, matching the persisted list built below.
        List<Record> updatedRecords = new ArrayList<>(Arrays.asList(acc1, acc2, acc3, acc4));
        List<Record> persistedRecords = new ArrayList<>();

        updateQuery = RecordQuery.getInstance(customerFormId);
        updateQuery.setDBSortOrder(true);
        updateQuery.addSelectField(FormFieldSet.getInstance(new Long[] { customerIdId }));
        updateQuery.addSelectField(
                FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { customerAccountSubFormId }),
                        new Long[] { accountBalanceId, accountInterestRateId, accountMaturityAmountId }));

        // The re-read keeps the same selection and sort order, and each customer contributes its
        // one related account.
        RecordSet persistedSet = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
        iterator = persistedSet.getRecords();
        while (iterator.hasNext()) {
            Optional<Record> optionalrecord = iterator.next();
            if(optionalrecord.isPresent()) {
                Record record=optionalrecord.get();
                persistedRecords.add(record.getRelatedRecord(customerAccountSubFormId));
            }
        }

        // Expected amounts equal balance times interest rate: 1000.3 × 3.3 = 3300.99, 89.3 × 0.9 =
        // 80.37, 4000 × 0.8 = 3200. They are read from the in-memory records, so persisting must
        // have written the computed value back onto those objects.
        Assertions.assertEquals(acc1.getValue(accountMaturityAmountId), Double.valueOf("3300.9900"), "formula for account1 :");
        Assertions.assertEquals(acc2.getValue(accountMaturityAmountId), Double.valueOf("80.3700"), "formula for account2 :");
        Assertions.assertNull(acc3.getValue(accountMaturityAmountId), "formula for account3 :");
        Assertions.assertEquals(acc4.getValue(accountMaturityAmountId), Double.valueOf("3200.0000"), "formula for account4 :");

        // The same accounts are then compared with the stored ones to confirm the formula values
        // were saved as well as computed.
        Assertions.assertTrue(compare(updatedRecords, persistedRecords, accountForm,3),"seems like formula fields not UPDATED: ");

    }

    /**
     * Moves a date field on three linked accounts from unset to set, from set to unset, and from
     * one date to another, across two batches.
     */
    @Test
    public void updateDateFields() throws Exception {

        // The first account starts with no creation date.
        Record acc1 = Record.getInstance(new FormRecordStore(accountFormId));
        writeHelper.fillDefaultValues(acc1, accountForm);
        acc1.set(accountCreationDateId, null);
        Record cus1 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(cus1, customerForm);
        cus1.set(customerAccountSubFormId, List.of(acc1));

        Record acc2 = Record.getInstance(new FormRecordStore(accountFormId));
        writeHelper.fillDefaultValues(acc2, accountForm);
        // Each date is parsed by a new SimpleDateFormat, giving midnight in the JVM's default time
        // zone; the update step parses the same way.
        acc2.set(accountCreationDateId, new SimpleDateFormat("yyyy-MM-dd").parse("2001-08-15"));
        Record cus2 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(cus2, customerForm);
        cus2.set(customerAccountSubFormId, List.of(acc2));

        Record acc3 = Record.getInstance(new FormRecordStore(accountFormId));
        writeHelper.fillDefaultValues(acc3, accountForm);
        acc3.set(accountCreationDateId, new SimpleDateFormat("yyyy-MM-dd").parse("2001-08-25"));
        Record cus3 = Record.getInstance(new FormRecordStore(customerFormId));
        writeHelper.fillDefaultValues(cus3, customerForm);
        cus3.set(customerAccountSubFormId, List.of(acc3));

        RecordSet wrs0 = RecordSet.getInstance(customerFormId);
        wrs0.addRecord(cus1);
        wrs0.addRecord(cus2);
        wrs0.addRecord(cus3);

        QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

        // Only the account creation date is selected, through the subform path; no customer field
        // is needed for the edits.
        RecordQuery updateQuery = RecordQuery.getInstance(customerFormId);
        updateQuery.setDBSortOrder(true);
        updateQuery.addSelectField(
                FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { customerAccountSubFormId }),
                        new Long[] { accountCreationDateId }));

        RecordSet brs1 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery, BatchSize.TWO);
        int i = 1;

        Record upCus1 = null;
        Record upCus2 = null;
        Record upCus3 = null;
        Record upAcc1 = null;
        Record upAcc2 = null;
        Record upAcc3 = null;
        Iterator<Optional<Record>> iterator;
        do {
             iterator = brs1.getRecords();
            while (iterator.hasNext()) {
                Optional<Record> optionalRecord = iterator.next();
                if (optionalRecord.isPresent()) {
                    // Record 1 goes from no date to a date, record 2 from a date to null, and
                    // record 3 to a different date; records 1 and 2 share the first batch and
                    // record 3 is in the second.
                    if (i == 1) {
                        upCus1 = optionalRecord.get();
                        upAcc1 = upCus1.getRelatedRecord(customerAccountSubFormId);
                        upAcc1.set(accountCreationDateId, new SimpleDateFormat("yyyy-MM-dd").parse("2001-02-15"));
                        // As in the formula test, the account record is the one registered for
                        // update.
                        brs1.updateRecord(upAcc1);
                    }
                    if (i == 2) {
                        upCus2 = optionalRecord.get();
                        upAcc2 = upCus2.getRelatedRecord(customerAccountSubFormId);
                        upAcc2.set(accountCreationDateId, null);
                        brs1.updateRecord(upAcc2);
                    }
                    if (i == 3) {
                        upCus3 = optionalRecord.get();
                        upAcc3 = upCus3.getRelatedRecord(customerAccountSubFormId);
                        upAcc3.set(accountCreationDateId, new SimpleDateFormat("yyyy-MM-dd").parse("2001-04-25"));
                        brs1.updateRecord(upAcc3);
                    }
                    i++;
                }
            }
            // Each batch is persisted before the next is loaded, so the first two accounts are
            // written before the third is even read.
            QueryManager.getInstance(DataContext.CPA_UNITTEST).persistRecordSet(brs1);
        } while (brs1.fillNextBatch());

        // The edited accounts are listed in sorted order to line up with the persisted list.
        List<Record> updatedRecords = new ArrayList<>(Arrays.asList(upAcc1, upAcc2, upAcc3));
        List<Record> persistedRecords = new ArrayList<>();

        updateQuery = RecordQuery.getInstance(customerFormId);
        updateQuery.setDBSortOrder(true);
        updateQuery.addSelectField(
                FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] { customerAccountSubFormId }),
                        new Long[] { accountCreationDateId }));
        // The read-back is unbatched, and each customer's account is collected in sort order to
        // match updatedRecords.
        RecordSet wrs2 = QueryManager.getInstance(DataContext.CPA_UNITTEST).getRecordSet(updateQuery);
        iterator = wrs2.getRecords();
        while (iterator.hasNext()) {
            Optional<Record> optionalRecord = iterator.next();
            if(optionalRecord.isPresent()) {
                Record record=optionalRecord.get();
                persistedRecords.add(record.getRelatedRecord(customerAccountSubFormId));
            }
        }
        Assertions.assertTrue( compare(updatedRecords, persistedRecords, accountForm,2),"seems like some date fields are not updated properly");
    }
}
