/*
 * Represents one row of the FormCompFileAction table and moves that row between database Rows,
 * EntityRows, in-memory predicates and a compact binary form. The row is keyed by the pair
 * FORM_COMPONENT_ID and EVENT and also carries FILE_ID. Column values enter through the setters or
 * the two update methods. updateRelations then resolves FORM_COMPONENT_ID and FILE_ID to
 * Form_Component and Workflow_Files beans held in the same parent EntityDataSet, so that set must
 * be attached first. The static factories build BeanPredicate filters whose operator codes are the
 * ones evaluate dispatches on, and the Join factories link this table to its two referenced
 * tables.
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
 * Entity class for FormCompFileAction
 */
public class FormCompFileAction implements Entity, Externalizable {
  static final long serialVersionUID = -1362117703L;

  /**
   * Cached entity hash, where -1 means not yet computed; hashCode adds the key hashes onto this
   * starting value of -1.
   */
  private int hashCode = -1;
  /**
   * Data set this entity lives in; updateRelations looks related beans up here, so it must be set
   * before that call whenever either foreign key is non-null.
   */
  private EntityDataSet parentDataSet;

  /**
   * No arguments constructor
   */
  public FormCompFileAction() {
    this.hashCode = -1;
  }

  /**
   * Constructor to be called, if the entity belongs to any Entity set
   */
  public FormCompFileAction(EntityDataSet parentDataSet) {
    // Attaches the entity to a data set at creation, which updateRelations relies on.
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }

  /**
   * Copy constructor
   */
  public FormCompFileAction(EntityDataSet parentDataSet, FormCompFileAction source) {
    // Only the three column values are taken from the source; its related beans are not carried
    // over, and the hash cache starts at -1 so it is recomputed from the copied key.
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;

    this.formComponentId = source.getFormComponentId();
    this.event = source.getEvent();
    this.fileId = source.getFileId();

  }

  /**
   * Primary key class for FormCompFileAction Entity
   */
  public static class FormCompFileActionEntityKey implements Entity.EntityKey {
    /**
     * Immutable key of the two primary-key values. The hash is fixed in the constructor as -1 plus
     * each component's hash: formComponentId 5 and event 2 give -1 + 5 + 2 = 6, the same value the
     * entity's own hashCode yields for those values.
     */
    private final int hashcode;
    private final long formComponentId;
    private final int event;

    /**
     * Expects exactly two values in column order, a Long then an Integer. Any other count throws
     * RuntimeException, a value of another type throws ClassCastException, and a null fails on
     * unboxing with NullPointerException.
     */
    protected FormCompFileActionEntityKey( Object... pkColArray ) {
      if(pkColArray.length == 2) {
        this.formComponentId = (Long)pkColArray[0];
        this.event = (Integer)pkColArray[1];
      }
      else {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }

      int hashValue = -1;
      hashValue += Long.hashCode(formComponentId);
      hashValue += Integer.hashCode(event);
      
      this.hashcode = hashValue;
    }

    /**
     * Typed form of the varargs constructor for callers that already hold primitive values, so it
     * cannot receive null.
     */
    public FormCompFileActionEntityKey(long formComponentId, int event) {
      
      this.formComponentId = formComponentId;
      this.event = event;

      int hashValue = -1;
      hashValue += Long.hashCode(formComponentId);
      hashValue += Integer.hashCode(event);
      
      this.hashcode = hashValue;
    }

    @Override
    public boolean equals(Object object) {
      if(object == null) {
        return false;
      }
      if(this == object) {
        return true;
      }
      if(! (object instanceof FormCompFileActionEntityKey) ) {
        return false;
      }

      FormCompFileActionEntityKey passedEntityKey = (FormCompFileActionEntityKey)object;

      if(this.formComponentId != passedEntityKey.formComponentId) { 
        return false; 
      }
      if(this.event != passedEntityKey.event) { 
        return false; 
      }
    
      return true;
    }

    @Override
    public int hashCode() {
      return this.hashcode;
    }

    @Override
    public String toString() {
      // Renders the key as "[formComponentId,event]", for example "[5,2]".
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace);
      sb.append(this.formComponentId);
      sb.append(comma);
      sb.append(this.event);
      sb.append(rightBrace);

      return sb.toString();
    }

  }

  /**
   * Create a copy of FormCompFileAction
   */
  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new FormCompFileAction(parentDataSet, this);
  }

  @Override
  public String getTableNameInDataBase() {
    // The two update methods compare incoming rows against this name before copying any value.
    return "FormCompFileAction";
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
  public Entity.EntityKey getPrimaryKey() {
    // Both key fields are boxed; if either is still null, building the key fails with
    // NullPointerException when the key constructor unboxes it.
    Object[] pkValues = {
      this.formComponentId,
      this.event
    };

    return new FormCompFileActionEntityKey(pkValues);
  }

  @Override
  public Row getRowWithPK() {

    // Only the two key columns are filled, so this Row identifies the record but carries no
    // FILE_ID.
    Row row = new Row("FormCompFileAction");

    row.set("FORM_COMPONENT_ID", this.formComponentId);
    row.set("EVENT", this.event);

    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria() {
    
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    
    // 0 is the equality comparator
    Column FORM_COMPONENT_IDColumn = new Column("FormCompFileAction", "FORM_COMPONENT_ID");
    // Both key columns are matched and joined with AND, so the criteria selects at most the one
    // row holding this primary key.
    pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, this.formComponentId, 0);
    Column EVENTColumn = new Column("FormCompFileAction", "EVENT");
    pkCriteria = pkCriteria.and(new Criteria(EVENTColumn, this.event, 0));
    
    return pkCriteria;
  }


  //Bean code starts here
  private static String[] pkColumns = {"FORM_COMPONENT_ID", "EVENT"};

  /**
   * Get the primary key columns for this entity
   */
  public static String[] getPKColumnDetails() {
    // Returns the same static array that isPrimaryKey checks against, so a caller writing into it
    // would change that check for every instance.
    return pkColumns;
  }

  /**
   * Check if the passed values are primary key columns of this entity
   */
  public static boolean isPrimaryKey(String... keys) {
  // Every passed name must be one of the two key columns. ("FORM_COMPONENT_ID", "EVENT") gives
  // true and ("EVENT", "FILE_ID") gives false. An empty argument list gives true because the loop
  // never runs.
  for(int i=0; i<keys.length; i++) {
    if(!ArrayUtils.contains(pkColumns, keys[i])) {
      return false;
    }
  }
  return true;
}

  /**
   * Get the column value for this bean
   */
  @Override
  public Object get(String columnName) {
    // An unknown column name returns null, which a caller cannot tell apart from a known column
    // whose value is null.
    if("FORM_COMPONENT_ID".equals(columnName)) {
      return this.getFormComponentId();
    }
    else if("EVENT".equals(columnName)) {
      return this.getEvent();
    }
    else if("FILE_ID".equals(columnName)) {
      return this.getFileId();
    }
    else {
      return null;
    }
  }

  /**
   * Column values are boxed so that null can stand for a value never set; equals, hashCode,
   * writeExternal and updateRelations each test for that null.
   */
  private Long formComponentId;
  private Integer event;
  private Long fileId;
  /**
   * Related beans are filled only by updateRelations or their setters. They are neither copied by
   * the copy constructor nor written by writeExternal.
   */
  private Form_Component formComponentIdBean;
  private Workflow_Files fileIdBean;

  /**
   * Set the value for FORM_COMPONENT_ID column. 
   *
   * @param formComponentId value to set for the column FORM_COMPONENT_ID.
   */
  public void setFormComponentId(Long formComponentId) {
    this.formComponentId = formComponentId;
  }
  
  /**
   * Get the value of FORM_COMPONENT_ID column.
   *
   * @return the FORM_COMPONENT_ID column's value.
   */
  public Long getFormComponentId() {
    return this.formComponentId;
  }

  /**
   * Set the value for EVENT column. 
   *
   * @param event value to set for the column EVENT.
   */
  public void setEvent(Integer event) {
    this.event = event;
  }
  
  /**
   * Get the value of EVENT column.
   *
   * @return the EVENT column's value.
   */
  public Integer getEvent() {
    return this.event;
  }

  /**
   * Set the value for FILE_ID column. 
   *
   * @param fileId value to set for the column FILE_ID.
   */
  public void setFileId(Long fileId) {
    this.fileId = fileId;
  }
  
  /**
   * Get the value of FILE_ID column.
   *
   * @return the FILE_ID column's value.
   */
  public Long getFileId() {
    return this.fileId;
  }

  /**
   * Set the parent Form_Component bean referenced by FORM_COMPONENT_ID
   *
   * @param formComponentIdBean bean that needs to be set
   */
  public void setFormComponentIdBean(Form_Component formComponentIdBean) {
    this.formComponentIdBean = formComponentIdBean;
  }

  /**
   * Get the parent Form_Component bean referenced by FORM_COMPONENT_ID
   *
   * @return Form_Component object
   */
  public Form_Component getFormComponentIdBean() {
    return this.formComponentIdBean;
  }

  /**
   * Set the parent Workflow_Files bean referenced by FILE_ID
   *
   * @param fileIdBean bean that needs to be set
   */
  public void setFileIdBean(Workflow_Files fileIdBean) {
    this.fileIdBean = fileIdBean;
  }

  /**
   * Get the parent Workflow_Files bean referenced by FILE_ID
   *
   * @return Workflow_Files object
   */
  public Workflow_Files getFileIdBean() {
    return this.fileIdBean;
  }

  public static Predicate getPKPredicate(Long formComponentId,Integer event) {
    // allPredicate passes only when both the FORM_COMPONENT_ID and EVENT equality predicates pass,
    // giving a filter for a single key.
    return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId), eventEqual(event)});
  }

  /**
   * Update the values of the entity with those present in the given Row
   */
  @SuppressWarnings("rawtypes")
  @Override
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    
    // A null row leaves the entity unchanged, while a Row from another table is rejected before
    // any field is touched.
    if(row == null) {
      return;
    }
    if(!(row.getOriginalTableName().equals(getTableNameInDataBase()))) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    
    // All three columns are overwritten, with null where the Row holds none. A value of the wrong
    // boxed type throws ClassCastException.
    setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
    setEvent((Integer)row.get("EVENT"));
    setFileId((Long)row.get("FILE_ID"));
  }

  /**
   * Update the values of the entity with those present in the argument
   */
  @SuppressWarnings("rawtypes")
  @Override
  public void update(EntityRow row) throws SQLException {

    if(row == null) {
      return;
    }
    if(!row.getTableName().equals(this.getTableNameInDataBase())) {
      throw new IllegalArgumentException("Table names do not match");
    }

    // Positions 0, 1 and 2 map to FORM_COMPONENT_ID, EVENT and FILE_ID in that order. When only
    // some values are present, only those fields are overwritten, so a partial row merges into the
    // current state.
    if(row.allColumnValuesPresent()) {
      setFormComponentId((Long)row.get(0));
      setEvent((Integer)row.get(1));
      setFileId((Long)row.get(2));
    }
    else {
      if(row.isColumnValuePresent(0)) {
        setFormComponentId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1)) {
        setEvent((Integer)row.get(1));
      }
      if(row.isColumnValuePresent(2)) {
        setFileId((Long)row.get(2));
      }
    }

  }

  /**
   * Update the bean with values present in it's related bean
   */
  @Override
  public void updateRelations() {
    
    Form_Component formcompfileactionFkEntity = null;
    
    // A non-null foreign key is resolved by key lookup in the parent data set when the referenced
    // column is that table's primary key, and otherwise by an equality predicate. A null foreign
    // key skips the lookup entirely.
    if(this.formComponentId != null){
      if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
        Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(this.formComponentId);
        formcompfileactionFkEntity = (Form_Component)parentDataSet.getEntity("Form_Component", key);
      }
      else {
        BeanPredicate formcompfileactionFkPredicate = Form_Component.formComponentIdEqual(this.formComponentId);
        formcompfileactionFkEntity = (Form_Component)parentDataSet.getEntity(formcompfileactionFkPredicate);
      }
    }
    // If no related entity is found, any bean set earlier is kept rather than cleared, and nothing
    // is registered with updateRelationIndex. A found entity is linked both ways: stored as the
    // bean and indexed under the column name.
    if(formcompfileactionFkEntity != null){
      setFormComponentIdBean(formcompfileactionFkEntity);
      parentDataSet.updateRelationIndex(formcompfileactionFkEntity, this, "FORM_COMPONENT_ID");
    }
    
    
    Workflow_Files formcompfileactionFk1Entity = null;
    
    // FILE_ID points at the WORKFLOW_ID column of Workflow_Files, so the same two-way lookup runs
    // against that column.
    if(this.fileId != null){
      if(Workflow_Files.isPrimaryKey("WORKFLOW_ID")) {
        Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(this.fileId);
        formcompfileactionFk1Entity = (Workflow_Files)parentDataSet.getEntity("Workflow_Files", key);
      }
      else {
        BeanPredicate formcompfileactionFk1Predicate = Workflow_Files.workflowIdEqual(this.fileId);
        formcompfileactionFk1Entity = (Workflow_Files)parentDataSet.getEntity(formcompfileactionFk1Predicate);
      }
    }
    if(formcompfileactionFk1Entity != null){
      setFileIdBean(formcompfileactionFk1Entity);
      parentDataSet.updateRelationIndex(formcompfileactionFk1Entity, this, "FILE_ID");
    }
    
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean evaluate(String columnName, Object value, int operator) {

    // Each of the three columns handles operators 0, 1 and 4 through 9: equal, not-equal,
    // greater-or-equal, greater, less-or-equal, less, in and not-in. Codes 2, 3, any other code
    // and any unknown column return false.
    if("FORM_COMPONENT_ID".equals(columnName)) {
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getFormComponentId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getFormComponentId(), value);
        case 4:
          // Range operators cast value to the column's type and in/not-in cast it to a Collection.
          // A value of another type therefore throws ClassCastException rather than returning
          // false.
          return BeanPredicateUtil.greaterThanOrEqual( getFormComponentId(), (Long)value );
        case 5:
          return BeanPredicateUtil.greaterThan( getFormComponentId(), (Long)value );
        case 6:
          return BeanPredicateUtil.lessThanOrEqual( getFormComponentId(), (Long)value );
        case 7:
          return BeanPredicateUtil.lessThan( getFormComponentId(), (Long)value );
        case 8:
          return BeanPredicateUtil.in( getFormComponentId(), (Collection<Long>) value);
        case 9:
          return BeanPredicateUtil.notIn( getFormComponentId(), (Collection<Long>) value);
        default:
          return false;
      }
    }
    else if("EVENT".equals(columnName)) {
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getEvent(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getEvent(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual( getEvent(), (Integer)value );
        case 5:
          return BeanPredicateUtil.greaterThan( getEvent(), (Integer)value );
        case 6:
          return BeanPredicateUtil.lessThanOrEqual( getEvent(), (Integer)value );
        case 7:
          return BeanPredicateUtil.lessThan( getEvent(), (Integer)value );
        case 8:
          return BeanPredicateUtil.in( getEvent(), (Collection<Integer>) value);
        case 9:
          return BeanPredicateUtil.notIn( getEvent(), (Collection<Integer>) value);
        default:
          return false;
      }
    }
    else if("FILE_ID".equals(columnName)) {
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getFileId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(getFileId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual( getFileId(), (Long)value );
        case 5:
          return BeanPredicateUtil.greaterThan( getFileId(), (Long)value );
        case 6:
          return BeanPredicateUtil.lessThanOrEqual( getFileId(), (Long)value );
        case 7:
          return BeanPredicateUtil.lessThan( getFileId(), (Long)value );
        case 8:
          return BeanPredicateUtil.in( getFileId(), (Collection<Long>) value);
        case 9:
          return BeanPredicateUtil.notIn( getFileId(), (Collection<Long>) value);
        default:
          return false;
      }
    }
    else {
      return false;
    }
  }

  @Override
  public boolean equals(Object object) {

    if(object == null) {
      return false;
    }
    if(this == object) {
      return true;
    }
    if(! (object instanceof FormCompFileAction) ) {
      return false;
    }
    // Only the two key columns are compared; FILE_ID and the related beans are ignored, so two
    // entities with the same key but different files are equal.
    FormCompFileAction passedFormCompFileAction = (FormCompFileAction) object;

    //FORM_COMPONENT_ID
    boolean isPassedFormComponentIdNull = passedFormCompFileAction.getFormComponentId() == null;
    boolean isThisFormComponentIdNull = this.formComponentId == null;
    // Two nulls count as a match, while exactly one null counts as a mismatch.
    if(!isPassedFormComponentIdNull && !isThisFormComponentIdNull) {
      if(!passedFormCompFileAction.getFormComponentId().equals(this.formComponentId)){
        return false;
      }
    }
    else if(isPassedFormComponentIdNull != isThisFormComponentIdNull) {
      return false;
    }
    //EVENT
    boolean isPassedEventNull = passedFormCompFileAction.getEvent() == null;
    boolean isThisEventNull = this.event == null;
    if(!isPassedEventNull && !isThisEventNull) {
      if(!passedFormCompFileAction.getEvent().equals(this.event)){
        return false;
      }
    }
    else if(isPassedEventNull != isThisEventNull) {
      return false;
    }
    
    return true;
  }

  @Override
  public int hashCode() {
    // The sum is computed on the first call and kept, and the setters do not reset it, so the hash
    // reflects the key as it stood then. If the sum itself is -1, as when both key fields are
    // null, it is recomputed on each call with the same result.
    if(this.hashCode == -1) {
      if(this.formComponentId != null){
        this.hashCode += this.formComponentId.hashCode();
      }
      if(this.event != null){
        this.hashCode += this.event.hashCode();
      }
    }
    return this.hashCode;
  }

  @Override
  public String toString() {
    // Produces text such as "FormCompFileAction={FORM_COMPONENT_ID=5,EVENT=2,FILE_ID=null}", with
    // null shown for unset columns.
    String equal = "=";
    String comma = ",";
    
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    
    sb.append("FORM_COMPONENT_ID");
    sb.append(equal);
    sb.append(this.getFormComponentId());
    sb.append(comma);
    sb.append("EVENT");
    sb.append(equal);
    sb.append(this.getEvent());
    sb.append(comma);
    sb.append("FILE_ID");
    sb.append(equal);
    sb.append(this.getFileId());
    
    sb.append("}");

    return sb.toString();
  }

  @Override
  public void writeExternal(ObjectOutput out) throws IOException {

    // Each column is written as a marker byte, 'p' for null or 's' followed by the value. With all
    // three set that is 3 + 8 + 4 + 8 = 23 bytes, and with all null just 3 bytes. The field order
    // must stay in step with readExternal.
    if(formComponentId == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(formComponentId);
    }
    if(event == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeInt(event);
    }
    if(fileId == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(fileId);
    }
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

    // Any marker other than 'p' is taken as present. A field whose marker is 'p' is left
    // untouched, which is null on an instance made by the no-argument constructor. The parent data
    // set, related beans and cached hash are not in the stream.
    char prefix;
    if((prefix = (char)in.readByte()) != 'p') {
      formComponentId = in.readLong();
    }
    if((prefix = (char)in.readByte()) != 'p') {
      event = in.readInt();
    }
    if((prefix = (char)in.readByte()) != 'p') {
      fileId = in.readLong();
    }
  }

  /**
   * The operator code stored by each factory is the one evaluate handles: 0 equal, 1 not-equal, 4
   * greater-or-equal, 5 greater, 6 less-or-equal, 7 less, 8 in and 9 not-in.
   */
  public static BeanPredicate formComponentIdEqual(Long formComponentId) {
    return new BeanPredicate("FormCompFileAction", "FORM_COMPONENT_ID", formComponentId,0);
  }

  public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
    return new BeanPredicate("FormCompFileAction", "FORM_COMPONENT_ID", formComponentId,4);
  }

  public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
    return new BeanPredicate("FormCompFileAction", "FORM_COMPONENT_ID", formComponentId,5);
  }

  /**
   * The In and NotIn variants store a List as the value, which fits the Collection cast evaluate
   * makes for codes 8 and 9.
   */
  public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {
    return new BeanPredicate("FormCompFileAction", "FORM_COMPONENT_ID", formComponentId,8);
  }

  public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {
    return new BeanPredicate("FormCompFileAction", "FORM_COMPONENT_ID", formComponentId,6);
  }

  public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
    return new BeanPredicate("FormCompFileAction", "FORM_COMPONENT_ID", formComponentId,7);
  }

  public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
    return new BeanPredicate("FormCompFileAction", "FORM_COMPONENT_ID", formComponentId,1);
  }

  public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {
    return new BeanPredicate("FormCompFileAction", "FORM_COMPONENT_ID", formComponentId,9);
  }

  public static BeanPredicate eventEqual(Integer event) {
    return new BeanPredicate("FormCompFileAction", "EVENT", event,0);
  }

  public static BeanPredicate eventGreaterThanOrEqual(Integer event) {
    return new BeanPredicate("FormCompFileAction", "EVENT", event,4);
  }

  public static BeanPredicate eventGreaterThan(Integer event) {
    return new BeanPredicate("FormCompFileAction", "EVENT", event,5);
  }

  public static BeanPredicate eventIn(List<Integer> event) {
    return new BeanPredicate("FormCompFileAction", "EVENT", event,8);
  }

  public static BeanPredicate eventLessThanOrEqual(Integer event) {
    return new BeanPredicate("FormCompFileAction", "EVENT", event,6);
  }

  public static BeanPredicate eventLessThan(Integer event) {
    return new BeanPredicate("FormCompFileAction", "EVENT", event,7);
  }

  public static BeanPredicate eventNotEqual(Integer event) {
    return new BeanPredicate("FormCompFileAction", "EVENT", event,1);
  }

  public static BeanPredicate eventNotIn(List<Integer> event) {
    return new BeanPredicate("FormCompFileAction", "EVENT", event,9);
  }

  public static BeanPredicate fileIdEqual(Long fileId) {
    return new BeanPredicate("FormCompFileAction", "FILE_ID", fileId,0);
  }

  public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId) {
    return new BeanPredicate("FormCompFileAction", "FILE_ID", fileId,4);
  }

  public static BeanPredicate fileIdGreaterThan(Long fileId) {
    return new BeanPredicate("FormCompFileAction", "FILE_ID", fileId,5);
  }

  public static BeanPredicate fileIdIn(List<Long> fileId) {
    return new BeanPredicate("FormCompFileAction", "FILE_ID", fileId,8);
  }

  public static BeanPredicate fileIdLessThanOrEqual(Long fileId) {
    return new BeanPredicate("FormCompFileAction", "FILE_ID", fileId,6);
  }

  public static BeanPredicate fileIdLessThan(Long fileId) {
    return new BeanPredicate("FormCompFileAction", "FILE_ID", fileId,7);
  }

  public static BeanPredicate fileIdNotEqual(Long fileId) {
    return new BeanPredicate("FormCompFileAction", "FILE_ID", fileId,1);
  }

  public static BeanPredicate fileIdNotIn(List<Long> fileId) {
    return new BeanPredicate("FormCompFileAction", "FILE_ID", fileId,9);
  }

  /**
   * Form_Component is the base table and this one the reference, matched on FORM_COMPONENT_ID on
   * both sides; the reversed form swaps which table is base.
   */
  public static Join getFormComponentIdJoin(int joinType) {
    String[] baseColumns = {"FORM_COMPONENT_ID"};
    String[] refColumns = {"FORM_COMPONENT_ID"};
    return new Join("Form_Component", "FormCompFileAction", baseColumns, refColumns, joinType);
  }

  public static Join getReversedFormComponentIdJoin(int joinType) {
    String[] refColumns = {"FORM_COMPONENT_ID"};
    String[] baseColumns = {"FORM_COMPONENT_ID"};
    return new Join("FormCompFileAction", "Form_Component", baseColumns, refColumns, joinType);
  }

  public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = {"FORM_COMPONENT_ID"};
    String[] refColumns = {"FORM_COMPONENT_ID"};
    // A null or empty alias falls back to the plain table name, so one method serves both aliased
    // and unaliased joins.
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Component", baseTableAlias) : new Table("Form_Component");
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("FormCompFileAction", refTableAlias) : new Table("FormCompFileAction");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = {"FORM_COMPONENT_ID"};
    String[] baseColumns = {"FORM_COMPONENT_ID"};
    // Here this table is the base and Form_Component the reference, mirroring the non-reversed
    // method with the aliases applied the same way.
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Component", refTableAlias) : new Table("Form_Component");
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("FormCompFileAction", baseTableAlias) : new Table("FormCompFileAction");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * FILE_ID in this table is matched with WORKFLOW_ID in Workflow_Files, the same column
   * updateRelations uses to resolve the file bean.
   */
  public static Join getFileIdJoin(int joinType) {
    String[] baseColumns = {"WORKFLOW_ID"};
    String[] refColumns = {"FILE_ID"};
    return new Join("Workflow_Files", "FormCompFileAction", baseColumns, refColumns, joinType);
  }

  public static Join getReversedFileIdJoin(int joinType) {
    String[] refColumns = {"WORKFLOW_ID"};
    String[] baseColumns = {"FILE_ID"};
    return new Join("FormCompFileAction", "Workflow_Files", baseColumns, refColumns, joinType);
  }

  public static Join getFileIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = {"WORKFLOW_ID"};
    String[] refColumns = {"FILE_ID"};
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Workflow_Files", baseTableAlias) : new Table("Workflow_Files");
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("FormCompFileAction", refTableAlias) : new Table("FormCompFileAction");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getReversedFileIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = {"WORKFLOW_ID"};
    String[] baseColumns = {"FILE_ID"};
    // Workflow_Files becomes the reference and this table the base, so WORKFLOW_ID and FILE_ID
    // swap sides compared with getFileIdJoin.
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Workflow_Files", refTableAlias) : new Table("Workflow_Files");
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("FormCompFileAction", baseTableAlias) : new Table("FormCompFileAction");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

}
