/*
 * Tests that insert one employee record with empId 1, change a single field through the
 * DataManager, FetchSet, DelugeEntitySet and DelugeEntity chain, then read the record back and
 * assert the stored value. Date, time, date-time, file, image, audio, video and sanitizer cases do
 * the update inline in each test. Text, single- and multi-select lookup, inline subform and
 * subform cases go through updateAndCompare, whose starting value comes from the boolean
 * insertEmployeeRecord overload. All tests share one FieldCriteria on empId equal to 1, so the
 * fetch and the read-back both target the record the insert helpers create. Per-test setup and
 * teardown open and end a transaction and empty the employee, department, certification and
 * emergency-contact forms, and a test sets TestTransactionUtil.IS_COMMITTABLE only once its
 * assertions have passed.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.DataModerator;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.sanitizer.DelugeDataSanitizer;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeLayerTestUtil;
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeTestSanitizer;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class EntitySetUpdateFieldsTest {
  /**
   * Shared query manager in the CPA_UNITTEST data context. It persists the department,
   * certification, inline-subform and emergency-contact records that lookups and subforms point
   * to; insertEmployeeRecord(Long, Object) asks for an instance of the same context instead of
   * using this field.
   */
  private static final QueryManager QUERY_MANAGER = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
  /**
   * Assigned once in initialize. Every record built here passes through its fillDefaultValues
   * before the test sets its own fields.
   */
  private static WriteTestFormHelper writeHelper;
  /**
   * Test-app form singleton; the field ids below are all read from it in initialize.
   */
  private static DelugeCPATestApp.EmployeeForm employeeForm;
  /**
   * Form id passed to updateAndCompare's fetch and read-back and to both form-clearing hooks; it
   * equals employeeForm.form.getId(), which the inline tests use instead.
   */
  private static Long employeeFormId;
  
  /**
   * Key field of the employee form; fieldCriteria is built on it, and insertEmployeeRecord always
   * sets it to 1L.
   */
  private static FormField empIdField;
  //Basic Fields
  private static FormField empNickNameField;
  /**
   * Long form of the nickname id, passed to updateAndCompare for the plain-text cases; the
   * FormField above supplies getFormCompId in the sanitizer test.
   */
  private static Long empNickNameFieldId;
  //File, Date and Time Fields
  private static FormField empResumeField;
  private static FormField empProfilePhotoField;
  private static FormField empIntroVideoField;
  private static FormField empIntroAudioField;
  private static FormField empProbationEndsOnField;
  private static FormField empDOJField;
  private static FormField empShiftTimeField;
  //Related Fields
  private static Long empDeptSSLookupFieldId;
  /**
   * Multi-select lookup into the certification form; it reaches the last branch of
   * insertEmployeeRecord(Long, boolean).
   */
  private static Long empCertMSLookupFieldId;
  //Inline and SubForm Fields
  private static Long empPersonalDetailsInlineSubformFieldId;
  /**
   * Subform field whose rows are emergency-contact records.
   */
  private static Long empEmergencyContactSubFormFieldId;
  //DepartmentForm Details
  private static Long deptFormId;
  /**
   * Department key: the starting record from insertEmployeeRecord gets 1L and the tests'
   * replacement records get 10L, so the two departments never share a key.
   */
  private static Long deptIdFieldId;
  //CertificationsForm Details
  private static Long certificationFormId;
  /**
   * Certification key, set to 1L for the starting record and 10L for replacement records.
   */
  private static Long certCourseCodeFieldId;
  //PersonalDetailsInLineSubForm Details
  private static Long empPersonalDetailsInLineSubFormId;
  /**
   * Blood-group field of the inline subform row: the starting row gets "A-", replacement rows get
   * "A+".
   */
  private static Long empInLineBloodGrpFieldId;
  //Employee Emergency Contact Form Details
  private static Long emerContactFormId;
  /**
   * Name field of an emergency contact; starting rows get "Emer Contact Name Inserted",
   * replacement rows "Emer Contact Name Updated".
   */
  private static Long emerContactNameFieldId;
  //Transaction
  private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();
  
  /**
   * Day-precision parser in the default time zone, e.g. "18-10-2022" yields midnight local time on
   * that day.
   */
  private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
  /**
   * Second-precision parser, e.g. "18-10-2022 10:30:59" yields that local time with zero
   * milliseconds.
   */
  private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
  
  /**
   * Built when the test instance is constructed, which under JUnit's default per-method lifecycle
   * comes after the static initialize has assigned empIdField. The value 1 matches the 1L every
   * insertEmployeeRecord call writes into empId.
   */
  private final FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1, BasicFieldOperator.EQUAL);
  
  /**
   * Resolves every form and field id once for the class, then sets CURRENT_APP_LINK_NAME to the
   * same app link name that the clearing hooks pass to DelugeLayerTestUtil.
   */
  @BeforeAll
  public static void initialize() throws Exception {
    writeHelper = WriteTestFormHelper.INSTANCE;
    
    employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
    employeeFormId = employeeForm.form.getId();
    empIdField = FormField.getInstance(employeeForm.empId.getId());
    empNickNameField = FormField.getInstance(employeeForm.empNickName.getId());
    empNickNameFieldId = employeeForm.empNickName.getId();
    //File, Date and Time Fields
    empResumeField = FormField.getInstance(employeeForm.empResume.getId());
    empProfilePhotoField = FormField.getInstance(employeeForm.empProfilePhoto.getId());
    empIntroVideoField = FormField.getInstance(employeeForm.empIntroVideo.getId());
    empIntroAudioField = FormField.getInstance(employeeForm.empIntroAudio.getId());
    empProbationEndsOnField = FormField.getInstance(employeeForm.empProbationEndsOn.getId());
    empDOJField = FormField.getInstance(employeeForm.empDOJ.getId());
    empShiftTimeField = FormField.getInstance(employeeForm.empShiftTime.getId());
    //Related Fields
    empDeptSSLookupFieldId = employeeForm.empDeptSSLookup.getId();
    empCertMSLookupFieldId = employeeForm.empCertMSLookup.getId();
    //Inline And SubForm Fields
    empPersonalDetailsInlineSubformFieldId = employeeForm.empPersonalDetailsInlineSubform.getId();
    empEmergencyContactSubFormFieldId = employeeForm.empEmergencyContactSubForm.getId();
    //DepartmentForm details
    DelugeCPATestApp.DepartmentForm deptForm = DelugeCPATestApp.DepartmentForm.getInstance();
    deptFormId = deptForm.form.getId();
    deptIdFieldId = deptForm.deptId.getId();
    //CertificationsForm details
    DelugeCPATestApp.CertificationsForm certificationsForm = DelugeCPATestApp.CertificationsForm.getInstance();
    certificationFormId = certificationsForm.form.getId();
    certCourseCodeFieldId = certificationsForm.certCourseCode.getId();
    //PersonalDetailsInLineSubForm
    empPersonalDetailsInLineSubFormId = CPAImplUtil.MMB.getForm(employeeForm.form.getId()).getFormField(employeeForm.empPersonalDetailsInlineSubform.getId()).getRefFormID();
    // Read from the employee form helper, not from a separate subform singleton.
    empInLineBloodGrpFieldId = employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getId();
    //Employee Emergency Contact Form Details
    DelugeCPATestApp.EmergencyContactForm emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
    emerContactFormId = emergencyContactForm.form.getId();
    emerContactNameFieldId = emergencyContactForm.emerContactName.getId();
    // Set last, after all lookups have succeeded; removeAppLinkName removes it after the last
    // test.
    FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");
  }
 
  /**
   * Removes the app link name that initialize set, once every test in the class has run.
   */
  @AfterAll
  public static void removeAppLinkName () {
    FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
  }
  
  /**
   * Opens the test's transaction first, then empties the four forms. Each test therefore starts
   * with no employee rows, and the empId-1 criteria can match only the record the test inserts.
   */
  @BeforeEach
  public void clearFormData() throws Exception {
    delugeTransactionUtil.beginTransaction();
    DelugeLayerTestUtil.clearFormData("delugecpatestapp", employeeFormId);
    DelugeLayerTestUtil.clearFormData("delugecpatestapp", deptFormId);
    DelugeLayerTestUtil.clearFormData("delugecpatestapp", certificationFormId);
    DelugeLayerTestUtil.clearFormData("delugecpatestapp", emerContactFormId);
  }
  
  /**
   * JUnit runs this even when a test fails. It empties the same four forms before ending the
   * transaction, whether or not the test reached IS_COMMITTABLE.set.
   */
  @AfterEach
  public void endTransaction() throws Exception {
    DelugeLayerTestUtil.clearFormData("delugecpatestapp", employeeFormId);
    DelugeLayerTestUtil.clearFormData("delugecpatestapp", deptFormId);
    DelugeLayerTestUtil.clearFormData("delugecpatestapp", certificationFormId);
    DelugeLayerTestUtil.clearFormData("delugecpatestapp", emerContactFormId);
    delugeTransactionUtil.endTransaction();
  }
  
  /**
   * Inserts a date of joining of 12-10-2022, sets it to 18-10-2022 through the entity, and asserts
   * that the read-back Date equals midnight of 18-10-2022.
   */
  @Test
  public void updateDateFieldAllowedValueTest() throws Exception {
    //Insert
    insertEmployeeRecord(empDOJField.getFormCompId(), new SimpleDateFormat("dd-MM-yyyy").parse("12-10-2022"));
    
    // Parsed with the shared day formatter; the insert above builds its own formatter with the
    // same pattern, so both dates are local midnights.
    Date newValue = dateFormat.parse("18-10-2022");
    
    // The field set holds only the date field, so both the entity set and the read-back load just
    // that column.
    List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDOJField.getFormCompId()}));
   
    //Updating
    try (DataManager dataManager = new DataManager();) {
      // Fetch set over the employee form filtered by fieldCriteria; after the insert, the only
      // matching record is the one with empId 1.
      FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria, null, 1);
      // Entity set built from the fetch set and field set. try-with-resources closes the entity,
      // then this set, then the DataManager, in reverse order of opening.
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        // Only the first entity is used. An empty iterator or an empty Optional skips setValue
        // without failing at this point, leaving compare to check the stored value.
        if (entitySetItr.hasNext()) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if (optionalEntity.isPresent()) {
            // The entity is closed right after its single setValue, before the entity set and
            // DataManager close.
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              delugeEntity.setValue(empDOJField.getFormCompId(), newValue);
            }
          }
        }
      }
    }
    //Comparing
    RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
    // The date field is not related, so compare takes its assertEquals branch against the stored
    // value.
    compare(empDOJField.getFormCompId(), newValue, recordSet);
    // Reached only if compare returned without an assertion failure.
    TestTransactionUtil.IS_COMMITTABLE.set(true);
  }
  
  /**
   * Same flow from 12-10-2022, this time with 20-10-2022 as the new value; the assertion expects
   * the stored date to equal 20-10-2022 at local midnight.
   */
  @Test
  public void updateDateFieldNotAllowedValueTest() throws Exception {
    //Insert
    insertEmployeeRecord(empDOJField.getFormCompId(), new SimpleDateFormat("dd-MM-yyyy").parse("12-10-2022"));
    
    Date newValue = dateFormat.parse("20-10-2022");
    
    List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[] {empDOJField.getFormCompId()}));
   
    //Updating
    try (DataManager dataManager = new DataManager();) {
      FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria, null, 1);
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        if (entitySetItr.hasNext()) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if (optionalEntity.isPresent()) {
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              delugeEntity.setValue(empDOJField.getFormCompId(), newValue);
            }
          }
        }
      }
    }
    
    //Comparing
    RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
    compare(empDOJField.getFormCompId(), newValue, recordSet);
    TestTransactionUtil.IS_COMMITTABLE.set(true);
  }
  
  /**
   * Inserts a shift time built with Time.from(8, 30, 33), updates it to Time.from(9, 0, 0), and
   * relies on Time equality in compare against the value read back.
   */
  @Test
  public void updateTimeFieldAllowedValueTest() throws Exception {
    //Insert
    insertEmployeeRecord(empShiftTimeField.getFormCompId(), Time.from(8, 30, 33));
    
    Time newValue = Time.from(9, 0, 0);
    
    List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[] {empShiftTimeField.getFormCompId()}));
   
    //Updating
    try (DataManager dataManager = new DataManager();) {
      FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria, null, 1);
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        if (entitySetItr.hasNext()) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if (optionalEntity.isPresent()) {
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              delugeEntity.setValue(empShiftTimeField.getFormCompId(), newValue);
            }
          }
        }
      }
    }
    
    //Comparing
    RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
    compare(empShiftTimeField.getFormCompId(), newValue, recordSet);
    TestTransactionUtil.IS_COMMITTABLE.set(true);
  }
  
  /**
   * Same insert as the previous time test; the update uses Time.from(16, 30, 0), and the read-back
   * must equal it.
   */
  @Test
  public void updateTimeFieldNotAllowedValueTest() throws Exception {
    //Insert
    insertEmployeeRecord(empShiftTimeField.getFormCompId(), Time.from(8, 30, 33));
    
    Time newValue = Time.from(16, 30, 0);
    
    List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[] {empShiftTimeField.getFormCompId()}));
   
    //Updating           
    try (DataManager dataManager = new DataManager();) {
      FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria, null, 1);
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        if (entitySetItr.hasNext()) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if (optionalEntity.isPresent()) {
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              delugeEntity.setValue(empShiftTimeField.getFormCompId(), newValue);
            }
          }
        }
      }
    }
    
    //Comparing
    RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
    compare(empShiftTimeField.getFormCompId(), newValue, recordSet);
    TestTransactionUtil.IS_COMMITTABLE.set(true);
  }
  
  /**
   * Date-time field starting at 20-10-2022 11:30:00 and set to 18-10-2022 10:30:59; the equality
   * check covers the seconds, since dateTimeFormat keeps them.
   */
  @Test
  public void updateDateTimeFieldInAllowedValueTest() throws Exception {
    //Insert
    insertEmployeeRecord(empProbationEndsOnField.getFormCompId(), new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse("20-10-2022 11:30:00"));
    
    Date  newValue = dateTimeFormat.parse("18-10-2022 10:30:59");
    
    List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[] {empProbationEndsOnField.getFormCompId()}));
   
    //Updating
    try (DataManager dataManager = new DataManager();) {
      FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria, null, 1);
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        if (entitySetItr.hasNext()) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if (optionalEntity.isPresent()) {
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              delugeEntity.setValue(empProbationEndsOnField.getFormCompId(), newValue);
            }
          }
        }
      }
    }
    
    //Comparing
    RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
    compare(empProbationEndsOnField.getFormCompId(), newValue, recordSet);
    TestTransactionUtil.IS_COMMITTABLE.set(true);
  }
  
  /**
   * Same starting value; the new value 15-10-2022 10:00:00 changes the day and keeps a morning
   * time, and the stored value must equal it.
   */
  @Test
  public void updateDateTimeFieldDateNotINAllowedValueTest() throws Exception {
    //Insert
    insertEmployeeRecord(empProbationEndsOnField.getFormCompId(), new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse("20-10-2022 11:30:00"));
    
    Date newValue = dateTimeFormat.parse("15-10-2022 10:00:00");
    
    List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[] {empProbationEndsOnField.getFormCompId()}));
   
    //Updating
    try (DataManager dataManager = new DataManager();) {
      FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria, null, 1);
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        if (entitySetItr.hasNext()) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if (optionalEntity.isPresent()) {
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              delugeEntity.setValue(empProbationEndsOnField.getFormCompId(), newValue);
            }
          }
        }
      }
    }
    
    //Comparing
    RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
    compare(empProbationEndsOnField.getFormCompId(), newValue, recordSet);
    TestTransactionUtil.IS_COMMITTABLE.set(true);
  }
  
  /**
   * Same starting value; the new value 18-10-2022 20:00:00 keeps the day from the earlier test but
   * moves the time to the evening.
   */
  @Test
  public void updateDateTimeFieldTimeNotInAllowedValueTest() throws Exception {
    //Insert
    insertEmployeeRecord(empProbationEndsOnField.getFormCompId(), new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse("20-10-2022 11:30:00"));
    
    Date newValue = dateTimeFormat.parse("18-10-2022 20:00:00");
    
    List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[] {empProbationEndsOnField.getFormCompId()}));
   
    //Updating EntitySet
    try (DataManager dataManager = new DataManager();) {
      FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria, null, 1);
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        if (entitySetItr.hasNext()) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if (optionalEntity.isPresent()) {
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              delugeEntity.setValue(empProbationEndsOnField.getFormCompId(), newValue);
            }
          }
        }
      }
    }
    
    //Comparing
    RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
    compare(empProbationEndsOnField.getFormCompId(), newValue, recordSet);
    TestTransactionUtil.IS_COMMITTABLE.set(true);
  }
  
  /**
   * Same starting value; the new value 15-10-2022 20:00:00 changes both day and time, and compare
   * expects exactly that Date.
   */
  @Test
  public void updateDateTimeFieldDateAndTimeNotInAllowedValueTest() throws Exception {
    //Insert
    insertEmployeeRecord(empProbationEndsOnField.getFormCompId(), new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse("20-10-2022 11:30:00"));
    
    Date newValue = dateTimeFormat.parse("15-10-2022 20:00:00");
    
    List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[] {empProbationEndsOnField.getFormCompId()}));
   
    //Updating
    try (DataManager dataManager = new DataManager();) {
      FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria, null, 1);
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        if (entitySetItr.hasNext()) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if (optionalEntity.isPresent()) {
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              delugeEntity.setValue(empProbationEndsOnField.getFormCompId(), newValue);
            }
          }
        }
      }
    }
    
    //Comparing
    RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
    compare(empProbationEndsOnField.getFormCompId(), newValue, recordSet);
    TestTransactionUtil.IS_COMMITTABLE.set(true);
  }
  
  /**
   * Resume file field, stored and compared as a plain String path.
   */
  @Test
  public void updateFileFieldTest() throws Exception {
    //Insert
    insertEmployeeRecord(empResumeField.getFormCompId(), System.currentTimeMillis() + "+Test_File_Path");
    
    // Because of its suffix this string always differs from the inserted one, even in the same
    // millisecond: with millis 1000, the insert gives "1000+Test_File_Path" and this gives
    // "1000_New_Test_File_Path".
    String newValue = System.currentTimeMillis() + "_New_Test_File_Path";
    
    List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[] {empResumeField.getFormCompId()}));
   
    //Updating
    try (DataManager dataManager = new DataManager();) {
      FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria, null, 1);
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        if (entitySetItr.hasNext()) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if (optionalEntity.isPresent()) {
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              delugeEntity.setValue(empResumeField.getFormCompId(), newValue);
            }
          }
        }
      }
    }
    //Comparing
    RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
    compare(empResumeField.getFormCompId(), newValue, recordSet);
    TestTransactionUtil.IS_COMMITTABLE.set(true);
  }
  
  /**
   * Same string-path flow for the profile photo field.
   */
  @Test
  public void updateImageFieldTest() throws Exception {
    //Insert
    insertEmployeeRecord(empProfilePhotoField.getFormCompId(), System.currentTimeMillis() + "+Test_Image_File_Path");
    
    String newValue = System.currentTimeMillis() + "_New_Test_File_Path";
    
    List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[] {empProfilePhotoField.getFormCompId()}));
   
    //Update
    try (DataManager dataManager = new DataManager();) {
      FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria, null, 1);
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        if (entitySetItr.hasNext()) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if (optionalEntity.isPresent()) {
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              delugeEntity.setValue(empProfilePhotoField.getFormCompId(), newValue);
            }
          }
        }
      }
    }
    
    //Comparing
    RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
    compare(empProfilePhotoField.getFormCompId(), newValue, recordSet);
    TestTransactionUtil.IS_COMMITTABLE.set(true);
  }
  
  /**
   * Same string-path flow for the intro audio field.
   */
  @Test
  public void updateAudioFieldTest() throws Exception {
    //Insert
    insertEmployeeRecord(empIntroAudioField.getFormCompId(), System.currentTimeMillis() + "+Test_Audio_File_Path");
    
    String newValue = System.currentTimeMillis() + "_New_Test_File_Path";
    
    List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIntroAudioField.getFormCompId()}));
   
    //Updating DelugeEntity
    try (DataManager dataManager = new DataManager();) {
      FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria, null, 1);
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        if (entitySetItr.hasNext()) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if (optionalEntity.isPresent()) {
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              //Updating entitySet
              delugeEntity.setValue(empIntroAudioField.getFormCompId(), newValue);
            }
          }
        }
      }
    }
   
    //Comparing
    RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
    compare(empIntroAudioField.getFormCompId(), newValue, recordSet);
    TestTransactionUtil.IS_COMMITTABLE.set(true);
  }
  
  /**
   * Same string-path flow for the intro video field.
   */
  @Test
  public void updateVideoFieldTest() throws Exception {
    //Insert
    insertEmployeeRecord(empIntroVideoField.getFormCompId(), System.currentTimeMillis() + "+Test_Video_File_Path");
    
    String newValue = System.currentTimeMillis() + "_New_Test_File_Path";
    
    List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIntroVideoField.getFormCompId()}));
   
    //Updating
    try (DataManager dataManager = new DataManager();) {
      FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria, null, 1);
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        if (entitySetItr.hasNext()) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if (optionalEntity.isPresent()) {
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              delugeEntity.setValue(empIntroVideoField.getFormCompId(), newValue);
            }
          }
        }
      }
    }
    //Comparing
    RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
    compare(empIntroVideoField.getFormCompId(), newValue, recordSet);
    TestTransactionUtil.IS_COMMITTABLE.set(true);
  }
  
  /**
   * Sets the resume path to null; compare then asserts that the stored value equals null.
   */
  @Test
  public void updateFileFieldNullValueTest() throws Exception {
    //Insert
    insertEmployeeRecord(empResumeField.getFormCompId(), System.currentTimeMillis() + "+Test_File_Path");
    
    String newValue = null;
    
    List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[] {empResumeField.getFormCompId()}));
   
    //Updating
    try (DataManager dataManager = new DataManager();) {
      FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria, null, 1);
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        if (entitySetItr.hasNext()) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if (optionalEntity.isPresent()) {
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              delugeEntity.setValue(empResumeField.getFormCompId(), newValue);
            }
          }
        }
      }
    }
  
    //Comparing
    RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
    compare(empResumeField.getFormCompId(), newValue, recordSet);
    TestTransactionUtil.IS_COMMITTABLE.set(true);
  }
  
  /**
   * Null update on the profile photo field; the expected value is null.
   */
  @Test
  public void updateImageFieldNullValueTest() throws Exception {
    //Insert
    insertEmployeeRecord(empProfilePhotoField.getFormCompId(), System.currentTimeMillis() + "+Test_Image_File_Path");
    
    String newValue = null;
    
    List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[] {empProfilePhotoField.getFormCompId()}));
   
    //Updating
    try (DataManager dataManager = new DataManager();) {
      FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria, null, 1);
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        if (entitySetItr.hasNext()) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if (optionalEntity.isPresent()) {
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              delugeEntity.setValue(empProfilePhotoField.getFormCompId(), newValue);
            }
          }
        }
      }
    }
    
    //Comparing
    RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
    compare(empProfilePhotoField.getFormCompId(), newValue, recordSet);
    TestTransactionUtil.IS_COMMITTABLE.set(true);
  }
  
  /**
   * Null update on the intro audio field; the expected value is null.
   */
  @Test
  public void updateAudioFieldNullValueTest() throws Exception {
    //Insert
    insertEmployeeRecord(empIntroAudioField.getFormCompId(), System.currentTimeMillis() + "+Test_Audio_File_Path");
    
    String newValue = null;
    
    List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIntroAudioField.getFormCompId()}));
   
    //Updating
    try (DataManager dataManager = new DataManager();) {
      FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria, null, 1);
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        if (entitySetItr.hasNext()) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if (optionalEntity.isPresent()) {
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              delugeEntity.setValue(empIntroAudioField.getFormCompId(), newValue);
            }
          }
        }
      }
    }
    //Comparing
    RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
    compare(empIntroAudioField.getFormCompId(), newValue, recordSet);
    TestTransactionUtil.IS_COMMITTABLE.set(true);
  }
  
  /**
   * Null update on the intro video field; the expected value is null.
   */
  @Test
  public void updateVideoFieldNullValueTest() throws Exception {
    //Insert
    insertEmployeeRecord(empIntroVideoField.getFormCompId(), System.currentTimeMillis() + "+Test_Video_File_Path");
    
    String newValue = null;
    
    List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[] {empIntroVideoField.getFormCompId()}));
   
    //Updating
    try (DataManager dataManager = new DataManager();) {
      FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria, null, 1);
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        if (entitySetItr.hasNext()) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if (optionalEntity.isPresent()) {
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              delugeEntity.setValue(empIntroVideoField.getFormCompId(), newValue);
            }
          }
        }
      }
    }
    //Comparing
    RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
    compare(empIntroVideoField.getFormCompId(), newValue, recordSet);
    TestTransactionUtil.IS_COMMITTABLE.set(true);
  }
  
  /**
   * Runs two updates of the nickname through one DataManager, changing its sanitizer between them,
   * and checks what each update stores.
   */
  @Test
  public void updateWithDiffSanitizerTest() throws Exception {
    //Insert
    insertEmployeeRecord(empNickNameField.getFormCompId(), "TestNickName");
    
    String newValue1 = "UpdatedNickName1";
    String newValue2 = "UpdatedNickName2";
    
    List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[] {empNickNameField.getFormCompId()}));
    
    // Moderator built from SimpleDataFormatter, DelugeDataSanitizer and the default persistence
    // options; this DataManager uses it instead of the no-argument constructor's setup.
    DataModerator delugeDataModerator = new DataModerator(new SimpleDataFormatter(), new DelugeDataSanitizer(), CPAUtil.getDefaultPersistenceOptions());
   
    // This DataManager stays open across both updates and both read-backs, unlike the other tests,
    // which read back after closing it.
    try (DataManager dataManager = new DataManager(delugeDataModerator);) {
      FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria, null, 1);
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        if (entitySetItr.hasNext()) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if (optionalEntity.isPresent()) {
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              //Updating DelugeEntity
              delugeEntity.setValue(empNickNameField.getFormCompId(), newValue1);
            }
          }
        }
      }
      
      // Replaces the sanitizer on the same DataManager; only the second update, below, runs after
      // this call.
      dataManager.setDelugeDataSanitizer(new DelugeTestSanitizer());
      RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
      // The first update expects "UpdatedNickName1" unchanged, so the moderator's sanitizer must
      // not alter this plain string.
      compare(empNickNameField.getFormCompId(), newValue1, recordSet);
      
      // Reuses the first fetchSet for a second entity set, so the same empId-1 record is updated
      // again.
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        if (entitySetItr.hasNext()) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if (optionalEntity.isPresent()) {
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              //Updating DelugeEntity
              delugeEntity.setValue(empNickNameField.getFormCompId(), newValue2);
            }
          }
        }
      }
      recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
      // The expectation requires DelugeTestSanitizer to append "Sanitised": "UpdatedNickName2"
      // must come back as "UpdatedNickName2Sanitised".
      compare(empNickNameField.getFormCompId(), newValue2 + "Sanitised", recordSet);
    }
    TestTransactionUtil.IS_COMMITTABLE.set(true);
  }
  
  /**
   * Text field inserted as null and updated to null; the scalar branch of compare expects null.
   */
  @Test
  public void updateBasicFieldNullValueToNullValueTest() throws Exception {
    updateAndCompare(empNickNameFieldId, true, null, null);
  }
  
  /**
   * Text field inserted as null; after the update the stored text must equal "Updated Valid
   * Value".
   */
  @Test
  public void updateBasicFieldNullValueToValidValueTest() throws Exception {
    updateAndCompare(empNickNameFieldId, true, "Updated Valid Value", "Updated Valid Value");
  }
  
  /**
   * Text field inserted as "Inserted Valid Value" and cleared to null.
   */
  @Test
  public void updateBasicFieldValidValueToNullValueTest() throws Exception {
    updateAndCompare(empNickNameFieldId, false, null, null);
  }
  
  /**
   * Text field changed from "Inserted Valid Value" to "Updated Valid Value".
   */
  @Test
  public void updateBasicFieldValidValueToValidValueTest() throws Exception {
    updateAndCompare(empNickNameFieldId, false, "Updated Valid Value", "Updated Valid Value");
  }
  
  /**
   * No department is linked at insert and null is set; the empty expected iterator makes compare
   * require that no related records are returned.
   */
  @Test
  public void updateSSLookupFieldNullValueToNullValueTest() throws Exception {
    updateAndCompare(empDeptSSLookupFieldId, true, null, Collections.emptyIterator());
  }
  
  /**
   * Links a department record (key 10) that has never been persisted. compare reads its record
   * link id only after the update, from this same instance.
   */
  @Test
  public void updateSSLookupFieldNullValueToNewRecordInstanceTest() throws Exception {
    Record newDept = Record.getInstance(new FormRecordStore(deptFormId));
    writeHelper.fillDefaultValues(newDept, (ZCForm) CPAImplUtil.MMB.getForm(deptFormId));
    newDept.set(deptIdFieldId, 10L);
    
    updateAndCompare(empDeptSSLookupFieldId, true, newDept, List.of(newDept).iterator());
  }
  
  /**
   * The department is persisted before it is linked, so the record already carries a link id when
   * setValue receives it.
   */
  @Test
  public void updateSSLookupFieldNullValueToExistingRecordInstanceTest() throws Exception {
    Record deptRecord = Record.getInstance(new FormRecordStore(deptFormId));
    writeHelper.fillDefaultValues(deptRecord, (ZCForm) CPAImplUtil.MMB.getForm(deptFormId));
    deptRecord.set(deptIdFieldId, 10L);
    
    RecordSet deptRS = RecordSet.getInstance(new FormRecordStore(deptFormId));
    deptRS.addRecord(deptRecord);
    
    QUERY_MANAGER.persistRecordSet(deptRS);
    
    updateAndCompare(empDeptSSLookupFieldId, true, deptRecord, List.of(deptRecord).iterator());
  }
  
  /**
   * After persisting, the link id is read from the record and cast to Long, and the lookup is set
   * by that id; the expected iterator still holds the record itself.
   */
  @Test
  public void updateSSLookupFieldNullValueToExistingRecordIdTest() throws Exception {
    Record deptRecord = Record.getInstance(new FormRecordStore(deptFormId));
    writeHelper.fillDefaultValues(deptRecord, (ZCForm) CPAImplUtil.MMB.getForm(deptFormId));
    deptRecord.set(deptIdFieldId, 10L);
    
    RecordSet deptRS = RecordSet.getInstance(new FormRecordStore(deptFormId));
    deptRS.addRecord(deptRecord);
    
    QUERY_MANAGER.persistRecordSet(deptRS);
    
    Long deptRecordLinkId = (Long) deptRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
    updateAndCompare(empDeptSSLookupFieldId, true, deptRecordLinkId, List.of(deptRecord).iterator());
  }
  
  /**
   * The insert links a department with key 1; setting null must leave no related records.
   */
  @Test
  public void updateSSLookupFieldValidValueToNullValueTest() throws Exception {
    updateAndCompare(empDeptSSLookupFieldId, false, null, Collections.emptyIterator());
  }
  
  /**
   * Replaces the key-1 department linked at insert with an unsaved key-10 record; compare expects
   * only the new one.
   */
  @Test
  public void updateSSLookupFieldValidValueToNewRecordInstanceTest() throws Exception {
    Record newDept = Record.getInstance(new FormRecordStore(deptFormId));
    writeHelper.fillDefaultValues(newDept, (ZCForm) CPAImplUtil.MMB.getForm(deptFormId));
    newDept.set(deptIdFieldId, 10L);
    
    updateAndCompare(empDeptSSLookupFieldId, false, newDept, List.of(newDept).iterator());
  }
  
  /**
   * Replaces the key-1 department with a persisted key-10 record passed as an instance.
   */
  @Test
  public void updateSSLookupFieldValidValueToExistingRecordInstanceTest() throws Exception {
    Record deptRecord = Record.getInstance(new FormRecordStore(deptFormId));
    writeHelper.fillDefaultValues(deptRecord, (ZCForm) CPAImplUtil.MMB.getForm(deptFormId));
    deptRecord.set(deptIdFieldId, 10L);
    
    RecordSet deptRS = RecordSet.getInstance(new FormRecordStore(deptFormId));
    deptRS.addRecord(deptRecord);
    
    QUERY_MANAGER.persistRecordSet(deptRS);
    
    updateAndCompare(empDeptSSLookupFieldId, false, deptRecord, List.of(deptRecord).iterator());
  }
  
  /**
   * Replaces the key-1 department by passing the persisted key-10 record's link id.
   */
  @Test
  public void updateSSLookupFieldValidValueToExistingRecordIdTest() throws Exception {
    Record deptRecord = Record.getInstance(new FormRecordStore(deptFormId));
    writeHelper.fillDefaultValues(deptRecord, (ZCForm) CPAImplUtil.MMB.getForm(deptFormId));
    deptRecord.set(deptIdFieldId, 10L);
    
    RecordSet deptRS = RecordSet.getInstance(new FormRecordStore(deptFormId));
    deptRS.addRecord(deptRecord);
    
    QUERY_MANAGER.persistRecordSet(deptRS);
    
    Long deptRecordLinkId = (Long) deptRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
    updateAndCompare(empDeptSSLookupFieldId, false, deptRecordLinkId, List.of(deptRecord).iterator());
  }
  
  /**
   * For the multi-select, "no value" is an empty list both at insert and in the update, and the
   * expected related iterator is empty.
   */
  @Test
  public void updateMSLookupFieldNullValueToNullValueTest() throws Exception {
    updateAndCompare(empCertMSLookupFieldId, true, Collections.emptyList(), Collections.emptyIterator());
  }
  
  /**
   * Sets a one-element list with an unsaved certification (course code 10); compare matches its
   * link id against the single stored relation.
   */
  @Test
  public void updateMSLookupFieldNullValueToNewRecordInstanceTest() throws Exception {
    Record newCertificate = Record.getInstance(new FormRecordStore(certificationFormId));
    writeHelper.fillDefaultValues(newCertificate, (ZCForm) CPAImplUtil.MMB.getForm(certificationFormId));
    newCertificate.set(certCourseCodeFieldId, 10L);
    
    updateAndCompare(empCertMSLookupFieldId, true, List.of(newCertificate), List.of(newCertificate).iterator());
  }
  
  /**
   * Sets a list holding a certification persisted beforehand.
   */
  @Test
  public void updateMSLookupFieldNullValueToExistingRecordInstanceTest() throws Exception {
    Record certRecord = Record.getInstance(new FormRecordStore(certificationFormId));
    writeHelper.fillDefaultValues(certRecord, (ZCForm) CPAImplUtil.MMB.getForm(certificationFormId));
    certRecord.set(certCourseCodeFieldId, 10L);
    
    RecordSet certificateRS = RecordSet.getInstance(new FormRecordStore(certificationFormId));
    certificateRS.addRecord(certRecord);
    
    QUERY_MANAGER.persistRecordSet(certificateRS);
    
    updateAndCompare(empCertMSLookupFieldId, true, List.of(certRecord), List.of(certRecord).iterator());
  }
  
  /**
   * Sets a list of one Long link id taken from a persisted certification; the expectation uses the
   * record.
   */
  @Test
  public void updateMSLookupFieldNullValueToExistingRecordIdTest() throws Exception {
    Record certRecord = Record.getInstance(new FormRecordStore(certificationFormId));
    writeHelper.fillDefaultValues(certRecord, (ZCForm) CPAImplUtil.MMB.getForm(certificationFormId));
    certRecord.set(certCourseCodeFieldId, 10L);
    
    RecordSet certificateRS = RecordSet.getInstance(new FormRecordStore(certificationFormId));
    certificateRS.addRecord(certRecord);
    
    QUERY_MANAGER.persistRecordSet(certificateRS);
    
    Long certRecordLinkId = (Long) certRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
    updateAndCompare(empCertMSLookupFieldId, true, List.of(certRecordLinkId), List.of(certRecord).iterator());
  }
  
  /**
   * The insert links a certification with course code 1; setting an empty list must leave none.
   */
  @Test
  public void updateMSLookupFieldValidValueToNullValueTest() throws Exception {
    updateAndCompare(empCertMSLookupFieldId, false, Collections.emptyList(), Collections.emptyIterator());
  }
  
  /**
   * Replaces the course-code-1 certification with an unsaved course-code-10 one.
   */
  @Test
  public void updateMSLookupFieldValidValueToNewRecordInstanceTest() throws Exception {
    Record newCertificate = Record.getInstance(new FormRecordStore(certificationFormId));
    writeHelper.fillDefaultValues(newCertificate, (ZCForm) CPAImplUtil.MMB.getForm(certificationFormId));
    newCertificate.set(certCourseCodeFieldId, 10L);
    
    updateAndCompare(empCertMSLookupFieldId, false, List.of(newCertificate), List.of(newCertificate).iterator());
  }
  
  /**
   * Replaces it with a persisted certification passed as a record instance.
   */
  @Test
  public void updateMSLookupFieldValidValueToExistingRecordInstanceTest() throws Exception {
    Record certRecord = Record.getInstance(new FormRecordStore(certificationFormId));
    writeHelper.fillDefaultValues(certRecord, (ZCForm) CPAImplUtil.MMB.getForm(certificationFormId));
    certRecord.set(certCourseCodeFieldId, 10L);
    
    RecordSet certificateRS = RecordSet.getInstance(new FormRecordStore(certificationFormId));
    certificateRS.addRecord(certRecord);
    
    QUERY_MANAGER.persistRecordSet(certificateRS);
    
    updateAndCompare(empCertMSLookupFieldId, false, List.of(certRecord), List.of(certRecord).iterator());
  }
  
  /**
   * Replaces it by the persisted certification's link id wrapped in a list.
   */
  @Test
  public void updateMSLookupFieldValidValueToExistingRecordIdTest() throws Exception {
    Record certRecord = Record.getInstance(new FormRecordStore(certificationFormId));
    writeHelper.fillDefaultValues(certRecord, (ZCForm) CPAImplUtil.MMB.getForm(certificationFormId));
    certRecord.set(certCourseCodeFieldId, 10L);
    
    RecordSet certificateRS = RecordSet.getInstance(new FormRecordStore(certificationFormId));
    certificateRS.addRecord(certRecord);
    
    QUERY_MANAGER.persistRecordSet(certificateRS);
    
    Long certRecordLinkId = (Long) certRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
    updateAndCompare(empCertMSLookupFieldId, false, List.of(certRecordLinkId), List.of(certRecord).iterator());
  }
  
  /**
   * The inline subform starts and is set as an empty list, and no rows may come back.
   */
  @Test
  public void updateInlineSubFormFieldNullValueToNullValueTest() throws Exception {
    updateAndCompare(empPersonalDetailsInlineSubformFieldId, true, Collections.emptyList(), Collections.emptyIterator());
  }
  
  /**
   * Adds one unsaved inline row with blood group "A+" to an empty subform.
   */
  @Test
  public void updateInlineSubFormFieldNullValueToNewRecordInstanceTest() throws Exception {
    Record newPersonalDetail = Record.getInstance(new FormRecordStore(empPersonalDetailsInLineSubFormId));
    writeHelper.fillDefaultValues(newPersonalDetail, (ZCForm) CPAImplUtil.MMB.getForm(empPersonalDetailsInLineSubFormId));
    newPersonalDetail.set(empInLineBloodGrpFieldId, "A+");
    
    updateAndCompare(empPersonalDetailsInlineSubformFieldId, true, List.of(newPersonalDetail), List.of(newPersonalDetail).iterator());
  }
  
  /**
   * Adds a row that was persisted directly into the inline subform's form before the update.
   */
  @Test
  public void updateInlineSubFormFieldNullValueToExistingRecordInstanceTest() throws Exception {
    Record personalDetailRecord = Record.getInstance(new FormRecordStore(empPersonalDetailsInLineSubFormId));
    writeHelper.fillDefaultValues(personalDetailRecord, (ZCForm) CPAImplUtil.MMB.getForm(empPersonalDetailsInLineSubFormId));
    personalDetailRecord.set(empInLineBloodGrpFieldId, "A+");
    
    RecordSet personalDetailRS = RecordSet.getInstance(new FormRecordStore(empPersonalDetailsInLineSubFormId));
    personalDetailRS.addRecord(personalDetailRecord);
    
    QUERY_MANAGER.persistRecordSet(personalDetailRS);
    
    updateAndCompare(empPersonalDetailsInlineSubformFieldId, true, List.of(personalDetailRecord), List.of(personalDetailRecord).iterator());
  }
  
  /**
   * Adds the persisted inline row by its Long link id.
   */
  @Test
  public void updateInlineSubFormFieldNullValueToExistingRecordIdTest() throws Exception {
    Record personalDetailRecord = Record.getInstance(new FormRecordStore(empPersonalDetailsInLineSubFormId));
    writeHelper.fillDefaultValues(personalDetailRecord, (ZCForm) CPAImplUtil.MMB.getForm(empPersonalDetailsInLineSubFormId));
    personalDetailRecord.set(empInLineBloodGrpFieldId, "A+");
    
    RecordSet personalDetailRS = RecordSet.getInstance(new FormRecordStore(empPersonalDetailsInLineSubFormId));
    personalDetailRS.addRecord(personalDetailRecord);
    
    QUERY_MANAGER.persistRecordSet(personalDetailRS);
    
    Long personalDetailRecordLinkId = (Long) personalDetailRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
    updateAndCompare(empPersonalDetailsInlineSubformFieldId, true, List.of(personalDetailRecordLinkId), List.of(personalDetailRecord).iterator());
  }
  
  /**
   * The insert stores one "A-" row; setting an empty list must remove every row from the related
   * result.
   */
  @Test
  public void updateInlineSubFormFieldValidValueToNullValueTest() throws Exception {
    updateAndCompare(empPersonalDetailsInlineSubformFieldId, false, Collections.emptyList(), Collections.emptyIterator());
  }
  
  /**
   * Replaces the "A-" row with an unsaved "A+" row.
   */
  @Test
  public void updateInlineSubFormFieldValidValueToNewRecordInstanceTest() throws Exception {
    Record newPersonalDetail = Record.getInstance(new FormRecordStore(empPersonalDetailsInLineSubFormId));
    writeHelper.fillDefaultValues(newPersonalDetail, (ZCForm) CPAImplUtil.MMB.getForm(empPersonalDetailsInLineSubFormId));
    newPersonalDetail.set(empInLineBloodGrpFieldId, "A+");
    
    updateAndCompare(empPersonalDetailsInlineSubformFieldId, false, List.of(newPersonalDetail), List.of(newPersonalDetail).iterator());
  }
  
  /**
   * Replaces the "A-" row with a persisted "A+" row passed as an instance.
   */
  @Test
  public void updateInlineSubFormFieldValidValueToExistingRecordInstanceTest() throws Exception {
    Record personalDetailRecord = Record.getInstance(new FormRecordStore(empPersonalDetailsInLineSubFormId));
    writeHelper.fillDefaultValues(personalDetailRecord, (ZCForm) CPAImplUtil.MMB.getForm(empPersonalDetailsInLineSubFormId));
    personalDetailRecord.set(empInLineBloodGrpFieldId, "A+");
    
    RecordSet personalDetailRS = RecordSet.getInstance(new FormRecordStore(empPersonalDetailsInLineSubFormId));
    personalDetailRS.addRecord(personalDetailRecord);
    
    QUERY_MANAGER.persistRecordSet(personalDetailRS);
    
    updateAndCompare(empPersonalDetailsInlineSubformFieldId, false, List.of(personalDetailRecord), List.of(personalDetailRecord).iterator());
  }
  
  /**
   * Replaces the "A-" row by the link id of a persisted "A+" row.
   */
  @Test
  public void updateInlineSubFormFieldValidValueToExistingRecordIdTest() throws Exception {
    Record personalDetailRecord = Record.getInstance(new FormRecordStore(empPersonalDetailsInLineSubFormId));
    writeHelper.fillDefaultValues(personalDetailRecord, (ZCForm) CPAImplUtil.MMB.getForm(empPersonalDetailsInLineSubFormId));
    personalDetailRecord.set(empInLineBloodGrpFieldId, "A+");
    
    RecordSet personalDetailRS = RecordSet.getInstance(new FormRecordStore(empPersonalDetailsInLineSubFormId));
    personalDetailRS.addRecord(personalDetailRecord);
    
    QUERY_MANAGER.persistRecordSet(personalDetailRS);
    
    Long personalDetailRecordLinkId = (Long) personalDetailRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
    updateAndCompare(empPersonalDetailsInlineSubformFieldId, false, List.of(personalDetailRecordLinkId), List.of(personalDetailRecord).iterator());
  }
  
  /**
   * Emergency-contact subform starts empty, is set to an empty list, and must return no rows.
   */
  @Test
  public void updateSubFormFieldNullValueToNullValueTest() throws Exception {
    updateAndCompare(empEmergencyContactSubFormFieldId, true, Collections.emptyList(), Collections.emptyIterator());
  }
  
  /**
   * Adds one unsaved contact row to an empty subform.
   */
  @Test
  public void updateSubFormFieldNullValueToNewRecordInstanceTest() throws Exception {
    Record newEmergencyContact = Record.getInstance(new FormRecordStore(emerContactFormId));
    writeHelper.fillDefaultValues(newEmergencyContact, (ZCForm) CPAImplUtil.MMB.getForm(emerContactFormId));
    newEmergencyContact.set(emerContactNameFieldId, "Emer Contact Name Updated");
    
    updateAndCompare(empEmergencyContactSubFormFieldId, true, List.of(newEmergencyContact), List.of(newEmergencyContact).iterator());
  }
  
  /**
   * Adds a contact row persisted directly into the emergency-contact form.
   */
  @Test
  public void updateSubFormFieldNullValueToExistingRecordInstanceTest() throws Exception {
    Record emergencyContactRecord = Record.getInstance(new FormRecordStore(emerContactFormId));
    writeHelper.fillDefaultValues(emergencyContactRecord, (ZCForm) CPAImplUtil.MMB.getForm(emerContactFormId));
    emergencyContactRecord.set(emerContactNameFieldId, "Emer Contact Name Updated");
    
    RecordSet emergencyContactRS = RecordSet.getInstance(new FormRecordStore(emerContactFormId));
    emergencyContactRS.addRecord(emergencyContactRecord);
    
    QUERY_MANAGER.persistRecordSet(emergencyContactRS);
    
    updateAndCompare(empEmergencyContactSubFormFieldId, true, List.of(emergencyContactRecord), List.of(emergencyContactRecord).iterator());
  }
  
  /**
   * Adds the persisted contact row by its Long link id.
   */
  @Test
  public void updateSubFormFieldNullValueToExistingRecordIdTest() throws Exception {
    Record emergencyContactRecord = Record.getInstance(new FormRecordStore(emerContactFormId));
    writeHelper.fillDefaultValues(emergencyContactRecord, (ZCForm) CPAImplUtil.MMB.getForm(emerContactFormId));
    emergencyContactRecord.set(emerContactNameFieldId, "Emer Contact Name Updated");
    
    RecordSet emergencyContactRS = RecordSet.getInstance(new FormRecordStore(emerContactFormId));
    emergencyContactRS.addRecord(emergencyContactRecord);
    
    QUERY_MANAGER.persistRecordSet(emergencyContactRS);
    
    Long emergencyContactRecordLinkId = (Long) emergencyContactRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
    updateAndCompare(empEmergencyContactSubFormFieldId, true, List.of(emergencyContactRecordLinkId), List.of(emergencyContactRecord).iterator());
  }
  
  /**
   * The insert stores one contact row; an empty list must leave none.
   */
  @Test
  public void updateSubFormFieldValidValueToNullValueTest() throws Exception {
    updateAndCompare(empEmergencyContactSubFormFieldId, false, Collections.emptyList(), Collections.emptyIterator());
  }
  
  /**
   * Replaces the inserted contact with an unsaved one.
   */
  @Test
  public void updateSubFormFieldValidValueToNewRecordInstanceTest() throws Exception {
    Record newEmergencyContact = Record.getInstance(new FormRecordStore(emerContactFormId));
    writeHelper.fillDefaultValues(newEmergencyContact, (ZCForm) CPAImplUtil.MMB.getForm(emerContactFormId));
    newEmergencyContact.set(emerContactNameFieldId, "Emer Contact Name Updated");
    
    updateAndCompare(empEmergencyContactSubFormFieldId, false, List.of(newEmergencyContact), List.of(newEmergencyContact).iterator());
  }
  
  /**
   * Replaces the inserted contact with a persisted record instance.
   */
  @Test
  public void updateSubFormFieldValidValueToExistingRecordInstanceTest() throws Exception {
    Record emergencyContactRecord = Record.getInstance(new FormRecordStore(emerContactFormId));
    writeHelper.fillDefaultValues(emergencyContactRecord, (ZCForm) CPAImplUtil.MMB.getForm(emerContactFormId));
    emergencyContactRecord.set(emerContactNameFieldId, "Emer Contact Name Updated");
    
    RecordSet emergencyContactRS = RecordSet.getInstance(new FormRecordStore(emerContactFormId));
    emergencyContactRS.addRecord(emergencyContactRecord);
    
    QUERY_MANAGER.persistRecordSet(emergencyContactRS);
    
    updateAndCompare(empEmergencyContactSubFormFieldId, false, List.of(emergencyContactRecord), List.of(emergencyContactRecord).iterator());
  }
  
  /**
   * Replaces the inserted contact by a persisted record's link id.
   */
  @Test
  public void updateSubFormFieldValidValueToExistingRecordIdTest() throws Exception {
    Record emergencyContactRecord = Record.getInstance(new FormRecordStore(emerContactFormId));
    writeHelper.fillDefaultValues(emergencyContactRecord, (ZCForm) CPAImplUtil.MMB.getForm(emerContactFormId));
    emergencyContactRecord.set(emerContactNameFieldId, "Emer Contact Name Updated");
    
    RecordSet emergencyContactRS = RecordSet.getInstance(new FormRecordStore(emerContactFormId));
    emergencyContactRS.addRecord(emergencyContactRecord);
    
    QUERY_MANAGER.persistRecordSet(emergencyContactRS);
    
    Long emergencyContactRecordLinkId = (Long) emergencyContactRecord.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
    updateAndCompare(empEmergencyContactSubFormFieldId, false, List.of(emergencyContactRecordLinkId), List.of(emergencyContactRecord).iterator());
  }
  
  /**
   * Asserts on every present record in recordSet; if the set has no records, or only empty
   * Optionals, no assertion runs at all.
   */
  private void compare(Long formCompId, Object expValue, RecordSet recordSet) throws Exception {
    Iterator<Optional<Record>> recordItr = recordSet.getRecords();
    while (recordItr.hasNext()) {
      Optional<Record> optionalRecord = recordItr.next();
      if (optionalRecord.isPresent()) {
        Record record = optionalRecord.get();
        // Field metadata decides the branch: non-related fields compare the raw value with equals,
        // and related fields compare linked records.
        if (!CPAImplUtil.MMB.getFormField(formCompId).isRelatedField()) {
          Assertions.assertEquals(expValue, record.getValue(formCompId), "Value must be same");
        }
        else {
          // Unchecked cast: for any related field, callers must pass an Iterator of Records as
          // expValue, because a List or null would fail here with ClassCastException or
          // NullPointerException.
          Iterator<Record> expectedRelRecords = (Iterator<Record>) expValue;
          Iterator<Record> actualRelRecords = record.getRelatedRecords(formCompId);
          // Pairs expected and actual records in order and matches them only by RECORD_LINK_ID.
          // With expected [A] and actual [A, B], the loop checks A against A and then stops.
          while (expectedRelRecords.hasNext() && actualRelRecords.hasNext()) {
            Assertions.assertEquals((Object) expectedRelRecords.next().get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), (Object) actualRelRecords.next().get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), "Related record's Record Link Id mismatch");
          }

          // Catches a count mismatch the loop cannot see. In the [A] versus [A, B] case, actual
          // still has B left, so this assertion fails.
          Assertions.assertFalse(expectedRelRecords.hasNext() || actualRelRecords.hasNext(), "Expected and actual values size mismatch");
        }
      }
    }
  }
  
  /**
   * Shared driver for text, lookup and subform cases: seed a starting value, set valueToUpdate
   * through one entity, read back, and compare with valueToCompare. For related fields
   * valueToCompare must be an Iterator, as compare casts it.
   */
  private void updateAndCompare(Long fieldId, boolean setNullWhileInsert, Object valueToUpdate, Object valueToCompare) throws Exception {
    //Insert
    insertEmployeeRecord(fieldId, setNullWhileInsert);

    List<FormFieldSet> formFieldSets = new ArrayList<FormFieldSet>();
    // The field set contains only the field under test, both when updating and when reading back.
    formFieldSets.add(FormFieldSet.getInstance(new Long[] {fieldId}));
    //Update 
    try (DataManager dataManager = new DataManager()) {
      // Same fetch pattern as the inline tests: the employee form filtered to empId 1.
      FetchSet fetchSet = dataManager.getFetchSet(employeeFormId, fieldCriteria, null, 1);
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        if (entitySetItr.hasNext()) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if (optionalEntity.isPresent()) {
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              // valueToUpdate goes straight to setValue and may be null, a Record, a Long link id,
              // or a list of either.
              delugeEntity.setValue(fieldId, valueToUpdate);
            }
          }
        }
      }
    }
    //Compare
    RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeFormId, formFieldSets, fieldCriteria, null, null);
    compare(fieldId, valueToCompare, recordSet);
    // Reached only if compare returned normally.
    TestTransactionUtil.IS_COMMITTABLE.set(true);
  }
  
  /**
   * Chooses the starting value for fieldId from its metadata; if the field matches none of the
   * branches, no employee record is inserted.
   */
  private void insertEmployeeRecord(Long fieldId, boolean setNullWhileInsert) throws Exception {
    ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(fieldId);
    if (!zcFormField.isRelatedField()) {
      // Plain fields start as null or as the literal "Inserted Valid Value".
      insertEmployeeRecord(fieldId, setNullWhileInsert ? null : "Inserted Valid Value");
    }
    else if (zcFormField.isSingleSelectField()) {
      // For the single-select lookup, "no value" means null.
      Object valueToSet = null;
      
      if (!setNullWhileInsert) {
        Record deptRecord = Record.getInstance(new FormRecordStore(deptFormId));
        writeHelper.fillDefaultValues(deptRecord, (ZCForm) CPAImplUtil.MMB.getForm(deptFormId));
        // Key 1 keeps this starting department apart from the key-10 departments that the tests
        // link instead.
        deptRecord.set(deptIdFieldId, 1L);
        
        RecordSet deptRS = RecordSet.getInstance(new FormRecordStore(deptFormId));
        deptRS.addRecord(deptRecord);
        
        QUERY_MANAGER.persistRecordSet(deptRS);

        // The persisted Record itself, not its link id, is stored in the lookup.
        valueToSet = deptRecord;
      }
      
      insertEmployeeRecord(fieldId, valueToSet);
    }
    else if (zcFormField.getRefForm().isInlineSubForm()) {
      // For list-valued fields, "no value" is an empty list rather than null.
      Object valueToSet = Collections.emptyList();
      
      if (!setNullWhileInsert) {
        Record personalDetailRecord = Record.getInstance(new FormRecordStore(empPersonalDetailsInLineSubFormId));
        writeHelper.fillDefaultValues(personalDetailRecord, (ZCForm) CPAImplUtil.MMB.getForm(empPersonalDetailsInLineSubFormId));
        // "A-" differs from the "A+" that the update tests use.
        personalDetailRecord.set(empInLineBloodGrpFieldId, "A-");
        
        RecordSet personalDetailsRS = RecordSet.getInstance(new FormRecordStore(empPersonalDetailsInLineSubFormId));
        personalDetailsRS.addRecord(personalDetailRecord);
        
        QUERY_MANAGER.persistRecordSet(personalDetailsRS);
        
        // A one-row list holding the persisted row.
        valueToSet = List.of(personalDetailRecord);
      }
      
      insertEmployeeRecord(fieldId, valueToSet);
    }
    else if (zcFormField.isSubForm()) {
      // Emergency-contact subform; it starts empty when setNullWhileInsert is true.
      Object valueToSet = Collections.emptyList();
      
      if (!setNullWhileInsert) {
        Record emerContactRecord = Record.getInstance(new FormRecordStore(emerContactFormId));
        writeHelper.fillDefaultValues(emerContactRecord, (ZCForm) CPAImplUtil.MMB.getForm(emerContactFormId));
        emerContactRecord.set(emerContactNameFieldId, "Emer Contact Name Inserted");
        
        RecordSet emerContactRS = RecordSet.getInstance(new FormRecordStore(emerContactFormId));
        emerContactRS.addRecord(emerContactRecord);
        
        QUERY_MANAGER.persistRecordSet(emerContactRS);
        
        // A one-row list holding the persisted contact.
        valueToSet = List.of(emerContactRecord);
      }
      
      insertEmployeeRecord(fieldId, valueToSet);
    }
    else if (zcFormField.isMultiSelectField()) {
      // Multi-select lookup; its "no value" is an empty list as well.
      Object valueToSet = Collections.emptyList();
      
      if (!setNullWhileInsert) {
        Record certificationRecord = Record.getInstance(new FormRecordStore(certificationFormId));
        writeHelper.fillDefaultValues(certificationRecord, (ZCForm) CPAImplUtil.MMB.getForm(certificationFormId));
        // Course code 1 sets the starting certification apart from the course-code-10
        // replacements.
        certificationRecord.set(certCourseCodeFieldId, 1L);
        
        RecordSet certificationRS = RecordSet.getInstance(new FormRecordStore(certificationFormId));
        certificationRS.addRecord(certificationRecord);
        
        QUERY_MANAGER.persistRecordSet(certificationRS);
        
        valueToSet = List.of(certificationRecord);
      }
      
      insertEmployeeRecord(fieldId, valueToSet);
    }
  }
  
  /**
   * Builds, fills and persists the single employee record that every test changes, with empId 1
   * and one chosen field set to valueToSet.
   */
  private void insertEmployeeRecord(Long fieldId, Object valueToSet) throws Exception {
    RecordStore empFormRecordStore = new FormRecordStore(employeeFormId);
    Record empRecord = Record.getInstance(empFormRecordStore);
    // Unlike the other fillDefaultValues calls, this one passes no ZCForm.
    writeHelper.fillDefaultValues(empRecord);
    
    // Must stay 1L: fieldCriteria matches only empId 1, so any other value would leave the fetch
    // and the read-back empty.
    empRecord.set(empIdField.getFormCompId(), 1L);
    // Set after the defaults, so it overrides any default the helper gave this field.
    empRecord.set(fieldId, valueToSet);
    
    RecordSet recordSet = RecordSet.getInstance(empFormRecordStore);
    recordSet.addRecord(empRecord);
    
    // Persists through a fresh CPA_UNITTEST QueryManager instance rather than QUERY_MANAGER.
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
  }
}
