/*
 * Maps one row of the Relvars table, with columns RELVAR_ID and RELVAR_NAME, to an in-memory
 * entity that can be filled from a persistence Row or an EntityRow, compared, filtered and
 * serialized. Identity rests on relvarId alone: the nested key class, equals, hashCode, the
 * primary-key Row and the Criteria all use it, while relvarName is carried only as data. Filtering
 * works two ways that share one set of integer operator codes. Static factories build
 * BeanPredicate objects naming the table, column, operand and code, and evaluate applies a code
 * directly to this instance's field values. The Externalizable methods write and read the fields
 * in a fixed order, so the two must change together.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

public class Relvars implements Entity, Externalizable {
    
	/**
	 * Java serialization still uses this for its class-compatibility check, even though the field
	 * data goes through writeExternal and readExternal.
	 */
	static final long serialVersionUID = -1742373415L;
	/**
	 * Cache for hashCode, where -1 means not yet computed. Every constructor resets it, and it is
	 * not serialized, so a deserialized object starts at -1 from the no-arg constructor.
	 */
	private int hashCode = -1;
    /**
     * Owning data set. getCopy does not take it from the source, and writeExternal does not write
     * it.
     */
    private EntityDataSet parentDataSet;
    
    /**
     * Public no-arg constructor required by Externalizable; readExternal fills the fields
     * afterwards.
     */
    public Relvars() {
        this.hashCode=-1;
    }
    
    public Relvars(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode=-1;
    }
    
    /**
     * Copy constructor used by getCopy. It takes the id and name from the source but attaches the
     * copy to the given data set and leaves its hash cache uncomputed.
     */
    public Relvars(EntityDataSet parentDataSet, Relvars source) {
        this.parentDataSet = parentDataSet;
        this.hashCode=-1;
        this.relvarId = source.getRelvarId();
        this.relvarName = source.getRelvarName();
    }
    
    /**
     * Value key that wraps only the primary-key id. Equality and the stored hash depend on
     * relvarId alone, so two keys for the same id count as one in hash-based collections.
     */
    public static class RelvarsEntityKey implements EntityKey {

        private final int hashCode;
        private final long relvarId;
        
        public RelvarsEntityKey(long relvarId) {
            this.relvarId = relvarId;
            // Computed once here, since relvarId is final and cannot change afterwards.
            this.hashCode = Long.hashCode(relvarId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object == null || getClass() != object.getClass()) {
                return false;
            }

            RelvarsEntityKey passedEntityKey = (RelvarsEntityKey) object;
            if(relvarId != passedEntityKey.relvarId)
            {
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
            // Renders the id in brackets, so id 42 gives [42].
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            sb.append(relvarId);
            sb.append("]");
            return sb.toString();
        }
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Relvars(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "Relvars";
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
        // relvarId is unboxed into the key's long parameter, so it must be set before this call; a
        // null id throws NullPointerException.
        return new RelvarsEntityKey(relvarId);
    }
    
    @Override
    public Row getRowWithPK() {
        Row row = new Row("Relvars");
        row.set("RELVAR_ID",this.relvarId );
        return row;
    }
    
    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column RELVAR_IDColumn = new Column("Relvars","RELVAR_ID");
        // Operator code 0 is the same code that the equality predicates and evaluate use for an
        // exact match on Relvars.RELVAR_ID.
        pkCriteria=new Criteria(RELVAR_IDColumn, this.relvarId, 0);
        return pkCriteria;
    }
        
    /**
     * The only primary-key column. getPKColumnDetails returns this same array instance, and
     * isPrimaryKey checks names against it.
     */
    private static String[] pkColumns = {"RELVAR_ID"};
    private Long relvarId;
    private String relvarName;

    public static String[] getPKColumnDetails(){
        return pkColumns;
    }
    
    /**
     * True only when every given name is a primary-key column. isPrimaryKey("RELVAR_ID") is true,
     * isPrimaryKey("RELVAR_ID", "RELVAR_NAME") is false at the second name, and a call with no
     * names is true because the loop never runs.
     */
    public static boolean isPrimaryKey(String... keys) {
        for (int i = 0; i < keys.length; i++) {
            if (!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }
        return true;
    }

   /**
    * Generic lookup by database column name. An unknown name returns null, which cannot be told
    * apart from a column whose value is null.
    */
   @Override
    public Object get(String columnName) {
        if ("RELVAR_ID".equals(columnName))
        {
            return getRelvarId();
        }
        else if ("RELVAR_NAME".equals(columnName))
        {
            return getRelvarName();
        }
        return null;
    }

    public void setRelvarId(Long relvarId) {
        this.relvarId = relvarId;
    }

    public Long getRelvarId() {
        return relvarId;
    }

    public void setRelvarName(String relvarName) {
        this.relvarName = relvarName;
    }

    public String getRelvarName() {
        return relvarName;
    }

    /**
     * Wraps the single id-equality predicate in an all-of predicate, so the result matches only
     * beans whose id equals the given value.
     */
    public static Predicate getPKPredicate(Long relvarId){
        return PredicateUtils.allPredicate(new Predicate[]{relvarIdEqual(relvarId)});
    }
        
    

    /**
     * A null row is ignored, and a row from another table is rejected before any field changes.
     * Both fields are then read from the row, and the casts throw ClassCastException if the stored
     * types are not Long and String.
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if (row == null) {
            return;
        }
        if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setRelvarId((Long) row.get("RELVAR_ID"));
        setRelvarName((String) row.get("RELVAR_NAME"));
           
    }

    @Override
    public void update(EntityRow row) throws SQLException {
        if (row != null) {
            if (!row.getTableName().equals(getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            if (row.allColumnValuesPresent()) {
                setRelvarId((Long) row.get(0));
                setRelvarName((String) row.get(1));
            } else {
                if (row.isColumnValuePresent(0)) {
                    setRelvarId((Long) row.get(0));
                }
                if (row.isColumnValuePresent(1)) {
                    setRelvarName((String) row.get(1));
                }
            }
        }
    }
    

    @Override
    public void updateRelations() {
    }

    // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
    // 10 starts with, 11 ends with, 12 contains, 13 not contains.
    @Override
    public boolean evaluate(String columnName, Object value, int operator) {
        if("RELVAR_ID".equals(columnName))
        {
            // RELVAR_ID accepts codes 0, 1 and 4 to 9, while the string codes 10 to 13 fall out of
            // the switch and yield false. For codes 4 to 7 the value must be a Long, and for 8 and
            // 9 a Collection, or the cast throws.
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getRelvarId(), value);
                    case 1:
                    return BeanPredicateUtil.notEqual(getRelvarId(), value);
                    case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getRelvarId(), (Long)value);
                    case 5:
                    return BeanPredicateUtil.greaterThan(getRelvarId(), (Long)value);
                    case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getRelvarId(), (Long)value);
                    case 7:
                    return BeanPredicateUtil.lessThan(getRelvarId(), (Long)value);
                    case 8:
                    return BeanPredicateUtil.in(getRelvarId(), (Collection)value);
                    case 9:
                    return BeanPredicateUtil.notIn(getRelvarId(), (Collection)value);
            }
        }
         else if("RELVAR_NAME".equals(columnName))
        {
            // RELVAR_NAME handles every listed code, and its ordering and text codes cast the
            // value to String.
            switch (operator) {
                case 0:
                    return BeanPredicateUtil.equal(getRelvarName(), value);
                    case 1:
                    return BeanPredicateUtil.notEqual(getRelvarName(), value);
                    case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getRelvarName(), (String)value);
                    case 5:
                    return BeanPredicateUtil.greaterThan(getRelvarName(), (String)value);
                    case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getRelvarName(), (String)value);
                    case 7:
                    return BeanPredicateUtil.lessThan(getRelvarName(), (String)value);
                    case 8:
                    return BeanPredicateUtil.in(getRelvarName(), (Collection)value);
                    case 9:
                    return BeanPredicateUtil.notIn(getRelvarName(), (Collection)value);
                    case 10:
                    return BeanPredicateUtil.startsWith(getRelvarName(), (String)value);
                    case 11:
                    return BeanPredicateUtil.endsWith(getRelvarName(), (String)value);
                    case 12:
                    return BeanPredicateUtil.contains(getRelvarName(), (String)value);
                    case 13:
                    return BeanPredicateUtil.notContains(getRelvarName(), (String)value);
            }
        }
       
        // Reached for an unknown column or for a code the column does not handle, so such a
        // condition never matches.
        return false;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }

        if (this == object) {
            return true;
        }

        if (!(object instanceof Relvars)) {
            return false;
        }
        
        // Only relvarId decides equality, and relvarName is ignored. Two objects with null ids are
        // equal, while a null id and a non-null id are not.
        Relvars passedRelvars = (Relvars) object;
         
        boolean isPassedRelvarIdNull = passedRelvars.getRelvarId() == null;
        boolean isThisRelvarIdNull = this.relvarId == null;

        if (isPassedRelvarIdNull || isThisRelvarIdNull) {
            if (isPassedRelvarIdNull != isThisRelvarIdNull) {
                return false;
            }
        } else {
            if (!passedRelvars.getRelvarId().equals(this.relvarId)) {
                return false;
            }
        }
              
        return true;
    }

    @Override
    public int hashCode() {
        // Computed on first call and then stored. With relvarId 5, Long.hashCode gives 5 and the
        // stored value becomes -1 + 5 = 4. Later calls return the stored value without rereading
        // relvarId. A null id leaves it at -1, which agrees with equals treating all null-id
        // objects as equal.
        if (this.hashCode == -1) {
            if (this.relvarId != null) {
                this.hashCode += this.relvarId.hashCode();
            }
            
        }
        return this.hashCode;
    }

    @Override
    public String toString() {
        String equal = "=";
        String comma = ",";
        // For id 7 and name orders this produces Relvars={RELVAR_ID=7,RELVAR_NAME=orders}; null
        // fields print as null.
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("RELVAR_ID");
        sb.append(equal);
        sb.append(this.getRelvarId());
        sb.append(comma);
        sb.append("RELVAR_NAME");
        sb.append(equal);
        sb.append(this.getRelvarName());
        sb.append("}");
        return sb.toString();
    }

    // Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // The id goes out first, then the name. readExternal reads them in the same order, so
        // adding a field means changing both methods.
        if (this.relvarId == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            out.writeLong(this.relvarId);
        }
        if (this.relvarName == null) {
            out.writeByte('p');
        } else {
            out.writeByte('s');
            // writeUTF uses modified UTF-8 with a two-byte length prefix, so a name longer than
            // 65535 encoded bytes makes it throw UTFDataFormatException.
            out.writeUTF(this.relvarName);
        }
    }
    
     @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Any marker other than 'p' means a value follows. On 'p' the field is not assigned and
        // keeps what it held, which is null on an object made by the no-arg constructor.
        if (in.readByte() != 'p') {
            this.relvarId = in.readLong();
        }
        if (in.readByte() != 'p') {
            this.relvarName = in.readUTF();
        }
    }

    
    /**
     * Each factory below builds a BeanPredicate for table Relvars from one column, an operand and
     * the operator code that evaluate also uses. Predicate filtering and in-memory checks
     * therefore agree on what each code means.
     */
    public static BeanPredicate relvarIdEqual(Long relvarId) {
        BeanPredicate predicate = new BeanPredicate("Relvars", "RELVAR_ID", relvarId, 0);
        return predicate;
    }

    public static BeanPredicate relvarIdGreaterThanOrEqual(Long relvarId) {
        BeanPredicate predicate = new BeanPredicate("Relvars", "RELVAR_ID", relvarId, 4);
        return predicate;
    }

    public static BeanPredicate relvarIdGreaterThan(Long relvarId) {
        BeanPredicate predicate = new BeanPredicate("Relvars", "RELVAR_ID", relvarId, 5);
        return predicate;
    }

    /**
     * The In and NotIn forms take a List operand with codes 8 and 9, and evaluate casts such
     * operands to Collection.
     */
    public static BeanPredicate relvarIdIn(List<Long> relvarId) {
        BeanPredicate predicate = new BeanPredicate("Relvars", "RELVAR_ID", relvarId, 8);
        return predicate;
    }

    public static BeanPredicate relvarIdLessThanOrEqual(Long relvarId) {
        BeanPredicate predicate = new BeanPredicate("Relvars", "RELVAR_ID", relvarId, 6);
        return predicate;
    }

    public static BeanPredicate relvarIdLessThan(Long relvarId) {
        BeanPredicate predicate = new BeanPredicate("Relvars", "RELVAR_ID", relvarId, 7);
        return predicate;
    }

    public static BeanPredicate relvarIdNotEqual(Long relvarId) {
        BeanPredicate predicate = new BeanPredicate("Relvars", "RELVAR_ID", relvarId, 1);
        return predicate;
    }

    public static BeanPredicate relvarIdNotIn(List<Long> relvarId) {
        BeanPredicate predicate = new BeanPredicate("Relvars", "RELVAR_ID", relvarId, 9);
        return predicate;
    }


    /**
     * Factories for codes 10 to 13 exist only for the name. This matches evaluate, which returns
     * false for those codes on RELVAR_ID.
     */
    public static BeanPredicate relvarNameContains(String relvarName) {
        BeanPredicate predicate = new BeanPredicate("Relvars", "RELVAR_NAME", relvarName, 12);
        return predicate;
    }

    public static BeanPredicate relvarNameEndsWith(String relvarName) {
        BeanPredicate predicate = new BeanPredicate("Relvars", "RELVAR_NAME", relvarName, 11);
        return predicate;
    }

    public static BeanPredicate relvarNameNotContains(String relvarName) {
        BeanPredicate predicate = new BeanPredicate("Relvars", "RELVAR_NAME", relvarName, 13);
        return predicate;
    }

    public static BeanPredicate relvarNameStartsWith(String relvarName) {
        BeanPredicate predicate = new BeanPredicate("Relvars", "RELVAR_NAME", relvarName, 10);
        return predicate;
    }


    /**
     * Uses code 0, the same exact-match code that getPKPredicate applies to the id.
     */
    public static BeanPredicate relvarNameEqual(String relvarName) {
        BeanPredicate predicate = new BeanPredicate("Relvars", "RELVAR_NAME", relvarName, 0);
        return predicate;
    }

    public static BeanPredicate relvarNameIn(List<String> relvarName) {
        BeanPredicate predicate = new BeanPredicate("Relvars", "RELVAR_NAME", relvarName, 8);
        return predicate;
    }

    public static BeanPredicate relvarNameNotEqual(String relvarName) {
        BeanPredicate predicate = new BeanPredicate("Relvars", "RELVAR_NAME", relvarName, 1);
        return predicate;
    }

    public static BeanPredicate relvarNameNotIn(List<String> relvarName) {
        BeanPredicate predicate = new BeanPredicate("Relvars", "RELVAR_NAME", relvarName, 9);
        return predicate;
    }

  
}
