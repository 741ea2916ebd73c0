/*
 * Builds groups of single-select lookup fields, a multi-select field and composite sub-fields on
 * the max-join form, then passes each group to QueryConstructionTester.maxJoinTest. initialize
 * reads the form once into static lists that every test shares, and cleanup empties them. The
 * tests use three sizes: a small selection, all composites with 17 lookups, and all composites
 * with 18 lookups. Each size runs both with and without the multi-select field.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.queryconstruction;

import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpaunittest.app.ReadApp;
import com.zoho.creator.cpaunittest.app.UTAddressField;
import com.zoho.creator.cpaunittest.app.UTFormField;
import com.zoho.creator.cpaunittest.app.UTNameField;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class MaxJoinQueryConstructionTest {
	/**
	 * Static and final, so the contents outlive single tests; they are filled only in initialize
	 * and emptied only in cleanup.
	 */
	private static final List<CompoundSubFieldSet> NAME_COMP_FIELDS = new ArrayList<>();
	private static final List<CompoundSubFieldSet> ADDRESS_COMP_FIELDS = new ArrayList<>();
	private static final List<String> SS_LOOKUP_LABEL_NAME = new ArrayList<>();
	private static long formId;
	private static String multiSelectFieldName;

	@BeforeAll
	public static void initialize() throws Exception {
		ReadApp.MaxJoinForm maxJoinForm = ReadApp.MaxJoinForm.getInstance();
		formId = maxJoinForm.form.getId();
		multiSelectFieldName = maxJoinForm.multiSelectField.getLinkName();
		SS_LOOKUP_LABEL_NAME.addAll(maxJoinForm.ssLookupFields.stream()
				.map(UTFormField::getLinkName)
				.collect(Collectors.toList()));
		NAME_COMP_FIELDS.addAll(maxJoinForm.nameCompositeFields.stream()
				.map(LuckyLambdas.rethrow((UTNameField nameField) -> new CompoundSubFieldSet(nameField.getLinkName(), new String[]{nameField.getFirstNameFieldName()})))
				.collect(Collectors.toList()));
		ADDRESS_COMP_FIELDS.addAll(maxJoinForm.addressCompositeFields.stream()
				.map(LuckyLambdas.rethrow((UTAddressField addressField) -> new CompoundSubFieldSet(addressField.getLinkName(), new String[]{addressField.getAddressLine1FieldName()})))
				.collect(Collectors.toList()));
	}

	@AfterAll
	public static void cleanup() {
		// initialize appends with addAll, so without this clearing a second run of the class in
		// the same JVM would hold each entry twice.
		SS_LOOKUP_LABEL_NAME.clear();
		NAME_COMP_FIELDS.clear();
		ADDRESS_COMP_FIELDS.clear();
	}

	@Test
	public void lessThanMaxJoinTest() throws Exception {
		var compSubFieldSets = new ArrayList<CompoundSubFieldSet>();
		// subList needs at least 5 name composites, 5 address composites and 6 lookup fields, or
		// it throws IndexOutOfBoundsException before the tester runs.
		compSubFieldSets.addAll(NAME_COMP_FIELDS.subList(0, 5));
		compSubFieldSets.addAll(ADDRESS_COMP_FIELDS.subList(0, 5));
		new QueryConstructionTester(
				formId,
				List.of(new FormFieldSet(SS_LOOKUP_LABEL_NAME.subList(0, 6).toArray(new String[0]))),
				compSubFieldSets
		).maxJoinTest();
	}

	@Test
	public void equalToMaxJoinTest() throws Exception {
		var compSubFieldSets = new ArrayList<CompoundSubFieldSet>();
		compSubFieldSets.addAll(NAME_COMP_FIELDS);
		compSubFieldSets.addAll(ADDRESS_COMP_FIELDS);
		// Uses every composite plus the first 17 lookups; greaterThanMaxJoinTest differs only by
		// one more lookup, 18 in all.
		new QueryConstructionTester(
				formId,
				List.of(new FormFieldSet(SS_LOOKUP_LABEL_NAME.subList(0, 17).toArray(new String[0]))),
				compSubFieldSets
		).maxJoinTest();
	}

	@Test
	public void greaterThanMaxJoinTest() throws Exception {
		var compSubFieldSets = new ArrayList<CompoundSubFieldSet>();
		compSubFieldSets.addAll(NAME_COMP_FIELDS);
		compSubFieldSets.addAll(ADDRESS_COMP_FIELDS);
		// The form must hold at least 18 lookup fields, otherwise subList throws before
		// maxJoinTest is reached.
		new QueryConstructionTester(
				formId,
				List.of(new FormFieldSet(SS_LOOKUP_LABEL_NAME.subList(0, 18).toArray(new String[0]))),
				compSubFieldSets
		).maxJoinTest();
	}

	@Test
	public void lessThanMaxJoinWithMSFieldTest() throws Exception {
		var compSubFieldSets = new ArrayList<CompoundSubFieldSet>();
		compSubFieldSets.addAll(NAME_COMP_FIELDS.subList(0, 5));
		compSubFieldSets.addAll(ADDRESS_COMP_FIELDS.subList(0, 5));
		// The multi-select field goes in its own FormFieldSet, separate from the lookups, so the
		// same selection as lessThanMaxJoinTest is tried with one extra field group.
		new QueryConstructionTester(
				formId,
				List.of(
						new FormFieldSet(SS_LOOKUP_LABEL_NAME.subList(0, 6).toArray(new String[0])),
						new FormFieldSet(new String[]{multiSelectFieldName})
				), compSubFieldSets
		).maxJoinTest();
	}

	@Test
	public void equalToMaxJoinWithMSFieldTest() throws Exception {
		var compSubFieldSets = new ArrayList<CompoundSubFieldSet>();
		compSubFieldSets.addAll(NAME_COMP_FIELDS);
		compSubFieldSets.addAll(ADDRESS_COMP_FIELDS);
		new QueryConstructionTester(
				formId,
				List.of(
						new FormFieldSet(SS_LOOKUP_LABEL_NAME.subList(0, 17).toArray(new String[0])),
						new FormFieldSet(new String[]{multiSelectFieldName})
				),
				compSubFieldSets
		).maxJoinTest();
	}

	@Test
	public void greaterThanMaxJoinWithMSFieldTest() throws Exception {
		var compSubFieldSets = new ArrayList<CompoundSubFieldSet>();
		compSubFieldSets.addAll(NAME_COMP_FIELDS);
		compSubFieldSets.addAll(ADDRESS_COMP_FIELDS);
		// Same 18-lookup selection as greaterThanMaxJoinTest, with the multi-select field added as
		// a second group.
		new QueryConstructionTester(
				formId,
				List.of(
						new FormFieldSet(SS_LOOKUP_LABEL_NAME.subList(0, 18).toArray(new String[0])),
						new FormFieldSet(new String[]{multiSelectFieldName})
				),
				compSubFieldSets
		).maxJoinTest();
	}
}
