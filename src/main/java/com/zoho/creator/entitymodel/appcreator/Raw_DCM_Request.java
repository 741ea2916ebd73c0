/*
 * Represents one row of the Raw_DCM_Request table as a mutable bean. update fills its seven column
 * values from persistence rows, get and evaluate read them back by column name, and writeExternal
 * and readExternal write and read them field by field. Identity rests on requestId alone: equals,
 * hashCode, the nested key class, the primary-key row, the criteria and the predicate all use only
 * that column. The ZC_ACCOUNT_ID column links each request to a ZC_Account, which updateRelations
 * resolves through the owning EntityDataSet after the column values are loaded. Static factories
 * build BeanPredicate filters and Join objects over these columns, using the same numeric
 * operation codes that evaluate dispatches on.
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
import org.apache.commons.lang3.ArrayUtils;

public class Raw_DCM_Request implements Entity,Externalizable
{
	
	/**
	 * Changing this value makes streams written under the old value fail to deserialize with
	 * InvalidClassException, even though writeExternal and readExternal control the field layout.
	 */
	static final long serialVersionUID = -181404877L;
	/**
	 * Cached result of hashCode(); -1 means not computed yet, which is why every constructor sets
	 * it back to -1.
	 */
	private int hashCode = -1;
	/**
	 * Dataset this entity belongs to. updateRelations looks up the linked ZC_Account in it, so it
	 * must be set before that call whenever zcAccountId is non-null. It is not written by
	 * writeExternal.
	 */
	private EntityDataSet parentDataSet;
	
	
	/**
	 * The copy holds the same column values but is attached to the given dataset. The resolved
	 * zcAccountIdBean is not carried over, so updateRelations must run on the copy to link it
	 * again.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Raw_DCM_Request(parentDataSet,this);
	}
	
	/**
	 * Copies the seven column fields through their getters and resets the cached hash; a null
	 * source throws NullPointerException on the first getter call.
	 */
	public Raw_DCM_Request(EntityDataSet parentDataSet,Raw_DCM_Request rawDcmRequest)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		requestId = rawDcmRequest.getRequestId();
		type = rawDcmRequest.getType();
		stage = rawDcmRequest.getStage();
		additionalInfo = rawDcmRequest.getAdditionalInfo();
		createdDatetime = rawDcmRequest.getCreatedDatetime();
		modifiedDatetime = rawDcmRequest.getModifiedDatetime();
		zcAccountId = rawDcmRequest.getZcAccountId();
	}

	/**
	 * Externalizable deserialization calls this public no-argument constructor and then
	 * readExternal, so removing it breaks reading serialized instances. parentDataSet stays null
	 * until setParentDataSet is called.
	 */
	public Raw_DCM_Request()
	{
		hashCode = -1;
	}
	
	/**
	 * Starts with all columns null, so hashCode() returns -1 until requestId is set.
	 */
	public Raw_DCM_Request(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Value key that identifies an entity by requestId alone, as returned by getPrimaryKey; two
	 * keys are equal exactly when their requestId values match.
	 */
	public static class RawDCMRequestEntityKey implements EntityKey
	{
		private final long requestId;
		private final int hashCode;
		
		public RawDCMRequestEntityKey(long requestId)
		{
			this.requestId = requestId;
			// The hash is fixed at construction because requestId is final; for example, requestId
			// 42 gives Long.hashCode(42) = 42.
			hashCode = Long.hashCode(requestId);
		}
		
		public boolean equals(Object object)
		{
			if(this ==  object)
			{
				return true;
			}
			// The exact-class check, rather than instanceof, means a key of any subclass never
			// equals a key of this class.
			if((null == object) || (getClass() != object.getClass()))
			{
		    	return false;
		    }
			RawDCMRequestEntityKey passedEntityKey = (RawDCMRequestEntityKey)object;
			if(!(requestId == passedEntityKey.requestId))
			{
				return(false);
			}
			return true;
		}
		
		public int hashCode()
		{
			return hashCode;
		}
		
		/**
		 * Prints the id in brackets, for example "[42]".
		 */
		public String toString()
		{
			return("["+requestId+"]");
		}
	}
	
	/**
	 * The name compared against incoming rows in both update overloads and used as the prefix in
	 * toString.
	 */
	public String getTableNameInDataBase()
	{
		return "Raw_DCM_Request";
	}
	
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * requestId is unboxed into the key's long parameter, so it must be non-null here or
	 * NullPointerException is thrown.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new RawDCMRequestEntityKey(requestId);
	}
	
	/**
	 * Builds a row carrying only the primary-key column, which is enough to address this record
	 * without its other values.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Raw_DCM_Request");
		row.set("REQUEST_ID",requestId);
		return row;
	}
	
	/**
	 * Matches REQUEST_ID against the current requestId with operation code 0, the same code the
	 * equality predicates in this class pass to BeanPredicate.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column REQUEST_IDColumn = new Column("Raw_DCM_Request","REQUEST_ID");
		pkCriteria = new Criteria(REQUEST_IDColumn,requestId,0);
		return pkCriteria;
	}
	
	/**
	 * Single-entry list of primary-key column names; isPrimaryKey checks against it and
	 * getPKColumnDetails returns it.
	 */
	private static String pkColumns[] = {"REQUEST_ID",};
	
	private Long requestId;
	private Integer type;
	private Integer stage;
	private String additionalInfo;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private Long zcAccountId;
	/**
	 * Resolved ZC_Account for zcAccountId, filled by updateRelations. It is not part of equals,
	 * hashCode, toString, getCopy or the serialized form.
	 */
	private ZC_Account zcAccountIdBean;
	
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is a primary-key column. isPrimaryKey("REQUEST_ID")
	 * is true, and isPrimaryKey("REQUEST_ID","TYPE") stops at "TYPE" and returns false. A call
	 * with no names returns true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String ...keys)
	{
		for(int i=0; i < keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		} 
		return(true);
	}
	
	/**
	 * Looks a column up by its exact, case-sensitive database name, so "request_id" matches
	 * nothing.
	 */
	public Object get(String columnName)
	{
		if( "REQUEST_ID".equals(columnName))
		{
			return(getRequestId());
		}
		if( "TYPE".equals(columnName))
		{
			return(getType());
		}
		if( "STAGE".equals(columnName))
		{
			return(getStage());
		}
		if( "ADDITIONAL_INFO".equals(columnName))
		{
			return(getAdditionalInfo());
		}
		if( "CREATED_DATETIME".equals(columnName))
		{
			return(getCreatedDatetime());
		}
		if( "MODIFIED_DATETIME".equals(columnName))
		{
			return(getModifiedDatetime());
		}
		if( "ZC_ACCOUNT_ID".equals(columnName))
		{
			return(getZcAccountId());
		}
		// An unknown column name and a known column holding null both give null, so callers cannot
		// tell them apart from the result.
		return(null);
	}
	
	public void setRequestId(Long requestId)
	{
		this.requestId = requestId;
	}
	
	public Long getRequestId()
	{
		return requestId;
	}
	
	public void setType(Integer type)
	{
		this.type = type;
	}
	
	public Integer getType()
	{
		return type;
	}
	
	public void setStage(Integer stage)
	{
		this.stage = stage;
	}
	
	public Integer getStage()
	{
		return stage;
	}
	
	public void setAdditionalInfo(String additionalInfo)
	{
		this.additionalInfo = additionalInfo;
	}
	
	public String getAdditionalInfo()
	{
		return additionalInfo;
	}
	
	public void setCreatedDatetime(Long createdDatetime)
	{
		this.createdDatetime = createdDatetime;
	}
	
	public Long getCreatedDatetime()
	{
		return createdDatetime;
	}
	
	public void setModifiedDatetime(Long modifiedDatetime)
	{
		this.modifiedDatetime = modifiedDatetime;
	}
	
	public Long getModifiedDatetime()
	{
		return modifiedDatetime;
	}
	
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId = zcAccountId;
	}
	
	public Long getZcAccountId()
	{
		return zcAccountId;
	}
	
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}
	
	public ZC_Account getZcAccountIdBean()
	{
		return zcAccountIdBean;
	}

	/**
	 * Wraps the single requestId equality predicate in an all-of combination, so the result
	 * matches exactly the entities whose requestId equals the argument.
	 */
	public static Predicate getPKPredicate(Long requestId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{requestIdEqual(requestId)});
	}
	
	/**
	 * A null row is ignored and leaves every field unchanged; otherwise all seven columns are
	 * overwritten from the row by name.
	 */
	@Override
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		// Rows from any other table are rejected before any field is touched, so a mismatched row
		// never leaves the entity half-updated.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each cast requires the row to hold the column's Java type, Long, Integer or String. A
		// different type throws ClassCastException partway through, after the earlier setters have
		// already run.
		setRequestId((Long)row.get("REQUEST_ID"));
		setType((Integer)row.get("TYPE"));
		setStage((Integer)row.get("STAGE"));
		setAdditionalInfo((String)row.get("ADDITIONAL_INFO"));
		setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
		setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
	}

	/**
	 * Columns are read by position: index 0 feeds requestId, 1 type, 2 stage, 3 additionalInfo, 4
	 * createdDatetime, 5 modifiedDatetime and 6 zcAccountId.
	 */
	@Override
	public void update(EntityRow row)throws SQLException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When the row carries every column, all seven fields are replaced at once without a
		// per-column check.
		if(row.allColumnValuesPresent())
		{
			setRequestId((Long)row.get(0));
			setType((Integer)row.get(1));
			setStage((Integer)row.get(2));
			setAdditionalInfo((String)row.get(3));
			setCreatedDatetime((Long)row.get(4));
			setModifiedDatetime((Long)row.get(5));
			setZcAccountId((Long)row.get(6));
		}
		else 
		{
			// For a partial row, only the columns marked present are written. For example, a row
			// with only indexes 2 and 5 updates stage and modifiedDatetime and keeps the other
			// five fields as they were.
			if(row.isColumnValuePresent(0))
			{
				setRequestId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setType((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setStage((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setAdditionalInfo((String)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				setCreatedDatetime((Long)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				setModifiedDatetime((Long)row.get(5));
			}
			if(row.isColumnValuePresent(6))
			{
				// Changing zcAccountId here does not touch zcAccountIdBean; updateRelations must
				// be called again to relink it.
				setZcAccountId((Long)row.get(6));
			}
		}
	}
	
	/**
	 * Links this request to its ZC_Account by looking the account up in parentDataSet. If it is
	 * found, the method stores it and records the relation under ZC_ACCOUNT_ID in the dataset's
	 * index.
	 */
	public void updateRelations()
	{
		ZC_Account rawDcmRequestFkEntity = null;
		EntityKey key = null;
		BeanPredicate rawDcmRequestFkPredicate = null;
		// With zcAccountId null no lookup happens, and an existing zcAccountIdBean is left as it
		// was rather than cleared.
		if(zcAccountId != null)
		{
			// When ZC_ACCOUNT_ID is ZC_Account's primary key, the lookup goes through its entity
			// key by table name; otherwise it falls back to a predicate search on that column.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
				rawDcmRequestFkEntity = (ZC_Account)parentDataSet.getEntity("ZC_Account",key);
			}
			else
			{
				rawDcmRequestFkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				rawDcmRequestFkEntity = (ZC_Account)parentDataSet.getEntity(rawDcmRequestFkPredicate);
			}
		}
		// A failed lookup also leaves zcAccountIdBean unchanged and adds nothing to the relation
		// index.
		if(rawDcmRequestFkEntity != null)
		{
			setZcAccountIdBean(rawDcmRequestFkEntity);
			parentDataSet.updateRelationIndex(rawDcmRequestFkEntity,this,"ZC_ACCOUNT_ID");
		}
	}
	
	
	/**
	 * Tests one column against a value using a numeric operation code: 0 equal, 1 not equal, 4
	 * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. For ADDITIONAL_INFO it
	 * also accepts 10 starts with, 11 ends with, 12 contains and 13 not contains. The static
	 * predicate factories below store these same codes. For example, evaluate("STAGE", 3, 5) calls
	 * BeanPredicateUtil.greaterThan(getStage(), 3).
	 */
	public boolean evaluate(String columnName,Object value,int operation)
	{
		if("REQUEST_ID".equals(columnName))
		{
			switch(operation)
			{
				// The equality cases pass the value uncast, while the ordering cases cast it to
				// the column's type and the in cases cast it to Collection. A value of the wrong
				// type therefore throws ClassCastException instead of returning false.
				case 0:return(BeanPredicateUtil.equal(getRequestId(),value));
				case 1:return(BeanPredicateUtil.notEqual(getRequestId(),value));
				case 4:return(BeanPredicateUtil.greaterThanOrEqual(getRequestId(),(Long)value));
				case 5:return(BeanPredicateUtil.greaterThan(getRequestId(),(Long)value));
				case 6:return(BeanPredicateUtil.lessThanOrEqual(getRequestId(),(Long)value));
				case 7:return(BeanPredicateUtil.lessThan(getRequestId(),(Long)value));
				case 8:return(BeanPredicateUtil.in(getRequestId(),(Collection)value));
				case 9:return(BeanPredicateUtil.notIn(getRequestId(),(Collection)value));
				// Any code without a case here, including 2, 3 and the string codes 10 to 13,
				// returns false.
				default:return(false);
			}
		}
		else if("TYPE".equals(columnName))
		{
			switch(operation)
			{
				case 0:return(BeanPredicateUtil.equal(getType(),value));
				case 1:return(BeanPredicateUtil.notEqual(getType(),value));
				case 4:return(BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer)value));
				case 5:return(BeanPredicateUtil.greaterThan(getType(),(Integer)value));
				case 6:return(BeanPredicateUtil.lessThanOrEqual(getType(),(Integer)value));
				case 7:return(BeanPredicateUtil.lessThan(getType(),(Integer)value));
				case 8:return(BeanPredicateUtil.in(getType(),(Collection)value));
				case 9:return(BeanPredicateUtil.notIn(getType(),(Collection)value));
				default:return(false);
			}
		}
		else if("STAGE".equals(columnName))
		{
			switch(operation)
			{
				case 0:return(BeanPredicateUtil.equal(getStage(),value));
				case 1:return(BeanPredicateUtil.notEqual(getStage(),value));
				case 4:return(BeanPredicateUtil.greaterThanOrEqual(getStage(),(Integer)value));
				case 5:return(BeanPredicateUtil.greaterThan(getStage(),(Integer)value));
				case 6:return(BeanPredicateUtil.lessThanOrEqual(getStage(),(Integer)value));
				case 7:return(BeanPredicateUtil.lessThan(getStage(),(Integer)value));
				case 8:return(BeanPredicateUtil.in(getStage(),(Collection)value));
				case 9:return(BeanPredicateUtil.notIn(getStage(),(Collection)value));
				default:return(false);
			}
		}
		else if("ADDITIONAL_INFO".equals(columnName))
		{
			switch(operation)
			{
				case 0:return(BeanPredicateUtil.equal(getAdditionalInfo(),value));
				case 1:return(BeanPredicateUtil.notEqual(getAdditionalInfo(),value));
				case 4:return(BeanPredicateUtil.greaterThanOrEqual(getAdditionalInfo(),(String)value));
				case 5:return(BeanPredicateUtil.greaterThan(getAdditionalInfo(),(String)value));
				case 6:return(BeanPredicateUtil.lessThanOrEqual(getAdditionalInfo(),(String)value));
				case 7:return(BeanPredicateUtil.lessThan(getAdditionalInfo(),(String)value));
				case 8:return(BeanPredicateUtil.in(getAdditionalInfo(),(Collection)value));
				case 9:return(BeanPredicateUtil.notIn(getAdditionalInfo(),(Collection)value));
				// Codes 10 to 13 are handled only here, since ADDITIONAL_INFO is the sole String
				// column.
				case 10:return(BeanPredicateUtil.startsWith(getAdditionalInfo(),(String)value));
				case 11:return(BeanPredicateUtil.endsWith(getAdditionalInfo(),(String)value));
				case 12:return(BeanPredicateUtil.contains(getAdditionalInfo(),(String)value));
				case 13:return(BeanPredicateUtil.notContains(getAdditionalInfo(),(String)value));
				default:return(false);
			}
		}
		else if("CREATED_DATETIME".equals(columnName))
		{
			switch(operation)
			{
				case 0:return(BeanPredicateUtil.equal(getCreatedDatetime(),value));
				case 1:return(BeanPredicateUtil.notEqual(getCreatedDatetime(),value));
				case 4:return(BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(),(Long)value));
				case 5:return(BeanPredicateUtil.greaterThan(getCreatedDatetime(),(Long)value));
				case 6:return(BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(),(Long)value));
				case 7:return(BeanPredicateUtil.lessThan(getCreatedDatetime(),(Long)value));
				case 8:return(BeanPredicateUtil.in(getCreatedDatetime(),(Collection)value));
				case 9:return(BeanPredicateUtil.notIn(getCreatedDatetime(),(Collection)value));
				default:return(false);
			}
		}
		else if("MODIFIED_DATETIME".equals(columnName))
		{
			switch(operation)
			{
				case 0:return(BeanPredicateUtil.equal(getModifiedDatetime(),value));
				case 1:return(BeanPredicateUtil.notEqual(getModifiedDatetime(),value));
				case 4:return(BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(),(Long)value));
				case 5:return(BeanPredicateUtil.greaterThan(getModifiedDatetime(),(Long)value));
				case 6:return(BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(),(Long)value));
				case 7:return(BeanPredicateUtil.lessThan(getModifiedDatetime(),(Long)value));
				case 8:return(BeanPredicateUtil.in(getModifiedDatetime(),(Collection)value));
				case 9:return(BeanPredicateUtil.notIn(getModifiedDatetime(),(Collection)value));
				default:return(false);
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0:return(BeanPredicateUtil.equal(getZcAccountId(),value));
				case 1:return(BeanPredicateUtil.notEqual(getZcAccountId(),value));
				case 4:return(BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long)value));
				case 5:return(BeanPredicateUtil.greaterThan(getZcAccountId(),(Long)value));
				case 6:return(BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long)value));
				case 7:return(BeanPredicateUtil.lessThan(getZcAccountId(),(Long)value));
				case 8:return(BeanPredicateUtil.in(getZcAccountId(),(Collection)value));
				case 9:return(BeanPredicateUtil.notIn(getZcAccountId(),(Collection)value));
				default:return(false);
			}
		}
		// A column name outside the seven known ones, including null, evaluates to false.
		return(false);
	}
	
	/**
	 * Two requests are equal when their requestId values are equal or both null; type, stage and
	 * every other column are ignored.
	 */
	public boolean equals(Object object)
	{
		if(null == object)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		// instanceof admits subclasses, unlike the exact-class check in
		// RawDCMRequestEntityKey.equals.
		if(!(object instanceof Raw_DCM_Request))
	      {
	         return false;
	      }
	      Raw_DCM_Request passedRaw_DCM_Request =(Raw_DCM_Request )object;
	      boolean isPassedRequestIdNull = passedRaw_DCM_Request.getRequestId() == null;
	      boolean isThisRequestIdNull = requestId == null;
	      if((!isPassedRequestIdNull) && (!isThisRequestIdNull))
	      {
	    	  if(!passedRaw_DCM_Request.getRequestId().equals(requestId))
	    	  {
	    		  return false;
	    	  }
	      }
	      else if(isPassedRequestIdNull != isThisRequestIdNull)
	      {
	    	  // When exactly one side's requestId is null, the two objects are treated as
	    	  // different records.
	    	  return false;
	      }
		return true;
	}
	
	/**
	 * Computes -1 plus requestId.hashCode() and caches it in the field, so requestId 42 gives 41.
	 * While requestId is null the result stays -1 and is recomputed on each call. Once a value
	 * other than -1 is stored, later changes to requestId do not alter it.
	 */
	public int hashCode()
	{
		if(hashCode==-1 )
		{
			if(requestId != null)
			{
				// Because the sum starts from the sentinel -1, a requestId whose hash is 0, such
				// as 0L, yields -1 again and is recomputed on every call with the same result.
				hashCode += requestId.hashCode();
			}
		}
		return hashCode;
	}
	
	
	/**
	 * Lists every column in declaration order as NAME=value, separated by commas with no trailing
	 * separator, for example
	 * Raw_DCM_Request={REQUEST_ID=42,TYPE=1,STAGE=null,...,ZC_ACCOUNT_ID=7}. zcAccountIdBean and
	 * the dataset are left out.
	 */
	public String toString()
	{
		String delimiter=",";
		String equal="=";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("REQUEST_ID").append(equal).append(getRequestId()).append(delimiter);
		sb.append("TYPE").append(equal).append(getType()).append(delimiter);
		sb.append("STAGE").append(equal).append(getStage()).append(delimiter);
		sb.append("ADDITIONAL_INFO").append(equal).append(getAdditionalInfo()).append(delimiter);
		sb.append("CREATED_DATETIME").append(equal).append(getCreatedDatetime()).append(delimiter);
		sb.append("MODIFIED_DATETIME").append(equal).append(getModifiedDatetime()).append(delimiter);
		sb.append("ZC_ACCOUNT_ID").append(equal).append(getZcAccountId());
		sb.append("}");
		return(sb.toString());
	}

	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	public void writeExternal(ObjectOutput objectoutput)throws IOException
	{
		// Fields are written in a fixed order that readExternal reads back in the same order, so
		// adding, removing or reordering a field needs the same change in both methods. With every
		// field set and an ASCII additionalInfo of n characters, the output is 7 marker bytes plus
		// 8+4+4+(2+n)+8+8+8 value bytes, 49+n bytes in all.
		if(requestId == null)
		{
			objectoutput.writeByte('p');
		}
		else
		{
			objectoutput.writeByte('s');
			objectoutput.writeLong(requestId);
		}
		if(type == null)
		{
			objectoutput.writeByte('p');
		}
		else
		{
			objectoutput.writeByte('s');
			objectoutput.writeInt(type);
		}
		if(stage == null)
		{
			objectoutput.writeByte('p');
		}
		else
		{
			objectoutput.writeByte('s');
			objectoutput.writeInt(stage);
		}
		if(additionalInfo == null)
		{
			objectoutput.writeByte('p');
		}
		else
		{
			objectoutput.writeByte('s');
			// writeUTF stores a two-byte length before the modified UTF-8 bytes and throws
			// UTFDataFormatException when the encoded text exceeds 65535 bytes.
			objectoutput.writeUTF(additionalInfo);
		}
		if(createdDatetime == null)
		{
			objectoutput.writeByte('p');
		}
		else
		{
			objectoutput.writeByte('s');
			objectoutput.writeLong(createdDatetime);
		}
		if(modifiedDatetime == null)
		{
			objectoutput.writeByte('p');
		}
		else
		{
			objectoutput.writeByte('s');
			objectoutput.writeLong(modifiedDatetime);
		}
		if(zcAccountId == null)
		{
			objectoutput.writeByte('p');
		}
		else
		{
			objectoutput.writeByte('s');
			objectoutput.writeLong(zcAccountId);
		}
	}
	
	/**
	 * Reads fields in writeExternal's order, treating any marker byte other than 'p' as meaning a
	 * value follows.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// When the marker is 'p', the field is left as it was rather than set to null. It ends up
		// null only if it was already null, as after the no-argument constructor.
		if(in.readByte() != 'p')
		{
			requestId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			type = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			stage = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			// readUTF reverses writeUTF, reading the two-byte length and then that many bytes.
			additionalInfo = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			createdDatetime = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			modifiedDatetime = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			zcAccountId = in.readLong();
		}
	}
	
	/**
	 * Each factory below builds a BeanPredicate naming this table, one column, the argument and an
	 * operation code from evaluate's list; this one uses code 0 for equality on REQUEST_ID.
	 */
	public static BeanPredicate requestIdEqual(Long requestId)
	{
		return new BeanPredicate("Raw_DCM_Request","REQUEST_ID",requestId,0);
	}
	
	public static BeanPredicate requestIdGreaterThanOrEqual(Long requestId)
	{
		return new BeanPredicate("Raw_DCM_Request","REQUEST_ID",requestId,4);
	}

	public static BeanPredicate requestIdGreaterThan(Long requestId)
	{
		return new BeanPredicate("Raw_DCM_Request","REQUEST_ID",requestId,5);
	}

	/**
	 * The In and NotIn factories take a List, which matches evaluate's cast of the value to
	 * Collection for codes 8 and 9.
	 */
	public static BeanPredicate requestIdIn(List<Long> requestId)
	{
		return new BeanPredicate("Raw_DCM_Request","REQUEST_ID",requestId,8);
	}

	public static BeanPredicate requestIdLessThanOrEqual(Long requestId)
	{
		return new BeanPredicate("Raw_DCM_Request","REQUEST_ID",requestId,6);
	}

	public static BeanPredicate requestIdLessThan(Long requestId)
	{
		return new BeanPredicate("Raw_DCM_Request","REQUEST_ID",requestId,7);
	}

	public static BeanPredicate requestIdNotEqual(Long requestId)
	{
		return new BeanPredicate("Raw_DCM_Request","REQUEST_ID",requestId,1);
	}

	public static BeanPredicate requestIdNotIn(List<Long> requestId)
	{
		return new BeanPredicate("Raw_DCM_Request","REQUEST_ID",requestId,9);
	}

	public static BeanPredicate typeEqual(Integer type)
	{
		return new BeanPredicate("Raw_DCM_Request","TYPE",type,0);
	}
	
	public static BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		return new BeanPredicate("Raw_DCM_Request","TYPE",type,4);
	}

	public static BeanPredicate typeGreaterThan(Integer type)
	{
		return new BeanPredicate("Raw_DCM_Request","TYPE",type,5);
	}

	public static BeanPredicate typeIn(List<Integer> type)
	{
		return new BeanPredicate("Raw_DCM_Request","TYPE",type,8);
	}

	public static BeanPredicate typeLessThanOrEqual(Integer type)
	{
		return new BeanPredicate("Raw_DCM_Request","TYPE",type,6);
	}

	public static BeanPredicate typeLessThan(Integer type)
	{
		return new BeanPredicate("Raw_DCM_Request","TYPE",type,7);
	}

	public static BeanPredicate typeNotEqual(Integer type)
	{
		return new BeanPredicate("Raw_DCM_Request","TYPE",type,1);
	}

	public static BeanPredicate typeNotIn(List<Integer> type)
	{
		return new BeanPredicate("Raw_DCM_Request","TYPE",type,9);
	}

	public static BeanPredicate stageEqual(Integer stage)
	{
		return new BeanPredicate("Raw_DCM_Request","STAGE",stage,0);
	}
	
	public static BeanPredicate stageGreaterThanOrEqual(Integer stage)
	{
		return new BeanPredicate("Raw_DCM_Request","STAGE",stage,4);
	}

	public static BeanPredicate stageGreaterThan(Integer stage)
	{
		return new BeanPredicate("Raw_DCM_Request","STAGE",stage,5);
	}

	public static BeanPredicate stageIn(List<Integer> stage)
	{
		return new BeanPredicate("Raw_DCM_Request","STAGE",stage,8);
	}

	public static BeanPredicate stageLessThanOrEqual(Integer stage)
	{
		return new BeanPredicate("Raw_DCM_Request","STAGE",stage,6);
	}

	public static BeanPredicate stageLessThan(Integer stage)
	{
		return new BeanPredicate("Raw_DCM_Request","STAGE",stage,7);
	}

	public static BeanPredicate stageNotEqual(Integer stage)
	{
		return new BeanPredicate("Raw_DCM_Request","STAGE",stage,1);
	}

	public static BeanPredicate stageNotIn(List<Integer> stage)
	{
		return new BeanPredicate("Raw_DCM_Request","STAGE",stage,9);
	}

	/**
	 * Only ADDITIONAL_INFO gets the substring factories, with codes 12, 11, 13 and 10 in the order
	 * below, since it is the one String column.
	 */
	public static BeanPredicate additionalInfoContains(String additionalInfo)
	{
		return new BeanPredicate("Raw_DCM_Request","ADDITIONAL_INFO",additionalInfo,12);
	}
	
	public static BeanPredicate additionalInfoEndsWith(String additionalInfo)
	{
		return new BeanPredicate("Raw_DCM_Request","ADDITIONAL_INFO",additionalInfo,11);
	}

	public static BeanPredicate additionalInfoNotContains(String additionalInfo)
	{
		return new BeanPredicate("Raw_DCM_Request","ADDITIONAL_INFO",additionalInfo,13);
	}
	
	public static BeanPredicate additionalInfoStartsWith(String additionalInfo)
	{
		return new BeanPredicate("Raw_DCM_Request","ADDITIONAL_INFO",additionalInfo,10);
	}

	public static BeanPredicate additionalInfoEqual(String additionalInfo)
	{
		return new BeanPredicate("Raw_DCM_Request","ADDITIONAL_INFO",additionalInfo,0);
	}
	
	public static BeanPredicate additionalInfoIn(List<String> additionalInfo)
	{
		return new BeanPredicate("Raw_DCM_Request","ADDITIONAL_INFO",additionalInfo,8);
	}

	public static BeanPredicate additionalInfoNotEqual(String additionalInfo)
	{
		return new BeanPredicate("Raw_DCM_Request","ADDITIONAL_INFO",additionalInfo,1);
	}

	public static BeanPredicate additionalInfoNotIn(List<String> additionalInfo)
	{
		return new BeanPredicate("Raw_DCM_Request","ADDITIONAL_INFO",additionalInfo,9);
	}

	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		return new BeanPredicate("Raw_DCM_Request","CREATED_DATETIME",createdDatetime,0);
	}
	
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Raw_DCM_Request","CREATED_DATETIME",createdDatetime,4);
	}

	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		return new BeanPredicate("Raw_DCM_Request","CREATED_DATETIME",createdDatetime,5);
	}

	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Raw_DCM_Request","CREATED_DATETIME",createdDatetime,8);
	}

	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Raw_DCM_Request","CREATED_DATETIME",createdDatetime,6);
	}

	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		return new BeanPredicate("Raw_DCM_Request","CREATED_DATETIME",createdDatetime,7);
	}

	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		return new BeanPredicate("Raw_DCM_Request","CREATED_DATETIME",createdDatetime,1);
	}

	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Raw_DCM_Request","CREATED_DATETIME",createdDatetime,9);
	}

	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Raw_DCM_Request","MODIFIED_DATETIME",modifiedDatetime,0);
	}
	
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Raw_DCM_Request","MODIFIED_DATETIME",modifiedDatetime,4);
	}

	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Raw_DCM_Request","MODIFIED_DATETIME",modifiedDatetime,5);
	}

	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Raw_DCM_Request","MODIFIED_DATETIME",modifiedDatetime,8);
	}

	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Raw_DCM_Request","MODIFIED_DATETIME",modifiedDatetime,6);
	}

	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
	{
		return new BeanPredicate("Raw_DCM_Request","MODIFIED_DATETIME",modifiedDatetime,7);
	}

	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
	{
		return new BeanPredicate("Raw_DCM_Request","MODIFIED_DATETIME",modifiedDatetime,1);
	}

	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
	{
		return new BeanPredicate("Raw_DCM_Request","MODIFIED_DATETIME",modifiedDatetime,9);
	}

	/**
	 * These filter requests by the stored account id value alone and do not consult
	 * zcAccountIdBean.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("Raw_DCM_Request","ZC_ACCOUNT_ID",zcAccountId,0);
	}
	
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Raw_DCM_Request","ZC_ACCOUNT_ID",zcAccountId,4);
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("Raw_DCM_Request","ZC_ACCOUNT_ID",zcAccountId,5);
	}

	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Raw_DCM_Request","ZC_ACCOUNT_ID",zcAccountId,8);
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Raw_DCM_Request","ZC_ACCOUNT_ID",zcAccountId,6);
	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("Raw_DCM_Request","ZC_ACCOUNT_ID",zcAccountId,7);
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("Raw_DCM_Request","ZC_ACCOUNT_ID",zcAccountId,1);
	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Raw_DCM_Request","ZC_ACCOUNT_ID",zcAccountId,9);
	}

	/**
	 * Joins ZC_Account as the base table to Raw_DCM_Request as the referenced table, using
	 * ZC_ACCOUNT_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getZcAccountIdJoin(int joinType)
	{
		String baseColumns[] = {"ZC_ACCOUNT_ID"};
		String refColumns[] = {"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account","Raw_DCM_Request",baseColumns,refColumns,joinType);
	}

	/**
	 * Uses the same column pairing with the roles swapped: Raw_DCM_Request is the base table and
	 * ZC_Account the referenced one.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		String refColumns[] = {"ZC_ACCOUNT_ID"};
		String baseColumns[] = {"ZC_ACCOUNT_ID"};
		return new Join("Raw_DCM_Request","ZC_Account",baseColumns,refColumns,joinType);
	}

	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[] = {"ZC_ACCOUNT_ID"};
		String refColumns[] = {"ZC_ACCOUNT_ID"};
		// A null or empty alias yields the plain table, and any other alias is attached to it.
		// Here baseTableAlias names ZC_Account and refTableAlias names Raw_DCM_Request.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Raw_DCM_Request") : new Table("Raw_DCM_Request",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String refColumns[] = {"ZC_ACCOUNT_ID"};
		String baseColumns[] = {"ZC_ACCOUNT_ID"};
		// In the reversed form the aliases follow the roles, not the tables: refTableAlias goes to
		// ZC_Account and baseTableAlias to Raw_DCM_Request. Passing the same pair to both
		// overloads therefore assigns the aliases to opposite tables.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Raw_DCM_Request") : new Table("Raw_DCM_Request",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
