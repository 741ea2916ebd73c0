/*
 * Checks dropIndex on the shared all-fields form. Dropping a missing index, or a name that belongs
 * to a unique constraint, fails with INDEX_DOES_NOT_EXIST, while a null form id or a null or empty
 * index name gives a DataValidationException. For plain field types the tests create a
 * single-field or two-field index named "index1" and remove it through
 * KeyConstraintTestUtil.deleteIndexConstraint. After removal they check that the key is gone, so
 * the name can be reused. The form fixture is loaded once in initialize after the restore utility
 * runs, and each key check looks the form up again by id.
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

public class DropIndexTest {
	
	/**
	 * Form fixture shared by all tests; it is assigned once in initialize.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	
	//Common
	@BeforeAll
	public static void initialize() throws Exception {
		// Runs before any test, so the restore utility runs before the fixture is read and before
		// any index is created or dropped.
		KeyConstraintAppRestoreUtil.restoreAppConstraints();
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}
	
	
	@Test
	public void unAvailableIndexTest() throws Exception  {
		boolean isIndexExceptionThrown = false;

		try {
			// This test expects that no index named "index1" exists when it runs; the other tests
			// that create "index1" remove it before they return normally.
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index1");
		} catch (KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.INDEX_DOES_NOT_EXIST, keyConstraintException.getErrorCode(), "KeyConstraintException.ErrorCode.INDEX_DOES_NOT_EXIST exception is not thrown");
		} finally {
			Assertions.assertTrue(isIndexExceptionThrown, "KeyConstraintException must have been thrown");
		}
	}
	
	@Test
	public void nullCheckFormIdTest() {
		// The form id is null, so validation must fail before the index name is used.
		Assertions.assertThrows(DataValidationException.class, () -> UtilityManagerImpl.getInstance().dropIndex(null, "Number_Field"));
	}
	
	@Test
	public void nullCheckIndexNameTest() {
		Assertions.assertThrows(DataValidationException.class, () -> UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), null));
	}
	
	@Test
	public void emptyIndexNameTest() {
		// An empty name is refused the same way as a null name, with a DataValidationException.
		Assertions.assertThrows(DataValidationException.class, () -> UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), ""));
	}
	
	/**
	 * Uses a plain FormIndexField, not a text index field. It creates "index1" on the labelled
	 * field and confirms it exists. It then deletes it through the test utility, passing the field
	 * name, and confirms the key is gone.
	 */
	private void singleFieldTest(String fieldName) throws Exception {
		FormIndexField[] formIndexFields = new FormIndexField[1];
		formIndexFields[0] = KeyConstraintTestUtil.getFormIndexField(getForm().getFormField(fieldName).getFormComponentId());
		
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", formIndexFields);
		UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
		Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey("index1"), "Index was not created");
		KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, fieldName);
		Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey("index1"), "Index was not deleted");
	}
	
	@Test
	public void compositeIndexTest() throws Exception {
		// A two-field plain index of email and number, removed with the deleteIndexConstraint
		// overload that takes no field name.
		FormIndexField[] keyFields = new FormIndexField[2];
		keyFields[0] = KeyConstraintTestUtil.getFormIndexField(getForm().getFormField("Email_Field").getFormComponentId());
		keyFields[1] = KeyConstraintTestUtil.getFormIndexField(getForm().getFormField("Number_Field").getFormComponentId());

		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", keyFields);
		UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
		Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey("index1"), "index was not created");
		KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX);
		Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey("index1"), "index was not deleted");
	}
	
	@Test
	public void compositeIndexWithFormulaNewVarcharTest() throws Exception {
		FormIndexField[] keyFields = new FormIndexField[2];
		// A varchar formula field is accepted in a plain composite index, where it is refused as a
		// text index field.
		keyFields[0] = KeyConstraintTestUtil.getFormIndexField(getForm().getFormField("Number_Field").getFormComponentId());
		keyFields[1] = KeyConstraintTestUtil.getFormIndexField(getForm().getFormField("Formula_New_Varchar_Field").getFormComponentId());
		
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", keyFields);
		UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
		Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey("index1"), "index was not created");
		KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX);
		Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey("index1"), "index was not deleted");
	}
	
	@Test
	public void doNotDeleteUKConstraintTest() throws Exception {
		Long[] formCompIds = new Long[1];
		formCompIds[0] = getForm().getFormField("Email_Field").getFormComponentId();
		
		// Creates a unique constraint "uk1" on the email field, so that dropIndex can be tried on
		// a name that exists only as a constraint.
		FormConstraint formConstraint = KeyConstraintTestUtil.getFormUKConstraint("uk1", formCompIds);
		UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formConstraint);
		Assertions.assertTrue(getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"), "uk1 was not created");
		
		boolean isIndexExceptionThrown = false;
		
		try {
			// Dropping by the constraint's name must fail with INDEX_DOES_NOT_EXIST, so dropIndex
			// does not remove unique constraints.
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "uk1");
		} catch(KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.INDEX_DOES_NOT_EXIST, keyConstraintException.getErrorCode(),
				"KeyConstraintException.ErrorCode.INDEX_DOES_NOT_EXIST exception is not thrown");
			
		} finally {
			Assertions.assertTrue(isIndexExceptionThrown, "KeyConstraintException was not thrown");
			// Removes "uk1" through dropConstraint after the flag check, because dropIndex cannot
			// remove it.
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
		}
	}
	
	private ZCForm getForm() throws Exception {
		// Looks the form up by the fixture's id on each call, so key checks read the state after
		// the preceding create or drop.
		ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
		return form;
	}
	
	private Long getFormId() {
		return allFieldsForm.form.getId();
	}
	
	//Tests - Available Field Types
	
	@Test 
	public void currencyFieldTest() throws Exception {
		// Each field-type test runs singleFieldTest on one plain field of the all-fields form.
		singleFieldTest("Currency_Field");
	}
	
	@Test
	public void dateFieldTest() throws Exception{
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
	public void formulaNewVarcharTest() throws Exception {
		singleFieldTest("Formula_New_Varchar_Field");
	}
	
	@Disabled("Ignored as blue print stage field has been moved to job form")
	@Test
	public void blueprintLinkFieldTest() throws Exception {
		ZCFormField bluePrintField = getForm().getFormField("Blueprint_Stage");
		// next() takes the first driving index of the field; it throws NoSuchElementException if
		// the field has none.
		Iterator<KeyMeta> drivingIndexes = bluePrintField.getDrivingIndexes();
		KeyMeta keyMeta = drivingIndexes.next();
		
		String keyName = keyMeta.getName();
		try {
			// Drops the driving index by name, then the finally block recreates it under the same
			// name from the field ids recorded in keyMeta.
			UtilityManager.getInstance().dropIndex(getFormId(), keyName);
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey(keyName), "index was not deleted");
		} finally {
			UtilityManager.getInstance().createIndex(getFormId(), KeyConstraintTestUtil.getFormIndex(keyName, keyMeta.getFieldIds()));
			Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey(keyName), "index was not created");
		}
	}
}
