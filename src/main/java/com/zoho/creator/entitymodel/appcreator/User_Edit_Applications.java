/*
 * Maps one row of the User_Edit_Applications table (application id, user id and three permission
 * flags) to a mutable bean, and back to persistence rows, query criteria, in-memory predicates and
 * joins. The two ids make up the composite primary key, and only they drive equality, hashing and
 * UserEditApplicationsEntityKey. Data comes in through the update methods, goes out through
 * getRowWithPK, get and writeExternal, and updateRelations then uses parentDataSet to link the
 * referenced WebApplication and MyUsers beans. The static factory and join methods use the same
 * column names and comparator codes that evaluate understands.
 */
package com.zoho.creator.entitymodel.appcreator;

import org.apache.commons.lang.ArrayUtils;

/**
 * This class represents a entity of table User_Edit_Applications.
 *  
 */

public class User_Edit_Applications implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable {
	static final long serialVersionUID = -551487912L;

	/**
	 * Cached result of hashCode(); -1 means not computed yet, and also serves as the starting
	 * value of the sum.
	 */
	private int hashCode=-1;

	/**
	 * Data set that owns this bean; updateRelations looks up referenced beans in it and records
	 * the links in its relation index.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;

	/**
	 * No-argument constructor, also the one deserialization uses before readExternal fills the
	 * fields, so the hash cache starts out unset.
	 */
	public User_Edit_Applications()
	{
		this.hashCode=-1;
	}

	/**
	 * Binds the bean to its owning data set with every column still null.
	 */
	public User_Edit_Applications(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}

	/**
	 * Copies only the five column values; the linked beans are not carried over, so call
	 * updateRelations on the copy to link it within its new set.
	 */
	public User_Edit_Applications(com.zoho.creator.entitymodel.EntityDataSet parentDataSet,User_Edit_Applications e)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.applicationId=e.getApplicationId();
		this.userId=e.getUserId();
		this.allowAdd=e.getAllowAdd();
		this.allowEdit=e.getAllowEdit();
		this.allowDelete=e.getAllowDelete();
	}

	/**
	 * Immutable key built from the two primary key values, used to find entities in a data set; it
	 * hashes the same way as the entity, so ids 5 and 7 give -1+5+7 = 11 in both.
	 */
	public static class UserEditApplicationsEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
	{
		private final int hashcode;
		private final long applicationId;
		private final long userId;

		/**
		 * Positional form used by getPrimaryKey: exactly two values, application id first, and
		 * each must be a Long or the cast throws ClassCastException.
		 */
		protected UserEditApplicationsEntityKey(Object... pkColArray){
			if(pkColArray.length!=2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.applicationId=(Long)pkColArray[0];
			this.userId=(Long)pkColArray[1];
			// The sum starts at -1 so it matches the entity's hashCode for the same ids; overflow
			// simply wraps.
			int hashValue=-1;
			hashValue+=Long.hashCode(applicationId);
			hashValue+=Long.hashCode(userId);
			hashcode=hashValue;
		}		public UserEditApplicationsEntityKey(long applicationId,long userId){
			// Typed form, for callers that hold primitive ids; it computes the same hash as the
			// positional form.
			this.applicationId=applicationId;
			this.userId=userId;
			int hashValue=-1;
			hashValue+=Long.hashCode(applicationId);
			hashValue+=Long.hashCode(userId);
			hashcode=hashValue;
		}

		/**
		 * Two keys are equal only when both ids match, which is consistent with the precomputed
		 * hash.
		 */
		@Override 
		public boolean equals(Object object){
			if(object==null)
			{
				return false;
			}
			if(this==object)
			{
				return true;
			}
			if(!(object instanceof UserEditApplicationsEntityKey))
			{
				return false;
			}
			UserEditApplicationsEntityKey passedEntityKey=(UserEditApplicationsEntityKey)object;
			if(this.applicationId!=passedEntityKey.applicationId)
			{
				return false;
			}
			if(this.userId!=passedEntityKey.userId)
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode(){
			return hashcode;
		}

		/**
		 * Renders the ids as "[applicationId,userId]", for example "[5,7]".
		 */
		public String toString(){
			StringBuilder sb=new StringBuilder();
			String leftBrace="[";
			String rightBrace="]";
			String comma=",";
			sb.append(leftBrace);
			sb.append(applicationId);
			sb.append(comma);
			sb.append(userId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * Returns a copy bound to the given set, made by the copying constructor.
	 */
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet set)
	{
		return new User_Edit_Applications(set,this);
	}

	public String getTableNameInDataBase()
	{
		return "User_Edit_Applications";
	}

	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}

	/**
	 * Boxes both ids into an array for the positional key constructor, so both must be non-null:
	 * unboxing a null there throws NullPointerException.
	 */
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey()
	{
		Object pkValues[]={applicationId,userId};
		return new UserEditApplicationsEntityKey(pkValues);
	}

	/**
	 * Row that carries only the two key columns, enough to identify the stored record.
	 */
	public com.adventnet.persistence.Row getRowWithPK()
	{
		com.adventnet.persistence.Row row=new com.adventnet.persistence.Row("User_Edit_Applications");
		row.set("APPLICATION_ID",applicationId);
		row.set("USER_ID",userId);
		return row;
	}

	/**
	 * Builds APPLICATION_ID matching AND USER_ID matching this bean's values, for queries that
	 * target exactly this record.
	 */
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria pkCriteria=null;
		org.apache.commons.collections.Predicate[] pkPredicates=new org.apache.commons.collections.Predicate[2];
		com.adventnet.ds.query.Column APPLICATION_IDColumn=new com.adventnet.ds.query.Column("User_Edit_Applications","APPLICATION_ID");
		pkCriteria=new com.adventnet.ds.query.Criteria(APPLICATION_IDColumn,applicationId,0);
		com.adventnet.ds.query.Column USER_IDColumn=new com.adventnet.ds.query.Column("User_Edit_Applications","USER_ID");
		pkCriteria=pkCriteria.and(new com.adventnet.ds.query.Criteria(USER_IDColumn,userId,0));
		return pkCriteria;
	}

	/**
	 * Primary key column names, in the same order as the key constructor arguments.
	 */
	private static String[] pkColumns={"APPLICATION_ID","USER_ID"};
	private Long applicationId;
	private Long userId;
	private Boolean allowAdd;
	private Boolean allowEdit;
	private Boolean allowDelete;
	/**
	 * Referenced beans filled in by updateRelations; they are not serialized and not compared in
	 * equals.
	 */
	private WebApplication applicationIdBean;
	private MyUsers userIdBean;

	/**
	 * Returns the shared static array itself, so callers must not modify it.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * True only when every given name is a primary key column; with no names at all it returns
	 * true, and repeated names are allowed.
	 */
	public static boolean isPrimaryKey(String... keys){
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads a column by its database name; for an unknown name it returns null, which looks the
	 * same as a null column value.
	 */
	public Object get(String columnName)
	{
		if("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}
		if("USER_ID".equals(columnName))
		{
			return getUserId();
		}
		if("ALLOW_ADD".equals(columnName))
		{
			return getAllowAdd();
		}
		if("ALLOW_EDIT".equals(columnName))
		{
			return getAllowEdit();
		}
		if("ALLOW_DELETE".equals(columnName))
		{
			return getAllowDelete();
		}
		return null;
	}
	public void setApplicationId(Long applicationId)
	{
		this.applicationId=applicationId;
	}

	public Long getApplicationId()
	{
		return this.applicationId;
	}

	public void setUserId(Long userId)
	{
		this.userId=userId;
	}

	public Long getUserId()
	{
		return this.userId;
	}

	public void setAllowAdd(Boolean allowAdd)
	{
		this.allowAdd=allowAdd;
	}

	public Boolean getAllowAdd()
	{
		return this.allowAdd;
	}

	public void setAllowEdit(Boolean allowEdit)
	{
		this.allowEdit=allowEdit;
	}

	public Boolean getAllowEdit()
	{
		return this.allowEdit;
	}

	public void setAllowDelete(Boolean allowDelete)
	{
		this.allowDelete=allowDelete;
	}

	public Boolean getAllowDelete()
	{
		return this.allowDelete;
	}

	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean=applicationIdBean;
	}

	public WebApplication getApplicationIdBean()
	{
		return this.applicationIdBean;
	}

	public void setUserIdBean(MyUsers userIdBean)
	{
		this.userIdBean=userIdBean;
	}

	public MyUsers getUserIdBean()
	{
		return this.userIdBean;
	}


	/**
	 * Combines the two equality predicates with allPredicate, so it matches only when both the
	 * application id and the user id are equal.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate(Long applicationId,Long userId)
	{
		return org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{applicationIdEqual(applicationId),userIdEqual(userId)});
	}


	/**
	 * A null row is ignored; a row from another table throws IllegalArgumentException before any
	 * field changes; otherwise all five columns are overwritten, nulls included.
	 */
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to its field type, so a row holding another type for a column throws
		// ClassCastException partway through, leaving earlier fields already set.
		setApplicationId((Long)row.get("APPLICATION_ID"));
		setUserId((Long)row.get("USER_ID"));
		setAllowAdd((Boolean)row.get("ALLOW_ADD"));
		setAllowEdit((Boolean)row.get("ALLOW_EDIT"));
		setAllowDelete((Boolean)row.get("ALLOW_DELETE"));
	}

	/**
	 * Reads by column position: 0 APPLICATION_ID, 1 USER_ID, 2 ALLOW_ADD, 3 ALLOW_EDIT, 4
	 * ALLOW_DELETE, so this order must follow the table's column order.
	 */
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException
	{
		if(row!=null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When the row carries every column, all five fields are overwritten at once.
			if(row.allColumnValuesPresent())
			{
				setApplicationId((Long)row.get(0));
				setUserId((Long)row.get(1));
				setAllowAdd((Boolean)row.get(2));
				setAllowEdit((Boolean)row.get(3));
				setAllowDelete((Boolean)row.get(4));
			}
			else
			{
				// Partial row: only the columns present are set and the others keep their current
				// values, so a row with just column 3 changes only allowEdit.
				if(row.isColumnValuePresent(0))
				{
					setApplicationId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setUserId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setAllowAdd((Boolean)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					setAllowEdit((Boolean)row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					setAllowDelete((Boolean)row.get(4));
				}
			}
		}
	}

	/**
	 * Needs parentDataSet to be set whenever an id is non-null. When no referenced bean is found,
	 * the existing link is left as it was rather than cleared.
	 */
	public void updateRelations()
	{
		WebApplication userEditApplicationsFkEntity=null;
		if(applicationId!=null)
		{
			// A lookup by key is possible only if APPLICATION_ID is WebApplication's entire
			// primary key; otherwise the referenced bean is found by an equality predicate.
			if(WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				WebApplication.WebApplicationEntityKey applicationIdBeanKey=new WebApplication.WebApplicationEntityKey(this.applicationId);
				userEditApplicationsFkEntity=(WebApplication)(this.parentDataSet).getEntity("WebApplication",applicationIdBeanKey);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate userEditApplicationsFkPredicate=WebApplication.applicationIdEqual(this.applicationId);
				userEditApplicationsFkEntity=(WebApplication)(this.parentDataSet).getEntity(userEditApplicationsFkPredicate);
			}
		}
		// Links both sides: this bean keeps a reference, and the data set's relation index records
		// this row under the referenced WebApplication for APPLICATION_ID.
		if(userEditApplicationsFkEntity!=null)
		{
			this.setApplicationIdBean(userEditApplicationsFkEntity);
			this.parentDataSet.updateRelationIndex(userEditApplicationsFkEntity,this,"APPLICATION_ID");
		}
		// Same lookup and linking for the MyUsers row referenced by USER_ID.
		MyUsers userEditApplicationsFk1Entity=null;
		if(userId!=null)
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey userIdBeanKey=new MyUsers.MyUsersEntityKey(this.userId);
				userEditApplicationsFk1Entity=(MyUsers)(this.parentDataSet).getEntity("MyUsers",userIdBeanKey);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate userEditApplicationsFk1Predicate=MyUsers.userIdEqual(this.userId);
				userEditApplicationsFk1Entity=(MyUsers)(this.parentDataSet).getEntity(userEditApplicationsFk1Predicate);
			}
		}
		if(userEditApplicationsFk1Entity!=null)
		{
			this.setUserIdBean(userEditApplicationsFk1Entity);
			this.parentDataSet.updateRelationIndex(userEditApplicationsFk1Entity,this,"USER_ID");
		}
	}

	/**
	 * In-memory test of one column against a value. The comparator codes are the ones the static
	 * factories use: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less,
	 * 8 in, 9 not in. An unknown column or an unsupported code falls through and returns false.
	 */
	public boolean evaluate(String columnName,Object value,int comparator)
	{
		if("APPLICATION_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getApplicationId(),value);
				}
				case 1:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getApplicationId(),value);
				}
				case 4:
				{
					// Range comparisons cast the value to Long, so any other numeric type throws
					// ClassCastException; codes 8 and 9 expect a Collection.
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),(Long)value);
				}
				case 5:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getApplicationId(),(Long)value);
				}
				case 6:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getApplicationId(),(Long)value);
				}
				case 7:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getApplicationId(),(Long)value);
				}
				case 8:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getApplicationId(),(java.util.Collection)value);
				}
				case 9:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getApplicationId(),(java.util.Collection)value);
				}
			}
		}
		else if("USER_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getUserId(),value);
				}
				case 1:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getUserId(),value);
				}
				case 4:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getUserId(),(Long)value);
				}
				case 5:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getUserId(),(Long)value);
				}
				case 6:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getUserId(),(Long)value);
				}
				case 7:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getUserId(),(Long)value);
				}
				case 8:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getUserId(),(java.util.Collection)value);
				}
				case 9:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getUserId(),(java.util.Collection)value);
				}
			}
		}
		else if("ALLOW_ADD".equals(columnName))
		{
			// The Boolean flag columns support only 0, 1, 8 and 9; a range code such as 5 on
			// ALLOW_ADD returns false.
			switch(comparator)
			{
				case 0:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getAllowAdd(),value);
				}
				case 1:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getAllowAdd(),value);
				}
				case 8:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getAllowAdd(),(java.util.Collection)value);
				}
				case 9:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getAllowAdd(),(java.util.Collection)value);
				}
			}
		}
		else if("ALLOW_EDIT".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getAllowEdit(),value);
				}
				case 1:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getAllowEdit(),value);
				}
				case 8:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getAllowEdit(),(java.util.Collection)value);
				}
				case 9:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getAllowEdit(),(java.util.Collection)value);
				}
			}
		}
		else if("ALLOW_DELETE".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getAllowDelete(),value);
				}
				case 1:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getAllowDelete(),value);
				}
				case 8:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getAllowDelete(),(java.util.Collection)value);
				}
				case 9:
				{
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getAllowDelete(),(java.util.Collection)value);
				}
			}
		}
		// Reached for an unknown column or an unsupported comparator code.
		return false;
	}

	/**
	 * Equality rests only on the primary key columns; the three flags, the data set and the linked
	 * beans are ignored.
	 */
	public boolean equals(Object object){
		if(object==null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if(!(object instanceof User_Edit_Applications))
		{
			return false;
		}
		User_Edit_Applications passedUser_Edit_Applications=(User_Edit_Applications)object;
		// Two null ids count as equal, but null compared with non-null is unequal; the same rule
		// is then applied to userId.
		boolean isPassedApplicationIdNull=passedUser_Edit_Applications.getApplicationId()==null;
		boolean isThisApplicationIdNull=this.applicationId==null;
		if(!isPassedApplicationIdNull && !isThisApplicationIdNull)
		{
			if(!passedUser_Edit_Applications.getApplicationId().equals(this.applicationId))
			{
				return false;
			}
		}
		else
		{
			if(isPassedApplicationIdNull!=isThisApplicationIdNull)
			{
				return false;
			}
		}
		boolean isPassedUserIdNull=passedUser_Edit_Applications.getUserId()==null;
		boolean isThisUserIdNull=this.userId==null;
		if(!isPassedUserIdNull && !isThisUserIdNull)
		{
			if(!passedUser_Edit_Applications.getUserId().equals(this.userId))
			{
				return false;
			}
		}
		else
		{
			if(isPassedUserIdNull!=isThisUserIdNull)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Hash of the key columns only, computed on first call as -1 plus the Long hashes of the
	 * non-null ids, and then kept. With ids 5 and 7 it returns 11, the same as the matching entity
	 * key.
	 */
	public int hashCode()
	{
		if(this.hashCode==-1)
		{
			if(this.applicationId!=null)
			{
				this.hashCode+=this.applicationId.hashCode();
			}
			if(this.userId!=null)
			{
				this.hashCode+=this.userId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Example:
	 * User_Edit_Applications={APPLICATION_ID=5,USER_ID=7,ALLOW_ADD=true,ALLOW_EDIT=false,ALLOW_DELETE=null}.
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(getApplicationId());
		sb.append(comma);
		sb.append("USER_ID");
		sb.append(equal);
		sb.append(getUserId());
		sb.append(comma);
		sb.append("ALLOW_ADD");
		sb.append(equal);
		sb.append(getAllowAdd());
		sb.append(comma);
		sb.append("ALLOW_EDIT");
		sb.append(equal);
		sb.append(getAllowEdit());
		sb.append(comma);
		sb.append("ALLOW_DELETE");
		sb.append(equal);
		sb.append(getAllowDelete());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes the five columns in a fixed order, each as a marker byte followed by the value only
	 * when the value is non-null. The data set, the hash cache and the linked beans are not
	 * written.
	 */
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
	{
		//applicationId - Primary Key column also.
		int present=115;
		// readExternal checks only for this absent marker, so the two marker values must stay in
		// step across both methods.
		int absent=112;
		// A null id costs a single byte; a present id costs the marker plus eight bytes.
		if(applicationId==null)
		{
			out.writeByte(absent);
		}
		else
		{
			out.writeByte(present);
			out.writeLong(applicationId);
		}
		//userId - Primary Key column also.
		if(userId==null)
		{
			out.writeByte(absent);
		}
		else
		{
			out.writeByte(present);
			out.writeLong(userId);
		}
		//allowAdd
		if(allowAdd==null)
		{
			out.writeByte(absent);
		}
		else
		{
			out.writeByte(present);
			out.writeBoolean(allowAdd);
		}
		//allowEdit
		if(allowEdit==null)
		{
			out.writeByte(absent);
		}
		else
		{
			out.writeByte(present);
			out.writeBoolean(allowEdit);
		}
		//allowDelete
		if(allowDelete==null)
		{
			out.writeByte(absent);
		}
		else
		{
			out.writeByte(present);
			out.writeBoolean(allowDelete);
		}
	}

	/**
	 * Must read fields in exactly the order writeExternal wrote them; any marker other than absent
	 * means a value follows.
	 */
	public void readExternal(java.io.ObjectInput in)throws java.io.IOException,ClassNotFoundException
	{
		int absent=112;
		//applicationId
		if(in.readByte()!=absent)
		{
			// For an absent marker the field is not assigned and stays null, as the no-argument
			// constructor left it.
			applicationId=in.readLong();
		}
		//userId
		if(in.readByte()!=absent)
		{
			userId=in.readLong();
		}
		//allowAdd
		if(in.readByte()!=absent)
		{
			allowAdd=in.readBoolean();
		}
		//allowEdit
		if(in.readByte()!=absent)
		{
			allowEdit=in.readBoolean();
		}
		//allowDelete
		if(in.readByte()!=absent)
		{
			allowDelete=in.readBoolean();
		}
	}
	/**
	 * Static predicate factories: table, column, value and comparator code, in the form evaluate
	 * accepts.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdEqual(Long applicationId)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","APPLICATION_ID",applicationId,0));
	}

	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","APPLICATION_ID",applicationId,4));
	}

	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","APPLICATION_ID",applicationId,5));
	}

	/**
	 * The list form pairs with code 8, which evaluate checks with in().
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdIn(java.util.List<Long> applicationId)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","APPLICATION_ID",applicationId,8));
	}

	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","APPLICATION_ID",applicationId,6));
	}

	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","APPLICATION_ID",applicationId,7));
	}

	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","APPLICATION_ID",applicationId,1));
	}

	public static com.zoho.creator.entitymodel.BeanPredicate applicationIdNotIn(java.util.List<Long> applicationId)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","APPLICATION_ID",applicationId,9));
	}

	public static com.zoho.creator.entitymodel.BeanPredicate userIdEqual(Long userId)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","USER_ID",userId,0));
	}

	public static com.zoho.creator.entitymodel.BeanPredicate userIdGreaterThanOrEqual(Long userId)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","USER_ID",userId,4));
	}

	public static com.zoho.creator.entitymodel.BeanPredicate userIdGreaterThan(Long userId)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","USER_ID",userId,5));
	}

	public static com.zoho.creator.entitymodel.BeanPredicate userIdIn(java.util.List<Long> userId)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","USER_ID",userId,8));
	}

	public static com.zoho.creator.entitymodel.BeanPredicate userIdLessThanOrEqual(Long userId)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","USER_ID",userId,6));
	}

	public static com.zoho.creator.entitymodel.BeanPredicate userIdLessThan(Long userId)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","USER_ID",userId,7));
	}

	public static com.zoho.creator.entitymodel.BeanPredicate userIdNotEqual(Long userId)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","USER_ID",userId,1));
	}

	public static com.zoho.creator.entitymodel.BeanPredicate userIdNotIn(java.util.List<Long> userId)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","USER_ID",userId,9));
	}

	/**
	 * Flag columns get only the equal, not-equal, in and not-in factories, matching what evaluate
	 * supports for them.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate allowAddEqual(Boolean allowAdd)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","ALLOW_ADD",allowAdd,0));
	}

	public static com.zoho.creator.entitymodel.BeanPredicate allowAddIn(java.util.List<Boolean> allowAdd)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","ALLOW_ADD",allowAdd,8));
	}

	public static com.zoho.creator.entitymodel.BeanPredicate allowAddNotEqual(Boolean allowAdd)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","ALLOW_ADD",allowAdd,1));
	}

	public static com.zoho.creator.entitymodel.BeanPredicate allowAddNotIn(java.util.List<Boolean> allowAdd)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","ALLOW_ADD",allowAdd,9));
	}

	public static com.zoho.creator.entitymodel.BeanPredicate allowEditEqual(Boolean allowEdit)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","ALLOW_EDIT",allowEdit,0));
	}

	public static com.zoho.creator.entitymodel.BeanPredicate allowEditIn(java.util.List<Boolean> allowEdit)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","ALLOW_EDIT",allowEdit,8));
	}

	public static com.zoho.creator.entitymodel.BeanPredicate allowEditNotEqual(Boolean allowEdit)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","ALLOW_EDIT",allowEdit,1));
	}

	public static com.zoho.creator.entitymodel.BeanPredicate allowEditNotIn(java.util.List<Boolean> allowEdit)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","ALLOW_EDIT",allowEdit,9));
	}

	public static com.zoho.creator.entitymodel.BeanPredicate allowDeleteEqual(Boolean allowDelete)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","ALLOW_DELETE",allowDelete,0));
	}

	public static com.zoho.creator.entitymodel.BeanPredicate allowDeleteIn(java.util.List<Boolean> allowDelete)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","ALLOW_DELETE",allowDelete,8));
	}

	public static com.zoho.creator.entitymodel.BeanPredicate allowDeleteNotEqual(Boolean allowDelete)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","ALLOW_DELETE",allowDelete,1));
	}

	public static com.zoho.creator.entitymodel.BeanPredicate allowDeleteNotIn(java.util.List<Boolean> allowDelete)
	{
		return (new com.zoho.creator.entitymodel.BeanPredicate("User_Edit_Applications","ALLOW_DELETE",allowDelete,9));
	}

	/**
	 * Join from the referenced WebApplication table to this table, matching APPLICATION_ID on both
	 * sides.
	 */
	public static com.adventnet.ds.query.Join getApplicationIdJoin(int joinType)
	{ 
		String[] referencedColumns={"APPLICATION_ID"};
		String[] foreignKeys={"APPLICATION_ID"};
		com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join("WebApplication","User_Edit_Applications",referencedColumns,foreignKeys,joinType);
		return join;
	}

	/**
	 * Same column pair, with this table first and WebApplication second.
	 */
	public static com.adventnet.ds.query.Join getReversedApplicationIdJoin(int joinType)
	{ 
		String[] foreignKeys={"APPLICATION_ID"};
		String[] referencedColumns={"APPLICATION_ID"};
		com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join("User_Edit_Applications","WebApplication",referencedColumns,foreignKeys,joinType);
		return join;
	}

	/**
	 * Aliased form: note the argument order is referenced alias, then base alias.
	 */
	public static com.adventnet.ds.query.Join getApplicationIdJoin(int joinType,String referencedTableAlias,String baseTableAlias)
	{ 
		String[] referencedColumns={"APPLICATION_ID"};
		String[] foreignKeys={"APPLICATION_ID"};
		// A null or empty alias falls back to the plain table name.
		com.adventnet.ds.query.Table referencedTable=referencedTableAlias!=null && !referencedTableAlias.isEmpty()?new com.adventnet.ds.query.Table("WebApplication",referencedTableAlias):new com.adventnet.ds.query.Table("WebApplication");
		com.adventnet.ds.query.Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty()?new com.adventnet.ds.query.Table("User_Edit_Applications",baseTableAlias):new com.adventnet.ds.query.Table("User_Edit_Applications");
		com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join(referencedTable,baseTable,referencedColumns,foreignKeys,joinType);
		return join;
	}

	/**
	 * Reversed aliased form takes the base alias before the referenced alias, the opposite order
	 * to getApplicationIdJoin.
	 */
	public static com.adventnet.ds.query.Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String referencedTableAlias)
	{ 
		String[] foreignKeys={"APPLICATION_ID"};
		String[] referencedColumns={"APPLICATION_ID"};
		com.adventnet.ds.query.Table referencedTable=referencedTableAlias!=null && !referencedTableAlias.isEmpty()?new com.adventnet.ds.query.Table("WebApplication",referencedTableAlias):new com.adventnet.ds.query.Table("WebApplication");
		com.adventnet.ds.query.Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty()?new com.adventnet.ds.query.Table("User_Edit_Applications",baseTableAlias):new com.adventnet.ds.query.Table("User_Edit_Applications");
		com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join(baseTable,referencedTable,foreignKeys,referencedColumns,joinType);
		return join;
	}

	/**
	 * Join from the referenced MyUsers table to this table on USER_ID.
	 */
	public static com.adventnet.ds.query.Join getUserIdJoin(int joinType)
	{ 
		String[] referencedColumns={"USER_ID"};
		String[] foreignKeys={"USER_ID"};
		com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join("MyUsers","User_Edit_Applications",referencedColumns,foreignKeys,joinType);
		return join;
	}

	/**
	 * Same column pair, with this table first and MyUsers second.
	 */
	public static com.adventnet.ds.query.Join getReversedUserIdJoin(int joinType)
	{ 
		String[] foreignKeys={"USER_ID"};
		String[] referencedColumns={"USER_ID"};
		com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join("User_Edit_Applications","MyUsers",referencedColumns,foreignKeys,joinType);
		return join;
	}

	/**
	 * Aliased form: referenced alias, then base alias; a null or empty alias means no alias.
	 */
	public static com.adventnet.ds.query.Join getUserIdJoin(int joinType,String referencedTableAlias,String baseTableAlias)
	{ 
		String[] referencedColumns={"USER_ID"};
		String[] foreignKeys={"USER_ID"};
		com.adventnet.ds.query.Table referencedTable=referencedTableAlias!=null && !referencedTableAlias.isEmpty()?new com.adventnet.ds.query.Table("MyUsers",referencedTableAlias):new com.adventnet.ds.query.Table("MyUsers");
		com.adventnet.ds.query.Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty()?new com.adventnet.ds.query.Table("User_Edit_Applications",baseTableAlias):new com.adventnet.ds.query.Table("User_Edit_Applications");
		com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join(referencedTable,baseTable,referencedColumns,foreignKeys,joinType);
		return join;
	}

	/**
	 * Reversed aliased form takes the base alias before the referenced alias, as in
	 * getReversedApplicationIdJoin.
	 */
	public static com.adventnet.ds.query.Join getReversedUserIdJoin(int joinType,String baseTableAlias,String referencedTableAlias)
	{ 
		String[] foreignKeys={"USER_ID"};
		String[] referencedColumns={"USER_ID"};
		com.adventnet.ds.query.Table referencedTable=referencedTableAlias!=null && !referencedTableAlias.isEmpty()?new com.adventnet.ds.query.Table("MyUsers",referencedTableAlias):new com.adventnet.ds.query.Table("MyUsers");
		com.adventnet.ds.query.Table baseTable=baseTableAlias!=null && !baseTableAlias.isEmpty()?new com.adventnet.ds.query.Table("User_Edit_Applications",baseTableAlias):new com.adventnet.ds.query.Table("User_Edit_Applications");
		com.adventnet.ds.query.Join join=new com.adventnet.ds.query.Join(baseTable,referencedTable,foreignKeys,referencedColumns,joinType);
		return join;
	}

}
