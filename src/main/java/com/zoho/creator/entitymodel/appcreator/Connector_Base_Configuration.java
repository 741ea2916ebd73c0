/*
 * Holds one row of the Connector_Base_Configuration table as a bean with three nullable columns: a
 * long id that serves as the primary key, a long reference to a Connected_Service row, and an
 * integer type. Values arrive from a persistence Row or a positional EntityRow through update.
 * updateRelations then resolves the reference into a Connected_Service bean through the parent
 * EntityDataSet, so the data set must be set before that call. The static predicate factories and
 * evaluate share one set of operation codes, so filters built as objects can be checked against
 * beans in memory. Identity, hashing, the nested key type and the row and criteria builders all
 * rest on the id alone, and the Externalizable methods carry only the three column values.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Being Externalizable, a deserialized instance is built through the public no-arg constructor and
 * then filled by readExternal, so parentDataSet and the related bean stay unset afterwards.
 */
public class Connector_Base_Configuration implements Entity, java.io.Externalizable {

	/**
	 * With Externalizable the stream layout is set by writeExternal and readExternal, and this id
	 * tags that layout.
	 */
	static final long serialVersionUID = -1483829554L;

	/**
	 * Cached hash, where -1 means not yet computed; hashCode adds the id's hash to this starting
	 * value.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this bean; updateRelations looks the referenced Connected_Service up in
	 * it and records the link there.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Used by Externalizable deserialization; every column and the data set start out null.
	 */
	public Connector_Base_Configuration() {
		this.hashCode = -1;
	}

	public Connector_Base_Configuration(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the three column values from another bean into a new one owned by the given data set;
	 * the related Connected_Service bean and the cached hash are not carried over, and a null
	 * source throws NullPointerException at the first getter.
	 */
	public Connector_Base_Configuration(EntityDataSet parentDataSet, Connector_Base_Configuration connectorBaseConfiguration) {
		final Connector_Base_Configuration obj = connectorBaseConfiguration;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.connectorBaseConfigId = obj.getConnectorBaseConfigId();
		this.connectedServiceId = obj.getConnectedServiceId();
		this.clientConfigType = obj.getClientConfigType();
	}

	/**
	 * Hashable key made of the id alone, used to look a bean up in a data set; equal ids give
	 * equal keys.
	 */
	public static class ConnectorBaseConfigurationEntityKey implements EntityKey {

		private final int hashCode;

		private final long connectorBaseConfigId;

		public ConnectorBaseConfigurationEntityKey(long connectorBaseConfigId) {
			this.connectorBaseConfigId = connectorBaseConfigId;
			// The hash is computed once here because the id is final; for id 10, Long.hashCode
			// gives 10.
			this.hashCode = Long.hashCode(connectorBaseConfigId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
			    return true;
			}
			// Requires an exact class match rather than instanceof, so a key of a subclass with
			// the same id is not equal.
			if (object == null || getClass() != object.getClass()) {
			    return false;
		    }
		    final ConnectorBaseConfigurationEntityKey passedEntityKey = (ConnectorBaseConfigurationEntityKey) object;
		    if (this.connectorBaseConfigId != passedEntityKey.connectorBaseConfigId) {
		    	return false;
		    }
		    return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		@Override
		public String toString() {
			return "[" + connectorBaseConfigId + "]";
		}
	}

	@Override
	public Entity getCopy(final EntityDataSet parentDataSet) {
		// Delegates to the copy constructor, so the copy has the column values but no resolved
		// Connected_Service bean until updateRelations runs against the new data set.
		return new Connector_Base_Configuration(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Connector_Base_Configuration";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
	 	// Unboxes the id, so calling this while connectorBaseConfigId is null throws
	 	// NullPointerException.
	 	return new ConnectorBaseConfigurationEntityKey(this.connectorBaseConfigId);
	}

	@Override
	public Row getRowWithPK() {
		// Row holding only the primary key column, enough to identify the record without its other
		// values.
		Row row = new Row("Connector_Base_Configuration");
		row.set("CONNECTOR_BASE_CONFIG_ID", this.connectorBaseConfigId);
		return row;
	}


	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column CONNECTOR_BASE_CONFIG_IDColumn = new com.adventnet.ds.query.Column("Connector_Base_Configuration", "CONNECTOR_BASE_CONFIG_ID");
		// Operation 0 is the same code the Equal predicate factories pass, so this selects rows
		// whose id equals this bean's id.
		pkCriteria = new com.adventnet.ds.query.Criteria(CONNECTOR_BASE_CONFIG_IDColumn, this.connectorBaseConfigId, 0);
		return pkCriteria;
	}


	/**
	 * Single primary key column; getPKColumnDetails hands out this same array, so writing into it
	 * changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {
		"CONNECTOR_BASE_CONFIG_ID"
	};

	/**
	 * Primary key value, null until set or loaded; equals, hashCode, getPrimaryKey and the
	 * serialized form all depend on it.
	 */
	private java.lang.Long connectorBaseConfigId;
	/**
	 * Foreign key to Connected_Service, which updateRelations turns into connectedServiceIdBean.
	 */
	private java.lang.Long connectedServiceId;
	private java.lang.Integer clientConfigType;
	/**
	 * Resolved Connected_Service for connectedServiceId; it is neither serialized nor copied by
	 * getCopy.
	 */
	private Connected_Service connectedServiceIdBean;

	/**
	 * Return the primary key columns details
	 *
	 * @return pkColumns
	 */
	public static String[] getPKColumnDetails() {
	    return pkColumns;
	}

	/**
	 * checks whether the columns passed are primary key all or not.
	 *
	 * @param columns the column names to check
	 * @return true if every passed column is a primary key column
	 */
	public static boolean isPrimaryKey(String... columns) {
	    // Every passed name must be in pkColumns, and with no arguments the loop never runs and
	    // the result is true. For example, ("CONNECTOR_BASE_CONFIG_ID") gives true, while adding
	    // "CLIENT_CONFIG_TYPE" gives false at that second name.
	    for (int i = 0; i < columns.length; i++) {
	        if(!ArrayUtils.contains(pkColumns,columns[i]))
	        {
	            return false;
	         }
	    }
	    return true;
	}
	

	@Override
	public Object get(String columnName) {
		// Maps a database column name to its getter; an unknown name also returns null, the same
		// result as a column whose value is null.
		if("CONNECTOR_BASE_CONFIG_ID".equals(columnName)) {
			return getConnectorBaseConfigId();
		}
		else if("CONNECTED_SERVICE_ID".equals(columnName)) {
			return getConnectedServiceId();
		}
		else if("CLIENT_CONFIG_TYPE".equals(columnName)) {
			return getClientConfigType();
		}
		return null;
	}


	public void setConnectorBaseConfigId(java.lang.Long connectorBaseConfigId) {
		this.connectorBaseConfigId = connectorBaseConfigId;
	}
		
	public java.lang.Long getConnectorBaseConfigId() {
		return connectorBaseConfigId;
	}

	public void setConnectedServiceId(java.lang.Long connectedServiceId) {
		this.connectedServiceId = connectedServiceId;
	}
		
	public java.lang.Long getConnectedServiceId() {
		return connectedServiceId;
	}

	public void setClientConfigType(java.lang.Integer clientConfigType) {
		this.clientConfigType = clientConfigType;
	}
		
	public java.lang.Integer getClientConfigType() {
		return clientConfigType;
	}

	public void setConnectedServiceIdBean(Connected_Service connectedServiceIdBean) {
		this.connectedServiceIdBean = connectedServiceIdBean;
	}		
		
	public Connected_Service getConnectedServiceIdBean() {
		return this.connectedServiceIdBean;
	}

	public static org.apache.commons.collections.Predicate getPKPredicate(java.lang.Long connectorBaseConfigIdVal) {
	        // Wraps the single equality predicate in an all-of predicate, so the result holds
	        // exactly when the id equals the given value.
	        return org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{
	           connectorBaseConfigIdEqual(connectorBaseConfigIdVal)
	        });
	 }
	    

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row leaves the bean unchanged instead of failing.
		if (row == null) {
			return;
		}
		// A row from any other table is rejected before any field is touched, so a failed call
		// leaves the bean as it was.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All three columns are overwritten, with null wherever the row holds null; the casts
		// throw ClassCastException if the row holds types other than Long, Long and Integer.
		this.setConnectorBaseConfigId((java.lang.Long)row.get("CONNECTOR_BASE_CONFIG_ID"));
		this.setConnectedServiceId((java.lang.Long)row.get("CONNECTED_SERVICE_ID"));
		this.setClientConfigType((java.lang.Integer)row.get("CLIENT_CONFIG_TYPE"));
	}


	@Override
	public void update(EntityRow row) throws SQLException {
		if(row != null) {
			if(!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// EntityRow values are read by position: 0 is the id, 1 the connected service id and 2
			// the client config type.
			if(row.allColumnValuesPresent()) {
				this.setConnectorBaseConfigId((java.lang.Long) row.get(0));
				this.setConnectedServiceId((java.lang.Long) row.get(1));
				this.setClientConfigType((java.lang.Integer) row.get(2));
			}
			else {
				// For a partial row only the present positions are written and the other fields
				// keep their earlier values; for example, a row with only position 2 present
				// changes just clientConfigType.
				if(row.isColumnValuePresent(0)) {
					this.setConnectorBaseConfigId((java.lang.Long) row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					this.setConnectedServiceId((java.lang.Long) row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					this.setClientConfigType((java.lang.Integer) row.get(2));
				}
			}
		}
	}


	@Override
	public void updateRelations() {
		Connected_Service connectorBaseConfigurationFkEntity = null;
		// With no foreign key value nothing is looked up, and any bean already set is kept.
		if(this.connectedServiceId != null) {
			// If CONNECTED_SERVICE_ID is Connected_Service's primary key, the lookup goes through
			// the hashed entity key; otherwise the data set is searched with an equality
			// predicate.
			if(Connected_Service.isPrimaryKey(new String[]{"CONNECTED_SERVICE_ID"})) {
				Connected_Service.ConnectedServiceEntityKey key = new Connected_Service.ConnectedServiceEntityKey(this.connectedServiceId);
				// parentDataSet must be set at this point, or this throws NullPointerException.
				connectorBaseConfigurationFkEntity = (Connected_Service)this.parentDataSet.getEntity("Connected_Service", key);
			}
			else {
				final BeanPredicate connectorBaseConfigurationFkPredicate = Connected_Service.connectedServiceIdEqual(this.connectedServiceId);
				connectorBaseConfigurationFkEntity = (Connected_Service)this.parentDataSet.getEntity(connectorBaseConfigurationFkPredicate);
			}
		}
		// When no match is found, the bean and the relation index are left as they were; on a
		// match the bean is stored and the data set records the link from that service to this row
		// under the column name.
		if(connectorBaseConfigurationFkEntity != null) {
			this.setConnectedServiceIdBean(connectorBaseConfigurationFkEntity);
			this.parentDataSet.updateRelationIndex(connectorBaseConfigurationFkEntity, this, "CONNECTED_SERVICE_ID");
		}
	}


	@Override
	public boolean evaluate(String columnName, Object columnValue, int operation) {

		// Operation codes follow the predicate factories below: 0 equal, 1 not equal, 4 greater or
		// equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. Any other code, such as 2
		// or 3, falls out of the switch and gives false.
		if("CONNECTOR_BASE_CONFIG_ID".equals(columnName)) {
			switch (operation) {
				case 0 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getConnectorBaseConfigId(), columnValue);

				case 1 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getConnectorBaseConfigId(), columnValue);

				case 4 :
					// Ordered comparisons cast the value to Long, so a value of another type
					// throws ClassCastException instead of returning false.
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getConnectorBaseConfigId(), (java.lang.Long)columnValue);

				case 5 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getConnectorBaseConfigId(), (java.lang.Long)columnValue);

				case 6 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getConnectorBaseConfigId(), (java.lang.Long)columnValue);

				case 7 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getConnectorBaseConfigId(), (java.lang.Long)columnValue);

				case 8 :
					// For in and not in, the value must be a Collection of candidate values.
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getConnectorBaseConfigId(), (java.util.Collection)columnValue);

				case 9 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getConnectorBaseConfigId(), (java.util.Collection)columnValue);

			}
		}
		else if("CONNECTED_SERVICE_ID".equals(columnName)) {
			switch (operation) {
				case 0 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getConnectedServiceId(), columnValue);

				case 1 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getConnectedServiceId(), columnValue);

				case 4 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getConnectedServiceId(), (java.lang.Long)columnValue);

				case 5 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getConnectedServiceId(), (java.lang.Long)columnValue);

				case 6 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getConnectedServiceId(), (java.lang.Long)columnValue);

				case 7 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getConnectedServiceId(), (java.lang.Long)columnValue);

				case 8 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getConnectedServiceId(), (java.util.Collection)columnValue);

				case 9 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getConnectedServiceId(), (java.util.Collection)columnValue);

			}
		}
		else if("CLIENT_CONFIG_TYPE".equals(columnName)) {
			switch (operation) {
				case 0 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getClientConfigType(), columnValue);

				case 1 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getClientConfigType(), columnValue);

				case 4 :
					// For this column the ordered cases cast the value to Integer.
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getClientConfigType(), (java.lang.Integer)columnValue);

				case 5 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getClientConfigType(), (java.lang.Integer)columnValue);

				case 6 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getClientConfigType(), (java.lang.Integer)columnValue);

				case 7 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getClientConfigType(), (java.lang.Integer)columnValue);

				case 8 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getClientConfigType(), (java.util.Collection)columnValue);

				case 9 :
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getClientConfigType(), (java.util.Collection)columnValue);

			}
		}
		// Reached for an unknown column name or an unsupported operation code.
		return false;
	}


	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		// Uses instanceof, so an instance of a subclass can compare equal.
		if (object instanceof Connector_Base_Configuration == false) {
			return false;
		}
		final Connector_Base_Configuration passedConnector_Base_Configuration = (Connector_Base_Configuration) object;
		boolean isPassedConnectorBaseConfigIdNull = passedConnector_Base_Configuration.getConnectorBaseConfigId() == null ;
		boolean isThisConnectorBaseConfigIdNull = this.connectorBaseConfigId == null ;
		// Only the id is compared: beans with ids 5 and 5 are equal even if their other columns
		// differ, and two beans with null ids are equal too.
		if(!isPassedConnectorBaseConfigIdNull && !isThisConnectorBaseConfigIdNull) {
			if(!passedConnector_Base_Configuration.getConnectorBaseConfigId().equals(this.connectorBaseConfigId)) {
			 	return false;
			}
		}
		else if (isPassedConnectorBaseConfigIdNull != isThisConnectorBaseConfigIdNull) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Computed lazily and cached: with id 10 the stored value is -1 + 10 = 9, and later calls
		// return it without reading the id again. With a null id or id 0 the field stays -1, so
		// the check repeats on each call and still gives -1.
		if(this.hashCode == -1){
			if(this.connectorBaseConfigId != null) {
				this.hashCode += this.connectorBaseConfigId.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString() {
		// Produces text such as
		// Connector_Base_Configuration={CONNECTOR_BASE_CONFIG_ID=5,CONNECTED_SERVICE_ID=7,CLIENT_CONFIG_TYPE=null},
		// with null values printed as null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("CONNECTOR_BASE_CONFIG_ID");
		sb.append(equal);
		sb.append(getConnectorBaseConfigId());
		sb.append(comma);
		sb.append("CONNECTED_SERVICE_ID");
		sb.append(equal);
		sb.append(getConnectedServiceId());
		sb.append(comma);
		sb.append("CLIENT_CONFIG_TYPE");
		sb.append(equal);
		sb.append(getClientConfigType());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
		// Each column is written as a marker byte, 'p' for null or 's' followed by the value as a
		// long or an int, in the order id, service id, type that readExternal expects. For
		// example, id 5, service null and type 2 give 's', 5L, 'p', 's', 2.
		if(this.connectorBaseConfigId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong((long)this.connectorBaseConfigId);
		}
		if(this.connectedServiceId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong((long)this.connectedServiceId);
		}
		if(this.clientConfigType == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt((int)this.clientConfigType);
		}
	}


	@Override
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException {
		// Any byte other than 'p' means a value follows; on 'p' the field keeps its current value,
		// which is null for a fresh instance built by the no-arg constructor.
		if(in.readByte() != 'p') {
			this.connectorBaseConfigId = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.connectedServiceId = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.clientConfigType = in.readInt();
		}
	}


	/**
	 * Each factory builds a BeanPredicate naming this table, a column, the value and the operation
	 * code that evaluate understands; the In and NotIn variants take a List as the value.
	 */
	public static BeanPredicate connectorBaseConfigIdEqual(java.lang.Long connectorBaseConfigId){
		 return new BeanPredicate("Connector_Base_Configuration", "CONNECTOR_BASE_CONFIG_ID", connectorBaseConfigId, 0);
	}

	public static BeanPredicate connectorBaseConfigIdGreaterThanOrEqual(java.lang.Long connectorBaseConfigId){
		 return new BeanPredicate("Connector_Base_Configuration", "CONNECTOR_BASE_CONFIG_ID", connectorBaseConfigId, 4);
	}

	public static BeanPredicate connectorBaseConfigIdGreaterThan(java.lang.Long connectorBaseConfigId){
		 return new BeanPredicate("Connector_Base_Configuration", "CONNECTOR_BASE_CONFIG_ID", connectorBaseConfigId, 5);
	}

	public static BeanPredicate connectorBaseConfigIdIn(List<java.lang.Long> connectorBaseConfigId){
		 return new BeanPredicate("Connector_Base_Configuration", "CONNECTOR_BASE_CONFIG_ID", connectorBaseConfigId, 8);
	}

	public static BeanPredicate connectorBaseConfigIdLessThanOrEqual(java.lang.Long connectorBaseConfigId){
		 return new BeanPredicate("Connector_Base_Configuration", "CONNECTOR_BASE_CONFIG_ID", connectorBaseConfigId, 6);
	}

	public static BeanPredicate connectorBaseConfigIdLessThan(java.lang.Long connectorBaseConfigId){
		 return new BeanPredicate("Connector_Base_Configuration", "CONNECTOR_BASE_CONFIG_ID", connectorBaseConfigId, 7);
	}

	public static BeanPredicate connectorBaseConfigIdNotEqual(java.lang.Long connectorBaseConfigId){
		 return new BeanPredicate("Connector_Base_Configuration", "CONNECTOR_BASE_CONFIG_ID", connectorBaseConfigId, 1);
	}

	public static BeanPredicate connectorBaseConfigIdNotIn(List<java.lang.Long> connectorBaseConfigId){
		 return new BeanPredicate("Connector_Base_Configuration", "CONNECTOR_BASE_CONFIG_ID", connectorBaseConfigId, 9);
	}

	/**
	 * Same pattern for the foreign key column.
	 */
	public static BeanPredicate connectedServiceIdEqual(java.lang.Long connectedServiceId){
		 return new BeanPredicate("Connector_Base_Configuration", "CONNECTED_SERVICE_ID", connectedServiceId, 0);
	}

	public static BeanPredicate connectedServiceIdGreaterThanOrEqual(java.lang.Long connectedServiceId){
		 return new BeanPredicate("Connector_Base_Configuration", "CONNECTED_SERVICE_ID", connectedServiceId, 4);
	}

	public static BeanPredicate connectedServiceIdGreaterThan(java.lang.Long connectedServiceId){
		 return new BeanPredicate("Connector_Base_Configuration", "CONNECTED_SERVICE_ID", connectedServiceId, 5);
	}

	public static BeanPredicate connectedServiceIdIn(List<java.lang.Long> connectedServiceId){
		 return new BeanPredicate("Connector_Base_Configuration", "CONNECTED_SERVICE_ID", connectedServiceId, 8);
	}

	public static BeanPredicate connectedServiceIdLessThanOrEqual(java.lang.Long connectedServiceId){
		 return new BeanPredicate("Connector_Base_Configuration", "CONNECTED_SERVICE_ID", connectedServiceId, 6);
	}

	public static BeanPredicate connectedServiceIdLessThan(java.lang.Long connectedServiceId){
		 return new BeanPredicate("Connector_Base_Configuration", "CONNECTED_SERVICE_ID", connectedServiceId, 7);
	}

	public static BeanPredicate connectedServiceIdNotEqual(java.lang.Long connectedServiceId){
		 return new BeanPredicate("Connector_Base_Configuration", "CONNECTED_SERVICE_ID", connectedServiceId, 1);
	}

	public static BeanPredicate connectedServiceIdNotIn(List<java.lang.Long> connectedServiceId){
		 return new BeanPredicate("Connector_Base_Configuration", "CONNECTED_SERVICE_ID", connectedServiceId, 9);
	}

	/**
	 * Same pattern for the client config type column, with Integer values.
	 */
	public static BeanPredicate clientConfigTypeEqual(java.lang.Integer clientConfigType){
		 return new BeanPredicate("Connector_Base_Configuration", "CLIENT_CONFIG_TYPE", clientConfigType, 0);
	}

	public static BeanPredicate clientConfigTypeGreaterThanOrEqual(java.lang.Integer clientConfigType){
		 return new BeanPredicate("Connector_Base_Configuration", "CLIENT_CONFIG_TYPE", clientConfigType, 4);
	}

	public static BeanPredicate clientConfigTypeGreaterThan(java.lang.Integer clientConfigType){
		 return new BeanPredicate("Connector_Base_Configuration", "CLIENT_CONFIG_TYPE", clientConfigType, 5);
	}

	public static BeanPredicate clientConfigTypeIn(List<java.lang.Integer> clientConfigType){
		 return new BeanPredicate("Connector_Base_Configuration", "CLIENT_CONFIG_TYPE", clientConfigType, 8);
	}

	public static BeanPredicate clientConfigTypeLessThanOrEqual(java.lang.Integer clientConfigType){
		 return new BeanPredicate("Connector_Base_Configuration", "CLIENT_CONFIG_TYPE", clientConfigType, 6);
	}

	public static BeanPredicate clientConfigTypeLessThan(java.lang.Integer clientConfigType){
		 return new BeanPredicate("Connector_Base_Configuration", "CLIENT_CONFIG_TYPE", clientConfigType, 7);
	}

	public static BeanPredicate clientConfigTypeNotEqual(java.lang.Integer clientConfigType){
		 return new BeanPredicate("Connector_Base_Configuration", "CLIENT_CONFIG_TYPE", clientConfigType, 1);
	}

	public static BeanPredicate clientConfigTypeNotIn(List<java.lang.Integer> clientConfigType){
		 return new BeanPredicate("Connector_Base_Configuration", "CLIENT_CONFIG_TYPE", clientConfigType, 9);
	}

	/**
	 * Join with Connected_Service as the base table and this table as the referenced one, matched
	 * on CONNECTED_SERVICE_ID in both; joinType is passed to Join unchanged.
	 */
	public static Join getConnectedServiceIdJoin(int joinType) {
		String[] baseColumns = new String[]{"CONNECTED_SERVICE_ID"};
		String[] refColumns = new String[]{"CONNECTED_SERVICE_ID"};
		return new Join("Connected_Service", "Connector_Base_Configuration", baseColumns, refColumns, joinType);
	}

	/**
	 * Same columns with the two tables swapped, so this table becomes the base.
	 */
	public static Join getReversedConnectedServiceIdJoin(int joinType) {
		String[] refColumns = new String[]{"CONNECTED_SERVICE_ID"};
		String[] baseColumns = new String[]{"CONNECTED_SERVICE_ID"};
		return new Join("Connector_Base_Configuration", "Connected_Service", baseColumns, refColumns, joinType);
	}

	public static Join getConnectedServiceIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = new String[]{"CONNECTED_SERVICE_ID"};
		String[] refColumns = new String[]{"CONNECTED_SERVICE_ID"};
		// A null or empty alias falls back to the plain table name.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Connected_Service",baseTableAlias) : new Table("Connected_Service");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Connector_Base_Configuration",refTableAlias) : new Table("Connector_Base_Configuration");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedConnectedServiceIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = new String[]{"CONNECTED_SERVICE_ID"};
		String[] baseColumns = new String[]{"CONNECTED_SERVICE_ID"};
		// In the reversed form, refTableAlias applies to Connected_Service and baseTableAlias to
		// this table.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Connected_Service",refTableAlias) : new Table("Connected_Service");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Connector_Base_Configuration",baseTableAlias) : new Table("Connector_Base_Configuration");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
