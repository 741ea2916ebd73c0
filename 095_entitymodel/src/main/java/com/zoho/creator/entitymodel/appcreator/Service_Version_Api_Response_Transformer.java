/*
 * Maps one row of the Service_Version_Api_Response_Transformer table to a Java object holding
 * API_ID, RESPONSE_CODE and POST_PROCESS_SCRIPT, and lets a parent EntityDataSet load, copy, index
 * and filter such objects. Rows come in through the two update methods. A nested key type built
 * from API_ID plus RESPONSE_CODE identifies each object, and updateRelations links it to its
 * Service_Version_Api parent through the data set it shares. Static factories build BeanPredicate
 * filters whose numeric operator codes are the ones evaluate switches on, and Join factories link
 * this table to Service_Version_Api on API_ID. The three column values can also be written and
 * read by Java externalization.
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

public class Service_Version_Api_Response_Transformer implements Entity, Externalizable
{
	static final long serialVersionUID = -947139387L;
	/**
	 * Cached result of hashCode; -1 means not yet computed, and it is also the starting value that
	 * the key field hashes are added to.
	 */
	private int hashCode =-1;
	/**
	 * Data set this entity belongs to; updateRelations looks up the parent Service_Version_Api
	 * through it, so it must be set before that call whenever apiId is non-null.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * No-argument constructor, which Externalizable needs so it can create the object before
	 * readExternal fills it; the data set stays null.
	 */
	public Service_Version_Api_Response_Transformer()
	{
		hashCode= -1;
	}
	public Service_Version_Api_Response_Transformer(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode= -1;
	}
	/**
	 * Copies only the three column values from the given entity; apiIdBean is not copied, so the
	 * copy has no parent link until updateRelations runs on it.
	 */
	public Service_Version_Api_Response_Transformer(EntityDataSet parentDataSet,Service_Version_Api_Response_Transformer entity)
	{
		this.parentDataSet=parentDataSet;
		hashCode= -1;
		this.apiId=entity.getApiId();
		this.responseCode=entity.getResponseCode();
		this.postProcessScript=entity.getPostProcessScript();
	}
	/**
	 * Immutable composite key of API_ID and RESPONSE_CODE; the hash is computed once in the
	 * constructor, and equality compares the two primitive values.
	 */
	public static class ServiceVersionApiResponseTransformerEntityKey implements Entity.EntityKey
	{
		private final int hashcode;
		private final long apiId;
		private final int responseCode;
		/**
		 * Varargs form used by getPrimaryKey: expects exactly two values, a Long then an Integer.
		 * The casts unbox them, so a null value throws NullPointerException and a value of another
		 * type throws ClassCastException.
		 */
		protected ServiceVersionApiResponseTransformerEntityKey(Object...pkColArray)
		{
			if(pkColArray.length!=2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			apiId = (Long) pkColArray[0];
			responseCode = (Integer) pkColArray[1];
			// Hash starts at -1 and adds each part; e.g. apiId 5 and responseCode 200 give -1 + 5
			// + 200 = 204, the same sum the entity's own hashCode produces for those values.
			int hashValue= -1;
			hashValue+= Long.hashCode(apiId);
			hashValue+= Integer.hashCode(responseCode);
			hashcode=hashValue;
		}
		public ServiceVersionApiResponseTransformerEntityKey(long apiId,int responseCode )
		{
			this.apiId=apiId;
			this.responseCode=responseCode;
			int hashValue= -1;
			hashValue+= Long.hashCode(apiId);
			hashValue+= Integer.hashCode(responseCode);
			hashcode=hashValue;
		}
		@Override
		public boolean equals(Object object)
		{
			if(object == null)
			{
				return false;
			}
			if(this == object)
			{
				return true;
			}
			if (!(object instanceof ServiceVersionApiResponseTransformerEntityKey))
			{
				return false;
			}
			ServiceVersionApiResponseTransformerEntityKey passedEntityKey = (ServiceVersionApiResponseTransformerEntityKey) object;        
			if(this.apiId != passedEntityKey.apiId)				
			{
				return false;
			}
			if(this.responseCode != passedEntityKey.responseCode)				
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode()
		{
			return hashcode;
		}
		@Override
		public String toString()
		{
			StringBuilder sb=new StringBuilder();
			String leftBrace="[";
			String rightBrace="]";
			String comma=",";
			sb.append(leftBrace);
			sb.append(apiId);
			sb.append(comma);
			sb.append(responseCode);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Service_Version_Api_Response_Transformer(parentDataSet,this);
	}
	@Override
	public String getTableNameInDataBase()
	{
		return "Service_Version_Api_Response_Transformer";
	}
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	@Override
	public EntityKey getPrimaryKey()
	{
		// Boxes the two key fields into an array for the varargs key constructor; if either field
		// is still null, the unboxing there throws.
		Object pkValues[] = {apiId, responseCode};

		return new ServiceVersionApiResponseTransformerEntityKey(pkValues);
	}
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Service_Version_Api_Response_Transformer");
		row.set("API_ID", apiId); 
		row.set("RESPONSE_CODE", responseCode); 
		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria criteria = null;
		Predicate predicateArr[] = new Predicate[2];
        
		Column column = null;
        
        column = new Column("Service_Version_Api_Response_Transformer", "API_ID");
		// Operator 0 is the same code that evaluate treats as equality, so the result reads API_ID
		// = apiId.
		criteria = new Criteria(column, apiId, 0);
        
        column = new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE");
		// The second condition is combined with and(), so both key columns must match.
		criteria = criteria.and(new Criteria(column,responseCode,0));
        
        
		return criteria;
	}

	/**
	 * Primary key column names, in the order the key constructors take their values.
	 */
	private static String[] pkColumns = {"API_ID", "RESPONSE_CODE"};
	private Long apiId;
	private Integer responseCode;
	private String postProcessScript;
	/**
	 * Parent Service_Version_Api set by updateRelations; neither writeExternal nor the copy
	 * constructor carries it.
	 */
	private Service_Version_Api apiIdBean;

	/**
	 * Returns the same static array that isPrimaryKey checks against.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only if every given name is a key column, so ("API_ID") and ("API_ID","RESPONSE_CODE")
	 * both give true while ("POST_PROCESS_SCRIPT") gives false; an empty argument list also gives
	 * true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnName)
	{
		for(int i=0;i<columnName.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnName[i]))
			{
				return false;
			}
		}

		return true;
	}
	/**
	 * Looks up a value by database column name; an unknown name returns null, the same result as a
	 * known column whose value is null.
	 */
	public Object get(String columnName)
	{
        if("API_ID".equals(columnName))
        {
            return getApiId();
        }
        else if("RESPONSE_CODE".equals(columnName))
        {
            return getResponseCode();
        }
        else if("POST_PROCESS_SCRIPT".equals(columnName))
        {
            return getPostProcessScript();
        }
		return null;
	}
	/**
	 * Setters change only the field: they neither reset the cached hashCode nor refresh apiIdBean,
	 * so updateRelations must run again after apiId changes.
	 */
	public void setApiId(Long apiId)
	{
		this.apiId=apiId;
		}
	public Long getApiId()
	{
		return this.apiId;
		}
	public void setResponseCode(Integer responseCode)
	{
		this.responseCode=responseCode;
		}
	public Integer getResponseCode()
	{
		return this.responseCode;
		}
	public void setPostProcessScript(String postProcessScript)
	{
		this.postProcessScript=postProcessScript;
		}
	public String getPostProcessScript()
	{
		return this.postProcessScript;
		}
	public void setApiIdBean(Service_Version_Api apiIdBean)
	{
		this.apiIdBean=apiIdBean;
		}
	public Service_Version_Api getApiIdBean()
	{
		return this.apiIdBean;
		}
	/**
	 * Returns a predicate that is true only when both the API_ID and the RESPONSE_CODE equality
	 * predicates match.
	 */
	public static Predicate getPKPredicate(Long apiId,Integer responseCode)
	{
		return PredicateUtils.allPredicate(new Predicate[]
			{
				apiIdEqual(apiId),
				responseCodeEqual(responseCode)
				});
	}
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		else if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		else
		{
	        this.setApiId((Long)row.get("API_ID"));
	        this.setResponseCode((Integer)row.get("RESPONSE_CODE"));
	        this.setPostProcessScript((String)row.get("POST_PROCESS_SCRIPT"));
			return;
		}
	}
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				this.setApiId((Long) row.get(0));
				this.setResponseCode((Integer) row.get(1));
				this.setPostProcessScript((String) row.get(2));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					this.setApiId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setResponseCode((Integer) row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setPostProcessScript((String) row.get(2));
				}
			}
		}
	}
	@Override
	public void updateRelations()
	{
		Service_Version_Api serviceVersionApiResponseTransformerFkEntity = null;
		
		if(this.apiId != null )
		{
			
			// Uses a direct key lookup when API_ID is the parent's primary key, and falls back to
			// a predicate search of the data set otherwise.
			if(Service_Version_Api.isPrimaryKey("API_ID"))
			{
				Service_Version_Api.ServiceVersionApiEntityKey entity_key = new Service_Version_Api.ServiceVersionApiEntityKey(this.apiId);
				serviceVersionApiResponseTransformerFkEntity = (Service_Version_Api) parentDataSet.getEntity("Service_Version_Api", entity_key);
			}
			else
			{
				BeanPredicate sftPredicate = Service_Version_Api.apiIdEqual(this.apiId);
				serviceVersionApiResponseTransformerFkEntity = (Service_Version_Api) parentDataSet.getEntity(sftPredicate);
			}
			
		}
		
		if(serviceVersionApiResponseTransformerFkEntity != null)
		{
			this.setApiIdBean(serviceVersionApiResponseTransformerFkEntity);
			parentDataSet.updateRelationIndex(serviceVersionApiResponseTransformerFkEntity, this,"API_ID");
		}
	}
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("API_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getApiId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getApiId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getApiId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getApiId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getApiId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getApiId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getApiId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getApiId(), (Collection)value);
			}
		}
		else if("RESPONSE_CODE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getResponseCode(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getResponseCode(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getResponseCode(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getResponseCode(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getResponseCode(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getResponseCode(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(getResponseCode(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getResponseCode(), (Collection)value);
			}
		}
		else if("POST_PROCESS_SCRIPT".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getPostProcessScript(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getPostProcessScript(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getPostProcessScript(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getPostProcessScript(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getPostProcessScript(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getPostProcessScript(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getPostProcessScript(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getPostProcessScript(), (Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getPostProcessScript(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getPostProcessScript(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getPostProcessScript(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getPostProcessScript(), (String)value);
			}
		}
		return false;
	}
	/**
	 * Compares only the two key fields; POST_PROCESS_SCRIPT and the parent link are ignored. Two
	 * nulls count as equal, while a null against a non-null does not.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		
		if(this == object)
		{
			return true;
		}
		
		if(!(object instanceof Service_Version_Api_Response_Transformer))
		{
			return false;
		}
		
		Service_Version_Api_Response_Transformer passedService_Version_Api_Response_Transformer = (Service_Version_Api_Response_Transformer)object;
		boolean isPassedApiIdNull = (passedService_Version_Api_Response_Transformer.getApiId()==null);
		boolean isThisApiIdNull = (this.apiId==null);
		if ((!isPassedApiIdNull) && (!isThisApiIdNull))
		{
			if(!passedService_Version_Api_Response_Transformer.getApiId().equals(this.apiId))
			{
				return false;
			}
		}
		else if(isPassedApiIdNull !=  isThisApiIdNull)
		{
			return false;
		}
		boolean isPassedResponseCodeNull = (passedService_Version_Api_Response_Transformer.getResponseCode()==null);
		boolean isThisResponseCodeNull = (this.responseCode==null);
		if ((!isPassedResponseCodeNull) && (!isThisResponseCodeNull))
		{
			if(!passedService_Version_Api_Response_Transformer.getResponseCode().equals(this.responseCode))
			{
				return false;
			}
		}
		else if(isPassedResponseCodeNull !=  isThisResponseCodeNull)
		{
			return false;
		}
		
		return true;
	}
	/**
	 * Computed on first call and then cached: -1 plus the hash of each non-null key field, e.g.
	 * apiId 5 and responseCode 200 give 204. The cached value is reused while it is not -1.
	 */
	public int hashCode()
	{
		
		if(hashCode == -1)
		{
			if(this.apiId != null )
			{
				hashCode = hashCode + this.apiId.hashCode();
			}
			if(this.responseCode != null )
			{
				hashCode = hashCode + this.responseCode.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Produces e.g.
	 * Service_Version_Api_Response_Transformer={API_ID=5,RESPONSE_CODE=200,POST_PROCESS_SCRIPT=null}.
	 */
	public String toString()
	{
		final String equal="=";
		final String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("API_ID");
		sb.append(equal);
		sb.append(getApiId());
		sb.append(comma); 
		sb.append("RESPONSE_CODE");
		sb.append(equal);
		sb.append(getResponseCode());
		sb.append(comma); 
		sb.append("POST_PROCESS_SCRIPT");
		sb.append(equal);
		sb.append(getPostProcessScript());
		sb.append("}");
		return sb.toString();
	}
    /**
     * Writes each field as a marker byte, 'p' for null or 's' followed by the value, in the fixed
     * order API_ID, RESPONSE_CODE, POST_PROCESS_SCRIPT, which readExternal must follow. writeUTF
     * rejects a script whose encoded form exceeds 65535 bytes.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        
        if (this.apiId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.apiId.longValue());
        }
        if (this.responseCode == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeInt(this.responseCode.intValue());
        }
        if (this.postProcessScript == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeUTF(this.postProcessScript);
        }
    }
    /**
     * Reads the markers in the order writeExternal wrote them; any byte other than 'p' means a
     * value follows. A field whose marker is 'p' keeps its current value, and neither the data set
     * nor the parent link is restored.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        
        if (in.readByte() != 'p') {
            this.apiId = in.readLong();
        }
        if (in.readByte() != 'p') {
            this.responseCode = in.readInt();
        }
        if (in.readByte() != 'p') {
            this.postProcessScript = in.readUTF();
        }
    }
	/**
	 * Filter factories for API_ID; the last argument is the operator code that evaluate switches
	 * on, here 0 for equality.
	 */
	public static BeanPredicate apiIdEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "API_ID", apiId,0);
	}
	public static BeanPredicate apiIdGreaterThanOrEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "API_ID", apiId,4);
	}
	public static BeanPredicate apiIdGreaterThan(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "API_ID", apiId,5);
	}
	/**
	 * In and not-in take a list of values, matching evaluate's Collection cast for codes 8 and 9.
	 */
	public static BeanPredicate apiIdIn(List<Long> apiId)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "API_ID", apiId,8);
	}
	public static BeanPredicate apiIdLessThanOrEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "API_ID", apiId,6);
	}
	public static BeanPredicate apiIdLessThan(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "API_ID", apiId,7);
	}
	public static BeanPredicate apiIdNotEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "API_ID", apiId,1);
	}
	public static BeanPredicate apiIdNotIn(List<Long> apiId)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "API_ID", apiId,9);
	}
	public static BeanPredicate responseCodeEqual(Integer responseCode)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "RESPONSE_CODE", responseCode,0);
	}
	public static BeanPredicate responseCodeGreaterThanOrEqual(Integer responseCode)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "RESPONSE_CODE", responseCode,4);
	}
	public static BeanPredicate responseCodeGreaterThan(Integer responseCode)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "RESPONSE_CODE", responseCode,5);
	}
	public static BeanPredicate responseCodeIn(List<Integer> responseCode)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "RESPONSE_CODE", responseCode,8);
	}
	public static BeanPredicate responseCodeLessThanOrEqual(Integer responseCode)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "RESPONSE_CODE", responseCode,6);
	}
	public static BeanPredicate responseCodeLessThan(Integer responseCode)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "RESPONSE_CODE", responseCode,7);
	}
	public static BeanPredicate responseCodeNotEqual(Integer responseCode)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "RESPONSE_CODE", responseCode,1);
	}
	public static BeanPredicate responseCodeNotIn(List<Integer> responseCode)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "RESPONSE_CODE", responseCode,9);
	}
	/**
	 * Only POST_PROCESS_SCRIPT has substring factories, codes 10 to 13, since evaluate supports
	 * them only for this column.
	 */
	public static BeanPredicate postProcessScriptContains(String postProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT", postProcessScript,12);
	}
	public static BeanPredicate postProcessScriptEndsWith(String postProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT", postProcessScript,11);
	}
	public static BeanPredicate postProcessScriptNotContains(String postProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT", postProcessScript,13);
	}
	public static BeanPredicate postProcessScriptStartsWith(String postProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT", postProcessScript,10);
	}
	public static BeanPredicate postProcessScriptEqual(String postProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT", postProcessScript,0);
	}
	public static BeanPredicate postProcessScriptGreaterThanOrEqual(String postProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT", postProcessScript,4);
	}
	public static BeanPredicate postProcessScriptGreaterThan(String postProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT", postProcessScript,5);
	}
	public static BeanPredicate postProcessScriptIn(List<String> postProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT", postProcessScript,8);
	}
	public static BeanPredicate postProcessScriptLessThanOrEqual(String postProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT", postProcessScript,6);
	}
	public static BeanPredicate postProcessScriptLessThan(String postProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT", postProcessScript,7);
	}
	public static BeanPredicate postProcessScriptNotEqual(String postProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT", postProcessScript,1);
	}
	public static BeanPredicate postProcessScriptNotIn(List<String> postProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT", postProcessScript,9);
	}
	/**
	 * Join with Service_Version_Api as the base table and this table as the referenced one,
	 * matched on API_ID; the join type is passed through unchanged.
	 */
	public static Join getApiIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"API_ID"};
		String[] refColumns = new String[]{"API_ID"};
		
		Join moduleActionJoin = new Join("Service_Version_Api", "Service_Version_Api_Response_Transformer", baseColumns, refColumns, joinType);
		
		return moduleActionJoin;
	}
	/**
	 * Same join with the two tables swapped, for queries that start from this table.
	 */
	public static Join getReversedApiIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"API_ID"};
		String[] refColumns = new String[]{"API_ID"};
		
		Join moduleActionJoin = new Join("Service_Version_Api_Response_Transformer", "Service_Version_Api", baseColumns, refColumns, joinType);
		
		return moduleActionJoin;
	}
	public static Join getApiIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		
		String[] baseColumns = new String[]{"API_ID"};
		String[] refColumns = new String[]{"API_ID"};
		Table baseTable=null;
		// A null or empty alias falls back to the plain table name, so either alias can be omitted
		// on its own.
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Service_Version_Api", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Service_Version_Api");
		}
		Table refTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Service_Version_Api_Response_Transformer", refTableAlias);
		}
		else
		{
			refTable = new Table("Service_Version_Api_Response_Transformer");
		}
		
		Join moduleActionJoin = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
		
		return moduleActionJoin;
	}
	/**
	 * In the reversed form, baseTableAlias names this table and refTableAlias names
	 * Service_Version_Api, the opposite of getApiIdJoin.
	 */
	public static Join getReversedApiIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		
		String[] baseColumns = new String[]{"API_ID"};
		String[] refColumns = new String[]{"API_ID"};
		Table refTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Service_Version_Api", refTableAlias);
		}
		else
		{
			refTable = new Table("Service_Version_Api");
		}
		Table baseTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Service_Version_Api_Response_Transformer", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Service_Version_Api_Response_Transformer");
		}
		
		Join moduleActionJoin = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
		
		return moduleActionJoin;
	}

}
