package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

public class Mail_Server implements Entity, Externalizable {

	/**
	 * Externalizable streams still carry this value. Changing it makes streams written with the
	 * old value fail to read with InvalidClassException.
	 */
	static final long serialVersionUID = -963102593L;

	/**
	 * Entity Key can be  used as a hash key or to identify a bean uniquely
	 */
	public static class MailServerEntityKey implements Entity.EntityKey
	{
		/*
		 * The primary key columns also are present in this.
		 */
		// The hashCode of object of this class.
		private final int hashCode;
			// The primary key SERVER_ID
			private final long serverId;
			
		/****
		 * Constructs an EntityKey for the table Mail_Server
		 * @param serverId primary key of the table Mail_Server
		 */
		public MailServerEntityKey(long serverId){
		
			// The key is immutable, so its hash is computed once here. Long.hashCode folds the
			// high and low 32 bits together with XOR. serverId 5 hashes to 5, and serverId
			// 4294967296 (2^32) hashes to 1.
			this.serverId = serverId;
			this.hashCode = Long.hashCode(serverId);
		}
		
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
				return true;
			// getClass is used rather than instanceof, so only keys of exactly this class can be
			// equal.
			if(object == null || getClass() != object.getClass())
				return false;
				
			MailServerEntityKey passedEntityKey = (MailServerEntityKey) object;
			
				if(this.serverId != passedEntityKey.serverId)				
						return false;
					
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
			// serverId 5 prints as [5].
			return "["+serverId+"]";
		}

		}
	
	/**
	 * This method returns a copy of this instance with new parentDataSet.
	 * @param parentDataSet - The EntityDataSet object which will be the parentDataSet of the copy.
	 * @return copy of this object
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		// The copy takes this bean's column values and the given parent, and starts with its hash
		// code unset. All column types are immutable, so sharing the references leaves the copy
		// independent of this bean.
		return new Mail_Server(parentDataSet,this);
	}
	
	/**
	 * This method returns the TableName of the underlying table to which this entity is mapped.
	 * @return table name
	 */
    public String getTableNameInDataBase(){
    	// This name is also what both update methods compare incoming rows against, and what every
    	// Row, Column and predicate built in this class names.
    	return "Mail_Server";
    }
	
	/**
	 * This field is not written by writeExternal, so a deserialized or newly built bean has a null
	 * parent until one is set.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * -1 marks the hash code as not yet computed; see hashCode.
	 */
	private int hashCode  =-1;
	
	/**
	 * Constructs an EntityBean of Mail_Server table
	 *
	 */
	public Mail_Server(){
		// Externalizable deserialization calls this public no-arg constructor before readExternal.
		// A bean read that way has no parent data set until setParentDataSet is called.
		hashCode = -1;
	}
	
	/**
	 * Constructs an EntityBean of Mail_Server table
	 * @param entityDataSet EntityDataSet to be associated with this EntityBean
	 */
	public Mail_Server(EntityDataSet entityDataSet)
	{
		this.parentDataSet = entityDataSet;
		hashCode = -1;//Resetting the hashCode
	}
	
	/**
	 * Constructs an EntityBean of Mail_Server table as a copy of another bean
	 * @param entityDataSet EntityDataSet to be associated with this EntityBean
	 * @param passedInstance The bean whose column values are copied
	 */
	public Mail_Server(EntityDataSet entityDataSet,Mail_Server passedInstance)
	{
		this.parentDataSet = entityDataSet;
		hashCode = -1;
			this.serverId = passedInstance.getServerId();
									this.name = passedInstance.getName();
									this.serverName = passedInstance.getServerName();
									this.port = passedInstance.getPort();
									this.userName = passedInstance.getUserName();
									this.password = passedInstance.getPassword();
										}

	/**
	  * Returns the parent EntityDataSet 
	  * @return The parent EntityDataSet
	  */
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	/**
	 * Sets the parentDataSet to the specified dataSet
	 * @param entityDataSet The dataSet to be set
	 */
	public void setParentDataSet(EntityDataSet entityDataSet)
	{
		this.parentDataSet = entityDataSet;
	}


	/**
	 * Converts the bean to a entity key. The entitykey thus formed can be used as a hashcode key or to identify a bean uniquely
	 * @return The EntityKey of this bean
	 */
	public EntityKey getPrimaryKey()
	{
			// serverId is a Long unboxed into the key's long parameter, so this throws
			// NullPointerException while serverId is unset.
			return new MailServerEntityKey(this.serverId);
			}
	
	/**
	 * Returns a Mail_Server Row holding only the primary key value of this bean
	 * @return The Row with the primary key set
	 */
	public Row getRowWithPK(){
		// Only SERVER_ID is set on the row. The other columns are left as the new Row leaves them.
		Row row = new Row("Mail_Server");

			row.set("SERVER_ID", serverId);
			
		 return row;
	}

	/**
	 * Returns the Criteria to match all values of the primary key columns in the underlying DataBase.
	 * @return The Criteria for this Primary Key 
	 */
	public Criteria getPrimaryKeyCriteria()
	{
			Criteria pkCriteria = null;
			Column SERVER_IDColumn = new Column("Mail_Server", "SERVER_ID");
			// Operator 0 is the equal code listed above evaluate, so this criteria selects the row
			// whose SERVER_ID equals this bean's serverId.
			pkCriteria = new Criteria(SERVER_IDColumn, this.serverId, 0);
		 
		 return pkCriteria;
	}
	
	//Primary Key
	private static String[] pkColumns = {
				"SERVER_ID"
													};
	
	   
		public static String[] getPKColumnDetails(){
			// This hands out the shared static array itself. A caller writing into it changes what
			// isPrimaryKey checks for every bean.
			return pkColumns;
		}
		
		/**
		 * Returns true only when every given name is a primary key column, matched
		 * case-sensitively with equals. A call with no names returns true.
		 */
		public static boolean isPrimaryKey(String ... columns){
			for(int i=0; i < columns.length; i++)
			{
				if(!ArrayUtils.contains(pkColumns, columns[i]))
				{
					return false;
				}
			}
			return true;
		}
			/**
			 * Fields are boxed so a column can hold null. writeExternal marks null with 'p', and
			 * equals treats null as a value of its own.
			 */
			private Long serverId;
				private String name;
				private String serverName;
				private Integer port;
				private String userName;
				private String password;
	
	/**
	 * Get the value in the specified column
	 * @param columnName The column name of the value required
	 * @return The value in the column
	 */
	public Object get(String columnName)
	{
		
			// Column names must match exactly, in upper case. An unknown name also returns null,
			// so a null result does not tell an unset column from a misspelt one.
			if("SERVER_ID".equals(columnName))
							return getServerId(); 
				else 
			if("NAME".equals(columnName))
							return getName(); 
				else 
			if("SERVER_NAME".equals(columnName))
							return getServerName(); 
				else 
			if("PORT".equals(columnName))
							return getPort(); 
				else 
			if("USER_NAME".equals(columnName))
							return getUserName(); 
				else 
			if("PASSWORD".equals(columnName))
							return getPassword(); 
								
		return null;
	}
	
	
		/**
		 * Sets the value SERVER_ID
		 * @param serverId The value to be set
		 */
		public void setServerId(Long serverId)
		{
				this.serverId = serverId;
								}
		
		/**
		 * @see #setServerId(Long)
		 * @return The value of the column
		 */
		public Long getServerId()
		{
			return serverId;
						}
				
		/**
		 * Sets the value NAME
		 * @param name The value to be set
		 */
		public void setName(String name)
		{
				this.name = name;
								}
		
		/**
		 * @see #setName(String)
		 * @return The value of the column
		 */
		public String getName()
		{
			return name;
						}
				
		/**
		 * Sets the value SERVER_NAME
		 * @param serverName The value to be set
		 */
		public void setServerName(String serverName)
		{
				this.serverName = serverName;
								}
		
		/**
		 * @see #setServerName(String)
		 * @return The value of the column
		 */
		public String getServerName()
		{
			return serverName;
						}
				
		/**
		 * Sets the value PORT
		 * @param port The value to be set
		 */
		public void setPort(Integer port)
		{
				this.port = port;
								}
		
		/**
		 * @see #setPort(Integer)
		 * @return The value of the column
		 */
		public Integer getPort()
		{
			return port;
						}
				
		/**
		 * Sets the value USER_NAME
		 * @param userName The value to be set
		 */
		public void setUserName(String userName)
		{
				this.userName = userName;
								}
		
		/**
		 * @see #setUserName(String)
		 * @return The value of the column
		 */
		public String getUserName()
		{
			return userName;
						}
				
		/**
		 * Sets the value PASSWORD
		 * @param password The value to be set
		 */
		public void setPassword(String password)
		{
				this.password = password;
								}
		
		/**
		 * @see #setPassword(String)
		 * @return The value of the column
		 */
		public String getPassword()
		{
			return password;
						}
				
		
	public static Predicate getPKPredicate(Long serverId) 
	{
		// allPredicate ANDs the array, which here holds only the SERVER_ID equality. The result
		// therefore matches the same beans as serverIdEqual alone.
		return PredicateUtils.allPredicate
		(
			new Predicate[]
			{
						serverIdEqual(serverId),
					}
		);	
	}
	
	/**
	 * This method is used to update this EntityBean with the values in the passed Row object.
	 * @param row The Row to be used to update this bean
	 * @throws DataAccessException If any errors thrown occurs while updating this EntityBean
	 * @throws IllegalArgumentException If the table name of the row does not match
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row leaves the bean unchanged rather than throwing.
		if(row == null)
			return;
		
		// The row's original table name is compared. A row from another table throws before any
		// field is touched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
				throw new IllegalArgumentException("Tablenames do not match");
		}
			
				
				// Every column is overwritten from the row, including with null. Each cast throws
				// ClassCastException if the row holds another type, for example a Long in PORT.
				// Columns set before the failing one keep their new values.
				this.setServerId(
						 			 			 (Long) row.get("SERVER_ID")
						 									 );
									this.setName(
						 			 			 (String) row.get("NAME")
						 									 );
									this.setServerName(
						 			 			 (String) row.get("SERVER_NAME")
						 									 );
									this.setPort(
						 			 			 (Integer) row.get("PORT")
						 									 );
									this.setUserName(
						 			 			 (String) row.get("USER_NAME")
						 									 );
									this.setPassword(
						 			 			 (String) row.get("PASSWORD")
						 									 );
					}
	
	/**
	 * Updates this EntityBean with the values in the passed EntityRow. Only the column values present in the row are set.
	 * @param row EntityRow to be of type Mail_Server
	 * @throws SQLException If the values of the row cannot be read
	 */
	public void update(EntityRow row) throws SQLException{
		
		if(row == null)
			return;
		
		// A mismatched table name throws before any field changes.
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// Indexes 0 to 5 follow the column order SERVER_ID, NAME, SERVER_NAME, PORT, USER_NAME,
		// PASSWORD. This is the same order used by get, toString and writeExternal, and a change
		// to the table's column order must be mirrored here.
		if(row.allColumnValuesPresent())
		{
			// All columns of this row are present
				this.setServerId(
						 			 			 (Long) row.get(0)
						 									 );
			
		 			this.setName(
						 			 			 (String) row.get(1)
						 									 );
			
		 			this.setServerName(
						 			 			 (String) row.get(2)
						 									 );
			
		 			this.setPort(
						 			 			 (Integer) row.get(3)
						 									 );
			
		 			this.setUserName(
						 			 			 (String) row.get(4)
						 									 );
			
		 			this.setPassword(
						 			 			 (String) row.get(5)
						 									 );
			
				
		}else
		{
				// Only columns present in the row are copied. The others keep their current values
				// in this bean.
				if(row.isColumnValuePresent(0)){
						this.setServerId(
				                                (Long) row.get(0)
			    		                                        );
						 			                                 			}

					if(row.isColumnValuePresent(1)){
						this.setName(
				                                (String) row.get(1)
			    		                                        );
						 			                                 			}

					if(row.isColumnValuePresent(2)){
						this.setServerName(
				                                (String) row.get(2)
			    		                                        );
						 			                                 			}

					if(row.isColumnValuePresent(3)){
						this.setPort(
				                                (Integer) row.get(3)
			    		                                        );
						 			                                 			}

					if(row.isColumnValuePresent(4)){
						this.setUserName(
				                                (String) row.get(4)
			    		                                        );
						 			                                 			}

					if(row.isColumnValuePresent(5)){
						this.setPassword(
				                                (String) row.get(5)
			    		                                        );
						 			                                 			}

					
 		}
	}

	/**
	 * Updates the relations between the EntityBeans based on the underlying relations between the DB Tables.
	 */
	public void updateRelations()
	{
				
				
				
				
		
	}
		
	// Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less,
	// 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName,Object columnValue,int operator)
	{
		// Column names and operator codes must match exactly. An unknown column returns false. So
		// does an operator without a case, such as 2 or 3, or a text operator 10 to 13 on
		// SERVER_ID or PORT.
		if("SERVER_ID".equals(columnName))
		{
			switch(operator)
			{
													case 0:
						return BeanPredicateUtil.equal(getServerId(),columnValue);
										case 1:
						return BeanPredicateUtil.notEqual(getServerId(),columnValue);
										case 4:
						// The ordering operators cast columnValue to the column's type, so a value
						// of another type throws ClassCastException instead of returning false; an
						// Integer given for SERVER_ID is one example. Operators 0 and 1 take any
						// object.
						return BeanPredicateUtil.greaterThanOrEqual(getServerId(),(Long) columnValue);
										case 5:
						return BeanPredicateUtil.greaterThan(getServerId(),(Long) columnValue);
										case 6:
						return BeanPredicateUtil.lessThanOrEqual(getServerId(),(Long) columnValue);
										case 7:
						return BeanPredicateUtil.lessThan(getServerId(),(Long) columnValue);
										case 8:
						// Operators 8 and 9 expect columnValue to be a Collection of candidate
						// values.
						return BeanPredicateUtil.in(getServerId(),(Collection)columnValue);
										case 9:
						return BeanPredicateUtil.notIn(getServerId(),(Collection)columnValue);
										
			}
		}else
		if("NAME".equals(columnName))
		{
			switch(operator)
			{
													case 0:
						return BeanPredicateUtil.equal(getName(),columnValue);
										case 1:
						return BeanPredicateUtil.notEqual(getName(),columnValue);
										case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getName(),(String) columnValue);
										case 5:
						return BeanPredicateUtil.greaterThan(getName(),(String) columnValue);
										case 6:
						return BeanPredicateUtil.lessThanOrEqual(getName(),(String) columnValue);
										case 7:
						return BeanPredicateUtil.lessThan(getName(),(String) columnValue);
										case 8:
						return BeanPredicateUtil.in(getName(),(Collection)columnValue);
										case 9:
						return BeanPredicateUtil.notIn(getName(),(Collection)columnValue);
										case 10:
						return BeanPredicateUtil.startsWith(getName(),(String) columnValue);
										case 11:
						return BeanPredicateUtil.endsWith(getName(),(String) columnValue);
										case 12:
						return BeanPredicateUtil.contains(getName(),(String) columnValue);
										case 13:
						return BeanPredicateUtil.notContains(getName(),(String) columnValue);
										
			}
		}else
		if("SERVER_NAME".equals(columnName))
		{
			switch(operator)
			{
													case 0:
						return BeanPredicateUtil.equal(getServerName(),columnValue);
										case 1:
						return BeanPredicateUtil.notEqual(getServerName(),columnValue);
										case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getServerName(),(String) columnValue);
										case 5:
						return BeanPredicateUtil.greaterThan(getServerName(),(String) columnValue);
										case 6:
						return BeanPredicateUtil.lessThanOrEqual(getServerName(),(String) columnValue);
										case 7:
						return BeanPredicateUtil.lessThan(getServerName(),(String) columnValue);
										case 8:
						return BeanPredicateUtil.in(getServerName(),(Collection)columnValue);
										case 9:
						return BeanPredicateUtil.notIn(getServerName(),(Collection)columnValue);
										case 10:
						return BeanPredicateUtil.startsWith(getServerName(),(String) columnValue);
										case 11:
						return BeanPredicateUtil.endsWith(getServerName(),(String) columnValue);
										case 12:
						return BeanPredicateUtil.contains(getServerName(),(String) columnValue);
										case 13:
						return BeanPredicateUtil.notContains(getServerName(),(String) columnValue);
										
			}
		}else
		if("PORT".equals(columnName))
		{
			switch(operator)
			{
													case 0:
						return BeanPredicateUtil.equal(getPort(),columnValue);
										case 1:
						return BeanPredicateUtil.notEqual(getPort(),columnValue);
										case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getPort(),(Integer) columnValue);
										case 5:
						return BeanPredicateUtil.greaterThan(getPort(),(Integer) columnValue);
										case 6:
						return BeanPredicateUtil.lessThanOrEqual(getPort(),(Integer) columnValue);
										case 7:
						return BeanPredicateUtil.lessThan(getPort(),(Integer) columnValue);
										case 8:
						return BeanPredicateUtil.in(getPort(),(Collection)columnValue);
										case 9:
						return BeanPredicateUtil.notIn(getPort(),(Collection)columnValue);
										
			}
		}else
		if("USER_NAME".equals(columnName))
		{
			switch(operator)
			{
													case 0:
						return BeanPredicateUtil.equal(getUserName(),columnValue);
										case 1:
						return BeanPredicateUtil.notEqual(getUserName(),columnValue);
										case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getUserName(),(String) columnValue);
										case 5:
						return BeanPredicateUtil.greaterThan(getUserName(),(String) columnValue);
										case 6:
						return BeanPredicateUtil.lessThanOrEqual(getUserName(),(String) columnValue);
										case 7:
						return BeanPredicateUtil.lessThan(getUserName(),(String) columnValue);
										case 8:
						return BeanPredicateUtil.in(getUserName(),(Collection)columnValue);
										case 9:
						return BeanPredicateUtil.notIn(getUserName(),(Collection)columnValue);
										case 10:
						return BeanPredicateUtil.startsWith(getUserName(),(String) columnValue);
										case 11:
						return BeanPredicateUtil.endsWith(getUserName(),(String) columnValue);
										case 12:
						return BeanPredicateUtil.contains(getUserName(),(String) columnValue);
										case 13:
						return BeanPredicateUtil.notContains(getUserName(),(String) columnValue);
										
			}
		}else
		if("PASSWORD".equals(columnName))
		{
			switch(operator)
			{
													case 0:
						return BeanPredicateUtil.equal(getPassword(),columnValue);
										case 1:
						return BeanPredicateUtil.notEqual(getPassword(),columnValue);
										case 4:
						return BeanPredicateUtil.greaterThanOrEqual(getPassword(),(String) columnValue);
										case 5:
						return BeanPredicateUtil.greaterThan(getPassword(),(String) columnValue);
										case 6:
						return BeanPredicateUtil.lessThanOrEqual(getPassword(),(String) columnValue);
										case 7:
						return BeanPredicateUtil.lessThan(getPassword(),(String) columnValue);
										case 8:
						return BeanPredicateUtil.in(getPassword(),(Collection)columnValue);
										case 9:
						return BeanPredicateUtil.notIn(getPassword(),(Collection)columnValue);
										case 10:
						return BeanPredicateUtil.startsWith(getPassword(),(String) columnValue);
										case 11:
						return BeanPredicateUtil.endsWith(getPassword(),(String) columnValue);
										case 12:
						return BeanPredicateUtil.contains(getPassword(),(String) columnValue);
										case 13:
						return BeanPredicateUtil.notContains(getPassword(),(String) columnValue);
										
			}
		}
		
		return false;
	}
		
	/**
	 * Only serverId is compared, matching hashCode. Beans with the same serverId but different
	 * other columns are equal, and two beans whose serverId is null are equal too.
	 */
	public boolean equals(Object object)
		{
		if(object == null)
			return false;
		if(this == object)
			return true;
		// instanceof lets a subclass instance compare equal, unlike the entity key, which requires
		// the exact class.
		if(!(object instanceof Mail_Server))
			return false;
			
		Mail_Server passedMail_Server = (Mail_Server) object;
		
				boolean isPassedServerIdNull = ((Mail_Server) object).getServerId() == null;
				boolean isThisServerIdNull = this.serverId == null;
				if(!isPassedServerIdNull && !isThisServerIdNull)
				{
				if(!passedMail_Server.getServerId().equals(this.serverId))
						return false;
					}else
				if(isPassedServerIdNull != isThisServerIdNull)
							return false;
					

		return true;
			}
		
		/**
		 * The value is computed once and cached, with -1 meaning not yet computed. The sum starts
		 * from -1, so serverId 5 gives Long's hash 5 and a cached value of 4. While serverId is
		 * null the result stays -1 and is worked out again on each call.
		 */
		public int hashCode()
		{
			// Nothing clears the cache after the first computation, so a later setServerId or
			// update does not change the hash. Set the key before the bean goes into a hash-based
			// collection.
			if(hashCode == -1)
			{
								if(this.serverId != null)
					hashCode += this.serverId.hashCode();
			}
			
			return hashCode;			
		}
		
			
		public String toString()
		{
			// The result lists every column in get's order, with null printed as null, for example
			// Mail_Server={SERVER_ID=5,NAME=null,SERVER_NAME=null,PORT=25,USER_NAME=null,PASSWORD=null}.
			String equal = "=";
			String comma = ",";
			
			StringBuilder sb= new StringBuilder();
			
			sb.append(getTableNameInDataBase());
			sb.append(equal);
			sb.append("{");//No I18N
			
						sb.append("SERVER_ID");
			sb.append(equal);
			sb.append(getServerId());
							sb.append(comma);
									sb.append("NAME");
			sb.append(equal);
			sb.append(getName());
							sb.append(comma);
									sb.append("SERVER_NAME");
			sb.append(equal);
			sb.append(getServerName());
							sb.append(comma);
									sb.append("PORT");
			sb.append(equal);
			sb.append(getPort());
							sb.append(comma);
									sb.append("USER_NAME");
			sb.append(equal);
			sb.append(getUserName());
							sb.append(comma);
									sb.append("PASSWORD");
			sb.append(equal);
			sb.append(getPassword() == null ? null : "****");
								
			sb.append("}");
			return sb.toString();
		}

	    /**
	     * Each column is written as a one-byte marker, 'p' when the value is null and 's'
	     * otherwise, followed by the value only when it is present. The order is SERVER_ID, NAME,
	     * SERVER_NAME, PORT, USER_NAME, PASSWORD. For example, a bean with only serverId 5 set
	     * writes 's', the eight bytes of 5, then five 'p' bytes. parentDataSet and the cached hash
	     * code are not written.
	     */
	    public void writeExternal(ObjectOutput out) throws IOException {
    	
														if (serverId == null){
				//Entity Value is null
				out.writeByte('p');//No I18N
			}else {
			//Entity Value is not null.
				out.writeByte('s');//No I18N
					out.writeLong(serverId);
			}
				if (name == null){
				//Entity Value is null
				out.writeByte('p');//No I18N
			}else {
			//Entity Value is not null.
				out.writeByte('s');//No I18N
					// writeUTF throws UTFDataFormatException when the modified UTF-8 form of the
					// string is longer than 65535 bytes, so each string column is limited to that
					// size here.
					out.writeUTF(name);
			}
				if (serverName == null){
				//Entity Value is null
				out.writeByte('p');//No I18N
			}else {
			//Entity Value is not null.
				out.writeByte('s');//No I18N
					out.writeUTF(serverName);
			}
				if (port == null){
				//Entity Value is null
				out.writeByte('p');//No I18N
			}else {
			//Entity Value is not null.
				out.writeByte('s');//No I18N
					out.writeInt(port);
			}
				if (userName == null){
				//Entity Value is null
				out.writeByte('p');//No I18N
			}else {
			//Entity Value is not null.
				out.writeByte('s');//No I18N
					out.writeUTF(userName);
			}
				if (password == null){
				//Entity Value is null
				out.writeByte('p');//No I18N
			}else {
			//Entity Value is not null.
				out.writeByte('s');//No I18N
					out.writeUTF(password);
			}
			}

	    /**
	     * Fields are read back in the exact order writeExternal wrote them, each after its
	     * one-byte marker. Reordering, adding or removing a column in one method without the other
	     * moves every later read onto the wrong bytes.
	     */
	    public void readExternal(ObjectInput in) throws IOException,  ClassNotFoundException{
    	    	    			// Any marker other than 'p' is taken as a present value. A 'p'
    	    	    			// leaves the field as the no-arg constructor left it, which is
    	    	    			// null.
    	    	    			if (in.readByte() != 'p'){
				serverId=in.readLong();
			}
			if (in.readByte() != 'p'){
				name=in.readUTF();
			}
			if (in.readByte() != 'p'){
				serverName=in.readUTF();
			}
			if (in.readByte() != 'p'){
				port=in.readInt();
			}
			if (in.readByte() != 'p'){
				userName=in.readUTF();
			}
			if (in.readByte() != 'p'){
				password=in.readUTF();
			}
			}

	/**
	 * Returns an instance of BeanPredicate for the comparison on the column SERVER_ID
	 * @param serverId the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate serverIdEqual(Long serverId){
		// Operator 0 is equal. Every factory below uses the codes that evaluate switches on, so
		// the code passed here and the case there must stay in step.
		return new BeanPredicate("Mail_Server","SERVER_ID",serverId,0);
	}
	
	
				/**
	 * Returns an instance of BeanPredicate for the comparison on the column SERVER_ID
	 * @param serverId the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate serverIdGreaterThanOrEqual(Long serverId){
		return new BeanPredicate("Mail_Server","SERVER_ID",serverId,4);
	}
	
			
			
							/**
	 * Returns an instance of BeanPredicate for the comparison on the column SERVER_ID
	 * @param serverId the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate serverIdGreaterThan(Long serverId){
		return new BeanPredicate("Mail_Server","SERVER_ID",serverId,5);
	}
	
			
			
							/**
	 * Returns an instance of BeanPredicate for the comparison on the column SERVER_ID
	 * @param serverId the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate serverIdIn(List<Long> serverId){
		// The whole list is passed as the comparison value. evaluate casts it to a Collection for
		// operator 8.
		return new BeanPredicate("Mail_Server","SERVER_ID",serverId,8);
	}
	
			
			
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column SERVER_ID
	 * @param serverId the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate serverIdLessThanOrEqual(Long serverId){
		return new BeanPredicate("Mail_Server","SERVER_ID",serverId,6);
	}
	
			
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column SERVER_ID
	 * @param serverId the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate serverIdLessThan(Long serverId){
		return new BeanPredicate("Mail_Server","SERVER_ID",serverId,7);
	}
	
			
							/**
	 * Returns an instance of BeanPredicate for the comparison on the column SERVER_ID
	 * @param serverId the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate serverIdNotEqual(Long serverId){
		return new BeanPredicate("Mail_Server","SERVER_ID",serverId,1);
	}
	
			
							/**
	 * Returns an instance of BeanPredicate for the comparison on the column SERVER_ID
	 * @param serverId the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate serverIdNotIn(List<Long> serverId){
		return new BeanPredicate("Mail_Server","SERVER_ID",serverId,9);
	}
	
			
		/**
	 * Returns an instance of BeanPredicate for the comparison on the column NAME
	 * @param name the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate nameContains(String name){
		// Operator 12 is contains. The text operators 10 to 13 are offered only for the string
		// columns, matching the cases evaluate has for them.
		return new BeanPredicate("Mail_Server","NAME",name,12);
	}
	
		
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column NAME
	 * @param name the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate nameEndsWith(String name){
		return new BeanPredicate("Mail_Server","NAME",name,11);
	}
	
		
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column NAME
	 * @param name the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate nameNotContains(String name){
		return new BeanPredicate("Mail_Server","NAME",name,13);
	}
	
		
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column NAME
	 * @param name the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate nameStartsWith(String name){
		return new BeanPredicate("Mail_Server","NAME",name,10);
	}
	
			
		/**
	 * Returns an instance of BeanPredicate for the comparison on the column NAME
	 * @param name the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate nameEqual(String name){
		return new BeanPredicate("Mail_Server","NAME",name,0);
	}
	
		
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column NAME
	 * @param name the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate nameIn(List<String> name){
		return new BeanPredicate("Mail_Server","NAME",name,8);
	}
	
			
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column NAME
	 * @param name the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate nameNotEqual(String name){
		return new BeanPredicate("Mail_Server","NAME",name,1);
	}
	
			
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column NAME
	 * @param name the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate nameNotIn(List<String> name){
		return new BeanPredicate("Mail_Server","NAME",name,9);
	}
	
			
		/**
	 * Returns an instance of BeanPredicate for the comparison on the column SERVER_NAME
	 * @param serverName the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate serverNameContains(String serverName){
		return new BeanPredicate("Mail_Server","SERVER_NAME",serverName,12);
	}
	
		
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column SERVER_NAME
	 * @param serverName the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate serverNameEndsWith(String serverName){
		return new BeanPredicate("Mail_Server","SERVER_NAME",serverName,11);
	}
	
		
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column SERVER_NAME
	 * @param serverName the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate serverNameNotContains(String serverName){
		return new BeanPredicate("Mail_Server","SERVER_NAME",serverName,13);
	}
	
		
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column SERVER_NAME
	 * @param serverName the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate serverNameStartsWith(String serverName){
		return new BeanPredicate("Mail_Server","SERVER_NAME",serverName,10);
	}
	
			
		/**
	 * Returns an instance of BeanPredicate for the comparison on the column SERVER_NAME
	 * @param serverName the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate serverNameEqual(String serverName){
		return new BeanPredicate("Mail_Server","SERVER_NAME",serverName,0);
	}
	
		
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column SERVER_NAME
	 * @param serverName the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate serverNameIn(List<String> serverName){
		return new BeanPredicate("Mail_Server","SERVER_NAME",serverName,8);
	}
	
			
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column SERVER_NAME
	 * @param serverName the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate serverNameNotEqual(String serverName){
		return new BeanPredicate("Mail_Server","SERVER_NAME",serverName,1);
	}
	
			
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column SERVER_NAME
	 * @param serverName the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate serverNameNotIn(List<String> serverName){
		return new BeanPredicate("Mail_Server","SERVER_NAME",serverName,9);
	}
	
			
	
							/**
	 * Returns an instance of BeanPredicate for the comparison on the column PORT
	 * @param port the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate portEqual(Integer port){
		return new BeanPredicate("Mail_Server","PORT",port,0);
	}
	
	
				/**
	 * Returns an instance of BeanPredicate for the comparison on the column PORT
	 * @param port the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate portGreaterThanOrEqual(Integer port){
		return new BeanPredicate("Mail_Server","PORT",port,4);
	}
	
			
			
							/**
	 * Returns an instance of BeanPredicate for the comparison on the column PORT
	 * @param port the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate portGreaterThan(Integer port){
		return new BeanPredicate("Mail_Server","PORT",port,5);
	}
	
			
			
							/**
	 * Returns an instance of BeanPredicate for the comparison on the column PORT
	 * @param port the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate portIn(List<Integer> port){
		return new BeanPredicate("Mail_Server","PORT",port,8);
	}
	
			
			
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column PORT
	 * @param port the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate portLessThanOrEqual(Integer port){
		return new BeanPredicate("Mail_Server","PORT",port,6);
	}
	
			
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column PORT
	 * @param port the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate portLessThan(Integer port){
		return new BeanPredicate("Mail_Server","PORT",port,7);
	}
	
			
							/**
	 * Returns an instance of BeanPredicate for the comparison on the column PORT
	 * @param port the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate portNotEqual(Integer port){
		return new BeanPredicate("Mail_Server","PORT",port,1);
	}
	
			
							/**
	 * Returns an instance of BeanPredicate for the comparison on the column PORT
	 * @param port the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate portNotIn(List<Integer> port){
		return new BeanPredicate("Mail_Server","PORT",port,9);
	}
	
			
		/**
	 * Returns an instance of BeanPredicate for the comparison on the column USER_NAME
	 * @param userName the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate userNameContains(String userName){
		return new BeanPredicate("Mail_Server","USER_NAME",userName,12);
	}
	
		
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column USER_NAME
	 * @param userName the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate userNameEndsWith(String userName){
		return new BeanPredicate("Mail_Server","USER_NAME",userName,11);
	}
	
		
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column USER_NAME
	 * @param userName the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate userNameNotContains(String userName){
		return new BeanPredicate("Mail_Server","USER_NAME",userName,13);
	}
	
		
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column USER_NAME
	 * @param userName the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate userNameStartsWith(String userName){
		return new BeanPredicate("Mail_Server","USER_NAME",userName,10);
	}
	
			
		/**
	 * Returns an instance of BeanPredicate for the comparison on the column USER_NAME
	 * @param userName the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate userNameEqual(String userName){
		return new BeanPredicate("Mail_Server","USER_NAME",userName,0);
	}
	
		
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column USER_NAME
	 * @param userName the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate userNameIn(List<String> userName){
		return new BeanPredicate("Mail_Server","USER_NAME",userName,8);
	}
	
			
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column USER_NAME
	 * @param userName the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate userNameNotEqual(String userName){
		return new BeanPredicate("Mail_Server","USER_NAME",userName,1);
	}
	
			
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column USER_NAME
	 * @param userName the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate userNameNotIn(List<String> userName){
		return new BeanPredicate("Mail_Server","USER_NAME",userName,9);
	}
	
			
		/**
	 * Returns an instance of BeanPredicate for the comparison on the column PASSWORD
	 * @param password the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate passwordContains(String password){
		return new BeanPredicate("Mail_Server","PASSWORD",password,12);
	}
	
		
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column PASSWORD
	 * @param password the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate passwordEndsWith(String password){
		return new BeanPredicate("Mail_Server","PASSWORD",password,11);
	}
	
		
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column PASSWORD
	 * @param password the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate passwordNotContains(String password){
		return new BeanPredicate("Mail_Server","PASSWORD",password,13);
	}
	
		
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column PASSWORD
	 * @param password the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate passwordStartsWith(String password){
		return new BeanPredicate("Mail_Server","PASSWORD",password,10);
	}
	
			
		/**
	 * Returns an instance of BeanPredicate for the comparison on the column PASSWORD
	 * @param password the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate passwordEqual(String password){
		return new BeanPredicate("Mail_Server","PASSWORD",password,0);
	}
	
		
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column PASSWORD
	 * @param password the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate passwordIn(List<String> password){
		return new BeanPredicate("Mail_Server","PASSWORD",password,8);
	}
	
			
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column PASSWORD
	 * @param password the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate passwordNotEqual(String password){
		return new BeanPredicate("Mail_Server","PASSWORD",password,1);
	}
	
			
					/**
	 * Returns an instance of BeanPredicate for the comparison on the column PASSWORD
	 * @param password the value to be compared.
	 * @return BeanPredicate an instance of BeanPredicate.
	 */
	public static BeanPredicate passwordNotIn(List<String> password){
		return new BeanPredicate("Mail_Server","PASSWORD",password,9);
	}
	
			
	
}
