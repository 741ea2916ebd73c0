/*
 * Maps one row of the Data_Bridge table, with columns DATA_BRIDGE_ID, ZC_ACCOUNT_ID and LINK_NAME,
 * to an in-memory entity held in an EntityDataSet. Column values arrive through update, from
 * either a persistence Row or an EntityRow, and updateRelations then resolves ZC_ACCOUNT_ID to a
 * ZC_Account entity in the same data set and records that link. Identity rests on DATA_BRIDGE_ID
 * alone: equals, hashCode, the key class and the primary-key row and criteria all use only it.
 * Static factories build BeanPredicates whose operator codes evaluate interprets, and Join
 * builders connect this table to ZC_Account on ZC_ACCOUNT_ID.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class Data_Bridge implements Entity, Externalizable {

	static final long serialVersionUID = 1308464586L;

	/**
	 * A value of -1 means the hash has not been computed yet. hashCode() fills it from
	 * dataBridgeId on first use, and each constructor resets it.
	 */
	private int hashCode = -1;
	
	/**
	 * The data set this entity belongs to. updateRelations looks up the ZC_Account here and writes
	 * to its relation index, so this must be set before that call whenever zcAccountId is
	 * non-null.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable deserialization needs this public no-arg constructor. parentDataSet stays
	 * null until setParentDataSet is called.
	 */
	public Data_Bridge()
	{
		this.hashCode = -1;
	}
	
	public Data_Bridge(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the three column values. The ZC_Account bean is not copied, so the copy has no
	 * resolved relation until updateRelations runs against the new data set.
	 */
	public Data_Bridge(EntityDataSet parentDataSet,Data_Bridge  dataBridge) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		
		this.dataBridgeId = dataBridge.getDataBridgeId();
		this.zcAccountId = dataBridge.getZcAccountId();
		this.linkName = dataBridge.getLinkName();
	}

	/**
	 * A lookup key for the data set, equal for any two keys holding the same DATA_BRIDGE_ID.
	 */
	public static class DataBridgeEntityKey implements Entity.EntityKey {
		
		private final int hashCode;
		
		private final long dataBridgeId;
		
		public DataBridgeEntityKey(long dataBridgeId)
		{
			this.dataBridgeId = dataBridgeId;
			// The hash is computed once here because both fields are final and cannot change.
			this.hashCode = Long.hashCode(dataBridgeId);
		}

		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			// An exact class match is required, so a subclass instance with the same id is never
			// equal to this key.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			
			DataBridgeEntityKey passedEntityKey = (DataBridgeEntityKey)object;
			if(this.dataBridgeId != passedEntityKey.dataBridgeId)
			{
				return false;
			}
			
			return true;
		}
		
		public int hashCode()
		{
			return this.hashCode;
		}
		
		@Override
		public String toString() {
			// For example, id 42 prints as "[42]".
			return "[" + this.dataBridgeId + "]";
		}
	};
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Data_Bridge(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Data_Bridge";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey()
	{
		// The key takes a primitive long, so calling this while dataBridgeId is null fails with a
		// NullPointerException when the value is unboxed.
		return new DataBridgeEntityKey(this.dataBridgeId);
	}
	
	@Override
	public Row getRowWithPK()
	{
		// Only the primary-key column is set, which is enough to identify the database row without
		// carrying the other values.
		Row row = new Row("Data_Bridge");
		row.set("DATA_BRIDGE_ID", this.dataBridgeId);
		return row;
	} 
	
	@Override
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null; 
		Column DATA_BRIDGE_IDColumn = new Column("Data_Bridge", "DATA_BRIDGE_ID");
		pkCriteria = new Criteria(DATA_BRIDGE_IDColumn,  this.dataBridgeId ,0);
		return pkCriteria;
	}



 	/**
 	 * The one primary-key column. isPrimaryKey and getPKColumnDetails both read this shared array.
 	 */
 	private static String[] pkColumns = new String[]{"DATA_BRIDGE_ID"};

 	private Long dataBridgeId;

 	private Long zcAccountId;

 	private String linkName;


	/**
	 * The resolved ZC_Account for zcAccountId. It is never read from a row, copied or serialized,
	 * and only updateRelations or an explicit setter fills it.
	 */
	private ZC_Account zcAccountIdBean;


	/**
	 * Returns the static array itself, so a caller that writes into it also changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only if every given name is a primary-key column, so ("DATA_BRIDGE_ID") gives true and
	 * ("DATA_BRIDGE_ID", "LINK_NAME") gives false. A call with no arguments returns true because
	 * the loop never runs.
	 */
	public static boolean isPrimaryKey(String ... keys)
	{
			for (int i=0;i<keys.length;i++) {
				if (!ArrayUtils.contains(pkColumns, keys[i])) {
					return false;
				}
			}
		return true;
	}
	

	/**
	 * An unknown column name returns null, which cannot be told apart from a known column whose
	 * value is null.
	 */
	public Object get(String columnName) {
		
		if ("DATA_BRIDGE_ID".equals(columnName)) {
			return this.getDataBridgeId();
		}
		
		 
		if ("ZC_ACCOUNT_ID".equals(columnName)) {
			return this.getZcAccountId();
		}
		 
		if ("LINK_NAME".equals(columnName)) {
			return this.getLinkName();
		}
		
		
		
		return null;
	}


	public void setDataBridgeId(Long dataBridgeId) {
		this.dataBridgeId  = dataBridgeId;
	}

	public Long getDataBridgeId() {
		return this.dataBridgeId;
	}
	public void setZcAccountId(Long zcAccountId) {
		this.zcAccountId  = zcAccountId;
	}

	public Long getZcAccountId() {
		return this.zcAccountId;
	}
	public void setLinkName(String linkName) {
		this.linkName  = linkName;
	}

	public String getLinkName() {
		return this.linkName;
	}




	public void setZcAccountIdBean( ZC_Account zcAccountIdBean) {
		this.zcAccountIdBean = zcAccountIdBean;
	}

	public ZC_Account getZcAccountIdBean() {
		return this.zcAccountIdBean;
	}


	public static Predicate getPKPredicate(Long dataBridgeId) 
	{
		// Wraps the single id predicate in an all-of predicate.
		return PredicateUtils.allPredicate(new Predicate[]{dataBridgeIdEqual(dataBridgeId)});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		
		// A row from another table is rejected before any field changes, so a failed call leaves
		// this entity untouched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Values are cast directly, so a column holding another type throws ClassCastException
		// partway through, after the earlier setters have already run.
		this.setDataBridgeId((Long) row.get("DATA_BRIDGE_ID"));
		this.setZcAccountId((Long) row.get("ZC_ACCOUNT_ID"));
		this.setLinkName((String) row.get("LINK_NAME"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// EntityRow values are positional: index 0 is DATA_BRIDGE_ID, 1 is ZC_ACCOUNT_ID and 2 is
		// LINK_NAME. Reordering these reads would swap the fields.
		if(row.allColumnValuesPresent())
		{
			this.setDataBridgeId((Long) row.get(0));
			this.setZcAccountId((Long) row.get(1));
			this.setLinkName((String) row.get(2));
		}
		else
		{
			// For a partial row, only the present columns overwrite fields, and absent ones keep
			// their current values.
			if(row.isColumnValuePresent(0))
			{
				this.setDataBridgeId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setZcAccountId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setLinkName((String) row.get(2));
			}
		}
	}
	
	@Override
	public void updateRelations()
	{
		ZC_Account dataBridgeFkEntity = null;
		ZC_Account.ZCAccountEntityKey key = null;
		BeanPredicate dataBridgeFkPredicate = null;
		// With no foreign key there is nothing to resolve, and any previously set bean is left as
		// it is.
		if(this.zcAccountId != null)
		{
			// When ZC_ACCOUNT_ID is exactly ZC_Account's primary key, a direct key lookup is used.
			// Otherwise the data set is searched with a predicate.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				key = new ZC_Account.ZCAccountEntityKey(this.zcAccountId);
				dataBridgeFkEntity = (ZC_Account)this.parentDataSet.getEntity("ZC_Account", key);
			}
			else
			{
				dataBridgeFkPredicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
				dataBridgeFkEntity = (ZC_Account)this.parentDataSet.getEntity(dataBridgeFkPredicate);
			}
		}
		
		// If no matching account exists in the data set, the bean is not cleared and the relation
		// index is not touched.
		if(dataBridgeFkEntity != null)
		{
			this.setZcAccountIdBean(dataBridgeFkEntity);
			this.parentDataSet.updateRelationIndex(dataBridgeFkEntity,this,"ZC_ACCOUNT_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{

		
		if ("DATA_BRIDGE_ID".equals(columnName)) {
			
			// Operator codes match the static factories below: 0 equal, 1 not equal, 4 greater or
			// equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(this.getDataBridgeId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(this.getDataBridgeId(), value);
				}
				
				case 4: {
					// Ordering comparisons cast value to Long, so passing another type throws
					// ClassCastException rather than returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getDataBridgeId(), (Long) value);
				}
				
				case 5: {
					return BeanPredicateUtil.greaterThan(this.getDataBridgeId(), (Long) value);
				}
				
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(this.getDataBridgeId(), (Long) value);
				}
				
				case 7: {
					return BeanPredicateUtil.lessThan(this.getDataBridgeId(), (Long) value);
				}
				
				// For codes 8 and 9, value must be a Collection, such as the List that
				// dataBridgeIdIn stores.
				case 8: {
					return BeanPredicateUtil.in(this.getDataBridgeId(), (Collection)value);
				}
				
				case 9: {
					return BeanPredicateUtil.notIn(this.getDataBridgeId(), (Collection)value);
				}
				
				// Codes 2 and 3, and any code outside this list, always evaluate to false.
				default: 
					return false;
			}
		}
		
		if ("ZC_ACCOUNT_ID".equals(columnName)) {
			
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(this.getZcAccountId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(this.getZcAccountId(), value);
				}
				
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(), (Long) value);
				}
				
				case 5: {
					return BeanPredicateUtil.greaterThan(this.getZcAccountId(), (Long) value);
				}
				
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(), (Long) value);
				}
				
				case 7: {
					return BeanPredicateUtil.lessThan(this.getZcAccountId(), (Long) value);
				}
				
				case 8: {
					return BeanPredicateUtil.in(this.getZcAccountId(), (Collection)value);
				}
				
				case 9: {
					return BeanPredicateUtil.notIn(this.getZcAccountId(), (Collection)value);
				}
				
				default: 
					return false;
			}
		}
		
		if ("LINK_NAME".equals(columnName)) {
			
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(this.getLinkName(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(this.getLinkName(), value);
				}
				
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(), (String) value);
				}
				
				case 5: {
					return BeanPredicateUtil.greaterThan(this.getLinkName(), (String) value);
				}
				
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(), (String) value);
				}
				
				case 7: {
					return BeanPredicateUtil.lessThan(this.getLinkName(), (String) value);
				}
				
				case 8: {
					return BeanPredicateUtil.in(this.getLinkName(), (Collection)value);
				}
				
				case 9: {
					return BeanPredicateUtil.notIn(this.getLinkName(), (Collection)value);
				}
				
				// Only LINK_NAME supports codes 10 to 13: starts with, ends with, contains and
				// does not contain, each with a String value.
				case 10: {
					return BeanPredicateUtil.startsWith(this.getLinkName(), (String)value);
				}
				
				case 11: {
					return BeanPredicateUtil.endsWith(this.getLinkName(), (String)value);
				}
				
				case 12: {
					return BeanPredicateUtil.contains(this.getLinkName(), (String)value);
				}
				
				case 13: {
					return BeanPredicateUtil.notContains(this.getLinkName(), (String)value);
				}
				
				default: 
					return false;
			}
		}

		
		
		// An unrecognised column name never matches.
		return false;
		
	}
	
	@Override
	public boolean equals(Object object)
	{
		
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Data_Bridge))
		{
			return false;
		}

		Data_Bridge passedData_Bridge = (Data_Bridge)object;
		
		// Only DATA_BRIDGE_ID is compared. Two entities that both lack an id count as equal, and
		// an entity with an id never equals one without.
		boolean isPassedDataBridgeIdNull = passedData_Bridge.getDataBridgeId() == null;
		boolean isThisDataBridgeIdNull = this.dataBridgeId == null;
		if(!isPassedDataBridgeIdNull && !isThisDataBridgeIdNull)
		{
			if(!passedData_Bridge.getDataBridgeId().equals(this.dataBridgeId))
			{
				return false;
			}
		}
		else if(isPassedDataBridgeIdNull != isThisDataBridgeIdNull)
		{
			return false;
		}
		
		return true;
	}
	
	@Override
	public int hashCode()
	{
		// Example: id 5 gives -1 + 5 = 4, which is cached. With a null id the result stays -1 and
		// is recomputed on each call. Once cached, the value is kept even if the id changes later,
		// so the id should be set before the entity goes into a hashed collection.
		if (this.hashCode == -1) {
			if(this.dataBridgeId != null)
			{
				this.hashCode += this.dataBridgeId.hashCode();
			}
		}
		
		return this.hashCode;
	}
	
	@Override
	public String toString() {
		
		// Produces, for example, Data_Bridge={DATA_BRIDGE_ID=7,ZC_ACCOUNT_ID=3,LINK_NAME=null}.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();  

		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
			
		sb.append("DATA_BRIDGE_ID");
		sb.append(equal);
		sb.append(this.getDataBridgeId());
		sb.append(comma);
		
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(this.getZcAccountId());
		sb.append(comma);
		
		sb.append("LINK_NAME");
		sb.append(equal);
		sb.append(this.getLinkName());
		
			
		sb.append("}");
		return sb.toString();
	}
	
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		 // Each field is written as a marker byte: 'p' for null, or 's' followed by the value. The
		 // order of the fields must match readExternal.
		 if(this.dataBridgeId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.dataBridgeId);
		}
		
		if(this.zcAccountId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.zcAccountId);
		}
		
		if(this.linkName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
			out.writeUTF(this.linkName);
		}
		
			
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// Fields are read in the same order they were written. Any byte other than 'p' means a
		// value follows, and a null field keeps this object's current value.
		if(in.readByte() != 'p')
		{
			this.dataBridgeId =  in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.zcAccountId =  in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.linkName = in.readUTF();
		}
		
			
	}
	
		
	/**
	 * Each factory stores the table, the column, the operand and the operator code that evaluate
	 * switches on.
	 */
	public static BeanPredicate dataBridgeIdEqual(Long dataBridgeId) 
	{
		return new BeanPredicate("Data_Bridge", "DATA_BRIDGE_ID",dataBridgeId,0);

	}

	public static BeanPredicate dataBridgeIdGreaterThanOrEqual(Long dataBridgeId) 
	{
		return new BeanPredicate("Data_Bridge", "DATA_BRIDGE_ID",dataBridgeId,4);

	}

	public static BeanPredicate dataBridgeIdGreaterThan(Long dataBridgeId) 
	{
		return new BeanPredicate("Data_Bridge", "DATA_BRIDGE_ID",dataBridgeId,5);

	}

	/**
	 * The list is stored as the operand and later checked as a Collection by evaluate codes 8 and
	 * 9.
	 */
	public static BeanPredicate dataBridgeIdIn(List<Long> dataBridgeId) 
	{
		return new BeanPredicate("Data_Bridge", "DATA_BRIDGE_ID",dataBridgeId,8);

	}

	public static BeanPredicate dataBridgeIdLessThanOrEqual(Long dataBridgeId) 
	{
		return new BeanPredicate("Data_Bridge", "DATA_BRIDGE_ID",dataBridgeId,6);

	}

	public static BeanPredicate dataBridgeIdLessThan(Long dataBridgeId) 
	{
		return new BeanPredicate("Data_Bridge", "DATA_BRIDGE_ID",dataBridgeId,7);

	}

	public static BeanPredicate dataBridgeIdNotEqual(Long dataBridgeId) 
	{
		return new BeanPredicate("Data_Bridge", "DATA_BRIDGE_ID",dataBridgeId,1);

	}

	public static BeanPredicate dataBridgeIdNotIn(List<Long> dataBridgeId) 
	{
		return new BeanPredicate("Data_Bridge", "DATA_BRIDGE_ID",dataBridgeId,9);
	}

		
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId) 
	{
		return new BeanPredicate("Data_Bridge", "ZC_ACCOUNT_ID",zcAccountId,0);

	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId) 
	{
		return new BeanPredicate("Data_Bridge", "ZC_ACCOUNT_ID",zcAccountId,4);

	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId) 
	{
		return new BeanPredicate("Data_Bridge", "ZC_ACCOUNT_ID",zcAccountId,5);

	}

	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId) 
	{
		return new BeanPredicate("Data_Bridge", "ZC_ACCOUNT_ID",zcAccountId,8);

	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId) 
	{
		return new BeanPredicate("Data_Bridge", "ZC_ACCOUNT_ID",zcAccountId,6);

	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId) 
	{
		return new BeanPredicate("Data_Bridge", "ZC_ACCOUNT_ID",zcAccountId,7);

	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId) 
	{
		return new BeanPredicate("Data_Bridge", "ZC_ACCOUNT_ID",zcAccountId,1);

	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId) 
	{
		return new BeanPredicate("Data_Bridge", "ZC_ACCOUNT_ID",zcAccountId,9);
	}

		
	/**
	 * String-matching predicates exist only for LINK_NAME, using codes 10 to 13.
	 */
	public static BeanPredicate linkNameContains(String linkName) 
	{
		return new BeanPredicate("Data_Bridge", "LINK_NAME", linkName, 12);
	}

	public static BeanPredicate linkNameEndsWith(String linkName) 
	{
		return new BeanPredicate("Data_Bridge", "LINK_NAME", linkName, 11);
	}

	public static BeanPredicate linkNameNotContains(String linkName) 
	{
		return new BeanPredicate("Data_Bridge", "LINK_NAME", linkName, 13);
	}

	public static BeanPredicate linkNameStartsWith(String linkName) 
	{
		return new BeanPredicate("Data_Bridge", "LINK_NAME", linkName, 10);
	}

	public static BeanPredicate linkNameEqual(String linkName) 
	{
		return new BeanPredicate("Data_Bridge", "LINK_NAME",linkName,0);

	}

	public static BeanPredicate linkNameIn(List<String> linkName) 
	{
		return new BeanPredicate("Data_Bridge", "LINK_NAME",linkName,8);

	}

	public static BeanPredicate linkNameNotEqual(String linkName) 
	{
		return new BeanPredicate("Data_Bridge", "LINK_NAME",linkName,1);

	}

	public static BeanPredicate linkNameNotIn(List<String> linkName) 
	{
		return new BeanPredicate("Data_Bridge", "LINK_NAME",linkName,9);
	}

	 

	/**
	 * ZC_Account is the base table and Data_Bridge the referenced one, joined where their
	 * ZC_ACCOUNT_ID columns are equal.
	 */
	public static Join getZcAccountIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
		
		Join join =  new Join("ZC_Account", "Data_Bridge",baseColumns, refColumns, joinType);
		
		return join;
	}
	
	/**
	 * The same column pairing with the table roles swapped: Data_Bridge is the base and ZC_Account
	 * is referenced.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		
		Join join =  new Join("Data_Bridge", "ZC_Account",baseColumns, refColumns, joinType);

		return join;
	}
	
	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
		Table baseTable = null;
		Table refTable = null;
		// A null or empty alias falls back to the plain table name.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("ZC_Account", baseTableAlias);
		}
		else
		{
			baseTable = new Table("ZC_Account");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Data_Bridge", refTableAlias);
		}
		else
		{
			refTable = new Table("Data_Bridge");
		}
		
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		
		return join;
	}
	
	public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		Table baseTable = null;
		Table refTable = null;
		// Aliases follow the join roles, not the tables: here refTableAlias names ZC_Account and
		// baseTableAlias names Data_Bridge.
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("ZC_Account", refTableAlias);
		}
		else
		{
			refTable = new Table("ZC_Account");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Data_Bridge", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Data_Bridge");
		}
		
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);

		return join;
	}
	
		   
	
	
}
