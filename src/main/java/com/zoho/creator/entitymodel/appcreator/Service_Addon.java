/*
 * Maps one Service_Addon table row to an object with eight nullable column values and an optional
 * link to its Platform_Service row. Values arrive by column name through update(Row) or by
 * position through update(EntityRow), and leave through get, toString and the Externalizable pair,
 * which walk the columns in one fixed order. Identity rests on SERVICE_ADDON_ID alone, in equals,
 * hashCode and every key, row and criteria builder. updateRelations then uses the owning
 * EntityDataSet to resolve SERVICE_ID, so that data set must be set first. Static factories build
 * BeanPredicate filters with the comparator codes evaluate interprets, plus SERVICE_ID joins.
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
 * Implements Externalizable, so serialization carries only what writeExternal emits, and reloading
 * calls the public no-arg constructor before readExternal; parentDataSet, serviceIdBean and the
 * cached hash are not carried across.
 */
public class Service_Addon implements Entity,Externalizable{
	static final long serialVersionUID = 698564866l;
	/**
	 * Cached hash where -1 means not computed yet; see hashCode for the case where the computed
	 * value itself is -1.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, consulted by updateRelations to resolve SERVICE_ID; it stays null after the
	 * no-arg constructor until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet = null;
	public Service_Addon(){
		hashCode = -1;
	}

	public Service_Addon(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the eight column values by reference into a new entity bound to the given data set.
	 * serviceIdBean is not copied and the hash cache starts fresh, so the copy needs its own
	 * updateRelations call to regain the link. A null passed entity raises NullPointerException on
	 * the first getter.
	 */
	public Service_Addon(EntityDataSet parentDataSet,Service_Addon passedService_Addon){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.serviceAddonId = passedService_Addon.getServiceAddonId();
		this.serviceId = passedService_Addon.getServiceId();
		this.name = passedService_Addon.getName();
		this.description = passedService_Addon.getDescription();
		this.amount = passedService_Addon.getAmount();
		this.price = passedService_Addon.getPrice();
		this.multiple = passedService_Addon.getMultiple();
		this.paymentAddonId = passedService_Addon.getPaymentAddonId();
	}

	/**
	 * Lookup key holding the primary key as a primitive long, with its hash computed once in the
	 * constructor; two keys built from 42 are equal and both hash to 42, since Long.hashCode of a
	 * small non-negative value is the value itself.
	 */
	public static class ServiceAddonEntityKey implements Entity.EntityKey{
		private final long serviceAddonId;
		private final int hashCode;
		public ServiceAddonEntityKey(long serviceAddonId){
			this.serviceAddonId = serviceAddonId;
			hashCode = Long.hashCode(serviceAddonId);
		}

		@Override
		public boolean equals(Object object){
			if(this == object)return true;

			// Exact class comparison, so an instance of a subclass never equals a key of this
			// class.
			if(object == null || getClass() != object.getClass())return false;

			ServiceAddonEntityKey passedEntityKey = (ServiceAddonEntityKey)object;
			if(this.serviceAddonId != passedEntityKey.serviceAddonId) return false;


			return true;
		}

		@Override
		public int hashCode(){
			return hashCode;
		}

		@Override
		public String toString(){
			// Renders the id in brackets, for example [42].
			return "["+serviceAddonId+"]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		// Delegates to the copy constructor, so the same limits apply: the Platform_Service link
		// is left unset on the copy.
		return new Service_Addon(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase(){
		return "Service_Addon";
	}

	@Override
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	/**
	 * Required before updateRelations on an entity built with the no-arg constructor or read back
	 * through readExternal.
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey(){
		// The Long field is unboxed into the key's long parameter, so calling this while
		// serviceAddonId is null throws NullPointerException; a new key object is built on every
		// call.
		EntityKey entityKey = new ServiceAddonEntityKey(serviceAddonId);
		return entityKey;
	}

	@Override
	public Row getRowWithPK(){
		// Builds a Row for the Service_Addon table that carries only SERVICE_ADDON_ID; the other
		// seven columns are not set.
		Row row = new Row("Service_Addon");
		row.set("SERVICE_ADDON_ID",serviceAddonId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column SERVICE_ADDON_IDColumn = new Column("Service_Addon","SERVICE_ADDON_ID");
		// Comparator code 0 is the same code that evaluate and serviceAddonIdEqual in this class
		// use for equality.
		pkCriteria = new Criteria(SERVICE_ADDON_IDColumn, (Object)serviceAddonId,0);
		return pkCriteria;
	}

	/**
	 * Primary key column names; getPKColumnDetails hands out this same array, so a caller writing
	 * into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = new String[]{ "SERVICE_ADDON_ID"};

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true only if every given name appears in pkColumns, compared case-sensitively by
	 * ArrayUtils.contains; ("SERVICE_ADDON_ID") gives true, while ("SERVICE_ADDON_ID","NAME")
	 * returns false on reaching NAME. With no arguments the loop never runs and the result is
	 * true.
	 */
	public static boolean isPrimaryKey(String...columnNames){
		for(int i = 0; i < columnNames.length; i++){
			if(!ArrayUtils.contains(pkColumns,columnNames[i])){
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName){
		if("SERVICE_ADDON_ID".equals(columnName)){
			return getServiceAddonId();
		}
		else if("SERVICE_ID".equals(columnName)){
			return getServiceId();
		}
		else if("NAME".equals(columnName)){
			return getName();
		}
		else if("DESCRIPTION".equals(columnName)){
			return getDescription();
		}
		else if("AMOUNT".equals(columnName)){
			return getAmount();
		}
		else if("PRICE".equals(columnName)){
			return getPrice();
		}
		else if("MULTIPLE".equals(columnName)){
			return getMultiple();
		}
		else if("PAYMENT_ADDON_ID".equals(columnName)){
			return getPaymentAddonId();
		}
		return null;
	}

	/**
	 * Column values are boxed wrappers so an unset value is null; their declaration order matches
	 * positions 0 to 7 in update(EntityRow) and the order used by toString, writeExternal and
	 * readExternal.
	 */
	private Long serviceAddonId;
	private Long serviceId;
	private String name;
	private String description;
	private Integer amount;
	private Double price;
	private Integer multiple;
	private Long paymentAddonId;
	/**
	 * Resolved Platform_Service that serviceId points to; filled only by updateRelations or
	 * setServiceIdBean, and left out of get, equals, toString and serialization.
	 */
	private Platform_Service serviceIdBean;

	public void setServiceAddonId(Long serviceAddonId){
		this.serviceAddonId = serviceAddonId;
	}

	public Long getServiceAddonId(){
		return this.serviceAddonId;
	}

	public void setServiceId(Long serviceId){
		this.serviceId = serviceId;
	}

	public Long getServiceId(){
		return this.serviceId;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return this.name;
	}

	public void setDescription(String description){
		this.description = description;
	}

	public String getDescription(){
		return this.description;
	}

	public void setAmount(Integer amount){
		this.amount = amount;
	}

	public Integer getAmount(){
		return this.amount;
	}

	public void setPrice(Double price){
		this.price = price;
	}

	public Double getPrice(){
		return this.price;
	}

	public void setMultiple(Integer multiple){
		this.multiple = multiple;
	}

	public Integer getMultiple(){
		return this.multiple;
	}

	public void setPaymentAddonId(Long paymentAddonId){
		this.paymentAddonId = paymentAddonId;
	}

	public Long getPaymentAddonId(){
		return this.paymentAddonId;
	}

	/**
	 * Sets only the reference; unlike updateRelations it neither touches the data set's relation
	 * index nor changes serviceId.
	 */
	public void setServiceIdBean(Platform_Service serviceIdBean){
		this.serviceIdBean = serviceIdBean;
	}

	public Platform_Service getServiceIdBean(){
		return this.serviceIdBean;
	}

	public static Predicate getPKPredicate(Long serviceAddonId){
		// Wraps the single SERVICE_ADDON_ID equality predicate in a commons-collections
		// all-predicate, which is true only when every wrapped predicate is, here just that one.
		return PredicateUtils.allPredicate(new Predicate[]{serviceAddonIdEqual(serviceAddonId)});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setServiceAddonId((Long)row.get("SERVICE_ADDON_ID"));
		setServiceId((Long)row.get("SERVICE_ID"));
		setName((String)row.get("NAME"));
		setDescription((String)row.get("DESCRIPTION"));
		setAmount((Integer)row.get("AMOUNT"));
		setPrice((Double)row.get("PRICE"));
		setMultiple((Integer)row.get("MULTIPLE"));
		setPaymentAddonId((Long)row.get("PAYMENT_ADDON_ID"));
	}

	@Override
	public void update(EntityRow row) throws SQLException{
		if(row != null){
			if(!((EntityRow)row).getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// With every value present all eight fields are overwritten; otherwise only the
			// positions marked present are copied, so a partial row keeps the existing values
			// elsewhere. For example a row carrying only index 5 changes price and nothing else.
			if(((EntityRow)row).allColumnValuesPresent()){
				setServiceAddonId((Long)((EntityRow)row).get(0));
				setServiceId((Long)((EntityRow)row).get(1));
				setName((String)((EntityRow)row).get(2));
				setDescription((String)((EntityRow)row).get(3));
				setAmount((Integer)((EntityRow)row).get(4));
				setPrice((Double)((EntityRow)row).get(5));
				setMultiple((Integer)((EntityRow)row).get(6));
				setPaymentAddonId((Long)((EntityRow)row).get(7));
			}
			else{
				if(((EntityRow)row).isColumnValuePresent(0)){
					setServiceAddonId((Long)((EntityRow)row).get(0));
					}
				if(((EntityRow)row).isColumnValuePresent(1)){
					setServiceId((Long)((EntityRow)row).get(1));
					}
				if(((EntityRow)row).isColumnValuePresent(2)){
					setName((String)((EntityRow)row).get(2));
					}
				if(((EntityRow)row).isColumnValuePresent(3)){
					setDescription((String)((EntityRow)row).get(3));
					}
				if(((EntityRow)row).isColumnValuePresent(4)){
					setAmount((Integer)((EntityRow)row).get(4));
					}
				if(((EntityRow)row).isColumnValuePresent(5)){
					setPrice((Double)((EntityRow)row).get(5));
					}
				if(((EntityRow)row).isColumnValuePresent(6)){
					setMultiple((Integer)((EntityRow)row).get(6));
					}
				if(((EntityRow)row).isColumnValuePresent(7)){
					setPaymentAddonId((Long)((EntityRow)row).get(7));
					}
			}
		}
	}

	@Override
	public void updateRelations(){
		Platform_Service serviceAddonFkEntity = null;
		if(this.serviceId != null){
			// Uses the keyed lookup when Platform_Service reports SERVICE_ID as one of its key
			// columns, and otherwise matches a SERVICE_ID predicate through the data set.
			if(Platform_Service.isPrimaryKey("SERVICE_ID")){
				Platform_Service.PlatformServiceEntityKey key = new Platform_Service.PlatformServiceEntityKey(this.serviceId);
				serviceAddonFkEntity = (Platform_Service)parentDataSet.getEntity("Platform_Service",key);
			}
			else{
				BeanPredicate serviceAddonFkPredicate = Platform_Service.serviceIdEqual(this.serviceId);
				serviceAddonFkEntity = (Platform_Service)parentDataSet.getEntity(serviceAddonFkPredicate);
			}
		}
		if(serviceAddonFkEntity != null){
			this.setServiceIdBean(serviceAddonFkEntity);
			this.parentDataSet.updateRelationIndex(serviceAddonFkEntity, this, "SERVICE_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int comparator){
		if("SERVICE_ADDON_ID".equals(columnName)){
			switch(comparator){
				// Codes 0 and 1 pass the value as Object; the others cast it to the column's type
				// or to a Collection, so evaluate("AMOUNT", 5L, 5) throws ClassCastException
				// because a Long is not an Integer.
				case 0 : return BeanPredicateUtil.equal(getServiceAddonId(), value);
				case 1 : return BeanPredicateUtil.notEqual(getServiceAddonId(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getServiceAddonId(), (Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(getServiceAddonId(), (Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getServiceAddonId(), (Long)value);
				case 7 : return BeanPredicateUtil.lessThan(getServiceAddonId(), (Long)value);
				case 8 : return BeanPredicateUtil.in(getServiceAddonId(), (Collection<Long>)value);
				case 9 : return BeanPredicateUtil.notIn(getServiceAddonId(), (Collection<Long>)value);
			}
		}
		else if("SERVICE_ID".equals(columnName)){
			switch(comparator){
				case 0 : return BeanPredicateUtil.equal(getServiceId(), value);
				case 1 : return BeanPredicateUtil.notEqual(getServiceId(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getServiceId(), (Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(getServiceId(), (Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getServiceId(), (Long)value);
				case 7 : return BeanPredicateUtil.lessThan(getServiceId(), (Long)value);
				case 8 : return BeanPredicateUtil.in(getServiceId(), (Collection<Long>)value);
				case 9 : return BeanPredicateUtil.notIn(getServiceId(), (Collection<Long>)value);
			}
		}
		else if("NAME".equals(columnName)){
			switch(comparator){
				case 0 : return BeanPredicateUtil.equal(getName(), value);
				case 1 : return BeanPredicateUtil.notEqual(getName(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getName(), (String)value);
				case 5 : return BeanPredicateUtil.greaterThan(getName(), (String)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getName(), (String)value);
				case 7 : return BeanPredicateUtil.lessThan(getName(), (String)value);
				case 8 : return BeanPredicateUtil.in(getName(), (Collection<String>)value);
				case 9 : return BeanPredicateUtil.notIn(getName(), (Collection<String>)value);
				case 10 : return BeanPredicateUtil.startsWith(getName(), (String)value);
				case 11 : return BeanPredicateUtil.endsWith(getName(), (String)value);
				case 12 : return BeanPredicateUtil.contains(getName(), (String)value);
				case 13 : return BeanPredicateUtil.notContains(getName(), (String)value);
			}
		}
		else if("DESCRIPTION".equals(columnName)){
			switch(comparator){
				case 0 : return BeanPredicateUtil.equal(getDescription(), value);
				case 1 : return BeanPredicateUtil.notEqual(getDescription(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getDescription(), (String)value);
				case 5 : return BeanPredicateUtil.greaterThan(getDescription(), (String)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getDescription(), (String)value);
				case 7 : return BeanPredicateUtil.lessThan(getDescription(), (String)value);
				case 8 : return BeanPredicateUtil.in(getDescription(), (Collection<String>)value);
				case 9 : return BeanPredicateUtil.notIn(getDescription(), (Collection<String>)value);
				case 10 : return BeanPredicateUtil.startsWith(getDescription(), (String)value);
				case 11 : return BeanPredicateUtil.endsWith(getDescription(), (String)value);
				case 12 : return BeanPredicateUtil.contains(getDescription(), (String)value);
				case 13 : return BeanPredicateUtil.notContains(getDescription(), (String)value);
			}
		}
		else if("AMOUNT".equals(columnName)){
			switch(comparator){
				case 0 : return BeanPredicateUtil.equal(getAmount(), value);
				case 1 : return BeanPredicateUtil.notEqual(getAmount(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getAmount(), (Integer)value);
				case 5 : return BeanPredicateUtil.greaterThan(getAmount(), (Integer)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getAmount(), (Integer)value);
				case 7 : return BeanPredicateUtil.lessThan(getAmount(), (Integer)value);
				case 8 : return BeanPredicateUtil.in(getAmount(), (Collection<Integer>)value);
				case 9 : return BeanPredicateUtil.notIn(getAmount(), (Collection<Integer>)value);
			}
		}
		else if("PRICE".equals(columnName)){
			switch(comparator){
				case 0 : return BeanPredicateUtil.equal(getPrice(), value);
				case 1 : return BeanPredicateUtil.notEqual(getPrice(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getPrice(), (Double)value);
				case 5 : return BeanPredicateUtil.greaterThan(getPrice(), (Double)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getPrice(), (Double)value);
				case 7 : return BeanPredicateUtil.lessThan(getPrice(), (Double)value);
				case 8 : return BeanPredicateUtil.in(getPrice(), (Collection<Double>)value);
				case 9 : return BeanPredicateUtil.notIn(getPrice(), (Collection<Double>)value);
			}
		}
		else if("MULTIPLE".equals(columnName)){
			switch(comparator){
				case 0 : return BeanPredicateUtil.equal(getMultiple(), value);
				case 1 : return BeanPredicateUtil.notEqual(getMultiple(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getMultiple(), (Integer)value);
				case 5 : return BeanPredicateUtil.greaterThan(getMultiple(), (Integer)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getMultiple(), (Integer)value);
				case 7 : return BeanPredicateUtil.lessThan(getMultiple(), (Integer)value);
				case 8 : return BeanPredicateUtil.in(getMultiple(), (Collection<Integer>)value);
				case 9 : return BeanPredicateUtil.notIn(getMultiple(), (Collection<Integer>)value);
			}
		}
		else if("PAYMENT_ADDON_ID".equals(columnName)){
			switch(comparator){
				case 0 : return BeanPredicateUtil.equal(getPaymentAddonId(), value);
				case 1 : return BeanPredicateUtil.notEqual(getPaymentAddonId(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getPaymentAddonId(), (Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(getPaymentAddonId(), (Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getPaymentAddonId(), (Long)value);
				case 7 : return BeanPredicateUtil.lessThan(getPaymentAddonId(), (Long)value);
				case 8 : return BeanPredicateUtil.in(getPaymentAddonId(), (Collection<Long>)value);
				case 9 : return BeanPredicateUtil.notIn(getPaymentAddonId(), (Collection<Long>)value);
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object object){
		if(object == null) return false;
		if(this == object) return true;

		if(!(object instanceof Service_Addon)) return false;

		Service_Addon passedService_Addon = (Service_Addon)object;
		//Not null check
		boolean isPassedServiceAddonIdNull = passedService_Addon.getServiceAddonId() == null;
		boolean isThisServiceAddonIdNull = this.serviceAddonId == null;

		// The inner test runs only when at least one id is null; it returns false when exactly one
		// is null and falls through to true when both are.
		if(isPassedServiceAddonIdNull  || isThisServiceAddonIdNull){
			if(isPassedServiceAddonIdNull != isThisServiceAddonIdNull){
				return false;
			}
		}
		else if(!passedService_Addon.getServiceAddonId().equals(this.serviceAddonId))return false;

		return true;
	}

	@Override
	public int hashCode(){
		if(hashCode == -1 && serviceAddonId != null){
			hashCode += serviceAddonId.hashCode();
		}
		return hashCode;
	}

	@Override
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("SERVICE_ADDON_ID");
		sb.append(equal);
		sb.append(getServiceAddonId());
		sb.append(comma);
		sb.append("SERVICE_ID");
		sb.append(equal);
		sb.append(getServiceId());
		sb.append(comma);
		sb.append("NAME");
		sb.append(equal);
		sb.append(getName());
		sb.append(comma);
		sb.append("DESCRIPTION");
		sb.append(equal);
		sb.append(getDescription());
		sb.append(comma);
		sb.append("AMOUNT");
		sb.append(equal);
		sb.append(getAmount());
		sb.append(comma);
		sb.append("PRICE");
		sb.append(equal);
		sb.append(getPrice());
		sb.append(comma);
		sb.append("MULTIPLE");
		sb.append(equal);
		sb.append(getMultiple());
		sb.append(comma);
		sb.append("PAYMENT_ADDON_ID");
		sb.append(equal);
		sb.append(getPaymentAddonId());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		if(serviceAddonId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(serviceAddonId);
		}
		if(serviceId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(serviceId);
		}
		if(name == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF stores a two-byte length prefix, so a name longer than 65535 bytes in
			// modified UTF-8 raises UTFDataFormatException; the same limit applies to description
			// below.
			out.writeUTF(name);
		}
		if(description == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(description);
		}
		if(amount == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(amount);
		}
		if(price == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeDouble(price);
		}
		if(multiple == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(multiple);
		}
		if(paymentAddonId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(paymentAddonId);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		if(in.readByte() != 'p')
		serviceAddonId = in.readLong();
		if(in.readByte() != 'p')
		serviceId = in.readLong();
		if(in.readByte() != 'p')
		name = in.readUTF();
		if(in.readByte() != 'p')
		description = in.readUTF();
		if(in.readByte() != 'p')
		amount = in.readInt();
		if(in.readByte() != 'p')
		price = in.readDouble();
		if(in.readByte() != 'p')
		multiple = in.readInt();
		if(in.readByte() != 'p')
		paymentAddonId = in.readLong();
	}

	/**
	 * Each factory below builds a BeanPredicate on table Service_Addon for one column, carrying
	 * the given value unchanged, including null, and the comparator code evaluate switches on: 0
	 * here for equality, 8 and 9 for the List-based In and NotIn forms.
	 */
	public static BeanPredicate serviceAddonIdEqual(Long serviceAddonId){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","SERVICE_ADDON_ID",serviceAddonId,0);
		return predicate;
	}

	public static BeanPredicate serviceAddonIdGreaterThanOrEqual(Long serviceAddonId){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","SERVICE_ADDON_ID",serviceAddonId,4);
		return predicate;
	}

	public static BeanPredicate serviceAddonIdGreaterThan(Long serviceAddonId){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","SERVICE_ADDON_ID",serviceAddonId,5);
		return predicate;
	}

	/**
	 * The list is stored as the value; evaluate later casts it to a Collection for code 8.
	 */
	public static BeanPredicate serviceAddonIdIn(List<Long> serviceAddonId){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","SERVICE_ADDON_ID",serviceAddonId,8);
		return predicate;
	}

	public static BeanPredicate serviceAddonIdLessThanOrEqual(Long serviceAddonId){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","SERVICE_ADDON_ID",serviceAddonId,6);
		return predicate;
	}

	public static BeanPredicate serviceAddonIdLessThan(Long serviceAddonId){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","SERVICE_ADDON_ID",serviceAddonId,7);
		return predicate;
	}

	public static BeanPredicate serviceAddonIdNotEqual(Long serviceAddonId){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","SERVICE_ADDON_ID",serviceAddonId,1);
		return predicate;
	}

	public static BeanPredicate serviceAddonIdNotIn(List<Long> serviceAddonId){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","SERVICE_ADDON_ID",serviceAddonId,9);
		return predicate;
	}

	public static BeanPredicate serviceIdEqual(Long serviceId){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","SERVICE_ID",serviceId,0);
		return predicate;
	}

	public static BeanPredicate serviceIdGreaterThanOrEqual(Long serviceId){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","SERVICE_ID",serviceId,4);
		return predicate;
	}

	public static BeanPredicate serviceIdGreaterThan(Long serviceId){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","SERVICE_ID",serviceId,5);
		return predicate;
	}

	public static BeanPredicate serviceIdIn(List<Long> serviceId){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","SERVICE_ID",serviceId,8);
		return predicate;
	}

	public static BeanPredicate serviceIdLessThanOrEqual(Long serviceId){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","SERVICE_ID",serviceId,6);
		return predicate;
	}

	public static BeanPredicate serviceIdLessThan(Long serviceId){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","SERVICE_ID",serviceId,7);
		return predicate;
	}

	public static BeanPredicate serviceIdNotEqual(Long serviceId){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","SERVICE_ID",serviceId,1);
		return predicate;
	}

	public static BeanPredicate serviceIdNotIn(List<Long> serviceId){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","SERVICE_ID",serviceId,9);
		return predicate;
	}

	/**
	 * Only NAME and DESCRIPTION get the text codes 10 to 13, matching the extra cases evaluate has
	 * for those two columns.
	 */
	public static BeanPredicate nameContains(String name){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","NAME",name,12);
		return predicate;
	}

	public static BeanPredicate nameEndsWith(String name){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","NAME",name,11);
		return predicate;
	}

	public static BeanPredicate nameNotContains(String name){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","NAME",name,13);
		return predicate;
	}

	public static BeanPredicate nameStartsWith(String name){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","NAME",name,10);
		return predicate;
	}

	public static BeanPredicate nameEqual(String name){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","NAME",name,0);
		return predicate;
	}

	public static BeanPredicate nameIn(List<String> name){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","NAME",name,8);
		return predicate;
	}

	public static BeanPredicate nameNotEqual(String name){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","NAME",name,1);
		return predicate;
	}

	public static BeanPredicate nameNotIn(List<String> name){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","NAME",name,9);
		return predicate;
	}

	public static BeanPredicate descriptionContains(String description){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","DESCRIPTION",description,12);
		return predicate;
	}

	public static BeanPredicate descriptionEndsWith(String description){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","DESCRIPTION",description,11);
		return predicate;
	}

	public static BeanPredicate descriptionNotContains(String description){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","DESCRIPTION",description,13);
		return predicate;
	}

	public static BeanPredicate descriptionStartsWith(String description){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","DESCRIPTION",description,10);
		return predicate;
	}

	public static BeanPredicate descriptionEqual(String description){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","DESCRIPTION",description,0);
		return predicate;
	}

	public static BeanPredicate descriptionIn(List<String> description){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","DESCRIPTION",description,8);
		return predicate;
	}

	public static BeanPredicate descriptionNotEqual(String description){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","DESCRIPTION",description,1);
		return predicate;
	}

	public static BeanPredicate descriptionNotIn(List<String> description){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","DESCRIPTION",description,9);
		return predicate;
	}

	public static BeanPredicate amountEqual(Integer amount){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","AMOUNT",amount,0);
		return predicate;
	}

	/**
	 * For codes 4 to 7 evaluate casts the value to Integer for AMOUNT, and the Integer parameter
	 * type keeps these predicates in line with that cast.
	 */
	public static BeanPredicate amountGreaterThanOrEqual(Integer amount){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","AMOUNT",amount,4);
		return predicate;
	}

	public static BeanPredicate amountGreaterThan(Integer amount){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","AMOUNT",amount,5);
		return predicate;
	}

	public static BeanPredicate amountIn(List<Integer> amount){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","AMOUNT",amount,8);
		return predicate;
	}

	public static BeanPredicate amountLessThanOrEqual(Integer amount){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","AMOUNT",amount,6);
		return predicate;
	}

	public static BeanPredicate amountLessThan(Integer amount){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","AMOUNT",amount,7);
		return predicate;
	}

	public static BeanPredicate amountNotEqual(Integer amount){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","AMOUNT",amount,1);
		return predicate;
	}

	public static BeanPredicate amountNotIn(List<Integer> amount){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","AMOUNT",amount,9);
		return predicate;
	}

	/**
	 * Double parameters match the Double cast evaluate applies to PRICE for codes 4 to 9; a
	 * literal must be written as 10.0 rather than 10, since an int cannot be boxed to Double.
	 */
	public static BeanPredicate priceEqual(Double price){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","PRICE",price,0);
		return predicate;
	}

	public static BeanPredicate priceGreaterThanOrEqual(Double price){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","PRICE",price,4);
		return predicate;
	}

	public static BeanPredicate priceGreaterThan(Double price){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","PRICE",price,5);
		return predicate;
	}

	public static BeanPredicate priceIn(List<Double> price){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","PRICE",price,8);
		return predicate;
	}

	public static BeanPredicate priceLessThanOrEqual(Double price){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","PRICE",price,6);
		return predicate;
	}

	public static BeanPredicate priceLessThan(Double price){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","PRICE",price,7);
		return predicate;
	}

	public static BeanPredicate priceNotEqual(Double price){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","PRICE",price,1);
		return predicate;
	}

	public static BeanPredicate priceNotIn(List<Double> price){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","PRICE",price,9);
		return predicate;
	}

	public static BeanPredicate multipleEqual(Integer multiple){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","MULTIPLE",multiple,0);
		return predicate;
	}

	public static BeanPredicate multipleGreaterThanOrEqual(Integer multiple){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","MULTIPLE",multiple,4);
		return predicate;
	}

	public static BeanPredicate multipleGreaterThan(Integer multiple){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","MULTIPLE",multiple,5);
		return predicate;
	}

	public static BeanPredicate multipleIn(List<Integer> multiple){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","MULTIPLE",multiple,8);
		return predicate;
	}

	public static BeanPredicate multipleLessThanOrEqual(Integer multiple){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","MULTIPLE",multiple,6);
		return predicate;
	}

	public static BeanPredicate multipleLessThan(Integer multiple){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","MULTIPLE",multiple,7);
		return predicate;
	}

	public static BeanPredicate multipleNotEqual(Integer multiple){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","MULTIPLE",multiple,1);
		return predicate;
	}

	public static BeanPredicate multipleNotIn(List<Integer> multiple){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","MULTIPLE",multiple,9);
		return predicate;
	}

	/**
	 * Same pattern for PAYMENT_ADDON_ID, a Long column with codes 0 to 9 only; no Join or
	 * updateRelations step here links this column to another table.
	 */
	public static BeanPredicate paymentAddonIdEqual(Long paymentAddonId){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","PAYMENT_ADDON_ID",paymentAddonId,0);
		return predicate;
	}

	public static BeanPredicate paymentAddonIdGreaterThanOrEqual(Long paymentAddonId){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","PAYMENT_ADDON_ID",paymentAddonId,4);
		return predicate;
	}

	public static BeanPredicate paymentAddonIdGreaterThan(Long paymentAddonId){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","PAYMENT_ADDON_ID",paymentAddonId,5);
		return predicate;
	}

	public static BeanPredicate paymentAddonIdIn(List<Long> paymentAddonId){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","PAYMENT_ADDON_ID",paymentAddonId,8);
		return predicate;
	}

	public static BeanPredicate paymentAddonIdLessThanOrEqual(Long paymentAddonId){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","PAYMENT_ADDON_ID",paymentAddonId,6);
		return predicate;
	}

	public static BeanPredicate paymentAddonIdLessThan(Long paymentAddonId){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","PAYMENT_ADDON_ID",paymentAddonId,7);
		return predicate;
	}

	public static BeanPredicate paymentAddonIdNotEqual(Long paymentAddonId){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","PAYMENT_ADDON_ID",paymentAddonId,1);
		return predicate;
	}

	public static BeanPredicate paymentAddonIdNotIn(List<Long> paymentAddonId){
		BeanPredicate predicate = new BeanPredicate("Service_Addon","PAYMENT_ADDON_ID",paymentAddonId,9);
		return predicate;
	}

	/**
	 * Joins Platform_Service as the base table to Service_Addon as the referenced table on
	 * SERVICE_ID with the caller's join type; the reversed form below swaps which table is base.
	 */
	public static Join getServiceIdJoin(int joinType){
		String[] baseColumns = new String[]{"SERVICE_ID"};
		String[] refColumns = new String[]{"SERVICE_ID"};
		Join join = new Join("Platform_Service","Service_Addon",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Swaps the table roles so Service_Addon is the base and Platform_Service the referenced
	 * table; the column arrays stay SERVICE_ID on both sides.
	 */
	public static Join getReversedServiceIdJoin(int joinType){
		String[] refColumns = new String[]{"SERVICE_ID"};
		String[] baseColumns = new String[]{"SERVICE_ID"};
		Join join = new Join("Service_Addon","Platform_Service",baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * A null or empty alias falls back to an unaliased Table, so getServiceIdJoin(t, null, "")
	 * uses both plain table names. baseTableAlias names Platform_Service and refTableAlias names
	 * Service_Addon.
	 */
	public static Join getServiceIdJoin(int joinType ,String baseTableAlias ,String refTableAlias){
		String[] baseColumns = new String[]{"SERVICE_ID"};
		String[] refColumns = new String[]{"SERVICE_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Platform_Service"):new Table("Platform_Service",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Service_Addon"):new Table("Service_Addon",refTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	/**
	 * Here baseTableAlias applies to Service_Addon and refTableAlias to Platform_Service,
	 * following the reversed roles; swapping the two arguments puts each alias on the other table.
	 */
	public static Join getReversedServiceIdJoin(int joinType ,String baseTableAlias ,String refTableAlias){
		String[] refColumns = new String[]{"SERVICE_ID"};
		String[] baseColumns = new String[]{"SERVICE_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Platform_Service"):new Table("Platform_Service",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Service_Addon"):new Table("Service_Addon",baseTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

}
