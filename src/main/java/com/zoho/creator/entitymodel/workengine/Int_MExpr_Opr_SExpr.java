/*
 * Maps one row of the Int_MExpr_Opr_SExpr table, keyed by INTEGRAL_EXPRESSION_ID and holding a
 * left expression id, an integer operator and a right expression id, to a Java entity. Values come
 * in from a Row or an EntityRow through update. updateRelations then uses the parent EntityDataSet
 * to resolve the three ids into Integral_Expressions, Map_Expressions and String_Expressions
 * entities and registers each link in the data set's relation index. Equality, hashing and the
 * primary-key helpers rest on INTEGRAL_EXPRESSION_ID alone. Static factories build BeanPredicate
 * filters and Join objects for the three foreign keys, evaluate applies the same comparator codes
 * in memory, and writeExternal and readExternal stream the four column values in one fixed order.
 */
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

public class Int_MExpr_Opr_SExpr implements Entity, Externalizable {


	/**
	 * Externalizable streams still carry this id, and a reader whose class holds a different value
	 * rejects the stream, so change it only together with the format written by writeExternal.
	 */
	static final long serialVersionUID = 1248905953L;
	 
	 
	
    /* Start - Instance block */
	
    {
    	// -1 is the marker that hashCode() treats as not yet computed; the hashCode field's own
    	// initializer further down runs after this block in text order and sets the same value.
    	hashCode = -1;
    }
    
	
	@Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        // The copy gets the four column values and the given data set, but not
        // integralExpressionIdBean, leftExpressionIdBean or rightExpressionIdBean, so call
        // updateRelations on it before reading those.
        return new Int_MExpr_Opr_SExpr(parentDataSet, this);
    }

    
    @Override
    public String getTableNameInDataBase() {
        // Both update methods reject rows whose table name differs from this one, and the Row,
        // Criteria, BeanPredicate and Join helpers below spell the same literal, so they must all
        // change together.
        return "Int_MExpr_Opr_SExpr";
    }
    
    
    
    /* Access for self managed entity data set */
   
    private EntityDataSet parentDataSet;
     
    @Override
    public EntityDataSet  getParentDataSet() {
        return parentDataSet;
    }
    
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        // updateRelations dereferences this data set for every non-null id, so it must be set,
        // here or through a constructor, before that call.
        this.parentDataSet = parentDataSet;
    }
    /* End - Access for self managed entity data set */
    
    
    /**
     * Returns the primary key of this entity.
     */
    @Override
    public EntityKey getPrimaryKey() {
    	
    	// The key constructor takes a primitive long, so the Long id is unboxed here and a null id
    	// throws NullPointerException; the id must be set before this call.
    	return new Int_MExpr_Opr_SExpr.IntMExprOprSExprEntityKey(this.integralExpressionId);
    }

      
    /**
     * Returns a row with values of primary key columns and their values gathered from Java Object
     */
    @Override
    public Row getRowWithPK() {
    	 
    		Row row = new  Row("Int_MExpr_Opr_SExpr");
    		// Only the key column is set, which is enough to address the row; the other three
    		// columns are left out.
    		row.set("INTEGRAL_EXPRESSION_ID", this.integralExpressionId); 
    	
    	return row;
    }
    

    /**
     * Returns criteria formed on primary key columns and their values gathered from Java Object
     */
    @Override
    public Criteria getPrimaryKeyCriteria() {
    	Criteria pkCriteria = null;
		
			
				Column INTEGRAL_EXPRESSION_IDColumn = new Column("Int_MExpr_Opr_SExpr", "INTEGRAL_EXPRESSION_ID");
				// The criteria holds only the single column listed in pkColumns with the current
				// id, so there is no second condition to combine.
				pkCriteria = new Criteria(INTEGRAL_EXPRESSION_IDColumn, this.integralExpressionId, 0);
			
		
		return pkCriteria;
    }
    
    /* Start - Class block */
    
    public static class IntMExprOprSExprEntityKey implements EntityKey {
    		
    	/**
    	 * Both fields are final and the hash is computed once in the constructor, so a key stays
    	 * stable while it is stored in a hash-based map.
    	 */
    	private final int hashCode;
	    private final long integralExpressionId;
    		
    	public IntMExprOprSExprEntityKey(long integralExpressionId) {
    		this.integralExpressionId = integralExpressionId;
    		// Long.hashCode folds the upper 32 bits into the lower ones: id 5 gives 5, while id
    		// 4294967296 (2^32) gives 1.
    		this.hashCode =  Long.hashCode(integralExpressionId) ;
    	}	
    	@Override
    	public boolean equals(Object object) {
    
                    
            if (this == object) {
                return true;
            }
            
            // The exact-class test means a key of another entity with the same number, such as an
            // Integral_Expressions key for id 5, never equals this one.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            
            Int_MExpr_Opr_SExpr.IntMExprOprSExprEntityKey passedEntityKey = (Int_MExpr_Opr_SExpr.IntMExprOprSExprEntityKey) object;
            	// The ids are compared as primitive longs, so a key has no null case to handle.
            	if (this.integralExpressionId != passedEntityKey.integralExpressionId) {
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
    		// Prints just the id in brackets, for example [5] for id 5.
    		return "[" + integralExpressionId + "]";
    	}
    
    }
    
    /* End - Class block */
    
    
    /* Start - Primary and Foreign key constraints */
    public static String[] getPKColumnDetails() {
        // Returns the static array itself rather than a copy, and isPrimaryKey reads the same
        // array, so callers should treat the result as read-only.
        return pkColumns;
    }

 

    public static boolean isPrimaryKey(String... attributes) {
        // Every given name must be a key column for a true result: INTEGRAL_EXPRESSION_ID alone
        // gives true, INTEGRAL_EXPRESSION_ID with OPERATOR gives false, and a call with no
        // arguments gives true because the loop never runs.
        for (int i = 0; i < attributes.length; i++) {     
            if (!ArrayUtils.contains(pkColumns, attributes[i])) {
                return false;
            }
        }
        return true;
    }
    
    
    /* End - Primary and Foreign key constraints */
    
    
    /*  Begin - Instance variable declarations */
    private static String[] pkColumns = {"INTEGRAL_EXPRESSION_ID"};
    private Long integralExpressionId;
    private Long leftExpressionId;
    private Integer operator;
    private Long rightExpressionId;
    private Integral_Expressions integralExpressionIdBean;
    private Map_Expressions leftExpressionIdBean;
    private String_Expressions rightExpressionIdBean;
    
    
    /*  End - Instance variable declarations */
    
    

    
    
    /* Start - Return the value of the given column of the entity */
    @Override
	public Object get(String columnName) {
        
        // Names are matched exactly with equals, so a differently cased name or a null columnName
        // matches nothing and falls through to null.
        if ("INTEGRAL_EXPRESSION_ID".equals(columnName)) {
            return getIntegralExpressionId();
        }

        if ("LEFT_EXPRESSION_ID".equals(columnName)) {
            return getLeftExpressionId();
        }

        if ("OPERATOR".equals(columnName)) {
            return getOperator();
        }

        if ("RIGHT_EXPRESSION_ID".equals(columnName)) {
            return getRightExpressionId();
        }
 
        
        // Unknown names return null, which a caller cannot tell apart from a column whose value is
        // null; the bean references cannot be reached through this method.
        return null;
	}
    /* End - Return the value of the given column of the entity */
    
    

    
    /* Start - Constructors */
    public Int_MExpr_Opr_SExpr(){
        
    }
    
    /**
     * Use this form when updateRelations will run, since that method needs the data set for its
     * lookups.
     */
    public Int_MExpr_Opr_SExpr(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }
    
    public Int_MExpr_Opr_SExpr(EntityDataSet parentDataSet, Int_MExpr_Opr_SExpr e) {
    
        // Only the four column values are taken from e; the bean references stay null and the hash
        // cache starts unset for the new instance.
        this.parentDataSet = parentDataSet;
        
        this.integralExpressionId = e.getIntegralExpressionId();
	    this.leftExpressionId = e.getLeftExpressionId();
	    this.operator = e.getOperator();
	    this.rightExpressionId = e.getRightExpressionId();
    }
    /* End - Constructors */
    
    
    /* Start - Setter methods */

    public void setIntegralExpressionId(Long integralExpressionId) {
        // hashCode() caches its result once computed and this setter does not reset the cache, so
        // set the id before the entity goes into a hash-based collection.
        this.integralExpressionId = integralExpressionId;
    }

    public void setLeftExpressionId(Long leftExpressionId) {
        // Changing this id leaves leftExpressionIdBean pointing at the entity found earlier until
        // updateRelations runs again and finds a new one.
        this.leftExpressionId = leftExpressionId;
    }

    public void setOperator(Integer operator) {
        this.operator = operator;
    }

    public void setRightExpressionId(Long rightExpressionId) {
        // As with the left id, rightExpressionIdBean keeps its old entity until updateRelations
        // resolves the new id.
        this.rightExpressionId = rightExpressionId;
    }

    public void setIntegralExpressionIdBean(Integral_Expressions integralExpressionIdBean) {
        // Setting a bean does not touch the matching id field, so the two can disagree until
        // updateRelations replaces the bean from the id.
        this.integralExpressionIdBean = integralExpressionIdBean;
    }

    public void setLeftExpressionIdBean(Map_Expressions leftExpressionIdBean) {
        this.leftExpressionIdBean = leftExpressionIdBean;
    }

    public void setRightExpressionIdBean(String_Expressions rightExpressionIdBean) {
        this.rightExpressionIdBean = rightExpressionIdBean;
    }



    /* End - Setter methods */
    
    
    /* Start - Getter methods */
    public Long getIntegralExpressionId() {
        return integralExpressionId;
    }


    public Long getLeftExpressionId() {
        return leftExpressionId;
    }


    public Integer getOperator() {
        return operator;
    }


    public Long getRightExpressionId() {
        return rightExpressionId;
    }


    public Integral_Expressions getIntegralExpressionIdBean() {
        // Stays null until updateRelations finds the referenced entity or the setter is called;
        // readExternal and the copy constructor do not fill it.
        return integralExpressionIdBean;
    }


    public Map_Expressions getLeftExpressionIdBean() {
        return leftExpressionIdBean;
    }


    public String_Expressions getRightExpressionIdBean() {
        return rightExpressionIdBean;
    }



    /* End - Getter methods */
    
        /* Start - Primary key predicate */
    /**
     * Returns predicate formed on primary key columns and the given values
     */
    public static Predicate getPKPredicate(Long integralExpressionId) {
        // Wraps the single key-equality predicate in PredicateUtils.allPredicate, so a bean
        // matches exactly when that one test passes.
        return PredicateUtils.allPredicate(new Predicate[] {

        	integralExpressionIdEqual(integralExpressionId)
        });
    }
    
    /* End - Primary key predicate */
    
    /* Start - Update Entity based on Row object */
    @Override
    public void update(Row row) throws  DataAccessException, IllegalArgumentException {

        // A null row is a no-op and leaves every field unchanged.
        if (row == null) {
            return;
        }
      
        // Allow update only if this row belongs to this table
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new java.lang.IllegalArgumentException ("Tablenames do not match");
        }

            
        
        // Unlike update(EntityRow), there is no per-column presence check here, so all four fields
        // are overwritten; each cast throws ClassCastException if the Row holds another type, such
        // as an Integer in a Long column.
        setIntegralExpressionId((Long)row.get("INTEGRAL_EXPRESSION_ID"));

        
        setLeftExpressionId((Long)row.get("LEFT_EXPRESSION_ID"));

        
        setOperator((Integer)row.get("OPERATOR"));

        
        setRightExpressionId((Long)row.get("RIGHT_EXPRESSION_ID"));

        
    }

    /**
     * Updates this entity based on an EntityRow object.
     * @param row EntityRow object, whose values are set to this entity
     */
    @Override
    public void update(EntityRow row) throws SQLException {

        // A null row is ignored; a row of another table throws IllegalArgumentException, which is
        // unchecked and so needs no throws clause beside SQLException.
        if (row != null) {
            // Allow update only if this row belongs to this table
            if (!row.getTableName().equals(getTableNameInDataBase())) {
                throw new java.lang.IllegalArgumentException ("Table names do not match");
            }
            // If the row has all field values, set them
            if (row.allColumnValuesPresent()) {
                // Positions 0 to 3 follow the column order INTEGRAL_EXPRESSION_ID,
                // LEFT_EXPRESSION_ID, OPERATOR, RIGHT_EXPRESSION_ID, the same order that toString
                // and writeExternal use.
                setIntegralExpressionId((Long)row.get(0));
                setLeftExpressionId((Long)row.get(1));
                setOperator((Integer)row.get(2));
                setRightExpressionId((Long)row.get(3));
                return;
            }

            // Update just the present values
            if (row.isColumnValuePresent(0)) {
                // Partial rows update only the positions that are present: a row carrying just
                // position 2 with value 3 sets operator to 3 and keeps the three ids as they were.
                setIntegralExpressionId((Long)row.get(0));
            }

            if (row.isColumnValuePresent(1)) {
                setLeftExpressionId((Long)row.get(1));
            }

            if (row.isColumnValuePresent(2)) {
                setOperator((Integer)row.get(2));
            }

            if (row.isColumnValuePresent(3)) {
                setRightExpressionId((Long)row.get(3));
            }
        }
    }

    /* End - Update Entity based on Row object */
    
    

    
    @Override
    public void updateRelations() {
    
        
        // Each of the three foreign keys is resolved the same way: skip a null id, look the target
        // up in parentDataSet by entity key when the target column is that table's primary key and
        // otherwise by a BeanPredicate, then store the entity and record the link in the relation
        // index.
        Integral_Expressions intMexprOprSexprFkEntity = null;
        
        
        
        // INTEGRAL_EXPRESSION_ID is both this table's key and the reference to
        // Integral_Expressions, so this first lookup uses the entity's own id.
        if(integralExpressionId != null){
        
        	// The key path builds an IntegralExpressionsEntityKey for a direct lookup by table
        	// name; the else branch searches the data set with an equality predicate instead.
        	if (Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID")) {
        
        	
        		Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(integralExpressionId );
        		// parentDataSet must be non-null here; a null data set throws NullPointerException
        		// as soon as any of the three ids is set.
        		intMexprOprSexprFkEntity = (Integral_Expressions) parentDataSet.getEntity("Integral_Expressions", key);
        	} else {
        		BeanPredicate intMexprOprSexprFkPredicate = Integral_Expressions.integralExpressionIdEqual(integralExpressionId);
        		intMexprOprSexprFkEntity = (Integral_Expressions) parentDataSet.getEntity(intMexprOprSexprFkPredicate);
        	}
        }	
        
        if(intMexprOprSexprFkEntity != null){
        
        		// When no entity is found this block is skipped and the bean field is not cleared,
        		// so a value set earlier stays in place.
        		setIntegralExpressionIdBean(intMexprOprSexprFkEntity);
        
        	
        	// The link is indexed under this table's column name; the later blocks use
        	// LEFT_EXPRESSION_ID and RIGHT_EXPRESSION_ID.
        	parentDataSet.updateRelationIndex(intMexprOprSexprFkEntity, this, "INTEGRAL_EXPRESSION_ID");
        }
        
        
        
        Map_Expressions intMexprOprSexprFk1Entity = null;
        
        
        
        if(leftExpressionId != null){
        
        	// Map_Expressions is matched on MAP_EXPRESSION_ID, the same column that
        	// getLeftExpressionIdJoin pairs with LEFT_EXPRESSION_ID.
        	if (Map_Expressions.isPrimaryKey("MAP_EXPRESSION_ID")) {
        
        	
        		Map_Expressions.MapExpressionsEntityKey key = new Map_Expressions.MapExpressionsEntityKey(leftExpressionId );
        		intMexprOprSexprFk1Entity = (Map_Expressions) parentDataSet.getEntity("Map_Expressions", key);
        	} else {
        		BeanPredicate intMexprOprSexprFk1Predicate = Map_Expressions.mapExpressionIdEqual(leftExpressionId);
        		intMexprOprSexprFk1Entity = (Map_Expressions) parentDataSet.getEntity(intMexprOprSexprFk1Predicate);
        	}
        }	
        
        if(intMexprOprSexprFk1Entity != null){
        
        		setLeftExpressionIdBean(intMexprOprSexprFk1Entity);
        
        	
        	parentDataSet.updateRelationIndex(intMexprOprSexprFk1Entity, this, "LEFT_EXPRESSION_ID");
        }
        
        
        
        String_Expressions intMexprOprSexprFk2Entity = null;
        
        
        
        if(rightExpressionId != null){
        
        	// String_Expressions is matched on STRING_EXPRESSION_ID, the same column that
        	// getRightExpressionIdJoin pairs with RIGHT_EXPRESSION_ID.
        	if (String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")) {
        
        	
        		String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(rightExpressionId );
        		intMexprOprSexprFk2Entity = (String_Expressions) parentDataSet.getEntity("String_Expressions", key);
        	} else {
        		BeanPredicate intMexprOprSexprFk2Predicate = String_Expressions.stringExpressionIdEqual(rightExpressionId);
        		intMexprOprSexprFk2Entity = (String_Expressions) parentDataSet.getEntity(intMexprOprSexprFk2Predicate);
        	}
        }	
        
        if(intMexprOprSexprFk2Entity != null){
        
        		setRightExpressionIdBean(intMexprOprSexprFk2Entity);
        
        	
        	parentDataSet.updateRelationIndex(intMexprOprSexprFk2Entity, this, "RIGHT_EXPRESSION_ID");
        }
        
        
        
    }
    
    

    /**
     * Tests one column in memory: the property name picks the getter and comparatorID picks the
     * comparison, 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8
     * in and 9 not in. For example, evaluate with OPERATOR, value 3 and code 5 is true when
     * operator is 4.
     */
    @Override
    public boolean evaluate(String propertyName, Object valueOfProperty, int comparatorID) {
        
     
    	if ("INTEGRAL_EXPRESSION_ID".equals(propertyName)) {
     	 	switch (comparatorID) {
     	 	case 0:
             return BeanPredicateUtil.equal(this.getIntegralExpressionId(), valueOfProperty);
            case 1:
            return BeanPredicateUtil.notEqual(this.getIntegralExpressionId(), valueOfProperty);
            	case 4:
                // Ordering comparisons cast the value to the column's type, so passing an Integer
                // for a Long column throws ClassCastException.
                return BeanPredicateUtil.greaterThanOrEqual(this.getIntegralExpressionId(), (Long) valueOfProperty);
            	case 5:
                return BeanPredicateUtil.greaterThan(this.getIntegralExpressionId(), (Long) valueOfProperty);
            	case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getIntegralExpressionId(), (Long) valueOfProperty);
            	case 7:
                return BeanPredicateUtil.lessThan(this.getIntegralExpressionId(), (Long) valueOfProperty);
            case 8:
                // Codes 8 and 9 need a Collection as the value, otherwise this cast throws
                // ClassCastException.
                return BeanPredicateUtil.in(this.getIntegralExpressionId(), (Collection) valueOfProperty);
            case 9:
                return BeanPredicateUtil.notIn(this.getIntegralExpressionId(), (Collection) valueOfProperty);
            }
    	}

     	if ("LEFT_EXPRESSION_ID".equals(propertyName)) {
     	 	switch (comparatorID) {
     	 	case 0:
             return BeanPredicateUtil.equal(this.getLeftExpressionId(), valueOfProperty);
            case 1:
            return BeanPredicateUtil.notEqual(this.getLeftExpressionId(), valueOfProperty);
            	case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getLeftExpressionId(), (Long) valueOfProperty);
            	case 5:
                return BeanPredicateUtil.greaterThan(this.getLeftExpressionId(), (Long) valueOfProperty);
            	case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getLeftExpressionId(), (Long) valueOfProperty);
            	case 7:
                return BeanPredicateUtil.lessThan(this.getLeftExpressionId(), (Long) valueOfProperty);
            case 8:
                return BeanPredicateUtil.in(this.getLeftExpressionId(), (Collection) valueOfProperty);
            case 9:
                return BeanPredicateUtil.notIn(this.getLeftExpressionId(), (Collection) valueOfProperty);
            }
    	}

     	if ("OPERATOR".equals(propertyName)) {
     	 	switch (comparatorID) {
     	 	case 0:
             return BeanPredicateUtil.equal(this.getOperator(), valueOfProperty);
            case 1:
            return BeanPredicateUtil.notEqual(this.getOperator(), valueOfProperty);
            	case 4:
                // OPERATOR is an Integer column, so its ordering comparisons cast to Integer
                // rather than Long.
                return BeanPredicateUtil.greaterThanOrEqual(this.getOperator(), (Integer) valueOfProperty);
            	case 5:
                return BeanPredicateUtil.greaterThan(this.getOperator(), (Integer) valueOfProperty);
            	case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getOperator(), (Integer) valueOfProperty);
            	case 7:
                return BeanPredicateUtil.lessThan(this.getOperator(), (Integer) valueOfProperty);
            case 8:
                return BeanPredicateUtil.in(this.getOperator(), (Collection) valueOfProperty);
            case 9:
                return BeanPredicateUtil.notIn(this.getOperator(), (Collection) valueOfProperty);
            }
    	}

     	if ("RIGHT_EXPRESSION_ID".equals(propertyName)) {
     	 	switch (comparatorID) {
     	 	case 0:
             return BeanPredicateUtil.equal(this.getRightExpressionId(), valueOfProperty);
            case 1:
            return BeanPredicateUtil.notEqual(this.getRightExpressionId(), valueOfProperty);
            	case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getRightExpressionId(), (Long) valueOfProperty);
            	case 5:
                return BeanPredicateUtil.greaterThan(this.getRightExpressionId(), (Long) valueOfProperty);
            	case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getRightExpressionId(), (Long) valueOfProperty);
            	case 7:
                return BeanPredicateUtil.lessThan(this.getRightExpressionId(), (Long) valueOfProperty);
            case 8:
                return BeanPredicateUtil.in(this.getRightExpressionId(), (Collection) valueOfProperty);
            case 9:
                return BeanPredicateUtil.notIn(this.getRightExpressionId(), (Collection) valueOfProperty);
            }
    	}

    	// Unknown property names end here, and so do codes 2 and 3 or any code outside 0 to 9,
    	// since they leave the matching switch without returning; all of them yield false.
    	return false;
    
    }

    /* Start - Equals and hashCode methods */
    @Override
    public boolean equals(Object object) {
        // Equality depends only on INTEGRAL_EXPRESSION_ID, matching hashCode; the other three
        // columns and the beans are ignored.
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }

        if (!(object instanceof Int_MExpr_Opr_SExpr)) {
            return false;
        }

        Int_MExpr_Opr_SExpr passedInt_MExpr_Opr_SExpr = (Int_MExpr_Opr_SExpr) object;
    	boolean isPassedIntegralExpressionIdNull =  passedInt_MExpr_Opr_SExpr.getIntegralExpressionId() == null;
    	boolean isThisIntegralExpressionIdNull =  this.integralExpressionId == null;
    	
    	// Two entities whose ids are both null compare equal; one null id against a set one
    	// compares unequal.
    	if(isPassedIntegralExpressionIdNull || isThisIntegralExpressionIdNull) {
    		if(isPassedIntegralExpressionIdNull != isThisIntegralExpressionIdNull) {
    			return false;
    		}
    	}
    	else {
    		if (!passedInt_MExpr_Opr_SExpr.getIntegralExpressionId().equals(this.integralExpressionId)) {
    			return false;
    	   	} 	
    	}
    	    

        return true;
    }

    /**
     * Cached hash value; -1 means it has not been computed yet.
     */
    private int hashCode = -1;

    @Override
    public int hashCode() {
        
        // Worked case: id 5 gives -1 + 5 = 4, which is cached for later calls. A null id, or id 0
        // whose hash is 0, leaves the field at -1, so the check repeats on each call and still
        // returns -1.
        if (hashCode == -1) {
        	
    		if( this.integralExpressionId != null) {
    			hashCode +=this.integralExpressionId.hashCode();
    		}
            
        }
        return hashCode;
    }
    /* End - Equals and hashCode methods */
    
    
    /* Start - toString method */
    @Override
    public String toString() {

        // Example output:
        // Int_MExpr_Opr_SExpr={INTEGRAL_EXPRESSION_ID=5,LEFT_EXPRESSION_ID=7,OPERATOR=2,RIGHT_EXPRESSION_ID=null};
        // a null value prints as null.
        String equal = "=";
        String comma = ",";

        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);

        sb.append("{");
            
        sb.append("INTEGRAL_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getIntegralExpressionId());
        sb.append(comma);
            
        sb.append("LEFT_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getLeftExpressionId());
        sb.append(comma);
            
        sb.append("OPERATOR");
        sb.append(equal);
        sb.append(getOperator());
        sb.append(comma);
            
        sb.append("RIGHT_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getRightExpressionId());
        sb.append("}");
        
        
        return sb.toString();
    }
    /* End - toString method */
    
    /* Start - Externalizable methods */
    /**
	 * Externalizes the Java Object in {@link Int_MExpr_Opr_SExpr Entity Bean} to the <code>ObjectOutput</code> format.
	 *
	 * @param out     The stream to write the object to.
	 * @exception IOException Includes any I/O exceptions that may occur.
	 * @see java.io.Externalizable
	 */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {

        // Each column is written as one tag byte, followed by its value only when non-null, in the
        // same order readExternal reads them; parentDataSet and the bean references are not
        // written.
        if (this.integralExpressionId == null) {
        	out.writeByte(112);
        }
        else {
        	out.writeByte(115);
        	// Three longs of 8 bytes, one int of 4 bytes and four tag bytes make 32 bytes when
        	// every column is set, and 4 bytes when every column is null.
        	out.writeLong(this.integralExpressionId);
        }

        if (this.leftExpressionId == null) {
        	out.writeByte(112);
        }
        else {
        	out.writeByte(115);
        	out.writeLong(this.leftExpressionId);
        }

        if (this.operator == null) {
        	out.writeByte(112);
        }
        else {
        	out.writeByte(115);
        	// operator goes out as a 4-byte int, so readExternal must read it with readInt to stay
        	// aligned with the bytes that follow.
        	out.writeInt(this.operator);
        }

        if (this.rightExpressionId == null) {
        	out.writeByte(112);
        }
        else {
        	out.writeByte(115);
        	out.writeLong(this.rightExpressionId);
        }

    }

     /**
	 * Internalizes the Java Object in {@link Int_MExpr_Opr_SExpr Entity Bean} from the <code>ObjectInput</code> format
	 * written by the above {@link #writeExternal(ObjectOutput) writeExternal} method.
	 * 
	 * @param in      The stream to read the object from.
	 * @exception IOException includes any I/O exceptions that may occur.
	 * @exception ClassNotFoundException if the object's class is not found.
	 * @see java.io.Externalizable
	 */
    @Override
    public void readExternal(ObjectInput in) throws  IOException, ClassNotFoundException {

        // Each value is preceded by a tag byte; 112 marks a null value

        int tagInt;

        // Java creates the instance through the public no-argument constructor before calling this
        // method, so each column starts null and stays null when its tag is 112.
        tagInt = in.readByte();
        if (tagInt != 112) {
        	// Only 112 is checked; any other tag byte means a value of the column's fixed width
        	// follows.
        	this.integralExpressionId = in.readLong();
        }

        tagInt = in.readByte();
        if (tagInt != 112) {
        	this.leftExpressionId = in.readLong();
        }

        tagInt = in.readByte();
        if (tagInt != 112) {
        	this.operator = in.readInt();
        }

        tagInt = in.readByte();
        if (tagInt != 112) {
        	this.rightExpressionId = in.readLong();
        }

        
    }

    
    /* End - Externalizable methods */
    
    
    /* Start - Bean Predicate Methods */
    
     public static BeanPredicate integralExpressionIdEqual (Long key) {
         // The trailing number is the comparator code that evaluate maps to a comparison; this
         // factory uses 0, equality.
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "INTEGRAL_EXPRESSION_ID", key, 0);
     }
    
    public static BeanPredicate integralExpressionIdGreaterThanOrEqual (Long key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "INTEGRAL_EXPRESSION_ID", key, 4);
     }
    
    public static BeanPredicate integralExpressionIdGreaterThan (Long key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "INTEGRAL_EXPRESSION_ID", key, 5);
     }
    
     /**
      * The In and NotIn factories take a List with codes 8 and 9, which evaluate casts to
      * Collection.
      */
     public static BeanPredicate integralExpressionIdIn (List<Long> key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "INTEGRAL_EXPRESSION_ID", key, 8);
     }
     
    public static BeanPredicate integralExpressionIdLessThanOrEqual (Long key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "INTEGRAL_EXPRESSION_ID", key, 6);
     }
    
    public static BeanPredicate integralExpressionIdLessThan (Long key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "INTEGRAL_EXPRESSION_ID", key, 7);
     }
    
    public static BeanPredicate integralExpressionIdNotEqual (Long key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "INTEGRAL_EXPRESSION_ID", key, 1);
     }
    
     public static BeanPredicate integralExpressionIdNotIn (List<Long> key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "INTEGRAL_EXPRESSION_ID", key, 9);
     }

    
    /**
     * The LEFT_EXPRESSION_ID factories use the same codes as the key factories above, with Long
     * values.
     */
    public static BeanPredicate leftExpressionIdEqual (Long key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID", key, 0);
     }
    
    public static BeanPredicate leftExpressionIdGreaterThanOrEqual (Long key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID", key, 4);
     }
    
    public static BeanPredicate leftExpressionIdGreaterThan (Long key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID", key, 5);
     }
    
     public static BeanPredicate leftExpressionIdIn (List<Long> key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID", key, 8);
     }
     
    public static BeanPredicate leftExpressionIdLessThanOrEqual (Long key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID", key, 6);
     }
    
    public static BeanPredicate leftExpressionIdLessThan (Long key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID", key, 7);
     }
    
    public static BeanPredicate leftExpressionIdNotEqual (Long key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID", key, 1);
     }
    
     public static BeanPredicate leftExpressionIdNotIn (List<Long> key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID", key, 9);
     }

    
    /**
     * OPERATOR factories take Integer values, matching the Integer casts that evaluate applies to
     * this column.
     */
    public static BeanPredicate operatorEqual (Integer key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "OPERATOR", key, 0);
     }
    
    public static BeanPredicate operatorGreaterThanOrEqual (Integer key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "OPERATOR", key, 4);
     }
    
    public static BeanPredicate operatorGreaterThan (Integer key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "OPERATOR", key, 5);
     }
    
     public static BeanPredicate operatorIn (List<Integer> key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "OPERATOR", key, 8);
     }
     
    public static BeanPredicate operatorLessThanOrEqual (Integer key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "OPERATOR", key, 6);
     }
    
    public static BeanPredicate operatorLessThan (Integer key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "OPERATOR", key, 7);
     }
    
    public static BeanPredicate operatorNotEqual (Integer key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "OPERATOR", key, 1);
     }
    
     public static BeanPredicate operatorNotIn (List<Integer> key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "OPERATOR", key, 9);
     }

    
    /**
     * The RIGHT_EXPRESSION_ID factories follow the same code layout, with Long values.
     */
    public static BeanPredicate rightExpressionIdEqual (Long key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID", key, 0);
     }
    
    public static BeanPredicate rightExpressionIdGreaterThanOrEqual (Long key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID", key, 4);
     }
    
    public static BeanPredicate rightExpressionIdGreaterThan (Long key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID", key, 5);
     }
    
     public static BeanPredicate rightExpressionIdIn (List<Long> key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID", key, 8);
     }
     
    public static BeanPredicate rightExpressionIdLessThanOrEqual (Long key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID", key, 6);
     }
    
    public static BeanPredicate rightExpressionIdLessThan (Long key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID", key, 7);
     }
    
    public static BeanPredicate rightExpressionIdNotEqual (Long key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID", key, 1);
     }
    
     public static BeanPredicate rightExpressionIdNotIn (List<Long> key) {
         return new BeanPredicate("Int_MExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID", key, 9);
     }

    
    /* End - Bean Predicate Methods */
    
    /* Start - Join Methods */
    /**
     * Returns a join formed on this table and Integral_Expressions table.
     * 
     * @return Join of this table and Integral_Expressions table.
     * 
     */
    
    public static Join getIntegralExpressionIdJoin( int joinType)
    {
    	// The base table is Integral_Expressions and the referencing table is this one, joined on
    	// the same-named column in both; the two column arrays are paired by index.
    	String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
    	String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
        return (new Join("Integral_Expressions", "Int_MExpr_Opr_SExpr", baseColumns, refColumns, joinType));
    }
    
    
    /**
     * Returns a join formed on this table and Integral_Expressions table.
     * 
     * @return Join of this table and Integral_Expressions table.
     * 
     */
    
    public static Join getReversedIntegralExpressionIdJoin( int joinType)
    {
    	String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
    	String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
        // The reversed form makes this table the base and Integral_Expressions the referenced
        // side, with the column pair unchanged.
        return (new Join("Int_MExpr_Opr_SExpr", "Integral_Expressions", baseColumns, refColumns, joinType));
    }
    
    
    /**
     * Returns a join formed on this table and Integral_Expressions table.
     * 
     * @return Join of this table and Integral_Expressions table.
     * 
     */
    
    public static Join getIntegralExpressionIdJoin( int joinType, String baseTableAlias, String refTableAlias)
    {
    	String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
    	String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
    	// A null or empty alias falls back to the plain table name; here baseTableAlias names
    	// Integral_Expressions and refTableAlias names this table.
    	Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("Integral_Expressions", baseTableAlias) : new Table("Integral_Expressions");
    	Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("Int_MExpr_Opr_SExpr", refTableAlias) : new Table("Int_MExpr_Opr_SExpr");
        return (new Join(baseTable, refTable, baseColumns, refColumns, joinType));
    }
    
    
    /**
     * Returns a join formed on this table and Integral_Expressions table.
     * 
     * @return Join of this table and Integral_Expressions table.
     * 
     */
    
    public static Join getReversedIntegralExpressionIdJoin( int joinType, String baseTableAlias, String refTableAlias)
    {
    	String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
    	String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
    	Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("Integral_Expressions", refTableAlias) : new Table("Integral_Expressions");
    	// In the reversed form the roles swap: baseTableAlias now applies to this table and
    	// refTableAlias to Integral_Expressions.
    	Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("Int_MExpr_Opr_SExpr", baseTableAlias) : new Table("Int_MExpr_Opr_SExpr");
        return (new Join(baseTable, refTable, baseColumns, refColumns, joinType));
    }
    
    

    /**
     * Returns a join formed on this table and Map_Expressions table.
     * 
     * @return Join of this table and Map_Expressions table.
     * 
     */
    
    public static Join getLeftExpressionIdJoin( int joinType)
    {
    	// Pairs Map_Expressions.MAP_EXPRESSION_ID with this table's LEFT_EXPRESSION_ID by array
    	// index.
    	String[] baseColumns = {"MAP_EXPRESSION_ID"};
    	String[] refColumns = {"LEFT_EXPRESSION_ID"};
        return (new Join("Map_Expressions", "Int_MExpr_Opr_SExpr", baseColumns, refColumns, joinType));
    }
    
    
    /**
     * Returns a join formed on this table and Map_Expressions table.
     * 
     * @return Join of this table and Map_Expressions table.
     * 
     */
    
    public static Join getReversedLeftExpressionIdJoin( int joinType)
    {
    	String[] refColumns = {"MAP_EXPRESSION_ID"};
    	String[] baseColumns = {"LEFT_EXPRESSION_ID"};
        // Reversed: this table's LEFT_EXPRESSION_ID is the base column and MAP_EXPRESSION_ID the
        // referenced one.
        return (new Join("Int_MExpr_Opr_SExpr", "Map_Expressions", baseColumns, refColumns, joinType));
    }
    
    
    /**
     * Returns a join formed on this table and Map_Expressions table.
     * 
     * @return Join of this table and Map_Expressions table.
     * 
     */
    
    public static Join getLeftExpressionIdJoin( int joinType, String baseTableAlias, String refTableAlias)
    {
    	String[] baseColumns = {"MAP_EXPRESSION_ID"};
    	String[] refColumns = {"LEFT_EXPRESSION_ID"};
    	// baseTableAlias names Map_Expressions and refTableAlias names this table; a null or empty
    	// alias means no alias.
    	Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("Map_Expressions", baseTableAlias) : new Table("Map_Expressions");
    	Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("Int_MExpr_Opr_SExpr", refTableAlias) : new Table("Int_MExpr_Opr_SExpr");
        return (new Join(baseTable, refTable, baseColumns, refColumns, joinType));
    }
    
    
    /**
     * Returns a join formed on this table and Map_Expressions table.
     * 
     * @return Join of this table and Map_Expressions table.
     * 
     */
    
    public static Join getReversedLeftExpressionIdJoin( int joinType, String baseTableAlias, String refTableAlias)
    {
    	String[] refColumns = {"MAP_EXPRESSION_ID"};
    	String[] baseColumns = {"LEFT_EXPRESSION_ID"};
    	// baseTableAlias names this table and refTableAlias names Map_Expressions, the opposite of
    	// the non-reversed form.
    	Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("Map_Expressions", refTableAlias) : new Table("Map_Expressions");
    	Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("Int_MExpr_Opr_SExpr", baseTableAlias) : new Table("Int_MExpr_Opr_SExpr");
        return (new Join(baseTable, refTable, baseColumns, refColumns, joinType));
    }
    
    

    /**
     * Returns a join formed on this table and String_Expressions table.
     * 
     * @return Join of this table and String_Expressions table.
     * 
     */
    
    public static Join getRightExpressionIdJoin( int joinType)
    {
    	// Pairs String_Expressions.STRING_EXPRESSION_ID with this table's RIGHT_EXPRESSION_ID by
    	// array index.
    	String[] baseColumns = {"STRING_EXPRESSION_ID"};
    	String[] refColumns = {"RIGHT_EXPRESSION_ID"};
        return (new Join("String_Expressions", "Int_MExpr_Opr_SExpr", baseColumns, refColumns, joinType));
    }
    
    
    /**
     * Returns a join formed on this table and String_Expressions table.
     * 
     * @return Join of this table and String_Expressions table.
     * 
     */
    
    public static Join getReversedRightExpressionIdJoin( int joinType)
    {
    	String[] refColumns = {"STRING_EXPRESSION_ID"};
    	String[] baseColumns = {"RIGHT_EXPRESSION_ID"};
        // Reversed: this table's RIGHT_EXPRESSION_ID is the base column and STRING_EXPRESSION_ID
        // the referenced one.
        return (new Join("Int_MExpr_Opr_SExpr", "String_Expressions", baseColumns, refColumns, joinType));
    }
    
    
    /**
     * Returns a join formed on this table and String_Expressions table.
     * 
     * @return Join of this table and String_Expressions table.
     * 
     */
    
    public static Join getRightExpressionIdJoin( int joinType, String baseTableAlias, String refTableAlias)
    {
    	String[] baseColumns = {"STRING_EXPRESSION_ID"};
    	String[] refColumns = {"RIGHT_EXPRESSION_ID"};
    	// baseTableAlias names String_Expressions and refTableAlias names this table; a null or
    	// empty alias means no alias.
    	Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("String_Expressions", baseTableAlias) : new Table("String_Expressions");
    	Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("Int_MExpr_Opr_SExpr", refTableAlias) : new Table("Int_MExpr_Opr_SExpr");
        return (new Join(baseTable, refTable, baseColumns, refColumns, joinType));
    }
    
    
    /**
     * Returns a join formed on this table and String_Expressions table.
     * 
     * @return Join of this table and String_Expressions table.
     * 
     */
    
    public static Join getReversedRightExpressionIdJoin( int joinType, String baseTableAlias, String refTableAlias)
    {
    	String[] refColumns = {"STRING_EXPRESSION_ID"};
    	String[] baseColumns = {"RIGHT_EXPRESSION_ID"};
    	Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())? new Table("String_Expressions", refTableAlias) : new Table("String_Expressions");
    	// baseTableAlias names this table and refTableAlias names String_Expressions, the opposite
    	// of the non-reversed form.
    	Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())? new Table("Int_MExpr_Opr_SExpr", baseTableAlias) : new Table("Int_MExpr_Opr_SExpr");
        return (new Join(baseTable, refTable, baseColumns, refColumns, joinType));
    }
    
    

    
    
    /* End - Join Methods */
    
}
