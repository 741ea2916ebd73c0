/*
 * Test cleanup helpers that remove database rows and tables left behind by DDL tests, each taking
 * any number of ids or names as varargs. For every form id, the Form_Constraint rows and then the
 * Form_Key rows matching that FORM_ID are deleted, and for every page id the matching
 * Application_Page row is deleted. Named physical tables are dropped. Each delete is turned into
 * SQL by RelationalAPI and executed at once, so no data object is involved.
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
	 * An empty argument list runs no statements, and for each form the constraint rows are deleted
	 * before its key rows.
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

	public static void dropPhysicalTable(String ... tableNames) throws SQLException, DataAccessException, MetaDataException {
		for (String tableName : tableNames) {
			// Names with no table definition in the metadata are skipped, so a table that was
			// already removed or never created never reaches dropTable.
			if(MetaDataUtil.getTableDefinitionByName(tableName) != null) {
				AppCreatorUtil.getPersistence().dropTable(tableName);
			}
		}
	}
	
}
