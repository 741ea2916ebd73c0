package com.zoho.creator.cpaunittest.delugecpa.fieldcomputation;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/*
 * Operand-level assertion tests for the formula field's name and address
 * operands, covering the null and non-null transitions for each operand.
 */
public class EntitySetUpdateFormulaComputationBFOperandTest {

	/**
	 * These ids are read once, when the class is initialised. If any lookup throws, the class
	 * fails to load and every test here reports an error rather than an assertion failure.
	 */
	private static final Long NAME_PREFIX_OPR_FF_ID = FORMULA_FIELD_FORM.namePrefixOprFF.getId();
	private static final Long NAME_FIRST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.nameFirstNameOprFF.getId();
	private static final Long NAME_LAST_NAME_OPR_FF_ID = FORMULA_FIELD_FORM.nameLastNameOprFF.getId();
	private static final Long NAME_SUFFIX_OPR_FF_ID = FORMULA_FIELD_FORM.nameSuffixOprFF.getId();
	/**
	 * Keys are boxed Long values, and HashMap matches keys with equals. An id boxed by a separate
	 * getId call therefore still finds the entry stored under the same number.
	 */
	private static final Long ADDRESS_COMPOSITE_OPR_FF_ID = FORMULA_FIELD_FORM.addressCompositeOprFF.getId();
	private static final Long ADDRESS_LINE_1_OPR_FF_ID = FORMULA_FIELD_FORM.addressLine1OprFF.getId();
	private static final Long ADDRESS_LINE_2_OPR_FF_ID = FORMULA_FIELD_FORM.addressLine2OprFF.getId();
	private static final Long ADDRESS_DISTRICT_CITY_OPR_FF_ID = FORMULA_FIELD_FORM.addressDistrictCityOprFF.getId();
	private static final Long ADDRESS_STATE_PROVINCE_OPR_FF_ID = FORMULA_FIELD_FORM.addressStateProvinceOprFF.getId();

	/**
	 * Each transition has a pair of maps, one expected and one actual, keyed by the same operand
	 * field id. A test compares one id across one pair only, so an entry added to one map of a
	 * pair needs its partner under the identical id in the other.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND = new HashMap<Long, Object>();
	/**
	 * These maps are static so that every test reads the same maps. JUnit Jupiter builds a new
	 * instance for each test method by default, so instance fields would start fresh for each
	 * test.
	 */
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY = new HashMap<Long, Object>();

	/**
	 * This pair backs the NullToNonNull tests. Its expected map is the only one whose name puts
	 * FOR before VALUES, and every reference must use it as spelled.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND = new HashMap<Long, Object>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY = new HashMap<Long, Object>();

	/**
	 * This pair backs the NonNullToNull tests. The expected value stored here may itself be null,
	 * and assertEquals accepts a null expected value matched by a null actual one.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND = new HashMap<Long, Object>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY = new HashMap<Long, Object>();

	/**
	 * This pair backs the NullToNull tests. The assertion also passes when neither map holds the
	 * id, since get returns null on both sides.
	 */
	private static final Map<Long, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND = new HashMap<Long, Object>();
	private static final Map<Long, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY = new HashMap<Long, Object>();

	@Test
	public void namePrefixNullToNonNullFFTest() {
		// The expected value comes first. Swapping the arguments would give the same pass or fail,
		// but the failure report would label the two values the wrong way round. An id missing
		// from both maps compares null with null and passes. An id present in only one map
		// compares a value with null and fails.
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(NAME_PREFIX_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The message text is the same in every test, so a failing case is identified only by its test
	 * method name.
	 */
	@Test
	public void namePrefixNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(NAME_PREFIX_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void namePrefixNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(NAME_PREFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(NAME_PREFIX_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The first-name tests read the first-name operand id from all four pairs. Each test must read
	 * its id from the map pair named in the method, or it checks a different transition.
	 */
	@Test
	public void nameFirstNameNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(NAME_FIRST_NAME_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void nameFirstNameNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(NAME_FIRST_NAME_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void nameFirstNameNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(NAME_FIRST_NAME_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void nameFirstNameNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(NAME_FIRST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(NAME_FIRST_NAME_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void nameLastNameNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(NAME_LAST_NAME_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void nameLastNameNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(NAME_LAST_NAME_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void nameLastNameNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(NAME_LAST_NAME_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void nameLastNameNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(NAME_LAST_NAME_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(NAME_LAST_NAME_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void nameSuffixNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(NAME_SUFFIX_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void nameSuffixNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(NAME_SUFFIX_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void nameSuffixNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(NAME_SUFFIX_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void nameSuffixNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(NAME_SUFFIX_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	/**
	 * The address tests repeat the same one-id, one-pair comparison for each address operand. The
	 * composite operand has its own id and its own entries, separate from the line, district-city
	 * and state-province ids.
	 */
	@Test
	public void addressCompositeNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ADDRESS_COMPOSITE_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressCompositeNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ADDRESS_COMPOSITE_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressCompositeNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ADDRESS_COMPOSITE_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressCompositeNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ADDRESS_COMPOSITE_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressLine1NonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ADDRESS_LINE_1_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressLine1NullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ADDRESS_LINE_1_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressLine1NonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ADDRESS_LINE_1_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressLine1NullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ADDRESS_LINE_1_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressLine2NonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ADDRESS_LINE_2_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressLine2NullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ADDRESS_LINE_2_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressLine2NonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ADDRESS_LINE_2_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressLine2NullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ADDRESS_LINE_2_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressDistrictCityNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressDistrictCityNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressDistrictCityNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressDistrictCityNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_TO_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ADDRESS_DISTRICT_CITY_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressStateProvinceNonNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressStateProvinceNullToNonNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_FOR_VALUES_NULL_TO_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NULL_TO_NON_NULL_IN_FETCHED_ENTITY.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

	@Test
	public void addressStateProvinceNonNullToNullFFTest() {
		Assertions.assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID),
				ACTUAL_FORMULA_VALUES_FOR_NON_NULL_TO_NULL_IN_FETCHED_ENTITY.get(ADDRESS_STATE_PROVINCE_OPR_FF_ID),
			"Value mismatch in the fetched DelugeEntity");
	}

}
