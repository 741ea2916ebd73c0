/*
 * Represents one row of the JoinCriteria table, keyed by the pair QUERYID and CRITERIAID, and
 * carries two string columns (TABLEALIAS, LOGICALREPRESENTATION). Values enter through the copy
 * constructor, the two update overloads or readExternal, and leave through get, toString,
 * writeExternal and the row and criteria builders. updateRelations uses the shared parent data set
 * to resolve QUERYID to a SelectQuery bean and register the link. Identity (equals, hashCode, the
 * nested key class and the primary-key criteria) rests only on the two key columns. Static
 * factories build column predicates and Join objects using the same numeric operator codes that
 * evaluate understands.
 */
package com.zoho.creator.entitymodel.persistence;

import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

/**
 * Entity bean whose identity is the QUERYID and CRITERIAID pair; the two string columns are
 * carried as data and play no part in equals or hashCode.
 */
public class JoinCriteria implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable
{

/**
 * Externalizable classes are still checked against this value on deserialization, so changing it
 * makes previously written streams unreadable.
 */
static final long serialVersionUID = 714722439l;

/**
 * Cache for hashCode; -1 means not yet computed, and each constructor resets it so a new or copied
 * bean computes its own value.
 */
private int  hashCode = -1;
/**
 * Data set this bean belongs to; updateRelations reads it to find the referenced SelectQuery, so
 * it must be set before that call whenever queryid is non-null.
 */
private EntityDataSet parentDataSet;

/**
 * Externalizable requires a public no-argument constructor; readExternal then fills the columns,
 * and parentDataSet stays null until setParentDataSet is called.
 */
public JoinCriteria()
{
    this.hashCode = -1 ;
} 

public JoinCriteria(EntityDataSet parentDataSet)
{
    this.parentDataSet = parentDataSet ;
    this.hashCode = -1 ;

}

/**
 * Copies only the four column values into a bean attached to the given data set; queryidBean is
 * not copied, so the copy has no resolved relation until updateRelations runs on it.
 */
public JoinCriteria(EntityDataSet parentDataSet,JoinCriteria source)
{
    JoinCriteria joinCriteria = (JoinCriteria)source;
    this.parentDataSet = parentDataSet ;
    this.hashCode = -1 ;

    this.setQueryid(joinCriteria.getQueryid() );
    this.setTablealias(joinCriteria.getTablealias() );
    this.setCriteriaid(joinCriteria.getCriteriaid() );
    this.setLogicalrepresentation(joinCriteria.getLogicalrepresentation() );
}  



/**
 * Value key built from the two primary-key ids; its hash is computed once in the constructor, and
 * for the same non-null ids it equals the hashCode of the matching JoinCriteria bean.
 */
public static class JoinCriteriaEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
{

 
    /**
     * Kept final and precomputed because both id fields are final, so the hash cannot go stale.
     */
    private final int hashcode;

    private final long queryid ;
    private final  long criteriaid ;

 

    /**
     * Expects exactly two values in pkColumns order (queryid, then criteriaid), as getPrimaryKey
     * passes them.
     */
    protected JoinCriteriaEntityKey(Object ... pkColArray)
    {
        if(pkColArray.length != 2)
        {
            throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
        }
        // Each value must be a Long: another type throws ClassCastException, and a null throws
        // NullPointerException when unboxed into the primitive field.
        this.queryid = (Long)pkColArray[0] ;
        this.criteriaid = (Long)pkColArray[1] ;

        // Hash starts at -1 and adds each id's Long.hashCode; for queryid 5 and criteriaid 7 that
        // gives -1 + 5 + 7 = 11.
        int hashValue = -1 ;

        hashValue += Long.hashCode( queryid );
        hashValue += Long.hashCode( criteriaid );
        this.hashcode = hashValue;
    }


    public JoinCriteriaEntityKey(long queryid,  long criteriaid)
    {
    
        this.queryid = queryid ;
        this.criteriaid = criteriaid ;

        int hashValue = -1 ;

        hashValue += Long.hashCode( queryid );
        hashValue += Long.hashCode( criteriaid );
        this.hashcode = hashValue;
    }

 

    /**
     * Two keys are equal only when both ids match; any other type, including the JoinCriteria bean
     * itself, is unequal.
     */
    public boolean equals( Object object )
    {
        if( object == null )
        {
             return false;
        }
        if( this == object )
        {
             return true;
        }
        if( ! ( object instanceof JoinCriteriaEntityKey ) )
        {
             return false;
        }
        JoinCriteriaEntityKey passedEntityKey = (JoinCriteriaEntityKey)object;
        if(  this.queryid != passedEntityKey.queryid  )
        {
             return false;
        }
        if(  this.criteriaid != passedEntityKey.criteriaid  )
        {
             return false;
        }
        return true;
    }

    public int hashCode()
    {
        return hashcode;
    }

    /**
     * Renders the ids in key order, for example [5,7].
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        String leftBrace = "[" ;
        String rightBrace = "]" ;
        String comma = "," ;
        sb.append( leftBrace );

        sb.append( this.queryid );
        sb.append( comma );
        sb.append( this.criteriaid );
        sb.append( rightBrace );
        return sb.toString();
    }
}
/**
 * Returns a new bean through the copy constructor, so the copy shares no mutable state with this
 * one but loses the resolved queryidBean.
 */
public com.zoho.creator.entitymodel.Entity getCopy(EntityDataSet parentDataSet)
{
    return new JoinCriteria(parentDataSet,this);
}

/**
 * Used by both update overloads to reject rows of another table and as the prefix of toString.
 */
public String getTableNameInDataBase()
{
    return "JoinCriteria";
}

public EntityDataSet getParentDataSet()
{
    return parentDataSet ; 
}

public void setParentDataSet(EntityDataSet parentDataSet)
{
    this.parentDataSet = parentDataSet ; 
}

/**
 * Both ids must be set: a null queryid or criteriaid fails when the key constructor unboxes it.
 */
public EntityKey getPrimaryKey()
{
    // Passed as a single Object array, which the varargs constructor receives as its two-element
    // parameter array.
    Object pkValues[] = { queryid,criteriaid};
    return new JoinCriteriaEntityKey( pkValues );
}

/**
 * The returned row holds only the two key columns, enough to identify the record but not to write
 * its other columns.
 */
public com.adventnet.persistence.Row getRowWithPK()
{
    com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("JoinCriteria");

    row.set("QUERYID", queryid);

    row.set("CRITERIAID", criteriaid);

    return row;
}

/**
 * Builds QUERYID = queryid AND CRITERIAID = criteriaid; operator 0 is the equality code, the same
 * one evaluate and the Equal factories use.
 */
public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
{
    com.adventnet.ds.query.Criteria pkCriteria = null ;
    org.apache.commons.collections.Predicate[] pkPredicates = new org.apache.commons.collections.Predicate[2] ;
    com.adventnet.ds.query.Column QUERYIDColumn = new com.adventnet.ds.query.Column("JoinCriteria","QUERYID");
    // The first condition starts the chain; the second is joined with and, so both key columns
    // must match.
    pkCriteria = new com.adventnet.ds.query.Criteria(QUERYIDColumn,queryid,0);

    com.adventnet.ds.query.Column CRITERIAIDColumn = new com.adventnet.ds.query.Column("JoinCriteria","CRITERIAID");
    pkCriteria = pkCriteria.and(new com.adventnet.ds.query.Criteria(CRITERIAIDColumn,criteriaid,0));

    return pkCriteria;
}

 
/**
 * Key column names in key order; the nested key constructor and getPrimaryKey rely on this same
 * order.
 */
private static String[] pkColumns =
{
  "QUERYID" ,"CRITERIAID" 
};

private java.lang.Long queryid;
private java.lang.String tablealias;
private java.lang.Long criteriaid;
private java.lang.String logicalrepresentation;

/**
 * SelectQuery whose QUERYID matches this bean, filled only by updateRelations when the lookup
 * finds one.
 */
private SelectQuery queryidBean ;

/**
 * Returns the shared static array itself, so callers must not modify it, since isPrimaryKey reads
 * the same array.
 */
public static String[] getPKColumnDetails() 
{
    return pkColumns;
}

/**
 * Returns true only if every name given is a key column, matched exactly and case-sensitively;
 * called with no names it returns true because the loop never runs.
 */
public static boolean isPrimaryKey( String... keys) 
{
    for (int i = 0;i < keys.length;i++) 
    {
        if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns, keys[i])) 
        {
            return false;
        }
    }
    return true;
}


/**
 * Column lookup by upper-case database name; an unknown name returns null, which cannot be told
 * apart from a column whose value is null.
 */
public Object get(String columnName)
{
    if ("QUERYID".equals(columnName)) 
    {
        return getQueryid();
    }
    else if ("TABLEALIAS".equals(columnName)) 
    {
        return getTablealias();
    }
    else if ("CRITERIAID".equals(columnName)) 
    {
        return getCriteriaid();
    }
    else if ("LOGICALREPRESENTATION".equals(columnName)) 
    {
        return getLogicalrepresentation();
    }
    return null;
}

public void setQueryid(java.lang.Long queryid)
{
     
    this.queryid= queryid;
}

public java.lang.Long getQueryid()
{
    return queryid;
}
public void setTablealias(java.lang.String tablealias)
{
     
    this.tablealias= tablealias;
}

public java.lang.String getTablealias()
{
    return tablealias;
}
public void setCriteriaid(java.lang.Long criteriaid)
{
     
    this.criteriaid= criteriaid;
}

public java.lang.Long getCriteriaid()
{
    return criteriaid;
}
public void setLogicalrepresentation(java.lang.String logicalrepresentation)
{
     
    this.logicalrepresentation= logicalrepresentation;
}

public java.lang.String getLogicalrepresentation()
{
    return logicalrepresentation;
}

public void setQueryidBean (SelectQuery queryidBean )
{
    this.queryidBean = queryidBean;
}

public SelectQuery getQueryidBean()
{ 
    return queryidBean;
}


/**
 * Combines the Equal predicates for both key columns with allPredicate, so an object matches only
 * when both ids match.
 */
public static org.apache.commons.collections.Predicate getPKPredicate(java.lang.Long queryid,java.lang.Long criteriaid)
{
    org.apache.commons.collections.Predicate pkPredicate=null;

    pkPredicate = org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{queryidEqual(queryid),criteriaidEqual(criteriaid)});

    return pkPredicate;
}


/**
 * A null row is ignored; otherwise all four columns are overwritten, so a column the row lacks or
 * holds as null becomes null here.
 */
public void update(com.adventnet.persistence.Row row)  throws com.adventnet.persistence.DataAccessException, java.lang.IllegalArgumentException
{
    if (row == null) 
    {
        return;
    }
    // Compares against the row's original table name; a row from another table throws
    // IllegalArgumentException and leaves this bean unchanged.
    if (row.getOriginalTableName().equals( this.getTableNameInDataBase() )) 
    {
        this.setQueryid((java.lang.Long)row.get("QUERYID") );
        this.setTablealias((java.lang.String)row.get("TABLEALIAS") );
        this.setCriteriaid((java.lang.Long)row.get("CRITERIAID") );
        this.setLogicalrepresentation((java.lang.String)row.get("LOGICALREPRESENTATION") );
    }
    else
    {
        throw new java.lang.IllegalArgumentException("Tablenames do not match");
    }
}

/**
 * Reads columns by position: 0 is QUERYID, 1 TABLEALIAS, 2 CRITERIAID and 3 LOGICALREPRESENTATION,
 * and each value must already have the matching Java type or the cast fails.
 */
public void update(EntityRow row)  throws java.sql.SQLException
{
    if (row == null) 
    {
        return;
    }

    if (!row.getTableName().equals( this.getTableNameInDataBase() )) 
    {
        throw new java.lang.IllegalArgumentException("Table names do not match");
    }
    // A complete row overwrites all four columns, including with nulls.
    if(row.allColumnValuesPresent())
    {
        this.setQueryid((java.lang.Long)row.get(0) );
        this.setTablealias((java.lang.String)row.get(1) );
        this.setCriteriaid((java.lang.Long)row.get(2) );
        this.setLogicalrepresentation((java.lang.String)row.get(3) );
    }
    else
    {
        // For a partial row only the columns present are set and the others keep their current
        // values, so the bean can be patched one column at a time.
        if(row.isColumnValuePresent(0))
        {
            this.setQueryid((java.lang.Long)row.get(0) );
        }
        if(row.isColumnValuePresent(1))
        {
            this.setTablealias((java.lang.String)row.get(1) );
        }
        if(row.isColumnValuePresent(2))
        {
            this.setCriteriaid((java.lang.Long)row.get(2) );
        }
        if(row.isColumnValuePresent(3))
        {
            this.setLogicalrepresentation((java.lang.String)row.get(3) );
        }
    }

}

/**
 * Resolves QUERYID to its SelectQuery bean; with a null queryid, or when nothing is found,
 * queryidBean is left as it was rather than cleared.
 */
public void updateRelations()
{
    SelectQuery joincriteriaFkEntity = null ;
    if( queryid != null )
    {
        // If QUERYID is a key column of SelectQuery, a direct key lookup is used; otherwise the
        // data set is searched with an equality predicate on that column.
        if(SelectQuery.isPrimaryKey( "QUERYID" ))
        {
            SelectQuery.SelectQueryEntityKey key = new SelectQuery.SelectQueryEntityKey(queryid);
            joincriteriaFkEntity = (SelectQuery)parentDataSet.getEntity( "SelectQuery",key);
        }
        else
        {
            // The predicate lookup returns one entity, so when several SelectQuery rows share this
            // QUERYID only the one the data set returns is linked.
            com.zoho.creator.entitymodel.BeanPredicate joincriteriaFkPredicate  = SelectQuery.queryidEqual(queryid);
            joincriteriaFkEntity = (SelectQuery)parentDataSet.getEntity( joincriteriaFkPredicate);
        }
    }
    // A found entity is stored on this bean and also recorded in the data set's relation index
    // under QUERYID, so the link can be followed from the SelectQuery side too.
    if(joincriteriaFkEntity != null)
    {
        this.setQueryidBean(joincriteriaFkEntity);
        this.parentDataSet.updateRelationIndex(joincriteriaFkEntity,this,"QUERYID");
    }
}

/**
 * Applies an operator code to one column: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most,
 * 7 less, 8 in, 9 not in, and for the two string columns also 10 starts with, 11 ends with, 12
 * contains and 13 does not contain. A value of the wrong type throws ClassCastException from its
 * cast.
 */
public boolean evaluate(String columnName, Object value, int operator)
{
    if ("QUERYID".equals(columnName))
    {
        switch(operator) 
        {
            case 0 :
                return BeanPredicateUtil.equal(getQueryid(),value);
            case 1 :
                return BeanPredicateUtil.notEqual(getQueryid(),value);
            case 4 :
                return BeanPredicateUtil.greaterThanOrEqual(getQueryid(),(java.lang.Long)value);
            case 5 :
                return BeanPredicateUtil.greaterThan(getQueryid(),(java.lang.Long)value);
            case 6 :
                return BeanPredicateUtil.lessThanOrEqual(getQueryid(),(java.lang.Long)value);
            case 7 :
                return BeanPredicateUtil.lessThan(getQueryid(),(java.lang.Long)value);
            case 8 :
                return BeanPredicateUtil.in(getQueryid(),(java.util.Collection)value);
            case 9 :
                return BeanPredicateUtil.notIn(getQueryid(),(java.util.Collection)value);
        }
    }
    else if ("TABLEALIAS".equals(columnName))
    {
        switch(operator) 
        {
            case 0 :
                return BeanPredicateUtil.equal(getTablealias(),value);
            case 1 :
                return BeanPredicateUtil.notEqual(getTablealias(),value);
            case 4 :
                return BeanPredicateUtil.greaterThanOrEqual(getTablealias(),(java.lang.String)value);
            case 5 :
                return BeanPredicateUtil.greaterThan(getTablealias(),(java.lang.String)value);
            case 6 :
                return BeanPredicateUtil.lessThanOrEqual(getTablealias(),(java.lang.String)value);
            case 7 :
                return BeanPredicateUtil.lessThan(getTablealias(),(java.lang.String)value);
            case 8 :
                return BeanPredicateUtil.in(getTablealias(),(java.util.Collection)value);
            case 9 :
                return BeanPredicateUtil.notIn(getTablealias(),(java.util.Collection)value);
            case 10 :
                return BeanPredicateUtil.startsWith(getTablealias(),(java.lang.String)value);
            case 11 :
                return BeanPredicateUtil.endsWith(getTablealias(),(java.lang.String)value);
            case 12 :
                return BeanPredicateUtil.contains(getTablealias(),(java.lang.String)value);
            case 13 :
                return BeanPredicateUtil.notContains(getTablealias(),(java.lang.String)value);
        }
    }
    else if ("CRITERIAID".equals(columnName))
    {
        switch(operator) 
        {
            case 0 :
                return BeanPredicateUtil.equal(getCriteriaid(),value);
            case 1 :
                return BeanPredicateUtil.notEqual(getCriteriaid(),value);
            case 4 :
                return BeanPredicateUtil.greaterThanOrEqual(getCriteriaid(),(java.lang.Long)value);
            case 5 :
                return BeanPredicateUtil.greaterThan(getCriteriaid(),(java.lang.Long)value);
            case 6 :
                return BeanPredicateUtil.lessThanOrEqual(getCriteriaid(),(java.lang.Long)value);
            case 7 :
                return BeanPredicateUtil.lessThan(getCriteriaid(),(java.lang.Long)value);
            case 8 :
                return BeanPredicateUtil.in(getCriteriaid(),(java.util.Collection)value);
            case 9 :
                return BeanPredicateUtil.notIn(getCriteriaid(),(java.util.Collection)value);
        }
    }
    else if ("LOGICALREPRESENTATION".equals(columnName))
    {
        switch(operator) 
        {
            case 0 :
                return BeanPredicateUtil.equal(getLogicalrepresentation(),value);
            case 1 :
                return BeanPredicateUtil.notEqual(getLogicalrepresentation(),value);
            case 4 :
                return BeanPredicateUtil.greaterThanOrEqual(getLogicalrepresentation(),(java.lang.String)value);
            case 5 :
                return BeanPredicateUtil.greaterThan(getLogicalrepresentation(),(java.lang.String)value);
            case 6 :
                return BeanPredicateUtil.lessThanOrEqual(getLogicalrepresentation(),(java.lang.String)value);
            case 7 :
                return BeanPredicateUtil.lessThan(getLogicalrepresentation(),(java.lang.String)value);
            case 8 :
                return BeanPredicateUtil.in(getLogicalrepresentation(),(java.util.Collection)value);
            case 9 :
                return BeanPredicateUtil.notIn(getLogicalrepresentation(),(java.util.Collection)value);
            case 10 :
                return BeanPredicateUtil.startsWith(getLogicalrepresentation(),(java.lang.String)value);
            case 11 :
                return BeanPredicateUtil.endsWith(getLogicalrepresentation(),(java.lang.String)value);
            case 12 :
                return BeanPredicateUtil.contains(getLogicalrepresentation(),(java.lang.String)value);
            case 13 :
                return BeanPredicateUtil.notContains(getLogicalrepresentation(),(java.lang.String)value);
        }
    }
    // An unknown column, or an operator code not handled for that column such as 2, 3 or 10 on
    // QUERYID, falls through to false instead of throwing.
    return false;
}

/**
 * Compares only queryid and criteriaid, treating two nulls as equal; beans differing only in
 * TABLEALIAS or LOGICALREPRESENTATION are equal.
 */
public boolean equals( Object object)
{
    if( object == null )
    {
        return false;
    }
    if( this == object )
    {
        return true;
    }
    if( ! ( object instanceof JoinCriteria ) )
    {
        return false;
    }
    JoinCriteria passedJoinCriteria = (JoinCriteria)object;

    boolean isPassedQueryidNull= (passedJoinCriteria.getQueryid() == null );
    boolean isThisQueryidNull= ( this.queryid == null );
    if(  isPassedQueryidNull || isThisQueryidNull )
    {
        if(  isPassedQueryidNull != isThisQueryidNull )
        {
            return false;
        }
    }
    else if( !passedJoinCriteria.getQueryid().equals( this.queryid)) 
    {
        return false;
    }

    boolean isPassedCriteriaidNull= (passedJoinCriteria.getCriteriaid() == null );
    boolean isThisCriteriaidNull= ( this.criteriaid == null );
    if(  isPassedCriteriaidNull || isThisCriteriaidNull )
    {
        if(  isPassedCriteriaidNull != isThisCriteriaidNull )
        {
            return false;
        }
    }
    else if( !passedJoinCriteria.getCriteriaid().equals( this.criteriaid)) 
    {
        return false;
    }

    return true;
}

/**
 * Computed on the first call and then served from the field; starting from -1 and adding each
 * non-null id's hash, queryid 5 and criteriaid 7 give 11, the same value as the matching key.
 */
public int hashCode()
{
    // If the computed sum itself is -1, for example with both ids null, the cache never fills and
    // the sum is recomputed on each call with the same result.
    if( this.hashCode == -1 )
    {
        if(this.queryid != null)
        {
            this.hashCode = this.hashCode + queryid.hashCode();
        }
        if(this.criteriaid != null)
        {
            this.hashCode = this.hashCode + criteriaid.hashCode();
        }
    }

    return this.hashCode;
}

 

/**
 * Lists every column in table order with null shown as the word null, for example
 * JoinCriteria={QUERYID=5,TABLEALIAS=null,CRITERIAID=7,LOGICALREPRESENTATION=null}.
 */
public String toString()
{
    StringBuilder sb = new StringBuilder();
    String equal = "=" ;
    String comma = "," ;
    sb.append( getTableNameInDataBase() );
    sb.append( equal );
    sb.append("{");

    sb.append( "QUERYID" );
    sb.append( equal );
    sb.append( getQueryid() );
    sb.append( comma );
    sb.append( "TABLEALIAS" );
    sb.append( equal );
    sb.append( getTablealias() );
    sb.append( comma );
    sb.append( "CRITERIAID" );
    sb.append( equal );
    sb.append( getCriteriaid() );
    sb.append( comma );
    sb.append( "LOGICALREPRESENTATION" );
    sb.append( equal );
    sb.append( getLogicalrepresentation() );
    sb.append("}");

    return sb.toString();
 }

// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
{
    if( queryid == null)
    {
        out.writeByte('p');
    } 
    else
    {
        out.writeByte('s');
        out.writeLong(queryid);
    }

    if( tablealias == null)
    {
        out.writeByte('p');
    } 
    else
    {
        out.writeByte('s');
        out.writeUTF(tablealias);
    }

    if( criteriaid == null)
    {
        out.writeByte('p');
    } 
    else
    {
        out.writeByte('s');
        out.writeLong(criteriaid);
    }

    if( logicalrepresentation == null)
    {
        out.writeByte('p');
    } 
    else
    {
        out.writeByte('s');
        out.writeUTF(logicalrepresentation);
    }

}

/**
 * Must read fields in the same order writeExternal writes them. A field marked absent is not
 * assigned and keeps its current value, which is null on a bean made by the no-argument
 * constructor, and parentDataSet, queryidBean and the cached hash are never part of the stream.
 */
public void readExternal(java.io.ObjectInput in) throws java.io.IOException, java.lang.ClassNotFoundException
{
    // Any marker byte other than 'p' counts as a value that follows.
    if( in.readByte() != 'p' )
        queryid = in.readLong();

    if( in.readByte() != 'p' )
        tablealias = in.readUTF();

    if( in.readByte() != 'p' )
        criteriaid = in.readLong();

    if( in.readByte() != 'p' )
        logicalrepresentation = in.readUTF();

}

 
/**
 * Each factory wraps the table name, column name, value and operator code into a BeanPredicate;
 * the codes match the cases in evaluate, for example 0 for equal.
 */
public static com.zoho.creator.entitymodel.BeanPredicate queryidEqual(java.lang.Long queryid)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","QUERYID",queryid,0);
}

public static com.zoho.creator.entitymodel.BeanPredicate queryidGreaterThanOrEqual(java.lang.Long queryid)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","QUERYID",queryid,4);
}
 
public static com.zoho.creator.entitymodel.BeanPredicate queryidGreaterThan(java.lang.Long queryid)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","QUERYID",queryid,5);
}
 
public static com.zoho.creator.entitymodel.BeanPredicate queryidIn(java.util.List<java.lang.Long> queryid)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","QUERYID",queryid,8);
}
 
public static com.zoho.creator.entitymodel.BeanPredicate queryidLessThanOrEqual(java.lang.Long queryid)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","QUERYID",queryid,6);
}
 
public static com.zoho.creator.entitymodel.BeanPredicate queryidLessThan(java.lang.Long queryid)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","QUERYID",queryid,7);
}

public static com.zoho.creator.entitymodel.BeanPredicate queryidNotEqual(java.lang.Long queryid)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","QUERYID",queryid,1);
}


public static com.zoho.creator.entitymodel.BeanPredicate queryidNotIn(java.util.List<java.lang.Long> queryid)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","QUERYID",queryid,9);
}


/**
 * String-only operators 10 to 13 exist only for TABLEALIAS and LOGICALREPRESENTATION, matching the
 * extra cases evaluate handles for those columns.
 */
public static com.zoho.creator.entitymodel.BeanPredicate tablealiasContains(java.lang.String tablealias)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","TABLEALIAS",tablealias,12);
}

public static com.zoho.creator.entitymodel.BeanPredicate tablealiasEndsWith(java.lang.String tablealias)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","TABLEALIAS",tablealias,11);
}

public static com.zoho.creator.entitymodel.BeanPredicate tablealiasNotContains(java.lang.String tablealias)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","TABLEALIAS",tablealias,13);
}

public static com.zoho.creator.entitymodel.BeanPredicate tablealiasStartsWith(java.lang.String tablealias)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","TABLEALIAS",tablealias,10);
}

 
public static com.zoho.creator.entitymodel.BeanPredicate tablealiasEqual(java.lang.String tablealias)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","TABLEALIAS",tablealias,0);
}
 
public static com.zoho.creator.entitymodel.BeanPredicate tablealiasIn(java.util.List<java.lang.String> tablealias)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","TABLEALIAS",tablealias,8);
}

public static com.zoho.creator.entitymodel.BeanPredicate tablealiasNotEqual(java.lang.String tablealias)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","TABLEALIAS",tablealias,1);
}


public static com.zoho.creator.entitymodel.BeanPredicate tablealiasNotIn(java.util.List<java.lang.String> tablealias)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","TABLEALIAS",tablealias,9);
}


 
public static com.zoho.creator.entitymodel.BeanPredicate criteriaidEqual(java.lang.Long criteriaid)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","CRITERIAID",criteriaid,0);
}

public static com.zoho.creator.entitymodel.BeanPredicate criteriaidGreaterThanOrEqual(java.lang.Long criteriaid)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","CRITERIAID",criteriaid,4);
}
 
public static com.zoho.creator.entitymodel.BeanPredicate criteriaidGreaterThan(java.lang.Long criteriaid)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","CRITERIAID",criteriaid,5);
}
 
public static com.zoho.creator.entitymodel.BeanPredicate criteriaidIn(java.util.List<java.lang.Long> criteriaid)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","CRITERIAID",criteriaid,8);
}
 
public static com.zoho.creator.entitymodel.BeanPredicate criteriaidLessThanOrEqual(java.lang.Long criteriaid)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","CRITERIAID",criteriaid,6);
}
 
public static com.zoho.creator.entitymodel.BeanPredicate criteriaidLessThan(java.lang.Long criteriaid)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","CRITERIAID",criteriaid,7);
}

public static com.zoho.creator.entitymodel.BeanPredicate criteriaidNotEqual(java.lang.Long criteriaid)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","CRITERIAID",criteriaid,1);
}


public static com.zoho.creator.entitymodel.BeanPredicate criteriaidNotIn(java.util.List<java.lang.Long> criteriaid)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","CRITERIAID",criteriaid,9);
}


public static com.zoho.creator.entitymodel.BeanPredicate logicalrepresentationContains(java.lang.String logicalrepresentation)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","LOGICALREPRESENTATION",logicalrepresentation,12);
}

public static com.zoho.creator.entitymodel.BeanPredicate logicalrepresentationEndsWith(java.lang.String logicalrepresentation)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","LOGICALREPRESENTATION",logicalrepresentation,11);
}

public static com.zoho.creator.entitymodel.BeanPredicate logicalrepresentationNotContains(java.lang.String logicalrepresentation)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","LOGICALREPRESENTATION",logicalrepresentation,13);
}

public static com.zoho.creator.entitymodel.BeanPredicate logicalrepresentationStartsWith(java.lang.String logicalrepresentation)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","LOGICALREPRESENTATION",logicalrepresentation,10);
}

 
public static com.zoho.creator.entitymodel.BeanPredicate logicalrepresentationEqual(java.lang.String logicalrepresentation)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","LOGICALREPRESENTATION",logicalrepresentation,0);
}
 
public static com.zoho.creator.entitymodel.BeanPredicate logicalrepresentationIn(java.util.List<java.lang.String> logicalrepresentation)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","LOGICALREPRESENTATION",logicalrepresentation,8);
}

public static com.zoho.creator.entitymodel.BeanPredicate logicalrepresentationNotEqual(java.lang.String logicalrepresentation)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","LOGICALREPRESENTATION",logicalrepresentation,1);
}


public static com.zoho.creator.entitymodel.BeanPredicate logicalrepresentationNotIn(java.util.List<java.lang.String> logicalrepresentation)
{
    return new com.zoho.creator.entitymodel.BeanPredicate("JoinCriteria","LOGICALREPRESENTATION",logicalrepresentation,9);
}


/**
 * Join with SelectQuery as the base table and JoinCriteria as the referenced table, matched on
 * QUERYID in both; the join type is passed through unchanged.
 */
public static Join getQueryidJoin(int joinType)
{
    String baseColumns[] = {"QUERYID"};
    String refColumns[] = {"QUERYID"};
    return new Join("SelectQuery","JoinCriteria",baseColumns,refColumns,joinType );
}

/**
 * Same QUERYID match with the roles swapped, so JoinCriteria is the base table and SelectQuery the
 * referenced table.
 */
public static Join getReversedQueryidJoin(int joinType)
{
    String refColumns[] = {"QUERYID"};
    String baseColumns[] = {"QUERYID"};
    return new Join("JoinCriteria","SelectQuery",baseColumns,refColumns,joinType );
}

/**
 * baseTableAlias names the SelectQuery side and refTableAlias the JoinCriteria side; a null or
 * empty alias builds the table under its own name with no alias.
 */
public static Join getQueryidJoin(int joinType,String baseTableAlias,String refTableAlias)
{
    String baseColumns[] = {"QUERYID"};
    String refColumns[] = {"QUERYID"};
    Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty() )? new Table("SelectQuery",baseTableAlias) : new Table("SelectQuery");
    Table refTable = (refTableAlias != null) && (!refTableAlias.isEmpty() )? new Table("JoinCriteria",refTableAlias) : new Table("JoinCriteria");

    return new Join(baseTable,refTable,baseColumns,refColumns,joinType );
}

/**
 * Here baseTableAlias applies to JoinCriteria and refTableAlias to SelectQuery, the reverse of the
 * non-reversed overload, and a null or empty alias again means no alias.
 */
public static Join getReversedQueryidJoin(int joinType,String baseTableAlias,String refTableAlias)
{
    String refColumns[] = {"QUERYID"};
    String baseColumns[] = {"QUERYID"};
    Table refTable = (refTableAlias != null) && (!refTableAlias.isEmpty() )? new Table("SelectQuery",refTableAlias) : new Table("SelectQuery");
    Table baseTable = (baseTableAlias != null) && (!baseTableAlias.isEmpty() )? new Table("JoinCriteria",baseTableAlias) : new Table("JoinCriteria");

    return new Join(baseTable,refTable,baseColumns,refColumns,joinType );
}

}
