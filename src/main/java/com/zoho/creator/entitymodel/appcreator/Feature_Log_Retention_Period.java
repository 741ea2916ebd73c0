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
 * <p> This class represents the EntityBean class for the table <code> Feature_Log_Retention_Period </code>.
 * It is used to represent a row in the above mentioned table.
 */
public class Feature_Log_Retention_Period implements Entity, Externalizable
{
	/**
	 * Identity rests only on ZC_ACCOUNT_ID and FEATURE: equals, hashCode, getPrimaryKey and
	 * getPrimaryKeyCriteria ignore RETENTION_PERIOD. Changing this value makes earlier serialized
	 * streams unreadable.
	 */
	static final long serialVersionUID = -362051270;
	/**
	 * Holds -1 until hashCode() first runs; -1 also works as the marker for "not yet computed".
	 */
	private int hashCode = -1;

	private EntityDataSet parentDataSet;

	/**
	 * The default constructor which is used to create a new object.
	 * This constructor assigns -1 as the hashcode.
	 */
	public Feature_Log_Retention_Period( ) 
	{
		this.hashCode = -1;
	}

	/**
	 * This constructor is used to create a new object with the specified parentDataSet.
	 *
	 * @param     parentDataSet instance of EntityDataSet to which this entity must be added
	 * @see       EntityDataSet
	 * @see       EntityRow
	 */
	public Feature_Log_Retention_Period(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * This is a copy constructor which creates a new entity with the content of the specified entity
	 * and the specified entity set. 
	 * 
	 * @param     parentDataSet The parent Data Set of the new Entity
	 * @param     e the object of this Entity type from which content will be copied
	 * @see       EntityDataSet
	 */
	public Feature_Log_Retention_Period(EntityDataSet parentDataSet, Feature_Log_Retention_Period e) 
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.zcAccountId = e.getZcAccountId();
		this.feature = e.getFeature();
		this.retentionPeriod = e.getRetentionPeriod();
	}

	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy belongs to the given data set, not to this bean's data set.
		return new Feature_Log_Retention_Period(parentDataSet, this);	
	}
	/**
	 * This method returns the tableName for this entity;
	 * @return String
	 */
	public String getTableNameInDataBase()
	{
		return "Feature_Log_Retention_Period";
	}

	/**
	 * This method returns the parent DataSet of this Entity.
	 * @return the EntityDataSet object
	 */
	public EntityDataSet getParentDataSet() 
	{
		return parentDataSet;
	}

	/**
	 * This method sets the specified EntityDataSet as the parent of this EntityBean.
	 * @param  dataSet  EntityDataSet which should be set as parent of this bean.
	 * @see    EntityDataSet
	 */
	public void setParentDataSet(EntityDataSet dataSet) 
	{
		this.parentDataSet = dataSet;
	}

	/**
	 * This method returns the EntityKey instance that represents the primary
	 * key of the <code> Entity </code> that this bean represents.
	 * 
	 * @return an object of type EntityKey representing the primary key.
	 * @see EntityKey
	 */
	public EntityKey getPrimaryKey()
	{
		// Key values are in the order ZC_ACCOUNT_ID, FEATURE, the same order as pkColumns.
		// EntityKeys built elsewhere for this table must use this order to match.
		Object[] pkValues = {zcAccountId,feature};
		return new com.zoho.creator.entitymodel.EntityKey( pkValues );
	}

	/**
	 * This method returns a Row corresponding to the primary key of this EntityBean.
	 * 
	 * @return an object of type Row containing the primary key value.
	 * @see Row
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Feature_Log_Retention_Period");
		row.set("ZC_ACCOUNT_ID", this.zcAccountId);
		row.set("FEATURE", this.feature);
		return row;
	}

	/**
	 * <p> This method returns the <code> Criteria </code> instance that can be 
	 * used to select the row corresponding to this <code> EntityBean </code>
	 * from the database.
	 * 
	 * @return <code> Criteria </code> on the primary key
	 * @see Criteria
	 * 
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		// Both key columns are combined with AND. A null key value is passed into the criteria
		// unchanged.
		Criteria pkCriteria = null;


		Predicate[] pkPredicates = new Predicate[2];

		// comparator 0 is the equality check
		Column ZC_ACCOUNT_IDColumn = new Column("Feature_Log_Retention_Period", "ZC_ACCOUNT_ID");
		pkCriteria = new Criteria(ZC_ACCOUNT_IDColumn, this.zcAccountId, 0);

		Column FEATUREColumn = new Column("Feature_Log_Retention_Period", "FEATURE");
		pkCriteria = pkCriteria.and(new Criteria(FEATUREColumn, this.feature, 0));

		return pkCriteria;
	}
	/**
	 * Lists the key columns in the same order as the values in getPrimaryKey.
	 */
	private static String[] pkColumns = {"ZC_ACCOUNT_ID", "FEATURE"};


	private Long zcAccountId; // ZC_ACCOUNT_ID
	private Integer feature; // FEATURE
	private Integer retentionPeriod; // RETENTION_PERIOD

	/**
	 * Filled only by setZcAccountIdBean or updateRelations. Setting zcAccountId alone does not
	 * change it.
	 */
	private ZC_Account zcAccountIdBean;// ZC_ACCOUNT_ID as foreign-key fk

	/**
	 * This method returns the Primary Key column details of this EntityBean.
	 * @return String[]
	 */
	public static String[] getPKColumnDetails()
	{
		// Returns the shared static array itself. Writing into it changes what isPrimaryKey
		// accepts for every caller.
		return pkColumns;

	}
	/**
	 * This method helps the developer to find whether given list of columns form the primary key.
	 * @param columnDetails
	 * @return boolean.
	 */
	public static boolean isPrimaryKey(String ... columnDetails )
	{
		// Returns true when every given name is a key column, so a subset such as "FEATURE" alone
		// also returns true. So does an empty argument list. Order and repeats do not matter.
		for( int i = 0; i < columnDetails.length; i++ ) 
		{
			if( ! ArrayUtils.contains(pkColumns, columnDetails[i]) )
			{
				return false;
			}


		}
		return true;

	}



	/**
	 * This method returns the objects set in the column.
	 * @param columnName name of the column whose value need to be returned.
	 * @return Object containing the value for the corresponding column.
	 */
	public Object get( String columnName ) 
	{
		if( "ZC_ACCOUNT_ID".equals( columnName ) )
		{
			return getZcAccountId();
		}
		if( "FEATURE".equals( columnName ) )
		{
			return getFeature();
		}
		if( "RETENTION_PERIOD".equals( columnName ) )
		{
			return getRetentionPeriod();
		}


		return null;
	}

	/**
	 * This method sets the given long value as a value for the column zcAccountId
	 * @param zcAccountId
	 */
	public void setZcAccountId(Long zcAccountId) 
	{
		this.zcAccountId = zcAccountId;
	}

	/**
	 * This method returns the long value set in the column zcAccountId
	 * @return long.
	*/
	public Long getZcAccountId() 
	{
		return this.zcAccountId;
	}
	/**
	 * This method sets the given int value as a value for the column feature
	 * @param feature
	 */
	public void setFeature(Integer feature) 
	{
		this.feature = feature;
	}

	/**
	 * This method returns the int value set in the column feature
	 * @return int.
	*/
	public Integer getFeature() 
	{
		return this.feature;
	}
	/**
	 * This method sets the given int value as a value for the column retentionPeriod
	 * @param retentionPeriod
	 */
	public void setRetentionPeriod(Integer retentionPeriod) 
	{
		this.retentionPeriod = retentionPeriod;
	}

	/**
	 * This method returns the int value set in the column retentionPeriod
	 * @return int.
	*/
	public Integer getRetentionPeriod() 
	{
		return this.retentionPeriod;
	}



	/**
	 * This method sets the given ZC_Account value as a value for the foreign key column zcAccountId
	 * @param zcAccountIdBean
	 */
	public void setZcAccountIdBean( ZC_Account zcAccountIdBean )
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}
	// This method returns the ZC_Account object set in the foreign key field by the column zcAccountId


	public ZC_Account getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}

	/**
	* This method returns the predicate that can used to find whether the given primary key values are matching with a row.
	* @param zcAccountId this represents the long value for the ZC_ACCOUNT_ID column
	* @param feature this represents the int value for the FEATURE column
	* @return Predicates
	* @see Predicate
	*/
	public static Predicate getPKPredicate(Long zcAccountId,Integer feature)
	{
		Predicate[] pkEql = new Predicate[]
		{
			zcAccountIdEqual(zcAccountId),
			featureEqual(feature)
		};
		return PredicateUtils.allPredicate(pkEql);
	}


	/**
	 * This method updates the content of this EntityBean
	 * from the content of the <code> Row </code> that is passed as argument
	 * to it.
	 * The <code> Row </code> object should have the same tableName as this EntityBean.
	 *
	 * <p>
	 * Every column of this EntityBean is set from the passed <code> Row </code>,
	 * so a column without a value in the <code> Row </code> is set to null.
	 *
	 * @param   row <code> Row </code> object containing the
	 * values of the columns in the database against which the
	 * corresponding columns in this EntityBean have to be updated.
	 * 
	 * @throws  DataAccessException if there are any exceptions while
	 * updating the data of this EntityBean.
	 * 
	 * @throws  IllegalArgumentException if the tableName of the <code> Row </code>
	 * does not match with the table name of this EntityBean.
	 * 
	 * 
	 * @see Row
	 */
	public void update( Row row ) throws DataAccessException, IllegalArgumentException 
	{
		// A null row is ignored and leaves the bean unchanged, while a row from another table is
		// rejected. Each value is cast to the column's Java type, so a row holding a different
		// type throws ClassCastException.
		if ( row == null )
		{
			return;
		}

		// Compares against the row's original table name, so an aliased row of this table is still
		// accepted.
		if( ! row.getOriginalTableName().equals( getTableNameInDataBase() ) )
		{
			throw new IllegalArgumentException( "Tablenames do not match" );
		}
		this.setZcAccountId(  ( Long )row.get( "ZC_ACCOUNT_ID" ) );
		this.setFeature(  ( Integer )row.get( "FEATURE" ) );
		this.setRetentionPeriod(  ( Integer )row.get( "RETENTION_PERIOD" ) );

	}// end method update


	/**
	* This method updates the object content form the given entityrow parameter.
	* if the entityrow contains all the column values then we use setter method to override the column values.
	* else check for whether the given value is present or not in the row and assign the value accordingly to the object.
	* @param row this contains the entityrow object.
	* @return void.
	* @see EntityRow.
	*/
	public void update(EntityRow row ) throws SQLException
	{      
		if( row == null )
		{
		   return;
		}     
		if( ! row.getTableName().equals( getTableNameInDataBase() ) )
		{
		  throw new IllegalArgumentException( "Table names do not match" );
		}         
		if( row.allColumnValuesPresent() )
		{
			setZcAccountId(  ( Long )row.get( 0 ) );

			setFeature(  ( Integer )row.get( 1 ) );

			setRetentionPeriod(  ( Integer )row.get( 2 ) );

		}      
		else{

			if( row.isColumnValuePresent(0) )
			{
				setZcAccountId(  ( Long )row.get( 0 ) );
			}
			if( row.isColumnValuePresent(1) )
			{
				setFeature(  ( Integer )row.get( 1 ) );
			}
			if( row.isColumnValuePresent(2) )
			{
				setRetentionPeriod(  ( Integer )row.get( 2 ) );
			}
		}      
	} 


	/**
	 * This method sets the relations from the values of the foreign key column of this EntityBean.
	 */
	public void updateRelations() 
	{

		ZC_Account featureLogRetentionPeriodFkEntity = null;
		{


			if( this.zcAccountId  != null )
			{

				// Looks the account up directly by key when ZC_ACCOUNT_ID is ZC_Account's primary
				// key, and otherwise falls back to a predicate match.
				if( ZC_Account.isPrimaryKey( "ZC_ACCOUNT_ID" ) )
				{

					EntityKey featureLogRetentionPeriodFkKey = new com.zoho.creator.entitymodel.EntityKey( this.zcAccountId  );

					featureLogRetentionPeriodFkEntity = ( ZC_Account )this.parentDataSet.getEntity( "ZC_Account" , featureLogRetentionPeriodFkKey );

				}
				else
				{ 

					BeanPredicate featureLogRetentionPeriodFkPredicate = 

                    ZC_Account.zcAccountIdEqual( this.zcAccountId  );

					featureLogRetentionPeriodFkEntity = ( ZC_Account )this.parentDataSet.getEntity( featureLogRetentionPeriodFkPredicate );

				}

			}


		}

		if( featureLogRetentionPeriodFkEntity != null )
		{
			this.setZcAccountIdBean(  featureLogRetentionPeriodFkEntity );

			// Records the link in the data set's relation index as well, so the account side can
			// find this bean.
			this.parentDataSet.updateRelationIndex( featureLogRetentionPeriodFkEntity, this, "ZC_ACCOUNT_ID" );

		}

	}// end method updateRelations


	/**
	 * This method returns the boolean value after evaluating the parameters on the given <code> Predicate </code>.
	 * Operations: 0 equal, 1 not equal, 4 greater or equal, 5 greater than,
	 * 6 less or equal, 7 less than, 8 in, 9 not in.
	 *
	 * @param columnName name of the column on which comparision operation is performed.
	 * @param value to be used for comparision.
	 * @param operation constant indicating the type of operation to be performed.
	 * @return boolean after perfoming the operation on the given values.
	 *
	 */
	public boolean evaluate(String columnName, Object value, int operation) 
	{
		if( "ZC_ACCOUNT_ID".equals( columnName ) )
		{

			switch( operation )
			{
			case 0 :
				return BeanPredicateUtil.equal( this.getZcAccountId(), value );

			case 1 :
				return BeanPredicateUtil.notEqual( this.getZcAccountId(), value );
			case 4 :
				return BeanPredicateUtil.greaterThanOrEqual( this.getZcAccountId(),( Long )value );
			case 5 :
				return BeanPredicateUtil.greaterThan(this.getZcAccountId(), ( Long )value );
			case 6 :
				return BeanPredicateUtil.lessThanOrEqual( this.getZcAccountId(), ( Long )value );
			case 7 :
				return BeanPredicateUtil.lessThan( this.getZcAccountId(),( Long )value );
			case 8 :
				return BeanPredicateUtil.in( this.getZcAccountId(),( Collection )value );
			case 9 :
				return BeanPredicateUtil.notIn( this.getZcAccountId(),( Collection )value );
			default :
			} //end for inner switch
		}
		else if( "FEATURE".equals( columnName ) )
		{

			switch( operation )
			{
			case 0 :
				return BeanPredicateUtil.equal( this.getFeature(), value );

			case 1 :
				return BeanPredicateUtil.notEqual( this.getFeature(), value );
			case 4 :
				return BeanPredicateUtil.greaterThanOrEqual( this.getFeature(),( Integer )value );
			case 5 :
				return BeanPredicateUtil.greaterThan(this.getFeature(), ( Integer )value );
			case 6 :
				return BeanPredicateUtil.lessThanOrEqual( this.getFeature(), ( Integer )value );
			case 7 :
				return BeanPredicateUtil.lessThan( this.getFeature(),( Integer )value );
			case 8 :
				return BeanPredicateUtil.in( this.getFeature(),( Collection )value );
			case 9 :
				return BeanPredicateUtil.notIn( this.getFeature(),( Collection )value );
			default :
			} //end for inner switch
		}
		else if( "RETENTION_PERIOD".equals( columnName ) )
		{

			switch( operation )
			{
			case 0 :
				return BeanPredicateUtil.equal( this.getRetentionPeriod(), value );

			case 1 :
				return BeanPredicateUtil.notEqual( this.getRetentionPeriod(), value );
			case 4 :
				return BeanPredicateUtil.greaterThanOrEqual( this.getRetentionPeriod(),( Integer )value );
			case 5 :
				return BeanPredicateUtil.greaterThan(this.getRetentionPeriod(), ( Integer )value );
			case 6 :
				return BeanPredicateUtil.lessThanOrEqual( this.getRetentionPeriod(), ( Integer )value );
			case 7 :
				return BeanPredicateUtil.lessThan( this.getRetentionPeriod(),( Integer )value );
			case 8 :
				return BeanPredicateUtil.in( this.getRetentionPeriod(),( Collection )value );
			case 9 :
				return BeanPredicateUtil.notIn( this.getRetentionPeriod(),( Collection )value );
			default :
			} //end for inner switch
		}

		return false;
	}//end evaluate method



	/**
	 * This method returns the boolean value indicating whether this bean
	 * represents the same data as represented by the specified object.
	 * 
	 * @param obj the object with which this EntityBean should be compared.
	 * @return boolean
	 */
	public boolean equals( Object obj ) 
	{
		if( obj == null )
		{
			return false;
		}
		if( this == obj )
		{
			return true;
		}
		if( ! (obj instanceof Feature_Log_Retention_Period) )
		{
			return false;
		}
		final Feature_Log_Retention_Period passedFeature_Log_Retention_Period = (Feature_Log_Retention_Period)obj;

		boolean isPassedZcAccountIdNull = ( passedFeature_Log_Retention_Period.getZcAccountId() == null );
		boolean isThisZcAccountIdNull = ( zcAccountId == null );


		if(isPassedZcAccountIdNull || isThisZcAccountIdNull )
		{
			if( isPassedZcAccountIdNull != isThisZcAccountIdNull )
			{
				return false;
			}
		}
		else
		{       
			if( ! passedFeature_Log_Retention_Period.getZcAccountId().equals( zcAccountId ) )
			{
				return false;
			}
		}
		boolean isPassedFeatureNull = ( passedFeature_Log_Retention_Period.getFeature() == null );
		boolean isThisFeatureNull = ( feature == null );


		if(isPassedFeatureNull || isThisFeatureNull )
		{
			if( isPassedFeatureNull != isThisFeatureNull )
			{
				return false;
			}
		}
		else
		{       
			if( ! passedFeature_Log_Retention_Period.getFeature().equals( feature ) )
			{
				return false;
			}
		}


		return true;
	}

	/**
	 * This method returns the int value that is used as hashCode
	 * for this EntityBean.
	 * 
	 * @return int
	 */
	public int hashCode() 
	{
		// The hash is computed once and cached, starting from -1 and adding the key hashes; for
		// example zcAccountId 5 and feature 3 give -1 + 5 + 3 = 7. Setters do not reset the cache,
		// so set both key columns before the bean goes into a hashed collection. If the sum
		// happens to be -1 again, it is recomputed on every call.
		if( this.hashCode == -1 )
		{

			if( this.zcAccountId != null )
			{
				this.hashCode += zcAccountId.hashCode();
			}



			if( this.feature != null )
			{
				this.hashCode += feature.hashCode();
			}


		}
		return this.hashCode;

	}//end hashCode method


	/**
	 * This method returns the String representation of this object.
	 * 
	 * @return String
	 */
	public String toString()
	{
		final String EQUAL = "=";
		final String COMMA = ",";

		final StringBuilder sb = new StringBuilder();
		sb.append( this.getTableNameInDataBase() );
		sb.append( EQUAL );
		sb.append( "{" );
		sb.append( "ZC_ACCOUNT_ID" );
		sb.append( EQUAL );
		sb.append( getZcAccountId() );
		sb.append( COMMA );
		sb.append( "FEATURE" );
		sb.append( EQUAL );
		sb.append( getFeature() );
		sb.append( COMMA );
		sb.append( "RETENTION_PERIOD" );
		sb.append( EQUAL );
		sb.append( getRetentionPeriod() );
		sb.append( "}" );
		return sb.toString();
	}	


	// each column is preceded by a marker byte: 115 when a value follows, 112 when it is null
	public void writeExternal( ObjectOutput out )throws IOException
	{
		if ( this.zcAccountId != null )
		{
			out.writeByte( 115 );
			out.writeLong( this.zcAccountId );
		}
		else
		{
			out.writeByte( 112 );
		}
		if ( this.feature != null )
		{
			out.writeByte( 115 );
			out.writeInt( this.feature );
		}
		else
		{
			out.writeByte( 112 );
		}
		if ( this.retentionPeriod != null )
		{
			out.writeByte( 115 );
			out.writeInt( this.retentionPeriod );
		}
		else
		{
			out.writeByte( 112 );
		}

	}


	/**
	 * Must read the columns in the same order and with the same widths that writeExternal writes
	 * them. Any marker other than 112 means a value follows. On a 112 marker the field is left as
	 * it was, which is null only on a freshly constructed bean.
	 */
	public void readExternal( ObjectInput in )throws IOException, ClassNotFoundException
	{

		byte nullCheck = 0 ;
		nullCheck = in.readByte();
		if ( nullCheck != 112 )
		{
			this.zcAccountId = in.readLong();
		}

		nullCheck = in.readByte();
		if ( nullCheck != 112 )
		{
			this.feature = in.readInt();
		}

		nullCheck = in.readByte();
		if ( nullCheck != 112 )
		{
			this.retentionPeriod = in.readInt();
		}

	}

	

	/**
	* This method returns the BeanPredicate using the column zcAccountId for comparision with the respective value of the specified object using the constant <b>EQUAL</b>.
	* @param zcAccountId the Long value of this Entity to be used for comparision.
	* @return BeanPredicate representing the Predicate.
	* @see BeanPredicate
	*/
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId) 
	{
		return new BeanPredicate( "Feature_Log_Retention_Period", "ZC_ACCOUNT_ID", zcAccountId, 0 );
	}

	/**
	* This method returns the BeanPredicate using the column zcAccountId for comparision with the respective value of the specified object using the constant <b>GREATER_EQUAL</b>.
	* @param zcAccountId the Long value of this Entity to be used for comparision.
	* @return BeanPredicate representing the Predicate.
	* @see BeanPredicate
	*/
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId) 
	{
		return new BeanPredicate( "Feature_Log_Retention_Period", "ZC_ACCOUNT_ID", zcAccountId, 4 );
	}

	/**
	* This method returns the BeanPredicate using the column zcAccountId for comparision with the respective value of the specified object using the constant <b>GREATER_THAN</b>.
	* @param zcAccountId the Long value of this Entity to be used for comparision.
	* @return BeanPredicate representing the Predicate.
	* @see BeanPredicate
	*/
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId) 
	{
		return new BeanPredicate( "Feature_Log_Retention_Period", "ZC_ACCOUNT_ID", zcAccountId, 5 );
	}

	/**
	* This method returns the BeanPredicate using the column zcAccountId for comparision with the respective value of the specified object using the constant <b>IN</b>.
	* @param zcAccountId the List value of this Entity to be used for comparision.
	* @return BeanPredicate representing the Predicate.
	* @see BeanPredicate
	*/
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId) 
	{
		return new BeanPredicate( "Feature_Log_Retention_Period", "ZC_ACCOUNT_ID", zcAccountId, 8 );
	}

	/**
	* This method returns the BeanPredicate using the column zcAccountId for comparision with the respective value of the specified object using the constant <b>LESS_EQUAL</b>.
	* @param zcAccountId the Long value of this Entity to be used for comparision.
	* @return BeanPredicate representing the Predicate.
	* @see BeanPredicate
	*/
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId) 
	{
		return new BeanPredicate( "Feature_Log_Retention_Period", "ZC_ACCOUNT_ID", zcAccountId, 6 );
	}

	/**
	* This method returns the BeanPredicate using the column zcAccountId for comparision with the respective value of the specified object using the constant <b>LESS_THAN</b>.
	* @param zcAccountId the Long value of this Entity to be used for comparision.
	* @return BeanPredicate representing the Predicate.
	* @see BeanPredicate
	*/
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId) 
	{
		return new BeanPredicate( "Feature_Log_Retention_Period", "ZC_ACCOUNT_ID", zcAccountId, 7 );
	}

	/**
	* This method returns the BeanPredicate using the column zcAccountId for comparision with the respective value of the specified object using the constant <b>NOT_EQUAL</b>.
	* @param zcAccountId the Long value of this Entity to be used for comparision.
	* @return BeanPredicate representing the Predicate.
	* @see BeanPredicate
	*/
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId) 
	{
		return new BeanPredicate( "Feature_Log_Retention_Period", "ZC_ACCOUNT_ID", zcAccountId, 1 );
	}

	/**
	* This method returns the BeanPredicate using the column zcAccountId for comparision with the respective value of the specified object using the constant <b>NOT_IN</b>.
	* @param zcAccountId the List value of this Entity to be used for comparision.
	* @return BeanPredicate representing the Predicate.
	* @see BeanPredicate
	*/
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId) 
	{
		return new BeanPredicate( "Feature_Log_Retention_Period", "ZC_ACCOUNT_ID", zcAccountId, 9 );
	}

	/**
	* This method returns the BeanPredicate using the column feature for comparision with the respective value of the specified object using the constant <b>EQUAL</b>.
	* @param feature the Integer value of this Entity to be used for comparision.
	* @return BeanPredicate representing the Predicate.
	* @see BeanPredicate
	*/
	public static BeanPredicate featureEqual(Integer feature) 
	{
		return new BeanPredicate( "Feature_Log_Retention_Period", "FEATURE", feature, 0 );
	}

	/**
	* This method returns the BeanPredicate using the column feature for comparision with the respective value of the specified object using the constant <b>GREATER_EQUAL</b>.
	* @param feature the Integer value of this Entity to be used for comparision.
	* @return BeanPredicate representing the Predicate.
	* @see BeanPredicate
	*/
	public static BeanPredicate featureGreaterThanOrEqual(Integer feature) 
	{
		return new BeanPredicate( "Feature_Log_Retention_Period", "FEATURE", feature, 4 );
	}

	/**
	* This method returns the BeanPredicate using the column feature for comparision with the respective value of the specified object using the constant <b>GREATER_THAN</b>.
	* @param feature the Integer value of this Entity to be used for comparision.
	* @return BeanPredicate representing the Predicate.
	* @see BeanPredicate
	*/
	public static BeanPredicate featureGreaterThan(Integer feature) 
	{
		return new BeanPredicate( "Feature_Log_Retention_Period", "FEATURE", feature, 5 );
	}

	/**
	* This method returns the BeanPredicate using the column feature for comparision with the respective value of the specified object using the constant <b>IN</b>.
	* @param feature the List value of this Entity to be used for comparision.
	* @return BeanPredicate representing the Predicate.
	* @see BeanPredicate
	*/
	public static BeanPredicate featureIn(List<Integer> feature) 
	{
		return new BeanPredicate( "Feature_Log_Retention_Period", "FEATURE", feature, 8 );
	}

	/**
	* This method returns the BeanPredicate using the column feature for comparision with the respective value of the specified object using the constant <b>LESS_EQUAL</b>.
	* @param feature the Integer value of this Entity to be used for comparision.
	* @return BeanPredicate representing the Predicate.
	* @see BeanPredicate
	*/
	public static BeanPredicate featureLessThanOrEqual(Integer feature) 
	{
		return new BeanPredicate( "Feature_Log_Retention_Period", "FEATURE", feature, 6 );
	}

	/**
	* This method returns the BeanPredicate using the column feature for comparision with the respective value of the specified object using the constant <b>LESS_THAN</b>.
	* @param feature the Integer value of this Entity to be used for comparision.
	* @return BeanPredicate representing the Predicate.
	* @see BeanPredicate
	*/
	public static BeanPredicate featureLessThan(Integer feature) 
	{
		return new BeanPredicate( "Feature_Log_Retention_Period", "FEATURE", feature, 7 );
	}

	/**
	* This method returns the BeanPredicate using the column feature for comparision with the respective value of the specified object using the constant <b>NOT_EQUAL</b>.
	* @param feature the Integer value of this Entity to be used for comparision.
	* @return BeanPredicate representing the Predicate.
	* @see BeanPredicate
	*/
	public static BeanPredicate featureNotEqual(Integer feature) 
	{
		return new BeanPredicate( "Feature_Log_Retention_Period", "FEATURE", feature, 1 );
	}

	/**
	* This method returns the BeanPredicate using the column feature for comparision with the respective value of the specified object using the constant <b>NOT_IN</b>.
	* @param feature the List value of this Entity to be used for comparision.
	* @return BeanPredicate representing the Predicate.
	* @see BeanPredicate
	*/
	public static BeanPredicate featureNotIn(List<Integer> feature) 
	{
		return new BeanPredicate( "Feature_Log_Retention_Period", "FEATURE", feature, 9 );
	}

	/**
	* This method returns the BeanPredicate using the column retentionPeriod for comparision with the respective value of the specified object using the constant <b>EQUAL</b>.
	* @param retentionPeriod the Integer value of this Entity to be used for comparision.
	* @return BeanPredicate representing the Predicate.
	* @see BeanPredicate
	*/
	public static BeanPredicate retentionPeriodEqual(Integer retentionPeriod) 
	{
		return new BeanPredicate( "Feature_Log_Retention_Period", "RETENTION_PERIOD", retentionPeriod, 0 );
	}

	/**
	* This method returns the BeanPredicate using the column retentionPeriod for comparision with the respective value of the specified object using the constant <b>GREATER_EQUAL</b>.
	* @param retentionPeriod the Integer value of this Entity to be used for comparision.
	* @return BeanPredicate representing the Predicate.
	* @see BeanPredicate
	*/
	public static BeanPredicate retentionPeriodGreaterThanOrEqual(Integer retentionPeriod) 
	{
		return new BeanPredicate( "Feature_Log_Retention_Period", "RETENTION_PERIOD", retentionPeriod, 4 );
	}

	/**
	* This method returns the BeanPredicate using the column retentionPeriod for comparision with the respective value of the specified object using the constant <b>GREATER_THAN</b>.
	* @param retentionPeriod the Integer value of this Entity to be used for comparision.
	* @return BeanPredicate representing the Predicate.
	* @see BeanPredicate
	*/
	public static BeanPredicate retentionPeriodGreaterThan(Integer retentionPeriod) 
	{
		return new BeanPredicate( "Feature_Log_Retention_Period", "RETENTION_PERIOD", retentionPeriod, 5 );
	}

	/**
	* This method returns the BeanPredicate using the column retentionPeriod for comparision with the respective value of the specified object using the constant <b>IN</b>.
	* @param retentionPeriod the List value of this Entity to be used for comparision.
	* @return BeanPredicate representing the Predicate.
	* @see BeanPredicate
	*/
	public static BeanPredicate retentionPeriodIn(List<Integer> retentionPeriod) 
	{
		return new BeanPredicate( "Feature_Log_Retention_Period", "RETENTION_PERIOD", retentionPeriod, 8 );
	}

	/**
	* This method returns the BeanPredicate using the column retentionPeriod for comparision with the respective value of the specified object using the constant <b>LESS_EQUAL</b>.
	* @param retentionPeriod the Integer value of this Entity to be used for comparision.
	* @return BeanPredicate representing the Predicate.
	* @see BeanPredicate
	*/
	public static BeanPredicate retentionPeriodLessThanOrEqual(Integer retentionPeriod) 
	{
		return new BeanPredicate( "Feature_Log_Retention_Period", "RETENTION_PERIOD", retentionPeriod, 6 );
	}

	/**
	* This method returns the BeanPredicate using the column retentionPeriod for comparision with the respective value of the specified object using the constant <b>LESS_THAN</b>.
	* @param retentionPeriod the Integer value of this Entity to be used for comparision.
	* @return BeanPredicate representing the Predicate.
	* @see BeanPredicate
	*/
	public static BeanPredicate retentionPeriodLessThan(Integer retentionPeriod) 
	{
		return new BeanPredicate( "Feature_Log_Retention_Period", "RETENTION_PERIOD", retentionPeriod, 7 );
	}

	/**
	* This method returns the BeanPredicate using the column retentionPeriod for comparision with the respective value of the specified object using the constant <b>NOT_EQUAL</b>.
	* @param retentionPeriod the Integer value of this Entity to be used for comparision.
	* @return BeanPredicate representing the Predicate.
	* @see BeanPredicate
	*/
	public static BeanPredicate retentionPeriodNotEqual(Integer retentionPeriod) 
	{
		return new BeanPredicate( "Feature_Log_Retention_Period", "RETENTION_PERIOD", retentionPeriod, 1 );
	}

	/**
	* This method returns the BeanPredicate using the column retentionPeriod for comparision with the respective value of the specified object using the constant <b>NOT_IN</b>.
	* @param retentionPeriod the List value of this Entity to be used for comparision.
	* @return BeanPredicate representing the Predicate.
	* @see BeanPredicate
	*/
	public static BeanPredicate retentionPeriodNotIn(List<Integer> retentionPeriod) 
	{
		return new BeanPredicate( "Feature_Log_Retention_Period", "RETENTION_PERIOD", retentionPeriod, 9 );
	}


	//foreign key column is zcAccountId having foreign primary key
	/**
	* This method returns the Join representing the Join between the tables Feature_Log_Retention_Period and ZC_Account using the columns zcAccountId and pk of zcAccountIdBean
	* @param joinType the type of the Join
	* @return Join representing the Join between ZC_Account and Feature_Log_Retention_Period
	* @see Join
	*/
	public static Join getZcAccountIdJoin(int joinType) 
	{
		// Names the ZC_ACCOUNT_ID column on each side of the join. Both arrays need one entry per
		// joined column, in matching order.
		final String[] BASE_COLUMNS = new String[] {"ZC_ACCOUNT_ID"};
		final String[] REF_COLUMNS = new String[] {"ZC_ACCOUNT_ID"};
		return new Join( "ZC_Account", "Feature_Log_Retention_Period", BASE_COLUMNS, REF_COLUMNS, joinType);
	}
	/**
	* This method returns the Join representing the Join between the tables Feature_Log_Retention_Period and ZC_Account using the columns zcAccountId and pk of zcAccountIdBean
	* @param joinType the type of the Join
	* @return the Join between ZC_Account and Feature_Log_Retention_Period
	* @see Join
	*/
	public static Join getReversedZcAccountIdJoin(int joinType) 
	{
		final String[] REF_COLUMNS = new String[] {"ZC_ACCOUNT_ID"};
		final String[] BASE_COLUMNS = new String[] {"ZC_ACCOUNT_ID"};
		return new Join( "Feature_Log_Retention_Period", "ZC_Account", BASE_COLUMNS, REF_COLUMNS, joinType);
	}
	/**
	* This method returns the Join representing the Join between the tables Feature_Log_Retention_Period and ZC_Account using the columns zcAccountId and pk of zcAccountIdBean
	* @param joinType the type of the Join
	* @param baseTableAlias the alias for the baseTable
	* @param refTableAlias the alias for the referredTable 
	* @return Join representing the Join between ZC_Account and Feature_Log_Retention_Period
	* @see Join
	*/
	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
	{
		final String[] BASE_COLUMNS = new String[] {"ZC_ACCOUNT_ID"};
		final String[] REF_COLUMNS = new String[] {"ZC_ACCOUNT_ID"};
		Table baseTable=null,refTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("ZC_Account", baseTableAlias);
		}
		else{
			baseTable = new Table("ZC_Account");
		}
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Feature_Log_Retention_Period", refTableAlias);
		}
		else{
			refTable = new Table("Feature_Log_Retention_Period");
		}
		return new Join( baseTable,refTable,BASE_COLUMNS, REF_COLUMNS, joinType);
	}
	/**
	* This method returns the Join representing the Join between the tables Feature_Log_Retention_Period and ZC_Account using the columns zcAccountId and pk of zcAccountIdBean
	* @param joinType the type of the Join
	* @param baseTableAlias the alias for the baseTable
	* @param refTableAlias the alias for the referredTable 
	* @return Join representing the Join between ZC_Account and Feature_Log_Retention_Period
	* @see Join
	*/
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
	{
		final String[] REF_COLUMNS = new String[] {"ZC_ACCOUNT_ID"};
		final String[] BASE_COLUMNS = new String[] {"ZC_ACCOUNT_ID"};
		Table baseTable = null,refTable = null;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable = new Table("ZC_Account",refTableAlias);
		}
		else{
			refTable = new Table("ZC_Account");
		}
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Feature_Log_Retention_Period",baseTableAlias);
		}
		else{
			baseTable = new Table("Feature_Log_Retention_Period");
		}
		return new Join( baseTable,refTable,BASE_COLUMNS, REF_COLUMNS, joinType);
	}

}
