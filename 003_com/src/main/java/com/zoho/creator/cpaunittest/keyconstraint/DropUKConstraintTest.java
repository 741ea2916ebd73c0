/*
 * Tests dropping unique-key constraints on the shared all-fields form through the utility manager.
 * One-time setup restores the app's constraints and caches the form handle, and every test reads
 * the form id from that handle. Each field test creates a unique key named uk1 on one or two
 * fields and drops it again through KeyConstraintTestUtil, so the same name uk1 is reused by all
 * of these tests. The remaining tests check the error code for a missing constraint, and the
 * exceptions for a null form id and for a null or empty constraint name.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.keyconstraint.KeyMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyType;

import java.util.Iterator;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class DropUKConstraintTest {
	
	/**
	 * Shared form handle, set once in initialize before any test runs and only read afterwards.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	
	@BeforeAll
	public static void initialize() throws Exception {
		// Runs before the form handle is fetched, so the tests start from the restored constraint
		// set.
		KeyConstraintAppRestoreUtil.restoreAppConstraints();
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}

	private ZCForm getForm() throws Exception {
		// Looks the form up by id on every call instead of returning the cached
		// allFieldsForm.form, so callers read constraint details after each create or drop.
		return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());	
	}
	
	private Long getFormId() {
		return allFieldsForm.form.getId();
	}

	@Test
	public void unAvailableUKConstraintTest() throws Exception {
		// The flag and the assertion in finally make the test fail when dropConstraint returns
		// normally, a case the catch block alone would let pass.
		boolean isIndexExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
		}
		catch (KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			// Only KeyConstraintException is caught; any other exception propagates, and the
			// finally assertion still runs.
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.UK_CONSTRAINT_DOES_NOT_EXIST, keyConstraintException.getErrorCode(), "UK_CONSTRAINT_DOES_NOT_EXIST exception is not thrown");
		}
		finally {
			Assertions.assertTrue(isIndexExceptionThrown, "UK_CONSTRAINT_DOES_NOT_EXIST must have been thrown");	
		}
	}
	
	@Test
	public void nullCheckFormIdTest() {
		// A null form id must raise NullPointerException, while the null and empty name cases
		// below expect DataValidationException instead.
		Assertions.assertThrows(NullPointerException.class, () -> {
			UtilityManagerImpl.getInstance().dropConstraint(null, "Number_Field");
		});
	}
	
	@Test
	public void nullCheckConstraintNameTest() {
		Assertions.assertThrows(DataValidationException.class, () -> {
			UtilityManagerImpl.getInstance().dropConstraint(9L, null);
		});
	}
	
	@Test
	public void emptyConstraintNameTest() {
		Assertions.assertThrows(DataValidationException.class, () -> {
			// An empty name is rejected with the same exception as a null name.
			UtilityManagerImpl.getInstance().dropConstraint(9L, "");
		});
	}
	
	/**
	 * Creates uk1 over the single named field and then drops it; the per-field tests differ only
	 * in the label passed here.
	 */
	private void singleFieldTest(String fieldName) throws Exception {
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, fieldName);
		KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY);
	}
	
	@Test
	public void currencyFieldTest() throws Exception {
		singleFieldTest("Currency_Field");
	}
	
	@Test
	public void dateFieldTest() throws Exception {
		singleFieldTest("Date_Field");
	}
	
	@Test
	public void dateTimeFieldTest() throws Exception {
		singleFieldTest("Date_Time_Field");
	}
	@Test
	public void decimalFieldTest() throws Exception {
		singleFieldTest("Decimal_Field");
	}
	
	@Test
	public void emailFieldTest() throws Exception {
		singleFieldTest("Email_Field");
	}
	
	@Test
	public void numberFieldTest() throws Exception {
		singleFieldTest("Number_Field");
	}
	
	@Test
	public void percentageFieldTest() throws Exception {
		singleFieldTest("Percent_Field");
	}
	
	@Test
	public void phoneNumberFieldTest() throws Exception {
		singleFieldTest("Phone_Number_Field");
	}
	
	@Test
	public void singleLineFieldTest() throws Exception {
		singleFieldTest("Single_Line_Field");
	}
	
	
	@Test
	public void dropdownFieldTest() throws Exception {
		singleFieldTest("Drop_Down_Field");
	}

	@Test
	public void autoNumberTest() throws Exception {
		singleFieldTest("Auto_Number_Field");
	}
	
	@Test
	public void formulaNewVarcharFieldTest() throws Exception {
		singleFieldTest("Formula_New_Varchar_Field");
	}
	
	@Disabled(value = "Ignored as blue print stage field has been moved to job form")
	@Test
	public void blueprintLinkFieldTest() throws Exception {
		// Uses the first driving index of Blueprint_Stage; next() throws NoSuchElementException if
		// the field has none.
		ZCFormField bluePrintField = getForm().getFormField("Blueprint_Stage");
		Iterator<KeyMeta> drivingIndexes = bluePrintField.getDrivingIndexes();
		KeyMeta keyMeta = drivingIndexes.next();
		String keyName = keyMeta.getName();
		// The index is dropped and re-created as a unique-key constraint with the same name and
		// field ids, so dropConstraint then has a constraint of that name to remove.
		UtilityManager.getInstance().dropIndex(getFormId(), keyName);
		UtilityManager.getInstance().createConstraint(getFormId(), KeyConstraintTestUtil.getFormUKConstraint(keyName, keyMeta.getFieldIds()));
		try {
			UtilityManager.getInstance().dropConstraint(getFormId(), keyName);
		}
		finally {
			// In finally, the index is re-created under its old name even when the drop throws,
			// and the assertion checks the form has the key again.
			UtilityManager.getInstance().createIndex(getFormId(), KeyConstraintTestUtil.getFormIndex(keyName, keyMeta.getFieldIds()));
			Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey(keyName), "index was not created");	
		}
	}

	@Test
	public void dropCompositeUKConstraintTest() throws Exception {
		// Composite case: uk1 spans Email_Field and Number_Field in one constraint.
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field", "Number_Field");
		KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY);
	}
	@Test
	public void dropCompositeUKConstraintWithFormulaVarcharTest() throws Exception {
		// Same composite drop, with a formula varchar field as the second key field.
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Number_Field", "Formula_New_Varchar_Field");
		KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY);
	}
	

}
