/*
 * Maps one row of the Resource_Config_Local_Param table onto a Java object with three Long
 * columns: RESOURCE_CONFIG_ID as the sole key, plus ACTION_ID and ACTION_CONFIG_ID. Values come in
 * through the update methods, from either a persistence Row or an EntityRow. updateRelations then
 * resolves each non-null id against the owning EntityDataSet, attaches the referenced
 * Resource_Config_Param, Action_Config_Param or Integration_Service_Action object, and records the
 * link in the data set's relation index. Identity, hashing and the primary-key helpers look only
 * at RESOURCE_CONFIG_ID. Static factories build BeanPredicate filters whose comparator codes match
 * the switch in evaluate, Join builders link this table to each referenced table in either
 * direction, and the Externalizable methods carry just the three ids.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Resource_Config_Local_Param implements Entity , Externalizable
{
	/**
	 * Returns a fresh instance bound to ds that carries only the three id values; the referenced
	 * objects and the cached hash are not carried over, so the links stay empty until
	 * updateRelations runs against ds.
	 */
	@Override
	public Entity getCopy(EntityDataSet ds)
	{
		return new Resource_Config_Local_Param(ds, this);
	}
	
	static final long serialVersionUID = 1537724633L;
	
	/**
	 * Cached hash where -1 means not yet computed; hashCode adds the id's hash onto this starting
	 * -1 rather than replacing it.
	 */
	private int hashCode = -1;

    /**
     * The data set that owns this row; updateRelations looks the referenced objects up here, so it
     * has to be set before that call whenever any id is non-null, or the lookup dereferences null.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable reading needs this public no-argument constructor; the instance has no parent
     * data set until setParentDataSet is called.
     */
    public Resource_Config_Local_Param()
    {
		hashCode=-1;
    }

    public Resource_Config_Local_Param(EntityDataSet parentDataSet)
    {
		this.parentDataSet=parentDataSet;
		hashCode=-1;
    }    

	/**
	 * Copy constructor behind getCopy: takes the three ids from source and binds the copy to the
	 * given data set, leaving the referenced-object fields null because those point into source's
	 * data set.
	 */
	public Resource_Config_Local_Param(EntityDataSet parentDataSet,Resource_Config_Local_Param source) {
	Resource_Config_Local_Param resource_Config_Local_Param=source;
	this.parentDataSet=parentDataSet;
	hashCode=-1;
	this.resourceConfigId=resource_Config_Local_Param.getResourceConfigId();
	this.actionId=resource_Config_Local_Param.getActionId();
	this.actionConfigId=resource_Config_Local_Param.getActionConfigId();
	}

    
    /**
     * Both update methods compare incoming rows against this name, so a row from any other table
     * is rejected with IllegalArgumentException; toString also uses it as its prefix.
     */
    public String getTableNameInDataBase()
    {
      return "Resource_Config_Local_Param";
    }
	 
	public EntityDataSet getParentDataSet()
    {
		return parentDataSet;
    }

	public void setParentDataSet(EntityDataSet parentDataSet) {
    	this.parentDataSet=parentDataSet;
    }
    
    /**
     * The key wraps RESOURCE_CONFIG_ID alone, even when it is null, which matches equals and
     * hashCode, as they also look only at that column.
     */
    public EntityKey getPrimaryKey() 
   	{
   		Object pkValue = this.resourceConfigId;
   		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
   	}
   	
   	/**
   	 * Builds a Row holding only the key column, so it identifies this record but carries no
   	 * ACTION_ID or ACTION_CONFIG_ID value.
   	 */
   	public Row getRowWithPK() 
	{
      	Row row = new Row("Resource_Config_Local_Param");
		row.set("RESOURCE_CONFIG_ID", this.resourceConfigId);
		return row;
  	}
	
	/**
	 * Builds a query condition on RESOURCE_CONFIG_ID with comparator code 0, the same code the
	 * predicate factories below use for equality.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column RESOURCE_CONFIG_IDColumn =  new Column("Resource_Config_Local_Param","RESOURCE_CONFIG_ID");
		pkCriteria =  new Criteria( RESOURCE_CONFIG_IDColumn , resourceConfigId , 0);
		return pkCriteria;
	}
	
	/**
	 * Shared static array of key column names; getPKColumnDetails hands out this same array, so
	 * writing into the returned array would change what isPrimaryKey accepts.
	 */
	private static String[] pkColumns =  {"RESOURCE_CONFIG_ID"};
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only if every given name appears in pkColumns; for example
	 * ("RESOURCE_CONFIG_ID") gives true while ("RESOURCE_CONFIG_ID", "ACTION_ID") gives false.
	 * With no arguments the loop never runs and the answer is true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++){
			if (!ArrayUtils.contains(Resource_Config_Local_Param.pkColumns,keys[i])){
				return false;
			}
		}
		return true;
	}
	
   	/**
   	 * Looks a column up by its database name; an unknown name returns null, which a caller cannot
   	 * tell apart from a known column whose value is null.
   	 */
   	public Object get(String fieldName)
	{
		if ("RESOURCE_CONFIG_ID".equals(fieldName))
		{
			return getResourceConfigId();
		}
		else if ("ACTION_ID".equals(fieldName))
		{
			return getActionId();
		}
		else if ("ACTION_CONFIG_ID".equals(fieldName))
		{
			return getActionConfigId();
		}
		return null;
	}

	
	
	private Long resourceConfigId;
	private Long actionId;
	private Long actionConfigId;
	/**
	 * Referenced objects filled by updateRelations or the setters; they are not written by
	 * writeExternal, not compared in equals, and not copied by the copy constructor.
	 */
	private Resource_Config_Param resourceConfigIdBean;
	private Action_Config_Param actionConfigIdBean;
	private Integration_Service_Action actionIdBean;
	
	public void setResourceConfigId(Long resourceConfigId)
	{
		this.resourceConfigId=resourceConfigId;
	}
	public Long getResourceConfigId()
	{
		return resourceConfigId;
	}
	public void setActionId(Long actionId)
	{
		this.actionId=actionId;
	}
	public Long getActionId()
	{
		return actionId;
	}
	public void setActionConfigId(Long actionConfigId)
	{
		this.actionConfigId=actionConfigId;
	}
	public Long getActionConfigId()
	{
		return actionConfigId;
	}

	public void setResourceConfigIdBean(Resource_Config_Param resourcConfigIdrefEntity)
	{
		this.resourceConfigIdBean=resourcConfigIdrefEntity;
	}

	public Resource_Config_Param getResourceConfigIdBean()
	{
		return resourceConfigIdBean;
	}
	
	public void setActionConfigIdBean(Action_Config_Param actionConfigIdrefEntity)
	{
		this.actionConfigIdBean=actionConfigIdrefEntity;
	}

	public Action_Config_Param getActionConfigIdBean()
	{
		return actionConfigIdBean;
	}
	
	public void setActionIdBean(Integration_Service_Action actionIdrefEntity)
	{
		this.actionIdBean=actionIdrefEntity;
	}

	public Integration_Service_Action getActionIdBean()
	{
		return actionIdBean;
	}
	
	
	
	/**
	 * Wraps the single equality predicate in an all-of combination, so it matches exactly the
	 * objects whose RESOURCE_CONFIG_ID equals the given value.
	 */
	public static Predicate getPKPredicate(Long resourceConfigId)
	{
			return PredicateUtils.allPredicate(new Predicate[]{
			 		resourceConfigIdEqual(resourceConfigId)
				});
	}

	/**
	 * A null row is ignored without error. Columns are read by name and cast to Long, and all
	 * three fields are overwritten from the row in one pass.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{

		if(row == null)
		{
			return;
		}

		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setResourceConfigId((Long) row.get("RESOURCE_CONFIG_ID"));
		setActionId((Long) row.get("ACTION_ID"));
		setActionConfigId((Long) row.get("ACTION_CONFIG_ID"));
	}
	
	/**
	 * Unlike the Row overload, this one reads columns by position: 0 is RESOURCE_CONFIG_ID, 1 is
	 * ACTION_ID and 2 is ACTION_CONFIG_ID, following the setters called here. A null row is
	 * ignored.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			
			if(row.allColumnValuesPresent())
			{
				setResourceConfigId((Long) row.get(0));
				setActionId((Long) row.get(1));
				setActionConfigId((Long) row.get(2));
			}
			else
			{
				// When only some columns were loaded, only the present ones overwrite fields, so a
				// row carrying just position 1 changes actionId and leaves the other two ids as
				// they were.
				if(row.isColumnValuePresent(0))
				{
					setResourceConfigId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setActionId((Long) row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setActionConfigId((Long) row.get(2));
				}
			}
		}
	}

	/**
	 * Resolves each non-null foreign id to the referenced object held by parentDataSet and records
	 * the link, so it belongs after update has set the ids. The three lookups are independent, and
	 * an id with no match leaves any earlier referenced object in place rather than clearing it.
	 */
	public void updateRelations()
	{
		Resource_Config_Param resourceConfigLocalParamFkEntity=null;
		if(resourceConfigId != null)
		{
			// When the referenced table reports this column as its key, a direct key lookup is
			// used; otherwise the data set is searched with an equality predicate on that column.
			if(Resource_Config_Param.isPrimaryKey("RESOURCE_CONFIG_ID"))
			{
				EntityKey key=new com.zoho.creator.entitymodel.EntityKey(resourceConfigId);
				resourceConfigLocalParamFkEntity=(Resource_Config_Param)parentDataSet.getEntity("Resource_Config_Param",key);
			}
			else
			{
				BeanPredicate resourceConfigLocalParamFkPredicate=Resource_Config_Param.resourceConfigIdEqual(this.resourceConfigId);
				resourceConfigLocalParamFkEntity=(Resource_Config_Param)parentDataSet.getEntity(resourceConfigLocalParamFkPredicate);
			}
		}
		if(resourceConfigLocalParamFkEntity != null )
		{
			setResourceConfigIdBean(resourceConfigLocalParamFkEntity);
			// Registers this object under the referenced one for the RESOURCE_CONFIG_ID column in
			// the data set's relation index.
			parentDataSet.updateRelationIndex(resourceConfigLocalParamFkEntity,this,"RESOURCE_CONFIG_ID");
		}
		Action_Config_Param resourceConfigLocalParamFk1Entity=null;
		if(actionConfigId != null)
		{
			// Same two-way lookup as above, keyed on ACTION_CONFIG_ID in Action_Config_Param.
			if(Action_Config_Param.isPrimaryKey("ACTION_CONFIG_ID"))
			{
				EntityKey key=new com.zoho.creator.entitymodel.EntityKey(actionConfigId);
				resourceConfigLocalParamFk1Entity=(Action_Config_Param)parentDataSet.getEntity("Action_Config_Param",key);
			}
			else
			{
				BeanPredicate resourceConfigLocalParamFk1Predicate=Action_Config_Param.actionConfigIdEqual(this.actionConfigId);
				resourceConfigLocalParamFk1Entity=(Action_Config_Param)parentDataSet.getEntity(resourceConfigLocalParamFk1Predicate);
			}
		}
		if(resourceConfigLocalParamFk1Entity != null )
		{
			setActionConfigIdBean(resourceConfigLocalParamFk1Entity);
			parentDataSet.updateRelationIndex(resourceConfigLocalParamFk1Entity,this,"ACTION_CONFIG_ID");
		}
		Integration_Service_Action resourceConfigLocalParamFk2Entity=null;
		if(actionId != null)
		{
			// ACTION_ID points at Integration_Service_Action's SERVICE_ACTION_ID, a column with a
			// different name, so the key check and the predicate both use SERVICE_ACTION_ID while
			// the value comes from actionId.
			if(Integration_Service_Action.isPrimaryKey("SERVICE_ACTION_ID"))
			{
				EntityKey key=new com.zoho.creator.entitymodel.EntityKey(actionId);
				resourceConfigLocalParamFk2Entity=(Integration_Service_Action)parentDataSet.getEntity("Integration_Service_Action",key);
			}
			else
			{
				BeanPredicate resourceConfigLocalParamFk2Predicate=Integration_Service_Action.serviceActionIdEqual(this.actionId);
				resourceConfigLocalParamFk2Entity=(Integration_Service_Action)parentDataSet.getEntity(resourceConfigLocalParamFk2Predicate);
			}
		}
		if(resourceConfigLocalParamFk2Entity != null )
		{
			setActionIdBean(resourceConfigLocalParamFk2Entity);
			// The relation is registered under this table's own column name ACTION_ID, not under
			// the referenced SERVICE_ACTION_ID.
			parentDataSet.updateRelationIndex(resourceConfigLocalParamFk2Entity,this,"ACTION_ID");
		}
	}


	
	/**
	 * Tests one column against value using codes 0 equal, 1 not equal, 4 greater or equal, 5
	 * greater, 6 less or equal, 7 less, 8 in and 9 not in, the codes the static factories below
	 * pass to BeanPredicate. Codes 2 and 3, any other code, and unknown column names all fall
	 * through to false.
	 */
	public boolean evaluate(String fieldName, Object value, int comparator)
	{
		if("RESOURCE_CONFIG_ID".equals(fieldName))
		{

			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getResourceConfigId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getResourceConfigId(),value);
				case 4:
					// The ordering codes cast value to Long and codes 8 and 9 cast it to
					// Collection, so a value of another type raises ClassCastException; codes 0
					// and 1 pass it on uncast.
					return BeanPredicateUtil.greaterThanOrEqual(getResourceConfigId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getResourceConfigId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getResourceConfigId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getResourceConfigId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getResourceConfigId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getResourceConfigId(),(Collection)value);
			}

		}
		else if("ACTION_ID".equals(fieldName))
		{

			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getActionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getActionId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getActionId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getActionId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getActionId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getActionId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getActionId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getActionId(),(Collection)value);
			}

		}
		else if("ACTION_CONFIG_ID".equals(fieldName))
		{

			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getActionConfigId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getActionConfigId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getActionConfigId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getActionConfigId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getActionConfigId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getActionConfigId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getActionConfigId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getActionConfigId(),(Collection)value);
			}

		}
		return false;
	}

  	/**
  	 * Two objects are equal when both RESOURCE_CONFIG_IDs are null, or both are non-null and
  	 * equal; ACTION_ID, ACTION_CONFIG_ID, the referenced objects and the data set play no part.
  	 */
  	public boolean equals(Object object)
    {
		if(object==null)
		{
			return false;
		}
		if(this==object )
		{
			return true;
		}
		if(!(object instanceof Resource_Config_Local_Param))
		{
			return false;
		}
		Resource_Config_Local_Param passedResource_Config_Local_Param=(Resource_Config_Local_Param)object;
		boolean isPassedResourceConfigIdNull= passedResource_Config_Local_Param.getResourceConfigId() == null;
		boolean isThisResourceConfigIdNull= this.resourceConfigId == null;
		if(!isPassedResourceConfigIdNull && !isThisResourceConfigIdNull)
		{
			if (!(passedResource_Config_Local_Param.getResourceConfigId().equals(this.resourceConfigId)))
			{
				return false;
			}
		}
		else if((isPassedResourceConfigIdNull && !isThisResourceConfigIdNull) || (!isPassedResourceConfigIdNull && isThisResourceConfigIdNull))
		{
			return false;
		}
		return true;
	}

	/**
	 * Starts from -1 and adds the id's hash once, then keeps the sum in the field: for id 10, Long
	 * hashes to 10 and the result is 9. A null id returns -1, and so does an id of 0, so those
	 * cases recompute on each call with the same answer. Once stored, the value does not follow
	 * later changes to resourceConfigId.
	 */
	public int hashCode()
	{
		if(hashCode==-1)
		{
			if(this.resourceConfigId != null)
			{
				hashCode+= resourceConfigId.hashCode();

			}
		}
		return hashCode;
	}

	/**
	 * Produces text such as
	 * Resource_Config_Local_Param={RESOURCE_CONFIG_ID=10,ACTION_ID=null,ACTION_CONFIG_ID=3}, with
	 * null ids printed as null.
	 */
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";

		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("RESOURCE_CONFIG_ID");
		sb.append(equal);
		sb.append(getResourceConfigId());
		sb.append(comma);
		sb.append("ACTION_ID");
		sb.append(equal);
		sb.append(getActionId());
		sb.append(comma);
		sb.append("ACTION_CONFIG_ID");
		sb.append(equal);
		sb.append(getActionConfigId());
		sb.append("}");
		return sb.toString();
	}

	
	
	
	
	
	// Each field is written as a marker byte (112 = null, 115 = value present) followed by the value if present
	public void writeExternal(ObjectOutput output) throws IOException
	{
		// Fields go out in the fixed order resourceConfigId, actionId, actionConfigId, and
		// readExternal depends on that same order.
		if (this.resourceConfigId == null)
		{
			output.writeByte(112);
		}
		else
		{
			output.writeByte(115);
			output.writeLong(this.resourceConfigId);
		}
		if (this.actionId == null)
		{
			output.writeByte(112);
		}
		else
		{
			output.writeByte(115);
			output.writeLong(this.actionId);
		}
		if (this.actionConfigId == null)
		{
			output.writeByte(112);
		}
		else
		{
			output.writeByte(115);
			output.writeLong(this.actionConfigId);
		}
	}
	
	/**
	 * Reads the fields in the order writeExternal wrote them, and any marker other than 112 is
	 * taken to mean a long follows. A 112 marker leaves the field untouched, which is null for an
	 * instance from the no-argument constructor. The parent data set and the referenced objects
	 * are not restored.
	 */
	public void readExternal(ObjectInput intput) throws IOException, ClassNotFoundException
	{
		if( intput.readByte() != 112 )
		{
			this.resourceConfigId = intput.readLong();
		}
		if( intput.readByte() != 112 )
		{
			this.actionId = intput.readLong();
		}
		if( intput.readByte() != 112 )
		{
			this.actionConfigId = intput.readLong();
		}
	}

	
	
	 
/**
 * Each factory builds a BeanPredicate on this table for one column with a fixed comparator code, 0
 * here for equality; the In and NotIn variants pass a List, matching the Collection cast in
 * evaluate.
 */
public static BeanPredicate resourceConfigIdEqual(Long resourceConfigId)
{
	return new BeanPredicate("Resource_Config_Local_Param", "RESOURCE_CONFIG_ID" , resourceConfigId, 0);
}

public static BeanPredicate resourceConfigIdGreaterThanOrEqual(Long resourceConfigId)
{
	return new BeanPredicate("Resource_Config_Local_Param", "RESOURCE_CONFIG_ID" , resourceConfigId, 4);
}

public static BeanPredicate resourceConfigIdGreaterThan(Long resourceConfigId)
{
	return new BeanPredicate("Resource_Config_Local_Param", "RESOURCE_CONFIG_ID" , resourceConfigId, 5);
}

public static BeanPredicate resourceConfigIdIn(java.util.List<Long> resourceConfigId)
{
	return new BeanPredicate("Resource_Config_Local_Param", "RESOURCE_CONFIG_ID" , resourceConfigId, 8);
}

public static BeanPredicate resourceConfigIdLessThanOrEqual(Long resourceConfigId)
{
	return new BeanPredicate("Resource_Config_Local_Param", "RESOURCE_CONFIG_ID" , resourceConfigId, 6);
}

public static BeanPredicate resourceConfigIdLessThan(Long resourceConfigId)
{
	return new BeanPredicate("Resource_Config_Local_Param", "RESOURCE_CONFIG_ID" , resourceConfigId, 7);
}

public static BeanPredicate resourceConfigIdNotEqual(Long resourceConfigId)
{
	return new BeanPredicate("Resource_Config_Local_Param", "RESOURCE_CONFIG_ID" , resourceConfigId, 1);
}

public static BeanPredicate resourceConfigIdNotIn(java.util.List<Long> resourceConfigId)
{
	return new BeanPredicate("Resource_Config_Local_Param", "RESOURCE_CONFIG_ID" , resourceConfigId, 9);
}

/**
 * The ACTION_ID factories use the same code scheme as the RESOURCE_CONFIG_ID set, with 8 for In
 * and 9 for NotIn.
 */
public static BeanPredicate actionIdEqual(Long actionId)
{
	return new BeanPredicate("Resource_Config_Local_Param", "ACTION_ID" , actionId, 0);
}

public static BeanPredicate actionIdGreaterThanOrEqual(Long actionId)
{
	return new BeanPredicate("Resource_Config_Local_Param", "ACTION_ID" , actionId, 4);
}

public static BeanPredicate actionIdGreaterThan(Long actionId)
{
	return new BeanPredicate("Resource_Config_Local_Param", "ACTION_ID" , actionId, 5);
}

public static BeanPredicate actionIdIn(java.util.List<Long> actionId)
{
	return new BeanPredicate("Resource_Config_Local_Param", "ACTION_ID" , actionId, 8);
}

public static BeanPredicate actionIdLessThanOrEqual(Long actionId)
{
	return new BeanPredicate("Resource_Config_Local_Param", "ACTION_ID" , actionId, 6);
}

public static BeanPredicate actionIdLessThan(Long actionId)
{
	return new BeanPredicate("Resource_Config_Local_Param", "ACTION_ID" , actionId, 7);
}

public static BeanPredicate actionIdNotEqual(Long actionId)
{
	return new BeanPredicate("Resource_Config_Local_Param", "ACTION_ID" , actionId, 1);
}

public static BeanPredicate actionIdNotIn(java.util.List<Long> actionId)
{
	return new BeanPredicate("Resource_Config_Local_Param", "ACTION_ID" , actionId, 9);
}

/**
 * The ACTION_CONFIG_ID factories complete the same scheme for the third column.
 */
public static BeanPredicate actionConfigIdEqual(Long actionConfigId)
{
	return new BeanPredicate("Resource_Config_Local_Param", "ACTION_CONFIG_ID" , actionConfigId, 0);
}

public static BeanPredicate actionConfigIdGreaterThanOrEqual(Long actionConfigId)
{
	return new BeanPredicate("Resource_Config_Local_Param", "ACTION_CONFIG_ID" , actionConfigId, 4);
}

public static BeanPredicate actionConfigIdGreaterThan(Long actionConfigId)
{
	return new BeanPredicate("Resource_Config_Local_Param", "ACTION_CONFIG_ID" , actionConfigId, 5);
}

public static BeanPredicate actionConfigIdIn(java.util.List<Long> actionConfigId)
{
	return new BeanPredicate("Resource_Config_Local_Param", "ACTION_CONFIG_ID" , actionConfigId, 8);
}

public static BeanPredicate actionConfigIdLessThanOrEqual(Long actionConfigId)
{
	return new BeanPredicate("Resource_Config_Local_Param", "ACTION_CONFIG_ID" , actionConfigId, 6);
}

public static BeanPredicate actionConfigIdLessThan(Long actionConfigId)
{
	return new BeanPredicate("Resource_Config_Local_Param", "ACTION_CONFIG_ID" , actionConfigId, 7);
}

public static BeanPredicate actionConfigIdNotEqual(Long actionConfigId)
{
	return new BeanPredicate("Resource_Config_Local_Param", "ACTION_CONFIG_ID" , actionConfigId, 1);
}

public static BeanPredicate actionConfigIdNotIn(java.util.List<Long> actionConfigId)
{
	return new BeanPredicate("Resource_Config_Local_Param", "ACTION_CONFIG_ID" , actionConfigId, 9);
}

/**
 * Joins Resource_Config_Param as the base table to this table as the referencing table on
 * RESOURCE_CONFIG_ID; join_type is passed through unchanged.
 */
public static Join getResourceConfigIdJoin(int join_type)
{
	String[] baseColumns = {"RESOURCE_CONFIG_ID"};
	String[] refColumns = {"RESOURCE_CONFIG_ID"};
	return new Join("Resource_Config_Param","Resource_Config_Local_Param", baseColumns, refColumns, join_type);
}

/**
 * Swaps the tables so this table is the base; the column arrays look the same because both sides
 * use the same column name.
 */
public static Join getReversedResourceConfigIdJoin(int join_type)
{
	String[] refColumns = {"RESOURCE_CONFIG_ID"};
	String[] baseColumns = {"RESOURCE_CONFIG_ID"};
	return new Join("Resource_Config_Local_Param","Resource_Config_Param", baseColumns, refColumns, join_type);
}

/**
 * A null or empty alias falls back to the table under its own name; base_table_alias applies to
 * Resource_Config_Param and ref_table_alias to this table.
 */
public static Join getResourceConfigIdJoin(int join_type, String base_table_alias, String ref_table_alias)
{
	String[] baseColumns = {"RESOURCE_CONFIG_ID"};
	String[] refColumns = {"RESOURCE_CONFIG_ID"};

	Table baseTable = base_table_alias != null && !base_table_alias.isEmpty() ? new Table("Resource_Config_Param", base_table_alias) : new Table("Resource_Config_Param");
	Table refTable = ref_table_alias != null && !ref_table_alias.isEmpty() ? new Table("Resource_Config_Local_Param", ref_table_alias) : new Table("Resource_Config_Local_Param");

	return new Join(baseTable,refTable, baseColumns, refColumns, join_type);
}

/**
 * Here base_table_alias applies to this table and ref_table_alias to Resource_Config_Param, the
 * reverse of the non-reversed form.
 */
public static Join getReversedResourceConfigIdJoin(int join_type, String base_table_alias, String ref_table_alias)
{
	String[] refColumns = {"RESOURCE_CONFIG_ID"};
	String[] baseColumns = {"RESOURCE_CONFIG_ID"};

	Table refTable = ref_table_alias != null && !ref_table_alias.isEmpty() ? new Table("Resource_Config_Param", ref_table_alias) : new Table("Resource_Config_Param");
	Table baseTable = base_table_alias != null && !base_table_alias.isEmpty() ? new Table("Resource_Config_Local_Param", base_table_alias) : new Table("Resource_Config_Local_Param");

	return new Join(baseTable,refTable, baseColumns, refColumns, join_type);
}

/**
 * Same structure for ACTION_CONFIG_ID, with Action_Config_Param as the base table.
 */
public static Join getActionConfigIdJoin(int join_type)
{
String[] baseColumns = {"ACTION_CONFIG_ID"};
String[] refColumns = {"ACTION_CONFIG_ID"};
return new Join("Action_Config_Param","Resource_Config_Local_Param", baseColumns, refColumns, join_type);
}

public static Join getReversedActionConfigIdJoin(int join_type)
{
String[] refColumns = {"ACTION_CONFIG_ID"};
String[] baseColumns = {"ACTION_CONFIG_ID"};
return new Join("Resource_Config_Local_Param","Action_Config_Param", baseColumns, refColumns, join_type);
}

public static Join getActionConfigIdJoin(int join_type, String base_table_alias, String ref_table_alias)
{
String[] baseColumns = {"ACTION_CONFIG_ID"};
String[] refColumns = {"ACTION_CONFIG_ID"};
Table baseTable = base_table_alias != null && !base_table_alias.isEmpty() ? new Table("Action_Config_Param", base_table_alias) : new Table("Action_Config_Param");
Table refTable = ref_table_alias != null && !ref_table_alias.isEmpty() ? new Table("Resource_Config_Local_Param", ref_table_alias) : new Table("Resource_Config_Local_Param");
return new Join(baseTable,refTable, baseColumns, refColumns, join_type);
}

public static Join getReversedActionConfigIdJoin(int join_type, String base_table_alias, String ref_table_alias)
{
String[] refColumns = {"ACTION_CONFIG_ID"};
String[] baseColumns = {"ACTION_CONFIG_ID"};
Table refTable = ref_table_alias != null && !ref_table_alias.isEmpty() ? new Table("Action_Config_Param", ref_table_alias) : new Table("Action_Config_Param");
Table baseTable = base_table_alias != null && !base_table_alias.isEmpty() ? new Table("Resource_Config_Local_Param", base_table_alias) : new Table("Resource_Config_Local_Param");
return new Join(baseTable,refTable, baseColumns, refColumns, join_type);
}
//for handling FK with other column name
public static Join getActionIdJoin(int join_type)
{
// Base columns come from Integration_Service_Action and ref columns from this table, so the two
// arrays differ and each has to stay paired with its own table.
String[] baseColumns = {"SERVICE_ACTION_ID"};
String[] refColumns = {"ACTION_ID"};
return new Join("Integration_Service_Action","Resource_Config_Local_Param", baseColumns, refColumns, join_type);
}

//for handling FK with other column name
public static Join getReversedActionIdJoin(int join_type)
{
// In the reversed form the arrays swap along with the tables: this table's ACTION_ID becomes the
// base column and SERVICE_ACTION_ID the referenced one.
String[] refColumns = {"SERVICE_ACTION_ID"};
String[] baseColumns = {"ACTION_ID"};
return new Join("Resource_Config_Local_Param","Integration_Service_Action", baseColumns, refColumns, join_type);
}

//for handling FK with other column name
public static Join getActionIdJoin(int join_type, String base_table_alias, String ref_table_alias)
{
String[] baseColumns = {"SERVICE_ACTION_ID"};
String[] refColumns = {"ACTION_ID"};
// Aliases follow the same fallback as the other joins, with base_table_alias naming
// Integration_Service_Action here.
Table baseTable = base_table_alias != null && !base_table_alias.isEmpty() ? new Table("Integration_Service_Action", base_table_alias) : new Table("Integration_Service_Action");
Table refTable = ref_table_alias != null && !ref_table_alias.isEmpty() ? new Table("Resource_Config_Local_Param", ref_table_alias) : new Table("Resource_Config_Local_Param");
return new Join(baseTable,refTable, baseColumns, refColumns, join_type);
}

//for handling FK with other column name
public static Join getReversedActionIdJoin(int join_type, String base_table_alias, String ref_table_alias)
{
String[] refColumns = {"SERVICE_ACTION_ID"};
String[] baseColumns = {"ACTION_ID"};
// ref_table_alias names Integration_Service_Action and base_table_alias this table, matching the
// swapped column arrays above.
Table refTable = ref_table_alias != null && !ref_table_alias.isEmpty() ? new Table("Integration_Service_Action", ref_table_alias) : new Table("Integration_Service_Action");
Table baseTable = base_table_alias != null && !base_table_alias.isEmpty() ? new Table("Resource_Config_Local_Param", base_table_alias) : new Table("Resource_Config_Local_Param");
return new Join(baseTable,refTable, baseColumns, refColumns, join_type);
}
}
