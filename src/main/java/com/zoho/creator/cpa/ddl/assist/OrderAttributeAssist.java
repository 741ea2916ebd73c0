/*
 * Prepares a relation table for subform ordering. It confirms that the relation table is
 * registered in Form_Select_Option against a field of the base table's form and that this field
 * has the multi-select component type. It then initializes ordering positions for that form and
 * field. Finally it returns an alter query that makes POSITION non-null with default 0 and adds a
 * unique key on the base primary key column plus POSITION; the query is built here but not
 * executed.
 */
package com.zoho.creator.cpa.ddl.assist;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.relation.OrderAttribute;
import com.zoho.creator.cpa.ddl.util.DDLConstants;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormFieldMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.cpa.util.CPAUtil;

public class OrderAttributeAssist {
    /**
     * Supplies the base table whose form metadata and primary key are used.
     */
    private final OrderAttribute orderAttribute;
    private final String relTableName;

    public OrderAttributeAssist(String relTableName, OrderAttribute orderAttribute) {
        this.relTableName = relTableName;
        this.orderAttribute = orderAttribute;
    }

    /**
     * Validation, position initialization and query building happen in this order; every
     * exception, including the StorageTableException raised for invalid input, reaches the caller
     * wrapped in DDLException.
     */
    public AlterTableQuery initPositionsAndEnableUK() throws DDLException {
        String basePKTableName = orderAttribute.getTableIdentifier().getStorageTableName();
        try {
            KCFormMeta kcFormMeta = new KCFormMeta(basePKTableName);

            //Check whether the relation is in the context of a subform ordering operation
            Long subformCompId = getSubformCompId(kcFormMeta);
            if (subformCompId == null) {
                throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_VALUE, " relation for subform ordering", relTableName);
            }
            // The field found must have the multi-select component type, otherwise the relation is
            // rejected the same way as a missing one.
            if (kcFormMeta.getFormField(subformCompId).getComponentType() != DDLConstants.MULTI_SELECT_COMPONENT_TYPE) {
                throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_VALUE, " relation for subform ordering", relTableName);
            }
            // Positions are filled in under the _NO_SUPPORT transaction type before the returned
            // query makes POSITION non-null and unique per base key.
            MangoBean.newBiter(TransactionType._NO_SUPPORT).sourBite(() -> UtilityManager.getInstance().initSFOrderingPositions(kcFormMeta.getFormId(), subformCompId));
            return enableNotNullAndUK(basePKTableName);
        } catch (Exception e) {
            throw new DDLException(e);
        }
    }

    /*
     * Returns the Form Component Id of the Component linked to the table column name as subform
     * If the table name is not linked to any component in form_select_option, then returns null.
     * */
    private Long getSubformCompId(KCFormMeta kcFormMeta) throws ZCLSQLException {
        Long subformCompId = null;
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
        selectQuery.addSelectColumn(new Column ("Form_Select_Option", "FORM_COMPONENT_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Select_Option", "TABLE_NAME"), relTableName, 0));
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // Several rows may share the relation table name; the first whose component id is a
            // field of this form is returned, and null if none is.
            while (zcDataSet.next()) {
                subformCompId = (Long) zcDataSet.getValue("FORM_COMPONENT_ID");
                KCFormFieldMeta kcFormFieldMeta = kcFormMeta.getFormField(subformCompId);
                if (kcFormFieldMeta != null) {
                    return subformCompId;
                }
            }
        }
        return null;
    }

    private AlterTableQuery enableNotNullAndUK(String baseTableName) throws MetaDataException, DDLException, QueryConstructionException {
        AlterTableQueryImpl impl = new AlterTableQueryImpl(relTableName);
        TableDefinition relTableDefinition = MetaDataUtil.getTableDefinitionByName(relTableName);
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(baseTableName);
        // The unique key uses the first primary key column of the base table.
        String basePKColumnName = (String) tableDefinition.getPrimaryKey().getColumnList().get(0);
        if (relTableDefinition == null){
            throw new StorageTableException(StorageTableException.InternalErrorCode.TABLE_DOES_NOT_EXIST, relTableName);
        }
        // The existing POSITION definition is changed in place to non-null with default 0 and sent
        // as a column modification.
        ColumnDefinition positionColumnDef = relTableDefinition.getColumnDefinitionByName("POSITION");
        positionColumnDef.setNullable(false);
        positionColumnDef.setDefaultValue(0);
        impl.modifyColumn(positionColumnDef.getColumnName(), positionColumnDef);
        // Naming starts after the count of existing unique keys and skips taken names, e.g.
        // relation R with two keys tries R_UK3, then R_UK4 if R_UK3 exists.
        int ukCounter = (relTableDefinition.getUniqueKeys() == null) ? 0 : relTableDefinition.getUniqueKeys().size();
        UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
        String ukName = CPAUtil.concatenate(relTableName, "_UK", String.valueOf(++ukCounter));
        while (relTableDefinition.getUniqueKeyDefinitionByName(ukName) != null) {
            ukName = CPAUtil.concatenate(relTableName, "_UK", String.valueOf(++ukCounter));
        }
        uniqueKeyDefinition.setName(ukName);
        // Column order is base primary key then POSITION, so each base record may hold a given
        // position only once.
        uniqueKeyDefinition.addColumn(basePKColumnName);
        uniqueKeyDefinition.addColumn("POSITION");
        impl.addUniqueKey(uniqueKeyDefinition);
        return impl;
    }
}
