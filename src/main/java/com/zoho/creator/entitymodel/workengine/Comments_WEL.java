/*
 * Maps one row of the Comments_WEL table, keyed by workflow unit id, sequence number and comment
 * position, to an entity held by an EntityDataSet. Values arrive through the update methods, which
 * copy a Row or EntityRow into the boxed fields. getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria turn the three key fields back into a lookup key, a key row and a query
 * filter. updateRelations uses the owning data set to attach the matching Workflow_Unit, so the
 * parent data set must be set before it runs. Static factories build BeanPredicate and Join
 * objects using the comparator codes that evaluate interprets, and writeExternal/readExternal
 * carry the four column values but not the data set or the linked bean.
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

public class Comments_WEL implements Entity, Externalizable {
	
    /**
     * Externalizable streams still record this id, so changing it makes previously written streams
     * unreadable by this class.
     */
    static final long serialVersionUID = 1721090911L;
    /**
     * Cached result of hashCode(); -1 means not yet computed, and every constructor resets it to
     * that value.
     */
    private int hashCode;
    /**
     * Owning data set, used by updateRelations to look up the referenced Workflow_Unit and record
     * the relation; it is not serialized.
     */
    private EntityDataSet parentDataSet;
    
    public Comments_WEL(){
    	hashCode = -1;
    }
    
    public Comments_WEL(EntityDataSet parentDataSet){
    	this.parentDataSet = parentDataSet;
    	hashCode = -1;
    }
    
    /**
     * Copies the four column values into a new entity bound to the given data set; the linked
     * Workflow_Unit bean is not copied, so updateRelations must run again to restore it.
     */
    public Comments_WEL(EntityDataSet parentDataSet, Comments_WEL comments_WEL){
    	this.parentDataSet = parentDataSet;
    	hashCode = -1;
		this.workflowUnitId = comments_WEL.getWorkflowUnitId();
		this.sequenceNumber = comments_WEL.getSequenceNumber();
		this.commentPosition = comments_WEL.getCommentPosition();
		this.commentString = comments_WEL.getCommentString();
    }
    
	/**
	 * Immutable lookup key built from the three primary-key values; its hash uses the same formula
	 * as Comments_WEL.hashCode, so for keys 10, 2, 3 both give -1 + 10 + 2 + 3 = 14.
	 */
	public static class CommentsWELEntityKey implements EntityKey{

		private final int hashcode;
		private final long workflowUnitId;
		private final int sequenceNumber;
		private final int commentPosition;
		
		/**
		 * Expects exactly three values in column order (Long, Integer, Integer); any other count
		 * throws, a wrong type throws ClassCastException, and a null throws NullPointerException
		 * when it is unboxed into the primitive fields.
		 */
		protected CommentsWELEntityKey(Object ... pkColArray){
			if(pkColArray.length != 3){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			workflowUnitId = (Long)pkColArray[0];
			sequenceNumber = (Integer)pkColArray[1];
			commentPosition = (Integer)pkColArray[2];
			// The hash starts at -1 and adds each component's hash, matching the other constructor
			// so equal keys built either way hash the same.
			int hashValue = -1;
			hashValue += Long.hashCode(workflowUnitId);
			hashValue += Integer.hashCode(sequenceNumber);
			hashValue += Integer.hashCode(commentPosition);
			hashcode = hashValue;
		}
		
		public CommentsWELEntityKey(long workflowUnitId, int sequenceNumber, int commentPosition){
			this.workflowUnitId = workflowUnitId;
			this.sequenceNumber = sequenceNumber;
			this.commentPosition = commentPosition;
			int hashValue = -1;
			hashValue += Long.hashCode(workflowUnitId);
			hashValue += Integer.hashCode(sequenceNumber);
			hashValue += Integer.hashCode(commentPosition);
			hashcode = hashValue;
		}
		
		@Override
		public boolean equals(Object object) {
			if(object == null){
				return false;
			}
			if(this == object){
				return true;
			}
			if(!(object instanceof CommentsWELEntityKey)){
				return false;
			}
			CommentsWELEntityKey passedEntityKey = (CommentsWELEntityKey)object;
			if(this.workflowUnitId != passedEntityKey.workflowUnitId){
				return false;
			}
			if(this.sequenceNumber != passedEntityKey.sequenceNumber){
				return false;
			}
			if(this.commentPosition != passedEntityKey.commentPosition){
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return hashcode;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(workflowUnitId);
			sb.append(comma);
			sb.append(sequenceNumber);
			sb.append(comma);
			sb.append(commentPosition);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Comments_WEL(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Comments_WEL";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		Object[] pkValues = new Object[3];
		pkValues[0] = workflowUnitId;
		pkValues[1] = sequenceNumber;
		pkValues[2] = commentPosition;
		return new CommentsWELEntityKey(pkValues);
	}

	@Override
	public Row getRowWithPK() {
		Row row = new Row("Comments_WEL");
		row.set("WORKFLOW_UNIT_ID", workflowUnitId);
		row.set("SEQUENCE_NUMBER", sequenceNumber);
		row.set("COMMENT_POSITION", commentPosition);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[3];
		Column WORKFLOW_UNIT_IDColumn = new Column("Comments_WEL", "WORKFLOW_UNIT_ID");
		pkCriteria = new Criteria(WORKFLOW_UNIT_IDColumn ,workflowUnitId, 0);
		Column SEQUENCE_NUMBERColumn = new Column("Comments_WEL", "SEQUENCE_NUMBER");
		pkCriteria = pkCriteria.and(new Criteria(SEQUENCE_NUMBERColumn ,sequenceNumber, 0));
		Column COMMENT_POSITIONColumn = new Column("Comments_WEL", "COMMENT_POSITION");
		pkCriteria = pkCriteria.and(new Criteria(COMMENT_POSITIONColumn ,commentPosition, 0));
		return pkCriteria;
	}
	
	
	/**
	 * Key column names in table order; isPrimaryKey and getPKColumnDetails both read this shared
	 * array.
	 */
	private static String [] pkColumns = { "WORKFLOW_UNIT_ID" ,
													"SEQUENCE_NUMBER" ,
													"COMMENT_POSITION"
											};
	
	private Long workflowUnitId ;
	private Integer sequenceNumber ;
	private Integer commentPosition ;
	private String commentString ;
	/**
	 * Workflow_Unit referenced by workflowUnitId, filled by updateRelations rather than by the
	 * update methods.
	 */
	private Workflow_Unit workflowUnitIdBean;
	
	public static String [] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a key column, so a call with no names returns true
	 * and a mix such as WORKFLOW_UNIT_ID plus COMMENT_STRING returns false.
	 */
	public static boolean isPrimaryKey(String ... keys){
		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName){
		if("WORKFLOW_UNIT_ID".equals(columnName)){
			return getWorkflowUnitId();
		}
		if("SEQUENCE_NUMBER".equals(columnName)){
			return getSequenceNumber();
		}
		if("COMMENT_POSITION".equals(columnName)){
			return getCommentPosition();
		}
		if("COMMENT_STRING".equals(columnName)){
			return getCommentString();
		}
		return null;
	} 
		
	public void setWorkflowUnitId(Long workflowUnitId){
			this.workflowUnitId = workflowUnitId;
	}
		
	public Long getWorkflowUnitId(){
		return workflowUnitId;
	}
	public void setSequenceNumber(Integer sequenceNumber){
			this.sequenceNumber = sequenceNumber;
	}
		
	public Integer getSequenceNumber(){
		return sequenceNumber;
	}
	public void setCommentPosition(Integer commentPosition){
			this.commentPosition = commentPosition;
	}
		
	public Integer getCommentPosition(){
		return commentPosition;
	}
	public void setCommentString(String commentString){
			this.commentString = commentString;
	}
		
	public String getCommentString(){
		return commentString;
	}
	public void setWorkflowUnitIdBean(Workflow_Unit workflowUnitIdBean){
		this.workflowUnitIdBean = workflowUnitIdBean;
	}
	
	public Workflow_Unit getWorkflowUnitIdBean(){
		return workflowUnitIdBean;
	}	
	
	/**
	 * The returned predicate holds only when all three per-column equality predicates hold.
	 */
	public static Predicate getPKPredicate(Long workflowUnitId, Integer sequenceNumber, Integer commentPosition){
		return PredicateUtils.allPredicate(new Predicate[] {
				workflowUnitIdEqual(workflowUnitId),
				sequenceNumberEqual(sequenceNumber),
				commentPositionEqual(commentPosition),
				});
	}

	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setWorkflowUnitId((Long)row.get("WORKFLOW_UNIT_ID"));
		setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
		setCommentPosition((Integer)row.get("COMMENT_POSITION"));
		setCommentString((String)row.get("COMMENT_STRING"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if(row == null){
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all four are copied; otherwise only the present ones are,
		// and the fields for absent columns keep their current values.
		if(row.allColumnValuesPresent()){
			setWorkflowUnitId((Long)row.get(0));
			setSequenceNumber((Integer)row.get(1));
			setCommentPosition((Integer)row.get(2));
			setCommentString((String)row.get(3));
		}else{

			if(row.isColumnValuePresent(0)){
				setWorkflowUnitId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setSequenceNumber((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setCommentPosition((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				setCommentString((String)row.get(3));
			}
		}
	}

	@Override
	public void updateRelations() {
		// With no workflow unit id there is nothing to link, so the bean stays as it was.
		if(this.workflowUnitId != null){
			Workflow_Unit comments_WELFkEntity = null;
			// If WORKFLOW_UNIT_ID is Workflow_Unit's key, the entity is fetched directly by key;
			// otherwise the data set is searched with an equality predicate on that column.
			if(Workflow_Unit.isPrimaryKey("WORKFLOW_UNIT_ID")){
				Workflow_Unit.WorkflowUnitEntityKey key = new Workflow_Unit.WorkflowUnitEntityKey(workflowUnitId);
				comments_WELFkEntity = (Workflow_Unit)parentDataSet.getEntity("Workflow_Unit", key);
			}
			else{
				BeanPredicate comments_WELFkPredicate = Workflow_Unit.workflowUnitIdEqual(workflowUnitId);
				comments_WELFkEntity = (Workflow_Unit)parentDataSet.getEntity(comments_WELFkPredicate);
			}
			// Only a found entity is attached and indexed; when none matches, the bean keeps any
			// earlier value.
			if(comments_WELFkEntity != null){
				this.setWorkflowUnitIdBean(comments_WELFkEntity);
				this.parentDataSet.updateRelationIndex(comments_WELFkEntity, this, "WORKFLOW_UNIT_ID");
			}
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int comparator) {
		if("WORKFLOW_UNIT_ID".equals(columnName)){
			switch(comparator){
				case 0: return BeanPredicateUtil.equal(getWorkflowUnitId(), value);
				case 1: return BeanPredicateUtil.notEqual(getWorkflowUnitId(), value);
				// The ordering comparisons cast value to the column's type, so a value of another
				// type throws ClassCastException instead of returning false.
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getWorkflowUnitId(), (Long)value);
				case 5: return BeanPredicateUtil.greaterThan(getWorkflowUnitId(), (Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getWorkflowUnitId(), (Long)value);
				case 7: return BeanPredicateUtil.lessThan(getWorkflowUnitId(), (Long)value);
				// Codes 8 and 9 expect a Collection; the predicate factories pass a List here.
				case 8: return BeanPredicateUtil.in(getWorkflowUnitId(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn(getWorkflowUnitId(), (Collection)value);
			}
		}
		else if("SEQUENCE_NUMBER".equals(columnName)){
			switch(comparator){
				case 0: return BeanPredicateUtil.equal(getSequenceNumber(), value);
				case 1: return BeanPredicateUtil.notEqual(getSequenceNumber(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(), (Integer)value);
				case 5: return BeanPredicateUtil.greaterThan(getSequenceNumber(), (Integer)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(), (Integer)value);
				case 7: return BeanPredicateUtil.lessThan(getSequenceNumber(), (Integer)value);
				case 8: return BeanPredicateUtil.in(getSequenceNumber(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn(getSequenceNumber(), (Collection)value);
			}
		}
		else if("COMMENT_POSITION".equals(columnName)){
			switch(comparator){
				case 0: return BeanPredicateUtil.equal(getCommentPosition(), value);
				case 1: return BeanPredicateUtil.notEqual(getCommentPosition(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getCommentPosition(), (Integer)value);
				case 5: return BeanPredicateUtil.greaterThan(getCommentPosition(), (Integer)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getCommentPosition(), (Integer)value);
				case 7: return BeanPredicateUtil.lessThan(getCommentPosition(), (Integer)value);
				case 8: return BeanPredicateUtil.in(getCommentPosition(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn(getCommentPosition(), (Collection)value);
			}
		}
		else if("COMMENT_STRING".equals(columnName)){
			switch(comparator){
				case 0: return BeanPredicateUtil.equal(getCommentString(), value);
				case 1: return BeanPredicateUtil.notEqual(getCommentString(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getCommentString(), (String)value);
				case 5: return BeanPredicateUtil.greaterThan(getCommentString(), (String)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getCommentString(), (String)value);
				case 7: return BeanPredicateUtil.lessThan(getCommentString(), (String)value);
				case 8: return BeanPredicateUtil.in(getCommentString(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn(getCommentString(), (Collection)value);
				case 10: return BeanPredicateUtil.startsWith(getCommentString(), (String)value);
				case 11 : return BeanPredicateUtil.endsWith(getCommentString(), (String)value);
				case 12: return BeanPredicateUtil.contains(getCommentString(), (String)value);
				case 13: return BeanPredicateUtil.notContains(getCommentString(), (String)value);
			}
		}	
		// Reached for an unknown column or an unlisted code such as 2, 3, or 10 to 13 on a numeric
		// column, all of which evaluate to false.
		return false;
	}

	@Override
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Comments_WEL)){
			return false;
		}
		Comments_WEL passedComments_WEL = (Comments_WEL)object;
		boolean isPassedWorkflowUnitIdNull = passedComments_WEL.getWorkflowUnitId() == null;
		boolean isThisWorkflowUnitIdNull = this.workflowUnitId == null;
		// Both present means compare values; exactly one null means unequal; both null means this
		// field matches.
		if(!isPassedWorkflowUnitIdNull && !isThisWorkflowUnitIdNull){
			if(!passedComments_WEL.getWorkflowUnitId().equals(this.workflowUnitId)){
				return false;
			}
		}
		else if(isPassedWorkflowUnitIdNull != isThisWorkflowUnitIdNull){
			return false;
		}
		boolean isPassedSequenceNumberNull = passedComments_WEL.getSequenceNumber() == null;
		boolean isThisSequenceNumberNull = this.sequenceNumber == null;
		if(!isPassedSequenceNumberNull && !isThisSequenceNumberNull){
			if(!passedComments_WEL.getSequenceNumber().equals(this.sequenceNumber)){
				return false;
			}
		}
		else if(isPassedSequenceNumberNull != isThisSequenceNumberNull){
			return false;
		}
		boolean isPassedCommentPositionNull = passedComments_WEL.getCommentPosition() == null;
		boolean isThisCommentPositionNull = this.commentPosition == null;
		if(!isPassedCommentPositionNull && !isThisCommentPositionNull){
			if(!passedComments_WEL.getCommentPosition().equals(this.commentPosition)){
				return false;
			}
		}
		else if(isPassedCommentPositionNull != isThisCommentPositionNull){
			return false;
		}

		return true;
	}
	
	
	@Override
	public int hashCode(){
		// The sum is kept after the first call and the setters leave it untouched, so it reflects
		// the key values present at that first call; with all key fields null it stays -1.
		if(this.hashCode == -1){
			if(this.workflowUnitId != null){
				this.hashCode += this.workflowUnitId.hashCode();
			}
			if(this.sequenceNumber != null){
				this.hashCode += this.sequenceNumber.hashCode();
			}
			if(this.commentPosition != null){
				this.hashCode += this.commentPosition.hashCode();
			}
		}
		return this.hashCode;
	}
	
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");		
		sb.append("WORKFLOW_UNIT_ID");
		sb.append(equal);
		sb.append(this.getWorkflowUnitId());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(this.getSequenceNumber());
		sb.append(comma);
		sb.append("COMMENT_POSITION");
		sb.append(equal);
		sb.append(this.getCommentPosition());
		sb.append(comma);
		sb.append("COMMENT_STRING");
		sb.append(equal);
		sb.append(this.getCommentString());
		sb.append("}");
		return sb.toString();
	}
	
	// Each field is preceded by a marker byte: 112 for null, 115 for a present value
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if(workflowUnitId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(workflowUnitId);
		}

		if(sequenceNumber == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeInt(sequenceNumber);
		}

		if(commentPosition == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeInt(commentPosition);
		}

		if(commentString == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeUTF(commentString);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		byte isObjectPresent = 0;
		isObjectPresent = in.readByte();
		if(isObjectPresent != 112){
			workflowUnitId = in.readLong();
		}
		isObjectPresent = in.readByte();
		if(isObjectPresent != 112){
			sequenceNumber = in.readInt();
		}
		isObjectPresent = in.readByte();
		if(isObjectPresent != 112){
			commentPosition = in.readInt();
		}
		isObjectPresent = in.readByte();
		if(isObjectPresent != 112){
			commentString = in.readUTF();
		}
	}

	/**
	 * Each factory wraps one column, a value and the comparator code that evaluate uses for that
	 * test, here 0 for equality.
	 */
	public static BeanPredicate workflowUnitIdEqual(Long workflowUnitId){
		return new BeanPredicate("Comments_WEL","WORKFLOW_UNIT_ID" , workflowUnitId, 0);
	}

	public static BeanPredicate workflowUnitIdGreaterThanOrEqual(Long workflowUnitId){
		return new BeanPredicate("Comments_WEL","WORKFLOW_UNIT_ID" ,workflowUnitId, 4);
	}

	public static BeanPredicate workflowUnitIdGreaterThan(Long workflowUnitId){
		return new BeanPredicate("Comments_WEL","WORKFLOW_UNIT_ID" ,workflowUnitId, 5);
	}

	/**
	 * The In and NotIn factories take a list and use codes 8 and 9, which evaluate checks as
	 * collection membership.
	 */
	public static BeanPredicate workflowUnitIdIn(List<Long> workflowUnitId){
		return new BeanPredicate("Comments_WEL","WORKFLOW_UNIT_ID" ,workflowUnitId, 8);
	}

	public static BeanPredicate workflowUnitIdLessThanOrEqual(Long workflowUnitId){
		return new BeanPredicate("Comments_WEL","WORKFLOW_UNIT_ID" ,workflowUnitId, 6);
	}

	public static BeanPredicate workflowUnitIdLessThan(Long workflowUnitId){
		return new BeanPredicate("Comments_WEL","WORKFLOW_UNIT_ID" ,workflowUnitId, 7);
	}

	public static BeanPredicate workflowUnitIdNotEqual(Long workflowUnitId){
		return new BeanPredicate("Comments_WEL","WORKFLOW_UNIT_ID" ,workflowUnitId, 1);
	}

	public static BeanPredicate workflowUnitIdNotIn(List<Long> workflowUnitId){
		return new BeanPredicate("Comments_WEL","WORKFLOW_UNIT_ID" ,workflowUnitId, 9);
	}

	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber){
		return new BeanPredicate("Comments_WEL","SEQUENCE_NUMBER" , sequenceNumber, 0);
	}

	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber){
		return new BeanPredicate("Comments_WEL","SEQUENCE_NUMBER" ,sequenceNumber, 4);
	}

	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber){
		return new BeanPredicate("Comments_WEL","SEQUENCE_NUMBER" ,sequenceNumber, 5);
	}

	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber){
		return new BeanPredicate("Comments_WEL","SEQUENCE_NUMBER" ,sequenceNumber, 8);
	}

	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber){
		return new BeanPredicate("Comments_WEL","SEQUENCE_NUMBER" ,sequenceNumber, 6);
	}

	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber){
		return new BeanPredicate("Comments_WEL","SEQUENCE_NUMBER" ,sequenceNumber, 7);
	}

	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber){
		return new BeanPredicate("Comments_WEL","SEQUENCE_NUMBER" ,sequenceNumber, 1);
	}

	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber){
		return new BeanPredicate("Comments_WEL","SEQUENCE_NUMBER" ,sequenceNumber, 9);
	}

	public static BeanPredicate commentPositionEqual(Integer commentPosition){
		return new BeanPredicate("Comments_WEL","COMMENT_POSITION" , commentPosition, 0);
	}

	public static BeanPredicate commentPositionGreaterThanOrEqual(Integer commentPosition){
		return new BeanPredicate("Comments_WEL","COMMENT_POSITION" ,commentPosition, 4);
	}

	public static BeanPredicate commentPositionGreaterThan(Integer commentPosition){
		return new BeanPredicate("Comments_WEL","COMMENT_POSITION" ,commentPosition, 5);
	}

	public static BeanPredicate commentPositionIn(List<Integer> commentPosition){
		return new BeanPredicate("Comments_WEL","COMMENT_POSITION" ,commentPosition, 8);
	}

	public static BeanPredicate commentPositionLessThanOrEqual(Integer commentPosition){
		return new BeanPredicate("Comments_WEL","COMMENT_POSITION" ,commentPosition, 6);
	}

	public static BeanPredicate commentPositionLessThan(Integer commentPosition){
		return new BeanPredicate("Comments_WEL","COMMENT_POSITION" ,commentPosition, 7);
	}

	public static BeanPredicate commentPositionNotEqual(Integer commentPosition){
		return new BeanPredicate("Comments_WEL","COMMENT_POSITION" ,commentPosition, 1);
	}

	public static BeanPredicate commentPositionNotIn(List<Integer> commentPosition){
		return new BeanPredicate("Comments_WEL","COMMENT_POSITION" ,commentPosition, 9);
	}

	/**
	 * The substring tests, codes 10 to 13, exist only for COMMENT_STRING, the only text column.
	 */
	public static BeanPredicate commentStringContains(String commentString){
		return new BeanPredicate("Comments_WEL","COMMENT_STRING" ,commentString, 12);
	}

	public static BeanPredicate commentStringEndsWith(String commentString){
		return new BeanPredicate("Comments_WEL","COMMENT_STRING" ,commentString, 11);
	}

	public static BeanPredicate commentStringNotContains(String commentString){
		return new BeanPredicate("Comments_WEL","COMMENT_STRING" ,commentString, 13);
	}

	public static BeanPredicate commentStringStartsWith(String commentString){
		return new BeanPredicate("Comments_WEL","COMMENT_STRING" ,commentString, 10);
	}

	public static BeanPredicate commentStringEqual(String commentString){
		return new BeanPredicate("Comments_WEL","COMMENT_STRING" , commentString, 0);
	}

	public static BeanPredicate commentStringIn(List<String> commentString){
		return new BeanPredicate("Comments_WEL","COMMENT_STRING" ,commentString, 8);
	}

	public static BeanPredicate commentStringNotEqual(String commentString){
		return new BeanPredicate("Comments_WEL","COMMENT_STRING" ,commentString, 1);
	}

	public static BeanPredicate commentStringNotIn(List<String> commentString){
		return new BeanPredicate("Comments_WEL","COMMENT_STRING" ,commentString, 9);
	}
	
	/**
	 * Joins Workflow_Unit as the base table to Comments_WEL as the referencing table on
	 * WORKFLOW_UNIT_ID, with the join type passed through unchanged.
	 */
	public static Join getWorkflowUnitIdJoin(int joinType){
			String [] baseColumns = {"WORKFLOW_UNIT_ID"};
			String [] refColumns = {"WORKFLOW_UNIT_ID"};
			return new Join("Workflow_Unit","Comments_WEL",baseColumns,refColumns,joinType);
	}
	/**
	 * Same link with Comments_WEL as the base table; the column arrays are swapped to follow the
	 * table order.
	 */
	public static Join getReversedWorkflowUnitIdJoin(int joinType){
			String [] baseColumns = {"WORKFLOW_UNIT_ID"};
			String [] refColumns = {"WORKFLOW_UNIT_ID"};
			return new Join("Comments_WEL","Workflow_Unit",refColumns,baseColumns,joinType);
	}
	
	/**
	 * A null or empty alias gives the plain table name, so passing null for both matches the
	 * two-argument join.
	 */
	public static Join getWorkflowUnitIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String [] baseColumns = {"WORKFLOW_UNIT_ID"};
		String [] refColumns = {"WORKFLOW_UNIT_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Workflow_Unit", baseTableAlias) : new Table("Workflow_Unit");
		Table refTable = refTableAlias!= null && !refTableAlias.isEmpty() ? new Table("Comments_WEL", refTableAlias) : new Table("Comments_WEL");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Alias handling matches the forward variant, but the base alias applies to Comments_WEL and
	 * the reference alias to Workflow_Unit.
	 */
	public static Join getReversedWorkflowUnitIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String [] baseColumns = {"WORKFLOW_UNIT_ID"};
		String [] refColumns = {"WORKFLOW_UNIT_ID"};
		Table baseTable = baseTableAlias!= null && !baseTableAlias.isEmpty() ? new Table("Comments_WEL", baseTableAlias) : new Table("Comments_WEL");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Workflow_Unit", refTableAlias) : new Table("Workflow_Unit");
		return new Join(baseTable, refTable, refColumns, baseColumns, joinType);
	}
}
