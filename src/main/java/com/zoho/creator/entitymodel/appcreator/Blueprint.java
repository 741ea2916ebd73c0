/*
 * Holds one row of the Blueprint table as a mutable bean and moves it between database rows,
 * in-memory predicates, query joins and a compact serialized form. Column values arrive through
 * update, from either a Row or an EntityRow. They are read back by name through get and tested
 * against a comparator code by evaluate, which the static BeanPredicate factories feed with the
 * same table name, column name and code. updateRelations then finds the referenced Form and
 * MyUsers entities in the owning EntityDataSet and records the links there, so parentDataSet must
 * be set first. Identity rests on BLUEPRINT_ID alone, shared by equals, hashCode, the entity key,
 * the key row and the key criteria, while writeExternal and readExternal carry the eleven column
 * fields in one fixed order.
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
 * Implements Entity so an EntityDataSet can hold, copy, index and look up the bean. Implements
 * Externalizable so it crosses object streams through writeExternal and readExternal rather than
 * default field serialization, which also requires the public no-argument constructor below.
 */
public class Blueprint implements Entity, Externalizable   {

	/**
	 * Checked by Java serialization when a stream is read back; the byte layout of the fields
	 * themselves is set only by writeExternal and readExternal.
	 */
	static final long serialVersionUID = 642105727L; 
	/**
	 * Cached hash code, with -1 meaning not yet derived; every constructor resets it so hashCode
	 * computes it from the id on first use.
	 */
	private int hashCode = -1;
	
	/**
	 * Leaves every column null and parentDataSet unset; readExternal fills columns afterwards, and
	 * setParentDataSet must follow before updateRelations can resolve references.
	 */
	public Blueprint() {
        hashCode = -1;
    }

	/**
	 * Gives a new bean bound to the given dataset with the same eleven column values; relation
	 * beans and the cached hash are not carried over, so updateRelations must run again for the
	 * copy.
	 */
	@Override
    public Entity getCopy(EntityDataSet paramEntityDataSet){
        return new Blueprint(paramEntityDataSet, this);
    }

	/**
	 * Table name that both update methods check the incoming row against; toString also uses it as
	 * its prefix.
	 */
	@Override
    public String getTableNameInDataBase(){
        return "Blueprint";
    }

	/**
	 * Owning dataset; updateRelations reads referenced entities from it and registers each found
	 * link in its relation index.
	 */
	private EntityDataSet parentDataSet;

    @Override
    public EntityDataSet getParentDataSet(){
        return parentDataSet;
    }

    /**
     * Only reassigns the reference; links already recorded by updateRelations in an earlier
     * dataset stay there.
     */
    @Override
    public void setParentDataSet(EntityDataSet dataset_){
        parentDataSet = dataset_;
    }

    /**
     * Binds the bean to a dataset with every column still null.
     */
    public Blueprint(EntityDataSet dataset_) {
        this.parentDataSet = dataset_;
        hashCode = -1;
    }

	/**
	 * Copy constructor behind getCopy: reads the eleven columns through the source's getters and
	 * assigns the fields directly. formIdBean, createdByBean and modifiedByBean stay null.
	 */
	public Blueprint(EntityDataSet dataSet_, Blueprint bean_){
	    this.parentDataSet=dataSet_;
		hashCode = -1;
	    blueprintId = bean_.getBlueprintId();
	    displayName = bean_.getDisplayName();
	    formId = bean_.getFormId();
	    sequenceNumber = bean_.getSequenceNumber();
	    status = bean_.getStatus();
	    linkName = bean_.getLinkName();
	    createdDatetime = bean_.getCreatedDatetime();
	    modifiedDatetime = bean_.getModifiedDatetime();
	    createdBy = bean_.getCreatedBy();
	    modifiedBy = bean_.getModifiedBy();
	    stripName = bean_.getStripName();
	}

	/**
	 * Builds the dataset lookup key from blueprintId. The key takes a primitive long, so
	 * blueprintId must be set here, since unboxing a null Long throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey(){
		return new BlueprintEntityKey(blueprintId);
	}

	@Override
	public Row getRowWithPK(){
	    // Row carrying only the BLUEPRINT_ID column, which is enough to address this record
	    // without its other values.
	    Row row=new Row("Blueprint");
        row.set("BLUEPRINT_ID",blueprintId);        
        return row;
	}

	/**
	 * Equality criterion on Blueprint.BLUEPRINT_ID for this bean's current id.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria=null;
        Column BLUEPRINT_IDColumn=new Column("Blueprint","BLUEPRINT_ID");
        // Comparator 0 is the same code that evaluate and blueprintIdEqual use for equality.
        pkCriteria= new Criteria(BLUEPRINT_IDColumn,blueprintId,0);
        return pkCriteria;
	}

    /**
     * Sole primary key column; isPrimaryKey and getPKColumnDetails both read this one array.
     */
    private static String[] pkColumns={"BLUEPRINT_ID"};

    /**
     * Returns the static array itself, so writing into it changes what isPrimaryKey accepts for
     * every caller.
     */
    public static String[] getPKColumnDetails() { 
        return pkColumns;
    }
    /**
     * True only if every passed name is in pkColumns. Example: ("BLUEPRINT_ID") gives true,
     * ("BLUEPRINT_ID", "FORM_ID") stops at FORM_ID and gives false, and no names at all skips the
     * loop and gives true.
     */
    public static boolean isPrimaryKey(String... columnNames_){
        for (int i = 0; i < columnNames_.length; i++) {
            if (!ArrayUtils.contains(pkColumns, columnNames_[i])) {
                return false;
            }
        }
        return true;
    }

	/**
	 * Combines the listed predicates with a logical AND; the key has one column, so the list holds
	 * only the id equality.
	 */
	public static Predicate getPKPredicate(Long blueprintId_){
	    return PredicateUtils.allPredicate(new Predicate[]{
			blueprintIdEqual(blueprintId_)			
			});
	}

	/**
	 * Column values, one field per Blueprint column. get, evaluate, toString, both update methods
	 * and the serialized form all walk them in this same order, which is also the index order 0 to
	 * 10 used by update(EntityRow).
	 */
	private Long blueprintId;
	private String displayName;
	private Long formId;
	private Integer sequenceNumber;
	private Boolean status;
	private String linkName;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private Long createdBy;
	private Long modifiedBy;
	private String stripName;

	/**
	 * Referenced entities resolved by updateRelations from formId, createdBy and modifiedBy. They
	 * take no part in equals, copying or serialization, and they keep their last value when a
	 * later lookup finds nothing.
	 */
	private Form formIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;

	/**
	 * Setting the id does not touch the cached hashCode; hashCode derives it only while the cache
	 * still holds -1.
	 */
	public void setBlueprintId(Long blueprintId_){
	    this.blueprintId=blueprintId_;
	    
	}

	public Long getBlueprintId(){
	    return blueprintId;
	}

	public void setDisplayName(String displayName_){
	    this.displayName=displayName_;
	    
	}

	public String getDisplayName(){
	    return displayName;
	}

	/**
	 * Changing formId leaves formIdBean as it was until updateRelations runs again.
	 */
	public void setFormId(Long formId_){
	    this.formId=formId_;
	    
	}

	public Long getFormId(){
	    return formId;
	}

	public void setSequenceNumber(Integer sequenceNumber_){
	    this.sequenceNumber=sequenceNumber_;
	    
	}

	public Integer getSequenceNumber(){
	    return sequenceNumber;
	}

	public void setStatus(Boolean status_){
	    this.status=status_;
	    
	}

	public Boolean getStatus(){
	    return status;
	}

	public void setLinkName(String linkName_){
	    this.linkName=linkName_;
	    
	}

	public String getLinkName(){
	    return linkName;
	}

	public void setCreatedDatetime(Long createdDatetime_){
	    this.createdDatetime=createdDatetime_;
	    
	}

	public Long getCreatedDatetime(){
	    return createdDatetime;
	}

	public void setModifiedDatetime(Long modifiedDatetime_){
	    this.modifiedDatetime=modifiedDatetime_;
	    
	}

	public Long getModifiedDatetime(){
	    return modifiedDatetime;
	}

	/**
	 * Changing createdBy leaves createdByBean as it was until updateRelations runs again.
	 */
	public void setCreatedBy(Long createdBy_){
	    this.createdBy=createdBy_;
	    
	}

	public Long getCreatedBy(){
	    return createdBy;
	}

	/**
	 * Changing modifiedBy leaves modifiedByBean as it was until updateRelations runs again.
	 */
	public void setModifiedBy(Long modifiedBy_){
	    this.modifiedBy=modifiedBy_;
	    
	}

	public Long getModifiedBy(){
	    return modifiedBy;
	}

	public void setStripName(String stripName_){
	    this.stripName=stripName_;
	    
	}

	public String getStripName(){
	    return stripName;
	}

	/**
	 * Normally set by updateRelations; formId is not changed to match the bean passed here.
	 */
	public void setFormIdBean(Form bean_){
	    this.formIdBean=bean_;
	}
	public Form getFormIdBean(){
	    return formIdBean;
	}

	public void setCreatedByBean(MyUsers bean_){
	    this.createdByBean=bean_;
	}
	public MyUsers getCreatedByBean(){
	    return createdByBean;
	}

	public void setModifiedByBean(MyUsers bean_){
	    this.modifiedByBean=bean_;
	}
	public MyUsers getModifiedByBean(){
	    return modifiedByBean;
	}

	/**
	 * Maps an exact upper-case column name to its getter. An unknown name returns null, the same
	 * as a column whose value is null, so the result alone cannot tell the two apart.
	 */
	public Object get(String columnName_){
		if("BLUEPRINT_ID".equals(columnName_)){
			return getBlueprintId();
		}
		else if("DISPLAY_NAME".equals(columnName_)){
			return getDisplayName();
		}
		else if("FORM_ID".equals(columnName_)){
			return getFormId();
		}
		else if("SEQUENCE_NUMBER".equals(columnName_)){
			return getSequenceNumber();
		}
		else if("STATUS".equals(columnName_)){
			return getStatus();
		}
		else if("LINK_NAME".equals(columnName_)){
			return getLinkName();
		}
		else if("CREATED_DATETIME".equals(columnName_)){
			return getCreatedDatetime();
		}
		else if("MODIFIED_DATETIME".equals(columnName_)){
			return getModifiedDatetime();
		}
		else if("CREATED_BY".equals(columnName_)){
			return getCreatedBy();
		}
		else if("MODIFIED_BY".equals(columnName_)){
			return getModifiedBy();
		}
		else if("STRIP_NAME".equals(columnName_)){
			return getStripName();
		}
		return null;
	}

	/**
	 * Overwrites all eleven columns from a persistence Row, setting fields to null where the row
	 * holds null. A null row is ignored and a row from another table throws
	 * IllegalArgumentException. A value of the wrong Java type throws ClassCastException at its
	 * cast, after the columns before it have already changed.
	 */
	public void update(Row row_)throws DataAccessException,IllegalArgumentException{
		if(row_==null){
			return;
		}
		// Compares the row's original table name, so a row from any other table is rejected before
		// any field is touched.
		if(!row_.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
	                    // Casts follow the column types: Long for ids, datetimes and user ids,
	                    // Integer for SEQUENCE_NUMBER, Boolean for STATUS, String for the names.
	                    setBlueprintId((Long)row_.get("BLUEPRINT_ID"));
	                    setDisplayName((String)row_.get("DISPLAY_NAME"));
	                    setFormId((Long)row_.get("FORM_ID"));
	                    setSequenceNumber((Integer)row_.get("SEQUENCE_NUMBER"));
	                    setStatus((Boolean)row_.get("STATUS"));
	                    setLinkName((String)row_.get("LINK_NAME"));
	                    setCreatedDatetime((Long)row_.get("CREATED_DATETIME"));
	                    setModifiedDatetime((Long)row_.get("MODIFIED_DATETIME"));
	                    setCreatedBy((Long)row_.get("CREATED_BY"));
	                    setModifiedBy((Long)row_.get("MODIFIED_BY"));
	                    setStripName((String)row_.get("STRIP_NAME"));
	}

	/**
	 * Fills the bean from an EntityRow addressed by column index, 0 for BLUEPRINT_ID through 10
	 * for STRIP_NAME in field order. A null row does nothing, and a row of another table throws
	 * IllegalArgumentException.
	 */
	public void update(EntityRow row_)throws SQLException{
		if(row_!=null){
			if(!row_.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// Full row: every column is assigned, null values included.
			if(row_.allColumnValuesPresent()){
	                                setBlueprintId((Long)row_.get(0));
	                                setDisplayName((String)row_.get(1));
	                                setFormId((Long)row_.get(2));
	                                setSequenceNumber((Integer)row_.get(3));
	                                setStatus((Boolean)row_.get(4));
	                                setLinkName((String)row_.get(5));
	                                setCreatedDatetime((Long)row_.get(6));
	                                setModifiedDatetime((Long)row_.get(7));
	                                setCreatedBy((Long)row_.get(8));
	                                setModifiedBy((Long)row_.get(9));
	                                setStripName((String)row_.get(10));
			}else{
	                                        if(row_.isColumnValuePresent(0)){
	                                                setBlueprintId((Long)row_.get(0));
                                                    
	                                        }
	                                        if(row_.isColumnValuePresent(1)){
	                                                setDisplayName((String)row_.get(1));
                                                    
	                                        }
	                                        if(row_.isColumnValuePresent(2)){
	                                                setFormId((Long)row_.get(2));
                                                    
	                                        }
	                                        if(row_.isColumnValuePresent(3)){
	                                                setSequenceNumber((Integer)row_.get(3));
                                                    
	                                        }
	                                        if(row_.isColumnValuePresent(4)){
	                                                setStatus((Boolean)row_.get(4));
                                                    
	                                        }
	                                        if(row_.isColumnValuePresent(5)){
	                                                setLinkName((String)row_.get(5));
                                                    
	                                        }
	                                        if(row_.isColumnValuePresent(6)){
	                                                setCreatedDatetime((Long)row_.get(6));
                                                    
	                                        }
	                                        if(row_.isColumnValuePresent(7)){
	                                                setModifiedDatetime((Long)row_.get(7));
                                                    
	                                        }
	                                        if(row_.isColumnValuePresent(8)){
	                                                setCreatedBy((Long)row_.get(8));
                                                    
	                                        }
	                                        if(row_.isColumnValuePresent(9)){
	                                                setModifiedBy((Long)row_.get(9));
                                                    
	                                        }
	                                        if(row_.isColumnValuePresent(10)){
	                                                setStripName((String)row_.get(10));
                                                    
	                                        }
			}
		}
	}

	/**
	 * Resolves three foreign keys against parentDataSet: formId to Form, and createdBy and
	 * modifiedBy to MyUsers. Each match is set on this bean and also registered in the dataset's
	 * relation index under the referencing column name. parentDataSet must be set whenever any of
	 * the three keys is non-null.
	 */
	public void updateRelations(){
        Form blueprintFk1Entity = null;
        // A null formId skips the lookup, so formIdBean keeps whatever it held before.
        if(formId != null){
	        // When FORM_ID is Form's primary key, the direct keyed lookup is used. Otherwise the
	        // dataset is searched with an equality predicate on Form's FORM_ID.
	        if(Form.isPrimaryKey("FORM_ID")){
		        Form.FormEntityKey key = new Form.FormEntityKey(formId);
		        // The result is cast to Form, so the dataset must return a Form for the table name
		        // "Form".
		        blueprintFk1Entity =(Form)(parentDataSet.getEntity("Form",key));
	        }else{
		        BeanPredicate blueprintFk1Predicate = Form.formIdEqual(formId);
		        blueprintFk1Entity =(Form)(parentDataSet.getEntity(blueprintFk1Predicate));
	        }
        }
        // Nothing found leaves formIdBean and the relation index unchanged rather than clearing
        // them.
        if(blueprintFk1Entity != null){
            this.setFormIdBean(blueprintFk1Entity);
            // Records the Form-to-Blueprint link under FORM_ID, so the dataset can later find this
            // bean from the Form side.
            parentDataSet.updateRelationIndex(blueprintFk1Entity, this, "FORM_ID");
        }
        // Same pattern for the creator, matched against MyUsers.USER_ID.
        MyUsers blueprintFk2Entity = null;
        if(createdBy != null){
	        if(MyUsers.isPrimaryKey("USER_ID")){
		        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(createdBy);
		        blueprintFk2Entity =(MyUsers)(parentDataSet.getEntity("MyUsers",key));
	        }else{
		        BeanPredicate blueprintFk2Predicate = MyUsers.userIdEqual(createdBy);
		        blueprintFk2Entity =(MyUsers)(parentDataSet.getEntity(blueprintFk2Predicate));
	        }
        }
        if(blueprintFk2Entity != null){
            this.setCreatedByBean(blueprintFk2Entity);
            parentDataSet.updateRelationIndex(blueprintFk2Entity, this, "CREATED_BY");
        }
        // Same again for the last modifier. It may resolve to the same MyUsers entity as
        // createdBy, but is registered under MODIFIED_BY instead.
        MyUsers blueprintFk3Entity = null;
        if(modifiedBy != null){
	        if(MyUsers.isPrimaryKey("USER_ID")){
		        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(modifiedBy);
		        blueprintFk3Entity =(MyUsers)(parentDataSet.getEntity("MyUsers",key));
	        }else{
		        BeanPredicate blueprintFk3Predicate = MyUsers.userIdEqual(modifiedBy);
		        blueprintFk3Entity =(MyUsers)(parentDataSet.getEntity(blueprintFk3Predicate));
	        }
        }
        if(blueprintFk3Entity != null){
            this.setModifiedByBean(blueprintFk3Entity);
            parentDataSet.updateRelationIndex(blueprintFk3Entity, this, "MODIFIED_BY");
        }
	}

	/**
	 * Tests one column against value_ by comparator code: 0 equal, 1 not equal, 4 at least, 5
	 * greater, 6 at most, 7 less, 8 in and 9 not in a Collection. The three string columns add 10
	 * starts with, 11 ends with, 12 contains and 13 not contains. An unknown column, or a code the
	 * column's switch lacks, such as 2 or 3, falls through to false.
	 */
	public boolean evaluate(String columnName_,Object value_,int comparator_){
		if("BLUEPRINT_ID".equals(columnName_)){
			// Equality codes pass value_ uncast, while ordering codes cast it to Long, so a value
			// of another type throws ClassCastException. Codes 8 and 9 expect a Collection.
			switch(comparator_){
				case 0:
					return BeanPredicateUtil.equal(getBlueprintId(),value_);
				case 1:
					return BeanPredicateUtil.notEqual(getBlueprintId(),value_);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getBlueprintId(),(Long)value_);
				case 5:
					return BeanPredicateUtil.greaterThan(getBlueprintId(),(Long)value_);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getBlueprintId(),(Long)value_);
				case 7:
					return BeanPredicateUtil.lessThan(getBlueprintId(),(Long)value_);
				case 8:
					return BeanPredicateUtil.in(getBlueprintId(),(Collection)value_);
				case 9:
					return BeanPredicateUtil.notIn(getBlueprintId(),(Collection)value_);
			}
		}
		else if("DISPLAY_NAME".equals(columnName_)){
			// String column: the same ordering codes with String casts, plus the four substring
			// tests on codes 10 to 13.
			switch(comparator_){
				case 0:
					return BeanPredicateUtil.equal(getDisplayName(),value_);
				case 1:
					return BeanPredicateUtil.notEqual(getDisplayName(),value_);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(),(String)value_);
				case 5:
					return BeanPredicateUtil.greaterThan(getDisplayName(),(String)value_);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDisplayName(),(String)value_);
				case 7:
					return BeanPredicateUtil.lessThan(getDisplayName(),(String)value_);
				case 8:
					return BeanPredicateUtil.in(getDisplayName(),(Collection)value_);
				case 9:
					return BeanPredicateUtil.notIn(getDisplayName(),(Collection)value_);
				case 10:
					return BeanPredicateUtil.startsWith(getDisplayName(),(String)value_);
				case 11:
					return BeanPredicateUtil.endsWith(getDisplayName(),(String)value_);
				case 12:
					return BeanPredicateUtil.contains(getDisplayName(),(String)value_);
				case 13:
					return BeanPredicateUtil.notContains(getDisplayName(),(String)value_);
			}
		}
		else if("FORM_ID".equals(columnName_)){
			// FORM_ID compares the stored number only, not the resolved formIdBean.
			switch(comparator_){
				case 0:
					return BeanPredicateUtil.equal(getFormId(),value_);
				case 1:
					return BeanPredicateUtil.notEqual(getFormId(),value_);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFormId(),(Long)value_);
				case 5:
					return BeanPredicateUtil.greaterThan(getFormId(),(Long)value_);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFormId(),(Long)value_);
				case 7:
					return BeanPredicateUtil.lessThan(getFormId(),(Long)value_);
				case 8:
					return BeanPredicateUtil.in(getFormId(),(Collection)value_);
				case 9:
					return BeanPredicateUtil.notIn(getFormId(),(Collection)value_);
			}
		}
		else if("SEQUENCE_NUMBER".equals(columnName_)){
			// Integer column, so ordering operands must be Integer, not Long; passing a Long
			// throws ClassCastException at the cast.
			switch(comparator_){
				case 0:
					return BeanPredicateUtil.equal(getSequenceNumber(),value_);
				case 1:
					return BeanPredicateUtil.notEqual(getSequenceNumber(),value_);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer)value_);
				case 5:
					return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer)value_);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer)value_);
				case 7:
					return BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer)value_);
				case 8:
					return BeanPredicateUtil.in(getSequenceNumber(),(Collection)value_);
				case 9:
					return BeanPredicateUtil.notIn(getSequenceNumber(),(Collection)value_);
			}
		}
		else if("STATUS".equals(columnName_)){
			// Boolean column: only the equality and membership codes apply, so any ordering or
			// substring code yields false.
			switch(comparator_){
				case 0:
					return BeanPredicateUtil.equal(getStatus(),value_);
				case 1:
					return BeanPredicateUtil.notEqual(getStatus(),value_);
				case 8:
					return BeanPredicateUtil.in(getStatus(),(Collection)value_);
				case 9:
					return BeanPredicateUtil.notIn(getStatus(),(Collection)value_);
			}
		}
		else if("LINK_NAME".equals(columnName_)){
			// Same eight base codes and four substring codes as DISPLAY_NAME.
			switch(comparator_){
				case 0:
					return BeanPredicateUtil.equal(getLinkName(),value_);
				case 1:
					return BeanPredicateUtil.notEqual(getLinkName(),value_);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLinkName(),(String)value_);
				case 5:
					return BeanPredicateUtil.greaterThan(getLinkName(),(String)value_);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLinkName(),(String)value_);
				case 7:
					return BeanPredicateUtil.lessThan(getLinkName(),(String)value_);
				case 8:
					return BeanPredicateUtil.in(getLinkName(),(Collection)value_);
				case 9:
					return BeanPredicateUtil.notIn(getLinkName(),(Collection)value_);
				case 10:
					return BeanPredicateUtil.startsWith(getLinkName(),(String)value_);
				case 11:
					return BeanPredicateUtil.endsWith(getLinkName(),(String)value_);
				case 12:
					return BeanPredicateUtil.contains(getLinkName(),(String)value_);
				case 13:
					return BeanPredicateUtil.notContains(getLinkName(),(String)value_);
			}
		}
		else if("CREATED_DATETIME".equals(columnName_)){
			// Datetime values are Long numbers, so ordering here compares the numbers directly.
			switch(comparator_){
				case 0:
					return BeanPredicateUtil.equal(getCreatedDatetime(),value_);
				case 1:
					return BeanPredicateUtil.notEqual(getCreatedDatetime(),value_);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(),(Long)value_);
				case 5:
					return BeanPredicateUtil.greaterThan(getCreatedDatetime(),(Long)value_);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(),(Long)value_);
				case 7:
					return BeanPredicateUtil.lessThan(getCreatedDatetime(),(Long)value_);
				case 8:
					return BeanPredicateUtil.in(getCreatedDatetime(),(Collection)value_);
				case 9:
					return BeanPredicateUtil.notIn(getCreatedDatetime(),(Collection)value_);
			}
		}
		else if("MODIFIED_DATETIME".equals(columnName_)){
			switch(comparator_){
				case 0:
					return BeanPredicateUtil.equal(getModifiedDatetime(),value_);
				case 1:
					return BeanPredicateUtil.notEqual(getModifiedDatetime(),value_);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(),(Long)value_);
				case 5:
					return BeanPredicateUtil.greaterThan(getModifiedDatetime(),(Long)value_);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(),(Long)value_);
				case 7:
					return BeanPredicateUtil.lessThan(getModifiedDatetime(),(Long)value_);
				case 8:
					return BeanPredicateUtil.in(getModifiedDatetime(),(Collection)value_);
				case 9:
					return BeanPredicateUtil.notIn(getModifiedDatetime(),(Collection)value_);
			}
		}
		else if("CREATED_BY".equals(columnName_)){
			// CREATED_BY holds a user id as Long; the branch compares that number, not
			// createdByBean.
			switch(comparator_){
				case 0:
					return BeanPredicateUtil.equal(getCreatedBy(),value_);
				case 1:
					return BeanPredicateUtil.notEqual(getCreatedBy(),value_);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(),(Long)value_);
				case 5:
					return BeanPredicateUtil.greaterThan(getCreatedBy(),(Long)value_);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(),(Long)value_);
				case 7:
					return BeanPredicateUtil.lessThan(getCreatedBy(),(Long)value_);
				case 8:
					return BeanPredicateUtil.in(getCreatedBy(),(Collection)value_);
				case 9:
					return BeanPredicateUtil.notIn(getCreatedBy(),(Collection)value_);
			}
		}
		else if("MODIFIED_BY".equals(columnName_)){
			switch(comparator_){
				case 0:
					return BeanPredicateUtil.equal(getModifiedBy(),value_);
				case 1:
					return BeanPredicateUtil.notEqual(getModifiedBy(),value_);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(),(Long)value_);
				case 5:
					return BeanPredicateUtil.greaterThan(getModifiedBy(),(Long)value_);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(),(Long)value_);
				case 7:
					return BeanPredicateUtil.lessThan(getModifiedBy(),(Long)value_);
				case 8:
					return BeanPredicateUtil.in(getModifiedBy(),(Collection)value_);
				case 9:
					return BeanPredicateUtil.notIn(getModifiedBy(),(Collection)value_);
			}
		}
		else if("STRIP_NAME".equals(columnName_)){
			// Last branch; codes outside 0, 1 and 4 to 13 leave it and return false below.
			switch(comparator_){
				case 0:
					return BeanPredicateUtil.equal(getStripName(),value_);
				case 1:
					return BeanPredicateUtil.notEqual(getStripName(),value_);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getStripName(),(String)value_);
				case 5:
					return BeanPredicateUtil.greaterThan(getStripName(),(String)value_);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getStripName(),(String)value_);
				case 7:
					return BeanPredicateUtil.lessThan(getStripName(),(String)value_);
				case 8:
					return BeanPredicateUtil.in(getStripName(),(Collection)value_);
				case 9:
					return BeanPredicateUtil.notIn(getStripName(),(Collection)value_);
				case 10:
					return BeanPredicateUtil.startsWith(getStripName(),(String)value_);
				case 11:
					return BeanPredicateUtil.endsWith(getStripName(),(String)value_);
				case 12:
					return BeanPredicateUtil.contains(getStripName(),(String)value_);
				case 13:
					return BeanPredicateUtil.notContains(getStripName(),(String)value_);
			}
		}
		// Reached for an unknown column or an unmatched comparator code.
		return false;
	}

	/**
	 * Two beans are equal when both ids are null, or both are non-null and equal; no other column
	 * is compared. Example: ids 5 and 5 give true even if display names differ, ids 5 and null
	 * give false, and two beans with null ids give true.
	 */
	@Override
	public boolean equals(Object object){
		if(object==null){
			return false;
		}
		if(this==object){
			return true;
		}
		if(!(object instanceof Blueprint)){
			return false;
		}
		Blueprint passedBlueprint=(Blueprint)object;
	    boolean isPassedBlueprintIdNull=passedBlueprint.getBlueprintId()==null;
	    boolean isThisBlueprintIdNull=this.blueprintId==null;
	    if(!isPassedBlueprintIdNull && !isThisBlueprintIdNull){
	        if(!passedBlueprint.getBlueprintId().equals(this.blueprintId)) {
	            return false;
	        }
	    }
	    else if(isPassedBlueprintIdNull!=isThisBlueprintIdNull){
	        return false;
	    }
		return true;
	}

	/**
	 * Derived once from blueprintId. With id 5, Long.hashCode(5) is 5, and -1 + 5 stores 4, which
	 * later calls return unchanged because the cache no longer holds -1. With a null id it returns
	 * -1 and tries again on the next call.
	 */
	@Override
	public int hashCode(){
        
		if(hashCode==-1 && blueprintId!=null) {
			hashCode+=blueprintId.hashCode();
		}
		return hashCode;
	}

    /**
     * Join from Form to Blueprint on FORM_ID in both tables; jointype_ is passed to Join
     * unchanged.
     */
    public static Join getFormIdJoin(int jointype_){
        String[] baseTableColumns={"FORM_ID"};
        String[] foreignTableColumns={"FORM_ID"};
        return new Join("Form","Blueprint",baseTableColumns,foreignTableColumns,jointype_);
    }
    /**
     * Same columns with the table roles swapped, Blueprint first.
     */
    public static Join getReversedFormIdJoin(int jointype_){
        String[] baseTableColumns={"FORM_ID"};
        String[] foreignTableColumns={"FORM_ID"};
        return new Join("Blueprint","Form",baseTableColumns,foreignTableColumns,jointype_);
    }

    /**
     * Alias form of getFormIdJoin: a null or empty alias leaves that table unaliased, so either
     * alias may be omitted independently of the other.
     */
    public static Join getFormIdJoin(int jointype_, String baseTableAlias_, String refTableAlias_) {
        String[] baseTableColumns={"FORM_ID"};
        String[] foreignTableColumns={"FORM_ID"};
        Table baseTable;
        if (baseTableAlias_ != null && !baseTableAlias_.isEmpty()) {
            baseTable = new Table("Form", baseTableAlias_);
        } else {
            baseTable = new Table("Form");
        }
        Table foreignTable;
        if (refTableAlias_ != null && !refTableAlias_.isEmpty()) {
            foreignTable = new Table("Blueprint", refTableAlias_);
        } else {
            foreignTable = new Table("Blueprint");
        }
        return new Join(baseTable, foreignTable, baseTableColumns, foreignTableColumns, jointype_);
    }

    /**
     * Reversed alias form; baseTableAlias_ applies to Blueprint and refTableAlias_ applies to
     * Form.
     */
    public static Join getReversedFormIdJoin(int joinType_, String baseTableAlias_, String refTableAlias_) {
        String[] baseTableColumns={"FORM_ID"};
        String[] foreignTableColumns={"FORM_ID"};
        Table baseTable;
        if (baseTableAlias_ != null && !baseTableAlias_.isEmpty()) {
            baseTable = new Table("Blueprint", baseTableAlias_);
        } else {
            baseTable = new Table("Blueprint");
        }
        Table foreignTable;
        if (refTableAlias_ != null && !refTableAlias_.isEmpty()) {
            foreignTable = new Table("Form", refTableAlias_);
        } else {
            foreignTable = new Table("Form");
        }
        return new Join(baseTable, foreignTable, baseTableColumns, foreignTableColumns, joinType_);
    }

    /**
     * Join from MyUsers to Blueprint pairing USER_ID with CREATED_BY. The column arrays are
     * positional, so the first base column pairs with the first foreign column.
     */
    public static Join getCreatedByJoin(int jointype_){
        String[] baseTableColumns={"USER_ID"};
        String[] foreignTableColumns={"CREATED_BY"};
        return new Join("MyUsers","Blueprint",baseTableColumns,foreignTableColumns,jointype_);
    }
    /**
     * Reversed: CREATED_BY becomes the base column and USER_ID the foreign one.
     */
    public static Join getReversedCreatedByJoin(int jointype_){
        String[] baseTableColumns={"CREATED_BY"};
        String[] foreignTableColumns={"USER_ID"};
        return new Join("Blueprint","MyUsers",baseTableColumns,foreignTableColumns,jointype_);
    }

    /**
     * Aliased; baseTableAlias_ names MyUsers and refTableAlias_ names Blueprint, each left
     * unaliased when null or empty.
     */
    public static Join getCreatedByJoin(int joinType_, String baseTableAlias_, String refTableAlias_) {
        String[] baseTableColumns={"USER_ID"};
        String[] foreignTableColumns={"CREATED_BY"};
        Table baseTable;
        if (baseTableAlias_ != null && !baseTableAlias_.isEmpty()) {
            baseTable = new Table("MyUsers", baseTableAlias_);
        } else {
            baseTable = new Table("MyUsers");
        }
        Table foreignTable;
        if (refTableAlias_ != null && !refTableAlias_.isEmpty()) {
            foreignTable = new Table("Blueprint", refTableAlias_);
        } else {
            foreignTable = new Table("Blueprint");
        }
        return new Join(baseTable, foreignTable, baseTableColumns, foreignTableColumns, joinType_);
    }

    /**
     * Aliased reverse; baseTableAlias_ names Blueprint and refTableAlias_ names MyUsers.
     */
    public static Join getReversedCreatedByJoin(int joinType_, String baseTableAlias_, String refTableAlias_) {
        String[] baseTableColumns={"CREATED_BY"};
        String[] foreignTableColumns={"USER_ID"};
        Table baseTable;
        if (baseTableAlias_ != null && !baseTableAlias_.isEmpty()) {
            baseTable = new Table("Blueprint", baseTableAlias_);
        } else {
            baseTable = new Table("Blueprint");
        }
        Table foreignTable;
        if (refTableAlias_ != null && !refTableAlias_.isEmpty()) {
            foreignTable = new Table("MyUsers", refTableAlias_);
        } else {
            foreignTable = new Table("MyUsers");
        }
        return new Join(baseTable, foreignTable, baseTableColumns, foreignTableColumns, joinType_);
    }

    /**
     * Same shape as getCreatedByJoin but on MODIFIED_BY; the aliased forms let the two MyUsers
     * references in one query carry different names.
     */
    public static Join getModifiedByJoin(int jointype_){
        String[] baseTableColumns={"USER_ID"};
        String[] foreignTableColumns={"MODIFIED_BY"};
        return new Join("MyUsers","Blueprint",baseTableColumns,foreignTableColumns,jointype_);
    }
    /**
     * Reversed: MODIFIED_BY is the base column and USER_ID the foreign one.
     */
    public static Join getReversedModifiedByJoin(int jointype_){
        String[] baseTableColumns={"MODIFIED_BY"};
        String[] foreignTableColumns={"USER_ID"};
        return new Join("Blueprint","MyUsers",baseTableColumns,foreignTableColumns,jointype_);
    }

    /**
     * Aliased; baseTableAlias_ names MyUsers and refTableAlias_ names Blueprint.
     */
    public static Join getModifiedByJoin(int joinType_, String baseTableAlias_, String refTableAlias_) {
        String[] baseTableColumns={"USER_ID"};
        String[] foreignTableColumns={"MODIFIED_BY"};
        Table baseTable;
        if (baseTableAlias_ != null && !baseTableAlias_.isEmpty()) {
            baseTable = new Table("MyUsers", baseTableAlias_);
        } else {
            baseTable = new Table("MyUsers");
        }
        Table foreignTable;
        if (refTableAlias_ != null && !refTableAlias_.isEmpty()) {
            foreignTable = new Table("Blueprint", refTableAlias_);
        } else {
            foreignTable = new Table("Blueprint");
        }
        return new Join(baseTable, foreignTable, baseTableColumns, foreignTableColumns, joinType_);
    }

    /**
     * Aliased reverse; baseTableAlias_ names Blueprint and refTableAlias_ names MyUsers.
     */
    public static Join getReversedModifiedByJoin(int joinType_, String baseTableAlias_, String refTableAlias_) {
        String[] baseTableColumns={"MODIFIED_BY"};
        String[] foreignTableColumns={"USER_ID"};
        Table baseTable;
        if (baseTableAlias_ != null && !baseTableAlias_.isEmpty()) {
            baseTable = new Table("Blueprint", baseTableAlias_);
        } else {
            baseTable = new Table("Blueprint");
        }
        Table foreignTable;
        if (refTableAlias_ != null && !refTableAlias_.isEmpty()) {
            foreignTable = new Table("MyUsers", refTableAlias_);
        } else {
            foreignTable = new Table("MyUsers");
        }
        return new Join(baseTable, foreignTable, baseTableColumns, foreignTableColumns, joinType_);
    }

	/**
	 * Renders the table name and then every column as NAME=value in field order, with null values
	 * printed as null. Example:
	 * Blueprint={BLUEPRINT_ID=5,DISPLAY_NAME=null,FORM_ID=7,...,STRIP_NAME=null}.
	 */
	public String toString(){
	    String equal="=";
		String comma=",";
	    StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{").append("BLUEPRINT_ID").append(equal).append(getBlueprintId()).append(comma).append("DISPLAY_NAME").append(equal).append(getDisplayName()).append(comma).append("FORM_ID").append(equal).append(getFormId()).append(comma).append("SEQUENCE_NUMBER").append(equal).append(getSequenceNumber()).append(comma).append("STATUS").append(equal).append(getStatus()).append(comma).append("LINK_NAME").append(equal).append(getLinkName()).append(comma).append("CREATED_DATETIME").append(equal).append(getCreatedDatetime()).append(comma).append("MODIFIED_DATETIME").append(equal).append(getModifiedDatetime()).append(comma).append("CREATED_BY").append(equal).append(getCreatedBy()).append(comma).append("MODIFIED_BY").append(equal).append(getModifiedBy()).append(comma).append("STRIP_NAME").append(equal).append(getStripName()).append("}");
		return sb.toString();
	}

	/**
	 * Writes the eleven columns in field order, each preceded by a marker byte: 'p' when the value
	 * is null, with nothing after it, or 's' followed by the value. Example: a bean with only
	 * blueprintId set writes 's', the eight id bytes, then ten 'p' bytes. parentDataSet, the
	 * relation beans and the cached hash are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out)throws IOException{
		if(blueprintId==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(blueprintId);
		}
		if(displayName==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			// writeUTF uses modified UTF-8 with a two-byte length, so a string over 65535 encoded
			// bytes throws UTFDataFormatException.
			out.writeUTF(displayName);
		}
		if(formId==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(formId);
		}
		if(sequenceNumber==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			// Four bytes for the Integer; readExternal must read it with readInt, not readLong.
			out.writeInt(sequenceNumber);
		}
		if(status==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			// One byte for the Boolean.
			out.writeBoolean(status);
		}
		if(linkName==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeUTF(linkName);
		}
		if(createdDatetime==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(createdDatetime);
		}
		if(modifiedDatetime==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(modifiedDatetime);
		}
		if(createdBy==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(createdBy);
		}
		if(modifiedBy==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(modifiedBy);
		}
		if(stripName==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeUTF(stripName);
		}
	}

	/**
	 * Reads back in exactly the order writeExternal wrote, so any change to one must be mirrored
	 * in the other. A marker of 'p' skips the value and leaves the field as it was, which on a
	 * bean built by the no-argument constructor means null. Any other byte is treated as present
	 * and the value is read.
	 */
	@Override
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{
		byte blueprintIdexists=in.readByte();
		if(blueprintIdexists!='p'){
			blueprintId=in.readLong();
		}
		byte displayNameexists=in.readByte();
		if(displayNameexists!='p'){
			displayName=in.readUTF();
		}
		byte formIdexists=in.readByte();
		if(formIdexists!='p'){
			formId=in.readLong();
		}
		byte sequenceNumberexists=in.readByte();
		if(sequenceNumberexists!='p'){
			sequenceNumber=in.readInt();
		}
		byte statusexists=in.readByte();
		if(statusexists!='p'){
			status=in.readBoolean();
		}
		byte linkNameexists=in.readByte();
		if(linkNameexists!='p'){
			linkName=in.readUTF();
		}
		byte createdDatetimeexists=in.readByte();
		if(createdDatetimeexists!='p'){
			createdDatetime=in.readLong();
		}
		byte modifiedDatetimeexists=in.readByte();
		if(modifiedDatetimeexists!='p'){
			modifiedDatetime=in.readLong();
		}
		byte createdByexists=in.readByte();
		if(createdByexists!='p'){
			createdBy=in.readLong();
		}
		byte modifiedByexists=in.readByte();
		if(modifiedByexists!='p'){
			modifiedBy=in.readLong();
		}
		byte stripNameexists=in.readByte();
		if(stripNameexists!='p'){
			stripName=in.readUTF();
		}
	}

    /**
     * Predicate factories carry the table name, column name, operand and the same comparator code
     * that evaluate switches on; this one uses 0 for equality.
     */
    public static BeanPredicate blueprintIdEqual(Long blueprintId_){
	   return new BeanPredicate("Blueprint","BLUEPRINT_ID",blueprintId_,0);
	}

    public static BeanPredicate blueprintIdGreaterThanOrEqual(Long blueprintId_){
	   return new BeanPredicate("Blueprint","BLUEPRINT_ID",blueprintId_,4);
	}

    public static BeanPredicate blueprintIdGreaterThan(Long blueprintId_){
	   return new BeanPredicate("Blueprint","BLUEPRINT_ID",blueprintId_,5);
	}

    /**
     * List operand for codes 8 and 9, which evaluate casts to Collection.
     */
    public static BeanPredicate blueprintIdIn(List<Long> blueprintId_){
	   return new BeanPredicate("Blueprint","BLUEPRINT_ID",blueprintId_,8);
	}

    public static BeanPredicate blueprintIdLessThanOrEqual(Long blueprintId_){
	   return new BeanPredicate("Blueprint","BLUEPRINT_ID",blueprintId_,6);
	}

    public static BeanPredicate blueprintIdLessThan(Long blueprintId_){
	   return new BeanPredicate("Blueprint","BLUEPRINT_ID",blueprintId_,7);
	}

    public static BeanPredicate blueprintIdNotEqual(Long blueprintId_){
	   return new BeanPredicate("Blueprint","BLUEPRINT_ID",blueprintId_,1);
	}


    public static BeanPredicate blueprintIdNotIn(List<Long> blueprintId_){
	   return new BeanPredicate("Blueprint","BLUEPRINT_ID",blueprintId_,9);
	}

    /**
     * Substring factories use codes 10 to 13, which evaluate supports only for DISPLAY_NAME,
     * LINK_NAME and STRIP_NAME.
     */
    public static BeanPredicate displayNameContains(String displayName_){
	   return new BeanPredicate("Blueprint","DISPLAY_NAME",displayName_,12);
	}

    public static BeanPredicate displayNameEndsWith(String displayName_){
	   return new BeanPredicate("Blueprint","DISPLAY_NAME",displayName_,11);
	}

    public static BeanPredicate displayNameNotContains(String displayName_){
	   return new BeanPredicate("Blueprint","DISPLAY_NAME",displayName_,13);
	}

    public static BeanPredicate displayNameStartsWith(String displayName_){
	   return new BeanPredicate("Blueprint","DISPLAY_NAME",displayName_,10);
	}

    public static BeanPredicate displayNameEqual(String displayName_){
	   return new BeanPredicate("Blueprint","DISPLAY_NAME",displayName_,0);
	}

    public static BeanPredicate displayNameIn(List<String> displayName_){
	   return new BeanPredicate("Blueprint","DISPLAY_NAME",displayName_,8);
	}

    public static BeanPredicate displayNameNotEqual(String displayName_){
	   return new BeanPredicate("Blueprint","DISPLAY_NAME",displayName_,1);
	}


    public static BeanPredicate displayNameNotIn(List<String> displayName_){
	   return new BeanPredicate("Blueprint","DISPLAY_NAME",displayName_,9);
	}

    /**
     * Filters on Blueprint's own FORM_ID column, unlike Form.formIdEqual, which updateRelations
     * uses on the Form side.
     */
    public static BeanPredicate formIdEqual(Long formId_){
	   return new BeanPredicate("Blueprint","FORM_ID",formId_,0);
	}

    public static BeanPredicate formIdGreaterThanOrEqual(Long formId_){
	   return new BeanPredicate("Blueprint","FORM_ID",formId_,4);
	}

    public static BeanPredicate formIdGreaterThan(Long formId_){
	   return new BeanPredicate("Blueprint","FORM_ID",formId_,5);
	}

    public static BeanPredicate formIdIn(List<Long> formId_){
	   return new BeanPredicate("Blueprint","FORM_ID",formId_,8);
	}

    public static BeanPredicate formIdLessThanOrEqual(Long formId_){
	   return new BeanPredicate("Blueprint","FORM_ID",formId_,6);
	}

    public static BeanPredicate formIdLessThan(Long formId_){
	   return new BeanPredicate("Blueprint","FORM_ID",formId_,7);
	}

    public static BeanPredicate formIdNotEqual(Long formId_){
	   return new BeanPredicate("Blueprint","FORM_ID",formId_,1);
	}


    public static BeanPredicate formIdNotIn(List<Long> formId_){
	   return new BeanPredicate("Blueprint","FORM_ID",formId_,9);
	}

    /**
     * Integer operand, matching the Integer cast in the SEQUENCE_NUMBER branch of evaluate.
     */
    public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber_){
	   return new BeanPredicate("Blueprint","SEQUENCE_NUMBER",sequenceNumber_,0);
	}

    public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber_){
	   return new BeanPredicate("Blueprint","SEQUENCE_NUMBER",sequenceNumber_,4);
	}

    public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber_){
	   return new BeanPredicate("Blueprint","SEQUENCE_NUMBER",sequenceNumber_,5);
	}

    public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber_){
	   return new BeanPredicate("Blueprint","SEQUENCE_NUMBER",sequenceNumber_,8);
	}

    public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber_){
	   return new BeanPredicate("Blueprint","SEQUENCE_NUMBER",sequenceNumber_,6);
	}

    public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber_){
	   return new BeanPredicate("Blueprint","SEQUENCE_NUMBER",sequenceNumber_,7);
	}

    public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber_){
	   return new BeanPredicate("Blueprint","SEQUENCE_NUMBER",sequenceNumber_,1);
	}


    public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber_){
	   return new BeanPredicate("Blueprint","SEQUENCE_NUMBER",sequenceNumber_,9);
	}

    /**
     * STATUS has only the four codes 0, 1, 8 and 9, matching those its evaluate branch handles.
     */
    public static BeanPredicate statusEqual(Boolean status_){
	   return new BeanPredicate("Blueprint","STATUS",status_,0);
	}

    public static BeanPredicate statusIn(List<Boolean> status_){
	   return new BeanPredicate("Blueprint","STATUS",status_,8);
	}

    public static BeanPredicate statusNotEqual(Boolean status_){
	   return new BeanPredicate("Blueprint","STATUS",status_,1);
	}


    public static BeanPredicate statusNotIn(List<Boolean> status_){
	   return new BeanPredicate("Blueprint","STATUS",status_,9);
	}

    /**
     * Same substring codes as the DISPLAY_NAME factories, here on LINK_NAME.
     */
    public static BeanPredicate linkNameContains(String linkName_){
	   return new BeanPredicate("Blueprint","LINK_NAME",linkName_,12);
	}

    public static BeanPredicate linkNameEndsWith(String linkName_){
	   return new BeanPredicate("Blueprint","LINK_NAME",linkName_,11);
	}

    public static BeanPredicate linkNameNotContains(String linkName_){
	   return new BeanPredicate("Blueprint","LINK_NAME",linkName_,13);
	}

    public static BeanPredicate linkNameStartsWith(String linkName_){
	   return new BeanPredicate("Blueprint","LINK_NAME",linkName_,10);
	}

    public static BeanPredicate linkNameEqual(String linkName_){
	   return new BeanPredicate("Blueprint","LINK_NAME",linkName_,0);
	}

    public static BeanPredicate linkNameIn(List<String> linkName_){
	   return new BeanPredicate("Blueprint","LINK_NAME",linkName_,8);
	}

    public static BeanPredicate linkNameNotEqual(String linkName_){
	   return new BeanPredicate("Blueprint","LINK_NAME",linkName_,1);
	}


    public static BeanPredicate linkNameNotIn(List<String> linkName_){
	   return new BeanPredicate("Blueprint","LINK_NAME",linkName_,9);
	}

    /**
     * Datetime columns hold Long values, so these ordering predicates compare plain numbers.
     */
    public static BeanPredicate createdDatetimeEqual(Long createdDatetime_){
	   return new BeanPredicate("Blueprint","CREATED_DATETIME",createdDatetime_,0);
	}

    public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime_){
	   return new BeanPredicate("Blueprint","CREATED_DATETIME",createdDatetime_,4);
	}

    public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime_){
	   return new BeanPredicate("Blueprint","CREATED_DATETIME",createdDatetime_,5);
	}

    public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime_){
	   return new BeanPredicate("Blueprint","CREATED_DATETIME",createdDatetime_,8);
	}

    public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime_){
	   return new BeanPredicate("Blueprint","CREATED_DATETIME",createdDatetime_,6);
	}

    public static BeanPredicate createdDatetimeLessThan(Long createdDatetime_){
	   return new BeanPredicate("Blueprint","CREATED_DATETIME",createdDatetime_,7);
	}

    public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime_){
	   return new BeanPredicate("Blueprint","CREATED_DATETIME",createdDatetime_,1);
	}


    public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime_){
	   return new BeanPredicate("Blueprint","CREATED_DATETIME",createdDatetime_,9);
	}

    public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime_){
	   return new BeanPredicate("Blueprint","MODIFIED_DATETIME",modifiedDatetime_,0);
	}

    public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime_){
	   return new BeanPredicate("Blueprint","MODIFIED_DATETIME",modifiedDatetime_,4);
	}

    public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime_){
	   return new BeanPredicate("Blueprint","MODIFIED_DATETIME",modifiedDatetime_,5);
	}

    public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime_){
	   return new BeanPredicate("Blueprint","MODIFIED_DATETIME",modifiedDatetime_,8);
	}

    public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime_){
	   return new BeanPredicate("Blueprint","MODIFIED_DATETIME",modifiedDatetime_,6);
	}

    public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime_){
	   return new BeanPredicate("Blueprint","MODIFIED_DATETIME",modifiedDatetime_,7);
	}

    public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime_){
	   return new BeanPredicate("Blueprint","MODIFIED_DATETIME",modifiedDatetime_,1);
	}


    public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime_){
	   return new BeanPredicate("Blueprint","MODIFIED_DATETIME",modifiedDatetime_,9);
	}

    /**
     * Compares the stored user id number in Blueprint's CREATED_BY column.
     */
    public static BeanPredicate createdByEqual(Long createdBy_){
	   return new BeanPredicate("Blueprint","CREATED_BY",createdBy_,0);
	}

    public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy_){
	   return new BeanPredicate("Blueprint","CREATED_BY",createdBy_,4);
	}

    public static BeanPredicate createdByGreaterThan(Long createdBy_){
	   return new BeanPredicate("Blueprint","CREATED_BY",createdBy_,5);
	}

    public static BeanPredicate createdByIn(List<Long> createdBy_){
	   return new BeanPredicate("Blueprint","CREATED_BY",createdBy_,8);
	}

    public static BeanPredicate createdByLessThanOrEqual(Long createdBy_){
	   return new BeanPredicate("Blueprint","CREATED_BY",createdBy_,6);
	}

    public static BeanPredicate createdByLessThan(Long createdBy_){
	   return new BeanPredicate("Blueprint","CREATED_BY",createdBy_,7);
	}

    public static BeanPredicate createdByNotEqual(Long createdBy_){
	   return new BeanPredicate("Blueprint","CREATED_BY",createdBy_,1);
	}


    public static BeanPredicate createdByNotIn(List<Long> createdBy_){
	   return new BeanPredicate("Blueprint","CREATED_BY",createdBy_,9);
	}

    /**
     * Compares the stored user id number in Blueprint's MODIFIED_BY column.
     */
    public static BeanPredicate modifiedByEqual(Long modifiedBy_){
	   return new BeanPredicate("Blueprint","MODIFIED_BY",modifiedBy_,0);
	}

    public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy_){
	   return new BeanPredicate("Blueprint","MODIFIED_BY",modifiedBy_,4);
	}

    public static BeanPredicate modifiedByGreaterThan(Long modifiedBy_){
	   return new BeanPredicate("Blueprint","MODIFIED_BY",modifiedBy_,5);
	}

    public static BeanPredicate modifiedByIn(List<Long> modifiedBy_){
	   return new BeanPredicate("Blueprint","MODIFIED_BY",modifiedBy_,8);
	}

    public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy_){
	   return new BeanPredicate("Blueprint","MODIFIED_BY",modifiedBy_,6);
	}

    public static BeanPredicate modifiedByLessThan(Long modifiedBy_){
	   return new BeanPredicate("Blueprint","MODIFIED_BY",modifiedBy_,7);
	}

    public static BeanPredicate modifiedByNotEqual(Long modifiedBy_){
	   return new BeanPredicate("Blueprint","MODIFIED_BY",modifiedBy_,1);
	}


    public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy_){
	   return new BeanPredicate("Blueprint","MODIFIED_BY",modifiedBy_,9);
	}

    /**
     * STRIP_NAME is the last of the three columns with substring codes 10 to 13.
     */
    public static BeanPredicate stripNameContains(String stripName_){
	   return new BeanPredicate("Blueprint","STRIP_NAME",stripName_,12);
	}

    public static BeanPredicate stripNameEndsWith(String stripName_){
	   return new BeanPredicate("Blueprint","STRIP_NAME",stripName_,11);
	}

    public static BeanPredicate stripNameNotContains(String stripName_){
	   return new BeanPredicate("Blueprint","STRIP_NAME",stripName_,13);
	}

    public static BeanPredicate stripNameStartsWith(String stripName_){
	   return new BeanPredicate("Blueprint","STRIP_NAME",stripName_,10);
	}

    public static BeanPredicate stripNameEqual(String stripName_){
	   return new BeanPredicate("Blueprint","STRIP_NAME",stripName_,0);
	}

    public static BeanPredicate stripNameIn(List<String> stripName_){
	   return new BeanPredicate("Blueprint","STRIP_NAME",stripName_,8);
	}

    public static BeanPredicate stripNameNotEqual(String stripName_){
	   return new BeanPredicate("Blueprint","STRIP_NAME",stripName_,1);
	}


    public static BeanPredicate stripNameNotIn(List<String> stripName_){
	   return new BeanPredicate("Blueprint","STRIP_NAME",stripName_,9);
	}

	/**
	 * Lookup key for a Blueprint in an EntityDataSet, built by getPrimaryKey. It holds the id as a
	 * primitive long and computes its hash once at construction, so two keys with the same id are
	 * equal and hash alike.
	 */
	public static class BlueprintEntityKey implements EntityKey{

		private final int hashCode;
        private final long blueprintId;

        public BlueprintEntityKey(long blueprintId_){
            this.blueprintId=blueprintId_;
            // Long.hashCode folds the high and low 32 bits together by XOR; for id 5 it gives 5.
            hashCode = Long.hashCode(blueprintId_);
		}

	    @Override
		public boolean equals(Object object){
	        if(this==object){
	            return true;
	        }
	        // Requires the exact same class, so a subclass key with the same id is not equal.
	        if(object==null || getClass()!=object.getClass()){
	            return false;
	        }
	        BlueprintEntityKey passedEntityKey=(BlueprintEntityKey)object;
	            if(blueprintId!=passedEntityKey.blueprintId){
	                return false;
	            }
	        return true;
	    }

		@Override
	    public int hashCode() {
	        return hashCode;
	    }

	    /**
	     * Example: id 5 renders as [5].
	     */
	    @Override
	    public String toString(){
            return "[" + blueprintId + "]";
	    }
	}

}
