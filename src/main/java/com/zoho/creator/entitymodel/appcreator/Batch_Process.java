/*
 * Maps one record of the Batch_Process table to a Java object and back, and lets in-memory filters
 * and SQL joins address its columns by name. Values come in through the two update methods and go
 * out through get, toString and the byte stream of writeExternal. The single key column
 * BATCH_PROCESS_ID alone drives equals, hashCode, getPrimaryKey and the key Criteria. The owning
 * EntityDataSet is shared state: updateRelations looks up the referenced Form and MyUsers entities
 * in it and records each link there, so the column values have to be loaded before that call.
 * evaluate and the static BeanPredicate factories use the same plain int operator codes.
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
 * Because it is Externalizable, deserialization builds an instance with the public no-argument
 * constructor and then calls readExternal to fill the column fields.
 */
public class Batch_Process implements Entity,Externalizable 
{
	/**
	 * Java serialization checks this stamp when a stream is read back, so changing it stops
	 * previously written streams of this class from loading.
	 */
	static final long serialVersionUID =  -725148874;
	/**
	 * Cached hash: -1 means not yet computed, and hashCode() fills it lazily from the key. Every
	 * constructor sets it back to -1.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this entity. updateRelations resolves the foreign keys through it and
	 * registers links in it. writeExternal does not write it, so a deserialized object has none
	 * until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Used by Externalizable deserialization. Every column stays null and there is no parent data
	 * set.
	 */
	public Batch_Process()
	{
		hashCode = -1;
	}
	/**
	 * Binds the entity to its data set with all columns still null. Fill it through update or the
	 * setters before calling updateRelations.
	 */
	public Batch_Process (EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	/**
	 * Copies the twelve column values from another instance and binds the copy to the given data
	 * set. The resolved Form and MyUsers beans are not carried over, so the copy has no linked
	 * entities until updateRelations runs on it.
	 */
	public Batch_Process(EntityDataSet parentDataSet,Batch_Process 
			batchProcess)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		
		this.batchProcessId = 
		batchProcess.getBatchProcessId();
		this.displayName = batchProcess.getDisplayName();
		this.linkName = batchProcess.getLinkName();
		this.formId = 
		batchProcess.getFormId();
		this.batchSize = batchProcess.getBatchSize();
		this.sequenceNumber = 
		batchProcess.getSequenceNumber();
		this.triggerType = batchProcess.getTriggerType();
		this.status = batchProcess.getStatus();
		this.createdDatetime = batchProcess.getCreatedDatetime();
		this.modifiedDatetime = batchProcess.getModifiedDatetime();
		this.createdBy = 
		batchProcess.getCreatedBy();
		this.modifiedBy = 
		batchProcess.getModifiedBy();
	}
	/**
	 * Entity-level copy hook that delegates to the copy constructor. The result shares the column
	 * values but none of the relation beans.
	 */
	public Entity getCopy( EntityDataSet parentDataSet){
	    return new Batch_Process(parentDataSet,this);
	}
	/**
	 * This table name is compared against incoming rows by both update methods and heads the
	 * toString output.
	 */
	public String getTableNameInDataBase()
	{
	   return "Batch_Process";
	}
	public  EntityDataSet getParentDataSet()
	{
	   return parentDataSet;
	}
	public  void setParentDataSet(EntityDataSet parentDataSet)
	{
	    this.parentDataSet= parentDataSet;
	}
	
	/**
	 * Wraps the single key column in an EntityKey. It builds a plain EntityKey and not the
	 * BatchProcessEntityKey subclass declared at the end of the class.
	 */
	public EntityKey getPrimaryKey()
	{
	    Object pkValue = this.batchProcessId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	/**
	 * Builds a Row for Batch_Process that carries only the key column, which is enough to identify
	 * the record without its other values.
	 */
	public Row getRowWithPK()
	{
	 	Row row =new Row("Batch_Process");
		row.set("BATCH_PROCESS_ID" , this.batchProcessId);
		return row;
	}
	
	/**
	 * Builds a one-column condition on Batch_Process.BATCH_PROCESS_ID against this object's
	 * current id, using comparison code 0.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
	    Criteria pkCriteria = null;
        Column BATCH_PROCESS_IDColumn = new Column("Batch_Process", "BATCH_PROCESS_ID");
		pkCriteria = new Criteria(BATCH_PROCESS_IDColumn, this.batchProcessId, 0);
		return pkCriteria;
	}
	
	/**
	 * The key is this one column. isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns={ "BATCH_PROCESS_ID"};
	
	/**
	 * Primary key value. equals, hashCode, getPrimaryKey, getRowWithPK and the key Criteria all
	 * use it and nothing else.
	 */
	private Long batchProcessId;
	private String displayName;
	private String linkName;
	/**
	 * Foreign key matched against Form.FORM_ID by updateRelations and by the FORM_ID joins.
	 */
	private Long formId;
	private Integer batchSize;
	private Integer sequenceNumber;
	private Integer triggerType;
	private Integer status;
	private Long createdDatetime;
	private Long modifiedDatetime;
	/**
	 * Foreign key to MyUsers.USER_ID, like modifiedBy. Both are resolved separately by
	 * updateRelations.
	 */
	private Long createdBy;
	private Long modifiedBy;
	/**
	 * Set by updateRelations once the referenced entity is found, and likewise for the two user
	 * beans below. Neither the copy constructor nor writeExternal carries them.
	 */
	private Form formIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;
	
	/**
	 * Returns the shared static array itself, so callers must not modify it: any change would also
	 * change what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
	    return pkColumns;
	}
    
	/**
	 * True only when every name given is a key column. Called with no names it returns true.
	 * isPrimaryKey("BATCH_PROCESS_ID", "FORM_ID") returns false when it reaches the second name.
	 */
	public static boolean isPrimaryKey(String ...columns)
	{
	    for(int i=0;i<columns.length; i++)
	    {
	        if(!ArrayUtils.contains(pkColumns,columns[i]))
	        {
                return false;
	        }
	    }
	    return true;
	}

	/**
	 * Looks up one column by its exact upper-case name. An unknown or differently cased name
	 * returns null, the same as a known column whose value is null, so a null result alone does
	 * not tell the two cases apart.
	 */
	public Object get (String columnName)
	{
	    if("BATCH_PROCESS_ID".equals(columnName))
        {
            return this.getBatchProcessId();
        }
        if("DISPLAY_NAME".equals(columnName))
        {
            return this.getDisplayName();
        }
        if("LINK_NAME".equals(columnName))
        {
            return this.getLinkName();
        }
        if("FORM_ID".equals(columnName))
        {
            return this.getFormId();
        }
        if("BATCH_SIZE".equals(columnName))
        {
            return this.getBatchSize();
        }
        if("SEQUENCE_NUMBER".equals(columnName))
        {
            return this.getSequenceNumber();
        }
        if("TRIGGER_TYPE".equals(columnName))
        {
            return this.getTriggerType();
        }
        if("STATUS".equals(columnName))
        {
            return this.getStatus();
        }
        if("CREATED_DATETIME".equals(columnName))
        {
            return this.getCreatedDatetime();
        }
        if("MODIFIED_DATETIME".equals(columnName))
        {
            return this.getModifiedDatetime();
        }
        if("CREATED_BY".equals(columnName))
        {
            return this.getCreatedBy();
        }
        if("MODIFIED_BY".equals(columnName))
        {
            return this.getModifiedBy();
        }
        // Reached only when no column name matched.
        return null;
    }

	public  void setBatchProcessId	(Long   batchProcessId)
	{
		this.batchProcessId = batchProcessId;
	}
	public  Long  getBatchProcessId	()
	{
		return this.batchProcessId;
	}
	public  void setDisplayName	(String   displayName)
	{
		this.displayName = displayName;
	}
	public  String  getDisplayName	()
	{
		return this.displayName;
	}
	public  void setLinkName	(String   linkName)
	{
		this.linkName = linkName;
	}
	public  String  getLinkName	()
	{
		return this.linkName;
	}
	public  void setFormId	(Long   formId)
	{
		this.formId = formId;
	}
	public  Long  getFormId	()
	{
		return this.formId;
	}
	public  void setBatchSize	(Integer   batchSize)
	{
		this.batchSize = batchSize;
	}
	public  Integer  getBatchSize	()
	{
		return this.batchSize;
	}
	public  void setSequenceNumber	(Integer   sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}
	public  Integer  getSequenceNumber	()
	{
		return this.sequenceNumber;
	}
	public  void setTriggerType	(Integer   triggerType)
	{
		this.triggerType = triggerType;
	}
	public  Integer  getTriggerType	()
	{
		return this.triggerType;
	}
	public  void setStatus	(Integer   status)
	{
		this.status = status;
	}
	public  Integer  getStatus	()
	{
		return this.status;
	}
	public  void setCreatedDatetime	(Long   createdDatetime)
	{
		this.createdDatetime = createdDatetime;
	}
	public  Long  getCreatedDatetime	()
	{
		return this.createdDatetime;
	}
	public  void setModifiedDatetime	(Long   modifiedDatetime)
	{
		this.modifiedDatetime = modifiedDatetime;
	}
	public  Long  getModifiedDatetime	()
	{
		return this.modifiedDatetime;
	}
	public  void setCreatedBy	(Long   createdBy)
	{
		this.createdBy = createdBy;
	}
	public  Long  getCreatedBy	()
	{
		return this.createdBy;
	}
	public  void setModifiedBy	(Long   modifiedBy)
	{
		this.modifiedBy = modifiedBy;
	}
	public  Long  getModifiedBy	()
	{
		return this.modifiedBy;
	}
	
	/**
	 * Sets the linked Form directly without changing formId to match. A later updateRelations call
	 * replaces it only when it finds a Form for formId.
	 */
	public  void setFormIdBean ( Form   formIdBean)
	{
		this.formIdBean = formIdBean;
	}
	
	public  Form  getFormIdBean()
	{
		return this.formIdBean;
	}
	/**
	 * Like the Form bean, this and the modified-by bean can be replaced by updateRelations when a
	 * matching MyUsers entity is found.
	 */
	public  void setCreatedByBean ( MyUsers   createdByBean)
	{
		this.createdByBean = createdByBean;
	}
	
	public  MyUsers  getCreatedByBean()
	{
		return this.createdByBean;
	}
	public  void setModifiedByBean ( MyUsers   modifiedByBean)
	{
		this.modifiedByBean = modifiedByBean;
	}
	
	public  MyUsers  getModifiedByBean()
	{
		return this.modifiedByBean;
	}
	/**
	 * Wraps the id equality predicate in PredicateUtils.allPredicate, which holds only when every
	 * member holds. With one member the result matches batchProcessIdEqual(batchProcessId) alone.
	 */
	public static Predicate  getPKPredicate(Long batchProcessId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{batchProcessIdEqual(batchProcessId),});
	}
	/**
	 * Overwrites all twelve column fields from a persistence Row. A null row is ignored, and a row
	 * from another table throws IllegalArgumentException before any field changes.
	 */
	public  void  update(Row  row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
		    return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to its field's type in column order. A row holding, for example, an
		// Integer under BATCH_PROCESS_ID throws ClassCastException, and any fields assigned before
		// the failing cast keep their new values.
		this.setBatchProcessId(( Long ) row.get( "BATCH_PROCESS_ID" ));
		this.setDisplayName(( String ) row.get( "DISPLAY_NAME" ));
		this.setLinkName(( String ) row.get( "LINK_NAME" ));
		this.setFormId(( Long ) row.get( "FORM_ID" ));
		this.setBatchSize(( Integer ) row.get( "BATCH_SIZE" ));
		this.setSequenceNumber(( Integer ) row.get( "SEQUENCE_NUMBER" ));
		this.setTriggerType(( Integer ) row.get( "TRIGGER_TYPE" ));
		this.setStatus(( Integer ) row.get( "STATUS" ));
		this.setCreatedDatetime(( Long ) row.get( "CREATED_DATETIME" ));
		this.setModifiedDatetime(( Long ) row.get( "MODIFIED_DATETIME" ));
		this.setCreatedBy(( Long ) row.get( "CREATED_BY" ));
		this.setModifiedBy(( Long ) row.get( "MODIFIED_BY" ));
	}
	/**
	 * Reads values by position rather than by name: index 0 is BATCH_PROCESS_ID and index 11 is
	 * MODIFIED_BY, the same order that get and toString use. A null row is ignored, and a row from
	 * another table throws IllegalArgumentException even though only SQLException is declared.
	 */
	public  void  update(EntityRow  row) throws SQLException
	{
	    if(row!= null)
	    {
	        if(!row.getTableName().equals(this.getTableNameInDataBase()))
	        {
	            throw new IllegalArgumentException("Table names do not match");
	        }
	        // When every column is present, all twelve fields are overwritten. Otherwise only the
	        // present positions are copied and the rest keep their current values. For example, a
	        // row carrying only positions 0 and 7 changes just batchProcessId and status.
	        if(row.allColumnValuesPresent())
	        {
		        this.setBatchProcessId((Long) row.get(0));
		        this.setDisplayName((String) row.get(1));
		        this.setLinkName((String) row.get(2));
		        this.setFormId((Long) row.get(3));
		        this.setBatchSize((Integer) row.get(4));
		        this.setSequenceNumber((Integer) row.get(5));
		        this.setTriggerType((Integer) row.get(6));
		        this.setStatus((Integer) row.get(7));
		        this.setCreatedDatetime((Long) row.get(8));
		        this.setModifiedDatetime((Long) row.get(9));
		        this.setCreatedBy((Long) row.get(10));
		        this.setModifiedBy((Long) row.get(11));
	        }
	        else
	        {
	            // The position checks below must stay in the same index order as the full copy
	            // above, or partial rows will land in the wrong fields.
	            if(row.isColumnValuePresent(0))
	            {
			        this.setBatchProcessId((Long) row.get(0) );
			    }
	            if(row.isColumnValuePresent(1))
	            {
			        this.setDisplayName((String) row.get(1) );
			    }
	            if(row.isColumnValuePresent(2))
	            {
			        this.setLinkName((String) row.get(2) );
			    }
	            if(row.isColumnValuePresent(3))
	            {
			        this.setFormId((Long) row.get(3) );
			    }
	            if(row.isColumnValuePresent(4))
	            {
			        this.setBatchSize((Integer) row.get(4) );
			    }
	            if(row.isColumnValuePresent(5))
	            {
			        this.setSequenceNumber((Integer) row.get(5) );
			    }
	            if(row.isColumnValuePresent(6))
	            {
			        this.setTriggerType((Integer) row.get(6) );
			    }
	            if(row.isColumnValuePresent(7))
	            {
			        this.setStatus((Integer) row.get(7) );
			    }
	            if(row.isColumnValuePresent(8))
	            {
			        this.setCreatedDatetime((Long) row.get(8) );
			    }
	            if(row.isColumnValuePresent(9))
	            {
			        this.setModifiedDatetime((Long) row.get(9) );
			    }
	            if(row.isColumnValuePresent(10))
	            {
			        this.setCreatedBy((Long) row.get(10) );
			    }
	            if(row.isColumnValuePresent(11))
	            {
			        this.setModifiedBy((Long) row.get(11) );
			    }
	        }
	    }
	}
	/**
	 * Resolves the three foreign keys to entities held in parentDataSet and records each link
	 * there under its column name. parentDataSet must be set whenever formId, createdBy or
	 * modifiedBy is non-null. A null key, or a key with no matching entity, leaves the matching
	 * bean field as it was rather than clearing it.
	 */
	public void updateRelations()
	{
	    					Form batchProcessFk1Entity = null;
					if(this.formId!= null)
					{
					    // If Form reports FORM_ID as its key, the entity is fetched by key.
					    // Otherwise it is matched with Form's own FORM_ID equality predicate.
					    if(Form.isPrimaryKey( "FORM_ID" ))
					    {
			                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.formId);
					        batchProcessFk1Entity = (Form)parentDataSet.getEntity( "Form", key);
					    }
					    else
					    {
			                 BeanPredicate batchProcessFk1Predicate = Form.formIdEqual(this.formId);
					         batchProcessFk1Entity  = (Form) parentDataSet.getEntity(batchProcessFk1Predicate);
					    }
	                     }
						if(batchProcessFk1Entity != null)
						{
							this.setFormIdBean(batchProcessFk1Entity);
							// Records the Form and this entity as a pair in the data set's
							// relation index under the column name FORM_ID.
							this.parentDataSet.updateRelationIndex(batchProcessFk1Entity,this,"FORM_ID");
						}
								    		MyUsers batchProcessFk2Entity = null;
					if(this.createdBy!= null)
					{
					    // The same key-or-predicate choice as for Form, here against
					    // MyUsers.USER_ID, which createdBy holds.
					    if(MyUsers.isPrimaryKey( "USER_ID" ))
					    {
			                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.createdBy);
					        batchProcessFk2Entity = (MyUsers)parentDataSet.getEntity( "MyUsers", key);
					    }
					    else
					    {
			                 BeanPredicate batchProcessFk2Predicate = MyUsers.userIdEqual(this.createdBy);
					         batchProcessFk2Entity  = (MyUsers) parentDataSet.getEntity(batchProcessFk2Predicate);
					    }
	                     }
						if(batchProcessFk2Entity != null)
						{
							this.setCreatedByBean(batchProcessFk2Entity);
							// Both user links point into MyUsers and can name the same entity. In
							// the relation index they differ only by the column name passed,
							// CREATED_BY here and MODIFIED_BY below.
							this.parentDataSet.updateRelationIndex(batchProcessFk2Entity,this,"CREATED_BY");
						}
								    		MyUsers batchProcessFk3Entity = null;
					if(this.modifiedBy!= null)
					{
					    // The same lookup repeated for modifiedBy. A missing user leaves
					    // modifiedByBean unchanged.
					    if(MyUsers.isPrimaryKey( "USER_ID" ))
					    {
			                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.modifiedBy);
					        batchProcessFk3Entity = (MyUsers)parentDataSet.getEntity( "MyUsers", key);
					    }
					    else
					    {
			                 BeanPredicate batchProcessFk3Predicate = MyUsers.userIdEqual(this.modifiedBy);
					         batchProcessFk3Entity  = (MyUsers) parentDataSet.getEntity(batchProcessFk3Predicate);
					    }
	                     }
						if(batchProcessFk3Entity != null)
						{
							this.setModifiedByBean(batchProcessFk3Entity);
							this.parentDataSet.updateRelationIndex(batchProcessFk3Entity,this,"MODIFIED_BY");
						}
																														}
	/**
	 * Tests one column of this object against a value for in-memory filtering. Codes: 0 equal, 1
	 * not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. The two
	 * text columns also take 10 starts with, 11 ends with, 12 contains and 13 not contains. An
	 * unknown column, or a code its column does not list (such as 2, 3, or 10 on BATCH_SIZE),
	 * leaves the switch and ends at the final false.
	 */
	public boolean evaluate(String columnName , Object value , int operator)
	{
	    if("BATCH_PROCESS_ID".equals(columnName))
	   {
	   switch(operator)
	   {
			case 0:
			{
				return BeanPredicateUtil.equal(this.getBatchProcessId(),value);
			}
			case 1:
			{
			 	return BeanPredicateUtil.notEqual(this.getBatchProcessId(),value);
			}
			// The ordering codes cast value to the column's type, so passing an Integer here
			// throws ClassCastException instead of returning false. Codes 0 and 1 accept any
			// Object.
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(this.getBatchProcessId(),(Long) value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(this.getBatchProcessId(),(Long) value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(this.getBatchProcessId(),(Long) value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(this.getBatchProcessId(),(Long) value);
			}
	 		// Codes 8 and 9 expect value to be a Collection of candidates. For example, id 7 with
	 		// value [3, 7] and code 8 becomes BeanPredicateUtil.in(7, [3, 7]).
	 		case 8:
			{
				return BeanPredicateUtil.in(this.getBatchProcessId(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(this.getBatchProcessId(),(Collection)value);
			}
	    }
	   }
	    if("DISPLAY_NAME".equals(columnName))
	   {
	   switch(operator)
	   {
			case 0:
			{
				return BeanPredicateUtil.equal(this.getDisplayName(),value);
			}
			case 1:
			{
			 	return BeanPredicateUtil.notEqual(this.getDisplayName(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(this.getDisplayName(),(String) value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(this.getDisplayName(),(String) value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(this.getDisplayName(),(String) value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(this.getDisplayName(),(String) value);
			}
	 		case 8:
			{
				return BeanPredicateUtil.in(this.getDisplayName(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(this.getDisplayName(),(Collection)value);
			}
			// Text-only operators. None of the numeric columns has cases 10 to 13.
			case 10:
			{
				return BeanPredicateUtil.startsWith(this.getDisplayName(),(String)value);
			}
			case 11:
			{
				return BeanPredicateUtil.endsWith(this.getDisplayName(),(String)value);
			}
			case 12:
			{
				return BeanPredicateUtil.contains(this.getDisplayName(),(String)value);
			}
			case 13:
			{
				return BeanPredicateUtil.notContains(this.getDisplayName(),(String)value);
			}
	    }
	   }
	    // Same operator set as DISPLAY_NAME, including the text codes 10 to 13.
	    if("LINK_NAME".equals(columnName))
	   {
	   switch(operator)
	   {
			case 0:
			{
				return BeanPredicateUtil.equal(this.getLinkName(),value);
			}
			case 1:
			{
			 	return BeanPredicateUtil.notEqual(this.getLinkName(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(),(String) value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(this.getLinkName(),(String) value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(),(String) value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(this.getLinkName(),(String) value);
			}
	 		case 8:
			{
				return BeanPredicateUtil.in(this.getLinkName(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(this.getLinkName(),(Collection)value);
			}
			case 10:
			{
				return BeanPredicateUtil.startsWith(this.getLinkName(),(String)value);
			}
			case 11:
			{
				return BeanPredicateUtil.endsWith(this.getLinkName(),(String)value);
			}
			case 12:
			{
				return BeanPredicateUtil.contains(this.getLinkName(),(String)value);
			}
			case 13:
			{
				return BeanPredicateUtil.notContains(this.getLinkName(),(String)value);
			}
	    }
	   }
	    if("FORM_ID".equals(columnName))
	   {
	   switch(operator)
	   {
			case 0:
			{
				return BeanPredicateUtil.equal(this.getFormId(),value);
			}
			case 1:
			{
			 	return BeanPredicateUtil.notEqual(this.getFormId(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(this.getFormId(),(Long) value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(this.getFormId(),(Long) value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(this.getFormId(),(Long) value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(this.getFormId(),(Long) value);
			}
	 		case 8:
			{
				return BeanPredicateUtil.in(this.getFormId(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(this.getFormId(),(Collection)value);
			}
	    }
	   }
	    // With batchSize 50, evaluate("BATCH_SIZE", 100, 6) reaches
	    // BeanPredicateUtil.lessThanOrEqual(50, 100). evaluate("BATCH_SIZE", 100L, 6) throws
	    // ClassCastException because a Long is not an Integer.
	    if("BATCH_SIZE".equals(columnName))
	   {
	   switch(operator)
	   {
			case 0:
			{
				return BeanPredicateUtil.equal(this.getBatchSize(),value);
			}
			case 1:
			{
			 	return BeanPredicateUtil.notEqual(this.getBatchSize(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(this.getBatchSize(),(Integer) value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(this.getBatchSize(),(Integer) value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(this.getBatchSize(),(Integer) value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(this.getBatchSize(),(Integer) value);
			}
	 		case 8:
			{
				return BeanPredicateUtil.in(this.getBatchSize(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(this.getBatchSize(),(Collection)value);
			}
	    }
	   }
	    if("SEQUENCE_NUMBER".equals(columnName))
	   {
	   switch(operator)
	   {
			case 0:
			{
				return BeanPredicateUtil.equal(this.getSequenceNumber(),value);
			}
			case 1:
			{
			 	return BeanPredicateUtil.notEqual(this.getSequenceNumber(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(),(Integer) value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(this.getSequenceNumber(),(Integer) value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(),(Integer) value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(this.getSequenceNumber(),(Integer) value);
			}
	 		case 8:
			{
				return BeanPredicateUtil.in(this.getSequenceNumber(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(this.getSequenceNumber(),(Collection)value);
			}
	    }
	   }
	    if("TRIGGER_TYPE".equals(columnName))
	   {
	   switch(operator)
	   {
			case 0:
			{
				return BeanPredicateUtil.equal(this.getTriggerType(),value);
			}
			case 1:
			{
			 	return BeanPredicateUtil.notEqual(this.getTriggerType(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(this.getTriggerType(),(Integer) value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(this.getTriggerType(),(Integer) value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(this.getTriggerType(),(Integer) value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(this.getTriggerType(),(Integer) value);
			}
	 		case 8:
			{
				return BeanPredicateUtil.in(this.getTriggerType(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(this.getTriggerType(),(Collection)value);
			}
	    }
	   }
	    if("STATUS".equals(columnName))
	   {
	   switch(operator)
	   {
			case 0:
			{
				return BeanPredicateUtil.equal(this.getStatus(),value);
			}
			case 1:
			{
			 	return BeanPredicateUtil.notEqual(this.getStatus(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(),(Integer) value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(this.getStatus(),(Integer) value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(this.getStatus(),(Integer) value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(this.getStatus(),(Integer) value);
			}
	 		case 8:
			{
				return BeanPredicateUtil.in(this.getStatus(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(this.getStatus(),(Collection)value);
			}
	    }
	   }
	    // The date-time columns are Long values and are compared as numbers, so ordering operands
	    // must be Long as well.
	    if("CREATED_DATETIME".equals(columnName))
	   {
	   switch(operator)
	   {
			case 0:
			{
				return BeanPredicateUtil.equal(this.getCreatedDatetime(),value);
			}
			case 1:
			{
			 	return BeanPredicateUtil.notEqual(this.getCreatedDatetime(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(),(Long) value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(),(Long) value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(),(Long) value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(this.getCreatedDatetime(),(Long) value);
			}
	 		case 8:
			{
				return BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(this.getCreatedDatetime(),(Collection)value);
			}
	    }
	   }
	    if("MODIFIED_DATETIME".equals(columnName))
	   {
	   switch(operator)
	   {
			case 0:
			{
				return BeanPredicateUtil.equal(this.getModifiedDatetime(),value);
			}
			case 1:
			{
			 	return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(),(Long) value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(),(Long) value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(),(Long) value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(this.getModifiedDatetime(),(Long) value);
			}
	 		case 8:
			{
				return BeanPredicateUtil.in(this.getModifiedDatetime(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(this.getModifiedDatetime(),(Collection)value);
			}
	    }
	   }
	    if("CREATED_BY".equals(columnName))
	   {
	   switch(operator)
	   {
			case 0:
			{
				return BeanPredicateUtil.equal(this.getCreatedBy(),value);
			}
			case 1:
			{
			 	return BeanPredicateUtil.notEqual(this.getCreatedBy(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(),(Long) value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(this.getCreatedBy(),(Long) value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(),(Long) value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(this.getCreatedBy(),(Long) value);
			}
	 		case 8:
			{
				return BeanPredicateUtil.in(this.getCreatedBy(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(this.getCreatedBy(),(Collection)value);
			}
	    }
	   }
	    if("MODIFIED_BY".equals(columnName))
	   {
	   switch(operator)
	   {
			case 0:
			{
				return BeanPredicateUtil.equal(this.getModifiedBy(),value);
			}
			case 1:
			{
			 	return BeanPredicateUtil.notEqual(this.getModifiedBy(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(),(Long) value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(this.getModifiedBy(),(Long) value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(),(Long) value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(this.getModifiedBy(),(Long) value);
			}
	 		case 8:
			{
				return BeanPredicateUtil.in(this.getModifiedBy(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(this.getModifiedBy(),(Collection)value);
			}
	    }
	   }
		// Reached for an unknown column name and for any operator code that its column does not
		// handle.
		return false;
	}
	
	/**
	 * A record's identity is its primary key alone: two instances with the same batchProcessId are
	 * equal whatever their other columns hold. Two instances whose ids are both null are also
	 * equal, while null against non-null is not.
	 */
	public boolean equals(Object object)
	{
	    if(object == null)
	    {
	        return false;
	    }
	    else if(this == object )
	    {
	        return true;
	    }
	    else if(!(object instanceof Batch_Process))
	    {
	        return false;
	    }
		Batch_Process passedBatch_Process = (Batch_Process)object;
	    // With ids 7 and 7 the branch below finds them equal and falls through to true. With 7 and
	    // null the else-if sees the null flags differ and returns false.
	    boolean isPassedBatchProcessIdNull = passedBatch_Process.getBatchProcessId() == null;
	    boolean isThisBatchProcessIdNull = this.batchProcessId == null;
		if(!isPassedBatchProcessIdNull && !isThisBatchProcessIdNull)
		{
		    if(!(passedBatch_Process.getBatchProcessId().equals(this.batchProcessId)))
		    {
		        return false;
		    }
		}
		else if( isPassedBatchProcessIdNull != isThisBatchProcessIdNull )
		{
			return false;
		}
		return true;
	}
	/**
	 * Only batchProcessId feeds the hash, which keeps it consistent with equals. With id 10,
	 * Long.hashCode gives 10 and the stored value becomes -1 + 10 = 9. A null id gives -1. An id
	 * whose hash is 0 also leaves -1, so it is recomputed on every call with the same result. The
	 * setters do not reset the stored value.
	 */
	public int hashCode()
	{
	    if(hashCode == -1)
	    {
		    if(this.batchProcessId != null)
		    {
		        this.hashCode += this.batchProcessId.hashCode();
		    }
		}
		return this.hashCode;
	}
	
	/**
	 * Produces TABLE={COL=value,...} in column order with no spaces and prints null for empty
	 * columns, for example Batch_Process={BATCH_PROCESS_ID=7,DISPLAY_NAME=null,...,MODIFIED_BY=2}.
	 * Relation beans and the parent data set are left out.
	 */
	public String toString()
	{
	        String equal = "=";
            String comma=",";

            StringBuilder sb = new StringBuilder();
            
            sb.append(this.getTableNameInDataBase());
            sb.append(equal);
            sb.append("{");
            sb.append("BATCH_PROCESS_ID");
            sb.append(equal);
            sb.append(this.getBatchProcessId());
            sb.append(comma);
            sb.append("DISPLAY_NAME");
            sb.append(equal);
            sb.append(this.getDisplayName());
            sb.append(comma);
            sb.append("LINK_NAME");
            sb.append(equal);
            sb.append(this.getLinkName());
            sb.append(comma);
            sb.append("FORM_ID");
            sb.append(equal);
            sb.append(this.getFormId());
            sb.append(comma);
            sb.append("BATCH_SIZE");
            sb.append(equal);
            sb.append(this.getBatchSize());
            sb.append(comma);
            sb.append("SEQUENCE_NUMBER");
            sb.append(equal);
            sb.append(this.getSequenceNumber());
            sb.append(comma);
            sb.append("TRIGGER_TYPE");
            sb.append(equal);
            sb.append(this.getTriggerType());
            sb.append(comma);
            sb.append("STATUS");
            sb.append(equal);
            sb.append(this.getStatus());
            sb.append(comma);
            sb.append("CREATED_DATETIME");
            sb.append(equal);
            sb.append(this.getCreatedDatetime());
            sb.append(comma);
            sb.append("MODIFIED_DATETIME");
            sb.append(equal);
            sb.append(this.getModifiedDatetime());
            sb.append(comma);
            sb.append("CREATED_BY");
            sb.append(equal);
            sb.append(this.getCreatedBy());
            sb.append(comma);
            sb.append("MODIFIED_BY");
            sb.append(equal);
            sb.append(this.getModifiedBy());
            sb.append("}");
        	return sb.toString();
    }
    /**
     * Writes the twelve columns in a fixed order, each as a one-byte marker followed by its value:
     * 'p' alone for null, or 's' and then the value. Longs take 8 bytes and ints 4. With only id 7
     * set, the stream is 's' plus 8 bytes plus eleven 'p' bytes, 20 bytes in all. Relation beans,
     * parentDataSet and the hash cache are not written.
     */
    public void writeExternal(ObjectOutput objectoutput) throws IOException
    {

	    if(this.batchProcessId == null) 
	    {
		     objectoutput.writeByte('p');
	    }
        else 
	    {
	         objectoutput.writeByte('s');
		     objectoutput.writeLong(this.batchProcessId);
		}
	    if(this.displayName == null) 
	    {
		     objectoutput.writeByte('p');
	    }
        else 
	    {
	         objectoutput.writeByte('s');
		       // writeUTF throws UTFDataFormatException when the encoded string exceeds 65535
		       // bytes, so overlong names fail the whole write.
		       objectoutput.writeUTF(this.displayName);
		}
	    if(this.linkName == null) 
	    {
		     objectoutput.writeByte('p');
	    }
        else 
	    {
	         objectoutput.writeByte('s');
		       objectoutput.writeUTF(this.linkName);
		}
	    if(this.formId == null) 
	    {
		     objectoutput.writeByte('p');
	    }
        else 
	    {
	         objectoutput.writeByte('s');
		     objectoutput.writeLong(this.formId);
		}
	    if(this.batchSize == null) 
	    {
		     objectoutput.writeByte('p');
	    }
        else 
	    {
	         objectoutput.writeByte('s');
		     objectoutput.writeInt(this.batchSize);
		}
	    if(this.sequenceNumber == null) 
	    {
		     objectoutput.writeByte('p');
	    }
        else 
	    {
	         objectoutput.writeByte('s');
		     objectoutput.writeInt(this.sequenceNumber);
		}
	    if(this.triggerType == null) 
	    {
		     objectoutput.writeByte('p');
	    }
        else 
	    {
	         objectoutput.writeByte('s');
		     objectoutput.writeInt(this.triggerType);
		}
	    if(this.status == null) 
	    {
		     objectoutput.writeByte('p');
	    }
        else 
	    {
	         objectoutput.writeByte('s');
		     objectoutput.writeInt(this.status);
		}
	    if(this.createdDatetime == null) 
	    {
		     objectoutput.writeByte('p');
	    }
        else 
	    {
	         objectoutput.writeByte('s');
		     objectoutput.writeLong(this.createdDatetime);
		}
	    if(this.modifiedDatetime == null) 
	    {
		     objectoutput.writeByte('p');
	    }
        else 
	    {
	         objectoutput.writeByte('s');
		     objectoutput.writeLong(this.modifiedDatetime);
		}
	    if(this.createdBy == null) 
	    {
		     objectoutput.writeByte('p');
	    }
        else 
	    {
	         objectoutput.writeByte('s');
		     objectoutput.writeLong(this.createdBy);
		}
	    if(this.modifiedBy == null) 
	    {
		     objectoutput.writeByte('p');
	    }
        else 
	    {
	         objectoutput.writeByte('s');
		     objectoutput.writeLong(this.modifiedBy);
		}
	
	}
	/**
	 * Must read in exactly the order writeExternal wrote, because moving one field on either side
	 * shifts every field after it. Any marker other than 'p' is taken to mean a value follows. A
	 * field whose marker is 'p' keeps the null that the no-argument constructor left.
	 */
	public void readExternal(ObjectInput objectinput) throws IOException,ClassNotFoundException
	{
		if(objectinput.readByte() != 'p')
		    this.batchProcessId = objectinput.readLong();
		if(objectinput.readByte() != 'p')
		    this.displayName = objectinput.readUTF();
		if(objectinput.readByte() != 'p')
		    this.linkName = objectinput.readUTF();
		if(objectinput.readByte() != 'p')
		    this.formId = objectinput.readLong();
		if(objectinput.readByte() != 'p')
		    this.batchSize = objectinput.readInt();
		if(objectinput.readByte() != 'p')
		    this.sequenceNumber = objectinput.readInt();
		if(objectinput.readByte() != 'p')
		    this.triggerType = objectinput.readInt();
		if(objectinput.readByte() != 'p')
		    this.status = objectinput.readInt();
		if(objectinput.readByte() != 'p')
		    this.createdDatetime = objectinput.readLong();
		if(objectinput.readByte() != 'p')
		    this.modifiedDatetime = objectinput.readLong();
		if(objectinput.readByte() != 'p')
		    this.createdBy = objectinput.readLong();
		if(objectinput.readByte() != 'p')
		    this.modifiedBy = objectinput.readLong();
	}
	     
	/**
	 * Each static factory below builds a BeanPredicate from this table name, one column, the
	 * operand and an operator code taken from the set that evaluate handles. This one uses code 0.
	 */
	public static  BeanPredicate batchProcessIdEqual(Long  batchProcessId  )
	{
		return new BeanPredicate("Batch_Process","BATCH_PROCESS_ID",batchProcessId,0);    
	}
	
	public static  BeanPredicate batchProcessIdGreaterThanOrEqual(Long  batchProcessId  )
	{
		return new BeanPredicate("Batch_Process","BATCH_PROCESS_ID",batchProcessId,4);    
	}
	
	public static  BeanPredicate batchProcessIdGreaterThan(Long  batchProcessId  )
	{
		return new BeanPredicate("Batch_Process","BATCH_PROCESS_ID",batchProcessId,5);    
	}
	
	/**
	 * The In and NotIn factories take a List, which fits the Collection cast that evaluate applies
	 * for codes 8 and 9.
	 */
	public static  BeanPredicate batchProcessIdIn(List<Long>  batchProcessId  )
	{
		return new BeanPredicate("Batch_Process","BATCH_PROCESS_ID",batchProcessId,8);    
	}
	
	public static  BeanPredicate batchProcessIdLessThanOrEqual(Long  batchProcessId  )
	{
		return new BeanPredicate("Batch_Process","BATCH_PROCESS_ID",batchProcessId,6);    
	}
	
	public static  BeanPredicate batchProcessIdLessThan(Long  batchProcessId  )
	{
		return new BeanPredicate("Batch_Process","BATCH_PROCESS_ID",batchProcessId,7);    
	}
	
	public static  BeanPredicate batchProcessIdNotEqual(Long  batchProcessId  )
	{
		return new BeanPredicate("Batch_Process","BATCH_PROCESS_ID",batchProcessId,1);    
	}
	
	public static  BeanPredicate batchProcessIdNotIn(List<Long>  batchProcessId  )
	{
		return new BeanPredicate("Batch_Process","BATCH_PROCESS_ID",batchProcessId,9);    
	}
	
	/**
	 * The DISPLAY_NAME factories cover codes 0, 1 and 8 to 13. There are no ordering factories for
	 * this column, although evaluate handles codes 4 to 7 for it.
	 */
	public static  BeanPredicate displayNameContains(String  displayName  )
	{
		return new BeanPredicate("Batch_Process","DISPLAY_NAME",displayName,12);    
	}
	
	public static  BeanPredicate displayNameEndsWith(String  displayName  )
	{
		return new BeanPredicate("Batch_Process","DISPLAY_NAME",displayName,11);    
	}
	
	public static  BeanPredicate displayNameNotContains(String  displayName  )
	{
		return new BeanPredicate("Batch_Process","DISPLAY_NAME",displayName,13);    
	}
	
	public static  BeanPredicate displayNameStartsWith(String  displayName  )
	{
		return new BeanPredicate("Batch_Process","DISPLAY_NAME",displayName,10);    
	}
	
	public static  BeanPredicate displayNameEqual(String  displayName  )
	{
		return new BeanPredicate("Batch_Process","DISPLAY_NAME",displayName,0);    
	}
	
	public static  BeanPredicate displayNameIn(List<String>  displayName  )
	{
		return new BeanPredicate("Batch_Process","DISPLAY_NAME",displayName,8);    
	}
	
	public static  BeanPredicate displayNameNotEqual(String  displayName  )
	{
		return new BeanPredicate("Batch_Process","DISPLAY_NAME",displayName,1);    
	}
	
	public static  BeanPredicate displayNameNotIn(List<String>  displayName  )
	{
		return new BeanPredicate("Batch_Process","DISPLAY_NAME",displayName,9);    
	}
	
	/**
	 * LINK_NAME has the same factory set as DISPLAY_NAME: equality, membership and the four text
	 * matches.
	 */
	public static  BeanPredicate linkNameContains(String  linkName  )
	{
		return new BeanPredicate("Batch_Process","LINK_NAME",linkName,12);    
	}
	
	public static  BeanPredicate linkNameEndsWith(String  linkName  )
	{
		return new BeanPredicate("Batch_Process","LINK_NAME",linkName,11);    
	}
	
	public static  BeanPredicate linkNameNotContains(String  linkName  )
	{
		return new BeanPredicate("Batch_Process","LINK_NAME",linkName,13);    
	}
	
	public static  BeanPredicate linkNameStartsWith(String  linkName  )
	{
		return new BeanPredicate("Batch_Process","LINK_NAME",linkName,10);    
	}
	
	public static  BeanPredicate linkNameEqual(String  linkName  )
	{
		return new BeanPredicate("Batch_Process","LINK_NAME",linkName,0);    
	}
	
	public static  BeanPredicate linkNameIn(List<String>  linkName  )
	{
		return new BeanPredicate("Batch_Process","LINK_NAME",linkName,8);    
	}
	
	public static  BeanPredicate linkNameNotEqual(String  linkName  )
	{
		return new BeanPredicate("Batch_Process","LINK_NAME",linkName,1);    
	}
	
	public static  BeanPredicate linkNameNotIn(List<String>  linkName  )
	{
		return new BeanPredicate("Batch_Process","LINK_NAME",linkName,9);    
	}
	
	/**
	 * Filters Batch_Process records by the FORM_ID they hold. Pass a Long, since evaluate casts
	 * ordering operands for this column to Long.
	 */
	public static  BeanPredicate formIdEqual(Long  formId  )
	{
		return new BeanPredicate("Batch_Process","FORM_ID",formId,0);    
	}
	
	public static  BeanPredicate formIdGreaterThanOrEqual(Long  formId  )
	{
		return new BeanPredicate("Batch_Process","FORM_ID",formId,4);    
	}
	
	public static  BeanPredicate formIdGreaterThan(Long  formId  )
	{
		return new BeanPredicate("Batch_Process","FORM_ID",formId,5);    
	}
	
	public static  BeanPredicate formIdIn(List<Long>  formId  )
	{
		return new BeanPredicate("Batch_Process","FORM_ID",formId,8);    
	}
	
	public static  BeanPredicate formIdLessThanOrEqual(Long  formId  )
	{
		return new BeanPredicate("Batch_Process","FORM_ID",formId,6);    
	}
	
	public static  BeanPredicate formIdLessThan(Long  formId  )
	{
		return new BeanPredicate("Batch_Process","FORM_ID",formId,7);    
	}
	
	public static  BeanPredicate formIdNotEqual(Long  formId  )
	{
		return new BeanPredicate("Batch_Process","FORM_ID",formId,1);    
	}
	
	public static  BeanPredicate formIdNotIn(List<Long>  formId  )
	{
		return new BeanPredicate("Batch_Process","FORM_ID",formId,9);    
	}
	
	/**
	 * BATCH_SIZE is an Integer column, so pass Integer operands and Lists of Integer to these
	 * factories.
	 */
	public static  BeanPredicate batchSizeEqual(Integer  batchSize  )
	{
		return new BeanPredicate("Batch_Process","BATCH_SIZE",batchSize,0);    
	}
	
	public static  BeanPredicate batchSizeGreaterThanOrEqual(Integer  batchSize  )
	{
		return new BeanPredicate("Batch_Process","BATCH_SIZE",batchSize,4);    
	}
	
	public static  BeanPredicate batchSizeGreaterThan(Integer  batchSize  )
	{
		return new BeanPredicate("Batch_Process","BATCH_SIZE",batchSize,5);    
	}
	
	public static  BeanPredicate batchSizeIn(List<Integer>  batchSize  )
	{
		return new BeanPredicate("Batch_Process","BATCH_SIZE",batchSize,8);    
	}
	
	public static  BeanPredicate batchSizeLessThanOrEqual(Integer  batchSize  )
	{
		return new BeanPredicate("Batch_Process","BATCH_SIZE",batchSize,6);    
	}
	
	public static  BeanPredicate batchSizeLessThan(Integer  batchSize  )
	{
		return new BeanPredicate("Batch_Process","BATCH_SIZE",batchSize,7);    
	}
	
	public static  BeanPredicate batchSizeNotEqual(Integer  batchSize  )
	{
		return new BeanPredicate("Batch_Process","BATCH_SIZE",batchSize,1);    
	}
	
	public static  BeanPredicate batchSizeNotIn(List<Integer>  batchSize  )
	{
		return new BeanPredicate("Batch_Process","BATCH_SIZE",batchSize,9);    
	}
	
	/**
	 * SEQUENCE_NUMBER factories take Integer operands, with the same eight operator codes as the
	 * other numeric columns.
	 */
	public static  BeanPredicate sequenceNumberEqual(Integer  sequenceNumber  )
	{
		return new BeanPredicate("Batch_Process","SEQUENCE_NUMBER",sequenceNumber,0);    
	}
	
	public static  BeanPredicate sequenceNumberGreaterThanOrEqual(Integer  sequenceNumber  )
	{
		return new BeanPredicate("Batch_Process","SEQUENCE_NUMBER",sequenceNumber,4);    
	}
	
	public static  BeanPredicate sequenceNumberGreaterThan(Integer  sequenceNumber  )
	{
		return new BeanPredicate("Batch_Process","SEQUENCE_NUMBER",sequenceNumber,5);    
	}
	
	public static  BeanPredicate sequenceNumberIn(List<Integer>  sequenceNumber  )
	{
		return new BeanPredicate("Batch_Process","SEQUENCE_NUMBER",sequenceNumber,8);    
	}
	
	public static  BeanPredicate sequenceNumberLessThanOrEqual(Integer  sequenceNumber  )
	{
		return new BeanPredicate("Batch_Process","SEQUENCE_NUMBER",sequenceNumber,6);    
	}
	
	public static  BeanPredicate sequenceNumberLessThan(Integer  sequenceNumber  )
	{
		return new BeanPredicate("Batch_Process","SEQUENCE_NUMBER",sequenceNumber,7);    
	}
	
	public static  BeanPredicate sequenceNumberNotEqual(Integer  sequenceNumber  )
	{
		return new BeanPredicate("Batch_Process","SEQUENCE_NUMBER",sequenceNumber,1);    
	}
	
	public static  BeanPredicate sequenceNumberNotIn(List<Integer>  sequenceNumber  )
	{
		return new BeanPredicate("Batch_Process","SEQUENCE_NUMBER",sequenceNumber,9);    
	}
	
	/**
	 * TRIGGER_TYPE factories take Integer operands. The code does not give the stored numbers any
	 * meaning.
	 */
	public static  BeanPredicate triggerTypeEqual(Integer  triggerType  )
	{
		return new BeanPredicate("Batch_Process","TRIGGER_TYPE",triggerType,0);    
	}
	
	public static  BeanPredicate triggerTypeGreaterThanOrEqual(Integer  triggerType  )
	{
		return new BeanPredicate("Batch_Process","TRIGGER_TYPE",triggerType,4);    
	}
	
	public static  BeanPredicate triggerTypeGreaterThan(Integer  triggerType  )
	{
		return new BeanPredicate("Batch_Process","TRIGGER_TYPE",triggerType,5);    
	}
	
	public static  BeanPredicate triggerTypeIn(List<Integer>  triggerType  )
	{
		return new BeanPredicate("Batch_Process","TRIGGER_TYPE",triggerType,8);    
	}
	
	public static  BeanPredicate triggerTypeLessThanOrEqual(Integer  triggerType  )
	{
		return new BeanPredicate("Batch_Process","TRIGGER_TYPE",triggerType,6);    
	}
	
	public static  BeanPredicate triggerTypeLessThan(Integer  triggerType  )
	{
		return new BeanPredicate("Batch_Process","TRIGGER_TYPE",triggerType,7);    
	}
	
	public static  BeanPredicate triggerTypeNotEqual(Integer  triggerType  )
	{
		return new BeanPredicate("Batch_Process","TRIGGER_TYPE",triggerType,1);    
	}
	
	public static  BeanPredicate triggerTypeNotIn(List<Integer>  triggerType  )
	{
		return new BeanPredicate("Batch_Process","TRIGGER_TYPE",triggerType,9);    
	}
	
	/**
	 * STATUS factories take Integer operands and use the same code mapping as the other numeric
	 * columns.
	 */
	public static  BeanPredicate statusEqual(Integer  status  )
	{
		return new BeanPredicate("Batch_Process","STATUS",status,0);    
	}
	
	public static  BeanPredicate statusGreaterThanOrEqual(Integer  status  )
	{
		return new BeanPredicate("Batch_Process","STATUS",status,4);    
	}
	
	public static  BeanPredicate statusGreaterThan(Integer  status  )
	{
		return new BeanPredicate("Batch_Process","STATUS",status,5);    
	}
	
	public static  BeanPredicate statusIn(List<Integer>  status  )
	{
		return new BeanPredicate("Batch_Process","STATUS",status,8);    
	}
	
	public static  BeanPredicate statusLessThanOrEqual(Integer  status  )
	{
		return new BeanPredicate("Batch_Process","STATUS",status,6);    
	}
	
	public static  BeanPredicate statusLessThan(Integer  status  )
	{
		return new BeanPredicate("Batch_Process","STATUS",status,7);    
	}
	
	public static  BeanPredicate statusNotEqual(Integer  status  )
	{
		return new BeanPredicate("Batch_Process","STATUS",status,1);    
	}
	
	public static  BeanPredicate statusNotIn(List<Integer>  status  )
	{
		return new BeanPredicate("Batch_Process","STATUS",status,9);    
	}
	
	/**
	 * The date-time factories take Long operands, for example createdDatetimeGreaterThan(5L)
	 * rather than 5.
	 */
	public static  BeanPredicate createdDatetimeEqual(Long  createdDatetime  )
	{
		return new BeanPredicate("Batch_Process","CREATED_DATETIME",createdDatetime,0);    
	}
	
	public static  BeanPredicate createdDatetimeGreaterThanOrEqual(Long  createdDatetime  )
	{
		return new BeanPredicate("Batch_Process","CREATED_DATETIME",createdDatetime,4);    
	}
	
	public static  BeanPredicate createdDatetimeGreaterThan(Long  createdDatetime  )
	{
		return new BeanPredicate("Batch_Process","CREATED_DATETIME",createdDatetime,5);    
	}
	
	public static  BeanPredicate createdDatetimeIn(List<Long>  createdDatetime  )
	{
		return new BeanPredicate("Batch_Process","CREATED_DATETIME",createdDatetime,8);    
	}
	
	public static  BeanPredicate createdDatetimeLessThanOrEqual(Long  createdDatetime  )
	{
		return new BeanPredicate("Batch_Process","CREATED_DATETIME",createdDatetime,6);    
	}
	
	public static  BeanPredicate createdDatetimeLessThan(Long  createdDatetime  )
	{
		return new BeanPredicate("Batch_Process","CREATED_DATETIME",createdDatetime,7);    
	}
	
	public static  BeanPredicate createdDatetimeNotEqual(Long  createdDatetime  )
	{
		return new BeanPredicate("Batch_Process","CREATED_DATETIME",createdDatetime,1);    
	}
	
	public static  BeanPredicate createdDatetimeNotIn(List<Long>  createdDatetime  )
	{
		return new BeanPredicate("Batch_Process","CREATED_DATETIME",createdDatetime,9);    
	}
	
	/**
	 * Same Long operand rule as for CREATED_DATETIME.
	 */
	public static  BeanPredicate modifiedDatetimeEqual(Long  modifiedDatetime  )
	{
		return new BeanPredicate("Batch_Process","MODIFIED_DATETIME",modifiedDatetime,0);    
	}
	
	public static  BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long  modifiedDatetime  )
	{
		return new BeanPredicate("Batch_Process","MODIFIED_DATETIME",modifiedDatetime,4);    
	}
	
	public static  BeanPredicate modifiedDatetimeGreaterThan(Long  modifiedDatetime  )
	{
		return new BeanPredicate("Batch_Process","MODIFIED_DATETIME",modifiedDatetime,5);    
	}
	
	public static  BeanPredicate modifiedDatetimeIn(List<Long>  modifiedDatetime  )
	{
		return new BeanPredicate("Batch_Process","MODIFIED_DATETIME",modifiedDatetime,8);    
	}
	
	public static  BeanPredicate modifiedDatetimeLessThanOrEqual(Long  modifiedDatetime  )
	{
		return new BeanPredicate("Batch_Process","MODIFIED_DATETIME",modifiedDatetime,6);    
	}
	
	public static  BeanPredicate modifiedDatetimeLessThan(Long  modifiedDatetime  )
	{
		return new BeanPredicate("Batch_Process","MODIFIED_DATETIME",modifiedDatetime,7);    
	}
	
	public static  BeanPredicate modifiedDatetimeNotEqual(Long  modifiedDatetime  )
	{
		return new BeanPredicate("Batch_Process","MODIFIED_DATETIME",modifiedDatetime,1);    
	}
	
	public static  BeanPredicate modifiedDatetimeNotIn(List<Long>  modifiedDatetime  )
	{
		return new BeanPredicate("Batch_Process","MODIFIED_DATETIME",modifiedDatetime,9);    
	}
	
	/**
	 * Filters on the creating user's id. Operands are Long, matching the type of MyUsers.USER_ID
	 * that updateRelations looks up.
	 */
	public static  BeanPredicate createdByEqual(Long  createdBy  )
	{
		return new BeanPredicate("Batch_Process","CREATED_BY",createdBy,0);    
	}
	
	public static  BeanPredicate createdByGreaterThanOrEqual(Long  createdBy  )
	{
		return new BeanPredicate("Batch_Process","CREATED_BY",createdBy,4);    
	}
	
	public static  BeanPredicate createdByGreaterThan(Long  createdBy  )
	{
		return new BeanPredicate("Batch_Process","CREATED_BY",createdBy,5);    
	}
	
	public static  BeanPredicate createdByIn(List<Long>  createdBy  )
	{
		return new BeanPredicate("Batch_Process","CREATED_BY",createdBy,8);    
	}
	
	public static  BeanPredicate createdByLessThanOrEqual(Long  createdBy  )
	{
		return new BeanPredicate("Batch_Process","CREATED_BY",createdBy,6);    
	}
	
	public static  BeanPredicate createdByLessThan(Long  createdBy  )
	{
		return new BeanPredicate("Batch_Process","CREATED_BY",createdBy,7);    
	}
	
	public static  BeanPredicate createdByNotEqual(Long  createdBy  )
	{
		return new BeanPredicate("Batch_Process","CREATED_BY",createdBy,1);    
	}
	
	public static  BeanPredicate createdByNotIn(List<Long>  createdBy  )
	{
		return new BeanPredicate("Batch_Process","CREATED_BY",createdBy,9);    
	}
	
	/**
	 * Filters on the modifying user's id, with the same Long operand rule.
	 */
	public static  BeanPredicate modifiedByEqual(Long  modifiedBy  )
	{
		return new BeanPredicate("Batch_Process","MODIFIED_BY",modifiedBy,0);    
	}
	
	public static  BeanPredicate modifiedByGreaterThanOrEqual(Long  modifiedBy  )
	{
		return new BeanPredicate("Batch_Process","MODIFIED_BY",modifiedBy,4);    
	}
	
	public static  BeanPredicate modifiedByGreaterThan(Long  modifiedBy  )
	{
		return new BeanPredicate("Batch_Process","MODIFIED_BY",modifiedBy,5);    
	}
	
	public static  BeanPredicate modifiedByIn(List<Long>  modifiedBy  )
	{
		return new BeanPredicate("Batch_Process","MODIFIED_BY",modifiedBy,8);    
	}
	
	public static  BeanPredicate modifiedByLessThanOrEqual(Long  modifiedBy  )
	{
		return new BeanPredicate("Batch_Process","MODIFIED_BY",modifiedBy,6);    
	}
	
	public static  BeanPredicate modifiedByLessThan(Long  modifiedBy  )
	{
		return new BeanPredicate("Batch_Process","MODIFIED_BY",modifiedBy,7);    
	}
	
	public static  BeanPredicate modifiedByNotEqual(Long  modifiedBy  )
	{
		return new BeanPredicate("Batch_Process","MODIFIED_BY",modifiedBy,1);    
	}
	
	public static  BeanPredicate modifiedByNotIn(List<Long>  modifiedBy  )
	{
		return new BeanPredicate("Batch_Process","MODIFIED_BY",modifiedBy,9);    
	}
	
	/**
	 * Makes Form the base table and Batch_Process the referenced one, joined on Form.FORM_ID =
	 * Batch_Process.FORM_ID. jointype is passed to Join unchanged.
	 */
	public static Join getFormIdJoin(int jointype)
	{
        String[] baseColumns={"FORM_ID"};
        String[] refColumns={"FORM_ID"};
        Join formIdRelJoin=new Join("Form","Batch_Process",baseColumns,refColumns,jointype);
        return formIdRelJoin;

				}
	/**
	 * The same condition with the roles swapped: Batch_Process is the base and Form the referenced
	 * table. Both column arrays hold FORM_ID, so only the table order differs.
	 */
	public static Join getReversedFormIdJoin(int jointype)
	{
        String[] refColumns={"FORM_ID"};
        String[] baseColumns={"FORM_ID"};
        Join formIdRelJoin=new Join("Batch_Process","Form",baseColumns,refColumns,jointype);
        return formIdRelJoin;

				}
	/**
	 * Aliased variant. A null or empty alias falls back to the plain table name, so either side
	 * can be aliased alone.
	 */
	public static Join getFormIdJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
        String[] baseColumns={"FORM_ID"};
        String[] refColumns={"FORM_ID"};
        Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Form",baseTableAlias):new Table("Form");
        Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Batch_Process",refTableAlias):new Table("Batch_Process");
        Join formIdRelJoin=new Join(baseTable,refTable,baseColumns,refColumns,jointype);
        return formIdRelJoin;

				}
	/**
	 * Here baseTableAlias names the Batch_Process side and refTableAlias the Form side, the
	 * reverse of getFormIdJoin's aliased form.
	 */
	public static Join getReversedFormIdJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
        String[] refColumns={"FORM_ID"};
        String[] baseColumns={"FORM_ID"};
        Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Form",refTableAlias):new Table("Form");
        Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Batch_Process",baseTableAlias):new Table("Batch_Process");
        Join formIdRelJoin=new Join(baseTable,refTable,baseColumns,refColumns,jointype);
        return formIdRelJoin;

				}
	/**
	 * Pairs MyUsers.USER_ID with Batch_Process.CREATED_BY. Base columns go with the base table, so
	 * the two arrays must stay in the same order as the tables.
	 */
	public static Join getCreatedByJoin(int jointype)
	{
        String[] baseColumns={"USER_ID"};
        String[] refColumns={"CREATED_BY"};
        Join createdByRelJoin=new Join("MyUsers","Batch_Process",baseColumns,refColumns,jointype);
        return createdByRelJoin;

				}
	/**
	 * Swaps both the tables and the column lists, giving Batch_Process.CREATED_BY against
	 * MyUsers.USER_ID.
	 */
	public static Join getReversedCreatedByJoin(int jointype)
	{
        String[] refColumns={"USER_ID"};
        String[] baseColumns={"CREATED_BY"};
        Join createdByRelJoin=new Join("Batch_Process","MyUsers",baseColumns,refColumns,jointype);
        return createdByRelJoin;

				}
	/**
	 * Aliased form of getCreatedByJoin. baseTableAlias applies to MyUsers and refTableAlias to
	 * Batch_Process.
	 */
	public static Join getCreatedByJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
        String[] baseColumns={"USER_ID"};
        String[] refColumns={"CREATED_BY"};
        Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("MyUsers",baseTableAlias):new Table("MyUsers");
        Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Batch_Process",refTableAlias):new Table("Batch_Process");
        Join createdByRelJoin=new Join(baseTable,refTable,baseColumns,refColumns,jointype);
        return createdByRelJoin;

				}
	/**
	 * Aliased reversed form. baseTableAlias applies to Batch_Process and refTableAlias to MyUsers.
	 */
	public static Join getReversedCreatedByJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
        String[] refColumns={"USER_ID"};
        String[] baseColumns={"CREATED_BY"};
        Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("MyUsers",refTableAlias):new Table("MyUsers");
        Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Batch_Process",baseTableAlias):new Table("Batch_Process");
        Join createdByRelJoin=new Join(baseTable,refTable,baseColumns,refColumns,jointype);
        return createdByRelJoin;

				}
	/**
	 * Pairs MyUsers.USER_ID with Batch_Process.MODIFIED_BY. Joining MyUsers twice, once for each
	 * user column, needs the aliased variants so the two copies can be told apart.
	 */
	public static Join getModifiedByJoin(int jointype)
	{
        String[] baseColumns={"USER_ID"};
        String[] refColumns={"MODIFIED_BY"};
        Join modifiedByRelJoin=new Join("MyUsers","Batch_Process",baseColumns,refColumns,jointype);
        return modifiedByRelJoin;

				}
	/**
	 * Reversed modifier join: Batch_Process.MODIFIED_BY is the base column and MyUsers.USER_ID the
	 * referenced one.
	 */
	public static Join getReversedModifiedByJoin(int jointype)
	{
        String[] refColumns={"USER_ID"};
        String[] baseColumns={"MODIFIED_BY"};
        Join modifiedByRelJoin=new Join("Batch_Process","MyUsers",baseColumns,refColumns,jointype);
        return modifiedByRelJoin;

				}
	/**
	 * Aliased form. A null or empty alias uses the plain table name on that side.
	 */
	public static Join getModifiedByJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
        String[] baseColumns={"USER_ID"};
        String[] refColumns={"MODIFIED_BY"};
        Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("MyUsers",baseTableAlias):new Table("MyUsers");
        Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Batch_Process",refTableAlias):new Table("Batch_Process");
        Join modifiedByRelJoin=new Join(baseTable,refTable,baseColumns,refColumns,jointype);
        return modifiedByRelJoin;

				}
	/**
	 * Aliased reversed form. baseTableAlias names the Batch_Process side and refTableAlias the
	 * MyUsers side.
	 */
	public static Join getReversedModifiedByJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
        String[] refColumns={"USER_ID"};
        String[] baseColumns={"MODIFIED_BY"};
        Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("MyUsers",refTableAlias):new Table("MyUsers");
        Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Batch_Process",baseTableAlias):new Table("Batch_Process");
        Join modifiedByRelJoin=new Join(baseTable,refTable,baseColumns,refColumns,jointype);
        return modifiedByRelJoin;

				}
		

	/**
	 * Typed key for this table. It accepts any number of values and passes them unchanged to
	 * EntityKey.
	 */
	public static class BatchProcessEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public BatchProcessEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
