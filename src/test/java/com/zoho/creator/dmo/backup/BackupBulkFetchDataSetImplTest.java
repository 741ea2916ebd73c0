package com.zoho.creator.dmo.backup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.mickey.launcher.Launcher;

/** The rows a backup reads in pages of 1000, keyed on the first column, on the program's schema in PostgreSQL. */
class BackupBulkFetchDataSetImplTest
{
	private static final long FORM_ID = 931107001L;

	private static final long FIRST_KEY = 931107000001L;

	private static final int ROWS = 1001;

	@BeforeAll
	static void rowsOfOneForm() throws Exception
	{
		Launcher.createSchema();
		removeRows();
		try(Connection connection = RelationalAPI.getInstance().getConnection();
			PreparedStatement insert = connection.prepareStatement("INSERT INTO Record_Post (POST_ID, FORM_ID, RECORD_LINK_ID) VALUES (?, ?, ?)"))
		{
			for(int i = 0; i < ROWS; i++)
			{
				insert.setLong(1, FIRST_KEY + i);
				insert.setLong(2, FORM_ID);
				insert.setLong(3, 1000L + i);
				insert.addBatch();
			}
			insert.executeBatch();
		}
	}

	@AfterAll
	static void removeRows() throws Exception
	{
		try(Connection connection = RelationalAPI.getInstance().getConnection();
			PreparedStatement delete = connection.prepareStatement("DELETE FROM Record_Post WHERE FORM_ID = ?"))
		{
			delete.setLong(1, FORM_ID);
			delete.executeUpdate();
		}
	}

	@Test
	void everyRowIsReadWhenTheFirstPageIsFull() throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Post"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Post", "POST_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Record_Post", "RECORD_LINK_ID"));
		selectQuery.setCriteria(new Criteria(Column.getColumn("Record_Post", "POST_ID"), QueryConstants.PREPARED_STMT_CONST, QueryConstants.GREATER_THAN)
				.and(new Criteria(Column.getColumn("Record_Post", "FORM_ID"), FORM_ID, QueryConstants.EQUAL)));
		selectQuery.setRange(new Range(1, 1000));
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Record_Post", "POST_ID"), true));

		int count = 0;
		Long lastKey = null;
		try(BackupBulkFetchDataSet rows = BackupBulkFetchDataSetImpl.getInstance(new ArrayList<>(), selectQuery, new HashMap<>(), 0L, new HashMap<>()))
		{
			while(rows.next())
			{
				count++;
				lastKey = rows.getLastFetchPk();
			}
		}
		assertEquals(ROWS, count);
		assertEquals(Long.valueOf(FIRST_KEY + ROWS - 1), lastKey);
	}
}
