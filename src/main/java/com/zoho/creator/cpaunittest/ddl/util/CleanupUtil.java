/*
 * Removes what the fixtures leave behind: key-constraint rows in Form_Constraint and Form_Key, the
 * Application_Page row and the physical table. Each TForm method has an overload taking raw ids or
 * names, and the TForm versions skip null entries. Every delete builds a DeleteQuery with a
 * ZCCriteria on the id column and runs the SQL that RelationalAPI generates for it.
 */
package com.zoho.creator.cpaunittest.ddl.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;

import java.sql.SQLException;

public class CleanupUtil {
	
	/**
	 * For each form, Form_Constraint rows are deleted before Form_Key rows, both matched on
	 * FORM_ID against tForm.getFormId().
	 */
	public static void dropKeyConstraintMeta(TForm... tForms) throws Exception  {
		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		for(TForm tForm :tForms) {
			if(tForm != null) {
				DeleteQuery deleteQuery = new DeleteQueryImpl("Form_Constraint");
				Column formIdCol = new Column("Form_Constraint", "FORM_ID");	
				Criteria criteria = ZCCriteria.get(formIdCol, tForm.getFormId(), 0); 
				deleteQuery.setCriteria(criteria);
				relationalAPI.execute(relationalAPI.getDeleteSQL(deleteQuery));
				
				deleteQuery = new DeleteQueryImpl("Form_Key");
				formIdCol = new Column("Form_Key", "FORM_ID");	
				criteria = ZCCriteria.get(formIdCol, tForm.getFormId(), 0); 
				deleteQuery.setCriteria(criteria);
				relationalAPI.execute(relationalAPI.getDeleteSQL(deleteQuery));
			}
		}
	}
	/**
	 * Matches on tForm.getPageId(), not the form id; key-constraint rows and the table itself are
	 * removed by the other methods.
	 */
	public static void dropFormMeta(TForm... tForms) throws Exception  {
		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		for(TForm tForm :tForms) {
			if(tForm != null) {
				DeleteQuery deleteQuery = new DeleteQueryImpl("Application_Page");
				Column pageIdCol = new Column("Application_Page", "PAGE_ID");	
				Criteria criteria = ZCCriteria.get(pageIdCol, tForm.getPageId(), 0); 
				deleteQuery.setCriteria(criteria);
				relationalAPI.execute(relationalAPI.getDeleteSQL(deleteQuery));
			}
		}
		
	}
	
	/**
	 * Same two deletes in the same order as the TForm overload, but each id is used as given, with
	 * no null check.
	 */
	public static void dropKeyConstraintMeta(Long ... formIds) throws Exception {
		RelationalAPI relApi = RelationalAPI.getInstance();
		for (Long formId : formIds) {
			DeleteQuery deleteFormConstraint = new DeleteQueryImpl("Form_Constraint");
			Column formIdColumn = new Column("Form_Constraint", "FORM_ID");
			Criteria deleteCriteria = ZCCriteria.get(formIdColumn, formId, 0);
			deleteFormConstraint.setCriteria(deleteCriteria);
			relApi.execute(relApi.getDeleteSQL(deleteFormConstraint));
			
			DeleteQuery deleteFormKey = new DeleteQueryImpl("Form_Key");
			Column keyFormIdColumn = new Column("Form_Key", "FORM_ID");
			Criteria keyCriteria = ZCCriteria.get(keyFormIdColumn, formId, 0);
			deleteFormKey.setCriteria(keyCriteria);
			relApi.execute(relApi.getDeleteSQL(deleteFormKey));
		}
	}
	
	/**
	 * Takes page ids, one Application_Page delete per id in array order.
	 */
	public static void dropFormMeta(Long ... pageIds) throws Exception {
		RelationalAPI relApi = RelationalAPI.getInstance();
		for(int i = 0; i < pageIds.length; i++) {
			DeleteQuery deleteAppPage = new DeleteQueryImpl("Application_Page");
			Column pageColumn = new Column("Application_Page", "PAGE_ID");
			Criteria pageCriteria = ZCCriteria.get(pageColumn, pageIds[i], 0);
			deleteAppPage.setCriteria(pageCriteria);
			relApi.execute(relApi.getDeleteSQL(deleteAppPage));
		}
	}

	/**
	 * A table with no TableDefinition is skipped, so calling this twice, or after a create that
	 * failed, never passes a missing table to dropTable.
	 */
	public static void dropPhysicalTable(TForm... tForms) throws SQLException, DataAccessException, MetaDataException {
		for(TForm tForm :tForms) {
			if(tForm != null) {
				String tableName = tForm.getTableName();
				if(MetaDataUtil.getTableDefinitionByName(tableName) != null) {
					AppCreatorUtil.getPersistence().dropTable(tableName);
				}
			}
		}
	}
	
	/**
	 * Name-based form of the TForm overload, with the same skip for tables that have no
	 * definition.
	 */
	public static void dropPhysicalTable(String... tableNames) throws SQLException, DataAccessException, MetaDataException {
		for(String tableName :tableNames) {
			if(MetaDataUtil.getTableDefinitionByName(tableName) != null) {
				AppCreatorUtil.getPersistence().dropTable(tableName);
			}
		}
	}
}
