/*
 * Maps one row of the Org_Bounded_Execution_Pool table, keyed by EXECUTION_POOL_ID, to an
 * in-memory entity that belongs to an EntityDataSet. Column values come in through update, from
 * either a persistence Row or an EntityRow. updateRelations then resolves the two foreign-key
 * values to Execution_Pool and Spaceids entities in the same data set and registers those links
 * there. Static factories build BeanPredicate filters, which evaluate applies to an instance using
 * the same numeric operator codes, and Join objects that link this table to its two referenced
 * tables. Instances serialize by hand through writeExternal and readExternal, and equality and
 * hashing depend only on the primary key.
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

@SuppressWarnings({"JavadocAnnotation", "StringBufferReplaceableByString"})
public class Org_Bounded_Execution_Pool implements Entity,Externalizable
{

    static final long serialVersionUID = -1379790476L;

    // Cached hash, where -1 means not yet computed; every constructor resets it, so a copy
    // computes its own value.
    private int hashCode = -1;

    // Data set this entity belongs to; updateRelations looks referenced entities up in it and
    // records the links there.
    private EntityDataSet parentDataSet;

    // Public no-argument constructor required by Externalizable, which creates an empty instance
    // and then calls readExternal; parentDataSet stays null until setParentDataSet is called.
    public Org_Bounded_Execution_Pool()
    {
        this.hashCode = -1;
    }

    public Org_Bounded_Execution_Pool(EntityDataSet datasetParam)
    {
        this.parentDataSet = datasetParam;
        this.hashCode = -1;
    }

    // Copies only the three column values from source. The resolved beans are not copied, so
    // updateRelations must run again against the new data set to link the copy.
    public Org_Bounded_Execution_Pool(EntityDataSet datasetParam, Org_Bounded_Execution_Pool source)
    {
        this.parentDataSet = datasetParam;
        this.hashCode = -1;
        this.executionPoolId = ((Org_Bounded_Execution_Pool) source).getExecutionPoolId();
        this.creatorSpaceId = ((Org_Bounded_Execution_Pool) source).getCreatorSpaceId();
        this.type = ((Org_Bounded_Execution_Pool) source).getType();
    }

    // Value key for lookups by primary key, as in EntityDataSet.getEntity; two keys are equal
    // exactly when their execution pool ids match, and the hash is computed once in the
    // constructor.
    public static class OrgBoundedExecutionPoolEntityKey implements EntityKey
    {

        private final int hashCode;

        private final long executionPoolId;

        public OrgBoundedExecutionPoolEntityKey(long executionPoolId)
        {
            this.executionPoolId=executionPoolId;
            // Long.hashCode folds the 64-bit id into an int; for example, id 5 gives 5.
            hashCode = Long.hashCode(executionPoolId);
        }

        @Override
        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }
            // Compares classes with getClass rather than instanceof, so a key of a subclass never
            // equals this one.
            if (object == null || getClass() != object.getClass())
            {
                return false;
            }
            OrgBoundedExecutionPoolEntityKey passedEntityKey = (OrgBoundedExecutionPoolEntityKey) object;
            if (this.executionPoolId != passedEntityKey.executionPoolId)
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
            // Renders the id in brackets, for example [42].
            return "[" + this.executionPoolId + "]";
        }
    }
	// Builds a new instance bound to datasetParam; the copying constructor defines what is carried
	// over.
	public Entity getCopy(EntityDataSet datasetParam) {
        return new Org_Bounded_Execution_Pool(datasetParam, this);
    }

	public String getTableNameInDataBase() 
	{
		return "Org_Bounded_Execution_Pool";
	}

	public EntityDataSet getParentDataSet() 
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet datasetParam) 
	{
		this.parentDataSet = datasetParam;
	}

    // executionPoolId is unboxed into the key's long field, so calling this while the id is null
    // throws NullPointerException.
    public EntityKey getPrimaryKey() 
    {
            return new OrgBoundedExecutionPoolEntityKey(this.executionPoolId);
    }

    // Row that holds only the primary-key column, which identifies this record without its other
    // columns.
    public Row getRowWithPK() 
    {
    	Row row = new Row("Org_Bounded_Execution_Pool");
   		row.set("EXECUTION_POOL_ID", this.executionPoolId);
    	return row;
    }

    public Criteria getPrimaryKeyCriteria() 
    {
        Criteria pkCriteria = null;
        Column EXECUTION_POOL_IDColumn = new Column("Org_Bounded_Execution_Pool", "EXECUTION_POOL_ID");
        // Passes operator code 0, the same code executionPoolIdEqual gives BeanPredicate,
        // comparing EXECUTION_POOL_ID with this entity's id.
        pkCriteria = new Criteria( EXECUTION_POOL_IDColumn ,this.executionPoolId,0);
    	return pkCriteria;
    }

	// Single-column primary key; both isPrimaryKey and getPKColumnDetails read this array.
	private static String[] pkColumns = {"EXECUTION_POOL_ID"};

    /**
     * <pre>
     * Field mapped to the column EXECUTION_POOL_ID in table Org_Bounded_Execution_Pool.
     * </pre>
     *
     */
    private Long executionPoolId;

    /**
     * <pre>
     * Field mapped to the column CREATOR_SPACE_ID in table Org_Bounded_Execution_Pool.
     * </pre>
     *
     */
    private Long creatorSpaceId;

    /**
     * <pre>
     * Field mapped to the column TYPE in table Org_Bounded_Execution_Pool.
     * </pre>
     *
     */
    private Integer type;


    // Execution_Pool entity whose EXECUTION_POOL_ID matches executionPoolId; updateRelations sets
    // it, and it stays null until a match is found.
    private Execution_Pool executionPoolIdBean;

    // Spaceids entity whose CREATOR_USER_ID matches creatorSpaceId; updateRelations sets it when a
    // match exists.
    private Spaceids creatorSpaceIdBean;

    public static String[] getPKColumnDetails()
    {
        // Returns the shared array itself, so a caller that writes into it changes what
        // isPrimaryKey accepts.
        return pkColumns;
    }

    // Returns true only when every given name is a primary-key column. For example,
    // ("EXECUTION_POOL_ID") gives true and ("EXECUTION_POOL_ID", "TYPE") gives false, while a call
    // with no names gives true because the loop never runs.
    public static boolean isPrimaryKey(String...column)
    {
    	for(int i=0;i<column.length;i++)
    	{
    		if(!ArrayUtils.contains(pkColumns, column[i]))
    		{
    			return false;
    		}
    	}
        return true;
    }

    // Looks up a value by name for the three mapped columns; an unknown name returns null, which
    // cannot be told apart from a null value.
    public Object get(String column)
    {
    	if("EXECUTION_POOL_ID".equals(column))
    	{
    		return this.getExecutionPoolId();
    	}
    	else if("CREATOR_SPACE_ID".equals(column))
    	{
    		return this.getCreatorSpaceId();
    	}
    	else if("TYPE".equals(column))
    	{
    		return this.getType();
    	}
    	return null;
    }


    public  void setExecutionPoolId(Long executionPoolId) 
    {
        this.executionPoolId=executionPoolId;
    }

    public  Long getExecutionPoolId() 
    {
        return this.executionPoolId;
    }

    public  void setCreatorSpaceId(Long creatorSpaceId) 
    {
        this.creatorSpaceId=creatorSpaceId;
    }

    public  Long getCreatorSpaceId() 
    {
        return this.creatorSpaceId;
    }

    public  void setType(Integer type) 
    {
        this.type=type;
    }

    public  Integer getType() 
    {
        return this.type;
    }

    /**
     * Sets the Execution_Pool entity associated with this entity.
     *
     */
    public  void setExecutionPoolIdBean(Execution_Pool executionPoolBean) 
    {
        this.executionPoolIdBean = executionPoolBean;
    }

    /**
     * Gets the Execution_Pool entity associated with this entity.
     *
     * @return the associated Execution_Pool entity
     */
    public  Execution_Pool getExecutionPoolIdBean() 
    {
        return this.executionPoolIdBean;
    }
    /**
     * Sets the Spaceids entity associated with this entity.
     *
     */
    public  void setCreatorSpaceIdBean(Spaceids spaceidsBean) 
    {
        this.creatorSpaceIdBean = spaceidsBean;
    }

    /**
     * Gets the Spaceids entity associated with this entity.
     *
     * @return the associated Spaceids entity
     */
    public  Spaceids getCreatorSpaceIdBean() 
    {
        return this.creatorSpaceIdBean;
    }

    public static Predicate getPKPredicate(Long executionPoolId)
    {
        // An AND over a single equality predicate, so it matches entities whose EXECUTION_POOL_ID
        // equals the given id.
        return PredicateUtils.allPredicate(new Predicate[]{executionPoolIdEqual(executionPoolId)});
    }

    // Overwrites all three fields from a persistence Row of this table. A null row is ignored, and
    // a row from another table throws IllegalArgumentException. A value of another type fails its
    // cast with ClassCastException.
    public void update(Row row)throws DataAccessException,IllegalArgumentException
    {
    	if(row==null)
    	{
    		return;
   		}
   		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
   		{
   			throw new java.lang.IllegalArgumentException("Tablenames do not match");
   		}
        this.setExecutionPoolId((Long)row.get("EXECUTION_POOL_ID"));

        this.setCreatorSpaceId((Long)row.get("CREATOR_SPACE_ID"));

        this.setType((Integer)row.get("TYPE"));
    }
    
	// Works like the Row variant but by position: index 0 is EXECUTION_POOL_ID, 1 is
	// CREATOR_SPACE_ID and 2 is TYPE. When the row holds only some columns, a field whose column
	// is absent keeps its current value, so a partial row updates just what it carries.
	public void update(EntityRow row) throws SQLException 
	{
		if (row != null) {
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new java.lang.IllegalArgumentException("Table names do not match");
			} else {
				if (row.allColumnValuesPresent()) {
					setExecutionPoolId((Long) row.get(0));
					setCreatorSpaceId((Long) row.get(1));
					setType((Integer) row.get(2));
				} else {
					if(row.isColumnValuePresent(0))
					{
						setExecutionPoolId((Long) row.get(0));
					}
					if(row.isColumnValuePresent(1))
					{
						setCreatorSpaceId((Long) row.get(1));
					}
					if(row.isColumnValuePresent(2))
					{
						setType((Integer) row.get(2));
					}
				}
			}
		}
	}

	// Resolves both foreign keys against parentDataSet, which must be set whenever either id is
	// non-null. When no match is found, that bean field keeps its previous value and no relation
	// index entry is written.
	public void updateRelations()
	{
		Execution_Pool orgBoundedExecutionPoolFkEntity= null;
		if(executionPoolId !=null)
		{			
			// When EXECUTION_POOL_ID is the primary key of Execution_Pool, a direct key lookup is
			// used; otherwise the data set is searched with an equality predicate on that column.
			if(Execution_Pool.isPrimaryKey("EXECUTION_POOL_ID"))
			{
				EntityKey key= new Execution_Pool.ExecutionPoolEntityKey(this.executionPoolId);
				orgBoundedExecutionPoolFkEntity = (Execution_Pool) this.parentDataSet.getEntity("Execution_Pool",key);
			}
			else
			{
				BeanPredicate orgBoundedExecutionPoolFkPredicate = Execution_Pool.executionPoolIdEqual(executionPoolId);
				orgBoundedExecutionPoolFkEntity = ((Execution_Pool)this.parentDataSet.getEntity(orgBoundedExecutionPoolFkPredicate));
			}
		}
		if(orgBoundedExecutionPoolFkEntity !=null)
		{			
			this.setExecutionPoolIdBean(orgBoundedExecutionPoolFkEntity);
			// Records the link in the data set's relation index under this entity's column name,
			// so the data set can navigate from the referenced entity to this one.
			this.parentDataSet.updateRelationIndex(orgBoundedExecutionPoolFkEntity, this, "EXECUTION_POOL_ID");
		}
		Spaceids orgBoundedExecutionPoolFk2Entity= null;
		if(creatorSpaceId !=null)
		{			
			// The referenced column on Spaceids is CREATOR_USER_ID, so the key or predicate is
			// built from creatorSpaceId and matched against that column.
			if(Spaceids.isPrimaryKey("CREATOR_USER_ID"))
			{
				EntityKey key= new Spaceids.SpaceidsEntityKey(this.creatorSpaceId);
				orgBoundedExecutionPoolFk2Entity = (Spaceids) this.parentDataSet.getEntity("Spaceids",key);
			}
			else
			{
				BeanPredicate orgBoundedExecutionPoolFk2Predicate = Spaceids.creatorUserIdEqual(creatorSpaceId);
				orgBoundedExecutionPoolFk2Entity = ((Spaceids)this.parentDataSet.getEntity(orgBoundedExecutionPoolFk2Predicate));
			}
		}
		if(orgBoundedExecutionPoolFk2Entity !=null)
		{			
			this.setCreatorSpaceIdBean(orgBoundedExecutionPoolFk2Entity);
			// Registered under CREATOR_SPACE_ID, the local column, just as the first link uses
			// EXECUTION_POOL_ID.
			this.parentDataSet.updateRelationIndex(orgBoundedExecutionPoolFk2Entity, this, "CREATOR_SPACE_ID");
		}
	}

	// Applies one predicate test to this instance. type uses the same codes as the static
	// factories: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8
	// in and 9 not in. Codes 4 to 7 cast object to the field's type, and codes 8 and 9 cast it to
	// a Collection. An unknown field name or any other code falls through to false.
	public boolean evaluate(String fieldName, Object object, int type) 
	{
		if("EXECUTION_POOL_ID".equals(fieldName))
		{
			switch(type)
			{
				case 0 :
					return  BeanPredicateUtil.equal(this.getExecutionPoolId(),object);
				case 1 :
					return  BeanPredicateUtil.notEqual(this.getExecutionPoolId(),object);
				case 4 :
					return  BeanPredicateUtil.greaterThanOrEqual(this.getExecutionPoolId(),(Long)object);
				case 5 :
					return  BeanPredicateUtil.greaterThan(this.getExecutionPoolId(),(Long)object);
				case 6 :
					return  BeanPredicateUtil.lessThanOrEqual(this.getExecutionPoolId(),(Long)object);
				case 7 :
					return  BeanPredicateUtil.lessThan(this.getExecutionPoolId(),(Long)object);		
				case 8 :
					return  BeanPredicateUtil.in(this.getExecutionPoolId(),(Collection<Long>)object);
				case 9 :
					return  BeanPredicateUtil.notIn(this.getExecutionPoolId(),(Collection<Long>)object);
			}
		}
		else if("CREATOR_SPACE_ID".equals(fieldName))
		{
			switch(type)
			{
				case 0 :
					return  BeanPredicateUtil.equal(this.getCreatorSpaceId(),object);
				case 1 :
					return  BeanPredicateUtil.notEqual(this.getCreatorSpaceId(),object);
				case 4 :
					return  BeanPredicateUtil.greaterThanOrEqual(this.getCreatorSpaceId(),(Long)object);
				case 5 :
					return  BeanPredicateUtil.greaterThan(this.getCreatorSpaceId(),(Long)object);
				case 6 :
					return  BeanPredicateUtil.lessThanOrEqual(this.getCreatorSpaceId(),(Long)object);
				case 7 :
					return  BeanPredicateUtil.lessThan(this.getCreatorSpaceId(),(Long)object);		
				case 8 :
					return  BeanPredicateUtil.in(this.getCreatorSpaceId(),(Collection<Long>)object);
				case 9 :
					return  BeanPredicateUtil.notIn(this.getCreatorSpaceId(),(Collection<Long>)object);
			}
		}
		else if("TYPE".equals(fieldName))
		{
			switch(type)
			{
				case 0 :
					return  BeanPredicateUtil.equal(this.getType(),object);
				case 1 :
					return  BeanPredicateUtil.notEqual(this.getType(),object);
				case 4 :
					return  BeanPredicateUtil.greaterThanOrEqual(this.getType(),(Integer)object);
				case 5 :
					return  BeanPredicateUtil.greaterThan(this.getType(),(Integer)object);
				case 6 :
					return  BeanPredicateUtil.lessThanOrEqual(this.getType(),(Integer)object);
				case 7 :
					return  BeanPredicateUtil.lessThan(this.getType(),(Integer)object);		
				case 8 :
					return  BeanPredicateUtil.in(this.getType(),(Collection<Integer>)object);
				case 9 :
					return  BeanPredicateUtil.notIn(this.getType(),(Collection<Integer>)object);
			}
		}
		return false;
	}

	// Identity depends on the primary key alone: ids 5 and 5 are equal whatever the other columns
	// hold, and 5 and 6 are not. A null id against a set one is not equal, while two null ids
	// compare equal.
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
        if((object instanceof Org_Bounded_Execution_Pool) == false)
        {
            return false;
        }
        Org_Bounded_Execution_Pool passedOrg_Bounded_Execution_Pool = (Org_Bounded_Execution_Pool)object;
        boolean isPassedExecutionPoolIdNull = passedOrg_Bounded_Execution_Pool.getExecutionPoolId()==null;
        boolean isThisExecutionPoolIdNull = this.executionPoolId==null;
		if(!isPassedExecutionPoolIdNull && !isThisExecutionPoolIdNull)
		{
			if(passedOrg_Bounded_Execution_Pool.getExecutionPoolId().equals(this.executionPoolId))
			{
					return true;
			}
			else
			{
					return false;
			}
		}
		else if(isPassedExecutionPoolIdNull != isThisExecutionPoolIdNull)
		{
			return false;
		}
		return true;
	}

	// Computed lazily, starting from -1: id 5 gives -1 + 5 = 4, which later calls return from the
	// cache. With a null id nothing is added, so -1 is returned and the check runs again on each
	// call.
	public int hashCode()
	{
		if(this.hashCode==-1)
		{
			if( executionPoolId !=null)
			{
				this.hashCode += executionPoolId.hashCode();
			}
		}
		return this.hashCode;
	}

	// Produces, for example,
	// Org_Bounded_Execution_Pool={EXECUTION_POOL_ID=5,CREATOR_SPACE_ID=7,TYPE=1}, printing null
	// for an unset field.
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder()
        .append(this.getTableNameInDataBase()).append(equal).append("{")
        .append("EXECUTION_POOL_ID").append(equal).append(this.getExecutionPoolId()).append(comma)
        .append("CREATOR_SPACE_ID").append(equal).append(this.getCreatorSpaceId()).append(comma)
        .append("TYPE").append(equal).append(this.getType())
        .append("}");
		return sb.toString();
	}

    /**
     * Each field is written as a marker byte (112 for null, 115 for a value) followed by the value.
     */
    @Override
    public void writeExternal(ObjectOutput out)throws IOException
    {
		// Writes the fields in the fixed order pool id, space id, type; readExternal reads them in
		// the same order, so the two methods must change together.
		if(this.executionPoolId ==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(executionPoolId);
		}
		if(this.creatorSpaceId ==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(creatorSpaceId);
		}
		if(this.type ==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(type);
		}
    }

    @Override
    public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
    {
		// Any marker other than 112 means a value follows; on a 112 marker the field keeps
		// whatever value it already had.
		if(((in.readByte()) != 112))
		{
			executionPoolId =(Long)in.readLong();
		}
		if(((in.readByte()) != 112))
		{
			creatorSpaceId =(Long)in.readLong();
		}
		if(((in.readByte()) != 112))
		{
			type =(Integer)in.readInt();
		}
    }

    // Predicate factories for EXECUTION_POOL_ID. Each pairs this table and column with the value
    // and an operator code that evaluate interprets, and the In and NotIn variants take a list.
    public static BeanPredicate executionPoolIdEqual(Long executionPoolId) 
	{
		return new BeanPredicate("Org_Bounded_Execution_Pool", "EXECUTION_POOL_ID", executionPoolId,0);
	}

    public static BeanPredicate executionPoolIdGreaterThanOrEqual(Long executionPoolId) 
	{
		return new BeanPredicate("Org_Bounded_Execution_Pool", "EXECUTION_POOL_ID", executionPoolId,4);
	}

    public static BeanPredicate executionPoolIdGreaterThan(Long executionPoolId) 
	{
		return new BeanPredicate("Org_Bounded_Execution_Pool", "EXECUTION_POOL_ID", executionPoolId,5);
	}

    public static BeanPredicate executionPoolIdIn(List<Long> executionPoolId) 
	{
		return new BeanPredicate("Org_Bounded_Execution_Pool", "EXECUTION_POOL_ID", executionPoolId,8);
	}

    public static BeanPredicate executionPoolIdLessThanOrEqual(Long executionPoolId) 
	{
		return new BeanPredicate("Org_Bounded_Execution_Pool", "EXECUTION_POOL_ID", executionPoolId,6);
	}

    public static BeanPredicate executionPoolIdLessThan(Long executionPoolId) 
	{
		return new BeanPredicate("Org_Bounded_Execution_Pool", "EXECUTION_POOL_ID", executionPoolId,7);
	}

    public static BeanPredicate executionPoolIdNotEqual(Long executionPoolId) 
	{
		return new BeanPredicate("Org_Bounded_Execution_Pool", "EXECUTION_POOL_ID", executionPoolId,1);
	}

    public static BeanPredicate executionPoolIdNotIn(List<Long> executionPoolId) 
	{
		return new BeanPredicate("Org_Bounded_Execution_Pool", "EXECUTION_POOL_ID", executionPoolId,9);
	}
    // Factories for CREATOR_SPACE_ID, using the same operator codes as the EXECUTION_POOL_ID
    // factories.
    public static BeanPredicate creatorSpaceIdEqual(Long creatorSpaceId) 
	{
		return new BeanPredicate("Org_Bounded_Execution_Pool", "CREATOR_SPACE_ID", creatorSpaceId,0);
	}

    public static BeanPredicate creatorSpaceIdGreaterThanOrEqual(Long creatorSpaceId) 
	{
		return new BeanPredicate("Org_Bounded_Execution_Pool", "CREATOR_SPACE_ID", creatorSpaceId,4);
	}

    public static BeanPredicate creatorSpaceIdGreaterThan(Long creatorSpaceId) 
	{
		return new BeanPredicate("Org_Bounded_Execution_Pool", "CREATOR_SPACE_ID", creatorSpaceId,5);
	}

    public static BeanPredicate creatorSpaceIdIn(List<Long> creatorSpaceId) 
	{
		return new BeanPredicate("Org_Bounded_Execution_Pool", "CREATOR_SPACE_ID", creatorSpaceId,8);
	}

    public static BeanPredicate creatorSpaceIdLessThanOrEqual(Long creatorSpaceId) 
	{
		return new BeanPredicate("Org_Bounded_Execution_Pool", "CREATOR_SPACE_ID", creatorSpaceId,6);
	}

    public static BeanPredicate creatorSpaceIdLessThan(Long creatorSpaceId) 
	{
		return new BeanPredicate("Org_Bounded_Execution_Pool", "CREATOR_SPACE_ID", creatorSpaceId,7);
	}

    public static BeanPredicate creatorSpaceIdNotEqual(Long creatorSpaceId) 
	{
		return new BeanPredicate("Org_Bounded_Execution_Pool", "CREATOR_SPACE_ID", creatorSpaceId,1);
	}

    public static BeanPredicate creatorSpaceIdNotIn(List<Long> creatorSpaceId) 
	{
		return new BeanPredicate("Org_Bounded_Execution_Pool", "CREATOR_SPACE_ID", creatorSpaceId,9);
	}
    // Factories for TYPE, using the same operator codes; evaluate casts their values to Integer or
    // to a Collection of Integer.
    public static BeanPredicate typeEqual(Integer type) 
	{
		return new BeanPredicate("Org_Bounded_Execution_Pool", "TYPE", type,0);
	}

    public static BeanPredicate typeGreaterThanOrEqual(Integer type) 
	{
		return new BeanPredicate("Org_Bounded_Execution_Pool", "TYPE", type,4);
	}

    public static BeanPredicate typeGreaterThan(Integer type) 
	{
		return new BeanPredicate("Org_Bounded_Execution_Pool", "TYPE", type,5);
	}

    public static BeanPredicate typeIn(List<Integer> type) 
	{
		return new BeanPredicate("Org_Bounded_Execution_Pool", "TYPE", type,8);
	}

    public static BeanPredicate typeLessThanOrEqual(Integer type) 
	{
		return new BeanPredicate("Org_Bounded_Execution_Pool", "TYPE", type,6);
	}

    public static BeanPredicate typeLessThan(Integer type) 
	{
		return new BeanPredicate("Org_Bounded_Execution_Pool", "TYPE", type,7);
	}

    public static BeanPredicate typeNotEqual(Integer type) 
	{
		return new BeanPredicate("Org_Bounded_Execution_Pool", "TYPE", type,1);
	}

    public static BeanPredicate typeNotIn(List<Integer> type) 
	{
		return new BeanPredicate("Org_Bounded_Execution_Pool", "TYPE", type,9);
	}

    // Join with Execution_Pool as the base table and this table as the referenced one, matching
    // EXECUTION_POOL_ID on both sides; joinType is passed through unchanged.
    public static Join getExecutionPoolIdJoin(int joinType)
    {
        String baseTableColumn[] = new String[]{"EXECUTION_POOL_ID"};
        String refTableColumn[] = new String[]{"EXECUTION_POOL_ID"};
        return new Join("Execution_Pool", "Org_Bounded_Execution_Pool",baseTableColumn,refTableColumn,joinType);
    }

    // Uses the same column pair with the table roles swapped, so this table is the base.
    public static Join getReversedExecutionPoolIdJoin(int joinType)
    {
        String refTableColumn[] = new String[]{"EXECUTION_POOL_ID"};
        String baseTableColumn[] = new String[]{"EXECUTION_POOL_ID"};
        return new Join("Org_Bounded_Execution_Pool", "Execution_Pool",baseTableColumn,refTableColumn,joinType);
    }

    // Alias variant: a null or empty alias yields an unaliased Table, so a caller can alias just
    // one side.
    public static Join getExecutionPoolIdJoin(int joinType,String baseTableAlias, String refTableAlias)
    {
        String baseTableColumn[] = new String[]{"EXECUTION_POOL_ID"};
        String refTableColumn[] = new String[]{"EXECUTION_POOL_ID"};
        Table baseTable= null;
        Table refTable= null;
        if( baseTableAlias!= null && !baseTableAlias.isEmpty())
        {
            baseTable= new Table("Execution_Pool", baseTableAlias);
        }
        else
        {
            baseTable = new Table("Execution_Pool");
        }
        if( refTableAlias!= null && !refTableAlias.isEmpty())
        {
            refTable= new Table("Org_Bounded_Execution_Pool", refTableAlias);
        }
        else
        {
            refTable = new Table("Org_Bounded_Execution_Pool");
        }
        return new Join(baseTable, refTable,baseTableColumn,refTableColumn,joinType);
    }

    // Here baseTableAlias applies to this table and refTableAlias to Execution_Pool, following the
    // swapped roles.
    public static Join getReversedExecutionPoolIdJoin(int joinType,String baseTableAlias, String refTableAlias)
    {
        String refTableColumn[] = new String[]{"EXECUTION_POOL_ID"};
        String baseTableColumn[] = new String[]{"EXECUTION_POOL_ID"};
        Table baseTable= null;
        Table refTable= null;
        if( refTableAlias!= null && !refTableAlias.isEmpty())
        {
            refTable= new Table("Execution_Pool", refTableAlias);
        }
        else
        {
            refTable = new Table("Execution_Pool");
        }
        if( baseTableAlias!= null && !baseTableAlias.isEmpty())
        {
            baseTable= new Table("Org_Bounded_Execution_Pool", baseTableAlias);
        }
        else
        {
            baseTable = new Table("Org_Bounded_Execution_Pool");
        }
        return new Join(baseTable, refTable,baseTableColumn,refTableColumn,joinType);
    }

    // Matches Spaceids.CREATOR_USER_ID to this table's CREATOR_SPACE_ID, the same pair
    // updateRelations uses for its lookup.
    public static Join getCreatorSpaceIdJoin(int joinType)
    {
        String baseTableColumn[] = new String[]{"CREATOR_USER_ID"};
        String refTableColumn[] = new String[]{"CREATOR_SPACE_ID"};
        return new Join("Spaceids", "Org_Bounded_Execution_Pool",baseTableColumn,refTableColumn,joinType);
    }

    // Swapped roles: CREATOR_SPACE_ID on this table is the base column, and CREATOR_USER_ID on
    // Spaceids is the referenced one.
    public static Join getReversedCreatorSpaceIdJoin(int joinType)
    {
        String refTableColumn[] = new String[]{"CREATOR_USER_ID"};
        String baseTableColumn[] = new String[]{"CREATOR_SPACE_ID"};
        return new Join("Org_Bounded_Execution_Pool", "Spaceids",baseTableColumn,refTableColumn,joinType);
    }

    // Alias variant of the Spaceids join; a null or empty alias on either side falls back to the
    // plain table name.
    public static Join getCreatorSpaceIdJoin(int joinType,String baseTableAlias, String refTableAlias)
    {
        String baseTableColumn[] = new String[]{"CREATOR_USER_ID"};
        String refTableColumn[] = new String[]{"CREATOR_SPACE_ID"};
        Table baseTable= null;
        Table refTable= null;
        if( baseTableAlias!= null && !baseTableAlias.isEmpty())
        {
            baseTable= new Table("Spaceids", baseTableAlias);
        }
        else
        {
            baseTable = new Table("Spaceids");
        }
        if( refTableAlias!= null && !refTableAlias.isEmpty())
        {
            refTable= new Table("Org_Bounded_Execution_Pool", refTableAlias);
        }
        else
        {
            refTable = new Table("Org_Bounded_Execution_Pool");
        }
        return new Join(baseTable, refTable,baseTableColumn,refTableColumn,joinType);
    }

    // baseTableAlias applies to this table and refTableAlias to Spaceids, mirroring the reversed
    // Execution_Pool join.
    public static Join getReversedCreatorSpaceIdJoin(int joinType,String baseTableAlias, String refTableAlias)
    {
        String refTableColumn[] = new String[]{"CREATOR_USER_ID"};
        String baseTableColumn[] = new String[]{"CREATOR_SPACE_ID"};
        Table baseTable= null;
        Table refTable= null;
        if( refTableAlias!= null && !refTableAlias.isEmpty())
        {
            refTable= new Table("Spaceids", refTableAlias);
        }
        else
        {
            refTable = new Table("Spaceids");
        }
        if( baseTableAlias!= null && !baseTableAlias.isEmpty())
        {
            baseTable= new Table("Org_Bounded_Execution_Pool", baseTableAlias);
        }
        else
        {
            baseTable = new Table("Org_Bounded_Execution_Pool");
        }
        return new Join(baseTable, refTable,baseTableColumn,refTableColumn,joinType);
    }

}
