package com.zoho.creator.cpaunittest.read.criteria.basicfieldoperator;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaunittest.read.CriteriaTestCase;
import java.util.Arrays;

import org.junit.Assert;
import org.junit.Test;

/**
 * Checks where-criteria built on an AR link field with the LIKE, NOT_LIKE, CONTAINS,
 * NOT_CONTAINS, IN and case-sensitive IN operators, both plain and negated, with and
 * without null values.
 */

public class AQWhereCriteriaLFBasicFieldOprTest {
	/**
	 * Every criteria in this class is built on this one link field, so all expected counts come
	 * from the same emp rows, which the expected lists number 1 to 20.
	 */
	private static FormField empARLinkField;

	/**
	 * Only the size of the expected list is compared with the count query result, so the row ids
	 * are there to check the numbers by hand. Here nine ids give an expected count of 9.
	 */
	@Test
	public void likeCriteriaARFieldTest() throws Exception {

		CriteriaTestCase likeCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria likeCri = new FieldCriteria(empARLinkField, "*ta*", BasicFieldOperator.LIKE);
		likeCriteriaTestCase.setFieldCriteria(likeCri);
		likeCriteriaTestCase.setDisplayMsge(BasicFieldOperator.LIKE + " select count(*) from emp where arField like *ta* ");
		likeCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 1L, 4L, 7L, 8L, 10L, 14L, 15L, 19L, 20L }));

		Assert.assertEquals(likeCriteriaTestCase.getDisplayMsge(), Integer.valueOf(likeCriteriaTestCase.getExpectedResultList().size()), likeCriteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void likeNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase likeNullCriteriaTestCase = new CriteriaTestCase();
		// The (Object) cast binds the null as a single value. If an Object[] overload exists, a
		// bare null would select that one instead.
		FieldCriteria likeNullCri = new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.LIKE);
		likeNullCriteriaTestCase.setFieldCriteria(likeNullCri);
		likeNullCriteriaTestCase.setDisplayMsge(BasicFieldOperator.LIKE + " select count(*) from emp where arField like null ");
		// A null value with LIKE matches the six rows that hold no link value: 3, 6, 9, 11, 13 and
		// 17. The other null-value tests use these same six rows.
		likeNullCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 3L, 6L, 9L, 11L, 13L, 17L }));

		Assert.assertEquals(likeNullCriteriaTestCase.getDisplayMsge(), Integer.valueOf(likeNullCriteriaTestCase.getExpectedResultList().size()), likeNullCriteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void negateLikeCriteriaARFieldTest() throws Exception {

		CriteriaTestCase negateLikeCriteriaTestCase = new CriteriaTestCase();
		// The negated LIKE does not pick up the null rows. Its 5 rows plus the 9 of the plain LIKE
		// make 14, not 20, so the six null rows fall in neither set.
		FieldCriteria likeCri = new FieldCriteria(empARLinkField, "*ta*", BasicFieldOperator.LIKE).negate();
		negateLikeCriteriaTestCase.setFieldCriteria(likeCri);
		negateLikeCriteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.LIKE + " select count(*) from emp where arField like *ta* ");
		negateLikeCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 2L, 5L, 12L, 16L, 18L }));

		Assert.assertEquals(negateLikeCriteriaTestCase.getDisplayMsge(), Integer.valueOf(negateLikeCriteriaTestCase.getExpectedResultList().size()), negateLikeCriteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void negateLikeNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase negateLikeNullCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria likeNullCri = new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.LIKE).negate();
		negateLikeNullCriteriaTestCase.setFieldCriteria(likeNullCri);
		negateLikeNullCriteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.LIKE + " select count(*) from emp where arField like null ");
		// Negating the null LIKE gives the 14 rows that hold a value, the exact complement of the
		// six null rows.
		negateLikeNullCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L }));

		Assert.assertEquals(negateLikeNullCriteriaTestCase.getDisplayMsge(), Integer.valueOf(negateLikeNullCriteriaTestCase.getExpectedResultList().size()), negateLikeNullCriteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void notLikeCriteriaARFieldTest() throws Exception {

		CriteriaTestCase notLikeCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria notLikeCri = new FieldCriteria(empARLinkField, "*borg*", BasicFieldOperator.NOT_LIKE);
		notLikeCriteriaTestCase.setFieldCriteria(notLikeCri);

		notLikeCriteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_LIKE + " select count(*) from emp where arField not like *borg* ");
		notLikeCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 1L, 2L, 4L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L }));

		Assert.assertEquals(notLikeCriteriaTestCase.getDisplayMsge(), Integer.valueOf(notLikeCriteriaTestCase.getExpectedResultList().size()), notLikeCriteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void notLikeNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase notLikeNullCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria notLikeCri = new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.NOT_LIKE);
		notLikeNullCriteriaTestCase.setFieldCriteria(notLikeCri);

		notLikeNullCriteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_LIKE + " select count(*) from emp where arField not like null ");
		// NOT_LIKE with a null value expects the same 14 rows as the negated null LIKE, so the two
		// counts must stay equal.
		notLikeNullCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L }));

		Assert.assertEquals(notLikeNullCriteriaTestCase.getDisplayMsge(), Integer.valueOf(notLikeNullCriteriaTestCase.getExpectedResultList().size()), notLikeNullCriteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void negateNotLikeCriteriaARFieldTest() throws Exception {

		CriteriaTestCase negateNotLikeCriteriaTestCase = new CriteriaTestCase();
		// The negated NOT_LIKE expects 3 rows and the plain one 11, which again totals 14 with the
		// null rows left out. These three rows are the ones CONTAINS "Lamborghini" expects.
		FieldCriteria notLikeCri = new FieldCriteria(empARLinkField, "*borg*", BasicFieldOperator.NOT_LIKE).negate();
		negateNotLikeCriteriaTestCase.setFieldCriteria(notLikeCri);

		negateNotLikeCriteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.NOT_LIKE + " select count(*) from emp where arField not like *borg* ");
		negateNotLikeCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 5L, 8L, 15L }));

		Assert.assertEquals(negateNotLikeCriteriaTestCase.getDisplayMsge(), Integer.valueOf(negateNotLikeCriteriaTestCase.getExpectedResultList().size()), negateNotLikeCriteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void negateNotLikeNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase negateNotLikNulleCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria notLikeNullCri = new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.NOT_LIKE).negate();
		negateNotLikNulleCriteriaTestCase.setFieldCriteria(notLikeNullCri);

		negateNotLikNulleCriteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.NOT_LIKE + " select count(*) from emp where arField not like null ");
		// Negating NOT_LIKE null brings back exactly the six null rows, mirroring LIKE null.
		negateNotLikNulleCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 3L, 6L, 9L, 11L, 13L, 17L }));

		Assert.assertEquals(negateNotLikNulleCriteriaTestCase.getDisplayMsge(), Integer.valueOf(negateNotLikNulleCriteriaTestCase.getExpectedResultList().size()), negateNotLikNulleCriteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void containsCriteriaARFieldTest() throws Exception {

		CriteriaTestCase containsCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria containsCri = new FieldCriteria(empARLinkField, "Lamborghini", BasicFieldOperator.CONTAINS);
		containsCriteriaTestCase.setFieldCriteria(containsCri);

		containsCriteriaTestCase.setDisplayMsge(BasicFieldOperator.CONTAINS + " select count(*) from emp where arField contains \"Lamborghini\" ");
		// Rows 5, 8 and 15 are the same set as the negated NOT_LIKE "*borg*" test, so both tests
		// expect a count of 3.
		containsCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 5L, 8L, 15L }));

		Assert.assertEquals(containsCriteriaTestCase.getDisplayMsge(), Integer.valueOf(containsCriteriaTestCase.getExpectedResultList().size()), containsCriteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void containsNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase containsNullCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria containsNullCri = new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.CONTAINS);
		containsNullCriteriaTestCase.setFieldCriteria(containsNullCri);

		containsNullCriteriaTestCase.setDisplayMsge(BasicFieldOperator.CONTAINS + " select count(*) from emp where arField contains null ");
		// CONTAINS with a null value expects the same six null rows as LIKE null.
		containsNullCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 3L, 6L, 9L, 11L, 13L, 17L }));

		Assert.assertEquals(containsNullCriteriaTestCase.getDisplayMsge(), Integer.valueOf(containsNullCriteriaTestCase.getExpectedResultList().size()), containsNullCriteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void negateContainsCriteriaARFieldTest() throws Exception {

		CriteriaTestCase negateContainsCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria containsCri = new FieldCriteria(empARLinkField, "Lamborghini", BasicFieldOperator.CONTAINS).negate();
		negateContainsCriteriaTestCase.setFieldCriteria(containsCri);

		negateContainsCriteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.CONTAINS + " select count(*) from emp where arField contains \"Lamborghini\" ");
		// The negated CONTAINS gives 11 rows, the same set as NOT_LIKE "*borg*". With its 3 plain
		// matches that makes 14, so null rows are excluded.
		negateContainsCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 1L, 2L, 4L, 7L, 10L, 12L, 14L, 16L, 18L, 19L, 20L }));

		Assert.assertEquals(negateContainsCriteriaTestCase.getDisplayMsge(), Integer.valueOf(negateContainsCriteriaTestCase.getExpectedResultList().size()), negateContainsCriteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void negateContainsNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase negateContainsNullCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria containsNullCri = new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.CONTAINS).negate();
		negateContainsNullCriteriaTestCase.setFieldCriteria(containsNullCri);

		negateContainsNullCriteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.CONTAINS + " select count(*) from emp where arField contains null ");
		negateContainsNullCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L }));

		Assert.assertEquals(negateContainsNullCriteriaTestCase.getDisplayMsge(), Integer.valueOf(negateContainsNullCriteriaTestCase.getExpectedResultList().size()), negateContainsNullCriteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void notContainsCriteriaARFieldTest() throws Exception {

		CriteriaTestCase notContainsCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria notContainsCri = new FieldCriteria(empARLinkField, "Hyundai", BasicFieldOperator.NOT_CONTAINS);
		notContainsCriteriaTestCase.setFieldCriteria(notContainsCri);

		notContainsCriteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_CONTAINS + " select count(*) from emp where arField not contains \"Hyundai\" ");
		// NOT_CONTAINS "Hyundai" expects 10 rows and its negation 4. Together they make 14, so
		// neither side counts a null row.
		notContainsCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 1L, 4L, 5L, 7L, 8L, 10L, 14L, 15L, 19L, 20L }));

		Assert.assertEquals(notContainsCriteriaTestCase.getDisplayMsge(), Integer.valueOf(notContainsCriteriaTestCase.getExpectedResultList().size()), notContainsCriteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void notContainsNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase notContainsNullCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria notContainsNullCri = new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.NOT_CONTAINS);
		notContainsNullCriteriaTestCase.setFieldCriteria(notContainsNullCri);

		notContainsNullCriteriaTestCase.setDisplayMsge(BasicFieldOperator.NOT_CONTAINS + " select count(*) from emp where arField not contains null ");
		notContainsNullCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 1L, 2L, 4L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L, 20L }));

		Assert.assertEquals(notContainsNullCriteriaTestCase.getDisplayMsge(), Integer.valueOf(notContainsNullCriteriaTestCase.getExpectedResultList().size()), notContainsNullCriteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void negateNotContainsCriteriaARFieldTest() throws Exception {

		CriteriaTestCase negateNotContainsCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria notContainsNullCri = new FieldCriteria(empARLinkField, "Hyundai", BasicFieldOperator.NOT_CONTAINS).negate();
		negateNotContainsCriteriaTestCase.setFieldCriteria(notContainsNullCri);

		negateNotContainsCriteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.NOT_CONTAINS + " select count(*) from emp where arField not contains \"Hyundai\" ");
		// Rows 2, 12, 16 and 18 hold a value containing "Hyundai". They are also 4 of the 5 rows
		// the negated LIKE "*ta*" expects.
		negateNotContainsCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 2L, 12L, 16L, 18L }));

		Assert.assertEquals(negateNotContainsCriteriaTestCase.getDisplayMsge(), Integer.valueOf(negateNotContainsCriteriaTestCase.getExpectedResultList().size()), negateNotContainsCriteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void negateNotContainsNullCriteriaARFieldTest() throws Exception {

		CriteriaTestCase negateNotContainsNullCriteriaTestCase = new CriteriaTestCase();
		FieldCriteria notContainsNullCri = new FieldCriteria((Field) empARLinkField, (Object) null, (FieldOperator) BasicFieldOperator.NOT_CONTAINS).negate();
		negateNotContainsNullCriteriaTestCase.setFieldCriteria(notContainsNullCri);

		negateNotContainsNullCriteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.NOT_CONTAINS + " select count(*) from emp where arField not contains null ");
		negateNotContainsNullCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 3L, 6L, 9L, 11L, 13L, 17L }));

		Assert.assertEquals(negateNotContainsNullCriteriaTestCase.getDisplayMsge(), Integer.valueOf(negateNotContainsNullCriteriaTestCase.getExpectedResultList().size()), negateNotContainsNullCriteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void inCriteriaARFieldTest() throws Exception {

		CriteriaTestCase inCriteriaTestCase = new CriteriaTestCase();
		// IN matches these values regardless of case. Row 5 counts here but not under
		// CASE_SENSITIVE_IN with the same values, which is why the counts are 5 and 4.
		FieldCriteria inCri = new FieldCriteria(empARLinkField, new Object[] { "lamborghini Urus", "Toyota Fortuner" }, BasicFieldOperator.IN);
		inCriteriaTestCase.setFieldCriteria(inCri);

		inCriteriaTestCase.setDisplayMsge(BasicFieldOperator.IN + " select count(*) from emp where arField in lamborghini Urus, Toyota Fortuner");
		inCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 5L, 7L, 10L, 14L, 19L }));

		Assert.assertEquals(inCriteriaTestCase.getDisplayMsge(), Integer.valueOf(inCriteriaTestCase.getExpectedResultList().size()), inCriteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void inCriteriaNullArgARFieldTest() throws Exception {

		CriteriaTestCase inCriteriaNullArgNullArgTestCase = new CriteriaTestCase();
		// The null entry adds the six null rows to the rows matching "suzuki ViTara" (1, 4 and
		// 20), giving 9 in all.
		FieldCriteria inNullArgCri = new FieldCriteria(empARLinkField, new Object[] { null, "suzuki ViTara" }, BasicFieldOperator.IN);
		inCriteriaNullArgNullArgTestCase.setFieldCriteria(inNullArgCri);

		inCriteriaNullArgNullArgTestCase.setDisplayMsge(BasicFieldOperator.IN + " select count(*) from emp where arField in null, \"suzuki ViTara\"");
		inCriteriaNullArgNullArgTestCase.setExpectedResultList(Arrays.asList(new Object[] { 1L, 3L, 4L, 6L, 9L, 11L, 13L, 17L, 20L }));
		Assert.assertEquals(inCriteriaNullArgNullArgTestCase.getDisplayMsge(), Integer.valueOf(inCriteriaNullArgNullArgTestCase.getExpectedResultList().size()), inCriteriaNullArgNullArgTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void inCaseSensitiveCriteriaARFieldTest() throws Exception {

		CriteriaTestCase inCriteriaTestCase = new CriteriaTestCase();
		// Only rows whose stored value has exactly this case match: 7, 10, 14 and 19. Row 5 drops
		// out.
		FieldCriteria inCri = new FieldCriteria(empARLinkField, new Object[] { "lamborghini Urus", "Toyota Fortuner" }, BasicFieldOperator.CASE_SENSITIVE_IN);
		inCriteriaTestCase.setFieldCriteria(inCri);

		inCriteriaTestCase.setDisplayMsge(BasicFieldOperator.CASE_SENSITIVE_IN + " select count(*) from emp where arField in (Case Sensitive) lamborghini Urus, Toyota Fortuner");
		inCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 7L, 10L, 14L, 19L }));

		Assert.assertEquals(inCriteriaTestCase.getDisplayMsge(), Integer.valueOf(inCriteriaTestCase.getExpectedResultList().size()), inCriteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void inCaseSensitiveCriteriaNullArgARFieldTest() throws Exception {

		CriteriaTestCase inCriteriaCaseSensitiveTestCase = new CriteriaTestCase();
		// Under CASE_SENSITIVE_IN only the null entry matches, giving the six null rows. Rows 1, 4
		// and 20 drop out because none of them holds "suzuki ViTara" in this exact case.
		FieldCriteria inNullArgCri = new FieldCriteria(empARLinkField, new Object[] { null, "suzuki ViTara" }, BasicFieldOperator.CASE_SENSITIVE_IN);
		inCriteriaCaseSensitiveTestCase.setFieldCriteria(inNullArgCri);

		inCriteriaCaseSensitiveTestCase.setDisplayMsge(BasicFieldOperator.IN + " select count(*) from emp where arField in (Case Sensitive) null, \"suzuki ViTara\"");
		inCriteriaCaseSensitiveTestCase.setExpectedResultList(Arrays.asList(new Object[] { 3L, 6L, 9L, 11L, 13L, 17L }));

		Assert.assertEquals(inCriteriaCaseSensitiveTestCase.getDisplayMsge(), Integer.valueOf(inCriteriaCaseSensitiveTestCase.getExpectedResultList().size()), inCriteriaCaseSensitiveTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void negateInCriteriaARFieldTest() throws Exception {

		CriteriaTestCase negateInCriteriaTestCase = new CriteriaTestCase();
		// The negated IN expects 9 rows and the plain IN 5. That totals 14, so rows with no value
		// are in neither set when the list has no null.
		FieldCriteria inCri = new FieldCriteria(empARLinkField, new Object[] { "lamborghini Urus", "Toyota Fortuner" }, BasicFieldOperator.IN).negate();
		negateInCriteriaTestCase.setFieldCriteria(inCri);

		negateInCriteriaTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.IN + " select count(*) from emp where arField in lamborghini Urus, Toyota Fortuner");
		negateInCriteriaTestCase.setExpectedResultList(Arrays.asList(new Object[] { 1L, 2L, 4L, 8L, 12L, 15L, 16L, 18L, 20L }));

		Assert.assertEquals(negateInCriteriaTestCase.getDisplayMsge(), Integer.valueOf(negateInCriteriaTestCase.getExpectedResultList().size()), negateInCriteriaTestCase.getAggCountResultFromEmp());
	}

	@Test
	public void negateInCriteriaNullArgARFieldTest() throws Exception {

		CriteriaTestCase negateInCriteriaNullArgTestCase = new CriteriaTestCase();
		// With null inside the list, the null rows belong to the plain IN set. Its 9 rows plus
		// these 11 make 20, covering every row.
		FieldCriteria inNullArgCri = new FieldCriteria(empARLinkField, new Object[] { null, "suzuki ViTara" }, BasicFieldOperator.IN).negate();
		negateInCriteriaNullArgTestCase.setFieldCriteria(inNullArgCri);

		negateInCriteriaNullArgTestCase.setDisplayMsge("Negate : " + BasicFieldOperator.IN + " select count(*) from emp where arField in null, \"suzuki ViTara\"");
		negateInCriteriaNullArgTestCase.setExpectedResultList(Arrays.asList(new Object[] { 2L, 5L, 7L, 8L, 10L, 12L, 14L, 15L, 16L, 18L, 19L }));

		Assert.assertEquals(negateInCriteriaNullArgTestCase.getDisplayMsge(), Integer.valueOf(negateInCriteriaNullArgTestCase.getExpectedResultList().size()), negateInCriteriaNullArgTestCase.getAggCountResultFromEmp());
	}
}
