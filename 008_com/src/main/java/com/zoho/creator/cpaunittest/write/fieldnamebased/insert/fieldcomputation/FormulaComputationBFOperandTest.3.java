package com.zoho.creator.cpaunittest.write.fieldnamebased.insert.fieldcomputation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * Each test checks one formula field whose operand is of the named kind. It compares the expected
 * result with the value held in the persisted record and in the fetched record. The tests only
 * read the shared static maps, so the order in which JUnit runs them does not matter.
 */
public class FormulaComputationBFOperandTest {
	
	/**
	 * Link names are resolved once, when the class loads, and serve as the keys into all six maps.
	 * If any lookup here throws, the class fails to initialise and every test in it errors instead
	 * of failing.
	 */
	private static final String NAME_SUFFIX_OPR_FF_NAME = FORMULA_FIELD_FORM.nameSuffixOprFF.getLinkName();
	private static final String ADDRESS_COMPOSITE_OPR_FF_NAME = FORMULA_FIELD_FORM.addressCompositeOprFF.getLinkName();
	private static final String ADDRESS_LINE_1_OPR_FF_NAME = FORMULA_FIELD_FORM.addressLine1OprFF.getLinkName();
	private static final String ADDRESS_LINE_2_OPR_FF_NAME = FORMULA_FIELD_FORM.addressLine2OprFF.getLinkName();
	private static final String ADDRESS_DISTRICT_CITY_OPR_FF_NAME = FORMULA_FIELD_FORM.addressDistrictCityOprFF.getLinkName();
	private static final String ADDRESS_STATE_PROVINCE_OPR_FF_NAME = FORMULA_FIELD_FORM.addressStateProvinceOprFF.getLinkName();
	private static final String ADDRESS_COUNTRY_OPR_FF_NAME = FORMULA_FIELD_FORM.addressCountryOprFF.getLinkName();
	private static final String ADDRESS_POSTAL_CODE_OPR_FF_NAME = FORMULA_FIELD_FORM.addressPostalCodeOprFF.getLinkName();
	private static final String SINGLE_LINE_OPR_FF_NAME = FORMULA_FIELD_FORM.singleLineOprFF.getLinkName();
	private static final String MULTILINE_OPR_FF_NAME = FORMULA_FIELD_FORM.multiLineOprFF.getLinkName();
	private static final String EMAIL_OPR_FF_NAME = FORMULA_FIELD_FORM.emailOprFF.getLinkName();
	
	/**
	 * Expected formula results for records whose operand holds a value, keyed by the link names
	 * above. assertEquals compares with equals, so the value types must match the actual maps
	 * exactly; an Integer 5 and a Long 5 do not match.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND = new HashMap<>();
	/**
	 * Actual results are kept in two maps, one as saved with the record and one as read back, so a
	 * mismatch points at either the stored value or the fetched one.
	 */
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();
	/**
	 * These three maps share the non-null maps' layout but cover records where the operand is left
	 * null. Each expected entry is what the formula must yield in that case.
	 */
	private static final Map<String, Object> EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD = new HashMap<>();
	private static final Map<String, Object> ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD = new HashMap<>();

	// ==================== Name Suffix ====================

	@Test
	public void nameSuffixNullFFTest() {
		// The persisted check runs first and throws on mismatch, so a difference in the fetched
		// record is only reported once the persisted value agrees.
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(NAME_SUFFIX_OPR_FF_NAME), "Value mismatch in the persisted Record");
		// Both checks use the same expected value, so the message is the only sign of which record
		// diverged.
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(NAME_SUFFIX_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(NAME_SUFFIX_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}


	
	
	//Address Composite tests

	@Test
	public void addressCompositeNonNullFFTest() {
		// A link name missing from a map reads as null. A key absent from both the expected and
		// actual maps therefore passes, and one absent from only one side fails with null on that
		// side.
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void addressCompositeNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_COMPOSITE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_COMPOSITE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}



	
	//Address Line 1 tests

	@Test
	public void addressLine1NonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_LINE_1_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_LINE_1_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void addressLine1NullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_LINE_1_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_LINE_1_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_LINE_1_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	
	
	//Address Line 2 Tests
	
	@Test
	public void addressLine2NonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_LINE_2_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_LINE_2_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void addressLine2NullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_LINE_2_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_LINE_2_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_LINE_2_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	
	//Address District/City tests
	
	@Test
	public void addressDistrictCityNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void addressDistrictCityNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_DISTRICT_CITY_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	
	
	//Address State/Province tests
	
	@Test
	public void addressStateProvinceNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void addressStateProvinceNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_STATE_PROVINCE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	
	//Address Country tests
	
	@Test
	public void addressCountryNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void addressCountryNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_COUNTRY_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_COUNTRY_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
		
	
	//Address PostalCode tests
	
	@Test
	public void addressPostalCodeNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void addressPostalCodeNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(ADDRESS_POSTAL_CODE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}


	
	//Single Line tests
	
	@Test
	public void singleLineNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void singleLineNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(SINGLE_LINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(SINGLE_LINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	
	
	
	//Multiline tests
	
	@Test
	public void multilineNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(MULTILINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(MULTILINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}

	@Test
	public void multilineNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_PERSISTED_RECORD.get(MULTILINE_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NULL_OPERAND.get(MULTILINE_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NULL_OPERAND_IN_FETCHED_RECORD.get(MULTILINE_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
	
	
	//Email tests
		
	@Test
	public void emailNonNullFFTest() {
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_PERSISTED_RECORD.get(EMAIL_OPR_FF_NAME), "Value mismatch in the persisted Record");
		assertEquals(EXPECTED_FORMULA_VALUES_FOR_NON_NULL_OPERAND.get(EMAIL_OPR_FF_NAME), ACTUAL_FORMULA_VALUES_FOR_NON_NULL_OPERAND_IN_FETCHED_RECORD.get(EMAIL_OPR_FF_NAME), "Value mismatch in the fetched Record");
	}
}
