/*
 * Tests for dropping unique-key constraints on the shared all-fields form. They cover a name that
 * does not exist, null and empty arguments, single-field and composite unique keys, and the
 * driving index of a blueprint stage field. Most cases create and delete a key named uk1 through
 * KeyConstraintTestUtil, so every test must leave uk1 removed for the ones that follow. The
 * blueprint test swaps an index for a constraint and rebuilds the index under the same name in a
 * finally block.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.keyconstraint.KeyMeta;
import com.zoho.creator.metaobject.keyconstraint.KeyType;

import java.util.Iterator;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class DropUKConstraintTest {

	static KeyConstraintApp.AllFieldsForm allFieldsForm;

	@BeforeClass
	public static void initialize() throws Exception {
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}

	private ZCForm getForm() throws Exception {
		return CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
	private Long getFormId(){
		return	allFieldsForm.form.getId();
	}

	@Test
	public void unAvailableUKConstraintTest() throws Exception {
		// The flag lets the finally block fail the test when no exception is thrown at all.
		boolean isIndexExceptionThrown = false;
		try {
			// Works only while no key named uk1 exists, which depends on the other tests deleting
			// their uk1.
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
		} catch (KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			Assert.assertEquals("UK_CONSTRAINT_DOES_NOT_EXIST exception is not thrown", KeyConstraintException.ErrorCode.UK_CONSTRAINT_DOES_NOT_EXIST.name(), keyConstraintException.getErrorCode().name());
		} finally {
			Assert.assertTrue("UK_CONSTRAINT_DOES_NOT_EXIST must have been thrown", isIndexExceptionThrown);
		}
	}

	/**
	 * A null form id is expected to end in NullPointerException. A null or empty constraint name
	 * is instead expected to raise the project's own IllegalArgumentException, written with its
	 * full name because it is not java.lang.IllegalArgumentException.
	 */
	@Test(expected = NullPointerException.class)
	public void nullCheckFormIdTest() throws Exception {
		UtilityManagerImpl.getInstance().dropConstraint(null, "Number_Field");
	}

	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void nullCheckConstraintNameTest() throws Exception {
		UtilityManagerImpl.getInstance().dropConstraint(9L, null);

	}

	@Test(expected = com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void emptyConstraintNameTest() throws Exception {
		UtilityManagerImpl.getInstance().dropConstraint(9L, "");
	}

	/**
	 * Creates a unique key named uk1 over the single field with this label and deletes it again,
	 * so each field test below leaves the form unchanged.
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
	public void blueprintLinkFieldTest() throws Exception {
		ZCFormField bluePrintField = getForm().getFormField("Blueprint_Stage");
		Iterator<KeyMeta> drivingIndexes = bluePrintField.getDrivingIndexes();
		// Takes the field's first driving index; Iterator.next throws NoSuchElementException if
		// the field has none.
		KeyMeta keyMeta = drivingIndexes.next();
		String keyName = keyMeta.getName();
		// The index is dropped first so that a unique-key constraint with the same name and field
		// ids can be created in its place; that constraint is what the test drops.
		UtilityManager.getInstance().dropIndex(getFormId(),keyName);
		UtilityManager.getInstance().createConstraint(getFormId(), KeyConstraintTestUtil.getFormUKConstraint(keyName,keyMeta.getFieldIds()));
		try{
			UtilityManager.getInstance().dropConstraint(getFormId(),keyName);
		}finally {
			// Rebuilds the index with the same name and field ids even if dropConstraint throws,
			// so the blueprint field keeps its driving index for later tests.
			UtilityManager.getInstance().createIndex(getFormId(),KeyConstraintTestUtil.getFormIndex(keyName,keyMeta.getFieldIds()));
			Assert.assertTrue("index was not created",getForm().getKeyConstraintDetails().hasKey(keyName));
		}
	}

	@Test
	public void dropCompositeUKConstraintTest() throws Exception {
		// Same create and delete cycle as singleFieldTest, but uk1 spans two fields.
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field", "Number_Field");
		KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY);
	}
}
