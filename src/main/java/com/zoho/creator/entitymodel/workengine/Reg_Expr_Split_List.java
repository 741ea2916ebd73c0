/*
 * Holds one row of the Reg_Expr_Split_List table as a bean with five nullable columns, plus the
 * helpers the entity layer uses around that row. Values arrive through update(Row) or
 * update(EntityRow). updateRelations then finds the Array_List, String_Expressions and
 * Pattern_Expressions entities that the three id columns point to in the shared parent
 * EntityDataSet and registers each link with updateRelationIndex. Static factories build
 * BeanPredicate filters and Join objects for each column, and evaluate applies the same numeric
 * operator codes to a bean in memory. Identity rests on LIST_ID alone, and writeExternal and
 * readExternal stream the five columns in one fixed order.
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
 * Instances are keyed by LIST_ID, and the hashCode field caches the hash between calls.
 */
public class Reg_Expr_Split_List implements Entity, Externalizable{
	static final long serialVersionUID = -1801929930;
	/**
	 * Holds -1 until hashCode() computes and caches a value; each constructor sets it back to -1.
	 */
	private int hashCode = -1;
	/**
	 * The data set that updateRelations searches for referenced entities. It is null after the
	 * no-arg constructor and after readExternal until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable creates the object through this public no-arg constructor and then calls
	 * readExternal to fill the columns.
	 */
	public Reg_Expr_Split_List(){
		hashCode = -1;
	}
	public Reg_Expr_Split_List(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies only the five column values. The related beans are not copied, so the copy has none
	 * until updateRelations runs against the new parent set.
	 */
	public Reg_Expr_Split_List(EntityDataSet parentDataSet, Reg_Expr_Split_List source){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.listId = source.getListId();
		this.patternExprId = source.getPatternExprId();
		this.charSequenceId = source.getCharSequenceId();
		this.operator = source.getOperator();
		this.matchCount = source.getMatchCount();
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		// Delegates to the copy constructor, so the copy shares no related beans with this
		// instance.
		return new Reg_Expr_Split_List(parentDataSet, this);
	}
	
	/**
	 * Value key built from LIST_ID alone. Two keys are equal exactly when their ids match, and the
	 * hash is computed once in the constructor.
	 */
	public static class RegExprSplitListEntityKey implements EntityKey{
		private final long listId;
		private final int hashCode;

		public RegExprSplitListEntityKey(long listId){
			this.listId = listId;
			// Long.hashCode folds the 64-bit id into an int; for example, an id of 7 gives 7.
			hashCode = Long.hashCode(listId);
		}
		@Override
		public boolean equals(Object object){
			if(this == object)
				return true;
			else if((object == null) || (getClass() != object.getClass()))
				return false;

			RegExprSplitListEntityKey passedEntityKey = (RegExprSplitListEntityKey) object;

			if(this.listId != passedEntityKey.listId)
				return false;
			return true;
		}

		@Override
		public int hashCode(){
			return hashCode;
		}
		@Override
		public String toString(){
			return "[" + listId + "]";
		}
	}

	@Override
	public String getTableNameInDataBase(){
		return "Reg_Expr_Split_List";
	}
	
	@Override
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	@Override
	public EntityKey getPrimaryKey(){
		// The key constructor takes a primitive long, so listId must be set first. A null value
		// unboxes and throws NullPointerException.
		return new RegExprSplitListEntityKey(listId);
	}


	@Override
	public Row getRowWithPK(){
		// The returned row carries only LIST_ID, which is enough to locate the stored row by its
		// key.
		Row row = new Row("Reg_Expr_Split_List");
		row.set("LIST_ID", listId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column LIST_IDColumn = new Column("Reg_Expr_Split_List","LIST_ID");
		// Matches LIST_ID against the current listId. The value is read when this method is
		// called, so a later setListId is not reflected in a criteria built earlier.
		pkCriteria = new Criteria(LIST_IDColumn, this.listId, 0);
		
		return pkCriteria;
	}

	/* Null value means, it does not have that field */
	private static String[] pkColumns = {"LIST_ID"};
	/**
	 * The five column fields, in the same order that update(EntityRow), writeExternal and
	 * readExternal use: LIST_ID, PATTERN_EXPR_ID, CHAR_SEQUENCE_ID, OPERATOR, MATCH_COUNT.
	 */
	private Long listId;
	private Long patternExprId;
	private Long charSequenceId;
	private Integer operator;
	private Integer matchCount;

	/**
	 * Related entities that only updateRelations fills, one for each id column. They stay null
	 * until a matching entity is found in the parent set.
	 */
	private Array_List listIdBean;
	private String_Expressions charSequenceIdBean;
	private Pattern_Expressions patternExprIdBean;

	public static String[] getPKColumnDetails(){
		// Returns the shared static array itself, so any change a caller makes to it also changes
		// what isPrimaryKey accepts.
		return pkColumns;
	}
	
	/**
	 * Returns true only if every given name is in pkColumns. For example, ("LIST_ID") gives true
	 * and ("LIST_ID", "OPERATOR") gives false; with no arguments the loop never runs and the
	 * result is true.
	 */
	public static boolean isPrimaryKey(String... keys){
		for(int i = 0 ; i < keys.length ; i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}	
	
	/**
	 * Looks up a column by its database name. It returns null both for an unknown name and for a
	 * column whose value is unset.
	 */
	public Object get(String columnName){
		if("LIST_ID".equals(columnName)){
			return getListId();
		}
		else if("PATTERN_EXPR_ID".equals(columnName)){
			return getPatternExprId();
		}
		else if("CHAR_SEQUENCE_ID".equals(columnName)){
			return getCharSequenceId();
		}
		else if("OPERATOR".equals(columnName)){
			return getOperator();
		}
		else if("MATCH_COUNT".equals(columnName)){
			return getMatchCount();
		}
		return null;
	}
	
	public void setListId(Long listId) {
		this.listId = listId;
	}

	public Long getListId() {
		return this.listId;
	}

	public void setPatternExprId(Long patternExprId) {
		this.patternExprId = patternExprId;
	}

	public Long getPatternExprId() {
		return this.patternExprId;
	}

	public void setCharSequenceId(Long charSequenceId) {
		this.charSequenceId = charSequenceId;
	}

	public Long getCharSequenceId() {
		return this.charSequenceId;
	}

	public void setOperator(Integer operator) {
		this.operator = operator;
	}

	public Integer getOperator() {
		return this.operator;
	}

	public void setMatchCount(Integer matchCount) {
		this.matchCount = matchCount;
	}

	public Integer getMatchCount() {
		return this.matchCount;
	}



	public void setListIdBean(Array_List listIdBean) {
		this.listIdBean = listIdBean;
	}

	public Array_List getListIdBean() {
		return this.listIdBean;
	}

	public void setCharSequenceIdBean(String_Expressions charSequenceIdBean) {
		this.charSequenceIdBean = charSequenceIdBean;
	}

	public String_Expressions getCharSequenceIdBean() {
		return this.charSequenceIdBean;
	}

	public void setPatternExprIdBean(Pattern_Expressions patternExprIdBean) {
		this.patternExprIdBean = patternExprIdBean;
	}

	public Pattern_Expressions getPatternExprIdBean() {
		return this.patternExprIdBean;
	}


	public static Predicate getPKPredicate(Long listId){
		// Wraps the single LIST_ID equality in an all-of predicate, which here matches the same
		// beans as listIdEqual alone.
		return PredicateUtils.allPredicate(new Predicate[]{listIdEqual(listId)});
	}

	/**
	 * Overwrites all five columns from a persistence Row, so a column missing from the row becomes
	 * null here. A null row is ignored and leaves the bean unchanged.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		}
		// Compares against the row's original table name, so a row from any other table is
		// rejected before any field changes.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts require LIST_ID, PATTERN_EXPR_ID and CHAR_SEQUENCE_ID to hold Long and
		// OPERATOR and MATCH_COUNT to hold Integer; any other type throws ClassCastException.
		setListId((Long) row.get("LIST_ID"));
		setPatternExprId((Long) row.get("PATTERN_EXPR_ID"));
		setCharSequenceId((Long) row.get("CHAR_SEQUENCE_ID"));
		setOperator((Integer) row.get("OPERATOR"));
		setMatchCount((Integer) row.get("MATCH_COUNT"));
	}

	/**
	 * Reads columns by position, in the order listed with the fields. A null row is ignored, and a
	 * mismatched table name throws before anything is set.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row != null){
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// A complete row replaces all five values. Otherwise only the positions the row
			// reports as present are copied, so absent columns keep their current values, which
			// lets a partial row act as a patch.
			if (row.allColumnValuesPresent()) {
				setListId((Long) row.get(0));
				setPatternExprId((Long) row.get(1));
				setCharSequenceId((Long) row.get(2));
				setOperator((Integer) row.get(3));
				setMatchCount((Integer) row.get(4));
			} else {
				if (row.isColumnValuePresent(0)) {
					setListId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1)) {
					setPatternExprId((Long) row.get(1));
				}
				if (row.isColumnValuePresent(2)) {
					setCharSequenceId((Long) row.get(2));
				}
				if (row.isColumnValuePresent(3)) {
					setOperator((Integer) row.get(3));
				}
				if (row.isColumnValuePresent(4)) {
					setMatchCount((Integer) row.get(4));
				}
			}
		}
	}

	/**
	 * Resolves the three foreign ids to entities in parentDataSet in a fixed order: list, char
	 * sequence, pattern. parentDataSet must be set whenever any of these ids is non-null.
	 */
	public void updateRelations(){
		Array_List regExprListFkEntity = null;
		if(this.listId != null){//NO I18N
			// When the referenced table's key is exactly this column, a direct key lookup is used;
			// otherwise the search falls back to a predicate on that column.
			if (Array_List.isPrimaryKey("LIST_ID")){
				Array_List.ArrayListEntityKey key = new Array_List.ArrayListEntityKey(this.listId);
				regExprListFkEntity = (Array_List) parentDataSet.getEntity("Array_List",key);//NO I18N
			}
			else {
				BeanPredicate regExprListFkPredicate = Array_List.listIdEqual(this.listId);
				regExprListFkEntity = (Array_List) parentDataSet.getEntity(regExprListFkPredicate);
			}
		}
		// If the id is null or no entity matches, the bean field keeps whatever it held before and
		// no relation index entry is added.
		if(regExprListFkEntity != null){
			setListIdBean(regExprListFkEntity);
			parentDataSet.updateRelationIndex(regExprListFkEntity, this, "LIST_ID");//NO I18N
		}
		
		String_Expressions regExprListFk1Entity = null;
		if(this.charSequenceId != null){//NO I18N
			// CHAR_SEQUENCE_ID refers to String_Expressions.STRING_EXPRESSION_ID, so both the key
			// check and the fallback predicate use that column name.
			if (String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")){
				String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(this.charSequenceId);
				regExprListFk1Entity = (String_Expressions) parentDataSet.getEntity("String_Expressions",key);//NO I18N
			}
			else {
				BeanPredicate regExprListFk1Predicate = String_Expressions.stringExpressionIdEqual(this.charSequenceId);
				regExprListFk1Entity = (String_Expressions) parentDataSet.getEntity(regExprListFk1Predicate);
			}
		}
		if(regExprListFk1Entity != null){
			setCharSequenceIdBean(regExprListFk1Entity);
			parentDataSet.updateRelationIndex(regExprListFk1Entity, this, "CHAR_SEQUENCE_ID");//NO I18N
		}
		
		Pattern_Expressions regExprListFk2Entity = null;
		if(this.patternExprId != null){//NO I18N
			if (Pattern_Expressions.isPrimaryKey("PATTERN_EXPR_ID")){
				Pattern_Expressions.PatternExpressionsEntityKey key = new Pattern_Expressions.PatternExpressionsEntityKey(this.patternExprId);
				regExprListFk2Entity = (Pattern_Expressions) parentDataSet.getEntity("Pattern_Expressions",key);//NO I18N
			}
			else {
				BeanPredicate regExprListFk2Predicate = Pattern_Expressions.patternExprIdEqual(this.patternExprId);
				regExprListFk2Entity = (Pattern_Expressions) parentDataSet.getEntity(regExprListFk2Predicate);
			}
		}
		if(regExprListFk2Entity != null){
			setPatternExprIdBean(regExprListFk2Entity);
			parentDataSet.updateRelationIndex(regExprListFk2Entity, this, "PATTERN_EXPR_ID");//NO I18N
		}
		
	}	
	
	/**
	 * Tests one column of this bean against a value using the same operator codes as the predicate
	 * factories below: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if("LIST_ID".equals(columnName)) {
			switch(operator) {
			case 0:
				return BeanPredicateUtil.equal(getListId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getListId(),value);
			case 4:
				// The ordering operators cast value to Long for the id columns and to Integer for
				// OPERATOR and MATCH_COUNT, so a value of another numeric type throws
				// ClassCastException.
				return BeanPredicateUtil.greaterThanOrEqual(getListId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getListId(), (Long)value);
			case 6:	
				return BeanPredicateUtil.lessThanOrEqual(getListId(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getListId(), (Long)value);
			case 8:
				// Codes 8 and 9 expect value to be a Collection of candidate values.
				return BeanPredicateUtil.in(getListId(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getListId(), (Collection)value);
			}
		} 
		else if("PATTERN_EXPR_ID".equals(columnName)) {
			switch(operator) {
			case 0:
				return BeanPredicateUtil.equal(getPatternExprId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getPatternExprId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getPatternExprId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getPatternExprId(), (Long)value);
			case 6:	
				return BeanPredicateUtil.lessThanOrEqual(getPatternExprId(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getPatternExprId(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(getPatternExprId(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getPatternExprId(), (Collection)value);
			}
		} 
		else if("CHAR_SEQUENCE_ID".equals(columnName)) {
			switch(operator) {
			case 0:
				return BeanPredicateUtil.equal(getCharSequenceId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getCharSequenceId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getCharSequenceId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getCharSequenceId(), (Long)value);
			case 6:	
				return BeanPredicateUtil.lessThanOrEqual(getCharSequenceId(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getCharSequenceId(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(getCharSequenceId(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getCharSequenceId(), (Collection)value);
			}
		} 
		else if("OPERATOR".equals(columnName)) {
			switch(operator) {
			case 0:
				return BeanPredicateUtil.equal(getOperator(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getOperator(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getOperator(), (Integer)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getOperator(), (Integer)value);
			case 6:	
				return BeanPredicateUtil.lessThanOrEqual(getOperator(), (Integer)value);
			case 7:
				return BeanPredicateUtil.lessThan(getOperator(), (Integer)value);
			case 8:
				return BeanPredicateUtil.in(getOperator(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getOperator(), (Collection)value);
			}
		} 
		else if("MATCH_COUNT".equals(columnName)) {
			switch(operator) {
			case 0:
				return BeanPredicateUtil.equal(getMatchCount(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getMatchCount(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getMatchCount(), (Integer)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getMatchCount(), (Integer)value);
			case 6:	
				return BeanPredicateUtil.lessThanOrEqual(getMatchCount(), (Integer)value);
			case 7:
				return BeanPredicateUtil.lessThan(getMatchCount(), (Integer)value);
			case 8:
				return BeanPredicateUtil.in(getMatchCount(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getMatchCount(), (Collection)value);
			}
		} 
		// Reached for an unknown column name or for any operator code not listed, such as 2 or 3,
		// so those cases always evaluate to false.
		return false;
	}
	
	@Override
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		else if(this == object){
			return true;
		}
		else if(!(object instanceof Reg_Expr_Split_List )){
			return false;
		}
		Reg_Expr_Split_List passedReg_Expr_Split_List = (Reg_Expr_Split_List) object;
		boolean isPassedListIdNull = passedReg_Expr_Split_List.getListId() == null; 
		boolean isThisListIdNull = this.listId == null;
		// Both ids present: they are compared by value.
		if(!(isPassedListIdNull || isThisListIdNull)){
			if(!(passedReg_Expr_Split_List.getListId().equals(this.listId))){
				return false;
			}
		}
		else if(isPassedListIdNull ^ isThisListIdNull){
			return false;
		}
	 	return true;
	}

	/**
	 * Adds the id's hash to the -1 start value and caches the sum. For example, listId 10 gives -1
	 * + 10 = 9. A null id leaves -1, so the hash is recomputed on each call until an id is set.
	 * Once a value is cached, later setListId calls do not change it.
	 */
	@Override
	public int hashCode(){
		// Include only primary key fields here
		if(hashCode == -1){
			if( this.listId != null ){
				hashCode = hashCode + this.listId.hashCode();
			}
		}
		return hashCode;
	}
	
	@Override
	public String toString(){
		String equal = "=";
		String comma = ",";
		
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");//NO I18N
		sb.append("LIST_ID").append(equal).append(getListId());//NO I18N
		sb.append(comma).append("PATTERN_EXPR_ID").append(equal).append(getPatternExprId());//NO I18N
		sb.append(comma).append("CHAR_SEQUENCE_ID").append(equal).append(getCharSequenceId());//NO I18N
		sb.append(comma).append("OPERATOR").append(equal).append(getOperator());//NO I18N
		sb.append(comma).append("MATCH_COUNT").append(equal).append(getMatchCount());//NO I18N
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes each column as a marker byte, 'p' for null or 's' followed by the value. For example,
	 * only listId set takes 9 + 4 = 13 bytes, and all five set take 3×9 + 2×5 = 37 bytes.
	 * parentDataSet, the beans and the cached hash are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(listId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(listId);
		}
		if(patternExprId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(patternExprId);
		}
		if(charSequenceId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(charSequenceId);
		}
		if(operator == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(operator);
		}
		if(matchCount == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(matchCount);
		}
	}
	/**
	 * Must read fields in exactly the order writeExternal wrote them, or every later field is
	 * misread.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		// Any marker other than 'p' is taken as a value present. A null marker leaves the field as
		// it was, which is null on a freshly constructed instance.
		if(in.readByte() != 'p') {
			listId = in.readLong();
		}
		if(in.readByte() != 'p') {
			patternExprId = in.readLong();
		}
		if(in.readByte() != 'p') {
			charSequenceId = in.readLong();
		}
		if(in.readByte() != 'p') {
			operator = in.readInt();
		}
		if(in.readByte() != 'p') {
			matchCount = in.readInt();
		}
	}
	
	
	/**
	 * Factory predicates for the Reg_Expr_Split_List columns; the final argument is the operator
	 * code that evaluate interprets with the mapping given there.
	 */
	public static BeanPredicate listIdEqual(Long listId){
		return new BeanPredicate("Reg_Expr_Split_List", "LIST_ID", listId, 0);
	}
	public static BeanPredicate listIdGreaterThanOrEqual(Long listId){
		return new BeanPredicate("Reg_Expr_Split_List", "LIST_ID", listId, 4);
	}
	public static BeanPredicate listIdGreaterThan(Long listId){
		return new BeanPredicate("Reg_Expr_Split_List", "LIST_ID", listId, 5 );
	}
	/**
	 * The In and NotIn variants take a list of candidate ids instead of a single value.
	 */
	public static BeanPredicate listIdIn(List<Long> listId){
		return new BeanPredicate("Reg_Expr_Split_List", "LIST_ID", listId, 8);
	}
	public static BeanPredicate listIdLessThanOrEqual(Long listId){
		return new BeanPredicate("Reg_Expr_Split_List", "LIST_ID", listId, 6 );
	}
	public static BeanPredicate listIdLessThan(Long listId){
		return new BeanPredicate("Reg_Expr_Split_List", "LIST_ID", listId, 7 );
	}
	public static BeanPredicate listIdNotEqual(Long listId){
		return new BeanPredicate("Reg_Expr_Split_List", "LIST_ID", listId, 1);
	}
	public static BeanPredicate listIdNotIn(List<Long> listId){
		return new BeanPredicate("Reg_Expr_Split_List", "LIST_ID", listId, 9 );
	}
	public static BeanPredicate patternExprIdEqual(Long patternExprId){
		return new BeanPredicate("Reg_Expr_Split_List", "PATTERN_EXPR_ID", patternExprId, 0);
	}
	public static BeanPredicate patternExprIdGreaterThanOrEqual(Long patternExprId){
		return new BeanPredicate("Reg_Expr_Split_List", "PATTERN_EXPR_ID", patternExprId, 4);
	}
	public static BeanPredicate patternExprIdGreaterThan(Long patternExprId){
		return new BeanPredicate("Reg_Expr_Split_List", "PATTERN_EXPR_ID", patternExprId, 5 );
	}
	public static BeanPredicate patternExprIdIn(List<Long> patternExprId){
		return new BeanPredicate("Reg_Expr_Split_List", "PATTERN_EXPR_ID", patternExprId, 8);
	}
	public static BeanPredicate patternExprIdLessThanOrEqual(Long patternExprId){
		return new BeanPredicate("Reg_Expr_Split_List", "PATTERN_EXPR_ID", patternExprId, 6 );
	}
	public static BeanPredicate patternExprIdLessThan(Long patternExprId){
		return new BeanPredicate("Reg_Expr_Split_List", "PATTERN_EXPR_ID", patternExprId, 7 );
	}
	public static BeanPredicate patternExprIdNotEqual(Long patternExprId){
		return new BeanPredicate("Reg_Expr_Split_List", "PATTERN_EXPR_ID", patternExprId, 1);
	}
	public static BeanPredicate patternExprIdNotIn(List<Long> patternExprId){
		return new BeanPredicate("Reg_Expr_Split_List", "PATTERN_EXPR_ID", patternExprId, 9 );
	}
	public static BeanPredicate charSequenceIdEqual(Long charSequenceId){
		return new BeanPredicate("Reg_Expr_Split_List", "CHAR_SEQUENCE_ID", charSequenceId, 0);
	}
	public static BeanPredicate charSequenceIdGreaterThanOrEqual(Long charSequenceId){
		return new BeanPredicate("Reg_Expr_Split_List", "CHAR_SEQUENCE_ID", charSequenceId, 4);
	}
	public static BeanPredicate charSequenceIdGreaterThan(Long charSequenceId){
		return new BeanPredicate("Reg_Expr_Split_List", "CHAR_SEQUENCE_ID", charSequenceId, 5 );
	}
	public static BeanPredicate charSequenceIdIn(List<Long> charSequenceId){
		return new BeanPredicate("Reg_Expr_Split_List", "CHAR_SEQUENCE_ID", charSequenceId, 8);
	}
	public static BeanPredicate charSequenceIdLessThanOrEqual(Long charSequenceId){
		return new BeanPredicate("Reg_Expr_Split_List", "CHAR_SEQUENCE_ID", charSequenceId, 6 );
	}
	public static BeanPredicate charSequenceIdLessThan(Long charSequenceId){
		return new BeanPredicate("Reg_Expr_Split_List", "CHAR_SEQUENCE_ID", charSequenceId, 7 );
	}
	public static BeanPredicate charSequenceIdNotEqual(Long charSequenceId){
		return new BeanPredicate("Reg_Expr_Split_List", "CHAR_SEQUENCE_ID", charSequenceId, 1);
	}
	public static BeanPredicate charSequenceIdNotIn(List<Long> charSequenceId){
		return new BeanPredicate("Reg_Expr_Split_List", "CHAR_SEQUENCE_ID", charSequenceId, 9 );
	}
	public static BeanPredicate operatorEqual(Integer operator){
		return new BeanPredicate("Reg_Expr_Split_List", "OPERATOR", operator, 0);
	}
	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator){
		return new BeanPredicate("Reg_Expr_Split_List", "OPERATOR", operator, 4);
	}
	public static BeanPredicate operatorGreaterThan(Integer operator){
		return new BeanPredicate("Reg_Expr_Split_List", "OPERATOR", operator, 5 );
	}
	public static BeanPredicate operatorIn(List<Integer> operator){
		return new BeanPredicate("Reg_Expr_Split_List", "OPERATOR", operator, 8);
	}
	public static BeanPredicate operatorLessThanOrEqual(Integer operator){
		return new BeanPredicate("Reg_Expr_Split_List", "OPERATOR", operator, 6 );
	}
	public static BeanPredicate operatorLessThan(Integer operator){
		return new BeanPredicate("Reg_Expr_Split_List", "OPERATOR", operator, 7 );
	}
	public static BeanPredicate operatorNotEqual(Integer operator){
		return new BeanPredicate("Reg_Expr_Split_List", "OPERATOR", operator, 1);
	}
	public static BeanPredicate operatorNotIn(List<Integer> operator){
		return new BeanPredicate("Reg_Expr_Split_List", "OPERATOR", operator, 9 );
	}
	public static BeanPredicate matchCountEqual(Integer matchCount){
		return new BeanPredicate("Reg_Expr_Split_List", "MATCH_COUNT", matchCount, 0);
	}
	public static BeanPredicate matchCountGreaterThanOrEqual(Integer matchCount){
		return new BeanPredicate("Reg_Expr_Split_List", "MATCH_COUNT", matchCount, 4);
	}
	public static BeanPredicate matchCountGreaterThan(Integer matchCount){
		return new BeanPredicate("Reg_Expr_Split_List", "MATCH_COUNT", matchCount, 5 );
	}
	public static BeanPredicate matchCountIn(List<Integer> matchCount){
		return new BeanPredicate("Reg_Expr_Split_List", "MATCH_COUNT", matchCount, 8);
	}
	public static BeanPredicate matchCountLessThanOrEqual(Integer matchCount){
		return new BeanPredicate("Reg_Expr_Split_List", "MATCH_COUNT", matchCount, 6 );
	}
	public static BeanPredicate matchCountLessThan(Integer matchCount){
		return new BeanPredicate("Reg_Expr_Split_List", "MATCH_COUNT", matchCount, 7 );
	}
	public static BeanPredicate matchCountNotEqual(Integer matchCount){
		return new BeanPredicate("Reg_Expr_Split_List", "MATCH_COUNT", matchCount, 1);
	}
	public static BeanPredicate matchCountNotIn(List<Integer> matchCount){
		return new BeanPredicate("Reg_Expr_Split_List", "MATCH_COUNT", matchCount, 9 );
	}

	/**
	 * Joins Array_List as the base table to this table on LIST_ID in both tables; joinType is
	 * passed through unchanged.
	 */
	public static Join getListIdJoin(int joinType){
		String[] baseColumns = {"LIST_ID"};
		String[] refColumns = {"LIST_ID"}; 
		Join join = new Join("Array_List", "Reg_Expr_Split_List", baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * Same column pairing as getListIdJoin but with this table as the base and Array_List as the
	 * referenced table.
	 */
	public static Join getReversedListIdJoin(int joinType){
		String[] refColumns = {"LIST_ID"};
		String[] baseColumns = {"LIST_ID"}; 
		Join join = new Join("Reg_Expr_Split_List", "Array_List", baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * A null or empty alias means the table is used under its own name. baseTableAlias applies to
	 * Array_List and refTableAlias to Reg_Expr_Split_List.
	 */
	public static Join getListIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"LIST_ID"};
		String[] refColumns = {"LIST_ID"}; 
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Array_List", baseTableAlias) : new Table("Array_List");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Reg_Expr_Split_List", refTableAlias) : new Table("Reg_Expr_Split_List");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * In the reversed form, baseTableAlias names Reg_Expr_Split_List and refTableAlias names
	 * Array_List.
	 */
	public static Join getReversedListIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"LIST_ID"};
		String[] baseColumns = {"LIST_ID"}; 
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Array_List", refTableAlias) : new Table("Array_List");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Reg_Expr_Split_List", baseTableAlias) : new Table("Reg_Expr_Split_List");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * The column names differ here: String_Expressions.STRING_EXPRESSION_ID is matched to
	 * CHAR_SEQUENCE_ID in this table.
	 */
	public static Join getCharSequenceIdJoin(int joinType){
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"CHAR_SEQUENCE_ID"}; 
		Join join = new Join("String_Expressions", "Reg_Expr_Split_List", baseColumns, refColumns, joinType);
		return join;
	}
	public static Join getReversedCharSequenceIdJoin(int joinType){
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		// Reversed, CHAR_SEQUENCE_ID becomes the base column and STRING_EXPRESSION_ID the
		// referenced one, so the column arrays swap along with the tables.
		String[] baseColumns = {"CHAR_SEQUENCE_ID"}; 
		Join join = new Join("Reg_Expr_Split_List", "String_Expressions", baseColumns, refColumns, joinType);
		return join;
	}
	public static Join getCharSequenceIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"CHAR_SEQUENCE_ID"}; 
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("String_Expressions", baseTableAlias) : new Table("String_Expressions");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Reg_Expr_Split_List", refTableAlias) : new Table("Reg_Expr_Split_List");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * Aliases follow the reversed roles: baseTableAlias names Reg_Expr_Split_List and
	 * refTableAlias names String_Expressions; null or empty means no alias.
	 */
	public static Join getReversedCharSequenceIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		String[] baseColumns = {"CHAR_SEQUENCE_ID"}; 
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("String_Expressions", refTableAlias) : new Table("String_Expressions");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Reg_Expr_Split_List", baseTableAlias) : new Table("Reg_Expr_Split_List");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * Joins Pattern_Expressions as the base table to this table on PATTERN_EXPR_ID, the column
	 * name both tables share.
	 */
	public static Join getPatternExprIdJoin(int joinType){
		String[] baseColumns = {"PATTERN_EXPR_ID"};
		String[] refColumns = {"PATTERN_EXPR_ID"}; 
		Join join = new Join("Pattern_Expressions", "Reg_Expr_Split_List", baseColumns, refColumns, joinType);
		return join;
	}
	public static Join getReversedPatternExprIdJoin(int joinType){
		String[] refColumns = {"PATTERN_EXPR_ID"};
		String[] baseColumns = {"PATTERN_EXPR_ID"}; 
		Join join = new Join("Reg_Expr_Split_List", "Pattern_Expressions", baseColumns, refColumns, joinType);
		return join;
	}
	public static Join getPatternExprIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"PATTERN_EXPR_ID"};
		String[] refColumns = {"PATTERN_EXPR_ID"}; 
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Pattern_Expressions", baseTableAlias) : new Table("Pattern_Expressions");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Reg_Expr_Split_List", refTableAlias) : new Table("Reg_Expr_Split_List");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * Reversed with aliases: baseTableAlias applies to Reg_Expr_Split_List and refTableAlias to
	 * Pattern_Expressions.
	 */
	public static Join getReversedPatternExprIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"PATTERN_EXPR_ID"};
		String[] baseColumns = {"PATTERN_EXPR_ID"}; 
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Pattern_Expressions", refTableAlias) : new Table("Pattern_Expressions");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Reg_Expr_Split_List", baseTableAlias) : new Table("Reg_Expr_Split_List");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

}
