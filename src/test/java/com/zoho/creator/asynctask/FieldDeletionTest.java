package com.zoho.creator.asynctask;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class FieldDeletionTest
{
	@Test
	void reportEntriesMayArriveWithAHigherIndexFirst()
	{
		FieldDeletion task = FieldDeletion.getInstance();
		Object second = task.getCurrentInstance("reportTableId_1");
		Object first = task.getCurrentInstance("reportTableId_0");
		assertNotNull(first);
		assertNotSame(first, second);
		assertSame(second, task.getCurrentInstance("reportColumnName_1"));
		assertSame(first, task.getCurrentInstance("reportId_0"));
	}
}
