/*
 * Reads a zip of XML cases from file storage for a fixed scope, writes each entry in turn to one
 * scratch file under the config directory, and runs the parser's non-public static validateXmlFile
 * on it by reflection. Every case must fail validation, and the message the validator throws must
 * equal the text of a comment inside that XML. Entries are handled one at a time because they all
 * share the same test.xml path, which is overwritten, checked and deleted before the next entry is
 * read.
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

import org.junit.Assert;
import org.junit.Test;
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
			for (ZipEntry zipEntry = zipInputStream.getNextEntry();zipEntry != null;zipEntry = zipInputStream.getNextEntry()) {
				File testXmlFile = new File(testXmlPath);
				try(FileOutputStream outputStream = new FileOutputStream(testXmlFile)){
					BackupRestoreUtil.transferData(zipInputStream, outputStream);
				}
				
				// Each test XML carries its expected validation error message as a comment under the root element
				DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
				Document doc = documentBuilder.parse(testXmlFile);
				// Index 1 takes the second child node of the root; if that node isn't a Comment,
				// the cast throws and the outer catch fails the test.
				Comment comment = (Comment) doc.getDocumentElement().getChildNodes().item(1);
				String expectedMessage = comment.getData();
				
				Class parser = ZCModulesParser.class;
				Class validationHelper = Class.forName( "com.zoho.creator.metaobject.module.ZCModulesParser$ValidationHelper" );
				Method validateMethod = parser.getDeclaredMethod("validateXmlFile", Class.forName( "java.io.File" ),validationHelper);
				Object helperInstance = validationHelper.newInstance();
				validateMethod.setAccessible(true);
				boolean exception = false;
				try {
					validateMethod.invoke(null, testXmlFile,helperInstance);
				}
				catch (Exception e) {
					exception = true;
					// Method.invoke wraps what the validator throws in an
					// InvocationTargetException, so getCause yields the validator's own exception,
					// whose message is compared.
					Assert.assertEquals(expectedMessage, e.getCause().getMessage());
				}
				if(!exception) {
					Assert.fail("Exception didn't occur during validation");
				}
				testXmlFile.delete();
				zipInputStream.closeEntry();
				
			}
			
			testDirectory.delete();
			
		}catch (Exception e) {
			// AssertionError from the asserts above is an Error, not an Exception, so it passes
			// through unchanged; only other failures, such as fetch, parse or reflection errors,
			// become a fail carrying their message.
			Assert.fail(e.getMessage());
		}
	}
	
}
