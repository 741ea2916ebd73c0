/*
 * Builds and runs paged database reads that export an application's form data for backup, with one
 * method per way a field is stored: plain columns, composite and link joins, selection mapping
 * tables, multi-link, related-record, multi-user and file columns. Each method turns form and
 * field metadata into a SelectQuery and adds a key-based cursor so a caller can resume after the
 * last row it read. Most methods run the query through CreatorDataAccess, while getBasicFieldsData
 * hands its query and cursor to BackupBulkFetchDataSetImpl. The class has only static fields, so
 * the one shared instance carries no state between calls.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.IndexHintClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.commons.util.CCommon;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.ModuleBackupRestoreUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppBackupDataImpl implements AppBackupData<ZCForm, ZCFormField> {
	
	private static final Logger LOGGER = Logger.getLogger(AppBackupDataImpl.class.getName());
	/**
	 * Shared instance returned by getInstance; with no instance fields, every caller uses the same
	 * object and no per-call data is kept on it.
	 */
	private static final AppBackupDataImpl INSTANCE = new AppBackupDataImpl();
	private static final boolean IS_LOG_ENABLED = true;
	/**
	 * Space ids checked against AppCreatorUtil.getZohoSpaceId() in getFileStorageFieldData; only
	 * in these spaces do image fields get the pattern criterion instead of the null/empty one.
	 */
	private static final Set<Long> IMAGE_STORAGE_FIELD_CRITERIA_SCOPE_IDS = Set.of(59076263L,664549009L);
	public static AppBackupDataImpl getInstance() {
		return INSTANCE;
	}
	
	/**
	 * First-page form of the hidden-table read: passes 0 as the last fetched key so the cursor
	 * starts from zero.
	 */
	public ZCDataSet getSelectionFieldHiddenTableData(ZCFormField zcFormField) throws Exception {
		return getSelectionFieldHiddenTableData(zcFormField, (long) 0);
	}
	

	/**
	 * Reads the choice rows kept in the field's hidden reference table: RECORD_LINK_ID as ID,
	 * SEQUENCE_NUMBER, the referenced value column as CHOICE, and the table's own key column,
	 * which also drives the cursor.
	 */
	@Override
	public ZCDataSet getSelectionFieldHiddenTableData(ZCFormField zcFormField, Long lastFetchedPk) throws Exception {
	        LOGGER.log(Level.SEVERE, "debugv3 getSelectionFieldHiddenTableData - form comp name: {0} and form comp id: {1}", new Object[]{zcFormField.getLabelName(),zcFormField.getFormComponentId()});
		String hiddenTableName = zcFormField.getRefFormTableName();

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(hiddenTableName));

		selectQuery.addSelectColumn(Column.getColumn(hiddenTableName, "RECORD_LINK_ID", "ID"));
		selectQuery.addSelectColumn(Column.getColumn(hiddenTableName, "SEQUENCE_NUMBER", "SEQUENCE_NUMBER"));
		selectQuery.addSelectColumn(Column.getColumn(hiddenTableName, zcFormField.getRefFieldColumnName(), "CHOICE"));
		selectQuery.addSelectColumn(Column.getColumn(hiddenTableName, zcFormField.getRefFormPKColumnName()));

		selectQuery.addSortColumn(new SortColumn(Column.getColumn(hiddenTableName, zcFormField.getRefFormPKColumnName()), true));
		// The cursor compares only the key column with lastFetchedPk, and the ascending sort on
		// that same column keeps pages in order; no Range is set, so one call returns every row
		// past the cursor.
		selectQuery.setCriteria(ZCCriteria.get(new Column(hiddenTableName, zcFormField.getRefFormPKColumnName()), lastFetchedPk, 5));

		return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
	}

	/**
	 * Convenience entry that starts from key 0 and collects no field lengths, because a null map
	 * skips the max-length recording in the loop below.
	 */
	public BackupBulkFetchDataSet getBasicFieldsData(ZCForm zcForm, List<ZCFormField> basicFields,Map<Long,String> userIdVsUserInfo) throws Exception {
		return getBasicFieldsData(zcForm, basicFields, userIdVsUserInfo, (long) 0, null);
	}
	/**
	 * Builds the main export query for a form: the form's key column first, then one or more
	 * columns per basic field, with joins for composite, link and old single-select fields, then
	 * annotation and parent-link columns. The caller's basicFields list is changed in place
	 * (composite fields swapped for their group fields, annotation fields appended, a parent
	 * RECORD_LINK_ID field put first for nested forms), so it must be mutable. The query is not
	 * run here; BackupBulkFetchDataSetImpl receives it with lastFetchedPk and fieldVsMaxLength.
	 */
	@Override
	public BackupBulkFetchDataSet getBasicFieldsData(ZCForm zcForm, List<ZCFormField> basicFields,Map<Long,String> userIdVsUserInfo, Long lastFetchedPk, Map<String, Integer> fieldVsMaxLength) throws Exception {

                LOGGER.log(Level.SEVERE, "debugv3 getBasicFieldsData - form name: {0} and form id: {1}", new Object[]{zcForm.getFormLinkName(), zcForm.getFormId()});

		boolean isNestedForm = ZCFormUtil.isNestedForm(zcForm);

		String zcFormTableName = zcForm.getTableName();
		SelectQuery selectQuery = new SelectQueryImpl(new Table(zcFormTableName));
		// The key column is aliased with the form link name plus "_PK", e.g. form "orders" gives
		// "orders_PK", and it is added first so it sits at select position 0, which the cursor
		// criterion below reads back.
		Column pkColumn = Column.getColumn(zcFormTableName, zcForm.getPKColumnName(), getPKName(zcForm.getFormLinkName()));
		selectQuery.addSelectColumn(pkColumn);

		List<ZCFormField> arFieldsList = new ArrayList<>();
		
		// An explicit ListIterator is needed because composite fields are replaced in the list
		// while it is being walked.
		for (ListIterator<ZCFormField> listIterator = basicFields.listIterator(); listIterator.hasNext();) {
			ZCFormField zcFormField = listIterator.next();
			LOGGER.log(Level.SEVERE, "debugv3 getBasicFieldsData - form comp name: {0} and form comp id: {1}", new Object[]{zcFormField.getLabelName(),zcFormField.getFormComponentId()});
			// Composite components add no column and stay in the list unchanged.
			if (zcFormField.isCompositeComponent()) {
				continue;
			}
			// AR fields are only collected here; their annotation fields are appended after the
			// loop, because adding to basicFields directly while this iterator is open would make
			// the iterator fail on its next step.
			if(ZCFormFieldWrapper.getInstance(zcFormField).isARField()) {
				arFieldsList.add(zcFormField);
			}
			if (zcFormField.isCompositeField()) {
				// The composite field is removed and each group field is inserted through the
				// iterator; ListIterator.add places elements before the next one returned, so the
				// loop never visits the group fields and their columns come only from the
				// account-level join here.
				listIterator.remove();
				String accountLevelTable = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(zcFormField.getComponentType().toValue());
				// Prefixing the alias with the field's component id keeps apart two composite
				// fields that join the same account-level table, e.g. component 42 and table T
				// give alias "42_T".
				String accountLevelTableAlias = zcFormField.getFormComponentId() + "_" + accountLevelTable;
				// The join uses only the first primary key column of the account-level table,
				// matched against the form column that stores the composite value.
				String accountLevelTablePK = (String) MetaDataUtil.getTableDefinitionByName(accountLevelTable).getPrimaryKey().getColumnList().get(0);
				Join join = new Join(zcFormTableName, accountLevelTable, new String[] { zcFormField.getColumnName() }, new String[] {accountLevelTablePK}, zcFormTableName,
						accountLevelTableAlias, 1);
				selectQuery.addJoin(join);
				for (ZCFormField groupField : zcFormField.getCompositeGroupFields().values()) {
					listIterator.add(groupField);
					// Group columns are named "<composite label>.<group label>", e.g.
					// "Address.City".
					String columnAlias = zcFormField.getLabelName() + "." + groupField.getLabelName();
					selectQuery.addSelectColumn(Column.getColumn(accountLevelTableAlias, groupField.getColumnName(), columnAlias));
				}
			}
			else if (Objects.nonNull(zcFormField.getFormLinkField())) {
				// Link fields read display values from the linked module rather than the stored
				// key: the columns depend on whether the module is account level, whether its
				// first master-key field is derived, or else on the parent module that first field
				// relates to.
				ZCModule zcModule = ZCModulesParser.getModuleMeta(zcFormField.getParentModuleId());

				String moduleTableName = zcModule.getTableName();
				String moduleTableAlias = zcFormField.getFormComponentId()+"_"+moduleTableName;

				// masterKeyField[0] is the driving field; the derived and relation branches also
				// read masterKeyField[1], so those modules need a master key of at least two
				// fields.
				ZCModuleField[] masterKeyField = zcModule.getMasterKey().getFieldsMeta();

				ZCModuleField drivingField = masterKeyField[0];

				if (ModuleBackupRestoreUtil.isAccountLevelModule(zcModule)) {

					selectQuery.addJoin(new Join(zcFormTableName, moduleTableName, new String[] { zcFormField.getColumnName() },
							new String[] { zcModule.getTablePkColName() }, zcFormTableName, moduleTableAlias, 1));

					// For an account-level module its first master-key column is the value,
					// selected under the field's label.
					selectQuery.addSelectColumn(Column.getColumn(moduleTableAlias, masterKeyField[0].getColumnName(), zcFormField.getLabelName()));
				}
				else if (drivingField.getFieldType().isDerived()) {

					selectQuery.addJoin(new Join(zcFormTableName, moduleTableName, new String[] { zcFormField.getColumnName() },
							new String[] { zcModule.getTablePkColName() }, zcFormTableName, moduleTableAlias, 1));
					// With a derived driving field, its column is added without an alias only when
					// doesJoinConstantExist is false for the link metadata; the second master-key
					// column always carries the field's label.
					if (!ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField.getLinkFieldMeta(), drivingField)) {
						selectQuery.addSelectColumn(Column.getColumn(moduleTableAlias, masterKeyField[0].getColumnName()));
					}
					selectQuery.addSelectColumn(Column.getColumn(moduleTableAlias, masterKeyField[1].getColumnName(), zcFormField.getLabelName()));
				}
				else {
					
					// Otherwise the driving field is a relation: the module table is joined first,
					// then the parent module table through the driving field's column, both under
					// component-id-prefixed aliases so several link fields on one form do not
					// collide.
					ZCModule parentModule = drivingField.getRelationMeta().getParentModule();
					String parentModuleTableName = parentModule.getTableName();
					String parentModuleTableAlias = zcFormField.getFormComponentId()+"_"+parentModuleTableName;
					
					ZCModuleField[] parentMasterKeyField = parentModule.getMasterKey().getFieldsMeta();

					selectQuery.addJoin(new Join(zcFormTableName, moduleTableName, new String[] { zcFormField.getColumnName() },
							new String[] { zcModule.getTablePkColName() }, zcFormTableName, moduleTableAlias, 1));

					selectQuery.addJoin(new Join(moduleTableName, parentModuleTableName, new String[] { drivingField.getColumnName() },
							new String[] { parentModule.getTablePkColName() }, moduleTableAlias, parentModuleTableAlias, 1));

					// An account-level parent contributes only its first master-key column; any
					// other parent contributes its first two master-key columns unless
					// doesJoinConstantExist is true for the first. Either way the module's second
					// master-key column is then selected under the field's label.
					if (ModuleBackupRestoreUtil.isAccountLevelModule(parentModule)) {
						selectQuery.addSelectColumn(Column.getColumn(parentModuleTableAlias, parentMasterKeyField[0].getColumnName()));
					}
					else if(!ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField.getLinkFieldMeta(), parentMasterKeyField[0])){
						selectQuery.addSelectColumn(Column.getColumn(parentModuleTableAlias, parentMasterKeyField[0].getColumnName(),parentMasterKeyField[0].getColumnName()));
						selectQuery.addSelectColumn(Column.getColumn(parentModuleTableAlias, parentMasterKeyField[1].getColumnName()));
					}
					selectQuery.addSelectColumn(Column.getColumn(moduleTableAlias, masterKeyField[1].getColumnName(), zcFormField.getLabelName()));
				}
			}
			else if (CPAImplUtil.isOldSingleSelectField(zcFormField)) {
				// Old single-select fields keep their choice in a mapping table that shares the
				// form's key column name, so the join is on that column and the referenced form
				// key is selected under the field's label.
				String mappingTableName = zcFormField.getMappingTableName();
				String formPkColumnName = zcForm.getPKColumnName();

				Join join = new Join(zcFormTableName, mappingTableName, new String[] { formPkColumnName }, new String[] { formPkColumnName }, 1);
				selectQuery.addJoin(join);
				selectQuery.addSelectColumn(Column.getColumn(mappingTableName, zcFormField.getRefFormPKColumnName(), zcFormField.getLabelName()));
			}
			else {
				// Any other field is a plain column of the form table, aliased by its label.
				selectQuery.addSelectColumn(Column.getColumn(zcForm.getTableName(), zcFormField.getColumnName(), zcFormField.getLabelName()));
			}

			// Lengths are recorded only when the caller passes a map, keyed by label: old
			// single-select fields are stored as 100 and other qualifying fields as their
			// configured maximum length.
			if (Objects.nonNull(fieldVsMaxLength)&&BackupRestoreUtil.isCustomLengthFieldForBackup(zcFormField)) {
				fieldVsMaxLength.put(zcFormField.getLabelName(), CPAImplUtil.isOldSingleSelectField(zcFormField) ? 100 : zcFormField.getMaxLength());	
			}
			
		}
		
		// Annotation columns go after all field columns, and their fields are appended to
		// basicFields in the same order; an AR field without an annotation field adds nothing.
		for(ZCFormField arField :arFieldsList) {
			
			ZCFormField zcAnnotationField =ZCFormFieldWrapper.getInstance(arField).getARAnnotationField();
			if(Objects.nonNull(zcAnnotationField)) {
				basicFields.add(zcAnnotationField);
				selectQuery.addSelectColumn(Column.getColumn(zcForm.getTableName(), zcAnnotationField.getColumnName(), BackupRestoreUtil.combineWithDot(arField.getLabelName(),"Annotation")));
			}
		}

		if (isNestedForm) {
			// Nested forms are joined to their parent form on the parent's key column so each row
			// can carry the parent's RECORD_LINK_ID.
			ZCForm zcParentForm = ZCFormUtil.getParentFormForNestedForm(zcForm);
			selectQuery.addJoin(new Join(zcFormTableName, zcParentForm.getTableName(), new String[] { zcParentForm.getPKColumnName() },
					new String[] { zcParentForm.getPKColumnName() }, 2));
			// The parent link column is inserted at select position 1, leaving the key at position
			// 0, and is aliased "<parent link name>#RECORD_LINK_ID"; the matching descriptor goes
			// to the front of basicFields.
			selectQuery.addSelectColumn(
					Column.getColumn(zcParentForm.getTableName(), "RECORD_LINK_ID", CCommon.concatenate(zcParentForm.getFormLinkName(), "#", "RECORD_LINK_ID")), 1);
			basicFields.add(0, BackupRestoreUtil.getRecordLinkIDField(zcParentForm));
		}

		// The cursor compares select column 0, the form key, with a prepared-statement placeholder
		// rather than a bound value; lastFetchedPk is passed separately to
		// BackupBulkFetchDataSetImpl.
		Criteria criteria = ZCCriteria.get((Column) selectQuery.getSelectColumns().get(0), QueryConstants.PREPARED_STMT_CONST, 5);
		selectQuery.setCriteria(criteria);
		// Each page holds at most 1000 rows, in ascending form-key order.
		selectQuery.setRange(new Range(1, 1000));

		selectQuery.addSortColumn(new SortColumn(pkColumn, true));

		// Outside on-premise setups the primary index is forced for the ORDER BY, matching the key
		// sort above.
		if(!PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
			selectQuery.addIndexHint(Table.getTable(zcFormTableName), new IndexHintClause(IndexHintClause.IndexHint.FORCE, Collections.singletonList("primary"), SelectQuery.Clause.ORDERBY));	
		}
		
		return BackupBulkFetchDataSetImpl.getInstance(basicFields, selectQuery, userIdVsUserInfo, lastFetchedPk, fieldVsMaxLength);
	}

	/**
	 * Exports a selection field's mapping rows as pairs of record link ids, the base form's as
	 * RECORD_LINK_ID_Base and the referenced form's as RECORD_LINK_ID_Ref, with the mapping
	 * table's first two key columns as a two-part cursor. The mapping table needs a primary key of
	 * at least two columns, since get(0) and get(1) are both read.
	 */
	@Override
	public ZCDataSet getSelectionFieldRelTableData(ZCFormField zcFormField, Long lastFetchedPrimaryPk, Long lastFetchedSecondaryPk) throws Exception {

	        LOGGER.log(Level.SEVERE, "debugv3 getSelectionFieldRelTableData - form comp name: {0} and form comp id: {1}", new Object[]{zcFormField.getLabelName(),zcFormField.getFormComponentId()});

		ZCForm zcForm = zcFormField.getForm();

		String mappingTableName = zcFormField.getMappingTableName();
		String formTableName = zcForm.getTableName();
		String refFormTableName = zcFormField.getRefFormTableName();
		String formPkColumnName = zcForm.getPKColumnName();
		String refFormPkColumnName = zcFormField.getRefFormPKColumnName();

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(mappingTableName));
		selectQuery.addJoin(new Join(mappingTableName, formTableName, new String[] { formPkColumnName }, new String[] { formPkColumnName }, 2));
		selectQuery.addJoin(new Join(mappingTableName, refFormTableName, new String[] { refFormPkColumnName }, new String[] { refFormPkColumnName }, 2));

		selectQuery.addSelectColumn(Column.getColumn(formTableName, "RECORD_LINK_ID", "RECORD_LINK_ID_Base"));
		selectQuery.addSelectColumn(Column.getColumn(refFormTableName, "RECORD_LINK_ID", "RECORD_LINK_ID_Ref"));

		String primaryPkColumn = (String) MetaDataUtil.getTableDefinitionByName(mappingTableName).getPrimaryKey().getColumnList().get(0);
		
		selectQuery.addSelectColumn(Column.getColumn(mappingTableName, primaryPkColumn));

		String secondaryPkColumn = (String) MetaDataUtil.getTableDefinitionByName(mappingTableName).getPrimaryKey().getColumnList().get(1);

		// Same two-part cursor shape as in getMultiLinkFieldRelTableData, here on the mapping
		// table's first and second key columns, which are also the sort order; a caller passes
		// back both key values of the last row.
		Criteria gtPkCriteria = ZCCriteria.get(new Column(mappingTableName, primaryPkColumn), lastFetchedPrimaryPk, 0).and(new Column(mappingTableName, secondaryPkColumn), lastFetchedSecondaryPk, 5);
		Criteria eqPkCriteria = ZCCriteria.get(new Column(mappingTableName, primaryPkColumn), lastFetchedPrimaryPk, 5);
		selectQuery.setCriteria(gtPkCriteria.or(eqPkCriteria));
		
		List<SortColumn> sortList = new ArrayList<SortColumn>();	
		sortList.add(new SortColumn(new Column(mappingTableName, primaryPkColumn),true));
		sortList.add(new SortColumn(new Column(mappingTableName, secondaryPkColumn),true));
		
		selectQuery.addSortColumns(sortList);		
		// The second key column is selected last, so the column order is base link id, ref link
		// id, first key, second key.
		selectQuery.addSelectColumn(Column.getColumn(mappingTableName, secondaryPkColumn));
		
		// Pages hold at most 10000 rows.
		selectQuery.setRange(new Range(1, 10000));
		
		if(!PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
			selectQuery.addIndexHint(Table.getTable(mappingTableName), new IndexHintClause(IndexHintClause.IndexHint.FORCE, Collections.singletonList("primary")));	
		}

		// The straight-join option keeps the join order as listed, so the mapping table that the
		// sort and index hint refer to is read first.
		return CreatorDataAccess.getDBAccess().getDataSet(selectQuery,new SelectQueryOptions().addStraightJoin());
	}

	/**
	 * Exports a multi-link field's mapping rows: the form's RECORD_LINK_ID, the linked module's
	 * display columns chosen as in the link-field branch of getBasicFieldsData, then the form key
	 * and the module key, which match this method's lastFetchedFormPk and lastFetchedModulePk
	 * parameters.
	 */
	@Override
	public ZCDataSet getMultiLinkFieldRelTableData(ZCFormField zcFormField, Long lastFetchedFormPk, Long lastFetchedModulePk) throws Exception {

	        LOGGER.log(Level.SEVERE, "debugv3 getMultiLinkFieldRelTableData - form comp name: {0} and form comp id: {1}", new Object[]{zcFormField.getLabelName(),zcFormField.getFormComponentId()});

		ZCForm zcForm = zcFormField.getForm();

		String mappingTableName = zcFormField.getMappingTableName();
		String formTableName = zcForm.getTableName();

		String formPkColumnName = zcForm.getPKColumnName();
		ZCModule zcModule = ZCModulesParser.getModuleMeta(zcFormField.getParentModuleId());

		String moduleTableName = zcModule.getTableName();
		String moduleTablePkColumnName = zcModule.getTablePkColName();

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(mappingTableName));

		Join join = new Join(mappingTableName, formTableName, new String[] { formPkColumnName }, new String[] { formPkColumnName }, 2);
		selectQuery.addJoin(join);

		// The mapping table stores the module key under the module table's own key column name, so
		// both joins are on equal column names.
		join = new Join(mappingTableName, moduleTableName, new String[] { moduleTablePkColumnName }, new String[] { moduleTablePkColumnName }, 2);
		selectQuery.addJoin(join);

		selectQuery.addSelectColumn(Column.getColumn(formTableName, "RECORD_LINK_ID", "RECORD_LINK_ID"));

		ZCModuleField[] masterKeyField = zcModule.getMasterKey().getFieldsMeta();

		ZCModuleField drivingField = masterKeyField[0];

		if (ModuleBackupRestoreUtil.isAccountLevelModule(zcModule)) {
			selectQuery.addSelectColumn(Column.getColumn(moduleTableName, masterKeyField[0].getColumnName(), zcFormField.getLabelName()));
		}else if (drivingField.getFieldType().isDerived()) {

			if(!ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField.getLinkFieldMeta(), drivingField)) {
				selectQuery.addSelectColumn(Column.getColumn(moduleTableName, masterKeyField[0].getColumnName()));
			}
			selectQuery.addSelectColumn(Column.getColumn(moduleTableName, masterKeyField[1].getColumnName(), zcFormField.getLabelName()));
			
		}else {
			// The module and parent module tables are used under their own names here rather than
			// prefixed aliases, since each appears once in this query.
			ZCModule parentModule = drivingField.getRelationMeta().getParentModule();
			ZCModuleField[] parentMasterKey = parentModule.getMasterKey().getFieldsMeta();
			String parentModuleTableName = parentModule.getTableName();
			selectQuery.addJoin(new Join(moduleTableName, parentModuleTableName, new String[] { drivingField.getColumnName() },
					new String[] { parentModule.getTablePkColName() }, moduleTableName, parentModuleTableName, 1));

			if (ModuleBackupRestoreUtil.isAccountLevelModule(parentModule)) {
				selectQuery.addSelectColumn(Column.getColumn(parentModuleTableName, parentMasterKey[0].getColumnName()));
			}else if(!ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField.getLinkFieldMeta(), parentMasterKey[0])) {
				selectQuery.addSelectColumn(Column.getColumn(parentModuleTableName, parentMasterKey[0].getColumnName(),parentMasterKey[0].getColumnName()));
				selectQuery.addSelectColumn(Column.getColumn(parentModuleTableName, parentMasterKey[1].getColumnName()));
			}
			selectQuery.addSelectColumn(Column.getColumn(moduleTableName, masterKeyField[1].getColumnName(), zcFormField.getLabelName()));
		}

		// The two key columns follow the display columns, which number from one to three depending
		// on the branch taken above.
		selectQuery.addSelectColumn(Column.getColumn(formTableName, formPkColumnName));
		selectQuery.addSelectColumn(Column.getColumn(moduleTableName, moduleTablePkColumnName));

		// Rows continue after the last fetched (form key, module key) pair, while rows are sorted
		// by the mapping table's copies of those columns.
		selectQuery.setCriteria(ZCCriteria.get(new Column(formTableName, formPkColumnName), lastFetchedFormPk, 0).and(ZCCriteria.get(new Column(moduleTableName, moduleTablePkColumnName), lastFetchedModulePk, 5)).or(ZCCriteria.get(new Column(formTableName, formPkColumnName), lastFetchedFormPk, 5)));
		
		
		List<SortColumn> sortList = new ArrayList<SortColumn>();
		
		// No Range is set here, so one call returns every row past the cursor.
		sortList.add(new SortColumn(new Column(mappingTableName, formPkColumnName),true));
		sortList.add(new SortColumn(new Column(mappingTableName, moduleTablePkColumnName),true));
		
		selectQuery.addSortColumns(sortList);

		return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
	}

	/**
	 * Exports related-record mapping rows: the base record's RECORD_LINK_ID, the referenced
	 * record's RECORD_LINK_ID, POSITION for custom-sorted fields, and the mapping key columns used
	 * as the cursor.
	 */
	@Override
	public ZCDataSet getRelatedFieldData(ZCFormField zcFormField, Long lastFetchedPrimaryPk, Long lastFetchedSecondaryPk) throws Exception {

	        LOGGER.log(Level.SEVERE, "debugv3 getRelatedFieldData - form comp name: {0} and form comp id: {1}", new Object[]{zcFormField.getLabelName(),zcFormField.getFormComponentId()});
		ZCForm zcForm = zcFormField.getForm();
		Long baseAppId = zcForm.getApplicationId();
		ZCForm refForm = zcFormField.getRefForm();
		Long refAppId = refForm.getApplicationId();

		String mappingTableName = zcFormField.getMappingTableName();

		String baseFormTableName = zcFormField.getTableName();
		String baseFormTableNameAlias = zcFormField.getTableAlias();
		String refFormTableName = zcFormField.getRefFormTableName();
		String refFormTableNameAlias = zcFormField.getRefFormTableAlias();
		String refFormPkColumnName = zcFormField.getRefFormPKColumnName();
		String relBasePkColumnName = zcFormField.getRelBasePkColumnName();
		String relRefPkColumnName = zcFormField.getRelRefPkColumnName();

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(mappingTableName));

		// Both form tables are joined under aliases supplied by the field; the reference side
		// matches the mapping table's ref column against the referenced form's key column, whose
		// name can differ.
		Join join = new Join(mappingTableName, baseFormTableName, new String[] { relBasePkColumnName }, new String[] { relBasePkColumnName },
				mappingTableName, baseFormTableNameAlias, 1);
		selectQuery.addJoin(join);

		join = new Join(mappingTableName, refFormTableName, new String[] { relRefPkColumnName }, new String[] { refFormPkColumnName },
				mappingTableName, refFormTableNameAlias, 1);
		selectQuery.addJoin(join);

		// The base alias is "<form link name>#RECORD_LINK_ID#BASE", e.g.
		// "orders#RECORD_LINK_ID#BASE".
		selectQuery.addSelectColumn(Column.getColumn(baseFormTableNameAlias, "RECORD_LINK_ID", getRecordLinkIdName(zcForm.getFormLinkName(), "BASE")));

		// When the referenced form belongs to another application, its alias is prefixed with that
		// application's link name, e.g. app "crm" and form "orders" give
		// "crm#orders#RECORD_LINK_ID#REF"; within the same application it is
		// "orders#RECORD_LINK_ID#REF".
		String refFileLinkPK = (refForm.getWebApplicationEntity() != null && !refAppId.equals(baseAppId))
				? getRecordLinkIdName(refForm.getWebApplicationEntity().getLinkName() + "#" + refForm.getFormLinkName(), "REF") : getRecordLinkIdName(refForm.getFormLinkName(),"REF");

		selectQuery.addSelectColumn(Column.getColumn(refFormTableNameAlias, "RECORD_LINK_ID", refFileLinkPK));

		String primaryPkColumn = (String) MetaDataUtil.getTableDefinitionByName(mappingTableName).getPrimaryKey().getColumnList().get(0);
		// POSITION is read only for fields with custom sorting enabled, so the column set differs
		// between fields.
		if(BackupRestoreUtil.isCustomSortingEnabledField(zcFormField)) {
			selectQuery.addSelectColumn(Column.getColumn(mappingTableName,"POSITION"));
		}

		selectQuery.addSelectColumn(Column.getColumn(mappingTableName, primaryPkColumn));

		// A single-column mapping key uses a one-column cursor and ignores lastFetchedSecondaryPk;
		// a composite key uses the same two-part cursor as getSelectionFieldRelTableData.
		if (MetaDataUtil.getTableDefinitionByName(mappingTableName).getPrimaryKey().getColumnList().size() == 1) {

			selectQuery.setCriteria(ZCCriteria.get(new Column(mappingTableName, primaryPkColumn), lastFetchedPrimaryPk, 5));

			selectQuery.addSortColumn(new SortColumn(new Column(mappingTableName, primaryPkColumn), true));
		}
		else {
			String secondaryPkColumn = (String) MetaDataUtil.getTableDefinitionByName(mappingTableName).getPrimaryKey().getColumnList().get(1);

			Criteria gtPkCriteria = ZCCriteria.get(new Column(mappingTableName, primaryPkColumn), lastFetchedPrimaryPk, 0).and(new Column(mappingTableName, secondaryPkColumn), lastFetchedSecondaryPk, 5);
			Criteria eqPkCriteria = ZCCriteria.get(new Column(mappingTableName, primaryPkColumn), lastFetchedPrimaryPk, 5);
			selectQuery.setCriteria(gtPkCriteria.or(eqPkCriteria));

			List<SortColumn> sortList = new ArrayList<SortColumn>();
			sortList.add(new SortColumn(new Column(mappingTableName, primaryPkColumn), true));
			sortList.add(new SortColumn(new Column(mappingTableName, secondaryPkColumn), true));
			selectQuery.addSortColumns(sortList);

			selectQuery.addSelectColumn(Column.getColumn(mappingTableName, secondaryPkColumn));

			// The forced index hint applies only in the composite-key branch.
			if(!PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
				selectQuery.addIndexHint(Table.getTable(mappingTableName), new IndexHintClause(IndexHintClause.IndexHint.FORCE, Collections.singletonList("primary")));
			}
		}

		// Pages hold at most 10000 rows in both branches.
		selectQuery.setRange(new Range(1, 10000));

		return CreatorDataAccess.getDBAccess().getDataSet(selectQuery,new SelectQueryOptions().addStraightJoin());
	}

	/**
	 * Exports a multi-user field from its system lookup table: the form's RECORD_LINK_ID, USER_ID
	 * under the field's label, and the form key, with form key then USER_ID as both the two-part
	 * cursor and the sort order.
	 */
	@Override
	public ZCDataSet getMultiUserFieldData(ZCFormField zcFormField, Long lastFetchedFormPk, Long lastFetchedUserId) throws Exception {

	        LOGGER.log(Level.SEVERE, "debugv3 getMultiUserFieldData - form comp name: {0} and form comp id: {1}", new Object[]{zcFormField.getLabelName(),zcFormField.getFormComponentId()});
		ZCForm zcForm = zcFormField.getForm();

		String pkColumnName = zcForm.getPKColumnName();
		String zcFormTableName = zcForm.getTableName();
		String systemLookupTableName = zcFormField.getSystemLookupTableName();

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(systemLookupTableName));

		Join join = new Join(systemLookupTableName, zcFormTableName, new String[] { pkColumnName }, new String[] { pkColumnName }, 2);
		selectQuery.addJoin(join);

		selectQuery.addSelectColumn(Column.getColumn(zcFormTableName, "RECORD_LINK_ID", "RECORD_LINK_ID"));
		selectQuery.addSelectColumn(Column.getColumn(systemLookupTableName, "USER_ID", zcFormField.getLabelName()));
		selectQuery.addSelectColumn(Column.getColumn(zcFormTableName, pkColumnName));

		// The cursor mixes tables, the form key from the form table and USER_ID from the lookup
		// table; the join on the shared key column makes the form key equal on both sides.
		Criteria gtPkCriteria = ZCCriteria.get(new Column(zcFormTableName, pkColumnName), lastFetchedFormPk, 0).and(ZCCriteria.get( new Column(systemLookupTableName, "USER_ID"), lastFetchedUserId, 5));
		Criteria eqPkCriteria = ZCCriteria.get( new Column(zcFormTableName, pkColumnName), lastFetchedFormPk, 5);
		selectQuery.setCriteria(gtPkCriteria.or(eqPkCriteria));
		
		List<SortColumn> sortList = new ArrayList<SortColumn>();	
		sortList.add(new SortColumn(new Column(zcFormTableName, pkColumnName),true));
		sortList.add(new SortColumn(new Column(systemLookupTableName, "USER_ID"),true));
		
		selectQuery.addSortColumns(sortList);

		// No Range is set, so one call returns every row past the cursor; the lookup table's
		// primary index is forced outside on-premise.
		if(!PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
			selectQuery.addIndexHint(Table.getTable(systemLookupTableName), new IndexHintClause(IndexHintClause.IndexHint.FORCE, Collections.singletonList("primary")));
		}
		return CreatorDataAccess.getDBAccess().getDataSet(selectQuery,new SelectQueryOptions().addStraightJoin());
	}

	/**
	 * Lists records whose file column passes the storage criterion, returning the form key and the
	 * stored value, at most 5000 rows per page in key order.
	 */
	@Override
	public ZCDataSet getFileStorageFieldData(ZCFormField zcFormField, Long lastFetchedFormPk) throws Exception {

                LOGGER.log(Level.SEVERE, "debugv3 getFileStorageFieldData - form comp name: {0} and form comp id: {1}", new Object[]{zcFormField.getLabelName(),zcFormField.getFormComponentId()});
		ZCForm zcForm;
		String columnName;
		// Array fields keep their files in a nested form: the form comes from the nested form id
		// and the column from the value component inside it, so table, key and column all belong
		// to that nested form.
		if (ZCFormFieldUtil.isArrayField(zcFormField)) {
			zcForm = (ZCForm) CPAImplUtil.MMB.getForm(ZCFormFieldUtil.getNestedFormId(zcFormField));
			columnName = zcForm.getFormField(ZCFormFieldUtil.getValueFormComponentId(zcFormField)).getColumnName();
		}else {
			zcForm = zcFormField.getForm();
			columnName = zcFormField.getColumnName();
		}
		
		String tableName = zcForm.getTableName();

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));

		Column column = Column.getColumn(tableName, columnName);
		Column pkColumn = new Column(tableName, zcForm.getPKColumnName());
		
		selectQuery.addSelectColumn(pkColumn);
		selectQuery.addSelectColumn(column);
		
		// The base filter combines two checks on the file column, one against null and one against
		// the empty string, with the same comparison code.
		Criteria nullCriteria = ZCCriteria.get(column, null, 1);
		Criteria emptyCriteria = ZCCriteria.get(column, "", 1);
		Criteria pkCriteria = ZCCriteria.get(pkColumn, lastFetchedFormPk, 5);
		Criteria criteria = nullCriteria.and(emptyCriteria);
		// In the listed spaces, image fields replace that filter with a pattern check against a
		// fixed path-shaped string; the key cursor is added afterwards in every case.
		if(IMAGE_STORAGE_FIELD_CRITERIA_SCOPE_IDS.contains(AppCreatorUtil.getZohoSpaceId()) && CPAImplUtil.isImageField(zcFormField)) {
		    criteria = ZCCriteria.get(column, "/sharedBy/appLinkName/viewLinkName/fieldName/image/", 12);
		}
		criteria = criteria.and(pkCriteria);
		selectQuery.setCriteria(criteria);

		List<SortColumn> sortList = new ArrayList<SortColumn>();
		sortList.add(new SortColumn(pkColumn,true));
		
		selectQuery.addSortColumns(sortList);

		selectQuery.setRange(new Range(1, 5000));
		
		return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
	}

	/**
	 * Builds aliases such as "orders#RECORD_LINK_ID#BASE" from ("orders", "BASE").
	 */
	private String getRecordLinkIdName(String formLinkName,String extension) {
		return formLinkName + "#RECORD_LINK_ID#"+extension;
	}

	/**
	 * E.g. "orders" gives "orders_PK".
	 */
	private String getPKName(String formLinkName) {
		return formLinkName + "_PK";
	}

}
