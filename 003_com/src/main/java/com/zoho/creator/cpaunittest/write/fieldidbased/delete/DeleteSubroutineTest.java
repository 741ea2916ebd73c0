/*
 * Tests QueryManager.delete in the CPA_UNITTEST data context. Each test seeds records, deletes
 * some of them by a FieldCriteria or a raw database Criteria, reads the form back and checks that
 * only the expected records remain. One test instead expects the delete to be rejected. Form and
 * field ids, forms such as customerForm and employeeForm, and the helpers clearAllFormData,
 * compare, compareRecords and concatenate are inherited from WriteMeta, since nothing here
 * declares them. The static field handles are resolved once before all tests, and every form is
 * cleared before and after each test, so no test sees rows left by another.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.delete;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;
import com.zoho.creator.cpaunittest.write.WriteMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class DeleteSubroutineTest extends WriteMeta {
    /**
     * Shared singleton that fills required default values and supplies the default component ids
     * for select lists.
     */
    private static WriteTestFormHelper writeHelper;
    private static Long empFormId;
    /**
     * Handles for the employee form; the three formula fields are expected to evaluate to the
     * name, phone and email joined by hyphens.
     */
    private static FormField empNameField;
    private static FormField empPhoneNumberField;
    private static FormField empEmailField;
    private static FormField empContactInfoOldMultilineFF;
    private static FormField empContactInfoNewVarcharFF;
    private static FormField empContactInfoNewMultilineFF;

    /**
     * Runs once per class, so it must be static under JUnit's default lifecycle; it wraps each
     * employee component id in a FormField for use in criteria and record setters.
     */
    @BeforeAll
    public static void init() throws Exception{
        DeleteSubroutineTest.writeHelper = WriteTestFormHelper.INSTANCE;
        CPAWriteApp.EmployeeForm employeeForm = CPAWriteApp.EmployeeForm.getInstance();
        empFormId = employeeForm.form.getId();
        empNameField = FormField.getInstance(employeeForm.employeeName.getId());
        empPhoneNumberField = FormField.getInstance(employeeForm.employeePhoneNumber.getId());
        empEmailField = FormField.getInstance(employeeForm.employeeEmail.getId());
        empContactInfoOldMultilineFF = FormField.getInstance(employeeForm.employeeContactInfoOldMultilineFF.getId());
        empContactInfoNewVarcharFF = FormField.getInstance(employeeForm.employeeContactInfoNewVarcharFF.getId());
        empContactInfoNewMultilineFF = FormField.getInstance(employeeForm.employeeContactInfoNewMultilineFF.getId());
    }

    @BeforeEach
    public void clearDataBeforeTest() throws Exception{
        // Clearing before as well as after keeps a test correct even if an earlier one aborted
        // halfway and left rows behind.
        clearAllFormData();
    }
    @AfterEach
    public void clearDataAfterTest() throws Exception {
        // Clearing afterwards leaves the forms empty for whatever runs next.
        clearAllFormData();
    }

    @Test
    public void simpleDeleteSubroutineWithFieldCriteriaTest() throws Exception {
        /**
         * Test Scenario
         * 1. Delete records based on customer Id Field with Criteria of IN operator as below
         * where Customer_ID in (1,3,5)
         * Assertion: Records which are not as per the criteria should exist customerAccountNo and customerId
         * other fields should be null since we are not assigning but we r checking having lookup though
         */

        List<Record> expectedRecords = new ArrayList<>();
        List<Record> updatedRecords = new ArrayList<>();

        // A single account record instance is placed in every customer's subform list, so all five
        // customers point at the same child row.
        Record commonAcc = Record.getInstance(new FormRecordStore(accountFormId));
        writeHelper.fillDefaultValues(commonAcc,accountForm);

        //sharing same parent with some.. lets check any if changes from one child 'Will Reflect to other??'
        //setting same account no..
        commonAcc.set(accountNoId,555L);

        RecordSet wrs = RecordSet.getInstance(customerFormId);
        // Customers get ids 1 through 5; deleting ids 1, 3 and 5 should leave exactly customers 2
        // and 4, which are the ones collected as expected.
        for(int i =1; i<=5; ++i) {
            Record rec = Record.getInstance(new FormRecordStore(customerFormId));
            writeHelper.fillDefaultValues(rec, customerForm);

            rec.set(customerIdId, (long) i);
            rec.set(customerAccountSubFormId, List.of(commonAcc));

            wrs.addRecord(rec);
            if(i== 2 || i ==4){
                expectedRecords.add(rec);
            }
        }
        // The records must be persisted before the delete so that the criteria has rows to match.
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

        // The IN operator takes a Long array because customer id values are set as longs above;
        // ids 2 and 4 fall outside it.
        FieldCriteria fc = new FieldCriteria(FormField.getInstance(customerIdId),new Long[] {1L,3L,5L}, BasicFieldOperator.IN);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(customerFormId,fc);


        RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
        // expectedRecords is built in insertion order, so the read asks for DB sort order before
        // the lists are compared.
        rq1.setDBSortOrder(true);
        rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));
        // The second select reaches through the account subform relationship, so each returned
        // customer also carries its shared account's default fields, account number and auto
        // number.
        rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {customerAccountSubFormId}),
                concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId,accAutoNumberId)));

        wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);

        // getRecords yields Optionals; empty entries are skipped, so updatedRecords holds only
        // records that were actually returned.
        Iterator<Optional<Record>> iter = wrs.getRecords();
        while (iter.hasNext()) {
            Optional<Record> optionalRecord = iter.next();
            optionalRecord.ifPresent(updatedRecords::add);
        }
        Assertions.assertTrue(compare(expectedRecords,updatedRecords, customerForm, 1),"Records mismatch after delete");
    }

    /**
     * Test Scenario
     * where the formula value looks like "Name1-+919876543210-Email1@abc.com"
     * 1. Delete records whose formula value is not in ("Name3-..." "Name6-..." "Name9-...")
     * Assertion: Only the records 3, 6 and 9 should be retained
     */
    private void formulaCharFieldCriteriaTest(FormField formulaField) throws Exception
    {
        // Shared by the formula-field tests: the FormField passed in is the formula component
        // whose value drives the NOT_IN delete.
        List<Record> expectedRecords = new ArrayList<>();
        List<Record> actualRecords = new ArrayList<>();

        RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(empFormId));

        // Ten employees, Name1 to Name10; i % 3 == 0 picks 3, 6 and 9 as the expected survivors,
        // so seven rows should be deleted.
        for(int i =1; i<=10; ++i){
            Record empRecord=Record.getInstance(new FormRecordStore(empFormId));
            writeHelper.fillDefaultValues(empRecord,employeeForm);
            empRecord.set(empNameField,"Name"+i);
            empRecord.set(empPhoneNumberField,"+919876543210");
            empRecord.set(empEmailField,"Email"+i+"@abc.com");

            recordSet.addRecord(empRecord);
            if(i%3 == 0)
                expectedRecords.add(empRecord);
        }
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        String[] contactInfoToBeRetained =  {"Name3-+919876543210-Email3@abc.com", "Name6-+919876543210-Email6@abc.com", "Name9-+919876543210-Email9@abc.com"};
        FieldCriteria fieldCriteria = new FieldCriteria(formulaField, contactInfoToBeRetained, BasicFieldOperator.NOT_IN);

        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(empFormId,fieldCriteria);
        // Only these four components are compared, so the default values filled in above play no
        // part in the assertion.
        Long[] formCompIdsToCompare = {empNameField.getFormCompId(), empPhoneNumberField.getFormCompId(), empEmailField.getFormCompId(), formulaField.getFormCompId()};

        RecordQuery recordQuery = new RecordQuery(new FormRecordStore(empFormId));
        recordQuery.addSelectField(FormFieldSet.getInstance(formCompIdsToCompare));
        recordQuery.setDBSortOrder(true);
        recordSet= QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

        Iterator<Optional<Record>> optionalIterator = recordSet.getRecords();
        while (optionalIterator.hasNext()){
            Optional<Record> optionalRecord = optionalIterator.next();
            optionalRecord.ifPresent(actualRecords::add);
        }

        Assertions.assertTrue(compareRecords(expectedRecords,actualRecords,formCompIdsToCompare), "Records mismatch after delete");
    }

    /**
     * Runs the shared NOT_IN delete scenario against the old multiline formula field.
     */
    @Test
    public void oldMultilineFFCriteriaTest() throws Exception {
        formulaCharFieldCriteriaTest(empContactInfoOldMultilineFF);
    }

    /**
     * Same scenario with the new varchar formula field; the new multiline variant is covered by
     * newMultilineFFCriteriaExceptionTest, where the criteria is rejected.
     */
    @Test
    public void newVarcharFFCriteriaTest() throws Exception {
        formulaCharFieldCriteriaTest(empContactInfoNewVarcharFF);
    }



    /**
     * Same data and expectations as simpleDeleteSubroutineWithFieldCriteriaTest, but the delete
     * receives a database-level Criteria built from the field's table and column rather than a
     * FieldCriteria.
     */
    @Test
    public void simpleDeleteSubroutineWithCriteriaTest() throws Exception {
        /**
         * Test Scenario
         * 1. Delete records based on customer Id Field with Criteria of IN operator as below
         * where Customer_ID in (1,3,5)
         * Assertion: Records which are not as per the criteria should exist customerAccountNo and customerId
         * other fields should be null since we are not assigning but we r checking having lookup though
         */

        List<Record> expectedRecords = new ArrayList<>();
        List<Record> updatedRecords = new ArrayList<>();

        Record commonAcc = Record.getInstance(new FormRecordStore(accountFormId));
        writeHelper.fillDefaultValues(commonAcc,accountForm);

        //sharing same parent with some.. lets check any if changes from one child 'Will Reflect to other??'
        //setting same account no..
        commonAcc.set(accountNoId,555L);

        RecordSet wrs = RecordSet.getInstance(customerFormId);
        for(int i =1; i<=5; ++i) {
            Record rec = Record.getInstance(new FormRecordStore(customerFormId));
            writeHelper.fillDefaultValues(rec, customerForm);

            rec.set(customerIdId, (long) i);
            rec.set(customerAccountSubFormId, List.of(commonAcc));

            wrs.addRecord(rec);
            if(i== 2 || i ==4){
                expectedRecords.add(rec);
            }
        }
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs);

        // The cast to ZCFormField gives access to the physical table and column names that back
        // the customer id component.
        ZCFormField customerIdFF = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(customerIdId);
        Column column = new Column(customerIdFF.getTableName(), customerIdFF.getColumnName());
        // ZCCriteria takes the operator as an int, so IN is converted with getIntValue; the value
        // list is again 1, 3 and 5.
        Criteria criteria = ZCCriteria.get(column, new Long[] {1L,3L,5L}, BasicFieldOperator.IN.getIntValue());
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(customerFormId, criteria);


        RecordQuery rq1 = RecordQuery.getInstance(customerFormId);
        rq1.setDBSortOrder(true);
        rq1.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));
        rq1.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {customerAccountSubFormId}),
                concatenate(writeHelper.getDefaultFormComponentIds(accountForm),accountNoId,accAutoNumberId)));

        wrs = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq1);

        Iterator<Optional<Record>> iter = wrs.getRecords();
        while (iter.hasNext()) {
            Optional<Record> optionalRecord = iter.next();
            optionalRecord.ifPresent(updatedRecords::add);
        }
        // Passing the check shows that a column-based delete keeps the same records as the
        // field-based one: customers 2 and 4 with their shared account.
        Assertions.assertTrue(compare(expectedRecords,updatedRecords, customerForm, 1),"Records mismatch after delete");
    }

    @Disabled("DataValidationException: Invalid instance is provided for Text Field")
    @Test
    public void inLineSubFormAutoDeleteTest() throws Exception {
        // Ten customers, each with its own inline loan record whose account number equals the
        // customer id, so each surviving link can be checked by comparing the two values.
        RecordSet wrs0 = RecordSet.getInstance(customerFormId);
        for(int i =1; i<=10; i++){
            Record loanrec = Record.getInstance(new FormRecordStore(loanFormId));
            writeHelper.fillDefaultValues(loanrec,loanInLineSubForm);
            loanrec.set(loanAccountNoId,(long)i);

            Record cusRecord = Record.getInstance(new FormRecordStore(customerFormId));
            writeHelper.fillDefaultValues(cusRecord,customerForm);
            cusRecord.set(customerIdId,(long)i);

            cusRecord.set(customerLoanInLineSubFormId,loanrec);

            wrs0.addRecord(cusRecord);
        }
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrs0);

        // Deleting ids 2, 3, 7, 9 and 10 should leave 1, 4, 5, 6 and 8, both as customers and as
        // loan rows.
        List<Long> recordsToDelete = Arrays.asList(2L,3L,7L,9L,10L);
        List<Long> recordsExpected = new ArrayList<>();

        // recordsExpected is built in ascending order, so the later equals checks also depend on
        // the reads returning rows in that order.
        for(int i =1; i<=10; i++) {
            Long temp = (long) i;
            if(!recordsToDelete.contains(temp))
                recordsExpected.add(temp);
        }

        //Deleting
        FieldCriteria fc = new FieldCriteria(FormField.getInstance(customerIdId),recordsToDelete.toArray(), BasicFieldOperator.IN);
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(customerFormId,fc);

        RecordQuery rq = RecordQuery.getInstance(customerFormId);
        rq.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(customerForm),customerIdId)));
        rq.setDBSortOrder(true);
        rq.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[] {customerLoanInLineSubFormId}),
                concatenate(writeHelper.getDefaultFormComponentIds(loanInLineSubForm),loanAccountNoId)));
        RecordSet readSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(rq);

        Iterator<Optional<Record>> readItr = readSet.getRecords();
        List<Long> persistedRecords = new ArrayList<>();

        while(readItr.hasNext()) {
            Optional<Record> optionalRecord = readItr.next();
            if (optionalRecord.isPresent()) {
                Record cusRecord = optionalRecord.get();

                // Each surviving customer must still have its inline loan; a null here means a
                // delete removed a loan belonging to a kept customer.
                Record loanRecord = cusRecord.getRelatedRecord(customerLoanInLineSubFormId);

                if (loanRecord == null)
                    Assertions.fail("seems like some Inline subform records deleted 'mistake'");

                // Only customers whose loan account number matches their own id are recorded, so a
                // customer linked to the wrong loan also makes the final list differ.
                if (cusRecord.getValue(customerIdId).equals(loanRecord.getValue(loanAccountNoId)))
                    persistedRecords.add((Long) cusRecord.getValue(customerIdId));
            }
        }
        if(!recordsExpected.equals(persistedRecords))
            Assertions.fail("some base form mentioned to deleted haven't deleted....");

        // Reading the loan form directly, not through customers, shows whether the loans of
        // deleted customers were removed from the database as well.
        RecordQuery loanQuery = RecordQuery.getInstance(loanFormId);
        loanQuery.setDBSortOrder(true);
        loanQuery.addSelectField(FormFieldSet.getInstance(concatenate(writeHelper.getDefaultFormComponentIds(loanInLineSubForm),loanAccountNoId)));

        RecordSet loanRS = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(loanQuery);
        Iterator<Optional<Record>> loanItr = loanRS.getRecords();

        persistedRecords = new ArrayList<>();
        while (loanItr.hasNext()) {
            Optional<Record> optionalRecord = loanItr.next();
            if (optionalRecord.isPresent()) {
                Record record = optionalRecord.get();
                persistedRecords.add((Long)record.getValue(loanAccountNoId));
            }
        }

        // The list of loan account numbers must equal the customer ids that remain, 1, 4, 5, 6 and
        // 8.
        if(recordsExpected.equals(persistedRecords))
            Assertions.assertTrue(true);
        else
            Assertions.fail("some inline subform records haven't deleted form DB");
    }

    /**
     * Test Scenario
     * Deleting with a criteria on the new multiline formula field is rejected
     * with a GIVEN_FIELD_NOT_ALLOWED validation error
     */
    @SuppressWarnings("ConstantConditions")
    @Test
    public void newMultilineFFCriteriaExceptionTest() throws Exception
    {
        // One employee is persisted; its values only need to exist, since the test checks that the
        // criteria is rejected, not which rows it would match.
        RecordSet recordSet = RecordSet.getInstance(new FormRecordStore(empFormId));
        {
            Record empRecord = Record.getInstance(new FormRecordStore(empFormId));
            writeHelper.fillDefaultValues(empRecord,employeeForm);
            empRecord.set(empNameField,"Name");
            empRecord.set(empPhoneNumberField,"+919876543210");
            empRecord.set(empEmailField,"Email@abc.com");

            recordSet.addRecord(empRecord);
        }
        QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
        // An EQUAL criteria on the new multiline formula field, the field kind that the other
        // formula tests use with NOT_IN.
        FieldCriteria fieldCriteria = new FieldCriteria(empContactInfoNewMultilineFF, "Name-+9876543210-Email@abc.com", BasicFieldOperator.EQUAL);
        // assertThrows returns the thrown exception, so its error code and message can be checked
        // next.
        DataValidationException dataValidationException = Assertions.assertThrows(DataValidationException.class,
                ()-> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(empFormId, fieldCriteria), "Exception mismatch");
        // The error code has to be GIVEN_FIELD_NOT_ALLOWED; any other DataValidationException
        // fails the test.
        Assertions.assertEquals(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, dataValidationException.getErrorCode(),
                "Error Code Mismatch");
        // The message has to name the field and the criteria context, so a change to this message
        // text breaks this assertion.
        Assertions.assertTrue(dataValidationException.getMessage().contains("[New Multiline Formula] field is not allowed in [Criteria]"),
                "Exception message Mismatch");
    }

}
