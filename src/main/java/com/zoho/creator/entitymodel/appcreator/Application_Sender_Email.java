package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;
import com.zoho.creator.entitymodel.workengine.Verified_Email_Address;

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

/**
 * Entity bean for one Application_Sender_Email row, keyed by the pair APPLICATION_ID and
 * SENDER_EMAIL_ID. Equality and hashing use only those two columns; the other five columns and the
 * four lookup beans take no part. As an Externalizable it is rebuilt through the public
 * no-argument constructor followed by readExternal.
 */
public class Application_Sender_Email implements Entity,Externalizable
{

	/**
	 * Kept fixed so that streams written by writeExternal stay readable by this class.
	 */
	static final long serialVersionUID = 746072885L;

	/**
	* EntityKey class for holding the primary key values of an entity 
	*/
	public static class ApplicationSenderEmailEntityKey implements Entity.EntityKey
	{
		/**
		 * The hash is computed once in each constructor, which holds because both key parts are
		 * final. Two keys are equal only when both parts match.
		 */
		private final int hashcode;
		private final long applicationId;
		private final long senderEmailId;

		/**
		* Creates instance for ApplicationSenderEmailEntityKey
		* @param pkColArray list containing primary key values
		*/
		protected ApplicationSenderEmailEntityKey(Object... pkColArray)
		{
			// Values are positional: index 0 is applicationId and index 1 is senderEmailId,
			// matching pkColumns. Any other count is rejected before casting.
			if(pkColArray.length!=2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			// Each element must be a Long; a null element fails on unboxing and any other type
			// fails the cast.
			applicationId=(Long)pkColArray[0];
			senderEmailId=(Long)pkColArray[1];
			// Sum starting from -1, e.g. applicationId 5 and senderEmailId 7 give -1 + 5 + 7 = 11.
			// Swapped parts give the same hash but are not equal. Long.hashCode folds the 64 bits
			// into an int, and the sum wraps on overflow.
			int hashValue = -1;
			hashValue += Long.hashCode(applicationId);
			hashValue += Long.hashCode(senderEmailId);
			hashcode = hashValue;
		}
		/**
		 * Creats instance for ApplicationSenderEmailEntityKey
		 * @param applicationId value of the primary key 
		 * @param senderEmailId value of the primary key 
		 */
		public ApplicationSenderEmailEntityKey(long applicationId,long senderEmailId)
		{
			this.applicationId = applicationId;
			this.senderEmailId = senderEmailId;
			// Same formula as the varargs constructor, so keys built either way hash alike for
			// equal parts.
			int hashValue = -1;
			hashValue += Long.hashCode(applicationId);
			hashValue += Long.hashCode(senderEmailId);
			hashcode = hashValue;
		}

		@Override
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
			if(!(object instanceof ApplicationSenderEmailEntityKey))
			{
				return false;
			}
			ApplicationSenderEmailEntityKey passedEntityKey = (ApplicationSenderEmailEntityKey) object;
			if(this.applicationId != passedEntityKey.applicationId)
			{
				return false;
			}
			if(this.senderEmailId != passedEntityKey.senderEmailId)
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
		
		@Override
		public String toString()
		{
			// Prints the parts in key order, e.g. parts 5 and 7 give "[5,7]".
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			
			sb.append(leftBrace);
			sb.append(applicationId);
			sb.append(comma);
			sb.append(senderEmailId);
			sb.append(rightBrace);
			
			return sb.toString();
		}
	}
	
	/**
	* The hashcode value of the bean
	*/
	private int hashCode = -1;
	
	/**
	* Creates instance for Application_Sender_Email
	*/
	public Application_Sender_Email()
	{
		// -1 marks the hash as not yet computed; see hashCode.
		hashCode = -1;
	}
	
	/**
	* Creates instance for Application_Sender_Email with parent entity dataset
	* @param parentDataSet parent entity dataset for the bean
	*/
	public Application_Sender_Email(EntityDataSet parentDataSet)
	{
		// updateRelations resolves lookups against this dataset, so it must be set before that
		// call.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	* Creates instance for Application_Sender_Email with parent entity dataset
	* @param parentDataSet parent entity dataset for the bean
	* @param application_Sender_Email bean from which the other properties are copied
	*/
	public Application_Sender_Email(EntityDataSet parentDataSet,Application_Sender_Email application_Sender_Email)
	{
		// Column values are copied from the source bean but the lookup beans are not, so the copy
		// needs updateRelations to link them in the new dataset. The cached hash starts afresh.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.applicationId=application_Sender_Email.getApplicationId();
		this.senderEmailId=application_Sender_Email.getSenderEmailId();
		this.isAllowed=application_Sender_Email.getIsAllowed();
		this.createdDatetime=application_Sender_Email.getCreatedDatetime();
		this.modifiedDatetime=application_Sender_Email.getModifiedDatetime();
		this.createdBy=application_Sender_Email.getCreatedBy();
		this.modifiedBy=application_Sender_Email.getModifiedBy();
	}
	/**
	* Creates a copy of current bean with given entity dataset as parent
	*/
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Lookup beans are not carried over; see the copy constructor.
		return new Application_Sender_Email(parentDataSet,this);
	}	
	
	/**
	* {@inheritDoc}
	*/
	public String getTableNameInDataBase()
	{
		return "Application_Sender_Email";	
	}
	
	private EntityDataSet parentDataSet;
	
	/**
	* {@inheritDoc}
	*/
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	/**
	* {@inheritDoc}
	*/
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	* {@inheritDoc}
	*/
	public EntityKey getPrimaryKey()
	{
		EntityKey entityKey = null;
		// Both key fields must be non-null, because the key constructor unboxes each into a long.
		Object values[] = {applicationId,senderEmailId};
		entityKey = new ApplicationSenderEmailEntityKey(values);
		return entityKey;
	}	
	
	/**
	* {@inheritDoc}
	*/
	public Row getRowWithPK()
	{
		// Only the two key columns are set, which is enough to address the row.
		Row row = new Row("Application_Sender_Email");
		row.set("APPLICATION_ID",this.applicationId);
		row.set("SENDER_EMAIL_ID",this.senderEmailId);
		return row;
	}	
	
	/**
	* {@inheritDoc}
	*/
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria primaryKeyCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column applicationIdColumn = new com.adventnet.ds.query.Column("Application_Sender_Email","APPLICATION_ID");
		// Operator code 0 is equality, the same code applicationIdEqual passes to BeanPredicate.
		// The two key columns are joined with AND, so at most one row matches.
		primaryKeyCriteria = new com.adventnet.ds.query.Criteria(applicationIdColumn,applicationId,0);
		Column senderEmailIdColumn = new com.adventnet.ds.query.Column("Application_Sender_Email","SENDER_EMAIL_ID");
		primaryKeyCriteria = primaryKeyCriteria.and(new com.adventnet.ds.query.Criteria(senderEmailIdColumn,senderEmailId,0));
		return primaryKeyCriteria;
	}	
	
	private static String[] pkColumns = new String[]{"APPLICATION_ID","SENDER_EMAIL_ID"};
	
	/**
	* This method can be used to get the primary key columns of Application_Sender_Email entity
	*/
	public static String[] getPKColumnDetails()
	{
		// Returns the shared static array itself, which isPrimaryKey also reads, so callers must
		// not change its elements.
		return pkColumns;
	}


	/**
	* The Entity class has all the columns of the Application_Sender_Email table as attribute
	*/
	private Long applicationId;
	/**
	 * Field order from applicationId to modifiedBy matches the EntityRow indexes 0 to 6 read in
	 * update(EntityRow) and the order written by writeExternal.
	 */
	private Long senderEmailId;
	private Boolean isAllowed;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private Long createdBy;
	private Long modifiedBy;

	/**
	 * Checks if the passed columns are primary key columns of Application_Sender_Email entity
	 * @param primaryKeys columns to be checked for primary keys
	 * @return true,if the passed columns are primary key columns
	 */
	public static boolean isPrimaryKey(String... primaryKeys)
	{
		// Every passed name must be one of the key columns, but both need not be given. No names
		// gives true and a repeated name is accepted, e.g. ("APPLICATION_ID","APPLICATION_ID")
		// gives true while ("APPLICATION_ID","IS_ALLOWED") gives false.
		for(int i=0;i<primaryKeys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,primaryKeys[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	* It can be used to get the value of a column using its column name
	* @param columnName - name of the column whose value is needed
	* @return Value of the column in the bean
	*/
	public Object get(String columnName)
	{
		// Names are matched exactly and case-sensitively.
		if("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}
		else if("SENDER_EMAIL_ID".equals(columnName))
		{
			return getSenderEmailId();
		}
		else if("IS_ALLOWED".equals(columnName))
		{
			return getIsAllowed();
		}
		else if("CREATED_DATETIME".equals(columnName))
		{
			return getCreatedDatetime();
		}
		else if("MODIFIED_DATETIME".equals(columnName))
		{
			return getModifiedDatetime();
		}
		else if("CREATED_BY".equals(columnName))
		{
			return getCreatedBy();
		}
		else if("MODIFIED_BY".equals(columnName))
		{
			return getModifiedBy();
		}
		// An unknown column name also yields null, which cannot be told apart from a column
		// holding null.
		return null;
	}
	/**
	* Sets the value for applicationId
	* @param applicationId - Field value
	*/
	public void setApplicationId(Long applicationId)
	{
		// Key fields should be set before the bean is hashed or put in a hash-based collection,
		// since hashCode keeps the first value it computes.
		this.applicationId=applicationId;
		return ;
	}
	/**
	* The Method return the value of the applicationId field
	* @return Field value
	*/
	public Long getApplicationId()
	{
		return this.applicationId ;
	}

	/**
	* Sets the value for senderEmailId
	* @param senderEmailId - Field value
	*/
	public void setSenderEmailId(Long senderEmailId)
	{
		this.senderEmailId=senderEmailId;
		return ;
	}
	/**
	* The Method return the value of the senderEmailId field
	* @return Field value
	*/
	public Long getSenderEmailId()
	{
		return this.senderEmailId ;
	}

	/**
	* Sets the value for isAllowed
	* @param isAllowed - Field value
	*/
	public void setIsAllowed(Boolean isAllowed)
	{
		this.isAllowed=isAllowed;
		return ;
	}
	/**
	* The Method return the value of the isAllowed field
	* @return Field value
	*/
	public Boolean getIsAllowed()
	{
		return this.isAllowed ;
	}

	/**
	* Sets the value for createdDatetime
	* @param createdDatetime - Field value
	*/
	public void setCreatedDatetime(Long createdDatetime)
	{
		this.createdDatetime=createdDatetime;
		return ;
	}
	/**
	* The Method return the value of the createdDatetime field
	* @return Field value
	*/
	public Long getCreatedDatetime()
	{
		return this.createdDatetime ;
	}

	/**
	* Sets the value for modifiedDatetime
	* @param modifiedDatetime - Field value
	*/
	public void setModifiedDatetime(Long modifiedDatetime)
	{
		this.modifiedDatetime=modifiedDatetime;
		return ;
	}
	/**
	* The Method return the value of the modifiedDatetime field
	* @return Field value
	*/
	public Long getModifiedDatetime()
	{
		return this.modifiedDatetime ;
	}

	/**
	* Sets the value for createdBy
	* @param createdBy - Field value
	*/
	public void setCreatedBy(Long createdBy)
	{
		this.createdBy=createdBy;
		return ;
	}
	/**
	* The Method return the value of the createdBy field
	* @return Field value
	*/
	public Long getCreatedBy()
	{
		return this.createdBy ;
	}

	/**
	* Sets the value for modifiedBy
	* @param modifiedBy - Field value
	*/
	public void setModifiedBy(Long modifiedBy)
	{
		this.modifiedBy=modifiedBy;
		return ;
	}
	/**
	* The Method return the value of the modifiedBy field
	* @return Field value
	*/
	public Long getModifiedBy()
	{
		return this.modifiedBy ;
	}

	/**
	* The Entity class has all the lookup columns of the Application_Sender_Email table as attribute
	*/
	private WebApplication applicationIdBean;
	/**
	 * Lookup beans are filled only by updateRelations or their own setters; update and the
	 * constructors leave them as they are.
	 */
	private Verified_Email_Address senderEmailIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;

	/**
	* The Method sets the value of the applicationIdBean
	*@param applicationIdBean - Field value
	*/
	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean=applicationIdBean;
		return ;
	}
	/**
	* The Method return the value of applicationIdBean
	* @return Field value
	*/
	public WebApplication getApplicationIdBean()
	{
		return this.applicationIdBean ;
	}
	/**
	* The Method sets the value of the senderEmailIdBean
	*@param senderEmailIdBean - Field value
	*/
	public void setSenderEmailIdBean(Verified_Email_Address senderEmailIdBean)
	{
		this.senderEmailIdBean=senderEmailIdBean;
		return ;
	}
	/**
	* The Method return the value of senderEmailIdBean
	* @return Field value
	*/
	public Verified_Email_Address getSenderEmailIdBean()
	{
		return this.senderEmailIdBean ;
	}
	/**
	* The Method sets the value of the createdByBean
	*@param createdByBean - Field value
	*/
	public void setCreatedByBean(MyUsers createdByBean)
	{
		this.createdByBean=createdByBean;
		return ;
	}
	/**
	* The Method return the value of createdByBean
	* @return Field value
	*/
	public MyUsers getCreatedByBean()
	{
		return this.createdByBean ;
	}
	/**
	* The Method sets the value of the modifiedByBean
	*@param modifiedByBean - Field value
	*/
	public void setModifiedByBean(MyUsers modifiedByBean)
	{
		this.modifiedByBean=modifiedByBean;
		return ;
	}
	/**
	* The Method return the value of modifiedByBean
	* @return Field value
	*/
	public MyUsers getModifiedByBean()
	{
		return this.modifiedByBean ;
	}

	/**
	* The Static Method is used to get the value of predicate for the specified primary key
	* @param applicationId - Primary Key Column value
	* @param senderEmailId - Primary Key Column value
	* @return Predicate - predicate for calling getEntity 
	*/
	public static Predicate getPKPredicate(Long applicationId,Long senderEmailId)
	{
		// Matches only when both key columns equal the given values.
		return PredicateUtils.allPredicate(applicationIdEqual(applicationId),senderEmailIdEqual(senderEmailId));
	}

	/**
	* The Method updates the entity properties based on the passed input
	* @param row - com.adventnet.persistence.Row which used to update Entity property; ignored if null
	*/
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves the bean unchanged.
		if(row==null)
		{
			return ;
		}
		// The row must come from the same table; otherwise the bean is left unchanged.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every field is overwritten with the row's value, nulls included. Each value must already
		// have the field's type or the cast fails partway, leaving the earlier fields updated.
		setApplicationId((Long)row.get("APPLICATION_ID"));
		setSenderEmailId((Long)row.get("SENDER_EMAIL_ID"));
		setIsAllowed((Boolean)row.get("IS_ALLOWED"));
		setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
		setCreatedBy((Long)row.get("CREATED_BY"));
		setModifiedBy((Long)row.get("MODIFIED_BY"));
	}
	
	/**
	*{@inheritDoc}
	*/
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return ;
		}
		// The table check runs before any field is touched, so a mismatched row changes nothing.
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 6 follow the field order from APPLICATION_ID to MODIFIED_BY, so
		// reordering the table's columns would shift these indexes.
		if(row.allColumnValuesPresent())
		{
			setApplicationId((Long)row.get(0));
			setSenderEmailId((Long)row.get(1));
			setIsAllowed((Boolean)row.get(2));
			setCreatedDatetime((Long)row.get(3));
			setModifiedDatetime((Long)row.get(4));
			setCreatedBy((Long)row.get(5));
			setModifiedBy((Long)row.get(6));
		}
		else
		{
			// For a partial row only the present columns are copied, and absent ones keep their
			// current values instead of becoming null.
			if(row.isColumnValuePresent(0))
			{
				setApplicationId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setSenderEmailId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setIsAllowed((Boolean)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setCreatedDatetime((Long)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				setModifiedDatetime((Long)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				setCreatedBy((Long)row.get(5));
			}
			if(row.isColumnValuePresent(6))
			{
				setModifiedBy((Long)row.get(6));
			}

		}
	}
	
	/**
	* The method updates the lookup columns of the Application_Sender_Email entity from the parent entity dataset 
	*/
	public void updateRelations()
	{
		// Each lookup resolves the same way: by entity key when the referenced column is the
		// target's primary key, else by an equality predicate over the dataset. A null id or an
		// unresolved target leaves the existing lookup bean as it is. parentDataSet must be set
		// whenever one of these ids is non-null.
		WebApplication applicationSenderEmailEntity = null;
		if(this.applicationId!=null){
			if(WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				WebApplication.WebApplicationEntityKey webApplicationEntityKey = new WebApplication.WebApplicationEntityKey(applicationId);
				applicationSenderEmailEntity = (WebApplication)parentDataSet.getEntity("WebApplication",webApplicationEntityKey);
			}
			else
			{
				BeanPredicate webApplicationPredicate = WebApplication.applicationIdEqual(applicationId);
				applicationSenderEmailEntity = (WebApplication)parentDataSet.getEntity(webApplicationPredicate);
			}	

		}
		if(applicationSenderEmailEntity != null)
		{
			this.setApplicationIdBean(applicationSenderEmailEntity);
			// Registers this bean as referring to the target through APPLICATION_ID, so the
			// dataset can find it from the target side.
			parentDataSet.updateRelationIndex(applicationSenderEmailEntity,this,"APPLICATION_ID");
		}
		Verified_Email_Address applicationSenderEmailEntity1 = null;
		if(this.senderEmailId!=null){
			// SENDER_EMAIL_ID refers to VERIFIED_EMAIL_ADDRESS_ID of Verified_Email_Address, the
			// same column pair the senderEmailId joins use.
			if(Verified_Email_Address.isPrimaryKey("VERIFIED_EMAIL_ADDRESS_ID"))
			{
				Verified_Email_Address.VerifiedEmailAddressEntityKey verifiedEmailAddressEntityKey = new Verified_Email_Address.VerifiedEmailAddressEntityKey(senderEmailId);
				applicationSenderEmailEntity1 = (Verified_Email_Address)parentDataSet.getEntity("Verified_Email_Address",verifiedEmailAddressEntityKey);
			}
			else
			{
				BeanPredicate verifiedEmailAddressPredicate = Verified_Email_Address.verifiedEmailAddressIdEqual(senderEmailId);
				applicationSenderEmailEntity1 = (Verified_Email_Address)parentDataSet.getEntity(verifiedEmailAddressPredicate);
			}	

		}
		if(applicationSenderEmailEntity1 != null)
		{
			this.setSenderEmailIdBean(applicationSenderEmailEntity1);
			parentDataSet.updateRelationIndex(applicationSenderEmailEntity1,this,"SENDER_EMAIL_ID");
		}
		MyUsers applicationSenderEmailEntity2 = null;
		if(this.createdBy!=null){
			// CREATED_BY and MODIFIED_BY both refer to USER_ID of MyUsers and are resolved
			// independently, so the two beans may be the same MyUsers entity or different ones.
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey myUsersEntityKey = new MyUsers.MyUsersEntityKey(createdBy);
				applicationSenderEmailEntity2 = (MyUsers)parentDataSet.getEntity("MyUsers",myUsersEntityKey);
			}
			else
			{
				BeanPredicate myUsersPredicate = MyUsers.userIdEqual(createdBy);
				applicationSenderEmailEntity2 = (MyUsers)parentDataSet.getEntity(myUsersPredicate);
			}	

		}
		if(applicationSenderEmailEntity2 != null)
		{
			this.setCreatedByBean(applicationSenderEmailEntity2);
			parentDataSet.updateRelationIndex(applicationSenderEmailEntity2,this,"CREATED_BY");
		}
		MyUsers applicationSenderEmailEntity3 = null;
		if(this.modifiedBy!=null){
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey myUsersEntityKey = new MyUsers.MyUsersEntityKey(modifiedBy);
				applicationSenderEmailEntity3 = (MyUsers)parentDataSet.getEntity("MyUsers",myUsersEntityKey);
			}
			else
			{
				BeanPredicate myUsersPredicate = MyUsers.userIdEqual(modifiedBy);
				applicationSenderEmailEntity3 = (MyUsers)parentDataSet.getEntity(myUsersPredicate);
			}	

		}
		if(applicationSenderEmailEntity3 != null)
		{
			this.setModifiedByBean(applicationSenderEmailEntity3);
			parentDataSet.updateRelationIndex(applicationSenderEmailEntity3,this,"MODIFIED_BY");
		}

	}
	
	/**
	* This Method evaluates the value of the entity against the given condition
	* @param columnName name of the column to be checked
	* @param value value to compare with
	* @param operator comparison operator code
	* @return true if the value of the column is satisfies the condition ,else false
	*/
	public boolean evaluate(String columnName,Object value,int operator)
	{
		// Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal,
		// 7 less, 8 in and 9 not in, the same codes the static predicate builders pass. An unknown
		// column, or an operator that column lacks, falls through to false.
		if("APPLICATION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 8:
				{
					// Codes 8 and 9 need a Collection value and the range codes need a Long; any
					// other type fails the cast.
					return BeanPredicateUtil.in(this.getApplicationId(),(Collection)value);
				}
				case 0:
				{
					return BeanPredicateUtil.equal(this.getApplicationId(),value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getApplicationId(),(Collection)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),(Long)value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getApplicationId(),(Long)value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getApplicationId(),value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getApplicationId(),(Long)value);
				}
			}
		}
		else if("SENDER_EMAIL_ID".equals(columnName))
		{
			switch(operator)
			{
				case 8:
				{
					return BeanPredicateUtil.in(this.getSenderEmailId(),(Collection)value);
				}
				case 0:
				{
					return BeanPredicateUtil.equal(this.getSenderEmailId(),value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getSenderEmailId(),(Collection)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getSenderEmailId(),(Long)value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getSenderEmailId(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getSenderEmailId(),(Long)value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getSenderEmailId(),value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getSenderEmailId(),(Long)value);
				}
			}
		}
		else if("IS_ALLOWED".equals(columnName))
		{
			// IS_ALLOWED is a Boolean, so only equality and membership are offered and the range
			// codes return false.
			switch(operator)
			{
				case 8:
				{
					return BeanPredicateUtil.in(this.getIsAllowed(),(Collection)value);
				}
				case 0:
				{
					return BeanPredicateUtil.equal(this.getIsAllowed(),value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getIsAllowed(),(Collection)value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getIsAllowed(),value);
				}
			}
		}
		else if("CREATED_DATETIME".equals(columnName))
		{
			switch(operator)
			{
				case 8:
				{
					return BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection)value);
				}
				case 0:
				{
					return BeanPredicateUtil.equal(this.getCreatedDatetime(),value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getCreatedDatetime(),(Collection)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(),(Long)value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(),(Long)value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getCreatedDatetime(),value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getCreatedDatetime(),(Long)value);
				}
			}
		}
		else if("MODIFIED_DATETIME".equals(columnName))
		{
			switch(operator)
			{
				case 8:
				{
					return BeanPredicateUtil.in(this.getModifiedDatetime(),(Collection)value);
				}
				case 0:
				{
					return BeanPredicateUtil.equal(this.getModifiedDatetime(),value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getModifiedDatetime(),(Collection)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(),(Long)value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(),(Long)value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getModifiedDatetime(),(Long)value);
				}
			}
		}
		else if("CREATED_BY".equals(columnName))
		{
			switch(operator)
			{
				case 8:
				{
					return BeanPredicateUtil.in(this.getCreatedBy(),(Collection)value);
				}
				case 0:
				{
					return BeanPredicateUtil.equal(this.getCreatedBy(),value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getCreatedBy(),(Collection)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(),(Long)value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getCreatedBy(),(Long)value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getCreatedBy(),value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getCreatedBy(),(Long)value);
				}
			}
		}
		else if("MODIFIED_BY".equals(columnName))
		{
			switch(operator)
			{
				case 8:
				{
					return BeanPredicateUtil.in(this.getModifiedBy(),(Collection)value);
				}
				case 0:
				{
					return BeanPredicateUtil.equal(this.getModifiedBy(),value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getModifiedBy(),(Collection)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(),(Long)value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getModifiedBy(),(Long)value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getModifiedBy(),value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getModifiedBy(),(Long)value);
				}
			}
		}
		return false;
	}
	
	/**
	* The Method compares the current Application_Sender_Email entity with another Application_Sender_Email and returns a boolean
	*@param object -Entity object
	*@return True if the primary key properties are equal
	*/
	public boolean equals(Object object)
	{
		
		// Only the two key columns are compared. Two nulls in the same column count as equal,
		// while a null against a value does not, so beans with both keys null are equal to each
		// other.
		if(object == null)
		{
			return false;
		}
		if(this == object )
		{
			return true;
		}
		if(!( object instanceof Application_Sender_Email))
		{
			return false;
		}
		Application_Sender_Email passedApplication_Sender_Email = (Application_Sender_Email) object;
		boolean isPassedApplicationIdNull = (passedApplication_Sender_Email.getApplicationId() == null);
		boolean isThisApplicationIdNull = (this.applicationId == null);
		if(!isPassedApplicationIdNull && !isThisApplicationIdNull)
		{
			if(!passedApplication_Sender_Email.getApplicationId().equals(this.applicationId))
			{
				return false;
			}
		}
		else if(isPassedApplicationIdNull != isThisApplicationIdNull)
		{
			return false;
		}
		boolean isPassedSenderEmailIdNull = (passedApplication_Sender_Email.getSenderEmailId() == null);
		boolean isThisSenderEmailIdNull = (this.senderEmailId == null);
		if(!isPassedSenderEmailIdNull && !isThisSenderEmailIdNull)
		{
			if(!passedApplication_Sender_Email.getSenderEmailId().equals(this.senderEmailId))
			{
				return false;
			}
		}
		else if(isPassedSenderEmailIdNull != isThisSenderEmailIdNull)
		{
			return false;
		}
		return true;
	}	
	
	/**
	* The Method returns the hashCode of the current Application_Sender_Email which is calculated from the primary key properties 
	* @return hashCode of the current Application_Sender_Email
	*/
	public int hashCode()
	{
		// -1 means not yet computed. The sum starts from -1 and adds the hash of each non-null
		// key, e.g. 5 and 7 give -1 + 5 + 7 = 11, the same value the entity key gives for those
		// parts. With both keys null it stays -1 and is worked out again on each call. Once set it
		// is kept.
		if(hashCode == -1)
		{

			if(this.applicationId != null)
			{
				hashCode=hashCode+this.applicationId.hashCode();
			}
			if(this.senderEmailId != null)
			{
				hashCode=hashCode+this.senderEmailId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	* The Method returns the String representation of bean. 
	* @return String representation of bean
	*/	
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		// All seven columns are listed in field order, e.g.
		// "Application_Sender_Email={APPLICATION_ID=5,SENDER_EMAIL_ID=7,IS_ALLOWED=true,...}",
		// with null fields printed as "null".
		sb.append(getTableNameInDataBase());
		sb.append(equal);		
		sb.append("{");
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(getApplicationId());
		sb.append(comma);
		sb.append("SENDER_EMAIL_ID");
		sb.append(equal);
		sb.append(getSenderEmailId());
		sb.append(comma);
		sb.append("IS_ALLOWED");
		sb.append(equal);
		sb.append(getIsAllowed());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(getModifiedDatetime());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY");
		sb.append(equal);
		sb.append(getModifiedBy());
		sb.append("}");
		return sb.toString();
	}
	/**
	* The method used to serialize the bean
	*@param objectOutput - java.io.ObjectOutput object used to persist the bean
	*@throws IOException if any I/O error occurs.
	*/
	public void writeExternal(ObjectOutput objectOutput) throws IOException 
	{
		// Each field is written as one marker byte, 'p' for null or 's' followed by the value, in
		// field order. readExternal reads the same sequence, so the two methods must change
		// together. A bean with every field set takes 7 markers, 6 longs and 1 boolean: 7 + 48 + 1
		// = 56 bytes.
		if(this.applicationId==null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.applicationId);
		}
		if(this.senderEmailId==null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.senderEmailId);
		}
		if(this.isAllowed==null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeBoolean(this.isAllowed);
		}
		if(this.createdDatetime==null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.createdDatetime);
		}
		if(this.modifiedDatetime==null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.modifiedDatetime);
		}
		if(this.createdBy==null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.createdBy);
		}
		if(this.modifiedBy==null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.modifiedBy);
		}
	}
	/**
	* The method to deserialize the bean
	*@param objectInput - java.io.ObjectInput object used to deserialize the bean
	*@throws IOException, ClassNotFoundException
	*/
	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException 
	{
		// Any marker other than 'p' counts as a value being present. A 'p' marker leaves the field
		// untouched, and on a newly built bean that means null.
		if(objectInput.readByte()!= 'p')
		{
			this.applicationId = objectInput.readLong();
		}
		if(objectInput.readByte()!= 'p')
		{
			this.senderEmailId = objectInput.readLong();
		}
		if(objectInput.readByte()!= 'p')
		{
			this.isAllowed = objectInput.readBoolean();
		}
		if(objectInput.readByte()!= 'p')
		{
			this.createdDatetime = objectInput.readLong();
		}
		if(objectInput.readByte()!= 'p')
		{
			this.modifiedDatetime = objectInput.readLong();
		}
		if(objectInput.readByte()!= 'p')
		{
			this.createdBy = objectInput.readLong();
		}
		if(objectInput.readByte()!= 'p')
		{
			this.modifiedBy = objectInput.readLong();
		}
	}
	
	/**
	*This method is used to get predicate on APPLICATION_ID 
	*@param applicationId - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		// Each builder pairs one column with one operator code; the code table is given at
		// evaluate.
		return new BeanPredicate("Application_Sender_Email","APPLICATION_ID",applicationId,0);
	}
	/**
	*This method is used to get predicate on APPLICATION_ID 
	*@param applicationId - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Application_Sender_Email","APPLICATION_ID",applicationId,4);
	}
	/**
	*This method is used to get predicate on APPLICATION_ID 
	*@param applicationId - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("Application_Sender_Email","APPLICATION_ID",applicationId,5);
	}
	/**
	*This method is used to get predicate on APPLICATION_ID 
	*@param applicationId - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		// The in and not-in builders take a list, which evaluate treats as a Collection.
		return new BeanPredicate("Application_Sender_Email","APPLICATION_ID",applicationId,8);
	}
	/**
	*This method is used to get predicate on APPLICATION_ID 
	*@param applicationId - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Application_Sender_Email","APPLICATION_ID",applicationId,6);
	}
	/**
	*This method is used to get predicate on APPLICATION_ID 
	*@param applicationId - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("Application_Sender_Email","APPLICATION_ID",applicationId,7);
	}
	/**
	*This method is used to get predicate on APPLICATION_ID 
	*@param applicationId - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("Application_Sender_Email","APPLICATION_ID",applicationId,1);
	}
	/**
	*This method is used to get predicate on APPLICATION_ID 
	*@param applicationId - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate("Application_Sender_Email","APPLICATION_ID",applicationId,9);
	}
	/**
	*This method is used to get predicate on SENDER_EMAIL_ID 
	*@param senderEmailId - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate senderEmailIdEqual(Long senderEmailId)
	{
		return new BeanPredicate("Application_Sender_Email","SENDER_EMAIL_ID",senderEmailId,0);
	}
	/**
	*This method is used to get predicate on SENDER_EMAIL_ID 
	*@param senderEmailId - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate senderEmailIdGreaterThanOrEqual(Long senderEmailId)
	{
		return new BeanPredicate("Application_Sender_Email","SENDER_EMAIL_ID",senderEmailId,4);
	}
	/**
	*This method is used to get predicate on SENDER_EMAIL_ID 
	*@param senderEmailId - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate senderEmailIdGreaterThan(Long senderEmailId)
	{
		return new BeanPredicate("Application_Sender_Email","SENDER_EMAIL_ID",senderEmailId,5);
	}
	/**
	*This method is used to get predicate on SENDER_EMAIL_ID 
	*@param senderEmailId - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate senderEmailIdIn(List<Long> senderEmailId)
	{
		return new BeanPredicate("Application_Sender_Email","SENDER_EMAIL_ID",senderEmailId,8);
	}
	/**
	*This method is used to get predicate on SENDER_EMAIL_ID 
	*@param senderEmailId - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate senderEmailIdLessThanOrEqual(Long senderEmailId)
	{
		return new BeanPredicate("Application_Sender_Email","SENDER_EMAIL_ID",senderEmailId,6);
	}
	/**
	*This method is used to get predicate on SENDER_EMAIL_ID 
	*@param senderEmailId - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate senderEmailIdLessThan(Long senderEmailId)
	{
		return new BeanPredicate("Application_Sender_Email","SENDER_EMAIL_ID",senderEmailId,7);
	}
	/**
	*This method is used to get predicate on SENDER_EMAIL_ID 
	*@param senderEmailId - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate senderEmailIdNotEqual(Long senderEmailId)
	{
		return new BeanPredicate("Application_Sender_Email","SENDER_EMAIL_ID",senderEmailId,1);
	}
	/**
	*This method is used to get predicate on SENDER_EMAIL_ID 
	*@param senderEmailId - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate senderEmailIdNotIn(List<Long> senderEmailId)
	{
		return new BeanPredicate("Application_Sender_Email","SENDER_EMAIL_ID",senderEmailId,9);
	}
	/**
	*This method is used to get predicate on IS_ALLOWED 
	*@param isAllowed - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate isAllowedEqual(Boolean isAllowed)
	{
		// IS_ALLOWED has only equality and membership builders, matching the cases evaluate
		// handles for it.
		return new BeanPredicate("Application_Sender_Email","IS_ALLOWED",isAllowed,0);
	}
	/**
	*This method is used to get predicate on IS_ALLOWED 
	*@param isAllowed - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate isAllowedIn(List<Boolean> isAllowed)
	{
		return new BeanPredicate("Application_Sender_Email","IS_ALLOWED",isAllowed,8);
	}
	/**
	*This method is used to get predicate on IS_ALLOWED 
	*@param isAllowed - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate isAllowedNotEqual(Boolean isAllowed)
	{
		return new BeanPredicate("Application_Sender_Email","IS_ALLOWED",isAllowed,1);
	}
	/**
	*This method is used to get predicate on IS_ALLOWED 
	*@param isAllowed - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate isAllowedNotIn(List<Boolean> isAllowed)
	{
		return new BeanPredicate("Application_Sender_Email","IS_ALLOWED",isAllowed,9);
	}
	/**
	*This method is used to get predicate on CREATED_DATETIME 
	*@param createdDatetime - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		return new BeanPredicate("Application_Sender_Email","CREATED_DATETIME",createdDatetime,0);
	}
	/**
	*This method is used to get predicate on CREATED_DATETIME 
	*@param createdDatetime - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Application_Sender_Email","CREATED_DATETIME",createdDatetime,4);
	}
	/**
	*This method is used to get predicate on CREATED_DATETIME 
	*@param createdDatetime - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		return new BeanPredicate("Application_Sender_Email","CREATED_DATETIME",createdDatetime,5);
	}
	/**
	*This method is used to get predicate on CREATED_DATETIME 
	*@param createdDatetime - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Application_Sender_Email","CREATED_DATETIME",createdDatetime,8);
	}
	/**
	*This method is used to get predicate on CREATED_DATETIME 
	*@param createdDatetime - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Application_Sender_Email","CREATED_DATETIME",createdDatetime,6);
	}
	/**
	*This method is used to get predicate on CREATED_DATETIME 
	*@param createdDatetime - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		return new BeanPredicate("Application_Sender_Email","CREATED_DATETIME",createdDatetime,7);
	}
	/**
	*This method is used to get predicate on CREATED_DATETIME 
	*@param createdDatetime - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		return new BeanPredicate("Application_Sender_Email","CREATED_DATETIME",createdDatetime,1);
	}
	/**
	*This method is used to get predicate on CREATED_DATETIME 
	*@param createdDatetime - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Application_Sender_Email","CREATED_DATETIME",createdDatetime,9);
	}
	/**
	*This method is used to get predicate on MODIFIED_DATETIME 
	*@param modifiedDatetime - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Application_Sender_Email","MODIFIED_DATETIME",modifiedDatetime,0);
	}
	/**
	*This method is used to get predicate on MODIFIED_DATETIME 
	*@param modifiedDatetime - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Application_Sender_Email","MODIFIED_DATETIME",modifiedDatetime,4);
	}
	/**
	*This method is used to get predicate on MODIFIED_DATETIME 
	*@param modifiedDatetime - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Application_Sender_Email","MODIFIED_DATETIME",modifiedDatetime,5);
	}
	/**
	*This method is used to get predicate on MODIFIED_DATETIME 
	*@param modifiedDatetime - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Application_Sender_Email","MODIFIED_DATETIME",modifiedDatetime,8);
	}
	/**
	*This method is used to get predicate on MODIFIED_DATETIME 
	*@param modifiedDatetime - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Application_Sender_Email","MODIFIED_DATETIME",modifiedDatetime,6);
	}
	/**
	*This method is used to get predicate on MODIFIED_DATETIME 
	*@param modifiedDatetime - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Application_Sender_Email","MODIFIED_DATETIME",modifiedDatetime,7);
	}
	/**
	*This method is used to get predicate on MODIFIED_DATETIME 
	*@param modifiedDatetime - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Application_Sender_Email","MODIFIED_DATETIME",modifiedDatetime,1);
	}
	/**
	*This method is used to get predicate on MODIFIED_DATETIME 
	*@param modifiedDatetime - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Application_Sender_Email","MODIFIED_DATETIME",modifiedDatetime,9);
	}
	/**
	*This method is used to get predicate on CREATED_BY 
	*@param createdBy - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate createdByEqual(Long createdBy)
	{
		return new BeanPredicate("Application_Sender_Email","CREATED_BY",createdBy,0);
	}
	/**
	*This method is used to get predicate on CREATED_BY 
	*@param createdBy - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Application_Sender_Email","CREATED_BY",createdBy,4);
	}
	/**
	*This method is used to get predicate on CREATED_BY 
	*@param createdBy - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate createdByGreaterThan(Long createdBy)
	{
		return new BeanPredicate("Application_Sender_Email","CREATED_BY",createdBy,5);
	}
	/**
	*This method is used to get predicate on CREATED_BY 
	*@param createdBy - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate createdByIn(List<Long> createdBy)
	{
		return new BeanPredicate("Application_Sender_Email","CREATED_BY",createdBy,8);
	}
	/**
	*This method is used to get predicate on CREATED_BY 
	*@param createdBy - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
	{
		return new BeanPredicate("Application_Sender_Email","CREATED_BY",createdBy,6);
	}
	/**
	*This method is used to get predicate on CREATED_BY 
	*@param createdBy - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate createdByLessThan(Long createdBy)
	{
		return new BeanPredicate("Application_Sender_Email","CREATED_BY",createdBy,7);
	}
	/**
	*This method is used to get predicate on CREATED_BY 
	*@param createdBy - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate createdByNotEqual(Long createdBy)
	{
		return new BeanPredicate("Application_Sender_Email","CREATED_BY",createdBy,1);
	}
	/**
	*This method is used to get predicate on CREATED_BY 
	*@param createdBy - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate createdByNotIn(List<Long> createdBy)
	{
		return new BeanPredicate("Application_Sender_Email","CREATED_BY",createdBy,9);
	}
	/**
	*This method is used to get predicate on MODIFIED_BY 
	*@param modifiedBy - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate modifiedByEqual(Long modifiedBy)
	{
		return new BeanPredicate("Application_Sender_Email","MODIFIED_BY",modifiedBy,0);
	}
	/**
	*This method is used to get predicate on MODIFIED_BY 
	*@param modifiedBy - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Application_Sender_Email","MODIFIED_BY",modifiedBy,4);
	}
	/**
	*This method is used to get predicate on MODIFIED_BY 
	*@param modifiedBy - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
	{
		return new BeanPredicate("Application_Sender_Email","MODIFIED_BY",modifiedBy,5);
	}
	/**
	*This method is used to get predicate on MODIFIED_BY 
	*@param modifiedBy - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Application_Sender_Email","MODIFIED_BY",modifiedBy,8);
	}
	/**
	*This method is used to get predicate on MODIFIED_BY 
	*@param modifiedBy - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
	{
		return new BeanPredicate("Application_Sender_Email","MODIFIED_BY",modifiedBy,6);
	}
	/**
	*This method is used to get predicate on MODIFIED_BY 
	*@param modifiedBy - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate modifiedByLessThan(Long modifiedBy)
	{
		return new BeanPredicate("Application_Sender_Email","MODIFIED_BY",modifiedBy,7);
	}
	/**
	*This method is used to get predicate on MODIFIED_BY 
	*@param modifiedBy - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
	{
		return new BeanPredicate("Application_Sender_Email","MODIFIED_BY",modifiedBy,1);
	}
	/**
	*This method is used to get predicate on MODIFIED_BY 
	*@param modifiedBy - column value for predicate
	*@return BeanPredicate - predicate for calling getEntity() 
	*/
	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
	{
		return new BeanPredicate("Application_Sender_Email","MODIFIED_BY",modifiedBy,9);
	}


	/**
	* Returns the join for the lookup field applicationId
	* @param joinType the type of the join to be formed
	* @return Join for joining WebApplication and Application_Sender_Email
	*/
	public static Join getApplicationIdJoin(int joinType)
	{
		// The first table, WebApplication, is the referenced one and Application_Sender_Email the
		// referring one. The two column arrays pair up by position.
		String[] baseTableCols = {"APPLICATION_ID"};
		String[] referredTableCols = {"APPLICATION_ID"};
		Join applicationIdJoin = new Join("WebApplication","Application_Sender_Email",baseTableCols,referredTableCols,joinType);
		return applicationIdJoin;
	}
	
	/**
	* Returns the inverse join for the lookup field applicationId
	* @param joinType the type of the join to be formed
	* @return Join for joining Application_Sender_Email and WebApplication
	*/
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] referredTableCols = {"APPLICATION_ID"};
		String[] baseTableCols = {"APPLICATION_ID"};
		// The reversed join swaps the table order, putting Application_Sender_Email first.
		Join applicationIdJoin = new Join("Application_Sender_Email","WebApplication",baseTableCols,referredTableCols,joinType);
		return applicationIdJoin;
	}
	
	/**
	* Returns the join for the lookup field applicationId
	* @param joinType the type of the join to be formed
	* @return Join for joining WebApplication and Application_Sender_Email
	*/
	public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String referredTableAlias)
	{
		String[] baseTableCols = {"APPLICATION_ID"};
		String[] referredTableCols = {"APPLICATION_ID"};
		Table baseTable = null;
		Table referredTable = null;
		// A null or empty alias uses the bare table name.
		if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable =  new Table("WebApplication");
		}
		else
		{
			baseTable =  new Table("WebApplication",baseTableAlias);	
		}
		if((referredTableAlias == null) || (referredTableAlias.isEmpty()))
		{
			referredTable =  new Table("Application_Sender_Email");
		}
		else
		{	
			referredTable =  new Table("Application_Sender_Email",referredTableAlias);
		}
		Join applicationIdJoin = new Join(baseTable,referredTable,baseTableCols,referredTableCols,joinType);
		return applicationIdJoin;
	}
	/**
	* Returns the inverse join for the lookup field applicationId
	* @param joinType the type of the join to be formed
	* @return Join for joining Application_Sender_Email and WebApplication
	*/
	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String referredTableAlias)
	{
		String[] referredTableCols = {"APPLICATION_ID"};
		String[] baseTableCols = {"APPLICATION_ID"};
		Table baseTable = null;
		Table referredTable = null;
		if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable =  new Table("Application_Sender_Email");
		}
		else
		{
			baseTable =  new Table("Application_Sender_Email",baseTableAlias);	
		}
		if((referredTableAlias == null) || (referredTableAlias.isEmpty()))
		{
			referredTable =  new Table("WebApplication");
		}
		else
		{	
			referredTable =  new Table("WebApplication",referredTableAlias);
		}
		Join applicationIdJoin = new Join(baseTable,referredTable,baseTableCols,referredTableCols,joinType);
		return applicationIdJoin;
	}
	
	/**
	* Returns the join for the lookup field senderEmailId
	* @param joinType the type of the join to be formed
	* @return Join for joining Verified_Email_Address and Application_Sender_Email
	*/
	public static Join getSenderEmailIdJoin(int joinType)
	{
		// The column names differ on each side: VERIFIED_EMAIL_ADDRESS_ID in
		// Verified_Email_Address matches SENDER_EMAIL_ID in this table.
		String[] baseTableCols = {"VERIFIED_EMAIL_ADDRESS_ID"};
		String[] referredTableCols = {"SENDER_EMAIL_ID"};
		Join senderEmailIdJoin = new Join("Verified_Email_Address","Application_Sender_Email",baseTableCols,referredTableCols,joinType);
		return senderEmailIdJoin;
	}
	
	/**
	* Returns the inverse join for the lookup field senderEmailId
	* @param joinType the type of the join to be formed
	* @return Join for joining Application_Sender_Email and Verified_Email_Address
	*/
	public static Join getReversedSenderEmailIdJoin(int joinType)
	{
		String[] referredTableCols = {"VERIFIED_EMAIL_ADDRESS_ID"};
		String[] baseTableCols = {"SENDER_EMAIL_ID"};
		// baseTableCols belongs to the first table passed, so in the reversed join it holds
		// SENDER_EMAIL_ID.
		Join senderEmailIdJoin = new Join("Application_Sender_Email","Verified_Email_Address",baseTableCols,referredTableCols,joinType);
		return senderEmailIdJoin;
	}
	
	/**
	* Returns the join for the lookup field senderEmailId
	* @param joinType the type of the join to be formed
	* @return Join for joining Verified_Email_Address and Application_Sender_Email
	*/
	public static Join getSenderEmailIdJoin(int joinType,String baseTableAlias,String referredTableAlias)
	{
		String[] baseTableCols = {"VERIFIED_EMAIL_ADDRESS_ID"};
		String[] referredTableCols = {"SENDER_EMAIL_ID"};
		Table baseTable = null;
		Table referredTable = null;
		if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable =  new Table("Verified_Email_Address");
		}
		else
		{
			baseTable =  new Table("Verified_Email_Address",baseTableAlias);	
		}
		if((referredTableAlias == null) || (referredTableAlias.isEmpty()))
		{
			referredTable =  new Table("Application_Sender_Email");
		}
		else
		{	
			referredTable =  new Table("Application_Sender_Email",referredTableAlias);
		}
		Join senderEmailIdJoin = new Join(baseTable,referredTable,baseTableCols,referredTableCols,joinType);
		return senderEmailIdJoin;
	}
	/**
	* Returns the inverse join for the lookup field senderEmailId
	* @param joinType the type of the join to be formed
	* @return Join for joining Application_Sender_Email and Verified_Email_Address
	*/
	public static Join getReversedSenderEmailIdJoin(int joinType,String baseTableAlias,String referredTableAlias)
	{
		String[] referredTableCols = {"VERIFIED_EMAIL_ADDRESS_ID"};
		String[] baseTableCols = {"SENDER_EMAIL_ID"};
		Table baseTable = null;
		Table referredTable = null;
		if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable =  new Table("Application_Sender_Email");
		}
		else
		{
			baseTable =  new Table("Application_Sender_Email",baseTableAlias);	
		}
		if((referredTableAlias == null) || (referredTableAlias.isEmpty()))
		{
			referredTable =  new Table("Verified_Email_Address");
		}
		else
		{	
			referredTable =  new Table("Verified_Email_Address",referredTableAlias);
		}
		Join senderEmailIdJoin = new Join(baseTable,referredTable,baseTableCols,referredTableCols,joinType);
		return senderEmailIdJoin;
	}
	
	/**
	* Returns the join for the lookup field createdBy
	* @param joinType the type of the join to be formed
	* @return Join for joining MyUsers and Application_Sender_Email
	*/
	public static Join getCreatedByJoin(int joinType)
	{
		// USER_ID in MyUsers matches CREATED_BY here.
		String[] baseTableCols = {"USER_ID"};
		String[] referredTableCols = {"CREATED_BY"};
		Join createdByJoin = new Join("MyUsers","Application_Sender_Email",baseTableCols,referredTableCols,joinType);
		return createdByJoin;
	}
	
	/**
	* Returns the inverse join for the lookup field createdBy
	* @param joinType the type of the join to be formed
	* @return Join for joining Application_Sender_Email and MyUsers
	*/
	public static Join getReversedCreatedByJoin(int joinType)
	{
		String[] referredTableCols = {"USER_ID"};
		String[] baseTableCols = {"CREATED_BY"};
		Join createdByJoin = new Join("Application_Sender_Email","MyUsers",baseTableCols,referredTableCols,joinType);
		return createdByJoin;
	}
	
	/**
	* Returns the join for the lookup field createdBy
	* @param joinType the type of the join to be formed
	* @return Join for joining MyUsers and Application_Sender_Email
	*/
	public static Join getCreatedByJoin(int joinType,String baseTableAlias,String referredTableAlias)
	{
		String[] baseTableCols = {"USER_ID"};
		String[] referredTableCols = {"CREATED_BY"};
		Table baseTable = null;
		Table referredTable = null;
		if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable =  new Table("MyUsers");
		}
		else
		{
			baseTable =  new Table("MyUsers",baseTableAlias);	
		}
		if((referredTableAlias == null) || (referredTableAlias.isEmpty()))
		{
			referredTable =  new Table("Application_Sender_Email");
		}
		else
		{	
			referredTable =  new Table("Application_Sender_Email",referredTableAlias);
		}
		Join createdByJoin = new Join(baseTable,referredTable,baseTableCols,referredTableCols,joinType);
		return createdByJoin;
	}
	/**
	* Returns the inverse join for the lookup field createdBy
	* @param joinType the type of the join to be formed
	* @return Join for joining Application_Sender_Email and MyUsers
	*/
	public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String referredTableAlias)
	{
		String[] referredTableCols = {"USER_ID"};
		String[] baseTableCols = {"CREATED_BY"};
		Table baseTable = null;
		Table referredTable = null;
		if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable =  new Table("Application_Sender_Email");
		}
		else
		{
			baseTable =  new Table("Application_Sender_Email",baseTableAlias);	
		}
		if((referredTableAlias == null) || (referredTableAlias.isEmpty()))
		{
			referredTable =  new Table("MyUsers");
		}
		else
		{	
			referredTable =  new Table("MyUsers",referredTableAlias);
		}
		Join createdByJoin = new Join(baseTable,referredTable,baseTableCols,referredTableCols,joinType);
		return createdByJoin;
	}
	
	/**
	* Returns the join for the lookup field modifiedBy
	* @param joinType the type of the join to be formed
	* @return Join for joining MyUsers and Application_Sender_Email
	*/
	public static Join getModifiedByJoin(int joinType)
	{
		// Same target column as the createdBy join, matched against MODIFIED_BY instead.
		String[] baseTableCols = {"USER_ID"};
		String[] referredTableCols = {"MODIFIED_BY"};
		Join modifiedByJoin = new Join("MyUsers","Application_Sender_Email",baseTableCols,referredTableCols,joinType);
		return modifiedByJoin;
	}
	
	/**
	* Returns the inverse join for the lookup field modifiedBy
	* @param joinType the type of the join to be formed
	* @return Join for joining Application_Sender_Email and MyUsers
	*/
	public static Join getReversedModifiedByJoin(int joinType)
	{
		String[] referredTableCols = {"USER_ID"};
		String[] baseTableCols = {"MODIFIED_BY"};
		Join modifiedByJoin = new Join("Application_Sender_Email","MyUsers",baseTableCols,referredTableCols,joinType);
		return modifiedByJoin;
	}
	
	/**
	* Returns the join for the lookup field modifiedBy
	* @param joinType the type of the join to be formed
	* @return Join for joining MyUsers and Application_Sender_Email
	*/
	public static Join getModifiedByJoin(int joinType,String baseTableAlias,String referredTableAlias)
	{
		String[] baseTableCols = {"USER_ID"};
		String[] referredTableCols = {"MODIFIED_BY"};
		Table baseTable = null;
		Table referredTable = null;
		if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable =  new Table("MyUsers");
		}
		else
		{
			baseTable =  new Table("MyUsers",baseTableAlias);	
		}
		if((referredTableAlias == null) || (referredTableAlias.isEmpty()))
		{
			referredTable =  new Table("Application_Sender_Email");
		}
		else
		{	
			referredTable =  new Table("Application_Sender_Email",referredTableAlias);
		}
		Join modifiedByJoin = new Join(baseTable,referredTable,baseTableCols,referredTableCols,joinType);
		return modifiedByJoin;
	}
	/**
	* Returns the inverse join for the lookup field modifiedBy
	* @param joinType the type of the join to be formed
	* @return Join for joining Application_Sender_Email and MyUsers
	*/
	public static Join getReversedModifiedByJoin(int joinType,String baseTableAlias,String referredTableAlias)
	{
		String[] referredTableCols = {"USER_ID"};
		String[] baseTableCols = {"MODIFIED_BY"};
		Table baseTable = null;
		Table referredTable = null;
		if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable =  new Table("Application_Sender_Email");
		}
		else
		{
			baseTable =  new Table("Application_Sender_Email",baseTableAlias);	
		}
		if((referredTableAlias == null) || (referredTableAlias.isEmpty()))
		{
			referredTable =  new Table("MyUsers");
		}
		else
		{	
			referredTable =  new Table("MyUsers",referredTableAlias);
		}
		Join modifiedByJoin = new Join(baseTable,referredTable,baseTableCols,referredTableCols,joinType);
		return modifiedByJoin;
	}
	
}
