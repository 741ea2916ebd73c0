/*
 * Holds one row of the Xml_Node_Expressions table, whose only column, XML_NODE_EXPRESSION_ID, is
 * its primary key and is joined to EXPRESSION_ID of Expressions. Values arrive through either
 * update overload, after which updateRelations looks up the matching Expressions entity in the
 * parent data set and records the link both on this bean and in the data set's relation index.
 * Keys, criteria, predicates and joins let callers find or query rows by that id. evaluate answers
 * the same comparator codes that the predicate factories produce, for in-memory filtering.
 * Serialization writes only the id.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Xml_Node_Expressions implements Entity, Externalizable
{
    static final long serialVersionUID = 1130528306L;
    
    
    
    /**
     * Cached hash, where -1 means not yet computed; hashCode fills it lazily from the id.
     */
    private int hashCode = -1;
    /**
     * Data set this entity belongs to; updateRelations looks up the referenced Expressions through
     * it, so it must be set before that call whenever the id is non-null.
     */
    private EntityDataSet parentDataSet;
    
    
    
    
    
    public Xml_Node_Expressions()
    {
        this.hashCode = -1;
    }
    public Xml_Node_Expressions(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }
    /**
     * Copies only the id into an entity attached to the given data set; the resolved Expressions
     * bean is not carried over, so updateRelations must run again to restore the link.
     */
    public Xml_Node_Expressions(EntityDataSet parentDataSet, Xml_Node_Expressions other)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.xmlNodeExpressionId = other.getXmlNodeExpressionId();
    }
    
    
    
    
    /**
     * Value key for lookups in a data set; two keys are equal exactly when their ids match, and
     * the hash is fixed at construction.
     */
    public static class XmlNodeExpressionsEntityKey implements EntityKey
    {
        private final int hashCode;
        private final long xmlNodeExpressionId;
        
        
        public XmlNodeExpressionsEntityKey(long xmlNodeExpressionId)
        {
            this.xmlNodeExpressionId = xmlNodeExpressionId;
            this.hashCode = Long.hashCode(xmlNodeExpressionId);
        }
        @Override
        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }
            if (object == null || getClass() != object.getClass())
            {
                return false;
            }
            XmlNodeExpressionsEntityKey passedEntityKey = (XmlNodeExpressionsEntityKey)object;
            
            if(xmlNodeExpressionId != passedEntityKey.xmlNodeExpressionId)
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
        /**
         * Renders the id in brackets, e.g. id 7 gives "[7]".
         */
        @Override
        public String toString() 
        {
            StringBuilder keyDetails = new StringBuilder();
            keyDetails.append("[");
            keyDetails.append(xmlNodeExpressionId);
            keyDetails.append("]");

            return keyDetails.toString();
        }
    }
    
    
    
    
    
    
    @Override
    public Entity getCopy(EntityDataSet parentDataSet) 
    {
        return new Xml_Node_Expressions(parentDataSet, this);
    }
    
    @Override
    public String getTableNameInDataBase() 
    {
        return "Xml_Node_Expressions";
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
    
    /**
     * The key constructor takes a primitive long, so a null id makes this throw
     * NullPointerException on unboxing.
     */
    @Override
    public EntityKey getPrimaryKey()
    {
        return new XmlNodeExpressionsEntityKey(xmlNodeExpressionId);
    }
    
    @Override
    public com.adventnet.persistence.Row getRowWithPK()
    {
        com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Xml_Node_Expressions");
        row.set("XML_NODE_EXPRESSION_ID", this.xmlNodeExpressionId);
        return row;
    }

    /**
     * Builds a single-column criterion on the id using comparator code 0, the same code evaluate
     * routes to BeanPredicateUtil.equal.
     */
    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column XML_NODE_EXPRESSION_IDColumn = new Column("Xml_Node_Expressions", "XML_NODE_EXPRESSION_ID");
        pkCriteria = new Criteria(XML_NODE_EXPRESSION_IDColumn,this.xmlNodeExpressionId,0);
        
        return pkCriteria;
    }
    
    
    /**
     * Shared static array returned as-is by getPKColumnDetails, so any change a caller makes to it
     * also changes what isPrimaryKey accepts.
     */
    private static String[] pkColumns = new String[]{"XML_NODE_EXPRESSION_ID"};
    
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    
    /**
     * True only if every given name is a primary key column; with no arguments the loop never runs
     * and the result is true. For example ("XML_NODE_EXPRESSION_ID") gives true, but
     * ("XML_NODE_EXPRESSION_ID", "X") gives false at "X".
     */
    public static boolean isPrimaryKey(String... columns)
    {
        for (int i=0; i<columns.length; i++)
        {
            if(!ArrayUtils.contains(pkColumns, columns[i]))
            {
                return false;    
            }
        }
        return true;
    }

    
    private Long xmlNodeExpressionId;
    /**
     * Expressions entity resolved from the id by updateRelations; it stays null until a match is
     * found there.
     */
    private Expressions xmlNodeExpressionIdBean;
    
    /**
     * Only XML_NODE_EXPRESSION_ID is known; any other name returns null, the same value returned
     * when the id is unset.
     */
    @Override
    public Object get(String columnName) 
    {
        if("XML_NODE_EXPRESSION_ID".equals(columnName))
        {
            return getXmlNodeExpressionId();
        }
        return null;
    }
    
    
    public void setXmlNodeExpressionId( Long xmlNodeExpressionId )
    {
        this.xmlNodeExpressionId = xmlNodeExpressionId;
    }
    
    public Long getXmlNodeExpressionId()
    {
        return this.xmlNodeExpressionId;
    }
    
    
    public void setXmlNodeExpressionIdBean( Expressions xmlNodeExpressionIdBean)
    {
        this.xmlNodeExpressionIdBean = xmlNodeExpressionIdBean;
    }
    
    
    public Expressions getXmlNodeExpressionIdBean()
    {
        return this.xmlNodeExpressionIdBean;
    }
    
    
    /**
     * Wraps the single id-equality predicate in an all-of predicate, so it matches the same beans
     * as that predicate alone.
     */
    public static Predicate getPKPredicate(Long xmlNodeExpressionId)
    {
        return PredicateUtils.allPredicate(new Predicate[]{Xml_Node_Expressions.xmlNodeExpressionIdEqual(xmlNodeExpressionId)});
    }
    
    
    
    
    /**
     * A null row is ignored, a row from another table is rejected, and the stored value must be a
     * Long or the cast throws ClassCastException.
     */
    @Override
    public void update(com.adventnet.persistence.Row row) throws DataAccessException, IllegalArgumentException
    {
        if(row == null)
        {
            return;
        }
        
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
         
        this.setXmlNodeExpressionId((Long)row.get("XML_NODE_EXPRESSION_ID"));
    }

    /**
     * Column index 0 is the id; when the row does not carry all values, the id is overwritten only
     * if that column is present, otherwise the current id is kept.
     */
    @Override
    public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException 
    {
        if(row != null)
        {
            if(!row.getTableName().equals(this.getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            if(row.allColumnValuesPresent())
            {
                this.setXmlNodeExpressionId((Long)row.get(0));
            }
            else
            {
                if(row.isColumnValuePresent(0))
                {
                    this.setXmlNodeExpressionId((Long)row.get(0));
                }
            }
        }
    }
    
    /**
     * Does nothing when the id is null or no matching Expressions is found, and in that case any
     * bean set earlier is left in place.
     */
    @Override
    public void updateRelations() 
    {
        Expressions xmlNodeExpressionsFkEntity = null;
        {
            
            if(xmlNodeExpressionId != null)
            {
                // Uses a direct key lookup when EXPRESSION_ID is the primary key of Expressions,
                // and otherwise falls back to searching the data set with an equality predicate on
                // that column.
                if(Expressions.isPrimaryKey("EXPRESSION_ID"))
                {
                    Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey(xmlNodeExpressionId);
                    xmlNodeExpressionsFkEntity = (Expressions) parentDataSet.getEntity("Expressions", key);
                }
                else
                {
                    BeanPredicate xmlNodeExpressionsFkPredicate = Expressions.expressionIdEqual(xmlNodeExpressionId);
                    xmlNodeExpressionsFkEntity = (Expressions)parentDataSet.getEntity(xmlNodeExpressionsFkPredicate);
                }
            }
        }
        
        if(xmlNodeExpressionsFkEntity != null)
        {
            this.setXmlNodeExpressionIdBean(xmlNodeExpressionsFkEntity);
            // Records that this entity refers to the found Expressions through
            // XML_NODE_EXPRESSION_ID, so the data set can find the reverse side of the link.
            parentDataSet.updateRelationIndex(xmlNodeExpressionsFkEntity, this, "XML_NODE_EXPRESSION_ID");
        }
    }
    
    /**
     * Returns false for any other column and for comparator codes outside 0, 1 and 4 to 9, such as
     * 2 or 3. Codes 4 to 7 cast the value to Long, and codes 8 and 9 cast it to a Collection, so
     * the value type must match the code.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int comparator) 
    {
        if("XML_NODE_EXPRESSION_ID".equals(columnName))
        {
            switch (comparator)
            {
                case 0 :
                    return BeanPredicateUtil.equal(this.getXmlNodeExpressionId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getXmlNodeExpressionId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getXmlNodeExpressionId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getXmlNodeExpressionId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getXmlNodeExpressionId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getXmlNodeExpressionId(), (Long)value);
                case 8 :
                    return BeanPredicateUtil.in(this.getXmlNodeExpressionId(), (Collection<?>)value);
                case 9 :
                    return BeanPredicateUtil.notIn(this.getXmlNodeExpressionId(), (Collection<?>)value);
            }
            return false;
        }
        return false;
    }

    /**
     * Entities are equal when both ids are null or both are equal Longs; the data set and the
     * resolved bean are ignored.
     */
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
        if (!(object instanceof Xml_Node_Expressions))
        {
            return false;
        }
        
        Xml_Node_Expressions passedXml_Node_Expressions = (Xml_Node_Expressions)object;
        boolean isPassedXmlNodeExpressionIdNull = passedXml_Node_Expressions.getXmlNodeExpressionId() == null;
        boolean isThisXmlNodeExpressionIdNull = this.xmlNodeExpressionId == null;
        if ((isPassedXmlNodeExpressionIdNull || isThisXmlNodeExpressionIdNull))
        {
            if(isPassedXmlNodeExpressionIdNull != isThisXmlNodeExpressionIdNull)
            {
                return false;
            }
        }
        else if(!passedXml_Node_Expressions.getXmlNodeExpressionId().equals(this.xmlNodeExpressionId))
        {
            return false;
        }
        return true;   
    }
    
    /**
     * The cache starts at -1 and adds the id's hash, so id 5 gives -1 + 5 = 4. With a null id the
     * result stays -1. An id whose hash is 0 also yields -1 and is simply recomputed on each call
     * with the same result.
     */
    public int hashCode()
    {
        if (this.hashCode == -1)
        {
            if (this.xmlNodeExpressionId != null)
            {
                this.hashCode = this.hashCode + this.xmlNodeExpressionId.hashCode();
            }
        }
        return hashCode;
    }
      
    
    /**
     * For example, id 7 gives "Xml_Node_Expressions={XML_NODE_EXPRESSION_ID=7}", and a null id
     * prints "null".
     */
    @Override
    public String toString() 
    {
        final String equal = "=";
        final String comma = ",";
        StringBuilder sb = new StringBuilder();
        
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        
        sb.append("XML_NODE_EXPRESSION_ID");
        sb.append(equal);
        sb.append(this.getXmlNodeExpressionId());
        
        sb.append("}");
        return sb.toString();
    }
 
    // A leading 'p' marks a null id, 's' marks an id that follows
    public void writeExternal(ObjectOutput out) throws IOException 
    {
        if (this.xmlNodeExpressionId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.xmlNodeExpressionId);
        }
    }
    
    /**
     * Any byte other than 'p' is taken to mean a long follows. The data set and the bean are not
     * restored, so the entity must be attached and its relations rebuilt after reading.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
    {
        if (in.readByte() != 'p')
        {
            this.xmlNodeExpressionId = in.readLong();
        }
    }
    
    
    
    /**
     * Each factory below fixes the comparator code that evaluate uses for the same comparison: 0
     * equal, 1 not equal, 4 and 5 greater-or-equal and greater, 6 and 7 less-or-equal and less, 8
     * and 9 in and not in.
     */
    public static BeanPredicate xmlNodeExpressionIdEqual(Long xmlNodeExpressionId)
    {
        return new BeanPredicate("Xml_Node_Expressions","XML_NODE_EXPRESSION_ID", xmlNodeExpressionId, 0);
    }
    
    public static BeanPredicate xmlNodeExpressionIdGreaterThanOrEqual(Long xmlNodeExpressionId)
    {
        return new BeanPredicate("Xml_Node_Expressions","XML_NODE_EXPRESSION_ID", xmlNodeExpressionId, 4);
    }
    
    public static BeanPredicate xmlNodeExpressionIdGreaterThan(Long xmlNodeExpressionId)
    {
        return new BeanPredicate("Xml_Node_Expressions","XML_NODE_EXPRESSION_ID", xmlNodeExpressionId, 5);
    }
    
    public static BeanPredicate xmlNodeExpressionIdIn(List<Long> xmlNodeExpressionId)
    {
        return new BeanPredicate("Xml_Node_Expressions","XML_NODE_EXPRESSION_ID", xmlNodeExpressionId, 8);
    }
    
    public static BeanPredicate xmlNodeExpressionIdLessThanOrEqual(Long xmlNodeExpressionId)
    {
        return new BeanPredicate("Xml_Node_Expressions","XML_NODE_EXPRESSION_ID", xmlNodeExpressionId, 6);
    }
    
    public static BeanPredicate xmlNodeExpressionIdLessThan(Long xmlNodeExpressionId)
    {
        return new BeanPredicate("Xml_Node_Expressions","XML_NODE_EXPRESSION_ID", xmlNodeExpressionId, 7);
    }
    
    public static BeanPredicate xmlNodeExpressionIdNotEqual(Long xmlNodeExpressionId)
    {
        return new BeanPredicate("Xml_Node_Expressions","XML_NODE_EXPRESSION_ID", xmlNodeExpressionId, 1);
    }
    
    public static BeanPredicate xmlNodeExpressionIdNotIn(List<Long> xmlNodeExpressionId)
    {
        return new BeanPredicate("Xml_Node_Expressions","XML_NODE_EXPRESSION_ID", xmlNodeExpressionId, 9);
    }
    
    
    
    
    
    /**
     * Expressions is the base table and Xml_Node_Expressions the referencing one, matching
     * EXPRESSION_ID to XML_NODE_EXPRESSION_ID.
     */
    public static Join getXmlNodeExpressionIdJoin(int joinType)
    {
        String[] baseColumns = { "EXPRESSION_ID" };
        String[] refColumns = { "XML_NODE_EXPRESSION_ID" };
        return new Join("Expressions", "Xml_Node_Expressions", baseColumns, refColumns, joinType);
    }
    /**
     * Same column pairing with the tables swapped, so queries can start from Xml_Node_Expressions.
     */
    public static Join getReversedXmlNodeExpressionIdJoin(int joinType)
    {
        String[] refColumns = { "EXPRESSION_ID" };
        String[] baseColumns = { "XML_NODE_EXPRESSION_ID" };
        return new Join("Xml_Node_Expressions", "Expressions", baseColumns, refColumns, joinType);
    }
    /**
     * A null or empty alias falls back to the plain table name, so either alias can be left out
     * independently.
     */
    public static Join getXmlNodeExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = { "EXPRESSION_ID" };
        String[] refColumns = { "XML_NODE_EXPRESSION_ID" };
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Expressions", baseTableAlias) : new Table("Expressions");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Xml_Node_Expressions", refTableAlias) : new Table("Xml_Node_Expressions");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    /**
     * Reversed form with aliases; each alias still belongs to the table in its position, so
     * baseTableAlias names Xml_Node_Expressions here.
     */
    public static Join getReversedXmlNodeExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = { "EXPRESSION_ID" };
        String[] baseColumns = { "XML_NODE_EXPRESSION_ID" };
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Expressions", refTableAlias) : new Table("Expressions");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Xml_Node_Expressions", baseTableAlias) : new Table("Xml_Node_Expressions");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
}
