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
 * Entity bean for the Zia_OCR_Model table, keyed by ZIA_OCR_MODEL_ID, which is also the link to
 * Zia_Model. Identity, hashing and serialization all rest on that one key.
 */
public  class Zia_OCR_Model implements Entity ,Externalizable {
    
    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    static final long serialVersionUID = 11848839L;
    
    private int hashCode = -1;
    
    private EntityDataSet parentDataSet;
    
    /**
     * The public no-argument constructor is required by Externalizable, which builds the instance
     * this way before calling readExternal.
     */
    public  Zia_OCR_Model (  ) {    
        hashCode = -1 ;
    }

    public  Zia_OCR_Model ( EntityDataSet parentDataSet ) {
        this.parentDataSet = parentDataSet;
        hashCode = -1 ;
    }

    /**
     * Copies only the three column values. The related Zia_Model bean is not carried over and the
     * cached hash is reset, so the copy starts unlinked until updateRelations runs against its own
     * data set.
     */
    public  Zia_OCR_Model ( EntityDataSet parentDataSet, Zia_OCR_Model zia_OCR_ModelEntity ) {
        Zia_OCR_Model zia_OCR_Model= zia_OCR_ModelEntity ;
        this.parentDataSet = parentDataSet;
        hashCode = -1 ;
        this.ziaOcrModelId = zia_OCR_Model.getZiaOcrModelId();
        this.fileCategory = zia_OCR_Model.getFileCategory();
        this.fileFormat = zia_OCR_Model.getFileFormat();
    }

    /**
     * Returns a new instance bound to the given data set; see the copy constructor for what is
     * carried across.
     */
    public Entity getCopy ( EntityDataSet parentDataSet )
    {
        return new Zia_OCR_Model ( parentDataSet, this );
    }

    @Override
	public String getTableNameInDataBase ( )
    {
        return "Zia_OCR_Model" ;
    }

    @Override
	public  EntityDataSet getParentDataSet ( )
    {
        return parentDataSet ;
    }

    @Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    @Override
	public EntityKey  getPrimaryKey ( ) {
        // A null id gives a key holding null rather than failing here.
        Object pkValue = ziaOcrModelId;
        return new com.zoho.creator.entitymodel.EntityKey ( pkValue ) ;
    }

    public Row getRowWithPK  (  ) {
        Row row = new Row (  "Zia_OCR_Model" ) ;
        row.set ( "ZIA_OCR_MODEL_ID", ziaOcrModelId );
        return row ;
    }

    @Override
	public Criteria getPrimaryKeyCriteria (  ) {
        Criteria pkCriteria = null;
        Column ZIA_OCR_MODEL_IDColumn = new Column ( "Zia_OCR_Model",  "ZIA_OCR_MODEL_ID" );
        // Comparator 0 is the code the equality predicates here also use. A null id is passed
        // through as the compared value.
        pkCriteria = new Criteria ( ZIA_OCR_MODEL_IDColumn, ziaOcrModelId, 0 ) ;
        return pkCriteria ;
    }

    private static String [] pkColumns = { "ZIA_OCR_MODEL_ID" };
    
    /**
     * Actual column variable definitions
     */
    private Long ziaOcrModelId ;
    private String fileCategory ;
    private Integer fileFormat ;
    
    /**
     * FK1 Related variable definitions
     */
    
    private Zia_Model ziaOcrModelIdBean ;
    
    /**
    * This method can be used to get the primary key columns details of this entity
    * @return String[] pkColumnDetails
    */
    public static String[] getPKColumnDetails ( )
    {
        // Returns the shared static array itself, so writing into it changes what isPrimaryKey and
        // callers see.
        return pkColumns;
    }
    
    /**
    * This method can be used to check whether the given set of Attributes are part of the primary key
    * of this Entity.
    * @return true/false boolean
    * @param String[] keys
    */
    public static boolean isPrimaryKey ( String ... keys )
    {
        for( int i=0; i< keys.length; i++ )
        {
            if( ! ArrayUtils.contains ( pkColumns ,keys[i] ) )
            {
               return false ;
            }
        }
        return true ;
    }

    /**
    * This is an abstract method declaration defined in the Entity Interface. This 
    * method is used to get the attribute value of this bean.
    * @param columnName a Zia_OCR_Model column
    * @return attribute value Object, or null for an unknown column
    */
    @Override
    public Object get ( String columnName ) {
        if ( "ZIA_OCR_MODEL_ID".equals ( columnName ) ) {
            return getZiaOcrModelId() ;
        }
        if ( "FILE_CATEGORY".equals ( columnName ) ) {
            return getFileCategory() ;
        }
        if ( "FILE_FORMAT".equals ( columnName ) ) {
            return getFileFormat() ;
        }
        return null ;
    }
   
    /**
    * This is used to set the given value to the Long datatype variable that represents
     zia_OCR_Model_id in this Entity
    * @param Long ziaOcrModelId
    */
    public void setZiaOcrModelId ( Long ziaOcrModelId )
    {
        this.ziaOcrModelId = ziaOcrModelId ;
    }
   
    /**
    * This is used to @return zia_OCR_Model_id in Long datatype
    * @returns Long
    */
    public Long getZiaOcrModelId ( )
    {
        return this.ziaOcrModelId ;
    }

    /**
    * This is used to set the given value to the String datatype variable that represents
     file_category in this Entity
    * @param String fileCategory
    */
    public void setFileCategory ( String fileCategory )
    {
        this.fileCategory = fileCategory ;
    }
   
    /**
    * This is used to @return file_category in String datatype
    * @returns String
    */
    public String getFileCategory ( )
    {
        return this.fileCategory ;
    }

    /**
    * This is used to set the given value to the Integer datatype variable that represents
     file_format in this Entity
    * @param Integer fileFormat
    */
    public void setFileFormat ( Integer fileFormat )
    {
        this.fileFormat = fileFormat ;
    }
   
    /**
    * This is used to @return file_format in Integer datatype
    * @returns Integer
    */
    public Integer getFileFormat ( )
    {
        return this.fileFormat ;
    }

    /**
    * This is used to set the given value to the Zia_Model instance
    * @param Zia_Model ziaOcrModelIdBean
    */
    public void setZiaOcrModelIdBean ( Zia_Model ziaOcrModelIdBean )
    {
        this.ziaOcrModelIdBean = ziaOcrModelIdBean ;
    }
   
    /**
    * This is used to @return zia_Model instance
    * @returns Zia_Model
    */
    public Zia_Model getZiaOcrModelIdBean ( )
    {
        return this.ziaOcrModelIdBean ;
    }
    
    /**
     * This method is used to get Predicate to be used to retrieve this entity from its parent DataSet.
     * @param Long ziaOcrModelId
     * @returns Predicate
     */
    public static Predicate getPKPredicate ( Long ziaOcrModelId )
    {
        // A single-element all-predicate, so it matches exactly the entities that
        // ziaOcrModelIdEqual matches.
        return PredicateUtils.allPredicate
                (
                    new Predicate[]
                    {
                        ziaOcrModelIdEqual ( ziaOcrModelId )
                    }
                );
    }
    
    /**
    * This method reads the values of the passed data row object into this Entity.
    * @param Row row
    * @returns void
    */
    public void update ( Row row ) throws DataAccessException, IllegalArgumentException
    {
        if ( row == null ) {
            return;
        }
        // The original table name is compared, so a row for this table read under an alias is
        // still accepted.
        if( !row.getOriginalTableName().equals( getTableNameInDataBase() ) )
        {
            throw new IllegalArgumentException ( "Tablenames do not match" );
        }
        setZiaOcrModelId ( (Long) row.get ( "ZIA_OCR_MODEL_ID" ) ) ;
        setFileCategory ( (String) row.get ( "FILE_CATEGORY" ) ) ;
        setFileFormat ( (Integer) row.get ( "FILE_FORMAT" ) ) ;
    }

    /**
     * The values are read by position, with 0 as ZIA_OCR_MODEL_ID, 1 as FILE_CATEGORY and 2 as
     * FILE_FORMAT, so this order must match the row layout. A null row is ignored, and a row from
     * another table throws IllegalArgumentException.
     */
    public void update ( EntityRow row ) throws SQLException
    {
        if ( row != null )
        {
            if( !row.getTableName().equals( this.getTableNameInDataBase() ) ) {
                throw new IllegalArgumentException ( "Table names do not match" );
            }
            if( row.allColumnValuesPresent() )
            {
                setZiaOcrModelId ( (Long) row.get ( 0 ) ) ;
                setFileCategory ( (String) row.get ( 1 ) ) ;
                setFileFormat ( (Integer) row.get ( 2 ) ) ;
            }
            else
            {
                // For a partial row only the columns present are overwritten; the rest keep their
                // current values, so a partial update can merge into an existing entity.
                if( row.isColumnValuePresent ( 0 ) ) {
                    setZiaOcrModelId ( (Long) row.get ( 0 ) ) ;
                }
                if( row.isColumnValuePresent ( 1 ) ) {
                    setFileCategory ( (String) row.get ( 1 ) ) ;
                }
                if( row.isColumnValuePresent ( 2 ) ) {
                    setFileFormat ( (Integer) row.get ( 2 ) ) ;
                }
            }
        }
    }

    /**
     * Links this entity to the Zia_Model whose ZIA_MODEL_ID equals this entity's ZIA_OCR_MODEL_ID
     * and records the link in the parent data set's relation index. parentDataSet must be set
     * before this is called when the id is non-null.
     */
    @Override
	public void updateRelations (  )
    {
        Zia_Model ziaOcrModelFk1Entity = null;
        if ( ziaOcrModelId !=  null ) {
            // When ZIA_MODEL_ID is the whole key of Zia_Model, a direct key lookup is used;
            // otherwise the data set is searched with an equality predicate.
            if( Zia_Model.isPrimaryKey ( "ZIA_MODEL_ID" ) )
            {
                EntityKey entityKey = new com.zoho.creator.entitymodel.EntityKey ( ziaOcrModelId );
                ziaOcrModelFk1Entity = (Zia_Model) parentDataSet.getEntity ( "Zia_Model", entityKey );
            }
            else
            {
                BeanPredicate ziaOcrModelFk1Predicate = Zia_Model.ziaModelIdEqual ( ziaOcrModelId );
                ziaOcrModelFk1Entity = (Zia_Model) parentDataSet.getEntity ( ziaOcrModelFk1Predicate );
            }
        }
        // When the id is null or no Zia_Model is found, the existing bean and relation index are
        // left as they are and are not cleared.
        if ( ziaOcrModelFk1Entity != null )
        {
            setZiaOcrModelIdBean ( ziaOcrModelFk1Entity );
            parentDataSet.updateRelationIndex ( ziaOcrModelFk1Entity, this, "ZIA_OCR_MODEL_ID" );
        }
    }

    /**
     * Operator codes follow the BeanPredicate factories below: 0 equal, 1 not equal, 4 >=, 5 >, 6
     * <=, 7 <, 8 in, 9 not in, and for FILE_CATEGORY only, 10 starts with, 11 ends with, 12
     * contains and 13 not contains. Any other code, or an unknown column, falls through to false.
     */
    @Override
	public boolean evaluate(String columnName, Object value, int operator)
    {
        if ( "ZIA_OCR_MODEL_ID".equals ( columnName ) )
        {
            switch ( operator )
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal( getZiaOcrModelId(),value);    
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual( getZiaOcrModelId(),value);    
                }
                case 4 :
                {
                    // Ordering operators cast value to the column's type and the in and not-in
                    // operators cast it to Collection, so a value of another type throws
                    // ClassCastException. Only codes 0 and 1 accept any Object.
                    return BeanPredicateUtil.greaterThanOrEqual( getZiaOcrModelId(),(Long)value);    
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan( getZiaOcrModelId(),(Long)value);    
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual( getZiaOcrModelId(),(Long)value);    
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan( getZiaOcrModelId(),(Long)value);    
                }
                case 8 :
                {
                    return BeanPredicateUtil.in( getZiaOcrModelId(),(Collection) value);    
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn( getZiaOcrModelId(),(Collection) value);    
                }

            }
        }
        if ( "FILE_CATEGORY".equals ( columnName ) )
        {
            switch ( operator )
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal( getFileCategory(),value);    
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual( getFileCategory(),value);    
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual( getFileCategory(),(String)value);    
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan( getFileCategory(),(String)value);    
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual( getFileCategory(),(String)value);    
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan( getFileCategory(),(String)value);    
                }
                case 8 :
                {
                    return BeanPredicateUtil.in( getFileCategory(),(Collection) value);    
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn( getFileCategory(),(Collection) value);    
                }
                case 10 :
                {
                    return BeanPredicateUtil.startsWith( getFileCategory(),(String)value);    
                }
                case 11 :
                {
                    return BeanPredicateUtil.endsWith( getFileCategory(),(String)value);    
                }
                case 12 :
                {
                    return BeanPredicateUtil.contains( getFileCategory(),(String)value);    
                }
                case 13 :
                {
                    return BeanPredicateUtil.notContains( getFileCategory(),(String)value);    
                }

            }
        }
        if ( "FILE_FORMAT".equals ( columnName ) )
        {
            switch ( operator )
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal( getFileFormat(),value);    
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual( getFileFormat(),value);    
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual( getFileFormat(),(Integer)value);    
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan( getFileFormat(),(Integer)value);    
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual( getFileFormat(),(Integer)value);    
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan( getFileFormat(),(Integer)value);    
                }
                case 8 :
                {
                    return BeanPredicateUtil.in( getFileFormat(),(Collection) value);    
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn( getFileFormat(),(Collection) value);    
                }

            }
        }
        return false;
    }
    
    /**
    * This method is used to check whether a given Entity instance is equal to the current Entity,
    * comparing the primary key.
    */
    @Override
	public boolean equals ( Object object )
    {
        if ( object == null ) {
            return false ;
        }
        if ( this == object ) {
            return true ;
        }
        if ( !(object instanceof Zia_OCR_Model) ) {
           return false ;
        }
        Zia_OCR_Model passedZia_OCR_Model = (Zia_OCR_Model) object;
        boolean isPassedZiaOcrModelIdNull = passedZia_OCR_Model.getZiaOcrModelId()== null ;
        boolean isThisZiaOcrModelIdNull = ziaOcrModelId== null ;
        // Two entities whose ids are both null count as equal, and an entity with a null id never
        // equals one with an id. Only the primary key is compared, so the category and format play
        // no part.
        if( isPassedZiaOcrModelIdNull || isThisZiaOcrModelIdNull ) {
            if( isPassedZiaOcrModelIdNull != isThisZiaOcrModelIdNull ) {
                return false ;
            }
        }
        else if ( ! passedZia_OCR_Model.getZiaOcrModelId().equals ( ziaOcrModelId ) ) { 
            return false ;
        }

        return true;
    }
    
    /**
    * This is an overriden method from Object. This method returns the hash 
    * code of this object.
    */
    public int hashCode() {
        // The hash is computed once and cached, starting from -1 and adding the key's hash, so an
        // id of 5L gives -1 + 5 = 4. Changing the id after the first call does not change the
        // cached value, so set the id before the entity goes into any hash-based collection.
        if( hashCode ==  -1 ) {
            // With a null id the field stays -1 and is recomputed on each call. The same happens
            // when the key's hash is 1, because -1 + 1 = 0 and 0 is then cached. A key whose hash
            // is 0, such as 0L, yields -1 and is also recomputed every time.
            if(null != ziaOcrModelId)
            {
                hashCode += ziaOcrModelId.hashCode();
            }
        }
        return hashCode ;
    }
    
    /**
    * This method returns a string representation of this Entity with all its column values.
    * @returns String tableName={columnName1=value1,columnName2=value2,....}
    */
    public String toString ( )
    {
        String equal = "=" ;
        String comma = "," ;
        StringBuilder sb = new StringBuilder (  ) ;
        sb.append ( getTableNameInDataBase() ) ;
        sb.append ( equal ) ;
        sb.append ( "{" ) ;
        sb.append ( "ZIA_OCR_MODEL_ID" ) ;
        sb.append ( equal ) ;
        sb.append ( getZiaOcrModelId(  ) ) ;
        sb.append ( comma ) ;
        sb.append ( "FILE_CATEGORY" ) ;
        sb.append ( equal ) ;
        sb.append ( getFileCategory(  ) ) ;
        sb.append ( comma ) ;
        sb.append ( "FILE_FORMAT" ) ;
        sb.append ( equal ) ;
        sb.append ( getFileFormat(  ) ) ;
        sb.append( "}" );
        return sb.toString() ;
    }
    
    /**
     * Each column is written as a marker byte followed by its value only when present: 'p' for
     * null, 's' for a value. The field order and the types (long, UTF, int) must stay in step with
     * readExternal, or every later field is read from the wrong bytes.
     */
    public void writeExternal( ObjectOutput out ) throws IOException {
        if ( ziaOcrModelId == null ) {
            out.writeByte ( 'p' ) ;
        } else {
            out.writeByte ( 's' ) ;
        out.writeLong ( ziaOcrModelId ) ;
    }
        if ( fileCategory == null ) {
            out.writeByte ( 'p' ) ;
        } else {
            out.writeByte ( 's' ) ;
        // writeUTF throws UTFDataFormatException when the encoded category exceeds 65535 bytes.
        out.writeUTF ( fileCategory ) ;
    }
        if ( fileFormat == null ) {
            out.writeByte ( 'p' ) ;
        } else {
            out.writeByte ( 's' ) ;
        out.writeInt ( fileFormat ) ;
    }
    }

    
    /**
     * Any marker other than 'p' is taken as "value follows", so only the 'p' byte must match
     * writeExternal exactly. A field whose marker is 'p' keeps its current value instead of being
     * set to null, which is null on a freshly built instance.
     */
    public void readExternal ( ObjectInput in ) throws IOException, ClassNotFoundException {
        if ( in.readByte() != 'p' ) {
        ziaOcrModelId = in.readLong () ;
    }
        if ( in.readByte() != 'p' ) {
        fileCategory = in.readUTF () ;
    }
        if ( in.readByte() != 'p' ) {
        fileFormat = in.readInt () ;
    }
    }

    /**
     *  This method returns a BeanPredicate on the ZIA_OCR_MODEL_ID column of the 
     Zia_OCR_Model table using the given ziaOcrModelId.
     * @param Long ziaOcrModelId
     * @returns com.zoho.creator.entitymodel.BeanPredicate
     */
    public static BeanPredicate ziaOcrModelIdEqual ( Long ziaOcrModelId )
    {
        return new BeanPredicate ( "Zia_OCR_Model", "ZIA_OCR_MODEL_ID", ziaOcrModelId, 0 );
    }
    /**
     *  This method returns a BeanPredicate on the ZIA_OCR_MODEL_ID column of the 
     Zia_OCR_Model table using the given ziaOcrModelId.
     * @param Long ziaOcrModelId
     * @returns com.zoho.creator.entitymodel.BeanPredicate
     */
    public static BeanPredicate ziaOcrModelIdGreaterThanOrEqual ( Long ziaOcrModelId )
    {
        return new BeanPredicate ( "Zia_OCR_Model", "ZIA_OCR_MODEL_ID", ziaOcrModelId, 4 );
    }
    /**
     *  This method returns a BeanPredicate on the ZIA_OCR_MODEL_ID column of the 
     Zia_OCR_Model table using the given ziaOcrModelId.
     * @param Long ziaOcrModelId
     * @returns com.zoho.creator.entitymodel.BeanPredicate
     */
    public static BeanPredicate ziaOcrModelIdGreaterThan ( Long ziaOcrModelId )
    {
        return new BeanPredicate ( "Zia_OCR_Model", "ZIA_OCR_MODEL_ID", ziaOcrModelId, 5 );
    }
    /**
     *  This method returns a BeanPredicate on the ZIA_OCR_MODEL_ID column of the 
     Zia_OCR_Model table using the given List{ziaOcrModelId}.
     * @param List{Long}ziaOcrModelId
     * @returns com.zoho.creator.entitymodel.BeanPredicate
     */
    public static BeanPredicate ziaOcrModelIdIn ( List<Long> ziaOcrModelId )
    {
        return new BeanPredicate ( "Zia_OCR_Model", "ZIA_OCR_MODEL_ID", ziaOcrModelId, 8 );
    }
    /**
     *  This method returns a BeanPredicate on the ZIA_OCR_MODEL_ID column of the 
     Zia_OCR_Model table using the given ziaOcrModelId.
     * @param Long ziaOcrModelId
     * @returns com.zoho.creator.entitymodel.BeanPredicate
     */
    public static BeanPredicate ziaOcrModelIdLessThanOrEqual ( Long ziaOcrModelId )
    {
        return new BeanPredicate ( "Zia_OCR_Model", "ZIA_OCR_MODEL_ID", ziaOcrModelId, 6 );
    }
    /**
     *  This method returns a BeanPredicate on the ZIA_OCR_MODEL_ID column of the 
     Zia_OCR_Model table using the given ziaOcrModelId.
     * @param Long ziaOcrModelId
     * @returns com.zoho.creator.entitymodel.BeanPredicate
     */
    public static BeanPredicate ziaOcrModelIdLessThan ( Long ziaOcrModelId )
    {
        return new BeanPredicate ( "Zia_OCR_Model", "ZIA_OCR_MODEL_ID", ziaOcrModelId, 7 );
    }
    /**
     *  This method returns a BeanPredicate on the ZIA_OCR_MODEL_ID column of the 
     Zia_OCR_Model table using the given ziaOcrModelId.
     * @param Long ziaOcrModelId
     * @returns com.zoho.creator.entitymodel.BeanPredicate
     */
    public static BeanPredicate ziaOcrModelIdNotEqual ( Long ziaOcrModelId )
    {
        return new BeanPredicate ( "Zia_OCR_Model", "ZIA_OCR_MODEL_ID", ziaOcrModelId, 1 );
    }
    /**
     *  This method returns a BeanPredicate on the ZIA_OCR_MODEL_ID column of the 
     Zia_OCR_Model table using the given List{ziaOcrModelId}.
     * @param List{Long}ziaOcrModelId
     * @returns com.zoho.creator.entitymodel.BeanPredicate
     */
    public static BeanPredicate ziaOcrModelIdNotIn ( List<Long> ziaOcrModelId )
    {
        return new BeanPredicate ( "Zia_OCR_Model", "ZIA_OCR_MODEL_ID", ziaOcrModelId, 9 );
    }
    /**
     *  This method returns a BeanPredicate on the FILE_CATEGORY column of the 
     Zia_OCR_Model table using the given fileCategory.
     * @param String fileCategory
     * @returns com.zoho.creator.entitymodel.BeanPredicate
     */
    public static BeanPredicate fileCategoryContains ( String fileCategory )
    {
        return new BeanPredicate ( "Zia_OCR_Model", "FILE_CATEGORY", fileCategory, 12 );
    }
    /**
     *  This method returns a BeanPredicate on the FILE_CATEGORY column of the 
     Zia_OCR_Model table using the given fileCategory.
     * @param String fileCategory
     * @returns com.zoho.creator.entitymodel.BeanPredicate
     */
    public static BeanPredicate fileCategoryEndsWith ( String fileCategory )
    {
        return new BeanPredicate ( "Zia_OCR_Model", "FILE_CATEGORY", fileCategory, 11 );
    }
    /**
     *  This method returns a BeanPredicate on the FILE_CATEGORY column of the 
     Zia_OCR_Model table using the given fileCategory.
     * @param String fileCategory
     * @returns com.zoho.creator.entitymodel.BeanPredicate
     */
    public static BeanPredicate fileCategoryNotContains ( String fileCategory )
    {
        return new BeanPredicate ( "Zia_OCR_Model", "FILE_CATEGORY", fileCategory, 13 );
    }
    /**
     *  This method returns a BeanPredicate on the FILE_CATEGORY column of the 
     Zia_OCR_Model table using the given fileCategory.
     * @param String fileCategory
     * @returns com.zoho.creator.entitymodel.BeanPredicate
     */
    public static BeanPredicate fileCategoryStartsWith ( String fileCategory )
    {
        return new BeanPredicate ( "Zia_OCR_Model", "FILE_CATEGORY", fileCategory, 10 );
    }
    /**
     *  This method returns a BeanPredicate on the FILE_CATEGORY column of the 
     Zia_OCR_Model table using the given fileCategory.
     * @param String fileCategory
     * @returns com.zoho.creator.entitymodel.BeanPredicate
     */
    public static BeanPredicate fileCategoryEqual ( String fileCategory )
    {
        return new BeanPredicate ( "Zia_OCR_Model", "FILE_CATEGORY", fileCategory, 0 );
    }
    /**
     *  This method returns a BeanPredicate on the FILE_CATEGORY column of the 
     Zia_OCR_Model table using the given List{fileCategory}.
     * @param List{String}fileCategory
     * @returns com.zoho.creator.entitymodel.BeanPredicate
     */
    public static BeanPredicate fileCategoryIn ( List<String> fileCategory )
    {
        return new BeanPredicate ( "Zia_OCR_Model", "FILE_CATEGORY", fileCategory, 8 );
    }
    /**
     *  This method returns a BeanPredicate on the FILE_CATEGORY column of the 
     Zia_OCR_Model table using the given fileCategory.
     * @param String fileCategory
     * @returns com.zoho.creator.entitymodel.BeanPredicate
     */
    public static BeanPredicate fileCategoryNotEqual ( String fileCategory )
    {
        return new BeanPredicate ( "Zia_OCR_Model", "FILE_CATEGORY", fileCategory, 1 );
    }
    /**
     *  This method returns a BeanPredicate on the FILE_CATEGORY column of the 
     Zia_OCR_Model table using the given List{fileCategory}.
     * @param List{String}fileCategory
     * @returns com.zoho.creator.entitymodel.BeanPredicate
     */
    public static BeanPredicate fileCategoryNotIn ( List<String> fileCategory )
    {
        return new BeanPredicate ( "Zia_OCR_Model", "FILE_CATEGORY", fileCategory, 9 );
    }
    /**
     *  This method returns a BeanPredicate on the FILE_FORMAT column of the 
     Zia_OCR_Model table using the given fileFormat.
     * @param Integer fileFormat
     * @returns com.zoho.creator.entitymodel.BeanPredicate
     */
    public static BeanPredicate fileFormatEqual ( Integer fileFormat )
    {
        return new BeanPredicate ( "Zia_OCR_Model", "FILE_FORMAT", fileFormat, 0 );
    }
    /**
     *  This method returns a BeanPredicate on the FILE_FORMAT column of the 
     Zia_OCR_Model table using the given fileFormat.
     * @param Integer fileFormat
     * @returns com.zoho.creator.entitymodel.BeanPredicate
     */
    public static BeanPredicate fileFormatGreaterThanOrEqual ( Integer fileFormat )
    {
        return new BeanPredicate ( "Zia_OCR_Model", "FILE_FORMAT", fileFormat, 4 );
    }
    /**
     *  This method returns a BeanPredicate on the FILE_FORMAT column of the 
     Zia_OCR_Model table using the given fileFormat.
     * @param Integer fileFormat
     * @returns com.zoho.creator.entitymodel.BeanPredicate
     */
    public static BeanPredicate fileFormatGreaterThan ( Integer fileFormat )
    {
        return new BeanPredicate ( "Zia_OCR_Model", "FILE_FORMAT", fileFormat, 5 );
    }
    /**
     *  This method returns a BeanPredicate on the FILE_FORMAT column of the 
     Zia_OCR_Model table using the given List{fileFormat}.
     * @param List{Integer}fileFormat
     * @returns com.zoho.creator.entitymodel.BeanPredicate
     */
    public static BeanPredicate fileFormatIn ( List<Integer> fileFormat )
    {
        return new BeanPredicate ( "Zia_OCR_Model", "FILE_FORMAT", fileFormat, 8 );
    }
    /**
     *  This method returns a BeanPredicate on the FILE_FORMAT column of the 
     Zia_OCR_Model table using the given fileFormat.
     * @param Integer fileFormat
     * @returns com.zoho.creator.entitymodel.BeanPredicate
     */
    public static BeanPredicate fileFormatLessThanOrEqual ( Integer fileFormat )
    {
        return new BeanPredicate ( "Zia_OCR_Model", "FILE_FORMAT", fileFormat, 6 );
    }
    /**
     *  This method returns a BeanPredicate on the FILE_FORMAT column of the 
     Zia_OCR_Model table using the given fileFormat.
     * @param Integer fileFormat
     * @returns com.zoho.creator.entitymodel.BeanPredicate
     */
    public static BeanPredicate fileFormatLessThan ( Integer fileFormat )
    {
        return new BeanPredicate ( "Zia_OCR_Model", "FILE_FORMAT", fileFormat, 7 );
    }
    /**
     *  This method returns a BeanPredicate on the FILE_FORMAT column of the 
     Zia_OCR_Model table using the given fileFormat.
     * @param Integer fileFormat
     * @returns com.zoho.creator.entitymodel.BeanPredicate
     */
    public static BeanPredicate fileFormatNotEqual ( Integer fileFormat )
    {
        return new BeanPredicate ( "Zia_OCR_Model", "FILE_FORMAT", fileFormat, 1 );
    }
    /**
     *  This method returns a BeanPredicate on the FILE_FORMAT column of the 
     Zia_OCR_Model table using the given List{fileFormat}.
     * @param List{Integer}fileFormat
     * @returns com.zoho.creator.entitymodel.BeanPredicate
     */
    public static BeanPredicate fileFormatNotIn ( List<Integer> fileFormat )
    {
        return new BeanPredicate ( "Zia_OCR_Model", "FILE_FORMAT", fileFormat, 9 );
    }
    /**
    * This method used for getting the joins that needs to be performed with other tables for getting the related entities of zia_OCR_Model
    * This method is used with Zia_Model Entity
    * @param int joinType
    * @returns com.adventnet.ds.query.Join
    */
    public static Join getZiaOcrModelIdJoin ( int joinType )
    {
         String baseTableName = "Zia_Model" ;
        String refTableName = "Zia_OCR_Model" ;
        String [] baseTableColumn = new String [] { "ZIA_MODEL_ID" };
        String [] refTableColumn = new String [] { "ZIA_OCR_MODEL_ID" };
        Join zia_OCR_ModelZiaOcrModelIdJoin = new Join ( baseTableName,refTableName,baseTableColumn,refTableColumn,joinType ) ;
        return zia_OCR_ModelZiaOcrModelIdJoin; 
    }
    /**
    * This method used for getting the joins that needs to be performed with other tables for getting the related entities of zia_OCR_Model
    * This method is used with Zia_Model Entity
    * @param int joinType
    * @returns com.adventnet.ds.query.Join
    */
    public static Join getReversedZiaOcrModelIdJoin ( int joinType )
    {
         String baseTableName = "Zia_OCR_Model" ;
        String refTableName = "Zia_Model" ;
        String [] baseTableColumn = new String [] { "ZIA_OCR_MODEL_ID" };
        String [] refTableColumn = new String [] { "ZIA_MODEL_ID" };
        Join zia_OCR_ModelZiaModelIdJoin = new Join ( baseTableName,refTableName,baseTableColumn,refTableColumn,joinType ) ;
        return zia_OCR_ModelZiaModelIdJoin; 
    }
    /**
    * This method used for getting the joins that needs to be performed with other tables for getting the related entities of zia_OCR_Model
    * This method is used with Zia_Model Entity
    * @param int joinType
    * @returns com.adventnet.ds.query.Join
    */
    public static Join getZiaOcrModelIdJoin ( int joinType , String baseTableAlias , String refTableAlias )
    {
        String [] baseTableColumn = new String [] { "ZIA_MODEL_ID" };
        String [] refTableColumn = new String [] { "ZIA_OCR_MODEL_ID" };
        Table baseTable;
        if ( ( baseTableAlias != null ) && ( !baseTableAlias.isEmpty() ) ) {
            baseTable = new Table ( "Zia_Model", baseTableAlias );
        } else {
            baseTable = new Table ( "Zia_Model" );
        }
        Table refTable;
        if ( ( refTableAlias != null ) && ( !refTableAlias.isEmpty() ) ) {
            refTable = new Table ( "Zia_OCR_Model", refTableAlias );
        } else {
            refTable = new Table ( "Zia_OCR_Model" );
        }
        Join zia_OCR_ModelZiaOcrModelIdJoin = new Join ( baseTable,refTable,baseTableColumn,refTableColumn,joinType ) ;
        return zia_OCR_ModelZiaOcrModelIdJoin; 
    }
    /**
    * This method used for getting the joins that needs to be performed with other tables for getting the related entities of zia_OCR_Model
    * This method is used with Zia_Model Entity
    * @param int joinType
    * @returns com.adventnet.ds.query.Join
    */
    public static Join getReversedZiaOcrModelIdJoin ( int joinType , String baseTableAlias , String refTableAlias )
    {
        String [] baseTableColumn = new String [] { "ZIA_OCR_MODEL_ID" };
        String [] refTableColumn = new String [] { "ZIA_MODEL_ID" };
        Table baseTable;
        if ( ( baseTableAlias != null ) && ( !baseTableAlias.isEmpty() ) ) {
            baseTable = new Table ( "Zia_OCR_Model", baseTableAlias );
        } else {
            baseTable = new Table ( "Zia_OCR_Model" );
        }
        Table refTable;
        if ( ( refTableAlias != null ) && ( !refTableAlias.isEmpty() ) ) {
            refTable = new Table ( "Zia_Model", refTableAlias );
        } else {
            refTable = new Table ( "Zia_Model" );
        }
        Join zia_OCR_ModelZiaModelIdJoin = new Join ( baseTable,refTable,baseTableColumn,refTableColumn,joinType ) ;
        return zia_OCR_ModelZiaModelIdJoin; 
    }

	public static class ZiaOCRModelEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public ZiaOCRModelEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
