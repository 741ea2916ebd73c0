/*
 * Maps one row of the Deployment_App_Version_Reference table, whose two Long columns together form
 * the primary key and each point at a Deployment_App_Version row. Values come in through the
 * constructors, the setters or the two update overloads. They go out as a Row, a key, a Criteria,
 * a column lookup through get, or an Externalizable byte stream. updateRelations must run after
 * the ids are set and the parent data set is attached, because it looks up the referenced
 * Deployment_App_Version entities in that data set and records the links there. Static helpers
 * build BeanPredicates whose operator codes match evaluate, plus Joins between the two tables in
 * both directions.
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
 * Both id fields are boxed Longs, so a null means the column has no value; equality, hashing,
 * serialization and the key use only these two ids, never the linked beans or the parent data set.
 */
public class Deployment_App_Version_Reference implements Entity , Externalizable
{
    /**
     * Checked by Java serialization against the reading class; writeExternal itself writes only
     * the ids, so change this only when the stream format changes incompatibly.
     */
    static final long serialVersionUID = 561028928L;
    /**
     * Cached hash; -1 marks it as not yet computed, and hashCode adds the id hashes onto this
     * starting -1.
     */
    private int hashCode = -1;
        
    /**
     * Data set this entity belongs to; updateRelations resolves foreign keys through it, and
     * writeExternal does not write it, so a deserialized entity has none until setParentDataSet is
     * called.
     */
    private EntityDataSet parentDataSet;
    /**
     * default constructor
     */
    public Deployment_App_Version_Reference()
    {
        // Externalizable reading needs a public no-argument constructor; it creates the instance
        // this way before readExternal fills in the ids.
        this.hashCode = -1;
    }
    
    /**
     * constructs a Deployment_App_Version_Reference entity with the parentDataSet passed
     * @param parentDataSet - parent data set of this entity
     */
    public Deployment_App_Version_Reference ( EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * constructs a Deployment_App_Version_Reference entity with the parentDataSet and
     * Deployment_App_Version_Reference entity passed
     * @param parentDataSet - parent data set of this entity
     * @param Deployment_App_Version_Reference - bean entity
     */
    public Deployment_App_Version_Reference ( EntityDataSet parentDataSet, Deployment_App_Version_Reference Deployment_App_Version_Reference)
    {
        // Only the two ids are copied; the linked beans stay null and the hash is reset, so the
        // copy needs updateRelations in its own data set to get its links.
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        deploymentAppVersionId = Deployment_App_Version_Reference.getDeploymentAppVersionId ();
        refDeploymentAppVersionId = Deployment_App_Version_Reference.getRefDeploymentAppVersionId ();
    }

    /**
     * returns a copy of this entity
     */
    @Override
    public Entity getCopy ( EntityDataSet parentDataSet)
    {
        // The copy is built by the copy constructor, so it shares nothing with this entity except
        // the immutable Long id objects.
        return new Deployment_App_Version_Reference ( parentDataSet, this);
    }

    /**
     * returns the name of the table corresponding to this entity
     * @return String - name of the base table corresponding to this entity
     */
    @Override
    public String getTableNameInDataBase ()
    {
        // This name is what both update overloads compare incoming rows against and what toString
        // prints first.
        return "Deployment_App_Version_Reference";
    }

    /**
     * returns the data set of the parent
     */
    @Override
    public EntityDataSet getParentDataSet ()
    {
        return this.parentDataSet;
    }
  
   /**
      * sets the parent data set of this entity
      * @param parentDataSet - dataset associated with this entity     
      */
    @Override
    public void setParentDataSet ( EntityDataSet parentDataSet )
    {
        // Attach before calling updateRelations; this only swaps the reference, and links already
        // recorded through updateRelationIndex are not touched here.
        this.parentDataSet = parentDataSet;
    }

      /**
        * returns the primary key of this entity
        */
    @Override
    public EntityKey getPrimaryKey ()
    {
        // The boxed ids go into the key's varargs constructor, which unboxes them, so calling this
        // while either id is null throws NullPointerException.
        Object [] pkColArray = { deploymentAppVersionId , refDeploymentAppVersionId};
        return new DeploymentAppVersionReferenceEntityKey ( pkColArray );
    }

    /**
     * returns the  Row of this entity with PK fields.
     * @return Row - primary key row of this entity class
     */

    @Override
    public Row getRowWithPK ()
    {
        // The row holds only the two key columns, named as in pkColumns; a null id is set as is.
        Row row = new Row ( "Deployment_App_Version_Reference" );
        row.set ( "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId );
        row.set ( "REF_DEPLOYMENT_APP_VERSION_ID", refDeploymentAppVersionId );
        return row;
    }

    /**
      * returns the primary key criteria of this entity
      * @return Criteria - primary key criteria of the base table corresponding to this entity
      */
    @Override
    public Criteria getPrimaryKeyCriteria ()
    {
        Criteria pkCriteria = null;
        Predicate [] pkPredicates = new Predicate[ 2 ];
        Column DEPLOYMENT_APP_VERSION_IDColumn = new Column ( "Deployment_App_Version_Reference","DEPLOYMENT_APP_VERSION_ID" );
        // Operator 0 is the same code evaluate treats as equality; the two column conditions are
        // joined with AND, so a row matches only when both ids match.
        pkCriteria = new Criteria ( DEPLOYMENT_APP_VERSION_IDColumn, deploymentAppVersionId, 0 );
        Column REF_DEPLOYMENT_APP_VERSION_IDColumn = new Column ( "Deployment_App_Version_Reference","REF_DEPLOYMENT_APP_VERSION_ID" );
        pkCriteria = pkCriteria.and( new Criteria ( REF_DEPLOYMENT_APP_VERSION_IDColumn, refDeploymentAppVersionId, 0 ) );
        return pkCriteria;
    }

    /**
     * The DeploymentAppVersionReferenceEntityKey class represents the key class for the underlying database table Deployment_App_Version_Reference
     */

    public static class DeploymentAppVersionReferenceEntityKey implements EntityKey
    {
        /**
         * The hash is computed once in the constructor, and because the id fields are final it
         * cannot go stale.
         */
        private final int hashcode;
        private final long deploymentAppVersionId;
        private final long refDeploymentAppVersionId;

        /**
         * Takes the ids in pkColumns order; any other count throws, and each element must be a
         * non-null Long or the cast or the unboxing fails.
         */
        protected DeploymentAppVersionReferenceEntityKey( Object... pkColArray )
        {
            if ( pkColArray.length != 2 )
            {
                throw new RuntimeException ( "No of primary key columns passed is not equal to the no of primary key columns in the table" );
            }
            this.deploymentAppVersionId = ( Long ) pkColArray [ 0 ];
            this.refDeploymentAppVersionId = ( Long ) pkColArray [ 1 ];
            // The hash starts at -1 and adds each id's Long.hashCode; for ids 10 and 20 it is -1 +
            // 10 + 20 = 29, which matches the entity's hashCode for the same ids.
            int hashValue = -1;
        	hashValue += Long.hashCode ( deploymentAppVersionId );          
            hashValue += Long.hashCode ( refDeploymentAppVersionId );          
            this.hashcode = hashValue;
        }
        
        /**
         * Primitive overload for callers that already hold both ids; it uses the same hash formula
         * as the varargs constructor, so keys built either way are equal and hash alike.
         */
        public DeploymentAppVersionReferenceEntityKey(long deploymentAppVersionId, long refDeploymentAppVersionId)
        {
			this.deploymentAppVersionId=deploymentAppVersionId;
			this.refDeploymentAppVersionId=refDeploymentAppVersionId;
            int hashValue = -1;
            hashValue += Long.hashCode ( deploymentAppVersionId );          
            hashValue += Long.hashCode ( refDeploymentAppVersionId );          
            this.hashcode = hashValue;
			
		}

		/**
		 * Compares the primitive ids only; an object of any other class is never equal, even if it
		 * carries the same numbers.
		 */
		@Override
        public boolean equals ( Object object )
        {
            if ( object == null )
            {
                return false;
            }
            if ( this == object )
            {
                return true;
            }
            if ( ! ( object instanceof DeploymentAppVersionReferenceEntityKey ) )
            {
                return false;
            }
            DeploymentAppVersionReferenceEntityKey passedEntityKey = ( DeploymentAppVersionReferenceEntityKey ) object; 
            if ( this.deploymentAppVersionId != passedEntityKey.deploymentAppVersionId )
            {
                return false;
            }
            if ( this.refDeploymentAppVersionId != passedEntityKey.refDeploymentAppVersionId )
            {
                return false;
            }
            return true;
        }

        /**
         * Returns the value fixed at construction.
         */
        @Override
        public int hashCode ()
        {
            return hashcode;
        }

        @Override
        public String toString ()
        {
            // Writes the ids in key order, for example [10,20].
            StringBuilder sb = new StringBuilder();
            String leftBrace = "["; 
            String rightBrace = "]"; 
            String comma = ","; 
            sb.append ( leftBrace ); 
            sb.append ( deploymentAppVersionId ); 
            sb.append ( comma ); 
            sb.append ( refDeploymentAppVersionId ); 
            sb.append ( rightBrace ); 
            return sb.toString (); 
        }
    }  

    
    /**
     * Key column names in the order that the key constructor, the update(EntityRow) positions and
     * getRowWithPK use; getPKColumnDetails hands out this array itself, so a caller that writes
     * into it changes what isPrimaryKey accepts.
     */
    private static String[] pkColumns = new String[]
                {
                "DEPLOYMENT_APP_VERSION_ID",
                 "REF_DEPLOYMENT_APP_VERSION_ID",
                };
    /**
     * The ids are nullable; updateRelations and hashCode skip a null id, and writeExternal writes
     * it as a single marker byte.
     */
    private Long deploymentAppVersionId;
    private Long refDeploymentAppVersionId;
    /**
     * Linked Deployment_App_Version entities, filled by updateRelations or the setters; they are
     * not copied, compared, hashed or serialized.
     */
    private Deployment_App_Version deploymentAppVersionIdBean;
    private Deployment_App_Version refDeploymentAppVersionIdBean;
    /**
     * returns the list of primary key column names of this entity
     * @return  String[ ] - string array containing the primary key column names
     */
    public static String [] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
        * returns the primary key status of the specified columns
        * @param keys- array of column names	
        * @return  boolean - returns true for primary keys
        */
    public static boolean isPrimaryKey( String ... keys )
    {
        // Returns true only if every name is a key column, matched exactly and case-sensitively;
        // an empty argument list returns true because the loop never runs. For
        // ("DEPLOYMENT_APP_VERSION_ID", "X") it returns false at the second name.
        for( int i=0; i < keys.length; i++ )
        {
            if( ! ArrayUtils.contains( pkColumns , keys[ i ] ) )
            {
                return false;
            }
        }
        return true;
    }
    /**
        * returns the value of the column by column name
        * @param columnName- name of the column	
        * @return  Object - value of the column
        */
    @Override
    public Object get ( String columnName )
    {
        // Names are matched exactly; any other column name, including null, returns null rather
        // than throwing.
        if ( "DEPLOYMENT_APP_VERSION_ID".equals ( columnName ) )
        {
            return getDeploymentAppVersionId (); 
        }
        if ( "REF_DEPLOYMENT_APP_VERSION_ID".equals ( columnName ) )
        {
            return getRefDeploymentAppVersionId (); 
        }
        return null;
    }

    /**
     * sets the value for the deploymentAppVersionId field.
     * @param deploymentAppVersionId - 
     */

    public void setDeploymentAppVersionId ( Long deploymentAppVersionId )
    {
        // Setting an id leaves the linked bean as it is; call updateRelations again to resolve it
        // anew.
        this.deploymentAppVersionId = deploymentAppVersionId;
    }

    /**
     * the deploymentAppVersionId field in the underlying db.
     * @return Long object
     */

    public Long getDeploymentAppVersionId ()
    {
        return deploymentAppVersionId;
    }

    /**
     * sets the value for the refDeploymentAppVersionId field.
     * @param refDeploymentAppVersionId - 
     */

    public void setRefDeploymentAppVersionId ( Long refDeploymentAppVersionId )
    {
        this.refDeploymentAppVersionId = refDeploymentAppVersionId;
    }

    /**
     * the refDeploymentAppVersionId field in the underlying db.
     * @return Long object
     */

    public Long getRefDeploymentAppVersionId ()
    {
        return refDeploymentAppVersionId;
    }

   
    /**
     * the associated setter method for the fk deploymentAppVersionId field
     * @param deploymentAppVersionIdBean entity
     */


    public void setDeploymentAppVersionIdBean( Deployment_App_Version deploymentAppVersionIdBean )
    {
        this.deploymentAppVersionIdBean = deploymentAppVersionIdBean;
    }
    
    /**
     * the associated getter method for the fk deploymentAppVersionId field
     * @return  Deployment_App_Version entity
     */

    public Deployment_App_Version getDeploymentAppVersionIdBean( )
    {
        return deploymentAppVersionIdBean;
    }
    /**
     * the associated getter method for the fk refDeploymentAppVersionId field
     * @return  Deployment_App_Version entity
     */

    public Deployment_App_Version getRefDeploymentAppVersionIdBean( )
    {
        return refDeploymentAppVersionIdBean;
    }
    /**
     * the associated setter method for the fk refDeploymentAppVersionId field
     * @param refDeploymentAppVersionIdBean entity
     */


    public void setRefDeploymentAppVersionIdBean( Deployment_App_Version refDeploymentAppVersionIdBean )
    {
        this.refDeploymentAppVersionIdBean = refDeploymentAppVersionIdBean;
    }
    

    /**
     * the equivalent predicate for PrimaryKey
     */

    public static Predicate getPKPredicate( Long deploymentAppVersionId, Long refDeploymentAppVersionId )
    {
        // Both equality predicates must hold: PredicateUtils.allPredicate returns a predicate that
        // is true only when every predicate in the array is true.
        Predicate[] predicateArray = { deploymentAppVersionIdEqual (deploymentAppVersionId),refDeploymentAppVersionIdEqual (refDeploymentAppVersionId) };
        return PredicateUtils.allPredicate ( predicateArray );
    }

    /**
        * updates this entity from row object passed
        * @param row- Row object	
        * @throws IllegalArgumentException - if table names do not match
        * @throws DataAccessException - if data access fails or error occurs during transformation of data
        */
    @Override
    public void update ( Row row ) throws DataAccessException, IllegalArgumentException
    {
        // A null row is ignored and leaves the entity unchanged.
        if( row == null )
        {
            return;
        }
        // Compares against the row's original table name; a Row for any other table throws before
        // any field changes.
        if( ! row.getOriginalTableName().equals( getTableNameInDataBase() ) )
        {
            throw new IllegalArgumentException ( "Tablenames do not match" );
        }

         	// Both ids are overwritten from the row with no presence check, unlike
         	// update(EntityRow), which skips absent columns.
         	setDeploymentAppVersionId( ( Long ) row.get ( "DEPLOYMENT_APP_VERSION_ID" ) );
        	setRefDeploymentAppVersionId( ( Long ) row.get ( "REF_DEPLOYMENT_APP_VERSION_ID" ) );
        
    }

    /**
        * updates this entity from EntityRow object passed
        * @param row - EntityRow object
        * @throws IllegalArgumentException - if table names do not match
        * @throws SQLException - SQLException if any issues occur while transforming data
        */
    @Override
    public void update ( EntityRow row ) throws SQLException
    {
        // Columns are read by position: 0 is DEPLOYMENT_APP_VERSION_ID and 1 is
        // REF_DEPLOYMENT_APP_VERSION_ID, as in pkColumns. A row for another table throws
        // IllegalArgumentException even though only SQLException is declared.
        if( row != null )
        {
            if( ! row.getTableName().equals( getTableNameInDataBase() ) )
            {
                throw new IllegalArgumentException ( "Table names do not match" ); 
            }
            // When every column is present both ids are set at once; otherwise only the present
            // columns are copied, so an absent column keeps its current value.
            if( row.allColumnValuesPresent() )
            {
                setDeploymentAppVersionId( (Long) row.get ( 0 ) );
                setRefDeploymentAppVersionId( (Long) row.get ( 1 ) );
            }
            else
            {
                if( row.isColumnValuePresent (0)) 
                {
                    setDeploymentAppVersionId( (Long) row.get ( 0 ) );
                }
                if( row.isColumnValuePresent (1)) 
                {
                    setRefDeploymentAppVersionId( (Long) row.get ( 1 ) );
                }
            }
        }
    }
        /**
      * updates the foreign key relations of this entity
      */

    @Override
    public void updateRelations ()
    {
        // Each id is resolved separately against the same target table; when a lookup finds
        // nothing, the existing bean is left as it was.
        Deployment_App_Version deploymentAppVersionReferenceFkEntity = null;
        // A null id skips the lookup; a non-null id needs parentDataSet to be set, or the call
        // throws NullPointerException.
        if( deploymentAppVersionId != null )
        {
            // When DEPLOYMENT_APP_VERSION_ID is the target's key, the entity is fetched by key;
            // otherwise the data set is searched with an equality predicate on that column.
            if( Deployment_App_Version.isPrimaryKey(  "DEPLOYMENT_APP_VERSION_ID" ) )
            {
                Deployment_App_Version.DeploymentAppVersionEntityKey key = new Deployment_App_Version.DeploymentAppVersionEntityKey (  deploymentAppVersionId ) ;
                // The lookup goes by table name and key, and the cast expects the data set to
                // return a Deployment_App_Version for that table.
                deploymentAppVersionReferenceFkEntity = ( Deployment_App_Version ) parentDataSet.getEntity ( "Deployment_App_Version", key );
            }
            else
            {
                BeanPredicate deploymentAppVersionReferenceFkPredicate = Deployment_App_Version.deploymentAppVersionIdEqual (  deploymentAppVersionId );
                deploymentAppVersionReferenceFkEntity = ( Deployment_App_Version ) parentDataSet.getEntity ( deploymentAppVersionReferenceFkPredicate );
            }

        }
        if( deploymentAppVersionReferenceFkEntity != null )
        {
            setDeploymentAppVersionIdBean( deploymentAppVersionReferenceFkEntity );
            // Records the link in the data set under DEPLOYMENT_APP_VERSION_ID; the second link
            // below is recorded under REF_DEPLOYMENT_APP_VERSION_ID.
            parentDataSet.updateRelationIndex( deploymentAppVersionReferenceFkEntity , this , "DEPLOYMENT_APP_VERSION_ID" );
        }
        Deployment_App_Version deploymentAppVersionReferenceFk1Entity = null;
        if( refDeploymentAppVersionId != null )
        {
            // The referenced id is also matched against the target's DEPLOYMENT_APP_VERSION_ID
            // column, the same column the ref joins use, so the key check tests that column and
            // not REF_DEPLOYMENT_APP_VERSION_ID.
            if( Deployment_App_Version.isPrimaryKey(  "DEPLOYMENT_APP_VERSION_ID" ) )
            {
                Deployment_App_Version.DeploymentAppVersionEntityKey key = new Deployment_App_Version.DeploymentAppVersionEntityKey (  refDeploymentAppVersionId ) ;
                deploymentAppVersionReferenceFk1Entity = ( Deployment_App_Version ) parentDataSet.getEntity ( "Deployment_App_Version", key );
            }
            else
            {
                BeanPredicate deploymentAppVersionReferenceFk1Predicate = Deployment_App_Version.deploymentAppVersionIdEqual (  refDeploymentAppVersionId );
                deploymentAppVersionReferenceFk1Entity = ( Deployment_App_Version ) parentDataSet.getEntity ( deploymentAppVersionReferenceFk1Predicate );
            }

        }
        // The second bean is set only on a hit, as with the first, so a stale bean from an earlier
        // call can remain.
        if( deploymentAppVersionReferenceFk1Entity != null )
        {
            setRefDeploymentAppVersionIdBean( deploymentAppVersionReferenceFk1Entity );
            parentDataSet.updateRelationIndex( deploymentAppVersionReferenceFk1Entity , this , "REF_DEPLOYMENT_APP_VERSION_ID" );
        }
    }


    /**
      * does eval-like comparison of the current field value and the value obtained from predicate
      * operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in
      * @param columnName- column name
      * @param value- value
      * @param operator- comparison operator code
      * @return  boolean - status of evaluation
      */

    @Override
    public boolean evaluate ( String columnName, Object value,int operator)
    {
            // Dispatches on the column first, then on the operator code; codes 2 and 3, any other
            // code and any unknown column fall through to false. For example,
            // evaluate("DEPLOYMENT_APP_VERSION_ID", 5L, 5) selects BeanPredicateUtil.greaterThan
            // on the current id and 5.
            if ( "DEPLOYMENT_APP_VERSION_ID".equals ( columnName ))
            {
                switch (operator)
                {
                    case 0:
        	        {
                        return BeanPredicateUtil.equal (this.getDeploymentAppVersionId (), value);
                    }
                    case 1:
        	        {
                        return BeanPredicateUtil.notEqual (this.getDeploymentAppVersionId (), value );
                    }
                    case 4:
        	        {
                        // Range operators cast value to Long and set operators cast it to
                        // Collection, so a value of another type throws ClassCastException instead
                        // of returning false.
                        return BeanPredicateUtil.greaterThanOrEqual (this.getDeploymentAppVersionId (), (Long)value );
                    }
                    case 5:
        	        {
                        return BeanPredicateUtil.greaterThan (this.getDeploymentAppVersionId (), (Long)value );
                    }
                    case 6:
        	        {
                        return BeanPredicateUtil.lessThanOrEqual (this.getDeploymentAppVersionId (), (Long)value );
                    }
                    case 7:
        	        {
                        return BeanPredicateUtil.lessThan (this.getDeploymentAppVersionId (), (Long)value );
                    }
                    case 8:
        	        {
                        return BeanPredicateUtil.in (this.getDeploymentAppVersionId (), (Collection) value);
                    }
                    case 9:
        	        {
                        return BeanPredicateUtil.notIn (this.getDeploymentAppVersionId (), (Collection) value);
                    }
                }
            }
            else if ( "REF_DEPLOYMENT_APP_VERSION_ID".equals ( columnName ))
            {
                switch (operator)
                {
                    case 0:
        	        {
                        return BeanPredicateUtil.equal (this.getRefDeploymentAppVersionId (), value);
                    }
                    case 1:
        	        {
                        return BeanPredicateUtil.notEqual (this.getRefDeploymentAppVersionId (), value );
                    }
                    case 4:
        	        {
                        return BeanPredicateUtil.greaterThanOrEqual (this.getRefDeploymentAppVersionId (), (Long)value );
                    }
                    case 5:
        	        {
                        return BeanPredicateUtil.greaterThan (this.getRefDeploymentAppVersionId (), (Long)value );
                    }
                    case 6:
        	        {
                        return BeanPredicateUtil.lessThanOrEqual (this.getRefDeploymentAppVersionId (), (Long)value );
                    }
                    case 7:
        	        {
                        return BeanPredicateUtil.lessThan (this.getRefDeploymentAppVersionId (), (Long)value );
                    }
                    case 8:
        	        {
                        return BeanPredicateUtil.in (this.getRefDeploymentAppVersionId (), (Collection) value);
                    }
                    case 9:
        	        {
                        return BeanPredicateUtil.notIn (this.getRefDeploymentAppVersionId (), (Collection) value);
                    }
                }
            }
        	return false;
        
    }

    /**
        * equals method to compare another Deployment_App_Version_Reference
        * @param object - Deployment_App_Version_Reference object
        * @return  boolean - specifies whether the objects are equal or not
        */

    @Override
    public boolean equals ( Object object )
    {
        if ( object == null )
        {
            return false;
        }

        if ( this == object )
        {
            return true;
        }

        // Only this class and its subclasses can match; a key object or a Row with the same ids is
        // not equal.
        if ( !( object instanceof Deployment_App_Version_Reference ) )
        {
            return false;
        }

        Deployment_App_Version_Reference passedDeployment_App_Version_Reference = ( Deployment_App_Version_Reference ) object;

        // Each field is compared null-safely: two nulls count as equal, a null against a value is
        // unequal, and two values compare with Long.equals. (1, null) against (1, null) is true;
        // against (1, 2) it is false.
        boolean isPassedDeploymentAppVersionIdNull = passedDeployment_App_Version_Reference.getDeploymentAppVersionId () == null;
        boolean isThisDeploymentAppVersionIdNull = this.deploymentAppVersionId == null; 

        if ( ( !isPassedDeploymentAppVersionIdNull ) && ( !isThisDeploymentAppVersionIdNull )  )
        {
            if ( !passedDeployment_App_Version_Reference.getDeploymentAppVersionId ().equals ( this.deploymentAppVersionId ) )
            {
                return false;
            }
        }
        else if ( isPassedDeploymentAppVersionIdNull != isThisDeploymentAppVersionIdNull )
        {
            return false;
        }
        boolean isPassedRefDeploymentAppVersionIdNull = passedDeployment_App_Version_Reference.getRefDeploymentAppVersionId () == null;
        boolean isThisRefDeploymentAppVersionIdNull = this.refDeploymentAppVersionId == null; 

        if ( ( !isPassedRefDeploymentAppVersionIdNull ) && ( !isThisRefDeploymentAppVersionIdNull )  )
        {
            if ( !passedDeployment_App_Version_Reference.getRefDeploymentAppVersionId ().equals ( this.refDeploymentAppVersionId ) )
            {
                return false;
            }
        }
        else if ( isPassedRefDeploymentAppVersionIdNull != isThisRefDeploymentAppVersionIdNull )
        {
            return false;
        }
        // The linked beans and the parent data set take no part in equality, which matches
        // hashCode, since it also uses only the ids.
        return true;
    }

    /**
        * hashcode method for Deployment_App_Version_Reference
        * @return  int - hashcode of this Deployment_App_Version_Reference entity.
        */

    @Override
    public int hashCode ()
    {
        // Computed on the first call and then cached; a null id adds nothing, so ids (10, null)
        // give -1 + 10 = 9.
        if ( this.hashCode == -1 )
        {
            if ( this.deploymentAppVersionId != null )
            {
                hashCode += this . deploymentAppVersionId.hashCode();
            }
            if ( this.refDeploymentAppVersionId != null )
            {
                hashCode += this . refDeploymentAppVersionId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * toString method for Deployment_App_Version_Reference
     * @return  string - the string representation of this Deployment_App_Version_Reference object.
     */

     @Override
     public String toString()
     {
        // For ids 10 and 20 this yields
        // Deployment_App_Version_Reference={DEPLOYMENT_APP_VERSION_ID=10,REF_DEPLOYMENT_APP_VERSION_ID=20};
        // a null id is printed as null.
        String equal = "="; 
        String comma = ","; 
        StringBuilder sb = new StringBuilder(); 
        sb.append ( this.getTableNameInDataBase() ); 
        sb.append ( equal ); 
        sb.append ( "{" ); 
        sb.append ( "DEPLOYMENT_APP_VERSION_ID" ); 
        sb.append ( equal ); 
        sb.append ( this.getDeploymentAppVersionId () ); 
        sb.append ( comma ); 
        sb.append ( "REF_DEPLOYMENT_APP_VERSION_ID" ); 
        sb.append ( equal ); 
        sb.append ( this.getRefDeploymentAppVersionId () ); 
        sb.append ( "}" ); 
        return sb.toString (); 
     }

    /**
     * specifies the way in which the entity could be serialized
     * @param oos - the stream to which data has to be written.
     */

    @Override
    public void writeExternal ( ObjectOutput oos ) throws IOException
    {
        // Each id is written as a marker byte, followed by the 8-byte value only when it is
        // non-null; ids (5, null) take 1 + 8 + 1 = 10 bytes. This order must stay in step with
        // readExternal.
        if ( this.deploymentAppVersionId == null )
        {
            oos.writeByte ( 'p' );
        }
        else
        {
            oos.writeByte ( 's' );
            oos.writeLong (  this.deploymentAppVersionId );
        }
        if ( this.refDeploymentAppVersionId == null )
        {
            oos.writeByte ( 'p' );
        }
        else
        {
            oos.writeByte ( 's' );
            oos.writeLong (  this.refDeploymentAppVersionId );
        }
    }

    /**
     * specifies the way in which this entity could be de-serialized
     * @param ois - the stream from which data has to be returned
     */

    @Override
    public void readExternal ( ObjectInput ois ) throws IOException, ClassNotFoundException
    {
        // Any marker other than 'p' is taken to mean that a long follows; after a 'p' the field is
        // not assigned, so it keeps its current value, which is null on an instance from the
        // no-argument constructor.
        if ( ois.readByte () != 'p' )
        {
                this.deploymentAppVersionId = ois.readLong ();
        }
        // The second marker is read even when the first id was absent, because writeExternal
        // writes a marker for each id in either branch.
        if ( ois.readByte () != 'p' )
        {
                this.refDeploymentAppVersionId = ois.readLong ();
        }
    }

    /**
     * Predicate factories pair a column with an operator code that evaluate understands: 0 equal,
     * 1 not equal, 4 to 7 the range tests, 8 in and 9 not in; the In and NotIn forms take a List.
     */
    public static BeanPredicate deploymentAppVersionIdEqual( Long bindParam )
    {
        return new BeanPredicate ( "Deployment_App_Version_Reference", "DEPLOYMENT_APP_VERSION_ID", bindParam, 0 );
    }
    public static BeanPredicate deploymentAppVersionIdGreaterThanOrEqual( Long deploymentAppVersionId )
    {
        return new BeanPredicate ( "Deployment_App_Version_Reference", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 4 );
    }

    public static BeanPredicate deploymentAppVersionIdGreaterThan( Long deploymentAppVersionId )
    {
        return new BeanPredicate ( "Deployment_App_Version_Reference", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 5 );
    }

    public static BeanPredicate deploymentAppVersionIdIn( List< Long > deploymentAppVersionId )
    {
        // The list is passed as the bind value, and evaluate's in test casts it to Collection.
        return new BeanPredicate ( "Deployment_App_Version_Reference", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 8 );
    }

    public static BeanPredicate deploymentAppVersionIdLessThanOrEqual( Long deploymentAppVersionId )
    {
        return new BeanPredicate ( "Deployment_App_Version_Reference", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 6 );
    }

    public static BeanPredicate deploymentAppVersionIdLessThan( Long deploymentAppVersionId )
    {
        return new BeanPredicate ( "Deployment_App_Version_Reference", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 7 );
    }

    public static BeanPredicate deploymentAppVersionIdNotEqual( Long deploymentAppVersionId )
    {
        return new BeanPredicate ( "Deployment_App_Version_Reference", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 1 );
    }

    public static BeanPredicate deploymentAppVersionIdNotIn( List< Long > deploymentAppVersionId )
    {
        return new BeanPredicate ( "Deployment_App_Version_Reference", "DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId, 9 );
    }

    /**
     * Same set of factories for REF_DEPLOYMENT_APP_VERSION_ID; the Equal form here is the one
     * getPKPredicate uses.
     */
    public static BeanPredicate refDeploymentAppVersionIdEqual( Long bindParam )
    {
        return new BeanPredicate ( "Deployment_App_Version_Reference", "REF_DEPLOYMENT_APP_VERSION_ID", bindParam, 0 );
    }
    public static BeanPredicate refDeploymentAppVersionIdGreaterThanOrEqual( Long refDeploymentAppVersionId )
    {
        return new BeanPredicate ( "Deployment_App_Version_Reference", "REF_DEPLOYMENT_APP_VERSION_ID", refDeploymentAppVersionId, 4 );
    }

    public static BeanPredicate refDeploymentAppVersionIdGreaterThan( Long refDeploymentAppVersionId )
    {
        return new BeanPredicate ( "Deployment_App_Version_Reference", "REF_DEPLOYMENT_APP_VERSION_ID", refDeploymentAppVersionId, 5 );
    }

    public static BeanPredicate refDeploymentAppVersionIdIn( List< Long > refDeploymentAppVersionId )
    {
        return new BeanPredicate ( "Deployment_App_Version_Reference", "REF_DEPLOYMENT_APP_VERSION_ID", refDeploymentAppVersionId, 8 );
    }

    public static BeanPredicate refDeploymentAppVersionIdLessThanOrEqual( Long refDeploymentAppVersionId )
    {
        return new BeanPredicate ( "Deployment_App_Version_Reference", "REF_DEPLOYMENT_APP_VERSION_ID", refDeploymentAppVersionId, 6 );
    }

    public static BeanPredicate refDeploymentAppVersionIdLessThan( Long refDeploymentAppVersionId )
    {
        return new BeanPredicate ( "Deployment_App_Version_Reference", "REF_DEPLOYMENT_APP_VERSION_ID", refDeploymentAppVersionId, 7 );
    }

    public static BeanPredicate refDeploymentAppVersionIdNotEqual( Long refDeploymentAppVersionId )
    {
        return new BeanPredicate ( "Deployment_App_Version_Reference", "REF_DEPLOYMENT_APP_VERSION_ID", refDeploymentAppVersionId, 1 );
    }

    public static BeanPredicate refDeploymentAppVersionIdNotIn( List< Long > refDeploymentAppVersionId )
    {
        return new BeanPredicate ( "Deployment_App_Version_Reference", "REF_DEPLOYMENT_APP_VERSION_ID", refDeploymentAppVersionId, 9 );
    }

   /** This method returns the join with the table
   * Deployment_App_Version table by deploymentAppVersionId column*/

   public static Join getDeploymentAppVersionIdJoin( int joinType)
   {
       // Deployment_App_Version is the base table and this table the referenced one, joined where
       // both DEPLOYMENT_APP_VERSION_ID columns are equal; joinType is passed to Join unchanged.
       String[] baseColumns = new String[] { "DEPLOYMENT_APP_VERSION_ID" };
       String[] refColumns = new String[] { "DEPLOYMENT_APP_VERSION_ID" };
       return new Join (  "Deployment_App_Version" , "Deployment_App_Version_Reference", baseColumns, refColumns, joinType );
   }

   /** This method returns the join with the table
    * Deployment_App_Version_Reference by this.deploymentAppVersionId field*/

    public static Join getReversedDeploymentAppVersionIdJoin( int joinType)
    {
        // Same column pair with the roles swapped: this table is the base and
        // Deployment_App_Version the referenced table.
        String[] refColumns = new String[] { "DEPLOYMENT_APP_VERSION_ID" };
        String[] baseColumns = new String[] { "DEPLOYMENT_APP_VERSION_ID" };
        return new Join (  "Deployment_App_Version_Reference" , "Deployment_App_Version", baseColumns, refColumns, joinType );
    }

   /** This method returns the join with the table
    * Deployment_App_Version_Reference by deploymentAppVersionId column*/
    public static Join getDeploymentAppVersionIdJoin( int joinType, String baseTableAlias, String refTableAlias )
    {
        String[] baseColumns = new String[] { "DEPLOYMENT_APP_VERSION_ID" };
        String[] refColumns = new String[] { "DEPLOYMENT_APP_VERSION_ID" };
        // A null or empty alias falls back to the plain table name; here baseTableAlias names
        // Deployment_App_Version and refTableAlias names this table.
        Table baseTable = ( baseTableAlias != null && ! baseTableAlias.isEmpty() ) ? new Table ( "Deployment_App_Version",baseTableAlias ) : new Table ( "Deployment_App_Version" );
        Table refTable = ( refTableAlias != null && ! refTableAlias.isEmpty() ) ? new Table ( "Deployment_App_Version_Reference",refTableAlias ) : new Table ( "Deployment_App_Version_Reference" );
        return new Join (  baseTable , refTable, baseColumns, refColumns, joinType );
    }

    public static Join getReversedDeploymentAppVersionIdJoin( int joinType, String baseTableAlias, String refTableAlias )
    {
        String[] refColumns = new String[] { "DEPLOYMENT_APP_VERSION_ID" };
        String[] baseColumns = new String[] { "DEPLOYMENT_APP_VERSION_ID" };
        // In the reversed form the aliases switch tables: refTableAlias goes to
        // Deployment_App_Version and baseTableAlias to this table.
        Table refTable = ( refTableAlias != null && ! refTableAlias.isEmpty() ) ? new Table ( "Deployment_App_Version",refTableAlias ) : new Table ( "Deployment_App_Version" );
        Table baseTable = ( baseTableAlias != null && ! baseTableAlias.isEmpty() ) ? new Table ( "Deployment_App_Version_Reference",baseTableAlias ) : new Table ( "Deployment_App_Version_Reference" );
        return new Join (  baseTable , refTable, baseColumns, refColumns, joinType );
    }

   /** This method returns the join with the table
   * Deployment_App_Version table by refDeploymentAppVersionId column*/

   public static Join getRefDeploymentAppVersionIdJoin( int joinType)
   {
       // Joins Deployment_App_Version.DEPLOYMENT_APP_VERSION_ID to this table's
       // REF_DEPLOYMENT_APP_VERSION_ID, the same link that updateRelations resolves into
       // refDeploymentAppVersionIdBean.
       String[] baseColumns = new String[] { "DEPLOYMENT_APP_VERSION_ID" };
       String[] refColumns = new String[] { "REF_DEPLOYMENT_APP_VERSION_ID" };
       return new Join (  "Deployment_App_Version" , "Deployment_App_Version_Reference", baseColumns, refColumns, joinType );
   }

   /** This method returns the join with the table
    * Deployment_App_Version_Reference by this.refDeploymentAppVersionId field*/

    public static Join getReversedRefDeploymentAppVersionIdJoin( int joinType)
    {
        String[] refColumns = new String[] { "DEPLOYMENT_APP_VERSION_ID" };
        // Reversed ref join: the base column is REF_DEPLOYMENT_APP_VERSION_ID on this table,
        // matched to DEPLOYMENT_APP_VERSION_ID on Deployment_App_Version.
        String[] baseColumns = new String[] { "REF_DEPLOYMENT_APP_VERSION_ID" };
        return new Join (  "Deployment_App_Version_Reference" , "Deployment_App_Version", baseColumns, refColumns, joinType );
    }

   /** This method returns the join with the table
    * Deployment_App_Version_Reference by refDeploymentAppVersionId column*/
    public static Join getRefDeploymentAppVersionIdJoin( int joinType, String baseTableAlias, String refTableAlias )
    {
        String[] baseColumns = new String[] { "DEPLOYMENT_APP_VERSION_ID" };
        String[] refColumns = new String[] { "REF_DEPLOYMENT_APP_VERSION_ID" };
        // Aliases follow the same rule as the DEPLOYMENT_APP_VERSION_ID overload: null or empty
        // means no alias, baseTableAlias goes to Deployment_App_Version and refTableAlias to this
        // table.
        Table baseTable = ( baseTableAlias != null && ! baseTableAlias.isEmpty() ) ? new Table ( "Deployment_App_Version",baseTableAlias ) : new Table ( "Deployment_App_Version" );
        Table refTable = ( refTableAlias != null && ! refTableAlias.isEmpty() ) ? new Table ( "Deployment_App_Version_Reference",refTableAlias ) : new Table ( "Deployment_App_Version_Reference" );
        return new Join (  baseTable , refTable, baseColumns, refColumns, joinType );
    }

    public static Join getReversedRefDeploymentAppVersionIdJoin( int joinType, String baseTableAlias, String refTableAlias )
    {
        String[] refColumns = new String[] { "DEPLOYMENT_APP_VERSION_ID" };
        String[] baseColumns = new String[] { "REF_DEPLOYMENT_APP_VERSION_ID" };
        // As in the other reversed overload, refTableAlias is applied to Deployment_App_Version
        // and baseTableAlias to this table.
        Table refTable = ( refTableAlias != null && ! refTableAlias.isEmpty() ) ? new Table ( "Deployment_App_Version",refTableAlias ) : new Table ( "Deployment_App_Version" );
        Table baseTable = ( baseTableAlias != null && ! baseTableAlias.isEmpty() ) ? new Table ( "Deployment_App_Version_Reference",baseTableAlias ) : new Table ( "Deployment_App_Version_Reference" );
        return new Join (  baseTable , refTable, baseColumns, refColumns, joinType );
    }

}
