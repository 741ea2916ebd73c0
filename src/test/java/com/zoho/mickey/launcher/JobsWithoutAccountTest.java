package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

/**
 * Jobs whose result needs no account, workspace or application (the on-premise sign-up that makes them reads the
 * licence's plan, and the licence stand-in refuses), called from the program's start with the input their pages give.
 */
class JobsWithoutAccountTest
{
	/** A custom-messages workbook: the header (key, default value, then the given columns) and one message row. */
	private static byte[] workbook(int sheets, String... columns) throws Exception
	{
		try(XSSFWorkbook workbook = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream())
		{
			for(int s = 0; s < sheets; s++)
			{
				Sheet sheet = workbook.createSheet("Sheet" + (s + 1));
				Row header = sheet.createRow(0);
				Row message = sheet.createRow(1);
				header.createCell(0).setCellValue("KEY");
				header.createCell(1).setCellValue("DEFAULT VALUE");
				message.createCell(0).setCellValue("zc.record.added");
				message.createCell(1).setCellValue("Data added successfully");
				for(int c = 0; c < columns.length; c++)
				{
					header.createCell(c + 2).setCellValue(columns[c]);
					message.createCell(c + 2).setCellValue("Saved");
				}
			}
			workbook.write(out);
			return out.toByteArray();
		}
	}

	/** The application settings page uploads the workbook as a multipart form, as a browser sends it. */
	private static String validate(byte[] workbook) throws Exception
	{
		String boundary = "----jobs-without-account";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"messages.xlsx\"\r\n"
				+ "Content-Type: application/vnd.openxmlformats-officedocument.spreadsheetml.sheet\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(workbook);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return TestServer.send(HttpRequest.newBuilder(URI.create(TestServer.base() + "/WorksheetValidation!validateWorkbook.action"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).header("Cookie", "zccpn_cookie=t1").header("X-ZCSRF-TOKEN", "t1")
				.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()))).body().trim();
	}

	@Test
	void customMessagesWorkbookOfMoreThanOneSheetIsRefused() throws Exception
	{
		assertEquals("The file must have only one sheet", validate(workbook(2, "CUSTOM VALUE")));
	}

	@Test
	void customMessagesWorkbookWithoutTheCustomValueColumnIsRefused() throws Exception
	{
		assertEquals("Add the custom values in the third column", validate(workbook(1)));
	}

	@Test
	void customMessagesWorkbookWithALanguageColumnOfNoKnownLanguageIsRefusedNamingIt() throws Exception
	{
		assertEquals("The column header names no known language - Elvish &lt;b&gt;", validate(workbook(1, "CUSTOM VALUE", "French (France)", "Elvish <b>")));
	}
}
