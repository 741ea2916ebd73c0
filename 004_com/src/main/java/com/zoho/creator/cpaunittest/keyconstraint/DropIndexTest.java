/*
 * Tests dropping indexes on the shared all-fields form through the utility manager. The error
 * cases check that dropping an absent name gives INDEX_DOES_NOT_EXIST, that a null form id, a null
 * index name or an empty index name gives DataValidationException, and that a unique constraint
 * cannot be dropped as an index. The success cases create an index, confirm it in freshly read
 * form metadata, remove it and confirm it is gone. Every test works on the same form and reuses
 * names such as "index1" and "uk1". Each test therefore has to leave the form's keys as it found
 * them.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormConstraint;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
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

public class DropIndexTest {
	
	/**
	 * Shared fixture, assigned once in initialize before any test runs. Every test changes this
	 * same form, so a key left behind by one test changes what the next test finds.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	
	@BeforeClass
	public static void initialize() throws Exception {
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}
	
	@Test
	public void unAvailableIndexTest() throws Exception {
		// The flag is checked in the finally block. If dropIndex returns normally, the test fails
		// there. If a different exception type escapes, the assertion error from the finally block
		// replaces it.
		boolean isIndexExceptionThrown = false;
		try {
			// "index1" is expected to be absent, because the tests that create it also delete it
			// before they finish.
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index1");
		} catch (KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			Assert.assertEquals("KeyConstraintException.ErrorCode.INDEX_DOES_NOT_EXIST exception is not thrown", KeyConstraintException.InternalErrorCode.INDEX_DOES_NOT_EXIST, keyConstraintException.getErrorCode());
		} finally {
			Assert.assertTrue("KeyConstraintException must have been thrown", isIndexExceptionThrown);
		}
	}
	
	@Test(expected = DataValidationException.class)
	public void nullCheckFormIdTest() throws Exception {
		// The index name here is a real field label, so validation of the form id alone is what
		// must fail.
		UtilityManagerImpl.getInstance().dropIndex(null, "Number_Field");
	}
	
	@Test(expected = DataValidationException.class)
	public void nullCheckIndexNameTest() throws Exception {
		UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), null);
	}
	
	@Test(expected = DataValidationException.class)
	public void emptyIndexNameTest() throws Exception {
		// An empty index name must be rejected in the same way as a null one.
		UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "");
	}

	/**
	 * Builds a one-field index named "index1" from the field's form component id and creates it.
	 * It then checks the index appears in the form metadata, deletes it through the test utility
	 * and checks it is gone. Each per-field test below calls this with one field label.
	 */
	private void singleFieldTest(String fieldName) throws Exception {
		FormIndexField[] formIndexFields = new FormIndexField[1];
		formIndexFields[0] = KeyConstraintTestUtil.getFormIndexField(getForm().getFormField(fieldName).getFormComponentId());
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", formIndexFields);
		UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
		// getForm re-reads the form by id, so this check sees the key that was just created.
		Assert.assertTrue("Index was not created", getForm().getKeyConstraintDetails().hasKey("index1"));
		KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, fieldName);
		Assert.assertFalse("Index was not deleted", getForm().getKeyConstraintDetails().hasKey("index1"));
	}

	@Test
	public void compositeIndexTest() throws Exception {
		// Two-field composite index. Email_Field is placed first and Number_Field second.
		FormIndexField[] keyFields = new FormIndexField[2];
		keyFields[0]= KeyConstraintTestUtil.getFormIndexField(getForm().getFormField("Email_Field").getFormComponentId());
		keyFields[1]= KeyConstraintTestUtil.getFormIndexField(getForm().getFormField("Number_Field").getFormComponentId());
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", keyFields);
		UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
		Assert.assertTrue("index was not created", getForm().getKeyConstraintDetails().hasKey("index1"));
		// The delete here passes no field name, unlike the call in singleFieldTest.
		KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX);
		Assert.assertFalse("index was not deleted", getForm().getKeyConstraintDetails().hasKey("index1"));
	}
	
	@Test
	public void doNotDeleteUKConstraintTest() throws Exception {
		Long[] formCompIds = new Long[1];
		formCompIds[0] = getForm().getFormField("Email_Field").getFormComponentId();
		FormConstraint formConstraint = KeyConstraintTestUtil.getFormUKConstraint("uk1", formCompIds);
		UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formConstraint);
		Assert.assertTrue("uk1 was not created", getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"));
		boolean isIndexExceptionThrown = false;
		try {
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "uk1");
		} catch (KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			Assert.assertEquals("KeyConstraintException.ErrorCode.INDEX_DOES_NOT_EXIST exception is not thrown", KeyConstraintException.InternalErrorCode.INDEX_DOES_NOT_EXIST, keyConstraintException.getErrorCode());
		} finally {
			Assert.assertTrue("KeyConstraintException was not thrown", isIndexExceptionThrown);
			// Runs in finally, so "uk1" is removed even when an assertion fails.
			// DropMasterKeyTest.unAvailableMasterKeyTest expects "uk1" to be absent.
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
		}
	}
	
	/**
	 * Fetches the form metadata by the fixture's id on every call and casts it to ZCForm. Callers
	 * therefore always see the latest key state.
	 */
	private ZCForm getForm() throws Exception {
		return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
	
	private Long getFormId() {
		return allFieldsForm.form.getId();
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
	
		// The test needs the Blueprint_Stage field to have at least one driving index. next() on
		// an empty iterator throws NoSuchElementException, and only the first index is used.
		ZCFormField bluePrintField = getForm().getFormField("Blueprint_Stage");
		Iterator<KeyMeta> drivingIndexes = bluePrintField.getDrivingIndexes();
		
		KeyMeta keyMeta = drivingIndexes.next();
		
		String keyName = keyMeta.getName();
		try {
			UtilityManager.getInstance().dropIndex(getFormId(), keyName);
			Assert.assertFalse("index was not deleted", getForm().getKeyConstraintDetails().hasKey(keyName));
		} finally {
			// Recreates the dropped index under the same name and field ids in finally. This keeps
			// the blueprint field's driving index in place for later tests, whatever happened in
			// the try block.
			UtilityManager.getInstance().createIndex(getFormId(), KeyConstraintTestUtil.getFormIndex(keyName, keyMeta.getFieldIds()));
			Assert.assertTrue("index was not created", getForm().getKeyConstraintDetails().hasKey(keyName));
		}
	}
}
