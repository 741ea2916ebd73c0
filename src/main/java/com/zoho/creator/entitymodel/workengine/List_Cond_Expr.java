/*
 * Maps one row of the List_Cond_Expr table to an entity that holds four Long columns: its own id
 * plus a conditional id, a true id and a false id. Rows are loaded through the two update
 * overloads. Foreign-key objects are then linked by updateRelations, which looks them up in the
 * parent EntityDataSet. evaluate and the static BeanPredicate factories share one set of
 * comparator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. The static Join
 * builders give query joins to List_Expressions and Boolean_Expressions, and
 * writeExternal/readExternal carry only the four ids.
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

public class List_Cond_Expr implements Entity,Externalizable {
	
	/**
	 * Externalizable classes still go through Java serialization's class check, so this value must
	 * stay the same for streams written earlier to be read back.
	 */
	static final long serialVersionUID=171208829L;
	/**
	 * The value -1 marks a hash that has not been computed yet; hashCode() fills it in lazily, and
	 * each constructor resets it to -1.
	 */
	private int hashCode=-1;

	/**
	 * Externalizable needs this public no-arg constructor so it can build an empty instance before
	 * readExternal fills it; parentDataSet stays null here, so updateRelations cannot be called
	 * until setParentDataSet supplies one.
	 */
	public List_Cond_Expr() {
		hashCode=-1;
	}

	public List_Cond_Expr(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	
	/**
	 * Copies only the four id columns into an entity owned by the new data set; the linked beans
	 * are not carried over, so call updateRelations on the copy to link it to entities of that
	 * data set.
	 */
	public List_Cond_Expr(EntityDataSet parentDataSet,List_Cond_Expr source) {
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.listExpressionId=source.getListExpressionId();
		this.conditionalExpressionId=source.getConditionalExpressionId();
		this.trueExpressionId=source.getTrueExpressionId();
		this.falseExpressionId=source.getFalseExpressionId();
	}
	
	/**
	 * Identity of a row as seen by EntityDataSet lookups; it holds the primitive id, so two keys
	 * are equal exactly when their ids are equal.
	 */
	public  static class ListCondExprEntityKey implements Entity.EntityKey{
		private final long listExpressionId;
		private final int hashCode;
		
		public ListCondExprEntityKey(long listExpressionId) {
			this.listExpressionId=listExpressionId;
			// The hash is computed once at construction, which is valid because listExpressionId
			// is final.
			this.hashCode=Long.hashCode(listExpressionId);
		}
		
		
		public boolean equals(Object object) {
			if(this==object) {
				return true;
			}
			// getClass() is compared rather than instanceof, so a key of a subclass never equals a
			// key of this class.
			if(object==null || getClass()!=object.getClass()) {
				return false;
			}
			ListCondExprEntityKey passedEntityKey=(ListCondExprEntityKey)object;
			if(this.listExpressionId!=passedEntityKey.listExpressionId) {
				return false;
			}
			return true;
		}
		public int hashCode() {
			return hashCode;
		}
		
		public String toString() {
			return "["+this.listExpressionId+"]";
		}
	}
	
	
	/**
	 * getCopy delegates to the copy constructor, so the result has the same ids but no linked
	 * beans and no cached hash.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new List_Cond_Expr(parentDataSet, this);
	}
	
	/**
	 * Both update overloads compare incoming rows against this name and reject a row from any
	 * other table.
	 */
	public String getTableNameInDataBase() {
		return "List_Cond_Expr";
	}
		
	/**
	 * This is the data set that owns the entity; updateRelations resolves foreign keys against it
	 * and records the links in its relation index.
	 */
	private EntityDataSet parentDataSet;
	
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * The Long id is unboxed into the key's primitive long, so calling this while listExpressionId
	 * is null throws NullPointerException.
	 */
	public EntityKey getPrimaryKey() {
		return new ListCondExprEntityKey(this.listExpressionId);
	}
	
	/**
	 * Builds a row that carries only the primary-key column, for example a row with
	 * LIST_EXPRESSION_ID=42 for an entity whose id is 42.
	 */
	public Row getRowWithPK() {
		Row row=new Row("List_Cond_Expr");
		row.set("LIST_EXPRESSION_ID",this.listExpressionId);
		return row;
	}
	
	/**
	 * Comparator 0 is the same code listExpressionIdEqual uses for equality, so this criteria
	 * selects the single row whose id matches this entity.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria=null;
		Column LIST_EXPRESSION_IDColumn=new Column("List_Cond_Expr", "LIST_EXPRESSION_ID");
		pkCriteria=new Criteria(LIST_EXPRESSION_IDColumn, this.listExpressionId, 0);
		return pkCriteria;
	}

	/**
	 * This table has one primary-key column, which is the same LIST_EXPRESSION_ID column that
	 * updateRelations also resolves as a foreign key into List_Expressions.
	 */
	private static String[] pkColumns={"LIST_EXPRESSION_ID"};
	private Long listExpressionId; 
	private Long conditionalExpressionId; 
	private Long trueExpressionId; 
	private Long falseExpressionId; 
	/**
	 * These four objects stay null until updateRelations finds the matching entities in
	 * parentDataSet, or until their setters are called.
	 */
	private List_Expressions listExpressionIdBean;
	private Boolean_Expressions conditionalExpressionIdBean;
	private List_Expressions trueExpressionIdBean;
	private List_Expressions falseExpressionIdBean;

	/**
	 * The shared static array is returned itself, not a copy, and isPrimaryKey reads the same
	 * array, so callers must not change its contents.
	 */
	public static String[] getPKColumnDetails() { 
		return pkColumns;
	} 

	/**
	 * Returns true only if every name given is a primary-key column. With zero arguments the loop
	 * never runs and the result is true; ("LIST_EXPRESSION_ID") gives true, while
	 * ("LIST_EXPRESSION_ID","TRUE_EXPRESSION_ID") gives false at the second name.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for(int i=0;i<keys.length;i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * An unknown column name returns null, the same result as a known column whose value is null,
	 * so callers cannot tell the two apart from the return value.
	 */
	public Object get(String columnName) {
		if("LIST_EXPRESSION_ID".equals(columnName)) {
			return getListExpressionId();
		}
		if("CONDITIONAL_EXPRESSION_ID".equals(columnName)) {
			return getConditionalExpressionId();
		}
		if("TRUE_EXPRESSION_ID".equals(columnName)) {
			return getTrueExpressionId();
		}
		if("FALSE_EXPRESSION_ID".equals(columnName)) {
			return getFalseExpressionId();
		}
		return null;
	}

	public void setListExpressionId(Long listExpressionId){
		this.listExpressionId=listExpressionId;
	}

	public Long getListExpressionId(){
		return listExpressionId;
	}
				
	 public void setConditionalExpressionId(Long conditionalExpressionId){
		this.conditionalExpressionId=conditionalExpressionId;
	}

	public Long getConditionalExpressionId(){
		return conditionalExpressionId;
	}
				
	 public void setTrueExpressionId(Long trueExpressionId){
		this.trueExpressionId=trueExpressionId;
	}

	public Long getTrueExpressionId(){
		return trueExpressionId;
	}
				
	 public void setFalseExpressionId(Long falseExpressionId){
		this.falseExpressionId=falseExpressionId;
	}

	public Long getFalseExpressionId(){
		return falseExpressionId;
	}
							
	public void setListExpressionIdBean(List_Expressions listExpressionIdBean) {
		this.listExpressionIdBean=listExpressionIdBean;
	}
	
	public List_Expressions getListExpressionIdBean() {
		return listExpressionIdBean;
	}	
	
    public void setConditionalExpressionIdBean(Boolean_Expressions conditionalExpressionIdBean) {
		this.conditionalExpressionIdBean=conditionalExpressionIdBean;
	}
	
	public Boolean_Expressions getConditionalExpressionIdBean() {
		return conditionalExpressionIdBean;
	}	
	
    public void setTrueExpressionIdBean(List_Expressions trueExpressionIdBean) {
		this.trueExpressionIdBean=trueExpressionIdBean;
	}
	
	public List_Expressions getTrueExpressionIdBean() {
		return trueExpressionIdBean;
	}	
	
    public void setFalseExpressionIdBean(List_Expressions falseExpressionIdBean) {
		this.falseExpressionIdBean=falseExpressionIdBean;
	}
	
	public List_Expressions getFalseExpressionIdBean() {
		return falseExpressionIdBean;
	}	

	/**
	 * Wraps the single equality predicate in an all-of predicate, so it matches exactly when that
	 * one predicate does.
	 */
	public static Predicate getPKPredicate(Long listExpressionId) {
		return PredicateUtils.allPredicate(new Predicate[] {listExpressionIdEqual(listExpressionId)});
	} 

	/**
	 * A null row is ignored without error. Otherwise all four columns are overwritten from the
	 * named columns, and the linked beans are left alone until updateRelations runs again.
	 */
	public void update(Row row) throws DataAccessException,  IllegalArgumentException {
        if(row==null) {
            return;
        }
        // The row's original table name is compared, so a row from any other table is rejected
        // before any field changes.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Each value is cast straight to Long, so a column that holds any other type throws
        // ClassCastException part-way through and leaves the earlier fields already set.
        setListExpressionId((Long) row.get("LIST_EXPRESSION_ID"));
        setConditionalExpressionId((Long) row.get("CONDITIONAL_EXPRESSION_ID"));
        setTrueExpressionId((Long) row.get("TRUE_EXPRESSION_ID"));
        setFalseExpressionId((Long) row.get("FALSE_EXPRESSION_ID"));
    }

	/**
	 * Columns are read by position in declaration order: 0 LIST_EXPRESSION_ID, 1
	 * CONDITIONAL_EXPRESSION_ID, 2 TRUE_EXPRESSION_ID, 3 FALSE_EXPRESSION_ID. A null row is
	 * ignored, and a table-name mismatch throws IllegalArgumentException.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if (row.getTableName().equals(getTableNameInDataBase())) {
				// When the row carries every column, all four fields are replaced in one pass.
				if(row.allColumnValuesPresent()){
					setListExpressionId((Long) row.get(0));
					setConditionalExpressionId((Long) row.get(1));
					setTrueExpressionId((Long) row.get(2));
					setFalseExpressionId((Long) row.get(3));
				}
				else{
					// For a partial row, only the columns it carries are applied. For example, a
					// row with only positions 0 and 2 updates the own id and trueExpressionId and
					// keeps the other two fields as they were.
					if(row.isColumnValuePresent(0)) {
						setListExpressionId((Long) row.get(0));
					}
					if(row.isColumnValuePresent(1)) {
						setConditionalExpressionId((Long) row.get(1));
					}
					if(row.isColumnValuePresent(2)) {
						setTrueExpressionId((Long) row.get(2));
					}
					if(row.isColumnValuePresent(3)) {
						setFalseExpressionId((Long) row.get(3));
					}
				}
			}
			else{
				throw new IllegalArgumentException("Table names do not match");
			}
		}
	}


	/**
	 * Resolves each of the four foreign-key ids in turn against parentDataSet. A null id or an
	 * entity that is not found leaves that bean unchanged rather than clearing it. Each entity
	 * found is stored in its bean field and registered in the data set's relation index under the
	 * name of the referencing column.
	 */
	public void updateRelations() {
		List_Expressions listCondExprFkEntity=null;
		if(listExpressionId!=null) {
		      // If the referenced column is the target table's primary key, the lookup goes
		      // directly through an entity key; otherwise it falls back to a search by equality
		      // predicate.
		      if(List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID")) {
		        List_Expressions.ListExpressionsEntityKey key=new List_Expressions.ListExpressionsEntityKey(listExpressionId);
		        listCondExprFkEntity=(List_Expressions)parentDataSet.getEntity("List_Expressions", key);
		      } else {
		        BeanPredicate listCondExprFkPredicate=List_Expressions.listExpressionIdEqual(listExpressionId);
		        listCondExprFkEntity=(List_Expressions)parentDataSet.getEntity(listCondExprFkPredicate);
		      }
		    }
		// The relation is recorded only after a match is found, with this entity as the
		// referencing side and the column name telling the four links apart.
		if(listCondExprFkEntity!=null) { 
			setListExpressionIdBean(listCondExprFkEntity); 
			parentDataSet.updateRelationIndex(listCondExprFkEntity, this, "LIST_EXPRESSION_ID");
		} 
		// The conditional id refers to Boolean_Expressions by its BOOLEAN_EXPRESSION_ID column,
		// unlike the other three ids, which refer to List_Expressions.
		Boolean_Expressions listCondExprFk2Entity=null;
		if(conditionalExpressionId!=null) {
		      if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")) {
		        Boolean_Expressions.BooleanExpressionsEntityKey key=new Boolean_Expressions.BooleanExpressionsEntityKey(conditionalExpressionId);
		        listCondExprFk2Entity=(Boolean_Expressions)parentDataSet.getEntity("Boolean_Expressions", key);
		      } else {
		        BeanPredicate listCondExprFk2Predicate=Boolean_Expressions.booleanExpressionIdEqual(conditionalExpressionId);
		        listCondExprFk2Entity=(Boolean_Expressions)parentDataSet.getEntity(listCondExprFk2Predicate);
		      }
		    }
		if(listCondExprFk2Entity!=null) {
			setConditionalExpressionIdBean(listCondExprFk2Entity);
			parentDataSet.updateRelationIndex(listCondExprFk2Entity, this, "CONDITIONAL_EXPRESSION_ID");
		} 
		// The true and false ids both point into List_Expressions using the same lookup as the own
		// id, but each one is registered under its own column name, so the two links stay separate
		// in the relation index.
		List_Expressions listCondExprFk3Entity=null;
		if(trueExpressionId!=null) {
		      if(List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID")) {
		        List_Expressions.ListExpressionsEntityKey key=new List_Expressions.ListExpressionsEntityKey(trueExpressionId);
		        listCondExprFk3Entity=(List_Expressions)parentDataSet.getEntity("List_Expressions", key);
		      } else {
		        BeanPredicate listCondExprFk3Predicate=List_Expressions.listExpressionIdEqual(trueExpressionId);
		        listCondExprFk3Entity=(List_Expressions)parentDataSet.getEntity(listCondExprFk3Predicate);
		      }
		    }
		if(listCondExprFk3Entity!=null) {
			setTrueExpressionIdBean(listCondExprFk3Entity);
			parentDataSet.updateRelationIndex(listCondExprFk3Entity, this, "TRUE_EXPRESSION_ID");
		} 
		List_Expressions listCondExprFk4Entity=null;
		if(falseExpressionId!=null) {
		      if(List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID")) {
		        List_Expressions.ListExpressionsEntityKey key=new List_Expressions.ListExpressionsEntityKey(falseExpressionId);
		        listCondExprFk4Entity=(List_Expressions)parentDataSet.getEntity("List_Expressions", key);
		      } else {
		        BeanPredicate listCondExprFk4Predicate=List_Expressions.listExpressionIdEqual(falseExpressionId);
		        listCondExprFk4Entity=(List_Expressions)parentDataSet.getEntity(listCondExprFk4Predicate);
		      }
		    }
		if(listCondExprFk4Entity!=null) {
			setFalseExpressionIdBean(listCondExprFk4Entity);
			parentDataSet.updateRelationIndex(listCondExprFk4Entity, this, "FALSE_EXPRESSION_ID");
		} 
	}
	
	/**
	 * Compares one column of this entity with a value using the comparator codes listed in the
	 * overview. An unknown column, or a code outside those eight such as 2 or 3, leaves the switch
	 * without returning and ends at false. For example, ("TRUE_EXPRESSION_ID", 7L, 5) is true when
	 * trueExpressionId is 8.
	 */
	public boolean evaluate(String columnName, Object value, int comparatorType) {
		if("LIST_EXPRESSION_ID".equals(columnName)) {
			switch (comparatorType) {
				
			case 0:
				return BeanPredicateUtil.equal(this.getListExpressionId(), value);

			case 1:
				return BeanPredicateUtil.notEqual(this.getListExpressionId(), value);

			case 4:
				// The range comparisons, codes 4 to 7, cast the value to Long, so a value of any
				// other type throws ClassCastException instead of returning false.
				return BeanPredicateUtil.greaterThanOrEqual(this.getListExpressionId(), (Long)value);

			case 5:
				return BeanPredicateUtil.greaterThan(this.getListExpressionId(), (Long)value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getListExpressionId(), (Long)value);

			case 7:
				return BeanPredicateUtil.lessThan(this.getListExpressionId(), (Long)value);

			case 8:
				// Codes 8 and 9 expect the value to be a Collection of ids, the type the In and
				// NotIn factories pass in.
				return BeanPredicateUtil.in(this.getListExpressionId(), (Collection)value);

			case 9:
				return BeanPredicateUtil.notIn(this.getListExpressionId(), (Collection)value);

			}
		}
		if("CONDITIONAL_EXPRESSION_ID".equals(columnName)) {
			switch (comparatorType) {
				
			case 0:
				return BeanPredicateUtil.equal(this.getConditionalExpressionId(), value);

			case 1:
				return BeanPredicateUtil.notEqual(this.getConditionalExpressionId(), value);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getConditionalExpressionId(), (Long)value);

			case 5:
				return BeanPredicateUtil.greaterThan(this.getConditionalExpressionId(), (Long)value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getConditionalExpressionId(), (Long)value);

			case 7:
				return BeanPredicateUtil.lessThan(this.getConditionalExpressionId(), (Long)value);

			case 8:
				return BeanPredicateUtil.in(this.getConditionalExpressionId(), (Collection)value);

			case 9:
				return BeanPredicateUtil.notIn(this.getConditionalExpressionId(), (Collection)value);

			}
		}
		if("TRUE_EXPRESSION_ID".equals(columnName)) {
			switch (comparatorType) {
				
			case 0:
				return BeanPredicateUtil.equal(this.getTrueExpressionId(), value);

			case 1:
				return BeanPredicateUtil.notEqual(this.getTrueExpressionId(), value);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getTrueExpressionId(), (Long)value);

			case 5:
				return BeanPredicateUtil.greaterThan(this.getTrueExpressionId(), (Long)value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getTrueExpressionId(), (Long)value);

			case 7:
				return BeanPredicateUtil.lessThan(this.getTrueExpressionId(), (Long)value);

			case 8:
				return BeanPredicateUtil.in(this.getTrueExpressionId(), (Collection)value);

			case 9:
				return BeanPredicateUtil.notIn(this.getTrueExpressionId(), (Collection)value);

			}
		}
		if("FALSE_EXPRESSION_ID".equals(columnName)) {
			switch (comparatorType) {
				
			case 0:
				return BeanPredicateUtil.equal(this.getFalseExpressionId(), value);

			case 1:
				return BeanPredicateUtil.notEqual(this.getFalseExpressionId(), value);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getFalseExpressionId(), (Long)value);

			case 5:
				return BeanPredicateUtil.greaterThan(this.getFalseExpressionId(), (Long)value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getFalseExpressionId(), (Long)value);

			case 7:
				return BeanPredicateUtil.lessThan(this.getFalseExpressionId(), (Long)value);

			case 8:
				return BeanPredicateUtil.in(this.getFalseExpressionId(), (Collection)value);

			case 9:
				return BeanPredicateUtil.notIn(this.getFalseExpressionId(), (Collection)value);

			}
		}
		// Reached for an unknown column name, or for a known column with a comparator code that no
		// case handles.
		return false;
	}
	
	/**
	 * Equality rests only on the primary-key id, so two entities with the same id but different
	 * other columns are equal, and two entities whose ids are both null are also equal.
	 */
	public boolean equals(Object object) {
		if(object==null) {
			return false;
		}
		if(this==object) {
			return true;
		}
		if(!(object instanceof List_Cond_Expr)) {
			return false;
		}
		List_Cond_Expr passedList_Cond_Expr=(List_Cond_Expr)object;
		boolean isPassedListExpressionIdNull=passedList_Cond_Expr.getListExpressionId()==null;
		boolean isThisListExpressionIdNull=this.listExpressionId==null;
		if(!isPassedListExpressionIdNull && !isThisListExpressionIdNull) {
			if(!passedList_Cond_Expr.getListExpressionId().equals(this.listExpressionId)) {
				return false;
			}
		}
		else if(isPassedListExpressionIdNull!=isThisListExpressionIdNull) {
			// Exactly one of the two ids is null here, so the entities differ.
			return false;
		}
		return true;
	}
	
	/**
	 * Lazily adds the id's hash to the starting -1 and caches the result. An id of 5 gives -1 + 5
	 * = 4, while a null id or an id of 0 keeps the result at -1 and is recomputed on every call.
	 * Once cached, later changes to listExpressionId do not change the returned value.
	 */
	public int hashCode() {
		if(hashCode!=-1) {			
			return hashCode;
		}
		// A null id adds nothing, which keeps the result at -1 and matches equals, where two null
		// ids count as equal.
		if(listExpressionId!=null) {
			hashCode+=listExpressionId.hashCode();
		}
		return hashCode;
	}
	
	/**
	 * Produces text such as
	 * List_Cond_Expr={LIST_EXPRESSION_ID=1,CONDITIONAL_EXPRESSION_ID=2,TRUE_EXPRESSION_ID=3,FALSE_EXPRESSION_ID=null};
	 * a null id prints as null, and the linked beans are not included.
	 */
	public String toString() {
		final String equal="=";
		final String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("LIST_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getListExpressionId());
		sb.append(comma);
		sb.append("CONDITIONAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getConditionalExpressionId());
		sb.append(comma);
		sb.append("TRUE_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getTrueExpressionId());
		sb.append(comma);
		sb.append("FALSE_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getFalseExpressionId());
		sb.append("}");
		return sb.toString();
	}
	
	// Each value is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(ObjectOutput out) throws IOException {
		// The fields are written in a fixed order that readExternal must follow exactly.
		// parentDataSet, the beans and the cached hash are not written, so a deserialized entity
		// needs setParentDataSet and updateRelations before its links can be used.
		if(listExpressionId==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(listExpressionId);
		}
		if(conditionalExpressionId==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(conditionalExpressionId);
		}
		if(trueExpressionId==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(trueExpressionId);
		}
		if(falseExpressionId==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(falseExpressionId);
		}
	}
	
	/**
	 * Reads the four fields in the same order writeExternal wrote them, with each one read as a
	 * marker byte and then an optional long.
	 */
	public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException {
		// Any marker other than 112 counts as present and is followed by an 8-byte long. A 112
		// marker leaves the field as it was, which is null on an instance from the no-arg
		// constructor.
		if(in.readByte()!=112){
			this.listExpressionId = in.readLong();
		}
		if(in.readByte()!=112){
			this.conditionalExpressionId = in.readLong();
		}
		if(in.readByte()!=112){
			this.trueExpressionId = in.readLong();
		}
		if(in.readByte()!=112){
			this.falseExpressionId = in.readLong();
		}
	}
			
		/**
		 * Each factory builds a BeanPredicate for one column with a fixed comparator code, and
		 * evaluate accepts the same codes, so every predicate built here can be checked against an
		 * entity in memory.
		 */
		public static BeanPredicate listExpressionIdEqual(Long listExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","LIST_EXPRESSION_ID",listExpressionId,0);
		}
		public static BeanPredicate listExpressionIdGreaterThanOrEqual(Long listExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","LIST_EXPRESSION_ID",listExpressionId,4);
		}
		public static BeanPredicate listExpressionIdGreaterThan(Long listExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","LIST_EXPRESSION_ID",listExpressionId,5);
		}
		/**
		 * The In and NotIn variants take a List of ids, which evaluate later receives as the
		 * Collection for codes 8 and 9.
		 */
		public static BeanPredicate listExpressionIdIn(List<Long> listExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","LIST_EXPRESSION_ID",listExpressionId,8);
		}
		public static BeanPredicate listExpressionIdLessThanOrEqual(Long listExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","LIST_EXPRESSION_ID",listExpressionId,6);
		}
		public static BeanPredicate listExpressionIdLessThan(Long listExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","LIST_EXPRESSION_ID",listExpressionId,7);
		}
		public static BeanPredicate listExpressionIdNotEqual(Long listExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","LIST_EXPRESSION_ID",listExpressionId,1);
		}
		public static BeanPredicate listExpressionIdNotIn(List<Long> listExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","LIST_EXPRESSION_ID",listExpressionId,9);
		}
				
		/**
		 * Same code pattern as the list-id factories, here for CONDITIONAL_EXPRESSION_ID, which
		 * refers to Boolean_Expressions.
		 */
		public static BeanPredicate conditionalExpressionIdEqual(Long conditionalExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,0);
		}
		public static BeanPredicate conditionalExpressionIdGreaterThanOrEqual(Long conditionalExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,4);
		}
		public static BeanPredicate conditionalExpressionIdGreaterThan(Long conditionalExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,5);
		}
		public static BeanPredicate conditionalExpressionIdIn(List<Long> conditionalExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,8);
		}
		public static BeanPredicate conditionalExpressionIdLessThanOrEqual(Long conditionalExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,6);
		}
		public static BeanPredicate conditionalExpressionIdLessThan(Long conditionalExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,7);
		}
		public static BeanPredicate conditionalExpressionIdNotEqual(Long conditionalExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,1);
		}
		public static BeanPredicate conditionalExpressionIdNotIn(List<Long> conditionalExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,9);
		}
				
		/**
		 * The TRUE_EXPRESSION_ID factories, with the same code-to-comparison mapping as above.
		 */
		public static BeanPredicate trueExpressionIdEqual(Long trueExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,0);
		}
		public static BeanPredicate trueExpressionIdGreaterThanOrEqual(Long trueExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,4);
		}
		public static BeanPredicate trueExpressionIdGreaterThan(Long trueExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,5);
		}
		public static BeanPredicate trueExpressionIdIn(List<Long> trueExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,8);
		}
		public static BeanPredicate trueExpressionIdLessThanOrEqual(Long trueExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,6);
		}
		public static BeanPredicate trueExpressionIdLessThan(Long trueExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,7);
		}
		public static BeanPredicate trueExpressionIdNotEqual(Long trueExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,1);
		}
		public static BeanPredicate trueExpressionIdNotIn(List<Long> trueExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,9);
		}
				
		/**
		 * The FALSE_EXPRESSION_ID factories; all 32 factories in this class differ only in column
		 * name and code.
		 */
		public static BeanPredicate falseExpressionIdEqual(Long falseExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,0);
		}
		public static BeanPredicate falseExpressionIdGreaterThanOrEqual(Long falseExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,4);
		}
		public static BeanPredicate falseExpressionIdGreaterThan(Long falseExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,5);
		}
		public static BeanPredicate falseExpressionIdIn(List<Long> falseExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,8);
		}
		public static BeanPredicate falseExpressionIdLessThanOrEqual(Long falseExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,6);
		}
		public static BeanPredicate falseExpressionIdLessThan(Long falseExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,7);
		}
		public static BeanPredicate falseExpressionIdNotEqual(Long falseExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,1);
		}
		public static BeanPredicate falseExpressionIdNotIn(List<Long> falseExpressionId) { 
			return new BeanPredicate("List_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,9);
		}
				
		/**
		 * Joins List_Expressions as the base table to List_Cond_Expr on equal ids. Columns pair by
		 * index, so baseColumns[0] is matched with refColumns[0], and joinType is passed through
		 * unchanged.
		 */
		public static Join getListExpressionIdJoin(int joinType)
		{
			String[] baseColumns={"LIST_EXPRESSION_ID"};
			String[] refColumns={"LIST_EXPRESSION_ID"};
			return new Join("List_Expressions", "List_Cond_Expr", 
							baseColumns, refColumns, joinType);
		}
		
		/**
		 * Swaps the roles of the two tables so List_Cond_Expr is the base and List_Expressions the
		 * referenced table; the column arrays swap with them.
		 */
		public static Join getReversedListExpressionIdJoin(int joinType)
		{
			String[] refColumns={"LIST_EXPRESSION_ID"};
			String[] baseColumns={"LIST_EXPRESSION_ID"};
			return new Join("List_Cond_Expr", "List_Expressions", 
							baseColumns, refColumns, joinType);
		}
				
		/**
		 * A null or empty alias falls back to the plain table name, so a caller can alias only one
		 * side of the join by passing null for the other.
		 */
		public static Join getListExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
		{
			String[] baseColumns={"LIST_EXPRESSION_ID"};
			String[] refColumns={"LIST_EXPRESSION_ID"};
			Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("List_Expressions",baseTableAlias):new Table("List_Expressions");
			Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("List_Cond_Expr",refTableAlias):new Table("List_Cond_Expr");
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}
		
		/**
		 * In the reversed form the base alias applies to List_Cond_Expr and the ref alias to
		 * List_Expressions, so the aliases follow the role each table plays, not the table itself.
		 */
		public static Join getReversedListExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
		{
			String[] refColumns={"LIST_EXPRESSION_ID"};
			String[] baseColumns={"LIST_EXPRESSION_ID"};
			Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("List_Expressions",refTableAlias):new Table("List_Expressions");
			Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("List_Cond_Expr",baseTableAlias):new Table("List_Cond_Expr");
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}
				
		/**
		 * Unlike the list joins, the column names differ on the two sides here:
		 * Boolean_Expressions.BOOLEAN_EXPRESSION_ID is matched with
		 * List_Cond_Expr.CONDITIONAL_EXPRESSION_ID.
		 */
		public static Join getConditionalExpressionIdJoin(int joinType)
		{
			String[] baseColumns={"BOOLEAN_EXPRESSION_ID"};
			String[] refColumns={"CONDITIONAL_EXPRESSION_ID"};
			return new Join("Boolean_Expressions", "List_Cond_Expr", 
							baseColumns, refColumns, joinType);
		}
		
		/**
		 * When reversed, baseColumns holds this table's CONDITIONAL_EXPRESSION_ID and refColumns
		 * holds the Boolean_Expressions key, so index 0 still pairs the two ends of the same link.
		 */
		public static Join getReversedConditionalExpressionIdJoin(int joinType)
		{
			String[] refColumns={"BOOLEAN_EXPRESSION_ID"};
			String[] baseColumns={"CONDITIONAL_EXPRESSION_ID"};
			return new Join("List_Cond_Expr", "Boolean_Expressions", 
							baseColumns, refColumns, joinType);
		}
				
		public static Join getConditionalExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
		{
			String[] baseColumns={"BOOLEAN_EXPRESSION_ID"};
			String[] refColumns={"CONDITIONAL_EXPRESSION_ID"};
			Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Boolean_Expressions",baseTableAlias):new Table("Boolean_Expressions");
			Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("List_Cond_Expr",refTableAlias):new Table("List_Cond_Expr");
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}
		
		public static Join getReversedConditionalExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
		{
			String[] refColumns={"BOOLEAN_EXPRESSION_ID"};
			String[] baseColumns={"CONDITIONAL_EXPRESSION_ID"};
			Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Boolean_Expressions",refTableAlias):new Table("Boolean_Expressions");
			Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("List_Cond_Expr",baseTableAlias):new Table("List_Cond_Expr");
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}
				
		/**
		 * Matches List_Expressions.LIST_EXPRESSION_ID against TRUE_EXPRESSION_ID, so the joined
		 * list row is the one chosen when the condition holds.
		 */
		public static Join getTrueExpressionIdJoin(int joinType)
		{
			String[] baseColumns={"LIST_EXPRESSION_ID"};
			String[] refColumns={"TRUE_EXPRESSION_ID"};
			return new Join("List_Expressions", "List_Cond_Expr", 
							baseColumns, refColumns, joinType);
		}
		
		public static Join getReversedTrueExpressionIdJoin(int joinType)
		{
			String[] refColumns={"LIST_EXPRESSION_ID"};
			String[] baseColumns={"TRUE_EXPRESSION_ID"};
			return new Join("List_Cond_Expr", "List_Expressions", 
							baseColumns, refColumns, joinType);
		}
				
		public static Join getTrueExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
		{
			String[] baseColumns={"LIST_EXPRESSION_ID"};
			String[] refColumns={"TRUE_EXPRESSION_ID"};
			Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("List_Expressions",baseTableAlias):new Table("List_Expressions");
			Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("List_Cond_Expr",refTableAlias):new Table("List_Cond_Expr");
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}
		
		public static Join getReversedTrueExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
		{
			String[] refColumns={"LIST_EXPRESSION_ID"};
			String[] baseColumns={"TRUE_EXPRESSION_ID"};
			Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("List_Expressions",refTableAlias):new Table("List_Expressions");
			Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("List_Cond_Expr",baseTableAlias):new Table("List_Cond_Expr");
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}
				
		/**
		 * Matches List_Expressions.LIST_EXPRESSION_ID against FALSE_EXPRESSION_ID. Joining both
		 * the true and false links in one query needs distinct aliases on List_Expressions, since
		 * it appears twice.
		 */
		public static Join getFalseExpressionIdJoin(int joinType)
		{
			String[] baseColumns={"LIST_EXPRESSION_ID"};
			String[] refColumns={"FALSE_EXPRESSION_ID"};
			return new Join("List_Expressions", "List_Cond_Expr", 
							baseColumns, refColumns, joinType);
		}
		
		public static Join getReversedFalseExpressionIdJoin(int joinType)
		{
			String[] refColumns={"LIST_EXPRESSION_ID"};
			String[] baseColumns={"FALSE_EXPRESSION_ID"};
			return new Join("List_Cond_Expr", "List_Expressions", 
							baseColumns, refColumns, joinType);
		}
				
		public static Join getFalseExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
		{
			String[] baseColumns={"LIST_EXPRESSION_ID"};
			String[] refColumns={"FALSE_EXPRESSION_ID"};
			Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("List_Expressions",baseTableAlias):new Table("List_Expressions");
			Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("List_Cond_Expr",refTableAlias):new Table("List_Cond_Expr");
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}
		
		/**
		 * The base alias applies to List_Cond_Expr and the ref alias to List_Expressions, as in
		 * the other reversed builders.
		 */
		public static Join getReversedFalseExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
		{
			String[] refColumns={"LIST_EXPRESSION_ID"};
			String[] baseColumns={"FALSE_EXPRESSION_ID"};
			Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("List_Expressions",refTableAlias):new Table("List_Expressions");
			Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("List_Cond_Expr",baseTableAlias):new Table("List_Cond_Expr");
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}
				
}
