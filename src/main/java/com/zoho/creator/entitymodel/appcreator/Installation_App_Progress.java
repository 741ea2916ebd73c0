/*
 * Maps one row of the Installation_App_Progress table to a bean that holds four nullable column
 * values plus links to a related WebApplication and Installation_Error_Info. Values come in
 * through the two update methods, which check the table name and then copy the columns. After
 * that, updateRelations looks up the referenced entities in the parent data set and links them
 * both ways. Static factories build BeanPredicate filters from a table, a column and a comparator
 * code, and evaluate applies those codes to this bean's values. Identity rests on APPLICATION_ID
 * alone, and the remaining helpers build query joins and stream the four column values through
 * Externalizable.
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
 * An Entity held by an EntityDataSet, and Externalizable so that only its four column values cross
 * a stream. The parent data set, the cached hash and the linked beans are never written.
 */
public class Installation_App_Progress implements Entity, Externalizable {
    static final long serialVersionUID = 122175388L;

    /**
     * Cached result of hashCode(), with -1 meaning not yet computed. Every constructor sets it
     * back to -1, so a new instance or copy always recomputes.
     */
    private int hashCode = -1;

    /**
     * The data set this entity belongs to. updateRelations reads related entities from it and
     * registers links in it, so it must be set before that method runs.
     */
    private EntityDataSet parentDataSet;
    public Installation_App_Progress(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet; 
this.hashCode=-1;  

    }

    /**
     * Copies only the four column values from source into an entity owned by the given data set.
     * The linked beans are not copied, so the copy has none until updateRelations runs against its
     * new parent. A null source fails on the first getter call.
     */
    public Installation_App_Progress(EntityDataSet parentDataSet,Installation_App_Progress source){
        Installation_App_Progress installation_App_Progress = source;
        this.parentDataSet = parentDataSet;
        this.hashCode=-1;  

        this.applicationId=installation_App_Progress.getApplicationId();

        this.versionNo=installation_App_Progress.getVersionNo();

        this.status=installation_App_Progress.getStatus();

        this.blockingApplicationId=installation_App_Progress.getBlockingApplicationId();

    }
/**
 * Public no-argument constructor, which Externalizable needs in order to rebuild an instance
 * before readExternal fills it. parentDataSet stays null until setParentDataSet is called.
 */
public Installation_App_Progress() {
	this.hashCode=-1;  

}

	/**
	 * Value key for lookups by primary key in an EntityDataSet. It wraps the primitive
	 * APPLICATION_ID, so two keys built from the same id compare equal and hash alike.
	 */
	public static class InstallationAppProgressEntityKey implements EntityKey {

    private final long applicationId;
    private final int hashCode;
    public InstallationAppProgressEntityKey(long applicationId) {

        this.applicationId = applicationId;
        // The hash is worked out once because the id is final. For example, id 42 gives
        // Long.hashCode(42) = 42.
        this.hashCode = Long.hashCode(applicationId);
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // An exact class match is required, so a subclass instance with the same id is not equal.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }   
        
		InstallationAppProgressEntityKey passedEntityKey = (InstallationAppProgressEntityKey) object;

    if (this.applicationId != passedEntityKey.applicationId) {
        return false;
    }

        return true;
    }

    public int hashCode() {
        return hashCode;
    }

    /**
     * Prints the id in brackets, e.g. id 42 gives "[42]".
     */
    public String toString() {
        return "[" + applicationId + "]";
    }


	}

    /**
     * Builds a new entity via the copy constructor, attached to the given data set rather than
     * this one's.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Installation_App_Progress(parentDataSet,  this);
    }
    
    /**
     * The table name that both update methods compare incoming rows against, and the prefix that
     * toString prints.
     */
    public String getTableNameInDataBase(){
        return "Installation_App_Progress";
    }

    @Override
    public EntityDataSet getParentDataSet(){
        return this.parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
    }

    /**
     * The Long field is unboxed into the key's long parameter, so a null applicationId throws
     * NullPointerException here. Set the id before asking for the key.
     */
    @Override
    public EntityKey getPrimaryKey() {
        EntityKey primaryKey = null;
        primaryKey = new InstallationAppProgressEntityKey(applicationId) ;
        return primaryKey;
    }

    /**
     * Builds a Row that carries only APPLICATION_ID, enough to identify this entity's database row
     * without its other columns.
     */
    public Row getRowWithPK(){
        Row row = new Row("Installation_App_Progress");
        row.set("APPLICATION_ID",this.applicationId);
        return row;
    }
    
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column APPLICATION_IDColumn = new Column("Installation_App_Progress","APPLICATION_ID");
        // Comparator code 0 is the same code that evaluate and applicationIdEqual use for
        // equality.
        pkCriteria = new Criteria(APPLICATION_IDColumn,applicationId,0);
        return pkCriteria;
    }
    
    /**
     * The single primary-key column, shared by isPrimaryKey and getPKColumnDetails.
     */
    private static String[] pkColumns = { "APPLICATION_ID" };

    /**
     * All four column values are wrappers, so each can be null. null is a distinct state that
     * writeExternal marks with 'p' and equals compares explicitly.
     */
    private Long applicationId;
    private String versionNo;
    private Integer status;
    private Long blockingApplicationId;
    /**
     * Related beans resolved by updateRelations or set directly. They are not copied by the copy
     * constructor and are not serialized.
     */
    private WebApplication applicationIdBean;
    private Installation_Error_Info blockingApplicationIdBean;
    /**
     * Returns the shared static array itself, not a copy. isPrimaryKey reads the same array, so
     * callers must not modify it.
     */
    public static String[] getPKColumnDetails(){
        return pkColumns;
    }

    /**
     * True only when every given name is a primary-key column. For example, ("APPLICATION_ID",
     * "STATUS") returns false at "STATUS", and an empty argument list returns true because the
     * loop never runs.
     */
    public static boolean isPrimaryKey(String... pkCols) {
        for(int i = 0; i < pkCols.length; i++) {
            if(!ArrayUtils.contains(pkColumns, pkCols[i])) {
                return false;
            }
        }
        return true;
    }
	
    /**
     * Looks a value up by its database column name. An unknown name returns null, which cannot be
     * told apart from a column whose value is null.
     */
    @Override
	public Object get(String columnName) {
		if("APPLICATION_ID".equals(columnName)){
			return getApplicationId();
		}
		else if("VERSION_NO".equals(columnName)){
			return getVersionNo();
		}
		else if("STATUS".equals(columnName)){
			return getStatus();
		}
		else if("BLOCKING_APPLICATION_ID".equals(columnName)){
			return getBlockingApplicationId();
		}
		return null;
	}

/**
 * Changing the id does not clear the cached hashCode, so set it before the entity is first hashed
 * or placed in a hash-based collection.
 */
public void setApplicationId(Long applicationId) {

this.applicationId=applicationId;

}

public Long getApplicationId() {
        return this.applicationId;

}


public void setVersionNo(String versionNo) {

	this.versionNo = versionNo;
}

public String getVersionNo() {
        return this.versionNo;

}


public void setStatus(Integer status) {

this.status=status;

}

public Integer getStatus() {
        return this.status;

}


public void setBlockingApplicationId(Long blockingApplicationId) {

this.blockingApplicationId=blockingApplicationId;

}

public Long getBlockingApplicationId() {
        return this.blockingApplicationId;

}


    public void setApplicationIdBean(WebApplication applicationIdBean) {
        this.applicationIdBean = applicationIdBean;
    }

    public WebApplication getApplicationIdBean(){
		return applicationIdBean;

    }

    public void setBlockingApplicationIdBean(Installation_Error_Info blockingApplicationIdBean) {
        this.blockingApplicationIdBean = blockingApplicationIdBean;
    }

    public Installation_Error_Info getBlockingApplicationIdBean(){
		return blockingApplicationIdBean;

    }


	/**
	 * Wraps the single equality predicate in an all-of predicate, so it matches only entities
	 * whose APPLICATION_ID equals the argument.
	 */
	public static Predicate getPKPredicate(Long applicationId) {

		return PredicateUtils.allPredicate(new Predicate[]{applicationIdEqual(applicationId)});
	}

    /**
     * Fills all four columns from a persistence Row and overwrites each one, nulls included. A
     * null row is ignored and leaves the entity unchanged.
     */
    @Override
    public void update(Row row) throws DataAccessException,IllegalArgumentException{
        if(row == null){
            return;
        }
        String tableName = row.getOriginalTableName();
        String tableNameInDB = getTableNameInDataBase();
        // Guards against loading a row from another table, whose columns would be cast into the
        // wrong fields. The check throws before any field is touched.
        if(!tableName.equals(tableNameInDB)){
            throw new IllegalArgumentException("Tablenames do not match"); 
        }   
        Long applicationId = null;
        // The casts assume the row stores APPLICATION_ID as Long, STATUS as Integer and VERSION_NO
        // as String. Any other stored type throws ClassCastException partway through, after
        // earlier fields are already set.
        applicationId = (Long)row.get("APPLICATION_ID");
        this.setApplicationId(applicationId);
        String versionNo = null;
        versionNo = (String)row.get("VERSION_NO");
        this.setVersionNo(versionNo);
        Integer status = null;
        status = (Integer)row.get("STATUS");
        this.setStatus(status);
        Long blockingApplicationId = null;
        blockingApplicationId = (Long)row.get("BLOCKING_APPLICATION_ID");
        this.setBlockingApplicationId(blockingApplicationId);
    }

    /**
     * Fills columns from an EntityRow by position, in the order APPLICATION_ID, VERSION_NO,
     * STATUS, BLOCKING_APPLICATION_ID (indices 0 to 3). Reordering these indices would put values
     * into the wrong fields.
     */
    @Override
    public void update(EntityRow row) throws SQLException{
        if(row == null){
            return;
        }
        String tname = row.getTableName();
        String tnameInDB = getTableNameInDataBase();
        if(!tname.equals(tnameInDB)){
            throw new IllegalArgumentException("Table names do not match"); 
        }
        // When every column is present, all four are copied without checking each index.
        if(row.allColumnValuesPresent()){
						Long applicationId =(Long) row.get(0);
			        this.setApplicationId(applicationId);
						String versionNo =(String) row.get(1);
			        this.setVersionNo(versionNo);
						Integer status =(Integer) row.get(2);
			        this.setStatus(status);
						Long blockingApplicationId =(Long) row.get(3);
			        this.setBlockingApplicationId(blockingApplicationId);
        }else{

        // With a partial row only the present columns are overwritten, and the rest keep their
        // current values. For example, a row holding just index 2 changes only status.
        if(row.isColumnValuePresent(0)){
						Long applicationId =(Long) row.get(0);
						this.setApplicationId(applicationId);
        }
        if(row.isColumnValuePresent(1)){
						String versionNo =(String) row.get(1);
						this.setVersionNo(versionNo);
        }
        if(row.isColumnValuePresent(2)){
						Integer status =(Integer) row.get(2);
						this.setStatus(status);
        }
        if(row.isColumnValuePresent(3)){
						Long blockingApplicationId =(Long) row.get(3);
						this.setBlockingApplicationId(blockingApplicationId);
        }
        }
    }

/**
 * Resolves both foreign keys against parentDataSet, sets the matching bean and records the link
 * with updateRelationIndex. It needs parentDataSet to be non-null whenever either id is non-null.
 */
public void updateRelations(){
WebApplication installationAppProgressFkEntity = null;
if(applicationId != null){
    // A lookup by key is used when APPLICATION_ID is WebApplication's primary key. Otherwise it
    // falls back to a predicate search over the data set.
    if(WebApplication.isPrimaryKey("APPLICATION_ID")){
        EntityKey key = new WebApplication.WebApplicationEntityKey(applicationId);
        installationAppProgressFkEntity = (WebApplication)parentDataSet.getEntity("WebApplication",key);
    }else{
        BeanPredicate installationAppProgressFkPredicate = WebApplication.applicationIdEqual(applicationId);
        installationAppProgressFkEntity = (WebApplication)parentDataSet.getEntity(installationAppProgressFkPredicate);
    }
}
// If no related entity is found, or the id is null, the existing bean is left as it was rather
// than cleared, and no index entry is added.
if(installationAppProgressFkEntity != null) {
setApplicationIdBean(installationAppProgressFkEntity);
parentDataSet.updateRelationIndex(installationAppProgressFkEntity, this, "APPLICATION_ID");
}
// Same resolution for BLOCKING_APPLICATION_ID against Installation_Error_Info: a key lookup if
// that column is its primary key, otherwise a predicate search.
Installation_Error_Info installationAppProgressFk1Entity = null;
if(blockingApplicationId != null){
    if(Installation_Error_Info.isPrimaryKey("BLOCKING_APPLICATION_ID")){
        EntityKey key = new Installation_Error_Info.InstallationErrorInfoEntityKey(blockingApplicationId);
        installationAppProgressFk1Entity = (Installation_Error_Info)parentDataSet.getEntity("Installation_Error_Info",key);
    }else{
        BeanPredicate installationAppProgressFk1Predicate = Installation_Error_Info.blockingApplicationIdEqual(blockingApplicationId);
        installationAppProgressFk1Entity = (Installation_Error_Info)parentDataSet.getEntity(installationAppProgressFk1Predicate);
    }
}
if(installationAppProgressFk1Entity != null) {
setBlockingApplicationIdBean(installationAppProgressFk1Entity);
parentDataSet.updateRelationIndex(installationAppProgressFk1Entity, this, "BLOCKING_APPLICATION_ID");
}
}
	
	
/**
 * Applies one comparison to a column of this bean, using the same comparator codes the predicate
 * factories below produce. The codes are 0 equal, 1 not equal, 4 greater-or-equal, 5 greater, 6
 * less-or-equal, 7 less, 8 in and 9 not in. Codes 10 to 13 mean starts with, ends with, contains
 * and not contains, and apply only to VERSION_NO.
 */
@SuppressWarnings("unchecked")
public boolean evaluate(String columnName,Object value,int comparator){
	if("APPLICATION_ID".equals(columnName)){
		switch(comparator){

		case 0:
			return BeanPredicateUtil.equal(getApplicationId(),value);

		case 5:
			// value is cast to the column's type for ordered comparisons and to Collection for in
			// and not in. A value of the wrong type throws ClassCastException instead of returning
			// false.
			return BeanPredicateUtil.greaterThan(getApplicationId(),(Long)value);
		case 4:
			return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),(Long)value);
		case 8:
			return BeanPredicateUtil.in(getApplicationId(),(Collection)value);
		case 6:
			return BeanPredicateUtil.lessThanOrEqual(getApplicationId(),(Long)value);
		case 7:
			return BeanPredicateUtil.lessThan(getApplicationId(),(Long)value);
		case 1:
			return BeanPredicateUtil.notEqual(getApplicationId(),value);
		case 9:
			return BeanPredicateUtil.notIn(getApplicationId(),(Collection)value);
		default:
			return false;
		}
	}

else if("VERSION_NO".equals(columnName)){
switch(comparator){

		case 0:
			return BeanPredicateUtil.equal(getVersionNo(),value);
		// The text comparisons exist only for VERSION_NO. Passing codes 10 to 13 for any other
		// column reaches the default branch and returns false.
		case 12:
			return BeanPredicateUtil.contains(getVersionNo(),(String)value);
		case 11:
			return BeanPredicateUtil.endsWith(getVersionNo(),(String)value);

		case 5:
			return BeanPredicateUtil.greaterThan(getVersionNo(),(String)value);
		case 4:
			return BeanPredicateUtil.greaterThanOrEqual(getVersionNo(),(String)value);
		case 8:
			return BeanPredicateUtil.in(getVersionNo(),(Collection)value);
		case 6:
			return BeanPredicateUtil.lessThanOrEqual(getVersionNo(),(String)value);
		case 7:
			return BeanPredicateUtil.lessThan(getVersionNo(),(String)value);
		case 13:
			return BeanPredicateUtil.notContains(getVersionNo(),(String)value);
		case 1:
			return BeanPredicateUtil.notEqual(getVersionNo(),value);
		case 9:
			return BeanPredicateUtil.notIn(getVersionNo(),(Collection)value);
		case 10:
			return BeanPredicateUtil.startsWith(getVersionNo(),(String)value);
		default:
			return false;
		}
	}

else if("STATUS".equals(columnName)){
switch(comparator){

		case 0:
			return BeanPredicateUtil.equal(getStatus(),value);

		case 5:
			return BeanPredicateUtil.greaterThan(getStatus(),(Integer)value);
		case 4:
			return BeanPredicateUtil.greaterThanOrEqual(getStatus(),(Integer)value);
		case 8:
			return BeanPredicateUtil.in(getStatus(),(Collection)value);
		case 6:
			return BeanPredicateUtil.lessThanOrEqual(getStatus(),(Integer)value);
		case 7:
			return BeanPredicateUtil.lessThan(getStatus(),(Integer)value);
		case 1:
			return BeanPredicateUtil.notEqual(getStatus(),value);
		case 9:
			return BeanPredicateUtil.notIn(getStatus(),(Collection)value);
		default:
			return false;
		}
	}

else if("BLOCKING_APPLICATION_ID".equals(columnName)){
		switch(comparator){

		case 0:
			return BeanPredicateUtil.equal(getBlockingApplicationId(),value);

		case 5:
			return BeanPredicateUtil.greaterThan(getBlockingApplicationId(),(Long)value);
		case 4:
			return BeanPredicateUtil.greaterThanOrEqual(getBlockingApplicationId(),(Long)value);
		case 8:
			return BeanPredicateUtil.in(getBlockingApplicationId(),(Collection)value);
		case 6:
			return BeanPredicateUtil.lessThanOrEqual(getBlockingApplicationId(),(Long)value);
		case 7:
			return BeanPredicateUtil.lessThan(getBlockingApplicationId(),(Long)value);
		case 1:
			return BeanPredicateUtil.notEqual(getBlockingApplicationId(),value);
		case 9:
			return BeanPredicateUtil.notIn(getBlockingApplicationId(),(Collection)value);
		default:
			return false;
		}
	}

		// A column name that none of the branches match always returns false.
		return false;
    }

 
  /**
   * Equality depends only on APPLICATION_ID and ignores the other columns, so two entities with
   * the same id but different status are equal.
   */
  public boolean equals(Object object){

        if(object == null){
            return false;
        }

        if(this == object){
            return true;
        }
        if(! (object instanceof Installation_App_Progress)) {
            return false;
        }

        Installation_App_Progress passedInstallation_App_Progress = (Installation_App_Progress) object;

       boolean isPassedApplicationIdNull = ( passedInstallation_App_Progress.getApplicationId() == null );
       boolean isThisApplicationIdNull = ( this.applicationId == null );
       // Two null ids count as equal, and a null id never equals a non-null one. Only when both
       // ids are present does Long.equals decide.
       if(isPassedApplicationIdNull || isThisApplicationIdNull) {
              if( isPassedApplicationIdNull != isThisApplicationIdNull  ){
		return false;
		}     } else if ( ! ( passedInstallation_App_Progress.getApplicationId().equals(this.applicationId) ) ) {
		return false; }

		return true;
    }

	
	/**
	 * Computed lazily and cached in the hashCode field. With a null id nothing is added, so the
	 * result stays -1 and the check runs again on later calls.
	 */
	public int hashCode() {

        if(hashCode == -1 ) {
	        if(this.applicationId!=null) {
        // Starts from the -1 sentinel, so the cached result is the id's hash minus one. For
        // example, id 42 gives -1 + 42 = 41. An id whose hash is 0 also leaves -1 and is
        // recomputed on each call.
        this.hashCode += this.applicationId.hashCode();
        }
        }

        return this.hashCode;
    }
    
    
    /**
     * Prints the table name followed by every column in a fixed order. For example:
     * Installation_App_Progress={APPLICATION_ID=42,VERSION_NO=null,STATUS=2,BLOCKING_APPLICATION_ID=null}.
     */
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
	sb.append(getTableNameInDataBase());
	sb.append(equal);
	sb.append("{");
	sb.append("APPLICATION_ID");
	sb.append(equal);
	sb.append(this.getApplicationId());
	sb.append(comma);
	sb.append("VERSION_NO");
	sb.append(equal);
	sb.append(this.getVersionNo());
	sb.append(comma);
	sb.append("STATUS");
	sb.append(equal);
	sb.append(this.getStatus());
	sb.append(comma);
	sb.append("BLOCKING_APPLICATION_ID");
	sb.append(equal);
	sb.append(this.getBlockingApplicationId());
	sb.append("}");
        return sb.toString();
    }

    // each field is preceded by a marker byte: 'p' for null, 's' for a present value
    public void writeExternal(ObjectOutput out) throws IOException {

        // Fields are written in the fixed order readExternal expects. For example, id 42, no
        // version, status 2 and no blocking id gives 's' plus 8 bytes, then 'p', then 's' plus 4
        // bytes, then 'p', for 16 bytes in all.
        if(applicationId == null){
            out.writeByte('p');
        }
        else{  
            out.writeByte('s');
            out.writeLong(applicationId );
        }

        if(versionNo == null){
            out.writeByte('p');
        }
        else{  
            out.writeByte('s');
        // writeUTF prefixes the string with a two-byte length, so an encoded version string longer
        // than 65535 bytes throws UTFDataFormatException.
        out.writeUTF(versionNo);
        }

        if(status == null){
            out.writeByte('p');
        }
        else{  
            out.writeByte('s');
        out.writeInt(status);
        }

        if(blockingApplicationId == null){
            out.writeByte('p');
        }
        else{  
            out.writeByte('s');
            out.writeLong(blockingApplicationId );
        }

    }

   /**
    * Reads the four fields back in the same order writeExternal wrote them. A field marked 'p' is
    * skipped and keeps its current value instead of being set to null.
    */
   public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {

        byte pvalue = in.readByte();
        // Any byte other than 'p' is taken as a present value, so the stream must line up exactly
        // with writeExternal's layout.
        if( pvalue != 'p'){
        applicationId = in.readLong();
        }

        pvalue = in.readByte();
        if( pvalue != 'p'){
        versionNo = in.readUTF();
        }

        pvalue = in.readByte();
        if( pvalue!='p'){
        status = in.readInt();
        }

        pvalue = in.readByte();
        if( pvalue != 'p'){
        blockingApplicationId = in.readLong();
        }

    }


/**
 * Each factory below pairs a column with one of the comparator codes that evaluate interprets,
 * e.g. 0 for equality here. The resulting BeanPredicate can be passed to EntityDataSet.getEntity,
 * as updateRelations does.
 */
public static BeanPredicate applicationIdEqual(Long applicationId){
        return new BeanPredicate("Installation_App_Progress","APPLICATION_ID" ,applicationId,0);
}


public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId){
        return new BeanPredicate("Installation_App_Progress","APPLICATION_ID" ,applicationId,4);
}


public static BeanPredicate applicationIdGreaterThan(Long applicationId){
        return new BeanPredicate("Installation_App_Progress","APPLICATION_ID" ,applicationId,5);
}


/**
 * The in and not-in factories take a List, which evaluate reads as a Collection for codes 8 and 9.
 */
public static BeanPredicate applicationIdIn(List<Long> applicationId){
        return new BeanPredicate("Installation_App_Progress","APPLICATION_ID" ,applicationId,8);
}


public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId){
        return new BeanPredicate("Installation_App_Progress","APPLICATION_ID" ,applicationId,6);
}


public static BeanPredicate applicationIdLessThan(Long applicationId){
        return new BeanPredicate("Installation_App_Progress","APPLICATION_ID" ,applicationId,7);
}


public static BeanPredicate applicationIdNotEqual(Long applicationId){
        return new BeanPredicate("Installation_App_Progress","APPLICATION_ID" ,applicationId,1);
}


public static BeanPredicate applicationIdNotIn(List<Long> applicationId){
        return new BeanPredicate("Installation_App_Progress","APPLICATION_ID" ,applicationId,9);
}



/**
 * Only VERSION_NO gets the text factories, with codes 12, 11, 13 and 10, matching the string-only
 * cases in evaluate.
 */
public static BeanPredicate versionNoContains(String versionNo){
        return new BeanPredicate("Installation_App_Progress","VERSION_NO" ,versionNo,12);
}


public static BeanPredicate versionNoEndsWith(String versionNo){
        return new BeanPredicate("Installation_App_Progress","VERSION_NO" ,versionNo,11);
}


public static BeanPredicate versionNoNotContains(String versionNo){
        return new BeanPredicate("Installation_App_Progress","VERSION_NO" ,versionNo,13);
}


public static BeanPredicate versionNoStartsWith(String versionNo){
        return new BeanPredicate("Installation_App_Progress","VERSION_NO" ,versionNo,10);
}


public static BeanPredicate versionNoEqual(String versionNo){
        return new BeanPredicate("Installation_App_Progress","VERSION_NO" ,versionNo,0);
}


public static BeanPredicate versionNoIn(List<String> versionNo){
        return new BeanPredicate("Installation_App_Progress","VERSION_NO" ,versionNo,8);
}


public static BeanPredicate versionNoNotEqual(String versionNo){
        return new BeanPredicate("Installation_App_Progress","VERSION_NO" ,versionNo,1);
}


public static BeanPredicate versionNoNotIn(List<String> versionNo){
        return new BeanPredicate("Installation_App_Progress","VERSION_NO" ,versionNo,9);
}



public static BeanPredicate statusEqual(Integer status){
        return new BeanPredicate("Installation_App_Progress","STATUS" ,status,0);
}


public static BeanPredicate statusGreaterThanOrEqual(Integer status){
        return new BeanPredicate("Installation_App_Progress","STATUS" ,status,4);
}


public static BeanPredicate statusGreaterThan(Integer status){
        return new BeanPredicate("Installation_App_Progress","STATUS" ,status,5);
}


public static BeanPredicate statusIn(List<Integer> status){
        return new BeanPredicate("Installation_App_Progress","STATUS" ,status,8);
}


public static BeanPredicate statusLessThanOrEqual(Integer status){
        return new BeanPredicate("Installation_App_Progress","STATUS" ,status,6);
}


public static BeanPredicate statusLessThan(Integer status){
        return new BeanPredicate("Installation_App_Progress","STATUS" ,status,7);
}


public static BeanPredicate statusNotEqual(Integer status){
        return new BeanPredicate("Installation_App_Progress","STATUS" ,status,1);
}


public static BeanPredicate statusNotIn(List<Integer> status){
        return new BeanPredicate("Installation_App_Progress","STATUS" ,status,9);
}



public static BeanPredicate blockingApplicationIdEqual(Long blockingApplicationId){
        return new BeanPredicate("Installation_App_Progress","BLOCKING_APPLICATION_ID" ,blockingApplicationId,0);
}


public static BeanPredicate blockingApplicationIdGreaterThanOrEqual(Long blockingApplicationId){
        return new BeanPredicate("Installation_App_Progress","BLOCKING_APPLICATION_ID" ,blockingApplicationId,4);
}


public static BeanPredicate blockingApplicationIdGreaterThan(Long blockingApplicationId){
        return new BeanPredicate("Installation_App_Progress","BLOCKING_APPLICATION_ID" ,blockingApplicationId,5);
}


public static BeanPredicate blockingApplicationIdIn(List<Long> blockingApplicationId){
        return new BeanPredicate("Installation_App_Progress","BLOCKING_APPLICATION_ID" ,blockingApplicationId,8);
}


public static BeanPredicate blockingApplicationIdLessThanOrEqual(Long blockingApplicationId){
        return new BeanPredicate("Installation_App_Progress","BLOCKING_APPLICATION_ID" ,blockingApplicationId,6);
}


public static BeanPredicate blockingApplicationIdLessThan(Long blockingApplicationId){
        return new BeanPredicate("Installation_App_Progress","BLOCKING_APPLICATION_ID" ,blockingApplicationId,7);
}


public static BeanPredicate blockingApplicationIdNotEqual(Long blockingApplicationId){
        return new BeanPredicate("Installation_App_Progress","BLOCKING_APPLICATION_ID" ,blockingApplicationId,1);
}


public static BeanPredicate blockingApplicationIdNotIn(List<Long> blockingApplicationId){
        return new BeanPredicate("Installation_App_Progress","BLOCKING_APPLICATION_ID" ,blockingApplicationId,9);
}



	
	/**
	 * Joins WebApplication as the base table to Installation_App_Progress as the referenced table
	 * on APPLICATION_ID in both. joinType is passed through unchanged.
	 */
	public static Join getApplicationIdJoin(int joinType ){
		String[] joinColumnNames = {  "APPLICATION_ID" };
		String[] refJoinColumnNames = {  "APPLICATION_ID" };
		return new Join(
			"WebApplication",
			"Installation_App_Progress",
			joinColumnNames,
			refJoinColumnNames,
			joinType);
	}
	
	/**
	 * Same column pairing with the tables swapped, so Installation_App_Progress is the base and
	 * WebApplication is referenced.
	 */
	public static Join getReversedApplicationIdJoin(int joinType ){
		String[] refJoinColumnNames = {  "APPLICATION_ID" };
		String[] joinColumnNames = {  "APPLICATION_ID" };
		return new Join(
			"Installation_App_Progress",
			"WebApplication",
			joinColumnNames,
			refJoinColumnNames,
			joinType);
	}

	/**
	 * An alias is applied only when it is non-null and non-empty. Otherwise the plain table is
	 * used, e.g. a null baseTableAlias joins on an unaliased WebApplication.
	 */
	public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] joinColumnNames = {  "APPLICATION_ID" };
		String[] refJoinColumnNames = {  "APPLICATION_ID" };
	Table baseTable = baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("WebApplication", baseTableAlias) : new Table("WebApplication");
	Table refTable = refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("Installation_App_Progress", refTableAlias) : new Table("Installation_App_Progress");
		return new Join(
			baseTable,
			refTable,
			joinColumnNames,
			refJoinColumnNames,
			joinType);
	}
	
	/**
	 * The reversed form with aliases. baseTableAlias names Installation_App_Progress here and
	 * refTableAlias names WebApplication.
	 */
	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias ){
		String[] refJoinColumnNames = {  "APPLICATION_ID" };
		String[] joinColumnNames = {  "APPLICATION_ID" };
	Table refTable = refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("WebApplication", refTableAlias) : new Table("WebApplication");
	Table baseTable = baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("Installation_App_Progress", baseTableAlias) : new Table("Installation_App_Progress");
		return new Join(
			baseTable,
			refTable,
			joinColumnNames,
			refJoinColumnNames,
			joinType);
	}

	
	/**
	 * Joins Installation_Error_Info as the base to this table on BLOCKING_APPLICATION_ID, the same
	 * column that updateRelations uses to find the blocking bean.
	 */
	public static Join getBlockingApplicationIdJoin(int joinType ){
		String[] joinColumnNames = {  "BLOCKING_APPLICATION_ID" };
		String[] refJoinColumnNames = {  "BLOCKING_APPLICATION_ID" };
		return new Join(
			"Installation_Error_Info",
			"Installation_App_Progress",
			joinColumnNames,
			refJoinColumnNames,
			joinType);
	}
	
	public static Join getReversedBlockingApplicationIdJoin(int joinType ){
		String[] refJoinColumnNames = {  "BLOCKING_APPLICATION_ID" };
		String[] joinColumnNames = {  "BLOCKING_APPLICATION_ID" };
		return new Join(
			"Installation_App_Progress",
			"Installation_Error_Info",
			joinColumnNames,
			refJoinColumnNames,
			joinType);
	}

	public static Join getBlockingApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] joinColumnNames = {  "BLOCKING_APPLICATION_ID" };
		String[] refJoinColumnNames = {  "BLOCKING_APPLICATION_ID" };
	Table baseTable = baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("Installation_Error_Info", baseTableAlias) : new Table("Installation_Error_Info");
	Table refTable = refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("Installation_App_Progress", refTableAlias) : new Table("Installation_App_Progress");
		return new Join(
			baseTable,
			refTable,
			joinColumnNames,
			refJoinColumnNames,
			joinType);
	}
	
	/**
	 * The reversed blocking join with aliases: baseTableAlias applies to Installation_App_Progress
	 * and refTableAlias to Installation_Error_Info, each dropped when null or empty.
	 */
	public static Join getReversedBlockingApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias ){
		String[] refJoinColumnNames = {  "BLOCKING_APPLICATION_ID" };
		String[] joinColumnNames = {  "BLOCKING_APPLICATION_ID" };
	Table refTable = refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("Installation_Error_Info", refTableAlias) : new Table("Installation_Error_Info");
	Table baseTable = baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("Installation_App_Progress", baseTableAlias) : new Table("Installation_App_Progress");
		return new Join(
			baseTable,
			refTable,
			joinColumnNames,
			refJoinColumnNames,
			joinType);
	}

		
}
