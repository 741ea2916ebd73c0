/*
 * Holds one OperationParams row in memory: an EXPRESSION_ID key, left and right values with their
 * integer types, the linked Expression bean and the EntityDataSet that owns the entity. Data comes
 * in through update(Row) or update(EntityRow). updateRelations then links the entity to its
 * Expression inside the parent data set, so parentDataSet must be set before that call. Columns
 * are read back by name with get and tested with evaluate, which uses the same numeric condition
 * codes that the static BeanPredicate factories produce. Identity rests on EXPRESSION_ID alone in
 * equals, hashCode and every primary-key helper. writeExternal and readExternal stream only the
 * five column values.
 */
package com.zoho.creator.entitymodel.persistence;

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
 * Because the class implements Externalizable, Java needs the public no-argument constructor to
 * rebuild instances before readExternal fills them.
 */
public class OperationParams implements Entity, Externalizable {

	
	/**
	 * Serialization checks this stream version tag when an instance is read back, so changing it
	 * makes previously written streams unreadable.
	 */
	static final long	serialVersionUID = 2101815087L;
	/**
	 * Cached hash, where -1 means not yet computed; hashCode() fills it lazily from expressionId.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set; updateRelations looks up the related Expression through it.
	 */
	private EntityDataSet parentDataSet;
	public OperationParams() {
		hashCode = -1;
	}
	/**
	 * Binds the entity to a data set; every column stays null until update or the setters fill it.
	 */
	public OperationParams(EntityDataSet dataSet) {
		parentDataSet = dataSet;
		hashCode = -1;
	}
	/**
	 * Copies the five column values only, not expressionIdBean, so updateRelations must run again
	 * in the new data set to relink the copy.
	 */
	public OperationParams(EntityDataSet dataSet, OperationParams copyEntity) {
		parentDataSet = dataSet;
		hashCode = -1;
		expressionId =(Long)copyEntity.getExpressionId();
		lvalue =(String)copyEntity.getLvalue();
		lvalueType =(Integer)copyEntity.getLvalueType();
		rvalue =(String)copyEntity.getRvalue();
		rvalueType =(Integer)copyEntity.getRvalueType();
	}
	/**
	 * Value key for lookups in a data set; two keys are equal exactly when their expressionId
	 * values match, and the hash is precomputed once with Long.hashCode.
	 */
	public static class OperationParamsEntityKey implements EntityKey {

		private final long expressionId;
		private final int hashCode;

		public OperationParamsEntityKey(long expressionId){
			this.expressionId = expressionId;
			this.hashCode = Long.hashCode(expressionId);
		}
		@Override
		public boolean equals(Object obj){
			if(this == obj){
				return true;
			}
			if(obj == null || getClass() != obj.getClass()){
				return false;
			}
			OperationParamsEntityKey other = (OperationParamsEntityKey) obj;
			if(this.expressionId != other.expressionId){
				return false;
			}
			return true;
		}
		@Override
		public int hashCode(){
			return this.hashCode;
		}
		@Override
		public String toString(){
			// Renders the key in brackets, e.g. expressionId 42 gives "[42]".
			return "[" + this.expressionId + "]";
		}
	}
	@Override
	public Entity getCopy(EntityDataSet parent) {
		return new OperationParams(parent, this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "OperationParams";
	}
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDatSet) {
		parentDataSet = parentDatSet;
	}

	/**
	 * The key holds a primitive long, so expressionId must be non-null here; unboxing null throws
	 * NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new OperationParamsEntityKey(expressionId);
	}

	@Override
	public Row getRowWithPK() {
		Row row = new Row("OperationParams");
		
		row.set("EXPRESSION_ID", expressionId);
		return row;
	}

	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column EXPRESSION_IDColumn = new Column("OperationParams", "EXPRESSION_ID");
		pkCriteria = new Criteria(EXPRESSION_IDColumn, expressionId, 0);
		return pkCriteria;
	}

	
/**
 * The only primary-key column. getPKColumnDetails returns this same array, so callers must not
 * modify it or isPrimaryKey changes too.
 */
private static String[] pkColumns = {"EXPRESSION_ID"};


	
/**
 * Serves both as this table's primary key and as the foreign key matched against Expression in
 * updateRelations and the join builders.
 */
private Long expressionId;
private String lvalue;
private Integer lvalueType;
private String rvalue;
private Integer rvalueType;
/**
 * Resolved Expression row; set only by updateRelations or the setter, and never streamed or
 * copied.
 */
private Expression expressionIdBean;
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * Returns true only if every given name is in pkColumns, e.g. ("EXPRESSION_ID") is true but
	 * ("EXPRESSION_ID", "LVALUE") is false; with no arguments the loop never runs and the result
	 * is true.
	 */
	public static boolean isPrimaryKey(String... columnName){
	
		for (int i = 0; i < columnName.length; i++) {
			if(!ArrayUtils.contains(pkColumns, columnName[i])) {
				return false;
			}
		}
		return true;
	}
	
	
	
@Override
public Object get(String columnName) {
	if("EXPRESSION_ID".equals(columnName)) 
		return getExpressionId();

	else if("LVALUE".equals(columnName)) 
		return getLvalue();

	else if("LVALUE_TYPE".equals(columnName)) 
		return getLvalueType();

	else if("RVALUE".equals(columnName)) 
		return getRvalue();

	else if("RVALUE_TYPE".equals(columnName)) 
		return getRvalueType();

return null;
}

public  void setExpressionId(Long expressionId)
{
	this.expressionId = expressionId;
}

public Long getExpressionId() 
{
	return this.expressionId;
}




public  void setLvalue(String lvalue)
{
	this.lvalue = lvalue;
}

public String getLvalue() 
{
	return this.lvalue;
}



public  void setLvalueType(Integer lvalueType)
{
	this.lvalueType = lvalueType;
}

public Integer getLvalueType() 
{
	return this.lvalueType;
}




public  void setRvalue(String rvalue)
{
	this.rvalue = rvalue;
}

public String getRvalue() 
{
	return this.rvalue;
}



public  void setRvalueType(Integer rvalueType)
{
	this.rvalueType = rvalueType;
}

public Integer getRvalueType() 
{
	return this.rvalueType;
}




public void setExpressionIdBean(Expression expressionIdBean) {
	this.expressionIdBean = expressionIdBean;
}
public Expression getExpressionIdBean() {
	return this.expressionIdBean;
}

/**
 * Wraps the single key predicate in an all-of predicate; with one key column this matches the same
 * entities as expressionIdEqual alone.
 */
public static Predicate getPKPredicate(Long expressionId) {

	
	return  PredicateUtils.allPredicate(new Predicate[]{		expressionIdEqual(expressionId)});
}

@Override
public void update(Row d) throws DataAccessException, IllegalArgumentException {
	if (d == null) {
		return;
	}
	if (!d.getOriginalTableName().equals(this.getTableNameInDataBase())) {
		throw new IllegalArgumentException("Tablenames do not match");
	}
	// All five columns are overwritten from the row, unlike the partial path in update(EntityRow).
	this.setExpressionId((Long)d.get("EXPRESSION_ID"));
	this.setLvalue((String)d.get("LVALUE"));
	this.setLvalueType((Integer)d.get("LVALUE_TYPE"));
	this.setRvalue((String)d.get("RVALUE"));
	this.setRvalueType((Integer)d.get("RVALUE_TYPE"));
}	

@Override
 public void update(EntityRow dataRow) throws SQLException {
	if (dataRow == null) {
		return;
	}
	if (!dataRow.getTableName().equals(this.getTableNameInDataBase())) {
		throw new IllegalArgumentException("Table names do not match");
	}
	// When the row carries every column, all five are assigned directly without checking each
	// index.
	if (dataRow.allColumnValuesPresent()) {
		this.setExpressionId((Long)dataRow.get(0));
		this.setLvalue((String)dataRow.get(1));
		this.setLvalueType((Integer)dataRow.get(2));
		this.setRvalue((String)dataRow.get(3));
		this.setRvalueType((Integer)dataRow.get(4));
	}
	else {
		// Partial row: only the columns present are overwritten, and the rest keep their current
		// values, e.g. a row carrying only index 3 changes rvalue alone.
		if (dataRow.isColumnValuePresent(0)) {
			this.setExpressionId((Long)dataRow.get(0));
		}
		if (dataRow.isColumnValuePresent(1)) {
			this.setLvalue((String)dataRow.get(1));
		}
		if (dataRow.isColumnValuePresent(2)) {
			this.setLvalueType((Integer)dataRow.get(2));
		}
		if (dataRow.isColumnValuePresent(3)) {
			this.setRvalue((String)dataRow.get(3));
		}
		if (dataRow.isColumnValuePresent(4)) {
			this.setRvalueType((Integer)dataRow.get(4));
		}
	}
}

@Override
public void updateRelations() {
Expression operationparamsFk1Entity = null;
if(this.expressionId != null){
// When Expression reports EXPRESSION_ID as its primary key, a direct key lookup is used; otherwise
// the data set is searched with an equality predicate.
if(Expression.isPrimaryKey("EXPRESSION_ID")) {
	Expression.ExpressionEntityKey operationparamsFk1PKey = new Expression.ExpressionEntityKey(expressionId);
	operationparamsFk1Entity = (Expression)parentDataSet.getEntity("Expression", operationparamsFk1PKey);
}
else {
	BeanPredicate operationparamsFk1Predicate = Expression.expressionIdEqual(this.expressionId);
	operationparamsFk1Entity = (Expression)parentDataSet.getEntity(operationparamsFk1Predicate);
}
}
// Links both directions: this entity gets the Expression bean, and the data set records this
// entity under that Expression and the EXPRESSION_ID column in its relation index.
if(operationparamsFk1Entity!=null){
this.setExpressionIdBean(operationparamsFk1Entity);
parentDataSet.updateRelationIndex(operationparamsFk1Entity, this, "EXPRESSION_ID");
}
}
	
@Override
public boolean evaluate(String fieldName, Object value, int condition)
{
	// Each if branch's body is only its switch, so a code with no matching case leaves the whole
	// chain and reaches the final return false.
	if("EXPRESSION_ID".equals(fieldName)) 
		switch(condition) 
		{
			case 0 :
						return BeanPredicateUtil.equal(this.getExpressionId(), value);

			case 1 :
						return BeanPredicateUtil.notEqual(this.getExpressionId(), value);

			case 4 :
						// Ordering codes cast value to the column's type, so passing another type
						// throws ClassCastException; codes 8 and 9 instead expect a Collection.
						return BeanPredicateUtil.greaterThanOrEqual(this.getExpressionId(), (Long)value);

			case 5 :
						return BeanPredicateUtil.greaterThan(this.getExpressionId(), (Long)value);

			case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getExpressionId(), (Long)value);

			case 7 :
						return BeanPredicateUtil.lessThan(this.getExpressionId(), (Long)value);

			case 8 :
						return BeanPredicateUtil.in(this.getExpressionId(), (Collection)value);

			case 9 :
						return BeanPredicateUtil.notIn(this.getExpressionId(), (Collection)value);

		}

	else if("LVALUE".equals(fieldName)) 
		switch(condition) 
		{
			case 0 :
						return BeanPredicateUtil.equal(this.getLvalue(), value);

			case 1 :
						return BeanPredicateUtil.notEqual(this.getLvalue(), value);

			case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(this.getLvalue(), (String)value);

			case 5 :
						return BeanPredicateUtil.greaterThan(this.getLvalue(), (String)value);

			case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getLvalue(), (String)value);

			case 7 :
						return BeanPredicateUtil.lessThan(this.getLvalue(), (String)value);

			case 8 :
						return BeanPredicateUtil.in(this.getLvalue(), (Collection)value);

			case 9 :
						return BeanPredicateUtil.notIn(this.getLvalue(), (Collection)value);

			case 10 :
						return BeanPredicateUtil.startsWith(this.getLvalue(), (String)value);

			case 11 :
						return BeanPredicateUtil.endsWith(this.getLvalue(), (String)value);

			case 12 :
						return BeanPredicateUtil.contains(this.getLvalue(), (String)value);

			case 13 :
						return BeanPredicateUtil.notContains(this.getLvalue(), (String)value);

		}

	else if("LVALUE_TYPE".equals(fieldName)) 
		switch(condition) 
		{
			case 0 :
						return BeanPredicateUtil.equal(this.getLvalueType(), value);

			case 1 :
						return BeanPredicateUtil.notEqual(this.getLvalueType(), value);

			case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(this.getLvalueType(), (Integer)value);

			case 5 :
						return BeanPredicateUtil.greaterThan(this.getLvalueType(), (Integer)value);

			case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getLvalueType(), (Integer)value);

			case 7 :
						return BeanPredicateUtil.lessThan(this.getLvalueType(), (Integer)value);

			case 8 :
						return BeanPredicateUtil.in(this.getLvalueType(), (Collection)value);

			case 9 :
						return BeanPredicateUtil.notIn(this.getLvalueType(), (Collection)value);

		}

	else if("RVALUE".equals(fieldName)) 
		switch(condition) 
		{
			case 0 :
						return BeanPredicateUtil.equal(this.getRvalue(), value);

			case 1 :
						return BeanPredicateUtil.notEqual(this.getRvalue(), value);

			case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(this.getRvalue(), (String)value);

			case 5 :
						return BeanPredicateUtil.greaterThan(this.getRvalue(), (String)value);

			case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getRvalue(), (String)value);

			case 7 :
						return BeanPredicateUtil.lessThan(this.getRvalue(), (String)value);

			case 8 :
						return BeanPredicateUtil.in(this.getRvalue(), (Collection)value);

			case 9 :
						return BeanPredicateUtil.notIn(this.getRvalue(), (Collection)value);

			case 10 :
						return BeanPredicateUtil.startsWith(this.getRvalue(), (String)value);

			case 11 :
						return BeanPredicateUtil.endsWith(this.getRvalue(), (String)value);

			case 12 :
						return BeanPredicateUtil.contains(this.getRvalue(), (String)value);

			case 13 :
						return BeanPredicateUtil.notContains(this.getRvalue(), (String)value);

		}

	else if("RVALUE_TYPE".equals(fieldName)) 
		switch(condition) 
		{
			case 0 :
						return BeanPredicateUtil.equal(this.getRvalueType(), value);

			case 1 :
						return BeanPredicateUtil.notEqual(this.getRvalueType(), value);

			case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(this.getRvalueType(), (Integer)value);

			case 5 :
						return BeanPredicateUtil.greaterThan(this.getRvalueType(), (Integer)value);

			case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getRvalueType(), (Integer)value);

			case 7 :
						return BeanPredicateUtil.lessThan(this.getRvalueType(), (Integer)value);

			case 8 :
						return BeanPredicateUtil.in(this.getRvalueType(), (Collection)value);

			case 9 :
						return BeanPredicateUtil.notIn(this.getRvalueType(), (Collection)value);

		}

	// Reached for unknown field names, codes 2 and 3, and string-only codes 10 to 13 on the
	// numeric columns.
	return false;
}

	@Override
	public boolean equals(Object obj) 
	{
			if(obj == null) 
			{
		    return false;
			}
			if(this == obj) 
			{
		    return true;
			}
			if(!(obj instanceof OperationParams))
			{
			return false;
			}
			OperationParams operationparamsObj = (OperationParams)obj;
			// Each flag is true when that side's id is null; differing flags mean exactly one side
			// is null, so the entities differ.
			boolean eCheckExpressionId =  operationparamsObj.getExpressionId() == null;
			boolean pCheckExpressionId = this.expressionId == null;
			if((eCheckExpressionId == false && pCheckExpressionId == false))
			{
				if(!operationparamsObj.getExpressionId().equals(this.expressionId)) 
				{
					
					return false;
					}
				}
			else if(eCheckExpressionId !=  pCheckExpressionId)
			{
				return false;
			}
		return true;
	}
	

	@Override
	public int hashCode() 
	{
		// The cached value is kept even if expressionId changes later, so the key should be set
		// before the entity goes into hashed collections.
		if(this.hashCode == -1) 
		{
			
			if(this.expressionId != null)
			{
				hashCode = hashCode + expressionId.hashCode();
			}
			}
		return this.hashCode;
	}

	
	@Override
	public String toString() 
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		
		sb.append("EXPRESSION_ID" );
		sb.append(equal);
		sb.append(getExpressionId());
		
		sb.append(comma);
		
		sb.append("LVALUE" );
		sb.append(equal);
		sb.append(getLvalue());
		
		sb.append(comma);
		
		sb.append("LVALUE_TYPE" );
		sb.append(equal);
		sb.append(getLvalueType());
		
		sb.append(comma);
		
		sb.append("RVALUE" );
		sb.append(equal);
		sb.append(getRvalue());
		
		sb.append(comma);
		
		sb.append("RVALUE_TYPE" );
		sb.append(equal);
		sb.append(getRvalueType());
		
		sb.append("}");
		return sb.toString();
	}	
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
	
		
		if(expressionId == null)
		{
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			// Only column values are streamed; parentDataSet and expressionIdBean are not, so a
			// read-back entity needs setParentDataSet and updateRelations before use.
			out.writeLong(expressionId);
		}
		
		
		
		
		if(lvalue == null)
		{
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes,
			// which limits the length of lvalue and rvalue that can be streamed.
			out.writeUTF(lvalue);
		}
		
		
		
		
		if(lvalueType == null)
		{
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(lvalueType);
		}
		
		
		
		
		if(rvalue == null)
		{
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(rvalue);
		}
		
		
		
		
		if(rvalueType == null)
		{
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(rvalueType);
		}
		
		
		
	}

	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	
		
		if(in.readByte() != 'p'){
			expressionId = in.readLong();
		}
		
		
		if(in.readByte() != 'p'){
			lvalue = in.readUTF();
		}
		
		
		if(in.readByte() != 'p'){
			lvalueType = in.readInt();
		}
		
		
		if(in.readByte() != 'p'){
			rvalue = in.readUTF();
		}
		
		
		if(in.readByte() != 'p'){
			rvalueType = in.readInt();
		}
		
		
	}



/**
 * Each factory pairs this table, one column, the given value and the condition code that evaluate
 * switches on; here code 0 means equality.
 */
public static BeanPredicate expressionIdEqual(Long expressionId) {
	return new BeanPredicate("OperationParams", "EXPRESSION_ID", expressionId, 0);
}

public static BeanPredicate expressionIdGreaterThanOrEqual(Long expressionId) {
	return new BeanPredicate("OperationParams", "EXPRESSION_ID", expressionId, 4);
}

public static BeanPredicate expressionIdGreaterThan(Long expressionId) {
	return new BeanPredicate("OperationParams", "EXPRESSION_ID", expressionId, 5);
}

/**
 * The In and NotIn factories take lists, matching the Collection cast that evaluate applies for
 * codes 8 and 9.
 */
public static BeanPredicate expressionIdIn(List<Long> expressionId) {
	return new BeanPredicate("OperationParams", "EXPRESSION_ID", expressionId, 8);
}

public static BeanPredicate expressionIdLessThanOrEqual(Long expressionId) {
	return new BeanPredicate("OperationParams", "EXPRESSION_ID", expressionId, 6);
}

public static BeanPredicate expressionIdLessThan(Long expressionId) {
	return new BeanPredicate("OperationParams", "EXPRESSION_ID", expressionId, 7);
}

public static BeanPredicate expressionIdNotEqual(Long expressionId) {
	return new BeanPredicate("OperationParams", "EXPRESSION_ID", expressionId, 1);
}

public static BeanPredicate expressionIdNotIn(List<Long> expressionId) {
	return new BeanPredicate("OperationParams", "EXPRESSION_ID", expressionId, 9);
}

/**
 * Only LVALUE and RVALUE get the string codes 10 to 13; evaluate returns false for those codes on
 * the other columns.
 */
public static BeanPredicate lvalueContains(String lvalue) {
	return new BeanPredicate("OperationParams", "LVALUE", lvalue, 12);
}

public static BeanPredicate lvalueEndsWith(String lvalue) {
	return new BeanPredicate("OperationParams", "LVALUE", lvalue, 11);
}

public static BeanPredicate lvalueNotContains(String lvalue) {
	return new BeanPredicate("OperationParams", "LVALUE", lvalue, 13);
}

public static BeanPredicate lvalueStartsWith(String lvalue) {
	return new BeanPredicate("OperationParams", "LVALUE", lvalue, 10);
}

public static BeanPredicate lvalueEqual(String lvalue) {
	return new BeanPredicate("OperationParams", "LVALUE", lvalue, 0);
}

public static BeanPredicate lvalueIn(List<String> lvalue) {
	return new BeanPredicate("OperationParams", "LVALUE", lvalue, 8);
}

public static BeanPredicate lvalueNotEqual(String lvalue) {
	return new BeanPredicate("OperationParams", "LVALUE", lvalue, 1);
}

public static BeanPredicate lvalueNotIn(List<String> lvalue) {
	return new BeanPredicate("OperationParams", "LVALUE", lvalue, 9);
}

/**
 * Builds the same predicates for LVALUE_TYPE as for EXPRESSION_ID, using codes 0, 1 and 4 to 9
 * with Integer values.
 */
public static BeanPredicate lvalueTypeEqual(Integer lvalueType) {
	return new BeanPredicate("OperationParams", "LVALUE_TYPE", lvalueType, 0);
}

public static BeanPredicate lvalueTypeGreaterThanOrEqual(Integer lvalueType) {
	return new BeanPredicate("OperationParams", "LVALUE_TYPE", lvalueType, 4);
}

public static BeanPredicate lvalueTypeGreaterThan(Integer lvalueType) {
	return new BeanPredicate("OperationParams", "LVALUE_TYPE", lvalueType, 5);
}

public static BeanPredicate lvalueTypeIn(List<Integer> lvalueType) {
	return new BeanPredicate("OperationParams", "LVALUE_TYPE", lvalueType, 8);
}

public static BeanPredicate lvalueTypeLessThanOrEqual(Integer lvalueType) {
	return new BeanPredicate("OperationParams", "LVALUE_TYPE", lvalueType, 6);
}

public static BeanPredicate lvalueTypeLessThan(Integer lvalueType) {
	return new BeanPredicate("OperationParams", "LVALUE_TYPE", lvalueType, 7);
}

public static BeanPredicate lvalueTypeNotEqual(Integer lvalueType) {
	return new BeanPredicate("OperationParams", "LVALUE_TYPE", lvalueType, 1);
}

public static BeanPredicate lvalueTypeNotIn(List<Integer> lvalueType) {
	return new BeanPredicate("OperationParams", "LVALUE_TYPE", lvalueType, 9);
}

public static BeanPredicate rvalueContains(String rvalue) {
	return new BeanPredicate("OperationParams", "RVALUE", rvalue, 12);
}

public static BeanPredicate rvalueEndsWith(String rvalue) {
	return new BeanPredicate("OperationParams", "RVALUE", rvalue, 11);
}

public static BeanPredicate rvalueNotContains(String rvalue) {
	return new BeanPredicate("OperationParams", "RVALUE", rvalue, 13);
}

public static BeanPredicate rvalueStartsWith(String rvalue) {
	return new BeanPredicate("OperationParams", "RVALUE", rvalue, 10);
}

public static BeanPredicate rvalueEqual(String rvalue) {
	return new BeanPredicate("OperationParams", "RVALUE", rvalue, 0);
}

public static BeanPredicate rvalueIn(List<String> rvalue) {
	return new BeanPredicate("OperationParams", "RVALUE", rvalue, 8);
}

public static BeanPredicate rvalueNotEqual(String rvalue) {
	return new BeanPredicate("OperationParams", "RVALUE", rvalue, 1);
}

public static BeanPredicate rvalueNotIn(List<String> rvalue) {
	return new BeanPredicate("OperationParams", "RVALUE", rvalue, 9);
}

/**
 * Mirrors the LVALUE_TYPE factories for RVALUE_TYPE, with the same codes and Integer or List of
 * Integer values.
 */
public static BeanPredicate rvalueTypeEqual(Integer rvalueType) {
	return new BeanPredicate("OperationParams", "RVALUE_TYPE", rvalueType, 0);
}

public static BeanPredicate rvalueTypeGreaterThanOrEqual(Integer rvalueType) {
	return new BeanPredicate("OperationParams", "RVALUE_TYPE", rvalueType, 4);
}

public static BeanPredicate rvalueTypeGreaterThan(Integer rvalueType) {
	return new BeanPredicate("OperationParams", "RVALUE_TYPE", rvalueType, 5);
}

public static BeanPredicate rvalueTypeIn(List<Integer> rvalueType) {
	return new BeanPredicate("OperationParams", "RVALUE_TYPE", rvalueType, 8);
}

public static BeanPredicate rvalueTypeLessThanOrEqual(Integer rvalueType) {
	return new BeanPredicate("OperationParams", "RVALUE_TYPE", rvalueType, 6);
}

public static BeanPredicate rvalueTypeLessThan(Integer rvalueType) {
	return new BeanPredicate("OperationParams", "RVALUE_TYPE", rvalueType, 7);
}

public static BeanPredicate rvalueTypeNotEqual(Integer rvalueType) {
	return new BeanPredicate("OperationParams", "RVALUE_TYPE", rvalueType, 1);
}

public static BeanPredicate rvalueTypeNotIn(List<Integer> rvalueType) {
	return new BeanPredicate("OperationParams", "RVALUE_TYPE", rvalueType, 9);
}

/**
 * Joins Expression, as base table, to OperationParams on EXPRESSION_ID equal to EXPRESSION_ID,
 * using the join type the caller passes.
 */
public static Join getExpressionIdJoin(int joinType)
	{
		
		String[] baseColumns ={"EXPRESSION_ID"};
		String[] refColumns ={"EXPRESSION_ID"};
		
		Join join =new Join("Expression", "OperationParams", baseColumns, refColumns,joinType);
		return join;
	}
	/**
	 * Swaps the roles so that OperationParams is the base table and Expression the referenced one,
	 * on the same column pair.
	 */
	public static Join getReversedExpressionIdJoin(int joinType)
	{
		
		String[] refColumns ={"EXPRESSION_ID"};
		String[] baseColumns ={"EXPRESSION_ID"};
		
		Join join =new Join("OperationParams", "Expression", baseColumns, refColumns,joinType);
		return join;
	}
	/**
	 * A null or empty alias falls back to the plain table name, so either alias can be given
	 * without the other.
	 */
	public static Join getExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		
		String[] baseColumns ={"EXPRESSION_ID"};
		String[] refColumns ={"EXPRESSION_ID"};
		
		Table baseTable= ((baseTableAlias == null) || baseTableAlias.isEmpty() ) ?new Table("Expression") : new Table("Expression",baseTableAlias);
		Table refTable= ((refTableAlias == null) || refTableAlias.isEmpty() ) ?new Table("OperationParams") : new Table("OperationParams",refTableAlias);
		
		Join join =new Join(baseTable, refTable, baseColumns, refColumns,joinType);
		return join;
	}
	/**
	 * Here baseTableAlias applies to OperationParams and refTableAlias to Expression, the reverse
	 * of the unreversed overload.
	 */
	public static Join getReversedExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		
		String[] refColumns ={"EXPRESSION_ID"};
		String[] baseColumns ={"EXPRESSION_ID"};
		
		Table refTable= ((refTableAlias == null) || refTableAlias.isEmpty() ) ?new Table("Expression") : new Table("Expression",refTableAlias);
		Table baseTable= ((baseTableAlias == null) || baseTableAlias.isEmpty() ) ?new Table("OperationParams") : new Table("OperationParams",baseTableAlias);
		
		Join join =new Join(baseTable, refTable, baseColumns, refColumns,joinType);
		return join;
	}

}
