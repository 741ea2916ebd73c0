/*
 * Tests reads that follow chains of lookups out from the employee form: selecting fields one to
 * three lookups away, sorting on them, filtering on them, and multi-select operators on a
 * composite field two lookups away. Each read helper builds a RecordQuery from FormFieldSets or
 * FormFields whose RelationshipPath lists lookup ids from the employee form outward. It runs the
 * query through QueryManager in the CPA_UNITTEST data context and walks the Optional<Record>
 * iterator, and the paired @Test compares the outcome with hard-coded data. init runs before every
 * test and builds the two brand-name fields that the four multi-select tests share.
 */
package com.zoho.creator.cpaunittest.read.fieldidbased;

import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.ReadApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Form and field ids such as empFormId, empNoId and the consultancy, sponsor and equity lookup ids
 * are not declared here, so they come through ReadMeta; CriteriaTestCase is likewise used without
 * being declared in this class.
 */
public class ReadMultilLevelTest extends ReadMeta {

	/**
	 * Lookup ids read in init: the first hop goes from the employee form to devices, the second
	 * from devices to brand.
	 */
	private Long employeeDevicesLookupId;
	private Long devicesBrandNameLookupId;
	/**
	 * Ids of the first-name and last-name parts of the composite brandName field; a criterion has
	 * to target one part, so each part gets its own field.
	 */
	private Long brandCompositeFirstNameFieldId;
	private Long brandCompositelastNameFieldId;
	/**
	 * Brand-name parts reached from the employee form through the two-hop path employee, devices,
	 * brand; rebuilt before each test by init.
	 */
	private FormField empBrandFirstNameField;
	private FormField empBrandLastNameField;

	@BeforeEach
	public void init() throws Exception {
		ReadApp.EmployeeForm employeeForm = ReadApp.EmployeeForm.getInstance();
		ReadApp.DevicesForm devicesForm = ReadApp.DevicesForm.getInstance();
		ReadApp.BrandForm brandForm = ReadApp.BrandForm.getInstance();
		employeeDevicesLookupId = employeeForm.empDeviceMSLookup.getId();
		devicesBrandNameLookupId = devicesForm.deviceBrandSSLookup.getId();

		brandCompositeFirstNameFieldId = brandForm.brandName.getFirstNameId();
		brandCompositelastNameFieldId = brandForm.brandName.getLastNameId();

		// The path array runs outward from the employee form, so two ids put the field two lookups
		// away; both fields share the same path and differ only in the target part id.
		empBrandFirstNameField = FormField.getInstance(
				RelationshipPath.getInstance(new Long[] { employeeDevicesLookupId, devicesBrandNameLookupId }),
				brandCompositeFirstNameFieldId);
		empBrandLastNameField = FormField.getInstance(
				RelationshipPath.getInstance(new Long[] { employeeDevicesLookupId, devicesBrandNameLookupId }),
				brandCompositelastNameFieldId);
	}

	// CPA based multi level select test
	public Map<Object, List<Object>> readMultiLevelSelectTest() throws Exception {

		// Keyed by employee number; each value is [consultancy name, sponsor name, equity mode],
		// with null wherever the chain of lookups stops early.
		Map<Object, List<Object>> returnMap = new HashMap<>();

		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);

		// Each field set selects one field, and each path extends the one before it by one lookup,
		// so the loop below can reach every selected value by calling getRelatedRecord one hop at
		// a time.
		FormFieldSet employeeFieldSet = FormFieldSet.getInstance(new Long[] { empNoId });
		FormFieldSet consultancyFieldSet = FormFieldSet
				.getInstance(RelationshipPath.getInstance(new Long[] { employeeConsultancyLookUpId }),
						new Long[] { consultancyNameId });
		FormFieldSet sponserFieldSet = FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { employeeConsultancyLookUpId, consultancySponserLookUpId }),
				new Long[] { sponserNameId });
		FormFieldSet equityTypeFieldSet = FormFieldSet
				.getInstance(
						RelationshipPath.getInstance(new Long[] { employeeConsultancyLookUpId,
								consultancySponserLookUpId, sponserEquityTypeLookUpId }),
						new Long[] { equityModeId });

		recordQuery.addSelectField(employeeFieldSet);
		recordQuery.addSelectField(consultancyFieldSet);
		recordQuery.addSelectField(sponserFieldSet);
		recordQuery.addSelectField(equityTypeFieldSet);

		recordQuery.setDBSortOrder(true);

		recordQuery.setRange(0, 15);

		FormField empNoField = FormField.getInstance(empNoId);

		// Only employees 1, 2, 4 and 8 are requested through BasicFieldOperator.IN, so
		// multiLevelSelectTest expects exactly these four keys.
		long[] reqEmployeeNoList = { 1, 2, 4, 8 };

		FieldCriteria empNoCriteria = new FieldCriteria(empNoField, reqEmployeeNoList, BasicFieldOperator.IN);

		recordQuery.setCriteria(empNoCriteria);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> empIterator = recordSet.getRecords();

		while (empIterator.hasNext()) {
			Object empNoObject = null;
			Object sponserNameObject = null;
			Object consultancyNameObject = null;
			Object equityModeObject = null;

			// An empty Optional is skipped and adds no entry. A present but null record still adds
			// one, under a null key with three null values.
			Optional<Record> optionalRecord = empIterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				if (empRecord != null) {
					empNoObject = empRecord.getValue(empNoId);
					// Each null check ends the walk, so the values past a missing link stay null.
					// For employee 4 the sponsor record exists but has no equity type, which
					// yields ["ArahanInc", "AgileCorp", null].
					Record consultancyRecord = empRecord.getRelatedRecord(employeeConsultancyLookUpId);

					if (consultancyRecord != null) {
						consultancyNameObject = consultancyRecord.getValue(consultancyNameId);

						Record sponserRecord = consultancyRecord.getRelatedRecord(consultancySponserLookUpId);

						if (sponserRecord != null) {
							sponserNameObject = sponserRecord.getValue(sponserNameId);

							Record equityTypeRecord = sponserRecord.getRelatedRecord(sponserEquityTypeLookUpId);

							if (equityTypeRecord != null) {
								equityModeObject = equityTypeRecord.getValue(equityModeId);
							}
						}
					}
				}
				// If the same employee number comes back twice, the later entry replaces the
				// earlier one.
				returnMap.put(empNoObject,
						new ArrayList<Object>(Arrays.asList(consultancyNameObject, sponserNameObject, equityModeObject)));
			}
		}
		return returnMap;
	}

	// Employee to Consultancy to Sponser to Equity Type/Mode Read Test
	@Test
	public void multiLevelSelectTest() throws Exception {
		Map<Object, List<Object>> empMultiLevelDetails = new HashMap<>();

		Map<Object, List<Object>> empMultiLevelDetailsCPA = readMultiLevelSelectTest();

		// One expectation for each depth: employee 1 has no consultancy, 2 stops at the
		// consultancy, 4 stops at the sponsor and 8 reaches the equity mode. Map equality ignores
		// order, so the order of the returned records does not matter here.
		empMultiLevelDetails.put(1L, new ArrayList<Object>(Arrays.asList(null, null, null)));
		empMultiLevelDetails.put(2L, new ArrayList<Object>(Arrays.asList("AbiInc", null, null)));
		empMultiLevelDetails.put(4L, new ArrayList<Object>(Arrays.asList("ArahanInc", "AgileCorp", null)));
		empMultiLevelDetails.put(8L, new ArrayList<Object>(Arrays.asList("AntonyInc", "AmitabCorp", "Private")));

		Assertions.assertEquals(empMultiLevelDetails, empMultiLevelDetailsCPA,
				"Comparing Emp-Consultany-Sponser-EquityType map: ");
	}

	// CPA based multi level sort test
	public List<Object> readMultiLevelSortTest() throws Exception {

		List<Object> outPutList = new ArrayList<Object>();

		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);

		FormFieldSet employeeFieldSet = FormFieldSet.getInstance(new Long[] { empNoId });
		FormFieldSet consultancyFieldSet = FormFieldSet
				.getInstance(RelationshipPath.getInstance(new Long[] { employeeConsultancyLookUpId }),
						new Long[] { consultancyNameId });
		FormFieldSet sponserFieldSet = FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { employeeConsultancyLookUpId, consultancySponserLookUpId }),
				new Long[] { sponserNameId });
		FormFieldSet equityTypeFieldSet = FormFieldSet
				.getInstance(
						RelationshipPath.getInstance(new Long[] { employeeConsultancyLookUpId,
								consultancySponserLookUpId, sponserEquityTypeLookUpId }),
						new Long[] { equityModeId });

		recordQuery.addSelectField(employeeFieldSet);
		recordQuery.addSelectField(consultancyFieldSet);
		recordQuery.addSelectField(sponserFieldSet);
		recordQuery.addSelectField(equityTypeFieldSet);

		// The expected result holds 14 employee numbers, which matches the second argument of this
		// range.
		recordQuery.setRange(1, 14);

		FormField consultancyNameField = FormField.getInstance(
				RelationshipPath.getInstance(new Long[] { employeeConsultancyLookUpId }), consultancyNameId);

		FormField sponserNameField = FormField.getInstance(
				RelationshipPath.getInstance(new Long[] { employeeConsultancyLookUpId, consultancySponserLookUpId }),
				sponserNameId);

		FormField equityModeField = FormField.getInstance(
				RelationshipPath.getInstance(
						new Long[] { employeeConsultancyLookUpId, consultancySponserLookUpId, sponserEquityTypeLookUpId }),
				equityModeId);

		// The sort fields use the same three paths as the selected field sets, so they sort on
		// values that are one, two and three lookups away from the employee form.
		SortField equityModeSortField = SortField.getInstance(equityModeField, false);
		SortField sponserNameSortField = SortField.getInstance(sponserNameField, false);
		SortField consultancyNameSortField = SortField.getInstance(consultancyNameField, false);

		// Sort fields are added from the deepest path to the shallowest; the expected list depends
		// on this order and on the range.
		recordQuery.addSortField(equityModeSortField);
		recordQuery.addSortField(sponserNameSortField);
		recordQuery.addSortField(consultancyNameSortField);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> empIterator = recordSet.getRecords();

		while (empIterator.hasNext()) {

			Optional<Record> optionalRecord = empIterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				// A null record is kept as a null entry, so it appears as a mismatch in the
				// assertion instead of shortening the list; an empty Optional adds nothing.
				if (empRecord != null) {
					outPutList.add(empRecord.getValue(empNoId));
				} else {
					outPutList.add(null);
				}
			}
		}
		return outPutList;
	}

	// Employee to Consultancy to Sponser to Equity Type/Mode Sort Test
	@Test
	public void multiLevelSortTest() throws Exception {

		// List equality compares element by element, so this checks both which employees come back
		// and the order produced by the three sort fields.
		List<Object> empNoList = new ArrayList<Object>(Arrays.asList(15L, 14L, 13L, 12L, 11L, 10L, 9L, 8L, 7L, 6L, 5L,
				4L, 3L, 2L));

		List<Object> empNoListCPA = readMultiLevelSortTest();

		Assertions.assertEquals(empNoList, empNoListCPA, "Comparing emp No List : ");
	}

	// CPA based multi level criteria test
	public List<Object> readMultiLevelCriteriaTest() throws Exception {

		List<Object> outPutList = new ArrayList<Object>();

		RecordQuery recordQuery = RecordQuery.getInstance(empFormId);

		FormFieldSet employeeFieldSet = FormFieldSet.getInstance(new Long[] { empNoId });
		FormFieldSet consultancyFieldSet = FormFieldSet
				.getInstance(RelationshipPath.getInstance(new Long[] { employeeConsultancyLookUpId }),
						new Long[] { consultancyNameId });
		FormFieldSet sponserFieldSet = FormFieldSet.getInstance(
				RelationshipPath.getInstance(new Long[] { employeeConsultancyLookUpId, consultancySponserLookUpId }),
				new Long[] { sponserNameId });
		FormFieldSet equityTypeFieldSet = FormFieldSet
				.getInstance(
						RelationshipPath.getInstance(new Long[] { employeeConsultancyLookUpId,
								consultancySponserLookUpId, sponserEquityTypeLookUpId }),
						new Long[] { equityModeId });

		recordQuery.addSelectField(employeeFieldSet);
		recordQuery.addSelectField(consultancyFieldSet);
		recordQuery.addSelectField(sponserFieldSet);
		recordQuery.addSelectField(equityTypeFieldSet);

		recordQuery.setRange(0, 15);

		RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		Iterator<Optional<Record>> empIterator = recordSet.getRecords();

		// The filter is on the sponsor name two lookups away, using IN with two names. An employee
		// is returned only if the path employee, consultancy, sponsor resolves to one of them.
		Object sponserList[] = { "AgileCorp", "BilvinCorp" };

		FormField sponserNameField = FormField.getInstance(
				RelationshipPath.getInstance(new Long[] { employeeConsultancyLookUpId, consultancySponserLookUpId }),
				sponserNameId);

		FieldCriteria sponserCriteria = new FieldCriteria(sponserNameField, sponserList, BasicFieldOperator.IN);

		// The criteria have to be set before the query that follows is run, because getRecordSet
		// reads the query's state when it is called.
		recordQuery.setCriteria(sponserCriteria);

		recordSet = QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST).getRecordSet(recordQuery);

		empIterator = recordSet.getRecords();

		while (empIterator.hasNext()) {

			Optional<Record> optionalRecord = empIterator.next();
			if (optionalRecord.isPresent()) {
				Record empRecord = optionalRecord.get();
				if (empRecord != null) {
					outPutList.add(empRecord.getValue(empNoId));
				} else {
					outPutList.add(null);
				}
			}
		}
		return outPutList;
	}

	// Employee to Consultancy to Sponser to Equity Type/Mode Criteria Test
	@Test
	public void multiLevelCriteriaTest() throws Exception {

		// Employee 4 appears here because its sponsor is AgileCorp, the same value
		// multiLevelSelectTest expects for it. No range ends the list early, since 4 results is
		// fewer than 15.
		List<Object> empNoList = new ArrayList<Object>(Arrays.asList(4L, 5L, 10L, 11L));

		List<Object> empNoListCPA = readMultiLevelCriteriaTest();

		Assertions.assertEquals(empNoList, empNoListCPA, "Comparing emp No List : ");
	}

	// Multi select test for composite two levels lookup
	@Test
	public void twoLevelMSCompositeLookupForNotContainsAnyCriteriaTest() throws Exception {

		CriteriaTestCase notContainsAnyCase = new CriteriaTestCase();

		// The display message starts with the operator's string form, so a failure report names
		// the operator being tested.
		notContainsAnyCase.setDisplayMsge(MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY
				+ " [Selecting Employees whose device's brand's name does not contain any of the following values [moto]");

		// The two parts are joined with and, so an employee is kept only when neither the first
		// name nor the last name of any linked brand matches "mot". The contains test below uses
		// or over the same parts.
		notContainsAnyCase.setFieldCriteria(
				new FieldCriteria(empBrandFirstNameField, Arrays.asList("mot"), MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY)
						.and(new FieldCriteria(empBrandLastNameField, Arrays.asList("mot"),
								MultiSelectDeprecatedOperator.NOT_CONTAINS_ANY)));

		// This list and the CONTAINS_ANY list together cover employees 1 to 20 with no overlap: 1,
		// 2, 5, 7, 11, 14 and 18 match, and the other 13 do not.
		notContainsAnyCase.setExpectedResultList(
				Arrays.asList(3L, 4L, 6L, 8L, 9L, 10L, 12L, 13L, 15L, 16L, 17L, 19L, 20L));

		Assertions.assertEquals(notContainsAnyCase.getExpectedResultList(), notContainsAnyCase.getActualResultFromEmp(),
				notContainsAnyCase.getDisplayMsge());
	}

	// Multi select test for composite two levels lookup
	@Test
	public void twoLevelMSCompositeLookupForContainsAnyCriteriaTest() throws Exception {

		CriteriaTestCase containsAnyCase = new CriteriaTestCase();

		containsAnyCase.setDisplayMsge(MultiSelectDeprecatedOperator.CONTAINS_ANY
				+ " [Selecting Employees whose device's brand's name contains any of the following values [moto]");

		// The or join keeps an employee when either name part matches. This is the complement of
		// the and join over NOT_CONTAINS_ANY above, which is why the two expected lists split 1 to
		// 20.
		containsAnyCase.setFieldCriteria(
				new FieldCriteria(empBrandFirstNameField, Arrays.asList("mot"), MultiSelectDeprecatedOperator.CONTAINS_ANY)
						.or(new FieldCriteria(empBrandLastNameField, Arrays.asList("mot"),
								MultiSelectDeprecatedOperator.CONTAINS_ANY)));

		containsAnyCase.setExpectedResultList(Arrays.asList(1L, 2L, 5L, 7L, 11L, 14L, 18L));

		Assertions.assertEquals(containsAnyCase.getExpectedResultList(), containsAnyCase.getActualResultFromEmp(),
				containsAnyCase.getDisplayMsge());
	}

	// Multi select test for composite two levels lookup
	@Test
	public void twoLevelMSCompositeLookupForNotHasAnyCriteriaTest() throws Exception {

		CriteriaTestCase notHasAnyCase = new CriteriaTestCase();

		notHasAnyCase.setDisplayMsge(MultiSelectOperator.NOT_HAS_ANY
				+ " [Selecting Employees whose device's brand's name does not have any of the following values [Moto]");

		// MultiSelectOperator is used here in place of the deprecated operator class, with "Moto"
		// as the value. The expected set is the same 13 employees as in the NOT_CONTAINS_ANY test.
		notHasAnyCase.setFieldCriteria(
				new FieldCriteria(empBrandFirstNameField, Arrays.asList("Moto"), MultiSelectOperator.NOT_HAS_ANY).and(
						new FieldCriteria(empBrandLastNameField, Arrays.asList("Moto"), MultiSelectOperator.NOT_HAS_ANY)));

		notHasAnyCase.setExpectedResultList(
				Arrays.asList(3L, 4L, 6L, 8L, 9L, 10L, 12L, 13L, 15L, 16L, 17L, 19L, 20L));

		Assertions.assertEquals(notHasAnyCase.getExpectedResultList(), notHasAnyCase.getActualResultFromEmp(),
				notHasAnyCase.getDisplayMsge());
	}

	// Multi select test for composite two levels lookup
	@Test
	public void twoLevelMSCompositeLookupForHasAnyCriteriaTest() throws Exception {

		CriteriaTestCase HasAnyCase = new CriteriaTestCase();

		HasAnyCase.setDisplayMsge(MultiSelectOperator.HAS_ANY
				+ " [Selecting Employees whose device's brand's name may have any of the following values [moto]");

		// The value is lowercase "moto" while NOT_HAS_ANY above uses "Moto", yet the expected list
		// is still the exact complement of that test's 13 employees.
		HasAnyCase.setFieldCriteria(
				new FieldCriteria(empBrandFirstNameField, Arrays.asList("moto"), MultiSelectOperator.HAS_ANY)
						.or(new FieldCriteria(empBrandLastNameField, Arrays.asList("moto"), MultiSelectOperator.HAS_ANY)));

		// Same seven employees as the CONTAINS_ANY test, so both operator families must select the
		// same employees on this data.
		HasAnyCase.setExpectedResultList(Arrays.asList(1L, 2L, 5L, 7L, 11L, 14L, 18L));

		Assertions.assertEquals(HasAnyCase.getExpectedResultList(), HasAnyCase.getActualResultFromEmp(),
				HasAnyCase.getDisplayMsge());
	}

}
