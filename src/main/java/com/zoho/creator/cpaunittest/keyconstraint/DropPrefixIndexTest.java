/*
 * Tests creating and dropping text indexes on formula fields of the shared all-fields form. Each
 * test builds a FormIndex named index1 from text index fields, creates it through the utility
 * manager, checks that the form reports the key, drops it and checks that it is gone. The
 * composite test puts two formula fields into one index, and the single-field tests use one field
 * each.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormIndexField;
import com.zoho.creator.cpa.keyconstraint.FormTextIndexField;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class DropPrefixIndexTest {

	/**
	 * Shared form handle, set once in initialize and read by every test.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	
	@BeforeAll
	public static void initialize() throws Exception {
		KeyConstraintAppRestoreUtil.restoreAppConstraints();
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}

	
	@Test
	public void dropFormulaOldMultilineIndexTest() throws Exception {
		singleFieldTest("Formula_Text_Field");
	}
	
	@Test
	public void dropFormulaNewMultilineIndexTest() throws Exception {
		singleFieldTest("Formula_New_Multiline_Field");
	}

	@Test
	public void dropCompositePrefixIndexWithFormulaTest() throws Exception {
		// One text index field per formula field makes index1 a composite index over both.
		FormIndexField[] formTextIndexFields = new FormIndexField[] {KeyConstraintTestUtil.getFormTextIndexField(getForm().getFormField("Formula_Text_Field").getFormComponentId()), KeyConstraintTestUtil.getFormTextIndexField(getForm().getFormField("Formula_New_Multiline_Field").getFormComponentId())};
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", formTextIndexFields);
		UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
		Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey("index1"), "Index was not created");	
		// Unlike singleFieldTest, the drop is not wrapped in try, so a failed drop throws before
		// the deletion assertion runs.
		UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index1");
		Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey("index1"), "Index was not deleted");	
	}
	
	
	
	
	
	private ZCForm getForm() throws Exception {
		return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
	
	/**
	 * Builds index1 from one text index field for the named field's component id, creates it, then
	 * drops it.
	 */
	private void singleFieldTest(String fieldName) throws Exception {
		Long formCompId = getForm().getFormField(fieldName).getFormComponentId();
		FormTextIndexField[] formTextIndexFields = new FormTextIndexField[] {KeyConstraintTestUtil.getFormTextIndexField(formCompId)};
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", formTextIndexFields);
		UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
		Assertions.assertTrue(getForm().getKeyConstraintDetails().hasKey("index1"), "Index was not created");	
		// The deletion assertion sits in finally, so it also runs when dropIndex throws; if it
		// then fails, its error replaces the drop's exception.
		try {
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index1");
		}
		finally {
			Assertions.assertFalse(getForm().getKeyConstraintDetails().hasKey("index1"), "Index was not deleted");	
		}
	}
	
}
