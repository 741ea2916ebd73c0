package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeLayerTestUtil;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Sets up form data and runs fetch-set comparison tests for basic field criteria operators.
 */
public class FetchSetBasicTest {
   static DelugeCPATestApp.EmployeeForm employeeForm;
   static FormField empRecordLinkIdField;
   static FormField empIdField;
   static FormField empNickNameField;
   static FormField empAddressLine1Field;
   static FormField empAddressCityField;
   static FormField empNationalityField;
   static FormField empWorkLocationField;
   static FormField empPhoneNoField;
   static FormField empEmailField;
   static FormField empPhoto;
   static FormField empSalaryField;

   static FormField empExpertiseMSField;
   static FormField empDeptSSLookupField;
   static FormField empCertMSLookupField;
   static FormField empPersonalDetailsInlineSubformField;
   static FormField empPersonalDetailsInlineSubFormBloodGroupField;
   static FormField empDesgBidirectionalLookupField;
   static FormField empEmergencyContactSubFormField;
   static FormField empCurrManagerSSSelfLookupField;
   static FormField empPrevManagerMSSelfLookupField;
   static FormField empCurrApproverSSUserField;
   static FormField empPrevApproverMSUserField;

   static DelugeCPATestApp.DepartmentForm departmentForm;
   static FormField deptRecordLinkIdField;
   static FormField deptIdField;
   static FormField deptNameField;
   static FormField deptDescriptionField;
   static DelugeCPATestApp.CertificationsForm certificationsForm;
   static FormField certRecordLinkIdField;
   static FormField certCourseCodeField;
   static FormField certNameField;
   static DelugeCPATestApp.DesignationForm designationForm;
   static FormField desgRecordLinkIdField;
   static FormField desgIdField;
   static FormField desgNameField;

   static FormField emergencyContactRecordLinkId;
   static FormField emerContactNameField;
   static FormField emerContactphoneNumberField;

   static ZCForm empForm;
   static ZCForm empPersonalDetailsInlineSubform;
   static ZCForm deptForm;
   static ZCForm certForm;
   static ZCForm desgForm;
   static ZCForm emerForm;

   List<Long> idsList = new ArrayList<>(Arrays.asList(101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L));
   List<String> departmentNamesList = new ArrayList<>(Arrays.asList("General", "Marketing", "Finance", "Operations", "Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));
   List<String> deptDescList =  new ArrayList<>(Arrays.asList("General Description", "Marketing Description", "Finance Description", "Operations Description", "Sales Description", "HR Description", "Purchase Description", "Tech Description", "Production Description", "Accounting Description"));
   List<String> certificationNamesList = new ArrayList<>(Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect", "Google Certified Professional Cloud Architect", "ITIL Foundation", "Citrix Certified Associate", "OCAJP", "Spring Professional Certification", "Project Management Professional"));
   List<String> bloodGroupList = new ArrayList<>(Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
   List<String> designationNamesList = new ArrayList<>(Arrays.asList("PAT","PA","Associate","Senior Associate", "Manager","Senior Manager","Associate Director","Director","VC","CEO"));
   List<String> expertiseList = new ArrayList<>(Arrays.asList("JAVA","JAVA","JAVA","JAVA","C","C","C","Cobol","Cobol","Cobol"));

   List<Long> deptIdsList = new ArrayList<>();
   List<Long> certIdsList = new ArrayList<>();
   List<Long> desgIdsList = new ArrayList<>();
   List<Long> ssEmpIdsList = new ArrayList<>();
   List<Long> msEmpIdsList = new ArrayList<>();
   Map <String,Long> ssUsers = null;
   Map <String,Long> msUsers = null;
   List<String> usersList = new ArrayList<>(Arrays.asList("approver1@corp.com", "approver2@corp.com"));

   /**
    * Runs before every test. Because JUnit creates a new instance per test method by default, the
    * id lists below start empty each time and are filled only from this run's rows.
    */
   @BeforeEach
   public void initializeData() throws Exception {
      QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
      // Deleting where the record link id is NOT_EQUAL null clears each form before reseeding, so
      // the ten rows created below are the only data the queries see.
      queryManager.delete(empForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
      queryManager.delete(deptForm.getFormId(), new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
      queryManager.delete(certForm.getFormId(), new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
      queryManager.delete(desgForm.getFormId(), new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
      queryManager.delete(emerForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
      // Every related record built in the loop is attached to an employee record in this set, and
      // all of them are persisted together with a single call.
      RecordSet wr = RecordSet.getInstance(empForm.getFormId());
      // Row i links employee i to department i, certification i and designation i. It also gets
      // one emergency contact and one inline personal-details row.
      for (int i = 0; i < 10; i++) {
         Record deptRelRecord = Record.getInstance(new FormRecordStore(deptForm.getFormId()));
         deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
         deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
         deptRelRecord.set(deptDescriptionField.getFormCompId(), deptDescList.get(i));
         DelugeLayerTestUtil.fillRecordStatus(deptRelRecord, deptForm);
         Record certRelRecord = Record.getInstance(new FormRecordStore(certForm.getFormId()));
         certRelRecord.set(certCourseCodeField.getFormCompId(), courseCodeList.get(i));
         certRelRecord.set(certNameField.getFormCompId(), certificationNamesList.get(i));
         DelugeLayerTestUtil.fillRecordStatus(certRelRecord, certForm);
         Record desgRelRecord = Record.getInstance(new FormRecordStore(desgForm.getFormId()));
         // Department and designation ids come from idsList (101 to 110), which lies inside the
         // 100 to 120 BETWEEN bounds used to read them back.
         desgRelRecord.set(desgIdField.getFormCompId(), idsList.get(i));
         desgRelRecord.set(desgNameField.getFormCompId(), designationNamesList.get(i));
         DelugeLayerTestUtil.fillRecordStatus(desgRelRecord, desgForm);
         Record baseEmpRecord = Record.getInstance(new FormRecordStore(empForm.getFormId()));
         // The employee's record status is filled before any field is set. The inline subform row
         // below instead sets its Record_Status directly to 0.
         DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord, empForm);
         // Employee ids run from 1 to 10, matching the 1 to 10 bounds used by the criteria in this
         // class.
         baseEmpRecord.set(empIdField.getFormCompId(), (long) (i + 1));
         baseEmpRecord.set(empNickNameField.getFormCompId(), "Person" + (i + 1));
         baseEmpRecord.set(empAddressLine1Field.getFormCompId(),  "AddressLine1 " + (i + 1));
         baseEmpRecord.set(empAddressCityField.getFormCompId(),  "Address City " + (i + 1));
         baseEmpRecord.set(empNationalityField.getFormCompId(),  "Indian");
         baseEmpRecord.set(empWorkLocationField.getFormCompId(),  "Chennai");
         baseEmpRecord.set(empPhoneNoField.getFormCompId(),  "12345678900");
         baseEmpRecord.set(empEmailField.getFormCompId(),  "Email" + (i + 1) + "@abc.com");
         // Salary falls by 1000 per row: i = 0 gives 25000, and i = 9 gives 16000.
         long salary = 25000L - i * 1000;
         // Photo names use the zero-based index (photo0.png to photo9.png), while the other text
         // fields use i + 1.
         baseEmpRecord.set(empPhoto.getFormCompId(), "photo" + i + ".png");
         baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
         // expertiseList repeats values (JAVA four times, C three times, Cobol three times), so
         // matches on this field return groups rather than single rows.
         baseEmpRecord.set(empExpertiseMSField.getFormCompId(), List.of(expertiseList.get(i)));
         baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
         baseEmpRecord.set(empCertMSLookupField.getFormCompId(), List.of(certRelRecord));
         baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);
         // The lookup is repeated on every iteration and always yields the same map. Only the
         // first user in usersList is stored in the single-user field and the multi-user field.
         ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(), usersList);
         baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(usersList.get(0)));
         msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(), usersList);
         baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), List.of(msUsers.get(usersList.get(0))));
         Record subFormRelRecord = Record.getInstance(new FormRecordStore(emerForm.getFormId()));
         subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact" + (i + 1));
         subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");
         DelugeLayerTestUtil.fillRecordStatus(subFormRelRecord, emerForm);
         baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), List.of(subFormRelRecord));
         Record inlineSubFormRelRecord = Record.getInstance(new FormRecordStore(empPersonalDetailsInlineSubform.getFormId()));
         // bloodGroupList holds "O+" and "B+" twice each, so these values are shared by two
         // employees.
         inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), bloodGroupList.get(i));
         // This row's Record_Status is set here by label, since fillRecordStatus is not called for
         // the inline subform record.
         inlineSubFormRelRecord.set(empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0L);
         baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), List.of(inlineSubFormRelRecord));
         wr.addRecord(baseEmpRecord);
      }
      //Persist the prerequisite data
      QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);
      //Update managers
      FieldCriteria fieldCriteriaInit = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
      List<FormFieldSet> managerFormFieldSets = new ArrayList<>();
      managerFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
      managerFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}));
      managerFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
      // Only the id and the two manager fields are loaded. That is enough to rewrite the lookups
      // and update the rows.
      RecordSet wrsInit = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), managerFormFieldSets, fieldCriteriaInit, null, Range.getInstance(1, 10));
      Iterator<Optional<Record>> initRecIditerator = wrsInit.getRecords();
      while (initRecIditerator.hasNext()) {
         Optional<Record> optionalRecord = initRecIditerator.next();
         if (optionalRecord.isPresent()) {
            Record record = optionalRecord.get();
            // Each employee is made its own current and previous manager by pointing both
            // self-lookups at its own ID.
            Long empRecordLinkId = (Long)record.getValue(empForm.getFormComponentByLabelName("ID").getFormComponentId());
            record.set(empCurrManagerSSSelfLookupField.getFormCompId(), empRecordLinkId);
            record.set(empPrevManagerMSSelfLookupField.getFormCompId(), List.of(empRecordLinkId));
            wrsInit.updateRecord(record);
         }
      }
      // The second persist writes the manager links. The lookups stay empty unless it runs.
      QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrsInit);

      FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[]{100L, 120L}, BasicFieldOperator.BETWEEN);
      SortField[] sortFieldsDept = {
         SortField.getInstance(deptIdField, true)
      };
      List<FormFieldSet> deptFormFieldSets = new ArrayList<>();
      deptFormFieldSets.add(FormFieldSet.getInstance(new Long[]{deptIdField.getFormCompId()}));
      // Ascending sort on the department id keeps deptIdsList in the same order as the seeding
      // loop, so index i refers to department i.
      RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept, sortFieldsDept, Range.getInstance(1, 10));
      Iterator<Optional<Record>> deptRecIditerator = wrsDept.getRecords();
      while (deptRecIditerator.hasNext()) {
         Optional<Record> optionalRecord = deptRecIditerator.next();
         if (optionalRecord.isPresent()) {
            Record record = optionalRecord.get();
            deptIdsList.add((Long)record.getValue(departmentForm.deptRecordLinkId.getId()));
         }
      }

      // Course codes come from courseCodeList. The read-back covers only codes between 1000 and
      // 1020, and at most ten rows.
      FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[]{1000L, 1020L}, BasicFieldOperator.BETWEEN);
      SortField[] sortFieldsCert = {
         SortField.getInstance(certCourseCodeField, true)
      };
      List<FormFieldSet> certFormFieldSets = new ArrayList<>();
      certFormFieldSets.add(FormFieldSet.getInstance(new Long[]{certCourseCodeField.getFormCompId()}));
      RecordSet wrsCert = DelugeLayerTestUtil.getRecordSet(certForm.getFormId(), certFormFieldSets, fieldCriteriaCert, sortFieldsCert, Range.getInstance(1, 10));
      Iterator<Optional<Record>> certRecIditerator = wrsCert.getRecords();
      while (certRecIditerator.hasNext()) {
         Optional<Record> optionalRecord = certRecIditerator.next();
         if (optionalRecord.isPresent()) {
            Record record = optionalRecord.get();
            certIdsList.add((Long)record.getValue(certificationsForm.certRecordLinkId.getId()));
         }
      }

      FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
      SortField[] sortFieldsEmp = {
         SortField.getInstance(empIdField, true)
      };
      // The ms and ss id lists are both read with the same employee-id criteria and ascending
      // sort. Each therefore holds the employees' record link ids in employee-id order.
      List<FormFieldSet> msEmpFormFieldSets = new ArrayList<>();
      msEmpFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
      RecordSet wrsMSEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), msEmpFormFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
      Iterator<Optional<Record>> msEmpRecIditerator = wrsMSEmp.getRecords();
      while (msEmpRecIditerator.hasNext()) {
         Optional<Record> optionalRecord = msEmpRecIditerator.next();
         if (optionalRecord.isPresent()) {
            Record record = optionalRecord.get();
            msEmpIdsList.add((Long)record.getValue(employeeForm.empRecordLinkId.getId()));
         }
      }

      List<FormFieldSet> ssEmpFormFieldSets = new ArrayList<>();
      ssEmpFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}));
      RecordSet wrsSSEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), ssEmpFormFieldSets, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));
      Iterator<Optional<Record>> ssEmpRecIditerator = wrsSSEmp.getRecords();
      while (ssEmpRecIditerator.hasNext()) {
         Optional<Record> optionalRecord = ssEmpRecIditerator.next();
         if (optionalRecord.isPresent()) {
            Record record = optionalRecord.get();
            ssEmpIdsList.add((Long)record.getValue(employeeForm.empRecordLinkId.getId()));
         }
      }

      FieldCriteria fieldCriteriaDesg = new FieldCriteria(desgIdField, new Long[]{100L, 120L}, BasicFieldOperator.BETWEEN);
      SortField[] sortFieldsDesg = {
         SortField.getInstance(desgIdField, true)
      };
      List<FormFieldSet> desgFormFieldSets = new ArrayList<>();
      desgFormFieldSets.add(FormFieldSet.getInstance(new Long[]{desgIdField.getFormCompId()}));
      RecordSet wrsDesg = DelugeLayerTestUtil.getRecordSet(desgForm.getFormId(), desgFormFieldSets, fieldCriteriaDesg, sortFieldsDesg, Range.getInstance(1, 10));
      Iterator<Optional<Record>> desgRecIditerator = wrsDesg.getRecords();
      while (desgRecIditerator.hasNext()) {
         Optional<Record> optionalRecord = desgRecIditerator.next();
         if (optionalRecord.isPresent()) {
            Record record = optionalRecord.get();
            desgIdsList.add((Long)record.getValue(designationForm.desgRecordLinkId.getId()));
         }
      }
      // The transaction is opened only after seeding. Setup writes stay outside it, and each test
      // body runs inside it until endTransaction.
      delugeTransactionUtil.beginTransaction();
   }
   /**
    * Instance fields are initialised at construction, so this field exists before initializeData
    * runs, even though it is declared after that method.
    */
   private final TestTransactionUtil delugeTransactionUtil = new TestTransactionUtil();

   @AfterEach
   public void endTransaction() throws Exception {
      delugeTransactionUtil.endTransaction();
   }

   @Test
   public void basicFieldCriteriaInOperatorTest() throws Exception {
      try (DataManager manager = new DataManager()) {
         // All ten seeded ids are listed, so the IN criteria selects every employee.
         FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L}, BasicFieldOperator.IN);
         SortField[] sortFields = {
            SortField.getInstance(empIdField, true)
         };
         List<FormFieldSet> formFieldSets = new ArrayList<>();
         formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
         // The FetchSet limit of 10 matches Range 1 to 10 on the RecordSet, so both sides cover
         // the same window of ascending ids.
         FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
         // The RecordSet loads only the id field. It serves as the reference result that the
         // FetchSet is compared against.
         RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
         DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
         // This is reached only when compareFetchSet returns without throwing.
         TestTransactionUtil.IS_COMMITTABLE.set(true);
      }
   }

   @Test
   public void basicFieldCriteriaNotInOperatorTest() throws Exception {
      try (DataManager manager = new DataManager()) {
         // Excluding ids 9 and 10 leaves the eight employees with ids 1 to 8.
         FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{9L, 10L}, BasicFieldOperator.NOT_IN);
         SortField[] sortFields = {
            SortField.getInstance(empIdField, true)
         };
         List<FormFieldSet> formFieldSets = new ArrayList<>();
         formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
         FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
         RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
         DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
         TestTransactionUtil.IS_COMMITTABLE.set(true);
      }
   }

   @Test
   public void basicFieldCriteriaBetweenOperatorTest() throws Exception {
      try (DataManager manager = new DataManager()) {
         // The bounds 1 and 10 are the same ones the setup uses when it reads back the seeded
         // employees.
         FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1L, 10L}, BasicFieldOperator.BETWEEN);
         SortField[] sortFields = {
            SortField.getInstance(empIdField, true)
         };
         List<FormFieldSet> formFieldSets = new ArrayList<>();
         formFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
         FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
         RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
         DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);
         TestTransactionUtil.IS_COMMITTABLE.set(true);
      }
   }
}
