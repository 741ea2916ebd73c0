/*
 * Creates and removes the database tables and columns that back the form designer's metadata rows,
 * and keeps that metadata in step: TABLE_NAME on forms and lookup options, COLUMN_NAME on
 * components, relationship tables, NView paths and link ids. Creation usually starts in
 * handleDOPostProcess after a batch of rows is saved. It calls addTable for new
 * Page_Component/Form rows, then addAutoIncrementField for the system fields, then addColumn for
 * new components. addColumn picks a column type from whichever field-detail table has a row for
 * the component, and may call createRelationshipTables for lookups. While the thread-local
 * AppScriptUtil.isScriptImport flag is set, table definitions are collected in
 * AppScriptUtil.appTables and created later by addTable(AppTables, ...). The delete methods read
 * the rows an OperationInfo removes, then drop columns, relationship tables, NViews and
 * expressions, often by scheduling async drop tasks.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.nview.NViewUtil;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpaimpl.util.EARConstants;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.form.operation.FormDSHolderOperations;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * Every member is static. State shared across calls lives in AppScriptUtil thread-locals:
 * isScriptImport, ISFILEIMPORT, appTables and tlFormRowsHash. Which of them are set on the calling
 * thread changes whether tables are created at once or only collected as definitions.
 */
public class TableGenerationUtil {
	private static Logger out = Logger.getLogger(TableGenerationUtil.class.getName());

	/**
	 * For each Page_Component row in returnDOB that has a matching Form row and is not FORM_TYPE
	 * 2, builds a table named t_<PAGE_COMPONENT_ID>. The table has a BIGINT key column fed by a
	 * unique-value generator. With createTable true the table is created now and TABLE_NAME is
	 * saved on the Form row. Otherwise the definition goes into the returned map keyed by table
	 * name, and only the caller's Form row is changed. The map is empty when returnDOB is null or
	 * has no Form table, and always empty when createTable is true.
	 */
	public static Hashtable<String, TableDefinition> addTable(DataObject returnDOB, final boolean createTable) throws DataAccessException, MetaDataException, SQLException {
		final Hashtable<String, TableDefinition> returnHash = new Hashtable<String, TableDefinition>();
		Long appid = null;
		if (returnDOB != null && returnDOB.containsTable("Form")) {
			final Iterator itks = returnDOB.getRows("Page_Component");
			while (itks.hasNext()) {
				final Row formRow = (Row) itks.next();
				final String tempTableName = (String) formRow.get("COMPONENT_NAME");
				final Long formID = (Long) formRow.get("PAGE_COMPONENT_ID");
				final Long pageID = (Long) formRow.get("PAGE_ID");
				// Looks up the Form row belonging to this Page_Component row. Page components
				// without a Form row get no table and are passed over silently.
				Row tempFormRow = returnDOB.getRow("Form", formRow);
				if(appid == null && tempFormRow != null && !FormEnums.FormCategory.isInlineForm((Integer)tempFormRow.get("CATEGORY")) && !FormEnums.FormCategory.isListHiddenForm((Integer)tempFormRow.get("CATEGORY"))) {
					appid = AppCreatorUtil.getAppIdForPageCompId((Long)tempFormRow.get("FORM_ID"));
				}
				if (tempFormRow != null) {
					final int formType = (Integer) tempFormRow.get("FORM_TYPE");
					// FORM_TYPE 2 forms get no table of their own. addAutoIncrementField and
					// handleDOPostProcess skip the same type, so such forms never get system
					// fields or columns either.
					if (formType == 2) {
						continue;
					}
					final StringBuffer temp = new StringBuffer();
					// Example: PAGE_COMPONENT_ID 12345 gives table t_12345, key column t_12345_PK,
					// generator t_12345_UG and a primary key constraint also named t_12345_PK.
					temp.append("t_").append(formID);
					final String tableName = temp.toString();
					final TableDefinition td = new TableDefinition();
					td.setTableName(tableName);
					td.setModuleName("appcreatorgen");
					ColumnDefinition cd = new ColumnDefinition();
					final String pkName = tableName + "_PK";
					cd.setColumnName(pkName);
					cd.setDataType("BIGINT");
					UniqueValueGeneration uvg = new UniqueValueGeneration();
					final String ugName = tableName + "_UG";
					uvg.setGeneratorName(ugName);
					cd.setUniqueValueGeneration(uvg);
					td.addColumnDefinition(cd);

					// RECORD_TYPE (non-null INTEGER, default 1) is added only for a positive
					// PAGE_ID. The hidden list forms made by addPickList and addColumn use PAGE_ID
					// 0, so their tables get only the key column. PAGE_ID must be set, because the
					// comparison unboxes it.
					if (pageID > 0) {
						ColumnDefinition cd6 = new ColumnDefinition();
						cd6.setColumnName("RECORD_TYPE");
						cd6.setDataType("INTEGER");
						cd6.setDefaultValue(1);
						cd6.setNullable(false);
						td.addColumnDefinition(cd6);
					}
					// The key constraint takes the same name as its single column.
					// createRelationshipTables and getRefTableName later read only the first key
					// column, which is this one.
					PrimaryKeyDefinition pkd = new PrimaryKeyDefinition();
					pkd.setName(pkName);
					pkd.addColumnName(pkName);
					td.setPrimaryKey(pkd);
					// The table exists before its name is written back. The write registers the
					// stored row, clears that registration's operations and updates a clone, so
					// persistence sends an update rather than a new row. The same sequence is used
					// for every TABLE_NAME or COLUMN_NAME write-back in this class.
					if (createTable) {
						AppScriptUtil.createTable(td);
						WritableDataObject updateObject = (WritableDataObject) DataAccess.constructDataObject();
						updateObject.addRow(tempFormRow);
						updateObject.clearOperations();
						Row updateRow = (Row) tempFormRow.clone();
						updateRow.set("TABLE_NAME", tableName);
						updateObject.updateRow(updateRow);
						AppCreatorUtil.getPersistence().update(updateObject);
					} else {
						// Deferred path: the caller gets the definition and its own Form row now
						// carries TABLE_NAME. During script import the Form row is also updated in
						// the database by FORM_ID, and the definition is buffered in appTables.
						// FALSE is passed there, where createRelationshipTables passes TRUE, so
						// addTable(AppTables, populateRel=FALSE) creates it.
						tempFormRow.set("TABLE_NAME", tableName);
						returnHash.put(td.getTableName(), td);
						if((Boolean)AppScriptUtil.isScriptImport.get()){
							Persistence per = AppCreatorUtil.getPersistence();
							UpdateQuery s = new UpdateQueryImpl("Form");
							Criteria c = new Criteria(new Column("Form", "FORM_ID"), (Long) tempFormRow.get("FORM_ID"), 0);
							s.setCriteria(c);
							s.setUpdateColumn("TABLE_NAME", tableName);
							per.update(s);
							AppScriptUtil.appTables.get().addTableDef(formID, td, Boolean.FALSE);
						}
					}
				}
			}
		}
		return returnHash;
	}

	/**
	 * Copies every row in the operation's DataObject into a fresh DataObject. It then runs the
	 * full delete with no FormDSHolder and with table drops scheduled. It returns true or throws.
	 */
	@Deprecated
	public static boolean deleteForm(final OperationInfo opInfo) throws Exception {
		TrackingLogger.log("TGU, deleteForm(OperationInfo opInfo) tableNAmes"+opInfo.getTableNames());
		new OperationInfo();
		final List actionInfo = opInfo.getDataObject().getOperations();
		DataObject referenceDataObject = DataAccess.constructDataObject();
		for (Iterator it = actionInfo.iterator(); it.hasNext();) {
			ActionInfo info = (ActionInfo) it.next();
			Row deleteRow = info.getValue();
			referenceDataObject.addRow(deleteRow);
		}
		return deleteForm(referenceDataObject, null, true);
	}
	/**
	 * Runs the recursive delete over referenceDataObject, collecting table names, field details
	 * and per-application paths into fresh collections. When handleTablesDrop is true, one
	 * FormTableDropTask schedule then receives everything collected, including forms reached
	 * through nested subforms. The drop runs once, after all recursion has finished.
	 */
	@Deprecated
	public static boolean deleteForm(final DataObject referenceDataObject, FormDSHolder formDSHolder,
			boolean handleTablesDrop) throws Exception {
		Set<String> mainFormTableNameList = new HashSet<String>();
		Set<String> relTableNameList = new HashSet<String>();
		ArrayList<String> formCompDetList = new ArrayList<String>();
		HashMap<Long, Set<Long>> stratusDeletePaths = new HashMap<Long, Set<Long>>();
		deleteForm(referenceDataObject, relTableNameList, mainFormTableNameList, formCompDetList, formDSHolder, handleTablesDrop, stratusDeletePaths);
		if (handleTablesDrop) {
			FormDeletionUtil.invokeDeleteAppSchedule("FormTableDropTask",relTableNameList ,mainFormTableNameList , formCompDetList,formDSHolder, stratusDeletePaths);
		}
		return Boolean.TRUE;
	}

	/**
	 * Recursive worker for form deletion. First, when handleTablesDrop is set, it fills the drop
	 * lists. Then each Form with a table loses its NView, table and CPA index constraint, and
	 * NViews linked through Form_To_SuperDO are deleted. Lookups are then followed. SELECT_TYPE 4
	 * references lead to inline subforms, which are loaded and deleted by calling this method
	 * again. SELECT_TYPE 1 references lead to hidden list forms, whose NViews and Page_Component
	 * rows are deleted. The same collections are passed down so one schedule covers every nested
	 * form.
	 */
	@Deprecated
	private static void deleteForm(final DataObject referenceDataObject, Set<String> relTableNameList, Set<String> mainFormTableNameList,
			ArrayList<String> formCompDetList, FormDSHolder formDSHolder,boolean handleTablesDrop, HashMap<Long, Set<Long>> stratusDeletePaths) throws Exception {
		// Holds the last Form row's TABLE_NAME seen in the loop, so the error log at the end can
		// show it.
		String tableName = "";
		Set<Long> formCompIdForSubForm = new HashSet<Long>();
		Set<Long> userDefinedFC = new HashSet<Long>();
		if(handleTablesDrop) {
			fillFormDelScheduleList(referenceDataObject, relTableNameList, mainFormTableNameList, formCompDetList, stratusDeletePaths);
		}
		Iterator<Row> rowIter = referenceDataObject.getRows("Form");

		while (rowIter.hasNext()) {
			Row formRow = rowIter.next();

			tableName = (String) formRow.get("TABLE_NAME");
			// A Form with a null or empty TABLE_NAME skips table, NView and index cleanup, but its
			// email alias entries are still removed below.
			if (StringUtils.isNotEmpty(tableName)) {
				Long formId = (Long) formRow.get("FORM_ID");
				if(formDSHolder != null) {
					// The holder is given the form id, so its cached NView for this form goes away
					// together with the stored NView deleted next.
					FormDSHolderOperations.removeFormNViewFromHolder(formDSHolder, formId);
				}
				NViewUtil.deleteNView(String.valueOf(formId));
				AppScriptUtil.handleTableDeletion(tableName);
				FormDeletionUtil.dropCPAIndexConstraint(formId);
			}
			// Runs for every Form row, with or without a table, keyed by FORM_LINK_ID.
			FormDBQueryUtil.deleteFormEmailAliasEntries((Long)formRow.get("FORM_LINK_ID"), null);
		}
		// Form_To_SuperDO rows carry NVIEW_ID directly. Here the NView is deleted by that id
		// instead of by form id, and the holder is told the same id.
		rowIter = referenceDataObject.getRows("Form_To_SuperDO");

		while (rowIter.hasNext()) {
			Row formToSuperDoRow = rowIter.next();
			if(formDSHolder != null) {
				FormDSHolderOperations.removeFormNViewFromHolder(formDSHolder, (Long)formToSuperDoRow.get("NVIEW_ID"));
			}
			NViewUtil.deleteNView((Long) formToSuperDoRow.get("NVIEW_ID"));
		}

		// Only SELECT_TYPE 1 and 4 selects are read. Each needs its Form_Select_Option row in the
		// same DataObject to learn the referenced component; a select without one is skipped.
		rowIter = referenceDataObject.getRows("Form_Select", new Criteria(new Column("Form_Select", "SELECT_TYPE"), new int[] { 1, 4 }, 8));

		while (rowIter.hasNext()) {
			Row formSelectRow = rowIter.next();
			Long formCompId = (Long) formSelectRow.get("FORM_COMPONENT_ID");
			Row formSelOptRow = referenceDataObject.getRow("Form_Select_Option", new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompId, 0));

			if (formSelOptRow == null)
				continue;
			Integer selectType = (Integer) formSelectRow.get("SELECT_TYPE");

			// The filter above admits only these two values. Type 1 references gather into
			// userDefinedFC and type 4 references into formCompIdForSubForm, each set holding
			// component ids.
			if (selectType == 1) {
				userDefinedFC.add((Long) formSelOptRow.get("REF_FORM_COMPONENT_ID"));
			} else if (selectType == 4) {
				formCompIdForSubForm.add((Long) formSelOptRow.get("REF_FORM_COMPONENT_ID"));
			}
		}
		// Resolution takes two steps. Referenced component ids are first mapped to their form ids.
		// Those forms are then reloaded with the rows the recursion reads: Form_To_SuperDO,
		// components, selects and options.
		if(!formCompIdForSubForm.isEmpty()) {
			SelectQuery getFormIdsQuery = new SelectQueryImpl(Table.getTable("Form_Component"));
			getFormIdsQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
			getFormIdsQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));

			getFormIdsQuery.setCriteria(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompIdForSubForm.toArray(), 8));
			DataObject dataObject = AppCreatorUtil.getPersistence().get(getFormIdsQuery);
			if(!dataObject.isEmpty()) {
				Set<Long> formIds = new HashSet<Long>();
				Iterator<Row> formRowIter = dataObject.getRows("Form_Component");
				while(formRowIter.hasNext()) {
					formIds.add((Long)formRowIter.next().get("FORM_ID"));
				}
				SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Page_Component"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				Criteria criteria = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formIds.toArray(), 8);
				// The CATEGORY filter keeps only inline-subform forms, so a SELECT_TYPE 4
				// reference into an ordinary form never deletes that form.
				criteria = criteria.and(new Criteria(new Column("Form", "CATEGORY"),Integer.valueOf(FormEnums.FormCategory.INLINE_SUBFORM.getFormCategory()),0));
				selectQuery.setCriteria(criteria);
				Join join = new Join("Page_Component", "Form", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "FORM_ID" }, 2);
				selectQuery.addJoin(join);
				join = new Join("Form", "Form_To_SuperDO", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 1);
				selectQuery.addJoin(join);
				join = new Join("Form", "Form_Component", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 1);
				selectQuery.addJoin(join);
				join = new Join("Form_Component", "Form_Select", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1);
				selectQuery.addJoin(join);
				join = new Join("Form_Select", "Form_Select_Option", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1);
				selectQuery.addJoin(join);
				// The joins give this DataObject the same shape as the one the top-level caller
				// passes. The recursive call can therefore handle the subforms' own tables, NViews
				// and nested lookups.
				dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
				if(!dataObject.isEmpty()) {
					// formIds is rebuilt from the Form rows actually returned. Only the filtered
					// subforms have their Page_Component rows deleted, not every form found in the
					// first step.
					formIds = new HashSet<Long>();
					formRowIter = dataObject.getRows("Form");
					while(formRowIter.hasNext()) {
						formIds.add((Long)formRowIter.next().get("FORM_ID"));
					}
					// The recursion runs before the Page_Component delete below, while the rows it
					// queries for the subforms' lookups are still in place.
					deleteForm(dataObject, relTableNameList, mainFormTableNameList, formCompDetList,formDSHolder, handleTablesDrop, stratusDeletePaths);
					AppCreatorUtil.getPersistenceLite().delete(new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"), formIds.toArray(), 8));
				}
			}
		}
		// Failures while removing the hidden list forms of user-defined lookups are logged with
		// the received DataObject and the last table name. They do not stop the deletion or reach
		// the caller.
		try {
			if (userDefinedFC.size() > 0) {
				SelectQuery query = new SelectQueryImpl(Table.getTable("Form_Component"));
				query.setCriteria(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), userDefinedFC.toArray(), 8));
				// Selecting Form columns through the join on FORM_ID returns the Form rows of the
				// list forms that own the referenced components.
				query.addSelectColumn(new Column("Form", "FORM_ID"));
				query.addSelectColumn(new Column("Form", "TABLE_NAME"));
				query.addJoin(new Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
				DataObject delDO = AppCreatorUtil.getPersistence().get(query);

				Set<Long> refform_ids = new HashSet<Long>();
				Iterator<Row> itr = delDO.getRows("Form");
				while (itr.hasNext()) {
					Row row = itr.next();
					Long formId = (Long) row.get("FORM_ID");
					// For each list form the holder entry and the NView go first. The form's id is
					// then collected so all their Page_Component rows go in one delete after the
					// loop.
					if(formDSHolder != null) {
						FormDSHolderOperations.removeFormNViewFromHolder(formDSHolder, formId);
					}
					NViewUtil.deleteNView(formId.toString());
					refform_ids.add(formId);
				}

				AppCreatorUtil.getPersistenceLite().delete(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), refform_ids.toArray(), 8));

			}
		} catch (final Exception e) {
			String mailMsg = "\n     ********************************************";
			mailMsg += "\n DataObject received = "     + referenceDataObject;
			mailMsg += "\n TableName= "     + tableName;
			out.log(Level.SEVERE, CreatorExceptionTag.FORM_DELETION_PERSONALITY_ISSUE.toString() + " :: Error in Deleting personality On Form Deletion " + mailMsg, e);
		}
	}

	/**
	 * Only collects; it deletes nothing. Form tables go to mainFormTableNameList. Relationship
	 * tables and system lookup tables go to relTableNameList. "formId,COLUMN_NAME,COMPONENT_TYPE"
	 * strings for component types 33 and 34 go to formCompDetList. For type 42 components, the
	 * owning form ids are grouped by application id in stratusDeletePaths. The tables of hidden
	 * list forms behind SELECT_TYPE 1 lookups are added to the main-table list.
	 */
	@Deprecated
	private static void fillFormDelScheduleList(final DataObject referenceDataObject, Set<String> relTableNameList, Set<String> mainFormTableNameList,
			ArrayList<String> formCompDetList, HashMap<Long, Set<Long>> stratusDeletePaths) throws Exception {

		String tableName = "";

		Set<Long> userDefinedFC = new HashSet<Long>();
		Iterator<Row> rowIter = referenceDataObject.getRows("Form");

		while (rowIter.hasNext()) {
			Row formRow = rowIter.next();

			// The main list is a set, so a table met again through another path is kept once.
			// Empty or null names are left out.
			tableName = (String) formRow.get("TABLE_NAME");
			if (StringUtils.isNotEmpty(tableName)) {
				mainFormTableNameList.add(tableName);
			}
		}


		// Unlike deleteForm, this loop records each option's TABLE_NAME for both SELECT_TYPE 1 and
		// 4. The relationship tables of both kinds of lookup are therefore scheduled for dropping.
		rowIter = referenceDataObject.getRows("Form_Select", ZCCriteria.get(new Column("Form_Select", "SELECT_TYPE"), new int[] { 1, 4 }, 8));

		while (rowIter.hasNext()) {
			Row formSelectRow = rowIter.next();
			Long formCompId = (Long) formSelectRow.get("FORM_COMPONENT_ID");
			Row formSelOptRow = referenceDataObject.getRow("Form_Select_Option", ZCCriteria.get(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompId, 0));

			if (formSelOptRow == null)
				continue;
			Integer selectType = (Integer) formSelectRow.get("SELECT_TYPE");

			if (selectType == 1) {
				userDefinedFC.add((Long) formSelOptRow.get("REF_FORM_COMPONENT_ID"));
			}
			if (formSelOptRow.get("TABLE_NAME") != null) {
				relTableNameList.add((String) formSelOptRow.get("TABLE_NAME"));
			}
		}

		// The meta manager is only used to read type 30 fields, and only to see whether they point
		// at a system lookup table.
		final MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

		final Iterator<Row> formCompRowIter = referenceDataObject.getRows("Form_Component");
		Hashtable<Long, Long> formIdVsAppId = new Hashtable<Long, Long>();
		while (formCompRowIter.hasNext()) {
			final Row formCompRow = formCompRowIter.next();
			final int componentType = (Integer) formCompRow.get("COMPONENT_TYPE");
			Long formId = formCompRow.getLong("FORM_ID");
			// A type 30 component adds a table only when its field's system display type is 101;
			// that system lookup table joins the relationship list. continue skips all other
			// handling for it.
			if (componentType == 30) {
				final ZCFormField formField = (ZCFormField) mmb.getFormField((Long) formCompRow.get("FORM_COMPONENT_ID"));
				if (formField.getSystemDisplayType() == 101) {
					relTableNameList.add(formField.getSystemLookupTableName());
				}
				continue;
			}
			// Only types 33 and 34 reach the else branch. Type 42 is handled inside the first
			// branch, and every other type is passed over by continue.
			if (componentType != 34 && componentType != 33) {
				if (componentType == 42) {

					// formIdVsAppId caches each form's application id for this call. The
					// Page_Component row in the DataObject is used first; FormDBQueryUtil.getAppId
					// is queried only when that row or its APPLICATION_ID is missing.
					if (!formIdVsAppId.containsKey(formId)) {
						Row pageCompRow = referenceDataObject.getRow("Page_Component", ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, 0));
						if (pageCompRow != null && pageCompRow.get("APPLICATION_ID") != null) {
							formIdVsAppId.put(formId, pageCompRow.getLong("APPLICATION_ID"));
						} else {
							formIdVsAppId.put(formId, FormDBQueryUtil.getAppId(formId));
						}
					}
					Long appId = formIdVsAppId.get(formId);
					// The set for a new app id is stored before the add. getOrDefault then always
					// returns the stored set, and the form id lands in the map rather than in a
					// throwaway default.
					if (!stratusDeletePaths.containsKey(appId)) {
						stratusDeletePaths.put(appId, new HashSet<Long>());
					}
					stratusDeletePaths.getOrDefault(appId, new HashSet<Long>()).add(formId);
				}
				continue;
			} else {
				// Example: form 5001 with column C and component type 34 adds the string
				// "5001,C,34".
				final String formCompDetails = formId + "," + formCompRow.get("COLUMN_NAME") + "," + formCompRow.get("COMPONENT_TYPE");
				formCompDetList.add(formCompDetails);
			}
		}
		// A failed query for list-form tables is logged. The caller still gets the other
		// collections and goes on with the delete.
		try {
			if (userDefinedFC.size() > 0) {
				SelectQuery query = new SelectQueryImpl(Table.getTable("Form_Component"));
				query.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), userDefinedFC.toArray(), 8));
				query.addSelectColumn(new Column("Form", "FORM_ID"));
				query.addSelectColumn(new Column("Form", "TABLE_NAME"));
				query.addJoin(new Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));

				final DataObject delDO = AppCreatorUtil.getPersistence().get(query);
				final Iterator<Row> itr = delDO.getRows("Form");
				while (itr.hasNext()) {
					final Row row = itr.next();
					mainFormTableNameList.add((String) row.get("TABLE_NAME"));
				}


			}
		} catch (final Exception e) {
			out.log(Level.SEVERE, "Exception in userDefined fields tableName selection is", e);
		}
	}

	/**
	 * Fetches the single Form_Component row through CachedPersistenceWrapper and returns its
	 * COLUMN_NAME. Returns null when no row matches or the column is unset.
	 */
	public static String getColumnNameForFormComponent(Long formComponentID) throws DataAccessException {
		SelectQuery childPageQuery = new SelectQueryImpl(new Table("Form_Component"));
		Column cColumn = new Column(null, "*");
		childPageQuery.addSelectColumn(cColumn);
		Criteria childCT = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentID, 0);
		childPageQuery.setCriteria(childCT);
		DataObject importListResult = CachedPersistenceWrapper.get(childPageQuery);
		Row formRow = (Row) importListResult.getRow("Form_Component");
		if (formRow != null) {
			return (String) formRow.get("COLUMN_NAME");
		}
		return null;
	}

	/**
	 * Returns the TABLE_NAME of the form that owns a component, joining Form to Form_Component on
	 * FORM_ID and filtering on the component id. Returns null when nothing matches, and also when
	 * the form has no table name yet.
	 */
	public static String getTableNameForFormComponent(Long formComponentID) throws DataAccessException {
		SelectQuery childPageQuery = new SelectQueryImpl(new Table("Form"));
		Column cColumn = new Column(null, "*");
		childPageQuery.addSelectColumn(cColumn);
		String[] formIDs = { "FORM_ID" };
		String[] formComponentIDs = { "FORM_ID" };
		Join jn2 = new Join("Form", "Form_Component", formIDs, formComponentIDs, 1);
		childPageQuery.addJoin(jn2);
		Criteria childCT = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentID, 0);
		childPageQuery.setCriteria(childCT);
		DataObject importListResult = CachedPersistenceWrapper.get(childPageQuery);
		Row formRow = (Row) importListResult.getRow("Form");
		if (formRow != null) {
			return (String) formRow.get("TABLE_NAME");
		}
		return null;
	}

	/**
	 * Same lookup keyed directly by form id, again through CachedPersistenceWrapper. Returns null
	 * for an unknown form.
	 */
	public static String getTableNameForForm(Long formID) throws DataAccessException {
		SelectQuery childPageQuery = new SelectQueryImpl(new Table("Form"));
		Column cColumn = new Column("Form", "*");
		childPageQuery.addSelectColumn(cColumn);
		Criteria childCT = new Criteria(new Column("Form", "FORM_ID"), formID, 0);
		childPageQuery.setCriteria(childCT);
		DataObject importListResult = CachedPersistenceWrapper.get(childPageQuery);
		Row formRow = (Row) importListResult.getRow("Form");
		if (formRow != null) {
			return (String) formRow.get("TABLE_NAME");
		}
		return null;
	}

	/**
	 * For every Form_Select row in returnDOB, builds the lookup's column name, then creates or
	 * reuses its relationship table and stores that name on the option row. SELECT_TYPE 1 first
	 * gets a new hidden list form. That form has a text component named <column>_NAME and a
	 * SEQUENCE_NUMBER number component, plus a new option row pointing at the text component.
	 * SELECT_TYPE 4 and 5 use the option row already in returnDOB. Other select types change
	 * nothing. Always returns true.
	 */
	public static boolean addPickList(DataObject returnDOB, DataObject metaDataObject,boolean isNoData) throws DataAccessException, MetaDataException, SQLException {
		Row nextRow = null;
		String columnName = null;
		for (final Iterator it = returnDOB.getRows("Form_Select"); it.hasNext();) {
			final Row formSelectRow = (Row) it.next();
			// Each Form_Select needs its Form_Component row in returnDOB. That row's label, with
			// spaces replaced, is the base of the column name.
			nextRow = returnDOB.getRow("Form_Component", formSelectRow);
			final Long formComponentID = (Long) nextRow.get("FORM_COMPONENT_ID");
			final String tempColumnName = (String) nextRow.get("LABEL_NAME");
			final String columnNameForComp = AppCreatorUtil.replaceSpace(tempColumnName);
			columnName = null;
			// The labels SEQUENCE_NUMBER and ID keep fixed names, with ID mapped to
			// RECORD_LINK_ID. Every other label goes through AppCreatorUtil.getModifiedFormString
			// together with the component id.
			if ((columnNameForComp.equalsIgnoreCase("SEQUENCE_NUMBER")) || (columnNameForComp.equalsIgnoreCase("ID"))) {
				if (columnNameForComp.equalsIgnoreCase("ID")) {
					columnName = "RECORD_LINK_ID";
				} else {
					columnName = columnNameForComp;
				}
			} else {
				columnName = AppCreatorUtil.getModifiedFormString(columnNameForComp, formComponentID);
			}

			String tableName = getTableNameForFormComponent(formComponentID);
			String existTableName = null;
			// An option TABLE_NAME already present in returnDOB is reused as the relationship
			// table. When returnDOB has no option table the name is empty, and a new relationship
			// table is created further down.
			if(returnDOB.containsTable("Form_Select_Option")){
				Row frmSelOptRow = returnDOB.getRow("Form_Select_Option");
				if(frmSelOptRow != null){
					existTableName = (String) frmSelOptRow.get("TABLE_NAME");
				}
			}else{
				existTableName = "";
			}

			final Integer selectType = (Integer) formSelectRow.get("SELECT_TYPE");
			int selectTypeValue = selectType;
			String childTableName = null; 
			// Rows are linked by copying ids from rows that are not yet saved: PAGE_COMPONENT_ID
			// into FORM_ID, FORM_ID into the components, and component ids into detail rows. All
			// of them must therefore go in the one add below.
			if (selectTypeValue == 1) {
				DataObject newObject = DataAccess.constructDataObject();
				Row newPageCompRow = new Row("Page_Component");
				newPageCompRow.set("PAGE_ID", new Long(0L));
				newPageCompRow.set("SEQUENCE_NUMBER", new Long(0L));
				newPageCompRow.set("COMPONENT_NAME", columnName);
				newPageCompRow.set("DISPLAY_NAME", columnName);
				newPageCompRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
				newPageCompRow.set("IS_SYSTEM_COMPONENT", Boolean.TRUE);
				// The new Exception is only passed to the logger so the log shows the call stack
				// of this creation path; nothing is thrown.
				out.log(Level.SEVERE, "Page_Component_formModule_Population_Flow for picklist", new Exception("Form Creation"));
				newObject.addRow(newPageCompRow);
				Row newFormRow = new Row("Form");
				newFormRow.set("FORM_ID", newPageCompRow.get("PAGE_COMPONENT_ID"));
				newFormRow.set("CATEGORY", Integer.valueOf(FormEnums.FormCategory.LIST_HIDDEN_FORM.getFormCategory()));
				newObject.addRow(newFormRow);
				// Example: for column C the list form's text component is labelled C_NAME. That
				// label is how the created component is found again after the add.
				String listColumnName = columnName + "_NAME";
				Row newFormComponentRow = new Row("Form_Component");
				newFormComponentRow.set("FORM_ID", newFormRow.get("FORM_ID"));
				newFormComponentRow.set("LABEL_NAME", listColumnName);
				newFormComponentRow.set("IS_MANDATORY", new Boolean(true));
				newFormComponentRow.set("SEQUENCE_NUMBER", new Integer(1));
				newFormComponentRow.set("COMPONENT_TYPE", Integer.valueOf(1));
				newFormComponentRow.set("MODEL_TYPE", Integer.valueOf(FieldEnums.FieldModelType.getModelTypeForComponentType(1)));
				newFormComponentRow.set("VISIBILITY_TYPE", Integer.valueOf(1));
				newFormComponentRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
				newObject.addRow(newFormComponentRow);
				Row newTextFieldRow = new Row("Form_Text_Field");
				newTextFieldRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
				newTextFieldRow.set("MAX_LENGTH", new Integer(250));
				newTextFieldRow.set("TEXT_WIDTH", new Integer(20));
				newObject.addRow(newTextFieldRow);
				Row newSimpleFieldRow = new Row("Form_Simple_Field");
				newSimpleFieldRow.set("FORM_COMPONENT_ID", newTextFieldRow.get("FORM_COMPONENT_ID"));
				newObject.addRow(newSimpleFieldRow);

				Row newSeqRow = new Row("Form_Component");
				newSeqRow.set("FORM_ID", newFormRow.get("FORM_ID"));
				newSeqRow.set("LABEL_NAME", "SEQUENCE_NUMBER");
				newSeqRow.set("IS_MANDATORY", new Boolean(true));
				newSeqRow.set("SEQUENCE_NUMBER", new Integer(2));
				newSeqRow.set("COMPONENT_TYPE", Integer.valueOf(5));
				newSeqRow.set("MODEL_TYPE", Integer.valueOf(FieldEnums.FieldModelType.getModelTypeForComponentType(5)));
				newSeqRow.set("VISIBILITY_TYPE", Integer.valueOf(1));
				newSeqRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
				newObject.addRow(newSeqRow);
				final Row newNumberFieldRow = new Row("Form_Number_Field");
				newNumberFieldRow.set("FORM_COMPONENT_ID", newSeqRow.get("FORM_COMPONENT_ID"));
				newNumberFieldRow.set("MAX_LENGTH", new Integer(250));
				newNumberFieldRow.set("TEXT_WIDTH", new Integer(20));
				newObject.addRow(newNumberFieldRow);
				// The add returns the saved rows. Merging them into metaDataObject, when given,
				// lets the caller see the new list form without reloading it.
				final DataObject createdObject = AppCreatorUtil.getPersistence().add(newObject);
				if (metaDataObject != null) {
					metaDataObject.merge(createdObject);
				}
				// The text component is picked out by its C_NAME label. The other component in
				// createdObject is labelled SEQUENCE_NUMBER, so the lookup is unambiguous.
				Row newCompRow = createdObject.getRow("Form_Component", new Criteria(new Column("Form_Component", "LABEL_NAME"), listColumnName, 0));
				Row selectOptionRow = new Row("Form_Select_Option");
				selectOptionRow.set("FORM_COMPONENT_ID", formSelectRow.get("FORM_COMPONENT_ID"));
				selectOptionRow.set("REF_FORM_COMPONENT_ID", newCompRow.get("FORM_COMPONENT_ID"));
				DataObject relatedObject = DataAccess.constructDataObject();
				relatedObject.addRow(selectOptionRow);
				DataObject resultObject = AppCreatorUtil.getPersistence().add(relatedObject);
				Row selOptionRow = resultObject.getRow("Form_Select_Option");

				// The child side of the relationship is the list form's table, found through its
				// new component.
				childTableName = getTableNameForFormComponent((Long) newCompRow.get("FORM_COMPONENT_ID"));

				String relTableName = "";
				// The existing name is reused when one was found. Otherwise
				// createRelationshipTables builds rel_<select component>_<list component>, linking
				// the parent form's table to the list form's table. isUserDef true makes script
				// import file the definition under the list form.
				if(existTableName != "" && existTableName != null){
					relTableName = existTableName;
				}else{
					relTableName = createRelationshipTables(tableName, childTableName, (Long)selOptionRow.get("FORM_COMPONENT_ID"), (Long)newCompRow.get("FORM_COMPONENT_ID"),true);
				}
				// Writes TABLE_NAME onto the saved option row by the same register, clear and
				// update sequence as addTable. The change is then merged into metaDataObject when
				// one is given.
				WritableDataObject formSelectOptionObject = (WritableDataObject) DataAccess.constructDataObject();
				formSelectOptionObject.addRow(selOptionRow);
				formSelectOptionObject.clearOperations();
				Row updateRow1 = (Row) selOptionRow.clone();
				updateRow1.set("TABLE_NAME", relTableName);
				formSelectOptionObject.updateRow(updateRow1);
				AppCreatorUtil.getPersistence().update(formSelectOptionObject);
				if (metaDataObject != null) {
					metaDataObject.merge(formSelectOptionObject);
				}
			} else if (selectTypeValue == 4 || selectTypeValue == 5) {
				final Row formSelectOptionRow = (Row) returnDOB.getRow("Form_Select_Option", formSelectRow);
				final Long formCompID = (Long) formSelectOptionRow.get("FORM_COMPONENT_ID");
				final Long refFormCompID = (Long) formSelectOptionRow.get("REF_FORM_COMPONENT_ID");

				childTableName = getTableNameForFormComponent(refFormCompID);

				String relTableName = "";
				if(existTableName != "" && existTableName != null){
					relTableName = existTableName;
				}else{
					relTableName = createRelationshipTables(tableName, childTableName, formCompID, refFormCompID,false);
				}
				WritableDataObject formSelectOptionObject = (WritableDataObject) DataAccess.constructDataObject();
				formSelectOptionObject.addRow(formSelectOptionRow);
				formSelectOptionObject.clearOperations();
				Row updateRow1 = (Row) formSelectOptionRow.clone();
				updateRow1.set("TABLE_NAME", relTableName);
				formSelectOptionObject.updateRow(updateRow1);
				AppCreatorUtil.getPersistence().update(formSelectOptionObject);
			}
		}
		return true;
	}

	/**
	 * Plain variant: nothing is merged, formula data is refreshed, and columns are created at once
	 * rather than collected for a copied application.
	 */
	public static boolean addColumn(DataObject returnDOB) throws Exception {
		return addColumn(returnDOB, null,false, false);
	}

	/**
	 * For each Form_Component row in returnDOB it works out the column name and finds the owning
	 * form's table. It then builds an add-column query whose type and length depend on which
	 * field-detail table has a row for the component, creates the column and any unique key, and
	 * writes COLUMN_NAME back. Lookup components get a relationship table instead of a column.
	 * With isCopyApplication, column and unique key definitions are added to the definitions
	 * collected in AppScriptUtil.appTables instead of being applied. Always returns true; failures
	 * surface as exceptions.
	 */
	public static boolean addColumn(DataObject returnDOB, DataObject metaDataObject,final boolean isNoData,boolean isCopyApplication) throws Exception {
		for (final Iterator it = returnDOB.getRows("Form_Component"); it.hasNext();) {
			// Each component gets its own update objects, so row operations from one field never
			// carry into the save of the next.
			WritableDataObject updateObject = (WritableDataObject) DataAccess.constructDataObject();
			WritableDataObject updateObject1 = (WritableDataObject) DataAccess.constructDataObject();
			final Row nextRow = (Row) it.next();
			final Long formComponentID = (Long) nextRow.get("FORM_COMPONENT_ID");
			final String tempColumnName = (String) nextRow.get("LABEL_NAME");
			final int componentType = (Integer) nextRow.get("COMPONENT_TYPE");
			final Long formID = (Long) nextRow.get("FORM_ID");
			final Boolean isUniq = (Boolean) nextRow.get("IS_UNIQUE");
			final String columnNameForComp = AppCreatorUtil.replaceSpace(tempColumnName);
			String columnName = null;
			final int seqNo = (Integer) nextRow.get("SEQUENCE_NUMBER");
			// SEQUENCE_NUMBER -2104 marks the grouped address sub-fields added by
			// addGroupComponents. They get no column here.
			if (seqNo == -2104) {
				continue;
			}
			// colMaxLength is only read by the Form_Simple_Field branch. It stays 255 except for
			// IP fields, which drop it to 50.
			int colMaxLength = 255;
			boolean isNewForm = FormUtil.isNewForm(formID);
			// Sequence numbers below 1 belong to the system fields that addAutoIncrementField
			// creates: 0 for ID, -1 to -4 and -7 for the others. Their columns take fixed names,
			// and new forms use the *_ID user columns. A label matching none of these leaves
			// columnName null for the block below.
			if (seqNo < 1) {
				if (columnNameForComp.equalsIgnoreCase("ID")) {
					columnName = "RECORD_LINK_ID";
				} else if (columnNameForComp.equalsIgnoreCase(DataModelConstants.COLUMN_ADDEDUSER)) {
					if(isNewForm) {
						columnName = DataModelConstants.COLUMN_ADDEDUSER_ID;
					}else {
						columnName = DataModelConstants.COLUMN_ADDEDUSER;
					}
				} else if (columnNameForComp.equalsIgnoreCase(DataModelConstants.COLUMN_ADDEDTIME)) {
					columnName = DataModelConstants.COLUMN_ADDEDTIME;
				} else if (columnNameForComp.equalsIgnoreCase(DataModelConstants.COLUMN_MODIFIEDUSER)) {
					if(isNewForm) {
						columnName = DataModelConstants.COLUMN_MODIFIEDUSER_ID;
					}else {
						columnName = DataModelConstants.COLUMN_MODIFIEDUSER;
					}
				} else if (columnNameForComp.equalsIgnoreCase(DataModelConstants.COLUMN_MODIFIEDTIME)) {
					columnName = DataModelConstants.COLUMN_MODIFIEDTIME;
				} else if( FormConstants.IP_FIELDS_LIST.contains(tempColumnName) ){
					colMaxLength = 50;
				} else if( columnNameForComp.equalsIgnoreCase("RECORD_STATUS") ) {
					columnName = "RECORD_STATUS";
				}
			} 
			// Example: an ordinary label L on component 987 becomes
			// AppCreatorUtil.getModifiedFormString(L, 987). IP and geo fields use
			// PopulationUtil.getModifiedColumnOrTableName instead, and a SEQUENCE_NUMBER label is
			// kept as is.
			if(columnName == null) {
				if ( columnNameForComp.equalsIgnoreCase("SEQUENCE_NUMBER")) {
					columnName = columnNameForComp;
				}
				else if(FormConstants.IP_FIELDS_LIST.contains(tempColumnName) || FormConstants.GEO_FIELDS_LIST.contains(tempColumnName)) {
					columnName = PopulationUtil.getModifiedColumnOrTableName(columnNameForComp, formComponentID);
				}else {
					columnName = AppCreatorUtil.getModifiedFormString(columnNameForComp, formComponentID);
				}
			}

			String tableName = null;
			String existTableName = "";
			// As in addPickList, an option TABLE_NAME present in returnDOB is reused for any
			// lookup handled in this call. A null TABLE_NAME becomes the empty string.
			if(returnDOB.containsTable("Form_Select_Option")){
				Row frmSelOptRow = returnDOB.getRow("Form_Select_Option");
				if(frmSelOptRow != null){
					existTableName = (String) frmSelOptRow.get("TABLE_NAME") == null ? "" : ((String) frmSelOptRow.get("TABLE_NAME"));
				}
			}

			// In copy mode the table name comes from the matching Form row in returnDOB when that
			// table is present, and otherwise from the database. A Form table with no matching row
			// leaves tableName null, so no column is built for this component.
			if (isCopyApplication) {
				if(returnDOB.containsTable("Form")){
					Row frmRow = returnDOB.getRow("Form", nextRow);
					if(frmRow != null){
						tableName = (String) frmRow.get("TABLE_NAME");
					}
				}else{
					tableName = getTableNameForFormComponent(formComponentID);
				}
			} else {
				tableName = getTableNameForFormComponent(formComponentID);
			}
			AlterTableQuery uniqQuery = null;
			AlterTableQuery alQuery = null;
			Boolean isFormCPAIndex = false;
			String  formCPAIndexColName = null;
			// No query is built without a table name. The type branches below check tableName
			// before they touch alQuery.
			if (tableName != null) {
				// The query starts with just the table and column; each type branch below fills in
				// data type, length and default.
				alQuery = new AlterTableQueryImpl(tableName, columnName, 1);
				boolean isUnique = false;
				if(isUniq!=null){
					isUnique = isUniq.booleanValue();
				}
				// RECORD_LINK_ID gets a non-null column with its own generator named
				// <componentId>_LINK_ID, so each record is given a link id automatically. Example:
				// component 987 gives generator 987_LINK_ID.
				if (columnName.equalsIgnoreCase("RECORD_LINK_ID")) {
					final UniqueValueGeneration uvg = new UniqueValueGeneration();
					final String ugName = formComponentID + "_LINK_ID";
					uvg.setGeneratorName(ugName);
					alQuery.setUniqueValueGeneration(uvg);
					alQuery.setNullable(false);
				}
				List s = new ArrayList();
				s.add(columnName);
				// The unique constraint is <column>_UK. RECORD_LINK_ID has the same column name in
				// every form table, so it appends the component id as well. Example: component 987
				// gives RECORD_LINK_ID_987_UK.
				String constraintName = columnName.equalsIgnoreCase("RECORD_LINK_ID")?columnName+"_"+formComponentID:columnName;
				constraintName += "_UK";
				// The unique key query is only built here; it runs after the column is created
				// further down.
				if(isUnique){
					uniqQuery = new AlterTableQueryImpl(tableName, 4);
					uniqQuery.setUniqueCols(s);
					uniqQuery.setConstraintName(constraintName);
				}
			}
			// The first field-detail table in this chain that has a row for the component sets the
			// type. Within the Form_Text_Field group the sub-table then decides: simple, password,
			// email, image or URL.
			if (AppCreatorUtil.containsRow(returnDOB, "Form_Text_Field", "FORM_COMPONENT_ID", formComponentID)) {
				final Row textRow = returnDOB.getRow("Form_Text_Field", nextRow);
				final Integer maxLength = (Integer) textRow.get("MAX_LENGTH");
				if (AppCreatorUtil.containsRow(returnDOB, "Form_Simple_Field", "FORM_COMPONENT_ID", formComponentID) && tableName != null) {
					final Row simpleFieldRow = returnDOB.getRow("Form_Simple_Field", textRow);
					String defaultValue = null;
					if (simpleFieldRow != null) {
						defaultValue = (String) simpleFieldRow.get("DEFAULT_VALUE");
					}
					String dataType;
					// Only the added and modified IP address system fields (sequence -5 and -6
					// with their fixed labels) can be encrypted. They use the cipher column type
					// when IS_ENCRYPTED is true. Every other simple text column is CHAR.
					if( (seqNo == -5 && DataModelConstants.LABEL_ADDED_IP_ADDRESS.equals(tempColumnName)) ||
							(seqNo == -6 && DataModelConstants.LABEL_MODIFIED_IP_ADDRESS.equals(tempColumnName)) ) {
						if( (Boolean)nextRow.get("IS_ENCRYPTED") ) {
							dataType = EARConstants.CIPHER_COLUMN_DATATYPE;
						}
						else {
							dataType = "CHAR";
						}
					}
					else {
						dataType = "CHAR";
					}
					// Simple text columns use colMaxLength, 255 or 50 for IP fields, not the
					// field's own MAX_LENGTH; password fields just below use MAX_LENGTH.
					alQuery.setDataType(dataType);
					alQuery.setDefaultValue(defaultValue);
					alQuery.setMaxLength(colMaxLength);
				} else if (AppCreatorUtil.containsRow(returnDOB, "Form_Password_Field", "FORM_COMPONENT_ID", formComponentID) && tableName != null) {
					returnDOB.getRow("Form_Password_Field", textRow);
					alQuery.setDataType("CHAR");
					alQuery.setMaxLength(maxLength);
				} else if (AppCreatorUtil.containsRow(returnDOB, "Form_Email_Field", "FORM_COMPONENT_ID", formComponentID) && tableName != null) {
					final Row emailRow = returnDOB.getRow("Form_Email_Field", textRow);
					final String emailValue = (String) emailRow.get("DEFAULT_VALUE");
					alQuery.setDataType("CHAR");
					alQuery.setMaxLength(255);
					alQuery.setDefaultValue(emailValue);
				} else if (AppCreatorUtil.containsRow(returnDOB, "Form_Image_Field", "FORM_COMPONENT_ID", formComponentID) && tableName != null) {
					alQuery.setDataType("CHAR");
					alQuery.setMaxLength(350);
				} else if (AppCreatorUtil.containsRow(returnDOB, "Form_Url_Field", "FORM_COMPONENT_ID", formComponentID) && tableName != null) {
					alQuery.setDataType("CHAR");
					alQuery.setMaxLength(350);
				}
			} else if (AppCreatorUtil.containsRow(returnDOB, "Form_External_Field", "FORM_COMPONENT_ID", formComponentID) && tableName != null) {
				alQuery.setDataType("CHAR");
				alQuery.setMaxLength(255);
			} else if (AppCreatorUtil.containsRow(returnDOB, "Form_External_Link_Field", "FORM_COMPONENT_ID", formComponentID) && tableName != null) {
				// External link fields hold a BIGINT, whereas the external fields just above hold
				// text.
				alQuery.setDataType("BIGINT");
				alQuery.setMaxLength(25);
			} else if (AppCreatorUtil.containsRow(returnDOB, "Form_Phone_Field", "FORM_COMPONENT_ID", formComponentID) && tableName != null) {
				alQuery.setDataType("CHAR");
				alQuery.setMaxLength(255);
			} else if (AppCreatorUtil.containsRow(returnDOB, "Form_File_Upload", "FORM_COMPONENT_ID", formComponentID) && tableName != null) {
				final Row fileUploadRow = returnDOB.getRow("Form_File_Upload", nextRow);
				String defaultValue = null;
				if (fileUploadRow != null) {
					defaultValue = (String) fileUploadRow.get("DEFAULT_VALUE");
				}
				alQuery.setDataType("CHAR");
				if (defaultValue != null) {
					alQuery.setDefaultValue(defaultValue);
				}
				alQuery.setMaxLength(255);
			} else if (AppCreatorUtil.containsRow(returnDOB, "Form_Script_Field", "FORM_COMPONENT_ID", formComponentID) && tableName != null) {
				// Formula fields take their SQL type from EXP_DATATYPE. CHAR gets length 300,
				// BIGINT gets length 25, and any other type is set with no length. EXP_DATATYPE
				// must be present, because equals is called on it.
				final Row scriptRow = returnDOB.getRow("Form_Script_Field", nextRow);
				final String datatype = (String) scriptRow.get("EXP_DATATYPE");
				if (datatype.equals("CHAR")) {
					alQuery.setDataType("CHAR");
					alQuery.setMaxLength(300);
				} else {
					if (datatype.equals("BIGINT")) {
						alQuery.setMaxLength(25);
					}
					alQuery.setDataType(datatype);
				}
			} else if (AppCreatorUtil.containsRow(returnDOB, "Form_Number_Field", "FORM_COMPONENT_ID", formComponentID) && tableName != null) {
				final Row numberRow = returnDOB.getRow("Form_Number_Field", nextRow);
				String defaultValue = (String) numberRow.get("INITIAL_VALUE");
				final int maxLengthNum = (Integer) numberRow.get("MAX_LENGTH");
				final int decimalLength = (Integer) numberRow.get("DECIMAL_LENGTH");
				// A positive DECIMAL_LENGTH gives DOUBLE; otherwise BIGINT, except the
				// RECORD_STATUS column, which is TINYINT with default 0. INITIAL_VALUE is parsed
				// as the default, so it must be numeric text for the chosen type. Example:
				// DECIMAL_LENGTH 2 and INITIAL_VALUE "1.5" give DOUBLE with default 1.5.
				if (decimalLength > 0) {
					alQuery.setDataType("DOUBLE");
					if (defaultValue != null){
						alQuery.setDefaultValue(Double.valueOf(defaultValue));
					}
				} 
				else {
					if(columnName.equals("RECORD_STATUS")) {
						alQuery.setDataType("TINYINT");
						alQuery.setDefaultValue(0);
					}
					else {
						alQuery.setDataType("BIGINT");
						if (defaultValue != null){
							alQuery.setDefaultValue(Long.valueOf(defaultValue));
						}
					}
				}
				alQuery.setMaxLength(99);
			} else if (AppCreatorUtil.containsRow(returnDOB, "Form_Check_Box", "FORM_COMPONENT_ID", formComponentID) && tableName != null) {
				returnDOB.getRow("Form_Check_Box", nextRow);
				// Checkbox columns are BOOLEAN with a default of false.
				alQuery.setDataType("BOOLEAN");
				alQuery.setMaxLength(5);
				alQuery.setDefaultValue(new Boolean(false));
			} else if (AppCreatorUtil.containsRow(returnDOB, "Form_Text_Area", "FORM_COMPONENT_ID", formComponentID) && tableName != null) {
				returnDOB.getRow("Form_Text_Area", nextRow);
				alQuery.setDataType("CHAR");
				alQuery.setMaxLength(350);
			} else if (AppCreatorUtil.containsRow(returnDOB, "Form_Rich_Text_Field", "FORM_COMPONENT_ID", formComponentID) && tableName != null) {
				alQuery.setDataType("CHAR");
				alQuery.setMaxLength(350);
			} else if (AppCreatorUtil.containsRow(returnDOB, "Form_Date_Field", "FORM_COMPONENT_ID", formComponentID) && tableName != null) {
				final int compType = (Integer) nextRow.get("COMPONENT_TYPE");
				returnDOB.getRow("Form_Date_Field", nextRow);
				// Component type 22 is stored as DATETIME and other date components as DATE.
				// addAutoIncrementField creates the added and modified time fields with type 22.
				if(compType == 22) {
					alQuery.setDataType("DATETIME");
				} else {
					alQuery.setDataType("DATE");
				}
			} else if (AppCreatorUtil.containsRow(returnDOB, "Form_Address_Field", "FORM_COMPONENT_ID", formComponentID) && tableName != null) {
				// An address field stores a key into the account-level table returned by
				// getAccountLevelTableRow(34). Its column copies the definition of that table's
				// first key column (type, length, nullability, constraints) under this field's
				// column name.
				returnDOB.getRow("Form_Address_Field");
				alQuery.setDataType("BIGINT");
				alQuery.setMaxLength(20);
				Row alTableRow = PopulationUtil.getAccountLevelTableRow(34);
				String accountLevelTableName = (String)alTableRow.get("TABLE_NAME");
				TableDefinition alTableDef = MetaDataUtil.getTableDefinitionByName(accountLevelTableName);
				String pkColumnName = (String) alTableDef.getPrimaryKey().getColumnList().get(0);
				ColumnDefinition pkColumnDef = alTableDef.getColumnDefinitionByName(pkColumnName);

				// column referencing the account level address table's key
				ColumnDefinition colDef = new ColumnDefinition();
				colDef.setColumnName(columnName);
				colDef.setAllowedValues(pkColumnDef.getAllowedValues());
				colDef.setConstraints(pkColumnDef.getConstraints());
				colDef.setDataType(pkColumnDef.getDataType());
				colDef.setDefaultValue(pkColumnDef.getDefaultValue());
				colDef.setDescription(pkColumnDef.getDescription());
				colDef.setDisplayName(pkColumnDef.getDisplayName());
				colDef.setMaxLength(pkColumnDef.getMaxLength());
				colDef.setNullable(pkColumnDef.isNullable());
				colDef.setSQLType(pkColumnDef.getSQLType());

				String tmpColName = PopulationUtil.replaceSpace(tempColumnName);
				String modifiedColName = PopulationUtil.getModifiedColumnOrTableName(tmpColName,formComponentID);
				try {
					// alQuery is replaced by a table-only query carrying the copied column, so the
					// BIGINT settings made just above do not apply. isFormCPAIndex makes the
					// creation step below also add a CPA index, using the name built from the
					// original label.
					alQuery = new AlterTableQueryImpl(tableName);
					alQuery.addColumn(colDef);
					isFormCPAIndex = true;
					formCPAIndexColName = modifiedColName;
				} catch (Exception e) {
					out.log(Level.SEVERE, "On ALTable FK relation for t_table :::" + e);
				}
			} else if (AppCreatorUtil.containsRow(returnDOB, "Form_System_Select", "FORM_COMPONENT_ID", formComponentID) && tableName != null) {
				final Row selFieldRow = returnDOB.getRow("Form_System_Select");
				String defaultValue = (String) selFieldRow.get("DEFAULT_VALUE");
				// System-select columns are BIGINT of length 20. The added and modified user id
				// columns of new forms are also NOT NULL.
				alQuery.setDataType("BIGINT");
				alQuery.setDefaultValue(defaultValue);
				alQuery.setMaxLength(20);
				if( columnName.equals("ADDED_USER_ID") || columnName.equals("MODIFIED_USER_ID") ) {
					alQuery.setNullable(false);
				}
			} else if (AppCreatorUtil.containsRow(returnDOB, "Form_Select", "FORM_COMPONENT_ID", formComponentID)) {
				if (isCopyApplication) {
					final Row formSelectRow = returnDOB.getRow("Form_Select", nextRow);
					Integer selectType2 = (Integer) formSelectRow.get("SELECT_TYPE");
					final Integer selectType = selectType2;
					int selectTypeValue = selectType;
					Long optionID = null;
					String childTableName = null; 
					// Builds the same hidden list form as addPickList. It also tags the form with
					// the owning form's application id and marks the <column>_NAME component
					// unique.
					if (selectTypeValue == 1) {
						DataObject newObject = DataAccess.constructDataObject();
						Row newPageCompRow = new Row("Page_Component");
						newPageCompRow.set("PAGE_ID", new Long(0L));
						newPageCompRow.set("SEQUENCE_NUMBER", new Long(0L));
						newPageCompRow.set("COMPONENT_NAME", columnName);
						newPageCompRow.set("DISPLAY_NAME", columnName);
						newPageCompRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
						newPageCompRow.set("IS_SYSTEM_COMPONENT", Boolean.TRUE);
						newPageCompRow.set("APPLICATION_ID", AppCreatorUtil.getAppIdForPageCompId(formID));
						newObject.addRow(newPageCompRow);
						Row newFormRow = new Row("Form");
						newFormRow.set("FORM_ID", newPageCompRow.get("PAGE_COMPONENT_ID"));
						newFormRow.set("CATEGORY", Integer.valueOf(FormEnums.FormCategory.LIST_HIDDEN_FORM.getFormCategory()));
						newObject.addRow(newFormRow);
						String listColumnName = columnName + "_NAME";

						Row newFormComponentRow = new Row("Form_Component");
						newFormComponentRow.set("FORM_ID", newFormRow.get("FORM_ID"));
						newFormComponentRow.set("LABEL_NAME", listColumnName);
						newFormComponentRow.set("IS_MANDATORY", new Boolean(true));
						newFormComponentRow.set("IS_UNIQUE", new Boolean(true));
						newFormComponentRow.set("SEQUENCE_NUMBER", new Integer(1));
						newFormComponentRow.set("COMPONENT_TYPE", Integer.valueOf(1));
						newFormComponentRow.set("MODEL_TYPE", Integer.valueOf(FieldEnums.FieldModelType.getModelTypeForComponentType(1)));
						newFormComponentRow.set("VISIBILITY_TYPE", Integer.valueOf(1));
						newFormComponentRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
						newObject.addRow(newFormComponentRow);

						Row newTextFieldRow = new Row("Form_Text_Field");
						newTextFieldRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
						newTextFieldRow.set("MAX_LENGTH", new Integer(250));
						newTextFieldRow.set("TEXT_WIDTH", new Integer(20));
						newObject.addRow(newTextFieldRow);

						Row newSimpleFieldRow = new Row("Form_Simple_Field");
						newSimpleFieldRow.set("FORM_COMPONENT_ID", newTextFieldRow.get("FORM_COMPONENT_ID"));
						newObject.addRow(newSimpleFieldRow);

						Row newSeqRow = new Row("Form_Component");
						newSeqRow.set("FORM_ID", newFormRow.get("FORM_ID"));
						newSeqRow.set("LABEL_NAME", "SEQUENCE_NUMBER");
						newSeqRow.set("IS_MANDATORY", new Boolean(true));
						newSeqRow.set("SEQUENCE_NUMBER", new Integer(2));
						newSeqRow.set("COMPONENT_TYPE", Integer.valueOf(5));
						newSeqRow.set("MODEL_TYPE", Integer.valueOf(FieldEnums.FieldModelType.getModelTypeForComponentType(5)));
						newSeqRow.set("VISIBILITY_TYPE", Integer.valueOf(1));
						newSeqRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
						newObject.addRow(newSeqRow);
						final Row newNumberFieldRow = new Row("Form_Number_Field");
						newNumberFieldRow.set("FORM_COMPONENT_ID", newSeqRow.get("FORM_COMPONENT_ID"));
						newNumberFieldRow.set("MAX_LENGTH", new Integer(250));
						newNumberFieldRow.set("TEXT_WIDTH", new Integer(20));
						newObject.addRow(newNumberFieldRow);

						// The operation list is taken before the add and passed with the
						// DataObject to handleDOPostProcess. That step creates the list form's
						// table, its system fields and the columns of its two components.
						final List operationList = newObject.getOperations();

						final DataObject createdObject = AppCreatorUtil.getPersistence().add(newObject);

						handleDOPostProcess(newObject,operationList);

						// After post-processing, the list form's Form row is read back from the
						// database for its TABLE_NAME, and the in-memory row is updated to match.
						SelectQuery query = new SelectQueryImpl(new Table("Form"));
						Column col = new Column(null, "*");
						query.addSelectColumn(col);
						Criteria cri = new Criteria(new Column("Form", "FORM_ID"), (Long) newFormRow.get("FORM_ID"), 0);
						query.setCriteria(cri);
						DataObject tblNameObj = AppCreatorUtil.getPersistence().get(query);

						String tblName = (String)tblNameObj.getRow("Form").get("TABLE_NAME");

						newFormRow.set("TABLE_NAME", tblName);

						createdObject.updateRow(newFormRow);
						// Stores the list form's row under its table name in the thread-local map
						// that AppScriptUtil keeps for this thread.
						Hashtable<String, Row> formRowsHash = (Hashtable)AppScriptUtil.tlFormRowsHash.get();
						formRowsHash.put(tblName, newFormRow);

						if (metaDataObject != null) {
							metaDataObject.merge(createdObject);
						}

						Row newCompRow = createdObject.getRow("Form_Component", new Criteria(new Column("Form_Component", "LABEL_NAME"), listColumnName, 0));
						Row selectOptionRow = new Row("Form_Select_Option");
						selectOptionRow.set("FORM_COMPONENT_ID", formSelectRow.get("FORM_COMPONENT_ID"));
						selectOptionRow.set("REF_FORM_COMPONENT_ID", newCompRow.get("FORM_COMPONENT_ID"));
						DataObject relatedObject = DataAccess.constructDataObject();
						relatedObject.addRow(selectOptionRow);
						DataObject resultObject = AppCreatorUtil.getPersistence().add(relatedObject);
						Row selOptionRow = resultObject.getRow("Form_Select_Option");

						childTableName = getTableNameForFormComponent((Long) newCompRow.get("FORM_COMPONENT_ID"));
						optionID = (Long)selOptionRow.get("OPTION_ID");

						String relTableName = "";
						// No relationship table is made when an option TABLE_NAME already exists
						// or the parent table is unknown. In both cases the existing name,
						// possibly empty, is written to the option row.
						if((existTableName != "" && existTableName != null) || tableName==null){
							relTableName = existTableName;
						}else{
							relTableName = createRelationshipTables(tableName, childTableName, (Long)selOptionRow.get("FORM_COMPONENT_ID"), (Long)newCompRow.get("FORM_COMPONENT_ID"), true);
						}
						WritableDataObject formSelectOptionObject = (WritableDataObject) DataAccess.constructDataObject();
						formSelectOptionObject.addRow(selOptionRow);
						formSelectOptionObject.clearOperations();
						Row updateRow1 = (Row) selOptionRow.clone();
						updateRow1.set("TABLE_NAME", relTableName);
						formSelectOptionObject.updateRow(updateRow1);
						AppCreatorUtil.getPersistence().update(formSelectOptionObject);
						if (metaDataObject != null) {
							metaDataObject.merge(formSelectOptionObject);
						}
					} else if (selectTypeValue == 4 || selectTypeValue == 5) {
						// The option row in returnDOB already names both components; only its
						// TABLE_NAME is set here.
						final Row formSelectOptionRow = returnDOB.getRow("Form_Select_Option", formSelectRow);
						optionID = (Long)formSelectOptionRow.get("OPTION_ID");
						final Long formCompID = (Long) formSelectOptionRow.get("FORM_COMPONENT_ID");
						final Long refFormCompID = (Long) formSelectOptionRow.get("REF_FORM_COMPONENT_ID");
						childTableName = getTableNameForFormComponent(refFormCompID);
						String relTableName = "";
						if((existTableName != "" && existTableName != null) || tableName==null){
							relTableName = existTableName;
						}else{
							relTableName = createRelationshipTables(tableName, childTableName, formCompID, refFormCompID,false);
						}
						WritableDataObject formSelectOptionObject = (WritableDataObject) DataAccess.constructDataObject();
						formSelectOptionObject.addRow(formSelectOptionRow);
						formSelectOptionObject.clearOperations();
						Row updateRow1 = (Row) formSelectOptionRow.clone();
						updateRow1.set("TABLE_NAME", relTableName);
						formSelectOptionObject.updateRow(updateRow1);
						AppCreatorUtil.getPersistence().update(formSelectOptionObject);
					}
				} else {

					// Same steps as the copy branch, except the list form's TABLE_NAME is not read
					// back or stored in the thread-local map.
					final Row formSelectRow = returnDOB.getRow("Form_Select", nextRow);
					Integer selectType2 = (Integer) formSelectRow.get("SELECT_TYPE");
					final Integer selectType = selectType2;
					int selectTypeValue = selectType;
					Long optionID = null;
					String childTableName = null;

					if (selectTypeValue == 1) {
						DataObject newObject = DataAccess.constructDataObject();
						Row newPageCompRow = new Row("Page_Component");
						newPageCompRow.set("PAGE_ID", new Long(0L));
						newPageCompRow.set("SEQUENCE_NUMBER", new Long(0L));
						newPageCompRow.set("COMPONENT_NAME", columnName);
						newPageCompRow.set("DISPLAY_NAME", columnName);
						newPageCompRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
						newPageCompRow.set("IS_SYSTEM_COMPONENT", Boolean.TRUE);
						newPageCompRow.set("APPLICATION_ID", AppCreatorUtil.getAppIdForPageCompId(formID));
						newObject.addRow(newPageCompRow);
						Row newFormRow = new Row("Form");
						newFormRow.set("FORM_ID", newPageCompRow.get("PAGE_COMPONENT_ID"));
						newFormRow.set("CATEGORY", Integer.valueOf(FormEnums.FormCategory.LIST_HIDDEN_FORM.getFormCategory()));
						newObject.addRow(newFormRow);
						String listColumnName = columnName + "_NAME";
						Row newFormComponentRow = new Row("Form_Component");
						newFormComponentRow.set("FORM_ID", newFormRow.get("FORM_ID"));
						newFormComponentRow.set("LABEL_NAME", listColumnName);
						newFormComponentRow.set("IS_MANDATORY", new Boolean(true));
						newFormComponentRow.set("IS_UNIQUE", new Boolean(true));
						newFormComponentRow.set("SEQUENCE_NUMBER", new Integer(1));
						newFormComponentRow.set("COMPONENT_TYPE", Integer.valueOf(1));
						newFormComponentRow.set("MODEL_TYPE", Integer.valueOf(FieldEnums.FieldModelType.getModelTypeForComponentType(1)));
						newFormComponentRow.set("VISIBILITY_TYPE", Integer.valueOf(1));
						newFormComponentRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
						newObject.addRow(newFormComponentRow);

						Row newTextFieldRow = new Row("Form_Text_Field");
						newTextFieldRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
						newTextFieldRow.set("MAX_LENGTH", new Integer(250));
						newTextFieldRow.set("TEXT_WIDTH", new Integer(20));
						newObject.addRow(newTextFieldRow);

						Row newSimpleFieldRow = new Row("Form_Simple_Field");
						newSimpleFieldRow.set("FORM_COMPONENT_ID", newTextFieldRow.get("FORM_COMPONENT_ID"));
						newObject.addRow(newSimpleFieldRow);

						Row newSeqRow = new Row("Form_Component");
						newSeqRow.set("FORM_ID", newFormRow.get("FORM_ID"));
						newSeqRow.set("LABEL_NAME", "SEQUENCE_NUMBER");
						newSeqRow.set("IS_MANDATORY", new Boolean(true));
						newSeqRow.set("SEQUENCE_NUMBER", new Integer(2));
						newSeqRow.set("COMPONENT_TYPE", Integer.valueOf(5));
						newSeqRow.set("MODEL_TYPE", Integer.valueOf(FieldEnums.FieldModelType.getModelTypeForComponentType(5)));
						newSeqRow.set("VISIBILITY_TYPE", Integer.valueOf(1));
						newSeqRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
						newObject.addRow(newSeqRow);
						final Row newNumberFieldRow = new Row("Form_Number_Field");
						newNumberFieldRow.set("FORM_COMPONENT_ID", newSeqRow.get("FORM_COMPONENT_ID"));
						newNumberFieldRow.set("MAX_LENGTH", new Integer(250));
						newNumberFieldRow.set("TEXT_WIDTH", new Integer(20));
						newObject.addRow(newNumberFieldRow);
						final List operationList = newObject.getOperations();
						// As in the copy branch, post-processing after the add gives the list form
						// its table, system fields and columns before its table name is looked up
						// below.
						final DataObject createdObject = AppCreatorUtil.getPersistence().add(newObject);

						handleDOPostProcess(newObject, operationList);

						if (metaDataObject != null) {
							metaDataObject.merge(createdObject);
						}
						Row newCompRow = createdObject.getRow("Form_Component", new Criteria(new Column("Form_Component", "LABEL_NAME"), listColumnName, 0));
						Row selectOptionRow = new Row("Form_Select_Option");
						selectOptionRow.set("FORM_COMPONENT_ID", formSelectRow.get("FORM_COMPONENT_ID"));
						selectOptionRow.set("REF_FORM_COMPONENT_ID", newCompRow.get("FORM_COMPONENT_ID"));
						DataObject relatedObject = DataAccess.constructDataObject();
						relatedObject.addRow(selectOptionRow);
						DataObject resultObject = AppCreatorUtil.getPersistence().add(relatedObject);
						Row selOptionRow = resultObject.getRow("Form_Select_Option");
						childTableName = getTableNameForFormComponent((Long) newCompRow.get("FORM_COMPONENT_ID"));
						optionID = (Long)selOptionRow.get("OPTION_ID");
						String relTableName = "";
						if((existTableName != "" && existTableName != null) || tableName==null){
							relTableName = existTableName;
						}else{
							relTableName = createRelationshipTables(tableName, childTableName, (Long)selOptionRow.get("FORM_COMPONENT_ID"), (Long)newCompRow.get("FORM_COMPONENT_ID"), true);
						}
						WritableDataObject formSelectOptionObject = (WritableDataObject) DataAccess.constructDataObject();
						formSelectOptionObject.addRow(selOptionRow);
						formSelectOptionObject.clearOperations();
						Row updateRow1 = (Row) selOptionRow.clone();
						updateRow1.set("TABLE_NAME", relTableName);
						formSelectOptionObject.updateRow(updateRow1);
						AppCreatorUtil.getPersistence().update(formSelectOptionObject);
						if (metaDataObject != null) {
							metaDataObject.merge(formSelectOptionObject);
						}
					} else if (selectTypeValue == 4 || selectTypeValue == 5) {
						final Row formSelectOptionRowQuery = returnDOB.getRow("Form_Select_Option", formSelectRow);
						final Row formSelectOptionRow = formSelectOptionRowQuery;
						optionID = (Long)formSelectOptionRow.get("OPTION_ID");
						final Long formCompID = (Long) formSelectOptionRow.get("FORM_COMPONENT_ID");
						final Long refFormCompID = (Long) formSelectOptionRow.get("REF_FORM_COMPONENT_ID");
						childTableName = getTableNameForFormComponent(refFormCompID);

						// Here the option row is registered before the relationship table is
						// created, not after as in the copy branch; the resulting TABLE_NAME
						// update is the same.
						WritableDataObject formSelectOptionObject = (WritableDataObject) DataAccess.constructDataObject();
						formSelectOptionObject.addRow(formSelectOptionRow);
						formSelectOptionObject.clearOperations();
						String relTableName = "";
						if((existTableName != "" && existTableName != null) || tableName==null){
							relTableName = existTableName;
						}else{
							relTableName = createRelationshipTables(tableName, childTableName, formCompID, refFormCompID,false);
						}
						Row updateRow1 = (Row) formSelectOptionRow.clone();
						updateRow1.set("TABLE_NAME", relTableName);
						formSelectOptionObject.updateRow(updateRow1);
						AppCreatorUtil.getPersistence().update(formSelectOptionObject);					
					}
				}
			} else if (AppCreatorUtil.containsRow(returnDOB, "Form_FromTo_Field", "FORM_COMPONENT_ID", formComponentID)) {
				// From/To fields become two DATETIME columns. <column>_From goes through alQuery
				// and the normal path below. <column>_To is created here at once, or added to the
				// collected definition in copy mode.
				alQuery.setColumnName(columnName + "_From");
				alQuery.setDataType("DATETIME");
				if(tableName!=null){
					final AlterTableQuery alQueryToCol = new AlterTableQueryImpl(tableName, columnName + "_To", 1);
					alQueryToCol.setDataType("DATETIME");
					if( !isCopyApplication ) {
						AppScriptUtil.createColumn(alQueryToCol);
					}
					else {
						AppScriptUtil.appTables.get().getTableDef(tableName).addColumnDefinition(getAddColumnDef(alQueryToCol));
					}
				}
			} 
			// Columns are made only for components that are neither lookups nor plain text. The
			// checks below further exclude subform fields and components whose table is unknown.
			if (!AppCreatorUtil.containsRow(returnDOB, "Form_Select", "FORM_COMPONENT_ID", formComponentID) && !AppCreatorUtil.containsRow(returnDOB, "Plain_Text", "FORM_COMPONENT_ID", formComponentID)) {
				Table table1 = new Table("Form_Component");
				SelectQueryImpl selQuery = new SelectQueryImpl(table1);
				selQuery.addSelectColumn(new Column(null, "*"));
				final Criteria crit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentID, 0);
				selQuery.setCriteria(crit);
				DataObject dObj = AppCreatorUtil.getPersistence().get(selQuery);
				Iterator iter = dObj.getRows("Form_Component");
				Row row1 = null;
				String id="ID";
				while(iter.hasNext())
				{
					try{
					row1 = (Row)iter.next();
					}
					catch(Exception e) {
						
					}
				}
				// Outside copy mode the ALTER runs at once, and for address fields the CPA index
				// is added after the column exists. In copy mode only the collected table
				// definition grows.
				if (!AppCreatorUtil.containsRow(returnDOB, "Sub_Form_Field", "FORM_COMPONENT_ID", formComponentID) && tableName != null) {
					if(!isCopyApplication) {
						AppScriptUtil.createColumn(alQuery);
						if(isFormCPAIndex){
							FieldPopulation.addCPAIndex(formComponentID,formID,formCPAIndexColName);
						}
					}
					else
					{
						AppScriptUtil.appTables.get().getTableDef(tableName).addColumnDefinition(getAddColumnDef(alQuery));
					}
				}
				// The unique key is applied, or added to the collected definition, only after the
				// column itself is in place.
				if (uniqQuery != null) {
					if(!isCopyApplication) {
						AppCreatorUtil.getPersistence().alterTable(uniqQuery);
					}
					else {
						AppScriptUtil.appTables.get().getTableDef(tableName).addUniqueKey(getUniqueKeyDef(uniqQuery));
					}
				}
				// COLUMN_NAME is saved for component type 34, for components with one of the
				// listed detail rows, and for system selects with a positive SEQUENCE_NUMBER. The
				// added and modified user fields of new forms, at -4 and -2, are left out;
				// addAutoIncrementField already set their COLUMN_NAME.
				if (((componentType == 34) || AppCreatorUtil.containsRow(returnDOB, "Form_Text_Field", "FORM_COMPONENT_ID", formComponentID) || AppCreatorUtil.containsRow(returnDOB, "Form_Script_Field", "FORM_COMPONENT_ID", formComponentID) || AppCreatorUtil.containsRow(returnDOB, "Form_Number_Field", "FORM_COMPONENT_ID", formComponentID) || AppCreatorUtil.containsRow(returnDOB, "Form_Check_Box", "FORM_COMPONENT_ID", formComponentID) || AppCreatorUtil.containsRow(returnDOB, "Form_Text_Area", "FORM_COMPONENT_ID", formComponentID) || AppCreatorUtil.containsRow(returnDOB, "Form_Date_Field", "FORM_COMPONENT_ID", formComponentID) || AppCreatorUtil.containsRow(returnDOB, "Form_FromTo_Field", "FORM_COMPONENT_ID", formComponentID) || AppCreatorUtil.containsRow(returnDOB, "Form_File_Upload", "FORM_COMPONENT_ID", formComponentID) || AppCreatorUtil.containsRow(returnDOB, "Form_Rich_Text_Field", "FORM_COMPONENT_ID", formComponentID) || AppCreatorUtil.containsRow(returnDOB, "Form_External_Field", "FORM_COMPONENT_ID", formComponentID) || AppCreatorUtil.containsRow(returnDOB, "Form_External_Link_Field", "FORM_COMPONENT_ID", formComponentID)) ||
						(AppCreatorUtil.containsRow(returnDOB, "Form_System_Select", "FORM_COMPONENT_ID", formComponentID) && ((Integer) returnDOB.getValue("Form_Component", "SEQUENCE_NUMBER", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentID, 0))).intValue() > 0)) {
					// Both branches run the same sequence: save COLUMN_NAME, then, for formula
					// fields, regenerate the expression and save again.
					if( isCopyApplication ) {
						updateObject.addRow(nextRow);
						updateObject.clearOperations();
						final Row updateRow = (Row) nextRow.clone();
						updateRow.set("COLUMN_NAME", columnName);
						updateObject.updateRow(updateRow);
						AppCreatorUtil.getPersistence().update(updateObject);
						// Formula fields get EXPRESSION_STRING regenerated from their workflow.
						// Unless isNoData, AppScriptUtil.updateFormula also runs for the component
						// before the script row change is saved.
						if (returnDOB.getRow("Form_Script_Field", nextRow) != null) {
							Row scriptRow = returnDOB.getRow("Form_Script_Field", nextRow);
							Long workflowID = (Long) scriptRow.get("WORKFLOW_ID");
							String newString = AppScriptUtil.generateFormulaExpressions((Long) scriptRow.get("FORM_COMPONENT_ID"), workflowID, "");
							scriptRow.set("EXPRESSION_STRING", newString);
							updateObject.updateRow(scriptRow);
							if( !isNoData ) {
								AppScriptUtil.updateFormula( formComponentID );
							}
							AppCreatorUtil.getPersistence().update(updateObject);
						}
					}
					else {
						updateObject.addRow(nextRow);
						updateObject.clearOperations();
						final Row updateRow = (Row) nextRow.clone();
						updateRow.set("COLUMN_NAME", columnName);
						updateObject.updateRow(updateRow);
						AppCreatorUtil.getPersistence().update(updateObject);
						if (returnDOB.getRow("Form_Script_Field", nextRow) != null) {
							Row scriptRow = returnDOB.getRow("Form_Script_Field", nextRow);
							Long workflowID = (Long) scriptRow.get("WORKFLOW_ID");
							String newString = AppScriptUtil.generateFormulaExpressions((Long) scriptRow.get("FORM_COMPONENT_ID"), workflowID, "");
							scriptRow.set("EXPRESSION_STRING", newString);
							updateObject.updateRow(scriptRow);
							if( !isNoData ) {
								AppScriptUtil.updateFormula( formComponentID );
							}
							AppCreatorUtil.getPersistence().update(updateObject);
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Builds a unique key definition from the query's first unique column and its constraint name.
	 * It is used when unique keys are added to collected definitions in copy mode.
	 */
	private static UniqueKeyDefinition getUniqueKeyDef(final AlterTableQuery uniqQuery) {
		UniqueKeyDefinition ukd = new UniqueKeyDefinition();
		ukd.addColumn(uniqQuery.getUniqueCols()[0]);
		ukd.setName(uniqQuery.getConstraintName());
		return ukd;
	}

	/**
	 * Turns an add-column query into a ColumnDefinition with its generator, type, default, length
	 * and name, so copy mode can add it to a collected table definition.
	 */
	private static ColumnDefinition getAddColumnDef(final AlterTableQuery alQuery) throws MetaDataException {
		ColumnDefinition cd = new ColumnDefinition();
		cd.setUniqueValueGeneration(alQuery.getUniqueValueGeneration());
		cd.setDataType(alQuery.getDataType());
		cd.setDefaultValue(alQuery.getDefaultValue());
		cd.setMaxLength(alQuery.getMaxLength());
		cd.setColumnName(alQuery.getColumnName());
		return cd;
	}

	/**
	 * Creates or reuses the join table rel_<formCompID>_<refformCompID>, which links records of
	 * the parent form's table to records of the child table. It has one column copied from each
	 * side's first key column, a composite key over both, and foreign keys _FK1 to the parent and
	 * _FK2 to the child. During script import the definition is collected under the form of
	 * refformCompID (isUserDef) or of formCompID; otherwise the table is created now. Returns the
	 * table name.
	 */
	public static String createRelationshipTables(final String parentTableName, final String childTableName, final Long formCompID, final Long refformCompID, boolean isUserDef)
			throws MetaDataException, DataAccessException, SQLException {

		String parTableName = parentTableName;

		StringBuffer tem = new StringBuffer();
		// Example: formCompID 11 and refformCompID 22 give rel_11_22, with constraints
		// rel_11_22_PK, rel_11_22_FK1 and rel_11_22_FK2.
		tem.append("rel_").append(formCompID).append("_").append(refformCompID);
		String relTableName = tem.toString();

		// Outside script import, a table that already exists under this name is reused. A delete
		// is run on it through its first key column, and the name is returned without building
		// anything.
		if(!(Boolean)AppScriptUtil.isScriptImport.get()) {
			TableDefinition tableCheck = MetaDataUtil.getTableDefinitionByName(relTableName);
			if (tableCheck != null) {
				PrimaryKeyDefinition relPKDef = tableCheck.getPrimaryKey();
				Column delColumn = new Column(relTableName,(String)relPKDef.getColumnList().get(0));
				Criteria delCriteria = new Criteria(delColumn, null, 1);
				AppCreatorUtil.getPersistence().delete(delCriteria);
				return relTableName;
			}
		}
		// In script import the parent may exist only as a collected definition, so appTables is
		// checked first and the metadata second.
		TableDefinition parentTableDef = ((Boolean)AppScriptUtil.isScriptImport.get() ?
				AppScriptUtil.appTables.get().getTableDef( parentTableName ) :
					MetaDataUtil.getTableDefinitionByName(parentTableName));
		if( parentTableDef == null && ((Boolean)AppScriptUtil.isScriptImport.get()) ) {
			parentTableDef = MetaDataUtil.getTableDefinitionByName(parentTableName);
		}
		// Only the first key column is read, which fits the single-column t_<id>_PK keys that
		// addTable builds.
		PrimaryKeyDefinition parentPKDef = parentTableDef.getPrimaryKey();

		List parentPkDefList = parentPKDef.getColumnList();
		String parentPKColumnName = (String) parentPkDefList.get(0);
		ColumnDefinition parentPKColumnDef = parentTableDef.getColumnDefinitionByName(parentPKColumnName);
		// The copy keeps the source column's name. With parent t_100 and child t_200, rel table
		// columns are therefore t_100_PK and t_200_PK, and each references the same-named key.
		ColumnDefinition parentRefPKColumnDef = new ColumnDefinition();
		parentRefPKColumnDef.setAllowedValues(parentPKColumnDef.getAllowedValues());
		parentRefPKColumnDef.setColumnName(parentPKColumnDef.getColumnName());
		parentRefPKColumnDef.setConstraints(parentPKColumnDef.getConstraints());
		parentRefPKColumnDef.setDataType(parentPKColumnDef.getDataType());
		parentRefPKColumnDef.setDefaultValue(parentPKColumnDef.getDefaultValue());
		parentRefPKColumnDef.setDescription(parentPKColumnDef.getDescription());
		parentRefPKColumnDef.setDisplayName(parentPKColumnDef.getDisplayName());
		parentRefPKColumnDef.setMaxLength(parentPKColumnDef.getMaxLength());
		parentRefPKColumnDef.setNullable(parentPKColumnDef.isNullable());
		parentRefPKColumnDef.setSQLType(parentPKColumnDef.getSQLType());
		parentRefPKColumnDef.setTableName(relTableName);

		// The child lookup follows the same order as the parent's: collected definitions first
		// during script import, then metadata.
		TableDefinition childTableDef = ((Boolean)AppScriptUtil.isScriptImport.get() ?
				AppScriptUtil.appTables.get().getTableDef( childTableName ):
					MetaDataUtil.getTableDefinitionByName(childTableName));
		if( childTableDef == null && ((Boolean)AppScriptUtil.isScriptImport.get()) ) {
			childTableDef = MetaDataUtil.getTableDefinitionByName(childTableName);
		}
		PrimaryKeyDefinition childPKDef = childTableDef.getPrimaryKey();
		List s1 = childPKDef.getColumnList();
		String childPKColumnName = (String) s1.get(0);
		ColumnDefinition childPKColumnDef = childTableDef.getColumnDefinitionByName(childPKColumnName);
		ColumnDefinition childRefPKColumnDef = new ColumnDefinition();
		childRefPKColumnDef.setAllowedValues(childPKColumnDef.getAllowedValues());
		childRefPKColumnDef.setColumnName(childPKColumnDef.getColumnName());
		childRefPKColumnDef.setConstraints(childPKColumnDef.getConstraints());
		childRefPKColumnDef.setDataType(childPKColumnDef.getDataType());
		childRefPKColumnDef.setDefaultValue(childPKColumnDef.getDefaultValue());
		childRefPKColumnDef.setDescription(childPKColumnDef.getDescription());
		childRefPKColumnDef.setDisplayName(childPKColumnDef.getDisplayName());
		childRefPKColumnDef.setMaxLength(childPKColumnDef.getMaxLength());
		childRefPKColumnDef.setNullable(childPKColumnDef.isNullable());
		childRefPKColumnDef.setSQLType(childPKColumnDef.getSQLType());
		childRefPKColumnDef.setTableName(relTableName);

		// The composite key over both columns allows each parent–child pair at most once.
		PrimaryKeyDefinition relTablePKDef = new PrimaryKeyDefinition();
		relTablePKDef.setName(relTableName + "_PK");
		relTablePKDef.addColumnName(parentPKColumnName);
		relTablePKDef.addColumnName(childPKColumnName);

		ForeignKeyColumnDefinition parentRelFKColumnDef = new ForeignKeyColumnDefinition();
		parentRelFKColumnDef.setLocalColumnDefinition(parentRefPKColumnDef);
		parentRelFKColumnDef.setReferencedColumnDefinition(parentPKColumnDef);

		ForeignKeyColumnDefinition childRelFKColumnDef = new ForeignKeyColumnDefinition();
		childRelFKColumnDef.setLocalColumnDefinition(childRefPKColumnDef);
		childRelFKColumnDef.setReferencedColumnDefinition(childPKColumnDef);

		ForeignKeyDefinition parentRelTableFKDef = new ForeignKeyDefinition();
		parentRelTableFKDef.setMasterTableName(parTableName);
		parentRelTableFKDef.setName(relTableName + "_FK1");

		parentRelTableFKDef.setConstraints(1);
		parentRelTableFKDef.addForeignKeyColumns(parentRelFKColumnDef);

		ForeignKeyDefinition childRelTableFKDef = new ForeignKeyDefinition();
		childRelTableFKDef.setMasterTableName(childTableName);
		childRelTableFKDef.setName(relTableName + "_FK2");

		childRelTableFKDef.setConstraints(1);
		childRelTableFKDef.addForeignKeyColumns(childRelFKColumnDef);

		// creating TableDefinition Object
		TableDefinition relTableDef = new TableDefinition();
		relTableDef.setTableName(relTableName);
		relTableDef.addColumnDefinition(parentRefPKColumnDef);
		relTableDef.addColumnDefinition(childRefPKColumnDef);
		relTableDef.setPrimaryKey(relTablePKDef);

		relTableDef.addForeignKey(parentRelTableFKDef);
		relTableDef.addForeignKey(childRelTableFKDef);

		// finally creating Table in DB
		if( ((Boolean)AppScriptUtil.isScriptImport.get()) ) {
			// isUserDef chooses which form owns the collected definition: the referenced list form
			// for SELECT_TYPE 1 lookups, or the lookup's own form otherwise.
			Long appTableformID = null;
			if(isUserDef){
				appTableformID = AppCreatorUtil.getFormId(refformCompID);
			} else{
				appTableformID = AppCreatorUtil.getFormId(formCompID);
			}
	        AppScriptUtil.appTables.get().addTableDef(appTableformID, relTableDef, Boolean.TRUE);
		}
		else {
			AppScriptUtil.createTable(relTableDef);
		}
		return relTableName;
	}

	/**
	 * For each row in the operation, deletes the boolean expression named by
	 * CRITERIA_EXPRESSION_ID. Only rows of Form_Select_Criteria, View_To_BaseCriteria and
	 * Profile_Comp_Custom_Perm count. Only the Profile_Comp_Custom_Perm branch skips a null id.
	 * Rows of other tables are ignored.
	 */
	public static void deleteExpressions(final OperationInfo opInfo) throws DataAccessException, MetaDataException, SQLException {
		List actionInfoList = opInfo.getDataObject().getOperations();
		for (Iterator it = actionInfoList.iterator(); it.hasNext();) {
			ActionInfo actionInfo = (ActionInfo) it.next();
			Row theRow = actionInfo.getValue();
			if (theRow.getTableName().equalsIgnoreCase("Form_Select_Criteria")) {
				Long boolExprID = (Long) theRow.get("CRITERIA_EXPRESSION_ID");
				WorkEngineUtil.deleteExpression(boolExprID);
			} else if (theRow.getTableName().equalsIgnoreCase("View_To_BaseCriteria")) {
				Long boolExprID = (Long) theRow.get("CRITERIA_EXPRESSION_ID");
				WorkEngineUtil.deleteExpression(boolExprID);
			} else if(theRow.getTableName().equalsIgnoreCase("Profile_Comp_Custom_Perm")){
				Long boolExprID = (Long) theRow.get("CRITERIA_EXPRESSION_ID");
				if(boolExprID != null) {
					WorkEngineUtil.deleteExpression(boolExprID);
				}
			}
		}
	}

	/**
	 * Handles removal of a lookup. It scans the operation for the option row (component,
	 * referenced component, relationship table), a Form_Select_Lookup_Conf row, which marks the
	 * lookup bidirectional, and the Form_Select row. It refreshes the owning form's NView. It then
	 * schedules one FormTableDropAsyncTask that drops the relationship table when the lookup is
	 * not bidirectional. For SELECT_TYPE 1 the task also drops the list form's t_<id> table, after
	 * that form's Page_Component row and NView are deleted.
	 */
	public static void deleteRelTable(final OperationInfo opInfo) throws Exception {
		TrackingLogger.log("TGU, deleteRelTable(OperationInfo opInfo) "+opInfo.getTableNames());
		List actionInfoList = opInfo.getDataObject().getOperations();
		Long formComponent_Id = null;
		Long refFormcompId = null;
		Long optionId = null;
		boolean isDropRefFormTable = Boolean.FALSE;
		boolean isbirectional = false;
		String relTable = "";
		// Each option row overwrites the same variables, so with several option rows the last one
		// is used.
		for (Iterator it = actionInfoList.iterator(); it.hasNext();) {
			ActionInfo actionInfo = (ActionInfo) it.next();
			Row rowObj = actionInfo.getValue();
			if (rowObj.getTableName().equalsIgnoreCase("Form_Select_Option")) {
				formComponent_Id = (Long) rowObj.get("FORM_COMPONENT_ID");
				refFormcompId = (Long) rowObj.get("REF_FORM_COMPONENT_ID");
				relTable = (String) rowObj.get("TABLE_NAME");
				optionId = (Long) rowObj.get("OPTION_ID");
			}
			if (rowObj.getTableName().equalsIgnoreCase("Form_Select_Lookup_Conf")) {
				isbirectional = true;
			}
			if (rowObj.getTableName().equalsIgnoreCase("Form_Select")) {
				int selectType = (Integer) rowObj.get("SELECT_TYPE");
				if (selectType == 1) {
					isDropRefFormTable = Boolean.TRUE;
				}
			}
		}
		// The owning form is looked up in the database by component id, so the component row is
		// expected to still be present when this runs.
		Criteria cri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponent_Id, 0);
		Long form_id = (Long) AppCreatorUtil.getPersistence().get("Form_Component", cri).getFirstValue("Form_Component", "FORM_ID");
		NViewUtil.updateFormNView(form_id);
		// A bidirectional lookup keeps its relationship table, but the list-form drop for
		// SELECT_TYPE 1 is still scheduled. Both inputs, when present, go into one schedule.
		if (isDropRefFormTable || (!isbirectional && relTable != null && !relTable.isEmpty())) {
			List defTaskInputList = new ArrayList();
			if (!isbirectional && relTable != null && !relTable.isEmpty()) {
				out.log(Level.SEVERE, "Rel table deletion is scheduled \n rel Table Name:::" + relTable);
				ScheduleUtil.getDefTaskInputList(defTaskInputList, "Rel_Table_Name","2" ,relTable);
			}
			if (isDropRefFormTable) {
				Criteria refcri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormcompId, 0);
				// The referenced component is read before the list form's Page_Component row is
				// deleted, because that read needs the list form's rows.
				Long refFormId = (Long) AppCreatorUtil.getPersistence().get("Form_Component", refcri).getFirstValue("Form_Component", "FORM_ID");
				AppCreatorUtil.getPersistenceLite().delete(new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"), refFormId, 0));
				NViewUtil.deleteNView(refFormId.toString());
				ScheduleUtil.getDefTaskInputList(defTaskInputList, "Form_Table_Name", "1", "t_"+refFormId);
			}
			ScheduleUtil.scheduleNow(defTaskInputList, "FormTableDropAsyncTask");
		}
	}

	/**
	 * When a SubView_Components row is removed, the View_Component row it names is deleted. When a
	 * View_Component row is removed, the rest of that view's components are renumbered through
	 * ViewUtil.sortViewCompSeqNum.
	 */
	public static void deleteViewComp(final OperationInfo opInfo) throws DataAccessException {
		List actionInfoList = opInfo.getDataObject().getOperations();
		for (Iterator it = actionInfoList.iterator(); it.hasNext();) {
			ActionInfo actionInfo = (ActionInfo) it.next();
			Row theRow = actionInfo.getValue();
			if (theRow.getTableName().equalsIgnoreCase("SubView_Components")) {
				final Long delViewCompId = (Long) theRow.get("VIEW_COMPONENT_ID");
				Criteria viewCompCrit = new Criteria(new Column("View_Component", "VIEW_COMPONENT_ID"), delViewCompId, 0);
				AppCreatorUtil.getPersistence().delete(viewCompCrit);
			}
			if (theRow.getTableName().equalsIgnoreCase("View_Component")) {
				final Long viewId = (Long) theRow.get("VIEW_ID");
				ViewUtil.sortViewCompSeqNum(viewId);
			}
		}
	}

	/**
	 * Drops the physical columns behind deleted fields. A first pass indexes the operation's rows:
	 * each component's form, table and column, lookup options with their referenced components and
	 * relationship tables, lookup-conf option pairs, and criteria expression ids. It then
	 * refreshes NViews of forms with deleted lookups and drops columns according to which field
	 * tables the operation touched. It deletes the hidden list form found first for user-defined
	 * lookups, schedules drops for relationship tables of non-bidirectional lookups, and deletes
	 * the collected Criteria_Components rows. Always returns true.
	 */
	public static boolean deleteColumn(final OperationInfo opInfo) throws Exception {
		TrackingLogger.log("TGU, deleteColumn(OperationInfo opInfo) dataObject : "+opInfo.getDataObject());
		List actionInfoList =opInfo.getDataObject().getOperations();
		Hashtable formCompVsForm = new Hashtable();
		Hashtable formCompVsTableName = new Hashtable();
		Hashtable formCompVsColumnName = new Hashtable();
		Hashtable fromToFormCompVsColumnName = new Hashtable();
		Hashtable fileUpdFormCompVsColumnName = new Hashtable();
		Hashtable formCompVsRefForm = new Hashtable();
		Hashtable baseTableVsRefTable = new Hashtable();
		Hashtable refTableVsBaseTable = new Hashtable();
		Hashtable formCompVsSelectType = new Hashtable();
		Hashtable optionIDVsRelTableName = new Hashtable();
		Map<Long, String> formCompIDVsTableName = new HashMap<Long, String>();
		List optionIdList = new ArrayList();
		List deletableBoolExpressionList = new ArrayList();
		List<Long> userDefinedList = new ArrayList<Long>();
		List<Long> formCompUpdateList = new ArrayList<Long>();
		for(Iterator it=actionInfoList.iterator();it.hasNext();){
			ActionInfo actionInfo = (ActionInfo) it.next();

			Row theRow = actionInfo.getValue();
			if(theRow.getTableName().equalsIgnoreCase("Form_Component")){
				Long formComponentID = (Long)theRow.get("FORM_COMPONENT_ID");
				String columnName = (String)theRow.get("COLUMN_NAME");
				Long formID = (Long)theRow.get("FORM_ID");
				// The table is looked up per component; a null name leaves the component out of
				// formCompVsTableName.
				String tableName = getTableNameForForm(formID);
				Integer fcType = (Integer)theRow.get("COMPONENT_TYPE");
				// Component types 17 and 18 go into their own maps, which the two-column and file
				// branches below read. Other components go to formCompVsColumnName only when they
				// have a column name.
				if(fcType.intValue() == 17){
					fromToFormCompVsColumnName.put(formComponentID, columnName);
				}else if(fcType.intValue() == 18){
					fileUpdFormCompVsColumnName.put(formComponentID,columnName);
				}
				else {
					if (columnName != null) {
						formCompVsColumnName.put(formComponentID, columnName);
					}
				}

				if(tableName != null){
					formCompVsTableName.put(formComponentID,tableName);
				}
				formCompVsForm.put(formComponentID,formID);
			}else if(theRow.getTableName().equalsIgnoreCase("Form_Select")){
				Integer selectType = (Integer)theRow.get("SELECT_TYPE");
				Long formCompID = (Long)theRow.get("FORM_COMPONENT_ID");

				// A SELECT_TYPE 1 lookup is recorded whichever of its rows comes first. If the
				// option row came earlier, its referenced component is added now. Otherwise the
				// select type is stored, and the option branch adds the component when it arrives.
				if (selectType == 1 && formCompVsRefForm.containsKey(formCompID)) {
					userDefinedList.add((Long)formCompVsRefForm.get(formCompID));
					formCompVsSelectType.put(formCompID,selectType);
				}else if(selectType == 1){
					formCompVsSelectType.put(formCompID,selectType);
				}
			}else if(theRow.getTableName().equalsIgnoreCase("Form_Select_Option")){
				Long refFormComponentID = (Long)theRow.get("REF_FORM_COMPONENT_ID");
				Long optionID = (Long)theRow.get("OPTION_ID");
				Long formCompID = (Long)theRow.get("FORM_COMPONENT_ID");
				String listTableName = (String)theRow.get("TABLE_NAME");

				formCompVsRefForm.put(formCompID,refFormComponentID);

				// Only options with a non-empty TABLE_NAME can have a relationship table dropped;
				// they are keyed by OPTION_ID so lookup-conf pairs can remove them.
				if(listTableName != null && !listTableName.isEmpty()){
					formCompIDVsTableName.put(formCompID,listTableName);
					optionIDVsRelTableName.put(optionID,listTableName);
				}

				if(formCompVsSelectType.containsKey(formCompID)){
					userDefinedList.add(refFormComponentID);
				}

			}else if(theRow.getTableName().equalsIgnoreCase("Form_Select_Lookup_Conf")){
				// Left and right ids are appended as a pair, and the loop below depends on that
				// when it steps by two.
				optionIdList.add(theRow.get("LEFT_OPTION_ID"));

				optionIdList.add(theRow.get("RIGHT_OPTION_ID"));
			}
			else if(theRow.getTableName().equalsIgnoreCase("Criteria_Components")){
				deletableBoolExpressionList.add(theRow.get("BOOLEAN_EXPRESSION_ID"));
			}

		}
		Object leftOptId =null;
		Object rightOptId = null;

		// bidirectional lookups keep their relationship tables
		for (int index = 0; index < optionIdList.size(); index=index+2) {
			// Example: a conf row with left 7 and right 8 adds [7, 8], and both options lose their
			// entry here, so neither table is dropped.
			leftOptId = optionIdList.get(index);
			rightOptId = optionIdList.get(index + 1);

			optionIDVsRelTableName.remove(leftOptId);
			optionIDVsRelTableName.remove(rightOptId);
		}
		Long formComponentID, refFormComponentID, formID;

		// Each form that had a lookup option deleted gets its NView refreshed once.
		Enumeration enu = formCompVsRefForm.keys();
		while(enu.hasMoreElements()){
			formComponentID = (Long)enu.nextElement();
			formID = (Long)formCompVsForm.get(formComponentID);
			refFormComponentID = (Long)formCompVsRefForm.get(formComponentID);
			NViewUtil.updateFormNView(formID);
		}
		// Regular and From/To columns are dropped only when the operation touched one of the
		// listed field tables. File-upload columns are dropped only when none of those tables is
		// present.
		if(opInfo.getTableNames().contains("Form_Text_Field")|| opInfo.getTableNames().contains("Form_Number_Field") ||opInfo.getTableNames().contains("Form_Check_Box") ||opInfo.getTableNames().contains("Form_Text_Area") || opInfo.getTableNames().contains("Form_Date_Field") || opInfo.getTableNames().contains("Form_Script_Field") || opInfo.getTableNames().contains("Form_FromTo_Field") ||opInfo.getTableNames().contains("Form_System_Select")){
			Enumeration en = fromToFormCompVsColumnName.keys();
			String tableName,columnName;
			while(en.hasMoreElements()){
				formComponentID = (Long)en.nextElement();
				columnName = (String)fromToFormCompVsColumnName.get(formComponentID);
				tableName = (String)formCompVsTableName.get(formComponentID);
				if(columnName != null && columnName.length() >0){
					// Example: a From/To field with column P has P_From and P_To dropped.
					AppScriptUtil.handleColumnDeletion(tableName, columnName+"_From");
					AppScriptUtil.handleColumnDeletion(tableName, columnName+"_To");
				}
			}
			en = formCompVsColumnName.keys();
			while(en.hasMoreElements()){
				formComponentID = (Long)en.nextElement();
				columnName = (String)formCompVsColumnName.get(formComponentID);
				tableName = (String)formCompVsTableName.get(formComponentID);
				if(columnName != null && columnName.length() >0){
					AppScriptUtil.handleColumnDeletion(tableName,columnName);
				}
			}
		}

		else if(opInfo.getTableNames().contains("Form_File_Upload"))
		{
			Enumeration en = fileUpdFormCompVsColumnName.keys();
			String tableName,columnName;
			while(en.hasMoreElements()){
				Long formCompID = (Long)en.nextElement();
				columnName = (String)fileUpdFormCompVsColumnName.get(formCompID);
				tableName = (String)formCompVsTableName.get(formCompID);
				if(columnName != null && columnName.length() >0){
					List colNamesList = new ArrayList(1);
					colNamesList.add(columnName);
					// File paths stored in the column are read before it is dropped, then passed
					// to BusinessUtil.updateFileCnt under the owner's id.
					List filesToBeDel = BusinessUtil.getFilePathsForTblName(tableName, colNamesList);
					AppScriptUtil.handleColumnDeletion(tableName,columnName);
					BusinessUtil.updateFileCnt(""+AppCreatorUtil.getOwnerZuid(), filesToBeDel, false);
				}
			}
		}
		// External field columns are checked separately from the chain above and come from
		// formCompVsColumnName.
		if(opInfo.getTableNames().contains("Form_External_Field") || opInfo.getTableNames().contains("Form_External_Link_Field")){
			Enumeration en = formCompVsColumnName.keys();
			String tableName,columnName;
			while(en.hasMoreElements()){
				Long formCompID = (Long)en.nextElement();
				columnName = (String)formCompVsColumnName.get(formCompID);
				tableName = (String)formCompVsTableName.get(formCompID);
				if(columnName != null && columnName.length() >0){
					AppScriptUtil.handleColumnDeletion(tableName,columnName);
				}
			}
		}

		// Loads the components referenced by user-defined lookups with their Form rows. The first
		// Form row's NView and Page_Component row are deleted; errors are logged without stopping
		// the rest.
		if (userDefinedList.size() > 0) {
			Table table = new Table("Form_Component");
			Criteria cri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), userDefinedList.toArray(new Long[userDefinedList.size()]), 8);
			Column selCol = new Column(null, "*");
			Join join2 = new Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1);
			SelectQuery query = new SelectQueryImpl(table);
			query.setCriteria(cri);
			query.addSelectColumn(selCol);
			query.addJoin(join2);
			DataObject delDO = AppCreatorUtil.getPersistence().get(query);
			try {
				if (delDO.containsTable("Form")) {
					Long formid = (Long) delDO.getFirstValue("Form", "FORM_ID");
					String formTableName = (String) delDO.getFirstValue("Form", "TABLE_NAME");
					NViewUtil.deleteNView(formid.toString());
					AppCreatorUtil.getPersistence().delete(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formid, 0));
				}
			} catch (Exception e) {
				out.log(Level.SEVERE, "Exception", e);
			}
		}

		// The relationship tables still listed, bidirectional ones having been removed above, are
		// dropped by an async task.
		if( !optionIDVsRelTableName.isEmpty() ) {
			Collection tabelList = optionIDVsRelTableName.values(); 
			FormDeletionUtil.invokeDeleteRelTableSchedule("RelTableDropAsyncTask",tabelList.iterator());
		}

		// Expression rows are deleted only after the column and table work above.
		if (deletableBoolExpressionList.size() > 0) {
			Criteria cr = new Criteria(new Column("Criteria_Components", "BOOLEAN_EXPRESSION_ID"), deletableBoolExpressionList.toArray(), 8);
			AppCreatorUtil.getPersistence().delete(cr);
		}

		return true;
	}

	/**
	 * Adds the AppCreator_Views row for a new view with a page size of 10. Always returns true.
	 */
	public static boolean createView(final Long viewPageComponentID) throws DataAccessException {
		DataObject viewToQuery = DataAccess.constructDataObject();
		Row formViewRow = new Row("AppCreator_Views");
		formViewRow.set("VIEW_ID", viewPageComponentID);
		formViewRow.set("PAGE_SIZE", Integer.valueOf(10));
		viewToQuery.addRow(formViewRow);
		AppCreatorUtil.getPersistence().add(viewToQuery);
		return true;
	}

	/**
	 * Loads a form's Form_To_SuperDO row with its NView configuration. Constituent views and
	 * personalities are passed as optional tables, so their absence does not empty the result.
	 */
	private static DataObject getNviewObject(final Long formID) throws DataAccessException {
		List tableList = new ArrayList();
		tableList.add("Form_To_SuperDO");
		tableList.add("NviewConfiguration");
		tableList.add("ConstituentView");
		tableList.add("ConstituentPersonality");
		List optTableList = new ArrayList();
		optTableList.add("ConstituentPersonality");
		optTableList.add("ConstituentView");
		Criteria cr = new Criteria(new Column("Form_To_SuperDO", "FORM_ID"), formID, 0);
		return AppCreatorUtil.getPersistence().get(tableList, optTableList, cr);
	}

	/**
	 * Records a three-table join path for a lookup in the given NView: source at sequence 0,
	 * relationship table at 1 and destination at 2. The destination is aliased
	 * <formComponentID>_<dTableName>, so two lookups into the same form stay distinct.
	 * getAliasedLookupFields later reads the component id back from that alias. Join columns come
	 * from the first foreign key between each pair of tables.
	 */
	public static void addPathsInSuperDO(final Long nviewID, final String formComponentID, final String sTableName, final String relTableName, final String dTableName) throws DataAccessException, MetaDataException {
		DataObject dataObject = constructAndAddPaths(nviewID, formComponentID);
		Object pathID = dataObject.getRow("Path_Definition").get("PATH_ID");
		Object tAliasID1 = addToRenameTablesInPath(dataObject, pathID, 0L, sTableName, sTableName);
		Object tAliasID2 = addToRenameTablesInPath(dataObject, pathID, 1L, relTableName, relTableName);
		Object tAliasID3 = addToRenameTablesInPath(dataObject, pathID, 2L, dTableName, formComponentID+"_"+dTableName);
		ForeignKeyDefinition fk1 = (ForeignKeyDefinition) MetaDataUtil.getForeignKeys(sTableName, relTableName).get(0);
		ForeignKeyDefinition fk2 = (ForeignKeyDefinition) MetaDataUtil.getForeignKeys(relTableName, dTableName).get(0);
		// Each join gets two attributes with ATTRIBUTE_ORDER 0 and 1. The source pairs with the
		// relationship table through fk1, and the relationship table pairs with the destination
		// through fk2.
		addToTablesInPath(dataObject, pathID, tAliasID1, 0, (String) fk1.getFkRefColumns().get(0));
		addToTablesInPath(dataObject, pathID, tAliasID2, 1, (String) fk1.getFkColumns().get(0));
		addToTablesInPath(dataObject, pathID, tAliasID2, 0, (String) fk2.getFkColumns().get(0));
		addToTablesInPath(dataObject, pathID, tAliasID3, 1, (String) fk2.getFkRefColumns().get(0));
		AppCreatorUtil.getPersistence().update(dataObject);
	}
	/**
	 * Two-table variant for link fields. The source sits at sequence 0 and the meta table at 1,
	 * aliased <formComponentID>_<metaTableName>. No join columns are added, and the result is
	 * saved through the lite persistence. fillAliasedLinkFields reads these sequence 1 aliases.
	 */
	public static void addLinkFieldPathsInSuperDO(final Long nviewID, final String formComponentID, final String sTableName, final String metaTableName)
	throws DataAccessException, MetaDataException {
		DataObject dataObject = constructAndAddPaths(nviewID, formComponentID);
		Object pathID = dataObject.getRow("Path_Definition").get("PATH_ID");
		addToRenameTablesInPath(dataObject, pathID, 0L, sTableName, sTableName);
		addToRenameTablesInPath(dataObject, pathID, 1L, metaTableName, formComponentID+"_"+metaTableName);
		AppCreatorUtil.getPersistenceLite().update(dataObject);
	}

	/**
	 * Starts an unsaved DataObject with a Path_Definition named after the component id and links
	 * its PATH_ID to the NView. Callers add the remaining path rows and save it.
	 */
	public static DataObject constructAndAddPaths(final Long nviewID, final String formComponentID) throws DataAccessException {
		DataObject dataObject = DataAccess.constructDataObject();
		Row pathDefinitionRow = new Row("Path_Definition");
		pathDefinitionRow.set("PATH_NAME", ""+formComponentID);
		dataObject.addRow(pathDefinitionRow);
		Row pathInSuperDORow = new Row("Paths_In_SuperDO");
		pathInSuperDORow.set("NVIEW_ID", nviewID);
		pathInSuperDORow.set("PATH_ID", pathDefinitionRow.get("PATH_ID"));
		dataObject.addRow(pathInSuperDORow);
		return dataObject;
	}

	/**
	 * Returns the new row's TABLE_ALIAS_ID, which callers pass to addToTablesInPath so the join
	 * columns point at this alias.
	 */
	public static Object addToRenameTablesInPath(final DataObject dataObject, final Object pathID, final Long sequenceID, final String tableName, final String aliasName) throws DataAccessException {
		Row renameTablesInPath1 = new Row("Rename_Table_In_Path");
		renameTablesInPath1.set("PATH_ID", pathID);
		renameTablesInPath1.set("SEQUENCE_ID", sequenceID);
		renameTablesInPath1.set("TABLE_NAME", tableName);
		renameTablesInPath1.set("TABLE_ALIAS", aliasName);
		dataObject.addRow(renameTablesInPath1);
		return renameTablesInPath1.get("TABLE_ALIAS_ID");
	}

	/**
	 * Adds one join attribute, the column attribName on the aliased table, with attOrder saved as
	 * ATTRIBUTE_ORDER.
	 */
	public static void addToTablesInPath(final DataObject dataObject, final Object pathID, final Object tAliasID, final int attOrder, final String attribName) throws DataAccessException {
		Row tablesInPathRow = new Row("Tables_In_Path");
		tablesInPathRow.set("PATH_ID", pathID);
		tablesInPathRow.set("TABLE_ALIAS_ID", tAliasID);
		tablesInPathRow.set("ATTRIBUTE_ORDER", Integer.valueOf(attOrder));
		tablesInPathRow.set("ATTRIBUTE_NAME", attribName);
		dataObject.addRow(tablesInPathRow);
	}

	/**
	 * Returns the master table of a foreign key on the relationship table that does not point at
	 * baseTableName. That is the other side of the lookup. If several keys qualify, the last one
	 * wins; if every key points at baseTableName, the result is null. During script import the
	 * collected definitions are checked before the metadata.
	 */
	public static String getRefTableName(final String baseTableName, final String relationShipTableName) throws MetaDataException {
		TableDefinition tableDefinition = ((Boolean)AppScriptUtil.isScriptImport.get() ?
				AppScriptUtil.appTables.get().getTableDef( relationShipTableName ) :
					MetaDataUtil.getTableDefinitionByName(relationShipTableName));
		if( tableDefinition == null && ((Boolean)AppScriptUtil.isScriptImport.get()) ) {
			tableDefinition = MetaDataUtil.getTableDefinitionByName(relationShipTableName);
		}
		List fkDefinition = tableDefinition.getForeignKeyList();
		String refTableName = null;
		String refColName = null;
		for (int i = 0; i < fkDefinition.size(); i++) {
			ForeignKeyDefinition fkd = (ForeignKeyDefinition) fkDefinition.get(i);
			if (!fkd.getMasterTableName().equals(baseTableName)) {
				refTableName = fkd.getMasterTableName();
				refColName = (String) fkd.getFkRefColumns().get(0);
			}
		}
		return refTableName;
	}

	/**
	 * Five tables hold workflows: SubFormComp_CompAction, Form_Script_Field, FormCompAction,
	 * FormAction and Form_Button_WFlow. For each row removed from one of them, the branch deletes
	 * the workflow's Workflow_FormComponents rows, renames the workflow, marks it invalid and
	 * deletes its thread. All five branches run these same steps.
	 */
	public static void cleanUpWorkflowStuffs(final OperationInfo opInfo) throws DataAccessException {
		List actionInfoList = opInfo.getDataObject().getOperations();
		for (Iterator it = actionInfoList.iterator(); it.hasNext();) {
			ActionInfo actionInfo = (ActionInfo) it.next();
			Row theRow = actionInfo.getValue();
			if (theRow.getTableName().equalsIgnoreCase("SubFormComp_CompAction")) {
				Long workflowID = (Long) theRow.get("WORKFLOW_ID");
				Criteria cr = new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), workflowID, 0);
				AppCreatorUtil.getPersistence().delete(cr);
				WELUtil.renameWorkflow(workflowID);
				AppScriptUtil.markWorkflowAsInvalid(workflowID);
				AppScriptUtil.deleteWorkflowThread(workflowID);
			} else if (theRow.getTableName().equalsIgnoreCase("Form_Script_Field")) {
				Long workflowID = (Long) theRow.get("WORKFLOW_ID");
				Criteria cr = new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), workflowID, 0);
				AppCreatorUtil.getPersistence().delete(cr);
				WELUtil.renameWorkflow(workflowID);
				AppScriptUtil.markWorkflowAsInvalid(workflowID);
				AppScriptUtil.deleteWorkflowThread(workflowID);
			} else if (theRow.getTableName().equalsIgnoreCase("FormCompAction")) {
				Long workflowID = (Long) theRow.get("WORKFLOW_ID");
				Criteria cr = new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), workflowID, 0);
				AppCreatorUtil.getPersistence().delete(cr);
				WELUtil.renameWorkflow(workflowID);
				AppScriptUtil.markWorkflowAsInvalid(workflowID);
				AppScriptUtil.deleteWorkflowThread(workflowID);
			} else if (theRow.getTableName().equalsIgnoreCase("FormAction")) {
				Long workflowID = (Long) theRow.get("WORKFLOW_ID");
				Criteria cr = new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), workflowID, 0);
				AppCreatorUtil.getPersistence().delete(cr);
				WELUtil.renameWorkflow(workflowID);
				AppScriptUtil.markWorkflowAsInvalid(workflowID);
				AppScriptUtil.deleteWorkflowThread(workflowID);
			} else if (theRow.getTableName().equalsIgnoreCase("Form_Button_WFlow")) {
				Long workflowID = (Long) theRow.get("WORKFLOW_ID");
				Criteria cr = new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), workflowID, 0);
				AppCreatorUtil.getPersistence().delete(cr);
				WELUtil.renameWorkflow(workflowID);
				AppScriptUtil.markWorkflowAsInvalid(workflowID);
				AppScriptUtil.deleteWorkflowThread(workflowID);
			}
		}
	}

	/**
	 * Gives the form the next link id, one above the last one. Example: last id 40 gives 41. When
	 * no last id exists (null), nothing is assigned.
	 */
	public static void addFormLinkId(final Long formId) throws DataAccessException {
		Long lastFormLinkId = AppCreatorUtil.getLastFormLinkId();
		if (lastFormLinkId != null) {
			lastFormLinkId += 1L;
			Long linkId = lastFormLinkId;
			AppCreatorUtil.setFormLinkId(formId, linkId);
		}
	}

	/*
	 * Adds the ID field to the form and, unless the form is a list table (PAGE_ID 0),
	 * the added/modified user and time fields and the record status field.
	 */
	public static void addAutoIncrementField(final Row formRow) throws Exception {
		// FORM_TYPE 2 forms get no system fields, just as addTable gives them no table.
		int formType = (Integer) formRow.get("FORM_TYPE");
		if (formType != 2) {
			final Long formId = (Long) formRow.get("FORM_ID");
			final Row autorow = new Row("Form_Component");
			// The ID field sits at sequence 0 with the fixed column RECORD_LINK_ID. addColumn maps
			// the label ID back to that column and gives it a unique link-id generator.
			final int no = 0;
			final int ctype = 5;
			Timestamp creationTime = new Timestamp(System.currentTimeMillis());
			final String dispname = "ID";
			autorow.set("FORM_ID", formId);
			autorow.set("COLUMN_NAME", "RECORD_LINK_ID");
			autorow.set("SEQUENCE_NUMBER", Integer.valueOf(no));
			autorow.set("IS_MANDATORY", Boolean.valueOf(false));
			autorow.set("DISPLAY_NAME", dispname);
			autorow.set("LABEL_NAME", dispname);
			autorow.set("COMPONENT_TYPE", Integer.valueOf(ctype));
			autorow.set("MODEL_TYPE", Integer.valueOf(FieldEnums.FieldModelType.getModelTypeForComponentType(ctype)));
			autorow.set("CREATION_TIME", creationTime);
			autorow.set("VISIBILITY_TYPE", Integer.valueOf(1));
			autorow.set("IS_UNIQUE", Boolean.TRUE);
			DataObject autodObj = DataAccess.constructDataObject();
			autodObj.addRow(autorow);
			final Row numrow = new Row("Form_Number_Field");
			// Detail rows copy the component id from the unsaved component row, so they must be
			// saved in the same DataObject.
			numrow.set("FORM_COMPONENT_ID", autorow.get("FORM_COMPONENT_ID"));
			autodObj.addRow(numrow);
			Boolean containPickList = false;
			final Table table = new Table("Page_Component");
			final SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			selectQuery.addSelectColumn(new Column(null, "*"));
			final Criteria pcidCrit = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, 0);
			// A Page_Component row with this id and PAGE_ID 0 sets containPickList. Such forms
			// keep only the ID field.
			final Criteria pidCrit = new Criteria(new Column("Page_Component", "PAGE_ID"), new Integer(0), 0).and(pcidCrit);
			selectQuery.setCriteria(pidCrit);
			final DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
			if (((Iterator)dobj.getRows("Page_Component")).hasNext()) {
				containPickList = true;
			}
			if( !containPickList ) {
				// New forms get added and modified user fields of type 30 backed by
				// Form_System_Select, with the *_ID column names. Other forms get plain text
				// fields with text and simple detail rows.
				boolean isNewForm = FormUtil.isNewForm(formId);
				if(isNewForm) {
					final Row autorow1 = new Row("Form_Component");
					autorow1.set("FORM_ID", formId);
					autorow1.set("COLUMN_NAME", DataModelConstants.COLUMN_ADDEDUSER_ID);
					autorow1.set("SEQUENCE_NUMBER", Integer.valueOf(-4));
					autorow1.set("IS_MANDATORY", Boolean.valueOf(false));
					autorow1.set("DISPLAY_NAME", DataModelConstants.DISPLAY_ADDEDUSER);
					autorow1.set("LABEL_NAME", DataModelConstants.LABEL_ADDEDUSER);
					autorow1.set("COMPONENT_TYPE", Integer.valueOf(30));
					autorow1.set("MODEL_TYPE", Integer.valueOf(FieldEnums.FieldModelType.getModelTypeForComponentType(30)));
					autorow1.set("CREATION_TIME", creationTime);
					autorow1.set("VISIBILITY_TYPE", Integer.valueOf(1));
					autodObj.addRow(autorow1);

					final Row addLookuprow = new Row("Form_System_Select");
					addLookuprow.set("FORM_COMPONENT_ID", autorow1.get("FORM_COMPONENT_ID"));
					autodObj.addRow(addLookuprow);
				}else {
					final Row autorow1 = new Row("Form_Component");
					autorow1.set("FORM_ID", formId);
					autorow1.set("COLUMN_NAME", DataModelConstants.COLUMN_ADDEDUSER);
					autorow1.set("SEQUENCE_NUMBER", Integer.valueOf(-4));
					autorow1.set("IS_MANDATORY", Boolean.valueOf(false));
					autorow1.set("DISPLAY_NAME", DataModelConstants.DISPLAY_ADDEDUSER);
					autorow1.set("LABEL_NAME", DataModelConstants.LABEL_ADDEDUSER);
					autorow1.set("COMPONENT_TYPE", Integer.valueOf(1));
					autorow1.set("MODEL_TYPE", Integer.valueOf(FieldEnums.FieldModelType.getModelTypeForComponentType(1)));
					autorow1.set("VISIBILITY_TYPE", Integer.valueOf(1));
					autorow1.set("CREATION_TIME", creationTime);
					autodObj.addRow(autorow1);

					final Row textrow = new Row("Form_Text_Field");
					textrow.set("FORM_COMPONENT_ID", autorow1.get("FORM_COMPONENT_ID"));
					autodObj.addRow(textrow);
					final Row simplerow = new Row("Form_Simple_Field");
					simplerow.set("FORM_COMPONENT_ID", autorow1.get("FORM_COMPONENT_ID"));
					autodObj.addRow(simplerow);
				}
				
				// Sequence numbers -4 to -1 and -7 are what addColumn's seqNo < 1 branch checks to
				// give these fields their fixed column names.
				final Row autorow2 = new Row("Form_Component");
				autorow2.set("FORM_ID", formId);
				autorow2.set("COLUMN_NAME", DataModelConstants.COLUMN_ADDEDTIME);
				autorow2.set("SEQUENCE_NUMBER", Integer.valueOf(-3));
				autorow2.set("IS_MANDATORY", Boolean.valueOf(false));
				autorow2.set("DISPLAY_NAME", DataModelConstants.DISPLAY_ADDEDTIME);
				autorow2.set("LABEL_NAME", DataModelConstants.LABEL_ADDEDTIME);
				autorow2.set("COMPONENT_TYPE", Integer.valueOf(22));
				autorow2.set("MODEL_TYPE", Integer.valueOf(FieldEnums.FieldModelType.getModelTypeForComponentType(22)));
				autorow2.set("VISIBILITY_TYPE", Integer.valueOf(1));
				autorow2.set("CREATION_TIME", creationTime);
				autodObj.addRow(autorow2);

				final Row daterow = new Row("Form_Date_Field");
				daterow.set("FORM_COMPONENT_ID", autorow2.get("FORM_COMPONENT_ID"));
				autodObj.addRow(daterow);

				if(isNewForm) {
					final Row autorow1 = new Row("Form_Component");
					autorow1.set("FORM_ID", formId);
					autorow1.set("COLUMN_NAME", DataModelConstants.COLUMN_MODIFIEDUSER_ID);
					autorow1.set("SEQUENCE_NUMBER", Integer.valueOf(-2));
					autorow1.set("IS_MANDATORY", Boolean.valueOf(false));
					autorow1.set("DISPLAY_NAME", "Modified User");
					autorow1.set("LABEL_NAME", DataModelConstants.LABEL_MODIFIEDUSER);
					autorow1.set("COMPONENT_TYPE", Integer.valueOf(30));
					autorow1.set("MODEL_TYPE", Integer.valueOf(FieldEnums.FieldModelType.getModelTypeForComponentType(30)));
					autorow1.set("VISIBILITY_TYPE", Integer.valueOf(1));
					autorow1.set("CREATION_TIME", creationTime);
					autodObj.addRow(autorow1);

					final Row modLookuprow = new Row("Form_System_Select");
					modLookuprow.set("FORM_COMPONENT_ID", autorow1.get("FORM_COMPONENT_ID"));
					autodObj.addRow(modLookuprow);
				}else {	
					final Row autorow3 = new Row("Form_Component");
					autorow3.set("FORM_ID", formId);
					autorow3.set("COLUMN_NAME", DataModelConstants.COLUMN_MODIFIEDUSER);
					autorow3.set("SEQUENCE_NUMBER", Integer.valueOf(-2));
					autorow3.set("IS_MANDATORY", Boolean.valueOf(false));
					autorow3.set("DISPLAY_NAME", "Modified User");
					autorow3.set("LABEL_NAME", DataModelConstants.LABEL_MODIFIEDUSER);
					autorow3.set("COMPONENT_TYPE", Integer.valueOf(1));
					autorow3.set("MODEL_TYPE", Integer.valueOf(FieldEnums.FieldModelType.getModelTypeForComponentType(1)));
					autorow3.set("VISIBILITY_TYPE", Integer.valueOf(1));
					autorow3.set("CREATION_TIME", creationTime);
					autodObj.addRow(autorow3);

					final Row modUserRow = new Row("Form_Text_Field");
					modUserRow.set("FORM_COMPONENT_ID", autorow3.get("FORM_COMPONENT_ID"));
					autodObj.addRow(modUserRow);

					final Row simplerow1 = new Row("Form_Simple_Field");
					simplerow1.set("FORM_COMPONENT_ID", autorow3.get("FORM_COMPONENT_ID"));
					autodObj.addRow(simplerow1);
				}
				final Row autorow4 = new Row("Form_Component");
				autorow4.set("FORM_ID", formId);
				autorow4.set("COLUMN_NAME", DataModelConstants.COLUMN_MODIFIEDTIME);
				autorow4.set("SEQUENCE_NUMBER", Integer.valueOf(-1));
				autorow4.set("IS_MANDATORY", Boolean.valueOf(false));
				autorow4.set("DISPLAY_NAME", "Modified Time");
				autorow4.set("LABEL_NAME", DataModelConstants.LABEL_MODIFIEDTIME);
				autorow4.set("COMPONENT_TYPE", Integer.valueOf(22));
				autorow4.set("MODEL_TYPE", Integer.valueOf(FieldEnums.FieldModelType.getModelTypeForComponentType(22)));
				autorow4.set("VISIBILITY_TYPE", Integer.valueOf(1));
				autorow4.set("CREATION_TIME", creationTime);
				autodObj.addRow(autorow4);

				final Row modDateTimerow = new Row("Form_Date_Field");
				modDateTimerow.set("FORM_COMPONENT_ID", autorow4.get("FORM_COMPONENT_ID"));
				autodObj.addRow(modDateTimerow);

				// Record status is type 38 backed by a number field; addColumn turns the
				// RECORD_STATUS column into TINYINT with default 0.
				final Row autorow7 = new Row("Form_Component");
				autorow7.set("FORM_ID", formId);
				autorow7.set("COLUMN_NAME", "RECORD_STATUS");
				autorow7.set("SEQUENCE_NUMBER", Integer.valueOf(-7));
				autorow7.set("IS_MANDATORY", Boolean.valueOf(false));
				autorow7.set("DISPLAY_NAME", "Record Status");
				autorow7.set("LABEL_NAME", "Record_Status");
				autorow7.set("COMPONENT_TYPE", Integer.valueOf(38));
				autorow7.set("MODEL_TYPE", Integer.valueOf(FieldEnums.FieldModelType.getModelTypeForComponentType(38)));
				autorow7.set("VISIBILITY_TYPE", Integer.valueOf(1));
				autorow7.set("CREATION_TIME", creationTime);
				autodObj.addRow(autorow7);

				final Row recStatus = new Row("Form_Number_Field");
				recStatus.set("FORM_COMPONENT_ID", autorow7.get("FORM_COMPONENT_ID"));
				autodObj.addRow(recStatus);
			}
			// The operations are read before the update and passed along with it.
			// handleDOPostProcess then creates columns for these new components, except during
			// file import.
			List operationList = autodObj.getOperations();
			AppCreatorUtil.getPersistence().update(autodObj);
			handleDOPostProcess(autodObj,operationList);
			// During file import fillOperationDetails leaves Form_Component rows out, so
			// post-processing makes no columns here. createSystemColumns creates them instead.
			if (AppScriptUtil.ISFILEIMPORT.get()) {
				createSystemColumns(autodObj);
			}
		}
	}

	// Creates the columns for the given field rows during file import.
	public static void createSystemColumns(final DataObject autodObj) throws Exception {
		//Calling as part of abuse check.
		HashMap paramHash = new HashMap();
		// The DataObject goes to the content check under the key dobj before any column is
		// created.
		paramHash.put("dobj", autodObj);
		AppCreatorUtil.checkAbuseContent(4, paramHash);
		TableGenerationUtil.addColumn(autodObj);
		// The form and component type come from the first component row. Only a form with
		// FORM_TYPE at most 1 whose first component is of type 12 or 13 gets that component added
		// to its NView.
		DataObject fmObject = AppCreatorUtil.getCachedPer().get("Form", new Criteria(new Column("Form","FORM_ID"),autodObj.getFirstValue("Form_Component","FORM_ID"),0));
		int type = (Integer)autodObj.getFirstValue("Form_Component","COMPONENT_TYPE");
		if(((Integer)fmObject.getFirstValue("Form","FORM_TYPE")).intValue() <= 1 &&
				(type == 13
				|| type == 12)) {
			/* adding the above fields to nview */
			NViewUtil.updateFormNView((Long)autodObj.getFirstValue("Form_Component","FORM_ID"), (Long) autodObj.getFirstValue("Form_Component", "FORM_COMPONENT_ID"));
		}
	}

	/**
	 * Adds the grouped sub-fields of an address field to the given DataObject.
	 *
	 * @param formCompRow  the address field row
	 * @param formId       the form id
	 * @param creationTime the creation time
	 * @param autodObj     the DataObject the rows are added to
	 * @throws DataAccessException the data access exception
	 */
    public static void addGroupComponents(final Row formCompRow,
            final Long formId, Timestamp creationTime,
            final DataObject autodObj)
    		throws DataAccessException {
		// For each composite sub-field definition for type 34, adds a component at SEQUENCE_NUMBER
		// -2104, so addColumn skips it. Each also gets its detail rows and a Form_Component_Group
		// row linking it to the parent field at the sub-field's sequence. Type 29 sub-fields
		// become single-select fields with a country list; the rest become simple text fields. The
		// log line only traces use of this method.
		out.log(Level.SEVERE, "Method Usage Tracking Log for CompositeSubField CommonLinkName Changes in TableGenerationUtil.addGroupComponents");
		Iterator<ZohoCreatorUtil.CompositeDetails> compositeFields = ZohoCreatorUtil.CompositeDetails.getCompositeField(34).iterator();
		while (compositeFields.hasNext()) {
			Row formComponentGrpRow = new Row("Form_Component_Group");
			ZohoCreatorUtil.CompositeDetails compositeField = compositeFields.next();
			String labelName = compositeField.getLabelName();
			// Sub-fields under the Modified_Location field get a "1" on their label, for example L
			// becomes L1, so they differ from the same sub-field labels of another address group.
			if ("Modified_Location".equals(formCompRow.get("LABEL_NAME"))) {
				labelName = labelName + "1";
			}
			final Row autorow1 = new Row("Form_Component");
			autorow1.set("FORM_ID", formId);
			autorow1.set("COLUMN_NAME", compositeField.getColumnName());
			autorow1.set("SEQUENCE_NUMBER", Integer.valueOf(-2104));
			autorow1.set("IS_MANDATORY", Boolean.valueOf(false));
			autorow1.set("DISPLAY_NAME", compositeField.getDisplayName());
			autorow1.set("LABEL_NAME", labelName);
			autorow1.set("COMPONENT_TYPE", Integer.valueOf(compositeField.getCompType()));
			autorow1.set("MODEL_TYPE", Integer.valueOf(FieldEnums.FieldModelType.getModelTypeForComponentType(compositeField.getCompType())));
			if(compositeField.getCompType() == 29){
				addSingleSelectField(autorow1, autodObj);
			}
			else {
				final Row textAddIProw = new Row("Form_Text_Field");
				textAddIProw.set("FORM_COMPONENT_ID", autorow1.get("FORM_COMPONENT_ID"));
				autodObj.addRow(textAddIProw);
				final Row simpleAddIProw = new Row("Form_Simple_Field");
				simpleAddIProw.set("FORM_COMPONENT_ID", autorow1.get("FORM_COMPONENT_ID"));
				autodObj.addRow(simpleAddIProw);
			}
			// Default show-to 2 or 3 hides the sub-field; 3 also sets visibility type 3, and all
			// others get 1.
			autorow1.set("IS_HIDDEN", Boolean.valueOf(compositeField.getDefaultShowTo()==2
					|| compositeField.getDefaultShowTo()==3));
			int visibilityType = compositeField.getDefaultShowTo()==3
			? 3 : 1;		
			autorow1.set("VISIBILITY_TYPE", Integer.valueOf(visibilityType));
			autorow1.set("CREATION_TIME", creationTime);
			formComponentGrpRow.set("FORM_COMPONENT_ID", formCompRow.get("FORM_COMPONENT_ID"));
			formComponentGrpRow.set("GROUPED_FORM_COMPONENT_ID", autorow1.get("FORM_COMPONENT_ID"));
			formComponentGrpRow.set("SEQUENCE_NUMBER", Integer.valueOf(compositeField.getSeqNo()));
			autodObj.addRow(autorow1);
			autodObj.addRow(formComponentGrpRow);
		}
	}

	/**
	 * Makes the component a single select (SELECT_TYPE 6, display type 1100, layout 1, no search
	 * option). It adds one Form_Picklist_Value with STATUS 1 for each entry of
	 * Fields.SAMPLE_COUNTRIES, numbered from 1 in array order.
	 */
	public static void addSingleSelectField(Row formCompRow, DataObject autodObj) throws DataAccessException{
		Row formSelectRow = new Row("Form_Select");
		Row formSingleSelectRow = new Row("Form_Single_Select");
		formSelectRow.set("FORM_COMPONENT_ID",formCompRow.get("FORM_COMPONENT_ID"));
		formSelectRow.set("SELECT_TYPE",Integer.valueOf(6));
		formSelectRow.set("LAYOUT", Integer.valueOf(1));
		formSelectRow.set("SEARCH_OPTION", Integer.valueOf(0));
		formSingleSelectRow.set("FORM_COMPONENT_ID", formCompRow.get("FORM_COMPONENT_ID"));
		formSingleSelectRow.set("DISPLAY_TYPE", Integer.valueOf(1100));
		autodObj.addRow(formSelectRow);
		autodObj.addRow(formSingleSelectRow);
		String option = null;
		Row formPickListValueRow = null;
		for (int i = 0; i < Fields.SAMPLE_COUNTRIES.length; i++) {
			option = Fields.SAMPLE_COUNTRIES[i];
			formPickListValueRow = new Row("Form_Picklist_Value");
			formPickListValueRow.set("FORM_COMPONENT_ID", formCompRow.get("FORM_COMPONENT_ID"));
			formPickListValueRow.set("OPTION_VALUE", option);
			formPickListValueRow.set("SEQUENCE_NUMBER", Integer.valueOf(i + 1));
			formPickListValueRow.set("STATUS", Integer.valueOf(1));
			autodObj.addRow(formPickListValueRow);
		}
	}

	/**
	 * Gives the view the next link id (last plus one), but only when its AppCreator_Views row
	 * exists and has no link id yet, meaning null or 0. A null last id does nothing.
	 */
	public static void addViewLinkId(final Long viewId) throws DataAccessException {
		Long lastViewLinkId = AppCreatorUtil.getLastViewLinkId();
		if (lastViewLinkId != null) {
			lastViewLinkId += 1L;
			Long linkId = lastViewLinkId;
			Table table = new Table("AppCreator_Views");
			SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			selectQuery.addSelectColumn(new Column(null, "*"));
			Criteria c = new Criteria(new Column("AppCreator_Views", "VIEW_ID"), viewId, 0);
			selectQuery.setCriteria(c);
			DataObject dobj = PersistenceWrapper.get(selectQuery);
			Row row = dobj.getRow("AppCreator_Views");
			if ((row != null) && ((row.get("VIEW_LINK_ID")==null) || row.get("VIEW_LINK_ID").equals(0L))) {
				row.set("VIEW_LINK_ID", linkId);
				dobj.updateRow(row);
				AppCreatorUtil.getPersistence().update(dobj);
			}
		}
	}

	/**
	 * Adds to aliasFieldsList the component ids of link fields whose path table at sequence 1 is
	 * aliased, as addLinkFieldPathsInSuperDO writes them. The id is the alias text before the
	 * first underscore; for example, alias 4567_T gives 4567. A failed parse is not caught here.
	 */
	public static void fillAliasedLinkFields(final Long formId,final List<Long> aliasFieldsList) throws DataAccessException {
		List tableList = new ArrayList();
		tableList.add("Form_To_SuperDO");
		tableList.add("NviewConfiguration");
		tableList.add("Paths_In_SuperDO");
		tableList.add("Path_Definition");
		tableList.add("Rename_Table_In_Path");
		Criteria cr = ZCCriteria.get(Column.getColumn("Form_To_SuperDO", "FORM_ID"), formId, 0)
		.and(ZCCriteria.get(Column.getColumn("Rename_Table_In_Path", "SEQUENCE_ID"), Integer.valueOf(1), 0));
		DataObject dataObject = AppCreatorUtil.getReadPersistence().get(tableList,cr);
		Iterator<Row> itr = dataObject.getRows("Rename_Table_In_Path");
		while(itr.hasNext()) {
			Row row = itr.next();
			String tableName = (String) row.get("TABLE_NAME");
			String tableNameAlias = (String) row.get("TABLE_ALIAS");
			if(!tableName.equals(tableNameAlias)) {
				aliasFieldsList.add(Long.parseLong(tableNameAlias.substring(0, tableNameAlias.indexOf("_"))));
			}
		}
	}


	/**
	 * Parses lookup ids the same way for several forms. It reads destination tables at sequence 2,
	 * as addPathsInSuperDO writes them, through the cached persistence. Prefixes that do not parse
	 * are logged and skipped. Results are appended to aliasList, which is also returned.
	 */
	public static List getAliasedLookupFieldsForList(List formIDList, List aliasList) throws DataAccessException {
		List tableList = new ArrayList();
		tableList.add("Form_To_SuperDO");
		tableList.add("NviewConfiguration");
		tableList.add("Paths_In_SuperDO");
		tableList.add("Path_Definition");
		tableList.add("Rename_Table_In_Path");
		Criteria cr = new Criteria(new Column("Form_To_SuperDO", "FORM_ID"), formIDList.toArray(), 8);
		cr = cr.and(new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), Integer.valueOf(2), 0));
		DataObject dataObject = AppCreatorUtil.getCachedPer().get(tableList, cr);	//CachedPersistenceWrapper USED
		Iterator<Row> itr = dataObject.getRows("Rename_Table_In_Path");
		while(itr.hasNext()) {
			Row row = itr.next();
			String tableName = (String) row.get("TABLE_NAME");
			String tableNameAlias = (String) row.get("TABLE_ALIAS");
			if(!tableName.equals(tableNameAlias)) {
				String formCompID = tableNameAlias.substring(0, tableNameAlias.indexOf("_"));
				try {
					aliasList.add(Long.parseLong(formCompID));
				}
				catch (Exception e) {
					out.log(Level.SEVERE, "Exception", e);
				}
			}
		}
		return aliasList;
	}
	
	/**
	 * Single-form version of getAliasedLookupFieldsForList that returns a new list.
	 */
	@Deprecated
	public static List getAliasedLookupFields(final Long formID) throws DataAccessException {
		List tableList = new ArrayList();
		tableList.add("Form_To_SuperDO");
		tableList.add("NviewConfiguration");
		tableList.add("Paths_In_SuperDO");
		tableList.add("Path_Definition");
		tableList.add("Rename_Table_In_Path");
		Criteria cr = new Criteria(new Column("Form_To_SuperDO", "FORM_ID"), formID, 0);
		cr = cr.and(new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), Integer.valueOf(2), 0));
		DataObject dataObject = AppCreatorUtil.getCachedPer().get(tableList, cr);	//CachedPersistenceWrapper USED
		Iterator<Row> itr = dataObject.getRows("Rename_Table_In_Path");
		List returnList = new ArrayList();
		while(itr.hasNext()) {
			Row row = itr.next();
			String tableName = (String) row.get("TABLE_NAME");
			String tableNameAlias = (String) row.get("TABLE_ALIAS");
			if(!tableName.equals(tableNameAlias)) {
				String formCompID = tableNameAlias.substring(0, tableNameAlias.indexOf("_"));
				try {
					returnList.add(Long.parseLong(formCompID));
				}
				catch (Exception e) {
					out.log(Level.SEVERE, "Exception", e);
				}
			}
		}
		return returnList;
	}

	/**
	 * Creates each collected definition not yet created whose relationship flag equals
	 * populateRel, and marks it created so a later call skips it. Calling with FALSE before TRUE
	 * creates form tables before the relationship tables whose foreign keys point at them.
	 */
	public static void addTable(final AppTables appTables, final Long appID, final Boolean populateRel) throws DataAccessException, MetaDataException, SQLException {
		Iterator<String> iter = appTables.getTableNameIterator();
		while(iter.hasNext()) {
			String tableName = iter.next();
			if( !appTables.isCreated(tableName) && populateRel.equals(appTables.isRelTable(tableName)) ) {
				AppScriptUtil.createTable(appTables.getTableDef(tableName));
				appTables.markAsCreated(tableName);
			}
		}
	}


	/**
	 * Creates A_<formId>. Its key column A_<formId>_PK is also a foreign key to the form table's
	 * <table>_PK column, so each record has at most one approval row. Other columns hold step,
	 * status (default 1), submitter and approval id, all non-null, and an optional time.
	 */
	public static String createApprovalTable(final Long formId) throws MissingMetaObjectException, Exception {
		final String tableName = "A_" + formId;
		final ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		final TableDefinition formTableDef = MetaDataUtil.getTableDefinitionByName(zcForm.getTableName());
		final String formPKColumn = formTableDef.getTableName() + "_PK";

		final TableDefinition approvalTableDef = new TableDefinition();
		approvalTableDef.setTableName(tableName);
		approvalTableDef.setModuleName("appcreatorgen");

		ColumnDefinition pkCol = new ColumnDefinition();
		String pkName = tableName + "_PK";
		pkCol.setColumnName(pkName);
		pkCol.setDataType("BIGINT");
		approvalTableDef.addColumnDefinition(pkCol);

		ColumnDefinition cd2 = new ColumnDefinition();
		cd2.setColumnName("STEP_ID");
		cd2.setDataType("BIGINT");
		cd2.setNullable(false);
		approvalTableDef.addColumnDefinition(cd2);

		ColumnDefinition cd3 = new ColumnDefinition();
		cd3.setColumnName("STATUS");
		cd3.setDataType("INTEGER");
		cd3.setDefaultValue(1);
		cd3.setNullable(false);
		approvalTableDef.addColumnDefinition(cd3);

		ColumnDefinition cd5 = new ColumnDefinition();
		cd5.setColumnName("SUBMITTER_ID");
		cd5.setDataType("BIGINT");
		cd5.setNullable(false);
		approvalTableDef.addColumnDefinition(cd5);

		ColumnDefinition cd7 = new ColumnDefinition();
		cd7.setColumnName("APPROVAL_ID");
		cd7.setDataType("BIGINT");
		cd7.setNullable(false);
		approvalTableDef.addColumnDefinition(cd7);

		ColumnDefinition cd8 = new ColumnDefinition();
		cd8.setColumnName("TIME");
		String pkName2 = "TIME";
		cd8.setDataType("BIGINT");
		cd8.setNullable(true);
		approvalTableDef.addColumnDefinition(cd8);
		
		PrimaryKeyDefinition pkd = new PrimaryKeyDefinition();
		pkd.setName(pkName);
		pkd.addColumnName(pkName);
		approvalTableDef.setPrimaryKey(pkd);

		ForeignKeyDefinition fkDef = new ForeignKeyDefinition();
		fkDef.setMasterTableName(formTableDef.getTableName());
		fkDef.setName(tableName + "_FK1");
		fkDef.setConstraints(1);

		ForeignKeyColumnDefinition fKColumnDef = new ForeignKeyColumnDefinition();
		fKColumnDef.setLocalColumnDefinition(pkCol);
		fKColumnDef.setReferencedColumnDefinition(formTableDef.getColumnDefinitionByName(formPKColumn));
		fkDef.addForeignKeyColumns(fKColumnDef);

		approvalTableDef.addForeignKey(fkDef);

		AppScriptUtil.createTable(approvalTableDef);
		return tableName;
	}

	/**
	 * Creates AH_<formId>. Its key is the pair (AH_<formId>_PK, TIME), so one record can have many
	 * history rows told apart by TIME. AH_<formId>_PK also references the form table's key. Other
	 * columns hold user, action, comments up to 1000 characters, role, submitter and approval id.
	 */
	public static String createApprovalHistoryTable(final Long formId) throws MissingMetaObjectException, Exception {
		final String tableName = "AH_" + formId;
		final ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		final TableDefinition formTableDef = MetaDataUtil.getTableDefinitionByName(zcForm.getTableName());
		final String formPKColumn = formTableDef.getTableName() + "_PK";

		final TableDefinition td = new TableDefinition();
		td.setTableName(tableName);
		td.setModuleName("appcreatorgen");

		ColumnDefinition pkCol = new ColumnDefinition();
		String tpkColumn = tableName + "_PK";
		pkCol.setColumnName(tpkColumn);
		pkCol.setDataType("BIGINT");
		td.addColumnDefinition(pkCol);

		ColumnDefinition cd2 = new ColumnDefinition();
		cd2.setColumnName("TIME");
		String pkName2 = "TIME";
		cd2.setDataType("BIGINT");
		cd2.setNullable(false);
		td.addColumnDefinition(cd2);

		ColumnDefinition cd3 = new ColumnDefinition();
		cd3.setColumnName("USER_ID");
		cd3.setDataType("BIGINT");
		cd3.setNullable(true);
		td.addColumnDefinition(cd3);

		ColumnDefinition cd4 = new ColumnDefinition();
		cd4.setColumnName("ACTION");
		cd4.setDataType("INTEGER");
		cd4.setNullable(false);
		td.addColumnDefinition(cd4);

		ColumnDefinition cd5 = new ColumnDefinition();
		cd5.setColumnName("COMMENTS");
		cd5.setDataType("CHAR");
		cd5.setMaxLength(1000);
		cd5.setNullable(true);
		td.addColumnDefinition(cd5);

		ColumnDefinition cd6 = new ColumnDefinition();
		cd6.setColumnName("ROLE");
		cd6.setDataType("BIGINT");
		cd6.setNullable(true);
		td.addColumnDefinition(cd6);

		ColumnDefinition cd7 = new ColumnDefinition();
		cd7.setColumnName("SUBMITTER_ID");
		cd7.setDataType("BIGINT");
		cd7.setNullable(true);
		td.addColumnDefinition(cd7);

		ColumnDefinition cd8 = new ColumnDefinition();
		cd8.setColumnName("APPROVAL_ID");
		cd8.setDataType("BIGINT");
		cd8.setNullable(false);
		td.addColumnDefinition(cd8);

		PrimaryKeyDefinition pkd = new PrimaryKeyDefinition();
		pkd.setName(tpkColumn);
		pkd.addColumnName(tpkColumn);
		pkd.addColumnName(pkName2);
		td.setPrimaryKey(pkd);

		ForeignKeyDefinition fkDef = new ForeignKeyDefinition();
		fkDef.setMasterTableName(formTableDef.getTableName());
		fkDef.setName(tableName + "_FK1");
		fkDef.setConstraints(1);

		ForeignKeyColumnDefinition fKColumnDef = new ForeignKeyColumnDefinition();
		fKColumnDef.setLocalColumnDefinition(pkCol);
		fKColumnDef.setReferencedColumnDefinition(formTableDef.getColumnDefinitionByName(formPKColumn));
		fkDef.addForeignKeyColumns(fKColumnDef);

		td.addForeignKey(fkDef);

		AppScriptUtil.createTable(td);
		return tableName;
	}
	
	/**
	 * Creates Blueprint_Job_<formId> keyed by the form's ID field column, which also references
	 * that column in the form table, with non-null BLUEPRINT_ID and CURRENT_STAGE_ID. It then
	 * creates the executed-transition table, which needs this table first.
	 */
	public static void createBlueprintJobsTable(final Long formId) throws MissingMetaObjectException, Exception {
		
		final ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		final TableDefinition formTableDef = MetaDataUtil.getTableDefinitionByName(zcForm.getTableName());

		final String tableName = "Blueprint_Job_" + formId; 
		String recordLinkCol = zcForm.getFormComponentEntity("ID").getColumnName();
		final TableDefinition bpJobsTable_def = new TableDefinition();
		bpJobsTable_def.setTableName(tableName);
		bpJobsTable_def.setModuleName("appcreatorgen");

		ColumnDefinition pkCol = new ColumnDefinition();
		pkCol.setColumnName(recordLinkCol);
		pkCol.setDataType("BIGINT");
		bpJobsTable_def.addColumnDefinition(pkCol);

		ColumnDefinition cd2 = new ColumnDefinition();
		cd2.setColumnName("BLUEPRINT_ID");
		cd2.setDataType("BIGINT");
		cd2.setNullable(false);
		bpJobsTable_def.addColumnDefinition(cd2);

		ColumnDefinition cd3 = new ColumnDefinition();
		cd3.setColumnName("CURRENT_STAGE_ID");
		cd3.setDataType("BIGINT");
		cd3.setNullable(false);
		bpJobsTable_def.addColumnDefinition(cd3);

		PrimaryKeyDefinition pkd = new PrimaryKeyDefinition();
		pkd.setName(tableName + "_PK");
		pkd.addColumnName(pkCol.getColumnName());
		bpJobsTable_def.setPrimaryKey(pkd);

		ForeignKeyDefinition fkDef = new ForeignKeyDefinition();
		fkDef.setMasterTableName(formTableDef.getTableName());
		fkDef.setName(tableName + "_FK1");
		fkDef.setConstraints(1);

		ForeignKeyColumnDefinition fKColumnDef = new ForeignKeyColumnDefinition();
		fKColumnDef.setLocalColumnDefinition(pkCol);
		fKColumnDef.setReferencedColumnDefinition(formTableDef.getColumnDefinitionByName(recordLinkCol));
		fkDef.addForeignKeyColumns(fKColumnDef);

		bpJobsTable_def.addForeignKey(fkDef);

		AppScriptUtil.createTable(bpJobsTable_def);
		
		createExecutedTransitionTable(formId);
	}

	/**
	 * Creates Executed_Transition_<formId>, keyed by record column plus group and single
	 * transition ids, with the record column referencing Blueprint_Job_<formId>. That table's
	 * definition is read from the metadata, so it must already exist.
	 */
	private static void createExecutedTransitionTable(Long formId) throws MissingMetaObjectException, Exception {

		TableDefinition bpJobsTableDef = MetaDataUtil.getTableDefinitionByName("Blueprint_Job_" + formId);
		
		final ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		final String tableName = "Executed_Transition_" + formId;
		String recordLinkCol = zcForm.getFormComponentEntity("ID").getColumnName();
		final TableDefinition bpExeTransTableDef = new TableDefinition();
		bpExeTransTableDef.setTableName(tableName);
		bpExeTransTableDef.setModuleName("appcreatorgen");
		
		ColumnDefinition pkCol = new ColumnDefinition();
		pkCol.setColumnName(recordLinkCol);
		pkCol.setDataType("BIGINT");
		bpExeTransTableDef.addColumnDefinition(pkCol);

		ColumnDefinition cd2 = new ColumnDefinition();
		cd2.setColumnName("GROUP_TRANSITION_ID");
		cd2.setDataType("BIGINT");
		cd2.setNullable(false);
		bpExeTransTableDef.addColumnDefinition(cd2);

		ColumnDefinition cd3 = new ColumnDefinition();
		cd3.setColumnName("SINGLE_TRANSITION_ID");
		cd3.setDataType("BIGINT");
		cd3.setNullable(false);
		bpExeTransTableDef.addColumnDefinition(cd3);

		PrimaryKeyDefinition pkd = new PrimaryKeyDefinition();
		pkd.setName(tableName + "_PK");
		pkd.addColumnName(pkCol.getColumnName());
		pkd.addColumnName(cd2.getColumnName());
		pkd.addColumnName(cd3.getColumnName());
		bpExeTransTableDef.setPrimaryKey(pkd);

		ForeignKeyDefinition fkDef = new ForeignKeyDefinition();
		fkDef.setMasterTableName(bpJobsTableDef.getTableName());
		fkDef.setName(tableName + "_FK1");
		fkDef.setConstraints(1);

		ForeignKeyColumnDefinition fKColumnDef = new ForeignKeyColumnDefinition();
		fKColumnDef.setLocalColumnDefinition(pkCol);
		fKColumnDef.setReferencedColumnDefinition(bpJobsTableDef.getColumnDefinitionByName(recordLinkCol));
		fkDef.addForeignKeyColumns(fKColumnDef);

		bpExeTransTableDef.addForeignKey(fkDef);

		AppScriptUtil.createTable(bpExeTransTableDef);
	}

	/**
	 * From the operation list, collects once into tableAddList each table that has an operation of
	 * code 1. Outside script and file import, it also collects into addedFormCompList the
	 * FORM_COMPONENT_ID of each such Form_Component row.
	 */
	public static void fillOperationDetails(List operationList,List tableAddList,List addedFormCompList){
		boolean processFormComponent = !(Boolean) AppScriptUtil.isScriptImport.get() && !AppScriptUtil.ISFILEIMPORT.get().booleanValue();
		for (Iterator it = operationList.iterator(); it.hasNext();) {
			ActionInfo info = (ActionInfo) it.next();
			if(info.getOperation() == 1){
				Row actionRow = info.getValue();
				String tableName = actionRow.getTableName();
				if(!tableAddList.contains(tableName)){
					tableAddList.add(tableName);
				}
				if(processFormComponent && "Form_Component".equals(tableName)){
					addedFormCompList.add(actionRow.get("FORM_COMPONENT_ID"));
				}
			}
		}
	}

	/**
	 * Runs the table and column creation that follows a save, driven by the tables that had
	 * operations of code 1. WebApplication saves stop here. New Page_Component rows get their
	 * t_<id> table outside script import, and an NView when the form type is at most 1. New Form
	 * rows then get a link id and, unless FORM_TYPE 2, the system fields. Newly added components
	 * finally get their columns from addColumn.
	 */
	public static void handleDOPostProcess(DataObject updatedDobj,List operationList) throws Exception {
		// works on a copy so the caller's DataObject is left unchanged
		updatedDobj = (DataObject) updatedDobj.clone();
		List tableAddList = new ArrayList();
		List addedFormCompList = new ArrayList();
		fillOperationDetails(operationList, tableAddList, addedFormCompList);
		if(tableAddList.contains("WebApplication")) {
			 return;
		}
		// Only the first Form row is used for the NView, link id and system fields, so one new
		// form per DataObject is expected.
		if(tableAddList.contains("Page_Component")){
			if(!(Boolean)AppScriptUtil.isScriptImport.get()){
				// Outside script import the table is created at once and TABLE_NAME is saved on
				// the Form row.
				TableGenerationUtil.addTable(updatedDobj, true);
				if(tableAddList.contains("Form") && ((Integer)updatedDobj.getFirstValue("Form", "FORM_TYPE")).intValue() <= 1){
					NViewUtil.createFormNview((Long) updatedDobj.getFirstValue("Form", "FORM_ID"));
				}
			}
			if(tableAddList.contains("Form")){
				addFormLinkId((Long) updatedDobj.getFirstValue("Form", "FORM_ID"));
				// The system fields are saved through their own DataObject, which runs this method
				// again for them; their columns are made in that nested call.
				if(((Integer) updatedDobj.getFirstValue("Form", "FORM_TYPE")).intValue() != 2) {
					TableGenerationUtil.addAutoIncrementField(updatedDobj.getFirstRow("Form"));
				}
			}
		}
		if(addedFormCompList.size() > 0){
			// keep only the newly added fields and create their columns
			updatedDobj.deleteRows("Form_Component", ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), addedFormCompList.toArray(), 9));
			((WritableDataObject)updatedDobj).clearOperations();
			// By now updatedDobj holds only the new components, so addColumn handles just those
			// fields.
			TableGenerationUtil.addColumn(updatedDobj);
		}
	}


}
