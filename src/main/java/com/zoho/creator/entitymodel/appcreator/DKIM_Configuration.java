/*
 * Maps one record of the DKIM_Configuration table, keyed by DOMAIN_ID, to an in-memory entity held
 * by an EntityDataSet. Values come in through update from a persistence Row or a positional
 * EntityRow, through the setters or through readExternal, and go out through get, toString,
 * writeExternal and the primary-key Row and Criteria builders. Identity rests on domainId alone:
 * equals, hashCode, the nested key class and getPKPredicate all look only at that column. After
 * loading, updateRelations resolves ZC_ACCOUNT_ID to a ZC_Account entity in the same dataset. The
 * static factories build BeanPredicates with integer operator codes that evaluate interprets
 * against the fields, and the Join builders link this table to ZC_Account.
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

/**
 * Each instance holds the five column values of one record plus an optional resolved ZC_Account,
 * and that resolved account is left out of copying and serialization.
 */
public class DKIM_Configuration implements Entity, Externalizable 
{
    /**
     * Java serialization writes this value into the class descriptor and rejects a stream whose
     * recorded value differs, so changing it makes streams written earlier unreadable.
     */
    static final long serialVersionUID = 822280694L;
    
    /**
     * Cached result of hashCode(); -1 means not yet computed, and every constructor starts from
     * that value.
     */
    private int  hashCode = -1;

    /**
     * Dataset that updateRelations searches for the related ZC_Account; after the no-argument
     * constructor it stays null until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;
    
    /**
     * Externalizable creates instances through this public no-argument constructor and then fills
     * them with readExternal, so it must stay public and take no arguments.
     */
    public DKIM_Configuration()
    {
        
        super();
        hashCode = -1;
        
    }

    /**
     * Creates an empty entity bound to the given dataset; every column value stays null until
     * update or the setters fill it.
     */
    public DKIM_Configuration(EntityDataSet dataSet)
    {
        
        super();
        this.parentDataSet = dataSet;
        hashCode = -1;
        
    }

    /**
     * Copies the five column values into a new entity bound to dataSet; the resolved ZC_Account
     * bean is not carried over, so updateRelations must run again against the new dataset, and the
     * hash is recomputed on first use.
     */
    public DKIM_Configuration(EntityDataSet dataSet, com.zoho.creator.entitymodel.appcreator.DKIM_Configuration DKIM_Configuration)
    {
        
        super();
        this.parentDataSet = dataSet;
        hashCode = -1;
        
        this.domainId = DKIM_Configuration.getDomainId();
        this.zcAccountId = DKIM_Configuration.getZcAccountId();
        this.domainName = DKIM_Configuration.getDomainName();
        this.status = DKIM_Configuration.getStatus();
        this.configurationDetails = DKIM_Configuration.getConfigurationDetails();
        
    }
    
    /**
     * Key built from domainId alone, matching the single entry in pkColumns, so dataset lookups
     * can compare and hash keys without holding the entity.
     */
    public static class DKIMConfigurationEntityKey implements Entity.EntityKey
    {
        
        private final long domainId;
    
        private final int hashCode;
    
        /**
         * The hash is fixed here because domainId is final; Long.hashCode XORs the upper and lower
         * 32 bits, so a domainId of 5 hashes to 5.
         */
        public DKIMConfigurationEntityKey(long domainId)
        {
            
            this.domainId = domainId;
            this.hashCode = Long.hashCode(domainId);
            
        }
            
        /**
         * Two keys are equal only when both are exactly this class and hold the same domainId;
         * getClass is compared rather than instanceof, so a subclass key never equals one of this
         * class.
         */
        public boolean equals(Object object)
        {
            
            if(this == object)
            {
                return true;
            }
            
            if(object == null || getClass() != object.getClass())
            {
                return false;
            }
            
            DKIMConfigurationEntityKey passedEntityKey = (DKIMConfigurationEntityKey)object;
            
            if(this.domainId != passedEntityKey.domainId)
            {
                return false;
            }
        
            return true;
        }
        
        public int hashCode()
        {
            
            return this.hashCode;
            
        }
        
        /**
         * Shows the key as its domainId in brackets, for example [5].
         */
        public String toString()
        {
            
            return "["+this.domainId+"]";
            
        }
        
    }

    public Entity getCopy(EntityDataSet dataSet)
    {
        return new DKIM_Configuration(dataSet, this);
    }

    /**
     * This name is what both update methods compare the incoming row's table name against, and it
     * heads the Row from getRowWithPK and the text from toString.
     */
    public String getTableNameInDataBase()
    {
        return "DKIM_Configuration";
    }

    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }
    
    /**
     * Rebinding does not clear the ZC_Account bean resolved from the old dataset; it changes only
     * after updateRelations runs again.
     */
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    public EntityKey getPrimaryKey()
    {
        // The key constructor takes a primitive long, so domainId is unboxed here and must be set
        // first; a null domainId throws NullPointerException.
        return new DKIMConfigurationEntityKey(this.domainId);
    }

    /**
     * Builds a persistence Row that carries only the DOMAIN_ID column, enough to identify the
     * record; the other columns are not set on it.
     */
    public Row getRowWithPK()
    {
        
        Row row = new Row(getTableNameInDataBase());
    
        row.set("DOMAIN_ID", this.domainId);
        return row;
        
    }

    public Criteria getPrimaryKeyCriteria()
    {
        
        Criteria pkCriteria = null;
    
            Column DOMAIN_ID = new Column("DKIM_Configuration", "DOMAIN_ID");
            // Uses the code 0, the same number domainIdEqual passes to BeanPredicate, with this
            // entity's current domainId as the value to match.
            pkCriteria = new Criteria(DOMAIN_ID, this.domainId, 0);
    
        return pkCriteria;
        
    }

    /**
     * Primary key column names; its single entry is the column used by the nested key,
     * getRowWithPK and getPrimaryKeyCriteria.
     */
    private static String[] pkColumns = { "DOMAIN_ID" }; 

    /**
     * Returns the static array itself, so a caller that writes into it also changes what
     * isPrimaryKey accepts.
     */
    public static String[] getPKColumnDetails()
    {
        
        return pkColumns;
        
    }

    /**
     * True when every given name is a primary key column: ("DOMAIN_ID") gives true, ("DOMAIN_ID",
     * "STATUS") gives false, and with no arguments the loop never runs and the result is true.
     * updateRelations relies on the ZC_Account form of this check to pick key lookup or predicate
     * lookup.
     */
    public static boolean isPrimaryKey(String... columnNames)
    {
        
        for(int index = 0; index < columnNames.length; index++)
        {
            if(!ArrayUtils.contains(pkColumns, columnNames[index]))
            {
                return false;
            }
        }
        
        return true;
        
    }

    /**
     * Maps a column name to its current value by exact, case-sensitive match, for callers that
     * know only the column name.
     */
    public Object get(String columnName)
    {
        
        if("DOMAIN_ID".equals(columnName))
        {
            return this.getDomainId();
        }
    
        if("ZC_ACCOUNT_ID".equals(columnName))
        {
            return this.getZcAccountId();
        }
    
        if("DOMAIN_NAME".equals(columnName))
        {
            return this.getDomainName();
        }
    
        if("STATUS".equals(columnName))
        {
            return this.getStatus();
        }
    
        if("CONFIGURATION_DETAILS".equals(columnName))
        {
            return this.getConfigurationDetails();
        }
    
        // An unknown name also gives null, so a null result does not tell an unset value from a
        // misspelled column.
        return null;
        
    }

    /**
     * Column values, each null until set; their order here, DOMAIN_ID through
     * CONFIGURATION_DETAILS, is the index order 0 to 4 read by update(EntityRow) and the order
     * writeExternal writes.
     */
    private Long  domainId ;
    private Long  zcAccountId ;
    private String  domainName ;
    private Integer  status ;
    private String  configurationDetails ;

    /**
     * Related ZC_Account filled by updateRelations; setZcAccountId does not touch it, so the two
     * can differ until updateRelations runs again.
     */
    private ZC_Account zcAccountIdBean;

    public void setDomainId(Long domainId)
    {
        this.domainId = domainId;
    }
    
    public Long getDomainId()
    {
        return this.domainId;
    }
    
    public void setZcAccountId(Long zcAccountId)
    {
        this.zcAccountId = zcAccountId;
    }
    
    public Long getZcAccountId()
    {
        return this.zcAccountId;
    }
    
    public void setDomainName(String domainName)
    {
        this.domainName = domainName;
    }
    
    public String getDomainName()
    {
        return this.domainName;
    }
    
    public void setStatus(Integer status)
    {
        this.status = status;
    }
    
    public Integer getStatus()
    {
        return this.status;
    }
    
    public void setConfigurationDetails(String configurationDetails)
    {
        this.configurationDetails = configurationDetails;
    }
    
    public String getConfigurationDetails()
    {
        return this.configurationDetails;
    }

    public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
    {
        this.zcAccountIdBean = zcAccountIdBean;
    }
    
    public ZC_Account getZcAccountIdBean()
    {
        
        return this.zcAccountIdBean;
        
    }
    public static Predicate getPKPredicate(Long domainId)
    {
        
        Predicate pkPredicate = null;
    
        // The single equality predicate is wrapped in an all-of predicate, which is true only when
        // every member is true; with one member it gives the same answer as that member.
        Predicate domainIdPK = domainIdEqual(domainId);
    
        pkPredicate = PredicateUtils.allPredicate(new Predicate[] { domainIdPK });
    
        return pkPredicate;
        
    }

    /**
     * A null row leaves the entity unchanged, and a row from another table throws
     * IllegalArgumentException before any field is written.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        if(row == null)
        {
            return;
        }
        
        String tableName = row.getOriginalTableName();
        if(!tableName.equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        
        // Each value is cast to its field's type, so a column holding another type throws
        // ClassCastException, and the fields set before that point keep their new values.
        setDomainId((Long)row.get("DOMAIN_ID"));
        setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
        setDomainName((String)row.get("DOMAIN_NAME"));
        setStatus((Integer)row.get("STATUS"));
        setConfigurationDetails((String)row.get("CONFIGURATION_DETAILS"));
        
    }

    /**
     * Reads a positional row whose indexes 0 to 4 stand for DOMAIN_ID, ZC_ACCOUNT_ID, DOMAIN_NAME,
     * STATUS and CONFIGURATION_DETAILS; a null row is ignored and another table name throws
     * IllegalArgumentException.
     */
    public void update(EntityRow row) throws SQLException
    {
        if(row == null)
        {
            return;
        }
        
        String tableName = row.getTableName();
        if(!tableName.equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        
        // When the row carries every column, all five fields are overwritten and the per-column
        // checks below are skipped.
        if(row.allColumnValuesPresent())
        {
            setDomainId((Long)row.get(0));
            setZcAccountId((Long)row.get(1));
            setDomainName((String)row.get(2));
            setStatus((Integer)row.get(3));
            setConfigurationDetails((String)row.get(4));
            return;
        }
        
        // For a partial row only the columns marked present are copied and the rest keep their
        // values; a row carrying only index 3, for example, changes status alone.
        if(row.isColumnValuePresent(0))
        {
            setDomainId((Long)row.get(0));
        }
    
        if(row.isColumnValuePresent(1))
        {
            setZcAccountId((Long)row.get(1));
        }
    
        if(row.isColumnValuePresent(2))
        {
            setDomainName((String)row.get(2));
        }
    
        if(row.isColumnValuePresent(3))
        {
            setStatus((Integer)row.get(3));
        }
    
        if(row.isColumnValuePresent(4))
        {
            setConfigurationDetails((String)row.get(4));
        }
    
        
    }

    /**
     * Resolves zcAccountId to a ZC_Account in the parent dataset and registers the link;
     * parentDataSet must be set whenever zcAccountId is non-null, since getEntity is called on it.
     */
    public void updateRelations()
    {
        ZC_Account zcAccountIdEntity;
        zcAccountIdEntity = null;
        // A null foreign key skips the lookup, and a bean resolved earlier, if any, is left in
        // place.
        if(this.zcAccountId != null)
        {
            // If ZC_ACCOUNT_ID is exactly ZC_Account's primary key, the account is fetched by key;
            // otherwise it is searched for by an equality predicate on that column.
            if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
            {
                com.zoho.creator.entitymodel.appcreator.ZC_Account.ZCAccountEntityKey zcAccountIdPK= new com.zoho.creator.entitymodel.appcreator.ZC_Account.ZCAccountEntityKey(this.zcAccountId);
                zcAccountIdEntity = (ZC_Account)this.parentDataSet.getEntity("ZC_Account", zcAccountIdPK);
            }
            else
            {
                BeanPredicate zcAccountIdPredicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
                zcAccountIdEntity = (ZC_Account)this.parentDataSet.getEntity(zcAccountIdPredicate);
            }
        }
        
        
        // When no account is found, the bean and the relation index are left as they were; on a
        // match the bean is stored and updateRelationIndex gets the account, this entity and the
        // linking column.
        if(zcAccountIdEntity != null)
        {
            setZcAccountIdBean(zcAccountIdEntity);
            this.parentDataSet.updateRelationIndex(zcAccountIdEntity, this, "ZC_ACCOUNT_ID");
        }
        
        
        
    }

    /**
     * Tests one condition against the current field values, using the same column names and
     * operator codes as the static predicate factories; evaluate("STATUS", 2, 5), for example,
     * calls greaterThan with status and 2, the pair statusGreaterThan(2) carries.
     */
    public boolean evaluate(String columnName, Object columnValue, int operator)
    {
        
        if("DOMAIN_ID".equals(columnName))
        {
    
            // Codes 0 and 1 pass the raw value, codes 4 to 7 cast it to the column's type and
            // codes 8 and 9 cast it to a Collection, so a value of the wrong type throws
            // ClassCastException.
            switch(operator)
            {
                case 0 :
                    return BeanPredicateUtil.equal(this.getDomainId(), columnValue);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getDomainId(), columnValue);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getDomainId(), (Long)columnValue);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getDomainId(), (Long)columnValue);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getDomainId(), (Long)columnValue);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getDomainId(), (Long)columnValue);
                case 8 :
                    return BeanPredicateUtil.in(this.getDomainId(), (Collection<Long>)columnValue);
                case 9 :
                    return BeanPredicateUtil.notIn(this.getDomainId(), (Collection<Long>)columnValue);
            }
        }
    
        if("ZC_ACCOUNT_ID".equals(columnName))
        {
    
            switch(operator)
            {
                case 0 :
                    return BeanPredicateUtil.equal(this.getZcAccountId(), columnValue);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getZcAccountId(), columnValue);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(), (Long)columnValue);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getZcAccountId(), (Long)columnValue);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(), (Long)columnValue);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getZcAccountId(), (Long)columnValue);
                case 8 :
                    return BeanPredicateUtil.in(this.getZcAccountId(), (Collection<Long>)columnValue);
                case 9 :
                    return BeanPredicateUtil.notIn(this.getZcAccountId(), (Collection<Long>)columnValue);
            }
        }
    
        if("DOMAIN_NAME".equals(columnName))
        {
    
            // Text columns also take codes 10 to 13, the startsWith, endsWith, contains and
            // notContains tests; numeric columns have no cases for them.
            switch(operator)
            {
                case 0 :
                    return BeanPredicateUtil.equal(this.getDomainName(), columnValue);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getDomainName(), columnValue);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getDomainName(), (String)columnValue);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getDomainName(), (String)columnValue);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getDomainName(), (String)columnValue);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getDomainName(), (String)columnValue);
                case 8 :
                    return BeanPredicateUtil.in(this.getDomainName(), (Collection<String>)columnValue);
                case 9 :
                    return BeanPredicateUtil.notIn(this.getDomainName(), (Collection<String>)columnValue);
                case 10 :
                    return BeanPredicateUtil.startsWith(this.getDomainName(), (String)columnValue);
                case 11 :
                    return BeanPredicateUtil.endsWith(this.getDomainName(), (String)columnValue);
                case 12 :
                    return BeanPredicateUtil.contains(this.getDomainName(), (String)columnValue);
                case 13 :
                    return BeanPredicateUtil.notContains(this.getDomainName(), (String)columnValue);
            }
        }
    
        if("STATUS".equals(columnName))
        {
    
            switch(operator)
            {
                case 0 :
                    return BeanPredicateUtil.equal(this.getStatus(), columnValue);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getStatus(), columnValue);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(), (Integer)columnValue);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getStatus(), (Integer)columnValue);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getStatus(), (Integer)columnValue);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getStatus(), (Integer)columnValue);
                case 8 :
                    return BeanPredicateUtil.in(this.getStatus(), (Collection<Integer>)columnValue);
                case 9 :
                    return BeanPredicateUtil.notIn(this.getStatus(), (Collection<Integer>)columnValue);
            }
        }
    
        if("CONFIGURATION_DETAILS".equals(columnName))
        {
    
            switch(operator)
            {
                case 0 :
                    return BeanPredicateUtil.equal(this.getConfigurationDetails(), columnValue);
                case 1 :
                    return BeanPredicateUtil.notEqual(this.getConfigurationDetails(), columnValue);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(this.getConfigurationDetails(), (String)columnValue);
                case 5 :
                    return BeanPredicateUtil.greaterThan(this.getConfigurationDetails(), (String)columnValue);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(this.getConfigurationDetails(), (String)columnValue);
                case 7 :
                    return BeanPredicateUtil.lessThan(this.getConfigurationDetails(), (String)columnValue);
                case 8 :
                    return BeanPredicateUtil.in(this.getConfigurationDetails(), (Collection<String>)columnValue);
                case 9 :
                    return BeanPredicateUtil.notIn(this.getConfigurationDetails(), (Collection<String>)columnValue);
                case 10 :
                    return BeanPredicateUtil.startsWith(this.getConfigurationDetails(), (String)columnValue);
                case 11 :
                    return BeanPredicateUtil.endsWith(this.getConfigurationDetails(), (String)columnValue);
                case 12 :
                    return BeanPredicateUtil.contains(this.getConfigurationDetails(), (String)columnValue);
                case 13 :
                    return BeanPredicateUtil.notContains(this.getConfigurationDetails(), (String)columnValue);
            }
        }
    
        
        // Reached for an unknown column name and for any code a column's switch lacks, such as 2,
        // 3, or 10 on a numeric column, so these count as no match rather than an error.
        return false;
        
    }

    /**
     * Two entities with the same domainId are equal whatever their other columns hold, matching
     * the nested key and the primary key predicate.
     */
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

        if(!(object instanceof DKIM_Configuration))
        {
            return false;
        }

        DKIM_Configuration passedDKIM_Configuration = (DKIM_Configuration)object;

        // Two null domainIds count as equal, exactly one null makes them unequal, and otherwise
        // Long.equals decides.
        boolean isPassedDomainIdNull    = passedDKIM_Configuration.getDomainId() == null;
        boolean isThisDomainIdNull    = this.domainId == null;
        if(!isPassedDomainIdNull && !isThisDomainIdNull)
        {
            if(!passedDKIM_Configuration.getDomainId().equals(this.domainId))
            {
                return false;
            }
        }
        else if(isPassedDomainIdNull != isThisDomainIdNull)
        {
            return false;
        }
    

        return true;
        
    }

    /**
     * Computes -1 plus the domainId hash on first use and caches it, so domainId 5 gives 4; a null
     * domainId leaves -1, so the check repeats on each call and still returns -1.
     */
    public int hashCode()
    {
        
        if(this.hashCode == -1)
        {
    
            if(this.domainId != null)
            {
                this.hashCode += this.domainId.hashCode();
            }
    
        }
        return this.hashCode;
        
    }

    /**
     * Lists every column as NAME=value in braces after the table name, for example
     * DKIM_Configuration={DOMAIN_ID=5,ZC_ACCOUNT_ID=7,DOMAIN_NAME=null,STATUS=1,CONFIGURATION_DETAILS=null}.
     */
    @SuppressWarnings("rawtypes")
    public String toString()
    {
        
        String equal            = "=";
        String comma            = ",";
        StringBuilder sb        = new StringBuilder();
        
        sb.append(getTableNameInDataBase());            
        sb.append(equal);            
        sb.append("{");
        sb.append("DOMAIN_ID");
        sb.append(equal);
        sb.append(this.getDomainId());
        sb.append(comma);
        sb.append("ZC_ACCOUNT_ID");
        sb.append(equal);
        sb.append(this.getZcAccountId());
        sb.append(comma);
        sb.append("DOMAIN_NAME");
        sb.append(equal);
        sb.append(this.getDomainName());
        sb.append(comma);
        sb.append("STATUS");
        sb.append(equal);
        sb.append(this.getStatus());
        sb.append(comma);
        sb.append("CONFIGURATION_DETAILS");
        sb.append(equal);
        sb.append(this.getConfigurationDetails());

        sb.append("}");
        
        return sb.toString();
        
    }

    /**
     * Writes the five columns in declaration order, each as a marker byte followed by the value
     * only when it is non-null; readExternal must read in exactly this order. The parent dataset,
     * cached hash and resolved bean are not written.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        
        // 112 marks a null field and 115 a present one; a present domainId takes the marker byte
        // plus eight bytes for the long.
        if(this.domainId == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(this.domainId);
        }
    
        if(this.zcAccountId == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(this.zcAccountId);
        }
    
        if(this.domainName == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            // writeUTF writes modified UTF-8 after a two-byte length and throws
            // UTFDataFormatException above 65535 encoded bytes, which bounds both text columns.
            out.writeUTF(this.domainName);
        }
    
        if(this.status == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeInt(this.status);
        }
    
        if(this.configurationDetails == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeUTF(this.configurationDetails);
        }
    
        
    }
    
    /**
     * Reads the layout writeExternal produces; any marker other than 112 means a value follows,
     * and a field whose marker is 112 keeps its current value, which is null on an instance from
     * the no-argument constructor.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        
        if(in.readByte() != 112)
        {
            this.domainId = in.readLong();
        }
    
        if(in.readByte() != 112)
        {
            this.zcAccountId = in.readLong();
        }
    
        if(in.readByte() != 112)
        {
            this.domainName = in.readUTF();
        }
    
        if(in.readByte() != 112)
        {
            this.status = in.readInt();
        }
    
        if(in.readByte() != 112)
        {
            this.configurationDetails = in.readUTF();
        }
    
        
    }

    /**
     * Each factory pairs this table and one column with a value and the operator code evaluate
     * switches on: 0 equal, 1 not equal, 4 to 7 ordering, 8 and 9 membership.
     */
    public static BeanPredicate  domainIdEqual(Long domainId)
    {
        return new BeanPredicate("DKIM_Configuration", "DOMAIN_ID", domainId, 0);
    }

    public static BeanPredicate  domainIdGreaterThanOrEqual(Long domainId)
    {
        return new BeanPredicate("DKIM_Configuration", "DOMAIN_ID", domainId, 4);
    }

    public static BeanPredicate  domainIdGreaterThan(Long domainId)
    {
        return new BeanPredicate("DKIM_Configuration", "DOMAIN_ID", domainId, 5);
    }

    /**
     * The in and notIn forms take a List, which evaluate later casts to a Collection of the
     * column's value type.
     */
    public static BeanPredicate  domainIdIn(List<Long> domainId)
    {
        return new BeanPredicate("DKIM_Configuration", "DOMAIN_ID", domainId, 8);
    }

    public static BeanPredicate domainIdLessThanOrEqual(Long domainId)
    {
        return new BeanPredicate("DKIM_Configuration", "DOMAIN_ID", domainId, 6);
    }

    public static BeanPredicate domainIdLessThan(Long domainId)
    {
        return new BeanPredicate("DKIM_Configuration", "DOMAIN_ID", domainId, 7);
    }

    public static BeanPredicate domainIdNotEqual(Long domainId)
    {
        return new BeanPredicate("DKIM_Configuration", "DOMAIN_ID", domainId, 1);
    }

    public static BeanPredicate domainIdNotIn(List<Long> domainId)
    {
        return new BeanPredicate("DKIM_Configuration", "DOMAIN_ID", domainId, 9);
    }

    public static BeanPredicate  zcAccountIdEqual(Long zcAccountId)
    {
        return new BeanPredicate("DKIM_Configuration", "ZC_ACCOUNT_ID", zcAccountId, 0);
    }

    public static BeanPredicate  zcAccountIdGreaterThanOrEqual(Long zcAccountId)
    {
        return new BeanPredicate("DKIM_Configuration", "ZC_ACCOUNT_ID", zcAccountId, 4);
    }

    public static BeanPredicate  zcAccountIdGreaterThan(Long zcAccountId)
    {
        return new BeanPredicate("DKIM_Configuration", "ZC_ACCOUNT_ID", zcAccountId, 5);
    }

    public static BeanPredicate  zcAccountIdIn(List<Long> zcAccountId)
    {
        return new BeanPredicate("DKIM_Configuration", "ZC_ACCOUNT_ID", zcAccountId, 8);
    }

    public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
    {
        return new BeanPredicate("DKIM_Configuration", "ZC_ACCOUNT_ID", zcAccountId, 6);
    }

    public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
    {
        return new BeanPredicate("DKIM_Configuration", "ZC_ACCOUNT_ID", zcAccountId, 7);
    }

    public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
    {
        return new BeanPredicate("DKIM_Configuration", "ZC_ACCOUNT_ID", zcAccountId, 1);
    }

    public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
    {
        return new BeanPredicate("DKIM_Configuration", "ZC_ACCOUNT_ID", zcAccountId, 9);
    }

    /**
     * Domain name text tests use codes 10 to 13, which evaluate sends to the startsWith, endsWith,
     * contains and notContains helpers.
     */
    public static BeanPredicate  domainNameContains(String domainName)
    {
        return new BeanPredicate("DKIM_Configuration", "DOMAIN_NAME", domainName, 12);
    }

    public static BeanPredicate  domainNameEndsWith(String domainName)
    {
        return new BeanPredicate("DKIM_Configuration", "DOMAIN_NAME", domainName, 11);
    }

    public static BeanPredicate  domainNameNotContains(String domainName)
    {
        return new BeanPredicate("DKIM_Configuration", "DOMAIN_NAME", domainName, 13);
    }

    public static BeanPredicate domainNameStartsWith(String domainName)
    {
        return new BeanPredicate("DKIM_Configuration", "DOMAIN_NAME", domainName, 10);
    }

    public static BeanPredicate  domainNameEqual(String domainName)
    {
        return new BeanPredicate("DKIM_Configuration", "DOMAIN_NAME", domainName, 0);
    }

    public static BeanPredicate  domainNameIn(List<String> domainName)
    {
        return new BeanPredicate("DKIM_Configuration", "DOMAIN_NAME", domainName, 8);
    }

    public static BeanPredicate domainNameNotEqual(String domainName)
    {
        return new BeanPredicate("DKIM_Configuration", "DOMAIN_NAME", domainName, 1);
    }

    public static BeanPredicate domainNameNotIn(List<String> domainName)
    {
        return new BeanPredicate("DKIM_Configuration", "DOMAIN_NAME", domainName, 9);
    }

    public static BeanPredicate  statusEqual(Integer status)
    {
        return new BeanPredicate("DKIM_Configuration", "STATUS", status, 0);
    }

    public static BeanPredicate  statusGreaterThanOrEqual(Integer status)
    {
        return new BeanPredicate("DKIM_Configuration", "STATUS", status, 4);
    }

    public static BeanPredicate  statusGreaterThan(Integer status)
    {
        return new BeanPredicate("DKIM_Configuration", "STATUS", status, 5);
    }

    public static BeanPredicate  statusIn(List<Integer> status)
    {
        return new BeanPredicate("DKIM_Configuration", "STATUS", status, 8);
    }

    public static BeanPredicate statusLessThanOrEqual(Integer status)
    {
        return new BeanPredicate("DKIM_Configuration", "STATUS", status, 6);
    }

    public static BeanPredicate statusLessThan(Integer status)
    {
        return new BeanPredicate("DKIM_Configuration", "STATUS", status, 7);
    }

    public static BeanPredicate statusNotEqual(Integer status)
    {
        return new BeanPredicate("DKIM_Configuration", "STATUS", status, 1);
    }

    public static BeanPredicate statusNotIn(List<Integer> status)
    {
        return new BeanPredicate("DKIM_Configuration", "STATUS", status, 9);
    }

    public static BeanPredicate  configurationDetailsContains(String configurationDetails)
    {
        return new BeanPredicate("DKIM_Configuration", "CONFIGURATION_DETAILS", configurationDetails, 12);
    }

    public static BeanPredicate  configurationDetailsEndsWith(String configurationDetails)
    {
        return new BeanPredicate("DKIM_Configuration", "CONFIGURATION_DETAILS", configurationDetails, 11);
    }

    public static BeanPredicate  configurationDetailsNotContains(String configurationDetails)
    {
        return new BeanPredicate("DKIM_Configuration", "CONFIGURATION_DETAILS", configurationDetails, 13);
    }

    public static BeanPredicate  configurationDetailsStartsWith(String configurationDetails)
    {
        return new BeanPredicate("DKIM_Configuration", "CONFIGURATION_DETAILS", configurationDetails, 10);
    }

    public static BeanPredicate  configurationDetailsEqual(String configurationDetails)
    {
        return new BeanPredicate("DKIM_Configuration", "CONFIGURATION_DETAILS", configurationDetails, 0);
    }

    public static BeanPredicate  configurationDetailsIn(List<String> configurationDetails)
    {
        return new BeanPredicate("DKIM_Configuration", "CONFIGURATION_DETAILS", configurationDetails, 8);
    }

    public static BeanPredicate configurationDetailsNotEqual(String configurationDetails)
    {
        return new BeanPredicate("DKIM_Configuration", "CONFIGURATION_DETAILS", configurationDetails, 1);
    }

    public static BeanPredicate configurationDetailsNotIn(List<String> configurationDetails)
    {
        return new BeanPredicate("DKIM_Configuration", "CONFIGURATION_DETAILS", configurationDetails, 9);
    }

    /**
     * Joins ZC_Account as base to DKIM_Configuration as referenced, matching ZC_ACCOUNT_ID on both
     * sides; joinType is passed through unchanged.
     */
    @SuppressWarnings("unused")
    public static Join getZcAccountIdJoin(int joinType)
    {
        String[] baseColumns = new String[1];
        baseColumns[0] = "ZC_ACCOUNT_ID";
        String[] refColumns = new String[1];
        refColumns[0] = "ZC_ACCOUNT_ID";
        return new Join("ZC_Account", "DKIM_Configuration", baseColumns, refColumns, joinType);
    }

    /**
     * Same column pair with the roles swapped, DKIM_Configuration as base and ZC_Account as
     * referenced.
     */
    @SuppressWarnings("unused")
    public static Join getReversedZcAccountIdJoin(int joinType)
    {
        String[] refColumns = new String[1];
        refColumns[0] = "ZC_ACCOUNT_ID";
        String[] baseColumns = new String[1];
        baseColumns[0] = "ZC_ACCOUNT_ID";
        return new Join("DKIM_Configuration", "ZC_Account", baseColumns, refColumns, joinType);
    }

    /**
     * A null or empty alias falls back to the bare table name, so a caller may alias one side
     * only, for instance when ZC_Account appears twice in a query.
     */
    @SuppressWarnings("unused")
    public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = new String[1];
        baseColumns[0] = "ZC_ACCOUNT_ID";
        String[] refColumns = new String[1];
        refColumns[0] = "ZC_ACCOUNT_ID";
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account", baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("DKIM_Configuration") : new Table("DKIM_Configuration", refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * In this swapped form baseTableAlias names the DKIM_Configuration side and refTableAlias the
     * ZC_Account side, the reverse of the unswapped alias form.
     */
    @SuppressWarnings("unused")
    public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = new String[1];
        refColumns[0] = "ZC_ACCOUNT_ID";
        String[] baseColumns = new String[1];
        baseColumns[0] = "ZC_ACCOUNT_ID";
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account", refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("DKIM_Configuration") : new Table("DKIM_Configuration", baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
}
