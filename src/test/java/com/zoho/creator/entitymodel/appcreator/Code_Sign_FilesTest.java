package com.zoho.creator.entitymodel.appcreator;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A code-signing file's string form names the password column but never shows the password. */
class Code_Sign_FilesTest
{
	@Test
	void stringFormHidesThePassword()
	{
		Code_Sign_Files file = new Code_Sign_Files();
		file.setFileId(3L);
		file.setFileName("release.keystore");
		file.setFilePassword("s3cret-pass");

		String text = file.toString();

		assertTrue(text.contains("FILE_NAME=release.keystore"));
		assertTrue(text.contains("FILE_PASSWORD="));
		assertFalse(text.contains("s3cret-pass"));
	}
}
