package com.zoho.creator.authz.internal.portal.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.adventnet.iam.security.UploadedFileItem;

public class PortalUserImportFileParserImplTest {

	@Test
	public void aCsvFileWithAnUppercaseExtensionIsRead(@TempDir Path dir) throws Exception {
		Path file = Files.writeString(dir.resolve("customers.CSV"), "ann@example.com,bob@example.com\n");
		UploadedFileItem upload = new UploadedFileItem("file", "customers.CSV", file.toFile(), "text/csv", "text/plain");

		assertEquals(List.of("ann@example.com", "bob@example.com"), new PortalUserImportFileParserImpl().parse(upload).a);
	}
}
