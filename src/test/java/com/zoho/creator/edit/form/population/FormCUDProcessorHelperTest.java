package com.zoho.creator.edit.form.population;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.zoho.creator.edit.form.detailsholder.FieldDetails;
import com.zoho.creator.edit.form.detailsholder.FieldReferenceDetails;
import com.zoho.creator.edit.form.detailsholder.FormDetails;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.form.FormDSHolder;

/** Clean-up that runs after a field has been deleted. */
class FormCUDProcessorHelperTest
{
	@Test
	void deletingOneSideOfBidirectionalRelationClearsFlagOnOtherSide() throws Exception
	{
		FieldReferenceDetails otherSide = FieldReferenceDetails.getInstance();
		otherSide.setIsBidirectional(true);
		FieldDetails otherSideField = FieldDetails.getInstance();
		otherSideField.setFieldReferenceDetails(otherSide);
		FormDetails refForm = FormDetails.getInstance();
		refForm.addFieldDetails(20L, otherSideField);

		FieldReferenceDetails deleted = FieldReferenceDetails.getInstance();
		deleted.setIsBidirectional(true);
		deleted.setRefFormDetails(refForm);
		deleted.setOtherSideBidirectionalFormCompId(20L);

		Method postProcess = FormCUDProcessorHelper.class.getDeclaredMethod("handleFieldDeletionPostProcess", FormDSHolder.class,
				FieldReferenceDetails.class, boolean.class, ZCForm.class, int.class, List.class, Set.class);
		postProcess.setAccessible(true);
		// -8 is a geo field sequence number, so no draft clean-up is attempted.
		postProcess.invoke(null, null, deleted, false, null, -8, new ArrayList<String>(), new HashSet<String>());

		assertFalse(otherSide.getIsBidirectional());
	}
}
