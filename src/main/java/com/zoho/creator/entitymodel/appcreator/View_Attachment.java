/*
 * Represents one row of the View_Attachment table as an in-memory entity with four nullable Long
 * columns, plus resolved references to the rows those ids point at. Column values arrive through
 * either update overload; updateRelations then looks up the referenced Email_Attachment,
 * AppCreator_Views and Expressions entities in the shared parent data set and records each link in
 * that set's relation index, so the ids and parentDataSet must be in place before it runs.
 * Identity rests only on ATTACHMENT_ID: the entity key, equals, hashCode, the key Row and the key
 * Criteria all use that column alone. Static factories build BeanPredicates per column, using the
 * same comparator codes that evaluate dispatches on, and Join descriptors in both directions for
 * the three foreign keys.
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
import com.zoho.creator.entitymodel.EntityRow;
import com.zoho.creator.entitymodel.workengine.Email_Attachment;
import com.zoho.creator.entitymodel.workengine.Expressions;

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

public class View_Attachment implements Entity, Externalizable{
  
  /**
   * Pins the serialized form so instances written by writeExternal can still be read once the
   * class is recompiled.
   */
  static final long serialVersionUID = 1543494921L;
  
  /**
   * Cache for hashCode; -1 means not yet computed. Every constructor resets it, which keeps copies
   * from inheriting a stale value.
   */
  private int hashCode = -1;
  
  /**
   * The data set that owns this entity. updateRelations resolves foreign keys through it, and
   * getCopy rebinds a copy to another set. It is not serialized.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * Externalizable needs this public no-arg constructor: readExternal fills the columns
   * afterwards, and any column written as null is left null.
   */
  public View_Attachment(){
    hashCode = -1;
  }
  
  public View_Attachment(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Copies only the four column values. The resolved beans are not carried over, so
   * updateRelations must run again on the copy, against the new data set, to relink them.
   */
  public View_Attachment(EntityDataSet parentDataSet, View_Attachment source){
    
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.attachmentId = source.getAttachmentId();
    this.viewId = source.getViewId();
    this.criteriaExpressionId = source.getCriteriaExpressionId();
    this.fileType = source.getFileType();
  }
  
  /**
   * Lookup key holding only the attachment id, so two entities with the same ATTACHMENT_ID map to
   * the same slot in the data set. Its hash is computed once, because the id is final. For
   * example, id 10 gives Long.hashCode(10) = 10.
   */
  public static class ViewAttachmentEntityKey implements Entity.EntityKey{
    
    private final int hashCode;
    private final long attachmentId;
    
    public ViewAttachmentEntityKey(long attachmentId){
      this.attachmentId = attachmentId;
      this.hashCode = Long.hashCode(this.attachmentId);
    }
    
    @Override
    public boolean equals(Object object) {
      
      if (this == object) return true;
      // Exact class match, not instanceof, so a subclass key never equals this key even when its
      // id is the same.
      if ((object == null) || (getClass() != object.getClass())){
        return false;
      }
      ViewAttachmentEntityKey passedEntityKey = (ViewAttachmentEntityKey)object;
      if(this.attachmentId != passedEntityKey.attachmentId){
        return false;
      }
      return true;
    }
    
    @Override
    public int hashCode(){
      return this.hashCode;
    }
    
    /**
     * Renders as "[id]", for example "[10]", for logs and diagnostics.
     */
    public String toString(){
     return "["+attachmentId+"]";
    }
  }
  
  @Override
  public Entity getCopy(EntityDataSet parentDataSet){
    
    // Returns a new instance bound to the given data set rather than a shared reference, so
    // changing the copy leaves this entity untouched.
    return new View_Attachment(parentDataSet, this);
  }
  
  public String getTableNameInDataBase(){
    
    return "View_Attachment";
  }

  public EntityDataSet getParentDataSet() {
    
    return this.parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet) {
    
    this.parentDataSet = parentDataSet;
  }
  
  /**
   * Returns the shared static array itself, not a copy. Writing into it would change what
   * isPrimaryKey accepts for every caller.
   */
  public static String[] getPKColumnDetails(){
    
    return pkColumns;
  }
  
  @Override
  public EntityKey getPrimaryKey(){
    
    return new ViewAttachmentEntityKey(this.attachmentId);
  }
  
  @Override
  public Row getRowWithPK(){
    
    // Builds a Row that carries only the key column, enough to identify the record without loading
    // the other columns.
    Row row = new Row("View_Attachment");
    row.set("ATTACHMENT_ID", this.attachmentId);
    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria() {
    
    Criteria pkCriteria = null;
    Column ATTACHMENT_IDColumn = new Column("View_Attachment", "ATTACHMENT_ID");
    // Passes comparator 0, the same code the equal predicates below use, so the Criteria matches
    // the row whose ATTACHMENT_ID equals this entity's id.
    pkCriteria = new Criteria(ATTACHMENT_IDColumn, this.attachmentId, 0);
    return pkCriteria;
  }
  
  private static String[] pkColumns = {
    "ATTACHMENT_ID"
  };
  /**
   * Returns true only when every given name is a key column. The match is exact and
   * case-sensitive. isPrimaryKey("ATTACHMENT_ID") is true, adding "VIEW_ID" makes it false, and an
   * empty argument list yields true because the loop never runs.
   */
  public static boolean isPrimaryKey(String...keys){
    for(int i =0;i<keys.length;i++){
      if(!ArrayUtils.contains(pkColumns, keys[i])){
        return false;
      }
    }
    return true;
  }
  
  /**
   * Column values. Each is null until loaded, and null is a legal value that writeExternal and
   * equals both handle.
   */
  private Long attachmentId;
  private Long viewId;
  private Long criteriaExpressionId;
  private Long fileType;
  /**
   * Referenced entities, filled only by updateRelations or by the setters. They are not serialized
   * or copied.
   */
  private Email_Attachment attachmentIdBean;
  private AppCreator_Views viewIdBean;
  private Expressions criteriaExpressionIdBean;

  @Override
  public Object get(String columnName) {
    if("ATTACHMENT_ID".equals(columnName)){
      return getAttachmentId();
    }
    else if("VIEW_ID".equals(columnName)){
      return getViewId();
    }
    else if("CRITERIA_EXPRESSION_ID".equals(columnName)){
      return getCriteriaExpressionId();
    }
    else if("FILE_TYPE".equals(columnName)){
      return getFileType();
    }
    return null;
  }
  
  public void setAttachmentId(Long attachmentId) {
    this.attachmentId=attachmentId;
  }

  public Long getAttachmentId() {
    return this.attachmentId;
  }

  public void setViewId(Long viewId) {
    this.viewId=viewId;
  }

  public Long getViewId() {
    return this.viewId;
  }

  public void setCriteriaExpressionId(Long criteriaExpressionId) {
    this.criteriaExpressionId=criteriaExpressionId;
  }

  public Long getCriteriaExpressionId() {
    return this.criteriaExpressionId;
  }

  public void setFileType(Long fileType) {
    this.fileType=fileType;
  }

  public Long getFileType() {
    return this.fileType;
  }

  public void setAttachmentIdBean(Email_Attachment attachmentIdBean) {
    this.attachmentIdBean=attachmentIdBean;
  }

  public Email_Attachment getAttachmentIdBean() {
    return this.attachmentIdBean;
  }

  public void setViewIdBean(AppCreator_Views viewIdBean) {
    this.viewIdBean=viewIdBean;
  }

  public AppCreator_Views getViewIdBean() {
    return this.viewIdBean;
  }

  public void setCriteriaExpressionIdBean(Expressions criteriaExpressionIdBean) {
    this.criteriaExpressionIdBean=criteriaExpressionIdBean;
  }

  public Expressions getCriteriaExpressionIdBean() {
    return this.criteriaExpressionIdBean;
  }

  /**
   * Wraps the single key-equality predicate in an all-of predicate, so the result matches exactly
   * the beans whose ATTACHMENT_ID equals the argument.
   */
  public static Predicate getPKPredicate(Long attachmentId){
    return PredicateUtils.allPredicate(new Predicate[]{attachmentIdEqual(attachmentId)});
  }

  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    // A null row is a silent no-op, leaving the current values in place.
    if (row == null) {
      return;
    }
    // Rejects rows from any other table before reading, so columns with the same name in another
    // table are never copied in.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Overwrites all four columns. A column missing from the row becomes null, and a non-Long
    // value throws ClassCastException.
    setAttachmentId((Long)row.get("ATTACHMENT_ID"));
    setViewId((Long)row.get("VIEW_ID"));
    setCriteriaExpressionId((Long)row.get("CRITERIA_EXPRESSION_ID"));
    setFileType((Long)row.get("FILE_TYPE"));
  }

  /**
   * Reads columns by position in declaration order: 0 ATTACHMENT_ID, 1 VIEW_ID, 2
   * CRITERIA_EXPRESSION_ID, 3 FILE_TYPE. This order must stay in step with how the EntityRow is
   * built.
   */
  public void update(EntityRow row) throws SQLException
  {
    if (row == null) {
      return;
    }
    if(!row.getTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Table names do not match");
    }
    // With every column present it copies all four directly. Otherwise only the columns the row
    // actually carries are written, so a partial row merges into the existing values instead of
    // clearing them.
    if (row.allColumnValuesPresent())
    {
      setAttachmentId((Long)row.get(0));
      setViewId((Long)row.get(1));
      setCriteriaExpressionId((Long)row.get(2));
      setFileType((Long)row.get(3));
    }
    else
    {
      if(row.isColumnValuePresent(0)){
        setAttachmentId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1)){
        setViewId((Long)row.get(1));
      }
      if(row.isColumnValuePresent(2)){
        setCriteriaExpressionId((Long)row.get(2));
      }
      if(row.isColumnValuePresent(3)){
        setFileType((Long)row.get(3));
      }
    }
  }
  
  /**
   * Resolves each non-null foreign key against parentDataSet, stores the bean, and registers the
   * link in the relation index. A key with no match leaves the previous bean in place rather than
   * clearing it. When all three ids are null, parentDataSet is never touched.
   */
  public void updateRelations(){
    Email_Attachment viewAttachmentFk1Entity = null;
    if(this.attachmentId != null){
      // When the target column is the referenced table's primary key, it does a direct lookup by
      // entity key. Otherwise it falls back to a predicate search over the data set.
      if(Email_Attachment.isPrimaryKey("ATTACHMENT_ID")){
        Email_Attachment.EmailAttachmentEntityKey key = new Email_Attachment.EmailAttachmentEntityKey(this.attachmentId);
        viewAttachmentFk1Entity =  (Email_Attachment)parentDataSet.getEntity("Email_Attachment", key);
      }
      else{
        BeanPredicate viewAttachmentFk1Predicate = Email_Attachment.attachmentIdEqual(this.attachmentId);
        viewAttachmentFk1Entity = (Email_Attachment)parentDataSet.getEntity(viewAttachmentFk1Predicate);
          }
      }
    if(viewAttachmentFk1Entity != null){
      setAttachmentIdBean(viewAttachmentFk1Entity);
        // Records this row under the referenced attachment, keyed by the foreign-key column name,
        // so the data set can find the dependants of that attachment.
        parentDataSet.updateRelationIndex(viewAttachmentFk1Entity, this, "ATTACHMENT_ID");
      }
    AppCreator_Views viewAttachmentFk2Entity = null;
    if(this.viewId != null){
      if(AppCreator_Views.isPrimaryKey("VIEW_ID")){
        AppCreator_Views.AppCreatorViewsEntityKey key = new AppCreator_Views.AppCreatorViewsEntityKey(this.viewId);
        viewAttachmentFk2Entity =  (AppCreator_Views)parentDataSet.getEntity("AppCreator_Views", key);
      }
      else{
        BeanPredicate viewAttachmentFk2Predicate = AppCreator_Views.viewIdEqual(this.viewId);
        viewAttachmentFk2Entity = (AppCreator_Views)parentDataSet.getEntity(viewAttachmentFk2Predicate);
          }
      }
    if(viewAttachmentFk2Entity != null){
      setViewIdBean(viewAttachmentFk2Entity);
        parentDataSet.updateRelationIndex(viewAttachmentFk2Entity, this, "VIEW_ID");
      }
    Expressions viewAttachmentFk3Entity = null;
    if(this.criteriaExpressionId != null){
      // This foreign key crosses column names: this table's CRITERIA_EXPRESSION_ID points at
      // Expressions.EXPRESSION_ID, so the Expressions key and predicate are built from
      // criteriaExpressionId.
      if(Expressions.isPrimaryKey("EXPRESSION_ID")){
        Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey(this.criteriaExpressionId);
        viewAttachmentFk3Entity =  (Expressions)parentDataSet.getEntity("Expressions", key);
      }
      else{
        BeanPredicate viewAttachmentFk3Predicate = Expressions.expressionIdEqual(this.criteriaExpressionId);
        viewAttachmentFk3Entity = (Expressions)parentDataSet.getEntity(viewAttachmentFk3Predicate);
          }
      }
    if(viewAttachmentFk3Entity != null){
      setCriteriaExpressionIdBean(viewAttachmentFk3Entity);
        parentDataSet.updateRelationIndex(viewAttachmentFk3Entity, this, "CRITERIA_EXPRESSION_ID");
      }
  }
  
  /**
   * Tests one column against a value using a comparator code: 0 equal, 1 not equal, 4 >=, 5 >, 6
   * <=, 7 <, 8 in, 9 not in. Any other code, including 2 and 3, and any unknown column return
   * false. The range codes cast value to Long and the set codes cast it to Collection, so a value
   * of another type throws ClassCastException.
   */
  public boolean evaluate(String columnName, Object value, int comparator) {
    if("ATTACHMENT_ID".equals(columnName)){
      switch(comparator){
        // Equality and inequality take value uncast, leaving comparison of mixed types to
        // BeanPredicateUtil.
        case 0:
          return BeanPredicateUtil.equal(this.getAttachmentId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getAttachmentId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getAttachmentId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getAttachmentId(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getAttachmentId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getAttachmentId(), (Long) value);
        case 8:
          // For example, with attachmentId 7, comparator 8 and the value [5, 7] this returns true,
          // and comparator 9 returns false.
          return BeanPredicateUtil.in(this.getAttachmentId(), (Collection<?>) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getAttachmentId(), (Collection<?>) value);
        default:
          return false;
      }
    }
    else if("VIEW_ID".equals(columnName)){
      switch(comparator){
        case 0:
          return BeanPredicateUtil.equal(this.getViewId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getViewId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getViewId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getViewId(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getViewId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getViewId(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(this.getViewId(), (Collection<?>) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getViewId(), (Collection<?>) value);
        default:
          return false;
      }
    }
    else if("CRITERIA_EXPRESSION_ID".equals(columnName)){
      switch(comparator){
        case 0:
          return BeanPredicateUtil.equal(this.getCriteriaExpressionId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getCriteriaExpressionId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getCriteriaExpressionId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getCriteriaExpressionId(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getCriteriaExpressionId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getCriteriaExpressionId(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(this.getCriteriaExpressionId(), (Collection<?>) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getCriteriaExpressionId(), (Collection<?>) value);
        default:
          return false;
      }
    }
    else if("FILE_TYPE".equals(columnName)){
      switch(comparator){
        case 0:
          return BeanPredicateUtil.equal(this.getFileType(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getFileType(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getFileType(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getFileType(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getFileType(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getFileType(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(this.getFileType(), (Collection<?>) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getFileType(), (Collection<?>) value);
        default:
          return false;
      }
    }
    return false;
  }
  
  /**
   * Equality is decided by ATTACHMENT_ID alone, so two rows that differ only in VIEW_ID,
   * CRITERIA_EXPRESSION_ID or FILE_TYPE compare equal. This matches hashCode and the entity key.
   */
  public boolean equals(Object object) {
    
    if(object == null){
      return false;
    }
    if (this == object) {
      return true;
    }
    if(!(object instanceof View_Attachment)){
      return false;
    }
    View_Attachment passedView_Attachment = (View_Attachment)object;
    boolean isPassedAttachmentIdNull = passedView_Attachment.getAttachmentId() == null;
    boolean isThisAttachmentIdNull =  this.attachmentId == null;
    // When both ids are present, the Long values are compared.
    if(!isPassedAttachmentIdNull && !isThisAttachmentIdNull){
      if(!passedView_Attachment.getAttachmentId().equals(this.attachmentId)){
        return false;
      }
    }
    else if(isPassedAttachmentIdNull != isThisAttachmentIdNull){
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode() {
    
    // Computes the hash once, as -1 plus the id's hash, then reuses it. For example, id 10 gives
    // -1 + 10 = 9. A null id returns -1 without caching. The cached value does not follow later
    // setAttachmentId calls, so changing the id while the entity sits in a hash-based collection
    // strands it.
    if((this.hashCode == -1) && (this.attachmentId != null)) {
      this.hashCode += this.attachmentId.hashCode();
    }
    return this.hashCode;
  }
  
  /**
   * Produces, for example,
   * "View_Attachment={ATTACHMENT_ID=5,VIEW_ID=3,CRITERIA_EXPRESSION_ID=null,FILE_TYPE=1}". Null
   * columns print as "null".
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
    sb.append("VIEW_ID");
    sb.append(equal);
    sb.append(this.getViewId());
    sb.append(comma);
    sb.append("CRITERIA_EXPRESSION_ID");
    sb.append(equal);
    sb.append(this.getCriteriaExpressionId());
    sb.append(comma);
    sb.append("FILE_TYPE");
    sb.append(equal);
    sb.append(this.getFileType());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Writes the four columns in a fixed order. Each is one marker byte, followed by an 8-byte long
   * only when the column is non-null. readExternal must read in this same order and with these
   * same marker values.
   */
  public void writeExternal(ObjectOutput out) throws IOException{
    
    // A null column is written as the marker byte alone, so a row with every column null takes 4
    // bytes and a row with every column set takes 36.
    if(this.attachmentId == null){
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.attachmentId);
    }
    if(this.viewId == null){
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.viewId);
    }
    if(this.criteriaExpressionId == null){
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.criteriaExpressionId);
    }
    if(this.fileType == null){
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(this.fileType);
    }
  }
  
  /**
   * Reads the columns back in writeExternal's order. Any byte other than the null marker is taken
   * to mean a long follows. Fields whose marker is the null one are left as they were: null on the
   * instance built by the no-arg constructor.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
    
    if(in.readByte() != 112){
      this.attachmentId = in.readLong();
    }
    if(in.readByte() != 112){
      this.viewId = in.readLong();
    }
    if(in.readByte() != 112){
      this.criteriaExpressionId = in.readLong();
    }
    if(in.readByte() != 112){
      this.fileType = in.readLong();
    }
  }

  /**
   * Predicate factories for each column: the first argument names this table, the second the
   * column, and the last is the comparator code that evaluate dispatches on. The In and NotIn
   * variants take a List, matching evaluate's Collection cast.
   */
  public static BeanPredicate attachmentIdEqual(Long attachmentId){
    return new BeanPredicate("View_Attachment", "ATTACHMENT_ID", attachmentId, 0);
  }
  public static BeanPredicate attachmentIdGreaterThanOrEqual(Long attachmentId){
    return new BeanPredicate("View_Attachment", "ATTACHMENT_ID", attachmentId, 4);
  }
  public static BeanPredicate attachmentIdGreaterThan(Long attachmentId){
    return new BeanPredicate("View_Attachment", "ATTACHMENT_ID", attachmentId, 5);
  }
  public static BeanPredicate attachmentIdIn(List<Long> attachmentId){
    return new BeanPredicate("View_Attachment", "ATTACHMENT_ID", attachmentId, 8);
  }
  public static BeanPredicate attachmentIdLessThanOrEqual(Long attachmentId){
    return new BeanPredicate("View_Attachment", "ATTACHMENT_ID", attachmentId, 6);
  }
  public static BeanPredicate attachmentIdLessThan(Long attachmentId){
    return new BeanPredicate("View_Attachment", "ATTACHMENT_ID", attachmentId, 7);
  }
  public static BeanPredicate attachmentIdNotEqual(Long attachmentId){
    return new BeanPredicate("View_Attachment", "ATTACHMENT_ID", attachmentId, 1);
  }
  public static BeanPredicate attachmentIdNotIn(List<Long> attachmentId){
    return new BeanPredicate("View_Attachment", "ATTACHMENT_ID", attachmentId, 9);
  }
  public static BeanPredicate viewIdEqual(Long viewId){
    return new BeanPredicate("View_Attachment", "VIEW_ID", viewId, 0);
  }
  public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId){
    return new BeanPredicate("View_Attachment", "VIEW_ID", viewId, 4);
  }
  public static BeanPredicate viewIdGreaterThan(Long viewId){
    return new BeanPredicate("View_Attachment", "VIEW_ID", viewId, 5);
  }
  public static BeanPredicate viewIdIn(List<Long> viewId){
    return new BeanPredicate("View_Attachment", "VIEW_ID", viewId, 8);
  }
  public static BeanPredicate viewIdLessThanOrEqual(Long viewId){
    return new BeanPredicate("View_Attachment", "VIEW_ID", viewId, 6);
  }
  public static BeanPredicate viewIdLessThan(Long viewId){
    return new BeanPredicate("View_Attachment", "VIEW_ID", viewId, 7);
  }
  public static BeanPredicate viewIdNotEqual(Long viewId){
    return new BeanPredicate("View_Attachment", "VIEW_ID", viewId, 1);
  }
  public static BeanPredicate viewIdNotIn(List<Long> viewId){
    return new BeanPredicate("View_Attachment", "VIEW_ID", viewId, 9);
  }
  public static BeanPredicate criteriaExpressionIdEqual(Long criteriaExpressionId){
    return new BeanPredicate("View_Attachment", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 0);
  }
  public static BeanPredicate criteriaExpressionIdGreaterThanOrEqual(Long criteriaExpressionId){
    return new BeanPredicate("View_Attachment", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 4);
  }
  public static BeanPredicate criteriaExpressionIdGreaterThan(Long criteriaExpressionId){
    return new BeanPredicate("View_Attachment", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 5);
  }
  public static BeanPredicate criteriaExpressionIdIn(List<Long> criteriaExpressionId){
    return new BeanPredicate("View_Attachment", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 8);
  }
  public static BeanPredicate criteriaExpressionIdLessThanOrEqual(Long criteriaExpressionId){
    return new BeanPredicate("View_Attachment", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 6);
  }
  public static BeanPredicate criteriaExpressionIdLessThan(Long criteriaExpressionId){
    return new BeanPredicate("View_Attachment", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 7);
  }
  public static BeanPredicate criteriaExpressionIdNotEqual(Long criteriaExpressionId){
    return new BeanPredicate("View_Attachment", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 1);
  }
  public static BeanPredicate criteriaExpressionIdNotIn(List<Long> criteriaExpressionId){
    return new BeanPredicate("View_Attachment", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 9);
  }
  public static BeanPredicate fileTypeEqual(Long fileType){
    return new BeanPredicate("View_Attachment", "FILE_TYPE", fileType, 0);
  }
  public static BeanPredicate fileTypeGreaterThanOrEqual(Long fileType){
    return new BeanPredicate("View_Attachment", "FILE_TYPE", fileType, 4);
  }
  public static BeanPredicate fileTypeGreaterThan(Long fileType){
    return new BeanPredicate("View_Attachment", "FILE_TYPE", fileType, 5);
  }
  public static BeanPredicate fileTypeIn(List<Long> fileType){
    return new BeanPredicate("View_Attachment", "FILE_TYPE", fileType, 8);
  }
  public static BeanPredicate fileTypeLessThanOrEqual(Long fileType){
    return new BeanPredicate("View_Attachment", "FILE_TYPE", fileType, 6);
  }
  public static BeanPredicate fileTypeLessThan(Long fileType){
    return new BeanPredicate("View_Attachment", "FILE_TYPE", fileType, 7);
  }
  public static BeanPredicate fileTypeNotEqual(Long fileType){
    return new BeanPredicate("View_Attachment", "FILE_TYPE", fileType, 1);
  }
  public static BeanPredicate fileTypeNotIn(List<Long> fileType){
    return new BeanPredicate("View_Attachment", "FILE_TYPE", fileType, 9);
  }
  /**
   * Builds a join with Email_Attachment as the base table and this table as the referencing one,
   * matching ATTACHMENT_ID to ATTACHMENT_ID. jointType is passed through unchanged.
   */
  public static Join getAttachmentIdJoin(int jointType){
    
    String[] baseColumns = {"ATTACHMENT_ID"};
    String[] refColumns = {"ATTACHMENT_ID"};
    return new Join("Email_Attachment" , "View_Attachment" , baseColumns , refColumns ,jointType );
  }
  /**
   * Swaps the two tables so this table is the base and Email_Attachment the referenced side, for
   * queries that start from View_Attachment.
   */
  public static Join getReversedAttachmentIdJoin(int jointType){
    String[] refColumns = {"ATTACHMENT_ID"};
    String[] baseColumns = {"ATTACHMENT_ID"};
    return new Join("View_Attachment" , "Email_Attachment" , baseColumns , refColumns ,jointType );
  }
  /**
   * Same join with optional table aliases. A null or empty alias builds the table without one, so
   * each side can be aliased on its own.
   */
  public static Join getAttachmentIdJoin(int jointType, String baseTableAlias, String refTableAlias){
    
    String[] baseColumns = {"ATTACHMENT_ID"};
    String[] refColumns = {"ATTACHMENT_ID"};
    Table baseTable = null;
    if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
    {
     baseTable = new Table("Email_Attachment");
    }
    else
    {
      baseTable = new Table("Email_Attachment", baseTableAlias);
    }
    Table refTable = null;
    if((refTableAlias == null) || (refTableAlias.isEmpty()))
    {
     refTable = new Table("View_Attachment");
    }
    else
    {
      refTable = new Table("View_Attachment", refTableAlias);
    }
    return new Join(baseTable , refTable , baseColumns , refColumns ,jointType );
  }
  /**
   * Reversed form with aliases: baseTableAlias now applies to this table and refTableAlias to
   * Email_Attachment.
   */
  public static Join getReversedAttachmentIdJoin(int jointType, String baseTableAlias, String refTableAlias){
    String[] refColumns = {"ATTACHMENT_ID"};
    String[] baseColumns = {"ATTACHMENT_ID"};
    Table refTable = null;
    if((refTableAlias == null) || (refTableAlias.isEmpty()))
    {
     refTable = new Table("Email_Attachment");
    }
    else
    {
      refTable = new Table("Email_Attachment", refTableAlias);
    }
    Table baseTable = null;
    if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
    {
    baseTable = new Table("View_Attachment");
    }
    else
    {
      baseTable = new Table("View_Attachment", baseTableAlias);
    }
    return new Join(baseTable , refTable , baseColumns , refColumns ,jointType );
  }
  /**
   * Links AppCreator_Views to this table on VIEW_ID. The same column name is used on both sides.
   */
  public static Join getViewIdJoin(int jointType){
    
    String[] baseColumns = {"VIEW_ID"};
    String[] refColumns = {"VIEW_ID"};
    return new Join("AppCreator_Views" , "View_Attachment" , baseColumns , refColumns ,jointType );
  }
  /**
   * Reverses the VIEW_ID join so this table is the base and AppCreator_Views the referenced side.
   */
  public static Join getReversedViewIdJoin(int jointType){
    String[] refColumns = {"VIEW_ID"};
    String[] baseColumns = {"VIEW_ID"};
    return new Join("View_Attachment" , "AppCreator_Views" , baseColumns , refColumns ,jointType );
  }
  /**
   * Aliased VIEW_ID join. Null or empty aliases fall back to the plain table names.
   */
  public static Join getViewIdJoin(int jointType, String baseTableAlias, String refTableAlias){
    
    String[] baseColumns = {"VIEW_ID"};
    String[] refColumns = {"VIEW_ID"};
    Table baseTable = null;
    if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
    {
     baseTable = new Table("AppCreator_Views");
    }
    else
    {
      baseTable = new Table("AppCreator_Views", baseTableAlias);
    }
    Table refTable = null;
    if((refTableAlias == null) || (refTableAlias.isEmpty()))
    {
     refTable = new Table("View_Attachment");
    }
    else
    {
      refTable = new Table("View_Attachment", refTableAlias);
    }
    return new Join(baseTable , refTable , baseColumns , refColumns ,jointType );
  }
  /**
   * Reversed aliased VIEW_ID join: baseTableAlias now applies to View_Attachment and refTableAlias
   * to AppCreator_Views.
   */
  public static Join getReversedViewIdJoin(int jointType, String baseTableAlias, String refTableAlias){
    String[] refColumns = {"VIEW_ID"};
    String[] baseColumns = {"VIEW_ID"};
    Table refTable = null;
    if((refTableAlias == null) || (refTableAlias.isEmpty()))
    {
     refTable = new Table("AppCreator_Views");
    }
    else
    {
      refTable = new Table("AppCreator_Views", refTableAlias);
    }
    Table baseTable = null;
    if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
    {
    baseTable = new Table("View_Attachment");
    }
    else
    {
      baseTable = new Table("View_Attachment", baseTableAlias);
    }
    return new Join(baseTable , refTable , baseColumns , refColumns ,jointType );
  }
  /**
   * Unlike the other joins, the column names differ here: Expressions.EXPRESSION_ID on the base
   * side is matched against this table's CRITERIA_EXPRESSION_ID.
   */
  public static Join getCriteriaExpressionIdJoin(int jointType){
    
    String[] baseColumns = {"EXPRESSION_ID"};
    String[] refColumns = {"CRITERIA_EXPRESSION_ID"};
    return new Join("Expressions" , "View_Attachment" , baseColumns , refColumns ,jointType );
  }
  /**
   * When reversed, the column arrays swap along with the tables, so CRITERIA_EXPRESSION_ID becomes
   * the base column and EXPRESSION_ID the referenced one.
   */
  public static Join getReversedCriteriaExpressionIdJoin(int jointType){
    String[] refColumns = {"EXPRESSION_ID"};
    String[] baseColumns = {"CRITERIA_EXPRESSION_ID"};
    return new Join("View_Attachment" , "Expressions" , baseColumns , refColumns ,jointType );
  }
  /**
   * Aliased Expressions join. Null or empty aliases drop back to the plain table names, and the
   * column pairing stays EXPRESSION_ID to CRITERIA_EXPRESSION_ID.
   */
  public static Join getCriteriaExpressionIdJoin(int jointType, String baseTableAlias, String refTableAlias){
    
    String[] baseColumns = {"EXPRESSION_ID"};
    String[] refColumns = {"CRITERIA_EXPRESSION_ID"};
    Table baseTable = null;
    if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
    {
     baseTable = new Table("Expressions");
    }
    else
    {
      baseTable = new Table("Expressions", baseTableAlias);
    }
    Table refTable = null;
    if((refTableAlias == null) || (refTableAlias.isEmpty()))
    {
     refTable = new Table("View_Attachment");
    }
    else
    {
      refTable = new Table("View_Attachment", refTableAlias);
    }
    return new Join(baseTable , refTable , baseColumns , refColumns ,jointType );
  }
  /**
   * Reversed aliased form: baseTableAlias applies to View_Attachment with CRITERIA_EXPRESSION_ID,
   * and refTableAlias to Expressions with EXPRESSION_ID.
   */
  public static Join getReversedCriteriaExpressionIdJoin(int jointType, String baseTableAlias, String refTableAlias){
    String[] refColumns = {"EXPRESSION_ID"};
    String[] baseColumns = {"CRITERIA_EXPRESSION_ID"};
    Table refTable = null;
    if((refTableAlias == null) || (refTableAlias.isEmpty()))
    {
     refTable = new Table("Expressions");
    }
    else
    {
      refTable = new Table("Expressions", refTableAlias);
    }
    Table baseTable = null;
    if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
    {
    baseTable = new Table("View_Attachment");
    }
    else
    {
      baseTable = new Table("View_Attachment", baseTableAlias);
    }
    return new Join(baseTable , refTable , baseColumns , refColumns ,jointType );
  }
}
