/*
 * Migrates blueprint stage fields, one application at a time, and marks each application as
 * migrated with an application property. fetchAllApps collects the IDs of applications that have
 * no matching property row, and migrateAccount runs migrateApp on those for which
 * ReportBlueprintFieldMigration reports a related blueprint stage. migrateApp first builds a
 * MigrationContext from the forms' stage and blueprint fields. If any exist, it runs a fixed chain
 * of commands in one transaction and then a column-deletion chain in a second transaction. The
 * MigrationContext is the shared state that every command reads and fills, including a flag that
 * records whether the main chain failed.
 */
package com.zoho.creator.migration.blueprint.runner;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.liveupdate.command.NewTransaction;
import com.zoho.creator.migration.blueprint.command.BlueprintMigChain;
import com.zoho.creator.migration.blueprint.command.FieldColumnDeletion;
import com.zoho.creator.migration.blueprint.command.FieldDeletion;
import com.zoho.creator.migration.blueprint.command.FieldPermissionMigration;
import com.zoho.creator.migration.blueprint.command.FieldsCreation;
import com.zoho.creator.migration.blueprint.command.ReportBlueprintFieldMigration;
import com.zoho.creator.migration.blueprint.command.StageFieldDataMigration;
import com.zoho.creator.migration.blueprint.command.StageFieldPageReferences;
import com.zoho.creator.migration.blueprint.command.StageFieldWFReferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.impl.ContextBase;

public class BlueprintFieldMigration
{
	private static Logger logger= Logger.getLogger(BlueprintFieldMigration.class.getName());
	private MigrationContext migrationcontext = null;
	private Long scopeId = null;
	/**
	 * Only fetchAllApps appends to this list and nothing clears it, so a second call on the same
	 * instance lists each app again.
	 */
	private List<Long> allApps = new ArrayList<>();
	
	public BlueprintFieldMigration(Long scopeId)
	{
		this.scopeId = scopeId;
	}
	
	/**
	 * Keys of the per-form component maps. This file writes MAIN_FORM, OLD_STAGE_FIELD,
	 * BLUEPRINT_FIELD, BLUEPRINT_FORM, BLUEPRINT_REL_TABLE and STAGE_FIELD_COL, and reads
	 * NEW_STAGE_FIELD, which must be put into the maps before the token map is built.
	 */
	public static interface BP_COMPONENTS
	{
		String MAIN_FORM = "mainForm";
		String BLUEPRINT_FORM = "blueprintForm";
		String OLD_STAGE_FIELD = "oldStageField";
		String NEW_STAGE_FIELD = "newStageField";
		String NEW_STAGE_FIELD_COL = "newStageFieldCol";
		String BLUEPRINT_FIELD = "blueprintField";
		String STAGE_FIELD_COL = "stageFieldCol";
		String BLUEPRINT_REL_TABLE = "bpRelTable";
	}
	
	public void fetchAllApps() throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));

		// 569 is the app property marking an app as already migrated
		query.addJoin(
				new Join("WebApplication", "Application_Properties",
						new Criteria(new Column("WebApplication", "APPLICATION_ID"), new Column("Application_Properties", "APPLICATION_ID"), QueryConstants.EQUAL).and(
								ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), Integer.valueOf(569),0)), 1));

		query.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		query.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		query.addSelectColumn(new Column("WebApplication", "APP_TYPE"));
		query.addSelectColumn(new Column("Application_Properties", "APPLICATION_ID"));
		query.addSelectColumn(new Column("Application_Properties", "PROPERTY"));
		query.addSelectColumn(new Column("Application_Properties", "VALUE"));

		// Restricts the applications by APP_TYPE, using the same ZCCriteria form as the join's
		// property condition.
		Criteria criteria = ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), 1,0);
		query.setCriteria(criteria);

		DataObject webAppObj = DataAccess.get(query);
		for (java.util.Iterator<Row> apps = webAppObj.getRows("WebApplication"); apps.hasNext();) {
			Row app = apps.next();
			// A null here means the query returned no property row joined to this application, so
			// the application is collected as not yet migrated.
			Row appProRow = webAppObj.getRow("Application_Properties", app);
			if (appProRow == null) {
				allApps.add(((Long) app.get("APPLICATION_ID")));
			}
		}

	}
	
	/**
	 * Must run on an instance built with the right scope ID, because each MigrationContext copies
	 * this instance's scopeId.
	 */
	public void migrateAccount() throws Exception
	{
		fetchAllApps();
		for(Long appId: allApps)
		{
			if(ReportBlueprintFieldMigration.hasRelatedBpStage(appId))
			{
				migrateApp(appId);
			}
		}
	}
	
	/**
	 * Convenience entry point that builds a throwaway instance for the given scope and migrates
	 * one application with it.
	 */
	public static boolean migrateApp(Long scopeId, Long appid) throws Exception
	{
		BlueprintFieldMigration bpMig = new BlueprintFieldMigration(scopeId);
		return bpMig.migrateApp(appid);
	}
	
	/**
	 * Returns false only when the main chain or the property write throws. Otherwise it returns
	 * true, both after a full migration and when the app has no stage fields and is simply marked.
	 */
	public boolean migrateApp(Long appid) throws Exception
	{
		long startTime = System.currentTimeMillis();
		logger.log(Level.INFO, "Blueprint Field migration started at {0} for the app {1}", new Object[] { startTime, appid.toString() });
		MigrationContext migrationcontext = fetchMigrationContextDetails(appid);
		if(migrationcontext.hasStageFieldsExist())
		{
			// The commands run in the order they are added here, each on the same context, so
			// later commands can use the values that earlier ones store there.
			BlueprintMigChain bpMigchain = new BlueprintMigChain();
			bpMigchain.addCommand(new FieldsCreation());		
			bpMigchain.addCommand(new ReportBlueprintFieldMigration());
			bpMigchain.addCommand(new StageFieldWFReferences());
			bpMigchain.addCommand(new StageFieldPageReferences());
			bpMigchain.addCommand(new FieldPermissionMigration());
			bpMigchain.addCommand(new StageFieldDataMigration());
			bpMigchain.addCommand(new FieldDeletion());
			try
			{
				new NewTransaction(bpMigchain).execute(migrationcontext);
				// The property write sits inside the try, so if it fails the run is also flagged
				// as rolled back and the method returns false.
				addAppProperty(migrationcontext.getAppId());
			}
			catch(Exception ex)
			{
				// The exception is logged here. The flag lets FieldColumnDeletion in the
				// finally block tell a failed run from a completed one.
				logger.log(Level.SEVERE, "Blueprint Field migration failed for the app " + appid, ex);
				migrationcontext.setRollbacked(true);
				return false;
			}
			finally
			{
				// column cleanup runs in its own transaction, also after a rollback
				BlueprintMigChain postProcessChain = new BlueprintMigChain();
				postProcessChain.addCommand(new FieldColumnDeletion());
				// Runs on the same context object, so FieldColumnDeletion sees the rollback flag
				// and any columns recorded by the main chain. Because this is a finally block, it
				// runs before the catch's return false takes effect.
				new NewTransaction(postProcessChain).execute(migrationcontext);
			}
		}
		else
		{
			// An app with no stage or blueprint fields has nothing to migrate, so it is only
			// marked as done and is skipped by later fetchAllApps calls.
			addAppProperty(migrationcontext.getAppId());
		}
		// The first parameter here is the elapsed time in milliseconds, taken from startTime.
		logger.log(Level.INFO, "Blueprint Field migration completed at {0} for the app {1}", new Object[] { System.currentTimeMillis() - startTime, appid.toString() });
		return true;
	}
	
	/**
	 * Builds one component map per Page_Component row in the result, keyed by BP_COMPONENTS, and
	 * does not write anything.
	 */
	public MigrationContext fetchMigrationContextDetails(Long appId) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form_Component"));
		// The inner joins tie each form component to its form, page, tab layout and application,
		// so that the application ID filter can apply.
		Join join = new Join("Form_Component", "Page_Component", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, Join.INNER_JOIN);
		selectQuery.addJoin(join);
		join = new Join("Page_Component", "Tab_Layout", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, Join.INNER_JOIN);
		selectQuery.addJoin(join);
		join = new Join("Tab_Layout", "WebApplication", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, Join.INNER_JOIN);
		selectQuery.addJoin(join);
		// The left joins reach the select option of a field and the form component it refers to,
		// under the alias REF_Form_Component. Only the blueprint-field branch uses them.
		join = new Join("Form_Component", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.LEFT_JOIN);
		selectQuery.addJoin(join);
		join = new Join(new Table("Form_Select_Option"), new Table("Form_Component", "REF_Form_Component"), new String[]{"REF_FORM_COMPONENT_ID"},
				new String[]{"FORM_COMPONENT_ID"}, Join.LEFT_JOIN);
		selectQuery.addJoin(join);
		
		selectQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "LABEL_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "COMPONENT_TYPE"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "SEQUENCE_NUMBER"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Component", "COLUMN_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Form_Select_Option", "*"));
		selectQuery.addSelectColumn(Column.getColumn("REF_Form_Component", "FORM_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("REF_Form_Component", "FORM_ID"));

		// sequence number -11 marks the old stage field, -12 the blueprint field
		Criteria criteria = ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), appId, 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Form_Component", "SEQUENCE_NUMBER"), new int[]{-11, -12}, 8));
		selectQuery.setCriteria(criteria);
		
		DataObject dataObject = DataAccess.get(selectQuery);
		MigrationContext migrationcontext = new MigrationContext();
		migrationcontext.setScopeId(scopeId);
		migrationcontext.setAppId(appId);
		for(java.util.Iterator<Row> pageComps = dataObject.getRows("Page_Component"); pageComps.hasNext();)
		{
			Row pageComp = pageComps.next();
			// Each map describes one form. If a form has several fields with the same sequence
			// number, the later row overwrites the earlier one under the same key.
			Map compDetails = new HashMap<>();
			compDetails.put(BP_COMPONENTS.MAIN_FORM, pageComp.get("PAGE_COMPONENT_ID"));
			for(java.util.Iterator<Row> formComps = dataObject.getRows("Form_Component", pageComp); formComps.hasNext();)
			{
				Row formComp = formComps.next();
				int seqno = (Integer)formComp.get("SEQUENCE_NUMBER");
				// Rows with any other sequence number are stored under the literal key "other" and
				// still fall into the else branch below.
				String label = seqno == -11 ? BP_COMPONENTS.OLD_STAGE_FIELD : (seqno == -12 ? BP_COMPONENTS.BLUEPRINT_FIELD : "other");
				compDetails.put(label, formComp.get("FORM_COMPONENT_ID"));
				if(seqno == -12)
				{
					// Reads the select option of the blueprint field, then the form component it
					// refers to. The form ID of that component becomes BLUEPRINT_FORM, and the
					// option's TABLE_NAME becomes BLUEPRINT_REL_TABLE.
					Row selectOption = dataObject.getRow("Form_Select_Option", formComp);
					Row refFormComp = dataObject.getRow("REF_Form_Component", selectOption);
					compDetails.put(BP_COMPONENTS.BLUEPRINT_FORM, refFormComp.get("FORM_ID"));
					compDetails.put(BP_COMPONENTS.BLUEPRINT_REL_TABLE, selectOption.get("TABLE_NAME"));
				}
				else
				{
					// Stores the database column of the old stage field, which is read from this
					// map under STAGE_FIELD_COL.
					compDetails.put(BP_COMPONENTS.STAGE_FIELD_COL, formComp.get("COLUMN_NAME"));
				}
			}
			migrationcontext.addComponent(compDetails);
		}
		return migrationcontext;
	}
	
	/**
	 * Writes property 569 with the string "true", adding the property row or updating an existing
	 * one.
	 */
	public static void addAppProperty(Long appId) throws Exception
	{
		ApplicationProperties.addOrUpdateAppProperty(null,appId,569,Boolean.TRUE.toString());
	}
	
	/**
	 * Extends ContextBase so that it can be passed to the chain commands. The typed fields carry
	 * the state that the commands share over both transactions.
	 */
	public static class MigrationContext extends ContextBase
	{
		private Long scopeId = null;
		private Long appId = null;
		private List<Long> formIds = null;
		/**
		 * migrateApp only runs the chains when this list is non-empty, as checked by
		 * hasStageFieldsExist.
		 */
		private List<Map> components = new ArrayList<>();
		private Map<Long,Long> oldVsNewStageFields = new HashMap<>();
		/**
		 * Built from the components on the first call to its getter, because this class has no setter for it.
		 */
		private Map<String,String> oldVsNewStageFieldTokens = null;
		
		public void setAppId(Long appId)
		{
			this.appId = appId;
		}
		
		public Long getAppId()
		{
			return appId;
		}
		
		public List<Long> getFormIds()
		{
			return formIds;
		}
		
		public void setFormIds(List<Long> formIds)
		{
			this.formIds = formIds;
		}
		
		public Map<Long, Long> getOldVsNewStageField()
		{
			return oldVsNewStageFields;
		}
		
		public boolean hasStageFieldsExist()
		{
			return !components.isEmpty();
		}
		
		public List<Map> getComponents()
		{
			return components;
		}
		
		public void setComponents(List<Map> components)
		{
			this.components = components;
		}
		
		public void addComponent(Map component)
		{
			components.add(component);
		}
		
		/**
		 * The result is cached on the first call, so components added or changed afterwards are
		 * not reflected. A component that lacks any of the three keys makes the build throw a
		 * NullPointerException, because toString is called on a null map value.
		 */
		public Map<String,String> getOldVsNewStageFieldTokens()
		{
			// Needs oldStageField, blueprintField and the newStageField set by FieldsCreation in
			// every component. For example, old 101, blueprint 202 and new 303 give "101" -> "202.303".
			if(oldVsNewStageFieldTokens == null)
			{
				oldVsNewStageFieldTokens = new HashMap<>();
				for(Map compDetail : components)
				{
					oldVsNewStageFieldTokens.put(compDetail.get(BP_COMPONENTS.OLD_STAGE_FIELD).toString(),
							compDetail.get(BP_COMPONENTS.BLUEPRINT_FIELD).toString() + "." + compDetail.get(BP_COMPONENTS.NEW_STAGE_FIELD).toString());
				}
			}
			return oldVsNewStageFieldTokens;
		}
		
		public Long getScopeId()
		{
			return scopeId;
		}
		
		public void setScopeId(Long scopeId)
		{
			this.scopeId = scopeId;
		}
		
		/**
		 * Starts empty and is only exposed through its getter, so its content comes from whatever
		 * code fills the returned map. The same holds for newColumns, oldStageFields,
		 * oldVsNewStageFields and blueprintForms.
		 */
		private Map<Long, String> oldColumns = new HashMap<>();
		public Map<Long, String> getOldColumns()
		{
			return oldColumns;
		}
		
		private Map<Long, Set<String>> newColumns = new HashMap<>();
		public Map<Long, Set<String>> getNewColumns()
		{
			return newColumns;
		}
		
		private Map<Long, Long> oldStageFields = new HashMap<>();
		public Map<Long, Long> getOldStageFields()
		{
			return oldStageFields;
		}
		
		/**
		 * Set to true only by migrateApp's catch block, before the column-deletion chain runs.
		 */
		private boolean isRollbacked = false;
		
		public boolean isRollbacked()
		{
			return isRollbacked;
		}
		
		public void setRollbacked(boolean isRollbacked)
		{
			this.isRollbacked = isRollbacked;
		}
		
		private Set<Long> blueprintForms = new HashSet<>();
		
		public Set<Long> getBlueprintForms()
		{
			return blueprintForms;
		}
	}
}
