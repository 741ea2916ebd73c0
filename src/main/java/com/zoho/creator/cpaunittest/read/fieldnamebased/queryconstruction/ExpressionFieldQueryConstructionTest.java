/*
 * Builds read requests against the employee form that mix aliased computed expressions with plain,
 * compound and relation-based field selections, and hands each request to QueryConstructionTester.
 * A one-time static setup resolves link names from the EmployeeForm and DepartmentForm instances
 * into static fields, and every test reads those fields, so the tests depend on that setup having
 * run first. Each test builds one or two ExpressionField objects from an Operation, a left
 * FormField and either a numeric literal or a second FormField, and gives each an alias. It then
 * passes the form id, an optional list of FormFieldSet, an optional list of CompoundSubFieldSet
 * and the expressions to the tester's constructor, with null for an absent list, and calls test().
 * Under JUnit, a test passes when test() returns without throwing.
 */
package com.zoho.creator.cpaunittest.read.fieldnamebased.queryconstruction;

import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.ExpressionField.Operation;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpaunittest.app.ReadApp.DepartmentForm;
import com.zoho.creator.cpaunittest.app.ReadApp.EmployeeForm;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * No test writes any field, and all shared data is static and filled once in initialize(). Tests
 * therefore see the same values whatever order JUnit runs them in.
 */
public class ExpressionFieldQueryConstructionTest {

	/**
	 * Id of the employee form. It is the first constructor argument to every
	 * QueryConstructionTester in this class, so each request here starts from that form.
	 */
	private static Long empFormId;
	/**
	 * Link names of plain employee fields. empNo, salary and bonus serve as expression operands,
	 * and empNo is also selected as a column. Nick name and shift time appear only inside
	 * FormFieldSet lists.
	 */
	private static String empNoFieldName;
	private static String empNickNameFieldName;
	private static String empShiftTimeFieldName;
	private static String empBonusFieldName;
	private static String empSalaryFieldName;

	/**
	 * The name composite's own link name, kept apart from its four sub-field names, because
	 * CompoundSubFieldSet takes the composite name first and then the sub-field names to select.
	 */
	private static String empNameCompositeFieldName;
	private static String empFirstNameFieldName;
	private static String empLastNameFieldName;
	private static String empSuffixFieldName;
	private static String empPrefixFieldName;

	/**
	 * The address composite and its eight sub-field names. They are used together only in
	 * selectTwoCompositeAndExprFieldTest.
	 */
	private static String empAddressCompositeFieldName;
	private static String empAddressFirstLineFieldName;
	private static String empAddressSecondLineFieldName;
	private static String empAddressCityFieldName;
	private static String empAddressStateFieldName;
	private static String empAddressPostalCodeFieldName;
	private static String empAddressCountryFieldName;
	private static String empAddressLatitudeFieldName;
	private static String empAddressLongitudeFieldName;

	/**
	 * These four link names are only ever selected as columns in a FormFieldSet, never used as
	 * expression operands.
	 */
	private static String empGenderInlineSSFieldName;
	private static String empOldSSStatusFieldName;
	private static String empMSHobbyFieldName;
	private static String empMSDeviceFieldName;

	/**
	 * Lookup and user-field link names. empDeptSSLookupFieldName has two roles: some tests select
	 * it as a column, and it names the FormRelation that expression operands follow to reach the
	 * department form.
	 */
	private static String empChildrenSSLookupFieldName;
	private static String empDeptSSLookupFieldName;
	private static String empHobbyMSLookupFieldName;
	private static String empDeviceMSLookupFieldName;
	private static String empUserNameSSUserFieldName;
	private static String empUserEmailSSUserFieldName;
	private static String empPrevManagersMSUserFieldName;
	private static String empColleaguesMSUserFieldName;
	
	/**
	 * The only name taken from DepartmentForm. Each use wraps it in a FormField built on a
	 * RelationshipPath over the department lookup, never as a bare employee-form field name.
	 */
	private static String deptRevenueFieldName;
	
	@BeforeAll
	public static void initialize() throws Exception {
		// Both forms are obtained through static getInstance() calls rather than constructed here.
		// The ids and names read below are whatever those instances hold at setup time.
		EmployeeForm empForm = EmployeeForm.getInstance();
		DepartmentForm deptForm = DepartmentForm.getInstance();

		// The form id comes from the wrapped form object, while the field names below come from
		// the typed field members of the same EmployeeForm instance.
		empFormId = empForm.form.getId();
		empNoFieldName = empForm.empNo.getLinkName();
		empNickNameFieldName = empForm.empNickName.getLinkName();
		empShiftTimeFieldName = empForm.empShiftTime.getLinkName();
		empBonusFieldName = empForm.empBonus.getLinkName();
		empSalaryFieldName = empForm.empSalary.getLinkName();

		// Sub-field names come from dedicated getters on the composite field rather than from
		// getLinkName(). Both the composite's link name and its sub-field names are needed to
		// build a CompoundSubFieldSet.
		empNameCompositeFieldName = empForm.empName.getLinkName();
		empPrefixFieldName = empForm.empName.getPrefixFieldName();
		empSuffixFieldName = empForm.empName.getSuffixFieldName();
		empFirstNameFieldName = empForm.empName.getFirstNameFieldName();
		empLastNameFieldName = empForm.empName.getLastNameFieldName();

		empAddressCompositeFieldName = empForm.empAddress.getLinkName();
		empAddressFirstLineFieldName = empForm.empAddress.getAddressLine1FieldName();
		empAddressSecondLineFieldName = empForm.empAddress.getAddressLine2FieldName();
		empAddressCityFieldName = empForm.empAddress.getCityFieldName();
		empAddressStateFieldName = empForm.empAddress.getStateFieldName();
		empAddressPostalCodeFieldName = empForm.empAddress.getPostalCodeFieldName();
		empAddressCountryFieldName = empForm.empAddress.getCountryFieldName();
		empAddressLatitudeFieldName = empForm.empAddress.getLatitudeFieldName();
		empAddressLongitudeFieldName = empForm.empAddress.getLongitudeFieldName();

		empGenderInlineSSFieldName =empForm.empGender.getLinkName();
		empOldSSStatusFieldName = empForm.empStatusOldSS.getLinkName();
		empMSHobbyFieldName = empForm.empHobbyMSCheckBox.getLinkName();
		empMSDeviceFieldName = empForm.empDevicesMSCheckBox.getLinkName();

		// Each lookup and user-field getLinkName() result is later used as a plain column name in
		// a FormFieldSet. Only the department lookup's name is also used to build a relation.
		empChildrenSSLookupFieldName = empForm.empChildSSLookup.getLinkName();
		empDeptSSLookupFieldName = empForm.empDeptSSLookup.getLinkName();
		empHobbyMSLookupFieldName = empForm.empHobbyLookupField.getLinkName();
		empDeviceMSLookupFieldName = empForm.empDeviceMSLookup.getLinkName();
		empUserNameSSUserFieldName = empForm.empUsersByUserName.getLinkName();
		empUserEmailSSUserFieldName = empForm.empUsersByEmailId.getLinkName();
		empPrevManagersMSUserFieldName = empForm.empPrevManagersMSUserField.getLinkName();
		empColleaguesMSUserFieldName = empForm.empColleaguesMSUserField.getLinkName();

		// Read from deptForm, unlike every other name stored above.
		deptRevenueFieldName = deptForm.deptRevenuePerHead.getLinkName();
	}

	@Test
	public void lhsBasicFieldTest() throws Exception {
		// Simplest case: the left operand is a plain employee field and the right operand is the
		// numeric literal 1000. Both field-set lists are null, so the expression is the only item
		// requested.
		ExpressionField expressionField = ExpressionField.getInstance(Operation.ADD, new FormField(empNoFieldName), 1000);
		// The alias names the computed column. Tests that send two expressions give them different
		// aliases, Revised_Salary and Emp_Bonus.
		expressionField.setAlias("Revised_Salary");
		// Constructor arguments are form id, plain field sets, compound field sets and
		// expressions, in that order. Test failure comes only from an exception thrown inside
		// test().
		new QueryConstructionTester(empFormId, null, null, List.of(expressionField)).test();
	}

	@Test
	public void lhsAndRhsBasicFieldTest() throws Exception {
		// Both operands are FormField instances. This covers the getInstance form that takes a
		// field on each side instead of a literal.
		ExpressionField expressionField = ExpressionField.getInstance(Operation.ADD, new FormField(empSalaryFieldName), new FormField(empBonusFieldName));
		expressionField.setAlias("Emp_Bonus");
		new QueryConstructionTester(empFormId, null, null, List.of(expressionField)).test();
	}

	@Test
	public void twoExpressionFieldTest() throws Exception {
		// Reuses the two expressions from the previous two tests so a single request carries more
		// than one computed column.
		ExpressionField expressionField1 = ExpressionField.getInstance(Operation.ADD, new FormField(empNoFieldName), 1000);
		expressionField1.setAlias("Revised_Salary");
		ExpressionField expressionField2 = ExpressionField.getInstance(Operation.ADD, new FormField(empSalaryFieldName), new FormField(empBonusFieldName));
		expressionField2.setAlias("Emp_Bonus");
		// Arrays.asList keeps the given order, so the tester receives the literal-operand
		// expression before the field-operand one.
		new QueryConstructionTester(empFormId, null, null, Arrays.asList(expressionField1, expressionField2)).test();
	}

	@Test
	public void lhsSSLookupFieldTest() throws Exception {
		// FormRelation wraps the department lookup's link name and RelationshipPath wraps that
		// relation. Paired with deptRevenueFieldName, the operand names a DepartmentForm field
		// through that lookup rather than a field of the employee form.
		FormField formField = new FormField(new RelationshipPath(new FormRelation(empDeptSSLookupFieldName)), deptRevenueFieldName);
		// MULTIPLY with the literal 10 puts the related field on the left side of the operation.
		ExpressionField expressionField = ExpressionField.getInstance(Operation.MULTIPLY, formField, 10);
		expressionField.setAlias("Multiply_DeptRevenue");
		new QueryConstructionTester(empFormId, null, null, List.of(expressionField)).test();
	}

	@Test
	public void lhsBFAndRhsSSLookupFieldTest() throws Exception {
		// Here the related department field moves to the right side, the reverse of
		// lhsSSLookupFieldTest.
		FormField lhsArg= new FormField(empSalaryFieldName);
		FormField rhsArg =new FormField(new RelationshipPath(new FormRelation(empDeptSSLookupFieldName)), deptRevenueFieldName);
		// MODULO takes the plain salary field as the left operand and the related department field
		// as the right operand, so each side resolves through a different form.
		ExpressionField expressionField = ExpressionField.getInstance(Operation.MODULO, lhsArg, rhsArg);
		expressionField.setAlias("Modulo_DeptRevenue");
		new QueryConstructionTester(empFormId, null, null, List.of(expressionField)).test();
	}

	@Test
	public void selectBasicAndExprFieldTest() throws Exception {
		// First test that combines an expression with ordinary columns.
		ExpressionField expressionField = ExpressionField.getInstance(Operation.ADD, new FormField(empNoFieldName), 1000);
		expressionField.setAlias("Revised_Salary");
		// One FormFieldSet lists three employee link names (empNo, nick name, shift time) while
		// the compound list stays null. This set is the baseline that the next tests vary.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName, empNickNameFieldName, empShiftTimeFieldName)), null, List.of(expressionField)).test();
	}

	@Test
	public void selectOneCompositeAndExprFieldTest() throws Exception {
		ExpressionField expressionField = ExpressionField.getInstance(Operation.ADD, new FormField(empNoFieldName), 1000);
		expressionField.setAlias("Revised_Salary");
		// The plain set holds only empNo. The name composite goes in the separate compound list,
		// its link name first and then the first, last, prefix and suffix sub-field names.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName)), 
				List.of(new CompoundSubFieldSet(empNameCompositeFieldName, empFirstNameFieldName, empLastNameFieldName, empPrefixFieldName, empSuffixFieldName)),
				List.of(expressionField)).test();
	}

	@Test
	public void selectOneInlineSSAndExprFieldTest() throws Exception {
		// Same expression as selectBasicAndExprFieldTest. In the selected set, the nick name entry
		// is swapped for the gender field.
		ExpressionField expressionField = ExpressionField.getInstance(Operation.ADD, new FormField(empNoFieldName), 1000);
		expressionField.setAlias("Revised_Salary");
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName, empGenderInlineSSFieldName, empShiftTimeFieldName)), 
				null, List.of(expressionField)).test();
	}

	@Test
	public void selectOneOldSSAndExprFieldTest() throws Exception {
		// Same shape again, with the old status field in the middle slot.
		ExpressionField expressionField = ExpressionField.getInstance(Operation.ADD, new FormField(empNoFieldName), 1000);
		expressionField.setAlias("Revised_Salary");
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName, empOldSSStatusFieldName, empShiftTimeFieldName)), 
				null, List.of(expressionField)).test();
	}

	@Test
	public void selectOneMSAndExprFieldTest() throws Exception {
		// Two expressions, selected together with a set that includes the device checkbox field.
		ExpressionField expressionField1 = ExpressionField.getInstance(Operation.ADD, new FormField(empNoFieldName), 1000);
		expressionField1.setAlias("Revised_Salary");
		ExpressionField expressionField2 = ExpressionField.getInstance(Operation.ADD, new FormField(empSalaryFieldName), new FormField(empBonusFieldName));
		expressionField2.setAlias("Emp_Bonus");
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName, empMSDeviceFieldName, empNickNameFieldName)), 
				null, Arrays.asList(expressionField1, expressionField2)).test();
	}

	@Test
	public void selectOneSSLookupAndExprFieldTest() throws Exception {
		// Both expressions, selected with a four-entry set that includes the children lookup.
		ExpressionField expressionField1 = ExpressionField.getInstance(Operation.ADD, new FormField(empNoFieldName), 1000);
		expressionField1.setAlias("Revised_Salary");
		ExpressionField expressionField2 = ExpressionField.getInstance(Operation.ADD, new FormField(empSalaryFieldName), new FormField(empBonusFieldName));
		expressionField2.setAlias("Emp_Bonus");
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName, empNickNameFieldName, empChildrenSSLookupFieldName, empShiftTimeFieldName)), null, 
				Arrays.asList(expressionField1,expressionField2)).test();
	}

	@Test
	public void selectOneMSLookupAndExprFieldTest() throws Exception {
		// Both expressions, selected with a four-entry set that includes the hobby lookup field.
		ExpressionField expressionField1 = ExpressionField.getInstance(Operation.ADD, new FormField(empNoFieldName), 1000);
		expressionField1.setAlias("Revised_Salary");
		ExpressionField expressionField2 = ExpressionField.getInstance(Operation.ADD, new FormField(empSalaryFieldName), new FormField(empBonusFieldName));
		expressionField2.setAlias("Emp_Bonus");
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName, empShiftTimeFieldName, empHobbyMSLookupFieldName, empNickNameFieldName)), null, 
				Arrays.asList(expressionField1,expressionField2)).test();
	}

	@Test
	public void selectOneSSUserAndExprFieldTest() throws Exception {
		// Both expressions, selected with a set that includes the user-name field.
		ExpressionField expressionField1 = ExpressionField.getInstance(Operation.ADD, new FormField(empNoFieldName), 1000);
		expressionField1.setAlias("Revised_Salary");
		ExpressionField expressionField2 = ExpressionField.getInstance(Operation.ADD, new FormField(empSalaryFieldName), new FormField(empBonusFieldName));
		expressionField2.setAlias("Emp_Bonus");
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName, empUserNameSSUserFieldName, empShiftTimeFieldName)), null, 
				Arrays.asList(expressionField1, expressionField2)).test();
	}

	@Test
	public void selectOneMSUserAndExprFieldTest() throws Exception {
		// The expression follows the department relation while the selected set holds previous
		// managers plus three plain columns. One request thus mixes a related operand with
		// ordinary columns.
		FormField formField = new FormField(new RelationshipPath(new FormRelation(empDeptSSLookupFieldName)), deptRevenueFieldName);
		ExpressionField expressionField = ExpressionField.getInstance(Operation.MULTIPLY, formField, 10);
		expressionField.setAlias("Multiply_DeptRevenue");
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName, empPrevManagersMSUserFieldName, empShiftTimeFieldName, empNickNameFieldName)), null, 
				List.of(expressionField)).test();
	}

	@Test
	public void selectTwoCompositeAndExprFieldTest() throws Exception {
		// Same related-field MULTIPLY expression as above, now combined with both composites.
		FormField formField = new FormField(new RelationshipPath(new FormRelation(empDeptSSLookupFieldName)), deptRevenueFieldName);
		ExpressionField expressionField = ExpressionField.getInstance(Operation.MULTIPLY, formField, 10);
		expressionField.setAlias("Multiply_DeptRevenue");
		// The compound list holds two CompoundSubFieldSet entries. The address set lists postal
		// code, longitude and latitude before state and country, an order different from the
		// getter calls in initialize().
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName)), 
				Arrays.asList(new CompoundSubFieldSet(empNameCompositeFieldName, empFirstNameFieldName, empLastNameFieldName, empPrefixFieldName, empSuffixFieldName),
						new CompoundSubFieldSet(empAddressCompositeFieldName, empAddressFirstLineFieldName, empAddressSecondLineFieldName,
								empAddressCityFieldName, empAddressPostalCodeFieldName, empAddressLongitudeFieldName, empAddressLatitudeFieldName,
								empAddressStateFieldName, empAddressCountryFieldName)), 
				List.of(expressionField)).test();
	}

	@Test
	public void selectTwoSingleSelectAndExprFieldTest() throws Exception {
		// The related-field MULTIPLY expression again, selected with old status and gender in one
		// set.
		FormField formField = new FormField(new RelationshipPath(new FormRelation(empDeptSSLookupFieldName)), deptRevenueFieldName);
		ExpressionField expressionField = ExpressionField.getInstance(Operation.MULTIPLY, formField, 10);
		expressionField.setAlias("Multiply_DeptRevenue");
		// This set has no empNo. It selects the old status and gender fields together with shift
		// time and nick name.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empOldSSStatusFieldName, empGenderInlineSSFieldName, empShiftTimeFieldName, empNickNameFieldName)),
				null, List.of(expressionField)).test();
	}

	@Test
	public void selectTwoMSAndExprFieldTest() throws Exception {
		// From here through selectTwoSSUserAndExprFieldTest, the expression is the MODULO of
		// salary by the related department field.
		FormField lhsArg= new FormField(empSalaryFieldName);
		FormField rhsArg =new FormField(new RelationshipPath(new FormRelation(empDeptSSLookupFieldName)), deptRevenueFieldName);
		ExpressionField expressionField = ExpressionField.getInstance(Operation.MODULO, lhsArg, rhsArg);
		expressionField.setAlias("Modulo_DeptRevenue");
		// Both checkbox fields, hobby and device, are selected next to the MODULO expression.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName, empMSHobbyFieldName, empNickNameFieldName, empMSDeviceFieldName)),
				null, List.of(expressionField)).test();
	}

	@Test
	public void selectTwoSSLookupAndExprFieldTest() throws Exception {
		FormField lhsArg= new FormField(empSalaryFieldName);
		FormField rhsArg =new FormField(new RelationshipPath(new FormRelation(empDeptSSLookupFieldName)), deptRevenueFieldName);
		ExpressionField expressionField = ExpressionField.getInstance(Operation.MODULO, lhsArg, rhsArg);
		expressionField.setAlias("Modulo_DeptRevenue");
		// The department lookup is selected as a column here and is also the relation behind the
		// expression's right operand, so one link name appears in both roles in one request.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empDeptSSLookupFieldName, empNickNameFieldName, empChildrenSSLookupFieldName, empShiftTimeFieldName)),
				null, List.of(expressionField)).test();
	}

	@Test
	public void selectTwoMSLookupAndExprFieldTest() throws Exception {
		FormField lhsArg= new FormField(empSalaryFieldName);
		FormField rhsArg =new FormField(new RelationshipPath(new FormRelation(empDeptSSLookupFieldName)), deptRevenueFieldName);
		ExpressionField expressionField = ExpressionField.getInstance(Operation.MODULO, lhsArg, rhsArg);
		expressionField.setAlias("Modulo_DeptRevenue");
		// Both lookup fields for devices and hobbies are selected.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName, empDeviceMSLookupFieldName, empNickNameFieldName, empHobbyMSLookupFieldName)),
				null, List.of(expressionField)).test();
	}

	@Test
	public void selectTwoSSUserAndExprFieldTest() throws Exception {
		FormField lhsArg= new FormField(empSalaryFieldName);
		FormField rhsArg =new FormField(new RelationshipPath(new FormRelation(empDeptSSLookupFieldName)), deptRevenueFieldName);
		ExpressionField expressionField = ExpressionField.getInstance(Operation.MODULO, lhsArg, rhsArg);
		expressionField.setAlias("Modulo_DeptRevenue");
		// Both user fields, by name and by email, are selected.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName, empUserNameSSUserFieldName, empShiftTimeFieldName, empUserEmailSSUserFieldName)),
				null, List.of(expressionField)).test();
	}

	@Test
	public void selectTwoMSUserAndExprFieldTest() throws Exception {
		// Back to the salary-plus-bonus expression, alone.
		ExpressionField expressionField = ExpressionField.getInstance(Operation.ADD, new FormField(empSalaryFieldName), new FormField(empBonusFieldName));
		expressionField.setAlias("Emp_Bonus");
		// Both the previous-managers and colleagues fields are selected.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName,empPrevManagersMSUserFieldName, empNickNameFieldName, empColleaguesMSUserFieldName)),
				null, List.of(expressionField)).test();
	}

	@Test
	public void selectOneCompAndOldSSAndExprFieldTest() throws Exception {
		// From here through selectOneCompAndMSUserAndExprFieldTest, each request pairs the name
		// composite with a plain set holding exactly one field.
		ExpressionField expressionField = ExpressionField.getInstance(Operation.ADD, new FormField(empSalaryFieldName), new FormField(empBonusFieldName));
		expressionField.setAlias("Emp_Bonus");
		// The single plain field here is the old status field.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empOldSSStatusFieldName)),
				List.of(new CompoundSubFieldSet(empNameCompositeFieldName, empFirstNameFieldName, empLastNameFieldName, empPrefixFieldName, empSuffixFieldName)), 
				List.of(expressionField)).test();
	}

	@Test
	public void selectOneCompAndInlineSSAndExprFieldTest() throws Exception {
		ExpressionField expressionField = ExpressionField.getInstance(Operation.ADD, new FormField(empSalaryFieldName), new FormField(empBonusFieldName));
		expressionField.setAlias("Emp_Bonus");
		// The single plain field here is the gender field.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empGenderInlineSSFieldName)),
				List.of(new CompoundSubFieldSet(empNameCompositeFieldName, empFirstNameFieldName, empLastNameFieldName, empPrefixFieldName, empSuffixFieldName)), 
				List.of(expressionField)).test();
	}

	@Test
	public void selectOneCompAndMSSelectAndExprFieldTest() throws Exception {
		ExpressionField expressionField = ExpressionField.getInstance(Operation.ADD, new FormField(empSalaryFieldName), new FormField(empBonusFieldName));
		expressionField.setAlias("Emp_Bonus");
		// The single plain field here is the device checkbox field.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empMSDeviceFieldName)),
				List.of(new CompoundSubFieldSet(empNameCompositeFieldName, empFirstNameFieldName, empLastNameFieldName, empPrefixFieldName, empSuffixFieldName)), 
				List.of(expressionField)).test();
	}

	@Test
	public void selectOneCompAndSSLookupAndExprFieldTest() throws Exception {
		ExpressionField expressionField = ExpressionField.getInstance(Operation.ADD, new FormField(empSalaryFieldName), new FormField(empBonusFieldName));
		expressionField.setAlias("Emp_Bonus");
		// The single plain field is the department lookup. It is selected only as a column here,
		// since the expression uses no relation.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empDeptSSLookupFieldName)),
				List.of(new CompoundSubFieldSet(empNameCompositeFieldName, empFirstNameFieldName, empLastNameFieldName, empPrefixFieldName, empSuffixFieldName)), 
				List.of(expressionField)).test();
	}

	@Test
	public void selectOneCompAndMSLookupAndExprFieldTest() throws Exception {
		// Switches to the literal-operand expression while keeping the single-field-plus-composite
		// shape.
		ExpressionField expressionField = ExpressionField.getInstance(Operation.ADD, new FormField(empNoFieldName), 1000);
		expressionField.setAlias("Revised_Salary");
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empHobbyMSLookupFieldName)),
				List.of(new CompoundSubFieldSet(empNameCompositeFieldName, empFirstNameFieldName, empLastNameFieldName, empPrefixFieldName, empSuffixFieldName)), 
				List.of(expressionField)).test();
	}

	@Test
	public void selectOneCompAndSSUserAndExprFieldTest() throws Exception {
		ExpressionField expressionField = ExpressionField.getInstance(Operation.ADD, new FormField(empNoFieldName), 1000);
		expressionField.setAlias("Revised_Salary");
		// The single plain field here is the user-email field.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empUserEmailSSUserFieldName)),
				List.of(new CompoundSubFieldSet(empNameCompositeFieldName, empFirstNameFieldName, empLastNameFieldName, empPrefixFieldName, empSuffixFieldName)),
				List.of(expressionField)).test();
	}

	@Test
	public void selectOneCompAndMSUserAndExprFieldTest() throws Exception {
		ExpressionField expressionField = ExpressionField.getInstance(Operation.ADD, new FormField(empNoFieldName), 1000);
		expressionField.setAlias("Revised_Salary");
		// The single plain field here is the colleagues field.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empColleaguesMSUserFieldName)),
				List.of(new CompoundSubFieldSet(empNameCompositeFieldName, empFirstNameFieldName, empLastNameFieldName, empPrefixFieldName, empSuffixFieldName)),
				List.of(expressionField)).test();
	}

	@Test
	public void selectOneSSAndMSAndExprFieldTest() throws Exception {
		// From here through selectOneSSUserAndMSUserAndExprFieldTest, each request uses a
		// four-entry plain set and a null compound list, pairing two field kinds at a time.
		ExpressionField expressionField = ExpressionField.getInstance(Operation.ADD, new FormField(empNoFieldName), 1000);
		expressionField.setAlias("Revised_Salary");
		// Gender and hobby checkbox fields are selected together with empNo and shift time.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName, empGenderInlineSSFieldName, empShiftTimeFieldName, empMSHobbyFieldName)),
				null, List.of(expressionField)).test();
	}

	@Test
	public void selectOneSSAndSSLookupAndExprFieldTest() throws Exception {
		ExpressionField expressionField = ExpressionField.getInstance(Operation.ADD, new FormField(empSalaryFieldName), new FormField(empBonusFieldName));
		expressionField.setAlias("Emp_Bonus");
		// Gender and the department lookup are selected together.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName, empGenderInlineSSFieldName, empShiftTimeFieldName, empDeptSSLookupFieldName)), 
				null, List.of(expressionField)).test();
	}

	@Test
	public void selectOneSSAndMSLookupFieldAndExprTest() throws Exception {
		ExpressionField expressionField = ExpressionField.getInstance(Operation.ADD, new FormField(empSalaryFieldName), new FormField(empBonusFieldName));
		expressionField.setAlias("Emp_Bonus");
		// Gender and the device lookup are selected together.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName, empGenderInlineSSFieldName, empShiftTimeFieldName, empDeviceMSLookupFieldName)), 
				null, List.of(expressionField)).test();
	}

	@Test
	public void selectOneSSAndSSUserAndExprFieldTest() throws Exception {
		ExpressionField expressionField = ExpressionField.getInstance(Operation.ADD, new FormField(empSalaryFieldName), new FormField(empBonusFieldName));
		expressionField.setAlias("Emp_Bonus");
		// Gender and the user-name field are selected together.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName, empGenderInlineSSFieldName, empShiftTimeFieldName, empUserNameSSUserFieldName)),
				null, List.of(expressionField)).test();
	}

	@Test
	public void selectOneSSAndMSUserAndExprFieldTest() throws Exception {
		ExpressionField expressionField = ExpressionField.getInstance(Operation.ADD, new FormField(empSalaryFieldName), new FormField(empBonusFieldName));
		expressionField.setAlias("Emp_Bonus");
		// Gender and the previous-managers field are selected together.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName, empGenderInlineSSFieldName, empShiftTimeFieldName, empPrevManagersMSUserFieldName)),
				null, List.of(expressionField)).test();
	}

	@Test
	public void selectOneMSAndSSLookupAndExprFieldTest() throws Exception {
		// Two expressions again, with the department lookup and hobby checkbox field selected.
		ExpressionField expressionField1 = ExpressionField.getInstance(Operation.ADD, new FormField(empNoFieldName), 1000);
		expressionField1.setAlias("Revised_Salary");
		ExpressionField expressionField2 = ExpressionField.getInstance(Operation.ADD, new FormField(empSalaryFieldName), new FormField(empBonusFieldName));
		expressionField2.setAlias("Emp_Bonus");
		// The department lookup is selected here but no operand follows it, unlike the MODULO and
		// MULTIPLY tests.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName, empDeptSSLookupFieldName, empNickNameFieldName, empMSHobbyFieldName)), 
				null, Arrays.asList(expressionField1, expressionField2)).test();
	}

	@Test
	public void selectOneMSdAndMSLookupAndExprFieldTest() throws Exception {
		ExpressionField expressionField1 = ExpressionField.getInstance(Operation.ADD, new FormField(empNoFieldName), 1000);
		expressionField1.setAlias("Revised_Salary");
		ExpressionField expressionField2 = ExpressionField.getInstance(Operation.ADD, new FormField(empSalaryFieldName), new FormField(empBonusFieldName));
		expressionField2.setAlias("Emp_Bonus");
		// The device lookup and hobby checkbox field are selected alongside both expressions.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName, empDeviceMSLookupFieldName, empNickNameFieldName, empMSHobbyFieldName)), 
				null, Arrays.asList(expressionField1, expressionField2)).test();
	}

	@Test
	public void selectOneMSAndSSUserAndExprFieldTest() throws Exception {
		ExpressionField expressionField1 = ExpressionField.getInstance(Operation.ADD, new FormField(empNoFieldName), 1000);
		expressionField1.setAlias("Revised_Salary");
		ExpressionField expressionField2 = ExpressionField.getInstance(Operation.ADD, new FormField(empSalaryFieldName), new FormField(empBonusFieldName));
		expressionField2.setAlias("Emp_Bonus");
		// The device checkbox and user-email fields are selected alongside both expressions.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName, empMSDeviceFieldName, empNickNameFieldName, empUserEmailSSUserFieldName)), 
				null, Arrays.asList(expressionField1, expressionField2)).test();
	}

	@Test
	public void selectOneMSAndMSUserAndExprFieldTest() throws Exception {
		ExpressionField expressionField1 = ExpressionField.getInstance(Operation.ADD, new FormField(empNoFieldName), 1000);
		expressionField1.setAlias("Revised_Salary");
		ExpressionField expressionField2 = ExpressionField.getInstance(Operation.ADD, new FormField(empSalaryFieldName), new FormField(empBonusFieldName));
		expressionField2.setAlias("Emp_Bonus");
		// The device checkbox and previous-managers fields are selected alongside both
		// expressions.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName, empMSDeviceFieldName, empNickNameFieldName, empPrevManagersMSUserFieldName)), 
				null, Arrays.asList(expressionField1, expressionField2)).test();
	}

	@Test
	public void selectOneSSLookupAndMSLookupAndExprFieldTest() throws Exception {
		ExpressionField expressionField = ExpressionField.getInstance(Operation.ADD, new FormField(empSalaryFieldName), new FormField(empBonusFieldName));
		expressionField.setAlias("Emp_Bonus");
		// The device lookup and department lookup are selected together.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName, empDeviceMSLookupFieldName, empNickNameFieldName, empDeptSSLookupFieldName)),
				null, List.of(expressionField)).test();
	}

	@Test
	public void selectOneSSLookupAndSSUserAndExprFieldTest() throws Exception {
		ExpressionField expressionField = ExpressionField.getInstance(Operation.ADD, new FormField(empSalaryFieldName), new FormField(empBonusFieldName));
		expressionField.setAlias("Emp_Bonus");
		// The department lookup and user-email field are selected together.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName, empDeptSSLookupFieldName, empNickNameFieldName, empUserEmailSSUserFieldName)),
				null, List.of(expressionField)).test();
	}

	@Test
	public void selectOneSSLookupAndMSUserAndExprFieldTest() throws Exception {
		ExpressionField expressionField = ExpressionField.getInstance(Operation.ADD, new FormField(empSalaryFieldName), new FormField(empBonusFieldName));
		expressionField.setAlias("Emp_Bonus");
		// The department lookup and previous-managers field are selected together.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName, empDeptSSLookupFieldName, empNickNameFieldName, empPrevManagersMSUserFieldName)),
				null, List.of(expressionField)).test();
	}

	@Test
	public void selectOneMSLookupAndSSUserAndExprFieldTest() throws Exception {
		ExpressionField expressionField = ExpressionField.getInstance(Operation.ADD, new FormField(empSalaryFieldName), new FormField(empBonusFieldName));
		expressionField.setAlias("Emp_Bonus");
		// The device lookup and user-name field are selected together.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName, empDeviceMSLookupFieldName, empNickNameFieldName, empUserNameSSUserFieldName)),
				null, List.of(expressionField)).test();
	}

	@Test
	public void selectOneMSLookupAndMSUserAndExprFieldTest() throws Exception {
		ExpressionField expressionField = ExpressionField.getInstance(Operation.ADD, new FormField(empSalaryFieldName), new FormField(empBonusFieldName));
		expressionField.setAlias("Emp_Bonus");
		// The device lookup and previous-managers field are selected together.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName, empDeviceMSLookupFieldName, empNickNameFieldName, empPrevManagersMSUserFieldName)), 
				null, List.of(expressionField)).test();
	}

	@Test
	public void selectOneSSUserAndMSUserAndExprFieldTest() throws Exception {
		ExpressionField expressionField = ExpressionField.getInstance(Operation.ADD, new FormField(empSalaryFieldName), new FormField(empBonusFieldName));
		expressionField.setAlias("Emp_Bonus");
		// The user-email and previous-managers fields are selected together.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empNoFieldName, empUserEmailSSUserFieldName, empNickNameFieldName, empPrevManagersMSUserFieldName)), 
				null, List.of(expressionField)).test();
	}

	@Test
	public void selectRelatedFieldsAndExprFieldTest() throws Exception {
		// Closes the set with the salary-plus-bonus expression and a three-field selection.
		ExpressionField expressionField = ExpressionField.getInstance(Operation.ADD, new FormField(empSalaryFieldName), new FormField(empBonusFieldName));
		expressionField.setAlias("Emp_Bonus");
		// Unlike most tests, this set has no empNo. It selects the device checkbox, previous
		// managers and hobby lookup fields, with the compound list null.
		new QueryConstructionTester(empFormId, List.of(new FormFieldSet(empMSDeviceFieldName, empPrevManagersMSUserFieldName, empHobbyMSLookupFieldName)), null, 
				List.of(expressionField)).test();
	}

}
