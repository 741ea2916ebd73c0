/*
 * Drops database columns left over from a blueprint field migration, as a Commons Chain filter
 * that reads the shared migration context. On rollback it removes the newly added columns of each
 * form's table. Otherwise it removes the old column recorded for each form. Each table gets one
 * alter query, and failures are logged per table instead of stopping the run.
 */
package com.zoho.creator.migration.blueprint.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.zoho.creator.migration.blueprint.runner.BlueprintFieldMigration;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class FieldColumnDeletion implements Filter {

	private static Logger logger = Logger.getLogger(FieldColumnDeletion.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {
		BlueprintFieldMigration.MigrationContext migrationContext = (BlueprintFieldMigration.MigrationContext) context;
		// On rollback drop the newly added columns, otherwise drop the replaced old ones
		if (migrationContext.isRollbacked()) {
			for (Map.Entry<Long, Set<String>> entry : migrationContext.getNewColumns().entrySet()) {
				// The map key is a form id, and the table name is that id with a "t_" prefix, so
				// key 123 targets table t_123.
				String tableName = "t_" + entry.getKey();
				Set<String> columnName = entry.getValue();
				deleteColumns(tableName, columnName);
			}
		} else {
			for (Map.Entry<Long, String> entry : migrationContext.getOldColumns().entrySet()) {
				String tableName = "t_" + entry.getKey();
				String columnName = entry.getValue();
				// The single old column is wrapped in a one-element set so both branches share
				// deleteColumns.
				deleteColumns(tableName, new HashSet<>(Arrays.asList(columnName)));
			}
		}
		// Returning false lets the chain go on to its next command.
		return false;
	}

	private void deleteColumns(String tableName, Set<String> columnNames) {
		try {
			// An empty set sends no query at all.
			if (!columnNames.isEmpty()) {
				AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
				for (String columnName : columnNames) {
					// Every column for the table goes into the same alter query, so the table is
					// altered once.
					alQuery.removeColumn(columnName, true);
				}
				AppCreatorUtil.getPersistence().alterTable(alQuery);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Field Column Deletion Error tableName:" + tableName + " columnName:" + columnNames,
					e);
		}
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}

}
