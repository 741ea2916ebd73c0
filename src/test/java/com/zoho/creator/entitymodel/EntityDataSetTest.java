/*
 * Stores two NonPropagatedTables rows, reads one back as a NonPropagatedTables bean through
 * EntityDataSet, renames it with DataAccess.update, deletes it by the bean's primary key criteria,
 * and checks that the other row is untouched. fetch builds a select on the table name, fills an
 * EntityDataSet with it and picks the matching entity, giving null once no row matches. The steps
 * sit in one test method because each depends on the row state the step before it left.
 */
package com.zoho.creator.entitymodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.entitymodel.appcreator.NonPropagatedTables;
import com.zoho.mickey.launcher.Launcher;

/** An entity bean's row stored, read back as the bean by a criteria, updated and deleted, on PostgreSQL. */
class EntityDataSetTest
{
	private static NonPropagatedTables fetch(String tableName) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(new Table("NonPropagatedTables"));
		query.addSelectColumn(Column.getColumn("NonPropagatedTables", "ID"));
		query.addSelectColumn(Column.getColumn("NonPropagatedTables", "TABLENAME"));
		query.setCriteria(new Criteria(Column.getColumn("NonPropagatedTables", "TABLENAME"), tableName, 0));
		EntityDataSet dataSet = new EntityDataSet();
		dataSet.fill(query);
		// The same table name test is applied again to pick the entity out of the filled set.
		return dataSet.getEntity(NonPropagatedTables.tablenameEqual(tableName));
	}

	@Test
	void rowIsStoredReadAsItsBeanUpdatedAndDeleted() throws Exception
	{
		Launcher.createSchema();
		try(Connection connection = RelationalAPI.getInstance().getConnection(); Statement statement = connection.createStatement())
		{
			// Clears earlier runs' rows, so inserting ids 1 and 2 starts from an empty table.
			statement.execute("DELETE FROM NonPropagatedTables");
		}
		DataObject data = new WritableDataObject();
		for(long id = 1; id <= 2; id++)
		{
			Row row = new Row("NonPropagatedTables");
			row.set("ID", id);
			row.set("TABLENAME", "table" + id);
			data.addRow(row);
		}
		DataAccess.add(data);

		NonPropagatedTables bean = fetch("table2");
		assertEquals(Long.valueOf(2), bean.getId());

		// The row is read again through DataAccess, since the update is made on a DataObject row,
		// not on the bean.
		DataObject stored = DataAccess.get("NonPropagatedTables", bean.getPrimaryKeyCriteria());
		Row row = stored.getRow("NonPropagatedTables");
		row.set("TABLENAME", "renamed");
		stored.updateRow(row);
		DataAccess.update(stored);
		assertEquals(Long.valueOf(2), fetch("renamed").getId());

		DataAccess.delete(bean.getPrimaryKeyCriteria());
		// After the delete, no row named "renamed" is left, while row 1 must still be found.
		assertEquals(null, fetch("renamed"));
		assertEquals(Long.valueOf(1), fetch("table1").getId());
	}
}
