package com.zoho.creator.protocols.jdbc.formatter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SpecialCharFormatterTest
{
	@Test
	void longTextLiteralInAnInsertIsKeptAsWritten()
	{
		String text = "a note of ten thousand characters ".repeat(300);
		String sql = "insert into notes values ('" + text + "')";
		assertEquals(sql, SpecialCharFormatter.formatQuery(sql));
	}
}
