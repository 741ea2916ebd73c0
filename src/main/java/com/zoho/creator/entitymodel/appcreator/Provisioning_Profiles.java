/*
 * Maps one Provisioning_Profiles table row, keyed by FILE_ID and holding BUNDLE_ID, to an
 * in-memory entity that belongs to an EntityDataSet. Values arrive through update(Row) or
 * update(EntityRow). evaluate then filters entities in memory, using the same numeric comparator
 * codes that the static BeanPredicate factories carry. updateRelations links the entity to its
 * Code_Sign_Files record by FILE_ID, so it needs parentDataSet set and fileId loaded first.
 * Equality and hashing depend on fileId alone, and the static Join builders connect the two tables
 * on FILE_ID.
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

public class Provisioning_Profiles implements Entity,Externalizable {

	static final long serialVersionUID = -1938850296L;


    /**
     * Identifies an entity by its file id alone. The hash is computed once in the constructor
     * because fileId is final and cannot change afterwards.
     */
    public static class ProvisioningProfilesEntityKey implements EntityKey {

		private final int hashCode;
		private final long fileId;

		public ProvisioningProfilesEntityKey(long fileId) {
			super();
			this.fileId = fileId;
			this.hashCode = Long.hashCode(fileId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// Compares exact classes, so an instance of a subclass never equals a key of this
			// class.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			ProvisioningProfilesEntityKey passedEntityKey = (ProvisioningProfilesEntityKey) object;
			if (fileId != passedEntityKey.fileId) {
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
			// A key for file id 42 prints as "[42]".
			return "[" + fileId + "]";
		}
	}

	/**
	 * -1 marks the hash as not yet computed; hashCode() fills it in lazily.
	 */
	private int hashCode = -1;

	@Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        // Copies both column values but not fileIdBean, which stays null on the copy until
        // updateRelations runs against the new data set.
        return new Provisioning_Profiles(parentDataSet, this);
    }

	@Override
    public String getTableNameInDataBase() {
        return "Provisioning_Profiles";
    }
	private EntityDataSet parentDataSet;

	public Provisioning_Profiles() {
		hashCode = -1;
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
    public EntityKey getPrimaryKey() {
        // The key constructor takes a primitive long, so a null fileId throws NullPointerException
        // while unboxing; load the id before asking for the key.
        return new ProvisioningProfilesEntityKey(fileId);
    }

	@Override
	public Row getRowWithPK() {
		Row row = new Row("Provisioning_Profiles");
		// The returned row carries only the primary key column; BUNDLE_ID is not set.
		row.set("FILE_ID", fileId);
		return row;
	}

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column FILE_IDColumn  = new  Column("Provisioning_Profiles", "FILE_ID");
        // Comparator 0 is the same equality code that evaluate and fileIdEqual use.
        pkCriteria = new Criteria( FILE_IDColumn, fileId, 0 );
        return pkCriteria;
    }


    public Provisioning_Profiles(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	public Provisioning_Profiles(EntityDataSet parentDataSet, Provisioning_Profiles e) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		fileId = e.getFileId();
		bundleId = e.getBundleId();
	}

    /**
     * The only primary key column. getPKColumnDetails hands out this same array, so a caller that
     * writes into it changes it for every caller.
     */
    private static String[] pkColumns = {"FILE_ID"};
    private Long fileId;
    private String bundleId;

    private Code_Sign_Files fileIdBean;

    
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only when every given name is a key column: isPrimaryKey("FILE_ID") is true,
     * isPrimaryKey("FILE_ID", "BUNDLE_ID") is false, and a call with no names is true.
     */
    public static boolean isPrimaryKey(String... keys) {
        for (int i = 0; i < keys.length; i++) {
            if (!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object get(String columnName) {
        // An unknown column name returns null, which cannot be told apart from a column whose
        // value is null.
        if("FILE_ID".equals(columnName)){
            return getFileId();
        }
        if("BUNDLE_ID".equals(columnName)){
            return getBundleId();
        }
        return null;
    }
    public void setFileId(Long fileId){
        this.fileId = fileId;
    }
    public Long getFileId(){
        return this.fileId;
    }
    public void setBundleId(String bundleId){
        this.bundleId = bundleId;
    }
    public String getBundleId(){
        return this.bundleId;
    }

    public void setFileIdBean(Code_Sign_Files fileIdBean) {
        this.fileIdBean = fileIdBean;
    }

    public Code_Sign_Files getFileIdBean(){
        return fileIdBean;
    }

    
    public static Predicate getPKPredicate(Long fileId){
		// Wraps the single equality predicate in an all-of predicate, which holds only when
		// FILE_ID matches.
		return PredicateUtils.allPredicate(new Predicate[]{fileIdEqual(fileId)});
    }

    public void update(Row row) throws DataAccessException,IllegalArgumentException {
        if(row == null){
            return ;
        }
        // A null row is ignored, while a row from another table is rejected before any field
        // changes.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
        }

        // Both fields are overwritten, so a column missing from the row becomes null. The casts
        // throw ClassCastException if the row holds other types.
        setFileId((Long)row.get("FILE_ID"));
        setBundleId((String)row.get("BUNDLE_ID"));

    }

    /**
     * Reads columns by position: index 0 is FILE_ID and index 1 is BUNDLE_ID. When only some
     * values are present, just those are set and the rest keep their earlier values, which allows
     * partial updates.
     */
    public void update(EntityRow row) throws SQLException {
        if(row != null){
            if(!row.getTableName().equals(getTableNameInDataBase())){
                throw new IllegalArgumentException("Table names do not match");
            }
            else if(row.allColumnValuesPresent()){
                setFileId((Long)row.get(0));
                setBundleId((String)row.get(1));
            }else{
                if(row.isColumnValuePresent(0)){
                    setFileId((Long)row.get(0));
                }
                if(row.isColumnValuePresent(1)){
                    setBundleId((String) row.get(1));
                }
            }
        }
    }

    /**
     * Resolves the Code_Sign_Files record this entity points to and records the link in the parent
     * data set. It is skipped when fileId is null, and with a non-null fileId it needs
     * parentDataSet set.
     */
    public void updateRelations(){
        Code_Sign_Files provisioningProfilesFk1Entity = null;
        if(fileId != null){
            // If FILE_ID is the key of Code_Sign_Files, a direct key lookup is used; otherwise the
            // set is searched with an equality predicate.
            if(Code_Sign_Files.isPrimaryKey("FILE_ID")){
                Code_Sign_Files.CodeSignFilesEntityKey key = new Code_Sign_Files.CodeSignFilesEntityKey(fileId);
                provisioningProfilesFk1Entity = (Code_Sign_Files) this.parentDataSet.getEntity("Code_Sign_Files", key );
            } else {
                BeanPredicate provisioningProfilesFk1Predicate = Code_Sign_Files.fileIdEqual(fileId);
                provisioningProfilesFk1Entity = (Code_Sign_Files) this.parentDataSet.getEntity(provisioningProfilesFk1Predicate);
            }
        }
        // When no matching record is found, fileIdBean and the relation index are left unchanged.
        if(provisioningProfilesFk1Entity != null){
            this.setFileIdBean(provisioningProfilesFk1Entity);
            this.parentDataSet.updateRelationIndex( provisioningProfilesFk1Entity, this, "FILE_ID");
        }
    }
    
    /**
     * Comparator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
     * less, 8 in, 9 not in. Codes 10 to 13 apply to BUNDLE_ID only. Any other code, including 2
     * and 3, returns false. obj is cast to the column type or to Collection, so a value of the
     * wrong type throws ClassCastException.
     */
    public boolean evaluate(String columnName,Object obj,int comparator){
    	if("FILE_ID".equals(columnName)){
        switch(comparator){
            case 0 :
                return BeanPredicateUtil.equal(getFileId(),obj);
            case 1 :
                return BeanPredicateUtil.notEqual(getFileId(),obj);
            case 4 :
                return BeanPredicateUtil.greaterThanOrEqual(getFileId(),(Long) obj);
            case 5 :
                return BeanPredicateUtil.greaterThan(getFileId(), (Long) obj);
            case 6 :
                return BeanPredicateUtil.lessThanOrEqual(getFileId(), (Long) obj);
            case 7 :
                return BeanPredicateUtil.lessThan(getFileId(),(Long) obj);
            case 8 :
                return BeanPredicateUtil.in(getFileId(), (Collection)obj);
            case 9 :
                return BeanPredicateUtil.notIn(getFileId(), (Collection)obj);
            default: 
                return false;
            
        } 
    	}else if("BUNDLE_ID".equals(columnName)){
        switch(comparator){
            case 0 :
                return BeanPredicateUtil.equal(getBundleId(),obj);
            case 1 :
                return BeanPredicateUtil.notEqual(getBundleId(),obj);
            case 4 :
                return BeanPredicateUtil.greaterThanOrEqual(getBundleId(),(String) obj);
            case 5 :
                return BeanPredicateUtil.greaterThan(getBundleId(), (String) obj);
            case 6 :
                return BeanPredicateUtil.lessThanOrEqual(getBundleId(), (String) obj);
            case 7 :
                return BeanPredicateUtil.lessThan(getBundleId(),(String) obj);
            case 8 :
                return BeanPredicateUtil.in(getBundleId(), (Collection) obj);
            case 9 :
                return BeanPredicateUtil.notIn(getBundleId(), (Collection) obj);
            // String matching: 10 starts with, 11 ends with, 12 contains, 13 does not contain.
            case 10 :
                return BeanPredicateUtil.startsWith(getBundleId(), (String) obj);
            case 11:
                return BeanPredicateUtil.endsWith(getBundleId(), (String) obj);
            case 12:
                return BeanPredicateUtil.contains(getBundleId(), (String) obj);
            case 13:
                return BeanPredicateUtil.notContains(getBundleId(), (String) obj);
            default: 
                return false;
            
        } 
    	}
    	// An unknown column name never matches.
    	return false;
    }

    /**
     * Only fileId is compared, so two entities with different bundle ids but the same file id are
     * equal, and so are two entities that both have a null file id.
     */
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (!(object instanceof Provisioning_Profiles)) {
            return false;
        }
        Provisioning_Profiles passedProvisioning_Profiles = (Provisioning_Profiles) object;
        boolean isPassedFileIdNull = passedProvisioning_Profiles.getFileId()==null;
        boolean isThisFileIdNull = this.fileId==null;
        if(!isPassedFileIdNull && !isThisFileIdNull){
        if(!passedProvisioning_Profiles.getFileId().equals(this.fileId)){
            return false;
        }
        }
        else if(isPassedFileIdNull != isThisFileIdNull){
          return false;
        }
        return true;
    }

    /**
     * The value starts at -1 and adds the Long hash of fileId; for example, fileId 5 gives -1 + 5
     * = 4. It is computed once, so a later setFileId does not change it. When fileId is null, or
     * its hash is 0, the result stays -1 and is recomputed on each call.
     */
    public int hashCode() {
        if(this.hashCode == -1){
            if(this.fileId != null)
                this.hashCode += this.fileId.hashCode();
        }
        return this.hashCode;
    }

    public String toString() {
        String equal = ("=");
        String comma = (",");

        StringBuilder sb = new StringBuilder();
        // Produces output such as Provisioning_Profiles={FILE_ID=7,BUNDLE_ID=abc}; null values
        // print as "null".
        sb.append(getTableNameInDataBase()).append(equal).append('{');
            sb.append("FILE_ID").append(equal).append(getFileId()).append(comma);
            sb.append("BUNDLE_ID").append(equal).append(getBundleId()).append('}');

        return sb.toString();
    }
    // Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
    public void writeExternal( ObjectOutput out) throws IOException {
        // fileId is written before bundleId, and readExternal must read them in the same order.
        if(fileId == null){
            out.writeByte('p');
        }else{
            out.writeByte('s');
            out.writeLong(fileId);
        }
        if(bundleId == null){
            out.writeByte('p');
        }else{
            out.writeByte('s');
            out.writeUTF(bundleId);
        }
    }

    /**
     * Any marker other than 'p' is read as a present value. A field marked 'p' is left as it was,
     * not reset to null, so reading into a fresh instance gives null.
     */
    public void readExternal( ObjectInput in) throws IOException, ClassNotFoundException {
        if(in.readByte() != 'p')
        {
             fileId = in.readLong();
        }
        if(in.readByte() != 'p')
        {
             bundleId = in.readUTF();
        }
    }


    /**
     * Each factory pairs a column with the comparator code that evaluate checks, for example 0 for
     * equality.
     */
    public static  BeanPredicate fileIdEqual(Long fileId){
        return new BeanPredicate("Provisioning_Profiles", "FILE_ID", fileId, 0);
    }

    public static  BeanPredicate fileIdGreaterThanOrEqual(Long fileId){
        return new BeanPredicate("Provisioning_Profiles", "FILE_ID", fileId, 4);
    }

    public static  BeanPredicate fileIdGreaterThan(Long fileId){
        return new BeanPredicate("Provisioning_Profiles", "FILE_ID", fileId, 5);
    }

    /**
     * The list becomes the predicate value for code 8, and evaluate reads it as a Collection.
     */
    public static  BeanPredicate fileIdIn( List<Long> fileId){
        return new BeanPredicate("Provisioning_Profiles", "FILE_ID", fileId, 8);
    }

    public static  BeanPredicate fileIdLessThanOrEqual(Long fileId){
        return new BeanPredicate("Provisioning_Profiles", "FILE_ID", fileId, 6);
    }

    public static  BeanPredicate fileIdLessThan(Long fileId){
        return new BeanPredicate("Provisioning_Profiles", "FILE_ID", fileId, 7);
    }

    public static  BeanPredicate fileIdNotEqual(Long fileId){
        return new BeanPredicate("Provisioning_Profiles", "FILE_ID", fileId, 1);
    }

    public static  BeanPredicate fileIdNotIn( List<Long> fileId){
        return new BeanPredicate("Provisioning_Profiles", "FILE_ID", fileId, 9);
    }

    public static  BeanPredicate bundleIdContains(String bundleId){
        return new BeanPredicate("Provisioning_Profiles", "BUNDLE_ID", bundleId, 12);
    }

    public static  BeanPredicate bundleIdEndsWith(String bundleId){
        return new BeanPredicate("Provisioning_Profiles", "BUNDLE_ID", bundleId, 11);
    }

    public static  BeanPredicate bundleIdNotContains(String bundleId){
        return new BeanPredicate("Provisioning_Profiles", "BUNDLE_ID", bundleId, 13);
    }

    public static  BeanPredicate bundleIdStartsWith(String bundleId){
        return new BeanPredicate("Provisioning_Profiles", "BUNDLE_ID", bundleId, 10);
    }

    public static  BeanPredicate bundleIdEqual(String bundleId){
        return new BeanPredicate("Provisioning_Profiles", "BUNDLE_ID", bundleId, 0);
    }

    public static  BeanPredicate bundleIdIn( List<String> bundleId){
        return new BeanPredicate("Provisioning_Profiles", "BUNDLE_ID", bundleId, 8);
    }

    public static  BeanPredicate bundleIdNotEqual(String bundleId){
        return new BeanPredicate("Provisioning_Profiles", "BUNDLE_ID", bundleId, 1);
    }

    public static  BeanPredicate bundleIdNotIn( List<String> bundleId){
        return new BeanPredicate("Provisioning_Profiles", "BUNDLE_ID", bundleId, 9);
    }

    /**
     * Code_Sign_Files is the base table and Provisioning_Profiles the joined one, matching FILE_ID
     * to FILE_ID; jointype is passed through unchanged.
     */
    public static Join getFileIdJoin(int jointype){
		String[] baseColumns = {"FILE_ID"};
		String[] refColumns = {"FILE_ID"};
        return new Join( "Code_Sign_Files", "Provisioning_Profiles",baseColumns, refColumns, jointype);
    }

    /**
     * The same FILE_ID match with the roles swapped: Provisioning_Profiles is the base and
     * Code_Sign_Files is joined.
     */
    public static Join getReversedFileIdJoin(int jointype){
		String[] refColumns = {"FILE_ID"};
		String[] baseColumns = {"FILE_ID"};
        return new Join( "Provisioning_Profiles", "Code_Sign_Files",baseColumns, refColumns, jointype);
    }

    public static Join getFileIdJoin(int jointype, String baseAlias, String joinAlias){
		String[] baseColumns = {"FILE_ID"};
		String[] refColumns = {"FILE_ID"};
		// A null or empty alias falls back to the plain table name.
		Table baseTable = (baseAlias != null && !baseAlias.isEmpty()) ? new Table("Code_Sign_Files", baseAlias) : new Table("Code_Sign_Files");
		Table refTable = (joinAlias != null && !joinAlias.isEmpty()) ? new Table("Provisioning_Profiles", joinAlias) : new Table("Provisioning_Profiles");
		
        return new Join( baseTable, refTable,baseColumns, refColumns, jointype);
    }

    public static Join getReversedFileIdJoin(int jointype, String baseAlias, String joinAlias){
		String[] refColumns = {"FILE_ID"};
		String[] baseColumns = {"FILE_ID"};
		// In the reversed form, joinAlias names Code_Sign_Files and baseAlias names
		// Provisioning_Profiles.
		Table refTable = (joinAlias != null &&  !joinAlias.isEmpty() ) ? new Table("Code_Sign_Files", joinAlias) : new Table("Code_Sign_Files");
		Table baseTable = (baseAlias != null &&  !baseAlias.isEmpty()) ? new Table("Provisioning_Profiles", baseAlias) : new Table("Provisioning_Profiles");
		
        return new Join( baseTable, refTable,baseColumns, refColumns, jointype);
    }
}
