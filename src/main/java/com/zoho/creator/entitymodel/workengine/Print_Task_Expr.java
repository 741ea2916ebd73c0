/*
 * Represents one row of the Print_Task_Expr table, keyed by the pair TASK_TEMPLATE_ID and
 * SEQUENCE_NUMBER and carrying an EXPRESSION_ID, inside an EntityDataSet. Values arrive through
 * the setters or the two update methods, after which updateRelations resolves both foreign keys
 * against the owning data set and records the links in its relation index. Identity, hashing, the
 * nested key class and getPrimaryKeyCriteria use only the two key columns, while get, evaluate and
 * the static BeanPredicate factories let callers filter on any of the three columns by a numeric
 * comparator code. The static Join builders describe how this table joins Print_Task and
 * Expressions, and writeExternal/readExternal stream the three column values but not the data set
 * or linked beans.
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Print_Task_Expr implements Entity, Externalizable {
  static final long serialVersionUID = 1237204209L;

  /**
   * Cached result of hashCode(); -1 means not yet computed, which every constructor sets,
   * including the no-arg one that deserialization goes through.
   */
  private int hashCode = -1;
  /**
   * Owning data set; updateRelations looks up referenced entities through it, so it must be
   * non-null before that call whenever a foreign key is set. Neither writeExternal nor
   * readExternal touches it, so a deserialized instance has none until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet ;

  public Print_Task_Expr() {
    super();
    hashCode = -1;
  }

  public Print_Task_Expr(EntityDataSet parentDataSet) {
    super();
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Copy constructor behind getCopy: it takes over the three column values only, so the copy
   * starts with no linked Print_Task or Expressions bean and an uncached hash code, and belongs to
   * the given data set rather than the source's.
   */
  public Print_Task_Expr(EntityDataSet parentDataSet,Print_Task_Expr print_task_expr) {
    super();
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.taskTemplateId = print_task_expr.getTaskTemplateId();
    this.sequenceNumber = print_task_expr.getSequenceNumber();
    this.expressionId = print_task_expr.getExpressionId();
  }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet){
    return new Print_Task_Expr(parentDataSet,this);
  }

  /**
   * Table name compared against incoming rows in both update methods and printed first by
   * toString.
   */
  public String getTableNameInDataBase() {
    return "Print_Task_Expr";
  }

  public EntityDataSet getParentDataSet() {
    return  parentDataSet ;
  }

  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * Boxes the two key fields into an array for the key class; since that constructor unboxes them
   * into primitives, calling this while either key field is null throws NullPointerException.
   */
  public EntityKey getPrimaryKey() {
    Object[] pkColValues = {taskTemplateId,sequenceNumber};
    return new PrintTaskExprEntityKey(pkColValues);
  }

  /**
   * Value key for a Print_Task_Expr row, compared field by field; its hash uses the same sum as
   * Print_Task_Expr.hashCode, so for a given non-null key pair both produce the same number.
   */
  public static class PrintTaskExprEntityKey implements EntityKey {
    private final long taskTemplateId;
    private final int sequenceNumber;
    /**
     * All fields are final, so the hash computed once in the constructor stays valid for the key's
     * lifetime.
     */
    private final int hashcode;

    /**
     * Expects exactly two elements, a Long then an Integer, in primary key column order; any other
     * count throws, and a wrongly typed element, such as an Integer in first place, fails the cast
     * with ClassCastException.
     */
    protected PrintTaskExprEntityKey(Object... pkColArray) {
      if(pkColArray.length != 2){
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      this.taskTemplateId = (Long)pkColArray[0];
      this.sequenceNumber = (Integer)pkColArray[1];
      // Starts from -1 and adds both field hashes, so ids 5 and 2 give -1 + 5 + 2 = 6.
      int hash_code = -1;
      hash_code += Long.hashCode(taskTemplateId);
      hash_code += Integer.hashCode(sequenceNumber);
      hashcode = hash_code;
    }

    public PrintTaskExprEntityKey(long taskTemplateId,int sequenceNumber) {
      this.taskTemplateId = taskTemplateId;
      this.sequenceNumber = sequenceNumber;
      int hash_code = -1;
      hash_code += Long.hashCode(taskTemplateId);
      hash_code += Integer.hashCode(sequenceNumber);
      hashcode = hash_code;
    }

    @Override
    public boolean equals(Object object) {
      if (object == null) {
        return false;
      }
      if (this == object) {
        return true;
      }
      if (!(object instanceof PrintTaskExprEntityKey)) {
        return false;
      }
      PrintTaskExprEntityKey passedEntityKey = ((PrintTaskExprEntityKey) object);
      if ((taskTemplateId != passedEntityKey.taskTemplateId)) {
        return false;
      }
      if ((sequenceNumber != passedEntityKey.sequenceNumber)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      return hashcode;
    }

    /**
     * Renders the key values bracketed and comma-separated, for example [5,2].
     */
    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      String LEFT_BRACE = "[";
      String RIGHT_BRACE = "]";
      String COMMA = ",";
      sb.append(LEFT_BRACE);
      sb.append(taskTemplateId);
      sb.append(COMMA);
      sb.append(sequenceNumber);
      sb.append(RIGHT_BRACE);
      return sb.toString();
    }
  }

  /**
   * Produces a Row holding only the two key columns; EXPRESSION_ID is left unset.
   */
  public com.adventnet.persistence.Row getRowWithPK() {
    com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Print_Task_Expr");
    row.set("TASK_TEMPLATE_ID", taskTemplateId);
    row.set("SEQUENCE_NUMBER", sequenceNumber);
    return row;
  }

  /**
   * Builds TASK_TEMPLATE_ID AND SEQUENCE_NUMBER criteria with comparator code 0 from the current
   * values; the boxed fields are passed as Object without unboxing, so a null key field goes into
   * the criteria as null.
   */
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Predicate p[] = new Predicate[2];
    Column TASK_TEMPLATE_IDColumn = new Column("Print_Task_Expr", "TASK_TEMPLATE_ID");
    pkCriteria = new com.adventnet.ds.query.Criteria(TASK_TEMPLATE_IDColumn, (Object)taskTemplateId , 0);
    Column SEQUENCE_NUMBERColumn = new Column("Print_Task_Expr", "SEQUENCE_NUMBER");
    pkCriteria = pkCriteria.and(new com.adventnet.ds.query.Criteria(SEQUENCE_NUMBERColumn, (Object)sequenceNumber , 0));
    return pkCriteria;
  }

  /**
   * Primary key column names in key order; getPKColumnDetails hands out this same array, and
   * isPrimaryKey searches it.
   */
  private static String[] pkColumns = {"TASK_TEMPLATE_ID","SEQUENCE_NUMBER"};
  public static String[] getPKColumnDetails(){
    return pkColumns;
  }

  /**
   * True only when every argument names a key column, so ("TASK_TEMPLATE_ID", "EXPRESSION_ID")
   * gives false, while an empty argument list gives true because the loop never runs. Matching is
   * exact, case-sensitive string equality.
   */
  public static boolean isPrimaryKey( String ... args) {
    for(int i=0;i<args.length;i++) {
      if(!ArrayUtils.contains(pkColumns,args[i])) {
        return false;
      }
    }
    return true;
  }

  /**
   * Column-name lookup for generic access; an unknown name returns null, just as a known column
   * whose value is unset does.
   */
  public Object get(String columnname) {
    if("TASK_TEMPLATE_ID".equals(columnname)) {
      return getTaskTemplateId();
    }
    if("SEQUENCE_NUMBER".equals(columnname)) {
      return getSequenceNumber();
    }
    if("EXPRESSION_ID".equals(columnname)) {
      return getExpressionId();
    }
  return null;
  }

  /**
   * Column values are held as boxed types so that null can mean not set; writeExternal, equals and
   * hashCode all branch on that null.
   */
  private Long taskTemplateId;

  private Integer sequenceNumber;

  private Long expressionId;

  /**
   * Referenced Print_Task row, filled by updateRelations when one is found for taskTemplateId.
   */
  private Print_Task taskTemplateIdBean;

  /**
   * Referenced Expressions row, filled by updateRelations when one is found for expressionId.
   */
  private Expressions expressionIdBean;

  public void setTaskTemplateId (Long taskTemplateId) {
    this.taskTemplateId = taskTemplateId;
  }

  public Long getTaskTemplateId () {
    return this.taskTemplateId;
  }

  public void setSequenceNumber (Integer sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
  }

  public Integer getSequenceNumber () {
    return this.sequenceNumber;
  }

  public void setExpressionId (Long expressionId) {
    this.expressionId = expressionId;
  }

  public Long getExpressionId () {
    return this.expressionId;
  }

  public void setTaskTemplateIdBean (Print_Task print_task) {
    this.taskTemplateIdBean = print_task;
  }

  public Print_Task getTaskTemplateIdBean () {
    return this.taskTemplateIdBean;
  }

  public void setExpressionIdBean (Expressions expressions) {
    this.expressionIdBean = expressions;
  }

  public Expressions getExpressionIdBean () {
    return this.expressionIdBean;
  }

  /**
   * Combines the two equality predicates with allPredicate, so a bean matches only when both key
   * columns equal the given values.
   */
  public static Predicate getPKPredicate(Long taskTemplateId , Integer sequenceNumber ) {
    return PredicateUtils.allPredicate(new Predicate[] { taskTemplateIdEqual(taskTemplateId), sequenceNumberEqual(sequenceNumber) });
  }

  /**
   * A null row is ignored; otherwise the row's original table name must be Print_Task_Expr, and
   * all three columns are overwritten from it, with casts that throw ClassCastException if a
   * column holds another type.
   */
  public void update(com.adventnet.persistence.Row row) throws DataAccessException, IllegalArgumentException {
    if (row == null) {
      return;
    }
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setTaskTemplateId((Long) row.get("TASK_TEMPLATE_ID"));
    setSequenceNumber((Integer) row.get("SEQUENCE_NUMBER"));
    setExpressionId((Long) row.get("EXPRESSION_ID"));
  }

  /**
   * Reads columns by position, 0 TASK_TEMPLATE_ID, 1 SEQUENCE_NUMBER, 2 EXPRESSION_ID; a null row
   * is ignored and a row for another table throws.
   */
  public void update(EntityRow row) throws SQLException {
    if (row != null) {
      if (!row.getTableName().equals(getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
      }
      if (row.allColumnValuesPresent()) {
        setTaskTemplateId((Long) row.get(0));
        setSequenceNumber((Integer) row.get(1));
        setExpressionId((Long) row.get(2));
      }
      else {
        // For a partial row only the present positions are copied, so fields for absent columns
        // keep their current values rather than being cleared.
        if (row.isColumnValuePresent(0)) {
          setTaskTemplateId((Long) row.get(0));
        }
        if (row.isColumnValuePresent(1)) {
          setSequenceNumber((Integer) row.get(1));
        }
        if (row.isColumnValuePresent(2)) {
          setExpressionId((Long) row.get(2));
        }
      }
    }
  }

  /**
   * Resolves both foreign keys through parentDataSet and links each entity found; call it after
   * the key fields are set. A null foreign key skips that relation, and when no entity is found
   * the existing bean is left unchanged.
   */
  public void updateRelations() {

    //Key Access of type N:1 (Print_Task.PrintTaskEntityKey)
    Print_Task printTaskExprFkEntity = null;
    if(taskTemplateId != null) {
      // Uses a direct key lookup when TASK_TEMPLATE_ID alone is Print_Task's primary key, and
      // otherwise falls back to a predicate search over the data set.
      if(Print_Task.isPrimaryKey("TASK_TEMPLATE_ID")) {
        Print_Task.PrintTaskEntityKey key = new Print_Task.PrintTaskEntityKey(taskTemplateId);
        printTaskExprFkEntity = (Print_Task) parentDataSet.getEntity("Print_Task", key);
      }
      else {
        BeanPredicate printTaskExprFkPredicate = Print_Task.taskTemplateIdEqual(taskTemplateId);
        printTaskExprFkEntity = (Print_Task) parentDataSet.getEntity(printTaskExprFkPredicate);
      }
    }
    if(printTaskExprFkEntity != null) {
      setTaskTemplateIdBean(printTaskExprFkEntity);
      // Besides setting the bean, registers this row against the found entity in the data set's
      // relation index, keyed by the foreign key column name.
      parentDataSet.updateRelationIndex(printTaskExprFkEntity,this,"TASK_TEMPLATE_ID");
    }

    //Key Access of type N:1 (Expressions.ExpressionsEntityKey)
    Expressions printTaskExprFk1Entity = null;
    if(expressionId != null) {
      // Same choice for Expressions: key lookup when EXPRESSION_ID is its primary key, predicate
      // search otherwise.
      if(Expressions.isPrimaryKey("EXPRESSION_ID")) {
        Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey(expressionId);
        printTaskExprFk1Entity = (Expressions) parentDataSet.getEntity("Expressions", key);
      }
      else {
        BeanPredicate printTaskExprFk1Predicate = Expressions.expressionIdEqual(expressionId);
        printTaskExprFk1Entity = (Expressions) parentDataSet.getEntity(printTaskExprFk1Predicate);
      }
    }
    if(printTaskExprFk1Entity != null) {
      setExpressionIdBean(printTaskExprFk1Entity);
      parentDataSet.updateRelationIndex(printTaskExprFk1Entity,this,"EXPRESSION_ID");
    }

  }

  /**
   * Tests one column against a value by comparator code: 0 equal, 1 not equal, 4 greater or equal,
   * 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Ordering codes cast value to the column's
   * type and 8 or 9 cast it to a Collection, so a value of the wrong type throws
   * ClassCastException.
   */
  public boolean evaluate( String columnname, Object value, int comparator) {
    if("TASK_TEMPLATE_ID".equals(columnname)) {
      switch(comparator){
        case 0:
          return BeanPredicateUtil.equal(getTaskTemplateId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getTaskTemplateId(),value);
        case 5:
          return BeanPredicateUtil.greaterThan(getTaskTemplateId(),(Long)value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getTaskTemplateId(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(),(Long)value);
        case 9:
          return BeanPredicateUtil.notIn(getTaskTemplateId(),(java.util.Collection)value);
        case 8:
          return BeanPredicateUtil.in(getTaskTemplateId(),(java.util.Collection)value);
      }
    }
    if("SEQUENCE_NUMBER".equals(columnname)) {
      switch(comparator){
        case 0:
          return BeanPredicateUtil.equal(getSequenceNumber(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getSequenceNumber(),value);
        case 5:
          return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer)value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer)value);
        case 7:
          return BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer)value);
        case 9:
          return BeanPredicateUtil.notIn(getSequenceNumber(),(java.util.Collection)value);
        case 8:
          return BeanPredicateUtil.in(getSequenceNumber(),(java.util.Collection)value);
      }
    }
    if("EXPRESSION_ID".equals(columnname)) {
      switch(comparator){
        case 0:
          return BeanPredicateUtil.equal(getExpressionId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getExpressionId(),value);
        case 5:
          return BeanPredicateUtil.greaterThan(getExpressionId(),(Long)value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getExpressionId(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getExpressionId(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getExpressionId(),(Long)value);
        case 9:
          return BeanPredicateUtil.notIn(getExpressionId(),(java.util.Collection)value);
        case 8:
          return BeanPredicateUtil.in(getExpressionId(),(java.util.Collection)value);
      }
    }
  // Reached for an unknown column name, and also for a known column with a comparator code that
  // none of its cases handle, since the unmatched switch falls through to the remaining checks.
  return false;
  }

  /**
   * Equality uses only the two key columns, treating two nulls as equal; EXPRESSION_ID and the
   * linked beans are ignored, matching hashCode.
   */
  public boolean equals(Object object) {
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (!(object instanceof Print_Task_Expr)) {
      return false;
    }
    Print_Task_Expr passedPrint_Task_Expr = ((Print_Task_Expr) object);
    // XOR is true when exactly one side is null, which can never be equal; the following check
    // then compares only when both are non-null.
    if ((passedPrint_Task_Expr.getTaskTemplateId() == null)^(taskTemplateId == null)) {
      return false;
    }
    else if ((passedPrint_Task_Expr.getTaskTemplateId() != null)&&(!passedPrint_Task_Expr.getTaskTemplateId().equals(taskTemplateId))) {
      return false;
    }
    if ((passedPrint_Task_Expr.getSequenceNumber() == null)^(sequenceNumber == null)) {
      return false;
    }
    else if ((passedPrint_Task_Expr.getSequenceNumber() != null)&&(!passedPrint_Task_Expr.getSequenceNumber().equals(sequenceNumber))) {
      return false;
    }
    return true;
  }

  /**
   * Computed on the first call and cached: -1 plus the hash of each non-null key field, so keys 5
   * and 2 give 6 and two null keys leave -1. Setter calls made after the first call don't change
   * the cached value, and a sum that comes out as -1 is recomputed on every call.
   */
  public int hashCode() {
    if(hashCode == -1) {
      if(taskTemplateId != null) {
        hashCode += taskTemplateId.hashCode();
      }
      if(sequenceNumber != null) {
        hashCode += sequenceNumber.hashCode();
      }
    }
    return hashCode;
  }

  /**
   * Example output: Print_Task_Expr={TASK_TEMPLATE_ID=5,SEQUENCE_NUMBER=2,EXPRESSION_ID=null}.
   */
  public String toString() {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("TASK_TEMPLATE_ID");
    sb.append(equal);
    sb.append(getTaskTemplateId());
    sb.append(comma);
    sb.append("SEQUENCE_NUMBER");
    sb.append(equal);
    sb.append(getSequenceNumber());
    sb.append(comma);
    sb.append("EXPRESSION_ID");
    sb.append(equal);
    sb.append(getExpressionId());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Writes each column in fixed order as a marker byte, 'p' for null or 's' followed by the value;
   * readExternal consumes the same order and types, so adding or reordering columns means changing
   * both methods together.
   */
  public void writeExternal(ObjectOutput out) throws IOException  {
    if(taskTemplateId == null){
      out.writeByte('p');
    }else{
      out.writeByte('s');
      out.writeLong(taskTemplateId);
    }
    if(sequenceNumber == null){
      out.writeByte('p');
    }else{
      out.writeByte('s');
      out.writeInt(sequenceNumber);
    }
    if(expressionId == null){
      out.writeByte('p');
    }else{
      out.writeByte('s');
      out.writeLong(expressionId);
    }
  }

  /**
   * Any marker other than 'p' is taken as a present value; a field whose marker is 'p' keeps the
   * null left by the no-arg constructor.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    if(in.readByte() != 'p'){
      taskTemplateId = in.readLong();
    }
    if(in.readByte() != 'p'){
      sequenceNumber = in.readInt();
    }
    if(in.readByte() != 'p'){
      expressionId = in.readLong();
    }
  }

  /**
   * Filter predicate factories for this table; each passes the comparator code that evaluate
   * handles for the same comparison, here 0 for equality.
   */
  public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId) {
    return new BeanPredicate("Print_Task_Expr", "TASK_TEMPLATE_ID", taskTemplateId, 0);
  }

  public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId) {
    return new BeanPredicate("Print_Task_Expr", "TASK_TEMPLATE_ID", taskTemplateId, 4);
  }

  public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId) {
    return new BeanPredicate("Print_Task_Expr", "TASK_TEMPLATE_ID", taskTemplateId, 5);
  }

  /**
   * The list is passed whole as the value, matching evaluate's Collection cast for code 8.
   */
  public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId) {
    return new BeanPredicate("Print_Task_Expr", "TASK_TEMPLATE_ID", (java.util.List<Long>)taskTemplateId,8);
  }

  public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId) {
    return new BeanPredicate("Print_Task_Expr", "TASK_TEMPLATE_ID", taskTemplateId, 6);
  }

  public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId) {
    return new BeanPredicate("Print_Task_Expr", "TASK_TEMPLATE_ID", taskTemplateId, 7);
  }

  public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId) {
    return new BeanPredicate("Print_Task_Expr", "TASK_TEMPLATE_ID", taskTemplateId, 1);
  }

  /**
   * Code 9, the negated list membership test.
   */
  public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId) {
    return new BeanPredicate("Print_Task_Expr", "TASK_TEMPLATE_ID", (java.util.List<Long>)taskTemplateId,9);
  }

  /**
   * Same comparisons for SEQUENCE_NUMBER, taking Integer values to match evaluate's Integer casts.
   */
  public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber) {
    return new BeanPredicate("Print_Task_Expr", "SEQUENCE_NUMBER", sequenceNumber, 0);
  }

  public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber) {
    return new BeanPredicate("Print_Task_Expr", "SEQUENCE_NUMBER", sequenceNumber, 4);
  }

  public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber) {
    return new BeanPredicate("Print_Task_Expr", "SEQUENCE_NUMBER", sequenceNumber, 5);
  }

  public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber) {
    return new BeanPredicate("Print_Task_Expr", "SEQUENCE_NUMBER", (java.util.List<Integer>)sequenceNumber,8);
  }

  public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber) {
    return new BeanPredicate("Print_Task_Expr", "SEQUENCE_NUMBER", sequenceNumber, 6);
  }

  public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber) {
    return new BeanPredicate("Print_Task_Expr", "SEQUENCE_NUMBER", sequenceNumber, 7);
  }

  public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber) {
    return new BeanPredicate("Print_Task_Expr", "SEQUENCE_NUMBER", sequenceNumber, 1);
  }

  public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber) {
    return new BeanPredicate("Print_Task_Expr", "SEQUENCE_NUMBER", (java.util.List<Integer>)sequenceNumber,9);
  }

  /**
   * Same comparisons for EXPRESSION_ID, taking Long values.
   */
  public static BeanPredicate expressionIdEqual(Long expressionId) {
    return new BeanPredicate("Print_Task_Expr", "EXPRESSION_ID", expressionId, 0);
  }

  public static BeanPredicate expressionIdGreaterThanOrEqual(Long expressionId) {
    return new BeanPredicate("Print_Task_Expr", "EXPRESSION_ID", expressionId, 4);
  }

  public static BeanPredicate expressionIdGreaterThan(Long expressionId) {
    return new BeanPredicate("Print_Task_Expr", "EXPRESSION_ID", expressionId, 5);
  }

  public static BeanPredicate expressionIdIn(List<Long> expressionId) {
    return new BeanPredicate("Print_Task_Expr", "EXPRESSION_ID", (java.util.List<Long>)expressionId,8);
  }

  public static BeanPredicate expressionIdLessThanOrEqual(Long expressionId) {
    return new BeanPredicate("Print_Task_Expr", "EXPRESSION_ID", expressionId, 6);
  }

  public static BeanPredicate expressionIdLessThan(Long expressionId) {
    return new BeanPredicate("Print_Task_Expr", "EXPRESSION_ID", expressionId, 7);
  }

  public static BeanPredicate expressionIdNotEqual(Long expressionId) {
    return new BeanPredicate("Print_Task_Expr", "EXPRESSION_ID", expressionId, 1);
  }

  public static BeanPredicate expressionIdNotIn(List<Long> expressionId) {
    return new BeanPredicate("Print_Task_Expr", "EXPRESSION_ID", (java.util.List<Long>)expressionId,9);
  }

  /**
   * Join with Print_Task as base and this table as referencing side, on TASK_TEMPLATE_ID in both.
   */
  public static Join getTaskTemplateIdJoin(int joinType){
    String[] baseColumns = {"TASK_TEMPLATE_ID"};
    String[] refColumns = {"TASK_TEMPLATE_ID"};
    return new Join("Print_Task","Print_Task_Expr", baseColumns, refColumns, joinType);
  }

  /**
   * Swaps the table order; the column arrays are swapped too, which changes nothing here since
   * both hold the same name.
   */
  public static Join getReversedTaskTemplateIdJoin(int joinType){
    String[] baseColumns = {"TASK_TEMPLATE_ID"};
    String[] refColumns = {"TASK_TEMPLATE_ID"};
    return new Join("Print_Task_Expr","Print_Task", refColumns, baseColumns, joinType);
  }

  /**
   * A null or empty alias gives the plain table name; otherwise the table is aliased, so the same
   * table can appear more than once in a query.
   */
  public static Join getTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias){
    String[] baseColumns = {"TASK_TEMPLATE_ID"};
    String[] refColumns = {"TASK_TEMPLATE_ID"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Print_Task") : new Table("Print_Task", baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Print_Task_Expr") : new Table("Print_Task_Expr", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getReversedTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias){
    String[] baseColumns = {"TASK_TEMPLATE_ID"};
    String[] refColumns = {"TASK_TEMPLATE_ID"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Print_Task_Expr") : new Table("Print_Task_Expr", baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Print_Task") : new Table("Print_Task", refTableAlias);
    return new Join(baseTable, refTable, refColumns, baseColumns, joinType);
  }

  /**
   * Same join pattern on EXPRESSION_ID, with Expressions as base in the forward form.
   */
  public static Join getExpressionIdJoin(int joinType){
    String[] baseColumns = {"EXPRESSION_ID"};
    String[] refColumns = {"EXPRESSION_ID"};
    return new Join("Expressions","Print_Task_Expr", baseColumns, refColumns, joinType);
  }

  public static Join getReversedExpressionIdJoin(int joinType){
    String[] baseColumns = {"EXPRESSION_ID"};
    String[] refColumns = {"EXPRESSION_ID"};
    return new Join("Print_Task_Expr","Expressions", refColumns, baseColumns, joinType);
  }

  public static Join getExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
    String[] baseColumns = {"EXPRESSION_ID"};
    String[] refColumns = {"EXPRESSION_ID"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Expressions") : new Table("Expressions", baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Print_Task_Expr") : new Table("Print_Task_Expr", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Reversed form with aliases: this table first, Expressions second, under the same null-or-empty
   * alias rule.
   */
  public static Join getReversedExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
    String[] baseColumns = {"EXPRESSION_ID"};
    String[] refColumns = {"EXPRESSION_ID"};
    Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("Print_Task_Expr") : new Table("Print_Task_Expr", baseTableAlias);
    Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("Expressions") : new Table("Expressions", refTableAlias);
    return new Join(baseTable, refTable, refColumns, baseColumns, joinType);
  }
}
