/*
 * Listens for database metadata changes and, when search indexing is enabled, queues table create,
 * alter and drop events for record sync. The event's operation type decides how the table name is
 * read from the event object and which operation code goes with it. Only tables that SearchUtil
 * reports as form tables are queued, each as a one-entry JSON object that maps the operation code
 * to the table name. Any exception is logged and swallowed, so it never reaches the code that
 * raised the event.
 */
package com.zoho.creator.search.metadatachangetracker;

import com.adventnet.db.persistence.metadata.MetaDataChangeEvent;
import com.adventnet.db.persistence.metadata.MetaDataChangeListener;
import com.adventnet.db.persistence.metadata.MetaDataPreChangeEvent;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.search.SearchUtil;
import com.zoho.creator.userdatasync.RecordSyncUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class MetaDataChangeTracker implements MetaDataChangeListener {
  private static final Logger LOGGER = Logger.getLogger(MetaDataChangeTracker.class.getName());

  /**
   * Pre-change events are ignored, so only completed changes get queued.
   */
  @Override
  public void preMetaDataChange(MetaDataPreChangeEvent preChangeEvent) {
  }

  @Override
  public void metaDataChanged(MetaDataChangeEvent event) {
    try {
      if (FeatureStatusUtil.isSearchIndexingEnabled()) {
        String tableName = null;
        Integer operation = null;
        // 1 = table created, 2 = table altered, 3 = table dropped
        switch (event.getOperationType()) {
          case 1:
            tableName = (String) event.getObject();
            operation = RecordSyncUtil.RecordOperation.CREATE_TABLE.getIntValue();
            break;
          case 2:
            tableName = ((AlterTableQuery) event.getObject()).getTableName();
            operation = RecordSyncUtil.RecordOperation.ALTER_TABLE.getIntValue();
            break;
          case 3:
            tableName = ((TableDefinition) event.getObject()).getTableName();
            operation = RecordSyncUtil.RecordOperation.DROP_TABLE.getIntValue();
            break;
          default:
            break;
        }

        // For any other operation type, both tableName and operation stay null, and isFormTable
        // receives null.
        if (SearchUtil.isFormTable(tableName)) {
          JSONObject jsonObject = new JSONObject();
          // The key is the operation code as a string; for an altered table T this gives
          // {"<ALTER_TABLE code>": "T"}.
          jsonObject.put(operation.toString(), tableName);
          RecordSyncUtil.insertRecordToQueue(jsonObject, RecordSyncUtil.RELATIONAL_CHANGE);
        }
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Error", e);
    }
  }
}
