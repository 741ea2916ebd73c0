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

public class Default_Connections implements Entity, Externalizable 
{
	/**
	 * Changing this value makes previously serialized streams unreadable by this class.
	 */
	static final long serialVersionUID = -1405337565;
	
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	/**
	 * Default Constructor which constructs Default_Connections object
	 */
	public Default_Connections()
	{
		this.hashCode = -1;
	}
	
	/**
	 * Constructor which gives the parent EntityDataset for which this Default_Connections is created.
	 *
	 * @param parentDataSet, the Parent EntityDataset for which this Default_Connections is created
	 */
	public Default_Connections(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	
	/**
	 * Constructor which copies the column values of another Default_Connections into this one.
	 *
	 * @param parentDataSet, the new parent Entity dataset, to which the content is copied
	 * @param Default_ConnectionsToBeCopied, the Default_Connections bean, whose value needs to be copied
	 */
	public Default_Connections(EntityDataSet parentDataSet,Default_Connections Default_ConnectionsToBeCopied)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		// The getters return the boxed values, so the copy shares the same Long, String and
		// Integer instances. These are immutable.
		this.defaultConnenctionId = Default_ConnectionsToBeCopied.getDefaultConnenctionId();

		this.connenctionId = Default_ConnectionsToBeCopied.getConnenctionId();

		this.category = Default_ConnectionsToBeCopied.getCategory();

		this.categoryId = Default_ConnectionsToBeCopied.getCategoryId();

	}
	
	/**
	 * Key for lookups within an EntityDataSet. It is built from a primitive id, so it always holds
	 * a value and its hash is computed once at construction.
	 */
	public static class DefaultConnectionsEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long defaultConnenctionId;

		

		public DefaultConnectionsEntityKey(long defaultConnenctionId)
		{
			this.defaultConnenctionId = defaultConnenctionId;
			this.hashCode = Long.hashCode(defaultConnenctionId);
		}


		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			else if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			else
			{
				DefaultConnectionsEntityKey passedEntityKey = (DefaultConnectionsEntityKey)object;
		
				if(this.defaultConnenctionId != passedEntityKey.defaultConnenctionId)
					return false;
					
				
				return true;
			}
		}


		@Override
		public int hashCode()
		{
			return this.hashCode;
		}


		@Override
		public String toString()
		{
			return "[" + this.defaultConnenctionId + "]"; 
		}
		
	}
		
	/**
	 * Gives a copy of this bean with the given parentDataSet set.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Default_Connections(parentDataSet,this);
	}
	
		/**
	 * Returns the table name into which Default_Connections beans content is inserted
	 * @return table name
	 */
	public String getTableNameInDataBase()
	{
		return "Default_Connections";
	}
	
		public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
		
	/**
	 * @return Returns the primary key of DefaultConnections.
	 */
	public EntityKey getPrimaryKey()
	{
		// The key takes a primitive long, so a null defaultConnenctionId throws
		// NullPointerException here during unboxing.
		return new DefaultConnectionsEntityKey(this.defaultConnenctionId);
	}
	
	

	/**
	 * Returns a Row of Default_Connections holding the primary key value of this bean
	 * @return Row corresponding to Default_Connections
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Default_Connections");

		row.set("DEFAULT_CONNENCTION_ID", this.defaultConnenctionId);

		return row;
	}
	
		/**
	 * Gives the primary key criteria
	 * 
	 * @return Criteria, the primary key criteria of this Database row
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column DEFAULT_CONNENCTION_IDColumn = new Column("Default_Connections", "DEFAULT_CONNENCTION_ID");
		pkCriteria = new Criteria(DEFAULT_CONNENCTION_IDColumn, this.defaultConnenctionId, 0);
		return pkCriteria;
	}
	
	// Primary key columns of this table
	private static String[] pkColumns = { "DEFAULT_CONNENCTION_ID" };
	
	/**
	 * Returns the primary key column names of this table
	 */
	public static String [] getPKColumnDetails()
	{
		// This returns the shared static array itself. Changing its contents changes what
		// isPrimaryKey accepts.
		return pkColumns;
	}
	
	/**
	 * Used to check whether the passed columns are all primary key or not 
	 */
	public static boolean isPrimaryKey(String ... pkColumns)
	{
		for(int i=0; i<pkColumns.length; i++)
		{
			if (!ArrayUtils.contains(Default_Connections.pkColumns, pkColumns[i]))
				return false;
		}
		
		return true;
	}
	
	
	private Long defaultConnenctionId;
	private Long connenctionId;
	private String category;
	private Integer categoryId;
	private Connection_Details connenctionIdBean;

		
	
	
	/**
	 *
	 * Getter for property Default_Connections.defaultConnenctionId.
	 *
	 * @return Value of property Default_Connections.defaultConnenctionId.
	 */
	public Long getDefaultConnenctionId()
	{
		return this.defaultConnenctionId;
	}

	/**
	 *
	 * Setter for property Default_Connections.defaultConnenctionId.
	 *
	 * @param defaultConnenctionId New value to be set into Default_Connections.defaultConnenctionId.
	 */
	public void setDefaultConnenctionId(Long defaultConnenctionId)
	{
	
	
	 
	    this.defaultConnenctionId = defaultConnenctionId;
	    

	
	}

				
				
	/**
	 *
	 * Getter for property Default_Connections.connenctionId.
	 *
	 * @return Value of property Default_Connections.connenctionId.
	 */
	public Long getConnenctionId()
	{
		return this.connenctionId;
	}

	/**
	 *
	 * Setter for property Default_Connections.connenctionId.
	 *
	 * @param connenctionId New value to be set into Default_Connections.connenctionId.
	 */
	public void setConnenctionId(Long connenctionId)
	{
	
	
	 
	    this.connenctionId = connenctionId;
	    

	
	}

				
				
	/**
	 *
	 * Getter for property Default_Connections.category.
	 *
	 * @return Value of property Default_Connections.category.
	 */
	public String getCategory()
	{
		return this.category;
	}

	/**
	 *
	 * Setter for property Default_Connections.category.
	 *
	 * @param category New value to be set into Default_Connections.category.
	 */
	public void setCategory(String category)
	{
	
	
	 
	    this.category = category;
	    

	
	}

				
				
	/**
	 *
	 * Getter for property Default_Connections.categoryId.
	 *
	 * @return Value of property Default_Connections.categoryId.
	 */
	public Integer getCategoryId()
	{
		return this.categoryId;
	}

	/**
	 *
	 * Setter for property Default_Connections.categoryId.
	 *
	 * @param categoryId New value to be set into Default_Connections.categoryId.
	 */
	public void setCategoryId(Integer categoryId)
	{
	
	
	 
	    this.categoryId = categoryId;
	    

	
	}

	
		
		
	/**
	 * Setter for property connenctionIdBean.
	 * 
	 * @param connection_DetailsToBeMapped
	 */
	public void setConnenctionIdBean(Connection_Details connection_DetailsToBeMapped)
	{
		this.connenctionIdBean = connection_DetailsToBeMapped;
	}
	
	/**
	 * 
	 * Getter for connenctionIdBean
	 * 
	 * @return Value of this.connenctionIdBean property
	 */
	public Connection_Details getConnenctionIdBean()
	{
		return this.connenctionIdBean;
	}
	
	
	
	/**
	 * This wraps a single predicate, so it matches exactly when the id equals the given value.
	 */
	public static Predicate getPKPredicate(Long defaultConnenctionId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{defaultConnenctionIdEqual(defaultConnenctionId)});
	}
	
	
	 /**
    * This method can be used to update all the columns of Default_Connections entity bean,with the content from row
    *  
    *
    * @param row The row with which this bean should get updated.
    */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
	
		// A null row leaves the bean unchanged. The casts below throw ClassCastException if the
		// row holds a value of another type.
		if(row == null)
		{
			return;
		}
		// A row from any other table is rejected before any field is touched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setDefaultConnenctionId((Long) row.get("DEFAULT_CONNENCTION_ID"));
		setConnenctionId((Long) row.get("CONNENCTION_ID"));
		setCategory((String) row.get("CATEGORY"));
		setCategoryId((Integer) row.get("CATEGORY_ID"));

	}
	
	 /**
     * This method can be used to update all the columns of Default_Connections entity bean,with the content from EntityRow
    *  
    * @param row The EntityRow with which this bean should get updated.
    */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// The positions 0 to 3 follow the column order DEFAULT_CONNENCTION_ID, CONNENCTION_ID,
		// CATEGORY, CATEGORY_ID. A reordered table needs both branches updated.
		if(row.allColumnValuesPresent())
		{
		
			setDefaultConnenctionId((Long) row.get(0));
			setConnenctionId((Long) row.get(1));
			setCategory((String) row.get(2));
			setCategoryId((Integer) row.get(3));

		}
		else
		{
		
			if(row.isColumnValuePresent(0))
			{
				setDefaultConnenctionId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setConnenctionId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setCategory((String) row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setCategoryId((Integer) row.get(3));
			}

		
		}
	}


	
	

	/**
	 * This Method is used to update the dependant bean values in the current bean.
	 */
	public void updateRelations()
	{
		
		// parentDataSet must be set whenever connenctionId is non-null. A connection that is not
		// found leaves any previously mapped connenctionIdBean in place rather than clearing it.
		Connection_Details defaultConnectionsFkEntity = null;
		
		if(connenctionId != null)
		{
			// This does a direct key lookup when CONNECTION_ID alone forms the primary key of
			// Connection_Details. Otherwise it falls back to matching by predicate. This table
			// spells the column CONNENCTION_ID while Connection_Details spells it CONNECTION_ID.
			if(Connection_Details.isPrimaryKey("CONNECTION_ID"))
			{
				Connection_Details.ConnectionDetailsEntityKey key = new Connection_Details.ConnectionDetailsEntityKey(connenctionId);
				defaultConnectionsFkEntity = (Connection_Details)parentDataSet.getEntity("Connection_Details", key);
			}
			else
			{
				BeanPredicate defaultConnectionsFkPredicate = Connection_Details.connectionIdEqual(connenctionId);
				defaultConnectionsFkEntity = (Connection_Details)parentDataSet.getEntity(defaultConnectionsFkPredicate);
			}
		}

		
		if(defaultConnectionsFkEntity != null)
		{
			this.setConnenctionIdBean(defaultConnectionsFkEntity);
			// The relation index is keyed by this table's own column name, CONNENCTION_ID.
			parentDataSet.updateRelationIndex(defaultConnectionsFkEntity, this, "CONNENCTION_ID");
		}
	}
	
	
	
	
	

		

	/**
	 * Evaluates the given operator on the value of the given column against the passed value.
	 */
	/**
	 * Returns the value of the given column, or null if the column name is unknown
	 */
	public Object get(String columnName)
	{
		if("DEFAULT_CONNENCTION_ID".equals(columnName))
		{
			return getDefaultConnenctionId();
		}
		if("CONNENCTION_ID".equals(columnName))
		{
			return getConnenctionId();
		}
		if("CATEGORY".equals(columnName))
		{
			return getCategory();
		}
		if("CATEGORY_ID".equals(columnName))
		{
			return getCategoryId();
		}
		return null;
	}

	public boolean evaluate(String columnName,Object value,int operation)
	{
				
		if("DEFAULT_CONNENCTION_ID".equals(columnName))
		{
			
			switch(operation)
			{
				
								
				case 0 : 					
					
					return BeanPredicateUtil.equal(this.getDefaultConnenctionId(),value);
					
				case 1 : 					
					
					return BeanPredicateUtil.notEqual(this.getDefaultConnenctionId(),value);
					
				case 4 : 					
					
					return BeanPredicateUtil.greaterThanOrEqual(this.getDefaultConnenctionId(),(Long) value);
					
				case 5 : 					
					
					return BeanPredicateUtil.greaterThan(this.getDefaultConnenctionId(),(Long) value);
					
				case 6 : 					
					
					return BeanPredicateUtil.lessThanOrEqual(this.getDefaultConnenctionId(),(Long) value);
					
				case 7 : 					
					
					return BeanPredicateUtil.lessThan(this.getDefaultConnenctionId(),(Long) value);
					
				case 8 : 					
					
					return BeanPredicateUtil.in(this.getDefaultConnenctionId(),(Collection) value);
					
				case 9 : 					
					
					return BeanPredicateUtil.notIn(this.getDefaultConnenctionId(),(Collection) value);
					
				default: 
					
					return false;
			}
		
							
		}
				
		if("CONNENCTION_ID".equals(columnName))
		{
			
			switch(operation)
			{
				
								
				case 0 : 					
					
					return BeanPredicateUtil.equal(this.getConnenctionId(),value);
					
				case 1 : 					
					
					return BeanPredicateUtil.notEqual(this.getConnenctionId(),value);
					
				case 4 : 					
					
					return BeanPredicateUtil.greaterThanOrEqual(this.getConnenctionId(),(Long) value);
					
				case 5 : 					
					
					return BeanPredicateUtil.greaterThan(this.getConnenctionId(),(Long) value);
					
				case 6 : 					
					
					return BeanPredicateUtil.lessThanOrEqual(this.getConnenctionId(),(Long) value);
					
				case 7 : 					
					
					return BeanPredicateUtil.lessThan(this.getConnenctionId(),(Long) value);
					
				case 8 : 					
					
					return BeanPredicateUtil.in(this.getConnenctionId(),(Collection) value);
					
				case 9 : 					
					
					return BeanPredicateUtil.notIn(this.getConnenctionId(),(Collection) value);
					
				default: 
					
					return false;
			}
		
							
		}
				
		if("CATEGORY".equals(columnName))
		{
			
			switch(operation)
			{
				
								
				case 0 : 					
					
					return BeanPredicateUtil.equal(this.getCategory(),value);
					
				case 1 : 					
					
					return BeanPredicateUtil.notEqual(this.getCategory(),value);
					
				case 4 : 					
					
					return BeanPredicateUtil.greaterThanOrEqual(this.getCategory(),(String) value);
					
				case 5 : 					
					
					return BeanPredicateUtil.greaterThan(this.getCategory(),(String) value);
					
				case 6 : 					
					
					return BeanPredicateUtil.lessThanOrEqual(this.getCategory(),(String) value);
					
				case 7 : 					
					
					return BeanPredicateUtil.lessThan(this.getCategory(),(String) value);
					
				case 8 : 					
					
					return BeanPredicateUtil.in(this.getCategory(),(Collection) value);
					
				case 9 : 					
					
					return BeanPredicateUtil.notIn(this.getCategory(),(Collection) value);
					
				case 10 : 					
					
					return BeanPredicateUtil.startsWith(this.getCategory(),(String) value);
					
				case 11 : 					
					
					return BeanPredicateUtil.endsWith(this.getCategory(),(String) value);
					
				case 12 : 					
					
					return BeanPredicateUtil.contains(this.getCategory(),(String) value);
					
				case 13 : 					
					
					return BeanPredicateUtil.notContains(this.getCategory(),(String) value);
					
				default: 
					
					return false;
			}
		
							
		}
				
		if("CATEGORY_ID".equals(columnName))
		{
			
			switch(operation)
			{
				
								
				case 0 : 					
					
					return BeanPredicateUtil.equal(this.getCategoryId(),value);
					
				case 1 : 					
					
					return BeanPredicateUtil.notEqual(this.getCategoryId(),value);
					
				case 4 : 					
					
					return BeanPredicateUtil.greaterThanOrEqual(this.getCategoryId(),(Integer) value);
					
				case 5 : 					
					
					return BeanPredicateUtil.greaterThan(this.getCategoryId(),(Integer) value);
					
				case 6 : 					
					
					return BeanPredicateUtil.lessThanOrEqual(this.getCategoryId(),(Integer) value);
					
				case 7 : 					
					
					return BeanPredicateUtil.lessThan(this.getCategoryId(),(Integer) value);
					
				case 8 : 					
					
					return BeanPredicateUtil.in(this.getCategoryId(),(Collection) value);
					
				case 9 : 					
					
					return BeanPredicateUtil.notIn(this.getCategoryId(),(Collection) value);
					
				default: 
					
					return false;
			}
		
							
		}
				

		return false;	
	}
	
	
	/**
	 * Returns true if this object is equal to the object passed as argument. 
	 * Two objects are equal if both are Default_Connections with the same defaultConnenctionId. 
	 *
	 * @param object   object used for comparison
	 * @return boolean true - if the objects are same.
	 *			 false - if the objects are not same. 
	 */
	public boolean equals(Object object)
	{
		// Equality rests only on defaultConnenctionId. The connection id, the category fields and
		// the mapped bean are ignored. Two beans whose ids are both null count as equal, which
		// keeps this consistent with hashCode returning -1 for both.
		if (object == null)
		{
			return false;
		}

		if (this == object)
		{
			return true;
		}
		
		if (!(object instanceof Default_Connections))
		{
			return false;
		}

		Default_Connections passedDefault_Connections = (Default_Connections) object;
		
		boolean isPassedDefaultConnenctionIdNull = passedDefault_Connections.getDefaultConnenctionId() == null;
		boolean isThisDefaultConnenctionIdNull = this.defaultConnenctionId == null;

		if(!isPassedDefaultConnenctionIdNull && !isThisDefaultConnenctionIdNull)
		{
			if (!passedDefault_Connections.getDefaultConnenctionId().equals(this.defaultConnenctionId))
			{
				return false;
			}
		}
		else if(isPassedDefaultConnenctionIdNull != isThisDefaultConnenctionIdNull)
		{
			return false;
		}
		

		return true;
	}

	/**
	 * Returns the hash-code for this Persistence object
	 *
	 * @return hash-code value.
	 */
	public int hashCode()
	{
		// The cached value is -1 plus the id's hash, so an id of 5 caches 4. A null id returns -1
		// and is not cached. An id whose hash is 0 also gives -1, so it is recomputed on every
		// call and still returns -1. Once cached, the value does not follow later calls to
		// setDefaultConnenctionId, so the id must not change while the bean sits in a hash-based
		// collection.
		if(this.hashCode == -1 && this.defaultConnenctionId != null )
		{
			this.hashCode += this.defaultConnenctionId.hashCode();
		}
		
		return this.hashCode;
	}
	
	
	/**
	 * Returns the String representation of this object.
	 *
	 * @return String object containing the table name and all the column values.
	 *
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		
		StringBuilder sb = new StringBuilder();
		
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		
		
		sb.append("DEFAULT_CONNENCTION_ID").append(equal).append(this.getDefaultConnenctionId());

		sb.append(comma);
		
		sb.append("CONNENCTION_ID").append(equal).append(this.getConnenctionId());

		sb.append(comma);
		
		sb.append("CATEGORY").append(equal).append(this.getCategory());

		sb.append(comma);
		
		sb.append("CATEGORY_ID").append(equal).append(this.getCategoryId());


		sb.append("}");
		
		return sb.toString();
	}

	/**
	 * Each field is written as a flag byte, 'p' for null or 's' for present, followed by the value
	 * when present. readExternal must read the fields in the same order and with the same widths:
	 * long, long, UTF, int.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		
				    
		    if(this.defaultConnenctionId == null)
		    {
		    	out.writeByte('p');
		    }
		    else
		    {
		    	out.writeByte('s');
		    	out.writeLong(this.defaultConnenctionId.longValue());
		    }

			    
		    if(this.connenctionId == null)
		    {
		    	out.writeByte('p');
		    }
		    else
		    {
		    	out.writeByte('s');
		    	out.writeLong(this.connenctionId.longValue());
		    }

			    
		    if(this.category == null)
		    {
		    	out.writeByte('p');
		    }
		    else
		    {
		    	// writeUTF throws UTFDataFormatException when the modified UTF-8 form of the
		    	// category exceeds 65535 bytes.
		    	out.writeByte('s');
		    	out.writeUTF(this.category);
		    }

			    
		    if(this.categoryId == null)
		    {
		    	out.writeByte('p');
		    }
		    else
		    {
		    	out.writeByte('s');
		    	out.writeInt(this.categoryId.intValue());
		    }

	
	}

	/**
	 * Any flag other than 'p' is taken to mean a value follows. A skipped field keeps whatever it
	 * held before, which is null on an instance built by the no-arg constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		
				    
		    byte ifFlag = in.readByte();
		    

		    if(ifFlag != 'p')
		    {
		    	this.defaultConnenctionId = new Long(in.readLong());
		    }

			    
		    ifFlag = in.readByte();
		    

		    if(ifFlag != 'p')
		    {
		    	this.connenctionId = new Long(in.readLong());
		    }

			    
		    ifFlag = in.readByte();
		    

		    if(ifFlag != 'p')
		    {
		    	this.category = new String(in.readUTF());
		    }

			    
		    ifFlag = in.readByte();
		    

		    if(ifFlag != 'p')
		    {
		    	this.categoryId = new Integer(in.readInt());
		    }

	
	}



	
	/**
	 * The last argument uses the same operation codes that evaluate switches on. The In and NotIn
	 * factories pass the whole List as the value.
	 */
	public static BeanPredicate defaultConnenctionIdEqual(Long defaultConnenctionId)
	{
		return new BeanPredicate("Default_Connections","DEFAULT_CONNENCTION_ID",defaultConnenctionId,0);
	}
					
	public static BeanPredicate defaultConnenctionIdGreaterThanOrEqual(Long defaultConnenctionId)
	{
		return new BeanPredicate("Default_Connections","DEFAULT_CONNENCTION_ID",defaultConnenctionId,4);
	}
			
	public static BeanPredicate defaultConnenctionIdGreaterThan(Long defaultConnenctionId)
	{
		return new BeanPredicate("Default_Connections","DEFAULT_CONNENCTION_ID",defaultConnenctionId,5);
	}
				
					
	public static BeanPredicate defaultConnenctionIdIn(List<Long> defaultConnenctionId)
	{
		return new BeanPredicate("Default_Connections","DEFAULT_CONNENCTION_ID",defaultConnenctionId,8);
	}
	
					
	public static BeanPredicate defaultConnenctionIdLessThanOrEqual(Long defaultConnenctionId)
	{
		return new BeanPredicate("Default_Connections","DEFAULT_CONNENCTION_ID",defaultConnenctionId,6);
	}
			
	public static BeanPredicate defaultConnenctionIdLessThan(Long defaultConnenctionId)
	{
		return new BeanPredicate("Default_Connections","DEFAULT_CONNENCTION_ID",defaultConnenctionId,7);
	}
				
					
	public static BeanPredicate defaultConnenctionIdNotEqual(Long defaultConnenctionId)
	{
		return new BeanPredicate("Default_Connections","DEFAULT_CONNENCTION_ID",defaultConnenctionId,1);
	}
					
	public static BeanPredicate defaultConnenctionIdNotIn(List<Long> defaultConnenctionId)
	{
		return new BeanPredicate("Default_Connections","DEFAULT_CONNENCTION_ID",defaultConnenctionId,9);
	}
	 	
								
	public static BeanPredicate connenctionIdEqual(Long connenctionId)
	{
		return new BeanPredicate("Default_Connections","CONNENCTION_ID",connenctionId,0);
	}
					
	public static BeanPredicate connenctionIdGreaterThanOrEqual(Long connenctionId)
	{
		return new BeanPredicate("Default_Connections","CONNENCTION_ID",connenctionId,4);
	}
			
	public static BeanPredicate connenctionIdGreaterThan(Long connenctionId)
	{
		return new BeanPredicate("Default_Connections","CONNENCTION_ID",connenctionId,5);
	}
				
					
	public static BeanPredicate connenctionIdIn(List<Long> connenctionId)
	{
		return new BeanPredicate("Default_Connections","CONNENCTION_ID",connenctionId,8);
	}
	
					
	public static BeanPredicate connenctionIdLessThanOrEqual(Long connenctionId)
	{
		return new BeanPredicate("Default_Connections","CONNENCTION_ID",connenctionId,6);
	}
			
	public static BeanPredicate connenctionIdLessThan(Long connenctionId)
	{
		return new BeanPredicate("Default_Connections","CONNENCTION_ID",connenctionId,7);
	}
				
					
	public static BeanPredicate connenctionIdNotEqual(Long connenctionId)
	{
		return new BeanPredicate("Default_Connections","CONNENCTION_ID",connenctionId,1);
	}
					
	public static BeanPredicate connenctionIdNotIn(List<Long> connenctionId)
	{
		return new BeanPredicate("Default_Connections","CONNENCTION_ID",connenctionId,9);
	}
	 	
								
	public static BeanPredicate categoryContains(String category)
	{
		return new BeanPredicate("Default_Connections","CATEGORY",category,12);
	}
			
	public static BeanPredicate categoryEndsWith(String category)
	{
		return new BeanPredicate("Default_Connections","CATEGORY",category,11);
	}
			
	public static BeanPredicate categoryNotContains(String category)
	{
		return new BeanPredicate("Default_Connections","CATEGORY",category,13);
	}
			
	public static BeanPredicate categoryStartsWith(String category)
	{
		return new BeanPredicate("Default_Connections","CATEGORY",category,10);
	}		
							
	public static BeanPredicate categoryEqual(String category)
	{
		return new BeanPredicate("Default_Connections","CATEGORY",category,0);
	}
					
					
	public static BeanPredicate categoryIn(List<String> category)
	{
		return new BeanPredicate("Default_Connections","CATEGORY",category,8);
	}
	
				
	public static BeanPredicate categoryNotEqual(String category)
	{
		return new BeanPredicate("Default_Connections","CATEGORY",category,1);
	}
					
	public static BeanPredicate categoryNotIn(List<String> category)
	{
		return new BeanPredicate("Default_Connections","CATEGORY",category,9);
	}
	 	
								
	public static BeanPredicate categoryIdEqual(Integer categoryId)
	{
		return new BeanPredicate("Default_Connections","CATEGORY_ID",categoryId,0);
	}
					
	public static BeanPredicate categoryIdGreaterThanOrEqual(Integer categoryId)
	{
		return new BeanPredicate("Default_Connections","CATEGORY_ID",categoryId,4);
	}
			
	public static BeanPredicate categoryIdGreaterThan(Integer categoryId)
	{
		return new BeanPredicate("Default_Connections","CATEGORY_ID",categoryId,5);
	}
				
					
	public static BeanPredicate categoryIdIn(List<Integer> categoryId)
	{
		return new BeanPredicate("Default_Connections","CATEGORY_ID",categoryId,8);
	}
	
					
	public static BeanPredicate categoryIdLessThanOrEqual(Integer categoryId)
	{
		return new BeanPredicate("Default_Connections","CATEGORY_ID",categoryId,6);
	}
			
	public static BeanPredicate categoryIdLessThan(Integer categoryId)
	{
		return new BeanPredicate("Default_Connections","CATEGORY_ID",categoryId,7);
	}
				
					
	public static BeanPredicate categoryIdNotEqual(Integer categoryId)
	{
		return new BeanPredicate("Default_Connections","CATEGORY_ID",categoryId,1);
	}
					
	public static BeanPredicate categoryIdNotIn(List<Integer> categoryId)
	{
		return new BeanPredicate("Default_Connections","CATEGORY_ID",categoryId,9);
	}
	 
	
	
	
	
	 
	public static Join getConnenctionIdJoin(int type)
	{
		// Connection_Details.CONNECTION_ID is joined to Default_Connections.CONNENCTION_ID. The
		// two spellings differ and each must match its own table.
		String[] baseColumns = {"CONNECTION_ID"};
		String[] refColumns = {"CONNENCTION_ID"};
		
		return new Join("Connection_Details","Default_Connections",baseColumns,refColumns,type);
	}
	
	/**
	 * This is the same column pairing with the tables swapped, so Default_Connections becomes the
	 * base table.
	 */
	public static Join getReversedConnenctionIdJoin(int type)
	{
		String[] refColumns = {"CONNECTION_ID"};
		String[] baseColumns = {"CONNENCTION_ID"};
		
		return new Join("Default_Connections","Connection_Details",baseColumns,refColumns,type);
	}
	
	
	/**
	 * Returns a join from Connection_Details to Default_Connections on the connection id
	 * It makes use of alias names for the given tables
	 * 
	 * @param joinType   join type to be performed.
	 * @param baseTableAlias     alias name for Connection_Details
	 * @param refTableAlias      alias name for Default_Connections
	 * @return            object of Join
	 */
	public static Join getConnenctionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColName = {"CONNECTION_ID"};
		String[] refColName = {"CONNENCTION_ID"};
		
		Table baseTable = null;
		
		// A null or empty alias leaves the table unaliased.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Connection_Details",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Connection_Details");
		}
		
		Table refTable = null;
		
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Default_Connections",refTableAlias);
		}
		else
		{
			refTable = new Table("Default_Connections");
		}
		
		return new Join(baseTable,refTable,baseColName,refColName,joinType);
	}
	
	/**
	 * Returns a join from Default_Connections to Connection_Details on the connection id
	 * It makes use of alias names for the given tables
	 * 
	 * @param joinType   join type to be performed.
	 * @param baseTableAlias     alias name for Default_Connections
	 * @param refTableAlias      alias name for Connection_Details
	 * @return            object of Join
	 */
	public static Join getReversedConnenctionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColName = {"CONNECTION_ID"};
		String[] baseColName = {"CONNENCTION_ID"};
		
		Table refTable = null;
		
		// Here the ref table is Connection_Details and the base table is Default_Connections, the
		// reverse of getConnenctionIdJoin.
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Connection_Details",refTableAlias);
		}
		else
		{
			refTable = new Table("Connection_Details");
		}
		
		Table baseTable = null;
		
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Default_Connections",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Default_Connections");
		}
		
		return new Join(baseTable,refTable,baseColName,refColName,joinType);
	}
}
