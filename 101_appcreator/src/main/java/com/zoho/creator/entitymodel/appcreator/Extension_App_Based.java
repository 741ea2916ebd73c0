/*
 * Maps one row of the Extension_App_Based table, a link from an extension id to an application id,
 * onto an in-memory entity that lives inside an EntityDataSet. Column values come in through the
 * two update methods, are read back through get and evaluate, and leave through writeExternal or
 * toString. updateRelations then resolves each id to its Extension or WebApplication entity in the
 * same data set and records the link there. Equality, hashing, the primary-key row and the
 * primary-key criteria all use EXTENSION_ID alone. The static factories build BeanPredicate
 * filters and query Join objects over the two key columns.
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
import com.zoho.creator.entitymodel.EntityKey;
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

public class Extension_App_Based implements Entity, Externalizable
{
	static final long serialVersionUID = -1380943935L;
	/**
	 * Cached hash value; -1 means not yet computed, which is why every constructor sets it back to
	 * -1.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this entity; updateRelations looks up the related entities in it, so it
	 * must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	
	@SuppressWarnings("unused") 
	public Extension_App_Based (){
		this.hashCode = -1; 
	}
	
	@SuppressWarnings("unused") 
	public Extension_App_Based (EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1; 
	}
	
	/**
	 * Copies only the two id columns from the source; the resolved Extension and WebApplication
	 * beans are not copied, so the copy needs its own updateRelations call.
	 */
	public Extension_App_Based (EntityDataSet parentDataSet, Extension_App_Based source)
	{
		Extension_App_Based sourceEntity = source;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1; 
extensionId = sourceEntity.getExtensionId();
applicationId = sourceEntity.getApplicationId();
	}
	
	@Override
	@SuppressWarnings("unused") 
	public Entity getCopy( EntityDataSet parentDataSet) 
	{
		return new Extension_App_Based( parentDataSet, this);
	}
	
	@Override
	@SuppressWarnings("unused") 
	public String getTableNameInDataBase()
	{
		return "Extension_App_Based";
	}
	
	@Override
	public EntityDataSet getParentDataSet()
	{
	  return this.parentDataSet;
	}
	
	@Override
	@SuppressWarnings("unused") 
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
	  this.parentDataSet = parentDataSet;
	}
	
	@Override
	@SuppressWarnings("unused") 
	public EntityKey getPrimaryKey()
	{
	  // EXTENSION_ID is the table's only key column, so the key wraps this single value.
	  Object pkValue=extensionId;
	  return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
	
	@Override
	@SuppressWarnings("unused") 
	public Row getRowWithPK()
	{
	  Row row = new Row("Extension_App_Based");
	  row.set("EXTENSION_ID", extensionId);
	  return row;
	}
	
	@Override
	@SuppressWarnings("unused") 
	public Criteria getPrimaryKeyCriteria()
	{
	  Criteria pkCriteria = null;
	  Column EXTENSION_IDColumn = new Column("Extension_App_Based", "EXTENSION_ID");
	  // Comparison code 0 is the same code that evaluate and extensionIdEqual treat as equality,
	  // so this criteria selects the row whose EXTENSION_ID equals the field.
	  pkCriteria = new Criteria(EXTENSION_IDColumn,extensionId,0);
	  return pkCriteria;
	}
	
  /**
   * Lists the key columns that isPrimaryKey checks against; getPKColumnDetails hands out this same
   * static array.
   */
  @SuppressWarnings({"unused","rawtypes"}) 
  private static String[] pkColumns = 
  {
      "EXTENSION_ID"
  };
  
  
  private Long extensionId;
  private Long applicationId;
  /**
   * Resolved Extension entity for extensionId; it stays null until updateRelations finds a match
   * in the parent data set.
   */
  private Extension extensionIdBean;
  /**
   * Resolved WebApplication entity for applicationId; it is filled the same way as
   * extensionIdBean.
   */
  private WebApplication applicationIdBean;
  
  
  @SuppressWarnings("unchecked") 
  public static String[] getPKColumnDetails() 
  {
    return pkColumns;
  }
	
  /**
   * Returns true only when every given name is a key column. For example, ("EXTENSION_ID") gives
   * true and ("EXTENSION_ID", "APPLICATION_ID") gives false. An empty argument list skips the loop
   * and returns true.
   */
  @SuppressWarnings("unchecked") 
  public static boolean isPrimaryKey(String... keys)
  {
    for (int i = 0; i < keys.length; i++)
    {
      if (!ArrayUtils.contains(pkColumns, keys[i]))
      {
        return false;
      }
    }
    return true;
  }
  
  @Override
  @SuppressWarnings("unused") 
  public Object get(String columnName)
  {
    if ("EXTENSION_ID".equals(columnName))
    {
      return getExtensionId();
    }
    else if ("APPLICATION_ID".equals(columnName))
    {
      return getApplicationId();
    }
    // Unknown column names also return null, so callers can't tell them apart from a column whose
    // value is null.
    return null;
  }
  
  @SuppressWarnings("unused")
  public void setExtensionId(Long extensionId)
  {
    this.extensionId=extensionId;
  }
  public Long getExtensionId()
  {
    return this.extensionId;
  }
  @SuppressWarnings("unused")
  public void setApplicationId(Long applicationId)
  {
    this.applicationId=applicationId;
  }
  public Long getApplicationId()
  {
    return this.applicationId;
  }
  @SuppressWarnings("unused")
  public void setExtensionIdBean(Extension extensionIdBean)
  {
    this.extensionIdBean = extensionIdBean;
  }
  public Extension getExtensionIdBean() 
  {
    return this.extensionIdBean;
  }
  @SuppressWarnings("unused")
  public void setApplicationIdBean(WebApplication applicationIdBean)
  {
    this.applicationIdBean = applicationIdBean;
  }
  public WebApplication getApplicationIdBean() 
  {
    return this.applicationIdBean;
  }
  
	@SuppressWarnings("unchecked")
	public static Predicate getPKPredicate( Long extensionId) 
	{
		// Wraps the single equality predicate in an all-of predicate, so it matches exactly when
		// EXTENSION_ID equals the given value.
		return PredicateUtils.allPredicate(new Predicate[]{extensionIdEqual( extensionId)});
	}

  
  @Override
  @SuppressWarnings("unused") 
  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
  	// A null row is ignored and leaves both fields unchanged.
  	if(row == null)
  	{
  		return;
  	}
  	// Compares the row's original table name, so a row from any other table is rejected before any
  	// field is touched.
  	if(! row.getOriginalTableName().equals(getTableNameInDataBase()))
  	{
  		throw new IllegalArgumentException("Tablenames do not match");
  	}
    // Both columns are cast to Long, so a value of any other type throws ClassCastException; if
    // only the second cast fails, extensionId has already been overwritten.
    setExtensionId((Long)row.get("EXTENSION_ID"));
    setApplicationId((Long)row.get("APPLICATION_ID"));
  }
  
	@Override
	@SuppressWarnings("unused") 
	public void update(EntityRow row) 
		throws SQLException 
	{
		
		if( row != null) 
		{
			if( ! row.getTableName().equals( getTableNameInDataBase()))
			{
				throw new java.lang.IllegalArgumentException("Table names do not match");
			}
			
			// Values are read by position: index 0 is EXTENSION_ID and index 1 is APPLICATION_ID.
			// A full row sets both columns, even to null.
			if( row.allColumnValuesPresent()) 
			{
setExtensionId((Long) row.get( 0));
setApplicationId((Long) row.get( 1));
			}
			else 
			{
// In a partial row only the columns that are present get set, so an absent column keeps its
// current value instead of becoming null.
if( row.isColumnValuePresent( 0))
{
setExtensionId((Long) row.get( 0));
}
if( row.isColumnValuePresent( 1))
{
setApplicationId((Long) row.get( 1));
}
			}
	
		
		}
	}
	
		
  
  @Override
  @SuppressWarnings("unused") 
	public void updateRelations()
	{
	    Extension extensionAppBasedFk1Entity = null;
	  	// With a null extensionId no lookup runs, and the bean and relation index are left as they
	  	// were.
	  	if(extensionId!=null)
	  	{
	  	// When EXTENSION_ID is the key of Extension, a direct key lookup is used; otherwise the
	  	// data set is searched with an equality predicate on that column.
	  	if(Extension.isPrimaryKey("EXTENSION_ID"))
	    {
	     EntityKey key = new com.zoho.creator.entitymodel.EntityKey(extensionId);
	     extensionAppBasedFk1Entity = (Extension) parentDataSet.getEntity("Extension", key);
	    }  
	    else
	    {
	      com.zoho.creator.entitymodel.BeanPredicate extensionAppBasedFk1Predicate = Extension.extensionIdEqual(extensionId);
	      extensionAppBasedFk1Entity = (Extension) parentDataSet.getEntity(extensionAppBasedFk1Predicate);
	    }
	    }
	    // When no match is found, the previously set bean is not cleared.
	    if(extensionAppBasedFk1Entity != null)
	    {
	      setExtensionIdBean(extensionAppBasedFk1Entity);
	      // Records this entity under the found Extension for the EXTENSION_ID link, so the data
	      // set can find the rows that point at it.
	      parentDataSet.updateRelationIndex(extensionAppBasedFk1Entity, this,  "EXTENSION_ID" );
	    }
	    WebApplication extensionAppBasedFk2Entity = null;
	  	if(applicationId!=null)
	  	{
	  	// Same choice as for Extension: a key lookup when APPLICATION_ID is the WebApplication
	  	// key, otherwise a predicate search.
	  	if(WebApplication.isPrimaryKey("APPLICATION_ID"))
	    {
	     EntityKey key = new com.zoho.creator.entitymodel.EntityKey(applicationId);
	     extensionAppBasedFk2Entity = (WebApplication) parentDataSet.getEntity("WebApplication", key);
	    }  
	    else
	    {
	      com.zoho.creator.entitymodel.BeanPredicate extensionAppBasedFk2Predicate = WebApplication.applicationIdEqual(applicationId);
	      extensionAppBasedFk2Entity = (WebApplication) parentDataSet.getEntity(extensionAppBasedFk2Predicate);
	    }
	    }
	    if(extensionAppBasedFk2Entity != null)
	    {
	      setApplicationIdBean(extensionAppBasedFk2Entity);
	      parentDataSet.updateRelationIndex(extensionAppBasedFk2Entity, this,  "APPLICATION_ID" );
	    }
	}
  
  @Override
  @SuppressWarnings("unused") 
  public boolean evaluate(String columnName, Object value, int operator)
  {
    // Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
    // less, 8 in a Collection, 9 not in a Collection. Codes 4 to 9 cast the value, so a value of
    // the wrong type throws ClassCastException.
    if ("EXTENSION_ID".equals(columnName)) 
    {
      switch (operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getExtensionId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getExtensionId(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getExtensionId(),(Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getExtensionId(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getExtensionId(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getExtensionId(),(Long)value);
        case 8:
          return BeanPredicateUtil.in(getExtensionId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getExtensionId(),(Collection)value);
        // Any other operator code breaks out and ends in the false at the end of the method.
        default:
          break;
 		}
    } 
    else if ("APPLICATION_ID".equals(columnName)) 
    {
      switch (operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getApplicationId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getApplicationId(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),(Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getApplicationId(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getApplicationId(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getApplicationId(),(Long)value);
        case 8:
          return BeanPredicateUtil.in(getApplicationId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getApplicationId(),(Collection)value);
        default:
          break;
 		}
    } 
    // Reached for an unknown column name or an unhandled operator code, so neither case can be
    // told apart from a failed comparison.
    return false;
  }
  
 	@Override
 	@SuppressWarnings("unused") 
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
		else if(!(object instanceof Extension_App_Based))
		{
			return false;
		}
		// Equality depends on EXTENSION_ID alone, matching hashCode. Two entities that both have a
		// null extension id are equal whatever their application ids.
		Extension_App_Based passedExtension_App_Based = (Extension_App_Based)object;
					boolean isPassedExtensionIdNull = passedExtension_App_Based.getExtensionId() == null;
			boolean isThisExtensionIdNull = extensionId == null;
			if( !isPassedExtensionIdNull &&  !isThisExtensionIdNull)
			{
				if( ! passedExtension_App_Based.getExtensionId().equals(extensionId)) 
				{
						return false;
				}
			} 
			else if(isPassedExtensionIdNull != isThisExtensionIdNull)
			{
				return false;
			}
				
		return true;
	}
	
	@Override
	@SuppressWarnings("unused") 
	public int hashCode()
	{
  	// Computed once and kept in the field. For extensionId 5, Long.hashCode gives 5, so the result
  	// is -1 + 5 = 4. A null extensionId leaves it at -1, and an extensionId of 0 adds 0, so the
  	// value stays -1 and the method does the check again on every call.
  	if(hashCode == -1)
  	{
				
  	  if(extensionId!=null)
  	  {	
  	    hashCode+=extensionId.hashCode();
  	  }
  	}
  	return hashCode;
	}
	
	@Override
	public String toString() 
	{
		// Builds text such as Extension_App_Based={EXTENSION_ID=7,APPLICATION_ID=null}.
		String equal="=", comma=",";
		StringBuilder sb =new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal).append("{");
			sb.append("EXTENSION_ID").append(equal).append(getExtensionId());
			sb.append(comma);
			sb.append("APPLICATION_ID").append(equal).append(getApplicationId());
		sb.append("}");
		return sb.toString();
	}
  
  @Override
  @SuppressWarnings("unused") 
  public void writeExternal(ObjectOutput out) throws IOException
  {
// Each column is written as a marker byte, 'p' for null or 's' followed by an 8-byte long, in the
// fixed order extensionId then applicationId. For ids 7 and null that gives 's', 7L, 'p', which is
// 10 bytes. The parent data set and the beans are not written.
if(extensionId == null)
{
out.writeByte('p');
}
else
{
out.writeByte('s');
out.writeLong(extensionId);
}
if(applicationId == null)
{
out.writeByte('p');
}
else
{
out.writeByte('s');
out.writeLong(applicationId);
}
  }
  
  @Override
  @SuppressWarnings("unused") 
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
// Must read in the same order that writeExternal writes. Any marker other than 'p' is taken to be
// followed by a long. On a 'p' the field is not assigned, so it keeps the null it got from the
// no-argument constructor.
if(in.readByte() !='p')
{
extensionId=in.readLong();
}
if(in.readByte() !='p')
{
applicationId=in.readLong();
}
  }
	
  @SuppressWarnings("unchecked") 
  public static BeanPredicate extensionIdEqual(Long extensionId)
  {
    // Each factory below pairs a column with one of the operator codes that evaluate understands;
    // this one uses 0, equality on EXTENSION_ID.
    return new BeanPredicate("Extension_App_Based","EXTENSION_ID",extensionId,0);
  }
  
  
  @SuppressWarnings("unchecked") 
  public static BeanPredicate extensionIdGreaterThanOrEqual(Long extensionId)
  {
    return new BeanPredicate("Extension_App_Based","EXTENSION_ID",extensionId,4);
  }
  
  
  @SuppressWarnings("unchecked") 
  public static BeanPredicate extensionIdGreaterThan(Long extensionId)
  {
    return new BeanPredicate("Extension_App_Based","EXTENSION_ID",extensionId,5);
  }
  
  
  /**
   * Codes 8 and 9 take the whole list as the value, which evaluate then casts to a Collection.
   */
  @SuppressWarnings("unchecked") 
  public static BeanPredicate extensionIdIn(List<Long> extensionId)
  {
    return new BeanPredicate("Extension_App_Based","EXTENSION_ID",extensionId,8);
  }
  
  
  @SuppressWarnings("unchecked") 
  public static BeanPredicate extensionIdLessThanOrEqual(Long extensionId)
  {
    return new BeanPredicate("Extension_App_Based","EXTENSION_ID",extensionId,6);
  }
  
  
  @SuppressWarnings("unchecked") 
  public static BeanPredicate extensionIdLessThan(Long extensionId)
  {
    return new BeanPredicate("Extension_App_Based","EXTENSION_ID",extensionId,7);
  }
  
  
  @SuppressWarnings("unchecked") 
  public static BeanPredicate extensionIdNotEqual(Long extensionId)
  {
    return new BeanPredicate("Extension_App_Based","EXTENSION_ID",extensionId,1);
  }
  
  
  @SuppressWarnings("unchecked") 
  public static BeanPredicate extensionIdNotIn(List<Long> extensionId)
  {
    return new BeanPredicate("Extension_App_Based","EXTENSION_ID",extensionId,9);
  }
  
  
  /**
   * Same set of operator codes as the EXTENSION_ID factories, applied to APPLICATION_ID.
   */
  @SuppressWarnings("unchecked") 
  public static BeanPredicate applicationIdEqual(Long applicationId)
  {
    return new BeanPredicate("Extension_App_Based","APPLICATION_ID",applicationId,0);
  }
  
  
  @SuppressWarnings("unchecked") 
  public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
  {
    return new BeanPredicate("Extension_App_Based","APPLICATION_ID",applicationId,4);
  }
  
  
  @SuppressWarnings("unchecked") 
  public static BeanPredicate applicationIdGreaterThan(Long applicationId)
  {
    return new BeanPredicate("Extension_App_Based","APPLICATION_ID",applicationId,5);
  }
  
  
  @SuppressWarnings("unchecked") 
  public static BeanPredicate applicationIdIn(List<Long> applicationId)
  {
    return new BeanPredicate("Extension_App_Based","APPLICATION_ID",applicationId,8);
  }
  
  
  @SuppressWarnings("unchecked") 
  public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
  {
    return new BeanPredicate("Extension_App_Based","APPLICATION_ID",applicationId,6);
  }
  
  
  @SuppressWarnings("unchecked") 
  public static BeanPredicate applicationIdLessThan(Long applicationId)
  {
    return new BeanPredicate("Extension_App_Based","APPLICATION_ID",applicationId,7);
  }
  
  
  @SuppressWarnings("unchecked") 
  public static BeanPredicate applicationIdNotEqual(Long applicationId)
  {
    return new BeanPredicate("Extension_App_Based","APPLICATION_ID",applicationId,1);
  }
  
  
  @SuppressWarnings("unchecked") 
  public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
  {
    return new BeanPredicate("Extension_App_Based","APPLICATION_ID",applicationId,9);
  }
	
	
  @SuppressWarnings("unchecked") 
  public static Join getExtensionIdJoin(int joinType)
  {
    // Extension is the base table and Extension_App_Based the referenced table, joined where their
    // EXTENSION_ID columns are equal.
    String[] baseColumns = {"EXTENSION_ID"};
    String[] refColumns = {"EXTENSION_ID"};
    return new Join("Extension", "Extension_App_Based", baseColumns, refColumns, joinType);
  }
  
  @SuppressWarnings("unchecked") 
  public static Join getReversedExtensionIdJoin(int joinType)
  {
    // Swaps the two tables, so Extension_App_Based becomes the base and Extension the referenced
    // side on the same column.
    String[] refColumns = {"EXTENSION_ID"};
    String[] baseColumns = {"EXTENSION_ID"};
    return new Join("Extension_App_Based", "Extension", baseColumns, refColumns, joinType);
  }
  
  @SuppressWarnings("unchecked") 
  public static Join getExtensionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"EXTENSION_ID"};
    String[] refColumns = {"EXTENSION_ID"};
		Table baseTable;
    // A null or empty alias falls back to the plain table name, so either alias may be left out on
    // its own.
    if ((baseTableAlias != null) && (!baseTableAlias.isEmpty()))
    {
      baseTable = new Table("Extension", baseTableAlias);
    }
    else
    {
      baseTable = new Table("Extension");
    }
    Table refTable;
    if ((refTableAlias != null) && (!refTableAlias.isEmpty()))
    {
      refTable = new Table("Extension_App_Based", refTableAlias);
    }
    else
    {
      refTable = new Table("Extension_App_Based");
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  @SuppressWarnings("unchecked") 
  public static Join getReversedExtensionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"EXTENSION_ID"};
    String[] baseColumns = {"EXTENSION_ID"};
		// Same alias handling as the forward join, with the two table roles swapped.
		Table baseTable;
    if ((baseTableAlias != null) && (!baseTableAlias.isEmpty()))
    {
      baseTable = new Table("Extension_App_Based", baseTableAlias);
    }
    else
    {
      baseTable = new Table("Extension_App_Based");
    }
    Table refTable;
    if ((refTableAlias != null) && (!refTableAlias.isEmpty()))
    {
      refTable = new Table("Extension", refTableAlias);
    }
    else
    {
      refTable = new Table("Extension");
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
	
	
  @SuppressWarnings("unchecked") 
  public static Join getApplicationIdJoin(int joinType)
  {
    // WebApplication is the base table joined to Extension_App_Based on APPLICATION_ID, in the
    // same form as the Extension joins above.
    String[] baseColumns = {"APPLICATION_ID"};
    String[] refColumns = {"APPLICATION_ID"};
    return new Join("WebApplication", "Extension_App_Based", baseColumns, refColumns, joinType);
  }
  
  @SuppressWarnings("unchecked") 
  public static Join getReversedApplicationIdJoin(int joinType)
  {
    String[] refColumns = {"APPLICATION_ID"};
    String[] baseColumns = {"APPLICATION_ID"};
    return new Join("Extension_App_Based", "WebApplication", baseColumns, refColumns, joinType);
  }
  
  @SuppressWarnings("unchecked") 
  public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] baseColumns = {"APPLICATION_ID"};
    String[] refColumns = {"APPLICATION_ID"};
		// A null or empty alias gives an unaliased table, as in the EXTENSION_ID variants.
		Table baseTable;
    if ((baseTableAlias != null) && (!baseTableAlias.isEmpty()))
    {
      baseTable = new Table("WebApplication", baseTableAlias);
    }
    else
    {
      baseTable = new Table("WebApplication");
    }
    Table refTable;
    if ((refTableAlias != null) && (!refTableAlias.isEmpty()))
    {
      refTable = new Table("Extension_App_Based", refTableAlias);
    }
    else
    {
      refTable = new Table("Extension_App_Based");
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  
  @SuppressWarnings("unchecked") 
  public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String[] refColumns = {"APPLICATION_ID"};
    String[] baseColumns = {"APPLICATION_ID"};
		// The reversed form puts Extension_App_Based first as the base table and WebApplication as
		// the referenced table.
		Table baseTable;
    if ((baseTableAlias != null) && (!baseTableAlias.isEmpty()))
    {
      baseTable = new Table("Extension_App_Based", baseTableAlias);
    }
    else
    {
      baseTable = new Table("Extension_App_Based");
    }
    Table refTable;
    if ((refTableAlias != null) && (!refTableAlias.isEmpty()))
    {
      refTable = new Table("WebApplication", refTableAlias);
    }
    else
    {
      refTable = new Table("WebApplication");
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
	
}
