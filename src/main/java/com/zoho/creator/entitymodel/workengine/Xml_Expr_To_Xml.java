/*
 * Holds one row of the Xml_Expr_To_Xml table: the key column XML_NODE_EXPRESSION_ID and the column
 * EXPRESSION_ID, which point to rows of Xml_Node_Expressions and Expressions. Values come in
 * through either update method. updateRelations then resolves both ids to related beans through
 * the owning EntityDataSet, so the data set must be set before it runs. evaluate and the static
 * BeanPredicate factories share one set of operator codes: 0 equal, 1 not equal, 4 at least, 5
 * greater, 6 at most, 7 less, 8 in, 9 not in. The static Join builders link each id column to its
 * table, and Externalizable carries only the two ids.
 */
package com.zoho.creator.entitymodel.workengine;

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

public class Xml_Expr_To_Xml implements Entity,Externalizable{
static final long serialVersionUID=1639257385L;
/**
 * Cached hash; -1 means it has not been computed yet, and hashCode() fills it in lazily.
 */
private int hashCode = -1;
/**
 * Data set that updateRelations searches for related entities and whose relation index it updates.
 */
private EntityDataSet parentDataSet;
/**
 * Externalizable deserialization needs this public no-argument constructor; readExternal then
 * fills in the ids.
 */
public Xml_Expr_To_Xml()
{
	this.hashCode = -1;
}
public Xml_Expr_To_Xml(EntityDataSet parentDataSet)
{
	this.parentDataSet = parentDataSet;
	this.hashCode = -1;
}
/**
 * Copies only the two id values into a new bean bound to the given data set. The related beans are
 * not copied, so run updateRelations on the copy if they are needed.
 */
public Xml_Expr_To_Xml(EntityDataSet parentDataSet,Xml_Expr_To_Xml e)
{
	Xml_Expr_To_Xml xml_Expr_To_Xml=e;
	this.parentDataSet = parentDataSet;
	this.hashCode = -1;
	xmlNodeExpressionId = xml_Expr_To_Xml.getXmlNodeExpressionId();
	expressionId = xml_Expr_To_Xml.getExpressionId();
}
/**
 * Key whose equality and hash depend only on the node expression id. The hash is computed once in
 * the constructor because the id is final.
 */
public static class XmlExprToXmlEntityKey implements EntityKey
	{
		private final int hashCode;
		/**
		 * Takes a primitive long, so a caller passing a Long must make sure it is non-null, or
		 * unboxing throws NullPointerException.
		 */
		private final long xmlNodeExpressionId;		public XmlExprToXmlEntityKey(long xmlNodeExpressionId)
		{
			this.xmlNodeExpressionId = xmlNodeExpressionId;
			// Long.hashCode folds the high 32 bits into the low 32 bits; for id 42 the result is
			// 42.
			this.hashCode = Long.hashCode(xmlNodeExpressionId);
		}
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			else if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			else
			{
				XmlExprToXmlEntityKey passedEntityKey = (XmlExprToXmlEntityKey) object;
				if(xmlNodeExpressionId != passedEntityKey.xmlNodeExpressionId)
				{
					return false;
				}
				return true;
			}
		}
		public int hashCode()
		{
			return hashCode;
		}
		public String toString()
		{
			// Renders the key in brackets, for example "[42]".
			return "["+xmlNodeExpressionId+"]";
		}
	}
public Entity getCopy(EntityDataSet parentDataSet)
{
	return new Xml_Expr_To_Xml(parentDataSet,this);
}
public String getTableNameInDataBase()
{
	return "Xml_Expr_To_Xml";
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
	 * Unboxes xmlNodeExpressionId into the key constructor, so the id must be set before calling
	 * this.
	 */
	public Entity.EntityKey getPrimaryKey()
    {
        return new XmlExprToXmlEntityKey(xmlNodeExpressionId);
    }
/**
 * Builds a row that carries only the key column, which is enough to address this record.
 */
public Row getRowWithPK()
{
	Row row = new Row("Xml_Expr_To_Xml");
	row.set("XML_NODE_EXPRESSION_ID",xmlNodeExpressionId);
	return row;
}
/**
 * Builds a criteria matching the key column against the current id; the comparator code comes from
 * the query library.
 */
public Criteria getPrimaryKeyCriteria()
{
	Criteria pkCriteria = null;
	Column XML_NODE_EXPRESSION_IDColumn = new Column("Xml_Expr_To_Xml", "XML_NODE_EXPRESSION_ID");
	pkCriteria = new Criteria(XML_NODE_EXPRESSION_IDColumn, xmlNodeExpressionId, 0);
	return pkCriteria;
}
private static String[] pkColumns={"XML_NODE_EXPRESSION_ID"};
private Long xmlNodeExpressionId;
private Long expressionId;
private Xml_Node_Expressions xmlNodeExpressionIdBean;
private Expressions expressionIdBean;
public static String[] getPKColumnDetails()
{
	return pkColumns;
}
/**
 * Returns true only if every given name is a key column. isPrimaryKey("EXPRESSION_ID") returns
 * false, and a call with no names returns true because the loop never runs.
 */
public static boolean isPrimaryKey(String... keys)
{
	for(int i=0;i<keys.length;i++)
	{
		if(!ArrayUtils.contains(pkColumns,keys[i]))
		{
			return false;
		}
	}
	return true;
}
/**
 * Maps a column name to its getter; an unknown name returns null rather than throwing.
 */
public Object get(String columnName)
{
	if("XML_NODE_EXPRESSION_ID".equals(columnName))
	{
		return getXmlNodeExpressionId();
	}
	else if("EXPRESSION_ID".equals(columnName))
	{
		return getExpressionId();
	}
	else
	{
		return null;
	}
}
public void setXmlNodeExpressionId(Long xmlNodeExpressionId)
{
	this.xmlNodeExpressionId=xmlNodeExpressionId;
}
public Long getXmlNodeExpressionId()
{
	return xmlNodeExpressionId;
}
public void setExpressionId(Long expressionId)
{
	this.expressionId=expressionId;
}
public Long getExpressionId()
{
	return expressionId;
}
public void setXmlNodeExpressionIdBean(Xml_Node_Expressions xmlNodeExpressionIdBean)
{
	this.xmlNodeExpressionIdBean=xmlNodeExpressionIdBean;
}
public Xml_Node_Expressions getXmlNodeExpressionIdBean()
{
	return xmlNodeExpressionIdBean;
}
public void setExpressionIdBean(Expressions expressionIdBean)
{
	this.expressionIdBean=expressionIdBean;
}
public Expressions getExpressionIdBean()
{
	return expressionIdBean;
}
/**
 * Wraps the single key-equality predicate in an all-of predicate, giving the same shape a key with
 * several columns would have.
 */
public static Predicate getPKPredicate(Long xmlNodeExpressionId)
{
	return PredicateUtils.allPredicate(new Predicate[]{xmlNodeExpressionIdEqual(xmlNodeExpressionId)});
}
/**
 * A null row is ignored. A row from another table throws IllegalArgumentException, and a value
 * that is not a Long fails the cast. Both fields are overwritten, even with whatever the row
 * returns for an absent column.
 */
public void update(Row row) throws DataAccessException,IllegalArgumentException
{
	if(row==null)
	{
		return;
	}
	if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
	{
		throw new IllegalArgumentException("Tablenames do not match");
	}
	this.setXmlNodeExpressionId((Long)row.get("XML_NODE_EXPRESSION_ID"));
	this.setExpressionId((Long)row.get("EXPRESSION_ID"));
}
/**
 * Reads by position: index 0 is XML_NODE_EXPRESSION_ID and index 1 is EXPRESSION_ID. When the row
 * is partial, only the columns marked present are copied, so the other field keeps its current
 * value.
 */
public void update(EntityRow row)  throws SQLException
{
	if(row != null)
	{
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			this.setXmlNodeExpressionId((Long) row.get(0));
			this.setExpressionId((Long) row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setXmlNodeExpressionId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setExpressionId((Long) row.get(1));
			}
		}
	}
}
/**
 * For each non-null id, looks up the matching entity in parentDataSet. If the column is the
 * target's primary key it uses a direct key lookup; otherwise it uses a predicate search. A found
 * entity is stored as the bean and registered in the relation index under the column name. If
 * nothing is found, the existing bean is left as it is, not cleared.
 */
public void updateRelations()
{
	Xml_Node_Expressions xmlExrToXmlFkEntity = null;
	if(xmlNodeExpressionId != null)
	{
		// The check runs against the other class's key columns; with a single-column key it picks
		// the cheaper keyed lookup.
		if(Xml_Node_Expressions.isPrimaryKey("XML_NODE_EXPRESSION_ID"))
		{
			Xml_Node_Expressions.XmlNodeExpressionsEntityKey key = new Xml_Node_Expressions.XmlNodeExpressionsEntityKey(xmlNodeExpressionId);
			xmlExrToXmlFkEntity = (Xml_Node_Expressions) parentDataSet.getEntity("Xml_Node_Expressions", key);
		}
		else
		{
			BeanPredicate xmlExrToXmlFkPredicate = Xml_Node_Expressions.xmlNodeExpressionIdEqual(xmlNodeExpressionId);
			xmlExrToXmlFkEntity  = (Xml_Node_Expressions) parentDataSet.getEntity(xmlExrToXmlFkPredicate);
		}
	}
	if(xmlExrToXmlFkEntity != null)
	{
		setXmlNodeExpressionIdBean(xmlExrToXmlFkEntity);
		parentDataSet.updateRelationIndex(xmlExrToXmlFkEntity, this,"XML_NODE_EXPRESSION_ID");
	}
	Expressions xmlExprToXmlFk1Entity = null;
	if(expressionId != null)
	{
		if(Expressions.isPrimaryKey("EXPRESSION_ID"))
		{
			Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey(expressionId);
			xmlExprToXmlFk1Entity = (Expressions) parentDataSet.getEntity("Expressions", key);
		}
		else
		{
			BeanPredicate xmlExprToXmlFk1Predicate = Expressions.expressionIdEqual(expressionId);
			xmlExprToXmlFk1Entity  = (Expressions) parentDataSet.getEntity(xmlExprToXmlFk1Predicate);
		}
	}
	if(xmlExprToXmlFk1Entity != null)
	{
		setExpressionIdBean(xmlExprToXmlFk1Entity);
		parentDataSet.updateRelationIndex(xmlExprToXmlFk1Entity, this,"EXPRESSION_ID");
	}
}
/**
 * Compares one column with a value using the shared operator codes. An unknown column or an
 * unsupported code, such as 2 or 3, ends at return false. Codes 4 to 7 cast the value to Long and
 * codes 8 and 9 cast it to Collection, so a value of the wrong type throws ClassCastException.
 */
@SuppressWarnings({"unchecked","rawtypes"})
public boolean evaluate(String columnName,Object value,int operator)
{
	if("XML_NODE_EXPRESSION_ID".equals(columnName))
	{
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getXmlNodeExpressionId(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getXmlNodeExpressionId(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getXmlNodeExpressionId(),(Long)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getXmlNodeExpressionId(),(Long)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getXmlNodeExpressionId(),(Long)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getXmlNodeExpressionId(),(Long)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getXmlNodeExpressionId(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getXmlNodeExpressionId(),(Collection)value);
			}
		}
	}
	if("EXPRESSION_ID".equals(columnName))
	{
		switch(operator)
		{
			case 0:
			{
				return BeanPredicateUtil.equal(getExpressionId(),value);
			}
			case 1:
			{
				return BeanPredicateUtil.notEqual(getExpressionId(),value);
			}
			case 4:
			{
				return BeanPredicateUtil.greaterThanOrEqual(getExpressionId(),(Long)value);
			}
			case 5:
			{
				return BeanPredicateUtil.greaterThan(getExpressionId(),(Long)value);
			}
			case 6:
			{
				return BeanPredicateUtil.lessThanOrEqual(getExpressionId(),(Long)value);
			}
			case 7:
			{
				return BeanPredicateUtil.lessThan(getExpressionId(),(Long)value);
			}
			case 8:
			{
				return BeanPredicateUtil.in(getExpressionId(),(Collection)value);
			}
			case 9:
			{
				return BeanPredicateUtil.notIn(getExpressionId(),(Collection)value);
			}
		}
	}
	return false;
}
/**
 * Equality uses only xmlNodeExpressionId: two beans whose ids are both null are equal, and
 * EXPRESSION_ID is ignored. Because it uses instanceof, subclasses can compare equal.
 */
@Override
public boolean equals(Object object)
{
	if(object == null)
	{
		return false;
	}
	else if(this == object)
	{
		return true;
	}
	else if(!(object instanceof Xml_Expr_To_Xml))
	{
		return false;
	}
	else
	{
		Xml_Expr_To_Xml passedXml_Expr_To_Xml = (Xml_Expr_To_Xml) object ;
		boolean isPassedXmlNodeExpressionIdNull = passedXml_Expr_To_Xml.getXmlNodeExpressionId() == null;
		boolean isThisXmlNodeExpressionIdNull = xmlNodeExpressionId == null;
		// When both ids are present, compare them by value; when exactly one is null, the else
		// branch rejects.
		if(!isPassedXmlNodeExpressionIdNull && !isThisXmlNodeExpressionIdNull)
		{
			if( !passedXml_Expr_To_Xml.getXmlNodeExpressionId().equals(xmlNodeExpressionId)) 
			{
				return false;
			}
		}
		else if(isPassedXmlNodeExpressionIdNull != isThisXmlNodeExpressionIdNull)
		{
			return false;
		}
		return true;
	}
}
/**
 * While the id is null this returns -1 and caches nothing. Otherwise it adds the id's hash to -1,
 * so id 5 gives 4. The cached value is kept even if the id later changes. For id 0 the sum stays
 * -1, so it is recomputed on each call with the same result.
 */
@Override
public int hashCode()
{
	if(hashCode == -1 && xmlNodeExpressionId != null)
	{
		hashCode = hashCode + xmlNodeExpressionId.hashCode();
	}
	return hashCode;
}
/**
 * Produces text such as "Xml_Expr_To_Xml={XML_NODE_EXPRESSION_ID=7,EXPRESSION_ID=null}".
 */
public String toString()
{
	String equal = "=";
	String comma = ",";
	StringBuilder sb = new StringBuilder();
	sb.append(getTableNameInDataBase());
	sb.append(equal);
	sb.append("{");
	sb.append("XML_NODE_EXPRESSION_ID");
	sb.append(equal);
	sb.append(getXmlNodeExpressionId());
	sb.append(comma);
	sb.append("EXPRESSION_ID");
	sb.append(equal);
	sb.append(getExpressionId());
	sb.append("}");
	return sb.toString();
}
/**
 * Each field is written as a marker byte, 'p' for null or 's' followed by an 8-byte long. For ids
 * (7, null) the output is 's', 7, 'p', which is 10 bytes. The data set, the beans and the cached
 * hash are not written.
 */
public void writeExternal(ObjectOutput out) throws IOException
{
	if(xmlNodeExpressionId == null)
	{
		out.writeByte('p');
	}
	else
	{
		out.writeByte('s');
		out.writeLong(xmlNodeExpressionId);
	}
	if(expressionId == null)
	{
		out.writeByte('p');
	}
	else
	{
		out.writeByte('s');
		out.writeLong(expressionId);
	}
}
/**
 * Must read the fields in the same order writeExternal writes them. Any marker other than 'p'
 * means a long follows; after 'p' the field keeps its current value, which is null on a freshly
 * constructed instance.
 */
public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
{
	if(in.readByte() != 'p')
	{
		xmlNodeExpressionId=in.readLong();
	}
	if(in.readByte() != 'p')
	{
		expressionId=in.readLong();
	}
}
/**
 * The predicate factories pair the table and column with a value and an operator code that matches
 * the evaluate switch. The In and NotIn variants take a list, which evaluate reads as a
 * Collection.
 */
public static BeanPredicate xmlNodeExpressionIdEqual(Long xmlNodeExpressionId)
	{
		return new BeanPredicate("Xml_Expr_To_Xml","XML_NODE_EXPRESSION_ID",xmlNodeExpressionId,0);
	}
	public static BeanPredicate xmlNodeExpressionIdGreaterThanOrEqual(Long xmlNodeExpressionId)
	{
		return new BeanPredicate("Xml_Expr_To_Xml","XML_NODE_EXPRESSION_ID",xmlNodeExpressionId,4);
	}
	public static BeanPredicate xmlNodeExpressionIdGreaterThan(Long xmlNodeExpressionId)
	{
		return new BeanPredicate("Xml_Expr_To_Xml","XML_NODE_EXPRESSION_ID",xmlNodeExpressionId,5);
	}
	public static BeanPredicate xmlNodeExpressionIdIn(List<Long> xmlNodeExpressionId)
	{
		return new BeanPredicate("Xml_Expr_To_Xml","XML_NODE_EXPRESSION_ID",xmlNodeExpressionId,8);
	}
	public static BeanPredicate xmlNodeExpressionIdLessThanOrEqual(Long xmlNodeExpressionId)
	{
		return new BeanPredicate("Xml_Expr_To_Xml","XML_NODE_EXPRESSION_ID",xmlNodeExpressionId,6);
	}
	public static BeanPredicate xmlNodeExpressionIdLessThan(Long xmlNodeExpressionId)
	{
		return new BeanPredicate("Xml_Expr_To_Xml","XML_NODE_EXPRESSION_ID",xmlNodeExpressionId,7);
	}
	public static BeanPredicate xmlNodeExpressionIdNotEqual(Long xmlNodeExpressionId)
	{
		return new BeanPredicate("Xml_Expr_To_Xml","XML_NODE_EXPRESSION_ID",xmlNodeExpressionId,1);
	}
	public static BeanPredicate xmlNodeExpressionIdNotIn(List<Long> xmlNodeExpressionId)
	{
		return new BeanPredicate("Xml_Expr_To_Xml","XML_NODE_EXPRESSION_ID",xmlNodeExpressionId,9);
	}
	public static BeanPredicate expressionIdEqual(Long expressionId)
	{
		return new BeanPredicate("Xml_Expr_To_Xml","EXPRESSION_ID",expressionId,0);
	}
	public static BeanPredicate expressionIdGreaterThanOrEqual(Long expressionId)
	{
		return new BeanPredicate("Xml_Expr_To_Xml","EXPRESSION_ID",expressionId,4);
	}
	public static BeanPredicate expressionIdGreaterThan(Long expressionId)
	{
		return new BeanPredicate("Xml_Expr_To_Xml","EXPRESSION_ID",expressionId,5);
	}
	public static BeanPredicate expressionIdIn(List<Long> expressionId)
	{
		return new BeanPredicate("Xml_Expr_To_Xml","EXPRESSION_ID",expressionId,8);
	}
	public static BeanPredicate expressionIdLessThanOrEqual(Long expressionId)
	{
		return new BeanPredicate("Xml_Expr_To_Xml","EXPRESSION_ID",expressionId,6);
	}
	public static BeanPredicate expressionIdLessThan(Long expressionId)
	{
		return new BeanPredicate("Xml_Expr_To_Xml","EXPRESSION_ID",expressionId,7);
	}
	public static BeanPredicate expressionIdNotEqual(Long expressionId)
	{
		return new BeanPredicate("Xml_Expr_To_Xml","EXPRESSION_ID",expressionId,1);
	}
	public static BeanPredicate expressionIdNotIn(List<Long> expressionId)
	{
		return new BeanPredicate("Xml_Expr_To_Xml","EXPRESSION_ID",expressionId,9);
	}
	/**
	 * Joins Xml_Node_Expressions as the base table to Xml_Expr_To_Xml as the reference table on
	 * XML_NODE_EXPRESSION_ID, using the caller's join type.
	 */
	public static Join getXmlNodeExpressionIdJoin(int joinType)
	{
		String baseColumns[] = {"XML_NODE_EXPRESSION_ID"};
		String refColumns[]  = {"XML_NODE_EXPRESSION_ID"};
		Join join = new Join("Xml_Node_Expressions", "Xml_Expr_To_Xml", baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * Same column pairing as getXmlNodeExpressionIdJoin, but with Xml_Expr_To_Xml as the base
	 * table.
	 */
	public static Join getReversedXmlNodeExpressionIdJoin(int joinType)
	{
		String refColumns[]  = {"XML_NODE_EXPRESSION_ID"};
		String baseColumns[] = {"XML_NODE_EXPRESSION_ID"};
		Join join = new Join("Xml_Expr_To_Xml", "Xml_Node_Expressions", baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * A null or empty alias falls back to the unaliased table, so either side can be aliased on
	 * its own.
	 */
	public static Join getXmlNodeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[] = {"XML_NODE_EXPRESSION_ID"};
		String refColumns[]  = {"XML_NODE_EXPRESSION_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Xml_Node_Expressions", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Xml_Node_Expressions");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Xml_Expr_To_Xml", refTableAlias);
		}
		else
		{
			refTable = new Table("Xml_Expr_To_Xml");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * Here baseTableAlias applies to Xml_Expr_To_Xml and refTableAlias to Xml_Node_Expressions,
	 * which is the opposite of the non-reversed overload.
	 */
	public static Join getReversedXmlNodeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String refColumns[]  = {"XML_NODE_EXPRESSION_ID"};
		String baseColumns[] = {"XML_NODE_EXPRESSION_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Xml_Node_Expressions", refTableAlias);
		}
		else
		{
			refTable = new Table("Xml_Node_Expressions");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Xml_Expr_To_Xml", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Xml_Expr_To_Xml");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * Joins Expressions as the base table to Xml_Expr_To_Xml on EXPRESSION_ID.
	 */
	public static Join getExpressionIdJoin(int joinType)
	{
		String baseColumns[] = {"EXPRESSION_ID"};
		String refColumns[]  = {"EXPRESSION_ID"};
		Join join = new Join("Expressions", "Xml_Expr_To_Xml", baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * Reverses the EXPRESSION_ID join so that Xml_Expr_To_Xml is the base table.
	 */
	public static Join getReversedExpressionIdJoin(int joinType)
	{
		String refColumns[]  = {"EXPRESSION_ID"};
		String baseColumns[] = {"EXPRESSION_ID"};
		Join join = new Join("Xml_Expr_To_Xml", "Expressions", baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * Aliases are applied only when non-empty: baseTableAlias names Expressions and refTableAlias
	 * names Xml_Expr_To_Xml.
	 */
	public static Join getExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String baseColumns[] = {"EXPRESSION_ID"};
		String refColumns[]  = {"EXPRESSION_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Expressions", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Expressions");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Xml_Expr_To_Xml", refTableAlias);
		}
		else
		{
			refTable = new Table("Xml_Expr_To_Xml");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * In the reversed form baseTableAlias names Xml_Expr_To_Xml and refTableAlias names
	 * Expressions, and an empty alias again means no alias.
	 */
	public static Join getReversedExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String refColumns[]  = {"EXPRESSION_ID"};
		String baseColumns[] = {"EXPRESSION_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Expressions", refTableAlias);
		}
		else
		{
			refTable = new Table("Expressions");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Xml_Expr_To_Xml", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Xml_Expr_To_Xml");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
}
