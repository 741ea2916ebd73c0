/*
 * Represents one row of the Deployment_App_Version_Component table as an in-memory entity held by
 * an EntityDataSet. The row is keyed by three columns, DEPLOYMENT_APP_VERSION_ID, COMPONENT_ID and
 * COMPONENT_TYPE, and also carries a STATUS value. Values come in through the two update methods,
 * from a persistence Row or an EntityRow, and go out as a key-only Row, an AND-ed Criteria or the
 * nested EntityKey; writeExternal and readExternal carry them across serialization.
 * updateRelations uses the parent data set to find the owning Deployment_App_Version and links it
 * both here and in the data set's relation index, so parentDataSet must be set before that call.
 * Static factories build BeanPredicates and Joins on these columns, and evaluate answers the same
 * column names and operator codes against this object's own values.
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

public  class Deployment_App_Version_Component implements Entity,Externalizable
{
    static final long serialVersionUID = 86277362L;
    
    /**
     * The public no-argument constructor is what Externalizable needs: deserialization creates the
     * object here and then fills it through readExternal. Setting hashCode to -1 marks the cached
     * hash as not yet computed, so a deserialized object works out its hash afresh.
     */
    public Deployment_App_Version_Component()
    {
        hashCode = -1;
    }
    
    /**
     * Binds the new, empty entity to its owning data set, which updateRelations later queries. All
     * column fields stay null until an update method or the setters fill them.
     */
    public Deployment_App_Version_Component(EntityDataSet parentDataSet)
    {
    	this.parentDataSet = parentDataSet;
        hashCode = -1;
    }
    
    /**
     * Copies only the four column values from source. The linked Deployment_App_Version bean is
     * not copied, and the hash cache is reset to -1. The copy therefore has no parent link until
     * updateRelations runs against the new data set.
     */
    public Deployment_App_Version_Component(EntityDataSet parentDataSet, Deployment_App_Version_Component source)
    {
        Deployment_App_Version_Component publicDeployment_App_Version_Component = source;
    	this.parentDataSet = parentDataSet;
        hashCode = -1;
        setDeploymentAppVersionId(publicDeployment_App_Version_Component.getDeploymentAppVersionId());
        setComponentId(publicDeployment_App_Version_Component.getComponentId());
        setComponentType(publicDeployment_App_Version_Component.getComponentType());
        setStatus(publicDeployment_App_Version_Component.getStatus());
    }
    
    /**
     * Builds a detached copy for another data set through the copying constructor. Because only
     * column values are carried over, callers relink relations on the copy themselves.
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Deployment_App_Version_Component(parentDataSet, this);
    }
    
    public String getTableNameInDataBase()
    {
        return "Deployment_App_Version_Component";
    }
    
    /**
     * This data set is where updateRelations looks up the referenced Deployment_App_Version and
     * whose relation index it updates. It is not written by writeExternal, so it is null after
     * deserialization until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;
    
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }
    
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }
    
    /**
     * Packs the three key fields in column order, which is the order the key's varargs constructor
     * expects. Each field must be non-null: unboxing a null Long or Integer inside the key
     * constructor throws a NullPointerException.
     */
    public Entity.EntityKey getPrimaryKey()
    {
        Object[] pkValues = {deploymentAppVersionId, componentId, componentType};
        return new DeploymentAppVersionComponentEntityKey(pkValues);
    }
    
    /**
     * Only the three primary-key columns are set on the returned Row; STATUS is left out. This
     * suits lookups or deletes by key, not a full write of the entity.
     */
    public Row getRowWithPK()
    {
        Row row;
        
        row = new Row("Deployment_App_Version_Component");
        row.set("DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId);
        row.set("COMPONENT_ID", componentId);
        row.set("COMPONENT_TYPE", componentType);
        return row;
    }
    
    /**
     * ANDs one criterion per key column. Each uses comparison code 0, the same code the equal
     * predicate factories below pass to BeanPredicate. A null key field is passed into its
     * criterion as it stands.
     */
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria;
        Predicate[] pkPredicates;
        
        pkCriteria = null;
        pkPredicates = new Predicate[3];
        Column DEPLOYMENT_APP_VERSION_IDColumn= new Column("Deployment_App_Version_Component","DEPLOYMENT_APP_VERSION_ID");
        pkCriteria = new  Criteria(DEPLOYMENT_APP_VERSION_IDColumn, deploymentAppVersionId,0);
        Column COMPONENT_IDColumn= new Column("Deployment_App_Version_Component","COMPONENT_ID");
        pkCriteria = pkCriteria.and(new  Criteria(COMPONENT_IDColumn, componentId,0));
        Column COMPONENT_TYPEColumn= new Column("Deployment_App_Version_Component","COMPONENT_TYPE");
        pkCriteria = pkCriteria.and(new  Criteria(COMPONENT_TYPEColumn, componentType,0));
        return  pkCriteria ;
    }
                    
    /**
     * Caches the entity hash, with -1 meaning not computed yet. Every constructor sets it to -1,
     * and hashCode() fills it on first use.
     */
    private int hashCode;

    /**
     * Column names of the composite primary key in key order. isPrimaryKey checks names against
     * it, and getPKColumnDetails hands out this same array.
     */
    private static String[] pkColumns = {"DEPLOYMENT_APP_VERSION_ID", "COMPONENT_ID", "COMPONENT_TYPE" };
    
    /**
     * Immutable composite key built from the three primary-key values. It holds them as
     * primitives, so equality and hashing are plain value comparisons, and the hash is computed
     * once in the constructor.
     */
    public static class DeploymentAppVersionComponentEntityKey implements Entity.EntityKey
    {
        
        /**
         * Expects exactly three values, in the order Long, Long, Integer, as getPrimaryKey
         * supplies them. Any other count throws a RuntimeException. A wrong type throws
         * ClassCastException, and a null throws NullPointerException when it is unboxed into the
         * primitive fields.
         */
        protected DeploymentAppVersionComponentEntityKey(Object... objArray)
        {
            if(objArray.length != 3)
            {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            deploymentAppVersionId = (Long) objArray[0];
            componentId = (Long) objArray[1];
            componentType = (Integer) objArray[2];
            // The hash starts at -1 and adds the hash of each part. For key (10, 20, 3),
            // Long.hashCode(10) is 10 and Long.hashCode(20) is 20, so the result is -1 + 10 + 20 +
            // 3 = 32. The entity's own hashCode() gives the same 32 for the same values.
            int hashValue = -1;
            hashValue = hashValue + Long.hashCode(deploymentAppVersionId);
            hashValue = hashValue + Long.hashCode(componentId);
            hashValue = hashValue + Integer.hashCode(componentType);
            hashcode = hashValue;
        }
        
        /**
         * Builds a key straight from primitive values, so no null or type checks are needed. The
         * hash comes from the same sum as the varargs constructor, so keys built either way are
         * equal and hash alike.
         */
        public DeploymentAppVersionComponentEntityKey(long deploymentAppVersionId,long componentId,int componentType)
        {
            this.deploymentAppVersionId = deploymentAppVersionId;
            this.componentId = componentId;
            this.componentType = componentType;
            int hashValue = -1;
            hashValue = hashValue + Long.hashCode(deploymentAppVersionId);
            hashValue = hashValue + Long.hashCode(componentId);
            hashValue = hashValue + Integer.hashCode(componentType);
            hashcode = hashValue;
        }
        private final long deploymentAppVersionId;
        private final long componentId;
        private final int componentType;
        private final int hashcode;
        
        /**
         * Two keys are equal only when all three primitive parts match. The cached hash is derived
         * from those same parts, so equal keys always have equal hashes.
         */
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
            if (!(object instanceof Deployment_App_Version_Component.DeploymentAppVersionComponentEntityKey))
            {
                return false;
            }
            Deployment_App_Version_Component.DeploymentAppVersionComponentEntityKey passedEntityKey = (Deployment_App_Version_Component.DeploymentAppVersionComponentEntityKey)object;
            if(this.deploymentAppVersionId != passedEntityKey.deploymentAppVersionId)
            {
                return false;
            }
            if(this.componentId != passedEntityKey.componentId)
            {
                return false;
            }
            if(this.componentType != passedEntityKey.componentType)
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
         * Prints the parts in key order inside brackets; for example, key (10, 20, 3) prints as
         * [10,20,3].
         */
        public String toString()
        {
            StringBuilder sb;
            String leftBrace;
            String rightBrace;
            String comma;
            
            sb = new StringBuilder();
            leftBrace = "[";
            rightBrace = "]";
            comma = ",";
            sb.append(leftBrace);
            sb.append(deploymentAppVersionId);
            sb.append(comma);
            sb.append(componentId);
            sb.append(comma);
            sb.append(componentType);
            sb.append(rightBrace);
            return sb.toString();
        }
    }
                                                
    private Long deploymentAppVersionId;
                                                    
    private Long componentId;
                                                    
    private Integer componentType;
                                                    
    private Integer status;
                                                    
    
    /**
     * The resolved Deployment_App_Version row that this component points to. It is set by
     * updateRelations or its setter, and it plays no part in equals, hashCode, toString or
     * serialization.
     */
    private Deployment_App_Version deploymentAppVersionIdBean;
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is one of the three key columns; order and repeats
	 * do not matter. For example, ("COMPONENT_ID", "COMPONENT_TYPE") gives true and ("STATUS")
	 * gives false. With no arguments the loop never runs, so the result is true. Names are matched
	 * exactly, so case counts.
	 */
	public static boolean isPrimaryKey(String... columnNameList)
	{
		int nameIndex;
		
		nameIndex = 0;
		while(nameIndex < columnNameList.length)
		{
			if(!ArrayUtils.contains(pkColumns,columnNameList[nameIndex]))
			{
				return false;
			}
			nameIndex++;
		}
		return true;
	}

    /**
     * Maps an upper-case column name to its getter. Names are matched exactly, so an unknown name,
     * a name in another case or null gives null, the same as a column whose value is unset.
     */
    public Object get(String columnName)
    {
        if ("DEPLOYMENT_APP_VERSION_ID".equals(columnName))
        {
            return getDeploymentAppVersionId();
        }
        if ("COMPONENT_ID".equals(columnName))
        {
            return getComponentId();
        }
        if ("COMPONENT_TYPE".equals(columnName))
        {
            return getComponentType();
        }
        if ("STATUS".equals(columnName))
        {
            return getStatus();
        }
            
        return null;
    }
                                                                                
    public void setDeploymentAppVersionId(Long deploymentAppVersionId)
    {
        this.deploymentAppVersionId = deploymentAppVersionId;
    }
    
    public Long getDeploymentAppVersionId()
    {
        return this.deploymentAppVersionId;
    }
                                                
    public void setComponentId(Long componentId)
    {
        this.componentId = componentId;
    }
    
    public Long getComponentId()
    {
        return this.componentId;
    }
                                                
    public void setComponentType(Integer componentType)
    {
        this.componentType = componentType;
    }
    
    public Integer getComponentType()
    {
        return this.componentType;
    }
                                                
    public void setStatus(Integer status)
    {
        this.status = status;
    }
    
    public Integer getStatus()
    {
        return this.status;
    }
    
    public void setDeploymentAppVersionIdBean(Deployment_App_Version deploymentAppVersionIdBean)
    {
        this.deploymentAppVersionIdBean = deploymentAppVersionIdBean;
    }
    
    public Deployment_App_Version getDeploymentAppVersionIdBean()
    {
        return this.deploymentAppVersionIdBean;
    }
    
    
	/**
	 * Combines the three equal predicates through commons-collections4 allPredicate, so the result
	 * matches only when all three key columns match. It is the predicate form of
	 * getPrimaryKeyCriteria.
	 */
	public static Predicate getPKPredicate(Long deploymentAppVersionId,Long componentId,Integer componentType)
    {
       return (PredicateUtils.allPredicate(new Predicate[]{deploymentAppVersionIdEqual(deploymentAppVersionId),componentIdEqual(componentId),componentTypeEqual(componentType)}));
    }
    
    /**
     * A null row is ignored. A row from another table is rejected before any field changes, so a
     * failed call leaves the entity as it was. Every column is copied, so a column missing from
     * the row comes back as null and replaces the old value.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {   
        if(row == null)
        {
            return;
        }
        if(!(row.getOriginalTableName().equals(getTableNameInDataBase())))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setDeploymentAppVersionId((Long)row.get("DEPLOYMENT_APP_VERSION_ID"));
        setComponentId((Long)row.get("COMPONENT_ID"));
        setComponentType((Integer)row.get("COMPONENT_TYPE"));
        setStatus((Integer)row.get("STATUS"));
    }
    
    /**
     * Reads columns by position: 0 is DEPLOYMENT_APP_VERSION_ID, 1 COMPONENT_ID, 2 COMPONENT_TYPE
     * and 3 STATUS, the same order as the fields. As with the Row version, a null row does nothing
     * and a table mismatch throws before any field changes.
     */
    public void update(EntityRow row)throws SQLException
    {
    	if(row == null)
    	{
    		return;
    	}
    	if(!(row.getTableName().equals(getTableNameInDataBase())))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
    	// When the row holds every column, all four are copied. Otherwise only the columns marked
    	// present are set and the rest keep their values. This lets a partial row update a few
    	// columns without clearing the others.
    	if(row.allColumnValuesPresent())
        {
            setDeploymentAppVersionId((Long)row.get(0));
            setComponentId((Long)row.get(1));
            setComponentType((Integer)row.get(2));
            setStatus((Integer)row.get(3));
        }
        else
        {
        	if (row.isColumnValuePresent(0))
        	{
                setDeploymentAppVersionId((Long)row.get(0));
        	}
        	if (row.isColumnValuePresent(1))
        	{
                setComponentId((Long)row.get(1));
        	}
        	if (row.isColumnValuePresent(2))
        	{
                setComponentType((Integer)row.get(2));
        	}
        	if (row.isColumnValuePresent(3))
        	{
                setStatus((Integer)row.get(3));
        	}
        }
    }
    
    /**
     * Resolves the Deployment_App_Version row that this component's DEPLOYMENT_APP_VERSION_ID
     * points to and records the link. parentDataSet must be non-null whenever
     * deploymentAppVersionId is set; if the id is null, nothing is looked up or changed.
     */
    public void updateRelations()
    {
        Deployment_App_Version deploymentAppVersionComponentFkEntity;
        BeanPredicate deploymentAppVersionComponentFkPredicate;
        
        deploymentAppVersionComponentFkEntity = null;
        if(deploymentAppVersionId != null)
        {
            // When DEPLOYMENT_APP_VERSION_ID is the key of Deployment_App_Version, the parent is
            // fetched directly by key. Otherwise the data set is searched with an equality
            // predicate on that column.
            if (Deployment_App_Version.isPrimaryKey("DEPLOYMENT_APP_VERSION_ID"))
            {
                Deployment_App_Version.DeploymentAppVersionEntityKey key = new Deployment_App_Version.DeploymentAppVersionEntityKey(deploymentAppVersionId);
                deploymentAppVersionComponentFkEntity = (Deployment_App_Version)parentDataSet.getEntity("Deployment_App_Version",key);    
            }
            else
            {
                deploymentAppVersionComponentFkPredicate = Deployment_App_Version.deploymentAppVersionIdEqual(deploymentAppVersionId);
                deploymentAppVersionComponentFkEntity = (Deployment_App_Version)parentDataSet.getEntity(deploymentAppVersionComponentFkPredicate); 
            }
        }
        // If no parent is found, the existing bean and relation index are left untouched, so a
        // stale link from an earlier call can remain. If one is found, both the bean reference and
        // the data set index are updated, so lookups from either side agree.
        if(deploymentAppVersionComponentFkEntity != null)
        {
            setDeploymentAppVersionIdBean(deploymentAppVersionComponentFkEntity);
            parentDataSet.updateRelationIndex(deploymentAppVersionComponentFkEntity, this,"DEPLOYMENT_APP_VERSION_ID");
        }
        
    }
    
    /**
     * Tests one column against a value using the same operator codes the predicate factories below
     * pass: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in. Range
     * operators cast value to the column's type, and 8 and 9 cast it to Collection, so a value of
     * the wrong type throws ClassCastException.
     */
    public boolean evaluate(String columnName, Object value, int operator)
    {
        if ("DEPLOYMENT_APP_VERSION_ID".equals(columnName))
        {
            switch (operator)
            {
            case 0:
                return BeanPredicateUtil.equal(this.getDeploymentAppVersionId(), value);     
            case 1:
                return BeanPredicateUtil.notEqual(this.getDeploymentAppVersionId(), value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getDeploymentAppVersionId(), (Long)value);
            case 5:
                return BeanPredicateUtil.greaterThan(this.getDeploymentAppVersionId(), (Long)value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getDeploymentAppVersionId(), (Long)value);
            case 7:
                return BeanPredicateUtil.lessThan(this.getDeploymentAppVersionId(), (Long)value);
            case 8:
                return BeanPredicateUtil.in(this.getDeploymentAppVersionId(), (Collection)value);
            case 9:
                return BeanPredicateUtil.notIn(this.getDeploymentAppVersionId(), (Collection)value);
            // Codes with no case here, such as 2 or 3, evaluate to false rather than throwing.
            default:
                return false;
            }
         
        }
        if ("COMPONENT_ID".equals(columnName))
        {
            switch (operator)
            {
            case 0:
                return BeanPredicateUtil.equal(this.getComponentId(), value);     
            case 1:
                return BeanPredicateUtil.notEqual(this.getComponentId(), value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getComponentId(), (Long)value);
            case 5:
                return BeanPredicateUtil.greaterThan(this.getComponentId(), (Long)value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getComponentId(), (Long)value);
            case 7:
                return BeanPredicateUtil.lessThan(this.getComponentId(), (Long)value);
            case 8:
                return BeanPredicateUtil.in(this.getComponentId(), (Collection)value);
            case 9:
                return BeanPredicateUtil.notIn(this.getComponentId(), (Collection)value);
            default:
                return false;
            }
         
        }
        if ("COMPONENT_TYPE".equals(columnName))
        {
            switch (operator)
            {
            case 0:
                return BeanPredicateUtil.equal(this.getComponentType(), value);     
            case 1:
                return BeanPredicateUtil.notEqual(this.getComponentType(), value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getComponentType(), (Integer)value);
            case 5:
                return BeanPredicateUtil.greaterThan(this.getComponentType(), (Integer)value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getComponentType(), (Integer)value);
            case 7:
                return BeanPredicateUtil.lessThan(this.getComponentType(), (Integer)value);
            case 8:
                return BeanPredicateUtil.in(this.getComponentType(), (Collection)value);
            case 9:
                return BeanPredicateUtil.notIn(this.getComponentType(), (Collection)value);
            default:
                return false;
            }
         
        }
        if ("STATUS".equals(columnName))
        {
            switch (operator)
            {
            case 0:
                return BeanPredicateUtil.equal(this.getStatus(), value);     
            case 1:
                return BeanPredicateUtil.notEqual(this.getStatus(), value);
            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(), (Integer)value);
            case 5:
                return BeanPredicateUtil.greaterThan(this.getStatus(), (Integer)value);
            case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getStatus(), (Integer)value);
            case 7:
                return BeanPredicateUtil.lessThan(this.getStatus(), (Integer)value);
            case 8:
                return BeanPredicateUtil.in(this.getStatus(), (Collection)value);
            case 9:
                return BeanPredicateUtil.notIn(this.getStatus(), (Collection)value);
            default:
                return false;
            }
         
        }
            
        // A column name that matches none of the four columns also evaluates to false.
        return false;
    }
    
	/**
	 * Equality uses only the three key columns; STATUS and the parent bean are ignored. So two
	 * entities for the same key but with different statuses are equal, which matches hashCode
	 * using only those same three fields.
	 */
	public boolean equals(Object object)
	{
		Deployment_App_Version_Component passedDeployment_App_Version_Component;
		boolean isPassedDeploymentAppVersionIdNull;
		boolean isThisDeploymentAppVersionIdNull;
		boolean isPassedComponentIdNull;
		boolean isThisComponentIdNull;
		boolean isPassedComponentTypeNull;
		boolean isThisComponentTypeNull;
		
		
		if (object ==null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof Deployment_App_Version_Component))
		{
			return false;
		}
		
		passedDeployment_App_Version_Component = (Deployment_App_Version_Component)object;
		isPassedDeploymentAppVersionIdNull = passedDeployment_App_Version_Component.getDeploymentAppVersionId() == null;
		isThisDeploymentAppVersionIdNull = deploymentAppVersionId == null;
		// Two nulls count as a match, and one null against a value does not. Only when both values
		// are present is equals on the boxed values used.
		if(isPassedDeploymentAppVersionIdNull || isThisDeploymentAppVersionIdNull)
		{
			if(isPassedDeploymentAppVersionIdNull != isThisDeploymentAppVersionIdNull)
			{
				return false;
			}
		}
		else
		{
			if(!(passedDeployment_App_Version_Component.getDeploymentAppVersionId().equals(deploymentAppVersionId)))
			{
				return false;
			}
		}
		isPassedComponentIdNull = passedDeployment_App_Version_Component.getComponentId() == null;
		isThisComponentIdNull = componentId == null;
		if(isPassedComponentIdNull || isThisComponentIdNull)
		{
			if(isPassedComponentIdNull != isThisComponentIdNull)
			{
				return false;
			}
		}
		else
		{
			if(!(passedDeployment_App_Version_Component.getComponentId().equals(componentId)))
			{
				return false;
			}
		}
		isPassedComponentTypeNull = passedDeployment_App_Version_Component.getComponentType() == null;
		isThisComponentTypeNull = componentType == null;
		if(isPassedComponentTypeNull || isThisComponentTypeNull)
		{
			if(isPassedComponentTypeNull != isThisComponentTypeNull)
			{
				return false;
			}
		}
		else
		{
			if(!(passedDeployment_App_Version_Component.getComponentType().equals(componentType)))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Adds the hashes of the non-null key fields to the -1 start value and caches the sum. With
	 * ids 10 and 20 and type 3, the result is -1 + 10 + 20 + 3 = 32, the same as the matching
	 * EntityKey.
	 */
	public int hashCode()
	{
		// When every key field is null the sum stays -1, which looks like not computed. That case
		// is therefore recomputed on each call, with the same result of -1.
		if(hashCode != -1)
		{
			return hashCode;
		}
		
		if(deploymentAppVersionId != null)
		{
		    hashCode = hashCode + deploymentAppVersionId.hashCode(); 
		}
		if(componentId != null)
		{
		    hashCode = hashCode + componentId.hashCode(); 
		}
		if(componentType != null)
		{
		    hashCode = hashCode + componentType.hashCode(); 
		}
		return hashCode;
	}
	
	
	/**
	 * Prints the table name and each column with its value; null values print as "null". For
	 * example:
	 * Deployment_App_Version_Component={DEPLOYMENT_APP_VERSION_ID=10,COMPONENT_ID=20,COMPONENT_TYPE=3,STATUS=1}.
	 */
	public String toString()
    {
        String equal;
        String comma;
        StringBuilder sb;
        
        equal = "=";
        comma = ",";
        sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("DEPLOYMENT_APP_VERSION_ID");
        sb.append(equal);
        sb.append(getDeploymentAppVersionId());
        sb.append(comma);
        sb.append("COMPONENT_ID");
        sb.append(equal);
        sb.append(getComponentId());
        sb.append(comma);
        sb.append("COMPONENT_TYPE");
        sb.append(equal);
        sb.append(getComponentType());
        sb.append(comma);
        sb.append("STATUS");
        sb.append(equal);
        sb.append(getStatus());
        sb.append("}");
        return sb.toString();
    }
    
    // Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
    public void writeExternal(ObjectOutput out) throws IOException
    {
            // Fields are written in the fixed order DEPLOYMENT_APP_VERSION_ID, COMPONENT_ID,
            // COMPONENT_TYPE, STATUS, and readExternal must read them in the same order. The ids
            // take eight bytes each after their marker and the two Integer fields take four.
            // parentDataSet, the parent bean and the hash cache are not written.
            if(deploymentAppVersionId == null)
            {
                out.writeByte('p');
            }
            else
            {
                out.writeByte('s');
                out.writeLong(deploymentAppVersionId);
            }
            if(componentId == null)
            {
                out.writeByte('p');
            }
            else
            {
                out.writeByte('s');
                out.writeLong(componentId);
            }
            if(componentType == null)
            {
                out.writeByte('p');
            }
            else
            {
                out.writeByte('s');
                out.writeInt(componentType);
            }
            if(status == null)
            {
                out.writeByte('p');
            }
            else
            {
                out.writeByte('s');
                out.writeInt(status);
            }
    }
    
    /**
     * Any marker byte other than 'p' is read as a value present, not only 's'. A field with a 'p'
     * marker is left as it was, which is null on an object made by the no-argument constructor.
     */
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
    {
            if(in.readByte() != 'p')
            {
                this.deploymentAppVersionId = in.readLong();
            }
            if(in.readByte() != 'p')
            {
                this.componentId = in.readLong();
            }
            if(in.readByte() != 'p')
            {
                this.componentType = in.readInt();
            }
            if(in.readByte() != 'p')
            {
                this.status = in.readInt();
            }
    }
    
    /**
     * All the predicate factories pair one column with one operator code, matching the cases
     * evaluate handles for that column. The list-taking In and NotIn variants pass the List, which
     * evaluate later reads as a Collection.
     */
    public static BeanPredicate deploymentAppVersionIdEqual(Long deploymentAppVersionId)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 0);
    }
    
    public static BeanPredicate deploymentAppVersionIdGreaterThanOrEqual(Long deploymentAppVersionId)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 4);
    }
    
    public static BeanPredicate deploymentAppVersionIdGreaterThan(Long deploymentAppVersionId)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 5);
    }
    
    public static BeanPredicate deploymentAppVersionIdIn(List<Long> deploymentAppVersionId)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 8);
    }

    public static BeanPredicate deploymentAppVersionIdLessThanOrEqual(Long deploymentAppVersionId)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 6);
    }  
    
    public static BeanPredicate deploymentAppVersionIdLessThan(Long deploymentAppVersionId)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 7);
    }
    
    public static BeanPredicate deploymentAppVersionIdNotEqual(Long deploymentAppVersionId)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 1);
    }
    
    public static BeanPredicate deploymentAppVersionIdNotIn(List<Long> deploymentAppVersionId)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 9);
    }

    /**
     * Same operator codes as the DEPLOYMENT_APP_VERSION_ID factories, applied to COMPONENT_ID.
     */
    public static BeanPredicate componentIdEqual(Long componentId)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "COMPONENT_ID", componentId, 0);
    }
    
    public static BeanPredicate componentIdGreaterThanOrEqual(Long componentId)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "COMPONENT_ID", componentId, 4);
    }
    
    public static BeanPredicate componentIdGreaterThan(Long componentId)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "COMPONENT_ID", componentId, 5);
    }
    
    public static BeanPredicate componentIdIn(List<Long> componentId)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "COMPONENT_ID", componentId, 8);
    }

    public static BeanPredicate componentIdLessThanOrEqual(Long componentId)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "COMPONENT_ID", componentId, 6);
    }  
    
    public static BeanPredicate componentIdLessThan(Long componentId)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "COMPONENT_ID", componentId, 7);
    }
    
    public static BeanPredicate componentIdNotEqual(Long componentId)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "COMPONENT_ID", componentId, 1);
    }
    
    public static BeanPredicate componentIdNotIn(List<Long> componentId)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "COMPONENT_ID", componentId, 9);
    }

    /**
     * COMPONENT_TYPE predicates take Integer values, so evaluate's range cases cast the stored
     * value as Integer, not Long.
     */
    public static BeanPredicate componentTypeEqual(Integer componentType)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "COMPONENT_TYPE", componentType, 0);
    }
    
    public static BeanPredicate componentTypeGreaterThanOrEqual(Integer componentType)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "COMPONENT_TYPE", componentType, 4);
    }
    
    public static BeanPredicate componentTypeGreaterThan(Integer componentType)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "COMPONENT_TYPE", componentType, 5);
    }
    
    public static BeanPredicate componentTypeIn(List<Integer> componentType)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "COMPONENT_TYPE", componentType, 8);
    }

    public static BeanPredicate componentTypeLessThanOrEqual(Integer componentType)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "COMPONENT_TYPE", componentType, 6);
    }  
    
    public static BeanPredicate componentTypeLessThan(Integer componentType)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "COMPONENT_TYPE", componentType, 7);
    }
    
    public static BeanPredicate componentTypeNotEqual(Integer componentType)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "COMPONENT_TYPE", componentType, 1);
    }
    
    public static BeanPredicate componentTypeNotIn(List<Integer> componentType)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "COMPONENT_TYPE", componentType, 9);
    }

    /**
     * STATUS is the only non-key column with predicates; the same code-to-comparison mapping
     * applies.
     */
    public static BeanPredicate statusEqual(Integer status)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "STATUS", status, 0);
    }
    
    public static BeanPredicate statusGreaterThanOrEqual(Integer status)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "STATUS", status, 4);
    }
    
    public static BeanPredicate statusGreaterThan(Integer status)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "STATUS", status, 5);
    }
    
    public static BeanPredicate statusIn(List<Integer> status)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "STATUS", status, 8);
    }

    public static BeanPredicate statusLessThanOrEqual(Integer status)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "STATUS", status, 6);
    }  
    
    public static BeanPredicate statusLessThan(Integer status)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "STATUS", status, 7);
    }
    
    public static BeanPredicate statusNotEqual(Integer status)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "STATUS", status, 1);
    }
    
    public static BeanPredicate statusNotIn(List<Integer> status)
    {
        return new BeanPredicate("Deployment_App_Version_Component", "STATUS", status, 9);
    }
    
    /**
     * Joins Deployment_App_Version as the base table to this table on DEPLOYMENT_APP_VERSION_ID in
     * both. joinType is passed through to Join unchanged.
     */
    public static Join getDeploymentAppVersionIdJoin(int joinType)
    {
        String [] baseColumns;
        String [] refColumns;
        baseColumns = new String[]{"DEPLOYMENT_APP_VERSION_ID"};
        refColumns = new String[]{"DEPLOYMENT_APP_VERSION_ID"};
        return  new Join("Deployment_App_Version","Deployment_App_Version_Component",baseColumns,refColumns,joinType);
    }
    
    /**
     * The same join on DEPLOYMENT_APP_VERSION_ID, with this table as the base and
     * Deployment_App_Version as the referenced table.
     */
    public static Join getReversedDeploymentAppVersionIdJoin(int joinType)
    {
        String [] baseColumns;
        String [] refColumns;
        refColumns = new String[]{"DEPLOYMENT_APP_VERSION_ID"};
        baseColumns = new String[]{"DEPLOYMENT_APP_VERSION_ID"};
        return  new Join("Deployment_App_Version_Component","Deployment_App_Version",baseColumns,refColumns,joinType);
    }
    
    /**
     * A null or empty alias falls back to the plain table name. Otherwise the alias is attached,
     * so the same pair of tables can be joined more than once in one query.
     */
    public static Join getDeploymentAppVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String [] baseColumns;
        String [] refColumns;
        Table baseTable;
        Table refTable;
        baseColumns = new String[]{"DEPLOYMENT_APP_VERSION_ID"};
        refColumns = new String[]{"DEPLOYMENT_APP_VERSION_ID"};
        if(baseTableAlias == null || baseTableAlias.isEmpty())
        {
          baseTable = new Table("Deployment_App_Version");
        }
        else
        {
          baseTable = new Table("Deployment_App_Version",baseTableAlias);
        }
        if(refTableAlias == null || refTableAlias.isEmpty())
        {
          refTable = new Table("Deployment_App_Version_Component");
        }
        else
        {
          refTable = new Table("Deployment_App_Version_Component",refTableAlias);
        }
        return  new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    
    /**
     * In the reversed form baseTableAlias names this component table and refTableAlias names
     * Deployment_App_Version, the opposite of the non-reversed overload. Null or empty aliases
     * again fall back to the plain table names.
     */
    public static Join getReversedDeploymentAppVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String [] baseColumns;
        String [] refColumns;
        Table baseTable;
        Table refTable;
        refColumns = new String[]{"DEPLOYMENT_APP_VERSION_ID"};
        baseColumns = new String[]{"DEPLOYMENT_APP_VERSION_ID"};
        if(refTableAlias == null || refTableAlias.isEmpty())
        {
          refTable = new Table("Deployment_App_Version");
        }
        else
        {
          refTable = new Table("Deployment_App_Version",refTableAlias);
        }
        if(baseTableAlias == null || baseTableAlias.isEmpty())
        {
          baseTable = new Table("Deployment_App_Version_Component");
        }
        else
        {
          baseTable = new Table("Deployment_App_Version_Component",baseTableAlias);
        }
        return  new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
}
