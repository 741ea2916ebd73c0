package com.zoho.creator.entitymodel.workengine;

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

public class Bool_Coll_Vars_Idx implements Entity, Externalizable
{
	static final long serialVersionUID = -2081529516L;
	/**
	 * -1 means the hash has not been computed yet. Every constructor resets it, so a copy computes
	 * its own hash.
	 */
	private int hashCode = -1; 
	private EntityDataSet parentDataSet;
	
	/**
	 * Only to be used for serialization and deserialization
	 * */
	public Bool_Coll_Vars_Idx() {
		// Externalizable needs this public no-argument constructor to rebuild the object before
		// readExternal runs. parentDataSet stays null until setParentDataSet is called.
		hashCode = -1;
	}
	
	public Bool_Coll_Vars_Idx(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Creates a copy of the entity passed, bound to the given dataset.
	 * */
	public Bool_Coll_Vars_Idx(EntityDataSet parentDataSet, Bool_Coll_Vars_Idx source) {
		// Only the two column values are copied. The related beans are not, so updateRelations
		// must run on the copy to link it inside its new data set.
		Bool_Coll_Vars_Idx bool_Coll_Vars_Idx = (Bool_Coll_Vars_Idx) source;
		this.parentDataSet = parentDataSet;
		hashCode = -1; 
		
		booleanExpressionId = bool_Coll_Vars_Idx.getBooleanExpressionId();
		indexExpressionId = bool_Coll_Vars_Idx.getIndexExpressionId();
	}
	
	
	public static class BoolCollVarsIdxEntityKey implements Entity.EntityKey {
		
		private final int hashCode;
		private final long booleanExpressionId;

		
		
		public BoolCollVarsIdxEntityKey(long booleanExpressionId)  {
		 		
	 		this.booleanExpressionId = booleanExpressionId;
	 		 
	 		
	 		// This is the plain Long hash of the id, so for id 5 the key hashes to 5 while the
	 		// entity itself hashes to 4. Keys and entities are never equal to each other anyway.
	 		hashCode = Long.hashCode(booleanExpressionId);
		}
	 
	 	@Override
	 	public boolean equals(Object object) {
	 		if (this == object) {
	 			return true;
	 		}
	 		if (object == null || getClass() != object.getClass()) {
	 			return false;
	 		}
	 		BoolCollVarsIdxEntityKey passedEntityKey = (BoolCollVarsIdxEntityKey) object;
		
	 		if(this.booleanExpressionId != passedEntityKey.booleanExpressionId) {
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
	    	return "[" + booleanExpressionId + "]";
	    }
	}
	
	
	/**
	 * Returns a new copy of this Entity Object.
	 * */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy is bound to the data set passed in, not to this instance's data set.
		return new Bool_Coll_Vars_Idx(parentDataSet,this);
	}
	
	/**
	 * Returns the table name associated with this Entity.
	 * */
	@Override
	public String getTableNameInDataBase() {
		return "Bool_Coll_Vars_Idx";
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	/**
	 * Sets the DataSet to which this Entity belongs.
	 * */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Returns the primary key of this instance of the Entity.
	 * */
	@Override
	public Entity.EntityKey getPrimaryKey() {
	 	// BoolCollVarsIdxEntityKey takes a primitive long, so a null booleanExpressionId throws
	 	// NullPointerException while unboxing.
	 	return new BoolCollVarsIdxEntityKey(booleanExpressionId);
	}
	 
	/**
	 * Creates a Row instance with the correct Table name with the
	 * primary key columns set with the same values as this instance.
	 * */
	@Override
	public Row getRowWithPK() {
		// Only the primary key column is set; INDEX_EXPRESSION_ID is left unset in the returned
		// row.
		Row row = new Row("Bool_Coll_Vars_Idx");
		row.set("BOOLEAN_EXPRESSION_ID",booleanExpressionId);
	  			
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
			 	 		
		//BOOLEAN_EXPRESSION_ID, compared with operator 0 (equal)
		Criteria pkCriteria = null;
		Column BOOLEAN_EXPRESSION_IDColumn = new Column("Bool_Coll_Vars_Idx","BOOLEAN_EXPRESSION_ID");
	 	pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn,booleanExpressionId,0);
	 	
	 	 
		return pkCriteria;
	}
	/**Generated primarykey columns **/
	private static String[] pkColumns = {"BOOLEAN_EXPRESSION_ID"};
	
	private Long booleanExpressionId;
	private Long indexExpressionId;
	
	private Boolean_Coll_Vars booleanExpressionIdBean;
	private Integral_Expressions indexExpressionIdBean;
	
	/**Method returns the Primary Key Column Details of the entity**/
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**Returns 'true' if the column names in the list forms the primary key of this table **/
	public static boolean isPrimaryKey(String... columns)
	{
        // Checks that every name given is a primary key column, not that all key columns are
        // given. An empty argument list returns true, and repeated names are accepted.
        for (int i = 0; i < columns.length; i++)
        {
            if (!ArrayUtils.contains(pkColumns, columns[i]))
            {
                return false;
            }
        }
        return true;
    }
	 
	/**
	 * Returns the specified Column value from an instance of this Entity.
	 * */
	@Override
	public Object get(String columnName) {
		
		
		if("BOOLEAN_EXPRESSION_ID".equals(columnName)) {
			return getBooleanExpressionId();
		}
		else if("INDEX_EXPRESSION_ID".equals(columnName)) {
			return getIndexExpressionId();
		}
		
		

		
		return null;
	}
	
	/**Column Setters/Getters generated on the basis of the columns in the entity.*/
	 	   
	public void setBooleanExpressionId(Long booleanExpressionId) {
		 	
		this.booleanExpressionId = booleanExpressionId;
	}
	 	  
	public Long getBooleanExpressionId() {
		 	
		return booleanExpressionId;
	}
	 
	public void setIndexExpressionId(Long indexExpressionId) {
		 	
		this.indexExpressionId = indexExpressionId;
	}
	 	  
	public Long getIndexExpressionId() {
		 	
		return indexExpressionId;
	}

	  
	/**Fk Column Setters/Getters generated on the basis of Foreign Key Relationships*/
	 
	public void setBooleanExpressionIdBean(Boolean_Coll_Vars booleanExpressionIdBean) {
		 	
		this.booleanExpressionIdBean = booleanExpressionIdBean;
	}
	 	  
	public Boolean_Coll_Vars getBooleanExpressionIdBean() {
		 	
		return booleanExpressionIdBean;
	}
	 
	public void setIndexExpressionIdBean(Integral_Expressions indexExpressionIdBean) {
		 	
		this.indexExpressionIdBean = indexExpressionIdBean;
	}
	 	  
	public Integral_Expressions getIndexExpressionIdBean() {
		 	
		return indexExpressionIdBean;
	}

	
 	/**
 	 * Returns a Predicate that can be used to select the instance of this Entity
 	 * from a set of other entities, based on the primary key values. 
 	 * The Various Primary key columns are specified as arguments to the function
 	 * */
	public static Predicate getPKPredicate(Long booleanExpressionId){
		// The key has a single column, so the all-predicate wraps just one equality predicate.
		return PredicateUtils.allPredicate(new Predicate[]{booleanExpressionIdEqual(booleanExpressionId)});
	}
	
	
	@Override
	public void update(Row row)
            throws DataAccessException,IllegalArgumentException {
		if (row == null) {
            return;
        }
			 	  	
        
		// The row's original table name is compared, so rows built under an alias still match this
		// entity.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
			 	 
		// Both columns are overwritten, with null if the row holds no value. A value that is not a
		// Long throws ClassCastException.
		setBooleanExpressionId( (Long)row.get("BOOLEAN_EXPRESSION_ID"));		 	 
		setIndexExpressionId( (Long)row.get("INDEX_EXPRESSION_ID"));		 	 
		
	}
	 
	 
	/**
	 * Updates the Entity from an EntityRow object.
	 * 
	 * @see EntityDataSet 
	 * @param row
	 * @throws SQLException
	 * @throws IllegalArgumentException
	 * */
	@Override
	public void update(EntityRow row)
            throws SQLException {
		if (row == null) {
            return;
        }
		// A row for any other table is rejected before any field is touched. A null row is ignored
		// and leaves the entity unchanged.
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}

		// Positions 0 and 1 are BOOLEAN_EXPRESSION_ID and INDEX_EXPRESSION_ID, in that order. With
		// a partial row, only the columns present are overwritten and the others keep their
		// current values.
		if (row.allColumnValuesPresent()) {
			setBooleanExpressionId((Long) row.get(0));
			setIndexExpressionId((Long) row.get(1));
		}
		else {
			if(row.isColumnValuePresent(0)) {
				 setBooleanExpressionId( (Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				 setIndexExpressionId( (Long)row.get(1));
			}
		}
	}		
	
	
 	/**
 	 * Sets up the relations with the referenced parent entities
 	 * found in the parent DataSet.
 	 * */
	@Override
	public void updateRelations()
	
	{
		// parentDataSet must be set whenever either id is non-null, otherwise the lookups below
		// throw NullPointerException.
		Boolean_Coll_Vars boolCollVarsIdxFkEntity = null;

		if(booleanExpressionId != null)
 		{
 			// A key lookup is used when the referenced column is the parent's whole primary key;
 			// otherwise the data set is searched with a predicate.
 			if(Boolean_Coll_Vars.isPrimaryKey("BOOLEAN_EXPRESSION_ID")){
 				
 				Boolean_Coll_Vars.BooleanCollVarsEntityKey key = new Boolean_Coll_Vars.BooleanCollVarsEntityKey(booleanExpressionId);
           		boolCollVarsIdxFkEntity = (Boolean_Coll_Vars)this.parentDataSet.getEntity("Boolean_Coll_Vars",key);
           	}
           	else 
           	{
				BeanPredicate boolCollVarsIdxFkPredicate = Boolean_Coll_Vars.booleanExpressionIdEqual(booleanExpressionId);
				boolCollVarsIdxFkEntity = (Boolean_Coll_Vars)this.parentDataSet.getEntity(boolCollVarsIdxFkPredicate);
 			}
        }
		// When no parent is found, the bean is left as it was rather than cleared, and no relation
		// index entry is added.
		if(boolCollVarsIdxFkEntity != null) 
        {
			
        	setBooleanExpressionIdBean(boolCollVarsIdxFkEntity);
        	parentDataSet.updateRelationIndex(boolCollVarsIdxFkEntity,this,"BOOLEAN_EXPRESSION_ID"); 
        }	
		Integral_Expressions boolCollVarsIdxFk1Entity = null;

		if(indexExpressionId != null)
 		{
 			// Same lookup as above for the Integral_Expressions parent. Its key column is
 			// INTEGRAL_EXPRESSION_ID, matched against indexExpressionId.
 			if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID")){
 				
 				Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(indexExpressionId);
           		boolCollVarsIdxFk1Entity = (Integral_Expressions)this.parentDataSet.getEntity("Integral_Expressions",key);
           	}
           	else 
           	{
				BeanPredicate boolCollVarsIdxFk1Predicate = Integral_Expressions.integralExpressionIdEqual(indexExpressionId);
				boolCollVarsIdxFk1Entity = (Integral_Expressions)this.parentDataSet.getEntity(boolCollVarsIdxFk1Predicate);
 			}
        }
		if(boolCollVarsIdxFk1Entity != null) 
        {
			
        	setIndexExpressionIdBean(boolCollVarsIdxFk1Entity);
        	parentDataSet.updateRelationIndex(boolCollVarsIdxFk1Entity,this,"INDEX_EXPRESSION_ID"); 
        }	
		
	}
 	
 	/**
     * Evaluates the given column of this instance against a value.
     * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater,
     * 6 less or equal, 7 less, 8 in, 9 not in.
     * */ 
	@Override
	public boolean evaluate(String columnName, Object value, int comparator) {
		// The range comparators cast the value to Long and the in/notIn comparators cast it to
		// Collection. A value of another type throws ClassCastException.
		if ("BOOLEAN_EXPRESSION_ID".equals(columnName)) {
			switch (comparator) {
				case 0:
					return BeanPredicateUtil.equal(getBooleanExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getBooleanExpressionId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getBooleanExpressionId(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getBooleanExpressionId(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getBooleanExpressionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getBooleanExpressionId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getBooleanExpressionId(), (Collection)value);
			}
		}
		else if ("INDEX_EXPRESSION_ID".equals(columnName)) {
			switch (comparator) {
				case 0:
					return BeanPredicateUtil.equal(getIndexExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getIndexExpressionId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getIndexExpressionId(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getIndexExpressionId(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getIndexExpressionId(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getIndexExpressionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getIndexExpressionId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getIndexExpressionId(), (Collection)value);
			}
		}
	
		// Reached for an unknown column name or for a comparator not listed, such as 2 or 3. Both
		// give false rather than an exception.
		return false;
	}
	
	
	 /**
		     * Returns true if the object passed represents the Entity Object with 
		     * the same primary key as this entity
		     * */
		@Override
		    public boolean equals(Object object)
		    {
		    	
		    	if (object == null) {
		    		return false;
		    	}
		    	
		    	if (this == object) {
		    		return true;
		    	}
		        if (!(object instanceof Bool_Coll_Vars_Idx)) {
					return false;
				}
		    
		    	Bool_Coll_Vars_Idx passedBool_Coll_Vars_Idx = (Bool_Coll_Vars_Idx) object;
		    	
		    	
		    	  
		    	// Equality uses the primary key only; INDEX_EXPRESSION_ID is ignored. Two
		    	// instances whose BOOLEAN_EXPRESSION_ID is null in both count as equal. A null on
		    	// just one side makes them unequal.
		    	boolean isPassedBooleanExpressionIdNull = passedBool_Coll_Vars_Idx.getBooleanExpressionId() == null;
		    	boolean isThisBooleanExpressionIdNull = this.booleanExpressionId == null;

		        if (!isPassedBooleanExpressionIdNull && !isThisBooleanExpressionIdNull) {
		            if (!passedBool_Coll_Vars_Idx.getBooleanExpressionId().equals(this.booleanExpressionId)) {
		                return false;
		            }
		        } 
		        else if (isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull) {
		            return false;
		        }
		    
		    	
		    	
		        return true;
		     
		    }
		 
		    /**
		     * Returns the hash code calculated on the basis of the primary key
		     * of the entity
		     * */
		    @Override
		    public int hashCode()
		    {
		        // Lazily caches the hash. The sum starts from the -1 sentinel, so the cached value
		        // is the key's hash minus one. For example, id 5 gives Long.hashCode(5) = 5 and a
		        // cached hash of 4. With a null id it stays -1 and this branch runs again on every
		        // call, still returning -1.
		        if (hashCode == -1) {
		            if (this.booleanExpressionId != null) {
		                hashCode += this.booleanExpressionId.hashCode();
		            }
		        }
		        
		        
		        return hashCode;
		    }
		    
		    /**
		     * Returns a string representation of this object with the all
		     * columns and values represented as key-value pairs.
		     * */
		
		    @Override
		    public String toString() { 
			String equal = "=";
				String comma = ",";
				
				// For example, id 5 with no index expression gives
				// Bool_Coll_Vars_Idx={BOOLEAN_EXPRESSION_ID=5,INDEX_EXPRESSION_ID=null}.
				StringBuilder sb = new StringBuilder();
				
				sb.append(getTableNameInDataBase());
				sb.append(equal);
				sb.append("{");
					
				sb.append("BOOLEAN_EXPRESSION_ID")
					.append(equal)
					.append(getBooleanExpressionId())
					.append(comma);
				sb.append("INDEX_EXPRESSION_ID")
					.append(equal)
					.append(getIndexExpressionId());
				
				sb.append("}");
		
				return sb.toString();
			}
		
	 	    /**
		     * Save the state of this instance to the external environment passed.
		     * Each value is preceded by a marker byte: 112 for null, 115 for a present value.
		     * */
		    @Override
		    public void writeExternal(ObjectOutput out) throws IOException {
		        
		        // Each column is written as a marker byte, with the long following only for 115.
		        // readExternal must consume the columns in this same order: BOOLEAN_EXPRESSION_ID
		        // first, then INDEX_EXPRESSION_ID.
		        if (this.booleanExpressionId == null) {
		            out.writeByte(112);
		        }
		        else {
		            out.writeByte(115);
		            out.writeLong(this.booleanExpressionId);
		        }
		
		        
		    
		        if (this.indexExpressionId == null) {
		            out.writeByte(112);
		        }
		        else {
		            out.writeByte(115);
		            out.writeLong(this.indexExpressionId);
		        }
		
		    }
		
		    /**
		     * Read the state of this instance from the external environment passed.
		     * */    
		    @Override
		    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		        
		        // Any marker other than 112 is taken as "value follows", so the bytes must come
		        // from writeExternal. On 112 the field keeps its current value, which is null on
		        // an instance made by the no-argument constructor. parentDataSet and the two beans
		        // are not part of the stream.
		        if (in.readByte() != 112) {
		            this.booleanExpressionId = in.readLong();
		        }
		
		        
		    
		        if (in.readByte() != 112) {
		            this.indexExpressionId = in.readLong();
		        }
		
		    }
	 	 	
		/**
		 * Returns a Join to be used in queries where the column
		 * BOOLEAN_EXPRESSION_ID of this table is joined with the column
		 * BOOLEAN_EXPRESSION_ID of Boolean_Coll_Vars.
		 * Boolean_Coll_Vars is the base table and this table the referenced one.
		 * @param joinType
		 * */
		public static Join getBooleanExpressionIdJoin(int joinType) {
			// The base table comes first in the Join constructor. Here the parent table is the
			// base, and the column arrays pair up by position.
			String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
			String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
			return new Join("Boolean_Coll_Vars", "Bool_Coll_Vars_Idx",baseColumns, refColumns, joinType);
		}
		
		/**
		 * Returns a Join to be used in queries where the column
		 * BOOLEAN_EXPRESSION_ID of this table is joined with the column
		 * BOOLEAN_EXPRESSION_ID of Boolean_Coll_Vars.
		 * This table is the base table and Boolean_Coll_Vars the referenced one.
		 * @param joinType
		 * */
		public static Join getReversedBooleanExpressionIdJoin(int joinType) {
			String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
			String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
			// Reversed form: this table is the base, so the column arrays swap roles compared with
			// the method above.
			return new Join("Bool_Coll_Vars_Idx", "Boolean_Coll_Vars",baseColumns, refColumns, joinType);
		}
		
		/**
		 * Returns a Join to be used in queries where the column
		 * BOOLEAN_EXPRESSION_ID of this table is joined with the column
		 * BOOLEAN_EXPRESSION_ID of Boolean_Coll_Vars.
		 * Boolean_Coll_Vars is the base table and this table the referenced one.
		 * Pass the alias for the Boolean_Coll_Vars table in the first alias argument
		 * and the alias for this table in the second one.
		 * @param joinType int
		 * @param baseTableAlias String
	 	 * @param refTableAlias String
	 	 * */
	  	public static Join getBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
			String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
			String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
			
			// A null or empty alias falls back to the bare table name.
			Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Boolean_Coll_Vars", baseTableAlias) : new Table("Boolean_Coll_Vars");
			Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Bool_Coll_Vars_Idx", refTableAlias) : new Table("Bool_Coll_Vars_Idx");
			
			return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	  	}
	  	
		/**
		 * Returns a Join to be used in queries where the column
		 * BOOLEAN_EXPRESSION_ID of this table is joined with the column
		 * BOOLEAN_EXPRESSION_ID of Boolean_Coll_Vars.
		 * This table is the base table and Boolean_Coll_Vars the referenced one.
		 * Pass the alias for this table in the first alias argument and the alias
		 * for the Boolean_Coll_Vars table in the second one.
		 * @param joinType int
		 * @param baseTableAlias String
	 	 * @param refTableAlias String
	 	 * */
		public static Join getReversedBooleanExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
			String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
			String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
			
			Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Boolean_Coll_Vars", refTableAlias) : new Table("Boolean_Coll_Vars");
			Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Bool_Coll_Vars_Idx", baseTableAlias) : new Table("Bool_Coll_Vars_Idx");
			
			return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
		}
		
		/**
		 * Returns a Join to be used in queries where the column
		 * INDEX_EXPRESSION_ID of this table is joined with the column
		 * INTEGRAL_EXPRESSION_ID of Integral_Expressions.
		 * Integral_Expressions is the base table and this table the referenced one.
		 * @param joinType
		 * */
		public static Join getIndexExpressionIdJoin(int joinType) {
			// The column names differ across the two tables: INTEGRAL_EXPRESSION_ID in the parent
			// pairs with INDEX_EXPRESSION_ID here.
			String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
			String[] refColumns = {"INDEX_EXPRESSION_ID"};
			return new Join("Integral_Expressions", "Bool_Coll_Vars_Idx",baseColumns, refColumns, joinType);
		}
		
		/**
		 * Returns a Join to be used in queries where the column
		 * INDEX_EXPRESSION_ID of this table is joined with the column
		 * INTEGRAL_EXPRESSION_ID of Integral_Expressions.
		 * This table is the base table and Integral_Expressions the referenced one.
		 * @param joinType
		 * */
		public static Join getReversedIndexExpressionIdJoin(int joinType) {
			String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
			String[] baseColumns = {"INDEX_EXPRESSION_ID"};
			return new Join("Bool_Coll_Vars_Idx", "Integral_Expressions",baseColumns, refColumns, joinType);
		}
		
		/**
		 * Returns a Join to be used in queries where the column
		 * INDEX_EXPRESSION_ID of this table is joined with the column
		 * INTEGRAL_EXPRESSION_ID of Integral_Expressions.
		 * Integral_Expressions is the base table and this table the referenced one.
		 * Pass the alias for the Integral_Expressions table in the first alias argument
		 * and the alias for this table in the second one.
		 * @param joinType int
		 * @param baseTableAlias String
	 	 * @param refTableAlias String
	 	 * */
	  	public static Join getIndexExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
			String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
			String[] refColumns = {"INDEX_EXPRESSION_ID"};
			
			Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Integral_Expressions", baseTableAlias) : new Table("Integral_Expressions");
			Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Bool_Coll_Vars_Idx", refTableAlias) : new Table("Bool_Coll_Vars_Idx");
			
			return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	  	}
	  	
		/**
		 * Returns a Join to be used in queries where the column
		 * INDEX_EXPRESSION_ID of this table is joined with the column
		 * INTEGRAL_EXPRESSION_ID of Integral_Expressions.
		 * This table is the base table and Integral_Expressions the referenced one.
		 * Pass the alias for this table in the first alias argument and the alias
		 * for the Integral_Expressions table in the second one.
		 * @param joinType int
		 * @param baseTableAlias String
	 	 * @param refTableAlias String
	 	 * */
		public static Join getReversedIndexExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
			String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
			String[] baseColumns = {"INDEX_EXPRESSION_ID"};
			
			Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Integral_Expressions", refTableAlias) : new Table("Integral_Expressions");
			Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Bool_Coll_Vars_Idx", baseTableAlias) : new Table("Bool_Coll_Vars_Idx");
			
			return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
		}
		/**
		 * The operator codes match those handled in evaluate: 0 equal, 1 not equal, 4 greater or
		 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
		 */
		public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId ){
			return new BeanPredicate("Bool_Coll_Vars_Idx","BOOLEAN_EXPRESSION_ID", booleanExpressionId, 0);
		}
		 
		public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId ){
			return new BeanPredicate("Bool_Coll_Vars_Idx","BOOLEAN_EXPRESSION_ID", booleanExpressionId, 4);
		}
		 
		public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId ){
			return new BeanPredicate("Bool_Coll_Vars_Idx","BOOLEAN_EXPRESSION_ID", booleanExpressionId, 5);
		}
		 
		/**
		 * The in and not-in forms take a list, which evaluate reads as a Collection.
		 */
		public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId ){
			return new BeanPredicate("Bool_Coll_Vars_Idx","BOOLEAN_EXPRESSION_ID", booleanExpressionId, 8);
		}
		 
		public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId ){
			return new BeanPredicate("Bool_Coll_Vars_Idx","BOOLEAN_EXPRESSION_ID", booleanExpressionId, 6);
		}
		 
		public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId ){
			return new BeanPredicate("Bool_Coll_Vars_Idx","BOOLEAN_EXPRESSION_ID", booleanExpressionId, 7);
		}
		 
		public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId ){
			return new BeanPredicate("Bool_Coll_Vars_Idx","BOOLEAN_EXPRESSION_ID", booleanExpressionId, 1);
		}
		 
		public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId ){
			return new BeanPredicate("Bool_Coll_Vars_Idx","BOOLEAN_EXPRESSION_ID", booleanExpressionId, 9);
		}
		 
			 
		public static BeanPredicate indexExpressionIdEqual(Long indexExpressionId ){
			return new BeanPredicate("Bool_Coll_Vars_Idx","INDEX_EXPRESSION_ID", indexExpressionId, 0);
		}
		 
		public static BeanPredicate indexExpressionIdGreaterThanOrEqual(Long indexExpressionId ){
			return new BeanPredicate("Bool_Coll_Vars_Idx","INDEX_EXPRESSION_ID", indexExpressionId, 4);
		}
		 
		public static BeanPredicate indexExpressionIdGreaterThan(Long indexExpressionId ){
			return new BeanPredicate("Bool_Coll_Vars_Idx","INDEX_EXPRESSION_ID", indexExpressionId, 5);
		}
		 
		public static BeanPredicate indexExpressionIdIn(List<Long> indexExpressionId ){
			return new BeanPredicate("Bool_Coll_Vars_Idx","INDEX_EXPRESSION_ID", indexExpressionId, 8);
		}
		 
		public static BeanPredicate indexExpressionIdLessThanOrEqual(Long indexExpressionId ){
			return new BeanPredicate("Bool_Coll_Vars_Idx","INDEX_EXPRESSION_ID", indexExpressionId, 6);
		}
		 
		public static BeanPredicate indexExpressionIdLessThan(Long indexExpressionId ){
			return new BeanPredicate("Bool_Coll_Vars_Idx","INDEX_EXPRESSION_ID", indexExpressionId, 7);
		}
		 
		public static BeanPredicate indexExpressionIdNotEqual(Long indexExpressionId ){
			return new BeanPredicate("Bool_Coll_Vars_Idx","INDEX_EXPRESSION_ID", indexExpressionId, 1);
		}
		 
		public static BeanPredicate indexExpressionIdNotIn(List<Long> indexExpressionId ){
			return new BeanPredicate("Bool_Coll_Vars_Idx","INDEX_EXPRESSION_ID", indexExpressionId, 9);
		}
		
}
