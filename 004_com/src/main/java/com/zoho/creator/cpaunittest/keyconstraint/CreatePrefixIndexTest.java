/*
 * Checks creating composite and single-field indexes that contain text (prefix) index fields on
 * the shared all-fields form. Each test looks up component ids by label and wraps them as
 * FormTextIndexField or FormIndexField entries through KeyConstraintTestUtil. It then builds a
 * FormIndex and passes it to the manager's createIndex. Successful creations are always undone
 * with dropIndex in a finally block, followed by a check that the name is gone. This keeps index1
 * free for every later test on the shared form. Rejected cases check the type of the exception
 * and, where one is given, its error code.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.DataValidationException;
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
	 * Loaded once before the tests and shared by all of them. Every index created here must be
	 * dropped before the test ends.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	
	@BeforeClass
	public static void initialize() throws Exception {
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}
	
	/* Positive Test Methods */
	private void singleFieldTest(String fieldName) throws Exception {
		try {
			Long formCompId = getForm().getFormField(fieldName).getFormComponentId();
			FormTextIndexField formTextIndexFields[] = {KeyConstraintTestUtil.getFormTextIndexField(formCompId)};
			FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", formTextIndexFields);
			UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
		}
		finally {
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index1");
			Assert.assertFalse("Index was not deleted", getForm().getKeyConstraintDetails().hasKey("index1"));
		}
	}
	
	/**
	 * Re-reads the form from the metadata source on every call, so hasKey checks use what the
	 * source returns at that moment.
	 */
	private ZCForm getForm() throws Exception {
		return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
	
	private Long getFormCompId(String labelName) throws Exception {
		return getForm().getFormField(labelName).getFormComponentId();
	}

	/* Positive Tests */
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
		boolean isIndexExceptionThrown = false;
		Long emailFormCompId = getForm().getFormComponentByLabelName("Email_Field").getFormComponentId();
		FormTextIndexField formTextIndexFields[] = {KeyConstraintTestUtil.getFormTextIndexField(emailFormCompId)};
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", formTextIndexFields);
		try {
			UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
		}
		catch (KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			Assert.assertEquals("Expected exception was not thrown", KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_WITH_PREFIX_INDEX_NOT_ALLOWED, keyConstraintException.getErrorCode());
		}
		finally {
			Assert.assertTrue("IndexException should have been thrown", isIndexExceptionThrown);
		}
	}
	
	@Test
	public void compositeIndexMoreThanAllowedTest() throws Exception {
		boolean isExceptionThrown = false;
		Long emailFormCompId = getFormCompId("Email_Field");
		Long numberFormCompId = getFormCompId("Number_Field");
		Long phNumberFormCompId = getFormCompId("Phone_Number_Field");
		Long multiLineFormCompId = getFormCompId("Multi_Line_Field");
		// FormTextIndexField entries can sit in a FormIndexField array, so plain and text entries
		// can be mixed in one index.
		FormIndexField[] formIndexFields = {KeyConstraintTestUtil.getFormIndexField(emailFormCompId), KeyConstraintTestUtil.getFormIndexField(numberFormCompId), KeyConstraintTestUtil.getFormIndexField(phNumberFormCompId), KeyConstraintTestUtil.getFormTextIndexField(multiLineFormCompId)};
		try {
			UtilityManager.getInstance().createIndex(allFieldsForm.form.getId(), KeyConstraintTestUtil.getFormIndex("idx1", formIndexFields));
		}
		catch(DataValidationException dataValidationException) {
			isExceptionThrown = true;
		}
		finally {
			Assert.assertTrue("IndexException should have been thrown", isExceptionThrown);
		}
	}
	
	@Test
	public void compositeTextIndexTest() throws Exception {
		Long richTextFormCompId = getForm().getFormComponentByLabelName("Rich_Text_Field").getFormComponentId();
		Long multiLineFormCompId = getForm().getFormComponentByLabelName("Multi_Line_Field").getFormComponentId();
		String idxName = "index1";
		FormTextIndexField[] formTextIndexFields = {KeyConstraintTestUtil.getFormTextIndexField(richTextFormCompId), KeyConstraintTestUtil.getFormTextIndexField(multiLineFormCompId)};
		FormIndex formIndex =  KeyConstraintTestUtil.getFormIndex(idxName, formTextIndexFields);
		try {
			UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
			Assert.assertTrue("composite text index was not created",getForm().getKeyConstraintDetails().hasKey(idxName));
		}
		finally {
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), idxName);
			Assert.assertFalse("composite text index was not dropped", getForm().getKeyConstraintDetails().hasKey(idxName));
		}
		
	}
	
	@Test
	public void compositeIndexMixedTypesTest() throws Exception {
		Long multiLineFormCompId = getForm().getFormComponentByLabelName("Multi_Line_Field").getFormComponentId();
		Long emailFormCompId = getForm().getFormComponentByLabelName("Email_Field").getFormComponentId();
		String idxName = "index1";
		FormIndexField[] formIndexFields = {KeyConstraintTestUtil.getFormTextIndexField(multiLineFormCompId), KeyConstraintTestUtil.getFormIndexField(emailFormCompId)};
		FormIndex formIndex =  KeyConstraintTestUtil.getFormIndex(idxName, formIndexFields);
		try {
			UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
			Assert.assertTrue("composite text index was not created",getForm().getKeyConstraintDetails().hasKey(idxName));
		}
		finally {
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), idxName);
			Assert.assertFalse("composite text index was not dropped", getForm().getKeyConstraintDetails().hasKey(idxName));
		}
	}
	
	@Test
	public void compositeIndexMixedTypes2Test() throws Exception {
		Long emailFormCompId = getForm().getFormComponentByLabelName("Email_Field").getFormComponentId();
		Long multiLineFormCompId = getForm().getFormComponentByLabelName("Multi_Line_Field").getFormComponentId();
		String idxName = "index1";
		FormIndexField[] formIndexFields = {KeyConstraintTestUtil.getFormIndexField(emailFormCompId), KeyConstraintTestUtil.getFormTextIndexField(multiLineFormCompId)};
		FormIndex formIndex =  KeyConstraintTestUtil.getFormIndex(idxName, formIndexFields);
		try {
			UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
			Assert.assertTrue("composite text index was not created",getForm().getKeyConstraintDetails().hasKey(idxName));
		}
		finally {
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), idxName);
			Assert.assertFalse("composite text index was not dropped", getForm().getKeyConstraintDetails().hasKey(idxName));
		}
	}
}
