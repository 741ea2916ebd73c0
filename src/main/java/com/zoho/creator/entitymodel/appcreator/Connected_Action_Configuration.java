/*
 * Holds one row of the Connected_Action_Configuration table as a bean inside an EntityDataSet:
 * five nullable column fields keyed by ACTION_CONFIG_ID, plus two resolved references to
 * Connection_Details and Connected_Service_Action entities. Rows enter through the two update
 * methods, and updateRelations then links the referenced entities through the parent data set.
 * evaluate and the static BeanPredicate factories let the data set filter beans in memory by
 * column, and both use one set of integer comparator codes. Static Join builders describe the same
 * two foreign-key links for queries, and writeExternal/readExternal carry only the five column
 * values, in a fixed order.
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
import org.apache.commons.lang3.ArrayUtils;

/**
 * Equality and hashing depend only on actionConfigId; the two reference beans and the parent data
 * set take no part in equals, hashCode, toString or the serialized form.
 */
public class Connected_Action_Configuration implements Entity,Externalizable {
	
	static final long serialVersionUID = 1755012791L;
	

   /**
    * Lazily cached hash, where -1 means not yet computed (see hashCode); no setter resets it.
    */
   private int hashCode	= -1;
   
   /**
    * Owning data set, where updateRelations looks up referenced entities, so it must be set before
    * that call whenever either foreign-key id is non-null; it is not serialized.
    */
   private EntityDataSet parentDataSet;
      
   /**
    * Externalizable needs a public no-arg constructor, since deserialization creates the instance
    * before calling readExternal; the parent data set stays null until setParentDataSet.
    */
   public Connected_Action_Configuration()
   {    
	   this.hashCode = -1;
   }
   
   public Connected_Action_Configuration(EntityDataSet parentDataSet)
   {
	   this.parentDataSet = parentDataSet;
	   this.hashCode = -1;
   }
   
   /**
    * Copies the five column values from e but not its resolved reference beans or its cached hash,
    * so the copy's beans are null until updateRelations runs against the new parent data set.
    */
   public Connected_Action_Configuration(EntityDataSet parentDataSet,Connected_Action_Configuration e)
   {
	   this.parentDataSet = parentDataSet;
	   this.hashCode = -1;
	   this.actionConfigId = e.getActionConfigId();
	   this.connectedActionId = e.getConnectedActionId();
	   this.connectionId = e.getConnectionId();
	   this.type = e.getType();
	   this.params = e.getParams();
	   
   }

	/**
	 * Lookup key for this entity in a data set; two keys are equal exactly when their
	 * actionConfigId values match, and the hash is computed once from that long at construction.
	 */
	public static class ConnectedActionConfigurationEntityKey implements Entity.EntityKey {
		private final int hashCode;
		private final long actionConfigId;

		public ConnectedActionConfigurationEntityKey(long actionConfigId) {
			this.actionConfigId = actionConfigId;
			hashCode = Long.hashCode(actionConfigId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}

			// getClass rather than instanceof, so a key of a subclass never equals a key of this
			// class.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}

			ConnectedActionConfigurationEntityKey passedEntityKey = (ConnectedActionConfigurationEntityKey) object;
			if (actionConfigId != passedEntityKey.actionConfigId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		@Override
		public String toString() {
			// For example, id 42 prints as [42].
			return "[" + actionConfigId + "]";
		}
	}

   /**
    * See the copying constructor for what the new instance carries over and what it leaves null.
    */
   public Entity getCopy(EntityDataSet parentDataSet) 
	{
	   return (new Connected_Action_Configuration(parentDataSet,this));
	}
   
   public String getTableNameInDataBase()
	{
		return ("Connected_Action_Configuration");
	} 
   public EntityDataSet getParentDataSet()
	{
	   return (this.parentDataSet);
   }
   
   public void setParentDataSet(EntityDataSet parentDataSet)
   {
	   this.parentDataSet = parentDataSet;
   }
   
   /**
    * actionConfigId is unboxed to long for the key, so this needs a non-null id; a null id throws
    * NullPointerException.
    */
   public EntityKey getPrimaryKey()
   {
		return new ConnectedActionConfigurationEntityKey(actionConfigId);
   }

    /**
     * The returned row carries only the primary-key column, enough to identify the record but none
     * of its other values.
     */
    public Row getRowWithPK()
	{
	    Row row = new Row("Connected_Action_Configuration");
	    row.set("ACTION_CONFIG_ID" , actionConfigId);  
		return (row); 
	} 
   public Criteria getPrimaryKeyCriteria()
   {
	   Criteria pkCriteria = null;
	   Column ACTION_CONFIG_IDColumn = new Column("Connected_Action_Configuration","ACTION_CONFIG_ID");
	   // Comparator 0 is the same code that actionConfigIdEqual passes to BeanPredicate and that
	   // evaluate tests with BeanPredicateUtil.equal.
	   pkCriteria = new Criteria(ACTION_CONFIG_IDColumn,actionConfigId,0);

	   return (pkCriteria);
   }
   	  
	/**
	 * Returns the shared static array itself, not a copy; isPrimaryKey reads the same array.
	 */
	public static String[] getPKColumnDetails()
	{
		return(pkColumns);
	}
	
	/**
	 * True only when every named column is in pkColumns: isPrimaryKey("ACTION_CONFIG_ID") is true,
	 * isPrimaryKey("ACTION_CONFIG_ID","TYPE") returns false at TYPE, and a call with no columns
	 * returns true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columns)
	{
		for(int i=0;i<columns.length;i++)
		{
			if( !ArrayUtils.contains(pkColumns,columns[i]))
			{
				return (false);
			}
		}
		return (true);
	}
   
   
   /**
    * Declared after the static methods that read it, which works because static fields are
    * initialized when the class loads, before any static method can run.
    */
   private static String[] pkColumns ={"ACTION_CONFIG_ID"};
   /**
    * Boxed types let null stand for a column with no value, which the update, equals and
    * serialization code all test for.
    */
   private Long actionConfigId;
   private Long connectedActionId;
   private Long connectionId;
   private Integer type;
   private String params;
   /**
    * Resolved referenced entities, filled by updateRelations; not copied by the copying
    * constructor, compared or serialized.
    */
   private Connection_Details connectionIdBean;
   private Connected_Service_Action connectedActionIdBean;
   
   /**
    * Name matching is exact and case-sensitive, and the literal is the receiver of equals, so a
    * null name just falls through; null comes back both for an unknown name and for a column whose
    * value is null.
    */
   public Object get(String columnName)
   {
	   if ("ACTION_CONFIG_ID".equals(columnName))
	   {
		   return(getActionConfigId());
	   }
	   else if ("CONNECTED_ACTION_ID".equals(columnName))
	   {
		   return(getConnectedActionId());
	   }
	   else if ("CONNECTION_ID".equals(columnName))
	   {
		   return(getConnectionId());
	   }
	   else if ("TYPE".equals(columnName))
	   {
		   return(getType());
	   }
	   else if ("PARAMS".equals(columnName))
	   {
		   return(getParams());
	   }
     return (null);
   }
   
	public void setActionConfigId(Long actionConfigId)
	{
		this.actionConfigId = actionConfigId;
	}
	public Long getActionConfigId()
	{
		return (this.actionConfigId);
	}
	public void setConnectedActionId(Long connectedActionId)
	{
		this.connectedActionId = connectedActionId;
	}
	public Long getConnectedActionId()
	{
		return (this.connectedActionId);
	}
	public void setConnectionId(Long connectionId)
	{
		this.connectionId = connectionId;
	}
	public Long getConnectionId()
	{
		return (this.connectionId);
	}
	public void setType(Integer type)
	{
		this.type = type;
	}
	public Integer getType()
	{
		return (this.type);
	}
	public void setParams(String params)
	{
		this.params = params;
	}
	public String getParams()
	{
		return (this.params);
	}
	public void setConnectionIdBean(Connection_Details connectionIdBean)
	{
		this.connectionIdBean = connectionIdBean;
	}
	public Connection_Details getConnectionIdBean()
	{
		return (this.connectionIdBean);
	}
	public void setConnectedActionIdBean(Connected_Service_Action connectedActionIdBean)
	{
		this.connectedActionIdBean = connectedActionIdBean;
	}
	public Connected_Service_Action getConnectedActionIdBean()
	{
		return (this.connectedActionIdBean);
	}
	/**
	 * allPredicate over a one-element array holds exactly when actionConfigIdEqual(actionConfigId)
	 * holds.
	 */
	public static Predicate getPKPredicate(Long actionConfigId)
	{
		return(PredicateUtils.allPredicate(new Predicate[]{actionConfigIdEqual(actionConfigId)}));
	}
	/**
	 * A null row is ignored and a row from another table throws before any field changes;
	 * otherwise every column is overwritten, null included, and each cast needs the row to hold a
	 * Long, Integer or String there or it throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		if ( !row.getOriginalTableName().equals(this.getTableNameInDataBase()) )
		{
		  throw new IllegalArgumentException("Tablenames do not match");
		}

		// ACTION_CONFIG_ID is overwritten too, but the cached hash is not recomputed.
		setActionConfigId((Long) row.get("ACTION_CONFIG_ID"));
		setConnectedActionId((Long) row.get("CONNECTED_ACTION_ID"));
		setConnectionId((Long) row.get("CONNECTION_ID"));
		setType((Integer) row.get("TYPE"));
		setParams((String) row.get("PARAMS"));
	}
	/**
	 * Reads by position in the order ACTION_CONFIG_ID, CONNECTED_ACTION_ID, CONNECTION_ID, TYPE,
	 * PARAMS, so index 3 is TYPE; a change to the column order needs matching index changes here.
	 */
	public void update(EntityRow row)throws SQLException
	{
      if( row == null)
		{
			return;
		}
		if ( !row.getTableName().equals(this.getTableNameInDataBase()) )
		{
		 throw new IllegalArgumentException("Table names do not match");
		}
		// With a full row all five fields are overwritten; otherwise only present columns are
		// copied, so a row carrying just index 4 changes params and leaves the other four fields
		// as they were.
		if (row.allColumnValuesPresent())
		{
			setActionConfigId((Long) row.get(0));
			setConnectedActionId((Long) row.get(1));
			setConnectionId((Long) row.get(2));
			setType((Integer) row.get(3));
			setParams((String) row.get(4));
		}
		else
		{
			if ( row.isColumnValuePresent(0) )
			{
				setActionConfigId((Long) row.get(0));
			}
			if ( row.isColumnValuePresent(1) )
			{
				setConnectedActionId((Long) row.get(1));
			}
			if ( row.isColumnValuePresent(2) )
			{
				setConnectionId((Long) row.get(2));
			}
			if ( row.isColumnValuePresent(3) )
			{
				setType((Integer) row.get(3));
			}
			if ( row.isColumnValuePresent(4) )
			{
				setParams((String) row.get(4));
			}
		}
	}

	/**
	 * Resolves the two foreign keys against parentDataSet and records each found link in the data
	 * set's relation index under its column name; a null id or an entity absent from the set
	 * leaves the matching bean field unchanged rather than clearing it.
	 */
	public void updateRelations() 
	{
	    //ConnectedActionConfigurationFk1Entity
	    Connection_Details connectedActionConfigurationFk1Entity=null; 
	    if (connectionId != null)
	    {
		    // When CONNECTION_ID is the primary key of Connection_Details a direct key lookup is
		    // used; otherwise the data set is searched with a predicate on that column.
		    if (Connection_Details.isPrimaryKey("CONNECTION_ID"))
		    {
		    	Connection_Details.ConnectionDetailsEntityKey key = new Connection_Details.ConnectionDetailsEntityKey(connectionId);
			    connectedActionConfigurationFk1Entity =(Connection_Details) parentDataSet.getEntity("Connection_Details",key);
			}
			else
			{
				BeanPredicate connectedActionConfigurationFk1Predicate = Connection_Details.connectionIdEqual(connectionId);
			    connectedActionConfigurationFk1Entity = (Connection_Details) parentDataSet.getEntity(connectedActionConfigurationFk1Predicate);
			}
		}
	    if (connectedActionConfigurationFk1Entity != null) 
	    {
		    setConnectionIdBean(connectedActionConfigurationFk1Entity);
		    // Reached only when a referenced entity was found, so the relation index is never
		    // handed a null entity.
		    parentDataSet.updateRelationIndex(connectedActionConfigurationFk1Entity,this,"CONNECTION_ID");
		}
	    //ConnectedActionConfigurationFk2Entity
	    Connected_Service_Action connectedActionConfigurationFk2Entity=null; 
	    // Same resolution for CONNECTED_ACTION_ID against Connected_Service_Action: key lookup
	    // when that column is its primary key, predicate search otherwise.
	    if (connectedActionId != null)
	    {
		    if (Connected_Service_Action.isPrimaryKey("CONNECTED_ACTION_ID"))
		    {
		    	Connected_Service_Action.ConnectedServiceActionEntityKey key = new Connected_Service_Action.ConnectedServiceActionEntityKey(connectedActionId);
			    connectedActionConfigurationFk2Entity =(Connected_Service_Action) parentDataSet.getEntity("Connected_Service_Action",key);
			}
			else
			{
				BeanPredicate connectedActionConfigurationFk2Predicate = Connected_Service_Action.connectedActionIdEqual(connectedActionId);
			    connectedActionConfigurationFk2Entity = (Connected_Service_Action) parentDataSet.getEntity(connectedActionConfigurationFk2Predicate);
			}
		}
	    if (connectedActionConfigurationFk2Entity != null) 
	    {
		    setConnectedActionIdBean(connectedActionConfigurationFk2Entity);
		    parentDataSet.updateRelationIndex(connectedActionConfigurationFk2Entity,this,"CONNECTED_ACTION_ID");
		}
	}
	
	/**
	 * Codes match the static factories below: 0 equal, 1 not equal, 4 and 5 greater-or-equal and
	 * greater, 6 and 7 less-or-equal and less, 8 and 9 in and not in a Collection, and for PARAMS
	 * alone 10 to 13 for starts-with, ends-with, contains and not-contains.
	 */
	public boolean evaluate(String columnName, Object value, int comparator )
	{
		if ("ACTION_CONFIG_ID".equals (columnName))
		{
			switch (comparator )
			{
			    case 0:
					return(BeanPredicateUtil.equal(this.getActionConfigId(),value));
			    case 1:
					return(BeanPredicateUtil.notEqual(this.getActionConfigId(),value));
			    case 4:
					// The cast needs a Long for ordering comparisons; a value of another type
					// throws ClassCastException rather than returning false.
					return(BeanPredicateUtil.greaterThanOrEqual(this.getActionConfigId(),(Long)value));
			    case 5:
					return(BeanPredicateUtil.greaterThan(this.getActionConfigId(),(Long)value));		
			    case 6:
					return(BeanPredicateUtil.lessThanOrEqual(this.getActionConfigId(),(Long)value));			
			    case 7:
					return(BeanPredicateUtil.lessThan(this.getActionConfigId(),(Long)value));			
			    case 8:
					// For codes 8 and 9 value must be a Collection; actionConfigIdIn and
					// actionConfigIdNotIn build their predicates from a List.
					return(BeanPredicateUtil.in(this.getActionConfigId(),(Collection)value));			
			    case 9:
					return(BeanPredicateUtil.notIn(this.getActionConfigId(),(Collection)value));
			}
		}
		else if ("CONNECTED_ACTION_ID".equals (columnName))
		{
			switch (comparator )
			{
			    case 0:
					return(BeanPredicateUtil.equal(this.getConnectedActionId(),value));
			    case 1:
					return(BeanPredicateUtil.notEqual(this.getConnectedActionId(),value));
			    case 4:
					return(BeanPredicateUtil.greaterThanOrEqual(this.getConnectedActionId(),(Long)value));
			    case 5:
					return(BeanPredicateUtil.greaterThan(this.getConnectedActionId(),(Long)value));		
			    case 6:
					return(BeanPredicateUtil.lessThanOrEqual(this.getConnectedActionId(),(Long)value));			
			    case 7:
					return(BeanPredicateUtil.lessThan(this.getConnectedActionId(),(Long)value));			
			    case 8:
					return(BeanPredicateUtil.in(this.getConnectedActionId(),(Collection)value));			
			    case 9:
					return(BeanPredicateUtil.notIn(this.getConnectedActionId(),(Collection)value));
			}
		}
		else if ("CONNECTION_ID".equals (columnName))
		{
			switch (comparator )
			{
			    case 0:
					return(BeanPredicateUtil.equal(this.getConnectionId(),value));
			    case 1:
					return(BeanPredicateUtil.notEqual(this.getConnectionId(),value));
			    case 4:
					return(BeanPredicateUtil.greaterThanOrEqual(this.getConnectionId(),(Long)value));
			    case 5:
					return(BeanPredicateUtil.greaterThan(this.getConnectionId(),(Long)value));		
			    case 6:
					return(BeanPredicateUtil.lessThanOrEqual(this.getConnectionId(),(Long)value));			
			    case 7:
					return(BeanPredicateUtil.lessThan(this.getConnectionId(),(Long)value));			
			    case 8:
					return(BeanPredicateUtil.in(this.getConnectionId(),(Collection)value));			
			    case 9:
					return(BeanPredicateUtil.notIn(this.getConnectionId(),(Collection)value));
			}
		}
		else if ("TYPE".equals (columnName))
		{
			switch (comparator )
			{
			    case 0:
					return(BeanPredicateUtil.equal(this.getType(),value));
			    case 1:
					return(BeanPredicateUtil.notEqual(this.getType(),value));
			    case 4:
					// TYPE is an Integer column, so ordering comparisons cast value to Integer and
					// a Long here would throw ClassCastException.
					return(BeanPredicateUtil.greaterThanOrEqual(this.getType(),(Integer)value));
			    case 5:
					return(BeanPredicateUtil.greaterThan(this.getType(),(Integer)value));		
			    case 6:
					return(BeanPredicateUtil.lessThanOrEqual(this.getType(),(Integer)value));			
			    case 7:
					return(BeanPredicateUtil.lessThan(this.getType(),(Integer)value));			
			    case 8:
					return(BeanPredicateUtil.in(this.getType(),(Collection)value));			
			    case 9:
					return(BeanPredicateUtil.notIn(this.getType(),(Collection)value));
			}
		}
		else if ("PARAMS".equals (columnName))
		{
			switch (comparator )
			{
			    case 0:
					return(BeanPredicateUtil.equal(this.getParams(),value));
			    case 1:
					return(BeanPredicateUtil.notEqual(this.getParams(),value));
			    case 4:
					return(BeanPredicateUtil.greaterThanOrEqual(this.getParams(),(String)value));
			    case 5:
					return(BeanPredicateUtil.greaterThan(this.getParams(),(String)value));		
			    case 6:
					return(BeanPredicateUtil.lessThanOrEqual(this.getParams(),(String)value));			
			    case 7:
					return(BeanPredicateUtil.lessThan(this.getParams(),(String)value));			
			    case 8:
					return(BeanPredicateUtil.in(this.getParams(),(Collection)value));			
			    case 9:
					return(BeanPredicateUtil.notIn(this.getParams(),(Collection)value));
			    // Text-matching codes are handled only for PARAMS, the one String column.
			    case 10:
					return(BeanPredicateUtil.startsWith(this.getParams(),(String)value));
			    case 11:
					return(BeanPredicateUtil.endsWith(this.getParams(),(String)value));
			    case 12:
					return(BeanPredicateUtil.contains(this.getParams(),(String)value));
			    case 13:
					return(BeanPredicateUtil.notContains(this.getParams(),(String)value));
			}
		}
        // Reached for an unknown column name, or for a code the matching switch lacks, such as 2,
        // 3, or 10 to 13 on a non-text column.
        return (false);
	}
	

	/**
	 * Two instances are equal when both ids are null or both are non-null and equal; the other
	 * four columns are ignored, so beans with the same id but different params compare equal.
	 */
	public boolean equals(Object object)
	{
	  if (object == null)
	  {
		return(false);
	  }
	  if (this == object)
	  {
		return (true);
	  }
	  if ( !(object instanceof Connected_Action_Configuration) )
	  {
		return (false);
	  }
	  Connected_Action_Configuration passedConnected_Action_Configuration = (Connected_Action_Configuration) object;
	  boolean isPassedActionConfigIdNull = passedConnected_Action_Configuration.getActionConfigId() == null;
	  boolean isThisActionConfigIdNull = this.actionConfigId == null;
	  if ((!isPassedActionConfigIdNull) && (!isThisActionConfigIdNull) )
	  {
		  if (!passedConnected_Action_Configuration.getActionConfigId().equals(this.actionConfigId))
		  {
		  	return(false);
		  }
		}
		else
		{
			// At least one id is null here, so the beans are equal only if both are.
			if ( isPassedActionConfigIdNull !=  isThisActionConfigIdNull  )
			{
				return (false);
			}
		}
	return (true);
	}
	
	
	/**
	 * Starts from the -1 sentinel and adds the id's hash, so the result is that hash minus one:
	 * actionConfigId 5 gives 5 - 1 = 4. A null id leaves -1, so the check repeats on each call.
	 * Once computed the value is kept, so set the id before the bean goes into a hashed set or
	 * map.
	 */
	public int hashCode()
	{
		if (this.hashCode == -1)
		{
			if (  this.actionConfigId != null)
			{
				this.hashCode +=  this.actionConfigId.hashCode();
			}
		}
		return (this.hashCode);
	}
	
	/**
	 * Example output:
	 * Connected_Action_Configuration={ACTION_CONFIG_ID=5,CONNECTED_ACTION_ID=7,CONNECTION_ID=null,TYPE=1,PARAMS=null}.
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("ACTION_CONFIG_ID").append(equal).append(getActionConfigId()).append(comma);
		sb.append("CONNECTED_ACTION_ID").append(equal).append(getConnectedActionId()).append(comma);
		sb.append("CONNECTION_ID").append(equal).append(getConnectionId()).append(comma);
		sb.append("TYPE").append(equal).append(getType()).append(comma);
		sb.append("PARAMS").append(equal).append(getParams());
		sb.append("}");
		return sb.toString() ;
	}
	/**
	 * Writes the five columns in a fixed order, each led by a marker byte: 'p' alone for null, or
	 * 's' followed by the value. readExternal reads in the same order, so both methods must change
	 * together.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if ( actionConfigId == null  )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(actionConfigId);
		}
		if ( connectedActionId == null  )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(connectedActionId);
		}
		if ( connectionId == null  )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(connectionId);
		}
		if ( type == null  )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(type);
		}
		if ( params == null  )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes,
			// so longer params cannot be written this way.
			out.writeUTF(params);
		}
	}
	/**
	 * Any marker other than 'p' is taken to mean a value follows. After a 'p' the field is left as
	 * it is, which is null on an instance from the no-arg constructor. parentDataSet and the two
	 * bean fields are not restored and must be set again by the caller.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
			if (in.readByte() != 'p'  )
			{
				actionConfigId = in.readLong();
			}
			if (in.readByte() != 'p'  )
			{
				connectedActionId = in.readLong();
			}
			if (in.readByte() != 'p'  )
			{
				connectionId = in.readLong();
			}
			if (in.readByte() != 'p'  )
			{
				type = in.readInt();
			}
			if (in.readByte() != 'p'  )
			{
				params = in.readUTF();
			}
	}
	/**
	 * Each factory pairs this table, one column, the value and the comparator code that evaluate
	 * switches on; for example actionConfigIdEqual(5L) carries code 0, which evaluate tests with
	 * BeanPredicateUtil.equal.
	 */
	public static BeanPredicate actionConfigIdEqual(Long actionConfigId)
	{
		return (new BeanPredicate("Connected_Action_Configuration","ACTION_CONFIG_ID",actionConfigId,0));
	}
	public static BeanPredicate actionConfigIdGreaterThanOrEqual(Long actionConfigId)
	{
		return (new BeanPredicate("Connected_Action_Configuration","ACTION_CONFIG_ID",actionConfigId,4));
	}
	public static BeanPredicate actionConfigIdGreaterThan(Long actionConfigId)
	{
		return (new BeanPredicate("Connected_Action_Configuration","ACTION_CONFIG_ID",actionConfigId,5));
	}
	/**
	 * In and NotIn factories take a List, which fits evaluate's Collection cast for codes 8 and 9.
	 */
	public static BeanPredicate actionConfigIdIn(List<Long> actionConfigId)
	{
		return (new BeanPredicate("Connected_Action_Configuration","ACTION_CONFIG_ID",actionConfigId,8));
	}
	public static BeanPredicate actionConfigIdLessThanOrEqual(Long actionConfigId)
	{
		return (new BeanPredicate("Connected_Action_Configuration","ACTION_CONFIG_ID",actionConfigId,6));
	}
	public static BeanPredicate actionConfigIdLessThan(Long actionConfigId)
	{
		return (new BeanPredicate("Connected_Action_Configuration","ACTION_CONFIG_ID",actionConfigId,7));
	}
	public static BeanPredicate actionConfigIdNotEqual(Long actionConfigId)
	{
		return (new BeanPredicate("Connected_Action_Configuration","ACTION_CONFIG_ID",actionConfigId,1));
	}
	public static BeanPredicate actionConfigIdNotIn(List<Long> actionConfigId)
	{
		return (new BeanPredicate("Connected_Action_Configuration","ACTION_CONFIG_ID",actionConfigId,9));
	}
	public static BeanPredicate connectedActionIdEqual(Long connectedActionId)
	{
		return (new BeanPredicate("Connected_Action_Configuration","CONNECTED_ACTION_ID",connectedActionId,0));
	}
	public static BeanPredicate connectedActionIdGreaterThanOrEqual(Long connectedActionId)
	{
		return (new BeanPredicate("Connected_Action_Configuration","CONNECTED_ACTION_ID",connectedActionId,4));
	}
	public static BeanPredicate connectedActionIdGreaterThan(Long connectedActionId)
	{
		return (new BeanPredicate("Connected_Action_Configuration","CONNECTED_ACTION_ID",connectedActionId,5));
	}
	public static BeanPredicate connectedActionIdIn(List<Long> connectedActionId)
	{
		return (new BeanPredicate("Connected_Action_Configuration","CONNECTED_ACTION_ID",connectedActionId,8));
	}
	public static BeanPredicate connectedActionIdLessThanOrEqual(Long connectedActionId)
	{
		return (new BeanPredicate("Connected_Action_Configuration","CONNECTED_ACTION_ID",connectedActionId,6));
	}
	public static BeanPredicate connectedActionIdLessThan(Long connectedActionId)
	{
		return (new BeanPredicate("Connected_Action_Configuration","CONNECTED_ACTION_ID",connectedActionId,7));
	}
	public static BeanPredicate connectedActionIdNotEqual(Long connectedActionId)
	{
		return (new BeanPredicate("Connected_Action_Configuration","CONNECTED_ACTION_ID",connectedActionId,1));
	}
	public static BeanPredicate connectedActionIdNotIn(List<Long> connectedActionId)
	{
		return (new BeanPredicate("Connected_Action_Configuration","CONNECTED_ACTION_ID",connectedActionId,9));
	}
	public static BeanPredicate connectionIdEqual(Long connectionId)
	{
		return (new BeanPredicate("Connected_Action_Configuration","CONNECTION_ID",connectionId,0));
	}
	public static BeanPredicate connectionIdGreaterThanOrEqual(Long connectionId)
	{
		return (new BeanPredicate("Connected_Action_Configuration","CONNECTION_ID",connectionId,4));
	}
	public static BeanPredicate connectionIdGreaterThan(Long connectionId)
	{
		return (new BeanPredicate("Connected_Action_Configuration","CONNECTION_ID",connectionId,5));
	}
	public static BeanPredicate connectionIdIn(List<Long> connectionId)
	{
		return (new BeanPredicate("Connected_Action_Configuration","CONNECTION_ID",connectionId,8));
	}
	public static BeanPredicate connectionIdLessThanOrEqual(Long connectionId)
	{
		return (new BeanPredicate("Connected_Action_Configuration","CONNECTION_ID",connectionId,6));
	}
	public static BeanPredicate connectionIdLessThan(Long connectionId)
	{
		return (new BeanPredicate("Connected_Action_Configuration","CONNECTION_ID",connectionId,7));
	}
	public static BeanPredicate connectionIdNotEqual(Long connectionId)
	{
		return (new BeanPredicate("Connected_Action_Configuration","CONNECTION_ID",connectionId,1));
	}
	public static BeanPredicate connectionIdNotIn(List<Long> connectionId)
	{
		return (new BeanPredicate("Connected_Action_Configuration","CONNECTION_ID",connectionId,9));
	}
	/**
	 * TYPE factories take Integer values, which evaluate needs for its Integer casts.
	 */
	public static BeanPredicate typeEqual(Integer type)
	{
		return (new BeanPredicate("Connected_Action_Configuration","TYPE",type,0));
	}
	public static BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		return (new BeanPredicate("Connected_Action_Configuration","TYPE",type,4));
	}
	public static BeanPredicate typeGreaterThan(Integer type)
	{
		return (new BeanPredicate("Connected_Action_Configuration","TYPE",type,5));
	}
	public static BeanPredicate typeIn(List<Integer> type)
	{
		return (new BeanPredicate("Connected_Action_Configuration","TYPE",type,8));
	}
	public static BeanPredicate typeLessThanOrEqual(Integer type)
	{
		return (new BeanPredicate("Connected_Action_Configuration","TYPE",type,6));
	}
	public static BeanPredicate typeLessThan(Integer type)
	{
		return (new BeanPredicate("Connected_Action_Configuration","TYPE",type,7));
	}
	public static BeanPredicate typeNotEqual(Integer type)
	{
		return (new BeanPredicate("Connected_Action_Configuration","TYPE",type,1));
	}
	public static BeanPredicate typeNotIn(List<Integer> type)
	{
		return (new BeanPredicate("Connected_Action_Configuration","TYPE",type,9));
	}
	/**
	 * Only PARAMS gets factories for codes 10 to 13, as evaluate handles those codes for no other
	 * column.
	 */
	public static BeanPredicate paramsContains(String params)
	{
		return (new BeanPredicate("Connected_Action_Configuration","PARAMS",params,12));
	}
	public static BeanPredicate paramsEndsWith(String params)
	{
		return (new BeanPredicate("Connected_Action_Configuration","PARAMS",params,11));
	}
	public static BeanPredicate paramsNotContains(String params)
	{
		return (new BeanPredicate("Connected_Action_Configuration","PARAMS",params,13));
	}
	public static BeanPredicate paramsStartsWith(String params)
	{
		return (new BeanPredicate("Connected_Action_Configuration","PARAMS",params,10));
	}
	public static BeanPredicate paramsEqual(String params)
	{
		return (new BeanPredicate("Connected_Action_Configuration","PARAMS",params,0));
	}
	public static BeanPredicate paramsIn(List<String> params)
	{
		return (new BeanPredicate("Connected_Action_Configuration","PARAMS",params,8));
	}
	public static BeanPredicate paramsNotEqual(String params)
	{
		return (new BeanPredicate("Connected_Action_Configuration","PARAMS",params,1));
	}
	public static BeanPredicate paramsNotIn(List<String> params)
	{
		return (new BeanPredicate("Connected_Action_Configuration","PARAMS",params,9));
	}

	/**
	 * Connection_Details is the base table and this table the referenced one, joined where
	 * CONNECTION_ID is equal on both sides; joinType is passed straight to Join.
	 */
	public static Join getConnectionIdJoin(int joinType)
	{
		String[] baseTableColumns = {"CONNECTION_ID"} ;
		String[] refTableColumns = {"CONNECTION_ID"};
		return (new Join("Connection_Details","Connected_Action_Configuration",baseTableColumns,refTableColumns,joinType));
	}

	/**
	* Join with Connected_Action_Configuration as the base table and Connection_Details as the referenced table.
	* @param joinType
	* @return Join object
	*/
	public static Join getReversedConnectionIdJoin(int joinType)
	{
		String[] refTableColumns = {"CONNECTION_ID"} ;
		String[] baseTableColumns = {"CONNECTION_ID"};
		return (new Join("Connected_Action_Configuration","Connection_Details",baseTableColumns,refTableColumns,joinType));
     }
	/**
	 * A null or empty alias leaves that table unaliased; baseTableAlias names Connection_Details
	 * and refTableAlias names this table.
	 */
	public static Join getConnectionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseTableColumns = {"CONNECTION_ID"} ;
		String[] refTableColumns = {"CONNECTION_ID"};
		Table base; Table ref;
 		 if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			base = new Table("Connection_Details", baseTableAlias);
		}
		else{
			base = new Table("Connection_Details");
		}
 		 if(refTableAlias != null && !refTableAlias.isEmpty()){
			ref = new Table("Connected_Action_Configuration", refTableAlias);
		}
		else{
			ref = new Table("Connected_Action_Configuration");
		}
		return (new Join(base,ref,baseTableColumns,refTableColumns,joinType));
	}

	/**
	* Join with Connected_Action_Configuration as the base table and Connection_Details as the referenced table.
	* @param joinType
	* @return Join object
	*/
	public static Join getReversedConnectionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		// baseTableAlias applies to this table and refTableAlias to Connection_Details, the
		// opposite of the non-reversed overload.
		String[] refTableColumns = {"CONNECTION_ID"} ;
		String[] baseTableColumns = {"CONNECTION_ID"};
		Table base; Table ref;
 		 if(refTableAlias != null && !refTableAlias.isEmpty()){
			ref = new Table("Connection_Details", refTableAlias);
		}
		else{
			ref = new Table("Connection_Details");
		}
 		 if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			base = new Table("Connected_Action_Configuration", baseTableAlias);
		}
		else{
			base = new Table("Connected_Action_Configuration");
		}
		return (new Join(base,ref,baseTableColumns,refTableColumns,joinType));
     }
	/**
	 * Same shape as getConnectionIdJoin, with Connected_Service_Action as base table and
	 * CONNECTED_ACTION_ID as the join column.
	 */
	public static Join getConnectedActionIdJoin(int joinType)
	{
		String[] baseTableColumns = {"CONNECTED_ACTION_ID"} ;
		String[] refTableColumns = {"CONNECTED_ACTION_ID"};
		return (new Join("Connected_Service_Action","Connected_Action_Configuration",baseTableColumns,refTableColumns,joinType));
	}

	/**
	* Join with Connected_Action_Configuration as the base table and Connected_Service_Action as the referenced table.
	* @param joinType
	* @return Join object
	*/
	public static Join getReversedConnectedActionIdJoin(int joinType)
	{
		String[] refTableColumns = {"CONNECTED_ACTION_ID"} ;
		String[] baseTableColumns = {"CONNECTED_ACTION_ID"};
		return (new Join("Connected_Action_Configuration","Connected_Service_Action",baseTableColumns,refTableColumns,joinType));
     }
	/**
	 * A null or empty alias means no alias; baseTableAlias goes to Connected_Service_Action and
	 * refTableAlias to this table.
	 */
	public static Join getConnectedActionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseTableColumns = {"CONNECTED_ACTION_ID"} ;
		String[] refTableColumns = {"CONNECTED_ACTION_ID"};
		Table base; Table ref;
 		 if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			base = new Table("Connected_Service_Action", baseTableAlias);
		}
		else{
			base = new Table("Connected_Service_Action");
		}
 		 if(refTableAlias != null && !refTableAlias.isEmpty()){
			ref = new Table("Connected_Action_Configuration", refTableAlias);
		}
		else{
			ref = new Table("Connected_Action_Configuration");
		}
		return (new Join(base,ref,baseTableColumns,refTableColumns,joinType));
	}

	/**
	* Join with Connected_Action_Configuration as the base table and Connected_Service_Action as the referenced table.
	* @param joinType
	* @return Join object
	*/
	public static Join getReversedConnectedActionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		// Alias roles are swapped here: baseTableAlias goes to this table and refTableAlias to
		// Connected_Service_Action.
		String[] refTableColumns = {"CONNECTED_ACTION_ID"} ;
		String[] baseTableColumns = {"CONNECTED_ACTION_ID"};
		Table base; Table ref;
 		 if(refTableAlias != null && !refTableAlias.isEmpty()){
			ref = new Table("Connected_Service_Action", refTableAlias);
		}
		else{
			ref = new Table("Connected_Service_Action");
		}
 		 if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			base = new Table("Connected_Action_Configuration", baseTableAlias);
		}
		else{
			base = new Table("Connected_Action_Configuration");
		}
		return (new Join(base,ref,baseTableColumns,refTableColumns,joinType));
     }
	

}
