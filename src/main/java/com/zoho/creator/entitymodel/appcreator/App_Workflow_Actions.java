/*
 * Holds one row of the App_Workflow_Actions table as a mutable object and moves its eighteen
 * column values between that row and other forms. Values come in from a persistence Row by column
 * name, or from an EntityRow by position, through update. They go out through get, toString and
 * writeExternal, and evaluate tests them in memory using the same integer operator codes that the
 * static predicate factories store. The entity keeps a reference to its owning EntityDataSet, and
 * updateRelations uses it to find the entities that the eight foreign-key columns point at, so it
 * belongs after the id columns are filled. Identity rests on ACTION_ID alone, and static Join
 * builders describe each foreign key for queries.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.zoho.creator.entitymodel.workengine.Workflow_Templates;

public class App_Workflow_Actions implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable
{
	static final long serialVersionUID = -150839185L;

	/**
	 * Cache for hashCode(), where -1 means not yet computed. Every constructor resets it to -1 and
	 * writeExternal does not write it, so a copy or a freshly read object computes its own value
	 * from actionId.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set: updateRelations looks up referenced entities through it and records
	 * relation links in it. It is not serialized and equals does not compare it. An object built
	 * by readExternal therefore needs setParentDataSet before updateRelations runs with any
	 * non-null foreign-key id.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
	
	/**
	 * Externalizable creates the object through a public no-argument constructor and then calls
	 * readExternal, so this constructor is needed. parentDataSet stays null here.
	 */
	public App_Workflow_Actions()
	{
		this.hashCode = -1;
	}

	/**
	 * Creates an empty entity attached to the given data set, with every column and bean field
	 * starting null.
	 */
	public App_Workflow_Actions(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the eighteen column values from source and attaches the result to parentDataSet,
	 * which may differ from the source's own set. Bean fields are not copied, so the copy has no
	 * resolved relations until updateRelations runs against its new data set. Long, Integer and
	 * String are immutable, so sharing these values with source keeps the two objects independent.
	 */
	public App_Workflow_Actions(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, App_Workflow_Actions source)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.actionId = source.getActionId();
		this.name = source.getName();
		this.linkName = source.getLinkName();
		this.description = source.getDescription();
		this.groupId = source.getGroupId();
		this.type = source.getType();
		this.config = source.getConfig();
		this.workflowTemplateId = source.getWorkflowTemplateId();
		this.customProcessId = source.getCustomProcessId();
		this.customProcessType = source.getCustomProcessType();
		this.sequenceNumber = source.getSequenceNumber();
		this.creationDate = source.getCreationDate();
		this.modifiedDate = source.getModifiedDate();
		this.createdBy = source.getCreatedBy();
		this.modifiedBy = source.getModifiedBy();
		this.serviceMetaId = source.getServiceMetaId();
		this.criteriaId = source.getCriteriaId();
		this.serviceActionConfigId = source.getServiceActionConfigId();
	}
	
	/**
	 * Hashable identity of one entity, built from ACTION_ID only. It is immutable and computes its
	 * hash once in the constructor, so equals and hashCode stay stable while the key sits in a
	 * hashed collection.
	 */
	public static class AppWorkflowActionsEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey 
	{
		private final int hashCode;
		private final long actionId;
		
		public AppWorkflowActionsEntityKey(long actionId)
		{
			this.actionId = actionId;
			// Long.hashCode folds the two 32-bit halves together with XOR, so actionId 42 gives
			// 42. The entity's own hashCode gives 41 for the same id, so a key and its entity hash
			// differently.
			this.hashCode = Long.hashCode(actionId);
		}
		
		@Override
		public boolean equals(Object object) 
		{
			if (this == object) 
			{
				return true;
			}
			
			// Uses getClass rather than instanceof, so an instance of a subclass never equals a
			// key of this exact class.
			if (object == null || getClass() != object.getClass()) 
			{
				return false;
			}
			
			AppWorkflowActionsEntityKey passedEntityKey = (AppWorkflowActionsEntityKey) object;
			
			if(this.actionId != passedEntityKey.actionId) 
			{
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
			// Gives the bracketed id, for example [42] for actionId 42.
			return "["+this.actionId+"]";
		}
	}	

	/**
	 * Builds the copy through the copying constructor, so column values carry over but the
	 * relation beans and the cached hash do not.
	 */
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		return new App_Workflow_Actions(parentDataSet, this);
	}
	
	/**
	 * Fixed table name. Both update methods compare incoming rows against it, and toString uses it
	 * as its prefix. It matches the table name used by the predicates and joins below.
	 */
	public String getTableNameInDataBase()
	{
		return "App_Workflow_Actions";
	}
	
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey() 
	{
		// The Long field is unboxed into the key's long parameter, so actionId must be set: a null
		// id throws NullPointerException here.
		return new AppWorkflowActionsEntityKey(this.actionId);
	}
	
	@Override
	public com.adventnet.persistence.Row getRowWithPK()
	{
		// The row holds only ACTION_ID, which is enough to address this record by primary key.
		// Every other column is left out.
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("App_Workflow_Actions");
		row.set("ACTION_ID", this.actionId);
		return row;
	}
	
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() 
	{
		com.adventnet.ds.query.Criteria pkCriteria = null;
		com.adventnet.ds.query.Column ACTION_IDColumn = new com.adventnet.ds.query.Column("App_Workflow_Actions", "ACTION_ID");
		// Operator code 0 is the code that evaluate and actionIdEqual use for equality, so these
		// criteria select the record whose ACTION_ID equals this entity's.
		pkCriteria = new com.adventnet.ds.query.Criteria(ACTION_IDColumn, this.actionId, 0);
		return pkCriteria;
	}
	
	/**
	 * Names of the primary-key columns, with a single entry. getPKColumnDetails hands out this
	 * array itself, so writing into the returned array changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"ACTION_ID"};
	/**
	 * Column values in table order. The positional update, toString, writeExternal and
	 * readExternal all rely on this same order. Boxed types let null stand for a column with no
	 * value.
	 */
	private Long	actionId;	//NO I18N
	private String	name;	//NO I18N
	private String	linkName;	//NO I18N
	private String	description;	//NO I18N
	private Long	groupId;	//NO I18N
	private Integer	type;	//NO I18N
	private String	config;	//NO I18N
	private Long	workflowTemplateId;	//NO I18N
	private Long	customProcessId;	//NO I18N
	private Integer	customProcessType;	//NO I18N
	private Integer	sequenceNumber;	//NO I18N
	private Long	creationDate;	//NO I18N
	private Long	modifiedDate;	//NO I18N
	private Long	createdBy;	//NO I18N
	private Long	modifiedBy;	//NO I18N
	private Long	serviceMetaId;	//NO I18N
	private Long	criteriaId;	//NO I18N
	private Long	serviceActionConfigId;	//NO I18N
	/**
	 * Resolved referenced entities, one for each foreign-key column above. Only updateRelations or
	 * their setters fill them. They are not copied, serialized or compared by equals.
	 * customProcessIdBean and criteriaIdBean both hold Workflow_Files entities, and createdByBean
	 * and modifiedByBean both hold MyUsers entities.
	 */
	private com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups groupIdBean;	//NO I18N
	private com.zoho.creator.entitymodel.workengine.Workflow_Templates workflowTemplateIdBean;	//NO I18N
	private com.zoho.creator.entitymodel.appcreator.Workflow_Files customProcessIdBean;	//NO I18N
	private com.zoho.creator.entitymodel.appcreator.MyUsers createdByBean;	//NO I18N
	private com.zoho.creator.entitymodel.appcreator.MyUsers modifiedByBean;	//NO I18N
	private com.zoho.creator.entitymodel.appcreator.Integration_Service_Meta serviceMetaIdBean;	//NO I18N
	private com.zoho.creator.entitymodel.appcreator.Workflow_Files criteriaIdBean;	//NO I18N
	private com.zoho.creator.entitymodel.appcreator.Integration_Action_Configuration serviceActionConfigIdBean;	//NO I18N
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is a primary-key column. isPrimaryKey("ACTION_ID")
	 * is true, and isPrimaryKey("ACTION_ID", "NAME") returns false at NAME. A call with no
	 * arguments returns true, because the loop never runs. ArrayUtils.contains compares with
	 * equals, so the match is case-sensitive: "action_id" is rejected.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0; i<keys.length; i++)
		{
			if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}		
		return true;
	}	
			
	/**
	 * Looks up a column value by its exact upper-case name, through a chain of string comparisons
	 * in table order. A null result can mean either an unknown name or a column with no value, so
	 * a caller that needs to tell these apart checks the name against getPKColumnDetails or the
	 * known columns first.
	 */
	public Object get(String columnName)
	{
		if("ACTION_ID".equals(columnName))	//NO I18N
		{
			return this.getActionId();
		}
		else if("NAME".equals(columnName))	//NO I18N
		{
			return this.getName();
		}
		else if("LINK_NAME".equals(columnName))	//NO I18N
		{
			return this.getLinkName();
		}
		else if("DESCRIPTION".equals(columnName))	//NO I18N
		{
			return this.getDescription();
		}
		else if("GROUP_ID".equals(columnName))	//NO I18N
		{
			return this.getGroupId();
		}
		else if("TYPE".equals(columnName))	//NO I18N
		{
			return this.getType();
		}
		else if("CONFIG".equals(columnName))	//NO I18N
		{
			return this.getConfig();
		}
		else if("WORKFLOW_TEMPLATE_ID".equals(columnName))	//NO I18N
		{
			return this.getWorkflowTemplateId();
		}
		else if("CUSTOM_PROCESS_ID".equals(columnName))	//NO I18N
		{
			return this.getCustomProcessId();
		}
		else if("CUSTOM_PROCESS_TYPE".equals(columnName))	//NO I18N
		{
			return this.getCustomProcessType();
		}
		else if("SEQUENCE_NUMBER".equals(columnName))	//NO I18N
		{
			return this.getSequenceNumber();
		}
		else if("CREATION_DATE".equals(columnName))	//NO I18N
		{
			return this.getCreationDate();
		}
		else if("MODIFIED_DATE".equals(columnName))	//NO I18N
		{
			return this.getModifiedDate();
		}
		else if("CREATED_BY".equals(columnName))	//NO I18N
		{
			return this.getCreatedBy();
		}
		else if("MODIFIED_BY".equals(columnName))	//NO I18N
		{
			return this.getModifiedBy();
		}
		else if("SERVICE_META_ID".equals(columnName))	//NO I18N
		{
			return this.getServiceMetaId();
		}
		else if("CRITERIA_ID".equals(columnName))	//NO I18N
		{
			return this.getCriteriaId();
		}
		else if("SERVICE_ACTION_CONFIG_ID".equals(columnName))	//NO I18N
		{
			return this.getServiceActionConfigId();
		}
		else
		{
			// Unknown and null names end here. Because "ACTION_ID".equals(null) is false, a null
			// name returns null instead of throwing.
			return null;
		}
	}
	
	///////////////Setters and Getters//////////////////
	
	///////ACTION_ID///////
	public void setActionId(Long actionId)
	{
		// hashCode computes only while its cache holds -1. Once a hash has been taken, setting a
		// new id here leaves the cached value as it was.
		this.actionId	= actionId;
	}
	
	public Long getActionId()
	{
		return this.actionId;
	}

	///////NAME///////
	public void setName(String name)
	{
		this.name	= name;
	}
	
	public String getName()
	{
		return this.name;
	}

	///////LINK_NAME///////
	public void setLinkName(String linkName)
	{
		this.linkName	= linkName;
	}
	
	public String getLinkName()
	{
		return this.linkName;
	}

	///////DESCRIPTION///////
	public void setDescription(String description)
	{
		this.description	= description;
	}
	
	public String getDescription()
	{
		return this.description;
	}

	///////GROUP_ID///////
	public void setGroupId(Long groupId)
	{
		// Setting a foreign-key id does not touch groupIdBean, which keeps the old group until
		// updateRelations finds a new match or setGroupIdBean replaces it. The other id setters
		// behave the same way toward their beans.
		this.groupId	= groupId;
	}
	
	public Long getGroupId()
	{
		return this.groupId;
	}

	///////TYPE///////
	public void setType(Integer type)
	{
		this.type	= type;
	}
	
	public Integer getType()
	{
		return this.type;
	}

	///////CONFIG///////
	public void setConfig(String config)
	{
		this.config	= config;
	}
	
	public String getConfig()
	{
		return this.config;
	}

	///////WORKFLOW_TEMPLATE_ID///////
	public void setWorkflowTemplateId(Long workflowTemplateId)
	{
		this.workflowTemplateId	= workflowTemplateId;
	}
	
	public Long getWorkflowTemplateId()
	{
		return this.workflowTemplateId;
	}

	///////CUSTOM_PROCESS_ID///////
	public void setCustomProcessId(Long customProcessId)
	{
		this.customProcessId	= customProcessId;
	}
	
	public Long getCustomProcessId()
	{
		return this.customProcessId;
	}

	///////CUSTOM_PROCESS_TYPE///////
	public void setCustomProcessType(Integer customProcessType)
	{
		this.customProcessType	= customProcessType;
	}
	
	public Integer getCustomProcessType()
	{
		return this.customProcessType;
	}

	///////SEQUENCE_NUMBER///////
	public void setSequenceNumber(Integer sequenceNumber)
	{
		this.sequenceNumber	= sequenceNumber;
	}
	
	public Integer getSequenceNumber()
	{
		return this.sequenceNumber;
	}

	///////CREATION_DATE///////
	public void setCreationDate(Long creationDate)
	{
		this.creationDate	= creationDate;
	}
	
	public Long getCreationDate()
	{
		return this.creationDate;
	}

	///////MODIFIED_DATE///////
	public void setModifiedDate(Long modifiedDate)
	{
		this.modifiedDate	= modifiedDate;
	}
	
	public Long getModifiedDate()
	{
		return this.modifiedDate;
	}

	///////CREATED_BY///////
	public void setCreatedBy(Long createdBy)
	{
		this.createdBy	= createdBy;
	}
	
	public Long getCreatedBy()
	{
		return this.createdBy;
	}

	///////MODIFIED_BY///////
	public void setModifiedBy(Long modifiedBy)
	{
		this.modifiedBy	= modifiedBy;
	}
	
	public Long getModifiedBy()
	{
		return this.modifiedBy;
	}

	///////SERVICE_META_ID///////
	public void setServiceMetaId(Long serviceMetaId)
	{
		this.serviceMetaId	= serviceMetaId;
	}
	
	public Long getServiceMetaId()
	{
		return this.serviceMetaId;
	}

	///////CRITERIA_ID///////
	public void setCriteriaId(Long criteriaId)
	{
		this.criteriaId	= criteriaId;
	}
	
	public Long getCriteriaId()
	{
		return this.criteriaId;
	}

	///////SERVICE_ACTION_CONFIG_ID///////
	public void setServiceActionConfigId(Long serviceActionConfigId)
	{
		this.serviceActionConfigId	= serviceActionConfigId;
	}
	
	public Long getServiceActionConfigId()
	{
		return this.serviceActionConfigId;
	}

	public void setGroupIdBean(com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups groupIdBean)
	{
		// Stores the bean only and leaves groupId unchanged, so the id and the bean can disagree
		// when they are set separately.
		this.groupIdBean	= groupIdBean;
	}
		
	public com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups getGroupIdBean()
	{
		return this.groupIdBean;
	}
		
	public void setWorkflowTemplateIdBean(com.zoho.creator.entitymodel.workengine.Workflow_Templates workflowTemplateIdBean)
	{
		this.workflowTemplateIdBean	= workflowTemplateIdBean;
	}
		
	public com.zoho.creator.entitymodel.workengine.Workflow_Templates getWorkflowTemplateIdBean()
	{
		return this.workflowTemplateIdBean;
	}
		
	public void setCustomProcessIdBean(com.zoho.creator.entitymodel.appcreator.Workflow_Files customProcessIdBean)
	{
		this.customProcessIdBean	= customProcessIdBean;
	}
		
	public com.zoho.creator.entitymodel.appcreator.Workflow_Files getCustomProcessIdBean()
	{
		return this.customProcessIdBean;
	}
		
	public void setCreatedByBean(com.zoho.creator.entitymodel.appcreator.MyUsers createdByBean)
	{
		this.createdByBean	= createdByBean;
	}
		
	public com.zoho.creator.entitymodel.appcreator.MyUsers getCreatedByBean()
	{
		return this.createdByBean;
	}
		
	public void setModifiedByBean(com.zoho.creator.entitymodel.appcreator.MyUsers modifiedByBean)
	{
		this.modifiedByBean	= modifiedByBean;
	}
		
	public com.zoho.creator.entitymodel.appcreator.MyUsers getModifiedByBean()
	{
		return this.modifiedByBean;
	}
		
	public void setServiceMetaIdBean(com.zoho.creator.entitymodel.appcreator.Integration_Service_Meta serviceMetaIdBean)
	{
		this.serviceMetaIdBean	= serviceMetaIdBean;
	}
		
	public com.zoho.creator.entitymodel.appcreator.Integration_Service_Meta getServiceMetaIdBean()
	{
		return this.serviceMetaIdBean;
	}
		
	public void setCriteriaIdBean(com.zoho.creator.entitymodel.appcreator.Workflow_Files criteriaIdBean)
	{
		this.criteriaIdBean	= criteriaIdBean;
	}
		
	public com.zoho.creator.entitymodel.appcreator.Workflow_Files getCriteriaIdBean()
	{
		return this.criteriaIdBean;
	}
		
	public void setServiceActionConfigIdBean(com.zoho.creator.entitymodel.appcreator.Integration_Action_Configuration serviceActionConfigIdBean)
	{
		this.serviceActionConfigIdBean	= serviceActionConfigIdBean;
	}
		
	public com.zoho.creator.entitymodel.appcreator.Integration_Action_Configuration getServiceActionConfigIdBean()
	{
		return this.serviceActionConfigIdBean;
	}
		
	///////////////Setters and Getters//////////////////

	
	public static org.apache.commons.collections.Predicate getPKPredicate(Long actionId)
	{
		// Puts the predicate in a one-element array so that PredicateUtils.allPredicate can
		// combine it. With a single member, the result accepts exactly what
		// actionIdEqual(actionId) accepts.
		org.apache.commons.collections.Predicate[] pkPredicates = new org.apache.commons.collections.Predicate[1];
		
		pkPredicates[0] = actionIdEqual(actionId);
		
		return org.apache.commons.collections.PredicateUtils.allPredicate(pkPredicates);
	}
		
	public void update(com.adventnet.persistence.Row row)throws com.adventnet.persistence.DataAccessException, java.lang.IllegalArgumentException
	{
		// A null row is ignored and every field keeps its value.
		if(row == null)
		{
			return;
		}
		// Rows of any other table are rejected before any field changes, so a mismatch leaves the
		// entity untouched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new java.lang.IllegalArgumentException("Tablenames do not match");	//NO I18N
		}
		
		// Each value is read by column name and cast to the field's type. A value of another Java
		// type throws ClassCastException, after the columns before it have already been updated.
		// Every column is overwritten, including ACTION_ID.
		this.setActionId((Long)row.get("ACTION_ID"));
		this.setName((String)row.get("NAME"));
		this.setLinkName((String)row.get("LINK_NAME"));
		this.setDescription((String)row.get("DESCRIPTION"));
		this.setGroupId((Long)row.get("GROUP_ID"));
		this.setType((Integer)row.get("TYPE"));
		this.setConfig((String)row.get("CONFIG"));
		this.setWorkflowTemplateId((Long)row.get("WORKFLOW_TEMPLATE_ID"));
		this.setCustomProcessId((Long)row.get("CUSTOM_PROCESS_ID"));
		this.setCustomProcessType((Integer)row.get("CUSTOM_PROCESS_TYPE"));
		this.setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
		this.setCreationDate((Long)row.get("CREATION_DATE"));
		this.setModifiedDate((Long)row.get("MODIFIED_DATE"));
		this.setCreatedBy((Long)row.get("CREATED_BY"));
		this.setModifiedBy((Long)row.get("MODIFIED_BY"));
		this.setServiceMetaId((Long)row.get("SERVICE_META_ID"));
		this.setCriteriaId((Long)row.get("CRITERIA_ID"));
		this.setServiceActionConfigId((Long)row.get("SERVICE_ACTION_CONFIG_ID"));
	}
	
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException
	{
		// A null row is ignored.
		if(row == null)
		{
			return;
		}
		// IllegalArgumentException is unchecked, so it can be thrown here even though only
		// SQLException is declared.
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new java.lang.IllegalArgumentException("Table names do not match");	//NO I18N
		}
		// With a full row, positions 0 to 17 are copied in table order: 0 is ACTION_ID, 4 is
		// GROUP_ID, 10 is SEQUENCE_NUMBER and 17 is SERVICE_ACTION_CONFIG_ID. Reordering the
		// columns needs the same change here, in the branch below and in both serialization
		// methods.
		if(row.allColumnValuesPresent())
		{
			this.setActionId((Long)row.get(0));
			this.setName((String)row.get(1));
			this.setLinkName((String)row.get(2));
			this.setDescription((String)row.get(3));
			this.setGroupId((Long)row.get(4));
			this.setType((Integer)row.get(5));
			this.setConfig((String)row.get(6));
			this.setWorkflowTemplateId((Long)row.get(7));
			this.setCustomProcessId((Long)row.get(8));
			this.setCustomProcessType((Integer)row.get(9));
			this.setSequenceNumber((Integer)row.get(10));
			this.setCreationDate((Long)row.get(11));
			this.setModifiedDate((Long)row.get(12));
			this.setCreatedBy((Long)row.get(13));
			this.setModifiedBy((Long)row.get(14));
			this.setServiceMetaId((Long)row.get(15));
			this.setCriteriaId((Long)row.get(16));
			this.setServiceActionConfigId((Long)row.get(17));
		}
		else
		{
			// With a partial row, only positions reported as present are copied, and every other
			// field keeps its current value. For example, a row that carries only positions 0 and
			// 2 changes actionId and linkName and nothing else.
			if(row.isColumnValuePresent(0))
			{
				this.setActionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setName((String)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setLinkName((String)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setDescription((String)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				this.setGroupId((Long)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				this.setType((Integer)row.get(5));
			}
			if(row.isColumnValuePresent(6))
			{
				this.setConfig((String)row.get(6));
			}
			if(row.isColumnValuePresent(7))
			{
				this.setWorkflowTemplateId((Long)row.get(7));
			}
			if(row.isColumnValuePresent(8))
			{
				this.setCustomProcessId((Long)row.get(8));
			}
			if(row.isColumnValuePresent(9))
			{
				this.setCustomProcessType((Integer)row.get(9));
			}
			if(row.isColumnValuePresent(10))
			{
				this.setSequenceNumber((Integer)row.get(10));
			}
			if(row.isColumnValuePresent(11))
			{
				this.setCreationDate((Long)row.get(11));
			}
			if(row.isColumnValuePresent(12))
			{
				this.setModifiedDate((Long)row.get(12));
			}
			if(row.isColumnValuePresent(13))
			{
				this.setCreatedBy((Long)row.get(13));
			}
			if(row.isColumnValuePresent(14))
			{
				this.setModifiedBy((Long)row.get(14));
			}
			if(row.isColumnValuePresent(15))
			{
				this.setServiceMetaId((Long)row.get(15));
			}
			if(row.isColumnValuePresent(16))
			{
				this.setCriteriaId((Long)row.get(16));
			}
			if(row.isColumnValuePresent(17))
			{
				this.setServiceActionConfigId((Long)row.get(17));
			}
		}
	}

	/**
	 * Resolves each of the eight foreign-key ids against parentDataSet and links the matching
	 * entities. Each block runs only when its id is non-null, and it changes its bean only on a
	 * match, so a missing referenced entity leaves any earlier bean in place. parentDataSet is
	 * dereferenced without a check, so it must be set whenever any of these ids is non-null. Call
	 * this after the ids are filled, for example after update or getCopy.
	 */
	public void updateRelations()
	{
		com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups appWorkflowActionsFkEntity = null;
		if(groupId != null)
		{
			// When GROUP_ID is the primary key of App_Workflow_Groups, the entity is fetched
			// directly by key and table name. Otherwise the data set is searched with that class's
			// equality predicate on the same id. Either route's result is cast to
			// App_Workflow_Groups.
			if(App_Workflow_Groups.isPrimaryKey("GROUP_ID"))
			{ 
				com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups.AppWorkflowGroupsEntityKey key = new com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups.AppWorkflowGroupsEntityKey(this.groupId);
				appWorkflowActionsFkEntity = (App_Workflow_Groups)parentDataSet.getEntity("App_Workflow_Groups", key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate appWorkflowActionsFkPredicate = App_Workflow_Groups.groupIdEqual(this.groupId);
				appWorkflowActionsFkEntity = (App_Workflow_Groups)parentDataSet.getEntity(appWorkflowActionsFkPredicate);
			}
		}					
		// The bean is set only on a match; a null result keeps the previous groupIdBean.
		if(appWorkflowActionsFkEntity!=null)
		{
			this.setGroupIdBean(appWorkflowActionsFkEntity);
			// Records the link in the data set under the column name GROUP_ID, with the referenced
			// entity first and this entity second. The other seven blocks pass their arguments in
			// the same order.
			parentDataSet.updateRelationIndex(appWorkflowActionsFkEntity, this, "GROUP_ID");
		}
		// Uses the same two-route lookup for WORKFLOW_TEMPLATE_ID against Workflow_Templates,
		// which is the only referenced type taken from the workengine package.
		com.zoho.creator.entitymodel.workengine.Workflow_Templates appWorkflowActionsFk1Entity = null;
		if(workflowTemplateId != null)
		{
			if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID"))
			{ 
				com.zoho.creator.entitymodel.workengine.Workflow_Templates.WorkflowTemplatesEntityKey key = new com.zoho.creator.entitymodel.workengine.Workflow_Templates.WorkflowTemplatesEntityKey(this.workflowTemplateId);
				appWorkflowActionsFk1Entity = (Workflow_Templates)parentDataSet.getEntity("Workflow_Templates", key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate appWorkflowActionsFk1Predicate = Workflow_Templates.workflowTemplateIdEqual(this.workflowTemplateId);
				appWorkflowActionsFk1Entity = (Workflow_Templates)parentDataSet.getEntity(appWorkflowActionsFk1Predicate);
			}
		}					
		if(appWorkflowActionsFk1Entity!=null)
		{
			this.setWorkflowTemplateIdBean(appWorkflowActionsFk1Entity);
			parentDataSet.updateRelationIndex(appWorkflowActionsFk1Entity, this, "WORKFLOW_TEMPLATE_ID");
		}
		// CUSTOM_PROCESS_ID refers to Workflow_Files through its WORKFLOW_ID column. The key check
		// and the predicate therefore use WORKFLOW_ID, while the link is recorded under
		// CUSTOM_PROCESS_ID.
		com.zoho.creator.entitymodel.appcreator.Workflow_Files appWorkflowActionsFk2Entity = null;
		if(customProcessId != null)
		{
			if(Workflow_Files.isPrimaryKey("WORKFLOW_ID"))
			{ 
				com.zoho.creator.entitymodel.appcreator.Workflow_Files.WorkflowFilesEntityKey key = new com.zoho.creator.entitymodel.appcreator.Workflow_Files.WorkflowFilesEntityKey(this.customProcessId);
				appWorkflowActionsFk2Entity = (Workflow_Files)parentDataSet.getEntity("Workflow_Files", key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate appWorkflowActionsFk2Predicate = Workflow_Files.workflowIdEqual(this.customProcessId);
				appWorkflowActionsFk2Entity = (Workflow_Files)parentDataSet.getEntity(appWorkflowActionsFk2Predicate);
			}
		}					
		if(appWorkflowActionsFk2Entity!=null)
		{
			this.setCustomProcessIdBean(appWorkflowActionsFk2Entity);
			parentDataSet.updateRelationIndex(appWorkflowActionsFk2Entity, this, "CUSTOM_PROCESS_ID");
		}
		// CREATED_BY refers to MyUsers through USER_ID. The modifiedBy block below resolves
		// against the same table, so both beans can hold the same user entity.
		com.zoho.creator.entitymodel.appcreator.MyUsers appWorkflowActionsFk3Entity = null;
		if(createdBy != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{ 
				com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey key = new com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey(this.createdBy);
				appWorkflowActionsFk3Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate appWorkflowActionsFk3Predicate = MyUsers.userIdEqual(this.createdBy);
				appWorkflowActionsFk3Entity = (MyUsers)parentDataSet.getEntity(appWorkflowActionsFk3Predicate);
			}
		}					
		if(appWorkflowActionsFk3Entity!=null)
		{
			this.setCreatedByBean(appWorkflowActionsFk3Entity);
			parentDataSet.updateRelationIndex(appWorkflowActionsFk3Entity, this, "CREATED_BY");
		}
		// Repeats the MyUsers lookup keyed on modifiedBy, and records the link under MODIFIED_BY
		// rather than CREATED_BY.
		com.zoho.creator.entitymodel.appcreator.MyUsers appWorkflowActionsFk4Entity = null;
		if(modifiedBy != null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{ 
				com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey key = new com.zoho.creator.entitymodel.appcreator.MyUsers.MyUsersEntityKey(this.modifiedBy);
				appWorkflowActionsFk4Entity = (MyUsers)parentDataSet.getEntity("MyUsers", key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate appWorkflowActionsFk4Predicate = MyUsers.userIdEqual(this.modifiedBy);
				appWorkflowActionsFk4Entity = (MyUsers)parentDataSet.getEntity(appWorkflowActionsFk4Predicate);
			}
		}					
		if(appWorkflowActionsFk4Entity!=null)
		{
			this.setModifiedByBean(appWorkflowActionsFk4Entity);
			parentDataSet.updateRelationIndex(appWorkflowActionsFk4Entity, this, "MODIFIED_BY");
		}
		// SERVICE_META_ID has the same column name on both sides, so the key check uses the name
		// this table stores.
		com.zoho.creator.entitymodel.appcreator.Integration_Service_Meta appWorkflowActionsFk5Entity = null;
		if(serviceMetaId != null)
		{
			if(Integration_Service_Meta.isPrimaryKey("SERVICE_META_ID"))
			{ 
				com.zoho.creator.entitymodel.appcreator.Integration_Service_Meta.IntegrationServiceMetaEntityKey key = new com.zoho.creator.entitymodel.appcreator.Integration_Service_Meta.IntegrationServiceMetaEntityKey(this.serviceMetaId);
				appWorkflowActionsFk5Entity = (Integration_Service_Meta)parentDataSet.getEntity("Integration_Service_Meta", key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate appWorkflowActionsFk5Predicate = Integration_Service_Meta.serviceMetaIdEqual(this.serviceMetaId);
				appWorkflowActionsFk5Entity = (Integration_Service_Meta)parentDataSet.getEntity(appWorkflowActionsFk5Predicate);
			}
		}					
		if(appWorkflowActionsFk5Entity!=null)
		{
			this.setServiceMetaIdBean(appWorkflowActionsFk5Entity);
			parentDataSet.updateRelationIndex(appWorkflowActionsFk5Entity, this, "SERVICE_META_ID");
		}
		// CRITERIA_ID also points at Workflow_Files through WORKFLOW_ID, like CUSTOM_PROCESS_ID,
		// but it fills criteriaIdBean and records the link under CRITERIA_ID.
		com.zoho.creator.entitymodel.appcreator.Workflow_Files appWorkflowActionsFk6Entity = null;
		if(criteriaId != null)
		{
			if(Workflow_Files.isPrimaryKey("WORKFLOW_ID"))
			{ 
				com.zoho.creator.entitymodel.appcreator.Workflow_Files.WorkflowFilesEntityKey key = new com.zoho.creator.entitymodel.appcreator.Workflow_Files.WorkflowFilesEntityKey(this.criteriaId);
				appWorkflowActionsFk6Entity = (Workflow_Files)parentDataSet.getEntity("Workflow_Files", key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate appWorkflowActionsFk6Predicate = Workflow_Files.workflowIdEqual(this.criteriaId);
				appWorkflowActionsFk6Entity = (Workflow_Files)parentDataSet.getEntity(appWorkflowActionsFk6Predicate);
			}
		}					
		if(appWorkflowActionsFk6Entity!=null)
		{
			this.setCriteriaIdBean(appWorkflowActionsFk6Entity);
			parentDataSet.updateRelationIndex(appWorkflowActionsFk6Entity, this, "CRITERIA_ID");
		}
		// SERVICE_ACTION_CONFIG_ID refers to Integration_Action_Configuration through its
		// ACTION_CONFIGURATION_ID column.
		com.zoho.creator.entitymodel.appcreator.Integration_Action_Configuration appWorkflowActionsFk7Entity = null;
		if(serviceActionConfigId != null)
		{
			if(Integration_Action_Configuration.isPrimaryKey("ACTION_CONFIGURATION_ID"))
			{ 
				com.zoho.creator.entitymodel.appcreator.Integration_Action_Configuration.IntegrationActionConfigurationEntityKey key = new com.zoho.creator.entitymodel.appcreator.Integration_Action_Configuration.IntegrationActionConfigurationEntityKey(this.serviceActionConfigId);
				appWorkflowActionsFk7Entity = (Integration_Action_Configuration)parentDataSet.getEntity("Integration_Action_Configuration", key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate appWorkflowActionsFk7Predicate = Integration_Action_Configuration.actionConfigurationIdEqual(this.serviceActionConfigId);
				appWorkflowActionsFk7Entity = (Integration_Action_Configuration)parentDataSet.getEntity(appWorkflowActionsFk7Predicate);
			}
		}					
		if(appWorkflowActionsFk7Entity!=null)
		{
			this.setServiceActionConfigIdBean(appWorkflowActionsFk7Entity);
			parentDataSet.updateRelationIndex(appWorkflowActionsFk7Entity, this, "SERVICE_ACTION_CONFIG_ID");
		}
	}		
	
	/**
	 * Tests one column against value using integer operator codes: 0 equal, 1 not equal, 4 greater
	 * or equal, 5 greater, 6 less or equal, 7 less, 8 in a collection and 9 not in. String columns
	 * also take 10 starts with, 11 ends with, 12 contains and 13 not contains. The static
	 * factories below store these same codes. An unknown column, or a code with no case for the
	 * chosen column (2, 3, or 10 to 13 on a numeric column), falls through and returns false.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("ACTION_ID".equals(columnName))	//NO I18N
		{
			switch(operator)
			{
				// Equality and inequality pass value uncast. The ordering cases cast it to Long,
				// so an operand of another type throws ClassCastException instead of returning
				// false.
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getActionId(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getActionId(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getActionId(), (Long)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getActionId(), (Long)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getActionId(), (Long)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getActionId(), (Long)value);
				case 8:
					// In and not-in cast value to Collection, and actionIdIn and actionIdNotIn
					// supply it as a List.
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getActionId(), (java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getActionId(), (java.util.Collection)value);
			}
		}
		else if("NAME".equals(columnName))	//NO I18N
		{
			switch(operator)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getName(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getName(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getName(), (String)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getName(), (String)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getName(), (String)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getName(), (String)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getName(), (java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getName(), (java.util.Collection)value);
				// The text tests, codes 10 to 13, exist only for string columns. For example,
				// evaluate("NAME", "Send", 10) is dispatched to BeanPredicateUtil.startsWith with
				// the name and "Send".
				case 10:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getName(), (String)value);
				case 11:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getName(), (String)value);
				case 12:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getName(), (String)value);
				case 13:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getName(), (String)value);
			}
		}
		else if("LINK_NAME".equals(columnName))	//NO I18N
		{
			switch(operator)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getLinkName(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getLinkName(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(), (String)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getLinkName(), (String)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getLinkName(), (String)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getLinkName(), (String)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getLinkName(), (java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getLinkName(), (java.util.Collection)value);
				case 10:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getLinkName(), (String)value);
				case 11:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getLinkName(), (String)value);
				case 12:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getLinkName(), (String)value);
				case 13:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getLinkName(), (String)value);
			}
		}
		else if("DESCRIPTION".equals(columnName))	//NO I18N
		{
			switch(operator)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getDescription(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getDescription(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getDescription(), (String)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getDescription(), (String)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getDescription(), (String)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getDescription(), (String)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getDescription(), (java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getDescription(), (java.util.Collection)value);
				case 10:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getDescription(), (String)value);
				case 11:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getDescription(), (String)value);
				case 12:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getDescription(), (String)value);
				case 13:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getDescription(), (String)value);
			}
		}
		else if("GROUP_ID".equals(columnName))	//NO I18N
		{
			switch(operator)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getGroupId(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getGroupId(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getGroupId(), (Long)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getGroupId(), (Long)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getGroupId(), (Long)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getGroupId(), (Long)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getGroupId(), (java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getGroupId(), (java.util.Collection)value);
			}
		}
		else if("TYPE".equals(columnName))	//NO I18N
		{
			// TYPE and the other Integer columns cast ordering operands to Integer, so a Long
			// operand such as 5L throws ClassCastException here.
			switch(operator)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getType(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getType(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getType(), (Integer)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getType(), (Integer)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getType(), (Integer)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getType(), (Integer)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getType(), (java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getType(), (java.util.Collection)value);
			}
		}
		else if("CONFIG".equals(columnName))	//NO I18N
		{
			switch(operator)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getConfig(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getConfig(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getConfig(), (String)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getConfig(), (String)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getConfig(), (String)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getConfig(), (String)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getConfig(), (java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getConfig(), (java.util.Collection)value);
				case 10:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getConfig(), (String)value);
				case 11:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getConfig(), (String)value);
				case 12:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getConfig(), (String)value);
				case 13:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getConfig(), (String)value);
			}
		}
		else if("WORKFLOW_TEMPLATE_ID".equals(columnName))	//NO I18N
		{
			switch(operator)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getWorkflowTemplateId(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getWorkflowTemplateId(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowTemplateId(), (Long)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getWorkflowTemplateId(), (Long)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getWorkflowTemplateId(), (Long)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getWorkflowTemplateId(), (Long)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getWorkflowTemplateId(), (java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getWorkflowTemplateId(), (java.util.Collection)value);
			}
		}
		else if("CUSTOM_PROCESS_ID".equals(columnName))	//NO I18N
		{
			switch(operator)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getCustomProcessId(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getCustomProcessId(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getCustomProcessId(), (Long)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getCustomProcessId(), (Long)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getCustomProcessId(), (Long)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getCustomProcessId(), (Long)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getCustomProcessId(), (java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getCustomProcessId(), (java.util.Collection)value);
			}
		}
		else if("CUSTOM_PROCESS_TYPE".equals(columnName))	//NO I18N
		{
			switch(operator)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getCustomProcessType(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getCustomProcessType(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getCustomProcessType(), (Integer)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getCustomProcessType(), (Integer)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getCustomProcessType(), (Integer)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getCustomProcessType(), (Integer)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getCustomProcessType(), (java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getCustomProcessType(), (java.util.Collection)value);
			}
		}
		else if("SEQUENCE_NUMBER".equals(columnName))	//NO I18N
		{
			switch(operator)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getSequenceNumber(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getSequenceNumber(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(), (Integer)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getSequenceNumber(), (Integer)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(), (Integer)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getSequenceNumber(), (Integer)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getSequenceNumber(), (java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getSequenceNumber(), (java.util.Collection)value);
			}
		}
		else if("CREATION_DATE".equals(columnName))	//NO I18N
		{
			switch(operator)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getCreationDate(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getCreationDate(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getCreationDate(), (Long)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getCreationDate(), (Long)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getCreationDate(), (Long)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getCreationDate(), (Long)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getCreationDate(), (java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getCreationDate(), (java.util.Collection)value);
			}
		}
		else if("MODIFIED_DATE".equals(columnName))	//NO I18N
		{
			switch(operator)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getModifiedDate(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getModifiedDate(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDate(), (Long)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getModifiedDate(), (Long)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getModifiedDate(), (Long)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getModifiedDate(), (Long)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getModifiedDate(), (java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getModifiedDate(), (java.util.Collection)value);
			}
		}
		else if("CREATED_BY".equals(columnName))	//NO I18N
		{
			switch(operator)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getCreatedBy(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getCreatedBy(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(), (Long)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getCreatedBy(), (Long)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(), (Long)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getCreatedBy(), (Long)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getCreatedBy(), (java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getCreatedBy(), (java.util.Collection)value);
			}
		}
		else if("MODIFIED_BY".equals(columnName))	//NO I18N
		{
			switch(operator)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getModifiedBy(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getModifiedBy(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(), (Long)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getModifiedBy(), (Long)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(), (Long)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getModifiedBy(), (Long)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getModifiedBy(), (java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getModifiedBy(), (java.util.Collection)value);
			}
		}
		else if("SERVICE_META_ID".equals(columnName))	//NO I18N
		{
			switch(operator)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getServiceMetaId(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getServiceMetaId(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getServiceMetaId(), (Long)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getServiceMetaId(), (Long)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getServiceMetaId(), (Long)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getServiceMetaId(), (Long)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getServiceMetaId(), (java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getServiceMetaId(), (java.util.Collection)value);
			}
		}
		else if("CRITERIA_ID".equals(columnName))	//NO I18N
		{
			switch(operator)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getCriteriaId(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getCriteriaId(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getCriteriaId(), (Long)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getCriteriaId(), (Long)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getCriteriaId(), (Long)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getCriteriaId(), (Long)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getCriteriaId(), (java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getCriteriaId(), (java.util.Collection)value);
			}
		}
		else if("SERVICE_ACTION_CONFIG_ID".equals(columnName))	//NO I18N
		{
			switch(operator)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getServiceActionConfigId(), value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getServiceActionConfigId(), value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getServiceActionConfigId(), (Long)value);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getServiceActionConfigId(), (Long)value);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getServiceActionConfigId(), (Long)value);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getServiceActionConfigId(), (Long)value);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getServiceActionConfigId(), (java.util.Collection)value);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getServiceActionConfigId(), (java.util.Collection)value);
			}
		}
		// Reached for an unknown column name, or for an operator code the chosen column has no
		// case for.
		return false;
	}

	/**
	 * Two entities are equal when their ACTION_ID values are equal or both null. Every other
	 * column, the beans and the data set are ignored. The check uses instanceof, so an instance of
	 * a subclass can compare equal.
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
		
		if(!(object instanceof App_Workflow_Actions))
		{	
			return false;
		}
		
		App_Workflow_Actions passedApp_Workflow_Actions  = (App_Workflow_Actions)object;
		
		// Null handling: when both ids are non-null they are compared with Long.equals, and
		// exactly one null means unequal. Both null falls through to true, so two entities without
		// an id are equal.
		boolean isPassedActionIdNull = (passedApp_Workflow_Actions.getActionId() == null);
		boolean isThisActionIdNull = (actionId == null);
		if(!isPassedActionIdNull && !isThisActionIdNull)
		{
			if(!passedApp_Workflow_Actions.getActionId().equals(actionId))
			{	
				return false;
			}
		}
		else if(isPassedActionIdNull != isThisActionIdNull)
		{
			return false;
		}
	
		return true;
	}

	/**
	 * Computes the hash lazily from actionId and caches it in the hashCode field. The sum starts
	 * at -1, so actionId 42 gives -1 + 42 = 41. A null id adds nothing and returns -1, and so does
	 * id 0, whose Long.hashCode is 0; either way -1 is simply recomputed on each call. The int
	 * addition wraps on overflow.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{	
			if(actionId != null)
			{
				hashCode += actionId.hashCode();
			}
		}
		return hashCode;	
	}

	/**
	 * Produces TableName={COLUMN=value,...} with all eighteen columns in table order, for example
	 * App_Workflow_Actions={ACTION_ID=42,NAME=null,...}. Null values print as null. String values
	 * are inserted as they are, so commas, braces or equals signs inside them are not escaped.
	 */
	public String toString()
	{
		final String equal = "=";		//NO I18N
		final String comma = ",";		//NO I18N
		
		StringBuilder sb = new StringBuilder();	
		
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");	//NO I18N
		
		sb.append("ACTION_ID");
		sb.append(equal);
		sb.append(this.getActionId());
		sb.append(comma);
		
		sb.append("NAME");
		sb.append(equal);
		sb.append(this.getName());
		sb.append(comma);
		
		sb.append("LINK_NAME");
		sb.append(equal);
		sb.append(this.getLinkName());
		sb.append(comma);
		
		sb.append("DESCRIPTION");
		sb.append(equal);
		sb.append(this.getDescription());
		sb.append(comma);
		
		sb.append("GROUP_ID");
		sb.append(equal);
		sb.append(this.getGroupId());
		sb.append(comma);
		
		sb.append("TYPE");
		sb.append(equal);
		sb.append(this.getType());
		sb.append(comma);
		
		sb.append("CONFIG");
		sb.append(equal);
		sb.append(this.getConfig());
		sb.append(comma);
		
		sb.append("WORKFLOW_TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getWorkflowTemplateId());
		sb.append(comma);
		
		sb.append("CUSTOM_PROCESS_ID");
		sb.append(equal);
		sb.append(this.getCustomProcessId());
		sb.append(comma);
		
		sb.append("CUSTOM_PROCESS_TYPE");
		sb.append(equal);
		sb.append(this.getCustomProcessType());
		sb.append(comma);
		
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(this.getSequenceNumber());
		sb.append(comma);
		
		sb.append("CREATION_DATE");
		sb.append(equal);
		sb.append(this.getCreationDate());
		sb.append(comma);
		
		sb.append("MODIFIED_DATE");
		sb.append(equal);
		sb.append(this.getModifiedDate());
		sb.append(comma);
		
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(this.getCreatedBy());
		sb.append(comma);
		
		sb.append("MODIFIED_BY");
		sb.append(equal);
		sb.append(this.getModifiedBy());
		sb.append(comma);
		
		sb.append("SERVICE_META_ID");
		sb.append(equal);
		sb.append(this.getServiceMetaId());
		sb.append(comma);
		
		sb.append("CRITERIA_ID");
		sb.append(equal);
		sb.append(this.getCriteriaId());
		sb.append(comma);
		
		sb.append("SERVICE_ACTION_CONFIG_ID");
		sb.append(equal);
		sb.append(this.getServiceActionConfigId());
		// The last column closes the brace instead of adding a comma, so the text has no trailing
		// comma.
		sb.append("}");	//NO I18N
		
		return sb.toString();
	}
	//Serialization solution
	
	public void writeExternal(java.io.ObjectOutput out)	throws java.io.IOException
	{
		// Writes the eighteen columns in table order, each as a marker byte followed by its value:
		// 112 alone for null, or 115 followed by the value. For actionId 42 and a null name, the
		// stream starts with 115, the eight bytes of 42 as a long, then 112. readExternal must
		// read the same order and widths. Beans, parentDataSet and the cached hash are not
		// written.
		if(this.actionId == null)
		{
			out.writeByte(112);	//unique const (p) = 112
		}
		else 
		{
			out.writeByte(115);	//unique const (s) = 115
			// Longs take eight bytes through writeLong, and the cast unboxes a field already
			// checked to be non-null.
			out.writeLong((long)this.actionId);
		}
		
		if(this.name == null)
		{
			out.writeByte(112);	//unique const (p) = 112
		}
		else 
		{
			out.writeByte(115);	//unique const (s) = 115
			// Strings use writeUTF, which writes a two-byte length followed by modified UTF-8. It
			// throws UTFDataFormatException when the encoded text exceeds 65535 bytes, so name,
			// linkName, description and config must each stay within that size.
			out.writeUTF(this.name);
		}
	
		if(this.linkName == null)
		{
			out.writeByte(112);	//unique const (p) = 112
		}
		else 
		{
			out.writeByte(115);	//unique const (s) = 115
			out.writeUTF(this.linkName);
		}
	
		if(this.description == null)
		{
			out.writeByte(112);	//unique const (p) = 112
		}
		else 
		{
			out.writeByte(115);	//unique const (s) = 115
			out.writeUTF(this.description);
		}
	
		if(this.groupId == null)
		{
			out.writeByte(112);	//unique const (p) = 112
		}
		else 
		{
			out.writeByte(115);	//unique const (s) = 115
			out.writeLong((long)this.groupId);
		}
		
		if(this.type == null)
		{
			out.writeByte(112);	//unique const (p) = 112
		}
		else 
		{
			out.writeByte(115);	//unique const (s) = 115
			// Integer columns take four bytes through writeInt, and readExternal reads them back
			// with readInt in the same slot.
			out.writeInt((int)this.type);
		}
		
		if(this.config == null)
		{
			out.writeByte(112);	//unique const (p) = 112
		}
		else 
		{
			out.writeByte(115);	//unique const (s) = 115
			out.writeUTF(this.config);
		}
	
		if(this.workflowTemplateId == null)
		{
			out.writeByte(112);	//unique const (p) = 112
		}
		else 
		{
			out.writeByte(115);	//unique const (s) = 115
			out.writeLong((long)this.workflowTemplateId);
		}
		
		if(this.customProcessId == null)
		{
			out.writeByte(112);	//unique const (p) = 112
		}
		else 
		{
			out.writeByte(115);	//unique const (s) = 115
			out.writeLong((long)this.customProcessId);
		}
		
		if(this.customProcessType == null)
		{
			out.writeByte(112);	//unique const (p) = 112
		}
		else 
		{
			out.writeByte(115);	//unique const (s) = 115
			out.writeInt((int)this.customProcessType);
		}
		
		if(this.sequenceNumber == null)
		{
			out.writeByte(112);	//unique const (p) = 112
		}
		else 
		{
			out.writeByte(115);	//unique const (s) = 115
			out.writeInt((int)this.sequenceNumber);
		}
		
		if(this.creationDate == null)
		{
			out.writeByte(112);	//unique const (p) = 112
		}
		else 
		{
			out.writeByte(115);	//unique const (s) = 115
			out.writeLong((long)this.creationDate);
		}
		
		if(this.modifiedDate == null)
		{
			out.writeByte(112);	//unique const (p) = 112
		}
		else 
		{
			out.writeByte(115);	//unique const (s) = 115
			out.writeLong((long)this.modifiedDate);
		}
		
		if(this.createdBy == null)
		{
			out.writeByte(112);	//unique const (p) = 112
		}
		else 
		{
			out.writeByte(115);	//unique const (s) = 115
			out.writeLong((long)this.createdBy);
		}
		
		if(this.modifiedBy == null)
		{
			out.writeByte(112);	//unique const (p) = 112
		}
		else 
		{
			out.writeByte(115);	//unique const (s) = 115
			out.writeLong((long)this.modifiedBy);
		}
		
		if(this.serviceMetaId == null)
		{
			out.writeByte(112);	//unique const (p) = 112
		}
		else 
		{
			out.writeByte(115);	//unique const (s) = 115
			out.writeLong((long)this.serviceMetaId);
		}
		
		if(this.criteriaId == null)
		{
			out.writeByte(112);	//unique const (p) = 112
		}
		else 
		{
			out.writeByte(115);	//unique const (s) = 115
			out.writeLong((long)this.criteriaId);
		}
		
		// The last field. A new column must be appended in the same position here and in
		// readExternal, or every later read shifts by the bytes it skips.
		if(this.serviceActionConfigId == null)
		{
			out.writeByte(112);	//unique const (p) = 112
		}
		else 
		{
			out.writeByte(115);	//unique const (s) = 115
			out.writeLong((long)this.serviceActionConfigId);
		}
		
	}
	
	/**
	 * Reads the fields back in the order writeExternal wrote them. Any marker other than 112
	 * counts as a present value, so only 112 means null. A field whose marker is 112 is not
	 * assigned and keeps what the constructor left, which is null for an object made by the
	 * no-argument constructor.
	 */
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, java.lang.ClassNotFoundException
	{
		if(in.readByte() != 112)
		{
			// readLong returns a primitive, which is boxed into the Long field.
			this.actionId = in.readLong();
		}
		
		if(in.readByte() != 112)
		{
			this.name = in.readUTF();
		}
		
		if(in.readByte() != 112)
		{
			this.linkName = in.readUTF();
		}
		
		if(in.readByte() != 112)
		{
			this.description = in.readUTF();
		}
		
		if(in.readByte() != 112)
		{
			this.groupId = in.readLong();
		}
		
		if(in.readByte() != 112)
		{
			this.type = in.readInt();
		}
		
		if(in.readByte() != 112)
		{
			this.config = in.readUTF();
		}
		
		if(in.readByte() != 112)
		{
			this.workflowTemplateId = in.readLong();
		}
		
		if(in.readByte() != 112)
		{
			this.customProcessId = in.readLong();
		}
		
		if(in.readByte() != 112)
		{
			this.customProcessType = in.readInt();
		}
		
		if(in.readByte() != 112)
		{
			this.sequenceNumber = in.readInt();
		}
		
		if(in.readByte() != 112)
		{
			this.creationDate = in.readLong();
		}
		
		if(in.readByte() != 112)
		{
			this.modifiedDate = in.readLong();
		}
		
		if(in.readByte() != 112)
		{
			this.createdBy = in.readLong();
		}
		
		if(in.readByte() != 112)
		{
			this.modifiedBy = in.readLong();
		}
		
		if(in.readByte() != 112)
		{
			this.serviceMetaId = in.readLong();
		}
		
		if(in.readByte() != 112)
		{
			this.criteriaId = in.readLong();
		}
		
		if(in.readByte() != 112)
		{
			// After the last field the object has no parentDataSet and no beans; setParentDataSet
			// followed by updateRelations restores them.
			this.serviceActionConfigId = in.readLong();
		}
		
	}
	/////////////////START ACTION_ID - PREDICATES//////////////////
	
	public static com.zoho.creator.entitymodel.BeanPredicate actionIdEqual(Long actionId)
	{
		// Code 0, which evaluate sends to BeanPredicateUtil.equal. getPKPredicate wraps this
		// predicate to match one entity by primary key.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "ACTION_ID", actionId, 0);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate actionIdGreaterThanOrEqual(Long actionId)
	{
		// Code 4, the greater-or-equal case in evaluate. The Long parameter matches evaluate's
		// Long cast for this column.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "ACTION_ID", actionId, 4);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate actionIdGreaterThan(Long actionId)
	{
		// Code 5, the strictly-greater case in evaluate.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "ACTION_ID", actionId, 5);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate actionIdIn(java.util.List<Long> actionId)
	{
		// Code 8. evaluate casts the List to Collection and passes it to BeanPredicateUtil.in.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "ACTION_ID", actionId, 8);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate actionIdLessThanOrEqual(Long actionId)
	{
		// Code 6, the less-or-equal case in evaluate.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "ACTION_ID", actionId, 6);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate actionIdLessThan(Long actionId)
	{
		// Code 7, the strictly-less case in evaluate.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "ACTION_ID", actionId, 7);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate actionIdNotEqual(Long actionId)
	{
		// Code 1, which evaluate sends to BeanPredicateUtil.notEqual.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "ACTION_ID", actionId, 1);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate actionIdNotIn(java.util.List<Long> actionId)
	{
		// Code 9, the not-in case. It takes a List, like actionIdIn.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "ACTION_ID", actionId, 9);	//NO I18N
	}
	
	////////////////END ACTION_ID - PREDICATES//////////////////
			
	/////////////////START NAME - PREDICATES//////////////////
	
	public static com.zoho.creator.entitymodel.BeanPredicate nameContains(String name)
	{
		// Code 12, one of the text codes evaluate accepts only for string columns. No factory
		// builds the ordering codes 4 to 7 for NAME, although evaluate handles them.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "NAME", name, 12);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate nameEndsWith(String name)
	{
		// Code 11, the ends-with case in evaluate for NAME.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "NAME", name, 11);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate nameNotContains(String name)
	{
		// Code 13, the not-contains case in evaluate for NAME.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "NAME", name, 13);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate nameStartsWith(String name)
	{
		// Code 10, the starts-with case in evaluate for NAME.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "NAME", name, 10);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate nameEqual(String name)
	{
		// Code 0, equality on NAME. The String is passed to evaluate uncast.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "NAME", name, 0);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate nameIn(java.util.List<String> name)
	{
		// Code 8 with a List of names, checked against NAME by evaluate's in case.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "NAME", name, 8);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate nameNotEqual(String name)
	{
		// Code 1, inequality on NAME.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "NAME", name, 1);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate nameNotIn(java.util.List<String> name)
	{
		// Code 9 with a List of names, for evaluate's not-in case.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "NAME", name, 9);	//NO I18N
	}
	
	////////////////END NAME - PREDICATES//////////////////
			
	/////////////////START LINK_NAME - PREDICATES//////////////////
	
	public static com.zoho.creator.entitymodel.BeanPredicate linkNameContains(String linkName)
	{
		// Code 12 on LINK_NAME, which evaluate sends to BeanPredicateUtil.contains.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "LINK_NAME", linkName, 12);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate linkNameEndsWith(String linkName)
	{
		// Code 11 on LINK_NAME, the ends-with case.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "LINK_NAME", linkName, 11);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate linkNameNotContains(String linkName)
	{
		// Code 13 on LINK_NAME, the not-contains case.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "LINK_NAME", linkName, 13);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate linkNameStartsWith(String linkName)
	{
		// Code 10 on LINK_NAME, the starts-with case.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "LINK_NAME", linkName, 10);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate linkNameEqual(String linkName)
	{
		// Code 0, equality on LINK_NAME.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "LINK_NAME", linkName, 0);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate linkNameIn(java.util.List<String> linkName)
	{
		// Code 8 with a List of link names.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "LINK_NAME", linkName, 8);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate linkNameNotEqual(String linkName)
	{
		// Code 1, inequality on LINK_NAME.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "LINK_NAME", linkName, 1);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate linkNameNotIn(java.util.List<String> linkName)
	{
		// Code 9 with a List of link names.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "LINK_NAME", linkName, 9);	//NO I18N
	}
	
	////////////////END LINK_NAME - PREDICATES//////////////////
			
	/////////////////START DESCRIPTION - PREDICATES//////////////////
	
	public static com.zoho.creator.entitymodel.BeanPredicate descriptionContains(String description)
	{
		// Code 12 on DESCRIPTION; the text tests cast value to String in evaluate.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "DESCRIPTION", description, 12);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate descriptionEndsWith(String description)
	{
		// Code 11 on DESCRIPTION, the ends-with case.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "DESCRIPTION", description, 11);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate descriptionNotContains(String description)
	{
		// Code 13 on DESCRIPTION, the not-contains case.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "DESCRIPTION", description, 13);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate descriptionStartsWith(String description)
	{
		// Code 10 on DESCRIPTION, the starts-with case.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "DESCRIPTION", description, 10);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate descriptionEqual(String description)
	{
		// Code 0, equality on DESCRIPTION.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "DESCRIPTION", description, 0);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate descriptionIn(java.util.List<String> description)
	{
		// Code 8 with a List of descriptions.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "DESCRIPTION", description, 8);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate descriptionNotEqual(String description)
	{
		// Code 1, inequality on DESCRIPTION.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "DESCRIPTION", description, 1);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate descriptionNotIn(java.util.List<String> description)
	{
		// Code 9 with a List of descriptions.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "DESCRIPTION", description, 9);	//NO I18N
	}
	
	////////////////END DESCRIPTION - PREDICATES//////////////////
			
	/////////////////START GROUP_ID - PREDICATES//////////////////
	
	public static com.zoho.creator.entitymodel.BeanPredicate groupIdEqual(Long groupId)
	{
		// Code 0 on GROUP_ID, the foreign key that updateRelations resolves against
		// App_Workflow_Groups.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "GROUP_ID", groupId, 0);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate groupIdGreaterThanOrEqual(Long groupId)
	{
		// Code 4 on GROUP_ID. Numeric columns have no text codes, so only the eight shared codes
		// apply.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "GROUP_ID", groupId, 4);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate groupIdGreaterThan(Long groupId)
	{
		// Code 5 on GROUP_ID, strictly greater.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "GROUP_ID", groupId, 5);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate groupIdIn(java.util.List<Long> groupId)
	{
		// Code 8 with a List of group ids.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "GROUP_ID", groupId, 8);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate groupIdLessThanOrEqual(Long groupId)
	{
		// Code 6 on GROUP_ID, less or equal.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "GROUP_ID", groupId, 6);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate groupIdLessThan(Long groupId)
	{
		// Code 7 on GROUP_ID, strictly less.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "GROUP_ID", groupId, 7);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate groupIdNotEqual(Long groupId)
	{
		// Code 1 on GROUP_ID, not equal.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "GROUP_ID", groupId, 1);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate groupIdNotIn(java.util.List<Long> groupId)
	{
		// Code 9 with a List of group ids.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "GROUP_ID", groupId, 9);	//NO I18N
	}
	
	////////////////END GROUP_ID - PREDICATES//////////////////
			
	/////////////////START TYPE - PREDICATES//////////////////
	
	public static com.zoho.creator.entitymodel.BeanPredicate typeEqual(Integer type)
	{
		// Code 0 on TYPE. The Integer parameter matches evaluate's Integer casts for this column.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "TYPE", type, 0);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		// Code 4 on TYPE; evaluate casts the operand to Integer.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "TYPE", type, 4);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate typeGreaterThan(Integer type)
	{
		// Code 5 on TYPE, strictly greater.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "TYPE", type, 5);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate typeIn(java.util.List<Integer> type)
	{
		// Code 8 with a List of Integer types.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "TYPE", type, 8);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate typeLessThanOrEqual(Integer type)
	{
		// Code 6 on TYPE, less or equal.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "TYPE", type, 6);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate typeLessThan(Integer type)
	{
		// Code 7 on TYPE, strictly less.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "TYPE", type, 7);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate typeNotEqual(Integer type)
	{
		// Code 1 on TYPE, not equal.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "TYPE", type, 1);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate typeNotIn(java.util.List<Integer> type)
	{
		// Code 9 with a List of Integer types.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "TYPE", type, 9);	//NO I18N
	}
	
	////////////////END TYPE - PREDICATES//////////////////
			
	/////////////////START CONFIG - PREDICATES//////////////////
	
	public static com.zoho.creator.entitymodel.BeanPredicate configContains(String config)
	{
		// Code 12 on CONFIG, handled by evaluate's contains case for this string column.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CONFIG", config, 12);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate configEndsWith(String config)
	{
		// Code 11 on CONFIG, the ends-with case.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CONFIG", config, 11);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate configNotContains(String config)
	{
		// Code 13 on CONFIG, the not-contains case.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CONFIG", config, 13);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate configStartsWith(String config)
	{
		// Code 10 on CONFIG, the starts-with case.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CONFIG", config, 10);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate configEqual(String config)
	{
		// Code 0, equality on the whole CONFIG text.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CONFIG", config, 0);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate configIn(java.util.List<String> config)
	{
		// Code 8 with a List of CONFIG values.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CONFIG", config, 8);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate configNotEqual(String config)
	{
		// Code 1, inequality on CONFIG.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CONFIG", config, 1);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate configNotIn(java.util.List<String> config)
	{
		// Code 9 with a List of CONFIG values.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CONFIG", config, 9);	//NO I18N
	}
	
	////////////////END CONFIG - PREDICATES//////////////////
			
	/////////////////START WORKFLOW_TEMPLATE_ID - PREDICATES//////////////////
	
	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdEqual(Long workflowTemplateId)
	{
		// Code 0 on WORKFLOW_TEMPLATE_ID, the column linked to Workflow_Templates.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 0);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdGreaterThanOrEqual(Long workflowTemplateId)
	{
		// Code 4 on WORKFLOW_TEMPLATE_ID.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 4);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdGreaterThan(Long workflowTemplateId)
	{
		// Code 5 on WORKFLOW_TEMPLATE_ID.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 5);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdIn(java.util.List<Long> workflowTemplateId)
	{
		// Code 8 with a List of template ids.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 8);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdLessThanOrEqual(Long workflowTemplateId)
	{
		// Code 6 on WORKFLOW_TEMPLATE_ID.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 6);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdLessThan(Long workflowTemplateId)
	{
		// Code 7 on WORKFLOW_TEMPLATE_ID.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 7);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdNotEqual(Long workflowTemplateId)
	{
		// Code 1 on WORKFLOW_TEMPLATE_ID.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 1);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate workflowTemplateIdNotIn(java.util.List<Long> workflowTemplateId)
	{
		// Code 9 with a List of template ids.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "WORKFLOW_TEMPLATE_ID", workflowTemplateId, 9);	//NO I18N
	}
	
	////////////////END WORKFLOW_TEMPLATE_ID - PREDICATES//////////////////
			
	/////////////////START CUSTOM_PROCESS_ID - PREDICATES//////////////////
	
	public static com.zoho.creator.entitymodel.BeanPredicate customProcessIdEqual(Long customProcessId)
	{
		// Code 0 on CUSTOM_PROCESS_ID, which holds a Workflow_Files WORKFLOW_ID value.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CUSTOM_PROCESS_ID", customProcessId, 0);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate customProcessIdGreaterThanOrEqual(Long customProcessId)
	{
		// Code 4 on CUSTOM_PROCESS_ID.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CUSTOM_PROCESS_ID", customProcessId, 4);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate customProcessIdGreaterThan(Long customProcessId)
	{
		// Code 5 on CUSTOM_PROCESS_ID.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CUSTOM_PROCESS_ID", customProcessId, 5);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate customProcessIdIn(java.util.List<Long> customProcessId)
	{
		// Code 8 with a List of process ids.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CUSTOM_PROCESS_ID", customProcessId, 8);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate customProcessIdLessThanOrEqual(Long customProcessId)
	{
		// Code 6 on CUSTOM_PROCESS_ID.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CUSTOM_PROCESS_ID", customProcessId, 6);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate customProcessIdLessThan(Long customProcessId)
	{
		// Code 7 on CUSTOM_PROCESS_ID.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CUSTOM_PROCESS_ID", customProcessId, 7);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate customProcessIdNotEqual(Long customProcessId)
	{
		// Code 1 on CUSTOM_PROCESS_ID.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CUSTOM_PROCESS_ID", customProcessId, 1);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate customProcessIdNotIn(java.util.List<Long> customProcessId)
	{
		// Code 9 with a List of process ids.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CUSTOM_PROCESS_ID", customProcessId, 9);	//NO I18N
	}
	
	////////////////END CUSTOM_PROCESS_ID - PREDICATES//////////////////
			
	/////////////////START CUSTOM_PROCESS_TYPE - PREDICATES//////////////////
	
	public static com.zoho.creator.entitymodel.BeanPredicate customProcessTypeEqual(Integer customProcessType)
	{
		// Code 0 on CUSTOM_PROCESS_TYPE, an Integer column, so a Long operand would fail
		// evaluate's casts.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE", customProcessType, 0);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate customProcessTypeGreaterThanOrEqual(Integer customProcessType)
	{
		// Code 4 on CUSTOM_PROCESS_TYPE.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE", customProcessType, 4);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate customProcessTypeGreaterThan(Integer customProcessType)
	{
		// Code 5 on CUSTOM_PROCESS_TYPE.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE", customProcessType, 5);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate customProcessTypeIn(java.util.List<Integer> customProcessType)
	{
		// Code 8 with a List of Integer process types.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE", customProcessType, 8);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate customProcessTypeLessThanOrEqual(Integer customProcessType)
	{
		// Code 6 on CUSTOM_PROCESS_TYPE.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE", customProcessType, 6);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate customProcessTypeLessThan(Integer customProcessType)
	{
		// Code 7 on CUSTOM_PROCESS_TYPE.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE", customProcessType, 7);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate customProcessTypeNotEqual(Integer customProcessType)
	{
		// Code 1 on CUSTOM_PROCESS_TYPE.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE", customProcessType, 1);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate customProcessTypeNotIn(java.util.List<Integer> customProcessType)
	{
		// Code 9 with a List of Integer process types.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE", customProcessType, 9);	//NO I18N
	}
	
	////////////////END CUSTOM_PROCESS_TYPE - PREDICATES//////////////////
			
	/////////////////START SEQUENCE_NUMBER - PREDICATES//////////////////
	
	public static com.zoho.creator.entitymodel.BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
	{
		// Code 0 on SEQUENCE_NUMBER, an Integer column.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "SEQUENCE_NUMBER", sequenceNumber, 0);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
	{
		// Code 4 on SEQUENCE_NUMBER. Combined with code 6 it can select a range of positions.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "SEQUENCE_NUMBER", sequenceNumber, 4);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
	{
		// Code 5 on SEQUENCE_NUMBER.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "SEQUENCE_NUMBER", sequenceNumber, 5);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate sequenceNumberIn(java.util.List<Integer> sequenceNumber)
	{
		// Code 8 with a List of sequence numbers.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "SEQUENCE_NUMBER", sequenceNumber, 8);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
	{
		// Code 6 on SEQUENCE_NUMBER.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "SEQUENCE_NUMBER", sequenceNumber, 6);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
	{
		// Code 7 on SEQUENCE_NUMBER.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "SEQUENCE_NUMBER", sequenceNumber, 7);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
	{
		// Code 1 on SEQUENCE_NUMBER.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "SEQUENCE_NUMBER", sequenceNumber, 1);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate sequenceNumberNotIn(java.util.List<Integer> sequenceNumber)
	{
		// Code 9 with a List of sequence numbers.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "SEQUENCE_NUMBER", sequenceNumber, 9);	//NO I18N
	}
	
	////////////////END SEQUENCE_NUMBER - PREDICATES//////////////////
			
	/////////////////START CREATION_DATE - PREDICATES//////////////////
	
	public static com.zoho.creator.entitymodel.BeanPredicate creationDateEqual(Long creationDate)
	{
		// Code 0 on CREATION_DATE, a Long column compared as a number.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CREATION_DATE", creationDate, 0);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate creationDateGreaterThanOrEqual(Long creationDate)
	{
		// Code 4 on CREATION_DATE.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CREATION_DATE", creationDate, 4);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate creationDateGreaterThan(Long creationDate)
	{
		// Code 5 on CREATION_DATE.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CREATION_DATE", creationDate, 5);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate creationDateIn(java.util.List<Long> creationDate)
	{
		// Code 8 with a List of Long creation dates.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CREATION_DATE", creationDate, 8);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate creationDateLessThanOrEqual(Long creationDate)
	{
		// Code 6 on CREATION_DATE.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CREATION_DATE", creationDate, 6);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate creationDateLessThan(Long creationDate)
	{
		// Code 7 on CREATION_DATE.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CREATION_DATE", creationDate, 7);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate creationDateNotEqual(Long creationDate)
	{
		// Code 1 on CREATION_DATE.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CREATION_DATE", creationDate, 1);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate creationDateNotIn(java.util.List<Long> creationDate)
	{
		// Code 9 with a List of Long creation dates.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CREATION_DATE", creationDate, 9);	//NO I18N
	}
	
	////////////////END CREATION_DATE - PREDICATES//////////////////
			
	/////////////////START MODIFIED_DATE - PREDICATES//////////////////
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDateEqual(Long modifiedDate)
	{
		// Code 0 on MODIFIED_DATE, a Long column.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "MODIFIED_DATE", modifiedDate, 0);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDateGreaterThanOrEqual(Long modifiedDate)
	{
		// Code 4 on MODIFIED_DATE.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "MODIFIED_DATE", modifiedDate, 4);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDateGreaterThan(Long modifiedDate)
	{
		// Code 5 on MODIFIED_DATE.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "MODIFIED_DATE", modifiedDate, 5);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDateIn(java.util.List<Long> modifiedDate)
	{
		// Code 8 with a List of Long modified dates.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "MODIFIED_DATE", modifiedDate, 8);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDateLessThanOrEqual(Long modifiedDate)
	{
		// Code 6 on MODIFIED_DATE.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "MODIFIED_DATE", modifiedDate, 6);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDateLessThan(Long modifiedDate)
	{
		// Code 7 on MODIFIED_DATE.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "MODIFIED_DATE", modifiedDate, 7);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDateNotEqual(Long modifiedDate)
	{
		// Code 1 on MODIFIED_DATE.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "MODIFIED_DATE", modifiedDate, 1);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDateNotIn(java.util.List<Long> modifiedDate)
	{
		// Code 9 with a List of Long modified dates.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "MODIFIED_DATE", modifiedDate, 9);	//NO I18N
	}
	
	////////////////END MODIFIED_DATE - PREDICATES//////////////////
			
	/////////////////START CREATED_BY - PREDICATES//////////////////
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdByEqual(Long createdBy)
	{
		// Code 0 on CREATED_BY, which holds a MyUsers USER_ID value.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CREATED_BY", createdBy, 0);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
		// Code 4 on CREATED_BY.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CREATED_BY", createdBy, 4);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdByGreaterThan(Long createdBy)
	{
		// Code 5 on CREATED_BY.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CREATED_BY", createdBy, 5);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdByIn(java.util.List<Long> createdBy)
	{
		// Code 8 with a List of user ids for CREATED_BY.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CREATED_BY", createdBy, 8);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
		// Code 6 on CREATED_BY.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CREATED_BY", createdBy, 6);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdByLessThan(Long createdBy)
	{
		// Code 7 on CREATED_BY.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CREATED_BY", createdBy, 7);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdByNotEqual(Long createdBy)
	{
		// Code 1 on CREATED_BY.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CREATED_BY", createdBy, 1);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate createdByNotIn(java.util.List<Long> createdBy)
	{
		// Code 9 with a List of user ids for CREATED_BY.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CREATED_BY", createdBy, 9);	//NO I18N
	}
	
	////////////////END CREATED_BY - PREDICATES//////////////////
			
	/////////////////START MODIFIED_BY - PREDICATES//////////////////
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByEqual(Long modifiedBy)
	{
		// Code 0 on MODIFIED_BY, which also holds a MyUsers USER_ID value.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "MODIFIED_BY", modifiedBy, 0);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
	{
		// Code 4 on MODIFIED_BY.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "MODIFIED_BY", modifiedBy, 4);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByGreaterThan(Long modifiedBy)
	{
		// Code 5 on MODIFIED_BY.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "MODIFIED_BY", modifiedBy, 5);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByIn(java.util.List<Long> modifiedBy)
	{
		// Code 8 with a List of user ids for MODIFIED_BY.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "MODIFIED_BY", modifiedBy, 8);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
	{
		// Code 6 on MODIFIED_BY.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "MODIFIED_BY", modifiedBy, 6);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByLessThan(Long modifiedBy)
	{
		// Code 7 on MODIFIED_BY.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "MODIFIED_BY", modifiedBy, 7);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByNotEqual(Long modifiedBy)
	{
		// Code 1 on MODIFIED_BY.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "MODIFIED_BY", modifiedBy, 1);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByNotIn(java.util.List<Long> modifiedBy)
	{
		// Code 9 with a List of user ids for MODIFIED_BY.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "MODIFIED_BY", modifiedBy, 9);	//NO I18N
	}
	
	////////////////END MODIFIED_BY - PREDICATES//////////////////
			
	/////////////////START SERVICE_META_ID - PREDICATES//////////////////
	
	public static com.zoho.creator.entitymodel.BeanPredicate serviceMetaIdEqual(Long serviceMetaId)
	{
		// Code 0 on SERVICE_META_ID, the column linked to Integration_Service_Meta.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "SERVICE_META_ID", serviceMetaId, 0);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate serviceMetaIdGreaterThanOrEqual(Long serviceMetaId)
	{
		// Code 4 on SERVICE_META_ID.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "SERVICE_META_ID", serviceMetaId, 4);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate serviceMetaIdGreaterThan(Long serviceMetaId)
	{
		// Code 5 on SERVICE_META_ID.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "SERVICE_META_ID", serviceMetaId, 5);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate serviceMetaIdIn(java.util.List<Long> serviceMetaId)
	{
		// Code 8 with a List of service meta ids.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "SERVICE_META_ID", serviceMetaId, 8);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate serviceMetaIdLessThanOrEqual(Long serviceMetaId)
	{
		// Code 6 on SERVICE_META_ID.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "SERVICE_META_ID", serviceMetaId, 6);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate serviceMetaIdLessThan(Long serviceMetaId)
	{
		// Code 7 on SERVICE_META_ID.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "SERVICE_META_ID", serviceMetaId, 7);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate serviceMetaIdNotEqual(Long serviceMetaId)
	{
		// Code 1 on SERVICE_META_ID.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "SERVICE_META_ID", serviceMetaId, 1);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate serviceMetaIdNotIn(java.util.List<Long> serviceMetaId)
	{
		// Code 9 with a List of service meta ids.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "SERVICE_META_ID", serviceMetaId, 9);	//NO I18N
	}
	
	////////////////END SERVICE_META_ID - PREDICATES//////////////////
			
	/////////////////START CRITERIA_ID - PREDICATES//////////////////
	
	public static com.zoho.creator.entitymodel.BeanPredicate criteriaIdEqual(Long criteriaId)
	{
		// Code 0 on CRITERIA_ID, which holds a Workflow_Files WORKFLOW_ID value.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CRITERIA_ID", criteriaId, 0);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate criteriaIdGreaterThanOrEqual(Long criteriaId)
	{
		// Code 4 on CRITERIA_ID.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CRITERIA_ID", criteriaId, 4);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate criteriaIdGreaterThan(Long criteriaId)
	{
		// Code 5 on CRITERIA_ID.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CRITERIA_ID", criteriaId, 5);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate criteriaIdIn(java.util.List<Long> criteriaId)
	{
		// Code 8 with a List of criteria ids.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CRITERIA_ID", criteriaId, 8);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate criteriaIdLessThanOrEqual(Long criteriaId)
	{
		// Code 6 on CRITERIA_ID.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CRITERIA_ID", criteriaId, 6);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate criteriaIdLessThan(Long criteriaId)
	{
		// Code 7 on CRITERIA_ID.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CRITERIA_ID", criteriaId, 7);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate criteriaIdNotEqual(Long criteriaId)
	{
		// Code 1 on CRITERIA_ID.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CRITERIA_ID", criteriaId, 1);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate criteriaIdNotIn(java.util.List<Long> criteriaId)
	{
		// Code 9 with a List of criteria ids.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "CRITERIA_ID", criteriaId, 9);	//NO I18N
	}
	
	////////////////END CRITERIA_ID - PREDICATES//////////////////
			
	/////////////////START SERVICE_ACTION_CONFIG_ID - PREDICATES//////////////////
	
	public static com.zoho.creator.entitymodel.BeanPredicate serviceActionConfigIdEqual(Long serviceActionConfigId)
	{
		// Code 0 on SERVICE_ACTION_CONFIG_ID, which holds an ACTION_CONFIGURATION_ID value.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "SERVICE_ACTION_CONFIG_ID", serviceActionConfigId, 0);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate serviceActionConfigIdGreaterThanOrEqual(Long serviceActionConfigId)
	{
		// Code 4 on SERVICE_ACTION_CONFIG_ID.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "SERVICE_ACTION_CONFIG_ID", serviceActionConfigId, 4);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate serviceActionConfigIdGreaterThan(Long serviceActionConfigId)
	{
		// Code 5 on SERVICE_ACTION_CONFIG_ID.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "SERVICE_ACTION_CONFIG_ID", serviceActionConfigId, 5);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate serviceActionConfigIdIn(java.util.List<Long> serviceActionConfigId)
	{
		// Code 8 with a List of action configuration ids.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "SERVICE_ACTION_CONFIG_ID", serviceActionConfigId, 8);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate serviceActionConfigIdLessThanOrEqual(Long serviceActionConfigId)
	{
		// Code 6 on SERVICE_ACTION_CONFIG_ID.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "SERVICE_ACTION_CONFIG_ID", serviceActionConfigId, 6);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate serviceActionConfigIdLessThan(Long serviceActionConfigId)
	{
		// Code 7 on SERVICE_ACTION_CONFIG_ID.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "SERVICE_ACTION_CONFIG_ID", serviceActionConfigId, 7);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate serviceActionConfigIdNotEqual(Long serviceActionConfigId)
	{
		// Code 1 on SERVICE_ACTION_CONFIG_ID.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "SERVICE_ACTION_CONFIG_ID", serviceActionConfigId, 1);	//NO I18N
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate serviceActionConfigIdNotIn(java.util.List<Long> serviceActionConfigId)
	{
		// Code 9 with a List of action configuration ids.
		return new com.zoho.creator.entitymodel.BeanPredicate("App_Workflow_Actions", "SERVICE_ACTION_CONFIG_ID", serviceActionConfigId, 9);	//NO I18N
	}
	
	////////////////END SERVICE_ACTION_CONFIG_ID - PREDICATES//////////////////
			
	/////////////////START FORIEGN KEY RELATED - JOINS//////////////////
	
	public static com.adventnet.ds.query.Join getGroupIdJoin(int joinType)
	{
		// Joins with App_Workflow_Groups as the base table and this table as the referencing one,
		// matching GROUP_ID on both sides. The two arrays pair up by position, and joinType is
		// passed through unchanged.
		String[] baseColumns = {"GROUP_ID"}; //NO I18N
		String[] refColumns = {"GROUP_ID"}; //NO I18N
		return new com.adventnet.ds.query.Join("App_Workflow_Groups", "App_Workflow_Actions", baseColumns, refColumns, joinType);	//NO I18N
	}
	
	/**
	 * Uses the same column pair with the tables swapped: this table is the base and
	 * App_Workflow_Groups is the one joined to it.
	 */
	public static com.adventnet.ds.query.Join getReversedGroupIdJoin(int joinType)
	{
		String[] refColumns = {"GROUP_ID"}; //NO I18N
		String[] baseColumns = {"GROUP_ID"}; //NO I18N
		return new com.adventnet.ds.query.Join("App_Workflow_Actions", "App_Workflow_Groups", baseColumns, refColumns, joinType);	//NO I18N
	}
	
	/**
	 * Aliased form of getGroupIdJoin, where baseTableNameAlias names the groups table and
	 * refTableNameAlias names this table. A null or empty alias gives an unaliased Table.
	 */
	public static com.adventnet.ds.query.Join getGroupIdJoin(int joinType, String baseTableNameAlias, String refTableNameAlias)
	{
		String[] baseColumns = {"GROUP_ID"}; //NO I18N
		String[] refColumns = {"GROUP_ID"}; //NO I18N
		
		com.adventnet.ds.query.Table baseTable = (baseTableNameAlias != null && !baseTableNameAlias.isEmpty()) ? new com.adventnet.ds.query.Table("App_Workflow_Groups", baseTableNameAlias) : new com.adventnet.ds.query.Table("App_Workflow_Groups"); //NO I18N
		com.adventnet.ds.query.Table refTable 	= (refTableNameAlias != null && !refTableNameAlias.isEmpty()) 		? new com.adventnet.ds.query.Table("App_Workflow_Actions", refTableNameAlias) 		: new com.adventnet.ds.query.Table("App_Workflow_Actions"); //NO I18N
		
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * In the reversed aliased form the roles swap along with the tables: baseTableNameAlias now
	 * names App_Workflow_Actions and refTableNameAlias names App_Workflow_Groups.
	 */
	public static com.adventnet.ds.query.Join getReversedGroupIdJoin(int joinType, String baseTableNameAlias, String refTableNameAlias)
	{
		String[] refColumns = {"GROUP_ID"}; //NO I18N
		String[] baseColumns = {"GROUP_ID"}; //NO I18N
		
		com.adventnet.ds.query.Table refTable 	= (refTableNameAlias != null && !refTableNameAlias.isEmpty()) 		? new com.adventnet.ds.query.Table("App_Workflow_Groups", refTableNameAlias) 		: new com.adventnet.ds.query.Table("App_Workflow_Groups"); //NO I18N
		com.adventnet.ds.query.Table baseTable = (baseTableNameAlias != null && !baseTableNameAlias.isEmpty()) ? new com.adventnet.ds.query.Table("App_Workflow_Actions", baseTableNameAlias) : new com.adventnet.ds.query.Table("App_Workflow_Actions"); //NO I18N
		
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static com.adventnet.ds.query.Join getWorkflowTemplateIdJoin(int joinType)
	{
		// Joins Workflow_Templates as the base to this table on WORKFLOW_TEMPLATE_ID, the same
		// link that workflowTemplateIdBean holds in memory.
		String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"}; //NO I18N
		String[] refColumns = {"WORKFLOW_TEMPLATE_ID"}; //NO I18N
		return new com.adventnet.ds.query.Join("Workflow_Templates", "App_Workflow_Actions", baseColumns, refColumns, joinType);	//NO I18N
	}
	
	/**
	 * Reversed form, with this table as the base and Workflow_Templates joined to it.
	 */
	public static com.adventnet.ds.query.Join getReversedWorkflowTemplateIdJoin(int joinType)
	{
		String[] refColumns = {"WORKFLOW_TEMPLATE_ID"}; //NO I18N
		String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"}; //NO I18N
		return new com.adventnet.ds.query.Join("App_Workflow_Actions", "Workflow_Templates", baseColumns, refColumns, joinType);	//NO I18N
	}
	
	/**
	 * Aliased form. A null or empty alias falls back to the plain table, so either alias can be
	 * left out on its own.
	 */
	public static com.adventnet.ds.query.Join getWorkflowTemplateIdJoin(int joinType, String baseTableNameAlias, String refTableNameAlias)
	{
		String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"}; //NO I18N
		String[] refColumns = {"WORKFLOW_TEMPLATE_ID"}; //NO I18N
		
		com.adventnet.ds.query.Table baseTable = (baseTableNameAlias != null && !baseTableNameAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Workflow_Templates", baseTableNameAlias) : new com.adventnet.ds.query.Table("Workflow_Templates"); //NO I18N
		com.adventnet.ds.query.Table refTable 	= (refTableNameAlias != null && !refTableNameAlias.isEmpty()) 		? new com.adventnet.ds.query.Table("App_Workflow_Actions", refTableNameAlias) 		: new com.adventnet.ds.query.Table("App_Workflow_Actions"); //NO I18N
		
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reversed aliased form, where baseTableNameAlias applies to this table and refTableNameAlias
	 * to Workflow_Templates.
	 */
	public static com.adventnet.ds.query.Join getReversedWorkflowTemplateIdJoin(int joinType, String baseTableNameAlias, String refTableNameAlias)
	{
		String[] refColumns = {"WORKFLOW_TEMPLATE_ID"}; //NO I18N
		String[] baseColumns = {"WORKFLOW_TEMPLATE_ID"}; //NO I18N
		
		com.adventnet.ds.query.Table refTable 	= (refTableNameAlias != null && !refTableNameAlias.isEmpty()) 		? new com.adventnet.ds.query.Table("Workflow_Templates", refTableNameAlias) 		: new com.adventnet.ds.query.Table("Workflow_Templates"); //NO I18N
		com.adventnet.ds.query.Table baseTable = (baseTableNameAlias != null && !baseTableNameAlias.isEmpty()) ? new com.adventnet.ds.query.Table("App_Workflow_Actions", baseTableNameAlias) : new com.adventnet.ds.query.Table("App_Workflow_Actions"); //NO I18N
		
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static com.adventnet.ds.query.Join getCustomProcessIdJoin(int joinType)
	{
		// The column names differ here: WORKFLOW_ID of Workflow_Files is matched to this table's
		// CUSTOM_PROCESS_ID, paired by position in the two arrays.
		String[] baseColumns = {"WORKFLOW_ID"}; //NO I18N
		String[] refColumns = {"CUSTOM_PROCESS_ID"}; //NO I18N
		return new com.adventnet.ds.query.Join("Workflow_Files", "App_Workflow_Actions", baseColumns, refColumns, joinType);	//NO I18N
	}
	
	/**
	 * Reversed form, with this table's CUSTOM_PROCESS_ID as the base column and
	 * Workflow_Files.WORKFLOW_ID as the referenced one.
	 */
	public static com.adventnet.ds.query.Join getReversedCustomProcessIdJoin(int joinType)
	{
		String[] refColumns = {"WORKFLOW_ID"}; //NO I18N
		String[] baseColumns = {"CUSTOM_PROCESS_ID"}; //NO I18N
		return new com.adventnet.ds.query.Join("App_Workflow_Actions", "Workflow_Files", baseColumns, refColumns, joinType);	//NO I18N
	}
	
	/**
	 * Aliased form. getCriteriaIdJoin also joins Workflow_Files, so a query using both links would
	 * give the two Workflow_Files tables distinct aliases.
	 */
	public static com.adventnet.ds.query.Join getCustomProcessIdJoin(int joinType, String baseTableNameAlias, String refTableNameAlias)
	{
		String[] baseColumns = {"WORKFLOW_ID"}; //NO I18N
		String[] refColumns = {"CUSTOM_PROCESS_ID"}; //NO I18N
		
		com.adventnet.ds.query.Table baseTable = (baseTableNameAlias != null && !baseTableNameAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Workflow_Files", baseTableNameAlias) : new com.adventnet.ds.query.Table("Workflow_Files"); //NO I18N
		com.adventnet.ds.query.Table refTable 	= (refTableNameAlias != null && !refTableNameAlias.isEmpty()) 		? new com.adventnet.ds.query.Table("App_Workflow_Actions", refTableNameAlias) 		: new com.adventnet.ds.query.Table("App_Workflow_Actions"); //NO I18N
		
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reversed aliased form, where baseTableNameAlias applies to this table and refTableNameAlias
	 * to Workflow_Files.
	 */
	public static com.adventnet.ds.query.Join getReversedCustomProcessIdJoin(int joinType, String baseTableNameAlias, String refTableNameAlias)
	{
		String[] refColumns = {"WORKFLOW_ID"}; //NO I18N
		String[] baseColumns = {"CUSTOM_PROCESS_ID"}; //NO I18N
		
		com.adventnet.ds.query.Table refTable 	= (refTableNameAlias != null && !refTableNameAlias.isEmpty()) 		? new com.adventnet.ds.query.Table("Workflow_Files", refTableNameAlias) 		: new com.adventnet.ds.query.Table("Workflow_Files"); //NO I18N
		com.adventnet.ds.query.Table baseTable = (baseTableNameAlias != null && !baseTableNameAlias.isEmpty()) ? new com.adventnet.ds.query.Table("App_Workflow_Actions", baseTableNameAlias) : new com.adventnet.ds.query.Table("App_Workflow_Actions"); //NO I18N
		
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static com.adventnet.ds.query.Join getCreatedByJoin(int joinType)
	{
		// Matches MyUsers.USER_ID to CREATED_BY. getModifiedByJoin uses the same base table with
		// MODIFIED_BY, so a query joining both would use the aliased forms to tell the two MyUsers
		// tables apart.
		String[] baseColumns = {"USER_ID"}; //NO I18N
		String[] refColumns = {"CREATED_BY"}; //NO I18N
		return new com.adventnet.ds.query.Join("MyUsers", "App_Workflow_Actions", baseColumns, refColumns, joinType);	//NO I18N
	}
	
	/**
	 * Reversed form, with CREATED_BY of this table as the base column.
	 */
	public static com.adventnet.ds.query.Join getReversedCreatedByJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"}; //NO I18N
		String[] baseColumns = {"CREATED_BY"}; //NO I18N
		return new com.adventnet.ds.query.Join("App_Workflow_Actions", "MyUsers", baseColumns, refColumns, joinType);	//NO I18N
	}
	
	/**
	 * Aliased form, where baseTableNameAlias names MyUsers and refTableNameAlias names this table.
	 */
	public static com.adventnet.ds.query.Join getCreatedByJoin(int joinType, String baseTableNameAlias, String refTableNameAlias)
	{
		String[] baseColumns = {"USER_ID"}; //NO I18N
		String[] refColumns = {"CREATED_BY"}; //NO I18N
		
		com.adventnet.ds.query.Table baseTable = (baseTableNameAlias != null && !baseTableNameAlias.isEmpty()) ? new com.adventnet.ds.query.Table("MyUsers", baseTableNameAlias) : new com.adventnet.ds.query.Table("MyUsers"); //NO I18N
		com.adventnet.ds.query.Table refTable 	= (refTableNameAlias != null && !refTableNameAlias.isEmpty()) 		? new com.adventnet.ds.query.Table("App_Workflow_Actions", refTableNameAlias) 		: new com.adventnet.ds.query.Table("App_Workflow_Actions"); //NO I18N
		
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reversed aliased form, where baseTableNameAlias names this table and refTableNameAlias names
	 * MyUsers.
	 */
	public static com.adventnet.ds.query.Join getReversedCreatedByJoin(int joinType, String baseTableNameAlias, String refTableNameAlias)
	{
		String[] refColumns = {"USER_ID"}; //NO I18N
		String[] baseColumns = {"CREATED_BY"}; //NO I18N
		
		com.adventnet.ds.query.Table refTable 	= (refTableNameAlias != null && !refTableNameAlias.isEmpty()) 		? new com.adventnet.ds.query.Table("MyUsers", refTableNameAlias) 		: new com.adventnet.ds.query.Table("MyUsers"); //NO I18N
		com.adventnet.ds.query.Table baseTable = (baseTableNameAlias != null && !baseTableNameAlias.isEmpty()) ? new com.adventnet.ds.query.Table("App_Workflow_Actions", baseTableNameAlias) : new com.adventnet.ds.query.Table("App_Workflow_Actions"); //NO I18N
		
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static com.adventnet.ds.query.Join getModifiedByJoin(int joinType)
	{
		// Matches MyUsers.USER_ID to MODIFIED_BY. It differs from getCreatedByJoin only in the
		// referencing column.
		String[] baseColumns = {"USER_ID"}; //NO I18N
		String[] refColumns = {"MODIFIED_BY"}; //NO I18N
		return new com.adventnet.ds.query.Join("MyUsers", "App_Workflow_Actions", baseColumns, refColumns, joinType);	//NO I18N
	}
	
	/**
	 * Reversed form, with MODIFIED_BY of this table as the base column.
	 */
	public static com.adventnet.ds.query.Join getReversedModifiedByJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"}; //NO I18N
		String[] baseColumns = {"MODIFIED_BY"}; //NO I18N
		return new com.adventnet.ds.query.Join("App_Workflow_Actions", "MyUsers", baseColumns, refColumns, joinType);	//NO I18N
	}
	
	/**
	 * Aliased form; a null or empty alias yields an unaliased Table.
	 */
	public static com.adventnet.ds.query.Join getModifiedByJoin(int joinType, String baseTableNameAlias, String refTableNameAlias)
	{
		String[] baseColumns = {"USER_ID"}; //NO I18N
		String[] refColumns = {"MODIFIED_BY"}; //NO I18N
		
		com.adventnet.ds.query.Table baseTable = (baseTableNameAlias != null && !baseTableNameAlias.isEmpty()) ? new com.adventnet.ds.query.Table("MyUsers", baseTableNameAlias) : new com.adventnet.ds.query.Table("MyUsers"); //NO I18N
		com.adventnet.ds.query.Table refTable 	= (refTableNameAlias != null && !refTableNameAlias.isEmpty()) 		? new com.adventnet.ds.query.Table("App_Workflow_Actions", refTableNameAlias) 		: new com.adventnet.ds.query.Table("App_Workflow_Actions"); //NO I18N
		
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reversed aliased form, where baseTableNameAlias names this table and refTableNameAlias names
	 * MyUsers.
	 */
	public static com.adventnet.ds.query.Join getReversedModifiedByJoin(int joinType, String baseTableNameAlias, String refTableNameAlias)
	{
		String[] refColumns = {"USER_ID"}; //NO I18N
		String[] baseColumns = {"MODIFIED_BY"}; //NO I18N
		
		com.adventnet.ds.query.Table refTable 	= (refTableNameAlias != null && !refTableNameAlias.isEmpty()) 		? new com.adventnet.ds.query.Table("MyUsers", refTableNameAlias) 		: new com.adventnet.ds.query.Table("MyUsers"); //NO I18N
		com.adventnet.ds.query.Table baseTable = (baseTableNameAlias != null && !baseTableNameAlias.isEmpty()) ? new com.adventnet.ds.query.Table("App_Workflow_Actions", baseTableNameAlias) : new com.adventnet.ds.query.Table("App_Workflow_Actions"); //NO I18N
		
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static com.adventnet.ds.query.Join getServiceMetaIdJoin(int joinType)
	{
		// Joins Integration_Service_Meta to this table, and SERVICE_META_ID has the same name on
		// both sides.
		String[] baseColumns = {"SERVICE_META_ID"}; //NO I18N
		String[] refColumns = {"SERVICE_META_ID"}; //NO I18N
		return new com.adventnet.ds.query.Join("Integration_Service_Meta", "App_Workflow_Actions", baseColumns, refColumns, joinType);	//NO I18N
	}
	
	/**
	 * Reversed form, with this table as the base.
	 */
	public static com.adventnet.ds.query.Join getReversedServiceMetaIdJoin(int joinType)
	{
		String[] refColumns = {"SERVICE_META_ID"}; //NO I18N
		String[] baseColumns = {"SERVICE_META_ID"}; //NO I18N
		return new com.adventnet.ds.query.Join("App_Workflow_Actions", "Integration_Service_Meta", baseColumns, refColumns, joinType);	//NO I18N
	}
	
	/**
	 * Aliased form, where baseTableNameAlias names Integration_Service_Meta.
	 */
	public static com.adventnet.ds.query.Join getServiceMetaIdJoin(int joinType, String baseTableNameAlias, String refTableNameAlias)
	{
		String[] baseColumns = {"SERVICE_META_ID"}; //NO I18N
		String[] refColumns = {"SERVICE_META_ID"}; //NO I18N
		
		com.adventnet.ds.query.Table baseTable = (baseTableNameAlias != null && !baseTableNameAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Integration_Service_Meta", baseTableNameAlias) : new com.adventnet.ds.query.Table("Integration_Service_Meta"); //NO I18N
		com.adventnet.ds.query.Table refTable 	= (refTableNameAlias != null && !refTableNameAlias.isEmpty()) 		? new com.adventnet.ds.query.Table("App_Workflow_Actions", refTableNameAlias) 		: new com.adventnet.ds.query.Table("App_Workflow_Actions"); //NO I18N
		
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reversed aliased form, where baseTableNameAlias names this table.
	 */
	public static com.adventnet.ds.query.Join getReversedServiceMetaIdJoin(int joinType, String baseTableNameAlias, String refTableNameAlias)
	{
		String[] refColumns = {"SERVICE_META_ID"}; //NO I18N
		String[] baseColumns = {"SERVICE_META_ID"}; //NO I18N
		
		com.adventnet.ds.query.Table refTable 	= (refTableNameAlias != null && !refTableNameAlias.isEmpty()) 		? new com.adventnet.ds.query.Table("Integration_Service_Meta", refTableNameAlias) 		: new com.adventnet.ds.query.Table("Integration_Service_Meta"); //NO I18N
		com.adventnet.ds.query.Table baseTable = (baseTableNameAlias != null && !baseTableNameAlias.isEmpty()) ? new com.adventnet.ds.query.Table("App_Workflow_Actions", baseTableNameAlias) : new com.adventnet.ds.query.Table("App_Workflow_Actions"); //NO I18N
		
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static com.adventnet.ds.query.Join getCriteriaIdJoin(int joinType)
	{
		// Matches WORKFLOW_ID of Workflow_Files to this table's CRITERIA_ID, the second link into
		// Workflow_Files after CUSTOM_PROCESS_ID.
		String[] baseColumns = {"WORKFLOW_ID"}; //NO I18N
		String[] refColumns = {"CRITERIA_ID"}; //NO I18N
		return new com.adventnet.ds.query.Join("Workflow_Files", "App_Workflow_Actions", baseColumns, refColumns, joinType);	//NO I18N
	}
	
	/**
	 * Reversed form, with CRITERIA_ID as the base column.
	 */
	public static com.adventnet.ds.query.Join getReversedCriteriaIdJoin(int joinType)
	{
		String[] refColumns = {"WORKFLOW_ID"}; //NO I18N
		String[] baseColumns = {"CRITERIA_ID"}; //NO I18N
		return new com.adventnet.ds.query.Join("App_Workflow_Actions", "Workflow_Files", baseColumns, refColumns, joinType);	//NO I18N
	}
	
	/**
	 * Aliased form, where baseTableNameAlias names Workflow_Files and refTableNameAlias names this
	 * table.
	 */
	public static com.adventnet.ds.query.Join getCriteriaIdJoin(int joinType, String baseTableNameAlias, String refTableNameAlias)
	{
		String[] baseColumns = {"WORKFLOW_ID"}; //NO I18N
		String[] refColumns = {"CRITERIA_ID"}; //NO I18N
		
		com.adventnet.ds.query.Table baseTable = (baseTableNameAlias != null && !baseTableNameAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Workflow_Files", baseTableNameAlias) : new com.adventnet.ds.query.Table("Workflow_Files"); //NO I18N
		com.adventnet.ds.query.Table refTable 	= (refTableNameAlias != null && !refTableNameAlias.isEmpty()) 		? new com.adventnet.ds.query.Table("App_Workflow_Actions", refTableNameAlias) 		: new com.adventnet.ds.query.Table("App_Workflow_Actions"); //NO I18N
		
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reversed aliased form, where baseTableNameAlias names this table and refTableNameAlias names
	 * Workflow_Files.
	 */
	public static com.adventnet.ds.query.Join getReversedCriteriaIdJoin(int joinType, String baseTableNameAlias, String refTableNameAlias)
	{
		String[] refColumns = {"WORKFLOW_ID"}; //NO I18N
		String[] baseColumns = {"CRITERIA_ID"}; //NO I18N
		
		com.adventnet.ds.query.Table refTable 	= (refTableNameAlias != null && !refTableNameAlias.isEmpty()) 		? new com.adventnet.ds.query.Table("Workflow_Files", refTableNameAlias) 		: new com.adventnet.ds.query.Table("Workflow_Files"); //NO I18N
		com.adventnet.ds.query.Table baseTable = (baseTableNameAlias != null && !baseTableNameAlias.isEmpty()) ? new com.adventnet.ds.query.Table("App_Workflow_Actions", baseTableNameAlias) : new com.adventnet.ds.query.Table("App_Workflow_Actions"); //NO I18N
		
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static com.adventnet.ds.query.Join getServiceActionConfigIdJoin(int joinType)
	{
		// Matches ACTION_CONFIGURATION_ID of Integration_Action_Configuration to this table's
		// SERVICE_ACTION_CONFIG_ID.
		String[] baseColumns = {"ACTION_CONFIGURATION_ID"}; //NO I18N
		String[] refColumns = {"SERVICE_ACTION_CONFIG_ID"}; //NO I18N
		return new com.adventnet.ds.query.Join("Integration_Action_Configuration", "App_Workflow_Actions", baseColumns, refColumns, joinType);	//NO I18N
	}
	
	/**
	 * Reversed form, with SERVICE_ACTION_CONFIG_ID as the base column.
	 */
	public static com.adventnet.ds.query.Join getReversedServiceActionConfigIdJoin(int joinType)
	{
		String[] refColumns = {"ACTION_CONFIGURATION_ID"}; //NO I18N
		String[] baseColumns = {"SERVICE_ACTION_CONFIG_ID"}; //NO I18N
		return new com.adventnet.ds.query.Join("App_Workflow_Actions", "Integration_Action_Configuration", baseColumns, refColumns, joinType);	//NO I18N
	}
	
	/**
	 * Aliased form, where baseTableNameAlias names Integration_Action_Configuration and
	 * refTableNameAlias names this table.
	 */
	public static com.adventnet.ds.query.Join getServiceActionConfigIdJoin(int joinType, String baseTableNameAlias, String refTableNameAlias)
	{
		String[] baseColumns = {"ACTION_CONFIGURATION_ID"}; //NO I18N
		String[] refColumns = {"SERVICE_ACTION_CONFIG_ID"}; //NO I18N
		
		com.adventnet.ds.query.Table baseTable = (baseTableNameAlias != null && !baseTableNameAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Integration_Action_Configuration", baseTableNameAlias) : new com.adventnet.ds.query.Table("Integration_Action_Configuration"); //NO I18N
		com.adventnet.ds.query.Table refTable 	= (refTableNameAlias != null && !refTableNameAlias.isEmpty()) 		? new com.adventnet.ds.query.Table("App_Workflow_Actions", refTableNameAlias) 		: new com.adventnet.ds.query.Table("App_Workflow_Actions"); //NO I18N
		
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reversed aliased form, where baseTableNameAlias names this table and refTableNameAlias names
	 * Integration_Action_Configuration.
	 */
	public static com.adventnet.ds.query.Join getReversedServiceActionConfigIdJoin(int joinType, String baseTableNameAlias, String refTableNameAlias)
	{
		String[] refColumns = {"ACTION_CONFIGURATION_ID"}; //NO I18N
		String[] baseColumns = {"SERVICE_ACTION_CONFIG_ID"}; //NO I18N
		
		com.adventnet.ds.query.Table refTable 	= (refTableNameAlias != null && !refTableNameAlias.isEmpty()) 		? new com.adventnet.ds.query.Table("Integration_Action_Configuration", refTableNameAlias) 		: new com.adventnet.ds.query.Table("Integration_Action_Configuration"); //NO I18N
		com.adventnet.ds.query.Table baseTable = (baseTableNameAlias != null && !baseTableNameAlias.isEmpty()) ? new com.adventnet.ds.query.Table("App_Workflow_Actions", baseTableNameAlias) : new com.adventnet.ds.query.Table("App_Workflow_Actions"); //NO I18N
		
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	////////////////END FORIEGN KEY RELATED - JOINS//////////////////
			
}
