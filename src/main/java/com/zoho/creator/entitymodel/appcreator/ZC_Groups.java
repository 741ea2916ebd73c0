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
import com.zoho.creator.entitymodel.EntityKey;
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

/** <p> Entity bean for the table <code>ZC_Groups</code>.
*/
public class ZC_Groups implements Entity,Externalizable
{
        /**
         * Externalizable streams still carry this id, and a reader whose class has a different
         * value rejects the stream.
         */
        static final long serialVersionUID = -1430225194L;
        /**
         * <p> Default constructor.
         * Creates an instance of this class that is not bound to any dataset.
        */
        public ZC_Groups(){
                hashCode = -1;
                }


        /**
         * <p> Holds this row's dataset.
         * If this instance of the row has been part of a dataset, then this field will be initialized accordingly
        */
	private EntityDataSet parentDataSet;

        /**
         * <p> Creates an instance of this class with the given dataset as its parent dataset.
         * @param dataSet - parent dataset that should be set against this instance.
        */
    	public ZC_Groups(EntityDataSet dataSet)
		{		
			// The hash cache starts as -1 so the first hashCode call computes it.
			parentDataSet = dataSet;	
			hashCode = -1;
			}

        /**
         * <p> Creates an instance of this class with the given dataset as its parent dataset,
         * copying the column values of the given bean.
         * @param dataSet - parent dataset that should be set against this instance.
         * @param copy - instance of the entity bean to copy into this object.
        */
	public ZC_Groups(EntityDataSet dataSet,com.zoho.creator.entitymodel.appcreator.ZC_Groups copy)
		{
			parentDataSet = dataSet;
			hashCode = -1;
                        // zcAccountIdBean is not copied, so call updateRelations on the copy to
                        // relink it within its new dataset.
                        this.zcGroupId = copy.getZcGroupId();
                        this.zcAccountId = copy.getZcAccountId();
                        this.groupName = copy.getGroupName();
                        this.type = copy.getType();

			
			}


    	/**
    	 * Only the four column values are carried over. The related ZC_Account bean is not copied,
    	 * and the copy starts with its hash not computed.
    	 */
    	public Entity getCopy(EntityDataSet dataSet)
		{		
			return new com.zoho.creator.entitymodel.appcreator.ZC_Groups(dataSet,this);
			
			
			}

		public String getTableNameInDataBase()
	    	{
	        	  return "ZC_Groups";
			}

        /**
         * <p> Gets the dataset associated with this instance.
         * @return <code>EntityDataSet</code>
         * @see EntityDataSet
         * @see EntityRow
        */
	public EntityDataSet getParentDataSet()
		{			
			return parentDataSet;			
			}

        /**
         * <p> Sets the new dataset that this instance should be bound to.
         *
         * @param dataSet bind this entity to the new dataset passed.
         * @see EntityDataSet
         * @see EntityRow
        */
    	public void setParentDataSet(EntityDataSet dataSet)
		{			
			parentDataSet = dataSet;			
			}

        /**
         * <p> Returns the primary key of this row, built from the single pk column ZC_GROUP_ID.
         *
         * @return EntityKey
         * @see EntityKey
        */
    	public EntityKey getPrimaryKey()
		{		
			// With no key set, the EntityKey wraps null, and every unkeyed bean yields an
			// equal-valued key.
			Object pkValue = this.zcGroupId;

			return new com.zoho.creator.entitymodel.EntityKey(pkValue);
			}

			@Override
			public Row getRowWithPK(){
					Row row = new Row("ZC_Groups");
					// Only the primary key column is set, so the row identifies the record without
					// carrying the other column values.
					row.set("ZC_GROUP_ID",this.zcGroupId);
					return row;
					}

    @Override
    public Criteria getPrimaryKeyCriteria() {
       Criteria pkCriteria = null;
       Column ZC_GROUP_IDColumn = new Column("ZC_Groups","ZC_GROUP_ID");
       // 0 is the "equal" comparator
       pkCriteria = new Criteria(ZC_GROUP_IDColumn,this.zcGroupId,0);
       return pkCriteria;
       }

        /**
         * <p> Returns the pk columns of this table.
         *
         * @return String[] - an <pre>String</pre> array containing the column name as an element.
        */
	private static String [] pkColumns = new String[] { "ZC_GROUP_ID"};
	/**
	 * Returns the shared static array itself. A caller that writes into it also changes what
	 * isPrimaryKey accepts.
	 */
	public static String [] getPKColumnDetails()
	    	{
			return pkColumns ;
			}


/**
* Checks whether every given column name is a primary key column of this table.
* @param pkNameGivenColumns - <pre>String</pre> array of pk names.
* @return <code>boolean</code>
*/
    	public static boolean isPrimaryKey(String... pkNameGivenColumns)
		{		
                        // Returns true only when every given name is a pk column. With no
                        // arguments the loop is skipped and the result is true. Because the only
                        // pk column is ZC_GROUP_ID, any other name yields false.
                        for(int i = 0 ; i < pkNameGivenColumns.length ; i++)
				{
 				if(!ArrayUtils.contains(pkColumns, pkNameGivenColumns[i]))
					{
					return false;
					}	               
 				}
			return true;
			}

        /**
         * <p> gets field corresponding to the table's column.
         * if the passed parameter does not match the column names, then null is returned.
         *
         *
         * @return Object - object representing field value.
        */
    	public Object get(String columnName)
		{
        		// An unknown column name and a known column with a null value both return null, so
        		// callers cannot tell them apart from the result.
        		if("ZC_GROUP_ID".equals(columnName) )
            			{
            			return this.getZcGroupId();
				}
        		if("ZC_ACCOUNT_ID".equals(columnName) )
            			{
            			return this.getZcAccountId();
				}
        		if("GROUP_NAME".equals(columnName) )
            			{
            			return this.getGroupName();
				}
        		if("TYPE".equals(columnName) )
            			{
            			return this.getType();
				}
                    return null;
		}
	
	private Long zcGroupId;
	private Long zcAccountId;
	private String groupName;
	private Integer type;

        /**
         * <p> sets the field corresponding to the zcGroupId in this row object.
         *
         * @param zcGroupId of type Long.
        */
	public void setZcGroupId(Long zcGroupId)
    	{
        	this.zcGroupId = zcGroupId;
    	}

        /**
         * <p> gets the field corresponding to the zcGroupId in this row object.
         *
         * @return zcGroupId of type Long.
        */
    	public Long getZcGroupId()
    	{
        	return this.zcGroupId;
    	}

        /**
         * <p> sets the field corresponding to the zcAccountId in this row object.
         *
         * @param zcAccountId of type Long.
        */
	public void setZcAccountId(Long zcAccountId)
    	{
        	this.zcAccountId = zcAccountId;
    	}

        /**
         * <p> gets the field corresponding to the zcAccountId in this row object.
         *
         * @return zcAccountId of type Long.
        */
    	public Long getZcAccountId()
    	{
        	return this.zcAccountId;
    	}

        /**
         * <p> sets the field corresponding to the groupName in this row object.
         *
         * @param groupName of type String.
        */
	public void setGroupName(String groupName)
    	{
        	this.groupName = groupName;
    	}

        /**
         * <p> gets the field corresponding to the groupName in this row object.
         *
         * @return groupName of type String.
        */
    	public String getGroupName()
    	{
        	return this.groupName;
    	}

        /**
         * <p> sets the field corresponding to the type in this row object.
         *
         * @param type of type Integer.
        */
	public void setType(Integer type)
    	{
        	this.type = type;
    	}

        /**
         * <p> gets the field corresponding to the type in this row object.
         *
         * @return type of type Integer.
        */
    	public Integer getType()
    	{
        	return this.type;
    	}
	private ZC_Account zcAccountIdBean;

    	/**
    	 * Set by updateRelations from the parent dataset. It is not serialized and not compared in
    	 * equals.
    	 */
    	public void setZcAccountIdBean(ZC_Account zcAccountIdBean){
        	this.zcAccountIdBean = zcAccountIdBean;
   	}
    	public ZC_Account getZcAccountIdBean(){
        return this.zcAccountIdBean;
    	}


        /**
         * <code>getPKPredicate</code>
         * this helper method returns the Predicate which matches a single row with the given primary key column value.
         * <p> The primary key column of this table
         *     <ul>
         *      <li>zcGroupId of type Long</li>
         *     </ul>
         *
         * @return Predicate for fetching the single entity.
         *
        */
	public static Predicate getPKPredicate(Long zcGroupId)
		{
		Predicate pkPredicate;	           
           	// The all-predicate has a single entry because the table has one pk column. It matches
           	// only when zcGroupId equals the given value.
           	pkPredicate = PredicateUtils.allPredicate( new Predicate[] { 
                                                                                                        zcGroupIdEqual( zcGroupId )
                                                                                                 } );
            	return pkPredicate; 	
		}

        /**
         * <code>update</code>
         * <p> This method will populate/update this entity by using the row provided as an argument.
         * @param row - A <code>row</code> which will be used to update this entity.
        */
    	public void update(Row row) throws DataAccessException,IllegalArgumentException
		{
		// A null row leaves the bean unchanged. A row from another table is rejected before any
		// field is touched, so a failed call never half-updates the bean.
		if (row == null)
			{
			return;
			}
			// The table name must match exactly, since String.equals is case-sensitive.
			if( !row.getOriginalTableName().equals( getTableNameInDataBase() ) )  
           			{
                		throw new IllegalArgumentException("Tablenames do not match");
            			}
                        // The casts require the row to hold Long, Long, String and Integer values.
                        // A different type throws ClassCastException partway through, leaving
                        // earlier columns already set.
                        this.setZcGroupId((Long)row.get("ZC_GROUP_ID"));
                        this.setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
                        this.setGroupName((String)row.get("GROUP_NAME"));
                        this.setType((Integer)row.get("TYPE"));
			}

        /**
         * <code>update</code>
         * <p> This method will populate/update this entity by using the EntityRow provided as an argument.
         *     If not all column values are present, only the present ones are set.
         * @param row - A <code>row</code> which will be used to update this entity.
        */
	public void update(EntityRow row) throws SQLException
        	{
		if (row == null)
			{
			return;
			}
		// Same check as update(Row), but on the EntityRow's table name.
		if( !row.getTableName().equals( getTableNameInDataBase() ) )  
           		{
                	throw new IllegalArgumentException("Table names do not match");
            		}

		// Positions 0 to 3 follow the column order ZC_GROUP_ID, ZC_ACCOUNT_ID, GROUP_NAME, TYPE.
		// They must match the EntityRow layout for this table.
		if(row.allColumnValuesPresent())
			{
                        this.setZcGroupId((Long)row.get(0));
                        this.setZcAccountId((Long)row.get(1));
                        this.setGroupName((String)row.get(2));
                        this.setType((Integer)row.get(3));
			}
		else
			{
			if(row.isColumnValuePresent(0))
				{
                        	this.setZcGroupId((Long)row.get(0));
				}
			if(row.isColumnValuePresent(1))
				{
                        	this.setZcAccountId((Long)row.get(1));
				}
			if(row.isColumnValuePresent(2))
				{
                        	this.setGroupName((String)row.get(2));
				}
			if(row.isColumnValuePresent(3))
				{
                        	this.setType((Integer)row.get(3));
				}
			}
		}


	/**
	 * Links this bean to its ZC_Account in the parent dataset. When zcAccountId is set,
	 * parentDataSet must not be null. If no account is found, zcAccountIdBean keeps whatever value
	 * it already had and the relation index is left untouched.
	 */
	public  void updateRelations()
	    {
		    com.zoho.creator.entitymodel.appcreator.ZC_Account zcGroupsFkEntity = null , zcGroupsFkEntity1 = null;
		
		if(this.zcAccountId != null)
			{
			// When ZC_ACCOUNT_ID is the account table's key, a direct key lookup is used.
			// Otherwise the account is searched with a predicate on that column.
			if(com.zoho.creator.entitymodel.appcreator.ZC_Account.isPrimaryKey(new String[]{"ZC_ACCOUNT_ID"}))
				{
				EntityKey zcGroupsFkEntityKey = new com.zoho.creator.entitymodel.EntityKey(this.zcAccountId);
				zcGroupsFkEntity1 =(com.zoho.creator.entitymodel.appcreator.ZC_Account)parentDataSet.getEntity("ZC_Account",zcGroupsFkEntityKey);
			        zcGroupsFkEntity = zcGroupsFkEntity1;
				}
			else
				{
				BeanPredicate zcGroupsFkPredicate = com.zoho.creator.entitymodel.appcreator.ZC_Account.zcAccountIdEqual(zcAccountId);
				zcGroupsFkEntity1 =(com.zoho.creator.entitymodel.appcreator.ZC_Account)parentDataSet.getEntity(zcGroupsFkPredicate);
				zcGroupsFkEntity = zcGroupsFkEntity1;;
				}
			}
		if(zcGroupsFkEntity != null)
			{			
			setZcAccountIdBean(zcGroupsFkEntity);
			// The account and this group are registered under the ZC_ACCOUNT_ID relation so the
			// dataset can navigate from one to the other.
			parentDataSet.updateRelationIndex(zcGroupsFkEntity,this,"ZC_ACCOUNT_ID");
			}
		
		
		}

        /**
         * <p> evaluates this mapped entity bean.
         * <pre>columnName</pre> the name of the column's to be evaluated,
         * <pre>value</pre> the value to be compared,
         * <pre>comparatorType</pre> the comparator type: 0 equal, 1 not equal, 4 greater or equal, 5 greater,
         * 6 less or equal, 7 less, 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains.
         *
         * @return boolean result of the evaluation.
        */
    	public boolean evaluate(String columnName,Object value,int comparatorType) 
        	{
        		// The comparator codes match those passed by the predicate factories below. An
        		// unknown column, or a code with no case for that column, falls through to false.
        		// Only GROUP_NAME supports codes 10 to 13.
        		if("ZC_GROUP_ID".equals(columnName))
            			{
                			switch( comparatorType )
                				{
                				case 0 :
                    					return BeanPredicateUtil.equal( this.getZcGroupId(),value );
                				case 1 :
                    					return BeanPredicateUtil.notEqual( this.getZcGroupId(),value );
                				case 4 :
                    					// The value must be a Long for ordering comparisons and a
                    					// Collection for codes 8 and 9. Any other type throws
                    					// ClassCastException.
                    					return BeanPredicateUtil.greaterThanOrEqual( this.getZcGroupId(),(Long)value );
                				case 5:
                    					return BeanPredicateUtil.greaterThan( this.getZcGroupId(),(Long)value );
                				case 6 :
                    					return BeanPredicateUtil.lessThanOrEqual( this.getZcGroupId(),(Long)value );
                				case 7 :
                    					return BeanPredicateUtil.lessThan( this.getZcGroupId(),(Long)value );
                				case 8 :
                    					return BeanPredicateUtil.in( this.getZcGroupId(),  (Collection) value);
                				case 9  :
                    					return BeanPredicateUtil.notIn( this.getZcGroupId(), (Collection) value );
                				}
				}
        		else if("ZC_ACCOUNT_ID".equals(columnName))
            			{
                			switch( comparatorType )
                				{
                				case 0 :
                    					return BeanPredicateUtil.equal( this.getZcAccountId(),value );
                				case 1 :
                    					return BeanPredicateUtil.notEqual( this.getZcAccountId(),value );
                				case 4 :
                    					return BeanPredicateUtil.greaterThanOrEqual( this.getZcAccountId(),(Long)value );
                				case 5:
                    					return BeanPredicateUtil.greaterThan( this.getZcAccountId(),(Long)value );
                				case 6 :
                    					return BeanPredicateUtil.lessThanOrEqual( this.getZcAccountId(),(Long)value );
                				case 7 :
                    					return BeanPredicateUtil.lessThan( this.getZcAccountId(),(Long)value );
                				case 8 :
                    					return BeanPredicateUtil.in( this.getZcAccountId(),  (Collection) value);
                				case 9  :
                    					return BeanPredicateUtil.notIn( this.getZcAccountId(), (Collection) value );
                				}
				}
        		else if("GROUP_NAME".equals(columnName))
            			{
                			switch( comparatorType )
                				{
                				case 0 :
                    					return BeanPredicateUtil.equal( this.getGroupName(),value );
                				case 1 :
                    					return BeanPredicateUtil.notEqual( this.getGroupName(),value );
                				case 4 :
                    					// Ordering comparisons on GROUP_NAME take a String value,
                    					// so the order follows whatever string comparison
                    					// BeanPredicateUtil applies.
                    					return BeanPredicateUtil.greaterThanOrEqual( this.getGroupName(),(String)value );
                				case 5:
                    					return BeanPredicateUtil.greaterThan( this.getGroupName(),(String)value );
                				case 6 :
                    					return BeanPredicateUtil.lessThanOrEqual( this.getGroupName(),(String)value );
                				case 7 :
                    					return BeanPredicateUtil.lessThan( this.getGroupName(),(String)value );
                				case 8 :
                    					return BeanPredicateUtil.in( this.getGroupName(),  (Collection) value);
                				case 9  :
                    					return BeanPredicateUtil.notIn( this.getGroupName(), (Collection) value );
                				case 10 :
                    					return BeanPredicateUtil.startsWith( this.getGroupName(),(String)value );
                				case 11:
                    					return BeanPredicateUtil.endsWith( this.getGroupName(),(String)value );
                				case 12 :
                    					return BeanPredicateUtil.contains( this.getGroupName(),(String)value );
                				case 13:
                    					return BeanPredicateUtil.notContains( this.getGroupName(),(String)value );
                				}
				}
        		else if("TYPE".equals(columnName))
            			{
                			switch( comparatorType )
                				{
                				case 0 :
                    					return BeanPredicateUtil.equal( this.getType(),value );
                				case 1 :
                    					return BeanPredicateUtil.notEqual( this.getType(),value );
                				case 4 :
                    					return BeanPredicateUtil.greaterThanOrEqual( this.getType(),(Integer)value );
                				case 5:
                    					return BeanPredicateUtil.greaterThan( this.getType(),(Integer)value );
                				case 6 :
                    					return BeanPredicateUtil.lessThanOrEqual( this.getType(),(Integer)value );
                				case 7 :
                    					return BeanPredicateUtil.lessThan( this.getType(),(Integer)value );
                				case 8 :
                    					return BeanPredicateUtil.in( this.getType(),  (Collection) value);
                				case 9  :
                    					return BeanPredicateUtil.notIn( this.getType(), (Collection) value );
                				}
				}
            		return false;
        	}

        /**
        * Two beans are equal when their primary key values are equal (or both null).
        * @param obj- an entity bean.
        * @return <code>boolean</code>
        */	
	@Override
    	public boolean equals(Object obj)
		{		
			if (obj == null)
       			{
        			return false;
				}
			if (this == obj)
			    {
        			return true;
			    }
	        if (!(obj instanceof com.zoho.creator.entitymodel.appcreator.ZC_Groups))
    	        {
    	    		return false;
    	    	}
                ZC_Groups copy = (ZC_Groups) obj;
        	boolean isZcGroupIdObjectNull = copy.getZcGroupId() == null;
		boolean isZcGroupIdThisNull = this.zcGroupId == null;

                // Beans whose keys are both null compare equal, so any two unkeyed ZC_Groups beans
                // are equal to each other. Only the primary key is compared; the other columns may
                // differ.
                if (isZcGroupIdObjectNull || isZcGroupIdThisNull)
                        {
                        if (isZcGroupIdObjectNull != isZcGroupIdThisNull)
                                {
                                return false;
                                }
                        }
                else if( !(copy.getZcGroupId().equals(this.zcGroupId)))
                        {
                        return false;
                        }       
                return true;
		}

	/**
	 * Holds the cached hash, or -1 when not yet computed. Once a value other than -1 is cached, a
	 * later setZcGroupId does not change it. Set the key before the bean is placed in a hash-based
	 * collection.
	 */
	private int hashCode =-1;

        /**
         * <p> Hash code derived from the primary key value, computed once and cached.
		 * @see java.lang.Object#hashCode()
        */
	@Override
    	public int hashCode()
		{	
		// The cache uses -1 to mean "not computed", and the sum starts from that -1. With
		// zcGroupId 5 the result is -1 + 5 = 4 and is kept for later calls. A null key, or a key
		// of 0 (-1 + 0), leaves -1, so those beans recompute every call and always return -1.
		if (hashCode == -1)
                {
              	if (this.zcGroupId != null)
            		{
              		hashCode += this.zcGroupId.hashCode();
				}

                }
	return hashCode;
        }

        /**
         * <p> This method returns a string that "textually represents" this object.
         * @return the table name followed by the column values.
         * @see java.lang.Object#toString()
        */
	@Override
	public String toString()
		{
		final String equal = "=";
		final String comma = ",";
        	StringBuilder s = new StringBuilder();
		// Example output: ZC_Groups={ZC_GROUP_ID=5,ZC_ACCOUNT_ID=7,GROUP_NAME=null,TYPE=1}. Null
		// columns print as the word null.
		s.append(getTableNameInDataBase());
		s.append(equal);
		s.append("{");
        	s.append("ZC_GROUP_ID");
        	s.append(equal);
        	s.append(getZcGroupId());
        	s.append(comma);
        	s.append("ZC_ACCOUNT_ID");
        	s.append(equal);
        	s.append(getZcAccountId());
        	s.append(comma);
        	s.append("GROUP_NAME");
        	s.append(equal);
        	s.append(getGroupName());
        	s.append(comma);
        	s.append("TYPE");
        	s.append(equal);
        	s.append(getType());
		s.append("}");
        	return s.toString();
		}

        /**
         * <p> Writes the column values of this object to the stream; each value is preceded by
         * 'p' when it is null or 's' when it is present.
         * @param out - receives bytes of data from the stream.
         * @throws IOException
         * @see ObjectOutput
        */
    public void writeExternal(ObjectOutput out) throws IOException 
	 	{
	 	// Each column is written as a one-byte marker ('p' null, 's' present) followed by its
	 	// value only when present. Reordering these blocks or adding a column breaks streams
	 	// already written, so readExternal must change in step.
	 	if(zcGroupId == null ) 
            	{ 
                 	out.writeByte('p'); 
             	} 
         	else 
             	{ 
                 	out.writeByte('s'); 
                 	out.writeLong(zcGroupId); 
             	} 


	 	if(zcAccountId == null ) 
            	{ 
                 	out.writeByte('p'); 
             	} 
         	else 
             	{ 
                 	out.writeByte('s'); 
                 	out.writeLong(zcAccountId); 
             	} 


	 	if(groupName == null ) 
            	{ 
                 	out.writeByte('p'); 
             	} 
         	else 
             	{ 
                 	out.writeByte('s'); 
                 	// writeUTF throws UTFDataFormatException when the name's modified UTF-8 form
                 	// exceeds 65535 bytes.
                 	out.writeUTF(groupName); 
             	} 


	 	if(type == null ) 
            	{ 
                 	out.writeByte('p'); 
             	} 
         	else 
             	{ 
                 	out.writeByte('s'); 
                 	out.writeInt(type); 
             	} 

		}

        /**
         * <p> Reads the column values written by writeExternal from the stream.
         * @param in - the stream to read the data from.
         * @throws ClassNotFoundException
         * @throws IOException
         * @see  ObjectInput
        */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	 	{
	 	 	// Fields must be read in the same order writeExternal writes them. Any marker other
	 	 	// than 'p' counts as present, and a 'p' leaves the field at its current value, which
	 	 	// is null on a fresh instance. parentDataSet, zcAccountIdBean and hashCode are not in
	 	 	// the stream and keep their constructor values.
	 	 	if(!(in.readByte() == 'p')) 
             	{ 
                 	zcGroupId = in.readLong(); 
            	} 

	 	 	if(!(in.readByte() == 'p')) 
             	{ 
                 	zcAccountId = in.readLong(); 
            	} 

	 	 	if(!(in.readByte() == 'p')) 
             	{ 
                 	groupName = in.readUTF(); 
            	} 

	 	 	if(!(in.readByte() == 'p')) 
             	{ 
                 	type = in.readInt(); 
            	} 
		}

/** Specifies a constraint with the specified value on ZC_GROUP_ID of type Long */

    	public static BeanPredicate zcGroupIdEqual( Long zcGroupId )
        	{
        	// The last argument is the comparator code read by evaluate: 0 equal, 1 not equal, 4
        	// greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
        	return new BeanPredicate( "ZC_Groups", "ZC_GROUP_ID", zcGroupId,0);
        	}

/** Specifies a constraint that checks if the value in the column is greater than or equal to the specified value on ZC_GROUP_ID of type Long */

    	public static BeanPredicate zcGroupIdGreaterThanOrEqual( Long zcGroupId )
        	{
        	return new BeanPredicate( "ZC_Groups", "ZC_GROUP_ID", zcGroupId,4);
        	}

/** Specifies a constraint that checks if the value in the column is greater than the specified value on ZC_GROUP_ID of type Long */

    	public static BeanPredicate zcGroupIdGreaterThan( Long zcGroupId )
        	{
        	return new BeanPredicate( "ZC_Groups", "ZC_GROUP_ID", zcGroupId,5);
        	}

        /**
        * Specifies a constraint that checks if the columns value is present in the specified value
        * @param zcGroupId the column values to check for
        * @return <code>BeanPredicate</code>
        * @see BeanPredicate
        */

    	public static BeanPredicate zcGroupIdIn( List<Long> zcGroupId )
        	{
        	// The list is passed as the value and evaluate treats it as a Collection for
        	// membership, so it must not be replaced by a single Long.
        	return new BeanPredicate( "ZC_Groups", "ZC_GROUP_ID", zcGroupId,8);
        	}

/** Specifies a constraint that checks if the value in the column is less than or equal to the specified value on ZC_GROUP_ID of type Long */

    	public static BeanPredicate zcGroupIdLessThanOrEqual( Long zcGroupId )
        	{
        	return new BeanPredicate( "ZC_Groups", "ZC_GROUP_ID", zcGroupId,6);
        	}

/** Specifies a constraint that checks if the value in the column is less than the specified value on ZC_GROUP_ID of type Long */

    	public static BeanPredicate zcGroupIdLessThan( Long zcGroupId )
        	{
        	return new BeanPredicate( "ZC_Groups", "ZC_GROUP_ID", zcGroupId,7);
        	}

/** Specifies a constraint that checks if the value in the column is not equal to the specified value on ZC_GROUP_ID of type Long */

    	public static BeanPredicate zcGroupIdNotEqual( Long zcGroupId )
        	{
        	return new BeanPredicate( "ZC_Groups", "ZC_GROUP_ID", zcGroupId,1);
        	}

        /**
        * Specifies a constraint that checks if the columns value is not present in the specified value
        * @param zcGroupId the column values to check for
        * @return <code>BeanPredicate</code>
        * @see BeanPredicate
        */

    	public static BeanPredicate zcGroupIdNotIn( List<Long> zcGroupId )
        	{
        	return new BeanPredicate( "ZC_Groups", "ZC_GROUP_ID", zcGroupId,9);
        	}

/** Specifies a constraint with the specified value on ZC_ACCOUNT_ID of type Long */

    	public static BeanPredicate zcAccountIdEqual( Long zcAccountId )
        	{
        	return new BeanPredicate( "ZC_Groups", "ZC_ACCOUNT_ID", zcAccountId,0);
        	}

/** Specifies a constraint that checks if the value in the column is greater than or equal to the specified value on ZC_ACCOUNT_ID of type Long */

    	public static BeanPredicate zcAccountIdGreaterThanOrEqual( Long zcAccountId )
        	{
        	return new BeanPredicate( "ZC_Groups", "ZC_ACCOUNT_ID", zcAccountId,4);
        	}

/** Specifies a constraint that checks if the value in the column is greater than the specified value on ZC_ACCOUNT_ID of type Long */

    	public static BeanPredicate zcAccountIdGreaterThan( Long zcAccountId )
        	{
        	return new BeanPredicate( "ZC_Groups", "ZC_ACCOUNT_ID", zcAccountId,5);
        	}

        /**
        * Specifies a constraint that checks if the columns value is present in the specified value
        * @param zcAccountId the column values to check for
        * @return <code>BeanPredicate</code>
        * @see BeanPredicate
        */

    	public static BeanPredicate zcAccountIdIn( List<Long> zcAccountId )
        	{
        	return new BeanPredicate( "ZC_Groups", "ZC_ACCOUNT_ID", zcAccountId,8);
        	}

/** Specifies a constraint that checks if the value in the column is less than or equal to the specified value on ZC_ACCOUNT_ID of type Long */

    	public static BeanPredicate zcAccountIdLessThanOrEqual( Long zcAccountId )
        	{
        	return new BeanPredicate( "ZC_Groups", "ZC_ACCOUNT_ID", zcAccountId,6);
        	}

/** Specifies a constraint that checks if the value in the column is less than the specified value on ZC_ACCOUNT_ID of type Long */

    	public static BeanPredicate zcAccountIdLessThan( Long zcAccountId )
        	{
        	return new BeanPredicate( "ZC_Groups", "ZC_ACCOUNT_ID", zcAccountId,7);
        	}

/** Specifies a constraint that checks if the value in the column is not equal to the specified value on ZC_ACCOUNT_ID of type Long */

    	public static BeanPredicate zcAccountIdNotEqual( Long zcAccountId )
        	{
        	return new BeanPredicate( "ZC_Groups", "ZC_ACCOUNT_ID", zcAccountId,1);
        	}

        /**
        * Specifies a constraint that checks if the columns value is not present in the specified value
        * @param zcAccountId the column values to check for
        * @return <code>BeanPredicate</code>
        * @see BeanPredicate
        */

    	public static BeanPredicate zcAccountIdNotIn( List<Long> zcAccountId )
        	{
        	return new BeanPredicate( "ZC_Groups", "ZC_ACCOUNT_ID", zcAccountId,9);
        	}

/** Specifies a constraint that checks if the value in the column contains the specified value on GROUP_NAME of type String */

    	public static BeanPredicate groupNameContains( String groupName )
        	{
        	// Codes 10 to 13 are handled only for GROUP_NAME in evaluate. Using them on other
        	// columns evaluates to false.
        	return new BeanPredicate( "ZC_Groups", "GROUP_NAME", groupName,12);
        	}

/** Specifies a constraint that checks if the value in the column ends with the specified value on GROUP_NAME of type String */

    	public static BeanPredicate groupNameEndsWith( String groupName )
        	{
        	return new BeanPredicate( "ZC_Groups", "GROUP_NAME", groupName,11);
        	}

/** Specifies a constraint that checks if the value in the column does not contain the specified value on GROUP_NAME of type String */

    	public static BeanPredicate groupNameNotContains( String groupName )
        	{
        	return new BeanPredicate( "ZC_Groups", "GROUP_NAME", groupName,13);
        	}

/** Specifies a constraint that checks if the value in the column starts with the specified value on GROUP_NAME of type String */

    	public static BeanPredicate groupNameStartsWith( String groupName )
        	{
        	return new BeanPredicate( "ZC_Groups", "GROUP_NAME", groupName,10);
        	}

/** Specifies a constraint with the specified value on GROUP_NAME of type String */

    	public static BeanPredicate groupNameEqual( String groupName )
        	{
        	return new BeanPredicate( "ZC_Groups", "GROUP_NAME", groupName,0);
        	}

        /**
        * Specifies a constraint that checks if the columns value is present in the specified value
        * @param groupName the column values to check for
        * @return <code>BeanPredicate</code>
        * @see BeanPredicate
        */

    	public static BeanPredicate groupNameIn( List<String> groupName )
        	{
        	return new BeanPredicate( "ZC_Groups", "GROUP_NAME", groupName,8);
        	}

/** Specifies a constraint that checks if the value in the column is not equal to the specified value on GROUP_NAME of type String */

    	public static BeanPredicate groupNameNotEqual( String groupName )
        	{
        	return new BeanPredicate( "ZC_Groups", "GROUP_NAME", groupName,1);
        	}

        /**
        * Specifies a constraint that checks if the columns value is not present in the specified value
        * @param groupName the column values to check for
        * @return <code>BeanPredicate</code>
        * @see BeanPredicate
        */

    	public static BeanPredicate groupNameNotIn( List<String> groupName )
        	{
        	return new BeanPredicate( "ZC_Groups", "GROUP_NAME", groupName,9);
        	}

/** Specifies a constraint with the specified value on TYPE of type Integer */

    	public static BeanPredicate typeEqual( Integer type )
        	{
        	return new BeanPredicate( "ZC_Groups", "TYPE", type,0);
        	}

/** Specifies a constraint that checks if the value in the column is greater than or equal to the specified value on TYPE of type Integer */

    	public static BeanPredicate typeGreaterThanOrEqual( Integer type )
        	{
        	return new BeanPredicate( "ZC_Groups", "TYPE", type,4);
        	}

/** Specifies a constraint that checks if the value in the column is greater than the specified value on TYPE of type Integer */

    	public static BeanPredicate typeGreaterThan( Integer type )
        	{
        	return new BeanPredicate( "ZC_Groups", "TYPE", type,5);
        	}

        /**
        * Specifies a constraint that checks if the columns value is present in the specified value
        * @param type the column values to check for
        * @return <code>BeanPredicate</code>
        * @see BeanPredicate
        */

    	public static BeanPredicate typeIn( List<Integer> type )
        	{
        	return new BeanPredicate( "ZC_Groups", "TYPE", type,8);
        	}

/** Specifies a constraint that checks if the value in the column is less than or equal to the specified value on TYPE of type Integer */

    	public static BeanPredicate typeLessThanOrEqual( Integer type )
        	{
        	return new BeanPredicate( "ZC_Groups", "TYPE", type,6);
        	}

/** Specifies a constraint that checks if the value in the column is less than the specified value on TYPE of type Integer */

    	public static BeanPredicate typeLessThan( Integer type )
        	{
        	return new BeanPredicate( "ZC_Groups", "TYPE", type,7);
        	}

/** Specifies a constraint that checks if the value in the column is not equal to the specified value on TYPE of type Integer */

    	public static BeanPredicate typeNotEqual( Integer type )
        	{
        	return new BeanPredicate( "ZC_Groups", "TYPE", type,1);
        	}

        /**
        * Specifies a constraint that checks if the columns value is not present in the specified value
        * @param type the column values to check for
        * @return <code>BeanPredicate</code>
        * @see BeanPredicate
        */

    	public static BeanPredicate typeNotIn( List<Integer> type )
        	{
        	return new BeanPredicate( "ZC_Groups", "TYPE", type,9);
        	}

	/**
         * This method returns foreign key join instance between the table ZC_Account and ZC_Groups
         * @param joinType gives the type of join to be performed
         * @return ZC_Account and ZC_Groups join
         * @see com.adventnet.ds.query.Join
	*/

        public static Join getZcAccountIdJoin(int joinType)
            {
            String[] baseColumns = {"ZC_ACCOUNT_ID"};
            String[] refColumns = {"ZC_ACCOUNT_ID"};
            // ZC_Account is the base table and ZC_Groups the referencing one. Both sides join on
            // ZC_ACCOUNT_ID, and joinType is passed through unchanged.
            Join join = new Join("ZC_Account","ZC_Groups",baseColumns,refColumns,joinType);
            return join;
            }

	/**
	 * This method returns reversed foreign key join instance between the table ZC_Groups and ZC_Account
	 * @param joinType gives the type of join to be performed
	 * @return ZC_Groups and ZC_Account join
	 * @see com.adventnet.ds.query.Join
	 */

        public static Join getReversedZcAccountIdJoin(int joinType)
            {
            String[] refColumns = {"ZC_ACCOUNT_ID"};
            String[] baseColumns = {"ZC_ACCOUNT_ID"};
            // Same columns as getZcAccountIdJoin with the tables swapped, so ZC_Groups is the base
            // table here.
            Join join = new Join("ZC_Groups","ZC_Account",baseColumns,refColumns,joinType);
            return join;
            }

	/**
         * This method returns foreign key join instance between the table ZC_Account and ZC_Groups
         * @param joinType gives the type of join to be performed
         * @param baseTableAlias gives the alias of the base table
         * @param refTableAlias gives the alias of the referencing table
         * @return ZC_Account and ZC_Groups join
         * @see com.adventnet.ds.query.Join
	 */

        public static Join getZcAccountIdJoin(int joinType,String baseTableAlias ,String refTableAlias)
            {
            String[] baseColumns = {"ZC_ACCOUNT_ID"};
            String[] refColumns = {"ZC_ACCOUNT_ID"};
            Table baseTable=null;
            Table refTable=null;
            // A null or empty alias means the table is used under its own name. Otherwise the
            // alias is applied, which lets the same table appear twice in one query.
            if((baseTableAlias==null || baseTableAlias.isEmpty()))
                {
                baseTable=new Table("ZC_Account");
                }
            else
                {
                baseTable=new Table("ZC_Account",baseTableAlias);
                }
            if((refTableAlias==null || refTableAlias.isEmpty()))
                {
                refTable=new Table("ZC_Groups");
                }
            else
                {
                refTable=new Table("ZC_Groups",refTableAlias);
                }
            Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
            return join;
            }

	/**
         * This method returns reversed foreign key join instance between the table ZC_Groups and ZC_Account
         * @param joinType gives the type of join to be performed
         * @param baseTableAlias gives the alias of the base table (ZC_Groups)
         * @param refTableAlias gives the alias of the referenced table (ZC_Account)
         * @return ZC_Groups and ZC_Account join
         * @see com.adventnet.ds.query.Join
	 */

        public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias ,String refTableAlias)
            {
            String[] refColumns = {"ZC_ACCOUNT_ID"};
            String[] baseColumns = {"ZC_ACCOUNT_ID"};
            Table refTable=null;
            Table baseTable=null;	
            // Here the reference side is ZC_Account and the base side is ZC_Groups, the reverse of
            // the three-argument getZcAccountIdJoin.
            if((refTableAlias==null || refTableAlias.isEmpty()))
                {
                refTable=new Table("ZC_Account");
                }
            else
                {
                refTable=new Table("ZC_Account",refTableAlias);
                }
            if((baseTableAlias==null || baseTableAlias.isEmpty()))
                {
                baseTable=new Table("ZC_Groups");
                }
            else
                {
                baseTable=new Table("ZC_Groups",baseTableAlias);
                }
            Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
            return join;
            }


}
