/*
 * Carries profile permissions over to the blueprint form created for each migrated component, as a
 * Commons Chain step. For each component it collects the profiles that held a field permission on
 * the old stage field or a component permission on the main form. For each of those profiles it
 * inserts field visibility rows for the blueprint form's status, name and current stage fields,
 * plus one component permission row that combines add with all-fields visibility. It then repoints
 * the existing field permissions on the old stage field to the new blueprint field. Component maps
 * supply "oldStageField", "mainForm", "blueprintForm" and "blueprintField".
 */
package com.zoho.creator.migration.blueprint.command;

import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.InsertQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.migration.blueprint.runner.BlueprintFieldMigration;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class FieldPermissionMigration implements Filter{
	
	private static Logger logger = Logger.getLogger(FieldPermissionMigration.class.getName());
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean execute(Context context) throws Exception {
		long startTime = System.currentTimeMillis();
		
		BlueprintFieldMigration.MigrationContext migrationContext = (BlueprintFieldMigration.MigrationContext)context;
		
		for (Iterator<Map<String, Object>> iterator = migrationContext.getComponents().iterator(); iterator.hasNext();) {
			Map<String, Object> component = iterator.next();
			
			Criteria profileCriteria = ZCCriteria.get(new Column("Profile_Fields", "FORM_COMPONENT_ID"), component.get("oldStageField"), 0);
			SelectQuery profileQuery = new SelectQueryImpl(new Table("Profile_Fields"));
			profileQuery.addSelectColumn(new Column("Profile_Fields","PROFILE_ID"));
			profileQuery.setCriteria(profileCriteria);
			DataObject profilesObj = DataAccess.get(profileQuery);
			// A set merges the profile ids from both queries, so a profile found in both still
			// gets one set of inserts.
			Set<Long> profilesList = new HashSet<>();
			// A null result from DataAccess.get leaves the set unchanged, so nothing is added from
			// this query.
			if(profilesObj!=null) {
				Iterator<Row> profilesIterator = profilesObj.getRows("Profile_Fields");
				while(profilesIterator.hasNext()) {
					Row profileRow = profilesIterator.next();
					profilesList.add(profileRow.getLong("PROFILE_ID"));
				}
			}
			
			// profileLevel permission
			Criteria profileCompCriteria = ZCCriteria.get(Column.getColumn("Profile_Components", "PAGE_COMPONENT_ID"), component.get("mainForm"), 0);
			SelectQuery profileCompQuery = new SelectQueryImpl(new Table("Profile_Components"));
			profileCompQuery.addSelectColumn(Column.getColumn("Profile_Components", "PROFILE_ID"));
			profileCompQuery.setCriteria(profileCompCriteria);
			profilesObj = DataAccess.get(profileCompQuery);
			if (profilesObj != null) {
				Iterator<Row> profilesIterator = profilesObj.getRows("Profile_Components");
				while (profilesIterator.hasNext()) {
					Row profileRow = profilesIterator.next();
					profilesList.add(profileRow.getLong("PROFILE_ID"));
				}
			}
			
			
			
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
			selectQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
			// The three blueprint fields are looked up once per component and reused for every
			// profile below.
			Criteria fieldCriteria = ZCCriteria.get(new Column("Form_Component", "FORM_ID"), component.get("blueprintForm"), 0);
			String[] blueprintFields = new String[] { BlueprintConstants.JOB_FIELDS.STATUS.getLabelname(), BlueprintConstants.JOB_FIELDS.NAME.getLabelname(), BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname()};
			fieldCriteria = fieldCriteria.and(ZCCriteria.get(new Column("Form_Component", "LABEL_NAME"), blueprintFields, 8));
			selectQuery.setCriteria(fieldCriteria);
			DataObject bpNewFields = DataAccess.get(selectQuery);
			
			Iterator<Long> profileIds = profilesList.iterator();
			while (profileIds.hasNext()) {
				
				Long profileId = profileIds.next();
				
				InsertQueryImpl fieldQuery = new InsertQueryImpl("Profile_Fields",3);
				// When no blueprint fields are found, the field insert query has no rows added for
				// this profile.
				if (bpNewFields != null) {
					Iterator<Row> fieldsIterator = bpNewFields.getRows("Form_Component");
					while(fieldsIterator.hasNext()) {
						Row formRow = fieldsIterator.next();
						Long formComponentId = formRow.getLong("FORM_COMPONENT_ID");
						Row fieldsRow = new Row("Profile_Fields");
						fieldsRow.set("PROFILE_ID", profileId);
						fieldsRow.set("PAGE_COMPONENT_ID", component.get("blueprintForm"));
						fieldsRow.set("FORM_COMPONENT_ID", formComponentId);
						fieldsRow.set("PERMISSIONS", ProfileConstants.FIELD_VISIBILITY);
						fieldQuery.addRow(fieldsRow);
					}
				}
				
				InsertQueryImpl allFieldsQuery = new InsertQueryImpl("Profile_Components",1);
				// Integer.toHexString stores the OR of both bits as unprefixed lowercase hex; for
				// example a combined value of 20 is stored as "14".
				String permission = Integer.toHexString(((Integer) ProfileConstants.getPermissionMap().get("add"))|ProfileConstants.ALL_FIELDS_VISIBILITY);
				Row row = new Row("Profile_Components");
				row.set("PROFILE_ID", profileId);
				row.set("PAGE_COMPONENT_ID", component.get("blueprintForm"));
				row.set("PERMISSIONS", permission);
				allFieldsQuery.addRow(row);
				
				// Field rows are added before the component row for the same profile; an error
				// from either propagates and stops the loop.
				DataAccess.add(fieldQuery);
				DataAccess.add(allFieldsQuery);

			}
			
			// Point field level permissions of the old stage field to the blueprint field
			UpdateQuery updateQuery = new UpdateQueryImpl("Profile_Fields");
			// This update runs after the inserts, so the rows just inserted for the blueprint
			// fields are not matched by this criteria.
			Criteria updateCri = ZCCriteria.get(Column.getColumn("Profile_Fields", "FORM_COMPONENT_ID"), component.get("oldStageField"), 0);
			updateQuery.setCriteria(updateCri);
			updateQuery.setUpdateColumn("FORM_COMPONENT_ID", component.get("blueprintField"));
			DataAccess.update(updateQuery);
		}
		
		logger.log(Level.SEVERE, "Blueprint Field Migration : Permission References : Time Taken : " + (System.currentTimeMillis()-startTime));
		// Returning false lets the chain continue to its next command.
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		// Exceptions reaching postprocess are reported as not handled.
		return false;
	}
	
}
