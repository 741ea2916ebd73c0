/*
 * An entity bean for one row of the HtmlCode table, holding a Long CONTENT_ID key and a
 * byte-stream CONTENT value. A row from the persistence layer fills it through update(Row) or
 * update(EntityRow). updateRelations then finds the Page_Component whose key equals contentId in
 * the parent data set and links it. Static helpers build predicates, primary-key criteria and
 * joins that pair Page_Component.PAGE_COMPONENT_ID with HtmlCode.CONTENT_ID. Equality and hashing
 * rest on contentId alone, and writeExternal and readExternal must keep the same field order and
 * marker layout.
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

import java.io.ByteArrayInputStream;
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

public class  HtmlCode implements Entity,Externalizable
{
	static final long serialVersionUID = 1005107148L;


	/**
	 * Lazily computed hash cache, where -1 means not yet computed; only hashCode() fills it.
	 */
	private int hashCode = -1;
	/**
	 * The data set that updateRelations searches. It must be set, by constructor or
	 * setParentDataSet, before updateRelations runs with a non-null contentId.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-arg constructor, which Externalizable needs so readExternal can fill a fresh
	 * instance.
	 */
	public HtmlCode()
	{
		this.hashCode = -1;
	}

	public HtmlCode(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies contentId and the content reference, so both beans share one stream object and
	 * reading it through either one moves the other's position. contentIdBean is not copied and
	 * the hash cache starts over.
	 */
	public HtmlCode(EntityDataSet parentDataSet, HtmlCode otherHtmlCode)
	{
		HtmlCode htmlCode = otherHtmlCode;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.contentId = htmlCode.getContentId();
		this.content = htmlCode.getContent();
	}

	/**
	 * Delegates to the copy constructor and attaches the copy to the given data set instead of
	 * this one.
	 */
	public  Entity getCopy(EntityDataSet parentDataSet)
	{
		return(new HtmlCode(parentDataSet, this));
	}

	public  String getTableNameInDataBase()
	{
		return("HtmlCode");
	}

	public  EntityDataSet getParentDataSet()
	{
		return(this.parentDataSet);
	}

	public  void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Wraps contentId, which may still be null before a row has been loaded.
	 */
	public  EntityKey getPrimaryKey()
	{
		Object pkValue = this.contentId;
		return(new com.zoho.creator.entitymodel.EntityKey(pkValue));
	}

	public  Row getRowWithPK()
	{
		Row row = new Row("HtmlCode");
		row.set("CONTENT_ID", this.contentId);
		return(row);
	}

	/**
	 * Operator 0 is the same code that evaluate and contentIdEqual treat as equality.
	 */
	public  Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
	Column CONTENT_IDColumn = new Column("HtmlCode", "CONTENT_ID");
		pkCriteria = new Criteria(CONTENT_IDColumn, this.contentId, 0);
		return pkCriteria;
	}

	private  static String[] pkColumns = {
		"CONTENT_ID"
	};

	public  static String[] getPKColumnDetails()
	{
		return(HtmlCode.pkColumns);
	}

	/**
	 * Returns true only if every given name is in pkColumns. isPrimaryKey("CONTENT_ID", "CONTENT")
	 * returns false at the second name, and a call with no names returns true because the loop
	 * never runs.
	 */
	public static  boolean isPrimaryKey(String... keys)
	{
		for (int idx = 0; idx < keys.length; idx++)
		{
			if (!ArrayUtils.contains(HtmlCode.pkColumns, keys[idx]))
			{
				return(false);
			}
		}
		return(true);
	}

	/**
	 * An unknown column name returns null, the same result as a known column whose value is null.
	 */
	public  Object get(String columnName)
	{
		if ("CONTENT_ID".equals(columnName))
		{
			return(this.getContentId());
		}
		if ("CONTENT".equals(columnName))
		{
			return(this.getContent());
		}
		return(null);
	}

	public  void setContentId(Long contentId)
	{
		this.contentId = contentId;
	}

	public  Long getContentId()
	{
		return(this.contentId);
	}

	public  void setContent(ByteArrayInputStream content)
	{
		this.content = content;
	}

	public  ByteArrayInputStream getContent()
	{
		return(this.content);
	}

	/**
	 * Normally filled by updateRelations, not by row loading.
	 */
	public  void setContentIdBean(Page_Component contentIdBean)
	{
		this.contentIdBean = contentIdBean;
	}

	public  Page_Component getContentIdBean()
	{
		return(this.contentIdBean);
	}

	private Long contentId;
	private ByteArrayInputStream content;
	private Page_Component contentIdBean;

	/**
	 * Wraps the single equality predicate in an all-of predicate, so more key columns could be
	 * combined the same way.
	 */
	public  static Predicate getPKPredicate(Long contentId)
	{
		return(PredicateUtils.allPredicate(new Predicate[] {
			contentIdEqual(contentId)
		}));
	}

	/**
	 * A null row is ignored, while a row from another table throws IllegalArgumentException. Both
	 * fields are overwritten from the row, and a value of another type fails the cast with
	 * ClassCastException.
	 */
	public  void update(Row row)throws DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		String tableNameInRow = row.getOriginalTableName();
		String tableName = getTableNameInDataBase();
		if (!tableNameInRow.equals(tableName))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setContentId((Long)row.get("CONTENT_ID"));
		this.setContent((ByteArrayInputStream)row.get("CONTENT"));
	}

	/**
	 * Reads by position, with index 0 as CONTENT_ID and index 1 as CONTENT. When the row is
	 * partial, only the columns it carries are overwritten and the other field keeps its earlier
	 * value.
	 */
	public  void update(EntityRow row)throws SQLException
	{
		if (row != null)
		{
			String tableNameInRow = row.getTableName();
			String tableName = getTableNameInDataBase();
			if (!tableNameInRow.equals(tableName))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			else
			{
				if (row.allColumnValuesPresent())
				{
					this.setContentId((Long)row.get(0));
					this.setContent((ByteArrayInputStream)row.get(1));
				}
				else
				{
					if (row.isColumnValuePresent(0))
					{
						this.setContentId((Long)row.get(0));
					}
					if (row.isColumnValuePresent(1))
					{
						this.setContent((ByteArrayInputStream)row.get(1));
					}
				}
			}
		}
	}

	/**
	 * Does nothing when contentId is null. If no Page_Component is found, contentIdBean keeps
	 * whatever it held before and no relation index is recorded.
	 */
	public  void updateRelations()
	{
		Page_Component htmlcodeFkEntity = null;
		if (this.contentId != null)
		{
			// When PAGE_COMPONENT_ID is Page_Component's key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate.
			if ((Page_Component.isPrimaryKey("PAGE_COMPONENT_ID")))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.contentId);
				htmlcodeFkEntity = (Page_Component)this.parentDataSet.getEntity("Page_Component", key);
			}
			else
			{
				BeanPredicate htmlcodeFkPredicate = Page_Component.pageComponentIdEqual(this.contentId);
				htmlcodeFkEntity = (Page_Component)this.parentDataSet.getEntity(htmlcodeFkPredicate);
			}
		}
		if (htmlcodeFkEntity != null)
		{
			setContentIdBean(htmlcodeFkEntity);
			// Records the link in the data set's relation index under this bean's CONTENT_ID
			// column.
			this.parentDataSet.updateRelationIndex(htmlcodeFkEntity, this, "CONTENT_ID");
		}
	}

	/**
	 * Operator codes match the predicate factories below: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7
	 * <, 8 in, 9 not in. An unknown column or operator returns false. For range operators value
	 * must be a Long, and for 8 and 9 it must be a Collection, or the cast throws.
	 */
	public  boolean evaluate(String columnName, Object value, int operator)
	{
		if ("CONTENT_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				return(BeanPredicateUtil.equal(this.getContentId(), value));
				case 1:
				return(BeanPredicateUtil.notEqual(this.getContentId(), value));
				case 4:
				return(BeanPredicateUtil.greaterThanOrEqual(this.getContentId(), (Long)value));
				case 5:
				return(BeanPredicateUtil.greaterThan(this.getContentId(), (Long)value));
				case 6:
				return(BeanPredicateUtil.lessThanOrEqual(this.getContentId(), (Long)value));
				case 7:
				return(BeanPredicateUtil.lessThan(this.getContentId(), (Long)value));
				case 8:
				return(BeanPredicateUtil.in(this.getContentId(), (Collection)value));
				case 9:
				return(BeanPredicateUtil.notIn(this.getContentId(), (Collection)value));
			}
		}
		else if ("CONTENT".equals(columnName))
		{
			// CONTENT supports only equality and membership, with no ordering operators.
			switch (operator)
			{
				case 0:
				return(BeanPredicateUtil.equal(this.getContent(), value));
				case 1:
				return(BeanPredicateUtil.notEqual(this.getContent(), value));
				case 8:
				return(BeanPredicateUtil.in(this.getContent(), (Collection)value));
				case 9:
				return(BeanPredicateUtil.notIn(this.getContent(), (Collection)value));
			}
		}
		return(false);
	}

	/**
	 * Only contentId is compared, so two beans with null ids are equal whatever their content, and
	 * beans with id 7 and different content are also equal.
	 */
	public  boolean equals(Object object)
	{
		if (object == null)
		{
			return(false);
		}
		if (this == object)
		{
			return(true);
		}
		if (!(object instanceof HtmlCode))
		{
			return(false);
		}
		HtmlCode passedHtmlCode = (HtmlCode)object;
		boolean isPassedContentIdNull = (passedHtmlCode.getContentId() == null);
		boolean isThisContentIdNull = (this.contentId == null);
		if (isPassedContentIdNull || isThisContentIdNull)
		{
			if (isPassedContentIdNull != isThisContentIdNull)
			{
				return(false);
			}
		}
		else
		{
			if (!(passedHtmlCode.getContentId().equals(this.contentId)))
			{
				return(false);
			}
		}
		return(true);
	}

	/**
	 * The cache starts at -1, so the stored value is contentId.hashCode() - 1; contentId 10 gives
	 * 9. A null id returns -1 and is recomputed on later calls.
	 */
	public  int hashCode()
	{
		if ((this.hashCode == -1) && (this.contentId != null))
		{
			this.hashCode += this.contentId.hashCode();
		}
		return(this.hashCode);
	}

	/**
	 * Produces text like HtmlCode={CONTENT_ID=5,CONTENT=...}, where CONTENT is the stream object's
	 * own toString and not its bytes.
	 */
	public  String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		sb.append("CONTENT_ID").append(equal).append(getContentId()).append(comma);
		sb.append("CONTENT").append(equal).append(getContent());
		sb.append("}");
		return sb.toString();
	}

	// Each value is preceded by a marker byte: 112 for null, 115 for a present value
	public  void writeExternal(ObjectOutput out)throws IOException
	{
		if (this.contentId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// Unboxes the Long; the marker written above tells readExternal a long follows.
			out.writeLong(this.contentId);
		}
		if (this.content == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			ByteArrayInputStream contentStream = this.content;
			// available() counts only the bytes after the current position, so bytes already read
			// are not written.
			byte[] contentBytes = new byte[contentStream.available()];
			// Copy the remaining bytes without moving the stream's position
			contentStream.mark(0);
			contentStream.read(contentBytes, 0, contentBytes.length);
			// Restores the position saved by mark so that serializing does not use up the stream
			// for later readers.
			contentStream.reset();
			// Written as an object so readExternal can read it back with readObject and cast it to
			// byte[].
			out.writeObject(contentBytes);
		}
	}

	public  void readExternal(ObjectInput in)throws IOException, ClassNotFoundException
	{
		// Reads fields in the same order writeExternal writes them. Any marker other than 112
		// means a value follows, and an absent value leaves the field unchanged, which is null on
		// a fresh instance.
		if ((in.readByte() != 112))
		{
			this.contentId = (in.readLong());
		}
		if ((in.readByte() != 112))
		{
			byte[] contentBytes = (byte[])in.readObject();
			// The rebuilt stream starts at position 0 and holds only the bytes that were unread
			// when it was written.
			this.content = new ByteArrayInputStream(contentBytes);
		}
	}

	/**
	 * Each factory uses the same operator code that evaluate handles for that comparison.
	 */
	public static  BeanPredicate contentIdEqual(Long contentId)
	{
		return(new BeanPredicate("HtmlCode", "CONTENT_ID", contentId, 0));
	}

	public static  BeanPredicate contentIdGreaterThanOrEqual(Long contentId)
	{
		return(new BeanPredicate("HtmlCode", "CONTENT_ID", contentId, 4));
	}

	public static  BeanPredicate contentIdGreaterThan(Long contentId)
	{
		return(new BeanPredicate("HtmlCode", "CONTENT_ID", contentId, 5));
	}

	/**
	 * Membership predicates take a List, which evaluate receives as its Collection value.
	 */
	public static  BeanPredicate contentIdIn(List<Long> contentId)
	{
		return(new BeanPredicate("HtmlCode", "CONTENT_ID", contentId, 8));
	}

	public static  BeanPredicate contentIdLessThanOrEqual(Long contentId)
	{
		return(new BeanPredicate("HtmlCode", "CONTENT_ID", contentId, 6));
	}

	public static  BeanPredicate contentIdLessThan(Long contentId)
	{
		return(new BeanPredicate("HtmlCode", "CONTENT_ID", contentId, 7));
	}

	public static  BeanPredicate contentIdNotEqual(Long contentId)
	{
		return(new BeanPredicate("HtmlCode", "CONTENT_ID", contentId, 1));
	}

	public static  BeanPredicate contentIdNotIn(List<Long> contentId)
	{
		return(new BeanPredicate("HtmlCode", "CONTENT_ID", contentId, 9));
	}

	public static  BeanPredicate contentEqual(ByteArrayInputStream content)
	{
		return(new BeanPredicate("HtmlCode", "CONTENT", content, 0));
	}

	public static  BeanPredicate contentIn(List<ByteArrayInputStream> content)
	{
		return(new BeanPredicate("HtmlCode", "CONTENT", content, 8));
	}

	public static  BeanPredicate contentNotEqual(ByteArrayInputStream content)
	{
		return(new BeanPredicate("HtmlCode", "CONTENT", content, 1));
	}

	public static  BeanPredicate contentNotIn(List<ByteArrayInputStream> content)
	{
		return(new BeanPredicate("HtmlCode", "CONTENT", content, 9));
	}

	/**
	 * Page_Component is the base table and HtmlCode the referenced one, joined on
	 * PAGE_COMPONENT_ID = CONTENT_ID with the caller's join type.
	 */
	public static  Join getContentIdJoin(int joinType)
	{
		String[] baseColumns = {
			"PAGE_COMPONENT_ID"
		};
		String[] refColumns = {
			"CONTENT_ID"
		};
		return(new Join("Page_Component", "HtmlCode", baseColumns, refColumns, joinType));
	}

	/**
	 * Same column pairing, but with HtmlCode as the base table and Page_Component as the
	 * referenced one.
	 */
	public static  Join getReversedContentIdJoin(int joinType)
	{
		String[] refColumns = {
			"PAGE_COMPONENT_ID"
		};
		String[] baseColumns = {
			"CONTENT_ID"
		};
		return(new Join("HtmlCode", "Page_Component", baseColumns, refColumns, joinType));
	}

	/**
	 * A null or empty alias gives an unaliased table, so either alias can be left out on its own.
	 */
	public static  Join getContentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {
			"PAGE_COMPONENT_ID"
		};
		String[] refColumns = {
			"CONTENT_ID"
		};
		Table baseTable = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Page_Component", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Page_Component");
		}
		Table refTable = null;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("HtmlCode", refTableAlias);
		}
		else
		{
			refTable = new Table("HtmlCode");
		}
		return(new Join(baseTable, refTable, baseColumns, refColumns, joinType));
	}

	/**
	 * Here baseTableAlias applies to HtmlCode and refTableAlias to Page_Component, the reverse of
	 * the non-reversed overload.
	 */
	public static  Join getReversedContentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {
			"PAGE_COMPONENT_ID"
		};
		String[] baseColumns = {
			"CONTENT_ID"
		};
		Table refTable = null;
		if (refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Page_Component", refTableAlias);
		}
		else
		{
			refTable = new Table("Page_Component");
		}
		Table baseTable = null;
		if (baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("HtmlCode", baseTableAlias);
		}
		else
		{
			baseTable = new Table("HtmlCode");
		}
		return(new Join(baseTable, refTable, baseColumns, refColumns, joinType));
	}

}
