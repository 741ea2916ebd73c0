/*
 * Holds one row of the Date_Constants table, a timestamp keyed by TIME_EXPRESSION_ID, as an
 * in-memory entity owned by an EntityDataSet. Values come in through either update overload, and
 * updateRelations then finds the matching Time_Expressions parent through the owning data set and
 * records the link. Identity rests on the key column alone: equals, hashCode, getPrimaryKey,
 * getRowWithPK and getPrimaryKeyCriteria ignore DATE_CONSTANT. The static predicate factories and
 * evaluate share the same integer operator codes, and the join helpers link this table to
 * Time_Expressions on TIME_EXPRESSION_ID in either direction, with optional aliases.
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Date_Constants implements Entity, Externalizable {
	
	static final long serialVersionUID =-263827510L;
	/**
	 * Lazily cached hash, where -1 means not yet computed; hashCode() adds the key's hash to this
	 * -1, so key 5 caches 4.
	 */
	private int hashCode=-1;
	/**
	 * Lookup context for updateRelations; the no-arg constructor and readExternal leave it null,
	 * so setParentDataSet must run before updateRelations on an entity whose key is set.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-arg constructor, which Externalizable needs to rebuild an instance before
	 * readExternal fills it.
	 */
	public Date_Constants(){
		hashCode=-1;
	}
	
	public Date_Constants(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * Copies only the two column values, and the Timestamp reference is shared, not cloned;
	 * timeExpressionIdBean starts null, so the copy must run updateRelations in its new data set
	 * to regain its parent link.
	 */
	public Date_Constants(EntityDataSet parentDataSet, Date_Constants bean) {
		this.parentDataSet=parentDataSet;
		
		this.hashCode=-1;
		
		this.timeExpressionId=bean.getTimeExpressionId();
		this.dateConstant=bean.getDateConstant();
	}

	/**
	 * Immutable key holding the primitive id, with its hash computed once at construction; the
	 * getClass test in equals means a subclass key never equals this one.
	 */
	public static class DateConstantsEntityKey implements EntityKey{
		private final int hashCode;
		private final long timeExpressionId;
	
		public DateConstantsEntityKey(long timeExpressionId){
			this.timeExpressionId=timeExpressionId;
			this.hashCode=Long.hashCode(timeExpressionId);
		}
		@Override
		public boolean equals(Object object){
			if(this==object)
				return true;
			if(object==null || getClass()!=object.getClass())
				return false;
			DateConstantsEntityKey passedEntityKey=(DateConstantsEntityKey)object;
			//TimeExpressionId
			if(this.timeExpressionId!=passedEntityKey.timeExpressionId)
				return false;
			return true;
		};
		@Override
		public int hashCode(){
			return hashCode;
		}
		@Override
		public String toString(){
			// Key 42 prints as "[42]".
			return "["+this.timeExpressionId+"]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Date_Constants(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Date_Constants";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet dataSet) {
		this.parentDataSet=dataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey() {
		// The key constructor takes a primitive long, so calling this while timeExpressionId is
		// null throws on unboxing.
		return new DateConstantsEntityKey(this.timeExpressionId);
	}

	@Override
	public Row getRowWithPK() {
		// The row carries only the key column, so it identifies this entity without carrying
		// DATE_CONSTANT.
		Row row = new Row("Date_Constants");
		row.set("TIME_EXPRESSION_ID",this.timeExpressionId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column TIME_EXPRESSION_IDColumn = new Column("Date_Constants", "TIME_EXPRESSION_ID");
		// Uses comparison code 0, the same code timeExpressionIdEqual passes to BeanPredicate.
		pkCriteria = new Criteria(TIME_EXPRESSION_IDColumn, this.timeExpressionId,0);
		
		return pkCriteria;
	}
	
	
	private static String[] pkColumns={"TIME_EXPRESSION_ID"};
	private Long timeExpressionId;
	private Timestamp dateConstant;
	private Time_Expressions timeExpressionIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is in pkColumns, so ("TIME_EXPRESSION_ID") gives
	 * true and ("TIME_EXPRESSION_ID","DATE_CONSTANT") gives false; an empty argument list gives
	 * true.
	 */
	public static boolean isPrimaryKey(String... columnNames) {
		for(int i=0;i<columnNames.length;i++) {
			if(!ArrayUtils.contains(pkColumns,columnNames[i]))
				return false;
		}
		return true;
	}

	@Override
	public Object get(String columnName){
		if("TIME_EXPRESSION_ID".equals(columnName))
			return getTimeExpressionId();
		if("DATE_CONSTANT".equals(columnName))
			return getDateConstant();
		return null;
	}
	
	public void setTimeExpressionId(Long timeExpressionId){
		this.timeExpressionId=timeExpressionId;
	}

	public Long getTimeExpressionId(){
		return this.timeExpressionId;
	}	
	public void setDateConstant(Timestamp dateConstant){
		this.dateConstant=dateConstant;
	}

	public Timestamp getDateConstant(){
		return this.dateConstant;
	}	
	
	public void setTimeExpressionIdBean(Time_Expressions fkObj){
		this.timeExpressionIdBean=fkObj;
	}

	public Time_Expressions getTimeExpressionIdBean(){
		return this.timeExpressionIdBean;
	}
	
	/**
	 * With a single key column the all-predicate wraps just one equality test, so it matches
	 * exactly the entities timeExpressionIdEqual matches.
	 */
	public static Predicate getPKPredicate(Long timeExpressionId) {
		return PredicateUtils.allPredicate(new Predicate[]{timeExpressionIdEqual(timeExpressionId)});
	}
	
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row==null) {
			return;
		}
		if(!(row.getOriginalTableName().equals(getTableNameInDataBase()))) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setTimeExpressionId((Long)row.get("TIME_EXPRESSION_ID"));
		setDateConstant((Timestamp)row.get("DATE_CONSTANT"));
	}
	
	@Override
	public void update(EntityRow entityRow) throws SQLException{
		if(entityRow==null) {
			return;
		}
		if(!(entityRow.getTableName().equals(getTableNameInDataBase()))) {
			throw new IllegalArgumentException("Table names do not match");
		}
		if(entityRow.allColumnValuesPresent()) {
			setTimeExpressionId((Long)entityRow.get(0));
			setDateConstant((Timestamp)entityRow.get(1));
		}
		else {
			if(entityRow.isColumnValuePresent(0)) {
				setTimeExpressionId((Long)entityRow.get(0));
			}
			if(entityRow.isColumnValuePresent(1)) {
				setDateConstant((Timestamp)entityRow.get(1));
			}
		}
	}
	
	@Override
	public void updateRelations() {
		Time_Expressions dateConstantsFkEntity = null;//Parent table:Time_Expressions
		//TIME_EXPRESSION_ID
		if(this.timeExpressionId!=null) {
			if(Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID")) {
				Time_Expressions.TimeExpressionsEntityKey key=new Time_Expressions.TimeExpressionsEntityKey(this.timeExpressionId);
				dateConstantsFkEntity=(Time_Expressions) (parentDataSet.getEntity("Time_Expressions", key));
			}
			else {
				BeanPredicate dateConstantsFkPredicate = Time_Expressions.timeExpressionIdEqual(this.timeExpressionId);
				dateConstantsFkEntity=(Time_Expressions) (parentDataSet.getEntity(dateConstantsFkPredicate));
			}
		}
		if(dateConstantsFkEntity!=null) {
			this.setTimeExpressionIdBean(dateConstantsFkEntity);
			parentDataSet.updateRelationIndex(dateConstantsFkEntity,this,"TIME_EXPRESSION_ID");
		}
	}
	
	@Override
	public boolean evaluate(String columnName,Object columnValue,int predicateOperator){
		if("TIME_EXPRESSION_ID".equals(columnName)) {
			switch(predicateOperator){
				case 0:
					return BeanPredicateUtil.equal(this.getTimeExpressionId(),columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTimeExpressionId(),columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTimeExpressionId(),(Long)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTimeExpressionId(),(Long)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTimeExpressionId(),(Long)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTimeExpressionId(),(Long)columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getTimeExpressionId(),(Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getTimeExpressionId(),(Collection)columnValue);
			}
		}
		if("DATE_CONSTANT".equals(columnName)) {
			switch(predicateOperator){
				case 0:
					return BeanPredicateUtil.equal(this.getDateConstant(),columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getDateConstant(),columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getDateConstant(),(Timestamp)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getDateConstant(),(Timestamp)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getDateConstant(),(Timestamp)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getDateConstant(),(Timestamp)columnValue);
				case 8:
					return BeanPredicateUtil.in(this.getDateConstant(),(Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getDateConstant(),(Collection)columnValue);
			}
		}
		return false;
	}
	
	@Override
	public boolean equals(Object object){
		if(object==null)
			return false;
		if(this==object)
			return true;
		if(!(object instanceof Date_Constants))
			return false;
		Date_Constants passedDate_Constants=(Date_Constants)object;
		//TimeExpressionId
		if((passedDate_Constants.getTimeExpressionId()==null && this.timeExpressionId!=null)||(passedDate_Constants.getTimeExpressionId()!=null && this.timeExpressionId==null))
			return false;
		if(passedDate_Constants.getTimeExpressionId()!=null && this.timeExpressionId!=null) {
			if(!passedDate_Constants.getTimeExpressionId().equals(this.timeExpressionId))
				return false;
		}
		return true;
	}
	
	@Override
	public int hashCode(){
		if(this.hashCode==-1) {
			if(this.timeExpressionId!=null) {
				this.hashCode+=this.timeExpressionId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	@Override
	public String toString(){ 
		String EQ="=",COMMA=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(EQ);
		sb.append("{");
		
		sb.append("TIME_EXPRESSION_ID");
		sb.append(EQ);
		sb.append(getTimeExpressionId());
		sb.append(COMMA);
		
		sb.append("DATE_CONSTANT");
		sb.append(EQ);
		sb.append(getDateConstant());
		
		sb.append("}");
		return sb.toString();
	}
	
	// Each field is preceded by a marker byte: 'p' for null, 's' for a value
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		// The key goes out as a primitive long and the date as an object; readExternal must
		// consume them in this same order.
		if(this.timeExpressionId==null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.timeExpressionId);
		}
		if(this.dateConstant==null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeObject(this.dateConstant);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		// Any marker other than 'p' is read as value present. A 'p' leaves the field as it was,
		// which is null on a fresh instance; parentDataSet, the cached hash and the parent link
		// are not part of the stream.
		if(in.readByte()!='p') {
			this.timeExpressionId=in.readLong();
		}
		if(in.readByte()!='p') {
			this.dateConstant=(Timestamp)in.readObject();
		}
	}
	
	/**
	 * Each factory builds a predicate on one column with the operator code that evaluate switches
	 * on; the In and NotIn forms take a list as the value.
	 */
	public static BeanPredicate timeExpressionIdEqual(Long timeExpressionId){
		return new BeanPredicate("Date_Constants","TIME_EXPRESSION_ID",timeExpressionId,0);
	}

	public static BeanPredicate timeExpressionIdGreaterThanOrEqual(Long timeExpressionId){
		return new BeanPredicate("Date_Constants","TIME_EXPRESSION_ID",timeExpressionId,4);
	}

	public static BeanPredicate timeExpressionIdGreaterThan(Long timeExpressionId){
		return new BeanPredicate("Date_Constants","TIME_EXPRESSION_ID",timeExpressionId,5);
	}

	public static BeanPredicate timeExpressionIdIn(List<Long> timeExpressionId){
		return new BeanPredicate("Date_Constants","TIME_EXPRESSION_ID",timeExpressionId,8);
	}

	public static BeanPredicate timeExpressionIdLessThanOrEqual(Long timeExpressionId){
		return new BeanPredicate("Date_Constants","TIME_EXPRESSION_ID",timeExpressionId,6);
	}

	public static BeanPredicate timeExpressionIdLessThan(Long timeExpressionId){
		return new BeanPredicate("Date_Constants","TIME_EXPRESSION_ID",timeExpressionId,7);
	}

	public static BeanPredicate timeExpressionIdNotEqual(Long timeExpressionId){
		return new BeanPredicate("Date_Constants","TIME_EXPRESSION_ID",timeExpressionId,1);
	}

	public static BeanPredicate timeExpressionIdNotIn(List<Long> timeExpressionId){
		return new BeanPredicate("Date_Constants","TIME_EXPRESSION_ID",timeExpressionId,9);
	}

	/**
	 * The same operator codes as the TIME_EXPRESSION_ID factories, applied to the DATE_CONSTANT
	 * column.
	 */
	public static BeanPredicate dateConstantEqual(Timestamp dateConstant){
		return new BeanPredicate("Date_Constants","DATE_CONSTANT",dateConstant,0);
	}

	public static BeanPredicate dateConstantGreaterThanOrEqual(Timestamp dateConstant){
		return new BeanPredicate("Date_Constants","DATE_CONSTANT",dateConstant,4);
	}

	public static BeanPredicate dateConstantGreaterThan(Timestamp dateConstant){
		return new BeanPredicate("Date_Constants","DATE_CONSTANT",dateConstant,5);
	}

	public static BeanPredicate dateConstantIn(List<Timestamp> dateConstant){
		return new BeanPredicate("Date_Constants","DATE_CONSTANT",dateConstant,8);
	}

	public static BeanPredicate dateConstantLessThanOrEqual(Timestamp dateConstant){
		return new BeanPredicate("Date_Constants","DATE_CONSTANT",dateConstant,6);
	}

	public static BeanPredicate dateConstantLessThan(Timestamp dateConstant){
		return new BeanPredicate("Date_Constants","DATE_CONSTANT",dateConstant,7);
	}

	public static BeanPredicate dateConstantNotEqual(Timestamp dateConstant){
		return new BeanPredicate("Date_Constants","DATE_CONSTANT",dateConstant,1);
	}

	public static BeanPredicate dateConstantNotIn(List<Timestamp> dateConstant){
		return new BeanPredicate("Date_Constants","DATE_CONSTANT",dateConstant,9);
	}
	
	/**
	 * Time_Expressions is the base table and Date_Constants the reference table, matched on their
	 * TIME_EXPRESSION_ID columns; joinType is passed through to Join unchanged.
	 */
	public static Join getTimeExpressionIdJoin(int joinType){
		String baseTableName="Time_Expressions";
		String referenceTableName="Date_Constants";
		String[] baseColumns=new String[] {"TIME_EXPRESSION_ID"};
		String[] referenceColumns=new String[] {"TIME_EXPRESSION_ID"};
		return new Join(baseTableName,referenceTableName,baseColumns,referenceColumns,joinType);
	}
	
	/**
	 * Swaps the roles, so Date_Constants is the base table and Time_Expressions the reference
	 * table, on the same column pair.
	 */
	public static Join getReversedTimeExpressionIdJoin(int joinType){
		String baseTableName="Date_Constants";
		String referenceTableName="Time_Expressions";
		String[] referenceColumns=new String[] {"TIME_EXPRESSION_ID"};
		String[] baseColumns=new String[] {"TIME_EXPRESSION_ID"};
		return new Join(baseTableName,referenceTableName,baseColumns,referenceColumns,joinType);
	}
	
	/**
	 * A null or empty alias falls back to the plain table name, so each side can be aliased on its
	 * own.
	 */
	public static Join getTimeExpressionIdJoin(int joinType,String baseTableAliasName,String referenceTableAliasName){
		String[] baseColumns=new String[] {"TIME_EXPRESSION_ID"};
		String[] referenceColumns=new String[] {"TIME_EXPRESSION_ID"};
		Table baseTableObj,referenceTableObj;
		if(baseTableAliasName!=null && !baseTableAliasName.isEmpty()){
			baseTableObj=new Table("Time_Expressions",baseTableAliasName);
		}
		else{
			baseTableObj=new Table("Time_Expressions");
		}
		if(referenceTableAliasName!=null && !referenceTableAliasName.isEmpty()){
			referenceTableObj=new Table("Date_Constants",referenceTableAliasName);
		}
		else{
			referenceTableObj=new Table("Date_Constants");
		}
		return new Join(baseTableObj,referenceTableObj,baseColumns,referenceColumns,joinType);
	}
	
	/**
	 * Here baseTableAliasName applies to Date_Constants and referenceTableAliasName to
	 * Time_Expressions, matching the swapped roles; null or empty aliases again fall back to plain
	 * names.
	 */
	public static Join getReversedTimeExpressionIdJoin(int joinType,String baseTableAliasName,String referenceTableAliasName){
		String[] referenceColumns=new String[] {"TIME_EXPRESSION_ID"};
		String[] baseColumns=new String[] {"TIME_EXPRESSION_ID"};
		Table baseTableObj,referenceTableObj;
		if(referenceTableAliasName!=null && !referenceTableAliasName.isEmpty()){
			referenceTableObj=new Table("Time_Expressions",referenceTableAliasName);
		}
		else{
			referenceTableObj=new Table("Time_Expressions");
		}
		if(baseTableAliasName!=null && !baseTableAliasName.isEmpty()){
			baseTableObj=new Table("Date_Constants",baseTableAliasName);
		}
		else{
			baseTableObj=new Table("Date_Constants");
		}
		return new Join(baseTableObj,referenceTableObj,baseColumns,referenceColumns,joinType);
	}
	
}
