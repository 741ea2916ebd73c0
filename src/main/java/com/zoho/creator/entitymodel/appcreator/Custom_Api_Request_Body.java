/*
 * Holds one row of the Custom_Api_Request_Body table, keyed by CUSTOM_API_ID, with two nullable
 * integer columns, CONTENT_TYPE and CONTENT_PARSING_TYPE. The columns are filled through update
 * from either a persistence Row or an EntityRow. updateRelations then uses the loaded
 * CUSTOM_API_ID to find the matching Custom_Api_Request in the parent dataset, so the key must be
 * loaded and parentDataSet set before it runs. evaluate tests the columns in memory using the same
 * numeric operator codes that the static BeanPredicate factories build. The Join factories
 * describe the CUSTOM_API_ID link between the two tables, and the Externalizable methods serialize
 * the three columns in a fixed order.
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
 * Identity rests only on CUSTOM_API_ID: equals, hashCode, getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria all read that single column and ignore the other two.
 */
public class Custom_Api_Request_Body implements Entity, Externalizable
{

	/**
	  *	The default serial version of this class.
	  **/
	static final long serialVersionUID = (long)1802143921;

	/**
	 * Cached hash, where -1 means not yet computed; hashCode() fills it from customApiId on the
	 * first call that finds the key non-null and keeps that value afterwards.
	 */
	private int hashCode = -1;

	/**
	 * Dataset this bean belongs to; updateRelations looks up the parent Custom_Api_Request here,
	 * so it must be non-null whenever customApiId is set at that point.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Java serialization needs this public no-argument constructor for an Externalizable class;
	 * readExternal then fills the fields.
	 */
	public Custom_Api_Request_Body()
	{
		this.hashCode =  -1;
	}
	
	public Custom_Api_Request_Body(EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet;
		this.hashCode =  -1;
	}

	/**
	 * Copies only the three column values into a bean owned by the new dataset; customApiIdBean is
	 * not copied, so the link must be resolved again with updateRelations against the new dataset.
	 */
	public Custom_Api_Request_Body(EntityDataSet parentDataSet,Custom_Api_Request_Body bean)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	this.customApiId=bean.getCustomApiId();
	this.contentType=bean.getContentType();
	this.contentParsingType=bean.getContentParsingType();
	}
	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Custom_Api_Request_Body(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "Custom_Api_Request_Body";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet ds)
	{
		this.parentDataSet = ds;
	}

	/**
	 * Single-column key wrapping customApiId, which is null until a value is set or loaded.
	 */
	public EntityKey getPrimaryKey()
	{
		EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.customApiId);
		return key;
	}

	public Row getRowWithPK()
	{
		Row row = new Row("Custom_Api_Request_Body");
		row.set("CUSTOM_API_ID",this.customApiId);
		return row;
	}
	/**
	 * Operator 0 is the same code that customApiIdEqual passes and that evaluate maps to
	 * BeanPredicateUtil.equal.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
	Column CUSTOM_API_IDColumn = new Column("Custom_Api_Request_Body","CUSTOM_API_ID");
	pkCriteria = new Criteria(CUSTOM_API_IDColumn,this.customApiId,0);
		return pkCriteria;
	}

	/**
	 * The one primary-key column name; getPKColumnDetails hands back this same array rather than a
	 * copy.
	 */
	private static String [] pkColumns = {"CUSTOM_API_ID"};
	private Long customApiId;
	private Integer contentType;
	private Integer contentParsingType;
	private Custom_Api_Request customApiIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is in pkColumns: ("CUSTOM_API_ID") gives true, and
	 * ("CUSTOM_API_ID","CONTENT_TYPE") fails on the second name. With no arguments the loop never
	 * runs and the result is true.
	 */
	public static boolean isPrimaryKey(String ...Columns)
	{
		for(int index=0;index<Columns.length;index++)
		{
			boolean isMember = ArrayUtils.contains(Custom_Api_Request_Body.pkColumns,Columns[index]);
			if(!isMember)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * An unknown or null column name returns null, the same result as a known column whose value
	 * is null, so callers cannot tell the two apart from the result alone.
	 */
	public Object get(String name)
	{
		if ("CUSTOM_API_ID".equals(name))
		{
			return getCustomApiId();
		}
		else if ("CONTENT_TYPE".equals(name))
		{
			return getContentType();
		}
		else if ("CONTENT_PARSING_TYPE".equals(name))
		{
			return getContentParsingType();
		}

		return null;
	}
	public void setCustomApiId(Long customApiId)
	{
		this.customApiId = customApiId;
	}
	public Long getCustomApiId()
	{
		return this.customApiId;
	}
	public void setContentType(Integer contentType)
	{
		this.contentType = contentType;
	}
	public Integer getContentType()
	{
		return this.contentType;
	}
	public void setContentParsingType(Integer contentParsingType)
	{
		this.contentParsingType = contentParsingType;
	}
	public Integer getContentParsingType()
	{
		return this.contentParsingType;
	}
	public void setCustomApiIdBean(Custom_Api_Request customApiIdBean)
	{
		this.customApiIdBean = customApiIdBean;
	}
	public Custom_Api_Request getCustomApiIdBean()
	{
		return this.customApiIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-predicate, so it accepts exactly the beans
	 * customApiIdEqual accepts.
	 */
	public static Predicate getPKPredicate(Long customApiId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{Custom_Api_Request_Body.customApiIdEqual(customApiId)});	}


	/**
	 * A null row is ignored, and a row from another original table raises IllegalArgumentException
	 * before any field changes. All three columns are then overwritten from the row, and the casts
	 * throw ClassCastException if a column holds a value of another type.
	 */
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
		this.setCustomApiId((Long)row.get("CUSTOM_API_ID"));
		this.setContentType((Integer)row.get("CONTENT_TYPE"));
		this.setContentParsingType((Integer)row.get("CONTENT_PARSING_TYPE"));
	}
	/**
	 * Indexes 0, 1 and 2 follow the column order CUSTOM_API_ID, CONTENT_TYPE,
	 * CONTENT_PARSING_TYPE. When only some values are present, the missing columns keep their
	 * current values, which allows partial updates. A table mismatch throws
	 * IllegalArgumentException, not SQLException.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			this.setCustomApiId((Long)row.get(0));
			this.setContentType((Integer)row.get(1));
			this.setContentParsingType((Integer)row.get(2));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setCustomApiId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setContentType((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setContentParsingType((Integer)row.get(2));
			}
		}
	}
	/**
	 * When no parent is found, or customApiId is null, customApiIdBean keeps its previous value
	 * instead of being cleared.
	 */
	public void updateRelations()
	{
		Custom_Api_Request customApiRequestBodyFkEntity = null;
		if(this.customApiId != null)
		{
			// If CUSTOM_API_ID is the parent's primary key, a direct key lookup is used; otherwise
			// the dataset is searched with an equality predicate on the parent's column.
			if(Custom_Api_Request.isPrimaryKey("CUSTOM_API_ID"))
			{
				EntityKey fkEntityKey = new com.zoho.creator.entitymodel.EntityKey(this.customApiId);
				customApiRequestBodyFkEntity = (Custom_Api_Request)this.parentDataSet.getEntity("Custom_Api_Request", fkEntityKey);
			}
			else
			{
				BeanPredicate customApiRequestBodyFkPredicate= Custom_Api_Request.customApiIdEqual(this.customApiId);
				customApiRequestBodyFkEntity = (Custom_Api_Request)this.parentDataSet.getEntity(customApiRequestBodyFkPredicate);
			}
		}
		if(customApiRequestBodyFkEntity != null)
		{
			this.setCustomApiIdBean(customApiRequestBodyFkEntity);
			// Records the parent-child pair under the CUSTOM_API_ID column in the dataset's
			// relation index, in addition to the bean's own reference.
			this.parentDataSet.updateRelationIndex(customApiRequestBodyFkEntity,this,"CUSTOM_API_ID");
		}
	}

	/**
	 * Each case returns directly, so nothing falls through. Operators 2 and 3, any other code, and
	 * any unknown column all reach the final return false. Range cases cast value to the column's
	 * own type (Long or Integer), and cases 8 and 9 cast it to Collection, so a value of the wrong
	 * type throws ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("CUSTOM_API_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getCustomApiId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getCustomApiId(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getCustomApiId(),(Long) value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getCustomApiId(),(Long) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getCustomApiId(),(Long) value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getCustomApiId(),(Long) value);
				case 8:
				return BeanPredicateUtil.in(this.getCustomApiId(),(Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(this.getCustomApiId(),(Collection) value);
			}
		}
		else if("CONTENT_TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getContentType(),value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getContentType(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getContentType(),(Integer) value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getContentType(),(Integer) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getContentType(),(Integer) value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getContentType(),(Integer) value);
				case 8:
				return BeanPredicateUtil.in(this.getContentType(),(Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(this.getContentType(),(Collection) value);
			}
		}
		else if("CONTENT_PARSING_TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(this.getContentParsingType(),value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getContentParsingType(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getContentParsingType(),(Integer) value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getContentParsingType(),(Integer) value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getContentParsingType(),(Integer) value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getContentParsingType(),(Integer) value);
				case 8:
				return BeanPredicateUtil.in(this.getContentParsingType(),(Collection) value);
				case 9:
				return BeanPredicateUtil.notIn(this.getContentParsingType(),(Collection) value);
			}
		}

		return false;
	}

  /**
   * Compares only customApiId: beans with ids 7 and 7 but different CONTENT_TYPE are equal. Two
   * beans whose ids are both null are also equal, while null against 7 is not.
   */
  public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof Custom_Api_Request_Body))
		{
			return false;
		}
		Custom_Api_Request_Body argBean =  (Custom_Api_Request_Body)obj;
		boolean isCustomApiIdNull1 = (argBean.getCustomApiId() == null);
		boolean isCustomApiIdNull2 = (this.customApiId == null);
		if(!isCustomApiIdNull1 && !isCustomApiIdNull2)
		{
			if(!(argBean.getCustomApiId().equals(this.customApiId)))
			{
				return false;
			}
		}
		else
		{
			 if(isCustomApiIdNull1 != isCustomApiIdNull2)
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Example: customApiId 5 gives Long hash 5, so the cached value becomes -1 + 5 = 4. An id
	 * whose hash is 0 leaves the cache at -1, so it is recomputed on each call with the same
	 * result.
	 */
	public int hashCode()
	{
		if ((this.hashCode == -1) && (this.customApiId != null))
		{
			this.hashCode += this.customApiId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Example output:
	 * Custom_Api_Request_Body={CUSTOM_API_ID=7,CONTENT_TYPE=null,CONTENT_PARSING_TYPE=2}, where
	 * null values print as the word null.
	 */
	public String toString()
	{
		String EQUAL = "=";
		String COMMA = ",";
		StringBuilder sb =  new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(EQUAL).append("{");

		sb.append("CUSTOM_API_ID").append(EQUAL).append(this.getCustomApiId()).append(COMMA);
		sb.append("CONTENT_TYPE").append(EQUAL).append(this.getContentType()).append(COMMA);
		sb.append("CONTENT_PARSING_TYPE").append(EQUAL).append(this.getContentParsingType());
		sb.append("}");
		return sb.toString();

	}

	
	// Each field is preceded by a marker byte: 'p' for null, 's' for a present value.
	public void writeExternal (ObjectOutput out) throws IOException
	{

		// The write order customApiId, contentType, contentParsingType is the stream format, and
		// readExternal reads in the same order, so any added or reordered column must change both
		// methods together.
		if(this.customApiId == null)
		{
			out.writeByte((int)'p');
		}
		else
		{
			out.writeByte((int)'s');
			out.writeLong(this.customApiId.longValue());
		}
		if(this.contentType == null)
		{
			out.writeByte((int)'p');
		}
		else
		{
			out.writeByte((int)'s');
			out.writeInt(this.contentType.intValue());
		}
		if(this.contentParsingType == null)
		{
			out.writeByte((int)'p');
		}
		else
		{
			out.writeByte((int)'s');
			out.writeInt(this.contentParsingType.intValue());
		}
	}
	
	/**
	 * Any marker other than 'p' counts as a present value. A 'p' marker leaves the field
	 * untouched, which on a freshly constructed bean means null. Example stream: 's' plus 8 bytes,
	 * then 'p', then 's' plus 4 bytes, 15 bytes in all, sets customApiId and contentParsingType
	 * and leaves contentType null.
	 */
	public void readExternal (ObjectInput in) throws IOException,ClassNotFoundException
	{

		if((int)in.readByte() != (int)'p')
		{
			this.customApiId = new Long(in.readLong());
		}
		if((int)in.readByte() != (int)'p')
		{
			this.contentType = new Integer(in.readInt());
		}
		if((int)in.readByte() != (int)'p')
		{
			this.contentParsingType = new Integer(in.readInt());
		}
	}

	/**
	 * Each factory below builds a BeanPredicate from the table name, a column name, the given
	 * value and an operator code. These are the same codes evaluate handles: 0 equal, 1 notEqual,
	 * 4 greaterThanOrEqual, 5 greaterThan, 6 lessThanOrEqual, 7 lessThan, 8 in, 9 notIn.
	 */
	public static BeanPredicate customApiIdEqual(Long  customApiId)
	{
		return  new BeanPredicate("Custom_Api_Request_Body","CUSTOM_API_ID",customApiId,0);
	}
	public static BeanPredicate customApiIdGreaterThanOrEqual(Long  customApiId)
	{
		return  new BeanPredicate("Custom_Api_Request_Body","CUSTOM_API_ID",customApiId,4);
	}
	public static BeanPredicate customApiIdGreaterThan(Long  customApiId)
	{
		return  new BeanPredicate("Custom_Api_Request_Body","CUSTOM_API_ID",customApiId,5);
	}
	/**
	 * Passes the list itself as the value, which evaluate case 8 reads as a Collection.
	 */
	public static BeanPredicate customApiIdIn(List<Long>  customApiId)
	{
		return  new BeanPredicate("Custom_Api_Request_Body","CUSTOM_API_ID",customApiId,8);
	}
	public static BeanPredicate customApiIdLessThanOrEqual(Long  customApiId)
	{
		return  new BeanPredicate("Custom_Api_Request_Body","CUSTOM_API_ID",customApiId,6);
	}
	public static BeanPredicate customApiIdLessThan(Long  customApiId)
	{
		return  new BeanPredicate("Custom_Api_Request_Body","CUSTOM_API_ID",customApiId,7);
	}
	public static BeanPredicate customApiIdNotEqual(Long  customApiId)
	{
		return  new BeanPredicate("Custom_Api_Request_Body","CUSTOM_API_ID",customApiId,1);
	}
	public static BeanPredicate customApiIdNotIn(List<Long>  customApiId)
	{
		return  new BeanPredicate("Custom_Api_Request_Body","CUSTOM_API_ID",customApiId,9);
	}
	/**
	 * CONTENT_TYPE factories follow the same operator codes, with Integer values.
	 */
	public static BeanPredicate contentTypeEqual(Integer  contentType)
	{
		return  new BeanPredicate("Custom_Api_Request_Body","CONTENT_TYPE",contentType,0);
	}
	public static BeanPredicate contentTypeGreaterThanOrEqual(Integer  contentType)
	{
		return  new BeanPredicate("Custom_Api_Request_Body","CONTENT_TYPE",contentType,4);
	}
	public static BeanPredicate contentTypeGreaterThan(Integer  contentType)
	{
		return  new BeanPredicate("Custom_Api_Request_Body","CONTENT_TYPE",contentType,5);
	}
	public static BeanPredicate contentTypeIn(List<Integer>  contentType)
	{
		return  new BeanPredicate("Custom_Api_Request_Body","CONTENT_TYPE",contentType,8);
	}
	public static BeanPredicate contentTypeLessThanOrEqual(Integer  contentType)
	{
		return  new BeanPredicate("Custom_Api_Request_Body","CONTENT_TYPE",contentType,6);
	}
	public static BeanPredicate contentTypeLessThan(Integer  contentType)
	{
		return  new BeanPredicate("Custom_Api_Request_Body","CONTENT_TYPE",contentType,7);
	}
	public static BeanPredicate contentTypeNotEqual(Integer  contentType)
	{
		return  new BeanPredicate("Custom_Api_Request_Body","CONTENT_TYPE",contentType,1);
	}
	public static BeanPredicate contentTypeNotIn(List<Integer>  contentType)
	{
		return  new BeanPredicate("Custom_Api_Request_Body","CONTENT_TYPE",contentType,9);
	}
	/**
	 * CONTENT_PARSING_TYPE factories likewise take Integer values, or a List of them for codes 8
	 * and 9.
	 */
	public static BeanPredicate contentParsingTypeEqual(Integer  contentParsingType)
	{
		return  new BeanPredicate("Custom_Api_Request_Body","CONTENT_PARSING_TYPE",contentParsingType,0);
	}
	public static BeanPredicate contentParsingTypeGreaterThanOrEqual(Integer  contentParsingType)
	{
		return  new BeanPredicate("Custom_Api_Request_Body","CONTENT_PARSING_TYPE",contentParsingType,4);
	}
	public static BeanPredicate contentParsingTypeGreaterThan(Integer  contentParsingType)
	{
		return  new BeanPredicate("Custom_Api_Request_Body","CONTENT_PARSING_TYPE",contentParsingType,5);
	}
	public static BeanPredicate contentParsingTypeIn(List<Integer>  contentParsingType)
	{
		return  new BeanPredicate("Custom_Api_Request_Body","CONTENT_PARSING_TYPE",contentParsingType,8);
	}
	public static BeanPredicate contentParsingTypeLessThanOrEqual(Integer  contentParsingType)
	{
		return  new BeanPredicate("Custom_Api_Request_Body","CONTENT_PARSING_TYPE",contentParsingType,6);
	}
	public static BeanPredicate contentParsingTypeLessThan(Integer  contentParsingType)
	{
		return  new BeanPredicate("Custom_Api_Request_Body","CONTENT_PARSING_TYPE",contentParsingType,7);
	}
	public static BeanPredicate contentParsingTypeNotEqual(Integer  contentParsingType)
	{
		return  new BeanPredicate("Custom_Api_Request_Body","CONTENT_PARSING_TYPE",contentParsingType,1);
	}
	public static BeanPredicate contentParsingTypeNotIn(List<Integer>  contentParsingType)
	{
		return  new BeanPredicate("Custom_Api_Request_Body","CONTENT_PARSING_TYPE",contentParsingType,9);
	}

	/**
	 * Custom_Api_Request is the source and this table the referred side, joined on CUSTOM_API_ID
	 * on both; joinType is passed to Join unchanged.
	 */
	public static Join getCustomApiIdJoin(int joinType)
	{
		String sourceColumns[] = {"CUSTOM_API_ID"};
		String referredColumns[] = {"CUSTOM_API_ID"};
		Join join = new Join("Custom_Api_Request","Custom_Api_Request_Body",sourceColumns,referredColumns,joinType);
		return join;
	}
	/**
	 * Swaps the roles, making this table the source and Custom_Api_Request the referred table.
	 */
	public static Join getReversedCustomApiIdJoin(int joinType)
	{
		String referredColumns[] = {"CUSTOM_API_ID"};
		String sourceColumns[] = {"CUSTOM_API_ID"};
		Join join = new Join("Custom_Api_Request_Body","Custom_Api_Request",sourceColumns,referredColumns,joinType);
		return join;
	}
	/**
	 * A null or empty alias gives a Table without an alias, so either side can be aliased on its
	 * own.
	 */
	public static Join getCustomApiIdJoin(int joinType,String sourceTableAlias,String referredTableAlias)
	{
		String sourceColumns[] = {"CUSTOM_API_ID"};
		String referredColumns[] = {"CUSTOM_API_ID"};
		Table sourceTable = null;
		Table referredTable = null;
		if(sourceTableAlias != null && !sourceTableAlias.isEmpty())
			sourceTable = new Table("Custom_Api_Request",sourceTableAlias);
		else
			sourceTable = new Table("Custom_Api_Request");
		if(referredTableAlias != null && !referredTableAlias.isEmpty())
			referredTable = new Table("Custom_Api_Request_Body",referredTableAlias);
		else
			referredTable = new Table("Custom_Api_Request_Body");
		Join join = new Join(sourceTable,referredTable,sourceColumns,referredColumns,joinType);
		return join;
	}
	/**
	 * The aliases follow the roles: sourceTableAlias names Custom_Api_Request_Body here and
	 * referredTableAlias names Custom_Api_Request, the reverse of the non-reversed alias method.
	 */
	public static Join getReversedCustomApiIdJoin(int joinType,String sourceTableAlias,String referredTableAlias)
	{
		String referredColumns[] = {"CUSTOM_API_ID"};
		String sourceColumns[] = {"CUSTOM_API_ID"};
		Table referredTable = null;
		Table sourceTable = null;
		if(referredTableAlias != null && !referredTableAlias.isEmpty())
			referredTable = new Table("Custom_Api_Request",referredTableAlias);
		else
			referredTable = new Table("Custom_Api_Request");
		if(sourceTableAlias != null && !sourceTableAlias.isEmpty())
			sourceTable = new Table("Custom_Api_Request_Body",sourceTableAlias);
		else
			sourceTable = new Table("Custom_Api_Request_Body");
		Join join = new Join(sourceTable,referredTable,sourceColumns,referredColumns,joinType);
		return join;
	}

}
