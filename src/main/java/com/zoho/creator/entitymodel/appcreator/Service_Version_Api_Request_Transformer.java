/*
 * Maps one row of the Service_Version_Api_Request_Transformer table, keyed by API_ID and CONTEXT,
 * to an in-memory entity held by an EntityDataSet. Values arrive through update from a persistence
 * Row or a positional EntityRow, and leave through get, toString and the Externalizable stream.
 * The nested key class, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria all express that
 * same two-column key. Static BeanPredicate factories build column tests that evaluate answers
 * using matching numeric type codes, while updateRelations and the Join helpers link API_ID to the
 * Service_Version_Api table.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class Service_Version_Api_Request_Transformer implements Entity, Externalizable
{
	static final long serialVersionUID = 260908863L;
	/**
	 * Cached hash, with -1 meaning not yet computed; every constructor sets it to -1 so hashCode
	 * works it out on first use.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set; updateRelations looks up the related Service_Version_Api through it, so it
	 * must be set before that call whenever apiId is non-null.
	 */
	private EntityDataSet parentDataSet;
	public Service_Version_Api_Request_Transformer()
	{
		this.hashCode = -1;
	}
	
	public Service_Version_Api_Request_Transformer(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the three column values, not apiIdBean, so the copy has no resolved relation
	 * until updateRelations runs against its new data set.
	 */
	public Service_Version_Api_Request_Transformer(EntityDataSet parentDataSet,Service_Version_Api_Request_Transformer e)
	{
		this.parentDataSet = parentDataSet; 
		this.hashCode = -1;
		this.apiId = e.getApiId();
		this.preProcessScript = e.getPreProcessScript();
		this.context = e.getContext();
	}
	
	public static class ServiceVersionApiRequestTransformerEntityKey implements EntityKey
	{
		/**
		 * Computed once in the constructor because both key fields are final.
		 */
		private final int hashcode;
		private final long apiId;
		private final int context;

		/**
		 * Takes the key values in primary-key column order, API_ID then CONTEXT, as getPrimaryKey
		 * supplies them; the casts unbox, so a null element throws NullPointerException and a
		 * wrong type throws ClassCastException.
		 */
		protected ServiceVersionApiRequestTransformerEntityKey(Object... pkColArray) 
		{
			// Any array length other than two is rejected, because positions 0 and 1 are read
			// directly.
			if (pkColArray.length != 2) 
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			} 
			this.apiId = (Long) pkColArray[0];
			this.context = (Integer) pkColArray[1];
			// Hash starts at -1 and adds both parts; for apiId 5 and context 2 this gives -1 + 5 +
			// 2 = 6.
			int hashValue = -1;
			hashValue += Long.hashCode(this.apiId);
			hashValue += Integer.hashCode(this.context);
			this.hashcode = hashValue;
		}

		public ServiceVersionApiRequestTransformerEntityKey(long apiId, int context) 
		{
			this.apiId = apiId;
			this.context = context;
			int hashValue = -1;
			hashValue += Long.hashCode(this.apiId);
			hashValue += Integer.hashCode(this.context);
			this.hashcode = hashValue;
		}

		@Override
		public boolean equals(Object object) 
		{
			if (object == null) 
			{
				return false;
			}
			if (this == object) 
			{
				return true;
			}
			// Only another key of this same class can be equal, so keys of other tables never
			// match even with equal numbers.
			if (!(object instanceof ServiceVersionApiRequestTransformerEntityKey)) 
			{
				return false;
			}
			ServiceVersionApiRequestTransformerEntityKey passedEntityKey = (ServiceVersionApiRequestTransformerEntityKey) object;
			if (this.apiId != passedEntityKey.apiId) 
			{
				return false;
			}
			if (this.context != passedEntityKey.context) 
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() 
		{
			return this.hashcode;
		}

		/**
		 * Renders the key as "[apiId,context]", for example "[5,2]".
		 */
		@Override
		public String toString() 
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.apiId);
			sb.append(comma);
			sb.append(this.context);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) 
	{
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
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() 
	{
		// Boxes the current field values into the order the protected key constructor expects; if
		// apiId or context is still null, building the key fails while unboxing.
		Object[] pkValues = new Object[2];
		pkValues[0] = apiId;
		pkValues[1] = context;
		EntityKey key = new ServiceVersionApiRequestTransformerEntityKey(pkValues);
		return key;
	}

	/**
	 * Returns a row holding only the two key columns, enough to identify the record without
	 * carrying PRE_PROCESS_SCRIPT.
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Service_Version_Api_Request_Transformer");
		row.set("API_ID", apiId);
		row.set("CONTEXT", context);
		return row;
	}

	/**
	 * Builds an API_ID condition and ANDs a CONTEXT condition onto it, both taken from the current
	 * field values, so the criteria select this one record.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column API_IDColumn = new Column("Service_Version_Api_Request_Transformer","API_ID");
		pkCriteria = new Criteria(API_IDColumn,this.apiId, 0); 
		Column CONTEXTColumn = new Column("Service_Version_Api_Request_Transformer","CONTEXT");
		pkCriteria = pkCriteria.and(new Criteria(CONTEXTColumn,this.context, 0)); 
		return pkCriteria;
	}

	/**
	 * Primary-key column names in key order, shared by getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns = {"API_ID", "CONTEXT"};

	/**
	 * Returns the same array that isPrimaryKey checks against, not a copy.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column: ("API_ID") and ("API_ID","CONTEXT") give
	 * true, ("API_ID","PRE_PROCESS_SCRIPT") gives false, and an empty call gives true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns,keys[i])) {
				return false;
			}
		}
		return true;
	}

	private Long apiId;
	private String preProcessScript;
	private Integer context;
	/**
	 * Resolved parent Service_Version_Api for apiId, filled by updateRelations; not serialized and
	 * not copied.
	 */
	private Service_Version_Api apiIdBean;

	/**
	 * Looks a value up by database column name; an unknown name returns null, which cannot be told
	 * apart from a column whose value is null.
	 */
	@Override
	public Object get(String columnName)
	{
		if("API_ID".equals(columnName))
		{
			return getApiId();
		}
		if("PRE_PROCESS_SCRIPT".equals(columnName))
		{
			return getPreProcessScript();
		}
		if("CONTEXT".equals(columnName))
		{
			return getContext();
		}

		return null;
	}

	public void setApiId(Long param)
	{
		this.apiId=param;
	}

	public Long getApiId()
	{
		return this.apiId;
	}

	public void setPreProcessScript(String param)
	{
		this.preProcessScript=param;
	}

	public String getPreProcessScript()
	{
		return this.preProcessScript;
	}

	public void setContext(Integer param)
	{
		this.context=param;
	}

	public Integer getContext()
	{
		return this.context;
	}

	public void setApiIdBean(Service_Version_Api param)
	{
		this.apiIdBean=param;
	}

	public Service_Version_Api getApiIdBean()
	{
		return this.apiIdBean;
	}

	/**
	 * Combines the API_ID and CONTEXT equality predicates so the result matches only when both
	 * hold, i.e. when the entity has exactly this primary key.
	 */
	public static Predicate getPKPredicate(Long apiId,Integer context) {
		return PredicateUtils.allPredicate(new Predicate[]{
			apiIdEqual(apiId),
			contextEqual(context)
		});
	}

	/**
	 * A null row is ignored; a row from another table is rejected before any field changes, so a
	 * mismatch never leaves a half-updated entity.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All three columns are overwritten, so a value missing from the row replaces the current
		// field with whatever Row.get returns for it.
		this.setApiId((Long)row.get("API_ID"));
		this.setPreProcessScript((String)row.get("PRE_PROCESS_SCRIPT"));
		this.setContext((Integer)row.get("CONTEXT"));
	}

	/**
	 * Reads columns by position: 0 is API_ID, 1 is PRE_PROCESS_SCRIPT, 2 is CONTEXT, the same
	 * order the rest of the class lists them in.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row != null) 
		{
			if (!row.getTableName().equals(this.getTableNameInDataBase())) 
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// A complete row overwrites every field; otherwise only the columns the row actually
			// carries are copied, so a partial row merges into the existing values.
			if (row.allColumnValuesPresent()) 
			{
				this.setApiId((Long) row.get(0));
				this.setPreProcessScript((String) row.get(1));
				this.setContext((Integer) row.get(2));
			} 
			else 
			{
				if (row.isColumnValuePresent(0)) 
				{
					this.setApiId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1)) 
				{
					this.setPreProcessScript((String) row.get(1));
				}
				if (row.isColumnValuePresent(2)) 
				{
					this.setContext((Integer) row.get(2));
				}
			}
		}
	}

	/**
	 * Resolves apiId to its Service_Version_Api entity within parentDataSet and records the link
	 * in the data set's relation index under "API_ID".
	 */
	@Override
	public void updateRelations()
	{
		Service_Version_Api serviceVersionApiRequestTransformerFkEntity = null;
		//Processing fk relation for apiId
		if(this.apiId != null)
		{
			// When API_ID is one of the parent's key columns a direct key lookup is used;
			// otherwise the parent is searched with an API_ID equality predicate.
			if(Service_Version_Api.isPrimaryKey("API_ID"))
			{
				Service_Version_Api.ServiceVersionApiEntityKey key = new Service_Version_Api.ServiceVersionApiEntityKey(this.apiId);
				serviceVersionApiRequestTransformerFkEntity = (Service_Version_Api)this.parentDataSet.getEntity("Service_Version_Api",key);		
			}
			else
			{
				BeanPredicate serviceVersionApiRequestTransformerFkPredicate = Service_Version_Api.apiIdEqual(this.apiId);
				serviceVersionApiRequestTransformerFkEntity = (Service_Version_Api)this.parentDataSet.getEntity(serviceVersionApiRequestTransformerFkPredicate);
			}
		}
		// If apiId is null or no parent is found, apiIdBean keeps its earlier value and no
		// relation is registered.
		if(serviceVersionApiRequestTransformerFkEntity != null)
		{
			this.setApiIdBean(serviceVersionApiRequestTransformerFkEntity);
			parentDataSet.updateRelationIndex(serviceVersionApiRequestTransformerFkEntity,this,"API_ID");
		}
	}

	/**
	 * Tests one column against a value using the same type codes the static factories pass to
	 * BeanPredicate, for example 0 for equal and 8 for in.
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int predicateType)
	{
		if("API_ID".equals(columnName))
		{
			switch(predicateType)
			{
				case 0: return BeanPredicateUtil.equal(this.getApiId(),value);
				case 1: return BeanPredicateUtil.notEqual(this.getApiId(),value);
				// Range codes cast the value to the column type, so a value of another type throws
				// ClassCastException instead of returning false.
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getApiId(),(Long)value);
				case 5: return BeanPredicateUtil.greaterThan(this.getApiId(),(Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getApiId(),(Long)value);
				case 7: return BeanPredicateUtil.lessThan(this.getApiId(),(Long)value);
				case 8: return BeanPredicateUtil.in(this.getApiId(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn(this.getApiId(), (Collection)value);			}

		}
		// Only PRE_PROCESS_SCRIPT accepts the text codes 10 to 13; on the numeric columns those
		// codes fall through and give false.
		if("PRE_PROCESS_SCRIPT".equals(columnName))
		{
			switch(predicateType)
			{
				case 0: return BeanPredicateUtil.equal(this.getPreProcessScript(),value);
				case 1: return BeanPredicateUtil.notEqual(this.getPreProcessScript(),value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getPreProcessScript(),(String)value);
				case 5: return BeanPredicateUtil.greaterThan(this.getPreProcessScript(),(String)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getPreProcessScript(),(String)value);
				case 7: return BeanPredicateUtil.lessThan(this.getPreProcessScript(),(String)value);
				case 8: return BeanPredicateUtil.in(this.getPreProcessScript(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn(this.getPreProcessScript(), (Collection)value);
				case 10: return BeanPredicateUtil.startsWith(this.getPreProcessScript(),(String)value);
				case 11: return BeanPredicateUtil.endsWith(this.getPreProcessScript(),(String)value);
				case 12: return BeanPredicateUtil.contains(this.getPreProcessScript(),(String)value);
				case 13: return BeanPredicateUtil.notContains(this.getPreProcessScript(),(String)value);			}

		}
		if("CONTEXT".equals(columnName))
		{
			switch(predicateType)
			{
				case 0: return BeanPredicateUtil.equal(this.getContext(),value);
				case 1: return BeanPredicateUtil.notEqual(this.getContext(),value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getContext(),(Integer)value);
				case 5: return BeanPredicateUtil.greaterThan(this.getContext(),(Integer)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getContext(),(Integer)value);
				case 7: return BeanPredicateUtil.lessThan(this.getContext(),(Integer)value);
				case 8: return BeanPredicateUtil.in(this.getContext(), (Collection)value);
				case 9: return BeanPredicateUtil.notIn(this.getContext(), (Collection)value);			}

		}

		// Reached for an unknown column name or a type code the column's switch does not handle,
		// such as 2 or 3.
		return false;
	}

	/**
	 * Equality uses only the key fields apiId and context, in line with hashCode; two entities
	 * that differ only in PRE_PROCESS_SCRIPT are equal.
	 */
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
		if(!(object instanceof Service_Version_Api_Request_Transformer))
		{
			return false;
		}
		Service_Version_Api_Request_Transformer passedService_Version_Api_Request_Transformer = (Service_Version_Api_Request_Transformer) object;

		// Null-safe comparison: both null counts as equal, exactly one null as unequal, otherwise
		// the values must be equal.
		boolean isPassedApiIdNull = (passedService_Version_Api_Request_Transformer.getApiId() == null);
		boolean isThisApiIdNull = this.apiId == null;
		if(!isPassedApiIdNull && !isThisApiIdNull)
		{	
			if(!passedService_Version_Api_Request_Transformer.getApiId().equals(this.apiId))
			{
				return false;
			}
		}
		else if(isPassedApiIdNull != isThisApiIdNull)
		{
			return false;
		}

		boolean isPassedContextNull = (passedService_Version_Api_Request_Transformer.getContext() == null);
		boolean isThisContextNull = this.context == null;
		if(!isPassedContextNull && !isThisContextNull)
		{	
			if(!passedService_Version_Api_Request_Transformer.getContext().equals(this.context))
			{
				return false;
			}
		}
		else if(isPassedContextNull != isThisContextNull)
		{
			return false;
		}

		return true;
	}
	/**
	 * Sums the key hashes onto the -1 start and caches the result; with apiId 5 and context 2 it
	 * is -1 + 5 + 2 = 6, matching the key class.
	 */
	@Override
	public int hashCode()
	{
		// The cache is filled only on the first call, so key fields should be set before the
		// entity is hashed; a sum that lands on -1 again, such as apiId 0 with null context, is
		// simply recomputed on each call.
		if(this.hashCode == -1)
		{
			if(this.apiId != null)
			{
				this.hashCode = this.hashCode + this.apiId.hashCode(); 
			}

			if(this.context != null)
			{
				this.hashCode = this.hashCode + this.context.hashCode(); 
			}

		}
		return this.hashCode;
	}

	/**
	 * Produces text such as
	 * "Service_Version_Api_Request_Transformer={API_ID=5,PRE_PROCESS_SCRIPT=null,CONTEXT=2}", with
	 * null fields printed as null.
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("API_ID");
		sb.append(equal);
		sb.append(this.getApiId());
		sb.append(comma);
		sb.append("PRE_PROCESS_SCRIPT");
		sb.append(equal);
		sb.append(this.getPreProcessScript());
		sb.append(comma);
		sb.append("CONTEXT");
		sb.append(equal);
		sb.append(this.getContext());
		sb.append("}");
		return sb.toString();
	}


	/**
	 * Writes the three columns in fixed order, each as a marker byte followed by the value only
	 * when it is non-null; readExternal must read in exactly this order.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		if(this.apiId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.apiId);
		}
		if(this.preProcessScript == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException if the encoded script exceeds 65535 bytes.
			out.writeUTF(this.preProcessScript);
		}
		if(this.context == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(this.context);
		}

	}

	/**
	 * Reads each marker and treats 112 as null, leaving the field unset; any other marker means
	 * the value follows, so stream order must match writeExternal.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException 
	{
		// parentDataSet, apiIdBean and the cached hash are not in the stream, so a read entity
		// needs setParentDataSet and updateRelations before its relation is usable.
		byte cf = in.readByte();
		if(cf!=112)
		{ 
			apiId = in.readLong();
		}
		cf = in.readByte();
		if(cf!=112)
		{ 
			preProcessScript = in.readUTF();
		}
		cf = in.readByte();
		if(cf!=112)
		{ 
			context = in.readInt();
		}
	}


	//Bean Predicate Methods

	public static BeanPredicate apiIdEqual(Long apiId)
	{
		// Each factory tags its predicate with the table, column and a type code that evaluate
		// interprets; code 0 here is handled by BeanPredicateUtil.equal.
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "API_ID", apiId, 0);
	}


	public static BeanPredicate apiIdGreaterThanOrEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "API_ID", apiId, 4);
	}


	public static BeanPredicate apiIdGreaterThan(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "API_ID", apiId, 5);
	}


	/**
	 * The in and not-in factories take a List, which evaluate receives as a Collection under codes
	 * 8 and 9.
	 */
	public static BeanPredicate apiIdIn(List<Long> apiId)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "API_ID", apiId, 8);
	}


	public static BeanPredicate apiIdLessThanOrEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "API_ID", apiId, 6);
	}


	public static BeanPredicate apiIdLessThan(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "API_ID", apiId, 7);
	}


	public static BeanPredicate apiIdNotEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "API_ID", apiId, 1);
	}


	public static BeanPredicate apiIdNotIn(List<Long> apiId)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "API_ID", apiId, 9);
	}

	/**
	 * The text-only codes 10 to 13 exist solely for PRE_PROCESS_SCRIPT, matching the extra cases
	 * in evaluate.
	 */
	public static BeanPredicate preProcessScriptContains(String preProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "PRE_PROCESS_SCRIPT", preProcessScript, 12);
	}


	public static BeanPredicate preProcessScriptEndsWith(String preProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "PRE_PROCESS_SCRIPT", preProcessScript, 11);
	}


	public static BeanPredicate preProcessScriptNotContains(String preProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "PRE_PROCESS_SCRIPT", preProcessScript, 13);
	}


	public static BeanPredicate preProcessScriptStartsWith(String preProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "PRE_PROCESS_SCRIPT", preProcessScript, 10);
	}

	public static BeanPredicate preProcessScriptEqual(String preProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "PRE_PROCESS_SCRIPT", preProcessScript, 0);
	}


	public static BeanPredicate preProcessScriptGreaterThanOrEqual(String preProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "PRE_PROCESS_SCRIPT", preProcessScript, 4);
	}


	public static BeanPredicate preProcessScriptGreaterThan(String preProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "PRE_PROCESS_SCRIPT", preProcessScript, 5);
	}


	public static BeanPredicate preProcessScriptIn(List<String> preProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "PRE_PROCESS_SCRIPT", preProcessScript, 8);
	}


	public static BeanPredicate preProcessScriptLessThanOrEqual(String preProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "PRE_PROCESS_SCRIPT", preProcessScript, 6);
	}


	public static BeanPredicate preProcessScriptLessThan(String preProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "PRE_PROCESS_SCRIPT", preProcessScript, 7);
	}


	public static BeanPredicate preProcessScriptNotEqual(String preProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "PRE_PROCESS_SCRIPT", preProcessScript, 1);
	}


	public static BeanPredicate preProcessScriptNotIn(List<String> preProcessScript)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "PRE_PROCESS_SCRIPT", preProcessScript, 9);
	}

	public static BeanPredicate contextEqual(Integer context)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "CONTEXT", context, 0);
	}


	public static BeanPredicate contextGreaterThanOrEqual(Integer context)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "CONTEXT", context, 4);
	}


	public static BeanPredicate contextGreaterThan(Integer context)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "CONTEXT", context, 5);
	}


	public static BeanPredicate contextIn(List<Integer> context)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "CONTEXT", context, 8);
	}


	public static BeanPredicate contextLessThanOrEqual(Integer context)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "CONTEXT", context, 6);
	}


	public static BeanPredicate contextLessThan(Integer context)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "CONTEXT", context, 7);
	}


	public static BeanPredicate contextNotEqual(Integer context)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "CONTEXT", context, 1);
	}


	public static BeanPredicate contextNotIn(List<Integer> context)
	{
		return new BeanPredicate("Service_Version_Api_Request_Transformer", "CONTEXT", context, 9);
	}


	//Static Join Methods

	public static Join getApiIdJoin(int joinType)
	{
		// Joins Service_Version_Api as base to this table as reference on API_ID, with the join
		// type passed through unchanged.
		String[] baseColumns = {"API_ID"};
		String[] refColumns = {"API_ID"};
		return new Join("Service_Version_Api", "Service_Version_Api_Request_Transformer",baseColumns,refColumns,joinType);
	}

	/**
	 * Same API_ID link with the roles swapped, so this table becomes the base and
	 * Service_Version_Api the reference.
	 */
	public static Join getReversedApiIdJoin(int joinType)
	{
		String[] refColumns = {"API_ID"};
		String[] baseColumns = {"API_ID"};
		return new Join("Service_Version_Api_Request_Transformer", "Service_Version_Api",baseColumns,refColumns,joinType);
	}

	public static Join getApiIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"API_ID"};
		String[] refColumns = {"API_ID"};
		// A null or empty alias falls back to the plain table name, so callers may pass null when
		// no alias is needed.
		Table baseTable = baseTableAlias !=null && !baseTableAlias.isEmpty() ? new Table("Service_Version_Api",baseTableAlias) : new Table("Service_Version_Api");
		Table refTable = refTableAlias !=null && !refTableAlias.isEmpty() ? new Table("Service_Version_Api_Request_Transformer",refTableAlias) : new Table("Service_Version_Api_Request_Transformer");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedApiIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"API_ID"};
		String[] baseColumns = {"API_ID"};
		// Aliases keep their meaning across the swap: baseTableAlias names this table and
		// refTableAlias names Service_Version_Api.
		Table refTable = refTableAlias !=null && !refTableAlias.isEmpty() ? new Table("Service_Version_Api",refTableAlias) : new Table("Service_Version_Api");
		Table baseTable = baseTableAlias !=null && !baseTableAlias.isEmpty() ? new Table("Service_Version_Api_Request_Transformer",baseTableAlias) : new Table("Service_Version_Api_Request_Transformer");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}


}
