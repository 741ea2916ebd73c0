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
 * Entity for the Installed_Application table, with primary key APPLICATION_ID. It references
 * WebApplication, MyUsers and Installed_Package through APPLICATION_ID, INSTALLED_BY and
 * INSTALLED_PACKAGE_ID. equals, hashCode and the entity key use APPLICATION_ID only.
 */
public class Installed_Application implements Entity, Externalizable
{	
	/**
	 * Changing this value makes streams written under the old value unreadable by this class.
	 */
	static final long serialVersionUID = -561581865L;
	
	/**
	 * Holds the hash once it is computed, and -1 means not yet computed. The value is kept after
	 * the first call, so applicationId must not change while the entity sits in a hash-based
	 * collection.
	 */
	private int hashCode = -1;
	
	private EntityDataSet parentDataSet;
	
	public Installed_Application()
	{
		this.hashCode = -1;
	}
	
	public Installed_Application(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	public Installed_Application(EntityDataSet parentDataSet, Installed_Application installedApplication)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		
		// Only the seven column values are copied. The related beans stay null and the hash cache
		// restarts at -1, so the copy needs updateRelations to rebind its beans within the new
		// data set.
		applicationId = installedApplication.getApplicationId();
		versionNo = installedApplication.getVersionNo();
		installedPackageId = installedApplication.getInstalledPackageId();
		developerApplicationId = installedApplication.getDeveloperApplicationId();
		installationSource = installedApplication.getInstallationSource();
		installedDatetime = installedApplication.getInstalledDatetime();
		installedBy = installedApplication.getInstalledBy();
		
	}
	
	/**
	 * Implementation class for entity keys used in this class
	 */
	public static class InstalledApplicationEntityKey implements Entity.EntityKey {

		/**
		 * Computed once in the constructor, since applicationId is final.
		 */
		private final int hashCode;
		
		private final long applicationId;
		
		public InstalledApplicationEntityKey(long applicationId) {
			this.applicationId = applicationId;
			hashCode = Long.hashCode(applicationId);
		}

		@Override
		public boolean equals(Object object) {		
			if (this == object) {
				return true;
	        }
	        else if (object == null || getClass() != object.getClass()) {
	            return false;
	        }
			
			InstalledApplicationEntityKey passedEntityKey = (InstalledApplicationEntityKey) object;
						
			if (this.applicationId != passedEntityKey.applicationId) {
					return false;
			}
					
					return true;
				
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		@Override
		public String toString() {
			// Renders the id in brackets, for example [5].
			return "[" + applicationId + "]";
		}
		
	}

	/**
	 * This method is used to get duplicate entity of the current entity.
	 * That is, it will return entity of this class with values set from the current entity attributes.
	 * 
	 * @see EntityDataSet#getEntity(String, Entity.EntityKey)
	 * @param parentDataSet	dataset, new entity formed needs to be set for.
	 * @return Entity new entity formed
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
				
		// The copy is attached to the given data set, and this entity keeps its own.
		return new Installed_Application(parentDataSet, this);		
	}
	
	/**
	* This method is used to get the name of the table in database to which entity is mapped
	* 
	* @return String table name
	*/	
	@Override
	public String getTableNameInDataBase(){
		return "Installed_Application";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;		
	}

	@Override
	public Entity.EntityKey getPrimaryKey() {
		// The key takes a primitive long, so a null applicationId throws NullPointerException here
		// when it is unboxed.
		return new InstalledApplicationEntityKey(applicationId);
	}
		
	@Override
	public Row getRowWithPK() {		
		Row row = new Row("Installed_Application");
		row.set("APPLICATION_ID", applicationId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
 		Column APPLICATION_IDColumn = new Column("Installed_Application","APPLICATION_ID");
 		// Comparator 0 is the same code the equality predicates in this class pass.
 		pkCriteria = new Criteria(APPLICATION_IDColumn, applicationId, 0);
		return pkCriteria;
	}
	
	/**
	 * The single primary key column. getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria all key
	 * on it.
	 */
	private static String[] pkColumns = {"APPLICATION_ID"}; //No I18N
		
	/**
	* This method is used to get the details of primary key columns in the entity
	* 
	* @return String[] primary key columns of entity
	*/
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	* To check whether the attribute mapped to the column is a primary key
	* 
	* @param String attribute names/primary key column names
	* @return boolean true, if attribute is primary key attribute
	* 				  false, if attribute is not primary key attribute
	*/
	public static boolean isPrimaryKey(String... keys){
		// Every given name must be a primary key column. With no arguments the loop does not run
		// and the result is true.
		for (int i = 0; i < keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}
	
	/**
	* This method is used to get value of attribute mapped to the column from the entity
	* 
	* @param String attribute name/primary key column name
	*/
	@Override
	public Object get(String columnName) {	
		// An unknown column name returns null, the same as a column whose value is null.
		if ("APPLICATION_ID".equals(columnName)) {
			return getApplicationId();
		}
		if ("VERSION_NO".equals(columnName)) {
			return getVersionNo();
		}
		if ("INSTALLED_PACKAGE_ID".equals(columnName)) {
			return getInstalledPackageId();
		}
		if ("DEVELOPER_APPLICATION_ID".equals(columnName)) {
			return getDeveloperApplicationId();
		}
		if ("INSTALLATION_SOURCE".equals(columnName)) {
			return getInstallationSource();
		}
		if ("INSTALLED_DATETIME".equals(columnName)) {
			return getInstalledDatetime();
		}
		if ("INSTALLED_BY".equals(columnName)) {
			return getInstalledBy();
		}
		return null;
	}
	
	private Long applicationId;
	
	/**
	* This is the setter method to set the value for the attribute
	* mapped to column APPLICATION_ID
	* @param Long applicationId
	*/
	public void setApplicationId(Long applicationId){
		this.applicationId = applicationId;
	}
	
	/**
	* This is the getter method to get the value of the attribute
	* mapped to column APPLICATION_ID
	* @return Long applicationId
	*/
	public Long getApplicationId(){
		return applicationId;
	}
	
	private String versionNo;
	
	/**
	* This is the setter method to set the value for the attribute
	* mapped to column VERSION_NO
	* @param String versionNo
	*/
	public void setVersionNo(String versionNo){
		this.versionNo = versionNo;
	}
	
	/**
	* This is the getter method to get the value of the attribute
	* mapped to column VERSION_NO
	* @return String versionNo
	*/
	public String getVersionNo(){
		return versionNo;
	}
	
	private Long installedPackageId;
	
	/**
	* This is the setter method to set the value for the attribute
	* mapped to column INSTALLED_PACKAGE_ID
	* @param Long installedPackageId
	*/
	public void setInstalledPackageId(Long installedPackageId){
		this.installedPackageId = installedPackageId;
	}
	
	/**
	* This is the getter method to get the value of the attribute
	* mapped to column INSTALLED_PACKAGE_ID
	* @return Long installedPackageId
	*/
	public Long getInstalledPackageId(){
		return installedPackageId;
	}
	
	private Long developerApplicationId;
	
	/**
	* This is the setter method to set the value for the attribute
	* mapped to column DEVELOPER_APPLICATION_ID
	* @param Long developerApplicationId
	*/
	public void setDeveloperApplicationId(Long developerApplicationId){
		this.developerApplicationId = developerApplicationId;
	}
	
	/**
	* This is the getter method to get the value of the attribute
	* mapped to column DEVELOPER_APPLICATION_ID
	* @return Long developerApplicationId
	*/
	public Long getDeveloperApplicationId(){
		return developerApplicationId;
	}
	
	private Integer installationSource;
	
	/**
	* This is the setter method to set the value for the attribute
	* mapped to column INSTALLATION_SOURCE
	* @param Integer installationSource
	*/
	public void setInstallationSource(Integer installationSource){
		this.installationSource = installationSource;
	}
	
	/**
	* This is the getter method to get the value of the attribute
	* mapped to column INSTALLATION_SOURCE
	* @return Integer installationSource
	*/
	public Integer getInstallationSource(){
		return installationSource;
	}
	
	private Long installedDatetime;
	
	/**
	* This is the setter method to set the value for the attribute
	* mapped to column INSTALLED_DATETIME
	* @param Long installedDatetime
	*/
	public void setInstalledDatetime(Long installedDatetime){
		this.installedDatetime = installedDatetime;
	}
	
	/**
	* This is the getter method to get the value of the attribute
	* mapped to column INSTALLED_DATETIME
	* @return Long installedDatetime
	*/
	public Long getInstalledDatetime(){
		return installedDatetime;
	}
	
	private Long installedBy;
	
	/**
	* This is the setter method to set the value for the attribute
	* mapped to column INSTALLED_BY
	* @param Long installedBy
	*/
	public void setInstalledBy(Long installedBy){
		this.installedBy = installedBy;
	}
	
	/**
	* This is the getter method to get the value of the attribute
	* mapped to column INSTALLED_BY
	* @return Long installedBy
	*/
	public Long getInstalledBy(){
		return installedBy;
	}
	
	private WebApplication applicationIdBean;
	
	/**
	* This is the setter method to set the value to entity
	* mapped to APPLICATION_ID
	* @param WebApplication applicationIdBean
	*/
	public void setApplicationIdBean(WebApplication applicationIdBean){
		this.applicationIdBean = applicationIdBean;
	}
	
	/**
	* This is the getter method to get the value of entity
	* mapped to APPLICATION_ID
	* @return WebApplication applicationIdBean
	*/
	public WebApplication getApplicationIdBean(){
		return applicationIdBean;
	}
	
	private MyUsers installedByBean;
	
	/**
	* This is the setter method to set the value to entity
	* mapped to INSTALLED_BY
	* @param MyUsers installedByBean
	*/
	public void setInstalledByBean(MyUsers installedByBean){
		this.installedByBean = installedByBean;
	}
	
	/**
	* This is the getter method to get the value of entity
	* mapped to INSTALLED_BY
	* @return MyUsers installedByBean
	*/
	public MyUsers getInstalledByBean(){
		return installedByBean;
	}
	
	private Installed_Package installedPackageIdBean;
	
	/**
	* This is the setter method to set the value to entity
	* mapped to INSTALLED_PACKAGE_ID
	* @param Installed_Package installedPackageIdBean
	*/
	public void setInstalledPackageIdBean(Installed_Package installedPackageIdBean){
		this.installedPackageIdBean = installedPackageIdBean;
	}
	
	/**
	* This is the getter method to get the value of entity
	* mapped to INSTALLED_PACKAGE_ID
	* @return Installed_Package installedPackageIdBean
	*/
	public Installed_Package getInstalledPackageIdBean(){
		return installedPackageIdBean;
	}
	
	public static Predicate getPKPredicate(Long applicationId)
 	{
        
        // allPredicate over this one-element array holds exactly when the key predicate matches.
        return PredicateUtils.allPredicate(new Predicate[]{applicationIdEqual(applicationId)});
    }
	
	public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        // A null row is ignored. A row from another table is rejected before any attribute
        // changes.
        if(row == null) return;
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
        	throw new IllegalArgumentException("Tablenames do not match");
        }
        // Unlike update(EntityRow), every attribute is overwritten, so a null column value clears
        // the attribute. The casts require the row to hold Long, String and Integer values in
        // these columns.
        setApplicationId((Long)row.get("APPLICATION_ID"));
        setVersionNo((String)row.get("VERSION_NO"));
        setInstalledPackageId((Long)row.get("INSTALLED_PACKAGE_ID"));
        setDeveloperApplicationId((Long)row.get("DEVELOPER_APPLICATION_ID"));
        setInstallationSource((Integer)row.get("INSTALLATION_SOURCE"));
        setInstalledDatetime((Long)row.get("INSTALLED_DATETIME"));
        setInstalledBy((Long)row.get("INSTALLED_BY"));
    }
    public void update(EntityRow row) throws SQLException
    {
    	if(row == null) return;
    	if(!row.getTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
    	
    	// When every column is present, all seven attributes are overwritten, nulls included.
    	// Otherwise only the present columns are set and the rest keep their earlier values.
    	// Indexes 0 to 6 follow the column order used by get, toString and writeExternal.
    	if(row.allColumnValuesPresent())
        {
    		setApplicationId((Long)row.get(0));
            setVersionNo((String)row.get(1));
            setInstalledPackageId((Long)row.get(2));
            setDeveloperApplicationId((Long)row.get(3));
            setInstallationSource((Integer)row.get(4));
            setInstalledDatetime((Long)row.get(5));
            setInstalledBy((Long)row.get(6));
        }
        else
        {
        	if(row.isColumnValuePresent(0))
        	{
        		setApplicationId((Long)row.get(0));
        	}
        	if(row.isColumnValuePresent(1))
        	{
        		setVersionNo((String)row.get(1));
        	}
        	if(row.isColumnValuePresent(2))
        	{
        		setInstalledPackageId((Long)row.get(2));
        	}
        	if(row.isColumnValuePresent(3))
        	{
        		setDeveloperApplicationId((Long)row.get(3));
        	}
        	if(row.isColumnValuePresent(4))
        	{
        		setInstallationSource((Integer)row.get(4));
        	}
        	if(row.isColumnValuePresent(5))
        	{
        		setInstalledDatetime((Long)row.get(5));
        	}
        	if(row.isColumnValuePresent(6))
        	{
        		setInstalledBy((Long)row.get(6));
        	}
        }
    }
	public void updateRelations()
 	{
 	    // Each foreign key is looked up in parentDataSet. The lookup is by entity key when the
 	    // referenced table reports that column as its primary key, and by predicate otherwise.
 	    // parentDataSet must be set whenever any of the three keys is non-null.
 	    WebApplication installedApplicationFkEntity = null;
 		if(applicationId != null)
 	    {
 	      if(WebApplication.isPrimaryKey("APPLICATION_ID"))
 	      {
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(applicationId);
 	        installedApplicationFkEntity = (WebApplication)parentDataSet.getEntity("WebApplication",key);
 	      }
 	      else
 	      {
 	    		BeanPredicate installedApplicationFkPredicate = WebApplication.applicationIdEqual(applicationId);
 	        installedApplicationFkEntity = (WebApplication)parentDataSet.getEntity(installedApplicationFkPredicate);
 	        }
 	    }
 	    // A null key or an unresolved lookup leaves the existing bean as it was rather than
 	    // clearing it.
 	    if(installedApplicationFkEntity != null)
 	    {
 			setApplicationIdBean(installedApplicationFkEntity);
 	        // Registers this entity in the data set's relation index under the referencing column
 	        // name.
 	        parentDataSet.updateRelationIndex(installedApplicationFkEntity, this, "APPLICATION_ID"); //No I18N
 	    }
 	    MyUsers installedApplicationFk1Entity = null;
 		if(installedBy != null)
 	    {
 	      if(MyUsers.isPrimaryKey("USER_ID"))
 	      {
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(installedBy);
 	        installedApplicationFk1Entity = (MyUsers)parentDataSet.getEntity("MyUsers",key);
 	      }
 	      else
 	      {
 	    		BeanPredicate installedApplicationFk1Predicate = MyUsers.userIdEqual(installedBy);
 	        installedApplicationFk1Entity = (MyUsers)parentDataSet.getEntity(installedApplicationFk1Predicate);
 	        }
 	    }
 	    if(installedApplicationFk1Entity != null)
 	    {
 			setInstalledByBean(installedApplicationFk1Entity);
 	        parentDataSet.updateRelationIndex(installedApplicationFk1Entity, this, "INSTALLED_BY"); //No I18N
 	    }
 	    Installed_Package installedApplicationFk2Entity = null;
 		if(installedPackageId != null)
 	    {
 	      if(Installed_Package.isPrimaryKey("INSTALLED_PACKAGE_ID"))
 	      {
				Installed_Package.InstalledPackageEntityKey key = new Installed_Package.InstalledPackageEntityKey(installedPackageId);
 	        installedApplicationFk2Entity = (Installed_Package)parentDataSet.getEntity("Installed_Package",key);
 	      }
 	      else
 	      {
 	    		BeanPredicate installedApplicationFk2Predicate = Installed_Package.installedPackageIdEqual(installedPackageId);
 	        installedApplicationFk2Entity = (Installed_Package)parentDataSet.getEntity(installedApplicationFk2Predicate);
 	        }
 	    }
 	    if(installedApplicationFk2Entity != null)
 	    {
 			setInstalledPackageIdBean(installedApplicationFk2Entity);
 	        parentDataSet.updateRelationIndex(installedApplicationFk2Entity, this, "INSTALLED_PACKAGE_ID"); //No I18N
 	    }
 	}
	public boolean evaluate(String columnName, Object value, int comparator)
	{
		if("APPLICATION_ID".equals(columnName)) //No I18N
		{
			// Comparator codes match the predicate factories below: 0 equal, 1 not equal, 4
			// greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Range
			// comparisons cast value, so a value of another type throws ClassCastException. Codes
			// 8 and 9 need a Collection.
			switch(comparator)
			{
				case 0 :return BeanPredicateUtil.equal(this.getApplicationId(), value);
				case 1 :return BeanPredicateUtil.notEqual(this.getApplicationId(), value);
		
				case 4 :return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId() , (Long)value);
				case 5 :return BeanPredicateUtil.greaterThan(this.getApplicationId() , (Long)value);
				case 6 :return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId() , (Long)value);
				case 7 :return BeanPredicateUtil.lessThan(this.getApplicationId() , (Long)value);
				case 8 :return BeanPredicateUtil.in(this.getApplicationId(), (Collection)value);
				case 9 :return BeanPredicateUtil.notIn(this.getApplicationId(), (Collection)value);
		
			}
		}
		else if("VERSION_NO".equals(columnName)) //No I18N
		{
			switch(comparator)
			{
				case 0 :return BeanPredicateUtil.equal(this.getVersionNo(), value);
				case 1 :return BeanPredicateUtil.notEqual(this.getVersionNo(), value);
		
				case 4 :return BeanPredicateUtil.greaterThanOrEqual(this.getVersionNo() , (String)value);
				case 5 :return BeanPredicateUtil.greaterThan(this.getVersionNo() , (String)value);
				case 6 :return BeanPredicateUtil.lessThanOrEqual(this.getVersionNo() , (String)value);
				case 7 :return BeanPredicateUtil.lessThan(this.getVersionNo() , (String)value);
				case 8 :return BeanPredicateUtil.in(this.getVersionNo(), (Collection)value);
				case 9 :return BeanPredicateUtil.notIn(this.getVersionNo(), (Collection)value);
				// Codes 10 to 13 (starts with, ends with, contains, does not contain) exist only
				// for VERSION_NO. On other columns they fall through to false.
				case 10 :return BeanPredicateUtil.startsWith(this.getVersionNo() , (String)value);
				case 11 :return BeanPredicateUtil.endsWith(this.getVersionNo() , (String)value);
				case 12 :return BeanPredicateUtil.contains(this.getVersionNo() , (String)value);
				case 13 :return BeanPredicateUtil.notContains(this.getVersionNo() , (String)value);
		
			}
		}
		else if("INSTALLED_PACKAGE_ID".equals(columnName)) //No I18N
		{
			switch(comparator)
			{
				case 0 :return BeanPredicateUtil.equal(this.getInstalledPackageId(), value);
				case 1 :return BeanPredicateUtil.notEqual(this.getInstalledPackageId(), value);
		
				case 4 :return BeanPredicateUtil.greaterThanOrEqual(this.getInstalledPackageId() , (Long)value);
				case 5 :return BeanPredicateUtil.greaterThan(this.getInstalledPackageId() , (Long)value);
				case 6 :return BeanPredicateUtil.lessThanOrEqual(this.getInstalledPackageId() , (Long)value);
				case 7 :return BeanPredicateUtil.lessThan(this.getInstalledPackageId() , (Long)value);
				case 8 :return BeanPredicateUtil.in(this.getInstalledPackageId(), (Collection)value);
				case 9 :return BeanPredicateUtil.notIn(this.getInstalledPackageId(), (Collection)value);
		
			}
		}
		else if("DEVELOPER_APPLICATION_ID".equals(columnName)) //No I18N
		{
			switch(comparator)
			{
				case 0 :return BeanPredicateUtil.equal(this.getDeveloperApplicationId(), value);
				case 1 :return BeanPredicateUtil.notEqual(this.getDeveloperApplicationId(), value);
		
				case 4 :return BeanPredicateUtil.greaterThanOrEqual(this.getDeveloperApplicationId() , (Long)value);
				case 5 :return BeanPredicateUtil.greaterThan(this.getDeveloperApplicationId() , (Long)value);
				case 6 :return BeanPredicateUtil.lessThanOrEqual(this.getDeveloperApplicationId() , (Long)value);
				case 7 :return BeanPredicateUtil.lessThan(this.getDeveloperApplicationId() , (Long)value);
				case 8 :return BeanPredicateUtil.in(this.getDeveloperApplicationId(), (Collection)value);
				case 9 :return BeanPredicateUtil.notIn(this.getDeveloperApplicationId(), (Collection)value);
		
			}
		}
		else if("INSTALLATION_SOURCE".equals(columnName)) //No I18N
		{
			switch(comparator)
			{
				case 0 :return BeanPredicateUtil.equal(this.getInstallationSource(), value);
				case 1 :return BeanPredicateUtil.notEqual(this.getInstallationSource(), value);
		
				case 4 :return BeanPredicateUtil.greaterThanOrEqual(this.getInstallationSource() , (Integer)value);
				case 5 :return BeanPredicateUtil.greaterThan(this.getInstallationSource() , (Integer)value);
				case 6 :return BeanPredicateUtil.lessThanOrEqual(this.getInstallationSource() , (Integer)value);
				case 7 :return BeanPredicateUtil.lessThan(this.getInstallationSource() , (Integer)value);
				case 8 :return BeanPredicateUtil.in(this.getInstallationSource(), (Collection)value);
				case 9 :return BeanPredicateUtil.notIn(this.getInstallationSource(), (Collection)value);
		
			}
		}
		else if("INSTALLED_DATETIME".equals(columnName)) //No I18N
		{
			switch(comparator)
			{
				case 0 :return BeanPredicateUtil.equal(this.getInstalledDatetime(), value);
				case 1 :return BeanPredicateUtil.notEqual(this.getInstalledDatetime(), value);
		
				case 4 :return BeanPredicateUtil.greaterThanOrEqual(this.getInstalledDatetime() , (Long)value);
				case 5 :return BeanPredicateUtil.greaterThan(this.getInstalledDatetime() , (Long)value);
				case 6 :return BeanPredicateUtil.lessThanOrEqual(this.getInstalledDatetime() , (Long)value);
				case 7 :return BeanPredicateUtil.lessThan(this.getInstalledDatetime() , (Long)value);
				case 8 :return BeanPredicateUtil.in(this.getInstalledDatetime(), (Collection)value);
				case 9 :return BeanPredicateUtil.notIn(this.getInstalledDatetime(), (Collection)value);
		
			}
		}
		else if("INSTALLED_BY".equals(columnName)) //No I18N
		{
			switch(comparator)
			{
				case 0 :return BeanPredicateUtil.equal(this.getInstalledBy(), value);
				case 1 :return BeanPredicateUtil.notEqual(this.getInstalledBy(), value);
		
				case 4 :return BeanPredicateUtil.greaterThanOrEqual(this.getInstalledBy() , (Long)value);
				case 5 :return BeanPredicateUtil.greaterThan(this.getInstalledBy() , (Long)value);
				case 6 :return BeanPredicateUtil.lessThanOrEqual(this.getInstalledBy() , (Long)value);
				case 7 :return BeanPredicateUtil.lessThan(this.getInstalledBy() , (Long)value);
				case 8 :return BeanPredicateUtil.in(this.getInstalledBy(), (Collection)value);
				case 9 :return BeanPredicateUtil.notIn(this.getInstalledBy(), (Collection)value);
		
			}
		}
		// An unknown column, or a comparator code not handled for that column (for instance 2 or
		// 3), evaluates to false rather than failing.
		return false;
	}
	
	/**
	 * This method is used to compare the entity with other given object.
	 * 
	 * @param Object
	 * @return boolean 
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
 	    if(!(object instanceof Installed_Application))
 	    {
 	        return false;
 	    }
 
 	    
 	      Installed_Application passedInstalled_Application = (Installed_Application)object;

 		    // Equality depends on applicationId alone. Two entities whose applicationId is null
 		    // are equal, which matches both hashing to -1.
 		    boolean isPassedApplicationIdNull = passedInstalled_Application.getApplicationId() == null;
 		    boolean isThisApplicationIdNull = this.applicationId == null;        
 		    if(isPassedApplicationIdNull || isThisApplicationIdNull) {
 		    	if(isPassedApplicationIdNull != isThisApplicationIdNull) {
 		    		return false;
 		    	}
 		    }
 			else {
 				if(!passedInstalled_Application.getApplicationId().equals(this.applicationId)){
 					return false;				
 				}
 		    }
 	    
 	    return true;
 	    
 	}
 	
 	/**
 	* This method returns the hash code value for this entity 
 	* @return int hash code value for this entity
 	*/
 	public int hashCode()
 	{
 		// The cache starts at -1 and the key hash is added to it, so applicationId 5 caches 5 - 1
 		// = 4. A null applicationId returns -1, and so does one whose Long hash is 0; those are
 		// recomputed on each call with the same result.
 		if(hashCode == -1 && applicationId != null)
 		{
 			hashCode += applicationId.hashCode();
 		}
 		return hashCode; 
 	}
 	
 	/**
 	* This method is used to get string representation of this entity.
 	* It is in the form TABLE={COLUMN1=value1,COLUMN2=value2, etc.}
 	* 
 	* @return String string representation of this entity in the form TABLE={COLUMN1=value1,COLUMN2=value2, etc.}
 	*/
 	public String toString()
 	{
 		// With applicationId 5 and everything else unset, this gives
 		// Installed_Application={APPLICATION_ID=5,VERSION_NO=null,INSTALLED_PACKAGE_ID=null,DEVELOPER_APPLICATION_ID=null,INSTALLATION_SOURCE=null,INSTALLED_DATETIME=null,INSTALLED_BY=null}.
 		String equal="="; 		String comma=","; 		StringBuilder sb = new StringBuilder();
 		sb.append(getTableNameInDataBase());
 		sb.append(equal).append("{");
 		sb.append("APPLICATION_ID").append(equal).append(getApplicationId()); //No I18N
 		sb.append(comma);
 		sb.append("VERSION_NO").append(equal).append(getVersionNo()); //No I18N
 		sb.append(comma);
 		sb.append("INSTALLED_PACKAGE_ID").append(equal).append(getInstalledPackageId()); //No I18N
 		sb.append(comma);
 		sb.append("DEVELOPER_APPLICATION_ID").append(equal).append(getDeveloperApplicationId()); //No I18N
 		sb.append(comma);
 		sb.append("INSTALLATION_SOURCE").append(equal).append(getInstallationSource()); //No I18N
 		sb.append(comma);
 		sb.append("INSTALLED_DATETIME").append(equal).append(getInstalledDatetime()); //No I18N
 		sb.append(comma);
 		sb.append("INSTALLED_BY").append(equal).append(getInstalledBy()); //No I18N
 		sb.append("}");
 		return sb.toString();
 	}
 	
 	/**
 	 * Each field is written as a one-byte marker: 'p' when null, or 's' followed by the value.
 	 * readExternal depends on this exact field order and on each value's width (long, UTF, int).
 	 * Only the seven column values are written; parentDataSet, the cached hash and the related
 	 * beans are not.
 	 */
 	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
	{
		if(applicationId == null)
		{
			out.writeByte('p'); //No I18N
		}
		else
		{
			out.writeByte('s'); //No I18N
			out.writeLong(applicationId);
		}
		if(versionNo == null)
		{
			out.writeByte('p'); //No I18N
		}
		else
		{
			out.writeByte('s'); //No I18N
			// writeUTF throws UTFDataFormatException when versionNo encodes to more than 65535
			// bytes.
			out.writeUTF(versionNo);
		}
		if(installedPackageId == null)
		{
			out.writeByte('p'); //No I18N
		}
		else
		{
			out.writeByte('s'); //No I18N
			out.writeLong(installedPackageId);
		}
		if(developerApplicationId == null)
		{
			out.writeByte('p'); //No I18N
		}
		else
		{
			out.writeByte('s'); //No I18N
			out.writeLong(developerApplicationId);
		}
		if(installationSource == null)
		{
			out.writeByte('p'); //No I18N
		}
		else
		{
			out.writeByte('s'); //No I18N
			out.writeInt(installationSource);
		}
		if(installedDatetime == null)
		{
			out.writeByte('p'); //No I18N
		}
		else
		{
			out.writeByte('s'); //No I18N
			out.writeLong(installedDatetime);
		}
		if(installedBy == null)
		{
			out.writeByte('p'); //No I18N
		}
		else
		{
			out.writeByte('s'); //No I18N
			out.writeLong(installedBy);
		}
	}
 	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException
	{
		// Any marker byte other than 'p' is read as a present value. Reads run in the same field
		// order and width as writeExternal. A field whose marker is 'p' is left untouched, so it
		// is null only on a freshly constructed instance.
		if(in.readByte() != 'p') //No I18N
		{
			applicationId = in.readLong();
		}
		if(in.readByte() != 'p') //No I18N
		{
			versionNo = in.readUTF();
		}
		if(in.readByte() != 'p') //No I18N
		{
			installedPackageId = in.readLong();
		}
		if(in.readByte() != 'p') //No I18N
		{
			developerApplicationId = in.readLong();
		}
		if(in.readByte() != 'p') //No I18N
		{
			installationSource = in.readInt();
		}
		if(in.readByte() != 'p') //No I18N
		{
			installedDatetime = in.readLong();
		}
		if(in.readByte() != 'p') //No I18N
		{
			installedBy = in.readLong();
		}
	}
 	
	
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		// The last argument is the comparator code that evaluate switches on; 0 here is equality.
		return new BeanPredicate("Installed_Application", "APPLICATION_ID", applicationId, 0); //No I18N
	}
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Installed_Application", "APPLICATION_ID", applicationId, 4); //No I18N
	}
	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("Installed_Application", "APPLICATION_ID", applicationId, 5); //No I18N
	}
	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		return new BeanPredicate("Installed_Application", "APPLICATION_ID", applicationId, 8); //No I18N
	}
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Installed_Application", "APPLICATION_ID", applicationId, 6); //No I18N
	}
	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("Installed_Application", "APPLICATION_ID", applicationId, 7); //No I18N
	}
	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("Installed_Application", "APPLICATION_ID", applicationId, 1); //No I18N
	}
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate("Installed_Application", "APPLICATION_ID", applicationId, 9); //No I18N
	}
	public static BeanPredicate versionNoContains(String versionNo)
	{
		return new BeanPredicate("Installed_Application", "VERSION_NO", versionNo, 12); //No I18N
	}
	public static BeanPredicate versionNoEndsWith(String versionNo)
	{
		return new BeanPredicate("Installed_Application", "VERSION_NO", versionNo, 11); //No I18N
	}
	public static BeanPredicate versionNoNotContains(String versionNo)
	{
		return new BeanPredicate("Installed_Application", "VERSION_NO", versionNo, 13); //No I18N
	}
	public static BeanPredicate versionNoStartsWith(String versionNo)
	{
		return new BeanPredicate("Installed_Application", "VERSION_NO", versionNo, 10); //No I18N
	}
	public static BeanPredicate versionNoEqual(String versionNo)
	{
		return new BeanPredicate("Installed_Application", "VERSION_NO", versionNo, 0); //No I18N
	}
	public static BeanPredicate versionNoIn(List<String> versionNo)
	{
		return new BeanPredicate("Installed_Application", "VERSION_NO", versionNo, 8); //No I18N
	}
	public static BeanPredicate versionNoNotEqual(String versionNo)
	{
		return new BeanPredicate("Installed_Application", "VERSION_NO", versionNo, 1); //No I18N
	}
	public static BeanPredicate versionNoNotIn(List<String> versionNo)
	{
		return new BeanPredicate("Installed_Application", "VERSION_NO", versionNo, 9); //No I18N
	}
	public static BeanPredicate installedPackageIdEqual(Long installedPackageId)
	{
		return new BeanPredicate("Installed_Application", "INSTALLED_PACKAGE_ID", installedPackageId, 0); //No I18N
	}
	public static BeanPredicate installedPackageIdGreaterThanOrEqual(Long installedPackageId)
	{
		return new BeanPredicate("Installed_Application", "INSTALLED_PACKAGE_ID", installedPackageId, 4); //No I18N
	}
	public static BeanPredicate installedPackageIdGreaterThan(Long installedPackageId)
	{
		return new BeanPredicate("Installed_Application", "INSTALLED_PACKAGE_ID", installedPackageId, 5); //No I18N
	}
	public static BeanPredicate installedPackageIdIn(List<Long> installedPackageId)
	{
		return new BeanPredicate("Installed_Application", "INSTALLED_PACKAGE_ID", installedPackageId, 8); //No I18N
	}
	public static BeanPredicate installedPackageIdLessThanOrEqual(Long installedPackageId)
	{
		return new BeanPredicate("Installed_Application", "INSTALLED_PACKAGE_ID", installedPackageId, 6); //No I18N
	}
	public static BeanPredicate installedPackageIdLessThan(Long installedPackageId)
	{
		return new BeanPredicate("Installed_Application", "INSTALLED_PACKAGE_ID", installedPackageId, 7); //No I18N
	}
	public static BeanPredicate installedPackageIdNotEqual(Long installedPackageId)
	{
		return new BeanPredicate("Installed_Application", "INSTALLED_PACKAGE_ID", installedPackageId, 1); //No I18N
	}
	public static BeanPredicate installedPackageIdNotIn(List<Long> installedPackageId)
	{
		return new BeanPredicate("Installed_Application", "INSTALLED_PACKAGE_ID", installedPackageId, 9); //No I18N
	}
	public static BeanPredicate developerApplicationIdEqual(Long developerApplicationId)
	{
		return new BeanPredicate("Installed_Application", "DEVELOPER_APPLICATION_ID", developerApplicationId, 0); //No I18N
	}
	public static BeanPredicate developerApplicationIdGreaterThanOrEqual(Long developerApplicationId)
	{
		return new BeanPredicate("Installed_Application", "DEVELOPER_APPLICATION_ID", developerApplicationId, 4); //No I18N
	}
	public static BeanPredicate developerApplicationIdGreaterThan(Long developerApplicationId)
	{
		return new BeanPredicate("Installed_Application", "DEVELOPER_APPLICATION_ID", developerApplicationId, 5); //No I18N
	}
	public static BeanPredicate developerApplicationIdIn(List<Long> developerApplicationId)
	{
		return new BeanPredicate("Installed_Application", "DEVELOPER_APPLICATION_ID", developerApplicationId, 8); //No I18N
	}
	public static BeanPredicate developerApplicationIdLessThanOrEqual(Long developerApplicationId)
	{
		return new BeanPredicate("Installed_Application", "DEVELOPER_APPLICATION_ID", developerApplicationId, 6); //No I18N
	}
	public static BeanPredicate developerApplicationIdLessThan(Long developerApplicationId)
	{
		return new BeanPredicate("Installed_Application", "DEVELOPER_APPLICATION_ID", developerApplicationId, 7); //No I18N
	}
	public static BeanPredicate developerApplicationIdNotEqual(Long developerApplicationId)
	{
		return new BeanPredicate("Installed_Application", "DEVELOPER_APPLICATION_ID", developerApplicationId, 1); //No I18N
	}
	public static BeanPredicate developerApplicationIdNotIn(List<Long> developerApplicationId)
	{
		return new BeanPredicate("Installed_Application", "DEVELOPER_APPLICATION_ID", developerApplicationId, 9); //No I18N
	}
	public static BeanPredicate installationSourceEqual(Integer installationSource)
	{
		return new BeanPredicate("Installed_Application", "INSTALLATION_SOURCE", installationSource, 0); //No I18N
	}
	public static BeanPredicate installationSourceGreaterThanOrEqual(Integer installationSource)
	{
		return new BeanPredicate("Installed_Application", "INSTALLATION_SOURCE", installationSource, 4); //No I18N
	}
	public static BeanPredicate installationSourceGreaterThan(Integer installationSource)
	{
		return new BeanPredicate("Installed_Application", "INSTALLATION_SOURCE", installationSource, 5); //No I18N
	}
	public static BeanPredicate installationSourceIn(List<Integer> installationSource)
	{
		return new BeanPredicate("Installed_Application", "INSTALLATION_SOURCE", installationSource, 8); //No I18N
	}
	public static BeanPredicate installationSourceLessThanOrEqual(Integer installationSource)
	{
		return new BeanPredicate("Installed_Application", "INSTALLATION_SOURCE", installationSource, 6); //No I18N
	}
	public static BeanPredicate installationSourceLessThan(Integer installationSource)
	{
		return new BeanPredicate("Installed_Application", "INSTALLATION_SOURCE", installationSource, 7); //No I18N
	}
	public static BeanPredicate installationSourceNotEqual(Integer installationSource)
	{
		return new BeanPredicate("Installed_Application", "INSTALLATION_SOURCE", installationSource, 1); //No I18N
	}
	public static BeanPredicate installationSourceNotIn(List<Integer> installationSource)
	{
		return new BeanPredicate("Installed_Application", "INSTALLATION_SOURCE", installationSource, 9); //No I18N
	}
	public static BeanPredicate installedDatetimeEqual(Long installedDatetime)
	{
		return new BeanPredicate("Installed_Application", "INSTALLED_DATETIME", installedDatetime, 0); //No I18N
	}
	public static BeanPredicate installedDatetimeGreaterThanOrEqual(Long installedDatetime)
	{
		return new BeanPredicate("Installed_Application", "INSTALLED_DATETIME", installedDatetime, 4); //No I18N
	}
	public static BeanPredicate installedDatetimeGreaterThan(Long installedDatetime)
	{
		return new BeanPredicate("Installed_Application", "INSTALLED_DATETIME", installedDatetime, 5); //No I18N
	}
	public static BeanPredicate installedDatetimeIn(List<Long> installedDatetime)
	{
		return new BeanPredicate("Installed_Application", "INSTALLED_DATETIME", installedDatetime, 8); //No I18N
	}
	public static BeanPredicate installedDatetimeLessThanOrEqual(Long installedDatetime)
	{
		return new BeanPredicate("Installed_Application", "INSTALLED_DATETIME", installedDatetime, 6); //No I18N
	}
	public static BeanPredicate installedDatetimeLessThan(Long installedDatetime)
	{
		return new BeanPredicate("Installed_Application", "INSTALLED_DATETIME", installedDatetime, 7); //No I18N
	}
	public static BeanPredicate installedDatetimeNotEqual(Long installedDatetime)
	{
		return new BeanPredicate("Installed_Application", "INSTALLED_DATETIME", installedDatetime, 1); //No I18N
	}
	public static BeanPredicate installedDatetimeNotIn(List<Long> installedDatetime)
	{
		return new BeanPredicate("Installed_Application", "INSTALLED_DATETIME", installedDatetime, 9); //No I18N
	}
	public static BeanPredicate installedByEqual(Long installedBy)
	{
		return new BeanPredicate("Installed_Application", "INSTALLED_BY", installedBy, 0); //No I18N
	}
	public static BeanPredicate installedByGreaterThanOrEqual(Long installedBy)
	{
		return new BeanPredicate("Installed_Application", "INSTALLED_BY", installedBy, 4); //No I18N
	}
	public static BeanPredicate installedByGreaterThan(Long installedBy)
	{
		return new BeanPredicate("Installed_Application", "INSTALLED_BY", installedBy, 5); //No I18N
	}
	public static BeanPredicate installedByIn(List<Long> installedBy)
	{
		return new BeanPredicate("Installed_Application", "INSTALLED_BY", installedBy, 8); //No I18N
	}
	public static BeanPredicate installedByLessThanOrEqual(Long installedBy)
	{
		return new BeanPredicate("Installed_Application", "INSTALLED_BY", installedBy, 6); //No I18N
	}
	public static BeanPredicate installedByLessThan(Long installedBy)
	{
		return new BeanPredicate("Installed_Application", "INSTALLED_BY", installedBy, 7); //No I18N
	}
	public static BeanPredicate installedByNotEqual(Long installedBy)
	{
		return new BeanPredicate("Installed_Application", "INSTALLED_BY", installedBy, 1); //No I18N
	}
	public static BeanPredicate installedByNotIn(List<Long> installedBy)
	{
		return new BeanPredicate("Installed_Application", "INSTALLED_BY", installedBy, 9); //No I18N
	}
	public static Join getApplicationIdJoin(int joinType)
	{
		// The referenced table WebApplication is the base and this table the referencing side. The
		// reversed form swaps them.
		String[] baseColumns = {"APPLICATION_ID"};						 		String[] refColumns = {"APPLICATION_ID"};						 		return new Join ("WebApplication", "Installed_Application", baseColumns, refColumns, joinType); //No I18N
	}
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] refColumns = {"APPLICATION_ID"};						 		String[] baseColumns = {"APPLICATION_ID"};						 		return new Join ("Installed_Application", "WebApplication", baseColumns, refColumns, joinType); //No I18N
	}
	public static Join getApplicationIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"APPLICATION_ID"};						 		String[] refColumns = {"APPLICATION_ID"};						 		
		// A null or empty alias gives the table under its own name.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("WebApplication", baseTableAlias) : new Table("WebApplication");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Installed_Application", refTableAlias) : new Table("Installed_Application");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"APPLICATION_ID"};						 		String[] baseColumns = {"APPLICATION_ID"};						 		
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("WebApplication", refTableAlias) : new Table("WebApplication");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Installed_Application", baseTableAlias) : new Table("Installed_Application");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getInstalledByJoin(int joinType)
	{
		// MyUsers.USER_ID joins to INSTALLED_BY, the only join here whose column names differ on
		// the two sides.
		String[] baseColumns = {"USER_ID"};						 		String[] refColumns = {"INSTALLED_BY"};						 		return new Join ("MyUsers", "Installed_Application", baseColumns, refColumns, joinType); //No I18N
	}
	public static Join getReversedInstalledByJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};						 		String[] baseColumns = {"INSTALLED_BY"};						 		return new Join ("Installed_Application", "MyUsers", baseColumns, refColumns, joinType); //No I18N
	}
	public static Join getInstalledByJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};						 		String[] refColumns = {"INSTALLED_BY"};						 		
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Installed_Application", refTableAlias) : new Table("Installed_Application");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedInstalledByJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};						 		String[] baseColumns = {"INSTALLED_BY"};						 		
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("MyUsers", refTableAlias) : new Table("MyUsers");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Installed_Application", baseTableAlias) : new Table("Installed_Application");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getInstalledPackageIdJoin(int joinType)
	{
		String[] baseColumns = {"INSTALLED_PACKAGE_ID"};						 		String[] refColumns = {"INSTALLED_PACKAGE_ID"};						 		return new Join ("Installed_Package", "Installed_Application", baseColumns, refColumns, joinType); //No I18N
	}
	public static Join getReversedInstalledPackageIdJoin(int joinType)
	{
		String[] refColumns = {"INSTALLED_PACKAGE_ID"};						 		String[] baseColumns = {"INSTALLED_PACKAGE_ID"};						 		return new Join ("Installed_Application", "Installed_Package", baseColumns, refColumns, joinType); //No I18N
	}
	public static Join getInstalledPackageIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"INSTALLED_PACKAGE_ID"};						 		String[] refColumns = {"INSTALLED_PACKAGE_ID"};						 		
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Installed_Package", baseTableAlias) : new Table("Installed_Package");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Installed_Application", refTableAlias) : new Table("Installed_Application");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedInstalledPackageIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"INSTALLED_PACKAGE_ID"};						 		String[] baseColumns = {"INSTALLED_PACKAGE_ID"};						 		
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Installed_Package", refTableAlias) : new Table("Installed_Package");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Installed_Application", baseTableAlias) : new Table("Installed_Application");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
