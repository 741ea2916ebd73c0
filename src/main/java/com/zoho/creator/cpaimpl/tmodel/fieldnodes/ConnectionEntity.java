/*
 * Declares the contract for field nodes that connect to another record store: the target node, the
 * relation kind, how the mapping table is named, and the reference option that decides default
 * fields and whether the last join is kept.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.List;

public interface ConnectionEntity extends JoinEntity {
    RecordStoreNode getRecordStoreNode();

    boolean isFormRelation();

    boolean isModuleRelation();

    boolean isChildRelation();

    boolean isOneToOneRelationShip();

    boolean isOneToManyRelationShip();

    String getRelTableName();

    String getRelTableAlias() throws DataAccessException, MissingMetaObjectException;

    String getRelTableBasePKColumnName() throws Exception;

    String getRelTableRefPKColumnName() throws Exception;

    RefRecordStoreOption getRefRecordStoreOption();

    void setRefRecordStoreOption(RefRecordStoreOption refRecordStoreOption) throws DataValidationException;

    /**
     * Applies a new reference option to an existing connection; in FConnectionFieldNode this may
     * add default fields to the target node before the option is stored.
     */
    void update(RefRecordStoreOption refRecordStoreOption) throws Exception;

    void addDefaultFields(List<ComponentField> componentFields) throws Exception;

    boolean isNewlyCreated();

    void setNewlyCreated(boolean newlyCreated);
}
