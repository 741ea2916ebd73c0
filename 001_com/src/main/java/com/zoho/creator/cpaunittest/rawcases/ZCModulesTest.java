/*
 * Runs every XML case in a zip archive, read from the file store under a fixed scope id, through
 * the private validateXmlFile method of ZCModulesParser. It checks that each case is rejected with
 * the message written in the case file. Each entry is copied to the same test.xml, parsed,
 * validated by reflection, and then deleted before the next entry is read.
 */
package com.zoho.creator.cpaunittest.rawcases;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;

public class ZCModulesTest {
	private static final String TEST_ZIP_DFS_PATH = "/unit-tests/zc-modules-testing.zip";
	private static final String TEST_DIR_NAME = "zc-modules-testing";
	private static final String TEST_SCOPE_ID = "55463929";
	
	@Test
	public void allCasesTest() {
		try(ZipInputStream zipInputStream = new ZipInputStream(CreatorFileAPI.getInstance(TEST_SCOPE_ID).getFile(TEST_ZIP_DFS_PATH))) {
			File testDirectory = new File(PropertiesUtil.getConfigDirPath()+File.separator+TEST_DIR_NAME);
			testDirectory.mkdir();
			String testXmlPath = PropertiesUtil.getConfigDirPath()+File.separator+TEST_DIR_NAME+File.separator+"test.xml";
			ZipEntry zipEntry = zipInputStream.getNextEntry();
			while(zipEntry != null) {
				// Set only when validation throws, so a case that passes validation fails the
				// test.
				boolean exception = false;
				File testXmlFile = new File(testXmlPath);
				try(FileOutputStream outputStream = new FileOutputStream(testXmlFile)) {
					BackupRestoreUtil.transferData(zipInputStream, outputStream);
				}
				DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
				Document doc = documentBuilder.parse(testXmlFile);
				// The expected message is taken from the root element's second child node, for
				// example a comment placed after a leading whitespace text node; any other node
				// type there makes the cast throw.
				Comment comment = (Comment) doc.getDocumentElement().getChildNodes().item(1);
				String expectedMessage = comment.getData();
				Class parser = ZCModulesParser.class;
				Class validationHelper = Class.forName("com.zoho.creator.metaobject.module.ZCModulesParser$ValidationHelper");
				Method validateMethod = parser.getDeclaredMethod("validateXmlFile", Class.forName("java.io.File"), validationHelper);
				Object helperInstance = validationHelper.newInstance();
				validateMethod.setAccessible(true);
				try {
					// The method is static, hence the null target; Method.invoke wraps what it
					// throws in an InvocationTargetException, so the real message comes from
					// getCause().
					validateMethod.invoke(null, testXmlFile, helperInstance);
				} catch(Exception e) {
					exception = true;
					Assertions.assertEquals(expectedMessage, e.getCause().getMessage());
				}
				if(!exception) {
					Assertions.fail("Exception didn't occur during validation");
				}
				// Every entry reuses the same path, so the file is removed and the entry closed
				// before getNextEntry moves the stream on.
				testXmlFile.delete();
				zipInputStream.closeEntry();
				zipEntry = zipInputStream.getNextEntry();
			}
			testDirectory.delete();
		} catch(Exception e) {
			Assertions.fail(e.getMessage());
		}
	}
}
