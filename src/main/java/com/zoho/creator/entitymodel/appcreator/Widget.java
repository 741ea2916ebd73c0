/*
 * Holds one row of the Widget table as a bean with seven column fields and an optional resolved
 * ZC_Account reference. A row is filled from a persistence Row or an EntityRow through update, and
 * updateRelations then looks up the referenced account in the owning EntityDataSet and records the
 * link there. The rest of the class answers queries about that data: reading a column by name,
 * testing a column against a value and condition code, writing and reading the fields in a compact
 * flagged stream format, and building BeanPredicate filters and ZC_Account joins. Identity,
 * equality and hashing rest on widgetId alone.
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
 * Entity bean for the Widget table; Externalizable, so readExternal and writeExternal define its
 * stream form and the no-argument constructor is needed to rebuild it.
 */
public class Widget implements Entity,Externalizable{
    /**
     * Checked when an instance is read back from a stream, so changing it makes earlier streams
     * unreadable by this class.
     */
    static final long serialVersionUID = -652571944l;

    /**
     * Cached hash, computed lazily by hashCode from widgetId; not part of the stream form.
     */
    private int hashCode = -1;

    /**
     * Data set that owns this row; updateRelations resolves the account through it, so it must be
     * set before that call, and it is not written by writeExternal.
     */
    private EntityDataSet parentDataSet;

    /**
     * Builds an empty row with no owning data set, as used when reading from a stream;
     * setParentDataSet must follow before updateRelations.
     */
    public Widget() {
        this.hashCode=-1;
    }

    public Widget(EntityDataSet parentDataSet) {
        this.parentDataSet=parentDataSet;
        this.hashCode=-1;
    }

    /**
     * Copies the seven column values from another widget into a row owned by the given data set;
     * the resolved account bean is not copied and the hash starts uncomputed again.
     */
    public Widget(EntityDataSet parentDataSet, Widget widget) {
        this.parentDataSet=parentDataSet;
        this.hashCode=-1;
        this.widgetId=widget.getWidgetId();
        this.zcAccountId=widget.getZcAccountId();
        this.displayName=widget.getDisplayName();
        this.linkName=widget.getLinkName();
        this.type=widget.getType();
        this.hosting=widget.getHosting();
        this.indexFile=widget.getIndexFile();
    }

    /**
     * Returns a new widget built by the copy constructor, so the copy belongs to the passed data
     * set and has no resolved account until updateRelations runs on it.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Widget(parentDataSet,this);
    }

    /**
     * Table name that update(Row), update(EntityRow) and toString compare against or print; both
     * update methods throw if the incoming row names another table.
     */
    @Override
    public String getTableNameInDataBase() {
        return "Widget";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet=parentDataSet;
    }

    /**
     * Wraps widgetId alone in an EntityKey; a null widgetId still yields a key, holding null.
     */
    @Override
    public EntityKey getPrimaryKey() {
        Object key=widgetId;
        return new com.zoho.creator.entitymodel.EntityKey(key);
    }

    /**
     * Builds a Row for the Widget table carrying only WIDGET_ID, enough to address this row by its
     * key.
     */
    @Override
    public Row getRowWithPK() {
        Row row=new Row("Widget");
        row.set("WIDGET_ID",widgetId);
        return row;
    }

    /**
     * Matches the WIDGET_ID column against this row's widgetId with condition code 0, the same
     * code widgetIdEqual uses and that evaluate handles as equality.
     */
    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria criteria=null;

        Column column;
        column=new Column("Widget","WIDGET_ID");
        criteria=new Criteria(column,widgetId,0);

        return criteria;
    }

    /**
     * Sole primary-key column, consulted by isPrimaryKey.
     */
    private static String[] pkColumns={"WIDGET_ID"};

    /**
     * Returns the shared static array itself, not a copy, so writing into it changes what
     * isPrimaryKey accepts.
     */
    public static String[] getPKColumnDetails()
    {

        return pkColumns;
    }

    /**
     * True only if every given name is a primary-key column; for example ("WIDGET_ID") gives true
     * and ("WIDGET_ID","ZC_ACCOUNT_ID") gives false, while no arguments leave the loop unrun and
     * give true.
     */
    public static boolean isPrimaryKey(String...pkColumnName)
    {
        for(int i=0;i<pkColumnName.length;i++)
        {
            if(!ArrayUtils.contains(pkColumns,pkColumnName[i]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a database column name to its getter; names are matched case-sensitively, and an
     * unknown name returns null just as a column holding null does.
     */
    @Override
    public Object get(String columnName)
    {
        if("WIDGET_ID".equals(columnName))
        {
            return getWidgetId();
        }
        else if("ZC_ACCOUNT_ID".equals(columnName))
        {
            return getZcAccountId();
        }
        else if("DISPLAY_NAME".equals(columnName))
        {
            return getDisplayName();
        }
        else if("LINK_NAME".equals(columnName))
        {
            return getLinkName();
        }
        else if("TYPE".equals(columnName))
        {
            return getType();
        }
        else if("HOSTING".equals(columnName))
        {
            return getHosting();
        }
        else if("INDEX_FILE".equals(columnName))
        {
            return getIndexFile();
        }

        return null;
    }

    /**
     * Column values, one per database column, all boxed so a null can stand for an absent value.
     */
    private Long widgetId;
    private Long zcAccountId;
    private String displayName;
    private String linkName;
    private Integer type;
    private Integer hosting;
    private String indexFile;

    /**
     * Account row resolved from zcAccountId by updateRelations; kept separately from the id and
     * not set by update or the copy constructor.
     */
    private ZC_Account zcAccountIdBean;



    public void setWidgetId(Long widgetId)
    {
        this.widgetId=widgetId;
    }

    public Long getWidgetId()
    {
        return widgetId;
    }

    public void setZcAccountId(Long zcAccountId)
    {
        this.zcAccountId=zcAccountId;
    }

    public Long getZcAccountId()
    {
        return zcAccountId;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName=displayName;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setLinkName(String linkName)
    {
        this.linkName=linkName;
    }

    public String getLinkName()
    {
        return linkName;
    }

    public void setType(Integer type)
    {
        this.type=type;
    }

    public Integer getType()
    {
        return type;
    }

    public void setHosting(Integer hosting)
    {
        this.hosting=hosting;
    }

    public Integer getHosting()
    {
        return hosting;
    }

    public void setIndexFile(String indexFile)
    {
        this.indexFile=indexFile;
    }

    public String getIndexFile()
    {
        return indexFile;
    }


    public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
    {
        this.zcAccountIdBean=zcAccountIdBean;
    }

    public ZC_Account getZcAccountIdBean()
    {
        return zcAccountIdBean;
    }


    /**
     * Wraps the single equality predicate on widgetId in an all-of predicate, so a row passes only
     * when its id equals the given one.
     */
    public static Predicate getPKPredicate(Long widgetId)
    {
        return PredicateUtils.allPredicate(new Predicate[]
                                            {widgetIdEqual(widgetId)});
    }

    /**
     * Overwrites all seven fields from the row, reading each column by name; a null row leaves
     * this object unchanged.
     */
    @Override
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
        if(row==null)
        {
            return;
        }

        // Compares against the row's original table name; a row from another table raises
        // IllegalArgumentException before any field is touched.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }


        // Each cast expects the column's Java type (Long, String or Integer); a value of another
        // type throws ClassCastException, leaving the fields set so far already changed.
        setWidgetId((Long)row.get("WIDGET_ID"));


        setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));


        setDisplayName((String)row.get("DISPLAY_NAME"));


        setLinkName((String)row.get("LINK_NAME"));


        setType((Integer)row.get("TYPE"));


        setHosting((Integer)row.get("HOSTING"));


        setIndexFile((String)row.get("INDEX_FILE"));


    }

    /**
     * Fills fields from an EntityRow by position, where index 0 to 6 follow the column order
     * WIDGET_ID, ZC_ACCOUNT_ID, DISPLAY_NAME, LINK_NAME, TYPE, HOSTING, INDEX_FILE; a null
     * entityRow does nothing.
     */
    @Override
    public void update(EntityRow entityRow) throws SQLException
    {


        if(entityRow!=null)
        {

            if(!entityRow.getTableName().equals(getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }

            // When every column is present all seven are copied; otherwise only present columns
            // are copied, so a partial row keeps the current values of the rest, e.g. a row
            // holding only index 2 changes displayName alone.
            if(entityRow.allColumnValuesPresent())
            {
                setWidgetId((Long)entityRow.get(0));

                setZcAccountId((Long)entityRow.get(1));

                setDisplayName((String)entityRow.get(2));

                setLinkName((String)entityRow.get(3));

                setType((Integer)entityRow.get(4));

                setHosting((Integer)entityRow.get(5));

                setIndexFile((String)entityRow.get(6));

            }
            else
            {

                if(entityRow.isColumnValuePresent(0))
                {
                    setWidgetId((Long)entityRow.get(0));
                }

                if(entityRow.isColumnValuePresent(1))
                {
                    setZcAccountId((Long)entityRow.get(1));
                }

                if(entityRow.isColumnValuePresent(2))
                {
                    setDisplayName((String)entityRow.get(2));
                }

                if(entityRow.isColumnValuePresent(3))
                {
                    setLinkName((String)entityRow.get(3));
                }

                if(entityRow.isColumnValuePresent(4))
                {
                    setType((Integer)entityRow.get(4));
                }

                if(entityRow.isColumnValuePresent(5))
                {
                    setHosting((Integer)entityRow.get(5));
                }

                if(entityRow.isColumnValuePresent(6))
                {
                    setIndexFile((String)entityRow.get(6));
                }

            }
        }
    }

    /**
     * Resolves zcAccountId to the ZC_Account held by the owning data set, then stores it and
     * registers the link in the data set's relation index under ZC_ACCOUNT_ID.
     */
    @Override
    public void updateRelations()
    {
        ZC_Account zcAccountIdWidgetFkEntity=null;

        // A null zcAccountId skips the lookup entirely, and the account bean set earlier, if any,
        // stays in place.
        if(zcAccountId!=null)
        {

            // If ZC_ACCOUNT_ID is the account table's key, a direct key lookup is used; otherwise
            // the data set is searched with an equality predicate on that column.
            if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
            {
                EntityKey zcAccountIdWidgetFkKey=new com.zoho.creator.entitymodel.EntityKey(zcAccountId);

                zcAccountIdWidgetFkEntity=(ZC_Account)parentDataSet.getEntity("ZC_Account",zcAccountIdWidgetFkKey);
            }
            else
            {

                BeanPredicate zcAccountIdWidgetFkPredicate=ZC_Account.zcAccountIdEqual(zcAccountId);

                zcAccountIdWidgetFkEntity=(ZC_Account)parentDataSet.getEntity(zcAccountIdWidgetFkPredicate);
            }
        }

        // When no account is found nothing is stored or indexed, so a stale bean from an earlier
        // call is not cleared.
        if(zcAccountIdWidgetFkEntity!=null)
        {
            setZcAccountIdBean(zcAccountIdWidgetFkEntity);

            parentDataSet.updateRelationIndex(zcAccountIdWidgetFkEntity,this,"ZC_ACCOUNT_ID");
        }
    }

    /**
     * Tests one column against passedValue using a condition code: 0 equal, 1 not equal, 4 greater
     * or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, and for the string columns
     * also 10 starts with, 11 ends with, 12 contains, 13 does not contain.
     */
    @Override
    public boolean evaluate(String columnName,Object passedValue,int condition)
    {
        // The ordering cases cast passedValue to the column's type and the in and not-in cases to
        // Collection, so a mismatched value throws ClassCastException rather than returning false.
        if("WIDGET_ID".equals(columnName))
        {
            switch(condition)
            {
            case 0 : return BeanPredicateUtil.equal(getWidgetId(),passedValue);
            case 1 : return BeanPredicateUtil.notEqual(getWidgetId(),passedValue);
            case 4 : return BeanPredicateUtil.greaterThanOrEqual(getWidgetId(),(Long)passedValue);
            case 5 : return BeanPredicateUtil.greaterThan(getWidgetId(),(Long)passedValue);
            case 6 : return BeanPredicateUtil.lessThanOrEqual(getWidgetId(),(Long)passedValue);
            case 7 : return BeanPredicateUtil.lessThan(getWidgetId(),(Long)passedValue);
            case 8 : return BeanPredicateUtil.in(getWidgetId(),(Collection)passedValue);
            case 9 : return BeanPredicateUtil.notIn(getWidgetId(),(Collection)passedValue);

            }
        }
        else if("ZC_ACCOUNT_ID".equals(columnName))
        {
            switch(condition)
            {
            case 0 : return BeanPredicateUtil.equal(getZcAccountId(),passedValue);
            case 1 : return BeanPredicateUtil.notEqual(getZcAccountId(),passedValue);
            case 4 : return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long)passedValue);
            case 5 : return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long)passedValue);
            case 6 : return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long)passedValue);
            case 7 : return BeanPredicateUtil.lessThan(getZcAccountId(),(Long)passedValue);
            case 8 : return BeanPredicateUtil.in(getZcAccountId(),(Collection)passedValue);
            case 9 : return BeanPredicateUtil.notIn(getZcAccountId(),(Collection)passedValue);

            }
        }
        else if("DISPLAY_NAME".equals(columnName))
        {
            switch(condition)
            {
            case 0 : return BeanPredicateUtil.equal(getDisplayName(),passedValue);
            case 1 : return BeanPredicateUtil.notEqual(getDisplayName(),passedValue);
            case 4 : return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(),(String)passedValue);
            case 5 : return BeanPredicateUtil.greaterThan(getDisplayName(),(String)passedValue);
            case 6 : return BeanPredicateUtil.lessThanOrEqual(getDisplayName(),(String)passedValue);
            case 7 : return BeanPredicateUtil.lessThan(getDisplayName(),(String)passedValue);
            case 8 : return BeanPredicateUtil.in(getDisplayName(),(Collection)passedValue);
            case 9 : return BeanPredicateUtil.notIn(getDisplayName(),(Collection)passedValue);
            case 10 : return BeanPredicateUtil.startsWith(getDisplayName(),(String)passedValue);
            case 11 : return BeanPredicateUtil.endsWith(getDisplayName(),(String)passedValue);
            case 12 : return BeanPredicateUtil.contains(getDisplayName(),(String)passedValue);
            case 13 : return BeanPredicateUtil.notContains(getDisplayName(),(String)passedValue);

            }
        }
        else if("LINK_NAME".equals(columnName))
        {
            switch(condition)
            {
            case 0 : return BeanPredicateUtil.equal(getLinkName(),passedValue);
            case 1 : return BeanPredicateUtil.notEqual(getLinkName(),passedValue);
            case 4 : return BeanPredicateUtil.greaterThanOrEqual(getLinkName(),(String)passedValue);
            case 5 : return BeanPredicateUtil.greaterThan(getLinkName(),(String)passedValue);
            case 6 : return BeanPredicateUtil.lessThanOrEqual(getLinkName(),(String)passedValue);
            case 7 : return BeanPredicateUtil.lessThan(getLinkName(),(String)passedValue);
            case 8 : return BeanPredicateUtil.in(getLinkName(),(Collection)passedValue);
            case 9 : return BeanPredicateUtil.notIn(getLinkName(),(Collection)passedValue);
            case 10 : return BeanPredicateUtil.startsWith(getLinkName(),(String)passedValue);
            case 11 : return BeanPredicateUtil.endsWith(getLinkName(),(String)passedValue);
            case 12 : return BeanPredicateUtil.contains(getLinkName(),(String)passedValue);
            case 13 : return BeanPredicateUtil.notContains(getLinkName(),(String)passedValue);

            }
        }
        else if("TYPE".equals(columnName))
        {
            // Numeric columns have no cases 10 to 13; such codes, codes 2 and 3, and unknown
            // column names all fall through to return false.
            switch(condition)
            {
            case 0 : return BeanPredicateUtil.equal(getType(),passedValue);
            case 1 : return BeanPredicateUtil.notEqual(getType(),passedValue);
            case 4 : return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer)passedValue);
            case 5 : return BeanPredicateUtil.greaterThan(getType(),(Integer)passedValue);
            case 6 : return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer)passedValue);
            case 7 : return BeanPredicateUtil.lessThan(getType(),(Integer)passedValue);
            case 8 : return BeanPredicateUtil.in(getType(),(Collection)passedValue);
            case 9 : return BeanPredicateUtil.notIn(getType(),(Collection)passedValue);

            }
        }
        else if("HOSTING".equals(columnName))
        {
            switch(condition)
            {
            case 0 : return BeanPredicateUtil.equal(getHosting(),passedValue);
            case 1 : return BeanPredicateUtil.notEqual(getHosting(),passedValue);
            case 4 : return BeanPredicateUtil.greaterThanOrEqual(getHosting(),(Integer)passedValue);
            case 5 : return BeanPredicateUtil.greaterThan(getHosting(),(Integer)passedValue);
            case 6 : return BeanPredicateUtil.lessThanOrEqual(getHosting(),(Integer)passedValue);
            case 7 : return BeanPredicateUtil.lessThan(getHosting(),(Integer)passedValue);
            case 8 : return BeanPredicateUtil.in(getHosting(),(Collection)passedValue);
            case 9 : return BeanPredicateUtil.notIn(getHosting(),(Collection)passedValue);

            }
        }
        else if("INDEX_FILE".equals(columnName))
        {
            switch(condition)
            {
            case 0 : return BeanPredicateUtil.equal(getIndexFile(),passedValue);
            case 1 : return BeanPredicateUtil.notEqual(getIndexFile(),passedValue);
            case 4 : return BeanPredicateUtil.greaterThanOrEqual(getIndexFile(),(String)passedValue);
            case 5 : return BeanPredicateUtil.greaterThan(getIndexFile(),(String)passedValue);
            case 6 : return BeanPredicateUtil.lessThanOrEqual(getIndexFile(),(String)passedValue);
            case 7 : return BeanPredicateUtil.lessThan(getIndexFile(),(String)passedValue);
            case 8 : return BeanPredicateUtil.in(getIndexFile(),(Collection)passedValue);
            case 9 : return BeanPredicateUtil.notIn(getIndexFile(),(Collection)passedValue);
            case 10 : return BeanPredicateUtil.startsWith(getIndexFile(),(String)passedValue);
            case 11 : return BeanPredicateUtil.endsWith(getIndexFile(),(String)passedValue);
            case 12 : return BeanPredicateUtil.contains(getIndexFile(),(String)passedValue);
            case 13 : return BeanPredicateUtil.notContains(getIndexFile(),(String)passedValue);

            }
        }

        // Reached for an unknown column or a condition code the column's switch does not list.
        return false;

    }

    /**
     * Two widgets are equal when their widgetIds are equal or both null; every other column, the
     * account bean and the data set are ignored.
     */
    @Override
    public boolean equals(Object object)
    {
        if(object==null)
        {
            return false;
        }
        if(this==object)
        {
            return true;
        }
        if(!(object instanceof Widget))
        {
            return false;
        }

        Widget entity=(Widget)object;

        // True when both ids are null or both are non-null; a null id on one side only makes the
        // widgets unequal.
        boolean widgetIdFlag=((entity.getWidgetId()==null) && (this.widgetId==null))?true:((entity.getWidgetId()!=null) && (this.widgetId!=null));
        if(widgetIdFlag)
        {
            if(entity.getWidgetId()!=null)
            {
                if(!(entity.getWidgetId().equals(this.widgetId)))
                {
                    return false;
                }
            }
        }
        else
        {
            return false;
        }

        return true;
    }


    /**
     * Adds widgetId's hash to the starting -1, so widgetId 5L gives 5 - 1 = 4; with a null id the
     * result stays -1, which keeps two null-id widgets, equal under equals, hashing alike.
     */
    @Override
    public int hashCode()
    {
        // -1 marks a hash that has not been computed yet
        if(this.hashCode==-1 && widgetId!=null)
        {
            this.hashCode += widgetId.hashCode();
        }
        return this.hashCode;
    }

    /**
     * Prints the table name and each column in declaration order, e.g.
     * Widget={WIDGET_ID=5,ZC_ACCOUNT_ID=null,...,INDEX_FILE=idx}, with nulls printed as null.
     */
    @Override
    public String toString()
    {
        final String comma=",";
        final String equals="=";

        StringBuilder stringBuilder=new StringBuilder();
        stringBuilder.append(getTableNameInDataBase());
        stringBuilder.append(equals);
        stringBuilder.append("{");
        stringBuilder.append("WIDGET_ID");
        stringBuilder.append(equals);
        stringBuilder.append(getWidgetId());
        stringBuilder.append(comma);
        stringBuilder.append("ZC_ACCOUNT_ID");
        stringBuilder.append(equals);
        stringBuilder.append(getZcAccountId());
        stringBuilder.append(comma);
        stringBuilder.append("DISPLAY_NAME");
        stringBuilder.append(equals);
        stringBuilder.append(getDisplayName());
        stringBuilder.append(comma);
        stringBuilder.append("LINK_NAME");
        stringBuilder.append(equals);
        stringBuilder.append(getLinkName());
        stringBuilder.append(comma);
        stringBuilder.append("TYPE");
        stringBuilder.append(equals);
        stringBuilder.append(getType());
        stringBuilder.append(comma);
        stringBuilder.append("HOSTING");
        stringBuilder.append(equals);
        stringBuilder.append(getHosting());
        stringBuilder.append(comma);
        stringBuilder.append("INDEX_FILE");
        stringBuilder.append(equals);
        stringBuilder.append(getIndexFile());

        stringBuilder.append("}");

        return stringBuilder.toString();

    }

    /**
     * Writes each of the seven fields in fixed order as one flag byte, 'p' for null or 's'
     * followed by the value; readExternal must read in exactly this order and format.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        boolean widgetIdFlag=(this.widgetId==null)?true:false;
        if(widgetIdFlag)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.widgetId);
        }

        boolean zcAccountIdFlag=(this.zcAccountId==null)?true:false;
        if(zcAccountIdFlag)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.zcAccountId);
        }

        boolean displayNameFlag=(this.displayName==null)?true:false;
        if(displayNameFlag)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // writeUTF fails with UTFDataFormatException when the encoded string exceeds 65535
            // bytes, so very long names cannot be written this way.
            out.writeUTF(this.displayName);
        }

        boolean linkNameFlag=(this.linkName==null)?true:false;
        if(linkNameFlag)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeUTF(this.linkName);
        }

        boolean typeFlag=(this.type==null)?true:false;
        if(typeFlag)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeInt(this.type);
        }

        boolean hostingFlag=(this.hosting==null)?true:false;
        if(hostingFlag)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeInt(this.hosting);
        }

        boolean indexFileFlag=(this.indexFile==null)?true:false;
        if(indexFileFlag)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeUTF(this.indexFile);
        }
    }


    /**
     * Reads the fields in the order writeExternal wrote them; any flag other than 'p' is taken to
     * mean a value follows, and fields flagged 'p' keep their current value, null on a freshly
     * built instance.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
    {
        byte widgetIdFlag=in.readByte();
        if(widgetIdFlag!='p')
        {
            this.widgetId=in.readLong();
        }

        byte zcAccountIdFlag=in.readByte();
        if(zcAccountIdFlag!='p')
        {
            this.zcAccountId=in.readLong();
        }

        byte displayNameFlag=in.readByte();
        if(displayNameFlag!='p')
        {
            this.displayName=in.readUTF();
        }

        byte linkNameFlag=in.readByte();
        if(linkNameFlag!='p')
        {
            this.linkName=in.readUTF();
        }

        byte typeFlag=in.readByte();
        if(typeFlag!='p')
        {
            this.type=in.readInt();
        }

        byte hostingFlag=in.readByte();
        if(hostingFlag!='p')
        {
            this.hosting=in.readInt();
        }

        byte indexFileFlag=in.readByte();
        if(indexFileFlag!='p')
        {
            this.indexFile=in.readUTF();
        }
    }

    /**
     * Equality predicate on WIDGET_ID; like every factory below it pairs the table, column and
     * value with the condition code that evaluate uses for the same comparison.
     */
    public static BeanPredicate widgetIdEqual(Long value)
    {
        return new BeanPredicate("Widget","WIDGET_ID",value,0);
    }

    public static BeanPredicate widgetIdGreaterThanOrEqual(Long value)
    {
        return new BeanPredicate("Widget","WIDGET_ID",value,4);
    }

    public static BeanPredicate widgetIdGreaterThan(Long value)
    {
        return new BeanPredicate("Widget","WIDGET_ID",value,5);
    }

    /**
     * The list is passed as the value with code 8, matching evaluate's in case, which casts it to
     * a Collection.
     */
    public static BeanPredicate widgetIdIn(List<Long> value)
    {
        return new BeanPredicate("Widget","WIDGET_ID",value,8);
    }

    public static BeanPredicate widgetIdLessThanOrEqual(Long value)
    {
        return new BeanPredicate("Widget","WIDGET_ID",value,6);
    }

    public static BeanPredicate widgetIdLessThan(Long value)
    {
        return new BeanPredicate("Widget","WIDGET_ID",value,7);
    }

    public static BeanPredicate widgetIdNotEqual(Long value)
    {
        return new BeanPredicate("Widget","WIDGET_ID",value,1);
    }

    public static BeanPredicate widgetIdNotIn(List<Long> value)
    {
        return new BeanPredicate("Widget","WIDGET_ID",value,9);
    }

    /**
     * Predicate factories for ZC_ACCOUNT_ID, with the same codes as the widgetId ones;
     * updateRelations uses the account table's own zcAccountIdEqual, not this one.
     */
    public static BeanPredicate zcAccountIdEqual(Long value)
    {
        return new BeanPredicate("Widget","ZC_ACCOUNT_ID",value,0);
    }

    public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long value)
    {
        return new BeanPredicate("Widget","ZC_ACCOUNT_ID",value,4);
    }

    public static BeanPredicate zcAccountIdGreaterThan(Long value)
    {
        return new BeanPredicate("Widget","ZC_ACCOUNT_ID",value,5);
    }

    public static BeanPredicate zcAccountIdIn(List<Long> value)
    {
        return new BeanPredicate("Widget","ZC_ACCOUNT_ID",value,8);
    }

    public static BeanPredicate zcAccountIdLessThanOrEqual(Long value)
    {
        return new BeanPredicate("Widget","ZC_ACCOUNT_ID",value,6);
    }

    public static BeanPredicate zcAccountIdLessThan(Long value)
    {
        return new BeanPredicate("Widget","ZC_ACCOUNT_ID",value,7);
    }

    public static BeanPredicate zcAccountIdNotEqual(Long value)
    {
        return new BeanPredicate("Widget","ZC_ACCOUNT_ID",value,1);
    }

    public static BeanPredicate zcAccountIdNotIn(List<Long> value)
    {
        return new BeanPredicate("Widget","ZC_ACCOUNT_ID",value,9);
    }

    /**
     * String columns add substring codes 10 to 13, which evaluate supports only for DISPLAY_NAME,
     * LINK_NAME and INDEX_FILE.
     */
    public static BeanPredicate displayNameContains(String value)
    {
        return new BeanPredicate("Widget","DISPLAY_NAME",value,12);
    }

    public static BeanPredicate displayNameEndsWith(String value)
    {
        return new BeanPredicate("Widget","DISPLAY_NAME",value,11);
    }

    public static BeanPredicate displayNameNotContains(String value)
    {
        return new BeanPredicate("Widget","DISPLAY_NAME",value,13);
    }

    public static BeanPredicate displayNameStartsWith(String value)
    {
        return new BeanPredicate("Widget","DISPLAY_NAME",value,10);
    }

    public static BeanPredicate displayNameEqual(String value)
    {
        return new BeanPredicate("Widget","DISPLAY_NAME",value,0);
    }

    public static BeanPredicate displayNameIn(List<String> value)
    {
        return new BeanPredicate("Widget","DISPLAY_NAME",value,8);
    }

    public static BeanPredicate displayNameNotEqual(String value)
    {
        return new BeanPredicate("Widget","DISPLAY_NAME",value,1);
    }

    public static BeanPredicate displayNameNotIn(List<String> value)
    {
        return new BeanPredicate("Widget","DISPLAY_NAME",value,9);
    }

    public static BeanPredicate linkNameContains(String value)
    {
        return new BeanPredicate("Widget","LINK_NAME",value,12);
    }

    public static BeanPredicate linkNameEndsWith(String value)
    {
        return new BeanPredicate("Widget","LINK_NAME",value,11);
    }

    public static BeanPredicate linkNameNotContains(String value)
    {
        return new BeanPredicate("Widget","LINK_NAME",value,13);
    }

    public static BeanPredicate linkNameStartsWith(String value)
    {
        return new BeanPredicate("Widget","LINK_NAME",value,10);
    }

    public static BeanPredicate linkNameEqual(String value)
    {
        return new BeanPredicate("Widget","LINK_NAME",value,0);
    }

    public static BeanPredicate linkNameIn(List<String> value)
    {
        return new BeanPredicate("Widget","LINK_NAME",value,8);
    }

    public static BeanPredicate linkNameNotEqual(String value)
    {
        return new BeanPredicate("Widget","LINK_NAME",value,1);
    }

    public static BeanPredicate linkNameNotIn(List<String> value)
    {
        return new BeanPredicate("Widget","LINK_NAME",value,9);
    }

    /**
     * TYPE factories take Integer values, matching the Integer casts in evaluate's TYPE branch.
     */
    public static BeanPredicate typeEqual(Integer value)
    {
        return new BeanPredicate("Widget","TYPE",value,0);
    }

    public static BeanPredicate typeGreaterThanOrEqual(Integer value)
    {
        return new BeanPredicate("Widget","TYPE",value,4);
    }

    public static BeanPredicate typeGreaterThan(Integer value)
    {
        return new BeanPredicate("Widget","TYPE",value,5);
    }

    public static BeanPredicate typeIn(List<Integer> value)
    {
        return new BeanPredicate("Widget","TYPE",value,8);
    }

    public static BeanPredicate typeLessThanOrEqual(Integer value)
    {
        return new BeanPredicate("Widget","TYPE",value,6);
    }

    public static BeanPredicate typeLessThan(Integer value)
    {
        return new BeanPredicate("Widget","TYPE",value,7);
    }

    public static BeanPredicate typeNotEqual(Integer value)
    {
        return new BeanPredicate("Widget","TYPE",value,1);
    }

    public static BeanPredicate typeNotIn(List<Integer> value)
    {
        return new BeanPredicate("Widget","TYPE",value,9);
    }

    /**
     * HOSTING factories mirror the TYPE ones, using the same condition codes and Integer values.
     */
    public static BeanPredicate hostingEqual(Integer value)
    {
        return new BeanPredicate("Widget","HOSTING",value,0);
    }

    public static BeanPredicate hostingGreaterThanOrEqual(Integer value)
    {
        return new BeanPredicate("Widget","HOSTING",value,4);
    }

    public static BeanPredicate hostingGreaterThan(Integer value)
    {
        return new BeanPredicate("Widget","HOSTING",value,5);
    }

    public static BeanPredicate hostingIn(List<Integer> value)
    {
        return new BeanPredicate("Widget","HOSTING",value,8);
    }

    public static BeanPredicate hostingLessThanOrEqual(Integer value)
    {
        return new BeanPredicate("Widget","HOSTING",value,6);
    }

    public static BeanPredicate hostingLessThan(Integer value)
    {
        return new BeanPredicate("Widget","HOSTING",value,7);
    }

    public static BeanPredicate hostingNotEqual(Integer value)
    {
        return new BeanPredicate("Widget","HOSTING",value,1);
    }

    public static BeanPredicate hostingNotIn(List<Integer> value)
    {
        return new BeanPredicate("Widget","HOSTING",value,9);
    }

    /**
     * INDEX_FILE factories cover the full set of string codes, the same set as DISPLAY_NAME and
     * LINK_NAME.
     */
    public static BeanPredicate indexFileContains(String value)
    {
        return new BeanPredicate("Widget","INDEX_FILE",value,12);
    }

    public static BeanPredicate indexFileEndsWith(String value)
    {
        return new BeanPredicate("Widget","INDEX_FILE",value,11);
    }

    public static BeanPredicate indexFileNotContains(String value)
    {
        return new BeanPredicate("Widget","INDEX_FILE",value,13);
    }

    public static BeanPredicate indexFileStartsWith(String value)
    {
        return new BeanPredicate("Widget","INDEX_FILE",value,10);
    }

    public static BeanPredicate indexFileEqual(String value)
    {
        return new BeanPredicate("Widget","INDEX_FILE",value,0);
    }

    public static BeanPredicate indexFileIn(List<String> value)
    {
        return new BeanPredicate("Widget","INDEX_FILE",value,8);
    }

    public static BeanPredicate indexFileNotEqual(String value)
    {
        return new BeanPredicate("Widget","INDEX_FILE",value,1);
    }

    public static BeanPredicate indexFileNotIn(List<String> value)
    {
        return new BeanPredicate("Widget","INDEX_FILE",value,9);
    }

    /**
     * Joins ZC_Account as the base table to Widget as the referencing table on ZC_ACCOUNT_ID on
     * both sides, with the join type passed through unchanged.
     */
    public static Join getZcAccountIdJoin(int joinType)
    {
        Join join;

        String[] baseTabColumns = new String[] {"ZC_ACCOUNT_ID"};
        String[] refTabColumns = new String[] {"ZC_ACCOUNT_ID"};

        join=new Join("ZC_Account","Widget",baseTabColumns,refTabColumns,joinType);

        return join;
    }

    /**
     * Same join with Widget as the base table and ZC_Account as the referenced one; the column
     * arrays are swapped to follow the tables, which has no effect here since both name
     * ZC_ACCOUNT_ID.
     */
    public static Join getReversedZcAccountIdJoin(int joinType)
    {
        Join join;

        String[] baseTabColumns = new String[] {"ZC_ACCOUNT_ID"};
        String[] refTabColumns = new String[] {"ZC_ACCOUNT_ID"};

        join=new Join("Widget","ZC_Account",refTabColumns,baseTabColumns,joinType);

        return join;
    }

    /**
     * Aliased form: a null or empty alias leaves that table unaliased, so (type, null, "w")
     * aliases only Widget as w.
     */
    public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        Join join;
        Table baseTab;
        Table refTab;

        String[] baseTabColumns = new String[] {"ZC_ACCOUNT_ID"};
        String[] refTabColumns = new String[] {"ZC_ACCOUNT_ID"};
        if((baseTableAlias==null)||(baseTableAlias.isEmpty()))
        {
            baseTab=new Table("ZC_Account");
        }
        else
        {
            baseTab=new Table("ZC_Account",baseTableAlias);
        }

        if((refTableAlias==null)||(refTableAlias.isEmpty()))
        {
            refTab=new Table("Widget");
        }
        else
        {
            refTab=new Table("Widget",refTableAlias);
        }
        join=new Join(baseTab,refTab,baseTabColumns,refTabColumns,joinType);
        return join;
    }

    /**
     * Aliased form of the reversed join, with Widget as base and ZC_Account as reference; each
     * alias is applied only when non-null and non-empty.
     */
    public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        Join join;
        Table baseTab;
        Table refTab;

        String[] baseTabColumns = new String[] {"ZC_ACCOUNT_ID"};
        String[] refTabColumns = new String[] {"ZC_ACCOUNT_ID"};
        if((baseTableAlias==null)||(baseTableAlias.isEmpty()))
        {
            baseTab=new Table("Widget");
        }
        else
        {
            baseTab=new Table("Widget",baseTableAlias);
        }

        if((refTableAlias==null)||(refTableAlias.isEmpty()))
        {
            refTab=new Table("ZC_Account");
        }
        else
        {
            refTab=new Table("ZC_Account",refTableAlias);
        }
        join=new Join(baseTab,refTab,refTabColumns,baseTabColumns,joinType);
        return join;
    }

	/**
	 * Key type for Widget rows that passes any number of key values straight to EntityKey.
	 */
	public static class WidgetEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public WidgetEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
