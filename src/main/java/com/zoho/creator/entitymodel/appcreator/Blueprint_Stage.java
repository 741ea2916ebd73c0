/*
 * Represents one row of the Blueprint_Stage table as an in-memory entity keyed by STAGE_ID, with
 * BLUEPRINT_ID and PICKLIST_ID linking to Blueprint and Form_Picklist_Option rows. Values arrive
 * through update, either from a persistence Row or from an EntityRow. Afterwards updateRelations
 * must run, with a parent data set attached, to turn the two ids into related beans. Identity,
 * equality, hashing and the key object all rest on stageId alone. Static factories build
 * BeanPredicate filters and Join objects whose operator codes match those that evaluate handles,
 * and writeExternal and readExternal stream the three ids in a fixed order.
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

public class Blueprint_Stage
  implements Entity, Externalizable
{
  static final long serialVersionUID = 374119454L;
  
  /**
   * Cached hash, where -1 means not yet computed; every constructor resets it, so a copy computes
   * its hash from its own stageId.
   */
  private int hashCode = -1;
  
  /**
   * Data set that updateRelations uses to look up related entities and record relation indexes; it
   * stays null after the no-arg constructor until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;
  
  public Blueprint_Stage()
  {
    this.hashCode = -1;
  }
  
  public Blueprint_Stage(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  
  /**
   * Copies only the three id columns and not the related beans, so updateRelations must run again
   * against the new data set to fill them.
   */
  public Blueprint_Stage(EntityDataSet parentDataSet, Blueprint_Stage source)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.stageId = source.getStageId();
    this.blueprintId = source.getBlueprintId();
    this.picklistId = source.getPicklistId();
  }
  
  /**
   * Value key wrapping a primitive stage id, so data set lookups compare ids by value; the hash is
   * fixed at construction because the id is final.
   */
  public static class BlueprintStageEntityKey
    implements Entity.EntityKey
  {
    private final long stageId;
    private final int hashCode;
    
    public BlueprintStageEntityKey(long stageId)
    {
      this.stageId = stageId;
      this.hashCode = Long.hashCode(stageId);
    }
    
    public boolean equals(Object object)
    {
      if (this == object) {
        return true;
      }
      // Compares exact classes, so a key of another entity type holding the same number never
      // matches.
      if ((object == null) || (getClass() != object.getClass())) {
        return false;
      }
      BlueprintStageEntityKey passedEntityKey = (BlueprintStageEntityKey)object;
      if (this.stageId != passedEntityKey.stageId) {
        return false;
      }
      return true;
    }
    
    public int hashCode()
    {
      return this.hashCode;
    }
    
    public String toString()
    {
      return "[" + this.stageId + "]";
    }
  }
  
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Blueprint_Stage(parentDataSet, this);
  }
  
  public String getTableNameInDataBase()
  {
    return "Blueprint_Stage";
  }
  
  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }
  
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  
  /**
   * Requires stageId to be set, because longValue on a null stageId throws NullPointerException.
   */
  public Entity.EntityKey getPrimaryKey()
  {
    return new BlueprintStageEntityKey(this.stageId.longValue());
  }
  
  /**
   * Builds a Row that holds only the key column, which is enough to identify this record.
   */
  public Row getRowWithPK()
  {
    Row row = new Row("Blueprint_Stage");
    row.set("STAGE_ID", this.stageId);
    return row;
  }
  
  /**
   * Built fresh on each call from the current stageId, so it follows any later setStageId.
   */
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    Column stageIdColumn = new Column("Blueprint_Stage", "STAGE_ID");
    pkCriteria = new Criteria(stageIdColumn, this.stageId, 0);
    return pkCriteria;
  }
  
  /**
   * This shared array is returned as is by getPKColumnDetails, so a caller that alters it changes
   * what isPrimaryKey accepts.
   */
  private static String[] pkColumns = { "STAGE_ID" };
  private Long stageId;
  private Long blueprintId;
  private Long picklistId;
  /**
   * Resolved related objects, set only by updateRelations or the setters; they are neither written
   * by writeExternal nor copied by the copy constructor.
   */
  private Blueprint blueprintIdBean;
  private Form_Picklist_Option picklistIdBean;
  
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * True only if every given name is a key column; with no arguments the loop never runs and the
   * result is true. For example ("STAGE_ID") gives true, while ("STAGE_ID", "BLUEPRINT_ID") gives
   * false at the second name.
   */
  public static boolean isPrimaryKey(String... keys)
  {
    boolean result = true;
    for (int i = 0; i < keys.length; i++) {
      if (!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    return result;
  }
  
  /**
   * Maps a column name to its getter; an unknown name or null returns null, the same as a known
   * column whose value is unset.
   */
  public Object get(String columnName)
  {
    Object value = null;
    if ("STAGE_ID".equals(columnName)) {
      value = getStageId();
    } else if ("BLUEPRINT_ID".equals(columnName)) {
      value = getBlueprintId();
    } else if ("PICKLIST_ID".equals(columnName)) {
      value = getPicklistId();
    }
    return value;
  }
  
  public void setStageId(Long stageId)
  {
    this.stageId = stageId;
  }
  
  public Long getStageId()
  {
    return this.stageId;
  }
  
  public void setBlueprintId(Long blueprintId)
  {
    this.blueprintId = blueprintId;
  }
  
  public Long getBlueprintId()
  {
    return this.blueprintId;
  }
  
  public void setPicklistId(Long picklistId)
  {
    this.picklistId = picklistId;
  }
  
  public Long getPicklistId()
  {
    return this.picklistId;
  }
  
  public void setBlueprintIdBean(Blueprint blueprintIdBean)
  {
    this.blueprintIdBean = blueprintIdBean;
  }
  
  public Blueprint getBlueprintIdBean()
  {
    return this.blueprintIdBean;
  }
  
  public void setPicklistIdBean(Form_Picklist_Option picklistIdBean)
  {
    this.picklistIdBean = picklistIdBean;
  }
  
  public Form_Picklist_Option getPicklistIdBean()
  {
    return this.picklistIdBean;
  }
  
  /**
   * Wraps the single STAGE_ID equality predicate in an all-of predicate, which with one member is
   * true exactly when that predicate is.
   */
  public static Predicate getPKPredicate(Long stageId)
  {
    Predicate[] predicates = new Predicate[] { stageIdEqual(stageId) };
    return PredicateUtils.allPredicate(predicates);
  }
  
  public void update(Row row)
    throws DataAccessException, IllegalArgumentException
  {
    if (row == null) {
      return;
    }
    // Rejects a row from any other table before a single field is changed.
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Each value is cast to Long, so a column holding another type throws ClassCastException
    // partway through, with the earlier fields already overwritten.
    setStageId((Long)row.get("STAGE_ID"));
    setBlueprintId((Long)row.get("BLUEPRINT_ID"));
    setPicklistId((Long)row.get("PICKLIST_ID"));
  }
  
  public void update(EntityRow row)
    throws SQLException
  {
    if (row != null)
    {
      if (!row.getTableName().equals(getTableNameInDataBase())) {
        throw new IllegalArgumentException("Table names do not match");
      }
      // Index order is 0 STAGE_ID, 1 BLUEPRINT_ID, 2 PICKLIST_ID; with a complete row every field
      // is overwritten, even with null.
      if (row.allColumnValuesPresent())
      {
        setStageId((Long)row.get(0));
        setBlueprintId((Long)row.get(1));
        setPicklistId((Long)row.get(2));
      }
      else
      {
        // Partial row: only present columns are written, so fields for absent columns keep their
        // previous values.
        if (row.isColumnValuePresent(0)) {
          setStageId((Long)row.get(0));
        }
        if (row.isColumnValuePresent(1)) {
          setBlueprintId((Long)row.get(1));
        }
        if (row.isColumnValuePresent(2)) {
          setPicklistId((Long)row.get(2));
        }
      }
    }
  }
  
  /**
   * Resolves the two foreign ids into beans through parentDataSet, which must be non-null whenever
   * either id is set. If an id is null or no matching entity is found, the existing bean is left
   * as it was and no relation index entry is made.
   */
  public void updateRelations()
  {
    Blueprint blueprintEntity = null;
    if (this.blueprintId != null) {
      // When BLUEPRINT_ID is Blueprint's key, a direct key lookup is used; otherwise the data set
      // is searched with an equality predicate on that column.
      if (Blueprint.isPrimaryKey(new String[] { "BLUEPRINT_ID" }))
      {
        Blueprint.BlueprintEntityKey blueprintKey = new Blueprint.BlueprintEntityKey(this.blueprintId.longValue());
        blueprintEntity = (Blueprint)this.parentDataSet.getEntity("Blueprint", blueprintKey);
      }
      else
      {
        BeanPredicate blueprintPredicate = Blueprint.blueprintIdEqual(this.blueprintId);
        blueprintEntity = (Blueprint)this.parentDataSet.getEntity(blueprintPredicate);
      }
    }
    if (blueprintEntity != null)
    {
      setBlueprintIdBean(blueprintEntity);
      // Registers this stage against the found blueprint in the parent data set's relation index
      // under the column name BLUEPRINT_ID.
      this.parentDataSet.updateRelationIndex(blueprintEntity, this, "BLUEPRINT_ID");
    }
    Form_Picklist_Option picklistOptionEntity = null;
    if (this.picklistId != null) {
      // PICKLIST_ID refers to Form_Picklist_Option's OPTION_ID, so OPTION_ID is the column checked
      // as that entity's key.
      if (Form_Picklist_Option.isPrimaryKey(new String[] { "OPTION_ID" }))
      {
        Form_Picklist_Option.FormPicklistOptionEntityKey picklistOptionKey = new Form_Picklist_Option.FormPicklistOptionEntityKey(this.picklistId.longValue());
        picklistOptionEntity = (Form_Picklist_Option)this.parentDataSet.getEntity("Form_Picklist_Option", picklistOptionKey);
      }
      else
      {
        BeanPredicate picklistOptionPredicate = Form_Picklist_Option.optionIdEqual(this.picklistId);
        picklistOptionEntity = (Form_Picklist_Option)this.parentDataSet.getEntity(picklistOptionPredicate);
      }
    }
    if (picklistOptionEntity != null)
    {
      setPicklistIdBean(picklistOptionEntity);
      this.parentDataSet.updateRelationIndex(picklistOptionEntity, this, "PICKLIST_ID");
    }
  }
  
  /**
   * Tests one column against a value using the operator codes that the predicate factories below
   * also use: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in,
   * 9 not in. Any other code, or an unknown column, falls through to false. Range operators cast
   * the value to Long and 8 and 9 cast it to Collection, so a value of the wrong type throws
   * ClassCastException.
   */
  public boolean evaluate(String columnName, Object value, int operator)
  {
    if ("STAGE_ID".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getStageId(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getStageId(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getStageId(), (Long)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getStageId(), (Long)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getStageId(), (Long)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getStageId(), (Long)value);
      case 8: 
        return BeanPredicateUtil.in(getStageId(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getStageId(), (Collection)value);
      }
    } else if ("BLUEPRINT_ID".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getBlueprintId(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getBlueprintId(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getBlueprintId(), (Long)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getBlueprintId(), (Long)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getBlueprintId(), (Long)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getBlueprintId(), (Long)value);
      case 8: 
        return BeanPredicateUtil.in(getBlueprintId(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getBlueprintId(), (Collection)value);
      }
    } else if ("PICKLIST_ID".equals(columnName)) {
      switch (operator)
      {
      case 0: 
        return BeanPredicateUtil.equal(getPicklistId(), value);
      case 1: 
        return BeanPredicateUtil.notEqual(getPicklistId(), value);
      case 4: 
        return BeanPredicateUtil.greaterThanOrEqual(getPicklistId(), (Long)value);
      case 5: 
        return BeanPredicateUtil.greaterThan(getPicklistId(), (Long)value);
      case 6: 
        return BeanPredicateUtil.lessThanOrEqual(getPicklistId(), (Long)value);
      case 7: 
        return BeanPredicateUtil.lessThan(getPicklistId(), (Long)value);
      case 8: 
        return BeanPredicateUtil.in(getPicklistId(), (Collection)value);
      case 9: 
        return BeanPredicateUtil.notIn(getPicklistId(), (Collection)value);
      }
    }
    return false;
  }
  
  /**
   * Depends only on stageId: two instances with the same id are equal whatever their other columns
   * hold, and two instances whose ids are both null are equal to each other.
   */
  public boolean equals(Object object)
  {
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (!(object instanceof Blueprint_Stage)) {
      return false;
    }
    Blueprint_Stage passedBlueprint_Stage = (Blueprint_Stage)object;
    boolean isPassedStageIdNull = passedBlueprint_Stage.getStageId() == null;
    boolean isThisStageIdNull = this.stageId == null;
    if ((!isPassedStageIdNull) && (!isThisStageIdNull))
    {
      if (!passedBlueprint_Stage.getStageId().equals(this.stageId)) {
        return false;
      }
    }
    else if (isPassedStageIdNull != isThisStageIdNull) {
      return false;
    }
    return true;
  }
  
  /**
   * Starts from -1 and adds the stageId hash once; for example, stageId 10 gives -1 + 10 = 9,
   * which is then kept. With a null stageId the result stays -1, in line with equals treating null
   * ids as equal. The stored value is not recomputed if stageId changes after the first call.
   */
  public int hashCode()
  {
    if ((this.hashCode == -1) && 
      (this.stageId != null)) {
      this.hashCode += this.stageId.hashCode();
    }
    return this.hashCode;
  }
  
  /**
   * Produces for example Blueprint_Stage={STAGE_ID=5,BLUEPRINT_ID=7,PICKLIST_ID=null}, with unset
   * fields printed as null.
   */
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("STAGE_ID");
    sb.append(equal);
    sb.append(getStageId());
    sb.append(comma);
    sb.append("BLUEPRINT_ID");
    sb.append(equal);
    sb.append(getBlueprintId());
    sb.append(comma);
    sb.append("PICKLIST_ID");
    sb.append(equal);
    sb.append(getPicklistId());
    sb.append("}");
    return sb.toString();
  }
  
  // Each field is written as a marker byte (112 = null, 115 = set) followed by the value when set
  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    if (this.stageId == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(this.stageId.longValue());
    }
    if (this.blueprintId == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(this.blueprintId.longValue());
    }
    if (this.picklistId == null) {
      out.writeByte(112);
    } else {
      out.writeByte(115);
      out.writeLong(this.picklistId.longValue());
    }
  }
  
  /**
   * Reads the fields in the same order that writeExternal writes them. Any marker other than 112
   * is taken as a present value and the following long is read. On 112 the field is left as it
   * was, which is null for an instance built by the no-arg constructor.
   */
  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException
  {
    if (in.readByte() != 112) {
      this.stageId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      this.blueprintId = Long.valueOf(in.readLong());
    }
    if (in.readByte() != 112) {
      this.picklistId = Long.valueOf(in.readLong());
    }
  }
  
  /**
   * Each factory builds a BeanPredicate on this table using the operator code that evaluate maps
   * to the same comparison; the In and NotIn forms take a list as the value.
   */
  public static BeanPredicate stageIdEqual(Long stageId)
  {
    return new BeanPredicate("Blueprint_Stage", "STAGE_ID", stageId, 0);
  }
  
  public static BeanPredicate stageIdGreaterThanOrEqual(Long stageId)
  {
    return new BeanPredicate("Blueprint_Stage", "STAGE_ID", stageId, 4);
  }
  
  public static BeanPredicate stageIdGreaterThan(Long stageId)
  {
    return new BeanPredicate("Blueprint_Stage", "STAGE_ID", stageId, 5);
  }
  
  public static BeanPredicate stageIdIn(List<Long> stageId)
  {
    return new BeanPredicate("Blueprint_Stage", "STAGE_ID", stageId, 8);
  }
  
  public static BeanPredicate stageIdLessThanOrEqual(Long stageId)
  {
    return new BeanPredicate("Blueprint_Stage", "STAGE_ID", stageId, 6);
  }
  
  public static BeanPredicate stageIdLessThan(Long stageId)
  {
    return new BeanPredicate("Blueprint_Stage", "STAGE_ID", stageId, 7);
  }
  
  public static BeanPredicate stageIdNotEqual(Long stageId)
  {
    return new BeanPredicate("Blueprint_Stage", "STAGE_ID", stageId, 1);
  }
  
  public static BeanPredicate stageIdNotIn(List<Long> stageId)
  {
    return new BeanPredicate("Blueprint_Stage", "STAGE_ID", stageId, 9);
  }
  
  /**
   * Same set of comparisons as above, applied to BLUEPRINT_ID.
   */
  public static BeanPredicate blueprintIdEqual(Long blueprintId)
  {
    return new BeanPredicate("Blueprint_Stage", "BLUEPRINT_ID", blueprintId, 0);
  }
  
  public static BeanPredicate blueprintIdGreaterThanOrEqual(Long blueprintId)
  {
    return new BeanPredicate("Blueprint_Stage", "BLUEPRINT_ID", blueprintId, 4);
  }
  
  public static BeanPredicate blueprintIdGreaterThan(Long blueprintId)
  {
    return new BeanPredicate("Blueprint_Stage", "BLUEPRINT_ID", blueprintId, 5);
  }
  
  public static BeanPredicate blueprintIdIn(List<Long> blueprintId)
  {
    return new BeanPredicate("Blueprint_Stage", "BLUEPRINT_ID", blueprintId, 8);
  }
  
  public static BeanPredicate blueprintIdLessThanOrEqual(Long blueprintId)
  {
    return new BeanPredicate("Blueprint_Stage", "BLUEPRINT_ID", blueprintId, 6);
  }
  
  public static BeanPredicate blueprintIdLessThan(Long blueprintId)
  {
    return new BeanPredicate("Blueprint_Stage", "BLUEPRINT_ID", blueprintId, 7);
  }
  
  public static BeanPredicate blueprintIdNotEqual(Long blueprintId)
  {
    return new BeanPredicate("Blueprint_Stage", "BLUEPRINT_ID", blueprintId, 1);
  }
  
  public static BeanPredicate blueprintIdNotIn(List<Long> blueprintId)
  {
    return new BeanPredicate("Blueprint_Stage", "BLUEPRINT_ID", blueprintId, 9);
  }
  
  /**
   * Same set of comparisons again, applied to PICKLIST_ID.
   */
  public static BeanPredicate picklistIdEqual(Long picklistId)
  {
    return new BeanPredicate("Blueprint_Stage", "PICKLIST_ID", picklistId, 0);
  }
  
  public static BeanPredicate picklistIdGreaterThanOrEqual(Long picklistId)
  {
    return new BeanPredicate("Blueprint_Stage", "PICKLIST_ID", picklistId, 4);
  }
  
  public static BeanPredicate picklistIdGreaterThan(Long picklistId)
  {
    return new BeanPredicate("Blueprint_Stage", "PICKLIST_ID", picklistId, 5);
  }
  
  public static BeanPredicate picklistIdIn(List<Long> picklistId)
  {
    return new BeanPredicate("Blueprint_Stage", "PICKLIST_ID", picklistId, 8);
  }
  
  public static BeanPredicate picklistIdLessThanOrEqual(Long picklistId)
  {
    return new BeanPredicate("Blueprint_Stage", "PICKLIST_ID", picklistId, 6);
  }
  
  public static BeanPredicate picklistIdLessThan(Long picklistId)
  {
    return new BeanPredicate("Blueprint_Stage", "PICKLIST_ID", picklistId, 7);
  }
  
  public static BeanPredicate picklistIdNotEqual(Long picklistId)
  {
    return new BeanPredicate("Blueprint_Stage", "PICKLIST_ID", picklistId, 1);
  }
  
  public static BeanPredicate picklistIdNotIn(List<Long> picklistId)
  {
    return new BeanPredicate("Blueprint_Stage", "PICKLIST_ID", picklistId, 9);
  }
  
  /**
   * Joins Blueprint as the base table to Blueprint_Stage as the referencing table, on matching
   * BLUEPRINT_ID columns.
   */
  public static Join getBlueprintIdJoin(int joinType)
  {
    String[] baseColumns = { "BLUEPRINT_ID" };
    String[] refColumns = { "BLUEPRINT_ID" };
    return new Join("Blueprint", "Blueprint_Stage", baseColumns, refColumns, joinType);
  }
  
  /**
   * Same columns with the table roles swapped, so Blueprint_Stage is the base table.
   */
  public static Join getReversedBlueprintIdJoin(int joinType)
  {
    String[] refColumns = { "BLUEPRINT_ID" };
    String[] baseColumns = { "BLUEPRINT_ID" };
    return new Join("Blueprint_Stage", "Blueprint", baseColumns, refColumns, joinType);
  }
  
  /**
   * A null or empty alias means that table is used under its own name.
   */
  public static Join getBlueprintIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "BLUEPRINT_ID" };
    String[] refColumns = { "BLUEPRINT_ID" };
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Blueprint") : new Table("Blueprint", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Blueprint_Stage") : new Table("Blueprint_Stage", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * In the reversed form, baseTableAlias names Blueprint_Stage and refTableAlias names Blueprint.
   */
  public static Join getReversedBlueprintIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "BLUEPRINT_ID" };
    String[] baseColumns = { "BLUEPRINT_ID" };
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Blueprint") : new Table("Blueprint", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Blueprint_Stage") : new Table("Blueprint_Stage", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Links Form_Picklist_Option.OPTION_ID as the base column to Blueprint_Stage.PICKLIST_ID;
   * because the column names differ, the two arrays cannot be swapped.
   */
  public static Join getPicklistIdJoin(int joinType)
  {
    String[] baseColumns = { "OPTION_ID" };
    String[] refColumns = { "PICKLIST_ID" };
    return new Join("Form_Picklist_Option", "Blueprint_Stage", baseColumns, refColumns, joinType);
  }
  
  /**
   * Reversed, so PICKLIST_ID becomes the base column and OPTION_ID the reference column.
   */
  public static Join getReversedPicklistIdJoin(int joinType)
  {
    String[] refColumns = { "OPTION_ID" };
    String[] baseColumns = { "PICKLIST_ID" };
    return new Join("Blueprint_Stage", "Form_Picklist_Option", baseColumns, refColumns, joinType);
  }
  
  public static Join getPicklistIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = { "OPTION_ID" };
    String[] refColumns = { "PICKLIST_ID" };
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Form_Picklist_Option") : new Table("Form_Picklist_Option", baseTableAlias);
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Blueprint_Stage") : new Table("Blueprint_Stage", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  /**
   * Here baseTableAlias applies to Blueprint_Stage and refTableAlias to Form_Picklist_Option; a
   * null or empty alias leaves that table unaliased.
   */
  public static Join getReversedPicklistIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = { "OPTION_ID" };
    String[] baseColumns = { "PICKLIST_ID" };
    Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Form_Picklist_Option") : new Table("Form_Picklist_Option", refTableAlias);
    Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Blueprint_Stage") : new Table("Blueprint_Stage", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}
