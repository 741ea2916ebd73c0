/*
 * Maps one row of the User_Connector_Auth_Param table, keyed by AUTH_PARAM_ID, onto a mutable bean
 * with twelve nullable column fields and a cached link to its User_Connector row. Values come in
 * through the setters, through update(Row) by column name, through update(EntityRow) by column
 * position and through readExternal. They go out through get(String), toString and writeExternal.
 * The owning EntityDataSet in parentDataSet is needed by updateRelations, which turns CONNECTOR_ID
 * into a User_Connector entity once the columns are loaded. Static factories build BeanPredicate
 * filters that use the same integer operator codes evaluate checks, and Join objects that link
 * CONNECTOR_ID to User_Connector.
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

/**
 * This is Auth parameters for the creator table entry
 *
 */
public class User_Connector_Auth_Param implements Entity, Externalizable
{
	/**
	 * Fixes the class identity for Java serialization; the field layout on the stream is set by
	 * writeExternal and readExternal, which must stay in step with each other.
	 */
	static final long serialVersionUID = -1220737688L; 

	/**
	 * This class is to hold primary key values of the User_Connector_Auth_Param entity
	 */
	public static class UserConnectorAuthParamEntityKey implements Entity.EntityKey
	{
		/**
		 * Computed once in the constructor; it can never go stale because authParamId is final.
		 */
		private final int hashCode;

		/**
		 * Primitive long, so a key never holds null; building one from an entity whose boxed id is
		 * null fails during unboxing in getPrimaryKey.
		 */
		private final long authParamId;
		

		/**
		* Creates a primary key instance of the User_Connector_Auth_Param entity
		* @param authParamId authParamId value of the corresponding User_Connector_Auth_Param entity instance
		*/
		public UserConnectorAuthParamEntityKey (long authParamId)
		{
			this.authParamId = authParamId;
			
			// Long.hashCode folds the upper and lower 32 bits together with XOR; for example 5
			// gives 5, and 4294967296 (2 to the 32) gives 1.
			this.hashCode = Long.hashCode(authParamId);
			
		}

		/**
		 * Checks if two User_Connector_Auth_Param entity keys are equal.
		 * Two instances of this type are equal, only if both have the same values for all fields.
		 * @param object the object to compare this User_Connector_Auth_Param entity key with
		 * @return true if the given object is a instance of this class and has all the primary key fields holding the same values
		 */	
		@Override
		public boolean equals (Object object)
		{
			UserConnectorAuthParamEntityKey passedEntityKey = null;
			if(this == object)
			{
				return true;
			}
			else if((object == null) || (this.getClass() != object.getClass()))
			{
				return false;
			}
			else
			{
				// The getClass comparison above means a subclass key never equals a key of this
				// exact class, and it guarantees that this cast succeeds.
				passedEntityKey = (UserConnectorAuthParamEntityKey)object;
				
				
				// The single primary key column decides equality; keys built from 7 and 7 are
				// equal, keys built from 7 and 8 are not.
				if(this.authParamId != passedEntityKey.authParamId)
				{
					return false;
				}
				
			}
			return true;

		}

		/**
		 * The hash code for this primary key is the hash code of the primary key field.
		 */
		@Override
		public int hashCode ()
		{
			return this.hashCode;	

		}

		/**
		 * Return the values of this User_Connector_Auth_Param entity's primary key fields, as a String.
		 */
		@Override
		public String toString ()
		{
			StringBuilder toStringValue = new StringBuilder();
			// Prints only the id in brackets; an id of 42 gives [42].
			toStringValue.append("[").append(authParamId).append("]");
			return toStringValue.toString();

		}

	}

	/**
	 * Returns a copied instance of this User_Connector_Auth_Param entity
	 */
	@Override
	public Entity getCopy (EntityDataSet parentDataSet)
	{
		// Delegates to the copy constructor, so all twelve column values carry over, the hash
		// cache restarts at -1 and the copy belongs to parentDataSet. connectorIdBean is not
		// carried over, so call updateRelations on the copy to fill it.
		return new User_Connector_Auth_Param(parentDataSet, this);

	}

	 /**
	  * getRowWithPK, getPrimaryKeyCriteria, toString and the table checks in both update methods
	  * use this name. The predicate and join factories spell the same name as literals, so a
	  * rename must touch both places.
	  */
	 @Override
	public String getTableNameInDataBase ()
	{
		return "User_Connector_Auth_Param";


	}
	
	

	/**
	 * Returns the EntityDataSet instance, which this User_Connector_Auth_Param entity is associated with
	 */
	@Override
	public EntityDataSet getParentDataSet ()
	{
		return this.parentDataSet;


	}
	
	/**
	 * Sets the EntityDataSet instance(to which this User_Connector_Auth_Param entity will be associated with) to the given EntityDataSet instance.
	 */
	@Override
	public void setParentDataSet (EntityDataSet eDataSet)
	{
		// Changing the data set changes where updateRelations looks up the related User_Connector.
		// It does not by itself re-resolve connectorIdBean.
		this.parentDataSet = eDataSet;


	}

	/**
	 * -1 marks the hash as not yet computed; hashCode() adds the id's hash to it on first use and
	 * then returns the stored sum.
	 */
	private int hashCode = -1;

	/**
	 * Creates an instance of the User_Connector_Auth_Param entity
	 */
	public User_Connector_Auth_Param ()
	{
		// parentDataSet stays null until setParentDataSet is called, so updateRelations must not
		// run before that while connectorId is set.
		hashCode = -1;

	}

	/**
	 * Creates and associates an instance of the User_Connector_Auth_Param entity to the given EntityDataSet object
	 */
	public User_Connector_Auth_Param (EntityDataSet parentDataSet)
	{
		// updateRelations dereferences this data set whenever connectorId is non-null, so this
		// constructor is the one to use before resolving relations.
		this.parentDataSet = parentDataSet;
		hashCode = -1;

	}

	/**
	 * Creates and associates a copied instance of this User_Connector_Auth_Param entity to the given EntityDataSet object 
	 * It retains all the values of this instance, even the primary key fields' values are copied.
	 */
	public User_Connector_Auth_Param (EntityDataSet parentDataSet, User_Connector_Auth_Param toBeCopied)	{

		this.parentDataSet = parentDataSet;
		// The hash is not copied; it is computed again lazily from the -1 sentinel.
		this.hashCode = -1;
		
		// Values are read through the getters of toBeCopied, so a null toBeCopied throws
		// NullPointerException here. The Long, Integer, Boolean and String references are shared,
		// and those types are immutable.
		this.authParamId = toBeCopied.getAuthParamId();

		this.connectorId = toBeCopied.getConnectorId();

		this.displayName = toBeCopied.getDisplayName();

		this.linkName = toBeCopied.getLinkName();

		this.apiLinkName = toBeCopied.getApiLinkName();

		this.paramLocation = toBeCopied.getParamLocation();

		this.isMandatory = toBeCopied.getIsMandatory();

		this.isPrimary = toBeCopied.getIsPrimary();

		this.dataType = toBeCopied.getDataType();

		this.helpText = toBeCopied.getHelpText();

		this.isVisible = toBeCopied.getIsVisible();

		this.initialValue = toBeCopied.getInitialValue();

	}

	/**
	 * Returns the primary key attributes of this User_Connector_Auth_Param 
	 */
	@Override
	public Entity.EntityKey getPrimaryKey ()
	{
		// The Long id is auto-unboxed into the key's long parameter, so a null authParamId throws
		// NullPointerException. Equal ids always give equal keys with equal hash codes.
		EntityKey pkey = new UserConnectorAuthParamEntityKey(this.authParamId);		//NO I18N
		return pkey;


	}

	/**
	 * Returns a Row instance with the this User_Connector_Auth_Param's primary key attributes. (which is used for persistence layer calls)
	 */
	@Override
	public Row getRowWithPK ()
	{
		Row pkRow = null;
		// The row is created for this entity's table and carries only the AUTH_PARAM_ID value,
		// which matches the single entry in pkColumns.
		pkRow = new Row(getTableNameInDataBase());
		pkRow.set("AUTH_PARAM_ID", this.authParamId);				//NO I18N
		return pkRow;


	}

	/**
	 * Returns a Criteria(in JDBC sense) instance using this User_Connector_Auth_Param's primary key attributes
	 */
	@Override
	public Criteria getPrimaryKeyCriteria ()
	{
		Criteria pkCriteria = null;
		// The criterion covers AUTH_PARAM_ID alone, because it is the only primary key column.
		Column AUTH_PARAM_IDColumn = new Column(getTableNameInDataBase(), "AUTH_PARAM_ID");						//NO I18N
		pkCriteria = new Criteria( AUTH_PARAM_IDColumn, this.authParamId, 0);		//NO I18N
		return pkCriteria;


	}

	/**
	 * Owning data set; updateRelations uses it both to find the related User_Connector and to
	 * record the relation index.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * The only primary key column; isPrimaryKey tests names against it and getPKColumnDetails
	 * hands it out.
	 */
	private static String[] pkColumns = {"AUTH_PARAM_ID"};

	/**
	 * Primary key value, boxed so that an entity without an id can hold null. equals treats two
	 * null ids as equal, and hashCode returns the -1 sentinel for null.
	 */
	private Long authParamId;

	/**
	 * Foreign key to User_Connector; updateRelations resolves it into connectorIdBean.
	 */
	private Long connectorId;

	private String displayName;

	private String linkName;

	private String apiLinkName;

	private Integer paramLocation;

	private Boolean isMandatory;

	private Boolean isPrimary;

	private Integer dataType;

	private String helpText;

	private Boolean isVisible;

	private String initialValue;

	/**
	 * The resolved User_Connector for connectorId. It is set only by updateRelations or
	 * setConnectorIdBean, never by the update methods or readExternal, and writeExternal does not
	 * write it.
	 */
	private User_Connector connectorIdBean;

	/**
	* Returns the array of primary key columns in this entity
	*/
	public static String[] getPKColumnDetails()
	{
		// Returns the same array object on every call, not a copy.
		return pkColumns;
	}
	/**
	 * Returns true only when every given name appears in pkColumns. For example ("AUTH_PARAM_ID")
	 * gives true and ("AUTH_PARAM_ID", "CONNECTOR_ID") gives false. An empty call gives true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0; i<keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Returns the value of the column, for which the column name is passed
	 */
	 @Override
	public Object get (String columnName)
	{
		// Names are matched exactly and case-sensitively with equals. An unknown or null name
		// falls through to the final null, which a caller cannot tell apart from a column whose
		// value is null.
		if("AUTH_PARAM_ID".equals(columnName))			//NO I18N
		{
			return this.getAuthParamId();
		}
		if("CONNECTOR_ID".equals(columnName))			//NO I18N
		{
			return this.getConnectorId();
		}
		if("DISPLAY_NAME".equals(columnName))			//NO I18N
		{
			return this.getDisplayName();
		}
		if("LINK_NAME".equals(columnName))			//NO I18N
		{
			return this.getLinkName();
		}
		if("API_LINK_NAME".equals(columnName))			//NO I18N
		{
			return this.getApiLinkName();
		}
		if("PARAM_LOCATION".equals(columnName))			//NO I18N
		{
			return this.getParamLocation();
		}
		if("IS_MANDATORY".equals(columnName))			//NO I18N
		{
			return this.getIsMandatory();
		}
		if("IS_PRIMARY".equals(columnName))			//NO I18N
		{
			return this.getIsPrimary();
		}
		if("DATA_TYPE".equals(columnName))			//NO I18N
		{
			return this.getDataType();
		}
		if("HELP_TEXT".equals(columnName))			//NO I18N
		{
			return this.getHelpText();
		}
		if("IS_VISIBLE".equals(columnName))			//NO I18N
		{
			return this.getIsVisible();
		}
		if("INITIAL_VALUE".equals(columnName))			//NO I18N
		{
			return this.getInitialValue();
		}
		return null;


	}

	/**
	 * Sets the given value for the corresponding column, in this User_Connector_Auth_Param entity
	 */
	 
	public void setAuthParamId (Long authParamId)
	{
		// The Javadoc above covers each setter and getter pair below. None of them validates or
		// converts its argument, so null is accepted for every column.
		this.authParamId = authParamId;
	}
	public Long getAuthParamId ()
	{
		return this.authParamId;
	}

	 
	public void setConnectorId (Long connectorId)
	{
		this.connectorId = connectorId;
	}
	public Long getConnectorId ()
	{
		return this.connectorId;
	}

	 
	public void setDisplayName (String displayName)
	{
		this.displayName = displayName;
	}
	public String getDisplayName ()
	{
		return this.displayName;
	}

	 
	public void setLinkName (String linkName)
	{
		this.linkName = linkName;
	}
	public String getLinkName ()
	{
		return this.linkName;
	}

	 
	public void setApiLinkName (String apiLinkName)
	{
		this.apiLinkName = apiLinkName;
	}
	public String getApiLinkName ()
	{
		return this.apiLinkName;
	}

	 
	public void setParamLocation (Integer paramLocation)
	{
		this.paramLocation = paramLocation;
	}
	public Integer getParamLocation ()
	{
		return this.paramLocation;
	}

	 
	public void setIsMandatory (Boolean isMandatory)
	{
		this.isMandatory = isMandatory;
	}
	public Boolean getIsMandatory ()
	{
		return this.isMandatory;
	}

	 
	public void setIsPrimary (Boolean isPrimary)
	{
		this.isPrimary = isPrimary;
	}
	public Boolean getIsPrimary ()
	{
		return this.isPrimary;
	}

	 
	public void setDataType (Integer dataType)
	{
		this.dataType = dataType;
	}
	public Integer getDataType ()
	{
		return this.dataType;
	}

	 
	public void setHelpText (String helpText)
	{
		this.helpText = helpText;
	}
	public String getHelpText ()
	{
		return this.helpText;
	}

	public void setInitialValue (String initialValue)
	{
		this.initialValue = initialValue;
	}
	public String getInitialValue ()
	{
		return this.initialValue;
	}

	 
	public void setIsVisible (Boolean isVisible)
	{
		this.isVisible = isVisible;
	}
	public Boolean getIsVisible ()
	{
		return this.isVisible;
	}

	 /**
	  * Stores the bean as given; connectorId is not changed to match it.
	  */
	 public void setConnectorIdBean(User_Connector connectorIdBean)
	 {
		 this.connectorIdBean = connectorIdBean;
	 }
	 public User_Connector getConnectorIdBean()
	 {
		 return this.connectorIdBean;
	 }
	 /**
	  * Wraps the single AUTH_PARAM_ID equality predicate in an all-of predicate. With one member,
	  * the result matches exactly the beans that authParamIdEqual(authParamId) matches.
	  */
	 public static Predicate getPKPredicate(Long authParamId)
	 {
		Predicate pkPred = PredicateUtils.allPredicate(new Predicate[]{(User_Connector_Auth_Param.authParamIdEqual(authParamId))});
		return pkPred;
	 }


	/**
	* Updates the User_Connector_Auth_Param entity with the objects from the given structure instance
	* @param row has to be a instance of User_Connector_Auth_Param
	*/
	 
	 
	 @Override
	public void update (Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is a no-op rather than an error, so the current values stay.
		if (row==null )
		{
			return;
		}
		// The table check runs before any setter, so a row from another table throws
		// IllegalArgumentException and leaves this entity unchanged.
		if (!(row.getOriginalTableName().equals(getTableNameInDataBase())))
		{
			throw new java.lang.IllegalArgumentException("Tablenames do not match");		//NO I18N
		}
		
		// All twelve columns are overwritten, with null where the row holds none. Each cast throws
		// ClassCastException if the row stores a different Java type, and any columns set before
		// that point keep their new values.
		this.setAuthParamId((Long)row.get("AUTH_PARAM_ID"));

		this.setConnectorId((Long)row.get("CONNECTOR_ID"));

		this.setDisplayName((String)row.get("DISPLAY_NAME"));

		this.setLinkName((String)row.get("LINK_NAME"));

		this.setApiLinkName((String)row.get("API_LINK_NAME"));

		this.setParamLocation((Integer)row.get("PARAM_LOCATION"));

		this.setIsMandatory((Boolean)row.get("IS_MANDATORY"));

		this.setIsPrimary((Boolean)row.get("IS_PRIMARY"));

		this.setDataType((Integer)row.get("DATA_TYPE"));

		this.setHelpText((String)row.get("HELP_TEXT"));

		this.setIsVisible((Boolean)row.get("IS_VISIBLE"));

		this.setInitialValue((String)row.get("INITIAL_VALUE"));

	}

	/**
	* Updates the User_Connector_Auth_Param entity with the objects from the given row instance
	*/
	 
	 
	 @Override
	public void update(EntityRow row) throws SQLException
	{
	
		// A null row is ignored silently, as in update(Row).
		if(row != null)
		{

			// This overload compares getTableName rather than the original table name, and a
			// mismatch throws before any field is set.
			if(!(row.getTableName().equals(getTableNameInDataBase())))
			{
				throw new java.lang.IllegalArgumentException("Table names do not match"); //No I18N
			}
			// When the row reports every column present, values are copied by position without
			// per-column checks. Positions 0 to 10 follow the field order from AUTH_PARAM_ID
			// through IS_VISIBLE.
			if(row.allColumnValuesPresent())
			{
				this.setAuthParamId((Long)row.get(0)); 

				this.setConnectorId((Long)row.get(1)); 

				this.setDisplayName((String)row.get(2)); 

				this.setLinkName((String)row.get(3)); 

				this.setApiLinkName((String)row.get(4)); 

				this.setParamLocation((Integer)row.get(5)); 

				this.setIsMandatory((Boolean)row.get(6)); 

				this.setIsPrimary((Boolean)row.get(7)); 

				this.setDataType((Integer)row.get(8)); 

				this.setHelpText((String)row.get(9)); 

				this.setIsVisible((Boolean)row.get(10)); 

			}
			else
			{
				// For a partial row, only the positions the row reports as present are applied,
				// and the other fields keep their current values. A row holding only positions 0
				// and 2, for example, changes only authParamId and displayName.
				if(row.isColumnValuePresent(0))
				{
					this.setAuthParamId((Long)row.get(0));
				}

				if(row.isColumnValuePresent(1))
				{
					this.setConnectorId((Long)row.get(1));
				}

				if(row.isColumnValuePresent(2))
				{
					this.setDisplayName((String)row.get(2));
				}

				if(row.isColumnValuePresent(3))
				{
					this.setLinkName((String)row.get(3));
				}

				if(row.isColumnValuePresent(4))
				{
					this.setApiLinkName((String)row.get(4));
				}

				if(row.isColumnValuePresent(5))
				{
					this.setParamLocation((Integer)row.get(5));
				}

				if(row.isColumnValuePresent(6))
				{
					this.setIsMandatory((Boolean)row.get(6));
				}

				if(row.isColumnValuePresent(7))
				{
					this.setIsPrimary((Boolean)row.get(7));
				}

				if(row.isColumnValuePresent(8))
				{
					this.setDataType((Integer)row.get(8));
				}

				if(row.isColumnValuePresent(9))
				{
					this.setHelpText((String)row.get(9));
				}

				if(row.isColumnValuePresent(10))
				{
					this.setIsVisible((Boolean)row.get(10));
				}

			}
		}

	}

	/**
	* Updates the object holders(entities) in this User_Connector_Auth_Param entity. 
	* This method assigns "the entity from the EntityDataSet object"(that has the same primary key as the foreign key value of a particular field) 
	* to the field (which represents the corresponding foreign key)
	* Call this method, if you want get object holders updated after the datas of this entity updated (It can be used after update(Row) method)
	*/
	@Override
	public void updateRelations ()
	{
		// relEnt stays null when connectorId is null or no match is found. In that case
		// connectorIdBean and the relation index are left as they were.
		User_Connector relEnt = null;

		// Precondition: parentDataSet must be set whenever connectorId is non-null, or the lookups
		// below throw NullPointerException.
		if(this.connectorId != null )
		{
			// If User_Connector.isPrimaryKey accepts CONNECTOR_ID, a direct key lookup by table
			// name and key is used. Otherwise a predicate search over the data set looks for the
			// entity with that CONNECTOR_ID.
			if(User_Connector.isPrimaryKey("CONNECTOR_ID"))
			{
				User_Connector.UserConnectorEntityKey key = new User_Connector.UserConnectorEntityKey(this.connectorId);
				relEnt = (User_Connector)this.parentDataSet.getEntity("User_Connector", key);

			}
			else
			{
				BeanPredicate fkPredicate = User_Connector.connectorIdEqual(this.connectorId);
				relEnt = (User_Connector)this.parentDataSet.getEntity(fkPredicate);

			}

		}

		// The bean is assigned first, and then the data set's relation index records relEnt
		// against this entity under the CONNECTOR_ID column.
		if(relEnt != null)
		{
			this.setConnectorIdBean(relEnt);
			this.parentDataSet.updateRelationIndex(relEnt, this, "CONNECTOR_ID");

		}
	}
	
	/**
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less,
	 * 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains
	 */
	@Override
	public boolean evaluate (String columnName, Object operand, int comparator)
	{
		// Ordering codes 4 to 7 cast the operand to the column's Java type, and codes 8 and 9 cast
		// it to Collection. A mismatched operand therefore throws ClassCastException rather than
		// returning false.
		if("AUTH_PARAM_ID".equals(columnName))		//NO I18N
		{
			switch(comparator)
			{
			
				case 0:
				{
					// Codes 0 and 1 pass the operand uncast, so any type is accepted and the
					// comparison is left to BeanPredicateUtil.
					return BeanPredicateUtil.equal(this.getAuthParamId(), operand);
				}
			
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getAuthParamId(), operand);
				}
			
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getAuthParamId(), (Long)operand);
				}
			
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getAuthParamId(), (Long)operand);
				}
			
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getAuthParamId(), (Long)operand);
				}
			
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getAuthParamId(), (Long)operand);
				}
			
				case 8:
				{
					return BeanPredicateUtil.in(this.getAuthParamId(), (Collection)operand);
				}
			
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getAuthParamId(), (Collection)operand);
				}
			
			}
		}
		else if("CONNECTOR_ID".equals(columnName))		//NO I18N
		{
			// CONNECTOR_ID accepts the same codes as AUTH_PARAM_ID: equality, ordering and
			// membership, but no text matching.
			switch(comparator)
			{
			
				case 0:
				{
					return BeanPredicateUtil.equal(this.getConnectorId(), operand);
				}
			
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getConnectorId(), operand);
				}
			
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getConnectorId(), (Long)operand);
				}
			
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getConnectorId(), (Long)operand);
				}
			
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getConnectorId(), (Long)operand);
				}
			
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getConnectorId(), (Long)operand);
				}
			
				case 8:
				{
					return BeanPredicateUtil.in(this.getConnectorId(), (Collection)operand);
				}
			
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getConnectorId(), (Collection)operand);
				}
			
			}
		}
		else if("DISPLAY_NAME".equals(columnName))		//NO I18N
		{
			// Text columns add codes 10 to 13 (starts with, ends with, contains, not contains) to
			// the common set, each casting the operand to String.
			switch(comparator)
			{
			
				case 0:
				{
					return BeanPredicateUtil.equal(this.getDisplayName(), operand);
				}
			
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getDisplayName(), operand);
				}
			
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getDisplayName(), (String)operand);
				}
			
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getDisplayName(), (String)operand);
				}
			
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getDisplayName(), (String)operand);
				}
			
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getDisplayName(), (String)operand);
				}
			
				case 8:
				{
					return BeanPredicateUtil.in(this.getDisplayName(), (Collection)operand);
				}
			
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getDisplayName(), (Collection)operand);
				}
			
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getDisplayName(), (String)operand);
				}
			
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getDisplayName(), (String)operand);
				}
			
				case 12:
				{
					return BeanPredicateUtil.contains(this.getDisplayName(), (String)operand);
				}
			
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getDisplayName(), (String)operand);
				}
			
			}
		}
		else if("LINK_NAME".equals(columnName))		//NO I18N
		{
			switch(comparator)
			{
			
				case 0:
				{
					return BeanPredicateUtil.equal(this.getLinkName(), operand);
				}
			
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getLinkName(), operand);
				}
			
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(), (String)operand);
				}
			
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getLinkName(), (String)operand);
				}
			
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(), (String)operand);
				}
			
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getLinkName(), (String)operand);
				}
			
				case 8:
				{
					return BeanPredicateUtil.in(this.getLinkName(), (Collection)operand);
				}
			
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getLinkName(), (Collection)operand);
				}
			
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getLinkName(), (String)operand);
				}
			
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getLinkName(), (String)operand);
				}
			
				case 12:
				{
					return BeanPredicateUtil.contains(this.getLinkName(), (String)operand);
				}
			
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getLinkName(), (String)operand);
				}
			
			}
		}
		else if("API_LINK_NAME".equals(columnName))		//NO I18N
		{
			switch(comparator)
			{
			
				case 0:
				{
					return BeanPredicateUtil.equal(this.getApiLinkName(), operand);
				}
			
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getApiLinkName(), operand);
				}
			
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getApiLinkName(), (String)operand);
				}
			
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getApiLinkName(), (String)operand);
				}
			
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getApiLinkName(), (String)operand);
				}
			
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getApiLinkName(), (String)operand);
				}
			
				case 8:
				{
					return BeanPredicateUtil.in(this.getApiLinkName(), (Collection)operand);
				}
			
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getApiLinkName(), (Collection)operand);
				}
			
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getApiLinkName(), (String)operand);
				}
			
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getApiLinkName(), (String)operand);
				}
			
				case 12:
				{
					return BeanPredicateUtil.contains(this.getApiLinkName(), (String)operand);
				}
			
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getApiLinkName(), (String)operand);
				}
			
			}
		}
		else if("PARAM_LOCATION".equals(columnName))		//NO I18N
		{
			// Integer columns accept codes 0, 1 and 4 to 9, with ordering operands cast to
			// Integer.
			switch(comparator)
			{
			
				case 0:
				{
					return BeanPredicateUtil.equal(this.getParamLocation(), operand);
				}
			
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getParamLocation(), operand);
				}
			
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getParamLocation(), (Integer)operand);
				}
			
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getParamLocation(), (Integer)operand);
				}
			
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getParamLocation(), (Integer)operand);
				}
			
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getParamLocation(), (Integer)operand);
				}
			
				case 8:
				{
					return BeanPredicateUtil.in(this.getParamLocation(), (Collection)operand);
				}
			
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getParamLocation(), (Collection)operand);
				}
			
			}
		}
		else if("IS_MANDATORY".equals(columnName))		//NO I18N
		{
			// Boolean columns list only codes 0, 1, 8 and 9, so an ordering or text code on them
			// falls through to false.
			switch(comparator)
			{
			
				case 0:
				{
					return BeanPredicateUtil.equal(this.getIsMandatory(), operand);
				}
			
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getIsMandatory(), operand);
				}
			
				case 8:
				{
					return BeanPredicateUtil.in(this.getIsMandatory(), (Collection)operand);
				}
			
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getIsMandatory(), (Collection)operand);
				}
			
			}
		}
		else if("IS_PRIMARY".equals(columnName))		//NO I18N
		{
			switch(comparator)
			{
			
				case 0:
				{
					return BeanPredicateUtil.equal(this.getIsPrimary(), operand);
				}
			
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getIsPrimary(), operand);
				}
			
				case 8:
				{
					return BeanPredicateUtil.in(this.getIsPrimary(), (Collection)operand);
				}
			
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getIsPrimary(), (Collection)operand);
				}
			
			}
		}
		else if("DATA_TYPE".equals(columnName))		//NO I18N
		{
			switch(comparator)
			{
			
				case 0:
				{
					return BeanPredicateUtil.equal(this.getDataType(), operand);
				}
			
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getDataType(), operand);
				}
			
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getDataType(), (Integer)operand);
				}
			
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getDataType(), (Integer)operand);
				}
			
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getDataType(), (Integer)operand);
				}
			
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getDataType(), (Integer)operand);
				}
			
				case 8:
				{
					return BeanPredicateUtil.in(this.getDataType(), (Collection)operand);
				}
			
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getDataType(), (Collection)operand);
				}
			
			}
		}
		else if("HELP_TEXT".equals(columnName))		//NO I18N
		{
			switch(comparator)
			{
			
				case 0:
				{
					return BeanPredicateUtil.equal(this.getHelpText(), operand);
				}
			
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getHelpText(), operand);
				}
			
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getHelpText(), (String)operand);
				}
			
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getHelpText(), (String)operand);
				}
			
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getHelpText(), (String)operand);
				}
			
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getHelpText(), (String)operand);
				}
			
				case 8:
				{
					return BeanPredicateUtil.in(this.getHelpText(), (Collection)operand);
				}
			
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getHelpText(), (Collection)operand);
				}
			
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getHelpText(), (String)operand);
				}
			
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getHelpText(), (String)operand);
				}
			
				case 12:
				{
					return BeanPredicateUtil.contains(this.getHelpText(), (String)operand);
				}
			
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getHelpText(), (String)operand);
				}
			
			}
		}
		else if("IS_VISIBLE".equals(columnName))		//NO I18N
		{
			switch(comparator)
			{
			
				case 0:
				{
					return BeanPredicateUtil.equal(this.getIsVisible(), operand);
				}
			
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getIsVisible(), operand);
				}
			
				case 8:
				{
					return BeanPredicateUtil.in(this.getIsVisible(), (Collection)operand);
				}
			
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getIsVisible(), (Collection)operand);
				}
			
			}
		}
		// Reached for an unknown or null column name, or for a code that the chosen column's
		// switch does not list, such as 10 on CONNECTOR_ID or 4 on IS_VISIBLE.
		return false;

	}

	/**
	 * Checks if the given instance matches this entity.
	 * Two instances of User_Connector_Auth_Param match, if their primary key values (including null) are equal.
	 * @param object any instance of this class to compare with
	 * @return true, if the primary key of the given object is equal to this one's, otherwise false
	 */
	 
	@Override
	public boolean equals(Object object)
	{
		User_Connector_Auth_Param passedUser_Connector_Auth_Param = null;

		// Null is checked before identity, then instanceof, so an instance of a subclass can
		// compare equal to this entity. The entity key instead compares exact classes.
		if(object == null)
		{
			return false;
		}
		else if(this == object)
		{
			return true;
		}
		else if(!(object instanceof User_Connector_Auth_Param))
		{
			return false;
		}
		else
		{
			// Only authParamId takes part in equality; all other columns, the data set and the
			// related bean are ignored.
			boolean isPassedAuthParamIdNull = false;
			boolean isThisAuthParamIdNull = false;
			
			passedUser_Connector_Auth_Param = (User_Connector_Auth_Param)object;

			isPassedAuthParamIdNull = (passedUser_Connector_Auth_Param.getAuthParamId() == null);
			isThisAuthParamIdNull = (this.authParamId == null);

			if(!isPassedAuthParamIdNull &&  !isThisAuthParamIdNull)
			{
				// Both ids present: Long.equals compares values, so two different Long objects
				// holding 7 still match.
				if (!passedUser_Connector_Auth_Param.getAuthParamId().equals(this.authParamId)) 
				{
					return false; 
				}
			}
			else if(isPassedAuthParamIdNull != isThisAuthParamIdNull)
			{
				// Exactly one id null means not equal. Two null ids reach the final true, so any
				// two entities without ids compare equal, which is consistent with both hashing to
				// -1.
				return false;
			}
		}
		return true; 

	}

	/**
	 * The hash code for a entity is the hash code of the primary key.
	 */
	@Override
	public int hashCode() 
	{
		// The -1 sentinel triggers the computation: for authParamId 5 the hash becomes -1 + 5 = 4
		// and is kept. With a null id nothing is added and -1 is returned, so the check repeats on
		// each call; an id whose hash is 0 also yields -1.
		if (this.hashCode == -1)
		{
			if (this.authParamId != null ) 
			{
				this.hashCode += this.authParamId.hashCode();
			}
		}
		return this.hashCode; 

	}

	/**
	 * String representation of the User_Connector_Auth_Param entity
	 */
	@Override
	public String toString ()
	{
		// The output looks like
		// User_Connector_Auth_Param={AUTH_PARAM_ID=1,CONNECTOR_ID=2,...,INITIAL_VALUE=x}. Null
		// fields print as null, and connectorIdBean and parentDataSet are left out.
		String equal = "=";		//NO I18N
		String comma = ",";		//NO I18N
		StringBuilder sb = new StringBuilder();
		
		sb.append(getTableNameInDataBase()).append(equal).append("{"); //NO I18N

		sb.append("AUTH_PARAM_ID").append(equal).append(this.getAuthParamId()); //NO I18N
				
		sb.append(comma).append("CONNECTOR_ID").append(equal).append(this.getConnectorId()); //NO I18N
				
		sb.append(comma).append("DISPLAY_NAME").append(equal).append(this.getDisplayName()); //NO I18N
				
		sb.append(comma).append("LINK_NAME").append(equal).append(this.getLinkName()); //NO I18N
				
		sb.append(comma).append("API_LINK_NAME").append(equal).append(this.getApiLinkName()); //NO I18N
				
		sb.append(comma).append("PARAM_LOCATION").append(equal).append(this.getParamLocation()); //NO I18N
				
		sb.append(comma).append("IS_MANDATORY").append(equal).append(this.getIsMandatory()); //NO I18N
				
		sb.append(comma).append("IS_PRIMARY").append(equal).append(this.getIsPrimary()); //NO I18N
				
		sb.append(comma).append("DATA_TYPE").append(equal).append(this.getDataType()); //NO I18N
				
		sb.append(comma).append("HELP_TEXT").append(equal).append(this.getHelpText()); //NO I18N
				
		sb.append(comma).append("IS_VISIBLE").append(equal).append(this.getIsVisible()); //NO I18N
				
		sb.append(comma).append("INITIAL_VALUE").append(equal).append(this.getInitialValue()); //NO I18N
		
		sb.append("}"); //NO I18N

		return sb.toString();

	}


	/**
	 * Serializes this object. Each field is preceded by a flag byte: 'p' for null, 's' for a present value.
	 */
	 
	@Override
	public void writeExternal (ObjectOutput output) throws IOException
	{
		
		// Fields are written in a fixed order that readExternal must follow exactly. Adding,
		// removing or reordering a field in one method but not the other shifts every later read.
		if(this.authParamId == null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			// writeLong unboxes the Long and writes 8 bytes after the 's' flag, so a present id
			// takes 9 bytes and a null one takes 1.
			output.writeLong(this.authParamId);		
		}
		
		if(this.connectorId == null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			output.writeLong(this.connectorId);		
		}
		
		if(this.displayName == null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			// writeUTF writes a 2-byte length followed by modified UTF-8, and throws
			// UTFDataFormatException if the encoded text exceeds 65535 bytes.
			output.writeUTF(this.displayName);		
		}
		
		if(this.linkName == null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			output.writeUTF(this.linkName);		
		}
		
		if(this.apiLinkName == null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			output.writeUTF(this.apiLinkName);		
		}
		
		if(this.paramLocation == null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			// An Integer takes 4 bytes after its flag.
			output.writeInt(this.paramLocation);		
		}
		
		if(this.isMandatory == null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			// A Boolean takes 1 byte after its flag.
			output.writeBoolean(this.isMandatory);		
		}
		
		if(this.isPrimary == null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			output.writeBoolean(this.isPrimary);		
		}
		
		if(this.dataType == null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			output.writeInt(this.dataType);		
		}
		
		if(this.helpText == null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			output.writeUTF(this.helpText);		
		}
		
		if(this.isVisible == null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			output.writeBoolean(this.isVisible);		
		}
		
		if(this.initialValue == null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			output.writeUTF(this.initialValue);		
		}
		

	}

	/**
	 * Any flag other than 'p' counts as present, and the value is read next. A 'p' leaves the
	 * field as it was, which is null on a freshly constructed instance. parentDataSet and
	 * connectorIdBean are not on the stream, so a deserialized entity needs setParentDataSet and
	 * updateRelations before relation lookups.
	 */
	@Override
	public void readExternal (ObjectInput input) throws IOException, ClassNotFoundException
	{
		byte authParamIdFlag = input.readByte();
		if(authParamIdFlag != 'p')
		{
			// readLong returns a primitive that is autoboxed into the Long field; later fields
			// follow the same pattern with readUTF, readInt and readBoolean.
			this.authParamId = input.readLong();
		}
		byte connectorIdFlag = input.readByte();
		if(connectorIdFlag != 'p')
		{
			this.connectorId = input.readLong();
		}
		byte displayNameFlag = input.readByte();
		if(displayNameFlag != 'p')
		{
			this.displayName = input.readUTF();
		}
		byte linkNameFlag = input.readByte();
		if(linkNameFlag != 'p')
		{
			this.linkName = input.readUTF();
		}
		byte apiLinkNameFlag = input.readByte();
		if(apiLinkNameFlag != 'p')
		{
			this.apiLinkName = input.readUTF();
		}
		byte paramLocationFlag = input.readByte();
		if(paramLocationFlag != 'p')
		{
			this.paramLocation = input.readInt();
		}
		byte isMandatoryFlag = input.readByte();
		if(isMandatoryFlag != 'p')
		{
			this.isMandatory = input.readBoolean();
		}
		byte isPrimaryFlag = input.readByte();
		if(isPrimaryFlag != 'p')
		{
			this.isPrimary = input.readBoolean();
		}
		byte dataTypeFlag = input.readByte();
		if(dataTypeFlag != 'p')
		{
			this.dataType = input.readInt();
		}
		byte helpTextFlag = input.readByte();
		if(helpTextFlag != 'p')
		{
			this.helpText = input.readUTF();
		}
		byte isVisibleFlag = input.readByte();
		if(isVisibleFlag != 'p')
		{
			this.isVisible = input.readBoolean();
		}
		byte initialValueFlag = input.readByte();
		if(initialValueFlag != 'p')
		{
			this.initialValue = input.readUTF();
		}

	}

	/**
	 * Each factory pairs this table, one column name and an operand with the operator code that
	 * evaluate interprets, here 0 for equal.
	 */
	public static BeanPredicate authParamIdEqual(Long authParamId)
	{
		return new BeanPredicate("User_Connector_Auth_Param","AUTH_PARAM_ID", authParamId,0);
	}

	public static BeanPredicate authParamIdGreaterThanOrEqual(Long authParamId)
	{
		return new BeanPredicate("User_Connector_Auth_Param","AUTH_PARAM_ID", authParamId,4);
	}

	public static BeanPredicate authParamIdGreaterThan(Long authParamId)
	{
		return new BeanPredicate("User_Connector_Auth_Param","AUTH_PARAM_ID", authParamId,5);
	}

	/**
	 * Code 8 with a List operand, which evaluate accepts because it casts the operand to
	 * Collection.
	 */
	public static BeanPredicate authParamIdIn(List<Long> authParamId)
	{
		return new BeanPredicate("User_Connector_Auth_Param","AUTH_PARAM_ID", authParamId,8);
	}

	public static BeanPredicate authParamIdLessThanOrEqual(Long authParamId)
	{
		return new BeanPredicate("User_Connector_Auth_Param","AUTH_PARAM_ID", authParamId,6);
	}

	public static BeanPredicate authParamIdLessThan(Long authParamId)
	{
		return new BeanPredicate("User_Connector_Auth_Param","AUTH_PARAM_ID", authParamId,7);
	}

	public static BeanPredicate authParamIdNotEqual(Long authParamId)
	{
		return new BeanPredicate("User_Connector_Auth_Param","AUTH_PARAM_ID", authParamId,1);
	}

	public static BeanPredicate authParamIdNotIn(List<Long> authParamId)
	{
		return new BeanPredicate("User_Connector_Auth_Param","AUTH_PARAM_ID", authParamId,9);
	}

	/**
	 * CONNECTOR_ID gets the same eight factories as AUTH_PARAM_ID, with codes 0, 4, 5, 8, 6, 7, 1
	 * and 9 in that order.
	 */
	public static BeanPredicate connectorIdEqual(Long connectorId)
	{
		return new BeanPredicate("User_Connector_Auth_Param","CONNECTOR_ID", connectorId,0);
	}

	public static BeanPredicate connectorIdGreaterThanOrEqual(Long connectorId)
	{
		return new BeanPredicate("User_Connector_Auth_Param","CONNECTOR_ID", connectorId,4);
	}

	public static BeanPredicate connectorIdGreaterThan(Long connectorId)
	{
		return new BeanPredicate("User_Connector_Auth_Param","CONNECTOR_ID", connectorId,5);
	}

	public static BeanPredicate connectorIdIn(List<Long> connectorId)
	{
		return new BeanPredicate("User_Connector_Auth_Param","CONNECTOR_ID", connectorId,8);
	}

	public static BeanPredicate connectorIdLessThanOrEqual(Long connectorId)
	{
		return new BeanPredicate("User_Connector_Auth_Param","CONNECTOR_ID", connectorId,6);
	}

	public static BeanPredicate connectorIdLessThan(Long connectorId)
	{
		return new BeanPredicate("User_Connector_Auth_Param","CONNECTOR_ID", connectorId,7);
	}

	public static BeanPredicate connectorIdNotEqual(Long connectorId)
	{
		return new BeanPredicate("User_Connector_Auth_Param","CONNECTOR_ID", connectorId,1);
	}

	public static BeanPredicate connectorIdNotIn(List<Long> connectorId)
	{
		return new BeanPredicate("User_Connector_Auth_Param","CONNECTOR_ID", connectorId,9);
	}

	/**
	 * Text columns also get contains (12), ends-with (11), not-contains (13) and starts-with (10)
	 * factories, which evaluate answers for String columns only.
	 */
	public static BeanPredicate displayNameContains(String displayName)
	{
		return new BeanPredicate("User_Connector_Auth_Param","DISPLAY_NAME", displayName,12);
	}

	public static BeanPredicate displayNameEndsWith(String displayName)
	{
		return new BeanPredicate("User_Connector_Auth_Param","DISPLAY_NAME", displayName,11);
	}

	public static BeanPredicate displayNameNotContains(String displayName)
	{
		return new BeanPredicate("User_Connector_Auth_Param","DISPLAY_NAME", displayName,13);
	}

	public static BeanPredicate displayNameStartsWith(String displayName)
	{
		return new BeanPredicate("User_Connector_Auth_Param","DISPLAY_NAME", displayName,10);
	}

	public static BeanPredicate displayNameEqual(String displayName)
	{
		return new BeanPredicate("User_Connector_Auth_Param","DISPLAY_NAME", displayName,0);
	}

	public static BeanPredicate displayNameIn(List<String> displayName)
	{
		return new BeanPredicate("User_Connector_Auth_Param","DISPLAY_NAME", displayName,8);
	}

	public static BeanPredicate displayNameNotEqual(String displayName)
	{
		return new BeanPredicate("User_Connector_Auth_Param","DISPLAY_NAME", displayName,1);
	}

	public static BeanPredicate displayNameNotIn(List<String> displayName)
	{
		return new BeanPredicate("User_Connector_Auth_Param","DISPLAY_NAME", displayName,9);
	}

	public static BeanPredicate linkNameContains(String linkName)
	{
		return new BeanPredicate("User_Connector_Auth_Param","LINK_NAME", linkName,12);
	}

	public static BeanPredicate linkNameEndsWith(String linkName)
	{
		return new BeanPredicate("User_Connector_Auth_Param","LINK_NAME", linkName,11);
	}

	public static BeanPredicate linkNameNotContains(String linkName)
	{
		return new BeanPredicate("User_Connector_Auth_Param","LINK_NAME", linkName,13);
	}

	public static BeanPredicate linkNameStartsWith(String linkName)
	{
		return new BeanPredicate("User_Connector_Auth_Param","LINK_NAME", linkName,10);
	}

	public static BeanPredicate linkNameEqual(String linkName)
	{
		return new BeanPredicate("User_Connector_Auth_Param","LINK_NAME", linkName,0);
	}

	public static BeanPredicate linkNameIn(List<String> linkName)
	{
		return new BeanPredicate("User_Connector_Auth_Param","LINK_NAME", linkName,8);
	}

	public static BeanPredicate linkNameNotEqual(String linkName)
	{
		return new BeanPredicate("User_Connector_Auth_Param","LINK_NAME", linkName,1);
	}

	public static BeanPredicate linkNameNotIn(List<String> linkName)
	{
		return new BeanPredicate("User_Connector_Auth_Param","LINK_NAME", linkName,9);
	}

	public static BeanPredicate apiLinkNameContains(String apiLinkName)
	{
		return new BeanPredicate("User_Connector_Auth_Param","API_LINK_NAME", apiLinkName,12);
	}

	public static BeanPredicate apiLinkNameEndsWith(String apiLinkName)
	{
		return new BeanPredicate("User_Connector_Auth_Param","API_LINK_NAME", apiLinkName,11);
	}

	public static BeanPredicate apiLinkNameNotContains(String apiLinkName)
	{
		return new BeanPredicate("User_Connector_Auth_Param","API_LINK_NAME", apiLinkName,13);
	}

	public static BeanPredicate apiLinkNameStartsWith(String apiLinkName)
	{
		return new BeanPredicate("User_Connector_Auth_Param","API_LINK_NAME", apiLinkName,10);
	}

	public static BeanPredicate apiLinkNameEqual(String apiLinkName)
	{
		return new BeanPredicate("User_Connector_Auth_Param","API_LINK_NAME", apiLinkName,0);
	}

	public static BeanPredicate apiLinkNameIn(List<String> apiLinkName)
	{
		return new BeanPredicate("User_Connector_Auth_Param","API_LINK_NAME", apiLinkName,8);
	}

	public static BeanPredicate apiLinkNameNotEqual(String apiLinkName)
	{
		return new BeanPredicate("User_Connector_Auth_Param","API_LINK_NAME", apiLinkName,1);
	}

	public static BeanPredicate apiLinkNameNotIn(List<String> apiLinkName)
	{
		return new BeanPredicate("User_Connector_Auth_Param","API_LINK_NAME", apiLinkName,9);
	}

	/**
	 * Integer columns get the same equality, ordering and membership factories as the Long
	 * columns.
	 */
	public static BeanPredicate paramLocationEqual(Integer paramLocation)
	{
		return new BeanPredicate("User_Connector_Auth_Param","PARAM_LOCATION", paramLocation,0);
	}

	public static BeanPredicate paramLocationGreaterThanOrEqual(Integer paramLocation)
	{
		return new BeanPredicate("User_Connector_Auth_Param","PARAM_LOCATION", paramLocation,4);
	}

	public static BeanPredicate paramLocationGreaterThan(Integer paramLocation)
	{
		return new BeanPredicate("User_Connector_Auth_Param","PARAM_LOCATION", paramLocation,5);
	}

	public static BeanPredicate paramLocationIn(List<Integer> paramLocation)
	{
		return new BeanPredicate("User_Connector_Auth_Param","PARAM_LOCATION", paramLocation,8);
	}

	public static BeanPredicate paramLocationLessThanOrEqual(Integer paramLocation)
	{
		return new BeanPredicate("User_Connector_Auth_Param","PARAM_LOCATION", paramLocation,6);
	}

	public static BeanPredicate paramLocationLessThan(Integer paramLocation)
	{
		return new BeanPredicate("User_Connector_Auth_Param","PARAM_LOCATION", paramLocation,7);
	}

	public static BeanPredicate paramLocationNotEqual(Integer paramLocation)
	{
		return new BeanPredicate("User_Connector_Auth_Param","PARAM_LOCATION", paramLocation,1);
	}

	public static BeanPredicate paramLocationNotIn(List<Integer> paramLocation)
	{
		return new BeanPredicate("User_Connector_Auth_Param","PARAM_LOCATION", paramLocation,9);
	}

	/**
	 * Boolean columns get only equal, in, not-equal and not-in factories, matching the four codes
	 * evaluate accepts for them.
	 */
	public static BeanPredicate isMandatoryEqual(Boolean isMandatory)
	{
		return new BeanPredicate("User_Connector_Auth_Param","IS_MANDATORY", isMandatory,0);
	}

	public static BeanPredicate isMandatoryIn(List<Boolean> isMandatory)
	{
		return new BeanPredicate("User_Connector_Auth_Param","IS_MANDATORY", isMandatory,8);
	}

	public static BeanPredicate isMandatoryNotEqual(Boolean isMandatory)
	{
		return new BeanPredicate("User_Connector_Auth_Param","IS_MANDATORY", isMandatory,1);
	}

	public static BeanPredicate isMandatoryNotIn(List<Boolean> isMandatory)
	{
		return new BeanPredicate("User_Connector_Auth_Param","IS_MANDATORY", isMandatory,9);
	}

	public static BeanPredicate isPrimaryEqual(Boolean isPrimary)
	{
		return new BeanPredicate("User_Connector_Auth_Param","IS_PRIMARY", isPrimary,0);
	}

	public static BeanPredicate isPrimaryIn(List<Boolean> isPrimary)
	{
		return new BeanPredicate("User_Connector_Auth_Param","IS_PRIMARY", isPrimary,8);
	}

	public static BeanPredicate isPrimaryNotEqual(Boolean isPrimary)
	{
		return new BeanPredicate("User_Connector_Auth_Param","IS_PRIMARY", isPrimary,1);
	}

	public static BeanPredicate isPrimaryNotIn(List<Boolean> isPrimary)
	{
		return new BeanPredicate("User_Connector_Auth_Param","IS_PRIMARY", isPrimary,9);
	}

	public static BeanPredicate dataTypeEqual(Integer dataType)
	{
		return new BeanPredicate("User_Connector_Auth_Param","DATA_TYPE", dataType,0);
	}

	public static BeanPredicate dataTypeGreaterThanOrEqual(Integer dataType)
	{
		return new BeanPredicate("User_Connector_Auth_Param","DATA_TYPE", dataType,4);
	}

	public static BeanPredicate dataTypeGreaterThan(Integer dataType)
	{
		return new BeanPredicate("User_Connector_Auth_Param","DATA_TYPE", dataType,5);
	}

	public static BeanPredicate dataTypeIn(List<Integer> dataType)
	{
		return new BeanPredicate("User_Connector_Auth_Param","DATA_TYPE", dataType,8);
	}

	public static BeanPredicate dataTypeLessThanOrEqual(Integer dataType)
	{
		return new BeanPredicate("User_Connector_Auth_Param","DATA_TYPE", dataType,6);
	}

	public static BeanPredicate dataTypeLessThan(Integer dataType)
	{
		return new BeanPredicate("User_Connector_Auth_Param","DATA_TYPE", dataType,7);
	}

	public static BeanPredicate dataTypeNotEqual(Integer dataType)
	{
		return new BeanPredicate("User_Connector_Auth_Param","DATA_TYPE", dataType,1);
	}

	public static BeanPredicate dataTypeNotIn(List<Integer> dataType)
	{
		return new BeanPredicate("User_Connector_Auth_Param","DATA_TYPE", dataType,9);
	}

	public static BeanPredicate helpTextContains(String helpText)
	{
		return new BeanPredicate("User_Connector_Auth_Param","HELP_TEXT", helpText,12);
	}

	public static BeanPredicate helpTextEndsWith(String helpText)
	{
		return new BeanPredicate("User_Connector_Auth_Param","HELP_TEXT", helpText,11);
	}

	public static BeanPredicate helpTextNotContains(String helpText)
	{
		return new BeanPredicate("User_Connector_Auth_Param","HELP_TEXT", helpText,13);
	}

	public static BeanPredicate helpTextStartsWith(String helpText)
	{
		return new BeanPredicate("User_Connector_Auth_Param","HELP_TEXT", helpText,10);
	}

	public static BeanPredicate helpTextEqual(String helpText)
	{
		return new BeanPredicate("User_Connector_Auth_Param","HELP_TEXT", helpText,0);
	}

	public static BeanPredicate helpTextIn(List<String> helpText)
	{
		return new BeanPredicate("User_Connector_Auth_Param","HELP_TEXT", helpText,8);
	}

	public static BeanPredicate helpTextNotEqual(String helpText)
	{
		return new BeanPredicate("User_Connector_Auth_Param","HELP_TEXT", helpText,1);
	}

	public static BeanPredicate helpTextNotIn(List<String> helpText)
	{
		return new BeanPredicate("User_Connector_Auth_Param","HELP_TEXT", helpText,9);
	}

	public static BeanPredicate isVisibleEqual(Boolean isVisible)
	{
		return new BeanPredicate("User_Connector_Auth_Param","IS_VISIBLE", isVisible,0);
	}

	public static BeanPredicate isVisibleIn(List<Boolean> isVisible)
	{
		return new BeanPredicate("User_Connector_Auth_Param","IS_VISIBLE", isVisible,8);
	}

	public static BeanPredicate isVisibleNotEqual(Boolean isVisible)
	{
		return new BeanPredicate("User_Connector_Auth_Param","IS_VISIBLE", isVisible,1);
	}

	public static BeanPredicate isVisibleNotIn(List<Boolean> isVisible)
	{
		return new BeanPredicate("User_Connector_Auth_Param","IS_VISIBLE", isVisible,9);
	}

	/**
	 * Returns the Join, that joins User_Connector_Auth_Param & User_Connector entities
	 */
	public static Join getConnectorIdJoin (int joinType)
	{
		// User_Connector goes in the first (base) table position and this table in the second,
		// both joined on CONNECTOR_ID; joinType is passed to Join unchanged.
		String[] baseColumns = {"CONNECTOR_ID"};
		String[] refColumns = {"CONNECTOR_ID"};
		
		return new Join("User_Connector","User_Connector_Auth_Param", baseColumns,refColumns, joinType);
	}

	/**
	 * Returns the Join, that joins the User_Connector entity with User_Connector_Auth_Param entity
	 */	 
	public static Join getReversedConnectorIdJoin (int joinType)
	{
		String[] refColumns = {"CONNECTOR_ID"};
		String[] baseColumns = {"CONNECTOR_ID"};
		
		// Same column pair with the two tables swapped, so this table takes the first position.
		return new Join("User_Connector_Auth_Param","User_Connector", baseColumns,refColumns, joinType);
	}

	/**
	 * Returns the Join, that joins User_Connector_Auth_Param & User_Connector entities
	 */
	public static Join getConnectorIdJoin (int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"CONNECTOR_ID"};
		String[] refColumns = {"CONNECTOR_ID"};
		
		Table baseTable = null;
		Table refTable = null;
		
		// A null or empty alias falls back to the bare table name; otherwise the table is created
		// under the given alias.
		if (baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table ("User_Connector");
		}
		else
		{
			baseTable = new Table ("User_Connector",baseTableAlias);
		}
					
		if (refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table ("User_Connector_Auth_Param");
		}
		else
		{
			refTable = new Table ("User_Connector_Auth_Param",refTableAlias);
		}		
		// baseTableAlias applies to User_Connector and refTableAlias to this table in this
		// overload.
		return new Join(baseTable,refTable, baseColumns,refColumns, joinType);
	}

	/**
	 * Returns the Join, that joins the User_Connector entity with User_Connector_Auth_Param entity
	 */	 
	public static Join getReversedConnectorIdJoin (int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"CONNECTOR_ID"};
		String[] baseColumns = {"CONNECTOR_ID"};
		
		Table baseTable = null;
		Table refTable = null;
		
		// In the reversed form, refTableAlias names User_Connector and baseTableAlias names this
		// table, the opposite of the forward overload. Callers must swap their alias arguments
		// when switching between the two.
		if (refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table ("User_Connector");
		}
		else
		{
			refTable = new Table ("User_Connector",refTableAlias);
		}
		
		if (baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table ("User_Connector_Auth_Param");
		}
		else
		{
			baseTable = new Table ("User_Connector_Auth_Param",baseTableAlias);
		}
					
		// The tables are passed in the reversed order, with this table as the base, and the
		// CONNECTOR_ID column pairing is kept.
		return new Join(baseTable,refTable, baseColumns,refColumns, joinType);
	}

}
