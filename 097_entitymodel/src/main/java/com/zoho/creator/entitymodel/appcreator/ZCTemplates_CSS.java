/*
 * Maps one row of the ZCTemplates_CSS table, keyed by TEMPLATE_ID and holding CSS_CONTENT, to an
 * entity owned by an EntityDataSet. Values come in through update, from either a named-column Row
 * or a positional EntityRow. They are read back with get and tested in evaluate, using the same
 * numeric operator codes that the static BeanPredicate factories store. updateRelations then asks
 * the owning data set for the ZCTemplates entity with the same TEMPLATE_ID and links the two, so
 * parentDataSet must be set first. Equality and hashing use only the key, Externalizable writes
 * both fields behind null-marker bytes, and static Join builders relate the two tables for
 * queries.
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

public class ZCTemplates_CSS implements Entity, Externalizable
{
	static final long serialVersionUID = 1921548608L;
	/**
	 * Cached hash, with -1 meaning not yet computed; every constructor starts it at -1 so hashCode
	 * recalculates from templateId.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set; updateRelations looks up the related ZCTemplates entity in it and records
	 * the link in its relation index.
	 */
	private EntityDataSet parentDataSet;
	
    public ZCTemplates_CSS ()
    {
    	hashCode = -1;
	}
	
	public ZCTemplates_CSS (EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Only the two column values are copied; templateIdBean is not carried over, so
	 * updateRelations has to run on the copy to relink it.
	 */
	public ZCTemplates_CSS (EntityDataSet parentDataSet, ZCTemplates_CSS other)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		templateId = other.getTemplateId();
		cssContent = other.getCssContent();
	}
	
	public Entity getCopy (EntityDataSet parentDataSet)
	{
		return new ZCTemplates_CSS (parentDataSet, this);
	}
	
	public String getTableNameInDataBase ()
	{
		return "ZCTemplates_CSS";
	}
	
	public EntityDataSet getParentDataSet ()
	{
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * The key wraps templateId alone, which is still null if no row value has been loaded.
	 */
	public EntityKey getPrimaryKey ()
	{
		Object pkValue = templateId;
		return new EntityKey (pkValue);
	}
	
	public Row getRowWithPK() 
	{
		Row row = new Row ("ZCTemplates_CSS");
		row.set ("TEMPLATE_ID", templateId);
		return row;
	}
	
	/**
	 * Comparator 0 is the same code that evaluate sends to BeanPredicateUtil.equal and that
	 * templateIdEqual stores.
	 */
	public Criteria getPrimaryKeyCriteria ()
	{
		Criteria pkCriteria = null;
		Column TEMPLATE_IDColumn = new Column ("ZCTemplates_CSS", "TEMPLATE_ID");
		pkCriteria = new Criteria (TEMPLATE_IDColumn, templateId, 0);
		return pkCriteria;
	}
	
	/**
	 * Read by isPrimaryKey and returned as-is by getPKColumnDetails, so a caller changing the
	 * returned array would change what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"TEMPLATE_ID"};
	private Long templateId;
	private String cssContent;
	private ZCTemplates templateIdBean;
	
	public static String[] getPKColumnDetails ()
	{
		return pkColumns;
	}
	
	/**
	 * True only if every given name is a key column, matched by equals; ("TEMPLATE_ID") gives
	 * true, ("TEMPLATE_ID", "CSS_CONTENT") gives false, and an empty argument list gives true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey (String... columns)
	{
		for (int i = 0; i < columns.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, columns[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	public Object get(String column)
	{
		if ("TEMPLATE_ID".equals(column))
		{
			return getTemplateId();
		}
		if ("CSS_CONTENT".equals(column))
		{
			return getCssContent();
		}
		// An unknown column name gives null, the same result as a known column whose value is
		// unset.
		return null;
	}
	
	public void setTemplateId(Long templateId)
	{
		this.templateId = templateId;
	}
	
	public Long getTemplateId()
	{
		return templateId;
	}
	
	public void setCssContent(String cssContent)
	{
		this.cssContent = cssContent;
	}
	
	public String getCssContent()
	{
		return cssContent;
	}
	
	public void setTemplateIdBean(ZCTemplates templateIdBean)
	{
		this.templateIdBean = templateIdBean;
	}
	
	public ZCTemplates getTemplateIdBean()
	{
		return templateIdBean;
	}
	
	public static Predicate getPKPredicate (Long templateId)
	{
		return PredicateUtils.allPredicate
		(
			new Predicate[]
			{
ZCTemplates_CSS.templateIdEqual(templateId),
			}
		);
	}
	
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the current values untouched.
		if (row == null)
		{
			return;
		}
		String tableName = row.getOriginalTableName ();
		// The row must come from this table, compared by its original name; otherwise
		// IllegalArgumentException is thrown before any field changes.
		if (!(tableName.equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException ("Tablenames do not match");
		}
		// Values are cast directly, so a value of another type fails with ClassCastException, and
		// a null value clears the field.
		setTemplateId((Long) row.get("TEMPLATE_ID"));
		setCssContent((String) row.get("CSS_CONTENT"));
	}
	
	public void update(EntityRow row) throws SQLException
	{
		if (row != null)
		{
			String tableName = row.getTableName ();
			if (!(tableName.equals(getTableNameInDataBase())))
			{
				throw new IllegalArgumentException ("Table names do not match");
			}
			// Columns are addressed by position: index 0 is TEMPLATE_ID and index 1 is
			// CSS_CONTENT, the same order used by toString and writeExternal.
			if (row.allColumnValuesPresent())
			{
				setTemplateId((Long) row.get(0));
				setCssContent((String) row.get(1));
			}
			else
			{
				// For a partial row only the present columns are overwritten, so a row carrying
				// just index 1 changes cssContent and keeps the existing templateId.
				if (row.isColumnValuePresent(0))
				{
					setTemplateId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1))
				{
					setCssContent((String) row.get(1));
				}
			}
		}
	}
	
	public void updateRelations()
	{
		ZCTemplates zctemplatesCssFk1Entity = null;
		// With a null templateId nothing is looked up; otherwise parentDataSet must be non-null.
		// Lookup uses an EntityKey when TEMPLATE_ID is the key of ZCTemplates, and a
		// templateIdEqual predicate when it is not.
		if (templateId != null)
		{
			if (ZCTemplates.isPrimaryKey("TEMPLATE_ID"))
			{
				EntityKey key = new EntityKey (templateId);
				zctemplatesCssFk1Entity = (ZCTemplates) parentDataSet.getEntity("ZCTemplates", key);
			}
			else
			{
				BeanPredicate zctemplatesCssFk1Predicate = ZCTemplates.templateIdEqual(templateId);
				zctemplatesCssFk1Entity = (ZCTemplates) parentDataSet.getEntity(zctemplatesCssFk1Predicate);
			}
		}
		// When no match is found, the existing templateIdBean is left as it was rather than
		// cleared.
		if (zctemplatesCssFk1Entity != null)
		{
			setTemplateIdBean(zctemplatesCssFk1Entity);
			// Besides the direct bean reference, the pair is recorded in the data set's relation
			// index under TEMPLATE_ID.
			parentDataSet.updateRelationIndex(zctemplatesCssFk1Entity, this, "TEMPLATE_ID");
		}
	}
	
	/**
	 * Codes 2 and 3 are not handled for either column, and codes 10 to 13 are handled only for
	 * CSS_CONTENT; those cases and any unknown column fall through to false.
	 */
	public boolean evaluate(String column, Object value, int operator)
	{
		if ("TEMPLATE_ID".equals(column))
		{
			switch (operator)
			{
				case 0 :
				return BeanPredicateUtil.equal(getTemplateId(),value);
				case 1 :
				return BeanPredicateUtil.notEqual(getTemplateId(),value);
				case 4 :
				// The ordering and collection codes cast value, so passing an Integer for
				// TEMPLATE_ID throws ClassCastException instead of returning false.
				return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(),(Long)value);
				case 5 :
				return BeanPredicateUtil.greaterThan(getTemplateId(),(Long)value);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getTemplateId(),(Long)value);
				case 7 :
				return BeanPredicateUtil.lessThan(getTemplateId(),(Long)value);
				case 8 :
				return BeanPredicateUtil.in(getTemplateId(),(Collection)value);
				case 9 :
				return BeanPredicateUtil.notIn(getTemplateId(),(Collection)value);
				default :
				break;
			}
		}
		else if ("CSS_CONTENT".equals(column))
		{
			switch (operator)
			{
				case 0 :
				return BeanPredicateUtil.equal(getCssContent(),value);
				case 1 :
				return BeanPredicateUtil.notEqual(getCssContent(),value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(getCssContent(),(String)value);
				case 5 :
				return BeanPredicateUtil.greaterThan(getCssContent(),(String)value);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(getCssContent(),(String)value);
				case 7 :
				return BeanPredicateUtil.lessThan(getCssContent(),(String)value);
				case 8 :
				return BeanPredicateUtil.in(getCssContent(),(Collection)value);
				case 9 :
				return BeanPredicateUtil.notIn(getCssContent(),(Collection)value);
				case 10 :
				return BeanPredicateUtil.startsWith(getCssContent(),(String)value);
				case 11 :
				return BeanPredicateUtil.endsWith(getCssContent(),(String)value);
				case 12 :
				return BeanPredicateUtil.contains(getCssContent(),(String)value);
				case 13 :
				return BeanPredicateUtil.notContains(getCssContent(),(String)value);
				default :
				break;
			}
		}
		return false;
	}
	
	public boolean equals (Object object)
	{
		if (object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof ZCTemplates_CSS))
		{
			return false;
		}
		// Only templateId is compared: two entities with the same id but different cssContent are
		// equal, and two with null ids are also equal.
		ZCTemplates_CSS passedZCTemplates_CSS = (ZCTemplates_CSS) object;
		boolean isPassedTemplateIdNull = passedZCTemplates_CSS.getTemplateId() == null;
		boolean isThisTemplateIdNull = templateId == null;
		if (!(isPassedTemplateIdNull || isThisTemplateIdNull))
		{
			if (!(passedZCTemplates_CSS.getTemplateId().equals(templateId)))
			{
				return false;
			}
		}
		else if (isPassedTemplateIdNull != isThisTemplateIdNull)
		{
			return false;
		}
		return true;
		
	}
	
	/**
	 * Example: templateId 5 gives -1 + 5 = 4. A null templateId leaves -1, and templateId 0 also
	 * yields -1, so both are recalculated on every call with the same result. Once cached, the
	 * value is kept even if setTemplateId later changes the key.
	 */
	public int hashCode ()
	{
		if (hashCode == -1)
		{
			if (templateId != null)
			{
				hashCode = hashCode + templateId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Produces text such as ZCTemplates_CSS={TEMPLATE_ID=5,CSS_CONTENT=...}, with a null value
	 * appearing as the word null.
	 */
	public String toString ()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("TEMPLATE_ID").append(equal).append(getTemplateId()).append(comma);
		sb.append("CSS_CONTENT").append(equal).append(getCssContent());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Each field is written as a marker byte, 'p' for null or 's' for present, followed by the
	 * value if present; readExternal relies on this exact field order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if (templateId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(templateId);
		}
		if (cssContent == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form of cssContent
			// exceeds 65535 bytes.
			out.writeUTF(cssContent);
		}
	}
	
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' is read as a present value. For a 'p' marker the field keeps
		// its current value, which is null after the no-arg constructor.
		if (in.readByte() != 'p')
		{
			templateId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			cssContent = in.readUTF();
		}
	}
	
	/**
	 * Each factory stores the operator code that evaluate switches on for that column, for example
	 * 0 here and 4 for templateIdGreaterThanOrEqual.
	 */
	public static BeanPredicate templateIdEqual(Long templateId)
	{
		return new BeanPredicate("ZCTemplates_CSS", "TEMPLATE_ID", templateId, 0);
	}
	
	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
	{
		return new BeanPredicate("ZCTemplates_CSS", "TEMPLATE_ID", templateId, 4);
	}
	
	public static BeanPredicate templateIdGreaterThan(Long templateId)
	{
		return new BeanPredicate("ZCTemplates_CSS", "TEMPLATE_ID", templateId, 5);
	}
	
	public static BeanPredicate templateIdIn(List<Long> templateId)
	{
		return new BeanPredicate ("ZCTemplates_CSS", "TEMPLATE_ID", templateId, 8);
	}
	
	public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
	{
		return new BeanPredicate("ZCTemplates_CSS", "TEMPLATE_ID", templateId, 6);
	}
	
	public static BeanPredicate templateIdLessThan(Long templateId)
	{
		return new BeanPredicate("ZCTemplates_CSS", "TEMPLATE_ID", templateId, 7);
	}
	
	public static BeanPredicate templateIdNotEqual(Long templateId)
	{
		return new BeanPredicate("ZCTemplates_CSS", "TEMPLATE_ID", templateId, 1);
	}
	
	public static BeanPredicate templateIdNotIn(List<Long> templateId)
	{
		return new BeanPredicate ("ZCTemplates_CSS", "TEMPLATE_ID", templateId, 9);
	}
	
	/**
	 * Codes 10 to 13 have factories only for CSS_CONTENT, matching evaluate, which supports them
	 * only for that column.
	 */
	public static BeanPredicate cssContentContains(String cssContent)
	{
		return new BeanPredicate("ZCTemplates_CSS", "CSS_CONTENT", cssContent, 12);
	}
	
	public static BeanPredicate cssContentEndsWith(String cssContent)
	{
		return new BeanPredicate("ZCTemplates_CSS", "CSS_CONTENT", cssContent, 11);
	}
	
	public static BeanPredicate cssContentNotContains(String cssContent)
	{
		return new BeanPredicate("ZCTemplates_CSS", "CSS_CONTENT", cssContent, 13);
	}
	
	public static BeanPredicate cssContentStartsWith(String cssContent)
	{
		return new BeanPredicate("ZCTemplates_CSS", "CSS_CONTENT", cssContent, 10);
	}
	
	public static BeanPredicate cssContentEqual(String cssContent)
	{
		return new BeanPredicate("ZCTemplates_CSS", "CSS_CONTENT", cssContent, 0);
	}
	
	public static BeanPredicate cssContentIn(List<String> cssContent)
	{
		return new BeanPredicate ("ZCTemplates_CSS", "CSS_CONTENT", cssContent, 8);
	}
	
	public static BeanPredicate cssContentNotEqual(String cssContent)
	{
		return new BeanPredicate("ZCTemplates_CSS", "CSS_CONTENT", cssContent, 1);
	}
	
	public static BeanPredicate cssContentNotIn(List<String> cssContent)
	{
		return new BeanPredicate ("ZCTemplates_CSS", "CSS_CONTENT", cssContent, 9);
	}
	
	/**
	 * ZCTemplates is the base table and ZCTemplates_CSS the referencing table, joined on
	 * TEMPLATE_ID on both sides; joinType is passed straight to Join.
	 */
	public static Join getTemplateIdJoin (int joinType)
	{
		String[] baseColumns = {"TEMPLATE_ID"};
		String[] refColumns = {"TEMPLATE_ID"};
		return new Join ("ZCTemplates", "ZCTemplates_CSS", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same column pair with the roles swapped, so ZCTemplates_CSS becomes the base table.
	 */
	public static Join getReversedTemplateIdJoin (int joinType)
	{
		String[] refColumns = {"TEMPLATE_ID"};
		String[] baseColumns = {"TEMPLATE_ID"};
		return new Join ("ZCTemplates_CSS", "ZCTemplates", baseColumns, refColumns, joinType);
	}
	
	public static Join getTemplateIdJoin (int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"TEMPLATE_ID"};
		String[] refColumns = {"TEMPLATE_ID"};
		Table baseTable;
		// A null or empty alias means the table is used under its own name.
		if (baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("ZCTemplates");
		}
		else
		{
			baseTable = new Table("ZCTemplates", baseTableAlias);
		}
		Table refTable;
		if (refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("ZCTemplates_CSS");
		}
		else
		{
			refTable = new Table("ZCTemplates_CSS", refTableAlias);
		}
		return new Join (baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedTemplateIdJoin (int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"TEMPLATE_ID"};
		String[] baseColumns = {"TEMPLATE_ID"};
		// Here refTableAlias applies to ZCTemplates and baseTableAlias to ZCTemplates_CSS, the
		// reverse of the method above.
		Table refTable;
		if (refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("ZCTemplates");
		}
		else
		{
			refTable = new Table("ZCTemplates", refTableAlias);
		}
		Table baseTable;
		if (baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("ZCTemplates_CSS");
		}
		else
		{
			baseTable = new Table("ZCTemplates_CSS", baseTableAlias);
		}
		return new Join (baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
}
