/*
 * Measures how well a record set's metadata cache is reused while employee records with lookups to
 * four related forms are created, read, updated and deleted. The single test builds a query that
 * selects system fields, employee fields, name subfields and the fields of each related form
 * reached through its lookup path. It then clears the employee form and runs the four operations
 * in order. Each operation replaces the shared recordSet field, and testOperation reads that set's
 * cache efficiency and asserts it exceeds a per-operation threshold. The order matters: read,
 * update and delete each query back the records that create persisted.
 */
package com.zoho.creator.cpaunittest.perf;

import com.google.common.collect.ImmutableMap;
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
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAEnums.BatchSize;
import com.zoho.creator.cpa.util.CPAEnums.DataContext;
import com.zoho.creator.cpa.util.CPAEnums.SystemField;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordSetImpl;
import com.zoho.creator.cpaunittest.app.PerfApp.Car;
import com.zoho.creator.cpaunittest.app.PerfApp.Company;
import com.zoho.creator.cpaunittest.app.PerfApp.Employee;
import com.zoho.creator.cpaunittest.app.PerfApp.Job;
import com.zoho.creator.cpaunittest.app.PerfApp.Pet;
import com.zoho.creator.cpa.clib.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

import static com.zoho.commons.function.LuckyLambdas.rethrow;
import static com.zoho.commons.function.LuckyLambdas.suppress;
import static java.util.Arrays.asList;

/**
 * One test method drives every operation, so the instance fields below carry state from one step
 * to the next.
 */
public class RecordSetMetaCachingTest {
  /**
   * Every operation and the clearing step go through this one manager bound to the unit-test data
   * context.
   */
  private static final QueryManager QUERY_MANAGER = QueryManager.getInstance(DataContext.CPA_UNITTEST);
  /**
   * Create adds this many employees, and read expects to get them all back as long as the batch
   * size is not smaller.
   */
  private static final int RECORDS_COUNT = 200;
  /**
   * Label names of six system fields; they are selected for the employee form and for each related
   * form, and every read method fetches them.
   */
  private final List<String> commonFields = Arrays.asList(SystemField.RECORD_LINK_ID.getLabelName(),
                                                          SystemField.ADDED_TIME.getLabelName(),
                                                          SystemField.MODIFIED_TIME.getLabelName(),
                                                          SystemField.ADDED_USER.getLabelName(),
                                                          SystemField.MODIFIED_USER.getLabelName(),
                                                          SystemField.RECORD_STATUS.getLabelName());
  /**
   * Set on every newly built record, employee or related; the keys are literal field names rather
   * than SystemField labels.
   */
  private final Map<String, Object> commonValues = ImmutableMap.of("Record_Status", CPAEnums.RecordStatus.UNLOCKED,
                                                                   "Modified_User", 0L,
                                                                   "Added_User", 0L);

  private FormRecordStore empForm;
  /**
   * Reassigned by each operation; testOperation reads the cache efficiency from whichever set the
   * last operation left here.
   */
  private RecordSetImpl recordSet;
  private Employee employee;
  private Company company;
  private Job job;
  private Car car;
  private Pet pet;
  /**
   * Built once in the test and reused by read, update and delete, so all three fetch the same
   * field selection.
   */
  private RecordQuery recordQuery;

  /**
   * Deletes employee records matching a NOT_EQUAL criterion on the record link id with a null
   * value; it runs before create so that read's size check counts records from this run.
   */
  private void clearForm() throws Exception {
    QUERY_MANAGER.delete(empForm.getId(), new FieldCriteria(new FormField(SystemField.RECORD_LINK_ID.getLabelName()), null, BasicFieldOperator.NOT_EQUAL));
  }

  @Test
  public void testCRUDOperations() throws Exception {
    // Fixture singletons that supply the form ids, field link names and field lists used
    // throughout.
    employee = Employee.getInstance();
    company = Company.getInstance();
    job = Job.getInstance();
    car = Car.getInstance();
    pet = Pet.getInstance();

    empForm = new FormRecordStore(employee.form.getId());
    recordQuery = new RecordQuery(empForm);
    // Each addSelectField adds a group of columns; the lookups that follow select the same system
    // fields plus the form's own fields through a RelationshipPath.
    recordQuery.addSelectField(new FormFieldSet(commonFields.toArray(new String[0])));
    recordQuery.addSelectField(new FormFieldSet(employee.empFields.toArray(new String[0])));
    recordQuery.addSelectField(new CompoundSubFieldSet(employee.empName.getLinkName(), employee.empName.getFirstNameFieldName(), employee.empName.getLastNameFieldName()));
    recordQuery.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(employee.companySSLookup.getLinkName())), commonFields.toArray(new String[0])));
    recordQuery.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(employee.companySSLookup.getLinkName())), company.companyFields.toArray(new String[0])));
    recordQuery.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(employee.jobSSLookup.getLinkName())), commonFields.toArray(new String[0])));
    recordQuery.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(employee.jobSSLookup.getLinkName())), job.jobFields.toArray(new String[0])));
    recordQuery.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(employee.carMSLookup.getLinkName())), commonFields.toArray(new String[0])));
    recordQuery.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(employee.carMSLookup.getLinkName())), car.carFields.toArray(new String[0])));
    recordQuery.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(employee.petMSLookup.getLinkName())), commonFields.toArray(new String[0])));
    recordQuery.addSelectField(new FormFieldSet(new RelationshipPath(new FormRelation(employee.petMSLookup.getLinkName())), pet.petFields.toArray(new String[0])));

    // With this batch size, read's expected count is min(200, the batch size's int value).
    recordQuery.setBatchSize(BatchSize.THOUSAND);

    // ImmutableMap keeps insertion order, so forEach runs create, read, update, delete in that
    // order. rethrow turns each throwing method into a Runnable, and each call yields a separate
    // key.
    Map<Runnable, Pair<String, Double>> operations = ImmutableMap.of(rethrow(this::createSetBeforeAdd), new Pair<>("create", 0.999),
                                                                     rethrow(this::read), new Pair<>("read", 0.998),
                                                                     rethrow(this::update), new Pair<>("update", 0.998),
                                                                     rethrow(this::delete), new Pair<>("delete", 0.994));

    // Clearing must come before the operations, since create adds to whatever the form already
    // holds.
    clearForm();
    operations.forEach(this::testOperation);
  }

  /**
   * The check is strict: with a delete threshold of 0.994, an efficiency of exactly 0.994 fails.
   */
  private void testOperation(Runnable operation, Pair<String, Double> testInfo) {
    operation.run();

    double actualEfficiency = recordSet.getMetaCacheHolder().getCacheEfficiency();
    String testName = testInfo.getLeft();
    double expectedEfficiency = testInfo.getRight();
    Assertions.assertTrue(actualEfficiency > expectedEfficiency, "Expected efficiency " + expectedEfficiency + " but was " + actualEfficiency + " for operation " + testName);
  }

  /**
   * Each of the 200 employees carries 1 company, 1 job, 2 cars and 3 pets, so one persist call
   * writes 200 employees and 1400 related records.
   */
  private void createSetBeforeAdd() throws Exception {
    recordSet = (RecordSetImpl) RecordSet.getInstance(empForm);
    for (int i = 0; i < RECORDS_COUNT; i++) {
      Record record = Record.getInstance(empForm);
      populateEmpValues(record);
      recordSet.addRecord(record);
    }
    QUERY_MANAGER.persistRecordSet(recordSet);
  }

  private void populateEmpValues(Record record) throws Exception {
    // Copies the three common values onto the record; rethrow adapts the throwing set method to
    // the map's forEach.
    commonValues.forEach(rethrow(record::set));
    record.set(employee.empId.getLinkName(), "new_emp_id");
    record.set(new CompoundSubField(employee.empName.getLinkName(), employee.empName.getFirstNameFieldName()), "new_first_name");
    record.set(new CompoundSubField(employee.empName.getLinkName(), employee.empName.getLastNameFieldName()), "new_last_name");
    record.set(employee.empDoj.getLinkName(), new Date());
    record.set(employee.empAddress.getLinkName(), "new_emp_address");
    record.set(employee.companySSLookup.getLinkName(), getNewCompanyRecord());
    record.set(employee.jobSSLookup.getLinkName(), getNewJobRecord());
    // Multi-select lookups take a list of records, while the single-select lookups above take one
    // record.
    record.set(employee.carMSLookup.getLinkName(), asList(getNewCarRecord(), getNewCarRecord()));
    record.set(employee.petMSLookup.getLinkName(), asList(getNewPetRecord(), getNewPetRecord(), getNewPetRecord()));
  }

  /**
   * Builds an unsaved record for the company form; it is created fresh on every call, so no two
   * employees share a company record.
   */
  private Record getNewCompanyRecord() throws Exception {
    Record record = new FormRecord(new FormRecordStore(company.form.getId()));
    commonValues.forEach(rethrow(record::set));
    record.set(company.companyName.getLinkName(), "new_companyName");
    record.set(company.catchPhrase.getLinkName(), "new_catchPhrase");
    record.set(company.companySuffix.getLinkName(), "new_companySuffix");
    record.set(company.companyDesc.getLinkName(), "new_companyDesc");
    return record;
  }

  private Record getNewJobRecord() throws Exception {
    Record record = new FormRecord(new FormRecordStore(job.form.getId()));
    commonValues.forEach(rethrow(record::set));
    record.set(job.jobName.getLinkName(), "new_jobName");
    // The job id is given a fixed numeric value; only the name differs in type from the other
    // forms' text fields.
    record.set(job.jobId.getLinkName(), 0L);
    return record;
  }

  private Record getNewCarRecord() throws Exception {
    Record record = new FormRecord(new FormRecordStore(car.form.getId()));
    commonValues.forEach(rethrow(record::set));
    record.set(car.carType.getLinkName(), "new_carType");
    record.set(car.licensePlate.getLinkName(), "new_licensePlate");
    record.set(car.carColor.getLinkName(), "new_car_color");
    return record;
  }

  private Record getNewPetRecord() throws Exception {
    Record record = new FormRecord(new FormRecordStore(pet.form.getId()));
    commonValues.forEach(rethrow(record::set));
    record.set(pet.petName.getLinkName(), "new_petName");
    record.set(pet.petDob.getLinkName(), new Date());
    return record;
  }

  /**
   * Reads back the persisted employees with every field selected by the shared query.
   */
  private void read() throws Exception {
    recordSet = (RecordSetImpl) QUERY_MANAGER.getRecordSet(recordQuery);

    Assertions.assertEquals(recordSet.size(), Math.min(RECORDS_COUNT, recordQuery.getBatchSize().getIntValue()));

    // Iterator entries are optionals; empty ones are skipped and each present record is walked
    // field by field.
    recordSet.getRecords().forEachRemaining(optRec -> optRec.ifPresent(suppress(this::readEmployeeRecord)));
  }

  /**
   * The fetched values are discarded; these calls exist to access every selected field of the
   * employee and of each related record.
   */
  private void readEmployeeRecord(Record rec) throws Exception {
    for (String commonField : commonFields) {
      rec.get(commonField);
    }
    for (String commonField : employee.empFields) {
      rec.get(commonField);
    }
    for (CompoundSubField compoundSubField : employee.empCompoundSubFields) {
      rec.get(compoundSubField);
    }
    // Single-select lookups yield one related record, while the multi-select ones below yield an
    // iterator walked record by record.
    readCompanyRecord(rec.getRelatedRecord(employee.companySSLookup.getLinkName()));
    readJobRecord(rec.getRelatedRecord(employee.jobSSLookup.getLinkName()));
    rec.getRelatedRecords(employee.carMSLookup.getLinkName()).forEachRemaining(rethrow(this::readCarRecord));
    rec.getRelatedRecords(employee.petMSLookup.getLinkName()).forEachRemaining(rethrow(this::readPetRecord));
  }

  /**
   * Like the other read helpers, this reads the common system fields first, then the fields listed
   * for its own form.
   */
  private void readCompanyRecord(Record rec) throws Exception {
    for (String commonField : commonFields) {
      rec.get(commonField);
    }
    for (String companyBasicField : company.companyFields) {
      rec.get(companyBasicField);
    }
  }

  private void readJobRecord(Record rec) throws Exception {
    for (String commonField : commonFields) {
      rec.get(commonField);
    }
    for (String jobBasicField : job.jobFields) {
      rec.get(jobBasicField);
    }
  }

  /**
   * Called once for each car record of an employee, so two times per employee given the records
   * create builds.
   */
  private void readCarRecord(Record rec) throws Exception {
    for (String commonField : commonFields) {
      rec.get(commonField);
    }
    for (String carBasicField : car.carFields) {
      rec.get(carBasicField);
    }
  }

  /**
   * Called once for each pet record, three times per employee given the records create builds.
   */
  private void readPetRecord(Record rec) throws Exception {
    for (String commonField : commonFields) {
      rec.get(commonField);
    }
    for (String petBasicField : pet.petFields) {
      rec.get(petBasicField);
    }
  }

  /**
   * Reloads the set, overwrites every employee in memory, then persists the whole set in one call.
   */
  private void update() throws Exception {
    recordSet = (RecordSetImpl) QUERY_MANAGER.getRecordSet(recordQuery);
    recordSet.getRecords().forEachRemaining(optRec -> optRec.ifPresent(suppress(this::updateEmpValues)));
    QUERY_MANAGER.persistRecordSet(recordSet);
  }

  /**
   * Unlike populateEmpValues, this leaves the common system values alone and replaces only
   * employee fields and lookup targets.
   */
  private void updateEmpValues(Record record) throws Exception {
    record.set(employee.empId.getLinkName(), "updated_emp_id");
    record.set(new CompoundSubField(employee.empName.getLinkName(), employee.empName.getFirstNameFieldName()), "updated_first_name");
    record.set(new CompoundSubField(employee.empName.getLinkName(), employee.empName.getLastNameFieldName()), "updated_last_name");
    record.set(employee.empDoj.getLinkName(), new Date());
    record.set(employee.empAddress.getLinkName(), "updated_emp_address");
    // Each update points the lookups at newly built, unsaved related records instead of changing
    // the existing ones.
    record.set(employee.companySSLookup.getLinkName(), getNewCompanyRecord());
    record.set(employee.jobSSLookup.getLinkName(), getNewJobRecord());
    record.set(employee.carMSLookup.getLinkName(), asList(getNewCarRecord(), getNewCarRecord()));
    record.set(employee.petMSLookup.getLinkName(), asList(getNewPetRecord(), getNewPetRecord(), getNewPetRecord()));
  }

  /**
   * Reloads the set, marks every record deleted, then persists the deletions in one call.
   */
  private void delete() throws Exception {
    recordSet = (RecordSetImpl) QUERY_MANAGER.getRecordSet(recordQuery);
    // The records are collected first: a delete while the set's iterator is open makes its next
    // call throw.
    List<Record> records = new ArrayList<>();
    recordSet.getRecords().forEachRemaining(optRec -> optRec.ifPresent(records::add));
    // This runs only after iteration has finished, on the copied list.
    records.forEach(suppress(recordSet::deleteRecord));
    QUERY_MANAGER.persistRecordSet(recordSet);
  }

}
