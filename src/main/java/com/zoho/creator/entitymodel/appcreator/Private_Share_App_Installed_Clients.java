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

/**
 * This class represents the bean version(an instance of the class representing a table in database) of the table "Private_Share_App_Installed_Clients".
 */
 
public class Private_Share_App_Installed_Clients  implements Entity, Externalizable
{
    /**
     * Java serialization compares this value, so changing it stops older serialized instances from
     * being read back.
     */
    static final long serialVersionUID = -987300363L;
    
    /**
     * Cached hash code, where -1 means not computed yet. Only the two key columns feed it, which
     * keeps it consistent with equals.
     */
    private int hashCode = -1;
    /**
    **	This constructor creates Private_Share_App_Installed_Clients Entity instance. 
    **/ 
    public Private_Share_App_Installed_Clients( )
	{
		// Externalizable needs this public no-argument constructor to rebuild instances before
		// readExternal runs. parentDataSet stays null until setParentDataSet is called.
		hashCode=-1;
	}

    /**
    **	This constructor creates Private_Share_App_Installed_Clients Entity instance with Entitydataset as parent. 
    **/
	public Private_Share_App_Installed_Clients(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}

    /**
    **	This constructor creates Private_Share_App_Installed_Clients Entity instance as a copy of another Entity instance. 
    **/
	public Private_Share_App_Installed_Clients(EntityDataSet parentDataSet, Private_Share_App_Installed_Clients e)
	{
		// Only the four column values are copied. The related beans are not, and the hash is
		// recomputed for the copy.
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		this.applicationId = e.getApplicationId();
		this.clientId = e.getClientId();
		this.deploymentAppVersionId = e.getDeploymentAppVersionId();
		this.installedDatetime = e.getInstalledDatetime();
	}

	/**
    **	This returns a copy of this instance. 
    **/
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy is bound to the given data set, not to this instance's data set.
		return new Private_Share_App_Installed_Clients(parentDataSet, this);
	}

	/**
    **	This returns the table name in database corresponding to this Entity. 
    **/
	public String getTableNameInDataBase()
	{
		return "Private_Share_App_Installed_Clients";
	}
    /**
     * The EntityDataSet instance to which this Entity instance is bonded.
     */
	private EntityDataSet parentDataSet;

	/**
    **	This returns the EntityDataSet instance to which this Entity instance is bonded.
    **/
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }

	/**
	** This is used to set Entity dataset to this instance.
	**/
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
    **	This returns the primary key (i.e.EntityKey instance) corresponding to this Entity. 
    **/
    public EntityKey getPrimaryKey()
    {
        // Values go in pkColumns order, so an EntityKey built elsewhere for this table must also
        // list applicationId before clientId.
        Object[] pkValues= { this.applicationId,this.clientId};
        return new com.zoho.creator.entitymodel.EntityKey(pkValues);
    }
    /**
    **	This returns the row (as com.adventnet.persistence.Row instance) corresponding to this Entity which has only Primary key columns.
    **/
    public  Row getRowWithPK()
    {
        // Only the two key columns are set; the row carries no version or datetime values.
        Row row = new Row( "Private_Share_App_Installed_Clients");
        row.set("APPLICATION_ID",this.applicationId);
        row.set("CLIENT_ID",this.clientId);
        return row;
    }
	/**
    **	This is used to get the primary key criteria corresponding to this Entity. 
    **/
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column APPLICATION_ID = new Column("Private_Share_App_Installed_Clients","APPLICATION_ID");
		// Operator 0 is equality, the same code the BeanPredicate factories use, so the criteria
		// is APPLICATION_ID = value AND CLIENT_ID = value.
		pkCriteria = new Criteria(APPLICATION_ID, this.applicationId, 0);
		Column CLIENT_ID = new Column("Private_Share_App_Installed_Clients","CLIENT_ID");
		pkCriteria = pkCriteria.and( new Criteria(CLIENT_ID, this.clientId, 0) );
		return pkCriteria;
	}


	/**
	 * Order here matches getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria: APPLICATION_ID
	 * first, then CLIENT_ID.
	 */
	private static String[] pkColumns={"APPLICATION_ID","CLIENT_ID"};
	public static String[] getPKColumnDetails()
	{
		// The shared array itself is returned, so callers must not write into it; isPrimaryKey
		// reads the same array.
		return pkColumns;
	}
	/**
	 * Returns true only if every given name is one of the key columns, so a single key column such
	 * as "APPLICATION_ID" also returns true. An empty argument list returns true. Names are
	 * matched exactly and are case-sensitive.
	 */
	public static boolean isPrimaryKey(String ... columnName)
	{
		for(int i=0;i<columnName.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,columnName[i]))
			{
				return false;
			}
		}
		return true;
	}
    private Long applicationId ;
    private Long clientId ;
    private Long deploymentAppVersionId ;
    private Long installedDatetime ;

    private Private_Share_App_Associated_Clients applicationIdClientIdBean;

    private Deployment_App_Version deploymentAppVersionIdBean;

    /**
    **	This returns the value of the given column from this instance of  Private_Share_App_Installed_Clients Entity, or null for an unknown column
    **/
    public Object get(String columnName)
    {
        // Column names are matched exactly and are case-sensitive. An unknown name returns null,
        // which looks the same as a column whose value is null.
        if("APPLICATION_ID".equals(columnName))
        {
            return getApplicationId();
        }
        if("CLIENT_ID".equals(columnName))
        {
            return getClientId();
        }
        if("DEPLOYMENT_APP_VERSION_ID".equals(columnName))
        {
            return getDeploymentAppVersionId();
        }
        if("INSTALLED_DATETIME".equals(columnName))
        {
            return getInstalledDatetime();
        }
        return null;
    }

	    /**
	    **	This method is used to set the column "applicationId" value to this Private_Share_App_Installed_Clients Entity
	    **/
	    public void setApplicationId(Long applicationId)
	    {
	        this.applicationId=applicationId;
	    }
		
	    /**
	    * This returns the column value of "applicationId" column from this instance of  Private_Share_App_Installed_Clients Entity
	    **/
	    public Long getApplicationId()
	    {
	        return this.applicationId;
	    }

	    /**
	    **	This method is used to set the column "clientId" value to this Private_Share_App_Installed_Clients Entity
	    **/
	    public void setClientId(Long clientId)
	    {
	        this.clientId=clientId;
	    }
		
	    /**
	    * This returns the column value of "clientId" column from this instance of  Private_Share_App_Installed_Clients Entity
	    **/
	    public Long getClientId()
	    {
	        return this.clientId;
	    }

	    /**
	    **	This method is used to set the column "deploymentAppVersionId" value to this Private_Share_App_Installed_Clients Entity
	    **/
	    public void setDeploymentAppVersionId(Long deploymentAppVersionId)
	    {
	        this.deploymentAppVersionId=deploymentAppVersionId;
	    }
		
	    /**
	    * This returns the column value of "deploymentAppVersionId" column from this instance of  Private_Share_App_Installed_Clients Entity
	    **/
	    public Long getDeploymentAppVersionId()
	    {
	        return this.deploymentAppVersionId;
	    }

	    /**
	    **	This method is used to set the column "installedDatetime" value to this Private_Share_App_Installed_Clients Entity
	    **/
	    public void setInstalledDatetime(Long installedDatetime)
	    {
	        this.installedDatetime=installedDatetime;
	    }
		
	    /**
	    * This returns the column value of "installedDatetime" column from this instance of  Private_Share_App_Installed_Clients Entity
	    **/
	    public Long getInstalledDatetime()
	    {
	        return this.installedDatetime;
	    }

	/**
	* This is used to set Private_Share_App_Associated_Clients Entity instance to this Private_Share_App_Installed_Clients Entity.
	* @param applicationIdClientIdBean represents the instance of Private_Share_App_Associated_Clients Entity that has to bind with this Private_Share_App_Installed_Clients.
	**/
	public void setApplicationIdClientIdBean(Private_Share_App_Associated_Clients applicationIdClientIdBean)
	{
		this.applicationIdClientIdBean = applicationIdClientIdBean;
	}

	/**
	* This is used to get the Private_Share_App_Associated_Clients Entity instance which is bonded with the applicationIdClientIdBean of Private_Share_App_Installed_Clients Entity.
	**/
	public Private_Share_App_Associated_Clients getApplicationIdClientIdBean()
	{
		return this.applicationIdClientIdBean;
	}
	/**
	* This is used to set Deployment_App_Version Entity instance to this Private_Share_App_Installed_Clients Entity.
	* @param deploymentAppVersionIdBean represents the instance of Deployment_App_Version Entity that has to bind with this Private_Share_App_Installed_Clients.
	**/
	public void setDeploymentAppVersionIdBean(Deployment_App_Version deploymentAppVersionIdBean)
	{
		this.deploymentAppVersionIdBean = deploymentAppVersionIdBean;
	}

	/**
	* This is used to get the Deployment_App_Version Entity instance which is bonded with the deploymentAppVersionIdBean of Private_Share_App_Installed_Clients Entity.
	**/
	public Deployment_App_Version getDeploymentAppVersionIdBean()
	{
		return this.deploymentAppVersionIdBean;
	}

	/**
    **	This method is used to get the Predicate instance corresponding to the primary key columns.
    *   @param applicationId represents the value of "APPLICATION_ID" column of this Private_Share_App_Installed_Clients Entity.
    *   @param clientId represents the value of "CLIENT_ID" column of this Private_Share_App_Installed_Clients Entity.
    *   @return Predicate returns the primary key Predicate corresponding to the given primary key values ,the Predicate of type (AND ,(EQUAL, column, value) ) for all pk columns
    **/
    public static Predicate getPKPredicate(Long applicationId,Long clientId)
    {
        // Both key predicates must hold; a null argument produces an equality test against null.
        return PredicateUtils.allPredicate(new Predicate[]{applicationIdEqual(applicationId),clientIdEqual(clientId)});
    }

    /**
     * This is used to update the bean values with the values in the given row instance.
     * @param row represents instance of com.adventnet.persistence.Row to be used to update this Entity.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        // A null row is ignored and leaves every column unchanged.
        if( row == null )
        {
            return ;
        }
        // The row's original table name must match; a row from any other table is rejected before
        // any column is overwritten.
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // All four columns are overwritten, including with null, so this replaces the whole state
        // rather than merging. Each value must be a Long or the cast fails.
        setApplicationId((Long)row.get("APPLICATION_ID"));
        setClientId((Long)row.get("CLIENT_ID"));
        setDeploymentAppVersionId((Long)row.get("DEPLOYMENT_APP_VERSION_ID"));
        setInstalledDatetime((Long)row.get("INSTALLED_DATETIME"));
    }

    /**
     * This is used to update the bean values with the values in the given EntityRow instance.
     * @param row represents instance of com.zoho.creator.entitymodel.EntityRow to be used to update this Entity.
     * @throws IllegalArgumentException when table names do not match.
     */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			// A mismatch throws IllegalArgumentException, not the declared SQLException, and
			// nothing has been changed at that point.
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0 to 3 stand for APPLICATION_ID, CLIENT_ID, DEPLOYMENT_APP_VERSION_ID and
			// INSTALLED_DATETIME in that order, the same order used by get, toString and
			// writeExternal.
			if(row.allColumnValuesPresent())
			{
				this.setApplicationId(( Long) row.get(0));
				this.setClientId(( Long) row.get(1));
				this.setDeploymentAppVersionId(( Long) row.get(2));
				this.setInstalledDatetime(( Long) row.get(3));
			}
			else
			{
				// For a partial row, only the columns marked present are overwritten, so missing
				// columns keep their current values and the row is merged in.
				if(row.isColumnValuePresent(0))
				{
					this.setApplicationId(( Long) row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setClientId(( Long) row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setDeploymentAppVersionId(( Long) row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setInstalledDatetime(( Long) row.get(3));
				}
			}
		}
	}
	/**
     * This is used to update the relations Foreign-key bean values for the Entity instance.
     */
	
	public void updateRelations()
	{
		// parentDataSet must be set before this runs whenever any key column is non-null, because
		// both lookups go through it.
		Private_Share_App_Associated_Clients privateShareAppInstalledClientsFkEntity=null;
		// The composite reference is resolved only when both columns are set; one null column
		// leaves this relation unresolved.
		if( (applicationId!= null) && (clientId!= null) )
		{
			// When the two columns are exactly the target's primary key, a direct key lookup is
			// used; otherwise the data set is searched with an AND of both equality predicates.
			if(Private_Share_App_Associated_Clients.isPrimaryKey(new String[]{"APPLICATION_ID","CLIENT_ID"}))
			{
				// Key values are given in the same order as the column names passed to
				// isPrimaryKey above.
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(applicationId,clientId);
				privateShareAppInstalledClientsFkEntity = (Private_Share_App_Associated_Clients) parentDataSet.getEntity("Private_Share_App_Associated_Clients", key);
			}
			else
			{
				BeanPredicate privateShareAppInstalledClientsFkPredicate =  BeanPredicate.allPredicate(new BeanPredicate[]{
				Private_Share_App_Associated_Clients.applicationIdEqual(applicationId),
				Private_Share_App_Associated_Clients.clientIdEqual(clientId)
			});
				privateShareAppInstalledClientsFkEntity = (Private_Share_App_Associated_Clients)parentDataSet.getEntity( privateShareAppInstalledClientsFkPredicate );
			}
		}
		// When no match is found, any bean set earlier is left in place and the relation index is
		// not touched.
		if( privateShareAppInstalledClientsFkEntity != null )
			{
				setApplicationIdClientIdBean(privateShareAppInstalledClientsFkEntity);
				// The related entity is recorded in the data set's relation index together with
				// the referencing column names, so the link can be followed from either side.
				parentDataSet.updateRelationIndex(privateShareAppInstalledClientsFkEntity, this,new String[]{"APPLICATION_ID","CLIENT_ID"});
			}
		Deployment_App_Version privateShareAppInstalledClientsFk1Entity=null;
		// A null deploymentAppVersionId skips the lookup entirely.
		if( (deploymentAppVersionId!= null) )
		{
			if(Deployment_App_Version.isPrimaryKey(new String[]{"DEPLOYMENT_APP_VERSION_ID"}))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(deploymentAppVersionId);
				privateShareAppInstalledClientsFk1Entity = (Deployment_App_Version) parentDataSet.getEntity("Deployment_App_Version", key);
			}
			else
			{
				BeanPredicate privateShareAppInstalledClientsFk1Predicate =  Deployment_App_Version.deploymentAppVersionIdEqual(deploymentAppVersionId);
				privateShareAppInstalledClientsFk1Entity = (Deployment_App_Version)parentDataSet.getEntity( privateShareAppInstalledClientsFk1Predicate );
			}
		}
		// As above, a failed lookup keeps the previous Deployment_App_Version bean.
		if( privateShareAppInstalledClientsFk1Entity != null )
			{
				setDeploymentAppVersionIdBean(privateShareAppInstalledClientsFk1Entity);
				parentDataSet.updateRelationIndex(privateShareAppInstalledClientsFk1Entity, this,new String[]{"DEPLOYMENT_APP_VERSION_ID"});
			}
	}


    /**
    **	This method is used to check the given Predicate evaluates to true on this instance.
    * Operators: 0 equal, 1 not equal, 4 greater or equal, 5 greater than, 6 less or equal, 7 less than, 8 in, 9 not in.
    * @param columnName represents any column name of this Entity.
    * @param value represents column value to test or represents the value to test with the column value of this entity.
    * @param operatorType represents the operation to perform.
    * @return boolean represents true or false.
    **/
    public boolean evaluate(String columnName, Object value, int operatorType)
    {
        // An unknown column name or an operator outside 0, 1 and 4 to 9 ends in false. For
        // operators 4 to 7 the value must be a Long, and for 8 and 9 it must be a Collection, or
        // the cast throws ClassCastException. For 0 and 1 the value is passed through without a
        // cast.
        if("APPLICATION_ID".equals(columnName))
        {
            switch(operatorType)
            {
                case 0 :
                    return BeanPredicateUtil.equal( this.applicationId, value );
                case 1:
                    return BeanPredicateUtil.notEqual( this.applicationId, value );
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual( this.applicationId, (Long) value );
                case 5:
                    return BeanPredicateUtil.greaterThan( this.applicationId, (Long) value );
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual( this.applicationId, (Long) value );
                case 7:
                    return BeanPredicateUtil.lessThan( this.applicationId, (Long) value );
                case 8:
                    return BeanPredicateUtil.in( this.applicationId, (Collection<Long>) value );
                case 9:
                    return BeanPredicateUtil.notIn( this.applicationId, (Collection<Long>) value );
            }

        }
        if("CLIENT_ID".equals(columnName))
        {
            switch(operatorType)
            {
                case 0 :
                    return BeanPredicateUtil.equal( this.clientId, value );
                case 1:
                    return BeanPredicateUtil.notEqual( this.clientId, value );
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual( this.clientId, (Long) value );
                case 5:
                    return BeanPredicateUtil.greaterThan( this.clientId, (Long) value );
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual( this.clientId, (Long) value );
                case 7:
                    return BeanPredicateUtil.lessThan( this.clientId, (Long) value );
                case 8:
                    return BeanPredicateUtil.in( this.clientId, (Collection<Long>) value );
                case 9:
                    return BeanPredicateUtil.notIn( this.clientId, (Collection<Long>) value );
            }

        }
        if("DEPLOYMENT_APP_VERSION_ID".equals(columnName))
        {
            switch(operatorType)
            {
                case 0 :
                    return BeanPredicateUtil.equal( this.deploymentAppVersionId, value );
                case 1:
                    return BeanPredicateUtil.notEqual( this.deploymentAppVersionId, value );
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual( this.deploymentAppVersionId, (Long) value );
                case 5:
                    return BeanPredicateUtil.greaterThan( this.deploymentAppVersionId, (Long) value );
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual( this.deploymentAppVersionId, (Long) value );
                case 7:
                    return BeanPredicateUtil.lessThan( this.deploymentAppVersionId, (Long) value );
                case 8:
                    return BeanPredicateUtil.in( this.deploymentAppVersionId, (Collection<Long>) value );
                case 9:
                    return BeanPredicateUtil.notIn( this.deploymentAppVersionId, (Collection<Long>) value );
            }

        }
        if("INSTALLED_DATETIME".equals(columnName))
        {
            switch(operatorType)
            {
                case 0 :
                    return BeanPredicateUtil.equal( this.installedDatetime, value );
                case 1:
                    return BeanPredicateUtil.notEqual( this.installedDatetime, value );
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual( this.installedDatetime, (Long) value );
                case 5:
                    return BeanPredicateUtil.greaterThan( this.installedDatetime, (Long) value );
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual( this.installedDatetime, (Long) value );
                case 7:
                    return BeanPredicateUtil.lessThan( this.installedDatetime, (Long) value );
                case 8:
                    return BeanPredicateUtil.in( this.installedDatetime, (Collection<Long>) value );
                case 9:
                    return BeanPredicateUtil.notIn( this.installedDatetime, (Collection<Long>) value );
            }

        }
        // Reached for unknown columns and also for unsupported operators on known columns, since
        // those switches fall through without returning.
        return false;
    }

    /**
    **	This method is used to check whether this is like as passed another Entity instance. 
    * @param object represents another Enity instance
    * @return boolean represents true if this equals the given object,otherwise false.
    **/
    public boolean equals( Object object)
    {
		if(object == null)
		{
			return false;
		}
		else if( this == object )
		{
			return true;
		}
		else if(!(object instanceof Private_Share_App_Installed_Clients))
		{
			return false;
		}
		// Only APPLICATION_ID and CLIENT_ID are compared, so two rows with the same key but
		// different version or datetime values are equal. A null key column matches only another
		// null.
		Private_Share_App_Installed_Clients passedPrivate_Share_App_Installed_Clients=(Private_Share_App_Installed_Clients)object;
		boolean isPassedApplicationIdNull=passedPrivate_Share_App_Installed_Clients.getApplicationId()==null;
		boolean isThisApplicationIdNull= this.applicationId==null;
		// A null on exactly one side means not equal; nulls on both sides fall through to the next
		// column.
		if(isPassedApplicationIdNull || isThisApplicationIdNull)
		{
			if(isPassedApplicationIdNull != isThisApplicationIdNull)
			{
				return false;
			}
		}
		else if(!passedPrivate_Share_App_Installed_Clients.getApplicationId().equals(this.applicationId))
		{
			return false;
		}
		boolean isPassedClientIdNull=passedPrivate_Share_App_Installed_Clients.getClientId()==null;
		boolean isThisClientIdNull= this.clientId==null;
		if(isPassedClientIdNull || isThisClientIdNull)
		{
			if(isPassedClientIdNull != isThisClientIdNull)
			{
				return false;
			}
		}
		else if(!passedPrivate_Share_App_Installed_Clients.getClientId().equals(this.clientId))
		{
			return false;
		}
		return true;
    }
   /**
    **	This method is used to return the hashCode of this Entity instance. 
    * @return int represents the hashCode of this entity.
    **/
    public int hashCode()
    {
		// The cache starts at -1 and the key hashes are added onto it, so applicationId 5 and
		// clientId 7 give -1 + 5 + 7 = 11. A sum that lands on -1 again, as when both keys are
		// null, is recomputed to the same value on the next call. No setter clears the cache, so
		// the key columns must hold their final values before the instance is first hashed or put
		// into a hashed collection.
		if(hashCode == -1)
		{
			if(applicationId!=null)
			{
				hashCode+= applicationId.hashCode();
			}
			if(clientId!=null)
			{
				hashCode+= clientId.hashCode();
			}
		}
		return hashCode;
    }
	
	/**
    **	This method is used returns the String representation of this Enity instance
    * @return String returns the String format of this bean 
    **/
	public String toString()
	{
    	// For example, applicationId 5 and clientId 7 with the rest unset print as
    	// Private_Share_App_Installed_Clients={APPLICATION_ID=5,CLIENT_ID=7,DEPLOYMENT_APP_VERSION_ID=null,INSTALLED_DATETIME=null}.
    	String equal="=";
    	String comma=",";
    	StringBuilder sb=new StringBuilder();
    	sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("APPLICATION_ID").append(equal).append(this.getApplicationId()).append(comma);
		sb.append("CLIENT_ID").append(equal).append(this.getClientId()).append(comma);
		sb.append("DEPLOYMENT_APP_VERSION_ID").append(equal).append(this.getDeploymentAppVersionId()).append(comma);
		sb.append("INSTALLED_DATETIME").append(equal).append(this.getInstalledDatetime());
		sb.append("}");
		return sb.toString();
	}

   /**
    **	This method is used to implements serialization for this instance.
    **/
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each column is written in a fixed order as one marker byte, 'p' for null or 's' followed
		// by the 8-byte long. For example, applicationId 5 with the other three null takes 1 + 8 +
		// 1 + 1 + 1 = 12 bytes. readExternal relies on this exact order, so both methods must
		// change together.
		if(applicationId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(applicationId);
		}
		if(clientId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(clientId);
		}
		if(deploymentAppVersionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(deploymentAppVersionId);
		}
		if(installedDatetime == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(installedDatetime);
		}

	}
   /**
    **	This method is used to implements deserialization for this instance.
    **/
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException 
	{
		// Columns are read back in the order writeExternal wrote them. Any marker other than 'p'
		// is taken to mean a long follows, and a null column is simply left at its current value.
		// parentDataSet and the related beans are not part of the stream, so they must be set
		// again after reading.
		if(in.readByte()!='p')
		{
			applicationId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			clientId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			deploymentAppVersionId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			installedDatetime = in.readLong();
		}

	}

    /**
     * This returns the BeanPredicate as (applicationId, equal , value ).
     * @param applicationId represents the applicationId value
     * @return BeanPredicate returns the BeanPredicate as (applicationId, equal , value )
    */
    public static BeanPredicate applicationIdEqual(Long applicationId)
    {
        // The last argument is the operator code read by evaluate: 0 equal, 1 not equal, 4 greater
        // or equal, 5 greater than, 6 less or equal, 7 less than, 8 in, 9 not in. All the
        // factories below follow these codes.
        return new BeanPredicate("Private_Share_App_Installed_Clients", "APPLICATION_ID", applicationId, 0);
    }
    /**
     * This returns the BeanPredicate as (applicationId, greaterEqual , value ).
     * @param applicationId represents the applicationId value
     * @return BeanPredicate returns the BeanPredicate as (applicationId, greaterEqual , value )
    */
    public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "APPLICATION_ID", applicationId, 4);
    }
    /**
     * This returns the BeanPredicate as (applicationId, greaterThan , value ).
     * @param applicationId represents the applicationId value
     * @return BeanPredicate returns the BeanPredicate as (applicationId, greaterThan , value )
    */
    public static BeanPredicate applicationIdGreaterThan(Long applicationId)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "APPLICATION_ID", applicationId, 5);
    }
    /**
     * This returns the BeanPredicate as (applicationId, in , values ).
     * @param applicationId list of  applicationId values
     * @return BeanPredicate returns the BeanPredicate as (applicationId, in , values )
    */
    public static BeanPredicate applicationIdIn(List<Long> applicationId)
    {
        // Operators 8 and 9 carry the whole list as the value, and evaluate treats it as a
        // Collection.
        return new BeanPredicate("Private_Share_App_Installed_Clients", "APPLICATION_ID", applicationId, 8);
    }
    /**
     * This returns the BeanPredicate as (applicationId, lessThanEqual , value ).
     * @param applicationId represents the applicationId value
     * @return BeanPredicate returns the BeanPredicate as (applicationId, lessThanEqual , value )
    */
    public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "APPLICATION_ID", applicationId, 6);
    }
    /**
     * This returns the BeanPredicate as (applicationId,lessThan, value ).
     * @param applicationId represents the applicationId value
     * @return BeanPredicate returns the BeanPredicate as (applicationId, lessThan, value )
    */
    public static BeanPredicate applicationIdLessThan(Long applicationId)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "APPLICATION_ID", applicationId, 7);
    }
    /**
     * This returns the BeanPredicate as (applicationId, notequals , value ).
     * @param applicationId represents the applicationId value
     * @return BeanPredicate returns the BeanPredicate as (applicationId, notequals , value )
    */
    public static BeanPredicate applicationIdNotEqual(Long applicationId)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "APPLICATION_ID", applicationId, 1);
    }
    /**
     * This returns the BeanPredicate as (applicationId, notIn , values ).
     * @param applicationId list of  applicationId values
     * @return BeanPredicate returns the BeanPredicate as (applicationId, notIn , values )
    */
    public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "APPLICATION_ID", applicationId, 9);
    }
    /**
     * This returns the BeanPredicate as (clientId, equal , value ).
     * @param clientId represents the clientId value
     * @return BeanPredicate returns the BeanPredicate as (clientId, equal , value )
    */
    public static BeanPredicate clientIdEqual(Long clientId)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "CLIENT_ID", clientId, 0);
    }
    /**
     * This returns the BeanPredicate as (clientId, greaterEqual , value ).
     * @param clientId represents the clientId value
     * @return BeanPredicate returns the BeanPredicate as (clientId, greaterEqual , value )
    */
    public static BeanPredicate clientIdGreaterThanOrEqual(Long clientId)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "CLIENT_ID", clientId, 4);
    }
    /**
     * This returns the BeanPredicate as (clientId, greaterThan , value ).
     * @param clientId represents the clientId value
     * @return BeanPredicate returns the BeanPredicate as (clientId, greaterThan , value )
    */
    public static BeanPredicate clientIdGreaterThan(Long clientId)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "CLIENT_ID", clientId, 5);
    }
    /**
     * This returns the BeanPredicate as (clientId, in , values ).
     * @param clientId list of  clientId values
     * @return BeanPredicate returns the BeanPredicate as (clientId, in , values )
    */
    public static BeanPredicate clientIdIn(List<Long> clientId)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "CLIENT_ID", clientId, 8);
    }
    /**
     * This returns the BeanPredicate as (clientId, lessThanEqual , value ).
     * @param clientId represents the clientId value
     * @return BeanPredicate returns the BeanPredicate as (clientId, lessThanEqual , value )
    */
    public static BeanPredicate clientIdLessThanOrEqual(Long clientId)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "CLIENT_ID", clientId, 6);
    }
    /**
     * This returns the BeanPredicate as (clientId,lessThan, value ).
     * @param clientId represents the clientId value
     * @return BeanPredicate returns the BeanPredicate as (clientId, lessThan, value )
    */
    public static BeanPredicate clientIdLessThan(Long clientId)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "CLIENT_ID", clientId, 7);
    }
    /**
     * This returns the BeanPredicate as (clientId, notequals , value ).
     * @param clientId represents the clientId value
     * @return BeanPredicate returns the BeanPredicate as (clientId, notequals , value )
    */
    public static BeanPredicate clientIdNotEqual(Long clientId)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "CLIENT_ID", clientId, 1);
    }
    /**
     * This returns the BeanPredicate as (clientId, notIn , values ).
     * @param clientId list of  clientId values
     * @return BeanPredicate returns the BeanPredicate as (clientId, notIn , values )
    */
    public static BeanPredicate clientIdNotIn(List<Long> clientId)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "CLIENT_ID", clientId, 9);
    }
    /**
     * This returns the BeanPredicate as (deploymentAppVersionId, equal , value ).
     * @param deploymentAppVersionId represents the deploymentAppVersionId value
     * @return BeanPredicate returns the BeanPredicate as (deploymentAppVersionId, equal , value )
    */
    public static BeanPredicate deploymentAppVersionIdEqual(Long deploymentAppVersionId)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 0);
    }
    /**
     * This returns the BeanPredicate as (deploymentAppVersionId, greaterEqual , value ).
     * @param deploymentAppVersionId represents the deploymentAppVersionId value
     * @return BeanPredicate returns the BeanPredicate as (deploymentAppVersionId, greaterEqual , value )
    */
    public static BeanPredicate deploymentAppVersionIdGreaterThanOrEqual(Long deploymentAppVersionId)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 4);
    }
    /**
     * This returns the BeanPredicate as (deploymentAppVersionId, greaterThan , value ).
     * @param deploymentAppVersionId represents the deploymentAppVersionId value
     * @return BeanPredicate returns the BeanPredicate as (deploymentAppVersionId, greaterThan , value )
    */
    public static BeanPredicate deploymentAppVersionIdGreaterThan(Long deploymentAppVersionId)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 5);
    }
    /**
     * This returns the BeanPredicate as (deploymentAppVersionId, in , values ).
     * @param deploymentAppVersionId list of  deploymentAppVersionId values
     * @return BeanPredicate returns the BeanPredicate as (deploymentAppVersionId, in , values )
    */
    public static BeanPredicate deploymentAppVersionIdIn(List<Long> deploymentAppVersionId)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 8);
    }
    /**
     * This returns the BeanPredicate as (deploymentAppVersionId, lessThanEqual , value ).
     * @param deploymentAppVersionId represents the deploymentAppVersionId value
     * @return BeanPredicate returns the BeanPredicate as (deploymentAppVersionId, lessThanEqual , value )
    */
    public static BeanPredicate deploymentAppVersionIdLessThanOrEqual(Long deploymentAppVersionId)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 6);
    }
    /**
     * This returns the BeanPredicate as (deploymentAppVersionId,lessThan, value ).
     * @param deploymentAppVersionId represents the deploymentAppVersionId value
     * @return BeanPredicate returns the BeanPredicate as (deploymentAppVersionId, lessThan, value )
    */
    public static BeanPredicate deploymentAppVersionIdLessThan(Long deploymentAppVersionId)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 7);
    }
    /**
     * This returns the BeanPredicate as (deploymentAppVersionId, notequals , value ).
     * @param deploymentAppVersionId represents the deploymentAppVersionId value
     * @return BeanPredicate returns the BeanPredicate as (deploymentAppVersionId, notequals , value )
    */
    public static BeanPredicate deploymentAppVersionIdNotEqual(Long deploymentAppVersionId)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 1);
    }
    /**
     * This returns the BeanPredicate as (deploymentAppVersionId, notIn , values ).
     * @param deploymentAppVersionId list of  deploymentAppVersionId values
     * @return BeanPredicate returns the BeanPredicate as (deploymentAppVersionId, notIn , values )
    */
    public static BeanPredicate deploymentAppVersionIdNotIn(List<Long> deploymentAppVersionId)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 9);
    }
    /**
     * This returns the BeanPredicate as (installedDatetime, equal , value ).
     * @param installedDatetime represents the installedDatetime value
     * @return BeanPredicate returns the BeanPredicate as (installedDatetime, equal , value )
    */
    public static BeanPredicate installedDatetimeEqual(Long installedDatetime)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "INSTALLED_DATETIME", installedDatetime, 0);
    }
    /**
     * This returns the BeanPredicate as (installedDatetime, greaterEqual , value ).
     * @param installedDatetime represents the installedDatetime value
     * @return BeanPredicate returns the BeanPredicate as (installedDatetime, greaterEqual , value )
    */
    public static BeanPredicate installedDatetimeGreaterThanOrEqual(Long installedDatetime)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "INSTALLED_DATETIME", installedDatetime, 4);
    }
    /**
     * This returns the BeanPredicate as (installedDatetime, greaterThan , value ).
     * @param installedDatetime represents the installedDatetime value
     * @return BeanPredicate returns the BeanPredicate as (installedDatetime, greaterThan , value )
    */
    public static BeanPredicate installedDatetimeGreaterThan(Long installedDatetime)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "INSTALLED_DATETIME", installedDatetime, 5);
    }
    /**
     * This returns the BeanPredicate as (installedDatetime, in , values ).
     * @param installedDatetime list of  installedDatetime values
     * @return BeanPredicate returns the BeanPredicate as (installedDatetime, in , values )
    */
    public static BeanPredicate installedDatetimeIn(List<Long> installedDatetime)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "INSTALLED_DATETIME", installedDatetime, 8);
    }
    /**
     * This returns the BeanPredicate as (installedDatetime, lessThanEqual , value ).
     * @param installedDatetime represents the installedDatetime value
     * @return BeanPredicate returns the BeanPredicate as (installedDatetime, lessThanEqual , value )
    */
    public static BeanPredicate installedDatetimeLessThanOrEqual(Long installedDatetime)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "INSTALLED_DATETIME", installedDatetime, 6);
    }
    /**
     * This returns the BeanPredicate as (installedDatetime,lessThan, value ).
     * @param installedDatetime represents the installedDatetime value
     * @return BeanPredicate returns the BeanPredicate as (installedDatetime, lessThan, value )
    */
    public static BeanPredicate installedDatetimeLessThan(Long installedDatetime)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "INSTALLED_DATETIME", installedDatetime, 7);
    }
    /**
     * This returns the BeanPredicate as (installedDatetime, notequals , value ).
     * @param installedDatetime represents the installedDatetime value
     * @return BeanPredicate returns the BeanPredicate as (installedDatetime, notequals , value )
    */
    public static BeanPredicate installedDatetimeNotEqual(Long installedDatetime)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "INSTALLED_DATETIME", installedDatetime, 1);
    }
    /**
     * This returns the BeanPredicate as (installedDatetime, notIn , values ).
     * @param installedDatetime list of  installedDatetime values
     * @return BeanPredicate returns the BeanPredicate as (installedDatetime, notIn , values )
    */
    public static BeanPredicate installedDatetimeNotIn(List<Long> installedDatetime)
    {
        return new BeanPredicate("Private_Share_App_Installed_Clients", "INSTALLED_DATETIME", installedDatetime, 9);
    }
    /**
     * This returns the base table -Private_Share_App_Associated_Clients side applicationIdClientId Join of the Entity Private_Share_App_Installed_Clients
     *  @param joinType represents the Join type (INNER_JOIN/OUTER_JOIN/LEFT_JOIN/RIGHT_JOIN)
     *  @return Join returns the base table -Private_Share_App_Associated_Clients reference table -Private_Share_App_Installed_Clients Join of the given type
    */
    public static Join getApplicationIdClientIdJoin(int joinType)
    {
        // The base table is the referenced Private_Share_App_Associated_Clients and the reference
        // table is this one. Columns pair up by position, so both arrays must list APPLICATION_ID
        // before CLIENT_ID.
        String[] baseColumns = {"APPLICATION_ID","CLIENT_ID"};
        String[] refColumns = {"APPLICATION_ID","CLIENT_ID"};
        return new Join("Private_Share_App_Associated_Clients","Private_Share_App_Installed_Clients",baseColumns,refColumns,joinType);
     }

    /**
     * This returns the base table side applicationIdClientId reversed Join of the Entity Private_Share_App_Installed_Clients
     *  @param joinType represents the Join type (INNER_JOIN/OUTER_JOIN/LEFT_JOIN/RIGHT_JOIN)
     *  @return Join returns the base table -Private_Share_App_Installed_Clients reference table -Private_Share_App_Associated_Clients Join of the given type
    */
    public static Join getReversedApplicationIdClientIdJoin(int joinType)
    {
        String[] refColumns = {"APPLICATION_ID","CLIENT_ID"};
        String[] baseColumns = {"APPLICATION_ID","CLIENT_ID"};
        // This reverses the roles in the join above: this table is the base and
        // Private_Share_App_Associated_Clients is the reference.
        return new Join("Private_Share_App_Installed_Clients","Private_Share_App_Associated_Clients",baseColumns,refColumns,joinType);
     }

    /**
     * This returns the base table -Private_Share_App_Associated_Clients side applicationIdClientId Join of the Entity Private_Share_App_Installed_Clients
     *  @param joinType represents the Join type (INNER_JOIN/OUTER_JOIN/LEFT_JOIN/RIGHT_JOIN)
     * @param baseTableAlias represents the alias for base table
     * @param refTableAlias represents the alias for ref table
     *  @return Join returns the base table -Private_Share_App_Associated_Clients reference table -Private_Share_App_Installed_Clients Join of the given type with alias name
    */
    public static Join getApplicationIdClientIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = {"APPLICATION_ID","CLIENT_ID"};
        String[] refColumns = {"APPLICATION_ID","CLIENT_ID"};
        // A null or empty alias means the table is used under its plain name.
        Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Private_Share_App_Associated_Clients",baseTableAlias):new Table("Private_Share_App_Associated_Clients");
        Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Private_Share_App_Installed_Clients",refTableAlias):new Table("Private_Share_App_Installed_Clients");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * This returns the base table side applicationIdClientId reversed Join of the Entity Private_Share_App_Installed_Clients
     *  @param joinType represents the Join type (INNER_JOIN/OUTER_JOIN/LEFT_JOIN/RIGHT_JOIN)
     * @param baseTableAlias represents the alias for base table
     * @param refTableAlias represents the alias for ref table
     *  @return Join returns the base table -Private_Share_App_Installed_Clients reference table -Private_Share_App_Associated_Clients Join of the given type with alias name
    */
    public static Join getReversedApplicationIdClientIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = {"APPLICATION_ID","CLIENT_ID"};
        String[] baseColumns = {"APPLICATION_ID","CLIENT_ID"};
        // Here the reference side is Private_Share_App_Associated_Clients, so refTableAlias
        // applies to it and baseTableAlias applies to this table.
        Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Private_Share_App_Associated_Clients",refTableAlias):new Table("Private_Share_App_Associated_Clients");
        Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Private_Share_App_Installed_Clients",baseTableAlias):new Table("Private_Share_App_Installed_Clients");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    /**
     * This returns the base table -Deployment_App_Version side deploymentAppVersionId Join of the Entity Private_Share_App_Installed_Clients
     *  @param joinType represents the Join type (INNER_JOIN/OUTER_JOIN/LEFT_JOIN/RIGHT_JOIN)
     *  @return Join returns the base table -Deployment_App_Version reference table -Private_Share_App_Installed_Clients Join of the given type
    */
    public static Join getDeploymentAppVersionIdJoin(int joinType)
    {
        String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
        String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
        // The base table is the referenced Deployment_App_Version, joined on the single
        // DEPLOYMENT_APP_VERSION_ID column.
        return new Join("Deployment_App_Version","Private_Share_App_Installed_Clients",baseColumns,refColumns,joinType);
     }

    /**
     * This returns the base table side deploymentAppVersionId reversed Join of the Entity Private_Share_App_Installed_Clients
     *  @param joinType represents the Join type (INNER_JOIN/OUTER_JOIN/LEFT_JOIN/RIGHT_JOIN)
     *  @return Join returns the base table -Private_Share_App_Installed_Clients reference table -Deployment_App_Version Join of the given type
    */
    public static Join getReversedDeploymentAppVersionIdJoin(int joinType)
    {
        String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
        String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
        return new Join("Private_Share_App_Installed_Clients","Deployment_App_Version",baseColumns,refColumns,joinType);
     }

    /**
     * This returns the base table -Deployment_App_Version side deploymentAppVersionId Join of the Entity Private_Share_App_Installed_Clients
     *  @param joinType represents the Join type (INNER_JOIN/OUTER_JOIN/LEFT_JOIN/RIGHT_JOIN)
     * @param baseTableAlias represents the alias for base table
     * @param refTableAlias represents the alias for ref table
     *  @return Join returns the base table -Deployment_App_Version reference table -Private_Share_App_Installed_Clients Join of the given type with alias name
    */
    public static Join getDeploymentAppVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
        String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
        // As with the composite join, a null or empty alias leaves the table unaliased.
        Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Deployment_App_Version",baseTableAlias):new Table("Deployment_App_Version");
        Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Private_Share_App_Installed_Clients",refTableAlias):new Table("Private_Share_App_Installed_Clients");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * This returns the base table side deploymentAppVersionId reversed Join of the Entity Private_Share_App_Installed_Clients
     *  @param joinType represents the Join type (INNER_JOIN/OUTER_JOIN/LEFT_JOIN/RIGHT_JOIN)
     * @param baseTableAlias represents the alias for base table
     * @param refTableAlias represents the alias for ref table
     *  @return Join returns the base table -Private_Share_App_Installed_Clients reference table -Deployment_App_Version Join of the given type with alias name
    */
    public static Join getReversedDeploymentAppVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = {"DEPLOYMENT_APP_VERSION_ID"};
        String[] baseColumns = {"DEPLOYMENT_APP_VERSION_ID"};
        // In the reversed join, refTableAlias names Deployment_App_Version and baseTableAlias
        // names this table.
        Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Deployment_App_Version",refTableAlias):new Table("Deployment_App_Version");
        Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Private_Share_App_Installed_Clients",baseTableAlias):new Table("Private_Share_App_Installed_Clients");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
}
