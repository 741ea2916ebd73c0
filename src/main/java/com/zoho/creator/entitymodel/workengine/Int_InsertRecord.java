/*
 * Holds one Int_InsertRecord table row as an entity bean: three column values, with
 * INTEGRAL_EXPRESSION_ID as the sole primary key, plus links to the referenced
 * Integral_Expressions and Parameter_List entities. Values arrive through update from a
 * persistence Row or an EntityRow. updateRelations then resolves both foreign keys against the
 * owning EntityDataSet and records the links there. Identity, equality and hashing rest on the
 * primary key alone. Static members build BeanPredicate filters, whose operator codes match the
 * ones evaluate tests in memory, and Join objects to the two referenced tables; writeExternal and
 * readExternal give a compact field-by-field serial form.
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

public class Int_InsertRecord implements Entity,Externalizable{
	static final long serialVersionUID =-893363770;
	
	/**
	 * Cached hash with -1 as the "not yet computed" sentinel; each constructor resets it so a new
	 * or copied object hashes afresh.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this entity; updateRelations looks up referenced entities in it and must
	 * have it set whenever a foreign key value is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	
	
	/**
	 * Public no-argument constructor, which Externalizable needs to rebuild an object before
	 * readExternal fills its fields; the parent data set stays null until setParentDataSet is
	 * called.
	 */
	public Int_InsertRecord() {
		hashCode = -1;
	}
	
	public Int_InsertRecord(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the three column values into the new parent data set; the resolved beans are not
	 * carried over, so updateRelations must run again to link the copy.
	 */
	public Int_InsertRecord(EntityDataSet parentDataSet,Int_InsertRecord obj) {
		Int_InsertRecord e = (Int_InsertRecord)obj;		
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		this.integralExpressionId = e.getIntegralExpressionId();
		this.nviewName = e.getNviewName();
		this.parameterId = e.getParameterId();
	}	
	
	/**
	 * Map key for looking this entity up by primary key; the hash is computed once in the
	 * constructor since the single id field is final.
	 */
	public static class IntInsertRecordEntityKey implements Entity.EntityKey{
		private final int hashCode;
		
		private final long integralExpressionId;
		
		/**
		 * For example, id 5 gives Long.hashCode(5) = 5, and two keys built from 5 are equal
		 * because equals compares only this id.
		 */
		public IntInsertRecordEntityKey(long integralExpressionId) {
			
			this.integralExpressionId = integralExpressionId;
			
			hashCode = Long.hashCode(this.integralExpressionId);
		}
		
		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// Exact class match rather than instanceof, so a key of another entity type never
			// equals this one even with the same id.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			IntInsertRecordEntityKey passedEntityKey = (IntInsertRecordEntityKey) object;
			if(integralExpressionId != passedEntityKey.integralExpressionId ) {
				return false;
			}						
			return true;
		}
		
		public int hashCode() {
			return hashCode;
		}

		public String toString() {
			return "["+integralExpressionId+"]";
		}	
	}
	
	/**
	 * Returns a new instance bound to the given data set through the copy constructor, so it holds
	 * the same column values but no resolved beans.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Int_InsertRecord(parentDataSet,this);
	}

	public String getTableNameInDataBase() {
		return "Int_InsertRecord";
	}
	
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		
	}
	
	/**
	 * Unboxes integralExpressionId into the key's long, so calling this while the id is null
	 * throws NullPointerException.
	 */
	public EntityKey getPrimaryKey() {
		return new IntInsertRecordEntityKey(integralExpressionId);		
	}

	/**
	 * The row carries only the primary key column, enough to identify the record but not its other
	 * values.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Int_InsertRecord");		
		row.set("INTEGRAL_EXPRESSION_ID", this.integralExpressionId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria() {	
		Criteria pkCriteria = null;	
		Column INTEGRAL_EXPRESSION_IDColumn = new Column("Int_InsertRecord","INTEGRAL_EXPRESSION_ID");
		// Matches this row's primary key column against the current id; the 0 operator is passed
		// straight to Criteria.
		pkCriteria = new Criteria(INTEGRAL_EXPRESSION_IDColumn,integralExpressionId,0);					
		return pkCriteria;
	}

	/**
	 * The single primary key column; getPKColumnDetails hands out this same array, so a caller
	 * changing its contents also changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"INTEGRAL_EXPRESSION_ID"};

	
	private Long integralExpressionId; 
	
	private String nviewName; 
	
	private Long parameterId; 
	
	/**
	 * Referenced Integral_Expressions entity, filled by updateRelations or its setter; it is
	 * neither copied nor serialized.
	 */
	private Integral_Expressions integralExpressionIdBean;	
	
	/**
	 * Referenced Parameter_List entity, filled like the bean above and likewise neither copied nor
	 * serialized.
	 */
	private Parameter_List parameterIdBean;	
	

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only if every given name is a primary key column: ("INTEGRAL_EXPRESSION_ID") gives
	 * true, ("INTEGRAL_EXPRESSION_ID","NVIEW_NAME") gives false, and an empty argument list gives
	 * true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String...keys) {
		for (int i = 0; i < keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Maps a database column name to its getter; an unknown name returns null, which a caller
	 * cannot tell apart from a column whose value is null.
	 */
	public Object get(String columnName) {
		if("INTEGRAL_EXPRESSION_ID".equals(columnName)){
			return this.getIntegralExpressionId();
		}
		else if("NVIEW_NAME".equals(columnName)){
			return this.getNviewName();
		}
		else if("PARAMETER_ID".equals(columnName)){
			return this.getParameterId();
		}
		return null;
	}

	public void setIntegralExpressionId(Long integralExpressionId){		
		this.integralExpressionId = integralExpressionId;	
	}

	public Long getIntegralExpressionId(){		
		return integralExpressionId;
	}	
	

	public void setNviewName(String nviewName){		
		this.nviewName = nviewName;	
	}

	public String getNviewName(){		
		return nviewName;
	}	
	

	public void setParameterId(Long parameterId){		
		this.parameterId = parameterId;	
	}

	public Long getParameterId(){		
		return parameterId;
	}	
	
	public void setIntegralExpressionIdBean(Integral_Expressions integralExpressionIdBean){
		this.integralExpressionIdBean = integralExpressionIdBean;
	}	
	
	public Integral_Expressions getIntegralExpressionIdBean(){
		return this.integralExpressionIdBean;
	}
	
	public void setParameterIdBean(Parameter_List parameterIdBean){
		this.parameterIdBean = parameterIdBean;
	}	
	
	public Parameter_List getParameterIdBean(){
		return this.parameterIdBean;
	}
	
	
	
	/**
	 * Wraps the single id predicate in an all-of predicate, so it matches exactly when
	 * integralExpressionId equals the given value.
	 */
	public static Predicate getPKPredicate(Long integralExpressionId){
		return PredicateUtils.allPredicate(new Predicate[]{Int_InsertRecord.integralExpressionIdEqual(integralExpressionId)});
	}
	
	/**
	 * A null row is ignored and a row from another table is rejected; otherwise all three fields
	 * are overwritten, so a column missing from the row sets its field to null. A value of the
	 * wrong type fails the cast with ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setIntegralExpressionId((Long)row.get("INTEGRAL_EXPRESSION_ID"));
		this.setNviewName((String)row.get("NVIEW_NAME"));
		this.setParameterId((Long)row.get("PARAMETER_ID"));
	}

	/**
	 * Reads by position: index 0 is INTEGRAL_EXPRESSION_ID, 1 is NVIEW_NAME and 2 is PARAMETER_ID,
	 * so this order must match the EntityRow layout.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row != null){
			if(!row.getTableName().equals(this.getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent()){
				this.setIntegralExpressionId((Long)row.get(0));
				this.setNviewName((String)row.get(1));
				this.setParameterId((Long)row.get(2));
			}
			else{
				if(row.isColumnValuePresent(0)){
					this.setIntegralExpressionId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					this.setNviewName((String)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					this.setParameterId((Long)row.get(2));
				}
			}
		}
	}
			
	
	/**
	 * Resolves each non-null foreign key to its entity in the parent data set and records the link
	 * both in the bean field and in the data set's relation index. If no entity is found, the
	 * existing bean is left unchanged rather than cleared.
	 */
	public void updateRelations(){		
		BeanPredicate intInsertrecordFkPredicate = null;
		Integral_Expressions intInsertrecordFkEntity = null;
		if(this.integralExpressionId !=null){
			// When the referenced table's key is this same column, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate.
			if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID")){
				Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(this.integralExpressionId);
				intInsertrecordFkEntity = (Integral_Expressions)parentDataSet.getEntity("Integral_Expressions",key);
			}
			else{
				intInsertrecordFkPredicate = Integral_Expressions.integralExpressionIdEqual(this.integralExpressionId);
				intInsertrecordFkEntity = (Integral_Expressions)parentDataSet.getEntity(intInsertrecordFkPredicate);
			}
		}
		if(intInsertrecordFkEntity!= null){
			this.setIntegralExpressionIdBean(intInsertrecordFkEntity);
			parentDataSet.updateRelationIndex(intInsertrecordFkEntity,this,"INTEGRAL_EXPRESSION_ID");
		}
		Parameter_List intInsertrecordFk1Entity = null;
		// The same two-way lookup for PARAMETER_ID, independent of the first, so one foreign key
		// can resolve while the other does not.
		if(this.parameterId !=null){
			if(Parameter_List.isPrimaryKey("PARAMETER_ID")){
				Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(this.parameterId);
				intInsertrecordFk1Entity = (Parameter_List)parentDataSet.getEntity("Parameter_List",key);
			}
			else{
				BeanPredicate intInsertrecordFk1Predicate = Parameter_List.parameterIdEqual(this.parameterId);
				intInsertrecordFk1Entity = (Parameter_List)parentDataSet.getEntity(intInsertrecordFk1Predicate);
			}
		}
		if(intInsertrecordFk1Entity!= null){
			this.setParameterIdBean(intInsertrecordFk1Entity);
			parentDataSet.updateRelationIndex(intInsertrecordFk1Entity,this,"PARAMETER_ID");
		}
	}		
	
	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName,Object value,int operator){
		if("INTEGRAL_EXPRESSION_ID".equals(columnName)){
			switch(operator){				
				case 0:
					return BeanPredicateUtil.equal(this.getIntegralExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getIntegralExpressionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getIntegralExpressionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getIntegralExpressionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getIntegralExpressionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getIntegralExpressionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getIntegralExpressionId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getIntegralExpressionId(),(Collection)value);
			}		
		}
		else if("NVIEW_NAME".equals(columnName)){
			switch(operator){				
				case 0:
					return BeanPredicateUtil.equal(this.getNviewName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getNviewName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getNviewName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getNviewName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getNviewName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getNviewName(), (String)value);
				case 8:
					return BeanPredicateUtil.in(this.getNviewName(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getNviewName(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getNviewName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getNviewName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getNviewName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getNviewName(), (String)value);
			}		
		}
		else if("PARAMETER_ID".equals(columnName)){
			switch(operator){				
				case 0:
					return BeanPredicateUtil.equal(this.getParameterId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getParameterId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getParameterId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getParameterId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getParameterId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getParameterId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getParameterId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getParameterId(),(Collection)value);
			}		
		}
		return false;
	}
		
	/**
	 * Equality depends on integralExpressionId alone, which keeps it consistent with hashCode; two
	 * records whose ids are both null count as equal whatever their other columns hold.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Int_InsertRecord)) {
			return false;
		}

		Int_InsertRecord passedInt_InsertRecord = (Int_InsertRecord) object;
		
		boolean isPassedIntegralExpressionIdNull = passedInt_InsertRecord.getIntegralExpressionId() == null ;
		boolean isThisIntegralExpressionIdNull = this.integralExpressionId == null;
		
		if(!isPassedIntegralExpressionIdNull) {			
			if(!isThisIntegralExpressionIdNull){
				if(!passedInt_InsertRecord.getIntegralExpressionId().equals(this.integralExpressionId)){
					return false;
				}
			}
			else{
				return false;
			}
		}	
		else{
			// Reached only when the passed id is null, so this returns false exactly when this id
			// is not null.
			if(isPassedIntegralExpressionIdNull != isThisIntegralExpressionIdNull){
				return false;
			}
		}	
		return true;
	}
			
	
	/**
	 * Computed once and cached: id 5 gives -1 + 5 = 4, which is then returned without rereading
	 * the id, even if the id is later changed. With a null id, or one whose hash is 0, the sum
	 * stays -1, so it is recomputed on each call.
	 */
	public int hashCode() {
		if(this.hashCode == -1 ){
			
			if(integralExpressionId != null){
				hashCode += integralExpressionId.hashCode();
			}
		
		}
		return hashCode;
	}
	
	/**
	 * Produces text such as
	 * Int_InsertRecord={INTEGRAL_EXPRESSION_ID=5,NVIEW_NAME=abc,PARAMETER_ID=null}, with null
	 * values printed as the word null.
	 */
	public String toString() {
		
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");		
		sb.append("INTEGRAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getIntegralExpressionId());
		sb.append(comma);
		sb.append("NVIEW_NAME");
		sb.append(equal);
		sb.append(getNviewName());
		sb.append(comma);
		sb.append("PARAMETER_ID");
		sb.append(equal);
		sb.append(getParameterId());
		sb.append("}");
		return sb.toString();
	}	
	
	// each field is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(ObjectOutput out) throws IOException {

		if(integralExpressionId == null){		
			out.writeByte(112);
		}else{		
			out.writeByte(115);
			out.writeLong(integralExpressionId.longValue());			
		}
		if(nviewName == null){		
			out.writeByte(112);
		}
		else{		
			out.writeByte(115);
			out.writeUTF(nviewName);
		}
		if(parameterId == null){		
			out.writeByte(112);
		}else{		
			out.writeByte(115);
			out.writeLong(parameterId.longValue());			
		}		
	}
	/**
	 * Any marker other than 112 is taken as a value that follows. A field whose marker is 112 is
	 * not assigned, so it keeps its prior value, which is null on an instance made with the
	 * no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		if(in.readByte()!= 112){
			this.integralExpressionId= in.readLong();			
		}
		if(in.readByte()!= 112){
			this.nviewName= in.readUTF();			
		}
		if(in.readByte()!= 112){
			this.parameterId= in.readLong();			
		}
	}

	/**
	 * Each factory below builds a filter on one column of this table using the operator codes
	 * listed above evaluate, for example integralExpressionIdGreaterThan(10L) uses code 5. The In
	 * and NotIn forms take a List, which evaluate reads as a Collection.
	 */
	public static BeanPredicate integralExpressionIdEqual(Long integralExpressionId){
		return new BeanPredicate("Int_InsertRecord","INTEGRAL_EXPRESSION_ID",integralExpressionId,0);		
	}			
	public static BeanPredicate integralExpressionIdGreaterThanOrEqual(Long integralExpressionId){
		return new BeanPredicate("Int_InsertRecord","INTEGRAL_EXPRESSION_ID",integralExpressionId,4);		
	}
	public static BeanPredicate integralExpressionIdGreaterThan(Long integralExpressionId){
		return new BeanPredicate("Int_InsertRecord","INTEGRAL_EXPRESSION_ID",integralExpressionId,5);		
	}

	public static BeanPredicate integralExpressionIdIn(List<Long> integralExpressionId){
		return new BeanPredicate("Int_InsertRecord","INTEGRAL_EXPRESSION_ID",integralExpressionId,8);		
	}
	public static BeanPredicate integralExpressionIdLessThanOrEqual(Long integralExpressionId){
		return new BeanPredicate("Int_InsertRecord","INTEGRAL_EXPRESSION_ID",integralExpressionId,6);		
	}
	public static BeanPredicate integralExpressionIdLessThan(Long integralExpressionId){
		return new BeanPredicate("Int_InsertRecord","INTEGRAL_EXPRESSION_ID",integralExpressionId,7);		
	}

	
	public static BeanPredicate integralExpressionIdNotEqual(Long integralExpressionId){
		return new BeanPredicate("Int_InsertRecord","INTEGRAL_EXPRESSION_ID",integralExpressionId,1);		
	}

	
	public static BeanPredicate integralExpressionIdNotIn(List<Long> integralExpressionId){
		return new BeanPredicate("Int_InsertRecord","INTEGRAL_EXPRESSION_ID",integralExpressionId,9);		
	}

	


	/**
	 * Only NVIEW_NAME has the text operators 10 to 13, matching the cases evaluate handles for
	 * that column.
	 */
	public static BeanPredicate nviewNameContains(String nviewName){
		return new BeanPredicate("Int_InsertRecord","NVIEW_NAME",nviewName,12);		
	}
	
	public static BeanPredicate nviewNameEndsWith(String nviewName){
		return new BeanPredicate("Int_InsertRecord","NVIEW_NAME",nviewName,11);		
	}
	public static BeanPredicate nviewNameNotContains(String nviewName){
		return new BeanPredicate("Int_InsertRecord","NVIEW_NAME",nviewName,13);		
	}
	public static BeanPredicate nviewNameStartsWith(String nviewName){
		return new BeanPredicate("Int_InsertRecord","NVIEW_NAME",nviewName,10);		
	}
	
	public static BeanPredicate nviewNameEqual(String nviewName){
		return new BeanPredicate("Int_InsertRecord","NVIEW_NAME",nviewName,0);		
	}
	
	public static BeanPredicate nviewNameIn(List<String> nviewName){
		return new BeanPredicate("Int_InsertRecord","NVIEW_NAME",nviewName,8);		
	}
	
	public static BeanPredicate nviewNameNotEqual(String nviewName){
		return new BeanPredicate("Int_InsertRecord","NVIEW_NAME",nviewName,1);		
	}
	public static BeanPredicate nviewNameNotIn(List<String> nviewName){
		return new BeanPredicate("Int_InsertRecord","NVIEW_NAME",nviewName,9);		
	}

	


	/**
	 * Same set of filters for PARAMETER_ID, with the same operator codes as the id filters above.
	 */
	public static BeanPredicate parameterIdEqual(Long parameterId){
		return new BeanPredicate("Int_InsertRecord","PARAMETER_ID",parameterId,0);		
	}			
	public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId){
		return new BeanPredicate("Int_InsertRecord","PARAMETER_ID",parameterId,4);		
	}
	public static BeanPredicate parameterIdGreaterThan(Long parameterId){
		return new BeanPredicate("Int_InsertRecord","PARAMETER_ID",parameterId,5);		
	}

	public static BeanPredicate parameterIdIn(List<Long> parameterId){
		return new BeanPredicate("Int_InsertRecord","PARAMETER_ID",parameterId,8);		
	}
	public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId){
		return new BeanPredicate("Int_InsertRecord","PARAMETER_ID",parameterId,6);		
	}
	public static BeanPredicate parameterIdLessThan(Long parameterId){
		return new BeanPredicate("Int_InsertRecord","PARAMETER_ID",parameterId,7);		
	}

	
	public static BeanPredicate parameterIdNotEqual(Long parameterId){
		return new BeanPredicate("Int_InsertRecord","PARAMETER_ID",parameterId,1);		
	}

	
	public static BeanPredicate parameterIdNotIn(List<Long> parameterId){
		return new BeanPredicate("Int_InsertRecord","PARAMETER_ID",parameterId,9);		
	}

	

	
		
	
	/**
	 * Joins Integral_Expressions as the base table to Int_InsertRecord on INTEGRAL_EXPRESSION_ID
	 * in both tables; the reversed form swaps which table is the base.
	 */
	public static Join getIntegralExpressionIdJoin(int joinType){
		String[] baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		Join join= new Join("Integral_Expressions","Int_InsertRecord",baseColumns,refColumns,joinType);
		return join;
	}	
	
	public static Join getReversedIntegralExpressionIdJoin(int joinType){
		String[] refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		Join join= new Join("Int_InsertRecord","Integral_Expressions",baseColumns,refColumns,joinType);
		return join;
	}
	
	
	/**
	 * Same join with optional aliases; a null or empty alias leaves that table unaliased, so
	 * (type, "ie", null) aliases only Integral_Expressions.
	 */
	public static Join getIntegralExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Integral_Expressions",baseTableAlias);
		}
		else{
			baseTable = new Table("Integral_Expressions");
		}
		
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Int_InsertRecord",refTableAlias);
		}
		else{
			refTable = new Table("Int_InsertRecord");
		}
		
		Join join= new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}	
	
	/**
	 * Reversed aliased join: here the base alias applies to Int_InsertRecord and the ref alias to
	 * Integral_Expressions.
	 */
	public static Join getReversedIntegralExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Integral_Expressions",refTableAlias);
		}
		else{
			refTable = new Table("Integral_Expressions");
		}
		
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Int_InsertRecord",baseTableAlias);
		}
		else{
			baseTable = new Table("Int_InsertRecord");
		}

		Join join= new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}	
	/**
	 * Joins Parameter_List as the base table to Int_InsertRecord on PARAMETER_ID, mirroring the
	 * Integral_Expressions joins above.
	 */
	public static Join getParameterIdJoin(int joinType){
		String[] baseColumns = new String[]{"PARAMETER_ID"};
		String[] refColumns = new String[]{"PARAMETER_ID"};
		Join join= new Join("Parameter_List","Int_InsertRecord",baseColumns,refColumns,joinType);
		return join;
	}	
	
	public static Join getReversedParameterIdJoin(int joinType){
		String[] refColumns = new String[]{"PARAMETER_ID"};
		String[] baseColumns = new String[]{"PARAMETER_ID"};
		Join join= new Join("Int_InsertRecord","Parameter_List",baseColumns,refColumns,joinType);
		return join;
	}
	
	
	/**
	 * A null or empty alias again falls back to the plain table name for that side.
	 */
	public static Join getParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{"PARAMETER_ID"};
		String[] refColumns = new String[]{"PARAMETER_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Parameter_List",baseTableAlias);
		}
		else{
			baseTable = new Table("Parameter_List");
		}
		
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Int_InsertRecord",refTableAlias);
		}
		else{
			refTable = new Table("Int_InsertRecord");
		}
		
		Join join= new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}	
	
	/**
	 * Reversed aliased form: the base alias applies to Int_InsertRecord and the ref alias to
	 * Parameter_List.
	 */
	public static Join getReversedParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = new String[]{"PARAMETER_ID"};
		String[] baseColumns = new String[]{"PARAMETER_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Parameter_List",refTableAlias);
		}
		else{
			refTable = new Table("Parameter_List");
		}
		
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Int_InsertRecord",baseTableAlias);
		}
		else{
			baseTable = new Table("Int_InsertRecord");
		}

		Join join= new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}	
	
	
}
