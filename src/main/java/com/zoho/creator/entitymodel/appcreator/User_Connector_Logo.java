/*
 * Holds one User_Connector_Logo record: a CONNECTOR_ID key and a LOGO_FILE_REFERENCE string. The
 * entity is filled from a persistence Row or an EntityRow, and it is kept in a parent
 * EntityDataSet. Once it is in that dataset, updateRelations links it to the matching
 * User_Connector entity. Static factories build BeanPredicate filters and Join objects over the
 * two columns, and evaluate answers those same comparator codes against the values held in memory.
 * Identity (equals, hashCode, the nested key, the PK Row and the PK Criteria) rests on connectorId
 * alone. The entity serializes itself field by field with a presence byte in front of each value.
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

public class User_Connector_Logo implements Entity, Externalizable 
{
	static final long serialVersionUID = 1430906237L;
	
	/**
	 * A value of -1 means the hash has not been computed yet; hashCode() fills it in on first use.
	 */
	private int hashCode = -1 ;	
	private EntityDataSet parentDataSet ;
	
	public User_Connector_Logo() 
	{
		hashCode = -1;
	}
	
	public User_Connector_Logo(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		
		hashCode = -1;
	}
	
	/**
	 * Copy constructor used by getCopy: it copies only the two persisted fields and resets the
	 * cached hash. The linked connectorIdBean is not carried over, so the copy needs
	 * updateRelations against its new dataset to be linked again.
	 */
	public User_Connector_Logo(EntityDataSet parentDataSet, User_Connector_Logo e) 
	{
		this.parentDataSet = parentDataSet;
		
		hashCode = -1;
		
		setConnectorId(e.getConnectorId());
		setLogoFileReference(e.getLogoFileReference());
	}
	
	/**
	 * Lookup key for this entity inside an EntityDataSet. Two keys are equal only when they are of
	 * exactly this class and hold the same connectorId; the hash is computed once, in the
	 * constructor.
	 */
	public static class UserConnectorLogoEntityKey implements EntityKey 
	{
		private final int hashCode;
		private final long connectorId;

		public UserConnectorLogoEntityKey(long connectorId) 
		{
			this.connectorId = connectorId;
			hashCode = Long.hashCode(connectorId); 
		}

		@Override
		public boolean equals(Object object) 
		{
			if (this == object) 
			{
				return true;
			}

			if (object == null || getClass() != object.getClass()) 
			{
				return false;
			}

			UserConnectorLogoEntityKey passedEntityKey = (UserConnectorLogoEntityKey) object;

			if (connectorId != passedEntityKey.connectorId) 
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
			// Renders as "[42]" for connectorId 42.
			return "["+connectorId+"]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) 
	{
		return new User_Connector_Logo(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() 
	{
		return "User_Connector_Logo";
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

    @Override
	public EntityKey getPrimaryKey() 
	{
    	// connectorId is a Long but the key takes a primitive long, so unboxing throws
    	// NullPointerException when the id has not been set.
    	return new UserConnectorLogoEntityKey(connectorId);
	}

	@Override
	public Row getRowWithPK() 
	{
		Row row = new Row("User_Connector_Logo");
		
		row.set("CONNECTOR_ID", connectorId);
		
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null;
		
		Column CONNECTOR_IDColumn = new Column("User_Connector_Logo","CONNECTOR_ID");
		
		pkCriteria = new Criteria(CONNECTOR_IDColumn,connectorId,0);		
		
		return pkCriteria;
	}

	/**
	 * The same array instance is handed out by getPKColumnDetails, so a caller that edits it also
	 * changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = { "CONNECTOR_ID" };
	
	// Persistance fields start from here 
	private Long connectorId = null;
	private String logoFileReference = null;
	
	// Transient fields start from here
	private User_Connector connectorIdBean;
	
	public static String[] getPKColumnDetails() 
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is a PK column: ("CONNECTOR_ID") gives true,
	 * ("CONNECTOR_ID", "LOGO_FILE_REFERENCE") gives false. An empty argument list skips the loop
	 * and gives true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++) 
		{
			if (!ArrayUtils.contains(pkColumns, keys[i])) 
			{
				return false;
			}
		}

		return true;
	}
	
    @Override
	public Object get(String columnName) 
	{		
    	// An unknown column name also returns null, so callers cannot tell it apart from a column
    	// whose value is null.
    	if("CONNECTOR_ID".equals(columnName))
    	{
    		return getConnectorId();
    	}
    	else if("LOGO_FILE_REFERENCE".equals(columnName))
    	{
    		return getLogoFileReference();
    	}
		
		return null;
	}	
	
    public void setConnectorId(Long connectorId)
    {
    	this.connectorId = connectorId;
    }
    
    public Long getConnectorId()
    {
    	return this.connectorId;
    }
    public void setLogoFileReference(String logoFileReference)
    {
    	this.logoFileReference = logoFileReference;
    }
    
    public String getLogoFileReference()
    {
    	return this.logoFileReference;
    }

	public void setConnectorIdBean(User_Connector connectorIdBean)
	{
		this.connectorIdBean = connectorIdBean;
	}

	public User_Connector getConnectorIdBean()
	{
		return connectorIdBean;
	}  	
	
	/**
	 * Wraps the single CONNECTOR_ID equality predicate in an all-of predicate, so it matches
	 * exactly when connectorId equals the given value.
	 */
	public static Predicate getPKPredicate(Long connectorId)  
	{					
		return PredicateUtils.allPredicate(new Predicate[] { connectorIdEqual(connectorId) });
	}
	
	//Update Calls
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the entity unchanged.
		if(row == null) 
		{
			return;
		}
		
		if(!(row.getOriginalTableName().equals(getTableNameInDataBase()))) 
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Both fields are overwritten with whatever the row returns, including null. The casts
		// need CONNECTOR_ID stored as a Long and LOGO_FILE_REFERENCE as a String, or a
		// ClassCastException is thrown.
		setConnectorId( (Long)row.get("CONNECTOR_ID") );
		setLogoFileReference( (String)row.get("LOGO_FILE_REFERENCE") );
	}
	
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null) 
		{
			return;
		}
		
		if(!(row.getTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException( "Table names do not match" );
		}
		
		// Index 0 is CONNECTOR_ID and index 1 is LOGO_FILE_REFERENCE. A partial row sets only the
		// columns it carries, so absent columns keep their current values instead of being
		// cleared.
		if(row.allColumnValuesPresent()) 
		{
			setConnectorId( (Long)row.get(0) );
			setLogoFileReference( (String)row.get(1) );
		}
		else
		{
			if(row.isColumnValuePresent(0)) 
			{
				setConnectorId( (Long)row.get(0) );
			}
			if(row.isColumnValuePresent(1)) 
			{
				setLogoFileReference( (String)row.get(1) );
			}
		}
	}
	
	/**
	 * Looks up the related User_Connector entity in the parent dataset, by primary key when CONNECTOR_ID
	 * is its primary key and by predicate otherwise, and links it to this entity if it is found.
	*/
	@Override
	public void updateRelations() 
	{		
		User_Connector userConnectorLogoFkEntity = null;
		
		// With a null connectorId, or with no matching User_Connector, nothing is changed, and any
		// bean linked earlier stays in place. parentDataSet must be set before this runs whenever
		// connectorId is non-null.
		if(connectorId != null)
		{
			if(User_Connector.isPrimaryKey("CONNECTOR_ID"))
			{			
				User_Connector.UserConnectorEntityKey key = new User_Connector.UserConnectorEntityKey(connectorId);
				userConnectorLogoFkEntity = (User_Connector) parentDataSet.getEntity("User_Connector", key);
			} 
			else 
			{
				BeanPredicate userConnectorLogoFkPredicate = User_Connector.connectorIdEqual(connectorId);
				userConnectorLogoFkEntity = (User_Connector) parentDataSet.getEntity(userConnectorLogoFkPredicate);
			}
		}
		if(userConnectorLogoFkEntity != null) 
		{
			setConnectorIdBean(userConnectorLogoFkEntity);
			// Records the link in the dataset's relation index under the CONNECTOR_ID column,
			// alongside the direct bean reference set just above.
			parentDataSet.updateRelationIndex(userConnectorLogoFkEntity, this, "CONNECTOR_ID");
		} 
	}
	
	/**
	 * Comparator codes follow the switch: 0 equal, 1 not equal, 4 greater-or-equal, 5 greater, 6
	 * less-or-equal, 7 less, 8 in, 9 not in, and for the string column also 10 starts with, 11
	 * ends with, 12 contains, 13 not contains. Codes 2 and 3, string-only codes used on
	 * CONNECTOR_ID, and unknown column names all fall through to false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int comparator) 
	{		
		if("CONNECTOR_ID".equals(columnName)) 
		{			

			switch (comparator) 
			{
				case 0:
					return BeanPredicateUtil.equal(getConnectorId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getConnectorId(),value);
				case 4:
					// The ordering comparisons cast value to Long, and in/not-in cast it to
					// Collection; a value of another type throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(getConnectorId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getConnectorId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getConnectorId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getConnectorId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getConnectorId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getConnectorId(),(Collection)value);	
			}
		}
			
		else if("LOGO_FILE_REFERENCE".equals(columnName)) 
		{			

			switch (comparator) 
			{
				case 0:
					return BeanPredicateUtil.equal(getLogoFileReference(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getLogoFileReference(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLogoFileReference(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getLogoFileReference(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLogoFileReference(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getLogoFileReference(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getLogoFileReference(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getLogoFileReference(),(Collection)value);	
				case 10:
					return BeanPredicateUtil.startsWith(getLogoFileReference(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getLogoFileReference(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getLogoFileReference(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getLogoFileReference(),(String)value);	
			}
		}
		
		return false;
	}	

	/**
	 * Equality uses connectorId alone: logoFileReference is ignored, two entities that both have a
	 * null id are equal, and instanceof also admits subclasses.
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
	      
	      if(!(object instanceof User_Connector_Logo)) 
	      {
	    	  return false;
	      }  
	          
	      User_Connector_Logo passedUser_Connector_Logo = (User_Connector_Logo)object; 
		  
		  boolean isPassedConnectorIdNull = (passedUser_Connector_Logo.getConnectorId() == null);
		  boolean isThisConnectorIdNull = (connectorId == null);
	
	      if(isPassedConnectorIdNull || isThisConnectorIdNull)
	      {
	    	  if(isPassedConnectorIdNull != isThisConnectorIdNull)
  			  {
  				  return false;
  			  }
	      }
	      else if(!(passedUser_Connector_Logo.getConnectorId().equals(connectorId)))
		  {
			  return false;
		  }
	    
	    return true;
	}
	
    @Override
    public int hashCode()
    {
      // The hash is computed from -1, so connectorId 5 (Long hash 5) caches 4. A null id, or an id
      // whose Long hash is 0, leaves the field at -1, and it is simply worked out again on the
      // next call. After a value is cached, later setConnectorId calls do not change it.
      if(hashCode == -1)
      {
    	  if(connectorId != null) 
  		  {
  			  hashCode += connectorId.hashCode();
  		  }
      }
      
      return hashCode;
    }
    
	@Override
	public String toString()
	{
		// Produces, for example, "User_Connector_Logo={CONNECTOR_ID=7,LOGO_FILE_REFERENCE=null}",
		// and null values print as "null".
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
						
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("CONNECTOR_ID");
		sb.append(equal);
		sb.append(getConnectorId());
		sb.append(comma);

		sb.append("LOGO_FILE_REFERENCE");
		sb.append(equal);
		sb.append(getLogoFileReference());
		
		sb.append("}");
		
		return sb.toString();
	}	
	
   
	/**
	 * Each field is written as a marker byte, 'p' for null or 's' for present, followed by the
	 * value only when it is present. readExternal must consume the fields in this same order.
	 * parentDataSet and connectorIdBean are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException 
	{
				
		if(connectorId == null)
		{
			out.writeByte('p');
        }
        else
        {
        	out.writeByte('s');
            out.writeLong(connectorId);
        }
		
		if(logoFileReference == null)
		{
			out.writeByte('p');
        }
        else
        {
        	out.writeByte('s');
        	// writeUTF uses modified UTF-8 and throws UTFDataFormatException when the encoded
        	// string exceeds 65535 bytes.
        	out.writeUTF(logoFileReference);
        }	
		
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
				
		// Any marker other than 'p' counts as present. A 'p' marker leaves the field untouched,
		// which relies on it still being null, as it is after the public no-arg constructor that
		// Externalizable deserialization calls.
		if(in.readByte() != 'p')
		{
			connectorId = in.readLong();
        }
		
		if(in.readByte() != 'p')
		{
			logoFileReference = in.readUTF();
        }	
		
	}
		
	
		/**
		 * Each factory below builds a BeanPredicate on this table for one column. The trailing
		 * number is the comparator code that evaluate switches on: 0 equal, 4 greater-or-equal, 5
		 * greater, 8 in, 6 less-or-equal, 7 less, 1 not equal, 9 not in.
		 */
		public static BeanPredicate connectorIdEqual(Long connectorId) 
		{
		    return new BeanPredicate("User_Connector_Logo", "CONNECTOR_ID" ,connectorId ,0);			
		}  
		
		public static BeanPredicate connectorIdGreaterThanOrEqual(Long connectorId) 
		{
    		return new BeanPredicate("User_Connector_Logo", "CONNECTOR_ID" ,connectorId ,4);
    	}
    	
		public static BeanPredicate connectorIdGreaterThan(Long connectorId) 
		{
    		return new BeanPredicate("User_Connector_Logo", "CONNECTOR_ID" ,connectorId ,5);
    	}
    	
		/**
		 * The in and not-in variants take a List, which evaluate then reads as a Collection.
		 */
		public static BeanPredicate connectorIdIn(List<Long> connectorId) 
		{
    		return new BeanPredicate("User_Connector_Logo", "CONNECTOR_ID" ,connectorId ,8);
    	}
    	
		public static BeanPredicate connectorIdLessThanOrEqual(Long connectorId) 
		{
    		return new BeanPredicate("User_Connector_Logo", "CONNECTOR_ID" ,connectorId ,6);
    	}
    	
		public static BeanPredicate connectorIdLessThan(Long connectorId) 
		{
    		return new BeanPredicate("User_Connector_Logo", "CONNECTOR_ID" ,connectorId ,7);
    	}
    	
		public static BeanPredicate connectorIdNotEqual(Long connectorId) 
		{
    		return new BeanPredicate("User_Connector_Logo", "CONNECTOR_ID" ,connectorId ,1);
    	}
    	
		public static BeanPredicate connectorIdNotIn(List<Long> connectorId) 
		{
    		return new BeanPredicate("User_Connector_Logo", "CONNECTOR_ID" ,connectorId ,9);
    	}
    	
    
		/**
		 * The LOGO_FILE_REFERENCE factories use the same codes as above, plus the string-only
		 * ones: 12 contains, 11 ends with, 13 not contains, 10 starts with.
		 */
		public static BeanPredicate logoFileReferenceContains(String logoFileReference) 
		{
    		return new BeanPredicate("User_Connector_Logo", "LOGO_FILE_REFERENCE" ,logoFileReference ,12);
    	}
    	
		public static BeanPredicate logoFileReferenceEndsWith(String logoFileReference) 
		{
    		return new BeanPredicate("User_Connector_Logo", "LOGO_FILE_REFERENCE" ,logoFileReference ,11);
    	}
    	
		public static BeanPredicate logoFileReferenceNotContains(String logoFileReference) 
		{
    		return new BeanPredicate("User_Connector_Logo", "LOGO_FILE_REFERENCE" ,logoFileReference ,13);
    	}
    	
		public static BeanPredicate logoFileReferenceStartsWith(String logoFileReference) 
		{
    		return new BeanPredicate("User_Connector_Logo", "LOGO_FILE_REFERENCE" ,logoFileReference ,10);
    	}
    	
		public static BeanPredicate logoFileReferenceEqual(String logoFileReference) 
		{
    		return new BeanPredicate("User_Connector_Logo", "LOGO_FILE_REFERENCE" ,logoFileReference ,0);
    	}
    	
		public static BeanPredicate logoFileReferenceIn(List<String> logoFileReference) 
		{
    		return new BeanPredicate("User_Connector_Logo", "LOGO_FILE_REFERENCE" ,logoFileReference ,8);
    	}
    	
		public static BeanPredicate logoFileReferenceNotEqual(String logoFileReference) 
		{
    		return new BeanPredicate("User_Connector_Logo", "LOGO_FILE_REFERENCE" ,logoFileReference ,1);
    	}
    	
		public static BeanPredicate logoFileReferenceNotIn(List<String> logoFileReference) 
		{
    		return new BeanPredicate("User_Connector_Logo", "LOGO_FILE_REFERENCE" ,logoFileReference ,9);
    	}
    		
	
	/**
	 * Joins User_Connector, as the base table, to User_Connector_Logo on CONNECTOR_ID on both
	 * sides; the caller chooses the join type.
	 */
	public static Join getConnectorIdJoin(int joinType)
	{
		String[] baseColumns = {"CONNECTOR_ID"};
		String[] refColumns = {"CONNECTOR_ID"};
		
		return new Join("User_Connector", "User_Connector_Logo", baseColumns, refColumns, joinType);
	}
	/**
	 * The same column pair with the tables swapped: User_Connector_Logo becomes the base and
	 * User_Connector the referenced table.
	 */
	public static Join getReversedConnectorIdJoin(int joinType)
	{
		String[] refColumns = {"CONNECTOR_ID"};
		String[] baseColumns = {"CONNECTOR_ID"};
		
		return new Join("User_Connector_Logo", "User_Connector", baseColumns, refColumns, joinType);
	}
	
	
	public static Join getConnectorIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"CONNECTOR_ID"};
		String[] refColumns = {"CONNECTOR_ID"};
		
		Table baseTable = null;
		Table refTable = null;
		
		// A null or empty alias falls back to the plain table name, so either alias may be left
		// out independently.
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) 
		{
			baseTable = new Table("User_Connector", baseTableAlias);
		}
		else
		{
			baseTable = new Table("User_Connector");
		}
		
		if (refTableAlias != null && !refTableAlias.isEmpty()) 
		{
			refTable = new Table("User_Connector_Logo", refTableAlias);
		}
		else
		{
			refTable = new Table("User_Connector_Logo");
		}
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedConnectorIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"CONNECTOR_ID"};
		String[] baseColumns = {"CONNECTOR_ID"};
		
		Table refTable = null;
		Table baseTable = null;
		
		// In this reversed form refTableAlias names User_Connector and baseTableAlias names
		// User_Connector_Logo, the opposite of getConnectorIdJoin.
		if (refTableAlias != null && !refTableAlias.isEmpty()) 
		{
			refTable = new Table("User_Connector", refTableAlias);
		}
		else
		{
			refTable = new Table("User_Connector");
		}
		
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) 
		{
			baseTable = new Table("User_Connector_Logo", baseTableAlias);
		}
		else
		{
			baseTable = new Table("User_Connector_Logo");
		}
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	
	
}
