package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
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
import org.apache.commons.lang3.ArrayUtils;

/**
 * Bean for one row of Page_Component_Audit_Preference. Identity is PAGE_COMPONENT_ID alone, so
 * equals and hashCode ignore PREFERENCE.
 */
public class Page_Component_Audit_Preference implements com.zoho.creator.entitymodel.Entity, Externalizable {

	/**
	 * The stream layout in writeExternal is read back only under this UID, so changing it stops
	 * earlier streams from being read.
	 */
	static final long serialVersionUID = -1787650883l;

	private EntityDataSet parentDataSet;

	 public Page_Component_Audit_Preference()
	{
		// -1 marks the hash as not yet computed; see hashCode().
		hashCode=-1;
	}

	/**
	 * This method is the interface through which the bean's attributes are copied especially by the bean framework
	 * @param parentDataSet to which the created bean has to be associated with
	 * @return returns the copy of this bean
	 */
    @Override
	public com.zoho.creator.entitymodel.Entity getCopy(EntityDataSet parentDataSet){
		return new Page_Component_Audit_Preference(parentDataSet,this);
	}

	/**
	 * This method returns the name of the table in the DB that maps to this bean.
	 */

	@Override
	public String getTableNameInDataBase()
	{
		return "Page_Component_Audit_Preference";
	}

	/**
	 * This method is the interface for getting the dataset which stores all the beans.  
	 * It could be null if this bean is not a part of any data set
	 * @return returns the data set to which this bean is associated with
	 */
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	/**
	 * This method associates this bean with the passed data set .
	 */
	@Override
	public void setParentDataSet(EntityDataSet dataSet)
	{
		parentDataSet = dataSet;
	}
	
 	
	public static class PageComponentAuditPreferenceEntityKey implements EntityKey {
       private final long pageComponentId ;
	   /**
	    * Long.hashCode(id) differs from the bean's own hashCode(), which is this value minus one.
	    * For id 5 the key gives 5 and the bean gives 4, so keys and beans are not interchangeable
	    * in one hash map.
	    */
	   private final int hashCode;

		 public PageComponentAuditPreferenceEntityKey(long pageComponentId){
			this.pageComponentId = pageComponentId ;
		hashCode = Long.hashCode(pageComponentId);
		}

        public boolean equals(Object object){
			if (this == object) {
				return true;
			}
			// getClass() rather than instanceof, so an instance of a subclass never equals a plain
			// key.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
		PageComponentAuditPreferenceEntityKey passedEntityKey = (PageComponentAuditPreferenceEntityKey) object ;
		if (pageComponentId != passedEntityKey.pageComponentId) {
			return false ;
		}
             return true;
		  }

	 @Override
	public int hashCode(){
			return hashCode ;
		}

	  @Override

	public String toString (){
		return "["+ pageComponentId +"]" ;
       }
    }

	/**
	 * This method gives the primary key for this bean given the assumption that its table has atleast a primary key.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		// The Long id is unboxed here, so a bean whose pageComponentId is null throws
		// NullPointerException.
		return new PageComponentAuditPreferenceEntityKey(pageComponentId);
	}
	
	/**
	 * This method creates a row of the entity table holding the primary key value of this bean
	 * @return Row object
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Page_Component_Audit_Preference");
		row.set("PAGE_COMPONENT_ID",pageComponentId);
			return row;
	}
	

	/**
	 * This method generates criteria for the table using the id of this bean
	 */
	
	@Override
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null;
		Column PAGE_COMPONENT_IDColumn = new Column("Page_Component_Audit_Preference","PAGE_COMPONENT_ID");
		pkCriteria = new Criteria(PAGE_COMPONENT_IDColumn,pageComponentId,0);
		return pkCriteria;
	}
	
	/**
	 * The one key column. isPrimaryKey and getPKColumnDetails both rely on this array.
	 */
	private static String[] pkColumns = {"PAGE_COMPONENT_ID",};

	public static String[] getPKColumnDetails() {
		// Hands out the shared array itself, so callers must not modify it, or isPrimaryKey
		// changes for everyone.
		return pkColumns;
	}
	
	public static boolean isPrimaryKey(String ... strings) {
		// With no arguments the loop never runs and the result is true. Any name outside pkColumns
		// gives false.
		for(int i=0;i<strings.length;i++) {
			if(!ArrayUtils.contains(pkColumns,strings[i])) {
				return false;
			}
		}
		return true;
	}
		

	/**
	 * Cached hash, -1 until first computed. A hashCode of -1 after computing is still treated as
	 * not computed.
	 */
	private int hashCode;

	
	private Long pageComponentId;
	private Long preference;
	
	private Page_Component pageComponentIdBean;
	
	/**
	 * This method gets the value of the property mapped to the given column
	 * @return the value, or null for an unknown column
	 */
	
	public Object get(String key){
		if("PAGE_COMPONENT_ID".equals(key)){
			return getPageComponentId();
		}
		else if("PREFERENCE".equals(key)){
			return getPreference();
		}
	 return null;
	}
	
	/**
	 * This method sets the value for the property column
	 * @param the value to be set
	 */
	public void setPageComponentId(Long pageComponentId){
		this.pageComponentId = pageComponentId;
	}
	
	/**
	 * This method gets the value of the property column
	 * @return value
	 */
	public Long getPageComponentId(){
		return pageComponentId;
	}

	/**
	 * This method sets the value for the property column
	 * @param the value to be set
	 */
	public void setPreference(Long preference){
		this.preference = preference;
	}
	
	/**
	 * This method gets the value of the property column
	 * @return value
	 */
	public Long getPreference(){
		return preference;
	}

	

	/**
	 * This method associates this bean to Page_Component once it is get from its parent data set
	 */
	
	public void setPageComponentIdBean(Page_Component pageComponentIdBean){
		this.pageComponentIdBean = pageComponentIdBean;
	}
	
	/**
	 * This method provides interface for getting the the Page_Component entity obtained from its parent dataset 
	 */

	public Page_Component getPageComponentIdBean(){
		return pageComponentIdBean;
	}
	

	  public static Predicate getPKPredicate(Long pageComponentId)
   	{
		// Wrapped in an all-predicate so that further key columns could be combined. With one
		// column it matches the same beans as pageComponentIdEqual.
		return PredicateUtils.allPredicate(new Predicate[] {
		pageComponentIdEqual (pageComponentId)
		});
	}
    
	/**
	 * This method populates the properties of this bean with the values of the passed row
	 * @param an instance of Row whose values are obtained
	 * @throws DataAccessException 
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException 
	{
		// A null row leaves the bean unchanged and is not an error.
		if(row==null){
			return;
		}
		// Compares with the row's original table name, so a row under an alias still loads.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Both columns are always overwritten, a null column value included. A value that is not a
		// Long throws ClassCastException.
		setPageComponentId((Long)(row.get("PAGE_COMPONENT_ID")));
		setPreference((Long)(row.get("PREFERENCE")));
	}
	
	/**
	 * This method populates the properties of this bean with the values present in the passed entity row
	 * @param an instance of EntityRow whose values are obtained
	 */
	public void update(EntityRow entityRow) throws SQLException
	{
		if(entityRow == null){
			return;
		}		
		if(!entityRow.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Index 0 is PAGE_COMPONENT_ID and 1 is PREFERENCE. This order must match the entity row's
		// column order.
		if(entityRow.allColumnValuesPresent()){
			setPageComponentId((Long)entityRow.get(0));
			setPreference((Long)entityRow.get(1));
			

		}else{
			// A partial row overwrites only the columns it carries and keeps the bean's other
			// values.
			if(entityRow.isColumnValuePresent(0)){
				setPageComponentId((Long)entityRow.get(0));
			}
					
			if(entityRow.isColumnValuePresent(1)){
				setPreference((Long)entityRow.get(1));
			}
					
		
		}
	}
	
	/**
	 * This method finds relations among beans that belong to this data set
	 */
	

	public void updateRelations()

    {
    Page_Component pageComponentAuditPreferenceFk1Entity = null;

	// With a null id no lookup is made and the linked bean keeps whatever it held before.
	if(pageComponentId!=null) {
 	// Direct key lookup when PAGE_COMPONENT_ID is a key column of Page_Component, otherwise a
 	// predicate search of the data set. Both need parentDataSet to be non-null.
 	if( Page_Component.isPrimaryKey( "PAGE_COMPONENT_ID" ) ) {
	Page_Component.PageComponentEntityKey pageComponentAuditPreferenceFk1Key = new Page_Component.PageComponentEntityKey(pageComponentId);
	pageComponentAuditPreferenceFk1Entity = (Page_Component)parentDataSet.getEntity("Page_Component",pageComponentAuditPreferenceFk1Key);
	}
	else {
    BeanPredicate pageComponentAuditPreferenceFk1Predicate = Page_Component.pageComponentIdEqual(pageComponentId);
	pageComponentAuditPreferenceFk1Entity = (Page_Component)parentDataSet.getEntity(pageComponentAuditPreferenceFk1Predicate);
	}
	}
	// When no Page_Component is found, the earlier pageComponentIdBean is not cleared.
	if(pageComponentAuditPreferenceFk1Entity!=null){
		setPageComponentIdBean(pageComponentAuditPreferenceFk1Entity);
		
		
		parentDataSet.updateRelationIndex(pageComponentAuditPreferenceFk1Entity,this,"PAGE_COMPONENT_ID");
 	}
}
	/**
	 * Operation codes match the BeanPredicate factories below: 0 equal, 1 not equal, 4 >=, 5 >, 6
	 * <=, 7 <, 8 in, 9 not in. Other codes and unknown columns return false. A value of the wrong
	 * type throws ClassCastException.
	 */
	public boolean evaluate(String column,Object value,int operation)
	{
		if("PAGE_COMPONENT_ID".equals(column)){
			switch(operation){
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getPageComponentId(),value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getPageComponentId(),value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getPageComponentId(),(Long)value);
                case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getPageComponentId(),(Long)value);
                case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getPageComponentId(),(Long)value);
                case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getPageComponentId(),(Long)value);
                case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getPageComponentId(),(Collection)value);
                case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getPageComponentId(),(Collection)value);
							}
		}
		else if("PREFERENCE".equals(column)){
			switch(operation){
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(getPreference(),value);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(getPreference(),value);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(getPreference(),(Long)value);
                case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(getPreference(),(Long)value);
                case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(getPreference(),(Long)value);
                case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(getPreference(),(Long)value);
                case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(getPreference(),(Collection)value);
                case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(getPreference(),(Collection)value);
							}
		}
		
		return false;
	}
	
	/**
	 * Copies only the column values. pageComponentIdBean is not carried over and the hash cache
	 * starts fresh.
	 */
	public Page_Component_Audit_Preference(EntityDataSet dataSet,Page_Component_Audit_Preference obj)
	{
		parentDataSet=dataSet;
		hashCode = -1;
		this.pageComponentId = obj.getPageComponentId();
		this.preference = obj.getPreference();
	}
	
	public Page_Component_Audit_Preference(EntityDataSet dataSet){
		parentDataSet=dataSet;
		hashCode = -1;
	}

	/**
	 * This method is the interface for comparing two beans.
	 * This method compares the value of this property, which has to be part of primary key with the rows values 
	 * @param objectToCompare whose properties has to be compared
	 * @return true if both are same
	 */
	@Override
	public boolean equals (Object obj) 
	{
		if(obj == null){
			return false;
		}
		if(this == obj){
			return true;
		}
		if(!(obj instanceof Page_Component_Audit_Preference)) {
			return false;
		}
		
		Page_Component_Audit_Preference passedPage_Component_Audit_Preference = (Page_Component_Audit_Preference)obj;
		// Two beans whose ids are both null count as equal, which agrees with both hashing to -1.
		boolean isPassedPageComponentIdNull = (passedPage_Component_Audit_Preference.getPageComponentId() == null);
		boolean isThisPageComponentIdNull = (this.pageComponentId == null);
		if(!isPassedPageComponentIdNull && !isThisPageComponentIdNull){
			if(!passedPage_Component_Audit_Preference.getPageComponentId().equals(this.pageComponentId)){
				return false;
			}
		}else if(isPassedPageComponentIdNull != isThisPageComponentIdNull){
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode()
	{
		// Computed once and then kept. Changing pageComponentId after the bean is stored in a hash
		// set or map leaves the old hash in place. Example: id 5 gives -1 + 5 = 4.
		if(hashCode == -1){
			if(pageComponentId != null){
				hashCode += pageComponentId.hashCode();
			}
			
		}
		return hashCode;
	}
	
	public String toString ()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append('{');
		sb.append("PAGE_COMPONENT_ID");
		sb.append(equal);
		sb.append(getPageComponentId());
		sb.append(comma);
		sb.append("PREFERENCE");
		sb.append(equal);
		sb.append(getPreference());
		sb.append('}');
		return sb.toString();
		
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Layout per column, in fixed order PAGE_COMPONENT_ID then PREFERENCE: tag byte 'p' for
		// null, or 's' followed by an 8-byte long. That is 2 bytes when both are null and 18 when
		// both are set.
		if(pageComponentId == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(pageComponentId);
		}
		if(preference == null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(preference);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
	    // Any tag other than 'p' is read as a present value. For 'p' the field is left as it was,
	    // which is null on an instance built by the no-arg constructor that Externalizable
	    // requires.
	    if(in.readByte() != 'p'){
			pageComponentId = in.readLong();
		}
	    if(in.readByte() != 'p'){
			preference = in.readLong();
		}
	}
	
	   public static BeanPredicate pageComponentIdEqual(Long pageComponentId) 
	{
		// Code 0 is the equal operation, matching case 0 in evaluate.
		return new BeanPredicate("Page_Component_Audit_Preference","PAGE_COMPONENT_ID", pageComponentId,  0);
	}
	
	@SuppressWarnings("unchecked")
   	public static BeanPredicate pageComponentIdGreaterThanOrEqual(Long pageComponentId) 
	{
		return new BeanPredicate("Page_Component_Audit_Preference","PAGE_COMPONENT_ID", pageComponentId, 4);
	}
		
	@SuppressWarnings("unchecked")
   	public static BeanPredicate pageComponentIdGreaterThan(Long pageComponentId) 
	{
		return new BeanPredicate("Page_Component_Audit_Preference","PAGE_COMPONENT_ID", pageComponentId, 5);
	}
		
	   public static BeanPredicate pageComponentIdIn(List<Long> pageComponentId) 
	{
		return new BeanPredicate("Page_Component_Audit_Preference","PAGE_COMPONENT_ID", pageComponentId,  8);
	}
	
	@SuppressWarnings("unchecked")
   	public static BeanPredicate pageComponentIdLessThanOrEqual(Long pageComponentId) 
	{
		return new BeanPredicate("Page_Component_Audit_Preference","PAGE_COMPONENT_ID", pageComponentId, 6);
	}
		
	@SuppressWarnings("unchecked")
   	public static BeanPredicate pageComponentIdLessThan(Long pageComponentId) 
	{
		return new BeanPredicate("Page_Component_Audit_Preference","PAGE_COMPONENT_ID", pageComponentId, 7);
	}
		
	   public static BeanPredicate pageComponentIdNotEqual(Long pageComponentId) 
	{
		return new BeanPredicate("Page_Component_Audit_Preference","PAGE_COMPONENT_ID", pageComponentId,  1);
	}
	
	   public static BeanPredicate pageComponentIdNotIn(List<Long> pageComponentId) 
	{
		return new BeanPredicate("Page_Component_Audit_Preference","PAGE_COMPONENT_ID", pageComponentId,  9);
	}
	   public static BeanPredicate preferenceEqual(Long preference) 
	{
		return new BeanPredicate("Page_Component_Audit_Preference","PREFERENCE", preference,  0);
	}
	
	@SuppressWarnings("unchecked")
   	public static BeanPredicate preferenceGreaterThanOrEqual(Long preference) 
	{
		return new BeanPredicate("Page_Component_Audit_Preference","PREFERENCE", preference, 4);
	}
		
	@SuppressWarnings("unchecked")
   	public static BeanPredicate preferenceGreaterThan(Long preference) 
	{
		return new BeanPredicate("Page_Component_Audit_Preference","PREFERENCE", preference, 5);
	}
		
	   public static BeanPredicate preferenceIn(List<Long> preference) 
	{
		return new BeanPredicate("Page_Component_Audit_Preference","PREFERENCE", preference,  8);
	}
	
	@SuppressWarnings("unchecked")
   	public static BeanPredicate preferenceLessThanOrEqual(Long preference) 
	{
		return new BeanPredicate("Page_Component_Audit_Preference","PREFERENCE", preference, 6);
	}
		
	@SuppressWarnings("unchecked")
   	public static BeanPredicate preferenceLessThan(Long preference) 
	{
		return new BeanPredicate("Page_Component_Audit_Preference","PREFERENCE", preference, 7);
	}
		
	   public static BeanPredicate preferenceNotEqual(Long preference) 
	{
		return new BeanPredicate("Page_Component_Audit_Preference","PREFERENCE", preference,  1);
	}
	
	   public static BeanPredicate preferenceNotIn(List<Long> preference) 
	{
		return new BeanPredicate("Page_Component_Audit_Preference","PREFERENCE", preference,  9);
	}
		
	/**
	 * Page_Component is the base table and this table is joined to it on PAGE_COMPONENT_ID in
	 * both.
	 */
	public static Join getPageComponentIdJoin(int joinType)
   {
			String colArray[]={"PAGE_COMPONENT_ID"};
			String refColArray[]={"PAGE_COMPONENT_ID"};
			return new Join("Page_Component","Page_Component_Audit_Preference",colArray,refColArray,joinType);
	}
		
	/**
	 * Same join with the two tables' roles swapped.
	 */
	public static Join getReversedPageComponentIdJoin(int joinType)
	{
			String refColArray[]={"PAGE_COMPONENT_ID"};
			String colArray[]={"PAGE_COMPONENT_ID"};
			return new Join("Page_Component_Audit_Preference","Page_Component",colArray,refColArray,joinType);
	}
		
	public static Join getPageComponentIdJoin(int joinType,String tableAliasOfEntityTable,String tableAliasOfReferredEntity)
	{
		String baseEntityColumns[]={"PAGE_COMPONENT_ID"};
		String refEntityColumns[]={"PAGE_COMPONENT_ID"};
		Table baseEntityTable = null;
		// A null or empty alias means the table is used under its own name.
		if(tableAliasOfEntityTable!=null&&!tableAliasOfEntityTable.isEmpty()){
			baseEntityTable = new Table("Page_Component",tableAliasOfEntityTable);
		}else{
			baseEntityTable = new Table("Page_Component");
		}
		Table refEntityTable = null;
		if(tableAliasOfReferredEntity!=null&&!tableAliasOfReferredEntity.isEmpty()){
			refEntityTable = new Table("Page_Component_Audit_Preference",tableAliasOfReferredEntity);
		}else{
			refEntityTable = new Table("Page_Component_Audit_Preference");
		}
		return new Join(baseEntityTable,refEntityTable,baseEntityColumns,refEntityColumns,joinType);
	}
		
	public static Join getReversedPageComponentIdJoin(int joinType,String tableAliasOfEntityTable,String tableAliasOfReferredEntity)
	{
		String baseEntityColumns[]={"PAGE_COMPONENT_ID"};
		String refEntityColumns[]={"PAGE_COMPONENT_ID"};
		Table refEntityTable = null;
		if(tableAliasOfReferredEntity!=null&&!tableAliasOfReferredEntity.isEmpty()){
			refEntityTable = new Table("Page_Component",tableAliasOfReferredEntity);
		}else{
			refEntityTable = new Table("Page_Component");
		}
		Table baseEntityTable = null;
		if(tableAliasOfEntityTable!=null&&!tableAliasOfEntityTable.isEmpty()){
			baseEntityTable = new Table("Page_Component_Audit_Preference",tableAliasOfEntityTable);
		}else{
			baseEntityTable = new Table("Page_Component_Audit_Preference");
		}
		return new Join(baseEntityTable,refEntityTable,baseEntityColumns,refEntityColumns,joinType);
	}
	
		
}
