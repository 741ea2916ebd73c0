/*
 * Maps one row of the Partner_Details table, with the Long columns PARTNER_ID, ZID and
 * PAYMENT_PARTNER_ID, to a bean that the entity model can load, compare, filter and serialize.
 * Values arrive through the setters or the two update methods, which read a Row by column name or
 * an EntityRow by position. After that, get and evaluate look a column up by its name for reads
 * and in-memory filtering. PARTNER_ID alone is the key: equals, hashCode, getPrimaryKey,
 * getRowWithPK and getPrimaryKeyCriteria each use only that field. The static factories build
 * BeanPredicate filters whose comparator codes match the codes evaluate handles, and writeExternal
 * and readExternal carry the three values in one fixed order.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

public class Partner_Details implements Entity , Externalizable {

	static final long serialVersionUID = -1557070953L;

	/**
	 * Cached hash value, where -1 means not yet computed; every constructor sets it back to -1.
	 */
	private int hashCode=-1;
	private EntityDataSet parentDataSet;
	public Partner_Details()
	{
		this.hashCode =-1;
	}
	public Partner_Details(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode =-1;
	}
	/**
	 * Copies only the three column values from the given bean. The new copy gets its own data set
	 * and an empty hash cache, so it computes its hash afresh.
	 */
	public Partner_Details(EntityDataSet parentDataSet, Partner_Details partner_Details)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode =-1;
		this.partnerId = partner_Details.getPartnerId();
		this.zid = partner_Details.getZid();
		this.paymentPartnerId = partner_Details.getPaymentPartnerId();
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) 
	{
		return new Partner_Details(parentDataSet , this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Partner_Details"; 
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Unboxes partnerId into the key's long field, so partnerId must be set before this is called
	 * or a NullPointerException is thrown.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new PartnerDetailsEntityKey(partnerId);
	}

	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Partner_Details");
		row.set("PARTNER_ID" ,partnerId);
		return row;
	}
	
	/**
	 * Uses comparator code 0, the code that evaluate and partnerIdEqual treat as equality, so the
	 * criteria selects the row whose PARTNER_ID equals this bean's partnerId.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null; 
		
		Column PARTNER_IDColumn = new Column("Partner_Details" ,"PARTNER_ID");
		pkCriteria = new Criteria(PARTNER_IDColumn , partnerId , 0);
		
		return pkCriteria;
	}
	private static String[] pkColumns = {"PARTNER_ID"};
	/**
	 * Returns the shared static array itself, so writing into the result changes what isPrimaryKey
	 * accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * True only when every given name is a key column. For example, ("PARTNER_ID") gives true and
	 * ("PARTNER_ID", "ZID") gives false, while a call with no names gives true because the loop
	 * never runs.
	 */
	public static boolean isPrimaryKey(String... columndetails)
	{
		for(int i =0; i< columndetails.length;i++)
		{
			if (! ArrayUtils.contains(pkColumns, columndetails[i])) 
			{
				return false;
			}
		}
		return true;
	}
	
	private Long partnerId;
	private Long zid;
	private Long paymentPartnerId;
	/**
	 * Matches column names exactly, so an unknown or differently cased name returns null, the same
	 * as a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("PARTNER_ID".equals(columnName))
		{
			return getPartnerId();
		}
		if("ZID".equals(columnName))
		{
			return getZid();
		}
		if("PAYMENT_PARTNER_ID".equals(columnName))
		{
			return getPaymentPartnerId();
		}
		return null;
	}
	public void setPartnerId(Long partnerId){
		this.partnerId = partnerId;
	}
	public Long getPartnerId(){
		return partnerId;
	}
	public void setZid(Long zid){
		this.zid = zid;
	}
	public Long getZid(){
		return zid;
	}
	public void setPaymentPartnerId(Long paymentPartnerId){
		this.paymentPartnerId = paymentPartnerId;
	}
	public Long getPaymentPartnerId(){
		return paymentPartnerId;
	}
	/**
	 * Immutable key over the primitive partnerId. The hash is computed once with Long.hashCode,
	 * and equals requires the exact same class, so a subclass key never equals one of these.
	 */
	public static class PartnerDetailsEntityKey implements EntityKey 
	{
		private final int hashCode;
		private final long partnerId;
		public PartnerDetailsEntityKey(long partnerId )
		{
			this.partnerId = partnerId;
			this.hashCode = Long.hashCode(partnerId);
		}
		@Override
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
			PartnerDetailsEntityKey passedEntityKey = (PartnerDetailsEntityKey) object;
			if(this.partnerId != passedEntityKey.partnerId)
			{
				return false;
			}
			return true;
		}
		@Override
		public int hashCode() 
		{
			return this.hashCode;
		}
		@Override
		public String toString()
		{
			return "["+this.partnerId +"]";
		}
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate. It matches exactly when
	 * partnerIdEqual matches.
	 */
	public static Predicate getPKPredicate(Long partnerId) 
	{
		return PredicateUtils.allPredicate(new Predicate[]{partnerIdEqual(partnerId)});
	}

	/**
	 * A null row is ignored, and a row from another table throws. Otherwise every field is
	 * overwritten from the row by column name, and each value must be a Long or the cast throws.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException 
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setPartnerId((Long) row.get("PARTNER_ID"));
		this.setZid((Long) row.get("ZID"));
		this.setPaymentPartnerId((Long) row.get("PAYMENT_PARTNER_ID"));
	}

	/**
	 * Reads columns by position: 0 is PARTNER_ID, 1 is ZID and 2 is PAYMENT_PARTNER_ID. When the
	 * row holds every column, all three fields are overwritten at once.
	 */
	public void update(EntityRow entityRow) throws SQLException 
	{
		if(entityRow == null)
		{
			return;
		}
		if(! entityRow.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(entityRow.allColumnValuesPresent())
		{
			this.setPartnerId((Long) entityRow.get(0));
			this.setZid((Long) entityRow.get(1));
			this.setPaymentPartnerId((Long) entityRow.get(2));
			return;
		}
		// For a partial row, only the columns that are present are copied, and the other fields
		// keep their current values.
		if(entityRow.isColumnValuePresent(0))
		{
			this.setPartnerId((Long) entityRow.get(0));
		}
		if(entityRow.isColumnValuePresent(1))
		{
			this.setZid((Long) entityRow.get(1));
		}
		if(entityRow.isColumnValuePresent(2))
		{
			this.setPaymentPartnerId((Long) entityRow.get(2));
		}
	}
	public void updateRelations()
	{
	}
	
	/**
	 * Supports comparator codes 0 (equal), 1 (not equal), 4 (>=), 5 (>), 6 (<=), 7 (<), 8 (in) and
	 * 9 (not in). Any other code or column name falls through to false. Ordering codes cast
	 * columnValue to Long and codes 8 and 9 cast it to Collection, so a value of another type
	 * throws ClassCastException.
	 */
	public boolean evaluate(String columnName , Object columnValue , int comparator)
	{
		if("PARTNER_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getPartnerId(),columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(getPartnerId(),columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getPartnerId(),(Long) columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(getPartnerId(),(Long) columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getPartnerId(),(Long) columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(getPartnerId(),(Long) columnValue);
				case 8:
					return BeanPredicateUtil.in(getPartnerId(),(Collection) columnValue);
				case 9:
					return BeanPredicateUtil.notIn(getPartnerId(),(Collection) columnValue);
			}
		}
		if("ZID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getZid(),columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(getZid(),columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZid(),(Long) columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(getZid(),(Long) columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZid(),(Long) columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(getZid(),(Long) columnValue);
				case 8:
					return BeanPredicateUtil.in(getZid(),(Collection) columnValue);
				case 9:
					return BeanPredicateUtil.notIn(getZid(),(Collection) columnValue);
			}
		}
		if("PAYMENT_PARTNER_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(getPaymentPartnerId(),columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(getPaymentPartnerId(),columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getPaymentPartnerId(),(Long) columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(getPaymentPartnerId(),(Long) columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getPaymentPartnerId(),(Long) columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(getPaymentPartnerId(),(Long) columnValue);
				case 8:
					return BeanPredicateUtil.in(getPaymentPartnerId(),(Collection) columnValue);
				case 9:
					return BeanPredicateUtil.notIn(getPaymentPartnerId(),(Collection) columnValue);
			}
		}
		return false;
	}
	
	/**
	 * Compares partnerId only, so beans that differ in ZID or PAYMENT_PARTNER_ID are still equal.
	 * Two beans whose partnerId is null are also equal.
	 */
	@Override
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
		if(!(object instanceof Partner_Details))
		{
			return false;
		}
		else
		{
			Partner_Details passedPartner_Details = (Partner_Details)object;
			// The two null flags cover every case. If both ids are set, their values must match.
			// If exactly one is null, the beans differ. If both are null, the beans are equal.
			boolean isPassedPartnerIdNull = passedPartner_Details.getPartnerId() == null;
			boolean isThisPartnerIdNull = this.partnerId==null;
			if(!isPassedPartnerIdNull && !isThisPartnerIdNull)
			{
				if(!passedPartner_Details.getPartnerId().equals(this.partnerId))
				{
					return false;
				}
			}
			else if(isPassedPartnerIdNull != isThisPartnerIdNull )
			{
				return false;
			}
			return true;
		}
	}

	/**
	 * Adds the id's hash to the starting -1, so partnerId 5 gives Long.hashCode(5) - 1 = 4. Once
	 * the result is not -1 it is cached, so a later setPartnerId does not change it. A null
	 * partnerId, or an id whose hash is 0, leaves -1, so those cases are recomputed on every call.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(this.partnerId != null)
			{
				this.hashCode += this.partnerId.hashCode() ;
			}
		}
		return hashCode;
	}
	
	/**
	 * Builds text such as Partner_Details={PARTNER_ID=5,ZID=null,PAYMENT_PARTNER_ID=9}, printing
	 * null for unset fields.
	 */
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		sb.append("PARTNER_ID").append(equal).append(this.getPartnerId());
		sb.append(comma);
		sb.append("ZID").append(equal).append(this.getZid());
		sb.append(comma);
		sb.append("PAYMENT_PARTNER_ID").append(equal).append(this.getPaymentPartnerId());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 'p' for null, 's' for a stored value.
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		// Writes PARTNER_ID, ZID and PAYMENT_PARTNER_ID in that order, which readExternal must
		// follow. For example, 7, null and 9 produce 's' plus 8 bytes, then 'p', then 's' plus 8
		// bytes, for 19 bytes in all. The data set and the hash cache are not written.
		if(this.partnerId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.partnerId);
		}
		if(this.zid == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.zid);
		}
		if(this.paymentPartnerId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.paymentPartnerId);
		}
	}

	/**
	 * Reads the fields in the same order that writeExternal writes them. Any marker other than 'p'
	 * is taken to mean a long value follows. On a 'p' marker the field is left as it is, which is
	 * null on an instance made by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		byte nullObject =  in.readByte();
		if(nullObject != 'p')
		{
			this.partnerId = in.readLong();
		}
		nullObject =  in.readByte();
		if(nullObject != 'p')
		{
			this.zid = in.readLong();
		}
		nullObject =  in.readByte();
		if(nullObject != 'p')
		{
			this.paymentPartnerId = in.readLong();
		}
	}
	/**
	 * Each factory fixes the table, the column and a comparator code that evaluate understands: 0
	 * equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in and 9 not in. The In and NotIn forms take a
	 * list, which evaluate later reads as a Collection.
	 */
	public static BeanPredicate partnerIdEqual(Long partnerId)
	{
		return new BeanPredicate("Partner_Details","PARTNER_ID" ,partnerId,0);
	}
	public static BeanPredicate partnerIdGreaterThanOrEqual(Long partnerId)
	{
		return new BeanPredicate("Partner_Details","PARTNER_ID" ,partnerId,4);
	}
	public static BeanPredicate partnerIdGreaterThan(Long partnerId)
	{
		return new BeanPredicate("Partner_Details","PARTNER_ID" ,partnerId,5);
	}
	public static BeanPredicate partnerIdIn(List<Long> partnerId)
	{
		return new BeanPredicate("Partner_Details","PARTNER_ID" ,partnerId,8);
	}
	public static BeanPredicate partnerIdLessThanOrEqual(Long partnerId)
	{
		return new BeanPredicate("Partner_Details","PARTNER_ID" ,partnerId,6);
	}
	public static BeanPredicate partnerIdLessThan(Long partnerId)
	{
		return new BeanPredicate("Partner_Details","PARTNER_ID" ,partnerId,7);
	}
	public static BeanPredicate partnerIdNotEqual(Long partnerId)
	{
		return new BeanPredicate("Partner_Details","PARTNER_ID" ,partnerId,1);
	}
	public static BeanPredicate partnerIdNotIn(List<Long> partnerId)
	{
		return new BeanPredicate("Partner_Details","PARTNER_ID" ,partnerId,9);
	}
	/**
	 * The ZID factories use the same code for each comparison as the PARTNER_ID ones, applied to
	 * the ZID column.
	 */
	public static BeanPredicate zidEqual(Long zid)
	{
		return new BeanPredicate("Partner_Details","ZID" ,zid,0);
	}
	public static BeanPredicate zidGreaterThanOrEqual(Long zid)
	{
		return new BeanPredicate("Partner_Details","ZID" ,zid,4);
	}
	public static BeanPredicate zidGreaterThan(Long zid)
	{
		return new BeanPredicate("Partner_Details","ZID" ,zid,5);
	}
	public static BeanPredicate zidIn(List<Long> zid)
	{
		return new BeanPredicate("Partner_Details","ZID" ,zid,8);
	}
	public static BeanPredicate zidLessThanOrEqual(Long zid)
	{
		return new BeanPredicate("Partner_Details","ZID" ,zid,6);
	}
	public static BeanPredicate zidLessThan(Long zid)
	{
		return new BeanPredicate("Partner_Details","ZID" ,zid,7);
	}
	public static BeanPredicate zidNotEqual(Long zid)
	{
		return new BeanPredicate("Partner_Details","ZID" ,zid,1);
	}
	public static BeanPredicate zidNotIn(List<Long> zid)
	{
		return new BeanPredicate("Partner_Details","ZID" ,zid,9);
	}
	/**
	 * The PAYMENT_PARTNER_ID factories follow the same code scheme and are evaluated against
	 * getPaymentPartnerId.
	 */
	public static BeanPredicate paymentPartnerIdEqual(Long paymentPartnerId)
	{
		return new BeanPredicate("Partner_Details","PAYMENT_PARTNER_ID" ,paymentPartnerId,0);
	}
	public static BeanPredicate paymentPartnerIdGreaterThanOrEqual(Long paymentPartnerId)
	{
		return new BeanPredicate("Partner_Details","PAYMENT_PARTNER_ID" ,paymentPartnerId,4);
	}
	public static BeanPredicate paymentPartnerIdGreaterThan(Long paymentPartnerId)
	{
		return new BeanPredicate("Partner_Details","PAYMENT_PARTNER_ID" ,paymentPartnerId,5);
	}
	public static BeanPredicate paymentPartnerIdIn(List<Long> paymentPartnerId)
	{
		return new BeanPredicate("Partner_Details","PAYMENT_PARTNER_ID" ,paymentPartnerId,8);
	}
	public static BeanPredicate paymentPartnerIdLessThanOrEqual(Long paymentPartnerId)
	{
		return new BeanPredicate("Partner_Details","PAYMENT_PARTNER_ID" ,paymentPartnerId,6);
	}
	public static BeanPredicate paymentPartnerIdLessThan(Long paymentPartnerId)
	{
		return new BeanPredicate("Partner_Details","PAYMENT_PARTNER_ID" ,paymentPartnerId,7);
	}
	public static BeanPredicate paymentPartnerIdNotEqual(Long paymentPartnerId)
	{
		return new BeanPredicate("Partner_Details","PAYMENT_PARTNER_ID" ,paymentPartnerId,1);
	}
	public static BeanPredicate paymentPartnerIdNotIn(List<Long> paymentPartnerId)
	{
		return new BeanPredicate("Partner_Details","PAYMENT_PARTNER_ID" ,paymentPartnerId,9);
	}
}
