/*
 * Maps one Customer_Portal_Templates row, identified by the pair of portal id and template id,
 * into a bean. The bean can be filled from a persistence Row or an EntityRow, read by column name,
 * tested against single-column conditions, and written to or read from a compact byte stream.
 * updateRelations resolves the two id columns to the referenced Customer_Portals and
 * Email_Templates entities held in the parent data set, so it needs parentDataSet set and the ids
 * loaded first. Equality, hashing and the nested key class use only the two id columns;
 * templateType is carried but never part of identity. Static factories build BeanPredicates and
 * Joins that use the same operator codes and column names as evaluate and get.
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

public class Customer_Portal_Templates implements Entity,
Externalizable {
	static final long serialVersionUID = -721507245L;
	
	/**
	 * -1 marks the hash as not yet computed; hashCode() adds the key hashes onto this starting
	 * value and keeps the result.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this entity; updateRelations looks up related entities through it and
	 * dereferences it whenever an id is non-null.
	 */
	private EntityDataSet parentDataSet;
	public Customer_Portal_Templates(){
		this.hashCode = -1;
	}
	
	public Customer_Portal_Templates(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the three column values; the related beans are not carried over and the cached
	 * hash restarts at -1, while the parent set comes from the argument.
	 */
	public Customer_Portal_Templates(EntityDataSet parentDataSet, Customer_Portal_Templates e){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		
		this.portalId = e.getPortalId();
		this.templateType = e.getTemplateType();
		this.templateId = e.getTemplateId();
	}
	
	/**
	 * Value key for the composite primary key (portal id, template id), compared and hashed by
	 * both longs.
	 */
	public static class CustomerPortalTemplatesEntityKey implements EntityKey{
		private final long portalId;
		private final long templateId;
		private final int hashcode;
	
		/**
		 * Used by getPrimaryKey with exactly two elements in pkColumns order; a null element fails
		 * when it is unboxed into the long field, and an element of another type fails the Long
		 * cast.
		 */
		protected CustomerPortalTemplatesEntityKey(Object... pkColArray){
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.portalId = (Long)pkColArray[0];
			this.templateId = (Long)pkColArray[1];
			
			// Starts at -1 and adds both Long hashes, e.g. ids 5 and 7 give -1+5+7=11; swapped ids
			// hash alike but equals still tells them apart.
			int hashValue = -1;
			hashValue += Long.hashCode(portalId);
			hashValue += Long.hashCode(templateId);
			hashcode = hashValue;
		}
		
		/**
		 * Computes the same hash as the varargs constructor, so keys built either way are equal
		 * and hash alike.
		 */
		public CustomerPortalTemplatesEntityKey(long portalId, long templateId){
			this.portalId = portalId;
			this.templateId = templateId;
			
			int hashValue = -1;
			hashValue += Long.hashCode(this.portalId);
			hashValue += Long.hashCode(this.templateId);
			hashcode = hashValue;
		}
		
		public boolean equals(Object object){
			if (object == null)return false;
			if(this == object)return true;
			if(!(object instanceof CustomerPortalTemplatesEntityKey))return false;
			
			CustomerPortalTemplatesEntityKey passedEntityKey = (CustomerPortalTemplatesEntityKey)object;
			if(this.portalId !=  passedEntityKey.portalId){
				return false ;
			}
			if(this.templateId !=  passedEntityKey.templateId){
				return false ;
			}
			return true;
		}
		
		public int hashCode(){
			return hashcode;
		}
		
		/**
		 * Renders as "[portalId,templateId]", e.g. "[5,7]".
		 */
		public String toString(){
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(portalId);
			sb.append(comma);
			sb.append(templateId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Customer_Portal_Templates(parentDataSet, this);
	}
	
	public String getTableNameInDataBase(){
		return "Customer_Portal_Templates";
	}
	
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Both ids must be non-null, since the key constructor unboxes them; the Object[] is passed
	 * directly as the varargs array of length two.
	 */
	public EntityKey getPrimaryKey(){
		Object[] pkValues = {portalId,templateId};
		return new CustomerPortalTemplatesEntityKey(pkValues);
	}
	
	/**
	 * Holds only the two key columns; TEMPLATE_TYPE is left unset, so this row identifies the
	 * record rather than carrying its data.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Customer_Portal_Templates");
		row.set("PORTAL_ID", portalId);
		row.set("TEMPLATE_ID", templateId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Predicate pkPredicates[] = new Predicate[2];
		Column PORTAL_IDColumn = new Column("Customer_Portal_Templates","PORTAL_ID");
		// Code 0 is the same code the predicate factories here use for equal; the two key
		// conditions are then ANDed.
		pkCriteria = new Criteria(PORTAL_IDColumn, portalId, 0);
		Column TEMPLATE_IDColumn = new Column("Customer_Portal_Templates","TEMPLATE_ID");
		pkCriteria = pkCriteria.and(new Criteria(TEMPLATE_IDColumn, templateId, 0));
		return pkCriteria;
	}
	
	/**
	 * Order matches the order of values in getPrimaryKey; getPKColumnDetails returns this same
	 * array, so a caller writing into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {
		
		"PORTAL_ID",
		
		"TEMPLATE_ID",
	};
	
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * True only if every name given is a key column: ("PORTAL_ID") and ("TEMPLATE_ID","PORTAL_ID")
	 * pass, ("TEMPLATE_TYPE") fails, and an empty argument list returns true.
	 */
	public static boolean isPrimaryKey(String... keys){
		for(int i=0; i < keys.length; i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		
		}
		return true;
		
	}
	
	/**
	 * An unknown column name returns null, the same result as a known column whose value is null.
	 */
	public Object get(String columnName){
		if("PORTAL_ID".equals(columnName)){
			return getPortalId();
		}else
		if("TEMPLATE_TYPE".equals(columnName)){
			return getTemplateType();
		}else
		if("TEMPLATE_ID".equals(columnName)){
			return getTemplateId();
		}else
		{
			return null;
		}
	}
	
	/**
	 * Boxed types so that null can stand for an absent value; writeExternal and equals treat null
	 * as a distinct state.
	 */
	private Long portalId ;
	
	private Integer templateType ;
	
	private Long templateId ;
	
	public void setPortalId(Long portalId){
		this.portalId = portalId;
	}
	
	public Long getPortalId(){
		return portalId;
	}
	
	public void setTemplateType(Integer templateType){
		this.templateType = templateType;
	}
	
	public Integer getTemplateType(){
		return templateType;
	}
	
	public void setTemplateId(Long templateId){
		this.templateId = templateId;
	}
	
	public Long getTemplateId(){
		return templateId;
	}
	
	/**
	 * Filled by updateRelations; it is neither copied by the copy constructor nor written by
	 * writeExternal.
	 */
	private Customer_Portals portalIdBean ;
	
	public void setPortalIdBean(Customer_Portals portalIdBean){
		this.portalIdBean = portalIdBean;
	}
	
	public Customer_Portals getPortalIdBean(){
		return portalIdBean;
	}
	
	private Email_Templates templateIdBean ;
	
	public void setTemplateIdBean(Email_Templates templateIdBean){
		this.templateIdBean = templateIdBean;
	}
	
	public Email_Templates getTemplateIdBean(){
		return templateIdBean;
	}
	
	
	/**
	 * Matches only when both equal-predicates match, using the same operator code 0 as
	 * portalIdEqual and templateIdEqual.
	 */
	public static Predicate getPKPredicate(Long portalId,Long templateId){
		return PredicateUtils.allPredicate(new Predicate[]{
			portalIdEqual(portalId), 		
			templateIdEqual(templateId)		
		});
	}
	
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row == null) return;
		// The table check compares against the row's original table name; a value of the wrong
		// type then fails its cast with ClassCastException.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))throw new IllegalArgumentException("Tablenames do not match");
		// All three columns are assigned, unlike the EntityRow overload, which can leave absent
		// columns untouched.
		setPortalId((Long)row.get("PORTAL_ID"));
		
		setTemplateType((Integer)row.get("TEMPLATE_TYPE"));
		
		setTemplateId((Long)row.get("TEMPLATE_ID"));
		
	}
	
	public void update(EntityRow row) throws SQLException{
		if(row == null) return;
		if(!row.getTableName().equals(getTableNameInDataBase()))throw new IllegalArgumentException("Table names do not match");
		// Positions 0, 1 and 2 are PORTAL_ID, TEMPLATE_TYPE and TEMPLATE_ID; when only some values
		// are present, each missing column keeps its current value instead of being cleared.
		if(row.allColumnValuesPresent()){
			
			setPortalId((Long)row.get(0));
			setTemplateType((Integer)row.get(1));
			setTemplateId((Long)row.get(2));
		}else{
			
			if(row.isColumnValuePresent(0)){
				setPortalId((Long)row.get(0));
				
			}
			if(row.isColumnValuePresent(1)){
				setTemplateType((Integer)row.get(1));
				
			}
			if(row.isColumnValuePresent(2)){
				setTemplateId((Long)row.get(2));
				
			}
		}
	}
	/**
	 * Each relation is resolved only for a non-null id; if the id is null or no match is found,
	 * the bean keeps its previous value and the relation index is not touched.
	 */
	public void updateRelations(){
		Customer_Portals customePortalTemplatesFk1Entity = null;
		if(portalId != null){
			// When the referenced column is that table's primary key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(Customer_Portals.isPrimaryKey("PORTAL_ID")){
				Customer_Portals.CustomerPortalsEntityKey key = new Customer_Portals.CustomerPortalsEntityKey(portalId);
				customePortalTemplatesFk1Entity = (Customer_Portals)parentDataSet.getEntity("Customer_Portals",key);
			}else{
				BeanPredicate customePortalTemplatesFk1Predicate = Customer_Portals.portalIdEqual(portalId);
				customePortalTemplatesFk1Entity = (Customer_Portals)parentDataSet.getEntity(customePortalTemplatesFk1Predicate);
			}
		}
		if(customePortalTemplatesFk1Entity != null){
			setPortalIdBean(customePortalTemplatesFk1Entity);
			parentDataSet.updateRelationIndex(customePortalTemplatesFk1Entity,this,"PORTAL_ID");
		}
		// TEMPLATE_ID here refers to the EMAIL_TEMPLATE_ID column of Email_Templates, so the key
		// and predicate are built on that column.
		Email_Templates customePortalTemplatesFk2Entity = null;
		if(templateId != null){
			if(Email_Templates.isPrimaryKey("EMAIL_TEMPLATE_ID")){
				Email_Templates.EmailTemplatesEntityKey key = new Email_Templates.EmailTemplatesEntityKey(templateId);
				customePortalTemplatesFk2Entity = (Email_Templates)parentDataSet.getEntity("Email_Templates",key);
			}else{
				BeanPredicate customePortalTemplatesFk2Predicate = Email_Templates.emailTemplateIdEqual(templateId);
				customePortalTemplatesFk2Entity = (Email_Templates)parentDataSet.getEntity(customePortalTemplatesFk2Predicate);
			}
		}
		if(customePortalTemplatesFk2Entity != null){
			setTemplateIdBean(customePortalTemplatesFk2Entity);
			parentDataSet.updateRelationIndex(customePortalTemplatesFk2Entity,this,"TEMPLATE_ID");
		}
	}
	
	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName,Object value, int operator){
		// Unknown column names and unlisted operator codes such as 2 or 3 return false; range
		// codes 4 to 7 cast the value to the column's type and codes 8 and 9 cast it to a
		// Collection, so a mismatched value throws ClassCastException.
		if("PORTAL_ID".equals(columnName)){
			switch(operator)
			{
			case 0:
				return BeanPredicateUtil.equal(getPortalId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getPortalId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getPortalId(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getPortalId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getPortalId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getPortalId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(getPortalId(),(java.util.Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getPortalId(),(java.util.Collection)value);
			default:
				return false;
			}
		}
		// TEMPLATE_TYPE holds Integer, so passing a Long to a range operator here fails its cast,
		// while the same value works for the two id columns.
		if("TEMPLATE_TYPE".equals(columnName)){
			switch(operator)
			{
			case 0:
				return BeanPredicateUtil.equal(getTemplateType(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getTemplateType(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getTemplateType(),(Integer)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getTemplateType(),(Integer)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getTemplateType(),(Integer)value);
			case 7:
				return BeanPredicateUtil.lessThan(getTemplateType(),(Integer)value);
			case 8:
				return BeanPredicateUtil.in(getTemplateType(),(java.util.Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getTemplateType(),(java.util.Collection)value);
			default:
				return false;
			}
		}
		if("TEMPLATE_ID".equals(columnName)){
			switch(operator)
			{
			case 0:
				return BeanPredicateUtil.equal(getTemplateId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getTemplateId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getTemplateId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getTemplateId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getTemplateId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(getTemplateId(),(java.util.Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(getTemplateId(),(java.util.Collection)value);
			default:
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Only the two id columns are compared, with two nulls counting as equal; templateType is
	 * ignored, which keeps equals consistent with hashCode.
	 */
	public boolean equals(Object object){
		if (object == null)return false;
		
		if (this == object)return true;
		if(!(object instanceof Customer_Portal_Templates))return false;
		
		Customer_Portal_Templates passedCustomer_Portal_Templates = (Customer_Portal_Templates)object;
		boolean isPassedPortalIdNull = passedCustomer_Portal_Templates.getPortalId() == null;
		boolean isThisPortalIdNull = portalId == null;
		if(!isPassedPortalIdNull && !isThisPortalIdNull){
			if(!passedCustomer_Portal_Templates.getPortalId().equals(portalId)){
				return false;
			}
		}
		else if(isPassedPortalIdNull != isThisPortalIdNull){
			return false;
		}
		
		boolean isPassedTemplateIdNull = passedCustomer_Portal_Templates.getTemplateId() == null;
		boolean isThisTemplateIdNull = templateId == null;
		if(!isPassedTemplateIdNull && !isThisTemplateIdNull){
			if(!passedCustomer_Portal_Templates.getTemplateId().equals(templateId)){
				return false;
			}
		}
		else if(isPassedTemplateIdNull != isThisTemplateIdNull){
			return false;
		}
		
		return true;
		
	}
	
	/**
	 * Computed once and cached: with ids 5 and 7 the result is -1+5+7=11, the same value the key
	 * class gives. Setters called after the first call do not change the cached value, and when
	 * both ids are null the result stays -1.
	 */
	public int hashCode(){
		if(this.hashCode == -1){
			if(portalId != null)
			{
				this.hashCode += portalId.hashCode();
			}
			if(templateId != null)
			{
				this.hashCode += templateId.hashCode();
			}
			
		}
		return this.hashCode;
	}
	
	/**
	 * Produces text such as
	 * "Customer_Portal_Templates={PORTAL_ID=5,TEMPLATE_TYPE=2,TEMPLATE_ID=7}", with null values
	 * printed as "null".
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		
		sb.append("PORTAL_ID");
		sb.append(equal);
		sb.append(this.getPortalId());
		sb.append(comma);
		sb.append("TEMPLATE_TYPE");
		sb.append(equal);
		sb.append(this.getTemplateType());
		sb.append(comma);
		sb.append("TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getTemplateId());
		sb.append("}");
		return sb.toString();
	}
	
	// each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	public void writeExternal(ObjectOutput out) throws IOException
	{					if(portalId == null){
					// Fields are written in the order portalId, templateType, templateId, which
					// readExternal must follow; e.g. ids 5 and 7 with a null type take
					// 1+8+1+1+8=19 bytes.
					out.writeByte('p');
				}else{
					out.writeByte('s');
					out.writeLong(this.portalId);
				}
		
		
					if(templateType== null){
					out.writeByte('p');
				}else{
					out.writeByte('s');
					out.writeInt(this.templateType);
				}
		
		
					if(templateId== null){
					out.writeByte('p');
				}else{
					out.writeByte('s');
					out.writeLong(this.templateId);
				}
		
	}
	/**
	 * Any marker other than 'p' is read as meaning a value follows; on 'p' the field keeps its
	 * current value, which is null on an instance made by the no-arg constructor. parentDataSet,
	 * the related beans and the cached hash are not restored.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
									if(in.readByte() != 'p')
	{
					this.portalId = in.readLong();
	}				
									if(in.readByte() != 'p')
	{
					this.templateType = in.readInt();
	}				
									if(in.readByte() != 'p')
	{
					this.templateId = in.readLong();
	}				
			}
	
	/**
	 * The operator code passed with each predicate matches the switch cases in evaluate: 0 equal,
	 * 1 not equal, 4 to 7 ranges, 8 and 9 membership.
	 */
	public static BeanPredicate portalIdEqual(Long portalId){
		return new BeanPredicate(
				"Customer_Portal_Templates",
				"PORTAL_ID",
				portalId,
				0);
	}
	
	public static BeanPredicate portalIdGreaterThanOrEqual(Long portalId){
		return new BeanPredicate(
				"Customer_Portal_Templates",
				"PORTAL_ID",
				portalId,
				4);
	}
	
	public static BeanPredicate portalIdGreaterThan(Long portalId){
		return new BeanPredicate(
				"Customer_Portal_Templates",
				"PORTAL_ID",
				portalId,
				5);
	}
	
	/**
	 * The membership variants take a List, which evaluate handles as a Collection under codes 8
	 * and 9.
	 */
	public static BeanPredicate portalIdIn(List<Long> portalId){
		return new BeanPredicate(
				"Customer_Portal_Templates",
				"PORTAL_ID",
				portalId,
				8);
	}
	
	public static BeanPredicate portalIdLessThanOrEqual(Long portalId){
		return new BeanPredicate(
				"Customer_Portal_Templates",
				"PORTAL_ID",
				portalId,
				6);
	}
	
	public static BeanPredicate portalIdLessThan(Long portalId){
		return new BeanPredicate(
				"Customer_Portal_Templates",
				"PORTAL_ID",
				portalId,
				7);
	}
	
	public static BeanPredicate portalIdNotEqual(Long portalId){
		return new BeanPredicate(
				"Customer_Portal_Templates",
				"PORTAL_ID",
				portalId,
				1);
	}
	
	public static BeanPredicate portalIdNotIn(List<Long> portalId){
		return new BeanPredicate(
				"Customer_Portal_Templates",
				"PORTAL_ID",
				portalId,
				9);
	}
	
	public static BeanPredicate templateTypeEqual(Integer templateType){
		return new BeanPredicate(
				"Customer_Portal_Templates",
				"TEMPLATE_TYPE",
				templateType,
				0);
	}
	
	public static BeanPredicate templateTypeGreaterThanOrEqual(Integer templateType){
		return new BeanPredicate(
				"Customer_Portal_Templates",
				"TEMPLATE_TYPE",
				templateType,
				4);
	}
	
	public static BeanPredicate templateTypeGreaterThan(Integer templateType){
		return new BeanPredicate(
				"Customer_Portal_Templates",
				"TEMPLATE_TYPE",
				templateType,
				5);
	}
	
	public static BeanPredicate templateTypeIn(List<Integer> templateType){
		return new BeanPredicate(
				"Customer_Portal_Templates",
				"TEMPLATE_TYPE",
				templateType,
				8);
	}
	
	public static BeanPredicate templateTypeLessThanOrEqual(Integer templateType){
		return new BeanPredicate(
				"Customer_Portal_Templates",
				"TEMPLATE_TYPE",
				templateType,
				6);
	}
	
	public static BeanPredicate templateTypeLessThan(Integer templateType){
		return new BeanPredicate(
				"Customer_Portal_Templates",
				"TEMPLATE_TYPE",
				templateType,
				7);
	}
	
	public static BeanPredicate templateTypeNotEqual(Integer templateType){
		return new BeanPredicate(
				"Customer_Portal_Templates",
				"TEMPLATE_TYPE",
				templateType,
				1);
	}
	
	public static BeanPredicate templateTypeNotIn(List<Integer> templateType){
		return new BeanPredicate(
				"Customer_Portal_Templates",
				"TEMPLATE_TYPE",
				templateType,
				9);
	}
	
	public static BeanPredicate templateIdEqual(Long templateId){
		return new BeanPredicate(
				"Customer_Portal_Templates",
				"TEMPLATE_ID",
				templateId,
				0);
	}
	
	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId){
		return new BeanPredicate(
				"Customer_Portal_Templates",
				"TEMPLATE_ID",
				templateId,
				4);
	}
	
	public static BeanPredicate templateIdGreaterThan(Long templateId){
		return new BeanPredicate(
				"Customer_Portal_Templates",
				"TEMPLATE_ID",
				templateId,
				5);
	}
	
	public static BeanPredicate templateIdIn(List<Long> templateId){
		return new BeanPredicate(
				"Customer_Portal_Templates",
				"TEMPLATE_ID",
				templateId,
				8);
	}
	
	public static BeanPredicate templateIdLessThanOrEqual(Long templateId){
		return new BeanPredicate(
				"Customer_Portal_Templates",
				"TEMPLATE_ID",
				templateId,
				6);
	}
	
	public static BeanPredicate templateIdLessThan(Long templateId){
		return new BeanPredicate(
				"Customer_Portal_Templates",
				"TEMPLATE_ID",
				templateId,
				7);
	}
	
	public static BeanPredicate templateIdNotEqual(Long templateId){
		return new BeanPredicate(
				"Customer_Portal_Templates",
				"TEMPLATE_ID",
				templateId,
				1);
	}
	
	public static BeanPredicate templateIdNotIn(List<Long> templateId){
		return new BeanPredicate(
				"Customer_Portal_Templates",
				"TEMPLATE_ID",
				templateId,
				9);
	}
	
	/**
	 * Customer_Portals is the base table and this table the referenced one, joined on PORTAL_ID in
	 * both.
	 */
	public static Join getPortalIdJoin(int joinType){
		String baseColumns[] = {"PORTAL_ID"};
		String refColumns[] = {"PORTAL_ID"};
		return new Join("Customer_Portals","Customer_Portal_Templates",baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps the roles, so this table becomes the base table and Customer_Portals the referenced
	 * one.
	 */
	public static Join getReversedPortalIdJoin(int joinType){
		String refColumns[] = {"PORTAL_ID"};
		String baseColumns[] = {"PORTAL_ID"};
		return new Join("Customer_Portal_Templates","Customer_Portals",baseColumns, refColumns, joinType);
	}
	
	public static Join getPortalIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String baseColumns[] = {"PORTAL_ID"};
		String refColumns[] = {"PORTAL_ID"};
		// A null or empty alias yields the plain table name, so callers can pass either.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Customer_Portals", baseTableAlias):new Table("Customer_Portals");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Customer_Portal_Templates", refTableAlias):new Table("Customer_Portal_Templates");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedPortalIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String refColumns[] = {"PORTAL_ID"};
		String baseColumns[] = {"PORTAL_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Customer_Portals", refTableAlias):new Table("Customer_Portals");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Customer_Portal_Templates", baseTableAlias):new Table("Customer_Portal_Templates");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * The column arrays pair up by position, linking Email_Templates.EMAIL_TEMPLATE_ID to this
	 * table's TEMPLATE_ID.
	 */
	public static Join getTemplateIdJoin(int joinType){
		String baseColumns[] = {"EMAIL_TEMPLATE_ID"};
		String refColumns[] = {"TEMPLATE_ID"};
		return new Join("Email_Templates","Customer_Portal_Templates",baseColumns, refColumns, joinType);
	}

	public static Join getReversedTemplateIdJoin(int joinType){
		String refColumns[] = {"EMAIL_TEMPLATE_ID"};
		String baseColumns[] = {"TEMPLATE_ID"};
		return new Join("Customer_Portal_Templates","Email_Templates",baseColumns, refColumns, joinType);
	}
	
	public static Join getTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String baseColumns[] = {"EMAIL_TEMPLATE_ID"};
		String refColumns[] = {"TEMPLATE_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Email_Templates", baseTableAlias):new Table("Email_Templates");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Customer_Portal_Templates", refTableAlias):new Table("Customer_Portal_Templates");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * In the reversed form, baseTableAlias names this table and refTableAlias names
	 * Email_Templates, the reverse of the non-reversed overload.
	 */
	public static Join getReversedTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String refColumns[] = {"EMAIL_TEMPLATE_ID"};
		String baseColumns[] = {"TEMPLATE_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Email_Templates", refTableAlias):new Table("Email_Templates");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Customer_Portal_Templates", baseTableAlias):new Table("Customer_Portal_Templates");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
