package com.zoho.creator.live.report.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ExportFormatterTest
{
	@Test
	void emptyTimeAndDateTimeValuesExportAsEmptyText() throws Exception
	{
		String empty = new String(new char[0]);
		ExportFormatter formatter = new ExportFormatter();
		assertEquals("", formatter.formatTime(null, null, empty));
		assertEquals("", formatter.formatDateTime(null, null, empty));
	}
}
