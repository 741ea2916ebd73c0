/*
 * Holds one row of the Zia_Prediction_Model_Failure_Tracker table. Its only column,
 * ZIA_PREDICTION_MODEL_ID, is both the primary key and the link to a Zia_Prediction_Models row.
 * Values are loaded through one of the update overloads; updateRelations then looks up the linked
 * Zia_Prediction_Models bean in the shared parent EntityDataSet and records the link in that data
 * set's relation index. The static predicate factories use the same operator codes that evaluate
 * switches on, and the join helpers connect the two tables on the shared column. Externalization
 * writes the id after a one-byte null marker.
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

public class Zia_Prediction_Model_Failure_Tracker implements Entity, Externalizable
{
  static final long serialVersionUID = -2142209634l;
  /**
   * Cached result of hashCode(); -1 means not yet computed, and the value is filled from the id on
   * the first call.
   */
  private int hashCode = -1;
  private EntityDataSet parentDataSet;
  public Zia_Prediction_Model_Failure_Tracker()
  {
	hashCode = -1;
  }

  
  public Zia_Prediction_Model_Failure_Tracker(EntityDataSet parentDataSet)
  {
	this.parentDataSet = parentDataSet;
	hashCode = -1;
  }

  /**
   * Copies only the id into the new data set; the related bean and the cached hash are not carried
   * over, so the bean stays null until updateRelations runs against the new data set.
   */
  public Zia_Prediction_Model_Failure_Tracker(EntityDataSet parentDataSet, Zia_Prediction_Model_Failure_Tracker  Zia_Prediction_Model_Failure_TrackerEntity)
  {
    this.parentDataSet = parentDataSet;
	hashCode = -1;
	this.ziaPredictionModelId = Zia_Prediction_Model_Failure_TrackerEntity.getZiaPredictionModelId();
  
  }
  /**
   * Value key used to look up this entity in a data set. Its hash is computed once from
   * Long.hashCode of the id, so id 5 gives 5 here while the entity's own hashCode() gives 4 (see
   * below).
   */
  public static class ZiaPredictionModelFailureTrackerEntityKey implements EntityKey
  { 
  	public ZiaPredictionModelFailureTrackerEntityKey(long ziaPredictionModelId)
	{
	  this.ziaPredictionModelId = ziaPredictionModelId;
	  hashCode=Long.hashCode(ziaPredictionModelId);
	
	}

	private final long ziaPredictionModelId;

   
	private final int hashCode;
	
	/**
	 * Equality requires the exact same class, so a key of another entity with the same id value
	 * never matches.
	 */
	@Override
	public boolean equals(Object obj) 
	{
        if (this == obj) 
		{
            return true;
        }
        if (obj == null||getClass() != obj.getClass()) 
		{
            return false;
        }
	ZiaPredictionModelFailureTrackerEntityKey other = (ZiaPredictionModelFailureTrackerEntityKey) obj;
        if (ziaPredictionModelId != other.ziaPredictionModelId) {
            return false;
        }
	
        return true;
	}
	
	@Override
	public int hashCode() 
	{
		return hashCode;
	}  
	
	@Override
	public String toString()
	{
		// Renders the id in brackets, e.g. "[5]".
		return "["+ziaPredictionModelId+"]";
	 
	} 
  }
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new  Zia_Prediction_Model_Failure_Tracker(parentDataSet, this);
  }
  public String getTableNameInDataBase()
	{
	  return "Zia_Prediction_Model_Failure_Tracker";
	}
  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  public EntityKey getPrimaryKey()
	{
	  return new ZiaPredictionModelFailureTrackerEntityKey(ziaPredictionModelId);
	}
	
	/**
	 * Builds a Row for this table with only the key column set, suitable for identifying the row
	 * rather than carrying its data.
	 */
	public Row getRowWithPK()
	{
	  Row rowObject = new Row("Zia_Prediction_Model_Failure_Tracker");
	  rowObject.set("ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId);
	  return rowObject;
	  
	}
	
	public Criteria getPrimaryKeyCriteria()
	{
	  Criteria criteria = null; 
	  Column zia_prediction_model_failure_tracker_ZIA_PREDICTION_MODEL_IDColumn = new Column("Zia_Prediction_Model_Failure_Tracker","ZIA_PREDICTION_MODEL_ID");
	  // Operator 0 is the same code evaluate treats as equality, so the criteria matches the row
	  // whose id equals this bean's id.
	  criteria   = new Criteria(zia_prediction_model_failure_tracker_ZIA_PREDICTION_MODEL_IDColumn,ziaPredictionModelId,0);
	  return criteria;
	}


  /**
   * Single-column key; isPrimaryKey and getPKColumnDetails both read this array.
   */
  private static String[] pkColumns = {"ZIA_PREDICTION_MODEL_ID"};


private Long ziaPredictionModelId; 

private Zia_Prediction_Models ziaPredictionModelIdBean; 



  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  /**
   * Returns true only when every name passed is a key column; the comparison is case-sensitive,
   * and an empty argument list yields true because the loop never runs.
   */
  public static boolean isPrimaryKey(String... col)
  {

	for(int i = 0;i<col.length;i++)
	{
	 if(!ArrayUtils.contains(pkColumns, col[i]))
	    {
		 return false;   
	    }
	}
    return true;
  }
  /**
   * Only the key column is recognised; any other name returns null, which cannot be told apart
   * from an unset id.
   */
  public Object get(String columnName)
  {
  if("ZIA_PREDICTION_MODEL_ID".equals(columnName))
  {
      return getZiaPredictionModelId();
  }
  return null;
  }
  public void setZiaPredictionModelId(Long value)
  {
    this.ziaPredictionModelId = value;
  }
  
  public Long  getZiaPredictionModelId()
  {
    return this.ziaPredictionModelId;
  }

  public void setZiaPredictionModelIdBean(Zia_Prediction_Models ziaPredictionModelsObj)
  {
    this.ziaPredictionModelIdBean = ziaPredictionModelsObj;
  }
  public Zia_Prediction_Models getZiaPredictionModelIdBean()
  {
    return this.ziaPredictionModelIdBean;
  }


  
  /**
   * Wraps the single equality predicate in an all-of predicate, which with one member matches
   * exactly when that predicate does.
   */
  public static Predicate getPKPredicate(Long ziaPredictionModelId)
  {
	  return PredicateUtils.allPredicate(new Predicate[]{ziaPredictionModelIdEqual(ziaPredictionModelId)})
	  ;
  }
  

  /**
   * A null row is ignored. A row from another table is rejected by comparing its original table
   * name. The cast throws ClassCastException if the stored value is not a Long, and a null value
   * clears the id.
   */
  public void update(Row zia_prediction_model_failure_trackerRow) throws DataAccessException,IllegalArgumentException
  {
    if(zia_prediction_model_failure_trackerRow==null) 
    {
      return;
    }
    if(!zia_prediction_model_failure_trackerRow.getOriginalTableName().equals(getTableNameInDataBase()))
	{
      throw new IllegalArgumentException("Tablenames do not match");
	}
	setZiaPredictionModelId((Long)zia_prediction_model_failure_trackerRow.get("ZIA_PREDICTION_MODEL_ID"));
    
  }

  /**
   * Column index 0 is ZIA_PREDICTION_MODEL_ID. With only one column, the all-present branch and
   * the index-0 branch set the same value; when the value is absent, the current id is kept.
   */
  public void update(EntityRow zia_prediction_model_failure_trackerRow) throws SQLException
  {
    if(zia_prediction_model_failure_trackerRow==null)
    {
      return;
    }
    if(!zia_prediction_model_failure_trackerRow.getTableName().equals(getTableNameInDataBase()))
	{
      throw new IllegalArgumentException("Table names do not match");
	}
    if(zia_prediction_model_failure_trackerRow.allColumnValuesPresent())
    {
      setZiaPredictionModelId((Long)zia_prediction_model_failure_trackerRow.get(0));
     return;
    }
    else if(zia_prediction_model_failure_trackerRow.isColumnValuePresent(0))
    {
      setZiaPredictionModelId((Long)zia_prediction_model_failure_trackerRow.get(0));
    }
  }

  /**
   * Requires parentDataSet to be set whenever the id is non-null. A null id or a failed lookup
   * leaves any earlier bean in place rather than clearing it.
   */
  public void updateRelations()
  {
   Zia_Prediction_Models relatedEntity  =null;
 if(ziaPredictionModelId!= null)
 {
	// When the linking column is the key of Zia_Prediction_Models, a direct key lookup is used;
	// otherwise the data set is searched with an equality predicate.
	if(Zia_Prediction_Models.isPrimaryKey("ZIA_PREDICTION_MODEL_ID"))
	{
   	  relatedEntity = (Zia_Prediction_Models)parentDataSet.getEntity("Zia_Prediction_Models", new Zia_Prediction_Models.ZiaPredictionModelsEntityKey(ziaPredictionModelId));
    }
    else
    {
      BeanPredicate predicate = Zia_Prediction_Models.ziaPredictionModelIdEqual(ziaPredictionModelId);
      relatedEntity = (Zia_Prediction_Models)parentDataSet.getEntity(predicate);
    }

 }
 if(relatedEntity!= null)
 {
   setZiaPredictionModelIdBean(relatedEntity);
   // Registers this bean under the related entity for the linking column so the data set can find
   // referrers later.
   parentDataSet.updateRelationIndex(relatedEntity,this, "ZIA_PREDICTION_MODEL_ID");
 }
  }
  /**
   * Operators 0 and 1 accept any value object. Operators 4 to 7 cast the value to Long and 8 and 9
   * cast it to Collection, so a wrong type throws ClassCastException. Any other column or operator
   * code, such as 2 or 3, returns false.
   */
  public boolean evaluate(String columnName,Object value,int operator)
  {
    if("ZIA_PREDICTION_MODEL_ID".equals(columnName))
    {
        switch(operator)
        {
          case 0:
            return BeanPredicateUtil.equal(getZiaPredictionModelId(),value);
          case 1:
            return BeanPredicateUtil.notEqual(getZiaPredictionModelId(),value);
          case 4:
           return BeanPredicateUtil.greaterThanOrEqual(getZiaPredictionModelId(),(Long) value);
          case 5:
           return BeanPredicateUtil.greaterThan(getZiaPredictionModelId(),(Long) value);
          case 6:
           return BeanPredicateUtil.lessThanOrEqual(getZiaPredictionModelId(),(Long) value);
          case 7:
           return BeanPredicateUtil.lessThan(getZiaPredictionModelId(),(Long) value);
          case 8:
           return BeanPredicateUtil.in(getZiaPredictionModelId(),(Collection) value);
          case 9:
           return BeanPredicateUtil.notIn(getZiaPredictionModelId(),(Collection) value);
        }
    }
    return false;
  }
  /**
   * Two beans are equal when both ids are null or the ids are equal; the data set and the related
   * bean are ignored.
   */
  public boolean equals(Object obj)
  {
    if (obj == null)
        return false;
    if (this == obj)
        return true;
    if (!(obj instanceof  Zia_Prediction_Model_Failure_Tracker))
        return false;
    Zia_Prediction_Model_Failure_Tracker objectRef = ( Zia_Prediction_Model_Failure_Tracker) obj;
    boolean isZiaPredictionModelIdBothNull  =  objectRef.getZiaPredictionModelId()==null;
    boolean isObjectZiaPredictionModelIdNull  =  ziaPredictionModelId==null;
    if(isZiaPredictionModelIdBothNull||isObjectZiaPredictionModelIdNull)
	{
	  
	  // This branch is empty on purpose: both ids being null falls through to the final true,
	  // while only one being null returns false.
	  if(isZiaPredictionModelIdBothNull==isObjectZiaPredictionModelIdNull)
	  {
      }
	  else
	  {
		return false;
	  }
	} 
    else if(!objectRef.getZiaPredictionModelId().equals(ziaPredictionModelId))
    {
      return false;
    }
   
    return true;
  }
  /**
   * Starts from the -1 sentinel and adds the id's hash, so id 5 stores -1 + 5 = 4. A null id
   * stores -1, which is recomputed on every call and still gives -1.
   */
  public int hashCode()
  {
	 if(hashCode != -1) 
	  {
		return hashCode;
	  }
	  else
	  {
		
    hashCode= hashCode+(ziaPredictionModelId!=null?ziaPredictionModelId.hashCode():0);
	  }
	  return hashCode;
  }
/**
 * For id 5 the result is "Zia_Prediction_Model_Failure_Tracker={ZIA_PREDICTION_MODEL_ID=5}", and a
 * null id prints as "null".
 */
public String toString()
  {
    String equal="=";
    String comma=",";
	StringBuilder stringBuilder=new StringBuilder();
    stringBuilder.append(getTableNameInDataBase())
    .append(equal)
    .append("{")
    .append("ZIA_PREDICTION_MODEL_ID")
    .append(equal)
    .append(getZiaPredictionModelId())
    .append("}");
    return stringBuilder.toString();
  }  

  /**
   * Only the id is written: the byte 'p' for null, or 's' followed by the 8-byte long. The data
   * set, the related bean and the cached hash are not serialized.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    if(ziaPredictionModelId==null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong(ziaPredictionModelId.longValue());
    }
  }

  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
  {
    // Any marker other than 'p' is taken to mean a long follows, so the reader must stay in step
    // with writeExternal. A 'p' marker leaves the id null from the no-arg constructor.
    int zia_prediction_model_failure_trackerbit = in.readByte();
    if(zia_prediction_model_failure_trackerbit!='p')
    {
      ziaPredictionModelId = in.readLong();
    }
  }

  /**
   * Each factory below builds a predicate on the key column with the operator code evaluate uses:
   * 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
   */
  public static BeanPredicate ziaPredictionModelIdEqual(Long ziaPredictionModelId)
  {
    return new BeanPredicate("Zia_Prediction_Model_Failure_Tracker","ZIA_PREDICTION_MODEL_ID",ziaPredictionModelId,0);
  }
  public static BeanPredicate ziaPredictionModelIdGreaterThanOrEqual(Long ziaPredictionModelId)
  {
    return new BeanPredicate("Zia_Prediction_Model_Failure_Tracker","ZIA_PREDICTION_MODEL_ID",ziaPredictionModelId,4);
  }
  public static BeanPredicate ziaPredictionModelIdGreaterThan(Long ziaPredictionModelId)
  {
    return new BeanPredicate("Zia_Prediction_Model_Failure_Tracker","ZIA_PREDICTION_MODEL_ID",ziaPredictionModelId,5);
  }
  /**
   * The list is passed as the predicate value, matching the Collection that evaluate expects for
   * code 8.
   */
  public static BeanPredicate ziaPredictionModelIdIn(List<Long> ziaPredictionModelId)
  {
    return new BeanPredicate("Zia_Prediction_Model_Failure_Tracker","ZIA_PREDICTION_MODEL_ID",ziaPredictionModelId,8);
  }
  public static BeanPredicate ziaPredictionModelIdLessThanOrEqual(Long ziaPredictionModelId)
  {
    return new BeanPredicate("Zia_Prediction_Model_Failure_Tracker","ZIA_PREDICTION_MODEL_ID",ziaPredictionModelId,6);
  }
  public static BeanPredicate ziaPredictionModelIdLessThan(Long ziaPredictionModelId)
  {
    return new BeanPredicate("Zia_Prediction_Model_Failure_Tracker","ZIA_PREDICTION_MODEL_ID",ziaPredictionModelId,7);
  }
  public static BeanPredicate ziaPredictionModelIdNotEqual(Long ziaPredictionModelId)
  {
    return new BeanPredicate("Zia_Prediction_Model_Failure_Tracker","ZIA_PREDICTION_MODEL_ID",ziaPredictionModelId,1);
  }
   public static BeanPredicate ziaPredictionModelIdNotIn(List<Long> ziaPredictionModelId)
  {
    return new BeanPredicate("Zia_Prediction_Model_Failure_Tracker","ZIA_PREDICTION_MODEL_ID",ziaPredictionModelId,9);
  }
  /**
   * Zia_Prediction_Models is the base table and this table the referring one, with both sides
   * joined on the same-named column; the reversed variant swaps the table order.
   */
  public static Join getZiaPredictionModelIdJoin(int joinType)
  {
    String [] baseCols = {"ZIA_PREDICTION_MODEL_ID"};
    String [] referredCols = {"ZIA_PREDICTION_MODEL_ID"};
    Join 	JoinObj= new Join("Zia_Prediction_Models","Zia_Prediction_Model_Failure_Tracker",baseCols,referredCols,joinType);
    return JoinObj;
  }  
  public static Join getReversedZiaPredictionModelIdJoin(int joinType)
  {
    String [] referredCols = {"ZIA_PREDICTION_MODEL_ID"};
    String [] baseCols = {"ZIA_PREDICTION_MODEL_ID"};
    Join 	JoinObj= new Join("Zia_Prediction_Model_Failure_Tracker","Zia_Prediction_Models",baseCols,referredCols,joinType);
    return JoinObj;
  }
  /**
   * A null or empty alias falls back to the unaliased table name.
   */
  public static Join getZiaPredictionModelIdJoin(int joinType,String baseTableAlias, String referringTableAlias)
   {
    String [] baseCols = {"ZIA_PREDICTION_MODEL_ID"};
    String [] referredCols = {"ZIA_PREDICTION_MODEL_ID"};
	Table baseTable = baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("Zia_Prediction_Models" ,baseTableAlias):new Table("Zia_Prediction_Models");
	Table referringTable = referringTableAlias!= null&&!referringTableAlias.isEmpty()?new Table("Zia_Prediction_Model_Failure_Tracker" ,referringTableAlias):new Table("Zia_Prediction_Model_Failure_Tracker");
    Join 	joinObj= new  Join(baseTable,referringTable,baseCols,referredCols,joinType);
    return joinObj;
  }

  /**
   * In the reversed form, baseTableAlias applies to this table and referringTableAlias to
   * Zia_Prediction_Models, the opposite of the non-reversed overload.
   */
  public static Join getReversedZiaPredictionModelIdJoin(int joinType, String baseTableAlias, String referringTableAlias)
   {
    String [] referredCols = {"ZIA_PREDICTION_MODEL_ID"};
    String [] baseCols = {"ZIA_PREDICTION_MODEL_ID"};
	Table referringTable = referringTableAlias!= null&&!referringTableAlias.isEmpty()?new Table("Zia_Prediction_Models" ,referringTableAlias):new Table("Zia_Prediction_Models");
	Table baseTable = baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("Zia_Prediction_Model_Failure_Tracker" ,baseTableAlias):new Table("Zia_Prediction_Model_Failure_Tracker");
    Join 	joinObj= new  Join(baseTable,referringTable,baseCols,referredCols,joinType);
    return joinObj;
  }

 
}
