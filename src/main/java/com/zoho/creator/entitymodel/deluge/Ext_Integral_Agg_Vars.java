/*
 * Maps one row of the Ext_Integral_Agg_Vars table, keyed by a single INTEGRAL_EXPRESSION_ID value,
 * to an entity held in an EntityDataSet. Rows enter through the update methods or readExternal,
 * and updateRelations then uses the stored id to find the matching Integral_Agg_Vars entity in the
 * same data set and link it. The id drives all the rest: the primary key object, the key Row and
 * Criteria, equals, hashCode, in-memory predicate evaluation and the compact serialized form.
 * Static helpers build BeanPredicate filters and Join objects between this table and
 * Integral_Agg_Vars on the shared id column.
 */
package com.zoho.creator.entitymodel.deluge;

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
import com.zoho.creator.entitymodel.workengine.Integral_Agg_Vars;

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

/*************************************************
 * Primary Key       : INTEGRAL_EXPRESSION_ID
 * Table FieldNames   :**********  INTEGRAL_EXPRESSION_ID,*********** 
 * Declaration of beans
 * private Long    integralExpressionId 
 * 
 *
 *
 ***********************************************/
 
public class Ext_Integral_Agg_Vars implements Entity , Externalizable{
 
	static final long	serialVersionUID	= 636994376;
  /**
   * Cached hash, where -1 means not yet computed; every constructor sets it back to -1.
   */
  private int hashCode = -1;                                                                 
  /**
   * Data set this entity belongs to; updateRelations looks the related entity up here, so it must
   * be set before that call.
   */
  private EntityDataSet   parentDataSet;
  /**
   * Externalizable needs this no-argument constructor to build the object before readExternal; the
   * data set stays null until setParentDataSet is called.
   */
  public Ext_Integral_Agg_Vars()                                                                     
  {
     hashCode = -1;                                                                             
  }
  public Ext_Integral_Agg_Vars(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  /*
   * creates a copy of the passed object
   */
  public Ext_Integral_Agg_Vars(EntityDataSet parentDataSet,Ext_Integral_Agg_Vars obj)                                                                     
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    // Only the id is copied: the linked bean is not, so the copy starts unlinked, and its hash is
    // recomputed on first use.
    this.setIntegralExpressionId(obj.getIntegralExpressionId());
  }
  /**
   * Immutable lookup key built from a primitive long, so its hash is computed once in the
   * constructor. Equality requires the exact same class and the same id, so a key of another
   * entity type holding an equal number never matches.
   */
  public static class ExtIntegralAggVarsEntityKey implements Entity.EntityKey
  {
	  private final long integralExpressionId;
	  private final int hashCode;

	  public ExtIntegralAggVarsEntityKey(long integralExpressionId)
	  {
		  this.integralExpressionId = integralExpressionId;
		  hashCode = Long.hashCode(integralExpressionId);
	  }
	  @Override
	  public boolean equals(Object object)
	  {
		  if(this == object)
		  {
			  return true;
		  }
		  else if(object == null || getClass() != object.getClass())
		  {
			  return false;
		  }
		  else
		  {
			  ExtIntegralAggVarsEntityKey passedEntityKey = (ExtIntegralAggVarsEntityKey) object;
			  if(integralExpressionId != passedEntityKey.integralExpressionId)
			  {
				  return false;
			  }
			  return true;
		  }
	  }
	  @Override
	  public int hashCode()
	  {
		  return hashCode;
	  }
	  @Override
	  public String toString()
	  {
		  return "["+integralExpressionId+"]";
	  }
  }
  @Override
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    // The copy belongs to the passed data set, not to this entity's one.
    return new Ext_Integral_Agg_Vars(parentDataSet,this);
  }
  public String getTableNameInDataBase()
  {
      return "Ext_Integral_Agg_Vars";
  }
  @Override
  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
    
  @Override
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
      this.parentDataSet =   parentDataSet;
  }
  @Override
  public EntityKey getPrimaryKey()
  {
    EntityKey id;
    // The Long field is unboxed into the key's long parameter, so calling this before an id is set
    // throws NullPointerException.
    id = new ExtIntegralAggVarsEntityKey(integralExpressionId);
    return id;
  }
  @Override
  public Row getRowWithPK()
  {
    Row row;
    row = new Row(getTableNameInDataBase());

	      // The Row carries only the key column, which is enough to name the record.
	      row.set("INTEGRAL_EXPRESSION_ID",integralExpressionId);
    return row;
  }
  @Override
  public Criteria getPrimaryKeyCriteria()
  {
    Criteria pkCriteria = null;
    //Code for populating Column objects
    Column INTEGRAL_EXPRESSION_IDColumn =   new Column(getTableNameInDataBase(),"INTEGRAL_EXPRESSION_ID");
    
    // Comparator 0 is the same code this class uses for equality in its predicates and in
    // evaluate.
    pkCriteria = new Criteria(INTEGRAL_EXPRESSION_IDColumn,integralExpressionId, 0);

    return pkCriteria;
  }
//Getter/Setter Mappings
  
  private  static String[] pkColumns  = new String[]{"INTEGRAL_EXPRESSION_ID"};
  
  /**
   * Returns the shared static array itself, so changing its contents also changes what
   * isPrimaryKey accepts.
   */
  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }
  
  /**
   * True only when every given name is a key column: ("INTEGRAL_EXPRESSION_ID") gives true, adding
   * any other name gives false, and a call with no names gives true because the loop never runs.
   */
  public static boolean isPrimaryKey(String... keys) 
  {
    for(int i=0;i<keys.length;i++)
    {
      if(!ArrayUtils.contains(pkColumns,keys[i]))
      {
          return false;
      }
    }
    return true;
  }
  @Override
  public Object get(String columnName)
  {
    // Any other column name, null included, yields null.
    if("INTEGRAL_EXPRESSION_ID".equals(columnName))	return this.getIntegralExpressionId();

    return null;
  }
  
    /* declarations of primitive-type bean fields */
  private  Long    integralExpressionId;
  
    public void setIntegralExpressionId (Long integralExpressionId)
    {
      this.integralExpressionId = integralExpressionId;
    } 
    
    public Long getIntegralExpressionId ()
    {
      return integralExpressionId;
    } 
  /* declarations of NON-primitive-type bean fields */
    private Integral_Agg_Vars integralExpressionIdBean;

    /**
     * Filled by updateRelations with the matching Integral_Agg_Vars entity found in the parent
     * data set.
     */
    public void setIntegralExpressionIdBean (Integral_Agg_Vars integralExpressionIdBean)
    {
      this.integralExpressionIdBean = integralExpressionIdBean;
    } 
    
    public Integral_Agg_Vars getIntegralExpressionIdBean ()
    {
      return integralExpressionIdBean;
    } 
  
  /* Static methods to get predicates */

  public static Predicate getPKPredicate(Long integralExpressionId)
  {
    // Wraps the single equality predicate in an all-of predicate, which holds exactly when that
    // one predicate does.
    return PredicateUtils.allPredicate(new Predicate[]{integralExpressionIdEqual(integralExpressionId)});
  }
  
    
  @Override
  public void update(Row row) throws DataAccessException,IllegalArgumentException
  {
    // A null row is ignored and leaves the entity unchanged.
    if(row == null) return;
    // Uses the row's original table name, so a row from another table is rejected before any value
    // is read.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // The cast assumes the column holds a Long; any other type throws ClassCastException.
    this.setIntegralExpressionId( (Long) row.get ("INTEGRAL_EXPRESSION_ID"));
  }
  
  @Override
  public void update(EntityRow row) throws SQLException
  {
    if(row != null)
    {
      if(!row.getTableName().equals(getTableNameInDataBase()))
      {
        throw new IllegalArgumentException("Table names do not match");
      }

      // Both branches read index 0, the only column; when that value is absent the current id is
      // kept.
      if(row.allColumnValuesPresent())
      {
        this.setIntegralExpressionId( (Long) row.get(0));
      }
      else if(row.isColumnValuePresent(0))
      {
        this.setIntegralExpressionId( (Long) row.get(0));
      }
    }
  }

  
  /* update relations for this entity bean */

  public void updateRelations()
  {
    Integral_Agg_Vars extIntegralAggVarsFkEntity = null;

    
    // With no id there is nothing to look up, and any earlier bean link is left as it was.
    if(integralExpressionId != null)
    {
     
          // When the shared column is the primary key of Integral_Agg_Vars a direct key lookup is
          // used; otherwise the data set is searched with an equality predicate on that column.
          if(Integral_Agg_Vars.isPrimaryKey("INTEGRAL_EXPRESSION_ID"))
          {
            Integral_Agg_Vars.IntegralAggVarsEntityKey key = new Integral_Agg_Vars.IntegralAggVarsEntityKey(integralExpressionId);

            extIntegralAggVarsFkEntity = (Integral_Agg_Vars)parentDataSet.getEntity("Integral_Agg_Vars",key);
          }
          else // search as a predicate
          {
            BeanPredicate extIntegralAggVarsFkPredicate  =    Integral_Agg_Vars.
                integralExpressionIdEqual(integralExpressionId);

            extIntegralAggVarsFkEntity = (Integral_Agg_Vars)parentDataSet.getEntity(extIntegralAggVarsFkPredicate);
          }
    }

    // Only a found entity is linked; the relation index then records this entity as referring to
    // it through INTEGRAL_EXPRESSION_ID.
    if(extIntegralAggVarsFkEntity != null)
    {
        setIntegralExpressionIdBean(extIntegralAggVarsFkEntity);
        parentDataSet.updateRelationIndex(extIntegralAggVarsFkEntity,
                this,"INTEGRAL_EXPRESSION_ID");
    }
  }
  
  
  /* evaluate the bean against the passed predicate.
   * Returns a boolean - indicating if predicate is satisfied
   */
  @Override
  public boolean evaluate(String columnName,Object value,int operator)
  {
    // Operator codes match the predicate factories below: 0 equal, 1 not equal, 4 at least, 5
    // greater, 6 at most, 7 less, 8 in, 9 not in; any other code or column gives false. For
    // example, with id 12, evaluate("INTEGRAL_EXPRESSION_ID", 10L, 5) returns true.
    if("INTEGRAL_EXPRESSION_ID".equals(columnName))
    {
       switch(operator)
       {
      case 0:
         return BeanPredicateUtil.equal(this.getIntegralExpressionId(),value);
      case 1:
         return BeanPredicateUtil.notEqual(this.getIntegralExpressionId(),value);
      case 4:
         // The ordering cases cast the value to Long, so another type throws ClassCastException;
         // cases 8 and 9 need a Collection instead.
         return BeanPredicateUtil.greaterThanOrEqual(this.getIntegralExpressionId(),(Long)value);
      
      case 5:
         return BeanPredicateUtil.greaterThan(this.getIntegralExpressionId(),(Long)value);
      case 6:
         return BeanPredicateUtil.lessThanOrEqual(this.getIntegralExpressionId(),(Long)value);
      
      case 7:
         return BeanPredicateUtil.lessThan(this.getIntegralExpressionId(),(Long)value);
      
      case 8:
         return BeanPredicateUtil.in(this.getIntegralExpressionId(),(Collection)value);
      case 9:
         return BeanPredicateUtil.notIn(this.getIntegralExpressionId(),(Collection)value);
      
      default:return false; 
       }
    }

    return false;
  }          
  /* hashcode and equals methods */
  public boolean equals(Object object)
  {
    // Any Ext_Integral_Agg_Vars, subclasses included, is equal when both ids are null or both are
    // equal Longs; the linked bean and data set are ignored.
    if(object == null) return false;
    if(this == object) return true;

    if(!(object instanceof Ext_Integral_Agg_Vars)) return false;
    
    
    Ext_Integral_Agg_Vars passedExt_Integral_Agg_Vars = (Ext_Integral_Agg_Vars)object;
    
      boolean isPassedIntegralExpressionIdNull = passedExt_Integral_Agg_Vars.getIntegralExpressionId() == null;
      boolean isThisIntegralExpressionIdNull   = this.integralExpressionId == null;

      if(!isPassedIntegralExpressionIdNull  && !isThisIntegralExpressionIdNull)
      {
          if(!(passedExt_Integral_Agg_Vars.getIntegralExpressionId().equals(this.integralExpressionId)))  return false;
      }
      else
      {
          if(isPassedIntegralExpressionIdNull != isThisIntegralExpressionIdNull) return false;
      }

    return true;
  }
  
  public int hashCode()
  {
    // The sum starts from -1, so id 5 gives -1 + 5 = 4; a null id leaves -1, and this branch then
    // runs again on every call.
    if(hashCode == -1)
    {
    if(integralExpressionId != null)  hashCode += integralExpressionId.hashCode();

    }
    return hashCode;
  }
  
  public String toString()
  {
    // Prints the table name and key, for example Ext_Integral_Agg_Vars={INTEGRAL_EXPRESSION_ID=7},
    // or null for an unset id.
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase() );
    sb.append(equal);
    sb.append("{");
    sb.append( "INTEGRAL_EXPRESSION_ID" );
    sb.append(equal);
    sb.append(this.getIntegralExpressionId() );
  
    sb.append("}");
    return sb.toString();
  
  }
  
  
	@Override
	public void writeExternal(ObjectOutput out)throws IOException 
	{
		// Writes a one-byte marker, 'p' for a null id or 's' followed by the 8-byte value;
		// readExternal must read the same layout in the same order.
		if(integralExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(integralExpressionId);
		}
	}
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		byte isSet = in.readByte();
		// Any marker other than 'p' is taken to be followed by the long value; a 'p' leaves the id
		// untouched.
		if(isSet != 'p')
		{
			setIntegralExpressionId(in.readLong());
		}
	}
  
  
  /* Methods to get predicates for bean fields - START */
  
  /** Method to get the predicate for equality condition
  * @param integralExpressionId
  */
  public static BeanPredicate integralExpressionIdEqual(Long integralExpressionId)
  {
    // The factories share the operator codes used by evaluate, and each names this table and the
    // key column.
    return new BeanPredicate("Ext_Integral_Agg_Vars", "INTEGRAL_EXPRESSION_ID",integralExpressionId,0);
  }
  
  /** Method to get the predicate for 'GREATER THAN OR EQUAL' condition
  * @param integralExpressionId
  */
  public static BeanPredicate integralExpressionIdGreaterThanOrEqual(Long integralExpressionId)
  {
    return new BeanPredicate("Ext_Integral_Agg_Vars", "INTEGRAL_EXPRESSION_ID",integralExpressionId,4);
  }
  /** Method to get the predicate for 'GREATER THAN' condition
  * @param integralExpressionId
  */
  public static BeanPredicate integralExpressionIdGreaterThan(Long integralExpressionId)
  {
    return new BeanPredicate("Ext_Integral_Agg_Vars", "INTEGRAL_EXPRESSION_ID",integralExpressionId,5);
  }
  /** Method to get the predicate for 'IN' condition
   * @param integralExpressionId list of integralExpressionId values
  */
  public static BeanPredicate integralExpressionIdIn(List<Long> integralExpressionId)
  {
    // The value here is a list, which evaluate handles in its in case through a Collection cast.
    return new BeanPredicate("Ext_Integral_Agg_Vars", "INTEGRAL_EXPRESSION_ID",integralExpressionId,8);
  }
  /** Method to get the predicate for 'LESS THAN OR EQUAL' condition
  * @param integralExpressionId
  */
  public static BeanPredicate integralExpressionIdLessThanOrEqual(Long integralExpressionId)
  {
    return new BeanPredicate("Ext_Integral_Agg_Vars", "INTEGRAL_EXPRESSION_ID",integralExpressionId,6);
  }
  /** Method to get the predicate for 'LESS THAN' condition
  * @param integralExpressionId
  */
  public static BeanPredicate integralExpressionIdLessThan(Long integralExpressionId)
  {
    return new BeanPredicate("Ext_Integral_Agg_Vars", "INTEGRAL_EXPRESSION_ID",integralExpressionId,7);
  }
  /** Method to get the predicate for 'NOT EQUAL' condition
  * @param integralExpressionId
  */
  public static BeanPredicate integralExpressionIdNotEqual(Long integralExpressionId)
  {
    return new BeanPredicate("Ext_Integral_Agg_Vars", "INTEGRAL_EXPRESSION_ID",integralExpressionId,1);
  }
  /** Method to get the predicate for 'NOT IN' condition
  * @param integralExpressionId list of integralExpressionId values
  */
  public static BeanPredicate integralExpressionIdNotIn(List<Long> integralExpressionId)
  {
    return new BeanPredicate("Ext_Integral_Agg_Vars", "INTEGRAL_EXPRESSION_ID",integralExpressionId,9);
  }
  
  
  /* Methods to get predicates for bean fields -END */
  
  
  /* Methods to get join using field names  - START */
  public static Join getIntegralExpressionIdJoin(int joinType)
  {
    String[] baseColumns = { "INTEGRAL_EXPRESSION_ID" };

    String[] refColumns = { "INTEGRAL_EXPRESSION_ID" };

    // Integral_Agg_Vars is the base table and this table the referenced one, joined on the
    // equal-named id column; the reversed form below swaps the two tables.
    return new Join("Integral_Agg_Vars", "Ext_Integral_Agg_Vars",
        baseColumns, refColumns, joinType);
  }
  public static Join getReversedIntegralExpressionIdJoin(int joinType)
  {
    String[] refColumns = { "INTEGRAL_EXPRESSION_ID" };

    String[] baseColumns = { "INTEGRAL_EXPRESSION_ID" };

    return new Join("Ext_Integral_Agg_Vars", "Integral_Agg_Vars",
        baseColumns, refColumns, joinType);
  }
  /* Methods to get join using field names  - END */
  
  /* Methods to get join using field names  - START */
  public static Join getIntegralExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns = { "INTEGRAL_EXPRESSION_ID" };

    String[] refColumns = { "INTEGRAL_EXPRESSION_ID" };
    
    Table baseTable = null;
    // A null or empty alias means the table is used under its own name.
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable = new Table("Integral_Agg_Vars",baseTableAlias);
    }
    else
    {
      baseTable = new Table("Integral_Agg_Vars");
    }
    
    Table refTable = null;
    if(refTableAlias!= null && ! refTableAlias.isEmpty())
    {
      refTable = new Table("Ext_Integral_Agg_Vars",refTableAlias);
    }
    else
    {
      refTable = new Table("Ext_Integral_Agg_Vars");
    }

    return new Join(baseTable, refTable,
        baseColumns, refColumns, joinType);
  }
  /**
   * Here baseTableAlias applies to Ext_Integral_Agg_Vars and refTableAlias to Integral_Agg_Vars,
   * the opposite pairing of the non-reversed method.
   */
  public static Join getReversedIntegralExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns = { "INTEGRAL_EXPRESSION_ID" };

    String[] baseColumns = { "INTEGRAL_EXPRESSION_ID" };
    
    
    
    Table refTable = null;
    if(refTableAlias != null && !refTableAlias.isEmpty())
    {
      refTable = new Table("Integral_Agg_Vars",refTableAlias);
    }
    else
    {
      refTable = new Table("Integral_Agg_Vars");
    }
    
    Table baseTable = null;
    if(baseTableAlias != null && !baseTableAlias.isEmpty())
    {
      baseTable = new Table("Ext_Integral_Agg_Vars",baseTableAlias);
    }
    else
    {
      baseTable = new Table("Ext_Integral_Agg_Vars");
    }

    return new Join(baseTable, refTable,
        baseColumns, refColumns, joinType);
  }
  /* Methods to get join using field names  - END */

}
