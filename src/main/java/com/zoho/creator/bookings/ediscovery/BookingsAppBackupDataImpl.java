/*
 * Builds the database queries that page through a form's stored records for backup: plain and
 * lookup field values, selection-field tables and mappings, related-field and multi-link mappings,
 * multi-user rows and file-storage columns. Each method takes the last key or key pair the caller
 * has already read and returns only rows beyond it, sorted ascending on those keys. The caller can
 * therefore resume by passing back the largest keys from the previous page. Most methods run their
 * query at once through CreatorDataAccess and return the ZCDataSet. getBasicFieldsData instead
 * prepares a query with a placeholder for the key and hands it, with the field list it has
 * rewritten, to BookingsBackupBulkFetchDataSetImpl.
 */
package com.zoho.creator.bookings.ediscovery;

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
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.backup.AppBackupData;
import com.zoho.creator.dmo.backup.AppBackupDataImpl;
import com.zoho.creator.dmo.backup.BackupBulkFetchDataSet;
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
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps no instance fields, so each method's result depends only on its arguments, the metadata it
 * looks up and the database contents.
 */
public class BookingsAppBackupDataImpl implements AppBackupData<ZCForm, ZCFormField> {
    
    private static final Logger LOGGER = Logger.getLogger(com.zoho.creator.dmo.backup.AppBackupDataImpl.class.getName());
    private static final AppBackupDataImpl INSTANCE = new AppBackupDataImpl(); 
	private static final boolean IS_LOG_ENABLED = true;
	
    /**
     * Returns the AppBackupDataImpl created once when the class loads; every call gets that same
     * object.
     */
    public static AppBackupDataImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the table a selection field points to, returning its record link id, sequence number,
     * referenced value and primary key for every row whose key is above lastFetchedPk.
     */
    @Override
    public ZCDataSet getSelectionFieldHiddenTableData(ZCFormField zcFormField, Long lastFetchedPk) throws Exception {
        LOGGER.log(Level.SEVERE, "debugv3 getSelectionFieldHiddenTableData - form comp name: {0} and form comp id: {1}", new Object[]{zcFormField.getLabelName(), zcFormField.getFormComponentId()});


        
        // The field's referenced form table supplies both the rows and the key column used for
        // paging.
        String hiddenTableName = zcFormField.getRefFormTableName();
        
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(hiddenTableName));
        selectQuery.addSelectColumn( Column.getColumn(hiddenTableName, "RECORD_LINK_ID", "RECORD_LINK_ID"));
        selectQuery.addSelectColumn( Column.getColumn(hiddenTableName, "SEQUENCE_NUMBER", "SEQUENCE_NUMBER"));
        // Aliased with the field's label, so the value is found in the data set under the label
        // rather than under the column name.
        selectQuery.addSelectColumn( Column.getColumn(hiddenTableName, zcFormField.getRefFieldColumnName(), zcFormField.getLabelName()));
        selectQuery.addSelectColumn( Column.getColumn(hiddenTableName, zcFormField.getRefFormPKColumnName()));

        // Sorting ascending on the same key the criteria filter on lets the caller use the key of
        // the last row as the next lastFetchedPk; e.g. a page ending at key 500 is followed by
        // passing 500 to get rows from 501 up.
        selectQuery.addSortColumn(new SortColumn(Column.getColumn(hiddenTableName, zcFormField.getRefFormPKColumnName()), true));
        selectQuery.setCriteria(ZCCriteria.get(new Column(hiddenTableName, zcFormField.getRefFormPKColumnName()), lastFetchedPk, QueryConstants.GREATER_THAN));

        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }
        
    /**
     * Prepares, without running, one page query over a form's own table that pulls each basic
     * field's value, following joins for composite and lookup fields. The caller's basicFields
     * list is rewritten along the way: each composite field is replaced by its group fields and
     * each AR field's annotation field is appended, and that rewritten list goes to the data set
     * together with the query.
     */
    @Override
    public BackupBulkFetchDataSet getBasicFieldsData(ZCForm zcForm, List<ZCFormField> basicFields, Map<Long, String> userIdVsUserInfo, Long lastFetchedPk, Map<String, Integer> fieldVsMaxLength) throws Exception {
        LOGGER.log(Level.SEVERE, "debugv3 getBasicFieldsData - form name: {0} and form id: {1}", new Object[]{zcForm.getFormLinkName(), zcForm.getFormId()});
        
		String zcFormTableName = zcForm.getTableName();
		SelectQuery selectQuery = new SelectQueryImpl(new Table(zcFormTableName));

		// Aliased as the form link name plus "_PK", e.g. "orders" gives "orders_PK". It is added
		// before any other column because the paging criteria below reads select column 0 as the
		// key.
		Column pkColumn = Column.getColumn(zcFormTableName, zcForm.getPKColumnName(), getPKName(zcForm.getFormLinkName()));
    	selectQuery.addSelectColumn(pkColumn);
        
    	// AR fields are only collected here. Their annotation fields are appended to basicFields
    	// after the loop, because adding to the list other than through listIterator while it is
    	// being walked would break the iterator.
    	List<ZCFormField> arFieldsList = new ArrayList<>();
        // A ListIterator lets composite fields be removed and their group fields inserted in
        // place. Elements added through it go before the cursor, so the inserted group fields are
        // not visited by this loop and take no branch of their own.
        ListIterator<ZCFormField> listIterator = basicFields.listIterator();   	
        while(listIterator.hasNext()) {
        	ZCFormField zcFormField = listIterator.next();
			LOGGER.log(Level.SEVERE, "debugv3 getBasicFieldsData - form comp name: {0} and form comp id: {1}", new Object[]{zcFormField.getLabelName(), zcFormField.getFormComponentId()});


        	// Composite components add no column and stay in basicFields unchanged.
        	if(zcFormField.isCompositeComponent()) {
        		continue;
        	}
        	
        	// Checked before the branching below, so an AR field still gets its own value column
        	// from whichever branch fits it.
        	if(ZCFormFieldWrapper.getInstance(zcFormField).isARField()) {
        		arFieldsList.add(zcFormField);
        	}
        	
        	if(zcFormField.isCompositeField()) {
        		listIterator.remove();
        		// Each composite field's values live in an account-level table chosen by its
        		// component type; the field's column on the form table holds that table's key.
        		String accountLevelTable = CPAImplUtil.MMB.getAccount().getAccountLevelTableName(zcFormField.getComponentType().toValue());
        		// Prefixing the form component id keeps joins distinct; e.g. two fields of the
        		// same type with ids 11 and 12 join one table T as "11_T" and "12_T".
        		String accountLevelTableAlias =  zcFormField.getFormComponentId() + "_" + accountLevelTable;
        		// The first primary key column of the account-level table is the join target.
        		String accountLevelTablePK = (String)MetaDataUtil.getTableDefinitionByName(accountLevelTable).getPrimaryKey().getColumnList().get(0);
        		// A left join keeps form records whose composite column has no matching row; their
        		// group values come back null.
        		Join join=new Join(zcFormTableName,accountLevelTable,new String[]{zcFormField.getColumnName()},new String[]{accountLevelTablePK}, zcFormTableName, accountLevelTableAlias, Join.LEFT_JOIN);
        		selectQuery.addJoin(join);
        		for (ZCFormField groupField : zcFormField.getCompositeGroupFields().values()) {
        			listIterator.add(groupField);
        			// Each group value is aliased "Label.GroupLabel", e.g. a field "Address" with
        			// group field "City" gives "Address.City".
        			String columnAlias = zcFormField.getLabelName() + "." + groupField.getLabelName(); 
        			selectQuery.addSelectColumn(Column.getColumn(accountLevelTableAlias, groupField.getColumnName(), columnAlias));
    			}
        	}
        	else if(Objects.nonNull(zcFormField.getFormLinkField()))//Lookup
        	{
        		// A field with a form link field is treated as a lookup. The target module's
        		// master key fields decide which columns carry its value, and the first entry is
        		// the driving field.
        		ZCModule zcModule = ZCModulesParser.getModuleMeta(zcFormField.getParentModuleId());
				String moduleTableName = zcModule.getTableName();
				String moduleTableAlias =  zcFormField.getFormComponentId() + "_" + moduleTableName;
        		ZCModuleField[] masterKeyField = zcModule.getMasterKey().getFieldsMeta();
        		ZCModuleField drivingField = masterKeyField[0];
        		// For an account-level module the first master key column is the value, selected
        		// under the field's label.
        		if(ModuleBackupRestoreUtil.isAccountLevelModule(zcModule)) {
            		Join join=new Join(zcFormTableName,moduleTableName,new String[]{zcFormField.getColumnName()},new String[]{zcModule.getTablePkColName()}, zcFormTableName, moduleTableAlias, Join.LEFT_JOIN);
            		selectQuery.addJoin(join);
            		selectQuery.addSelectColumn(Column.getColumn(moduleTableAlias, masterKeyField[0].getColumnName(), zcFormField.getLabelName()));
        		}
        		else if(drivingField.getFieldType().isDerived()) {
        			//LOOKUP - ONLY MASTERS
        			Join join=new Join(zcFormTableName,moduleTableName,new String[]{zcFormField.getColumnName()},new String[]{zcModule.getTablePkColName()}, zcFormTableName, moduleTableAlias, Join.LEFT_JOIN);
            		// When the driving field is derived, the module row is joined directly. The
            		// second master key column carries the value under the field's label, and the
            		// first is added unaliased only when doesJoinConstantExist reports no join
            		// constant for it.
            		selectQuery.addJoin(join);
            		if(!ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField.getLinkFieldMeta(), drivingField)) {
                		selectQuery.addSelectColumn(Column.getColumn(moduleTableAlias, masterKeyField[0].getColumnName()));	
            		}
            		selectQuery.addSelectColumn(Column.getColumn(moduleTableAlias, masterKeyField[1].getColumnName(), zcFormField.getLabelName()));
        		}
        		else {
        			//DERIVED LOOKUP
					ZCModule parentModule = drivingField.getRelationMeta().getParentModule();
					// Here the driving field relates to a parent module, so the form joins the
					// lookup module and that module joins the parent, each under its own
					// component-prefixed alias.
					String parentModuleTableName = parentModule.getTableName();
					String parentModuleTableAlias =  zcFormField.getFormComponentId() + "_" + parentModuleTableName;
        			ZCModuleField[] parentMasterKeyField = parentModule.getMasterKey().getFieldsMeta();
            		//join will be form->simplemodule->masterdriving
            		Join join=new Join(zcFormTableName,moduleTableName,new String[]{zcFormField.getColumnName()},new String[]{zcModule.getTablePkColName()}, zcFormTableName, moduleTableAlias, Join.LEFT_JOIN);
            		selectQuery.addJoin(join);

            		// This join starts from moduleTableAlias rather than the form table, chaining
            		// form to module to parent module.
            		join=new Join(moduleTableName,parentModuleTableName,new String[]{drivingField.getColumnName()},new String[]{parentModule.getTablePkColName()}, moduleTableAlias, parentModuleTableAlias, Join.LEFT_JOIN);
            		selectQuery.addJoin(join);
            		// For an account-level parent, only the parent's first master key column is
            		// added. Otherwise both parent master key columns are added unless a join
            		// constant exists for the first. The label-aliased value still comes from the
            		// lookup module's second master key column.
            		if(ModuleBackupRestoreUtil.isAccountLevelModule(parentModule)) {
                		selectQuery.addSelectColumn(Column.getColumn(parentModuleTableAlias, parentMasterKeyField[0].getColumnName()));
            		}
            		else if(!ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField.getLinkFieldMeta(), parentMasterKeyField[0])) {
                		selectQuery.addSelectColumn(Column.getColumn(parentModuleTableAlias, parentMasterKeyField[0].getColumnName(), parentMasterKeyField[0].getColumnName()));	
                		selectQuery.addSelectColumn(Column.getColumn(parentModuleTableAlias, parentMasterKeyField[1].getColumnName()));	
            		}
            		selectQuery.addSelectColumn(Column.getColumn(moduleTableAlias, masterKeyField[1].getColumnName(), zcFormField.getLabelName()));
        			
        		}
        	}
        	else {
        		// Older single-select fields store their value in a mapping table keyed by the
        		// form's primary key. That table is left joined on the same column name on both
        		// sides, without an alias.
        		if(CPAImplUtil.isOldSingleSelectField(zcFormField)) {
            		String mappingTableName = zcFormField.getMappingTableName();
                    String formPkColumnName = zcForm.getPKColumnName();
            		Join join=new Join(zcFormTableName, mappingTableName, new String[]{formPkColumnName}, new String[]{formPkColumnName}, Join.LEFT_JOIN);
            		selectQuery.addJoin(join);
            		selectQuery.addSelectColumn(Column.getColumn(mappingTableName, zcFormField.getRefFormPKColumnName(), zcFormField.getLabelName()));
            	}
            	else {
            		// Any other field is a plain column of the form table, aliased with its label.
            		selectQuery.addSelectColumn(Column.getColumn(zcForm.getTableName(), zcFormField.getColumnName(), zcFormField.getLabelName()));		
            	}
        	}
        
        }
        
        // Runs once the loop is done; AR fields without an annotation field add nothing.
        for(ZCFormField arField : arFieldsList) {
			ZCFormField zcAnnotationField = ZCFormFieldWrapper.getInstance(arField).getARAnnotationField();
			if(Objects.nonNull(zcAnnotationField)) {
				basicFields.add(zcAnnotationField);
				// The alias is built by BackupRestoreUtil.combineWithDot from the AR field's label
				// and "Annotation".
				selectQuery.addSelectColumn(Column.getColumn(zcForm.getTableName(), zcAnnotationField.getColumnName(), BackupRestoreUtil.combineWithDot(arField.getLabelName(), "Annotation")));		
			}
        }
      	// Select column 0 is pkColumn. The compared value is a prepared-statement placeholder
      	// rather than lastFetchedPk, which is passed separately to the data set below.
      	Criteria criteria = ZCCriteria.get((Column) selectQuery.getSelectColumns().get(0), QueryConstants.PREPARED_STMT_CONST, QueryConstants.GREATER_THAN); 
      
      	selectQuery.setCriteria(criteria);
        // Each page is capped at 1000 rows.
        selectQuery.setRange(new Range(1, 1000));
        selectQuery.addSortColumn(new SortColumn(pkColumn, true));
        // the primary key index is forced by its constant name "primary"
        if(!PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
        	selectQuery.addIndexHint(Table.getTable(zcFormTableName), new IndexHintClause(IndexHintClause.IndexHint.FORCE, Collections.singletonList("primary"), SelectQuery.Clause.ORDERBY));	
        }
        

		// The rewritten basicFields, with group fields in place of composites plus appended
		// annotation fields, travels with the query, the user map, lastFetchedPk and
		// fieldVsMaxLength.
		return BookingsBackupBulkFetchDataSetImpl.getInstance(basicFields, selectQuery, userIdVsUserInfo, lastFetchedPk, fieldVsMaxLength);
    }

    /**
     * Pages through the mapping table that links a form's records to the records chosen in a
     * selection field. It returns the record link ids on both sides and the mapping table's two
     * key columns, up to 10000 rows per call.
     */
    @Override
    public ZCDataSet getSelectionFieldRelTableData(ZCFormField zcFormField, Long lastFetchedPrimaryPk, Long lastFetchedSecondaryPk) throws Exception {
        LOGGER.log(Level.SEVERE, "debugv3 getSelectionFieldRelTableData - form comp name: {0} and form comp id: {1}", new Object[]{zcFormField.getLabelName(), zcFormField.getFormComponentId()});

        ZCForm zcForm = zcFormField.getForm();

        String mappingTableName = zcFormField.getMappingTableName();
        String formTableName = zcForm.getTableName();
        String refFormTableName = zcFormField.getRefFormTableName();

        String formPkColumnName = zcForm.getPKColumnName();
        String refFormPkColumnName = zcFormField.getRefFormPKColumnName();

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(mappingTableName));
        // Inner joins drop mapping rows whose record on either side is absent; each join matches
        // columns of the same name in both tables.
        selectQuery.addJoin(new Join(mappingTableName, formTableName, new String[]{formPkColumnName}, new String[]{formPkColumnName}, Join.INNER_JOIN));
        selectQuery.addJoin(new Join(mappingTableName, refFormTableName, new String[]{refFormPkColumnName}, new String[]{refFormPkColumnName}, Join.INNER_JOIN));

        // Both tables have a RECORD_LINK_ID column, so the _Base and _Ref aliases keep them apart.
        selectQuery.addSelectColumn(Column.getColumn(formTableName, "RECORD_LINK_ID", "RECORD_LINK_ID_Base"));
        selectQuery.addSelectColumn(Column.getColumn(refFormTableName, "RECORD_LINK_ID", "RECORD_LINK_ID_Ref"));

        // The mapping table's primary key is read from metadata, and its first and second columns
        // are used as a key pair, so the key must have at least two columns.
        String primaryPkColumn = (String)MetaDataUtil.getTableDefinitionByName(mappingTableName).getPrimaryKey().getColumnList().get(0);
        selectQuery.addSelectColumn(Column.getColumn(mappingTableName, primaryPkColumn));
        String secondaryPkColumn = (String)MetaDataUtil.getTableDefinitionByName(mappingTableName).getPrimaryKey().getColumnList().get(1);

        // Together these select rows after the pair (lastFetchedPrimaryPk, lastFetchedSecondaryPk)
        // in key order: the same primary key with a larger secondary, or any larger primary. E.g.
        // after (7, 30) come (7, 31) and then (8, 1).
        Criteria gtPkCriteria = ZCCriteria.get(new Column(mappingTableName, primaryPkColumn), lastFetchedPrimaryPk,  QueryConstants.EQUAL)
                                   .and(new Column(mappingTableName, secondaryPkColumn), lastFetchedSecondaryPk, QueryConstants.GREATER_THAN);

        Criteria eqPkCriteria = ZCCriteria.get(new Column(mappingTableName, primaryPkColumn), lastFetchedPrimaryPk,  QueryConstants.GREATER_THAN);
        selectQuery.setCriteria(gtPkCriteria.or(eqPkCriteria));

        List<SortColumn> sortList = new ArrayList<>();
        sortList.add(new SortColumn(new Column(mappingTableName, primaryPkColumn), true));
        sortList.add(new SortColumn(new Column(mappingTableName, secondaryPkColumn), true));
        selectQuery.addSortColumns(sortList);

        // Added after the sort columns, so the select order is base link id, ref link id, primary
        // key, secondary key.
        selectQuery.addSelectColumn(Column.getColumn(mappingTableName, secondaryPkColumn));

        selectQuery.setRange(new Range(1, 10000));
        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    /**
     * Reads the mapping rows of a multi-link field, joining each to its form record and its module
     * record. The module value is selected the same way as for lookups in getBasicFieldsData, but
     * without table aliases.
     */
    @Override
    public ZCDataSet getMultiLinkFieldRelTableData(ZCFormField zcFormField, Long lastFetchedFormPk, Long lastFetchedModulePk) throws Exception {
        LOGGER.log(Level.SEVERE, "debugv3 getMultiLinkFieldRelTableData - form comp name: {0} and form comp id: {1}", new Object[]{zcFormField.getLabelName(), zcFormField.getFormComponentId()});

        ZCForm zcForm = zcFormField.getForm();
		String mappingTableName = zcFormField.getMappingTableName();
		String formTableName = zcForm.getTableName();
        String formPkColumnName = zcForm.getPKColumnName();

        ZCModule zcModule = ZCModulesParser.getModuleMeta(zcFormField.getParentModuleId());
		String moduleTableName =  zcModule.getTableName();
		String moduleTablePkColumnName = zcModule.getTablePkColName();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(mappingTableName));

		// Inner joins match same-named key columns between the mapping table and each side: the
		// form's primary key and the module table's primary key.
		Join join=new Join(mappingTableName,formTableName,new String[]{formPkColumnName},new String[]{formPkColumnName},Join.INNER_JOIN);
		selectQuery.addJoin(join); 

		join=new Join(mappingTableName, moduleTableName, new String[]{moduleTablePkColumnName}, new String[]{moduleTablePkColumnName}, Join.INNER_JOIN);
		selectQuery.addJoin(join); 

		selectQuery.addSelectColumn(Column.getColumn(formTableName, "RECORD_LINK_ID", "RECORD_LINK_ID"));

		ZCModuleField[] masterKeyField = zcModule.getMasterKey().getFieldsMeta();
		ZCModuleField drivingField = masterKeyField[0];

        // The value column is chosen by module kind. Account-level modules use the first master
        // key column, a derived driving field uses the second, and any other module is joined to
        // its parent module.
        if(ModuleBackupRestoreUtil.isAccountLevelModule(zcModule)) {
        	selectQuery.addSelectColumn(Column.getColumn(moduleTableName, masterKeyField[0].getColumnName(), zcFormField.getLabelName()));
    	}
    	else if(drivingField.getFieldType().isDerived()) {
    		if(!ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField.getLinkFieldMeta(), drivingField)) {
	        	selectQuery.addSelectColumn(Column.getColumn(moduleTableName, masterKeyField[0].getColumnName()));
    		}
        	selectQuery.addSelectColumn(Column.getColumn(moduleTableName, masterKeyField[1].getColumnName(), zcFormField.getLabelName()));
    	}
    	else {
    		ZCModule parentModule = drivingField.getRelationMeta().getParentModule();
            ZCModuleField[] parentMasterKey = parentModule.getMasterKey().getFieldsMeta();
			String parentModuleTableName = parentModule.getTableName();

            // The parent module is left joined on the driving field's column, with table names
            // used as aliases.
            join=new Join(moduleTableName, parentModuleTableName, new String[]{drivingField.getColumnName()}, new String[]{parentModule.getTablePkColName()}, moduleTableName, parentModuleTableName, Join.LEFT_JOIN);
            selectQuery.addJoin(join);
            
            if(ModuleBackupRestoreUtil.isAccountLevelModule(parentModule)) {
            	selectQuery.addSelectColumn(Column.getColumn(parentModuleTableName, parentMasterKey[0].getColumnName()));
        	}
        	else if(!ModuleBackupRestoreUtil.doesJoinConstantExist(zcFormField.getLinkFieldMeta(), parentMasterKey[0])) {
        		selectQuery.addSelectColumn(Column.getColumn(parentModuleTableName, parentMasterKey[0].getColumnName(), parentMasterKey[0].getColumnName()));	
        		selectQuery.addSelectColumn(Column.getColumn(parentModuleTableName, parentMasterKey[1].getColumnName()));	
        	}
        	
        	selectQuery.addSelectColumn(Column.getColumn(moduleTableName, masterKeyField[1].getColumnName(), zcFormField.getLabelName()));
    	}
		
		// Both keys are selected so each row carries the values the criteria and sort use.
		selectQuery.addSelectColumn(Column.getColumn(formTableName, formPkColumnName));
		selectQuery.addSelectColumn(Column.getColumn(moduleTableName, moduleTablePkColumnName));
		
		// Each key must be above its own last-fetched value, and the two conditions are combined
		// with AND.
		selectQuery.setCriteria(ZCCriteria.get(new Column(formTableName, formPkColumnName), lastFetchedFormPk, QueryConstants.GREATER_THAN).and(ZCCriteria.get(new Column(moduleTableName, moduleTablePkColumnName), lastFetchedModulePk, QueryConstants.GREATER_THAN)));
	
        // Sorts by the mapping table's copies of the two key columns, form key first.
        List<SortColumn> sortList = new ArrayList<>();
        sortList.add(new SortColumn(new Column(mappingTableName, formPkColumnName), true));
        sortList.add(new SortColumn(new Column(mappingTableName, moduleTablePkColumnName), true));
        selectQuery.addSortColumns(sortList);

        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }

    /**
     * Pages through a related field's mapping table. It returns the record link id of the base
     * record and of the referenced record, which may belong to another application, plus the
     * mapping table's key columns, up to 10000 rows per call.
     */
    @Override
    public ZCDataSet getRelatedFieldData(ZCFormField zcFormField, Long lastFetchedPrimaryPk, Long lastFetchedSecondaryPk) throws Exception {
        LOGGER.log(Level.SEVERE, "debugv3 getRelatedFieldData - form comp name: {0} and form comp id: {1}", new Object[]{zcFormField.getLabelName(), zcFormField.getFormComponentId()});


        ZCForm zcForm = zcFormField.getForm();
        Long baseAppId = zcForm.getApplicationId();
        ZCForm refForm = zcFormField.getRefForm();
        Long refAppId = refForm.getApplicationId();

        String mappingTableName = zcFormField.getMappingTableName();
        // Base and referenced tables are joined under the aliases the field supplies. The
        // referenced table is matched on its own primary key column, whose name can differ from
        // the mapping column.
        String baseFormTableName = zcFormField.getTableName(); 
        String baseFormTableNameAlias = zcFormField.getTableAlias();

        String refFormTableName = zcFormField.getRefFormTableName();
		String refFormTableNameAlias = zcFormField.getRefFormTableAlias();

        String refFormPkColumnName = zcFormField.getRefFormPKColumnName();
        
        String relBasePkColumnName = zcFormField.getRelBasePkColumnName();
        String relRefPkColumnName = zcFormField.getRelRefPkColumnName();

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(mappingTableName));
        // Left joins keep mapping rows even when a base or referenced record is missing; their
        // link ids come back null.
        Join join=new Join(mappingTableName, baseFormTableName, new String[]{relBasePkColumnName}, new String[]{relBasePkColumnName}, mappingTableName, baseFormTableNameAlias, Join.LEFT_JOIN);
        selectQuery.addJoin(join);
 		join=new Join(mappingTableName, refFormTableName, new String[]{relRefPkColumnName}, new String[]{refFormPkColumnName}, mappingTableName, refFormTableNameAlias, Join.LEFT_JOIN);
 		selectQuery.addJoin(join);
 		
        // Aliased "<form link name>#RECORD_LINK_ID#BASE", e.g. "orders#RECORD_LINK_ID#BASE".
        selectQuery.addSelectColumn(Column.getColumn(baseFormTableNameAlias, "RECORD_LINK_ID", getRecordLinkIdName(zcForm.getFormLinkName(), "BASE")));
        // The app link name is prefixed only when the referenced form has a web application entity
        // and a different application id from the base form. E.g. app "crm", form "contacts" gives
        // "crm#contacts#RECORD_LINK_ID#REF"; otherwise the alias is "contacts#RECORD_LINK_ID#REF".
        String refFileLinkPK = refForm.getWebApplicationEntity() != null && !refAppId.equals(baseAppId) ? getRecordLinkIdName(refForm.getWebApplicationEntity().getLinkName() + "#" + refForm.getFormLinkName(), "REF") : getRecordLinkIdName(refForm.getFormLinkName(), "REF");
        selectQuery.addSelectColumn(Column.getColumn(refFormTableNameAlias, "RECORD_LINK_ID", refFileLinkPK));

        String primaryPkColumn = (String)MetaDataUtil.getTableDefinitionByName(mappingTableName).getPrimaryKey().getColumnList().get(0);
        selectQuery.addSelectColumn(Column.getColumn(mappingTableName, primaryPkColumn));

        // A single-column key pages on that column alone, and lastFetchedSecondaryPk is then
        // unused. A two-column key pages on the pair, as in getSelectionFieldRelTableData.
        if(MetaDataUtil.getTableDefinitionByName(mappingTableName).getPrimaryKey().getColumnList().size() == 1) {
        	selectQuery.setCriteria(ZCCriteria.get(new Column(mappingTableName, primaryPkColumn), lastFetchedPrimaryPk,  QueryConstants.GREATER_THAN));
        	selectQuery.addSortColumn(new SortColumn(new Column(mappingTableName, primaryPkColumn), true));
        } else {
        	String secondaryPkColumn = (String)MetaDataUtil.getTableDefinitionByName(mappingTableName).getPrimaryKey().getColumnList().get(1);

        	Criteria gtPkCriteria = ZCCriteria.get(new Column(mappingTableName, primaryPkColumn), lastFetchedPrimaryPk,  QueryConstants.EQUAL)
        			.and(new Column(mappingTableName, secondaryPkColumn), lastFetchedSecondaryPk, QueryConstants.GREATER_THAN);

        	Criteria eqPkCriteria = ZCCriteria.get(new Column(mappingTableName, primaryPkColumn), lastFetchedPrimaryPk,  QueryConstants.GREATER_THAN);
        	selectQuery.setCriteria(gtPkCriteria.or(eqPkCriteria));

        	List<SortColumn> sortList = new ArrayList<>();
        	sortList.add(new SortColumn(new Column(mappingTableName, primaryPkColumn), true));
        	sortList.add(new SortColumn(new Column(mappingTableName, secondaryPkColumn), true));
        	selectQuery.addSortColumns(sortList);

        	selectQuery.addSelectColumn(Column.getColumn(mappingTableName, secondaryPkColumn));
        }
        
        selectQuery.setRange(new Range(1, 10000));

        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }
    
    /**
     * Reads the system lookup table of a multi-user field, one row per stored user per record.
     * Each row carries the form record link id, the user id under the field's label and the form
     * primary key.
     */
    @Override
    public ZCDataSet getMultiUserFieldData(ZCFormField zcFormField, Long lastFetchedFormPk, Long lastFetchedUserId) throws Exception {
        LOGGER.log(Level.SEVERE, "debugv3 getMultiUserFieldData - form comp name: {0} and form comp id: {1}", new Object[]{zcFormField.getLabelName(), zcFormField.getFormComponentId()});
        ZCForm zcForm = zcFormField.getForm();
        String pkColumnName = zcForm.getPKColumnName();
		String zcFormTableName = zcForm.getTableName();
		String systemLookupTableName = zcFormField.getSystemLookupTableName();

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(systemLookupTableName));

		// Inner join on the form primary key, whose column name is the same in both tables.
		Join join=new Join(systemLookupTableName, zcFormTableName, new String[]{pkColumnName}, new String[]{pkColumnName}, Join.INNER_JOIN);
		selectQuery.addJoin(join);

        selectQuery.addSelectColumn(Column.getColumn(zcFormTableName, "RECORD_LINK_ID", "RECORD_LINK_ID"));
        selectQuery.addSelectColumn(Column.getColumn(systemLookupTableName, "USER_ID", zcFormField.getLabelName()));
    	selectQuery.addSelectColumn(Column.getColumn(zcFormTableName, pkColumnName));
    	// Form key and user id must each exceed their last-fetched value, combined with AND;
    	// sorting follows the same two columns, form key first.
    	selectQuery.setCriteria(ZCCriteria.get(new Column(zcFormTableName, pkColumnName), lastFetchedFormPk, QueryConstants.GREATER_THAN).and(ZCCriteria.get(new Column(systemLookupTableName, "USER_ID"), lastFetchedUserId, QueryConstants.GREATER_THAN)));
		
        List<SortColumn> sortList = new ArrayList<>();
        sortList.add(new SortColumn(new Column(zcFormTableName, pkColumnName), true));
        sortList.add(new SortColumn(new Column(systemLookupTableName, "USER_ID"), true));
        selectQuery.addSortColumns(sortList);

        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
    }
    
	/**
	 * Reads the primary key and file column of a form's records in a file-storage field, for keys
	 * above lastFetchedFormPk, sorted ascending on the key.
	 */
	@Override
	public ZCDataSet getFileStorageFieldData(ZCFormField zcFormField, Long lastFetchedFormPk) throws Exception {
		LOGGER.log(Level.SEVERE, "debugv3 getFileStorageFieldData - form comp name: {0} and form comp id: {1}", new Object[]{zcFormField.getLabelName(), zcFormField.getFormComponentId()});

		ZCForm zcForm = zcFormField.getForm();
		String tableName = zcForm.getTableName();
		String columnName = zcFormField.getColumnName();
		SelectQuery selectQuery=new SelectQueryImpl(Table.getTable(tableName));

		Column column = Column.getColumn(tableName, columnName);
		selectQuery.addSelectColumn(Column.getColumn(tableName, zcForm.getPKColumnName()));
		selectQuery.addSelectColumn(column);
		// Not-equal conditions against null and against the empty string are ANDed with the key
		// filter.
		Criteria nullCriteria = ZCCriteria.get(column, null, QueryConstants.NOT_EQUAL);
		Criteria emptyCriteria = ZCCriteria.get(column, "", QueryConstants.NOT_EQUAL);
		Criteria criteria = nullCriteria.and(emptyCriteria).and(ZCCriteria.get(new Column(tableName, zcForm.getPKColumnName()), lastFetchedFormPk, QueryConstants.GREATER_THAN));
		selectQuery.setCriteria(criteria);

        List<SortColumn> sortList = new ArrayList<>();
        sortList.add(new SortColumn(new Column(tableName, zcForm.getPKColumnName()), true));
        selectQuery.addSortColumns(sortList);

		return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
	}
    
	/**
	 * Builds aliases such as "orders#RECORD_LINK_ID#BASE" from a form link name and a side marker.
	 */
	private String getRecordLinkIdName(String formLinkName, String extension) {
		return formLinkName + "#RECORD_LINK_ID#" + extension;
	}

	/**
	 * Builds the primary key alias read back by the data set, e.g. "orders_PK".
	 */
	private String getPKName(String formLinkName) {
		return formLinkName + "_PK";
	}

}
