/*
 * Holds one row of the Zia_Prediction_Models table as a bean of seven nullable columns, and lets a
 * shared EntityDataSet load, link, filter and serialize it. Values arrive through update, either
 * from a persistence Row by column name or from an EntityRow by column position. updateRelations
 * then looks up, in the parent data set, the rows that ZIA_PREDICTION_MODEL_ID, BASE_FIELD_ID and
 * TRAINING_CRITERIA_ID point to, and stores them as beans. evaluate answers single-column
 * comparisons in memory using the operator codes that the static BeanPredicate factories embed,
 * and the static Join factories describe the same three links for queries. Equality and hashing
 * depend on the primary key alone, and writeExternal and readExternal share one fixed field order.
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
 * Zia model predictions.
 */
public class Zia_Prediction_Models
  implements Entity, Externalizable
{
  /**
   * Java serialization checks this value when an instance is read back, even though writeExternal
   * and readExternal decide the field layout; changing it makes streams written with the old value
   * unreadable.
   */
  static final long serialVersionUID = -126906087l;
  /**
   * Cached hash, where -1 marks it as not yet computed; hashCode fills it in on the first call
   * made while the primary key is set.
   */
  private int hashCode = -1;
  /**
   * Data set that updateRelations searches for related entities and whose relation index it
   * updates; it stays null after the no-argument constructor until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;

  /**
   * Externalizable needs this public no-argument constructor so readExternal can fill a fresh
   * instance; every column starts null.
   */
  public Zia_Prediction_Models()
  {
    this.hashCode = -1;
  }

  /**
   * Binds the entity to its data set at creation; the columns still start null and are filled by
   * update or the setters.
   */
  public Zia_Prediction_Models(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }

  /**
   * Copies the seven column values from e but not its related beans, so on the copy
   * getZiaPredictionModelIdBean, getBaseFieldIdBean and getTrainingCriteriaIdBean return null
   * until updateRelations runs against the new parent data set.
   */
  public Zia_Prediction_Models(EntityDataSet parentDataSet, Zia_Prediction_Models e)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.ziaPredictionModelId = e.getZiaPredictionModelId();
    this.modelType = e.getModelType();
    this.baseFieldId = e.getBaseFieldId();
    this.modelState = e.getModelState();
    this.algorithm = e.getAlgorithm();
    this.autoTrain = e.getAutoTrain();
    this.trainingCriteriaId = e.getTrainingCriteriaId();
  }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    // The copy belongs to the data set passed in, not to this entity's own data set, and its
    // related beans start empty.
    return new Zia_Prediction_Models(parentDataSet, this);
  }

  @Override
  public String getTableNameInDataBase()
  {
    // Both update overloads compare incoming row table names against this value, and toString
    // prints it as its prefix.
    return "Zia_Prediction_Models";
  }

  @Override
  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    // Rebinds the entity to another data set; later updateRelations calls search the new set,
    // while beans already resolved are kept as they are.
    this.parentDataSet = parentDataSet;
  }

  /**
   * Immutable key identifying an entity by its ZIA_PREDICTION_MODEL_ID alone; getPrimaryKey builds
   * one, and two keys match exactly when their ids are equal.
   */
  public static class ZiaPredictionModelsEntityKey implements Entity.EntityKey
  {
    private final int hashCode;
    private final long ziaPredictionModelId;

    public ZiaPredictionModelsEntityKey(long ziaPredictionModelId)
    {
      this.ziaPredictionModelId = ziaPredictionModelId;
      // The hash is fixed at construction because both fields are final; Long.hashCode folds the
      // high 32 bits into the low ones, so an id of 42 hashes to 42.
      this.hashCode = Long.hashCode(ziaPredictionModelId);
    }

    @Override
    public boolean equals(Object object)
    {
      if (this == object)
        return true;
      // Compares runtime classes exactly, so an instance of any subclass never equals a key of
      // this class even when the ids match.
      if ((object == null) || (getClass() != object.getClass()))
        return false;
      ZiaPredictionModelsEntityKey passedEntityKey = (ZiaPredictionModelsEntityKey) object;
      if (this.ziaPredictionModelId != passedEntityKey.ziaPredictionModelId)
        return false;
      return true;
    }

    @Override
    public int hashCode()
    {
      return this.hashCode;
    }

    @Override
    public String toString()
    {
      // Prints the id in brackets, for example [42].
      return "[" + ziaPredictionModelId + "]";
    }
  }

  @Override
  public Entity.EntityKey getPrimaryKey()
  {
    // The key constructor takes a primitive long, so a null ziaPredictionModelId is unboxed and
    // throws NullPointerException; the primary key must be set before this is called.
    return new ZiaPredictionModelsEntityKey(this.ziaPredictionModelId);
  }

  @Override
  public Row getRowWithPK()
  {
    // Builds a row holding only the primary key column; the other six columns are left unset on
    // it.
    Row row = new Row("Zia_Prediction_Models");
    row.set("ZIA_PREDICTION_MODEL_ID",this.ziaPredictionModelId);
    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;

    Column ZIA_PREDICTION_MODEL_IDColumn = new Column("Zia_Prediction_Models", "ZIA_PREDICTION_MODEL_ID");
    // Matches the single primary key column against this entity's id using comparator code 0, the
    // same code that ziaPredictionModelIdEqual passes for equality.
    pkCriteria = new Criteria(ZIA_PREDICTION_MODEL_IDColumn,this.ziaPredictionModelId,0);
    return pkCriteria;
  }

  /**
   * The one primary key column; isPrimaryKey and getPKColumnDetails both read this shared array.
   */
  private static String[] pkColumns = { "ZIA_PREDICTION_MODEL_ID" };

  /**
   * Primary key.
   */
  private Long ziaPredictionModelId;

  /**
   * Held as a plain integer and only copied, compared, printed and serialized here; no code in
   * this class gives its values a meaning.
   */
  private Integer modelType;

  /**
   * Base field of the model, a Form_Component.
   */
  private Long baseFieldId;

  /**
   * Like modelType and algorithm, a raw integer that evaluate compares numerically for codes 4 to
   * 7.
   */
  private Integer modelState;

  private Integer algorithm;

  /**
   * Enables auto training for the model.
   */
  private Boolean autoTrain;

  /**
   * Workflow used as criteria for training the model.
   */
  private Long trainingCriteriaId;
  /**
   * Related entities that updateRelations resolves from ziaPredictionModelId, baseFieldId and
   * trainingCriteriaId. They are not copied, serialized or compared, and they stay null unless a
   * match is found or a setter fills them.
   */
  private Zia_Models ziaPredictionModelIdBean;
  private Form_Component baseFieldIdBean;
  private Workflow_Files trainingCriteriaIdBean;

  public static String[] getPKColumnDetails()
  {
    // Returns the shared static array itself rather than a copy, so writing into it changes what
    // isPrimaryKey accepts.
    return pkColumns;
  }

  public static boolean isPrimaryKey(String... keys)
  {
    // Returns true only when every given name is a primary key column. ("ZIA_PREDICTION_MODEL_ID")
    // gives true; ("ZIA_PREDICTION_MODEL_ID", "MODEL_TYPE") gives false at the second name; an
    // empty argument list gives true because the loop never runs.
    for (int i = 0; i < keys.length; i++)
    {
      if (!(ArrayUtils.contains(pkColumns, keys[i])))
      {
        return false;
      }
    }
    return true;
  }

  @Override
  public Object get(String columnName)
  {
    // Maps a database column name to its getter; names must match exactly, including case, because
    // String.equals is used.
    if ("ZIA_PREDICTION_MODEL_ID".equals(columnName))
    {
      return getZiaPredictionModelId();
    }
    if ("MODEL_TYPE".equals(columnName))
    {
      return getModelType();
    }
    if ("BASE_FIELD_ID".equals(columnName))
    {
      return getBaseFieldId();
    }
    if ("MODEL_STATE".equals(columnName))
    {
      return getModelState();
    }
    if ("ALGORITHM".equals(columnName))
    {
      return getAlgorithm();
    }
    if ("AUTO_TRAIN".equals(columnName))
    {
      return getAutoTrain();
    }
    if ("TRAINING_CRITERIA_ID".equals(columnName))
    {
      return getTrainingCriteriaId();
    }
    // Any other name, including null, yields null, which a caller cannot tell apart from a known
    // column whose value is null.
    return null;
  }

  public void setZiaPredictionModelId(Long ziaPredictionModelId)
  {
    this.ziaPredictionModelId = ziaPredictionModelId;
  }

  public Long getZiaPredictionModelId()
  {
    return ziaPredictionModelId;
  }

  public void setModelType(Integer modelType)
  {
    this.modelType = modelType;
  }

  public Integer getModelType()
  {
    return modelType;
  }

  public void setBaseFieldId(Long baseFieldId)
  {
    this.baseFieldId = baseFieldId;
  }

  public Long getBaseFieldId()
  {
    return baseFieldId;
  }

  public void setModelState(Integer modelState)
  {
    this.modelState = modelState;
  }

  public Integer getModelState()
  {
    return modelState;
  }

  public void setAlgorithm(Integer algorithm)
  {
    this.algorithm = algorithm;
  }

  public Integer getAlgorithm()
  {
    return algorithm;
  }

  public void setAutoTrain(Boolean autoTrain)
  {
    this.autoTrain = autoTrain;
  }

  public Boolean getAutoTrain()
  {
    return autoTrain;
  }

  public void setTrainingCriteriaId(Long trainingCriteriaId)
  {
    this.trainingCriteriaId = trainingCriteriaId;
  }

  public Long getTrainingCriteriaId()
  {
    return trainingCriteriaId;
  }

  /**
   * updateRelations sets this when the id matches a Zia_Models entity; setting it by hand does not
   * change ziaPredictionModelId.
   */
  public void setZiaPredictionModelIdBean(Zia_Models ziaPredictionModelIdBean)
  {
    this.ziaPredictionModelIdBean = ziaPredictionModelIdBean;
  }

  public Zia_Models getZiaPredictionModelIdBean()
  {
    return ziaPredictionModelIdBean;
  }

  public void setBaseFieldIdBean(Form_Component baseFieldIdBean)
  {
    this.baseFieldIdBean = baseFieldIdBean;
  }

  public Form_Component getBaseFieldIdBean()
  {
    return baseFieldIdBean;
  }

  public void setTrainingCriteriaIdBean(Workflow_Files trainingCriteriaIdBean)
  {
    this.trainingCriteriaIdBean = trainingCriteriaIdBean;
  }

  public Workflow_Files getTrainingCriteriaIdBean()
  {
    return trainingCriteriaIdBean;
  }

  public static Predicate getPKPredicate(Long ziaPredictionModelId)
  {
    // Wraps the single equality predicate in allPredicate; with one member, the combined predicate
    // is true exactly when that member is true.
    return PredicateUtils.allPredicate(new Predicate[]{ziaPredictionModelIdEqual(ziaPredictionModelId)});
  }

  @Override
  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    // A null row is ignored and leaves every column as it was.
    if(row == null)
    {
      return;
    }
    // A row of any other table raises IllegalArgumentException before any field is touched.
    if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }

    // All seven columns are overwritten by name, so a column the row holds as null clears the
    // field. Each cast assumes the row stores Long, Integer and Boolean objects for these columns
    // and throws ClassCastException otherwise.
    setZiaPredictionModelId((Long)row.get("ZIA_PREDICTION_MODEL_ID"));
    setModelType((Integer)row.get("MODEL_TYPE"));
    setBaseFieldId((Long)row.get("BASE_FIELD_ID"));
    setModelState((Integer)row.get("MODEL_STATE"));
    setAlgorithm((Integer)row.get("ALGORITHM"));
    setAutoTrain((Boolean)row.get("AUTO_TRAIN"));
    setTrainingCriteriaId((Long)row.get("TRAINING_CRITERIA_ID"));
  }

  @Override
  public void update(EntityRow row) throws SQLException
  {
    if(row == null)
    {
      return;
    }
    // This overload reads columns by position 0 to 6, in the order the fields are declared: id,
    // model type, base field, model state, algorithm, auto train, training criteria.
    if (!row.getTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    // When the row carries every column, all seven fields are set without checking each position.
    if (row.allColumnValuesPresent())
    {
      setZiaPredictionModelId((Long)row.get(0));
      setModelType((Integer)row.get(1));
      setBaseFieldId((Long)row.get(2));
      setModelState((Integer)row.get(3));
      setAlgorithm((Integer)row.get(4));
      setAutoTrain((Boolean)row.get(5));
      setTrainingCriteriaId((Long)row.get(6));
    }
    else
    {
      // For a partial row, only the positions it carries are copied and the fields for absent
      // positions keep their current values. For example, a row with only positions 0 and 3
      // updates the id and the model state and leaves the other five fields alone.
      if(row.isColumnValuePresent(0))
      {
        setZiaPredictionModelId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1))
      {
        setModelType((Integer)row.get(1));
      }
      if(row.isColumnValuePresent(2))
      {
        setBaseFieldId((Long)row.get(2));
      }
      if(row.isColumnValuePresent(3))
      {
        setModelState((Integer)row.get(3));
      }
      if(row.isColumnValuePresent(4))
      {
        setAlgorithm((Integer)row.get(4));
      }
      if(row.isColumnValuePresent(5))
      {
        setAutoTrain((Boolean)row.get(5));
      }
      if(row.isColumnValuePresent(6))
      {
        setTrainingCriteriaId((Long)row.get(6));
      }
    }
  }

  @Override
  public void updateRelations()
  {
    // Each of the three links is resolved the same way: it is skipped when the foreign key field
    // is null, otherwise looked up in the parent data set, and recorded only if a match is found.
    Zia_Models ziaPredictionModelsFk1Entity = null;
    if(this.ziaPredictionModelId != null)
    {
      // When ZIA_MODEL_ID is the primary key of Zia_Models, a direct key lookup is used; otherwise
      // the data set is searched with an equality predicate on that column.
      // ZIA_PREDICTION_MODEL_ID serves both as this entity's primary key and as this foreign key.
      if(Zia_Models.isPrimaryKey("ZIA_MODEL_ID"))
      {
        Zia_Models.ZiaModelsEntityKey key = new Zia_Models.ZiaModelsEntityKey(ziaPredictionModelId);
        ziaPredictionModelsFk1Entity = (Zia_Models)parentDataSet.getEntity("Zia_Models",key);
      }
      else
      {
        BeanPredicate ziaPredictionModelsFk1Predicate = Zia_Models.ziaModelIdEqual(this.ziaPredictionModelId);
        ziaPredictionModelsFk1Entity = (Zia_Models)parentDataSet.getEntity(ziaPredictionModelsFk1Predicate);
      }
    }
    // If nothing matches, the bean keeps whatever it held before. On a match the bean is set, and
    // updateRelationIndex is called with the match, this entity and the linking column name.
    if(ziaPredictionModelsFk1Entity != null)
    {
      setZiaPredictionModelIdBean(ziaPredictionModelsFk1Entity);
      parentDataSet.updateRelationIndex(ziaPredictionModelsFk1Entity, this,"ZIA_PREDICTION_MODEL_ID");
    }
    Form_Component ziaPredictionModelsFk2Entity = null;
    if(this.baseFieldId != null)
    {
      // Same lookup for BASE_FIELD_ID against FORM_COMPONENT_ID in Form_Component.
      if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
      {
        Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(baseFieldId);
        ziaPredictionModelsFk2Entity = (Form_Component)parentDataSet.getEntity("Form_Component",key);
      }
      else
      {
        BeanPredicate ziaPredictionModelsFk2Predicate = Form_Component.formComponentIdEqual(this.baseFieldId);
        ziaPredictionModelsFk2Entity = (Form_Component)parentDataSet.getEntity(ziaPredictionModelsFk2Predicate);
      }
    }
    if(ziaPredictionModelsFk2Entity != null)
    {
      setBaseFieldIdBean(ziaPredictionModelsFk2Entity);
      parentDataSet.updateRelationIndex(ziaPredictionModelsFk2Entity, this,"BASE_FIELD_ID");
    }
    Workflow_Files ziaPredictionModelsFk3Entity = null;
    if(this.trainingCriteriaId != null)
    {
      // Same lookup for TRAINING_CRITERIA_ID against WORKFLOW_ID in Workflow_Files. parentDataSet
      // must be set whenever any of the three foreign keys is non-null, since every lookup
      // dereferences it.
      if(Workflow_Files.isPrimaryKey("WORKFLOW_ID"))
      {
        Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(trainingCriteriaId);
        ziaPredictionModelsFk3Entity = (Workflow_Files)parentDataSet.getEntity("Workflow_Files",key);
      }
      else
      {
        BeanPredicate ziaPredictionModelsFk3Predicate = Workflow_Files.workflowIdEqual(this.trainingCriteriaId);
        ziaPredictionModelsFk3Entity = (Workflow_Files)parentDataSet.getEntity(ziaPredictionModelsFk3Predicate);
      }
    }
    if(ziaPredictionModelsFk3Entity != null)
    {
      setTrainingCriteriaIdBean(ziaPredictionModelsFk3Entity);
      parentDataSet.updateRelationIndex(ziaPredictionModelsFk3Entity, this,"TRAINING_CRITERIA_ID");
    }
  }

  // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in.
  @Override
  public boolean evaluate(String columnName, Object value, int operator)
  {
    // Dispatches first on the column name, then on the operator code. Codes 0 and 1 pass the value
    // uncast, codes 4 to 7 cast it to the column's Long or Integer type, and codes 8 and 9 cast it
    // to a Collection, so a value of the wrong type for those codes throws ClassCastException.
    if ("ZIA_PREDICTION_MODEL_ID".equals(columnName))
    {
      switch (operator)
      {
        case 0:
        {
          return BeanPredicateUtil.equal(getZiaPredictionModelId(),value);
        }
        case 1:
        {
          return BeanPredicateUtil.notEqual(getZiaPredictionModelId(),value);
        }
        case 4:
        {
          // A value such as Integer 5 passed for this Long column fails the cast here even though
          // it would be a valid number.
          return BeanPredicateUtil.greaterThanOrEqual(getZiaPredictionModelId(),(Long)value);
        }
        case 5:
        {
          return BeanPredicateUtil.greaterThan(getZiaPredictionModelId(),(Long)value);
        }
        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getZiaPredictionModelId(),(Long)value);
        }
        case 7:
        {
          return BeanPredicateUtil.lessThan(getZiaPredictionModelId(),(Long)value);
        }
        case 8:
        {
          // The value must be a Collection such as the List that ziaPredictionModelIdIn stores;
          // membership is decided by BeanPredicateUtil.in.
          return BeanPredicateUtil.in(getZiaPredictionModelId(),(Collection)value);
        }
        case 9:
        {
          return BeanPredicateUtil.notIn(getZiaPredictionModelId(),(Collection)value);
        }
        default:
        {
          // An operator this column does not handle, such as 2 or 3, leaves the switch and reaches
          // the final return false.
          break;
        }
      }
    }
    else if ("MODEL_TYPE".equals(columnName))
    {
      switch (operator)
      {
        case 0:
        {
          return BeanPredicateUtil.equal(getModelType(),value);
        }
        case 1:
        {
          return BeanPredicateUtil.notEqual(getModelType(),value);
        }
        case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(getModelType(),(Integer)value);
        }
        case 5:
        {
          return BeanPredicateUtil.greaterThan(getModelType(),(Integer)value);
        }
        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getModelType(),(Integer)value);
        }
        case 7:
        {
          return BeanPredicateUtil.lessThan(getModelType(),(Integer)value);
        }
        case 8:
        {
          return BeanPredicateUtil.in(getModelType(),(Collection)value);
        }
        case 9:
        {
          return BeanPredicateUtil.notIn(getModelType(),(Collection)value);
        }
        default:
        {
          break;
        }
      }
    }
    else if ("BASE_FIELD_ID".equals(columnName))
    {
      switch (operator)
      {
        case 0:
        {
          return BeanPredicateUtil.equal(getBaseFieldId(),value);
        }
        case 1:
        {
          return BeanPredicateUtil.notEqual(getBaseFieldId(),value);
        }
        case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(getBaseFieldId(),(Long)value);
        }
        case 5:
        {
          return BeanPredicateUtil.greaterThan(getBaseFieldId(),(Long)value);
        }
        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getBaseFieldId(),(Long)value);
        }
        case 7:
        {
          return BeanPredicateUtil.lessThan(getBaseFieldId(),(Long)value);
        }
        case 8:
        {
          return BeanPredicateUtil.in(getBaseFieldId(),(Collection)value);
        }
        case 9:
        {
          return BeanPredicateUtil.notIn(getBaseFieldId(),(Collection)value);
        }
        default:
        {
          break;
        }
      }
    }
    else if ("MODEL_STATE".equals(columnName))
    {
      switch (operator)
      {
        case 0:
        {
          return BeanPredicateUtil.equal(getModelState(),value);
        }
        case 1:
        {
          return BeanPredicateUtil.notEqual(getModelState(),value);
        }
        case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(getModelState(),(Integer)value);
        }
        case 5:
        {
          return BeanPredicateUtil.greaterThan(getModelState(),(Integer)value);
        }
        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getModelState(),(Integer)value);
        }
        case 7:
        {
          return BeanPredicateUtil.lessThan(getModelState(),(Integer)value);
        }
        case 8:
        {
          return BeanPredicateUtil.in(getModelState(),(Collection)value);
        }
        case 9:
        {
          return BeanPredicateUtil.notIn(getModelState(),(Collection)value);
        }
        default:
        {
          break;
        }
      }
    }
    else if ("ALGORITHM".equals(columnName))
    {
      switch (operator)
      {
        case 0:
        {
          return BeanPredicateUtil.equal(getAlgorithm(),value);
        }
        case 1:
        {
          return BeanPredicateUtil.notEqual(getAlgorithm(),value);
        }
        case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(getAlgorithm(),(Integer)value);
        }
        case 5:
        {
          return BeanPredicateUtil.greaterThan(getAlgorithm(),(Integer)value);
        }
        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getAlgorithm(),(Integer)value);
        }
        case 7:
        {
          return BeanPredicateUtil.lessThan(getAlgorithm(),(Integer)value);
        }
        case 8:
        {
          return BeanPredicateUtil.in(getAlgorithm(),(Collection)value);
        }
        case 9:
        {
          return BeanPredicateUtil.notIn(getAlgorithm(),(Collection)value);
        }
        default:
        {
          break;
        }
      }
    }
    else if ("AUTO_TRAIN".equals(columnName))
    {
      // AUTO_TRAIN accepts only codes 0, 1, 8 and 9; ordering codes on it fall through to false,
      // just as no ordering factories exist for this column.
      switch (operator)
      {
        case 0:
        {
          return BeanPredicateUtil.equal(getAutoTrain(),value);
        }
        case 1:
        {
          return BeanPredicateUtil.notEqual(getAutoTrain(),value);
        }
        case 8:
        {
          return BeanPredicateUtil.in(getAutoTrain(),(Collection)value);
        }
        case 9:
        {
          return BeanPredicateUtil.notIn(getAutoTrain(),(Collection)value);
        }
        default:
        {
          break;
        }
      }
    }
    else if ("TRAINING_CRITERIA_ID".equals(columnName))
    {
      switch (operator)
      {
        case 0:
        {
          return BeanPredicateUtil.equal(getTrainingCriteriaId(),value);
        }
        case 1:
        {
          return BeanPredicateUtil.notEqual(getTrainingCriteriaId(),value);
        }
        case 4:
        {
          return BeanPredicateUtil.greaterThanOrEqual(getTrainingCriteriaId(),(Long)value);
        }
        case 5:
        {
          return BeanPredicateUtil.greaterThan(getTrainingCriteriaId(),(Long)value);
        }
        case 6:
        {
          return BeanPredicateUtil.lessThanOrEqual(getTrainingCriteriaId(),(Long)value);
        }
        case 7:
        {
          return BeanPredicateUtil.lessThan(getTrainingCriteriaId(),(Long)value);
        }
        case 8:
        {
          return BeanPredicateUtil.in(getTrainingCriteriaId(),(Collection)value);
        }
        case 9:
        {
          return BeanPredicateUtil.notIn(getTrainingCriteriaId(),(Collection)value);
        }
        default:
        {
          break;
        }
      }
    }
    // Reached for an unknown column name or an unsupported operator, so neither case raises an
    // error.
    return false;
  }

  @Override
  public boolean equals(Object object)
  {
    // Identity rests on ZIA_PREDICTION_MODEL_ID alone; the other six columns and the related beans
    // are ignored, and the instanceof test lets subclass instances compare equal.
    if(object == null)
    {
      return false;
    }
    if(this == object)
    {
      return true;
    }
    if(!(object instanceof Zia_Prediction_Models))
    {
      return false;
    }
    Zia_Prediction_Models passedZia_Prediction_Models = (Zia_Prediction_Models)object;
    boolean isPassedZiaPredictionModelIdNull = passedZia_Prediction_Models.getZiaPredictionModelId() == null;
    boolean isThisZiaPredictionModelIdNull = this.ziaPredictionModelId == null;
    // When both ids are present they must be equal. When exactly one is null the entities differ,
    // and when both are null the entities are treated as equal.
    if (!(isPassedZiaPredictionModelIdNull || isThisZiaPredictionModelIdNull))
    {
      if(!passedZia_Prediction_Models.getZiaPredictionModelId().equals(this.ziaPredictionModelId))
      {
        return false;
      }
    }
    else if(isPassedZiaPredictionModelIdNull != isThisZiaPredictionModelIdNull)
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    // Computed once, as -1 plus the id's hash: an id of 5 gives -1 + 5 = 4. With a null id nothing
    // is added and -1 is returned, which keeps every null-id entity on the same hash, as equals
    // requires.
    if(hashCode == -1 && ziaPredictionModelId != null)
    {
      this.hashCode += this.ziaPredictionModelId.hashCode();
    }
    return hashCode;
  }

  @Override
  public String toString()
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    // Prints every column in declaration order, for example
    // Zia_Prediction_Models={ZIA_PREDICTION_MODEL_ID=7,MODEL_TYPE=1,...}, with null values shown
    // as the text null.
    sb.append("ZIA_PREDICTION_MODEL_ID").append(equal).append(getZiaPredictionModelId());
    sb.append(comma).append("MODEL_TYPE").append(equal).append(getModelType());
    sb.append(comma).append("BASE_FIELD_ID").append(equal).append(getBaseFieldId());
    sb.append(comma).append("MODEL_STATE").append(equal).append(getModelState());
    sb.append(comma).append("ALGORITHM").append(equal).append(getAlgorithm());
    sb.append(comma).append("AUTO_TRAIN").append(equal).append(getAutoTrain());
    sb.append(comma).append("TRAINING_CRITERIA_ID").append(equal).append(getTrainingCriteriaId());
    sb.append("}");
    return sb.toString();
  }

  // Each field is preceded by a marker byte: 112 for null, 115 for a present value.
  @Override
  public void writeExternal(ObjectOutput out) throws IOException
  {
    // Fields are written in declaration order, and readExternal must read them in the same order.
    // A model with id 7 and all other fields null writes 115, the eight bytes of 7, then six 112
    // bytes: 15 bytes in all.
    if(ziaPredictionModelId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(ziaPredictionModelId);
    }
    if(modelType == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeInt(modelType);
    }
    if(baseFieldId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(baseFieldId);
    }
    if(modelState == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeInt(modelState);
    }
    if(algorithm == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeInt(algorithm);
    }
    if(autoTrain == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      // writeBoolean puts the flag in one byte after its marker, so a present autoTrain takes two
      // bytes.
      out.writeBoolean(autoTrain);
    }
    if(trainingCriteriaId == null)
    {
      out.writeByte(112);
    }
    else
    {
      out.writeByte(115);
      out.writeLong(trainingCriteriaId);
    }
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    // Any marker other than 112 is taken as present and the value after it is read; the reads must
    // stay in step with writeExternal, or every later field is read from the wrong bytes. On 112
    // the field is not assigned and keeps its current value, which is null on an instance from the
    // no-argument constructor.
    if(in.readByte() != 112)
    {
      ziaPredictionModelId = in.readLong();
    }
    if(in.readByte() != 112)
    {
      modelType = in.readInt();
    }
    if(in.readByte() != 112)
    {
      baseFieldId = in.readLong();
    }
    if(in.readByte() != 112)
    {
      modelState = in.readInt();
    }
    if(in.readByte() != 112)
    {
      algorithm = in.readInt();
    }
    if(in.readByte() != 112)
    {
      autoTrain = in.readBoolean();
    }
    if(in.readByte() != 112)
    {
      trainingCriteriaId = in.readLong();
    }
  }

  /**
   * Each factory builds a BeanPredicate naming this table, one column, the given value and the
   * operator code that matches the factory's name, which are the same codes evaluate switches on.
   */
  public static BeanPredicate ziaPredictionModelIdEqual(final Long ziaPredictionModelId)
  {
    return new BeanPredicate("Zia_Prediction_Models","ZIA_PREDICTION_MODEL_ID",ziaPredictionModelId,0);
  }

  public static BeanPredicate ziaPredictionModelIdGreaterThanOrEqual(final Long ziaPredictionModelId)
  {
    return new BeanPredicate("Zia_Prediction_Models","ZIA_PREDICTION_MODEL_ID",ziaPredictionModelId,4);
  }

  public static BeanPredicate ziaPredictionModelIdGreaterThan(final Long ziaPredictionModelId)
  {
    return new BeanPredicate("Zia_Prediction_Models","ZIA_PREDICTION_MODEL_ID",ziaPredictionModelId,5);
  }

  /**
   * The In and NotIn forms take a List as the value, which evaluate casts to Collection for codes
   * 8 and 9.
   */
  public static BeanPredicate ziaPredictionModelIdIn(List<Long> ziaPredictionModelId)
  {
    return new BeanPredicate("Zia_Prediction_Models","ZIA_PREDICTION_MODEL_ID",ziaPredictionModelId,8);
  }

  public static BeanPredicate ziaPredictionModelIdLessThanOrEqual(final Long ziaPredictionModelId)
  {
    return new BeanPredicate("Zia_Prediction_Models","ZIA_PREDICTION_MODEL_ID",ziaPredictionModelId,6);
  }

  public static BeanPredicate ziaPredictionModelIdLessThan(final Long ziaPredictionModelId)
  {
    return new BeanPredicate("Zia_Prediction_Models","ZIA_PREDICTION_MODEL_ID",ziaPredictionModelId,7);
  }

  public static BeanPredicate ziaPredictionModelIdNotEqual(final Long ziaPredictionModelId)
  {
    return new BeanPredicate("Zia_Prediction_Models","ZIA_PREDICTION_MODEL_ID",ziaPredictionModelId,1);
  }

  public static BeanPredicate ziaPredictionModelIdNotIn(List<Long> ziaPredictionModelId)
  {
    return new BeanPredicate("Zia_Prediction_Models","ZIA_PREDICTION_MODEL_ID",ziaPredictionModelId,9);
  }

  /**
   * The MODEL_TYPE factories take Integer values, which evaluate casts to Integer for the ordering
   * codes.
   */
  public static BeanPredicate modelTypeEqual(final Integer modelType)
  {
    return new BeanPredicate("Zia_Prediction_Models","MODEL_TYPE",modelType,0);
  }

  public static BeanPredicate modelTypeGreaterThanOrEqual(final Integer modelType)
  {
    return new BeanPredicate("Zia_Prediction_Models","MODEL_TYPE",modelType,4);
  }

  public static BeanPredicate modelTypeGreaterThan(final Integer modelType)
  {
    return new BeanPredicate("Zia_Prediction_Models","MODEL_TYPE",modelType,5);
  }

  public static BeanPredicate modelTypeIn(List<Integer> modelType)
  {
    return new BeanPredicate("Zia_Prediction_Models","MODEL_TYPE",modelType,8);
  }

  public static BeanPredicate modelTypeLessThanOrEqual(final Integer modelType)
  {
    return new BeanPredicate("Zia_Prediction_Models","MODEL_TYPE",modelType,6);
  }

  public static BeanPredicate modelTypeLessThan(final Integer modelType)
  {
    return new BeanPredicate("Zia_Prediction_Models","MODEL_TYPE",modelType,7);
  }

  public static BeanPredicate modelTypeNotEqual(final Integer modelType)
  {
    return new BeanPredicate("Zia_Prediction_Models","MODEL_TYPE",modelType,1);
  }

  public static BeanPredicate modelTypeNotIn(List<Integer> modelType)
  {
    return new BeanPredicate("Zia_Prediction_Models","MODEL_TYPE",modelType,9);
  }

  /**
   * The BASE_FIELD_ID factories take Long values, matching the Long cast evaluate applies for
   * codes 4 to 7.
   */
  public static BeanPredicate baseFieldIdEqual(final Long baseFieldId)
  {
    return new BeanPredicate("Zia_Prediction_Models","BASE_FIELD_ID",baseFieldId,0);
  }

  public static BeanPredicate baseFieldIdGreaterThanOrEqual(final Long baseFieldId)
  {
    return new BeanPredicate("Zia_Prediction_Models","BASE_FIELD_ID",baseFieldId,4);
  }

  public static BeanPredicate baseFieldIdGreaterThan(final Long baseFieldId)
  {
    return new BeanPredicate("Zia_Prediction_Models","BASE_FIELD_ID",baseFieldId,5);
  }

  public static BeanPredicate baseFieldIdIn(List<Long> baseFieldId)
  {
    return new BeanPredicate("Zia_Prediction_Models","BASE_FIELD_ID",baseFieldId,8);
  }

  public static BeanPredicate baseFieldIdLessThanOrEqual(final Long baseFieldId)
  {
    return new BeanPredicate("Zia_Prediction_Models","BASE_FIELD_ID",baseFieldId,6);
  }

  public static BeanPredicate baseFieldIdLessThan(final Long baseFieldId)
  {
    return new BeanPredicate("Zia_Prediction_Models","BASE_FIELD_ID",baseFieldId,7);
  }

  public static BeanPredicate baseFieldIdNotEqual(final Long baseFieldId)
  {
    return new BeanPredicate("Zia_Prediction_Models","BASE_FIELD_ID",baseFieldId,1);
  }

  public static BeanPredicate baseFieldIdNotIn(List<Long> baseFieldId)
  {
    return new BeanPredicate("Zia_Prediction_Models","BASE_FIELD_ID",baseFieldId,9);
  }

  public static BeanPredicate modelStateEqual(final Integer modelState)
  {
    return new BeanPredicate("Zia_Prediction_Models","MODEL_STATE",modelState,0);
  }

  public static BeanPredicate modelStateGreaterThanOrEqual(final Integer modelState)
  {
    return new BeanPredicate("Zia_Prediction_Models","MODEL_STATE",modelState,4);
  }

  public static BeanPredicate modelStateGreaterThan(final Integer modelState)
  {
    return new BeanPredicate("Zia_Prediction_Models","MODEL_STATE",modelState,5);
  }

  public static BeanPredicate modelStateIn(List<Integer> modelState)
  {
    return new BeanPredicate("Zia_Prediction_Models","MODEL_STATE",modelState,8);
  }

  public static BeanPredicate modelStateLessThanOrEqual(final Integer modelState)
  {
    return new BeanPredicate("Zia_Prediction_Models","MODEL_STATE",modelState,6);
  }

  public static BeanPredicate modelStateLessThan(final Integer modelState)
  {
    return new BeanPredicate("Zia_Prediction_Models","MODEL_STATE",modelState,7);
  }

  public static BeanPredicate modelStateNotEqual(final Integer modelState)
  {
    return new BeanPredicate("Zia_Prediction_Models","MODEL_STATE",modelState,1);
  }

  public static BeanPredicate modelStateNotIn(List<Integer> modelState)
  {
    return new BeanPredicate("Zia_Prediction_Models","MODEL_STATE",modelState,9);
  }

  public static BeanPredicate algorithmEqual(final Integer algorithm)
  {
    return new BeanPredicate("Zia_Prediction_Models","ALGORITHM",algorithm,0);
  }

  public static BeanPredicate algorithmGreaterThanOrEqual(final Integer algorithm)
  {
    return new BeanPredicate("Zia_Prediction_Models","ALGORITHM",algorithm,4);
  }

  public static BeanPredicate algorithmGreaterThan(final Integer algorithm)
  {
    return new BeanPredicate("Zia_Prediction_Models","ALGORITHM",algorithm,5);
  }

  public static BeanPredicate algorithmIn(List<Integer> algorithm)
  {
    return new BeanPredicate("Zia_Prediction_Models","ALGORITHM",algorithm,8);
  }

  public static BeanPredicate algorithmLessThanOrEqual(final Integer algorithm)
  {
    return new BeanPredicate("Zia_Prediction_Models","ALGORITHM",algorithm,6);
  }

  public static BeanPredicate algorithmLessThan(final Integer algorithm)
  {
    return new BeanPredicate("Zia_Prediction_Models","ALGORITHM",algorithm,7);
  }

  public static BeanPredicate algorithmNotEqual(final Integer algorithm)
  {
    return new BeanPredicate("Zia_Prediction_Models","ALGORITHM",algorithm,1);
  }

  public static BeanPredicate algorithmNotIn(List<Integer> algorithm)
  {
    return new BeanPredicate("Zia_Prediction_Models","ALGORITHM",algorithm,9);
  }

  /**
   * AUTO_TRAIN has only equality and membership factories, because evaluate supports no ordering
   * comparisons on this Boolean column.
   */
  public static BeanPredicate autoTrainEqual(final Boolean autoTrain)
  {
    return new BeanPredicate("Zia_Prediction_Models","AUTO_TRAIN",autoTrain,0);
  }

  public static BeanPredicate autoTrainIn(List<Boolean> autoTrain)
  {
    return new BeanPredicate("Zia_Prediction_Models","AUTO_TRAIN",autoTrain,8);
  }

  public static BeanPredicate autoTrainNotEqual(final Boolean autoTrain)
  {
    return new BeanPredicate("Zia_Prediction_Models","AUTO_TRAIN",autoTrain,1);
  }

  public static BeanPredicate autoTrainNotIn(List<Boolean> autoTrain)
  {
    return new BeanPredicate("Zia_Prediction_Models","AUTO_TRAIN",autoTrain,9);
  }

  /**
   * The TRAINING_CRITERIA_ID factories take Long values, matching the field's type and evaluate's
   * casts.
   */
  public static BeanPredicate trainingCriteriaIdEqual(final Long trainingCriteriaId)
  {
    return new BeanPredicate("Zia_Prediction_Models","TRAINING_CRITERIA_ID",trainingCriteriaId,0);
  }

  public static BeanPredicate trainingCriteriaIdGreaterThanOrEqual(final Long trainingCriteriaId)
  {
    return new BeanPredicate("Zia_Prediction_Models","TRAINING_CRITERIA_ID",trainingCriteriaId,4);
  }

  public static BeanPredicate trainingCriteriaIdGreaterThan(final Long trainingCriteriaId)
  {
    return new BeanPredicate("Zia_Prediction_Models","TRAINING_CRITERIA_ID",trainingCriteriaId,5);
  }

  public static BeanPredicate trainingCriteriaIdIn(List<Long> trainingCriteriaId)
  {
    return new BeanPredicate("Zia_Prediction_Models","TRAINING_CRITERIA_ID",trainingCriteriaId,8);
  }

  public static BeanPredicate trainingCriteriaIdLessThanOrEqual(final Long trainingCriteriaId)
  {
    return new BeanPredicate("Zia_Prediction_Models","TRAINING_CRITERIA_ID",trainingCriteriaId,6);
  }

  public static BeanPredicate trainingCriteriaIdLessThan(final Long trainingCriteriaId)
  {
    return new BeanPredicate("Zia_Prediction_Models","TRAINING_CRITERIA_ID",trainingCriteriaId,7);
  }

  public static BeanPredicate trainingCriteriaIdNotEqual(final Long trainingCriteriaId)
  {
    return new BeanPredicate("Zia_Prediction_Models","TRAINING_CRITERIA_ID",trainingCriteriaId,1);
  }

  public static BeanPredicate trainingCriteriaIdNotIn(List<Long> trainingCriteriaId)
  {
    return new BeanPredicate("Zia_Prediction_Models","TRAINING_CRITERIA_ID",trainingCriteriaId,9);
  }

  /**
   * Zia_Models is the base table and this table the referenced one, joined on ZIA_MODEL_ID =
   * ZIA_PREDICTION_MODEL_ID; joinType is passed to Join unchanged.
   */
  public static Join getZiaPredictionModelIdJoin(final int joinType)
  {
    String[] baseColumns = new String[]{"ZIA_MODEL_ID"};
    String[] refColumns = new String[]{"ZIA_PREDICTION_MODEL_ID"};
    return new Join("Zia_Models","Zia_Prediction_Models",baseColumns,refColumns,joinType);
  }

  /**
   * The reversed form swaps the roles: this table is the base and Zia_Models the referenced table,
   * on the same column pair.
   */
  public static Join getReversedZiaPredictionModelIdJoin(final int joinType)
  {
    String[] refColumns = new String[]{"ZIA_MODEL_ID"};
    String[] baseColumns = new String[]{"ZIA_PREDICTION_MODEL_ID"};
    return new Join("Zia_Prediction_Models","Zia_Models",baseColumns,refColumns,joinType);
  }

  /**
   * Same join as the one-argument form, but either table may carry an alias.
   */
  public static Join getZiaPredictionModelIdJoin(final int joinType, final String baseTableAlias, final String refTableAlias)
  {
    String[] baseColumns = new String[]{"ZIA_MODEL_ID"};
    String[] refColumns = new String[]{"ZIA_PREDICTION_MODEL_ID"};
    // A null or empty alias gives an unaliased Table, so callers may pass either to mean no alias.
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Zia_Models",baseTableAlias) : new Table("Zia_Models");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Zia_Prediction_Models",refTableAlias) : new Table("Zia_Prediction_Models");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  public static Join getReversedZiaPredictionModelIdJoin(final int joinType, final String baseTableAlias, final String refTableAlias)
  {
    String[] refColumns = new String[]{"ZIA_MODEL_ID"};
    String[] baseColumns = new String[]{"ZIA_PREDICTION_MODEL_ID"};
    // Here the aliases follow the swapped roles: baseTableAlias names this table and refTableAlias
    // names Zia_Models.
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Zia_Models",refTableAlias) : new Table("Zia_Models");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Zia_Prediction_Models",baseTableAlias) : new Table("Zia_Prediction_Models");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * Same pattern for BASE_FIELD_ID, with Form_Component as the base table joined on
   * FORM_COMPONENT_ID.
   */
  public static Join getBaseFieldIdJoin(final int joinType)
  {
    String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
    String[] refColumns = new String[]{"BASE_FIELD_ID"};
    return new Join("Form_Component","Zia_Prediction_Models",baseColumns,refColumns,joinType);
  }

  public static Join getReversedBaseFieldIdJoin(final int joinType)
  {
    String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
    String[] baseColumns = new String[]{"BASE_FIELD_ID"};
    return new Join("Zia_Prediction_Models","Form_Component",baseColumns,refColumns,joinType);
  }

  /**
   * The aliased form follows the same null-or-empty rule as the other aliased joins.
   */
  public static Join getBaseFieldIdJoin(final int joinType, final String baseTableAlias, final String refTableAlias)
  {
    String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
    String[] refColumns = new String[]{"BASE_FIELD_ID"};
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Form_Component",baseTableAlias) : new Table("Form_Component");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Zia_Prediction_Models",refTableAlias) : new Table("Zia_Prediction_Models");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  public static Join getReversedBaseFieldIdJoin(final int joinType, final String baseTableAlias, final String refTableAlias)
  {
    String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
    String[] baseColumns = new String[]{"BASE_FIELD_ID"};
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Form_Component",refTableAlias) : new Table("Form_Component");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Zia_Prediction_Models",baseTableAlias) : new Table("Zia_Prediction_Models");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  /**
   * Same pattern for TRAINING_CRITERIA_ID, with Workflow_Files as the base table joined on
   * WORKFLOW_ID.
   */
  public static Join getTrainingCriteriaIdJoin(final int joinType)
  {
    String[] baseColumns = new String[]{"WORKFLOW_ID"};
    String[] refColumns = new String[]{"TRAINING_CRITERIA_ID"};
    return new Join("Workflow_Files","Zia_Prediction_Models",baseColumns,refColumns,joinType);
  }

  public static Join getReversedTrainingCriteriaIdJoin(final int joinType)
  {
    String[] refColumns = new String[]{"WORKFLOW_ID"};
    String[] baseColumns = new String[]{"TRAINING_CRITERIA_ID"};
    return new Join("Zia_Prediction_Models","Workflow_Files",baseColumns,refColumns,joinType);
  }

  public static Join getTrainingCriteriaIdJoin(final int joinType, final String baseTableAlias, final String refTableAlias)
  {
    String[] baseColumns = new String[]{"WORKFLOW_ID"};
    String[] refColumns = new String[]{"TRAINING_CRITERIA_ID"};
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Workflow_Files",baseTableAlias) : new Table("Workflow_Files");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Zia_Prediction_Models",refTableAlias) : new Table("Zia_Prediction_Models");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }

  public static Join getReversedTrainingCriteriaIdJoin(final int joinType, final String baseTableAlias, final String refTableAlias)
  {
    String[] refColumns = new String[]{"WORKFLOW_ID"};
    String[] baseColumns = new String[]{"TRAINING_CRITERIA_ID"};
    // As in the other reversed forms, refTableAlias names Workflow_Files and baseTableAlias names
    // this table.
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Workflow_Files",refTableAlias) : new Table("Workflow_Files");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Zia_Prediction_Models",baseTableAlias) : new Table("Zia_Prediction_Models");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
}
