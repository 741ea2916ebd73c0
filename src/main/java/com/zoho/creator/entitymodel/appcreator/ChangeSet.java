/*
 * Holds one row of the ChangeSet table as an entity with twelve column fields, identified by
 * changeSetId alone and attached to an EntityDataSet. Values arrive through update from a
 * persistence Row (by column name) or an EntityRow (by position), through the copy constructor, or
 * through readExternal. After the fields and parentDataSet are set, updateRelations turns the four
 * foreign-key ids into WebApplication and MyUsers beans taken from that data set. evaluate answers
 * column filters using the same integer condition codes that the static BeanPredicate factories
 * embed. The static Join builders describe how ChangeSet links to WebApplication and MyUsers in
 * queries.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.zoho.creator.entitymodel.EntityDataSet;

import java.io.Externalizable;
import java.util.List;

/**
 * Because the class is Externalizable, deserialization calls the public no-argument constructor
 * and then readExternal fills the fields. The twelve columns appear in one fixed order in get,
 * toString, writeExternal and readExternal. The positional indexes 0 (CHANGE_SET_ID) to 11
 * (LOG_FILE_ID) in update(EntityRow) follow the same order.
 */
public class ChangeSet implements com.zoho.creator.entitymodel.Entity,Externalizable
{
	/**
	 * This value is checked when an instance is read back from an object stream. A stream written
	 * by a class with a different value fails with InvalidClassException.
	 */
	static final long serialVersionUID = 132082046L;
	/**
	 * Cached hash, where -1 means not yet computed. After construction only hashCode() writes it,
	 * and setChangeSetId does not reset it. So the value from the first hashCode() call that
	 * differs from -1 is returned on every later call.
	 */
	private int hashCode = -1;			
	/**
	 * Owning data set. updateRelations looks up referenced entities through it and records the
	 * links in its relation index. It must be set, by constructor or setParentDataSet, before
	 * updateRelations runs with any foreign-key id present. The no-argument constructor leaves it
	 * null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Deserialization uses this constructor. The entity starts detached, with every column field
	 * null, until readExternal or the setters fill it.
	 */
	public ChangeSet()
	{
		this.hashCode = -1;
	}

	/**
	 * Binds a blank entity to its data set; the column fields stay null until update or the
	 * setters run.
	 */
	public ChangeSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the twelve column values from data through its getters and this object's setters. The
	 * setters assign references directly, so the Long, String and mutable Timestamp objects are
	 * shared with the source, not cloned. The four resolved beans are not copied and stay null,
	 * and the cached hash starts again at -1. A null data throws NullPointerException at the first
	 * getter call.
	 */
	public ChangeSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, com.zoho.creator.entitymodel.appcreator.ChangeSet data)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.setChangeSetId(data.getChangeSetId());
		this.setApplicationId(data.getApplicationId());
		this.setName(data.getName());
		this.setStatus(data.getStatus());
		this.setSourceApplication(data.getSourceApplication());
		this.setFileName(data.getFileName());
		this.setDescription(data.getDescription());
		this.setCreationDate(data.getCreationDate());
		this.setModifiedDate(data.getModifiedDate());
		this.setCreatedBy(data.getCreatedBy());
		this.setModifiedBy(data.getModifiedBy());
		this.setLogFileId(data.getLogFileId());
	}
	/**
	 * Produces an independent entity bound to parentDataSet through the copy constructor. The
	 * relation beans are not carried over, so the copy must run updateRelations against its new
	 * data set before getApplicationIdBean and the other bean getters return anything.
	 */
	@Override
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		return new ChangeSet(parentDataSet,this);
	}
	
	/**
	 * Fixed table name. Both update overloads compare the incoming row's table name against it,
	 * and toString prints it as its prefix.
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "ChangeSet";
	}
	@Override
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	/**
	 * Only the reference changes. Beans already resolved still point at entities of the previous
	 * data set until updateRelations runs again.
	 */
	@Override
	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Wraps changeSetId as the entity key; a null id still yields a key object, holding null.
	 */
	@Override
	public com.zoho.creator.entitymodel.EntityKey getPrimaryKey()
	{
		Object pkValue = this.changeSetId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
	
	/**
	 * Builds a Row for the ChangeSet table that carries only CHANGE_SET_ID, the single column
	 * listed in pkColumns; no other column is set on it.
	 */
	@Override
	public com.adventnet.persistence.Row getRowWithPK()
	{
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("ChangeSet");
		row.set("CHANGE_SET_ID",this.changeSetId);
		return row;
	}
	
	/**
	 * Matches CHANGE_SET_ID with condition code 0, the code evaluate and changeSetIdEqual also use
	 * for equality. This criteria and getPKPredicate therefore select by the same key value.
	 */
	@Override
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria pkCriteria = null;
		com.adventnet.ds.query.Column CHANGE_SET_IDColumn= new com.adventnet.ds.query.Column("ChangeSet", "CHANGE_SET_ID");
		pkCriteria = new com.adventnet.ds.query.Criteria(CHANGE_SET_IDColumn, this.changeSetId,0 );
		return pkCriteria;
	}
	 /**
	  * Sole primary-key column. getPKColumnDetails returns this array itself, not a copy, so a
	  * caller that writes into it changes what isPrimaryKey accepts for every later caller.
	  */
	 private static String[] pkColumns={
			"CHANGE_SET_ID" };

	/**
	 * Primary key value. It is the only field read by equals, hashCode, getPrimaryKey,
	 * getRowWithPK and getPrimaryKeyCriteria.
	 */
	private java.lang.Long changeSetId;
	/**
	 * Foreign key matched against WebApplication.APPLICATION_ID by updateRelations and by the
	 * application-id joins.
	 */
	private java.lang.Long applicationId;
	private java.lang.String name;
	private java.lang.String status;
	/**
	 * Second reference to WebApplication.APPLICATION_ID, resolved into sourceApplicationBean. The
	 * joins pair it with that column, while its own column name stays SOURCE_APPLICATION.
	 */
	private java.lang.Long sourceApplication;
	private java.lang.String fileName;
	private java.lang.String description;
	private java.sql.Timestamp creationDate;
	private java.sql.Timestamp modifiedDate;
	/**
	 * createdBy and the following modifiedBy both reference MyUsers.USER_ID and are resolved into
	 * createdByBean and modifiedByBean.
	 */
	private java.lang.Long createdBy;
	private java.lang.Long modifiedBy;
	private java.lang.Long logFileId;
	/**
	 * Resolved related entities, filled only by updateRelations or their setters. writeExternal
	 * does not write them, the copy constructor does not copy them, and equals does not compare
	 * them. They must be resolved again after deserialization or copying.
	 */
	private com.zoho.creator.entitymodel.appcreator.WebApplication applicationIdBean;
	private com.zoho.creator.entitymodel.appcreator.WebApplication sourceApplicationBean;
	private com.zoho.creator.entitymodel.appcreator.MyUsers createdByBean;
	private com.zoho.creator.entitymodel.appcreator.MyUsers modifiedByBean;

	public static String[] getPKColumnDetails()
	{
	       return pkColumns;
	}	
	/**
	 * Returns true only if every name passed is a primary-key column, compared with exact,
	 * case-sensitive equals. For example, isPrimaryKey("CHANGE_SET_ID") is true and
	 * isPrimaryKey("CHANGE_SET_ID", "NAME") is false. Called with no arguments, the loop never
	 * runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... args)
	{
		for(int i=0;i<args.length;i++)
		{
			if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns,args[i]))
			{
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Maps an upper-case column name to its current value by exact string comparison. An unknown
	 * name, a different case such as "name", or a null key falls through to null. That result
	 * cannot be told apart from a column whose value is null.
	 */
	public Object get(String key)
	{
		if ( "CHANGE_SET_ID".equals(key))
		{
			return this.getChangeSetId();
		}
		else if ( "APPLICATION_ID".equals(key))
		{
			return this.getApplicationId();
		}
		else if ( "NAME".equals(key))
		{
			return this.getName();
		}
		else if ( "STATUS".equals(key))
		{
			return this.getStatus();
		}
		else if ( "SOURCE_APPLICATION".equals(key))
		{
			return this.getSourceApplication();
		}
		else if ( "FILE_NAME".equals(key))
		{
			return this.getFileName();
		}
		else if ( "DESCRIPTION".equals(key))
		{
			return this.getDescription();
		}
		else if ( "CREATION_DATE".equals(key))
		{
			return this.getCreationDate();
		}
		else if ( "MODIFIED_DATE".equals(key))
		{
			return this.getModifiedDate();
		}
		else if ( "CREATED_BY".equals(key))
		{
			return this.getCreatedBy();
		}
		else if ( "MODIFIED_BY".equals(key))
		{
			return this.getModifiedBy();
		}
		else if ( "LOG_FILE_ID".equals(key))
		{
			return this.getLogFileId();
		}
		return null;
	}
		
	/**
	 * The column setters only assign. None of them clears the cached hash, re-resolves the
	 * matching bean or validates the value. After changing a foreign-key id, the caller decides
	 * whether to run updateRelations again.
	 */
	public void setChangeSetId( java.lang.Long changeSetId)
	{
		this.changeSetId=changeSetId;
	}
	
	public java.lang.Long getChangeSetId()
	{
		return this.changeSetId;
	}
	public void setApplicationId( java.lang.Long applicationId)
	{
		this.applicationId=applicationId;
	}
	
	public java.lang.Long getApplicationId()
	{
		return this.applicationId;
	}
	public void setName( java.lang.String name)
	{
		this.name=name;
	}
	
	public java.lang.String getName()
	{
		return this.name;
	}
	public void setStatus( java.lang.String status)
	{
		this.status=status;
	}
	
	public java.lang.String getStatus()
	{
		return this.status;
	}
	public void setSourceApplication( java.lang.Long sourceApplication)
	{
		this.sourceApplication=sourceApplication;
	}
	
	public java.lang.Long getSourceApplication()
	{
		return this.sourceApplication;
	}
	public void setFileName( java.lang.String fileName)
	{
		this.fileName=fileName;
	}
	
	public java.lang.String getFileName()
	{
		return this.fileName;
	}
	public void setDescription( java.lang.String description)
	{
		this.description=description;
	}
	
	public java.lang.String getDescription()
	{
		return this.description;
	}
	public void setCreationDate( java.sql.Timestamp creationDate)
	{
		this.creationDate=creationDate;
	}
	
	public java.sql.Timestamp getCreationDate()
	{
		return this.creationDate;
	}
	public void setModifiedDate( java.sql.Timestamp modifiedDate)
	{
		this.modifiedDate=modifiedDate;
	}
	
	public java.sql.Timestamp getModifiedDate()
	{
		return this.modifiedDate;
	}
	public void setCreatedBy( java.lang.Long createdBy)
	{
		this.createdBy=createdBy;
	}
	
	public java.lang.Long getCreatedBy()
	{
		return this.createdBy;
	}
	public void setModifiedBy( java.lang.Long modifiedBy)
	{
		this.modifiedBy=modifiedBy;
	}
	
	public java.lang.Long getModifiedBy()
	{
		return this.modifiedBy;
	}
	public void setLogFileId( java.lang.Long logFileId)
	{
		this.logFileId=logFileId;
	}
	
	public java.lang.Long getLogFileId()
	{
		return this.logFileId;
	}

	/**
	 * The bean setters store the reference as given, without checking that its key agrees with
	 * applicationId or the other id fields.
	 */
	public void setApplicationIdBean(com.zoho.creator.entitymodel.appcreator.WebApplication applicationIdBean)
	{
		this.applicationIdBean=applicationIdBean;
	}
	public com.zoho.creator.entitymodel.appcreator.WebApplication getApplicationIdBean()
	{
		return this.applicationIdBean;
	}
	public void setSourceApplicationBean(com.zoho.creator.entitymodel.appcreator.WebApplication sourceApplicationBean)
	{
		this.sourceApplicationBean=sourceApplicationBean;
	}
	public com.zoho.creator.entitymodel.appcreator.WebApplication getSourceApplicationBean()
	{
		return this.sourceApplicationBean;
	}
	public void setCreatedByBean(com.zoho.creator.entitymodel.appcreator.MyUsers createdByBean)
	{
		this.createdByBean=createdByBean;
	}
	public com.zoho.creator.entitymodel.appcreator.MyUsers getCreatedByBean()
	{
		return this.createdByBean;
	}
	public void setModifiedByBean(com.zoho.creator.entitymodel.appcreator.MyUsers modifiedByBean)
	{
		this.modifiedByBean=modifiedByBean;
	}
	public com.zoho.creator.entitymodel.appcreator.MyUsers getModifiedByBean()
	{
		return this.modifiedByBean;
	}
	
	
	/**
	 * Wraps a single changeSetIdEqual predicate in an all-of predicate, which holds exactly when
	 * that one predicate holds. For this to compile, BeanPredicate has to be a commons-collections
	 * Predicate.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate(java.lang.Long changeSetId)
	{
		return (org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{changeSetIdEqual(changeSetId)}));
	}
	
	/**
	 * Loads every column by name from a persistence Row, overwriting all twelve fields; a null row
	 * changes nothing. A row whose original table name is not ChangeSet is rejected before any
	 * field is touched. A value of the wrong Java type throws ClassCastException part way through,
	 * leaving the fields set before it already overwritten. Relation beans and the cached hash are
	 * left as they were.
	 */
	public void update(com.adventnet.persistence.Row row)throws com.adventnet.persistence.DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException( "Tablenames do not match");
		}
		this.setChangeSetId((java.lang.Long)row.get("CHANGE_SET_ID"));
		this.setApplicationId((java.lang.Long)row.get("APPLICATION_ID"));
		this.setName((java.lang.String)row.get("NAME"));
		this.setStatus((java.lang.String)row.get("STATUS"));
		this.setSourceApplication((java.lang.Long)row.get("SOURCE_APPLICATION"));
		this.setFileName((java.lang.String)row.get("FILE_NAME"));
		this.setDescription((java.lang.String)row.get("DESCRIPTION"));
		this.setCreationDate((java.sql.Timestamp)row.get("CREATION_DATE"));
		this.setModifiedDate((java.sql.Timestamp)row.get("MODIFIED_DATE"));
		this.setCreatedBy((java.lang.Long)row.get("CREATED_BY"));
		this.setModifiedBy((java.lang.Long)row.get("MODIFIED_BY"));
		this.setLogFileId((java.lang.Long)row.get("LOG_FILE_ID"));
	}

	/**
	 * Loads columns by position, from index 0 for CHANGE_SET_ID through 11 for LOG_FILE_ID. A null
	 * row is a no-op. A different table name raises IllegalArgumentException, which is unchecked,
	 * so it is not covered by the declared SQLException.
	 */
	@Override
	public void update(com.zoho.creator.entitymodel.EntityRow row)throws java.sql.SQLException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When the row carries every column, all twelve fields are overwritten, including with
		// nulls. Otherwise only the positions the row marks present are copied, and the rest keep
		// their current values. For example, a row with positions 0 and 3 present sets changeSetId
		// and status and leaves the name, dates and other ids untouched.
		if(row.allColumnValuesPresent())
		{
			this.setChangeSetId((java.lang.Long)row.get(0));
			this.setApplicationId((java.lang.Long)row.get(1));
			this.setName((java.lang.String)row.get(2));
			this.setStatus((java.lang.String)row.get(3));
			this.setSourceApplication((java.lang.Long)row.get(4));
			this.setFileName((java.lang.String)row.get(5));
			this.setDescription((java.lang.String)row.get(6));
			this.setCreationDate((java.sql.Timestamp)row.get(7));
			this.setModifiedDate((java.sql.Timestamp)row.get(8));
			this.setCreatedBy((java.lang.Long)row.get(9));
			this.setModifiedBy((java.lang.Long)row.get(10));
			this.setLogFileId((java.lang.Long)row.get(11));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setChangeSetId((java.lang.Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setApplicationId((java.lang.Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setName((java.lang.String)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setStatus((java.lang.String)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				this.setSourceApplication((java.lang.Long)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				this.setFileName((java.lang.String)row.get(5));
			}
			if(row.isColumnValuePresent(6))
			{
				this.setDescription((java.lang.String)row.get(6));
			}
			if(row.isColumnValuePresent(7))
			{
				this.setCreationDate((java.sql.Timestamp)row.get(7));
			}
			if(row.isColumnValuePresent(8))
			{
				this.setModifiedDate((java.sql.Timestamp)row.get(8));
			}
			if(row.isColumnValuePresent(9))
			{
				this.setCreatedBy((java.lang.Long)row.get(9));
			}
			if(row.isColumnValuePresent(10))
			{
				this.setModifiedBy((java.lang.Long)row.get(10));
			}
			if(row.isColumnValuePresent(11))
			{
				this.setLogFileId((java.lang.Long)row.get(11));
			}
		}
	}
	/**
	 * Turns the four foreign-key ids into entity references held by parentDataSet, in the order
	 * applicationId, sourceApplication, createdBy, modifiedBy. An id that is null, or that has no
	 * match in the data set, leaves its bean field as it was, so a bean resolved earlier is not
	 * cleared. parentDataSet must be non-null whenever any of the four ids is set.
	 */
	public void updateRelations()
	{
		com.zoho.creator.entitymodel.appcreator.WebApplication changesetFkEntity = null;
		if(this.applicationId != null)
		{
			// When WebApplication reports APPLICATION_ID as its primary key, the lookup goes by
			// key; for example, applicationId 42 becomes getEntity("WebApplication",
			// EntityKey(42)). Otherwise the data set is searched with an equality predicate on
			// that column.
			if(com.zoho.creator.entitymodel.appcreator.WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				com.zoho.creator.entitymodel.EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.applicationId);
				changesetFkEntity = (com.zoho.creator.entitymodel.appcreator.WebApplication)this.parentDataSet.getEntity("WebApplication",key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate changesetFkPredicate = com.zoho.creator.entitymodel.appcreator.WebApplication.applicationIdEqual(this.applicationId);
				changesetFkEntity =(com.zoho.creator.entitymodel.appcreator.WebApplication)this.parentDataSet.getEntity(changesetFkPredicate);
			}
		}
		// On a match, the reference is stored and the data set's relation index records that this
		// entity points to changesetFkEntity through APPLICATION_ID. The column name separates
		// this link from the SOURCE_APPLICATION link, which targets the same table.
		if(changesetFkEntity != null)
		{
			this.setApplicationIdBean(changesetFkEntity);
			this.parentDataSet.updateRelationIndex(changesetFkEntity,this,"APPLICATION_ID");
		}
		// sourceApplication is resolved against WebApplication.APPLICATION_ID in the same way. The
		// WebApplication predicate is therefore built with applicationIdEqual even though the
		// local column is SOURCE_APPLICATION.
		com.zoho.creator.entitymodel.appcreator.WebApplication changesetFk1Entity = null;
		if(this.sourceApplication != null)
		{
			if(com.zoho.creator.entitymodel.appcreator.WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				com.zoho.creator.entitymodel.EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.sourceApplication);
				changesetFk1Entity = (com.zoho.creator.entitymodel.appcreator.WebApplication)this.parentDataSet.getEntity("WebApplication",key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate changesetFk1Predicate = com.zoho.creator.entitymodel.appcreator.WebApplication.applicationIdEqual(this.sourceApplication);
				changesetFk1Entity =(com.zoho.creator.entitymodel.appcreator.WebApplication)this.parentDataSet.getEntity(changesetFk1Predicate);
			}
		}
		if(changesetFk1Entity != null)
		{
			this.setSourceApplicationBean(changesetFk1Entity);
			this.parentDataSet.updateRelationIndex(changesetFk1Entity,this,"SOURCE_APPLICATION");
		}
		// createdBy, and modifiedBy after it, follow the same pattern against MyUsers.USER_ID,
		// each registered in the relation index under its own column name.
		com.zoho.creator.entitymodel.appcreator.MyUsers changesetFk2Entity = null;
		if(this.createdBy != null)
		{
			if(com.zoho.creator.entitymodel.appcreator.MyUsers.isPrimaryKey("USER_ID"))
			{
				com.zoho.creator.entitymodel.EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.createdBy);
				changesetFk2Entity = (com.zoho.creator.entitymodel.appcreator.MyUsers)this.parentDataSet.getEntity("MyUsers",key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate changesetFk2Predicate = com.zoho.creator.entitymodel.appcreator.MyUsers.userIdEqual(this.createdBy);
				changesetFk2Entity =(com.zoho.creator.entitymodel.appcreator.MyUsers)this.parentDataSet.getEntity(changesetFk2Predicate);
			}
		}
		if(changesetFk2Entity != null)
		{
			this.setCreatedByBean(changesetFk2Entity);
			this.parentDataSet.updateRelationIndex(changesetFk2Entity,this,"CREATED_BY");
		}
		com.zoho.creator.entitymodel.appcreator.MyUsers changesetFk3Entity = null;
		if(this.modifiedBy != null)
		{
			if(com.zoho.creator.entitymodel.appcreator.MyUsers.isPrimaryKey("USER_ID"))
			{
				com.zoho.creator.entitymodel.EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.modifiedBy);
				changesetFk3Entity = (com.zoho.creator.entitymodel.appcreator.MyUsers)this.parentDataSet.getEntity("MyUsers",key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate changesetFk3Predicate = com.zoho.creator.entitymodel.appcreator.MyUsers.userIdEqual(this.modifiedBy);
				changesetFk3Entity =(com.zoho.creator.entitymodel.appcreator.MyUsers)this.parentDataSet.getEntity(changesetFk3Predicate);
			}
		}
		if(changesetFk3Entity != null)
		{
			this.setModifiedByBean(changesetFk3Entity);
			this.parentDataSet.updateRelationIndex(changesetFk3Entity,this,"MODIFIED_BY");
		}
	}
	
	/**
	 * Tests one column against val using an integer condition code. The codes are: 0 equal, 1 not
	 * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. String
	 * columns also accept 10 starts with, 11 ends with, 12 contains and 13 does not contain. The
	 * static predicate factories below embed these same codes. An unknown key, or a code a
	 * column's switch lacks (2, 3, or 10 to 13 on a Long or Timestamp column), yields false.
	 */
	public boolean evaluate(String key,Object val,int condition)
	{
		boolean result=false;
		if ( "CHANGE_SET_ID".equals(key))
		{
			// The equality cases pass val uncast, so a value of any type reaches BeanPredicateUtil
			// as is. The ordering cases cast it to Long and throw ClassCastException for any other
			// type, and the in and not-in cases need a Collection.
			switch(condition)
			{
				case 0 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getChangeSetId(),val);
				break;
				case 1 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getChangeSetId(),val);
				break;
				case 4 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getChangeSetId(),(java.lang.Long)val);
				break;
				case 5 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getChangeSetId(),(java.lang.Long)val);
				break;
				case 6 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getChangeSetId(),(java.lang.Long)val);
				break;
				case 7 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getChangeSetId(),(java.lang.Long)val);
				break;
				case 8 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getChangeSetId(),(java.util.Collection)val);
				break;
				case 9 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getChangeSetId(),(java.util.Collection)val);
				break;
				default :
				result= false;
			}
		}
		else if ( "APPLICATION_ID".equals(key))
		{
			switch(condition)
			{
				case 0 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getApplicationId(),val);
				break;
				case 1 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getApplicationId(),val);
				break;
				case 4 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),(java.lang.Long)val);
				break;
				case 5 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getApplicationId(),(java.lang.Long)val);
				break;
				case 6 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),(java.lang.Long)val);
				break;
				case 7 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getApplicationId(),(java.lang.Long)val);
				break;
				case 8 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getApplicationId(),(java.util.Collection)val);
				break;
				case 9 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getApplicationId(),(java.util.Collection)val);
				break;
				default :
				result= false;
			}
		}
		else if ( "NAME".equals(key))
		{
			// String columns add the substring codes 10 to 13, and their ordering and substring
			// cases cast val to String. For example, evaluate("NAME", "Re", 10) returns
			// startsWith(getName(), "Re").
			switch(condition)
			{
				case 0 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getName(),val);
				break;
				case 1 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getName(),val);
				break;
				case 4 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getName(),(java.lang.String)val);
				break;
				case 5 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getName(),(java.lang.String)val);
				break;
				case 6 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getName(),(java.lang.String)val);
				break;
				case 7 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getName(),(java.lang.String)val);
				break;
				case 8 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getName(),(java.util.Collection)val);
				break;
				case 9 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getName(),(java.util.Collection)val);
				break;
				case 10 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getName(),(java.lang.String)val);
				break;
				case 11 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getName(),(java.lang.String)val);
				break;
				case 12 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getName(),(java.lang.String)val);
				break;
				case 13 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getName(),(java.lang.String)val);
				break;
				default :
				result= false;
			}
		}
		else if ( "STATUS".equals(key))
		{
			switch(condition)
			{
				case 0 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getStatus(),val);
				break;
				case 1 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getStatus(),val);
				break;
				case 4 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getStatus(),(java.lang.String)val);
				break;
				case 5 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getStatus(),(java.lang.String)val);
				break;
				case 6 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getStatus(),(java.lang.String)val);
				break;
				case 7 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getStatus(),(java.lang.String)val);
				break;
				case 8 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getStatus(),(java.util.Collection)val);
				break;
				case 9 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getStatus(),(java.util.Collection)val);
				break;
				case 10 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getStatus(),(java.lang.String)val);
				break;
				case 11 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getStatus(),(java.lang.String)val);
				break;
				case 12 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getStatus(),(java.lang.String)val);
				break;
				case 13 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getStatus(),(java.lang.String)val);
				break;
				default :
				result= false;
			}
		}
		else if ( "SOURCE_APPLICATION".equals(key))
		{
			switch(condition)
			{
				case 0 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getSourceApplication(),val);
				break;
				case 1 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getSourceApplication(),val);
				break;
				case 4 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getSourceApplication(),(java.lang.Long)val);
				break;
				case 5 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getSourceApplication(),(java.lang.Long)val);
				break;
				case 6 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getSourceApplication(),(java.lang.Long)val);
				break;
				case 7 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getSourceApplication(),(java.lang.Long)val);
				break;
				case 8 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getSourceApplication(),(java.util.Collection)val);
				break;
				case 9 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getSourceApplication(),(java.util.Collection)val);
				break;
				default :
				result= false;
			}
		}
		else if ( "FILE_NAME".equals(key))
		{
			switch(condition)
			{
				case 0 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getFileName(),val);
				break;
				case 1 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getFileName(),val);
				break;
				case 4 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getFileName(),(java.lang.String)val);
				break;
				case 5 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getFileName(),(java.lang.String)val);
				break;
				case 6 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getFileName(),(java.lang.String)val);
				break;
				case 7 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getFileName(),(java.lang.String)val);
				break;
				case 8 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getFileName(),(java.util.Collection)val);
				break;
				case 9 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getFileName(),(java.util.Collection)val);
				break;
				case 10 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getFileName(),(java.lang.String)val);
				break;
				case 11 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getFileName(),(java.lang.String)val);
				break;
				case 12 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getFileName(),(java.lang.String)val);
				break;
				case 13 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getFileName(),(java.lang.String)val);
				break;
				default :
				result= false;
			}
		}
		else if ( "DESCRIPTION".equals(key))
		{
			switch(condition)
			{
				case 0 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getDescription(),val);
				break;
				case 1 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getDescription(),val);
				break;
				case 4 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getDescription(),(java.lang.String)val);
				break;
				case 5 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getDescription(),(java.lang.String)val);
				break;
				case 6 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getDescription(),(java.lang.String)val);
				break;
				case 7 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getDescription(),(java.lang.String)val);
				break;
				case 8 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getDescription(),(java.util.Collection)val);
				break;
				case 9 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getDescription(),(java.util.Collection)val);
				break;
				case 10 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getDescription(),(java.lang.String)val);
				break;
				case 11 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getDescription(),(java.lang.String)val);
				break;
				case 12 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getDescription(),(java.lang.String)val);
				break;
				case 13 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getDescription(),(java.lang.String)val);
				break;
				default :
				result= false;
			}
		}
		else if ( "CREATION_DATE".equals(key))
		{
			// Timestamp columns have no substring codes. Their ordering cases require val to be a
			// java.sql.Timestamp, so a plain java.util.Date or a Long there throws
			// ClassCastException.
			switch(condition)
			{
				case 0 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getCreationDate(),val);
				break;
				case 1 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getCreationDate(),val);
				break;
				case 4 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getCreationDate(),(java.sql.Timestamp)val);
				break;
				case 5 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getCreationDate(),(java.sql.Timestamp)val);
				break;
				case 6 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getCreationDate(),(java.sql.Timestamp)val);
				break;
				case 7 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getCreationDate(),(java.sql.Timestamp)val);
				break;
				case 8 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getCreationDate(),(java.util.Collection)val);
				break;
				case 9 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getCreationDate(),(java.util.Collection)val);
				break;
				default :
				result= false;
			}
		}
		else if ( "MODIFIED_DATE".equals(key))
		{
			switch(condition)
			{
				case 0 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getModifiedDate(),val);
				break;
				case 1 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getModifiedDate(),val);
				break;
				case 4 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDate(),(java.sql.Timestamp)val);
				break;
				case 5 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getModifiedDate(),(java.sql.Timestamp)val);
				break;
				case 6 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getModifiedDate(),(java.sql.Timestamp)val);
				break;
				case 7 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getModifiedDate(),(java.sql.Timestamp)val);
				break;
				case 8 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getModifiedDate(),(java.util.Collection)val);
				break;
				case 9 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getModifiedDate(),(java.util.Collection)val);
				break;
				default :
				result= false;
			}
		}
		else if ( "CREATED_BY".equals(key))
		{
			switch(condition)
			{
				case 0 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getCreatedBy(),val);
				break;
				case 1 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getCreatedBy(),val);
				break;
				case 4 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(),(java.lang.Long)val);
				break;
				case 5 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getCreatedBy(),(java.lang.Long)val);
				break;
				case 6 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(),(java.lang.Long)val);
				break;
				case 7 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getCreatedBy(),(java.lang.Long)val);
				break;
				case 8 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getCreatedBy(),(java.util.Collection)val);
				break;
				case 9 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getCreatedBy(),(java.util.Collection)val);
				break;
				default :
				result= false;
			}
		}
		else if ( "MODIFIED_BY".equals(key))
		{
			switch(condition)
			{
				case 0 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getModifiedBy(),val);
				break;
				case 1 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getModifiedBy(),val);
				break;
				case 4 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(),(java.lang.Long)val);
				break;
				case 5 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getModifiedBy(),(java.lang.Long)val);
				break;
				case 6 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(),(java.lang.Long)val);
				break;
				case 7 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getModifiedBy(),(java.lang.Long)val);
				break;
				case 8 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getModifiedBy(),(java.util.Collection)val);
				break;
				case 9 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getModifiedBy(),(java.util.Collection)val);
				break;
				default :
				result= false;
			}
		}
		else if ( "LOG_FILE_ID".equals(key))
		{
			switch(condition)
			{
				case 0 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getLogFileId(),val);
				break;
				case 1 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getLogFileId(),val);
				break;
				case 4 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getLogFileId(),(java.lang.Long)val);
				break;
				case 5 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getLogFileId(),(java.lang.Long)val);
				break;
				case 6 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getLogFileId(),(java.lang.Long)val);
				break;
				case 7 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getLogFileId(),(java.lang.Long)val);
				break;
				case 8 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getLogFileId(),(java.util.Collection)val);
				break;
				case 9 :
				result= com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getLogFileId(),(java.util.Collection)val);
				break;
				default :
				result= false;
			}
		}
		// Each branch assigns result at most once; a key that matched no branch leaves the initial
		// false.
		return result;

	}
	/**
	 * Identity rests on changeSetId alone. Two ChangeSets with equal ids are equal whatever their
	 * other columns, two with null ids are equal to each other, and a null id never equals a
	 * non-null one. hashCode also reads only changeSetId, so the two methods agree.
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
		if(!(object instanceof ChangeSet))
		{
			return false;
		}
		ChangeSet passedChangeSet = (ChangeSet)object;
		boolean isPassedChangeSetIdNull = passedChangeSet.getChangeSetId() == null;
		boolean isThisChangeSetIdNull =this.changeSetId==null;
		// The outer test catches any null id. The inner test returns false only when exactly one
		// side is null, so the case where both are null falls through to true.
		if(isPassedChangeSetIdNull || isThisChangeSetIdNull)
		{
			if(isPassedChangeSetIdNull != isThisChangeSetIdNull)
			{
				return false;
			}
		}
		else
		{
			if(!passedChangeSet.getChangeSetId().equals(this.changeSetId))
			{
				return false;
			}
		}
		return true;
	}
        /**
         * Computed lazily from the -1 sentinel by adding the id's hash. Id 5 (Long hash 5) gives
         * -1 + 5 = 4, and a null id gives -1. If the sum is itself -1, as for id 0, the branch
         * runs again on the next call and produces the same -1, so the result stays stable.
         */
        public int hashCode()
        {
           if(this.hashCode ==  -1)
           {
              if(this.changeSetId != null)
              {
                 hashCode += this.changeSetId.hashCode();
 
               }
          }
          return hashCode;
       }
	/**
	 * Prints the table name, then every column in the fixed order as NAME=value pairs, with null
	 * fields shown as the text null. An example is
	 * ChangeSet={CHANGE_SET_ID=7,APPLICATION_ID=null,...,LOG_FILE_ID=12}. The relation beans are
	 * not included.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("CHANGE_SET_ID");
		sb.append(equal);
		sb.append(this.getChangeSetId());
		sb.append(comma);
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(this.getApplicationId());
		sb.append(comma);
		sb.append("NAME");
		sb.append(equal);
		sb.append(this.getName());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(this.getStatus());
		sb.append(comma);
		sb.append("SOURCE_APPLICATION");
		sb.append(equal);
		sb.append(this.getSourceApplication());
		sb.append(comma);
		sb.append("FILE_NAME");
		sb.append(equal);
		sb.append(this.getFileName());
		sb.append(comma);
		sb.append("DESCRIPTION");
		sb.append(equal);
		sb.append(this.getDescription());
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
		sb.append("LOG_FILE_ID");
		sb.append(equal);
		sb.append(this.getLogFileId());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
	{
		// Fields are written in a fixed order, and readExternal must read them back in exactly
		// that order. Adding, removing or reordering a field here without the same change there
		// shifts every later field in the stream.
		if(this.changeSetId==null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeLong((java.lang.Long)this.changeSetId);
		}
		if(this.applicationId==null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeLong((java.lang.Long)this.applicationId);
		}
		if(this.name==null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			// writeUTF stores a length prefix followed by modified UTF-8 and throws
			// UTFDataFormatException when the encoded text exceeds 65535 bytes. Each String column
			// is limited to that size in this stream form.
			out.writeUTF((java.lang.String)this.name);
		}
		if(this.status==null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeUTF((java.lang.String)this.status);
		}
		if(this.sourceApplication==null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeLong((java.lang.Long)this.sourceApplication);
		}
		if(this.fileName==null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeUTF((java.lang.String)this.fileName);
		}
		if(this.description==null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeUTF((java.lang.String)this.description);
		}
		if(this.creationDate==null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			// Timestamps go through writeObject as whole serialized objects, which keeps their
			// nanosecond part; the Long columns are written as raw eight-byte values.
			out.writeObject(this.creationDate);
		}
		if(this.modifiedDate==null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeObject(this.modifiedDate);
		}
		if(this.createdBy==null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeLong((java.lang.Long)this.createdBy);
		}
		if(this.modifiedBy==null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeLong((java.lang.Long)this.modifiedBy);
		}
		if(this.logFileId==null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeLong((java.lang.Long)this.logFileId);
		}
	}

	/**
	 * Reads the markers and values in writeExternal's order. Any marker other than 'p' is taken to
	 * mean a value follows. A 'p' leaves the field untouched instead of setting it to null, which
	 * on a fresh instance from the no-argument constructor means null. Only the twelve columns
	 * come back; parentDataSet and the related beans stay unset until setParentDataSet and
	 * updateRelations run.
	 */
	public void readExternal(java.io. ObjectInput in) throws java.io.IOException,ClassNotFoundException
	{
		if(in.readByte() != (byte)'p')
		{
			// readLong returns a primitive long, which is boxed into a Long on assignment.
			this.changeSetId= (java.lang.Long)in.readLong();
		}
		if(in.readByte() != (byte)'p')
		{
			this.applicationId= (java.lang.Long)in.readLong();
		}
		if(in.readByte() != (byte)'p')
		{
			this.name= (java.lang.String)in.readUTF();
		}
		if(in.readByte() != (byte)'p')
		{
			this.status= (java.lang.String)in.readUTF();
		}
		if(in.readByte() != (byte)'p')
		{
			this.sourceApplication= (java.lang.Long)in.readLong();
		}
		if(in.readByte() != (byte)'p')
		{
			this.fileName= (java.lang.String)in.readUTF();
		}
		if(in.readByte() != (byte)'p')
		{
			this.description= (java.lang.String)in.readUTF();
		}
		if(in.readByte() != (byte)'p')
		{
			// readObject can throw ClassNotFoundException, which is why the method declares it. A
			// stream object of another class fails the Timestamp cast with ClassCastException.
			this.creationDate= (java.sql.Timestamp)in.readObject();
		}
		if(in.readByte() != (byte)'p')
		{
			this.modifiedDate= (java.sql.Timestamp)in.readObject();
		}
		if(in.readByte() != (byte)'p')
		{
			this.createdBy= (java.lang.Long)in.readLong();
		}
		if(in.readByte() != (byte)'p')
		{
			this.modifiedBy= (java.lang.Long)in.readLong();
		}
		if(in.readByte() != (byte)'p')
		{
			this.logFileId= (java.lang.Long)in.readLong();
		}
	}
		
	/**
	 * Each factory pairs the ChangeSet table and a column name with a value and the condition code
	 * that evaluate interprets, here 0 for equality. The variants below differ only in that code,
	 * with 1 and 4 to 9 following the same mapping.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate changeSetIdEqual( java.lang.Long changeSetId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","CHANGE_SET_ID",changeSetId,0);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate changeSetIdGreaterThanOrEqual( java.lang.Long changeSetId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","CHANGE_SET_ID",changeSetId,4);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate changeSetIdGreaterThan( java.lang.Long changeSetId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","CHANGE_SET_ID",changeSetId,5);
	}
	/**
	 * The in and not-in variants take a List, which evaluate receives as the Collection for codes
	 * 8 and 9.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate changeSetIdIn( List<java.lang.Long> changeSetId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","CHANGE_SET_ID",changeSetId,8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate changeSetIdLessThanOrEqual( java.lang.Long changeSetId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","CHANGE_SET_ID",changeSetId,6);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate changeSetIdLessThan( java.lang.Long changeSetId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","CHANGE_SET_ID",changeSetId,7);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate changeSetIdNotEqual( java.lang.Long changeSetId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","CHANGE_SET_ID",changeSetId,1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate changeSetIdNotIn( List<java.lang.Long> changeSetId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","CHANGE_SET_ID",changeSetId,9);
	}
	
	/**
	 * The APPLICATION_ID factories mirror the CHANGE_SET_ID ones above, code for code.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdEqual( java.lang.Long applicationId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","APPLICATION_ID",applicationId,0);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdGreaterThanOrEqual( java.lang.Long applicationId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","APPLICATION_ID",applicationId,4);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdGreaterThan( java.lang.Long applicationId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","APPLICATION_ID",applicationId,5);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdIn( List<java.lang.Long> applicationId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","APPLICATION_ID",applicationId,8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdLessThanOrEqual( java.lang.Long applicationId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","APPLICATION_ID",applicationId,6);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdLessThan( java.lang.Long applicationId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","APPLICATION_ID",applicationId,7);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdNotEqual( java.lang.Long applicationId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","APPLICATION_ID",applicationId,1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdNotIn( List<java.lang.Long> applicationId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","APPLICATION_ID",applicationId,9);
	}
	
	/**
	 * String columns also get the substring factories, codes 10 to 13. evaluate handles these
	 * codes only in its NAME, STATUS, FILE_NAME and DESCRIPTION branches.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate nameContains( java.lang.String name )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","NAME",name,12);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate nameEndsWith( java.lang.String name )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","NAME",name,11);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate nameNotContains( java.lang.String name )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","NAME",name,13);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate nameStartsWith( java.lang.String name )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","NAME",name,10);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate nameEqual( java.lang.String name )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","NAME",name,0);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate nameIn( List<java.lang.String> name )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","NAME",name,8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate nameNotEqual( java.lang.String name )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","NAME",name,1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate nameNotIn( List<java.lang.String> name )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","NAME",name,9);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate statusContains( java.lang.String status )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","STATUS",status,12);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate statusEndsWith( java.lang.String status )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","STATUS",status,11);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate statusNotContains( java.lang.String status )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","STATUS",status,13);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate statusStartsWith( java.lang.String status )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","STATUS",status,10);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate statusEqual( java.lang.String status )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","STATUS",status,0);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate statusIn( List<java.lang.String> status )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","STATUS",status,8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate statusNotEqual( java.lang.String status )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","STATUS",status,1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate statusNotIn( List<java.lang.String> status )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","STATUS",status,9);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate sourceApplicationEqual( java.lang.Long sourceApplication )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","SOURCE_APPLICATION",sourceApplication,0);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate sourceApplicationGreaterThanOrEqual( java.lang.Long sourceApplication )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","SOURCE_APPLICATION",sourceApplication,4);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate sourceApplicationGreaterThan( java.lang.Long sourceApplication )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","SOURCE_APPLICATION",sourceApplication,5);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate sourceApplicationIn( List<java.lang.Long> sourceApplication )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","SOURCE_APPLICATION",sourceApplication,8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate sourceApplicationLessThanOrEqual( java.lang.Long sourceApplication )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","SOURCE_APPLICATION",sourceApplication,6);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate sourceApplicationLessThan( java.lang.Long sourceApplication )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","SOURCE_APPLICATION",sourceApplication,7);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate sourceApplicationNotEqual( java.lang.Long sourceApplication )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","SOURCE_APPLICATION",sourceApplication,1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate sourceApplicationNotIn( List<java.lang.Long> sourceApplication )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","SOURCE_APPLICATION",sourceApplication,9);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate fileNameContains( java.lang.String fileName )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","FILE_NAME",fileName,12);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate fileNameEndsWith( java.lang.String fileName )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","FILE_NAME",fileName,11);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate fileNameNotContains( java.lang.String fileName )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","FILE_NAME",fileName,13);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate fileNameStartsWith( java.lang.String fileName )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","FILE_NAME",fileName,10);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate fileNameEqual( java.lang.String fileName )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","FILE_NAME",fileName,0);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate fileNameIn( List<java.lang.String> fileName )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","FILE_NAME",fileName,8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate fileNameNotEqual( java.lang.String fileName )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","FILE_NAME",fileName,1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate fileNameNotIn( List<java.lang.String> fileName )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","FILE_NAME",fileName,9);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate descriptionContains( java.lang.String description )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","DESCRIPTION",description,12);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate descriptionEndsWith( java.lang.String description )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","DESCRIPTION",description,11);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate descriptionNotContains( java.lang.String description )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","DESCRIPTION",description,13);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate descriptionStartsWith( java.lang.String description )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","DESCRIPTION",description,10);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate descriptionEqual( java.lang.String description )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","DESCRIPTION",description,0);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate descriptionIn( List<java.lang.String> description )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","DESCRIPTION",description,8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate descriptionNotEqual( java.lang.String description )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","DESCRIPTION",description,1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate descriptionNotIn( List<java.lang.String> description )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","DESCRIPTION",description,9);
	}
	
	/**
	 * Timestamp predicates offer only the comparison and membership codes. Their argument type
	 * matches the Timestamp cast evaluate applies for codes 4 to 7.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate creationDateEqual( java.sql.Timestamp creationDate )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","CREATION_DATE",creationDate,0);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate creationDateGreaterThanOrEqual( java.sql.Timestamp creationDate )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","CREATION_DATE",creationDate,4);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate creationDateGreaterThan( java.sql.Timestamp creationDate )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","CREATION_DATE",creationDate,5);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate creationDateIn( List<java.sql.Timestamp> creationDate )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","CREATION_DATE",creationDate,8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate creationDateLessThanOrEqual( java.sql.Timestamp creationDate )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","CREATION_DATE",creationDate,6);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate creationDateLessThan( java.sql.Timestamp creationDate )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","CREATION_DATE",creationDate,7);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate creationDateNotEqual( java.sql.Timestamp creationDate )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","CREATION_DATE",creationDate,1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate creationDateNotIn( List<java.sql.Timestamp> creationDate )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","CREATION_DATE",creationDate,9);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDateEqual( java.sql.Timestamp modifiedDate )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","MODIFIED_DATE",modifiedDate,0);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDateGreaterThanOrEqual( java.sql.Timestamp modifiedDate )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","MODIFIED_DATE",modifiedDate,4);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDateGreaterThan( java.sql.Timestamp modifiedDate )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","MODIFIED_DATE",modifiedDate,5);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDateIn( List<java.sql.Timestamp> modifiedDate )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","MODIFIED_DATE",modifiedDate,8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDateLessThanOrEqual( java.sql.Timestamp modifiedDate )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","MODIFIED_DATE",modifiedDate,6);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDateLessThan( java.sql.Timestamp modifiedDate )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","MODIFIED_DATE",modifiedDate,7);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDateNotEqual( java.sql.Timestamp modifiedDate )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","MODIFIED_DATE",modifiedDate,1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedDateNotIn( List<java.sql.Timestamp> modifiedDate )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","MODIFIED_DATE",modifiedDate,9);
	}
	
	/**
	 * CREATED_BY predicates compare the raw user id stored in createdBy; they do not look at
	 * createdByBean.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate createdByEqual( java.lang.Long createdBy )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","CREATED_BY",createdBy,0);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate createdByGreaterThanOrEqual( java.lang.Long createdBy )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","CREATED_BY",createdBy,4);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate createdByGreaterThan( java.lang.Long createdBy )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","CREATED_BY",createdBy,5);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate createdByIn( List<java.lang.Long> createdBy )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","CREATED_BY",createdBy,8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate createdByLessThanOrEqual( java.lang.Long createdBy )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","CREATED_BY",createdBy,6);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate createdByLessThan( java.lang.Long createdBy )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","CREATED_BY",createdBy,7);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate createdByNotEqual( java.lang.Long createdBy )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","CREATED_BY",createdBy,1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate createdByNotIn( List<java.lang.Long> createdBy )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","CREATED_BY",createdBy,9);
	}
	
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByEqual( java.lang.Long modifiedBy )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","MODIFIED_BY",modifiedBy,0);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByGreaterThanOrEqual( java.lang.Long modifiedBy )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","MODIFIED_BY",modifiedBy,4);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByGreaterThan( java.lang.Long modifiedBy )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","MODIFIED_BY",modifiedBy,5);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByIn( List<java.lang.Long> modifiedBy )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","MODIFIED_BY",modifiedBy,8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByLessThanOrEqual( java.lang.Long modifiedBy )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","MODIFIED_BY",modifiedBy,6);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByLessThan( java.lang.Long modifiedBy )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","MODIFIED_BY",modifiedBy,7);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByNotEqual( java.lang.Long modifiedBy )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","MODIFIED_BY",modifiedBy,1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate modifiedByNotIn( List<java.lang.Long> modifiedBy )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","MODIFIED_BY",modifiedBy,9);
	}
	
	/**
	 * LOG_FILE_ID has no relation resolved by updateRelations and no join builder here, so its
	 * predicates compare only the stored Long.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate logFileIdEqual( java.lang.Long logFileId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","LOG_FILE_ID",logFileId,0);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate logFileIdGreaterThanOrEqual( java.lang.Long logFileId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","LOG_FILE_ID",logFileId,4);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate logFileIdGreaterThan( java.lang.Long logFileId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","LOG_FILE_ID",logFileId,5);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate logFileIdIn( List<java.lang.Long> logFileId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","LOG_FILE_ID",logFileId,8);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate logFileIdLessThanOrEqual( java.lang.Long logFileId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","LOG_FILE_ID",logFileId,6);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate logFileIdLessThan( java.lang.Long logFileId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","LOG_FILE_ID",logFileId,7);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate logFileIdNotEqual( java.lang.Long logFileId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","LOG_FILE_ID",logFileId,1);
	}
	public static com.zoho.creator.entitymodel.BeanPredicate logFileIdNotIn( List<java.lang.Long> logFileId )
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("ChangeSet","LOG_FILE_ID",logFileId,9);
	}
	
	/**
	 * Join with WebApplication as base table and ChangeSet as referenced table, pairing
	 * baseColumns[i] with refColumns[i]. joinType is passed to the Join unchanged.
	 */
	public static com.adventnet.ds.query.Join getApplicationIdJoin( int joinType )
	{
		String[] baseColumns={"APPLICATION_ID"};
		String[] refColumns={"APPLICATION_ID"};
		return new com.adventnet.ds.query.Join("WebApplication","ChangeSet",baseColumns,refColumns,joinType);
	}
	/**
	 * The same link seen from the other side: ChangeSet is the base table and WebApplication the
	 * referenced one. The column arrays swap roles while still naming APPLICATION_ID on both
	 * sides.
	 */
	public static com.adventnet.ds.query.Join getReversedApplicationIdJoin( int joinType )
	{
		String[] refColumns={"APPLICATION_ID"};
		String[] baseColumns={"APPLICATION_ID"};
		return new com.adventnet.ds.query.Join("ChangeSet","WebApplication",baseColumns,refColumns,joinType);
	}
	/**
	 * Alias-aware variant. A non-empty alias is passed to the Table constructor with its table
	 * name, while null or an empty string gives an unaliased Table. baseTableAlias names the
	 * WebApplication side and refTableAlias the ChangeSet side.
	 */
	public static com.adventnet.ds.query.Join getApplicationIdJoin( int joinType , String baseTableAlias,String refTableAlias )
	{
		String[] baseColumns={"APPLICATION_ID"};
		String[] refColumns={"APPLICATION_ID"};
		com.adventnet.ds.query.Table baseTable;
		if(baseTableAlias != null && !(baseTableAlias.isEmpty()))
		{
			baseTable = new com.adventnet.ds.query.Table("WebApplication",baseTableAlias);
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("WebApplication");
		}
		com.adventnet.ds.query.Table refTable;
		if(refTableAlias != null && !(refTableAlias.isEmpty()))
		{
			refTable = new com.adventnet.ds.query.Table("ChangeSet",refTableAlias);
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("ChangeSet");
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * In the reversed alias variant, baseTableAlias applies to ChangeSet and refTableAlias to
	 * WebApplication, the opposite of getApplicationIdJoin.
	 */
	public static com.adventnet.ds.query.Join getReversedApplicationIdJoin( int joinType , String baseTableAlias,String refTableAlias )
	{
		String[] refColumns={"APPLICATION_ID"};
		String[] baseColumns={"APPLICATION_ID"};
		com.adventnet.ds.query.Table refTable;
		if(refTableAlias != null && !(refTableAlias.isEmpty()))
		{
			refTable = new com.adventnet.ds.query.Table("WebApplication",refTableAlias);
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("WebApplication");
		}
		com.adventnet.ds.query.Table baseTable;
		if(baseTableAlias != null && !(baseTableAlias.isEmpty()))
		{
			baseTable = new com.adventnet.ds.query.Table("ChangeSet",baseTableAlias);
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("ChangeSet");
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Pairs WebApplication.APPLICATION_ID with ChangeSet.SOURCE_APPLICATION, the link
	 * updateRelations resolves into sourceApplicationBean. When this join and the APPLICATION_ID
	 * join appear together, the alias overloads let each WebApplication occurrence carry its own
	 * alias.
	 */
	public static com.adventnet.ds.query.Join getSourceApplicationJoin( int joinType )
	{
		String[] baseColumns={"APPLICATION_ID"};
		String[] refColumns={"SOURCE_APPLICATION"};
		return new com.adventnet.ds.query.Join("WebApplication","ChangeSet",baseColumns,refColumns,joinType);
	}
	/**
	 * Reversed form: ChangeSet.SOURCE_APPLICATION is the base column and
	 * WebApplication.APPLICATION_ID the referenced one.
	 */
	public static com.adventnet.ds.query.Join getReversedSourceApplicationJoin( int joinType )
	{
		String[] refColumns={"APPLICATION_ID"};
		String[] baseColumns={"SOURCE_APPLICATION"};
		return new com.adventnet.ds.query.Join("ChangeSet","WebApplication",baseColumns,refColumns,joinType);
	}
	/**
	 * Alias variant of the SOURCE_APPLICATION join; baseTableAlias names the WebApplication side
	 * and refTableAlias the ChangeSet side.
	 */
	public static com.adventnet.ds.query.Join getSourceApplicationJoin( int joinType , String baseTableAlias,String refTableAlias )
	{
		String[] baseColumns={"APPLICATION_ID"};
		String[] refColumns={"SOURCE_APPLICATION"};
		com.adventnet.ds.query.Table baseTable;
		if(baseTableAlias != null && !(baseTableAlias.isEmpty()))
		{
			baseTable = new com.adventnet.ds.query.Table("WebApplication",baseTableAlias);
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("WebApplication");
		}
		com.adventnet.ds.query.Table refTable;
		if(refTableAlias != null && !(refTableAlias.isEmpty()))
		{
			refTable = new com.adventnet.ds.query.Table("ChangeSet",refTableAlias);
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("ChangeSet");
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Here baseTableAlias applies to ChangeSet and refTableAlias to WebApplication, matching the
	 * reversed column roles.
	 */
	public static com.adventnet.ds.query.Join getReversedSourceApplicationJoin( int joinType , String baseTableAlias,String refTableAlias )
	{
		String[] refColumns={"APPLICATION_ID"};
		String[] baseColumns={"SOURCE_APPLICATION"};
		com.adventnet.ds.query.Table refTable;
		if(refTableAlias != null && !(refTableAlias.isEmpty()))
		{
			refTable = new com.adventnet.ds.query.Table("WebApplication",refTableAlias);
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("WebApplication");
		}
		com.adventnet.ds.query.Table baseTable;
		if(baseTableAlias != null && !(baseTableAlias.isEmpty()))
		{
			baseTable = new com.adventnet.ds.query.Table("ChangeSet",baseTableAlias);
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("ChangeSet");
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Pairs MyUsers.USER_ID with ChangeSet.CREATED_BY, the same link updateRelations resolves into
	 * createdByBean.
	 */
	public static com.adventnet.ds.query.Join getCreatedByJoin( int joinType )
	{
		String[] baseColumns={"USER_ID"};
		String[] refColumns={"CREATED_BY"};
		return new com.adventnet.ds.query.Join("MyUsers","ChangeSet",baseColumns,refColumns,joinType);
	}
	public static com.adventnet.ds.query.Join getReversedCreatedByJoin( int joinType )
	{
		String[] refColumns={"USER_ID"};
		String[] baseColumns={"CREATED_BY"};
		return new com.adventnet.ds.query.Join("ChangeSet","MyUsers",baseColumns,refColumns,joinType);
	}
	/**
	 * Alias variant; baseTableAlias names the MyUsers side and refTableAlias the ChangeSet side,
	 * each dropped when null or empty.
	 */
	public static com.adventnet.ds.query.Join getCreatedByJoin( int joinType , String baseTableAlias,String refTableAlias )
	{
		String[] baseColumns={"USER_ID"};
		String[] refColumns={"CREATED_BY"};
		com.adventnet.ds.query.Table baseTable;
		if(baseTableAlias != null && !(baseTableAlias.isEmpty()))
		{
			baseTable = new com.adventnet.ds.query.Table("MyUsers",baseTableAlias);
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("MyUsers");
		}
		com.adventnet.ds.query.Table refTable;
		if(refTableAlias != null && !(refTableAlias.isEmpty()))
		{
			refTable = new com.adventnet.ds.query.Table("ChangeSet",refTableAlias);
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("ChangeSet");
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Reversed alias variant, with ChangeSet.CREATED_BY as the base column and MyUsers.USER_ID as
	 * the referenced one.
	 */
	public static com.adventnet.ds.query.Join getReversedCreatedByJoin( int joinType , String baseTableAlias,String refTableAlias )
	{
		String[] refColumns={"USER_ID"};
		String[] baseColumns={"CREATED_BY"};
		com.adventnet.ds.query.Table refTable;
		if(refTableAlias != null && !(refTableAlias.isEmpty()))
		{
			refTable = new com.adventnet.ds.query.Table("MyUsers",refTableAlias);
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("MyUsers");
		}
		com.adventnet.ds.query.Table baseTable;
		if(baseTableAlias != null && !(baseTableAlias.isEmpty()))
		{
			baseTable = new com.adventnet.ds.query.Table("ChangeSet",baseTableAlias);
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("ChangeSet");
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Pairs MyUsers.USER_ID with ChangeSet.MODIFIED_BY, the link updateRelations resolves into
	 * modifiedByBean. It joins the same MyUsers table as the CREATED_BY join, so using both in one
	 * query calls for the alias overloads.
	 */
	public static com.adventnet.ds.query.Join getModifiedByJoin( int joinType )
	{
		String[] baseColumns={"USER_ID"};
		String[] refColumns={"MODIFIED_BY"};
		return new com.adventnet.ds.query.Join("MyUsers","ChangeSet",baseColumns,refColumns,joinType);
	}
	public static com.adventnet.ds.query.Join getReversedModifiedByJoin( int joinType )
	{
		String[] refColumns={"USER_ID"};
		String[] baseColumns={"MODIFIED_BY"};
		return new com.adventnet.ds.query.Join("ChangeSet","MyUsers",baseColumns,refColumns,joinType);
	}
	/**
	 * Alias variant; baseTableAlias names the MyUsers side and refTableAlias the ChangeSet side.
	 */
	public static com.adventnet.ds.query.Join getModifiedByJoin( int joinType , String baseTableAlias,String refTableAlias )
	{
		String[] baseColumns={"USER_ID"};
		String[] refColumns={"MODIFIED_BY"};
		com.adventnet.ds.query.Table baseTable;
		if(baseTableAlias != null && !(baseTableAlias.isEmpty()))
		{
			baseTable = new com.adventnet.ds.query.Table("MyUsers",baseTableAlias);
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("MyUsers");
		}
		com.adventnet.ds.query.Table refTable;
		if(refTableAlias != null && !(refTableAlias.isEmpty()))
		{
			refTable = new com.adventnet.ds.query.Table("ChangeSet",refTableAlias);
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("ChangeSet");
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Reversed alias variant, with ChangeSet.MODIFIED_BY as the base column and MyUsers.USER_ID as
	 * the referenced one.
	 */
	public static com.adventnet.ds.query.Join getReversedModifiedByJoin( int joinType , String baseTableAlias,String refTableAlias )
	{
		String[] refColumns={"USER_ID"};
		String[] baseColumns={"MODIFIED_BY"};
		com.adventnet.ds.query.Table refTable;
		if(refTableAlias != null && !(refTableAlias.isEmpty()))
		{
			refTable = new com.adventnet.ds.query.Table("MyUsers",refTableAlias);
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("MyUsers");
		}
		com.adventnet.ds.query.Table baseTable;
		if(baseTableAlias != null && !(baseTableAlias.isEmpty()))
		{
			baseTable = new com.adventnet.ds.query.Table("ChangeSet",baseTableAlias);
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("ChangeSet");
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
