/*
 * Creates a one-field text index named index1 on Formula_Text_Field, drops it again, and checks
 * that the form no longer lists a key with that name.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.zoho.creator.cpa.keyconstraint.FormIndex;
import com.zoho.creator.cpa.keyconstraint.FormTextIndexField;
import com.zoho.creator.cpaimpl.tmodel.manager.UtilityManagerImpl;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.metaobject.instance.ZCForm;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class DropPrefixIndexTest 
{
	static KeyConstraintApp.AllFieldsForm allFieldsForm;

	@BeforeClass
	public static void initialize() throws Exception
	{
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}
	
	@Test
	public void dropIndexTest() throws Exception
	{
		Long formCompId = getForm().getFormField("Formula_Text_Field").getFormComponentId();
		// The index covers a single text field built by the helper from the field's component id.
		FormTextIndexField[] formTextIndexFields = new FormTextIndexField[] {KeyConstraintTestUtil.getFormTextIndexField(formCompId)};
		FormIndex formIndex = KeyConstraintTestUtil.getFormIndex("index1", formTextIndexFields);
		
		UtilityManagerImpl.getInstance().createIndex(allFieldsForm.form.getId(), formIndex);
		
		try
		{
			UtilityManagerImpl.getInstance().dropIndex(allFieldsForm.form.getId(), "index1");
		}
		finally
		{
			// This check sits in finally, so it runs whether or not dropIndex throws.
			Assert.assertFalse("Index was not deleted", getForm().getKeyConstraintDetails().hasKey("index1"));
		}
	}
	
	private ZCForm getForm() throws Exception
	{
		return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
}
