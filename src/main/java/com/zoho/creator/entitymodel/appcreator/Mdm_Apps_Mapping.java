/*
 * Maps the Mdm_Apps_Mapping table's two nullable Long columns onto an entity bean; SIGNEDAPP_ID is
 * the primary key and MDM_APP_ID is a plain value. Values come in through the update overloads
 * from a persistence Row or a positional EntityRow. updateRelations then uses the owning
 * EntityDataSet to find the Signed_Apps entity with the same SIGNEDAPP_ID and link it. evaluate
 * applies the same comparator codes that the static BeanPredicate factories encode, so in-memory
 * filtering agrees with those predicates. Externalizable stores only the two column values, and
 * the Join helpers give the SQL join to Signed_Apps on SIGNEDAPP_ID.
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

public class Mdm_Apps_Mapping implements Entity,Externalizable
{
	/**
	 * Used by Java serialization to check stream compatibility; changing it makes previously
	 * written streams unreadable.
	 */
	static final long serialVersionUID = -911562882L;
	/**
	 * Holds the cached result of hashCode(); -1 means it has not been computed yet.
	 */
	private int hashCode=-1;
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable needs this public no-argument constructor to rebuild instances before
	 * readExternal runs.
	 */
	public Mdm_Apps_Mapping()
	{
		this.hashCode=-1;
	}
	public Mdm_Apps_Mapping(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}
	/**
	 * Copies only the two column values; signedappIdBean and the cached hash are not carried over,
	 * so the copy must run updateRelations against its new data set.
	 */
	public Mdm_Apps_Mapping(EntityDataSet parentDataSet,Mdm_Apps_Mapping entity)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.signedappId = entity.getSignedappId();
		this.mdmAppId = entity.getMdmAppId();
	}
	/**
	 * Identity key for lookups in an EntityDataSet, built from the primary key value alone.
	 */
	public static class MdmAppsMappingEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long signedappId;
		public MdmAppsMappingEntityKey(long signedappId)
		{
			this.signedappId = signedappId;
			// Computed once in the constructor because the field is final, so each hashCode() call
			// returns it without recomputing.
			hashCode = Long.hashCode(signedappId);
		}
		public boolean equals(Object object) 
		{
			if(this==object) 
			{
				return true;
			}
			// The exact-class test means a key of any other EntityKey type is never equal, even
			// when it holds the same number.
			if(object==null || getClass()!= object.getClass()) 
			{
				return false;
			}
			MdmAppsMappingEntityKey passedEntityKey = (MdmAppsMappingEntityKey) object;
			if(this.signedappId != passedEntityKey.signedappId) 
			{
				return false;
			}
			return true;
		}
		public int hashCode()
		{
			return this.hashCode;
		}
		public String toString()
		{
			return "[" + this.signedappId + "]";
		}
	}
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Mdm_Apps_Mapping(parentDataSet,this);
	}
	public String getTableNameInDataBase()
	{
	return "Mdm_Apps_Mapping";
	}
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	public EntityKey getPrimaryKey()
	{
		// The key constructor takes a primitive long, so a null signedappId fails here with a
		// NullPointerException when it is unboxed.
		return new MdmAppsMappingEntityKey(signedappId);
	}
	public Row getRowWithPK()
	{
		Row row= new Row("Mdm_Apps_Mapping");
		row.set("SIGNEDAPP_ID",this.signedappId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
		Column SIGNEDAPP_IDColumn = new Column("Mdm_Apps_Mapping","SIGNEDAPP_ID");
		// Comparator 0 is the same code that signedappIdEqual and evaluate use for equality.
		pkCriteria = new Criteria(SIGNEDAPP_IDColumn, this.signedappId, 0);
		return pkCriteria;
	}
	private static  String[]  pkColumns ={ "SIGNEDAPP_ID" };
	public static  String[]  getPKColumnDetails(){
		// Returns the static array itself, not a copy, so writes into it change what isPrimaryKey
		// checks.
		return ( String[])pkColumns;
	}
	/**
	 * Returns true only if every given name is a primary key column; for example
	 * ("SIGNEDAPP_ID","MDM_APP_ID") is false, and an empty argument list is true.
	 */
	public static  boolean isPrimaryKey( String...columnNameArray ){
		for(int i=0;i<columnNameArray.length;i++) {
			if( !ArrayUtils.contains(pkColumns, columnNameArray[i])) {
				return false;
			}
		}
		return true;
	}
	private Long signedappId;
	private Long mdmAppId;
	/**
	 * Linked Signed_Apps entity, set only by updateRelations or the setter; it is not serialized
	 * or copied.
	 */
	private Signed_Apps signedappIdBean;
	public Object get(String columnName)
	{
		if("SIGNEDAPP_ID".equals(columnName))
		{
			return getSignedappId();
		}
		if("MDM_APP_ID".equals(columnName))
		{
			return getMdmAppId();
		}
		// For an unknown column this returns the same null as a column holding null, so callers
		// cannot tell the two apart.
		return null;
	}
	public void setSignedappId(Long signedappId)
	{
		this.signedappId=signedappId;
	}
	public Long getSignedappId()
	{
		return this.signedappId;
	}
	public void setMdmAppId(Long mdmAppId)
	{
		this.mdmAppId=mdmAppId;
	}
	public Long getMdmAppId()
	{
		return this.mdmAppId;
	}
	public void setSignedappIdBean(Signed_Apps signedappIdBean)
	{
		this.signedappIdBean = signedappIdBean;
	}
	public Signed_Apps getSignedappIdBean()
	{
		return this.signedappIdBean;
	}
	public static Predicate getPKPredicate(Long signedappId)
	{
		// Wraps the single equality predicate in allPredicate, so it matches exactly the beans
		// that signedappIdEqual matches.
		return PredicateUtils.allPredicate(new Predicate[]{ signedappIdEqual(signedappId) });
	}
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row leaves the bean unchanged.
		if(row==null)
		{
			return;
		}
		String rowTableName = row.getOriginalTableName();
		// The original table name is compared, so a row must come from Mdm_Apps_Mapping itself;
		// any other table throws.
		if(!rowTableName.equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both columns are overwritten, and a value that is not a Long throws ClassCastException.
		setSignedappId((Long)row.get("SIGNEDAPP_ID"));
		setMdmAppId((Long)row.get("MDM_APP_ID"));
	}
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return;
		}
		String rowTableName = row.getTableName();
		if(!rowTableName.equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Columns are positional: index 0 is SIGNEDAPP_ID and index 1 is MDM_APP_ID, so this order
		// must match how the EntityRow was built.
		if(row.allColumnValuesPresent())
		{
			setSignedappId((Long)row.get(0));
			setMdmAppId((Long)row.get(1));
		}
		else
		{
			// For a partial row, only the columns present are overwritten and the others keep
			// their current values.
			if(row.isColumnValuePresent(0))
			{
				setSignedappId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setMdmAppId((Long)row.get(1));
			}
		}
	}
	public void updateRelations()
	{
		Signed_Apps mdmAppsMappingFk1Entity = null;
		// With a non-null signedappId, parentDataSet must be set, or the lookups below throw
		// NullPointerException.
		if(this.signedappId != null)
		{
			// If SIGNEDAPP_ID is the key of Signed_Apps, the data set is searched by key;
			// otherwise the equality predicate is used to find a matching entity.
			if(Signed_Apps.isPrimaryKey("SIGNEDAPP_ID")) 
			{
				EntityKey key = new Signed_Apps.SignedAppsEntityKey(this.signedappId);
				mdmAppsMappingFk1Entity = (Signed_Apps) this.parentDataSet.getEntity("Signed_Apps", key);
			}
			else
			{
				BeanPredicate mdmAppsMappingFk1Predicate = Signed_Apps.signedappIdEqual(this.signedappId);
				mdmAppsMappingFk1Entity = (Signed_Apps) this.parentDataSet.getEntity(mdmAppsMappingFk1Predicate);
			}
		}
		// When no match is found, any earlier signedappIdBean stays in place and no relation index
		// entry is added.
		if(mdmAppsMappingFk1Entity != null)
		{
			this.setSignedappIdBean(mdmAppsMappingFk1Entity);
			// Records the link in the data set's relation index under the SIGNEDAPP_ID column.
			parentDataSet.updateRelationIndex(mdmAppsMappingFk1Entity, this, "SIGNEDAPP_ID");
		}
	}
	/**
	 * Codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. Ordering comparisons need
	 * a Long value and in/not in need a Collection, or a ClassCastException is thrown; any other
	 * code or column returns false.
	 */
	public boolean evaluate(String columnName, Object value, int comparator)
	{
		if("SIGNEDAPP_ID".equals(columnName))
		{
			switch(comparator)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getSignedappId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getSignedappId(),(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getSignedappId(),(Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getSignedappId(),(Collection) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getSignedappId(),(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getSignedappId(),(Long) value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getSignedappId(),value);
			case 9:
				return BeanPredicateUtil.notIn(this.getSignedappId(),(Collection) value);
			}
		}
		else if("MDM_APP_ID".equals(columnName))
		{
			switch(comparator)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getMdmAppId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getMdmAppId(),(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getMdmAppId(),(Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getMdmAppId(),(Collection) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getMdmAppId(),(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getMdmAppId(),(Long) value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getMdmAppId(),value);
			case 9:
				return BeanPredicateUtil.notIn(this.getMdmAppId(),(Collection) value);
			}
		}
		return false;
	}
	/**
	 * Equality rests on signedappId alone: two beans with the same id but different mdmAppId are
	 * equal, and two beans with null ids are equal.
	 */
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
		if(!(object instanceof Mdm_Apps_Mapping))
		{
			return false;
		}
		Mdm_Apps_Mapping passedMdm_Apps_Mapping = (Mdm_Apps_Mapping) object;
		boolean isPassedSignedappIdNull = passedMdm_Apps_Mapping.getSignedappId() == null;
		boolean isThisSignedappIdNull = this.signedappId == null;
		if((isPassedSignedappIdNull || isThisSignedappIdNull)) 
		{
			if(isPassedSignedappIdNull != isThisSignedappIdNull)
			{
				return false;
			}
		}
		else if(!(passedMdm_Apps_Mapping.getSignedappId().equals(this.signedappId)))
		{
			return false;
		}
		return true;  
	}
	public int hashCode()
	{
		// The first call with a non-null id adds its hash to -1 and caches the sum; for id 5,
		// Long.hashCode gives 5 and the result is 4. Later changes to signedappId do not refresh
		// it, and a null id returns -1.
		if((this.hashCode==-1) && (this.signedappId != null))
		{
			this.hashCode+=this.signedappId.hashCode();
		}
		return this.hashCode;
	}
	public String toString()
	{
		StringBuilder sb= new StringBuilder();
		String equal="=";
		String comma=",";
		// For example, id 7 with no MDM app gives
		// "Mdm_Apps_Mapping={SIGNEDAPP_ID=7,MDM_APP_ID=null}".
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("SIGNEDAPP_ID").append(equal).append(getSignedappId()).append(comma);
		sb.append("MDM_APP_ID").append(equal).append(getMdmAppId());
		sb.append("}");
		return sb.toString();
	}
	public  void writeExternal(ObjectOutput oo) throws IOException
	{
		// Each field is written as a marker byte, 'p' for null or 's' followed by an 8-byte long.
		// So id 7 with a null mdmAppId takes 10 bytes: 's', the long 7, then 'p'.
		if(this.signedappId==null)
		{
			oo.writeByte('p');
		}
		else
		{
			oo.writeByte('s');
			oo.writeLong(this.signedappId);
		}
		if(this.mdmAppId==null)
		{
			oo.writeByte('p');
		}
		else
		{
			oo.writeByte('s');
			oo.writeLong(this.mdmAppId);
		}
	}
	public  void readExternal(ObjectInput oi) throws IOException,ClassNotFoundException
	{
		// Fields must be read in the same order they were written. Any byte other than 'p' is
		// treated as a present value, and a null marker leaves the field untouched, which is null
		// on a newly constructed instance.
		if(oi.readByte()!='p')
		{
			this.signedappId = Long.valueOf(oi.readLong());
		}
		if(oi.readByte()!='p')
		{
			this.mdmAppId = Long.valueOf(oi.readLong());
		}
	}
	public static BeanPredicate signedappIdEqual(Long signedappId)
	{
		return new BeanPredicate("Mdm_Apps_Mapping","SIGNEDAPP_ID",signedappId,0);
	}
	public static BeanPredicate signedappIdGreaterThanOrEqual(Long signedappId)
	{
		return new BeanPredicate("Mdm_Apps_Mapping","SIGNEDAPP_ID",signedappId,4);
	}
	public static BeanPredicate signedappIdGreaterThan(Long signedappId)
	{
		return new BeanPredicate("Mdm_Apps_Mapping","SIGNEDAPP_ID",signedappId,5);
	}
	public static BeanPredicate signedappIdIn(List<Long> signedappId)
	{
		return new BeanPredicate("Mdm_Apps_Mapping","SIGNEDAPP_ID",signedappId,8);
	}
	public static BeanPredicate signedappIdLessThanOrEqual(Long signedappId)
	{
		return new BeanPredicate("Mdm_Apps_Mapping","SIGNEDAPP_ID",signedappId,6);
	}
	public static BeanPredicate signedappIdLessThan(Long signedappId)
	{
		return new BeanPredicate("Mdm_Apps_Mapping","SIGNEDAPP_ID",signedappId,7);
	}
	public static BeanPredicate signedappIdNotEqual(Long signedappId)
	{
		return new BeanPredicate("Mdm_Apps_Mapping","SIGNEDAPP_ID",signedappId,1);
	}
	public static BeanPredicate signedappIdNotIn(List<Long> signedappId)
	{
		return new BeanPredicate("Mdm_Apps_Mapping","SIGNEDAPP_ID",signedappId,9);
	}
	public static BeanPredicate mdmAppIdEqual(Long mdmAppId)
	{
		return new BeanPredicate("Mdm_Apps_Mapping","MDM_APP_ID",mdmAppId,0);
	}
	public static BeanPredicate mdmAppIdGreaterThanOrEqual(Long mdmAppId)
	{
		return new BeanPredicate("Mdm_Apps_Mapping","MDM_APP_ID",mdmAppId,4);
	}
	public static BeanPredicate mdmAppIdGreaterThan(Long mdmAppId)
	{
		return new BeanPredicate("Mdm_Apps_Mapping","MDM_APP_ID",mdmAppId,5);
	}
	public static BeanPredicate mdmAppIdIn(List<Long> mdmAppId)
	{
		return new BeanPredicate("Mdm_Apps_Mapping","MDM_APP_ID",mdmAppId,8);
	}
	public static BeanPredicate mdmAppIdLessThanOrEqual(Long mdmAppId)
	{
		return new BeanPredicate("Mdm_Apps_Mapping","MDM_APP_ID",mdmAppId,6);
	}
	public static BeanPredicate mdmAppIdLessThan(Long mdmAppId)
	{
		return new BeanPredicate("Mdm_Apps_Mapping","MDM_APP_ID",mdmAppId,7);
	}
	public static BeanPredicate mdmAppIdNotEqual(Long mdmAppId)
	{
		return new BeanPredicate("Mdm_Apps_Mapping","MDM_APP_ID",mdmAppId,1);
	}
	public static BeanPredicate mdmAppIdNotIn(List<Long> mdmAppId)
	{
		return new BeanPredicate("Mdm_Apps_Mapping","MDM_APP_ID",mdmAppId,9);
	}
	/**
	 * Joins Signed_Apps as the base table to Mdm_Apps_Mapping as the referred table, matching
	 * SIGNEDAPP_ID on both sides.
	 */
	public static Join getSignedappIdJoin(int join_type)
	{
		String[] base_table_cols={ "SIGNEDAPP_ID" };
		String[] ref_table_cols={ "SIGNEDAPP_ID" };
		return new Join("Signed_Apps","Mdm_Apps_Mapping",base_table_cols,ref_table_cols,join_type);
	}
	/**
	 * Same column pairing with the roles swapped, so Mdm_Apps_Mapping is the base table.
	 */
	public static Join getReversedSignedappIdJoin(int join_type)
	{
		String[] ref_table_cols={ "SIGNEDAPP_ID" };
		String[] base_table_cols={ "SIGNEDAPP_ID" };
		return new Join("Mdm_Apps_Mapping","Signed_Apps",base_table_cols,ref_table_cols,join_type);
	}
	public static Join getSignedappIdJoin(int join_type, String base_table_alias, String referred_table_alias)
	{
		String[] base_table_cols={ "SIGNEDAPP_ID" };
		String[] ref_table_cols={ "SIGNEDAPP_ID" };
		// A null or empty alias falls back to the plain, unaliased table.
		Table baseTable = (base_table_alias!=null && !(base_table_alias.isEmpty()))?new Table("Signed_Apps",base_table_alias) : new Table("Signed_Apps");
		Table referredTable = (referred_table_alias!=null && !(referred_table_alias.isEmpty()))? new Table("Mdm_Apps_Mapping",referred_table_alias) : new Table("Mdm_Apps_Mapping");
		return new Join(baseTable,referredTable,base_table_cols,ref_table_cols,join_type);
	}
	public static Join getReversedSignedappIdJoin(int join_type, String base_table_alias, String referred_table_alias)
	{
		String[] ref_table_cols={ "SIGNEDAPP_ID" };
		String[] base_table_cols={ "SIGNEDAPP_ID" };
		// Here the referred alias applies to Signed_Apps and the base alias applies to
		// Mdm_Apps_Mapping, the reverse of the method above.
		Table referredTable = (referred_table_alias!=null && !(referred_table_alias.isEmpty()))?new Table("Signed_Apps",referred_table_alias) : new Table("Signed_Apps");
		Table baseTable = (base_table_alias!=null && !(base_table_alias.isEmpty()))? new Table("Mdm_Apps_Mapping",base_table_alias) : new Table("Mdm_Apps_Mapping");
		return new Join(baseTable,referredTable,base_table_cols,ref_table_cols,join_type);
	}
}
