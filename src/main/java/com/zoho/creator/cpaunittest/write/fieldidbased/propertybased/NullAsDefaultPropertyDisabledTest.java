/*
 * Runs JUnit write tests on the employee form's email field, checking which values are stored and
 * which are rejected while the null-as-default property is left off. Each test inserts one record
 * through writeEmployeeRecord, may change it through updateEmployeeRecord, and then checks it
 * through compare. Both of those read the form through getRecordSetForEmployee and act only on the
 * first record returned. A rejected value must surface as a DataValidationException carrying a
 * specific internal error code. Here null and the empty string are both accepted and read back
 * unchanged, and clearFormData deletes records after every test.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.propertybased;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.DataValidationException.InternalErrorCode;
import com.zoho.creator.cpa.field.Field;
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
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.CPAWriteApp.EmployeeForm;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Iterator;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class NullAsDefaultPropertyDisabledTest {

  /**
   * Shared helper, used only to fill default values on newly built records.
   */
  private static final WriteTestFormHelper WRITE_HELPER = WriteTestFormHelper.INSTANCE;
  
  private final EmployeeForm employeeForm = EmployeeForm.getInstance();
  /**
   * Form metadata for the same form, which fillDefaultValues needs; JUnit makes a new instance for
   * each test method, so this lookup runs once per test.
   */
  private final ZCForm employeeZCForm = (ZCForm)CPAImplUtil.MMB.getForm(employeeForm.form.getId());

  private final Long emailFieldId =  employeeForm.employeeEmail.getId();
  /**
   * recLinkId is used only as the column in the cleanup criterion.
   */
  private final Long recLinkIdFieldId = employeeForm.recLinkId.getId();

  public NullAsDefaultPropertyDisabledTest() throws Exception {
  }

  @AfterEach
  public void clearFormData() throws Exception {
    // Deletes records whose recLinkId is not equal to null. Without this, a later test's update or
    // compare could take a record left by an earlier test, because both take the first record of
    // the form.
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).delete(employeeForm.form.getId(), new FieldCriteria((Field) FormField.getInstance(recLinkIdFieldId), null,
            BasicFieldOperator.NOT_EQUAL));
  }

  @Test
  public void insertValidEmailForEmailFieldTest() throws Exception {
    // The valid address comes from the unit-test properties, so this test needs cpaAdminMailId to
    // be configured.
    String emailId = PropertiesUtil.CPAUnitTestProperties.get("cpaAdminMailId");
    writeEmployeeRecord(emailId);
    compare(emailId);
  }
  
  @Test
  public void insertNullValueForEmailFieldTest() throws Exception {
    // With the property off, a null email is persisted and read back as null.
    String emailId = null;
    writeEmployeeRecord(emailId);
    compare(emailId);
  }
  
  @Test
  public void insertEmptyValueForEmailFieldTest() throws Exception {
    // The empty string is accepted here, and compare expects exactly "" back rather than null.
    String emailId = "";
    writeEmployeeRecord(emailId);
    compare(emailId);
  }

  @Test
  public void insertInvalidValueForEmailFieldExceptionTest() {
    // A value with no at sign or domain must make the write throw EMAIL_FIELD_INVALID_VALUE.
    String emailId = "cpaunittest";
    DataValidationException thrown =  assertThrows(DataValidationException.class, ()->{
      writeEmployeeRecord(emailId);
    });
    assertEquals(InternalErrorCode.EMAIL_FIELD_INVALID_VALUE, thrown.getErrorCode(), "Exception error code must be same");
  }

  @Test
  public void maxLengthExceededForEmailFieldExceptionTest() {
    // This is shaped like an address but is longer than the field allows, so the expected code is
    // the length code, not the invalid-value code.
    String emailId = "a1234567890123456789012345678901234567890123456789012345678901@example123456789012344.com";
    DataValidationException thrown =  assertThrows(DataValidationException.class, ()->{
      writeEmployeeRecord(emailId);
    });
    assertEquals(InternalErrorCode.EMAIL_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, thrown.getErrorCode(), "Exception error code must be same");
  }

  @Test
  public void invalidDataTypeForEmailFieldExceptionTest() {
    DataValidationException thrown =  assertThrows(DataValidationException.class, ()->{
      // A Long instead of a String gets the same invalid-value code as a malformed address, not a
      // type-specific code.
      writeEmployeeRecord(Long.MAX_VALUE);
    });
    assertEquals(InternalErrorCode.EMAIL_FIELD_INVALID_VALUE, thrown.getErrorCode(), "Exception error code must be same");
  }


  @Test
  public void updateValidEmailToValidEmailTest() throws Exception {
    String emailId = "test@unittest.example";
    String emailToUpdate = PropertiesUtil.CPAUnitTestProperties.get("cpaAdminMailId");;
    writeEmployeeRecord(emailId);
    updateEmployeeRecord(emailToUpdate);
    compare(emailToUpdate);
  }

  @Test
  public void updateNullValueToValidEmailTest() throws Exception {
    // Starting from null shows that a record stored without an email can still be found and
    // updated.
    String emailId = null;
    String emailToUpdate = PropertiesUtil.CPAUnitTestProperties.get("cpaAdminMailId");;
    writeEmployeeRecord(emailId);
    updateEmployeeRecord(emailToUpdate);
    compare(emailToUpdate);
  }

  @Test
  public void updateValidEmailToNullValueTest() throws Exception {
    String emailId = "test@unittest.example";
    String emailToUpdate = null;
    writeEmployeeRecord(emailId);
    updateEmployeeRecord(emailToUpdate);
    // compare expects null again, so clearing a stored email is allowed.
    compare(emailToUpdate);
  }

  @Test
  public void updateValidEmailToEmptyValueTest() throws Exception {
    String emailId = "test@unittest.example";
    String emailToUpdate = "";
    // The first write must succeed so that the expected exception can come only from the update.
    writeEmployeeRecord(emailId);
    updateEmployeeRecord(emailToUpdate);
    compare(emailToUpdate);
  }

  @Test
  public void updateValidEmailToInvalidValueExceptionTest() throws Exception {
    String emailId = "unittest@mailhost.example";
    String emailIdToUpdate = "cpaunittest";
    writeEmployeeRecord(emailId);
    DataValidationException thrown =  assertThrows(DataValidationException.class, ()->{
      updateEmployeeRecord(emailIdToUpdate);
    });
    assertEquals(InternalErrorCode.EMAIL_FIELD_INVALID_VALUE, thrown.getErrorCode(), "Exception error code must be same");
  }

  @Test
  public void updateMaxLengthExceededForEmailFieldExceptionTest() throws Exception {
    String emailId = "test@unittest.example";
    String emailIdToUpdate = "a1234567890123456789012345678901234567890123456789012345678901@example123456789012344.com";
    writeEmployeeRecord(emailId);
    DataValidationException thrown =  assertThrows(DataValidationException.class, ()->{
      updateEmployeeRecord(emailIdToUpdate);
    });
    assertEquals(InternalErrorCode.EMAIL_FIELD_GREATER_THAN_MAX_ALLOWED_LENGTH, thrown.getErrorCode(), "Exception error code must be same");    
  }

  @Test
  public void updateInvalidDataTypeForEmailFieldExceptionTest() throws Exception {
    String emailId = "test@unittest.example";
    writeEmployeeRecord(emailId);
    DataValidationException thrown =  assertThrows(DataValidationException.class, ()->{
      updateEmployeeRecord(Long.MAX_VALUE);
    });
    assertEquals(InternalErrorCode.EMAIL_FIELD_INVALID_VALUE, thrown.getErrorCode(), "Exception error code must be same");
  }

  /**
   * Builds one new record for the form and sets the email by field id. The helper then fills
   * default values from the form metadata, and the record is persisted in the unit-test data
   * context. Validation failures propagate to the caller as exceptions.
   */
  private void writeEmployeeRecord(Object emailId) throws Exception {
    FormRecordStore formRecordStore = new FormRecordStore(employeeForm.form.getId());
    RecordSet recordSet = RecordSet.getInstance(formRecordStore);
    Record record = Record.getInstance(formRecordStore);
    record.set(emailFieldId, emailId);
    WRITE_HELPER.fillDefaultValues(record, employeeZCForm);
    recordSet.addRecord(record);
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
  }

  /**
   * Changes the email on the first record only. If the form has no record, or the first entry is
   * an empty Optional, nothing is marked for update, but the record set is still persisted.
   */
  private void updateEmployeeRecord(Object emailId) throws Exception {
    RecordSet recordSet = getRecordSetForEmployee();
    Iterator<Optional<Record>> itr = recordSet.getRecords();
    if(itr.hasNext()) {
      Optional<Record> optionalRecord = itr.next();
      if(optionalRecord.isPresent()) {
        Record record = optionalRecord.get();
        record.set(emailFieldId, emailId);
        recordSet.updateRecord(record);
      }
    }
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
  }
  
  /**
   * Fails unless the form holds at least one record and the first one's email equals the expected
   * value. assertEquals compares null as a value, so a null expectation needs a null stored email.
   */
  private void compare(Object emailId) throws Exception {
    RecordSet recordSet = getRecordSetForEmployee();
    Iterator<Optional<Record>> itr = recordSet.getRecords();
    assertTrue(itr.hasNext(), "Expected record must be present");
    if(itr.hasNext()) {
      Optional<Record> optionalRecord = itr.next();
      assertTrue(optionalRecord.isPresent(), "Expected record must be present");
      if(optionalRecord.isPresent()) {
        Record record = optionalRecord.get();
        assertEquals(emailId, record.getValue(emailFieldId), "Expected email Id and actual email id must be same");
      }
    }
  }
  
  /**
   * Selects only the email field and adds no criteria, so the result is not narrowed to one
   * record; callers rely on cleanup leaving only the current test's record.
   */
  private RecordSet getRecordSetForEmployee() throws Exception {
    RecordQuery recordQuery = new RecordQuery(new FormRecordStore(employeeForm.form.getId()));
    recordQuery.addSelectField(FormFieldSet.getInstance(new Long [] {emailFieldId}));
   return QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
  }
}
