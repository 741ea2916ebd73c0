/*
 * Maps one row of the Custom_Domains table onto a bean with four columns, so that an entity data
 * set can load, compare, index and query the row in memory. Values arrive through update(Row),
 * update(EntityRow) or the copy constructor. updateRelations then resolves MY_DOMAIN_ID to a
 * My_Domains bean in the same parent data set and records the link there. CUSTOM_DOMAIN_ID alone
 * is the key used by equals, hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria.
 * evaluate uses the same operator codes that the static BeanPredicate factories pass,
 * writeExternal and readExternal define a serialized form with one marker byte per field, and the
 * Join factories link this table to My_Domains on MY_DOMAIN_ID.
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

public class Custom_Domains implements Entity,Externalizable{
	
	/**
	 * Data set this bean lives in; updateRelations looks up the referenced My_Domains bean and
	 * registers the link through it, so it must be set before that call whenever myDomainId is
	 * non-null.
	 */
	private EntityDataSet parentDataSet;
	static final long serialVersionUID = -2100106795;
	
	/**
	 * Externalizable needs this public no-argument constructor to create the instance before
	 * readExternal fills it; parentDataSet stays null until setParentDataSet is called.
	 */
	public Custom_Domains() {
		hashCode = -1;
	}
	
	public Custom_Domains(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the four column values but not myDomainIdBean, so a copy made by getCopy has no
	 * related bean until updateRelations runs against the new data set.
	 */
	public Custom_Domains(EntityDataSet parentDataSet,Custom_Domains custom_Domains) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		setCustomDomainId(custom_Domains.getCustomDomainId());
		setMyDomainId(custom_Domains.getMyDomainId());
		setSubDomain(custom_Domains.getSubDomain());
		setMappingUrl(custom_Domains.getMappingUrl());
		
	}
	
	@Override
	public Entity getCopy(EntityDataSet eds) {
		return new Custom_Domains(eds,this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "Custom_Domains";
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
	 * Immutable key holding only the id; its hash is computed once in the constructor because the
	 * field can never change.
	 */
	public static class CustomDomainsEntityKey implements EntityKey{
		
		private final long customDomainId;
		private final int hashCode;
		
		/**
		 * Takes a primitive long, so getPrimaryKey unboxes customDomainId and throws
		 * NullPointerException while the id is still null.
		 */
		public CustomDomainsEntityKey(long customDomainId) {
			this.customDomainId = customDomainId;
			hashCode = Long.hashCode(customDomainId);
		}
		
		public boolean equals(Object object){
		
			if(this == object){
				return true;
			}
			// Compares exact classes rather than using instanceof, so an instance of a subclass
			// never equals a key of this class.
			if((object == null) || (getClass() != object.getClass())){
				return false;
			}
			
			CustomDomainsEntityKey passedEntityKey = (CustomDomainsEntityKey) object;
			if(this.customDomainId != passedEntityKey.customDomainId){
				return false;
			};
			
			return true;
		}
		
		public int hashCode() {
			return hashCode;
		}
		
		/**
		 * An id of 42 prints as "[42]".
		 */
		public String toString(){
			return "["+customDomainId+"]";
		}
	}
	public EntityKey getPrimaryKey() {
		return new CustomDomainsEntityKey(customDomainId);
	}	
	
	
	/**
	 * Only the key column is set on the returned row, which is enough to identify it but carries
	 * none of the other three values.
	 */
	public Row getRowWithPK(){
		
		Row row = new Row("Custom_Domains");
		row.set("CUSTOM_DOMAIN_ID", customDomainId);
		return row;
	}
			
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column CUSTOM_DOMAIN_IDColumn = new Column("Custom_Domains", "CUSTOM_DOMAIN_ID");
		// Uses comparison code 0, the same code customDomainIdEqual passes for equality, on the
		// single key column.
		pkCriteria = new Criteria(CUSTOM_DOMAIN_IDColumn, customDomainId, 0);;
		return pkCriteria;
	}
	
	
	/**
	 * Cached hash; -1 means not yet computed, and hashCode recomputes on every call while it stays
	 * -1.
	 */
	private int hashCode = -1;

	private static String pkColumns[] = new String[]{
			"CUSTOM_DOMAIN_ID"
	};
	
	
	private Long customDomainId;
	private Long myDomainId;
	private String subDomain;
	private String mappingUrl;
	private My_Domains myDomainIdBean;
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * True only when every given name is in pkColumns. For example "CUSTOM_DOMAIN_ID" gives true
	 * and "MY_DOMAIN_ID" gives false; with no arguments the loop never runs and the result is
	 * true.
	 */
	public static boolean isPrimaryKey(String... columns) {
		for(int i=0;i<columns.length;i++) {
			if(!ArrayUtils.contains(pkColumns, columns[i])) {
				return false;
			}
		}
		
		return true;
	}
	
	
	/**
	 * Names are matched exactly and case-sensitively; an unknown or null name returns null, the
	 * same as a known column whose value is null.
	 */
	public Object get(String columnName) {
		if("CUSTOM_DOMAIN_ID".equals(columnName)) {
			return getCustomDomainId();
		}
		if("MY_DOMAIN_ID".equals(columnName)) {
			return getMyDomainId();
		}
		if("SUB_DOMAIN".equals(columnName)) {
			return getSubDomain();
		}
		if("MAPPING_URL".equals(columnName)) {
			return getMappingUrl();
		}
		
		return null;
	}	
	
	
	public void setCustomDomainId(Long customDomainId) {
		this.customDomainId = customDomainId;
	}
	
	public Long getCustomDomainId() {
		return this.customDomainId;
	}
	public void setMyDomainId(Long myDomainId) {
		this.myDomainId = myDomainId;
	}
	
	public Long getMyDomainId() {
		return this.myDomainId;
	}
	public void setSubDomain(String subDomain) {
		this.subDomain = subDomain;
	}
	
	public String getSubDomain() {
		return this.subDomain;
	}
	public void setMappingUrl(String mappingUrl) {
		this.mappingUrl = mappingUrl;
	}
	
	public String getMappingUrl() {
		return this.mappingUrl;
	}
	
	/**
	 * Set by updateRelations; setMyDomainId neither clears nor refreshes this bean, so the two can
	 * disagree until updateRelations runs again.
	 */
	public void setMyDomainIdBean(My_Domains myDomainIdBean){
		 this.myDomainIdBean = myDomainIdBean;
	}
	
	public My_Domains getMyDomainIdBean(){
		return this.myDomainIdBean;
	}
	
	
	/**
	 * With a single key column this wraps one equality predicate in an all-predicate, so it
	 * matches the same beans as customDomainIdEqual alone.
	 */
	public static Predicate getPKPredicate(Long customDomainId){
		return PredicateUtils.allPredicate(new Predicate[]{customDomainIdEqual(customDomainId)});
	}
	
	
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row ==null) {
			return;
		}
		
		// Compares against the row's original table name, so a row from another table is rejected
		// before any field changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// All four columns are overwritten, so a null in the row clears the field; a value of
		// another type throws ClassCastException partway, leaving earlier fields already changed.
		setCustomDomainId((Long)row.get("CUSTOM_DOMAIN_ID"));
		setMyDomainId((Long)row.get("MY_DOMAIN_ID"));
		setSubDomain((String)row.get("SUB_DOMAIN"));
		setMappingUrl((String)row.get("MAPPING_URL"));
	}
	
	
	/**
	 * Positions 0 to 3 follow the column order CUSTOM_DOMAIN_ID, MY_DOMAIN_ID, SUB_DOMAIN,
	 * MAPPING_URL; a null row is ignored.
	 */
	public void update(EntityRow entityRow) throws SQLException {
		
		if(entityRow==null) {
			return;
		}
		if(!entityRow.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		if(entityRow.allColumnValuesPresent()) {
			setCustomDomainId((Long)entityRow.get(0));
			setMyDomainId((Long)entityRow.get(1));
			setSubDomain((String)entityRow.get(2));
			setMappingUrl((String)entityRow.get(3));
		}
		else {
			if(entityRow.isColumnValuePresent(0)) {
				 setCustomDomainId((Long)entityRow.get(0));
			}
			if(entityRow.isColumnValuePresent(1)) {
				 setMyDomainId((Long)entityRow.get(1));
			}
			if(entityRow.isColumnValuePresent(2)) {
				 setSubDomain((String)entityRow.get(2));
			}
			if(entityRow.isColumnValuePresent(3)) {
				 setMappingUrl((String)entityRow.get(3));
			}
		}
	}
	
	
	/**
	 * Does nothing when myDomainId is null, and when no matching My_Domains bean is found the
	 * previous bean and the relation index are left unchanged.
	 */
	public void updateRelations(){
		
		My_Domains customDomainsFkEntity = null;
		if(this.myDomainId!=null) {
			// If MY_DOMAIN_ID is the key of My_Domains, a direct key lookup is used; otherwise the
			// data set is searched with an equality predicate on that column.
			if(My_Domains.isPrimaryKey("MY_DOMAIN_ID")){
				My_Domains.MyDomainsEntityKey key = new My_Domains.MyDomainsEntityKey(myDomainId);
				customDomainsFkEntity = (My_Domains)parentDataSet.getEntity("My_Domains",key);
			}
			else {
				BeanPredicate customDomainsFkPredicate = My_Domains.myDomainIdEqual(myDomainId);
				customDomainsFkEntity = (My_Domains)parentDataSet.getEntity(customDomainsFkPredicate);
			}
		}
		
		if(customDomainsFkEntity!=null) {
			
			setMyDomainIdBean(customDomainsFkEntity);
			// Registers this bean against the referenced My_Domains bean under the column name, so
			// the data set can find the Custom_Domains rows that point at it.
			parentDataSet.updateRelationIndex(customDomainsFkEntity, this, "MY_DOMAIN_ID");
		}
	}
	
	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName, Object value,int operator) {
		
		// The two Long columns accept only codes 0, 1 and 4 to 9; codes 10 to 13 fall out of the
		// switch and yield false. Codes 4 to 7 cast value to Long and codes 8 and 9 cast it to
		// Collection, so a value of another type throws ClassCastException.
		if("CUSTOM_DOMAIN_ID".equals(columnName)){
		
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(this.getCustomDomainId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCustomDomainId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCustomDomainId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCustomDomainId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCustomDomainId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getCustomDomainId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getCustomDomainId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getCustomDomainId(),(Collection)value);
				
			}
		}
		else if("MY_DOMAIN_ID".equals(columnName)){
		
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(this.getMyDomainId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getMyDomainId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getMyDomainId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getMyDomainId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getMyDomainId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getMyDomainId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getMyDomainId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getMyDomainId(),(Collection)value);
				
			}
		}
		else if("SUB_DOMAIN".equals(columnName)){
		
			// The String columns also accept codes 10 to 13, which cast value to String for the
			// prefix, suffix and substring tests.
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(this.getSubDomain(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getSubDomain(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getSubDomain(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getSubDomain(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getSubDomain(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getSubDomain(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getSubDomain(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getSubDomain(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getSubDomain(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getSubDomain(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getSubDomain(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getSubDomain(),(String)value);
				
			}
		}
		else if("MAPPING_URL".equals(columnName)){
		
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(this.getMappingUrl(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getMappingUrl(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getMappingUrl(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getMappingUrl(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getMappingUrl(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getMappingUrl(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getMappingUrl(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getMappingUrl(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getMappingUrl(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getMappingUrl(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getMappingUrl(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getMappingUrl(),(String)value);
				
			}
		}
		// Reached for an unknown column name, a null name, or an operator code the column's switch
		// does not handle, such as 2 or 3.
		return false;
	}
		
	/**
	 * Only CUSTOM_DOMAIN_ID is compared, so two beans with the same id but different domains or
	 * URLs are equal, and two beans whose ids are both null are equal too.
	 */
	public boolean equals(Object object) {
		
		if(object == null) {
			return false;
		}
		
		if(this==object){
			return true;
		}
		
		// Uses instanceof here, unlike the getClass check in CustomDomainsEntityKey.equals.
		if(!(object instanceof Custom_Domains)){
			return false;
		}
		
		Custom_Domains passedCustom_Domains = (Custom_Domains) object;
		
		boolean isPassedCustomDomainIdNull =  passedCustom_Domains.getCustomDomainId() == null;
		boolean isThisCustomDomainIdNull =  (this.customDomainId == null);
		// When both ids are set they must be equal; when exactly one is null the next branch
		// returns false.
		if((!isPassedCustomDomainIdNull && !isThisCustomDomainIdNull)){
			if(!passedCustom_Domains.getCustomDomainId().equals(this.customDomainId)){
				return false;
			}
		}
		else if(isPassedCustomDomainIdNull != isThisCustomDomainIdNull){
			return false;
		}
	
		return true;
		
	}
	
	/**
	 * Starts from -1 and adds the id's hash once. For id 5, Long.hashCode gives 5 and the result
	 * is 4. While the id is null the field stays -1, so a later call after setting the id computes
	 * it then; once computed, later changes to the id no longer change the hash.
	 */
	public int hashCode() {
		if(hashCode == -1) {
			if(customDomainId != null){
				hashCode += customDomainId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * For id 7, my-domain id 3, subdomain "shop" and no URL this builds
	 * "Custom_Domains={CUSTOM_DOMAIN_ID=7,MY_DOMAIN_ID=3,SUB_DOMAIN=shop,MAPPING_URL=null}".
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("CUSTOM_DOMAIN_ID");
		sb.append(equal);
		sb.append(getCustomDomainId());
		sb.append(comma);
		sb.append("MY_DOMAIN_ID");
		sb.append(equal);
		sb.append(getMyDomainId());
		sb.append(comma);
		sb.append("SUB_DOMAIN");
		sb.append(equal);
		sb.append(getSubDomain());
		sb.append(comma);
		sb.append("MAPPING_URL");
		sb.append(equal);
		sb.append(getMappingUrl());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes the four fields in fixed order, each as a marker byte, 'p' for null or 's' followed
	 * by the value. parentDataSet and myDomainIdBean are not written. writeUTF throws
	 * UTFDataFormatException for a string longer than 65535 encoded bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(customDomainId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(customDomainId);
		}
		
		if(myDomainId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(myDomainId);
		}
		
		if(subDomain == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(subDomain);
		}
		
		if(mappingUrl == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(mappingUrl);
		}
	}
	
	/**
	 * Must read in exactly the order writeExternal wrote. Any marker other than 'p' is taken as a
	 * value that follows, and a null field is simply not assigned. The caller still has to set the
	 * parent data set and run updateRelations.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		if(in.readByte() != 'p') {
			customDomainId = in.readLong();
		}
		
		if(in.readByte() != 'p') {
			myDomainId = in.readLong();
		}
		
		if(in.readByte() != 'p') {
			subDomain = in.readUTF();
		}
		
		if(in.readByte() != 'p') {
			mappingUrl = in.readUTF();
		}
	}
	
	
	/**
	 * Each factory pairs this table, one column and the value with the operator code that evaluate
	 * understands, for example 0 for equality and 8 for in.
	 */
	public static BeanPredicate customDomainIdEqual(Long customDomainId){
		return new BeanPredicate("Custom_Domains" , "CUSTOM_DOMAIN_ID", customDomainId,0);
	}
	
	public static BeanPredicate customDomainIdGreaterThanOrEqual(Long customDomainId){
		return new BeanPredicate("Custom_Domains" , "CUSTOM_DOMAIN_ID", customDomainId,4);
	}
	
	public static BeanPredicate customDomainIdGreaterThan(Long customDomainId){
		return new BeanPredicate("Custom_Domains" , "CUSTOM_DOMAIN_ID", customDomainId,5);
	}
	
	/**
	 * The in and not-in factories take a List, matching the Collection cast that evaluate makes
	 * for codes 8 and 9.
	 */
	public static BeanPredicate customDomainIdIn(List<Long> customDomainId){
		return new BeanPredicate("Custom_Domains" , "CUSTOM_DOMAIN_ID", customDomainId,8);
	}
	
	public static BeanPredicate customDomainIdLessThanOrEqual(Long customDomainId){
		return new BeanPredicate("Custom_Domains" , "CUSTOM_DOMAIN_ID", customDomainId,6);
	}
	
	public static BeanPredicate customDomainIdLessThan(Long customDomainId){
		return new BeanPredicate("Custom_Domains" , "CUSTOM_DOMAIN_ID", customDomainId,7);
	}
	
	public static BeanPredicate customDomainIdNotEqual(Long customDomainId){
		return new BeanPredicate("Custom_Domains" , "CUSTOM_DOMAIN_ID", customDomainId,1);
	}
	
	public static BeanPredicate customDomainIdNotIn(List<Long> customDomainId){
		return new BeanPredicate("Custom_Domains" , "CUSTOM_DOMAIN_ID", customDomainId,9);
	}
	
	public static BeanPredicate myDomainIdEqual(Long myDomainId){
		return new BeanPredicate("Custom_Domains" , "MY_DOMAIN_ID", myDomainId,0);
	}
	
	public static BeanPredicate myDomainIdGreaterThanOrEqual(Long myDomainId){
		return new BeanPredicate("Custom_Domains" , "MY_DOMAIN_ID", myDomainId,4);
	}
	
	public static BeanPredicate myDomainIdGreaterThan(Long myDomainId){
		return new BeanPredicate("Custom_Domains" , "MY_DOMAIN_ID", myDomainId,5);
	}
	
	public static BeanPredicate myDomainIdIn(List<Long> myDomainId){
		return new BeanPredicate("Custom_Domains" , "MY_DOMAIN_ID", myDomainId,8);
	}
	
	public static BeanPredicate myDomainIdLessThanOrEqual(Long myDomainId){
		return new BeanPredicate("Custom_Domains" , "MY_DOMAIN_ID", myDomainId,6);
	}
	
	public static BeanPredicate myDomainIdLessThan(Long myDomainId){
		return new BeanPredicate("Custom_Domains" , "MY_DOMAIN_ID", myDomainId,7);
	}
	
	public static BeanPredicate myDomainIdNotEqual(Long myDomainId){
		return new BeanPredicate("Custom_Domains" , "MY_DOMAIN_ID", myDomainId,1);
	}
	
	public static BeanPredicate myDomainIdNotIn(List<Long> myDomainId){
		return new BeanPredicate("Custom_Domains" , "MY_DOMAIN_ID", myDomainId,9);
	}
	
	/**
	 * Only the two String columns have contains, ends-with, not-contains and starts-with factories
	 * (codes 12, 11, 13 and 10), since evaluate handles those codes only for them.
	 */
	public static BeanPredicate subDomainContains(String subDomain){
		return new BeanPredicate("Custom_Domains" , "SUB_DOMAIN", subDomain,12);
	}
	
	public static BeanPredicate subDomainEndsWith(String subDomain){
		return new BeanPredicate("Custom_Domains" , "SUB_DOMAIN", subDomain,11);
	}
	
	public static BeanPredicate subDomainNotContains(String subDomain){
		return new BeanPredicate("Custom_Domains" , "SUB_DOMAIN", subDomain,13);
	}
	
	public static BeanPredicate subDomainStartsWith(String subDomain){
		return new BeanPredicate("Custom_Domains" , "SUB_DOMAIN", subDomain,10);
	}
	public static BeanPredicate subDomainEqual(String subDomain){
		return new BeanPredicate("Custom_Domains" , "SUB_DOMAIN", subDomain,0);
	}
	
	public static BeanPredicate subDomainIn(List<String> subDomain){
		return new BeanPredicate("Custom_Domains" , "SUB_DOMAIN", subDomain,8);
	}
	
	public static BeanPredicate subDomainNotEqual(String subDomain){
		return new BeanPredicate("Custom_Domains" , "SUB_DOMAIN", subDomain,1);
	}
	
	public static BeanPredicate subDomainNotIn(List<String> subDomain){
		return new BeanPredicate("Custom_Domains" , "SUB_DOMAIN", subDomain,9);
	}
	
	public static BeanPredicate mappingUrlContains(String mappingUrl){
		return new BeanPredicate("Custom_Domains" , "MAPPING_URL", mappingUrl,12);
	}
	
	public static BeanPredicate mappingUrlEndsWith(String mappingUrl){
		return new BeanPredicate("Custom_Domains" , "MAPPING_URL", mappingUrl,11);
	}
	
	public static BeanPredicate mappingUrlNotContains(String mappingUrl){
		return new BeanPredicate("Custom_Domains" , "MAPPING_URL", mappingUrl,13);
	}
	
	public static BeanPredicate mappingUrlStartsWith(String mappingUrl){
		return new BeanPredicate("Custom_Domains" , "MAPPING_URL", mappingUrl,10);
	}
	public static BeanPredicate mappingUrlEqual(String mappingUrl){
		return new BeanPredicate("Custom_Domains" , "MAPPING_URL", mappingUrl,0);
	}
	
	public static BeanPredicate mappingUrlIn(List<String> mappingUrl){
		return new BeanPredicate("Custom_Domains" , "MAPPING_URL", mappingUrl,8);
	}
	
	public static BeanPredicate mappingUrlNotEqual(String mappingUrl){
		return new BeanPredicate("Custom_Domains" , "MAPPING_URL", mappingUrl,1);
	}
	
	public static BeanPredicate mappingUrlNotIn(List<String> mappingUrl){
		return new BeanPredicate("Custom_Domains" , "MAPPING_URL", mappingUrl,9);
	}
	
    
	/**
	 * My_Domains is the first table and Custom_Domains the second, joined on MY_DOMAIN_ID in both;
	 * joinType is passed through unchanged.
	 */
	public static Join getMyDomainIdJoin(int joinType){
		String[] baseColumns = new String[]{"MY_DOMAIN_ID"};
		String[] refColumns = new String[]{"MY_DOMAIN_ID"};
		return new Join("My_Domains","Custom_Domains",baseColumns,refColumns,joinType);
	}	
    /**
     * Same column pair as getMyDomainIdJoin but with Custom_Domains first and My_Domains second.
     */
    public static Join getReversedMyDomainIdJoin(int joinType){
		String[] refColumns = new String[]{"MY_DOMAIN_ID"};
		String[] baseColumns = new String[]{"MY_DOMAIN_ID"};
		return new Join("Custom_Domains","My_Domains",baseColumns,refColumns,joinType);
	}	
		
	
	/**
	 * A null or empty alias falls back to the plain table name, so passing no aliases builds the
	 * same join as the one-argument form.
	 */
	public static Join getMyDomainIdJoin(int joinType,String baseTableAlias, String referenceTableAlias){
		String[] baseColumns = new String[]{"MY_DOMAIN_ID"};
		String[] refColumns = new String[]{"MY_DOMAIN_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("My_Domains") : new Table("My_Domains", baseTableAlias);
		Table refTable = referenceTableAlias == null || referenceTableAlias.isEmpty() ? new Table("Custom_Domains") : new Table("Custom_Domains", referenceTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}	
	/**
	 * After the swap Custom_Domains comes first, so baseTableAlias is applied to Custom_Domains
	 * and referenceTableAlias to My_Domains.
	 */
	public static Join getReversedMyDomainIdJoin(int joinType,String baseTableAlias, String referenceTableAlias){
		String[] refColumns = new String[]{"MY_DOMAIN_ID"};
		String[] baseColumns = new String[]{"MY_DOMAIN_ID"};
		Table baseTable = referenceTableAlias == null || referenceTableAlias.isEmpty() ? new Table("My_Domains") : new Table("My_Domains", referenceTableAlias);
		Table refTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Custom_Domains") : new Table("Custom_Domains", baseTableAlias);
		return new Join(refTable, baseTable, baseColumns, refColumns, joinType);
	}	
	
}
