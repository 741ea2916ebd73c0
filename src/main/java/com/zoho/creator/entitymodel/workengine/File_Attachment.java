/*
 * Represents one File_Attachment row, keyed by two Long columns, ATTACHMENT_ID and
 * STRING_EXPRESSION_ID, that also point at Email_Attachment and String_Expressions rows. Values
 * arrive through the setters or the two update methods; updateRelations then looks up the
 * referenced entities in the owning EntityDataSet and caches them as beans. The comparison
 * operator codes read by evaluate are the same codes the static BeanPredicate factories store, and
 * the static Join builders link this table to both referenced tables for queries. Equality,
 * hashing, FileAttachmentEntityKey and the externalized form all depend only on the two id values.
 */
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
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class File_Attachment implements Entity,Externalizable  {

	static final long serialVersionUID = -28682374;
	/**
	 * Cached hash, where -1 means not yet computed. Both setters reset it to -1 so the next
	 * hashCode call recomputes it from the current ids.
	 */
	private int hashCode = -1;

	/**
	 * Owning dataset. updateRelations dereferences it whenever an id is non-null, so it must be
	 * set before that call or a NullPointerException follows.
	 */
	private EntityDataSet parentDataSet;
	
	public File_Attachment(){
		hashCode = -1;
	}
	
	public File_Attachment(EntityDataSet ownerDataSet){
		
		this.parentDataSet = ownerDataSet;
		hashCode = -1;	
	}
	
	/**
	 * Copies only the two ids into the new dataset's entity. The bean references stay null until
	 * updateRelations runs against the new owner.
	 */
	public File_Attachment(EntityDataSet ownerDataSet, File_Attachment passedFile_Attachment){
		
		this.parentDataSet = ownerDataSet;
		hashCode = -1;	
		this.attachmentId = passedFile_Attachment.getAttachmentId();
		this.stringExpressionId = passedFile_Attachment.getStringExpressionId();
	}
	
	/**
	 * Immutable key holding the two ids as primitive longs, with the hash worked out once in the
	 * constructor. Equality and hash use only these values.
	 */
	public static class FileAttachmentEntityKey implements EntityKey {

		private final int hashcode;
		private final long attachmentId;
		private final long stringExpressionId;

		/**
		 * Used by getPrimaryKey. It needs exactly two elements, in pkColumns order, both Long. A
		 * null element throws NullPointerException on unboxing, so an entity with either id unset
		 * cannot produce a key.
		 */
		protected FileAttachmentEntityKey(Object... pkColArray) {
		
			if (pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.attachmentId = ((Long) pkColArray[0]).longValue();
			this.stringExpressionId = ((Long) pkColArray[1]).longValue();
			// Starts at -1 and adds each Long.hashCode, for example ids (5, 7) give -1 + 5 + 7 =
			// 11. That matches the entity's own hashCode for the same non-null ids.
			int hashValue = -1;
			hashValue += Long.hashCode(this.attachmentId);
			hashValue += Long.hashCode(this.stringExpressionId);
			this.hashcode = hashValue;
		}

		public FileAttachmentEntityKey(long attachmentId, long stringExpressionId) {
			
			this.attachmentId = attachmentId;
			this.stringExpressionId = stringExpressionId;
			int hashValue = -1;
			hashValue += Long.hashCode(this.attachmentId);
			hashValue += Long.hashCode(this.stringExpressionId);
			this.hashcode = hashValue;
		}

		public boolean equals(Object object) {
			
			if (object == null) {
				return false;
			}
			if (this == object) {
				return true;
			}
			if (object instanceof FileAttachmentEntityKey == false) {
				return false;
			}
			FileAttachmentEntityKey passedEntityKey = (FileAttachmentEntityKey) object;
			
			if (this.attachmentId != passedEntityKey.attachmentId) {
				return false;
			}
			if (this.stringExpressionId != passedEntityKey.stringExpressionId) {
				return false;
			}
			return true;
		}

		public int hashCode() {
			
			return this.hashcode;
		}

		/**
		 * Renders the ids in key order, for example "[5,7]".
		 */
		public String toString() {
			
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			
			sb.append(this.attachmentId);
			sb.append(comma);
			
			sb.append(this.stringExpressionId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}	
	
	/**
	 * Builds a new entity through the copy constructor, so only the ids carry over and the related
	 * beans do not.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {

		return new File_Attachment(parentDataSet, this);
	}
	
	public String getTableNameInDataBase() {
	
		return "File_Attachment";
	}
	
	public EntityDataSet getParentDataSet() {
	
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
		
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * The boxed field values go through the varargs constructor, which checks the count and
	 * unboxes them.
	 */
	public EntityKey getPrimaryKey() {
	
		Object[] pkValues = { this.attachmentId, this.stringExpressionId };
		return new FileAttachmentEntityKey(pkValues);
		
	}
	
	/**
	 * The returned Row carries only the two key columns, enough to identify this record.
	 */
	public Row getRowWithPK() {
	
		Row row = new Row("File_Attachment");
		row.set("ATTACHMENT_ID", this.attachmentId);
		row.set("STRING_EXPRESSION_ID", this.stringExpressionId);
		return row;
		
	}
	
	/**
	 * Chains ATTACHMENT_ID and STRING_EXPRESSION_ID conditions with and(), so only the row with
	 * both values matches. Code 0 is the same equal code listed above evaluate.
	 */
	public Criteria getPrimaryKeyCriteria() {
		
		Criteria pkCriteria=null;
		Predicate [] pkPredicates = new Predicate[2];
		Column ATTACHMENT_IDColumn = new Column("File_Attachment", "ATTACHMENT_ID");
		pkCriteria=new Criteria(ATTACHMENT_IDColumn,this.attachmentId, 0);
		Column STRING_EXPRESSION_IDColumn = new Column("File_Attachment", "STRING_EXPRESSION_ID");
		pkCriteria=pkCriteria.and(new Criteria(STRING_EXPRESSION_IDColumn,this.stringExpressionId, 0));
		return pkCriteria;
	
	}
	
	/**
	 * Key column order, ATTACHMENT_ID first, matches the positional order that update(EntityRow)
	 * and the key constructor expect. getPKColumnDetails returns this same array, so writing into
	 * it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"ATTACHMENT_ID","STRING_EXPRESSION_ID"};

	public static String[] getPKColumnDetails(){
	
		return pkColumns;
	}
	
	/**
	 * True only when every name passed is one of the key columns. The match is case-sensitive
	 * because ArrayUtils.contains uses equals. One key column alone, such as ("ATTACHMENT_ID"),
	 * gives true, and an empty argument list also gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columns) {
		
		for(int i = 0; i < columns.length; i++){
			if(!ArrayUtils.contains(pkColumns, columns[i])){
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName){
	
		if("ATTACHMENT_ID".equals(columnName)){
			return getAttachmentId();
		}
		else if("STRING_EXPRESSION_ID".equals(columnName)){
			return getStringExpressionId();
		}
		return null;
	}
	
	
	
	/**
	 * Boxed ids, so null means the column has no value yet. The two bean fields are filled only by
	 * updateRelations or by direct calls to their setters.
	 */
	private Long attachmentId;
	private Long stringExpressionId;
	private Email_Attachment attachmentIdBean;
	private String_Expressions stringExpressionIdBean;

	/**
	 * Resets the hash cache because hashCode depends on this id.
	 */
	public void setAttachmentId(Long attachmentId) {
	
		this.attachmentId = attachmentId;
		this.hashCode = -1;
	}
	
	public Long getAttachmentId() {
		
		return this.attachmentId;
	}
	
	/**
	 * Resets the hash cache for the same reason as setAttachmentId.
	 */
	public void setStringExpressionId(Long stringExpressionId) {
	
		this.stringExpressionId = stringExpressionId;
		this.hashCode = -1;
	}
	
	public Long getStringExpressionId() {
		
		return this.stringExpressionId;
	}
	
	public void setAttachmentIdBean(Email_Attachment attachmentIdBean) {
	
		this.attachmentIdBean = attachmentIdBean;
	}
	
	public Email_Attachment getAttachmentIdBean() {
		
		return this.attachmentIdBean;
	}	
	
	public void setStringExpressionIdBean(String_Expressions stringExpressionIdBean) {
	
		this.stringExpressionIdBean = stringExpressionIdBean;
	}
	
	public String_Expressions getStringExpressionIdBean() {
		
		return this.stringExpressionIdBean;
	}	
	
	
	/**
	 * Combines the two equal predicates with allPredicate, so an entity matches only when both ids
	 * are equal to the given values.
	 */
	public static Predicate getPKPredicate(Long attachmentId,Long stringExpressionId){
	
		return PredicateUtils.allPredicate(new Predicate[]{attachmentIdEqual(attachmentId),stringExpressionIdEqual(stringExpressionId)});
	}
	
	/**
	 * A null row is ignored. A row from another table is rejected by its original table name. Both
	 * columns are cast to Long, so a value of another type throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		
		if (row == null) {
			return;
		}
		if ((row.getOriginalTableName().equals(getTableNameInDataBase())) == false) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setAttachmentId((Long)row.get("ATTACHMENT_ID"));
		this.setStringExpressionId((Long)row.get("STRING_EXPRESSION_ID"));
	
	}
	
	/**
	 * Reads values by position, where 0 is ATTACHMENT_ID and 1 is STRING_EXPRESSION_ID, as in
	 * pkColumns. When the row is partial, only the columns present are overwritten and the other
	 * id keeps its current value.
	 */
	public void update(EntityRow row) throws SQLException {
		
		if ( row != null ){
			if ((row.getTableName().equals(getTableNameInDataBase())) == false) {
				throw new IllegalArgumentException("Table names do not match");
			}
			if (row.allColumnValuesPresent()) {
				this.setAttachmentId((java.lang.Long) row.get(0));
				this.setStringExpressionId((java.lang.Long) row.get(1));
			}
			else {
				if(row.isColumnValuePresent(0)){
					this.setAttachmentId((java.lang.Long) row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					this.setStringExpressionId((java.lang.Long) row.get(1));
				}
			}
		}
	}
	
	
	@Override
	public void updateRelations(){
		
		Email_Attachment fileAttachmentFkEntity = null;
		if(this.attachmentId != null) {
			if(Email_Attachment.isPrimaryKey("ATTACHMENT_ID")){
				Email_Attachment.EmailAttachmentEntityKey fileAttachmentFkKey = new Email_Attachment.EmailAttachmentEntityKey((this.attachmentId));
				fileAttachmentFkEntity = (Email_Attachment) this.parentDataSet.getEntity("Email_Attachment",fileAttachmentFkKey);
			}
			else{
				com.zoho.creator.entitymodel.BeanPredicate fileAttachmentFkPredicate = Email_Attachment.attachmentIdEqual(this.attachmentId);
				fileAttachmentFkEntity = (Email_Attachment) this.parentDataSet.getEntity(fileAttachmentFkPredicate);
			}
		}
		if(fileAttachmentFkEntity != null){
			this.setAttachmentIdBean(fileAttachmentFkEntity);
			this.parentDataSet.updateRelationIndex(fileAttachmentFkEntity, this, "ATTACHMENT_ID");
		}
		
		String_Expressions fileAttachmentFk1Entity = null;
		if(this.stringExpressionId != null) {
			if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")){
				String_Expressions.StringExpressionsEntityKey fileAttachmentFk1Key = new String_Expressions.StringExpressionsEntityKey((this.stringExpressionId));
				fileAttachmentFk1Entity = (String_Expressions) this.parentDataSet.getEntity("String_Expressions",fileAttachmentFk1Key);
			}
			else{
				com.zoho.creator.entitymodel.BeanPredicate fileAttachmentFk1Predicate = String_Expressions.stringExpressionIdEqual(this.stringExpressionId);
				fileAttachmentFk1Entity = (String_Expressions) this.parentDataSet.getEntity(fileAttachmentFk1Predicate);
			}
		}
		if(fileAttachmentFk1Entity != null){
			this.setStringExpressionIdBean(fileAttachmentFk1Entity);
			this.parentDataSet.updateRelationIndex(fileAttachmentFk1Entity, this, "STRING_EXPRESSION_ID");
		}
		
		
	}
	
	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName,Object value,int operator) {
		
		if ("ATTACHMENT_ID".equals(columnName)){
			switch(operator) {
				case 0: {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getAttachmentId(),value);
				}
				case 1: {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getAttachmentId(),value);
				}
				case 4: {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getAttachmentId(),(java.lang.Long) value);
				}
				case 5: {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getAttachmentId(),(java.lang.Long) value);
				}
				case 6: {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getAttachmentId(),(java.lang.Long) value);
				}
				case 7: {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getAttachmentId(),(java.lang.Long) value);
				}
				case 8: {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getAttachmentId(), (java.util.Collection<?>) value);
				}
				case 9: {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getAttachmentId(), (java.util.Collection<?>) value);
				}
			}
		}
		if ("STRING_EXPRESSION_ID".equals(columnName)){
			switch(operator) {
				case 0: {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getStringExpressionId(),value);
				}
				case 1: {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getStringExpressionId(),value);
				}
				case 4: {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getStringExpressionId(),(java.lang.Long) value);
				}
				case 5: {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getStringExpressionId(),(java.lang.Long) value);
				}
				case 6: {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getStringExpressionId(),(java.lang.Long) value);
				}
				case 7: {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getStringExpressionId(),(java.lang.Long) value);
				}
				case 8: {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getStringExpressionId(), (java.util.Collection<?>) value);
				}
				case 9: {
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getStringExpressionId(), (java.util.Collection<?>) value);
				}
			}
		}
		return false;
	}

	/**
	 * Compares only the two ids, and ignores the beans and the owning dataset. For each column,
	 * both null counts as equal, while null against a value does not.
	 */
	public boolean equals(Object object) {
		
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if ((object instanceof File_Attachment) == false) {
			return false;
		}
		
		File_Attachment passedFile_Attachment = (File_Attachment) object;

		// Null checks come first so that equals is only called on a non-null Long.
		boolean isPassedAttachmentIdNull = (passedFile_Attachment.getAttachmentId() == null);
		boolean isThisAttachmentIdNull = (this.attachmentId  == null);
		if ( !isPassedAttachmentIdNull && !isThisAttachmentIdNull) {
			if (!( passedFile_Attachment.getAttachmentId()).equals(this.attachmentId)) {
				return false;
			}
		}
		else {
			if(isPassedAttachmentIdNull != isThisAttachmentIdNull) {
				return false;
			}
		}
		
		boolean isPassedStringExpressionIdNull = (passedFile_Attachment.getStringExpressionId() == null);
		boolean isThisStringExpressionIdNull = (this.stringExpressionId  == null);
		if ( !isPassedStringExpressionIdNull && !isThisStringExpressionIdNull) {
			if (!( passedFile_Attachment.getStringExpressionId()).equals(this.stringExpressionId)) {
				return false;
			}
		}
		else {
			if(isPassedStringExpressionIdNull != isThisStringExpressionIdNull) {
				return false;
			}
		}
		
		return true;
	}	
	
	
	/**
	 * Adds each non-null id's hash to the starting -1 and keeps the total in the cache. For
	 * example, ids 5 and 7 give 11, and ids 5 and null give 4.
	 */
	public int hashCode(){
	
		if ( this.hashCode == -1 ) {
			if ( this.attachmentId != null) {
				this.hashCode += this.attachmentId.hashCode();
			}
			if ( this.stringExpressionId != null) {
				this.hashCode += this.stringExpressionId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Produces text such as "File_Attachment={ATTACHMENT_ID=5,STRING_EXPRESSION_ID=7}", and prints
	 * null for an unset id.
	 */
	public String toString() {
		
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		
		sb.append("ATTACHMENT_ID");
		sb.append(equal);
		sb.append(this.getAttachmentId());
		sb.append(comma);
		
		sb.append("STRING_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getStringExpressionId());
		sb.append("}");
		return sb.toString();
	}
	
	//Externalization Methods 
	
	public void writeExternal(ObjectOutput out) throws IOException {
		
		// Each id is written as a marker byte, 'p' when null or 's' followed by an 8-byte long. A
		// record therefore takes 2, 10 or 18 bytes, and readExternal must read it in the same
		// order.
		if(this.attachmentId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.attachmentId);
		}
		if(this.stringExpressionId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.stringExpressionId);
		}
	}
		
	/**
	 * Any marker other than 'p' is taken as a long that follows. The fields are set directly
	 * rather than through the setters, so the hash cache depends on the no-arg constructor having
	 * left it at -1. The dataset and beans are not restored.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		
		byte watchByte;
		watchByte = in.readByte();
		if(watchByte != 'p'){
			this.attachmentId = in.readLong();
		}
		watchByte = in.readByte();
		if(watchByte != 'p'){
			this.stringExpressionId = in.readLong();
		}
	}
	
	
	/**
	 * Each factory stores the table, column, value and one operator code from the list above
	 * evaluate. For example, this one uses 0 for equal, and the In and NotIn forms store a list
	 * with 8 or 9.
	 */
	public static BeanPredicate attachmentIdEqual(Long attachmentId){
		
		return new BeanPredicate("File_Attachment","ATTACHMENT_ID",attachmentId,0);
	}
	
	public static BeanPredicate attachmentIdGreaterThanOrEqual(Long attachmentId){
		
		return new BeanPredicate("File_Attachment","ATTACHMENT_ID",attachmentId,4);
	}
	
	public static BeanPredicate attachmentIdGreaterThan(Long attachmentId){
		
		return new BeanPredicate("File_Attachment","ATTACHMENT_ID",attachmentId,5);
	}
	
	public static BeanPredicate attachmentIdIn(List<Long> attachmentId){
		
		return new BeanPredicate("File_Attachment","ATTACHMENT_ID",attachmentId,8);
	}
	
	public static BeanPredicate attachmentIdLessThanOrEqual(Long attachmentId){
		
		return new BeanPredicate("File_Attachment","ATTACHMENT_ID",attachmentId,6);
	}
	
	public static BeanPredicate attachmentIdLessThan(Long attachmentId){
		
		return new BeanPredicate("File_Attachment","ATTACHMENT_ID",attachmentId,7);
	}
	
	public static BeanPredicate attachmentIdNotEqual(Long attachmentId){
		
		return new BeanPredicate("File_Attachment","ATTACHMENT_ID",attachmentId,1);
	}

	public static BeanPredicate attachmentIdNotIn(List<Long> attachmentId){
		
		return new BeanPredicate("File_Attachment","ATTACHMENT_ID",attachmentId,9);
	}
	
	public static BeanPredicate stringExpressionIdEqual(Long stringExpressionId){
		
		return new BeanPredicate("File_Attachment","STRING_EXPRESSION_ID",stringExpressionId,0);
	}
	
	public static BeanPredicate stringExpressionIdGreaterThanOrEqual(Long stringExpressionId){
		
		return new BeanPredicate("File_Attachment","STRING_EXPRESSION_ID",stringExpressionId,4);
	}
	
	public static BeanPredicate stringExpressionIdGreaterThan(Long stringExpressionId){
		
		return new BeanPredicate("File_Attachment","STRING_EXPRESSION_ID",stringExpressionId,5);
	}
	
	public static BeanPredicate stringExpressionIdIn(List<Long> stringExpressionId){
		
		return new BeanPredicate("File_Attachment","STRING_EXPRESSION_ID",stringExpressionId,8);
	}
	
	public static BeanPredicate stringExpressionIdLessThanOrEqual(Long stringExpressionId){
		
		return new BeanPredicate("File_Attachment","STRING_EXPRESSION_ID",stringExpressionId,6);
	}
	
	public static BeanPredicate stringExpressionIdLessThan(Long stringExpressionId){
		
		return new BeanPredicate("File_Attachment","STRING_EXPRESSION_ID",stringExpressionId,7);
	}
	
	public static BeanPredicate stringExpressionIdNotEqual(Long stringExpressionId){
		
		return new BeanPredicate("File_Attachment","STRING_EXPRESSION_ID",stringExpressionId,1);
	}

	public static BeanPredicate stringExpressionIdNotIn(List<Long> stringExpressionId){
		
		return new BeanPredicate("File_Attachment","STRING_EXPRESSION_ID",stringExpressionId,9);
	}
	
	/**
	 * Email_Attachment is the base table and File_Attachment the reference table, joined on
	 * ATTACHMENT_ID in both. joinType is passed through unchanged.
	 */
	public static Join getAttachmentIdJoin(int joinType){
		
		String[] baseColumns = {"ATTACHMENT_ID"};
		String[] refColumns = {"ATTACHMENT_ID"};
		return new Join("Email_Attachment","File_Attachment",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Makes File_Attachment the base and Email_Attachment the reference, with the column arrays
	 * given in swapped order.
	 */
	public static Join getReversedAttachmentIdJoin(int joinType){
		
		String[] baseColumns = {"ATTACHMENT_ID"};
		String[] refColumns = {"ATTACHMENT_ID"};
		return new Join("File_Attachment","Email_Attachment",refColumns,baseColumns,joinType);
	}
	
	/**
	 * A null or empty alias falls back to the plain table name. masterTableAlias applies to
	 * Email_Attachment and childTableAlias to File_Attachment.
	 */
	public static Join getAttachmentIdJoin(int joinType,String masterTableAlias, String childTableAlias){
		
		String[] baseColumns = {"ATTACHMENT_ID"};
		String[] refColumns = {"ATTACHMENT_ID"};
		Table baseTable = null; Table referenceTable = null;
		baseTable = (masterTableAlias != null && !masterTableAlias.isEmpty()) ? new Table( "Email_Attachment", masterTableAlias ) : new Table( "Email_Attachment" );
		referenceTable = (childTableAlias != null && !childTableAlias.isEmpty()) ? new Table( "File_Attachment", childTableAlias ) : new Table( "File_Attachment" );
		return new Join(baseTable,referenceTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * In the reversed form, masterTableAlias names File_Attachment, now the base, and
	 * childTableAlias names Email_Attachment.
	 */
	public static Join getReversedAttachmentIdJoin(int joinType,String masterTableAlias, String childTableAlias){
		
		String[] baseColumns = {"ATTACHMENT_ID"};
		String[] refColumns = {"ATTACHMENT_ID"};
		Table baseTable = null; Table referenceTable = null;		
		referenceTable = (childTableAlias != null && !childTableAlias.isEmpty()) ? new Table( "Email_Attachment", childTableAlias ) : new Table( "Email_Attachment" );
		baseTable = (masterTableAlias != null && !masterTableAlias.isEmpty()) ? new Table( "File_Attachment", masterTableAlias ) : new Table( "File_Attachment" );
		return new Join(baseTable,referenceTable,refColumns,baseColumns,joinType);
	}
	
	/**
	 * Same shape as getAttachmentIdJoin, but with String_Expressions as the base, joined on
	 * STRING_EXPRESSION_ID.
	 */
	public static Join getStringExpressionIdJoin(int joinType){
		
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		return new Join("String_Expressions","File_Attachment",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Makes File_Attachment the base and String_Expressions the reference on STRING_EXPRESSION_ID.
	 */
	public static Join getReversedStringExpressionIdJoin(int joinType){
		
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		return new Join("File_Attachment","String_Expressions",refColumns,baseColumns,joinType);
	}
	
	/**
	 * A null or empty alias leaves that table unaliased. masterTableAlias goes to
	 * String_Expressions and childTableAlias to File_Attachment.
	 */
	public static Join getStringExpressionIdJoin(int joinType,String masterTableAlias, String childTableAlias){
		
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		Table baseTable = null; Table referenceTable = null;
		baseTable = (masterTableAlias != null && !masterTableAlias.isEmpty()) ? new Table( "String_Expressions", masterTableAlias ) : new Table( "String_Expressions" );
		referenceTable = (childTableAlias != null && !childTableAlias.isEmpty()) ? new Table( "File_Attachment", childTableAlias ) : new Table( "File_Attachment" );
		return new Join(baseTable,referenceTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * masterTableAlias names File_Attachment, here the base, and childTableAlias names
	 * String_Expressions.
	 */
	public static Join getReversedStringExpressionIdJoin(int joinType,String masterTableAlias, String childTableAlias){
		
		String[] baseColumns = {"STRING_EXPRESSION_ID"};
		String[] refColumns = {"STRING_EXPRESSION_ID"};
		Table baseTable = null; Table referenceTable = null;		
		referenceTable = (childTableAlias != null && !childTableAlias.isEmpty()) ? new Table( "String_Expressions", childTableAlias ) : new Table( "String_Expressions" );
		baseTable = (masterTableAlias != null && !masterTableAlias.isEmpty()) ? new Table( "File_Attachment", masterTableAlias ) : new Table( "File_Attachment" );
		return new Join(baseTable,referenceTable,refColumns,baseColumns,joinType);
	}
}
