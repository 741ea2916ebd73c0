/*
 * Holds one row of the Bulk_Read_Job table as a mutable bean: nine nullable column values keyed by
 * JOB_ID, plus four linked parent beans. Values arrive from a persistence Row or a positional
 * EntityRow through update, after which updateRelations looks up the referenced view, user,
 * account and file entities in the owning EntityDataSet and records the links there. Column-name
 * dispatch in get and evaluate lets generic code read and filter the bean, while the static
 * factories build BeanPredicate filters and SQL Join objects for the same columns. Identity,
 * hashing and the key object depend on JOB_ID alone, and writeExternal and readExternal must keep
 * the same field order.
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
 * Implements Entity so an EntityDataSet can hold and index it, and Externalizable so it serialises
 * through writeExternal and readExternal; Java's Externalizable mechanism calls the public
 * no-argument constructor before readExternal fills the fields.
 */
public class Bulk_Read_Job implements Entity, Externalizable  
{

	/**
	 * Checked by Java serialization when a stream is read back; changing it makes streams written
	 * under the old value fail to deserialize into this class.
	 */
	static final long serialVersionUID =641338125L;
/**
 * Cache for hashCode(), where -1 means not computed yet. It is not serialized or copied, so a
 * deserialized or copied object starts uncomputed.
 */
private int hashCode = -1;
/**
 * The data set this bean belongs to; updateRelations resolves foreign keys through it, so it must
 * be set before that call whenever any of the four foreign-key ids is non-null.
 */
private EntityDataSet parentDataSet;
/**
 * Needed by Externalizable; a bean built this way has no data set until setParentDataSet is
 * called.
 */
public Bulk_Read_Job()
    {
       hashCode = -1;
    }

public Bulk_Read_Job(EntityDataSet parentDataSet)
    {
      this.parentDataSet = parentDataSet;
       hashCode = -1;
    }
     
/**
 * Copies the nine column values from another job but attaches the copy to the given data set. The
 * four relation beans and the cached hash are not carried over, so call updateRelations on the
 * copy if the links are needed; the Long, Integer and String references are shared, and those
 * types are immutable.
 */
public Bulk_Read_Job(EntityDataSet parentDataSet,Bulk_Read_Job bulk_Read_Job)
    {
      this.parentDataSet = parentDataSet;
       hashCode = -1;
       this.jobId = bulk_Read_Job.getJobId();
       this.viewId = bulk_Read_Job.getViewId();
       this.createdBy = bulk_Read_Job.getCreatedBy();
       this.createdTime = bulk_Read_Job.getCreatedTime();
       this.zcAccountId = bulk_Read_Job.getZcAccountId();
       this.fileName = bulk_Read_Job.getFileName();
       this.fileId = bulk_Read_Job.getFileId();
       this.fileExpiryTime = bulk_Read_Job.getFileExpiryTime();
       this.status = bulk_Read_Job.getStatus();
    }


    /**
     * Value key the data set uses to find a job by JOB_ID. It holds a primitive long, so it cannot
     * represent a null id, and its hash is fixed at construction.
     */
    public static class BulkReadJobEntityKey implements EntityKey 
    {
       
        
        private final long jobId;
        private final int hashCode;
        public BulkReadJobEntityKey(long jobId)
        {
          this.jobId = jobId;
          // Long.hashCode folds the two 32-bit halves together with XOR: id 5 hashes to 5, and id
          // 4294967296 (2^32) hashes to 1.
          hashCode = Long.hashCode(jobId);
        }
        @Override
        public boolean equals (Object object)
        {
            if(this == object)
            {
                return true;
            }
          
            // Comparing getClass rather than using instanceof means an instance of a subclass
            // never equals this key, which keeps equals symmetric.
            if( object == null || getClass() != object.getClass() )
            {
                return false;
            }
            
            BulkReadJobEntityKey passedEntityKey = ((BulkReadJobEntityKey) object);
          
           if( this.jobId != passedEntityKey.jobId)
            {
                return false;
            }
          
            return true;
        }
        
        @Override
        public int hashCode() 
        {
           return this.hashCode;
        }
        
        @Override
        public String toString()
        {
          StringBuilder sb =  new StringBuilder();
          // Prints just the id in brackets, for example [42].
          sb.append("[").append(this.jobId).append("]");
          return sb.toString();
        }
    }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet)
  {
     // Delegates to the copy constructor, so the copy shares column values but has no relation
     // beans until updateRelations runs on it.
     return new Bulk_Read_Job(parentDataSet,this);
  }

  @Override
  public String getTableNameInDataBase()
  {
    // Both update methods compare incoming rows against this exact name and reject any other
    // table.
    return "Bulk_Read_Job";
  }

  @Override
  public EntityDataSet getParentDataSet()
  {
    return this.parentDataSet;
  }

  /**
   * Only re-points this bean; relation beans already linked, and the relation indexes recorded in
   * the previous data set, are left as they were.
   */
  @Override
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }

  @Override
  public EntityKey getPrimaryKey()
  {
     // Unboxes jobId into the key's long, so calling this while jobId is still null throws
     // NullPointerException.
     return new BulkReadJobEntityKey(this.jobId);
  }

     
  @Override
  public  Row getRowWithPK( )
  {
     // Only JOB_ID is set, giving a row that identifies the record without carrying its other
     // columns.
     Row row =  new Row( "Bulk_Read_Job" );
     row.set( "JOB_ID" , this.jobId );

    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria ()
  {
    Criteria pkCriteria = null;

    Column JOB_IDColumn = new Column("Bulk_Read_Job" , "JOB_ID");
    // Operator code 0 is the same code jobIdEqual passes to BeanPredicate, so this criteria
    // matches the stored jobId.
    pkCriteria = new Criteria( JOB_IDColumn , this.jobId , 0 );

    return pkCriteria;
  }

  /**
   * Single-column key list used by isPrimaryKey; getPKColumnDetails returns this array itself, not
   * a copy.
   */
  private static String[] pkColumns = { "JOB_ID" };

   /**
    * Column values are boxed so each can be null for unset; null is what the 'p' marker in
    * serialization stands for and what equals and updateRelations check before using a value.
    */
   private Long jobId;
  private Long viewId;
  private Long createdBy;
  private Long createdTime;
  private Long zcAccountId;
  private String fileName;
  private Long fileId;
  private Long fileExpiryTime;
  private Integer status;

 /**
  * Parent entities linked through the id columns above, filled only by updateRelations or the bean
  * setters; they are not serialized, copied, printed by toString or compared by equals.
  */
 private AppCreator_Views viewIdBean;
 private MyUsers createdByBean;
 private ZC_Account zcAccountIdBean;
 private DFile_Path_Details fileIdBean;

  public static String[] getPKColumnDetails()
  {
    return pkColumns;
  }

  /**
   * True only if every supplied name is in pkColumns: isPrimaryKey("JOB_ID") is true,
   * isPrimaryKey("JOB_ID", "VIEW_ID") is false, and a call with no names is true because the loop
   * never runs. ArrayUtils.contains matches exactly, so case must agree.
   */
  public static boolean isPrimaryKey(String... columnNames)
  {
    for( int i = 0; i < columnNames.length; i++ )
    {
      if( !ArrayUtils.contains(pkColumns, columnNames[i]) )
      {
        return false;
      }
    }
    return true;
  }

  @Override
  public Object get(String column)
  {
    
    // Names are compared exactly and case-sensitively; an unknown name returns null, which looks
    // the same as a known column whose value is unset.
    if ("JOB_ID".equals(column) )
    {
      return this.getJobId();
    }
    else if ("VIEW_ID".equals(column) )
    {
      return this.getViewId();
    }
    else if ("CREATED_BY".equals(column) )
    {
      return this.getCreatedBy();
    }
    else if ("CREATED_TIME".equals(column) )
    {
      return this.getCreatedTime();
    }
    else if ("ZC_ACCOUNT_ID".equals(column) )
    {
      return this.getZcAccountId();
    }
    else if ("FILE_NAME".equals(column) )
    {
      return this.getFileName();
    }
    else if ("FILE_ID".equals(column) )
    {
      return this.getFileId();
    }
    else if ("FILE_EXPIRY_TIME".equals(column) )
    {
      return this.getFileExpiryTime();
    }
    else if ("STATUS".equals(column) )
    {
      return this.getStatus();
    }
    else
    {
      return null;
    }
	
  }


  /**
   * None of the setters that follow resets the cached hash, so once hashCode() has cached a value,
   * a later setJobId does not change what hashCode() returns.
   */
  public void setJobId(Long jobId)
  {
   this.jobId = jobId;
  }
  public Long getJobId()
  {
   return this.jobId;
  }

  public void setViewId(Long viewId)
  {
   this.viewId = viewId;
  }
  public Long getViewId()
  {
   return this.viewId;
  }

  public void setCreatedBy(Long createdBy)
  {
   this.createdBy = createdBy;
  }
  public Long getCreatedBy()
  {
   return this.createdBy;
  }

  public void setCreatedTime(Long createdTime)
  {
   this.createdTime = createdTime;
  }
  public Long getCreatedTime()
  {
   return this.createdTime;
  }

  public void setZcAccountId(Long zcAccountId)
  {
   this.zcAccountId = zcAccountId;
  }
  public Long getZcAccountId()
  {
   return this.zcAccountId;
  }

  public void setFileName(String fileName)
  {
   this.fileName = fileName;
  }
  public String getFileName()
  {
   return this.fileName;
  }

  public void setFileId(Long fileId)
  {
   this.fileId = fileId;
  }
  public Long getFileId()
  {
   return this.fileId;
  }

  public void setFileExpiryTime(Long fileExpiryTime)
  {
   this.fileExpiryTime = fileExpiryTime;
  }
  public Long getFileExpiryTime()
  {
   return this.fileExpiryTime;
  }

  public void setStatus(Integer status)
  {
   this.status = status;
  }
  public Integer getStatus()
  {
   return this.status;
  }

  /**
   * Relation beans are normally filled by updateRelations; setting one by hand changes neither the
   * matching id field nor the data set's relation index.
   */
  public void setViewIdBean(AppCreator_Views viewIdBean)
  {
    this.viewIdBean = viewIdBean;
  }
  public AppCreator_Views getViewIdBean()
  {
    return this.viewIdBean;
  }

  public void setCreatedByBean(MyUsers createdByBean)
  {
    this.createdByBean = createdByBean;
  }
  public MyUsers getCreatedByBean()
  {
    return this.createdByBean;
  }

  public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
  {
    this.zcAccountIdBean = zcAccountIdBean;
  }
  public ZC_Account getZcAccountIdBean()
  {
    return this.zcAccountIdBean;
  }

  public void setFileIdBean(DFile_Path_Details fileIdBean)
  {
    this.fileIdBean = fileIdBean;
  }
  public DFile_Path_Details getFileIdBean()
  {
    return this.fileIdBean;
  }

  /**
   * Wraps the single JOB_ID equality in commons-collections allPredicate, which passes only when
   * every member passes; with one member it behaves like jobIdEqual alone.
   */
  public static Predicate getPKPredicate(Long jobId)
  {
     return PredicateUtils.allPredicate(new Predicate[]{jobIdEqual(jobId)});
  }

  /**
   * Overwrites all nine fields from a persistence Row. A null row is ignored, and a row from
   * another table is rejected before any field changes. Each cast needs the column to hold exactly
   * the type shown, otherwise ClassCastException is thrown after the earlier fields have already
   * been set.
   */
  public void update(Row row) throws DataAccessException,IllegalArgumentException
  {
     if ( row == null )
     {
       return;
     }
    if( ! (row.getOriginalTableName().equals(getTableNameInDataBase())) )
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }

    setJobId( (Long) row.get( "JOB_ID" ) );
    setViewId( (Long) row.get( "VIEW_ID" ) );
    setCreatedBy( (Long) row.get( "CREATED_BY" ) );
    setCreatedTime( (Long) row.get( "CREATED_TIME" ) );
    setZcAccountId( (Long) row.get( "ZC_ACCOUNT_ID" ) );
    setFileName( (String) row.get( "FILE_NAME" ) );
    setFileId( (Long) row.get( "FILE_ID" ) );
    setFileExpiryTime( (Long) row.get( "FILE_EXPIRY_TIME" ) );
    setStatus( (Integer) row.get( "STATUS" ) );

    
  }

  /**
   * Reads by position: 0 JOB_ID, 1 VIEW_ID, 2 CREATED_BY, 3 CREATED_TIME, 4 ZC_ACCOUNT_ID, 5
   * FILE_NAME, 6 FILE_ID, 7 FILE_EXPIRY_TIME, 8 STATUS. This is the same order used by toString
   * and serialization, so reordering columns means changing every one of these places.
   */
  public void update( EntityRow row ) throws SQLException
  {
    if ( row == null )
    {
      return;
    }

    if ( !(row.getTableName().equals(getTableNameInDataBase())) )
    {
      // Thrown as an unchecked IllegalArgumentException even though the method declares only
      // SQLException.
      throw new IllegalArgumentException("Table names do not match");
    }

    // When all values are present every field is overwritten in one pass. Otherwise only the
    // positions the row reports as present are written, so a row carrying just positions 0 and 8
    // changes jobId and status and keeps the other seven fields.
    if ( row.allColumnValuesPresent() )
    {
      setJobId( (Long)row.get(0) );
      setViewId( (Long)row.get(1) );
      setCreatedBy( (Long)row.get(2) );
      setCreatedTime( (Long)row.get(3) );
      setZcAccountId( (Long)row.get(4) );
      setFileName( (String)row.get(5) );
      setFileId( (Long)row.get(6) );
      setFileExpiryTime( (Long)row.get(7) );
      setStatus( (Integer)row.get(8) );

    }
    else
    {
     if ( row.isColumnValuePresent(0) )
     {
      setJobId( (Long)row.get(0) );
     }
     if ( row.isColumnValuePresent(1) )
     {
      setViewId( (Long)row.get(1) );
     }
     if ( row.isColumnValuePresent(2) )
     {
      setCreatedBy( (Long)row.get(2) );
     }
     if ( row.isColumnValuePresent(3) )
     {
      setCreatedTime( (Long)row.get(3) );
     }
     if ( row.isColumnValuePresent(4) )
     {
      setZcAccountId( (Long)row.get(4) );
     }
     if ( row.isColumnValuePresent(5) )
     {
      setFileName( (String)row.get(5) );
     }
     if ( row.isColumnValuePresent(6) )
     {
      setFileId( (Long)row.get(6) );
     }
     if ( row.isColumnValuePresent(7) )
     {
      setFileExpiryTime( (Long)row.get(7) );
     }
     if ( row.isColumnValuePresent(8) )
     {
      setStatus( (Integer)row.get(8) );
     }
    }
  }

  /**
   * Resolves each of the four foreign-key ids against the parent data set. For every match it
   * stores the entity in its bean field and registers this job under that entity's relation index
   * for the column. A null id or a failed lookup leaves the existing bean untouched rather than
   * clearing it. Call it after update so the id fields hold current values.
   */
  public void updateRelations()
  {
		AppCreator_Views bulkReadJobFkEntity = null;
		if (viewId != null) 
		{
			// When VIEW_ID is the key of AppCreator_Views a direct key lookup is used; otherwise
			// the data set is searched with an equality predicate on that column.
			if(AppCreator_Views.isPrimaryKey("VIEW_ID"))
			{
				AppCreator_Views.AppCreatorViewsEntityKey key =  new AppCreator_Views.AppCreatorViewsEntityKey(viewId);
				bulkReadJobFkEntity = (AppCreator_Views) this.parentDataSet.getEntity("AppCreator_Views", key );
			}
			else
			{
			    BeanPredicate bulkReadJobFkPredicate = AppCreator_Views.viewIdEqual( viewId);
			    bulkReadJobFkEntity = (AppCreator_Views)this.parentDataSet.getEntity(bulkReadJobFkPredicate);
			}
		}
		if (bulkReadJobFkEntity != null) 
		{
			  this.setViewIdBean( bulkReadJobFkEntity);
			  this.parentDataSet.updateRelationIndex(bulkReadJobFkEntity, this, "VIEW_ID");
		}
		// Same pattern for CREATED_BY, which points at MyUsers.USER_ID rather than at a column of
		// the same name.
		MyUsers bulkReadJobFk1Entity = null;
		if (createdBy != null) 
		{
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key =  new MyUsers.MyUsersEntityKey(createdBy);
				bulkReadJobFk1Entity = (MyUsers) this.parentDataSet.getEntity("MyUsers", key );
			}
			else
			{
			    BeanPredicate bulkReadJobFk1Predicate = MyUsers.userIdEqual( createdBy);
			    bulkReadJobFk1Entity = (MyUsers)this.parentDataSet.getEntity(bulkReadJobFk1Predicate);
			}
		}
		if (bulkReadJobFk1Entity != null) 
		{
			  this.setCreatedByBean( bulkReadJobFk1Entity);
			  this.parentDataSet.updateRelationIndex(bulkReadJobFk1Entity, this, "CREATED_BY");
		}
		// Same pattern for ZC_ACCOUNT_ID against ZC_Account.
		ZC_Account bulkReadJobFk2Entity = null;
		if (zcAccountId != null) 
		{
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				ZC_Account.ZCAccountEntityKey key =  new ZC_Account.ZCAccountEntityKey(zcAccountId);
				bulkReadJobFk2Entity = (ZC_Account) this.parentDataSet.getEntity("ZC_Account", key );
			}
			else
			{
			    BeanPredicate bulkReadJobFk2Predicate = ZC_Account.zcAccountIdEqual( zcAccountId);
			    bulkReadJobFk2Entity = (ZC_Account)this.parentDataSet.getEntity(bulkReadJobFk2Predicate);
			}
		}
		if (bulkReadJobFk2Entity != null) 
		{
			  this.setZcAccountIdBean( bulkReadJobFk2Entity);
			  this.parentDataSet.updateRelationIndex(bulkReadJobFk2Entity, this, "ZC_ACCOUNT_ID");
		}
		// Same pattern for FILE_ID against DFile_Path_Details.
		DFile_Path_Details bulkReadJobFk3Entity = null;
		if (fileId != null) 
		{
			if(DFile_Path_Details.isPrimaryKey("FILE_ID"))
			{
				DFile_Path_Details.DFilePathDetailsEntityKey key =  new DFile_Path_Details.DFilePathDetailsEntityKey(fileId);
				bulkReadJobFk3Entity = (DFile_Path_Details) this.parentDataSet.getEntity("DFile_Path_Details", key );
			}
			else
			{
			    BeanPredicate bulkReadJobFk3Predicate = DFile_Path_Details.fileIdEqual( fileId);
			    bulkReadJobFk3Entity = (DFile_Path_Details)this.parentDataSet.getEntity(bulkReadJobFk3Predicate);
			}
		}
		if (bulkReadJobFk3Entity != null) 
		{
			  this.setFileIdBean( bulkReadJobFk3Entity);
			  this.parentDataSet.updateRelationIndex(bulkReadJobFk3Entity, this, "FILE_ID");
		}
  }

 
  /**
   * Tests one column against a value using the operator codes the static factories below pass to
   * BeanPredicate: 0 equal, 1 not equal, 4 greater-or-equal, 5 greater, 6 less-or-equal, 7 less, 8
   * in, 9 not in, and for FILE_NAME also 10 starts-with, 11 ends-with, 12 contains, 13
   * not-contains. Any other code, including 2 and 3, returns false, and so does an unknown column.
   */
  public  boolean evaluate(String column , Object value , int operator)
  {
    
    if ("JOB_ID".equals(column) )
    {
      switch (operator){
         case 0:
         // Codes 0 and 1 pass the value uncast. The other codes cast it, so a value of the wrong
         // type, such as an Integer for a Long column or a single value for code 8, raises
         // ClassCastException instead of returning false.
         return BeanPredicateUtil.equal(this.getJobId(), value);
         case 1:
         return BeanPredicateUtil.notEqual(this.getJobId(), value);
         case 4:
         return BeanPredicateUtil.greaterThanOrEqual(this.getJobId(), (Long)value);
         case 5:
         return BeanPredicateUtil.greaterThan(this.getJobId(), (Long)value);
         case 6:
         return BeanPredicateUtil.lessThanOrEqual(this.getJobId(), (Long)value);
         case 7:
         return BeanPredicateUtil.lessThan(this.getJobId(), (Long)value);
         case 8:
         // For codes 8 and 9 the value must be a Collection; for example evaluate("JOB_ID",
         // List.of(3L, 7L), 8) on a job with id 7 hands 7 and that list to BeanPredicateUtil.in.
         return BeanPredicateUtil.in(this.getJobId(), (Collection<Long>)value);
         case 9:
         return BeanPredicateUtil.notIn(this.getJobId(), (Collection<Long>)value);
      }
      return false;
    }
    else if ("VIEW_ID".equals(column) )
    {
      switch (operator){
         case 0:
         return BeanPredicateUtil.equal(this.getViewId(), value);
         case 1:
         return BeanPredicateUtil.notEqual(this.getViewId(), value);
         case 4:
         return BeanPredicateUtil.greaterThanOrEqual(this.getViewId(), (Long)value);
         case 5:
         return BeanPredicateUtil.greaterThan(this.getViewId(), (Long)value);
         case 6:
         return BeanPredicateUtil.lessThanOrEqual(this.getViewId(), (Long)value);
         case 7:
         return BeanPredicateUtil.lessThan(this.getViewId(), (Long)value);
         case 8:
         return BeanPredicateUtil.in(this.getViewId(), (Collection<Long>)value);
         case 9:
         return BeanPredicateUtil.notIn(this.getViewId(), (Collection<Long>)value);
      }
      return false;
    }
    else if ("CREATED_BY".equals(column) )
    {
      switch (operator){
         case 0:
         return BeanPredicateUtil.equal(this.getCreatedBy(), value);
         case 1:
         return BeanPredicateUtil.notEqual(this.getCreatedBy(), value);
         case 4:
         return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(), (Long)value);
         case 5:
         return BeanPredicateUtil.greaterThan(this.getCreatedBy(), (Long)value);
         case 6:
         return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(), (Long)value);
         case 7:
         return BeanPredicateUtil.lessThan(this.getCreatedBy(), (Long)value);
         case 8:
         return BeanPredicateUtil.in(this.getCreatedBy(), (Collection<Long>)value);
         case 9:
         return BeanPredicateUtil.notIn(this.getCreatedBy(), (Collection<Long>)value);
      }
      return false;
    }
    else if ("CREATED_TIME".equals(column) )
    {
      switch (operator){
         case 0:
         return BeanPredicateUtil.equal(this.getCreatedTime(), value);
         case 1:
         return BeanPredicateUtil.notEqual(this.getCreatedTime(), value);
         case 4:
         return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedTime(), (Long)value);
         case 5:
         return BeanPredicateUtil.greaterThan(this.getCreatedTime(), (Long)value);
         case 6:
         return BeanPredicateUtil.lessThanOrEqual(this.getCreatedTime(), (Long)value);
         case 7:
         return BeanPredicateUtil.lessThan(this.getCreatedTime(), (Long)value);
         case 8:
         return BeanPredicateUtil.in(this.getCreatedTime(), (Collection<Long>)value);
         case 9:
         return BeanPredicateUtil.notIn(this.getCreatedTime(), (Collection<Long>)value);
      }
      return false;
    }
    else if ("ZC_ACCOUNT_ID".equals(column) )
    {
      switch (operator){
         case 0:
         return BeanPredicateUtil.equal(this.getZcAccountId(), value);
         case 1:
         return BeanPredicateUtil.notEqual(this.getZcAccountId(), value);
         case 4:
         return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(), (Long)value);
         case 5:
         return BeanPredicateUtil.greaterThan(this.getZcAccountId(), (Long)value);
         case 6:
         return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(), (Long)value);
         case 7:
         return BeanPredicateUtil.lessThan(this.getZcAccountId(), (Long)value);
         case 8:
         return BeanPredicateUtil.in(this.getZcAccountId(), (Collection<Long>)value);
         case 9:
         return BeanPredicateUtil.notIn(this.getZcAccountId(), (Collection<Long>)value);
      }
      return false;
    }
    else if ("FILE_NAME".equals(column) )
    {
      switch (operator){
         case 0:
         return BeanPredicateUtil.equal(this.getFileName(), value);
         case 1:
         return BeanPredicateUtil.notEqual(this.getFileName(), value);
         case 4:
         // The FILE_NAME range codes 4 to 7 need a String value and are handled here, even though
         // no fileName factory below builds them.
         return BeanPredicateUtil.greaterThanOrEqual(this.getFileName(), (String)value);
         case 5:
         return BeanPredicateUtil.greaterThan(this.getFileName(), (String)value);
         case 6:
         return BeanPredicateUtil.lessThanOrEqual(this.getFileName(), (String)value);
         case 7:
         return BeanPredicateUtil.lessThan(this.getFileName(), (String)value);
         case 8:
         return BeanPredicateUtil.in(this.getFileName(), (Collection<String>)value);
         case 9:
         return BeanPredicateUtil.notIn(this.getFileName(), (Collection<String>)value);
         case 10:
         return BeanPredicateUtil.startsWith(this.getFileName(), (String)value);
         case 11:
         return BeanPredicateUtil.endsWith(this.getFileName(), (String)value);
         case 12:
         return BeanPredicateUtil.contains(this.getFileName(), (String)value);
         case 13:
         return BeanPredicateUtil.notContains(this.getFileName(), (String)value);
      }
      return false;
    }
    else if ("FILE_ID".equals(column) )
    {
      switch (operator){
         case 0:
         return BeanPredicateUtil.equal(this.getFileId(), value);
         case 1:
         return BeanPredicateUtil.notEqual(this.getFileId(), value);
         case 4:
         return BeanPredicateUtil.greaterThanOrEqual(this.getFileId(), (Long)value);
         case 5:
         return BeanPredicateUtil.greaterThan(this.getFileId(), (Long)value);
         case 6:
         return BeanPredicateUtil.lessThanOrEqual(this.getFileId(), (Long)value);
         case 7:
         return BeanPredicateUtil.lessThan(this.getFileId(), (Long)value);
         case 8:
         return BeanPredicateUtil.in(this.getFileId(), (Collection<Long>)value);
         case 9:
         return BeanPredicateUtil.notIn(this.getFileId(), (Collection<Long>)value);
      }
      return false;
    }
    else if ("FILE_EXPIRY_TIME".equals(column) )
    {
      switch (operator){
         case 0:
         return BeanPredicateUtil.equal(this.getFileExpiryTime(), value);
         case 1:
         return BeanPredicateUtil.notEqual(this.getFileExpiryTime(), value);
         case 4:
         return BeanPredicateUtil.greaterThanOrEqual(this.getFileExpiryTime(), (Long)value);
         case 5:
         return BeanPredicateUtil.greaterThan(this.getFileExpiryTime(), (Long)value);
         case 6:
         return BeanPredicateUtil.lessThanOrEqual(this.getFileExpiryTime(), (Long)value);
         case 7:
         return BeanPredicateUtil.lessThan(this.getFileExpiryTime(), (Long)value);
         case 8:
         return BeanPredicateUtil.in(this.getFileExpiryTime(), (Collection<Long>)value);
         case 9:
         return BeanPredicateUtil.notIn(this.getFileExpiryTime(), (Collection<Long>)value);
      }
      return false;
    }
    else if ("STATUS".equals(column) )
    {
      switch (operator){
         case 0:
         return BeanPredicateUtil.equal(this.getStatus(), value);
         case 1:
         return BeanPredicateUtil.notEqual(this.getStatus(), value);
         case 4:
         // STATUS is the one Integer column, so its range and membership codes cast to Integer and
         // Collection<Integer>; passing 2L instead of 2 fails the cast.
         return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(), (Integer)value);
         case 5:
         return BeanPredicateUtil.greaterThan(this.getStatus(), (Integer)value);
         case 6:
         return BeanPredicateUtil.lessThanOrEqual(this.getStatus(), (Integer)value);
         case 7:
         return BeanPredicateUtil.lessThan(this.getStatus(), (Integer)value);
         case 8:
         return BeanPredicateUtil.in(this.getStatus(), (Collection<Integer>)value);
         case 9:
         return BeanPredicateUtil.notIn(this.getStatus(), (Collection<Integer>)value);
      }
      return false;
    }
    else
    {
      return false;
    }

  }

  /**
   * Two jobs are equal when their JOB_ID values are equal or both null, so two jobs with no id
   * compare equal; all other columns are ignored. Because instanceof is used, a subclass instance
   * can equal a Bulk_Read_Job.
   */
  @Override
  public boolean equals (Object object) 
  {
    if ( object == null )
    {
        return false;
    }
    if ( this == object )
    {
        return true;
    }
    if ( !( object instanceof Bulk_Read_Job ) )
    {
        return false;
    }

    Bulk_Read_Job passedBulk_Read_Job = (Bulk_Read_Job) object;

    boolean isPassedJobIdNull = passedBulk_Read_Job.getJobId() == null;

    boolean isThisJobIdNull = this.jobId == null;


    if ( !isPassedJobIdNull && !isThisJobIdNull )
     {
       if(!passedBulk_Read_Job.getJobId().equals(this.jobId))
       {
           return false;
       }
     }
     else if ( isPassedJobIdNull != isThisJobIdNull )
     {
      return false;
     }
      return true;
  }

  /**
   * Adds jobId's hash to the starting -1 once and caches the result: id 5 gives -1 + 5 = 4. While
   * jobId is null the field stays -1 and the check repeats on every call. Id 0 gives -1 + 0 = -1,
   * so it is also rechecked each time and still returns -1.
   */
  @Override
  public int hashCode()
  {
   if(hashCode == -1)
   {
       if(this.jobId != null ) 
       {
          this.hashCode +=this.jobId.hashCode();
       }
   }
   return this.hashCode;
  }

  @Override
  public String toString()
  {
    // Produces for example Bulk_Read_Job={JOB_ID=7,VIEW_ID=null,...,STATUS=2}; unset columns print
    // as null and relation beans are not included.
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase()).append(equal).append("{");
    sb.append("JOB_ID").append(equal).append(getJobId());
    sb.append(comma);
    sb.append("VIEW_ID").append(equal).append(getViewId());
    sb.append(comma);
    sb.append("CREATED_BY").append(equal).append(getCreatedBy());
    sb.append(comma);
    sb.append("CREATED_TIME").append(equal).append(getCreatedTime());
    sb.append(comma);
    sb.append("ZC_ACCOUNT_ID").append(equal).append(getZcAccountId());
    sb.append(comma);
    sb.append("FILE_NAME").append(equal).append(getFileName());
    sb.append(comma);
    sb.append("FILE_ID").append(equal).append(getFileId());
    sb.append(comma);
    sb.append("FILE_EXPIRY_TIME").append(equal).append(getFileExpiryTime());
    sb.append(comma);
    sb.append("STATUS").append(equal).append(getStatus());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Writes the nine columns in a fixed order, each as a one-byte marker: 'p' alone for null, or
   * 's' followed by the value. A job with only jobId 7 set therefore writes 's', the eight bytes
   * of 7, and then eight 'p' bytes. parentDataSet, the relation beans and the hash cache are not
   * written.
   */
  @Override
  public void writeExternal(ObjectOutput out) throws IOException
  {
        if( this.jobId == null)
         {
           out.writeByte('p'); 
         }
         else
        { 
          out.writeByte('s'); 
          out.writeLong( this.jobId );
        }
        if( this.viewId == null)
         {
           out.writeByte('p'); 
         }
         else
        { 
          out.writeByte('s'); 
          out.writeLong( this.viewId );
        }
        if( this.createdBy == null)
         {
           out.writeByte('p'); 
         }
         else
        { 
          out.writeByte('s'); 
          out.writeLong( this.createdBy );
        }
        if( this.createdTime == null)
         {
           out.writeByte('p'); 
         }
         else
        { 
          out.writeByte('s'); 
          out.writeLong( this.createdTime );
        }
        if( this.zcAccountId == null)
         {
           out.writeByte('p'); 
         }
         else
        { 
          out.writeByte('s'); 
          out.writeLong( this.zcAccountId );
        }
        if( this.fileName == null)
         {
           out.writeByte('p'); 
         }
         else
        { 
          out.writeByte('s'); 
          // writeUTF uses modified UTF-8 behind a two-byte length prefix, so a file name whose
          // encoded form exceeds 65535 bytes throws UTFDataFormatException.
          out.writeUTF( this.fileName );
        }
        if( this.fileId == null)
         {
           out.writeByte('p'); 
         }
         else
        { 
          out.writeByte('s'); 
          out.writeLong( this.fileId );
        }
        if( this.fileExpiryTime == null)
         {
           out.writeByte('p'); 
         }
         else
        { 
          out.writeByte('s'); 
          out.writeLong( this.fileExpiryTime );
        }
        if( this.status == null)
         {
           out.writeByte('p'); 
         }
         else
        { 
          out.writeByte('s'); 
          // status is written as a 4-byte int, not the 8-byte long used for the other numeric
          // columns, so readExternal must read it with readInt.
          out.writeInt( this.status );
        }
      
  }

  /**
   * Reads the fields back in exactly the order writeExternal wrote them, and treats any marker
   * other than 'p' as meaning a value follows. A field whose marker is 'p' is not assigned and
   * keeps what the object already held, which is null after the no-argument constructor.
   */
  @Override
  public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException
  {
        if(in.readByte() != 'p')
     { 
           this.jobId = in.readLong();
     }
        if(in.readByte() != 'p')
     { 
           this.viewId = in.readLong();
     }
        if(in.readByte() != 'p')
     { 
           this.createdBy = in.readLong();
     }
        if(in.readByte() != 'p')
     { 
           this.createdTime = in.readLong();
     }
        if(in.readByte() != 'p')
     { 
           this.zcAccountId = in.readLong();
     }
        if(in.readByte() != 'p')
     { 
           this.fileName = in.readUTF();
     }
        if(in.readByte() != 'p')
     { 
           this.fileId = in.readLong();
     }
        if(in.readByte() != 'p')
     { 
           this.fileExpiryTime = in.readLong();
     }
        if(in.readByte() != 'p')
     { 
           this.status = in.readInt();
     }
  }


  /**
   * Each factory below builds a BeanPredicate on this table for one column and one operator code,
   * using the codes that evaluate interprets; for example jobIdEqual(42L) carries JOB_ID, 42 and
   * code 0.
   */
  public static BeanPredicate jobIdEqual(Long jobId )
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "JOB_ID" , jobId , 0 );
  }

  public static BeanPredicate jobIdGreaterThanOrEqual(Long jobId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "JOB_ID" , jobId , 4 );
  }

  public static BeanPredicate jobIdGreaterThan(Long jobId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "JOB_ID" , jobId , 5 );
  }

  /**
   * The In and NotIn variants take a List and use codes 8 and 9, matching the Collection casts in
   * evaluate.
   */
  public static BeanPredicate jobIdIn(List<Long> jobId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "JOB_ID" , jobId , 8 );
  }

  public static BeanPredicate jobIdLessThanOrEqual(Long jobId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "JOB_ID" , jobId , 6 );
  }

  public static BeanPredicate jobIdLessThan(Long jobId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "JOB_ID" , jobId , 7 );
  }

  public static BeanPredicate jobIdNotEqual(Long jobId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "JOB_ID" , jobId , 1 );
  }

  public static BeanPredicate jobIdNotIn(List<Long> jobId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "JOB_ID" , jobId , 9 );
  }


  public static BeanPredicate viewIdEqual(Long viewId )
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "VIEW_ID" , viewId , 0 );
  }

  public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "VIEW_ID" , viewId , 4 );
  }

  public static BeanPredicate viewIdGreaterThan(Long viewId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "VIEW_ID" , viewId , 5 );
  }

  public static BeanPredicate viewIdIn(List<Long> viewId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "VIEW_ID" , viewId , 8 );
  }

  public static BeanPredicate viewIdLessThanOrEqual(Long viewId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "VIEW_ID" , viewId , 6 );
  }

  public static BeanPredicate viewIdLessThan(Long viewId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "VIEW_ID" , viewId , 7 );
  }

  public static BeanPredicate viewIdNotEqual(Long viewId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "VIEW_ID" , viewId , 1 );
  }

  public static BeanPredicate viewIdNotIn(List<Long> viewId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "VIEW_ID" , viewId , 9 );
  }


  public static BeanPredicate createdByEqual(Long createdBy )
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "CREATED_BY" , createdBy , 0 );
  }

  public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "CREATED_BY" , createdBy , 4 );
  }

  public static BeanPredicate createdByGreaterThan(Long createdBy)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "CREATED_BY" , createdBy , 5 );
  }

  public static BeanPredicate createdByIn(List<Long> createdBy)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "CREATED_BY" , createdBy , 8 );
  }

  public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "CREATED_BY" , createdBy , 6 );
  }

  public static BeanPredicate createdByLessThan(Long createdBy)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "CREATED_BY" , createdBy , 7 );
  }

  public static BeanPredicate createdByNotEqual(Long createdBy)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "CREATED_BY" , createdBy , 1 );
  }

  public static BeanPredicate createdByNotIn(List<Long> createdBy)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "CREATED_BY" , createdBy , 9 );
  }


  public static BeanPredicate createdTimeEqual(Long createdTime )
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "CREATED_TIME" , createdTime , 0 );
  }

  public static BeanPredicate createdTimeGreaterThanOrEqual(Long createdTime)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "CREATED_TIME" , createdTime , 4 );
  }

  public static BeanPredicate createdTimeGreaterThan(Long createdTime)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "CREATED_TIME" , createdTime , 5 );
  }

  public static BeanPredicate createdTimeIn(List<Long> createdTime)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "CREATED_TIME" , createdTime , 8 );
  }

  public static BeanPredicate createdTimeLessThanOrEqual(Long createdTime)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "CREATED_TIME" , createdTime , 6 );
  }

  public static BeanPredicate createdTimeLessThan(Long createdTime)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "CREATED_TIME" , createdTime , 7 );
  }

  public static BeanPredicate createdTimeNotEqual(Long createdTime)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "CREATED_TIME" , createdTime , 1 );
  }

  public static BeanPredicate createdTimeNotIn(List<Long> createdTime)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "CREATED_TIME" , createdTime , 9 );
  }


  public static BeanPredicate zcAccountIdEqual(Long zcAccountId )
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "ZC_ACCOUNT_ID" , zcAccountId , 0 );
  }

  public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "ZC_ACCOUNT_ID" , zcAccountId , 4 );
  }

  public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "ZC_ACCOUNT_ID" , zcAccountId , 5 );
  }

  public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "ZC_ACCOUNT_ID" , zcAccountId , 8 );
  }

  public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "ZC_ACCOUNT_ID" , zcAccountId , 6 );
  }

  public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "ZC_ACCOUNT_ID" , zcAccountId , 7 );
  }

  public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "ZC_ACCOUNT_ID" , zcAccountId , 1 );
  }

  public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "ZC_ACCOUNT_ID" , zcAccountId , 9 );
  }


  /**
   * FILE_NAME gets the text operators 10 to 13 with a single String, plus equality and membership;
   * there are no range factories for it.
   */
  public static BeanPredicate fileNameContains(String fileName )
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "FILE_NAME" , fileName , 12 );
  }

  public static BeanPredicate fileNameEndsWith(String fileName)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "FILE_NAME" , fileName , 11 );
  }

  public static BeanPredicate fileNameNotContains(String fileName)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "FILE_NAME" , fileName , 13 );
  }

  public static BeanPredicate fileNameStartsWith(String fileName)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "FILE_NAME" , fileName , 10 );
  }

  public static BeanPredicate fileNameEqual(String fileName)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "FILE_NAME" , fileName , 0 );
  }

  public static BeanPredicate fileNameIn(List<String> fileName)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "FILE_NAME" , fileName , 8 );
  }

  public static BeanPredicate fileNameNotEqual(String fileName)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "FILE_NAME" , fileName , 1 );
  }

  public static BeanPredicate fileNameNotIn(List<String> fileName)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "FILE_NAME" , fileName , 9 );
  }


  public static BeanPredicate fileIdEqual(Long fileId )
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "FILE_ID" , fileId , 0 );
  }

  public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "FILE_ID" , fileId , 4 );
  }

  public static BeanPredicate fileIdGreaterThan(Long fileId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "FILE_ID" , fileId , 5 );
  }

  public static BeanPredicate fileIdIn(List<Long> fileId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "FILE_ID" , fileId , 8 );
  }

  public static BeanPredicate fileIdLessThanOrEqual(Long fileId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "FILE_ID" , fileId , 6 );
  }

  public static BeanPredicate fileIdLessThan(Long fileId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "FILE_ID" , fileId , 7 );
  }

  public static BeanPredicate fileIdNotEqual(Long fileId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "FILE_ID" , fileId , 1 );
  }

  public static BeanPredicate fileIdNotIn(List<Long> fileId)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "FILE_ID" , fileId , 9 );
  }


  public static BeanPredicate fileExpiryTimeEqual(Long fileExpiryTime )
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "FILE_EXPIRY_TIME" , fileExpiryTime , 0 );
  }

  public static BeanPredicate fileExpiryTimeGreaterThanOrEqual(Long fileExpiryTime)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "FILE_EXPIRY_TIME" , fileExpiryTime , 4 );
  }

  public static BeanPredicate fileExpiryTimeGreaterThan(Long fileExpiryTime)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "FILE_EXPIRY_TIME" , fileExpiryTime , 5 );
  }

  public static BeanPredicate fileExpiryTimeIn(List<Long> fileExpiryTime)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "FILE_EXPIRY_TIME" , fileExpiryTime , 8 );
  }

  public static BeanPredicate fileExpiryTimeLessThanOrEqual(Long fileExpiryTime)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "FILE_EXPIRY_TIME" , fileExpiryTime , 6 );
  }

  public static BeanPredicate fileExpiryTimeLessThan(Long fileExpiryTime)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "FILE_EXPIRY_TIME" , fileExpiryTime , 7 );
  }

  public static BeanPredicate fileExpiryTimeNotEqual(Long fileExpiryTime)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "FILE_EXPIRY_TIME" , fileExpiryTime , 1 );
  }

  public static BeanPredicate fileExpiryTimeNotIn(List<Long> fileExpiryTime)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "FILE_EXPIRY_TIME" , fileExpiryTime , 9 );
  }


  /**
   * STATUS factories take Integer values, matching the Integer field and the Integer casts in
   * evaluate.
   */
  public static BeanPredicate statusEqual(Integer status )
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "STATUS" , status , 0 );
  }

  public static BeanPredicate statusGreaterThanOrEqual(Integer status)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "STATUS" , status , 4 );
  }

  public static BeanPredicate statusGreaterThan(Integer status)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "STATUS" , status , 5 );
  }

  public static BeanPredicate statusIn(List<Integer> status)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "STATUS" , status , 8 );
  }

  public static BeanPredicate statusLessThanOrEqual(Integer status)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "STATUS" , status , 6 );
  }

  public static BeanPredicate statusLessThan(Integer status)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "STATUS" , status , 7 );
  }

  public static BeanPredicate statusNotEqual(Integer status)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "STATUS" , status , 1 );
  }

  public static BeanPredicate statusNotIn(List<Integer> status)
  {
    return new BeanPredicate ( "Bulk_Read_Job" , "STATUS" , status , 9 );
  }


 /**
  * Builds a Join with AppCreator_Views as base and Bulk_Read_Job as referenced table, pairing base
  * column i with referenced column i; joinType is passed through to Join unchanged.
  */
 public static Join getViewIdJoin(int joinType)
  {
    String[] baseColumns = new String[]{"VIEW_ID"};
    String[] refColumns = new String[]{"VIEW_ID"};
    return new Join("AppCreator_Views" , "Bulk_Read_Job",baseColumns , refColumns , joinType);
 }

 /**
  * Reversed form: Bulk_Read_Job becomes the base table and AppCreator_Views the referenced one,
  * with the same VIEW_ID pairing.
  */
 public static Join getReversedViewIdJoin(int joinType)
  {
    String[] refColumns  = new String[]{"VIEW_ID"};
    String[] baseColumns = new String[]{"VIEW_ID"};
    return new Join( "Bulk_Read_Job","AppCreator_Views",baseColumns,refColumns,joinType);
 }

 public static Join getViewIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns = new String[]{"VIEW_ID"};
    String[] refColumns = new String[]{"VIEW_ID"};

    // A null or empty alias falls back to the unaliased table, so getViewIdJoin(t, null, "j")
    // aliases only Bulk_Read_Job.
    Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("AppCreator_Views",baseTableAlias):new Table("AppCreator_Views");

    Table refTable =(refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Bulk_Read_Job",refTableAlias):new Table("Bulk_Read_Job");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
 }

 public static Join getReversedViewIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns  = new String[]{"VIEW_ID"};
    String[] baseColumns = new String[]{"VIEW_ID"};

   // In the reversed alias form baseTableAlias applies to Bulk_Read_Job and refTableAlias to
   // AppCreator_Views, the opposite of the forward form.
   Table refTable =(refTableAlias!=null && !refTableAlias.isEmpty()) ?new Table("AppCreator_Views",refTableAlias) :new Table("AppCreator_Views");

    Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Bulk_Read_Job",baseTableAlias):new Table("Bulk_Read_Job");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
 }

 /**
  * CREATED_BY joins to MyUsers.USER_ID, so unlike the other three relations the column names
  * differ on each side.
  */
 public static Join getCreatedByJoin(int joinType)
  {
    String[] baseColumns = new String[]{"USER_ID"};
    String[] refColumns = new String[]{"CREATED_BY"};
    return new Join("MyUsers" , "Bulk_Read_Job",baseColumns , refColumns , joinType);
 }

 public static Join getReversedCreatedByJoin(int joinType)
  {
    String[] refColumns  = new String[]{"USER_ID"};
    String[] baseColumns = new String[]{"CREATED_BY"};
    return new Join( "Bulk_Read_Job","MyUsers",baseColumns,refColumns,joinType);
 }

 public static Join getCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns = new String[]{"USER_ID"};
    String[] refColumns = new String[]{"CREATED_BY"};

    Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("MyUsers",baseTableAlias)   :new Table("MyUsers");

    Table refTable =(refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Bulk_Read_Job",refTableAlias):new Table("Bulk_Read_Job");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType); 
 }

 public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns  = new String[]{"USER_ID"};
    String[] baseColumns = new String[]{"CREATED_BY"};

   Table refTable =(refTableAlias!=null && !refTableAlias.isEmpty()) ?new Table("MyUsers",refTableAlias) :new Table("MyUsers");

    Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Bulk_Read_Job",baseTableAlias):new Table("Bulk_Read_Job");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
 }

 /**
  * Same shape for ZC_Account on ZC_ACCOUNT_ID, with the alias overloads following the same
  * null-or-empty rule.
  */
 public static Join getZcAccountIdJoin(int joinType)
  {
    String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
    String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};
    return new Join("ZC_Account" , "Bulk_Read_Job",baseColumns , refColumns , joinType);
 }

 public static Join getReversedZcAccountIdJoin(int joinType)
  {
    String[] refColumns  = new String[]{"ZC_ACCOUNT_ID"};
    String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
    return new Join( "Bulk_Read_Job","ZC_Account",baseColumns,refColumns,joinType);
 }

 public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
    String[] refColumns = new String[]{"ZC_ACCOUNT_ID"};

    Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("ZC_Account",baseTableAlias):new Table("ZC_Account");

    Table refTable =(refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Bulk_Read_Job",refTableAlias):new Table("Bulk_Read_Job");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
 }

 public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns  = new String[]{"ZC_ACCOUNT_ID"};
    String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};

   Table refTable =(refTableAlias!=null && !refTableAlias.isEmpty()) ?new Table("ZC_Account",refTableAlias) :new Table("ZC_Account");

    Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Bulk_Read_Job",baseTableAlias):new Table("Bulk_Read_Job");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
 }

 /**
  * Same shape for DFile_Path_Details on FILE_ID; the four join pairs correspond to the four
  * lookups made in updateRelations.
  */
 public static Join getFileIdJoin(int joinType)
  {
    String[] baseColumns = new String[]{"FILE_ID"};
    String[] refColumns = new String[]{"FILE_ID"};
    return new Join("DFile_Path_Details" , "Bulk_Read_Job",baseColumns , refColumns , joinType);
 }

 public static Join getReversedFileIdJoin(int joinType)
  {
    String[] refColumns  = new String[]{"FILE_ID"};
    String[] baseColumns = new String[]{"FILE_ID"};
    return new Join( "Bulk_Read_Job","DFile_Path_Details",baseColumns,refColumns,joinType);
 }

 public static Join getFileIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] baseColumns = new String[]{"FILE_ID"};
    String[] refColumns = new String[]{"FILE_ID"};

    Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("DFile_Path_Details",baseTableAlias):new Table("DFile_Path_Details");

    Table refTable =(refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table("Bulk_Read_Job",refTableAlias):new Table("Bulk_Read_Job");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
 }

 /**
  * As in the other reversed forms, baseTableAlias here names Bulk_Read_Job and refTableAlias names
  * DFile_Path_Details.
  */
 public static Join getReversedFileIdJoin(int joinType,String baseTableAlias,String refTableAlias)
  {
    String[] refColumns  = new String[]{"FILE_ID"};
    String[] baseColumns = new String[]{"FILE_ID"};

   Table refTable =(refTableAlias!=null && !refTableAlias.isEmpty()) ?new Table("DFile_Path_Details",refTableAlias) :new Table("DFile_Path_Details");

    Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table("Bulk_Read_Job",baseTableAlias):new Table("Bulk_Read_Job");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
 }

}
