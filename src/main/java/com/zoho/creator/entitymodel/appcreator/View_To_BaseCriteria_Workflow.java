/*
 * Maps one row of the View_To_BaseCriteria_Workflow table to an in-memory entity keyed by VIEW_ID,
 * with FILE_ID and HAS_LIVE_VARIABLE as its other columns. Values arrive through update(Row),
 * update(EntityRow) or readExternal. updateRelations then resolves both id columns against the
 * owning EntityDataSet, attaching the matching AppCreator_Views and Workflow_Files beans. Static
 * factories build BeanPredicates and Joins for queries, and evaluate answers those same predicates
 * in memory using the same operator codes. Equality and hashing depend only on VIEW_ID.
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

public class View_To_BaseCriteria_Workflow implements Entity, Externalizable {
  /**
   * Externalizable still checks this UID, so a stream only reads back into a class whose value
   * matches.
   */
  static final long serialVersionUID = -1729464208L;

  /**
   * -1 marks the cached entity hash as not yet computed; hashCode() fills it on first use.
   */
  private int hashCode = -1;
  /**
   * Data set that updateRelations searches for related entities and whose relation index it
   * updates.
   */
  private EntityDataSet parentDataSet;

  public View_To_BaseCriteria_Workflow() {
    hashCode = -1;
  }

  public View_To_BaseCriteria_Workflow(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies only the three column values; viewIdBean and fileIdBean of the new object stay null
   * until updateRelations runs against the new data set.
   */
  public View_To_BaseCriteria_Workflow(EntityDataSet parentDataSet,
      View_To_BaseCriteria_Workflow other) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.viewId = other.getViewId();
    this.fileId = other.getFileId();
    this.hasLiveVariable = other.getHasLiveVariable();
  }

  /**
   * Primary-key value object holding only VIEW_ID; the hash is computed once, so equal keys with
   * the same id always hash alike.
   */
  public static class ViewToBaseCriteriaWorkflowEntityKey implements EntityKey {
    private final int hashCode;
    private final long viewId;

    /**
     * Takes a primitive long, so unboxing a null Long viewId throws NullPointerException when
     * getPrimaryKey() builds the key.
     */
    public ViewToBaseCriteriaWorkflowEntityKey(long viewId) {
      this.viewId = viewId;
      this.hashCode = Long.hashCode(this.viewId);
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      // Exact class comparison, unlike the entity's equals, so a subclass key never equals this
      // one.
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ViewToBaseCriteriaWorkflowEntityKey passedEntityKey = (ViewToBaseCriteriaWorkflowEntityKey) object;
      if (this.viewId != passedEntityKey.viewId) {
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
      return "[" + this.viewId + "]";
    }
  }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    // The copy is bound to the given data set, not to this entity's current one.
    return new View_To_BaseCriteria_Workflow(parentDataSet, this);
  }

  @Override
  public String getTableNameInDataBase() {
    return "View_To_BaseCriteria_Workflow";
  }

  @Override
  public EntityDataSet getParentDataSet() {
    return this.parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  @Override
  public EntityKey getPrimaryKey() {
    // A fresh key on each call; it snapshots viewId at that moment.
    return new ViewToBaseCriteriaWorkflowEntityKey(this.viewId);
  }

  @Override
  public Row getRowWithPK() {
    // Carries only the key column, enough to identify the row for lookups or deletes.
    Row row = new Row("View_To_BaseCriteria_Workflow");
    row.set("VIEW_ID", this.viewId);
    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Column VIEW_IDColumn = new Column("View_To_BaseCriteria_Workflow", "VIEW_ID");
    // Operator code 0 is the same code that viewIdEqual passes and evaluate treats as equality.
    pkCriteria = new Criteria(VIEW_IDColumn, this.viewId, 0);
    return pkCriteria;
  }

  /**
   * The same array object serves getPKColumnDetails and isPrimaryKey.
   */
  private static String[] pkColumns = new String[] {"VIEW_ID"};
  private Long viewId;
  private Long fileId;
  private Boolean hasLiveVariable;
  /**
   * Set only by updateRelations (or the setter) once a matching AppCreator_Views entity is found.
   */
  private AppCreator_Views viewIdBean;
  /**
   * Set only by updateRelations (or the setter) once a Workflow_Files entity whose WORKFLOW_ID
   * equals fileId is found.
   */
  private Workflow_Files fileIdBean;

  public static String[] getPKColumnDetails() {
    return pkColumns;
  }

  /**
   * True only if every name given is a key column, so ("VIEW_ID") gives true and
   * ("VIEW_ID","FILE_ID") gives false; with no arguments the loop never runs and the result is
   * true.
   */
  public static boolean isPrimaryKey(String... keys) {
    for(int i=0; i<keys.length; i++)
    {
      if(!ArrayUtils.contains(pkColumns,keys[i]))
      {
        return false;
      }
    }
    return true;
  }


  @Override
  public Object get(String columnName) {
    if ("VIEW_ID".equals(columnName)) {
      return getViewId();
    }
    if ("FILE_ID".equals(columnName)) {
      return getFileId();
    }
    if ("HAS_LIVE_VARIABLE".equals(columnName)) {
      return getHasLiveVariable();
    }
    return null;
  }

  public void setViewId(Long viewId) {
    this.viewId=viewId;
  }

  public Long getViewId() {
    return this.viewId;
  }

  public void setFileId(Long fileId) {
    this.fileId=fileId;
  }

  public Long getFileId() {
    return this.fileId;
  }

  public void setHasLiveVariable(Boolean hasLiveVariable) {
    this.hasLiveVariable=hasLiveVariable;
  }

  public Boolean getHasLiveVariable() {
    return this.hasLiveVariable;
  }


  public void setViewIdBean(AppCreator_Views viewIdBean) {
    this.viewIdBean=viewIdBean;
  }

  public AppCreator_Views getViewIdBean() {
    return this.viewIdBean;
  }


  public void setFileIdBean(Workflow_Files fileIdBean) {
    this.fileIdBean=fileIdBean;
  }

  public Workflow_Files getFileIdBean() {
    return this.fileIdBean;
  }

  /**
   * allPredicate over a single element behaves like viewIdEqual(viewId) alone.
   */
  public static Predicate getPKPredicate(Long viewId)
  {
    return PredicateUtils.allPredicate(new Predicate[] {viewIdEqual(viewId)});
  }

  @Override
  public void update(Row row) throws DataAccessException,
      IllegalArgumentException {
    // A null row is ignored and leaves all fields unchanged.
    if (row == null) {
      return;
    }
    // Compares the original table name, so rows from other tables are rejected before any field is
    // touched.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // The casts throw ClassCastException if a column holds another type; fields set before the
    // failure keep their new values.
    setViewId((Long) row.get("VIEW_ID"));
    setFileId((Long) row.get("FILE_ID"));
    setHasLiveVariable((Boolean) row.get("HAS_LIVE_VARIABLE"));
  }

  @Override
  public void update(EntityRow row) throws SQLException {
    if (row != null)
    {
      // Unlike the Row overload, a name mismatch is checked only when the row is non-null, and it
      // throws IllegalArgumentException.
      if(!row.getTableName().equals(getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }
      // Positions 0, 1 and 2 follow the column order VIEW_ID, FILE_ID, HAS_LIVE_VARIABLE.
      if(row.allColumnValuesPresent())
      {
        setViewId((Long) row.get(0));
        setFileId((Long) row.get(1));
        setHasLiveVariable((Boolean) row.get(2));
      }
      else
      {
        // Partial rows update only the columns they carry; the others keep their earlier values.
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
          setHasLiveVariable((Boolean) row.get(2));
        }
      }
    }
  }

  @Override
  public void updateRelations() {
    // Requires parentDataSet to be set whenever viewId or fileId is non-null; otherwise the
    // lookups throw NullPointerException.
    AppCreator_Views viewToBasecriteriaWfFkEntity = null;
     if(viewId != null)
     {
         // Uses the fast key lookup when VIEW_ID is the referenced table's primary key, otherwise
         // a predicate search over the data set.
         if(AppCreator_Views.isPrimaryKey("VIEW_ID"))
         {
           AppCreator_Views.AppCreatorViewsEntityKey key = new AppCreator_Views.AppCreatorViewsEntityKey(this.viewId);
           viewToBasecriteriaWfFkEntity= (AppCreator_Views) parentDataSet.getEntity("AppCreator_Views", key);
         }
         else
         {
           BeanPredicate viewToBasecriteriaWfFkPredicate = AppCreator_Views.viewIdEqual(this.viewId);
           viewToBasecriteriaWfFkEntity =  (AppCreator_Views) parentDataSet.getEntity(viewToBasecriteriaWfFkPredicate);
         }
     }
     // When no match is found the existing viewIdBean is left as it was, not cleared.
     if(viewToBasecriteriaWfFkEntity != null)
     {
       setViewIdBean(viewToBasecriteriaWfFkEntity);
       // Records this entity as a dependant of the found view under VIEW_ID, so the data set can
       // reach it from that view.
       parentDataSet.updateRelationIndex(viewToBasecriteriaWfFkEntity,this,"VIEW_ID");
     }

    Workflow_Files viewToBasecriteriaWfFk1Entity = null;
     if(fileId != null)
     {
         // fileId refers to WORKFLOW_ID in Workflow_Files, the same pairing that getFileIdJoin
         // uses.
         if(Workflow_Files.isPrimaryKey("WORKFLOW_ID"))
         {
           Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(this.fileId);
           viewToBasecriteriaWfFk1Entity= (Workflow_Files) parentDataSet.getEntity("Workflow_Files", key);
         }
         else
         {
           BeanPredicate viewToBasecriteriaWfFk1Predicate = Workflow_Files.workflowIdEqual(this.fileId);
           viewToBasecriteriaWfFk1Entity =  (Workflow_Files) parentDataSet.getEntity(viewToBasecriteriaWfFk1Predicate);
         }
     }
     if(viewToBasecriteriaWfFk1Entity != null)
     {
       setFileIdBean(viewToBasecriteriaWfFk1Entity);
       // Records this entity as a dependant of the found workflow file under FILE_ID.
       parentDataSet.updateRelationIndex(viewToBasecriteriaWfFk1Entity,this,"FILE_ID");
     }
  }

  @Override
  public boolean evaluate(String columnName, Object value, int operator) {
    if ("VIEW_ID".equals(columnName)) {
      switch (operator) {
      case 0:
        return BeanPredicateUtil.equal(getViewId(),value);
      case 1:
        return BeanPredicateUtil.notEqual(getViewId(),value);
      case 4:
        // Range operators cast value to Long, so passing another type throws ClassCastException.
        return BeanPredicateUtil.greaterThanOrEqual(getViewId(),(Long) value);
      case 5:
        return BeanPredicateUtil.greaterThan(getViewId(),(Long) value);
      case 6:
        return BeanPredicateUtil.lessThanOrEqual(getViewId(),(Long) value);
      case 7:
        return BeanPredicateUtil.lessThan(getViewId(),(Long) value);
      case 8:
        // In and not-in expect a Collection, as built by viewIdIn and viewIdNotIn from a List.
        return BeanPredicateUtil.in(getViewId(),(Collection) value);
      case 9:
        return BeanPredicateUtil.notIn(getViewId(),(Collection) value);
      }
    }
    else if ("FILE_ID".equals(columnName)) {
      switch (operator) {
      case 0:
        return BeanPredicateUtil.equal(getFileId(),value);
      case 1:
        return BeanPredicateUtil.notEqual(getFileId(),value);
      case 4:
        return BeanPredicateUtil.greaterThanOrEqual(getFileId(),(Long) value);
      case 5:
        return BeanPredicateUtil.greaterThan(getFileId(),(Long) value);
      case 6:
        return BeanPredicateUtil.lessThanOrEqual(getFileId(),(Long) value);
      case 7:
        return BeanPredicateUtil.lessThan(getFileId(),(Long) value);
      case 8:
        return BeanPredicateUtil.in(getFileId(),(Collection) value);
      case 9:
        return BeanPredicateUtil.notIn(getFileId(),(Collection) value);
      }
    }
    else if ("HAS_LIVE_VARIABLE".equals(columnName)) {
      // A Boolean column supports only equality and membership; codes 4 to 7 return false here.
      switch (operator) {
      case 0:
        return BeanPredicateUtil.equal(getHasLiveVariable(),value);
      case 1:
        return BeanPredicateUtil.notEqual(getHasLiveVariable(),value);
      case 8:
        return BeanPredicateUtil.in(getHasLiveVariable(),(Collection) value);
      case 9:
        return BeanPredicateUtil.notIn(getHasLiveVariable(),(Collection) value);
      }
    }
    return false;

  }

  @Override
  public boolean equals(Object object)
  {
    if(object == null)
    {
      return false;
    }
    if(this == object)
    {
      return true;
    }
    // Uses instanceof, so a subclass instance can compare equal to this class.
    if(!(object instanceof View_To_BaseCriteria_Workflow))
    {
      return false;
    }
    View_To_BaseCriteria_Workflow passedView_To_BaseCriteria_Workflow = (View_To_BaseCriteria_Workflow) object;
    boolean isPassedViewIdNull = passedView_To_BaseCriteria_Workflow.getViewId()==null;
    boolean isThisViewIdNull = this.viewId==null;
    // Only viewId is compared, so two rows with the same VIEW_ID but different FILE_ID are equal,
    // and two rows with null VIEW_ID are also equal.
    if(!isPassedViewIdNull && !isThisViewIdNull)
    {
      if(!passedView_To_BaseCriteria_Workflow.getViewId().equals(this.viewId))
      {
        return false;
      }
    }
    else if(isPassedViewIdNull != isThisViewIdNull)
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    // Computed once from viewId on the first call and kept afterwards. For viewId 5, Long.hashCode
    // gives 5 and the cached value becomes -1 + 5 = 4. A null viewId leaves -1, which matches
    // equals treating all null ids alike.
    if(this.hashCode == -1)
    {
      if(this.viewId != null)
      {
        this.hashCode += this.viewId.hashCode();
      }
    }
    return this.hashCode;
  }

  @Override
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    // For viewId 5, fileId null and hasLiveVariable true this yields
    // View_To_BaseCriteria_Workflow={VIEW_ID=5,FILE_ID=null,HAS_LIVE_VARIABLE=true}.
    sb.append(this.getTableNameInDataBase()).append(equal).append("{");
    sb.append("VIEW_ID").append(equal).append(this.getViewId()).append(comma);
    sb.append("FILE_ID").append(equal).append(this.getFileId()).append(comma);
    sb.append("HAS_LIVE_VARIABLE").append(equal).append(this.getHasLiveVariable());
    sb.append("}");
    return sb.toString();

  }

  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    if(this.viewId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(this.viewId);
    }
    if(this.fileId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(this.fileId);
    }
    if(this.hasLiveVariable == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeBoolean(this.hasLiveVariable);
    }
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    if(in.readByte() != 'p')
    {
      this.viewId=in.readLong();
    }
    if(in.readByte() != 'p')
    {
      this.fileId=in.readLong();
    }
    if(in.readByte() != 'p')
    {
    this.hasLiveVariable=in.readBoolean();
    }

  }

  /**
   * Each factory pairs a column with the same operator code that evaluate switches on, so a
   * predicate built here can be checked in memory or turned into a query.
   */
  public static BeanPredicate viewIdEqual(Long viewId) {
    return new BeanPredicate("View_To_BaseCriteria_Workflow", "VIEW_ID", viewId, 0);
  }

  public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId) {
    return new BeanPredicate("View_To_BaseCriteria_Workflow", "VIEW_ID", viewId, 4);
  }


  public static BeanPredicate viewIdGreaterThan(Long viewId) {
    return new BeanPredicate("View_To_BaseCriteria_Workflow", "VIEW_ID", viewId, 5);
  }


  /**
   * The list becomes the Collection that evaluate's in case (code 8) tests membership against.
   */
  public static BeanPredicate viewIdIn(List<Long> viewId) {
    return new BeanPredicate("View_To_BaseCriteria_Workflow", "VIEW_ID", viewId, 8);
  }


  public static BeanPredicate viewIdLessThanOrEqual(Long viewId) {
    return new BeanPredicate("View_To_BaseCriteria_Workflow", "VIEW_ID", viewId, 6);
  }

  public static BeanPredicate viewIdLessThan(Long viewId) {
    return new BeanPredicate("View_To_BaseCriteria_Workflow", "VIEW_ID", viewId, 7);
  }

  public static BeanPredicate viewIdNotEqual(Long viewId) {
    return new BeanPredicate("View_To_BaseCriteria_Workflow", "VIEW_ID", viewId, 1);
  }

  public static BeanPredicate viewIdNotIn(List<Long> viewId) {
    return new BeanPredicate("View_To_BaseCriteria_Workflow", "VIEW_ID", viewId, 9);
  }

  /**
   * FILE_ID predicates use the same codes as the VIEW_ID ones.
   */
  public static BeanPredicate fileIdEqual(Long fileId) {
    return new BeanPredicate("View_To_BaseCriteria_Workflow", "FILE_ID", fileId, 0);
  }

  public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId) {
    return new BeanPredicate("View_To_BaseCriteria_Workflow", "FILE_ID", fileId, 4);
  }


  public static BeanPredicate fileIdGreaterThan(Long fileId) {
    return new BeanPredicate("View_To_BaseCriteria_Workflow", "FILE_ID", fileId, 5);
  }


  public static BeanPredicate fileIdIn(List<Long> fileId) {
    return new BeanPredicate("View_To_BaseCriteria_Workflow", "FILE_ID", fileId, 8);
  }


  public static BeanPredicate fileIdLessThanOrEqual(Long fileId) {
    return new BeanPredicate("View_To_BaseCriteria_Workflow", "FILE_ID", fileId, 6);
  }

  public static BeanPredicate fileIdLessThan(Long fileId) {
    return new BeanPredicate("View_To_BaseCriteria_Workflow", "FILE_ID", fileId, 7);
  }

  public static BeanPredicate fileIdNotEqual(Long fileId) {
    return new BeanPredicate("View_To_BaseCriteria_Workflow", "FILE_ID", fileId, 1);
  }

  public static BeanPredicate fileIdNotIn(List<Long> fileId) {
    return new BeanPredicate("View_To_BaseCriteria_Workflow", "FILE_ID", fileId, 9);
  }

  /**
   * HAS_LIVE_VARIABLE offers only the codes that evaluate supports for a Boolean: 0, 1, 8 and 9.
   */
  public static BeanPredicate hasLiveVariableEqual(Boolean hasLiveVariable) {
    return new BeanPredicate("View_To_BaseCriteria_Workflow", "HAS_LIVE_VARIABLE", hasLiveVariable, 0);
  }

  public static BeanPredicate hasLiveVariableIn(List<Boolean> hasLiveVariable) {
    return new BeanPredicate("View_To_BaseCriteria_Workflow", "HAS_LIVE_VARIABLE", hasLiveVariable, 8);
  }


  public static BeanPredicate hasLiveVariableNotEqual(Boolean hasLiveVariable) {
    return new BeanPredicate("View_To_BaseCriteria_Workflow", "HAS_LIVE_VARIABLE", hasLiveVariable, 1);
  }

  public static BeanPredicate hasLiveVariableNotIn(List<Boolean> hasLiveVariable) {
    return new BeanPredicate("View_To_BaseCriteria_Workflow", "HAS_LIVE_VARIABLE", hasLiveVariable, 9);
  }


  /**
   * Joins AppCreator_Views.VIEW_ID as base to this table's VIEW_ID as referenced; joinType is
   * passed through unchanged.
   */
  public static Join getViewIdJoin(int joinType) {
    String[] baseColumns = {"VIEW_ID"};
    String[] refColumns = {"VIEW_ID"};
    return new Join("AppCreator_Views", "View_To_BaseCriteria_Workflow", baseColumns, refColumns, joinType);
  }


  /**
   * Same column pair with the tables swapped, making this table the base of the join.
   */
  public static Join getReversedViewIdJoin(int joinType) {
    String[] refColumns = {"VIEW_ID"};
    String[] baseColumns = {"VIEW_ID"};
    return new Join("View_To_BaseCriteria_Workflow", "AppCreator_Views", baseColumns, refColumns, joinType);
  }

  public static Join getViewIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = {"VIEW_ID"};
    String[] refColumns = {"VIEW_ID"};
    // A null or empty alias falls back to the plain table name.
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ?new Table("AppCreator_Views",baseTableAlias):new Table("AppCreator_Views");
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ?new Table("View_To_BaseCriteria_Workflow",refTableAlias):new Table("View_To_BaseCriteria_Workflow");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }


  public static Join getReversedViewIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = {"VIEW_ID"};
    String[] baseColumns = {"VIEW_ID"};
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ?new Table("AppCreator_Views",refTableAlias):new Table("AppCreator_Views");
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ?new Table("View_To_BaseCriteria_Workflow",baseTableAlias):new Table("View_To_BaseCriteria_Workflow");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * FILE_ID points at WORKFLOW_ID, so the column names differ on the two sides of the join.
   */
  public static Join getFileIdJoin(int joinType) {
    String[] baseColumns = {"WORKFLOW_ID"};
    String[] refColumns = {"FILE_ID"};
    return new Join("Workflow_Files", "View_To_BaseCriteria_Workflow", baseColumns, refColumns, joinType);
  }


  /**
   * Swaps the roles so this table's FILE_ID is the base column and Workflow_Files.WORKFLOW_ID the
   * referenced one.
   */
  public static Join getReversedFileIdJoin(int joinType) {
    String[] refColumns = {"WORKFLOW_ID"};
    String[] baseColumns = {"FILE_ID"};
    return new Join("View_To_BaseCriteria_Workflow", "Workflow_Files", baseColumns, refColumns, joinType);
  }

  /**
   * Aliases follow the same rule as getViewIdJoin: null or empty means no alias.
   */
  public static Join getFileIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = {"WORKFLOW_ID"};
    String[] refColumns = {"FILE_ID"};
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ?new Table("Workflow_Files",baseTableAlias):new Table("Workflow_Files");
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ?new Table("View_To_BaseCriteria_Workflow",refTableAlias):new Table("View_To_BaseCriteria_Workflow");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }


  /**
   * Here the base alias applies to this table and the ref alias to Workflow_Files, the reverse of
   * getFileIdJoin.
   */
  public static Join getReversedFileIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = {"WORKFLOW_ID"};
    String[] baseColumns = {"FILE_ID"};
    Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ?new Table("Workflow_Files",refTableAlias):new Table("Workflow_Files");
    Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ?new Table("View_To_BaseCriteria_Workflow",baseTableAlias):new Table("View_To_BaseCriteria_Workflow");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

}
