/*
 * Maps one row of the Profile_Workflow table, which links a profile id to a workflow template id
 * and carries a permissions string, to an in-memory entity. Rows are loaded through the two update
 * methods. updateRelations then resolves the two ids against the owning EntityDataSet and attaches
 * the matching Profiles and Workflow_Templates entities. Identity rests only on the two id
 * columns, and equals, hashCode, the nested key class and the primary key criteria all agree on
 * that. Static factories build in-memory BeanPredicates and query Joins over the same columns,
 * using the comparator codes that evaluate interprets.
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
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;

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

public class Profile_Workflow implements Entity,Externalizable
{
	/**
	 * Fixed so that serialized forms stay compatible as long as writeExternal and readExternal
	 * keep the same layout.
	 */
	static final long serialVersionUID = 1369520457L;	
	/**
	 * Set to -1 to mean the hash has not been computed yet; hashCode fills it in on first use and
	 * returns the stored value after that.
	 */
	private int hashCode = -1;
	
	/**
	 * The data set this entity lives in; updateRelations looks up related entities in it.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs a public no-argument constructor to recreate the object before
	 * readExternal fills the fields.
	 */
	public Profile_Workflow()
	{
		hashCode = -1;
	}
	
	public Profile_Workflow(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the two ids and permissions; the related-entity references are left null until
	 * updateRelations runs against the new parent data set.
	 */
	public Profile_Workflow(EntityDataSet parentDataSet,Profile_Workflow profileWorkflow)
	{
		this.parentDataSet = parentDataSet;
		Profile_Workflow source = Profile_Workflow.class.cast(profileWorkflow);
		this.hashCode = -1;
		this.profileId = source.getProfileId();
		this.workflowTemplateId = source.getWorkflowTemplateId();
		this.permissions = source.getPermissions();
	}
	
	/**
	 * Value key over the two primary key columns, in the order PROFILE_ID then
	 * WORKFLOW_TEMPLATE_ID; the hash is computed once because both fields are final.
	 */
	public static class ProfileWorkflowEntityKey implements Entity.EntityKey
	{
		private final long profileId;
		private final long workflowTemplateId;
		
		private final int hashcode; 
		
		/**
		 * Takes exactly two Long values in primary key order; any other count throws, and a
		 * non-Long element fails the cast with ClassCastException.
		 */
		protected ProfileWorkflowEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.profileId = Long.class.cast(pkColArray[0]);
			this.workflowTemplateId = Long.class.cast(pkColArray[1]);
			// The hash is -1 plus each id's Long.hashCode; for ids 3 and 4 this gives -1 + 3 + 4 =
			// 6. Profile_Workflow.hashCode uses the same formula, so an entity and its key hash
			// alike.
			int hashValue = -1;
			hashValue+=Long.hashCode(profileId);
			hashValue+=Long.hashCode(workflowTemplateId);
			this.hashcode = hashValue;
		}
		
		public ProfileWorkflowEntityKey(long profileId,long workflowTemplateId)
		{
			this.profileId = profileId;
			this.workflowTemplateId = workflowTemplateId;
			int hashValue = -1;
			hashValue+=Long.hashCode(profileId);
			hashValue+=Long.hashCode(workflowTemplateId);
			this.hashcode = hashValue;
		}
		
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
			if(!(object instanceof ProfileWorkflowEntityKey))
			{
				return false;
			}
			ProfileWorkflowEntityKey passedEntityKey = ProfileWorkflowEntityKey.class.cast(object);
			if(this.profileId != passedEntityKey.profileId)
			{
				return false;
			}
			if(this.workflowTemplateId != passedEntityKey.workflowTemplateId)
			{
				return false;
			}
			return true;
		}
		
		public int hashCode()
		{
			return this.hashcode;
		}
		
		/**
		 * Renders as "[3,4]" for profile 3 and template 4.
		 */
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace).append(profileId).append(comma).append(workflowTemplateId).append(rightBrace);
			return sb.toString();
		}
	}
	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Profile_Workflow(parentDataSet,this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Profile_Workflow";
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
	 * The values are boxed Longs copied from the fields and passed through the varargs
	 * constructor, which stores them as primitive longs, so both ids are expected to be set here.
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = new Object[2];
		pkValues[0]=profileId;
		pkValues[1]=workflowTemplateId;
		return new ProfileWorkflowEntityKey(pkValues);
	}
	
	/**
	 * The Row carries only the key columns, enough to identify the record in the table.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row(getTableNameInDataBase());
		row.set("PROFILE_ID",this.profileId);
		row.set("WORKFLOW_TEMPLATE_ID",this.workflowTemplateId);
		return row;
	}
	
	/**
	 * Builds PROFILE_ID = profileId AND WORKFLOW_TEMPLATE_ID = workflowTemplateId. Comparator code
	 * 0 is the same code the BeanPredicate factories below use for equality.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column PROFILE_IDColumn = new Column("Profile_Workflow","PROFILE_ID");
		pkCriteria = new Criteria(PROFILE_IDColumn,this.profileId,0);
		Column WORKFLOW_TEMPLATE_IDColumn = new Column("Profile_Workflow","WORKFLOW_TEMPLATE_ID");
		pkCriteria = pkCriteria.and(new Criteria(WORKFLOW_TEMPLATE_IDColumn,this.workflowTemplateId,0));
		return pkCriteria;
	}
	
	/**
	 * Order must match the order ProfileWorkflowEntityKey and getRowWithPK use for the key
	 * columns.
	 */
	private static String[] pkColumns={"PROFILE_ID","WORKFLOW_TEMPLATE_ID"};
	
	private Long profileId;
	
	private Long workflowTemplateId;
	
	private String permissions;
	
	private Profiles profileIdBean;
	
	private Workflow_Templates workflowTemplateIdBean;
	
	/**
	 * Returns the shared array itself, so changing its contents changes what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only if every name given is a key column: ("PROFILE_ID") gives true,
	 * ("PROFILE_ID","PERMISSIONS") gives false, and an empty call gives true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i = 0; i < keys.length ; i++ )
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				 return false;
			 }
		}
		 return true;
	}
	
	/**
	 * Returns null both for an unknown column name and for a known column whose value is unset.
	 */
	public Object get(String columnName)
	{
		if("PROFILE_ID".equals(columnName))
		{
			return getProfileId();
		}
		if("WORKFLOW_TEMPLATE_ID".equals(columnName))
		{
			return getWorkflowTemplateId();
		}
		if("PERMISSIONS".equals(columnName))
		{
			return getPermissions();
		}
		return null;
	}
	
	
	public void setProfileId(Long profileId)
	{
		this.profileId = profileId;
	}
	
	public Long getProfileId()
	{
		return this.profileId;
	}
	
	public void setWorkflowTemplateId(Long workflowTemplateId)
	{
		this.workflowTemplateId = workflowTemplateId;
	}
	
	public Long getWorkflowTemplateId()
	{
		return this.workflowTemplateId;
	}
	
	public void setPermissions(String permissions)
	{
		this.permissions = permissions;
	}
	
	public String getPermissions()
	{
		return this.permissions;
	}
	
	public void setProfileIdBean(Profiles profileIdBean)
	{
		this.profileIdBean = profileIdBean;
	}
	
	public Profiles getProfileIdBean()
	{
		return this.profileIdBean;
	}
	
	public void setWorkflowTemplateIdBean(Workflow_Templates workflowTemplateIdBean)
	{
		this.workflowTemplateIdBean = workflowTemplateIdBean;
	}
	
	public Workflow_Templates getWorkflowTemplateIdBean()
	{
		return this.workflowTemplateIdBean;
	}
	
	/**
	 * The combined predicate holds only when both the profile id and the template id match.
	 */
	public static Predicate getPKPredicate(Long profileId, Long workflowTemplateId)
	{
		return PredicateUtils.allPredicate
		(
			new Predicate[]
			{
				profileIdEqual(profileId),				
				workflowTemplateIdEqual(workflowTemplateId),
			}
		);
	}
	
	/**
	 * A null row is ignored. Otherwise every field is overwritten, so a column absent from the Row
	 * sets that field to whatever row.get returns for it. A value of the wrong Java type fails the
	 * cast.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setProfileId((Long)row.get("PROFILE_ID"));
		setWorkflowTemplateId((Long)row.get("WORKFLOW_TEMPLATE_ID"));
		setPermissions((String)row.get("PERMISSIONS"));
	}
	
	/**
	 * Column positions are fixed: 0 is PROFILE_ID, 1 is WORKFLOW_TEMPLATE_ID, 2 is PERMISSIONS.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row==null) 
		{
			return;	
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Fast path when the row is complete; otherwise only the columns present are copied, so a
		// partial row leaves the other fields untouched.
		if(row.allColumnValuesPresent())
		{
			setProfileId((Long)row.get(0));
			setWorkflowTemplateId((Long)row.get(1));
			setPermissions((String)row.get(2));
			return;	
		}
		if(row.isColumnValuePresent(0))
		{
			setProfileId((Long)row.get(0));
		}
		if(row.isColumnValuePresent(1))
		{
			setWorkflowTemplateId((Long)row.get(1));
		}
		if(row.isColumnValuePresent(2))
		{
			setPermissions((String)row.get(2));
		}
	}
	
	/**
	 * Each foreign key is resolved separately. A null id, or an id with no matching entity in
	 * parentDataSet, leaves that bean reference as it was.
	 */
	public void updateRelations()
	{
		Profiles profileWorkflowFk1Entity = null;
		if(profileId != null)
		{
			// When PROFILE_ID is the key of Profiles, a direct key lookup is used; otherwise the
			// data set is searched with an equality predicate.
			if(Profiles.isPrimaryKey("PROFILE_ID"))
			{
				Profiles.ProfilesEntityKey key = new Profiles.ProfilesEntityKey(profileId);
				profileWorkflowFk1Entity = (Profiles)parentDataSet.getEntity("Profiles",key);
			}
			else
			{
				BeanPredicate profileWorkflowFk1Predicate = Profiles.profileIdEqual(profileId);
				profileWorkflowFk1Entity = (Profiles)parentDataSet.getEntity(profileWorkflowFk1Predicate);
			}
		}
		if(profileWorkflowFk1Entity != null)
		{
			this.setProfileIdBean(profileWorkflowFk1Entity);
			// Records the link in the data set so the Profiles entity can later find this row
			// through the PROFILE_ID relation.
			parentDataSet.updateRelationIndex(profileWorkflowFk1Entity,this,"PROFILE_ID");
		}
		Workflow_Templates profileWorkflowFk2Entity = null;
		if(workflowTemplateId != null)
		{
			if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID"))
			{
				Workflow_Templates.WorkflowTemplatesEntityKey key = new Workflow_Templates.WorkflowTemplatesEntityKey(workflowTemplateId);
				profileWorkflowFk2Entity = (Workflow_Templates)parentDataSet.getEntity("Workflow_Templates",key);
			}
			else
			{
				BeanPredicate profileWorkflowFk2Predicate = Workflow_Templates.workflowTemplateIdEqual(workflowTemplateId);
				profileWorkflowFk2Entity = (Workflow_Templates)parentDataSet.getEntity(profileWorkflowFk2Predicate);
			}
		}
		if(profileWorkflowFk2Entity != null)
		{
			this.setWorkflowTemplateIdBean(profileWorkflowFk2Entity);
			// Same linking as above, this time for the Workflow_Templates relation on
			// WORKFLOW_TEMPLATE_ID.
			parentDataSet.updateRelationIndex(profileWorkflowFk2Entity,this,"WORKFLOW_TEMPLATE_ID");
		}
	}
	
	/**
	 * Codes are 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. Codes 10 to 13 (starts
	 * with, ends with, contains, not contains) apply only to PERMISSIONS. An unknown column or
	 * unlisted code falls through to false. For range codes the value must be a Long for the ids
	 * or a String for permissions, and for in and not in it must be a Collection, or the cast
	 * throws.
	 */
	public boolean evaluate(String columnName,Object value, int comparator)
	{
		if("PROFILE_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getProfileId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getProfileId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getProfileId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getProfileId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getProfileId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getProfileId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getProfileId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getProfileId(),(Collection)value);
			}
		}
		else if("WORKFLOW_TEMPLATE_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getWorkflowTemplateId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getWorkflowTemplateId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowTemplateId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getWorkflowTemplateId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowTemplateId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getWorkflowTemplateId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getWorkflowTemplateId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getWorkflowTemplateId(),(Collection)value);
			}
		}
		else if("PERMISSIONS".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getPermissions(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getPermissions(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getPermissions(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getPermissions(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getPermissions(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getPermissions(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getPermissions(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getPermissions(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getPermissions(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getPermissions(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getPermissions(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getPermissions(),(String)value);
			}
		}
		return false;
	}
	
	/**
	 * Only the two ids decide equality, and permissions are ignored. A null id equals only another
	 * null id, so two entities with both ids unset are equal.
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
		if(!(object instanceof Profile_Workflow))
		{
			return false;
		}
		Profile_Workflow passedProfile_Workflow = Profile_Workflow.class.cast(object);
		boolean isPassedProfileIdNull = (passedProfile_Workflow.getProfileId() == null);
		boolean isThisProfileIdNull = (this.profileId == null);
		if(!isPassedProfileIdNull && !isThisProfileIdNull)
		{
			if(!passedProfile_Workflow.getProfileId().equals(this.profileId))
			{
				return false;
			}
		}
		else if(isPassedProfileIdNull != isThisProfileIdNull)
		{
			return false;
		}
		boolean isPassedWorkflowTemplateIdNull = (passedProfile_Workflow.getWorkflowTemplateId() == null);
		boolean isThisWorkflowTemplateIdNull = (this.workflowTemplateId == null);
		if(!isPassedWorkflowTemplateIdNull && !isThisWorkflowTemplateIdNull)
		{
			if(!passedProfile_Workflow.getWorkflowTemplateId().equals(this.workflowTemplateId))
			{
				return false;
			}
		}
		else if(isPassedWorkflowTemplateIdNull != isThisWorkflowTemplateIdNull)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Starts from the -1 sentinel and adds the hash of each non-null id; for ids 3 and 4 the
	 * stored value becomes 6, matching the key's hash. Null ids add nothing.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(profileId != null)
			{
				hashCode+=this.profileId.hashCode();
			}
			if(workflowTemplateId != null)
			{
				hashCode+=this.workflowTemplateId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * For profile 3, template 4 and no permissions the output is
	 * "Profile_Workflow={PROFILE_ID=3,WORKFLOW_TEMPLATE_ID=4,PERMISSIONS=null}".
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("PROFILE_ID").append(equal).append(this.getProfileId()).append(comma);
		sb.append("WORKFLOW_TEMPLATE_ID").append(equal).append(this.getWorkflowTemplateId()).append(comma);
		sb.append("PERMISSIONS").append(equal).append(this.getPermissions());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by the value, in the
	 * fixed order profileId, workflowTemplateId, permissions. writeUTF throws
	 * UTFDataFormatException if permissions encodes to more than 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out)throws IOException
	{
		if(this.profileId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.profileId);
		}
		if(this.workflowTemplateId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.workflowTemplateId);
		}
		if(this.permissions == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.permissions);
		}
	}
	
	/**
	 * Reads in the same order as writeExternal. Any marker other than 'p' means a value follows,
	 * and a field whose marker is 'p' keeps its current value, which is null after the no-argument
	 * constructor.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			this.profileId = (Long)in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.workflowTemplateId = (Long)in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.permissions = (String)in.readUTF();
		}
	}
	/**
	 * The numeric code passed to each BeanPredicate is the comparator that evaluate switches on,
	 * for example 0 for equal and 4 for greater than or equal.
	 */
	public static BeanPredicate profileIdEqual(Long profileId)
	{
		return new BeanPredicate("Profile_Workflow","PROFILE_ID",profileId,0);
	}
	public static BeanPredicate profileIdGreaterThanOrEqual(Long profileId)
	{
		return new BeanPredicate("Profile_Workflow","PROFILE_ID",profileId,4);
	}
	public static BeanPredicate profileIdGreaterThan(Long profileId)
	{
		return new BeanPredicate("Profile_Workflow","PROFILE_ID",profileId,5);
	}
	/**
	 * Code 8 takes a list, which evaluate reads as a Collection, and matches when the profile id
	 * is among its values.
	 */
	public static BeanPredicate profileIdIn(List<Long> profileId)
	{
		return new BeanPredicate("Profile_Workflow","PROFILE_ID",profileId,8);
	}
	public static BeanPredicate profileIdLessThanOrEqual(Long profileId)
	{
		return new BeanPredicate("Profile_Workflow","PROFILE_ID",profileId,6);
	}
	public static BeanPredicate profileIdLessThan(Long profileId)
	{
		return new BeanPredicate("Profile_Workflow","PROFILE_ID",profileId,7);
	}
	public static BeanPredicate profileIdNotEqual(Long profileId)
	{
		return new BeanPredicate("Profile_Workflow","PROFILE_ID",profileId,1);
	}
	/**
	 * Code 9 is the negation of the list membership test above.
	 */
	public static BeanPredicate profileIdNotIn(List<Long> profileId)
	{
		return new BeanPredicate("Profile_Workflow","PROFILE_ID",profileId,9);
	}
	public static BeanPredicate workflowTemplateIdEqual(Long workflowTemplateId)
	{
		return new BeanPredicate("Profile_Workflow","WORKFLOW_TEMPLATE_ID",workflowTemplateId,0);
	}
	public static BeanPredicate workflowTemplateIdGreaterThanOrEqual(Long workflowTemplateId)
	{
		return new BeanPredicate("Profile_Workflow","WORKFLOW_TEMPLATE_ID",workflowTemplateId,4);
	}
	public static BeanPredicate workflowTemplateIdGreaterThan(Long workflowTemplateId)
	{
		return new BeanPredicate("Profile_Workflow","WORKFLOW_TEMPLATE_ID",workflowTemplateId,5);
	}
	public static BeanPredicate workflowTemplateIdIn(List<Long> workflowTemplateId)
	{
		return new BeanPredicate("Profile_Workflow","WORKFLOW_TEMPLATE_ID",workflowTemplateId,8);
	}
	public static BeanPredicate workflowTemplateIdLessThanOrEqual(Long workflowTemplateId)
	{
		return new BeanPredicate("Profile_Workflow","WORKFLOW_TEMPLATE_ID",workflowTemplateId,6);
	}
	public static BeanPredicate workflowTemplateIdLessThan(Long workflowTemplateId)
	{
		return new BeanPredicate("Profile_Workflow","WORKFLOW_TEMPLATE_ID",workflowTemplateId,7);
	}
	public static BeanPredicate workflowTemplateIdNotEqual(Long workflowTemplateId)
	{
		return new BeanPredicate("Profile_Workflow","WORKFLOW_TEMPLATE_ID",workflowTemplateId,1);
	}
	public static BeanPredicate workflowTemplateIdNotIn(List<Long> workflowTemplateId)
	{
		return new BeanPredicate("Profile_Workflow","WORKFLOW_TEMPLATE_ID",workflowTemplateId,9);
	}
	/**
	 * Codes 10 to 13 exist only for PERMISSIONS, since evaluate handles them only in the string
	 * branch.
	 */
	public static BeanPredicate permissionsContains(String permissions)
	{
		return new BeanPredicate("Profile_Workflow","PERMISSIONS",permissions,12);
	}
	public static BeanPredicate permissionsEndsWith(String permissions)
	{
		return new BeanPredicate("Profile_Workflow","PERMISSIONS",permissions,11);
	}
	public static BeanPredicate permissionsNotContains(String permissions)
	{
		return new BeanPredicate("Profile_Workflow","PERMISSIONS",permissions,13);
	}
	public static BeanPredicate permissionsStartsWith(String permissions)
	{
		return new BeanPredicate("Profile_Workflow","PERMISSIONS",permissions,10);
	}
	public static BeanPredicate permissionsEqual(String permissions)
	{
		return new BeanPredicate("Profile_Workflow","PERMISSIONS",permissions,0);
	}
	/**
	 * Like the id versions, the list form uses codes 8 and 9 and tests membership of the whole
	 * permissions string.
	 */
	public static BeanPredicate permissionsIn(List<String> permissions)
	{
		return new BeanPredicate("Profile_Workflow","PERMISSIONS",permissions,8);
	}
	public static BeanPredicate permissionsNotEqual(String permissions)
	{
		return new BeanPredicate("Profile_Workflow","PERMISSIONS",permissions,1);
	}
	public static BeanPredicate permissionsNotIn(List<String> permissions)
	{
		return new BeanPredicate("Profile_Workflow","PERMISSIONS",permissions,9);
	}
	/**
	 * Base table Profiles is joined to Profile_Workflow on PROFILE_ID in both tables; joinType is
	 * passed through unchanged.
	 */
	public static Join getProfileIdJoin(int joinType)
	{
		String[] baseColumns={"PROFILE_ID"};
		String[] refColumns={"PROFILE_ID"};
		return new Join("Profiles","Profile_Workflow",baseColumns,refColumns,joinType);
	}
	/**
	 * Same column pair with the tables swapped, so Profile_Workflow is the base and Profiles the
	 * referenced table.
	 */
	public static Join getReversedProfileIdJoin(int joinType)
	{
		String[] refColumns={"PROFILE_ID"};
		String[] baseColumns={"PROFILE_ID"};
		return new Join("Profile_Workflow","Profiles",baseColumns,refColumns,joinType);
	}
	/**
	 * A null or empty alias builds the table without an alias; otherwise the alias is attached to
	 * that side of the join.
	 */
	public static Join getProfileIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"PROFILE_ID"};
		String[] refColumns={"PROFILE_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ?  new Table("Profiles") : new Table("Profiles",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ?  new Table("Profile_Workflow") : new Table("Profile_Workflow",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Here baseTableAlias names the Profile_Workflow side and refTableAlias the Profiles side,
	 * following the reversed direction.
	 */
	public static Join getReversedProfileIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"PROFILE_ID"};
		String[] baseColumns={"PROFILE_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ?  new Table("Profiles") : new Table("Profiles",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ?  new Table("Profile_Workflow") : new Table("Profile_Workflow",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Base table Workflow_Templates is joined to Profile_Workflow on WORKFLOW_TEMPLATE_ID.
	 */
	public static Join getWorkflowTemplateIdJoin(int joinType)
	{
		String[] baseColumns={"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns={"WORKFLOW_TEMPLATE_ID"};
		return new Join("Workflow_Templates","Profile_Workflow",baseColumns,refColumns,joinType);
	}
	public static Join getReversedWorkflowTemplateIdJoin(int joinType)
	{
		String[] refColumns={"WORKFLOW_TEMPLATE_ID"};
		String[] baseColumns={"WORKFLOW_TEMPLATE_ID"};
		return new Join("Profile_Workflow","Workflow_Templates",baseColumns,refColumns,joinType);
	}
	/**
	 * Alias handling matches the PROFILE_ID version: null or empty means no alias.
	 */
	public static Join getWorkflowTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"WORKFLOW_TEMPLATE_ID"};
		String[] refColumns={"WORKFLOW_TEMPLATE_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ?  new Table("Workflow_Templates") : new Table("Workflow_Templates",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ?  new Table("Profile_Workflow") : new Table("Profile_Workflow",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Reversed form: baseTableAlias applies to Profile_Workflow and refTableAlias to
	 * Workflow_Templates.
	 */
	public static Join getReversedWorkflowTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"WORKFLOW_TEMPLATE_ID"};
		String[] baseColumns={"WORKFLOW_TEMPLATE_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ?  new Table("Workflow_Templates") : new Table("Workflow_Templates",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ?  new Table("Profile_Workflow") : new Table("Profile_Workflow",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
