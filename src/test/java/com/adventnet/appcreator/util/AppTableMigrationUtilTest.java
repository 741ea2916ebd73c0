/*
 * Seeds two applications whose rows link WebApplication through Layout, Tab_Layout,
 * Application_Page and Page_Component to Form and TableDetails. It then checks that the query from
 * AppTableMigrationUtil.getQueryForMainTables returns only the rows of the application id it is
 * given. The @BeforeAll setup creates the schema, empties the seven tables and stores every seeded
 * row in one DataAccess.add, so the test method reads a fixed data set. The values helper pulls
 * one column out of a fetched DataObject and sorts it, so the assertions do not depend on the
 * order of the rows.
 */
package com.adventnet.appcreator.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.mickey.launcher.Launcher;

/** The application-table queries, run on the program's schema in PostgreSQL (settings: conf/database.properties). */
class AppTableMigrationUtilTest
{
	/**
	 * Every table the setup fills, so each run starts from only the rows this class writes.
	 */
	private static final String[] TABLES = {"WebApplication", "Layout", "Tab_Layout", "Application_Page", "Page_Component", "Form", "TableDetails"};

	@BeforeAll
	static void twoApplications() throws Exception
	{
		Launcher.createSchema();
		try(Connection connection = RelationalAPI.getInstance().getConnection(); Statement statement = connection.createStatement())
		{
			for(String table : TABLES)
			{
				// Clears rows left by earlier runs; without this the lists asserted below could
				// hold extra values.
				statement.execute("DELETE FROM " + table);
			}
		}
		DataObject data = new WritableDataObject();
		// Ids are derived from the application number: app 2 gets layout 20, page 200 and
		// components 2001 and 2002, while app 1 gets layout 10, page 100 and component 1001.
		for(long app = 1; app <= 2; app++)
		{
			data.addRow(row("WebApplication", "APPLICATION_ID", app, "LAYOUT_ID", app * 10, "APPLICATION_NAME", "App " + app));
			data.addRow(row("Layout", "LAYOUT_ID", app * 10));
			data.addRow(row("Tab_Layout", "LAYOUT_ID", app * 10, "PAGE_ID", app * 100));
			data.addRow(row("Application_Page", "PAGE_ID", app * 100));
			// Application n gets n components, so app 1 has one Form and TableDetails pair and app
			// 2 has two, which lets the assertions tell the applications apart by count.
			for(long component = 1; component <= app; component++)
			{
				long componentId = app * 1000 + component;
				data.addRow(row("Page_Component", "PAGE_COMPONENT_ID", componentId, "PAGE_ID", app * 100));
				// Form and TableDetails rows for one component carry the same TABLE_NAME, such as
				// "t2001" for component 2001.
				data.addRow(row("Form", "FORM_ID", componentId, "TABLE_NAME", "t" + componentId));
				data.addRow(row("TableDetails", "TABLE_ID", componentId, "TABLE_NAME", "t" + componentId));
			}
		}
		DataAccess.add(data);
	}

	/**
	 * Arguments alternate column name and value; an odd count throws
	 * ArrayIndexOutOfBoundsException on the last name, and a non-String name throws
	 * ClassCastException.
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

	private static List<Object> values(DataObject data, String table, String column) throws Exception
	{
		List<Object> values = new ArrayList<>();
		for(Iterator<Row> rows = data.getRows(table); rows.hasNext();)
		{
			values.add(rows.next().get(column));
		}
		// A null comparator sorts by natural order, so the column's values must be mutually
		// Comparable.
		values.sort(null);
		return values;
	}

	@Test
	void mainTablesFollowTheJoinsOfOneApplicationOnly() throws Exception
	{
		// App 2's query must give both of its TableDetails rows and only its own WebApplication
		// row, while app 1's gives just form 1001.
		DataObject second = DataAccess.get(AppTableMigrationUtil.getQueryForMainTables(2L));
		assertEquals(List.of("t2001", "t2002"), values(second, "TableDetails", "TABLE_NAME"));
		assertEquals(List.of(2L), values(second, "WebApplication", "APPLICATION_ID"));

		DataObject first = DataAccess.get(AppTableMigrationUtil.getQueryForMainTables(1L));
		assertEquals(List.of(1001L), values(first, "Form", "FORM_ID"));
	}
}
