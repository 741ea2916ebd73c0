/*
 * Holds one row of the Profile_Permission_Criteria table as an in-memory bean: three key columns
 * (PROFILE_ID, PAGE_COMPONENT_ID, PERMISSION_TYPE) and a WORKFLOW_ID reference. Values arrive
 * through the constructors, the setters or the two update methods. updateRelations then finds the
 * referenced Workflow_Files and Profile_Components beans in the parent EntityDataSet, caches them
 * and records each link in that data set's relation index. Identity (getPrimaryKey, getRowWithPK,
 * getPrimaryKeyCriteria, equals, hashCode) rests on the three key columns only. evaluate and the
 * static BeanPredicate factories share one set of operator codes for in-memory filtering, and
 * static Join builders link this table to its two referenced tables in queries.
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

/**
 * Implements Entity so an EntityDataSet can hold, copy and index it, and Externalizable so
 * writeExternal and readExternal control its stream form instead of default field serialization.
 */
public  class Profile_Permission_Criteria implements Entity,Externalizable
{

	static final long serialVersionUID = -766841819L;
	
	/**
	 * Cached hash of the key columns; -1 means not yet computed, and every constructor starts it
	 * there so hashCode() fills it on first use.
	 */
	private int hashCode;
	
	/**
	 * Data set this bean belongs to; updateRelations resolves both references through it, so it
	 * must be set before that method finds a non-null reference value to look up.
	 */
	private  EntityDataSet parentDataSet;
	
	/**
	 * Public no-arg constructor that Externalizable deserialization calls before readExternal;
	 * parentDataSet stays null until setParentDataSet is called.
	 */
	public Profile_Permission_Criteria()
	{
		this.hashCode = -1;
	}

	public Profile_Permission_Criteria(EntityDataSet dataSet)
	{
		this.parentDataSet=dataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies the four column values but not the cached related beans, so a copy placed in another
	 * data set has no links until updateRelations runs on it there.
	 */
	public Profile_Permission_Criteria(EntityDataSet dataSet, Profile_Permission_Criteria e)
	{
		this.parentDataSet=dataSet;
		this.hashCode = -1;
		this.profileId=e.getProfileId();
		this.pageComponentId=e.getPageComponentId();
		this.permissionType=e.getPermissionType();
		this.workflowId=e.getWorkflowId();

	}
	
	/**
	 * The boxed Long and Integer values are immutable, so the copy and this bean can share them
	 * without either seeing the other's later setter calls.
	 */
	public Entity getCopy(EntityDataSet dataSet)
	{
		
		return new Profile_Permission_Criteria (dataSet, this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Profile_Permission_Criteria";
	}

	public  EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet dataSet)
	{
		this.parentDataSet=dataSet;
	}
	
	
	/**
	 * Key values go in the order PROFILE_ID, PAGE_COMPONENT_ID, PERMISSION_TYPE, the same order as
	 * pkColumns; for example 10, 20, 1 gives an EntityKey over {10, 20, 1}, and WORKFLOW_ID never
	 * takes part.
	 */
	public EntityKey getPrimaryKey()
	{
	Object[] pkValues = {profileId ,pageComponentId ,permissionType};
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}
	
	/**
	 * The returned Row carries only the three key columns; WORKFLOW_ID is left unset.
	 */
	public Row getRowWithPK()
	{
			Row row = new Row("Profile_Permission_Criteria");
		row.set("PROFILE_ID", profileId); 
		row.set("PAGE_COMPONENT_ID", pageComponentId); 
		row.set("PERMISSION_TYPE", permissionType); 
		return row;
	}
	
	
	
	/**
	 * ANDs three criteria that use operator 0, the equality code also used by evaluate; with keys
	 * 10, 20 and 1 it selects PROFILE_ID=10 AND PAGE_COMPONENT_ID=20 AND PERMISSION_TYPE=1.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria criteria=null;
		Predicate [] predicateArray=new Predicate[3];
		Column PROFILE_IDColumn=new Column("Profile_Permission_Criteria","PROFILE_ID");
		criteria=new Criteria(PROFILE_IDColumn,profileId,0);
		Column PAGE_COMPONENT_IDColumn=new Column("Profile_Permission_Criteria","PAGE_COMPONENT_ID");
		criteria=criteria.and(new Criteria(PAGE_COMPONENT_IDColumn,pageComponentId,0));
		Column PERMISSION_TYPEColumn=new Column("Profile_Permission_Criteria","PERMISSION_TYPE");
		criteria=criteria.and(new Criteria(PERMISSION_TYPEColumn,permissionType,0));
		return criteria;
	}
	

	/**
	 * Key column names in key order; getPKColumnDetails hands out this same array, so callers must
	 * not change it or isPrimaryKey answers change with it.
	 */
	private static String[] pkColumns={"PROFILE_ID" ,"PAGE_COMPONENT_ID" ,"PERMISSION_TYPE"};
		
	private Long profileId ;
	
	private Long pageComponentId ;
	
	private Integer permissionType ;
	
	private Long workflowId ;
	
        
   	/**
   	 * Workflow_Files bean matched on WORKFLOW_ID by updateRelations; null until a match is found.
   	 */
   	private  Workflow_Files workflowIdBean;
	
	/**
	 * Profile_Components bean matched on the PROFILE_ID and PAGE_COMPONENT_ID pair by
	 * updateRelations; null until a match is found.
	 */
	private  Profile_Components profileIdPageComponentIdBean;
	
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	
	/**
	 * Subset test with exact, case-sensitive matching: "PROFILE_ID" alone or all three key names
	 * in any order give true, any name such as "WORKFLOW_ID" gives false, and an empty argument
	 * list gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columns){
		for (int i = 0; i < columns.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columns[i])) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Exact, case-sensitive name lookup; an unknown name returns null, the same as a column whose
	 * value is null, so callers cannot tell the two apart from the result.
	 */
	public Object get(String columnName){
		if ( "PROFILE_ID".equals( columnName ) ) {
			return getProfileId();
		}
		if ( "PAGE_COMPONENT_ID".equals( columnName ) ) {
			return getPageComponentId();
		}
		if ( "PERMISSION_TYPE".equals( columnName ) ) {
			return getPermissionType();
		}
		if ( "WORKFLOW_ID".equals( columnName ) ) {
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
		return this.profileId;
	}
	

        
    public void setPageComponentId(Long pageComponentId)
	{
		this.pageComponentId=pageComponentId;
	}
        
	public Long getPageComponentId()
	{
		return this.pageComponentId;
	}
	

        
    public void setPermissionType(Integer permissionType)
	{
		this.permissionType=permissionType;
	}
        
	public Integer getPermissionType()
	{
		return this.permissionType;
	}
	

        
    public void setWorkflowId(Long workflowId)
	{
		this.workflowId=workflowId;
	}
        
	public Long getWorkflowId()
	{
		return this.workflowId;
	}
	

	public void setWorkflowIdBean(  Workflow_Files bean)
		{
          this.workflowIdBean= bean;
        }
                
    public Workflow_Files getWorkflowIdBean()
		{
          return this.workflowIdBean;
        }
	

	public void setProfileIdPageComponentIdBean(  Profile_Components bean)
		{
          this.profileIdPageComponentIdBean= bean;
        }
                
    public Profile_Components getProfileIdPageComponentIdBean()
		{
          return this.profileIdPageComponentIdBean;
        }
	

	/**
	 * Combines three equality BeanPredicates with PredicateUtils.allPredicate, so a bean matches
	 * only when all three key values match the arguments.
	 */
	public static Predicate getPKPredicate(Long profileId ,Long pageComponentId ,Integer permissionType)
	{
		Predicate predicate=null;
		Predicate profileId_pred=profileIdEqual(profileId);
		Predicate pageComponentId_pred=pageComponentIdEqual(pageComponentId);
		Predicate permissionType_pred=permissionTypeEqual(permissionType);
		Predicate [] predArray= {profileId_pred,pageComponentId_pred,permissionType_pred};
		predicate=PredicateUtils.allPredicate(predArray);
		return predicate;
	}

	/**
	 * A null row is ignored. A row from another table is rejected before any field changes.
	 * Otherwise all four columns are copied by name, and the casts need Long and Integer values or
	 * a ClassCastException stops the copy part way. Cached related beans are not refreshed, so
	 * call updateRelations afterwards.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	 {
		if(row==null)
		{
			return ;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			
			throw new IllegalArgumentException("Tablenames do not match");
		}
										this.setProfileId((Long) row.get("PROFILE_ID"));        
										this.setPageComponentId((Long) row.get("PAGE_COMPONENT_ID"));        
										this.setPermissionType((Integer) row.get("PERMISSION_TYPE"));        
										this.setWorkflowId((Long) row.get("WORKFLOW_ID"));        
			}

	/**
	 * Reads by position: 0 PROFILE_ID, 1 PAGE_COMPONENT_ID, 2 PERMISSION_TYPE, 3 WORKFLOW_ID. A
	 * null row is ignored and a row from another table throws IllegalArgumentException before any
	 * field changes.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return ;
		}
		
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			
			throw new IllegalArgumentException("Table names do not match");
		}
		 // When every column is present, all four fields are overwritten in one pass.
		 if(row.allColumnValuesPresent())
		 {
			this.setProfileId((Long) row.get(0));        
										this.setPageComponentId((Long) row.get(1));        
										this.setPermissionType((Integer) row.get(2));        
										this.setWorkflowId((Long) row.get(3));        
						 }
		 else
		 {
			// For a partial row only the present columns are copied and the rest keep their
			// values; for example, a row holding only index 3 changes workflowId alone.
			if(row.isColumnValuePresent(0))
			{
			this.setProfileId((Long) row.get(0));        
			}
									if(row.isColumnValuePresent(1))
			{
			this.setPageComponentId((Long) row.get(1));        
			}
									if(row.isColumnValuePresent(2))
			{
			this.setPermissionType((Integer) row.get(2));        
			}
									if(row.isColumnValuePresent(3))
			{
			this.setWorkflowId((Long) row.get(3));        
			}
									
		 }
												}
	
	/**
	 * Resolves the two references independently against parentDataSet. When a lookup finds
	 * nothing, the setter is not called, so any bean cached earlier stays in place and no relation
	 * index entry is added.
	 */
	public void updateRelations()
	{
				 /**
		 *FK reference for entity Workflow_Files
		 */
		Workflow_Files workflowIdVar=null;
		// A null WORKFLOW_ID means no lookup at all for this reference.
		if(workflowId!=null)
		{
			// If WORKFLOW_ID is exactly the key of Workflow_Files, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate.
			if(Workflow_Files.isPrimaryKey("WORKFLOW_ID"))
			{
				EntityKey workflowIdEntityKey=null;
				workflowIdEntityKey=new com.zoho.creator.entitymodel.EntityKey(workflowId);
				workflowIdVar=(Workflow_Files)parentDataSet.getEntity("Workflow_Files",workflowIdEntityKey);
			}
			else
			{
				BeanPredicate workflowIdPredicate=null;
				workflowIdPredicate=Workflow_Files.workflowIdEqual(workflowId);
				workflowIdVar=(Workflow_Files)parentDataSet.getEntity(workflowIdPredicate);
			} 
		}
		if(workflowIdVar!=null)
		{
			this.setWorkflowIdBean(workflowIdVar);
			// The column name tells the data set which reference this link belongs to, since this
			// bean holds two.
			this.parentDataSet.updateRelationIndex(workflowIdVar,this,"WORKFLOW_ID");
					}
				 /**
		 *FK1 reference for entity Profile_Components
		 */
		Profile_Components profileIdPageComponentIdVar=null;
		// Both parts of the composite reference must be non-null; a half-filled pair skips the
		// lookup.
		if(profileId!=null &&pageComponentId!=null)
		{
			if(Profile_Components.isPrimaryKey("PROFILE_ID","PAGE_COMPONENT_ID"))
			{
				EntityKey profileIdPageComponentIdEntityKey=null;
				// Key parts are given in the order PROFILE_ID, PAGE_COMPONENT_ID, matching the
				// column order checked by isPrimaryKey just above.
				profileIdPageComponentIdEntityKey=new com.zoho.creator.entitymodel.EntityKey(profileId,pageComponentId);
				profileIdPageComponentIdVar=(Profile_Components)parentDataSet.getEntity("Profile_Components",profileIdPageComponentIdEntityKey);
			}
			else
			{
				BeanPredicate profileIdPageComponentIdPredicate1=null;
				BeanPredicate [] profileIdPageComponentIdPredicate1Array=new BeanPredicate[2];
				profileIdPageComponentIdPredicate1Array[0]=Profile_Components.profileIdEqual(profileId);
				profileIdPageComponentIdPredicate1Array[1]=Profile_Components.pageComponentIdEqual(pageComponentId);
				// Without a matching key, both columns must match, so the two equality predicates
				// are ANDed.
				profileIdPageComponentIdPredicate1=BeanPredicate.allPredicate(profileIdPageComponentIdPredicate1Array);
				profileIdPageComponentIdVar=(Profile_Components)parentDataSet.getEntity(profileIdPageComponentIdPredicate1);
			} 
		}
		if(profileIdPageComponentIdVar!=null)
		{
			this.setProfileIdPageComponentIdBean(profileIdPageComponentIdVar);
			// Passing both column names marks this as the composite reference, kept apart from the
			// WORKFLOW_ID link.
			this.parentDataSet.updateRelationIndex(profileIdPageComponentIdVar,this,"PROFILE_ID","PAGE_COMPONENT_ID");
					}
					}
	
	/**
	 * Operators: 0 equal, 1 not equal, 4 greater or equal, 5 greater than,
	 * 6 less or equal, 7 less than, 8 in, 9 not in.
	 */
	public boolean evaluate(String columnName,Object entityRowValue,int predicate)
	{
			// The bean's own value is passed first and the supplied value second. Codes 4 to 7
			// cast the supplied value to the column's type and 8 and 9 cast it to a Collection, so
			// a value of the wrong type throws ClassCastException. Codes not in the switch, such
			// as 2 on PROFILE_ID, fall out of it and reach the final false, as does an unknown
			// column name.
			if("PROFILE_ID".equals(columnName))
	{
		switch(predicate)
		{
		case 0 :
			return BeanPredicateUtil.equal((this.getProfileId()),entityRowValue);
		case 1 :
			return BeanPredicateUtil.notEqual((this.getProfileId()),entityRowValue);
		case 4:
			return BeanPredicateUtil.greaterThanOrEqual((this.getProfileId()),(Long)entityRowValue);
		case 5:
			return BeanPredicateUtil.greaterThan((this.getProfileId()),(Long)entityRowValue);
		case 6:
			return BeanPredicateUtil.lessThanOrEqual((this.getProfileId()),(Long)entityRowValue);
		case 7:
			return BeanPredicateUtil.lessThan((this.getProfileId()),(Long)entityRowValue);
		case 8:
			return BeanPredicateUtil.in((this.getProfileId()), (Collection)entityRowValue);
		case 9:
			return BeanPredicateUtil.notIn((this.getProfileId()), (Collection)entityRowValue);
		}
	}
				else if("PAGE_COMPONENT_ID".equals(columnName))
	{
		switch(predicate)
		{
		case 0 :
			return BeanPredicateUtil.equal((this.getPageComponentId()),entityRowValue);
		case 1 :
			return BeanPredicateUtil.notEqual((this.getPageComponentId()),entityRowValue);
		case 4:
			return BeanPredicateUtil.greaterThanOrEqual((this.getPageComponentId()),(Long)entityRowValue);
		case 5:
			return BeanPredicateUtil.greaterThan((this.getPageComponentId()),(Long)entityRowValue);
		case 6:
			return BeanPredicateUtil.lessThanOrEqual((this.getPageComponentId()),(Long)entityRowValue);
		case 7:
			return BeanPredicateUtil.lessThan((this.getPageComponentId()),(Long)entityRowValue);
		case 8:
			return BeanPredicateUtil.in((this.getPageComponentId()), (Collection)entityRowValue);
		case 9:
			return BeanPredicateUtil.notIn((this.getPageComponentId()), (Collection)entityRowValue);
		}
	}
				else if("PERMISSION_TYPE".equals(columnName))
	{
		switch(predicate)
		{
		case 0 :
			return BeanPredicateUtil.equal((this.getPermissionType()),entityRowValue);
		case 1 :
			return BeanPredicateUtil.notEqual((this.getPermissionType()),entityRowValue);
		case 4:
			// PERMISSION_TYPE casts to Integer rather than Long, so range predicates on this
			// column must be built with Integer values.
			return BeanPredicateUtil.greaterThanOrEqual((this.getPermissionType()),(Integer)entityRowValue);
		case 5:
			return BeanPredicateUtil.greaterThan((this.getPermissionType()),(Integer)entityRowValue);
		case 6:
			return BeanPredicateUtil.lessThanOrEqual((this.getPermissionType()),(Integer)entityRowValue);
		case 7:
			return BeanPredicateUtil.lessThan((this.getPermissionType()),(Integer)entityRowValue);
		case 8:
			return BeanPredicateUtil.in((this.getPermissionType()), (Collection)entityRowValue);
		case 9:
			return BeanPredicateUtil.notIn((this.getPermissionType()), (Collection)entityRowValue);
		}
	}
				else if("WORKFLOW_ID".equals(columnName))
	{
		switch(predicate)
		{
		case 0 :
			return BeanPredicateUtil.equal((this.getWorkflowId()),entityRowValue);
		case 1 :
			return BeanPredicateUtil.notEqual((this.getWorkflowId()),entityRowValue);
		case 4:
			return BeanPredicateUtil.greaterThanOrEqual((this.getWorkflowId()),(Long)entityRowValue);
		case 5:
			return BeanPredicateUtil.greaterThan((this.getWorkflowId()),(Long)entityRowValue);
		case 6:
			return BeanPredicateUtil.lessThanOrEqual((this.getWorkflowId()),(Long)entityRowValue);
		case 7:
			return BeanPredicateUtil.lessThan((this.getWorkflowId()),(Long)entityRowValue);
		case 8:
			return BeanPredicateUtil.in((this.getWorkflowId()), (Collection)entityRowValue);
		case 9:
			return BeanPredicateUtil.notIn((this.getWorkflowId()), (Collection)entityRowValue);
		}
	}
			
		// Reached for an unknown column or an operator code with no case.
		return false;	
	}


	/**
	 * Compares only the three key columns; two beans that differ only in WORKFLOW_ID or in cached
	 * related beans are equal, which keeps equals in step with getPrimaryKey and hashCode.
	 */
	public boolean equals(Object passedObject)
	{

		if ( passedObject == null )
		{
			return false;
		} 
		if ( this == passedObject )
		{
			return true;
		}
		if(! (passedObject instanceof Profile_Permission_Criteria ))
		{
			return false;
		}
		Profile_Permission_Criteria passedProfile_Permission_Criteria = ( Profile_Permission_Criteria )passedObject;
		boolean isPassedProfileIdNull = (passedProfile_Permission_Criteria.getProfileId() == null);
		boolean isThisProfileIdNull = (this.profileId == null); 
		// For each column, two nulls count as equal, one null against a value is unequal, and two
		// values are compared with equals.
		if(isPassedProfileIdNull || isThisProfileIdNull)
		{
			if(isPassedProfileIdNull != isThisProfileIdNull)
			{
				return false;
			}
		}
		else 
		{
			if(!(passedProfile_Permission_Criteria.getProfileId().equals(( this.profileId ))))
			{
				return false;
			}
		}
		boolean isPassedPageComponentIdNull = (passedProfile_Permission_Criteria.getPageComponentId() == null);
		boolean isThisPageComponentIdNull = (this.pageComponentId == null); 
		if(isPassedPageComponentIdNull || isThisPageComponentIdNull)
		{
			if(isPassedPageComponentIdNull != isThisPageComponentIdNull)
			{
				return false;
			}
		}
		else 
		{
			if(!(passedProfile_Permission_Criteria.getPageComponentId().equals(( this.pageComponentId ))))
			{
				return false;
			}
		}
		boolean isPassedPermissionTypeNull = (passedProfile_Permission_Criteria.getPermissionType() == null);
		boolean isThisPermissionTypeNull = (this.permissionType == null); 
		if(isPassedPermissionTypeNull || isThisPermissionTypeNull)
		{
			if(isPassedPermissionTypeNull != isThisPermissionTypeNull)
			{
				return false;
			}
		}
		else 
		{
			if(!(passedProfile_Permission_Criteria.getPermissionType().equals(( this.permissionType ))))
			{
				return false;
			}
		}
		return true;
	}
	

	/**
	 * Computed once from the key columns, starting from the sentinel -1 and then reused. For
	 * example, profileId 10L, pageComponentId 20L and permissionType 1 give -1 + 10 + 20 + 1 = 30,
	 * because small positive Long and Integer values hash to themselves; null columns add nothing.
	 */
	public int hashCode()
	{
		if(this.hashCode==-1) 
		{
                        if(profileId!=null)
			{
			this.hashCode=this.hashCode +profileId.hashCode();
			}
                                        if(pageComponentId!=null)
			{
			this.hashCode=this.hashCode +pageComponentId.hashCode();
			}
                                        if(permissionType!=null)
			{
			this.hashCode=this.hashCode +permissionType.hashCode();
			}
                                        
		}
		return this.hashCode;
	}
	
	
	/**
	 * Produces, for example,
	 * Profile_Permission_Criteria={PROFILE_ID=10,PAGE_COMPONENT_ID=20,PERMISSION_TYPE=1,WORKFLOW_ID=null},
	 * with StringBuilder writing null values as "null".
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder builder = new StringBuilder();
		builder.append(getTableNameInDataBase()).append(equal).append("{");
				builder.append("PROFILE_ID").append(equal).append(this.getProfileId()); ;		builder.append(comma);
						builder.append("PAGE_COMPONENT_ID").append(equal).append(this.getPageComponentId()); ;		builder.append(comma);
						builder.append("PERMISSION_TYPE").append(equal).append(this.getPermissionType()); ;		builder.append(comma);
						builder.append("WORKFLOW_ID").append(equal).append(this.getWorkflowId()); ;			builder.append("}");
		return builder.toString();
	}
		

	
	/**
	 * Each field is preceded by a marker byte: 'p' for null, 's' for a present value.
	 */
	public void writeExternal(ObjectOutput stream) throws IOException 
    {
                                        // Order is fixed: profileId, pageComponentId,
                                        // permissionType, workflowId, and readExternal must read
                                        // in the same order. For example, profileId 10 with the
                                        // rest null writes 's', an 8-byte long and then 'p' three
                                        // times, 12 bytes in all; permissionType takes a 4-byte
                                        // int.
                                        if(profileId==null)
	{
	stream.writeByte('p');
	}
	else
	{
	stream.writeByte('s');
	stream.writeLong(profileId);

	}
                                        if(pageComponentId==null)
	{
	stream.writeByte('p');
	}
	else
	{
	stream.writeByte('s');
	stream.writeLong(pageComponentId);

	}
                                        if(permissionType==null)
	{
	stream.writeByte('p');
	}
	else
	{
	stream.writeByte('s');
	stream.writeInt(permissionType);

	}
                                        if(workflowId==null)
	{
	stream.writeByte('p');
	}
	else
	{
	stream.writeByte('s');
	stream.writeLong(workflowId);

	}
                
	}
    
	
	/**
	 * Any marker byte other than 'p' is read as a present value. After a 'p' the field is left as
	 * it is, which is null on a bean made by the no-arg constructor. parentDataSet and the related
	 * beans are not in the stream, so setParentDataSet and updateRelations must follow.
	 */
	public void  readExternal(ObjectInput stream) throws IOException, ClassNotFoundException 
	{
                                        if(stream.readByte()!='p')
	{
        profileId=stream.readLong();
	}
                                        if(stream.readByte()!='p')
	{
        pageComponentId=stream.readLong();
	}
                                        if(stream.readByte()!='p')
	{
        permissionType=stream.readInt();
	}
                                        if(stream.readByte()!='p')
	{
        workflowId=stream.readLong();
	}
                
	}
    

		
	/**
	 * Each factory pairs this table and one column with an operator code from the evaluate list;
	 * the In and NotIn forms take a List so that evaluate's Collection cast succeeds.
	 */
	public static BeanPredicate profileIdEqual(Long profileId)
{
  return new BeanPredicate("Profile_Permission_Criteria","PROFILE_ID",profileId,0);
}
        
        
        public static BeanPredicate profileIdGreaterThanOrEqual(Long profileId)
{
  return new BeanPredicate("Profile_Permission_Criteria","PROFILE_ID",profileId,4);
}
        
        public static BeanPredicate profileIdGreaterThan(Long profileId)
{
  return new BeanPredicate("Profile_Permission_Criteria","PROFILE_ID",profileId,5);
}
        
        public static BeanPredicate profileIdIn(List<Long> profileId)
{
  return new BeanPredicate("Profile_Permission_Criteria","PROFILE_ID",profileId,8);
}
        
        public static BeanPredicate profileIdLessThanOrEqual(Long profileId)
{
  return new BeanPredicate("Profile_Permission_Criteria","PROFILE_ID",profileId,6);
}
        
        public static BeanPredicate profileIdLessThan(Long profileId)
{
  return new BeanPredicate("Profile_Permission_Criteria","PROFILE_ID",profileId,7);
}
        
        public static BeanPredicate profileIdNotEqual(Long profileId)
{
  return new BeanPredicate("Profile_Permission_Criteria","PROFILE_ID",profileId,1);
}
        
        public static BeanPredicate profileIdNotIn(List<Long> profileId)
{
  return new BeanPredicate("Profile_Permission_Criteria","PROFILE_ID",profileId,9);
}
        

		
	/**
	 * Same operator codes as the PROFILE_ID factories, applied to PAGE_COMPONENT_ID.
	 */
	public static BeanPredicate pageComponentIdEqual(Long pageComponentId)
{
  return new BeanPredicate("Profile_Permission_Criteria","PAGE_COMPONENT_ID",pageComponentId,0);
}
        
        
        public static BeanPredicate pageComponentIdGreaterThanOrEqual(Long pageComponentId)
{
  return new BeanPredicate("Profile_Permission_Criteria","PAGE_COMPONENT_ID",pageComponentId,4);
}
        
        public static BeanPredicate pageComponentIdGreaterThan(Long pageComponentId)
{
  return new BeanPredicate("Profile_Permission_Criteria","PAGE_COMPONENT_ID",pageComponentId,5);
}
        
        public static BeanPredicate pageComponentIdIn(List<Long> pageComponentId)
{
  return new BeanPredicate("Profile_Permission_Criteria","PAGE_COMPONENT_ID",pageComponentId,8);
}
        
        public static BeanPredicate pageComponentIdLessThanOrEqual(Long pageComponentId)
{
  return new BeanPredicate("Profile_Permission_Criteria","PAGE_COMPONENT_ID",pageComponentId,6);
}
        
        public static BeanPredicate pageComponentIdLessThan(Long pageComponentId)
{
  return new BeanPredicate("Profile_Permission_Criteria","PAGE_COMPONENT_ID",pageComponentId,7);
}
        
        public static BeanPredicate pageComponentIdNotEqual(Long pageComponentId)
{
  return new BeanPredicate("Profile_Permission_Criteria","PAGE_COMPONENT_ID",pageComponentId,1);
}
        
        public static BeanPredicate pageComponentIdNotIn(List<Long> pageComponentId)
{
  return new BeanPredicate("Profile_Permission_Criteria","PAGE_COMPONENT_ID",pageComponentId,9);
}
        

		
	/**
	 * These factories take Integer values, matching the Integer casts evaluate makes for this
	 * column.
	 */
	public static BeanPredicate permissionTypeEqual(Integer permissionType)
{
  return new BeanPredicate("Profile_Permission_Criteria","PERMISSION_TYPE",permissionType,0);
}
        
        
        public static BeanPredicate permissionTypeGreaterThanOrEqual(Integer permissionType)
{
  return new BeanPredicate("Profile_Permission_Criteria","PERMISSION_TYPE",permissionType,4);
}
        
        public static BeanPredicate permissionTypeGreaterThan(Integer permissionType)
{
  return new BeanPredicate("Profile_Permission_Criteria","PERMISSION_TYPE",permissionType,5);
}
        
        public static BeanPredicate permissionTypeIn(List<Integer> permissionType)
{
  return new BeanPredicate("Profile_Permission_Criteria","PERMISSION_TYPE",permissionType,8);
}
        
        public static BeanPredicate permissionTypeLessThanOrEqual(Integer permissionType)
{
  return new BeanPredicate("Profile_Permission_Criteria","PERMISSION_TYPE",permissionType,6);
}
        
        public static BeanPredicate permissionTypeLessThan(Integer permissionType)
{
  return new BeanPredicate("Profile_Permission_Criteria","PERMISSION_TYPE",permissionType,7);
}
        
        public static BeanPredicate permissionTypeNotEqual(Integer permissionType)
{
  return new BeanPredicate("Profile_Permission_Criteria","PERMISSION_TYPE",permissionType,1);
}
        
        public static BeanPredicate permissionTypeNotIn(List<Integer> permissionType)
{
  return new BeanPredicate("Profile_Permission_Criteria","PERMISSION_TYPE",permissionType,9);
}
        

		
	/**
	 * Filters on the reference column, for example to find every criteria row that points to one
	 * workflow.
	 */
	public static BeanPredicate workflowIdEqual(Long workflowId)
{
  return new BeanPredicate("Profile_Permission_Criteria","WORKFLOW_ID",workflowId,0);
}
        
        
        public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId)
{
  return new BeanPredicate("Profile_Permission_Criteria","WORKFLOW_ID",workflowId,4);
}
        
        public static BeanPredicate workflowIdGreaterThan(Long workflowId)
{
  return new BeanPredicate("Profile_Permission_Criteria","WORKFLOW_ID",workflowId,5);
}
        
        public static BeanPredicate workflowIdIn(List<Long> workflowId)
{
  return new BeanPredicate("Profile_Permission_Criteria","WORKFLOW_ID",workflowId,8);
}
        
        public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId)
{
  return new BeanPredicate("Profile_Permission_Criteria","WORKFLOW_ID",workflowId,6);
}
        
        public static BeanPredicate workflowIdLessThan(Long workflowId)
{
  return new BeanPredicate("Profile_Permission_Criteria","WORKFLOW_ID",workflowId,7);
}
        
        public static BeanPredicate workflowIdNotEqual(Long workflowId)
{
  return new BeanPredicate("Profile_Permission_Criteria","WORKFLOW_ID",workflowId,1);
}
        
        public static BeanPredicate workflowIdNotIn(List<Long> workflowId)
{
  return new BeanPredicate("Profile_Permission_Criteria","WORKFLOW_ID",workflowId,9);
}
        

	/**
	 * Workflow_Files is the base table and this table the referenced one, joined on WORKFLOW_ID on
	 * both sides; joinType is passed through to Join unchanged.
	 */
	public static com.adventnet.ds.query.Join getWorkflowIdJoin(int joinType)
	{
				String []base_columns={"WORKFLOW_ID"};
		String []ref_columns={"WORKFLOW_ID"};
		Join workflowIdJoin = new Join("Workflow_Files","Profile_Permission_Criteria",base_columns,ref_columns,joinType);
		return workflowIdJoin;
	}
	
	
        
/**
 * Same column pairing with the tables swapped, so this table becomes the base.
 */
public static com.adventnet.ds.query.Join getReversedWorkflowIdJoin(int joinType)
{
String []ref_columns={"WORKFLOW_ID"};
String []base_columns={"WORKFLOW_ID"};Join workflowIdJoin = new Join("Profile_Permission_Criteria","Workflow_Files",base_columns,ref_columns,joinType);
return workflowIdJoin;
}
        

	

/**
 * A null or empty alias gives the plain table; an alias lets the same table appear more than once
 * in a query.
 */
public static com.adventnet.ds.query.Join getWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
		String []base_columns={"WORKFLOW_ID"};
		String []ref_columns={"WORKFLOW_ID"};
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Workflow_Files",baseTableAlias):new Table("Workflow_Files");
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Profile_Permission_Criteria",refTableAlias):new Table("Profile_Permission_Criteria");
		Join workflowIdJoin = new Join(baseTable,refTable,base_columns,ref_columns,joinType);
		return workflowIdJoin;
}
        
/**
 * In the reversed form baseTableAlias names this table and refTableAlias names Workflow_Files.
 */
public static com.adventnet.ds.query.Join getReversedWorkflowIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
String []ref_columns={"WORKFLOW_ID"};
String []base_columns={"WORKFLOW_ID"};
Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Workflow_Files",refTableAlias):new Table("Workflow_Files");
Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Profile_Permission_Criteria",baseTableAlias):new Table("Profile_Permission_Criteria");
Join workflowIdJoin = new Join(baseTable,refTable,base_columns,ref_columns,joinType);
return workflowIdJoin;
}
        

	

	/**
	 * Two-column join; base and referenced columns are paired by position, PROFILE_ID with
	 * PROFILE_ID and PAGE_COMPONENT_ID with PAGE_COMPONENT_ID.
	 */
	public static com.adventnet.ds.query.Join getProfileIdPageComponentIdJoin(int joinType)
	{
				String []base_columns={"PROFILE_ID","PAGE_COMPONENT_ID"};
		String []ref_columns={"PROFILE_ID","PAGE_COMPONENT_ID"};
		Join profileIdPageComponentIdJoin = new Join("Profile_Components","Profile_Permission_Criteria",base_columns,ref_columns,joinType);
		return profileIdPageComponentIdJoin;
	}
	
	
        
/**
 * Swaps the tables so this table is the base, keeping the same positional column pairing.
 */
public static com.adventnet.ds.query.Join getReversedProfileIdPageComponentIdJoin(int joinType)
{
String []ref_columns={"PROFILE_ID","PAGE_COMPONENT_ID"};
String []base_columns={"PROFILE_ID","PAGE_COMPONENT_ID"};Join profileIdPageComponentIdJoin = new Join("Profile_Permission_Criteria","Profile_Components",base_columns,ref_columns,joinType);
return profileIdPageComponentIdJoin;
}
        

	

/**
 * Alias rules match the WORKFLOW_ID form: null or empty gives the unaliased table.
 */
public static com.adventnet.ds.query.Join getProfileIdPageComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
		String []base_columns={"PROFILE_ID","PAGE_COMPONENT_ID"};
		String []ref_columns={"PROFILE_ID","PAGE_COMPONENT_ID"};
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Profile_Components",baseTableAlias):new Table("Profile_Components");
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Profile_Permission_Criteria",refTableAlias):new Table("Profile_Permission_Criteria");
		Join profileIdPageComponentIdJoin = new Join(baseTable,refTable,base_columns,ref_columns,joinType);
		return profileIdPageComponentIdJoin;
}
        
/**
 * Here baseTableAlias applies to this table and refTableAlias to Profile_Components.
 */
public static com.adventnet.ds.query.Join getReversedProfileIdPageComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
String []ref_columns={"PROFILE_ID","PAGE_COMPONENT_ID"};
String []base_columns={"PROFILE_ID","PAGE_COMPONENT_ID"};
Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Profile_Components",refTableAlias):new Table("Profile_Components");
Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Profile_Permission_Criteria",baseTableAlias):new Table("Profile_Permission_Criteria");
Join profileIdPageComponentIdJoin = new Join(baseTable,refTable,base_columns,ref_columns,joinType);
return profileIdPageComponentIdJoin;
}
        

}
