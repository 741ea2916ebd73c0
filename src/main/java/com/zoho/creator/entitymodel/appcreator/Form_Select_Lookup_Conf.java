/*
 * Maps one row of the Form_Select_Lookup_Conf table, whose composite primary key is the pair
 * LEFT_OPTION_ID and RIGHT_OPTION_ID, and the joins here match each of them against OPTION_ID of
 * Form_Select_Option. Values arrive through the update methods from a Row or EntityRow.
 * updateRelations then resolves both ids to Form_Select_Option beans held in the same parent
 * EntityDataSet and records them in its relation index, so parentDataSet must be set before that
 * call. Equality, hashing, the nested key class and serialization use only the two ids, while
 * static helpers build BeanPredicates, Criteria and Joins over the same columns using integer
 * operator codes that evaluate interprets.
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
 * Implements Externalizable, so the public no-argument constructor is what deserialization uses
 * before readExternal fills the ids; parentDataSet and the two resolved beans are not written to
 * the stream.
 */
public class Form_Select_Lookup_Conf implements Entity, Externalizable{
				
				/**
				 * Checked by Java serialization against the class version recorded in the stream;
				 * changing it makes previously written instances fail to read.
				 */
				static final long serialVersionUID = 1774047597L;
	   
				/**
				 * Cached hash, where -1 means not yet computed; hashCode() starts from this -1 and
				 * adds the id hashes to it.
				 */
				private int hashCode = -1;
				
				/**
				 * Owning data set; updateRelations looks up referenced Form_Select_Option entities
				 * here and registers the relations in it.
				 */
				private EntityDataSet parentDataSet;
				
				/**
				 * Used by deserialization; parentDataSet stays null until setParentDataSet is
				 * called.
				 */
				public Form_Select_Lookup_Conf()
				{
								hashCode = -1;
				}

				/**
				 * Binds the entity to its owning data set; both ids start null until a setter or
				 * update call fills them.
				 */
				public Form_Select_Lookup_Conf(EntityDataSet parentDataSet)
				{
								this.parentDataSet = parentDataSet;
								hashCode = -1;
				}
				
				/**Copy constructor
					* @param parentDataSet parent data set of the new entity
					* @param entityObject The Form_Select_Lookup_Conf instance from which copy has to be done
          */
        public Form_Select_Lookup_Conf(EntityDataSet parentDataSet,Form_Select_Lookup_Conf entityObject)
        {
								// Copies only the two ids; the resolved beans are not copied, so
								// they stay null on the copy until updateRelations runs on it.
								Form_Select_Lookup_Conf entity = entityObject;
                this.parentDataSet = parentDataSet;
                hashCode = -1;
                leftOptionId = entity.getLeftOptionId();
                rightOptionId = entity.getRightOptionId();
                
        } 
	
				/**
				 * Immutable value key for the composite primary key; equality compares both ids
				 * and the hash is fixed at construction.
				 */
				public static class FormSelectLookupConfEntityKey implements EntityKey{
	
								/**
								 * Set to -1 plus the Long hashes of both ids; for ids 3 and 5 this
								 * is -1 + 3 + 5 = 7, the same value the entity's own hashCode
								 * gives for that pair.
								 */
								private final int hashcode;
								private final long leftOptionId;
								private final long rightOptionId;
								
								/**
								 * Takes exactly two values in key order, left then right; any
								 * other count throws RuntimeException, a non-Long element throws
								 * ClassCastException and a null element throws
								 * NullPointerException when unboxed.
								 */
								protected FormSelectLookupConfEntityKey(Object... pkColArray)
								{

												if(pkColArray.length != 2)
												{
																throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
												}
                        leftOptionId = ((Long)pkColArray[0]).longValue();
                        rightOptionId = ((Long)pkColArray[1]).longValue();
												int hashValue =-1;
														
												hashValue +=   Long.hashCode(leftOptionId);
												hashValue +=   Long.hashCode(rightOptionId);
												hashcode = hashValue;
												
								}
													
								/**
								 * Builds the key from primitive ids, so it equals and hashes the
								 * same as a key from the varargs constructor for the same pair.
								 */
								public FormSelectLookupConfEntityKey(long leftOptionId,long rightOptionId)
								{
                        this.leftOptionId = leftOptionId;
                        this.rightOptionId = rightOptionId;
												int hashValue =-1;
														
												hashValue +=   Long.hashCode(this.leftOptionId);
												hashValue +=   Long.hashCode(this.rightOptionId);
												hashcode = hashValue;
								}

				@Override
								public boolean equals(Object object) {
								if(object == null)
								{
												return false;
								}
								if(this == object)
								{
												return true;
								}
								if(!(object instanceof FormSelectLookupConfEntityKey))
								{
												return false;
								}
								FormSelectLookupConfEntityKey passedEntityKey = (FormSelectLookupConfEntityKey)object;
										if( leftOptionId != passedEntityKey.leftOptionId )
					  {
						    return false;
					  }
										if( rightOptionId != passedEntityKey.rightOptionId )
					  {
						    return false;
					  }

								return true;
				 }

								@Override
								public int hashCode() {
												return hashcode;
								}

								@Override
								public String toString() {
												
												StringBuilder sb = new StringBuilder();
												String leftBrace = "[";
												String rightBrace = "]";
												String comma = ",";
												sb.append(leftBrace);
									sb.append(leftOptionId);
									sb.append(comma);
									sb.append(rightOptionId);
									sb.append(rightBrace);
													return sb.toString();
								}
												
			
		} 
				
			/**
			 * Returns a new entity with the same ids bound to the given data set; see the copy
			 * constructor for what it leaves out.
			 */
			@Override
				public Entity getCopy(EntityDataSet parentDataSet) {
				return new Form_Select_Lookup_Conf(parentDataSet,this);
}
			
   /**Returns the name of the table in the database to which this entity is mapped*/
    @Override
    public String getTableNameInDataBase() {
						return "Form_Select_Lookup_Conf";
    } 
	
    /**Returns the parent dataset of this entity. The parent dataset is the one in which this entity is present*/
		@Override
    public EntityDataSet getParentDataSet() {
						return parentDataSet;
    } 
	
    /**Sets the parent dataset to this entity*/
		@Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
						this.parentDataSet = parentDataSet;
    } 
	
    /**Returns the primaryKey of this entity*/
		@Override
    public EntityKey getPrimaryKey() {
	// Both ids must be set here, because the key constructor unboxes them and a null id throws
	// NullPointerException.
	Object[] pkValues = new Object[]{leftOptionId,rightOptionId};
						
				FormSelectLookupConfEntityKey key = new FormSelectLookupConfEntityKey(pkValues);
		return key;

    }

    /**Returns the row object representing this entity*/
    @Override
    public Row getRowWithPK() {
	// Row carrying only the two key columns in key order; no other fields are set.
	Row row = new Row("Form_Select_Lookup_Conf");
				
				row.set("LEFT_OPTION_ID",leftOptionId);
			row.set("RIGHT_OPTION_ID",rightOptionId);
		return row;
    }

    /**Returns the criteria to fetch this entity*/
    @Override
    public Criteria getPrimaryKeyCriteria() {
	// Operator 0 is the code that evaluate treats as equality, so the ANDed criteria select the
	// row whose LEFT_OPTION_ID and RIGHT_OPTION_ID both equal this entity's ids.
	Criteria pkCriteria = null;
	Predicate[] pkPredicates = new Predicate[2];
	Column LEFT_OPTION_IDColumn = new Column("Form_Select_Lookup_Conf","LEFT_OPTION_ID");
		pkCriteria = new Criteria(LEFT_OPTION_IDColumn,leftOptionId,0);
	Column RIGHT_OPTION_IDColumn = new Column("Form_Select_Lookup_Conf","RIGHT_OPTION_ID");
		pkCriteria = pkCriteria.and(new Criteria(RIGHT_OPTION_IDColumn,rightOptionId,0));
	return pkCriteria;
    }
	
   
		/**
		 * Key column names in key order; getPrimaryKey, getRowWithPK and EntityRow indexes 0 and 1
		 * all follow the same order.
		 */
		private static final String[] pkColumns = {"LEFT_OPTION_ID","RIGHT_OPTION_ID"};
        /**
         * Nullable; null means not set, and writeExternal encodes it as the marker byte 'p' with
         * no value after it.
         */
        private Long leftOptionId; 
        private Long rightOptionId; 
		/**
		 * Form_Select_Option whose OPTION_ID equals leftOptionId, filled only by updateRelations
		 * or its setter; null until then.
		 */
		private Form_Select_Option leftOptionIdBean; 
		private Form_Select_Option rightOptionIdBean; 
		
    /**
     * Returns the static array itself, so a caller that writes into it changes what isPrimaryKey
     * accepts for every instance.
     */
    public static String[] getPKColumnDetails() {
				return pkColumns;
    }
	
				/**
				 * True when every given name is one of the two key columns, matched
				 * case-sensitively; an empty argument list returns true. ("LEFT_OPTION_ID") gives
				 * true, while ("LEFT_OPTION_ID","OPTION_ID") gives false at the second name.
				 */
				public static boolean isPrimaryKey(String... keys)
    {
					for(int i = 0;i< keys.length;i++){
									if(!ArrayUtils.contains(pkColumns,keys[i]))
									{
													return false;
									}
							}
					return true;
    }
    
     @Override
    public Object get(String columnName) {
	if("LEFT_OPTION_ID".equals(columnName)){
			return getLeftOptionId();
		}
		if("RIGHT_OPTION_ID".equals(columnName)){
			return getRightOptionId();
		}
	return null;
    }
	
		/**
		 * Leaves the cached hash and leftOptionIdBean as they were, so both can stay tied to the
		 * previous id until recomputed or re-resolved.
		 */
		public void setLeftOptionId(Long leftOptionId) 
		{
				this.leftOptionId = leftOptionId;
		} 
		public Long getLeftOptionId() 
		{
				return leftOptionId;
		} 
		/**
		 * Same as setLeftOptionId: the cached hash and rightOptionIdBean are not touched.
		 */
		public void setRightOptionId(Long rightOptionId) 
		{
				this.rightOptionId = rightOptionId;
		} 
		public Long getRightOptionId() 
		{
				return rightOptionId;
		} 
		public void setLeftOptionIdBean(Form_Select_Option leftOptionIdBean) 
		{
				this.leftOptionIdBean = leftOptionIdBean;
		} 
		public Form_Select_Option getLeftOptionIdBean() 
		{
				return leftOptionIdBean;
		} 
		public void setRightOptionIdBean(Form_Select_Option rightOptionIdBean) 
		{
				this.rightOptionIdBean = rightOptionIdBean;
		} 
		public Form_Select_Option getRightOptionIdBean() 
		{
				return rightOptionIdBean;
		} 
		
		/**
		 * Matches only when both ids equal the given values, as one AND of the two equality
		 * predicates built below.
		 */
		public static Predicate getPKPredicate(Long leftOptionId,Long rightOptionId)
		{
				return PredicateUtils.allPredicate(new Predicate[]{leftOptionIdEqual(leftOptionId),rightOptionIdEqual(rightOptionId)});
		}

    /**Refreshes the properties in this entity from the passed Row object*/
   @Override
   public void update(Row row) throws DataAccessException, IllegalArgumentException {
					
			// A null row is ignored and leaves the entity unchanged.
			if(row == null)
			{
					return;
			}
			// The row must come from this entity's table; on a mismatch nothing is changed and
			// IllegalArgumentException is thrown.
			if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
			{
					throw new IllegalArgumentException("Tablenames do not match");
		}		

     // Column values are cast to Long, so another numeric type throws ClassCastException; a null
     // column value sets the id to null.
     setLeftOptionId((Long)row.get("LEFT_OPTION_ID"));
   
     setRightOptionId((Long)row.get("RIGHT_OPTION_ID"));
   }
   
	 /**Refreshes the properties in this entity from the passed EntityRow object; only present column values are applied when the row is partial*/
    @Override
    public void update(EntityRow row) throws SQLException    {
		// A null row is ignored, as in update(Row).
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// A full row sets both ids; a partial row sets only the columns it has and keeps the
		// others, with index 0 as LEFT_OPTION_ID and index 1 as RIGHT_OPTION_ID, the pkColumns
		// order.
		if(row.allColumnValuesPresent())
		{
			setLeftOptionId((Long)row.get(0));
			setRightOptionId((Long)row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setLeftOptionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setRightOptionId((Long)row.get(1));
			}
		}
    }
	
	/* Updates the relationship instancevariables*/
    @Override
    public void updateRelations()   {
		// A null id skips the lookup entirely; for a non-null id parentDataSet must be set, since
		// it is dereferenced without a check.
		Form_Select_Option formSelectLookupConfFkEntity = null;
		if(leftOptionId != null)
		{
					// When OPTION_ID alone is Form_Select_Option's key column a direct key lookup
					// is used; otherwise the data set is searched with an equality predicate on
					// OPTION_ID.
					if(Form_Select_Option.isPrimaryKey("OPTION_ID")){
										Form_Select_Option.FormSelectOptionEntityKey key = new Form_Select_Option.FormSelectOptionEntityKey(leftOptionId);
										formSelectLookupConfFkEntity = (Form_Select_Option)parentDataSet.getEntity("Form_Select_Option",key);
						}
						else{
														BeanPredicate formSelectLookupConfFkPredicate = Form_Select_Option.optionIdEqual(leftOptionId);
														formSelectLookupConfFkEntity = (Form_Select_Option)parentDataSet.getEntity(formSelectLookupConfFkPredicate);
									}
		}
		// Only a found entity is stored and indexed under LEFT_OPTION_ID; a miss leaves any bean
		// set earlier in place.
		if(formSelectLookupConfFkEntity != null)
		{
				setLeftOptionIdBean(formSelectLookupConfFkEntity);
												parentDataSet.updateRelationIndex(formSelectLookupConfFkEntity, this,"LEFT_OPTION_ID");
				
		}
		// Same resolution for the right id, indexed under RIGHT_OPTION_ID so the data set keeps
		// the two relations apart.
		Form_Select_Option formSelectLookupConfFk1Entity = null;
		if(rightOptionId != null)
		{
					if(Form_Select_Option.isPrimaryKey("OPTION_ID")){
										Form_Select_Option.FormSelectOptionEntityKey key = new Form_Select_Option.FormSelectOptionEntityKey(rightOptionId);
										formSelectLookupConfFk1Entity = (Form_Select_Option)parentDataSet.getEntity("Form_Select_Option",key);
						}
						else{
														BeanPredicate formSelectLookupConfFk1Predicate = Form_Select_Option.optionIdEqual(rightOptionId);
														formSelectLookupConfFk1Entity = (Form_Select_Option)parentDataSet.getEntity(formSelectLookupConfFk1Predicate);
									}
		}
		if(formSelectLookupConfFk1Entity != null)
		{
				setRightOptionIdBean(formSelectLookupConfFk1Entity);
												parentDataSet.updateRelationIndex(formSelectLookupConfFk1Entity, this,"RIGHT_OPTION_ID");
				
		}

    } 
	
    /**Evaluates this entity wit the passed predicate and returns true if this entity satisfies the predicate else returns false
    @param columnName is the column name of table "Form_Select_Lookup_Conf" which has to be evaluated with the passed predicate
    @param value is the value of the column which has to be evaluated with the passed predicate
	@param operator is the type of comparison to be done between the column value and the passed one
    @return true if this entity satisfies the predicate else returns false*/
    @Override
    public boolean evaluate(String columnName,Object value,int operator) {
			
		// Codes 0 and 1 compare with any value, 4 to 7 cast the value to Long and 8 and 9 cast it
		// to a Collection, so a value of the wrong type throws ClassCastException.
		// evaluate("LEFT_OPTION_ID", 3L, 5) dispatches to BeanPredicateUtil.greaterThan with the
		// left id and 3.
		if("LEFT_OPTION_ID".equals(columnName))
				{
					switch(operator)
					{
				case 0:
												return BeanPredicateUtil.equal(getLeftOptionId(),value);
					
				case 1:
												return BeanPredicateUtil.notEqual(getLeftOptionId(),value);
					
				case 4:
												return BeanPredicateUtil.greaterThanOrEqual(getLeftOptionId(),(Long)value);
					
				case 5:
												return BeanPredicateUtil.greaterThan(getLeftOptionId(),(Long)value);
					
				case 6:
												return BeanPredicateUtil.lessThanOrEqual(getLeftOptionId(),(Long)value);
					
				case 7:
												return BeanPredicateUtil.lessThan(getLeftOptionId(),(Long)value);
					
				case 8:
												return BeanPredicateUtil.in(getLeftOptionId(),(Collection)value);
					
				case 9:
												return BeanPredicateUtil.notIn(getLeftOptionId(),(Collection)value);
					
					}
				}
		else if("RIGHT_OPTION_ID".equals(columnName))
				{
					switch(operator)
					{
				case 0:
												return BeanPredicateUtil.equal(getRightOptionId(),value);
					
				case 1:
												return BeanPredicateUtil.notEqual(getRightOptionId(),value);
					
				case 4:
												return BeanPredicateUtil.greaterThanOrEqual(getRightOptionId(),(Long)value);
					
				case 5:
												return BeanPredicateUtil.greaterThan(getRightOptionId(),(Long)value);
					
				case 6:
												return BeanPredicateUtil.lessThanOrEqual(getRightOptionId(),(Long)value);
					
				case 7:
												return BeanPredicateUtil.lessThan(getRightOptionId(),(Long)value);
					
				case 8:
												return BeanPredicateUtil.in(getRightOptionId(),(Collection)value);
					
				case 9:
												return BeanPredicateUtil.notIn(getRightOptionId(),(Collection)value);
					
					}
				}
        // Reached for any other column name and for any operator without a case above, such as 2
        // or 3, so those always yield false.
        return false;
     }
	
    /**Returns true if both instance refers to the same entity else returns false*/
		@Override
    public boolean equals(Object object) {
	// Compares only the two ids, null-safely; parentDataSet and the beans are ignored, so copies
	// in different data sets are equal, and so are two entities whose ids are both null.
	if(object == null)
	{
			return false;
	}
	if (this == object)
	{	
			return true;
	}
		        if(!(object instanceof Form_Select_Lookup_Conf)) {
            return false;
        }
        Form_Select_Lookup_Conf passedForm_Select_Lookup_Conf = (Form_Select_Lookup_Conf)object;
		boolean isPassedLeftOptionIdNull = passedForm_Select_Lookup_Conf.getLeftOptionId() == null;
		boolean isThisLeftOptionIdNull = leftOptionId == null;
		// Both null counts as a match and exactly one null as a mismatch; only when both are set
		// are the values compared.
		if (isPassedLeftOptionIdNull || isThisLeftOptionIdNull) {
		    if (isPassedLeftOptionIdNull != isThisLeftOptionIdNull) {
		        return false;
		    }
		} 
		else if (!passedForm_Select_Lookup_Conf.getLeftOptionId().equals(leftOptionId)) 
		{
		        return false;
		}
		boolean isPassedRightOptionIdNull = passedForm_Select_Lookup_Conf.getRightOptionId() == null;
		boolean isThisRightOptionIdNull = rightOptionId == null;
		if (isPassedRightOptionIdNull || isThisRightOptionIdNull) {
		    if (isPassedRightOptionIdNull != isThisRightOptionIdNull) {
		        return false;
		    }
		} 
		else if (!passedForm_Select_Lookup_Conf.getRightOptionId().equals(rightOptionId)) 
		{
		        return false;
		}
	return true;
    }

    /**Returns the hashcode of this instance*/
		@Override
    public int hashCode() {
	// Computed on the first call and cached; with ids 3 and 5 the result is -1 + 3 + 5 = 7, equal
	// to the key's hash. Later id changes do not refresh the cache, and a sum of exactly -1 is
	// simply recomputed on each call.
	if(hashCode == -1)
	{
		if(leftOptionId != null)
		{
			hashCode += leftOptionId.hashCode();
		}
		if(rightOptionId != null)
		{
			hashCode += rightOptionId.hashCode();
		}
	}
	return hashCode;
    }
	
    /**Returns the String representation of this entity in the format tablename={column1=value,column2=value}*/
    @Override
    public String toString() {
	// For ids 3 and 5 this gives Form_Select_Lookup_Conf={LEFT_OPTION_ID=3,RIGHT_OPTION_ID=5}; a
	// null id prints as null.
	String equal = "=";
	String comma = ",";
	StringBuilder sb = new StringBuilder();
	sb.append(getTableNameInDataBase());
	sb.append(equal);
	sb.append("{");
		sb.append("LEFT_OPTION_ID");
	sb.append(equal);
	sb.append(getLeftOptionId());
	sb.append(comma);
		sb.append("RIGHT_OPTION_ID");
	sb.append(equal);
	sb.append(getRightOptionId());
		sb.append("}");
	return sb.toString();
    } 
	
    /** This method is used for serializing this entity*/
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
	
			// Each id is written as one marker byte, 'p' for null with nothing after it or 's'
			// followed by the eight-byte long; left id 3 with a null right id takes 1 + 8 + 1 = 10
			// bytes. readExternal must read the fields in this same order.
			if(leftOptionId == null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
		        out.writeLong(leftOptionId);
			}
		
	
			if(rightOptionId == null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
		        out.writeLong(rightOptionId);
			}
		
		
    }

    /** This method is used in de serializing this entity*/
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
       
			// Any byte other than 'p' means a long follows. On a 'p' the field keeps its current
			// value, which is null on an instance made by the no-argument constructor.
			if((in.readByte()) != 'p')
			{
					leftOptionId= in.readLong();
			}
		if((in.readByte()) != 'p')
			{
					rightOptionId= in.readLong();
			}
	

    }
	
	/**
	 * Each factory pairs the column with the code evaluate uses for that test: 0 equal, 1 not
	 * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in; the In and
	 * NotIn variants take a list.
	 */
	public static BeanPredicate leftOptionIdEqual(Long leftOptionId)
	{
	    return new BeanPredicate("Form_Select_Lookup_Conf","LEFT_OPTION_ID",leftOptionId,0);
	}
	public static BeanPredicate leftOptionIdGreaterThanOrEqual(Long leftOptionId)
	{
	    return new BeanPredicate("Form_Select_Lookup_Conf","LEFT_OPTION_ID",leftOptionId,4);
	}
	public static BeanPredicate leftOptionIdGreaterThan(Long leftOptionId)
	{
	    return new BeanPredicate("Form_Select_Lookup_Conf","LEFT_OPTION_ID",leftOptionId,5);
	}
	public static BeanPredicate leftOptionIdIn(List<Long> leftOptionId)
	{
	    return new BeanPredicate("Form_Select_Lookup_Conf","LEFT_OPTION_ID",leftOptionId,8);
	}
	public static BeanPredicate leftOptionIdLessThanOrEqual(Long leftOptionId)
	{
	    return new BeanPredicate("Form_Select_Lookup_Conf","LEFT_OPTION_ID",leftOptionId,6);
	}
	public static BeanPredicate leftOptionIdLessThan(Long leftOptionId)
	{
	    return new BeanPredicate("Form_Select_Lookup_Conf","LEFT_OPTION_ID",leftOptionId,7);
	}
	public static BeanPredicate leftOptionIdNotEqual(Long leftOptionId)
	{
	    return new BeanPredicate("Form_Select_Lookup_Conf","LEFT_OPTION_ID",leftOptionId,1);
	}
	public static BeanPredicate leftOptionIdNotIn(List<Long> leftOptionId)
	{
	    return new BeanPredicate("Form_Select_Lookup_Conf","LEFT_OPTION_ID",leftOptionId,9);
	}
	/**
	 * Same set of factories and codes for RIGHT_OPTION_ID.
	 */
	public static BeanPredicate rightOptionIdEqual(Long rightOptionId)
	{
	    return new BeanPredicate("Form_Select_Lookup_Conf","RIGHT_OPTION_ID",rightOptionId,0);
	}
	public static BeanPredicate rightOptionIdGreaterThanOrEqual(Long rightOptionId)
	{
	    return new BeanPredicate("Form_Select_Lookup_Conf","RIGHT_OPTION_ID",rightOptionId,4);
	}
	public static BeanPredicate rightOptionIdGreaterThan(Long rightOptionId)
	{
	    return new BeanPredicate("Form_Select_Lookup_Conf","RIGHT_OPTION_ID",rightOptionId,5);
	}
	public static BeanPredicate rightOptionIdIn(List<Long> rightOptionId)
	{
	    return new BeanPredicate("Form_Select_Lookup_Conf","RIGHT_OPTION_ID",rightOptionId,8);
	}
	public static BeanPredicate rightOptionIdLessThanOrEqual(Long rightOptionId)
	{
	    return new BeanPredicate("Form_Select_Lookup_Conf","RIGHT_OPTION_ID",rightOptionId,6);
	}
	public static BeanPredicate rightOptionIdLessThan(Long rightOptionId)
	{
	    return new BeanPredicate("Form_Select_Lookup_Conf","RIGHT_OPTION_ID",rightOptionId,7);
	}
	public static BeanPredicate rightOptionIdNotEqual(Long rightOptionId)
	{
	    return new BeanPredicate("Form_Select_Lookup_Conf","RIGHT_OPTION_ID",rightOptionId,1);
	}
	public static BeanPredicate rightOptionIdNotIn(List<Long> rightOptionId)
	{
	    return new BeanPredicate("Form_Select_Lookup_Conf","RIGHT_OPTION_ID",rightOptionId,9);
	}
	
		/**
		 * Joins Form_Select_Option as base to this table on OPTION_ID = LEFT_OPTION_ID; joinType
		 * is passed to Join unchanged.
		 */
		public static Join getLeftOptionIdJoin(int joinType)
		{
				return new Join("Form_Select_Option","Form_Select_Lookup_Conf",new String[] {"OPTION_ID"},new String[]{"LEFT_OPTION_ID"},joinType);
		}
		
		/**
		 * Reversed form: this table is the base and Form_Select_Option the referenced side, on the
		 * same pair of columns.
		 */
		public static Join getReversedLeftOptionIdJoin(int joinType)
		{
				return new Join("Form_Select_Lookup_Conf","Form_Select_Option",new String[] {"LEFT_OPTION_ID"},new String[]{"OPTION_ID"},joinType);
		}
		
		/**
		 * A null or empty alias gives that side's table with no alias; separate aliases let
		 * Form_Select_Option appear twice in one query, once for each key column, without a name
		 * clash.
		 */
		public static Join getLeftOptionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	 {
					Table baseTable = null;
					Table refTable = null;
					if(baseTableAlias == null || baseTableAlias.isEmpty())
					{
									baseTable = new Table("Form_Select_Option");
					}
					else
					{
									baseTable = new Table("Form_Select_Option",baseTableAlias);
					}
					if(refTableAlias == null || refTableAlias.isEmpty())
					{
									refTable = new Table("Form_Select_Lookup_Conf");
					}
					else
					{
									refTable = new Table("Form_Select_Lookup_Conf",refTableAlias);
					}
				 return new Join(baseTable,refTable,new String[] {"OPTION_ID"},new String[]{"LEFT_OPTION_ID"},joinType);
		}
		
		/**
		 * Reversed aliased form; here baseTableAlias applies to this table and refTableAlias to
		 * Form_Select_Option.
		 */
		public static Join getReversedLeftOptionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	 {
				 Table baseTable = null;
					Table refTable = null;
				 if(baseTableAlias == null || baseTableAlias.isEmpty())
					{
									baseTable = new Table("Form_Select_Lookup_Conf");
					}
					else
					{
									baseTable = new Table("Form_Select_Lookup_Conf",baseTableAlias);
					}
					if(refTableAlias == null || refTableAlias.isEmpty())
					{
							refTable = new Table("Form_Select_Option");
					}
					else
					{
							refTable = new Table("Form_Select_Option",refTableAlias);
					}
				 return new Join(baseTable,refTable,new String[] {"LEFT_OPTION_ID"},new String[]{"OPTION_ID"},joinType);
		}
		
		/**
		 * As the left-id join, but matching OPTION_ID against RIGHT_OPTION_ID.
		 */
		public static Join getRightOptionIdJoin(int joinType)
		{
				return new Join("Form_Select_Option","Form_Select_Lookup_Conf",new String[] {"OPTION_ID"},new String[]{"RIGHT_OPTION_ID"},joinType);
		}
		
		public static Join getReversedRightOptionIdJoin(int joinType)
		{
				return new Join("Form_Select_Lookup_Conf","Form_Select_Option",new String[] {"RIGHT_OPTION_ID"},new String[]{"OPTION_ID"},joinType);
		}
		
		/**
		 * Aliased form of the right-id join, with the same null-or-empty alias rule as the left-id
		 * version.
		 */
		public static Join getRightOptionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	 {
				 Table baseTable = null;
					Table refTable = null;
					if(baseTableAlias == null || baseTableAlias.isEmpty())
					{
									baseTable = new Table("Form_Select_Option");
					}
					else
					{
									baseTable = new Table("Form_Select_Option",baseTableAlias);
					}
					if(refTableAlias == null || refTableAlias.isEmpty())
					{
									refTable = new Table("Form_Select_Lookup_Conf");
					}
					else
					{
									refTable = new Table("Form_Select_Lookup_Conf",refTableAlias);
					}
				 return new Join(baseTable,refTable,new String[] {"OPTION_ID"},new String[]{"RIGHT_OPTION_ID"},joinType);
		}
		
		/**
		 * Reversed aliased right-id join; baseTableAlias names this table and refTableAlias names
		 * Form_Select_Option.
		 */
		public static Join getReversedRightOptionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	 {
				 Table baseTable = null;
					Table refTable = null;
				 if(baseTableAlias == null || baseTableAlias.isEmpty())
					{
									baseTable = new Table("Form_Select_Lookup_Conf");
					}
					else
					{
									baseTable = new Table("Form_Select_Lookup_Conf",baseTableAlias);
					}
					if(refTableAlias == null || refTableAlias.isEmpty())
					{
							refTable = new Table("Form_Select_Option");
					}
					else
					{
							refTable = new Table("Form_Select_Option",refTableAlias);
					}
				 return new Join(baseTable,refTable,new String[] {"RIGHT_OPTION_ID"},new String[]{"OPTION_ID"},joinType);
		}
}
