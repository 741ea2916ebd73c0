/*
 * Checks UtilityManager.removeRedundantIndexInRelTable against the MySQL table that backs a lookup
 * field's select options on the shared test form. One test adds an index that repeats the primary
 * key's first column and expects the method to drop it. The other expects a table with nothing
 * redundant to keep the same number of keys and to raise no exception. Index presence is read
 * straight from MySQL with SHOW INDEXES rather than from stored metadata.
 */
package com.zoho.creator.cpaunittest.keyconstraint;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.IndexColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.DataSet;
import com.zoho.creator.cpa.keyconstraint.migration.KeyConstraintInfo;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpaimpl.tmodel.keyconstraint.migration.KeyConstraintMigrationUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaunittest.app.KeyConstraintApp;
import com.zoho.creator.cpaunittest.keyconstraint.util.KeyConstraintAppRestoreUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Connection;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class RedundantIndexDeletionTest {

	
	/**
	 * Set once in initialize; the tests use only its form id to reach the lookup field.
	 */
	static KeyConstraintApp.AllFieldsForm allFieldsForm;
	
	@BeforeAll
	public static void initialize() throws Exception {
		KeyConstraintAppRestoreUtil.restoreAppConstraints();
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}
	
	private ZCForm getForm() throws Exception {
		return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
	
	private Long getFormCompId(String labelName) throws Exception {
		return getForm().getFormField(labelName).getFormComponentId();
	}
	
	/**
	 * Returns true as soon as any SHOW INDEXES row has this name in Key_name. A multi-column index
	 * yields one row per column, so a name can appear several times. Try-with-resources closes
	 * both the data set and the connection on every exit, including the early return.
	 */
	private boolean isIndexCreatedInMysql(String tableName, String indexName) throws Exception {
		try(Connection conn = RelationalAPI.getInstance().getConnection()) {
			try (DataSet ds = RelationalAPI.getInstance().executeQuery("show indexes from " + tableName + ";", conn)) {
				while(ds.next()) {
					String keyName = (String) ds.getValue("Key_name");
					if(indexName.equals(keyName)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	@Test
	public void duplicateIndexRemovalTest() throws Exception {
		Long formCompId = getFormCompId("AllFields_Currency_SS_Lookup");
		String dummyIndexName = "my_test_FK_idx";
		ZCForm zcForm = getForm();
		ZCFormField zcFormField = zcForm.getFormField(formCompId);
		// The test targets the lookup field's relation table, found through its select-option
		// entity, not the form's own table.
		String tableName = zcFormField.getFormSelectOptionEntity().getTableName();
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
		AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
		IndexDefinition indexDefinition = new IndexDefinition();
		// The new index covers only the primary key's first column. The primary key already
		// indexes that column as its leading column, and this overlap should make the new index
		// redundant.
		IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition((String) tableDefinition.getPrimaryKey().getColumnList().get(0));
		indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
		indexDefinition.setName(dummyIndexName);
		alterTableQuery.addIndex(indexDefinition);
		RelationalAPI.getInstance().alterTable(alterTableQuery);
		
		// Confirms the setup worked; without this check, the later assertFalse would pass even if
		// nothing had been removed.
		Assertions.assertTrue(isIndexCreatedInMysql(tableName, dummyIndexName), "index should have been created");
		
		UtilityManager.getInstance().removeRedundantIndexInRelTable(tableName);

		Assertions.assertFalse(isIndexCreatedInMysql(tableName, dummyIndexName), "index should have been removed");
	}
	
	@Test
	public void noExceptionOnNoRedundantIndexTest() throws Exception {
		// One connection serves both metadata reads and is closed when the test ends.
		try(Connection connection = RelationalAPI.getInstance().getConnection()) {
			Long formCompId = getFormCompId("AllFields_Currency_SS_Lookup");
			ZCForm zcForm = getForm();
			ZCFormField zcFormField = zcForm.getFormField(formCompId);
			String tableName = zcFormField.getFormSelectOptionEntity().getTableName();
			KeyConstraintInfo keyConstraintInfo = KeyConstraintMigrationUtil.getMysqlMeta(connection, tableName);
			// Counting keys before and after makes the test fail if the method drops anything from
			// a table with no redundant index. Any exception the method throws also fails the
			// test.
			int initKeyConstraintCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(keyConstraintInfo);
			UtilityManager.getInstance().removeRedundantIndexInRelTable(tableName);
			int finalKeyConstraintCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(KeyConstraintMigrationUtil.getMysqlMeta(connection, tableName));
			Assertions.assertEquals(initKeyConstraintCount, finalKeyConstraintCount, "key constraint count should be equal: ");
		}
	}
}
