/*
 * Represents one row of the List_DOAgg_Vars table as a mutable bean with seven columns, identified
 * by LIST_EXPRESSION_ID alone. Values enter through the setters or through update from a Row or
 * EntityRow, and updateRelations then uses the stored LIST_EXPRESSION_ID and PATH_ID to look up
 * the matching List_Expressions and Path_Definition entities in the parent data set and link them
 * both ways. In-memory filtering goes through evaluate, which maps numeric operator codes to
 * BeanPredicateUtil comparisons; the static factories build BeanPredicate objects with those same
 * codes, and the Join builders relate this table to its two referenced tables. The column values,
 * but not the parent set or linked beans, travel through Externalizable in a fixed field order.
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

/**
 * Implements Entity so an EntityDataSet can hold, index and copy it, and Externalizable so
 * writeExternal and readExternal control the byte layout instead of default serialization.
 */
public class List_DOAgg_Vars implements Entity, Externalizable {

    static final long serialVersionUID = 322468426L;
    /**
     * Cached hash; -1 means not yet computed, and each constructor resets it so a new or copied
     * object recomputes from its own key.
     */
    private int hashCode = -1;

    /**
     * Owning data set, used by updateRelations for lookups and relation indexing; it is not
     * serialized, so it must be set again after readExternal before updateRelations runs.
     */
    private EntityDataSet parentDataSet;


    /**
     * Needed by Externalizable, which creates the object through this public no-arg constructor
     * and then calls readExternal; all column fields start as null.
     */
    public List_DOAgg_Vars() {
        hashCode = -1;
    }

    public List_DOAgg_Vars(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }
    /**
     * Copies the seven column values from other but not its linked List_Expressions or
     * Path_Definition beans, so the copy has no relations until updateRelations is called against
     * the new parent set.
     */
    public List_DOAgg_Vars(EntityDataSet parentDataSet, List_DOAgg_Vars  other) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;

        List_DOAgg_Vars source = other;
        this.listExpressionId = source.getListExpressionId();
        this.ispersonality = source.getIspersonality();
        this.name = source.getName();
        this.tableName = source.getTableName();
        this.attributeName = source.getAttributeName();
        this.aggregateOperator = source.getAggregateOperator();
        this.pathId = source.getPathId();
    }
    /**
     * Value key used by the data set to find an entity by LIST_EXPRESSION_ID; two keys are equal
     * exactly when their ids are equal, independent of any entity state.
     */
    public static class ListDOAggVarsEntityKey implements EntityKey {
		private final int hashCode;
		private final long listExpressionId;
    	/**
    	 * Takes a primitive long, so passing a null Long from an entity unboxes and throws
    	 * NullPointerException before the key exists.
    	 */
    	public ListDOAggVarsEntityKey(long listExpressionId) {
			this.listExpressionId = listExpressionId;
			// Computed once here because the id is final; Long.hashCode folds the high and low 32
			// bits together, so id 10 gives hash 10.
			this.hashCode=Long.hashCode(listExpressionId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}

			// Uses getClass rather than instanceof, so a subclass key with the same id is still
			// treated as different.
			if (object == null || getClass() != object.getClass())  {
				return false;
			}

			ListDOAggVarsEntityKey passedEntityKey =  (ListDOAggVarsEntityKey)object;

			if (listExpressionId != passedEntityKey.listExpressionId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}
  
		/**
		 * Renders just the id in brackets, e.g. id 42 gives "[42]".
		 */
		@Override
		public  String toString() {
			StringBuilder toStringBuilder = new StringBuilder();
			toStringBuilder.append("[").append(listExpressionId).append("]");
			return toStringBuilder.toString();
		}
	}

    /**
     * Builds a detached copy via the copying constructor, attached to the given data set rather
     * than this object's own.
     */
    public Entity getCopy(EntityDataSet parentDataSet){
        return new List_DOAgg_Vars(parentDataSet,this);
    }

    /**
     * Table name checked by both update overloads and used as the prefix in toString.
     */
    @Override
    public String getTableNameInDataBase() {
        return "List_DOAgg_Vars";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
    }

    /**
     * Returns a new key each call; equal ids give equal keys, so lookups in the parent set work
     * without sharing instances.
     */
    @Override
    public EntityKey getPrimaryKey(){
        return new ListDOAggVarsEntityKey(listExpressionId);
    }

    /**
     * Builds a Row holding only the key column, enough to identify this record without carrying
     * the other six values.
     */
    public Row getRowWithPK() {
        Row row = new Row("List_DOAgg_Vars");
        row.set("LIST_EXPRESSION_ID", listExpressionId);
        return row;
    }

    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;
        Column LIST_EXPRESSION_IDColumn = new Column("List_DOAgg_Vars", "LIST_EXPRESSION_ID");
        // Comparator code 0 is the same code evaluate treats as equality, so this matches rows
        // whose LIST_EXPRESSION_ID equals this object's id.
        pkCriteria  = new Criteria(LIST_EXPRESSION_IDColumn, listExpressionId, 0);
        return pkCriteria;
    }


    /**
     * Single-column primary key; isPrimaryKey and getPKColumnDetails both read this array, and the
     * latter returns the array itself rather than a copy.
     */
    private static String[] pkColumns = new String[]{"LIST_EXPRESSION_ID"};
    /**
     * Primary key value, and the only field that equals, hashCode and getPrimaryKey look at.
     */
    private Long listExpressionId;
    private Boolean ispersonality;
    private String name;
    private String tableName;
    private String attributeName;
    private Integer aggregateOperator;
    private Long pathId;
    /**
     * Linked parent entity filled by updateRelations or the setter; neither copied by the copying
     * constructor nor serialized.
     */
    private List_Expressions listExpressionIdBean;
    private  Path_Definition pathIdBean;


    public static String[] getPKColumnDetails() {
        return pkColumns;
    }
    /**
     * Returns true only if every name given is a key column; with no arguments the loop never runs
     * and the result is true, and repeats such as ("LIST_EXPRESSION_ID", "LIST_EXPRESSION_ID")
     * also pass.
     */
    public static boolean isPrimaryKey(String ...keys){
        for(int i=0;i< keys.length ;i++)    {
            if (!ArrayUtils.contains(pkColumns, keys[i])){
                return false;
            }
        }
        return true;
    }

    /**
     * Generic read by database column name, matched case-sensitively; any name outside the seven
     * columns, including null, returns null, which callers cannot tell apart from a null column
     * value.
     */
    public Object get(String columnName) {
        if("LIST_EXPRESSION_ID".equals(columnName)) {
            return getListExpressionId();
        }
        else if("ISPERSONALITY".equals(columnName)) {
            return getIspersonality();
        }
        else if("NAME".equals(columnName)) {
            return getName();
        }
        else if("TABLE_NAME".equals(columnName)) {
            return getTableName();
        }
        else if("ATTRIBUTE_NAME".equals(columnName)) {
            return getAttributeName();
        }
        else if("AGGREGATE_OPERATOR".equals(columnName)) {
            return getAggregateOperator();
        }
        else if("PATH_ID".equals(columnName)) {
            return getPathId();
        }
        else {
            return null;
        }
    }

    public void setListExpressionId(Long listExpressionId) {
        this.listExpressionId = listExpressionId;
    }
    public Long getListExpressionId() {
        return listExpressionId;
    }

    public void setIspersonality(Boolean ispersonality) {
        this.ispersonality = ispersonality;
    }
    public Boolean getIspersonality() {
        return ispersonality;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
    public String getTableName() {
        return tableName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }
    public String getAttributeName() {
        return attributeName;
    }

    public void setAggregateOperator(Integer aggregateOperator) {
        this.aggregateOperator = aggregateOperator;
    }
    public Integer getAggregateOperator() {
        return aggregateOperator;
    }

    public void setPathId(Long pathId) {
        this.pathId = pathId;
    }
    public Long getPathId() {
        return pathId;
    }

    public void setListExpressionIdBean(List_Expressions listExpressionIdBean) {
        this.listExpressionIdBean = listExpressionIdBean;
    }
    public List_Expressions getListExpressionIdBean() {
        return listExpressionIdBean;
    }

    public void setPathIdBean(Path_Definition pathIdBean) {
        this.pathIdBean = pathIdBean;
    }
    public Path_Definition getPathIdBean() {
        return pathIdBean;
    }

    /**
     * Wraps the single key predicate in an all-of predicate so callers get the same combined shape
     * other key predicates would have.
     */
    public static Predicate getPKPredicate(Long listExpressionId) {
        return PredicateUtils.allPredicate(new Predicate[]{listExpressionIdEqual(listExpressionId)});
    }

    /**
     * Loads all seven columns by name from a database Row; a null row is ignored and leaves the
     * object unchanged.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if(row == null) {
            return;
        }
        // Compares against the row's original table name, so a row read under an alias still
        // passes as long as it comes from List_DOAgg_Vars.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Each value is cast to the field's wrapper type, so a row carrying another numeric type,
        // for example an Integer id, throws ClassCastException; absent columns come back null and
        // overwrite the current value.
        setListExpressionId((Long) row.get("LIST_EXPRESSION_ID"));
        setIspersonality((Boolean) row.get("ISPERSONALITY"));
        setName((String) row.get("NAME"));
        setTableName((String) row.get("TABLE_NAME"));
        setAttributeName((String) row.get("ATTRIBUTE_NAME"));
        setAggregateOperator((Integer) row.get("AGGREGATE_OPERATOR"));
        setPathId((Long) row.get("PATH_ID"));
    }


    /**
     * Loads by column position, where indices 0 to 6 follow the same column order used by get,
     * toString and the serialized layout.
     */
    public void update(EntityRow row) throws SQLException {
        if(row == null) {
            return;
        }
        if(!row.getTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        // When every column is present, all seven are set in one pass, including nulls; otherwise
        // only the present positions are written and the rest keep their current values, so a
        // partial row acts as a patch.
        if(row.allColumnValuesPresent()){
            setListExpressionId((Long) row.get(0));
            setIspersonality((Boolean) row.get(1));
            setName((String) row.get(2));
            setTableName((String) row.get(3));
            setAttributeName((String) row.get(4));
            setAggregateOperator((Integer) row.get(5));
            setPathId((Long) row.get(6));
        }
        else {
            if(row.isColumnValuePresent(0)){
                setListExpressionId((Long) row.get(0));
            }
            if(row.isColumnValuePresent(1)) {
                setIspersonality((Boolean) row.get(1));
            }
            if(row.isColumnValuePresent(2)) {
                setName((String) row.get(2));
            }
            if(row.isColumnValuePresent(3)) {
                setTableName((String) row.get(3));
            }
            if(row.isColumnValuePresent(4)) {
                setAttributeName((String) row.get(4));
            }
            if(row.isColumnValuePresent(5)) {
                setAggregateOperator((Integer) row.get(5));
            }
            if(row.isColumnValuePresent(6)) {
                setPathId((Long) row.get(6));
            }
        }
    }

    /**
     * Resolves both foreign keys against the parent data set and must run after the ids are loaded
     * and parentDataSet is set, since it dereferences parentDataSet whenever an id is non-null.
     */
    public void updateRelations() {
        List_Expressions listDoaggVarsFkEntity = null;
        if(this.listExpressionId != null) {
        	// If LIST_EXPRESSION_ID is the key of List_Expressions the lookup goes by key;
        	// otherwise it falls back to matching an equality predicate against the set.
        	if(List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID")) {
	            List_Expressions.ListExpressionsEntityKey key = new List_Expressions.ListExpressionsEntityKey(this.listExpressionId);
	            listDoaggVarsFkEntity = (List_Expressions) parentDataSet.getEntity("List_Expressions", key);
		} else {
	            BeanPredicate listDoaggVarsFkPredicate = List_Expressions.listExpressionIdEqual(this.listExpressionId);
	            listDoaggVarsFkEntity = (List_Expressions) parentDataSet.getEntity(listDoaggVarsFkPredicate);
        		}
        }
        // When no target is found the previously linked bean is left in place, so clearing an id
        // does not clear the bean it pointed to.
        if(listDoaggVarsFkEntity != null) {
            setListExpressionIdBean(listDoaggVarsFkEntity);
            // Records the reverse link so the data set can find this entity from its
            // List_Expressions parent via that column.
            parentDataSet.updateRelationIndex(listDoaggVarsFkEntity, this,"LIST_EXPRESSION_ID");
        }
        // Same key-or-predicate resolution as above, now for PATH_ID against Path_Definition.
        Path_Definition listDoaggVarsFk2Entity = null;
        if(this.pathId != null) {
        	if(Path_Definition.isPrimaryKey("PATH_ID")) {
	            Path_Definition.PathDefinitionEntityKey key = new Path_Definition.PathDefinitionEntityKey(this.pathId);
	            listDoaggVarsFk2Entity = (Path_Definition) parentDataSet.getEntity("Path_Definition", key);
		} else {
	            BeanPredicate listDoaggVarsFk2Predicate = Path_Definition.pathIdEqual(this.pathId);
	            listDoaggVarsFk2Entity = (Path_Definition) parentDataSet.getEntity(listDoaggVarsFk2Predicate);
        		}
        }
        if(listDoaggVarsFk2Entity != null) {
            setPathIdBean(listDoaggVarsFk2Entity);
            parentDataSet.updateRelationIndex(listDoaggVarsFk2Entity, this,"PATH_ID");
        }
    }

    /**
     * Evaluates one condition on this object in memory. Codes: 0 equal, 1 not equal, 4 at least, 5
     * greater, 6 at most, 7 less, 8 in, 9 not in, and for the three text columns also 10 starts
     * with, 11 ends with, 12 contains, 13 does not contain.
     */
    public boolean evaluate(String columnName, Object value, int queryOperator ) {
        if("LIST_EXPRESSION_ID".equals(columnName)) {
            switch(queryOperator) {
                case 0: return BeanPredicateUtil.equal(getListExpressionId(),value);
                case 1: return BeanPredicateUtil.notEqual(getListExpressionId(),value);
                // Ordering comparisons cast value to the column type, so passing, say, an Integer
                // for this Long column throws ClassCastException instead of returning false.
                case 5: return BeanPredicateUtil.greaterThan(getListExpressionId(),(Long)value);
                case 4: return BeanPredicateUtil.greaterThanOrEqual(getListExpressionId(),(Long)value);
                case 7: return BeanPredicateUtil.lessThan(getListExpressionId(),(Long)value);
                case 6: return BeanPredicateUtil.lessThanOrEqual(getListExpressionId(),(Long)value);
                // For codes 8 and 9 the value must be a Collection of candidates, matching what
                // the In and NotIn factories below pass.
                case 8: return BeanPredicateUtil.in(getListExpressionId(),(Collection)value);
                case 9: return BeanPredicateUtil.notIn(getListExpressionId(),(Collection)value);
            }
        }
        else if("ISPERSONALITY".equals(columnName)) {
            // The boolean column accepts only codes 0, 1, 8 and 9; an ordering code such as 5
            // matches no case and falls through to false.
            switch(queryOperator) {
                case 0: return BeanPredicateUtil.equal(getIspersonality(),value);
                case 1: return BeanPredicateUtil.notEqual(getIspersonality(),value);
                case 8: return BeanPredicateUtil.in(getIspersonality(),(Collection)value);
                case 9: return BeanPredicateUtil.notIn(getIspersonality(),(Collection)value);
            }
        }
        else if("NAME".equals(columnName)) {
            switch(queryOperator) {
                case 0: return BeanPredicateUtil.equal(getName(),value);
                case 1: return BeanPredicateUtil.notEqual(getName(),value);
                case 5: return BeanPredicateUtil.greaterThan(getName(),(String)value);
                case 4: return BeanPredicateUtil.greaterThanOrEqual(getName(),(String)value);
                case 7: return BeanPredicateUtil.lessThan(getName(),(String)value);
                case 6: return BeanPredicateUtil.lessThanOrEqual(getName(),(String)value);
                case 8: return BeanPredicateUtil.in(getName(),(Collection)value);
                case 9: return BeanPredicateUtil.notIn(getName(),(Collection)value);
                case 10: return BeanPredicateUtil.startsWith(getName(),(String)value);
                case 11: return BeanPredicateUtil.endsWith(getName(),(String)value);
                case 12: return BeanPredicateUtil.contains(getName(),(String)value);
                case 13: return BeanPredicateUtil.notContains(getName(),(String)value);
            }
        }
        else if("TABLE_NAME".equals(columnName)) {
            switch(queryOperator) {
                case 0: return BeanPredicateUtil.equal(getTableName(),value);
                case 1: return BeanPredicateUtil.notEqual(getTableName(),value);
                case 5: return BeanPredicateUtil.greaterThan(getTableName(),(String)value);
                case 4: return BeanPredicateUtil.greaterThanOrEqual(getTableName(),(String)value);
                case 7: return BeanPredicateUtil.lessThan(getTableName(),(String)value);
                case 6: return BeanPredicateUtil.lessThanOrEqual(getTableName(),(String)value);
                case 8: return BeanPredicateUtil.in(getTableName(),(Collection)value);
                case 9: return BeanPredicateUtil.notIn(getTableName(),(Collection)value);
                case 10: return BeanPredicateUtil.startsWith(getTableName(),(String)value);
                case 11: return BeanPredicateUtil.endsWith(getTableName(),(String)value);
                case 12: return BeanPredicateUtil.contains(getTableName(),(String)value);
                case 13: return BeanPredicateUtil.notContains(getTableName(),(String)value);
            }
        }
        else if("ATTRIBUTE_NAME".equals(columnName)) {
            switch(queryOperator) {
                case 0: return BeanPredicateUtil.equal(getAttributeName(),value);
                case 1: return BeanPredicateUtil.notEqual(getAttributeName(),value);
                case 5: return BeanPredicateUtil.greaterThan(getAttributeName(),(String)value);
                case 4: return BeanPredicateUtil.greaterThanOrEqual(getAttributeName(),(String)value);
                case 7: return BeanPredicateUtil.lessThan(getAttributeName(),(String)value);
                case 6: return BeanPredicateUtil.lessThanOrEqual(getAttributeName(),(String)value);
                case 8: return BeanPredicateUtil.in(getAttributeName(),(Collection)value);
                case 9: return BeanPredicateUtil.notIn(getAttributeName(),(Collection)value);
                case 10: return BeanPredicateUtil.startsWith(getAttributeName(),(String)value);
                case 11: return BeanPredicateUtil.endsWith(getAttributeName(),(String)value);
                case 12: return BeanPredicateUtil.contains(getAttributeName(),(String)value);
                case 13: return BeanPredicateUtil.notContains(getAttributeName(),(String)value);
            }
        }
        else if("AGGREGATE_OPERATOR".equals(columnName)) {
            switch(queryOperator) {
                case 0: return BeanPredicateUtil.equal(getAggregateOperator(),value);
                case 1: return BeanPredicateUtil.notEqual(getAggregateOperator(),value);
                case 5: return BeanPredicateUtil.greaterThan(getAggregateOperator(),(Integer)value);
                case 4: return BeanPredicateUtil.greaterThanOrEqual(getAggregateOperator(),(Integer)value);
                case 7: return BeanPredicateUtil.lessThan(getAggregateOperator(),(Integer)value);
                case 6: return BeanPredicateUtil.lessThanOrEqual(getAggregateOperator(),(Integer)value);
                case 8: return BeanPredicateUtil.in(getAggregateOperator(),(Collection)value);
                case 9: return BeanPredicateUtil.notIn(getAggregateOperator(),(Collection)value);
            }
        }
        else if("PATH_ID".equals(columnName)) {
            switch(queryOperator) {
                case 0: return BeanPredicateUtil.equal(getPathId(),value);
                case 1: return BeanPredicateUtil.notEqual(getPathId(),value);
                case 5: return BeanPredicateUtil.greaterThan(getPathId(),(Long)value);
                case 4: return BeanPredicateUtil.greaterThanOrEqual(getPathId(),(Long)value);
                case 7: return BeanPredicateUtil.lessThan(getPathId(),(Long)value);
                case 6: return BeanPredicateUtil.lessThanOrEqual(getPathId(),(Long)value);
                case 8: return BeanPredicateUtil.in(getPathId(),(Collection)value);
                case 9: return BeanPredicateUtil.notIn(getPathId(),(Collection)value);
            }
        }
        // Reached for an unknown column name or an operator code the column does not support, so
        // both cases read as no match.
        return false;
    }

    /**
     * Equality depends only on the primary key: objects with the same id are equal whatever their
     * other six columns hold, and two objects with null ids are also equal.
     */
    public boolean equals(Object object){
        if(object == null){
            return false;
        }
        if(this == object ){
            return true;
        }
        if (!(object instanceof List_DOAgg_Vars)){
            return false;
        }
        List_DOAgg_Vars passedList_DOAgg_Vars = (List_DOAgg_Vars) object;

        boolean isPassedListExpressionIdNull = passedList_DOAgg_Vars.getListExpressionId() == null;
        boolean isThisListExpressionIdNull = listExpressionId == null;
        // When both ids are set they are compared by value; when exactly one is null the objects
        // differ, and when both are null control falls through to true.
        if(!isPassedListExpressionIdNull && !isThisListExpressionIdNull) {
            if(!passedList_DOAgg_Vars.getListExpressionId().equals(listExpressionId)) {
                return false;
            }
        }
        else if(isPassedListExpressionIdNull != isThisListExpressionIdNull){
            return false;
        }
        return true;
    }

    /**
     * Computed lazily from the key and then kept; e.g. id 10 gives -1 + 10 = 9. A later
     * setListExpressionId does not change the cached value, so the id must be set before the
     * object is put in a hashed collection.
     */
    public int hashCode(){
        // A null id leaves the result at -1; id 0 also yields -1 + 0 = -1, so it is recomputed
        // each call but returns the same value.
        if((hashCode == -1) && (listExpressionId != null)){
            hashCode += listExpressionId.hashCode();
        }
        return hashCode;
    }

    /**
     * Lists every column in the fixed order, e.g.
     * "List_DOAgg_Vars={LIST_EXPRESSION_ID=10,ISPERSONALITY=null,NAME=x,...}", with null fields
     * printed as null.
     */
    public String toString(){
        String equal = "=";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal).append("{");
        sb.append("LIST_EXPRESSION_ID");
        sb.append(equal);
        sb.append(this.getListExpressionId());
        String comma = ",";
        sb.append(comma);
        sb.append("ISPERSONALITY");
        sb.append(equal);
        sb.append(this.getIspersonality());
        sb.append(comma);
        sb.append("NAME");
        sb.append(equal);
        sb.append(this.getName());
        sb.append(comma);
        sb.append("TABLE_NAME");
        sb.append(equal);
        sb.append(this.getTableName());
        sb.append(comma);
        sb.append("ATTRIBUTE_NAME");
        sb.append(equal);
        sb.append(this.getAttributeName());
        sb.append(comma);
        sb.append("AGGREGATE_OPERATOR");
        sb.append(equal);
        sb.append(this.getAggregateOperator());
        sb.append(comma);
        sb.append("PATH_ID");
        sb.append(equal);
        sb.append(this.getPathId());
        sb.append("}");
        return sb.toString();
    }
    
    /**
     * Writes the seven columns in fixed order, each as a marker byte 'p' for null or 's' followed
     * by the value; readExternal depends on this exact order and these types.
     */
    public void writeExternal(ObjectOutput out) throws IOException {

 		  if(listExpressionId == null) {
 			  out.writeByte('p');
		  }
		  else {
 			  out.writeByte('s');
 			  out.writeLong(listExpressionId);
		  }
 		  if(ispersonality == null) {
 			  out.writeByte('p');
		  }
		  else {
 			  out.writeByte('s');
 			  out.writeBoolean(ispersonality);
		  }
 		  if(name == null) {
 			  out.writeByte('p');
		  }
		  else {
 			  out.writeByte('s');
 			  // writeUTF uses modified UTF-8 and throws UTFDataFormatException if a string encodes
 			  // to more than 65535 bytes, and the same holds for tableName and attributeName
 			  // below.
 			  out.writeUTF(name);
		  }
 		  if(tableName == null) {
 			  out.writeByte('p');
		  }
		  else {
 			  out.writeByte('s');
 			  out.writeUTF(tableName);
		  }
 		  if(attributeName == null) {
 			  out.writeByte('p');
		  }
		  else {
 			  out.writeByte('s');
 			  out.writeUTF(attributeName);
		  }
 		  if(aggregateOperator == null) {
 			  out.writeByte('p');
		  }
		  else {
 			  out.writeByte('s');
 			  out.writeInt(aggregateOperator);
		  }
 		  if(pathId == null) {
 			  out.writeByte('p');
		  }
		  else {
 			  out.writeByte('s');
 			  out.writeLong(pathId);
		  }
    }
    /**
     * Reads the layout written by writeExternal field by field; a 'p' marker skips the value, so
     * the field keeps what it held before, which is null on an object made by the no-arg
     * constructor.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

 		  // Any marker other than 'p' is taken to mean a value follows, so a stream from a
 		  // different layout would be misread silently rather than rejected.
 		  if(in.readByte() != 'p') {
		  listExpressionId = in. readLong();
		  }
 		  if(in.readByte() != 'p') {
		  ispersonality = in. readBoolean();
		  }
 		  if(in.readByte() != 'p') {
		  name = (String)in. readUTF();
		  }
 		  if(in.readByte() != 'p') {
		  tableName = (String)in. readUTF();
		  }
 		  if(in.readByte() != 'p') {
		  attributeName = (String)in. readUTF();
		  }
 		  if(in.readByte() != 'p') {
		  aggregateOperator = in. readInt();
		  }
 		  if(in.readByte() != 'p') {
		  pathId = in. readLong();
		  }
    }

    /**
     * Factories for LIST_EXPRESSION_ID conditions; each stores table, column, value and the
     * operator code that evaluate interprets, for example 0 here for equality.
     */
    public static BeanPredicate listExpressionIdEqual(Long listExpressionId){
        return new BeanPredicate("List_DOAgg_Vars","LIST_EXPRESSION_ID",listExpressionId,0);
    }

    public static BeanPredicate listExpressionIdGreaterThanOrEqual(Long listExpressionId){
        return new BeanPredicate("List_DOAgg_Vars","LIST_EXPRESSION_ID",listExpressionId,4);
    }

    public static BeanPredicate listExpressionIdGreaterThan(Long listExpressionId){
        return new BeanPredicate("List_DOAgg_Vars","LIST_EXPRESSION_ID",listExpressionId,5);
    }

    /**
     * Takes a List so the value is a Collection, which evaluate requires for codes 8 and 9.
     */
    public static BeanPredicate listExpressionIdIn(final List<Long> listExpressionId){
        return new BeanPredicate("List_DOAgg_Vars","LIST_EXPRESSION_ID",listExpressionId,8);
    }

    public static BeanPredicate listExpressionIdLessThanOrEqual(Long listExpressionId){
        return new BeanPredicate("List_DOAgg_Vars","LIST_EXPRESSION_ID",listExpressionId,6);
    }

    public static BeanPredicate listExpressionIdLessThan(Long listExpressionId){
        return new BeanPredicate("List_DOAgg_Vars","LIST_EXPRESSION_ID",listExpressionId,7);
    }

    public static BeanPredicate listExpressionIdNotEqual(Long listExpressionId){
        return new BeanPredicate("List_DOAgg_Vars","LIST_EXPRESSION_ID",listExpressionId,1);
    }

    public static BeanPredicate listExpressionIdNotIn(final List<Long> listExpressionId){
        return new BeanPredicate("List_DOAgg_Vars","LIST_EXPRESSION_ID",listExpressionId,9);
    }

    /**
     * The boolean column gets only equality and membership factories, matching the four codes
     * evaluate supports for it.
     */
    public static BeanPredicate ispersonalityEqual(Boolean ispersonality){
        return new BeanPredicate("List_DOAgg_Vars","ISPERSONALITY",ispersonality,0);
    }

    public static BeanPredicate ispersonalityIn(final List<Boolean> ispersonality){
        return new BeanPredicate("List_DOAgg_Vars","ISPERSONALITY",ispersonality,8);
    }

    public static BeanPredicate ispersonalityNotEqual(Boolean ispersonality){
        return new BeanPredicate("List_DOAgg_Vars","ISPERSONALITY",ispersonality,1);
    }

    public static BeanPredicate ispersonalityNotIn(final List<Boolean> ispersonality){
        return new BeanPredicate("List_DOAgg_Vars","ISPERSONALITY",ispersonality,9);
    }

    /**
     * Text factories for NAME; the codes 10 to 13 used here are valid only for the string columns.
     */
    public static BeanPredicate nameContains(String name){
        return new BeanPredicate("List_DOAgg_Vars","NAME",name,12);
    }

    public static BeanPredicate nameEndsWith(String name){
        return new BeanPredicate("List_DOAgg_Vars","NAME",name,11);
    }

    public static BeanPredicate nameNotContains(String name){
        return new BeanPredicate("List_DOAgg_Vars","NAME",name,13);
    }

    public static BeanPredicate nameStartsWith(String name){
        return new BeanPredicate("List_DOAgg_Vars","NAME",name,10);
    }

    public static BeanPredicate nameEqual(String name){
        return new BeanPredicate("List_DOAgg_Vars","NAME",name,0);
    }

    public static BeanPredicate nameIn(final List<String> name){
        return new BeanPredicate("List_DOAgg_Vars","NAME",name,8);
    }

    public static BeanPredicate nameNotEqual(String name){
        return new BeanPredicate("List_DOAgg_Vars","NAME",name,1);
    }

    public static BeanPredicate nameNotIn(final List<String> name){
        return new BeanPredicate("List_DOAgg_Vars","NAME",name,9);
    }

    /**
     * Same set of text factories as NAME, applied to the TABLE_NAME column.
     */
    public static BeanPredicate tableNameContains(String tableName){
        return new BeanPredicate("List_DOAgg_Vars","TABLE_NAME",tableName,12);
    }

    public static BeanPredicate tableNameEndsWith(String tableName){
        return new BeanPredicate("List_DOAgg_Vars","TABLE_NAME",tableName,11);
    }

    public static BeanPredicate tableNameNotContains(String tableName){
        return new BeanPredicate("List_DOAgg_Vars","TABLE_NAME",tableName,13);
    }

    public static BeanPredicate tableNameStartsWith(String tableName){
        return new BeanPredicate("List_DOAgg_Vars","TABLE_NAME",tableName,10);
    }

    public static BeanPredicate tableNameEqual(String tableName){
        return new BeanPredicate("List_DOAgg_Vars","TABLE_NAME",tableName,0);
    }

    public static BeanPredicate tableNameIn(final List<String> tableName){
        return new BeanPredicate("List_DOAgg_Vars","TABLE_NAME",tableName,8);
    }

    public static BeanPredicate tableNameNotEqual(String tableName){
        return new BeanPredicate("List_DOAgg_Vars","TABLE_NAME",tableName,1);
    }

    public static BeanPredicate tableNameNotIn(final List<String> tableName){
        return new BeanPredicate("List_DOAgg_Vars","TABLE_NAME",tableName,9);
    }

    /**
     * Same set of text factories as NAME, applied to the ATTRIBUTE_NAME column.
     */
    public static BeanPredicate attributeNameContains(String attributeName){
        return new BeanPredicate("List_DOAgg_Vars","ATTRIBUTE_NAME",attributeName,12);
    }

    public static BeanPredicate attributeNameEndsWith(String attributeName){
        return new BeanPredicate("List_DOAgg_Vars","ATTRIBUTE_NAME",attributeName,11);
    }

    public static BeanPredicate attributeNameNotContains(String attributeName){
        return new BeanPredicate("List_DOAgg_Vars","ATTRIBUTE_NAME",attributeName,13);
    }

    public static BeanPredicate attributeNameStartsWith(String attributeName){
        return new BeanPredicate("List_DOAgg_Vars","ATTRIBUTE_NAME",attributeName,10);
    }

    public static BeanPredicate attributeNameEqual(String attributeName){
        return new BeanPredicate("List_DOAgg_Vars","ATTRIBUTE_NAME",attributeName,0);
    }

    public static BeanPredicate attributeNameIn(final List<String> attributeName){
        return new BeanPredicate("List_DOAgg_Vars","ATTRIBUTE_NAME",attributeName,8);
    }

    public static BeanPredicate attributeNameNotEqual(String attributeName){
        return new BeanPredicate("List_DOAgg_Vars","ATTRIBUTE_NAME",attributeName,1);
    }

    public static BeanPredicate attributeNameNotIn(final List<String> attributeName){
        return new BeanPredicate("List_DOAgg_Vars","ATTRIBUTE_NAME",attributeName,9);
    }

    /**
     * Numeric factories for AGGREGATE_OPERATOR; comparison values must be Integer to pass
     * evaluate's casts.
     */
    public static BeanPredicate aggregateOperatorEqual(Integer aggregateOperator){
        return new BeanPredicate("List_DOAgg_Vars","AGGREGATE_OPERATOR",aggregateOperator,0);
    }

    public static BeanPredicate aggregateOperatorGreaterThanOrEqual(Integer aggregateOperator){
        return new BeanPredicate("List_DOAgg_Vars","AGGREGATE_OPERATOR",aggregateOperator,4);
    }

    public static BeanPredicate aggregateOperatorGreaterThan(Integer aggregateOperator){
        return new BeanPredicate("List_DOAgg_Vars","AGGREGATE_OPERATOR",aggregateOperator,5);
    }

    public static BeanPredicate aggregateOperatorIn(final List<Integer> aggregateOperator){
        return new BeanPredicate("List_DOAgg_Vars","AGGREGATE_OPERATOR",aggregateOperator,8);
    }

    public static BeanPredicate aggregateOperatorLessThanOrEqual(Integer aggregateOperator){
        return new BeanPredicate("List_DOAgg_Vars","AGGREGATE_OPERATOR",aggregateOperator,6);
    }

    public static BeanPredicate aggregateOperatorLessThan(Integer aggregateOperator){
        return new BeanPredicate("List_DOAgg_Vars","AGGREGATE_OPERATOR",aggregateOperator,7);
    }

    public static BeanPredicate aggregateOperatorNotEqual(Integer aggregateOperator){
        return new BeanPredicate("List_DOAgg_Vars","AGGREGATE_OPERATOR",aggregateOperator,1);
    }

    public static BeanPredicate aggregateOperatorNotIn(final List<Integer> aggregateOperator){
        return new BeanPredicate("List_DOAgg_Vars","AGGREGATE_OPERATOR",aggregateOperator,9);
    }

    /**
     * Numeric factories for PATH_ID, the column updateRelations uses to find the linked
     * Path_Definition.
     */
    public static BeanPredicate pathIdEqual(Long pathId){
        return new BeanPredicate("List_DOAgg_Vars","PATH_ID",pathId,0);
    }

    public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId){
        return new BeanPredicate("List_DOAgg_Vars","PATH_ID",pathId,4);
    }

    public static BeanPredicate pathIdGreaterThan(Long pathId){
        return new BeanPredicate("List_DOAgg_Vars","PATH_ID",pathId,5);
    }

    public static BeanPredicate pathIdIn(final List<Long> pathId){
        return new BeanPredicate("List_DOAgg_Vars","PATH_ID",pathId,8);
    }

    public static BeanPredicate pathIdLessThanOrEqual(Long pathId){
        return new BeanPredicate("List_DOAgg_Vars","PATH_ID",pathId,6);
    }

    public static BeanPredicate pathIdLessThan(Long pathId){
        return new BeanPredicate("List_DOAgg_Vars","PATH_ID",pathId,7);
    }

    public static BeanPredicate pathIdNotEqual(Long pathId){
        return new BeanPredicate("List_DOAgg_Vars","PATH_ID",pathId,1);
    }

    public static BeanPredicate pathIdNotIn(final List<Long> pathId){
        return new BeanPredicate("List_DOAgg_Vars","PATH_ID",pathId,9);
    }

    /**
     * Joins List_Expressions as the base table to this table as the referenced one on
     * LIST_EXPRESSION_ID; joinType is passed straight through.
     */
    public static Join getListExpressionIdJoin(int joinType){
        String[] baseColumns = {"LIST_EXPRESSION_ID"};
        String[] refColumns = {"LIST_EXPRESSION_ID"};
        return new Join("List_Expressions", "List_DOAgg_Vars", baseColumns, refColumns, joinType);
    }

    /**
     * Same join with the direction swapped: this table is the base and List_Expressions the
     * referenced table.
     */
    public static Join getReversedListExpressionIdJoin(int joinType){
        String[] refColumns = {"LIST_EXPRESSION_ID"};
        String[] baseColumns = {"LIST_EXPRESSION_ID"};
        return new Join("List_DOAgg_Vars", "List_Expressions", baseColumns, refColumns, joinType);
    }

    /**
     * Aliased form of the forward join; a null or empty alias falls back to the plain table name,
     * so a caller can alias just one side.
     */
    public static Join getListExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] baseColumns = {"LIST_EXPRESSION_ID"};
        String[] refColumns = {"LIST_EXPRESSION_ID"};
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("List_Expressions", baseTableAlias) : new Table("List_Expressions");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("List_DOAgg_Vars", refTableAlias) : new Table("List_DOAgg_Vars");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Aliased reversed join; baseTableAlias applies to this table and refTableAlias to
     * List_Expressions, the opposite of the forward form.
     */
    public static Join getReversedListExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] refColumns = {"LIST_EXPRESSION_ID"};
        String[] baseColumns = {"LIST_EXPRESSION_ID"};
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("List_Expressions", refTableAlias) : new Table("List_Expressions");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("List_DOAgg_Vars", baseTableAlias) : new Table("List_DOAgg_Vars");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Joins Path_Definition as the base table to this table on PATH_ID.
     */
    public static Join getPathIdJoin(int joinType){
        String[] baseColumns = {"PATH_ID"};
        String[] refColumns = {"PATH_ID"};
        return new Join("Path_Definition", "List_DOAgg_Vars", baseColumns, refColumns, joinType);
    }

    /**
     * Reversed PATH_ID join, with this table as the base and Path_Definition as the referenced
     * table.
     */
    public static Join getReversedPathIdJoin(int joinType){
        String[] refColumns = {"PATH_ID"};
        String[] baseColumns = {"PATH_ID"};
        return new Join("List_DOAgg_Vars", "Path_Definition", baseColumns, refColumns, joinType);
    }

    /**
     * Aliased PATH_ID join; as with the other aliased builders, a null or empty alias means the
     * table is used without one.
     */
    public static Join getPathIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] baseColumns = {"PATH_ID"};
        String[] refColumns = {"PATH_ID"};
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Path_Definition", baseTableAlias) : new Table("Path_Definition");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("List_DOAgg_Vars", refTableAlias) : new Table("List_DOAgg_Vars");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Aliased reversed PATH_ID join, where baseTableAlias names this table and refTableAlias names
     * Path_Definition.
     */
    public static Join getReversedPathIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] refColumns = {"PATH_ID"};
        String[] baseColumns = {"PATH_ID"};
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Path_Definition", refTableAlias) : new Table("Path_Definition");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("List_DOAgg_Vars", baseTableAlias) : new Table("List_DOAgg_Vars");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
