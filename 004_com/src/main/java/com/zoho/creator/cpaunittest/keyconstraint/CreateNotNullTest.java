/*
 * Checks creating and dropping not-null constraints on the shared all-fields form. Each test finds
 * a field's component id by label, then calls UtilityManagerImpl's createConstraint or
 * dropConstraint, directly or through KeyConstraintTestUtil. It then reads the form's
 * key-constraint details to confirm the result, or compares the error code of a thrown
 * KeyConstraintException. All tests work on one form and reuse names such as nn1, so each test
 * that creates something removes it in a finally block, leaving the form clean for the next test.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormConstraint;
import com.zoho.creator.cpa.keyconstraint.FormNotNullConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class CreateNotNullTest {
	
	/**
	 * Set once before any test runs and shared by every test, so constraints left behind by one
	 * test would be visible to the others.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	
	@BeforeClass
	public static void initialize() throws Exception {
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}
	
	/**
	 * Fetches the form afresh on every call rather than holding it in a field, so checks made
	 * after a create or drop use what the metadata source returns at that moment.
	 */
	private ZCForm getForm() throws Exception {
		return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
	
	private Long getFormId() {
		return allFieldsForm.form.getId();
	}
	
	/**
	 * Resolves a field label to the component id that constraint calls take; the label must exist
	 * on the form.
	 */
	private Long getFormCompId(String labelName) throws Exception {
		return getForm().getFormField(labelName).getFormComponentId();
	}
	
	@Test
	public void nameMoreThanMaxLengthTest() throws Exception {
		FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint("aaaaaa0123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789"
				, getFormId());
		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createConstraint(getFormId(), formNotNullConstraint);
		}
		catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception not thrown" , KeyConstraintException.InternalErrorCode.INDEX_NAME_EXCEEDS_MAX_LENGTH, keyConstraintException.getErrorCode());
		}
		finally {
			Assert.assertTrue("exception should have been thrown", isExceptionThrown);
		}
	}
	
	/**
	 * Shared positive path for supported field types: creates nn1 on the labelled field, confirms
	 * it is present, and always drops it afterwards so later tests can reuse the name.
	 */
	private void notNullTest(String labelName) throws Exception {
		String constraintName = "nn1";
		try {
			KeyConstraintTestUtil.createNotNullConstraint(getFormId(), "nn1", getFormCompId(labelName));
			Assert.assertTrue("NN Constraint should have been created", getForm().getKeyConstraintDetails().hasNotNullConstraint(constraintName));
		}
		finally {
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), constraintName);
			Assert.assertFalse("NN Constraint should have been removed", getForm().getKeyConstraintDetails().hasNotNullConstraint(constraintName));
		}
	}
	
	/**
	 * Shared negative path: creating a not-null constraint on this field type must fail with
	 * NOT_NULL_CONSTRAINT_NOT_SUPPORTED_ON_COMPONENT. No drop is needed because nothing should
	 * have been created.
	 */
	private void notNullUnSupportedComponentTest(String labelName) throws Exception {
		String constraintName = "nn1";
		boolean isExceptionThrown = false;
		try {
			KeyConstraintTestUtil.createNotNullConstraint(getFormId(), constraintName, getFormCompId(labelName));
		}
		catch(KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception was not thrown", KeyConstraintException.InternalErrorCode.NOT_NULL_CONSTRAINT_NOT_SUPPORTED_ON_COMPONENT, keyConstraintException.getErrorCode());
		}
		finally {
			Assert.assertTrue("Exception should have been thrown", isExceptionThrown);
		}
	}
	
	@Test(expected = NullPointerException.class)
	public void formIdNullTest() throws Exception {
		Long formCompId = getFormCompId("Email_Field");
		FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint("nn1" , formCompId);
		UtilityManagerImpl.getInstance().createConstraint(null, formNotNullConstraint);
	}
	
	@Test(expected = NullPointerException.class)
	public void formCompIdNullTest() throws Exception {
		FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint("nn1" , null);
		UtilityManagerImpl.getInstance().createConstraint(getFormId(), formNotNullConstraint);
	}
	
	@Test(expected = DataValidationException.class)
	public void invalidFormComponentTest() throws Exception {
		FormConstraint formConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(null , getFormId());
		UtilityManagerImpl.getInstance().createConstraint(getFormId(), formConstraint);
	}
	
	@Test
	public void notNullExistsOnFieldTest() throws Exception {
		Long formCompId = getFormCompId("Email_Field");
		Long[] formCompIds = {formCompId};
		Long formId = getFormId();
		KeyConstraintTestUtil.setNotNull(formId, formCompIds);
		boolean isExceptionThrown = false;
		try {
			KeyConstraintTestUtil.setNotNull(formId, new Long[] {formCompId});
		}
		catch(KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception was not thrown", KeyConstraintException.InternalErrorCode.NOT_NULL_CONSTRAINT_EXISTS, keyConstraintException.getErrorCode());
		}
		finally {
			KeyConstraintTestUtil.dropNotNull(formId, formCompIds);
			Assert.assertTrue("exception should have been thrown", isExceptionThrown);
		}
	}
	
	@Test
	public void existingIndexNameTest() throws Exception {
		Long formCompId = getFormCompId("Email_Field");
		Long[] formCompIds = {formCompId};
		Long formId = getFormId();
		String redundantName = "index1";
		KeyConstraintTestUtil.createIndex(formId, redundantName, formCompIds);
		Assert.assertTrue("index was not created", getForm().getKeyConstraintDetails().hasKey(redundantName));
		boolean isExceptionThrown = false;
		try {
			KeyConstraintTestUtil.createNotNullConstraint(formId, redundantName , formCompId);
		}
		catch(KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception was not thrown", KeyConstraintException.InternalErrorCode.REDUNDANT_NAME, keyConstraintException.getErrorCode());
		}
		finally {
			UtilityManagerImpl.getInstance().dropIndex(formId, redundantName);
			Assert.assertTrue("exception should have been thrown", isExceptionThrown);
			Assert.assertFalse("index was not removed", getForm().getKeyConstraintDetails().hasKey(redundantName));
		}
	}
	
	@Test
	public void existingUKNameTest() throws Exception {
		Long formCompId = getFormCompId("Email_Field");
		Long[] formCompIds = {formCompId};
		Long formId = getFormId();
		String redundantName = "uk1";
		KeyConstraintTestUtil.createUKConstraint(formId, redundantName, formCompIds);
		Assert.assertTrue("uk was not created", getForm().getKeyConstraintDetails().hasUniqueConstraint(redundantName));
		boolean isExceptionThrown = false;
		try {
			KeyConstraintTestUtil.createNotNullConstraint(formId, redundantName , formCompId);
		}
		catch(KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception was not thrown", KeyConstraintException.InternalErrorCode.REDUNDANT_NAME, keyConstraintException.getErrorCode());
		}
		finally {
			UtilityManagerImpl.getInstance().dropConstraint(formId, redundantName);
			Assert.assertTrue("exception should have been thrown", isExceptionThrown);
			Assert.assertFalse("uk was not removed", getForm().getKeyConstraintDetails().hasKey(redundantName));
		}
	}
	
	/**
	 * The tests from here to checkboxFieldTest list field types that reject not-null constraints,
	 * and the tests after them list types that accept one.
	 */
	@Test
	public void sectionFieldTest() throws Exception {
		notNullUnSupportedComponentTest("Section_Field");
	}
	
	@Test
	public void subFormFieldTest() throws Exception {
		notNullUnSupportedComponentTest("Sub_Form");
	}
	
	@Test
	public void lookupFieldTest() throws Exception {
		notNullUnSupportedComponentTest("AllFields_SS_Self_Lookup_Field");
	}
	
	@Test
	public void plainFieldTest() throws Exception {
		notNullUnSupportedComponentTest("Plain_Field");
	}
	
	@Test
	public void countryFieldTest() throws Exception {
		notNullUnSupportedComponentTest("country");
	}
	
	@Test
	public void latitudeFieldTest() throws Exception {
		notNullUnSupportedComponentTest("latitude");
	}
	
	@Test
	public void integrationFieldTest() throws Exception {
		notNullUnSupportedComponentTest("Integration_Field");
	}
	
	@Test
	public void multiselectFieldTest() throws Exception {
		notNullUnSupportedComponentTest("Multi_Select_Field");
	}
	
	@Test
	public void checkboxFieldTest() throws Exception {
		notNullUnSupportedComponentTest("Checkbox_Field");
	}
	
	@Test
	public void currencyFieldTest() throws Exception {
		notNullTest("Currency_Field");
	}
	
	@Test
	public void dateFieldTest() throws Exception {
		notNullTest("Date_Field");
	}
	
	@Test
	public void dateTimeFieldTest() throws Exception {
		notNullTest("Date_Time_Field");
	}
	
	@Test
	public void decimalFieldTest() throws Exception {
		notNullTest("Decimal_Field");
	}
	
	@Test
	public void emailFieldTest() throws Exception {
		notNullTest("Email_Field");
	}
	
	@Test
	public void numberFieldTest() throws Exception {
		notNullTest("Number_Field");
	}
	
	@Test
	public void percentageFieldTest() throws Exception {
		notNullTest("Percent_Field");
	}
	
	@Test
	public void phoneNumberFieldTest() throws Exception {
		notNullTest("Phone_Number_Field");
	}
	
	@Test
	public void singleLineFieldTest() throws Exception {
		notNullTest("Single_Line_Field");
	}
	
	@Test
	public void dropdownFieldTest() throws Exception {
		notNullTest("Drop_Down_Field");
	}
	
	@Test
	public void timeFieldTest() throws Exception {
		notNullTest("Time_Field");
	}
	
	@Test
	public void formulaBigIntTest() throws Exception {
		notNullTest("Formula_Number_Field");
	}
	
	@Test
	public void formulaDateTimeTest() throws Exception {
		notNullTest("Formula_DateTime_Field");
	}
	
	@Test
	public void formulaDoubleTest() throws Exception {
		notNullTest("Formula_Double_Field");
	}
	
	@Test
	public void formulaTimeTest() throws Exception {
		notNullTest("Formula_Time_Field");
	}
	
	@Test
	public void nameFieldTest() throws Exception {
		notNullTest("Name_Composite_Field");
	}
	
	@Test
	public void addressFieldTest() throws Exception {
		notNullTest("Address_Composite_Field");
	}
	
	@Test
	public void autoGeneratedNameTest() throws Exception {
		String generatedName = KeyConstraintTestUtil.getNotNullConstraintName(getFormId() , getFormCompId("Email_Field"));
		String columnName = getForm().getFormField("Email_Field").getColumnName();
		String expectedName = CPAUtil.concatenate(new String[] {columnName , "_" , "NN"});
		Assert.assertEquals("expected name was not generated", expectedName, generatedName);
	}

	@Test
	public void autoGeneratedNameSystemFieldTest() throws Exception {
		String labelName = CPAEnums.SystemField.ADDED_TIME.getLabelName();
		Long formComponentId = getForm().getFormComponentByLabelName(labelName).getFormComponentId();
		String generatedName = KeyConstraintTestUtil.getNotNullConstraintName(getFormId() , formComponentId);
		String  columnName = getForm().getFormField(formComponentId).getColumnName();
		String expectedName = CPAUtil.concatenate(new String[] {columnName , "_" ,formComponentId.toString(), "_" , "NN"});
		Assert.assertEquals("expected name was not generated", expectedName, generatedName);
	}
	
	@Test
	public void actionResponseTest() throws Exception {
		String constraintName = "nn1";
		Long formCompId = getFormCompId("Number_Field");
		try {
			FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(constraintName, formCompId);
			// The returned collection is copied into a list so its first element can be read by
			// position.
			List<IndexConstraintAction> actions = new ArrayList<IndexConstraintAction>(UtilityManagerImpl.getInstance().createConstraint(getFormId(), formNotNullConstraint));
			Assert.assertEquals("constraint name was not as expected ", "nn1", actions.get(0).getKeyName());
			Assert.assertEquals("action length should be 1", 1, actions.size());
			Assert.assertEquals("action type is not set as expected", KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.name(), actions.get(0).getIndexConstraintType().name());
		}
		finally {
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), constraintName);
			Assert.assertFalse("NN Constraint should have been removed", getForm().getKeyConstraintDetails().hasNotNullConstraint(constraintName));
		}
	}
}
