/*
 * Holds one row of table Service_Version_Api_Local_Param: the key LOCAL_PARAM_ID plus
 * DISPLAY_NAME, LINK_NAME and IS_DYNAMIC. Values arrive through the constructors or the two update
 * overloads and are read back by column name through get and evaluate. updateRelations then
 * resolves LOCAL_PARAM_ID against API_PARAM_ID of Service_Version_Base_Api_Param inside the owning
 * EntityDataSet. The static BeanPredicate and Join factories describe the same columns for
 * in-memory filters and queries, using the condition codes that evaluate interprets.
 * Externalizable writes the four column fields with a one-byte null marker before each.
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

public class Service_Version_Api_Local_Param implements Entity,Externalizable
{
	static final long serialVersionUID =  -1605204849;
	/**
	 * Owning data set; updateRelations dereferences it whenever localParamId is non-null, so it
	 * must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Cached hash value, where -1 means not yet computed; the instance initializer below resets it
	 * for every construction path, including the no-arg constructor used by deserialization.
	 */
	private int hashCode;
	{
		hashCode = -1;
	}
	
	public Service_Version_Api_Local_Param()
	{
	}

	public Service_Version_Api_Local_Param(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Copies only the four column values; localParamIdBean stays null, so a copy needs
	 * updateRelations in its new data set to regain the link.
	 */
	public Service_Version_Api_Local_Param(EntityDataSet parentDataSet, Service_Version_Api_Local_Param entity)
	{
		this.parentDataSet = parentDataSet;
		this.localParamId = entity.getLocalParamId();
		this.displayName = entity.getDisplayName();
		this.linkName = entity.getLinkName();
		this.isDynamic = entity.getIsDynamic();
	}
	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Service_Version_Api_Local_Param(parentDataSet,this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Service_Version_Api_Local_Param";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	public EntityKey getPrimaryKey()
	{
		EntityKey pk = new com.zoho.creator.entitymodel.EntityKey(this.localParamId);
		return pk;
	}
	
	public Row getRowWithPK()
	{
		Row row = new Row("Service_Version_Api_Local_Param");
		row.set("LOCAL_PARAM_ID",this.localParamId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column LOCAL_PARAM_IDColumn = new Column("Service_Version_Api_Local_Param","LOCAL_PARAM_ID");
		
		// Builds a single-column criterion pairing the LOCAL_PARAM_ID column with this entity's
		// current id, matching the one-column key in pkColumns.
		pkCriteria = new Criteria(LOCAL_PARAM_IDColumn,this.localParamId,0);
		return pkCriteria;
	}
	
	private static String[] pkColumns = {"LOCAL_PARAM_ID",};
		private Long localParamId;
	private String displayName;
	private String linkName;
	private Boolean isDynamic;
	/**
	 * Linked parent entity, filled only by setLocalParamIdBean or updateRelations; it is not part
	 * of get, equals, copying or serialization.
	 */
	private Service_Version_Base_Api_Param localParamIdBean;
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only if every given name is a key column: ("LOCAL_PARAM_ID") gives true,
	 * ("LOCAL_PARAM_ID","DISPLAY_NAME") gives false, and an empty argument list gives true because
	 * the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columns)
	{
		boolean isPrimaryKey = true;
		for(int i=0;i<columns.length;i++)
		{
			if(! (ArrayUtils.contains(pkColumns,columns[i])))
			{
				isPrimaryKey = false;
				break;
			}
		}
		return isPrimaryKey;
	}
	
	/**
	 * Maps a database column name to its getter; a name outside the four columns, including the
	 * relation bean, returns null.
	 */
	public Object get(String columnName)
	{
		if("LOCAL_PARAM_ID".equals(columnName))
		{
			return this.getLocalParamId();
		}
		if("DISPLAY_NAME".equals(columnName))
		{
			return this.getDisplayName();
		}
		if("LINK_NAME".equals(columnName))
		{
			return this.getLinkName();
		}
		if("IS_DYNAMIC".equals(columnName))
		{
			return this.getIsDynamic();
		}
		return null;
	}
	
	public void setLocalParamId(Long localParamId)
	{
		this.localParamId = localParamId;
	}
		public Long getLocalParamId()
	{
		return this.localParamId;
	}
	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}
		public String getDisplayName()
	{
		return this.displayName;
	}
	public void setLinkName(String linkName)
	{
		this.linkName = linkName;
	}
		public String getLinkName()
	{
		return this.linkName;
	}
	public void setIsDynamic(Boolean isDynamic)
	{
		this.isDynamic = isDynamic;
	}
		public Boolean getIsDynamic()
	{
		return this.isDynamic;
	}
	public void setLocalParamIdBean(Service_Version_Base_Api_Param localParamIdBean)
	{
		this.localParamIdBean = localParamIdBean;
	}
		public Service_Version_Base_Api_Param getLocalParamIdBean()
	{
		return this.localParamIdBean;
	}
	
	/**
	 * Wraps the single equality predicate on LOCAL_PARAM_ID in an all-of predicate, so it matches
	 * exactly when that one condition holds.
	 */
	public static Predicate getPKPredicate(Long localParamId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{localParamIdEqual(localParamId)});
	}
	
	/**
	 * A null row is silently ignored, while a row from another table throws before any field
	 * changes. Each value is cast to the field type, so a column holding a different type fails
	 * with ClassCastException, and the fields set before it keep their new values.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if( row == null )
		{
			return;
		}
		if( !row.getOriginalTableName().equals(this.getTableNameInDataBase())  )
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setLocalParamId((Long)row.get("LOCAL_PARAM_ID"));
		this.setDisplayName((String)row.get("DISPLAY_NAME"));
		this.setLinkName((String)row.get("LINK_NAME"));
		this.setIsDynamic((Boolean)row.get("IS_DYNAMIC"));
	}
	/**
	 * EntityRow values are addressed by position in column order: 0 LOCAL_PARAM_ID, 1
	 * DISPLAY_NAME, 2 LINK_NAME, 3 IS_DYNAMIC.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if( row == null )
		{
			return;
		}
		if( !row.getTableName().equals(this.getTableNameInDataBase())  )
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// A complete row overwrites all four fields, including with nulls. In a partial row only
		// the columns present are copied, so fields the row lacks keep their earlier values.
		if( row.allColumnValuesPresent())
		{
			this.setLocalParamId((Long)row.get(0));
			this.setDisplayName((String)row.get(1));
			this.setLinkName((String)row.get(2));
			this.setIsDynamic((Boolean)row.get(3));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setLocalParamId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setDisplayName((String)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setLinkName((String)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setIsDynamic((Boolean)row.get(3));
			}
		}
	}
	
	/**
	 * Does nothing when localParamId is null or no matching parent is found. The bean and the
	 * relation index are touched only together, after a successful lookup.
	 */
	public void updateRelations()
	{
		Service_Version_Base_Api_Param serviceVersionApiLocalParamFkEntity = null;
		if(this.localParamId != null)
		{
			// When API_PARAM_ID alone is the parent's key, the parent is fetched directly by key;
			// otherwise the data set is searched with an equality predicate on API_PARAM_ID.
			if(Service_Version_Base_Api_Param.isPrimaryKey("API_PARAM_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.localParamId);	
				serviceVersionApiLocalParamFkEntity = (Service_Version_Base_Api_Param) this.parentDataSet.getEntity("Service_Version_Base_Api_Param",key);
			}
			else
			{
				BeanPredicate serviceVersionApiLocalParamFkPredicate = Service_Version_Base_Api_Param.apiParamIdEqual(this.localParamId);
				serviceVersionApiLocalParamFkEntity = (Service_Version_Base_Api_Param) this.parentDataSet.getEntity(serviceVersionApiLocalParamFkPredicate);
			}
		}
		if(serviceVersionApiLocalParamFkEntity != null)
		{
			this.setLocalParamIdBean(serviceVersionApiLocalParamFkEntity);
			// Records the parent-child link under the LOCAL_PARAM_ID column in the data set's
			// relation index.
			this.parentDataSet.updateRelationIndex(serviceVersionApiLocalParamFkEntity,this,"LOCAL_PARAM_ID");
		}
	}
	
	/**
	 * Condition codes follow the BeanPredicateUtil calls below: 0 equal, 1 not equal, 4 at least,
	 * 5 greater, 6 at most, 7 less, 8 in, 9 not in, and for the string columns 10 starts with, 11
	 * ends with, 12 contains, 13 not contains. An unknown column or an unsupported code falls
	 * through to false. valueToCompare is cast to Long, String or Collection as the code requires,
	 * so a mismatched argument throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object valueToCompare, int condition)
	{
		if("LOCAL_PARAM_ID".equals(columnName))
		{
			
			switch(condition)
			{
				case 0: return BeanPredicateUtil.equal(this.getLocalParamId(), valueToCompare);
				case 1: return BeanPredicateUtil.notEqual(this.getLocalParamId(), valueToCompare);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getLocalParamId(), (java.lang.Long)valueToCompare);
				case 5: return BeanPredicateUtil.greaterThan(this.getLocalParamId(), ((java.lang.Long)valueToCompare));
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getLocalParamId(), (java.lang.Long)valueToCompare);
				case 7: return BeanPredicateUtil.lessThan(this.getLocalParamId(), (java.lang.Long)valueToCompare);
				case 8: return BeanPredicateUtil.in(this.getLocalParamId(), (Collection)valueToCompare);
				case 9: return BeanPredicateUtil.notIn(this.getLocalParamId(), (Collection)valueToCompare);
			}
		}
		else if("DISPLAY_NAME".equals(columnName))
		{
			
			switch(condition)
			{
				case 0: return BeanPredicateUtil.equal(this.getDisplayName(), valueToCompare);
				case 1: return BeanPredicateUtil.notEqual(this.getDisplayName(), valueToCompare);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getDisplayName(), (java.lang.String)valueToCompare);
				case 5: return BeanPredicateUtil.greaterThan(this.getDisplayName(), ((java.lang.String)valueToCompare));
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getDisplayName(), (java.lang.String)valueToCompare);
				case 7: return BeanPredicateUtil.lessThan(this.getDisplayName(), (java.lang.String)valueToCompare);
				case 8: return BeanPredicateUtil.in(this.getDisplayName(), (Collection)valueToCompare);
				case 9: return BeanPredicateUtil.notIn(this.getDisplayName(), (Collection)valueToCompare);
				case 10: return BeanPredicateUtil.startsWith(this.getDisplayName(), (java.lang.String)valueToCompare);
				case 11: return BeanPredicateUtil.endsWith(this.getDisplayName(), (java.lang.String)valueToCompare);
				case 12: return BeanPredicateUtil.contains(this.getDisplayName(), (java.lang.String)valueToCompare);
				case 13: return BeanPredicateUtil.notContains(this.getDisplayName(), (java.lang.String)valueToCompare);
			}
		}
		else if("LINK_NAME".equals(columnName))
		{
			
			switch(condition)
			{
				case 0: return BeanPredicateUtil.equal(this.getLinkName(), valueToCompare);
				case 1: return BeanPredicateUtil.notEqual(this.getLinkName(), valueToCompare);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(), (java.lang.String)valueToCompare);
				case 5: return BeanPredicateUtil.greaterThan(this.getLinkName(), ((java.lang.String)valueToCompare));
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(), (java.lang.String)valueToCompare);
				case 7: return BeanPredicateUtil.lessThan(this.getLinkName(), (java.lang.String)valueToCompare);
				case 8: return BeanPredicateUtil.in(this.getLinkName(), (Collection)valueToCompare);
				case 9: return BeanPredicateUtil.notIn(this.getLinkName(), (Collection)valueToCompare);
				case 10: return BeanPredicateUtil.startsWith(this.getLinkName(), (java.lang.String)valueToCompare);
				case 11: return BeanPredicateUtil.endsWith(this.getLinkName(), (java.lang.String)valueToCompare);
				case 12: return BeanPredicateUtil.contains(this.getLinkName(), (java.lang.String)valueToCompare);
				case 13: return BeanPredicateUtil.notContains(this.getLinkName(), (java.lang.String)valueToCompare);
			}
		}
		else if("IS_DYNAMIC".equals(columnName))
		{
			
			// IS_DYNAMIC accepts only equality and membership codes; ordering and text codes
			// return false.
			switch(condition)
			{
				case 0: return BeanPredicateUtil.equal(this.getIsDynamic(), valueToCompare);
				case 1: return BeanPredicateUtil.notEqual(this.getIsDynamic(), valueToCompare);
				case 8: return BeanPredicateUtil.in(this.getIsDynamic(), (Collection)valueToCompare);
				case 9: return BeanPredicateUtil.notIn(this.getIsDynamic(), (Collection)valueToCompare);
			}
		}
		return false;
	}
	
	/**
	 * Identity is the key alone: two instances with equal LOCAL_PARAM_ID are equal whatever their
	 * other columns hold, and two instances that both have a null id are also equal.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if(!(object instanceof Service_Version_Api_Local_Param))
		{
			return  false;
		}
		Service_Version_Api_Local_Param passedService_Version_Api_Local_Param = (Service_Version_Api_Local_Param)object;
		boolean isPassedLocalParamIdNull = passedService_Version_Api_Local_Param.getLocalParamId() == null;
		boolean isThisLocalParamIdNull = this.localParamId == null;
		if( !isPassedLocalParamIdNull && !isThisLocalParamIdNull)  
		{
			if( !(passedService_Version_Api_Local_Param.getLocalParamId().equals(this.localParamId)) )
			{
			return false;}
		}
		else if(isPassedLocalParamIdNull != isThisLocalParamIdNull)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Computed once as -1 plus the Long hash and then cached, so an id of 5 gives 4. With a null
	 * id the value stays -1 and is returned as is. An id of 0 also sums to -1, so the check passes
	 * again on each call but yields the same result.
	 */
	public int hashCode()
	{
		if(hashCode==-1)
		{
			if(this.localParamId != null)
			{
				hashCode+=this.localParamId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Produces text such as
	 * Service_Version_Api_Local_Param={LOCAL_PARAM_ID=7,DISPLAY_NAME=a,LINK_NAME=null,IS_DYNAMIC=true},
	 * with null fields printed as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal).append("{");
		sb.append("LOCAL_PARAM_ID").append(equal).append(getLocalParamId()).append(comma);
		sb.append("DISPLAY_NAME").append(equal).append(getDisplayName()).append(comma);
		sb.append("LINK_NAME").append(equal).append(getLinkName()).append(comma);
		sb.append("IS_DYNAMIC").append(equal).append(getIsDynamic());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Each field is written in the fixed order id, display name, link name, dynamic flag, preceded
	 * by a marker byte: 'p' for null, 's' for a value that follows. readExternal must read the
	 * fields in this same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.localParamId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.localParamId);
		}
		if(this.displayName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.displayName);
		}
		if(this.linkName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.linkName);
		}
		if(this.isDynamic == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(this.isDynamic);
		}
	}

	/**
	 * Any marker other than 'p' is taken to mean a value follows. A null marker leaves the field
	 * at its default, which is null for a freshly constructed instance. parentDataSet and
	 * localParamIdBean are not in the stream, so they stay unset after reading.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte()!='p')
		{
			this.localParamId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.displayName = in.readUTF();
		}
		if(in.readByte()!='p')
		{
			this.linkName = in.readUTF();
		}
		if(in.readByte()!='p')
		{
			this.isDynamic = in.readBoolean();
		}
	}
	
	/**
	 * Factory predicates carry the table name, column name, comparison value and the same
	 * condition code that evaluate interprets, here 0 for equality.
	 */
	public static BeanPredicate localParamIdEqual(Long localParamId)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "LOCAL_PARAM_ID", localParamId, 0);
	}

	public static BeanPredicate localParamIdGreaterThanOrEqual(Long localParamId)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "LOCAL_PARAM_ID", localParamId, 4);
	}

	public static BeanPredicate localParamIdGreaterThan(Long localParamId)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "LOCAL_PARAM_ID", localParamId, 5);
	}
	
	/**
	 * The list becomes the Collection that evaluate's membership code 8 casts and checks against.
	 */
	public static BeanPredicate localParamIdIn(List<Long> localParamId)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "LOCAL_PARAM_ID", localParamId, 8);
	}

	public static BeanPredicate localParamIdLessThanOrEqual(Long localParamId)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "LOCAL_PARAM_ID", localParamId, 6);
	}

	public static BeanPredicate localParamIdLessThan(Long localParamId)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "LOCAL_PARAM_ID", localParamId, 7);
	}

	public static BeanPredicate localParamIdNotEqual(Long localParamId)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "LOCAL_PARAM_ID", localParamId, 1);
	}
	
	public static BeanPredicate localParamIdNotIn(List<Long> localParamId)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "LOCAL_PARAM_ID", localParamId, 9);
	}

	/**
	 * Text predicates use codes 10 to 13, which evaluate supports only on DISPLAY_NAME and
	 * LINK_NAME.
	 */
	public static BeanPredicate displayNameContains(String displayName)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "DISPLAY_NAME", displayName, 12);
	}

	public static BeanPredicate displayNameEndsWith(String displayName)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "DISPLAY_NAME", displayName, 11);
	}

	public static BeanPredicate displayNameNotContains(String displayName)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "DISPLAY_NAME", displayName, 13);
	}

	public static BeanPredicate displayNameStartsWith(String displayName)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "DISPLAY_NAME", displayName, 10);
	}
	
	public static BeanPredicate displayNameEqual(String displayName)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "DISPLAY_NAME", displayName, 0);
	}
	
	public static BeanPredicate displayNameIn(List<String> displayName)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "DISPLAY_NAME", displayName, 8);
	}

	public static BeanPredicate displayNameNotEqual(String displayName)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "DISPLAY_NAME", displayName, 1);
	}
	
	public static BeanPredicate displayNameNotIn(List<String> displayName)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "DISPLAY_NAME", displayName, 9);
	}

	public static BeanPredicate linkNameContains(String linkName)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "LINK_NAME", linkName, 12);
	}

	public static BeanPredicate linkNameEndsWith(String linkName)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "LINK_NAME", linkName, 11);
	}

	public static BeanPredicate linkNameNotContains(String linkName)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "LINK_NAME", linkName, 13);
	}

	public static BeanPredicate linkNameStartsWith(String linkName)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "LINK_NAME", linkName, 10);
	}
	
	public static BeanPredicate linkNameEqual(String linkName)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "LINK_NAME", linkName, 0);
	}
	
	public static BeanPredicate linkNameIn(List<String> linkName)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "LINK_NAME", linkName, 8);
	}

	public static BeanPredicate linkNameNotEqual(String linkName)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "LINK_NAME", linkName, 1);
	}
	
	public static BeanPredicate linkNameNotIn(List<String> linkName)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "LINK_NAME", linkName, 9);
	}

	/**
	 * The IS_DYNAMIC factories are limited to codes 0, 1, 8 and 9, the only codes evaluate handles
	 * for this column.
	 */
	public static BeanPredicate isDynamicEqual(Boolean isDynamic)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "IS_DYNAMIC", isDynamic, 0);
	}
	
	public static BeanPredicate isDynamicIn(List<Boolean> isDynamic)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "IS_DYNAMIC", isDynamic, 8);
	}

	public static BeanPredicate isDynamicNotEqual(Boolean isDynamic)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "IS_DYNAMIC", isDynamic, 1);
	}
	
	public static BeanPredicate isDynamicNotIn(List<Boolean> isDynamic)
	{
		return new BeanPredicate("Service_Version_Api_Local_Param", "IS_DYNAMIC", isDynamic, 9);
	}

	
	/**
	 * Joins with Service_Version_Base_Api_Param as the base table, matching its API_PARAM_ID to
	 * this table's LOCAL_PARAM_ID; join_type is passed through unchanged.
	 */
	public static Join getLocalParamIdJoin(int join_type)
	{
		String[] baseColumns = {"API_PARAM_ID",};
		String[] refColumns = {"LOCAL_PARAM_ID",};
		return new Join("Service_Version_Base_Api_Param", "Service_Version_Api_Local_Param",baseColumns,refColumns,join_type);
	}
	
	/**
	 * Same column pairing with the roles swapped: this table is the base and LOCAL_PARAM_ID is
	 * compared against the parent's API_PARAM_ID.
	 */
	public static Join getReversedLocalParamIdJoin(int join_type)
	{
		String[] refColumns = {"API_PARAM_ID",};
		String[] baseColumns = {"LOCAL_PARAM_ID",};
		return new Join("Service_Version_Api_Local_Param", "Service_Version_Base_Api_Param",baseColumns,refColumns,join_type);
	}

	
	/**
	 * A null or empty alias leaves that table unaliased, so each side can be aliased on its own
	 * when the same table appears more than once in a query.
	 */
	public static Join getLocalParamIdJoin(int join_type, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"API_PARAM_ID",};
		String[] refColumns = {"LOCAL_PARAM_ID",};
		Table baseTable;
		Table refTable;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Service_Version_Base_Api_Param",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Service_Version_Base_Api_Param");
		}
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Service_Version_Api_Local_Param",refTableAlias);
		}
		else
		{
			refTable = new Table("Service_Version_Api_Local_Param");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,join_type);
	}
	
	/**
	 * Alias handling matches the overload above, but here baseTableAlias applies to this table and
	 * refTableAlias to Service_Version_Base_Api_Param.
	 */
	public static Join getReversedLocalParamIdJoin(int join_type, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"API_PARAM_ID",};
		String[] baseColumns = {"LOCAL_PARAM_ID",};
		Table baseTable;
		Table refTable;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Service_Version_Api_Local_Param",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Service_Version_Api_Local_Param");
		}
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Service_Version_Base_Api_Param",refTableAlias);
		}
		else
		{
			refTable = new Table("Service_Version_Base_Api_Param");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,join_type);
	}
}
