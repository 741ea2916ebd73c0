/*
 * Reads records from the employee form of a test app and turns each one into an EmployeePojo, and
 * one method writes, checks and deletes a record. Each read method follows the same path. It
 * builds FormFieldSets, either plain field ids on the employee form or ids reached through a
 * RelationshipPath for subform and lookup fields, and adds them to a RecordQuery on the employee
 * form. It runs the query through QueryManager in the CPA_UNITTEST data context and walks the
 * returned Optional records, copying only non-null values after casting them to the Java type each
 * setter expects. The class keeps no state, so calls can be made in any order; getEmployeeAllData
 * selects the union of the other read methods' field sets in a single query.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.impl;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.WriteTestFormHelper;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.bean.interfaces.EmployeeFormBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.ClubPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.DepartmentPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.DependentPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.EmployeePojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.C5.pojo.VehiclePassPojo;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

/**
 * Stateless implementation: every method gets the form descriptors it needs (C5App holder objects
 * carrying field ids) as arguments and builds its own query, so instances can be shared.
 */
public class EmployeeFormBeanImpl implements EmployeeFormBean {

	/**
	 * Selects the simple and composite (name, address) fields of every employee record and maps
	 * them to one EmployeePojo per present record. The subform, lookup, user and file fields are
	 * left unset here; other methods fill those. Returns null, not an empty list, when the query
	 * yields no present record.
	 */
	@Override
	public List<EmployeePojo> getEmployeeBasicAndCompositeData(C5App.EmployeeForm employeeForm) throws Exception {
		// Stays null until the first present record arrives. A caller that iterates the result
		// without a null check fails on an empty form.
		List<EmployeePojo> result = null;
		
		// The query is rooted at the employee form, so each returned Record is one employee row.
		RecordQuery query = RecordQuery.getInstance(employeeForm.form.getId());

		// Composite fields contribute one id per sub-part: four for the name (prefix, first, last,
		// suffix) and eight for the address (two lines, city, state, postal, country, latitude,
		// longitude). With the 22 plain fields this makes 34 ids, matching the 34 getValue reads
		// below. A field added here needs a matching read and setter, or it is fetched and
		// dropped.
		FormFieldSet formFieldSetBasic = FormFieldSet.getInstance(
				new Long[] { employeeForm.employeeName.getPrefixId(),
				        employeeForm.employeeName.getFirstNameId(),
				        employeeForm.employeeName.getLastNameId(),
				        employeeForm.employeeName.getSuffixId(),
				        employeeForm.empId.getId(),
				        employeeForm.employeeAutoNumber.getId(),
				        employeeForm.employeeNickName.getId(),
				        employeeForm.employeeEmail.getId(),
				        employeeForm.employeePhone.getId(),
				        employeeForm.employeeAddress.getAddressLine1(),
				        employeeForm.employeeAddress.getAddressLine2(),
				        employeeForm.employeeAddress.getAddressCity(),
				        employeeForm.employeeAddress.getAddressState(),
				        employeeForm.employeeAddress.getAddressPostal(),
				        employeeForm.employeeAddress.getAddressCountry(),
				        employeeForm.employeeAddress.getAddressLatitude(),
				        employeeForm.employeeAddress.getAddressLongitude(),
				        employeeForm.employeeBio.getId(),
				        employeeForm.employeeAadhaarNumber.getId(),
				        employeeForm.employeeDob.getId(),
				        employeeForm.employeeGender.getId(),
				        employeeForm.employeeShift.getId(),
				        employeeForm.employeeShiftTime.getId(),
				        employeeForm.languagesKnown.getId(),
				        employeeForm.foodPreference.getId(),
				        employeeForm.employeeObjectives.getId(),
				        employeeForm.internetProfile.getId(),
				        employeeForm.salary.getId(),
				        employeeForm.employeeHeightInCm.getId(),
				        employeeForm.employeeWeightInKg.getId(),
				        employeeForm.employeeBodyFatPercent.getId(),
				        employeeForm.bmi.getId(),
				        employeeForm.lastCheckoutTime.getId(),
				        employeeForm.isMarried.getId()});

		// Registers the field set as the select list. The value reads below rely on these ids
		// being selected.
		query.addSelectField(formFieldSetBasic);
		// Every read method in this class sets this flag the same way, so their lists are built
		// under one sort setting.
		query.setDBSortOrder(true);

		// The unit-test data context is used for every query and write in this class, so all
		// methods see the same data.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);

		// Each element is an Optional. An empty Optional is skipped and produces no pojo, so the
		// result can be shorter than the number of rows the iterator walks.
		Iterator<Optional<Record>> records = recordSet.getRecords();
		while (records.hasNext()) {
			Optional<Record> optionalRecord = records.next();
			if (optionalRecord.isPresent()) {
				// Lazy creation is what makes the method return null rather than an empty list
				// when no present record appears.
				if (result == null) {
					result = new ArrayList<EmployeePojo>();
				}
				Record currentEmployeeRecord = optionalRecord.get();
				
				// Values are read by the same ids that were put in the select set. For composite
				// fields each sub-part is read separately and later stored in its own pojo
				// property.
				Object prefix = currentEmployeeRecord.getValue(employeeForm.employeeName.getPrefixId());
				Object firstName = currentEmployeeRecord.getValue(employeeForm.employeeName.getFirstNameId());
				Object lastName = currentEmployeeRecord.getValue(employeeForm.employeeName.getLastNameId());
				Object suffix = currentEmployeeRecord.getValue(employeeForm.employeeName.getSuffixId());
				Object empId = currentEmployeeRecord.getValue(employeeForm.empId.getId());
				Object empAutoNumber = currentEmployeeRecord.getValue(employeeForm.employeeAutoNumber.getId());
				Object employeeNickName = currentEmployeeRecord.getValue(employeeForm.employeeNickName.getId());
				Object employeeEmail = currentEmployeeRecord.getValue(employeeForm.employeeEmail.getId());
				Object employeePhone = currentEmployeeRecord.getValue(employeeForm.employeePhone.getId());
				Object addressLine1 = currentEmployeeRecord.getValue(employeeForm.employeeAddress.getAddressLine1());
				Object addressLine2 = currentEmployeeRecord.getValue(employeeForm.employeeAddress.getAddressLine2());
				Object addressCity = currentEmployeeRecord.getValue(employeeForm.employeeAddress.getAddressCity());
				Object addressState = currentEmployeeRecord.getValue(employeeForm.employeeAddress.getAddressState());
				Object addressPostal = currentEmployeeRecord.getValue(employeeForm.employeeAddress.getAddressPostal());
				Object addressCountry = currentEmployeeRecord
						.getValue(employeeForm.employeeAddress.getAddressCountry());
				Object addressLatitude = currentEmployeeRecord
						.getValue(employeeForm.employeeAddress.getAddressLatitude());
				Object addressLongitude = currentEmployeeRecord
						.getValue(employeeForm.employeeAddress.getAddressLongitude());
				Object employeeBio = currentEmployeeRecord.getValue(employeeForm.employeeBio.getId());
				Object employeeAadhaarNumber = currentEmployeeRecord.getValue(employeeForm.employeeAadhaarNumber.getId());
				Object employeeDob = currentEmployeeRecord.getValue(employeeForm.employeeDob.getId());
				Object employeeGender = currentEmployeeRecord.getValue(employeeForm.employeeGender.getId());
				Object employeeShift = currentEmployeeRecord.getValue(employeeForm.employeeShift.getId());
				Object employeeShiftTime = currentEmployeeRecord.getValue(employeeForm.employeeShiftTime.getId());
				Object languagesKnown = currentEmployeeRecord.getValue(employeeForm.languagesKnown.getId());
				Object foodPreference = currentEmployeeRecord.getValue(employeeForm.foodPreference.getId());
				Object employeeObjectives = currentEmployeeRecord.getValue(employeeForm.employeeObjectives.getId());
				Object internetProfile = currentEmployeeRecord.getValue(employeeForm.internetProfile.getId());
				Object salary = currentEmployeeRecord.getValue(employeeForm.salary.getId());
				Object employeeHeightInCm = currentEmployeeRecord.getValue(employeeForm.employeeHeightInCm.getId());
				Object employeeWeightInKg = currentEmployeeRecord.getValue(employeeForm.employeeWeightInKg.getId());
				Object employeeBodyFatPercent = currentEmployeeRecord.getValue(employeeForm.employeeBodyFatPercent.getId());
				Object bmi = currentEmployeeRecord.getValue(employeeForm.bmi.getId());
				Object lastCheckoutTime = currentEmployeeRecord.getValue(employeeForm.lastCheckoutTime.getId());
				Object isMarried = currentEmployeeRecord.getValue(employeeForm.isMarried.getId());
				
				// A fresh pojo per record. Any property whose value is null keeps whatever default
				// EmployeePojo gives it, because its setter is never called.
				EmployeePojo employee = new EmployeePojo();
				
				// Every field follows the same rule: a null value skips the setter, and a non-null
				// value is cast to the setter's type. A value of a different runtime type throws
				// ClassCastException and aborts the whole method with no partial list returned.
				if ((prefix != null)) {
					employee.setPrefix((String) prefix);
				}
				
				if ((firstName != null)) {
					employee.setFirstName((String) firstName);
				}
				
				if ((lastName != null)) {
					employee.setLastName((String) lastName);
				}
				
				if ((suffix != null)) {
					employee.setSuffix((String) suffix);
				}
				
				// The auto-number value must come back as a Long. An Integer, for example, would
				// throw ClassCastException here.
				if ((empAutoNumber != null)) {
					employee.setEmployeeAutoNumber((Long) empAutoNumber);
				}
				
				// The employee id is likewise cast to Long. autoNumberTest stores it as the int
				// literal 8 and matches it back by that value.
				if ((empId != null)) {
					employee.setEmpId((Long) empId);
				}
				
				if ((employeeNickName != null)) {
					employee.setEmployeeNickName((String) employeeNickName);
				}
				
				if ((employeeEmail != null)) {
					employee.setEmployeeEmail((String) employeeEmail);
				}
				
				if ((employeePhone != null)) {
					employee.setEmployeePhone((String) employeePhone);
				}
				
				if ((addressLine1 != null)) {
					employee.setAddressLine1((String) addressLine1);
				}
				
				if ((addressLine2 != null)) {
					employee.setAddressLine2((String) addressLine2);
				}
				
				// City and state are stored under the pojo's district and province property names,
				// one to one.
				if ((addressCity != null)) {
					employee.setCityDistrict((String) addressCity);
				}
				
				if ((addressState != null)) {
					employee.setStateProvince((String) addressState);
				}
				
				if ((addressPostal != null)) {
					employee.setPostalCode((String) addressPostal);
				}
				
				if ((addressCountry != null)) {
					employee.setCountry((String) addressCountry);
				}
				
				// Latitude and longitude are address sub-parts and are taken as Strings, not as
				// numbers.
				if ((addressLatitude != null)) {
					employee.setLatitude((String) addressLatitude);
				}
				
				if ((addressLongitude != null)) {
					employee.setLongitude((String) addressLongitude);
				}
				
				if ((employeeBio != null)) {
					employee.setEmployeeBio((String) employeeBio);
				}
				
				// Cast to Long: a twelve-digit value does not fit in an int, which is why
				// autoNumberTest writes it with an L suffix.
				if ((employeeAadhaarNumber != null)) {
					employee.setEmployeeAadhaarNumber((Long) employeeAadhaarNumber);
				}
				
				// Date-type fields (date of birth here, last checkout time below) are cast to
				// java.util.Date.
				if ((employeeDob != null)) {
					employee.setEmployeeDob((Date) employeeDob);
				}
				
				if ((employeeGender != null)) {
					employee.setEmployeeGender((String) employeeGender);
				}
				
				if ((employeeShift != null)) {
					employee.setEmployeeShift((String) employeeShift);
				}
				
				// The shift time is cast to the Time type from the commons datatype package
				// imported above, not to a java.sql time.
				if ((employeeShiftTime != null)) {
					employee.setEmployeeShiftTime((Time) employeeShiftTime);
				}
				
				// Multi-value fields come back as a List. The cast is unchecked, so a list holding
				// non-String elements only fails later, when an element is read as a String.
				if ((languagesKnown != null)) {
					employee.setLanguagesKnown((List<String>) languagesKnown);
				}
				
				if ((foodPreference != null)) {
					employee.setFoodPreference((List<String>) foodPreference);
				}
				
				if ((employeeObjectives != null)) {
					employee.setEmployeeObjectives((String) employeeObjectives);
				}
				
				if ((internetProfile != null)) {
					employee.setInternetProfile((String) internetProfile);
				}
				
				// Numeric decimal fields (salary, height, weight, body fat, bmi) are all cast to
				// Double. A value returned as another Number subclass would throw.
				if ((salary != null)) {
					employee.setSalary((Double) salary);
				}
				
				if ((employeeHeightInCm != null)) {
					employee.setEmployeeHeightInCm((Double) employeeHeightInCm);
				}
				
				if ((employeeWeightInKg != null)) {
					employee.setEmployeeWeightInKg((Double) employeeWeightInKg);
				}
				
				if ((employeeBodyFatPercent != null)) {
					employee.setEmployeeBodyFatPercent((Double) employeeBodyFatPercent);
				}
				
				if ((bmi != null)) {
					employee.setBmi((Double) bmi);
				}
				
				if ((lastCheckoutTime != null)) {
					employee.setLastCheckoutTime((Date) lastCheckoutTime);
				}
				
				// The boolean field is stored through setMarried, whose name differs from the
				// field's isMarried id.
				if ((isMarried != null)) {
					employee.setMarried((Boolean) isMarried);
				}
				
				// Only present records reach this point, so each added pojo corresponds to one
				// real employee row.
				result.add(employee);
			}
		}
		// Null when nothing was found; otherwise one pojo per present record, in the order the
		// iterator returned them.
		return result;
	}
	
	/**
	 * Selects only the two subforms of each employee, dependents and vehicle passes, and builds
	 * one EmployeePojo per present record holding just those two lists. The subform field ids come
	 * from the employee form, and the child field ids come from the dependent and vehicle pass
	 * forms. Returns null when no present record is found.
	 */
	@Override
	public List<EmployeePojo> getEmployeeSubFormData(C5App.EmployeeForm employeeForm,
			C5App.DependentForm dependentForm,
			C5App.VehiclePassForm vehiclePassForm) throws Exception {
		// Same lazy-null contract as the other read methods.
		List<EmployeePojo> result = null;
		
		RecordQuery query = RecordQuery.getInstance(employeeForm.form.getId());

		// The RelationshipPath has one hop, the dependents subform field on the employee form. The
		// listed ids belong to the dependent form and are fetched for each child row reached
		// through that hop.
		FormFieldSet formFieldSetSubFormDependent = FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { employeeForm.dependentsInlineSub.getId() }),
				new Long[] {
						dependentForm.dependentRelation.getId(),
						dependentForm.dependentName.getId(),
						dependentForm.dependentPhoneNumber.getId()});
		
		// Same construction for the vehicle pass subform: one hop through the subform field and
		// two child fields.
		FormFieldSet formFieldSetSubFormVehiclePass = FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { employeeForm.vehiclePassSub.getId() }),
				new Long[] {
						vehiclePassForm.vehicleNumberPlate.getId(),
						vehiclePassForm.vehicleType.getId()});

		// No plain employee fields are selected, so the pojos built below carry only subform data.
		query.addSelectField(formFieldSetSubFormDependent);
		query.addSelectField(formFieldSetSubFormVehiclePass);
		query.setDBSortOrder(true);

		// The query runs once for all parents; child rows come back attached to their parent
		// Record, not as separate rows.
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);

		Iterator<Optional<Record>> records = recordSet.getRecords();
		while (records.hasNext()) {
			Optional<Record> optionalRecord = records.next();
			if (optionalRecord.isPresent()) {
				if (result == null) {
					result = new ArrayList<EmployeePojo>();
				}
				// Child rows are taken from this parent record, so each employee's lists contain
				// only its own subform entries.
				Record currentEmployeeRecord = optionalRecord.get();
				
				EmployeePojo employee = new EmployeePojo();
				// Read with the same subform field id used in the RelationshipPath above; a
				// different id would not match the selected child data.
				Iterator<Record> dependents = currentEmployeeRecord
						.getRelatedRecords(employeeForm.dependentsInlineSub.getId());
				// Stays null when the employee has no dependents, so the pojo then gets null
				// instead of an empty list.
				List<DependentPojo> dependentsThisEmployee = null;
				while (dependents.hasNext()) {
					Record currentDependent = dependents.next();
					// The pojo is created before any value is read, so a child row whose three
					// values are all null still adds an empty DependentPojo.
					DependentPojo currentDepedentPojo = new DependentPojo();
					if (dependentsThisEmployee == null) {
						dependentsThisEmployee = new ArrayList<DependentPojo>();
					}

					// Child values are read from the child record using the dependent form's field
					// ids, not the employee form's.
					Object dependentName = currentDependent.getValue(dependentForm.dependentName.getId());
					Object dependentRelation = currentDependent.getValue(dependentForm.dependentRelation.getId());
					Object dependentPhoneNumber = currentDependent.getValue(dependentForm.dependentPhoneNumber.getId());
					
					if ((dependentName != null)) {
						currentDepedentPojo.setDependentName((String) dependentName);
					}
					
					if ((dependentRelation != null)) {
						currentDepedentPojo.setDependentRelation((String) dependentRelation);
					}
					
					if ((dependentPhoneNumber != null)) {
						currentDepedentPojo.setDependentPhoneNumber((String) dependentPhoneNumber);
					}
					
					// Entries keep the order returned by the related-record iterator.
					dependentsThisEmployee.add(currentDepedentPojo);
				}
				// Called even when the list is null, so the pojo's dependents are set to null for
				// an employee without dependents.
				employee.setDependents(dependentsThisEmployee);
				
				// Same pattern for vehicle passes, read through the subform field id used in the
				// vehicle pass RelationshipPath.
				Iterator<Record> vehiclePasses = currentEmployeeRecord
						.getRelatedRecords(employeeForm.vehiclePassSub.getId());
				// Null when the employee has no vehicle pass rows.
				List<VehiclePassPojo> vehiclePassesThisEmployee = null;
				while (vehiclePasses.hasNext()) {
					Record currentVehiclePass = vehiclePasses.next();
					VehiclePassPojo currentVehiclePassPojo = new VehiclePassPojo();
					if (vehiclePassesThisEmployee == null) {
						vehiclePassesThisEmployee = new ArrayList<VehiclePassPojo>();
					}
					
					// Both values are cast to String when present. A row with neither value still
					// contributes an empty VehiclePassPojo.
					Object vehicleNumberPlate = currentVehiclePass.getValue(vehiclePassForm.vehicleNumberPlate.getId());
					Object vehicleType = currentVehiclePass.getValue(vehiclePassForm.vehicleType.getId());
					
					if ((vehicleNumberPlate != null)) {
						currentVehiclePassPojo.setVehicleNumberPlate((String) vehicleNumberPlate);
					}
					
					if ((vehicleType != null)) {
						currentVehiclePassPojo.setVehicleType((String) vehicleType);
					}
					
					vehiclePassesThisEmployee.add(currentVehiclePassPojo);
				}
				// As with dependents, null is passed through unchanged when there were no rows.
				employee.setVehiclePass(vehiclePassesThisEmployee);
				
				// The pojo holds only the two subform lists; everything else stays at its default.
				result.add(employee);
			}
		}
		return result;
	}
	
	/**
	 * Selects the department lookup (single-select) and the club lookup (multi-select) of each
	 * employee and maps them into a DepartmentPojo and a list of ClubPojo per employee. Values
	 * come from the looked-up department and club records, using those forms' field ids. Returns
	 * null when no present record is found.
	 */
	@Override
	public List<EmployeePojo> getEmployeeLookUpData(C5App.EmployeeForm employeeForm,
			C5App.DepartmentForm departmentForm,
			C5App.ClubForm clubForm) throws Exception {
		List<EmployeePojo> result = null;
		
		RecordQuery query = RecordQuery.getInstance(employeeForm.form.getId());

		// One hop through the employee's department lookup field. There are 18 department ids:
		// name, phone, and eight sub-parts each for the main address and the lab address.
		FormFieldSet formFieldSetLookupDepartment = FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { employeeForm.employeeDeptSsLookUp.getId() }),
				new Long[] {
						departmentForm.departmentName.getId(),
						departmentForm.departmentPhone.getId(),
						departmentForm.departmentAddress.getAddressLine1(),
						departmentForm.departmentAddress.getAddressLine2(),
						departmentForm.departmentAddress.getAddressCity(),
						departmentForm.departmentAddress.getAddressState(),
						departmentForm.departmentAddress.getAddressPostal(),
						departmentForm.departmentAddress.getAddressCountry(),
						departmentForm.departmentAddress.getAddressLatitude(),
						departmentForm.departmentAddress.getAddressLongitude(),
						departmentForm.departmentLabAddress.getAddressLine1(),
						departmentForm.departmentLabAddress.getAddressLine2(),
						departmentForm.departmentLabAddress.getAddressCity(),
						departmentForm.departmentLabAddress.getAddressState(),
						departmentForm.departmentLabAddress.getAddressPostal(),
						departmentForm.departmentLabAddress.getAddressCountry(),
						departmentForm.departmentLabAddress.getAddressLatitude(),
						departmentForm.departmentLabAddress.getAddressLongitude()});
		
		// One hop through the club lookup field. There are 11 club ids: four name sub-parts each
		// for the incharge and the assistant, plus club name, phone and email.
		FormFieldSet formFieldSetLookupClubs = FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { employeeForm.employeeClubsMsLookup.getId() }),
				new Long[] {
						clubForm.clubInchargeName.getPrefixId(),
						clubForm.clubInchargeName.getFirstNameId(),
						clubForm.clubInchargeName.getLastNameId(),
						clubForm.clubInchargeName.getSuffixId(),
						clubForm.clubInchargeAssistantName.getPrefixId(),
						clubForm.clubInchargeAssistantName.getFirstNameId(),
						clubForm.clubInchargeAssistantName.getLastNameId(),
						clubForm.clubInchargeAssistantName.getSuffixId(),
						clubForm.clubName.getId(),
						clubForm.phone.getId(),
						clubForm.email.getId()});
		

		// Both lookup sets go into one query, so department and club data arrive together on each
		// employee record.
		query.addSelectField(formFieldSetLookupDepartment);
		query.addSelectField(formFieldSetLookupClubs);
		query.setDBSortOrder(true);
	
		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);

		Iterator<Optional<Record>> records = recordSet.getRecords();
		while (records.hasNext()) {
			Optional<Record> optionalRecord = records.next();
			// Absent Optionals are skipped, as in the other read methods.
			if (optionalRecord.isPresent()) {
				if (result == null) {
					result = new ArrayList<EmployeePojo>();
				}
				Record currentEmployeeRecord = optionalRecord.get();
				
				EmployeePojo employee = new EmployeePojo();
				
				// Related records are read through the same lookup field id used in the department
				// RelationshipPath.
				Iterator<Record> empDept = currentEmployeeRecord.getRelatedRecords(employeeForm.employeeDeptSsLookUp.getId());
				// A loop, not a single read: if more than one department record comes back, each
				// new DepartmentPojo replaces the previous one, and the last one is kept.
				// getEmployeeAllData reads only the first.
				while(empDept.hasNext()) {
					Record departmentRecord = empDept.next();

					// The main address and the lab address are separate composite fields, so each
					// of their eight sub-parts is read with its own id.
					Object departmentName = departmentRecord.getValue(departmentForm.departmentName.getId());
					Object deptAddressLine1 = departmentRecord.getValue(departmentForm.departmentAddress.getAddressLine1());
					Object deptAddressLine2 = departmentRecord.getValue(departmentForm.departmentAddress.getAddressLine2());
					Object deptAddressCity = departmentRecord.getValue(departmentForm.departmentAddress.getAddressCity());
					Object deptAddressState = departmentRecord.getValue(departmentForm.departmentAddress.getAddressState());
					Object deptAddressPostal = departmentRecord.getValue(departmentForm.departmentAddress.getAddressPostal());
					Object deptAddressCountry = departmentRecord.getValue(departmentForm.departmentAddress.getAddressCountry());
					Object deptAddressLatitude = departmentRecord.getValue(departmentForm.departmentAddress.getAddressLatitude());
					Object deptAddressLongitude = departmentRecord.getValue(departmentForm.departmentAddress.getAddressLongitude());
					Object deptLabAddressLine1 = departmentRecord.getValue(departmentForm.departmentLabAddress.getAddressLine1());
					Object deptLabAddressLine2 = departmentRecord.getValue(departmentForm.departmentLabAddress.getAddressLine2());
					Object deptLabAddressCity = departmentRecord.getValue(departmentForm.departmentLabAddress.getAddressCity());
					Object deptLabAddressState = departmentRecord.getValue(departmentForm.departmentLabAddress.getAddressState());
					Object deptLabAddressPostal = departmentRecord.getValue(departmentForm.departmentLabAddress.getAddressPostal());
					Object deptLabAddressCountry = departmentRecord.getValue(departmentForm.departmentLabAddress.getAddressCountry());
					Object deptLabAddressLatitude = departmentRecord.getValue(departmentForm.departmentLabAddress.getAddressLatitude());
					Object deptLabAddressLongitude = departmentRecord.getValue(departmentForm.departmentLabAddress.getAddressLongitude());
					Object deptPhone = departmentRecord.getValue(departmentForm.departmentPhone.getId());
					
					
					// A new pojo on each pass, so values from one department record never mix into
					// another.
					DepartmentPojo departmentPojo = new DepartmentPojo();
					
					if(departmentName != null) {
						departmentPojo.setDepartmentName((String) departmentName);
					}
					
					if(deptAddressLine1 != null) {
						departmentPojo.setAddressLine1((String) deptAddressLine1);
					}

					if(deptAddressLine2 != null) {
						departmentPojo.setAddressLine2((String) deptAddressLine2);
					}
					
					if(deptAddressCity != null) {
						departmentPojo.setCityDistrict((String) deptAddressCity);
					}
				
					if(deptAddressState != null) {
						departmentPojo.setStateProvince((String) deptAddressState);
					}
				
					if(deptAddressPostal != null) {
						departmentPojo.setPostalCode((String) deptAddressPostal);
					}
					
					if(deptAddressCountry != null) {
						departmentPojo.setCountry((String) deptAddressCountry);
					}
					
					if(deptAddressLatitude != null) {
						departmentPojo.setLatitude((String) deptAddressLatitude);
					}
					
					if(deptAddressLongitude != null) {
						departmentPojo.setLongitude((String) deptAddressLongitude);
					}
				
					// Lab address sub-parts go to the lab-prefixed setters, keeping them apart
					// from the main address stored above.
					if(deptLabAddressLine1 != null) {
						departmentPojo.setLabAddressLine1((String) deptLabAddressLine1);
					}
				
					if(deptLabAddressLine2 != null) {
						departmentPojo.setLabAddressLine2((String) deptLabAddressLine2);
					}
				
					if(deptLabAddressCity != null) {
						departmentPojo.setLabCityDistrict((String) deptLabAddressCity);
					}
				
					if(deptLabAddressState != null) {
						departmentPojo.setLabStateProvince((String) deptLabAddressState);
					}
				
					if(deptLabAddressPostal != null) {
						departmentPojo.setLabPostalCode((String) deptLabAddressPostal);
					}
				
					if(deptLabAddressCountry != null) {
						departmentPojo.setLabCountry((String) deptLabAddressCountry);
					}
				
					if(deptLabAddressLatitude != null) {
						departmentPojo.setLabLatitude((String) deptLabAddressLatitude);
					}
				
					if(deptLabAddressLongitude != null) {
						departmentPojo.setLabLongitude((String) deptLabAddressLongitude);
					}
				
					if(deptPhone != null) {
						departmentPojo.setDepartmentPhone((String) deptPhone);
					}
					
					// When there are no department records this line is never reached, and the
					// employee's department stays unset.
					employee.setEmployeeDepartment(departmentPojo);
				}
				
				// Clubs come from the club lookup field. Every club record is kept, unlike the
				// department, where one pojo is kept.
				Iterator<Record> clubRecords = currentEmployeeRecord
						.getRelatedRecords(employeeForm.employeeClubsMsLookup.getId());
				// Null when the employee has no linked clubs; this is passed to setEmployeeClubs
				// unchanged.
				List<ClubPojo> clubsThisEmployee = null;
				while (clubRecords.hasNext()) {
					Record currentClubRecord = clubRecords.next();	
					
					// The incharge and assistant names are composite fields, each read as four
					// separate sub-parts.
					Object clubInchargePrefix = currentClubRecord.getValue(clubForm.clubInchargeName.getPrefixId());
					Object clubInchargeFirstName = currentClubRecord.getValue(clubForm.clubInchargeName.getFirstNameId());
					Object clubInchargeLastName = currentClubRecord.getValue(clubForm.clubInchargeName.getLastNameId());
					Object clubInchargeSuffix = currentClubRecord.getValue(clubForm.clubInchargeName.getSuffixId());
					Object clubInchargeAssistantPrefix = currentClubRecord.getValue(clubForm.clubInchargeAssistantName.getPrefixId());
					Object clubInchargeAssistantFirstName = currentClubRecord.getValue(clubForm.clubInchargeAssistantName.getFirstNameId());
					Object clubInchargeAssistantLastName = currentClubRecord.getValue(clubForm.clubInchargeAssistantName.getLastNameId());
					Object clubInchargeAssistantSuffix = currentClubRecord.getValue(clubForm.clubInchargeAssistantName.getSuffixId());
					Object phone = currentClubRecord.getValue(clubForm.phone.getId());
					Object email = currentClubRecord.getValue(clubForm.email.getId());
					
					ClubPojo clubPojo = new ClubPojo();
					
					// Incharge name parts use the plain prefix, first, last and suffix setters,
					// and assistant parts use the assistant-prefixed ones.
					if(clubInchargePrefix != null) {
						clubPojo.setPrefix((String) clubInchargePrefix);
					}
					
					if(clubInchargeFirstName != null) {
						clubPojo.setFirstName((String) clubInchargeFirstName);
					}
					
					if(clubInchargeLastName != null) {
						clubPojo.setLastName((String) clubInchargeLastName);
					}
					
					if(clubInchargeSuffix != null) {
						clubPojo.setSuffix((String) clubInchargeSuffix);
					}
					
					if(clubInchargeAssistantPrefix != null) {
						clubPojo.setAssistantPrefix((String) clubInchargeAssistantPrefix);
					}
					
					if(clubInchargeAssistantFirstName != null) {
						clubPojo.setAssistantFirstName((String) clubInchargeAssistantFirstName);
					}
					
					if(clubInchargeAssistantLastName != null) {
						clubPojo.setAssistantLastName((String) clubInchargeAssistantLastName);
					}
					
					if(clubInchargeAssistantSuffix != null) {
						clubPojo.setAssistantSuffix((String) clubInchargeAssistantSuffix);
					}
		
					if(phone != null) {
						clubPojo.setPhone((String) phone);
					}
					
					if(email != null) {
						clubPojo.setEmail((String) email);
					}
					
					// The list is created after the pojo is filled, so it is only non-null once at
					// least one club record exists. The effect matches the lazy creation in the
					// subform loops.
					if (clubsThisEmployee == null) {
						clubsThisEmployee = new ArrayList<ClubPojo>();
					}
					// Clubs keep the order returned by the related-record iterator.
					clubsThisEmployee.add(clubPojo);
				}
				// Sets null when no club was linked.
				employee.setEmployeeClubs(clubsThisEmployee);
				
				result.add(employee);
			}
		}
		return result;
	}
	
	/**
	 * Selects the single-user and multi-user fields of each employee and stores their display
	 * values. The single user becomes a String and the multi user becomes a Set of Strings.
	 * Returns null when no present record is found.
	 */
	@Override
	public List<EmployeePojo> getEmployeeUserFieldData(C5App.EmployeeForm employeeForm) throws Exception {
		List<EmployeePojo> result = null;
		
		RecordQuery query = RecordQuery.getInstance(employeeForm.form.getId());

		// Each user field gets its own one-id set. Both sets are added to the same query below, so
		// a single round trip fetches both.
		FormFieldSet formHrManager = FormFieldSet.getInstance(
				new Long[] { employeeForm.hrManagerSUser.getId()});
		
		FormFieldSet formApprovers = FormFieldSet.getInstance(
				new Long[] { employeeForm.approversMUser.getId()});
		
		query.addSelectField(formHrManager);
		query.addSelectField(formApprovers);
		// Same sort flag as the other read methods.
		query.setDBSortOrder(true);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);

		Iterator<Optional<Record>> records = recordSet.getRecords();
		while (records.hasNext()) {
			Optional<Record> optionalRecord = records.next();
			if (optionalRecord.isPresent()) {
				if (result == null) {
					result = new ArrayList<EmployeePojo>();
				}
				Record currentEmployeeRecord = optionalRecord.get();
				
				// getDisplayValue is used here instead of getValue, unlike every other field in
				// this class. The cast that follows expects the display form to be a String.
				Object hrManagerSUser = currentEmployeeRecord.getDisplayValue(employeeForm.hrManagerSUser.getId());
				// For the multi-user field the display value is expected to be a List of Strings;
				// any other runtime type throws ClassCastException at the cast below.
				Object approversMUser = currentEmployeeRecord.getDisplayValue(employeeForm.approversMUser.getId());
				
				EmployeePojo employee = new EmployeePojo();
				
				if ((hrManagerSUser != null)) {
					employee.setHrManagerSUser((String) hrManagerSUser);
				}
				
				if ((approversMUser != null)) {
					// An unchecked cast; element types are not verified until the set is used.
					List<String> approversEmailList =  (List<String>) approversMUser;
					// Copying into a HashSet drops duplicates and ordering. For example, display
					// values [u1, u2, u1] become a set of two entries with no guaranteed order.
					employee.setApproversMUser(new HashSet<String>(approversEmailList));
				}
				// The pojo carries only the two user fields.
				result.add(employee);
			}
		}
		// Null when no present record was found.
		return result;
	}
	
	/**
	 * Selects the five file and media fields of each employee (photo, resume, audio, video,
	 * signature) and stores each raw value as a String. Returns null when no present record is
	 * found.
	 */
	@Override
	public List<EmployeePojo> getEmployeeFilesData(C5App.EmployeeForm employeeForm) throws Exception {
		List<EmployeePojo> result = null;
		
		RecordQuery query = RecordQuery.getInstance(employeeForm.form.getId());

		// Five plain ids on the employee form; no relationship hop is needed.
		FormFieldSet formFiles = FormFieldSet.getInstance(
				new Long[] { employeeForm.profilePhoto.getId(),
						employeeForm.employeeResumeFile.getId(),
						employeeForm.employeeSelfIntroAudio.getId(),
						employeeForm.employeeSelfIntroVideo.getId(),
						employeeForm.employeeSignature.getId()});
		

		query.addSelectField(formFiles);
		query.setDBSortOrder(true);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);

		Iterator<Optional<Record>> records = recordSet.getRecords();
		while (records.hasNext()) {
			Optional<Record> optionalRecord = records.next();
			if (optionalRecord.isPresent()) {
				if (result == null) {
					result = new ArrayList<EmployeePojo>();
				}
				Record currentEmployeeRecord = optionalRecord.get();
				
				// getValue is used, not getDisplayValue, so the pojo receives whatever raw String
				// form the query layer returns for a file field.
				Object profilePhoto = currentEmployeeRecord.getValue(employeeForm.profilePhoto.getId());
				Object employeeResumeFile = currentEmployeeRecord.getValue(employeeForm.employeeResumeFile.getId());
				Object employeeSelfIntroAudio = currentEmployeeRecord.getValue(employeeForm.employeeSelfIntroAudio.getId());
				Object employeeSelfIntroVideo = currentEmployeeRecord.getValue(employeeForm.employeeSelfIntroVideo.getId());
				Object employeeSignature = currentEmployeeRecord.getValue(employeeForm.employeeSignature.getId());
				
				EmployeePojo employee = new EmployeePojo();
				
				// Each file value is cast to String when present; a null value leaves the matching
				// pojo property unset.
				if ((profilePhoto != null)) {
					employee.setProfilePhoto((String) profilePhoto);
				}
				
				if ((employeeResumeFile != null)) {
					employee.setEmployeeResumeFile((String) employeeResumeFile);
				}
				
				if ((employeeSelfIntroAudio != null)) {
					employee.setEmployeeSelfIntroAudioFile((String) employeeSelfIntroAudio);
				}
				
				if ((employeeSelfIntroVideo != null)) {
					employee.setEmployeeSelfIntroVideoFile((String) employeeSelfIntroVideo);
				}
				
				if ((employeeSignature != null)) {
					employee.setEmployeeSignatureImgFile((String) employeeSignature);
				}
				
				// The pojo carries only the five file properties.
				result.add(employee);
			}
		}
		return result;
	}

	/**
	 * Selects every field group used by the other read methods in one query: basic and composite
	 * fields, both subforms, both lookups, both user fields and the file fields. It builds one
	 * fully populated EmployeePojo per present record. Returns null when no present record is
	 * found. The mapping repeats the individual methods except for the department lookup, where
	 * only the first related record is read.
	 */
	@Override
	public List<EmployeePojo> getEmployeeAllData(C5App.EmployeeForm employeeForm,
			C5App.DependentForm dependentForm,
			C5App.VehiclePassForm vehiclePassForm,
			C5App.DepartmentForm departmentForm,
			C5App.ClubForm clubForm) throws Exception {
		// Same lazy-null contract as the other read methods.
		List<EmployeePojo> result = null;
		
		RecordQuery query = RecordQuery.getInstance(employeeForm.form.getId());

		// The same 34 ids as getEmployeeBasicAndCompositeData. The two lists must stay in step so
		// that both methods map the same fields.
		FormFieldSet formFieldSetBasic = FormFieldSet.getInstance(
				new Long[] { employeeForm.employeeName.getPrefixId(),
				        employeeForm.employeeName.getFirstNameId(),
				        employeeForm.employeeName.getLastNameId(),
				        employeeForm.employeeName.getSuffixId(),
				        employeeForm.empId.getId(),
				        employeeForm.employeeAutoNumber.getId(),
				        employeeForm.employeeNickName.getId(),
				        employeeForm.employeeEmail.getId(),
				        employeeForm.employeePhone.getId(),
				        employeeForm.employeeAddress.getAddressLine1(),
				        employeeForm.employeeAddress.getAddressLine2(),
				        employeeForm.employeeAddress.getAddressCity(),
				        employeeForm.employeeAddress.getAddressState(),
				        employeeForm.employeeAddress.getAddressPostal(),
				        employeeForm.employeeAddress.getAddressCountry(),
				        employeeForm.employeeAddress.getAddressLatitude(),
				        employeeForm.employeeAddress.getAddressLongitude(),
				        employeeForm.employeeBio.getId(),
				        employeeForm.employeeAadhaarNumber.getId(),
				        employeeForm.employeeDob.getId(),
				        employeeForm.employeeGender.getId(),
				        employeeForm.employeeShift.getId(),
				        employeeForm.employeeShiftTime.getId(),
				        employeeForm.languagesKnown.getId(),
				        employeeForm.foodPreference.getId(),
				        employeeForm.employeeObjectives.getId(),
				        employeeForm.internetProfile.getId(),
				        employeeForm.salary.getId(),
				        employeeForm.employeeHeightInCm.getId(),
				        employeeForm.employeeWeightInKg.getId(),
				        employeeForm.employeeBodyFatPercent.getId(),
				        employeeForm.bmi.getId(),
				        employeeForm.lastCheckoutTime.getId(),
				        employeeForm.isMarried.getId()});
		
		// Identical to the dependent subform set in getEmployeeSubFormData.
		FormFieldSet formFieldSetSubFormDependent = FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { employeeForm.dependentsInlineSub.getId() }),
				new Long[] {
						dependentForm.dependentRelation.getId(),
						dependentForm.dependentName.getId(),
						dependentForm.dependentPhoneNumber.getId()});
		
		// Identical to the vehicle pass subform set in getEmployeeSubFormData.
		FormFieldSet formFieldSetSubFormVehiclePass = FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { employeeForm.vehiclePassSub.getId() }),
				new Long[] {
						vehiclePassForm.vehicleNumberPlate.getId(),
						vehiclePassForm.vehicleType.getId()});
		
		// Identical to the department lookup set in getEmployeeLookUpData: 18 ids through one hop.
		FormFieldSet formFieldSetLookupDepartment = FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { employeeForm.employeeDeptSsLookUp.getId() }),
				new Long[] {
						departmentForm.departmentName.getId(),
						departmentForm.departmentPhone.getId(),
						departmentForm.departmentAddress.getAddressLine1(),
						departmentForm.departmentAddress.getAddressLine2(),
						departmentForm.departmentAddress.getAddressCity(),
						departmentForm.departmentAddress.getAddressState(),
						departmentForm.departmentAddress.getAddressPostal(),
						departmentForm.departmentAddress.getAddressCountry(),
						departmentForm.departmentAddress.getAddressLatitude(),
						departmentForm.departmentAddress.getAddressLongitude(),
						departmentForm.departmentLabAddress.getAddressLine1(),
						departmentForm.departmentLabAddress.getAddressLine2(),
						departmentForm.departmentLabAddress.getAddressCity(),
						departmentForm.departmentLabAddress.getAddressState(),
						departmentForm.departmentLabAddress.getAddressPostal(),
						departmentForm.departmentLabAddress.getAddressCountry(),
						departmentForm.departmentLabAddress.getAddressLatitude(),
						departmentForm.departmentLabAddress.getAddressLongitude()});
		
		// Identical to the club lookup set in getEmployeeLookUpData: 11 ids through one hop.
		FormFieldSet formFieldSetLookupClubs = FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { employeeForm.employeeClubsMsLookup.getId() }),
				new Long[] {
						clubForm.clubInchargeName.getPrefixId(),
						clubForm.clubInchargeName.getFirstNameId(),
						clubForm.clubInchargeName.getLastNameId(),
						clubForm.clubInchargeName.getSuffixId(),
						clubForm.clubInchargeAssistantName.getPrefixId(),
						clubForm.clubInchargeAssistantName.getFirstNameId(),
						clubForm.clubInchargeAssistantName.getLastNameId(),
						clubForm.clubInchargeAssistantName.getSuffixId(),
						clubForm.clubName.getId(),
						clubForm.phone.getId(),
						clubForm.email.getId()});
		
		// The user fields keep separate one-id sets, as in getEmployeeUserFieldData.
		FormFieldSet formHrManager = FormFieldSet.getInstance(
				new Long[] { employeeForm.hrManagerSUser.getId()});
		
		FormFieldSet formApprovers = FormFieldSet.getInstance(
				new Long[] { employeeForm.approversMUser.getId()});
		
		// Same five file ids as getEmployeeFilesData.
		FormFieldSet formFiles = FormFieldSet.getInstance(
				new Long[] { employeeForm.profilePhoto.getId(),
						employeeForm.employeeResumeFile.getId(),
						employeeForm.employeeSelfIntroAudio.getId(),
						employeeForm.employeeSelfIntroVideo.getId(),
						employeeForm.employeeSignature.getId()});
		
		// All eight sets go into one query, so a single round trip returns every group. The reads
		// below depend on every id they use having been added here.
		query.addSelectField(formFieldSetBasic);
		query.addSelectField(formFieldSetSubFormDependent);
		query.addSelectField(formFieldSetSubFormVehiclePass);
		query.addSelectField(formFieldSetLookupDepartment);
		query.addSelectField(formFieldSetLookupClubs);
		query.addSelectField(formHrManager);
		query.addSelectField(formApprovers);
		query.addSelectField(formFiles);
		// Same sort flag as the individual read methods, so this combined list is built under the
		// same sort setting.
		query.setDBSortOrder(true);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(query);

		Iterator<Optional<Record>> records = recordSet.getRecords();
		while (records.hasNext()) {
			// Absent Optionals are skipped and produce no pojo.
			Optional<Record> optionalRecord = records.next();
			if (optionalRecord.isPresent()) {
				if (result == null) {
					result = new ArrayList<EmployeePojo>();
				}
				Record currentEmployeeRecord = optionalRecord.get();
				
				//Basic Data
				Object prefix = currentEmployeeRecord.getValue(employeeForm.employeeName.getPrefixId());
				// All plain values are read before the pojo is created; subform and lookup values
				// are read later from related records.
				Object firstName = currentEmployeeRecord.getValue(employeeForm.employeeName.getFirstNameId());
				Object lastName = currentEmployeeRecord.getValue(employeeForm.employeeName.getLastNameId());
				Object suffix = currentEmployeeRecord.getValue(employeeForm.employeeName.getSuffixId());
				Object empId = currentEmployeeRecord.getValue(employeeForm.empId.getId());
				Object empAutoNumber = currentEmployeeRecord.getValue(employeeForm.employeeAutoNumber.getId());
				Object employeeNickName = currentEmployeeRecord.getValue(employeeForm.employeeNickName.getId());
				Object employeeEmail = currentEmployeeRecord.getValue(employeeForm.employeeEmail.getId());
				Object employeePhone = currentEmployeeRecord.getValue(employeeForm.employeePhone.getId());
				Object addressLine1 = currentEmployeeRecord.getValue(employeeForm.employeeAddress.getAddressLine1());
				Object addressLine2 = currentEmployeeRecord.getValue(employeeForm.employeeAddress.getAddressLine2());
				Object addressCity = currentEmployeeRecord.getValue(employeeForm.employeeAddress.getAddressCity());
				Object addressState = currentEmployeeRecord.getValue(employeeForm.employeeAddress.getAddressState());
				Object addressPostal = currentEmployeeRecord.getValue(employeeForm.employeeAddress.getAddressPostal());
				Object addressCountry = currentEmployeeRecord.getValue(employeeForm.employeeAddress.getAddressCountry());
				Object addressLatitude = currentEmployeeRecord.getValue(employeeForm.employeeAddress.getAddressLatitude());
				Object addressLongitude = currentEmployeeRecord.getValue(employeeForm.employeeAddress.getAddressLongitude());
				Object employeeBio = currentEmployeeRecord.getValue(employeeForm.employeeBio.getId());
				Object employeeAadhaarNumber = currentEmployeeRecord.getValue(employeeForm.employeeAadhaarNumber.getId());
				Object employeeDob = currentEmployeeRecord.getValue(employeeForm.employeeDob.getId());
				Object employeeGender = currentEmployeeRecord.getValue(employeeForm.employeeGender.getId());
				Object employeeShift = currentEmployeeRecord.getValue(employeeForm.employeeShift.getId());
				Object employeeShiftTime = currentEmployeeRecord.getValue(employeeForm.employeeShiftTime.getId());
				Object languagesKnown = currentEmployeeRecord.getValue(employeeForm.languagesKnown.getId());
				Object foodPreference = currentEmployeeRecord.getValue(employeeForm.foodPreference.getId());
				Object employeeObjectives = currentEmployeeRecord.getValue(employeeForm.employeeObjectives.getId());
				Object internetProfile = currentEmployeeRecord.getValue(employeeForm.internetProfile.getId());
				Object salary = currentEmployeeRecord.getValue(employeeForm.salary.getId());
				Object employeeHeightInCm = currentEmployeeRecord.getValue(employeeForm.employeeHeightInCm.getId());
				Object employeeWeightInKg = currentEmployeeRecord.getValue(employeeForm.employeeWeightInKg.getId());
				Object employeeBodyFatPercent = currentEmployeeRecord.getValue(employeeForm.employeeBodyFatPercent.getId());
				Object bmi = currentEmployeeRecord.getValue(employeeForm.bmi.getId());
				Object lastCheckoutTime = currentEmployeeRecord.getValue(employeeForm.lastCheckoutTime.getId());
				Object isMarried = currentEmployeeRecord.getValue(employeeForm.isMarried.getId());
				
				//User Field
				Object hrManagerSUser = currentEmployeeRecord.getDisplayValue(employeeForm.hrManagerSUser.getId());
				// Read with getDisplayValue, as in getEmployeeUserFieldData; every other field
				// here uses getValue.
				Object approversMUser = currentEmployeeRecord.getDisplayValue(employeeForm.approversMUser.getId());
				
				//File Data
				Object profilePhoto = currentEmployeeRecord.getValue(employeeForm.profilePhoto.getId());
				// File values are read raw with getValue and cast to String below.
				Object employeeResumeFile = currentEmployeeRecord.getValue(employeeForm.employeeResumeFile.getId());
				Object employeeSelfIntroAudio = currentEmployeeRecord.getValue(employeeForm.employeeSelfIntroAudio.getId());
				Object employeeSelfIntroVideo = currentEmployeeRecord.getValue(employeeForm.employeeSelfIntroVideo.getId());
				Object employeeSignature = currentEmployeeRecord.getValue(employeeForm.employeeSignature.getId());
				
				// One pojo collects every group for this employee.
				EmployeePojo employee = new EmployeePojo();
				
				//Basic Data	
				if ((prefix != null)) {
					employee.setPrefix((String) prefix);
				}
				
				// The same null-skip and cast rules as getEmployeeBasicAndCompositeData apply to
				// each basic field; a type mismatch throws and aborts the whole method.
				if ((firstName != null)) {
					employee.setFirstName((String) firstName);
				}
				
				if ((lastName != null)) {
					employee.setLastName((String) lastName);
				}
				
				if ((suffix != null)) {
					employee.setSuffix((String) suffix);
				}
				
				// Cast to Long, as in the basic method.
				if ((empAutoNumber != null)) {
					employee.setEmployeeAutoNumber((Long) empAutoNumber);
				}
				
				if ((empId != null)) {
					employee.setEmpId((Long) empId);
				}
				
				if ((employeeNickName != null)) {
					employee.setEmployeeNickName((String) employeeNickName);
				}
				
				if ((employeeEmail != null)) {
					employee.setEmployeeEmail((String) employeeEmail);
				}
				
				if ((employeePhone != null)) {
					employee.setEmployeePhone((String) employeePhone);
				}
				
				if ((addressLine1 != null)) {
					employee.setAddressLine1((String) addressLine1);
				}
				
				if ((addressLine2 != null)) {
					employee.setAddressLine2((String) addressLine2);
				}
				
				if ((addressCity != null)) {
					employee.setCityDistrict((String) addressCity);
				}
				
				if ((addressState != null)) {
					employee.setStateProvince((String) addressState);
				}
				
				if ((addressPostal != null)) {
					employee.setPostalCode((String) addressPostal);
				}
				
				if ((addressCountry != null)) {
					employee.setCountry((String) addressCountry);
				}
				
				if ((addressLatitude != null)) {
					employee.setLatitude((String) addressLatitude);
				}
				
				if ((addressLongitude != null)) {
					employee.setLongitude((String) addressLongitude);
				}
				
				if ((employeeBio != null)) {
					employee.setEmployeeBio((String) employeeBio);
				}
				
				if ((employeeAadhaarNumber != null)) {
					employee.setEmployeeAadhaarNumber((Long) employeeAadhaarNumber);
				}
				
				if ((employeeDob != null)) {
					employee.setEmployeeDob((Date) employeeDob);
				}
				
				if ((employeeGender != null)) {
					employee.setEmployeeGender((String) employeeGender);
				}
				
				if ((employeeShift != null)) {
					employee.setEmployeeShift((String) employeeShift);
				}
				
				if ((employeeShiftTime != null)) {
					// Cast to the commons Time type, as in the basic method.
					employee.setEmployeeShiftTime((Time) employeeShiftTime);
				}
				
				if ((languagesKnown != null)) {
					// Unchecked List casts, as in the basic method.
					employee.setLanguagesKnown((List<String>) languagesKnown);
				}
				
				if ((foodPreference != null)) {
					employee.setFoodPreference((List<String>) foodPreference);
				}
				
				if ((employeeObjectives != null)) {
					employee.setEmployeeObjectives((String) employeeObjectives);
				}
				
				if ((internetProfile != null)) {
					employee.setInternetProfile((String) internetProfile);
				}
				
				if ((salary != null)) {
					// Decimal fields are cast to Double, as in the basic method.
					employee.setSalary((Double) salary);
				}
				
				if ((employeeHeightInCm != null)) {
					employee.setEmployeeHeightInCm((Double) employeeHeightInCm);
				}
				
				if ((employeeWeightInKg != null)) {
					employee.setEmployeeWeightInKg((Double) employeeWeightInKg);
				}
				
				if ((employeeBodyFatPercent != null)) {
					employee.setEmployeeBodyFatPercent((Double) employeeBodyFatPercent);
				}
				
				if ((bmi != null)) {
					employee.setBmi((Double) bmi);
				}
				
				if ((lastCheckoutTime != null)) {
					employee.setLastCheckoutTime((Date) lastCheckoutTime);
				}
				
				if ((isMarried != null)) {
					employee.setMarried((Boolean) isMarried);
				}

				//Dependents Form
				Iterator<Record> dependents = currentEmployeeRecord
						.getRelatedRecords(employeeForm.dependentsInlineSub.getId());
				// Null until the first dependent row, so an employee with no dependents gets null.
				List<DependentPojo> dependentsThisEmployee = null;
				while (dependents.hasNext()) {
					Record currentDependent = dependents.next();
					// The pojo is created before any value is read, so a dependent row with all
					// values null still adds an empty entry.
					DependentPojo currentDepedentPojo = new DependentPojo();
					if (dependentsThisEmployee == null) {
						dependentsThisEmployee = new ArrayList<DependentPojo>();
					}

					Object dependentName = currentDependent.getValue(dependentForm.dependentName.getId());
					Object dependentRelation = currentDependent.getValue(dependentForm.dependentRelation.getId());
					Object dependentPhoneNumber = currentDependent.getValue(dependentForm.dependentPhoneNumber.getId());
					
					if ((dependentName != null)) {
						currentDepedentPojo.setDependentName((String) dependentName);
					}
					
					if ((dependentRelation != null)) {
						currentDepedentPojo.setDependentRelation((String) dependentRelation);
					}
					
					if ((dependentPhoneNumber != null)) {
						currentDepedentPojo.setDependentPhoneNumber((String) dependentPhoneNumber);
					}
					
					dependentsThisEmployee.add(currentDepedentPojo);
				}
				// Passes null through when there were no dependent rows.
				employee.setDependents(dependentsThisEmployee);
				
				//vehiclePassSub Form
				Iterator<Record> vehiclePasses = currentEmployeeRecord
						.getRelatedRecords(employeeForm.vehiclePassSub.getId());
				// Null until the first vehicle pass row.
				List<VehiclePassPojo> vehiclePassesThisEmployee = null;
				while (vehiclePasses.hasNext()) {
					Record currentVehiclePass = vehiclePasses.next();
					VehiclePassPojo currentVehiclePassPojo = new VehiclePassPojo();
					if (vehiclePassesThisEmployee == null) {
						vehiclePassesThisEmployee = new ArrayList<VehiclePassPojo>();
					}
					
					Object vehicleNumberPlate = currentVehiclePass.getValue(vehiclePassForm.vehicleNumberPlate.getId());
					Object vehicleType = currentVehiclePass.getValue(vehiclePassForm.vehicleType.getId());
					
					if ((vehicleNumberPlate != null)) {
						currentVehiclePassPojo.setVehicleNumberPlate((String) vehicleNumberPlate);
					}
					
					if ((vehicleType != null)) {
						currentVehiclePassPojo.setVehicleType((String) vehicleType);
					}
					
					vehiclePassesThisEmployee.add(currentVehiclePassPojo);
				}
				// Passes null through when there were no vehicle pass rows.
				employee.setVehiclePass(vehiclePassesThisEmployee);
				
				//Department LookupForm
				Iterator<Record> empDept = currentEmployeeRecord.getRelatedRecords(employeeForm.employeeDeptSsLookUp.getId());
				// Reads only the first related department record. getEmployeeLookUpData loops and
				// keeps the last one, so the two methods agree only when at most one department
				// record comes back.
				if(empDept.hasNext()) {
					Record departmentRecord = empDept.next();

					// Reads the same 18 department ids as the lookup method, main address and lab
					// address separately.
					Object departmentName = departmentRecord.getValue(departmentForm.departmentName.getId());
					Object deptAddressLine1 = departmentRecord.getValue(departmentForm.departmentAddress.getAddressLine1());
					Object deptAddressLine2 = departmentRecord.getValue(departmentForm.departmentAddress.getAddressLine2());
					Object deptAddressCity = departmentRecord.getValue(departmentForm.departmentAddress.getAddressCity());
					Object deptAddressState = departmentRecord.getValue(departmentForm.departmentAddress.getAddressState());
					Object deptAddressPostal = departmentRecord.getValue(departmentForm.departmentAddress.getAddressPostal());
					Object deptAddressCountry = departmentRecord.getValue(departmentForm.departmentAddress.getAddressCountry());
					Object deptAddressLatitude = departmentRecord.getValue(departmentForm.departmentAddress.getAddressLatitude());
					Object deptAddressLongitude = departmentRecord.getValue(departmentForm.departmentAddress.getAddressLongitude());
					Object deptLabAddressLine1 = departmentRecord.getValue(departmentForm.departmentLabAddress.getAddressLine1());
					Object deptLabAddressLine2 = departmentRecord.getValue(departmentForm.departmentLabAddress.getAddressLine2());
					Object deptLabAddressCity = departmentRecord.getValue(departmentForm.departmentLabAddress.getAddressCity());
					Object deptLabAddressState = departmentRecord.getValue(departmentForm.departmentLabAddress.getAddressState());
					Object deptLabAddressPostal = departmentRecord.getValue(departmentForm.departmentLabAddress.getAddressPostal());
					Object deptLabAddressCountry = departmentRecord.getValue(departmentForm.departmentLabAddress.getAddressCountry());
					Object deptLabAddressLatitude = departmentRecord.getValue(departmentForm.departmentLabAddress.getAddressLatitude());
					Object deptLabAddressLongitude = departmentRecord.getValue(departmentForm.departmentLabAddress.getAddressLongitude());
					Object deptPhone = departmentRecord.getValue(departmentForm.departmentPhone.getId());
					
					
					// The pojo is built only when a department record exists; otherwise the
					// employee's department stays unset.
					DepartmentPojo departmentPojo = new DepartmentPojo();
					
					if(departmentName != null) {
						departmentPojo.setDepartmentName((String) departmentName);
					}
					
					if(deptAddressLine1 != null) {
						departmentPojo.setAddressLine1((String) deptAddressLine1);
					}

					if(deptAddressLine2 != null) {
						departmentPojo.setAddressLine2((String) deptAddressLine2);
					}
					
					if(deptAddressCity != null) {
						departmentPojo.setCityDistrict((String) deptAddressCity);
					}
				
					if(deptAddressState != null) {
						departmentPojo.setStateProvince((String) deptAddressState);
					}
				
					if(deptAddressPostal != null) {
						departmentPojo.setPostalCode((String) deptAddressPostal);
					}
					
					if(deptAddressCountry != null) {
						departmentPojo.setCountry((String) deptAddressCountry);
					}
					
					if(deptAddressLatitude != null) {
						departmentPojo.setLatitude((String) deptAddressLatitude);
					}
					
					if(deptAddressLongitude != null) {
						departmentPojo.setLongitude((String) deptAddressLongitude);
					}
				
					// Lab address parts go to the lab-prefixed setters.
					if(deptLabAddressLine1 != null) {
						departmentPojo.setLabAddressLine1((String) deptLabAddressLine1);
					}
				
					if(deptLabAddressLine2 != null) {
						departmentPojo.setLabAddressLine2((String) deptLabAddressLine2);
					}
				
					if(deptLabAddressCity != null) {
						departmentPojo.setLabCityDistrict((String) deptLabAddressCity);
					}
				
					if(deptLabAddressState != null) {
						departmentPojo.setLabStateProvince((String) deptLabAddressState);
					}
				
					if(deptLabAddressPostal != null) {
						departmentPojo.setLabPostalCode((String) deptLabAddressPostal);
					}
				
					if(deptLabAddressCountry != null) {
						departmentPojo.setLabCountry((String) deptLabAddressCountry);
					}
				
					if(deptLabAddressLatitude != null) {
						departmentPojo.setLabLatitude((String) deptLabAddressLatitude);
					}
				
					if(deptLabAddressLongitude != null) {
						departmentPojo.setLabLongitude((String) deptLabAddressLongitude);
					}
				
					if(deptPhone != null) {
						departmentPojo.setDepartmentPhone((String) deptPhone);
					}
					
					// Sets the single DepartmentPojo built from the first related record.
					employee.setEmployeeDepartment(departmentPojo);
				}
				
				//Club LookupForm
				Iterator<Record> clubRecords = currentEmployeeRecord
						.getRelatedRecords(employeeForm.employeeClubsMsLookup.getId());
				// Null until the first club record is mapped; employees without clubs get null.
				List<ClubPojo> clubsThisEmployee = null;
				while (clubRecords.hasNext()) {
					Record currentClubRecord = clubRecords.next();	
					
					Object clubInchargePrefix = currentClubRecord.getValue(clubForm.clubInchargeName.getPrefixId());
					Object clubInchargeFirstName = currentClubRecord.getValue(clubForm.clubInchargeName.getFirstNameId());
					Object clubInchargeLastName = currentClubRecord.getValue(clubForm.clubInchargeName.getLastNameId());
					Object clubInchargeSuffix = currentClubRecord.getValue(clubForm.clubInchargeName.getSuffixId());
					Object clubInchargeAssistantPrefix = currentClubRecord.getValue(clubForm.clubInchargeAssistantName.getPrefixId());
					Object clubInchargeAssistantFirstName = currentClubRecord.getValue(clubForm.clubInchargeAssistantName.getFirstNameId());
					Object clubInchargeAssistantLastName = currentClubRecord.getValue(clubForm.clubInchargeAssistantName.getLastNameId());
					Object clubInchargeAssistantSuffix = currentClubRecord.getValue(clubForm.clubInchargeAssistantName.getSuffixId());
					Object phone = currentClubRecord.getValue(clubForm.phone.getId());
					Object email = currentClubRecord.getValue(clubForm.email.getId());
					
					ClubPojo clubPojo = new ClubPojo();
					
					// Incharge name parts use the plain name setters, and assistant parts use the
					// assistant-prefixed ones.
					if(clubInchargePrefix != null) {
						clubPojo.setPrefix((String) clubInchargePrefix);
					}
					
					if(clubInchargeFirstName != null) {
						clubPojo.setFirstName((String) clubInchargeFirstName);
					}
					
					if(clubInchargeLastName != null) {
						clubPojo.setLastName((String) clubInchargeLastName);
					}
					
					if(clubInchargeSuffix != null) {
						clubPojo.setSuffix((String) clubInchargeSuffix);
					}
					
					if(clubInchargeAssistantPrefix != null) {
						clubPojo.setAssistantPrefix((String) clubInchargeAssistantPrefix);
					}
					
					if(clubInchargeAssistantFirstName != null) {
						clubPojo.setAssistantFirstName((String) clubInchargeAssistantFirstName);
					}
					
					if(clubInchargeAssistantLastName != null) {
						clubPojo.setAssistantLastName((String) clubInchargeAssistantLastName);
					}
					
					if(clubInchargeAssistantSuffix != null) {
						clubPojo.setAssistantSuffix((String) clubInchargeAssistantSuffix);
					}
		
					if(phone != null) {
						clubPojo.setPhone((String) phone);
					}
					
					if(email != null) {
						clubPojo.setEmail((String) email);
					}
					
					// Created only after a club pojo exists, so the list is never empty: it is
					// either null or holds at least one club.
					if (clubsThisEmployee == null) {
						clubsThisEmployee = new ArrayList<ClubPojo>();
					}
					clubsThisEmployee.add(clubPojo);
				}
				// Passes null through when no club was linked.
				employee.setEmployeeClubs(clubsThisEmployee);
				
				//User Field
				if ((hrManagerSUser != null)) {
					// The single-user display value is cast to String.
					employee.setHrManagerSUser((String) hrManagerSUser);
				}
				
				if ((approversMUser != null)) {
					// The multi-user display list is copied into a HashSet, so duplicates collapse
					// and order is lost.
					List<String> approversEmailList =  (List<String>) approversMUser;
					employee.setApproversMUser(new HashSet<String>(approversEmailList));
				}
				
				//File Data
				if ((profilePhoto != null)) {
					// File values are cast to String, as in getEmployeeFilesData.
					employee.setProfilePhoto((String) profilePhoto);
				}
				
				if ((employeeResumeFile != null)) {
					employee.setEmployeeResumeFile((String) employeeResumeFile);
				}
				
				if ((employeeSelfIntroAudio != null)) {
					employee.setEmployeeSelfIntroAudioFile((String) employeeSelfIntroAudio);
				}
				
				if ((employeeSelfIntroVideo != null)) {
					employee.setEmployeeSelfIntroVideoFile((String) employeeSelfIntroVideo);
				}
				
				if ((employeeSignature != null)) {
					employee.setEmployeeSignatureImgFile((String) employeeSignature);
				}
				
				// The pojo now holds all groups, apart from fields whose values were null.
				result.add(employee);
			}
		}
		// Null when no present record was found.
		return result;
	}

	//Creates an employee record, checks that its auto number is 8, then deletes it
	@Override
	public boolean autoNumberTest(C5App.EmployeeForm targetEmployeeForm, WriteTestFormHelper writeHelper) throws Exception {
		// First used to carry the new record into persistRecordSet, then reassigned to the query
		// result further down.
		RecordSet recordSet = RecordSet.getInstance(targetEmployeeForm.form.getId());
		// A new record on the employee form; its values are set field by field below.
		Record empRecord = Record.getInstance(targetEmployeeForm.form.getId());
		// The employee id 8 is also the value the criteria below matches on, so the two literals
		// must stay equal for the lookup to find this record.
		empRecord.set(targetEmployeeForm.empId.getId(), 8);
		// The remaining set calls fill contact, address and profile fields with fixed test values.
		empRecord.set(targetEmployeeForm.employeeEmail.getId(), "test@employee.example");
		empRecord.set(targetEmployeeForm.employeePhone.getId(), "5550100123");
		empRecord.set(targetEmployeeForm.employeeAddress.getAddressLine1(), "12A/3");
		empRecord.set(targetEmployeeForm.employeeAddress.getAddressLine2(), "Sample Road");
		empRecord.set(targetEmployeeForm.employeeAddress.getAddressCity(), "Sampleton");
		empRecord.set(targetEmployeeForm.employeeAddress.getAddressState(), "SampleState");
		empRecord.set(targetEmployeeForm.employeeAddress.getAddressPostal(), "000000");
		empRecord.set(targetEmployeeForm.employeeAddress.getAddressCountry(), "India");
		// Written as a long literal to match the Long type the read methods expect for this field.
		empRecord.set(targetEmployeeForm.employeeAadhaarNumber.getId(), 112233445566L);
		empRecord.set(targetEmployeeForm.employeeDob.getId(), new Date("30-Jan-1972"));
		empRecord.set(targetEmployeeForm.employeeGender.getId(), "Male");
		empRecord.set(targetEmployeeForm.employeeShift.getId(), "First Shift");
		// The form metadata object is loaded so that the helper can work from the form definition.
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		// getForm's result is cast to ZCForm, the type fillDefaultValues takes.
		ZCForm employeeZcForm = (ZCForm) mmb.getForm(targetEmployeeForm.form.getId());
		
		// Called after the explicit set calls, so the helper sees those values already on the
		// record before it is queued.
		writeHelper.fillDefaultValues(empRecord, employeeZcForm);
		// The record is only queued here; nothing is stored until persistRecordSet runs.
		recordSet.addRecord(empRecord);
		
		//Creates a new record
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		
		//Retrieving the created record and validating whether this retrieved record's auto number field is equal to 8
		RecordQuery recordQuery = RecordQuery.getInstance(targetEmployeeForm.form.getId());
		// Only the auto-number field is selected; it is the only value compared below.
		FormFieldSet autoNumberField= FormFieldSet.getInstance(new Long[]{targetEmployeeForm.employeeAutoNumber.getId()});
		recordQuery.addSelectField(autoNumberField);
		
		// The criteria field is the employee id, set to 8 on the new record above.
		FormField empIdFormField = FormField.getInstance(targetEmployeeForm.empId.getId());
		// EQUAL on the employee id, so only rows with an employee id of 8 are returned.
		FieldCriteria fieldCriteria = new FieldCriteria(empIdFormField,8, BasicFieldOperator.EQUAL);
		recordQuery.setCriteria(fieldCriteria);
		// Replaces the earlier record set; the delete calls below operate on this queried set.
		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);
		// Only the first returned entry is examined, even if several rows share the employee id 8.
		Iterator<Optional<Record>> iter = recordSet.getRecords();
		// With no matching row, control falls through to the delete and the false return below.
		if(iter.hasNext()) {		
			Optional<Record> optionalRecord = iter.next();
			// The value is cast to Long and unboxed for the comparison with 8. A null value here
			// throws NullPointerException instead of returning false.
			if(optionalRecord.isPresent() && ((Long)optionalRecord.get().getValue(targetEmployeeForm.employeeAutoNumber.getId())) == 8) {
				// The record is deleted and the change persisted before true is returned, so a
				// passing check leaves no test row behind.
				recordSet.deleteRecord(empRecord);
				QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
				return true;
			}
		}
		// Reached when there is no row, the Optional is empty, or the auto number differs from 8.
		// The same delete and persist run here, so both outcomes remove the record before
		// returning. An exception thrown earlier skips both deletes.
		recordSet.deleteRecord(empRecord);
		QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).persistRecordSet(recordSet);
		// False means the first matching row was missing or its auto number was not 8.
		return false;
	}
}
