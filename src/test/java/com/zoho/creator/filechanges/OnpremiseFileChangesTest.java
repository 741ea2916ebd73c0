package com.zoho.creator.filechanges;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class OnpremiseFileChangesTest {

	@Test
	public void mergedBeansKeepTheirProperties(@TempDir Path dir) throws Exception {
		Path bean = Files.writeString(dir.resolve("bean.xml"), "<Beans><Bean name=\"A\"/></Beans>");
		Path onpremise = Files.writeString(dir.resolve("onpremise-bean.xml"),
				"<Beans><Bean name=\"B\"><property name=\"p\" value=\"v\"/></Bean></Beans>");

		OnpremiseFileChanges.mergeBeanXMLFiles(bean.toString(), onpremise.toString());

		String merged = Files.readString(bean).replaceAll("\\s", "");
		assertTrue(merged.contains("<Beanname=\"B\"><propertyname=\"p\"value=\"v\"/></Bean>"), merged);
	}
}
