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

@SuppressWarnings({"serial"})
public class Projection_Operator implements Entity,Externalizable
{

  static final long serialVersionUID = 588118600L; 
  private int hashCode = -1;
  private EntityDataSet parentDataSet;
  public  Projection_Operator(){
    hashCode=-1;
  }
  public  Projection_Operator(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  // Copies only the two ids. The related beans are not carried over, and the hash cache starts
  // fresh at -1.
  public  Projection_Operator(EntityDataSet parentDataSet,Projection_Operator copyFromEntity){
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    viewId =	copyFromEntity.getViewId();
    inputRelvarId =	copyFromEntity.getInputRelvarId();
  }

  public static class ProjectionOperatorEntityKey implements EntityKey
  {
    private final long viewId;
    private final long inputRelvarId;

    private final int hashcode;

    @SuppressWarnings("unused")
    protected ProjectionOperatorEntityKey(Object... pkColArray)
    {
      // Expects exactly two values, viewId first and inputRelvarId second, each a Long. Any other
      // type fails the cast with ClassCastException, and a null fails on unboxing.
      if(pkColArray.length != 2)
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");

      this.viewId = (Long)pkColArray[0];
      this.inputRelvarId = (Long)pkColArray[1];
      // This uses the same formula as the entity's hashCode, so a key and a fully set entity with
      // the same ids hash alike. For ids 5 and 7 both give -1 + 5 + 7 = 11. Keep the two formulas
      // in step.
      hashcode = -1 + Long.hashCode(viewId)+Long.hashCode(inputRelvarId);
    }

        public ProjectionOperatorEntityKey(long viewId,long inputRelvarId){
      this.viewId = viewId;
      this.inputRelvarId = inputRelvarId;
      hashcode = -1 + Long.hashCode(viewId)+Long.hashCode(inputRelvarId);
    }

    public boolean equals(Object object)
    {
      if (object== null)
      {
        return false;
      }
      if (this == object)
      {
        return true;
      }
      if (!(object instanceof ProjectionOperatorEntityKey))
      {
        return false;
      }

      ProjectionOperatorEntityKey passedEntityKey =(ProjectionOperatorEntityKey)object;
      if (this.viewId != passedEntityKey.viewId)
      {
        return false;
      }
      if (this.inputRelvarId != passedEntityKey.inputRelvarId)
      {
        return false;
      }

      return true;
    }

    public int hashCode()
    {
      return hashcode;
    }
    /**
     * Prints as "[viewId,inputRelvarId]", for example "[10,20]".
     */
    public String toString()
    {
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace ="]";
      String comma = ",";
      sb.append(leftBrace);
      sb.append(this.viewId);
      sb.append(comma);
      sb.append(this.inputRelvarId);
      sb.append(rightBrace);
      return sb.toString();
    }

  }
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Projection_Operator(parentDataSet,this);
  }
  public String getTableNameInDataBase()
  {
    return "Projection_Operator";
  }

  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  // Both ids must be set here, because the key constructor unboxes them into long fields and a
  // null id throws NullPointerException.
  public EntityKey getPrimaryKey()
  {
    Object[] pkValues = new Object[]{viewId,inputRelvarId};
    return new ProjectionOperatorEntityKey(pkValues);
  }

  public Row getRowWithPK()
  {
    Row row = new Row("Projection_Operator");
    row.set("VIEW_ID", this.viewId);
    row.set("INPUT_RELVAR_ID", this.inputRelvarId);
    return row;
  }
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column VIEW_IDColumn = new Column("Projection_Operator","VIEW_ID");
    // Comparator 0 is the same code that viewIdEqual passes, so both columns are matched for
    // equality.
    pkCriteria = new Criteria(VIEW_IDColumn,this.viewId,0);
    Column INPUT_RELVAR_IDColumn = new Column("Projection_Operator","INPUT_RELVAR_ID");
    pkCriteria = pkCriteria.and(new Criteria(INPUT_RELVAR_IDColumn,this.inputRelvarId,0));
    return pkCriteria;
  }
  private static String[] pkColumns = new String[]{"VIEW_ID","INPUT_RELVAR_ID"};
  // Returns the shared array itself, so changing its elements changes what isPrimaryKey accepts.
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  // Returns true when every given name is a primary-key column, so "VIEW_ID" alone is enough and
  // an empty argument list also returns true.
  public static boolean isPrimaryKey(String... keys)
  {
    for (int i = 0; i < keys.length; i++)
    {
      if ( (!(ArrayUtils.contains(pkColumns, keys[i]))))
      {
        return false;
      }
    }
    return true;
  }

  private  Long viewId;

  private  Long inputRelvarId;

  private Views viewIdBean;

  private Relvars inputRelvarIdBean;

  // An unknown column name gives null, the same as an unset id.
  public Object get(String columnName)
  {
    if ("VIEW_ID".equals(columnName))
        return getViewId();
    else if ("INPUT_RELVAR_ID".equals(columnName))
        return getInputRelvarId();
    else
        return null;
  }

  public void setViewId(Long viewId) {
    this.viewId = viewId;
  }
  public Long getViewId() {
    return this.viewId;
  }
  public void setInputRelvarId(Long inputRelvarId) {
    this.inputRelvarId = inputRelvarId;
  }
  public Long getInputRelvarId() {
    return this.inputRelvarId;
  }
  public void setViewIdBean(Views viewIdBean) {
    this.viewIdBean = viewIdBean;
  }
  public Views getViewIdBean() {
    return this.viewIdBean;
  }
  public void setInputRelvarIdBean(Relvars inputRelvarIdBean) {
    this.inputRelvarIdBean = inputRelvarIdBean;
  }
  public Relvars getInputRelvarIdBean() {
    return this.inputRelvarIdBean;
  }


  // Matches only beans whose two ids both equal the given values.
  public static Predicate getPKPredicate(Long viewId,Long inputRelvarId)
  {
    return PredicateUtils.allPredicate(new Predicate[]{viewIdEqual(viewId),inputRelvarIdEqual(inputRelvarId)});
  }

  // A null row is ignored. A row from another table throws IllegalArgumentException before any
  // field changes; otherwise both ids are replaced.
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
     if(row==null)
    {
      return;
    }
    if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setViewId((Long)row.get("VIEW_ID"));
    setInputRelvarId((Long)row.get("INPUT_RELVAR_ID"));
    return;
  }

  // Column positions 0 and 1 are VIEW_ID and INPUT_RELVAR_ID. A partial row overwrites only the
  // columns it carries and leaves the others as they are.
  public void update(EntityRow row) throws SQLException {
    if(row==null)
    {
      return;
    }
    if (!row.getTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    if(row.allColumnValuesPresent()){
      setViewId((Long)row.get(0));
      setInputRelvarId((Long)row.get(1));
      }
    else
    {
      if(row.isColumnValuePresent(0)){
        setViewId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1)){
        setInputRelvarId((Long)row.get(1));
      }
    }
    return;
  }
  // Resolves the two foreign keys to their Views and Relvars entities inside parentDataSet and
  // records this entity in its relation index. parentDataSet must be set whenever either id is
  // non-null. A null id, or an entity that is not found, leaves the matching bean as it was.
  public void updateRelations() {
    Views projectionOperatorFkEntity = null;
    if(this.viewId!= null)
    {
      // Uses a key lookup when VIEW_ID is the primary key of Views, and otherwise matches by
      // predicate.
      if(Views.isPrimaryKey("VIEW_ID")) {
        Views.ViewsEntityKey key = new Views.ViewsEntityKey (this.viewId);
        projectionOperatorFkEntity =(Views)parentDataSet.getEntity("Views",key);
      } else {
        BeanPredicate projectionOperatorFkPredicate = Views.viewIdEqual(this.viewId);
        projectionOperatorFkEntity =(Views)parentDataSet.getEntity(projectionOperatorFkPredicate);
      }
    }
    if(projectionOperatorFkEntity!=null){
      setViewIdBean(projectionOperatorFkEntity);
      parentDataSet.updateRelationIndex(projectionOperatorFkEntity,this,"VIEW_ID");
    }

    Relvars projectionOperatorFk1Entity = null;
    if(this.inputRelvarId!= null)
    {
      // Same choice as for Views: a key lookup when RELVAR_ID is the primary key of Relvars, and
      // otherwise a predicate on relvarId.
      if(Relvars.isPrimaryKey("RELVAR_ID")) {
        Relvars.RelvarsEntityKey key = new Relvars.RelvarsEntityKey (this.inputRelvarId);
        projectionOperatorFk1Entity =(Relvars)parentDataSet.getEntity("Relvars",key);
      } else {
        BeanPredicate projectionOperatorFk1Predicate = Relvars.relvarIdEqual(this.inputRelvarId);
        projectionOperatorFk1Entity =(Relvars)parentDataSet.getEntity(projectionOperatorFk1Predicate);
      }
    }
    if(projectionOperatorFk1Entity!=null){
      setInputRelvarIdBean(projectionOperatorFk1Entity);
      parentDataSet.updateRelationIndex(projectionOperatorFk1Entity,this,"INPUT_RELVAR_ID");
    }

  }
  // qc uses the same codes as the predicate factories below: 0 equal, 1 not equal, 4 at least, 5
  // greater, 6 at most, 7 less, 8 in, 9 not in. Any other code, or a column other than VIEW_ID and
  // INPUT_RELVAR_ID, yields false. For codes 4 to 7 equalVal must be a Long, and for 8 and 9 a
  // Collection, or the cast throws.
  public boolean evaluate(String columnName, Object equalVal, int qc) {
    if("VIEW_ID".equals(columnName)){
        switch(qc)
        {
            case 0:
                return BeanPredicateUtil.equal(getViewId(), equalVal);
            case 1:
                return BeanPredicateUtil.notEqual(getViewId(), equalVal);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getViewId(), (Long)equalVal);
            case 5:
                return BeanPredicateUtil.greaterThan(getViewId(), (Long)equalVal);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getViewId(), (Long)equalVal);
            case 7:
                return BeanPredicateUtil.lessThan(getViewId(), (Long)equalVal);
            case 8:
                return BeanPredicateUtil.in(getViewId(), (Collection)equalVal);
            case 9:
                return BeanPredicateUtil.notIn(getViewId(), (Collection)equalVal);
        }
    }
    else if("INPUT_RELVAR_ID".equals(columnName)){
        switch(qc)
        {
            case 0:
                return BeanPredicateUtil.equal(getInputRelvarId(), equalVal);
            case 1:
                return BeanPredicateUtil.notEqual(getInputRelvarId(), equalVal);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getInputRelvarId(), (Long)equalVal);
            case 5:
                return BeanPredicateUtil.greaterThan(getInputRelvarId(), (Long)equalVal);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getInputRelvarId(), (Long)equalVal);
            case 7:
                return BeanPredicateUtil.lessThan(getInputRelvarId(), (Long)equalVal);
            case 8:
                return BeanPredicateUtil.in(getInputRelvarId(), (Collection)equalVal);
            case 9:
                return BeanPredicateUtil.notIn(getInputRelvarId(), (Collection)equalVal);
        }
    }
    return false;
  }

  // Two instances are equal when both ids match, with null equal only to null. parentDataSet and
  // the related beans take no part.
  public boolean equals(Object object)
  {
    if (object == null)
    {
      return false;
    }
    if (this == object)
    {
      return true;
    }
    if (!(object instanceof Projection_Operator)) {
      return false;
    }
    Projection_Operator passedProjection_Operator = (Projection_Operator) object;
    boolean isPassedViewIdNull = passedProjection_Operator.getViewId() == null;
    boolean isThisViewIdNull = this.viewId == null;
    if(!isPassedViewIdNull && !isThisViewIdNull) {
      if(!passedProjection_Operator.getViewId().equals(this.viewId) )
      {
        return false;
      }
    }
    else if(isPassedViewIdNull != isThisViewIdNull)
    {
      return false;
    }
    boolean isPassedInputRelvarIdNull = passedProjection_Operator.getInputRelvarId() == null;
    boolean isThisInputRelvarIdNull = this.inputRelvarId == null;
    if(!isPassedInputRelvarIdNull && !isThisInputRelvarIdNull) {
      if(!passedProjection_Operator.getInputRelvarId().equals(this.inputRelvarId) )
      {
        return false;
      }
    }
    else if(isPassedInputRelvarIdNull != isThisInputRelvarIdNull)
    {
      return false;
    }

    return true;
  }
  // The hash is computed on the first call from the ids held at that moment and then cached, with
  // -1 meaning "not yet computed". For viewId 10 and inputRelvarId 20 the result is -1 + 10 + 20 =
  // 29, which is the same value ProjectionOperatorEntityKey gives for those ids.
  public int hashCode() {
    if(hashCode == -1)
    {
      if(viewId!=null)
      {
        hashCode += viewId.hashCode();
      }
      if(inputRelvarId!=null)
      {
        hashCode += inputRelvarId.hashCode();
      }
    }
    return hashCode;
  }
  // Prints, for example, "Projection_Operator={VIEW_ID=10,INPUT_RELVAR_ID=20}". An unset id shows
  // as "null".
  public String toString()
  {
    String equal="=";
    String comma=",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("VIEW_ID");
    sb.append(equal);
    sb.append(getViewId());
    sb.append(comma);
    sb.append("INPUT_RELVAR_ID");
    sb.append(equal);
    sb.append(getInputRelvarId());
    sb.append("}");
    return sb.toString();
  }
  // Each id is written as a marker byte: 'p' when it is null, otherwise 's' followed by the 8-byte
  // long. Only the two ids go on the stream; the parent data set and the related beans do not.
  // readExternal must read the fields in this same order, viewId first.
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if (viewId== null)
    {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(viewId);
    }
    if (inputRelvarId== null)
    {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(inputRelvarId);
    }
  }
  // Reads back what writeExternal wrote, in the same order. Any marker other than 'p' is taken to
  // mean that a long follows. A field whose marker is 'p' keeps its current value, which is null
  // for an instance made by the no-arg constructor.
  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException 
  {
    if (in.readByte() != 'p')
    {
      viewId =(java.lang.Long)in.readLong();
    }
    if (in.readByte() != 'p')
    {
      inputRelvarId =(java.lang.Long)in.readLong();
    }
  }

  /**
   * Allows to generate a Predicate based on the given value.
   * @param viewId
   * @return Predicate
   */
  public static BeanPredicate viewIdEqual(Long viewId) {
    return new BeanPredicate("Projection_Operator", "VIEW_ID", viewId, 0);
}
  /**
   * Allows to generate a Predicate based on the given value.
   * @param viewId
   * @return Predicate
   */
  public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId) {
    return new BeanPredicate("Projection_Operator", "VIEW_ID", viewId, 4);
}
  /**
   * Allows to generate a Predicate based on the given value.
   * @param viewId
   * @return Predicate
   */
  public static BeanPredicate viewIdGreaterThan(Long viewId) {
    return new BeanPredicate("Projection_Operator", "VIEW_ID", viewId, 5);
}
  /**
   * Allows to generate a Predicate based on the given value.
   * @param viewId
   * @return Predicate
   */
  public static BeanPredicate viewIdIn(List<Long> viewId) {
    return new BeanPredicate("Projection_Operator", "VIEW_ID", viewId, 8);
}
  /**
   * Allows to generate a Predicate based on the given value.
   * @param viewId
   * @return Predicate
   */
  public static BeanPredicate viewIdLessThanOrEqual(Long viewId) {
    return new BeanPredicate("Projection_Operator", "VIEW_ID", viewId, 6);
}
  /**
   * Allows to generate a Predicate based on the given value.
   * @param viewId
   * @return Predicate
   */
  public static BeanPredicate viewIdLessThan(Long viewId) {
    return new BeanPredicate("Projection_Operator", "VIEW_ID", viewId, 7);
}
  /**
   * Allows to generate a Predicate based on the given value.
   * @param viewId
   * @return Predicate
   */
  public static BeanPredicate viewIdNotEqual(Long viewId) {
    return new BeanPredicate("Projection_Operator", "VIEW_ID", viewId, 1);
}
  /**
   * Allows to generate a Predicate based on the given value.
   * @param viewId
   * @return Predicate
   */
  public static BeanPredicate viewIdNotIn(List<Long> viewId) {
    return new BeanPredicate("Projection_Operator", "VIEW_ID", viewId, 9);
}
  /**
   * Allows to generate a Predicate based on the given value.
   * @param inputRelvarId
   * @return Predicate
   */
  public static BeanPredicate inputRelvarIdEqual(Long inputRelvarId) {
    return new BeanPredicate("Projection_Operator", "INPUT_RELVAR_ID", inputRelvarId, 0);
}
  /**
   * Allows to generate a Predicate based on the given value.
   * @param inputRelvarId
   * @return Predicate
   */
  public static BeanPredicate inputRelvarIdGreaterThanOrEqual(Long inputRelvarId) {
    return new BeanPredicate("Projection_Operator", "INPUT_RELVAR_ID", inputRelvarId, 4);
}
  /**
   * Allows to generate a Predicate based on the given value.
   * @param inputRelvarId
   * @return Predicate
   */
  public static BeanPredicate inputRelvarIdGreaterThan(Long inputRelvarId) {
    return new BeanPredicate("Projection_Operator", "INPUT_RELVAR_ID", inputRelvarId, 5);
}
  /**
   * Allows to generate a Predicate based on the given value.
   * @param inputRelvarId
   * @return Predicate
   */
  public static BeanPredicate inputRelvarIdIn(List<Long> inputRelvarId) {
    return new BeanPredicate("Projection_Operator", "INPUT_RELVAR_ID", inputRelvarId, 8);
}
  /**
   * Allows to generate a Predicate based on the given value.
   * @param inputRelvarId
   * @return Predicate
   */
  public static BeanPredicate inputRelvarIdLessThanOrEqual(Long inputRelvarId) {
    return new BeanPredicate("Projection_Operator", "INPUT_RELVAR_ID", inputRelvarId, 6);
}
  /**
   * Allows to generate a Predicate based on the given value.
   * @param inputRelvarId
   * @return Predicate
   */
  public static BeanPredicate inputRelvarIdLessThan(Long inputRelvarId) {
    return new BeanPredicate("Projection_Operator", "INPUT_RELVAR_ID", inputRelvarId, 7);
}
  /**
   * Allows to generate a Predicate based on the given value.
   * @param inputRelvarId
   * @return Predicate
   */
  public static BeanPredicate inputRelvarIdNotEqual(Long inputRelvarId) {
    return new BeanPredicate("Projection_Operator", "INPUT_RELVAR_ID", inputRelvarId, 1);
}
  /**
   * Allows to generate a Predicate based on the given value.
   * @param inputRelvarId
   * @return Predicate
   */
  public static BeanPredicate inputRelvarIdNotIn(List<Long> inputRelvarId) {
    return new BeanPredicate("Projection_Operator", "INPUT_RELVAR_ID", inputRelvarId, 9);
}


  /**
   *get join object for base table Views to reference table Projection_Operator
   *@param joinType join type
   *@return Join
   */
  public static Join getViewIdJoin(int joinType){
    // Views is the base table here and Projection_Operator the referencing one. Both sides join on
    // VIEW_ID.
    String[] baseColumns = new String[]{"VIEW_ID"};
    String[] refColumns = new String[]{"VIEW_ID"};
    return new Join("Views", "Projection_Operator",
                    baseColumns, refColumns, joinType);
  }

  /**
   *get join object for base table Projection_Operator to reference table Views
   *@param joinType join type
   *@return Join
   */
  public static Join getReversedViewIdJoin(int joinType){

    String[] refColumns = new String[]{"VIEW_ID"};
    String[] baseColumns = new String[]{"VIEW_ID"};
    return new Join("Projection_Operator", "Views",
                    baseColumns, refColumns, joinType);  }

  /**
   *get join object for base table Views to reference table Projection_Operator
   *@param joinType join type
   *@param baseTableAlias base table alias name
   *@param refTableAlias referenced table alias name
   *@return Join
   */
  public static Join getViewIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] baseColumns = new String[]{"VIEW_ID"};
    String[] refColumns = new String[]{"VIEW_ID"};
    // A null or empty alias leaves the table unaliased.
    Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Views",baseTableAlias) : new Table("Views");
    Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Projection_Operator",refTableAlias) : new Table("Projection_Operator");
    return new Join(baseTable, refTable,
                    baseColumns, refColumns, joinType);
  }

  /**
   *get join object for base table Projection_Operator to reference table Views
   *@param joinType join type
   *@param baseTableAlias base table alias name
   *@param refTableAlias referenced table alias name
   *@return Join
   */
  public static Join getReversedViewIdJoin(int joinType,String baseTableAlias,String refTableAlias){

    String[] refColumns = new String[]{"VIEW_ID"};
    String[] baseColumns = new String[]{"VIEW_ID"};
    Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Views",refTableAlias) : new Table("Views");
    Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Projection_Operator",baseTableAlias) : new Table("Projection_Operator");
    return new Join(baseTable, refTable,
                    baseColumns, refColumns, joinType);  }

  /**
   *get join object for base table Relvars to reference table Projection_Operator
   *@param joinType join type
   *@return Join
   */
  public static Join getInputRelvarIdJoin(int joinType){
    // Relvars.RELVAR_ID is matched to this table's INPUT_RELVAR_ID.
    String[] baseColumns = new String[]{"RELVAR_ID"};
    String[] refColumns = new String[]{"INPUT_RELVAR_ID"};
    return new Join("Relvars", "Projection_Operator",
                    baseColumns, refColumns, joinType);
  }

  /**
   *get join object for base table Projection_Operator to reference table Relvars
   *@param joinType join type
   *@return Join
   */
  public static Join getReversedInputRelvarIdJoin(int joinType){

    String[] refColumns = new String[]{"RELVAR_ID"};
    String[] baseColumns = new String[]{"INPUT_RELVAR_ID"};
    return new Join("Projection_Operator", "Relvars",
                    baseColumns, refColumns, joinType);  }

  /**
   *get join object for base table Relvars to reference table Projection_Operator
   *@param joinType join type
   *@param baseTableAlias base table alias name
   *@param refTableAlias referenced table alias name
   *@return Join
   */
  public static Join getInputRelvarIdJoin(int joinType,String baseTableAlias,String refTableAlias){
    String[] baseColumns = new String[]{"RELVAR_ID"};
    String[] refColumns = new String[]{"INPUT_RELVAR_ID"};
    Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Relvars",baseTableAlias) : new Table("Relvars");
    Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Projection_Operator",refTableAlias) : new Table("Projection_Operator");
    return new Join(baseTable, refTable,
                    baseColumns, refColumns, joinType);
  }

  /**
   *get join object for base table Projection_Operator to reference table Relvars
   *@param joinType join type
   *@param baseTableAlias base table alias name
   *@param refTableAlias referenced table alias name
   *@return Join
   */
  public static Join getReversedInputRelvarIdJoin(int joinType,String baseTableAlias,String refTableAlias){

    String[] refColumns = new String[]{"RELVAR_ID"};
    String[] baseColumns = new String[]{"INPUT_RELVAR_ID"};
    Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Relvars",refTableAlias) : new Table("Relvars");
    Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Projection_Operator",baseTableAlias) : new Table("Projection_Operator");
    return new Join(baseTable, refTable,
                    baseColumns, refColumns, joinType);  }

}
