/*
 * Holds one row of the Paypal_WPS_Pmt_Config table as a bean with six nullable column values, two
 * of which (PMT_CONFIG_ID and PAYPAL_ACCOUNT_ID) are foreign keys to Pmt_Config and
 * Paypal_Account_Config. Values come in through the two update overloads, by column name from a
 * Row or by position from an EntityRow. They go out through get, toString and Externalizable
 * serialization; toString and serialization use the same fixed column order as the EntityRow
 * positions. Identity rests on PMT_CONFIG_ID alone: the entity key, the primary-key Row and
 * Criteria, equals and the cached hashCode all derive from it. Related beans stay null until
 * updateRelations resolves them from the owning EntityDataSet, so that call must follow loading.
 * Static factories build BeanPredicate filters whose operator codes evaluate interprets in memory,
 * and static helpers build Join objects toward the two referenced tables.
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
 * This class represents an entity bean for table Paypal_WPS_Pmt_Config.
 */
public class Paypal_WPS_Pmt_Config implements Entity,Externalizable
{
    /**
     * The stream layout is defined entirely by writeExternal and readExternal below, so changing
     * the field order or encoding there breaks reading of previously written data regardless of
     * this value.
     */
    static final long serialVersionUID = 1868750631L;
	
	/**
	 * Cached hash value, with -1 meaning not yet computed; hashCode fills it and setPmtConfigId
	 * resets it.
	 */
	private int hashCode=-1;
	/**
	 * Owning data set, used by updateRelations to look up related entities; it must be non-null
	 * before updateRelations runs with either foreign-key id set, since both lookups dereference
	 * it.
	 */
	private EntityDataSet parentDataSet;

    /**
     * Externalizable deserialization needs this public no-argument constructor; readExternal then
     * fills the fields, and the parent data set stays null until setParentDataSet is called.
     */
    public Paypal_WPS_Pmt_Config()
    {
        hashCode = -1;
    }

	public Paypal_WPS_Pmt_Config(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the six column values into a bean owned by the given data set; the related beans
     * are not copied and stay null until updateRelations runs on the copy, and the hash cache
     * starts fresh at -1.
     */
    public Paypal_WPS_Pmt_Config(EntityDataSet parentDataSet, Paypal_WPS_Pmt_Config paypal_WPS_Pmt_Config)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.pmtConfigId = paypal_WPS_Pmt_Config.getPmtConfigId();
        this.paypalAccountId = paypal_WPS_Pmt_Config.getPaypalAccountId();
        this.environment = paypal_WPS_Pmt_Config.getEnvironment();
        this.currency = paypal_WPS_Pmt_Config.getCurrency();
        this.needShippingAddr = paypal_WPS_Pmt_Config.getNeedShippingAddr();
        this.language = paypal_WPS_Pmt_Config.getLanguage();
    }

    /**
     * Key that identifies an entity by its PMT_CONFIG_ID alone; two keys are equal exactly when
     * their ids are equal, and the hash is computed once in the constructor because the id field
     * is final.
     */
    public static class PaypalWPSPmtConfigEntityKey implements Entity.EntityKey
    {
        /**
         * Long.hashCode folds the 64-bit id into an int; for an id of 5 the hash is 5, and for
         * 4294967296 (2^32) it is 1.
         */
        public PaypalWPSPmtConfigEntityKey(long pmtConfigId)
        {
            super();
            this.pmtConfigId = pmtConfigId;
            this.hashCode = Long.hashCode(pmtConfigId);
        }

		private final long pmtConfigId;
		private final int hashCode;

        @Override
		public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }
            else
            {
                // Comparing classes exactly, rather than using instanceof, means a key of any
                // subclass never equals a key of this class.
                if(object == null || getClass() != object.getClass())
				{
				    return false;
				}
				else
				{
                    PaypalWPSPmtConfigEntityKey passedEntityKey = (PaypalWPSPmtConfigEntityKey) object;
                    if(pmtConfigId != passedEntityKey.pmtConfigId)
                    {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
		public int hashCode()
        {
            return hashCode;
        }

        /**
         * Renders the id in brackets, so a key for id 5 prints as [5].
         */
        @Override
		public String toString()
        {
            StringBuffer stringRep = new StringBuffer();
            stringRep.append("[");
            stringRep.append(pmtConfigId);
            stringRep.append("]");
            return stringRep.toString();
        }


    }

    /**
     * Delegates to the copy constructor, so the copy shares no relation beans with this entity and
     * needs its own updateRelations call.
     */
    @Override
	public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Paypal_WPS_Pmt_Config(parentDataSet, this);
    }

    public String getTableNameInDataBase()
    {
        return "Paypal_WPS_Pmt_Config";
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
     * The field is a Long but the key takes a primitive long, so unboxing requires a non-null
     * pmtConfigId here; a null id throws NullPointerException.
     */
    public Entity.EntityKey getPrimaryKey()
	{
        return new PaypalWPSPmtConfigEntityKey(pmtConfigId);
    }

    /**
     * Builds a Row carrying only the primary-key column, enough to identify this record without
     * its other values.
     */
    public Row getRowWithPK()
    {
        Row row = new Row("Paypal_WPS_Pmt_Config");
        row.set("PMT_CONFIG_ID", pmtConfigId);
        return row;
    }

    /**
     * Operator code 0 is the same code pmtConfigIdEqual uses and evaluate maps to an equality
     * test, so this criteria matches the row whose PMT_CONFIG_ID equals this bean's id.
     */
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column PMT_CONFIG_IDColumn = new Column("Paypal_WPS_Pmt_Config", "PMT_CONFIG_ID");
        pkCriteria = new Criteria(PMT_CONFIG_IDColumn, pmtConfigId, 0);
        return pkCriteria;
    }

	/**
	 * Single primary-key column; getPKColumnDetails returns this array and isPrimaryKey checks
	 * names against it.
	 */
	private static String[] pkColumns={"PMT_CONFIG_ID"};
	private Long pmtConfigId;
	private Long paypalAccountId;
	private Integer environment;
	private Integer currency;
	private Boolean needShippingAddr;
	private String language;

	/**
	 * Related beans resolved by updateRelations from parentDataSet; they are set independently of
	 * the id fields and are not serialized, copied or compared.
	 */
	private Pmt_Config pmtConfigIdBean;
	private Paypal_Account_Config paypalAccountIdBean;

	public static String[]  getPKColumnDetails()
	{
	    return pkColumns;
    }

	/**
	 * Returns true only when every given name is a primary-key column, matched case-sensitively:
	 * ("PMT_CONFIG_ID") gives true, ("PMT_CONFIG_ID", "LANGUAGE") gives false, and an empty
	 * argument list gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
	    for(int i=0; i<keys.length; i++ )
        {
	    	if(!(ArrayUtils.contains(pkColumns,keys[i])))
           		return false;
       	}
       	return true;
    }

    /**
     * Looks up a value by exact, case-sensitive column name; an unknown name returns null, which
     * looks the same as a column whose value is null.
     */
    @SuppressWarnings({ "unused", "rawtypes" })
	public Object get(String columnName)
    {
        if("PMT_CONFIG_ID".equals(columnName)){
            return getPmtConfigId();
        }else if("PAYPAL_ACCOUNT_ID".equals(columnName)){
            return getPaypalAccountId();
        }else if("ENVIRONMENT".equals(columnName)){
            return getEnvironment();
        }else if("CURRENCY".equals(columnName)){
            return getCurrency();
        }else if("NEED_SHIPPING_ADDR".equals(columnName)){
            return getNeedShippingAddr();
        }else if("LANGUAGE".equals(columnName)){
            return getLanguage();
        }
        return null;
    }

	/**
	 * The cache is reset because hashCode derives only from this id; a stale cache would leave a
	 * bean stored in a hash set or map under its old bucket.
	 */
	public void setPmtConfigId(Long pmtConfigId)
	{
	    this.pmtConfigId = pmtConfigId;
	    this.hashCode = -1;
	}

     public Long getPmtConfigId()
     {
         return pmtConfigId;
     }

	/**
	 * This and the other non-key setters leave the hash cache alone because hashCode does not
	 * depend on their values.
	 */
	public void setPaypalAccountId(Long paypalAccountId)
	{
	    this.paypalAccountId = paypalAccountId;
	}

     public Long getPaypalAccountId()
     {
         return paypalAccountId;
     }

	public void setEnvironment(Integer environment)
	{
	    this.environment = environment;
	}

     public Integer getEnvironment()
     {
         return environment;
     }

	public void setCurrency(Integer currency)
	{
	    this.currency = currency;
	}

     public Integer getCurrency()
     {
         return currency;
     }

	public void setNeedShippingAddr(Boolean needShippingAddr)
	{
	    this.needShippingAddr = needShippingAddr;
	}

     public Boolean getNeedShippingAddr()
     {
         return needShippingAddr;
     }

	public void setLanguage(String language)
	{
	    this.language = language;
	}

     public String getLanguage()
     {
         return language;
     }

	/**
	 * Setting the related bean does not change pmtConfigId, so the bean and the id can disagree
	 * until updateRelations runs again.
	 */
	public void setPmtConfigIdBean(Pmt_Config pmtConfigIdBean)
	{
	    this.pmtConfigIdBean = pmtConfigIdBean;
	}

     public Pmt_Config getPmtConfigIdBean()
     {
         return pmtConfigIdBean;
     }


	/**
	 * Like setPmtConfigIdBean, this changes only the cached relation, not paypalAccountId.
	 */
	public void setPaypalAccountIdBean(Paypal_Account_Config paypalAccountIdBean)
	{
	    this.paypalAccountIdBean = paypalAccountIdBean;
	}

     public Paypal_Account_Config getPaypalAccountIdBean()
     {
         return paypalAccountIdBean;
     }


    /**
     * Wraps the single id predicate in an all-of predicate; with one element it matches exactly
     * what pmtConfigIdEqual matches.
     */
    public static Predicate getPKPredicate(Long pmtConfigId){
        return PredicateUtils.allPredicate(new Predicate[]{pmtConfigIdEqual(pmtConfigId)});
    }

    /**
     * A null row is ignored, and a row from another table is rejected before any field changes.
     * All six columns are then overwritten, including with null, and each cast throws
     * ClassCastException if the row holds a different type. Because setPmtConfigId runs first, the
     * hash cache is reset even if a later cast fails.
     */
    @Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
        if(row == null)
            return;
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
            throw new IllegalArgumentException("Tablenames do not match");
        setPmtConfigId((Long)row.get("PMT_CONFIG_ID"));
        setPaypalAccountId((Long)row.get("PAYPAL_ACCOUNT_ID"));
        setEnvironment((Integer)row.get("ENVIRONMENT"));
        setCurrency((Integer)row.get("CURRENCY"));
        setNeedShippingAddr((Boolean)row.get("NEED_SHIPPING_ADDR"));
        setLanguage((String)row.get("LANGUAGE"));
    }

    /**
     * Reads columns by position, in the order id, account id, environment, currency, shipping
     * flag, language; this order must match the table's column order as the EntityRow reports it.
     */
    @Override
	public void update(EntityRow row) throws SQLException
    {
        if(row == null)
            return;
        if(!row.getTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        // When every column is present all six are copied; otherwise only present positions are
        // written, so an absent column keeps its earlier value instead of becoming null.
        if(row.allColumnValuesPresent())
        {
            setPmtConfigId((Long)row.get(0));
            setPaypalAccountId((Long)row.get(1));
            setEnvironment((Integer)row.get(2));
            setCurrency((Integer)row.get(3));
            setNeedShippingAddr((Boolean)row.get(4));
            setLanguage((String)row.get(5));
        }
        else
        {
            if(row.isColumnValuePresent(0))
                setPmtConfigId((Long)row.get(0));
            if(row.isColumnValuePresent(1))
                setPaypalAccountId((Long)row.get(1));
            if(row.isColumnValuePresent(2))
                setEnvironment((Integer)row.get(2));
            if(row.isColumnValuePresent(3))
                setCurrency((Integer)row.get(3));
            if(row.isColumnValuePresent(4))
                setNeedShippingAddr((Boolean)row.get(4));
            if(row.isColumnValuePresent(5))
                setLanguage((String)row.get(5));
        }
    }

    /**
     * Resolves both foreign keys against parentDataSet. For each one, if the referenced table
     * reports that column as its primary key the lookup goes by entity key, otherwise by an
     * equality predicate on that column. A found entity is stored in the matching bean field and
     * registered in the data set's relation index under the column name. A null id or a failed
     * lookup leaves the existing bean field unchanged.
     */
    @Override
	public void updateRelations()
    {
        Pmt_Config paypalWpsPmtConfigFkEntity = null;
        if(this.pmtConfigId != null){
            // Key lookup is used only when the referenced table's primary key is exactly this one
            // column; otherwise the lookup scans by predicate.
            if(Pmt_Config.isPrimaryKey("PMT_CONFIG_ID")){
                Pmt_Config.PmtConfigEntityKey key = new Pmt_Config.PmtConfigEntityKey(this.pmtConfigId);
                paypalWpsPmtConfigFkEntity = (Pmt_Config)parentDataSet.getEntity("Pmt_Config", key);
            }else{
                BeanPredicate paypalWpsPmtConfigFkPredicate = Pmt_Config.pmtConfigIdEqual(this.pmtConfigId);
                paypalWpsPmtConfigFkEntity = (Pmt_Config)parentDataSet.getEntity(paypalWpsPmtConfigFkPredicate);
            }
        }
        // The relation index is updated only on a successful lookup, so the data set never records
        // a link to a missing entity.
        if(paypalWpsPmtConfigFkEntity != null){
            setPmtConfigIdBean(paypalWpsPmtConfigFkEntity);
            parentDataSet.updateRelationIndex(paypalWpsPmtConfigFkEntity , this , "PMT_CONFIG_ID");
        }
        // Same resolution as above, for PAYPAL_ACCOUNT_ID against Paypal_Account_Config.
        Paypal_Account_Config paypalWpsPmtConfigFk1Entity = null;
        if(this.paypalAccountId != null){
            if(Paypal_Account_Config.isPrimaryKey("PAYPAL_ACCOUNT_ID")){
                Paypal_Account_Config.PaypalAccountConfigEntityKey key = new Paypal_Account_Config.PaypalAccountConfigEntityKey(this.paypalAccountId);
                paypalWpsPmtConfigFk1Entity = (Paypal_Account_Config)parentDataSet.getEntity("Paypal_Account_Config", key);
            }else{
                BeanPredicate paypalWpsPmtConfigFk1Predicate = Paypal_Account_Config.paypalAccountIdEqual(this.paypalAccountId);
                paypalWpsPmtConfigFk1Entity = (Paypal_Account_Config)parentDataSet.getEntity(paypalWpsPmtConfigFk1Predicate);
            }
        }
        if(paypalWpsPmtConfigFk1Entity != null){
            setPaypalAccountIdBean(paypalWpsPmtConfigFk1Entity);
            parentDataSet.updateRelationIndex(paypalWpsPmtConfigFk1Entity , this , "PAYPAL_ACCOUNT_ID");
        }
    }


    /**
     * Tests one column against a value using the operator codes the static factories below emit: 0
     * equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in, and for
     * LANGUAGE only, 10 to 13 for starts with, ends with, contains and not contains. Range
     * operators cast the value to the column's type, and operators 8 and 9 cast it to a
     * Collection, so a value of the wrong type throws ClassCastException.
     */
    @Override
    @SuppressWarnings("rawtypes")
	public boolean evaluate(String columnName,Object value,int operator){
        // For example, column PMT_CONFIG_ID with operator 5 and value 3 returns true for a bean
        // whose id is 7, via greaterThan(7, 3).
        if("PMT_CONFIG_ID".equals(columnName)){
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getPmtConfigId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getPmtConfigId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getPmtConfigId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getPmtConfigId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getPmtConfigId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getPmtConfigId(), (Long)value);
                case 8:
                	return BeanPredicateUtil.in(getPmtConfigId(), (Collection)value);
                case 9:
                	return BeanPredicateUtil.notIn(getPmtConfigId(), (Collection)value);
            }
        }else if("PAYPAL_ACCOUNT_ID".equals(columnName)){
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getPaypalAccountId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getPaypalAccountId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getPaypalAccountId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getPaypalAccountId(), (Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getPaypalAccountId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getPaypalAccountId(), (Long)value);
                case 8:
                	return BeanPredicateUtil.in(getPaypalAccountId(), (Collection)value);
                case 9:
                	return BeanPredicateUtil.notIn(getPaypalAccountId(), (Collection)value);
            }
        }else if("ENVIRONMENT".equals(columnName)){
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getEnvironment(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getEnvironment(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getEnvironment(), (Integer)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getEnvironment(), (Integer)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getEnvironment(), (Integer)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getEnvironment(), (Integer)value);
                case 8:
                    return BeanPredicateUtil.in(getEnvironment(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getEnvironment(), (Collection)value);
                default:
                    break;
            }
        }else if("CURRENCY".equals(columnName)){
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getCurrency(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getCurrency(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getCurrency(), (Integer)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getCurrency(), (Integer)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getCurrency(), (Integer)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getCurrency(), (Integer)value);
                case 8:
                    return BeanPredicateUtil.in(getCurrency(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getCurrency(), (Collection)value);
                default:
                    break;
            }
        }else if("NEED_SHIPPING_ADDR".equals(columnName)){
            // The boolean column supports only equality and membership; codes 4 to 7 find no case
            // here and reach the final return false.
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getNeedShippingAddr(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getNeedShippingAddr(), value);
                case 8:
                	return BeanPredicateUtil.in(getNeedShippingAddr(), (Collection)value);
                case 9:
                	return BeanPredicateUtil.notIn(getNeedShippingAddr(), (Collection)value);
            }
        }else if("LANGUAGE".equals(columnName)){
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(getLanguage(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getLanguage(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getLanguage(), (String)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getLanguage(), (String)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getLanguage(), (String)value);
                case 7:
                    return BeanPredicateUtil.lessThan(getLanguage(), (String)value);
                case 8:
                    return BeanPredicateUtil.in(getLanguage(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(getLanguage(), (Collection)value);
                // Text-matching operators exist only for this string column; the same codes on any
                // other column return false.
                case 10:
                    return BeanPredicateUtil.startsWith(getLanguage(), (String)value);
                case 11:
                    return BeanPredicateUtil.endsWith(getLanguage(), (String)value);
                case 12:
                    return BeanPredicateUtil.contains(getLanguage(), (String)value);
                case 13:
                    return BeanPredicateUtil.notContains(getLanguage(), (String)value);
                default:
                    break;
            }
        }
        // Reached for an unknown column name or an operator code the column does not support.
        return false;
    }

    /**
     * Equality depends on pmtConfigId alone: two beans with id 5 but different currencies are
     * equal, and two beans with null ids are equal. Using instanceof lets subclass instances
     * compare equal, unlike the entity key's exact class check.
     */
    @Override
	public boolean equals(Object object)
    {
        if (object == null)
        {
            return false;
        }
        else
        {
            if (this == object)
            {
                return true;
            }
            if (!(object instanceof Paypal_WPS_Pmt_Config))
            {
                return false;
            }
            Paypal_WPS_Pmt_Config passedPaypal_WPS_Pmt_Config = (Paypal_WPS_Pmt_Config) object;
            boolean isPassedPmtConfigIdNull = passedPaypal_WPS_Pmt_Config.getPmtConfigId() == null;
            boolean isThisPmtConfigIdNull = pmtConfigId == null;
            // Both ids are present, so they are compared by value.
            if (!isPassedPmtConfigIdNull && !isThisPmtConfigIdNull)
            {
                if (!passedPaypal_WPS_Pmt_Config.getPmtConfigId().equals(pmtConfigId))
                {
                    return false;
                }
            }
            else if(isPassedPmtConfigIdNull != isThisPmtConfigIdNull)
            {
                return false;
            }
        }
        return true;
    }

    @Override
	public int hashCode()
    {
        // The hash is computed once and cached, with -1 meaning "not yet computed". For
        // pmtConfigId 5 the result is -1 + Long.hashCode(5) = 4. A later setPmtConfigId resets
        // the cache. With a null id, or an id of 0, the field stays at -1 and every call
        // returns -1.
        if(this.hashCode == -1)
        {
            if(pmtConfigId != null)
            {
                this.hashCode += pmtConfigId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Lists every column in positional order, with nulls printed as null, for example
     * Paypal_WPS_Pmt_Config={PMT_CONFIG_ID=5,PAYPAL_ACCOUNT_ID=null,ENVIRONMENT=1,CURRENCY=2,NEED_SHIPPING_ADDR=true,LANGUAGE=en}.
     */
    @Override
	public String toString()
    {
        String equal = "=";
        String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PMT_CONFIG_ID");
		sb.append(equal);
		sb.append(getPmtConfigId());
		sb.append(comma);
		sb.append("PAYPAL_ACCOUNT_ID");
		sb.append(equal);
		sb.append(getPaypalAccountId());
		sb.append(comma);
		sb.append("ENVIRONMENT");
		sb.append(equal);
		sb.append(getEnvironment());
		sb.append(comma);
		sb.append("CURRENCY");
		sb.append(equal);
		sb.append(getCurrency());
		sb.append(comma);
		sb.append("NEED_SHIPPING_ADDR");
		sb.append(equal);
		sb.append(getNeedShippingAddr());
		sb.append(comma);
		sb.append("LANGUAGE");
		sb.append(equal);
		sb.append(getLanguage());
		sb.append("}");
        return sb.toString();
    }

    /**
     * Writes the six fields in positional order, each preceded by one marker byte: 'p' for null
     * and 's' followed by the value otherwise. Longs take 8 bytes, ints 4 and the boolean 1. With
     * id 5 and every other field null, the stream is 's', the 8-byte long, and five 'p' bytes, 14
     * bytes in all. readExternal must read in exactly this order.
     */
    @Override
	public void writeExternal(ObjectOutput out)throws IOException
    {
        if(this.pmtConfigId == null){
            out.writeByte('p');
        }else{
            out.writeByte('s');
            out.writeLong(this.pmtConfigId);
        }
        if(this.paypalAccountId == null){
            out.writeByte('p');
        }else{
            out.writeByte('s');
            out.writeLong(this.paypalAccountId);
        }
        if(this.environment == null){
            out.writeByte('p');
        }else{
            out.writeByte('s');
            out.writeInt(this.environment);
        }
        if(this.currency == null){
            out.writeByte('p');
        }else{
            out.writeByte('s');
            out.writeInt(this.currency);
        }
        if(this.needShippingAddr == null){
            out.writeByte('p');
        }else{
            out.writeByte('s');
            out.writeBoolean(this.needShippingAddr);
        }
        if(this.language == null){
            out.writeByte('p');
        }else{
            out.writeByte('s');
            // writeUTF writes a 2-byte length and then modified UTF-8, and throws
            // UTFDataFormatException when the encoded language exceeds 65535 bytes.
            out.writeUTF(this.language);
        }
    }

    /**
     * Reads fields in the same order writeExternal wrote them. Any marker byte other than 'p' is
     * taken to mean a value follows, and for a 'p' marker the field keeps its current value, which
     * is null after the no-argument constructor. The hash cache is not touched here, so it stays
     * at whatever value it held before.
     */
    @Override
	public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException
    {
        if(in.readByte() != 'p'){
            this.pmtConfigId = in.readLong();
        }
        if(in.readByte() != 'p'){
            this.paypalAccountId = in.readLong();
        }
        if(in.readByte() != 'p'){
            this.environment = in.readInt();
        }
        if(in.readByte() != 'p'){
            this.currency = in.readInt();
        }
        if(in.readByte() != 'p'){
            this.needShippingAddr = in.readBoolean();
        }
        if(in.readByte() != 'p'){
            this.language = in.readUTF();
        }
    }


    /**
     * Each factory builds a BeanPredicate naming this table and one column with an operator code;
     * the codes are the ones evaluate interprets, such as 0 here for equality.
     */
    public static BeanPredicate pmtConfigIdEqual(Long pmtConfigId){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "PMT_CONFIG_ID", pmtConfigId, 0);
    }

    public static BeanPredicate pmtConfigIdGreaterThanOrEqual(Long pmtConfigId){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "PMT_CONFIG_ID", pmtConfigId, 4);
    }

    public static BeanPredicate pmtConfigIdGreaterThan(Long pmtConfigId){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "PMT_CONFIG_ID", pmtConfigId, 5);
    }

    /**
     * The in and not-in factories take a list, matching the Collection cast evaluate applies for
     * codes 8 and 9.
     */
    public static BeanPredicate pmtConfigIdIn(List<Long> pmtConfigId){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "PMT_CONFIG_ID", pmtConfigId, 8);
    }

    public static BeanPredicate pmtConfigIdLessThanOrEqual(Long pmtConfigId){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "PMT_CONFIG_ID", pmtConfigId, 6);
    }

    public static BeanPredicate pmtConfigIdLessThan(Long pmtConfigId){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "PMT_CONFIG_ID", pmtConfigId, 7);
    }

    public static BeanPredicate pmtConfigIdNotEqual(Long pmtConfigId){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "PMT_CONFIG_ID", pmtConfigId, 1);
    }

    public static BeanPredicate pmtConfigIdNotIn(List<Long> pmtConfigId){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "PMT_CONFIG_ID", pmtConfigId, 9);
    }

    /**
     * Factories for PAYPAL_ACCOUNT_ID follow the same operator codes as those for PMT_CONFIG_ID.
     */
    public static BeanPredicate paypalAccountIdEqual(Long paypalAccountId){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "PAYPAL_ACCOUNT_ID", paypalAccountId, 0);
    }

    public static BeanPredicate paypalAccountIdGreaterThanOrEqual(Long paypalAccountId){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "PAYPAL_ACCOUNT_ID", paypalAccountId, 4);
    }

    public static BeanPredicate paypalAccountIdGreaterThan(Long paypalAccountId){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "PAYPAL_ACCOUNT_ID", paypalAccountId, 5);
    }

    public static BeanPredicate paypalAccountIdIn(List<Long> paypalAccountId){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "PAYPAL_ACCOUNT_ID", paypalAccountId, 8);
    }

    public static BeanPredicate paypalAccountIdLessThanOrEqual(Long paypalAccountId){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "PAYPAL_ACCOUNT_ID", paypalAccountId, 6);
    }

    public static BeanPredicate paypalAccountIdLessThan(Long paypalAccountId){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "PAYPAL_ACCOUNT_ID", paypalAccountId, 7);
    }

    public static BeanPredicate paypalAccountIdNotEqual(Long paypalAccountId){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "PAYPAL_ACCOUNT_ID", paypalAccountId, 1);
    }

    public static BeanPredicate paypalAccountIdNotIn(List<Long> paypalAccountId){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "PAYPAL_ACCOUNT_ID", paypalAccountId, 9);
    }

    /**
     * Integer columns ENVIRONMENT and CURRENCY get the same eight comparison and membership
     * factories as the id columns.
     */
    public static BeanPredicate environmentEqual(Integer environment){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "ENVIRONMENT", environment, 0);
    }

    public static BeanPredicate environmentGreaterThanOrEqual(Integer environment){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "ENVIRONMENT", environment, 4);
    }

    public static BeanPredicate environmentGreaterThan(Integer environment){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "ENVIRONMENT", environment, 5);
    }

    public static BeanPredicate environmentIn(List<Integer> environment){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "ENVIRONMENT", environment, 8);
    }

    public static BeanPredicate environmentLessThanOrEqual(Integer environment){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "ENVIRONMENT", environment, 6);
    }

    public static BeanPredicate environmentLessThan(Integer environment){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "ENVIRONMENT", environment, 7);
    }

    public static BeanPredicate environmentNotEqual(Integer environment){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "ENVIRONMENT", environment, 1);
    }

    public static BeanPredicate environmentNotIn(List<Integer> environment){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "ENVIRONMENT", environment, 9);
    }

    public static BeanPredicate currencyEqual(Integer currency){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "CURRENCY", currency, 0);
    }

    public static BeanPredicate currencyGreaterThanOrEqual(Integer currency){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "CURRENCY", currency, 4);
    }

    public static BeanPredicate currencyGreaterThan(Integer currency){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "CURRENCY", currency, 5);
    }

    public static BeanPredicate currencyIn(List<Integer> currency){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "CURRENCY", currency, 8);
    }

    public static BeanPredicate currencyLessThanOrEqual(Integer currency){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "CURRENCY", currency, 6);
    }

    public static BeanPredicate currencyLessThan(Integer currency){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "CURRENCY", currency, 7);
    }

    public static BeanPredicate currencyNotEqual(Integer currency){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "CURRENCY", currency, 1);
    }

    public static BeanPredicate currencyNotIn(List<Integer> currency){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "CURRENCY", currency, 9);
    }

    /**
     * The boolean column has only equal, not-equal, in and not-in factories, matching the codes
     * evaluate supports for it.
     */
    public static BeanPredicate needShippingAddrEqual(Boolean needShippingAddr){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "NEED_SHIPPING_ADDR", needShippingAddr, 0);
    }

    public static BeanPredicate needShippingAddrIn(List<Boolean> needShippingAddr){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "NEED_SHIPPING_ADDR", needShippingAddr, 8);
    }

    public static BeanPredicate needShippingAddrNotEqual(Boolean needShippingAddr){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "NEED_SHIPPING_ADDR", needShippingAddr, 1);
    }

    public static BeanPredicate needShippingAddrNotIn(List<Boolean> needShippingAddr){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "NEED_SHIPPING_ADDR", needShippingAddr, 9);
    }

    /**
     * Text-matching factories use codes 10 to 13, which evaluate accepts only for LANGUAGE.
     */
    public static BeanPredicate languageContains(String language){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "LANGUAGE", language, 12);
    }

    public static BeanPredicate languageEndsWith(String language){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "LANGUAGE", language, 11);
    }

    public static BeanPredicate languageNotContains(String language){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "LANGUAGE", language, 13);
    }

    public static BeanPredicate languageStartsWith(String language){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "LANGUAGE", language, 10);
    }

    public static BeanPredicate languageEqual(String language){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "LANGUAGE", language, 0);
    }

    public static BeanPredicate languageIn(List<String> language){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "LANGUAGE", language, 8);
    }

    public static BeanPredicate languageNotEqual(String language){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "LANGUAGE", language, 1);
    }

    public static BeanPredicate languageNotIn(List<String> language){
        return new BeanPredicate("Paypal_WPS_Pmt_Config", "LANGUAGE", language, 9);
    }

    /**
     * Joins Pmt_Config as the base table to this table on PMT_CONFIG_ID with the given join type;
     * the reversed variant swaps which table is base.
     */
    public static Join getPmtConfigIdJoin(int joinType){
        String[] baseColumns = {"PMT_CONFIG_ID"};
        String[] refColumns = {"PMT_CONFIG_ID"};
        return new Join("Pmt_Config", "Paypal_WPS_Pmt_Config",baseColumns,refColumns,joinType);
    }

    /**
     * Same column pair as getPmtConfigIdJoin, with this table as the base and Pmt_Config as the
     * referenced table.
     */
    public static Join getReversedPmtConfigIdJoin(int joinType){
        String[] refColumns = {"PMT_CONFIG_ID"};
        String[] baseColumns = {"PMT_CONFIG_ID"};
        return new Join("Paypal_WPS_Pmt_Config","Pmt_Config", baseColumns,refColumns,joinType);
    }

    /**
     * A null or empty alias yields the table under its plain name; otherwise the table is created
     * with that alias, so the same table can appear twice in one query.
     */
    public static Join getPmtConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns = {"PMT_CONFIG_ID"};
        String[] refColumns = {"PMT_CONFIG_ID"};
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Pmt_Config",baseTableAlias) : new Table("Pmt_Config");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Paypal_WPS_Pmt_Config",refTableAlias) : new Table("Paypal_WPS_Pmt_Config");
        return new Join(baseTable, refTable,baseColumns,refColumns,joinType);
    }

    /**
     * Note that here baseTableAlias applies to this table and refTableAlias to Pmt_Config, the
     * opposite of getPmtConfigIdJoin.
     */
    public static Join getReversedPmtConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] refColumns = {"PMT_CONFIG_ID"};
        String[] baseColumns = {"PMT_CONFIG_ID"};
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Pmt_Config",refTableAlias) : new Table("Pmt_Config");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Paypal_WPS_Pmt_Config",baseTableAlias) : new Table("Paypal_WPS_Pmt_Config");
        return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
    }

    /**
     * Joins Paypal_Account_Config as the base table to this table on PAYPAL_ACCOUNT_ID.
     */
    public static Join getPaypalAccountIdJoin(int joinType){
        String[] baseColumns = {"PAYPAL_ACCOUNT_ID"};
        String[] refColumns = {"PAYPAL_ACCOUNT_ID"};
        return new Join("Paypal_Account_Config", "Paypal_WPS_Pmt_Config",baseColumns,refColumns,joinType);
    }

    public static Join getReversedPaypalAccountIdJoin(int joinType){
        String[] refColumns = {"PAYPAL_ACCOUNT_ID"};
        String[] baseColumns = {"PAYPAL_ACCOUNT_ID"};
        return new Join("Paypal_WPS_Pmt_Config","Paypal_Account_Config", baseColumns,refColumns,joinType);
    }

    /**
     * Alias handling matches getPmtConfigIdJoin: an alias is used only when it is non-null and
     * non-empty.
     */
    public static Join getPaypalAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns = {"PAYPAL_ACCOUNT_ID"};
        String[] refColumns = {"PAYPAL_ACCOUNT_ID"};
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Paypal_Account_Config",baseTableAlias) : new Table("Paypal_Account_Config");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Paypal_WPS_Pmt_Config",refTableAlias) : new Table("Paypal_WPS_Pmt_Config");
        return new Join(baseTable, refTable,baseColumns,refColumns,joinType);
    }

    /**
     * As in the other reversed join, baseTableAlias names this table and refTableAlias names
     * Paypal_Account_Config.
     */
    public static Join getReversedPaypalAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] refColumns = {"PAYPAL_ACCOUNT_ID"};
        String[] baseColumns = {"PAYPAL_ACCOUNT_ID"};
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Paypal_Account_Config",refTableAlias) : new Table("Paypal_Account_Config");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Paypal_WPS_Pmt_Config",baseTableAlias) : new Table("Paypal_WPS_Pmt_Config");
        return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
    }

}
