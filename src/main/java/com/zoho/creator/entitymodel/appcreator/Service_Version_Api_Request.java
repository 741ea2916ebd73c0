/*
 * Holds one row of the Service_Version_Api_Request table as a mutable bean: the API_ID key,
 * CONTENT_TYPE, BODY_TYPE, and a link to the Service_Version_Api entity with the same API_ID.
 * Values arrive through the setters or the two update methods. updateRelations then resolves the
 * linked bean through the parent EntityDataSet. evaluate lets BeanPredicate objects from the
 * static factory methods be tested in memory against the current values. equals, hashCode and the
 * EntityKey all depend on API_ID alone, while the static Join builders and getPrimaryKeyCriteria
 * supply query pieces for the same table.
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

/** List of the columns in this table are
 *
 *   CONTENT_TYPE :
 *      This is a Integer column
 *
 *   API_ID :
 *      This is a Long column
 *
 *   BODY_TYPE :
 *      This is a Integer column
 *
 */
public class Service_Version_Api_Request implements Entity, Externalizable
{
	static final long serialVersionUID = 1101525893L;

	/**
	 * Externalizable deserialization creates instances through this public no-arg constructor
	 * before readExternal fills the fields. The -1 marks hashCode as not yet computed.
	 */
	public Service_Version_Api_Request()
	{
		hashCode = -1;
	}

	public Service_Version_Api_Request(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the three column values into the new object; apiIdBean is not carried over, so
	 * the copy has no linked bean until updateRelations runs against the new parent data set.
	 */
	public Service_Version_Api_Request(EntityDataSet parentDataSet, Service_Version_Api_Request originalObj)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.apiId = originalObj.getApiId();
		this.contentType = originalObj.getContentType();
		this.bodyType = originalObj.getBodyType();
	}

	/**
	 * EntityKey class for the PrimaryKey columns
	 */
	public static class ServiceVersionApiRequestEntityKey implements EntityKey{

		private final long apiId;

		/**
		 * apiId is final, so the hash is computed once here and never changes for this key.
		 */
		public ServiceVersionApiRequestEntityKey(long apiId) {
			this.apiId = apiId;
			this.hashCode = Long.hashCode(apiId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// The getClass comparison means an instance of any other class, subclasses included,
			// is never equal to this key.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			ServiceVersionApiRequestEntityKey passedEntityKey = (ServiceVersionApiRequestEntityKey) object;
			if (apiId != passedEntityKey.apiId) {
				return false;
			}
			return true;
		}
		private final int hashCode;
		@Override
		public int hashCode()
		{
			return hashCode;
		}

		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			sb.append(apiId);
			sb.append("]");
			return sb.toString();
		}
	}

	/**
	 * Returns a new bean bound to the given data set through the copy constructor, so it carries
	 * the same column values but no linked bean.
	 */
	public Entity getCopy(EntityDataSet parentDataset)
	{
		return new Service_Version_Api_Request(parentDataset, this);
	}

	public String getTableNameInDataBase()
	{
		return "Service_Version_Api_Request";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * apiId is unboxed here, so a bean whose apiId is still null throws NullPointerException; set
	 * the key before asking for it.
	 */
	public EntityKey getPrimaryKey()
	{
		return new ServiceVersionApiRequestEntityKey(apiId);
	}

	/**
	 * Only the key column is placed in the row, which is enough to identify the record but carries
	 * neither CONTENT_TYPE nor BODY_TYPE.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Service_Version_Api_Request");
		row.set("API_ID",apiId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria= null;
		Column API_IDColumn = new Column("Service_Version_Api_Request","API_ID");
		pkCriteria = new Criteria(API_IDColumn,apiId,0);
		return pkCriteria;
	}

	/**
	 * Shared by getPKColumnDetails and isPrimaryKey; API_ID is the sole key column.
	 */
	private static String [] pkColumns = {
		"API_ID"
	};

	private EntityDataSet parentDataSet;
	/**
	 * Cached hash; -1 means not yet computed (see hashCode()).
	 */
	private int hashCode;
	private Long apiId;
	private Integer contentType;
	private Integer bodyType;
	/**
	 * Linked Service_Version_Api entity, filled only by updateRelations or setApiIdBean.
	 */
	private Service_Version_Api apiIdBean;
	/**
	 * Returns the shared static array itself, not a copy, so a caller that writes into it changes
	 * what isPrimaryKey checks.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every name given is a key column; for example ("API_ID",
	 * "CONTENT_TYPE") gives false. An empty argument list never enters the loop and returns true.
	 */
	public static boolean isPrimaryKey(String ...columnDetails)
	{
		for(int i=0;i<columnDetails.length;i++)
		{
			if( !(ArrayUtils.contains(pkColumns,columnDetails[i])) )
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * An unknown column name returns null, which cannot be told apart from a known column whose
	 * value is null.
	 */
	public Object get(String columnName)
	{
		if("API_ID".equals(columnName))
		{
			return getApiId();
		}
		if("CONTENT_TYPE".equals(columnName))
		{
			return getContentType();
		}
		if("BODY_TYPE".equals(columnName))
		{
			return getBodyType();
		}
		return null;
	}

	public void setApiId(Long apiId)
	{
		this.apiId= apiId;
	}

	public Long getApiId()
	{
		return apiId;
	}

	public void setContentType(Integer contentType)
	{
		this.contentType= contentType;
	}

	public Integer getContentType()
	{
		return contentType;
	}

	public void setBodyType(Integer bodyType)
	{
		this.bodyType= bodyType;
	}

	public Integer getBodyType()
	{
		return bodyType;
	}

	public void setApiIdBean(Service_Version_Api apiIdBean)
	{
		this.apiIdBean = apiIdBean;
	}

	public Service_Version_Api getApiIdBean()
	{
		return apiIdBean;
	}

	/**
	 * Predicate for comparing the PrimaryKey columns of this table
	 */
	public static Predicate getPKPredicate(Long apiIdParam)
	{
		// With a single predicate in the array, the combined predicate is true exactly when
		// apiIdEqual(apiIdParam) is true.
		return PredicateUtils.allPredicate(new Predicate[]{
			apiIdEqual(apiIdParam)});
	}

	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}

		// A null row is silently ignored above, but a row from another table throws before any
		// field is touched.
		if( !row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// All three fields are overwritten from the row, and each cast throws ClassCastException
		// if the stored value is not a Long or Integer.
		setApiId((Long)row.get("API_ID"));
		setContentType((Integer)row.get("CONTENT_TYPE"));
		setBodyType((Integer)row.get("BODY_TYPE"));
	}

	public void update(EntityRow entityRow) throws SQLException
	{
		if(entityRow == null)
		{
			return;
		}

		if( !entityRow.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		// Positions 0, 1 and 2 map to API_ID, CONTENT_TYPE and BODY_TYPE in that order.
		if(entityRow.allColumnValuesPresent())
		{
			setApiId((Long)entityRow.get(0));
			setContentType((Integer)entityRow.get(1));
			setBodyType((Integer)entityRow.get(2));
		}
		else
		{
			// For a partial row, only the columns present are copied; the others keep their
			// current values, which lets a partial fetch update a bean without wiping it.
			if( entityRow.isColumnValuePresent(0) )
			{
				setApiId((Long)entityRow.get(0));
			}
			if( entityRow.isColumnValuePresent(1) )
			{
				setContentType((Integer)entityRow.get(1));
			}
			if( entityRow.isColumnValuePresent(2) )
			{
				setBodyType((Integer)entityRow.get(2));
			}
		}
	}

	public void updateRelations()
	{
		Service_Version_Api service_Version_Api_Request_fkEntity = null;
		// Without a key there is nothing to look up, so the linked bean stays as it is.
		// parentDataSet must be non-null whenever apiId is set.
		if(apiId != null)
		{
			// If API_ID is the key of Service_Version_Api, a direct key lookup is used; otherwise
			// the parent data set is searched with an equality predicate on that column.
			if(Service_Version_Api.isPrimaryKey("API_ID"))
			{
				Service_Version_Api.ServiceVersionApiEntityKey entityKey = new Service_Version_Api.ServiceVersionApiEntityKey(apiId);
				service_Version_Api_Request_fkEntity = (Service_Version_Api)parentDataSet.getEntity("Service_Version_Api",entityKey);
			}
			else
			{
				BeanPredicate fkPredicate = Service_Version_Api.apiIdEqual(apiId);
				service_Version_Api_Request_fkEntity = (Service_Version_Api)parentDataSet.getEntity(fkPredicate);
			}
		}
		// When no matching entity is found, any earlier apiIdBean is left in place rather than
		// cleared.
		if(service_Version_Api_Request_fkEntity != null)
		{
			setApiIdBean(service_Version_Api_Request_fkEntity);
			parentDataSet.updateRelationIndex(service_Version_Api_Request_fkEntity, this, "API_ID");
		}
	}

	/**
	 * predicateType uses the same codes as the factory methods below: 0 equal, 1 not equal, 4
	 * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Range codes cast value
	 * to the column type, and in/not in cast it to Collection.
	 */
	public boolean evaluate(String columnName, Object value, int predicateType)
	{
		if("API_ID".equals(columnName))
		{
			switch(predicateType)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(getApiId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getApiId(),value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getApiId(),(Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getApiId(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getApiId(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getApiId(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getApiId(),(Collection<?>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getApiId(),(Collection<?>)value);
				}
			}
		}
		else if("CONTENT_TYPE".equals(columnName))
		{
			switch(predicateType)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(getContentType(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getContentType(),value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getContentType(),(Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getContentType(),(Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getContentType(),(Integer)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getContentType(),(Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getContentType(),(Collection<?>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getContentType(),(Collection<?>)value);
				}
			}
		}
		else if("BODY_TYPE".equals(columnName))
		{
			switch(predicateType)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(getBodyType(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getBodyType(),value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getBodyType(),(Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getBodyType(),(Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getBodyType(),(Integer)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getBodyType(),(Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getBodyType(),(Collection<?>)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getBodyType(),(Collection<?>)value);
				}
			}
		}
		// Reached for an unknown column or for any predicate code not handled above, such as 2 or
		// 3, so these always evaluate to false.
		return false;
	}

	public boolean equals(Object await)
	{
		if(await == null)
		{
			return false;
		}
		if(this == await)
		{
			return true;
		}
		if( !(await instanceof Service_Version_Api_Request))
		{
			return false;
		}
		Service_Version_Api_Request service_Version_Api_RequestObj = (Service_Version_Api_Request)await;
		// Only API_ID is compared. Two beans with null keys count as equal, and CONTENT_TYPE and
		// BODY_TYPE are ignored.
		boolean isPrevNull0 = service_Version_Api_RequestObj.getApiId() == null;
		boolean isNextNull0 = apiId == null;
		if(isPrevNull0 || isNextNull0 )
		{
			if(isPrevNull0 != isNextNull0)
			{
				return false;
			}
		}
		else
		{
			if( !( service_Version_Api_RequestObj.getApiId().equals( apiId ) ) )
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * The result is cached once computed. With apiId 5 it becomes -1 + 5 = 4, so a later setApiId
	 * does not change the hash; with apiId null it stays -1.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(apiId != null)
			{
				hashCode += apiId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Builds a string such as
	 * Service_Version_Api_Request={API_ID=7,CONTENT_TYPE=null,BODY_TYPE=2}; null values print as
	 * "null".
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("API_ID");
		sb.append(equal);
		sb.append(getApiId());
		sb.append(comma);
		sb.append("CONTENT_TYPE");
		sb.append(equal);
		sb.append(getContentType());
		sb.append(comma);
		sb.append("BODY_TYPE");
		sb.append(equal);
		sb.append(getBodyType());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written as one marker byte followed by its value only when non-null. All three
	 * present gives 3 + 8 + 4 + 4 = 19 bytes, and all null gives 3 bytes. readExternal must read
	 * in this same order.
	 */
	public void writeExternal(ObjectOutput out)throws IOException
	{
		if(apiId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(apiId);
		}
		if(contentType == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(contentType);
		}
		if(bodyType == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(bodyType);
		}
	}

	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{
		// Any marker other than 112 is treated as value present. Fields whose marker is 112 are
		// left untouched, so they keep the null given by the no-arg constructor.
		if(in.readByte() != 112)
		{
			apiId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			contentType = in.readInt();
		}
		if(in.readByte() != 112)
		{
			bodyType = in.readInt();
		}
	}

	/********************************** Methods to get Predicates ************************************/

	public static BeanPredicate apiIdEqual(Long apiId)
	{
		// Each factory pairs a column with the code that evaluate switches on. The In and NotIn
		// variants pass a List, which evaluate reads as a Collection.
		return new BeanPredicate("Service_Version_Api_Request","API_ID",apiId,0);
	}

	public static BeanPredicate apiIdGreaterThanOrEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Request","API_ID",apiId,4);
	}

	public static BeanPredicate apiIdGreaterThan(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Request","API_ID",apiId,5);
	}

	public static BeanPredicate apiIdIn(List<Long> apiId)
	{
		return new BeanPredicate("Service_Version_Api_Request","API_ID",apiId,8);
	}

	public static BeanPredicate apiIdLessThanOrEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Request","API_ID",apiId,6);
	}

	public static BeanPredicate apiIdLessThan(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Request","API_ID",apiId,7);
	}

	public static BeanPredicate apiIdNotEqual(Long apiId)
	{
		return new BeanPredicate("Service_Version_Api_Request","API_ID",apiId,1);
	}

	public static BeanPredicate apiIdNotIn(List<Long> apiId)
	{
		return new BeanPredicate("Service_Version_Api_Request","API_ID",apiId,9);
	}

	public static BeanPredicate contentTypeEqual(Integer contentType)
	{
		return new BeanPredicate("Service_Version_Api_Request","CONTENT_TYPE",contentType,0);
	}

	public static BeanPredicate contentTypeGreaterThanOrEqual(Integer contentType)
	{
		return new BeanPredicate("Service_Version_Api_Request","CONTENT_TYPE",contentType,4);
	}

	public static BeanPredicate contentTypeGreaterThan(Integer contentType)
	{
		return new BeanPredicate("Service_Version_Api_Request","CONTENT_TYPE",contentType,5);
	}

	public static BeanPredicate contentTypeIn(List<Integer> contentType)
	{
		return new BeanPredicate("Service_Version_Api_Request","CONTENT_TYPE",contentType,8);
	}

	public static BeanPredicate contentTypeLessThanOrEqual(Integer contentType)
	{
		return new BeanPredicate("Service_Version_Api_Request","CONTENT_TYPE",contentType,6);
	}

	public static BeanPredicate contentTypeLessThan(Integer contentType)
	{
		return new BeanPredicate("Service_Version_Api_Request","CONTENT_TYPE",contentType,7);
	}

	public static BeanPredicate contentTypeNotEqual(Integer contentType)
	{
		return new BeanPredicate("Service_Version_Api_Request","CONTENT_TYPE",contentType,1);
	}

	public static BeanPredicate contentTypeNotIn(List<Integer> contentType)
	{
		return new BeanPredicate("Service_Version_Api_Request","CONTENT_TYPE",contentType,9);
	}

	public static BeanPredicate bodyTypeEqual(Integer bodyType)
	{
		return new BeanPredicate("Service_Version_Api_Request","BODY_TYPE",bodyType,0);
	}

	public static BeanPredicate bodyTypeGreaterThanOrEqual(Integer bodyType)
	{
		return new BeanPredicate("Service_Version_Api_Request","BODY_TYPE",bodyType,4);
	}

	public static BeanPredicate bodyTypeGreaterThan(Integer bodyType)
	{
		return new BeanPredicate("Service_Version_Api_Request","BODY_TYPE",bodyType,5);
	}

	public static BeanPredicate bodyTypeIn(List<Integer> bodyType)
	{
		return new BeanPredicate("Service_Version_Api_Request","BODY_TYPE",bodyType,8);
	}

	public static BeanPredicate bodyTypeLessThanOrEqual(Integer bodyType)
	{
		return new BeanPredicate("Service_Version_Api_Request","BODY_TYPE",bodyType,6);
	}

	public static BeanPredicate bodyTypeLessThan(Integer bodyType)
	{
		return new BeanPredicate("Service_Version_Api_Request","BODY_TYPE",bodyType,7);
	}

	public static BeanPredicate bodyTypeNotEqual(Integer bodyType)
	{
		return new BeanPredicate("Service_Version_Api_Request","BODY_TYPE",bodyType,1);
	}

	public static BeanPredicate bodyTypeNotIn(List<Integer> bodyType)
	{
		return new BeanPredicate("Service_Version_Api_Request","BODY_TYPE",bodyType,9);
	}

	/********************************** Methods to get Joins ************************************/

	public static Join getApiIdJoin(int joinType)
	{
		// Service_Version_Api is the base table and this table the referenced one, joined on
		// API_ID to API_ID.
		String[] baseColumns = {
			"API_ID"
		};
		String[] refColumns = {
			"API_ID"
		};
		Join join = new Join("Service_Version_Api","Service_Version_Api_Request",baseColumns,refColumns,joinType);
		return join;
	}

	public static Join getReversedApiIdJoin(int joinType)
	{
		String[] refColumns = {
			"API_ID"
		};
		String[] baseColumns = {
			"API_ID"
		};
		// Same column pair as getApiIdJoin but with the roles swapped, so this table is the base.
		Join join = new Join("Service_Version_Api_Request","Service_Version_Api",baseColumns,refColumns,joinType);
		return join;
	}

	public static Join getApiIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {
			"API_ID"
		};
		String[] refColumns = {
			"API_ID"
		};
		Table baseTable;
		Table refTable;
		// A null or empty alias falls back to the plain table name, so callers may pass either one
		// when no alias is wanted.
		if(baseTableAlias!=null && !(baseTableAlias.isEmpty()))
		{
			baseTable  = new Table("Service_Version_Api",baseTableAlias);
		}
		else
		{
			baseTable  = new Table("Service_Version_Api");
		}
		if(refTableAlias!=null && !(refTableAlias.isEmpty()))
		{
			refTable  = new Table("Service_Version_Api_Request",refTableAlias);
		}
		else
		{
			refTable  = new Table("Service_Version_Api_Request");
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	public static Join getReversedApiIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {
			"API_ID"
		};
		String[] baseColumns = {
			"API_ID"
		};
		Table baseTable;
		Table refTable;
		// In the reversed form, refTableAlias applies to Service_Version_Api and baseTableAlias
		// applies to this table.
		if(refTableAlias!=null && !(refTableAlias.isEmpty()))
		{
			refTable  = new Table("Service_Version_Api",refTableAlias);
		}
		else
		{
			refTable  = new Table("Service_Version_Api");
		}
		if(baseTableAlias!=null && !(baseTableAlias.isEmpty()))
		{
			baseTable  = new Table("Service_Version_Api_Request",baseTableAlias);
		}
		else
		{
			baseTable  = new Table("Service_Version_Api_Request");
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

}
