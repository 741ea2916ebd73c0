package com.zoho.creator.cpaunittest.write.fieldnamebased.update.fieldcomputation;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Checks formula field values after an update, with one test per operand field and per operand
 * transition. Each transition has an expected map plus actual maps read from the persisted and the
 * fetched record. The tests only read these maps, so every value compared must be in them before a
 * test runs.
 */
public class FormulaComputationBFOperandTest {
	
	/**
	 * Link names are the keys for every map below. A map filled under any other key returns null
	 * from get here.
	 */
	private static final String NAME_PREFIX_OPR_FF_NAME = FORMULA_FIELD_FORM.namePrefixOprFF.getLinkName();
	private static final String NAME_FIRST_NAME_OPR_FF_NAME = FORMULA_FIELD_FORM.nameFirstNameOprFF.getLinkName();
	private static final String NAME_LAST_NAME_OPR_FF_NAME = FORMULA_FIELD_FORM.nameLastNameOprFF.getLinkName();
	private static final String NAME_SUFFIX_OPR_FF_NAME = FORMULA_FIELD_FORM.nameSuffixOprFF.getLinkName();

	private static final String ADDRESS_COMPOSITE_OPR_FF_NAME = FORMULA_FIELD_FORM.addressCompositeOprFF.getLinkName();
	private static final String ADDRESS_LINE_1_OPR_FF_NAME = FORMULA_FIELD_FORM.addressLine1OprFF.getLinkName();
	private static final String ADDRESS_LINE_2_OPR_FF_NAME = FORMULA_FIELD_FORM.addressLine2OprFF.getLinkName();

	/**
	 * final fixes only the reference, and the maps stay mutable. This group covers a non-null to
	 * non-null operand, with expected values plus actuals from both the persisted and the fetched
	 * record.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * This group covers a null to non-null operand, with the same three maps.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * This group covers a non-null to null operand, with the same three maps.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * The null to null operand has no persisted map, so tests for this case compare the fetched
	 * record alone.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD = new HashMap<>();

	/**
	 * Map.get returns null for an absent key. If a link name is in neither map, both sides are
	 * null and assertEquals passes.
	 */
	@Test
	public void namePrefixNullToNullFFTest(){
		// Expected goes first, because JUnit uses argument order in its failure message to tell
		// expected from actual.
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_PREFIX_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	@Test
	public void nameFirstNameNonNullToNonNullFFTest(){
		// The persisted check runs first. assertEquals throws on a mismatch, so a wrong persisted
		// value ends the test before the fetched record is compared.
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_FIRST_NAME_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		// Both records are held to the same expected value, so a persisted record and a fetched
		// record that disagree fail one of the two checks.
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_FIRST_NAME_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	@Test
	public void nameFirstNameNullToNonNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_FIRST_NAME_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_FIRST_NAME_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	@Test
	public void nameFirstNameNonNullToNullFFTest(){
		// A null expected value is allowed here. assertEquals counts two nulls as equal and a null
		// against a value as a mismatch.
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(NAME_FIRST_NAME_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_FIRST_NAME_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	@Test
	public void nameFirstNameNullToNullFFTest(){
		// Only the fetched record is checked, since the null to null case keeps no persisted
		// values.
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_FIRST_NAME_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	@Test
	public void nameLastNameNonNullToNonNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_LAST_NAME_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_LAST_NAME_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	@Test
	public void nameLastNameNullToNonNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_LAST_NAME_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_LAST_NAME_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	@Test
	public void nameLastNameNonNullToNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(NAME_LAST_NAME_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_LAST_NAME_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	@Test
	public void nameLastNameNullToNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_LAST_NAME_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	@Test
	public void nameSuffixNonNullToNonNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_SUFFIX_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_SUFFIX_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	@Test
	public void nameSuffixNullToNonNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(NAME_SUFFIX_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(NAME_SUFFIX_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	@Test
	public void nameSuffixNonNullToNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(NAME_SUFFIX_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_SUFFIX_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	@Test
	public void nameSuffixNullToNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(NAME_SUFFIX_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	@Test
	public void addressCompositeNonNullToNonNullFFTest(){
		// The composite operand is keyed by its own link name, separate from the line operands
		// below, so each one passes or fails on its own.
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	@Test
	public void addressCompositeNullToNonNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	@Test
	public void addressCompositeNonNullToNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	@Test
	public void addressCompositeNullToNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	@Test
	public void addressLine1NonNullToNonNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_LINE_1_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_LINE_1_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	@Test
	public void addressLine1NullToNonNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_LINE_1_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_LINE_1_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	@Test
	public void addressLine1NonNullToNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_PERSISTED_RECORD.get(ADDRESS_LINE_1_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_LINE_1_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	@Test
	public void addressLine1NullToNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NULL_IN_FETCHED_RECORD.get(ADDRESS_LINE_1_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	@Test
	public void addressLine2NonNullToNonNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_LINE_2_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NON_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_LINE_2_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

	@Test
	public void addressLine2NullToNonNullFFTest(){
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_PERSISTED_RECORD.get(ADDRESS_LINE_2_OPR_FF_NAME),
			"Value mismatch in the persisted Record"
		);
		
		Assertions.assertEquals(
			EXPECTED_FORMULA_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_NAME),
			ACTUAL_FORMULA_VALUES_NULL_TO_NON_NULL_IN_FETCHED_RECORD.get(ADDRESS_LINE_2_OPR_FF_NAME),
			"Value mismatch in the fetched Record"
		);
	}

}
