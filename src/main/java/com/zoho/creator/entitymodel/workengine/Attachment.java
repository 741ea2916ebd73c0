/*
 * Maps one row of the Attachment table, an id column plus two columns that refer to
 * String_Expressions rows, onto a bean held by a parent EntityDataSet. Rows reach the bean through
 * update, which fills the three Long ids. updateRelations then reads those ids, resolves them
 * against the same data set and records the links in its relation index, so it finds nothing if
 * run before update and needs parentDataSet set. evaluate and the static predicate factories share
 * one set of integer operator codes, so a BeanPredicate built here can be checked in memory
 * against a bean. Static Join builders express the two references for queries, and
 * writeExternal/readExternal carry only the three ids.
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

public class Attachment implements Entity, Externalizable {

  static final long serialVersionUID = -720100081L;
  
  /**
   * Cache for hashCode(); -1 marks it as not yet computed, which is why every constructor resets
   * it.
   */
  private int hashCode = -1;
  
  private EntityDataSet parentDataSet;
  
  public Attachment() {
	hashCode = -1;
  }
  
  public Attachment(EntityDataSet parentDataSet) {
	this.parentDataSet = parentDataSet;
	hashCode = -1;
  }
  
  /**
   * Copies only the three id values; the resolved String_Expressions beans are not carried over,
   * so the copy needs updateRelations against its new data set to get them back.
   */
  public Attachment(EntityDataSet parentDataSet, Attachment e) {
	this.parentDataSet = parentDataSet;
	hashCode = -1;
		this.attachmentId = e.getAttachmentId();
		this.filePathId = e.getFilePathId();
		this.fileTypeId = e.getFileTypeId();
  }
  
  /**
   * Value key for lookups by primary key: two keys are equal only when they are of exactly this
   * class and hold the same attachmentId, and the hash is computed once from that id.
   */
  public static class AttachmentEntityKey implements EntityKey {
	
	private final int hashCode; 
	private final long attachmentId;
	
	public AttachmentEntityKey(long attachmentId) {
	  this.attachmentId = attachmentId;
	  this.hashCode = Long.hashCode(attachmentId); 
	}
	
	@Override
	public boolean equals(Object object) {
	  if (this == object) {
		return true;
	  }
	  else if (object == null || getClass() != object.getClass()) {
		return false;
	  }
	  else {
		AttachmentEntityKey passedEntityKey = (AttachmentEntityKey) object;
		if (this.attachmentId != passedEntityKey.attachmentId) {
		  return false;
		}
	  }
	  
	  return true ;
	}

	@Override
	public int hashCode() {
	  return this.hashCode;
	}
	
	@Override
	public String toString() {
	  // Renders the id in brackets, e.g. id 7 gives "[7]".
	  return "[" + this.attachmentId + "]";
	}
  }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
	// Used to move a bean into another data set; see the copy constructor for what is not copied.
	return new Attachment(parentDataSet, this);
  }

  @Override
  public String getTableNameInDataBase() {
	return "Attachment";
  }

  @Override
  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }
  
  /**
   * attachmentId is unboxed into the key's long, so this throws NullPointerException while the id
   * is still null.
   */
  @Override
  public EntityKey getPrimaryKey() {
	return new AttachmentEntityKey(this.attachmentId);
  }

  @Override
  public Row getRowWithPK() {
	Row row = new Row("Attachment");
		row.set("ATTACHMENT_ID", attachmentId);
	return row;
  }

  /**
   * Builds a single-column criterion on ATTACHMENT_ID using operator code 0, the same code
   * evaluate and attachmentIdEqual treat as equality.
   */
  @Override
  public Criteria getPrimaryKeyCriteria() {
	Criteria pkCriteria = null;
	Column ATTACHMENT_IDColumn = new Column("Attachment", "ATTACHMENT_ID");
	pkCriteria = new Criteria(ATTACHMENT_IDColumn, attachmentId, 0);
	return pkCriteria;
  }
 

	
  /**
   * The only primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
   */
  private static String[] pkColumns  = {"ATTACHMENT_ID"};
	
  /**
   * Returns the array itself rather than a copy, so a caller that writes into it changes what
   * isPrimaryKey accepts.
   */
  public static String[] getPKColumnDetails(){
	return pkColumns;
  }

  /**
   * True only if every given name is a key column: ("ATTACHMENT_ID") gives true, ("ATTACHMENT_ID",
   * "FILE_PATH_ID") gives false at the second name, and an empty argument list gives true since
   * the loop never runs.
   */
  public static boolean isPrimaryKey(String... columnNames) {
	for (int i = 0; i < columnNames.length; i++) {
	  if(!ArrayUtils.contains(pkColumns, columnNames[i])) {
		return false;
	  }
	}
	return true;
  }

	
  @Override
  public Object get(String columnName) {
	if("ATTACHMENT_ID".equals(columnName)) {
	  return getAttachmentId();
	}
	if("FILE_PATH_ID".equals(columnName)) {
	  return getFilePathId();
	}
	if("FILE_TYPE_ID".equals(columnName)) {
	  return getFileTypeId();
	}

	return null;
  }

	
  /**
   * Nullable ids: null means the column was never set or held no value, and every method below
   * checks for that before using them.
   */
  private Long attachmentId;
  private Long filePathId;
  private Long fileTypeId;

  /**
   * Beans resolved from filePathId and fileTypeId by updateRelations; they stay null until a
   * matching String_Expressions entity is found.
   */
  private String_Expressions filePathIdBean;
  private String_Expressions fileTypeIdBean;


  public void setAttachmentId(Long attachmentId) {
	this.attachmentId=attachmentId;
  }
  
  public Long getAttachmentId() {
	return this.attachmentId;
  }
  public void setFilePathId(Long filePathId) {
	this.filePathId=filePathId;
  }
  
  public Long getFilePathId() {
	return this.filePathId;
  }
  public void setFileTypeId(Long fileTypeId) {
	this.fileTypeId=fileTypeId;
  }
  
  public Long getFileTypeId() {
	return this.fileTypeId;
  }
  public void setFilePathIdBean(String_Expressions filePathIdBean){
	this.filePathIdBean=filePathIdBean;
  }
  
  public String_Expressions getFilePathIdBean(){
	return this.filePathIdBean;
  }
  public void setFileTypeIdBean(String_Expressions fileTypeIdBean){
	this.fileTypeIdBean=fileTypeIdBean;
  }
  
  public String_Expressions getFileTypeIdBean(){
	return this.fileTypeIdBean;
  }
	
	/**
	 * Wraps the single id predicate in an all-of predicate, which with one member passes exactly
	 * when that predicate does.
	 */
	public static Predicate getPKPredicate(Long attachmentId) {
		return PredicateUtils.allPredicate(new Predicate[] {attachmentIdEqual(attachmentId)});
	}


  

  
   /**
   * Copies the values of the columns of the row to the bean object.
   * @param row The value to be copied to the bean.
   * @throws DataAccessException
   */
   @Override
   public void update(Row row) throws DataAccessException, IllegalArgumentException {
	// A null row is ignored and leaves every field as it was.
	if(row == null) {
	  return;
	}
	// Rejects rows of any other table before the casts below, so a foreign row cannot be read by
	// column name into this bean.
	if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
	  throw new IllegalArgumentException("Tablenames do not match");
	}
		// All three fields are overwritten, including with null when the row has no value; a
		// column of a type other than Long fails the cast with ClassCastException.
		setAttachmentId((Long) row.get("ATTACHMENT_ID"));
		setFilePathId((Long) row.get("FILE_PATH_ID"));
		setFileTypeId((Long) row.get("FILE_TYPE_ID"));
   }



  
  /**
   * Copies the values only the columns returned by the row to the bean object.
   * @param row The value to be copied to the bean.
   * @throws SQLException
   */
  @Override
  public void update(EntityRow row) throws SQLException {
	if(row == null) {
	  return;
	}
	if(!row.getTableName().equals(this.getTableNameInDataBase())) {
	  throw new IllegalArgumentException("Table names do not match");
	}
	// Positions 0, 1 and 2 follow the column order ATTACHMENT_ID, FILE_PATH_ID, FILE_TYPE_ID used
	// everywhere else in this class.
	if(row.allColumnValuesPresent()) {
	  setAttachmentId((Long) row.get(0));
	  setFilePathId((Long) row.get(1));
	  setFileTypeId((Long) row.get(2));
	}  
	else {
	  if(row.isColumnValuePresent(0)) {
		setAttachmentId((Long) row.get(0));
	  }
	  if(row.isColumnValuePresent(1)) {
		setFilePathId((Long) row.get(1));
	  }
	  if(row.isColumnValuePresent(2)) {
		setFileTypeId((Long) row.get(2));
	  }
	}
  }

  /**
   * Updates the relations of this bean to other Entities. This method iterates over the properties of this bean which have a one-to-one or one-to-many relation with other beans. It updates an index maintained for these relations.
   */
  @Override
  public void updateRelations() {
	
	String_Expressions attachmentsFkEntity =  null;
	// A null id skips the lookup, and a lookup that finds nothing skips the update below, so in
	// both cases any bean set earlier is left in place.
	if(this.filePathId != null) {
	  
	  // Looks up by key when STRING_EXPRESSION_ID is the sole primary key of String_Expressions,
	  // and otherwise falls back to matching entities by a predicate on that column; both paths
	  // use parentDataSet, which must be set.
	  if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")) {
		String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(filePathId);
		attachmentsFkEntity = (String_Expressions)(parentDataSet).getEntity("String_Expressions", key);
	  }
	  else {
		BeanPredicate attachmentsFkPredicate = String_Expressions.stringExpressionIdEqual(filePathId);
		attachmentsFkEntity = (String_Expressions)(parentDataSet).getEntity(attachmentsFkPredicate);
	  }
	}
	if(attachmentsFkEntity != null) {
	  setFilePathIdBean(attachmentsFkEntity);
	  // Records the link under the column name so the data set can find this Attachment from the
	  // referenced entity.
	  parentDataSet.updateRelationIndex(attachmentsFkEntity, this, "FILE_PATH_ID");
	}
	// Same resolution as above for fileTypeId, stored as fileTypeIdBean and indexed under
	// FILE_TYPE_ID.
	String_Expressions attachmentsFk1Entity =  null;
	if(this.fileTypeId != null) {
	  
	  if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")) {
		String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(fileTypeId);
		attachmentsFk1Entity = (String_Expressions)(parentDataSet).getEntity("String_Expressions", key);
	  }
	  else {
		BeanPredicate attachmentsFk1Predicate = String_Expressions.stringExpressionIdEqual(fileTypeId);
		attachmentsFk1Entity = (String_Expressions)(parentDataSet).getEntity(attachmentsFk1Predicate);
	  }
	}
	if(attachmentsFk1Entity != null) {
	  setFileTypeIdBean(attachmentsFk1Entity);
	  parentDataSet.updateRelationIndex(attachmentsFk1Entity, this, "FILE_TYPE_ID");
	}

  }
  

  @Override
  public boolean evaluate(String columnName, Object value, int operator) {
	if("ATTACHMENT_ID".equals(columnName)) {
	  switch(operator) {
	  case 0 :
			return BeanPredicateUtil.equal(this.getAttachmentId(), value);
		case 1 :
			return BeanPredicateUtil.notEqual(this.getAttachmentId(), value);
		case 6 :
			return BeanPredicateUtil.lessThanOrEqual(this.getAttachmentId(), (Long) value);
		case 4 :
			return BeanPredicateUtil.greaterThanOrEqual(this.getAttachmentId(), (Long) value);
		case 5 :
			return BeanPredicateUtil.greaterThan(this.getAttachmentId(), (Long) value);
		case 7 :
			return BeanPredicateUtil.lessThan(this.getAttachmentId(), (Long) value);
		case 8 :
			return BeanPredicateUtil.in(this.getAttachmentId(), (Collection) value);
		case 9 :
			return BeanPredicateUtil.notIn(this.getAttachmentId(), (Collection) value);
	  }
	}
	if("FILE_PATH_ID".equals(columnName)) {
	  switch(operator) {
	  case 0 :
			return BeanPredicateUtil.equal(this.getFilePathId(), value);
		case 1 :
			return BeanPredicateUtil.notEqual(this.getFilePathId(), value);
		case 6 :
			return BeanPredicateUtil.lessThanOrEqual(this.getFilePathId(), (Long) value);
		case 4 :
			return BeanPredicateUtil.greaterThanOrEqual(this.getFilePathId(), (Long) value);
		case 5 :
			return BeanPredicateUtil.greaterThan(this.getFilePathId(), (Long) value);
		case 7 :
			return BeanPredicateUtil.lessThan(this.getFilePathId(), (Long) value);
		case 8 :
			return BeanPredicateUtil.in(this.getFilePathId(), (Collection) value);
		case 9 :
			return BeanPredicateUtil.notIn(this.getFilePathId(), (Collection) value);
	  }
	}
	if("FILE_TYPE_ID".equals(columnName)) {
	  switch(operator) {
	  case 0 :
			return BeanPredicateUtil.equal(this.getFileTypeId(), value);
		case 1 :
			return BeanPredicateUtil.notEqual(this.getFileTypeId(), value);
		case 6 :
			return BeanPredicateUtil.lessThanOrEqual(this.getFileTypeId(), (Long) value);
		case 4 :
			return BeanPredicateUtil.greaterThanOrEqual(this.getFileTypeId(), (Long) value);
		case 5 :
			return BeanPredicateUtil.greaterThan(this.getFileTypeId(), (Long) value);
		case 7 :
			return BeanPredicateUtil.lessThan(this.getFileTypeId(), (Long) value);
		case 8 :
			return BeanPredicateUtil.in(this.getFileTypeId(), (Collection) value);
		case 9 :
			return BeanPredicateUtil.notIn(this.getFileTypeId(), (Collection) value);
	  }
	}

	return false;
  }
  
  @Override
  public boolean equals(Object obj) {
	
	if(obj == null) {
	  return false;
	}
	if(this == obj) {
	  return true;  
	}
	if(!(obj instanceof Attachment)) {
	  return false;
	}
	Attachment passedAttachment = (Attachment) obj;
	
	  boolean isPassedAttachmentIdNull = passedAttachment.getAttachmentId() == null;
	boolean isThisAttachmentIdNull = this.attachmentId == null;
	if(!(isPassedAttachmentIdNull || isThisAttachmentIdNull)) {
	  if(!(passedAttachment.getAttachmentId().equals(this.attachmentId)) ) {
		return false;
	  }
	}
	else {
	  if(isPassedAttachmentIdNull != isThisAttachmentIdNull) {
		return false;
	  }
	}

	return true;
  }

  
  @Override
  public int hashCode() {
	// Computed once and then reused while the cached value differs from -1: id 5L gives -1 + 5 =
	// 4, and a null id leaves -1, so it is checked again on the next call.
	if(this.hashCode == -1) {
	  
	  if(this.attachmentId != null) {
		this.hashCode += this.attachmentId.hashCode(); 
	  }

	}
	return this.hashCode;
  }

  @Override
  public String toString() {
	final String equal = "=";
	final String comma = ",";
	StringBuilder sb = new StringBuilder(); 
	sb.append(this.getTableNameInDataBase()).append(equal);
	sb.append("{").append("ATTACHMENT_ID").append(equal);
	sb.append(this.getAttachmentId());
	sb.append(comma).append("FILE_PATH_ID").append(equal);
	sb.append(this.getFilePathId());
	sb.append(comma).append("FILE_TYPE_ID").append(equal);
	sb.append(this.getFileTypeId());

	sb.append("}");

	return sb.toString();
  }

  @Override
  public void writeExternal(ObjectOutput out)
	throws IOException {
	if(attachmentId == null){
	  out.writeByte('p');
	}
	else{
	  out.writeByte('s');
	  out.writeLong(attachmentId);
	}
	if(filePathId == null){
	  out.writeByte('p');
	}
	else{
	  out.writeByte('s');
	  out.writeLong(filePathId);
	}
	if(fileTypeId == null){
	  out.writeByte('p');
	}
	else{
	  out.writeByte('s');
	  out.writeLong(fileTypeId);
	}

  }

  @Override
  public void readExternal(ObjectInput in)
	throws IOException, ClassNotFoundException {
	if(in.readByte() != 'p')
	  attachmentId = in.readLong();
	if(in.readByte() != 'p')
	  filePathId = in.readLong();
	if(in.readByte() != 'p')
	  fileTypeId = in.readLong();

  }
  
  /**
   * Factories for ATTACHMENT_ID predicates; each passes the operator code that evaluate maps to
   * the comparison its name describes, and the In/NotIn forms take a list that evaluate reads as a
   * Collection.
   */
  public static BeanPredicate attachmentIdEqual(Long attachmentId) {
	return new BeanPredicate("Attachment", "ATTACHMENT_ID", attachmentId, 0);
  }
  
  public static BeanPredicate attachmentIdGreaterThanOrEqual(Long attachmentId) {
	return new BeanPredicate("Attachment", "ATTACHMENT_ID", attachmentId, 4);
  }
  
  public static BeanPredicate attachmentIdGreaterThan(Long attachmentId) {
	return new BeanPredicate("Attachment", "ATTACHMENT_ID", attachmentId, 5);
  }
  
  public static BeanPredicate attachmentIdIn(List<Long> attachmentId) {
	return new BeanPredicate("Attachment", "ATTACHMENT_ID", attachmentId, 8);
  }
  
  public static BeanPredicate attachmentIdLessThanOrEqual(Long attachmentId) {
	return new BeanPredicate("Attachment", "ATTACHMENT_ID", attachmentId, 6);
  }
  
  public static BeanPredicate attachmentIdLessThan(Long attachmentId) {
	return new BeanPredicate("Attachment", "ATTACHMENT_ID", attachmentId, 7);
  }
  
  public static BeanPredicate attachmentIdNotEqual(Long attachmentId) {
	return new BeanPredicate("Attachment", "ATTACHMENT_ID", attachmentId, 1);
  }
  
  public static BeanPredicate attachmentIdNotIn(List<Long> attachmentId) {
	return new BeanPredicate("Attachment", "ATTACHMENT_ID", attachmentId, 9);
  }

  /**
   * Same set of factories for FILE_PATH_ID, with the same operator codes.
   */
  public static BeanPredicate filePathIdEqual(Long filePathId) {
	return new BeanPredicate("Attachment", "FILE_PATH_ID", filePathId, 0);
  }
  
  public static BeanPredicate filePathIdGreaterThanOrEqual(Long filePathId) {
	return new BeanPredicate("Attachment", "FILE_PATH_ID", filePathId, 4);
  }
  
  public static BeanPredicate filePathIdGreaterThan(Long filePathId) {
	return new BeanPredicate("Attachment", "FILE_PATH_ID", filePathId, 5);
  }
  
  public static BeanPredicate filePathIdIn(List<Long> filePathId) {
	return new BeanPredicate("Attachment", "FILE_PATH_ID", filePathId, 8);
  }
  
  public static BeanPredicate filePathIdLessThanOrEqual(Long filePathId) {
	return new BeanPredicate("Attachment", "FILE_PATH_ID", filePathId, 6);
  }
  
  public static BeanPredicate filePathIdLessThan(Long filePathId) {
	return new BeanPredicate("Attachment", "FILE_PATH_ID", filePathId, 7);
  }
  
  public static BeanPredicate filePathIdNotEqual(Long filePathId) {
	return new BeanPredicate("Attachment", "FILE_PATH_ID", filePathId, 1);
  }
  
  public static BeanPredicate filePathIdNotIn(List<Long> filePathId) {
	return new BeanPredicate("Attachment", "FILE_PATH_ID", filePathId, 9);
  }

  /**
   * Same set of factories for FILE_TYPE_ID, with the same operator codes.
   */
  public static BeanPredicate fileTypeIdEqual(Long fileTypeId) {
	return new BeanPredicate("Attachment", "FILE_TYPE_ID", fileTypeId, 0);
  }
  
  public static BeanPredicate fileTypeIdGreaterThanOrEqual(Long fileTypeId) {
	return new BeanPredicate("Attachment", "FILE_TYPE_ID", fileTypeId, 4);
  }
  
  public static BeanPredicate fileTypeIdGreaterThan(Long fileTypeId) {
	return new BeanPredicate("Attachment", "FILE_TYPE_ID", fileTypeId, 5);
  }
  
  public static BeanPredicate fileTypeIdIn(List<Long> fileTypeId) {
	return new BeanPredicate("Attachment", "FILE_TYPE_ID", fileTypeId, 8);
  }
  
  public static BeanPredicate fileTypeIdLessThanOrEqual(Long fileTypeId) {
	return new BeanPredicate("Attachment", "FILE_TYPE_ID", fileTypeId, 6);
  }
  
  public static BeanPredicate fileTypeIdLessThan(Long fileTypeId) {
	return new BeanPredicate("Attachment", "FILE_TYPE_ID", fileTypeId, 7);
  }
  
  public static BeanPredicate fileTypeIdNotEqual(Long fileTypeId) {
	return new BeanPredicate("Attachment", "FILE_TYPE_ID", fileTypeId, 1);
  }
  
  public static BeanPredicate fileTypeIdNotIn(List<Long> fileTypeId) {
	return new BeanPredicate("Attachment", "FILE_TYPE_ID", fileTypeId, 9);
  }


  /**
   * String_Expressions is the base table joined on STRING_EXPRESSION_ID to
   * Attachment.FILE_PATH_ID; joinType is passed through to Join unchanged.
   */
  public static Join getFilePathIdJoin(int joinType) {
	String[] baseColumns = {"STRING_EXPRESSION_ID"};
    String[] refColumns = {"FILE_PATH_ID"};
	Join join = new Join("String_Expressions", "Attachment", baseColumns, refColumns, joinType);
	return join;
  }

  /**
   * Same column pairing with the sides swapped, so Attachment is the base table and
   * String_Expressions the referenced one.
   */
  public static Join getReversedFilePathIdJoin(int joinType) {
	String[] refColumns = {"STRING_EXPRESSION_ID"};
    String[] baseColumns = {"FILE_PATH_ID"};
	Join join = new Join("Attachment", "String_Expressions", baseColumns, refColumns, joinType);
	return join;
  }
  /**
   * A null or empty alias builds the table under its own name, so either alias can be left out
   * independently.
   */
  public static Join getFilePathIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
	String[] baseColumns = {"STRING_EXPRESSION_ID"};
    String[] refColumns = {"FILE_PATH_ID"};
	Table baseTable;
	if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
	  baseTable = new Table("String_Expressions", baseTableAlias);
	}
	else {
	  baseTable = new Table("String_Expressions");
	}
	Table refTable;
	if(refTableAlias != null && !refTableAlias.isEmpty()) {
	  refTable = new Table("Attachment", refTableAlias);
	}
	else {
	  refTable = new Table("Attachment");
	}
	Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	return join;
  }

  /**
   * Alias handling matches the forward join; here baseTableAlias applies to Attachment and
   * refTableAlias to String_Expressions.
   */
  public static Join getReversedFilePathIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
	String[] refColumns = {"STRING_EXPRESSION_ID"};
    String[] baseColumns = {"FILE_PATH_ID"};
	Table refTable;
	if(refTableAlias != null && !refTableAlias.isEmpty()) {
	  refTable = new Table("String_Expressions", refTableAlias);
	}
	else {
	  refTable = new Table("String_Expressions");
	}
	Table baseTable;
	if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
	  baseTable = new Table("Attachment", baseTableAlias);
	}
	else {
	  baseTable = new Table("Attachment");
	}
	Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	return join;
  }


  /**
   * Same shape as the FILE_PATH_ID joins but pairs STRING_EXPRESSION_ID with FILE_TYPE_ID.
   */
  public static Join getFileTypeIdJoin(int joinType) {
	String[] baseColumns = {"STRING_EXPRESSION_ID"};
    String[] refColumns = {"FILE_TYPE_ID"};
	Join join = new Join("String_Expressions", "Attachment", baseColumns, refColumns, joinType);
	return join;
  }

  /**
   * Reversed form with Attachment as the base table.
   */
  public static Join getReversedFileTypeIdJoin(int joinType) {
	String[] refColumns = {"STRING_EXPRESSION_ID"};
    String[] baseColumns = {"FILE_TYPE_ID"};
	Join join = new Join("Attachment", "String_Expressions", baseColumns, refColumns, joinType);
	return join;
  }
  /**
   * A null or empty alias builds the table without one, the same as in the FILE_PATH_ID form.
   */
  public static Join getFileTypeIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
	String[] baseColumns = {"STRING_EXPRESSION_ID"};
    String[] refColumns = {"FILE_TYPE_ID"};
	Table baseTable;
	if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
	  baseTable = new Table("String_Expressions", baseTableAlias);
	}
	else {
	  baseTable = new Table("String_Expressions");
	}
	Table refTable;
	if(refTableAlias != null && !refTableAlias.isEmpty()) {
	  refTable = new Table("Attachment", refTableAlias);
	}
	else {
	  refTable = new Table("Attachment");
	}
	Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	return join;
  }

  /**
   * baseTableAlias names Attachment and refTableAlias names String_Expressions, as in the reversed
   * FILE_PATH_ID join.
   */
  public static Join getReversedFileTypeIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
	String[] refColumns = {"STRING_EXPRESSION_ID"};
    String[] baseColumns = {"FILE_TYPE_ID"};
	Table refTable;
	if(refTableAlias != null && !refTableAlias.isEmpty()) {
	  refTable = new Table("String_Expressions", refTableAlias);
	}
	else {
	  refTable = new Table("String_Expressions");
	}
	Table baseTable;
	if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
	  baseTable = new Table("Attachment", baseTableAlias);
	}
	else {
	  baseTable = new Table("Attachment");
	}
	Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	return join;
  }

}
