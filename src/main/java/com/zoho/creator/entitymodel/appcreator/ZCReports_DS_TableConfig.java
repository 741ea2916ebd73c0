/*
 * Maps one row of the ZCReports_DS_TableConfig table onto an in-memory entity with four boxed
 * columns, one of which, ZC_DBCONFIG_ID, links to a ZCReports_DS_DBConfig entity. Values come in
 * through the setters, the copy constructor, update from a persistence Row or a positional
 * EntityRow, or readExternal. They go out through get, toString and writeExternal. Identity rests
 * only on ZC_TABLECONFIG_ID: equals, hashCode, the nested key, the key row and the key criteria
 * all use it. The static predicate factories and evaluate share one set of operator codes for
 * in-memory filtering, while the static Join builders describe the same foreign key for database
 * queries.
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

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class ZCReports_DS_TableConfig implements Entity, java.io.Externalizable {
	/**
	 * Explicit serialization version, so streams stay compatible only while this value is
	 * unchanged; the field bytes themselves are laid out by writeExternal.
	 */
	static final long serialVersionUID = -2122653347;
	 //cached hashCode
    private int hashCode = -1;

    /**
     * Data set this entity belongs to; updateRelations looks the referenced DBConfig up in it and
     * records the link there. It is not written by writeExternal, so a deserialized entity has
     * none until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;

	/**
	 * Required by Externalizable: deserialization creates the object through this public
	 * no-argument constructor and then calls readExternal, so all columns start null and no parent
	 * data set is attached.
	 */
	public ZCReports_DS_TableConfig(){
        this.hashCode = -1;
    }

    public ZCReports_DS_TableConfig(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

	/**
	 * Copies the four column values from copyBean into an entity owned by the given data set. The
	 * resolved zcDbconfigIdBean and any cached hash are not carried over, so updateRelations has
	 * to run again against the new data set to relink it.
	 */
	public ZCReports_DS_TableConfig(EntityDataSet parentDataSet,ZCReports_DS_TableConfig copyBean){
		this.parentDataSet = parentDataSet;
        this.hashCode = -1;
		setZcTableconfigId(copyBean.getZcTableconfigId());
		setZcDbconfigId(copyBean.getZcDbconfigId());
		setZrTableId(copyBean.getZrTableId());
		setComponentName(copyBean.getComponentName());
	}

    /**
     * Produces a copy bound to another data set through the copy constructor above; this entity is
     * left untouched.
     */
    public Entity getCopy(EntityDataSet parentDataSet){
        return new ZCReports_DS_TableConfig(parentDataSet,this);
    }
    
    /**
     * Identity made of the primary key alone, used for lookups by key in a data set.
     */
    public static class ZCReportsDSTableConfigEntityKey implements EntityKey {
        
    	private final long zcTableconfigId;
        
    	private final int hashCode;

       	/**
       	 * The hash is computed once here because the id is final; Long.hashCode folds the high and
       	 * low 32 bits together, so an id of 5 hashes to 5.
       	 */
       	public ZCReportsDSTableConfigEntityKey(long zcTableconfigId ){
             this.zcTableconfigId = zcTableconfigId;
            hashCode = Long.hashCode(zcTableconfigId);
        }


        /**
         * Two keys are equal only when both are exactly this class (getClass, not instanceof) and
         * hold the same id, so a key of another entity type with the same number never matches.
         */
        public boolean equals(Object object){
            if(this == object){
                return true;
            }
            else if((object == null)  || (getClass() != object.getClass())){
                return false;
            }
            else {
                ZCReportsDSTableConfigEntityKey passedEntityKey = (ZCReportsDSTableConfigEntityKey)object;
                if( this.zcTableconfigId != passedEntityKey.zcTableconfigId){
                    return false;
                }
            }
            return true;
        }

        public int hashCode(){
            return this.hashCode;
        }

        /**
         * Renders as the id in square brackets, for example [5].
         */
        public String toString(){
            return "[" 
                 +  this.zcTableconfigId
                 + "]";
        }
    }

    /**
     * Physical table name; both update methods compare incoming rows against it, and every Row,
     * Column, BeanPredicate and Join in this class uses the same literal.
     */
    public String getTableNameInDataBase() {
        return "ZCReports_DS_TableConfig";
    }

    public EntityDataSet getParentDataSet(){
        return this.parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
    }

    /**
     * Builds a fresh key on each call; the Long id is unboxed into the key's long, so the id must
     * be set first or a NullPointerException is thrown.
     */
    public EntityKey getPrimaryKey(){
        return (EntityKey)(new ZCReportsDSTableConfigEntityKey(this.zcTableconfigId));
    }

    /**
     * Returns a row holding only the primary key column, enough to identify this record without
     * the other columns.
     */
    public Row getRowWithPK() {
         Row row = new Row("ZCReports_DS_TableConfig");
        row.set("ZC_TABLECONFIG_ID", this.zcTableconfigId);
        return row;
    }

    /**
     * Criterion on ZC_TABLECONFIG_ID for this entity's current id, naming this one record in a
     * database query.
     */
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column ZC_TABLECONFIG_IDColumn = new Column("ZCReports_DS_TableConfig", "ZC_TABLECONFIG_ID");
        pkCriteria = new Criteria(ZC_TABLECONFIG_IDColumn, this.zcTableconfigId, 0);
        return pkCriteria;
    }

    //Names of the primary key columns
    private static String[] pkColumns = new String[]{"ZC_TABLECONFIG_ID"};

	/**
	 * Columns are boxed so null can mean no value; writeExternal, compareFields and the partial
	 * EntityRow update all tell null apart from a set value.
	 */
	private Long zcTableconfigId ; 
	private Long zcDbconfigId ; 
	private Long zrTableId ; 
	private String componentName ; 

	
	/**
	 * Referenced DBConfig entity filled by updateRelations; it takes no part in equals, hashCode,
	 * toString, serialization or the copy constructor.
	 */
	private ZCReports_DS_DBConfig zcDbconfigIdBean;

	/**
	 * Returns the shared static array itself, so writing into it would change what isPrimaryKey
	 * accepts.
	 */
	public static String[] getPKColumnDetails(){
        return pkColumns;
    }

    /**
     * True only when every given name is a primary key column. With the single key column here,
     * isPrimaryKey("ZC_TABLECONFIG_ID") is true and isPrimaryKey("ZC_TABLECONFIG_ID",
     * "ZR_TABLE_ID") is false; with no arguments the loop never runs and the result is true.
     */
    public static boolean isPrimaryKey(String... columnName){
        for(int i=0; i < columnName.length ; i++){
            if(!ArrayUtils.contains(pkColumns,columnName[i])){
                return false;
            }
        }
        return true;
    }
	
	/**
	 * Looks a column up by its exact, case-sensitive database name. An unknown name returns null,
	 * the same as a known column whose value is null, so the result alone cannot tell the two
	 * apart.
	 */
	public Object get(String column) {
		if("ZC_TABLECONFIG_ID".equals(column)){
			return getZcTableconfigId();
		}else if("ZC_DBCONFIG_ID".equals(column)){
			return getZcDbconfigId();
		}else if("ZR_TABLE_ID".equals(column)){
			return getZrTableId();
		}else if("COMPONENT_NAME".equals(column)){
			return getComponentName();
		}else{
			return null;
		}
	}

	public void setZcTableconfigId(Long zcTableconfigId){
		 this.zcTableconfigId = zcTableconfigId;
	}

	public Long getZcTableconfigId(){
		 return  zcTableconfigId;
	}
	public void setZcDbconfigId(Long zcDbconfigId){
		 this.zcDbconfigId = zcDbconfigId;
	}

	public Long getZcDbconfigId(){
		 return  zcDbconfigId;
	}
	public void setZrTableId(Long zrTableId){
		 this.zrTableId = zrTableId;
	}

	public Long getZrTableId(){
		 return  zrTableId;
	}
	public void setComponentName(String componentName){
		 this.componentName = componentName;
	}

	public String getComponentName(){
		 return  componentName;
	}

	/**
	 * Normally set by updateRelations; setting it directly changes neither zcDbconfigId nor the
	 * data set's relation index.
	 */
	public void setZcDbconfigIdBean(ZCReports_DS_DBConfig zcDbconfigIdBean){
		this.zcDbconfigIdBean= zcDbconfigIdBean;
	}
	public ZCReports_DS_DBConfig getZcDbconfigIdBean(){
		return this.zcDbconfigIdBean;
	}

	/**
	 * Wraps the single key predicate in an all-of combination, so the result matches an entity
	 * only when its ZC_TABLECONFIG_ID equals the given id.
	 */
	public static Predicate getPKPredicate(Long zcTableconfigId){
        return PredicateUtils.allPredicate(new Predicate[]{zcTableconfigIdEqual(zcTableconfigId) });
    }

	/**
	 * Overwrites all four columns from a persistence row. A null row is ignored, while a row from
	 * another table throws before any field changes. The casts need Long values for the id columns
	 * and a String for COMPONENT_NAME; otherwise a ClassCastException stops the update after the
	 * earlier setters have already run.
	 */
	public void update(Row row) throws DataAccessException ,IllegalArgumentException{
        if(row == null){
            return;
        }
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setZcTableconfigId((Long)row.get("ZC_TABLECONFIG_ID"));
        setZcDbconfigId((Long)row.get("ZC_DBCONFIG_ID"));
        setZrTableId((Long)row.get("ZR_TABLE_ID"));
        setComponentName((String)row.get("COMPONENT_NAME"));
    }
    /**
     * Reads columns by position in the order ZC_TABLECONFIG_ID, ZC_DBCONFIG_ID, ZR_TABLE_ID,
     * COMPONENT_NAME, the same order used by get, toString and writeExternal.
     */
    public void update(EntityRow row) throws SQLException{
        if(row == null) {
            return;
        }
        if(!row.getTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }
        // When every column is present, all four are copied as given. Otherwise only the positions
        // reported present are written and the rest keep their current values; a row carrying only
        // position 3 changes componentName and leaves the three ids as they were.
        if(row.allColumnValuesPresent()){
            setZcTableconfigId((Long)row.get(0));
            setZcDbconfigId((Long)row.get(1));
            setZrTableId((Long)row.get(2));
            setComponentName((String)row.get(3));
        }else{
            if(row.isColumnValuePresent(0)){
                setZcTableconfigId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1)){
                setZcDbconfigId((Long)row.get(1));
            }
            if(row.isColumnValuePresent(2)){
                setZrTableId((Long)row.get(2));
            }
            if(row.isColumnValuePresent(3)){
                setComponentName((String)row.get(3));
            }
        } 
    }



    /**
     * Resolves the ZCReports_DS_DBConfig entity that zcDbconfigId points to inside parentDataSet
     * and links both sides. Nothing happens when zcDbconfigId is null or no match is found, and
     * then a previously stored bean is kept, not cleared. A non-null zcDbconfigId needs a parent
     * data set to search.
     */
    public void updateRelations(){
        ZCReports_DS_DBConfig zcreportsDsTableconfigFkEntity = null;
		if(zcDbconfigId != null){
			// When ZC_DBCONFIG_ID is the referenced table's primary key, the entity is fetched
			// directly by key; otherwise the data set is searched with an equality predicate on
			// that column.
			if(ZCReports_DS_DBConfig.isPrimaryKey("ZC_DBCONFIG_ID")){
				ZCReports_DS_DBConfig.ZCReportsDSDBConfigEntityKey referencedKey = new ZCReports_DS_DBConfig.ZCReportsDSDBConfigEntityKey(zcDbconfigId);
				zcreportsDsTableconfigFkEntity=(ZCReports_DS_DBConfig)this.parentDataSet.getEntity("ZCReports_DS_DBConfig", referencedKey);
			}else{
				BeanPredicate zcreportsDsTableconfigFkPredicate = ZCReports_DS_DBConfig.zcDbconfigIdEqual(zcDbconfigId);
				zcreportsDsTableconfigFkEntity = (ZCReports_DS_DBConfig)this.parentDataSet.getEntity(zcreportsDsTableconfigFkPredicate);
			}
        }
        if(zcreportsDsTableconfigFkEntity != null){
            this.setZcDbconfigIdBean(zcreportsDsTableconfigFkEntity);
			// Besides storing the bean on this entity, records the link in the data set's relation
			// index under the foreign key column name.
			this.parentDataSet.updateRelationIndex(zcreportsDsTableconfigFkEntity,this,"ZC_DBCONFIG_ID");
        }
        
    }


    /**
     * Tests one column against fval for in-memory filtering, using the operator codes of the
     * predicate factories below: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
     * equal, 7 less, 8 in, 9 not in, and for COMPONENT_NAME also 10 starts with, 11 ends with, 12
     * contains, 13 not contains. Any other code, such as 2, and any other column name yield false.
     */
    public boolean evaluate(String name, Object fval, int type) {
		if("ZC_TABLECONFIG_ID".equals(name)){
			switch(type){
				case 0:
					return BeanPredicateUtil.equal(this.getZcTableconfigId(), fval);
				case 1:
					return BeanPredicateUtil.notEqual(this.getZcTableconfigId(), fval); 
				case 4:
					// The ordering and membership cases cast fval, so it must be a Long here (a
					// Collection for 8 and 9) or a ClassCastException is thrown; codes 0 and 1
					// accept any object.
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcTableconfigId(), (Long)fval); 
				case 5:
					return BeanPredicateUtil.greaterThan(this.getZcTableconfigId(), (Long)fval); 
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getZcTableconfigId(), (Long)fval);
				case 7:
					return BeanPredicateUtil.lessThan(this.getZcTableconfigId(), (Long)fval)	;
				case 8:
					return BeanPredicateUtil.in(this.getZcTableconfigId(), (java.util.Collection)fval); 
				case 9:
					return BeanPredicateUtil.notIn(this.getZcTableconfigId(), (java.util.Collection)fval);
				default:     
					return false; 
			}
		}
		if("ZC_DBCONFIG_ID".equals(name)){
			switch(type){
				case 0:
					return BeanPredicateUtil.equal(this.getZcDbconfigId(), fval);
				case 1:
					return BeanPredicateUtil.notEqual(this.getZcDbconfigId(), fval); 
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcDbconfigId(), (Long)fval); 
				case 5:
					return BeanPredicateUtil.greaterThan(this.getZcDbconfigId(), (Long)fval); 
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getZcDbconfigId(), (Long)fval);
				case 7:
					return BeanPredicateUtil.lessThan(this.getZcDbconfigId(), (Long)fval)	;
				case 8:
					return BeanPredicateUtil.in(this.getZcDbconfigId(), (java.util.Collection)fval); 
				case 9:
					return BeanPredicateUtil.notIn(this.getZcDbconfigId(), (java.util.Collection)fval);
				default:     
					return false; 
			}
		}
		if("ZR_TABLE_ID".equals(name)){
			switch(type){
				case 0:
					return BeanPredicateUtil.equal(this.getZrTableId(), fval);
				case 1:
					return BeanPredicateUtil.notEqual(this.getZrTableId(), fval); 
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getZrTableId(), (Long)fval); 
				case 5:
					return BeanPredicateUtil.greaterThan(this.getZrTableId(), (Long)fval); 
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getZrTableId(), (Long)fval);
				case 7:
					return BeanPredicateUtil.lessThan(this.getZrTableId(), (Long)fval)	;
				case 8:
					return BeanPredicateUtil.in(this.getZrTableId(), (java.util.Collection)fval); 
				case 9:
					return BeanPredicateUtil.notIn(this.getZrTableId(), (java.util.Collection)fval);
				default:     
					return false; 
			}
		}
		if("COMPONENT_NAME".equals(name)){
			switch(type){
				case 0:
					return BeanPredicateUtil.equal(this.getComponentName(), fval);
				case 1:
					return BeanPredicateUtil.notEqual(this.getComponentName(), fval); 
				case 4:
					// For this column the ordering and text cases cast fval to String instead of
					// Long.
					return BeanPredicateUtil.greaterThanOrEqual(this.getComponentName(), (String)fval); 
				case 5:
					return BeanPredicateUtil.greaterThan(this.getComponentName(), (String)fval); 
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getComponentName(), (String)fval);
				case 7:
					return BeanPredicateUtil.lessThan(this.getComponentName(), (String)fval)	;
				case 8:
					return BeanPredicateUtil.in(this.getComponentName(), (java.util.Collection)fval); 
				case 9:
					return BeanPredicateUtil.notIn(this.getComponentName(), (java.util.Collection)fval);
				case 10:
					return BeanPredicateUtil.startsWith(this.getComponentName(), (String)fval);
				case 11:
					return BeanPredicateUtil.endsWith(this.getComponentName(), (String)fval);
				case 12:
					return BeanPredicateUtil.contains(this.getComponentName(), (String)fval);
				case 13:
					return BeanPredicateUtil.notContains(this.getComponentName(), (String)fval);
				default:     
					return false; 
			}
		}
		return false;
	}
    /**
     * Equality, like hashCode, rests only on ZC_TABLECONFIG_ID, so two entities with the same id
     * but different other columns are equal. The instanceof test also admits subclasses.
     */
    public boolean equals(Object object){
        if(object == null){
            return false;
        }
        else if(this == object){
            return true;
        }
        else if(!(object instanceof ZCReports_DS_TableConfig)){
            return false;
        }
        else {
            return this.compareFields((ZCReports_DS_TableConfig)object);
        }
    }
    /**
     * Ids match when both are null, or when both are set and equal by Long.equals; exactly one
     * null means unequal.
     */
    private boolean compareFields(ZCReports_DS_TableConfig passedZCReports_DS_TableConfig){
      boolean isPassedZcTableconfigIdNull = passedZCReports_DS_TableConfig.getZcTableconfigId() == null;
        boolean isThisZcTableconfigIdNull = this.zcTableconfigId == null;
        if(!isPassedZcTableconfigIdNull && !isThisZcTableconfigIdNull){
            if(!(passedZCReports_DS_TableConfig.getZcTableconfigId().equals(this.zcTableconfigId))){
                return false;
            }
        }else if(isPassedZcTableconfigIdNull != isThisZcTableconfigIdNull){
            return false;
        }
        return true;
    }
    
    /**
     * Caches the hash in a field that starts at -1 and adds the id's hash to that start, so an id
     * of 10 gives -1 + 10 = 9, which later calls return directly. A null id leaves the field at
     * -1, so the check repeats on each call and -1 is returned.
     */
    public int hashCode(){
        if(this.hashCode == -1){
            if(this.zcTableconfigId != null){
            this.hashCode += this.zcTableconfigId.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * Produces the table name, then the four columns in positional order, for example
     * ZCReports_DS_TableConfig={ZC_TABLECONFIG_ID=5,ZC_DBCONFIG_ID=null,ZR_TABLE_ID=7,COMPONENT_NAME=null}.
     */
    public String toString(){
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("ZC_TABLECONFIG_ID");
        sb.append(equal);
        sb.append(this.getZcTableconfigId());
        sb.append(comma);

        sb.append("ZC_DBCONFIG_ID");
        sb.append(equal);
        sb.append(this.getZcDbconfigId());
        sb.append(comma);

        sb.append("ZR_TABLE_ID");
        sb.append(equal);
        sb.append(this.getZrTableId());
        sb.append(comma);

        sb.append("COMPONENT_NAME");
        sb.append(equal);
        sb.append(this.getComponentName());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes each column in fixed order as a marker byte, 'p' for null or 's' followed by the
     * value, with the ids through writeLong and the name through writeUTF. An entity with id 5 and
     * everything else null writes 's', 5L, 'p', 'p', 'p'. readExternal depends on this exact
     * order, and neither the parent data set nor the linked bean is written.
     */
    public void writeExternal(ObjectOutput out)throws IOException{
        if(this.zcTableconfigId == null) {
            out.writeByte('p');
        } else{
            out.writeByte('s');
            out.writeLong(this.zcTableconfigId);
        }

        if(this.zcDbconfigId == null) {
            out.writeByte('p');
        } else{
            out.writeByte('s');
            out.writeLong(this.zcDbconfigId);
        }

        if(this.zrTableId == null) {
            out.writeByte('p');
        } else{
            out.writeByte('s');
            out.writeLong(this.zrTableId);
        }

        if(this.componentName == null) {
            out.writeByte('p');
        } else{
            out.writeByte('s');
            out.writeUTF(this.componentName);
        }

    }

    /**
     * Reads back the layout of writeExternal field by field. Any marker other than 'p' is taken as
     * a present value, and a 'p' leaves the field as it is, which on a freshly constructed
     * instance means null.
     */
    public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException{
        byte objectType;
        objectType = in.readByte();
        if(objectType != 'p') {
            this.zcTableconfigId = in.readLong(); 
        }

        objectType = in.readByte();
        if(objectType != 'p') {
            this.zcDbconfigId = in.readLong(); 
        }

        objectType = in.readByte();
        if(objectType != 'p') {
            this.zrTableId = in.readLong(); 
        }

        objectType = in.readByte();
        if(objectType != 'p') {
            this.componentName = in.readUTF(); 
        }

    }

    /**
     * The predicate factories pair this table, one column and the operator code that evaluate
     * switches on; the In and NotIn variants pass the list itself as the value, matching
     * evaluate's Collection cast.
     */
    public static BeanPredicate zcTableconfigIdEqual(Long zcTableconfigId){
        return new BeanPredicate("ZCReports_DS_TableConfig", "ZC_TABLECONFIG_ID", zcTableconfigId, 0);
    }
    public static BeanPredicate zcTableconfigIdGreaterThanOrEqual(Long zcTableconfigId){
        return new BeanPredicate("ZCReports_DS_TableConfig", "ZC_TABLECONFIG_ID", zcTableconfigId, 4);
    }
    public static BeanPredicate zcTableconfigIdGreaterThan(Long zcTableconfigId){
        return new BeanPredicate("ZCReports_DS_TableConfig", "ZC_TABLECONFIG_ID", zcTableconfigId, 5);
    }
    public static BeanPredicate zcTableconfigIdIn(List<Long> zcTableconfigId){
        return new BeanPredicate("ZCReports_DS_TableConfig", "ZC_TABLECONFIG_ID", zcTableconfigId, 8);
    }
    public static BeanPredicate zcTableconfigIdLessThanOrEqual(Long zcTableconfigId){
        return new BeanPredicate("ZCReports_DS_TableConfig", "ZC_TABLECONFIG_ID", zcTableconfigId, 6);
    }
    public static BeanPredicate zcTableconfigIdLessThan(Long zcTableconfigId){
        return new BeanPredicate("ZCReports_DS_TableConfig", "ZC_TABLECONFIG_ID", zcTableconfigId, 7);
    }
    public static BeanPredicate zcTableconfigIdNotEqual(Long zcTableconfigId){
        return new BeanPredicate("ZCReports_DS_TableConfig", "ZC_TABLECONFIG_ID", zcTableconfigId, 1);
    }
    public static BeanPredicate zcTableconfigIdNotIn(List<Long> zcTableconfigId){
        return new BeanPredicate("ZCReports_DS_TableConfig", "ZC_TABLECONFIG_ID", zcTableconfigId, 9);
    }

    public static BeanPredicate zcDbconfigIdEqual(Long zcDbconfigId){
        return new BeanPredicate("ZCReports_DS_TableConfig", "ZC_DBCONFIG_ID", zcDbconfigId, 0);
    }
    public static BeanPredicate zcDbconfigIdGreaterThanOrEqual(Long zcDbconfigId){
        return new BeanPredicate("ZCReports_DS_TableConfig", "ZC_DBCONFIG_ID", zcDbconfigId, 4);
    }
    public static BeanPredicate zcDbconfigIdGreaterThan(Long zcDbconfigId){
        return new BeanPredicate("ZCReports_DS_TableConfig", "ZC_DBCONFIG_ID", zcDbconfigId, 5);
    }
    public static BeanPredicate zcDbconfigIdIn(List<Long> zcDbconfigId){
        return new BeanPredicate("ZCReports_DS_TableConfig", "ZC_DBCONFIG_ID", zcDbconfigId, 8);
    }
    public static BeanPredicate zcDbconfigIdLessThanOrEqual(Long zcDbconfigId){
        return new BeanPredicate("ZCReports_DS_TableConfig", "ZC_DBCONFIG_ID", zcDbconfigId, 6);
    }
    public static BeanPredicate zcDbconfigIdLessThan(Long zcDbconfigId){
        return new BeanPredicate("ZCReports_DS_TableConfig", "ZC_DBCONFIG_ID", zcDbconfigId, 7);
    }
    public static BeanPredicate zcDbconfigIdNotEqual(Long zcDbconfigId){
        return new BeanPredicate("ZCReports_DS_TableConfig", "ZC_DBCONFIG_ID", zcDbconfigId, 1);
    }
    public static BeanPredicate zcDbconfigIdNotIn(List<Long> zcDbconfigId){
        return new BeanPredicate("ZCReports_DS_TableConfig", "ZC_DBCONFIG_ID", zcDbconfigId, 9);
    }

    public static BeanPredicate zrTableIdEqual(Long zrTableId){
        return new BeanPredicate("ZCReports_DS_TableConfig", "ZR_TABLE_ID", zrTableId, 0);
    }
    public static BeanPredicate zrTableIdGreaterThanOrEqual(Long zrTableId){
        return new BeanPredicate("ZCReports_DS_TableConfig", "ZR_TABLE_ID", zrTableId, 4);
    }
    public static BeanPredicate zrTableIdGreaterThan(Long zrTableId){
        return new BeanPredicate("ZCReports_DS_TableConfig", "ZR_TABLE_ID", zrTableId, 5);
    }
    public static BeanPredicate zrTableIdIn(List<Long> zrTableId){
        return new BeanPredicate("ZCReports_DS_TableConfig", "ZR_TABLE_ID", zrTableId, 8);
    }
    public static BeanPredicate zrTableIdLessThanOrEqual(Long zrTableId){
        return new BeanPredicate("ZCReports_DS_TableConfig", "ZR_TABLE_ID", zrTableId, 6);
    }
    public static BeanPredicate zrTableIdLessThan(Long zrTableId){
        return new BeanPredicate("ZCReports_DS_TableConfig", "ZR_TABLE_ID", zrTableId, 7);
    }
    public static BeanPredicate zrTableIdNotEqual(Long zrTableId){
        return new BeanPredicate("ZCReports_DS_TableConfig", "ZR_TABLE_ID", zrTableId, 1);
    }
    public static BeanPredicate zrTableIdNotIn(List<Long> zrTableId){
        return new BeanPredicate("ZCReports_DS_TableConfig", "ZR_TABLE_ID", zrTableId, 9);
    }

    /**
     * Only COMPONENT_NAME gets the text operators 10 to 13, since evaluate handles them for this
     * column alone.
     */
    public static BeanPredicate componentNameContains(String componentName){
        return new BeanPredicate("ZCReports_DS_TableConfig", "COMPONENT_NAME", componentName, 12);
    }
    public static BeanPredicate componentNameEndsWith(String componentName){
        return new BeanPredicate("ZCReports_DS_TableConfig", "COMPONENT_NAME", componentName, 11);
    }
    public static BeanPredicate componentNameNotContains(String componentName){
        return new BeanPredicate("ZCReports_DS_TableConfig", "COMPONENT_NAME", componentName, 13);
    }
    public static BeanPredicate componentNameStartsWith(String componentName){
        return new BeanPredicate("ZCReports_DS_TableConfig", "COMPONENT_NAME", componentName, 10);
    }
    public static BeanPredicate componentNameEqual(String componentName){
        return new BeanPredicate("ZCReports_DS_TableConfig", "COMPONENT_NAME", componentName, 0);
    }
    public static BeanPredicate componentNameIn(List<String> componentName){
        return new BeanPredicate("ZCReports_DS_TableConfig", "COMPONENT_NAME", componentName, 8);
    }
    public static BeanPredicate componentNameNotEqual(String componentName){
        return new BeanPredicate("ZCReports_DS_TableConfig", "COMPONENT_NAME", componentName, 1);
    }
    public static BeanPredicate componentNameNotIn(List<String> componentName){
        return new BeanPredicate("ZCReports_DS_TableConfig", "COMPONENT_NAME", componentName, 9);
    }

	/**
	 * Join with ZCReports_DS_DBConfig as base and ZCReports_DS_TableConfig as referenced table,
	 * matching ZC_DBCONFIG_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getZcDbconfigIdJoin(int joinType){
        String[] baseColumns = new String[]{"ZC_DBCONFIG_ID"};
        String[] refColumns = new String[]{"ZC_DBCONFIG_ID"};
        return new Join("ZCReports_DS_DBConfig", "ZCReports_DS_TableConfig", baseColumns, refColumns, joinType);
    }


    /**
     * Same column pair with the roles swapped: this table is the base and ZCReports_DS_DBConfig
     * the referenced table.
     */
    public static Join getReversedZcDbconfigIdJoin(int joinType){
        String[] refColumns = new String[]{"ZC_DBCONFIG_ID"};
        String[] baseColumns = new String[]{"ZC_DBCONFIG_ID"};
        return new Join("ZCReports_DS_TableConfig", "ZCReports_DS_DBConfig", baseColumns, refColumns, joinType);
    }


	/**
	 * Aliased form, where a null or empty alias falls back to the plain table name, so passing
	 * null for both builds the same join as the one-argument version.
	 */
	public static Join getZcDbconfigIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns = new String[]{"ZC_DBCONFIG_ID"};
        String[] refColumns = new String[]{"ZC_DBCONFIG_ID"};
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("ZCReports_DS_DBConfig"):new Table("ZCReports_DS_DBConfig",baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("ZCReports_DS_TableConfig"):new Table("ZCReports_DS_TableConfig",refTableAlias);
        return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
    }


    /**
     * Aliased reversed form; here baseTableAlias names this table and refTableAlias names
     * ZCReports_DS_DBConfig, the opposite of the unreversed overload.
     */
    public static Join getReversedZcDbconfigIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns = new String[]{"ZC_DBCONFIG_ID"};
        String[] baseColumns = new String[]{"ZC_DBCONFIG_ID"};
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty())?new Table("ZCReports_DS_DBConfig"):new Table("ZCReports_DS_DBConfig",refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table("ZCReports_DS_TableConfig"):new Table("ZCReports_DS_TableConfig",baseTableAlias);
        return new Join(baseTable,refTable,baseColumns, refColumns, joinType);	
    }


}
