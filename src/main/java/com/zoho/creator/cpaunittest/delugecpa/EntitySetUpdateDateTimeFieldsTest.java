/*
 * Seeds one employee record before each test, then checks that date, time and date-time values
 * written through the Deluge entity layer can be read back unchanged. Each test fetches the seeded
 * record by employee id 1 through a DataManager, opens an entity set limited to one field, sets a
 * new value on the first entity, and closes every resource before reading the record set again.
 * The static field handles and the thread's app link name must be set once before any test
 * instance is built. Each test runs inside a transaction that is begun before the data is seeded
 * and ended after the test.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

public class EntitySetUpdateDateTimeFieldsTest {

  /**
   * Static handles filled once by initialize; instance fields and every test read them, so they
   * are null until that method has run.
   */
  private static DelugeCPATestApp.EmployeeForm employeeForm;
  private static FormField empIdField;
  private static FormField empProbationEndsOnField;
  private static FormField empDOJField;
  private static FormField empShiftTimeField;

  /**
   * A new instance exists for each test under JUnit's default per-method lifecycle, so each test
   * gets its own transaction helper.
   */
  private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();
  /**
   * Day-first pattern, so "18-10-2022" parses to 18 October 2022 at midnight in the JVM's default
   * time zone.
   */
  private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
  /**
   * 24-hour pattern with seconds, so "18-10-2022 20:00:00" parses to 8 PM local time on 18
   * October.
   */
  private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
  /**
   * Built when the test instance is created, which JUnit does after the static initialize method,
   * so empIdField is already set; it matches only rows whose employee id equals 1, the id given to
   * the seeded record.
   */
  private final FieldCriteria fieldCriteria = new FieldCriteria(empIdField, 1, BasicFieldOperator.EQUAL);

  @BeforeAll
  public static void initialize() throws Exception {
    employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
    empIdField = FormField.getInstance(employeeForm.empId.getId());
    empProbationEndsOnField = FormField.getInstance(employeeForm.empProbationEndsOn.getId());
    empDOJField = FormField.getInstance(employeeForm.empDOJ.getId());
    empShiftTimeField = FormField.getInstance(employeeForm.empShiftTime.getId());
  	// Sets the app link name on the thread-local config; the AfterAll method removes it again.
  	FunctionBeanConfig.CURRENT_APP_LINK_NAME.set("delugecpatestapp");
  }

  @AfterAll
  public static void removeAppLinkName() {
  	FunctionBeanConfig.CURRENT_APP_LINK_NAME.remove();
  }

  @BeforeEach
  public void clearFormData() throws Exception {
    // The transaction is opened first so that the clearing, seeding and test writes all run inside
    // it.
    delugeTransactionUtil.beginTransaction();
    // Empties the employee form so the seeded record is the only one that the id-equals-1 criteria
    // can match.
    DelugeLayerTestUtil.clearFormData("delugecpatestapp",  employeeForm.form.getId());
    RecordStore empFormRecordStore = new FormRecordStore(employeeForm.form.getId());
    Record empRecord = Record.getInstance(empFormRecordStore);
    empRecord.set(empIdField.getFormCompId(), 1L);
    // Seeded date of joining 12-10-2022; the date tests replace it with 18-10-2022 or 20-10-2022.
    empRecord.set(empDOJField.getFormCompId(), new SimpleDateFormat("dd-MM-yyyy").parse("12-10-2022"));
    // Seeded shift time 08:30:33; the time tests replace it with 09:00:00 or 16:30:00.
    empRecord.set(empShiftTimeField.getFormCompId(), Time.from(8, 30, 33));
    // Seeded date-time 20-10-2022 11:30:00; every date-time test value differs from it in date,
    // time or both.
    empRecord.set(empProbationEndsOnField.getFormCompId(), new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse("20-10-2022 11:30:00"));
    // Called after the four explicit fields are set and before the record is added to the set that
    // is persisted.
    WriteTestFormHelper.INSTANCE.fillDefaultValues(empRecord);
    RecordSet recordSet = RecordSet.getInstance(empFormRecordStore);
    recordSet.addRecord(empRecord);
    // Persists the one-record set through the unit-test data context, so the DataManager in each
    // test finds it.
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
  }

  @AfterEach
  public void endTransaction() throws Exception {
    delugeTransactionUtil.endTransaction();
  }

  @Test
  public void updateDateFieldAllowedValueTest() throws Exception {
    Date newValue = dateFormat.parse("18-10-2022");
    List<FormFieldSet> formFieldSets = new ArrayList<>();
    // The same one-field list limits both the editable entity set and the later read-back to the
    // field under test.
    formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDOJField.getFormCompId()}));
    try (DataManager dataManager = new DataManager()) {
      // Fetches the record matched by the id criteria from the employee form.
      FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria, null, 1);
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        // If no entity is returned or it is empty, no value is written, and compare then checks
        // the new value against whatever row is read back.
        if( entitySetItr.hasNext() ) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if( optionalEntity.isPresent() ) {
            // The entity is closed before the entity set and the DataManager, in reverse order of
            // opening.
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              delugeEntity.setValue(empDOJField.getFormCompId(), newValue);
            }
          }
        }
      }
    }
    // Reads back only after all three resources are closed, with the same criteria and field set.
    RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
    compare(empDOJField.getFormCompId(), newValue, recordSet);
    // Reached only when compare passes, so a failed assertion leaves this flag unset for the
    // transaction helper.
    TestTransactionUtil.IS_COMMITTABLE.set(true);
  }

  @Test
  public void updateDateFieldNotAllowedValueTest() throws Exception {
    Date newValue = dateFormat.parse("20-10-2022");
    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[]{empDOJField.getFormCompId()}));
    try (DataManager dataManager = new DataManager()) {
      FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria, null, 1);
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        if( entitySetItr.hasNext() ) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if( optionalEntity.isPresent() ) {
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              delugeEntity.setValue(empDOJField.getFormCompId(), newValue);
            }
          }
        }
      }
    }
    RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
    compare(empDOJField.getFormCompId(), newValue, recordSet);
    TestTransactionUtil.IS_COMMITTABLE.set(true);
  }

  @Test
  public void updateTimeFieldAllowedValueTest() throws Exception {
    Time newValue = Time.from(9, 0, 0);
    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[]{empShiftTimeField.getFormCompId()}));
    try (DataManager dataManager = new DataManager()) {
      FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria, null, 1);
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        if( entitySetItr.hasNext() ) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if( optionalEntity.isPresent() ) {
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              delugeEntity.setValue(empShiftTimeField.getFormCompId(), newValue);
            }
          }
        }
      }
    }
    RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
    compare(empShiftTimeField.getFormCompId(), newValue, recordSet);
    TestTransactionUtil.IS_COMMITTABLE.set(true);
  }

  @Test
  public void updateTimeFieldNotAllowedValueTest() throws Exception {
    Time newValue = Time.from(16, 30, 0);
    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[]{empShiftTimeField.getFormCompId()}));
    try (DataManager dataManager = new DataManager()) {
      FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria, null, 1);
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        if( entitySetItr.hasNext() ) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if( optionalEntity.isPresent() ) {
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              delugeEntity.setValue(empShiftTimeField.getFormCompId(), newValue);
            }
          }
        }
      }
    }
    RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
    compare(empShiftTimeField.getFormCompId(), newValue, recordSet);
    TestTransactionUtil.IS_COMMITTABLE.set(true);
  }

  @Test
  public void updateDateTimeFieldInAllowedValueTest() throws Exception {
    Date newValue = dateTimeFormat.parse("18-10-2022 10:30:59");
    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[]{empProbationEndsOnField.getFormCompId()}));
    try (DataManager dataManager = new DataManager()) {
      FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria, null, 1);
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        if( entitySetItr.hasNext() ) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if( optionalEntity.isPresent() ) {
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              delugeEntity.setValue(empProbationEndsOnField.getFormCompId(), newValue);
            }
          }
        }
      }
    }
    RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
    compare(empProbationEndsOnField.getFormCompId(), newValue, recordSet);
    TestTransactionUtil.IS_COMMITTABLE.set(true);
  }

  @Test
  public void updateDateTimeFieldDateNotINAllowedValueTest() throws Exception {
    Date newValue = dateTimeFormat.parse("15-10-2022 10:00:00");
    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[]{empProbationEndsOnField.getFormCompId()}));
    try (DataManager dataManager = new DataManager()) {
      FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria, null, 1);
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        if( entitySetItr.hasNext() ) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if( optionalEntity.isPresent() ) {
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              delugeEntity.setValue(empProbationEndsOnField.getFormCompId(), newValue);
            }
          }
        }
      }
    }
    RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
    compare(empProbationEndsOnField.getFormCompId(), newValue, recordSet);
    TestTransactionUtil.IS_COMMITTABLE.set(true);
  }

  @Test
  public void updateDateTimeFieldTimeNotInAllowedValueTest() throws Exception {
    Date newValue = dateTimeFormat.parse("18-10-2022 20:00:00");
    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[]{empProbationEndsOnField.getFormCompId()}));
    try (DataManager dataManager = new DataManager()) {
      FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria, null, 1);
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        if( entitySetItr.hasNext() ) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if( optionalEntity.isPresent() ) {
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              delugeEntity.setValue(empProbationEndsOnField.getFormCompId(), newValue);
            }
          }
        }
      }
    }
    RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
    compare(empProbationEndsOnField.getFormCompId(), newValue, recordSet);
    TestTransactionUtil.IS_COMMITTABLE.set(true);
  }

  @Test
  public void updateDateTimeFieldDateAndTimeNotInAllowedValueTest() throws Exception {
    Date newValue = dateTimeFormat.parse("15-10-2022 20:00:00");
    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[]{empProbationEndsOnField.getFormCompId()}));
    try (DataManager dataManager = new DataManager()) {
      FetchSet fetchSet = dataManager.getFetchSet(employeeForm.form.getId(), fieldCriteria, null, 1);
      try (DelugeEntitySet entitySet = dataManager.getEntitySet(fetchSet, formFieldSets)) {
        Iterator<Optional<DelugeEntity>> entitySetItr = entitySet.getEntities();
        if( entitySetItr.hasNext() ) {
          Optional<DelugeEntity> optionalEntity = entitySetItr.next();
          if( optionalEntity.isPresent() ) {
            try (DelugeEntity delugeEntity = optionalEntity.get()) {
              delugeEntity.setValue(empProbationEndsOnField.getFormCompId(), newValue);
            }
          }
        }
      }
    }
    RecordSet recordSet = DelugeLayerTestUtil.getRecordSet(employeeForm.form.getId(), formFieldSets, fieldCriteria, null, null);
    compare(empProbationEndsOnField.getFormCompId(), newValue, recordSet);
    TestTransactionUtil.IS_COMMITTABLE.set(true);
  }

  /**
   * Asserts that every present record in the set holds the expected value for the given field;
   * absent entries are skipped, and an empty set makes no assertion.
   */
  private void compare(Long formCompId, Object expValue, RecordSet recordSet) throws Exception {
    Iterator<Optional<Record>> recordItr = recordSet.getRecords();
    while( recordItr.hasNext() ) {
      Optional<Record> optionalRecord = recordItr.next();
      if( optionalRecord.isPresent() ) {
        Record record = optionalRecord.get();
        // assertEquals uses equals, so a Date must match to the millisecond and a Time must match
        // the Time built by the test.
        Assertions.assertEquals(expValue, record.getValue(formCompId), "Value must be same");
      }
    }
  }
}
