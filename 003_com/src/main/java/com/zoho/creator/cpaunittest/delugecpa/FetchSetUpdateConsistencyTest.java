/*
 * Checks that a value written through a DelugeEntity shows up the same way in FetchSet and
 * RecordSet queries and in a second entity set that was already open. initialize resolves static
 * FormField and ZCForm handles once. initializeData then empties five forms, seeds ten linked
 * employees, makes each employee its own manager and begins a transaction; endTransaction ends it
 * after each test. Each test first compares a FetchSet with a RecordSet built from the same
 * criteria, sort and range. It then updates the first entity of a ten-row entity set and checks a
 * one-row entity set against a CompositeMap of expected values. Last, it compares FetchSet and
 * RecordSet again. The ten formula tests share two helpers that differ only in formula field and
 * nickname length.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.commons.ds.collection.CompositeMap;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.DataModerator;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.sanitizer.DelugeDataSanitizer;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.cpaunittest.delugecpa.util.DelugeLayerTestUtil;
import com.zoho.creator.cpaunittest.util.TestTransactionUtil;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * <p> This class verifies that values updated through an entity set are consistent
 * with the fetch sets and record sets fetched before and after the update.
 * </p>
 */
public class FetchSetUpdateConsistencyTest {
  
  /**
   * Employee form handles, set once in initialize and only read afterwards. Each FormField wraps
   * one component id: a top-level employee field, one sub-field of the address composite, the
   * inline subform's blood group, or a lookup, subform or user field that points at another form.
   */
  private static DelugeCPATestApp.EmployeeForm employeeForm;
  private static FormField empRecordLinkIdField;
  private static FormField empIdField;
  private static FormField empNickNameField;
  private static FormField empAddressLine1Field;
  private static FormField empAddressCityField;
  private static FormField empNationalityField;
  private static FormField empWorkLocationField;
  private static FormField empPhoneNoField;
  private static FormField empEmailField;
  private static FormField empContactInfoOldMultilineFF;
  private static FormField empContactInfoNewMultilineFF;
  private static FormField empContactInfoNewVarcharFF;
  private static FormField empSalaryField;
  private static FormField empExpertiseMSField;
  private static FormField empDeptSSLookupField;
  private static FormField empCertMSLookupField;
  private static FormField empPersonalDetailsInlineSubformField;
  private static FormField empPersonalDetailsInlineSubFormBloodGroupField;
  private static FormField empDesgBidirectionalLookupField;
  private static FormField empEmergencyContactSubFormField;
  private static FormField empCurrManagerSSSelfLookupField;
  private static FormField empPrevManagerMSSelfLookupField;
  private static FormField empCurrApproverSSUserField;
  private static FormField empPrevApproverMSUserField;
  
  /**
   * Department form handles. The department's single-select lookup back to an employee is used
   * only by the related-formula helper, which creates its own department and employee.
   */
  private static DelugeCPATestApp.DepartmentForm departmentForm;
  private static FormField deptRecordLinkIdField;
  private static FormField deptIdField;
  private static FormField deptNameField;
  private static FormField deptEmpSSLookupField;
  
  /**
   * Certification form handles. Course codes and names are seeded from the lists below, one
   * certification per employee.
   */
  private static DelugeCPATestApp.CertificationsForm certificationsForm;
  private static FormField certRecordLinkIdField;
  private static FormField certCourseCodeField;
  private static FormField certNameField;
  
  /**
   * Designation form handles. Each employee's bidirectional lookup points at one designation,
   * seeded with the same 101..110 ids used for departments.
   */
  private static DelugeCPATestApp.DesignationForm designationForm;
  private static FormField desgRecordLinkIdField;
  private static FormField desgIdField;
  private static FormField desgNameField;
  
  /**
   * Emergency contact form handles. Each employee gets exactly one contact row through its subform
   * field.
   */
  private static DelugeCPATestApp.EmergencyContactForm emergencyContactForm;
  private static FormField emergencyContactRecordLinkId;
  private static FormField emerContactNameField;
  private static FormField emerContactphoneNumberField;
  
  /**
   * Form metadata fetched through CPAImplUtil.MMB. Their getFormId values name the target of every
   * delete, persist and query, while the FormField handles above carry the component ids.
   */
  private static ZCForm empForm;
  private static ZCForm empPersonalDetailsInlineSubform;
  private static ZCForm deptForm;
  private static ZCForm certForm;
  private static ZCForm desgForm;
  private static ZCForm emerForm;
  
  /**
   * Nickname of 164 characters. Joined with EMP_PHONE_NUMBER (13) and EMP_EMAIL (70) by two
   * hyphens, it gives NON_TRUNCATED_FF_VALUE_LT_255_CHAR: 164 + 1 + 13 + 1 + 70 = 249 characters.
   */
  private static final String EMP_NICK_NAME_RESULTING_IN_LT_255_CHAR =
      "Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew Edward Theophilus "
          + "Montague - Jones Edward the Last Constantinople Alexander Maximilian Ferdinand";
  
  /**
   * Nickname of 170 characters. Joined with the phone and email the same way, it gives exactly 170
   * + 85 = 255 characters.
   */
  private static final String EMP_NICK_NAME_RESULTING_IN_ET_255_CHAR =
      "Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew Theophilus - "
          + "Jones Edward the Last Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew";
  
  /**
   * Nickname of 186 characters, the longest of the three. Joined with the phone and email it gives
   * 186 + 85 = 271 characters.
   */
  private static final String EMP_NICK_NAME_RESULTING_IN_GT_255_CHAR =
      "Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew Edward Theophilus "
          + "Montague - Jones Edward the Last Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew";
  
  /**
   * Written with one of the nicknames above in both formula helpers. The related-formula helper
   * also seeds its new employee with the same text as a literal.
   */
  private static final String EMP_PHONE_NUMBER = "+919876543210";
  
  /**
   * Written as the employee email in both formula helpers. At 70 characters it accounts for most
   * of the 85 characters added to each nickname.
   */
  private static final String EMP_EMAIL =
      "constantinople.alexander.maximilian.ferdinand.jones.edward@example.com";
  
  /**
   * Expected formula text, spelled out rather than built from
   * EMP_NICK_NAME_RESULTING_IN_LT_255_CHAR. Its leading text must stay identical to that constant,
   * or the formula criteria and the expected-value check disagree.
   */
  private static final String NON_TRUNCATED_FF_VALUE_LT_255_CHAR =
      "Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew Edward Theophilus "
          + "Montague - Jones Edward the Last Constantinople Alexander Maximilian Ferdinand"+"-"
          +EMP_PHONE_NUMBER+"-"+EMP_EMAIL;
  
  /**
   * Expected text for the 255-character case. Its leading text must match
   * EMP_NICK_NAME_RESULTING_IN_ET_255_CHAR character for character.
   */
  private static final String NON_TRUNCATED_FF_VALUE_ET_255_CHAR =
      "Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew Theophilus - "
      + "Jones Edward the Last Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew"+"-"
          +EMP_PHONE_NUMBER+"-"+EMP_EMAIL;
  
  /**
   * Expected untruncated text for the 271-character case, used for both multiline formulas. It is
   * also the source of the truncated value below.
   */
  private static final String NON_TRUNCATED_FF_VALUE_GT_255_CHAR =
      "Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew Edward Theophilus "
          + "Montague - Jones Edward the Last Constantinople Alexander Maximilian Ferdinand Archibald Bartholomew"+"-"
          +EMP_PHONE_NUMBER+"-"+EMP_EMAIL;
  
  /**
   * Expected new varchar formula value for the 271-character input: its first
   * MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD characters. substring throws
   * StringIndexOutOfBoundsException during class initialization if that constant is larger than
   * 271.
   */
  private static final String TRUNCATED_FF_VALUE_GT_255_CHAR =
     NON_TRUNCATED_FF_VALUE_GT_255_CHAR.substring(0,CPAConstants.MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD );
  
  /**
   * Used twice in the seed loop, as deptId and as desgId of the i-th record. Employee empId n is
   * therefore linked to deptId and desgId 100 + n; for example, empId 1 gets 101 and empId 5 gets
   * 105. The lookup tests fetch 101..110 to find these records again.
   */
  List<Long> idsList = new ArrayList<>(
      Arrays.asList(101l, 102l, 103l, 104l, 105l, 106l, 107l, 108l, 109l, 110l));
  
  /**
   * Department names paired with deptIds 101..110 by index. No test filters on them.
   */
  List<String> departmentNamesList = new ArrayList<>(
      Arrays.asList("General", "Marketing", "Finance", "Operations", "Sales", "HR", "Purchase", "Tech", "Production", "Accounting"));
  
  /**
   * Course codes 1001..1010, one per certification. msLookupFetchSetTest fetches this range to
   * collect certification record ids.
   */
  List<Long> courseCodeList = new ArrayList<>(
      Arrays.asList(1001l, 1002l, 1003l, 1004l, 1005l, 1006l, 1007l, 1008l, 1009l, 1010l));
  
  /**
   * Certification names paired with course codes by index. msLookupRelFetchSetTest relies on none
   * of them being "OCE".
   */
  List<String> certificationNamesList = new ArrayList<>(
      Arrays.asList("OCP", "PMP", "Cloudera", "AWS solution Architect","Google Certified Professional Cloud Architect","ITIL Foundation","Citrix Certified Associate","OCAJP","Spring Professional Certification","Project Management Professional"));
  
  /**
   * Blood group per inline subform row. "O+" and "B+" each appear twice, so a value does not
   * identify a row; the inline tests go by record id instead.
   */
  List<String> bloodGroupList = new ArrayList<>(
      Arrays.asList("O+", "O-", "AB+", "AB-", "B+", "B-", "O+", "A+", "A-", "B+"));
  
  /**
   * Designation names paired with desgIds 101..110. bidirectionalLookupRelFetchSetTest relies on
   * none of them being "Admin".
   */
  List<String> designationNamesList = new ArrayList<>(
      Arrays.asList("PAT", "PA", "Associate", "Senior Associate", "Manager", "Senior Manager", "Associate Director", "Director", "VC", "CEO"));
  
  /**
   * One expertise value per employee, stored as a one-element list. No seeded employee holds two
   * values at once, which keeps the HAS_ALL check in msFieldFetchSetTest empty before its update.
   */
  List<String> expertiseList = new ArrayList<String>(
          Arrays.asList("JAVA","JAVA","JAVA","JAVA","C","C","C","Cobol","Cobol","Cobol"));
  
  /**
   * Filled by initializeData with department record ids in ascending deptId order. Under JUnit's
   * default per-method lifecycle each test gets a new instance, so the list starts empty each
   * time.
   */
  List<Long> deptIdsList = new ArrayList<Long>();
  
  /**
   * User id maps returned by getUserFieldDetails, keyed by the strings in usersList. They are
   * assigned in initializeData, so the two user-field tests depend on setup having run on the same
   * instance.
   */
  Map<String, Long> ssUsers = null;
  Map<String, Long> msUsers = null;
  /**
   * Two user strings. Seeding stores only index 0 in both user fields, which leaves index 1 free
   * as a value no row holds before an update.
   */
  List<String> usersList = new ArrayList<>(Arrays.asList("approver1@corp.com", "approver2@corp.com"));

  private final TestTransactionUtil delugeTransactionUtil =  new TestTransactionUtil();
  
  /**
   * Runs once before any test instance exists. Every static handle used by setup and the tests is
   * resolved here, so initializeData must not run without it.
   */
  @BeforeAll
  public static void initialize() throws Exception {
    // Each FormField is built from the component id that the DelugeCPATestApp singleton exposes
    // for that field.
    employeeForm = DelugeCPATestApp.EmployeeForm.getInstance();
    empRecordLinkIdField = FormField.getInstance(employeeForm.empRecordLinkId.getId());
    departmentForm = DelugeCPATestApp.DepartmentForm.getInstance();
    deptRecordLinkIdField = FormField.getInstance(departmentForm.deptRecordLinkId.getId());
    deptIdField = FormField.getInstance(departmentForm.deptId.getId());
    deptNameField = FormField.getInstance(departmentForm.deptName.getId());
    deptEmpSSLookupField = FormField.getInstance(departmentForm.deptEmpSSLookup.getId());
    certificationsForm = DelugeCPATestApp.CertificationsForm.getInstance();
    certRecordLinkIdField = FormField.getInstance(certificationsForm.certRecordLinkId.getId());
    certCourseCodeField = FormField.getInstance(certificationsForm.certCourseCode.getId());
    certNameField = FormField.getInstance(certificationsForm.certName.getId());
    designationForm = DelugeCPATestApp.DesignationForm.getInstance();
    desgRecordLinkIdField = FormField.getInstance(designationForm.desgRecordLinkId.getId());
    desgIdField = FormField.getInstance(designationForm.desgId.getId());
    desgNameField = FormField.getInstance(designationForm.desgName.getId());
    empIdField = FormField.getInstance(employeeForm.empId.getId());
    empNickNameField = FormField.getInstance(employeeForm.empNickName.getId());
    empAddressLine1Field = FormField.getInstance(employeeForm.empAddress.getAddressLine1());
    empAddressCityField = FormField.getInstance(employeeForm.empAddress.getAddressCity());
    empNationalityField = FormField.getInstance(employeeForm.empNationality.getId());
    empWorkLocationField = FormField.getInstance(employeeForm.empWorkLocation.getId());
    empPhoneNoField = FormField.getInstance(employeeForm.empPhoneNo.getId());
    empEmailField = FormField.getInstance(employeeForm.empEmail.getId());
    empContactInfoOldMultilineFF = FormField.getInstance(employeeForm.empContactInfoOldMultilineFF.getId());
    empContactInfoNewMultilineFF = FormField.getInstance(employeeForm.empContactInfoNewMultilineFF.getId());
    empContactInfoNewVarcharFF = FormField.getInstance(employeeForm.empContactInfoNewVarcharFF.getId());
    empSalaryField = FormField.getInstance(employeeForm.empSalary.getId());
    empExpertiseMSField = FormField.getInstance(employeeForm.empExpertiseMS.getId());
    empDeptSSLookupField = FormField.getInstance(employeeForm.empDeptSSLookup.getId());
    empCertMSLookupField = FormField.getInstance(employeeForm.empCertMSLookup.getId());
    empPersonalDetailsInlineSubformField = FormField.getInstance(employeeForm.empPersonalDetailsInlineSubform.getId());
    empDesgBidirectionalLookupField = FormField.getInstance(employeeForm.empDesgBidirectionalLookup.getId());
    empEmergencyContactSubFormField = FormField.getInstance(employeeForm.empEmergencyContactSubForm.getId());
    empCurrManagerSSSelfLookupField = FormField.getInstance(employeeForm.empCurrManagerSSSelfLookup.getId());
    empPrevManagerMSSelfLookupField = FormField.getInstance(employeeForm.empPrevManagerMSSelfLookup.getId());
    empCurrApproverSSUserField = FormField.getInstance(employeeForm.empCurrApproverSSUser.getId());
    empPrevApproverMSUserField = FormField.getInstance(employeeForm.empPrevApproverMSUser.getId());
    emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
    emergencyContactRecordLinkId = FormField.getInstance(emergencyContactForm.emerContactRecordLinkId.getId());
    emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
    emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());
    
    // The ZCForm objects come from metadata rather than the test app. The inline subform lookup
    // below needs them to reach its referenced form.
    empForm = (ZCForm) CPAImplUtil.MMB.getForm(employeeForm.form.getId());
    deptForm = (ZCForm) CPAImplUtil.MMB.getForm(departmentForm.form.getId());
    certForm = (ZCForm) CPAImplUtil.MMB.getForm(certificationsForm.form.getId());
    desgForm = (ZCForm) CPAImplUtil.MMB.getForm(designationForm.form.getId());
    emerForm = (ZCForm) CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());

    // The inline subform is reached through the employee field's getRefForm. Its blood group field
    // is then looked up on that form by the link name the test app provides.
    empPersonalDetailsInlineSubform = empForm.getFormField(employeeForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
    empPersonalDetailsInlineSubFormBloodGroupField = FormField.getInstance(empPersonalDetailsInlineSubform.getFormField(employeeForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
  }

  
  /**
   * Executed before every table test.
   * Deletes test data, creates new data and begins a transaction.
   * @throws Exception
   */

  @BeforeEach
  public void initializeData() throws Exception {
    
    // Everything up to beginTransaction is written before the test's transaction starts. The
    // deletes and both persistRecordSet calls are therefore outside the transaction the test body
    // runs in.
    QueryManager queryManager = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST);
    
    // NOT_EQUAL null on each form's record id field matches every row. The five forms are emptied
    // before reseeding, so record ids collected later come only from this run.
    queryManager.delete(empForm.getFormId(), new FieldCriteria(FormField.getInstance(empRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
    queryManager.delete(deptForm.getFormId(), new FieldCriteria(FormField.getInstance(deptRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
    queryManager.delete(certForm.getFormId(), new FieldCriteria(FormField.getInstance(certRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
    queryManager.delete(desgForm.getFormId(), new FieldCriteria(FormField.getInstance(desgRecordLinkIdField.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
    queryManager.delete(emerForm.getFormId(), new FieldCriteria(FormField.getInstance(emergencyContactRecordLinkId.getFormCompId()), null, BasicFieldOperator.NOT_EQUAL));
    
    // One RecordSet collects all ten employees, and they are written in a single persistRecordSet
    // call after the loop.
    RecordSet wr = RecordSet.getInstance(empForm.getFormId());

    // Pass i builds one department, certification, designation, emergency contact and inline row
    // and links all of them to employee i + 1, so every related record has exactly one owner. For
    // example, i = 0 gives empId 1, deptId 101, course code 1001, desgId 101, Contact1 and blood
    // group O+.
    for (int i = 0; i < 10; i++) {
      
      Record deptRelRecord = Record.getInstance(new FormRecordStore(deptForm.getFormId()));
      deptRelRecord.set(deptIdField.getFormCompId(), idsList.get(i));
      deptRelRecord.set(deptNameField.getFormCompId(), departmentNamesList.get(i));
      // fillRecordStatus runs on each related record before it is linked, the same as for the
      // employee further down.
      DelugeLayerTestUtil.fillRecordStatus(deptRelRecord,deptForm);
      
      Record certRelRecord = Record.getInstance(new FormRecordStore(certForm.getFormId()));
      certRelRecord.set(certCourseCodeField.getFormCompId(), courseCodeList.get(i));
      certRelRecord.set(certNameField.getFormCompId(), certificationNamesList.get(i));
      DelugeLayerTestUtil.fillRecordStatus(certRelRecord,certForm);

      Record desgRelRecord = Record.getInstance(new FormRecordStore(desgForm.getFormId()));
      desgRelRecord.set(desgIdField.getFormCompId(), idsList.get(i));
      desgRelRecord.set(desgNameField.getFormCompId(), designationNamesList.get(i));
      DelugeLayerTestUtil.fillRecordStatus(desgRelRecord,desgForm);

      Record baseEmpRecord = Record.getInstance(new FormRecordStore(empForm.getFormId()));
      // empIds run 1..10. Tests that sort by empId ascending rely on empId 1 coming first and key
      // their expected values by 1L.
      baseEmpRecord.set(empIdField.getFormCompId(), Long.valueOf(i + 1));
      // Nicknames Person1..Person10. None equals the value written in singleLineFieldFetchSetTest
      // or updateMultipleFieldsFetchSetTest.
      baseEmpRecord.set(empNickNameField.getFormCompId(), "Person" + (i + 1));
      baseEmpRecord.set(empAddressLine1Field.getFormCompId(), "AddressLine1 "+(i+1));
      baseEmpRecord.set(empAddressCityField.getFormCompId(), "Address City "+(i+1));
      baseEmpRecord.set(empNationalityField.getFormCompId(), "Indian");
      baseEmpRecord.set(empWorkLocationField.getFormCompId(), "Chennai");
      baseEmpRecord.set(empPhoneNoField.getFormCompId(), "12345678900");
      baseEmpRecord.set(empEmailField.getFormCompId(), "Email"+(i+1)+"@abc.com");
      // Salaries step down by 1000, from 25000 for empId 1 to 16000 for empId 10.
      long salary = 25000l - (i * 1000);
      baseEmpRecord.set(empSalaryField.getFormCompId(), new BigDecimal(salary));
      // A one-element list, even though the field is multi-select.
      baseEmpRecord.set(empExpertiseMSField.getFormCompId(), List.of(expertiseList.get(i)));
      // The lookups receive the unsaved related Record itself rather than an id, because record
      // ids exist only after persisting. Later tests read those ids back through queries.
      baseEmpRecord.set(empDeptSSLookupField.getFormCompId(), deptRelRecord);
      baseEmpRecord.set(empCertMSLookupField.getFormCompId(), List.of(certRelRecord));
      baseEmpRecord.set(empDesgBidirectionalLookupField.getFormCompId(), desgRelRecord);
      // The same user lookup is repeated on each pass with the same arguments, and the last result
      // stays in the instance fields. Only the first user is stored on the seeded employees.
      ssUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empCurrApproverSSUserField.getFormCompId(), usersList);
      baseEmpRecord.set(empCurrApproverSSUserField.getFormCompId(), ssUsers.get(usersList.get(0)));
      msUsers = UtilityManagerImpl.getInstance().getUserFieldDetails(empPrevApproverMSUserField.getFormCompId(), usersList);
      // The multi-user field takes a list, here holding only the first user's id.
      baseEmpRecord.set(empPrevApproverMSUserField.getFormCompId(), List.of(msUsers.get(usersList.get(0))));
      
      DelugeLayerTestUtil.fillRecordStatus(baseEmpRecord,empForm);

      Record subFormRelRecord = Record.getInstance(new FormRecordStore(emerForm.getFormId()));
      subFormRelRecord.set(emerContactNameField.getFormCompId(), "Contact"+(i+1));
      subFormRelRecord.set(emerContactphoneNumberField.getFormCompId(), "12345678901");
      DelugeLayerTestUtil.fillRecordStatus(subFormRelRecord,emerForm);
      // Subform rows are attached after fillRecordStatus has run on the employee, as a one-element
      // list.
      baseEmpRecord.set(empEmergencyContactSubFormField.getFormCompId(), List.of(subFormRelRecord));

      Record inlineSubFormRelRecord = Record.getInstance(new FormRecordStore(empPersonalDetailsInlineSubform.getFormId()));
      inlineSubFormRelRecord.set(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), bloodGroupList.get(i));
      //inline subform record status is set directly instead of through fillRecordStatus
      inlineSubFormRelRecord.set(empPersonalDetailsInlineSubform.getFormComponentByLabelName("Record_Status").getFormComponentId(), 0l);
      // The inline row also goes in as a one-element list. inlineSubformFetchSetTest later finds
      // it again by its blood group.
      baseEmpRecord.set(empPersonalDetailsInlineSubformField.getFormCompId(), List.of(inlineSubFormRelRecord));
      
      // Records are only queued here; nothing is written until persistRecordSet after the loop.
      wr.addRecord(baseEmpRecord);
    }
    
    // First write: the ten employees together with the records they link to.
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wr);

    // Second pass for the self lookups. They need each employee's own record id, which exists only
    // after the first persist, so the employees are read back here.
    FieldCriteria fieldCriteriaInit = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
    List<FormFieldSet> managerFormFieldSets = new ArrayList<>();
    managerFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empIdField.getFormCompId()}));
    managerFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empCurrManagerSSSelfLookupField.getFormCompId()}));
    managerFormFieldSets.add(FormFieldSet.getInstance(new Long[]{empPrevManagerMSSelfLookupField.getFormCompId()}));
    // Range 1..10 over ten seeded rows returns all of them, so every employee gets its self
    // lookups set.
    RecordSet wrsInit = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), managerFormFieldSets, fieldCriteriaInit, null, Range.getInstance(1, 10));
    Iterator<Optional<Record>> initRecIditerator = wrsInit.getRecords();
    
    while (initRecIditerator.hasNext()) {
      Optional<Record> optionalRecord = initRecIditerator.next();
      if (optionalRecord.isPresent()) {
        Record record = optionalRecord.get();
        // The record id is read through the component labelled ID. It is stored as both the
        // current manager and the only previous manager, so each employee manages itself. The
        // self-lookup Rel tests depend on this to reach employee 1 through its own lookup.
        Long empRecordLinkId = (Long) record.getValue(empForm.getFormComponentByLabelName("ID").getFormComponentId());
        record.set(empCurrManagerSSSelfLookupField.getFormCompId(), empRecordLinkId);
        record.set(empPrevManagerMSSelfLookupField.getFormCompId(), List.of(empRecordLinkId));
        // updateRecord only records the change in wrsInit; the persistRecordSet call below writes
        // it.
        wrsInit.updateRecord(record);
      }
    }
    // Second write: the self lookups. It must come after the first write, whose ids it uses.
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(wrsInit);

    // deptId 100..120 covers the seeded 101..110, and the ascending deptId sort makes deptIdsList
    // follow deptId order.
    FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[]{100l, 120l}, BasicFieldOperator.BETWEEN);
    SortField[] sortFieldsDept = new SortField[] { SortField.getInstance(deptIdField, true) };
    List<FormFieldSet> deptFormFieldSets = new ArrayList<>();
    deptFormFieldSets.add(FormFieldSet.getInstance(new Long[]{deptIdField.getFormCompId()}));
    RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), deptFormFieldSets, fieldCriteriaDept, sortFieldsDept, Range.getInstance(1, 10));
    Iterator<Optional<Record>> deptRecIditerator = wrsDept.getRecords();
    while (deptRecIditerator.hasNext()) {
      Optional<Record> optionalRecord = deptRecIditerator.next();
      if (optionalRecord.isPresent()) {
        Record record = optionalRecord.get();
        // The record id, not the deptId, is collected, because that is what a lookup to a
        // department stores.
        deptIdsList.add((Long) record.getValue(departmentForm.deptRecordLinkId.getId()));
      }
    }
    //Begin Transaction
    delugeTransactionUtil.beginTransaction();
  }
  
  /**
   * Executed after every table test.
   * Ends the transaction.
   * @throws Exception
   */
  @AfterEach
  public void endTransaction() throws Exception {
    // JUnit runs this even when a test fails. A test reaches its IS_COMMITTABLE.set(true) line
    // only when every comparison before it passed.
    delugeTransactionUtil.endTransaction();
  }
  
  /**
   * This function tests the functionality of Accessing and updating single line field (Varchar field)
   * This function tests whether fetchSet and the underlying entitySet are working properly
   * @throws Exception
   */
  
    
  @Test
  public void singleLineFieldFetchSetTest() throws Exception {
    // Seeded nicknames are Person1..Person10, so this value matches no row until the update.
    String  newValue    = "Employee1";
    // Keyed by empId 1 and the nickname field. compareEntitySetWithExpectedValue matches rows on
    // the value of the key field it is given, here empIdField.
    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
    
    //Expected Values of single line field after the update
    expectedValues.put(1L, FormField.getInstance(empNickNameField.getFormCompId()), newValue);

    // Criteria for the before and after checks: empId in 1..10 and nickname equal to the new
    // value. Before the update it selects nothing; after it, employee 1.
    FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
    fieldCriteria = fieldCriteria.and(new FieldCriteria(empNickNameField,newValue,BasicFieldOperator.EQUAL));
    // The ascending nickname sort orders the seeded strings Person1, Person10, Person2 and so on.
    // Person1, which is empId 1, comes first, and that is the row the update reaches.
    SortField[] sortFields = new SortField[]{SortField.getInstance(empNickNameField, true)};
    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[] { empNickNameField.getFormCompId() }));
    formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
    // The entity sets use only the empId range, so they hold all ten employees whatever their
    // nickname.
    FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
    try (DataManager manager = new DataManager()) {

      // The FetchSet is compared below with a RecordSet that has explicit field sets, criteria,
      // sort and a 1..10 range.
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      // Baseline comparison: both query paths must agree before anything is written.
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);

      // Special block for entitySet (ES) to verify updated values
      FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
      // Same query as fsForES, but with 1 instead of 10 as the last argument. Its entity set is
      // opened next to the one being updated and is checked afterwards, so it shows whether a
      // second open entity set over the same rows sees the write.
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 1);

      // Both entity sets are opened before the update and are closed by try-with-resources only
      // after the check.
      try(DelugeEntitySet es = manager.getEntitySet(fsForES,formFieldSets);
              DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare,formFieldSets);){

        Iterator<Optional<DelugeEntity>> iterator = es.getEntities();

        // Only the first entity is touched; under the nickname sort that is empId 1.
        if (iterator.hasNext()) {

          Optional<DelugeEntity> optionalEntity = iterator.next();

          if (optionalEntity.isPresent()) {

            // The entity is closed right after setValue and before the comparison below.
            try (DelugeEntity employeeEntity = optionalEntity.get()) {

              employeeEntity.setValue(empNickNameField.getFormCompId(), newValue);
            }
          }
        }

        // Each entity in esToCompare is looked up in expectedValues by its empId, and the new
        // nickname must be there for empId 1.
        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
      }

      // New queries after the entity sets are closed. With the nickname criteria they now select
      // employee 1.
      FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, false);

      // Reached only when all three comparisons passed.
      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * This function tests the functionality of Accessing and updating all Formula CharField
   * This function tests whether fetchSet and the underlying entitySet are working properly
   * @throws Exception
   */

  private void formulaCharFieldsFetchSetTest(FormField formulaField, String empNickName, String expectedFormulaFieldValue) throws Exception {

    // Shared by the five formula tests. formulaField is the formula checked, empNickName is
    // written together with EMP_PHONE_NUMBER and EMP_EMAIL, and expectedFormulaFieldValue is what
    // the formula must then hold for employee 1, hence the key 1L.
    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
    expectedValues.put(1L, formulaField, expectedFormulaFieldValue);

    // Block to verify updated values
    try(DataManager dataManager = new DataManager();){

      // Base range for the before and after checks; the branch below adds one more condition.
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);

      // For the new multiline formula the criteria pins empId 1 instead of comparing the formula
      // text. For the other formulas it requires the formula to equal the expected string, which
      // the seeded short nicknames, phones and emails do not form.
      if (formulaField.getFormCompId().equals(empContactInfoNewMultilineFF.getFormCompId())) {
        fieldCriteria = fieldCriteria.and(new FieldCriteria(empIdField, 1L, BasicFieldOperator.EQUAL));
      }else {
        fieldCriteria = fieldCriteria.and(new FieldCriteria(formulaField, expectedFormulaFieldValue, BasicFieldOperator.EQUAL));
      }
      // The empId sort makes employee 1 the first entity of esToUpdate, matching the 1L key.
      SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
      // The field sets list the three inputs and the formula, so both RecordSet comparisons cover
      // all four.
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
      formFieldSets.add(FormFieldSet.getInstance(new Long[] { empNickNameField.getFormCompId() }));
      formFieldSets.add(FormFieldSet.getInstance(new Long[] { empPhoneNoField.getFormCompId() }));
      formFieldSets.add(FormFieldSet.getInstance(new Long[] { empEmailField.getFormCompId() }));
      formFieldSets.add(FormFieldSet.getInstance(new Long[] { formulaField.getFormCompId() }));

      // Baseline FetchSet under the branch-dependent criteria.
      FetchSet fs = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      // Baseline comparison before the inputs change.
      DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);

      FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);

      // The ten-row entity set that receives the writes, and a second one built with 1 instead of
      // 10 as the last argument that is checked afterwards.
      FetchSet fsToUpdate = dataManager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
      FetchSet fsToCompare = dataManager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 1);

      // Both sets are opened before any write, so the one-row set predates the update.
      try(DelugeEntitySet esToUpdate = dataManager.getEntitySet(fsToUpdate,formFieldSets);
              DelugeEntitySet esToCompare = dataManager.getEntitySet(fsToCompare,formFieldSets);){

        Iterator<Optional<DelugeEntity>> iterator = esToUpdate.getEntities();

        if (iterator.hasNext()) {

          Optional<DelugeEntity> optionalEntity = iterator.next();

          if (optionalEntity.isPresent()) {

            try (DelugeEntity employeeEntity = optionalEntity.get()) {

              // All three inputs are set on one entity before it closes. The expected formula text
              // is these three joined by hyphens, for example 186 + 1 + 13 + 1 + 70 = 271
              // characters for the longest nickname.
              employeeEntity.setValue(empNickNameField.getFormCompId(), empNickName);
              employeeEntity.setValue(empPhoneNoField.getFormCompId(), EMP_PHONE_NUMBER);
              employeeEntity.setValue(empEmailField.getFormCompId(), EMP_EMAIL);
            }
          }
        }

        // The one-row entity set, opened before the writes, must now report the recomputed formula
        // value for employee 1.
        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare,empIdField.getFormCompId(),expectedValues);
      }

      // Same criteria as the baseline. With a formula-equality condition it now selects employee
      // 1.
      FetchSet fsAfterUpdate = dataManager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrsAfterUpdate = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsAfterUpdate, wrsAfterUpdate, true);

      // Reached only when all comparisons passed.
      TestTransactionUtil.IS_COMMITTABLE.set(true);

    }
  }
  
  @Test
  public void oldMultilineFFFetchSetTest() throws Exception {
    // Old multiline formula with the 271-character input; the full, untruncated text is expected.
    formulaCharFieldsFetchSetTest(empContactInfoOldMultilineFF, EMP_NICK_NAME_RESULTING_IN_GT_255_CHAR, NON_TRUNCATED_FF_VALUE_GT_255_CHAR);
  }
  
  @Test
  public void newMultilineFFFetchSetTest() throws Exception {
    // New multiline formula with the same 271-character input and full text expected. The helper
    // selects it by empId 1 rather than by formula value.
    formulaCharFieldsFetchSetTest(empContactInfoNewMultilineFF, EMP_NICK_NAME_RESULTING_IN_GT_255_CHAR, NON_TRUNCATED_FF_VALUE_GT_255_CHAR);
  }
  
  @Test
  public void newVarcharFFLT255CharFetchSetTest() throws Exception {
    // New varchar formula with the 249-character input; the text is expected unchanged.
    formulaCharFieldsFetchSetTest(empContactInfoNewVarcharFF, EMP_NICK_NAME_RESULTING_IN_LT_255_CHAR, NON_TRUNCATED_FF_VALUE_LT_255_CHAR);
  }
  
  @Test
  public void newVarcharFFET255CharFetchSetTest() throws Exception {
    // New varchar formula with an input of exactly 255 characters; the text is expected unchanged.
    formulaCharFieldsFetchSetTest(empContactInfoNewVarcharFF, EMP_NICK_NAME_RESULTING_IN_ET_255_CHAR, NON_TRUNCATED_FF_VALUE_ET_255_CHAR);
  }
  
  @Test
  public void newVarcharFFGT255CharFetchSetTest() throws Exception {
    // New varchar formula with the 271-character input. Only its first
    // MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD characters are expected.
    formulaCharFieldsFetchSetTest(empContactInfoNewVarcharFF, EMP_NICK_NAME_RESULTING_IN_GT_255_CHAR, TRUNCATED_FF_VALUE_GT_255_CHAR);
  }

  /**
   * Same check as formulaCharFieldsFetchSetTest, but the formula is read from the department side.
   * A new department with deptId 33 looks up a new employee with empId 11, and the inputs are
   * changed through the department entity's related employee entity.
   */
  private void formulaCharFieldsRelFetchSetTest(FormField formulaField, String empNickName, String expectedFormulaFieldValue) throws Exception {
    // Unlike the seed data, these records are persisted inside the transaction begun by
    // initializeData.
    RecordStore deptFormRecordStore = new FormRecordStore(deptForm.getFormId());
    
    RecordSet recordSet = RecordSet.getInstance(deptFormRecordStore);
  
    Record empRecord = Record.getInstance(new FormRecordStore(empForm.getFormId()));
    // empId 11 and deptId 33 lie outside the seeded 1..10 and 101..110, so criteria on them pick
    // out only these new records.
    empRecord.set(empIdField.getFormCompId(), 11L);
    empRecord.set(empNickNameField.getFormCompId(), "Name");
    // Phone and email already equal EMP_PHONE_NUMBER and EMP_EMAIL as literals. Only the nickname,
    // "Name", differs from what the update later writes.
    empRecord.set(empPhoneNoField.getFormCompId(), "+919876543210");
    empRecord.set(empEmailField.getFormCompId(), "constantinople.alexander.maximilian.ferdinand.jones.edward@example.com");
    DelugeLayerTestUtil.fillRecordStatus(empRecord,empForm);
  
    Record deptRecord = Record.getInstance(deptFormRecordStore);
    // The employee Record object is set as the lookup value, as in the seed loop. It is not added
    // to any RecordSet itself; only the department is.
    deptRecord.set(deptEmpSSLookupField, empRecord);
    deptRecord.set(deptIdField, 33L);
    DelugeLayerTestUtil.fillRecordStatus(deptRecord,deptForm);
  
    recordSet.addRecord(deptRecord);
    // One persist call for the department RecordSet. The employee is reached only through the
    // lookup set above.
    QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
  
    // The formula reached from the department through the deptEmpSSLookup path. It is used both in
    // the criteria and as the expected-value field.
    FormField relatedFormulaField = FormField.getInstance(RelationshipPath.getInstance(deptEmpSSLookupField.getFormCompId()), formulaField.getFormCompId());

    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
    // Keyed by deptId 33, because the entity sets here hold department rows and are matched on
    // deptIdField.
    expectedValues.put(33L, relatedFormulaField, expectedFormulaFieldValue);

    try(DataManager dataManager = new DataManager();){

      FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, 33L, BasicFieldOperator.EQUAL);

      // The reverse of the other helper's branch: the formula criteria is added for every field
      // except the new multiline formula, which is selected by deptId 33 alone.
      if (!formulaField.getFormCompId().equals(empContactInfoNewMultilineFF.getFormCompId())) {
        fieldCriteriaDept = fieldCriteriaDept.and(new FieldCriteria(relatedFormulaField, expectedFormulaFieldValue, BasicFieldOperator.EQUAL));
      }
      SortField[] sortFieldsDept = new SortField[] { SortField.getInstance(deptIdField, true) };
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[] { deptIdField.getFormCompId() }));
      // Each related field set names the lookup path plus one employee field, so the department
      // rows carry the employee's three inputs and its formula.
      formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(deptEmpSSLookupField.getFormCompId()), new Long[] { empNickNameField.getFormCompId() }));
      formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(deptEmpSSLookupField.getFormCompId()), new Long[] { empPhoneNoField.getFormCompId() }));
      formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(deptEmpSSLookupField.getFormCompId()), new Long[] { empEmailField.getFormCompId() }));
      formFieldSets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(deptEmpSSLookupField.getFormCompId()), new Long[] { formulaField.getFormCompId() }));
      
      // Baseline FetchSet over departments under the same criteria as the RecordSet below.
      FetchSet fsBeforeUpdate = dataManager.getFetchSet(deptForm.getFormId(), fieldCriteriaDept, sortFieldsDept, 10);
      RecordSet wrsBeforeUpdate = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), formFieldSets, fieldCriteriaDept, sortFieldsDept, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsBeforeUpdate, wrsBeforeUpdate, true);
  
      // The entity sets select by deptId only, so they contain the new department whatever its
      // formula value.
      FieldCriteria fieldCriteriaForES = new FieldCriteria(deptIdField, 33L, BasicFieldOperator.EQUAL);
      
      // Only one department has deptId 33, so both entity sets hold that single row.
      FetchSet fsToUpdate = dataManager.getFetchSet(deptForm.getFormId(), fieldCriteriaForES, sortFieldsDept, 10);
      FetchSet fsToCompare = dataManager.getFetchSet(deptForm.getFormId(), fieldCriteriaForES, sortFieldsDept, 1);

      try(DelugeEntitySet esToUpdate = dataManager.getEntitySet(fsToUpdate,formFieldSets);
              DelugeEntitySet esToCompare = dataManager.getEntitySet(fsToCompare,formFieldSets);){

        Iterator<Optional<DelugeEntity>> iterator = esToUpdate.getEntities();

        if (iterator.hasNext()) {

          Optional<DelugeEntity> optionalEntity = iterator.next();

          if (optionalEntity.isPresent()) {

            // getRelatedEntity opens the employee behind the department's lookup.
            // try-with-resources closes the related entity first and the department second.
            try (DelugeEntity deptEntity = optionalEntity.get();
                DelugeEntity relEmpEntity = deptEntity.getRelatedEntity(deptEmpSSLookupField.getFormCompId());) {

              // The writes go to the employee record, not the department. The department's formula
              // path must reflect them.
              relEmpEntity.setValue(empNickNameField.getFormCompId(), empNickName);
              relEmpEntity.setValue(empPhoneNoField.getFormCompId(), EMP_PHONE_NUMBER);
              relEmpEntity.setValue(empEmailField.getFormCompId(), EMP_EMAIL);
            }
          }
        }

        // Entities are matched on deptId, hence the key 33 in expectedValues.
        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, deptIdField.getFormCompId(), expectedValues);
      }
  
      // New queries after both entity sets are closed. With the formula condition they now select
      // department 33.
      FetchSet fsAfterUpdate = dataManager.getFetchSet(deptForm.getFormId(), fieldCriteriaDept, sortFieldsDept, 10);
      RecordSet wrsAfterUpdate = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), formFieldSets, fieldCriteriaDept, sortFieldsDept, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsAfterUpdate, wrsAfterUpdate, false);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  @Test
  public void oldMultilineFFRelFetchSetTest() throws Exception {
    // Related-path version of the old multiline case, 271 characters with the full text expected.
    formulaCharFieldsRelFetchSetTest(empContactInfoOldMultilineFF, EMP_NICK_NAME_RESULTING_IN_GT_255_CHAR, NON_TRUNCATED_FF_VALUE_GT_255_CHAR);
  }
  
  @Test
  public void newMultilineFFRelFetchSetTest() throws Exception {
    // Related-path version of the new multiline case. The helper filters it by deptId only.
    formulaCharFieldsRelFetchSetTest(empContactInfoNewMultilineFF, EMP_NICK_NAME_RESULTING_IN_GT_255_CHAR, NON_TRUNCATED_FF_VALUE_GT_255_CHAR);
  }
  
  @Test
  public void newVarcharFFLT255CharRelFetchSetTest() throws Exception {
    // Related-path version of the 249-character varchar case.
    formulaCharFieldsRelFetchSetTest(empContactInfoNewVarcharFF, EMP_NICK_NAME_RESULTING_IN_LT_255_CHAR, NON_TRUNCATED_FF_VALUE_LT_255_CHAR);
  }
  
  @Test
  public void newVarcharFFET255CharRelFetchSetTest() throws Exception {
    // Related-path version of the exactly-255-character varchar case.
    formulaCharFieldsRelFetchSetTest(empContactInfoNewVarcharFF, EMP_NICK_NAME_RESULTING_IN_ET_255_CHAR, NON_TRUNCATED_FF_VALUE_ET_255_CHAR);
  }
  
  @Test
  public void newVarcharFFGT255CharRelFetchSetTest() throws Exception {
    // Related-path version of the 271-character varchar case, where the truncated text is
    // expected.
    formulaCharFieldsRelFetchSetTest(empContactInfoNewVarcharFF, EMP_NICK_NAME_RESULTING_IN_GT_255_CHAR, TRUNCATED_FF_VALUE_GT_255_CHAR);
  }
 
  
  /**
   * This function tests the functionality of Accessing and updating SS users Field
   * This function tests whether fetchSet and the underlying entitySet are working properly
   * @throws Exception
   */ 
    
  @Test
  public void ssUsersFieldFetchSetTest() throws Exception {
    // The second user's id. Seeding stored only the first, so EQUAL on this value selects nothing
    // before the update.
    Long newValue = ssUsers.get(usersList.get(1));
    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
    expectedValues.put(1L, FormField.getInstance(empCurrApproverSSUserField.getFormCompId()), newValue);

    FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
    // EQUAL on the single-user field with the same id as newValue.
    fieldCriteria = fieldCriteria.and(new FieldCriteria(empCurrApproverSSUserField, ssUsers.get(usersList.get(1)), BasicFieldOperator.EQUAL));
    SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
    List<FormFieldSet> formFieldSets = new ArrayList<>();
    // The user field and empId are the only fields fetched and compared.
    formFieldSets.add(FormFieldSet.getInstance(new Long[] { empCurrApproverSSUserField.getFormCompId() }));
    formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
    FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
    try (DataManager manager = new DataManager()) {

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      // fsForES covers all ten employees by empId; fsToCompare is the same query with 1 instead of
      // 10 as the last argument.
      FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 1);

      try(DelugeEntitySet es = manager.getEntitySet(fsForES,formFieldSets); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare,formFieldSets);){

        Iterator<Optional<DelugeEntity>> iterator = es.getEntities();

        if (iterator.hasNext()) {

          Optional<DelugeEntity> optionalEntity = iterator.next();

          if (optionalEntity.isPresent()) {

            try (DelugeEntity employeeEntity = optionalEntity.get()) {

              // Sets employee 1's single-user field, the first entity under the empId sort, to the
              // second user.
              employeeEntity.setValue(empCurrApproverSSUserField.getFormCompId(), newValue);
            }
          }
        }

        // esToCompare must now show the second user's id for empId 1.
        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
      }

      // After the update, the EQUAL criteria selects employee 1.
      FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * This function tests the functionality of Accessing and updating MS users Field
   * This function tests whether fetchSet and the underlying entitySet are working properly
   * @throws Exception
   */ 
    
  @Test
  public void msUsersFieldFetchSetTest() throws Exception {
    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
    // Both user ids, first then second. Each seeded row holds only the first, so every row differs
    // from this list.
    List<Long> usersToUpdate = Arrays.asList(msUsers.get(usersList.get(0)), msUsers.get(usersList.get(1)));
    expectedValues.put(1L, FormField.getInstance(empPrevApproverMSUserField.getFormCompId()), usersToUpdate);

    FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
    // HAS on the second user's id selects rows whose list contains it: none before the update,
    // employee 1 after.
    fieldCriteria = fieldCriteria.and(new FieldCriteria(empPrevApproverMSUserField, msUsers.get(usersList.get(1)), MultiSelectOperator.HAS));
    SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[] { empPrevApproverMSUserField.getFormCompId() }));
    formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
    FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
    try (DataManager manager = new DataManager()) {

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 1);

      try(DelugeEntitySet es = manager.getEntitySet(fsForES,formFieldSets); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare,formFieldSets);){

        Iterator<Optional<DelugeEntity>> iterator = es.getEntities();

        if (iterator.hasNext()) {

          Optional<DelugeEntity> optionalEntity = iterator.next();

          if (optionalEntity.isPresent()) {

            try (DelugeEntity employeeEntity = optionalEntity.get()) {

              // Afterwards the field is expected to equal this two-element list, as recorded in
              // expectedValues.
              employeeEntity.setValue(empPrevApproverMSUserField.getFormCompId(), usersToUpdate);
            }
          }
        }

        // The one-row set must show both user ids for empId 1.
        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
      }

      FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * This function tests the functionality of Accessing and updating MS Field
   * This function tests whether fetchSet and the underlying entitySet are working properly
   * @throws Exception
   */
   
  @Test
  public void msFieldFetchSetTest() throws Exception {
    // "Data Analytics" is not among the seeded expertise values, and each employee holds a single
    // value. HAS_ALL on both values therefore matches no row before the update.
    List<String> expertise = Arrays.asList("C", "Data Analytics");
    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
    expectedValues.put(1L, FormField.getInstance(empExpertiseMSField.getFormCompId()), expertise);

    FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
    // HAS_ALL needs every listed value in the row's field. After the update only employee 1 has
    // both.
    fieldCriteria = fieldCriteria.and(new FieldCriteria(empExpertiseMSField, expertise, MultiSelectOperator.HAS_ALL));
    SortField[] sortFields = new SortField[]{SortField.getInstance(empIdField, true)};
    List<FormFieldSet> formFieldSets = new ArrayList<>();
    formFieldSets.add(FormFieldSet.getInstance(new Long[] { empExpertiseMSField.getFormCompId() }));
    formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
    FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[]{1l, 10l}, BasicFieldOperator.BETWEEN);
    try (DataManager manager = new DataManager()) {

      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 1);

      try(DelugeEntitySet es = manager.getEntitySet(fsForES,formFieldSets); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare,formFieldSets);){

        Iterator<Optional<DelugeEntity>> iterator = es.getEntities();

        if (iterator.hasNext()) {

          Optional<DelugeEntity> optionalEntity = iterator.next();

          if (optionalEntity.isPresent()) {

            try (DelugeEntity employeeEntity = optionalEntity.get()) {

              // Employee 1's expertise becomes the two-value list, which is also the expected
              // value.
              employeeEntity.setValue(empExpertiseMSField.getFormCompId(), expertise);
            }
          }
        }

        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
      }

      FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * This function tests the functionality of Accessing and updating Lookup Field
   * This function tests whether fetchSet and the underlying entitySet are working properly
   * @throws Exception
   */
  
  @Test
  public void ssLookupFetchSetTest() throws Exception {

    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

    try (DataManager manager = new DataManager();) {

      // deptId 101..110 selects all ten seeded departments. With no sort, deptRecordIds follows
      // whatever order the RecordSet returns.
      FieldCriteria fieldCriteriaDept = new FieldCriteria(deptIdField, new Long[] { 101l, 110l }, BasicFieldOperator.BETWEEN);
      SortField[] sortFieldsDept = null;
      List<FormFieldSet> formFieldSetsDept = new ArrayList<>();
      formFieldSetsDept.add(FormFieldSet.getInstance(new Long[] { departmentForm.deptId.getId() }));
      RecordSet wrsDept = DelugeLayerTestUtil.getRecordSet(deptForm.getFormId(), formFieldSetsDept, fieldCriteriaDept, sortFieldsDept, Range.getInstance(1, 10));
      Iterator<Optional<Record>> deptIditerator = wrsDept.getRecords();
      List<Long> deptRecordIds = new ArrayList<>();

      while (deptIditerator.hasNext()) {
        Optional<Record> optionalRecord = deptIditerator.next();
        if (optionalRecord.isPresent()) {
          Record record = optionalRecord.get();
          // The record id is collected, since that is what the employee lookup stores.
          deptRecordIds.add((Long) record.getValue(departmentForm.deptRecordLinkId.getId()));
        }
      }

      FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      // IN on the fifth collected department id. Before the update this selects the single
      // employee seeded with that department.
      fieldCriteriaEmp = fieldCriteriaEmp.and(new FieldCriteria(empDeptSSLookupField, new Long[] { deptRecordIds.get(4) }, BasicFieldOperator.IN));
      SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };
      List<FormFieldSet> formFieldSetsEmp = new ArrayList<>();
      formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empDeptSSLookupField.getFormCompId() }));
      formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
      FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
      RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true);

      // Special block for entitySet (ES) to verify updated values
      FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      // Entity sets over all ten employees in empId order, so the first entity is employee 1.
      FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 1);

      try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSetsEmp);
          DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSetsEmp);) {

        Iterator<Optional<DelugeEntity>> iterator = es.getEntities();

        // Employee 1 is pointed at that department. Afterwards the IN criteria also selects
        // employee 1, alongside the department's original employee unless that was employee 1.
        Long newValue = deptRecordIds.get(4);
        // The expected value is recorded inside the block, before the write, and checked after it.
        expectedValues.put(1L, FormField.getInstance(empDeptSSLookupField.getFormCompId()), newValue);

        if (iterator.hasNext()) {

          Optional<DelugeEntity> optionalEntity = iterator.next();

          if (optionalEntity.isPresent()) {

            try (DelugeEntity employeeEntity = optionalEntity.get()) {

              employeeEntity.setValue(empDeptSSLookupField.getFormCompId(), newValue);
            }
          }
        }

        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
      }

      // The same IN criteria as the baseline, run again after the entity sets are closed.
      FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
      RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void ssLookupRelFetchSetTest() throws Exception {

    // 111 lies just past the seeded deptIds 101..110, so criteria on the related deptId match
    // nothing until a department is renumbered.
    Long newValue = 111l;
    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
    expectedValues.put(1L, FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), newValue);

    try (DataManager manager = new DataManager();) {

      FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      // Criteria on a field of the related department, reached through the lookup path.
      fieldCriteriaEmp = fieldCriteriaEmp.and(new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), deptIdField.getFormCompId()), 111l, BasicFieldOperator.EQUAL));
      SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };
      List<FormFieldSet> formFieldSetsEmp = new ArrayList<>();
      // The related field set brings the department's deptId into each employee row for both the
      // FetchSet and RecordSet comparisons.
      formFieldSetsEmp.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empDeptSSLookupField.getFormCompId()), new Long[] { deptIdField.getFormCompId() }));
      formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
      FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
      RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true);

      // Special block for entitySet (ES) to verify updated values
      FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 1);

      try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSetsEmp); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSetsEmp);) {

        Iterator<Optional<DelugeEntity>> iterator = es.getEntities();

        if (iterator.hasNext()) {

          Optional<DelugeEntity> optionalEntity = iterator.next();

          if (optionalEntity.isPresent()) {

            // Opens the department behind employee 1's lookup. It was seeded with deptId 101 and
            // belongs to employee 1 only.
            try (DelugeEntity employeeEntity = optionalEntity.get();
                DelugeEntity relDeptEntity = employeeEntity.getRelatedEntity(empDeptSSLookupField.getFormCompId());) {

              // Renumbers that department from 101 to 111. The employee row is unchanged, but its
              // related deptId now reads 111.
              relDeptEntity.setValue(deptIdField.getFormCompId(), newValue);
            }
          }
        }

        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
      }

      FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
      RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * This function tests the functionality of Accessing and updating SS Self Lookup Field
   * This function tests whether fetchSet and the underlying entitySet are working properly
   * @throws Exception
   */
   
  @Test
  public void ssSelfLookupFetchSetTest() throws Exception {

    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

    try (DataManager manager = new DataManager();) {

      // Collects the ten employee record ids. With no sort, the index order is the RecordSet's
      // order.
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[] { employeeForm.empId.getId() }));
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      Iterator<Optional<Record>> empIditerator = wrs.getRecords();
      List<Long> empRecordIds = new ArrayList<>();

      while (empIditerator.hasNext()) {
        Optional<Record> optionalRecord = empIditerator.next();
        if (optionalRecord.isPresent()) {
          Record record = optionalRecord.get();
          // These are the values the self lookups hold, since seeding set each employee's manager
          // to its own record id.
          empRecordIds.add((Long) record.getValue(employeeForm.empRecordLinkId.getId()));
        }
      }

      FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      // IN on the fifth collected id. Before the update this selects that employee alone, because
      // each employee manages itself.
      fieldCriteriaEmp = fieldCriteriaEmp.and(new FieldCriteria(empCurrManagerSSSelfLookupField, new Long[] { empRecordIds.get(4) }, BasicFieldOperator.IN));
      SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };
      List<FormFieldSet> formFieldSetsEmp = new ArrayList<>();
      formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empCurrManagerSSSelfLookupField.getFormCompId() }));
      formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
      FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
      RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true);

      // Special block for entitySet (ES) to verify updated values
      FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 1);

      try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSetsEmp); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSetsEmp);) {

        Iterator<Optional<DelugeEntity>> iterator = es.getEntities();

        // Employee 1's current manager becomes that employee. Afterwards the criteria also selects
        // employee 1, unless the fifth id is employee 1's own.
        Long newValue = empRecordIds.get(4);
        expectedValues.put(1L, FormField.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), newValue);

        if (iterator.hasNext()) {

          Optional<DelugeEntity> optionalEntity = iterator.next();

          if (optionalEntity.isPresent()) {

            try (DelugeEntity employeeEntity = optionalEntity.get()) {

              // Writes the record id into the self lookup of the first entity under the empId
              // sort.
              employeeEntity.setValue(empCurrManagerSSSelfLookupField.getFormCompId(), newValue);
            }
          }
        }

        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
      }

      FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
      RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void ssSelfLookupRelFetchSetTest() throws Exception {

    // 11 lies past the seeded empIds 1..10. The ranges below use 1..20 so that a row renumbered to
    // 11 stays inside them.
    Long newValue = 11l;
    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

    try (DataManager manager = new DataManager();) {

      FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1l, 20l }, BasicFieldOperator.BETWEEN);
      // Selects employees whose current manager has empId 11: none before the update.
      fieldCriteriaEmp = fieldCriteriaEmp.and(new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 11l, BasicFieldOperator.EQUAL));
      // Sorting by record id rather than empId keeps the row order fixed while an empId is
      // rewritten.
      SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empRecordLinkIdField, true) };
      List<FormFieldSet> formFieldSetsEmp = new ArrayList<>();
      formFieldSetsEmp.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), new Long[] { empIdField.getFormCompId() }));
      formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
      formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empRecordLinkIdField.getFormCompId() }));
      FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
      RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true);

      // Special block for entitySet (ES) to verify updated values
      FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 20l }, BasicFieldOperator.BETWEEN);
      FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 1);

      try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSetsEmp); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSetsEmp);) {

        Iterator<Optional<DelugeEntity>> iterator = es.getEntities();

        if (iterator.hasNext()) {

          Optional<DelugeEntity> optionalEntity = iterator.next();

          if (optionalEntity.isPresent()) {

            // Each employee manages itself, so the related entity of the first employee is that
            // same employee record.
            try (DelugeEntity employeeEntity = optionalEntity.get();
                DelugeEntity relEmpEntity = employeeEntity.getRelatedEntity(empCurrManagerSSSelfLookupField.getFormCompId());) {

              // Expected values are keyed by record id, read before the write, because empId, the
              // usual key, is what changes.
              expectedValues.put((Long) employeeEntity.getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(RelationshipPath.getInstance(empCurrManagerSSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), newValue);

              // Renumbers the manager's empId to 11. Since the manager is employee 1 itself, that
              // record's own empId becomes 11 too.
              relEmpEntity.setValue(empIdField.getFormCompId(), newValue);
            }
          }
        }

        // Matched on record id, to agree with the key used above.
        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);
      }

      FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
      RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * This function tests the functionality of Accessing and updating MS Lookup Field
   * This function tests whether fetchSet and the underlying entitySet are working properly
   * @throws Exception
   */
     

  @Test
  public void msLookupFetchSetTest() throws Exception {

    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

    try (DataManager manager = new DataManager();) {
      
      // Course codes 1001..1010 select all ten seeded certifications. With no sort, the first two
      // ids are whichever the RecordSet returns first.
      FieldCriteria fieldCriteriaCert = new FieldCriteria(certCourseCodeField, new Long[] { 1001l, 1010l }, BasicFieldOperator.BETWEEN);
      SortField[] sortFieldsCert = null;
      List<FormFieldSet> formFieldSetsCert = new ArrayList<>();
      formFieldSetsCert.add(FormFieldSet.getInstance(new Long[] { certificationsForm.certCourseCode.getId() }));
      RecordSet wrsCert = DelugeLayerTestUtil.getRecordSet(certForm.getFormId(), formFieldSetsCert, fieldCriteriaCert, sortFieldsCert, Range.getInstance(1, 10));
      Iterator<Optional<Record>> courseCodeiterator = wrsCert.getRecords();
      List<Long> certRecordIds = new ArrayList<>();

      while (courseCodeiterator.hasNext()) {
        Optional<Record> optionalRecord = courseCodeiterator.next();
        if (optionalRecord.isPresent()) {
          Record record = optionalRecord.get();
          // The certification's record id is collected, since that is what the multi-select lookup
          // stores.
          certRecordIds.add((Long) record.getValue(certificationsForm.certRecordLinkId.getId()));
        }
      }

      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      // HAS_ALL on two certification ids. Each employee was seeded with a single certification, so
      // no row holds both before the update.
      fieldCriteria = fieldCriteria.and(
          new FieldCriteria(empCertMSLookupField, new ArrayList<>(Arrays.asList(certRecordIds.get(0), certRecordIds.get(1))),
              MultiSelectOperator.HAS_ALL));
      SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[] { empCertMSLookupField.getFormCompId() }));
      formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);
      // The same two ids as in the criteria. They become employee 1's full certification list and
      // its expected value.
      List<Long> certifications = new ArrayList<Long>();
      certifications.add(certRecordIds.get(0));
      certifications.add(certRecordIds.get(1));
      expectedValues.put(1L, FormField.getInstance(empCertMSLookupField.getFormCompId()), certifications);
      FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 1);

      try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSets); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);) {

        Iterator<Optional<DelugeEntity>> iterator = es.getEntities();

        if (iterator.hasNext()) {

          Optional<DelugeEntity> optionalEntity = iterator.next();

          if (optionalEntity.isPresent()) {

            try (DelugeEntity employeeEntity = optionalEntity.get()) {

              // After this write employee 1 holds both certifications, so the HAS_ALL criteria
              // selects it.
              employeeEntity.setValue(empCertMSLookupField.getFormCompId(), certifications);
            }
          }
        }
        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
      }

      FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void msLookupRelFetchSetTest() throws Exception {

    // "OCE" is not among the seeded certification names, so HAS on the related name matches
    // nothing until the update.
    String newValue = "OCE";
    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
    expectedValues.put(1L, FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), certNameField.getFormCompId()), newValue);

    try (DataManager manager = new DataManager();) {

      FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      // HAS on a related field selects employees for which any linked certification has that name.
      fieldCriteriaEmp = fieldCriteriaEmp
          .and(new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), certNameField.getFormCompId()), "OCE", MultiSelectOperator.HAS));
      SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };
      List<FormFieldSet> formFieldSetsEmp = new ArrayList<>();
      formFieldSetsEmp.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empCertMSLookupField.getFormCompId()), new Long[] { certNameField.getFormCompId() }));
      formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
      FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
      RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true);

      // Special block for entitySet (ES) to verify updated values
      FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 1);

      try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSetsEmp); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSetsEmp);) {

        Iterator<Optional<DelugeEntity>> iterator = es.getEntities();

        if (iterator.hasNext()) {

          Optional<DelugeEntity> optionalEntity = iterator.next();

          if (optionalEntity.isPresent()) {

            // Employee 1 was seeded with one certification, course code 1001, so that is the only
            // candidate for the related entity.
            try (DelugeEntity employeeEntity = optionalEntity.get();
                DelugeEntity relCertEntity = employeeEntity.getRelatedEntity(empCertMSLookupField.getFormCompId());) {

              // Renames that certification. Employee 1 is then the only row whose related name is
              // "OCE".
              relCertEntity.setValue(certNameField.getFormCompId(), newValue);
            }
          }
        }

        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
      }

      FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
      RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * This function tests the functionality of Accessing and updating MS Self Lookup Field
   * This function tests whether fetchSet and the underlying entitySet are working properly
   * @throws Exception
   */
   
  @Test
  public void msSelfLookupFetchSetTest() throws Exception {

    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

    try (DataManager manager = new DataManager();) {

      // Collects the ten employee record ids without a sort, as in the single-select self-lookup
      // test.
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      SortField[] sortFields = null;
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[] { employeeForm.empId.getId() }));
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));
      Iterator<Optional<Record>> empIditerator = wrs.getRecords();
      List<Long> empRecordIds = new ArrayList<>();

      while (empIditerator.hasNext()) {
        Optional<Record> optionalRecord = empIditerator.next();
        if (optionalRecord.isPresent()) {
          Record record = optionalRecord.get();
          empRecordIds.add((Long) record.getValue(employeeForm.empRecordLinkId.getId()));
        }
      }

      FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      // HAS_ALL on the first two collected ids. Each previous-manager list holds only its own
      // employee, so no row matches before the update.
      fieldCriteriaEmp = fieldCriteriaEmp.and(new FieldCriteria(empPrevManagerMSSelfLookupField, new ArrayList<Long>(Arrays.asList(empRecordIds.get(0), empRecordIds.get(1))),
          MultiSelectOperator.HAS_ALL));
      SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };
      List<FormFieldSet> formFieldSetsEmp = new ArrayList<>();
      formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empPrevManagerMSSelfLookupField.getFormCompId() }));
      formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
      RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fs, wrsEmp, true);
      // The same two ids become employee 1's previous-manager list and its expected value.
      List<Long> prevManagers = new ArrayList<>();
      prevManagers.add(empRecordIds.get(0));
      prevManagers.add(empRecordIds.get(1));
      expectedValues.put(1L, FormField.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()), prevManagers);

      FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 1);

      try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSetsEmp); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSetsEmp);) {

        Iterator<Optional<DelugeEntity>> iterator = es.getEntities();

        if (iterator.hasNext()) {

          Optional<DelugeEntity> optionalEntity = iterator.next();

          if (optionalEntity.isPresent()) {

            try (DelugeEntity employeeEntity = optionalEntity.get()) {

              // Replaces employee 1's list so that it holds both ids.
              employeeEntity.setValue(empPrevManagerMSSelfLookupField.getFormCompId(), prevManagers);
            }
          }
        }

        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
      }

      FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
      RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void msSelfLookupRelFetchSetTest() throws Exception {

    // Same flow as ssSelfLookupRelFetchSetTest through the multi-select self lookup. Each
    // previous-manager list holds only the employee itself, so renumbering the related entity
    // renumbers employee 1's own record.
    Long newValue = 11l;
    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

    try (DataManager manager = new DataManager();) {

      FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1l, 20l }, BasicFieldOperator.BETWEEN);
      // HAS on the related empId 11: none before the update.
      fieldCriteriaEmp = fieldCriteriaEmp.and(new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), 11l, MultiSelectOperator.HAS));
      // The record-id sort keeps employee 1's record first while its empId changes.
      SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empRecordLinkIdField, true) };
      List<FormFieldSet> formFieldSetsEmp = new ArrayList<>();
      formFieldSetsEmp.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()), new Long[] { empIdField.getFormCompId() }));
      formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
      FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
      RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true);

      // Special block for entitySet (ES) to verify updated values
      FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 20l }, BasicFieldOperator.BETWEEN);
      FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 1);

      try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSetsEmp); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSetsEmp);) {

        Iterator<Optional<DelugeEntity>> iterator = es.getEntities();

        if (iterator.hasNext()) {

          Optional<DelugeEntity> optionalEntity = iterator.next();

          if (optionalEntity.isPresent()) {

            // The only previous manager of the first employee is that employee, so the related
            // entity is the same record.
            try (DelugeEntity employeeEntity = optionalEntity.get();
                DelugeEntity relEmpEntity = employeeEntity.getRelatedEntity(empPrevManagerMSSelfLookupField.getFormCompId());) {

              // Keyed by record id, read before the write, because the empId changes.
              expectedValues.put((Long) employeeEntity.getValue(empRecordLinkIdField.getFormCompId()), FormField.getInstance(RelationshipPath.getInstance(empPrevManagerMSSelfLookupField.getFormCompId()), empIdField.getFormCompId()), newValue);

              // Sets the related record's empId to 11. It is employee 1's own record, so the HAS
              // criteria then matches it.
              relEmpEntity.setValue(empIdField.getFormCompId(), newValue);
            }
          }
        }

        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);
      }

      FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
      RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * This function tests the functionality of Accessing and updating Bidirectional Field
   * This function tests whether fetchSet and the underlying entitySet are working properly
   * @throws Exception
   */
  
  @Test
  public void bidirectionallookupFetchSetTest() throws Exception {

    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

    try (DataManager manager = new DataManager();) {

      // Designations 101..110 sorted ascending, so index 0 is desgId 101 (employee 1's) and index
      // 1 is desgId 102 (employee 2's).
      FieldCriteria fieldCriteriaDesg = new FieldCriteria(desgIdField, new Long[] { 101l, 110l }, BasicFieldOperator.BETWEEN);
      SortField[] sortFieldsDesg = new SortField[] { SortField.getInstance(desgIdField, true) };
      List<FormFieldSet> formFieldSetsDesg = new ArrayList<>();
      formFieldSetsDesg.add(FormFieldSet.getInstance(new Long[] { desgIdField.getFormCompId() }));
      RecordSet wrsDesg = DelugeLayerTestUtil.getRecordSet(desgForm.getFormId(), formFieldSetsDesg, fieldCriteriaDesg, sortFieldsDesg, Range.getInstance(1, 10));
      Iterator<Optional<Record>> desgIterator = wrsDesg.getRecords();
      List<Long> desgRecordIds = new ArrayList<>();

      while (desgIterator.hasNext()) {
        Optional<Record> optionalRecord = desgIterator.next();
        if (optionalRecord.isPresent()) {
          Record record = optionalRecord.get();
          desgRecordIds.add((Long) record.getValue(designationForm.desgRecordLinkId.getId()));
        }
      }
      
      // Employee 1 will be moved from designation 101 to 102.
      Long newValue = desgRecordIds.get(1);
      expectedValues.put((long)1, FormField.getInstance(empDesgBidirectionalLookupField.getFormCompId()), newValue);
      
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      // IN on designation 101. Before the update this selects employee 1, the only employee seeded
      // with it.
      fieldCriteria = fieldCriteria.and(new FieldCriteria(empDesgBidirectionalLookupField, new Long[] { desgRecordIds.get(0) }, BasicFieldOperator.IN));
      SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[] { empDesgBidirectionalLookupField.getFormCompId() }));
      formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      // Special block for entitySet (ES) to verify updated values
      FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 1);

      try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSets); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);) {

        Iterator<Optional<DelugeEntity>> iterator = es.getEntities();

        if (iterator.hasNext()) {

          Optional<DelugeEntity> optionalEntity = iterator.next();

          if (optionalEntity.isPresent()) {

            try (DelugeEntity employeeEntity = optionalEntity.get()) {

              // Points employee 1 at designation 102, the value recorded in expectedValues.
              employeeEntity.setValue(empDesgBidirectionalLookupField.getFormCompId(), newValue);            }
          }
        }
        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
      }

      FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * This function tests the functionality of Accessing and updating Bidirectional Rel Field
   * This function tests whether fetchSet and the underlying entitySet are working properly
   * @throws Exception
   */
  
  @Test
  public void bidirectionalLookupRelFetchSetTest() throws Exception {

    // Designation names run from PAT to CEO, so "Admin" matches no row until employee 1's
    // designation, desgId 101 named "PAT", is renamed.
    String newValue = "Admin";
    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
    expectedValues.put(1L, FormField.getInstance(RelationshipPath.getInstance(empDesgBidirectionalLookupField.getFormCompId()), desgNameField.getFormCompId()), newValue);

    try (DataManager manager = new DataManager();) {

      FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      // EQUAL on the related designation name, reached through the bidirectional lookup path.
      fieldCriteriaEmp = fieldCriteriaEmp.and(new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empDesgBidirectionalLookupField.getFormCompId()), desgNameField.getFormCompId()), "Admin", BasicFieldOperator.EQUAL));
      SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };
      List<FormFieldSet> formFieldSetsEmp = new ArrayList<>();
      formFieldSetsEmp.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empDesgBidirectionalLookupField.getFormCompId()), new Long[] { desgNameField.getFormCompId() }));
      formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
      FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
      RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true);

      // Special block for entitySet (ES) to verify updated values
      FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 1);

      try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSetsEmp); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSetsEmp);) {

        Iterator<Optional<DelugeEntity>> iterator = es.getEntities();

        if (iterator.hasNext()) {

          Optional<DelugeEntity> optionalEntity = iterator.next();

          if (optionalEntity.isPresent()) {

            // Opens the designation behind employee 1's bidirectional lookup, seeded with desgId
            // 101.
            try (DelugeEntity employeeEntity = optionalEntity.get();
                DelugeEntity relDesgEntity = employeeEntity.getRelatedEntity(empDesgBidirectionalLookupField.getFormCompId());) {

              // Renames that designation, so employee 1's related name reads "Admin".
              relDesgEntity.setValue(desgNameField.getFormCompId(), newValue);            }
          }
        }

        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
      }

      FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
      RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * This function tests the functionality of Accessing and updating Composite Type Field
   * This function tests whether fetchSet and the underlying entitySet are working properly
   * @throws Exception
   */

  @Test
  public void compositeFieldFetchSetTest() throws Exception {

    // Seeded line-1 values are "AddressLine1 1" to "AddressLine1 10", so IN on the new value
    // selects nothing before the update.
    String newValue = "AddressLineChange1 1";
    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

    expectedValues.put(1L, FormField.getInstance(empAddressLine1Field.getFormCompId()), newValue);

    try (DataManager manager = new DataManager();) {

      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      fieldCriteria = fieldCriteria.and(new FieldCriteria(empAddressLine1Field, new String[] { newValue }, BasicFieldOperator.IN));
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      // Only the line-1 sub-field of the composite is fetched and updated; city keeps its seeded
      // value.
      formFieldSets.add(FormFieldSet.getInstance(new Long[] { empAddressLine1Field.getFormCompId() }));
      formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
      SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      // Special block for entitySet (ES) to verify updated values
      FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 1);

      try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSets); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);) {

        Iterator<Optional<DelugeEntity>> iterator = es.getEntities();

        if (iterator.hasNext()) {

          Optional<DelugeEntity> optionalEntity = iterator.next();

          if (optionalEntity.isPresent()) {

            try (DelugeEntity employeeEntity = optionalEntity.get()) {

              // Writes through the sub-field's own component id, not the composite.
              employeeEntity.setValue(empAddressLine1Field.getFormCompId(), newValue);
            }
          }
        }

        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
      }

      FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  /**
   * This function tests the functionality of Accessing and updating SS Field which is of UD Pick List
   * This function tests whether fetchSet and the underlying entitySet are working properly
   * @throws Exception
   */
  
  @Test
  public void userdefinedSSFieldFetchSetTest() throws Exception {

    // "NRI" differs from the "Indian" seeded on every employee, so the IN criteria matches only
    // after employee 1 is updated.
    String newValue = "NRI";
    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

    expectedValues.put(1L, FormField.getInstance(empNationalityField.getFormCompId()), newValue);

    try (DataManager manager = new DataManager();) {

      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      // IN with a single value on the nationality field.
      fieldCriteria = fieldCriteria.and(new FieldCriteria(empNationalityField, new String[] { newValue }, BasicFieldOperator.IN));
      SortField[] sortFields = new SortField[] { SortField.getInstance(empIdField, true) };
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[] { empNationalityField.getFormCompId() }));
      formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      // Special block for entitySet (ES) to verify updated values
      FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 1);

      try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSets); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);) {

        Iterator<Optional<DelugeEntity>> iterator = es.getEntities();

        if (iterator.hasNext()) {

          Optional<DelugeEntity> optionalEntity = iterator.next();

          if (optionalEntity.isPresent()) {

            try (DelugeEntity employeeEntity = optionalEntity.get()) {

              // Sets employee 1's nationality to "NRI".
              employeeEntity.setValue(empNationalityField.getFormCompId(), newValue);
            }
          }
        }

        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
      }

      FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * This function tests the functionality of Accessing and updating Sub Form Field
   * This function tests whether fetchSet and the underlying entitySet are working properly
   * @throws Exception
   */
   
  @Test
  public void subformFetchSetTest() throws Exception {

    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

    try (DataManager manager = new DataManager();) {

      // NOT_EQUAL null on the contact name returns every emergency contact row, ten after seeding.
      // With no sort, index 4 is the fifth row returned.
      FieldCriteria fieldCriteriaEmer = new FieldCriteria(emerContactNameField, null, BasicFieldOperator.NOT_EQUAL);
      SortField[] sortFieldsEmer = null;
      List<FormFieldSet> formFieldSetsEmer = new ArrayList<>();
      formFieldSetsEmer.add(FormFieldSet.getInstance(new Long[] { emerContactNameField.getFormCompId() }));
      RecordSet wrsEmer = DelugeLayerTestUtil.getRecordSet(emerForm.getFormId(), formFieldSetsEmer, fieldCriteriaEmer, sortFieldsEmer, Range.getInstance(1, 10));
      Iterator<Optional<Record>> emerIditerator = wrsEmer.getRecords();
      List<Long> emerRecordIds = new ArrayList<>();

      while (emerIditerator.hasNext()) {
        Optional<Record> optionalRecord = emerIditerator.next();
        if (optionalRecord.isPresent()) {
          Record record = optionalRecord.get();
          emerRecordIds.add((Long) record.getValue(emergencyContactForm.emerContactRecordLinkId.getId()));
        }
      }

      FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      // HAS on that row id selects the employee that owns it before the update.
      fieldCriteriaEmp = fieldCriteriaEmp.and(new FieldCriteria(empEmergencyContactSubFormField, emerRecordIds.get(4), MultiSelectOperator.HAS));
      SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };
      List<FormFieldSet> formFieldSetsEmp = new ArrayList<>();
      formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empEmergencyContactSubFormField.getFormCompId() }));
      formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
      FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
      RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true);

      // Special block for entitySet (ES) to verify updated values
      FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 1);

      try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSetsEmp); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSetsEmp);) {

        Iterator<Optional<DelugeEntity>> iterator = es.getEntities();

        // One list serves as both the value written and the expected value, so the two cannot
        // drift apart.
        List<Long> emergencyRecordIDList = Collections.singletonList(emerRecordIds.get(4));
        
        expectedValues.put(1L, FormField.getInstance(empEmergencyContactSubFormField.getFormCompId()), emergencyRecordIDList);
        
        if (iterator.hasNext()) {

          Optional<DelugeEntity> optionalEntity = iterator.next();

          if (optionalEntity.isPresent()) {

            try (DelugeEntity employeeEntity = optionalEntity.get()) {

              // Replaces employee 1's subform rows with a list holding only that row id.
              employeeEntity.setValue(empEmergencyContactSubFormField.getFormCompId(), emergencyRecordIDList);
            }
          }
        }

        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
      }

      FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
      RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * This function tests the functionality of Accessing and updating Sub Form Rel Field
   * This function tests whether fetchSet and the underlying entitySet are working properly
   * @throws Exception
   */
  
  @Test
  public void subformRelFetchSetTest() throws Exception {

    // Seeded contact names are Contact1 to Contact10, so "Contact11" matches no row before
    // employee 1's contact, Contact1, is renamed.
    String newValue = "Contact11";
    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
    expectedValues.put(1L, FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()), newValue);

    try (DataManager manager = new DataManager();) {

      FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      // HAS on the related contact name selects employees for which any subform row has that name.
      fieldCriteriaEmp = fieldCriteriaEmp.and(new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), emerContactNameField.getFormCompId()), "Contact11", MultiSelectOperator.HAS));
      SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };
      List<FormFieldSet> formFieldSetsEmp = new ArrayList<>();
      formFieldSetsEmp.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empEmergencyContactSubFormField.getFormCompId()), new Long[] { emerContactNameField.getFormCompId() }));
      formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
      FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
      RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true);

      // Special block for entitySet (ES) to verify updated values
      FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 1);

      try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSetsEmp); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSetsEmp);) {

        Iterator<Optional<DelugeEntity>> iterator = es.getEntities();

        if (iterator.hasNext()) {

          Optional<DelugeEntity> optionalEntity = iterator.next();

          if (optionalEntity.isPresent()) {

            // Employee 1 has exactly one subform row, so the related entity is that row.
            try (DelugeEntity employeeEntity = optionalEntity.get();
                DelugeEntity relDesgEntity = employeeEntity.getRelatedEntity(empEmergencyContactSubFormField.getFormCompId());) {

              relDesgEntity.setValue(emerContactNameField.getFormCompId(), newValue);            
            }
          }
        }

        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
      }

      FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
      RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * This function tests the functionality of Accessing and updating Inline Sub Form Field
   * This function tests whether fetchSet and the underlying entitySet are working properly
   * @throws Exception
   */
  
  @Test
  public void inlineSubformFetchSetTest() throws Exception {

    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

    try (DataManager manager = new DataManager();) {

      // IN on all seeded blood groups returns the inline rows. The list's duplicate values do not
      // add rows.
      FieldCriteria inlineSubformFieldCriteria = new FieldCriteria(empPersonalDetailsInlineSubFormBloodGroupField, bloodGroupList.toArray(),
          BasicFieldOperator.IN);
      SortField[] inlineSubformSortFields = null;
      List<FormFieldSet> inlineSubformFieldSets = new ArrayList<>();
      inlineSubformFieldSets.add(FormFieldSet.getInstance(new Long[] { empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId() }));
      RecordSet wrsInline = DelugeLayerTestUtil.getRecordSet(empPersonalDetailsInlineSubform.getFormId(), inlineSubformFieldSets,
          inlineSubformFieldCriteria, inlineSubformSortFields, Range.getInstance(1, 10));
      Iterator<Optional<Record>> emerIditerator = wrsInline.getRecords();
      List<Long> inlineRecordIds = new ArrayList<>();

      while (emerIditerator.hasNext()) {
        Optional<Record> optionalRecord = emerIditerator.next();
        if (optionalRecord.isPresent()) {
          Record record = optionalRecord.get();
          // The row id is read through employeeForm.inlineRecordLinkId rather than through the
          // subform's own metadata.
          inlineRecordIds.add((Long) record.getValue(employeeForm.inlineRecordLinkId.getId()));
        }
      }

      FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      // HAS on the fifth collected inline row id selects the employee that owns that row.
      fieldCriteriaEmp = fieldCriteriaEmp.and(new FieldCriteria(empPersonalDetailsInlineSubformField, inlineRecordIds.get(4), MultiSelectOperator.HAS));
      SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };
      List<FormFieldSet> formFieldSetsEmp = new ArrayList<>();
      formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empPersonalDetailsInlineSubformField.getFormCompId() }));
      formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
      FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
      RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true);

      // Special block for entitySet (ES) to verify updated values
      FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 1);

      try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSetsEmp); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSetsEmp);) {

        Iterator<Optional<DelugeEntity>> iterator = es.getEntities();

        // One list serves as both the value written and the expected value.
        List<Long> inLineRecordIdList = Collections.singletonList(inlineRecordIds.get(4));
        
        expectedValues.put(1L, FormField.getInstance(empPersonalDetailsInlineSubformField.getFormCompId()), inLineRecordIdList);

        if (iterator.hasNext()) {

          Optional<DelugeEntity> optionalEntity = iterator.next();

          if (optionalEntity.isPresent()) {

            try (DelugeEntity employeeEntity = optionalEntity.get()) {

              employeeEntity.setValue(empPersonalDetailsInlineSubformField.getFormCompId(), inLineRecordIdList);
            }
          }
        }

        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
      }

      FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
      RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * This function tests the functionality of Accessing and updating Inline Sub Form Rel Field
   * This function tests whether fetchSet and the underlying entitySet are working properly
   * @throws Exception
   */
  
  @Test
  public void inlineSubformRelFetchSetTest() throws Exception {

    // "Rb+" is not in bloodGroupList, so the HAS criteria matches nothing before the update.
    String newValue = "Rb+";
    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();
    expectedValues.put(1L, FormField.getInstance(RelationshipPath.getInstance(empPersonalDetailsInlineSubformField.getFormCompId()), empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId()), newValue);

    // The only test that builds its DataManager with a DataModerator, which here combines
    // SimpleDataFormatter, DelugeDataSanitizer and the ALLOW_OTHER_OPTION persistence option. It
    // is also the only one that writes a value outside the seeded choices.
    try (DataManager manager = new DataManager(new DataModerator(new SimpleDataFormatter(),
        new DelugeDataSanitizer(),new PersistenceOption[] {PersistenceOption.SelectionFieldOption.ALLOW_OTHER_OPTION}))) {

      FieldCriteria fieldCriteriaEmp = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      // HAS on the related blood group, reached through the inline subform path.
      fieldCriteriaEmp = fieldCriteriaEmp.and(new FieldCriteria(FormField.getInstance(RelationshipPath.getInstance(empPersonalDetailsInlineSubformField.getFormCompId()), empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId()), "Rb+", MultiSelectOperator.HAS));
      SortField[] sortFieldsEmp = new SortField[] { SortField.getInstance(empIdField, true) };
      List<FormFieldSet> formFieldSetsEmp = new ArrayList<>();
      formFieldSetsEmp.add(FormFieldSet.getInstance(RelationshipPath.getInstance(empPersonalDetailsInlineSubformField.getFormCompId()), new Long[] { empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId() }));
      formFieldSetsEmp.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
      FetchSet fsEmp = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
      RecordSet wrsEmp = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsEmp, wrsEmp, true);

      // Special block for entitySet (ES) to verify updated values
      FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 10);
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFieldsEmp, 1);

      try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSetsEmp); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSetsEmp);) {

        Iterator<Optional<DelugeEntity>> iterator = es.getEntities();

        if (iterator.hasNext()) {

          Optional<DelugeEntity> optionalEntity = iterator.next();

          if (optionalEntity.isPresent()) {

            // Employee 1 has one inline row, seeded as "O+", so the related entity is that row.
            try (DelugeEntity employeeEntity = optionalEntity.get();
                DelugeEntity relDesgEntity = employeeEntity.getRelatedEntity(empPersonalDetailsInlineSubformField.getFormCompId());) {

              relDesgEntity.setValue(empPersonalDetailsInlineSubFormBloodGroupField.getFormCompId(), newValue);            
            }
          }
        }

        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empIdField.getFormCompId(), expectedValues);
      }

      FetchSet fsEmpAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteriaEmp, sortFieldsEmp, 10);
      RecordSet wrsEmpAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSetsEmp, fieldCriteriaEmp, sortFieldsEmp, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsEmpAfter, wrsEmpAfter, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
  
  /**
   * This function tests the functionality of Accessing and updating more than one field
   * This function tests whether fetchSet and the underlying entitySet are working properly
   * @throws Exception
   */
  
  @Test
  public void updateMultipleFieldsFetchSetTest() throws Exception {

    // Nickname and empId change on the same entity. empId 11 falls outside the 1..10 range of both
    // criteria.
    String newName = "Employee1";

    Long newId = 11l;

    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

    try (DataManager manager = new DataManager();) {

      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      fieldCriteria = fieldCriteria.and(new FieldCriteria(empNickNameField, "Employee1", BasicFieldOperator.EQUAL));
      // The record-id sort keeps employee 1's record first even though its empId is rewritten.
      SortField[] sortFields = new SortField[] { SortField.getInstance(empRecordLinkIdField, true) };
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[] { empNickNameField.getFormCompId() }));
      formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, true);

      // Special block for entitySet (ES) to verify updated values
      FieldCriteria fieldCriteriaForES = new FieldCriteria(empIdField, new Long[] { 1l, 10l }, BasicFieldOperator.BETWEEN);
      FetchSet fsForES = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 10);
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteriaForES, sortFields, 1);

      try (DelugeEntitySet es = manager.getEntitySet(fsForES, formFieldSets); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);) {

        Iterator<Optional<DelugeEntity>> iterator = es.getEntities();

        if (iterator.hasNext()) {

          Optional<DelugeEntity> optionalEntity = iterator.next();

          if (optionalEntity.isPresent()) {

            try (DelugeEntity employeeEntity = optionalEntity.get()) {

              // Both expected values are keyed by the record id read before the writes, because
              // the empId key itself changes.
              expectedValues.put((Long) employeeEntity.getValue(empRecordLinkIdField.getFormCompId()),
                  FormField.getInstance(empNickNameField.getFormCompId()), "Employee1");
              expectedValues.put((Long) employeeEntity.getValue(empRecordLinkIdField.getFormCompId()),
                  FormField.getInstance(empIdField.getFormCompId()), 11L);

              // Both writes happen before the entity closes: nickname first, then empId.
              employeeEntity.setValue(empNickNameField.getFormCompId(), newName);
              employeeEntity.setValue(empIdField.getFormCompId(), newId);
            }
          }
        }

        // Matched on record id, as the keys above require.
        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);
      }

      FetchSet fsAfter = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrsAfter = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fsAfter, wrsAfter, true);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }

  @Test
  public void checkSortOrderOnUpdateInES() throws Exception {
    // Renumbers the first row, the one with the lowest record id, to empId 11. It then checks
    // values and order with the entity sets and with a later FetchSet.
    Long newValue = 11l;
    CompositeMap<Long, FormField, Object> expectedValues = new CompositeMap<>();

    try (DataManager manager = new DataManager();) {

      // The range 1..20 keeps the renumbered row inside the criteria.
      FieldCriteria fieldCriteria = new FieldCriteria(empIdField, new Long[] { 1l, 20l }, BasicFieldOperator.BETWEEN);
      // The record-id sort does not depend on the empId being changed, so the updated row keeps
      // its place.
      SortField[] sortFields = new SortField[] { SortField.getInstance(empRecordLinkIdField, true) };
      List<FormFieldSet> formFieldSets = new ArrayList<>();
      formFieldSets.add(FormFieldSet.getInstance(new Long[] { empIdField.getFormCompId() }));
      formFieldSets.add(FormFieldSet.getInstance(new Long[] { empRecordLinkIdField.getFormCompId() }));
      FetchSet fsToUpdate = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      // The one-row set is opened before the update and must then return the same record with
      // empId 11.
      FetchSet fsToCompare = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 1);

      try (DelugeEntitySet esToUpdate = manager.getEntitySet(fsToUpdate, formFieldSets); DelugeEntitySet esToCompare = manager.getEntitySet(fsToCompare, formFieldSets);) {

        Iterator<Optional<DelugeEntity>> iteratorToUpdate = esToUpdate.getEntities();

        if (iteratorToUpdate.hasNext()) {

          Optional<DelugeEntity> optionalEntity = iteratorToUpdate.next();

          if (optionalEntity.isPresent()) {

            try (DelugeEntity employeeEntityToUpdate = optionalEntity.get();) {
  
              // The key is read from the entity before the write; it is its record id, which the
              // update does not touch.
              expectedValues.put((Long) employeeEntityToUpdate.getValue(empRecordLinkIdField.getFormCompId()),
                  FormField.getInstance(empIdField.getFormCompId()), newValue);
              employeeEntityToUpdate.setValue(empIdField.getFormCompId(), newValue);
            }
          }
        }
        DelugeLayerTestUtil.compareEntitySetWithExpectedValue(esToCompare, empRecordLinkIdField.getFormCompId(), expectedValues);
      }

      // Opened after the entity sets close. The FetchSet and RecordSet must agree on order and
      // values, with the renumbered row still first under the record-id sort.
      FetchSet fs = manager.getFetchSet(empForm.getFormId(), fieldCriteria, sortFields, 10);
      RecordSet wrs = DelugeLayerTestUtil.getRecordSet(empForm.getFormId(), formFieldSets, fieldCriteria, sortFields, Range.getInstance(1, 10));

      DelugeLayerTestUtil.compareFetchSet(fs, wrs, false);

      TestTransactionUtil.IS_COMMITTABLE.set(true);
    }
  }
}
