/*
 * Holds one row of the Packaged_Mobile_Application table in memory, with three nullable columns:
 * its own id, which is the primary key, an account id that points at ZC_Account, and an app type.
 * Values come in through the two update methods, and updateRelations then links the row to its
 * ZC_Account bean through the shared parent EntityDataSet. Rows are matched by evaluate or by the
 * static BeanPredicate factories, which use the same numeric operator codes. Identity rests on the
 * id alone, both in equals/hashCode and in the nested key class. Externalizable streams each
 * column as a flag byte plus its value, so both directions must keep the same column order.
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

public class Packaged_Mobile_Application implements Entity, Externalizable
{
	/**
	 * Goes through the copy constructor, so the copy belongs to parentDataSet and not to this
	 * instance's data set.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Packaged_Mobile_Application(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase(){
		return "Packaged_Mobile_Application";
	}
	
	@Override
    public EntityDataSet getParentDataSet(){
   		return parentDataSet;
   	}
   	
	@Override
   	public void setParentDataSet(EntityDataSet ds){
   		parentDataSet = ds;
   	}
	
	/**
	 * The key constructor takes a primitive long, so calling this while packagedMobileAppId is
	 * null unboxes null and throws NullPointerException.
	 */
	@Override
   	public Entity.EntityKey getPrimaryKey(){
   		return new PackagedMobileApplicationEntityKey(packagedMobileAppId);
   	}
	
	/**
	 * The Row carries only the primary key column, and its id may be null if it has not been set
	 * yet.
	 */
	@Override
   	public Row getRowWithPK() {
   		Row entityRow = new Row("Packaged_Mobile_Application");
   		entityRow.set("PACKAGED_MOBILE_APP_ID",packagedMobileAppId);
   		return entityRow;
   	}
   	
   	/**
   	 * Operator code 0 is the same code that evaluate and packagedMobileAppIdEqual use for
   	 * equality.
   	 */
   	@Override
	public Criteria getPrimaryKeyCriteria(){
   		Criteria pkCriteria = null;
   		Column PACKAGED_MOBILE_APP_IDColumn = new Column("Packaged_Mobile_Application","PACKAGED_MOBILE_APP_ID");
   		pkCriteria = new Criteria(PACKAGED_MOBILE_APP_IDColumn,packagedMobileAppId,0);
   		return pkCriteria;
   	}
	
	
	
   	/**
   	 * Data set that owns this entity; updateRelations looks up the ZC_Account in it, so it must be
   	 * set before that call because the no-arg constructor leaves it null.
   	 */
   	private EntityDataSet parentDataSet;
   	
	/**
	 * Public no-arg constructor, which Externalizable needs to build an instance before
	 * readExternal fills it.
	 */
	public Packaged_Mobile_Application(){
		hashCode = -1;
	}
	
	public Packaged_Mobile_Application(EntityDataSet parentDataSet){
   		
		this.parentDataSet = parentDataSet;
		hashCode = -1;
    	
   	}
   	
   	/**
   	 * Copies only the three column values; the ZC_Account bean and the cached hash are not carried
   	 * over, so updateRelations must run again to relink the copy in its new data set.
   	 */
   	public Packaged_Mobile_Application(EntityDataSet parentDataSet,Packaged_Mobile_Application e){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		packagedMobileAppId = e.getPackagedMobileAppId();
		zcAccountId = e.getZcAccountId();
		appType = e.getAppType();
		
	}
	
	/**
	 * Key used for lookups in a data set; equality and hash depend only on the id, and the hash is
	 * computed once because the id is final.
	 */
	public static class PackagedMobileApplicationEntityKey implements Entity.EntityKey{
   		private final int hashCode;
   		private final long packagedMobileAppId;
   		public PackagedMobileApplicationEntityKey(long packagedMobileAppId){
   			
   			this.packagedMobileAppId = packagedMobileAppId;
   			hashCode = Long.hashCode(packagedMobileAppId);
   			
   		}
   		
   		@Override
      	public boolean equals(Object object){
      		if(this == object){
      			return true;
      		}
      		if(object == null || getClass() != object.getClass()){
      			return false;
      		}
      		PackagedMobileApplicationEntityKey passedEntityKey = (PackagedMobileApplicationEntityKey) object;
      		if(packagedMobileAppId != passedEntityKey.packagedMobileAppId){
      	 			return false;
      		}
      		return true;
      	}
      	
      	@Override
      	public int hashCode(){
      		return hashCode;
      	}
      	
      	@Override
		public String toString(){
			return "["+packagedMobileAppId+"]";
		}
      	    		
   	}
   	
   	/**
   	 * Cached hash where -1 means not yet computed; hashCode() stores it on first use, so the id
   	 * should be set before the entity goes into a hashed collection, or later id changes are not
   	 * reflected.
   	 */
   	private int hashCode = -1; 
	 
		/**
		 * Names the only primary key column; getPKColumnDetails returns this same static array
		 * rather than a copy.
		 */
		private static String[] pkColumns = new String[]{"PACKAGED_MOBILE_APP_ID" };
	
      	public static String[] getPKColumnDetails(){
      		return pkColumns;
      	}
      	
      	
      	/**
      	 * Returns true only if every given name is in pkColumns, so isPrimaryKey("ZC_ACCOUNT_ID")
      	 * is false; with no arguments the loop never runs and the result is true.
      	 */
      	public static boolean isPrimaryKey(String... columnNames){
      		for(int i = 0; i < columnNames.length;i++){
   			if(!ArrayUtils.contains(pkColumns,columnNames[i])){
   				return false;
      			}
      		}
      		return true;
   	}
   	static final long serialVersionUID = 859669024L;
   	
			/**
			 * Looks a column value up by its database column name; an unknown or null name returns
			 * null, the same as a column whose value is null.
			 */
			public

    Object get(String columnName){
    	if("PACKAGED_MOBILE_APP_ID".equals(columnName)){
    		return getPackagedMobileAppId();
    	}
   		if("ZC_ACCOUNT_ID".equals(columnName)){
   			return getZcAccountId();
   		}
   		if("APP_TYPE".equals(columnName)){
   			return getAppType();
   		}
    		return null;
   	}
   	
    	/**
    	 * The column fields are boxed, so null stands for a value that is absent or null in the
    	 * database.
    	 */
    	private Long packagedMobileAppId;
   	private Long zcAccountId;
   	private Integer appType;
   	
   	
   	   	/**
   	   	 * Referenced ZC_Account, filled only by the setter or updateRelations; it is not copied,
   	   	 * serialized, compared in equals or printed by toString.
   	   	 */
   	   	private ZC_Account zcAccountIdBean;
   	
   	public void setPackagedMobileAppId(Long packagedMobileAppId){
   		this.packagedMobileAppId = packagedMobileAppId;
   	}
   	
   	public Long getPackagedMobileAppId(){
   		return packagedMobileAppId;
   	}
   	
   	public void setZcAccountId(Long zcAccountId){
   		this.zcAccountId = zcAccountId;
   	}
   	
   	public Long getZcAccountId(){
   		return zcAccountId;
   	}
   	
   	public void setAppType(Integer appType){
   		this.appType = appType;
   	}
   	
   	public Integer getAppType(){
   		return appType;
   	}
   	
   	
    	
      	public void setZcAccountIdBean(ZC_Account zcAccountIdBean){
   		this.zcAccountIdBean = zcAccountIdBean;
   	}
   	
   	public ZC_Account getZcAccountIdBean(){
   		return zcAccountIdBean;
   	}
   	
   	   	
    	/**
    	 * Wraps the single id-equality predicate in an all-predicate, which matches when every
    	 * wrapped predicate matches.
    	 */
    	public static Predicate getPKPredicate(Long packagedMobileAppId){
		return PredicateUtils.allPredicate(new Predicate[]{packagedMobileAppIdEqual(packagedMobileAppId)});
   	}
   	
	/**
	 * A null row is ignored, and a row from another table throws. Every column is then overwritten
	 * with the row's value, null included, and the casts throw ClassCastException unless the
	 * values are Long, Long and Integer.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
   		if(row == null){
   			return;
			}
   		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
   			throw (new IllegalArgumentException("Tablenames do not match"));
   		}
   				setPackagedMobileAppId((Long)row.get("PACKAGED_MOBILE_APP_ID"));
			setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
			setAppType((Integer)row.get("APP_TYPE"));
		}
	
	/**
	 * Columns are read by position: 0 is the id, 1 the account id, 2 the app type. If some values
	 * are absent, only the present ones are set and the others keep their current values, so this
	 * also works as a partial update.
	 */
	public void update(EntityRow row) throws SQLException{
   		if(row == null) return;
   		if(!row.getTableName().equals(getTableNameInDataBase())){
   			throw new IllegalArgumentException("Table names do not match");
   		}
   		if(row.allColumnValuesPresent()){
   					setPackagedMobileAppId((Long)row.get(0));
			setZcAccountId((Long)row.get(1));
			setAppType((Integer)row.get(2));
		}
   		else{
			if(row.isColumnValuePresent(0))	setPackagedMobileAppId((Long)row.get(0));
			if(row.isColumnValuePresent(1))	setZcAccountId((Long)row.get(1));
			if(row.isColumnValuePresent(2))	setAppType((Integer)row.get(2));
			}
	}
	
	/**
	 * Resolves zcAccountId to the ZC_Account entity in the parent data set. When the id is null or
	 * no entity is found, the existing bean is left unchanged and the relation index is not
	 * touched.
	 */
	public void updateRelations(){
		Entity fkEntity = null;
		if(zcAccountId != null){
   			EntityKey pk = null;
   			// If ZC_ACCOUNT_ID is ZC_Account's primary key, a direct key lookup is used; otherwise
   			// a predicate search on that column runs instead.
   			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")){
   				pk = new ZC_Account.ZCAccountEntityKey(zcAccountId);
   				fkEntity = (Entity)parentDataSet.getEntity("ZC_Account",pk);
   			}
   			else{
   				BeanPredicate fkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
   				fkEntity = (Entity)parentDataSet.getEntity(fkPredicate);
   			}
   		}
   		
   		if(fkEntity != null){
			setZcAccountIdBean((ZC_Account)fkEntity);
	    				// Records the link in the data set's relation index under the foreign key
	    				// column name, next to setting the bean on this side.
	    				parentDataSet.updateRelationIndex(fkEntity,this,"ZC_ACCOUNT_ID");
   		}
   		
		
   	}
	
	
	  
	/**
	 * Tests one column against a value using an operator code: 0 equal, 1 not equal, 4 to 7
	 * ordering, 8 in and 9 not in. Codes 2 and 3, any other code, and unknown columns all return
	 * false. Ordering codes cast value to the column's type, so a wrong type throws. For example,
	 * with appType 4, evaluate("APP_TYPE", 3, 5) calls BeanPredicateUtil.greaterThan(4, 3).
	 */
	public boolean evaluate(String columnName,Object value,int operator){
		if("PACKAGED_MOBILE_APP_ID".equals(columnName)){
   			switch(operator){
   				case 0 : return BeanPredicateUtil.equal(getPackagedMobileAppId(),value);
			case 1 : return BeanPredicateUtil.notEqual(getPackagedMobileAppId(),value);
			case 4 : return BeanPredicateUtil.greaterThanOrEqual(getPackagedMobileAppId(), (Long)value);
			case 5 : return BeanPredicateUtil.greaterThan(getPackagedMobileAppId(), (Long)value);
			case 6 : return BeanPredicateUtil.lessThanOrEqual(getPackagedMobileAppId(), (Long)value);
			case 7 : return BeanPredicateUtil.lessThan(getPackagedMobileAppId(), (Long)value);
			case 8 : return BeanPredicateUtil.in(getPackagedMobileAppId(), (Collection)value);
			case 9 : return BeanPredicateUtil.notIn(getPackagedMobileAppId(), (Collection)value);
			}
		}
if("ZC_ACCOUNT_ID".equals(columnName)){
   			switch(operator){
   				case 0 : return BeanPredicateUtil.equal(getZcAccountId(),value);
			case 1 : return BeanPredicateUtil.notEqual(getZcAccountId(),value);
			case 4 : return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long)value);
			case 5 : return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long)value);
			case 6 : return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long)value);
			case 7 : return BeanPredicateUtil.lessThan(getZcAccountId(), (Long)value);
			case 8 : return BeanPredicateUtil.in(getZcAccountId(), (Collection)value);
			case 9 : return BeanPredicateUtil.notIn(getZcAccountId(), (Collection)value);
			}
		}
if("APP_TYPE".equals(columnName)){
   			switch(operator){
   				case 0 : return BeanPredicateUtil.equal(getAppType(),value);
			case 1 : return BeanPredicateUtil.notEqual(getAppType(),value);
			case 4 : return BeanPredicateUtil.greaterThanOrEqual(getAppType(), (Integer)value);
			case 5 : return BeanPredicateUtil.greaterThan(getAppType(), (Integer)value);
			case 6 : return BeanPredicateUtil.lessThanOrEqual(getAppType(), (Integer)value);
			case 7 : return BeanPredicateUtil.lessThan(getAppType(), (Integer)value);
			case 8 : return BeanPredicateUtil.in(getAppType(), (Collection)value);
			case 9 : return BeanPredicateUtil.notIn(getAppType(), (Collection)value);
			}
		}

		return false;
	}
	
	
	
	
   	/**
   	 * Compares only the ids: two entities that both have a null id are equal whatever their other
   	 * columns hold, and instanceof also accepts subclasses.
   	 */
   	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Packaged_Mobile_Application)){
			return false;
		}
		Packaged_Mobile_Application passedPackaged_Mobile_Application = (Packaged_Mobile_Application)object;
				boolean isPassedPackagedMobileAppIdNull = passedPackaged_Mobile_Application.getPackagedMobileAppId() == null;
   		boolean isThisPackagedMobileAppIdNull = packagedMobileAppId == null;
   		if(!isPassedPackagedMobileAppIdNull && !isThisPackagedMobileAppIdNull){
   			if(!passedPackaged_Mobile_Application.getPackagedMobileAppId().equals(packagedMobileAppId)){
   				return false;
   			}
   		}
   		else if(isPassedPackagedMobileAppIdNull != isThisPackagedMobileAppIdNull){
   			return false;
   		}
   						return true;
   	}
   
   	/**
   	 * The first call adds the id's hash to the -1 start value, so id 10 gives 9. With a null id,
   	 * -1 is returned and nothing is stored, so a later call after the id is set still computes it.
   	 */
   	public int hashCode(){
   		if(hashCode == -1 && packagedMobileAppId != null){
   			hashCode += packagedMobileAppId.hashCode();
   		}
   		return hashCode;
	}
	
	/**
	 * For example, id 7, a null account and app type 2 give
	 * Packaged_Mobile_Application={PACKAGED_MOBILE_APP_ID=7,ZC_ACCOUNT_ID=null,APP_TYPE=2}.
	 */
	public String toString(){
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PACKAGED_MOBILE_APP_ID");
		sb.append(equal);
		sb.append(getPackagedMobileAppId());
		sb.append(comma);
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(getZcAccountId());
		sb.append(comma);
		sb.append("APP_TYPE");
		sb.append(equal);
		sb.append(getAppType());
		sb.append("}");
		return sb.toString();
	}
	
	
 	/**
 	 * For each column in the order id, account id, app type, writes 'p' for null or 's' followed
 	 * by the value. Id 7, a null account and type 2 produce 's', long 7, 'p', 's', int 2.
 	 */
 	public void writeExternal(ObjectOutput out) throws IOException{
 				if(packagedMobileAppId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(packagedMobileAppId);
		}
						if(zcAccountId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}
						if(appType == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(appType);
		}
				
 	}
 	
 	/**
 	 * Reads in the same column order as writeExternal, and any flag other than 'p' means a value
 	 * follows. Columns marked 'p' keep their current value, which is null on a fresh instance.
 	 * parentDataSet and the bean are not restored, so they must be set again afterwards.
 	 */
 	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
 		byte flag = 0;
 						flag = in.readByte();
 		if(flag != 'p'){
			packagedMobileAppId = in.readLong();
		}
						flag = in.readByte();
 		if(flag != 'p'){
			zcAccountId = in.readLong();
		}
						flag = in.readByte();
 		if(flag != 'p'){
			appType = in.readInt();
		}
		
 	}
 	
	 	/**
	 	 * Each factory from here on builds a BeanPredicate from table name, column name, value and
	 	 * the operator code that evaluate uses for that comparison; this one uses 0, equality.
	 	 */
	 	public static BeanPredicate packagedMobileAppIdEqual(Long packagedMobileAppId){
	 	
	  		return new BeanPredicate("Packaged_Mobile_Application","PACKAGED_MOBILE_APP_ID",packagedMobileAppId,0);
	}
	
	public static BeanPredicate packagedMobileAppIdGreaterThanOrEqual(Long packagedMobileAppId){
	   	
	  		return new BeanPredicate("Packaged_Mobile_Application","PACKAGED_MOBILE_APP_ID",packagedMobileAppId,4);
	}
	
	public static BeanPredicate packagedMobileAppIdGreaterThan(Long packagedMobileAppId){
	   	
	  		return new BeanPredicate("Packaged_Mobile_Application","PACKAGED_MOBILE_APP_ID",packagedMobileAppId,5);
	}
	
	/**
	 * Takes a list and uses code 8, which evaluate handles by casting the value to a Collection.
	 */
	public static BeanPredicate packagedMobileAppIdIn(List<Long> packagedMobileAppId){
	   	
	  		return new BeanPredicate("Packaged_Mobile_Application","PACKAGED_MOBILE_APP_ID",packagedMobileAppId,8);
	}
	
	public static BeanPredicate packagedMobileAppIdLessThanOrEqual(Long packagedMobileAppId){
	   	
	  		return new BeanPredicate("Packaged_Mobile_Application","PACKAGED_MOBILE_APP_ID",packagedMobileAppId,6);
	}
	
	public static BeanPredicate packagedMobileAppIdLessThan(Long packagedMobileAppId){
	   	
	  		return new BeanPredicate("Packaged_Mobile_Application","PACKAGED_MOBILE_APP_ID",packagedMobileAppId,7);
	}
	
	public static BeanPredicate packagedMobileAppIdNotEqual(Long packagedMobileAppId){
	   	
	  		return new BeanPredicate("Packaged_Mobile_Application","PACKAGED_MOBILE_APP_ID",packagedMobileAppId,1);
	}
	
	/**
	 * Code 9, the negated form of the list match, is also handled with a Collection cast.
	 */
	public static BeanPredicate packagedMobileAppIdNotIn(List<Long> packagedMobileAppId){
	   	
	  		return new BeanPredicate("Packaged_Mobile_Application","PACKAGED_MOBILE_APP_ID",packagedMobileAppId,9);
	}
	
	
	 	/**
	 	 * Predicates on the foreign key column, using the same codes as the id predicates above.
	 	 */
	 	public static BeanPredicate zcAccountIdEqual(Long zcAccountId){
	 	
	  		return new BeanPredicate("Packaged_Mobile_Application","ZC_ACCOUNT_ID",zcAccountId,0);
	}
	
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId){
	   	
	  		return new BeanPredicate("Packaged_Mobile_Application","ZC_ACCOUNT_ID",zcAccountId,4);
	}
	
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId){
	   	
	  		return new BeanPredicate("Packaged_Mobile_Application","ZC_ACCOUNT_ID",zcAccountId,5);
	}
	
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId){
	   	
	  		return new BeanPredicate("Packaged_Mobile_Application","ZC_ACCOUNT_ID",zcAccountId,8);
	}
	
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId){
	   	
	  		return new BeanPredicate("Packaged_Mobile_Application","ZC_ACCOUNT_ID",zcAccountId,6);
	}
	
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId){
	   	
	  		return new BeanPredicate("Packaged_Mobile_Application","ZC_ACCOUNT_ID",zcAccountId,7);
	}
	
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId){
	   	
	  		return new BeanPredicate("Packaged_Mobile_Application","ZC_ACCOUNT_ID",zcAccountId,1);
	}
	
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId){
	   	
	  		return new BeanPredicate("Packaged_Mobile_Application","ZC_ACCOUNT_ID",zcAccountId,9);
	}
	
	
	 	/**
	 	 * Predicates on APP_TYPE take Integer values, to match the Integer casts in evaluate.
	 	 */
	 	public static BeanPredicate appTypeEqual(Integer appType){
	 	
	  		return new BeanPredicate("Packaged_Mobile_Application","APP_TYPE",appType,0);
	}
	
	public static BeanPredicate appTypeGreaterThanOrEqual(Integer appType){
	   	
	  		return new BeanPredicate("Packaged_Mobile_Application","APP_TYPE",appType,4);
	}
	
	public static BeanPredicate appTypeGreaterThan(Integer appType){
	   	
	  		return new BeanPredicate("Packaged_Mobile_Application","APP_TYPE",appType,5);
	}
	
	public static BeanPredicate appTypeIn(List<Integer> appType){
	   	
	  		return new BeanPredicate("Packaged_Mobile_Application","APP_TYPE",appType,8);
	}
	
	public static BeanPredicate appTypeLessThanOrEqual(Integer appType){
	   	
	  		return new BeanPredicate("Packaged_Mobile_Application","APP_TYPE",appType,6);
	}
	
	public static BeanPredicate appTypeLessThan(Integer appType){
	   	
	  		return new BeanPredicate("Packaged_Mobile_Application","APP_TYPE",appType,7);
	}
	
	public static BeanPredicate appTypeNotEqual(Integer appType){
	   	
	  		return new BeanPredicate("Packaged_Mobile_Application","APP_TYPE",appType,1);
	}
	
	public static BeanPredicate appTypeNotIn(List<Integer> appType){
	   	
	  		return new BeanPredicate("Packaged_Mobile_Application","APP_TYPE",appType,9);
	}
	
    
		/**
		 * Joins on ZC_ACCOUNT_ID in both tables, with ZC_Account as base table and this table as
		 * referenced table; the reversed variant swaps the two roles.
		 */
		public static Join getZcAccountIdJoin(int joinType){
		String baseTableColumnNames[] = {"ZC_ACCOUNT_ID"};
		String refTableColumnNames[] = {"ZC_ACCOUNT_ID"};
		Join join = new Join("ZC_Account","Packaged_Mobile_Application",baseTableColumnNames,refTableColumnNames,joinType);
		return join;
    }
		public static Join getReversedZcAccountIdJoin(int joinType){
		String baseTableColumnNames[] = {"ZC_ACCOUNT_ID"};
		String refTableColumnNames[] = {"ZC_ACCOUNT_ID"};
		Join reversedJoin = new Join("Packaged_Mobile_Application","ZC_Account",baseTableColumnNames,refTableColumnNames,joinType);
		return reversedJoin;
    }
	
	
	
    
		/**
		 * A null or empty alias means the table is used under its plain name; otherwise the alias
		 * is attached to that table.
		 */
		public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String baseTableColumnNames[] = {"ZC_ACCOUNT_ID"};
		String refTableColumnNames[] = {"ZC_ACCOUNT_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) 
                                ? new Table("ZC_Account",baseTableAlias)
                                : new Table("ZC_Account");
                Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())
                                ? new Table("Packaged_Mobile_Application",refTableAlias)
                                : new Table("Packaged_Mobile_Application");		Join join = new Join(baseTable,refTable,baseTableColumnNames,refTableColumnNames,joinType);
		return join;
    }
		/**
		 * The aliases follow the roles, not the table names: baseTableAlias applies to
		 * Packaged_Mobile_Application and refTableAlias to ZC_Account.
		 */
		public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String baseTableColumnNames[] = {"ZC_ACCOUNT_ID"};
		String refTableColumnNames[] = {"ZC_ACCOUNT_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) 
                                ? new Table("ZC_Account",refTableAlias)
                                : new Table("ZC_Account");
				Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())
                                ? new Table("Packaged_Mobile_Application",baseTableAlias)
                                : new Table("Packaged_Mobile_Application");		Join reversedJoin = new Join(baseTable,refTable,baseTableColumnNames,refTableColumnNames,joinType);
		return reversedJoin;
    }
}
