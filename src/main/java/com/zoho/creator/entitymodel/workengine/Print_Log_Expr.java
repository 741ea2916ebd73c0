package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.ByteArrayInputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.ArrayUtils;

/**
 * The Entity class corresponding to the Print_Log_Expr table
 */
public class Print_Log_Expr implements Entity, Externalizable {

	/**
	 * Changing this value makes objects serialized earlier unreadable by this class.
	 */
	static final long serialVersionUID=1907898766L;
	/**
	 * -1 marks the hash as not yet computed. Every constructor sets it back to -1.
	 */
	private int hashCode=-1;
	/**
	 * The dataset containing this entity
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Default constructor
	 */
	public Print_Log_Expr () {
		hashCode=-1;
	}

	/**
	 * Constructor
	 * @param parentDataSetParam The dataset thats the parent of this entity
	 */
	public Print_Log_Expr (EntityDataSet parentDataSetParam) {
		this.parentDataSet=parentDataSetParam;
		hashCode=-1;
	}

	/**
	 * <b>NOTE :</b> This constructor should be used only internally to support the <code>getCopy</code> functionality
	 */
	public Print_Log_Expr (EntityDataSet parentDataSetParam,Print_Log_Expr sourceParam) {
		// The copy shares the same ByteArrayInputStream object as the source, so reading
		// EXPRESSION_DATA through one moves the position seen by the other. printIdBean is not
		// copied; call updateRelations on the copy to set it.
		this.parentDataSet=parentDataSetParam;
		hashCode=-1;
		this.setPrintId(sourceParam.getPrintId());
		this.setSequenceNumber(sourceParam.getSequenceNumber());
		this.setExpressionId(sourceParam.getExpressionId());
		this.setExpressionData(sourceParam.getExpressionData());

	}

	/**
	 * Creates a copy of this entity belonging to the given dataset.
	 * @param parentDataSetParam The dataset in which the copy of the entity needs to be created
	 * @return The copy of the entity
	 */
	public Entity getCopy (EntityDataSet parentDataSetParam) {
		return new Print_Log_Expr(parentDataSetParam,this);
	}

	/**
	 * To retrieve the name of the table corresponding to this entity in the database.
	 * @return The name of the table
	 */
	public String getTableNameInDataBase () {
		return "Print_Log_Expr";
	}

	/**
	 * Return the parent dataset of this entity.
	 * @return The parent dataset
	 */
	public EntityDataSet getParentDataSet () {
		return parentDataSet;
	}

	/**
	 * Set the parent dataset of this entity.
	 * @param parentDataSetParam The parent dataset of this entity.
	 */
	public void setParentDataSet (EntityDataSet parentDataSetParam) {
		this.parentDataSet=parentDataSetParam;
	}

	/**
	 * Return the primary key of the datarow corresponding to this entity.
	 * @return The primary key
	 */
	public EntityKey getPrimaryKey () {
		// The key values follow the order of pkColumns, PRINT_ID then SEQUENCE_NUMBER. Any key
		// built elsewhere for this table must use the same order.
		Object[] pkValues={printId,sequenceNumber};
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}

	/**
	 * To retrieve a Row corresponding to this entity which also sets the value of the columns constituting primary key from
	 * the member <code>variables</code> of this entity.
	 * @return The row with primary key details corresponding to this entity
	 */
	public Row getRowWithPK () {
		Row pkRow=new Row("Print_Log_Expr");
		pkRow.set("PRINT_ID",printId);
		pkRow.set("SEQUENCE_NUMBER",sequenceNumber);
		return pkRow;
	}

	/**
	 * Return the primary key criteria of this entity.
	 * @return The primary key criteria
	 */
	public Criteria getPrimaryKeyCriteria () {
		Criteria pkCriteria=null;
		Predicate[] pkPredicates=new Predicate[2];
		Column PRINT_IDColumn=new Column("Print_Log_Expr","PRINT_ID");
		pkCriteria=new Criteria(PRINT_IDColumn,printId,0);
		Column SEQUENCE_NUMBERColumn=new Column("Print_Log_Expr","SEQUENCE_NUMBER");
		pkCriteria=pkCriteria.and(new Criteria(SEQUENCE_NUMBERColumn,sequenceNumber,0));
		return pkCriteria;
	}

	/**
	 * Array of primary key columns in the table corresponding to this entity.
	 */
	private static String[] pkColumns={"PRINT_ID","SEQUENCE_NUMBER"};

	/**
	 * Returns the shared static array itself, which isPrimaryKey also reads. Callers must not
	 * modify it.
	 */
	public static String[] getPKColumnDetails () {
		return pkColumns;
	}

	/**
	 * Returns true when every given name is one of the key columns, so a part of the key such as
	 * "PRINT_ID" alone also gives true. An empty argument list gives true. Matching is case
	 * sensitive.
	 */
	public static boolean isPrimaryKey (String... columns) {
		for(int i=0;i < columns.length;i++) {
			if(!ArrayUtils.contains(pkColumns,columns[i])) {
				return false;
			}
		}
		return true;
	}

	private Long printId;
	private Integer sequenceNumber;
	private Long expressionId;
	private ByteArrayInputStream expressionData;

	private Print_Log printIdBean;

	/**
	 * Returns the value of PRINT_ID column
	 * @return The value of PRINT_ID column
	 * @see com.zoho.creator.entitymodel.workengine.Print_Log_Expr#setPrintId(Long)
	 */
	public Long getPrintId () {
		return printId;
	}

	/**
	 * Sets the value for PRINT_ID column
	 * @param printIdParam The value of PRINT_ID column
	 * @see com.zoho.creator.entitymodel.workengine.Print_Log_Expr#getPrintId()
	 */
	public void setPrintId (Long printIdParam) {
		this.printId=printIdParam;
	}

	/**
	 * Returns the value of SEQUENCE_NUMBER column
	 * @return The value of SEQUENCE_NUMBER column
	 * @see com.zoho.creator.entitymodel.workengine.Print_Log_Expr#setSequenceNumber(Integer)
	 */
	public Integer getSequenceNumber () {
		return sequenceNumber;
	}

	/**
	 * Sets the value for SEQUENCE_NUMBER column
	 * @param sequenceNumberParam The value of SEQUENCE_NUMBER column
	 * @see com.zoho.creator.entitymodel.workengine.Print_Log_Expr#getSequenceNumber()
	 */
	public void setSequenceNumber (Integer sequenceNumberParam) {
		this.sequenceNumber=sequenceNumberParam;
	}

	/**
	 * Returns the value of EXPRESSION_ID column
	 * @return The value of EXPRESSION_ID column
	 * @see com.zoho.creator.entitymodel.workengine.Print_Log_Expr#setExpressionId(Long)
	 */
	public Long getExpressionId () {
		return expressionId;
	}

	/**
	 * Sets the value for EXPRESSION_ID column
	 * @param expressionIdParam The value of EXPRESSION_ID column
	 * @see com.zoho.creator.entitymodel.workengine.Print_Log_Expr#getExpressionId()
	 */
	public void setExpressionId (Long expressionIdParam) {
		this.expressionId=expressionIdParam;
	}

	/**
	 * Returns the value of EXPRESSION_DATA column
	 * @return The value of EXPRESSION_DATA column
	 * @see com.zoho.creator.entitymodel.workengine.Print_Log_Expr#setExpressionData(ByteArrayInputStream)
	 */
	public ByteArrayInputStream getExpressionData () {
		return expressionData;
	}

	/**
	 * Sets the value for EXPRESSION_DATA column
	 * @param expressionDataParam The value of EXPRESSION_DATA column
	 * @see com.zoho.creator.entitymodel.workengine.Print_Log_Expr#getExpressionData()
	 */
	public void setExpressionData (ByteArrayInputStream expressionDataParam) {
		this.expressionData=expressionDataParam;
	}

	/**
	 * This method is used to set the value of the member variable related to the parent entity referenced through the PRINT_ID column.
	 * @param printIdBeanParam The bean corresponding to the parent entity related to the member variable
	 */
	public void setPrintIdBean (Print_Log printIdBeanParam) {
		this.printIdBean=printIdBeanParam;
	}

	/**
	 * Returns the printIdBean corresponding to this entity
	 * @return <code>printIdBean</code>
	 * @see #setPrintIdBean(Print_Log)
	 */
	public Print_Log getPrintIdBean () {
		return printIdBean;
	}

	/**
	 * A static method to retrieve the predicate used to get the Print_Log_Expr entity corresponding to the primary key.
	 * @param printId The value which needs to be matched with the PRINT_ID column
	 * @param sequenceNumber The value which needs to be matched with the SEQUENCE_NUMBER column
	 * @return The predicate corresponding to the primary key
	 */
	public static Predicate getPKPredicate (Long printId,Integer sequenceNumber) {
		// All predicates must match, so an entity is selected only when both key columns are
		// equal.
		Predicate[] pkPredicates={printIdEqual(printId),sequenceNumberEqual(sequenceNumber)};
		return org.apache.commons.collections.PredicateUtils.allPredicate(pkPredicates);
	}

	/**
	 * Updates the attributes of this entity from the entity represented by the input parameter.
	 * @param row The row corresponding to the entity from which the attribute values are set in this entity.
	 */
	public void update (Row row) throws DataAccessException,IllegalArgumentException {
		// A null row leaves this entity unchanged. A row of another table throws. A value of the
		// wrong Java type fails its cast with ClassCastException.
		if(row == null) {
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setPrintId((Long)row.get("PRINT_ID"));
		setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
		setExpressionId((Long)row.get("EXPRESSION_ID"));
		setExpressionData((ByteArrayInputStream)row.get("EXPRESSION_DATA"));
	}

	/**
	 * Updates the attributes of this entity from the entity represented by the input parameter.
	 * @param entityRow The row corresponding to the entity from which the attribute values are set in this entity.
	 */
	public void update (EntityRow entityRow) throws SQLException {
		if(entityRow == null) {
			return;
		}
		if(!entityRow.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Indexes 0 to 3 follow the column order PRINT_ID, SEQUENCE_NUMBER, EXPRESSION_ID,
		// EXPRESSION_DATA. A partial row overwrites only the columns it carries and keeps the
		// rest.
		if(entityRow.allColumnValuesPresent()) {
			setPrintId((Long)entityRow.get(0));
			setSequenceNumber((Integer)entityRow.get(1));
			setExpressionId((Long)entityRow.get(2));
			setExpressionData((ByteArrayInputStream)entityRow.get(3));
			return;
		}
		if(entityRow.isColumnValuePresent(0)) {
			setPrintId((Long)entityRow.get(0));
		}
		if(entityRow.isColumnValuePresent(1)) {
			setSequenceNumber((Integer)entityRow.get(1));
		}
		if(entityRow.isColumnValuePresent(2)) {
			setExpressionId((Long)entityRow.get(2));
		}
		if(entityRow.isColumnValuePresent(3)) {
			setExpressionData((ByteArrayInputStream)entityRow.get(3));
		}
	}

	/**
	 * This method is used to set the values of the member variables corresponding to the entities related to this entity through foreign key constraints.
	 */
	public void updateRelations () {
		// parentDataSet must be set whenever printId is non-null. When no Print_Log entity
		// matches, or printId is null, printIdBean keeps its earlier value.
		Print_Log workengineLogExprFkEntity=null;
		if(printId != null) {
			// If PRINT_ID alone is a key column of Print_Log, the entity is fetched by key.
			// Otherwise a predicate on PRINT_ID is used to search the dataset.
			if(Print_Log.isPrimaryKey("PRINT_ID")){
				EntityKey key=new com.zoho.creator.entitymodel.EntityKey(printId);
				workengineLogExprFkEntity=(Print_Log)parentDataSet.getEntity("Print_Log",key);
			}
			else {
				BeanPredicate workengineLogExprFkPredicate=Print_Log.printIdEqual(printId);
				workengineLogExprFkEntity=(Print_Log)parentDataSet.getEntity(workengineLogExprFkPredicate);
			}
		}
		if(workengineLogExprFkEntity != null) {
			this.setPrintIdBean(workengineLogExprFkEntity);
			this.parentDataSet.updateRelationIndex(workengineLogExprFkEntity,this,"PRINT_ID");
		}
	}

	/**
	 * Returns the result of the comparison between the value of the table column and the object specified.
	 * @param column The column whose value needs to be compared
	 * @param object The object to which the column value needs to be compared
	 * @param operator The comparison operation
	 * @return The result of the operation
	 */
	public boolean evaluate (String column,Object object,int operator) {
		// Operator codes follow the BeanPredicate factory methods below: 0 equal, 1 not equal, 4
		// greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. An unknown column
		// or an unsupported operator falls through and returns false.
		if("PRINT_ID".equals(column)) {
			switch(operator) {
				case 0:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getPrintId(),object);
				case 1:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getPrintId(),object);
				case 4:
				// Ordering operators cast the operand to the column's Java type, so an operand of
				// another type throws ClassCastException rather than returning false.
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getPrintId(),(Long)object);
				case 5:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getPrintId(),(Long)object);
				case 6:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getPrintId(),(Long)object);
				case 7:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getPrintId(),(Long)object);
				case 8:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getPrintId(),(Collection)object);
				case 9:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getPrintId(),(Collection)object);
			}
		}
		else if("SEQUENCE_NUMBER".equals(column)) {
			switch(operator) {
				case 0:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getSequenceNumber(),object);
				case 1:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getSequenceNumber(),object);
				case 4:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer)object);
				case 5:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer)object);
				case 6:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer)object);
				case 7:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer)object);
				case 8:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getSequenceNumber(),(Collection)object);
				case 9:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getSequenceNumber(),(Collection)object);
			}
		}
		else if("EXPRESSION_ID".equals(column)) {
			switch(operator) {
				case 0:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getExpressionId(),object);
				case 1:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getExpressionId(),object);
				case 4:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getExpressionId(),(Long)object);
				case 5:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getExpressionId(),(Long)object);
				case 6:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getExpressionId(),(Long)object);
				case 7:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getExpressionId(),(Long)object);
				case 8:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getExpressionId(),(Collection)object);
				case 9:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getExpressionId(),(Collection)object);
			}
		}
		else if("EXPRESSION_DATA".equals(column)) {
			// EXPRESSION_DATA supports only equality and membership. The ordering codes 4 to 7
			// return false for it.
			switch(operator) {
				case 0:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getExpressionData(),object);
				case 1:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getExpressionData(),object);
				case 8:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getExpressionData(),(Collection)object);
				case 9:
				return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getExpressionData(),(Collection)object);
			}
		}
		return false;
	}

	/**
	 * Returns the value of the column with the specified name
	 * @param columnName The name of the table column whose value needs to be retrieved
	 * @return The value of the specified column
	 */
	public Object get (String columnName) {
		// An unknown column name returns null, the same result as a known column whose value is
		// null.
		if("PRINT_ID".equals(columnName)) {
			return this.getPrintId();
		}
		else if("SEQUENCE_NUMBER".equals(columnName)) {
			return this.getSequenceNumber();
		}
		else if("EXPRESSION_ID".equals(columnName)) {
			return this.getExpressionId();
		}
		else if("EXPRESSION_DATA".equals(columnName)) {
			return this.getExpressionData();
		}
		return null;
	}

	/**
	 * Returns whether the object passed is the same as this object
	 * @param passedObject The object to be checked
	 * @return true if both are same, false otherwise
	 */
	public boolean equals (Object passedObject) {
		// Equality uses only the primary key columns PRINT_ID and SEQUENCE_NUMBER, which matches
		// hashCode. Two null values count as equal, and EXPRESSION_ID and EXPRESSION_DATA are
		// ignored.
		if(passedObject == null) {
			return false;
		}
		if(this == passedObject) {
			return true;
		}
		if(!(passedObject instanceof Print_Log_Expr)) {
			return false;
		}
		Print_Log_Expr passedPrint_Log_Expr=(Print_Log_Expr)passedObject;
		boolean isPassedPrintIdNull=(passedPrint_Log_Expr.getPrintId()==null);
		boolean isThisPrintIdNull=(printId==null);
		if(!isPassedPrintIdNull && !isThisPrintIdNull) {
			if(!(passedPrint_Log_Expr.getPrintId()).equals(printId)) {
				return false;
			}
		}
		else {
			if(isPassedPrintIdNull != isThisPrintIdNull) {
				return false;
			}
		}
		boolean isPassedSequenceNumberNull=(passedPrint_Log_Expr.getSequenceNumber()==null);
		boolean isThisSequenceNumberNull=(sequenceNumber==null);
		if(!isPassedSequenceNumberNull && !isThisSequenceNumberNull) {
			if(!(passedPrint_Log_Expr.getSequenceNumber()).equals(sequenceNumber)) {
				return false;
			}
		}
		else {
			if(isPassedSequenceNumberNull != isThisSequenceNumberNull) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the hashCode calculated using the primary key columns of the table corresponding to this entity.
	 * @return The hashcode value
	 */
	public int hashCode () {
		// The hash is the sum of the key hashes plus the starting -1, computed on the first call
		// and cached. For printId 5 and sequenceNumber 2 it is -1+5+2=6. The setters do not reset
		// the cache, so later key changes leave it unchanged. If both keys are null the sum stays
		// -1 and is recomputed on every call.
		if(hashCode == -1) {
			if(printId != null) {
				hashCode=hashCode+printId.hashCode();
			}
			if(sequenceNumber != null) {
				hashCode=hashCode+sequenceNumber.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Returns a String representation containing the details of this object
	 * @return The string corresponding to the details of this entity
	 */
	public String toString () {
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PRINT_ID");
		sb.append(equal);
		sb.append(getPrintId());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(getSequenceNumber());
		sb.append(comma);
		sb.append("EXPRESSION_ID");
		sb.append(equal);
		sb.append(getExpressionId());
		sb.append(comma);
		sb.append("EXPRESSION_DATA");
		sb.append(equal);
		// This appends the stream object's own string form, not the bytes it holds.
		sb.append(getExpressionData());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * This method is used by the underlying serialization mechanism for externalizing this object.
	 */
	public void writeExternal (ObjectOutput out) throws IOException {
		// Each field is written as a marker byte, 'p' for null or 's' followed by the value, in
		// the fixed order PRINT_ID, SEQUENCE_NUMBER, EXPRESSION_ID, EXPRESSION_DATA. readExternal
		// reads the same order, so both methods must change together.
		if(printId==null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong((Long)printId);
		}
		if(sequenceNumber==null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt((Integer)sequenceNumber);
		}
		if(expressionId==null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong((Long)expressionId);
		}
		if(expressionData==null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			// Only the bytes left after the stream's current position are written. Bytes already
			// consumed by a reader are not part of the serialized form.
			byte[] expressionDataBytes=new byte[expressionData.available()];
			// copy the remaining bytes without moving the stream's position
			expressionData.mark(0);
			expressionData.read(expressionDataBytes,0,expressionDataBytes.length);
			expressionData.reset();
			out.writeObject(expressionDataBytes);
		}
	}

	/**
	 * This method is used by the underlying serialization mechanism for reading the data of this object from the external source.
	 */
	public void readExternal (ObjectInput in) throws IOException,ClassNotFoundException {
		// Any marker other than 'p' is taken as a present value. A field left absent keeps
		// whatever value it held before this call.
		if(in.readByte() != 'p') {
			printId=(Long)in.readLong();
		}
		if(in.readByte() != 'p') {
			sequenceNumber=(Integer)in.readInt();
		}
		if(in.readByte() != 'p') {
			expressionId=(Long)in.readLong();
		}
		if(in.readByte() != 'p') {
			byte[] expressionDataBytes=(byte[])in.readObject();
			// The restored stream starts at position 0 and holds only the bytes that were written.
			expressionData=new ByteArrayInputStream(expressionDataBytes);
		}
	}

	/**
	 * Each factory below builds a predicate on one column of this table, using the operator code
	 * that matches its name.
	 */
	public static BeanPredicate printIdEqual (Long printId) {
		return new BeanPredicate("Print_Log_Expr","PRINT_ID",(Object)printId,0);
	}

	public static BeanPredicate printIdGreaterThanOrEqual (Long printId) {
		return new BeanPredicate("Print_Log_Expr","PRINT_ID",(Object)printId,4);
	}

	public static BeanPredicate printIdGreaterThan (Long printId) {
		return new BeanPredicate("Print_Log_Expr","PRINT_ID",(Object)printId,5);
	}

	public static BeanPredicate printIdIn (List<Long> printId) {
		return new BeanPredicate("Print_Log_Expr","PRINT_ID",(Object)printId,8);
	}

	public static BeanPredicate printIdLessThanOrEqual (Long printId) {
		return new BeanPredicate("Print_Log_Expr","PRINT_ID",(Object)printId,6);
	}

	public static BeanPredicate printIdLessThan (Long printId) {
		return new BeanPredicate("Print_Log_Expr","PRINT_ID",(Object)printId,7);
	}

	public static BeanPredicate printIdNotEqual (Long printId) {
		return new BeanPredicate("Print_Log_Expr","PRINT_ID",(Object)printId,1);
	}

	public static BeanPredicate printIdNotIn (List<Long> printId) {
		return new BeanPredicate("Print_Log_Expr","PRINT_ID",(Object)printId,9);
	}

	public static BeanPredicate sequenceNumberEqual (Integer sequenceNumber) {
		return new BeanPredicate("Print_Log_Expr","SEQUENCE_NUMBER",(Object)sequenceNumber,0);
	}

	public static BeanPredicate sequenceNumberGreaterThanOrEqual (Integer sequenceNumber) {
		return new BeanPredicate("Print_Log_Expr","SEQUENCE_NUMBER",(Object)sequenceNumber,4);
	}

	public static BeanPredicate sequenceNumberGreaterThan (Integer sequenceNumber) {
		return new BeanPredicate("Print_Log_Expr","SEQUENCE_NUMBER",(Object)sequenceNumber,5);
	}

	public static BeanPredicate sequenceNumberIn (List<Integer> sequenceNumber) {
		return new BeanPredicate("Print_Log_Expr","SEQUENCE_NUMBER",(Object)sequenceNumber,8);
	}

	public static BeanPredicate sequenceNumberLessThanOrEqual (Integer sequenceNumber) {
		return new BeanPredicate("Print_Log_Expr","SEQUENCE_NUMBER",(Object)sequenceNumber,6);
	}

	public static BeanPredicate sequenceNumberLessThan (Integer sequenceNumber) {
		return new BeanPredicate("Print_Log_Expr","SEQUENCE_NUMBER",(Object)sequenceNumber,7);
	}

	public static BeanPredicate sequenceNumberNotEqual (Integer sequenceNumber) {
		return new BeanPredicate("Print_Log_Expr","SEQUENCE_NUMBER",(Object)sequenceNumber,1);
	}

	public static BeanPredicate sequenceNumberNotIn (List<Integer> sequenceNumber) {
		return new BeanPredicate("Print_Log_Expr","SEQUENCE_NUMBER",(Object)sequenceNumber,9);
	}

	public static BeanPredicate expressionIdEqual (Long expressionId) {
		return new BeanPredicate("Print_Log_Expr","EXPRESSION_ID",(Object)expressionId,0);
	}

	public static BeanPredicate expressionIdGreaterThanOrEqual (Long expressionId) {
		return new BeanPredicate("Print_Log_Expr","EXPRESSION_ID",(Object)expressionId,4);
	}

	public static BeanPredicate expressionIdGreaterThan (Long expressionId) {
		return new BeanPredicate("Print_Log_Expr","EXPRESSION_ID",(Object)expressionId,5);
	}

	public static BeanPredicate expressionIdIn (List<Long> expressionId) {
		return new BeanPredicate("Print_Log_Expr","EXPRESSION_ID",(Object)expressionId,8);
	}

	public static BeanPredicate expressionIdLessThanOrEqual (Long expressionId) {
		return new BeanPredicate("Print_Log_Expr","EXPRESSION_ID",(Object)expressionId,6);
	}

	public static BeanPredicate expressionIdLessThan (Long expressionId) {
		return new BeanPredicate("Print_Log_Expr","EXPRESSION_ID",(Object)expressionId,7);
	}

	public static BeanPredicate expressionIdNotEqual (Long expressionId) {
		return new BeanPredicate("Print_Log_Expr","EXPRESSION_ID",(Object)expressionId,1);
	}

	public static BeanPredicate expressionIdNotIn (List<Long> expressionId) {
		return new BeanPredicate("Print_Log_Expr","EXPRESSION_ID",(Object)expressionId,9);
	}

	public static BeanPredicate expressionDataEqual (ByteArrayInputStream expressionData) {
		return new BeanPredicate("Print_Log_Expr","EXPRESSION_DATA",(Object)expressionData,0);
	}

	public static BeanPredicate expressionDataIn (List<ByteArrayInputStream> expressionData) {
		return new BeanPredicate("Print_Log_Expr","EXPRESSION_DATA",(Object)expressionData,8);
	}

	public static BeanPredicate expressionDataNotEqual (ByteArrayInputStream expressionData) {
		return new BeanPredicate("Print_Log_Expr","EXPRESSION_DATA",(Object)expressionData,1);
	}

	public static BeanPredicate expressionDataNotIn (List<ByteArrayInputStream> expressionData) {
		return new BeanPredicate("Print_Log_Expr","EXPRESSION_DATA",(Object)expressionData,9);
	}

	/**
	 * Print_Log is the first table and Print_Log_Expr the second, joined on PRINT_ID in both
	 * tables.
	 */
	public static Join getPrintIdJoin (int joinType) {
		String[] constraintTable1Columns={"PRINT_ID"};
		String[] constraintTable2Columns={"PRINT_ID"};
		return new Join("Print_Log","Print_Log_Expr",constraintTable1Columns,constraintTable2Columns,joinType);
	}

	/**
	 * The same PRINT_ID join as getPrintIdJoin with the tables swapped, so Print_Log_Expr comes
	 * first.
	 */
	public static Join getReversedPrintIdJoin (int joinType) {
		String[] constraintTable2Columns={"PRINT_ID"};
		String[] constraintTable1Columns={"PRINT_ID"};
		return new Join("Print_Log_Expr","Print_Log",constraintTable1Columns,constraintTable2Columns,joinType);
	}

	public static Join getPrintIdJoin (int joinType,String constraintTable1Alias,String constraintTable2Alias) {
		String[] constraintTable1Columns={"PRINT_ID"};
		String[] constraintTable2Columns={"PRINT_ID"};
		Table constraintTable1;
		// A null or empty alias gives an unaliased table.
		if(constraintTable1Alias!=null && !constraintTable1Alias.isEmpty()){
			constraintTable1=new Table("Print_Log",constraintTable1Alias);
		}
		else{
			constraintTable1=new Table("Print_Log");
		}
		Table constraintTable2;
		if(constraintTable2Alias!=null && !constraintTable2Alias.isEmpty()){
			constraintTable2=new Table("Print_Log_Expr",constraintTable2Alias);
		}
		else{
			constraintTable2=new Table("Print_Log_Expr");
		}
		return new Join(constraintTable1,constraintTable2,constraintTable1Columns,constraintTable2Columns,joinType);
	}

	public static Join getReversedPrintIdJoin (int joinType,String constraintTable1Alias,String constraintTable2Alias) {
		String[] constraintTable2Columns={"PRINT_ID"};
		String[] constraintTable1Columns={"PRINT_ID"};
		Table constraintTable2;
		// The aliases keep their parameter roles here: the first alias names Print_Log_Expr and
		// the second names Print_Log.
		if(constraintTable2Alias!=null && !constraintTable2Alias.isEmpty()){
			constraintTable2=new Table("Print_Log",constraintTable2Alias);
		}
		else{
			constraintTable2=new Table("Print_Log");
		}
		Table constraintTable1;
		if(constraintTable1Alias!=null && !constraintTable1Alias.isEmpty()){
			constraintTable1=new Table("Print_Log_Expr",constraintTable1Alias);
		}
		else{
			constraintTable1=new Table("Print_Log_Expr");
		}
		return new Join(constraintTable1,constraintTable2,constraintTable1Columns,constraintTable2Columns,joinType);
	}

	public static class PrintLogExprEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public PrintLogExprEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
