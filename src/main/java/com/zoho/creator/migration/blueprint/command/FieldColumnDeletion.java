/*
 * Drops physical table columns at the end of the blueprint field migration, as a commons-chain
 * filter that reads the shared migration context. If the migration was rolled back, it drops the
 * columns recorded as newly added for each form id. Otherwise it drops the old field column
 * recorded for each form id. Each table is named "t_" followed by the form id.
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
		long startTime = System.currentTimeMillis();
		
		// The cast assumes the chain was given a MigrationContext; any other Context fails here
		// with a ClassCastException.
		BlueprintFieldMigration.MigrationContext migrationContext = (BlueprintFieldMigration.MigrationContext)context;
		if (migrationContext.isRollbacked()) {
			Map<Long, Set<String>> newColumns = migrationContext.getNewColumns();
			for (Map.Entry<Long, Set<String>> entry : newColumns.entrySet()) {
				deleteColumns("t_" + entry.getKey(), entry.getValue());
			}
		} else {
			// If migration is not rollbacked, delete the old field columns
			Map<Long, String> oldFieldColumns = migrationContext.getOldFieldColumns();
			for (Map.Entry<Long, String> entry : oldFieldColumns.entrySet()) {
				deleteColumns("t_" + entry.getKey(), new HashSet<>(Arrays.asList(entry.getValue())));
			}
		}
		
		logger.log(Level.SEVERE, "Blueprint Field Migration : Field Column Deletion : Time Taken : " + (System.currentTimeMillis() - startTime));
		// Returning false lets the chain go on to its next command.
		return false;
	}
	
	private void deleteColumns(String tableName, Set<String> columnNames) {
		// Failures are only logged, so an error on one table does not stop the remaining tables.
		try {
			// An empty set is skipped, so no alter statement is issued without columns; otherwise
			// all of a table's columns go into one alter statement.
			if (!columnNames.isEmpty()) {
				AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
				
				for (String columnName : columnNames) {
					alQuery.removeColumn(columnName, true);
				}
				
				AppCreatorUtil.getPersistence().alterTable(alQuery);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Field Column Deletion Error tableName:{0} columnName:{1} error:{2}", new Object[] {tableName, columnNames, e});
		}
	}
	
	@Override
	public boolean postprocess(Context context, Exception exception) {
		// Returning false marks any exception as not handled by this filter.
		return false;
	}
}
