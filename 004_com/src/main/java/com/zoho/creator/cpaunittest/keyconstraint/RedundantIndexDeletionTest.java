/*
 * Tests removeRedundantIndexInRelTable on the relation table behind the
 * AllFields_Currency_SS_Lookup field. The first test adds an index on the first primary key column
 * straight through RelationalAPI. It confirms with SHOW INDEXES that MySQL has the index, runs the
 * removal, and confirms the index is gone. The second test reads the table's key metadata before
 * and after the removal on an unchanged table and requires the key count to stay the same.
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
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Connection;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class RedundantIndexDeletionTest 
{
	static KeyConstraintApp.AllFieldsForm allFieldsForm;

	@BeforeClass
	public static void initialize() throws Exception
	{
		allFieldsForm = KeyConstraintApp.AllFieldsForm.getInstance();
	}
	
	private ZCForm getForm() throws Exception
	{
		return (ZCForm) CPAImplUtil.MMB.getForm(allFieldsForm.form.getId());
	}
	
	private Long getFormCompId(String labelName) throws Exception
	{
		return getForm().getFormField(labelName).getFormComponentId();
	}
	
	/**
	 * SHOW INDEXES returns one row per indexed column, so a multi-column index appears several
	 * times. The loop returns true at the first row whose Key_name matches. Try-with-resources
	 * closes the data set and the connection even on that early return.
	 */
	private boolean isIndexCreatedInMysql(String tableName, String indexName) throws Exception
	{
		try(Connection conn = RelationalAPI.getInstance().getConnection())
		{
			try(DataSet ds = RelationalAPI.getInstance().executeQuery("show indexes from "+tableName+";", conn))
			{
				while(ds.next())
				{
					String keyName = (String) ds.getValue("Key_name");
					if(indexName.equals(keyName))
					{
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	@Test
	public void duplicateIndexRemovalTest() throws Exception
	{
		Long formCompId = getFormCompId("AllFields_Currency_SS_Lookup");
		String dummyIndexName = "my_test_FK_idx";
		
		ZCForm zcForm = getForm();
		ZCFormField zcFormField = zcForm.getFormField(formCompId);
		// The index goes on the relation table of the lookup's select-option entity, not on the
		// form's own table.
		String tableName = zcFormField.getFormSelectOptionEntity().getTableName();
		
		TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
		
		AlterTableQuery alterTableQuery = new AlterTableQueryImpl(tableName);
		
		IndexDefinition indexDefinition = new IndexDefinition();
		
		// extra index on the first primary key column, redundant with the primary key
		IndexColumnDefinition indexColumnDefinition = new IndexColumnDefinition((String)tableDefinition.getPrimaryKey().getColumnList().get(0));
		
		indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
		indexDefinition.setName(dummyIndexName);
		
		alterTableQuery.addIndex(indexDefinition);
		
		// The index is added by a direct ALTER TABLE on the database, so it exists only in MySQL,
		// which is what isIndexCreatedInMysql inspects.
		RelationalAPI.getInstance().alterTable(alterTableQuery);
		
		Assert.assertTrue("index should have been created", isIndexCreatedInMysql(tableName, dummyIndexName));
		
		// After the removal the index name should no longer appear in any SHOW INDEXES row.
		UtilityManager.getInstance().removeRedundantIndexInRelTable(tableName);
		
		Assert.assertFalse("index should have been removed", isIndexCreatedInMysql(tableName, dummyIndexName));
	}
	
	@Test
	public void noExceptionOnNoRedundantIndexTest() throws Exception
	{
		// One connection is opened for both metadata reads and closed when the block ends.
		try(Connection connection = RelationalAPI.getInstance().getConnection())
		{
			Long formCompId = getFormCompId("AllFields_Currency_SS_Lookup");
			ZCForm zcForm = getForm();
			ZCFormField zcFormField = zcForm.getFormField(formCompId);
			String tableName = zcFormField.getFormSelectOptionEntity().getTableName();
			KeyConstraintInfo keyConstraintInfo = KeyConstraintMigrationUtil.getMysqlMeta(connection, tableName);
			// The helper turns the table's MySQL key metadata into a single count, which is
			// compared after removeRedundantIndexInRelTable runs.
			int initKeyConstraintCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(keyConstraintInfo);
			
			UtilityManager.getInstance().removeRedundantIndexInRelTable(tableName);
			
			keyConstraintInfo = KeyConstraintMigrationUtil.getMysqlMeta(connection, tableName);
			int finalKeyConstraintCount = KeyConstraintTestUtil.getMysqlKeyConstraintCount(keyConstraintInfo);
			
			Assert.assertEquals("key constraint count should be equal: ", initKeyConstraintCount, finalKeyConstraintCount);
		}
	}
}
