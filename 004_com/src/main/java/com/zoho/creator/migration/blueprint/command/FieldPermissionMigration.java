/*
 * Moves field permissions from each old stage field to the CURRENT_STAGE field that replaced it.
 * It uses the old-to-new id map that FieldsCreation fills in the shared MigrationContext, and runs
 * one update query per mapped field.
 */
package com.zoho.creator.migration.blueprint.command;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.migration.blueprint.runner.BlueprintFieldMigration;

import java.util.Iterator;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class FieldPermissionMigration implements Filter{

	private static Logger logger = Logger.getLogger(FieldPermissionMigration.class.getName());
	
	
	@Override
	public boolean execute(Context context) throws Exception {
		BlueprintFieldMigration.MigrationContext migrationContext = (BlueprintFieldMigration.MigrationContext)context;
		
		Iterator<Long> oldStageFields = migrationContext.getOldVsNewStageField().keySet().iterator();
		
		while(oldStageFields.hasNext()) {
			Long oldStageField = oldStageFields.next();
			UpdateQuery query = new UpdateQueryImpl("Profile_Fields");
			
			Criteria criteria = ZCCriteria.get(Column.getColumn("Profile_Fields","FORM_COMPONENT_ID"), oldStageField, 0);
			
			query.setCriteria(criteria);
			// Every Profile_Fields row that points at the old id is repointed. For example, with
			// 501 mapped to 902, rows with FORM_COMPONENT_ID 501 become 902. An empty map runs no
			// update.
			query.setUpdateColumn("FORM_COMPONENT_ID", migrationContext.getOldVsNewStageField().get(oldStageField));
			DataAccess.update(query);
		}
		
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}

}
