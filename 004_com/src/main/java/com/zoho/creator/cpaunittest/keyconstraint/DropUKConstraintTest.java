/*
 * Tests dropping unique key constraints on the shared form fixture. Dropping a name that does not
 * exist must raise UK_CONSTRAINT_DOES_NOT_EXIST. A null form id or a null or empty name must raise
 * the expected exceptions. A single-field or composite unique key uk1 is created and deleted again
 * through the test helper. The blueprint test temporarily replaces a field's driving index with a
 * unique constraint of the same name and fields, then recreates the index.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.DataValidationException;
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

public class DropUKConstraintTest 
{
	static KeyConstraintApp.AllFieldsForm allFieldsForm;

	@BeforeClass
	public static void initialize() throws Exception
	{
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}

	private ZCForm getForm() throws Exception
	{
		return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}

	private Long getFormId()
	{
		return allFieldsForm.form.getId();
	}
	
	@Test
	public void unAvailableUKConstraintTest() throws Exception
	{
		// The flag is set only in the catch, so the assertion in finally fails if the drop returns
		// normally.
		boolean isIndexExceptionThrown = false;

		try
		{
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
		}
		catch (KeyConstraintException keyConstraintException)
		{
			isIndexExceptionThrown = true;

			Assert.assertEquals("UK_CONSTRAINT_DOES_NOT_EXIST exception is not thrown", KeyConstraintException.InternalErrorCode.UK_CONSTRAINT_DOES_NOT_EXIST, keyConstraintException.getErrorCode());
		}
		finally
		{
			Assert.assertTrue("UK_CONSTRAINT_DOES_NOT_EXIST must have been thrown", isIndexExceptionThrown);
		}
	}

	/**
	 * The null form id must give NullPointerException. The next two tests expect
	 * DataValidationException for a null or empty constraint name, using form id 9L.
	 */
	@Test(expected = NullPointerException.class)
	public void nullCheckFormIdTest() throws Exception
	{
		UtilityManagerImpl.getInstance().dropConstraint(null, "Number_Field");
	}

	@Test(expected = DataValidationException.class)
	public void nullCheckConstraintNameTest() throws Exception
	{
		UtilityManagerImpl.getInstance().dropConstraint(9L, null);
	}

	@Test(expected = DataValidationException.class)
	public void emptyConstraintNameTest() throws Exception
	{
		UtilityManagerImpl.getInstance().dropConstraint(9L, "");
	}

	/**
	 * Each field test creates uk1 on one field and then deletes it, so the shared name uk1 is free
	 * again for the next test.
	 */
	private void singleFieldTest(String fieldName) throws Exception
	{
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, fieldName);
		KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY);
	}

	@Test
	public void currencyFieldTest() throws Exception
	{
		singleFieldTest("Currency_Field");
	}

	@Test
	public void dateFieldTest() throws Exception
	{
		singleFieldTest("Date_Field");
	}

	@Test
	public void dateTimeFieldTest() throws Exception
	{
		singleFieldTest("Date_Time_Field");
	}

	@Test
	public void decimalFieldTest() throws Exception
	{
		singleFieldTest("Decimal_Field");
	}

	@Test
	public void emailFieldTest() throws Exception
	{
		singleFieldTest("Email_Field");
	}

	@Test
	public void numberFieldTest() throws Exception
	{
		singleFieldTest("Number_Field");
	}

	@Test
	public void percentageFieldTest() throws Exception
	{
		singleFieldTest("Percent_Field");
	}

	@Test
	public void phoneNumberFieldTest() throws Exception
	{
		singleFieldTest("Phone_Number_Field");
	}

	@Test
	public void singleLineFieldTest() throws Exception
	{
		singleFieldTest("Single_Line_Field");
	}

	@Test
	public void dropdownFieldTest() throws Exception
	{
		singleFieldTest("Drop_Down_Field");
	}

	@Test
	public void autoNumberTest() throws Exception
	{
		singleFieldTest("Auto_Number_Field");
	}
	
	@Test
	public void blueprintLinkFieldTest() throws Exception
	{
		ZCFormField bluePrintField = getForm().getFormField("Blueprint_Stage");
		// next() takes the first driving index, and the iterator throws NoSuchElementException if
		// the field has none. The index's name and field ids are kept so it can be rebuilt later.
		Iterator<KeyMeta> drivingIndexes = bluePrintField.getDrivingIndexes();
		KeyMeta keyMeta = drivingIndexes.next();
		String keyName = keyMeta.getName();
		
		// The driving index is dropped first so that a unique constraint with the same name and
		// fields can be created in its place.
		UtilityManager.getInstance().dropIndex(getFormId(), keyName);
		
		UtilityManager.getInstance().createConstraint(getFormId(), KeyConstraintTestUtil.getFormUKConstraint(keyName, keyMeta.getFieldIds()));
		
		try
		{
			// The try/finally ensures the driving index is recreated under its original name even
			// if this drop throws.
			UtilityManager.getInstance().dropConstraint(getFormId(), keyName);
		}
		finally
		{
			// restore the original driving index
			UtilityManager.getInstance().createIndex(getFormId(), KeyConstraintTestUtil.getFormIndex(keyName, keyMeta.getFieldIds()));
			Assert.assertTrue("index was not created", getForm().getKeyConstraintDetails().hasKey(keyName));
		}
	}

	@Test
	public void dropCompositeUKConstraintTest() throws Exception
	{
		// The composite unique key spans Email_Field and Number_Field in a single constraint.
		KeyConstraintTestUtil.createIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY, "Email_Field", "Number_Field");
		KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "uk1", KeyType.UNIQUE_KEY);
	}
}
