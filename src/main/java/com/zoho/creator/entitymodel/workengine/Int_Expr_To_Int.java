/*
 * Maps one row of the Int_Expr_To_Int table onto a bean with two nullable Long columns:
 * INTEGRAL_EXPRESSION_ID, which is the primary key, and EXPRESSION_ID. Column values come in
 * through update(Row) or update(EntityRow). updateRelations then resolves each id into an
 * Integral_Expressions or Expressions bean taken from the parent dataset and records each link in
 * that dataset's relation index, so parentDataSet must be set first. evaluate uses the same
 * numeric comparison codes that the static predicate factories pass to BeanPredicate: 0 equal, 1
 * not equal, 4 to 7 ordering, 8 and 9 in and not in. The join factories build query joins on each
 * column, and writeExternal and readExternal stream both ids in a fixed order.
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

/**
 * Identity is the INTEGRAL_EXPRESSION_ID value alone: equals, hashCode and getPrimaryKey all
 * ignore EXPRESSION_ID and both resolved beans.
 */
public class Int_Expr_To_Int implements Entity , Externalizable {

  static final long serialVersionUID = 1942986969L;

  /**
   * Entity KEY class for Int_Expr_To_Int entity.
   */
  public static class IntExprToIntEntityKey implements Entity.EntityKey {

    /**
     * Hash Code.
     */
    private final int hashCode;

    /**
     * Primary Key INTEGRAL_EXPRESSION_ID.
     */
    private final long integralExpressionId;

    /**
     * Constructor with Primary Key .
     *
     * @param integralExpressionId Primary Key long.
     */
    public IntExprToIntEntityKey(long integralExpressionId) {
      // The key is immutable, so its hash is computed once here and returned by hashCode without
      // recomputation.
      this.integralExpressionId = integralExpressionId;
      hashCode = Long.hashCode(integralExpressionId);
    }

    @Override
    public boolean equals(Object object) {

      if (this == object) {
        return true;
      }

      // The exact class comparison means an instance of a subclass never equals a key of this
      // class, even with the same id.
      if (object == null || getClass() != object.getClass()) {
        return false;
      }

      IntExprToIntEntityKey passedEntityKey = (IntExprToIntEntityKey) object;

      if (this.integralExpressionId != passedEntityKey.integralExpressionId) {
        return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      return hashCode;
    }

    @Override
    public String toString() {
      // Renders only the id in brackets, so a key for id 42 prints as [42].
      return "[" + integralExpressionId + "]";
    }

     }

  /**
   * Caches the entity hash; -1 marks it as not yet computed, and hashCode fills it in lazily on
   * first use.
   */
  private int hashCode = -1;

  /**
   * Dataset that updateRelations searches for referenced entities and whose relation index it
   * updates; it is null after the no-arg constructor until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;

  //Constructor

  /**
   * Default Constructor.
   */
  public Int_Expr_To_Int() {
    // The public no-arg constructor is required by Externalizable, which builds an empty instance
    // and then fills it through readExternal.
    hashCode = -1;
  }

  /**
   * Constructor to set parent DataSet.
   *
   * @param parentDataSet EntityDataSet as parent.
   */
  public Int_Expr_To_Int(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Constructor to create copy
   * @param parentDataSet EntityDataSet as Parent
   * @param source Entity to create new one of same type
   */
  public Int_Expr_To_Int(EntityDataSet parentDataSet, Int_Expr_To_Int source) {
    // Copies only the two ids into the new dataset; the resolved beans are not copied and stay
    // null until updateRelations runs against the new parent.
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.integralExpressionId = source.getIntegralExpressionId();
    this.expressionId = source.getExpressionId();
  }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new Int_Expr_To_Int(parentDataSet, this);
  }

  public String getTableNameInDataBase() {
    return "Int_Expr_To_Int";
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
    // The key constructor takes a primitive long, so unboxing throws NullPointerException if
    // integralExpressionId has not been set.
    return new IntExprToIntEntityKey(integralExpressionId);
  }

  /**
   * To get a row holding the primary key of this entity.
   * @return Row with the primary key column set
   */
  public Row getRowWithPK() {
    Row row = new Row("Int_Expr_To_Int");

    // Sets only the primary key column, so the row can identify this entity but carries no
    // EXPRESSION_ID value.
    row.set("INTEGRAL_EXPRESSION_ID",integralExpressionId);
    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;

    Column INTEGRAL_EXPRESSION_IDColumn = new Column("Int_Expr_To_Int", "INTEGRAL_EXPRESSION_ID");
    // Builds a one-column criterion on the primary key with comparator code 0, the same code
    // integralExpressionIdEqual passes for equality.
    pkCriteria = new Criteria(INTEGRAL_EXPRESSION_IDColumn, integralExpressionId, 0);

    return pkCriteria;
  }

  /**
   * Lists every primary key column, here just one; isPrimaryKey and getPKColumnDetails both read
   * this array.
   */
  private static String[] pkColumns =
  {
    "INTEGRAL_EXPRESSION_ID",

  };

  /**
   * Returns the shared static array itself rather than a copy, so callers must not modify it or
   * isPrimaryKey answers will change.
   */
  public static String[] getPKColumnDetails(){
    return pkColumns;
  }

  /**
   * Returns true only if every given name is a primary key column. ("INTEGRAL_EXPRESSION_ID")
   * gives true, adding "EXPRESSION_ID" gives false at the second name, and an empty argument list
   * gives true.
   */
  public static boolean isPrimaryKey(String ... keys) {

    for (int i = 0; i < keys.length; i++) {
      if (!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }

    return true;
  }

  @Override
  public Object get(String columnName){

    // Column names match case-sensitively; any unknown name falls through to null, which callers
    // cannot tell apart from a column whose value is null.
    if ("INTEGRAL_EXPRESSION_ID".equals(columnName)) {
      return getIntegralExpressionId();
    }

    if ("EXPRESSION_ID".equals(columnName)) {
      return getExpressionId();
    }


    return null;
  }

  private Long integralExpressionId;

  /**
   * Setter method for INTEGRAL_EXPRESSION_ID
   */
  public void setIntegralExpressionId(Long integralExpressionId){
    this.integralExpressionId = integralExpressionId;
  }

  /**
   * Getter method for INTEGRAL_EXPRESSION_ID
   * @return Long value
   */
  public Long getIntegralExpressionId(){
    return integralExpressionId;
  }

  private Long expressionId;

  /**
   * Setter method for EXPRESSION_ID
   */
  public void setExpressionId(Long expressionId){
    this.expressionId = expressionId;
  }

  /**
   * Getter method for EXPRESSION_ID
   * @return Long value
   */
  public Long getExpressionId(){
    return expressionId;
  }

  private Integral_Expressions integralExpressionIdBean;

  public void setIntegralExpressionIdBean(Integral_Expressions integralExpressionIdBean){
    this.integralExpressionIdBean = integralExpressionIdBean;
  }

  public Integral_Expressions getIntegralExpressionIdBean(){
    return integralExpressionIdBean;
  }

  private Expressions expressionIdBean;

  public void setExpressionIdBean(Expressions expressionIdBean){
    this.expressionIdBean = expressionIdBean;
  }

  public Expressions getExpressionIdBean(){
    return expressionIdBean;
  }

  public static Predicate getPKPredicate(Long integralExpressionId){
    // Wraps the single equality predicate in an all-predicate, so it matches exactly the beans
    // that integralExpressionIdEqual alone would match.
    return PredicateUtils.allPredicate(new Predicate[]{integralExpressionIdEqual(integralExpressionId)});
  }

//----------------------------- Update Methods ------------------------------/

  @Override
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    // A null row is ignored. A row from another table is rejected before any field changes, so a
    // mismatch leaves the entity untouched.
    if(row != null){
      if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
        throw new IllegalArgumentException("Tablenames do not match");
      }
      // The casts assume the row stores these columns as Long; any other type fails with
      // ClassCastException.
      setIntegralExpressionId((Long)row.get("INTEGRAL_EXPRESSION_ID"));
      setExpressionId((Long)row.get("EXPRESSION_ID"));
    }
  }

  @Override
  public void update(EntityRow row) throws SQLException {
    if(row != null){
      if(!row.getTableName().equals(getTableNameInDataBase())){
        throw new IllegalArgumentException("Table names do not match");
      }

      // Positions 0 and 1 stand for INTEGRAL_EXPRESSION_ID and EXPRESSION_ID in that order. When
      // only some values are present, just those are copied and the other field keeps its earlier
      // value.
      if (row.allColumnValuesPresent()) {
        setIntegralExpressionId((Long)row.get(0));
        setExpressionId((Long)row.get(1));
      } else
      {
        if (row.isColumnValuePresent(0)) {
          setIntegralExpressionId((Long)row.get(0));
        }
        if (row.isColumnValuePresent(1)) {
          setExpressionId((Long)row.get(1));
        }
      }
    }
  }

  public void updateRelations(){
    Integral_Expressions intExprToIntFkEntity = null;

    // A null id skips the lookup, so the bean field keeps whatever it held before.
    if (integralExpressionId != null) {
      // When the referenced table's primary key is this very column, the entity is fetched
      // directly by key; otherwise the dataset is searched with an equality predicate on that
      // column.
      if (Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID")) {
        Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(integralExpressionId);
        intExprToIntFkEntity = (Integral_Expressions) parentDataSet.getEntity("Integral_Expressions",key);
      } else {
        BeanPredicate intExprToIntFkPredicate = Integral_Expressions.integralExpressionIdEqual(integralExpressionId);
        intExprToIntFkEntity = (Integral_Expressions) parentDataSet.getEntity(intExprToIntFkPredicate);
      }
    }

    // If no referenced entity is found, the bean setter and the relation index are both left
    // unchanged, so an earlier link stays in place.
    if(intExprToIntFkEntity != null){
      this.setIntegralExpressionIdBean(intExprToIntFkEntity);
      // Registers this entity as linked to the found Integral_Expressions under the column name,
      // keeping the dataset's relation index in step with the bean field.
      parentDataSet.updateRelationIndex(intExprToIntFkEntity, this, "INTEGRAL_EXPRESSION_ID");
    }

    Expressions intExprToIntFk1Entity = null;

    // Same two-path lookup as above, this time for EXPRESSION_ID against the Expressions table.
    if (expressionId != null) {
      if (Expressions.isPrimaryKey("EXPRESSION_ID")) {
        Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey(expressionId);
        intExprToIntFk1Entity = (Expressions) parentDataSet.getEntity("Expressions",key);
      } else {
        BeanPredicate intExprToIntFk1Predicate = Expressions.expressionIdEqual(expressionId);
        intExprToIntFk1Entity = (Expressions) parentDataSet.getEntity(intExprToIntFk1Predicate);
      }
    }

    if(intExprToIntFk1Entity != null){
      this.setExpressionIdBean(intExprToIntFk1Entity);
      parentDataSet.updateRelationIndex(intExprToIntFk1Entity, this, "EXPRESSION_ID");
    }

  }

  /**
   * Answers one comparison of a column against a value. Codes 0 and 1 pass the value as given,
   * codes 4 to 7 cast it to Long, and 8 and 9 cast it to a Collection, so a value of the wrong
   * type throws ClassCastException. For example, with expressionId 10, evaluate("EXPRESSION_ID",
   * 5L, 5) returns BeanPredicateUtil.greaterThan(10, 5L).
   */
  @Override
  public boolean evaluate(String columnName, Object value, int compType) {
   
   if ("INTEGRAL_EXPRESSION_ID".equals(columnName)) {
      switch(compType) {

        case 0 :
          return BeanPredicateUtil.equal(this.getIntegralExpressionId(),value);

        case 1 :
          return BeanPredicateUtil.notEqual(this.getIntegralExpressionId(),value);

        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(this.getIntegralExpressionId(),(Long)value);

        case 5 :
          return BeanPredicateUtil.greaterThan(this.getIntegralExpressionId(),(Long)value);

        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(this.getIntegralExpressionId(),(Long)value);

        case 7 :
          return BeanPredicateUtil.lessThan(this.getIntegralExpressionId(),(Long)value);

        case 8 :
          return BeanPredicateUtil.in(this.getIntegralExpressionId(),(Collection<Long>)value);

        case 9 :
          return BeanPredicateUtil.notIn(this.getIntegralExpressionId(),(Collection<Long>)value);
      }
    } else   if ("EXPRESSION_ID".equals(columnName)) {
      switch(compType) {

        case 0 :
          return BeanPredicateUtil.equal(this.getExpressionId(),value);

        case 1 :
          return BeanPredicateUtil.notEqual(this.getExpressionId(),value);

        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(this.getExpressionId(),(Long)value);

        case 5 :
          return BeanPredicateUtil.greaterThan(this.getExpressionId(),(Long)value);

        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(this.getExpressionId(),(Long)value);

        case 7 :
          return BeanPredicateUtil.lessThan(this.getExpressionId(),(Long)value);

        case 8 :
          return BeanPredicateUtil.in(this.getExpressionId(),(Collection<Long>)value);

        case 9 :
          return BeanPredicateUtil.notIn(this.getExpressionId(),(Collection<Long>)value);
      }
    }
    // Reached for an unknown column name and also for codes 2 and 3, which match no case in either
    // switch, so those comparisons always return false.
    return false;
  }



 @Override
  public boolean equals(Object object) {
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }

    // The instanceof test lets subclass instances compare equal, unlike the key class, which
    // demands the exact class.
    if (!(object instanceof Int_Expr_To_Int)) {
      return false;
    }

    Int_Expr_To_Int passedInt_Expr_To_Int = (Int_Expr_To_Int) object;

    boolean isPassedIntegralExpressionIdNull = passedInt_Expr_To_Int.getIntegralExpressionId() == null;
    boolean isThisIntegralExpressionIdNull   = this.integralExpressionId == null;

    // Two entities whose ids are both null count as equal; if only one id is null they differ,
    // otherwise the Long values are compared.
    if(isPassedIntegralExpressionIdNull || isThisIntegralExpressionIdNull){
      if(isPassedIntegralExpressionIdNull != isThisIntegralExpressionIdNull){
        return false;
      }
    } else if(!passedInt_Expr_To_Int.getIntegralExpressionId().equals(this.integralExpressionId)){
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {

    // The cached value is -1 plus the id's hash, so id 42 gives 41. Id 0 gives -1, the sentinel
    // itself, so it is recomputed on every call with the same result. After caching, a changed id
    // no longer changes the hash, so the id must not change while the entity sits in a hash-based
    // collection.
    if ( hashCode == -1 && integralExpressionId != null ) {
      hashCode += integralExpressionId.hashCode();
    }

    return hashCode;
  }

  /**
   * Lists the table name and both columns, for example
   * Int_Expr_To_Int={INTEGRAL_EXPRESSION_ID=42,EXPRESSION_ID=null}; a null value prints as null.
   */
  @Override
  public String toString() {
    String equal = "=";
    String comma = ",";

    StringBuilder sb = new StringBuilder();

    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");

    
    sb.append("INTEGRAL_EXPRESSION_ID");
    sb.append(equal);
    sb.append(getIntegralExpressionId());
    sb.append(comma);
    
    sb.append("EXPRESSION_ID");
    sb.append(equal);
    sb.append(getExpressionId());

    sb.append("}");

    return sb.toString();
  }

  @Override
  public void writeExternal(ObjectOutput out) throws IOException {


    // Each field is written as one marker byte, p for null or s followed by an 8-byte long. Ids 42
    // and null therefore take 10 bytes: s, 42, p. The parent dataset and the beans are not
    // written.
    if(integralExpressionId == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');

      out.writeLong(integralExpressionId);
    }
    


    if(expressionId == null) {
      out.writeByte('p');
    } else {
      out.writeByte('s');

      out.writeLong(expressionId);
    }
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {


    // Must read the fields in the same order writeExternal wrote them. Any marker other than p is
    // followed by a long; on p the field is left as it was, which is null on a freshly built
    // instance.
    if(in.readByte() != 'p') {
      integralExpressionId = in.readLong();
    }



    if(in.readByte() != 'p') {
      expressionId = in.readLong();
    }
  }

 //--------------------------Predicates Methods-------------------------------/

  public static BeanPredicate integralExpressionIdEqual(Long integralExpressionId){
      // Comparison code 0 here is the code evaluate treats as equality. Each factory below differs
      // only in its code, and the In and NotIn forms pass a List, which evaluate casts to a
      // Collection.
      return new BeanPredicate("Int_Expr_To_Int", "INTEGRAL_EXPRESSION_ID", integralExpressionId,0);
  }

  public static BeanPredicate integralExpressionIdGreaterThanOrEqual(Long integralExpressionId){
      return new BeanPredicate("Int_Expr_To_Int", "INTEGRAL_EXPRESSION_ID", integralExpressionId,4);
  }

  public static BeanPredicate integralExpressionIdGreaterThan(Long integralExpressionId){
      return new BeanPredicate("Int_Expr_To_Int", "INTEGRAL_EXPRESSION_ID", integralExpressionId,5);
  }

  public static BeanPredicate integralExpressionIdIn(List<Long> integralExpressionId){
      return new BeanPredicate("Int_Expr_To_Int", "INTEGRAL_EXPRESSION_ID", integralExpressionId,8);
  }

  public static BeanPredicate integralExpressionIdLessThanOrEqual(Long integralExpressionId){
      return new BeanPredicate("Int_Expr_To_Int", "INTEGRAL_EXPRESSION_ID", integralExpressionId,6);
  }

  public static BeanPredicate integralExpressionIdLessThan(Long integralExpressionId){
      return new BeanPredicate("Int_Expr_To_Int", "INTEGRAL_EXPRESSION_ID", integralExpressionId,7);
  }

  public static BeanPredicate integralExpressionIdNotEqual(Long integralExpressionId){
      return new BeanPredicate("Int_Expr_To_Int", "INTEGRAL_EXPRESSION_ID", integralExpressionId,1);
  }

  public static BeanPredicate integralExpressionIdNotIn(List<Long> integralExpressionId){
      return new BeanPredicate("Int_Expr_To_Int", "INTEGRAL_EXPRESSION_ID", integralExpressionId,9);
  }



  /**
   * Same family of factories for EXPRESSION_ID, using the same codes: 0, 4, 5, 8, 6, 7, 1 and 9 in
   * the order written.
   */
  public static BeanPredicate expressionIdEqual(Long expressionId){
      return new BeanPredicate("Int_Expr_To_Int", "EXPRESSION_ID", expressionId,0);
  }

  public static BeanPredicate expressionIdGreaterThanOrEqual(Long expressionId){
      return new BeanPredicate("Int_Expr_To_Int", "EXPRESSION_ID", expressionId,4);
  }

  public static BeanPredicate expressionIdGreaterThan(Long expressionId){
      return new BeanPredicate("Int_Expr_To_Int", "EXPRESSION_ID", expressionId,5);
  }

  public static BeanPredicate expressionIdIn(List<Long> expressionId){
      return new BeanPredicate("Int_Expr_To_Int", "EXPRESSION_ID", expressionId,8);
  }

  public static BeanPredicate expressionIdLessThanOrEqual(Long expressionId){
      return new BeanPredicate("Int_Expr_To_Int", "EXPRESSION_ID", expressionId,6);
  }

  public static BeanPredicate expressionIdLessThan(Long expressionId){
      return new BeanPredicate("Int_Expr_To_Int", "EXPRESSION_ID", expressionId,7);
  }

  public static BeanPredicate expressionIdNotEqual(Long expressionId){
      return new BeanPredicate("Int_Expr_To_Int", "EXPRESSION_ID", expressionId,1);
  }

  public static BeanPredicate expressionIdNotIn(List<Long> expressionId){
      return new BeanPredicate("Int_Expr_To_Int", "EXPRESSION_ID", expressionId,9);
  }



//--------------------------Join Methods-------------------------------/

  /**
   * This method returns the join for integralExpressionId column.
   * @param type Type of the Join
   * @return Join Associates the column integralExpressionId with Integral_Expressions
   */
  public static Join getIntegralExpressionIdJoin(int type) {
    // Joins Integral_Expressions, as the first table, to Int_Expr_To_Int on the
    // INTEGRAL_EXPRESSION_ID column, which has the same name on both sides.
    String[] baseColumns = new String[] {"INTEGRAL_EXPRESSION_ID"};
    String[] refColumns = new String[] {"INTEGRAL_EXPRESSION_ID"};
    return new Join("Integral_Expressions","Int_Expr_To_Int", baseColumns, refColumns, type);
  }

  /**
   * This method returns the join for integralExpressionId column.
   * @param type Type of the Join
   * @return Join Associates the column integralExpressionId with Integral_Expressions
   */
  public static Join getReversedIntegralExpressionIdJoin(int type) {
    // Both column arrays are identical, so reversing changes only which table comes first in the
    // Join.
    String[] refColumns = new String[] {"INTEGRAL_EXPRESSION_ID"};
    String[] baseColumns = new String[] {"INTEGRAL_EXPRESSION_ID"};
    return new Join("Int_Expr_To_Int","Integral_Expressions", baseColumns, refColumns, type);
  }

  /**
   * This method returns the join for integralExpressionId column.
   * @param type Type of the Join
   * @param baseTableAlias Alias name for the Base Table
   * @param refTableAlias Alias name for the Ref Table
   * @return Join Associates the column integralExpressionId with Integral_Expressions
   */
  public static Join getIntegralExpressionIdJoin(int type, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = new String[] {"INTEGRAL_EXPRESSION_ID"};
    String[] refColumns = new String[] {"INTEGRAL_EXPRESSION_ID"};
    // An alias is applied only when it is non-null and non-empty; otherwise the plain table is
    // used. Here the base alias names Integral_Expressions and the ref alias names
    // Int_Expr_To_Int.
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? (new Table("Integral_Expressions",baseTableAlias)) : new Table("Integral_Expressions");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? (new Table("Int_Expr_To_Int",refTableAlias)) : new Table("Int_Expr_To_Int");
    return new Join(baseTable, refTable, baseColumns, refColumns, type);
  }

  /**
   * This method returns the join for integralExpressionId column.
   * @param type Type of the Join
   * @param baseTableAlias Alias name for the Base Table
   * @param refTableAlias Alias name for the Ref Table
   * @return Join Associates the column integralExpressionId with Integral_Expressions
   */
  public static Join getReversedIntegralExpressionIdJoin(int type, String baseTableAlias, String refTableAlias) {
    String[] refColumns = new String[] {"INTEGRAL_EXPRESSION_ID"};
    String[] baseColumns = new String[] {"INTEGRAL_EXPRESSION_ID"};
    // In the reversed form the aliases swap roles: refTableAlias names Integral_Expressions and
    // baseTableAlias names Int_Expr_To_Int.
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? (new Table("Integral_Expressions",refTableAlias)) : new Table("Integral_Expressions");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? (new Table("Int_Expr_To_Int",baseTableAlias)) : new Table("Int_Expr_To_Int");
    return new Join(baseTable, refTable, baseColumns, refColumns, type);
  }



  /**
   * This method returns the join for expressionId column.
   * @param type Type of the Join
   * @return Join Associates the column expressionId with Expressions
   */
  public static Join getExpressionIdJoin(int type) {
    String[] baseColumns = new String[] {"EXPRESSION_ID"};
    String[] refColumns = new String[] {"EXPRESSION_ID"};
    // Joins Expressions, as the first table, to Int_Expr_To_Int on the EXPRESSION_ID column, which
    // has the same name on both sides.
    return new Join("Expressions","Int_Expr_To_Int", baseColumns, refColumns, type);
  }

  /**
   * This method returns the join for expressionId column.
   * @param type Type of the Join
   * @return Join Associates the column expressionId with Expressions
   */
  public static Join getReversedExpressionIdJoin(int type) {
    String[] refColumns = new String[] {"EXPRESSION_ID"};
    String[] baseColumns = new String[] {"EXPRESSION_ID"};
    // As with the other reversed join, only the table order changes, since the column arrays are
    // identical.
    return new Join("Int_Expr_To_Int","Expressions", baseColumns, refColumns, type);
  }

  /**
   * This method returns the join for expressionId column.
   * @param type Type of the Join
   * @param baseTableAlias Alias name for the Base Table
   * @param refTableAlias Alias name for the Ref Table
   * @return Join Associates the column expressionId with Expressions
   */
  public static Join getExpressionIdJoin(int type, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = new String[] {"EXPRESSION_ID"};
    String[] refColumns = new String[] {"EXPRESSION_ID"};
    // The aliases follow the same non-null, non-empty rule; baseTableAlias names Expressions and
    // refTableAlias names Int_Expr_To_Int.
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? (new Table("Expressions",baseTableAlias)) : new Table("Expressions");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? (new Table("Int_Expr_To_Int",refTableAlias)) : new Table("Int_Expr_To_Int");
    return new Join(baseTable, refTable, baseColumns, refColumns, type);
  }

  /**
   * This method returns the join for expressionId column.
   * @param type Type of the Join
   * @param baseTableAlias Alias name for the Base Table
   * @param refTableAlias Alias name for the Ref Table
   * @return Join Associates the column expressionId with Expressions
   */
  public static Join getReversedExpressionIdJoin(int type, String baseTableAlias, String refTableAlias) {
    String[] refColumns = new String[] {"EXPRESSION_ID"};
    String[] baseColumns = new String[] {"EXPRESSION_ID"};
    // Reversed: refTableAlias now names Expressions and baseTableAlias names Int_Expr_To_Int.
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? (new Table("Expressions",refTableAlias)) : new Table("Expressions");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? (new Table("Int_Expr_To_Int",baseTableAlias)) : new Table("Int_Expr_To_Int");
    return new Join(baseTable, refTable, baseColumns, refColumns, type);
  }

}
