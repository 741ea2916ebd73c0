/*
 * Runs every XML file packed in a zip from the file store through the private static
 * ZCModulesParser.validateXmlFile. It checks that each file is rejected with the message named in
 * that file's own XML comment. Entries are copied one at a time to the same test.xml in a folder
 * under the config directory. Each copy is parsed to read the expected message, validated by
 * reflection with a fresh ValidationHelper, and deleted before the next entry.
 */
package com.zoho.creator.cpaunittest.rawcases;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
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
	private static final String TEST_SCOPE_ID  = "55463929";
	
	@Test
	public void allCasesTest(){
		
		try(ZipInputStream zipInputStream= new ZipInputStream(CreatorFileAPI.getInstance(TEST_SCOPE_ID).getFile(TEST_ZIP_DFS_PATH))) {	
			File testDirectory = new File( PropertiesUtil.getConfigDirPath() + File.separator + TEST_DIR_NAME );
			testDirectory.mkdir();
			String testXmlPath = PropertiesUtil.getConfigDirPath() + File.separator + TEST_DIR_NAME + File.separator + "test.xml";
			ZipEntry zipEntry = null;
			while( ( zipEntry = zipInputStream.getNextEntry() ) != null){			
				boolean exception = false;
				File testXmlFile = new File(testXmlPath);
				try(FileOutputStream outputStream = new FileOutputStream(testXmlFile)){				
					BackupRestoreUtil.transferData(zipInputStream, outputStream);
				}
				DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();			
				Document doc = documentBuilder.parse(testXmlFile);
				// The expected message is the second child node of the root element, with text
				// nodes counted. That node must be a Comment, or the cast fails.
				Comment comment = (Comment) doc.getDocumentElement().getChildNodes().item(1);
				String expectedMessage = comment.getData();
				Class parser = ZCModulesParser.class;
				Class validationHelper = Class.forName("com.zoho.creator.metaobject.module.ZCModulesParser$ValidationHelper");
				Method method = parser.getDeclaredMethod("validateXmlFile", Class.forName("java.io.File"),validationHelper);
				Object helperInstance = validationHelper.newInstance();
				method.setAccessible(true);
				try {
					// The first argument is null because the method is static. Method.invoke wraps
					// whatever the method throws, so the message is read from getCause().
					method.invoke(null, testXmlFile, helperInstance);
				} catch (Exception e) {
					exception = true;
					Assert.assertEquals(expectedMessage, e.getCause().getMessage());
				}
				// A file that validates without error fails the test.
				if(!exception){
					Assert.fail("Exception didn't occur during validation");
				}
				testXmlFile.delete();			
				zipInputStream.closeEntry();
			}
			testDirectory.delete();
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	
	}


}
