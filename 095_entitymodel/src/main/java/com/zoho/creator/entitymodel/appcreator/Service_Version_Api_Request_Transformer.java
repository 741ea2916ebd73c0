/*
 * A single row of the Service_Version_Api_Request_Transformer table as a bean, with key API_ID
 * (Long) and a PRE_PROCESS_SCRIPT string. Values are loaded from a persistence Row or a positional
 * EntityRow through update. updateRelations then uses the owning EntityDataSet to find the
 * Service_Version_Api with the same API_ID, so parentDataSet and apiId must be set before it runs.
 * evaluate answers column tests using numeric operator codes, and the static factories build
 * BeanPredicates with the same codes. Join helpers link the two tables on API_ID, and
 * writeExternal/readExternal stream both columns using marker bytes.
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
 * Externalizable needs the public no-argument constructor below, because deserialization creates
 * the instance with it before calling readExternal.
 */
public class Service_Version_Api_Request_Transformer implements Entity, Externalizable
{
	static final long serialVersionUID = 260908863L;
	/**
	 * Holds -1 until hashCode() computes and caches a value.
	 */
	private int hashCode = -1;
	/**
	 * Used by updateRelations to look up the referenced Service_Version_Api, and null unless
	 * passed in a constructor or through setParentDataSet.
	 */
	private EntityDataSet parentDataSet;
	public Service_Version_Api_Request_Transformer ()
	{
		this.hashCode = -1;
	}
	public Service_Version_Api_Request_Transformer (EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode = -1;
	}
	/**
	 * Copies only the two column values, so the copy's apiIdBean is null until updateRelations
	 * runs against the new data set.
	 */
	public Service_Version_Api_Request_Transformer (EntityDataSet parentDataSet,Service_Version_Api_Request_Transformer entity)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode = -1;
		this.apiId=entity.getApiId();
		this.preProcessScript=entity.getPreProcessScript();
	}
	/**
	 * Key that wraps only apiId, and its hash is computed once because the field is final.
	 */
	public static class ServiceVersionApiRequestTransformerEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long apiId;
		public ServiceVersionApiRequestTransformerEntityKey (long apiId)
		{
			this.apiId=apiId;
			// Long.hashCode folds the high and low 32 bits by XOR, so apiId 5 gives 5.
			this.hashCode = Long.hashCode(apiId);
		}
		@Override
		public boolean equals (Object object)
		{
			if (this == object) {
			    return true;
			}
			// Uses getClass rather than instanceof, so a subclass key never equals this key.
			if(object == null || getClass() != object.getClass()) {
			    return false;
			}
			ServiceVersionApiRequestTransformerEntityKey passedEntityKey = (ServiceVersionApiRequestTransformerEntityKey) object;
			if (this.apiId!=passedEntityKey.apiId)
			{
				return false;
			}
			return true;
		}
		@Override
		public int hashCode()
		{
			return hashCode;
		}
		@Override
		public String toString ()
		{
			// Prints as "[42]" for apiId 42.
			return "["+apiId+"]";
		}
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Builds the copy through the copy constructor, attached to the given data set.
		return new Service_Version_Api_Request_Transformer(parentDataSet, this);
	}
	@Override
	public String getTableNameInDataBase()
	{
		return "Service_Version_Api_Request_Transformer";
	}
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	@Override
	public EntityKey getPrimaryKey()
	{
		// The key takes a primitive long, so apiId must be non-null here or unboxing throws
		// NullPointerException.
		return new ServiceVersionApiRequestTransformerEntityKey(apiId);
	}
	@Override
	public Row getRowWithPK()
	{
		// Only API_ID is set, which gives a row that identifies this record without its script.
		Row row = new Row("Service_Version_Api_Request_Transformer");
		row.set("API_ID",this.apiId);
		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column API_IDColumn = new Column("Service_Version_Api_Request_Transformer","API_ID");
		// Compares API_ID with the current apiId using operator code 0, the same code apiIdEqual
		// uses.
		pkCriteria = new Criteria(API_IDColumn,apiId,0);
		return pkCriteria; 
	}
	/**
	 * The key has a single column, which isPrimaryKey checks names against.
	 */
	private static String[] pkColumns={"API_ID"};
	private Long apiId;
	private String preProcessScript;
	/**
	 * Filled only by updateRelations, or by setApiIdBean directly.
	 */
	private Service_Version_Api apiIdBean;
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only when every given name is a key column, so ("API_ID") is true and
	 * ("API_ID","PRE_PROCESS_SCRIPT") is false. With no arguments the loop is skipped and the
	 * result is true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Column names are matched exactly and case-sensitively. An unknown name returns null, the
	 * same as a known column whose value is null.
	 */
	@Override
	public Object get(String columnName)
	{
		if ("API_ID".equals(columnName))
		{
			return this.getApiId();
		}
		if ("PRE_PROCESS_SCRIPT".equals(columnName))
		{
			return this.getPreProcessScript();
		}
		return null;
	}
	public void setApiId(Long apiId)
	{
		this.apiId=apiId;
	}
	public Long getApiId()
	{
		return apiId;
	}
	public void setPreProcessScript(String preProcessScript)
	{
		this.preProcessScript=preProcessScript;
	}
	public String getPreProcessScript()
	{
		return preProcessScript;
	}
	public void setApiIdBean(Service_Version_Api apiIdBean)
	{
		this.apiIdBean=apiIdBean;
	}
	public Service_Version_Api getApiIdBean()
	{
		return apiIdBean;
	}
	/**
	 * Wraps a single predicate in an all-of predicate, so it matches the same beans as
	 * apiIdEqual(apiId).
	 */
	public static Predicate getPKPredicate(Long apiId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{apiIdEqual(apiId)});
	}
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the current values unchanged.
		if (row==null)
		{
			return;
		}
		// Compares the row's original table name, so a row from a different table fails before any
		// field changes.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both setters run unconditionally, and the casts throw ClassCastException if the row
		// holds other types.
		setApiId((Long)row.get("API_ID"));
		setPreProcessScript((String)row.get("PRE_PROCESS_SCRIPT"));
	}
	/**
	 * Reads columns by position: index 0 is API_ID and index 1 is PRE_PROCESS_SCRIPT, the same
	 * order as get and toString.
	 */
	@Override
	public void update(EntityRow row)throws SQLException {
		if (row != null) {
			if (!row.getTableName().equals(this.getTableNameInDataBase())) {
		    		throw new IllegalArgumentException("Table names do not match");
			}
			if (row.allColumnValuesPresent()) {
		    		setApiId((Long) row.get(0));
		    		setPreProcessScript((String) row.get(1));
			}
			else {
		    		// For a partial row, only the columns present are copied and the others keep
		    		// their current values.
		    		if (row.isColumnValuePresent(0)) {
						setApiId((Long) row.get(0));
			    		}
		    		if (row.isColumnValuePresent(1)) {
						setPreProcessScript((String) row.get(1));
			    		}
	    		}
		}
	}

	/**
	 * Links this record to its Service_Version_Api. When apiId is null, or no match is found,
	 * apiIdBean and the relation index are left as they were rather than cleared.
	 */
	@Override
	public void updateRelations()
	{
		Service_Version_Api serviceVersionApiRequestTransformerFkEntity = null;
		if(apiId!=null)
		{
			// Uses a direct key lookup when API_ID is the referenced table's key, and otherwise
			// falls back to matching by predicate.
			if (Service_Version_Api.isPrimaryKey("API_ID"))
			{
				Service_Version_Api.ServiceVersionApiEntityKey key = new Service_Version_Api.ServiceVersionApiEntityKey(this.apiId);
				serviceVersionApiRequestTransformerFkEntity = (Service_Version_Api) parentDataSet.getEntity("Service_Version_Api",key);
			}
			else 
			{
				BeanPredicate serviceVersionApiRequestTransformerFkPredicate = Service_Version_Api.apiIdEqual(this.apiId);
				serviceVersionApiRequestTransformerFkEntity =  (Service_Version_Api) parentDataSet.getEntity(serviceVersionApiRequestTransformerFkPredicate);
			}
		}
		if (serviceVersionApiRequestTransformerFkEntity!=null)
		{
			setApiIdBean(serviceVersionApiRequestTransformerFkEntity);
			// Registers this record against the referenced entity under the column name "API_ID"
			// in the data set.
			parentDataSet.updateRelationIndex(serviceVersionApiRequestTransformerFkEntity,this,"API_ID");
		}
	}
	/**
	 * Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in, and for the
	 * script only 10 starts-with, 11 ends-with, 12 contains, 13 not-contains. With apiId 9,
	 * evaluate("API_ID", 7L, 5) calls greaterThan(9, 7L). Codes 2 and 3, unknown codes and unknown
	 * columns all return false.
	 */
	@Override
	public boolean evaluate(String columnName,Object Value,int operator)
	{
		if ("API_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getApiId(),Value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getApiId(),Value);
				case 4:
				// Value must be a Long here, or the cast throws ClassCastException.
				return BeanPredicateUtil.greaterThanOrEqual(this.getApiId(),(Long)Value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getApiId(),(Long)Value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getApiId(),(Long)Value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getApiId(),(Long)Value);
				case 8:
				// Value must be a Collection for codes 8 and 9.
				return BeanPredicateUtil.in(this.getApiId(),(Collection)Value);
				case 9:
				return BeanPredicateUtil.notIn(this.getApiId(),(Collection)Value);
			}
		}
		// An API_ID test with codes 10 to 13 skips this block, because the column name differs,
		// and ends at return false.
		if ("PRE_PROCESS_SCRIPT".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getPreProcessScript(),Value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getPreProcessScript(),Value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getPreProcessScript(),(String)Value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getPreProcessScript(),(String)Value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getPreProcessScript(),(String)Value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getPreProcessScript(),(String)Value);
				case 8:
				return BeanPredicateUtil.in(this.getPreProcessScript(),(Collection)Value);
				case 9:
				return BeanPredicateUtil.notIn(this.getPreProcessScript(),(Collection)Value);
				case 10:
				return BeanPredicateUtil.startsWith(this.getPreProcessScript(),(String)Value);
				case 11:
				return BeanPredicateUtil.endsWith(this.getPreProcessScript(),(String)Value);
				case 12:
				return BeanPredicateUtil.contains(this.getPreProcessScript(),(String)Value);
				case 13:
				return BeanPredicateUtil.notContains(this.getPreProcessScript(),(String)Value);
			}
		}
		return false;
	}
	/**
	 * Equality uses apiId alone and ignores preProcessScript, so two records that both have a null
	 * apiId are equal.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		if (this==object)
		{
			return true;
		}
		if (!(object instanceof Service_Version_Api_Request_Transformer))
		{
			return false;
		}
		Service_Version_Api_Request_Transformer passedService_Version_Api_Request_Transformer = (Service_Version_Api_Request_Transformer) object;
		boolean isPassedApiIdNull = passedService_Version_Api_Request_Transformer.getApiId()==null;
		boolean isThisApiIdNull = this.apiId==null;
		if (isPassedApiIdNull || isThisApiIdNull)
		{
			if (isPassedApiIdNull != isThisApiIdNull)
			{
				return false;
			}
		}
		else
		{
			if (!passedService_Version_Api_Request_Transformer.getApiId().equals(this.apiId))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * The cache is kept even if apiId changes later, so set apiId before putting this in
	 * hash-based collections. apiId 10 gives -1 + 10 = 9. apiId 0 or null leaves -1, which is
	 * recomputed on every call.
	 */
	@Override
	public int hashCode()
	{
		if (hashCode==-1)
		{
			if (this.apiId!= null)
			{
				this.hashCode = this.hashCode+this.apiId.hashCode();
			}
		}
		return this.hashCode;
	}
	/**
	 * With apiId 42 and no script this gives
	 * Service_Version_Api_Request_Transformer={API_ID=42,PRE_PROCESS_SCRIPT=null}.
	 */
	@Override
	public String toString () 
	{
		String equal="=";
		String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("API_ID");
		sb.append(equal);
		sb.append(this.getApiId());
		sb.append(comma);
		sb.append("PRE_PROCESS_SCRIPT");
		sb.append(equal);
		sb.append(this.getPreProcessScript());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Each field is written as the marker byte 'p' for null, or as 's' followed by the value.
	 * writeUTF throws UTFDataFormatException when the encoded script exceeds 65535 bytes.
	 */
	@Override
	public void writeExternal(ObjectOutput out)throws IOException {
		if (this.apiId==null) {
	    		out.writeByte('p');
		}
		else {
	    		out.writeByte('s');
	    		out.writeLong(this.apiId);
		}
		if (this.preProcessScript==null) {
	    		out.writeByte('p');
		}
		else {
	    		out.writeByte('s');
	    		out.writeUTF(this.preProcessScript);
		}
	}
	/**
	 * Reads fields in the same order as writeExternal, and any marker other than 'p' means a value
	 * follows. parentDataSet and apiIdBean are not streamed, so they stay null until they are set
	 * and updateRelations runs.
	 */
	@Override
	public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException {
		if (in.readByte()!='p') {
	    		this.apiId=in.readLong();
		}
		if (in.readByte()!='p') {
	    		this.preProcessScript=in.readUTF();
		}
	}
	/**
	 * Each factory passes the column name and one of the operator codes that evaluate handles,
	 * such as 0 here for equal.
	 */
	public static BeanPredicate apiIdEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer","API_ID",apiId,0);
	}
	public static BeanPredicate apiIdGreaterThanOrEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer","API_ID",apiId,4);
	}
	public static BeanPredicate apiIdGreaterThan(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer","API_ID",apiId,5);
	}
	/**
	 * The list reaches evaluate's in-branch, which casts it to Collection.
	 */
	public static BeanPredicate apiIdIn(List<Long> apiId)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer","API_ID",apiId,8);
	}
	public static BeanPredicate apiIdLessThanOrEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer","API_ID",apiId,6);
	}
	public static BeanPredicate apiIdLessThan(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer","API_ID",apiId,7);
	}
	public static BeanPredicate apiIdNotEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer","API_ID",apiId,1);
	}
	public static BeanPredicate apiIdNotIn(List<Long> apiId)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer","API_ID",apiId,9);
	}
	public static BeanPredicate preProcessScriptContains(String preProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer","PRE_PROCESS_SCRIPT",preProcessScript,12);
	}
	public static BeanPredicate preProcessScriptEndsWith(String preProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer","PRE_PROCESS_SCRIPT",preProcessScript,11);
	}
	public static BeanPredicate preProcessScriptNotContains(String preProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer","PRE_PROCESS_SCRIPT",preProcessScript,13);
	}
	public static BeanPredicate preProcessScriptStartsWith(String preProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer","PRE_PROCESS_SCRIPT",preProcessScript,10);
	}
	public static BeanPredicate preProcessScriptEqual(String preProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer","PRE_PROCESS_SCRIPT",preProcessScript,0);
	}
	public static BeanPredicate preProcessScriptGreaterThanOrEqual(String preProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer","PRE_PROCESS_SCRIPT",preProcessScript,4);
	}
	public static BeanPredicate preProcessScriptGreaterThan(String preProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer","PRE_PROCESS_SCRIPT",preProcessScript,5);
	}
	public static BeanPredicate preProcessScriptIn(List<String> preProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer","PRE_PROCESS_SCRIPT",preProcessScript,8);
	}
	public static BeanPredicate preProcessScriptLessThanOrEqual(String preProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer","PRE_PROCESS_SCRIPT",preProcessScript,6);
	}
	public static BeanPredicate preProcessScriptLessThan(String preProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer","PRE_PROCESS_SCRIPT",preProcessScript,7);
	}
	public static BeanPredicate preProcessScriptNotEqual(String preProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer","PRE_PROCESS_SCRIPT",preProcessScript,1);
	}
	public static BeanPredicate preProcessScriptNotIn(List<String> preProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer","PRE_PROCESS_SCRIPT",preProcessScript,9);
	}
	/**
	 * Service_Version_Api is the base table and this table is the referenced one, joined where
	 * both API_ID columns are equal.
	 */
	public static Join getApiIdJoin(int joinType)
	{
		String[] baseColumns = {"API_ID"};
		String[] refColumns = {"API_ID"};
		return new Join("Service_Version_Api", "Service_Version_Api_Request_Transformer", baseColumns, refColumns, joinType);
	}
	/**
	 * Swaps the roles, so this table is the base and Service_Version_Api is the referenced table.
	 */
	public static Join getReversedApiIdJoin(int joinType)
	{
		String[] refColumns = {"API_ID"};
		String[] baseColumns = {"API_ID"};
		return new Join("Service_Version_Api_Request_Transformer", "Service_Version_Api", baseColumns, refColumns, joinType);
	}
	public static Join getApiIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"API_ID"};
		String[] refColumns = {"API_ID"};
		// A null or empty alias falls back to the plain, unaliased table.
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Service_Version_Api",baseTableAlias):new Table("Service_Version_Api");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Service_Version_Api_Request_Transformer",refTableAlias):new Table("Service_Version_Api_Request_Transformer");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedApiIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"API_ID"};
		String[] baseColumns = {"API_ID"};
		// Aliases follow the swapped roles: refTableAlias applies to Service_Version_Api and
		// baseTableAlias to this table.
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Service_Version_Api",refTableAlias):new Table("Service_Version_Api");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Service_Version_Api_Request_Transformer",baseTableAlias):new Table("Service_Version_Api_Request_Transformer");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
