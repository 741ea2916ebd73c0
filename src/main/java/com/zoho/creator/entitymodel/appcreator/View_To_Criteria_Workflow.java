/*
 * Maps one row of the View_To_Criteria_Workflow table, keyed by the pair VIEW_ID and FILE_ID, to
 * an in-memory entity that belongs to an EntityDataSet. Column values come in through the two
 * update methods: from a persistence Row by column name, or from an EntityRow by position.
 * updateRelations then finds the referenced AppCreator_Views and Workflow_Files entities in the
 * same data set. Identity rests on the two key columns only, since equals, hashCode, the nested
 * key class, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria all use just VIEW_ID and
 * FILE_ID. Static factories and evaluate share one set of integer operator codes for in-memory
 * filtering, writeExternal and readExternal carry the five column values but not the related beans
 * or the data set, and the Join builders link this table to its two parent tables.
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
 * Implements Externalizable, so serialization goes through writeExternal and readExternal, and the
 * public no-arg constructor is what creates the instance before readExternal fills it.
 */
public class View_To_Criteria_Workflow implements Entity,Externalizable {

  static final long serialVersionUID = -16550847L;

  /**
   * Cached entity hash, where -1 means not yet computed; every constructor resets it to -1 so
   * hashCode starts its sum from there.
   */
  private int hashCode = -1;

  /**
   * Data set this entity belongs to; updateRelations looks up related entities in it, so it must
   * be set before that call whenever VIEW_ID or FILE_ID is non-null.
   */
  private EntityDataSet parentDataSet;

  /**
   * Leaves the data set and all columns null, the state readExternal expects to fill in.
   */
  public View_To_Criteria_Workflow() {
    hashCode = -1;
  }

  public View_To_Criteria_Workflow(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies the five column values from entity but not viewIdBean or fileIdBean, so a copy needs
   * updateRelations against its new data set to get its related entities back.
   */
  public View_To_Criteria_Workflow(EntityDataSet parentDataSet,View_To_Criteria_Workflow entity) {
    this.parentDataSet = parentDataSet; 
    hashCode = -1;
    this.viewId = entity.getViewId();
    this.fileId = entity.getFileId();
    this.criteriaName = entity.getCriteriaName();
    this.hasLiveVariable = entity.getHasLiveVariable();
    this.sequenceNumber = entity.getSequenceNumber();
  }

  /**
   * Immutable key over the two primary-key values; equality and hash rest only on viewId and
   * fileId, never on the other columns.
   */
  public static class ViewToCriteriaWorkflowEntityKey implements Entity.EntityKey {
    private final int hashcode;

    private final long viewId;

    private final long fileId;

    /**
     * Expects exactly two values in key-column order, VIEW_ID then FILE_ID, and any other count
     * throws. Each value is cast to Long and unboxed, so a null element fails with
     * NullPointerException and a non-Long one with ClassCastException.
     */
    protected ViewToCriteriaWorkflowEntityKey(Object... pkColArray) {
      if(pkColArray.length != 2){
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      this.viewId = (Long) pkColArray[0];
      this.fileId = (Long) pkColArray[1];
      // Hash is -1 plus each Long hash; for viewId 3 and fileId 4 that is -1 + 3 + 4 = 6. Both
      // constructors apply this same formula, so equal keys hash alike however they were built.
      int hashValue = -1;
      hashValue += Long.hashCode(viewId);
      hashValue += Long.hashCode(fileId);
      hashcode = hashValue;
    }

    public ViewToCriteriaWorkflowEntityKey(long viewId,long fileId) {
      this.viewId = viewId;
      this.fileId = fileId;
      int hashValue = -1;
      hashValue += Long.hashCode(viewId);
      hashValue += Long.hashCode(fileId);
      hashcode = hashValue;
    }

    /**
     * Keys are equal only when both viewId and fileId match as primitive longs.
     */
    public boolean equals(Object object) {
      if (object == null)
      {
        return false;
      }
      if (this == object) 
      {
        return true;
      }
      if (!(object instanceof ViewToCriteriaWorkflowEntityKey))
      {
        return false;
      }
      ViewToCriteriaWorkflowEntityKey passedEntityKey = (ViewToCriteriaWorkflowEntityKey)object;
      if(this.viewId != passedEntityKey.viewId) 
      {
        return false;
      }
      if(this.fileId != passedEntityKey.fileId) 
      {
        return false;
      }
      return true;
    }

    public int hashCode() {
      return hashcode;
    }

    /**
     * Renders the key as [viewId,fileId], for example [3,4].
     */
    public String toString() {
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace);
      sb.append(this.viewId);
      sb.append(comma);
      sb.append(this.fileId);
      sb.append(rightBrace);
      return sb.toString();
    }
  }

  /**
   * Builds a copy through the copy constructor, owned by the given data set instead of this one.
   */
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new View_To_Criteria_Workflow(parentDataSet,this);
  }

  public String getTableNameInDataBase() {
    return "View_To_Criteria_Workflow";
  }

  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * Builds the key from the current column values; a null viewId or fileId makes the key
   * constructor fail when it unboxes the value.
   */
  public Entity.EntityKey getPrimaryKey() {
    Object[] pkValues = new Object[]{viewId,fileId};
    return new ViewToCriteriaWorkflowEntityKey(pkValues);
  }

  /**
   * Returns a Row carrying only the two key columns, enough to identify this record without its
   * other values.
   */
  public Row getRowWithPK() {
    Row row = new Row("View_To_Criteria_Workflow");
    row.set("VIEW_ID", this.viewId);
    row.set("FILE_ID", this.fileId);
    return row;
  }

  /**
   * Builds VIEW_ID = viewId AND FILE_ID = fileId; operator 0 is the same code that evaluate and
   * viewIdEqual use for equality.
   */
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column VIEW_IDColumn = new Column("View_To_Criteria_Workflow", "VIEW_ID");
    pkCriteria = new Criteria(VIEW_IDColumn, viewId, 0);
    Column FILE_IDColumn = new Column("View_To_Criteria_Workflow", "FILE_ID");
    pkCriteria = pkCriteria.and(new Criteria(FILE_IDColumn, fileId, 0));
    return pkCriteria;
  }

  /**
   * Key column names in key order; isPrimaryKey and getPKColumnDetails both read this array.
   */
  private static String[] pkColumns = new String[]{
      "VIEW_ID",
      "FILE_ID"
    };

  /**
   * Column values, each null until set by a setter, an update method or readExternal.
   */
  private java.lang.Long viewId;
  private java.lang.Long fileId;
  private String criteriaName;
  private Boolean hasLiveVariable;
  private Integer sequenceNumber;
  /**
   * Related parent entities, filled by updateRelations and left out of equals, hashCode, toString
   * and serialization.
   */
  private AppCreator_Views viewIdBean;
  private Workflow_Files fileIdBean;

  /**
   * Returns the shared static array itself, so changing its elements changes what isPrimaryKey
   * accepts.
   */
  public static String[] getPKColumnDetails() {
    return pkColumns;
  }

  /**
   * True only when every given name is a key column: "VIEW_ID" gives true,
   * "VIEW_ID","CRITERIA_NAME" gives false, and calling it with no arguments gives true.
   */
  public static boolean isPrimaryKey(String ... keys) {
    for(int i = 0; i < keys.length; i++)
    {
      if(!ArrayUtils.contains(pkColumns, keys[i])){
        return false;
      }
    }
    return true;
  }

  /**
   * Looks up a column value by its database name; an unknown name returns null, as does a known
   * column whose value is null.
   */
  public Object get(String columnName) {
    if("VIEW_ID".equals(columnName)){
      return this.getViewId();
    }
    else if("FILE_ID".equals(columnName)){
      return this.getFileId();
    }
    else if("CRITERIA_NAME".equals(columnName)){
      return this.getCriteriaName();
    }
    else if("HAS_LIVE_VARIABLE".equals(columnName)){
      return this.getHasLiveVariable();
    }
    else if("SEQUENCE_NUMBER".equals(columnName)){
      return this.getSequenceNumber();
    }
    return null;
  }

  public void setViewId(Long viewId) {
    this.viewId = viewId;
  }

  public Long getViewId() {
    return this.viewId;
  }

  public void setFileId(Long fileId) {
    this.fileId = fileId;
  }

  public Long getFileId() {
    return this.fileId;
  }

  public void setCriteriaName(String criteriaName) {
    this.criteriaName = criteriaName;
  }

  public String getCriteriaName() {
    return this.criteriaName;
  }

  public void setHasLiveVariable(Boolean hasLiveVariable) {
    this.hasLiveVariable = hasLiveVariable;
  }

  public Boolean getHasLiveVariable() {
    return this.hasLiveVariable;
  }

  public void setSequenceNumber(Integer sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
  }

  public Integer getSequenceNumber() {
    return this.sequenceNumber;
  }

  public void setViewIdBean(AppCreator_Views viewIdBean) {
    this.viewIdBean = viewIdBean;
  }

  public AppCreator_Views getViewIdBean() {
    return this.viewIdBean;
  }

  public void setFileIdBean(Workflow_Files fileIdBean) {
    this.fileIdBean = fileIdBean;
  }

  public Workflow_Files getFileIdBean() {
    return this.fileIdBean;
  }

  /**
   * Combines viewIdEqual and fileIdEqual so the predicate holds only when both key columns match.
   */
  public static Predicate getPKPredicate(Long viewId,Long fileId) {
    return PredicateUtils.allPredicate(new Predicate[]{viewIdEqual(viewId), fileIdEqual(fileId)});
  }

  /**
   * A null row is ignored and a row from another table throws IllegalArgumentException. Otherwise
   * all five columns are overwritten from the row, nulls included, and a value of another type
   * fails its cast with ClassCastException.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    if(row == null){
      return ;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setViewId((Long) row.get("VIEW_ID"));
    setFileId((Long) row.get("FILE_ID"));
    setCriteriaName((String) row.get("CRITERIA_NAME"));
    setHasLiveVariable((Boolean) row.get("HAS_LIVE_VARIABLE"));
    setSequenceNumber((Integer) row.get("SEQUENCE_NUMBER"));
  }

  /**
   * Reads columns by position in the order VIEW_ID, FILE_ID, CRITERIA_NAME, HAS_LIVE_VARIABLE,
   * SEQUENCE_NUMBER. A null row is ignored and a table-name mismatch throws.
   */
  public void update(EntityRow row) throws SQLException {
    if(row != null){
      if(!row.getTableName().equals(getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      // When the row holds every column, all five are copied; otherwise only positions reported
      // present are set, so a row with just positions 0 and 3 changes viewId and hasLiveVariable
      // and keeps the other three.
      if(row.allColumnValuesPresent())
      {
        setViewId((Long) row.get(0));
        setFileId((Long) row.get(1));
        setCriteriaName((String)row.get(2));
        setHasLiveVariable((Boolean) row.get(3));
        setSequenceNumber((Integer) row.get(4));
      }
      else
      {
        if(row.isColumnValuePresent(0)) 
        {
          setViewId((Long) row.get(0));
        }
        if(row.isColumnValuePresent(1)) 
        {
          setFileId((Long) row.get(1));
        }
        if(row.isColumnValuePresent(2)) 
        {
          setCriteriaName((String)row.get(2));
        }
        if(row.isColumnValuePresent(3)) 
        {
          setHasLiveVariable((Boolean) row.get(3));
        }
        if(row.isColumnValuePresent(4)) 
        {
          setSequenceNumber((Integer) row.get(4));
        }
      }
    }
  }

  /**
   * Finds the parent entities for viewId and fileId in parentDataSet and records each link in the
   * data set's relation index under the local column name. A null id or a parent that is not found
   * leaves the matching bean as it was.
   */
  public void updateRelations() {
    AppCreator_Views viewToCriteriaWorkflowFkEntity = null;
    if(viewId != null)
    {
      // Looks up by entity key when VIEW_ID is the parent's key column, otherwise falls back to a
      // predicate search on that column.
      if(AppCreator_Views.isPrimaryKey("VIEW_ID"))
      {
        AppCreator_Views.AppCreatorViewsEntityKey key = new AppCreator_Views.AppCreatorViewsEntityKey(viewId);
        viewToCriteriaWorkflowFkEntity = (AppCreator_Views) parentDataSet.getEntity("AppCreator_Views",key);
      }
      else
      {
        BeanPredicate viewToCriteriaWorkflowFkPredicate = AppCreator_Views.viewIdEqual(viewId);
        viewToCriteriaWorkflowFkEntity = (AppCreator_Views) parentDataSet.getEntity(viewToCriteriaWorkflowFkPredicate);
      }
    }
    if(viewToCriteriaWorkflowFkEntity != null)
    {
      this.setViewIdBean(viewToCriteriaWorkflowFkEntity);
      // Records the link between the found view and this entity, tagged with the local column
      // VIEW_ID.
      parentDataSet.updateRelationIndex(viewToCriteriaWorkflowFkEntity,this,"VIEW_ID");
    }
    Workflow_Files viewToCriteriaWorkflowFk1Entity = null;
    if(fileId != null)
    {
      // FILE_ID here refers to WORKFLOW_ID in Workflow_Files, so the key or predicate is built
      // from fileId but checked against that column.
      if(Workflow_Files.isPrimaryKey("WORKFLOW_ID"))
      {
        Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(fileId);
        viewToCriteriaWorkflowFk1Entity = (Workflow_Files) parentDataSet.getEntity("Workflow_Files",key);
      }
      else
      {
        BeanPredicate viewToCriteriaWorkflowFk1Predicate = Workflow_Files.workflowIdEqual(fileId);
        viewToCriteriaWorkflowFk1Entity = (Workflow_Files) parentDataSet.getEntity(viewToCriteriaWorkflowFk1Predicate);
      }
    }
    if(viewToCriteriaWorkflowFk1Entity != null)
    {
      this.setFileIdBean(viewToCriteriaWorkflowFk1Entity);
      parentDataSet.updateRelationIndex(viewToCriteriaWorkflowFk1Entity,this,"FILE_ID");
    }
  }

  /**
   * Tests one column against value with the operator codes shared with the static factories: 0
   * equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in. An unknown
   * column, or an operator the column does not support, falls through to false. For ordered and
   * membership codes the value must be of the column's type or a Collection, or the cast throws
   * ClassCastException.
   */
  public boolean evaluate(String columnName,Object value,int operator) {
    if("VIEW_ID".equals(columnName)){
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getViewId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getViewId(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getViewId(),(Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getViewId(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getViewId(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getViewId(),(Long)value);
        case 8:
          return BeanPredicateUtil.in(getViewId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getViewId(),(Collection)value);
      }
    }
    else if("FILE_ID".equals(columnName)){
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getFileId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getFileId(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getFileId(),(Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getFileId(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getFileId(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getFileId(),(Long)value);
        case 8:
          return BeanPredicateUtil.in(getFileId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getFileId(),(Collection)value);
      }
    }
    else if("CRITERIA_NAME".equals(columnName)){
      // CRITERIA_NAME alone adds the text codes 10 starts with, 11 ends with, 12 contains and 13
      // does not contain.
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getCriteriaName(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getCriteriaName(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getCriteriaName(),(String)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getCriteriaName(),(String)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getCriteriaName(),(String)value);
        case 7:
          return BeanPredicateUtil.lessThan(getCriteriaName(),(String)value);
        case 8:
          return BeanPredicateUtil.in(getCriteriaName(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getCriteriaName(),(Collection)value);
        case 10:
          return BeanPredicateUtil.startsWith(getCriteriaName(),(String)value);
        case 11:
          return BeanPredicateUtil.endsWith(getCriteriaName(),(String)value);
        case 12:
          return BeanPredicateUtil.contains(getCriteriaName(),(String)value);
        case 13:
          return BeanPredicateUtil.notContains(getCriteriaName(),(String)value);
      }
    }
    else if("HAS_LIVE_VARIABLE".equals(columnName)){
      // HAS_LIVE_VARIABLE takes only 0, 1, 8 and 9, so an ordering code such as 4 returns false.
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getHasLiveVariable(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getHasLiveVariable(),value);
        case 8:
          return BeanPredicateUtil.in(getHasLiveVariable(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getHasLiveVariable(),(Collection)value);
      }
    }
    else if("SEQUENCE_NUMBER".equals(columnName)){
      switch(operator)
      {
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
    return false;
  }

  /**
   * Two entities are equal when viewId and fileId match, with two nulls counting as a match. The
   * other three columns and the related beans are ignored, which keeps equals in step with
   * hashCode.
   */
  public boolean equals(Object object) {
    if (object == null)
    {
      return false;
    }
    if (this == object) 
    {
      return true;
    }
    if (!(object instanceof View_To_Criteria_Workflow))
    {
      return false;
    }
    View_To_Criteria_Workflow passedView_To_Criteria_Workflow = (View_To_Criteria_Workflow)object;
    boolean isPassedViewIdNull = passedView_To_Criteria_Workflow.getViewId() == null;
    boolean isThisViewIdNull = this.viewId == null;
    // equals on the Long is called only when both ids are present; if either is null, they match
    // only when both are null.
    if(!isPassedViewIdNull && !isThisViewIdNull)
    {
      if(!passedView_To_Criteria_Workflow.getViewId().equals(this.viewId)) 
      {
        return false;
      }
    }
    else
    {
      if(isPassedViewIdNull != isThisViewIdNull)
      {
        return false;
      }
    }
    boolean isPassedFileIdNull = passedView_To_Criteria_Workflow.getFileId() == null;
    boolean isThisFileIdNull = this.fileId == null;
    if(!isPassedFileIdNull && !isThisFileIdNull)
    {
      if(!passedView_To_Criteria_Workflow.getFileId().equals(this.fileId)) 
      {
        return false;
      }
    }
    else
    {
      if(isPassedFileIdNull != isThisFileIdNull)
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Computed on the first call while the cache holds -1, starting from that -1: viewId 5 and
   * fileId 7 give -1 + 5 + 7 = 11, and a null id adds nothing. The result is kept for later calls.
   */
  public int hashCode() {
    if(hashCode == -1)
    {
      if(viewId != null)
      {
        hashCode += viewId.hashCode();
      }
      if(fileId != null)
      {
        hashCode += fileId.hashCode();
      }
    }
    return hashCode;
  }

  /**
   * Lists all five columns, for example
   * View_To_Criteria_Workflow={VIEW_ID=5,FILE_ID=7,CRITERIA_NAME=null,HAS_LIVE_VARIABLE=null,SEQUENCE_NUMBER=null}.
   */
  public String toString() {
    final String equal = "=";
    final String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("VIEW_ID");
    sb.append(equal);
    sb.append(getViewId());
    sb.append(comma);
    sb.append("FILE_ID");
    sb.append(equal);
    sb.append(getFileId());
    sb.append(comma);
    sb.append("CRITERIA_NAME");
    sb.append(equal);
    sb.append(getCriteriaName());
    sb.append(comma);
    sb.append("HAS_LIVE_VARIABLE");
    sb.append(equal);
    sb.append(getHasLiveVariable());
    sb.append(comma);
    sb.append("SEQUENCE_NUMBER");
    sb.append(equal);
    sb.append(getSequenceNumber());
    sb.append("}");
    return sb.toString();
  }

  // Each field is preceded by a marker byte: 112 for null, 115 for a present value
  public void writeExternal(ObjectOutput out) throws IOException {
    // Fields are written in a fixed order, VIEW_ID, FILE_ID, CRITERIA_NAME, HAS_LIVE_VARIABLE,
    // SEQUENCE_NUMBER, and readExternal must read them in that same order. The related beans, the
    // parent data set and the cached hash are not written.
    if(viewId == null){
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      out.writeLong(viewId);
    }
    if(fileId == null){
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      out.writeLong(fileId);
    }
    if(criteriaName == null){
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      // writeUTF limits the encoded text to 65535 bytes and throws UTFDataFormatException beyond
      // that.
      out.writeUTF(criteriaName);
    }
    if(hasLiveVariable == null){
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      out.writeBoolean(hasLiveVariable);
    }
    if(sequenceNumber == null){
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      out.writeInt(sequenceNumber);
    }
  }

  /**
   * Reads the fields back in writeExternal's order. Any marker other than 112 counts as present,
   * and an absent field keeps its current value, which is null on an instance made by the no-arg
   * constructor.
   */
  public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException {
    if(in.readByte() != 112){
      viewId = in.readLong();
    }
    if(in.readByte() != 112){
      fileId = in.readLong();
    }
    if(in.readByte() != 112){
      criteriaName = in.readUTF();
    }
    if(in.readByte() != 112){
      hasLiveVariable = in.readBoolean();
    }
    if(in.readByte() != 112){
      sequenceNumber = in.readInt();
    }
  }

  /**
   * Each factory wraps the table name, column name, value and the operator code that evaluate
   * switches on; here 0, for equal.
   */
  public static BeanPredicate viewIdEqual(Long viewId) {
    return new BeanPredicate("View_To_Criteria_Workflow", "VIEW_ID", viewId, 0);
  }

  public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId) {
    return new BeanPredicate("View_To_Criteria_Workflow", "VIEW_ID", viewId, 4);
  }

  public static BeanPredicate viewIdGreaterThan(Long viewId) {
    return new BeanPredicate("View_To_Criteria_Workflow", "VIEW_ID", viewId, 5);
  }

  /**
   * The In and NotIn factories take a List, which fits the Collection cast that evaluate applies
   * for codes 8 and 9.
   */
  public static BeanPredicate viewIdIn(List<Long> viewId) {
    return new BeanPredicate("View_To_Criteria_Workflow", "VIEW_ID", viewId, 8);
  }

  public static BeanPredicate viewIdLessThanOrEqual(Long viewId) {
    return new BeanPredicate("View_To_Criteria_Workflow", "VIEW_ID", viewId, 6);
  }

  public static BeanPredicate viewIdLessThan(Long viewId) {
    return new BeanPredicate("View_To_Criteria_Workflow", "VIEW_ID", viewId, 7);
  }

  public static BeanPredicate viewIdNotEqual(Long viewId) {
    return new BeanPredicate("View_To_Criteria_Workflow", "VIEW_ID", viewId, 1);
  }

  public static BeanPredicate viewIdNotIn(List<Long> viewId) {
    return new BeanPredicate("View_To_Criteria_Workflow", "VIEW_ID", viewId, 9);
  }

  public static BeanPredicate fileIdEqual(Long fileId) {
    return new BeanPredicate("View_To_Criteria_Workflow", "FILE_ID", fileId, 0);
  }

  public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId) {
    return new BeanPredicate("View_To_Criteria_Workflow", "FILE_ID", fileId, 4);
  }

  public static BeanPredicate fileIdGreaterThan(Long fileId) {
    return new BeanPredicate("View_To_Criteria_Workflow", "FILE_ID", fileId, 5);
  }

  public static BeanPredicate fileIdIn(List<Long> fileId) {
    return new BeanPredicate("View_To_Criteria_Workflow", "FILE_ID", fileId, 8);
  }

  public static BeanPredicate fileIdLessThanOrEqual(Long fileId) {
    return new BeanPredicate("View_To_Criteria_Workflow", "FILE_ID", fileId, 6);
  }

  public static BeanPredicate fileIdLessThan(Long fileId) {
    return new BeanPredicate("View_To_Criteria_Workflow", "FILE_ID", fileId, 7);
  }

  public static BeanPredicate fileIdNotEqual(Long fileId) {
    return new BeanPredicate("View_To_Criteria_Workflow", "FILE_ID", fileId, 1);
  }

  public static BeanPredicate fileIdNotIn(List<Long> fileId) {
    return new BeanPredicate("View_To_Criteria_Workflow", "FILE_ID", fileId, 9);
  }

  /**
   * Text factories for CRITERIA_NAME use codes 10 to 13, which evaluate accepts only for this
   * column.
   */
  public static BeanPredicate criteriaNameContains(String criteriaName) {
    return new BeanPredicate("View_To_Criteria_Workflow", "CRITERIA_NAME", criteriaName, 12);
  }

  public static BeanPredicate criteriaNameEndsWith(String criteriaName) {
    return new BeanPredicate("View_To_Criteria_Workflow", "CRITERIA_NAME", criteriaName, 11);
  }

  public static BeanPredicate criteriaNameNotContains(String criteriaName) {
    return new BeanPredicate("View_To_Criteria_Workflow", "CRITERIA_NAME", criteriaName, 13);
  }

  public static BeanPredicate criteriaNameStartsWith(String criteriaName) {
    return new BeanPredicate("View_To_Criteria_Workflow", "CRITERIA_NAME", criteriaName, 10);
  }

  public static BeanPredicate criteriaNameEqual(String criteriaName) {
    return new BeanPredicate("View_To_Criteria_Workflow", "CRITERIA_NAME", criteriaName, 0);
  }

  public static BeanPredicate criteriaNameIn(List<String> criteriaName) {
    return new BeanPredicate("View_To_Criteria_Workflow", "CRITERIA_NAME", criteriaName, 8);
  }

  public static BeanPredicate criteriaNameNotEqual(String criteriaName) {
    return new BeanPredicate("View_To_Criteria_Workflow", "CRITERIA_NAME", criteriaName, 1);
  }

  public static BeanPredicate criteriaNameNotIn(List<String> criteriaName) {
    return new BeanPredicate("View_To_Criteria_Workflow", "CRITERIA_NAME", criteriaName, 9);
  }

  /**
   * HAS_LIVE_VARIABLE has only equality and membership factories, the same four codes evaluate
   * supports for it.
   */
  public static BeanPredicate hasLiveVariableEqual(Boolean hasLiveVariable) {
    return new BeanPredicate("View_To_Criteria_Workflow", "HAS_LIVE_VARIABLE", hasLiveVariable, 0);
  }

  public static BeanPredicate hasLiveVariableIn(List<Boolean> hasLiveVariable) {
    return new BeanPredicate("View_To_Criteria_Workflow", "HAS_LIVE_VARIABLE", hasLiveVariable, 8);
  }

  public static BeanPredicate hasLiveVariableNotEqual(Boolean hasLiveVariable) {
    return new BeanPredicate("View_To_Criteria_Workflow", "HAS_LIVE_VARIABLE", hasLiveVariable, 1);
  }

  public static BeanPredicate hasLiveVariableNotIn(List<Boolean> hasLiveVariable) {
    return new BeanPredicate("View_To_Criteria_Workflow", "HAS_LIVE_VARIABLE", hasLiveVariable, 9);
  }

  /**
   * Values are Integer, matching the Integer cast evaluate applies for ordered comparisons on
   * SEQUENCE_NUMBER.
   */
  public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber) {
    return new BeanPredicate("View_To_Criteria_Workflow", "SEQUENCE_NUMBER", sequenceNumber, 0);
  }

  public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber) {
    return new BeanPredicate("View_To_Criteria_Workflow", "SEQUENCE_NUMBER", sequenceNumber, 4);
  }

  public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber) {
    return new BeanPredicate("View_To_Criteria_Workflow", "SEQUENCE_NUMBER", sequenceNumber, 5);
  }

  public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber) {
    return new BeanPredicate("View_To_Criteria_Workflow", "SEQUENCE_NUMBER", sequenceNumber, 8);
  }

  public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber) {
    return new BeanPredicate("View_To_Criteria_Workflow", "SEQUENCE_NUMBER", sequenceNumber, 6);
  }

  public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber) {
    return new BeanPredicate("View_To_Criteria_Workflow", "SEQUENCE_NUMBER", sequenceNumber, 7);
  }

  public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber) {
    return new BeanPredicate("View_To_Criteria_Workflow", "SEQUENCE_NUMBER", sequenceNumber, 1);
  }

  public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber) {
    return new BeanPredicate("View_To_Criteria_Workflow", "SEQUENCE_NUMBER", sequenceNumber, 9);
  }

  /**
   * Joins AppCreator_Views as base to this table, with VIEW_ID on both sides; joinType is passed
   * straight to Join.
   */
  public static Join getViewIdJoin(int joinType) {
    String[] baseColumns = {"VIEW_ID"};
    String[] refColumns = {"VIEW_ID"};
    return new Join("AppCreator_Views","View_To_Criteria_Workflow",baseColumns,refColumns,joinType);
  }

  /**
   * Same column pair with the tables swapped, so this table is the base and AppCreator_Views the
   * referenced side.
   */
  public static Join getReversedViewIdJoin(int joinType) {
    String[] refColumns = {"VIEW_ID"};
    String[] baseColumns = {"VIEW_ID"};
    return new Join("View_To_Criteria_Workflow","AppCreator_Views",baseColumns,refColumns,joinType);
  }

  /**
   * A null or empty alias leaves that table unaliased; baseTableAlias names AppCreator_Views and
   * refTableAlias names this table.
   */
  public static Join getViewIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
    String[] baseColumns = {"VIEW_ID"};
    String[] refColumns = {"VIEW_ID"};
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("AppCreator_Views", baseTableAlias) : new Table("AppCreator_Views");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("View_To_Criteria_Workflow", refTableAlias) : new Table("View_To_Criteria_Workflow");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * Here baseTableAlias applies to this table and refTableAlias to AppCreator_Views, the reverse
   * of getViewIdJoin.
   */
  public static Join getReversedViewIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
    String[] refColumns = {"VIEW_ID"};
    String[] baseColumns = {"VIEW_ID"};
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("AppCreator_Views", refTableAlias) : new Table("AppCreator_Views");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("View_To_Criteria_Workflow", baseTableAlias) : new Table("View_To_Criteria_Workflow");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * Links Workflow_Files.WORKFLOW_ID to this table's FILE_ID, the same pairing updateRelations
   * uses to find fileIdBean.
   */
  public static Join getFileIdJoin(int joinType) {
    String[] baseColumns = {"WORKFLOW_ID"};
    String[] refColumns = {"FILE_ID"};
    return new Join("Workflow_Files","View_To_Criteria_Workflow",baseColumns,refColumns,joinType);
  }

  /**
   * Reversed form: this table is the base, with its FILE_ID matched to WORKFLOW_ID in
   * Workflow_Files.
   */
  public static Join getReversedFileIdJoin(int joinType) {
    String[] refColumns = {"WORKFLOW_ID"};
    String[] baseColumns = {"FILE_ID"};
    return new Join("View_To_Criteria_Workflow","Workflow_Files",baseColumns,refColumns,joinType);
  }

  /**
   * Alias handling follows getViewIdJoin, where null or empty means no alias, with baseTableAlias
   * naming Workflow_Files.
   */
  public static Join getFileIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
    String[] baseColumns = {"WORKFLOW_ID"};
    String[] refColumns = {"FILE_ID"};
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Workflow_Files", baseTableAlias) : new Table("Workflow_Files");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("View_To_Criteria_Workflow", refTableAlias) : new Table("View_To_Criteria_Workflow");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * baseTableAlias names this table and refTableAlias names Workflow_Files, the reverse of
   * getFileIdJoin.
   */
  public static Join getReversedFileIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
    String[] refColumns = {"WORKFLOW_ID"};
    String[] baseColumns = {"FILE_ID"};
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Workflow_Files", refTableAlias) : new Table("Workflow_Files");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("View_To_Criteria_Workflow", baseTableAlias) : new Table("View_To_Criteria_Workflow");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
}
