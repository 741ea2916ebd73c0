/*
 * Represents one row of the Batch_Process_Variable table in memory as five nullable column fields,
 * keyed by VARIABLE_ID. Column values arrive from a persistence Row by name or from an EntityRow
 * by position, are read back by name through get, and are tested against filters by evaluate. The
 * static factories build BeanPredicates tagged with the same numeric operator codes that evaluate
 * dispatches on. updateRelations uses the owning EntityDataSet to resolve BATCH_PROCESS_ID into
 * its Batch_Process object, so the data set must be attached first. Identity rests only on
 * VARIABLE_ID, and writeExternal and readExternal stream the five columns in one fixed order with
 * a marker byte for null.
 */
package com.zoho.creator.entitymodel.appcreator;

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
import com.zoho.creator.entitymodel.EntityKey;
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

public class Batch_Process_Variable implements Entity, Externalizable{

	static final long serialVersionUID = -1605793403L;
	/**
	 * -1 marks a hash not yet computed; hashCode() fills it lazily and later calls reuse the
	 * stored value.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set that updateRelations searches for the parent Batch_Process; it is not
	 * written by writeExternal.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable deserialization needs this public no-arg constructor; the instance has no
	 * parent data set, so updateRelations cannot resolve a parent until setParentDataSet is
	 * called.
	 */
	public Batch_Process_Variable() {
		this.hashCode = -1;
	}

	public Batch_Process_Variable(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the five column values from e through its getters but leaves batchProcessIdBean unset
	 * and the cached hash at -1, so a copy placed in another data set must run updateRelations to
	 * relink its parent.
	 */
	public Batch_Process_Variable(EntityDataSet parentDataSet,Batch_Process_Variable e) {
		super();
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.variableId = e.getVariableId();
		this.batchProcessId = e.getBatchProcessId();
		this.variableName = e.getVariableName();
		this.sequenceNumber = e.getSequenceNumber();
		this.dataType = e.getDataType();
	}
	
	/**
	 * The copy shares the String and boxed values of this entity, which are immutable, so later
	 * setter calls on either side do not affect the other.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Batch_Process_Variable(parentDataSet,this);
	}
	
	public String getTableNameInDataBase(){
		return "Batch_Process_Variable";
	}
	
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * The key is built from VARIABLE_ID alone; a null id is passed through as it stands.
	 */
	public EntityKey getPrimaryKey() {
		Object pkValue = this.variableId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
	
	/**
	 * Only VARIABLE_ID is set, which is the whole primary key; no other column is filled in the
	 * returned Row.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Batch_Process_Variable");
		row.set("VARIABLE_ID", this.variableId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column VARIABLE_IDColumn = new Column("Batch_Process_Variable", "VARIABLE_ID");
		// Uses operator code 0, the same number variableIdEqual passes for equality.
		pkCriteria = new Criteria(VARIABLE_IDColumn, this.variableId, 0);
		return pkCriteria;
	}
	
	/**
	 * Single-column primary key; getPKColumnDetails returns this array itself rather than a copy,
	 * so a caller that writes into it changes what isPrimaryKey reports for every caller.
	 */
	private static String[] pkColumns = {"VARIABLE_ID"};
	/*
	This method returns the column names that form the primary key.
	@return String[]
	*/
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * True only if every name given is a primary-key column: isPrimaryKey("VARIABLE_ID") is true,
	 * isPrimaryKey("VARIABLE_ID", "BATCH_PROCESS_ID") returns false at the second name, and a call
	 * with no names returns true because the loop never runs. Matching is exact and
	 * case-sensitive.
	 */
	public static boolean isPrimaryKey(String... keys) {
	    for (int i = 0; i < keys.length; i++) {
		if (!ArrayUtils.contains(pkColumns, keys[i])) {
		    return false;
		}
	    }
	    return true;
	}
	
	/**
	 * All five column fields are boxed and nullable; null means the column has no value, and
	 * writeExternal keeps that distinct from any real value through its marker byte.
	 */
	private Long variableId;
	private Long batchProcessId;
	private String variableName;
	private Integer sequenceNumber;
	private Integer dataType;
	/**
	 * Parent entity resolved by updateRelations; it is not copied, compared, printed or
	 * serialized, so it must be relinked after a copy or deserialization.
	 */
	private Batch_Process batchProcessIdBean;

	/**
	 * Lookup is by exact upper-case column name; an unknown name returns null, which a caller
	 * cannot tell apart from a column whose value is null.
	 */
	public Object get(String columnName){
	    if("VARIABLE_ID".equals(columnName)){
	        return getVariableId();
	    }else if("BATCH_PROCESS_ID".equals(columnName)){
	        return getBatchProcessId();
	    }else if("VARIABLE_NAME".equals(columnName)){
	        return getVariableName();
	    }else if("SEQUENCE_NUMBER".equals(columnName)){
	        return getSequenceNumber();
	    }else if("DATA_TYPE".equals(columnName)){
	        return getDataType();
	    }
	    return null;
	}
	public void setVariableId(Long variableId){
	    this.variableId = variableId;
	}
	public Long getVariableId(){
	    return variableId;
	}
	public void setBatchProcessId(Long batchProcessId){
	    this.batchProcessId = batchProcessId;
	}
	public Long getBatchProcessId(){
	    return batchProcessId;
	}
	public void setVariableName(String variableName){
	    this.variableName = variableName;
	}
	public String getVariableName(){
	    return variableName;
	}
	public void setSequenceNumber(Integer sequenceNumber){
	    this.sequenceNumber = sequenceNumber;
	}
	public Integer getSequenceNumber(){
	    return sequenceNumber;
	}
	public void setDataType(Integer dataType){
	    this.dataType = dataType;
	}
	public Integer getDataType(){
	    return dataType;
	}
	public void setBatchProcessIdBean(Batch_Process batchProcessIdBean){
	    this.batchProcessIdBean = batchProcessIdBean;
	}
	public Batch_Process getBatchProcessIdBean(){
	    return batchProcessIdBean;
	}
	
	/**
	 * allPredicate over the single equality predicate passes exactly when
	 * variableIdEqual(variableId) passes.
	 */
	public static Predicate getPKPredicate(Long variableId){
	    return PredicateUtils.allPredicate(new Predicate[]{variableIdEqual(variableId)});
	}
	/**
	 * Overwrites all five fields by column name, including the id. A null row is ignored; a row
	 * from another table throws before any field changes, while a value of the wrong Java type
	 * fails its cast with ClassCastException after the earlier fields have already been set.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
			return;
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
			throw new IllegalArgumentException("Tablenames do not match");
		setVariableId((Long)row.get("VARIABLE_ID"));
		setBatchProcessId((Long)row.get("BATCH_PROCESS_ID"));
		setVariableName((String)row.get("VARIABLE_NAME"));
		setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
		setDataType((Integer)row.get("DATA_TYPE"));
	}
	
	/**
	 * Reads columns by position in the order VARIABLE_ID, BATCH_PROCESS_ID, VARIABLE_NAME,
	 * SEQUENCE_NUMBER, DATA_TYPE, the same order get and toString use, so indices 0 to 4 must keep
	 * that order.
	 */
	public void update(EntityRow row) throws SQLException {
		if(row != null){
			if(!row.getTableName().equals(getTableNameInDataBase()))
				throw new IllegalArgumentException("Table names do not match");
			// With every column present all fields are overwritten at once; otherwise only the
			// positions marked present are applied, so a row holding just index 2 changes
			// variableName and keeps the other four values.
			if(row.allColumnValuesPresent()){
				setVariableId((Long)row.get(0));
				setBatchProcessId((Long)row.get(1));
				setVariableName((String)row.get(2));
				setSequenceNumber((Integer)row.get(3));
				setDataType((Integer)row.get(4));
				return;
			}
			if(row.isColumnValuePresent(0))
				setVariableId((Long)row.get(0));
			if(row.isColumnValuePresent(1))
				setBatchProcessId((Long)row.get(1));
			if(row.isColumnValuePresent(2))
				setVariableName((String)row.get(2));
			if(row.isColumnValuePresent(3))
				setSequenceNumber((Integer)row.get(3));
			if(row.isColumnValuePresent(4))
				setDataType((Integer)row.get(4));
		}
	}
	/**
	 * Needs parentDataSet set whenever batchProcessId is non-null. If no parent is found, the
	 * existing batchProcessIdBean is kept rather than cleared and the relation index is not
	 * touched.
	 */
	public void updateRelations()
	{
	    Batch_Process batchProcessVariableFk1Entity = null;
	    if(batchProcessId != null){
	        // When Batch_Process.isPrimaryKey accepts BATCH_PROCESS_ID the parent is fetched
	        // directly by key; otherwise the data set is searched with an equality predicate on
	        // that column.
	        if(Batch_Process.isPrimaryKey("BATCH_PROCESS_ID")){
	            EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.batchProcessId);
	            batchProcessVariableFk1Entity = (Batch_Process)parentDataSet.getEntity("Batch_Process", key);
	        }else{
	            BeanPredicate batchProcessVariableFk1Predicate = Batch_Process.batchProcessIdEqual(this.batchProcessId);
	            batchProcessVariableFk1Entity = (Batch_Process)parentDataSet.getEntity(batchProcessVariableFk1Predicate);
	        }
	    }
	    if(batchProcessVariableFk1Entity != null){
	        this.setBatchProcessIdBean(batchProcessVariableFk1Entity);
            // Hands the parent, this entity and the BATCH_PROCESS_ID column name to the data set's
            // relation index after the bean link is set.
            parentDataSet.updateRelationIndex(batchProcessVariableFk1Entity, this, "BATCH_PROCESS_ID");
        }
	}
	
	/**
	 * Dispatches on column name, then on operator code: 0 equal, 1 not equal, 4 to 7 the ordered
	 * comparisons, 8 and 9 membership, and 10 to 13 the text tests, which only VARIABLE_NAME
	 * offers. Any other column or code, such as 2 or 3, falls through to false.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
	    if("VARIABLE_ID".equals(columnName)){
	        switch(operator){
	            case 0:
	                return BeanPredicateUtil.equal(getVariableId(),value);
	            case 1:
	                return BeanPredicateUtil.notEqual(getVariableId(),value);
	            case 4:
	                // Ordered comparisons cast value to the column's type, so passing an Integer
	                // for a Long column throws ClassCastException rather than returning false;
	                // codes 0 and 1 take value uncast.
	                return BeanPredicateUtil.greaterThanOrEqual(getVariableId(),(Long)value);
	            case 5:
	                return BeanPredicateUtil.greaterThan(getVariableId(),(Long)value);
	            case 6:
	                return BeanPredicateUtil.lessThanOrEqual(getVariableId(),(Long)value);
	            case 7:
	                return BeanPredicateUtil.lessThan(getVariableId(),(Long)value);
	            case 8:
	                // Codes 8 and 9 cast value to Collection, which the List-typed factories such
	                // as variableIdIn supply.
	                return BeanPredicateUtil.in(getVariableId(),(Collection)value);
	            case 9:
	                return BeanPredicateUtil.notIn(getVariableId(),(Collection)value);
	        }
	    }
	    else if("BATCH_PROCESS_ID".equals(columnName)){
	        switch(operator){
	            case 0:
	                return BeanPredicateUtil.equal(getBatchProcessId(),value);
	            case 1:
	                return BeanPredicateUtil.notEqual(getBatchProcessId(),value);
	            case 4:
	                return BeanPredicateUtil.greaterThanOrEqual(getBatchProcessId(),(Long)value);
	            case 5:
	                return BeanPredicateUtil.greaterThan(getBatchProcessId(),(Long)value);
	            case 6:
	                return BeanPredicateUtil.lessThanOrEqual(getBatchProcessId(),(Long)value);
	            case 7:
	                return BeanPredicateUtil.lessThan(getBatchProcessId(),(Long)value);
	            case 8:
	                return BeanPredicateUtil.in(getBatchProcessId(),(Collection)value);
	            case 9:
	                return BeanPredicateUtil.notIn(getBatchProcessId(),(Collection)value);
	        }
	    }
	    else if("VARIABLE_NAME".equals(columnName)){
	        switch(operator){
	            case 0:
	                return BeanPredicateUtil.equal(getVariableName(),value);
	            case 1:
	                return BeanPredicateUtil.notEqual(getVariableName(),value);
	            case 4:
	                return BeanPredicateUtil.greaterThanOrEqual(getVariableName(),(String)value);
	            case 5:
	                return BeanPredicateUtil.greaterThan(getVariableName(),(String)value);
	            case 6:
	                return BeanPredicateUtil.lessThanOrEqual(getVariableName(),(String)value);
	            case 7:
	                return BeanPredicateUtil.lessThan(getVariableName(),(String)value);
	            case 8:
	                return BeanPredicateUtil.in(getVariableName(),(Collection)value);
	            case 9:
	                return BeanPredicateUtil.notIn(getVariableName(),(Collection)value);
	            case 10:
	                // For example evaluate("VARIABLE_NAME", "tmp", 10) hands the current name and
	                // "tmp" to BeanPredicateUtil.startsWith.
	                return BeanPredicateUtil.startsWith(getVariableName(),(String)value);
	            case 11:
	                return BeanPredicateUtil.endsWith(getVariableName(),(String)value);
	            case 12:
	                return BeanPredicateUtil.contains(getVariableName(),(String)value);
	            case 13:
	                return BeanPredicateUtil.notContains(getVariableName(),(String)value);
	        }
	    }
	    else if("SEQUENCE_NUMBER".equals(columnName)){
	        switch(operator){
	            case 0:
	                return BeanPredicateUtil.equal(getSequenceNumber(),value);
	            case 1:
	                return BeanPredicateUtil.notEqual(getSequenceNumber(),value);
	            case 4:
	                return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer)value);
	            case 5:
	                return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer)value);
	            case 6:
	                return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer)value);
	            case 7:
	                return BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer)value);
	            case 8:
	                return BeanPredicateUtil.in(getSequenceNumber(),(Collection)value);
	            case 9:
	                return BeanPredicateUtil.notIn(getSequenceNumber(),(Collection)value);
	        }
	    }
	    else if("DATA_TYPE".equals(columnName)){
	        switch(operator){
	            case 0:
	                return BeanPredicateUtil.equal(getDataType(),value);
	            case 1:
	                return BeanPredicateUtil.notEqual(getDataType(),value);
	            case 4:
	                return BeanPredicateUtil.greaterThanOrEqual(getDataType(),(Integer)value);
	            case 5:
	                return BeanPredicateUtil.greaterThan(getDataType(),(Integer)value);
	            case 6:
	                return BeanPredicateUtil.lessThanOrEqual(getDataType(),(Integer)value);
	            case 7:
	                return BeanPredicateUtil.lessThan(getDataType(),(Integer)value);
	            case 8:
	                return BeanPredicateUtil.in(getDataType(),(Collection)value);
	            case 9:
	                return BeanPredicateUtil.notIn(getDataType(),(Collection)value);
	        }
	    }
	    return false;
	}
	/**
	 * Two variables with the same id are equal whatever their other columns hold, two with null
	 * ids are equal to each other, and a null id never equals a non-null one.
	 */
	public boolean equals(Object object){
		if(object == null)
			return false;
		if(this == object)
			return true;
		if(!(object instanceof Batch_Process_Variable))
			return false;
		Batch_Process_Variable passedBatch_Process_Variable = (Batch_Process_Variable)object;
		
		boolean isPassedVariableIdNull = passedBatch_Process_Variable.getVariableId() == null;
		boolean isThisVariableIdNull = variableId == null;
		if(isPassedVariableIdNull || isThisVariableIdNull){
			if(isPassedVariableIdNull != isThisVariableIdNull)
				return false;
		}
		else if(!(passedBatch_Process_Variable.getVariableId().equals(variableId)))
			return false;
		
		return true;
	}
	
	/**
	 * Starts from the -1 sentinel and adds the id's hash: an id of 5 gives -1 + 5 = 4, which is
	 * stored and returned on later calls. A null id leaves -1, and an id of 0 also yields -1, so
	 * those cases recompute on each call with the same result.
	 */
	public int hashCode(){
		if(hashCode == -1){
			if(variableId != null)
				hashCode += variableId.hashCode();
		}
		return hashCode;
	}
	
	/**
	 * Produces one line such as
	 * Batch_Process_Variable={VARIABLE_ID=5,BATCH_PROCESS_ID=2,VARIABLE_NAME=x,SEQUENCE_NUMBER=1,DATA_TYPE=null};
	 * StringBuilder prints a null field as the text null.
	 */
	public String toString(){
		final String EQUAL = "=";
		final String COMMA = ",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(EQUAL);
		sb.append("{");
		sb.append("VARIABLE_ID");
		sb.append(EQUAL);
		sb.append(getVariableId());
		sb.append(COMMA);
		sb.append("BATCH_PROCESS_ID");
		sb.append(EQUAL);
		sb.append(getBatchProcessId());
		sb.append(COMMA);
		sb.append("VARIABLE_NAME");
		sb.append(EQUAL);
		sb.append(getVariableName());
		sb.append(COMMA);
		sb.append("SEQUENCE_NUMBER");
		sb.append(EQUAL);
		sb.append(getSequenceNumber());
		sb.append(COMMA);
		sb.append("DATA_TYPE");
		sb.append(EQUAL);
		sb.append(getDataType());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes each column in fixed order as a marker byte, 'p' for null or 's' followed by the
	 * value, so readExternal must read the same order and types. writeUTF throws
	 * UTFDataFormatException for a name whose modified UTF-8 form exceeds 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(variableId == null)
		{
		    out.writeByte('p');
		}
		else
		{
		    out.writeByte('s');
		    out.writeLong(variableId);
		}
		if(batchProcessId == null)
		{
		    out.writeByte('p');
		}
		else
		{
		    out.writeByte('s');
		    out.writeLong(batchProcessId);
		}
		if(variableName == null)
		{
		    out.writeByte('p');
		}
		else
		{
		    out.writeByte('s');
		    out.writeUTF(variableName);
		}
		if(sequenceNumber == null)
		{
		    out.writeByte('p');
		}
		else
		{
		    out.writeByte('s');
		    out.writeInt(sequenceNumber);
		}
		if(dataType == null)
		{
		    out.writeByte('p');
		}
		else
		{
		    out.writeByte('s');
		    out.writeInt(dataType);
		}
	}
	/**
	 * Any marker other than 'p' is read as a present value. A null column is skipped without
	 * assignment, so the field keeps what it held, which is null on an instance from the no-arg
	 * constructor; the parent data set, bean and cached hash are not restored.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
		    variableId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
		    batchProcessId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
		    variableName = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
		    sequenceNumber = in.readInt();
		}
		if(in.readByte() != 'p')
		{
		    dataType = in.readInt();
		}
	}
	/**
	 * Each factory tags one column with one operator code matching evaluate's switch; the In and
	 * NotIn forms take a List, in line with the Collection cast there.
	 */
	public static BeanPredicate variableIdEqual(Long variableId){
	    return new BeanPredicate("Batch_Process_Variable", "VARIABLE_ID", variableId, 0);
	}
	public static BeanPredicate variableIdGreaterThanOrEqual(Long variableId){
	    return new BeanPredicate("Batch_Process_Variable", "VARIABLE_ID", variableId, 4);
	}
	public static BeanPredicate variableIdGreaterThan(Long variableId){
	    return new BeanPredicate("Batch_Process_Variable", "VARIABLE_ID", variableId, 5);
	}
	public static BeanPredicate variableIdIn(List<Long> variableId){
	    return new BeanPredicate("Batch_Process_Variable", "VARIABLE_ID", variableId, 8);
	}
	public static BeanPredicate variableIdLessThanOrEqual(Long variableId){
	    return new BeanPredicate("Batch_Process_Variable", "VARIABLE_ID", variableId, 6);
	}
	public static BeanPredicate variableIdLessThan(Long variableId){
	    return new BeanPredicate("Batch_Process_Variable", "VARIABLE_ID", variableId, 7);
	}
	public static BeanPredicate variableIdNotEqual(Long variableId){
	    return new BeanPredicate("Batch_Process_Variable", "VARIABLE_ID", variableId, 1);
	}
	public static BeanPredicate variableIdNotIn(List<Long> variableId){
	    return new BeanPredicate("Batch_Process_Variable", "VARIABLE_ID", variableId, 9);
	}
	public static BeanPredicate batchProcessIdEqual(Long batchProcessId){
	    return new BeanPredicate("Batch_Process_Variable", "BATCH_PROCESS_ID", batchProcessId, 0);
	}
	public static BeanPredicate batchProcessIdGreaterThanOrEqual(Long batchProcessId){
	    return new BeanPredicate("Batch_Process_Variable", "BATCH_PROCESS_ID", batchProcessId, 4);
	}
	public static BeanPredicate batchProcessIdGreaterThan(Long batchProcessId){
	    return new BeanPredicate("Batch_Process_Variable", "BATCH_PROCESS_ID", batchProcessId, 5);
	}
	public static BeanPredicate batchProcessIdIn(List<Long> batchProcessId){
	    return new BeanPredicate("Batch_Process_Variable", "BATCH_PROCESS_ID", batchProcessId, 8);
	}
	public static BeanPredicate batchProcessIdLessThanOrEqual(Long batchProcessId){
	    return new BeanPredicate("Batch_Process_Variable", "BATCH_PROCESS_ID", batchProcessId, 6);
	}
	public static BeanPredicate batchProcessIdLessThan(Long batchProcessId){
	    return new BeanPredicate("Batch_Process_Variable", "BATCH_PROCESS_ID", batchProcessId, 7);
	}
	public static BeanPredicate batchProcessIdNotEqual(Long batchProcessId){
	    return new BeanPredicate("Batch_Process_Variable", "BATCH_PROCESS_ID", batchProcessId, 1);
	}
	public static BeanPredicate batchProcessIdNotIn(List<Long> batchProcessId){
	    return new BeanPredicate("Batch_Process_Variable", "BATCH_PROCESS_ID", batchProcessId, 9);
	}
	/**
	 * VARIABLE_NAME alone gets the text operators, codes 10 to 13.
	 */
	public static BeanPredicate variableNameContains(String variableName){
	    return new BeanPredicate("Batch_Process_Variable", "VARIABLE_NAME", variableName, 12);
	}
	public static BeanPredicate variableNameEndsWith(String variableName){
	    return new BeanPredicate("Batch_Process_Variable", "VARIABLE_NAME", variableName, 11);
	}
	public static BeanPredicate variableNameNotContains(String variableName){
	    return new BeanPredicate("Batch_Process_Variable", "VARIABLE_NAME", variableName, 13);
	}
	public static BeanPredicate variableNameStartsWith(String variableName){
	    return new BeanPredicate("Batch_Process_Variable", "VARIABLE_NAME", variableName, 10);
	}
	public static BeanPredicate variableNameEqual(String variableName){
	    return new BeanPredicate("Batch_Process_Variable", "VARIABLE_NAME", variableName, 0);
	}
	public static BeanPredicate variableNameIn(List<String> variableName){
	    return new BeanPredicate("Batch_Process_Variable", "VARIABLE_NAME", variableName, 8);
	}
	public static BeanPredicate variableNameNotEqual(String variableName){
	    return new BeanPredicate("Batch_Process_Variable", "VARIABLE_NAME", variableName, 1);
	}
	public static BeanPredicate variableNameNotIn(List<String> variableName){
	    return new BeanPredicate("Batch_Process_Variable", "VARIABLE_NAME", variableName, 9);
	}
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber){
	    return new BeanPredicate("Batch_Process_Variable", "SEQUENCE_NUMBER", sequenceNumber, 0);
	}
	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber){
	    return new BeanPredicate("Batch_Process_Variable", "SEQUENCE_NUMBER", sequenceNumber, 4);
	}
	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber){
	    return new BeanPredicate("Batch_Process_Variable", "SEQUENCE_NUMBER", sequenceNumber, 5);
	}
	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber){
	    return new BeanPredicate("Batch_Process_Variable", "SEQUENCE_NUMBER", sequenceNumber, 8);
	}
	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber){
	    return new BeanPredicate("Batch_Process_Variable", "SEQUENCE_NUMBER", sequenceNumber, 6);
	}
	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber){
	    return new BeanPredicate("Batch_Process_Variable", "SEQUENCE_NUMBER", sequenceNumber, 7);
	}
	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber){
	    return new BeanPredicate("Batch_Process_Variable", "SEQUENCE_NUMBER", sequenceNumber, 1);
	}
	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber){
	    return new BeanPredicate("Batch_Process_Variable", "SEQUENCE_NUMBER", sequenceNumber, 9);
	}
	public static BeanPredicate dataTypeEqual(Integer dataType){
	    return new BeanPredicate("Batch_Process_Variable", "DATA_TYPE", dataType, 0);
	}
	public static BeanPredicate dataTypeGreaterThanOrEqual(Integer dataType){
	    return new BeanPredicate("Batch_Process_Variable", "DATA_TYPE", dataType, 4);
	}
	public static BeanPredicate dataTypeGreaterThan(Integer dataType){
	    return new BeanPredicate("Batch_Process_Variable", "DATA_TYPE", dataType, 5);
	}
	public static BeanPredicate dataTypeIn(List<Integer> dataType){
	    return new BeanPredicate("Batch_Process_Variable", "DATA_TYPE", dataType, 8);
	}
	public static BeanPredicate dataTypeLessThanOrEqual(Integer dataType){
	    return new BeanPredicate("Batch_Process_Variable", "DATA_TYPE", dataType, 6);
	}
	public static BeanPredicate dataTypeLessThan(Integer dataType){
	    return new BeanPredicate("Batch_Process_Variable", "DATA_TYPE", dataType, 7);
	}
	public static BeanPredicate dataTypeNotEqual(Integer dataType){
	    return new BeanPredicate("Batch_Process_Variable", "DATA_TYPE", dataType, 1);
	}
	public static BeanPredicate dataTypeNotIn(List<Integer> dataType){
	    return new BeanPredicate("Batch_Process_Variable", "DATA_TYPE", dataType, 9);
	}
	/**
	 * Joins Batch_Process as base to Batch_Process_Variable as referenced table on
	 * BATCH_PROCESS_ID in both; joinType is passed through unchanged.
	 */
	public static Join getBatchProcessIdJoin(int joinType){
	    String[] baseColumns = {"BATCH_PROCESS_ID"};
	    String[] refColumns = {"BATCH_PROCESS_ID"};
	    return new Join("Batch_Process", "Batch_Process_Variable", baseColumns, refColumns, joinType);
	}
	/**
	 * Same column pair with the two tables swapped, so Batch_Process_Variable becomes the base
	 * table.
	 */
	public static Join getReversedBatchProcessIdJoin(int joinType){
        String[] refColumns = {"BATCH_PROCESS_ID"};
        String[] baseColumns = {"BATCH_PROCESS_ID"};
        return new Join("Batch_Process_Variable", "Batch_Process", baseColumns, refColumns, joinType);
    }
	/**
	 * A null or empty alias falls back to the plain table, so either alias may be omitted on its
	 * own.
	 */
	public static Join getBatchProcessIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] baseColumns = {"BATCH_PROCESS_ID"};
        String[] refColumns = {"BATCH_PROCESS_ID"};
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Batch_Process", baseTableAlias) : new Table("Batch_Process");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Batch_Process_Variable", refTableAlias) : new Table("Batch_Process_Variable");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    /**
     * Here baseTableAlias names Batch_Process_Variable and refTableAlias names Batch_Process, the
     * reverse of the non-reversed overload.
     */
    public static Join getReversedBatchProcessIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] refColumns = {"BATCH_PROCESS_ID"};
        String[] baseColumns = {"BATCH_PROCESS_ID"};
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Batch_Process", refTableAlias) : new Table("Batch_Process");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Batch_Process_Variable", baseTableAlias) : new Table("Batch_Process_Variable");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

	/**
	 * Passes its key values straight to EntityKey and adds no state or behavior.
	 */
	public static class BatchProcessVariableEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public BatchProcessVariableEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
