/*
 * Maps one row of the Portal_Templates table (PORTAL_ID, TEMPLATE_TYPE, TEMPLATE_ID) to an object
 * held inside an EntityDataSet. Column values come in through update(Row) or update(EntityRow).
 * updateRelations then resolves the two foreign keys to Customer_Portals and ZCTemplates entities
 * held by the same data set and records each link in that set's relation index. Identity rests on
 * the pair PORTAL_ID and TEMPLATE_ID: equals, hashCode, getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria use only these two, and TEMPLATE_TYPE is plain data. Static helpers build
 * BeanPredicates, whose operator codes evaluate interprets, and Joins to the two referenced
 * tables.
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

public class Portal_Templates implements Entity, Externalizable {

	/**
	 * Externalizable still compares this value when reading a stream, so a stream written with a
	 * different value is rejected.
	 */
	static final long serialVersionUID = -540911974L;
	
	/**
	 * -1 means the hash has not been computed yet; hashCode also starts its sum from -1.
	 */
	private int hashCode = -1;
	/**
	 * updateRelations looks up referenced entities here, so it must be set before that call
	 * whenever either id is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs this public no-argument constructor to rebuild an instance before
	 * readExternal fills it.
	 */
	public Portal_Templates(){
		hashCode = -1;
	}
		
	public Portal_Templates(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
		
	/**
	 * Copies only the three column values. The foreign-key beans and the cached hash are not
	 * carried over, so the copy needs its own updateRelations call to link its parents.
	 */
	public Portal_Templates(EntityDataSet parentDataSet,Portal_Templates bean){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.portalId = bean.getPortalId();
		this.templateType = bean.getTemplateType();
		this.templateId = bean.getTemplateId();
		
	}
	
	
	/**
	 * Holds both key parts as primitive longs, so a key can never carry a null part.
	 */
	public static class  PortalTemplatesEntityKey implements EntityKey{
		
		private final long portalId;
		private final long templateId;
		private final int hashcode;
		
		/**
		 * Expects exactly two values, in the order PORTAL_ID then TEMPLATE_ID, matching
		 * getPrimaryKey. A null element fails with NullPointerException on unboxing, and a
		 * non-Long element fails with ClassCastException.
		 */
		protected PortalTemplatesEntityKey(Object...pkColArray){//so that no one else creates this class from other packages.
			if(pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.portalId = (Long) pkColArray[0] ; 
			this.templateId = (Long) pkColArray[1] ; 
			
			// Hash is -1 plus the hash of each part: ids 5 and 7 give -1+5+7 = 11. The entity's
			// own hashCode uses the same sum, so an entity and its key hash alike. Swapped ids
			// (7,5) also give 11, but equals still tells them apart.
			int hashValue = -1;
			hashValue += Long.hashCode(portalId);
			hashValue += Long.hashCode(templateId);
			hashcode = hashValue;
		}
		
		public PortalTemplatesEntityKey(long portalId,long templateId) {
			this.portalId = portalId;
			this.templateId = templateId;
			
			int hashValue = -1;
			hashValue += Long.hashCode(portalId);
			hashValue += Long.hashCode(templateId);
			hashcode = hashValue;
		}
		
		@Override
		public boolean equals(Object object) {
			if(object == null ) {
				return false;
			}
			if(this == object) {
				return true;
			}
			if(!(object instanceof PortalTemplatesEntityKey)) {
				return false;
			}
			
			PortalTemplatesEntityKey passedEntityKey = (PortalTemplatesEntityKey)object;
			if(this.portalId != passedEntityKey.portalId) {
				 return false;
			}
			if(this.templateId != passedEntityKey.templateId) {
				 return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashcode;
		}

		/**
		 * Renders ids 5 and 7 as "[5,7]".
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			
			sb.append(leftBrace);
			sb.append(this.portalId);
			sb.append(comma);
			sb.append(this.templateId);
			sb.append(rightBrace);
			
			return sb.toString();
		}
	}
		
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Portal_Templates(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Portal_Templates";
	}
	
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Both ids are unboxed in the key constructor, so calling this while either id is null throws
	 * NullPointerException.
	 */
	public Entity.EntityKey getPrimaryKey() {
		Object[] pkValues = {getPortalId(), getTemplateId()};
		return new PortalTemplatesEntityKey(pkValues);
	}

	/**
	 * Fills only the two key columns. TEMPLATE_TYPE is left unset, so the row identifies the
	 * record but does not carry its data.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Portal_Templates");
		row.set("PORTAL_ID",portalId);
		row.set("TEMPLATE_ID",templateId);
		return row;
	}

	/**
	 * Builds PORTAL_ID = portalId AND TEMPLATE_ID = templateId with operator code 0, the code the
	 * BeanPredicate factories below use for equality.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column PORTAL_IDColumn = new Column("Portal_Templates", "PORTAL_ID");
		pkCriteria = new Criteria(PORTAL_IDColumn, portalId, 0);
		
		Column TEMPLATE_IDColumn = new Column("Portal_Templates", "TEMPLATE_ID");
		pkCriteria = pkCriteria.and(new Criteria(TEMPLATE_IDColumn, templateId, 0));
		
		return pkCriteria;
	}
	
	// Primary Key Field Names
		private static String[] pkColumns = { "PORTAL_ID",		//$NON-NLS-1$
			"TEMPLATE_ID" 	//$NON-NLS-1$
		};
		
	private Long portalId ;
	private Integer templateType ;
	private Long templateId ;
	/**
	 * Stays null until updateRelations finds the matching Customer_Portals entity in the parent
	 * data set.
	 */
	private Customer_Portals portalIdBean ;		//Foreign Key portalIdBean
	private ZCTemplates templateIdBean ;		//Foreign Key templateIdBean

	
	/**
	 * This method returns names of Primary Key Columns
	 */
	public static String[] getPKColumnDetails() {
	
		// Returns the shared static array itself, not a copy, so writing into it changes what
		// isPrimaryKey accepts.
		return pkColumns;
	}
	
	/**
	 * returns true if all of the keys in the given keys array are primary keys
	 */
	public static boolean isPrimaryKey(String...keys) {
		// Names are matched exactly and case-sensitively. ("PORTAL_ID","TEMPLATE_ID") gives true,
		// ("PORTAL_ID","TEMPLATE_TYPE") gives false, and no arguments at all gives true.
		for(int i =0 ; i<keys.length ; i++) {
			
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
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
		}else if("TEMPLATE_TYPE".equals(columnName)){ 
			return getTemplateType();
		}else if("TEMPLATE_ID".equals(columnName)){ 
			return getTemplateId();
		}else
			return null;
	}
	
	public void setPortalId(Long portalId){
		this.portalId = portalId;
	}	
	public Long getPortalId(){
		return this.portalId;
	}
	

	public void setTemplateType(Integer templateType){
		this.templateType = templateType;
	}	
	public Integer getTemplateType(){
		return this.templateType;
	}
	

	public void setTemplateId(Long templateId){
		this.templateId = templateId;
	}	
	public Long getTemplateId(){
		return this.templateId;
	}
	
	
	public void setPortalIdBean(Customer_Portals portalIdBean){
		this.portalIdBean = portalIdBean;
	}		
	public Customer_Portals getPortalIdBean(){
		return this.portalIdBean;
	}

	public void setTemplateIdBean(ZCTemplates templateIdBean){
		this.templateIdBean = templateIdBean;
	}		
	public ZCTemplates getTemplateIdBean(){
		return this.templateIdBean;
	}

	/**
	 * Matches only when both equality predicates match, the predicate form of
	 * getPrimaryKeyCriteria.
	 */
	public static Predicate getPKPredicate(Long portalId,Long templateId) {
		Predicate pkPredicate = null;
		pkPredicate  = PredicateUtils.allPredicate(new Predicate[] { portalIdEqual(portalId), templateIdEqual(templateId)});
		return pkPredicate;
	}


	/**
	 * A null row is ignored, and a row from another table is refused. All three columns are
	 * overwritten, including with null when the row holds null, and a value of another type fails
	 * with ClassCastException.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException  {
		if(row == null) {
			return;
		}
				
		String tableNameFromRow = row.getOriginalTableName();
		if(!tableNameFromRow.equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setPortalId((Long)row.get("PORTAL_ID"));					
		setTemplateType((Integer)row.get("TEMPLATE_TYPE"));					
		setTemplateId((Long)row.get("TEMPLATE_ID"));					
	} 

	/**
	 * Positions 0, 1 and 2 stand for PORTAL_ID, TEMPLATE_TYPE and TEMPLATE_ID. When only some
	 * values are present, only those columns change and the others keep their earlier values.
	 */
	public void update(EntityRow row) throws SQLException  {
		if( row == null ) {
			return;
		}
		
		String tableNameFromRow = row.getTableName();
		if(!tableNameFromRow.equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		if (row.allColumnValuesPresent()) {
			setPortalId((Long) row.get(0));
			setTemplateType((Integer) row.get(1));
			setTemplateId((Long) row.get(2));
		} else {
			if (row.isColumnValuePresent(0)) {
				setPortalId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setTemplateType((Integer) row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				setTemplateId((Long) row.get(2));
			}
		}
	}	
	
	
	/**
	 * Each foreign key is resolved on its own. A null id or a failed lookup leaves the matching
	 * bean as it was and adds no index entry.
	 */
	public void updateRelations(){
		Customer_Portals portalTemplatesFk1Entity = null;

		if(this.portalId != null) {
			// When PORTAL_ID is the referenced table's key, a direct key lookup is used. Otherwise
			// the data set is searched with an equality predicate.
			if(Customer_Portals.isPrimaryKey("PORTAL_ID")){
				Customer_Portals.CustomerPortalsEntityKey key = new Customer_Portals.CustomerPortalsEntityKey(this.portalId);
				portalTemplatesFk1Entity = (Customer_Portals)this.parentDataSet.getEntity("Customer_Portals", key);
			}
			else{	
				//create predicate
				BeanPredicate portalTemplatesFk1Predicate = Customer_Portals.portalIdEqual(this.portalId);			
				portalTemplatesFk1Entity = (Customer_Portals)this.parentDataSet.getEntity(portalTemplatesFk1Predicate);
			}
		}

		// Links both ways: the bean is stored here, and the data set records this entity under its
		// parent for the PORTAL_ID relation.
		if(portalTemplatesFk1Entity != null) {
			this.setPortalIdBean(portalTemplatesFk1Entity);
			this.parentDataSet.updateRelationIndex(portalTemplatesFk1Entity, this, "PORTAL_ID");
		}

		ZCTemplates portalTemplatesFk2Entity = null;

		if(this.templateId != null) {
			// Same choice as for the portal: a key lookup when TEMPLATE_ID is ZCTemplates' key, a
			// predicate search otherwise.
			if(ZCTemplates.isPrimaryKey("TEMPLATE_ID")){
				ZCTemplates.ZCTemplatesEntityKey key = new ZCTemplates.ZCTemplatesEntityKey(this.templateId);
				portalTemplatesFk2Entity = (ZCTemplates)this.parentDataSet.getEntity("ZCTemplates", key);
			}
			else{	
				//create predicate
				BeanPredicate portalTemplatesFk2Predicate = ZCTemplates.templateIdEqual(this.templateId);			
				portalTemplatesFk2Entity = (ZCTemplates)this.parentDataSet.getEntity(portalTemplatesFk2Predicate);
			}
		}

		if(portalTemplatesFk2Entity != null) {
			this.setTemplateIdBean(portalTemplatesFk2Entity);
			this.parentDataSet.updateRelationIndex(portalTemplatesFk2Entity, this, "TEMPLATE_ID");
		}

	}	

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName, Object value, int operator){
		// Operator codes 2 and 3, any other unlisted code and unknown column names all fall
		// through and return false. The range codes cast the value to Long or Integer and codes 8
		// and 9 cast it to a Collection, so a value of the wrong type throws ClassCastException.
		// Example: with templateId 7, evaluate("TEMPLATE_ID", 7L, 0) compares 7 with 7.
		if("PORTAL_ID".equals(columnName)){
			switch(operator)
			{
					case 0 :
			    		return BeanPredicateUtil.equal(this.getPortalId(), value);
			    	case 1 :
			    		return BeanPredicateUtil.notEqual(this.getPortalId(), value);
					case 4 :
				    	return BeanPredicateUtil.greaterThanOrEqual(this.getPortalId(), (Long) value);
			    	case 5 :
			    		return BeanPredicateUtil.greaterThan(this.getPortalId(), (Long) value);
					case 6 :
				    	return BeanPredicateUtil.lessThanOrEqual(this.getPortalId(), (Long) value);
			    	case 7 :
			    		return BeanPredicateUtil.lessThan(this.getPortalId(), (Long) value);
			    	case 8 :
			    		return BeanPredicateUtil.in(this.getPortalId(), (Collection<Long>) value);
			    	case 9 :
			    		return BeanPredicateUtil.notIn(this.getPortalId(), (Collection<Long>) value);
			} 
		}else if("TEMPLATE_TYPE".equals(columnName)){
			switch(operator)
			{
					case 0 :
			    		return BeanPredicateUtil.equal(this.getTemplateType(), value);
			    	case 1 :
			    		return BeanPredicateUtil.notEqual(this.getTemplateType(), value);
					case 4 :
				    	return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateType(), (Integer) value);
			    	case 5 :
			    		return BeanPredicateUtil.greaterThan(this.getTemplateType(), (Integer) value);
					case 6 :
				    	return BeanPredicateUtil.lessThanOrEqual(this.getTemplateType(), (Integer) value);
			    	case 7 :
			    		return BeanPredicateUtil.lessThan(this.getTemplateType(), (Integer) value);
			    	case 8 :
			    		return BeanPredicateUtil.in(this.getTemplateType(), (Collection<Integer>) value);
			    	case 9 :
			    		return BeanPredicateUtil.notIn(this.getTemplateType(), (Collection<Integer>) value);
			} 
		}else if("TEMPLATE_ID".equals(columnName)){
			switch(operator)
			{
					case 0 :
			    		return BeanPredicateUtil.equal(this.getTemplateId(), value);
			    	case 1 :
			    		return BeanPredicateUtil.notEqual(this.getTemplateId(), value);
					case 4 :
				    	return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(), (Long) value);
			    	case 5 :
			    		return BeanPredicateUtil.greaterThan(this.getTemplateId(), (Long) value);
					case 6 :
				    	return BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(), (Long) value);
			    	case 7 :
			    		return BeanPredicateUtil.lessThan(this.getTemplateId(), (Long) value);
			    	case 8 :
			    		return BeanPredicateUtil.in(this.getTemplateId(), (Collection<Long>) value);
			    	case 9 :
			    		return BeanPredicateUtil.notIn(this.getTemplateId(), (Collection<Long>) value);
			} 
		}
		return false;
	}

	/**
	 * Compares only the two key ids, ignoring TEMPLATE_TYPE and the foreign-key beans. Two nulls
	 * count as equal, and null against a value counts as unequal.
	 */
	@Override
	public boolean equals(Object object) {
		if(object == null ) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof Portal_Templates)) {
			return false;
		}
		Portal_Templates passedPortal_Templates = (Portal_Templates) object;
		
		
		// Each id is checked for null before equals is called, so a null on either side never
		// throws.
		boolean isPassedPortalIdNull =   (passedPortal_Templates.getPortalId() == null) ;
		boolean isThisPortalIdNull =  ( this.portalId == null) ;
		
		if(!isPassedPortalIdNull && !isThisPortalIdNull ) {
			if(!  passedPortal_Templates.getPortalId() .equals( this.portalId ) ) {
				return false;
			}
		}
		else {
			
			if(isPassedPortalIdNull != isThisPortalIdNull) {
				return false;
			}
		}
		
		boolean isPassedTemplateIdNull =   (passedPortal_Templates.getTemplateId() == null) ;
		boolean isThisTemplateIdNull =  ( this.templateId == null) ;
		
		if(!isPassedTemplateIdNull && !isThisTemplateIdNull ) {
			if(!  passedPortal_Templates.getTemplateId() .equals( this.templateId ) ) {
				return false;
			}
		}
		else {
			
			if(isPassedTemplateIdNull != isThisTemplateIdNull) {
				return false;
			}
		}
		
		
		return true;
		
	}
	
	/**
	 * With portalId 5 and templateId 7 the result is -1+5+7 = 11, the same as
	 * PortalTemplatesEntityKey(5,7). A null id adds nothing. The computed value is kept, so the
	 * ids must already be set before the first call.
	 */
	@Override
	public int hashCode() {
		if(this.hashCode == -1 ) { 
			if(this.portalId != null) {
				this.hashCode += this.portalId.hashCode();
			}
			
			if(this.templateId != null) {
				this.hashCode += this.templateId.hashCode();
			}
			
		}
		return this.hashCode;
		
	}
	
	/**
	 * Produces, for example, "Portal_Templates={PORTAL_ID=5,TEMPLATE_TYPE=2,TEMPLATE_ID=7}", and a
	 * null value prints as "null".
	 */
	@Override
	public String toString() {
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
	
	/**
	 * Each column is written as one marker byte: 'p' for null, or 's' followed by the value (8
	 * bytes for a long, 4 for an int). The order must match readExternal. The parent data set, the
	 * beans and the hash are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(portalId == null) {
			out.writeByte('p');
		}else{
			out.writeByte('s'); 
			out.writeLong((Long)portalId);
		}
		if(templateType == null) {
			out.writeByte('p');
		}else{
			out.writeByte('s'); 
			out.writeInt((Integer)templateType);
		}
		if(templateId == null) {
			out.writeByte('p');
		}else{
			out.writeByte('s'); 
			out.writeLong((Long)templateId);
		}
	};
	
	/**
	 * Any marker other than 'p' is taken to mean a value follows. For a null marker the field is
	 * left untouched, which on an instance built with the no-argument constructor keeps it null.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		if(in.readByte() != 'p'){
			this.portalId = in.readLong();
		}
		if(in.readByte() != 'p'){
			this.templateType = in.readInt();
		}
		if(in.readByte() != 'p'){
			this.templateId = in.readLong();
		}
	};
	
	/**
	 * Each factory pairs this table and a column with the operator code that evaluate handles the
	 * same way: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in.
	 */
	public static BeanPredicate portalIdEqual(Long portalId){
		return new BeanPredicate("Portal_Templates", "PORTAL_ID", portalId, 0);
	}

	public static BeanPredicate portalIdGreaterThanOrEqual(Long portalId){
		return new BeanPredicate("Portal_Templates", "PORTAL_ID", portalId, 4);
	}

	public static BeanPredicate portalIdGreaterThan(Long portalId){
		return new BeanPredicate("Portal_Templates", "PORTAL_ID", portalId, 5);
	}

	/**
	 * The list is passed as-is, and evaluate later reads it as a Collection for code 8.
	 */
	public static BeanPredicate portalIdIn(List<Long> portalId){
		return new BeanPredicate("Portal_Templates", "PORTAL_ID", portalId, 8);
	}

	public static BeanPredicate portalIdLessThanOrEqual(Long portalId){
		return new BeanPredicate("Portal_Templates", "PORTAL_ID", portalId, 6);
	}

	public static BeanPredicate portalIdLessThan(Long portalId){
		return new BeanPredicate("Portal_Templates", "PORTAL_ID", portalId, 7);
	}

	public static BeanPredicate portalIdNotEqual(Long portalId){
		return new BeanPredicate("Portal_Templates", "PORTAL_ID", portalId, 1);
	}

	public static BeanPredicate portalIdNotIn(List<Long> portalId){
		return new BeanPredicate("Portal_Templates", "PORTAL_ID", portalId, 9);
	}

	public static BeanPredicate templateTypeEqual(Integer templateType){
		return new BeanPredicate("Portal_Templates", "TEMPLATE_TYPE", templateType, 0);
	}

	public static BeanPredicate templateTypeGreaterThanOrEqual(Integer templateType){
		return new BeanPredicate("Portal_Templates", "TEMPLATE_TYPE", templateType, 4);
	}

	public static BeanPredicate templateTypeGreaterThan(Integer templateType){
		return new BeanPredicate("Portal_Templates", "TEMPLATE_TYPE", templateType, 5);
	}

	public static BeanPredicate templateTypeIn(List<Integer> templateType){
		return new BeanPredicate("Portal_Templates", "TEMPLATE_TYPE", templateType, 8);
	}

	public static BeanPredicate templateTypeLessThanOrEqual(Integer templateType){
		return new BeanPredicate("Portal_Templates", "TEMPLATE_TYPE", templateType, 6);
	}

	public static BeanPredicate templateTypeLessThan(Integer templateType){
		return new BeanPredicate("Portal_Templates", "TEMPLATE_TYPE", templateType, 7);
	}

	public static BeanPredicate templateTypeNotEqual(Integer templateType){
		return new BeanPredicate("Portal_Templates", "TEMPLATE_TYPE", templateType, 1);
	}

	public static BeanPredicate templateTypeNotIn(List<Integer> templateType){
		return new BeanPredicate("Portal_Templates", "TEMPLATE_TYPE", templateType, 9);
	}

	public static BeanPredicate templateIdEqual(Long templateId){
		return new BeanPredicate("Portal_Templates", "TEMPLATE_ID", templateId, 0);
	}

	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId){
		return new BeanPredicate("Portal_Templates", "TEMPLATE_ID", templateId, 4);
	}

	public static BeanPredicate templateIdGreaterThan(Long templateId){
		return new BeanPredicate("Portal_Templates", "TEMPLATE_ID", templateId, 5);
	}

	public static BeanPredicate templateIdIn(List<Long> templateId){
		return new BeanPredicate("Portal_Templates", "TEMPLATE_ID", templateId, 8);
	}

	public static BeanPredicate templateIdLessThanOrEqual(Long templateId){
		return new BeanPredicate("Portal_Templates", "TEMPLATE_ID", templateId, 6);
	}

	public static BeanPredicate templateIdLessThan(Long templateId){
		return new BeanPredicate("Portal_Templates", "TEMPLATE_ID", templateId, 7);
	}

	public static BeanPredicate templateIdNotEqual(Long templateId){
		return new BeanPredicate("Portal_Templates", "TEMPLATE_ID", templateId, 1);
	}

	public static BeanPredicate templateIdNotIn(List<Long> templateId){
		return new BeanPredicate("Portal_Templates", "TEMPLATE_ID", templateId, 9);
	}

	/**
	 * Customer_Portals is the first table and Portal_Templates the second, joined on PORTAL_ID on
	 * both sides. The reversed variant swaps the two tables.
	 */
	public static Join getPortalIdJoin(int joinType){
		
		String[] usercolumns = {"PORTAL_ID"};
		String[] rolecolumns = {"PORTAL_ID"};
		return new Join("Customer_Portals","Portal_Templates",usercolumns, rolecolumns, joinType);
	}
	
	public static Join getReversedPortalIdJoin(int joinType){
		
		String[] usercolumns = {"PORTAL_ID"};
		String[] rolecolumns = {"PORTAL_ID"};
		return new Join("Portal_Templates","Customer_Portals",usercolumns, rolecolumns, joinType);
	}
	
	/**
	 * A null or empty alias falls back to the plain table name for that side.
	 */
	public static Join getPortalIdJoin(int joinType, String baseAlias, String referredAlias){
		
		String[] usercolumns = {"PORTAL_ID"};
		String[] rolecolumns = {"PORTAL_ID"};
		
		Table baseTable = null;
		Table referredTable = null;
		
		if(baseAlias != null && !baseAlias.isEmpty()) {
			baseTable = new Table("Customer_Portals", baseAlias);
		}
		else {
			baseTable = new Table("Customer_Portals");
		}
		
		if(referredAlias != null && !referredAlias.isEmpty()) {
			referredTable = new Table("Portal_Templates", referredAlias);
		}
		else {
			referredTable = new Table("Portal_Templates");
		}
		return new Join(baseTable, referredTable, usercolumns, rolecolumns, joinType);
	}
	
	/**
	 * Portal_Templates is the join's first table and takes baseAlias, while Customer_Portals takes
	 * referredAlias. Either way, baseAlias names the first table in the join.
	 */
	public static Join getReversedPortalIdJoin(int joinType, String baseAlias, String referredAlias){
		
		String[] usercolumns = {"PORTAL_ID"};
		String[] rolecolumns = {"PORTAL_ID"};
		
		Table baseTable = null;
		Table referredTable = null;
		
		if(referredAlias != null && !referredAlias.isEmpty()) {
			baseTable = new Table("Customer_Portals", referredAlias);
		}
		else {
			baseTable = new Table("Customer_Portals");
		}
		
		if(baseAlias != null && !baseAlias.isEmpty()) {
			referredTable = new Table("Portal_Templates", baseAlias);
		}
		else {
			referredTable = new Table("Portal_Templates");
		}
		return new Join(referredTable, baseTable, usercolumns, rolecolumns, joinType);
	}

	/**
	 * Same shape as the portal join: ZCTemplates is the first table and Portal_Templates the
	 * second, joined on TEMPLATE_ID.
	 */
	public static Join getTemplateIdJoin(int joinType){
		
		String[] usercolumns = {"TEMPLATE_ID"};
		String[] rolecolumns = {"TEMPLATE_ID"};
		return new Join("ZCTemplates","Portal_Templates",usercolumns, rolecolumns, joinType);
	}
	
	public static Join getReversedTemplateIdJoin(int joinType){
		
		String[] usercolumns = {"TEMPLATE_ID"};
		String[] rolecolumns = {"TEMPLATE_ID"};
		return new Join("Portal_Templates","ZCTemplates",usercolumns, rolecolumns, joinType);
	}
	
	public static Join getTemplateIdJoin(int joinType, String baseAlias, String referredAlias){
		
		String[] usercolumns = {"TEMPLATE_ID"};
		String[] rolecolumns = {"TEMPLATE_ID"};
		
		Table baseTable = null;
		Table referredTable = null;
		
		if(baseAlias != null && !baseAlias.isEmpty()) {
			baseTable = new Table("ZCTemplates", baseAlias);
		}
		else {
			baseTable = new Table("ZCTemplates");
		}
		
		if(referredAlias != null && !referredAlias.isEmpty()) {
			referredTable = new Table("Portal_Templates", referredAlias);
		}
		else {
			referredTable = new Table("Portal_Templates");
		}
		return new Join(baseTable, referredTable, usercolumns, rolecolumns, joinType);
	}
	
	/**
	 * As in the reversed portal join, Portal_Templates comes first and takes baseAlias, and
	 * ZCTemplates takes referredAlias.
	 */
	public static Join getReversedTemplateIdJoin(int joinType, String baseAlias, String referredAlias){
		
		String[] usercolumns = {"TEMPLATE_ID"};
		String[] rolecolumns = {"TEMPLATE_ID"};
		
		Table baseTable = null;
		Table referredTable = null;
		
		if(referredAlias != null && !referredAlias.isEmpty()) {
			baseTable = new Table("ZCTemplates", referredAlias);
		}
		else {
			baseTable = new Table("ZCTemplates");
		}
		
		if(baseAlias != null && !baseAlias.isEmpty()) {
			referredTable = new Table("Portal_Templates", baseAlias);
		}
		else {
			referredTable = new Table("Portal_Templates");
		}
		return new Join(referredTable, baseTable, usercolumns, rolecolumns, joinType);
	}
}
