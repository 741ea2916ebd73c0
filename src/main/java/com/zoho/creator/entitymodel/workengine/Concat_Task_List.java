/*
 * Holds one Concat_Task_List row in memory: a composite key of template id and statement id, a
 * sequence number, and optional links to the matching Concat_Task_Template and Statements
 * entities. Values arrive through update, either from a persistence Row or from a positional
 * EntityRow. updateRelations then resolves the two ids against the owning EntityDataSet to fill
 * the links, so the parent data set has to be set before that call. Equality, hashing and the
 * nested key class use only the two id columns. Static helpers build query criteria, in-memory
 * predicates and joins on the same columns, and the Externalizable methods stream the three column
 * values.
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

public class Concat_Task_List implements Entity,Externalizable{

	static final long serialVersionUID=-1590344039L;

	/**
	 * Cached hash. The value -1 means it has not been computed yet, and hashCode adds the id
	 * hashes onto this starting value.
	 */
	private int hashCode = -1;

	/**
	 * Data set that owns this entity. updateRelations looks related entities up in it and
	 * registers links with it, so it must be non-null before that call whenever either id is set.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable deserialization needs this public no-arg constructor and then fills the
	 * fields through readExternal. The parent data set stays null.
	 */
	public Concat_Task_List() {
		this.hashCode=-1;
	}
	
	public Concat_Task_List(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
	}
	
	/**
	 * Copies only the three column values. Linked beans are not carried over and the cached hash
	 * starts fresh, so calling updateRelations on the copy resolves its links again against the
	 * new data set.
	 */
	public Concat_Task_List(EntityDataSet parentDataSet,Concat_Task_List source) {
	Concat_Task_List concat_Task_List = source;
	this.parentDataSet = parentDataSet;
		this.hashCode=-1;
	this.concatTaskTemplateId= concat_Task_List.getConcatTaskTemplateId();
	this.statementId= concat_Task_List.getStatementId();
	this.sequenceNumber= concat_Task_List.getSequenceNumber();
	}

	/**
	 * Immutable composite key of the two id columns. Each constructor computes the hash once.
	 */
	public static class ConcatTaskListEntityKey implements Entity.EntityKey {
	
		private final int hashcode;
	
		private final long concatTaskTemplateId;
		private final long statementId;
	
		/**
		 * Varargs form used by getPrimaryKey. It needs exactly two values in key-column order, and
		 * each is cast to Long and unboxed, so a null element throws NullPointerException and a
		 * non-Long element throws ClassCastException.
		 */
		protected ConcatTaskListEntityKey(Object ... pkColArray){
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.concatTaskTemplateId = (Long) pkColArray[0];
			this.statementId = (Long) pkColArray[1];
			// The hash is -1 plus each id's Long.hashCode, the same sum the entity's own hashCode
			// uses; for ids 5 and 7 it is -1 + 5 + 7 = 11.
			int hashValue = -1;
			hashValue += Long.hashCode(this.concatTaskTemplateId);
			hashValue += Long.hashCode(this.statementId);
			this.hashcode = hashValue;
		}
	
		public ConcatTaskListEntityKey(long concatTaskTemplateId,long statementId) {
			this.concatTaskTemplateId = concatTaskTemplateId;
			this.statementId = statementId;
			int hashValue = -1;
			hashValue += Long.hashCode(this.concatTaskTemplateId);
			hashValue += Long.hashCode(this.statementId);
			this.hashcode = hashValue;
		}
	
		/**
		 * Compares the primitive ids by value. The instanceof check means a key of any other class
		 * never matches.
		 */
		public boolean equals(Object object) {
			if (object == null) {
	    		return false;
			}
			if (this == object) {
	    		return true;
			}
			if (!(object instanceof ConcatTaskListEntityKey)) {
	    		return false;
			}
			ConcatTaskListEntityKey passedEntityKey = (ConcatTaskListEntityKey) object;
	
			if(this.concatTaskTemplateId != passedEntityKey.concatTaskTemplateId)
			{
				return false;
			}
			if(this.statementId != passedEntityKey.statementId)
			{
				return false;
			}
			return true;
		}
	
		public int hashCode() {
			return this.hashcode;
		}
	
		/**
		 * Renders the ids in key order, for example [5,7].
		 */
		public String toString() {
			StringBuilder sb=new StringBuilder();
			String leftBrace ="[";
			String rightBrace ="]";
			String comma =",";
			sb.append(leftBrace);
			sb.append(concatTaskTemplateId);
			sb.append(comma);
			sb.append(statementId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	/**
	 * Returns a copy attached to the given data set, made through the copying constructor.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Concat_Task_List(parentDataSet,this);
	}
	
	public String getTableNameInDataBase(){
		
		return "Concat_Task_List";
	}
	
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Builds the key from the current ids. The key stores primitives, so this throws
	 * NullPointerException if either id is still null.
	 */
	public EntityKey getPrimaryKey(){
		Object[] pkValues = new Object[]{this.concatTaskTemplateId,this.statementId};
		return new ConcatTaskListEntityKey(pkValues);
	}
	
	/**
	 * The row carries only the two key columns, which is enough to identify the record without the
	 * sequence number.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Concat_Task_List");
		row.set("CONCAT_TASK_TEMPLATE_ID" , this.concatTaskTemplateId);
		row.set("STATEMENT_ID" , this.statementId);
		return row;
	}
	
	/**
	 * Builds an AND of equality on both key columns. It uses comparison code 0, the same code the
	 * predicate factories below use for equality.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
			Column CONCAT_TASK_TEMPLATE_IDColumn = new Column("Concat_Task_List","CONCAT_TASK_TEMPLATE_ID");
			pkCriteria = new Criteria(CONCAT_TASK_TEMPLATE_IDColumn,this.concatTaskTemplateId,0);
			Column STATEMENT_IDColumn = new Column("Concat_Task_List","STATEMENT_ID");
			pkCriteria = pkCriteria.and(new Criteria(STATEMENT_IDColumn,this.statementId,0));
		return pkCriteria;
	}

	/**
	 * Key column names in key order. getPKColumnDetails returns this array itself, so a caller
	 * that changes it changes it for every caller.
	 */
	private static String[] pkColumns = {"CONCAT_TASK_TEMPLATE_ID","STATEMENT_ID",};

	private Long concatTaskTemplateId;
	private Long statementId;
	private Integer sequenceNumber;

	/**
	 * Linked entities filled by updateRelations. They are not serialized, not copied and not used
	 * in equality.
	 */
	private Concat_Task_Template concatTaskTemplateIdBean;
	private Statements statementIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column. An empty argument list gives true,
	 * and a duplicate name is simply checked again.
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
	 * An unknown column name returns null, which looks the same as a known column whose value is
	 * unset.
	 */
	public Object get(String columnName){
        if("CONCAT_TASK_TEMPLATE_ID".equals(columnName)){
            return this.getConcatTaskTemplateId();

        }

        if("STATEMENT_ID".equals(columnName)){
            return this.getStatementId();

        }

        if("SEQUENCE_NUMBER".equals(columnName)){
            return this.getSequenceNumber();

        }

        return null;
    }
	
	public void setConcatTaskTemplateId(Long concatTaskTemplateId) {
		this.concatTaskTemplateId=concatTaskTemplateId;
	}

	public Long getConcatTaskTemplateId() {
		return concatTaskTemplateId;
	}

	public void setStatementId(Long statementId) {
		this.statementId=statementId;
	}

	public Long getStatementId() {
		return statementId;
	}

	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber=sequenceNumber;
	}

	public Integer getSequenceNumber() {
		return sequenceNumber;
	}

	public void setConcatTaskTemplateIdBean(Concat_Task_Template concatTaskTemplateIdBean) {
		this.concatTaskTemplateIdBean=concatTaskTemplateIdBean;
	}
	
	public Concat_Task_Template getConcatTaskTemplateIdBean() {
		return concatTaskTemplateIdBean;
	}

	public void setStatementIdBean(Statements statementIdBean) {
		this.statementIdBean=statementIdBean;
	}
	
	public Statements getStatementIdBean() {
		return statementIdBean;
	}

	/**
	 * Combines both key equality predicates, so an entity passes only when both ids match.
	 */
	public static Predicate getPKPredicate(Long concatTaskTemplateId,Long statementId )
	{
		return PredicateUtils.allPredicate(new Predicate[]{concatTaskTemplateIdEqual(concatTaskTemplateId),statementIdEqual(statementId)});
	}

	/**
	 * Overwrites all three fields from a persistence Row. A null row is ignored, a row from
	 * another table throws IllegalArgumentException, and a value of another type throws
	 * ClassCastException on the cast.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setConcatTaskTemplateId((Long)row.get("CONCAT_TASK_TEMPLATE_ID"));
		this.setStatementId((Long)row.get("STATEMENT_ID"));
		this.setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
	}

	/**
	 * Positional update where index 0 is CONCAT_TASK_TEMPLATE_ID, 1 is STATEMENT_ID and 2 is
	 * SEQUENCE_NUMBER, so this mapping depends on that column order.
	 */
	public void update(EntityRow row)throws SQLException {
		if(row != null){
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When the row holds every column, all three fields are set at once. Otherwise only
			// the present columns are copied and the rest keep their current values, which allows
			// partial updates.
			if(row.allColumnValuesPresent())
			{
				this.setConcatTaskTemplateId((Long)row.get(0));
				this.setStatementId((Long)row.get(1));
				this.setSequenceNumber((Integer)row.get(2));
			}
			else{
				if(row.isColumnValuePresent(0))
				{
					this.setConcatTaskTemplateId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setStatementId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setSequenceNumber((Integer)row.get(2));
				}
			}
		}
	}

	/**
	 * Resolves each non-null id to its related entity in the parent data set. It records each link
	 * both on this bean and in the data set's relation index.
	 */
	public void updateRelations(){
		Concat_Task_Template concatTaskListFkEntity=null;

		if(this.concatTaskTemplateId !=null)
		{
			// If the referenced column is that table's primary key, a direct key lookup is used.
			// Otherwise the data set is searched with an equality predicate.
			if(Concat_Task_Template.isPrimaryKey("CONCAT_TASK_TEMPLATE_ID") )
			{				
				EntityKey key=new Concat_Task_Template.ConcatTaskTemplateEntityKey(this.concatTaskTemplateId);
				concatTaskListFkEntity=(Concat_Task_Template)this.parentDataSet.getEntity("Concat_Task_Template",key);
			}
			else
			{
				BeanPredicate concatTaskListFkPredicate = Concat_Task_Template.concatTaskTemplateIdEqual(this.concatTaskTemplateId);
				concatTaskListFkEntity=(Concat_Task_Template)this.parentDataSet.getEntity(concatTaskListFkPredicate);
			}
		}
		// If no related entity is found, the previously linked bean is left as it was and no
		// relation index entry is added.
		if(concatTaskListFkEntity != null)
		{
			this.setConcatTaskTemplateIdBean(concatTaskListFkEntity);
			this.parentDataSet.updateRelationIndex(concatTaskListFkEntity,this,"CONCAT_TASK_TEMPLATE_ID");
		}
		Statements concatTaskListFk1Entity=null;

		// Same lookup for the statement link, with STATEMENT_ID passed as the column name to the
		// relation index.
		if(this.statementId !=null)
		{
			if(Statements.isPrimaryKey("STATEMENT_ID") )
			{				
				EntityKey key=new Statements.StatementsEntityKey(this.statementId);
				concatTaskListFk1Entity=(Statements)this.parentDataSet.getEntity("Statements",key);
			}
			else
			{
				BeanPredicate concatTaskListFk1Predicate = Statements.statementIdEqual(this.statementId);
				concatTaskListFk1Entity=(Statements)this.parentDataSet.getEntity(concatTaskListFk1Predicate);
			}
		}
		if(concatTaskListFk1Entity != null)
		{
			this.setStatementIdBean(concatTaskListFk1Entity);
			this.parentDataSet.updateRelationIndex(concatTaskListFk1Entity,this,"STATEMENT_ID");
		}
	}

	/**
	 * Tests one column against a value using a numeric operator code: 0 equal, 1 not equal, 4
	 * greater-or-equal, 5 greater, 6 less-or-equal, 7 less, 8 in a collection, 9 not in it. Codes
	 * 2 and 3, any other code, and unknown column names all return false.
	 */
	public boolean evaluate(String columnName,  Object value ,int operator){
		if("CONCAT_TASK_TEMPLATE_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(this.getConcatTaskTemplateId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getConcatTaskTemplateId(),value);
				case 4:
					// The ordered and set comparisons cast the value first, so a value of the
					// wrong type throws ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getConcatTaskTemplateId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getConcatTaskTemplateId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getConcatTaskTemplateId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getConcatTaskTemplateId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getConcatTaskTemplateId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getConcatTaskTemplateId(),(Collection)value);
			}
		}
		else if("STATEMENT_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(this.getStatementId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getStatementId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getStatementId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getStatementId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getStatementId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getStatementId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getStatementId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getStatementId(),(Collection)value);
			}
		}
		else if("SEQUENCE_NUMBER".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(this.getSequenceNumber(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getSequenceNumber(),value);
				case 4:
					// Sequence number comparisons cast to Integer, not Long, so passing a Long
					// here throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getSequenceNumber(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getSequenceNumber(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getSequenceNumber(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getSequenceNumber(),(Collection)value);
			}
		}
		return false;
	}
	
	/**
	 * Two entities are equal when both ids match, with null equal only to null. The sequence
	 * number and linked beans are ignored, which keeps equals consistent with hashCode.
	 */
	public boolean equals(Object object) {
		if (object == null) {
		    return false;
		}
		if (this == object) {
		    return true;
		}
		if (!(object instanceof Concat_Task_List)) {
		    return false;
		}
		Concat_Task_List passedConcat_Task_List = (Concat_Task_List) object;
			
			boolean isPassedConcatTaskTemplateIdNull = (passedConcat_Task_List.getConcatTaskTemplateId() == null);
			boolean isThisConcatTaskTemplateIdNull = (this.concatTaskTemplateId == null);
			if (isPassedConcatTaskTemplateIdNull || isThisConcatTaskTemplateIdNull )
			{
				if( isPassedConcatTaskTemplateIdNull != isThisConcatTaskTemplateIdNull )
				{
		    		return false;
				}
			}
			else {
				if(!passedConcat_Task_List.getConcatTaskTemplateId().equals(this.concatTaskTemplateId))
				{
		    		return false;
				}
			}
			
			boolean isPassedStatementIdNull = (passedConcat_Task_List.getStatementId() == null);
			boolean isThisStatementIdNull = (this.statementId == null);
			if (isPassedStatementIdNull || isThisStatementIdNull )
			{
				if( isPassedStatementIdNull != isThisStatementIdNull )
				{
		    		return false;
				}
			}
			else {
				if(!passedConcat_Task_List.getStatementId().equals(this.statementId))
				{
		    		return false;
				}
			}
		return true;
	}

	/**
	 * Computed on the first call and then reused, so the ids should be set before the entity is
	 * hashed. A null id adds nothing; for ids 5 and 7 the result is 11, the same as its key's
	 * hash.
	 */
	public int hashCode() {
		if(this.hashCode==-1){
			if(this.concatTaskTemplateId !=null) {
				this.hashCode += this.concatTaskTemplateId.hashCode();
			}
			if(this.statementId !=null) {
				this.hashCode += this.statementId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Example output:
	 * Concat_Task_List={CONCAT_TASK_TEMPLATE_ID=5,STATEMENT_ID=7,SEQUENCE_NUMBER=3}. Null values
	 * print as null.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append("=");
		sb.append("{");
		sb.append("CONCAT_TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getConcatTaskTemplateId());
		sb.append(comma);
		sb.append("STATEMENT_ID");
		sb.append(equal);
		sb.append(this.getStatementId());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(this.getSequenceNumber());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes each column in a fixed order as a marker byte: 'p' for null, or 's' followed by the
	 * value. For ids 5 and null with sequence 3, that is 's' plus 8 bytes, then 'p', then 's' plus
	 * 4 bytes, 15 bytes in all.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
			if(this.concatTaskTemplateId == null) {
				out.writeByte('p');
			} else {
				out.writeByte('s');
				out.writeLong(this.concatTaskTemplateId);
			}
			if(this.statementId == null) {
				out.writeByte('p');
			} else {
				out.writeByte('s');
				out.writeLong(this.statementId);
			}
			if(this.sequenceNumber == null) {
				out.writeByte('p');
			} else {
				out.writeByte('s');
				out.writeInt(this.sequenceNumber);
			}
		}
	
		/**
		 * Reads the markers in the same order writeExternal writes them, and any marker other than
		 * 'p' means a value follows, so the two methods must change together. A field marked 'p'
		 * keeps its prior value, which is null after the no-arg constructor.
		 */
		public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
			if(in.readByte() != 'p') {
				this.concatTaskTemplateId=in.readLong();
			}
			if(in.readByte() != 'p') {
				this.statementId=in.readLong();
			}
			if(in.readByte() != 'p') {
				this.sequenceNumber=in.readInt();
			}
		}
	
	/**
	 * Factories for in-memory predicates on this table's columns. The last argument is an operator
	 * code matching the codes in evaluate, and the In and NotIn forms take a list.
	 */
	public static BeanPredicate concatTaskTemplateIdEqual(Long concatTaskTemplateId){
		return new BeanPredicate("Concat_Task_List","CONCAT_TASK_TEMPLATE_ID",concatTaskTemplateId,0);
	}
    public static BeanPredicate concatTaskTemplateIdGreaterThanOrEqual(Long concatTaskTemplateId){
	    return new BeanPredicate("Concat_Task_List","CONCAT_TASK_TEMPLATE_ID",concatTaskTemplateId,4);
	}
    public static BeanPredicate concatTaskTemplateIdGreaterThan(Long concatTaskTemplateId){
	    return new BeanPredicate("Concat_Task_List","CONCAT_TASK_TEMPLATE_ID",concatTaskTemplateId,5);
	}
    public static BeanPredicate concatTaskTemplateIdIn(List<Long> concatTaskTemplateId){
	    return new BeanPredicate("Concat_Task_List","CONCAT_TASK_TEMPLATE_ID",concatTaskTemplateId,8);
	}
    public static BeanPredicate concatTaskTemplateIdLessThanOrEqual(Long concatTaskTemplateId){
	    return new BeanPredicate("Concat_Task_List","CONCAT_TASK_TEMPLATE_ID",concatTaskTemplateId,6);
	}
    public static BeanPredicate concatTaskTemplateIdLessThan(Long concatTaskTemplateId){
	    return new BeanPredicate("Concat_Task_List","CONCAT_TASK_TEMPLATE_ID",concatTaskTemplateId,7);
	}
    public static BeanPredicate concatTaskTemplateIdNotEqual(Long concatTaskTemplateId){
	    return new BeanPredicate("Concat_Task_List","CONCAT_TASK_TEMPLATE_ID",concatTaskTemplateId,1);
	}
    public static BeanPredicate concatTaskTemplateIdNotIn(List<Long> concatTaskTemplateId){
	    return new BeanPredicate("Concat_Task_List","CONCAT_TASK_TEMPLATE_ID",concatTaskTemplateId,9);
	}
	
	public static BeanPredicate statementIdEqual(Long statementId){
		return new BeanPredicate("Concat_Task_List","STATEMENT_ID",statementId,0);
	}
    public static BeanPredicate statementIdGreaterThanOrEqual(Long statementId){
	    return new BeanPredicate("Concat_Task_List","STATEMENT_ID",statementId,4);
	}
    public static BeanPredicate statementIdGreaterThan(Long statementId){
	    return new BeanPredicate("Concat_Task_List","STATEMENT_ID",statementId,5);
	}
    public static BeanPredicate statementIdIn(List<Long> statementId){
	    return new BeanPredicate("Concat_Task_List","STATEMENT_ID",statementId,8);
	}
    public static BeanPredicate statementIdLessThanOrEqual(Long statementId){
	    return new BeanPredicate("Concat_Task_List","STATEMENT_ID",statementId,6);
	}
    public static BeanPredicate statementIdLessThan(Long statementId){
	    return new BeanPredicate("Concat_Task_List","STATEMENT_ID",statementId,7);
	}
    public static BeanPredicate statementIdNotEqual(Long statementId){
	    return new BeanPredicate("Concat_Task_List","STATEMENT_ID",statementId,1);
	}
    public static BeanPredicate statementIdNotIn(List<Long> statementId){
	    return new BeanPredicate("Concat_Task_List","STATEMENT_ID",statementId,9);
	}
	
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber){
		return new BeanPredicate("Concat_Task_List","SEQUENCE_NUMBER",sequenceNumber,0);
	}
    public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber){
	    return new BeanPredicate("Concat_Task_List","SEQUENCE_NUMBER",sequenceNumber,4);
	}
    public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber){
	    return new BeanPredicate("Concat_Task_List","SEQUENCE_NUMBER",sequenceNumber,5);
	}
    public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber){
	    return new BeanPredicate("Concat_Task_List","SEQUENCE_NUMBER",sequenceNumber,8);
	}
    public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber){
	    return new BeanPredicate("Concat_Task_List","SEQUENCE_NUMBER",sequenceNumber,6);
	}
    public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber){
	    return new BeanPredicate("Concat_Task_List","SEQUENCE_NUMBER",sequenceNumber,7);
	}
    public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber){
	    return new BeanPredicate("Concat_Task_List","SEQUENCE_NUMBER",sequenceNumber,1);
	}
    public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber){
	    return new BeanPredicate("Concat_Task_List","SEQUENCE_NUMBER",sequenceNumber,9);
	}

	/**
	 * Join with Concat_Task_Template as the base and this table as the referenced side, on
	 * CONCAT_TASK_TEMPLATE_ID. The join type is passed through unchanged.
	 */
	public static Join getConcatTaskTemplateIdJoin(int joinType){
		String[] baseColumns={"CONCAT_TASK_TEMPLATE_ID"};
		String[] refColumns={"CONCAT_TASK_TEMPLATE_ID"};
		return new Join("Concat_Task_Template","Concat_Task_List",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Reversed form, with this table as the base and the template table as the referenced side.
	 */
	public static Join getReversedConcatTaskTemplateIdJoin(int joinType){
		String[] refColumns={"CONCAT_TASK_TEMPLATE_ID"};
		String[] baseColumns={"CONCAT_TASK_TEMPLATE_ID"};
		return new Join("Concat_Task_List","Concat_Task_Template",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name, so either side can be aliased on
	 * its own, for example when the same table is joined twice.
	 */
	public static Join getConcatTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"CONCAT_TASK_TEMPLATE_ID"};
		String[] refColumns={"CONCAT_TASK_TEMPLATE_ID"};
		Table baseTable;
		Table refTable;
		if( baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Concat_Task_Template");
		}
		else{
			baseTable = new Table("Concat_Task_Template",baseTableAlias);
		}
		if( refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Concat_Task_List");
		}
		else{
			refTable = new Table("Concat_Task_List",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Here the reference alias applies to the template table and the base alias to this table, the
	 * reverse of the non-reversed form.
	 */
	public static Join getReversedConcatTaskTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"CONCAT_TASK_TEMPLATE_ID"};
		String[] baseColumns={"CONCAT_TASK_TEMPLATE_ID"};
		Table baseTable;
		Table refTable;
		if( refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Concat_Task_Template");
		}
		else{
			refTable = new Table("Concat_Task_Template",refTableAlias);
		}
		if( baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Concat_Task_List");
		}
		else{
			baseTable = new Table("Concat_Task_List",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Same pattern as the template joins, but on STATEMENT_ID with Statements as the base table.
	 */
	public static Join getStatementIdJoin(int joinType){
		String[] baseColumns={"STATEMENT_ID"};
		String[] refColumns={"STATEMENT_ID"};
		return new Join("Statements","Concat_Task_List",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedStatementIdJoin(int joinType){
		String[] refColumns={"STATEMENT_ID"};
		String[] baseColumns={"STATEMENT_ID"};
		return new Join("Concat_Task_List","Statements",baseColumns,refColumns,joinType);
	}

	public static Join getStatementIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"STATEMENT_ID"};
		String[] refColumns={"STATEMENT_ID"};
		Table baseTable;
		Table refTable;
		if( baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Statements");
		}
		else{
			baseTable = new Table("Statements",baseTableAlias);
		}
		if( refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Concat_Task_List");
		}
		else{
			refTable = new Table("Concat_Task_List",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * The base alias names this table and the reference alias names Statements.
	 */
	public static Join getReversedStatementIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"STATEMENT_ID"};
		String[] baseColumns={"STATEMENT_ID"};
		Table baseTable;
		Table refTable;
		if( refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Statements");
		}
		else{
			refTable = new Table("Statements",refTableAlias);
		}
		if( baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Concat_Task_List");
		}
		else{
			baseTable = new Table("Concat_Task_List",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
