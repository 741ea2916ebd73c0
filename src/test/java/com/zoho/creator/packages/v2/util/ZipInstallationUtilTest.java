package com.zoho.creator.packages.v2.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Entries of an uploaded version zip that are read for prevalidation and copied into the per-version zip. */
class ZipInstallationUtilTest
{
	@Test
	void theChangesetSummaryIsCopiedWholeAfterItsPatchesAreRead() throws Exception
	{
		String summary = "{\"patchData\":{\"form\":{\"status\":\"ADDED\"}}}\n";
		ByteArrayOutputStream uploaded = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(uploaded)) {
			zos.putNextEntry(new ZipEntry("Summary_File_Changeset"));
			zos.write(summary.getBytes(StandardCharsets.UTF_8));
			zos.closeEntry();
		}

		JSONObject versionJSON = new JSONObject();
		ByteArrayOutputStream versionWiseZip = new ByteArrayOutputStream();
		ZipInputStream versionFile = new ZipInputStream(new ByteArrayInputStream(uploaded.toByteArray()));
		ZipEntry entry = versionFile.getNextEntry();
		ZipInstallationUtil.readVersionFileAndFillPreValidationJSON(entry.getName(), versionFile, versionJSON, versionWiseZip);

		assertEquals("ADDED", versionJSON.getJSONObject(ZipInstallationUtil.JSON_PATCHES).getJSONObject("form").getString("status"));
		ZipInputStream copied = new ZipInputStream(new ByteArrayInputStream(versionWiseZip.toByteArray()));
		assertEquals("Summary_File_Changeset", copied.getNextEntry().getName());
		assertEquals(summary, new String(copied.readAllBytes(), StandardCharsets.UTF_8));
	}
}
