/*
 * JUnit 5 tests for QueryManager's delete in the unit-test data context. Each test persists a few
 * records, deletes some of them by a criteria, then reads the form back and checks which rows
 * remain. init resolves form ids and wraps field link names in FormField objects once, into static
 * fields that every test and the cleanup helper read, so it has to run before anything else.
 * clearAndInitialiseData wipes six form ids and reseeds the banking-option reference form before
 * each test and once after all of them, so tests never see each other's rows. Criteria are given
 * either by field (FieldCriteria) or by a raw database column (ZCCriteria).
 */
package com.zoho.creator.cpaunittest.write.fieldnamebased.delete;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.exception.DataValidationException;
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
import com.zoho.creator.cpa.util.CPAEnums.SystemField;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;
import com.zoho.creator.cpaunittest.write.WriteTestUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class DeleteSubroutineTest {

    /**
     * Shared helper singleton. It is used here only to fill default values into new records before
     * specific fields are set.
     */
    private static WriteTestFormHelper writeHelper;

    /**
     * Employee form id and its fields. The three contact-info fields are the ones used as criteria
     * fields in the employee tests.
     */
    private static Long empFormId;
    private static FormField empNameField;
    private static FormField empPhoneNumberField;
    private static FormField empEmailField;
    private static FormField empContactInfoOldMultilineFF;
    private static FormField empContactInfoNewVarcharFF;
    private static FormField empContactInfoNewMultilineFF;


    /**
     * Account form id and fields. Account records are attached as subform rows of each customer
     * record.
     */
    private static Long accountFormId;
    private static FormField accountNoField;
    private static FormField accountAutoNoField;

    /**
     * Customer form id and fields. The delete criteria filter on customerIdField, and
     * customerAccountSubFormField holds the account rows.
     */
    private static Long customerFormId;
    private static FormField customerIdField;
    private static FormField customerAccountSubFormField;

    /**
     * Inline loan subform field, the subform's own form id (queried and cleared directly) and the
     * loan number field that the inline test compares with the customer id.
     */
    private static FormField customerLoanInLineSubFormField;
    private static Long customerLoanSubformId;
    private static FormField loanAccountNoField;

    /**
     * Exit feedback form id, used only to clear that form's records in cleanup.
     */
    private static Long exitFeedbackFormId;

    /**
     * Banking-option reference form, repopulated with seven rows by clearAndInitialiseData. Its
     * field link names are kept as plain strings because they are only passed to Record.set.
     */
    private static Long customerBankingOptionRefFormId;
    private static String bankingOptionSeqNoFieldName;
    private static String bankingOptionValueFieldName;

    /**
     * Metadata object of the customer form. It is passed to WriteTestUtil.compare and used to look
     * up the table and column behind customerIdField.
     */
    private static ZCForm customerZCForm;

    /**
     * Reads each form's id and its fields' link names from the CPAWriteApp singletons once. Every
     * test and the static cleanup depend on these values being set first.
     */
    @BeforeAll
    public static void init() throws Exception {
        writeHelper = WriteTestFormHelper.INSTANCE;
        CPAWriteApp.EmployeeForm employeeForm = CPAWriteApp.EmployeeForm.getInstance();
        empFormId = employeeForm.form.getId();
        empNameField = new FormField(employeeForm.employeeName.getLinkName());
        empPhoneNumberField = new FormField(employeeForm.employeePhoneNumber.getLinkName());
        empEmailField = new FormField(employeeForm.employeeEmail.getLinkName());
        empContactInfoOldMultilineFF = new FormField(employeeForm.employeeContactInfoOldMultilineFF.getLinkName());
        empContactInfoNewVarcharFF = new FormField(employeeForm.employeeContactInfoNewVarcharFF.getLinkName());
        empContactInfoNewMultilineFF = new FormField(employeeForm.employeeContactInfoNewMultilineFF.getLinkName());

        CPAWriteApp.AccountForm accountForm = CPAWriteApp.AccountForm.getInstance();
        accountFormId = accountForm.form.getId();
        accountNoField = new FormField(accountForm.accountNo.getLinkName());
        accountAutoNoField = new FormField(accountForm.accountAutoNumber.getLinkName());

        CPAWriteApp.CustomerForm customerForm = CPAWriteApp.CustomerForm.getInstance();
        customerFormId = customerForm.form.getId();
        customerIdField = new FormField(customerForm.customerId.getLinkName());
        customerAccountSubFormField = new FormField(customerForm.customerAccountSubForm.getLinkName());

        customerLoanInLineSubFormField = new FormField(customerForm.customerLoanInLineSubFormField.getLinkName());
        customerLoanSubformId = customerForm.loanInLineSubForm.getId();
        loanAccountNoField = new FormField(customerForm.customerLoanAccNo.getLinkName());

        customerBankingOptionRefFormId = customerForm.bankingOptionRefForm.getId();
        bankingOptionSeqNoFieldName = customerForm.customerBankingOptionSeqNo.getLinkName();
        bankingOptionValueFieldName = customerForm.customerBankingOptionValue.getLinkName();

        exitFeedbackFormId = CPAWriteApp.ExitFeedbackForm.getInstance().form.getId();
        // The cast to ZCForm exposes getFormField, which the column-based delete test needs.
        customerZCForm = (ZCForm) CPAImplUtil.MMB.getForm(customerFormId);
    }

    @BeforeEach
    public void clearDataBeforeTest() throws Exception {
        clearAndInitialiseData();
    }

    /**
     * The final cleanup leaves every form cleared and the banking-option rows reseeded.
     */
    @AfterAll
    public static void clearDataAfterTest() throws Exception {
        clearAndInitialiseData();
    }

    /**
     * Creates customers 1 to 5, each with one account row, and deletes ids 1, 3 and 5 with an IN
     * FieldCriteria on customerIdField. It expects only customers 2 and 4 to remain, with their
     * account rows.
     */
    @Test
    public void simpleDeleteSubroutineWithFieldCriteriaTest() throws Exception {
        List<Record> expectedRecords = new ArrayList<>();
        List<Record> updatedRecords = new ArrayList<>();

        Record commonAcc = Record.getInstance(new FormRecordStore(accountFormId));
        writeHelper.fillDefaultValues(commonAcc);
        commonAcc.set(accountNoField.getFieldName(), 555L);

        RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(customerFormId));
        for (int i = 1; i <= 5; i++) {
            Record rec = Record.getInstance(new FormRecordStore(customerFormId));
            writeHelper.fillDefaultValues(rec);
            rec.set(customerIdField.getFieldName(), (long) i);
            // Every customer gets a one-element list holding the same account record object, so
            // each customer carries an account row numbered 555.
            rec.set(customerAccountSubFormField.getFieldName(), List.of(commonAcc));
            recordSet.addRecord(rec);
            // The expected list keeps the in-memory records for ids 2 and 4, the only two that the
            // IN list below leaves out.
            if (i == 2 || i == 4) {
                expectedRecords.add(rec);
            }
        }

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        FieldCriteria fieldCriteria = new FieldCriteria(customerIdField
            , new Long[]{ 1L, 3L, 5L}
            , BasicFieldOperator.IN
        );
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(customerFormId, fieldCriteria);

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(customerFormId));
        // The expected list is built in insertion order, and the read asks for database sort order
        // before the list comparison.
        recordQuery.setDBSortOrder(true);
        recordQuery.addSelectField(new FormFieldSet(SystemField.RECORD_LINK_ID.getLabelName()
                                    , SystemField.ADDED_USER.getLabelName()
                                    , SystemField.MODIFIED_USER.getLabelName()
                                    , SystemField.RECORD_STATUS.getLabelName()
                                    ,customerIdField.getFieldName()
                                )
        );
        // The second field set reads the account subform columns through the relation, so the
        // records read back carry their subform rows into the comparison.
        recordQuery.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(customerAccountSubFormField.getFieldName()))
                            , SystemField.RECORD_LINK_ID.getLabelName()
                            , SystemField.ADDED_USER.getLabelName()
                            , SystemField.MODIFIED_USER.getLabelName()
                            , SystemField.RECORD_STATUS.getLabelName()
                            ,accountNoField.getFieldName()
                            ,accountAutoNoField.getFieldName()
                        )
        );

        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
        while(optionalIterator.hasNext()) {
            Optional<Record> optionalRecord = optionalIterator.next();
            // Empty Optionals from the iterator are skipped, so only present records are compared.
            optionalRecord.ifPresent(updatedRecords::add);
        }

        // The comparison is given the customer form metadata. A difference in count or content
        // fails with this message.
        Assertions.assertTrue(WriteTestUtil.compare(expectedRecords, updatedRecords, customerZCForm, 1)
                                            , "Records mismatch after delete");
    }

    private void formulaCharFieldCriteriaTest(FormField formulaField) throws Exception {
        List<Record> expectedRecords = new ArrayList<>();
        List<Record> actualRecords = new ArrayList<>();
        RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(empFormId));

        for (int i = 1; i <= 10; i++) {
            Record empRecord = Record.getInstance(new FormRecordStore(empFormId));
            writeHelper.fillDefaultValues(empRecord);
            empRecord.set(empNameField.getFieldName(), "Name" + i);
            empRecord.set(empPhoneNumberField.getFieldName(), "+919876543210");
            empRecord.set(empEmailField.getFieldName(), "Email" + i + "@abc.com");
            recordSet.addRecord(empRecord);
            if (i % 3 == 0) {
                expectedRecords.add(empRecord);
            }
        }

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        String[] contactInfoToBeRetained = new String[] {
                "Name3-+919876543210-Email3@abc.com",
                "Name6-+919876543210-Email6@abc.com",
                "Name9-+919876543210-Email9@abc.com"
        };

        FieldCriteria fieldCriteria = new FieldCriteria(formulaField
                , contactInfoToBeRetained
                , BasicFieldOperator.NOT_IN
        );

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(empFormId, fieldCriteria);

        // The field under test is selected along with its three inputs, so the comparison also
        // checks its stored value.
        String[] formFieldLinkNames = new String[] {
                empNameField.getFieldName(),
                empPhoneNumberField.getFieldName(),
                empEmailField.getFieldName(),
                formulaField.getFieldName()
        };

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
        recordQuery.addSelectField(new FormFieldSet(formFieldLinkNames));
        recordQuery.setDBSortOrder(true);

        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();

        while (optionalIterator.hasNext()) {
            Optional<Record> optionalRecord = optionalIterator.next();
            optionalRecord.ifPresent(actualRecords::add);
        }

        // The comparison is limited to the four link names selected above.
        Assertions.assertTrue(WriteTestUtil.compareRecords(expectedRecords, actualRecords
                        , Arrays.asList(formFieldLinkNames)
                        , null)
                            , "Records mismatch after delete"
        );
    }

    /**
     * Runs the NOT_IN delete helper with the old multiline contact-info field as the criteria
     * field.
     */
    @Test
    public void oldMultilineFFCriteriaTest() throws Exception {
        formulaCharFieldCriteriaTest(empContactInfoOldMultilineFF);
    }

    /**
     * Runs the same helper with the varchar contact-info field. The new multiline field is not run
     * through the helper; newMultilineFFCriteriaExceptionTest expects it to be refused.
     */
    @Test
    public void newVarcharFFCriteriaTest() throws Exception {
        formulaCharFieldCriteriaTest(empContactInfoNewVarcharFF);
    }

    //Metadata based
    @Test
    public void simpleDeleteSubroutineWithMickeyCriteriaTest() throws Exception {
        // Uses the same data and the same expected customers 2 and 4 as the field-criteria test.
        // The delete, however, takes a database Criteria built on the table and column that
        // customerIdField maps to, and goes through the Criteria overload of delete.
        List<Record> expectedRecords = new ArrayList<>();
        List<Record> updatedRecords = new ArrayList<>();

        Record commonAcc = Record.getInstance(new FormRecordStore(accountFormId));
        writeHelper.fillDefaultValues(commonAcc);
        commonAcc.set(accountNoField.getFieldName(), 555L);

        RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(customerFormId));
        for (int i = 1; i <= 5; i++) {
            Record rec = Record.getInstance(new FormRecordStore(customerFormId));
            writeHelper.fillDefaultValues(rec);
            rec.set(customerIdField.getFieldName(), (long) i);
            rec.set(customerAccountSubFormField.getFieldName(), List.of(commonAcc));
            recordSet.addRecord(rec);
            if (i == 2 || i == 4) {
                expectedRecords.add(rec);
            }
        }

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        //criteria on the field's db column...
        ZCFormField customerIdFF = customerZCForm.getFormField(customerIdField.getFieldName());
        // Table and column names come from the form metadata rather than being written out, so
        // they follow the field's mapping.
        Column column = new Column(customerIdFF.getTableName(), customerIdFF.getColumnName());
        // ZCCriteria takes the operator as its int code, hence getIntValue on the same IN operator
        // used elsewhere.
        Criteria criteria = ZCCriteria.get(
                column
                , new Long[]{1L, 3L, 5L}
                , BasicFieldOperator.IN.getIntValue()
        );

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(customerFormId, criteria);

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(customerFormId));
        recordQuery.setDBSortOrder(true);
        recordQuery.addSelectField(new FormFieldSet(SystemField.RECORD_LINK_ID.getLabelName()
                                        , SystemField.ADDED_USER.getLabelName()
                                        , SystemField.MODIFIED_USER.getLabelName()
                                        , SystemField.RECORD_STATUS.getLabelName()
                                        , customerIdField.getFieldName()
                )
        );
        recordQuery.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(customerAccountSubFormField.getFieldName()))
                                        , SystemField.RECORD_LINK_ID.getLabelName()
                                        , SystemField.ADDED_USER.getLabelName()
                                        , SystemField.MODIFIED_USER.getLabelName()
                                        , SystemField.RECORD_STATUS.getLabelName()
                                        , accountNoField.getFieldName()
                                        , accountAutoNoField.getFieldName()
                )
        );

        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> iter = recordSet.getRecords();
        while(iter.hasNext()) {
            Optional<Record> optionalRecord = iter.next();
            optionalRecord.ifPresent(updatedRecords::add);
        }

        Assertions.assertTrue(WriteTestUtil.compare(expectedRecords, updatedRecords, customerZCForm, 1)
                                            , "Records mismatch after delete");
    }

    /**
     * Persists customers 1 to 10, each with one inline loan row whose account number equals the
     * customer id, then deletes customers 2, 3, 7, 9 and 10. It expects customers 1, 4, 5, 6 and 8
     * to remain, and the loan subform, read on its own, to hold exactly the same loan numbers.
     */
    @Disabled("DataValidationException: Invalid instance is provided for Text Field")
    @Test
    public void inLineSubFormAutoDeleteTest() throws Exception {
        RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(customerFormId));
        for (int i = 1; i <= 10; i++) {
            Record loanRec = Record.getInstance(new FormRecordStore(customerLoanSubformId));
            writeHelper.fillDefaultValues(loanRec);
            loanRec.set(loanAccountNoField.getFieldName(), (long) i);

            Record cusRecord = Record.getInstance(new FormRecordStore(customerFormId));
            writeHelper.fillDefaultValues(cusRecord);
            cusRecord.set(customerIdField.getFieldName(), (long) i);
            // The inline subform field is given a single Record, not a list.
            cusRecord.set(customerLoanInLineSubFormField.getFieldName(), loanRec);

            recordSet.addRecord(cusRecord);
        }

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        // recordsExpected is the complement in ascending order: 1, 4, 5, 6, 8. It is later
        // compared as a List, so order and count both matter.
        List<Long> recordsToDelete = Arrays.asList(2L, 3L, 7L, 9L, 10L);
        List<Long> recordsExpected = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            Long temp = (long) i;
            if(!recordsToDelete.contains(temp)) {
                recordsExpected.add(temp);
            }
        }

        // toArray yields an Object[] holding the boxed Long ids.
        FieldCriteria fieldCriteria = new FieldCriteria(customerIdField
            , recordsToDelete.toArray()
            , BasicFieldOperator.IN
        );
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(customerFormId, fieldCriteria);

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(customerFormId));
        recordQuery.addSelectField(new FormFieldSet(SystemField.RECORD_LINK_ID.getLabelName()
                                        , SystemField.ADDED_USER.getLabelName()
                                        , SystemField.MODIFIED_USER.getLabelName()
                                        , SystemField.RECORD_STATUS.getLabelName()
                                        , customerIdField.getFieldName()
                                )
        );
        recordQuery.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(customerLoanInLineSubFormField.getFieldName()))
                                        , SystemField.RECORD_LINK_ID.getLabelName()
                                        , SystemField.ADDED_USER.getLabelName()
                                        , SystemField.MODIFIED_USER.getLabelName()
                                        , SystemField.RECORD_STATUS.getLabelName()
                                        , loanAccountNoField.getFieldName()
                                )
        );
        recordQuery.setDBSortOrder(true);
        recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
        Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
        List<Long> persistedRecords = new ArrayList<>();
        while(optionalIterator.hasNext()) {
            Optional<Record> optionalRecord = optionalIterator.next();
            if(optionalRecord.isPresent()) {
                Record cusRecord = optionalRecord.get();
                // Each remaining customer must still have its loan row, otherwise the test fails
                // at once.
                Record loanRecord = cusRecord.getRelatedRecord(customerLoanInLineSubFormField.getFieldName());
                if(loanRecord == null) {
                    Assertions.fail("seems like some Inline subform records deleted 'mistake'");
                }
                // A customer is counted only when its id equals its loan's number (boxed equals).
                // A mismatched pair is left out, which makes the list comparison below fail.
                if(cusRecord.get(customerIdField.getFieldName()).equals(loanRecord.get(loanAccountNoField.getFieldName()))) {
                    persistedRecords.add(((Long) cusRecord.get(customerIdField.getFieldName())));
                }
            }
        }

        if(!recordsExpected.equals(persistedRecords)) {
            Assertions.fail("some base form mentioned to deleted haven't deleted....");
        }

        // Querying the loan subform on its own shows whether the deleted customers' loan rows are
        // gone from the store, not just unreachable from the customers.
        RecordQuery loanQuery = new RecordQuery(new FormRecordStore(customerLoanSubformId));
        loanQuery.addSelectField(new FormFieldSet(SystemField.RECORD_LINK_ID.getLabelName()
                                        , SystemField.ADDED_USER.getLabelName()
                                        , SystemField.MODIFIED_USER.getLabelName()
                                        , SystemField.RECORD_STATUS.getLabelName()
                                        , loanAccountNoField.getFieldName()
                                )
        );
        loanQuery.setDBSortOrder(true);
        RecordSet loanRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(loanQuery);

        Iterator<Optional<Record>> loanItr = loanRS.getRecords();
        // The list is reused for the loan numbers, which must also equal 1, 4, 5, 6, 8 in order.
        persistedRecords = new ArrayList<>();
        while (loanItr.hasNext()) {
            Optional<Record> optionalRecord = loanItr.next();
            if(optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                persistedRecords.add((Long) record.get(loanAccountNoField.getFieldName()));
            }
        }

        if (recordsExpected.equals(persistedRecords)) {
            Assertions.assertTrue(true);
        } else {
            Assertions.fail("some inline subform records haven't deleted form DB");
        }
    }

    /**
     * Persists one employee, then expects a delete by EQUAL on the new multiline contact-info
     * field to throw DataValidationException with GIVEN_FIELD_NOT_ALLOWED and a message naming the
     * field kind and Criteria. The value need not match the stored record, because the delete is
     * expected to be refused for the field itself.
     */
    @Test
    public void newMultilineFFCriteriaExceptionTest() throws Exception {
        RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(empFormId));

        Record empRecord = Record.getInstance(new FormRecordStore(empFormId));
        writeHelper.fillDefaultValues(empRecord);
        empRecord.set(empNameField.getFieldName(), "Name");
        empRecord.set(empPhoneNumberField.getFieldName(), "+919876543210");
        empRecord.set(empEmailField.getFieldName(), "Email@abc.com");
        recordSet.addRecord(empRecord);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);

        FieldCriteria fieldCriteria = new FieldCriteria(empContactInfoNewMultilineFF
                , "Name-+9876543210-Email@abc.com"
                , BasicFieldOperator.EQUAL
        );

        // assertThrows returns the thrown exception, so its error code and message can be checked
        // afterwards.
        DataValidationException dataValidationException =
                Assertions.assertThrows(DataValidationException.class
                    , () -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(empFormId, fieldCriteria)
                    , "Exception mismatch"
        );

        Assertions.assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED
                , dataValidationException.getErrorCode()
                , "Error Code Mismatch"
        );
        // The message is checked by substring, so extra text around it still passes.
        Assertions.assertTrue(dataValidationException.getMessage()
                .contains("[New Multiline Formula] field is not allowed in [Criteria]")
                , "Exception message Mismatch"
        );
    }

    /**
     * Deletes every record in each form the tests touch, including the loan subform by its own id,
     * then reseeds the banking-option reference form. It relies on the static ids set by init.
     */
    private static void clearAndInitialiseData() throws Exception {
        QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);

        // RECORD_LINK_ID NOT_EQUAL null is meant to match every stored record. The (Object) cast
        // makes the null bind to an Object-typed constructor parameter rather than an array one.
        queryManager.delete(empFormId, new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(exitFeedbackFormId, new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(accountFormId, new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(customerFormId, new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(customerLoanSubformId, new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, BasicFieldOperator.NOT_EQUAL));
        queryManager.delete(customerBankingOptionRefFormId, new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()), (Object) null, BasicFieldOperator.NOT_EQUAL));

        // Seven option values. Sequence numbers 1 to 7 follow array order; for example, "Credit
        // Card" at index 5 gets 6.
        String[] val = { "In Bank", "Mobile Banking", "Online Banking", "SMS Alert Service", "ATM/Debit Card", "Credit Card", "Two Step Authentication" };
        // One store is shared by the RecordSet and each record added to it.
        RecordStore customerBankingOptionRecStore = new FormRecordStore(customerBankingOptionRefFormId);
        RecordSet recordSet = RecordSet.getInstance(customerBankingOptionRecStore);
        for (int i = 0; i < val.length; i++) {
            Record bankingOptionRec = Record.getInstance(customerBankingOptionRecStore);
            bankingOptionRec.set(bankingOptionSeqNoFieldName, (long) (i + 1));
            bankingOptionRec.set(bankingOptionValueFieldName, val[i]);
            recordSet.addRecord(bankingOptionRec);
        }

        // All seven rows are persisted in one call after the deletes, so the form ends with
        // exactly these rows.
        queryManager.persistRecordSet(recordSet);
    }
}
