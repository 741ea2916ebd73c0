/*
 * Holds one row of the Template_Content table, a template id key and a content string, as an
 * entity inside an EntityDataSet. A row is loaded through update(Row) or update(EntityRow), and
 * updateRelations then links it to the Template_Config entity with the same id in that data set.
 * evaluate checks a column against a value using integer comparator codes; the static factories
 * build BeanPredicate objects with the same codes, and the Join helpers pair the two tables on
 * TEMPLATE_ID. equals, hashCode and the primary key depend on templateId alone, and writeExternal
 * and readExternal must keep the same field order.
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

public class Template_Content implements Entity, Externalizable
{
	static final long serialVersionUID=1926868264l;
	/**
	 * Cached hash, where -1 means not yet computed; see hashCode for how it is filled.
	 */
	private int hashCode=-1;
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs this public no-argument constructor, and readExternal then fills the
	 * fields; parentDataSet stays null until setParentDataSet is called.
	 */
	public Template_Content()
	{
		this.hashCode=-1;
	}

	public Template_Content(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}

	/**
	 * Copies only templateId and content, so templateIdBean starts null and must be resolved again
	 * with updateRelations against the new data set.
	 */
	public Template_Content(EntityDataSet parentDataSet,Template_Content passedTemplate_Content)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.templateId=passedTemplate_Content.getTemplateId();
		this.content=passedTemplate_Content.getContent();
	}

	/**
	 * Lookup key for the data set; two keys are equal exactly when their template ids match.
	 */
	public static class TemplateContentEntityKey implements EntityKey
	{
		private final long templateId;
		private final int hashCode;

		public TemplateContentEntityKey(long templateId)
		{
			this.templateId=templateId;
			// The hash is computed once, which the final field allows; for example, id 5 hashes to
			// 5.
			this.hashCode=Long.hashCode(templateId);
		}

		@Override
		public boolean equals(Object object)
		{
			if(this==object)
			{
				return true;
			}
			if(object==null || getClass()!=object.getClass())
			{
				return false;
			}
			TemplateContentEntityKey passedEntityKey=(TemplateContentEntityKey)object;
			if(this.templateId != passedEntityKey.templateId)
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
			// Prints the id in brackets, for example "[42]".
			return "["+this.templateId+"]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet newDataSet)
	{
		return new Template_Content(newDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Template_Content";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet newDataSet)
	{
		this.parentDataSet=newDataSet;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		// The key takes a primitive long, so templateId must be set first; a null id throws
		// NullPointerException when it is unboxed.
		return new TemplateContentEntityKey(templateId);
	}

	@Override
	public Row getRowWithPK()
	{
		// The row carries only the key column, which is enough to identify the record.
		Row row = new Row("Template_Content");
		row.set("TEMPLATE_ID", templateId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column TEMPLATE_IDColumn = new Column("Template_Content","TEMPLATE_ID");
		// Comparator 0 is the same equality code that evaluate and templateIdEqual use.
		pkCriteria=new Criteria(TEMPLATE_IDColumn,this.templateId,0);
		return pkCriteria;
	}

	/**
	 * The single key column; getPKColumnDetails returns this array itself, so any change a caller
	 * makes to it changes what isPrimaryKey reports.
	 */
	private static String[] pkColumns={"TEMPLATE_ID"};
	private java.lang.Long templateId;
	private java.lang.String content;
	private Template_Config templateIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a key column, and returns true for an empty
	 * argument list; for example, ("TEMPLATE_ID","CONTENT") returns false when it reaches CONTENT.
	 */
	public static boolean isPrimaryKey(String... columnsToCheck)
	{
		String currentColumn="";
		for(int i=0;i<columnsToCheck.length;i++)
		{
			currentColumn=columnsToCheck[i];
			boolean checkPk=ArrayUtils.contains(pkColumns, currentColumn);
			if(!checkPk)
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String column_name)
	{
		// Matching is case-sensitive, and any other column name gives null.
		if("TEMPLATE_ID".equals(column_name))
		{
			return this.getTemplateId();
		}
		else if("CONTENT".equals(column_name))
		{
			return this.getContent();
		}
		return null;
	}

	public void setTemplateId(java.lang.Long templateId)
	{
		this.templateId=templateId;
	}

	public java.lang.Long getTemplateId()
	{
		return this.templateId;
	}

	public void setContent(java.lang.String content)
	{
		this.content=content;
	}

	public java.lang.String getContent()
	{
		return this.content;
	}

	public void setTemplateIdBean(Template_Config templateIdBean)
	{
		this.templateIdBean=templateIdBean;
	}

	public Template_Config getTemplateIdBean()
	{
		return this.templateIdBean;
	}

	/**
	 * Wraps the one equality predicate in an all-of predicate, which matches exactly when that
	 * predicate matches.
	 */
	public static Predicate getPKPredicate(Long templateId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{
		templateIdEqual(templateId)
		});
	}

	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves every field unchanged.
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Values are cast directly, so a TEMPLATE_ID that is not a Long causes a
		// ClassCastException; templateIdBean is not refreshed here.
		setTemplateId((java.lang.Long)row.get("TEMPLATE_ID"));
		setContent((java.lang.String)row.get("CONTENT"));
	}

	public void update(EntityRow entityRow)throws SQLException
	{
		if(entityRow!=null)
		{
			if(!entityRow.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Position 0 is TEMPLATE_ID and position 1 is CONTENT; when values are missing, only
			// the present positions are set and the others keep their current values.
			if(entityRow.allColumnValuesPresent())
			{
				setTemplateId((java.lang.Long)entityRow.get(0));
				setContent((java.lang.String)entityRow.get(1));
			}
			else
			{
				if(entityRow.isColumnValuePresent(0))
				{
					setTemplateId((java.lang.Long)entityRow.get(0));
				}
				if(entityRow.isColumnValuePresent(1))
				{
					setContent((java.lang.String)entityRow.get(1));
				}
			}
		}
	}

	/**
	 * Requires parentDataSet when templateId is set. If no Template_Config is found, the current
	 * bean and relation index are left as they are.
	 */
	public void updateRelations()
	{
		Template_Config tempTemplate_ConfigBean =null;
		if(templateId!=null)
		{
			// When TEMPLATE_ID is Template_Config's key, a direct key lookup is used; otherwise
			// the data set is searched with an equality predicate.
			if(Template_Config.isPrimaryKey("TEMPLATE_ID"))
			{
				Template_Config.TemplateConfigEntityKey templateConfigFkKey = new Template_Config.TemplateConfigEntityKey(templateId);
				tempTemplate_ConfigBean=(Template_Config)parentDataSet.getEntity("Template_Config", templateConfigFkKey);
			}
			else
			{
				BeanPredicate templateConfigFkPredicate = Template_Config.templateIdEqual(templateId);
				tempTemplate_ConfigBean=(Template_Config)parentDataSet.getEntity(templateConfigFkPredicate);
			}
		}
		if(tempTemplate_ConfigBean != null)
		{
			setTemplateIdBean(tempTemplate_ConfigBean);
			// Records the link under TEMPLATE_ID so the data set can find this content from its
			// config.
			parentDataSet.updateRelationIndex(tempTemplate_ConfigBean, this, "TEMPLATE_ID");
		}
	}

	/**
	 * Codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in; CONTENT also has 10
	 * starts with, 11 ends with, 12 contains, 13 does not contain. An unknown column or code gives
	 * false.
	 */
	@Override
	public boolean evaluate(String column_name,Object value,int comparator)
	{
		if ("TEMPLATE_ID".equals(column_name))
		{
			switch(comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getTemplateId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getTemplateId(), value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getTemplateId(), (Long) value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getTemplateId() , (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getTemplateId() , (Long) value);
				}
				case 8:
				{
					// For codes 8 and 9 the value must be a Collection, such as the list from
					// templateIdIn; any other type causes a ClassCastException.
					Collection valueCollection = (Collection) value;
					return BeanPredicateUtil.in(this.getTemplateId(), valueCollection);
				}
				case 9:
				{
					Collection valueCollection = (Collection) value;
					return BeanPredicateUtil.notIn(this.getTemplateId(), valueCollection);
				}
			}
		}
		else if ("CONTENT".equals(column_name))
		{
			switch(comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getContent(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getContent() , (String) value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getContent(), value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getContent() , (String) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getContent() , (String) value);
				}
				case 8:
				{
					Collection valueCollection = (Collection) value;
					return BeanPredicateUtil.in(this.getContent(), valueCollection);
				}
				case 9:
				{
					Collection valueCollection = (Collection) value;
					return BeanPredicateUtil.notIn(this.getContent(), valueCollection);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getContent(), (String) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getContent() , (String) value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getContent(), (String) value); 
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getContent(), (String) value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getContent(), (String) value);
				}
			}
		}
		return false;
	}

	/**
	 * Identity is templateId only and content is ignored; two entities with null ids are equal,
	 * which matches hashCode returning -1 for both.
	 */
	@Override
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
		if(!(object instanceof Template_Content))
		{
			return false;
		}
		Template_Content passedTemplate_Content=(Template_Content)object;
		boolean isPassedTemplateIdNull=(passedTemplate_Content.getTemplateId() == null);
		boolean isThisTemplateIdNull=(templateId == null);
		if(isPassedTemplateIdNull || isThisTemplateIdNull)
		{
			if(isPassedTemplateIdNull != isThisTemplateIdNull)
			{
				return false;
			}
		}
		else
		{
			if(!passedTemplate_Content.getTemplateId().equals(this.templateId))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// The cache is never recomputed once set, so the id should be set before the entity goes
		// into a hash-based collection. For example, id 7 gives -1+7=6, while id 0 gives -1 and is
		// recomputed to the same value on every call.
		if(this.hashCode==-1)
		{
			if(this.templateId != null)
			{
				this.hashCode=this.hashCode+this.templateId.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString()
	{
		// Produces, for example, "Template_Content={TEMPLATE_ID=3,CONTENT=null}".
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getTemplateId());
		sb.append(comma);
		sb.append("CONTENT");
		sb.append(equal);
		sb.append(this.getContent());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput objectOutput)throws IOException
	{
		// each field is preceded by a marker byte: 'p' for null, 's' for a written value
		if(templateId == null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.templateId);
		}
		if(content == null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded content is longer than 65535
			// bytes.
			objectOutput.writeUTF(this.content);
		}
	}

	@Override
	public void readExternal(ObjectInput objectInput)throws IOException,ClassNotFoundException
	{
		// Any marker other than 'p' means a value follows, and a null field is left untouched.
		// parentDataSet and templateIdBean are not serialized, so the caller must set the data set
		// and call updateRelations again.
		if(objectInput.readByte() != 'p')
		{
			this.templateId=(objectInput.readLong());
		}
		if(objectInput.readByte() != 'p')
		{
			this.content=(objectInput.readUTF());
		}
	}

	/**
	 * Each factory stores a comparator code that evaluate reads for the same column, so the codes
	 * in both places must stay matched.
	 */
	public static BeanPredicate templateIdEqual(Long templateId)
	{
		return new BeanPredicate("Template_Content", "TEMPLATE_ID", templateId, 0);
	}

	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
	{
		return new BeanPredicate("Template_Content", "TEMPLATE_ID", templateId, 4);
	}

	public static BeanPredicate templateIdGreaterThan(Long templateId)
	{
		return new BeanPredicate("Template_Content", "TEMPLATE_ID", templateId, 5);
	}

	/**
	 * The list becomes the Collection that evaluate's case 8 casts and tests membership against.
	 */
	public static BeanPredicate templateIdIn(List<Long> templateIdValues)
	{
		return new BeanPredicate("Template_Content", "TEMPLATE_ID", templateIdValues, 8);
	}

	public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
	{
		return new BeanPredicate("Template_Content", "TEMPLATE_ID", templateId, 6);
	}

	public static BeanPredicate templateIdLessThan(Long templateId)
	{
		return new BeanPredicate("Template_Content", "TEMPLATE_ID", templateId, 7);
	}

	public static BeanPredicate templateIdNotEqual(Long templateId)
	{
		return new BeanPredicate("Template_Content", "TEMPLATE_ID", templateId, 1);
	}

	public static BeanPredicate templateIdNotIn(List<Long> templateIdValues)
	{
		return new BeanPredicate("Template_Content", "TEMPLATE_ID", templateIdValues, 9);
	}

	public static BeanPredicate contentContains(String content)
	{
		return new BeanPredicate("Template_Content", "CONTENT", content, 12);
	}

	public static BeanPredicate contentEndsWith(String content)
	{
		return new BeanPredicate("Template_Content", "CONTENT", content, 11);
	}

	public static BeanPredicate contentNotContains(String content)
	{
		return new BeanPredicate("Template_Content", "CONTENT", content, 13);
	}

	public static BeanPredicate contentStartsWith(String content)
	{
		return new BeanPredicate("Template_Content", "CONTENT", content, 10);
	}

	public static BeanPredicate contentEqual(String content)
	{
		return new BeanPredicate("Template_Content", "CONTENT", content, 0);
	}

	public static BeanPredicate contentIn(List<String> contentValues)
	{
		return new BeanPredicate("Template_Content", "CONTENT", contentValues, 8);
	}

	public static BeanPredicate contentNotEqual(String content)
	{
		return new BeanPredicate("Template_Content", "CONTENT", content, 1);
	}

	public static BeanPredicate contentNotIn(List<String> contentValues)
	{
		return new BeanPredicate("Template_Content", "CONTENT", contentValues, 9);
	}

	/**
	 * Template_Config is the base table and Template_Content the referenced one, joined on their
	 * TEMPLATE_ID columns.
	 */
	public static Join getTemplateIdJoin(int joinType)
	{
		String[] baseColumns={"TEMPLATE_ID"};
		String[] refColumns={"TEMPLATE_ID"};
		Join join = new Join("Template_Config","Template_Content",baseColumns, refColumns, joinType);
		return join;
	}

	public static Join getReversedTemplateIdJoin(int joinType)
	{
		String[] baseColumns={"TEMPLATE_ID"};
		String[] refColumns={"TEMPLATE_ID"};
		// Template_Content comes first; both column arrays hold only TEMPLATE_ID, so swapping them
		// does not change the pairing.
		Join join = new Join("Template_Content","Template_Config",refColumns, baseColumns, joinType);
		return join;
	}

	public static Join getTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"TEMPLATE_ID"};
		String[] refColumns={"TEMPLATE_ID"};
		// A null or empty alias leaves the table unaliased.
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Template_Config",baseTableAlias):new Table("Template_Config");
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Template_Content",refTableAlias):new Table("Template_Content");
		Join join = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
		return join;
	}

	public static Join getReversedTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"TEMPLATE_ID"};
		String[] refColumns={"TEMPLATE_ID"};
		// Each alias belongs to the table placed at its position in the reversed join, so
		// baseTableAlias names Template_Content, which comes first, and refTableAlias names
		// Template_Config.
		Table baseTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Template_Config",refTableAlias):new Table("Template_Config");
		Table refTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Template_Content",baseTableAlias):new Table("Template_Content");
		Join join = new Join(refTable,baseTable, refColumns, baseColumns, joinType);
		return join;
	}
}
