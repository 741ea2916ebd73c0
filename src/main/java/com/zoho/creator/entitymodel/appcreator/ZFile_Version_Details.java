/*
 * Holds one row of the ZFile_Version_Details table as a mutable bean and ties it to the
 * EntityDataSet that owns it. Column values arrive through update, either by name from a
 * persistence Row or by position from an EntityRow. After that, updateRelations uses the owning
 * data set to resolve FILE_ID and BLOCK_ID into ZFile_Path_Details and Block_Details beans and
 * registers each link in the set's relation index. The same five values feed key building,
 * in-memory filtering through evaluate and the static BeanPredicate factories that share its
 * operator codes, and a compact Externalizable form, while static Join builders describe both
 * foreign-key joins for queries.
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/** 
 * Entity for the table ZFile_Version_Details with the columns
 * VERSION_ID (primary key), VERSION, FILE_ID, BLOCK_ID and AUTHOR_ZUID.
 */

public  class ZFile_Version_Details implements Entity, Externalizable
{
    /**
     * Java serialization still checks this value for an Externalizable class when reading a
     * stream, so changing it makes streams written earlier unreadable.
     */
    static final long serialVersionUID =1346292062;
    /**
     * Cached hash where -1 means not yet computed; hashCode fills it from VERSION_ID on the first
     * call after a non-null id is present.
     */
    private int hashCode=-1;

    /**
     * Owning data set, which updateRelations needs for every lookup. It is not written by
     * writeExternal, so instances built by the no-arg constructor or by deserialization have none
     * until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;

    /**
     * Externalizable requires a public no-argument constructor, because it builds the instance
     * this way before readExternal fills the fields.
     */
    public ZFile_Version_Details()
    {
        hashCode=-1;
    }

    /**
     * Binds the bean to the data set that will later resolve its relations in updateRelations.
     */
    public ZFile_Version_Details( EntityDataSet parentDataSet )
    {
        this.parentDataSet = parentDataSet;
        hashCode=-1;
    }

    /**
     * Copies only the five column values, leaving fileIdBean and blockIdBean null, so a copy
     * placed in another data set must run updateRelations against that set to be linked again.
     */
    public ZFile_Version_Details( EntityDataSet parentDataSet, ZFile_Version_Details e )
    {
        this.parentDataSet = parentDataSet;
        hashCode=-1;
        this.versionId = e.getVersionId();
        this.version = e.getVersion();
        this.fileId = e.getFileId();
        this.blockId = e.getBlockId();
        this.authorZuid = e.getAuthorZuid();
    }

    /**
     * Value key built from VERSION_ID alone, of the same kind updateRelations passes to getEntity
     * for the referenced classes.
     */
    public static class ZFileVersionDetailsEntityKey implements EntityKey
    {
        private final long versionId;
        private final int hashCode;

        public ZFileVersionDetailsEntityKey(long versionId)
        {
            this.versionId = versionId;
            // Because the id is final, the hash is computed once here; Long.hashCode folds the
            // high and low 32 bits together, so 7 gives 7.
            this.hashCode = Long.hashCode(versionId);
        }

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
                // The getClass test above, unlike instanceof, means a key of a subclass never
                // equals this one, even when the ids match.
                ZFileVersionDetailsEntityKey passedEntityKey = (ZFileVersionDetailsEntityKey) object;
                if(this.versionId != passedEntityKey.versionId)
                {
                    return false;
                }
                return true;
            }
        }

        public int hashCode()
        {
            return hashCode;
        }

        public String toString()
        {
            // Renders as the bracketed id, for example [42].
            return "["+this.versionId+"]";
        }
    }

    public Entity getCopy(EntityDataSet parentDataSet)
    {
        // Goes through the copy constructor, so the copy starts without resolved relation beans.
        return new ZFile_Version_Details(parentDataSet, this);
    }

    public String getTableNameInDataBase()
    {
        return "ZFile_Version_Details";
    }

    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }

    /**
     * Rebinding does not clear fileIdBean or blockIdBean, which keep pointing into the earlier set
     * until updateRelations runs again.
     */
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    public EntityKey getPrimaryKey()
    {
        // versionId is unboxed to a primitive long here, so it must be set before a key is
        // requested.
        return new ZFileVersionDetailsEntityKey(this.versionId);
    }

    public Row getRowWithPK()
    {
        // This Row carries only the primary-key column, which is the shape used to address this
        // one record.
        Row row = new Row("ZFile_Version_Details");
        row.set("VERSION_ID",this.versionId);
        return row;
    }

    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria= null;
        Column VERSION_IDColumn= new Column("ZFile_Version_Details", "VERSION_ID");
        // Builds a single-column criterion on VERSION_ID with operator code 0, the same code
        // versionIdEqual passes. Like getPrimaryKey, it reads whatever versionId holds at call
        // time.
        pkCriteria=new Criteria( VERSION_IDColumn, this.versionId, 0 );
        return pkCriteria;
    }

    /**
     * One-entry list of primary-key column names, read by both isPrimaryKey and
     * getPKColumnDetails.
     */
    private static String[] pkColumns = {
        "VERSION_ID",
    };

    /**
     * Wrapper types let null stand for an unset or NULL column; writeExternal marks each null
     * value with a 'p' byte.
     */
    private Long versionId;
    private Double version;
    private Long fileId;
    private Long blockId;
    private Long authorZuid;

    /**
     * Referenced beans filled by updateRelations from the parent data set. They take no part in
     * equals, hashCode, toString or the external form.
     */
    private ZFile_Path_Details fileIdBean;
    private Block_Details blockIdBean;

    public static String[] getPKColumnDetails()
    {
        // Returns the shared static array itself, so writing into it would change what
        // isPrimaryKey accepts.
        return pkColumns;
    }

    /**
     * Returns true only when every name given is a primary-key column. isPrimaryKey("VERSION_ID")
     * is true, and isPrimaryKey("VERSION_ID", "FILE_ID") stops at FILE_ID and returns false. A
     * call with no names returns true because the loop never runs.
     */
    public static boolean isPrimaryKey(String ... keys)
    {
        for(int i=0;i<keys.length;i++)
        {
            if(!ArrayUtils.contains(pkColumns, keys[i]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Matches the column name exactly and case-sensitively. An unknown name returns null, which a
     * caller cannot tell apart from a known column whose value is null.
     */
    public Object get(String columnName)
    {
        if("VERSION_ID".equals(columnName))
        {
            return getVersionId();
        }
        else if("VERSION".equals(columnName))
        {
            return getVersion();
        }
        else if("FILE_ID".equals(columnName))
        {
            return getFileId();
        }
        else if("BLOCK_ID".equals(columnName))
        {
            return getBlockId();
        }
        else if("AUTHOR_ZUID".equals(columnName))
        {
            return getAuthorZuid();
        }
        else
        {
            return null;
        }
    }
    /**
     * Setters only assign the field and leave parentDataSet and the relation beans alone, so after
     * fileId or blockId changes, updateRelations must run again to relink. setVersionId also
     * changes the identity used by equals.
     */
    public void setVersionId(Long versionId)
    {
        this.versionId=versionId;
    }

    public Long getVersionId()
    {
        return this.versionId;
    }

    public void setVersion(Double version)
    {
        this.version=version;
    }

    public Double getVersion()
    {
        return this.version;
    }

    public void setFileId(Long fileId)
    {
        this.fileId=fileId;
    }

    public Long getFileId()
    {
        return this.fileId;
    }

    public void setBlockId(Long blockId)
    {
        this.blockId=blockId;
    }

    public Long getBlockId()
    {
        return this.blockId;
    }

    public void setAuthorZuid(Long authorZuid)
    {
        this.authorZuid=authorZuid;
    }

    public Long getAuthorZuid()
    {
        return this.authorZuid;
    }


    /**
     * Normally set by updateRelations; setting it by hand does not record anything in the data
     * set's relation index.
     */
    public void setFileIdBean( ZFile_Path_Details fileIdBean)
    {
        this.fileIdBean = fileIdBean;
    }

    public ZFile_Path_Details getFileIdBean()
    {
        return fileIdBean;
    }

    public void setBlockIdBean( Block_Details blockIdBean)
    {
        this.blockIdBean = blockIdBean;
    }

    public Block_Details getBlockIdBean()
    {
        return blockIdBean;
    }

    /**
     * Wraps the single VERSION_ID equality predicate in an all-of predicate, which matches exactly
     * when that one member does.
     */
    public static Predicate getPKPredicate( Long versionId){
        Predicate pred;
        pred=PredicateUtils.allPredicate(new Predicate[]{versionIdEqual( versionId)});
        return pred;
    }

    /**
     * Fills all five fields by column name from a persistence Row. A null row is ignored, and a
     * row from another table is rejected before any field changes.
     */
    public void update(Row row ) throws DataAccessException,IllegalArgumentException
    {
        if( row == null)
        {
            return;
        }
        if( ! row.getOriginalTableName().equals( getTableNameInDataBase() ) )
        {
            throw new java.lang.IllegalArgumentException("Tablenames do not match");
        }
        // Each cast assumes the column holds a Long, or a Double for VERSION. Any other type
        // throws ClassCastException partway through, and the fields already assigned keep their
        // new values.
        this.setVersionId( (Long )row.get("VERSION_ID") );
        this.setVersion( (Double )row.get("VERSION") );
        this.setFileId( (Long )row.get("FILE_ID") );
        this.setBlockId( (Long )row.get("BLOCK_ID") );
        this.setAuthorZuid( (Long )row.get("AUTHOR_ZUID") );
    }

    /**
     * Positional variant in which indexes 0 to 4 follow the column order VERSION_ID, VERSION,
     * FILE_ID, BLOCK_ID, AUTHOR_ZUID; a null row is ignored.
     */
    public void update(EntityRow row) throws SQLException
    {        
        if( row != null)
        {
            if( ! row.getTableName().equals( getTableNameInDataBase() ) )
            {
                throw new java.lang.IllegalArgumentException("Table names do not match");
            }
            // When every column is present, all five are taken. Otherwise only the present columns
            // are copied and the rest keep their current values, so a row carrying only index 1
            // changes version alone.
            if(row.allColumnValuesPresent())
            {
                this.setVersionId((Long)row.get(0));
                this.setVersion((Double)row.get(1));
                this.setFileId((Long)row.get(2));
                this.setBlockId((Long)row.get(3));
                this.setAuthorZuid((Long)row.get(4));
            }
            else
            {
                if(row.isColumnValuePresent( 0 ))
                {
                    this.setVersionId((Long)row.get(0));
                }
                if(row.isColumnValuePresent( 1 ))
                {
                    this.setVersion((Double)row.get(1));
                }
                if(row.isColumnValuePresent( 2 ))
                {
                    this.setFileId((Long)row.get(2));
                }
                if(row.isColumnValuePresent( 3 ))
                {
                    this.setBlockId((Long)row.get(3));
                }
                if(row.isColumnValuePresent( 4 ))
                {
                    this.setAuthorZuid((Long)row.get(4));
                }
            }
        }
    }

    /**
     * Must run after the column values are loaded, since it reads fileId and blockId.
     * parentDataSet must be non-null whenever either id is non-null.
     */
    public void updateRelations()
    {
        ZFile_Path_Details zfileVersionFk1Entity = null;
        // A null FILE_ID skips the lookup. A lookup that finds nothing leaves fileIdBean as it was
        // rather than clearing it.
        if(this.fileId != null)
        {
            // Looks up by entity key under the referenced class's simple name when that class
            // reports FILE_ID as its primary key. Otherwise it asks getEntity for a bean matching
            // a FILE_ID equality predicate.
            if(ZFile_Path_Details.isPrimaryKey("FILE_ID"))
            {
                ZFile_Path_Details.ZFilePathDetailsEntityKey key = new ZFile_Path_Details.ZFilePathDetailsEntityKey( this.fileId);
                zfileVersionFk1Entity = ( ZFile_Path_Details)parentDataSet.getEntity(ZFile_Path_Details.class.getSimpleName(), key);
            }
            else
            {
                BeanPredicate zfileVersionFk1Predicate = ZFile_Path_Details.fileIdEqual(this.fileId);
                zfileVersionFk1Entity = ( ZFile_Path_Details)parentDataSet.getEntity( zfileVersionFk1Predicate);
            }
        }
        if(zfileVersionFk1Entity !=null)
        {
            this.setFileIdBean((ZFile_Path_Details)zfileVersionFk1Entity);
            // Records the link under the column name FILE_ID, passing the referenced bean first
            // and this bean second.
            parentDataSet.updateRelationIndex(zfileVersionFk1Entity ,this, "FILE_ID");
        }
        Block_Details zfileVersionFk2Entity = null;
        // Repeats the same steps for BLOCK_ID against Block_Details, and the link is registered
        // under BLOCK_ID.
        if(this.blockId != null)
        {
            if(Block_Details.isPrimaryKey("BLOCK_ID"))
            {
                Block_Details.BlockDetailsEntityKey key = new Block_Details.BlockDetailsEntityKey( this.blockId);
                zfileVersionFk2Entity = ( Block_Details)parentDataSet.getEntity(Block_Details.class.getSimpleName(), key);
            }
            else
            {
                BeanPredicate zfileVersionFk2Predicate = Block_Details.blockIdEqual(this.blockId);
                zfileVersionFk2Entity = ( Block_Details)parentDataSet.getEntity( zfileVersionFk2Predicate);
            }
        }
        if(zfileVersionFk2Entity !=null)
        {
            this.setBlockIdBean((Block_Details)zfileVersionFk2Entity);
            parentDataSet.updateRelationIndex(zfileVersionFk2Entity ,this, "BLOCK_ID");
        }
    }

    // Operators: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
    public boolean evaluate(String columnName, Object value,int operator) 
    {
        // Dispatches first on column name, then on operator code. An unknown column, or a code
        // outside the listed ones such as 2 or 3, returns false. Codes 0 and 1 pass the value
        // uncast, the ordering codes cast it to the column's wrapper type, and 8 and 9 cast it to
        // a Collection, so a value of the wrong type throws ClassCastException.
        if("VERSION_ID".equals(columnName))
        {
            switch( operator )
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal( this.getVersionId(), value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(this.getVersionId(), value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getVersionId(),  (Long)value );
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan( this.getVersionId(),  (Long)value );
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getVersionId(),  (Long)value );
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan(this.getVersionId(),  (Long)value );
                }
                case 8 :
                {
                    return BeanPredicateUtil.in( this.getVersionId(),  (java.util.Collection)value );
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn(this.getVersionId(), (java.util.Collection)value   );
                }
                default:
                {
                    return false;
                }
            }
        }
        else if("VERSION".equals(columnName))
        {
            // VERSION is the only Double column, so its ordering cases cast to Double;
            // evaluate("VERSION", 2.0, 5) on a bean whose version is 3.5 calls greaterThan(3.5,
            // 2.0).
            switch( operator )
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal( this.getVersion(), value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(this.getVersion(), value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getVersion(),  (Double)value );
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan( this.getVersion(),  (Double)value );
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getVersion(),  (Double)value );
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan(this.getVersion(),  (Double)value );
                }
                case 8 :
                {
                    return BeanPredicateUtil.in( this.getVersion(),  (java.util.Collection)value );
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn(this.getVersion(), (java.util.Collection)value   );
                }
                default:
                {
                    return false;
                }
            }
        }
        else if("FILE_ID".equals(columnName))
        {
            // FILE_ID, BLOCK_ID and AUTHOR_ZUID below follow the VERSION_ID pattern, with Long
            // casts for the ordering codes.
            switch( operator )
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal( this.getFileId(), value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(this.getFileId(), value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getFileId(),  (Long)value );
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan( this.getFileId(),  (Long)value );
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getFileId(),  (Long)value );
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan(this.getFileId(),  (Long)value );
                }
                case 8 :
                {
                    return BeanPredicateUtil.in( this.getFileId(),  (java.util.Collection)value );
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn(this.getFileId(), (java.util.Collection)value   );
                }
                default:
                {
                    return false;
                }
            }
        }
        else if("BLOCK_ID".equals(columnName))
        {
            switch( operator )
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal( this.getBlockId(), value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(this.getBlockId(), value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getBlockId(),  (Long)value );
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan( this.getBlockId(),  (Long)value );
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getBlockId(),  (Long)value );
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan(this.getBlockId(),  (Long)value );
                }
                case 8 :
                {
                    return BeanPredicateUtil.in( this.getBlockId(),  (java.util.Collection)value );
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn(this.getBlockId(), (java.util.Collection)value   );
                }
                default:
                {
                    return false;
                }
            }
        }
        else if("AUTHOR_ZUID".equals(columnName))
        {
            switch( operator )
            {
                case 0 :
                {
                    return BeanPredicateUtil.equal( this.getAuthorZuid(), value);
                }
                case 1 :
                {
                    return BeanPredicateUtil.notEqual(this.getAuthorZuid(), value);
                }
                case 4 :
                {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getAuthorZuid(),  (Long)value );
                }
                case 5 :
                {
                    return BeanPredicateUtil.greaterThan( this.getAuthorZuid(),  (Long)value );
                }
                case 6 :
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getAuthorZuid(),  (Long)value );
                }
                case 7 :
                {
                    return BeanPredicateUtil.lessThan(this.getAuthorZuid(),  (Long)value );
                }
                case 8 :
                {
                    return BeanPredicateUtil.in( this.getAuthorZuid(),  (java.util.Collection)value );
                }
                case 9 :
                {
                    return BeanPredicateUtil.notIn(this.getAuthorZuid(), (java.util.Collection)value   );
                }
                default:
                {
                    return false;
                }
            }
        }
        else
        {
            // An unknown column name yields false instead of an error.
            return false;
        }
    }

    /**
     * Identity rests on VERSION_ID only, ignoring the other columns and the relation beans; two
     * beans whose VERSION_ID are both null compare equal.
     */
    public boolean equals( Object object ){
        if( object == null )
        {
            return false;
        }
        if( this == object )
        {
            return true;
        }
        // Uses instanceof, unlike the key class's getClass check, so an instance of a subclass can
        // equal this bean.
        if (!(object instanceof ZFile_Version_Details))
        {
            return false;
        }
        ZFile_Version_Details passedZFile_Version_Details = (ZFile_Version_Details) object;
        boolean isPassedVersionIdNull = passedZFile_Version_Details.getVersionId() == null;
        boolean isThisVersionIdNull = this.versionId == null;
        if( isPassedVersionIdNull || isThisVersionIdNull )
        {
            if( isPassedVersionIdNull != isThisVersionIdNull )
            {
                return false;
            }
        }
        else if(!passedZFile_Version_Details.getVersionId().equals(this.versionId))
        {
            return false;
        }
        return true;

    }

    /**
     * Computed lazily: the -1 start plus the id's hash, so id 7 gives 6. Before an id is set it
     * returns -1.
     */
    public int hashCode()
    {
        if(this.hashCode == -1 && this.versionId != null )
        {
            this.hashCode += this.versionId.hashCode();
        }
        return this.hashCode;
    }

    /**
     * Produces, for example,
     * ZFile_Version_Details={VERSION_ID=7,VERSION=1.5,FILE_ID=null,BLOCK_ID=3,AUTHOR_ZUID=9},
     * showing null for unset columns.
     */
    public String toString()
    {
        String equal = "=";
        String comma = ",";

        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase()).append(equal); 
        sb.append('{');
        sb.append("VERSION_ID").append(equal).append(getVersionId());
        sb.append(comma);
        sb.append("VERSION").append(equal).append(getVersion());
        sb.append(comma);
        sb.append("FILE_ID").append(equal).append(getFileId());
        sb.append(comma);
        sb.append("BLOCK_ID").append(equal).append(getBlockId());
        sb.append(comma);
        sb.append("AUTHOR_ZUID").append(equal).append(getAuthorZuid());
        sb.append('}');
        return sb.toString();
    }

    //Write the object of table class; 'p' marks a null value, 's' a present one
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Field order here must match readExternal exactly. Each field writes one marker byte and,
        // when present, its value; id 7 with a null version starts with 's', eight bytes for 7,
        // then 'p'. parentDataSet, the relation beans and the cached hash are not written.
        if( this.versionId==null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong( versionId.longValue());
        }
        if( this.version==null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeDouble( version.doubleValue());
        }
        if( this.fileId==null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong( fileId.longValue());
        }
        if( this.blockId==null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong( blockId.longValue());
        }
        if( this.authorZuid==null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong( authorZuid.longValue());
        }
    }

    //Read the object of table class
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Any marker other than 'p' is taken as present and followed by a value. On 'p' the field
        // keeps what it already holds, which for an instance from the no-arg constructor is null.
        byte temp;
        temp = in.readByte();
        if( temp != 'p' )
        {
            // readLong returns a primitive that is autoboxed into the Long field, and readDouble
            // below does the same for version.
            this.versionId=in.readLong();
        }
        temp = in.readByte();
        if( temp != 'p' )
        {
            this.version=in.readDouble();
        }
        temp = in.readByte();
        if( temp != 'p' )
        {
            this.fileId=in.readLong();
        }
        temp = in.readByte();
        if( temp != 'p' )
        {
            this.blockId=in.readLong();
        }
        temp = in.readByte();
        if( temp != 'p' )
        {
            this.authorZuid=in.readLong();
        }
    }

    /**
     * Each factory builds a BeanPredicate on this table for one column, using the operator codes
     * evaluate accepts. The List forms are for codes 8 and 9, which evaluate treats as a
     * Collection.
     */
    public static BeanPredicate versionIdEqual(Long versionId)
    {
        return new BeanPredicate("ZFile_Version_Details", "VERSION_ID", versionId , 0);
    }

    public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId)
    {
        return new BeanPredicate("ZFile_Version_Details", "VERSION_ID", versionId , 4);
    }

    public static BeanPredicate versionIdGreaterThan(Long versionId)
    {
        return new BeanPredicate("ZFile_Version_Details", "VERSION_ID", versionId , 5);
    }

    public static BeanPredicate versionIdIn(List<Long> versionId)
    {
        return new BeanPredicate("ZFile_Version_Details", "VERSION_ID", versionId , 8);
    }

    public static BeanPredicate versionIdLessThanOrEqual(Long versionId)
    {
        return new BeanPredicate("ZFile_Version_Details", "VERSION_ID", versionId , 6);
    }

    public static BeanPredicate versionIdLessThan(Long versionId)
    {
        return new BeanPredicate("ZFile_Version_Details", "VERSION_ID", versionId , 7);
    }

    public static BeanPredicate versionIdNotEqual(Long versionId)
    {
        return new BeanPredicate("ZFile_Version_Details", "VERSION_ID", versionId , 1);
    }

    public static BeanPredicate versionIdNotIn(List<Long> versionId)
    {
        return new BeanPredicate("ZFile_Version_Details", "VERSION_ID", versionId , 9);
    }

    /**
     * VERSION factories take Double values, matching the Double casts in evaluate.
     */
    public static BeanPredicate versionEqual(Double version)
    {
        return new BeanPredicate("ZFile_Version_Details", "VERSION", version , 0);
    }

    public static BeanPredicate versionGreaterThanOrEqual(Double version)
    {
        return new BeanPredicate("ZFile_Version_Details", "VERSION", version , 4);
    }

    public static BeanPredicate versionGreaterThan(Double version)
    {
        return new BeanPredicate("ZFile_Version_Details", "VERSION", version , 5);
    }

    public static BeanPredicate versionIn(List<Double> version)
    {
        return new BeanPredicate("ZFile_Version_Details", "VERSION", version , 8);
    }

    public static BeanPredicate versionLessThanOrEqual(Double version)
    {
        return new BeanPredicate("ZFile_Version_Details", "VERSION", version , 6);
    }

    public static BeanPredicate versionLessThan(Double version)
    {
        return new BeanPredicate("ZFile_Version_Details", "VERSION", version , 7);
    }

    public static BeanPredicate versionNotEqual(Double version)
    {
        return new BeanPredicate("ZFile_Version_Details", "VERSION", version , 1);
    }

    public static BeanPredicate versionNotIn(List<Double> version)
    {
        return new BeanPredicate("ZFile_Version_Details", "VERSION", version , 9);
    }

    /**
     * These FILE_ID predicates test this table's column; updateRelations instead calls
     * ZFile_Path_Details.fileIdEqual to search the referenced beans.
     */
    public static BeanPredicate fileIdEqual(Long fileId)
    {
        return new BeanPredicate("ZFile_Version_Details", "FILE_ID", fileId , 0);
    }

    public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId)
    {
        return new BeanPredicate("ZFile_Version_Details", "FILE_ID", fileId , 4);
    }

    public static BeanPredicate fileIdGreaterThan(Long fileId)
    {
        return new BeanPredicate("ZFile_Version_Details", "FILE_ID", fileId , 5);
    }

    public static BeanPredicate fileIdIn(List<Long> fileId)
    {
        return new BeanPredicate("ZFile_Version_Details", "FILE_ID", fileId , 8);
    }

    public static BeanPredicate fileIdLessThanOrEqual(Long fileId)
    {
        return new BeanPredicate("ZFile_Version_Details", "FILE_ID", fileId , 6);
    }

    public static BeanPredicate fileIdLessThan(Long fileId)
    {
        return new BeanPredicate("ZFile_Version_Details", "FILE_ID", fileId , 7);
    }

    public static BeanPredicate fileIdNotEqual(Long fileId)
    {
        return new BeanPredicate("ZFile_Version_Details", "FILE_ID", fileId , 1);
    }

    public static BeanPredicate fileIdNotIn(List<Long> fileId)
    {
        return new BeanPredicate("ZFile_Version_Details", "FILE_ID", fileId , 9);
    }

    /**
     * BLOCK_ID predicates likewise test this table's column, while updateRelations uses
     * Block_Details.blockIdEqual.
     */
    public static BeanPredicate blockIdEqual(Long blockId)
    {
        return new BeanPredicate("ZFile_Version_Details", "BLOCK_ID", blockId , 0);
    }

    public static BeanPredicate blockIdGreaterThanOrEqual(Long blockId)
    {
        return new BeanPredicate("ZFile_Version_Details", "BLOCK_ID", blockId , 4);
    }

    public static BeanPredicate blockIdGreaterThan(Long blockId)
    {
        return new BeanPredicate("ZFile_Version_Details", "BLOCK_ID", blockId , 5);
    }

    public static BeanPredicate blockIdIn(List<Long> blockId)
    {
        return new BeanPredicate("ZFile_Version_Details", "BLOCK_ID", blockId , 8);
    }

    public static BeanPredicate blockIdLessThanOrEqual(Long blockId)
    {
        return new BeanPredicate("ZFile_Version_Details", "BLOCK_ID", blockId , 6);
    }

    public static BeanPredicate blockIdLessThan(Long blockId)
    {
        return new BeanPredicate("ZFile_Version_Details", "BLOCK_ID", blockId , 7);
    }

    public static BeanPredicate blockIdNotEqual(Long blockId)
    {
        return new BeanPredicate("ZFile_Version_Details", "BLOCK_ID", blockId , 1);
    }

    public static BeanPredicate blockIdNotIn(List<Long> blockId)
    {
        return new BeanPredicate("ZFile_Version_Details", "BLOCK_ID", blockId , 9);
    }

    /**
     * AUTHOR_ZUID has no referenced bean in this class, so these predicates filter on the raw Long
     * value.
     */
    public static BeanPredicate authorZuidEqual(Long authorZuid)
    {
        return new BeanPredicate("ZFile_Version_Details", "AUTHOR_ZUID", authorZuid , 0);
    }

    public static BeanPredicate authorZuidGreaterThanOrEqual(Long authorZuid)
    {
        return new BeanPredicate("ZFile_Version_Details", "AUTHOR_ZUID", authorZuid , 4);
    }

    public static BeanPredicate authorZuidGreaterThan(Long authorZuid)
    {
        return new BeanPredicate("ZFile_Version_Details", "AUTHOR_ZUID", authorZuid , 5);
    }

    public static BeanPredicate authorZuidIn(List<Long> authorZuid)
    {
        return new BeanPredicate("ZFile_Version_Details", "AUTHOR_ZUID", authorZuid , 8);
    }

    public static BeanPredicate authorZuidLessThanOrEqual(Long authorZuid)
    {
        return new BeanPredicate("ZFile_Version_Details", "AUTHOR_ZUID", authorZuid , 6);
    }

    public static BeanPredicate authorZuidLessThan(Long authorZuid)
    {
        return new BeanPredicate("ZFile_Version_Details", "AUTHOR_ZUID", authorZuid , 7);
    }

    public static BeanPredicate authorZuidNotEqual(Long authorZuid)
    {
        return new BeanPredicate("ZFile_Version_Details", "AUTHOR_ZUID", authorZuid , 1);
    }

    public static BeanPredicate authorZuidNotIn(List<Long> authorZuid)
    {
        return new BeanPredicate("ZFile_Version_Details", "AUTHOR_ZUID", authorZuid , 9);
    }

    /**
     * Builds a Join with ZFile_Path_Details as base and this table as reference, matching FILE_ID
     * to FILE_ID; joinType is passed through unchanged.
     */
    public static Join getFileIdJoin(int joinType)
    {
        String[] baseColumns = {"FILE_ID"};
        String[] refColumns = {"FILE_ID"};
        return new Join("ZFile_Path_Details","ZFile_Version_Details",baseColumns ,refColumns, joinType);
    }

    /**
     * Uses the same column pair with the two tables swapped, so this table becomes the base.
     */
    public static Join getReversedFileIdJoin(int joinType)
    {
        String[] refColumns = {"FILE_ID"};
        String[] baseColumns = {"FILE_ID"};
        return new Join("ZFile_Version_Details","ZFile_Path_Details",baseColumns ,refColumns, joinType);
    }

    /**
     * A null or empty alias falls back to the bare table; (t, "p", null) joins ZFile_Path_Details
     * aliased p to an unaliased ZFile_Version_Details.
     */
    public static Join getFileIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = {"FILE_ID"};
        String[] refColumns = {"FILE_ID"};
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("ZFile_Path_Details",baseTableAlias) : new Table("ZFile_Path_Details");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("ZFile_Version_Details",refTableAlias) : new Table("ZFile_Version_Details");
        return new Join(baseTable,refTable,baseColumns ,refColumns, joinType);
    }

    /**
     * Here baseTableAlias applies to this table and refTableAlias to ZFile_Path_Details, following
     * the swapped roles.
     */
    public static Join getReversedFileIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = {"FILE_ID"};
        String[] baseColumns = {"FILE_ID"};
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("ZFile_Path_Details",refTableAlias) : new Table("ZFile_Path_Details");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("ZFile_Version_Details",baseTableAlias) : new Table("ZFile_Version_Details");
        return new Join(baseTable,refTable,baseColumns ,refColumns, joinType);
    }

    /**
     * The BLOCK_ID joins mirror the FILE_ID ones, with Block_Details as the other table.
     */
    public static Join getBlockIdJoin(int joinType)
    {
        String[] baseColumns = {"BLOCK_ID"};
        String[] refColumns = {"BLOCK_ID"};
        return new Join("Block_Details","ZFile_Version_Details",baseColumns ,refColumns, joinType);
    }

    public static Join getReversedBlockIdJoin(int joinType)
    {
        String[] refColumns = {"BLOCK_ID"};
        String[] baseColumns = {"BLOCK_ID"};
        return new Join("ZFile_Version_Details","Block_Details",baseColumns ,refColumns, joinType);
    }

    public static Join getBlockIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = {"BLOCK_ID"};
        String[] refColumns = {"BLOCK_ID"};
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Block_Details",baseTableAlias) : new Table("Block_Details");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("ZFile_Version_Details",refTableAlias) : new Table("ZFile_Version_Details");
        return new Join(baseTable,refTable,baseColumns ,refColumns, joinType);
    }

    /**
     * As in the reversed FILE_ID form, the base alias names this table and the reference alias
     * names Block_Details.
     */
    public static Join getReversedBlockIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = {"BLOCK_ID"};
        String[] baseColumns = {"BLOCK_ID"};
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Block_Details",refTableAlias) : new Table("Block_Details");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("ZFile_Version_Details",baseTableAlias) : new Table("ZFile_Version_Details");
        return new Join(baseTable,refTable,baseColumns ,refColumns, joinType);
    }

}
