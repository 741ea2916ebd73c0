/*
 * Holds one row of the Profile_Permission_Criteria table as an in-memory entity: three key columns
 * (profile id, page component id, permission type) and a workflow id, plus links to the matching
 * Workflow_Files and Profile_Components entities. Values arrive through update, from either a
 * database Row or a positional EntityRow. updateRelations then resolves the two foreign keys
 * against the owning EntityDataSet, so the data set must be set before that call. Identity rests
 * on the three key columns alone: equals, hashCode, the nested key class, getPrimaryKey,
 * getRowWithPK and getPrimaryKeyCriteria use them and ignore the workflow id. The static
 * BeanPredicate factories and evaluate share one set of integer operator codes, and the static
 * Join builders link the table to its two parent tables in queries.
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

public class Profile_Permission_Criteria implements Entity, Externalizable
{
	/**
	 * Fixed stream identifier for Java serialization; changing it makes streams written under the
	 * old value unreadable for this class.
	 */
	static final long serialVersionUID = -766841819L;
	
	/**
	 * Cached entity hash; -1 marks it as not yet computed, and hashCode fills it on its first
	 * call.
	 */
	private int hashCode = -1;
	
	/**
	 * Owning data set, which updateRelations uses to find related entities and record relation
	 * indexes. It is null after the no-argument constructor until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Builds a duplicate bound to the given data set; the copy constructor below decides what it
	 * carries.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) 
	{
		return new Profile_Permission_Criteria(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() 
	{
		return "Profile_Permission_Criteria";
	}

	/**
	 * Value key over the three primary key columns, used to look this entity up in a data set. It
	 * holds primitives, so a key can never have a null part.
	 */
	public static class ProfilePermissionCriteriaEntityKey implements EntityKey
	{
		private final long profileId;
		private final long pageComponentId;
		private final int permissionType;
		
		private final int hashcode;
		
		/**
		 * Positional form used by getPrimaryKey, which needs exactly three values in the order
		 * profile id, page component id, permission type, or it throws a RuntimeException. The
		 * casts need a Long, a Long and an Integer: a null slot fails on unboxing with
		 * NullPointerException, and a wrong type fails with ClassCastException.
		 */
		protected ProfilePermissionCriteriaEntityKey(Object ...pkColArray)
		{
			if(pkColArray.length!=3)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			
			this.profileId  = (Long) pkColArray[0];
			this.pageComponentId  = (Long) pkColArray[1];
			this.permissionType  = (Integer) pkColArray[2];
			
			// The hash is the sum of the part hashes starting from -1, the same formula the
			// entity's hashCode uses, so an entity and its key agree. For 5, 7 and 2 it is -1 + 5
			// + 7 + 2 = 13, since Long.hashCode of a small non-negative long is the value itself.
			int hashValue = -1;
			
			hashValue += Long.hashCode(profileId);
			hashValue += Long.hashCode(pageComponentId);
			hashValue += Integer.hashCode(permissionType);
			
			hashcode = hashValue;
		}
		
		/**
		 * Direct form for callers that hold primitive values; it computes the same hash as the
		 * positional constructor.
		 */
		public ProfilePermissionCriteriaEntityKey(long  profileId , long  pageComponentId , int  permissionType)
		{
			
			this.profileId  = profileId;
			this.pageComponentId  = pageComponentId;
			this.permissionType  = permissionType;
			
			int hashValue = -1;
			
			hashValue += Long.hashCode(profileId);
			hashValue += Long.hashCode(pageComponentId);
			hashValue += Integer.hashCode(permissionType);
			
			hashcode = hashValue;
		}
		
		/**
		 * Compares the three primitive parts directly and returns at the first difference; null
		 * and objects of any other class are unequal.
		 */
		@Override
		public boolean equals(Object object)
		{
			if(object==null)
			{
				return false;
			}
			
			if(this==object)
			{
				return true;
			}
			
			if(!(object instanceof ProfilePermissionCriteriaEntityKey))
			{
				return false;
			}
			
			ProfilePermissionCriteriaEntityKey passedEntityKey = (ProfilePermissionCriteriaEntityKey)object;
			
			if(this.profileId!=passedEntityKey.profileId)
			{
				return false;
			}
			if(this.pageComponentId!=passedEntityKey.pageComponentId)
			{
				return false;
			}
			if(this.permissionType!=passedEntityKey.permissionType)
			{
				return false;
			}
			
			
			return true;
		}
		
		@Override
		public int hashCode()
		{
			return hashcode;
		}
		
		/**
		 * Renders the parts in key order, for example [5,7,2].
		 */
		@Override
		public String toString()
		{
			StringBuilder sb= new StringBuilder();
			
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			
			sb.append(leftBrace);
			sb.append(profileId);
			sb.append(comma);
			sb.append(pageComponentId);
			sb.append(comma);
			sb.append(permissionType);
			sb.append(rightBrace);
			
			return sb.toString();
		}
	}
	
	public Profile_Permission_Criteria(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Public no-argument constructor, which Java externalization calls before readExternal; the
	 * parent data set stays null until setParentDataSet.
	 */
	public Profile_Permission_Criteria()
	{
		this.hashCode = -1;
	}

	/**
	 * Copies the four column values from the given entity through its getters and binds the copy
	 * to the given data set. The related Workflow_Files and Profile_Components beans are not
	 * copied and stay null until updateRelations runs against the new data set. The hash starts
	 * uncomputed.
	 */
	public Profile_Permission_Criteria(EntityDataSet parentDataSet,  Profile_Permission_Criteria original)
	{
		this.parentDataSet = parentDataSet;
		
		this.hashCode = -1;
		
		Profile_Permission_Criteria passedUserBean = original;

		this.profileId=passedUserBean.getProfileId();
		this.pageComponentId=passedUserBean.getPageComponentId();
		this.permissionType=passedUserBean.getPermissionType();
		this.workflowId=passedUserBean.getWorkflowId();
	}

	@Override
	public EntityDataSet getParentDataSet() 
	{
		return parentDataSet;
	}
	
    /**
     * Rebinds the entity; updateRelations uses whichever data set is set when it runs.
     */
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

	/**
	 * Passes the three key fields to the positional key constructor, so all three must be set. A
	 * null field makes that constructor throw NullPointerException on unboxing.
	 */
	@Override
	public EntityKey getPrimaryKey() 
	{
		Object[] pkValues={profileId,pageComponentId,permissionType};
		
		return new ProfilePermissionCriteriaEntityKey(pkValues);
	}

	/**
	 * Builds a row that carries only the three key columns, which is enough to identify the
	 * record; WORKFLOW_ID is left unset.
	 */
	@Override
	public Row getRowWithPK() 
	{
		Row row = new Row("Profile_Permission_Criteria");
		
		row.set("PROFILE_ID",profileId);
		row.set("PAGE_COMPONENT_ID",pageComponentId);
		row.set("PERMISSION_TYPE",permissionType);
		
		return row;
	}

	/**
	 * ANDs one criterion per key column, each with comparator 0. This is the code that the
	 * equality predicates and evaluate in this class treat as equal, so the result selects the
	 * record whose key columns hold this entity's three values.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Predicate[] pkPredicates = new Predicate[3];
		
		Column PROFILE_IDColumn= new Column("Profile_Permission_Criteria","PROFILE_ID");
		pkCriteria = new Criteria(PROFILE_IDColumn,profileId,0);
		Column PAGE_COMPONENT_IDColumn= new Column("Profile_Permission_Criteria","PAGE_COMPONENT_ID");
		pkCriteria = pkCriteria.and(new Criteria(PAGE_COMPONENT_IDColumn,pageComponentId,0));
		Column PERMISSION_TYPEColumn= new Column("Profile_Permission_Criteria","PERMISSION_TYPE");
		pkCriteria = pkCriteria.and(new Criteria(PERMISSION_TYPEColumn,permissionType,0));
		return pkCriteria;
	}

	
	/**
	 * Names of the three primary key columns in key order. getPKColumnDetails hands out this same
	 * array, and isPrimaryKey reads it, so callers must not change its contents.
	 */
	private static String[] pkColumns = { "PROFILE_ID", "PAGE_COMPONENT_ID", "PERMISSION_TYPE"};
	
	public static String[] getPKColumnDetails() 
    {
            return pkColumns;
    }
	
	/**
	 * Returns true when every given name is one of the key columns, so a subset passes.
	 * isPrimaryKey("PROFILE_ID") is true, isPrimaryKey("PROFILE_ID", "WORKFLOW_ID") is false, and
	 * a call with no names returns true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String...keys) 
    {
		for(int i=0 ; i<keys.length ; i++)
		{
			if(ArrayUtils.contains(pkColumns, keys[i])==false)
			{
				return false;
			}
		}
		
        return true;
    }

	
	/**
	 * Column values, boxed so that null can mean no value. The first three form the primary key;
	 * WORKFLOW_ID is the only non-key column.
	 */
	private Long profileId;
	private Long pageComponentId;
	private Integer permissionType;
	private Long workflowId;
	/**
	 * Related entities that updateRelations resolves, from workflowId and from the profile id and
	 * page component id pair; each is null until resolved.
	 */
	private Workflow_Files workflowIdBean;
	private Profile_Components profileIdPageComponentIdBean;
	
	/**
	 * Maps a column name to its getter. Any other name, including null, returns null, as does a
	 * known column that holds no value.
	 */
	@Override
	public Object get(String columnName) 
	{
		if("PROFILE_ID".equals(columnName)) 
		{
			return getProfileId();
		}
		else if("PAGE_COMPONENT_ID".equals(columnName)) 
		{
			return getPageComponentId();
		}
		else if("PERMISSION_TYPE".equals(columnName)) 
		{
			return getPermissionType();
		}
		else if("WORKFLOW_ID".equals(columnName)) 
		{
			return getWorkflowId();
		}
		return null;
	}
	
	public void setProfileId(Long profileId)
	{
		 this.profileId=profileId;
	 }
	 
	 public Long getProfileId()
	 {
		 return profileId;
	 }
	
	public void setPageComponentId(Long pageComponentId)
	{
		 this.pageComponentId=pageComponentId;
	 }
	 
	 public Long getPageComponentId()
	 {
		 return pageComponentId;
	 }
	
	public void setPermissionType(Integer permissionType)
	{
		 this.permissionType=permissionType;
	 }
	 
	 public Integer getPermissionType()
	 {
		 return permissionType;
	 }
	
	public void setWorkflowId(Long workflowId)
	{
		 this.workflowId=workflowId;
	 }
	 
	 public Long getWorkflowId()
	 {
		 return workflowId;
	 }
	 
	 public void setWorkflowIdBean(Workflow_Files workflowIdBean)
	 {
		 this.workflowIdBean=workflowIdBean;
	 }
	 
	 public Workflow_Files getWorkflowIdBean()
	 {
		 return workflowIdBean;
	 }
	 
	 public void setProfileIdPageComponentIdBean(Profile_Components profileIdPageComponentIdBean)
	 {
		 this.profileIdPageComponentIdBean=profileIdPageComponentIdBean;
	 }
	 
	 public Profile_Components getProfileIdPageComponentIdBean()
	 {
		 return profileIdPageComponentIdBean;
	 }
	 
	/**
	 * Combines the three key equality predicates with the Commons Collections allPredicate, which
	 * matches only when all three match.
	 */
	public static Predicate getPKPredicate(Long profileId , Long pageComponentId , Integer permissionType )
    {
    	return  PredicateUtils.allPredicate(new Predicate[] {profileIdEqual(profileId),pageComponentIdEqual(pageComponentId),permissionTypeEqual(permissionType)});
    }
	 
	/**
	 * Loads all four columns from a database row of this table. A null row is ignored, and a row
	 * from another table throws IllegalArgumentException before any field changes. The casts need
	 * Long, Long, Integer and Long values; otherwise a ClassCastException stops the load after the
	 * earlier setters have run.
	 */
	@Override
	public void update(Row row) throws DataAccessException , IllegalArgumentException 
	{
		if(row==null)
		{
			return;
		}
		
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		this.setProfileId((Long)row.get("PROFILE_ID"));
		this.setPageComponentId((Long)row.get("PAGE_COMPONENT_ID"));
		this.setPermissionType((Integer)row.get("PERMISSION_TYPE"));
		this.setWorkflowId((Long)row.get("WORKFLOW_ID"));
		
	}

	/**
	 * Loads from a positional row whose indexes 0 to 3 are PROFILE_ID, PAGE_COMPONENT_ID,
	 * PERMISSION_TYPE and WORKFLOW_ID, the order the setters below follow. A null row is ignored,
	 * and a row from another table throws IllegalArgumentException.
	 */
	@Override
	public void update(EntityRow row) throws SQLException 
	{
		if(row==null)
		{
			return;
		}
		
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// When every column is present, all four fields are overwritten. Otherwise only the
		// present columns are copied and the rest keep their current values, so a partial row
		// merges into an already loaded entity.
		if(row.allColumnValuesPresent()) 
		{
			this.setProfileId((Long)row.get(0));
			this.setPageComponentId((Long)row.get(1));
			this.setPermissionType((Integer)row.get(2));
			this.setWorkflowId((Long)row.get(3));
		}
		else 
		{
			if(row.isColumnValuePresent(0))
			{
				this.setProfileId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setPageComponentId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setPermissionType((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setWorkflowId((Long)row.get(3));
			}
		}
	}
	
	/**
	 * Resolves the two foreign keys against the parent data set and stores the entities it finds.
	 * parentDataSet must be set whenever a foreign key value is non-null. When a lookup finds
	 * nothing, the matching bean field keeps its current value.
	 */
	@Override
	public void updateRelations()
	{
		Workflow_Files profilePermissionCriteriaFkEntity = null;

		// With no workflow id there is nothing to resolve. With one, the lookup goes by entity key
		// when WORKFLOW_ID is a key column of Workflow_Files, and otherwise by an equality
		// predicate on that column.
		if (this.workflowId != null) 
		{
			if(Workflow_Files.isPrimaryKey("WORKFLOW_ID")==true)
			{
				Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(this.workflowId);
				
				profilePermissionCriteriaFkEntity = (Workflow_Files)parentDataSet.getEntity("Workflow_Files", key);
			}
			else
			{
				BeanPredicate profilePermissionCriteriaFkPredicate = Workflow_Files.workflowIdEqual(this.workflowId);	
				
				profilePermissionCriteriaFkEntity = (Workflow_Files)parentDataSet.getEntity(profilePermissionCriteriaFkPredicate);
			}

		}

		if (profilePermissionCriteriaFkEntity != null) 
		{
			this.setWorkflowIdBean(profilePermissionCriteriaFkEntity);
			// Records the pair in the data set's relation index under the linking column
			// WORKFLOW_ID.
			parentDataSet.updateRelationIndex(profilePermissionCriteriaFkEntity, this, "WORKFLOW_ID");
		}
		
		Profile_Components profilePermissionCriteriaFk1Entity = null;

		// Both halves of the composite foreign key must be present; if either is null, no
		// Profile_Components lookup is made.
		if (this.profileId != null && this.pageComponentId != null) 
		{
			// Makes the same choice as for the workflow: a key lookup when both columns are key
			// columns of Profile_Components, otherwise a predicate that requires both values to
			// match.
			if(Profile_Components.isPrimaryKey("PROFILE_ID", "PAGE_COMPONENT_ID")==true)
			{
				Profile_Components.ProfileComponentsEntityKey key = new Profile_Components.ProfileComponentsEntityKey(this.profileId , this.pageComponentId);
				
				profilePermissionCriteriaFk1Entity = (Profile_Components)parentDataSet.getEntity("Profile_Components", key);
			}
			else
			{
				BeanPredicate profilePermissionCriteriaFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Profile_Components.profileIdEqual( this.profileId),Profile_Components.pageComponentIdEqual( this.pageComponentId)});	
				
				profilePermissionCriteriaFk1Entity = (Profile_Components)parentDataSet.getEntity(profilePermissionCriteriaFk1Predicate);
			}

		}

		if (profilePermissionCriteriaFk1Entity != null) 
		{
			this.setProfileIdPageComponentIdBean(profilePermissionCriteriaFk1Entity);
			parentDataSet.updateRelationIndex(profilePermissionCriteriaFk1Entity, this, "PROFILE_ID","PAGE_COMPONENT_ID");
		}
		
	}

	/**
	 * Tests one column against a value using the operator codes the predicate factories below use:
	 * 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not
	 * in. Any other code, or any other column name, yields false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) 
	{
		if("PROFILE_ID".equals(columnName))
		{
			// The ordering cases cast value to Long, so a value of another type throws
			// ClassCastException; in and not in need a Collection. For example,
			// evaluate("PROFILE_ID", 3L, 4) takes case 4 and passes the stored profile id and 3L
			// to greaterThanOrEqual.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getProfileId() , value );
				case 1:
					return BeanPredicateUtil.notEqual(getProfileId() , value );	
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getProfileId() , (Long)value );
				case 5:
					return BeanPredicateUtil.greaterThan(getProfileId() , (Long)value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getProfileId() , (Long)value );	
				case 7:
					return BeanPredicateUtil.lessThan(getProfileId() , (Long)value );
				case 8:
					return BeanPredicateUtil.in(getProfileId() , (Collection)value );
				case 9:
					return BeanPredicateUtil.notIn(getProfileId() , (Collection)value );
			}
		}
		else if("PAGE_COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getPageComponentId() , value );
				case 1:
					return BeanPredicateUtil.notEqual(getPageComponentId() , value );	
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getPageComponentId() , (Long)value );
				case 5:
					return BeanPredicateUtil.greaterThan(getPageComponentId() , (Long)value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getPageComponentId() , (Long)value );	
				case 7:
					return BeanPredicateUtil.lessThan(getPageComponentId() , (Long)value );
				case 8:
					return BeanPredicateUtil.in(getPageComponentId() , (Collection)value );
				case 9:
					return BeanPredicateUtil.notIn(getPageComponentId() , (Collection)value );
			}
		}
		else if("PERMISSION_TYPE".equals(columnName))
		{
			// Uses the same codes for PERMISSION_TYPE, but the ordering casts use Integer, so a
			// Long value here throws ClassCastException.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getPermissionType() , value );
				case 1:
					return BeanPredicateUtil.notEqual(getPermissionType() , value );	
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getPermissionType() , (Integer)value );
				case 5:
					return BeanPredicateUtil.greaterThan(getPermissionType() , (Integer)value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getPermissionType() , (Integer)value );	
				case 7:
					return BeanPredicateUtil.lessThan(getPermissionType() , (Integer)value );
				case 8:
					return BeanPredicateUtil.in(getPermissionType() , (Collection)value );
				case 9:
					return BeanPredicateUtil.notIn(getPermissionType() , (Collection)value );
			}
		}
		else if("WORKFLOW_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getWorkflowId() , value );
				case 1:
					return BeanPredicateUtil.notEqual(getWorkflowId() , value );	
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getWorkflowId() , (Long)value );
				case 5:
					return BeanPredicateUtil.greaterThan(getWorkflowId() , (Long)value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getWorkflowId() , (Long)value );	
				case 7:
					return BeanPredicateUtil.lessThan(getWorkflowId() , (Long)value );
				case 8:
					return BeanPredicateUtil.in(getWorkflowId() , (Collection)value );
				case 9:
					return BeanPredicateUtil.notIn(getWorkflowId() , (Collection)value );
			}
		}
		
		return false;
	}

	/**
	 * Equality follows the primary key only: two entities with the same three key values are equal
	 * whatever their workflow ids. A key column that is null on both sides counts as a match,
	 * which agrees with hashCode skipping null parts.
	 */
	@Override
	public boolean equals(Object object) 
	{
		if(object==null)
		{
			return false;
		}
		
		if(this == object)
		{
			return true;
		}
		
		if(!(object instanceof Profile_Permission_Criteria))
		{
			return false;
		}
		
		Profile_Permission_Criteria passedProfile_Permission_Criteria = (Profile_Permission_Criteria) object;
		
		boolean isPassedProfileIdNull = passedProfile_Permission_Criteria.getProfileId() == null;
		boolean isThisProfileIdNull = this.profileId == null;
		
		if(!isPassedProfileIdNull && !isThisProfileIdNull)
		{
			if(!passedProfile_Permission_Criteria.getProfileId().equals(this.profileId))
			{
				return false;
			}
		}
		else if(isPassedProfileIdNull != isThisProfileIdNull)
		{
			return false;
		}
		
		boolean isPassedPageComponentIdNull = passedProfile_Permission_Criteria.getPageComponentId() == null;
		boolean isThisPageComponentIdNull = this.pageComponentId == null;
		
		if(!isPassedPageComponentIdNull && !isThisPageComponentIdNull)
		{
			if(!passedProfile_Permission_Criteria.getPageComponentId().equals(this.pageComponentId))
			{
				return false;
			}
		}
		else if(isPassedPageComponentIdNull != isThisPageComponentIdNull)
		{
			return false;
		}
		
		boolean isPassedPermissionTypeNull = passedProfile_Permission_Criteria.getPermissionType() == null;
		boolean isThisPermissionTypeNull = this.permissionType == null;
		
		if(!isPassedPermissionTypeNull && !isThisPermissionTypeNull)
		{
			if(!passedProfile_Permission_Criteria.getPermissionType().equals(this.permissionType))
			{
				return false;
			}
		}
		else if(isPassedPermissionTypeNull != isThisPermissionTypeNull)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Adds the hashes of the non-null key columns to the starting -1 and keeps the sum in the
	 * field, so later calls return it without rereading the fields. With 5, 7 and 2 the result is
	 * 13, the same as the key class gives. With all three null it stays -1 and is recomputed, to
	 * the same value, on each call.
	 */
	@Override
	public int hashCode()
	{
		if( hashCode == -1 )
		{
			if(profileId!=null)
			{
				hashCode += profileId.hashCode();
			}
			if(pageComponentId!=null)
			{
				hashCode += pageComponentId.hashCode();
			}
			if(permissionType!=null)
			{
				hashCode += permissionType.hashCode();
			}
		}
		
		return hashCode;
	}
	
	/**
	 * Produces text such as
	 * Profile_Permission_Criteria={PROFILE_ID=5,PAGE_COMPONENT_ID=7,PERMISSION_TYPE=2,WORKFLOW_ID=null},
	 * with null shown for unset columns.
	 */
	@Override
	public String toString() 
	{
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("PROFILE_ID").append(equal).append(getProfileId()).append(comma);
		sb.append("PAGE_COMPONENT_ID").append(equal).append(getPageComponentId()).append(comma);
		sb.append("PERMISSION_TYPE").append(equal).append(getPermissionType()).append(comma);
		sb.append("WORKFLOW_ID").append(equal).append(getWorkflowId());
		sb.append("}");

		return sb.toString();
	}

   // Each field is preceded by a marker byte: 112 for null, 115 for a present value
   @Override
    public void writeExternal(ObjectOutput out) throws IOException 
    {
       // Writes only the four column values, in a fixed order that readExternal must follow; the
       // parent data set, related beans and cached hash are not part of the stream.
       if(profileId == null)
       {
            out.writeByte(112);
       }
       else
       {
            out.writeByte(115);
            out.writeLong(profileId);
       }
		if(pageComponentId == null)
       {
            out.writeByte(112);
       }
       else
       {
            out.writeByte(115);
            out.writeLong(pageComponentId);
       }
		if(permissionType == null)
       {
            out.writeByte(112);
       }
       else
       {
            out.writeByte(115);
            out.writeInt(permissionType);
       }
		if(workflowId == null)
       {
            out.writeByte(112);
       }
       else
       {
            out.writeByte(115);
            out.writeLong(workflowId);
       }
    }

    /**
     * Reads the fields back in the writeExternal order and treats any marker other than 112 as a
     * present value. A null marker leaves the field as it is, which is null on an instance made by
     * the no-argument constructor.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        if(in.readByte() != 112)
        {
            this.profileId = in.readLong();
        }
		if(in.readByte() != 112)
        {
            this.pageComponentId = in.readLong();
        }
		if(in.readByte() != 112)
        {
            this.permissionType = in.readInt();
        }
		if(in.readByte() != 112)
        {
            this.workflowId = in.readLong();
        }
    }

	/**
	 * Factories for BeanPredicate conditions on PROFILE_ID. Each passes this table, the column,
	 * the value and the operator code that evaluate interprets; the In and NotIn forms take a
	 * list, which evaluate reads as a Collection.
	 */
	public static BeanPredicate profileIdEqual(Long profileId)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "PROFILE_ID", profileId , 0 );
    }
	
	public static BeanPredicate profileIdGreaterThanOrEqual(Long profileId)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "PROFILE_ID", profileId , 4 );
    }
	
	public static BeanPredicate profileIdGreaterThan(Long profileId)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "PROFILE_ID", profileId , 5 );
    }
	
	public static BeanPredicate profileIdIn(List<Long> profileId)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "PROFILE_ID", profileId , 8 );
    }
	
	public static BeanPredicate profileIdLessThanOrEqual(Long profileId)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "PROFILE_ID", profileId , 6 );
    }
	
	public static BeanPredicate profileIdLessThan(Long profileId)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "PROFILE_ID", profileId , 7 );
    }
	
	public static BeanPredicate profileIdNotEqual(Long profileId)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "PROFILE_ID", profileId , 1 );
    }
	
	public static BeanPredicate profileIdNotIn(List<Long> profileId)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "PROFILE_ID", profileId , 9 );
    }
	
	/**
	 * PAGE_COMPONENT_ID factories, using the same operator codes as the PROFILE_ID set.
	 */
	public static BeanPredicate pageComponentIdEqual(Long pageComponentId)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "PAGE_COMPONENT_ID", pageComponentId , 0 );
    }
	
	public static BeanPredicate pageComponentIdGreaterThanOrEqual(Long pageComponentId)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "PAGE_COMPONENT_ID", pageComponentId , 4 );
    }
	
	public static BeanPredicate pageComponentIdGreaterThan(Long pageComponentId)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "PAGE_COMPONENT_ID", pageComponentId , 5 );
    }
	
	public static BeanPredicate pageComponentIdIn(List<Long> pageComponentId)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "PAGE_COMPONENT_ID", pageComponentId , 8 );
    }
	
	public static BeanPredicate pageComponentIdLessThanOrEqual(Long pageComponentId)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "PAGE_COMPONENT_ID", pageComponentId , 6 );
    }
	
	public static BeanPredicate pageComponentIdLessThan(Long pageComponentId)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "PAGE_COMPONENT_ID", pageComponentId , 7 );
    }
	
	public static BeanPredicate pageComponentIdNotEqual(Long pageComponentId)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "PAGE_COMPONENT_ID", pageComponentId , 1 );
    }
	
	public static BeanPredicate pageComponentIdNotIn(List<Long> pageComponentId)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "PAGE_COMPONENT_ID", pageComponentId , 9 );
    }
	
	/**
	 * PERMISSION_TYPE factories take Integer values, matching the Integer casts that evaluate
	 * applies to this column.
	 */
	public static BeanPredicate permissionTypeEqual(Integer permissionType)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "PERMISSION_TYPE", permissionType , 0 );
    }
	
	public static BeanPredicate permissionTypeGreaterThanOrEqual(Integer permissionType)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "PERMISSION_TYPE", permissionType , 4 );
    }
	
	public static BeanPredicate permissionTypeGreaterThan(Integer permissionType)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "PERMISSION_TYPE", permissionType , 5 );
    }
	
	public static BeanPredicate permissionTypeIn(List<Integer> permissionType)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "PERMISSION_TYPE", permissionType , 8 );
    }
	
	public static BeanPredicate permissionTypeLessThanOrEqual(Integer permissionType)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "PERMISSION_TYPE", permissionType , 6 );
    }
	
	public static BeanPredicate permissionTypeLessThan(Integer permissionType)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "PERMISSION_TYPE", permissionType , 7 );
    }
	
	public static BeanPredicate permissionTypeNotEqual(Integer permissionType)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "PERMISSION_TYPE", permissionType , 1 );
    }
	
	public static BeanPredicate permissionTypeNotIn(List<Integer> permissionType)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "PERMISSION_TYPE", permissionType , 9 );
    }
	
	/**
	 * WORKFLOW_ID factories; this non-key column is also the one the Workflow_Files joins below
	 * link on.
	 */
	public static BeanPredicate workflowIdEqual(Long workflowId)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "WORKFLOW_ID", workflowId , 0 );
    }
	
	public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "WORKFLOW_ID", workflowId , 4 );
    }
	
	public static BeanPredicate workflowIdGreaterThan(Long workflowId)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "WORKFLOW_ID", workflowId , 5 );
    }
	
	public static BeanPredicate workflowIdIn(List<Long> workflowId)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "WORKFLOW_ID", workflowId , 8 );
    }
	
	public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "WORKFLOW_ID", workflowId , 6 );
    }
	
	public static BeanPredicate workflowIdLessThan(Long workflowId)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "WORKFLOW_ID", workflowId , 7 );
    }
	
	public static BeanPredicate workflowIdNotEqual(Long workflowId)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "WORKFLOW_ID", workflowId , 1 );
    }
	
	public static BeanPredicate workflowIdNotIn(List<Long> workflowId)
    {
    	return new BeanPredicate("Profile_Permission_Criteria", "WORKFLOW_ID", workflowId , 9 );
    }
	
	/**
	 * Join from Workflow_Files as base table to this table as referenced table, matching
	 * WORKFLOW_ID on both sides; joinType is passed to Join unchanged.
	 */
	public static Join getWorkflowIdJoin(int joinType)
	{
		String[] baseColumns = {"WORKFLOW_ID"};
		String[] refColumns = {"WORKFLOW_ID"};
		
		return new Join("Workflow_Files", "Profile_Permission_Criteria", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Uses the same column pairing with the tables swapped: this table as base and Workflow_Files
	 * as referenced.
	 */
	public static Join getReversedWorkflowIdJoin(int joinType)
	{
		String[] refColumns = {"WORKFLOW_ID"};
		String[] baseColumns = {"WORKFLOW_ID"};
		
		return new Join("Profile_Permission_Criteria", "Workflow_Files", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Alias form, where a null or empty alias falls back to the bare table name. So
	 * getWorkflowIdJoin(t, "w", null) aliases Workflow_Files as w and leaves this table unaliased.
	 */
	public static Join getWorkflowIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"WORKFLOW_ID"};
		String[] refColumns = {"WORKFLOW_ID"};
		
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Workflow_Files", baseTableAlias) : new Table("Workflow_Files");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Profile_Permission_Criteria", refTableAlias) : new Table("Profile_Permission_Criteria");
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * In the reversed alias form, baseTableAlias applies to this table and refTableAlias to
	 * Workflow_Files, following the swapped roles.
	 */
	public static Join getReversedWorkflowIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"WORKFLOW_ID"};
		String[] baseColumns = {"WORKFLOW_ID"};
		
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Workflow_Files", refTableAlias) : new Table("Workflow_Files");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Profile_Permission_Criteria", baseTableAlias) : new Table("Profile_Permission_Criteria");
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Join from Profile_Components to this table over the composite pair PROFILE_ID and
	 * PAGE_COMPONENT_ID, listing the columns in the same order in both arrays.
	 */
	public static Join getProfileIdPageComponentIdJoin(int joinType)
	{
		String[] baseColumns = {"PROFILE_ID","PAGE_COMPONENT_ID"};
		String[] refColumns = {"PROFILE_ID","PAGE_COMPONENT_ID"};
		
		return new Join("Profile_Components", "Profile_Permission_Criteria", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reversed form, with this table as base and Profile_Components as referenced.
	 */
	public static Join getReversedProfileIdPageComponentIdJoin(int joinType)
	{
		String[] refColumns = {"PROFILE_ID","PAGE_COMPONENT_ID"};
		String[] baseColumns = {"PROFILE_ID","PAGE_COMPONENT_ID"};
		
		return new Join("Profile_Permission_Criteria", "Profile_Components", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Alias form; null or empty aliases fall back to the bare table names, as in the workflow
	 * join.
	 */
	public static Join getProfileIdPageComponentIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"PROFILE_ID","PAGE_COMPONENT_ID"};
		String[] refColumns = {"PROFILE_ID","PAGE_COMPONENT_ID"};
		
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Profile_Components", baseTableAlias) : new Table("Profile_Components");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Profile_Permission_Criteria", refTableAlias) : new Table("Profile_Permission_Criteria");
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Here baseTableAlias names this table and refTableAlias names Profile_Components.
	 */
	public static Join getReversedProfileIdPageComponentIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"PROFILE_ID","PAGE_COMPONENT_ID"};
		String[] baseColumns = {"PROFILE_ID","PAGE_COMPONENT_ID"};
		
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Profile_Components", refTableAlias) : new Table("Profile_Components");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Profile_Permission_Criteria", baseTableAlias) : new Table("Profile_Permission_Criteria");
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
