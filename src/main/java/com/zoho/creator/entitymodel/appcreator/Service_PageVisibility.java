/*
 * Represents one row of the Service_PageVisibility table, with SERVICE_ID as a Long primary key
 * and PERMISSIONS as a String, inside an EntityDataSet. Column values arrive through either update
 * method, and updateRelations then uses the parent data set to find the Platform_Service row with
 * the same SERVICE_ID and link it. The evaluate method answers column and operator checks; the
 * static factories build BeanPredicate objects that use the same operator codes. writeExternal and
 * readExternal carry only the two column values, so the parent data set and the linked bean must
 * be set again after deserialization.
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

public class Service_PageVisibility implements Entity,Externalizable
{
	/* SerialVersion UID */
	static final long serialVersionUID = 899552895L;
	/**
	 * Cached hash for hashCode(), with -1 meaning not yet computed; every constructor resets it to
	 * -1, and hashCode() fills it on first use from serviceId.
	 */
	private int hashCode=-1;

	/**
	 * Owning data set; updateRelations looks up the related Platform_Service here, so it must be
	 * set (via constructor or setParentDataSet) before that call.
	 */
	private EntityDataSet parentDataSet;

	public Service_PageVisibility()
	{
		hashCode   =-1;
	}

	public Service_PageVisibility(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode   =-1;
	}

	/**
	 * Copies only the two column values from e; the linked serviceIdBean is not carried over and
	 * the hash cache starts fresh, so updateRelations must run again on the copy to restore the
	 * link.
	 */
	public Service_PageVisibility(EntityDataSet parentDataSet,Service_PageVisibility e)
	{
		this.parentDataSet=parentDataSet;
		hashCode   =-1;

		this.serviceId=e.getServiceId();
		this.permissions=e.getPermissions();
	}
	/**
	 * Lookup key for the data set, holding just the primary-key value; equality needs the exact
	 * same class, so it never equals a key of another entity type even with the same number.
	 */
	public static class ServicePageVisibilityEntityKey implements Entity.EntityKey {
		
		private final long serviceId;
		private final int hashCode;
	
		public ServicePageVisibilityEntityKey(long serviceId) {
			this.serviceId = serviceId;
			// Hash is computed once here because the field is final; for serviceId 5 Long.hashCode
			// gives 5, and for any value it folds the high 32 bits into the low 32.
			this.hashCode = Long.hashCode(serviceId);
		}
		
	
		@Override   
		public boolean equals(Object object) {
	      if (this == object) return true;
	      if (object == null || getClass() != object.getClass()) return false;
	
	      ServicePageVisibilityEntityKey passedEntityKey = (ServicePageVisibilityEntityKey) object;
					 					  
		  if (serviceId != passedEntityKey.serviceId) return false;
		
	      return true;
	    }
	
	    @Override
	    public int hashCode() {
			return this.hashCode;
	    }
	
	    @Override
	    public String toString() {
	        return "[" + serviceId + "]";
	    }
	
	}
 
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Service_PageVisibility(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Service_PageVisibility";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	@Override
	public Entity.EntityKey getPrimaryKey() {
		// serviceId is auto-unboxed to long for the key constructor, so this throws
		// NullPointerException while serviceId is still null.
		return new ServicePageVisibilityEntityKey(this.serviceId);
	}

	@Override
	public com.adventnet.persistence.Row getRowWithPK() {
		Row row = new Row("Service_PageVisibility");
					    	// Row carries only the primary-key column, enough to identify the
					    	// record without its other values.
					    	row.set("SERVICE_ID", this.serviceId);			
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria=null; 
		Column SERVICE_IDColumn = new Column("Service_PageVisibility", "SERVICE_ID");
		// Operator code 0 is the same code evaluate treats as equality and serviceIdEqual passes
		// to BeanPredicate; unboxing serviceId here also needs it non-null.
		pkCriteria = new Criteria(SERVICE_IDColumn,this.serviceId,0);
	
		return pkCriteria;
	}

            /* PK fields */
        private static String[] pkColumns=
        {
            "SERVICE_ID"
        };

	private Long serviceId;
	private String permissions;
    private Platform_Service serviceIdBean;

        public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

 	/**
 	 * Returns true only when every given name is in pkColumns, so isPrimaryKey("SERVICE_ID") is
 	 * true and isPrimaryKey("SERVICE_ID", "PERMISSIONS") is false; with no arguments the loop
 	 * never runs and the result is true.
 	 */
 	public static boolean isPrimaryKey(String... columns) {
		for (int i = 0; i < columns.length; i++)	{
		    if (!ArrayUtils.contains(pkColumns, columns[i])) return false;
		}
		    return true;
	}

	/**
	 * Method to get value of an given named column from the entity.
	 */
	@Override
	public Object get(String columnName)
	{
	    // Names are matched case-sensitively; any other name falls through to null, which looks
	    // the same as a column whose value is null.
	    if ("SERVICE_ID".equals(columnName))
	    {
	        return this.getServiceId();
	    }
	    else if ("PERMISSIONS".equals(columnName))
	    {
	        return this.getPermissions();
	    }
		return null;
	}

    public void setServiceId(Long serviceId){
		this.serviceId=serviceId;
	}
        
	public Long getServiceId() {
	return this.serviceId;
	}

	public void setPermissions(String permissions){
		this.permissions=permissions;
	}
        
	public String getPermissions() {
	return this.permissions;
	}

    /**
     * Method to set the value in ServiceIdBean_ that is related to this Entity
     */
    public void setServiceIdBean(Platform_Service serviceIdBean)
    {
        this.serviceIdBean = serviceIdBean;
    }
    
    /**
     * Method to get the ServiceIdBean_ bean that is related to this Entity.
     */
    public Platform_Service getServiceIdBean(){
        return this.serviceIdBean;
    }

	/**
	 * Returns predicate to filter Entity based on primary key fields.
	 *@return Predicate
	 */
	public static Predicate getPKPredicate(Long serviceId)
	{
		// Wraps a single equality predicate in an all-of predicate, so an entity matches exactly
		// when its SERVICE_ID equals the given value.
		return PredicateUtils.allPredicate(new Predicate[]{serviceIdEqual(serviceId)});
	}
	
	@Override
	public void update(com.adventnet.persistence.Row row) throws DataAccessException, IllegalArgumentException {

		// A null row is ignored and leaves both fields unchanged.
		if(row == null) {
			return;
		}

		// Guards against loading a row from another table; the casts below would otherwise read
		// unrelated columns.
		if(!(row.getOriginalTableName().equals(getTableNameInDataBase()))) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Both columns are overwritten from the row, and a value of another Java type fails here
		// with ClassCastException.
		this.setServiceId( ((java.lang.Long)row.get("SERVICE_ID")));

		this.setPermissions( ((java.lang.String)row.get("PERMISSIONS")));

	}

	@Override
	public void update(EntityRow row) throws java.sql.SQLException {
		
		if(row != null) {
			if(!(row.getTableName().equals(this.getTableNameInDataBase()))) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0 and 1 stand for SERVICE_ID and PERMISSIONS, the same order get and
			// toString use. On a full row both are set; on a partial row only the present
			// positions are written, so absent columns keep their earlier values rather than being
			// cleared.
			if(row.allColumnValuesPresent()) {
				
				this.setServiceId( (java.lang.Long) row.get(0));

				this.setPermissions( (java.lang.String) row.get(1));
			} else {
				
				if(row.isColumnValuePresent(0)) {
				
					this.setServiceId( (java.lang.Long) row.get(0));
				}

				if(row.isColumnValuePresent(1)) {
				
					this.setPermissions( (java.lang.String) row.get(1));
				}
			}	
		}
	}

	@Override
	public void updateRelations() {

        // Stays null when serviceId is null or no match exists, and in that case the current
        // serviceIdBean and relation index are left as they were.
        Platform_Service servicePagevisibilityFkEntity=null;
		if(serviceId!=null)
		{
			// When SERVICE_ID alone forms Platform_Service's primary key, a direct key lookup is
			// used; otherwise the data set is searched with an equality predicate on that column.
			if(Platform_Service.isPrimaryKey("SERVICE_ID"))
			{
				Platform_Service.PlatformServiceEntityKey key=new Platform_Service.PlatformServiceEntityKey(serviceId);
				servicePagevisibilityFkEntity=(Platform_Service)this.parentDataSet.getEntity("Platform_Service",key);
			}
			else
			{
				com.zoho.creator.entitymodel.BeanPredicate servicePagevisibilityFkPredicate= Platform_Service.serviceIdEqual(serviceId);
				servicePagevisibilityFkEntity=(Platform_Service)this.parentDataSet.getEntity(servicePagevisibilityFkPredicate);
			}
		}
		if(servicePagevisibilityFkEntity!=null)
		{
			setServiceIdBean(servicePagevisibilityFkEntity);
			// Registers the pair in the data set's relation index under SERVICE_ID after the bean
			// is linked.
			this.parentDataSet.updateRelationIndex(servicePagevisibilityFkEntity,this,"SERVICE_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator) {

		// Operator codes match the static factories: 0 equal, 1 not equal, 4 and 5
		// greater-or-equal and greater, 6 and 7 less-or-equal and less, 8 and 9 in and not-in.
		// Codes 10 to 13 exist only for PERMISSIONS. Any other code or column name reaches the
		// final false, and a value of the wrong type for a cast throws ClassCastException.
		if ("SERVICE_ID".equals(columnName)) {

			switch (operator) {

				case 0:

					return BeanPredicateUtil.equal(getServiceId(), value);

				case 1:

					return BeanPredicateUtil.notEqual(getServiceId(), value);

				case 4:

					return BeanPredicateUtil.greaterThanOrEqual(getServiceId(), (java.lang.Long) value);

				case 5:

					return BeanPredicateUtil.greaterThan(getServiceId(), (java.lang.Long) value);

				case 6:

					return BeanPredicateUtil.lessThanOrEqual(getServiceId(), (java.lang.Long) value);

				case 7:

					return BeanPredicateUtil.lessThan(getServiceId(), (java.lang.Long) value);

				case 8:

					return BeanPredicateUtil.in(getServiceId(), (java.util.Collection) value);

				case 9:

					return BeanPredicateUtil.notIn(getServiceId(), (java.util.Collection) value);

			}

		} else if ("PERMISSIONS".equals(columnName)) {

			// For strings, ordering, prefix, suffix and substring checks are delegated to
			// BeanPredicateUtil with the value cast to String; for in and not-in it is cast to
			// Collection.
			switch (operator) {

				case 0:

					return BeanPredicateUtil.equal(getPermissions(), value);

				case 1:

					return BeanPredicateUtil.notEqual(getPermissions(), value);

				case 4:

					return BeanPredicateUtil.greaterThanOrEqual(getPermissions(), (java.lang.String) value);

				case 5:

					return BeanPredicateUtil.greaterThan(getPermissions(), (java.lang.String) value);

				case 6:

					return BeanPredicateUtil.lessThanOrEqual(getPermissions(), (java.lang.String) value);

				case 7:

					return BeanPredicateUtil.lessThan(getPermissions(), (java.lang.String) value);

				case 8:

					return BeanPredicateUtil.in(getPermissions(), (java.util.Collection) value);

				case 9:

					return BeanPredicateUtil.notIn(getPermissions(), (java.util.Collection) value);

				case 10:

					return BeanPredicateUtil.startsWith(getPermissions(), (java.lang.String) value);

				case 11:

					return BeanPredicateUtil.endsWith(getPermissions(), (java.lang.String) value);

				case 12:

					return BeanPredicateUtil.contains(getPermissions(), (java.lang.String) value);

				case 13:

					return BeanPredicateUtil.notContains(getPermissions(), (java.lang.String) value);

			}

		}
		return false;
	}


	/**
	 * Identity is the primary key only: PERMISSIONS is ignored, two instances whose serviceId are
	 * both null are equal, and the instanceof test also accepts subclasses.
	 */
	@Override
	public boolean equals(Object object)
	{
		if ( object == null )
		{
			return false;
		}
		if ( this == object )
		{
		return true;
		}
		if ( !( object instanceof Service_PageVisibility )  )
		{
		return false;
		}
		Service_PageVisibility passedService_PageVisibility =( Service_PageVisibility ) object ;
			boolean isPassedServiceIdNull = passedService_PageVisibility.getServiceId()==null;
			boolean isThisServiceIdNull = this.serviceId==null;
			if (!isPassedServiceIdNull && !isThisServiceIdNull ){
		if ( ! passedService_PageVisibility.getServiceId().equals(this.serviceId ) )
		{
			return false;
		}
	}
		else if (isPassedServiceIdNull != isThisServiceIdNull)
		{
		return false;
}	
		return true;
	}

	/**
	 * Stays consistent with equals by using serviceId alone; for serviceId 5 the cache becomes -1
	 * + 5 = 4. With a null serviceId the result is -1 and is recomputed on every call.
	 */
	@Override
	public int hashCode()
	{
		if (hashCode == -1)
		{
			if ( this.serviceId != null )
			{
			// The sum builds on the -1 sentinel instead of replacing it; if the sum ever equals -1
			// the value is simply recomputed on the next call.
			hashCode += this.serviceId.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString() {
		// Produces text such as Service_PageVisibility={SERVICE_ID=5,PERMISSIONS=null}, and null
		// values print as null.
		String equal = "=";
		String comma = ",";
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(getTableNameInDataBase());
		stringBuilder.append(equal);

		stringBuilder.append("{");
		stringBuilder.append("SERVICE_ID");
		stringBuilder.append(equal);
			stringBuilder.append(this.getServiceId());
			stringBuilder.append(comma);
			stringBuilder.append("PERMISSIONS");
		stringBuilder.append(equal);
			stringBuilder.append(this.getPermissions());

		stringBuilder.append("}");
		return stringBuilder.toString();
	}

	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by the value,
	 * SERVICE_ID first and then PERMISSIONS; readExternal depends on this exact order.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		if (this.serviceId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.serviceId);
		}
		if (this.permissions == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form of permissions
			// exceeds 65535 bytes.
			out.writeUTF(this.permissions);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		// Any marker other than 'p' is taken to mean a value follows; when a field was null,
		// nothing is assigned, so it keeps the instance's current value.
		if (in.readByte() != 'p'){
			this.serviceId = in.readLong();
		}
		if (in.readByte() != 'p'){
			this.permissions = in.readUTF();
		}
	}

	/**
	 * Returns predicate to filter Service_PageVisibility Entity based on Service_PageVisibility.SERVICE_ID
	 *@return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate serviceIdEqual(Long serviceId)
	{
	      // The operator code here is the one evaluate handles for equality; each factory below
	      // differs only in the code passed, and those codes must stay aligned with evaluate's
	      // switch.
	      return new com.zoho.creator.entitymodel.BeanPredicate("Service_PageVisibility","SERVICE_ID",serviceId,0);
	}

	/**
	 * Returns predicate to filter Service_PageVisibility Entity based on Service_PageVisibility.SERVICE_ID
	 *@return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate serviceIdGreaterThanOrEqual(Long serviceId)
	{
	      return new com.zoho.creator.entitymodel.BeanPredicate("Service_PageVisibility","SERVICE_ID",serviceId,4);
	}

	/**
	 * Returns predicate to filter Service_PageVisibility Entity based on Service_PageVisibility.SERVICE_ID
	 *@return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate serviceIdGreaterThan(Long serviceId)
	{
	      return new com.zoho.creator.entitymodel.BeanPredicate("Service_PageVisibility","SERVICE_ID",serviceId,5);
	}

	/**
	 * Returns predicate to filter Service_PageVisibility Entity based on Service_PageVisibility.SERVICE_ID
	 *@return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate serviceIdIn(List<Long> serviceId)
	{
	      // The list is later cast to Collection by evaluate under operator 8, so membership
	      // checks use the list as passed.
	      return new com.zoho.creator.entitymodel.BeanPredicate("Service_PageVisibility","SERVICE_ID",serviceId,8);
	}

	/**
	 * Returns predicate to filter Service_PageVisibility Entity based on Service_PageVisibility.SERVICE_ID
	 *@return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate serviceIdLessThanOrEqual(Long serviceId)
	{
	      return new com.zoho.creator.entitymodel.BeanPredicate("Service_PageVisibility","SERVICE_ID",serviceId,6);
	}

	/**
	 * Returns predicate to filter Service_PageVisibility Entity based on Service_PageVisibility.SERVICE_ID
	 *@return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate serviceIdLessThan(Long serviceId)
	{
	      return new com.zoho.creator.entitymodel.BeanPredicate("Service_PageVisibility","SERVICE_ID",serviceId,7);
	}

	/**
	 * Returns predicate to filter Service_PageVisibility Entity based on Service_PageVisibility.SERVICE_ID
	 *@return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate serviceIdNotEqual(Long serviceId)
	{
	      return new com.zoho.creator.entitymodel.BeanPredicate("Service_PageVisibility","SERVICE_ID",serviceId,1);
	}

	/**
	 * Returns predicate to filter Service_PageVisibility Entity based on Service_PageVisibility.SERVICE_ID
	 *@return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate serviceIdNotIn(List<Long> serviceId)
	{
	      return new com.zoho.creator.entitymodel.BeanPredicate("Service_PageVisibility","SERVICE_ID",serviceId,9);
	}

	/**
	 * Returns predicate to filter Service_PageVisibility Entity based on Service_PageVisibility.PERMISSIONS
	 *@return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate permissionsContains(String permissions)
	{
	      // Code 12 is handled only for PERMISSIONS in evaluate, where it delegates to
	      // BeanPredicateUtil.contains.
	      return new com.zoho.creator.entitymodel.BeanPredicate("Service_PageVisibility","PERMISSIONS",permissions,12);
	}

	/**
	 * Returns predicate to filter Service_PageVisibility Entity based on Service_PageVisibility.PERMISSIONS
	 *@return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate permissionsEndsWith(String permissions)
	{
	      return new com.zoho.creator.entitymodel.BeanPredicate("Service_PageVisibility","PERMISSIONS",permissions,11);
	}

	/**
	 * Returns predicate to filter Service_PageVisibility Entity based on Service_PageVisibility.PERMISSIONS
	 *@return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate permissionsNotContains(String permissions)
	{
	      return new com.zoho.creator.entitymodel.BeanPredicate("Service_PageVisibility","PERMISSIONS",permissions,13);
	}

	/**
	 * Returns predicate to filter Service_PageVisibility Entity based on Service_PageVisibility.PERMISSIONS
	 *@return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate permissionsStartsWith(String permissions)
	{
	      return new com.zoho.creator.entitymodel.BeanPredicate("Service_PageVisibility","PERMISSIONS",permissions,10);
	}

	/**
	 * Returns predicate to filter Service_PageVisibility Entity based on Service_PageVisibility.PERMISSIONS
	 *@return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate permissionsEqual(String permissions)
	{
	      return new com.zoho.creator.entitymodel.BeanPredicate("Service_PageVisibility","PERMISSIONS",permissions,0);
	}

	/**
	 * Returns predicate to filter Service_PageVisibility Entity based on Service_PageVisibility.PERMISSIONS
	 *@return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate permissionsIn(List<String> permissions)
	{
	      return new com.zoho.creator.entitymodel.BeanPredicate("Service_PageVisibility","PERMISSIONS",permissions,8);
	}

	/**
	 * Returns predicate to filter Service_PageVisibility Entity based on Service_PageVisibility.PERMISSIONS
	 *@return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate permissionsNotEqual(String permissions)
	{
	      return new com.zoho.creator.entitymodel.BeanPredicate("Service_PageVisibility","PERMISSIONS",permissions,1);
	}

	/**
	 * Returns predicate to filter Service_PageVisibility Entity based on Service_PageVisibility.PERMISSIONS
	 *@return Predicate
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate permissionsNotIn(List<String> permissions)
	{
	      return new com.zoho.creator.entitymodel.BeanPredicate("Service_PageVisibility","PERMISSIONS",permissions,9);
	}

	/**
	 * Platform_Service is the base table and Service_PageVisibility the referenced one, joined
	 * SERVICE_ID to SERVICE_ID; joinType is passed straight through to Join.
	 */
	public static Join getServiceIdJoin(int joinType)
	{
		String[] baseColumns={"SERVICE_ID"};
		String[] refColumns={"SERVICE_ID"};
		Join join=new Join("Platform_Service","Service_PageVisibility",baseColumns,refColumns,joinType);
		return join;
	}

	public static Join getReversedServiceIdJoin(int joinType){
		String[] refColumns={"SERVICE_ID"};
		String[] baseColumns={"SERVICE_ID"};
		// Same column pairing as getServiceIdJoin with the two tables swapped, so
		// Service_PageVisibility becomes the base side.
		Join join=new Join("Service_PageVisibility","Platform_Service",baseColumns,refColumns,joinType);
		return join;
	}

	public static Join getServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"SERVICE_ID"};
		String[] refColumns={"SERVICE_ID"};
		// A null or empty alias yields the plain table name, so passing null for both aliases
		// gives the same tables as the two-argument overload.
		Table  baseTable=(baseTableAlias==null ||  baseTableAlias.isEmpty()? new Table("Platform_Service"):new Table("Platform_Service",baseTableAlias));
				Table  refTable=(refTableAlias==null ||  refTableAlias.isEmpty()? new Table("Service_PageVisibility"):new Table("Service_PageVisibility",refTableAlias));
		Join join=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

	public static Join getReversedServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"SERVICE_ID"};
		String[] baseColumns={"SERVICE_ID"};
				// In the reversed form baseTableAlias belongs to Service_PageVisibility and
				// refTableAlias to Platform_Service, the opposite of getServiceIdJoin.
				Table  refTable =(refTableAlias==null ||  refTableAlias.isEmpty()? new Table("Platform_Service"):new Table("Platform_Service",refTableAlias));
		Table  baseTable=(baseTableAlias==null ||  baseTableAlias.isEmpty()? new Table("Service_PageVisibility"):new Table("Service_PageVisibility",baseTableAlias));
		Join join=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}

 }
