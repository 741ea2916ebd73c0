/*
 * Maps rows of the Pattern_Expressions table, whose one key column PATTERN_EXPR_ID also matches
 * the EXPRESSION_ID of Expressions rows, to and from a bean. Values come in through update from a
 * persistence Row or an EntityRow, and leave through getRowWithPK, key criteria, BeanPredicate
 * factories, evaluate and Externalizable. The parent data set is the shared state: updateRelations
 * reads it to find the referenced Expressions bean, so the id and the data set must be set before
 * it runs. Join factories link the two tables in either direction, with or without aliases.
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

public class Pattern_Expressions implements Entity,Externalizable{

	static final long serialVersionUID=-870533088;
	/**
	 * Cache for hashCode(); -1 means not yet computed, and every constructor resets it to that.
	 */
	private int hashCode=-1;
	private EntityDataSet parentDataSet;
	public Pattern_Expressions(){
		hashCode=-1;
	}
	public Pattern_Expressions(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	/**
	 * Only the id is carried over; the linked Expressions bean is not set on the copy until
	 * updateRelations runs against the new data set.
	 */
	public Pattern_Expressions(EntityDataSet parentDataSet,Pattern_Expressions source){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.setPatternExprId(source.getPatternExprId());
	}
	/**
	 * Key for data set lookups, equal on the id alone; the hash is computed once in the
	 * constructor because the id cannot change.
	 */
	public static class PatternExpressionsEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long patternExprId;
		public PatternExpressionsEntityKey(long patternExprId){
			this.patternExprId=patternExprId;
			this.hashCode=Long.hashCode(patternExprId);
		}
		public boolean equals(Object object){
			if(this==object){
				return true;
			}
			if( object==null || getClass()!=object.getClass()){
				return false;
			}
			PatternExpressionsEntityKey passedEntityKey= (PatternExpressionsEntityKey)object;
			if(this.patternExprId!=passedEntityKey.patternExprId) return false;
			return true;
		}
		public int hashCode(){
			return this.hashCode;
		}
		public String toString(){
			return "["+this.patternExprId+"]";
		}
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Pattern_Expressions(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase() {

		return "Pattern_Expressions";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}
	/**
	 * The id must be set, because the Long is unboxed into the key's long parameter.
	 */
	public EntityKey getPrimaryKey(){
		return new PatternExpressionsEntityKey(this.patternExprId);
	}
	public Row getRowWithPK(){
		Row row= new Row("Pattern_Expressions");
		row.set("PATTERN_EXPR_ID",this.patternExprId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria=null;
		Column patternExprIdColumn = new Column("Pattern_Expressions","PATTERN_EXPR_ID");
		// Comparator 0 is the same equality code that patternExprIdEqual and evaluate case 0 use.
		pkCriteria=new Criteria(patternExprIdColumn,patternExprId,0);
		return pkCriteria;
	}
	private static String[] pkColumns={"PATTERN_EXPR_ID"};
	private Long patternExprId;
	private Expressions patternExprIdBean;
	/**
	 * Callers receive the shared static array itself.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * True only when every given name is in pkColumns, so ("PATTERN_EXPR_ID") gives true,
	 * ("PATTERN_EXPR_ID","X") gives false, and an empty call gives true because the loop never
	 * runs.
	 */
	public static boolean isPrimaryKey(String...keys){
        for(int i=0;i<keys.length;i++){
            if(!ArrayUtils.contains(pkColumns,keys[i])){
                return false;
            }
        }
        return true;
    }
	/**
	 * Any other column name, compared case-sensitively, yields null.
	 */
	public Object get(String columName){
		Object fieldValue=null;
		if("PATTERN_EXPR_ID".equals(columName)){
			return getPatternExprId();
		}
		return fieldValue;
	}		public void setPatternExprId(Long patternExprId){
			this.patternExprId=patternExprId;
		}
	public Long getPatternExprId(){
		return this.patternExprId;
	}
	public void setPatternExprIdBean(Expressions patternExprIdBean){
		this.patternExprIdBean=patternExprIdBean;
	}
	public Expressions getPatternExprIdBean(){
		return this.patternExprIdBean;
	}
	public static Predicate getPKPredicate(Long patternExprId){
		// Wrapping the single equality predicate in allPredicate makes the result match exactly
		// when that predicate matches.
		Predicate pkPredicate=PredicateUtils.allPredicate(new Predicate[]{patternExprIdEqual(patternExprId)});
		return pkPredicate;
	}
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		// A null row is ignored; a row from another table throws, and a non-Long PATTERN_EXPR_ID
		// value fails the cast.
		if(row==null){
		return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
		throw new IllegalArgumentException("Tablenames do not match");
		}
		setPatternExprId((Long)row.get("PATTERN_EXPR_ID"));
	}
	public void update(EntityRow row)throws SQLException{
		if(row==null){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Either check leads to the same assignment from column 0; when that column is absent the
		// current id is kept.
		if(row.allColumnValuesPresent()){
			setPatternExprId((Long)row.get(0));
		}
		else if(row.isColumnValuePresent(0)){
			setPatternExprId((Long)row.get(0));
		}
	}
	/**
	 * Looks up the referenced Expressions by id: by key when EXPRESSION_ID is that entity's key
	 * column, otherwise by scanning with an equality predicate. When the id is null or no match
	 * exists, the current bean is left unchanged.
	 */
	public void updateRelations(){
		Expressions patternExprFk1Entity=null; 
		if(this.patternExprId!=null){
		if(Expressions.isPrimaryKey("EXPRESSION_ID")){
			Expressions.ExpressionsEntityKey key=new Expressions.ExpressionsEntityKey(this.patternExprId);
			patternExprFk1Entity=(Expressions)parentDataSet.getEntity("Expressions",key);
			}
			else{
				BeanPredicate patternExprFk1Predicate=Expressions.expressionIdEqual(this.patternExprId);
				patternExprFk1Entity=(Expressions)parentDataSet.getEntity(patternExprFk1Predicate);
			}
		}
		if(patternExprFk1Entity!=null){
			this.setPatternExprIdBean(patternExprFk1Entity);
			// Records the link under the column name so the data set can find this row from the
			// Expressions side.
			parentDataSet.updateRelationIndex(patternExprFk1Entity,this,"PATTERN_EXPR_ID");
		}
	}

    /**
     * Operator codes match the predicate factories: 0 equal, 1 not equal, 4 greater or equal, 5
     * greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 2 and 3, other codes and other
     * fields return false. Range operators cast value to Long and set operators to Collection, so
     * an Integer value for operator 5 throws ClassCastException.
     */
    public boolean evaluate(String field,Object value,int operator){
		boolean evaluateValue;
		if("PATTERN_EXPR_ID".equals(field)){
			switch(operator){
				case 0:
				evaluateValue=BeanPredicateUtil.equal(this.getPatternExprId(),value);
				return evaluateValue;
				case 1:
				evaluateValue=BeanPredicateUtil.notEqual(this.getPatternExprId(),value);
				return evaluateValue;
				case 4:
				evaluateValue=BeanPredicateUtil.greaterThanOrEqual(this.getPatternExprId(),(Long)value);
				return evaluateValue;
				case 5:
				evaluateValue=BeanPredicateUtil.greaterThan(this.getPatternExprId(),(Long)value);
				return evaluateValue;
				case 6:
				evaluateValue=BeanPredicateUtil.lessThanOrEqual(this.getPatternExprId(),(Long)value);
				return evaluateValue;
				case 7:
				evaluateValue=BeanPredicateUtil.lessThan(this.getPatternExprId(),(Long)value);
				return evaluateValue;
				case 8:
				evaluateValue=BeanPredicateUtil.in(this.getPatternExprId(),(Collection)value);
				return evaluateValue;
				case 9:
				evaluateValue=BeanPredicateUtil.notIn(this.getPatternExprId(),(Collection)value);
				return evaluateValue;
			}
		}
		return false;
	}
/**
 * Equality rests on the id alone; two beans with null ids are equal, and the data set and linked
 * bean are ignored.
 */
public boolean equals(Object object){
	if(object==null){
		return false;
	}
	if(this==object){
		return true;
	}
	if(!(object instanceof Pattern_Expressions)){
		return false;
	}
	Pattern_Expressions passedPattern_Expressions=(Pattern_Expressions)object;
	boolean isPassedPatternExprIdNull=passedPattern_Expressions.getPatternExprId()==null;
	boolean isThisPatternExprIdNull=this.patternExprId==null;
	if(!isPassedPatternExprIdNull && !isThisPatternExprIdNull){
		if(!passedPattern_Expressions.getPatternExprId().equals(this.patternExprId)){
			return false;
		}
	}
	else if(isPassedPatternExprIdNull!=isThisPatternExprIdNull){
		return false;
	}
	return true;
}

public int hashCode(){
	// The id's hash is added to the -1 start, so id 5 stores 4. A null id returns -1 without
	// caching, and an id whose hash is 0 leaves -1 and is recomputed each call. Once cached, later
	// id changes are not reflected, so set the id before the bean goes into a hashed collection.
	if(hashCode==-1 && this.patternExprId!=null){
	hashCode+=this.patternExprId.hashCode();
	}
	return hashCode;
}

/**
 * Produces e.g. Pattern_Expressions={PATTERN_EXPR_ID=42}, or PATTERN_EXPR_ID=null when unset.
 */
public String toString(){
	String equal="=",comma=",";
	StringBuilder sb=new StringBuilder();
	sb.append(getTableNameInDataBase());
	sb.append(equal);
	sb.append("{");
	sb.append("PATTERN_EXPR_ID");
	sb.append(equal);
	sb.append(getPatternExprId());
	sb.append("}");
	return sb.toString();
}

// 'p' marks a null id, 's' a present one followed by its value
public void writeExternal(ObjectOutput out) throws IOException
{
	if(this.patternExprId==null){
		out.writeByte('p');
	}
	else{
		out.writeByte('s');
		// A present id costs nine bytes, the marker plus an eight-byte long; a null id costs one.
		out.writeLong(this.patternExprId);
	}
}

public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
{
	// Any marker other than 'p' is taken as present and followed by eight bytes. On 'p' the field
	// is left as the no-arg constructor set it. Only the id is restored, so the parent data set
	// must be set before updateRelations.
	if(in.readByte()!='p'){
		this.patternExprId=in.readLong();
	}
}

	/**
	 * Each factory pairs this table and column with the operator code that evaluate dispatches on;
	 * the In and NotIn forms take a List for codes 8 and 9.
	 */
	public static BeanPredicate patternExprIdEqual(Long patternExprId){
	BeanPredicate predicate=new BeanPredicate("Pattern_Expressions","PATTERN_EXPR_ID",patternExprId,0);
		return predicate;
	}

	public static BeanPredicate patternExprIdGreaterThanOrEqual(Long patternExprId){
	BeanPredicate predicate=new BeanPredicate("Pattern_Expressions","PATTERN_EXPR_ID",patternExprId,4);
		return predicate;
	}

	public static BeanPredicate patternExprIdGreaterThan(Long patternExprId){
	BeanPredicate predicate=new BeanPredicate("Pattern_Expressions","PATTERN_EXPR_ID",patternExprId,5);
		return predicate;
	}

	public static BeanPredicate patternExprIdIn(List<Long> patternExprId){
	BeanPredicate predicate=new BeanPredicate("Pattern_Expressions","PATTERN_EXPR_ID",patternExprId,8);
		return predicate;
	}

	public static BeanPredicate patternExprIdLessThanOrEqual(Long patternExprId){
	BeanPredicate predicate=new BeanPredicate("Pattern_Expressions","PATTERN_EXPR_ID",patternExprId,6);
		return predicate;
	}

	public static BeanPredicate patternExprIdLessThan(Long patternExprId){
	BeanPredicate predicate=new BeanPredicate("Pattern_Expressions","PATTERN_EXPR_ID",patternExprId,7);
		return predicate;
	}

	public static BeanPredicate patternExprIdNotEqual(Long patternExprId){
	BeanPredicate predicate=new BeanPredicate("Pattern_Expressions","PATTERN_EXPR_ID",patternExprId,1);
		return predicate;
	}

	public static BeanPredicate patternExprIdNotIn(List<Long> patternExprId){
	BeanPredicate predicate=new BeanPredicate("Pattern_Expressions","PATTERN_EXPR_ID",patternExprId,9);
		return predicate;
	}

	/**
	 * Expressions is the base table and Pattern_Expressions the referenced one, matching
	 * EXPRESSION_ID to PATTERN_EXPR_ID; join_type is passed through unchanged.
	 */
	public static Join getPatternExprIdJoin(int join_type){
	String[] baseColumn={"EXPRESSION_ID"};
	String[] refColumn={"PATTERN_EXPR_ID"};
	Join join=new Join("Expressions","Pattern_Expressions",baseColumn,refColumn,join_type);
		return join;
	}

	/**
	 * Same column pair with the sides swapped, so Pattern_Expressions becomes the base.
	 */
	public static Join getReversedPatternExprIdJoin(int join_type){
	String[] refColumn={"EXPRESSION_ID"};
	String[] baseColumn={"PATTERN_EXPR_ID"};
	Join join=new Join("Pattern_Expressions","Expressions",baseColumn,refColumn,join_type);
		return join;
	}

	public static Join getPatternExprIdJoin(int join_type,String baseTableAlias,String refTableAlias){
	String[] baseColumn={"EXPRESSION_ID"};
	String[] refColumn={"PATTERN_EXPR_ID"};
	Table baseTable;
	// A null or empty alias falls back to the plain table name; aliases let either table appear
	// twice in one query.
	if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
		baseTable=new Table("Expressions",baseTableAlias);
		}
	 else{
		baseTable=new Table("Expressions");
		}
	Table refTable;
	if(refTableAlias!=null && !refTableAlias.isEmpty()){
		refTable=new Table("Pattern_Expressions",refTableAlias);
		}
	 else{
		refTable=new Table("Pattern_Expressions");
		}
	Join join=new Join(baseTable,refTable,baseColumn,refColumn,join_type);
		return join;
	}

	/**
	 * Here baseTableAlias names Pattern_Expressions and refTableAlias names Expressions, the
	 * reverse of the unreversed overload.
	 */
	public static Join getReversedPatternExprIdJoin(int join_type,String baseTableAlias,String refTableAlias){
	String[] refColumn={"EXPRESSION_ID"};
	String[] baseColumn={"PATTERN_EXPR_ID"};
	Table refTable;
	if(refTableAlias!=null && !refTableAlias.isEmpty()){
		refTable=new Table("Expressions",refTableAlias);
		}
	 else{
		refTable=new Table("Expressions");
		}
	Table baseTable;
	if(baseTableAlias!=null && !baseTableAlias.isEmpty()){
		baseTable=new Table("Pattern_Expressions",baseTableAlias);
		}
	 else{
		baseTable=new Table("Pattern_Expressions");
		}
	Join join=new Join(baseTable,refTable,baseColumn,refColumn,join_type);
		return join;
	}
}
