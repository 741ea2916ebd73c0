/*
 * Maps one row of the Widget_Param table to an in-memory entity that belongs to an EntityDataSet.
 * The row is keyed by PARAM_ID and points at a Widget through WIDGET_ID. Values come in through
 * the update methods, either from a persistence Row by column name or from an EntityRow by
 * position. updateRelations then links the entity to its Widget in the same data set. In-memory
 * filtering uses BeanPredicate objects built by the static factories, each carrying a column and a
 * comparator code that evaluate interprets against the fields. Equality and hashing depend only on
 * PARAM_ID, and serialization writes the five column values with a presence byte before each.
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
	 * <p> This class represents the entity for the table Widget_Param.
	 * </p>
	 */
	public class Widget_Param implements Entity,Externalizable
	{
	
		static final long serialVersionUID=-2105633722L;
		/**
		 * Cached hash, where -1 means not yet computed; see hashCode for the cases where it stays
		 * uncached.
		 */
		private int hashCode=-1;
		/**
		 * Owning data set, which updateRelations uses to find the Widget and record the relation.
		 * It is not serialized, so it is null after readExternal until setParentDataSet is called.
		 */
		private EntityDataSet parentDataSet;
	
		/**
		 * Public no-argument constructor, which Externalizable deserialization needs to create the
		 * instance before readExternal fills it. The data set stays null.
		 */
		public Widget_Param()
		{
			hashCode=-1;
		}
		public Widget_Param(EntityDataSet parentDataSet)
		{
			this.parentDataSet=parentDataSet;
			hashCode=-1;
		}
	
		/**
		 * Copies the five column values from another entity into a new one owned by the given data
		 * set. widgetIdBean is not copied, so the relation must be resolved again with
		 * updateRelations against the new set, and the hash cache starts fresh.
		 */
		public Widget_Param(EntityDataSet parentDataSet,Widget_Param widgetParam)
		{
			this.parentDataSet=parentDataSet;
			hashCode=-1;
			this.paramId=widgetParam.getParamId();
			this.widgetId=widgetParam.getWidgetId();
			this.name=widgetParam.getName();
			this.dataType=widgetParam.getDataType();
			this.isMandatory=widgetParam.getIsMandatory();
		}
	
		/**
		 * Moves the entity into another data set. The copy shares only the column values, which
		 * are immutable wrapper and String objects.
		 */
		public Entity getCopy(EntityDataSet parentDataSet)
		{
			return new Widget_Param(parentDataSet,this);
		}
	
		public String getTableNameInDataBase()
		{
			// Both update methods compare the incoming row's table name against this name before
			// copying anything.
			return "Widget_Param";
		}
	
		public EntityDataSet getParentDataSet()
		{
			return parentDataSet;
		}
	
		public void setParentDataSet(EntityDataSet parentDataSet)
		{
			this.parentDataSet=parentDataSet;
		}
	
		public EntityKey getPrimaryKey()
		{
			// The key wraps only paramId, so an entity with no id yet gives a key holding null.
			Object pkValue=this.paramId;
			return new com.zoho.creator.entitymodel.EntityKey(pkValue);
		}
	
		public Row getRowWithPK()
		{
			// Builds a Row that carries only PARAM_ID, which is enough to identify the row without
			// the other columns.
			Row row=new Row("Widget_Param");
			row.set("PARAM_ID",this.paramId);
			return row;
		}
	
		public Criteria getPrimaryKeyCriteria()
		{
			Criteria pkCriteria = null;
			Column PARAM_IDColumn = new Column("Widget_Param","PARAM_ID");
			// Uses comparator 0, the same code that evaluate treats as equality, so the criteria
			// selects the row with this PARAM_ID.
			pkCriteria = new Criteria(PARAM_IDColumn,this.paramId,0);
			return pkCriteria;
		}
	
		/**
		 * The single primary-key column. getPKColumnDetails hands out this array itself, so
		 * callers must not change its contents, or isPrimaryKey results change with it.
		 */
		private static String[] pkColumns = {"PARAM_ID"};
		private Long paramId;
		/**
		 * Foreign key to the Widget table. The join builders below join on it, and updateRelations
		 * resolves it into widgetIdBean.
		 */
		private Long widgetId;
		private String name;
		private Integer dataType;
		private Boolean isMandatory;
		/**
		 * The Widget resolved from widgetId. Only updateRelations or setWidgetIdBean sets it, and
		 * it is neither serialized nor copied.
		 */
		private Widget widgetIdBean;
	
		public static String[] getPKColumnDetails()
		{
			return pkColumns;
		}
	
		/**
		 * Returns true only if every given name is a primary-key column, compared
		 * case-sensitively. For example, ("PARAM_ID") gives true, while ("PARAM_ID", "NAME") gives
		 * false at NAME. With no arguments the loop never runs and the result is true.
		 */
		public static boolean isPrimaryKey(String... columns)
		{
			for(int i=0;i<columns.length;i++)
			{
				if (!ArrayUtils.contains(pkColumns, columns[i]))
				{
					return false;
				}
			}
			return true;
		}
	
		/**
		 * Reads a column value by its exact upper-case column name. Any other name, including null
		 * or a lower-case one, returns null, which a caller cannot tell apart from a column
		 * holding null.
		 */
		public Object get(String columnName)
		{
			if("PARAM_ID".equals(columnName))
			{
				return getParamId();
			}
			else if("WIDGET_ID".equals(columnName))
			{
				return getWidgetId();
			}
			else if("NAME".equals(columnName))
			{
				return getName();
			}
			else if("DATA_TYPE".equals(columnName))
			{
				return getDataType();
			}
			else if("IS_MANDATORY".equals(columnName))
			{
				return getIsMandatory();
			}
			else
			{
				return null;
			}
		}
	
		/**
		 * <p> Sets the value for paramId</p> 
		 * <p></p>
		 * @param paramId the field of type Long in class Widget_Param
		 */
		public void setParamId(Long paramId)
		{
			this.paramId=paramId;
		}
	
		/**
		 * <p> Gets the value for paramId</p>
		 * <p></p>
		 * @return  the field of type Long in class Widget_Param
		 */
		public Long getParamId()
		{
			return this.paramId;
		}
		/**
		 * <p> Sets the value for widgetId</p> 
		 * <p></p>
		 * @param widgetId the field of type Long in class Widget_Param
		 */
		public void setWidgetId(Long widgetId)
		{
			this.widgetId=widgetId;
		}
	
		/**
		 * <p> Gets the value for widgetId</p>
		 * <p></p>
		 * @return  the field of type Long in class Widget_Param
		 */
		public Long getWidgetId()
		{
			return this.widgetId;
		}
		/**
		 * <p> Sets the value for name</p> 
		 * <p></p>
		 * @param name the field of type String in class Widget_Param
		 */
		public void setName(String name)
		{
			this.name=name;
		}
	
		/**
		 * <p> Gets the value for name</p>
		 * <p></p>
		 * @return  the field of type String in class Widget_Param
		 */
		public String getName()
		{
			return this.name;
		}
		/**
		 * <p> Sets the value for dataType</p> 
		 * <p></p>
		 * @param dataType the field of type Integer in class Widget_Param
		 */
		public void setDataType(Integer dataType)
		{
			this.dataType=dataType;
		}
	
		/**
		 * <p> Gets the value for dataType</p>
		 * <p></p>
		 * @return  the field of type Integer in class Widget_Param
		 */
		public Integer getDataType()
		{
			return this.dataType;
		}
		/**
		 * <p> Sets the value for isMandatory</p> 
		 * <p></p>
		 * @param isMandatory the field of type Boolean in class Widget_Param
		 */
		public void setIsMandatory(Boolean isMandatory)
		{
			this.isMandatory=isMandatory;
		}
	
		/**
		 * <p> Gets the value for isMandatory</p>
		 * <p></p>
		 * @return  the field of type Boolean in class Widget_Param
		 */
		public Boolean getIsMandatory()
		{
			return this.isMandatory;
		}
		/**
		 * <p> Sets the value for widgetIdBean</p> 
		 * <p></p>
		 * @param widgetIdBean the field of type Widget in class Widget_Param
		 */
		public void setWidgetIdBean(Widget widgetIdBean)
		{
			this.widgetIdBean=widgetIdBean;
		}
	
		/**
		 * <p> Gets the value for widgetIdBean</p>
		 * <p></p>
		 * @return  the field of type Widget in class Widget_Param
		 */
		public Widget getWidgetIdBean()
		{
			return this.widgetIdBean;
		}
		
		public static Predicate getPKPredicate(Long paramId) 
		{ 
	 
			// Wraps the one key predicate in an all-of predicate, so the result matches exactly
			// when paramIdEqual matches.
			return PredicateUtils.allPredicate(new Predicate[]{paramIdEqual(paramId)}); 
		} 
	
		/**
		 * Overwrites all five column fields from a persistence Row. A null row is ignored, and a
		 * row from another table raises IllegalArgumentException before any field changes.
		 */
		public void update(Row row)throws DataAccessException,IllegalArgumentException
		{
			if(row==null)
			{
				return;
			}
			if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Tablenames do not match");
			}
			// The casts expect Long, Long, String, Integer and Boolean in this order. A wrong type
			// throws ClassCastException after the earlier fields in this sequence have already
			// been set.
			this.setParamId((Long)row.get("PARAM_ID"));
			this.setWidgetId((Long)row.get("WIDGET_ID"));
			this.setName((String)row.get("NAME"));
			this.setDataType((Integer)row.get("DATA_TYPE"));
			this.setIsMandatory((Boolean)row.get("IS_MANDATORY"));
		}
	
		/**
		 * Reads columns by position in the order PARAM_ID, WIDGET_ID, NAME, DATA_TYPE,
		 * IS_MANDATORY. This order must match the layout the EntityRow was built with.
		 */
		public void update(EntityRow row) throws SQLException
		{
			if (row != null)
			{
				String tableName = row.getTableName();
				if(!tableName.equals(this.getTableNameInDataBase()))
				{
					throw new IllegalArgumentException("Table names do not match");
				}
				// When every value is present, all five fields are overwritten. Otherwise only the
				// present positions are copied and the rest keep their current values, so a
				// partial row merges into the entity instead of clearing it.
				if (row.allColumnValuesPresent()) 
				{
					this.setParamId((Long)row.get(0));
					this.setWidgetId((Long)row.get(1));
					this.setName((String)row.get(2));
					this.setDataType((Integer)row.get(3));
					this.setIsMandatory((Boolean)row.get(4));
				}
				else
				{
					if (row.isColumnValuePresent(0))
					{
						this.setParamId((Long) row.get(0));
					}
					if (row.isColumnValuePresent(1))
					{
						this.setWidgetId((Long) row.get(1));
					}
					if (row.isColumnValuePresent(2))
					{
						this.setName((String) row.get(2));
					}
					if (row.isColumnValuePresent(3))
					{
						this.setDataType((Integer) row.get(3));
					}
					if (row.isColumnValuePresent(4))
					{
						this.setIsMandatory((Boolean) row.get(4));
					}
				}
			}
		}
	
	
		/**
		 * Needs a parent data set whenever widgetId is set. If widgetId is null or no matching
		 * Widget is found, widgetIdBean keeps its previous value and no relation index entry is
		 * made.
		 */
		public void updateRelations()
		{
			Widget widgetParamFkEntity=null;
			if(widgetId!=null)
			{
				// When WIDGET_ID is Widget's primary key, the lookup goes by key. Otherwise it
				// falls back to matching a Widget predicate on that column.
				if(Widget.isPrimaryKey("WIDGET_ID"))
				{
					EntityKey key=new com.zoho.creator.entitymodel.EntityKey(widgetId);
					widgetParamFkEntity=(Widget)parentDataSet.getEntity("Widget",key);
				}
				else
				{
					BeanPredicate widgetParamFkPredicate=Widget.widgetIdEqual(widgetId);
					widgetParamFkEntity=(Widget)parentDataSet.getEntity(widgetParamFkPredicate);
				}			
			}
			if(widgetParamFkEntity!=null)
			{
				this.setWidgetIdBean(widgetParamFkEntity);
				// Records the link under the WIDGET_ID column so the data set can later reach this
				// parameter from its Widget.
				parentDataSet.updateRelationIndex(widgetParamFkEntity,this,"WIDGET_ID");
			}
		}
	
		
		/**
		 * Tests one column against a value using the codes the factory methods below produce: 0
		 * equal, 1 not equal, 4 to 7 the ordered comparisons, 8 and 9 in and not in a collection,
		 * and 10 to 13 the NAME text matches. An unknown column, or a code the column does not
		 * handle, falls through to false. For codes other than 0 and 1, the value must have the
		 * column's type, or be a Collection for 8 and 9, or the cast throws ClassCastException.
		 */
		public boolean evaluate(String columnName, Object value, int comparator)
		{
			if("PARAM_ID".equals(columnName))
			{
				switch(comparator)
				{
					case 0:
					return BeanPredicateUtil.equal(getParamId(),value);
					case 1:
					return BeanPredicateUtil.notEqual(getParamId(),value);
					case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getParamId(),(Long)value);
					case 5:
					return BeanPredicateUtil.greaterThan(getParamId(),(Long)value);
					case 6:
					return BeanPredicateUtil.lessThanOrEqual(getParamId(),(Long)value);
					case 7:
					return BeanPredicateUtil.lessThan(getParamId(),(Long)value);
					case 8:
					return BeanPredicateUtil.in(getParamId(),(Collection)value);
					case 9:
					return BeanPredicateUtil.notIn(getParamId(),(Collection)value);
				}
			}
			else if("WIDGET_ID".equals(columnName))
			{
				switch(comparator)
				{
					case 0:
					return BeanPredicateUtil.equal(getWidgetId(),value);
					case 1:
					return BeanPredicateUtil.notEqual(getWidgetId(),value);
					case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getWidgetId(),(Long)value);
					case 5:
					return BeanPredicateUtil.greaterThan(getWidgetId(),(Long)value);
					case 6:
					return BeanPredicateUtil.lessThanOrEqual(getWidgetId(),(Long)value);
					case 7:
					return BeanPredicateUtil.lessThan(getWidgetId(),(Long)value);
					case 8:
					return BeanPredicateUtil.in(getWidgetId(),(Collection)value);
					case 9:
					return BeanPredicateUtil.notIn(getWidgetId(),(Collection)value);
				}
			}
			else if("NAME".equals(columnName))
			{
				switch(comparator)
				{
					case 0:
					return BeanPredicateUtil.equal(getName(),value);
					case 1:
					return BeanPredicateUtil.notEqual(getName(),value);
					case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getName(),(String)value);
					case 5:
					return BeanPredicateUtil.greaterThan(getName(),(String)value);
					case 6:
					return BeanPredicateUtil.lessThanOrEqual(getName(),(String)value);
					case 7:
					return BeanPredicateUtil.lessThan(getName(),(String)value);
					case 8:
					return BeanPredicateUtil.in(getName(),(Collection)value);
					case 9:
					return BeanPredicateUtil.notIn(getName(),(Collection)value);
					// The text matching codes 10 to 13 exist only for NAME.
					case 10:
					return BeanPredicateUtil.startsWith(getName(),(String)value);
					case 11:
					return BeanPredicateUtil.endsWith(getName(),(String)value);
					case 12:
					return BeanPredicateUtil.contains(getName(),(String)value);
					case 13:
					return BeanPredicateUtil.notContains(getName(),(String)value);
				}
			}
			else if("DATA_TYPE".equals(columnName))
			{
				switch(comparator)
				{
					case 0:
					return BeanPredicateUtil.equal(getDataType(),value);
					case 1:
					return BeanPredicateUtil.notEqual(getDataType(),value);
					case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDataType(),(Integer)value);
					case 5:
					return BeanPredicateUtil.greaterThan(getDataType(),(Integer)value);
					case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDataType(),(Integer)value);
					case 7:
					return BeanPredicateUtil.lessThan(getDataType(),(Integer)value);
					case 8:
					return BeanPredicateUtil.in(getDataType(),(Collection)value);
					case 9:
					return BeanPredicateUtil.notIn(getDataType(),(Collection)value);
				}
			}
			else if("IS_MANDATORY".equals(columnName))
			{
				// IS_MANDATORY handles only equality and set membership. Ordered or text codes
				// fall through to false.
				switch(comparator)
				{
					case 0:
					return BeanPredicateUtil.equal(getIsMandatory(),value);
					case 1:
					return BeanPredicateUtil.notEqual(getIsMandatory(),value);
					case 8:
					return BeanPredicateUtil.in(getIsMandatory(),(Collection)value);
					case 9:
					return BeanPredicateUtil.notIn(getIsMandatory(),(Collection)value);
				}
			}
	
			return false;
		}
	
		/**
		 * Equality depends only on paramId. Two entities with equal ids are equal whatever their
		 * other fields hold, and two entities with null ids are also equal.
		 */
		@Override
		public boolean equals(Object object)
		{
			if(object==null)
			{
				return false;
			}
			if(this==object)
			return true;	
			if(!(object instanceof Widget_Param))
			{
				return false;
			}
			Widget_Param passedWidget_Param=(Widget_Param)object;
			boolean isPassedParamIdNull=passedWidget_Param.getParamId()==null;
			boolean isThisParamIdNull=this.paramId==null;
			if(isPassedParamIdNull || isThisParamIdNull)
			{
				if(isPassedParamIdNull!=isThisParamIdNull)
				{
					return false;
				}
			}
			else if(!passedWidget_Param.getParamId().equals(this.paramId))
			{
				return false;
			}
			return true;
		}
	
		@Override
		public int hashCode()
		{
			// Starts at -1 and adds the id's hash once. For paramId 5 the result is -1 + 5 = 4,
			// and that value is kept for later calls. With a null id, or id 0 whose hash is 0, the
			// result stays -1 and is recomputed on each call. Once a value other than -1 is
			// cached, a new paramId no longer changes the hash, so set the id before placing the
			// entity in a hash-based collection.
			if(hashCode==-1)
			{
				if(this.paramId!=null)
				{
					hashCode+=this.paramId.hashCode();
				}
	
			}
			return hashCode;
		}
	
		@Override
		public String toString()
		{
			// Produces text such as
			// Widget_Param={PARAM_ID=5,WIDGET_ID=2,NAME=color,DATA_TYPE=1,IS_MANDATORY=true}, with
			// null printed for unset fields.
			String EQUAL="=";
			String COMMA=",";
			StringBuilder sb=new StringBuilder();
	
			sb.append(this.getTableNameInDataBase());
			sb.append(EQUAL);
			sb.append("{");
			sb.append("PARAM_ID");
			sb.append(EQUAL);
			sb.append(this.getParamId());
			sb.append(COMMA);
			sb.append("WIDGET_ID");
			sb.append(EQUAL);
			sb.append(this.getWidgetId());
			sb.append(COMMA);
			sb.append("NAME");
			sb.append(EQUAL);
			sb.append(this.getName());
			sb.append(COMMA);
			sb.append("DATA_TYPE");
			sb.append(EQUAL);
			sb.append(this.getDataType());
			sb.append(COMMA);
			sb.append("IS_MANDATORY");
			sb.append(EQUAL);
			sb.append(this.getIsMandatory());
			sb.append("}");
	
			return sb.toString();
		}
	
		/**
		 * Writes the five columns in table order, each preceded by a marker byte: 'p' alone for
		 * null, or 's' followed by the value. A fully null entity therefore takes five bytes.
		 * parentDataSet, widgetIdBean and the cached hash are not written.
		 */
		public void writeExternal(ObjectOutput out) throws IOException
		{
			if(this.paramId==null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				out.writeLong(this.paramId);
			}
			if(this.widgetId==null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				out.writeLong(this.widgetId);
			}
			if(this.name==null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				// writeUTF throws UTFDataFormatException when the encoded name exceeds 65535
				// bytes.
				out.writeUTF(this.name);
			}
			if(this.dataType==null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				out.writeInt(this.dataType);
			}
			if(this.isMandatory==null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				out.writeBoolean(this.isMandatory);
			}
		}
	
		/**
		 * Must read in the same order writeExternal wrote. Any marker other than 'p' means a value
		 * follows. On 'p' the field is left untouched, which is null on an instance built by the
		 * no-argument constructor.
		 */
		public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
		{
			if(in.readByte()!='p')
			{
				this.paramId=in.readLong();
			}
			if(in.readByte()!='p')
			{
				this.widgetId=in.readLong();
			}
			if(in.readByte()!='p')
			{
				this.name=in.readUTF();
			}
			if(in.readByte()!='p')
			{
				this.dataType=in.readInt();
			}
			if(in.readByte()!='p')
			{
				this.isMandatory=in.readBoolean();
			}
		}
	
		
	
		/**
		 * Factory predicates on PARAM_ID. Each records the table, column, value and comparator
		 * code that evaluate interprets, and the In and NotIn forms take a list.
		 */
		public static BeanPredicate paramIdEqual(Long paramId)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","PARAM_ID",paramId,0);
		}
	
		public static BeanPredicate paramIdGreaterThanOrEqual(Long paramId)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","PARAM_ID",paramId,4);
		}
	
		public static BeanPredicate paramIdGreaterThan(Long paramId)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","PARAM_ID",paramId,5);
		}
	
		public static BeanPredicate paramIdIn(List<Long> paramId)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","PARAM_ID",paramId,8);
		}
	
		public static BeanPredicate paramIdLessThanOrEqual(Long paramId)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","PARAM_ID",paramId,6);
		}
	
		public static BeanPredicate paramIdLessThan(Long paramId)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","PARAM_ID",paramId,7);
		}
	
		public static BeanPredicate paramIdNotEqual(Long paramId)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","PARAM_ID",paramId,1);
		}
	
		public static BeanPredicate paramIdNotIn(List<Long> paramId)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","PARAM_ID",paramId,9);
		}
	
	
		/**
		 * WIDGET_ID predicates. updateRelations uses Widget's own widgetIdEqual rather than this
		 * one.
		 */
		public static BeanPredicate widgetIdEqual(Long widgetId)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","WIDGET_ID",widgetId,0);
		}
	
		public static BeanPredicate widgetIdGreaterThanOrEqual(Long widgetId)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","WIDGET_ID",widgetId,4);
		}
	
		public static BeanPredicate widgetIdGreaterThan(Long widgetId)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","WIDGET_ID",widgetId,5);
		}
	
		public static BeanPredicate widgetIdIn(List<Long> widgetId)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","WIDGET_ID",widgetId,8);
		}
	
		public static BeanPredicate widgetIdLessThanOrEqual(Long widgetId)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","WIDGET_ID",widgetId,6);
		}
	
		public static BeanPredicate widgetIdLessThan(Long widgetId)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","WIDGET_ID",widgetId,7);
		}
	
		public static BeanPredicate widgetIdNotEqual(Long widgetId)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","WIDGET_ID",widgetId,1);
		}
	
		public static BeanPredicate widgetIdNotIn(List<Long> widgetId)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","WIDGET_ID",widgetId,9);
		}
	
	
		/**
		 * NAME predicates, including the text match codes 10 to 13 that evaluate handles only for
		 * this column.
		 */
		public static BeanPredicate nameContains(String name)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","NAME",name,12);
		}
	
		public static BeanPredicate nameEndsWith(String name)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","NAME",name,11);
		}
	
		public static BeanPredicate nameNotContains(String name)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","NAME",name,13);
		}
	
		public static BeanPredicate nameStartsWith(String name)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","NAME",name,10);
		}
	
		public static BeanPredicate nameEqual(String name)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","NAME",name,0);
		}
	
		public static BeanPredicate nameIn(List<String> name)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","NAME",name,8);
		}
	
		public static BeanPredicate nameNotEqual(String name)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","NAME",name,1);
		}
	
		public static BeanPredicate nameNotIn(List<String> name)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","NAME",name,9);
		}
	
	
		/**
		 * DATA_TYPE predicates over Integer values, with the same codes as the id columns.
		 */
		public static BeanPredicate dataTypeEqual(Integer dataType)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","DATA_TYPE",dataType,0);
		}
	
		public static BeanPredicate dataTypeGreaterThanOrEqual(Integer dataType)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","DATA_TYPE",dataType,4);
		}
	
		public static BeanPredicate dataTypeGreaterThan(Integer dataType)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","DATA_TYPE",dataType,5);
		}
	
		public static BeanPredicate dataTypeIn(List<Integer> dataType)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","DATA_TYPE",dataType,8);
		}
	
		public static BeanPredicate dataTypeLessThanOrEqual(Integer dataType)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","DATA_TYPE",dataType,6);
		}
	
		public static BeanPredicate dataTypeLessThan(Integer dataType)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","DATA_TYPE",dataType,7);
		}
	
		public static BeanPredicate dataTypeNotEqual(Integer dataType)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","DATA_TYPE",dataType,1);
		}
	
		public static BeanPredicate dataTypeNotIn(List<Integer> dataType)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","DATA_TYPE",dataType,9);
		}
	
	
		/**
		 * IS_MANDATORY predicates, limited to equality and membership because evaluate has no
		 * ordering cases for this column.
		 */
		public static BeanPredicate isMandatoryEqual(Boolean isMandatory)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","IS_MANDATORY",isMandatory,0);
		}
	
		public static BeanPredicate isMandatoryIn(List<Boolean> isMandatory)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","IS_MANDATORY",isMandatory,8);
		}
	
		public static BeanPredicate isMandatoryNotEqual(Boolean isMandatory)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","IS_MANDATORY",isMandatory,1);
		}
	
		public static BeanPredicate isMandatoryNotIn(List<Boolean> isMandatory)
		{
			return new com.zoho.creator.entitymodel.BeanPredicate("Widget_Param","IS_MANDATORY",isMandatory,9);
		}
	
	
		/**
		 * Joins Widget as the base table to Widget_Param on WIDGET_ID, using the given join type.
		 */
		public static Join getWidgetIdJoin(int joinType)
		{
			String[] baseColumns = {"WIDGET_ID"};
			String[] refColumns = {"WIDGET_ID"};
			return new Join("Widget", "Widget_Param",baseColumns,refColumns, joinType);
		}
	
		/**
		 * Uses the same column pair with the tables swapped, so Widget_Param is the base and
		 * Widget the referenced table.
		 */
		public static Join getReversedWidgetIdJoin(int joinType)
		{
			String[] refColumns = {"WIDGET_ID"};
			String[] baseColumns = {"WIDGET_ID"};
			return new Join("Widget_Param", "Widget",baseColumns,refColumns, joinType);
		}
	
		/**
		 * Aliased form of the join. A null or empty alias leaves that table unaliased, so passing
		 * two nulls gives the same tables as the two-argument form.
		 */
		public static Join getWidgetIdJoin(int joinType,String baseTableAlias,String refTableAlias)
		{
			String[] baseColumns = {"WIDGET_ID"};
			String[] refColumns = {"WIDGET_ID"};
			Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Widget",baseTableAlias) : new Table("Widget");
			Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Widget_Param",refTableAlias) : new Table("Widget_Param");
			return new Join(baseTable, refTable,baseColumns,refColumns,joinType);
		}
	
		/**
		 * Here baseTableAlias names Widget_Param and refTableAlias names Widget, the reverse of
		 * the unreversed aliased method.
		 */
		public static Join getReversedWidgetIdJoin(int joinType,String baseTableAlias,String refTableAlias)
		{
			String[] refColumns = {"WIDGET_ID"};
			String[] baseColumns = {"WIDGET_ID"};
			Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Widget",refTableAlias) : new Table("Widget");
			Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Widget_Param",baseTableAlias) : new Table("Widget_Param");
			return new Join(baseTable, refTable,baseColumns,refColumns, joinType);
		}
	
	
	}
