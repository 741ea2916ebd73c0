/*
 * Holds one row of the ZCAddOn_Details table as a Java object: three key columns (account id,
 * add-on key, add-on type) and two value columns, filled from persistence rows or entity rows and
 * turned back into a key row, key criteria or key predicates. The owning EntityDataSet, set by a
 * constructor or setParentDataSet, is what updateRelations searches to find and link the
 * ZC_Account with the same ZC_ACCOUNT_ID. evaluate and the static BeanPredicate factories share
 * one set of match-type codes, so predicates built here can be tested against loaded instances.
 * Equality and hashing use only the key columns, and externalization writes the five column
 * values, each behind a null marker.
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

public class ZCAddOn_Details
    implements Entity, Externalizable
{

	/**
	 * Checked against the stream's class descriptor when an instance is read back; changing it
	 * makes earlier serialized data unreadable.
	 */
	static final long serialVersionUID = 1799781542L;

	/**
	 * -1 means the hash has not been computed yet; hashCode() fills it on first use and returns
	 * the stored value after that.
	 */
	private int hashCode = -1;

	/**
	 * Data set that updateRelations searches for the related account; it is not written by
	 * writeExternal, so a deserialized instance has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable deserialization needs this public no-argument constructor; fields stay null
	 * until readExternal fills them.
	 */
	public ZCAddOn_Details()
	{
		this.hashCode = -1;
	}

	public ZCAddOn_Details(EntityDataSet entityDataSet)
	{
		this.parentDataSet = entityDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the five column values. The linked account bean is not copied, and the hash is
	 * reset so it is recomputed from the copied keys.
	 */
	public ZCAddOn_Details(EntityDataSet entityDataSet,ZCAddOn_Details passedZCAddOn_Details)
	{
		this.parentDataSet = entityDataSet;
		this.hashCode = -1;
		this.zcAccountId = passedZCAddOn_Details.getZcAccountId();
		this.addonKey = passedZCAddOn_Details.getAddonKey();
		this.addonType = passedZCAddOn_Details.getAddonType();
		this.addonValue = passedZCAddOn_Details.getAddonValue();
		this.storeAddonId = passedZCAddOn_Details.getStoreAddonId();
	}

    @Override
	public Entity getCopy(EntityDataSet entityDataSet)
	{
		// Returns a new instance with the same column values, attached to the given data set
		// rather than to this one.
		return new ZCAddOn_Details(entityDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "ZCAddOn_Details";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet entityDataSet)
	{
		this.parentDataSet = entityDataSet;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		// Key values go in the same order as pkColumns: account id, add-on key, add-on type.
		Object[] values_15 = {zcAccountId,addonKey,addonType,};
		EntityKey pk_15 =  new com.zoho.creator.entitymodel.EntityKey(values_15);
		return pk_15;
	}

	@Override
	public Row getRowWithPK()
	{
		// Only the three key columns are set on this row; ADDON_VALUE and STORE_ADDON_ID are left
		// out.
		Row row_15 = new Row("ZCAddOn_Details");
		row_15.set("ZC_ACCOUNT_ID",zcAccountId);
		row_15.set("ADDON_KEY",addonKey);
		row_15.set("ADDON_TYPE",addonType);
		return row_15;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pk_PredicateCriteria = null;
		Predicate[] pk_16 = new Predicate[3];
		Column ZC_ACCOUNT_IDColumn_17 = new Column("ZCAddOn_Details","ZC_ACCOUNT_ID");
		// Match type 0 is equality, the same code that evaluate maps to BeanPredicateUtil.equal.
		// The three conditions are chained with and(), so a row matches only when all three key
		// columns are equal.
		pk_PredicateCriteria = new Criteria(ZC_ACCOUNT_IDColumn_17,zcAccountId, 0);
		Column ADDON_KEYColumn_17 = new Column("ZCAddOn_Details","ADDON_KEY");
		pk_PredicateCriteria = pk_PredicateCriteria.and(new Criteria(ADDON_KEYColumn_17,addonKey, 0));
		Column ADDON_TYPEColumn_17 = new Column("ZCAddOn_Details","ADDON_TYPE");
		pk_PredicateCriteria = pk_PredicateCriteria.and(new Criteria(ADDON_TYPEColumn_17,addonType, 0));
		return pk_PredicateCriteria;
	}

	/**
	 * Column names that make up the primary key, in key order, read by isPrimaryKey and
	 * getPKColumnDetails.
	 */
	private static String[] pkColumns = {"ZC_ACCOUNT_ID","ADDON_KEY","ADDON_TYPE",};

	private Long zcAccountId;

	private Integer addonKey;

	private Integer addonType;

	private Long addonValue;

	private Long storeAddonId;

	/**
	 * Related ZC_Account found by updateRelations. It takes no part in equals, hashCode, toString
	 * or serialization.
	 */
	private ZC_Account zcAccountIdBean;

	public static String[] getPKColumnDetails()
	{
		// Returns the shared static array itself, so its entries are what isPrimaryKey checks
		// against.
		return pkColumns;
	}

	public static boolean isPrimaryKey(String ...columns)
	{
		// Every given name must be one of the key columns, matched case-sensitively. For example,
		// ("ZC_ACCOUNT_ID","ADDON_KEY") gives true, while ("ADDON_KEY","ADDON_VALUE") gives false.
		// With no arguments the loop never runs, so the result is true.
		for(int i=0;i<columns.length;i++)
		{
			if(!(ArrayUtils.contains(pkColumns,columns[i])))
			{
				return false;
			}
		}
		return true;
	}

    @Override
	public Object get(String name)
	{
		// Maps each database column name to its getter. An unknown name or null gives null, and
		// the account bean cannot be reached by name.
		if("ZC_ACCOUNT_ID".equals(name))
		{
			return getZcAccountId();
		}
		else
		{
			if("ADDON_KEY".equals(name))
			{
				return getAddonKey();
			}
			else
			{
				if("ADDON_TYPE".equals(name))
				{
					return getAddonType();
				}
				else
				{
					if("ADDON_VALUE".equals(name))
					{
						return getAddonValue();
					}
					else
					{
						if("STORE_ADDON_ID".equals(name))
						{
							return getStoreAddonId();
						}
						else
						{
							return null;
						}
					}
				}
			}
		}
	}

	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId=zcAccountId;
	}

	public Long getZcAccountId()
	{
		return this.zcAccountId;
	}

	public void setAddonKey(Integer addonKey)
	{
		this.addonKey=addonKey;
	}

	public Integer getAddonKey()
	{
		return this.addonKey;
	}

	public void setAddonType(Integer addonType)
	{
		this.addonType=addonType;
	}

	public Integer getAddonType()
	{
		return this.addonType;
	}

	public void setAddonValue(Long addonValue)
	{
		this.addonValue=addonValue;
	}

	public Long getAddonValue()
	{
		return this.addonValue;
	}

	public void setStoreAddonId(Long storeAddonId)
	{
		this.storeAddonId=storeAddonId;
	}

	public Long getStoreAddonId()
	{
		return this.storeAddonId;
	}

	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean=zcAccountIdBean;
	}

	public ZC_Account getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}

	public static Predicate getPKPredicate(Long zcAccountId,Integer addonKey,Integer addonType)
	{
		// The combined predicate holds only when all three key predicates hold for the tested
		// object.
		return PredicateUtils.allPredicate(new Predicate[]{zcAccountIdEqual(zcAccountId),addonKeyEqual(addonKey),addonTypeEqual(addonType)});
	}

	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row leaves the object unchanged.
		if(row==null){
			return;
		}
		// The row must come from this table; a row from another table is rejected before any field
		// changes.
		if(!(row.getOriginalTableName().equals(getTableNameInDataBase()))){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All five fields are overwritten. A value of the wrong type fails its cast with a
		// ClassCastException, which can leave earlier fields already set and later ones still
		// holding their old values.
		Long zcAccountId_18= ((Long)row.get("ZC_ACCOUNT_ID"));
		setZcAccountId(zcAccountId_18);
		Integer addonKey_18= ((Integer)row.get("ADDON_KEY"));
		setAddonKey(addonKey_18);
		Integer addonType_18= ((Integer)row.get("ADDON_TYPE"));
		setAddonType(addonType_18);
		Long addonValue_18= ((Long)row.get("ADDON_VALUE"));
		setAddonValue(addonValue_18);
		Long storeAddonId_18= ((Long)row.get("STORE_ADDON_ID"));
		setStoreAddonId(storeAddonId_18);
	}

	@Override
	public void update(EntityRow entityRow) throws SQLException
	{
		if(entityRow ==null){
			return;
		}
		if(!(entityRow.getTableName().equals(getTableNameInDataBase()))){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 4 follow the column order ZC_ACCOUNT_ID, ADDON_KEY, ADDON_TYPE,
		// ADDON_VALUE, STORE_ADDON_ID.
		if(entityRow.allColumnValuesPresent())
		{
			Long zcAccountId_19= ((Long)entityRow.get(0));
			setZcAccountId(zcAccountId_19);
			Integer addonKey_19= ((Integer)entityRow.get(1));
			setAddonKey(addonKey_19);
			Integer addonType_19= ((Integer)entityRow.get(2));
			setAddonType(addonType_19);
			Long addonValue_19= ((Long)entityRow.get(3));
			setAddonValue(addonValue_19);
			Long storeAddonId_19= ((Long)entityRow.get(4));
			setStoreAddonId(storeAddonId_19);
		}
		else
		{
			// Partial row: only the columns present are copied, and the others keep their current
			// values. For example, a row carrying only position 3 changes addonValue and nothing
			// else.
			if(entityRow.isColumnValuePresent(0))
			{
				Long zcAccountId_19= ((Long)entityRow.get(0));
				setZcAccountId(zcAccountId_19);
			}
			if(entityRow.isColumnValuePresent(1))
			{
				Integer addonKey_19= ((Integer)entityRow.get(1));
				setAddonKey(addonKey_19);
			}
			if(entityRow.isColumnValuePresent(2))
			{
				Integer addonType_19= ((Integer)entityRow.get(2));
				setAddonType(addonType_19);
			}
			if(entityRow.isColumnValuePresent(3))
			{
				Long addonValue_19= ((Long)entityRow.get(3));
				setAddonValue(addonValue_19);
			}
			if(entityRow.isColumnValuePresent(4))
			{
				Long storeAddonId_19= ((Long)entityRow.get(4));
				setStoreAddonId(storeAddonId_19);
			}
		}
	}

    @Override
	public void updateRelations()
	{
ZC_Account zcaddonDetailsFkEntity_5 = null;
		// With no account id there is nothing to look up, so the bean and the relation index are
		// left as they are.
		if(this.zcAccountId!=null)
		{
		// When ZC_Account reports ZC_ACCOUNT_ID as a key column, the account is fetched directly
		// by key. Otherwise the data set is searched with an equality predicate on that column.
		// Either way parentDataSet must be set, or this throws a NullPointerException.
		if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
		{
			EntityKey zcaddonDetailsFk_5 = new com.zoho.creator.entitymodel.EntityKey(this.zcAccountId);
			zcaddonDetailsFkEntity_5 =  (ZC_Account) parentDataSet.getEntity("ZC_Account", zcaddonDetailsFk_5);
		}
		else
		{
			BeanPredicate zcaddonDetailsFkPredicate_5 = ZC_Account.zcAccountIdEqual(this.zcAccountId);
			zcaddonDetailsFkEntity_5 = (ZC_Account) parentDataSet.getEntity(zcaddonDetailsFkPredicate_5);
		}
		}
		// If no matching account is loaded, the existing bean is kept and no relation is recorded.
		if(zcaddonDetailsFkEntity_5!=null)
		{
		setZcAccountIdBean(zcaddonDetailsFkEntity_5);
			// Records the account-to-detail link in the data set under the ZC_ACCOUNT_ID column,
			// in addition to setting the bean reference.
			parentDataSet.updateRelationIndex(zcaddonDetailsFkEntity_5,this,"ZC_ACCOUNT_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName,Object value,int matchType)
	{
		// Match codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
		// less, 8 in, 9 not in. Any other code gives false, and so does an unknown column name.
		// For the range codes the value must be a Long for Long columns or an Integer for Integer
		// columns, and for codes 8 and 9 it must be a Collection; otherwise the cast throws.
		if("ZC_ACCOUNT_ID".equals(columnName)){
		switch(matchType){

			case 0:
			return BeanPredicateUtil.equal(getZcAccountId(),value);
			case 1:
			return BeanPredicateUtil.notEqual(getZcAccountId(),value);
			case 4:
			return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long)value);
			case 5:
			return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long)value);
			case 6:
			return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long)value);
			case 7:
			return BeanPredicateUtil.lessThan(getZcAccountId(),(Long)value);
			case 8:
			return BeanPredicateUtil.in(getZcAccountId(),(Collection)value);
			case 9:
			return BeanPredicateUtil.notIn(getZcAccountId(),(Collection)value);
			default:return false;

		}
		}
		else if("ADDON_KEY".equals(columnName)){
		// Same code table as above, with Integer casts for the range comparisons.
		switch(matchType){

			case 0:
			return BeanPredicateUtil.equal(getAddonKey(),value);
			case 1:
			return BeanPredicateUtil.notEqual(getAddonKey(),value);
			case 4:
			return BeanPredicateUtil.greaterThanOrEqual(getAddonKey(),(Integer)value);
			case 5:
			return BeanPredicateUtil.greaterThan(getAddonKey(),(Integer)value);
			case 6:
			return BeanPredicateUtil.lessThanOrEqual(getAddonKey(),(Integer)value);
			case 7:
			return BeanPredicateUtil.lessThan(getAddonKey(),(Integer)value);
			case 8:
			return BeanPredicateUtil.in(getAddonKey(),(Collection)value);
			case 9:
			return BeanPredicateUtil.notIn(getAddonKey(),(Collection)value);
			default:return false;
		}
		}
		else if("ADDON_TYPE".equals(columnName)){
		switch(matchType){

			case 0:
			return BeanPredicateUtil.equal(getAddonType(),value);
			case 1:
			return BeanPredicateUtil.notEqual(getAddonType(),value);
			case 4:
			return BeanPredicateUtil.greaterThanOrEqual(getAddonType(),(Integer)value);
			case 5:
			return BeanPredicateUtil.greaterThan(getAddonType(),(Integer)value);
			case 6:
			return BeanPredicateUtil.lessThanOrEqual(getAddonType(),(Integer)value);
			case 7:
			return BeanPredicateUtil.lessThan(getAddonType(),(Integer)value);
			case 8:
			return BeanPredicateUtil.in(getAddonType(),(Collection)value);
			case 9:
			return BeanPredicateUtil.notIn(getAddonType(),(Collection)value);
			default:return false;
		}
		}
		else if("ADDON_VALUE".equals(columnName)){
		// ADDON_VALUE is not a key column, but it can still be filtered on with the same codes.
		switch(matchType){

			case 0:
			return BeanPredicateUtil.equal(getAddonValue(),value);
			case 1:
			return BeanPredicateUtil.notEqual(getAddonValue(),value);
			case 4:
			return BeanPredicateUtil.greaterThanOrEqual(getAddonValue(),(Long)value);
			case 5:
			return BeanPredicateUtil.greaterThan(getAddonValue(),(Long)value);
			case 6:
			return BeanPredicateUtil.lessThanOrEqual(getAddonValue(),(Long)value);
			case 7:
			return BeanPredicateUtil.lessThan(getAddonValue(),(Long)value);
			case 8:
			return BeanPredicateUtil.in(getAddonValue(),(Collection)value);
			case 9:
			return BeanPredicateUtil.notIn(getAddonValue(),(Collection)value);
			default:return false;
		}
		}
		else if("STORE_ADDON_ID".equals(columnName)){
		switch(matchType){

			case 0:
			return BeanPredicateUtil.equal(getStoreAddonId(),value);
			case 1:
			return BeanPredicateUtil.notEqual(getStoreAddonId(),value);
			case 4:
			return BeanPredicateUtil.greaterThanOrEqual(getStoreAddonId(),(Long)value);
			case 5:
			return BeanPredicateUtil.greaterThan(getStoreAddonId(),(Long)value);
			case 6:
			return BeanPredicateUtil.lessThanOrEqual(getStoreAddonId(),(Long)value);
			case 7:
			return BeanPredicateUtil.lessThan(getStoreAddonId(),(Long)value);
			case 8:
			return BeanPredicateUtil.in(getStoreAddonId(),(Collection)value);
			case 9:
			return BeanPredicateUtil.notIn(getStoreAddonId(),(Collection)value);
			default:return false;
		}
		}
		return false;
	}

	@Override
	public boolean equals(Object object)
	{
		// Only the three key columns are compared, so two objects with the same key but different
		// ADDON_VALUE or STORE_ADDON_ID are equal.
		if(object==null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if(!(object instanceof ZCAddOn_Details))
		{
			return false;
		}
		ZCAddOn_Details ZCAddOn_DetailsObj = (ZCAddOn_Details)object;
		boolean zcAccountIdMatch_24=false;
		boolean zcAccountIdNull_24 = ZCAddOn_DetailsObj.getZcAccountId()==null;
		boolean zcAccountIdNull1_24 = this.zcAccountId==null;
		// Both values present: they are compared with equals. Otherwise the column matches only
		// when both are null.
		if(!zcAccountIdNull_24 && !zcAccountIdNull1_24)
		{
			if(ZCAddOn_DetailsObj.getZcAccountId().equals(this.zcAccountId))
			{
				zcAccountIdMatch_24=true;

			}
		}
		else
		{
			if(zcAccountIdNull_24==zcAccountIdNull1_24)
			{
				zcAccountIdMatch_24=true;
			}
		}
		if(!zcAccountIdMatch_24)
		{
			return false;
		}
		boolean addonKeyMatch_24=false;
		boolean addonKeyNull_24 = ZCAddOn_DetailsObj.getAddonKey()==null;
		boolean addonKeyNull1_24 = this.addonKey==null;
		if(!addonKeyNull_24 && !addonKeyNull1_24)
		{
			if(ZCAddOn_DetailsObj.getAddonKey().equals(this.addonKey))
			{
				addonKeyMatch_24=true;

			}
		}
		else
		{
			if(addonKeyNull_24==addonKeyNull1_24)
			{
				addonKeyMatch_24=true;
			}
		}
		if(!addonKeyMatch_24)
		{
			return false;
		}
		boolean addonTypeMatch_24=false;
		boolean addonTypeNull_24 = ZCAddOn_DetailsObj.getAddonType()==null;
		boolean addonTypeNull1_24 = this.addonType==null;
		if(!addonTypeNull_24 && !addonTypeNull1_24)
		{
			if(ZCAddOn_DetailsObj.getAddonType().equals(this.addonType))
			{
				addonTypeMatch_24=true;

			}
		}
		else
		{
			if(addonTypeNull_24==addonTypeNull1_24)
			{
				addonTypeMatch_24=true;
			}
		}
		if(!addonTypeMatch_24)
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Starts from -1 and adds the hash of each non-null key field. For example, zcAccountId
		// 5L, addonKey 2 and addonType 3 give -1 + 5 + 2 + 3 = 9, which is stored and returned on
		// later calls. A null key field adds nothing.
		if(this.hashCode==-1)
		{
			if(zcAccountId!=null)
			{
				this.hashCode+=zcAccountId.hashCode();
			}
			if(addonKey!=null)
			{
				this.hashCode+=addonKey.hashCode();
			}
			if(addonType!=null)
			{
				this.hashCode+=addonType.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public  String toString()
	{
		String delim_25 = "=";
		String delim1_25 = ",";
		// Produces, for example,
		// ZCAddOn_Details={ZC_ACCOUNT_ID=5,ADDON_KEY=2,ADDON_TYPE=3,ADDON_VALUE=null,STORE_ADDON_ID=7},
		// with null shown for missing values.
		StringBuilder sb_25 = new StringBuilder();
		sb_25.append(getTableNameInDataBase());
		sb_25.append(delim_25);
		sb_25.append("{");
		sb_25.append("ZC_ACCOUNT_ID");
		sb_25.append(delim_25);
		sb_25.append(getZcAccountId());
		sb_25.append(delim1_25);
		sb_25.append("ADDON_KEY");
		sb_25.append(delim_25);
		sb_25.append(getAddonKey());
		sb_25.append(delim1_25);
		sb_25.append("ADDON_TYPE");
		sb_25.append(delim_25);
		sb_25.append(getAddonType());
		sb_25.append(delim1_25);
		sb_25.append("ADDON_VALUE");
		sb_25.append(delim_25);
		sb_25.append(getAddonValue());
		sb_25.append(delim1_25);
		sb_25.append("STORE_ADDON_ID");
		sb_25.append(delim_25);
		sb_25.append(getStoreAddonId());
		sb_25.append("}");
		return sb_25.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written as a one-byte marker, 'p' for null or 's' for present, and the
		// value follows only when present. The field order must match readExternal exactly. With
		// all five fields set, the output is 5 marker bytes plus 8+4+4+8+8 value bytes, 37 bytes
		// in all.
		if(zcAccountId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}
		if(addonKey==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(addonKey);
		}
		if(addonType==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(addonType);
		}
		if(addonValue==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(addonValue);
		}
		if(storeAddonId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(storeAddonId);
		}
	}

	@Override
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{
		// Any marker other than 'p' means a value follows, so it is read. When the marker is 'p',
		// the field is not assigned and keeps its current value, which is null for an instance
		// made by the no-argument constructor. The hash field is not read and stays -1, so
		// hashCode recomputes from the values read here.
		if(in.readByte()!='p')
		{
			this.zcAccountId = (Long)in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.addonKey = (Integer)in.readInt();
		}
		if(in.readByte()!='p')
		{
			this.addonType = (Integer)in.readInt();
		}
		if(in.readByte()!='p')
		{
			this.addonValue = (Long)in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.storeAddonId = (Long)in.readLong();
		}
	}

	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		// Each factory pairs this table and column with a value and a match code from the table in
		// evaluate, here 0 for equality.
		return new BeanPredicate("ZCAddOn_Details","ZC_ACCOUNT_ID",zcAccountId, 0);
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("ZCAddOn_Details","ZC_ACCOUNT_ID",zcAccountId,4);
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("ZCAddOn_Details","ZC_ACCOUNT_ID",zcAccountId,5);
	}

	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		// In and NotIn take a list of values and use codes 8 and 9. evaluate reads that list as a
		// Collection.
		return new BeanPredicate("ZCAddOn_Details","ZC_ACCOUNT_ID",zcAccountId,8);
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("ZCAddOn_Details","ZC_ACCOUNT_ID",zcAccountId, 6);
	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("ZCAddOn_Details","ZC_ACCOUNT_ID",zcAccountId, 7);
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("ZCAddOn_Details","ZC_ACCOUNT_ID",zcAccountId, 1);
	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("ZCAddOn_Details","ZC_ACCOUNT_ID",zcAccountId,9);
	}

	public static BeanPredicate addonKeyEqual(Integer addonKey)
	{
		// Same set of factories for the ADDON_KEY key column, taking Integer values.
		return new BeanPredicate("ZCAddOn_Details","ADDON_KEY",addonKey, 0);
	}

	public static BeanPredicate addonKeyGreaterThanOrEqual(Integer addonKey)
	{
		return new BeanPredicate("ZCAddOn_Details","ADDON_KEY",addonKey,4);
	}

	public static BeanPredicate addonKeyGreaterThan(Integer addonKey)
	{
		return new BeanPredicate("ZCAddOn_Details","ADDON_KEY",addonKey,5);
	}

	public static BeanPredicate addonKeyIn(List<Integer> addonKey)
	{
		return new BeanPredicate("ZCAddOn_Details","ADDON_KEY",addonKey,8);
	}

	public static BeanPredicate addonKeyLessThanOrEqual(Integer addonKey)
	{
		return new BeanPredicate("ZCAddOn_Details","ADDON_KEY",addonKey, 6);
	}

	public static BeanPredicate addonKeyLessThan(Integer addonKey)
	{
		return new BeanPredicate("ZCAddOn_Details","ADDON_KEY",addonKey, 7);
	}

	public static BeanPredicate addonKeyNotEqual(Integer addonKey)
	{
		return new BeanPredicate("ZCAddOn_Details","ADDON_KEY",addonKey, 1);
	}

	public static BeanPredicate addonKeyNotIn(List<Integer> addonKey)
	{
		return new BeanPredicate("ZCAddOn_Details","ADDON_KEY",addonKey,9);
	}

	public static BeanPredicate addonTypeEqual(Integer addonType)
	{
		// Factories for ADDON_TYPE, the third key column; getPKPredicate combines addonTypeEqual
		// with the two other key equalities.
		return new BeanPredicate("ZCAddOn_Details","ADDON_TYPE",addonType, 0);
	}

	public static BeanPredicate addonTypeGreaterThanOrEqual(Integer addonType)
	{
		return new BeanPredicate("ZCAddOn_Details","ADDON_TYPE",addonType,4);
	}

	public static BeanPredicate addonTypeGreaterThan(Integer addonType)
	{
		return new BeanPredicate("ZCAddOn_Details","ADDON_TYPE",addonType,5);
	}

	public static BeanPredicate addonTypeIn(List<Integer> addonType)
	{
		return new BeanPredicate("ZCAddOn_Details","ADDON_TYPE",addonType,8);
	}

	public static BeanPredicate addonTypeLessThanOrEqual(Integer addonType)
	{
		return new BeanPredicate("ZCAddOn_Details","ADDON_TYPE",addonType, 6);
	}

	public static BeanPredicate addonTypeLessThan(Integer addonType)
	{
		return new BeanPredicate("ZCAddOn_Details","ADDON_TYPE",addonType, 7);
	}

	public static BeanPredicate addonTypeNotEqual(Integer addonType)
	{
		return new BeanPredicate("ZCAddOn_Details","ADDON_TYPE",addonType, 1);
	}

	public static BeanPredicate addonTypeNotIn(List<Integer> addonType)
	{
		return new BeanPredicate("ZCAddOn_Details","ADDON_TYPE",addonType,9);
	}

	public static BeanPredicate addonValueEqual(Long addonValue)
	{
		// Factories for the non-key ADDON_VALUE column, matched by evaluate with Long casts.
		return new BeanPredicate("ZCAddOn_Details","ADDON_VALUE",addonValue, 0);
	}

	public static BeanPredicate addonValueGreaterThanOrEqual(Long addonValue)
	{
		return new BeanPredicate("ZCAddOn_Details","ADDON_VALUE",addonValue,4);
	}

	public static BeanPredicate addonValueGreaterThan(Long addonValue)
	{
		return new BeanPredicate("ZCAddOn_Details","ADDON_VALUE",addonValue,5);
	}

	public static BeanPredicate addonValueIn(List<Long> addonValue)
	{
		return new BeanPredicate("ZCAddOn_Details","ADDON_VALUE",addonValue,8);
	}

	public static BeanPredicate addonValueLessThanOrEqual(Long addonValue)
	{
		return new BeanPredicate("ZCAddOn_Details","ADDON_VALUE",addonValue, 6);
	}

	public static BeanPredicate addonValueLessThan(Long addonValue)
	{
		return new BeanPredicate("ZCAddOn_Details","ADDON_VALUE",addonValue, 7);
	}

	public static BeanPredicate addonValueNotEqual(Long addonValue)
	{
		return new BeanPredicate("ZCAddOn_Details","ADDON_VALUE",addonValue, 1);
	}

	public static BeanPredicate addonValueNotIn(List<Long> addonValue)
	{
		return new BeanPredicate("ZCAddOn_Details","ADDON_VALUE",addonValue,9);
	}

	public static BeanPredicate storeAddonIdEqual(Long storeAddonId)
	{
		// Factories for STORE_ADDON_ID, the second non-key column, also compared as Long.
		return new BeanPredicate("ZCAddOn_Details","STORE_ADDON_ID",storeAddonId, 0);
	}

	public static BeanPredicate storeAddonIdGreaterThanOrEqual(Long storeAddonId)
	{
		return new BeanPredicate("ZCAddOn_Details","STORE_ADDON_ID",storeAddonId,4);
	}

	public static BeanPredicate storeAddonIdGreaterThan(Long storeAddonId)
	{
		return new BeanPredicate("ZCAddOn_Details","STORE_ADDON_ID",storeAddonId,5);
	}

	public static BeanPredicate storeAddonIdIn(List<Long> storeAddonId)
	{
		return new BeanPredicate("ZCAddOn_Details","STORE_ADDON_ID",storeAddonId,8);
	}

	public static BeanPredicate storeAddonIdLessThanOrEqual(Long storeAddonId)
	{
		return new BeanPredicate("ZCAddOn_Details","STORE_ADDON_ID",storeAddonId, 6);
	}

	public static BeanPredicate storeAddonIdLessThan(Long storeAddonId)
	{
		return new BeanPredicate("ZCAddOn_Details","STORE_ADDON_ID",storeAddonId, 7);
	}

	public static BeanPredicate storeAddonIdNotEqual(Long storeAddonId)
	{
		return new BeanPredicate("ZCAddOn_Details","STORE_ADDON_ID",storeAddonId, 1);
	}

	public static BeanPredicate storeAddonIdNotIn(List<Long> storeAddonId)
	{
		return new BeanPredicate("ZCAddOn_Details","STORE_ADDON_ID",storeAddonId,9);
	}

	public static Join getZcAccountIdJoin(int joinType)
	{
		// ZC_Account is the base table and ZCAddOn_Details the joined one, matched on
		// ZC_ACCOUNT_ID in both tables.
		String[] baseColumn_5 = {"ZC_ACCOUNT_ID",};
		String[] refColumn_5 =  {"ZC_ACCOUNT_ID",};
		return new Join("ZC_Account","ZCAddOn_Details",baseColumn_5,refColumn_5,joinType);
	}

	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		String[] baseColumn_5 = {"ZC_ACCOUNT_ID",};
		String[] refColumn_5 =  {"ZC_ACCOUNT_ID",};
		// Swaps the tables so ZCAddOn_Details is the base and ZC_Account the joined table. The
		// column arrays are swapped as well, though both hold the same name.
		return new Join("ZCAddOn_Details","ZC_Account",refColumn_5,baseColumn_5,joinType);
	}

	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumn_5 = {"ZC_ACCOUNT_ID",};
		String[] refColumn_5 =  {"ZC_ACCOUNT_ID",};
		Table baseTable = null;
		// A null or empty alias leaves the table unaliased rather than giving it a blank alias.
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable =  new Table("ZC_Account", baseTableAlias);
		}
		else
		{
			baseTable =  new Table("ZC_Account");
		}
		Table joinTable = null;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			joinTable =  new Table("ZCAddOn_Details", refTableAlias);
		}
		else
		{
			joinTable = new Table("ZCAddOn_Details");
		}
		return new Join(baseTable,joinTable,baseColumn_5,refColumn_5,joinType);
	}

	public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumn_5 = {"ZC_ACCOUNT_ID",};
		String[] refColumn_5 =  {"ZC_ACCOUNT_ID",};
		Table baseTable = null;
		// Aliases follow each table's role in the returned join: refTableAlias goes to ZC_Account
		// and baseTableAlias to ZCAddOn_Details. For example, (t, "d", "a") puts ZCAddOn_Details
		// as "d" first and ZC_Account as "a".
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			baseTable =  new Table("ZC_Account", refTableAlias);
		}
		else
		{
			baseTable =  new Table("ZC_Account");
		}
		Table joinTable = null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			joinTable =  new Table("ZCAddOn_Details", baseTableAlias);
		}
		else
		{
			joinTable = new Table("ZCAddOn_Details");
		}
		return new Join(joinTable,baseTable,refColumn_5,baseColumn_5,joinType);
	}

}
