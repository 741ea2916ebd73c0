/*
 * Checks that creating an index made of text (prefix) index fields works on text-like fields of
 * the shared all-fields form, and that certain field types and field mixes are refused. The static
 * form fixture is loaded once in initialize, after the restore utility has run. Each test resolves
 * field labels to form component ids and wraps them in a FormIndex through KeyConstraintTestUtil.
 * It then calls createIndex and checks the form's key constraint details. Most tests reuse the key
 * name "index1", so the tests that create an index drop it in a finally block, which lets the next
 * test create that name again.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.KeyConstraintException;
import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormTextIndexField;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class CreatePrefixIndexTest {
	
	/**
	 * Form fixture shared by every test in the class; it is set once in initialize and only read
	 * afterwards.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	
	//Common
	@BeforeAll
	public static void initialize() throws Exception {
		// Runs once before any test, so the restore utility runs before the form instance is
		// fetched and before any index is created.
		KeyConstraintAppRestoreUtil.restoreAppConstraints();
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}
	
	/**
	 * Builds a one-element FormTextIndexField array for the labelled field and names the index
	 * "index1". It creates the index and checks that the key exists and that the first returned
	 * action is CREATE_INDEX for "index1". The finally block drops "index1" and checks it is gone
	 * even when an assertion above failed, so later tests can reuse the name.
	 */
	private void singleFieldTest(String fieldName) throws Exception {
		try {
			Long formCompId = getForm().getFormField(fieldName).getFormComponentId();
			FormTextIndexField[] formTextIndexFields = new FormTextIndexField[] { KeyConstraintTestUtil.getFormTextIndexField(formCompId) };
			FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", formTextIndexFields);
			
			// createIndex returns a collection of actions; copying it into an ArrayList gives
			// indexed access for get(0) below.
			List<IndexConstraintAction> indexConstraintActions = new ArrayList<IndexConstraintAction>(UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex));
			// Looks the form up again by id instead of using allFieldsForm.form, so the check
			// reads key details taken after createIndex.
			Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey("index1"), "Index was not created");
			// Only the first action is checked; an empty result would throw
			// IndexOutOfBoundsException here.
			IndexConstraintAction indexConstraintAction = indexConstraintActions.get(0);
			Assertions.assertEquals(KeyConstraintEnums.IndexConstraintType.CREATE_INDEX, indexConstraintAction.getIndexConstraintType(), "Index Constraint Type mismatch");
			Assertions.assertEquals("index1", indexConstraintAction.getKeyName(), "Key name mismatch");
		} finally {
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index1");
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey("index1"), "Index was not deleted");
		}
	}
	private ZCForm getForm() throws Exception {
		// Fetches the form by the fixture's id on each call; every assertion on key details in
		// this class goes through this lookup.
		ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
		return form;
	}
	
	private Long getFormCompId(String labelName) throws Exception {
		// Resolves a field label to its form component id, which is what the index field helpers
		// take.
		return getForm().getFormField(labelName).getFormComponentId();
	}

	
	//Test Cases
	
	@Test
	public void formulaOldMultilineFieldTest() throws Exception {
		// Each single-field test passes one field label of the all-fields form to singleFieldTest,
		// which creates and drops a text index on that field.
		singleFieldTest("Formula_Text_Field");
	}
	
	@Test
	public void formulaNewMultilineFieldTest() throws Exception {
		singleFieldTest("Formula_New_Multiline_Field");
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
	public void formulaNewVarcharExceptionTest() throws Exception {
		// The formula field of the varchar kind must be refused as a text index field, unlike the
		// two formula multiline fields tested above.
		Long formulaNewVarcharFormCompId = getFormCompId("Formula_New_Varchar_Field");
		
		FormTextIndexField[] formTextIndexFields = new FormTextIndexField[] { KeyConstraintTestUtil.getFormTextIndexField(formulaNewVarcharFormCompId) };
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", formTextIndexFields);
		// assertThrows returns the thrown exception, so its error code can be checked next. A
		// normal return or another exception type fails the test.
		KeyConstraintException keyConstraintException = Assertions.assertThrows(KeyConstraintException.class, 
			() -> UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex), "Exception mismatch");
		Assertions.assertEquals(KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_WITH_PREFIX_INDEX_NOT_ALLOWED,
			keyConstraintException.getErrorCode(), "Error code mismatch");
	}
	
	@Test
	public void unSupportedComponentTypeTest() throws Exception {
		// The flag is set only in the catch block and checked in finally, so the test fails when
		// createIndex returns without throwing.
		boolean isIndexExceptionThrown = false;

		// Email_Field is looked up by label through getFormComponentByLabelName here, where
		// getFormCompId above goes through getFormField.
		Long emailFormCompId = getForm().getFormComponentByLabelName("Email_Field").getFormComponentId();
		FormTextIndexField[] formTextIndexFields = new FormTextIndexField[] { KeyConstraintTestUtil.getFormTextIndexField(emailFormCompId) };
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", formTextIndexFields);
		try {
			UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
		} catch (KeyConstraintException keyConstraintException) {
			isIndexExceptionThrown = true;
			Assertions.assertEquals(KeyConstraintException.InternalErrorCode.COMPONENT_TYPE_WITH_PREFIX_INDEX_NOT_ALLOWED, keyConstraintException.getErrorCode(), "Expected exception was not thrown");
		} finally {
			// Any exception other than KeyConstraintException is not caught; this finally
			// assertion then fails and its error replaces that exception.
			Assertions.assertTrue(isIndexExceptionThrown, "IndexException should have been thrown");
		}
	}
	
	@Test
	public void compositeIndexMoreThanAllowedTest() throws Exception {
		boolean isExceptionThrown = false;
		
		// Four fields are combined: three plain index fields (email, number, phone) and one text
		// index field (multi line).
		Long emailFormCompId = getFormCompId("Email_Field");
		Long numberFormCompId = getFormCompId("Number_Field");
		Long phNumberFormCompId = getFormCompId("Phone_Number_Field");
		Long multiLineFormCompId = getFormCompId("Multi_Line_Field");
		FormIndexField[] formIndexFields = new FormIndexField[] {KeyConstraintTestUtil.getFormIndexField(emailFormCompId),
			KeyConstraintTestUtil.getFormIndexField(numberFormCompId), KeyConstraintTestUtil.getFormIndexField(phNumberFormCompId),
				KeyConstraintTestUtil.getFormTextIndexField(multiLineFormCompId)};
		
		try {
			// Goes through UtilityManager.getInstance(), not UtilityManagerImpl, and expects a
			// DataValidationException rather than a KeyConstraintException.
			UtilityManager.getInstance().createIndex(allFieldsForm.form.getId(), KeyConstraintTestUtil.getFormIndex("idx1", formIndexFields));
		} catch(DataValidationException dataValidationException) {
			isExceptionThrown = true;
		} finally {
			Assertions.assertTrue(isExceptionThrown, "IndexException should have been thrown");
		}
		
	}
	
	@Test
	public void compositeTextIndexTest() throws Exception {
		// Two text fields in one index; unlike the four-field case, this composite is expected to
		// be created.
		Long richTextFormCompId = getForm().getFormComponentByLabelName("Rich_Text_Field").getFormComponentId();
		Long multiLineFormCompId = getForm().getFormComponentByLabelName("Multi_Line_Field").getFormComponentId();
		String idxName = "index1";
		
		FormTextIndexField[] formTextIndexFields = new FormTextIndexField[] { KeyConstraintTestUtil.getFormTextIndexField(richTextFormCompId), 
				KeyConstraintTestUtil.getFormTextIndexField(multiLineFormCompId)};
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(idxName, formTextIndexFields);
		try {
			UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
			Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey(idxName), "composite text index was not created");
		} finally {
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), idxName);
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey(idxName), "composite text index was not dropped");
		}
	}
	
	@Test
	public void compositeIndexMixedTypesTest() throws Exception {
		Long multiLineFormCompId = getForm().getFormComponentByLabelName("Multi_Line_Field").getFormComponentId();
		Long emailFormCompId = getForm().getFormComponentByLabelName("Email_Field").getFormComponentId();
		String idxName = "index1";
		
		// Text field first and plain email field second; compositeIndexMixedTypes2Test uses the
		// reverse order, so both orders of a mixed index are covered.
		FormIndexField[] formIndexFields = new FormIndexField[] { KeyConstraintTestUtil.getFormTextIndexField(multiLineFormCompId), 
				KeyConstraintTestUtil.getFormIndexField(emailFormCompId)};
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(idxName, formIndexFields);
		try {
			UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
			Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey(idxName), "composite text index was not created");
		} finally {
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), idxName);
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey(idxName), "composite text index was not dropped");
		}
	}
	
	@Test
	public void compositeIndexMixedTypes2Test() throws Exception {
		Long emailFormCompId = getForm().getFormComponentByLabelName("Email_Field").getFormComponentId();
		Long multiLineFormCompId = getForm().getFormComponentByLabelName("Multi_Line_Field").getFormComponentId();
		String idxName = "index1";
		
		// Plain email field first, then the text field, which is the reverse of
		// compositeIndexMixedTypesTest.
		FormIndexField[] formIndexFields = new FormIndexField[] { KeyConstraintTestUtil.getFormIndexField(emailFormCompId), 
				KeyConstraintTestUtil.getFormTextIndexField(multiLineFormCompId)};
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(idxName, formIndexFields);
		try {
			UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
			Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey(idxName), "composite text index was not created");
		} finally {
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), idxName);
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey(idxName), "composite text index was not dropped");
		}
	}
	
	@Test
	public void compositeTextIndexWithFormulaMultilineFieldsTest() throws Exception {
		Long formulaOldMultilineFormCompId = getFormCompId("Formula_Text_Field");
		Long formulaNewMultilineFormCompId = getFormCompId("Formula_New_Multiline_Field");
		String idxName = "index1";
		
		// Both formula multiline variants are combined as text index fields in one index, and
		// creation is expected to succeed.
		FormTextIndexField[] formTextIndexFields = new FormTextIndexField[] { KeyConstraintTestUtil.getFormTextIndexField(formulaOldMultilineFormCompId),
				KeyConstraintTestUtil.getFormTextIndexField(formulaNewMultilineFormCompId) };
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(idxName, formTextIndexFields);
		try {
			UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
			Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey(idxName), "composite text index was not created");
		} finally {
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), idxName);
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey(idxName), "composite text index was not dropped");
		}
	}
	
	@Test
	public void compositeTextIndexMixedTypesFormulaMultilineTest() throws Exception {
		Long formulaOldMultilineFormCompId = getFormCompId("Formula_Text_Field");
		Long emailFormCompId = getFormCompId("Email_Field");
		String idxName = "index1";
		
		// A formula multiline text field paired with a plain email field, checking that a mixed
		// index accepts formula text fields.
		FormIndexField[] formIndexFields = new FormIndexField[] { KeyConstraintTestUtil.getFormTextIndexField(formulaOldMultilineFormCompId),
				KeyConstraintTestUtil.getFormIndexField(emailFormCompId) };
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex(idxName, formIndexFields);
		try {
			UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
			Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey(idxName), "composite text index was not created");
		} finally {
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), idxName);
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey(idxName), "composite text index was not dropped");
		}
	}
	
	
	
}
