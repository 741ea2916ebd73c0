/*
 * Maps one Time_Time_Function row, keyed by TIME_EXPRESSION_ID, to an in-memory entity holding
 * four column values: two ids that point into Time_Expressions, an operator code and a parameter
 * id, plus the referenced entities once they are resolved. Values arrive from a persistence Row or
 * a positional EntityRow through update. updateRelations then resolves the three foreign ids
 * against the shared parent EntityDataSet, stores the matching entities and registers each link
 * there. evaluate and the static BeanPredicate factories support filtering by column, and the Join
 * factories build query joins to Time_Expressions and Parameter_List. Equality, hashing and the
 * EntityKey depend only on timeExpressionId, and externalization writes the four values with null
 * markers.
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
 * Because the class is Externalizable, deserialization builds it through the public no-argument
 * constructor and then fills the fields with readExternal.
 */
public class Time_Time_Function implements Entity, Externalizable{

	static final long serialVersionUID = 1706858244L;
	
	/**
	 * Cached hash; -1 marks it as not yet computed, and hashCode() adds the id's hash onto this
	 * starting value.
	 */
	private int hashCode = -1;
	
	/**
	 * Data set this entity belongs to; updateRelations looks up referenced entities in it and
	 * records links there, so it must be set before that call whenever any foreign id is non-null.
	 */
	private EntityDataSet parentDataSet;

	
	public Time_Time_Function() { 
		hashCode = -1;
	}
	public Time_Time_Function(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the four column values from obj; the resolved beans are not carried over and
	 * stay null until updateRelations runs against the new data set, and the hash cache starts
	 * fresh at -1.
	 */
	public Time_Time_Function(EntityDataSet parentDataSet,Time_Time_Function obj) {
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		this.timeExpressionId=obj.getTimeExpressionId();
		this.inputExpressionId=obj.getInputExpressionId();
		this.operator=obj.getOperator();
		this.parameterId=obj.getParameterId();
	}
	
	/**
	 * Primary-key wrapper whose equality and hash depend only on timeExpressionId, so two keys
	 * built from the same id match in hash-based lookups such as getEntity(name, key); toString
	 * renders id 7 as "[7]".
	 */
	public static class TimeTimeFunctionEntityKey implements Entity.EntityKey{
	
		private final long timeExpressionId;
		private final int hashCode;
		public TimeTimeFunctionEntityKey(final long timeExpressionId){
			this.timeExpressionId=timeExpressionId;
			// Computed once because the id is final; Long.hashCode(7) is 7, and larger ids fold
			// their upper and lower 32 bits together.
			hashCode=Long.hashCode(timeExpressionId);
		}
	
		@Override
		public boolean equals(Object object){
			if(this == object) {
			  return true;
			}
			// Requires the exact same class, so a subclass key holding the same id is not equal.
			if(object==null || getClass()!=object.getClass()){
				return false;
			}
			TimeTimeFunctionEntityKey passedEntityKey=(TimeTimeFunctionEntityKey)object;
			if(this.timeExpressionId!=passedEntityKey.timeExpressionId){
				return false;
			}
			return true;
		}
		@Override
		public int hashCode(){	
			return hashCode;
		}
		@Override
		public String toString(){
			return "["+timeExpressionId+"]";
		}
	
	}
	
	@Override
	public String getTableNameInDataBase(){
		return "Time_Time_Function";
	}
	
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet dataSet){	
		this.parentDataSet=dataSet;
	}
	
	/**
	 * The id is unboxed into the key's long constructor, so timeExpressionId must be set; a null
	 * id throws NullPointerException here.
	 */
	@Override
	public EntityKey getPrimaryKey(){ 
		return new TimeTimeFunctionEntityKey((Long.valueOf(this.timeExpressionId)));
	}
	
	/**
	 * Row carries only the primary-key column, enough to identify the record without its other
	 * values.
	 */
	@Override
	public Row getRowWithPK() {
		Row row=new Row("Time_Time_Function");
		row.set("TIME_EXPRESSION_ID",this.timeExpressionId);
		return row;
	}
	
	/**
	 * Matches TIME_EXPRESSION_ID against this id with comparison code 0, the same code the
	 * equality predicates below pass.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column TIME_EXPRESSION_IDColumn=new com.adventnet.ds.query.Column("Time_Time_Function", "TIME_EXPRESSION_ID");
		pkCriteria = new Criteria(TIME_EXPRESSION_IDColumn,this.timeExpressionId,0);
		return pkCriteria;
	}
	
	/**
	 * Key column list read by isPrimaryKey; getPKColumnDetails hands out this same array instance.
	 */
	private static String[] pkColumns={"TIME_EXPRESSION_ID"};
	
	/**
	 * Column values are boxed so null can mark an unset value; equals, hashCode and writeExternal
	 * all branch on that null.
	 */
	private Long timeExpressionId;
	private Long inputExpressionId;
	private Integer operator;
	private Long parameterId;
	/**
	 * Referenced entities filled by updateRelations; they take no part in equals, hashCode or
	 * toString and are not written by writeExternal.
	 */
	private Time_Expressions timeExpressionIdBean;
	private Time_Expressions inputExpressionIdBean;
	private Parameter_List parameterIdBean;
	
	public static String[] getPKColumnDetails
	(){
		return pkColumns;
	}
	
	/**
	 * True only when every given name is a key column: ("TIME_EXPRESSION_ID") gives true, adding
	 * "OPERATOR" gives false, and no arguments gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columns){
		for (int i = 0; i < columns.length; i++) {
			if(!ArrayUtils.contains(pkColumns, columns[i])){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * An unknown column name returns null, the same result as a known column whose value is unset.
	 */
	@Override
	public Object get(final String columnName){
		if(("TIME_EXPRESSION_ID").equals(columnName)){
			return this.getTimeExpressionId();
		}
		else if(("INPUT_EXPRESSION_ID").equals(columnName)){
			return this.getInputExpressionId();
		}
		else if(("OPERATOR").equals(columnName)){
			return this.getOperator();
		}
		else if(("PARAMETER_ID").equals(columnName)){
			return this.getParameterId();
		}
		return null;
	}
	
	
	public void setTimeExpressionId(Long timeExpressionId){
		
		this.timeExpressionId=timeExpressionId;
		
	}
	
	public Long getTimeExpressionId(){
		
		return this.timeExpressionId;
		
	} 
	public void setInputExpressionId(Long inputExpressionId){
		
		this.inputExpressionId=inputExpressionId;
		
	}
	
	public Long getInputExpressionId(){
		
		return this.inputExpressionId;
		
	} 
	public void setOperator(Integer operator){
		
		this.operator=operator;
		
	}
	
	public Integer getOperator(){
		
		return this.operator;
		
	} 
	public void setParameterId(Long parameterId){
		
		this.parameterId=parameterId;
		
	}
	
	public Long getParameterId(){
		
		return this.parameterId;
		
	} 
	public void setTimeExpressionIdBean(Time_Expressions timeExpressionIdBean){
		this.timeExpressionIdBean = timeExpressionIdBean;
	}
	
	public  Time_Expressions getTimeExpressionIdBean(){
		return this.timeExpressionIdBean;
	}
	public void setInputExpressionIdBean(Time_Expressions inputExpressionIdBean){
		this.inputExpressionIdBean = inputExpressionIdBean;
	}
	
	public  Time_Expressions getInputExpressionIdBean(){
		return this.inputExpressionIdBean;
	}
	public void setParameterIdBean(Parameter_List parameterIdBean){
		this.parameterIdBean = parameterIdBean;
	}
	
	public  Parameter_List getParameterIdBean(){
		return this.parameterIdBean;
	}
	
	/**
	 * An all-predicate over a single clause, so it holds exactly when the TIME_EXPRESSION_ID
	 * equality holds.
	 */
	public static Predicate getPKPredicate(final Long timeExpressionId){
		return PredicateUtils.allPredicate(new Predicate[]{timeExpressionIdEqual(timeExpressionId)});
	}
	
	
	@Override
	public void update(final Row row) throws DataAccessException,IllegalArgumentException{
		
		if(row==null) {
			return ;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setTimeExpressionId((Long)row.get("TIME_EXPRESSION_ID"));
		setInputExpressionId((Long)row.get("INPUT_EXPRESSION_ID"));
		setOperator((Integer)row.get("OPERATOR"));
		setParameterId((Long)row.get("PARAMETER_ID"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException{ 
		if(row==null){
			return;	
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// With every column present all four are set at once; otherwise only present columns are
		// set and the rest keep their current values, so a row holding just index 2 changes
		// operator alone.
		if(row.allColumnValuesPresent()){
			setTimeExpressionId((Long)row.get(0));
			setInputExpressionId((Long)row.get(1));
			setOperator((Integer)row.get(2));
			setParameterId((Long)row.get(3));
		}
		else{
			if(row.isColumnValuePresent(0)){
				setTimeExpressionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setInputExpressionId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setOperator((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				setParameterId((Long)row.get(3));
			}
		}
	}
	
	
	@Override
	public void updateRelations(){
		Time_Expressions timeTimeFunctionFkEntity = null;
		
		if(this.timeExpressionId!=null){
			// Uses a direct key lookup when TIME_EXPRESSION_ID is the key of Time_Expressions, and
			// otherwise a predicate search over that table's entities.
			if(Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID")){
				Time_Expressions.TimeExpressionsEntityKey key=new Time_Expressions.TimeExpressionsEntityKey(this.timeExpressionId);
				timeTimeFunctionFkEntity=(Time_Expressions)this.parentDataSet.getEntity("Time_Expressions",key);
			}
			else{
				BeanPredicate timeTimeFunctionFkPredicate =Time_Expressions.timeExpressionIdEqual(this.timeExpressionId);
				timeTimeFunctionFkEntity=(Time_Expressions)this.parentDataSet.getEntity(timeTimeFunctionFkPredicate);
			}
		}
		if(timeTimeFunctionFkEntity!=null){
			setTimeExpressionIdBean(timeTimeFunctionFkEntity);
			this.parentDataSet.updateRelationIndex(timeTimeFunctionFkEntity,this,"TIME_EXPRESSION_ID");
		}
		// INPUT_EXPRESSION_ID also points at Time_Expressions.TIME_EXPRESSION_ID, so the same
		// lookup runs with the input id; when both ids are equal, both beans hold the same entity.
		Time_Expressions timeTimeFunctionFk2Entity = null;
		
		if(this.inputExpressionId!=null){
			if(Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID")){
				Time_Expressions.TimeExpressionsEntityKey key=new Time_Expressions.TimeExpressionsEntityKey(this.inputExpressionId);
				timeTimeFunctionFk2Entity=(Time_Expressions)this.parentDataSet.getEntity("Time_Expressions",key);
			}
			else{
				BeanPredicate timeTimeFunctionFk2Predicate =Time_Expressions.timeExpressionIdEqual(this.inputExpressionId);
				timeTimeFunctionFk2Entity=(Time_Expressions)this.parentDataSet.getEntity(timeTimeFunctionFk2Predicate);
			}
		}
		if(timeTimeFunctionFk2Entity!=null){
			setInputExpressionIdBean(timeTimeFunctionFk2Entity);
			this.parentDataSet.updateRelationIndex(timeTimeFunctionFk2Entity,this,"INPUT_EXPRESSION_ID");
		}
		// PARAMETER_ID points at Parameter_List.PARAMETER_ID and is resolved the same way.
		Parameter_List timeTimeFunctionFk3Entity = null;
		
		if(this.parameterId!=null){
			if(Parameter_List.isPrimaryKey("PARAMETER_ID")){
				Parameter_List.ParameterListEntityKey key=new Parameter_List.ParameterListEntityKey(this.parameterId);
				timeTimeFunctionFk3Entity=(Parameter_List)this.parentDataSet.getEntity("Parameter_List",key);
			}
			else{
				BeanPredicate timeTimeFunctionFk3Predicate =Parameter_List.parameterIdEqual(this.parameterId);
				timeTimeFunctionFk3Entity=(Parameter_List)this.parentDataSet.getEntity(timeTimeFunctionFk3Predicate);
			}
		}
		if(timeTimeFunctionFk3Entity!=null){
			setParameterIdBean(timeTimeFunctionFk3Entity);
			this.parentDataSet.updateRelationIndex(timeTimeFunctionFk3Entity,this,"PARAMETER_ID");
		}
	}
	
	
	/**
	 * The copy is bound to the given data set; call updateRelations on it to fill its beans from
	 * that set.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Time_Time_Function(parentDataSet,this);
	}
	
	
	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	@Override
	public boolean evaluate(String columnName,Object value,int operator){
	
		// Dispatch is first on the column, then on the code; an unknown column or codes 2, 3 and
		// above 9 fall through to false. The ordering codes cast value to the column's type and
		// codes 8 and 9 cast it to Collection, so a value of another type throws
		// ClassCastException.
		if(("TIME_EXPRESSION_ID").equals(columnName)){
			switch(operator){
				case 0 : return BeanPredicateUtil.equal(this.getTimeExpressionId(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getTimeExpressionId(),value);
				
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getTimeExpressionId(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getTimeExpressionId(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getTimeExpressionId(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getTimeExpressionId(),(Long)value);
				case 8 : return BeanPredicateUtil.in(this.getTimeExpressionId(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getTimeExpressionId(),(Collection)value);
			}
		}
		else if(("INPUT_EXPRESSION_ID").equals(columnName)){
			switch(operator){
				case 0 : return BeanPredicateUtil.equal(this.getInputExpressionId(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getInputExpressionId(),value);
				
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getInputExpressionId(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getInputExpressionId(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getInputExpressionId(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getInputExpressionId(),(Long)value);
				case 8 : return BeanPredicateUtil.in(this.getInputExpressionId(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getInputExpressionId(),(Collection)value);
			}
		}
		else if(("OPERATOR").equals(columnName)){
			// OPERATOR holds an Integer, so the ordering codes here need an Integer value, and a
			// Long throws ClassCastException.
			switch(operator){
				case 0 : return BeanPredicateUtil.equal(this.getOperator(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getOperator(),value);
				
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getOperator(),(Integer)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getOperator(),(Integer)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getOperator(),(Integer)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getOperator(),(Integer)value);
				case 8 : return BeanPredicateUtil.in(this.getOperator(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getOperator(),(Collection)value);
			}
		}
		else if(("PARAMETER_ID").equals(columnName)){
			switch(operator){
				case 0 : return BeanPredicateUtil.equal(this.getParameterId(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getParameterId(),value);
				
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getParameterId(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getParameterId(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getParameterId(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getParameterId(),(Long)value);
				case 8 : return BeanPredicateUtil.in(this.getParameterId(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getParameterId(),(Collection)value);
			}
		}
		return false;
	}
	
	/**
	 * Equality rests on timeExpressionId alone, matching hashCode and the entity key: two entities
	 * with id 7 are equal whatever their other columns, two null ids are equal, and a null id
	 * never equals a set one.
	 */
	@Override
	public boolean equals(Object object){
		if(object==null)
			return false;
		else if(this==object)
			return true;
		else if(!(object instanceof Time_Time_Function))
			return false;
		Time_Time_Function passedTime_Time_Function=(Time_Time_Function)object;
		boolean isPassedTimeExpressionIdNull=(passedTime_Time_Function.getTimeExpressionId()==null);
		boolean isThisTimeExpressionIdNull=(this.timeExpressionId==null);
		if(!(isPassedTimeExpressionIdNull || isThisTimeExpressionIdNull)){
			if(!(passedTime_Time_Function.getTimeExpressionId().equals(this.timeExpressionId)))
				return false;
		}
		else if(isPassedTimeExpressionIdNull != isThisTimeExpressionIdNull)
			return false;
		return true;
	}
	
	@Override
	public int hashCode(){
	
		// Computed lazily from -1: for id 5 the stored value becomes -1 + 5 = 4, and later calls
		// return it directly. A null id leaves it at -1, as does id 0, whose sum lands back on -1
		// so the check reruns with the same result.
		if(this.hashCode==-1){
			if(this.timeExpressionId!=null){
				this.hashCode+=this.timeExpressionId.hashCode();
			}
		}
		return this.hashCode;
	}
	@Override
	public String toString(){
		// Renders, for example,
		// Time_Time_Function={TIME_EXPRESSION_ID=7,INPUT_EXPRESSION_ID=null,OPERATOR=2,PARAMETER_ID=null},
		// because StringBuilder prints a null value as "null".
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TIME_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getTimeExpressionId());
		
		sb.append(comma);
		sb.append("INPUT_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getInputExpressionId());
		
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(this.getOperator());
		
		sb.append(comma);
		sb.append("PARAMETER_ID");
		sb.append(equal);
		sb.append(this.getParameterId());
		
		sb.append("}");
		
		return sb.toString();
	
	}
	
	// each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	public void writeExternal(ObjectOutput out) throws IOException{
		
		// Fields go out in the fixed order timeExpressionId, inputExpressionId, operator,
		// parameterId, which readExternal mirrors. Id 7 with the rest null writes 's', eight bytes
		// for 7 and three 'p' bytes, twelve bytes in all.
		if(this.timeExpressionId==null) {
			out.writeByte('p');
		}
		else { 
			out.writeByte('s');
			out.writeLong((this.timeExpressionId));
		}
		if(this.inputExpressionId==null) {
			out.writeByte('p');
		}
		else { 
			out.writeByte('s');
			out.writeLong((this.inputExpressionId));
		}
		if(this.operator==null) {
			out.writeByte('p');
		}
		else { 
			out.writeByte('s');
			out.writeInt((this.operator));
		}
		if(this.parameterId==null) {
			out.writeByte('p');
		}
		else { 
			out.writeByte('s');
			out.writeLong((this.parameterId));
		}
		
	}
		
	/**
	 * Markers are read in the order writeExternal wrote them. Any byte other than 'p' means a
	 * value follows, and a 'p' leaves the field unchanged, which is null on an instance from the
	 * no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		byte nature=in.readByte();
		if(nature!='p'){
			this.timeExpressionId=in.readLong();
		}
		nature=in.readByte();
		if(nature!='p'){
			this.inputExpressionId=in.readLong();
		}
		nature=in.readByte();
		if(nature!='p'){
			this.operator=in.readInt();
		}
		nature=in.readByte();
		if(nature!='p'){
			this.parameterId=in.readLong();
		}
	}
	
	
	/**
	 * Each factory pairs this table and one column with a value and an operator code from the list
	 * above evaluate; the In and NotIn forms take a List, which evaluate reads as a Collection.
	 */
	public static BeanPredicate timeExpressionIdEqual(Long timeExpressionId){
		return new BeanPredicate("Time_Time_Function", "TIME_EXPRESSION_ID",timeExpressionId,0);
	}
		public static BeanPredicate timeExpressionIdGreaterThanOrEqual(Long timeExpressionId){
			return new BeanPredicate("Time_Time_Function", "TIME_EXPRESSION_ID",timeExpressionId,4);
		}
		public static BeanPredicate timeExpressionIdGreaterThan(Long timeExpressionId){
			return new BeanPredicate("Time_Time_Function", "TIME_EXPRESSION_ID",timeExpressionId,5);
		}
		public static BeanPredicate timeExpressionIdIn(List<Long> timeExpressionId){
			return new BeanPredicate("Time_Time_Function", "TIME_EXPRESSION_ID",timeExpressionId,8);
		}
		public static BeanPredicate timeExpressionIdLessThanOrEqual(Long timeExpressionId){
			return new BeanPredicate("Time_Time_Function", "TIME_EXPRESSION_ID",timeExpressionId,6);
		}
		public static BeanPredicate timeExpressionIdLessThan(Long timeExpressionId){
			return new BeanPredicate("Time_Time_Function", "TIME_EXPRESSION_ID",timeExpressionId,7);
		}
		public static BeanPredicate timeExpressionIdNotEqual(Long timeExpressionId){
			return new BeanPredicate("Time_Time_Function", "TIME_EXPRESSION_ID",timeExpressionId,1);
		}
		public static BeanPredicate timeExpressionIdNotIn(List<Long> timeExpressionId){
			return new BeanPredicate("Time_Time_Function", "TIME_EXPRESSION_ID",timeExpressionId,9);
		}
	public static BeanPredicate inputExpressionIdEqual(Long inputExpressionId){
		return new BeanPredicate("Time_Time_Function", "INPUT_EXPRESSION_ID",inputExpressionId,0);
	}
		public static BeanPredicate inputExpressionIdGreaterThanOrEqual(Long inputExpressionId){
			return new BeanPredicate("Time_Time_Function", "INPUT_EXPRESSION_ID",inputExpressionId,4);
		}
		public static BeanPredicate inputExpressionIdGreaterThan(Long inputExpressionId){
			return new BeanPredicate("Time_Time_Function", "INPUT_EXPRESSION_ID",inputExpressionId,5);
		}
		public static BeanPredicate inputExpressionIdIn(List<Long> inputExpressionId){
			return new BeanPredicate("Time_Time_Function", "INPUT_EXPRESSION_ID",inputExpressionId,8);
		}
		public static BeanPredicate inputExpressionIdLessThanOrEqual(Long inputExpressionId){
			return new BeanPredicate("Time_Time_Function", "INPUT_EXPRESSION_ID",inputExpressionId,6);
		}
		public static BeanPredicate inputExpressionIdLessThan(Long inputExpressionId){
			return new BeanPredicate("Time_Time_Function", "INPUT_EXPRESSION_ID",inputExpressionId,7);
		}
		public static BeanPredicate inputExpressionIdNotEqual(Long inputExpressionId){
			return new BeanPredicate("Time_Time_Function", "INPUT_EXPRESSION_ID",inputExpressionId,1);
		}
		public static BeanPredicate inputExpressionIdNotIn(List<Long> inputExpressionId){
			return new BeanPredicate("Time_Time_Function", "INPUT_EXPRESSION_ID",inputExpressionId,9);
		}
	/**
	 * OPERATOR factories take Integer values, matching the Integer casts evaluate applies to this
	 * column.
	 */
	public static BeanPredicate operatorEqual(Integer operator){
		return new BeanPredicate("Time_Time_Function", "OPERATOR",operator,0);
	}
		public static BeanPredicate operatorGreaterThanOrEqual(Integer operator){
			return new BeanPredicate("Time_Time_Function", "OPERATOR",operator,4);
		}
		public static BeanPredicate operatorGreaterThan(Integer operator){
			return new BeanPredicate("Time_Time_Function", "OPERATOR",operator,5);
		}
		public static BeanPredicate operatorIn(List<Integer> operator){
			return new BeanPredicate("Time_Time_Function", "OPERATOR",operator,8);
		}
		public static BeanPredicate operatorLessThanOrEqual(Integer operator){
			return new BeanPredicate("Time_Time_Function", "OPERATOR",operator,6);
		}
		public static BeanPredicate operatorLessThan(Integer operator){
			return new BeanPredicate("Time_Time_Function", "OPERATOR",operator,7);
		}
		public static BeanPredicate operatorNotEqual(Integer operator){
			return new BeanPredicate("Time_Time_Function", "OPERATOR",operator,1);
		}
		public static BeanPredicate operatorNotIn(List<Integer> operator){
			return new BeanPredicate("Time_Time_Function", "OPERATOR",operator,9);
		}
	public static BeanPredicate parameterIdEqual(Long parameterId){
		return new BeanPredicate("Time_Time_Function", "PARAMETER_ID",parameterId,0);
	}
		public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId){
			return new BeanPredicate("Time_Time_Function", "PARAMETER_ID",parameterId,4);
		}
		public static BeanPredicate parameterIdGreaterThan(Long parameterId){
			return new BeanPredicate("Time_Time_Function", "PARAMETER_ID",parameterId,5);
		}
		public static BeanPredicate parameterIdIn(List<Long> parameterId){
			return new BeanPredicate("Time_Time_Function", "PARAMETER_ID",parameterId,8);
		}
		public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId){
			return new BeanPredicate("Time_Time_Function", "PARAMETER_ID",parameterId,6);
		}
		public static BeanPredicate parameterIdLessThan(Long parameterId){
			return new BeanPredicate("Time_Time_Function", "PARAMETER_ID",parameterId,7);
		}
		public static BeanPredicate parameterIdNotEqual(Long parameterId){
			return new BeanPredicate("Time_Time_Function", "PARAMETER_ID",parameterId,1);
		}
		public static BeanPredicate parameterIdNotIn(List<Long> parameterId){
			return new BeanPredicate("Time_Time_Function", "PARAMETER_ID",parameterId,9);
		}

	/**
	 * Time_Expressions is the base table and this table the referencing side, with
	 * TIME_EXPRESSION_ID on both; joinType is passed straight to Join.
	 */
	public static Join getTimeExpressionIdJoin(int joinType){
		String[] baseColumns={"TIME_EXPRESSION_ID"};
		String[] refColumns={"TIME_EXPRESSION_ID"};
		Join timeExpressionIdJoin= new Join("Time_Expressions","Time_Time_Function",baseColumns,refColumns,joinType);
		return timeExpressionIdJoin;
	}
	
	/**
	 * Same column pairing with the sides swapped, so this table becomes the base.
	 */
	public static Join getReversedTimeExpressionIdJoin(int joinType){
		String[] refColumns={"TIME_EXPRESSION_ID"};
		String[] baseColumns={"TIME_EXPRESSION_ID"};
		Join timeExpressionIdJoin= new Join("Time_Time_Function","Time_Expressions",baseColumns,refColumns,joinType);
		return timeExpressionIdJoin;
	}
	
	/**
	 * A null or empty alias gives an unaliased Table, so passing null for both aliases builds the
	 * same shape as the two-argument form.
	 */
	public static Join getTimeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		Join timeExpressionIdJoin=null;
		String[] baseColumns={"TIME_EXPRESSION_ID"};
		String[] refColumns={"TIME_EXPRESSION_ID"};
		Table baseTable=baseTableAlias!=null && (!baseTableAlias.isEmpty())?new Table("Time_Expressions",baseTableAlias):new Table("Time_Expressions");
		Table refTable=refTableAlias!=null && (!refTableAlias.isEmpty())?new Table("Time_Time_Function",refTableAlias):new Table("Time_Time_Function");
		timeExpressionIdJoin= new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return timeExpressionIdJoin;
	}
	
	/**
	 * Here baseTableAlias names this table and refTableAlias names Time_Expressions, the reverse
	 * of the unreversed alias form.
	 */
	public static Join getReversedTimeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		Join timeExpressionIdJoin=null;
		String[] refColumns={"TIME_EXPRESSION_ID"};
		String[] baseColumns={"TIME_EXPRESSION_ID"};
		Table refTable=refTableAlias!=null && (!refTableAlias.isEmpty())?new Table("Time_Expressions",refTableAlias):new Table("Time_Expressions");
		Table baseTable=baseTableAlias!=null && (!baseTableAlias.isEmpty())?new Table("Time_Time_Function",baseTableAlias):new Table("Time_Time_Function");
		timeExpressionIdJoin= new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return timeExpressionIdJoin;
	}
	/**
	 * Pairs Time_Expressions.TIME_EXPRESSION_ID with this table's INPUT_EXPRESSION_ID, the second
	 * link into that table.
	 */
	public static Join getInputExpressionIdJoin(int joinType){
		String[] baseColumns={"TIME_EXPRESSION_ID"};
		String[] refColumns={"INPUT_EXPRESSION_ID"};
		Join inputExpressionIdJoin= new Join("Time_Expressions","Time_Time_Function",baseColumns,refColumns,joinType);
		return inputExpressionIdJoin;
	}
	
	/**
	 * Reversed: this table's INPUT_EXPRESSION_ID is the base column, matched against
	 * TIME_EXPRESSION_ID.
	 */
	public static Join getReversedInputExpressionIdJoin(int joinType){
		String[] refColumns={"TIME_EXPRESSION_ID"};
		String[] baseColumns={"INPUT_EXPRESSION_ID"};
		Join inputExpressionIdJoin= new Join("Time_Time_Function","Time_Expressions",baseColumns,refColumns,joinType);
		return inputExpressionIdJoin;
	}
	
	public static Join getInputExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		Join inputExpressionIdJoin=null;
		String[] baseColumns={"TIME_EXPRESSION_ID"};
		String[] refColumns={"INPUT_EXPRESSION_ID"};
		Table baseTable=baseTableAlias!=null && (!baseTableAlias.isEmpty())?new Table("Time_Expressions",baseTableAlias):new Table("Time_Expressions");
		Table refTable=refTableAlias!=null && (!refTableAlias.isEmpty())?new Table("Time_Time_Function",refTableAlias):new Table("Time_Time_Function");
		inputExpressionIdJoin= new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return inputExpressionIdJoin;
	}
	
	public static Join getReversedInputExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		Join inputExpressionIdJoin=null;
		String[] refColumns={"TIME_EXPRESSION_ID"};
		String[] baseColumns={"INPUT_EXPRESSION_ID"};
		Table refTable=refTableAlias!=null && (!refTableAlias.isEmpty())?new Table("Time_Expressions",refTableAlias):new Table("Time_Expressions");
		Table baseTable=baseTableAlias!=null && (!baseTableAlias.isEmpty())?new Table("Time_Time_Function",baseTableAlias):new Table("Time_Time_Function");
		inputExpressionIdJoin= new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return inputExpressionIdJoin;
	}
	/**
	 * Links Parameter_List.PARAMETER_ID, as base, to this table's PARAMETER_ID.
	 */
	public static Join getParameterIdJoin(int joinType){
		String[] baseColumns={"PARAMETER_ID"};
		String[] refColumns={"PARAMETER_ID"};
		Join parameterIdJoin= new Join("Parameter_List","Time_Time_Function",baseColumns,refColumns,joinType);
		return parameterIdJoin;
	}
	
	public static Join getReversedParameterIdJoin(int joinType){
		String[] refColumns={"PARAMETER_ID"};
		String[] baseColumns={"PARAMETER_ID"};
		Join parameterIdJoin= new Join("Time_Time_Function","Parameter_List",baseColumns,refColumns,joinType);
		return parameterIdJoin;
	}
	
	public static Join getParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		Join parameterIdJoin=null;
		String[] baseColumns={"PARAMETER_ID"};
		String[] refColumns={"PARAMETER_ID"};
		Table baseTable=baseTableAlias!=null && (!baseTableAlias.isEmpty())?new Table("Parameter_List",baseTableAlias):new Table("Parameter_List");
		Table refTable=refTableAlias!=null && (!refTableAlias.isEmpty())?new Table("Time_Time_Function",refTableAlias):new Table("Time_Time_Function");
		parameterIdJoin= new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return parameterIdJoin;
	}
	
	/**
	 * Reversed alias form for the parameter link; the aliases follow the same null-or-empty rule
	 * as above.
	 */
	public static Join getReversedParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		Join parameterIdJoin=null;
		String[] refColumns={"PARAMETER_ID"};
		String[] baseColumns={"PARAMETER_ID"};
		Table refTable=refTableAlias!=null && (!refTableAlias.isEmpty())?new Table("Parameter_List",refTableAlias):new Table("Parameter_List");
		Table baseTable=baseTableAlias!=null && (!baseTableAlias.isEmpty())?new Table("Time_Time_Function",baseTableAlias):new Table("Time_Time_Function");
		parameterIdJoin= new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return parameterIdJoin;
	}
}
