/*
 * JUnit tests for prefix (text) indexes on a shared form that has many field types. Each positive
 * test builds a FormIndex from one or more field component ids and creates it through the utility
 * manager. It then checks that the form's key constraint details report the index name. A finally
 * block drops the index and checks that the name is gone, so every test can reuse "index1". The
 * negative tests pass only if creation throws the expected exception type, which is recorded in a
 * flag and asserted in finally.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormTextIndexField;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.metaobject.instance.ZCForm;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class CreatePrefixIndexTest {
		
	/**
	 * Form fixture loaded once for the whole class by initialize and shared by every test; only
	 * its form id is read afterwards.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	
	@BeforeClass
	public static void initialize() throws Exception {
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}
	
	/**
	 * Creates a one-field text index named "index1" on the given field, asserts it exists, then
	 * drops it and asserts it is gone.
	 */
	private void singleFieldTest(String fieldName) throws Exception {
		try {
			// The field is looked up by name on a freshly fetched form to get the component id the
			// index field refers to.
			Long formCompId  = getForm().getFormField(fieldName).getFormComponentId();
			FormTextIndexField[] formTextIndexFields = {KeyConstraintTestUtil.getFormTextIndexField(formCompId)};
			FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", formTextIndexFields);
			UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
			Assert.assertTrue("Index was not created", getForm().getKeyConstraintDetails().hasKey("index1"));
		}
		finally 
		{
			// Dropping in finally runs even when creation or the first assertion fails, so a
			// leftover "index1" cannot make a later test's create collide with it.
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index1");
			Assert.assertFalse("Index was not deleted", getForm().getKeyConstraintDetails().hasKey("index1"));
		}		
	}
	
	private ZCForm getForm() throws Exception {
		// Every hasKey check goes through this lookup by id rather than through the form object
		// held in allFieldsForm.
		return CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
	
	/**
	 * Resolves a field label to its form component id; used to build the four-field index below.
	 */
	private Long getFormCompId(String labelName) throws Exception {
		return getForm().getFormField(labelName).getFormComponentId();
	}
	
	/**
	 * This and the next six tests run the same create, check and drop cycle through
	 * singleFieldTest, each on a different text-like field label.
	 */
	@Test
	public void formulaTextFieldTest() throws Exception {
		singleFieldTest("Formula_Text_Field");		
	}
	
	@Test
	public void URLFieldTest() throws Exception {
		singleFieldTest("Url_Field");		
	}	

	@Test
	public void richTextFieldTest() throws Exception {
		singleFieldTest("Rich_Text_Field");		
	}	

	@Test
	public void multiLineFieldTest() throws Exception {
		singleFieldTest("Multi_Line_Field");		
	}
	
	@Test
	public void ziaKeywordExtractionFieldTest() throws Exception {
		singleFieldTest("Zia_Keyword_Extraction_Field");		
	}
	
	@Test
	public void ziaOCRFieldTest() throws Exception {
		singleFieldTest("Zia_OCR_Field");		
	}

	@Test
	public void ziaObjectDetectionFieldTest() throws Exception {
		singleFieldTest("Zia_Object_Detection_Field");		
	}
	
	@Test
	public void unSupportedComponentTypeTest() throws Exception {
		// Set only inside the catch, so the finally assertion fails when createIndex returns
		// normally.
		boolean isIndexExceptionThrown = false;
		Long emailFormCompId  = getForm().getFormComponentByLabelName("Email_Field").getFormComponentId();

		FormTextIndexField[] formTextIndexFields = {KeyConstraintTestUtil.getFormTextIndexField(emailFormCompId)};
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", formTextIndexFields);
		
		try {
			UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);			
		}
		catch (KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			// Compares error code names, so the test also fails if a KeyConstraintException with a
			// different code is thrown.
			Assert.assertEquals("Expected exception was not thrown", KeyConstraintException.ErrorCode.COMPONENT_TYPE_WITH_PREFIX_INDEX_NOT_ALLOWED.name(), keyConstraintException.getErrorCode().name());
		}
		finally {
			Assert.assertTrue("IndexException should have been thrown", isIndexExceptionThrown);
		}
	}
	
	@Test
	public void compositeIndexMoreThanAllowedTest() throws Exception {
		// Four fields (email, number, phone and a multi-line text field) are expected to exceed
		// what a composite index allows.
		boolean isExceptionThrown = false;
		Long emailFormCompId = getFormCompId("Email_Field");		
		Long numberFormCompId = getFormCompId("Number_Field");		
		Long phNumberFormCompId = getFormCompId("Phone_Number_Field");		
		Long multiLineFormCompId = getFormCompId("Multi_Line_Field");		
		
		FormIndexField[] formIndexFields = {KeyConstraintTestUtil.getFormIndexField(emailFormCompId), KeyConstraintTestUtil.getFormIndexField(numberFormCompId), KeyConstraintTestUtil.getFormIndexField(phNumberFormCompId)
				, KeyConstraintTestUtil.getFormTextIndexField(multiLineFormCompId)};
		
		try {
			// Goes through UtilityManager.getInstance rather than UtilityManagerImpl, unlike the
			// other tests; the catch names the cpa exception type in full because
			// java.lang.IllegalArgumentException would otherwise be meant.
			UtilityManager.getInstance().createIndex(allFieldsForm.form.getId(), KeyConstraintTestUtil.getFormIndex("idx1", formIndexFields));
		}
		catch (com.zoho.creator.cpa.exception.IllegalArgumentException illegalArgumentException) {
			isExceptionThrown = true;
		}
		finally {
			Assert.assertTrue("IndexException should have been thrown", isExceptionThrown);
		}
	}	

	
	@Test
	public void compositeTextIndexTest() throws Exception {
		Long richTextFormCompId  = getForm().getFormComponentByLabelName("Rich_Text_Field").getFormComponentId();
		Long multiLineFormCompId  = getForm().getFormComponentByLabelName("Multi_Line_Field").getFormComponentId();
		
		String idxName = "index1";
		
		// Two text index fields in one index; creation is expected to succeed and is checked
		// through hasKey.
		FormTextIndexField[] formTextIndexFields = {KeyConstraintTestUtil.getFormTextIndexField(richTextFormCompId), KeyConstraintTestUtil.getFormTextIndexField(multiLineFormCompId)};
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(idxName, formTextIndexFields);
		try {
			UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);			
			Assert.assertTrue("composite text index was not created", getForm().getKeyConstraintDetails().hasKey(idxName));
		}
		finally
		{
			// Same cleanup pattern as singleFieldTest: drop in finally so idxName is free for the
			// next test.
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), idxName);
			Assert.assertFalse("composite text index was not dropped", getForm().getKeyConstraintDetails().hasKey(idxName));			
		}
	}
	
	@Test
	public void compositeIndexMixedTypesTest() throws Exception {
		// Text index field first, then a plain index field on the email field; the email field
		// rejected alone as a text field is accepted here as a plain index field.
		Long multiLineFormCompId  = getForm().getFormComponentByLabelName("Multi_Line_Field").getFormComponentId();//TextType
		Long emailFormCompId  = getForm().getFormComponentByLabelName("Email_Field").getFormComponentId();		
		
		
		String idxName = "index1";
		
		FormIndexField[] formIndexFields = {KeyConstraintTestUtil.getFormTextIndexField(multiLineFormCompId), KeyConstraintTestUtil.getFormIndexField(emailFormCompId)};
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(idxName, formIndexFields);
		try {
			UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);			
			Assert.assertTrue("composite text index was not created", getForm().getKeyConstraintDetails().hasKey(idxName));
		}
		finally
		{
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), idxName);
			Assert.assertFalse("composite text index was not dropped", getForm().getKeyConstraintDetails().hasKey(idxName));			
		}
	}
	
	@Test
	public void compositeIndexMixedTypes2Test() throws Exception {
		// Same two fields as the previous test in reversed order, so creation succeeding here
		// shows the text field need not come first.
		Long emailFormCompId  = getForm().getFormComponentByLabelName("Email_Field").getFormComponentId();//Email Field
		Long multiLineFormCompId  = getForm().getFormComponentByLabelName("Multi_Line_Field").getFormComponentId();//TextType
				
		String idxName = "index1";
		
		FormIndexField[] formIndexFields = {KeyConstraintTestUtil.getFormIndexField(emailFormCompId), KeyConstraintTestUtil.getFormTextIndexField(multiLineFormCompId)};
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(idxName, formIndexFields);
		try {
			UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);			
			Assert.assertTrue("composite text index was not created", getForm().getKeyConstraintDetails().hasKey(idxName));
		}
		finally
		{
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), idxName);
			Assert.assertFalse("composite text index was not dropped", getForm().getKeyConstraintDetails().hasKey(idxName));			
		}
	}	
}
