package com.zoho.creator.packages.v2.patchObjects;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

class FormFieldPatchTest
{
	@Test
	void aDeletedFieldReportsNoEncryptionChange() throws Exception
	{
		FormFieldPatch patch = FormFieldPatch.getInstance(5L);
		patch.setStatus(PatchStatus.DELETED);

		assertFalse(patch.isEncryptionValModified());
	}
}
