/*
 * Holds one row of the Application_Rebranding table as an in-memory entity with four columns:
 * APPLICATION_ID is the single primary key, and LOGO, FAVICON and CUSTOM_DOMAIN are strings.
 * Values come in through update (from a persistence Row or a positional EntityRow) or through the
 * copy constructor. They go out through get, getRowWithPK, toString and the Externalizable stream
 * form. updateRelations uses the owning EntityDataSet to find the WebApplication with the same
 * APPLICATION_ID and record the link, so parentDataSet must be set before it runs when an id is
 * present. Static factories build BeanPredicate filters and Join objects with the same numeric
 * operation codes that evaluate interprets, while equality, hashing and the nested key class all
 * rest on APPLICATION_ID alone.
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
  *This class represents the entity Application_Rebranding.
  */

public class Application_Rebranding implements Entity , Externalizable
{
	/**
	 * Serialization version of the class; a stream written under a different value is rejected on
	 * reading with InvalidClassException.
	 */
	static final long serialVersionUID = -261932751L;
	/**
	 * Cache for hashCode(), where -1 means not yet computed; every constructor resets it to that
	 * value.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, used by updateRelations to look up the related WebApplication and register
	 * the link; writeExternal does not write it.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	  *This is the constructor of the class Application_Rebranding.
	  */
	
	public Application_Rebranding()
	{
		// Externalizable creates the instance through this constructor before readExternal fills
		// the fields, so parentDataSet stays null on deserialized entities.
		this.hashCode = -1;
	}
	
	public Application_Rebranding(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	public Application_Rebranding(EntityDataSet parentDataSet, Application_Rebranding copied)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		// Only the four column values are copied, not applicationIdBean, so a copy has no
		// WebApplication link until updateRelations runs against its new parent set.
		applicationId = copied.getApplicationId();
		logo = copied.getLogo();
		favicon = copied.getFavicon();
		customDomain = copied.getCustomDomain();
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy is attached to the given data set, not to this entity's own parent.
		return new Application_Rebranding(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Application_Rebranding";
	}
	
	@Override
	public EntityDataSet getParentDataSet() 
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Shared list of primary-key column names; getPKColumnDetails hands out this same array rather
	 * than a copy.
	 */
	private static String[] pkColumns = {"APPLICATION_ID"};
	private Long applicationId;
	private String logo;
	private String favicon;
	private String customDomain;
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	public static boolean isPrimaryKey(String... keys)
	{
		// Returns true only when every given name is a key column, so
		// isPrimaryKey("APPLICATION_ID", "LOGO") returns false at the second name; with no
		// arguments the loop never runs and the result is true.
		for(int i = 0; i < keys.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	  *  Column value getter of the table -Application_Rebranding.
	  */
	
	@Override
	public Object get(String columnName)
	{
		// Column names are matched exactly and case-sensitively; an unknown name returns null,
		// just as a known column whose value is null does.
		if("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}
		else if("LOGO".equals(columnName))
		{
			return getLogo();
		}
		else if("FAVICON".equals(columnName))
		{
			return getFavicon();
		}
		else if("CUSTOM_DOMAIN".equals(columnName))
		{
			return getCustomDomain();
		}
		return null;
	}
	
	/**
	  *  Setter of the field -applicationId
	  * Column represents -APPLICATION_ID
	  */
	public void setApplicationId(Long applicationId)
	{
		// Changing the id clears neither applicationIdBean nor an already cached hashCode.
		this.applicationId = applicationId;
	}
	
	/**
	  * Column represents -APPLICATION_ID
	  */
	public Long getApplicationId()
	{
		return applicationId;
	}
	
	/**
	  * Column represents -LOGO
	  * Type is -String(VARCHAR)
	  */
	
	public void setLogo(String logo)
	{
		this.logo = logo;
	}
	
	/**
	  *
	  * This method returns the logo.
	  * @return String
	  */
	public String getLogo()
	{
		return logo;
	}
	
	/**
	  * Column represents -FAVICON
	  * Type is -String(VARCHAR)
	  */
	
	public void setFavicon(String favicon)
	{
		this.favicon = favicon;
	}
	
	/**
	  *
	  * This method returns the favicon.
	  * @return String
	  */
	public String getFavicon()
	{
		return favicon;
	}
	
	/**
	  * Column represents -CUSTOM_DOMAIN
	  * Type is -String(VARCHAR)
	  */
	
	public void setCustomDomain(String customDomain)
	{
		this.customDomain = customDomain;
	}
	
	/**
	  *
	  * This method returns the customDomain.
	  * @return String
	  */
	public String getCustomDomain()
	{
		return customDomain;
	}
	
	
	
	/**
	  *  Primary key row getter of the table -Application_Rebranding.
	  */
	
	@Override
	public Row getRowWithPK()
	{
		// The row carries only the key column, which is enough to identify the record in the
		// table.
		Row row = new Row(getTableNameInDataBase());
		
		row.set("APPLICATION_ID", applicationId);
		
		return row;
	}
	
	/**
	  *  Primary Key Constraint criteria getter of the table -Application_Rebranding.
	  */
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column APPLICATION_IDColumn = new Column("Application_Rebranding", "APPLICATION_ID");
		// Comparator code 0 is the same code this class uses for equality in evaluate and in its
		// predicate factories; a null applicationId is passed through unchanged.
		pkCriteria = new Criteria(APPLICATION_IDColumn, applicationId, 0);
		return pkCriteria;
	}
	
	/**
	  *  Primary Key Constraint EntityKey getter of the Entity -Application_Rebranding.
	  */
	
	@Override
	public EntityKey getPrimaryKey()
	{
		// The key takes a primitive long, so unboxing a null applicationId here throws
		// NullPointerException; the id must be set first.
		return new ApplicationRebrandingEntityKey(applicationId);
	}
	
	/**
	  *  WebApplication relation of the table Application_Rebranding.
	  */
		
	private WebApplication applicationIdBean;
	
	/**
	 * Sets only this side of the link, whereas updateRelations also registers the pair with the
	 * parent data set.
	 */
	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean = applicationIdBean;
	}
	
	/**
	  *  WebApplication relation getter of the table Application_Rebranding.
	  */
		
	public WebApplication getApplicationIdBean()
	{
		return applicationIdBean;
	}
	
	@Override
	public void updateRelations()
	{
		// Stays null when applicationId is null or no matching WebApplication exists; in that case
		// the existing applicationIdBean is left as it was and no index entry is made.
		WebApplication applicationRebrandingFkEntity = null;
		
		if(applicationId != null)
		{
			// Direct key lookup is used when APPLICATION_ID is WebApplication's primary key;
			// otherwise the data set is searched with an equality predicate on that column.
			if(WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(applicationId);
				applicationRebrandingFkEntity = (WebApplication)parentDataSet.getEntity(WebApplication.class.getSimpleName(), key);
			}
			else
			{
				BeanPredicate applicationRebrandingFkPredicate = WebApplication.applicationIdEqual(applicationId);
				applicationRebrandingFkEntity = (WebApplication)parentDataSet.getEntity(applicationRebrandingFkPredicate);
			}
		}			

		if(applicationRebrandingFkEntity != null)
		{
			setApplicationIdBean(applicationRebrandingFkEntity);
			// Registers the pairing with the parent data set under the APPLICATION_ID column,
			// alongside setting the bean on this side.
			parentDataSet.updateRelationIndex(applicationRebrandingFkEntity, this, "APPLICATION_ID");
		}
		
	}
	
	/**
	  *  This method returns the predicate object for the primary keys of the entity -Application_Rebranding.
	  *  @return Predicate predicate for updating primary key.
	  */
	
	public static Predicate getPKPredicate(Long applicationId)
	{
		// Wraps the single key predicate in an all-of predicate, so it matches only entities whose
		// APPLICATION_ID equals the argument.
		return PredicateUtils.allPredicate(new Predicate[]{applicationIdEqual(applicationId)});
	}
	
	/**
	  *  This method updates the fields from the given row of the table -Application_Rebranding.
	  */
	
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves all fields unchanged.
		if(row == null)
		{
			return;
		}
		// Compares the row's original table name, so a row from another table throws before any
		// field is overwritten.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to the field type, so a column holding another type throws
		// ClassCastException partway through, with the earlier fields already set.
		setApplicationId((Long)row.get("APPLICATION_ID"));
		setLogo((String)row.get("LOGO"));
		setFavicon((String)row.get("FAVICON"));
		setCustomDomain((String)row.get("CUSTOM_DOMAIN"));
	}
	
	/**
	  *  This method updates the fields from the given entity row; when only some columns are present, only those are set.
	  */
	
	@Override
	public void update(EntityRow row) throws SQLException
	{
		// Positions 0 to 3 map to APPLICATION_ID, LOGO, FAVICON and CUSTOM_DOMAIN in that order; a
		// null row is ignored.
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When all values are present every field is overwritten; otherwise only present
			// positions are set, so a row carrying only position 2 changes favicon and keeps the
			// other three fields.
			if(row.allColumnValuesPresent())
			{
				setApplicationId((Long)row.get(0));
				setLogo((String)row.get(1));
				setFavicon((String)row.get(2));
				setCustomDomain((String)row.get(3));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setApplicationId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setLogo((String)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setFavicon((String)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					setCustomDomain((String)row.get(3));
				}
			}
		}
	}
	
	/**
	  *  This method evaluates a predicate on the value of the given column.
	  *  @param columnName is name of the field(Column Name).
	  *  @param value is value to evaluated in Predicate.
	  *  @param operation is operation type(Eg:- EQUAL, GREATERTHAN, LESSTHAN, IN, NOT IN, STARTS_WITH, ENDS_WITH) to evaluate predicate.
	  *  @return boolean predicate result
	  */
	@Override
	public boolean evaluate(String columnName, Object value, int operation)
	{
		// Operation codes follow the switch cases: 0 equal, 1 not equal, 4 greater or equal, 5
		// greater, 6 less or equal, 7 less, 8 in, 9 not in, plus, for the string columns only, 10
		// starts with, 11 ends with, 12 contains and 13 not contains.
		if("APPLICATION_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(getApplicationId(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getApplicationId(), value);
				}
				case 4 :
				{
					// Range operations cast the value to the column type, so passing another type
					// throws ClassCastException rather than returning false.
					Long operand = (Long)value;
					return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), operand);
				}
				case 5 :
				{
					Long operand = (Long)value;
					return BeanPredicateUtil.greaterThan(getApplicationId(), operand);
				}
				case 6 :
				{
					Long operand = (Long)value;
					return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), operand);
				}
				case 7 :
				{
					Long operand = (Long)value;
					return BeanPredicateUtil.lessThan(getApplicationId(), operand);
				}
				case 8 :
				{
					// In and not-in expect a Collection of candidate values as the value argument.
					Collection operands = (Collection) value;
					return BeanPredicateUtil.in(getApplicationId(),operands);
				}
				case 9 :
				{
					Collection operands = (Collection) value;
					return BeanPredicateUtil.notIn(getApplicationId(),operands);
				}
				
			}
		}
		else if("LOGO".equals(columnName))
		{
			switch(operation)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(getLogo(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getLogo(), value);
				}
				case 4 :
				{
					String operand = (String)value;
					return BeanPredicateUtil.greaterThanOrEqual(getLogo(), operand);
				}
				case 5 :
				{
					String operand = (String)value;
					return BeanPredicateUtil.greaterThan(getLogo(), operand);
				}
				case 6 :
				{
					String operand = (String)value;
					return BeanPredicateUtil.lessThanOrEqual(getLogo(), operand);
				}
				case 7 :
				{
					String operand = (String)value;
					return BeanPredicateUtil.lessThan(getLogo(), operand);
				}
				case 8 :
				{
					Collection operands = (Collection) value;
					return BeanPredicateUtil.in(getLogo(),operands);
				}
				case 9 :
				{
					Collection operands = (Collection) value;
					return BeanPredicateUtil.notIn(getLogo(),operands);
				}
				case 10 :
				{
					String operand = (String)value;
					return BeanPredicateUtil.startsWith(getLogo(),operand);
				}
				case 11 :
				{
					String operand = (String)value;
					return BeanPredicateUtil.endsWith(getLogo(),operand);
				}
				case 12 :
				{
					String operand = (String)value;
					return BeanPredicateUtil.contains(getLogo(),operand);
				}
				case 13 :
				{
					String operand = (String)value;
					return BeanPredicateUtil.notContains(getLogo(),operand);
				}
			}
		}
		else if("FAVICON".equals(columnName))
		{
			switch(operation)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(getFavicon(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getFavicon(), value);
				}
				case 4 :
				{
					String operand = (String)value;
					return BeanPredicateUtil.greaterThanOrEqual(getFavicon(), operand);
				}
				case 5 :
				{
					String operand = (String)value;
					return BeanPredicateUtil.greaterThan(getFavicon(), operand);
				}
				case 6 :
				{
					String operand = (String)value;
					return BeanPredicateUtil.lessThanOrEqual(getFavicon(), operand);
				}
				case 7 :
				{
					String operand = (String)value;
					return BeanPredicateUtil.lessThan(getFavicon(), operand);
				}
				case 8 :
				{
					Collection operands = (Collection) value;
					return BeanPredicateUtil.in(getFavicon(),operands);
				}
				case 9 :
				{
					Collection operands = (Collection) value;
					return BeanPredicateUtil.notIn(getFavicon(),operands);
				}
				case 10 :
				{
					String operand = (String)value;
					return BeanPredicateUtil.startsWith(getFavicon(),operand);
				}
				case 11 :
				{
					String operand = (String)value;
					return BeanPredicateUtil.endsWith(getFavicon(),operand);
				}
				case 12 :
				{
					String operand = (String)value;
					return BeanPredicateUtil.contains(getFavicon(),operand);
				}
				case 13 :
				{
					String operand = (String)value;
					return BeanPredicateUtil.notContains(getFavicon(),operand);
				}
			}
		}
		else if("CUSTOM_DOMAIN".equals(columnName))
		{
			switch(operation)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(getCustomDomain(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getCustomDomain(), value);
				}
				case 4 :
				{
					String operand = (String)value;
					return BeanPredicateUtil.greaterThanOrEqual(getCustomDomain(), operand);
				}
				case 5 :
				{
					String operand = (String)value;
					return BeanPredicateUtil.greaterThan(getCustomDomain(), operand);
				}
				case 6 :
				{
					String operand = (String)value;
					return BeanPredicateUtil.lessThanOrEqual(getCustomDomain(), operand);
				}
				case 7 :
				{
					String operand = (String)value;
					return BeanPredicateUtil.lessThan(getCustomDomain(), operand);
				}
				case 8 :
				{
					Collection operands = (Collection) value;
					return BeanPredicateUtil.in(getCustomDomain(),operands);
				}
				case 9 :
				{
					Collection operands = (Collection) value;
					return BeanPredicateUtil.notIn(getCustomDomain(),operands);
				}
				case 10 :
				{
					String operand = (String)value;
					return BeanPredicateUtil.startsWith(getCustomDomain(),operand);
				}
				case 11 :
				{
					String operand = (String)value;
					return BeanPredicateUtil.endsWith(getCustomDomain(),operand);
				}
				case 12 :
				{
					String operand = (String)value;
					return BeanPredicateUtil.contains(getCustomDomain(),operand);
				}
				case 13 :
				{
					String operand = (String)value;
					return BeanPredicateUtil.notContains(getCustomDomain(),operand);
				}
			}
		}
		// Reached for an unknown column name or any operation code without a case, such as 10 for
		// APPLICATION_ID or 2 for any column, so those evaluate to false.
		return false;
	}
	
	/**
	  * This method compares entities of the table -Application_Rebranding by their primary key.
	  * @param object the entity to compare with.
	  */
	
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
		if(!(object instanceof Application_Rebranding))
		{
			return false;
		}
		Application_Rebranding passedApplication_Rebranding = (Application_Rebranding) object;
		
		boolean isPassedApplicationIdNull = passedApplication_Rebranding.getApplicationId() == null;
		boolean isThisApplicationIdNull = this.applicationId == null;
		
		// Only APPLICATION_ID is compared: two entities with the same id but different logos are
		// equal, and two entities that both have a null id are also equal.
		if(!isPassedApplicationIdNull && !isThisApplicationIdNull)
		{
			if(!(passedApplication_Rebranding.getApplicationId().equals(this.applicationId)))
			{
				return false;
			}
		}
		else if(isPassedApplicationIdNull != isThisApplicationIdNull)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	  * This method returns the hash code value of the entity of the table -Application_Rebranding.
	  */
	
	@Override
	public int hashCode()
	{
		// Starting from the -1 marker, a non-null id adds its hash, so applicationId 5 gives -1 +
		// 5 = 4, while a null id leaves -1, matching equals treating all null ids alike. Once
		// computed, the value is kept; id 0 also yields -1 and is simply recomputed to the same
		// result on each call.
		if(this.hashCode == -1)
		{
			if(applicationId != null)
			{
				this.hashCode += applicationId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	  *This method returns the String representation of this class
	  */
	@Override
	public String toString()
	{
		// Produces text such as
		// Application_Rebranding={APPLICATION_ID=7,LOGO=a.png,FAVICON=null,CUSTOM_DOMAIN=null},
		// with null values printed as the word null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(getApplicationId());
		sb.append(comma);
		sb.append("LOGO");
		sb.append(equal);
		sb.append(getLogo());
		sb.append(comma);
		sb.append("FAVICON");
		sb.append(equal);
		sb.append(getFavicon());
		sb.append(comma);
		sb.append("CUSTOM_DOMAIN");
		sb.append(equal);
		sb.append(getCustomDomain());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	  * This method writes the entity to the specified object output.
	  * @param out the output to write to
	  */
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written as a marker byte, either 112 for null or 115 followed by the
		// value, in the fixed order APPLICATION_ID, LOGO, FAVICON, CUSTOM_DOMAIN, which
		// readExternal must mirror exactly.
		if(applicationId == null)
		{
			out.writeByte(112);
		}
		else 
		{
			out.writeByte(115);
			out.writeLong(applicationId);
		}
		if(logo == null)
		{
			out.writeByte(112);
		}
		else 
		{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding of a string
			// exceeds 65535 bytes.
			out.writeUTF(logo);
		}
		if(favicon == null)
		{
			out.writeByte(112);
		}
		else 
		{
			out.writeByte(115);
			out.writeUTF(favicon);
		}
		if(customDomain == null)
		{
			out.writeByte(112);
		}
		else 
		{
			out.writeByte(115);
			out.writeUTF(customDomain);
		}
	}
	
	/**
	  * This method reads the entity from the specified object input.
	  * @param in the input to read from
	  */
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 112 is taken to mean a value follows. A field whose marker is 112
		// is left untouched, which is null on an instance made by the no-argument constructor, and
		// parentDataSet and applicationIdBean are not restored.
		if(in.readByte() != 112)
		{
			applicationId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			logo = in.readUTF();
		}
		if(in.readByte() != 112)
		{
			favicon = in.readUTF();
		}
		if(in.readByte() != 112)
		{
			customDomain = in.readUTF();
		}
	}
	
	/**
	  * This method returns predicate for applicationId
	  * @param applicationId to evaluate in predicate.
	  */
	
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		// BeanPredicate takes the table name, the column, the operand and one of the operation
		// codes that evaluate handles; this one uses 0 for equality.
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","APPLICATION_ID",applicationId,0);
		return predicate;
	}
	
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","APPLICATION_ID",applicationId,4);
		return predicate;
	}
	
	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","APPLICATION_ID",applicationId,5);
		return predicate;
	}
	
	/**
	 * The list holds the candidate ids and is matched with code 8, while applicationIdNotIn uses
	 * code 9 with the same list form.
	 */
	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","APPLICATION_ID",applicationId,8);
		return predicate;
	}
	
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","APPLICATION_ID",applicationId,6);
		return predicate;
	}
	
	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","APPLICATION_ID",applicationId,7);
		return predicate;
	}
	
	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","APPLICATION_ID",applicationId,1);
		return predicate;
	}
	
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","APPLICATION_ID",applicationId,9);
		return predicate;
	}
		
	/**
	  * This method returns predicate for logo
	  * @param logo to evaluate in predicate.
	  */
	
	public static BeanPredicate logoContains(String logo)
	{
		// String columns also offer the text operations 10 to 13, which evaluate implements only
		// for LOGO, FAVICON and CUSTOM_DOMAIN.
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","LOGO",logo,12);
		return predicate;
	}
	
	public static BeanPredicate logoEndsWith(String logo)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","LOGO",logo,11);
		return predicate;
	}
	
	public static BeanPredicate logoNotContains(String logo)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","LOGO",logo,13);
		return predicate;
	}
	
	public static BeanPredicate logoStartsWith(String logo)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","LOGO",logo,10);
		return predicate;
	}
	
	public static BeanPredicate logoEqual(String logo)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","LOGO",logo,0);
		return predicate;
	}
	
	public static BeanPredicate logoIn(List<String> logo)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","LOGO",logo,8);
		return predicate;
	}
	
	public static BeanPredicate logoNotEqual(String logo)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","LOGO",logo,1);
		return predicate;
	}
	
	public static BeanPredicate logoNotIn(List<String> logo)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","LOGO",logo,9);
		return predicate;
	}
		
	/**
	  * This method returns predicate for favicon
	  * @param favicon to evaluate in predicate.
	  */
	
	public static BeanPredicate faviconContains(String favicon)
	{
		// The FAVICON factories mirror the LOGO ones, using the same operation code for each
		// operation.
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","FAVICON",favicon,12);
		return predicate;
	}
	
	public static BeanPredicate faviconEndsWith(String favicon)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","FAVICON",favicon,11);
		return predicate;
	}
	
	public static BeanPredicate faviconNotContains(String favicon)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","FAVICON",favicon,13);
		return predicate;
	}
	
	public static BeanPredicate faviconStartsWith(String favicon)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","FAVICON",favicon,10);
		return predicate;
	}
	
	public static BeanPredicate faviconEqual(String favicon)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","FAVICON",favicon,0);
		return predicate;
	}
	
	public static BeanPredicate faviconIn(List<String> favicon)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","FAVICON",favicon,8);
		return predicate;
	}
	
	public static BeanPredicate faviconNotEqual(String favicon)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","FAVICON",favicon,1);
		return predicate;
	}
	
	public static BeanPredicate faviconNotIn(List<String> favicon)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","FAVICON",favicon,9);
		return predicate;
	}
		
	/**
	  * This method returns predicate for customDomain
	  * @param customDomain to evaluate in predicate.
	  */
	
	public static BeanPredicate customDomainContains(String customDomain)
	{
		// The CUSTOM_DOMAIN factories mirror the LOGO ones, using the same operation code for each
		// operation.
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","CUSTOM_DOMAIN",customDomain,12);
		return predicate;
	}
	
	public static BeanPredicate customDomainEndsWith(String customDomain)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","CUSTOM_DOMAIN",customDomain,11);
		return predicate;
	}
	
	public static BeanPredicate customDomainNotContains(String customDomain)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","CUSTOM_DOMAIN",customDomain,13);
		return predicate;
	}
	
	public static BeanPredicate customDomainStartsWith(String customDomain)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","CUSTOM_DOMAIN",customDomain,10);
		return predicate;
	}
	
	public static BeanPredicate customDomainEqual(String customDomain)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","CUSTOM_DOMAIN",customDomain,0);
		return predicate;
	}
	
	public static BeanPredicate customDomainIn(List<String> customDomain)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","CUSTOM_DOMAIN",customDomain,8);
		return predicate;
	}
	
	public static BeanPredicate customDomainNotEqual(String customDomain)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","CUSTOM_DOMAIN",customDomain,1);
		return predicate;
	}
	
	public static BeanPredicate customDomainNotIn(List<String> customDomain)
	{
		BeanPredicate predicate = new BeanPredicate("Application_Rebranding","CUSTOM_DOMAIN",customDomain,9);
		return predicate;
	}
		
	/**
	  * This method returns Join for applicationId
	  */
	
	public static Join getApplicationIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		String[] refColumns = new String[]{"APPLICATION_ID"};
		// WebApplication is the base table and this table the referenced one, joined on
		// APPLICATION_ID on both sides; joinType is passed straight to Join.
		Join join = new Join("WebApplication","Application_Rebranding",baseColumns,refColumns, joinType);
		return join;
	}
	
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"APPLICATION_ID"};
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		// Same column pairing with the two tables swapped, making Application_Rebranding the base
		// table.
		Join join = new Join("Application_Rebranding","WebApplication",baseColumns,refColumns, joinType);
		return join;
	}
	
	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		String[] refColumns = new String[]{"APPLICATION_ID"};
		// A null or empty alias leaves that table unaliased, so one alias can be supplied without
		// the other.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Application_Rebranding") : new Table("Application_Rebranding", refTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns, joinType);
		return join;
	}
	
	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"APPLICATION_ID"};
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		// Here refTableAlias names WebApplication and baseTableAlias names Application_Rebranding,
		// the reverse of the aliased getApplicationIdJoin.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Application_Rebranding") : new Table("Application_Rebranding", baseTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns, joinType);
		return join;
	}
	
	/**
	 * Immutable key wrapping the primitive id; two keys are equal exactly when their ids are
	 * equal, and the hash is computed once in the constructor.
	 */
	public static class ApplicationRebrandingEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long applicationId;
		
		
		public ApplicationRebrandingEntityKey(long applicationId)
		{
			this.applicationId = applicationId;
			// Long.hashCode folds the high and low 32 bits together, so id 7 gives 7.
			hashCode = Long.hashCode(applicationId);
		}
		
		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// Comparing getClass rather than using instanceof means a subclass key never equals a
			// key of this class.
			if ((object == null) || (getClass() != object.getClass()))
			{
				return false;
			}
			ApplicationRebrandingEntityKey passedEntityKey = (ApplicationRebrandingEntityKey) object;
			if (applicationId != passedEntityKey.applicationId)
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
			// Prints the id in brackets, for example [7].
			return "[" + applicationId + "]";
		}
	}
}
