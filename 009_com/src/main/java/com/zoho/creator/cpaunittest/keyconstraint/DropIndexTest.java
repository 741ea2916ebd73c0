/*
 * Tests UtilityManagerImpl.dropIndex on the shared all-fields form. It covers a name that has no
 * index, a null form id, a null or empty index name, and a name that belongs to a unique
 * constraint rather than an index. It also creates an index on one field or on two fields and
 * checks through hasKey that it disappears after deletion. Every created index is named "index1",
 * so each test must remove it before the next test runs. The blueprint test drops a driving index
 * of the Blueprint_Stage field and re-creates it with the same name and field ids in finally.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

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
	 * Fetched once in initialize and shared by all tests, which read only its form id.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;

	@BeforeClass
	public static void initialize() throws Exception {
		allFieldsForm  = KeyConstraintApp.AllFieldsForm.getInstance();
	}

	
	@Test
	public void unAvailableIndexTest() throws Exception{
		// The flag and the finally assertion make the test fail when no exception is thrown. Any
		// exception other than KeyConstraintException is not caught, and the AssertionError raised
		// in finally replaces it.
		boolean isIndexExceptionThrown = false;
		try{
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index1");
			
		}catch(KeyConstraintException keyConstraintException){
			isIndexExceptionThrown = true;
			// Error codes are compared by enum name, so only INDEX_DOES_NOT_EXIST passes.
			Assert.assertEquals("KeyConstraintException.ErrorCode.INDEX_DOES_NOT_EXIST exception is not thrown", KeyConstraintException.ErrorCode.INDEX_DOES_NOT_EXIST.name(),keyConstraintException.getErrorCode().name());
		}
		finally{
			Assert.assertTrue("KeyConstraintException must have been thrown",isIndexExceptionThrown);
		}
	}
	
	@Test(expected=NullPointerException.class)
	public void nullCheckFormIdTest() throws Exception{
		// A null form id must fail with a NullPointerException before any index lookup, while a
		// null or empty name below is reported as the cpa IllegalArgumentException.
		UtilityManagerImpl.getInstance().dropIndex(null, "Number_Field");
	}
	
	@Test(expected=com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void nullCheckIndexNameTest() throws Exception{
		UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(),null);
	}
	
	@Test(expected=com.zoho.creator.cpa.exception.IllegalArgumentException.class)
	public void emptyIndexNameTest() throws Exception{
		UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(),"");
	}
	
	/**
	 * Shared by the per-field tests below. It builds a one-field index named "index1", checks that
	 * hasKey reports it, deletes it through KeyConstraintTestUtil and checks that it is gone.
	 */
	private void singleFieldTest(String fieldName) throws Exception {
		FormIndexField[] formIndexFields = new FormIndexField[1];
		formIndexFields[0] = KeyConstraintTestUtil.getFormIndexField(getForm().getFormField(fieldName).getFormComponentId());
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", formIndexFields);
		UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
		Assert.assertTrue("Index was not created", getForm().getKeyConstraintDetails().hasKey("index1"));
		// Unlike the composite test, this call also passes the field's label name.
		KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX, fieldName);
		Assert.assertFalse("Index was not deleted", getForm().getKeyConstraintDetails().hasKey("index1"));
	}
	
	@Test
	public void compositeIndexTest() throws Exception{
		FormIndexField[] keyFields = new FormIndexField[2];
		keyFields[0] = KeyConstraintTestUtil.getFormIndexField(getForm().getFormField("Email_Field").getFormComponentId());
		keyFields[1] = KeyConstraintTestUtil.getFormIndexField(getForm().getFormField("Number_Field").getFormComponentId());
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", keyFields);
		UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
		Assert.assertTrue("index was not created", getForm().getKeyConstraintDetails().hasKey("index1"));
		KeyConstraintTestUtil.deleteIndexConstraint(allFieldsForm.form.getId(), "index1", KeyType.INDEX);
		Assert.assertFalse("index was not deleted", getForm().getKeyConstraintDetails().hasKey("index1"));
	}
	
	@Test
	public void doNotDeleteUKConstraintTest() throws Exception{
		Long[] formCompIds = new Long[1];
		formCompIds[0] = getForm().getFormField("Email_Field").getFormComponentId();
		FormConstraint formConstraint = KeyConstraintTestUtil.getFormUKConstraint("uk1", formCompIds);
		UtilityManagerImpl.getInstance().createConstraint(allFieldsForm.form.getId(), formConstraint);
		Assert.assertTrue("uk1 was not created", getForm().getKeyConstraintDetails().hasUniqueConstraint("uk1"));
		boolean isIndexExceptionThrown = false;
		try{
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "uk1");
		}
		catch(KeyConstraintException keyConstraintException){
			isIndexExceptionThrown = true;
			Assert.assertEquals("KeyConstraintException.ErrorCode.INDEX_DOES_NOT_EXIST exception is not thrown", KeyConstraintException.ErrorCode.INDEX_DOES_NOT_EXIST.name(),keyConstraintException.getErrorCode().name());
		}
		finally{
			Assert.assertTrue("KeyConstraintException was not thrown",isIndexExceptionThrown);
			// Removes uk1 through dropConstraint, since dropIndex refused it. The preceding
			// assertion must pass for this line to run.
			UtilityManagerImpl.getInstance().dropConstraint(allFieldsForm.form.getId(), "uk1");
		}
	}
	
	private ZCForm getForm() throws Exception {
		return CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
	
	/**
	 * Used only by blueprintLinkFieldTest. The other tests read allFieldsForm.form.getId()
	 * directly.
	 */
	private Long getFormId() {
		return allFieldsForm.form.getId();
	}
	
	@Test
	public void currencyFieldTest() throws Exception{
		singleFieldTest("Currency_Field");
	}
	
	@Test
	public void dateFieldTest() throws Exception{
		singleFieldTest("Date_Field");
	}
	@Test
	public void dateTimeFieldTest() throws Exception{
		singleFieldTest("Date_Time_Field");
	}
	@Test
	public void decimalFieldTest() throws Exception{
		singleFieldTest("Decimal_Field");
	}
	@Test
	public void emailFieldTest() throws Exception{
		singleFieldTest("Email_Field");
	}
	@Test
	public void numberFieldTest() throws Exception{
		singleFieldTest("Number_Field");
	}
	@Test
	public void percentageFieldTest() throws Exception{
		singleFieldTest("Percent_Field");
	}
	@Test
	public void phoneNumberFieldTest() throws Exception{
		singleFieldTest("Phone_Number_Field");
	}
	@Test
	public void singleLineFieldTest() throws Exception{
		singleFieldTest("Single_Line_Field");
	}
	@Test
	public void dropdownFieldTest() throws Exception{
		singleFieldTest("Drop_Down_Field");
	}
	@Test
	public void autoNumberTest() throws Exception{
		singleFieldTest("Auto_Number_Field");
	}
	
	@Test
	public void blueprintLinkFieldTest() throws Exception{
		ZCFormField bluePrintField = getForm().getFormField("Blueprint_Stage");
		Iterator<KeyMeta> drivingIndexes = bluePrintField.getDrivingIndexes();
		// next() assumes the field has at least one driving index. With none it throws
		// NoSuchElementException before anything is dropped.
		KeyMeta keyMeta = drivingIndexes.next();
		String keyName = keyMeta.getName();
		try{
			UtilityManager.getInstance().dropIndex(getFormId(), keyName);
			Assert.assertFalse("index was not deleted", getForm().getKeyConstraintDetails().hasKey(keyName));
		}
		finally{
			// Re-creates the index with the captured name and field ids even when the drop or the
			// assertion fails, so that later tests still find it.
			UtilityManager.getInstance().createIndex(getFormId(), KeyConstraintTestUtil.getFormIndex(keyName, keyMeta.getFieldIds()));
			Assert.assertTrue("index was not created", getForm().getKeyConstraintDetails().hasKey(keyName));
		}
		
	}
}
