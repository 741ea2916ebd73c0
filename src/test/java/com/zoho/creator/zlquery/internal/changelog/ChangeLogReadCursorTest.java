package com.zoho.creator.zlquery.internal.changelog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;

class ChangeLogReadCursorTest
{
	@Test
	void aCursorStringReadsBackAsTheSamePosition() throws Exception
	{
		LocalDateTime fromTime = LocalDateTime.of(2024, 3, 1, 10, 15, 30);
		String cursorString = ChangeLogReadCursor.getCursor(fromTime, 1234, 7).getCursorString();

		ChangeLogReadCursor cursor = ChangeLogReadCursor.getCursor(cursorString);

		assertEquals(fromTime, cursor.getFromTime());
		assertEquals(1234, cursor.getPageNumber());
		assertEquals(7, cursor.getPageIndex());
	}
}
