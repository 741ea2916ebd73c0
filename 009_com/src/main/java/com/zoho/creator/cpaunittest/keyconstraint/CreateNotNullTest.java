/*
 * Tests for creating not-null constraints on the shared all-fields form through
 * UtilityManagerImpl. The tests assert on the error codes of KeyConstraintException, on the form's
 * key-constraint details, and on the action list that createConstraint returns. The tests share
 * one form instance and reuse fixed names such as "nn1", so each test that creates a constraint or
 * index also drops it in a finally block. Otherwise a later test would hit a name or constraint
 * that already exists.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormConstraint;
import com.zoho.creator.cpa.keyconstraint.FormNotNullConstraint;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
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
	 * Set once per class in initialize(); each helper reads the form id from it, so every test
	 * works on the same form.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	
	@BeforeClass
	public static void initialize() throws Exception {
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}

	/**
	 * Fetches the form again on every call, so assertions after a create or drop see the current
	 * constraint state rather than a cached copy.
	 */
	private ZCForm getForm() throws Exception {
		return CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
	
	private Long getFormId() {
		return allFieldsForm.form.getId();
	}
	
	private Long getFormCompId(String labelName) throws Exception {
		return getForm().getFormField(labelName).getFormComponentId();
	}	

	
	@Test
	public void nameMoreThanMaxLengthTest() throws Exception {
		// The name is deliberately longer than the allowed maximum, so creation must fail with
		// NAME_EXCEEDS_MAX_LEN.
		FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint("aaaaaa0123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789", getFormId());
		boolean isExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().createConstraint(getFormId(), formNotNullConstraint);
		}
		catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception not thrown", KeyConstraintException.ErrorCode.NAME_EXCEEDS_MAX_LEN.name(), keyConstraintException.getErrorCode().name());
		}
		finally {
			// Fails the test when no KeyConstraintException was thrown; an AssertionError raised
			// in this finally block replaces any other exception from the try.
			Assert.assertTrue("exception should have been thrown", isExceptionThrown);
		}
	}

	/**
	 * Shared check for field types that accept a not-null constraint: create "nn1" on the labelled
	 * field, confirm it exists, then drop it and confirm it is gone.
	 */
	private void notNullTest(String labelName) throws Exception {
		String constraintName = "nn1";
		try {
			KeyConstraintTestUtil.createNotNullConstraint(getFormId(), constraintName, getFormCompId(labelName));
			Assert.assertTrue("NN Constraint should have been created", getForm().getKeyConstraintDetails().hasNotNullConstraint(constraintName));
		}
		finally {
			// Runs even when creation or the first assertion fails, so "nn1" never carries over
			// into the next test.
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), constraintName);
			Assert.assertFalse("NN Constraint should have been removed", getForm().getKeyConstraintDetails().hasNotNullConstraint(constraintName));
		}
	}
	
	/**
	 * Shared check for field types that reject a not-null constraint; passes only when creation
	 * fails with NOT_NULL_CONSTRAINT_NOT_SUPPORTED_ON_COMPONENT, and nothing is dropped because
	 * nothing should have been created.
	 */
	private void notNullUnSupportedComponentTest(String labelName) throws Exception {
		String constraintName = "nn1";
		boolean isExceptionThrown = false;
		try {
			KeyConstraintTestUtil.createNotNullConstraint(getFormId(), constraintName, getFormCompId(labelName));
		}
		catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception was not thrown", KeyConstraintException.ErrorCode.NOT_NULL_CONSTRAINT_NOT_SUPPORTED_ON_COMPONENT.name(), keyConstraintException.getErrorCode().name());
		}
		finally {
			Assert.assertTrue("Exception should have been thrown", isExceptionThrown);
		}
	}		
	
	/**
	 * A null form id must make createConstraint throw NullPointerException rather than a
	 * KeyConstraintException.
	 */
	@Test(expected = NullPointerException.class)
	public void formIdNullTest() throws Exception {
		Long formCompId = getFormCompId("Email_Field");
		FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint("nn1", formCompId);
		UtilityManagerImpl.getInstance().createConstraint(null, formNotNullConstraint);
	}	
	
	@Test(expected = NullPointerException.class)
	public void formCompIdNullTest() throws Exception {		
		// A null form component id inside the constraint must also surface as
		// NullPointerException.
		FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint("nn1", null);
		UtilityManagerImpl.getInstance().createConstraint(getFormId(), formNotNullConstraint);
	}
	
	/**
	 * Expects the product's own IllegalArgumentException, named in full to tell it apart from
	 * java.lang.IllegalArgumentException.
	 */
	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void invalidFormComponentTest() throws Exception {				
		FormConstraint formConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(null, getFormId());
		UtilityManagerImpl.getInstance().createConstraint(getFormId(), formConstraint);
	}
	
	@Test
	public void notNullExistsOnFieldTest() throws Exception {
		Long formCompId = getFormCompId("Email_Field");
		Long[] formCompIds = {formCompId};
		Long formId = getFormId();
		
		// The first call sits outside the try, so if it fails the test fails at once with nothing
		// to drop.
		KeyConstraintTestUtil.setNotNull(formId, formCompIds);
		boolean isExceptionThrown = false;
		try {
			// Setting not-null again on the same field must fail with NOT_NULL_CONSTRAINT_EXISTS.
			KeyConstraintTestUtil.setNotNull(formId, new Long[] {formCompId});
		}
		catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception was not thrown", KeyConstraintException.ErrorCode.NOT_NULL_CONSTRAINT_EXISTS.name(), keyConstraintException.getErrorCode().name());
		}
		finally {
			// The drop runs before the flag assertion, so the constraint is removed even when that
			// assertion fails.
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

		// An index named "index1" must already exist, so that a not-null constraint with the same
		// name is rejected; index names and constraint names therefore share one namespace.
		KeyConstraintTestUtil.createIndex(formId, redundantName, formCompIds);
		Assert.assertTrue("index was not created", getForm().getKeyConstraintDetails().hasKey(redundantName));
		boolean isExceptionThrown = false;
		try {
			KeyConstraintTestUtil.createNotNullConstraint(formId, redundantName, formCompId);
		}
		catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception was not thrown", KeyConstraintException.ErrorCode.REDUNDANT_NAME.name(), keyConstraintException.getErrorCode().name());
		}
		finally {
			// Indexes are removed with dropIndex, and unique or not-null constraints with
			// dropConstraint.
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

		// Same check as for indexes, but the clashing name belongs to a unique constraint.
		KeyConstraintTestUtil.createUKConstraint(formId, redundantName, formCompIds);
		Assert.assertTrue("uk was not created", getForm().getKeyConstraintDetails().hasUniqueConstraint(redundantName));
		boolean isExceptionThrown = false;
		try {
			KeyConstraintTestUtil.createNotNullConstraint(formId, redundantName, formCompId);
		}
		catch (KeyConstraintException keyConstraintException) {
			isExceptionThrown = true;
			Assert.assertEquals("Expected exception was not thrown", KeyConstraintException.ErrorCode.REDUNDANT_NAME.name(), keyConstraintException.getErrorCode().name());
		}		
		finally {
			UtilityManagerImpl.getInstance().dropConstraint(formId, redundantName);
			Assert.assertTrue("exception should have been thrown", isExceptionThrown);			
			// Uses hasKey after dropping a unique constraint, so hasKey is expected to cover
			// unique constraints as well.
			Assert.assertFalse("uk was not removed", getForm().getKeyConstraintDetails().hasKey(redundantName));
		}		
	}
	
	
	/**
	 * The tests from here down to checkboxFieldTest list field types on which a not-null
	 * constraint must be refused.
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
	
	/**
	 * The tests from here to addressFieldTest list field types, including formula and composite
	 * fields, on which a not-null constraint must be created and dropped cleanly.
	 */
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
		String generatedName = KeyConstraintTestUtil.getNotNullConstraintName(getFormId(), getFormCompId("Email_Field"));
		String columnName = getForm().getFormField("Email_Field").getColumnName();
		// For an ordinary field the generated name is the column name followed by "_NN", so a
		// column COL yields COL_NN.
		String expectedName = CPAUtil.concatenate(columnName, "_", "NN");
		Assert.assertEquals("expected name was not generated", expectedName, generatedName);
	}

	@Test
	public void autoGeneratedNameSystemFieldTest() throws Exception {
		// ADDED_TIME is a system field, so it is looked up by its enum label instead of a label
		// from the test app.
		String labelName = CPAEnums.SystemField.ADDED_TIME.getLabelName();
		Long formComponentId = getForm().getFormComponentByLabelName(labelName).getFormComponentId();
		
		String generatedName = KeyConstraintTestUtil.getNotNullConstraintName(getFormId(), formComponentId);
		String columnName = getForm().getFormField(formComponentId).getColumnName();
		// For a system field the component id sits between the column name and "NN"; column COL
		// with component id 1001 gives COL_1001_NN.
		String expectedName = CPAUtil.concatenate(columnName, "_", formComponentId.toString(), "_", "NN");
		Assert.assertEquals("expected name was not generated", expectedName, generatedName);
	}
	
	@Test
	public void actionResponseTest() throws Exception {
		String constraintName = "nn1";
		
		Long formCompId = getFormCompId("Number_Field");
		try {
			FormNotNullConstraint formNotNullConstraint = KeyConstraintTestUtil.getFormNotNullConstraint(constraintName, formCompId);
			
			// The returned collection is copied into a list so that its actions can be read by
			// position.
			List<IndexConstraintAction> actions = new ArrayList<>(UtilityManagerImpl.getInstance().createConstraint(getFormId(), formNotNullConstraint));
			// The first-element check runs before the size check, so an empty result fails with
			// IndexOutOfBoundsException rather than the size message.
			Assert.assertEquals("constraint name was not as expected ", "nn1", actions.get(0).getKeyName());
			Assert.assertEquals("action length should be 1", 1, actions.size());
			// Exactly one action, of type CREATE_NOT_NULL_CONSTRAINT and keyed "nn1", is expected
			// from creating a single not-null constraint.
			Assert.assertEquals("action type is not set as expected", CPAEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT.name(), actions.get(0).getIndexConstraintType().name());		
		}
		finally {
			UtilityManagerImpl.getInstance().dropConstraint(getFormId(), constraintName);
			Assert.assertFalse("NN Constraint should have been removed", getForm().getKeyConstraintDetails().hasNotNullConstraint(constraintName));
		}
	}	
}
