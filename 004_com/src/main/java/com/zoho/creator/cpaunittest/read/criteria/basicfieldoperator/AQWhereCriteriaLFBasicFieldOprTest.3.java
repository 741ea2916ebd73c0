package com.zoho.creator.cpaunittest.read.criteria.basicfieldoperator;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.read.CriteriaTestCase;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * Every test filters the emp rows on this one field. The expected lists cover ids 1 to 20, and the
 * null-operand tests show that six of them (3, 6, 9, 11, 13, 17) hold no value.
 */
public class AQWhereCriteriaLFBasicFieldOprTest {
private static FormField empARLinkField;
	

	
	
	@Test
	public void negateInCaseSensitiveCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"lamborghini Urus", "Toyota Fortuner"},
				BasicFieldOperator.CASE_SENSITIVE_IN).negate());
		
		String displayMsge="Negate : " + BasicFieldOperator.CASE_SENSITIVE_IN+ " select count(*) from emp where arField in (Case Sensitive) lamborghini Urus, Toyota Fortuner";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		// 20 rows, minus the 6 empty ones, minus the 4 that match "Toyota Fortuner" exactly (7,
		// 10, 14, 19), leaves 10. "lamborghini Urus" matches no row with exact case, so rows 5, 8
		// and 15 stay.
		List<Object> expectedResultList=Arrays.asList(1L,2L,4L,5L,8L,12L,15L,16L,18L,20L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		// Only the size of the expected list is compared with the count query. The ids in the list
		// record which rows should match, but they are never checked one by one, so a wrong id
		// with the right count still passes.
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}

	
	@Test
	public void negateInCaseSensitiveNullArgCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {null, "suzuki ViTara"},
				BasicFieldOperator.CASE_SENSITIVE_IN).negate());
		
		String displayMsge="Negate : " + BasicFieldOperator.IN+ " select count(*) from emp where arField in (Case Sensitive) null, \"suzuki ViTara\"";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		// The listed null removes the 6 empty rows. "suzuki ViTara" matches no row with exact
		// case, so 14 remain, including rows 1, 4 and 20 that start with "Suzu".
		List<Object> expectedResultList=Arrays.asList(1L,2L,4L,5L,7L,8L,10L,12L,14L,15L,16L,18L,19L,20L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}


	
	@Test
	public void notInCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"Suzuki Vitara", "Toyota Fortuner", "Hyundai Tuscon"},
				BasicFieldOperator.NOT_IN));
		
		String displayMsge=BasicFieldOperator.NOT_IN+ " select count(*) from emp where arField not in Suzuki Vitara,Toyota Fortuner,Hyundai Tuscon";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		// Case-insensitive NOT_IN leaves out both the listed values and the empty rows, so only
		// the three rows starting with "lamb" remain.
		List<Object> expectedResultList=Arrays.asList(5L,8L,15L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	
	@Test
	public void notInCriteriaNullArgARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"Lamborghini Countach", "Lamborghini Urus",null},
				BasicFieldOperator.NOT_IN));
		
		String displayMsge=BasicFieldOperator.NOT_IN+ " select count(*) from emp where arField not in Lamborghini Countach,Lamborghini Urus,null";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		// 20 rows, minus the 3 starting with "lamb" (5, 8, 15), minus the 6 empty rows, leaves 11.
		// The empty rows are excluded whether or not null is listed; the listed null only changes
		// the negated form.
		List<Object> expectedResultList=Arrays.asList(1L,2L,4L,7L,10L,12L,14L,16L,18L,19L,20L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	
	@Test
	public void notInCaseSensitiveCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"Suzuki Vitara", "ToYoTa fortuner", "Hyundai Tuscon"},
				BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		
		String displayMsge=BasicFieldOperator.NOT_IN+ " select count(*) from emp where arField not in (Case Sensitive) Suzuki Vitara,ToYoTa fortuner, Hyundai Tuscon";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		// "ToYoTa fortuner" matches nothing with exact case, so rows 7, 10, 14 and 19 stay. 20,
		// minus 6 empty, minus rows 1, 4, 20, minus rows 2, 12, 16, 18, leaves 7.
		List<Object> expectedResultList=Arrays.asList(5L,7L,8L,10L,14L,15L,19L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	@Test
	public void notInCaseSensitiveNullArgCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"Lamborghini Countach", null, "lamBorghini Urus"},
				BasicFieldOperator.CASE_SENSITIVE_NOT_IN));
		
		String displayMsge=BasicFieldOperator.NOT_IN+ " select count(*) from emp where arField not in (Case Sensitive) Lamborghini Countach,null,lamBorghini Urus";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		// Only rows 8 and 15 match the exact-case values, so 20 - 2 - 6 empty = 12. Row 5 stays
		// although it starts with "lamb".
		List<Object> expectedResultList=Arrays.asList(1L,2L,4L,5L,7L,10L,12L,14L,16L,18L,19L,20L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	
	@Test
	public void negateNotInCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"Suzuki Vitara", "Toyota Fortuner", "Hyundai Tuscon"},
				BasicFieldOperator.NOT_IN).negate());
		
		String displayMsge="Negate : " + BasicFieldOperator.NOT_IN+ " select count(*) from emp where arField not in Suzuki Vitara,Toyota Fortuner,Hyundai Tuscon";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		// Without null among the values, neither side matches the empty rows. The 3 rows from
		// notInCriteriaARFieldTest plus these 11 make 14, and the 6 empty rows are in neither set.
		List<Object> expectedResultList=Arrays.asList(1L,2L,4L,7L,10L,12L,14L,16L,18L,19L,20L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	@Test
	public void negateNotInCriteriaNullArgARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"Lamborghini Countach", "Lamborghini Urus", null},
				BasicFieldOperator.NOT_IN).negate());
		
		String displayMsge="Negate : " + BasicFieldOperator.NOT_IN+ " select count(*) from emp where arField not in Lamborghini Countach,Lamborghini Urus,null";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		// With null among the values, this negation is the exact complement of
		// notInCriteriaNullArgARFieldTest: 9 + 11 = 20, with the six empty rows on this side.
		List<Object> expectedResultList=Arrays.asList(3L,5L,6L,8L,9L,11L,13L,15L,17L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	
	@Test
	public void negateNotInCaseSensitiveCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"Suzuki Vitara", "ToYoTa fortuner", "Hyundai Tuscon"},
				BasicFieldOperator.CASE_SENSITIVE_NOT_IN).negate());
		
		String displayMsge="Negate : " + BasicFieldOperator.NOT_IN+ " select count(*) from emp where arField not in (Case Sensitive) Suzuki Vitara,ToYoTa fortuner, Hyundai Tuscon";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		// This is the same split as the case-insensitive pair. These 7 plus the 7 from
		// notInCaseSensitiveCriteriaARFieldTest make 14, and the 6 empty rows are in neither set.
		List<Object> expectedResultList=Arrays.asList(1L,2L,4L,12L,16L,18L,20L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	@Test
	public void negateNotInCaseSensitiveNullArgCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, new Object[] {"Lamborghini Countach", null, "lamBorghini Urus"},
				BasicFieldOperator.CASE_SENSITIVE_NOT_IN).negate());
		
		String displayMsge="Negate : " + BasicFieldOperator.NOT_IN+ " select count(*) from emp where arField not in (Case Sensitive) Lamborghini Countach,null,lamBorghini Urus";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		// Listing null moves the empty rows onto the negated side, so 8 here plus 12 from
		// notInCaseSensitiveNullArgCriteriaARFieldTest makes 20.
		List<Object> expectedResultList=Arrays.asList(3L,6L,8L,9L,11L,13L,15L,17L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	

	@Test
	public void startsWithCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "lamb",
				BasicFieldOperator.STARTS_WITH));
		
		String displayMsge=BasicFieldOperator.STARTS_WITH+ " select count(*) from emp where arField starts with lamb ";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(5L,8L,15L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	@Test
	public void startsWithNullCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		// The cast binds the call to the single-value constructor; an uncast null would bind to
		// the array form used by the IN tests.
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object)null,
				BasicFieldOperator.STARTS_WITH));
		
		String displayMsge=BasicFieldOperator.STARTS_WITH+ " select count(*) from emp where arField starts with null ";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		// A null operand matches exactly the six rows with no value. The case-sensitive
		// starts-with and the ends-with tests expect the same set.
		List<Object> expectedResultList=Arrays.asList(3L,6L,9L,11L,13L,17L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	
	@Test
	public void startsWithCaseSensitiveCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Suzu",
				BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		
		String displayMsge=BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH+ " select count(*) from emp where arField starts with (Case Sensitive) Suzu ";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(1L,4L,20L);
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	
	@Test
	public void startsWithCaseSensitiveNullCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null,
				BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH));
		
		String displayMsge=BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH+ " select count(*) from emp where arField starts with (Case Sensitive) null ";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(3L,6L,9L,11L,13L,17L);
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	
	@Test
	public void negateStartsWithCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "lamb",
				BasicFieldOperator.STARTS_WITH).negate());
		
		String displayMsge="Negate : " + BasicFieldOperator.STARTS_WITH+ " select count(*) from emp where arField starts with lamb ";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		// 20 - 3 matching - 6 empty = 11; negating does not bring in the empty rows.
		List<Object> expectedResultList=Arrays.asList(1L,2L,4L,7L,10L,12L,14L,16L,18L,19L,20L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	@Test
	public void negateStartsWithNullCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object)null,
				BasicFieldOperator.STARTS_WITH).negate());
		
		String displayMsge="Negate : " + BasicFieldOperator.STARTS_WITH+ " select count(*) from emp where arField starts with null ";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		// Negating a null operand gives the 14 rows that hold a value.
		List<Object> expectedResultList=Arrays.asList(1L,2L,4L,5L,7L,8L,10L,12L,14L,15L,16L,18L,19L,20L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	
	@Test
	public void negateStartsWithCaseSensitiveCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Suzu",
				BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH).negate());
		
		String displayMsge="Negate : " + BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH+ " select count(*) from emp where arField starts with (Case Sensitive) Suzu ";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		// 20, minus the 3 rows starting with "Suzu" (1, 4, 20), minus the 6 empty rows, leaves 11.
		// The negation skips empty rows here too.
		List<Object> expectedResultList=Arrays.asList(2L,5L,7L,8L,10L,12L,14L,15L,16L,18L,19L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	@Test
	public void negateStartsWithCaseSensitiveNullCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object) null,
				BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH).negate());
		
		String displayMsge="Negate : " + BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH+ " select count(*) from emp where arField starts with (Case Sensitive) null ";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(1L,2L,4L,5L,7L,8L,10L,12L,14L,15L,16L,18L,19L,20L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	
	@Test
	public void endsWithCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "Con",
				BasicFieldOperator.ENDS_WITH));
		
		String displayMsge=BasicFieldOperator.ENDS_WITH+ " select count(*) from emp where arField ends with Con";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(2L,12L,16L,18L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	@Test
	public void endsWithNullCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, (Object)null,
				BasicFieldOperator.ENDS_WITH));
		
		String displayMsge=BasicFieldOperator.ENDS_WITH+ " select count(*) from emp where arField ends with null";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		List<Object> expectedResultList=Arrays.asList(3L,6L,9L,11L,13L,17L);
		
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
	@Test
	public void endsWithCaseSensitiveCriteriaARFieldTest() throws Exception{
		
		
		CriteriaTestCase criteriaTestCase=new CriteriaTestCase();
		
		criteriaTestCase.setFieldCriteria(new FieldCriteria(empARLinkField, "tuner",
				BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH));
		
		String displayMsge=BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH+ " select count(*) from emp where arField ends with (Case Sensitive) tuner ";
		criteriaTestCase.setDisplayMsge(displayMsge);
		
		// These 4 rows are the ones the case-sensitive IN on "Toyota Fortuner" removes in
		// negateInCaseSensitiveCriteriaARFieldTest.
		List<Object> expectedResultList=Arrays.asList(7L,10L,14L,19L);
		criteriaTestCase.setExpectedResultList(expectedResultList);
		
		Assert.assertEquals(criteriaTestCase.getDisplayMsge(), Integer.valueOf(criteriaTestCase.getExpectedResultList().size()), criteriaTestCase.getAggCountResultFromEmp());
		
		
	}
	
}
