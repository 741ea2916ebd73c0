/*
 * Makes the RECORD_LINK_ID column of form tables a database unique key. setUniqueKey selects forms
 * of type 1 whose RECORD_LINK_ID component is still marked not unique, either all of them or only
 * the given one. For each, it adds a unique key on the form's table and sets IS_UNIQUE on the
 * component row. It returns "Success", returns "Fail" after a logged exception, or returns an
 * anomaly message when the table column is already unique.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.indexdo.IndexedDO;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IndexIdFieldUtil {

	private static final Logger LOGGER = Logger.getLogger(IndexIdFieldUtil.class.getName());
	private static final int SET_RECLNKID_AS_UK_FOR_ALL_FORM = 1;
	private static final int SET_RECLNKID_AS_UK_FOR_GIVEN_FORM = 2;

	public static String setUniqueKey(long formid, int operation) {
		Persistence persistence = AppCreatorUtil.getNoTransactionPersistence();
		SelectQuery query = new SelectQueryImpl(Table.getTable("Form")); //NO I18N
		query.addSelectColumn(new Column(null, "*"));
		query.addJoin(new Join("Form", "Form_Component", new String[] {"FORM_ID"}, new String[] {"FORM_ID"}, 2)); //NO I18N
		Criteria criteria1 = new Criteria(new Column("Form", "FORM_ID"), Long.valueOf(formid), 0); //NO I18N
		Criteria criteria2 = new Criteria(new Column("Form", "FORM_TYPE"), Integer.valueOf(1), 0); //NO I18N
		Criteria criteria3 = new Criteria(new Column("Form_Component", "COLUMN_NAME"), "RECORD_LINK_ID", 0); //NO I18N
		criteria3 = criteria3.and(new Criteria(new Column("Form_Component", "IS_UNIQUE"), Boolean.valueOf(false), 0)); //NO I18N
		DataObject dataObj = null;
		String result = "Fail"; //NO I18N
		try {
		  // Any other operation value runs no query and leaves dataObj null.
		  switch(operation) {
		    case SET_RECLNKID_AS_UK_FOR_ALL_FORM:
		           query.setCriteria(criteria2.and(criteria3));
		           dataObj = persistence.get(query);
		           break;
		    case SET_RECLNKID_AS_UK_FOR_GIVEN_FORM:
		           query.setCriteria(criteria1.and(criteria2).and(criteria3));
		           dataObj = persistence.get(query);
		           break;
		  }

  		IndexedDO indexDO = new IndexedDO(dataObj);
		Iterator<Row> iter = indexDO.getRows("Form"); //NO I18N
		while(iter.hasNext()) {
			Row formRow = iter.next();
			String tableName = (String) formRow.get("TABLE_NAME"); //NO I18N
			// The query fetched only each form's RECORD_LINK_ID component, so the lookup by
			// FORM_ID finds that row.
			Row formCompRow = indexDO.getRow("Form_Component", "FORM_ID", formRow.get("FORM_ID")); //NO I18N
			TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
			ColumnDefinition colDef = tableDef.getColumnDefinitionByName("RECORD_LINK_ID");
			// A column already unique in the table, while the component says otherwise, ends the
			// whole method at once; forms handled earlier in the loop keep their new key.
			if(colDef.isUnique()) {
				return "Anomaly in Form and Table Configuration" + formCompRow.toString();		
			} else {
				// Set as unique key in RDB Table
			    UniqueKeyDefinition ukd = new UniqueKeyDefinition();
			    ukd.addColumn("RECORD_LINK_ID");
			    // Example: component ID 42 gives the key name "RECORD_LINK_ID_42_UK".
			    ukd.setName("RECORD_LINK_ID_"+ formCompRow.get("FORM_COMPONENT_ID") + "_UK");
			    AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
			    alterTableQuery.addUniqueKey(ukd);
			    // The table is altered before the component row is updated; an exception at either
			    // step ends the loop, and the method returns "Fail".
			    persistence.alterTable(alterTableQuery);
			    
			    // Update Form_Component
			    formCompRow.set("IS_UNIQUE", Boolean.TRUE);
			    dataObj.updateRow(formCompRow);
			    persistence.update(dataObj);

			}
		}
		result = "Success"; //NO I18N
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error While Setting RecLnkId as UniqueKey",e);
		}
		return result;
	}

}
