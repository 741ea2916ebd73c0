/*
 * Contract for join entities that reach a nested record store: callers get the nested node plus
 * the nested table name, its primary key column and the parent's primary key column.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;

public interface ArrayEntity extends JoinEntity
{

	public abstract RecordStoreNode getNestedRecordStoreNode();

	public abstract String getNestedTableName() throws MissingMetaObjectException, DataAccessException;

	public abstract String getNestedTablePKColumnName() throws Exception;

	public abstract String getNestedTableParentPKColumnName() throws Exception;

}
