/*
 * Maps one row of the Hotfix_App_Version table, with the Long columns VERSION_ID (the only primary
 * key column) and HOTFIX_APP_ID, to a bean. The update methods fill the two fields from a
 * persistence Row or a positional EntityRow. updateRelations then looks both ids up in the parent
 * EntityDataSet, links the matching Hotfix_App and Deployment_App_Version beans and records each
 * link in that data set's relation index. Equality, hashing and the key types depend only on
 * versionId. evaluate and the static BeanPredicate factories share one set of operation codes, and
 * the static Join factories build joins from this table to the two referenced tables.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class Hotfix_App_Version implements Entity, Externalizable
{
/**
 * hashCode holds -1 until hashCode() first computes it from versionId, and the cached value is
 * reused after that.
 */
static final long serialVersionUID = -1372923401L;private int hashCode = -1;
  /**
   * Data set this bean belongs to, and the only place updateRelations looks for the referenced
   * entities.
   */
  private  EntityDataSet parentDataSet;
  /**
   * Externalizable needs a public no-arg constructor to create the instance before readExternal
   * fills its fields.
   */
  public Hotfix_App_Version()
  {
    this.hashCode = -1;
  }
  public Hotfix_App_Version(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  /**
   * Copies only the two column values, so the copy's relation beans stay null until
   * updateRelations runs against the new data set.
   */
  public Hotfix_App_Version(EntityDataSet parentDataSet, Hotfix_App_Version original)
  {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.versionId = original.getVersionId();
this.hotfixAppId = original.getHotfixAppId();
}
/**
 * Key that is equal to another only on the same versionId, with the hash computed once in the
 * constructor.
 */
public static class HotfixAppVersionEntityKey implements EntityKey 
{
  
  private final int hashCode;
  
  private final long versionId;
public HotfixAppVersionEntityKey(long versionId) 
{
this.versionId = versionId;
// For a non-negative id below 2^32 the hash is the id itself, e.g. 5 gives 5.
hashCode = Long.hashCode(versionId);
}

  @Override  
  public boolean equals(Object object) 
  {  
    if (this == object) 
    {  
      return true;  
    }  
    // Comparing classes exactly means a key of any other class, a subclass included, is never
    // equal.
    if (object == null || getClass() != object.getClass()) 
    {  
      return false;  
    }  
    HotfixAppVersionEntityKey passedEntityKey = (HotfixAppVersionEntityKey) object;  
    if (this.versionId != (passedEntityKey.versionId)) 
    {  
      return false;  
    }  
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
    // Prints the key as "[42]" for versionId 42.
    return "["+versionId+"]";
  }
}

public Entity getCopy(EntityDataSet parentDataSet)
{
  return new Hotfix_App_Version(parentDataSet , this);
}
  
@Override
public String getTableNameInDataBase()
{
  return "Hotfix_App_Version";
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
 * versionId is unboxed into the key's long, so it must be set before this is called.
 */
@Override
public EntityKey getPrimaryKey()
{
  return new HotfixAppVersionEntityKey(this.versionId);
}

/**
 * The row carries only VERSION_ID, enough to identify the database row without the other column.
 */
@Override
public Row getRowWithPK()
{
  Row row = new Row("Hotfix_App_Version");
  row.set("VERSION_ID", this.versionId);
  
  return row;
}

/**
 * Matches the qualified column Hotfix_App_Version.VERSION_ID against this bean's id using
 * comparator code 0.
 */
public Criteria getPrimaryKeyCriteria()
{
  Criteria pkCriteria = null;
  Column VERSION_IDColumn = new Column("Hotfix_App_Version","VERSION_ID");
  pkCriteria = new Criteria(VERSION_IDColumn , this.versionId , 0);

  return pkCriteria;
}

  /**
   * Shared by every instance and returned directly by getPKColumnDetails, so callers must not
   * change its contents.
   */
  private static String[] pkColumns = new String[] {"VERSION_ID"};
  private Long versionId;
  private Long hotfixAppId;
  private Hotfix_App hotfixAppIdBean;
  private Deployment_App_Version versionIdBean;
  public static String[] getPKColumnDetails()
  {
     return pkColumns;
  }
  
  /**
   * Returns true only if every given name is a primary key column. For example ("VERSION_ID") is
   * true and ("VERSION_ID","HOTFIX_APP_ID") is false. With no arguments the loop does not run and
   * the result is true.
   */
  public static boolean isPrimaryKey(String... columns)
  {
      for(int i = 0;i < columns.length;i++)
      {
        if(!ArrayUtils.contains(Hotfix_App_Version.pkColumns, columns[i]))
        {
          return false;
        }
      }
      return true;
  }
  
  /**
   * Names are matched case-sensitively. An unknown name returns null, which looks the same as a
   * column whose value is null.
   */
  public Object get(String columnName)
  {
    if("VERSION_ID".equals(columnName))
    {
        return getVersionId();
    }
    if("HOTFIX_APP_ID".equals(columnName))
    {
        return getHotfixAppId();
    }
    return null;
  }
  
  public void setVersionId(Long versionId)
  {
  this.versionId = versionId;
  }
  public Long getVersionId()
  {
  return this.versionId;
  }
  
  public void setHotfixAppId(Long hotfixAppId)
  {
  this.hotfixAppId = hotfixAppId;
  }
  public Long getHotfixAppId()
  {
  return this.hotfixAppId;
  }
  public void setHotfixAppIdBean(Hotfix_App hotfixAppIdBean)
  {
  this.hotfixAppIdBean = hotfixAppIdBean;
  }
  public Hotfix_App getHotfixAppIdBean()
  {
  return this.hotfixAppIdBean;
  }
  public void setVersionIdBean(Deployment_App_Version versionIdBean)
  {
  this.versionIdBean = versionIdBean;
  }
  public Deployment_App_Version getVersionIdBean()
  {
  return this.versionIdBean;
  }
  
  /**
   * allPredicate over a single predicate matches exactly when that equality on versionId matches.
   */
  public static Predicate getPKPredicate(Long versionId)
  {
    return PredicateUtils.allPredicate(versionIdEqual(versionId));
  }
  
  /**
   * A null row is ignored. The row's original table name must equal "Hotfix_App_Version", or
   * IllegalArgumentException is thrown. Both fields are then overwritten, and a value that is not
   * a Long fails the cast.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException
  {
    if(row == null)
    {
      return ;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    this.setVersionId((Long)row.get("VERSION_ID"));
this.setHotfixAppId((Long)row.get("HOTFIX_APP_ID"));
}
  /**
   * Reads by position: index 0 is VERSION_ID and index 1 is HOTFIX_APP_ID. When the row is
   * partial, only the values it holds are set and the other field keeps its current value.
   */
  public void update(EntityRow row) throws SQLException
  {
    if(row == null)
    {
      return ;
    }
    if(!row.getTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    if(row.allColumnValuesPresent()){
        this.setVersionId((Long)row.get(0));
this.setHotfixAppId((Long)row.get(1));
}else{         if(row.isColumnValuePresent(0))
         {
            this.setVersionId((Long)row.get(0));
         }
         if(row.isColumnValuePresent(1))
         {
            this.setHotfixAppId((Long)row.get(1));
         }
      }
    }
  /**
   * Each non-null id is resolved in parentDataSet, by key lookup when the referenced column is
   * that table's primary key and otherwise by a predicate search. A found entity is set as the
   * bean and registered in the relation index under this bean's column name. When nothing is
   * found, the existing bean field is left unchanged.
   */
  public void updateRelations()
  {
      Hotfix_App hotfixAppVersionFkEntity = null;
      if(this.hotfixAppId != null)
      {
        if(Hotfix_App.isPrimaryKey("HOTFIX_APP_ID"))
        {
          Hotfix_App.HotfixAppEntityKey key = new Hotfix_App.HotfixAppEntityKey(hotfixAppId);
          hotfixAppVersionFkEntity = (Hotfix_App) this.parentDataSet.getEntity("Hotfix_App", key);
        }
        else
        {
          BeanPredicate hotfixAppVersionFkPredicate = Hotfix_App.hotfixAppIdEqual(this.hotfixAppId);
          hotfixAppVersionFkEntity = (Hotfix_App) this.parentDataSet.getEntity(hotfixAppVersionFkPredicate);
        }
      }
      if(hotfixAppVersionFkEntity != null)
      {
        this.setHotfixAppIdBean(hotfixAppVersionFkEntity);
        this.parentDataSet.updateRelationIndex(hotfixAppVersionFkEntity, this , "HOTFIX_APP_ID");
      }
      Deployment_App_Version hotfixAppVersionFk1Entity = null;
      if(this.versionId != null)
      {
        // versionId refers to Deployment_App_Version.DEPLOYMENT_APP_VERSION_ID, so the key check
        // and the fallback predicate use that column name rather than VERSION_ID.
        if(Deployment_App_Version.isPrimaryKey("DEPLOYMENT_APP_VERSION_ID"))
        {
          Deployment_App_Version.DeploymentAppVersionEntityKey key = new Deployment_App_Version.DeploymentAppVersionEntityKey(versionId);
          hotfixAppVersionFk1Entity = (Deployment_App_Version) this.parentDataSet.getEntity("Deployment_App_Version", key);
        }
        else
        {
          BeanPredicate hotfixAppVersionFk1Predicate = Deployment_App_Version.deploymentAppVersionIdEqual(this.versionId);
          hotfixAppVersionFk1Entity = (Deployment_App_Version) this.parentDataSet.getEntity(hotfixAppVersionFk1Predicate);
        }
      }
      if(hotfixAppVersionFk1Entity != null)
      {
        this.setVersionIdBean(hotfixAppVersionFk1Entity);
        this.parentDataSet.updateRelationIndex(hotfixAppVersionFk1Entity, this , "VERSION_ID");
      }
  }
  
  
	/**
	 * Operation codes: 0 equal, 1 notEqual, 4 greaterThanOrEqual, 5 greaterThan, 6
	 * lessThanOrEqual, 7 lessThan, 8 in and 9 notIn, the same codes the static factories below
	 * pass. Codes 4 to 7 cast value to Long and codes 8 and 9 cast it to Collection. For versionId
	 * 10, evaluate("VERSION_ID", 5L, 5) calls greaterThan(10, 5).
	 */
	public boolean evaluate(String columnName, Object value, int operation) 
	{

	if("VERSION_ID".equals(columnName))
		{
			switch(operation)
			{
				
				case 0 :
				return BeanPredicateUtil.equal(getVersionId(), value);
				
				case 1 :
				return BeanPredicateUtil.notEqual(getVersionId(), value);
				
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getVersionId(), (Long) value);
				
				case 5 :
				return BeanPredicateUtil.greaterThan(getVersionId(), (Long) value);
				
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getVersionId(), (Long) value);
				
				case 7 :
				return BeanPredicateUtil.lessThan(getVersionId(), (Long) value);
				
				case 8 :
				return BeanPredicateUtil.in(getVersionId(), (Collection) value);
				
				case 9 :
				return BeanPredicateUtil.notIn(getVersionId(), (Collection) value);
				
			}
		}
	else if("HOTFIX_APP_ID".equals(columnName))
		{
			switch(operation)
			{
				
				case 0 :
				return BeanPredicateUtil.equal(getHotfixAppId(), value);
				
				case 1 :
				return BeanPredicateUtil.notEqual(getHotfixAppId(), value);
				
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getHotfixAppId(), (Long) value);
				
				case 5 :
				return BeanPredicateUtil.greaterThan(getHotfixAppId(), (Long) value);
				
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getHotfixAppId(), (Long) value);
				
				case 7 :
				return BeanPredicateUtil.lessThan(getHotfixAppId(), (Long) value);
				
				case 8 :
				return BeanPredicateUtil.in(getHotfixAppId(), (Collection) value);
				
				case 9 :
				return BeanPredicateUtil.notIn(getHotfixAppId(), (Collection) value);
				
			}
		}

	// Reached for an unknown column or for an operation code not handled above, such as 2 or 3.
	return false;	
	}  

  /**
   * Compares versionId only, so two beans that both have a null versionId are equal whatever their
   * hotfixAppId. It uses instanceof, unlike the key class, which compares exact classes.
   */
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
    if(!(object instanceof  Hotfix_App_Version))
    {    
      return false;
    }
    Hotfix_App_Version passedHotfix_App_Version = (Hotfix_App_Version) object;
    boolean isPassedVersionIdNull = passedHotfix_App_Version.getVersionId() == null;
    boolean isThisVersionIdNull = this.versionId == null;
    if(!isPassedVersionIdNull && !isThisVersionIdNull)
    {    
      if(!(passedHotfix_App_Version.getVersionId().equals(this.versionId)))	
      {    
        return false;
      }
    }
    else if(isPassedVersionIdNull != isThisVersionIdNull)
    {
      return false;
    }
    return true;
    
  }
  
  /**
   * Starts from the -1 sentinel and adds the versionId hash, so versionId 5 gives -1 + 5 = 4. With
   * a null versionId it returns -1 and recomputes on every call. A computed value is kept after
   * setVersionId, so set the id before the bean is hashed.
   */
  public int hashCode()
  {
    if(this.hashCode == -1)
    {
      if(this.versionId != null)
      {
        this.hashCode = this.hashCode+this.versionId.hashCode();
      }
      return this.hashCode;
    }
    return this.hashCode;
  }
  
  /**
   * For ids 7 and null this produces "Hotfix_App_Version={VERSION_ID=7,HOTFIX_APP_ID=null}".
   */
  public String toString() 
  { 
    final String equal = "=";		
    final String comma = ",";		
    StringBuilder sb = new StringBuilder();
    sb.append(this.getTableNameInDataBase()).append(equal).append("{"); 
    sb.append("VERSION_ID").append(equal).append(getVersionId()).append(comma);
sb.append("HOTFIX_APP_ID").append(equal).append(getHotfixAppId());
sb.append("}");
   return sb.toString();
  }
  /**
   * For each column in fixed order, VERSION_ID then HOTFIX_APP_ID, writes the byte 'p' for null,
   * or 's' followed by the 8-byte long. For example, versionId 7 with hotfixAppId null writes 's',
   * 7, 'p', which is 10 bytes.
   */
  public void writeExternal(ObjectOutput out) throws IOException
{
	if(this.versionId == null){
		out.writeByte('p');
	}
	else
	{
		out.writeByte('s');
		out.writeLong(this.versionId);
	}
	if(this.hotfixAppId == null){
		out.writeByte('p');
	}
	else
	{
		out.writeByte('s');
		out.writeLong(this.hotfixAppId);
	}
}

/**
 * Must read in the same order as writeExternal. Any marker other than 'p' is taken as a value
 * present. On 'p' the field is left as it was, which is null on a fresh instance. parentDataSet
 * and the relation beans are not restored.
 */
public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException 
{
	if (in.readByte() =='p')
	{ 
	}
	else{ 
		this.versionId = in.readLong();
	}
	if (in.readByte() =='p')
	{ 
	}
	else{ 
		this.hotfixAppId = in.readLong();
	}
}

  /**
   * Each factory builds a predicate on this table and column using the operation code that
   * evaluate handles for that comparison.
   */
  public static BeanPredicate versionIdEqual(Long versionId)  
  {  
    return new BeanPredicate("Hotfix_App_Version", "VERSION_ID" , versionId , 0 );  
  }  
  public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId)  
  {  
    return new BeanPredicate("Hotfix_App_Version", "VERSION_ID" , versionId , 4 );  
  }  
  public static BeanPredicate versionIdGreaterThan(Long versionId)  
  {  
    return new BeanPredicate("Hotfix_App_Version", "VERSION_ID" , versionId , 5 );  
  }  
  /**
   * The in and notIn forms take a List, which evaluate receives as the Collection for codes 8 and
   * 9.
   */
  public static BeanPredicate versionIdIn(List<Long> versionId)  
  {  
    return new BeanPredicate("Hotfix_App_Version", "VERSION_ID" , versionId , 8 );  
  }  
  public static BeanPredicate versionIdLessThanOrEqual(Long versionId)  
  {  
    return new BeanPredicate("Hotfix_App_Version", "VERSION_ID" , versionId , 6 );  
  }  
  public static BeanPredicate versionIdLessThan(Long versionId)  
  {  
    return new BeanPredicate("Hotfix_App_Version", "VERSION_ID" , versionId , 7 );  
  }  
  public static BeanPredicate versionIdNotEqual(Long versionId)  
  {  
    return new BeanPredicate("Hotfix_App_Version", "VERSION_ID" , versionId , 1 );  
  }  
  public static BeanPredicate versionIdNotIn(List<Long> versionId)  
  {  
    return new BeanPredicate("Hotfix_App_Version", "VERSION_ID" , versionId , 9 );  
  }  
  public static BeanPredicate hotfixAppIdEqual(Long hotfixAppId)  
  {  
    return new BeanPredicate("Hotfix_App_Version", "HOTFIX_APP_ID" , hotfixAppId , 0 );  
  }  
  public static BeanPredicate hotfixAppIdGreaterThanOrEqual(Long hotfixAppId)  
  {  
    return new BeanPredicate("Hotfix_App_Version", "HOTFIX_APP_ID" , hotfixAppId , 4 );  
  }  
  public static BeanPredicate hotfixAppIdGreaterThan(Long hotfixAppId)  
  {  
    return new BeanPredicate("Hotfix_App_Version", "HOTFIX_APP_ID" , hotfixAppId , 5 );  
  }  
  public static BeanPredicate hotfixAppIdIn(List<Long> hotfixAppId)  
  {  
    return new BeanPredicate("Hotfix_App_Version", "HOTFIX_APP_ID" , hotfixAppId , 8 );  
  }  
  public static BeanPredicate hotfixAppIdLessThanOrEqual(Long hotfixAppId)  
  {  
    return new BeanPredicate("Hotfix_App_Version", "HOTFIX_APP_ID" , hotfixAppId , 6 );  
  }  
  public static BeanPredicate hotfixAppIdLessThan(Long hotfixAppId)  
  {  
    return new BeanPredicate("Hotfix_App_Version", "HOTFIX_APP_ID" , hotfixAppId , 7 );  
  }  
  public static BeanPredicate hotfixAppIdNotEqual(Long hotfixAppId)  
  {  
    return new BeanPredicate("Hotfix_App_Version", "HOTFIX_APP_ID" , hotfixAppId , 1 );  
  }  
  public static BeanPredicate hotfixAppIdNotIn(List<Long> hotfixAppId)  
  {  
    return new BeanPredicate("Hotfix_App_Version", "HOTFIX_APP_ID" , hotfixAppId , 9 );  
  }  
  /**
   * Hotfix_App is the base table and this table is the referenced one, joined on HOTFIX_APP_ID on
   * both sides. joinType is passed through to Join unchanged.
   */
  public static Join getHotfixAppIdJoin(int joinType)
  {
    String[] baseColumns = {"HOTFIX_APP_ID"};
    String[] refColumns = {"HOTFIX_APP_ID"};
    return new Join("Hotfix_App","Hotfix_App_Version",baseColumns,refColumns,joinType);
  }
  /**
   * Swaps the roles, so this table becomes the base and Hotfix_App the referenced table.
   */
  public static Join getReversedHotfixAppIdJoin(int joinType)
  {
    String[] refColumns = {"HOTFIX_APP_ID"};
    String[] baseColumns = {"HOTFIX_APP_ID"};
    return new Join("Hotfix_App_Version","Hotfix_App",baseColumns,refColumns,joinType);
  }
  /**
   * A null or empty alias gives the plain table, and any other alias is attached to that table.
   */
  public static Join getHotfixAppIdJoin(int joinType , String baseTableAlias , String refTableAlias)
  {
    String[] baseColumns = { "HOTFIX_APP_ID" };
    String[] refColumns = { "HOTFIX_APP_ID" };
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Hotfix_App", baseTableAlias) : new Table("Hotfix_App");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Hotfix_App_Version", refTableAlias) : new Table("Hotfix_App_Version");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Aliases follow the swapped roles: baseTableAlias applies to Hotfix_App_Version and
   * refTableAlias to Hotfix_App.
   */
  public static Join getReversedHotfixAppIdJoin(int joinType , String baseTableAlias , String refTableAlias)
  {
    String[] refColumns = { "HOTFIX_APP_ID" };
    String[] baseColumns = { "HOTFIX_APP_ID" };
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Hotfix_App", refTableAlias) : new Table("Hotfix_App");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Hotfix_App_Version", baseTableAlias) : new Table("Hotfix_App_Version");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * The column names differ between the two tables:
   * Deployment_App_Version.DEPLOYMENT_APP_VERSION_ID pairs with this table's VERSION_ID.
   */
  public static Join getVersionIdJoin(int joinType)
  {
    String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
    String[] refColumns = {"VERSION_ID"};
    return new Join("Deployment_App_Version","Hotfix_App_Version",baseColumns,refColumns,joinType);
  }
  public static Join getReversedVersionIdJoin(int joinType)
  {
    String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
    String[] baseColumns = {"VERSION_ID"};
    return new Join("Hotfix_App_Version","Deployment_App_Version",baseColumns,refColumns,joinType);
  }
  /**
   * Same null-or-empty alias rule as the HOTFIX_APP_ID overload.
   */
  public static Join getVersionIdJoin(int joinType , String baseTableAlias , String refTableAlias)
  {
    String[] baseColumns = { "DEPLOYMENT_APP_VERSION_ID" };
    String[] refColumns = { "VERSION_ID" };
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Deployment_App_Version", baseTableAlias) : new Table("Deployment_App_Version");
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Hotfix_App_Version", refTableAlias) : new Table("Hotfix_App_Version");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * baseTableAlias applies to Hotfix_App_Version and refTableAlias to Deployment_App_Version.
   */
  public static Join getReversedVersionIdJoin(int joinType , String baseTableAlias , String refTableAlias)
  {
    String[] refColumns = { "DEPLOYMENT_APP_VERSION_ID" };
    String[] baseColumns = { "VERSION_ID" };
    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Deployment_App_Version", refTableAlias) : new Table("Deployment_App_Version");
    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Hotfix_App_Version", baseTableAlias) : new Table("Hotfix_App_Version");
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  }
