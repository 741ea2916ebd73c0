/*
 * Maps one row of the Form_Text_Field table, keyed by FORM_COMPONENT_ID, onto a mutable bean that
 * also holds TEXT_WIDTH and MAX_LENGTH. Values come in through update, either from a persistence
 * Row or from a positional EntityRow. After that, updateRelations resolves the matching
 * Form_Component in the parent data set, so the id must be loaded and the parent data set set
 * first. The static BeanPredicate factories tag each column with a comparator code that evaluate
 * later decodes, which gives in-memory filtering. Equality, hashing and the entity key rest on
 * FORM_COMPONENT_ID alone, and Externalizable serialization writes only the three column values.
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
 * Externalizable rebuilds instances through the public no-argument constructor and then
 * readExternal, so that constructor has to stay.
 */
public class Form_Text_Field implements Entity, Externalizable  {

    /* Static variable */

    static final long serialVersionUID = -829785169L;

    /* Fields */

    private int hashCode = -1;
    /**
     * Owning data set: the two constructors that take it and setParentDataSet assign it, and
     * updateRelations dereferences it whenever formComponentId is non-null.
     */
    private EntityDataSet parentDataSet;
    static private String tableName = "Form_Text_Field";
    static private String[] pkColumns = {"FORM_COMPONENT_ID"};
    

    /* Constructors */

    public Form_Text_Field() {
        // Starts with every column null and no parent data set, which is the state readExternal
        // fills in during deserialization.
        hashCode = -1;
    }

    public Form_Text_Field(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies only the three column values. The linked Form_Component bean is not carried over, so
     * the copy needs updateRelations against its new data set, and its hash cache restarts at -1.
     */
    public Form_Text_Field(EntityDataSet parentDataSet, Form_Text_Field formTextField) {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.formComponentId = formTextField.getFormComponentId();
		this.textWidth = formTextField.getTextWidth();
		this.maxLength = formTextField.getMaxLength();
    }

    /* Entity Key Class */
    
    public static class FormTextFieldEntityKey implements EntityKey {
    
    	private final int hashCode;
    	private final long formComponentId;
    
        public FormTextFieldEntityKey(long formComponentId) {
    		this.formComponentId = formComponentId;
    		// The hash is fixed at construction from the primitive id. For example, new
    		// FormTextFieldEntityKey(42) hashes to 42, the same as Long.hashCode(42L), so equal
    		// ids always give equal hashes.
    		hashCode = Long.hashCode(formComponentId);
    	}
    
    	@Override
        public boolean equals(Object object) {
    		if(this == object) {
    			return true;
    		} else if((object == null) || (getClass() != object.getClass())) {
    			return false;
    		}
           	FormTextFieldEntityKey passedEntityKey = (FormTextFieldEntityKey) object;
    		if(formComponentId != passedEntityKey.formComponentId) {
    			return false;
    		} else {
                return true;
            }
    	}
    
        public int hashCode() {
            return this.hashCode;
    	}
    
    	/**
    	 * Prints the id in brackets; for example, id 42 gives "[42]".
    	 */
    	public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("[").append(formComponentId).append("]");
            return sb.toString();
		}
	}
    
    /* Instance methods */
    
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Form_Text_Field(parentDataSet, this);
    }
    
    public String getTableNameInDataBase() {
		return Form_Text_Field.tableName;
	}
    
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }
    
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }
    
    /**
     * Unboxes formComponentId into the key's primitive long, so calling this while the id is null
     * throws NullPointerException.
     */
    public EntityKey getPrimaryKey() {
    	return new FormTextFieldEntityKey(formComponentId);
	}
    
    public Row getRowWithPK() {
        Row row = new Row(Form_Text_Field.tableName);
        row.set("FORM_COMPONENT_ID", formComponentId);
        return row;
    }
    
    public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
    	Column formComponentIdColumn = new Column(Form_Text_Field.tableName, "FORM_COMPONENT_ID");
        pkCriteria = new Criteria(formComponentIdColumn,formComponentId,0);
        return pkCriteria ;
    }

    private Long formComponentId;

	private Integer textWidth;

	private Integer maxLength;

	/**
	 * Linked parent row. Only updateRelations or the setter fills it, and it is not copied,
	 * serialized, printed or compared by equals.
	 */
	private Form_Component formComponentIdBean;

	public static String[] getPKColumnDetails() {
        return pkColumns;
    }
    
    /**
     * Returns true only when every given name appears in pkColumns. For example,
     * ("FORM_COMPONENT_ID") gives true, ("FORM_COMPONENT_ID","TEXT_WIDTH") gives false, and an
     * empty argument list gives true because the loop never runs.
     */
    public static boolean isPrimaryKey(String... columnDetails) {
		for(int i=0; i<columnDetails.length; i++) {
			if(!ArrayUtils.contains(pkColumns,columnDetails[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a column by its database name and is case-sensitive. An unknown name and a column
	 * holding null both return null, so callers can't tell the two apart.
	 */
	public Object get(String fieldName) {
        if("FORM_COMPONENT_ID".equals(fieldName)) {
			return getFormComponentId();
		}
		if("TEXT_WIDTH".equals(fieldName)) {
			return getTextWidth();
		}
		if("MAX_LENGTH".equals(fieldName)) {
			return getMaxLength();
		}
        return null;
    }

    public void setFormComponentId(Long formComponentId) {
        this.formComponentId = formComponentId;
    }

    public Long getFormComponentId() {
        return formComponentId;
    }

	public void setTextWidth(Integer textWidth) {
        this.textWidth = textWidth;
    }

    public Integer getTextWidth() {
        return textWidth;
    }

	public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
    }

    public Integer getMaxLength() {
        return maxLength;
    }

	public void setFormComponentIdBean(Form_Component formComponentIdBean) {
        this.formComponentIdBean = formComponentIdBean;
    }

    public Form_Component getFormComponentIdBean() {
        return formComponentIdBean;
    }	

    public static Predicate getPKPredicate(Long formComponentId) {
		// Wraps the single equality predicate in a one-element all-of, so it matches exactly the
		// beans whose FORM_COMPONENT_ID equals the argument.
		return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId)});
	}

    public void update(Row row) throws DataAccessException,IllegalArgumentException {
        // A null row is a no-op. A row from another table is rejected before any field changes, so
        // a mismatch leaves the bean untouched.
        if(row == null) {
            return;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // All three setters run even when a value is null, so a full Row overwrites every column.
        // A value of another type than Long or Integer throws ClassCastException partway through,
        // after earlier columns have already been set.
        setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));
		setTextWidth((Integer) row.get("TEXT_WIDTH"));
		setMaxLength((Integer) row.get("MAX_LENGTH"));
    }

	/**
	 * Reads columns by position, and the order 0, 1, 2 must match FORM_COMPONENT_ID, TEXT_WIDTH,
	 * MAX_LENGTH, the same order that get, toString and serialization use.
	 */
	public void update(EntityRow row) throws SQLException {
        if(row == null) {
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
        
        if(row.allColumnValuesPresent()) {
        	setFormComponentId((Long) row.get(0));
			setTextWidth((Integer) row.get(1));
			setMaxLength((Integer) row.get(2));
		} else {
        	// Partial rows overwrite only the columns present. For example, a row carrying only
        	// index 2 with value 50 sets maxLength to 50 and keeps the current id and width.
        	if(row.isColumnValuePresent(0)) {
				setFormComponentId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				setTextWidth((Integer) row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				setMaxLength((Integer) row.get(2));
			}
		}
    }

	/**
	 * Needs formComponentId loaded first; with a null id this does nothing. The lookup goes
	 * through Form_Component's entity key when FORM_COMPONENT_ID is its primary key, and through a
	 * predicate scan of the data set otherwise.
	 */
	public void updateRelations() {
		Form_Component formTextFieldFkEntity = null;
		if(formComponentId != null) {
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
				Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(formComponentId);
				formTextFieldFkEntity = (Form_Component)parentDataSet.getEntity("Form_Component",key);
			} else {
				BeanPredicate formTextFieldFkPredicate = Form_Component.formComponentIdEqual(formComponentId);
				formTextFieldFkEntity = (Form_Component)parentDataSet.getEntity(formTextFieldFkPredicate);
			}
		}
		// When no Form_Component is found, any previously linked bean and relation index entry
		// stay as they were. Only a successful lookup replaces the bean and registers this row
		// under the FORM_COMPONENT_ID relation.
		if(formTextFieldFkEntity != null) {
       		setFormComponentIdBean(formTextFieldFkEntity);
			parentDataSet.updateRelationIndex(formTextFieldFkEntity,this,"FORM_COMPONENT_ID");
		}
    }

    /**
     * Evaluates one column against a value using the same codes the predicate factories below
     * emit: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in.
     */
    public boolean evaluate(String fieldName, Object value, int comparator) {
        if("FORM_COMPONENT_ID".equals(fieldName)) {
			switch(comparator) {
				case 0 : {
					return BeanPredicateUtil.equal(getFormComponentId(),value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getFormComponentId(),value);
				}
				case 4 : {
					// The range and membership cases cast value, so passing, say, an Integer for
					// FORM_COMPONENT_ID or a non-Collection for codes 8 and 9 throws
					// ClassCastException. Equal and not-equal take any Object.
					return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long)value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long)value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long)value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getFormComponentId(),(Long)value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getFormComponentId(),(Collection)value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getFormComponentId(),(Collection)value);
				}
			}
		}
		if("TEXT_WIDTH".equals(fieldName)) {
			switch(comparator) {
				case 0 : {
					return BeanPredicateUtil.equal(getTextWidth(),value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getTextWidth(),value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getTextWidth(),(Integer)value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getTextWidth(),(Integer)value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getTextWidth(),(Integer)value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getTextWidth(),(Integer)value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getTextWidth(),(Collection)value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getTextWidth(),(Collection)value);
				}
			}
		}
		if("MAX_LENGTH".equals(fieldName)) {
			switch(comparator) {
				case 0 : {
					return BeanPredicateUtil.equal(getMaxLength(),value);
				}
				case 1 : {
					return BeanPredicateUtil.notEqual(getMaxLength(),value);
				}
				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getMaxLength(),(Integer)value);
				}
				case 5 : {
					return BeanPredicateUtil.greaterThan(getMaxLength(),(Integer)value);
				}
				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getMaxLength(),(Integer)value);
				}
				case 7 : {
					return BeanPredicateUtil.lessThan(getMaxLength(),(Integer)value);
				}
				case 8 : {
					return BeanPredicateUtil.in(getMaxLength(),(Collection)value);
				}
				case 9 : {
					return BeanPredicateUtil.notIn(getMaxLength(),(Collection)value);
				}
			}
		}
        // This is reached for an unknown field name or for a comparator code none of the switches
        // handle, such as 2 or 3; both yield false rather than an exception.
        return false;
    }

    @Override
    public boolean equals(Object object) {
    	if(object == null) {
    		return false;
    	}
    	if(this == object) {
    		return true;
    	}
    	// Uses instanceof, so a subclass instance with the same id counts as equal, unlike the
    	// exact class check in the entity key.
    	if(!(object instanceof Form_Text_Field)) {
    		return false;
    	}
    	Form_Text_Field passedFormTextField = (Form_Text_Field) object;
        boolean isPassedFormComponentIdNull = passedFormTextField.getFormComponentId() == null;
        boolean isThisFormComponentIdNull = this.formComponentId == null;
        // Equality depends only on the id. Two rows with null ids are equal, a null id never
        // equals a non-null one, and width and max length are ignored.
        if((isPassedFormComponentIdNull) || (isThisFormComponentIdNull)) {
            if(isPassedFormComponentIdNull != isThisFormComponentIdNull) {
                return false;
            }
        } else if(!passedFormTextField.getFormComponentId().equals(this.formComponentId)) {
            return false;
        }
		return true;
    }

    @Override
    public int hashCode() {
        // Computes lazily from the -1 seed. For example, id 10 gives -1 + 10 = 9, which is then
        // cached. With a null id the result stays -1 and is recomputed on each call.
        // setFormComponentId does not reset a cached value.
        if(hashCode == -1) {
            if(formComponentId != null) {
                hashCode = hashCode + formComponentId.hashCode();
            }
        }
        return hashCode;
    }

    public String toString() {
        String equal = "=";
		String comma = ",";
        StringBuilder sb = new StringBuilder();
        // Produces, for example,
        // "Form_Text_Field={FORM_COMPONENT_ID=5,TEXT_WIDTH=null,MAX_LENGTH=20}", with nulls
        // printed literally.
        sb.append(getTableNameInDataBase()).append(equal);
        sb.append("{");
        sb.append("FORM_COMPONENT_ID").append(equal).append(getFormComponentId());
		sb.append(comma);
        sb.append("TEXT_WIDTH").append(equal).append(getTextWidth());
		sb.append(comma);
        sb.append("MAX_LENGTH").append(equal).append(getMaxLength());
		sb.append("}");
        return sb.toString();
    }

    /* Custom serialization */

    public void writeExternal(ObjectOutput out) throws IOException {
        // Each column is written as a marker byte, 'p' for null or 's' followed by the value. For
        // example, id 7, null width and max length 30 gives 's', long 7, 'p', 's', int 30. Only
        // these three fields are written, not the parent data set or the linked bean.
        if(formComponentId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(formComponentId);
        }
        if(textWidth == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeInt(textWidth);
        }
        if(maxLength == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeInt(maxLength);
        }
    }

    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
        // This has to read in the same order writeExternal writes. Any marker other than 'p' is
        // treated as present, and a field whose marker is 'p' keeps the null it got from the
        // no-argument constructor.
        if(in.readByte() != 'p') {
            this.formComponentId = in.readLong();
        }
        if(in.readByte() != 'p') {
            this.textWidth = in.readInt();
        }
        if(in.readByte() != 'p') {
            this.maxLength = in.readInt();
        }
    }

	/* Beanpredicate Methods */ 

	public static BeanPredicate formComponentIdEqual(Long formComponentId) {
		// Each factory pairs the table name, a column and the argument with the comparator code
		// that evaluate switches on, and every factory follows this pattern.
		return new BeanPredicate("Form_Text_Field","FORM_COMPONENT_ID",formComponentId,0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
		return new BeanPredicate("Form_Text_Field","FORM_COMPONENT_ID",formComponentId,4);
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
		return new BeanPredicate("Form_Text_Field","FORM_COMPONENT_ID",formComponentId,5);
	}

	/**
	 * For the In and NotIn variants the list itself becomes the predicate value, which evaluate
	 * later casts to Collection for codes 8 and 9.
	 */
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {
		return new BeanPredicate("Form_Text_Field","FORM_COMPONENT_ID",formComponentId,8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {
		return new BeanPredicate("Form_Text_Field","FORM_COMPONENT_ID",formComponentId,6);
	}
	
	public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
		return new BeanPredicate("Form_Text_Field","FORM_COMPONENT_ID",formComponentId,7);
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
		return new BeanPredicate("Form_Text_Field","FORM_COMPONENT_ID",formComponentId,1);
	}

	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {
		return new BeanPredicate("Form_Text_Field","FORM_COMPONENT_ID",formComponentId,9);
	}

	public static BeanPredicate textWidthEqual(Integer textWidth) {
		return new BeanPredicate("Form_Text_Field","TEXT_WIDTH",textWidth,0);
	}

	public static BeanPredicate textWidthGreaterThanOrEqual(Integer textWidth) {
		return new BeanPredicate("Form_Text_Field","TEXT_WIDTH",textWidth,4);
	}

	public static BeanPredicate textWidthGreaterThan(Integer textWidth) {
		return new BeanPredicate("Form_Text_Field","TEXT_WIDTH",textWidth,5);
	}

	public static BeanPredicate textWidthIn(List<Integer> textWidth) {
		return new BeanPredicate("Form_Text_Field","TEXT_WIDTH",textWidth,8);
	}

	public static BeanPredicate textWidthLessThanOrEqual(Integer textWidth) {
		return new BeanPredicate("Form_Text_Field","TEXT_WIDTH",textWidth,6);
	}
	
	public static BeanPredicate textWidthLessThan(Integer textWidth) {
		return new BeanPredicate("Form_Text_Field","TEXT_WIDTH",textWidth,7);
	}

	public static BeanPredicate textWidthNotEqual(Integer textWidth) {
		return new BeanPredicate("Form_Text_Field","TEXT_WIDTH",textWidth,1);
	}

	public static BeanPredicate textWidthNotIn(List<Integer> textWidth) {
		return new BeanPredicate("Form_Text_Field","TEXT_WIDTH",textWidth,9);
	}

	public static BeanPredicate maxLengthEqual(Integer maxLength) {
		return new BeanPredicate("Form_Text_Field","MAX_LENGTH",maxLength,0);
	}

	public static BeanPredicate maxLengthGreaterThanOrEqual(Integer maxLength) {
		return new BeanPredicate("Form_Text_Field","MAX_LENGTH",maxLength,4);
	}

	public static BeanPredicate maxLengthGreaterThan(Integer maxLength) {
		return new BeanPredicate("Form_Text_Field","MAX_LENGTH",maxLength,5);
	}

	public static BeanPredicate maxLengthIn(List<Integer> maxLength) {
		return new BeanPredicate("Form_Text_Field","MAX_LENGTH",maxLength,8);
	}

	public static BeanPredicate maxLengthLessThanOrEqual(Integer maxLength) {
		return new BeanPredicate("Form_Text_Field","MAX_LENGTH",maxLength,6);
	}
	
	public static BeanPredicate maxLengthLessThan(Integer maxLength) {
		return new BeanPredicate("Form_Text_Field","MAX_LENGTH",maxLength,7);
	}

	public static BeanPredicate maxLengthNotEqual(Integer maxLength) {
		return new BeanPredicate("Form_Text_Field","MAX_LENGTH",maxLength,1);
	}

	public static BeanPredicate maxLengthNotIn(List<Integer> maxLength) {
		return new BeanPredicate("Form_Text_Field","MAX_LENGTH",maxLength,9);
	}


	/**
	 * Form_Component is the base table and Form_Text_Field the referencing table, matched
	 * FORM_COMPONENT_ID to FORM_COMPONENT_ID. The caller picks the join type.
	 */
	public static Join getFormComponentIdJoin(int joinType) {
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		return new Join("Form_Component","Form_Text_Field",baseColumns,refColumns,joinType);
	}

	/**
	 * Same column pairing as above with the two tables swapped, so Form_Text_Field becomes the
	 * base side.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType) {
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		return new Join("Form_Text_Field","Form_Component",baseColumns,refColumns,joinType);
    }

	public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"FORM_COMPONENT_ID"};
		Table baseTable = null;
		// A null or empty alias falls back to the plain table name, so passing "" behaves the same
		// as passing null.
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Form_Component", baseTableAlias);
		} else {
			baseTable = new Table("Form_Component");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Form_Text_Field", refTableAlias);
		} else {
			refTable = new Table("Form_Text_Field");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		Table baseTable = null;
		// Here refTableAlias goes to Form_Component and baseTableAlias to Form_Text_Field. With
		// the swapped Join arguments below, baseTableAlias therefore still names the base side of
		// the returned join, which is Form_Text_Field.
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			baseTable = new Table("Form_Component", refTableAlias);
		} else {
			baseTable = new Table("Form_Component");
		}
		Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			refTable = new Table("Form_Text_Field", baseTableAlias);
		} else {
			refTable = new Table("Form_Text_Field");
		}
		return new Join(refTable,baseTable,baseColumns,refColumns,joinType);
    }

}
