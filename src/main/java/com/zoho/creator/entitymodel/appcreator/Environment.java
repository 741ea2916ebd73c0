/*
 * Represents one row of the "Environment" table as an entity bean with ten column fields. Rows
 * come in through the two update overloads, the copy constructor or readExternal. Columns are read
 * back by label through get, and evaluate tests a column against an operator code. updateRelations
 * resolves the three reference columns against the shared parent data set, using key lookup or
 * predicate lookup, and registers each link there. Static factories build BeanPredicates with the
 * same operator codes that evaluate understands, plus Join objects for the same three references.
 * Identity in equals, hashCode and EnvironmentEntityKey rests only on the environment id.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Entity so the data set can copy, key, match and relink it, and Externalizable so its
 * ten column values are written by hand in a fixed order. The parent data set and the three
 * resolved beans are not part of that form.
 */
public class Environment implements Entity,Externalizable {

	/**
	 * With Externalizable the stream carries only what writeExternal writes, but this UID must
	 * still match between the writing and reading class.
	 */
	static final long serialVersionUID = -338084353L;

	/**
	 * Externalizable needs a public no-arg constructor to rebuild the object before readExternal
	 * runs. parentDataSet stays null until setParentDataSet is called, and updateRelations needs
	 * it.
	 */
	public Environment(){
		hashCode=-1;
	}

	/**
	 * Binds the new, empty entity to its owning data set. Column fields stay null until an update
	 * or readExternal fills them.
	 */
	public Environment(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * Copies the ten column values from sourceEntity into a bean owned by parentDataSet. The
	 * resolved createdByBean, modifiedByBean and zcAccountIdBean are not copied, so run
	 * updateRelations against the new data set to relink them. The cached hash is reset to -1 and
	 * is not taken from the source.
	 */
	public Environment(EntityDataSet parentDataSet, Environment sourceEntity) {
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.setEnvironmentId(sourceEntity.getEnvironmentId());
		this.setDisplayName(sourceEntity.getDisplayName());
		this.setLinkName(sourceEntity.getLinkName());
		this.setType(sourceEntity.getType());
		this.setSequenceNumber(sourceEntity.getSequenceNumber());
		this.setCreatedDatetime(sourceEntity.getCreatedDatetime());
		this.setModifiedDatetime(sourceEntity.getModifiedDatetime());
		this.setCreatedBy(sourceEntity.getCreatedBy());
		this.setModifiedBy(sourceEntity.getModifiedBy());
		this.setZcAccountId(sourceEntity.getZcAccountId());
	}



	/**
	 * Immutable lookup key built from the primary key alone, so a data set can find an entity
	 * without holding the bean itself.
	 */
	public static class EnvironmentEntityKey implements EntityKey{

		/**
		 * Computed once in the constructor, which is possible because environmentId is final.
		 */
		private final int hashCode;
		private final long environmentId;


		/**
		 * Takes a primitive long, so a caller passing a null Long unboxes it and gets a
		 * NullPointerException before this body runs.
		 */
		public EnvironmentEntityKey(long entityId ){
			environmentId=entityId;
			hashCode=Long.hashCode(entityId);
		}

		/**
		 * Uses getClass rather than instanceof, so a subclass key never equals an
		 * EnvironmentEntityKey even with the same id. Two keys match exactly when their ids are
		 * equal.
		 */
		public boolean equals(Object object){
			boolean val=false;
			if(this == object){
				val=true;
			}else if(object!=null && getClass() == object.getClass()){
				EnvironmentEntityKey passedEntityKey=(EnvironmentEntityKey ) object;
				if(this.environmentId != passedEntityKey.environmentId){
					val=false;
				}else{
					val=true;
				}
			}

			return val;
		}

		public int hashCode(){
			return hashCode;
		}


			/**
			 * Shows the id in brackets, for example an id of 42 prints as "[42]".
			 */
			public String toString(){
					StringBuilder sb=new StringBuilder();
			sb.append("[");
			sb.append(this.environmentId);
			sb.append("]");
			return sb.toString();
		}

	}




	/**
	 * Returns a fresh bean attached to parentDataSet through the copy constructor, so the copy
	 * carries no resolved relation beans.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Environment(parentDataSet,this);
	}

	/**
	 * This name is checked by both update overloads against the incoming row and also heads
	 * toString. Changing it breaks the row checks.
	 */
	@Override
	public String getTableNameInDataBase() {
		return "Environment";
	}
	/**
	 * The owning data set is needed for relation lookups in updateRelations. It is not serialized.
	 */
	private EntityDataSet parentDataSet = null;
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
	}

	/**
	 * A new key is built on every call. A null environmentId unboxes into the long constructor
	 * parameter and throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new EnvironmentEntityKey(this.getEnvironmentId());
}

	@Override
	public Row getRowWithPK() {

		// Builds a row holding only the primary key column, which is enough to address this record
		// without its other values.
		Row row = new Row("Environment");
		row.set("ENVIRONMENT_ID",this.getEnvironmentId());
		return row;	}

	@Override
	public Criteria getPrimaryKeyCriteria(){
		// Uses operator code 0, the same code that environmentIdEqual and evaluate treat as
		// equality, against the ENVIRONMENT_ID column.
		Criteria pkCriteria = null;
		Column ENVIRONMENT_IDColumn = new Column("Environment","ENVIRONMENT_ID");
		pkCriteria = new Criteria(ENVIRONMENT_IDColumn, this.getEnvironmentId(), 0);
		return pkCriteria;
	}

	/**
	 * The single primary-key column. It is read by getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns={
		"ENVIRONMENT_ID",
	} ;

	private Long environmentId;
	private String displayName;
	private String linkName;
	private Integer type;
	private Integer sequenceNumber;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private Long createdBy;
	private Long modifiedBy;
	private Long zcAccountId;
	/**
	 * The three bean fields are filled only by updateRelations or their setters. update, the copy
	 * constructor and readExternal leave them as they are.
	 */
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;
	private ZC_Account zcAccountIdBean;
	/**
	 * Returns the shared static array itself, the same one isPrimaryKey reads.
	 */
	public static String [] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * Returns true only when every name given is a primary-key column. For example,
	 * ("ENVIRONMENT_ID") gives true and ("ENVIRONMENT_ID","TYPE") stops at TYPE and gives false.
	 * With no arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... elementNames){
		boolean allMatch=true;
		for (int i = 0; i < elementNames.length; i++) {
			if(!ArrayUtils.contains(pkColumns,elementNames[i])){
				allMatch=false;
				break;
			}
		}
		return allMatch;
	}
	/**
	 * Maps a column label to its getter with exact, case-sensitive matches. An unknown label
	 * returns null, which looks the same as a known column whose value is null.
	 */
	@Override
	public Object get(String columnLabel) {
		if( "ENVIRONMENT_ID".equals(columnLabel)){
			return this.getEnvironmentId();
		}
		if( "DISPLAY_NAME".equals(columnLabel)){
			return this.getDisplayName();
		}
		if( "LINK_NAME".equals(columnLabel)){
			return this.getLinkName();
		}
		if( "TYPE".equals(columnLabel)){
			return this.getType();
		}
		if( "SEQUENCE_NUMBER".equals(columnLabel)){
			return this.getSequenceNumber();
		}
		if( "CREATED_DATETIME".equals(columnLabel)){
			return this.getCreatedDatetime();
		}
		if( "MODIFIED_DATETIME".equals(columnLabel)){
			return this.getModifiedDatetime();
		}
		if( "CREATED_BY".equals(columnLabel)){
			return this.getCreatedBy();
		}
		if( "MODIFIED_BY".equals(columnLabel)){
			return this.getModifiedBy();
		}
		if( "ZC_ACCOUNT_ID".equals(columnLabel)){
			return this.getZcAccountId();
		}
		return null;
	}
	/**
	 * Changing the id after hashCode has cached a value does not refresh that cache, so set it
	 * before the bean goes into a hash-based collection.
	 */
	public void setEnvironmentId(Long environmentId){
		this.environmentId=environmentId;
	}
	public Long getEnvironmentId() {
		return environmentId;
	}
	public void setDisplayName(String displayName){
		this.displayName=displayName;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setLinkName(String linkName){
		this.linkName=linkName;
	}
	public String getLinkName() {
		return linkName;
	}
	public void setType(Integer type){
		this.type=type;
	}
	public Integer getType() {
		return type;
	}
	public void setSequenceNumber(Integer sequenceNumber){
		this.sequenceNumber=sequenceNumber;
	}
	public Integer getSequenceNumber() {
		return sequenceNumber;
	}
	public void setCreatedDatetime(Long createdDatetime){
		this.createdDatetime=createdDatetime;
	}
	public Long getCreatedDatetime() {
		return createdDatetime;
	}
	public void setModifiedDatetime(Long modifiedDatetime){
		this.modifiedDatetime=modifiedDatetime;
	}
	public Long getModifiedDatetime() {
		return modifiedDatetime;
	}
	public void setCreatedBy(Long createdBy){
		this.createdBy=createdBy;
	}
	public Long getCreatedBy() {
		return createdBy;
	}
	public void setModifiedBy(Long modifiedBy){
		this.modifiedBy=modifiedBy;
	}
	public Long getModifiedBy() {
		return modifiedBy;
	}
	public void setZcAccountId(Long zcAccountId){
		this.zcAccountId=zcAccountId;
	}
	public Long getZcAccountId() {
		return zcAccountId;
	}
	/**
	 * Normally set by updateRelations once the CREATED_BY user is found in the parent data set.
	 */
	public void setCreatedByBean(MyUsers createdByBean){
		this.createdByBean=createdByBean;
	}
	public  MyUsers getCreatedByBean() {
		return createdByBean;
	}
	public void setModifiedByBean(MyUsers modifiedByBean){
		this.modifiedByBean=modifiedByBean;
	}
	public  MyUsers getModifiedByBean() {
		return modifiedByBean;
	}
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean){
		this.zcAccountIdBean=zcAccountIdBean;
	}
	public  ZC_Account getZcAccountIdBean() {
		return zcAccountIdBean;
	}
	//generate Predicate

	public static Predicate getPKPredicate(Long environmentId){
		// Combines a single equality predicate on ENVIRONMENT_ID through
		// PredicateUtils.allPredicate. With one element this matches exactly what
		// environmentIdEqual matches.
		Predicate pkPredicate=null;
		pkPredicate = PredicateUtils.allPredicate(new Predicate[]{environmentIdEqual(environmentId)});
		return pkPredicate;
	}

	/**
	 * Loads all ten columns from a persistence Row of the same table. Every setter runs, so each
	 * field takes whatever the row returns for its column.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
	// A null row is ignored and leaves the bean unchanged rather than failing.
	if(row == null)
		{
			return;
		}
	// Rejects rows from another table before any field is touched, so a mismatch leaves the bean
	// unchanged.
	if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Each cast must match the stored type, Long, String or Integer. A different type throws
		// ClassCastException partway through, after the earlier fields are already set.
		setEnvironmentId((Long) row.get("ENVIRONMENT_ID"));
		setDisplayName((String) row.get("DISPLAY_NAME"));
		setLinkName((String) row.get("LINK_NAME"));
		setType((Integer) row.get("TYPE"));
		setSequenceNumber((Integer) row.get("SEQUENCE_NUMBER"));
		setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
		setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));
		setCreatedBy((Long) row.get("CREATED_BY"));
		setModifiedBy((Long) row.get("MODIFIED_BY"));
		setZcAccountId((Long) row.get("ZC_ACCOUNT_ID"));
	}



	/**
	 * Loads from an EntityRow by column position. Positions 0 to 9 follow the same column order as
	 * get and toString, from ENVIRONMENT_ID through ZC_ACCOUNT_ID. A null row is ignored.
	 */
	public  void update(EntityRow row) throws SQLException{
	if(row != null){
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}


		// When every column is present all ten fields are overwritten in one pass.
		if(row.allColumnValuesPresent() ){
				setEnvironmentId(row.<Long>get(0));
				setDisplayName(row.<String>get(1));
				setLinkName(row.<String>get(2));
				setType(row.<Integer>get(3));
				setSequenceNumber(row.<Integer>get(4));
				setCreatedDatetime(row.<Long>get(5));
				setModifiedDatetime(row.<Long>get(6));
				setCreatedBy(row.<Long>get(7));
				setModifiedBy(row.<Long>get(8));
				setZcAccountId(row.<Long>get(9));
	}else{
		// For a partial row, only the present positions are written, so absent columns keep the
		// bean's current values. For example, a row carrying only position 1 changes displayName
		// alone.
		if(row.isColumnValuePresent(0)){setEnvironmentId(row.<Long>get(0));}
		if(row.isColumnValuePresent(1)){setDisplayName(row.<String>get(1));}
		if(row.isColumnValuePresent(2)){setLinkName(row.<String>get(2));}
		if(row.isColumnValuePresent(3)){setType(row.<Integer>get(3));}
		if(row.isColumnValuePresent(4)){setSequenceNumber(row.<Integer>get(4));}
		if(row.isColumnValuePresent(5)){setCreatedDatetime(row.<Long>get(5));}
		if(row.isColumnValuePresent(6)){setModifiedDatetime(row.<Long>get(6));}
		if(row.isColumnValuePresent(7)){setCreatedBy(row.<Long>get(7));}
		if(row.isColumnValuePresent(8)){setModifiedBy(row.<Long>get(8));}
		if(row.isColumnValuePresent(9)){setZcAccountId(row.<Long>get(9));}
	}
	}

}




/**
 * Resolves the three reference ids to beans held in parentDataSet and records each link with
 * updateRelationIndex. parentDataSet must be set whenever any of the three ids is non-null. A
 * reference that is null or not found leaves its bean field as it was.
 */
public void updateRelations(){


	// Lookup for CREATED_BY. When USER_ID is a primary-key column of MyUsers, a direct key lookup
	// is used. Otherwise the data set is searched with an equality predicate on USER_ID.
	MyUsers environmentFkEntity=null;
	if(this.createdBy != null)
	{
		if(MyUsers.isPrimaryKey("USER_ID")){
			MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.getCreatedBy());
			environmentFkEntity=(MyUsers)parentDataSet.getEntity(MyUsers.class.getSimpleName(),key);
		}
		else{
			BeanPredicate environmentFkPredicate=MyUsers.userIdEqual(this.getCreatedBy());
			environmentFkEntity=(MyUsers) parentDataSet.getEntity(environmentFkPredicate);

		}
	}
	// Only a found user is linked, and the relation index records it under the referencing column
	// name.
	if(environmentFkEntity!=null){
			this.setCreatedByBean(environmentFkEntity);
		parentDataSet.updateRelationIndex(environmentFkEntity,this,"CREATED_BY");
	}
	// Same resolution as above, for MODIFIED_BY against MyUsers.
	MyUsers environmentFk1Entity=null;
	if(this.modifiedBy != null)
	{
		if(MyUsers.isPrimaryKey("USER_ID")){
			MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.getModifiedBy());
			environmentFk1Entity=(MyUsers)parentDataSet.getEntity(MyUsers.class.getSimpleName(),key);
		}
		else{
			BeanPredicate environmentFk1Predicate=MyUsers.userIdEqual(this.getModifiedBy());
			environmentFk1Entity=(MyUsers) parentDataSet.getEntity(environmentFk1Predicate);

		}
	}
	if(environmentFk1Entity!=null){
			this.setModifiedByBean(environmentFk1Entity);
		parentDataSet.updateRelationIndex(environmentFk1Entity,this,"MODIFIED_BY");
	}
	// Same resolution for ZC_ACCOUNT_ID, using the ZC_Account key when ZC_ACCOUNT_ID is its
	// primary-key column.
	ZC_Account environmentFk2Entity=null;
	if(this.zcAccountId != null)
	{
		if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")){
			ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(this.getZcAccountId());
			environmentFk2Entity=(ZC_Account )parentDataSet.getEntity(ZC_Account.class.getSimpleName(),key);
		}
		else{
			BeanPredicate environmentFk2Predicate=ZC_Account.zcAccountIdEqual(this.getZcAccountId());
			environmentFk2Entity=(ZC_Account ) parentDataSet.getEntity(environmentFk2Predicate);

		}
	}
	if(environmentFk2Entity!=null){
			this.setZcAccountIdBean(environmentFk2Entity);
		parentDataSet.updateRelationIndex(environmentFk2Entity,this,"ZC_ACCOUNT_ID");
	}
}

	/**
	 * Tests one column of this bean against value with an operator code. Codes 0 and 1 are equal
	 * and not-equal. Codes 4 to 7 are greater-or-equal, greater, less-or-equal and less. Codes 8
	 * and 9 are in and not-in a Collection. Codes 10 to 13 (starts with, ends with, contains, not
	 * contains) exist only for the two String columns.
	 */
	@Override
	public  boolean evaluate(String columnName,Object value, int operatorid ){

		// For ordering codes, value is cast to the column's type, so a mismatched value throws
		// ClassCastException. For in and not-in, value must be a Collection.
		if("ENVIRONMENT_ID".equals(columnName)){
			switch(operatorid){
				case 0:return BeanPredicateUtil.equal(getEnvironmentId(),value);
				case 1:return BeanPredicateUtil.notEqual(getEnvironmentId(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getEnvironmentId(),(Long)value);
				case 5:return BeanPredicateUtil.greaterThan(getEnvironmentId(),(Long)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getEnvironmentId(),(Long)value);
				case 7:return BeanPredicateUtil.lessThan(getEnvironmentId(),(Long)value);
				case 8:return BeanPredicateUtil.in(getEnvironmentId(),(Collection)value);
				case 9:return BeanPredicateUtil.notIn(getEnvironmentId(),(Collection)value);
			}

		} else if("DISPLAY_NAME".equals(columnName)){
			switch(operatorid){
				case 0:return BeanPredicateUtil.equal(getDisplayName(),value);
				case 1:return BeanPredicateUtil.notEqual(getDisplayName(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(),(String)value);
				case 5:return BeanPredicateUtil.greaterThan(getDisplayName(),(String)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getDisplayName(),(String)value);
				case 7:return BeanPredicateUtil.lessThan(getDisplayName(),(String)value);
				case 8:return BeanPredicateUtil.in(getDisplayName(),(Collection)value);
				case 9:return BeanPredicateUtil.notIn(getDisplayName(),(Collection)value);
				// The text operators apply only to DISPLAY_NAME and LINK_NAME. The same codes on a
				// numeric column fall out of its switch.
				case 10:return BeanPredicateUtil.startsWith(getDisplayName(),(String)value);
				case 11:return BeanPredicateUtil.endsWith(getDisplayName(),(String)value);
				case 12:return BeanPredicateUtil.contains(getDisplayName(),(String)value);
				case 13:return BeanPredicateUtil.notContains(getDisplayName(),(String)value);
			}

		} else if("LINK_NAME".equals(columnName)){
			switch(operatorid){
				case 0:return BeanPredicateUtil.equal(getLinkName(),value);
				case 1:return BeanPredicateUtil.notEqual(getLinkName(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getLinkName(),(String)value);
				case 5:return BeanPredicateUtil.greaterThan(getLinkName(),(String)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getLinkName(),(String)value);
				case 7:return BeanPredicateUtil.lessThan(getLinkName(),(String)value);
				case 8:return BeanPredicateUtil.in(getLinkName(),(Collection)value);
				case 9:return BeanPredicateUtil.notIn(getLinkName(),(Collection)value);
				case 10:return BeanPredicateUtil.startsWith(getLinkName(),(String)value);
				case 11:return BeanPredicateUtil.endsWith(getLinkName(),(String)value);
				case 12:return BeanPredicateUtil.contains(getLinkName(),(String)value);
				case 13:return BeanPredicateUtil.notContains(getLinkName(),(String)value);
			}

		} else if("TYPE".equals(columnName)){
			switch(operatorid){
				case 0:return BeanPredicateUtil.equal(getType(),value);
				case 1:return BeanPredicateUtil.notEqual(getType(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer)value);
				case 5:return BeanPredicateUtil.greaterThan(getType(),(Integer)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer)value);
				case 7:return BeanPredicateUtil.lessThan(getType(),(Integer)value);
				case 8:return BeanPredicateUtil.in(getType(),(Collection)value);
				case 9:return BeanPredicateUtil.notIn(getType(),(Collection)value);
			}

		} else if("SEQUENCE_NUMBER".equals(columnName)){
			switch(operatorid){
				case 0:return BeanPredicateUtil.equal(getSequenceNumber(),value);
				case 1:return BeanPredicateUtil.notEqual(getSequenceNumber(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer)value);
				case 5:return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer)value);
				case 7:return BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer)value);
				case 8:return BeanPredicateUtil.in(getSequenceNumber(),(Collection)value);
				case 9:return BeanPredicateUtil.notIn(getSequenceNumber(),(Collection)value);
			}

		} else if("CREATED_DATETIME".equals(columnName)){
			switch(operatorid){
				case 0:return BeanPredicateUtil.equal(getCreatedDatetime(),value);
				case 1:return BeanPredicateUtil.notEqual(getCreatedDatetime(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(),(Long)value);
				case 5:return BeanPredicateUtil.greaterThan(getCreatedDatetime(),(Long)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(),(Long)value);
				case 7:return BeanPredicateUtil.lessThan(getCreatedDatetime(),(Long)value);
				case 8:return BeanPredicateUtil.in(getCreatedDatetime(),(Collection)value);
				case 9:return BeanPredicateUtil.notIn(getCreatedDatetime(),(Collection)value);
			}

		} else if("MODIFIED_DATETIME".equals(columnName)){
			switch(operatorid){
				case 0:return BeanPredicateUtil.equal(getModifiedDatetime(),value);
				case 1:return BeanPredicateUtil.notEqual(getModifiedDatetime(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(),(Long)value);
				case 5:return BeanPredicateUtil.greaterThan(getModifiedDatetime(),(Long)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(),(Long)value);
				case 7:return BeanPredicateUtil.lessThan(getModifiedDatetime(),(Long)value);
				case 8:return BeanPredicateUtil.in(getModifiedDatetime(),(Collection)value);
				case 9:return BeanPredicateUtil.notIn(getModifiedDatetime(),(Collection)value);
			}

		} else if("CREATED_BY".equals(columnName)){
			switch(operatorid){
				case 0:return BeanPredicateUtil.equal(getCreatedBy(),value);
				case 1:return BeanPredicateUtil.notEqual(getCreatedBy(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(),(Long)value);
				case 5:return BeanPredicateUtil.greaterThan(getCreatedBy(),(Long)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(),(Long)value);
				case 7:return BeanPredicateUtil.lessThan(getCreatedBy(),(Long)value);
				case 8:return BeanPredicateUtil.in(getCreatedBy(),(Collection)value);
				case 9:return BeanPredicateUtil.notIn(getCreatedBy(),(Collection)value);
			}

		} else if("MODIFIED_BY".equals(columnName)){
			switch(operatorid){
				case 0:return BeanPredicateUtil.equal(getModifiedBy(),value);
				case 1:return BeanPredicateUtil.notEqual(getModifiedBy(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(),(Long)value);
				case 5:return BeanPredicateUtil.greaterThan(getModifiedBy(),(Long)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(),(Long)value);
				case 7:return BeanPredicateUtil.lessThan(getModifiedBy(),(Long)value);
				case 8:return BeanPredicateUtil.in(getModifiedBy(),(Collection)value);
				case 9:return BeanPredicateUtil.notIn(getModifiedBy(),(Collection)value);
			}

		} else if("ZC_ACCOUNT_ID".equals(columnName)){
			switch(operatorid){
				case 0:return BeanPredicateUtil.equal(getZcAccountId(),value);
				case 1:return BeanPredicateUtil.notEqual(getZcAccountId(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long)value);
				case 5:return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long)value);
				case 7:return BeanPredicateUtil.lessThan(getZcAccountId(),(Long)value);
				case 8:return BeanPredicateUtil.in(getZcAccountId(),(Collection)value);
				case 9:return BeanPredicateUtil.notIn(getZcAccountId(),(Collection)value);
			}

		}
		// Reached for an unknown column, for codes 2 and 3, or for a code the column does not
		// support. Every such case counts as no match.
		return false;
	}
	/**
	 * Equality rests on environmentId alone, so two beans with different names but the same id are
	 * equal. Two beans whose ids are both null are also equal to each other.
	 */
	@Override
	public boolean equals(Object object){
		boolean val=false;
		if(object==null){
			return val;
		}
		if(this == object){
			val=true;
			return val;
		}
		if((object instanceof Environment) == false){
			return val;
		}
		Environment passedEnvironment=(Environment ) object;
		// Null checks come first so equals is never called on a null id.
		boolean environmentIdIsNullInObject= passedEnvironment.getEnvironmentId() ==null;
		boolean environmentIdIsNullInThis= this.environmentId==null;
		// If exactly one side has a null id, the beans differ. If both are null, the code falls
		// through to equal.
		if(environmentIdIsNullInObject || environmentIdIsNullInThis){
			if(environmentIdIsNullInObject != environmentIdIsNullInThis){
			return val;
			}
		}else if(!passedEnvironment.getEnvironmentId().equals(this.environmentId)){
			return val;
		}
		val=true;
		return val;

	}

	/**
	 * Cached hash. It starts at -1 and is filled on the first call after the id is set.
	 */
	private int hashCode=-1;

	// -1 marks a hash code that has not been computed yet
	public int hashCode(){
		// Adds the id's hash to -1. For example, id 5 has Long hash 5, so the cached value becomes
		// 4. While the id is null the result stays -1. A stored result of -1 looks uncomputed and
		// is simply recomputed on the next call.
		if(hashCode == -1 && this.environmentId != null)
		{
			hashCode+=this.getEnvironmentId().hashCode();
		}
	return hashCode;
	}
	/**
	 * Renders the table name and all ten columns in position order, for example
	 * Environment={ENVIRONMENT_ID=7,DISPLAY_NAME=null,...}. Null values print as "null".
	 */
	@Override
	public String toString(){
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ENVIRONMENT_ID");
		sb.append(equal);
		sb.append(this.getEnvironmentId());
		sb.append(comma);
		sb.append("DISPLAY_NAME");
		sb.append(equal);
		sb.append(this.getDisplayName());
		sb.append(comma);
		sb.append("LINK_NAME");
		sb.append(equal);
		sb.append(this.getLinkName());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(this.getType());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(this.getSequenceNumber());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(this.getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(this.getModifiedDatetime());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(this.getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY");
		sb.append(equal);
		sb.append(this.getModifiedBy());
		sb.append(comma);
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(this.getZcAccountId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the ten columns in the same order readExternal reads them. Reordering either method
	 * alone corrupts every field after the change. All fields null gives 10 bytes, while all
	 * present adds 6 longs, 2 ints and 2 UTF strings.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		// each field is preceded by a marker byte: 112 for null, 115 when a value follows
		byte f = 112;
		byte s=115;
		if(environmentId == null)
		{
			out.writeByte(f);
		}
		else
		{
			out.writeByte(s);
			out.writeLong(environmentId);
		}
		if(displayName == null)
		{
			out.writeByte(f);
		}
		else
		{
			out.writeByte(s);
			// writeUTF stores a two-byte length before the modified UTF-8 bytes. A string whose
			// encoded form exceeds 65535 bytes makes it throw UTFDataFormatException.
			out.writeUTF(displayName);
		}
		if(linkName == null)
		{
			out.writeByte(f);
		}
		else
		{
			out.writeByte(s);
			out.writeUTF(linkName);
		}
		if(type == null)
		{
			out.writeByte(f);
		}
		else
		{
			out.writeByte(s);
			out.writeInt(type);
		}
		if(sequenceNumber == null)
		{
			out.writeByte(f);
		}
		else
		{
			out.writeByte(s);
			out.writeInt(sequenceNumber);
		}
		if(createdDatetime == null)
		{
			out.writeByte(f);
		}
		else
		{
			out.writeByte(s);
			out.writeLong(createdDatetime);
		}
		if(modifiedDatetime == null)
		{
			out.writeByte(f);
		}
		else
		{
			out.writeByte(s);
			out.writeLong(modifiedDatetime);
		}
		if(createdBy == null)
		{
			out.writeByte(f);
		}
		else
		{
			out.writeByte(s);
			out.writeLong(createdBy);
		}
		if(modifiedBy == null)
		{
			out.writeByte(f);
		}
		else
		{
			out.writeByte(s);
			out.writeLong(modifiedBy);
		}
		if(zcAccountId == null)
		{
			out.writeByte(f);
		}
		else
		{
			out.writeByte(s);
			out.writeLong(zcAccountId);
		}
	}
	/**
	 * Mirrors writeExternal field by field. Fields marked absent are not assigned, so after the
	 * no-arg constructor they remain null. The parent data set, beans and cached hash are not
	 * restored.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		byte f=112;
		// Any marker other than the null marker is taken as "value follows", then the typed value
		// is read.
		if(in.readByte() != f)
		{
			environmentId=in.readLong();
		}
		if(in.readByte() != f)
		{
			displayName=in.readUTF();
		}
		if(in.readByte() != f)
		{
			linkName=in.readUTF();
		}
		if(in.readByte() != f)
		{
			type=in.readInt();
		}
		if(in.readByte() != f)
		{
			sequenceNumber=in.readInt();
		}
		if(in.readByte() != f)
		{
			createdDatetime=in.readLong();
		}
		if(in.readByte() != f)
		{
			modifiedDatetime=in.readLong();
		}
		if(in.readByte() != f)
		{
			createdBy=in.readLong();
		}
		if(in.readByte() != f)
		{
			modifiedBy=in.readLong();
		}
		if(in.readByte() != f)
		{
			zcAccountId=in.readLong();
		}
	}


	/**
	 * These factories pair a column with an operator code that evaluate also understands. For
	 * example, code 4 here is greater-or-equal and code 8 is membership in a List. The table name
	 * "Environment" ties each predicate to this entity.
	 */
	public static BeanPredicate environmentIdEqual(Long environmentId){
		return new BeanPredicate("Environment","ENVIRONMENT_ID",environmentId,0);
	}
	public static BeanPredicate environmentIdGreaterThanOrEqual(Long environmentId){
		return new BeanPredicate("Environment","ENVIRONMENT_ID",environmentId,4);
	}
	public static BeanPredicate environmentIdGreaterThan(Long environmentId){
		return new BeanPredicate("Environment","ENVIRONMENT_ID",environmentId,5);
	}
	public static BeanPredicate environmentIdIn(List<Long> environmentId){
		return new BeanPredicate("Environment","ENVIRONMENT_ID",environmentId,8);
	}
	public static BeanPredicate environmentIdLessThanOrEqual(Long environmentId){
		return new BeanPredicate("Environment","ENVIRONMENT_ID",environmentId,6);
	}
	public static BeanPredicate environmentIdLessThan(Long environmentId){
		return new BeanPredicate("Environment","ENVIRONMENT_ID",environmentId,7);
	}
	public static BeanPredicate environmentIdNotEqual(Long environmentId){
		return new BeanPredicate("Environment","ENVIRONMENT_ID",environmentId,1);
	}
	public static BeanPredicate environmentIdNotIn(List<Long> environmentId){
		return new BeanPredicate("Environment","ENVIRONMENT_ID",environmentId,9);
	}
	/**
	 * Text operators 10 to 13 have factories only for DISPLAY_NAME and LINK_NAME, matching the
	 * columns where evaluate supports them.
	 */
	public static BeanPredicate displayNameContains(String displayName){
		return new BeanPredicate("Environment","DISPLAY_NAME",displayName,12);
	}
	public static BeanPredicate displayNameEndsWith(String displayName){
		return new BeanPredicate("Environment","DISPLAY_NAME",displayName,11);
	}
	public static BeanPredicate displayNameNotContains(String displayName){
		return new BeanPredicate("Environment","DISPLAY_NAME",displayName,13);
	}
	public static BeanPredicate displayNameStartsWith(String displayName){
		return new BeanPredicate("Environment","DISPLAY_NAME",displayName,10);
	}
	public static BeanPredicate displayNameEqual(String displayName){
		return new BeanPredicate("Environment","DISPLAY_NAME",displayName,0);
	}
	public static BeanPredicate displayNameIn(List<String> displayName){
		return new BeanPredicate("Environment","DISPLAY_NAME",displayName,8);
	}
	public static BeanPredicate displayNameNotEqual(String displayName){
		return new BeanPredicate("Environment","DISPLAY_NAME",displayName,1);
	}
	public static BeanPredicate displayNameNotIn(List<String> displayName){
		return new BeanPredicate("Environment","DISPLAY_NAME",displayName,9);
	}
	public static BeanPredicate linkNameContains(String linkName){
		return new BeanPredicate("Environment","LINK_NAME",linkName,12);
	}
	public static BeanPredicate linkNameEndsWith(String linkName){
		return new BeanPredicate("Environment","LINK_NAME",linkName,11);
	}
	public static BeanPredicate linkNameNotContains(String linkName){
		return new BeanPredicate("Environment","LINK_NAME",linkName,13);
	}
	public static BeanPredicate linkNameStartsWith(String linkName){
		return new BeanPredicate("Environment","LINK_NAME",linkName,10);
	}
	public static BeanPredicate linkNameEqual(String linkName){
		return new BeanPredicate("Environment","LINK_NAME",linkName,0);
	}
	public static BeanPredicate linkNameIn(List<String> linkName){
		return new BeanPredicate("Environment","LINK_NAME",linkName,8);
	}
	public static BeanPredicate linkNameNotEqual(String linkName){
		return new BeanPredicate("Environment","LINK_NAME",linkName,1);
	}
	public static BeanPredicate linkNameNotIn(List<String> linkName){
		return new BeanPredicate("Environment","LINK_NAME",linkName,9);
	}
	/**
	 * TYPE and SEQUENCE_NUMBER take Integer arguments, the same type evaluate casts to for their
	 * ordering codes.
	 */
	public static BeanPredicate typeEqual(Integer type){
		return new BeanPredicate("Environment","TYPE",type,0);
	}
	public static BeanPredicate typeGreaterThanOrEqual(Integer type){
		return new BeanPredicate("Environment","TYPE",type,4);
	}
	public static BeanPredicate typeGreaterThan(Integer type){
		return new BeanPredicate("Environment","TYPE",type,5);
	}
	public static BeanPredicate typeIn(List<Integer> type){
		return new BeanPredicate("Environment","TYPE",type,8);
	}
	public static BeanPredicate typeLessThanOrEqual(Integer type){
		return new BeanPredicate("Environment","TYPE",type,6);
	}
	public static BeanPredicate typeLessThan(Integer type){
		return new BeanPredicate("Environment","TYPE",type,7);
	}
	public static BeanPredicate typeNotEqual(Integer type){
		return new BeanPredicate("Environment","TYPE",type,1);
	}
	public static BeanPredicate typeNotIn(List<Integer> type){
		return new BeanPredicate("Environment","TYPE",type,9);
	}
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber){
		return new BeanPredicate("Environment","SEQUENCE_NUMBER",sequenceNumber,0);
	}
	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber){
		return new BeanPredicate("Environment","SEQUENCE_NUMBER",sequenceNumber,4);
	}
	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber){
		return new BeanPredicate("Environment","SEQUENCE_NUMBER",sequenceNumber,5);
	}
	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber){
		return new BeanPredicate("Environment","SEQUENCE_NUMBER",sequenceNumber,8);
	}
	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber){
		return new BeanPredicate("Environment","SEQUENCE_NUMBER",sequenceNumber,6);
	}
	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber){
		return new BeanPredicate("Environment","SEQUENCE_NUMBER",sequenceNumber,7);
	}
	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber){
		return new BeanPredicate("Environment","SEQUENCE_NUMBER",sequenceNumber,1);
	}
	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber){
		return new BeanPredicate("Environment","SEQUENCE_NUMBER",sequenceNumber,9);
	}
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime){
		return new BeanPredicate("Environment","CREATED_DATETIME",createdDatetime,0);
	}
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime){
		return new BeanPredicate("Environment","CREATED_DATETIME",createdDatetime,4);
	}
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime){
		return new BeanPredicate("Environment","CREATED_DATETIME",createdDatetime,5);
	}
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime){
		return new BeanPredicate("Environment","CREATED_DATETIME",createdDatetime,8);
	}
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime){
		return new BeanPredicate("Environment","CREATED_DATETIME",createdDatetime,6);
	}
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime){
		return new BeanPredicate("Environment","CREATED_DATETIME",createdDatetime,7);
	}
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime){
		return new BeanPredicate("Environment","CREATED_DATETIME",createdDatetime,1);
	}
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime){
		return new BeanPredicate("Environment","CREATED_DATETIME",createdDatetime,9);
	}
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime){
		return new BeanPredicate("Environment","MODIFIED_DATETIME",modifiedDatetime,0);
	}
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime){
		return new BeanPredicate("Environment","MODIFIED_DATETIME",modifiedDatetime,4);
	}
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime){
		return new BeanPredicate("Environment","MODIFIED_DATETIME",modifiedDatetime,5);
	}
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime){
		return new BeanPredicate("Environment","MODIFIED_DATETIME",modifiedDatetime,8);
	}
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime){
		return new BeanPredicate("Environment","MODIFIED_DATETIME",modifiedDatetime,6);
	}
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime){
		return new BeanPredicate("Environment","MODIFIED_DATETIME",modifiedDatetime,7);
	}
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime){
		return new BeanPredicate("Environment","MODIFIED_DATETIME",modifiedDatetime,1);
	}
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime){
		return new BeanPredicate("Environment","MODIFIED_DATETIME",modifiedDatetime,9);
	}
	/**
	 * Predicates on CREATED_BY, MODIFIED_BY and ZC_ACCOUNT_ID compare the stored reference ids,
	 * not the resolved beans.
	 */
	public static BeanPredicate createdByEqual(Long createdBy){
		return new BeanPredicate("Environment","CREATED_BY",createdBy,0);
	}
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy){
		return new BeanPredicate("Environment","CREATED_BY",createdBy,4);
	}
	public static BeanPredicate createdByGreaterThan(Long createdBy){
		return new BeanPredicate("Environment","CREATED_BY",createdBy,5);
	}
	public static BeanPredicate createdByIn(List<Long> createdBy){
		return new BeanPredicate("Environment","CREATED_BY",createdBy,8);
	}
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy){
		return new BeanPredicate("Environment","CREATED_BY",createdBy,6);
	}
	public static BeanPredicate createdByLessThan(Long createdBy){
		return new BeanPredicate("Environment","CREATED_BY",createdBy,7);
	}
	public static BeanPredicate createdByNotEqual(Long createdBy){
		return new BeanPredicate("Environment","CREATED_BY",createdBy,1);
	}
	public static BeanPredicate createdByNotIn(List<Long> createdBy){
		return new BeanPredicate("Environment","CREATED_BY",createdBy,9);
	}
	public static BeanPredicate modifiedByEqual(Long modifiedBy){
		return new BeanPredicate("Environment","MODIFIED_BY",modifiedBy,0);
	}
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy){
		return new BeanPredicate("Environment","MODIFIED_BY",modifiedBy,4);
	}
	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy){
		return new BeanPredicate("Environment","MODIFIED_BY",modifiedBy,5);
	}
	public static BeanPredicate modifiedByIn(List<Long> modifiedBy){
		return new BeanPredicate("Environment","MODIFIED_BY",modifiedBy,8);
	}
	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy){
		return new BeanPredicate("Environment","MODIFIED_BY",modifiedBy,6);
	}
	public static BeanPredicate modifiedByLessThan(Long modifiedBy){
		return new BeanPredicate("Environment","MODIFIED_BY",modifiedBy,7);
	}
	public static BeanPredicate modifiedByNotEqual(Long modifiedBy){
		return new BeanPredicate("Environment","MODIFIED_BY",modifiedBy,1);
	}
	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy){
		return new BeanPredicate("Environment","MODIFIED_BY",modifiedBy,9);
	}
	/**
	 * The ZC_ACCOUNT_ID predicates keep the same code layout as the other Long columns.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId){
		return new BeanPredicate("Environment","ZC_ACCOUNT_ID",zcAccountId,0);
	}
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId){
		return new BeanPredicate("Environment","ZC_ACCOUNT_ID",zcAccountId,4);
	}
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId){
		return new BeanPredicate("Environment","ZC_ACCOUNT_ID",zcAccountId,5);
	}
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId){
		return new BeanPredicate("Environment","ZC_ACCOUNT_ID",zcAccountId,8);
	}
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId){
		return new BeanPredicate("Environment","ZC_ACCOUNT_ID",zcAccountId,6);
	}
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId){
		return new BeanPredicate("Environment","ZC_ACCOUNT_ID",zcAccountId,7);
	}
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId){
		return new BeanPredicate("Environment","ZC_ACCOUNT_ID",zcAccountId,1);
	}
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId){
		return new BeanPredicate("Environment","ZC_ACCOUNT_ID",zcAccountId,9);
	}

	/**
	 * Joins MyUsers.USER_ID as base to Environment.CREATED_BY as referencing column. The
	 * "Reversed" form swaps the tables and column lists so Environment becomes the base.
	 */
	public static Join getCreatedByJoin(int joinType){
		String[] baseColumns={ "USER_ID" };
		String[] refColumns={ "CREATED_BY" };
		return new Join("MyUsers","Environment",baseColumns,refColumns,joinType);
	}
	public static Join getReversedCreatedByJoin(int joinType){
		String[] baseColumns={ "CREATED_BY" };
		String[] refColumns={ "USER_ID" };
		return new Join("Environment","MyUsers",baseColumns,refColumns,joinType);
	}
	public static Join getCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={ "USER_ID" };
		String[] refColumns={ "CREATED_BY" };
		// A null or empty alias falls back to the plain table name, so callers can alias just one
		// side of the join.
		Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("MyUsers",baseTableAlias):new Table("MyUsers");
		Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Environment",refTableAlias):new Table("Environment");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={ "CREATED_BY" };
		String[] refColumns={ "USER_ID" };
		Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Environment",baseTableAlias):new Table("Environment");
		Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("MyUsers",refTableAlias):new Table("MyUsers");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Same shape as the CREATED_BY joins, through MODIFIED_BY instead.
	 */
	public static Join getModifiedByJoin(int joinType){
		String[] baseColumns={ "USER_ID" };
		String[] refColumns={ "MODIFIED_BY" };
		return new Join("MyUsers","Environment",baseColumns,refColumns,joinType);
	}
	public static Join getReversedModifiedByJoin(int joinType){
		String[] baseColumns={ "MODIFIED_BY" };
		String[] refColumns={ "USER_ID" };
		return new Join("Environment","MyUsers",baseColumns,refColumns,joinType);
	}
	public static Join getModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={ "USER_ID" };
		String[] refColumns={ "MODIFIED_BY" };
		Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("MyUsers",baseTableAlias):new Table("MyUsers");
		Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Environment",refTableAlias):new Table("Environment");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={ "MODIFIED_BY" };
		String[] refColumns={ "USER_ID" };
		Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Environment",baseTableAlias):new Table("Environment");
		Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("MyUsers",refTableAlias):new Table("MyUsers");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Both sides use the column name ZC_ACCOUNT_ID. Only the table order differs between the plain
	 * and reversed forms.
	 */
	public static Join getZcAccountIdJoin(int joinType){
		String[] baseColumns={ "ZC_ACCOUNT_ID" };
		String[] refColumns={ "ZC_ACCOUNT_ID" };
		return new Join("ZC_Account","Environment",baseColumns,refColumns,joinType);
	}
	public static Join getReversedZcAccountIdJoin(int joinType){
		String[] baseColumns={ "ZC_ACCOUNT_ID" };
		String[] refColumns={ "ZC_ACCOUNT_ID" };
		return new Join("Environment","ZC_Account",baseColumns,refColumns,joinType);
	}
	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={ "ZC_ACCOUNT_ID" };
		String[] refColumns={ "ZC_ACCOUNT_ID" };
		Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("ZC_Account",baseTableAlias):new Table("ZC_Account");
		Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Environment",refTableAlias):new Table("Environment");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Aliased reverse form with Environment as base. Empty aliases are treated the same as null.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={ "ZC_ACCOUNT_ID" };
		String[] refColumns={ "ZC_ACCOUNT_ID" };
		Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Environment",baseTableAlias):new Table("Environment");
		Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("ZC_Account",refTableAlias):new Table("ZC_Account");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
