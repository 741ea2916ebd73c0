/*
 * Maps one row of the Page_Onload_Script table, keyed by ZCPAGES_ID and also holding WORKFLOW_ID,
 * onto a bean that the entity framework can load, compare, serialize and filter. Rows come in
 * through the two update overloads. updateRelations then looks up the referenced ZCPages and
 * Workflow_Files entities in the owning EntityDataSet and links them in. The static predicate and
 * join factories build, in memory and in SQL, the same column tests that evaluate applies to a
 * single bean. Identity, meaning equals and hashCode, rests only on ZCPAGES_ID.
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
 * Entity bean holding the two Long column values plus the resolved beans they point at; only the
 * column values take part in equality and serialization.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class Page_Onload_Script implements Entity, Externalizable
{
	static final long serialVersionUID = 721410025L;

    // Lazily computed hash cache; -1 means not yet computed, so the constructors reset it rather
    // than relying on the field initializer alone.
    private int hashCode = -1;
    
    // Owning data set, used by updateRelations to resolve foreign keys; it is not written by
    // writeExternal, so a deserialized bean has none until setParentDataSet is called.
    private EntityDataSet parentDataSet;

    public Page_Onload_Script()
    {
        this.hashCode = -1;
    }
  
    public Page_Onload_Script(EntityDataSet parentDataSet)
    {
    	this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    // Copies only the two key values, not the resolved beans, so the copy must run updateRelations
    // against its new data set to get its ZCPages and Workflow_Files links back.
    public Page_Onload_Script(EntityDataSet parentDataSet, Page_Onload_Script entity)
    {
    	Page_Onload_Script source = (Page_Onload_Script)entity;
    	this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        zcpagesId = source.getZcpagesId();
        workflowId = source.getWorkflowId();
    }

    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Page_Onload_Script(parentDataSet,this);
    }

    public String getTableNameInDataBase()
    {
        return "Page_Onload_Script";
    }

    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }

    public void setParentDataSet(EntityDataSet dataSet)
    {
        this.parentDataSet = dataSet;
    }

    // The key wraps ZCPAGES_ID alone, even when it is null, matching the single entry in
    // pkColumns.
    public EntityKey getPrimaryKey()
    {
        Object pkValue = zcpagesId;
        return new com.zoho.creator.entitymodel.EntityKey(pkValue);
    }

    public Row getRowWithPK()
    {
        Row row = new Row("Page_Onload_Script");
        row.set("ZCPAGES_ID", zcpagesId);
        return row;
    }

    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column ZCPAGES_IDColumn = new Column("Page_Onload_Script","ZCPAGES_ID");
        // Operation code 0 is the same code that evaluate and zcpagesIdEqual use for equality, so
        // this criteria selects exactly the row whose ZCPAGES_ID equals this bean's.
        pkCriteria = new Criteria(ZCPAGES_IDColumn,zcpagesId,0);
        return pkCriteria;
    }

    private static String[] pkColumns = {"ZCPAGES_ID"};

    // Returns the shared static array itself, so a caller that writes into it changes what
    // isPrimaryKey accepts for every instance.
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    // True only if every given name is a key column; with one key column,
    // isPrimaryKey("ZCPAGES_ID") is true while isPrimaryKey("ZCPAGES_ID", "WORKFLOW_ID") is false,
    // and a call with no arguments returns true.
    public static boolean isPrimaryKey(String... columnDetails)
    {
        for(int i = 0; i < columnDetails.length; i++)
        {
            if(!ArrayUtils.contains(pkColumns, columnDetails[i]))
            {
                return false;
            }
        }
        return true;
    }

    private Long zcpagesId;
    private Long workflowId;
    // Resolved referenced beans, filled only by updateRelations or the setters and never by
    // update, the copy constructor or readExternal.
    private ZCPages zcpagesIdBean;
    private Workflow_Files workflowIdBean;

    // An unknown column name also yields null, so callers cannot tell it apart from a column whose
    // value is null.
    public Object get(String columnName)
    {
    	if("ZCPAGES_ID".equals(columnName))
        {
            return this.getZcpagesId();
        }
        if("WORKFLOW_ID".equals(columnName))
        {
            return this.getWorkflowId();
        }
        return null;
    }

    public void setZcpagesId(Long zcpagesId)
    {
        this.zcpagesId = zcpagesId;
    }

    public Long getZcpagesId()
    {
        return this.zcpagesId;
    }

    public void setWorkflowId(Long workflowId)
    {
        this.workflowId = workflowId;
    }

    public Long getWorkflowId()
    {
        return this.workflowId;
    }

    public void setZcpagesIdBean(ZCPages zcpagesIdBean)
    {
        this.zcpagesIdBean = zcpagesIdBean;
    }

    public ZCPages getZcpagesIdBean()
    {
        return this.zcpagesIdBean;
    }

    public void setWorkflowIdBean(Workflow_Files workflowIdBean)
    {
        this.workflowIdBean = workflowIdBean;
    }

    public Workflow_Files getWorkflowIdBean()
    {
        return this.workflowIdBean;
    }

    // Wraps the single equality predicate in an all-predicate, so the result matches a bean only
    // when its ZCPAGES_ID equals the argument.
    public static Predicate getPKPredicate(Long zcpagesId)
    {
    	return PredicateUtils.allPredicate(new Predicate[]{zcpagesIdEqual(zcpagesId)});
    }

    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        if(row == null)
        {
            return;
        }
        // A null row is silently ignored above, while a row from another table is rejected before
        // any field is touched, so a mismatch leaves the bean unchanged.
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        this.setZcpagesId((Long)row.get("ZCPAGES_ID"));
        this.setWorkflowId((Long)row.get("WORKFLOW_ID"));
    }

    public void update(EntityRow row) throws SQLException
    {
        if(row == null)
        {
            return;
        }
        if(!row.getTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        // Values are read by position, 0 for ZCPAGES_ID and 1 for WORKFLOW_ID, so this order must
        // match the column order of the EntityRow; a partial row overwrites only the columns it
        // carries and keeps the others.
        if(row.allColumnValuesPresent())
        {
            this.setZcpagesId((Long)row.get(0));
            this.setWorkflowId((Long)row.get(1));
        }
        else
        {
            if(row.isColumnValuePresent(0))
            {
                this.setZcpagesId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1))
            {
                this.setWorkflowId((Long)row.get(1));
            }
        }
    }

    // Needs parentDataSet to be set whenever either id is non-null. A reference that cannot be
    // found leaves the matching bean field as it was rather than clearing it.
    public void updateRelations()
    {
        Entity relatedEntity = null;
        if(zcpagesId != null)
        {
            // When ZCPAGES_ID is the referenced table's primary key, a direct key lookup is used;
            // otherwise the data set is searched with an equality predicate on that column.
            if(ZCPages.isPrimaryKey("ZCPAGES_ID"))
            {
                EntityKey entityKey = new com.zoho.creator.entitymodel.EntityKey(zcpagesId);
                relatedEntity = (ZCPages)this.parentDataSet.getEntity("ZCPages", entityKey);
            }
            else
            {
                BeanPredicate predicate = ZCPages.zcpagesIdEqual(zcpagesId);
                relatedEntity = (ZCPages)this.parentDataSet.getEntity(predicate);
            }
        }
        // Besides linking the bean, the data set records this entity under the referenced one in
        // its relation index, keyed by the column name.
        if(relatedEntity != null)
        {
            this.setZcpagesIdBean((ZCPages)relatedEntity);
            this.parentDataSet.updateRelationIndex(relatedEntity,this,"ZCPAGES_ID");
        }
        // Reset so that a ZCPages hit is not mistaken for a Workflow_Files hit when workflowId is
        // null or not found.
        relatedEntity = null;
        if(workflowId != null)
        {
            if(Workflow_Files.isPrimaryKey("WORKFLOW_ID"))
            {
                EntityKey entityKey = new com.zoho.creator.entitymodel.EntityKey(workflowId);
                relatedEntity = (Workflow_Files)this.parentDataSet.getEntity("Workflow_Files", entityKey);
            }
            else
            {
                BeanPredicate predicate = Workflow_Files.workflowIdEqual(workflowId);
                relatedEntity = (Workflow_Files)this.parentDataSet.getEntity(predicate);
            }
        }
        if(relatedEntity != null)
        {
            this.setWorkflowIdBean((Workflow_Files)relatedEntity);
            this.parentDataSet.updateRelationIndex(relatedEntity,this,"WORKFLOW_ID");
        }
    }

    // Supports operation codes 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
    // equal, 7 less, 8 in and 9 not in. Range codes need a Long value and in or not in need a
    // Collection, or the cast throws ClassCastException.
    public boolean evaluate(String columnName, Object value, int operation)
    {
    	if("ZCPAGES_ID".equals(columnName))
        {
            switch(operation)
            {
                case 0:
                {
                    return BeanPredicateUtil.equal(this.getZcpagesId(), value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(this.getZcpagesId(), value);
                }
                case 4:
                {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getZcpagesId(), (Long)value);
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(this.getZcpagesId(), (Long)value);
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getZcpagesId(), (Long)value);
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(this.getZcpagesId(), (Long)value);
                }
                case 8:
                {
                    return BeanPredicateUtil.in(this.getZcpagesId(), (Collection)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(this.getZcpagesId(), (Collection)value);
                }
            }
        }
        else if("WORKFLOW_ID".equals(columnName))
        {
            switch(operation)
            {
                case 0:
                {
                    return BeanPredicateUtil.equal(this.getWorkflowId(), value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(this.getWorkflowId(), value);
                }
                case 4:
                {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getWorkflowId(), (Long)value);
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(this.getWorkflowId(), (Long)value);
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getWorkflowId(), (Long)value);
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(this.getWorkflowId(), (Long)value);
                }
                case 8:
                {
                    return BeanPredicateUtil.in(this.getWorkflowId(), (Collection)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(this.getWorkflowId(), (Collection)value);
                }
            }
        }
        // Reached for an unknown column or for an operation code outside the handled set, such as
        // 2 or 3.
        return false;
    }

    // Only ZCPAGES_ID is compared, so two beans with the same page id but different workflow ids
    // are equal, and two beans that both have a null page id are equal too.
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
        if (!(object instanceof Page_Onload_Script))
        {
            return false;
        }
        Page_Onload_Script passedPage_Onload_Script = (Page_Onload_Script)object;
        boolean isPassedZcpagesIdNull = passedPage_Onload_Script.getZcpagesId() == null;
        boolean isThisZcpagesIdNull = this.zcpagesId == null;
        if(!isPassedZcpagesIdNull && !isThisZcpagesIdNull)
        {
            if(!passedPage_Onload_Script.getZcpagesId().equals(this.zcpagesId))
            {
                return false;
            }
        }
        else if(isPassedZcpagesIdNull != isThisZcpagesIdNull)
        {
            return false;
        }
        
        return true;
    }

    // Computed once from ZCPAGES_ID and then cached. For zcpagesId 10L the result is -1 + 10 = 9,
    // and a null id leaves -1. A later setZcpagesId does not change the cached value.
    public int hashCode()
    {
    	// A sum that lands back on -1, such as for id 0L, is simply recomputed on each call and
    	// gives the same result.
    	if(this.hashCode == -1)
        {
            if(zcpagesId != null)
            {
                this.hashCode += zcpagesId.hashCode();
            }
        }
        return this.hashCode;
    }

    // For zcpagesId 5 and no workflow id this yields
    // Page_Onload_Script={ZCPAGES_ID=5,WORKFLOW_ID=null}.
    public String toString()
    {
    	final String equal = "=";
    	final String comma = ",";
    	StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("ZCPAGES_ID");
        sb.append(equal);
        sb.append(this.getZcpagesId());
        sb.append(comma);
        sb.append("WORKFLOW_ID");
        sb.append(equal);
        sb.append(this.getWorkflowId());
        sb.append("}");
        return sb.toString();
    }

    // each value is preceded by a marker byte: 'p' for null, 's' for a present value
    public void writeExternal(ObjectOutput out)  throws IOException
    {
        // The fields are written in a fixed order, ZCPAGES_ID then WORKFLOW_ID, and readExternal
        // must read them back in that same order.
        if(zcpagesId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.zcpagesId);
        }
        if(workflowId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.workflowId);
        }
    }

    // The framework calls this on an instance made by the public no-arg constructor, so the fields
    // start as null.
    public void readExternal(ObjectInput in)  throws IOException , ClassNotFoundException
    {
        // Any marker other than 'p' is taken as a present value followed by a long. A 'p' leaves
        // the field untouched, which on a fresh instance means null.
        if(in.readByte() != 'p')
        {
            this.zcpagesId = in.readLong();
        }
        if(in.readByte() != 'p')
        {
            this.workflowId = in.readLong();
        }
    }

    // The numeric operation codes in these factories are the ones evaluate switches on, for
    // example 4 for greater-or-equal and 8 for in.
    public static BeanPredicate zcpagesIdEqual(Long zcpagesId)
    {
    	return new BeanPredicate("Page_Onload_Script", "ZCPAGES_ID", zcpagesId, 0);
    }

    public static BeanPredicate zcpagesIdGreaterThanOrEqual(Long zcpagesId)
    {
    	return new BeanPredicate("Page_Onload_Script", "ZCPAGES_ID", zcpagesId, 4);
    }

    public static BeanPredicate zcpagesIdGreaterThan(Long zcpagesId)
    {
    	return new BeanPredicate("Page_Onload_Script", "ZCPAGES_ID", zcpagesId, 5);
    }

    // The list becomes the Collection that evaluate tests membership against under code 8.
    public static BeanPredicate zcpagesIdIn(List<Long> zcpagesId)
    {
    	return new BeanPredicate("Page_Onload_Script", "ZCPAGES_ID", zcpagesId, 8);
    }

    public static BeanPredicate zcpagesIdLessThanOrEqual(Long zcpagesId)
    {
    	return new BeanPredicate("Page_Onload_Script", "ZCPAGES_ID", zcpagesId, 6);
    }

    public static BeanPredicate zcpagesIdLessThan(Long zcpagesId)
    {
    	return new BeanPredicate("Page_Onload_Script", "ZCPAGES_ID", zcpagesId, 7);
    }

    public static BeanPredicate zcpagesIdNotEqual(Long zcpagesId)
    {
    	return new BeanPredicate("Page_Onload_Script", "ZCPAGES_ID", zcpagesId, 1);
    }

    public static BeanPredicate zcpagesIdNotIn(List<Long> zcpagesId)
    {
    	return new BeanPredicate("Page_Onload_Script", "ZCPAGES_ID", zcpagesId, 9);
    }

    public static BeanPredicate workflowIdEqual(Long workflowId)
    {
    	return new BeanPredicate("Page_Onload_Script", "WORKFLOW_ID", workflowId, 0);
    }

    public static BeanPredicate workflowIdGreaterThanOrEqual(Long workflowId)
    {
    	return new BeanPredicate("Page_Onload_Script", "WORKFLOW_ID", workflowId, 4);
    }

    public static BeanPredicate workflowIdGreaterThan(Long workflowId)
    {
    	return new BeanPredicate("Page_Onload_Script", "WORKFLOW_ID", workflowId, 5);
    }

    public static BeanPredicate workflowIdIn(List<Long> workflowId)
    {
    	return new BeanPredicate("Page_Onload_Script", "WORKFLOW_ID", workflowId, 8);
    }

    public static BeanPredicate workflowIdLessThanOrEqual(Long workflowId)
    {
    	return new BeanPredicate("Page_Onload_Script", "WORKFLOW_ID", workflowId, 6);
    }

    public static BeanPredicate workflowIdLessThan(Long workflowId)
    {
    	return new BeanPredicate("Page_Onload_Script", "WORKFLOW_ID", workflowId, 7);
    }

    public static BeanPredicate workflowIdNotEqual(Long workflowId)
    {
    	return new BeanPredicate("Page_Onload_Script", "WORKFLOW_ID", workflowId, 1);
    }

    public static BeanPredicate workflowIdNotIn(List<Long> workflowId)
    {
    	return new BeanPredicate("Page_Onload_Script", "WORKFLOW_ID", workflowId, 9);
    }

    // ZCPages is the base table and Page_Onload_Script the referred one, joined on ZCPAGES_ID in
    // both.
    public static Join getZcpagesIdJoin(int joinType)
    {
    	String[] from = {"ZCPAGES_ID"};
        String[] to = {"ZCPAGES_ID"};
        return new Join("ZCPages", "Page_Onload_Script", from, to, joinType);
    }

    // Swaps the table order and the column arrays so that Page_Onload_Script becomes the base
    // table of the join.
    public static Join getReversedZcpagesIdJoin(int joinType)
    {
    	String[] from = {"ZCPAGES_ID"};
        String[] to = {"ZCPAGES_ID"};
        return new Join("Page_Onload_Script", "ZCPages", to, from, joinType);
    }

    public static Join getZcpagesIdJoin(int joinType, String baseTableAlias, String referredTableAlias)
    {
    	String[] from = {"ZCPAGES_ID"};
        String[] to = {"ZCPAGES_ID"};
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("ZCPages") : new Table("ZCPages", baseTableAlias);
        Table referredTable = (referredTableAlias == null || referredTableAlias.isEmpty()) ? new Table("Page_Onload_Script") : new Table("Page_Onload_Script", referredTableAlias);
        return new Join(baseTable, referredTable, from, to, joinType);
    }

    // The aliases are applied by role rather than by table: baseTableAlias goes to
    // Page_Onload_Script, which becomes the base of the reversed join, and referredTableAlias goes
    // to ZCPages. A null or empty alias gives an unaliased table.
    public static Join getReversedZcpagesIdJoin(int joinType, String baseTableAlias, String referredTableAlias)
    {
    	String[] from = {"ZCPAGES_ID"};
        String[] to = {"ZCPAGES_ID"};
        Table baseTable = (referredTableAlias == null || referredTableAlias.isEmpty()) ? new Table("ZCPages") : new Table("ZCPages", referredTableAlias);
        Table referredTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Page_Onload_Script") : new Table("Page_Onload_Script", baseTableAlias);
        return new Join(referredTable, baseTable, to, from, joinType);
    }

    // Same shape as the ZCPages joins but on WORKFLOW_ID, with Workflow_Files as the base table.
    public static Join getWorkflowIdJoin(int joinType)
    {
    	String[] from = {"WORKFLOW_ID"};
        String[] to = {"WORKFLOW_ID"};
        return new Join("Workflow_Files", "Page_Onload_Script", from, to, joinType);
    }

    public static Join getReversedWorkflowIdJoin(int joinType)
    {
    	String[] from = {"WORKFLOW_ID"};
        String[] to = {"WORKFLOW_ID"};
        return new Join("Page_Onload_Script", "Workflow_Files", to, from, joinType);
    }

    public static Join getWorkflowIdJoin(int joinType, String baseTableAlias, String referredTableAlias)
    {
    	String[] from = {"WORKFLOW_ID"};
        String[] to = {"WORKFLOW_ID"};
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Workflow_Files") : new Table("Workflow_Files", baseTableAlias);
        Table referredTable = (referredTableAlias == null || referredTableAlias.isEmpty()) ? new Table("Page_Onload_Script") : new Table("Page_Onload_Script", referredTableAlias);
        return new Join(baseTable, referredTable, from, to, joinType);
    }

    // As in the reversed ZCPages join, baseTableAlias names Page_Onload_Script and
    // referredTableAlias names Workflow_Files. For example, aliases "p" and "w" give
    // Page_Onload_Script as p joined to Workflow_Files as w.
    public static Join getReversedWorkflowIdJoin(int joinType, String baseTableAlias, String referredTableAlias)
    {
    	String[] from = {"WORKFLOW_ID"};
        String[] to = {"WORKFLOW_ID"};
        Table baseTable = (referredTableAlias == null || referredTableAlias.isEmpty()) ? new Table("Workflow_Files") : new Table("Workflow_Files", referredTableAlias);
        Table referredTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Page_Onload_Script") : new Table("Page_Onload_Script", baseTableAlias);
        return new Join(referredTable, baseTable, to, from, joinType);
    }
}
