/*
 * Unit tests for FreshEntitySet, built over the employee form of DelugeCPATestApp. A one-time
 * static setup resolves the app's form wrappers, their FormField handles and the matching ZCForm
 * metadata, shared by every test. Each test makes its own set, fills it through
 * setEmployeeFreshEntities with ten entities, and checks addition, partial and full removal,
 * emptiness and size against a parallel list.
 */
package com.zoho.creator.cpaunittest.delugecpa;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.DelugeCPATestApp;
import com.zoho.creator.delugecpa.FreshEntity;
import com.zoho.creator.delugecpa.FreshEntitySet;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class FreshEntitySetBasicTest {
	/**
	 * Form wrappers from the test app, set once in initialize and read by every test in the class.
	 */
	static DelugeCPATestApp.EmployeeForm empForm;//NO I18N
	static DelugeCPATestApp.DepartmentForm deptForm;//NO I18N
	static DelugeCPATestApp.CertificationsForm certForm;//NO I18N
	static DelugeCPATestApp.DesignationForm designationForm;//NO I18N
	static DelugeCPATestApp.EmergencyContactForm emergencyContactForm;//NO I18N
	/**
	 * Metadata forms: most are fetched through CPAImplUtil.MMB by form id, while the expertise
	 * form and the personal-details subform are reached through a field's reference form.
	 */
	static ZCForm empZCForm;
	static ZCForm personalInLineSubForm;
	static ZCForm deptZCForm;
	static ZCForm certZCForm;
	static ZCForm designationZCForm;
	static ZCForm emergencyContactZCForm;
	static ZCForm expertiseZCForm;
	/**
	 * FormField handles built from component ids; each part of the address gets its own handle
	 * from the address component's sub-ids.
	 */
	static FormField empRecordLinkIdField;//NO I18N
	static FormField empIdField;//NO I18N
	static FormField empNameField;//NO I18N
	static FormField empDobField;//NO I18N
	static FormField empAddressLine1Field;//NO I18N
	static FormField empAddressLine2Field;//NO I18N
	static FormField empAddressCityField;//NO I18N
	static FormField empAddressStateField;//NO I18N
	static FormField empAddressCountryField;//NO I18N
	static FormField empAddressPostalCodeField;//NO I18N
	static FormField empNationalitySSField;//NO I18N
	static FormField empWorkLocationField;//NO I18N
	static FormField empPhoneNoField;//NO I18N
	static FormField empResumeField;//NO I18N
	static FormField empSalaryField;//NO I18N
	static FormField empExpertiseMSField;//NO I18N
	static FormField empCurrManagerSSSelfLookupField;//NO I18N
	static FormField empPrevManagerMSSelfLookupField;//NO I18N
	static FormField empDeptSSLookupField;//NO I18N
	static FormField empCertificationMSLookupField;//NO I18N
	static FormField personalDetailsSubformField;//NO I18N
	static FormField personalDetailsSubformBloodGroupField;//NO I18N
	static FormField empDesignationBidirectionalLookupField;//NO I18N
	static FormField empEmergencyContactSubFormField;//NO I18N
	
	static FormField departmentRecordLinkIdField;//NO I18N
	static FormField departmentIdField;//NO I18N
	static FormField departmentNameField;//NO I18N
	
	static FormField certificationRecordLinkIdField;//NO I18N
	static FormField courseCodeField;//NO I18N
	static FormField certificationNameField;//NO I18N
	
	static FormField designationRecordLinkIdField;//NO I18N
	static FormField designationIdField;//NO I18N
	static FormField designationNameField;//NO I18N
	static FormField emerContactNameField;//NO I18N
	static FormField emerContactphoneNumberField;//NO I18N
	
	/**
	 * Runs once before any test, and its steps depend on order: fields need their form wrapper
	 * first, and the reference-form lookups further down need their fields already resolved.
	 */
	@BeforeClass
	public static void initialize() throws Exception {
		empForm = DelugeCPATestApp.EmployeeForm.getInstance();
		deptForm = DelugeCPATestApp.DepartmentForm.getInstance();
		certForm = DelugeCPATestApp.CertificationsForm.getInstance();
		designationForm = DelugeCPATestApp.DesignationForm.getInstance();
		
		empRecordLinkIdField = FormField.getInstance(empForm.empRecordLinkId.getId());
		departmentRecordLinkIdField = FormField.getInstance(deptForm.deptRecordLinkId.getId());
		departmentIdField = FormField.getInstance(deptForm.deptId.getId());
		departmentNameField = FormField.getInstance(deptForm.deptName.getId());
		
		certificationRecordLinkIdField = FormField.getInstance(certForm.certRecordLinkId.getId());
		courseCodeField = FormField.getInstance(certForm.certCourseCode.getId());
		certificationNameField = FormField.getInstance(certForm.certName.getId());
		
		designationRecordLinkIdField = FormField.getInstance(designationForm.desgRecordLinkId.getId());
		designationIdField = FormField.getInstance(designationForm.desgId.getId());
		designationNameField = FormField.getInstance(designationForm.desgName.getId());
			
		empIdField = FormField.getInstance(empForm.empId.getId());
		empNameField = FormField.getInstance(empForm.empName.getId());
		empAddressLine1Field = FormField.getInstance(empForm.empAddress.getAddressLine1());
		empAddressLine2Field = FormField.getInstance(empForm.empAddress.getAddressLine2());
		empAddressCityField = FormField.getInstance(empForm.empAddress.getAddressCity());
		empAddressStateField = FormField.getInstance(empForm.empAddress.getAddressState());
		empAddressCountryField = FormField.getInstance(empForm.empAddress.getAddressCountry());
		empAddressPostalCodeField = FormField.getInstance(empForm.empAddress.getAddressPostal());
		empNationalitySSField = FormField.getInstance(empForm.empNationality.getId());
		empWorkLocationField = FormField.getInstance(empForm.empWorkLocation.getId());
		empPhoneNoField = FormField.getInstance(empForm.empPhoneNo.getId());
		empDobField = FormField.getInstance(empForm.empDOB.getId());
		empResumeField = FormField.getInstance(empForm.empResume.getId());
		empSalaryField = FormField.getInstance(empForm.empSalary.getId());
		empExpertiseMSField = FormField.getInstance(empForm.empExpertiseMS.getId());
		empDeptSSLookupField = FormField.getInstance(empForm.empDeptSSLookup.getId());
		empCertificationMSLookupField = FormField.getInstance(empForm.empCertMSLookup.getId());
		personalDetailsSubformField = FormField.getInstance(empForm.empPersonalDetailsInlineSubform.getId());
		empDesignationBidirectionalLookupField = FormField.getInstance(empForm.empDesgBidirectionalLookup.getId());
		empEmergencyContactSubFormField = FormField.getInstance(empForm.empEmergencyContactSubForm.getId());
		empCurrManagerSSSelfLookupField = FormField.getInstance(empForm.empCurrManagerSSSelfLookup.getId());
		empPrevManagerMSSelfLookupField = FormField.getInstance(empForm.empPrevManagerMSSelfLookup.getId());
		
		// The emergency contact wrapper is fetched here and must come before its two fields are
		// built from it.
		emergencyContactForm = DelugeCPATestApp.EmergencyContactForm.getInstance();
		emerContactNameField = FormField.getInstance(emergencyContactForm.emerContactName.getId());
		emerContactphoneNumberField = FormField.getInstance(emergencyContactForm.emerPhoneNumber.getId());
		
		empZCForm = CPAImplUtil.MMB.getForm(empForm.form.getId());
		deptZCForm = CPAImplUtil.MMB.getForm(deptForm.form.getId());
		certZCForm = CPAImplUtil.MMB.getForm(certForm.form.getId());
		designationZCForm = CPAImplUtil.MMB.getForm(designationForm.form.getId());
		emergencyContactZCForm = CPAImplUtil.MMB.getForm(emergencyContactForm.form.getId());
		
		// The expertise form is the form referenced by the multi-select field, so
		// empExpertiseMSField must already be set.
		expertiseZCForm = CPAImplUtil.MMB.getFormField(empExpertiseMSField.getFormCompId()).getRefForm();
		// The subform's form is found by link name on the employee metadata rather than by id.
		personalInLineSubForm = empZCForm.getFormField(empForm.empPersonalDetailsInlineSubform.getLinkName()).getRefForm();
		
		// The blood group field is looked up inside the subform's form, so this must follow the
		// line above.
		personalDetailsSubformBloodGroupField = FormField.getInstance(personalInLineSubForm.
						getFormField(empForm.empPersonalDetailsInlineSubFormBloodGroup.getLinkName()).getFormComponentId());
	}
	
	/**
	 * Builds ten employee entities, sets each one's employee-id component to a value from 1 to 10,
	 * and adds it both to the given set and to the returned list in the same order, so the list
	 * holds the expected contents of the set.
	 */
	public List<FreshEntity> setEmployeeFreshEntities(FreshEntitySet freshEntitySet) throws Exception {
		Long[] empIds = {1l,2l,3l,4l,5l,6l,7l,8l,9l,10l};//NO I18N
		
		List<FreshEntity> freshEntityList = new ArrayList<>();
		
		for(Long empId : empIds) {
			// Each entity is tied to the employee form id, the same id the tests give the set.
			FreshEntity empFreshEntity = new FreshEntity(empZCForm.getFormId());
			empFreshEntity.updateValue(empIdField.getFormCompId(), empId);
			freshEntitySet.addEntity(empFreshEntity);
			freshEntityList.add(empFreshEntity);
		}
		
		return freshEntityList;
	}
	
	@Test
	public void entitiesAdditionFreshEntitySetTest() throws Exception {
		FreshEntitySet freshEntitySet = new FreshEntitySet(empZCForm.getFormId());
		List<FreshEntity> freshEntities = setEmployeeFreshEntities(freshEntitySet);
		// compFreshEntitySet compares the expected list with the set, and the test passes only if
		// it returns true.
		Assert.assertTrue(DelugeLayerTestUtil.compFreshEntitySet(freshEntities, freshEntitySet));
	}
	
	@Test
	public void entitiesPartialRemovalFreshEntitySetTest() throws Exception {
		FreshEntitySet freshEntitySet = new FreshEntitySet(empZCForm.getFormId());
		List<FreshEntity> freshEntities = setEmployeeFreshEntities(freshEntitySet);
		
		// The removals work on a copy, so freshEntities keeps its original indexes for the set
		// removals below.
		List<FreshEntity> freshEntitiesAfterDelete = new ArrayList<>(freshEntities);
		// Index 8 holds employee id 9 and index 5 holds employee id 6, so eight entities (ids 1 to
		// 5, 7, 8 and 10) should remain.
		freshEntitiesAfterDelete.remove(freshEntities.get(8));
		freshEntitiesAfterDelete.remove(freshEntities.get(5));
		
		// The same two objects are removed from the set, so both sides should end with the same
		// eight entities.
		freshEntitySet.removeEntity(freshEntities.get(8));
		freshEntitySet.removeEntity(freshEntities.get(5));
		
		Assert.assertTrue(DelugeLayerTestUtil.compFreshEntitySet(freshEntitiesAfterDelete, freshEntitySet));
	}
	
	@Test
	public void allEntitiesRemovalFreshEntitySetTest() throws Exception {
		FreshEntitySet freshEntitySet = new FreshEntitySet(empZCForm.getFormId());
		List<FreshEntity> freshEntities = setEmployeeFreshEntities(freshEntitySet);
		
		// Expected contents once every entity has been removed: an empty list.
		List<FreshEntity> freshEntitiesAfterDelete = new ArrayList<>();
		
		for(FreshEntity entity : freshEntities) {
			freshEntitySet.removeEntity(entity);
		}
		
		Assert.assertTrue(DelugeLayerTestUtil.compFreshEntitySet(freshEntitiesAfterDelete, freshEntitySet));
	}

	@Test
	public void getEntitiesEmptyFreshEntitySetTest() throws Exception {
		FreshEntitySet freshEntitySet = new FreshEntitySet(empZCForm.getFormId());
		// A set that never received an entity must return an iterator with no next element.
		Assert.assertFalse(freshEntitySet.getEntities().hasNext());
	}
	
	@Test
	public void freshEntitySetSizeTest() throws Exception {
		FreshEntitySet freshEntitySet = new FreshEntitySet(empZCForm.getFormId());
		setEmployeeFreshEntities(freshEntitySet);
		// Ten entities were added, one per employee id, so the size must be 10.
		Assert.assertEquals("Mismatch in size of freshEntitySet", 10l ,freshEntitySet.size());
	}
}
