/*
 * Maps one row of the ZC_Account_CX_Properties table to a Java object that holds seven column
 * values, keyed by the pair ZC_ACCOUNT_ID and PROPERTY_KEY. Values come in through update(Row) or
 * update(EntityRow). After that, updateRelations looks up the matching ZC_Account and MyUsers
 * entities in the shared parent EntityDataSet and links them, so the data set must be set and must
 * already hold those entities for any link to form. evaluate tests one field in memory using the
 * same integer operator codes that the static BeanPredicate factories pass along, while
 * getPrimaryKeyCriteria and the Join builders express the same columns for database queries.
 * writeExternal and readExternal carry only the seven column values across serialization, not the
 * linked beans or the data set.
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

/**
 * Holds one row's seven column values plus up to three linked beans; equality and hashing look
 * only at the two key columns, so two objects with the same key but different PROPERTY_VALUE count
 * as the same entity.
 */
public class ZC_Account_CX_Properties implements Entity, Externalizable {

	/**
	 * Serial version checked by Java serialization; the byte layout itself is fixed by
	 * writeExternal and readExternal, not by default field serialization.
	 */
	static final long serialVersionUID = 16075657L;

	/**
	 * Cached hash, where -1 means not yet computed; hashCode adds the key hashes onto this
	 * starting value, and the setters do not reset it, so once computed it keeps reflecting the
	 * key values held at that moment.
	 */
	private int hashCode = -1;

	/**
	 * Data set this entity belongs to; updateRelations resolves every foreign key through it, so
	 * it must be non-null before that call.
	 */
	private EntityDataSet parentDataSet;


	/**
	 * Public no-arg constructor, which Externalizable needs so readExternal can fill a fresh
	 * instance; parentDataSet stays null until setParentDataSet is called.
	 */
	public ZC_Account_CX_Properties() {

		hashCode = -1;	
	}
  
	public ZC_Account_CX_Properties(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the seven column values from entity into a new object attached to parentDataSet; the
	 * linked beans and the cached hash are not copied, so updateRelations must run again on the
	 * copy to restore its links.
	 */
	public ZC_Account_CX_Properties(EntityDataSet parentDataSet, ZC_Account_CX_Properties entity) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		ZC_Account_CX_Properties other = entity;
		this.zcAccountId = other.getZcAccountId();
		this.propertyKey = other.getPropertyKey();
		this.propertyValue = other.getPropertyValue();
		this.createdDatetime = other.getCreatedDatetime();
		this.modifiedDatetime = other.getModifiedDatetime();
		this.createdBy = other.getCreatedBy();
		this.modifiedBy = other.getModifiedBy();
	}
	 
	// Table Name in Database.
	@Override
	public String getTableNameInDataBase() {
		
	// The same name is used to build rows, criteria and predicates, and both update methods
	// compare incoming rows against it before reading any value.
	return "ZC_Account_CX_Properties";
	} 
	 
	/**
	 * Immutable key made of the two primary key columns, usable as a value-based lookup key in
	 * getEntity calls like those in updateRelations.
	 */
	public static class ZCAccountCXPropertiesEntityKey implements EntityKey {

	    private final long zcAccountId;
	    private final int propertyKey;
		
		/**
		 * Computed once in the constructor, which is possible because both key fields are final.
		 */
		private final int hashcode;
	 	 	 	 
	    /**
	     * Takes the key values in column order, ZC_ACCOUNT_ID then PROPERTY_KEY, as a Long and an
	     * Integer; any other argument count throws, a value of the wrong type fails the cast, and
	     * a null element fails when unboxed into the primitive field.
	     */
	    protected ZCAccountCXPropertiesEntityKey(Object... pkColArray) {
	    	if (pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
	      }
	       this.zcAccountId = (Long) pkColArray[0];
	       this.propertyKey = (Integer) pkColArray[1];

	       int hashValue = -1;

	       // The sum starts at -1 and int addition wraps on overflow: for account 7 and property
	       // key 3, Long.hashCode gives 7 and Integer.hashCode gives 3, so the hash is 9.
	       hashValue += Long.hashCode(this.zcAccountId);
	       hashValue += Integer.hashCode(this.propertyKey);

			hashcode = hashValue;
	     }
 
		/**
		 * Typed form of the same key; it computes the hash the same way, so both constructors give
		 * equal hashes for equal values.
		 */
		public ZCAccountCXPropertiesEntityKey(long zcAccountId, int propertyKey) {
			this.zcAccountId = zcAccountId;
			this.propertyKey = propertyKey;

			int hashValue = -1;

			hashValue += Long.hashCode(this.zcAccountId);
			hashValue += Integer.hashCode(this.propertyKey);
			
			hashcode = hashValue;
		}
		
		/**
		 * Two keys are equal only when both columns match; hashCode agrees with this because it is
		 * built from the same two fields.
		 */
		@Override
		public boolean equals(Object object) {
			
			if (object == null) {
				return false;
			} 

			if (this == object) {
				return true;
			} 
		
			if (!(object instanceof ZCAccountCXPropertiesEntityKey)) {
				return false;
			}
		
			ZCAccountCXPropertiesEntityKey passedEntityKey = (ZCAccountCXPropertiesEntityKey) object;
			
			if (this.zcAccountId != passedEntityKey.zcAccountId) {
		        return false;
		    }
			if (this.propertyKey != passedEntityKey.propertyKey) {
		        return false;
		    }
		
			return true;
		}
		
		@Override
		public int hashCode() {
			return hashcode;
		}
 
 	 	 
		/**
		 * Renders as [zcAccountId,propertyKey], for example [7,3] for account 7 and property key
		 * 3.
		 */
		@Override
		public String toString() {
			
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			
			   sb.append(leftBrace);
		       sb.append(this.zcAccountId);
			   sb.append(comma);
		       sb.append(this.propertyKey); 

			sb.append(rightBrace);
			
			return sb.toString();
		}	
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new ZC_Account_CX_Properties(parentDataSet, this);
	}
		
		
		@Override
		public EntityDataSet getParentDataSet() {
			return parentDataSet;
		}
		
		@Override
		public void setParentDataSet(EntityDataSet parentDataSet) {
			this.parentDataSet = parentDataSet;
		}

  /**
   * Boxes the two key fields into the varargs key constructor, which unboxes them again, so both
   * zcAccountId and propertyKey must be non-null here.
   */
  @Override
  public EntityKey getPrimaryKey() {
	  
	  Object pkValues[] = {zcAccountId, propertyKey};
	  
      return new ZCAccountCXPropertiesEntityKey(pkValues); 
  }

  @Override
  public Row getRowWithPK() {
	  Row row = new Row(getTableNameInDataBase());
	   row.set("ZC_ACCOUNT_ID", this.zcAccountId);
  row.set("PROPERTY_KEY", this.propertyKey);
		
	return row;

	  }

  @Override
  public Criteria getPrimaryKeyCriteria() {

		Criteria pkCriteria = null;
		
		Predicate pkPredicates[] = new Predicate[2];

		// 0 is the equal comparator
		Column ZC_ACCOUNT_IDColumn = new Column(getTableNameInDataBase(), "ZC_ACCOUNT_ID");
		pkCriteria = new Criteria(ZC_ACCOUNT_IDColumn, zcAccountId, 0);
		Column PROPERTY_KEYColumn = new Column(getTableNameInDataBase(), "PROPERTY_KEY");
		pkCriteria = pkCriteria.and(new Criteria(PROPERTY_KEYColumn, propertyKey, 0));
		
		return pkCriteria;
	}

	/**
	 * Key column names in the same order as the EntityKey constructor arguments;
	 * getPKColumnDetails returns this same array instance rather than a copy, so a write through
	 * the result is seen by every caller and by isPrimaryKey.
	 */
	private static String[] pkColumns = {"ZC_ACCOUNT_ID", "PROPERTY_KEY"};

   public static String[] getPKColumnDetails() {
		return pkColumns;
   }


   /**
    * True only if every name passed is a key column, compared case-sensitively; names may repeat
    * or cover just one column, so isPrimaryKey("PROPERTY_KEY") is true, and an empty argument list
    * also yields true.
    */
   public static boolean isPrimaryKey(String ...keys) {
	  
	   for (int i = 0; i < keys.length; i++) {
		   if (!ArrayUtils.contains(pkColumns, keys[i])) {
			   return false;
		   }
	   }
	   
	return true;
   } 
   @Override
   public Object get(String columnName) {
	   
	if ("ZC_ACCOUNT_ID".equals(columnName)) {
		return getZcAccountId();
	}
	if ("PROPERTY_KEY".equals(columnName)) {
		return getPropertyKey();
	}
	if ("PROPERTY_VALUE".equals(columnName)) {
		return getPropertyValue();
	}
	if ("CREATED_DATETIME".equals(columnName)) {
		return getCreatedDatetime();
	}
	if ("MODIFIED_DATETIME".equals(columnName)) {
		return getModifiedDatetime();
	}
	if ("CREATED_BY".equals(columnName)) {
		return getCreatedBy();
	}
	if ("MODIFIED_BY".equals(columnName)) {
		return getModifiedBy();
	}
	
return null;
}

/**
 * Column fields use wrapper types so null can stand for an absent database value; writeExternal
 * records each null with its own marker byte.
 */
private Long zcAccountId;
public void setZcAccountId(Long zcAccountId) {
		this.zcAccountId = zcAccountId;
	}
	public Long getZcAccountId() {
	
	return zcAccountId;
}
private Integer propertyKey;
public void setPropertyKey(Integer propertyKey) {
		this.propertyKey = propertyKey;
	}
	public Integer getPropertyKey() {
	
	return propertyKey;
}
private String propertyValue;
public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}
	public String getPropertyValue() {
	
	return propertyValue;
}
private Long createdDatetime;
public void setCreatedDatetime(Long createdDatetime) {
		this.createdDatetime = createdDatetime;
	}
	public Long getCreatedDatetime() {
	
	return createdDatetime;
}
private Long modifiedDatetime;
public void setModifiedDatetime(Long modifiedDatetime) {
		this.modifiedDatetime = modifiedDatetime;
	}
	public Long getModifiedDatetime() {
	
	return modifiedDatetime;
}
private Long createdBy;
public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}
	public Long getCreatedBy() {
	
	return createdBy;
}
private Long modifiedBy;
public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
	public Long getModifiedBy() {
	
	return modifiedBy;
}


				/**
				 * Linked beans are filled by updateRelations or by direct setter calls, and they
				 * take no part in equality, hashing, copying, toString or serialization.
				 */
				private ZC_Account zcAccountIdBean;
				public void setZcAccountIdBean(ZC_Account zcAccountIdBean) {
					this.zcAccountIdBean = zcAccountIdBean;
				}
				public ZC_Account getZcAccountIdBean() {
					return zcAccountIdBean;
				}
private MyUsers createdByBean;
public void setCreatedByBean(MyUsers createdByBean) {
			this.createdByBean = createdByBean;
		}
		public MyUsers getCreatedByBean() {
			return createdByBean;
		}
private MyUsers modifiedByBean;
public void setModifiedByBean(MyUsers modifiedByBean) {
			this.modifiedByBean = modifiedByBean;
		}
		public MyUsers getModifiedByBean() {
			return modifiedByBean;
		}

	
	/**
	 * Matches an entity only when both key predicates hold, combining the same equality factories
	 * defined further down in this class.
	 */
	public static Predicate getPKPredicate(
	 Long zcAccountId, 
	 Integer propertyKey) {
		return PredicateUtils.allPredicate(new Predicate[]{zcAccountIdEqual(zcAccountId), propertyKeyEqual(propertyKey)});
	}
	
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if (row == null) {
			return;
		}
		
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		setZcAccountId((Long) row.get("ZC_ACCOUNT_ID"));
		setPropertyKey((Integer) row.get("PROPERTY_KEY"));
		setPropertyValue((String) row.get("PROPERTY_VALUE"));
		setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
		setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));
		setCreatedBy((Long) row.get("CREATED_BY"));
		setModifiedBy((Long) row.get("MODIFIED_BY"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}

		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}

		// When every column is present, all seven are copied; otherwise only the present ones are,
		// so a partial row holding just index 2 updates propertyValue and leaves the other six
		// fields as they were.
		if (row.allColumnValuesPresent()) {
			setZcAccountId((Long) row.get(0));
			setPropertyKey((Integer) row.get(1));
			setPropertyValue((String) row.get(2));
			setCreatedDatetime((Long) row.get(3));
			setModifiedDatetime((Long) row.get(4));
			setCreatedBy((Long) row.get(5));
			setModifiedBy((Long) row.get(6));
		}
		else {
			if(row.isColumnValuePresent(0)) {
				setZcAccountId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				setPropertyKey((Integer) row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				setPropertyValue((String) row.get(2));
			}
			if(row.isColumnValuePresent(3)) {
				setCreatedDatetime((Long) row.get(3));
			}
			if(row.isColumnValuePresent(4)) {
				setModifiedDatetime((Long) row.get(4));
			}
			if(row.isColumnValuePresent(5)) {
				setCreatedBy((Long) row.get(5));
			}
			if(row.isColumnValuePresent(6)) {
				setModifiedBy((Long) row.get(6));
			}
		}
	}
	 

	@Override
	public void updateRelations() {
				

				
  
					ZC_Account zcAccountCxPropertiesFkEntity = null;
					 
					  if(zcAccountId != null) {


							  // When ZC_ACCOUNT_ID is ZC_Account's primary key, a direct key
							  // lookup by table name is used; otherwise the data set is searched
							  // with an equality predicate on that column.
							  if (ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
								  ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
								  zcAccountCxPropertiesFkEntity = (ZC_Account) parentDataSet.getEntity("ZC_Account", key);
							 }
							else {

									BeanPredicate zcAccountCxPropertiesFkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
									zcAccountCxPropertiesFkEntity = (ZC_Account) parentDataSet.getEntity(zcAccountCxPropertiesFkPredicate);
				 
							}

						  }
						

					// Only a found entity is stored and indexed; when the lookup returns null,
					// nothing is passed to updateRelationIndex for this column.
					if(zcAccountCxPropertiesFkEntity != null) {
						setZcAccountIdBean(zcAccountCxPropertiesFkEntity);
						parentDataSet.updateRelationIndex(zcAccountCxPropertiesFkEntity, this, "ZC_ACCOUNT_ID");
					}

				
  
					// CREATED_BY and MODIFIED_BY both refer to MyUsers.USER_ID, so the same user
					// entity can end up in both bean fields when the two values are equal.
					MyUsers zcAccountCxPropertiesFk2Entity = null;
					 
					  if(createdBy != null) {


							  // Same choice as for the account: a key lookup when USER_ID is the
							  // MyUsers primary key, a predicate search otherwise.
							  if (MyUsers.isPrimaryKey("USER_ID")) {
								  MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(createdBy);
								  zcAccountCxPropertiesFk2Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
							 }
							else {

									BeanPredicate zcAccountCxPropertiesFk2Predicate = MyUsers.userIdEqual(createdBy);
									zcAccountCxPropertiesFk2Entity = (MyUsers) parentDataSet.getEntity(zcAccountCxPropertiesFk2Predicate);
				 
							}

						  }
						

					if(zcAccountCxPropertiesFk2Entity != null) {
						setCreatedByBean(zcAccountCxPropertiesFk2Entity);
						parentDataSet.updateRelationIndex(zcAccountCxPropertiesFk2Entity, this, "CREATED_BY");
					}

				
  
					MyUsers zcAccountCxPropertiesFk3Entity = null;
					 
					  if(modifiedBy != null) {


							  // Repeats the CREATED_BY lookup for MODIFIED_BY; the two resolve
							  // independently, so one may link while the other stays unset.
							  if (MyUsers.isPrimaryKey("USER_ID")) {
								  MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(modifiedBy);
								  zcAccountCxPropertiesFk3Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
							 }
							else {

									BeanPredicate zcAccountCxPropertiesFk3Predicate = MyUsers.userIdEqual(modifiedBy);
									zcAccountCxPropertiesFk3Entity = (MyUsers) parentDataSet.getEntity(zcAccountCxPropertiesFk3Predicate);
				 
							}

						  }
						

					if(zcAccountCxPropertiesFk3Entity != null) {
						setModifiedByBean(zcAccountCxPropertiesFk3Entity);
						parentDataSet.updateRelationIndex(zcAccountCxPropertiesFk3Entity, this, "MODIFIED_BY");
					}

				}
			

	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains.
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
	// Ordering operators cast value to the column's type, so a value of another type throws
	// ClassCastException, and in and not in expect a Collection; codes 2 and 3 have no case for
	// any column.
	if("ZC_ACCOUNT_ID".equals(columnName)) {
			switch(operator) {
				case 0:
				// Equality takes value without a cast, so any type may be passed; how mismatched
				// types compare is left to BeanPredicateUtil.
				return BeanPredicateUtil.equal(getZcAccountId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getZcAccountId(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(getZcAccountId(), (Long) value);
				case 8:
				return BeanPredicateUtil.in(getZcAccountId(), (Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(getZcAccountId(), (Collection) value);
			}
		}
		else if("PROPERTY_KEY".equals(columnName)) {
			switch(operator) {
				case 0:
				return BeanPredicateUtil.equal(getPropertyKey(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getPropertyKey(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getPropertyKey(), (Integer) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getPropertyKey(), (Integer) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getPropertyKey(), (Integer) value);
				case 7:
				return BeanPredicateUtil.lessThan(getPropertyKey(), (Integer) value);
				case 8:
				return BeanPredicateUtil.in(getPropertyKey(), (Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(getPropertyKey(), (Collection) value);
			}
		}
		else if("PROPERTY_VALUE".equals(columnName)) {
			// PROPERTY_VALUE is the only column that accepts the string-matching codes 10 to 13,
			// each of which casts value to String.
			switch(operator) {
				case 0:
				return BeanPredicateUtil.equal(getPropertyValue(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getPropertyValue(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getPropertyValue(), (String) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getPropertyValue(), (String) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getPropertyValue(), (String) value);
				case 7:
				return BeanPredicateUtil.lessThan(getPropertyValue(), (String) value);
				case 8:
				return BeanPredicateUtil.in(getPropertyValue(), (Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(getPropertyValue(), (Collection) value);
				case 10:
				return BeanPredicateUtil.startsWith(getPropertyValue(), (String) value);
				case 11:
				return BeanPredicateUtil.endsWith(getPropertyValue(), (String) value);
				case 12:
				return BeanPredicateUtil.contains(getPropertyValue(), (String) value);
				case 13:
				return BeanPredicateUtil.notContains(getPropertyValue(), (String) value);
			}
		}
		else if("CREATED_DATETIME".equals(columnName)) {
			switch(operator) {
				case 0:
				return BeanPredicateUtil.equal(getCreatedDatetime(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long) value);
				case 8:
				return BeanPredicateUtil.in(getCreatedDatetime(), (Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection) value);
			}
		}
		else if("MODIFIED_DATETIME".equals(columnName)) {
			switch(operator) {
				case 0:
				return BeanPredicateUtil.equal(getModifiedDatetime(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getModifiedDatetime(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long) value);
				case 8:
				return BeanPredicateUtil.in(getModifiedDatetime(), (Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection) value);
			}
		}
		else if("CREATED_BY".equals(columnName)) {
			switch(operator) {
				case 0:
				return BeanPredicateUtil.equal(getCreatedBy(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getCreatedBy(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getCreatedBy(), (Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(getCreatedBy(), (Long) value);
				case 8:
				return BeanPredicateUtil.in(getCreatedBy(), (Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(getCreatedBy(), (Collection) value);
			}
		}
		else if("MODIFIED_BY".equals(columnName)) {
			switch(operator) {
				case 0:
				return BeanPredicateUtil.equal(getModifiedBy(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getModifiedBy(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(getModifiedBy(), (Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(getModifiedBy(), (Long) value);
				case 8:
				return BeanPredicateUtil.in(getModifiedBy(), (Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(getModifiedBy(), (Collection) value);
			}
		}
		// Reached for an unknown column name, or for an operator that the column's switch lacks,
		// such as code 10 on a numeric column.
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

		if (!(object instanceof ZC_Account_CX_Properties)) {
				return false;
		}

		ZC_Account_CX_Properties passedZC_Account_CX_Properties = (ZC_Account_CX_Properties) object;

		boolean isPassedZcAccountIdNull = passedZC_Account_CX_Properties.getZcAccountId() == null;
		boolean isThisZcAccountIdNull = this.zcAccountId == null;

		// When both sides hold a value they must be equal; otherwise the column matches only when
		// both are null, so null never matches a present value.
		if(!(isPassedZcAccountIdNull || isThisZcAccountIdNull)) {
			if(!(passedZC_Account_CX_Properties.getZcAccountId().equals(this.zcAccountId))) {
				return false;
			}
		}
		else {
			if(isPassedZcAccountIdNull != isThisZcAccountIdNull) {
				return false;
			}
		}
		boolean isPassedPropertyKeyNull = passedZC_Account_CX_Properties.getPropertyKey() == null;
		boolean isThisPropertyKeyNull = this.propertyKey == null;

		if(!(isPassedPropertyKeyNull || isThisPropertyKeyNull)) {
			if(!(passedZC_Account_CX_Properties.getPropertyKey().equals(this.propertyKey))) {
				return false;
			}
		}
		else {
			if(isPassedPropertyKeyNull != isThisPropertyKeyNull) {
				return false;
			}
		}

		return true;
	}

	@Override
	public int hashCode() {
		if (hashCode == -1) {
			if (this.zcAccountId != null) {
				hashCode += this.zcAccountId.hashCode();
			}
			if (this.propertyKey != null) {
				hashCode += this.propertyKey.hashCode();
			}
		}
		return hashCode;

	}

	@Override
	public String toString() {
		
		String equal = "=";
	String comma = ",";
	
	StringBuilder sb = new StringBuilder();
	
		sb.append(getTableNameInDataBase());
		sb.append(equal);
	
		sb.append("{");
		sb.append("ZC_ACCOUNT_ID");
	sb.append(equal);
		sb.append(getZcAccountId());
	sb.append(comma);
	sb.append("PROPERTY_KEY");
	sb.append(equal);
		sb.append(getPropertyKey());
	sb.append(comma);
	sb.append("PROPERTY_VALUE");
	sb.append(equal);
		sb.append(getPropertyValue());
	sb.append(comma);
	sb.append("CREATED_DATETIME");
	sb.append(equal);
		sb.append(getCreatedDatetime());
	sb.append(comma);
	sb.append("MODIFIED_DATETIME");
	sb.append(equal);
		sb.append(getModifiedDatetime());
	sb.append(comma);
	sb.append("CREATED_BY");
	sb.append(equal);
		sb.append(getCreatedBy());
	sb.append(comma);
	sb.append("MODIFIED_BY");
	sb.append(equal);
		sb.append(getModifiedBy());
	sb.append("}");
	
	
		return sb.toString();
	}
	// Each field is preceded by a marker byte: 'p' for null, 's' for a present value.
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Fields are written in a fixed order that readExternal must follow exactly; zcAccountId 7
		// becomes the marker 's' followed by an 8-byte long, and a null becomes the single byte
		// 'p'.
		if(this.zcAccountId == null) {
				out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.zcAccountId);
		}
		if(this.propertyKey == null) {
				out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(this.propertyKey);
		}
		if(this.propertyValue == null) {
				out.writeByte('p');
		}
		else {
			out.writeByte('s');
			// writeUTF writes modified UTF-8 with a 2-byte length prefix, so a propertyValue that
			// encodes to more than 65535 bytes throws UTFDataFormatException.
			out.writeUTF(this.propertyValue);
		}
		if(this.createdDatetime == null) {
				out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.createdDatetime);
		}
		if(this.modifiedDatetime == null) {
				out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.modifiedDatetime);
		}
		if(this.createdBy == null) {
				out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.createdBy);
		}
		if(this.modifiedBy == null) {
				out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.modifiedBy);
		}
		}


		@Override
		public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
			
			if (in.readByte() != 'p') {
			this.zcAccountId = in.readLong();
		}
		
			if (in.readByte() != 'p') {
			this.propertyKey = in.readInt();
		}
		
			if (in.readByte() != 'p') {
			this.propertyValue = in.readUTF();
		}
		
			if (in.readByte() != 'p') {
			this.createdDatetime = in.readLong();
		}
		
			if (in.readByte() != 'p') {
			this.modifiedDatetime = in.readLong();
		}
		
			if (in.readByte() != 'p') {
			this.createdBy = in.readLong();
		}
		
			if (in.readByte() != 'p') {
			this.modifiedBy = in.readLong();
		}
		
		}


/**
 * Each factory wraps the table name, column name, value and an operator code from the list above
 * evaluate into a BeanPredicate; the In and NotIn variants take a List to match the Collection
 * cast that evaluate uses.
 */
public static BeanPredicate zcAccountIdEqual (Long zcAccountId) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "ZC_ACCOUNT_ID", zcAccountId, 0);

 }

public static BeanPredicate zcAccountIdGreaterThanOrEqual (Long zcAccountId) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "ZC_ACCOUNT_ID", zcAccountId, 4);

 }

public static BeanPredicate zcAccountIdGreaterThan (Long zcAccountId) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "ZC_ACCOUNT_ID", zcAccountId, 5);

 }

public static BeanPredicate zcAccountIdIn (List<Long> zcAccountId) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "ZC_ACCOUNT_ID", zcAccountId, 8);

 }

public static BeanPredicate zcAccountIdLessThanOrEqual (Long zcAccountId) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "ZC_ACCOUNT_ID", zcAccountId, 6);

 }

public static BeanPredicate zcAccountIdLessThan (Long zcAccountId) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "ZC_ACCOUNT_ID", zcAccountId, 7);

 }

public static BeanPredicate zcAccountIdNotEqual (Long zcAccountId) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "ZC_ACCOUNT_ID", zcAccountId, 1);

 }

public static BeanPredicate zcAccountIdNotIn (List<Long> zcAccountId) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "ZC_ACCOUNT_ID", zcAccountId, 9);

 }

/**
 * PROPERTY_KEY factories take an Integer, matching the Integer casts that evaluate applies to this
 * column.
 */
public static BeanPredicate propertyKeyEqual (Integer propertyKey) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_KEY", propertyKey, 0);

 }

public static BeanPredicate propertyKeyGreaterThanOrEqual (Integer propertyKey) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_KEY", propertyKey, 4);

 }

public static BeanPredicate propertyKeyGreaterThan (Integer propertyKey) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_KEY", propertyKey, 5);

 }

public static BeanPredicate propertyKeyIn (List<Integer> propertyKey) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_KEY", propertyKey, 8);

 }

public static BeanPredicate propertyKeyLessThanOrEqual (Integer propertyKey) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_KEY", propertyKey, 6);

 }

public static BeanPredicate propertyKeyLessThan (Integer propertyKey) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_KEY", propertyKey, 7);

 }

public static BeanPredicate propertyKeyNotEqual (Integer propertyKey) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_KEY", propertyKey, 1);

 }

public static BeanPredicate propertyKeyNotIn (List<Integer> propertyKey) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_KEY", propertyKey, 9);

 }

/**
 * Only PROPERTY_VALUE gets the string-matching factories, codes 10 to 13, since evaluate handles
 * those codes for no other column.
 */
public static BeanPredicate propertyValueContains (String propertyValue) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_VALUE", propertyValue, 12);

 }

public static BeanPredicate propertyValueEndsWith (String propertyValue) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_VALUE", propertyValue, 11);

 }

public static BeanPredicate propertyValueNotContains (String propertyValue) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_VALUE", propertyValue, 13);

 }

public static BeanPredicate propertyValueStartsWith (String propertyValue) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_VALUE", propertyValue, 10);

 }

public static BeanPredicate propertyValueEqual (String propertyValue) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_VALUE", propertyValue, 0);

 }

public static BeanPredicate propertyValueIn (List<String> propertyValue) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_VALUE", propertyValue, 8);

 }

public static BeanPredicate propertyValueNotEqual (String propertyValue) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_VALUE", propertyValue, 1);

 }

public static BeanPredicate propertyValueNotIn (List<String> propertyValue) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "PROPERTY_VALUE", propertyValue, 9);

 }

/**
 * Datetime columns are held as Long values, so these factories take Long arguments and evaluate
 * casts their values to Long.
 */
public static BeanPredicate createdDatetimeEqual (Long createdDatetime) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "CREATED_DATETIME", createdDatetime, 0);

 }

public static BeanPredicate createdDatetimeGreaterThanOrEqual (Long createdDatetime) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "CREATED_DATETIME", createdDatetime, 4);

 }

public static BeanPredicate createdDatetimeGreaterThan (Long createdDatetime) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "CREATED_DATETIME", createdDatetime, 5);

 }

public static BeanPredicate createdDatetimeIn (List<Long> createdDatetime) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "CREATED_DATETIME", createdDatetime, 8);

 }

public static BeanPredicate createdDatetimeLessThanOrEqual (Long createdDatetime) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "CREATED_DATETIME", createdDatetime, 6);

 }

public static BeanPredicate createdDatetimeLessThan (Long createdDatetime) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "CREATED_DATETIME", createdDatetime, 7);

 }

public static BeanPredicate createdDatetimeNotEqual (Long createdDatetime) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "CREATED_DATETIME", createdDatetime, 1);

 }

public static BeanPredicate createdDatetimeNotIn (List<Long> createdDatetime) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "CREATED_DATETIME", createdDatetime, 9);

 }

public static BeanPredicate modifiedDatetimeEqual (Long modifiedDatetime) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "MODIFIED_DATETIME", modifiedDatetime, 0);

 }

public static BeanPredicate modifiedDatetimeGreaterThanOrEqual (Long modifiedDatetime) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "MODIFIED_DATETIME", modifiedDatetime, 4);

 }

public static BeanPredicate modifiedDatetimeGreaterThan (Long modifiedDatetime) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "MODIFIED_DATETIME", modifiedDatetime, 5);

 }

public static BeanPredicate modifiedDatetimeIn (List<Long> modifiedDatetime) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "MODIFIED_DATETIME", modifiedDatetime, 8);

 }

public static BeanPredicate modifiedDatetimeLessThanOrEqual (Long modifiedDatetime) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "MODIFIED_DATETIME", modifiedDatetime, 6);

 }

public static BeanPredicate modifiedDatetimeLessThan (Long modifiedDatetime) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "MODIFIED_DATETIME", modifiedDatetime, 7);

 }

public static BeanPredicate modifiedDatetimeNotEqual (Long modifiedDatetime) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "MODIFIED_DATETIME", modifiedDatetime, 1);

 }

public static BeanPredicate modifiedDatetimeNotIn (List<Long> modifiedDatetime) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "MODIFIED_DATETIME", modifiedDatetime, 9);

 }

/**
 * CREATED_BY and MODIFIED_BY hold the USER_ID of a MyUsers row, as getCreatedByJoin and
 * updateRelations both rely on.
 */
public static BeanPredicate createdByEqual (Long createdBy) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "CREATED_BY", createdBy, 0);

 }

public static BeanPredicate createdByGreaterThanOrEqual (Long createdBy) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "CREATED_BY", createdBy, 4);

 }

public static BeanPredicate createdByGreaterThan (Long createdBy) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "CREATED_BY", createdBy, 5);

 }

public static BeanPredicate createdByIn (List<Long> createdBy) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "CREATED_BY", createdBy, 8);

 }

public static BeanPredicate createdByLessThanOrEqual (Long createdBy) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "CREATED_BY", createdBy, 6);

 }

public static BeanPredicate createdByLessThan (Long createdBy) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "CREATED_BY", createdBy, 7);

 }

public static BeanPredicate createdByNotEqual (Long createdBy) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "CREATED_BY", createdBy, 1);

 }

public static BeanPredicate createdByNotIn (List<Long> createdBy) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "CREATED_BY", createdBy, 9);

 }

public static BeanPredicate modifiedByEqual (Long modifiedBy) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "MODIFIED_BY", modifiedBy, 0);

 }

public static BeanPredicate modifiedByGreaterThanOrEqual (Long modifiedBy) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "MODIFIED_BY", modifiedBy, 4);

 }

public static BeanPredicate modifiedByGreaterThan (Long modifiedBy) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "MODIFIED_BY", modifiedBy, 5);

 }

public static BeanPredicate modifiedByIn (List<Long> modifiedBy) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "MODIFIED_BY", modifiedBy, 8);

 }

public static BeanPredicate modifiedByLessThanOrEqual (Long modifiedBy) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "MODIFIED_BY", modifiedBy, 6);

 }

public static BeanPredicate modifiedByLessThan (Long modifiedBy) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "MODIFIED_BY", modifiedBy, 7);

 }

public static BeanPredicate modifiedByNotEqual (Long modifiedBy) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "MODIFIED_BY", modifiedBy, 1);

 }

public static BeanPredicate modifiedByNotIn (List<Long> modifiedBy) {
  
  return new BeanPredicate("ZC_Account_CX_Properties", "MODIFIED_BY", modifiedBy, 9);

 }





				/**
				 * Joins ZC_Account as the base table to this table on ZC_ACCOUNT_ID, passing
				 * joinType through to Join unchanged.
				 */
				public static Join getZcAccountIdJoin(int joinType) {

					String baseColumns[] = {"ZC_ACCOUNT_ID"};
					String referedcols[] = {"ZC_ACCOUNT_ID"};
				
					return new Join("ZC_Account", "ZC_Account_CX_Properties", baseColumns, referedcols, joinType);						 
				}
				
				/**
				 * Same condition with the tables swapped, so this table is the base and ZC_Account
				 * joins onto it; the column arrays swap with them to stay paired with their
				 * tables.
				 */
				public static Join getReversedZcAccountIdJoin(int joinType) {

					String baseColumns[] = {"ZC_ACCOUNT_ID"};
					String referedcols[] = {"ZC_ACCOUNT_ID"};
					
					return new Join("ZC_Account_CX_Properties", "ZC_Account", referedcols, baseColumns, joinType);			 
				}

				/**
				 * A null or empty alias falls back to the plain table name, so either alias may be
				 * omitted on its own.
				 */
				public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

					String baseColumns[] = {"ZC_ACCOUNT_ID"};
					String referedcols[] = {"ZC_ACCOUNT_ID"};
				
				Table baseTable;
				if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
						baseTable = new Table("ZC_Account", baseTableAlias);
				} else {
						baseTable = new Table("ZC_Account");
	}

				Table refTable;
				if(refTableAlias != null && !refTableAlias.isEmpty()) {
						refTable = new Table("ZC_Account_CX_Properties", refTableAlias);
				} else {
						refTable = new Table("ZC_Account_CX_Properties");
	}

					return new Join(baseTable, refTable, baseColumns, referedcols, joinType); 
				}

				/**
				 * baseTableAlias goes to this table, which is the join's base here, and
				 * refTableAlias goes to ZC_Account; the local variable names keep the roles of the
				 * forward join.
				 */
				public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

					String baseColumns[] = {"ZC_ACCOUNT_ID"};
					String referedcols[] = {"ZC_ACCOUNT_ID"};
				
				Table baseTable;
				if(refTableAlias != null && !refTableAlias.isEmpty()) {
						baseTable = new Table("ZC_Account", refTableAlias);
				} else {
						baseTable = new Table("ZC_Account");
	}

				Table refTable;
				if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
						refTable = new Table("ZC_Account_CX_Properties", baseTableAlias);
				} else {
						refTable = new Table("ZC_Account_CX_Properties");
	}

					return new Join(refTable, baseTable, referedcols, baseColumns, joinType);	 	 
				}
				/**
				 * Joins MyUsers to this table where USER_ID equals CREATED_BY; the two column
				 * arrays hold different names here, so their order in the Join call fixes which
				 * table each name belongs to.
				 */
				public static Join getCreatedByJoin(int joinType) {

					String baseColumns[] = {"USER_ID"};
					String referedcols[] = {"CREATED_BY"};
				
					return new Join("MyUsers", "ZC_Account_CX_Properties", baseColumns, referedcols, joinType);						 
				}
				
				public static Join getReversedCreatedByJoin(int joinType) {

					String baseColumns[] = {"USER_ID"};
					String referedcols[] = {"CREATED_BY"};
					
					return new Join("ZC_Account_CX_Properties", "MyUsers", referedcols, baseColumns, joinType);			 
				}

				public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {

					String baseColumns[] = {"USER_ID"};
					String referedcols[] = {"CREATED_BY"};
				
				Table baseTable;
				if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
						baseTable = new Table("MyUsers", baseTableAlias);
				} else {
						baseTable = new Table("MyUsers");
	}

				Table refTable;
				if(refTableAlias != null && !refTableAlias.isEmpty()) {
						refTable = new Table("ZC_Account_CX_Properties", refTableAlias);
				} else {
						refTable = new Table("ZC_Account_CX_Properties");
	}

					return new Join(baseTable, refTable, baseColumns, referedcols, joinType); 
				}

				/**
				 * As with the reversed account join, baseTableAlias names this table and
				 * refTableAlias names MyUsers.
				 */
				public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {

					String baseColumns[] = {"USER_ID"};
					String referedcols[] = {"CREATED_BY"};
				
				Table baseTable;
				if(refTableAlias != null && !refTableAlias.isEmpty()) {
						baseTable = new Table("MyUsers", refTableAlias);
				} else {
						baseTable = new Table("MyUsers");
	}

				Table refTable;
				if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
						refTable = new Table("ZC_Account_CX_Properties", baseTableAlias);
				} else {
						refTable = new Table("ZC_Account_CX_Properties");
	}

					return new Join(refTable, baseTable, referedcols, baseColumns, joinType);	 	 
				}
				/**
				 * Same shape as the CREATED_BY joins but on MODIFIED_BY; joining MyUsers for both
				 * columns in one query needs two distinct aliases for MyUsers, which the
				 * three-argument forms supply.
				 */
				public static Join getModifiedByJoin(int joinType) {

					String baseColumns[] = {"USER_ID"};
					String referedcols[] = {"MODIFIED_BY"};
				
					return new Join("MyUsers", "ZC_Account_CX_Properties", baseColumns, referedcols, joinType);						 
				}
				
				public static Join getReversedModifiedByJoin(int joinType) {

					String baseColumns[] = {"USER_ID"};
					String referedcols[] = {"MODIFIED_BY"};
					
					return new Join("ZC_Account_CX_Properties", "MyUsers", referedcols, baseColumns, joinType);			 
				}

				public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias) {

					String baseColumns[] = {"USER_ID"};
					String referedcols[] = {"MODIFIED_BY"};
				
				Table baseTable;
				if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
						baseTable = new Table("MyUsers", baseTableAlias);
				} else {
						baseTable = new Table("MyUsers");
	}

				Table refTable;
				if(refTableAlias != null && !refTableAlias.isEmpty()) {
						refTable = new Table("ZC_Account_CX_Properties", refTableAlias);
				} else {
						refTable = new Table("ZC_Account_CX_Properties");
	}

					return new Join(baseTable, refTable, baseColumns, referedcols, joinType); 
				}

				/**
				 * baseTableAlias again goes to this table and refTableAlias to MyUsers, matching
				 * the reversed CREATED_BY join.
				 */
				public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias) {

					String baseColumns[] = {"USER_ID"};
					String referedcols[] = {"MODIFIED_BY"};
				
				Table baseTable;
				if(refTableAlias != null && !refTableAlias.isEmpty()) {
						baseTable = new Table("MyUsers", refTableAlias);
				} else {
						baseTable = new Table("MyUsers");
	}

				Table refTable;
				if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
						refTable = new Table("ZC_Account_CX_Properties", baseTableAlias);
				} else {
						refTable = new Table("ZC_Account_CX_Properties");
	}

					return new Join(refTable, baseTable, referedcols, baseColumns, joinType);	 	 
				}


}
