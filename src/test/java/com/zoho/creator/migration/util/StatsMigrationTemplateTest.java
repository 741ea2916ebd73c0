/*
 * Checks StatsMigrationTemplate's query helpers against rows the tests insert into PostgreSQL: the
 * latest and earliest transaction, usage rows for chosen feature ids, and the count of
 * applications. Before each test, emptyTables creates the schema and clears the three tables the
 * tests fill, so every test sees only its own rows. row builds a Row from alternating column names
 * and values, and add stores a batch of rows in one DataAccess.add.
 */
package com.zoho.creator.migration.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.adventnet.appcreator.util.DataModelConstants.WebApplicationStatus;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.mickey.launcher.Launcher;

/** The statistics queries (sort, range, IN, NOT IN with AND), run on the program's schema in PostgreSQL. */
class StatsMigrationTemplateTest
{
	@BeforeEach
	void emptyTables() throws Exception
	{
		// Runs before every test, not once per class, so one test's rows never reach another
		// test's results.
		Launcher.createSchema();
		try(Connection connection = RelationalAPI.getInstance().getConnection(); Statement statement = connection.createStatement())
		{
			for(String table : new String[] {"ZCTransactionDetails", "ZC_Feature_UsageMode", "WebApplication"})
			{
				statement.execute("DELETE FROM " + table);
			}
		}
	}

	/**
	 * Arguments alternate column name and value; an odd count throws
	 * ArrayIndexOutOfBoundsException on the last name.
	 */
	private static Row row(String table, Object... columnsAndValues)
	{
		Row row = new Row(table);
		for(int i = 0; i < columnsAndValues.length; i += 2)
		{
			row.set((String) columnsAndValues[i], columnsAndValues[i + 1]);
		}
		return row;
	}

	private static void add(Row... rows) throws Exception
	{
		DataObject data = new WritableDataObject();
		for(Row row : rows)
		{
			data.addRow(row);
		}
		DataAccess.add(data);
	}

	@Test
	void latestAndFirstTransactionComeFromTheSortAndTheRange() throws Exception
	{
		// Ids and times are out of order: the newest time belongs to id 2, plan c, and the oldest
		// to id 3, plan a, so the results cannot come from id order.
		add(row("ZCTransactionDetails", "ZCTRANS_ID", 1L, "PLANNAME", "b", "TRANSACTION_TIME", Timestamp.valueOf("2026-02-01 00:00:00")),
				row("ZCTransactionDetails", "ZCTRANS_ID", 2L, "PLANNAME", "c", "TRANSACTION_TIME", Timestamp.valueOf("2026-03-01 00:00:00")),
				row("ZCTransactionDetails", "ZCTRANS_ID", 3L, "PLANNAME", "a", "TRANSACTION_TIME", Timestamp.valueOf("2026-01-01 00:00:00")));
		assertEquals("c", StatsMigrationTemplate.getLatestTransactionRow().get("PLANNAME"));
		assertEquals("a", StatsMigrationTemplate.getRegistrationRow().get("PLANNAME"));
	}

	@Test
	void userPropertiesAreFetchedForTheGivenFeaturesOnly() throws Exception
	{
		// Features 1 and 3 are asked for below; feature 3 has usage mode 1, unlike the others, and
		// must still be returned.
		add(row("ZC_Feature_UsageMode", "USAGE_ID", 10L, "FEATURE_ID", 1, "USAGE_MODE", 0),
				row("ZC_Feature_UsageMode", "USAGE_ID", 11L, "FEATURE_ID", 2, "USAGE_MODE", 0),
				row("ZC_Feature_UsageMode", "USAGE_ID", 12L, "FEATURE_ID", 3, "USAGE_MODE", 1));
		List<Object> features = new ArrayList<>();
		for(Iterator<Row> rows = StatsMigrationTemplate.fetchUserProperty(new Integer[] {1, 3}).getRows("ZC_Feature_UsageMode"); rows.hasNext();)
		{
			features.add(rows.next().get("FEATURE_ID"));
		}
		// Sorted because the order of the returned rows is not fixed.
		features.sort(null);
		assertEquals(List.of(1, 3), features);
	}

	@Test
	void appCountLeavesOutExcludedStatusesAndTypes() throws Exception
	{
		int enabled = WebApplicationStatus.ENABLE.getIntValue();
		// Apps 1 and 2 are enabled with types 1 and 2, app 3 is deleted and app 4 has type 3; the
		// count asserted below is 2.
		add(row("WebApplication", "APPLICATION_ID", 1L, "STATUS", enabled, "APP_TYPE", 1),
				row("WebApplication", "APPLICATION_ID", 2L, "STATUS", enabled, "APP_TYPE", 2),
				row("WebApplication", "APPLICATION_ID", 3L, "STATUS", WebApplicationStatus.DELETED.getIntValue(), "APP_TYPE", 1),
				row("WebApplication", "APPLICATION_ID", 4L, "STATUS", enabled, "APP_TYPE", 3));
		assertEquals(2, StatsMigrationTemplate.getAppCount());
	}
}
