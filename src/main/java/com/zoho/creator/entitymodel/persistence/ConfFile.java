/*
 * Holds one row of the ConfFile table as an object with four columns: a Long FILEID key and three
 * strings. Data from the database comes in through the two update methods. getRowWithPK,
 * getPrimaryKeyCriteria and getPrimaryKey turn the key back into a row, a query criteria or a map
 * key. Identity rests on FILEID alone: equals, hashCode, the nested key class and getPKPredicate
 * compare only that column. The static factories tag BeanPredicate objects with the same integer
 * comparator codes that evaluate dispatches on, and the object is written and read through
 * Externalizable with a one-byte null marker before each field.
 */
package com.zoho.creator.entitymodel.persistence;

import com.adventnet.ds.query.Column;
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

public class ConfFile implements Entity, Externalizable {
    static final long serialVersionUID = -1888224354L;
    /**
     * Cached hash, where -1 means not yet computed; every constructor resets it so a new or copied
     * instance computes its own value.
     */
    private int hashCode = -1;
    /**
     * Data set this entity belongs to; it is only stored and returned here and takes no part in
     * equals or hashCode.
     */
    private EntityDataSet parentDataSet;
    public ConfFile () {
        this.hashCode = -1;
    }
    public ConfFile (EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }
    /**
     * Copies all four column values from other, but binds the copy to the given data set rather
     * than to other's. The String fields are immutable, so sharing them leaves the two instances
     * independent.
     */
    public ConfFile (EntityDataSet parentDataSet, ConfFile other) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
            this.fileid = other.getFileid();
            this.url = other.getUrl();
            this.handlerclass = other.getHandlerclass();
            this.populatorclass = other.getPopulatorclass();
    }

    /**
     * Map key built from FILEID alone, so two entities with the same FILEID give equal keys even
     * if their other columns differ.
     */
    public static class ConfFileEntityKey implements EntityKey {
        private final int hashCode;
        
        private final long fileid;
        public ConfFileEntityKey (long fileid) {
            this.fileid = fileid;
            // The hash is computed once here, because fileid is final and cannot change after
            // construction.
            this.hashCode = Long.hashCode(fileid);
        }
        @Override
        public boolean equals(Object object) {
            if(this == object) {
                return true;
            }
            // getClass is used rather than instanceof, so a key only equals a key of exactly this
            // class and never a subclass instance.
            if(object == null || getClass() != object.getClass()) {
                return false;
            }
            ConfFileEntityKey passedEntityKey = (ConfFileEntityKey) object;
            if (fileid != passedEntityKey.fileid) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.hashCode;
        }

        @Override
        public String toString() {
            // Renders the key as, for example, "[42]" for fileid 42.
            return "[" +fileid+ "]";
        }
    }
    /**
     * Gives a field-for-field copy tied to parentDataSet. Because the hash sentinel is reset, the
     * copy computes its own hash on first use.
     */
    public Entity getCopy(EntityDataSet parentDataSet) {
    	return new ConfFile(parentDataSet, this);
    }
    public String getTableNameInDataBase() {
        return "ConfFile";
    }

    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * FILEID must be set before calling, since the Long field is unboxed into the key's long
     * parameter and a null value throws NullPointerException.
     */
    public EntityKey getPrimaryKey() {
        return new ConfFileEntityKey(this.fileid);
    }

    /**
     * Returns a row holding only the key column, which is enough for the persistence layer to
     * locate this record; the other columns are left unset.
     */
    public Row getRowWithPK() {
        Row row = new Row("ConfFile");
        row.set("FILEID", this.fileid);
        return row;
    }
    /**
     * Builds a single-column criteria that matches FILEID against this entity's current fileid,
     * with comparator code 0.
     */
    public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
        com.adventnet.ds.query.Criteria pkCriteria = null;
        Column FILEIDColumn = new Column("ConfFile", "FILEID");
        pkCriteria = new com.adventnet.ds.query.Criteria(FILEIDColumn, this.fileid, 0);
        return pkCriteria;
    }

    /**
     * One-element list of key column names, used by isPrimaryKey and returned by
     * getPKColumnDetails.
     */
    private static String[] pkColumns = {"FILEID",};
    
    private Long fileid;
    private String url;
    private String handlerclass;
    private String populatorclass;

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * Returns true only if every argument is a key column name. The match is exact and
     * case-sensitive, so "FILEID" passes but "fileid" does not, and a call with no arguments
     * returns true.
     */
    public static boolean isPrimaryKey(String ... args) {
        for(int i = 0; i < args.length; i++) {
            if(!ArrayUtils.contains(pkColumns, args[i])) {
                return false;
            }
        }
        return true;
    }
    /**
     * Looks up a column value by its upper-case database name. Any other name, including
     * lower-case spellings, returns null, which cannot be told apart from a column that is set to
     * null.
     */
    public Object get(String fieldName) {
        if("FILEID".equals(fieldName)) {
            return this.getFileid();
        }
        if("URL".equals(fieldName)) {
            return this.getUrl();
        }
        if("HANDLERCLASS".equals(fieldName)) {
            return this.getHandlerclass();
        }
        if("POPULATORCLASS".equals(fieldName)) {
            return this.getPopulatorclass();
        }
        return null;
    }
    public void setFileid(Long fileid){
        this.fileid = fileid;
    }
    public Long getFileid(){
        return this.fileid;
    }
    public void setUrl(String url){
        this.url = url;
    }
    public String getUrl(){
        return this.url;
    }
    public void setHandlerclass(String handlerclass){
        this.handlerclass = handlerclass;
    }
    public String getHandlerclass(){
        return this.handlerclass;
    }
    public void setPopulatorclass(String populatorclass){
        this.populatorclass = populatorclass;
    }
    public String getPopulatorclass(){
        return this.populatorclass;
    }
    /**
     * Wraps the single FILEID equality predicate in an all-of predicate, so the result is true
     * exactly when that one predicate is true.
     */
    public static Predicate getPKPredicate(Long fileid) {
        return PredicateUtils.allPredicate(new Predicate[]{fileidEqual(fileid)});
    }

    /**
     * Loads all four columns from a database row by column name. A null row is ignored and leaves
     * the entity unchanged, while a row from another table throws before any field is touched.
     * Each value is cast directly, so a FILEID that is not a Long throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if(row == null) {
            return;
        }
        // Compares with the original table name, so the check depends on the row's source table
        // and not on any alias it may carry.
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        this.setFileid((Long) row.get("FILEID"));
        this.setUrl((String) row.get("URL"));
        this.setHandlerclass((String) row.get("HANDLERCLASS"));
        this.setPopulatorclass((String) row.get("POPULATORCLASS"));
        }

    /**
     * Loads columns from an EntityRow by position. Indexes 0 to 3 must follow the order FILEID,
     * URL, HANDLERCLASS, POPULATORCLASS.
     */
    @SuppressWarnings("unchecked")
    public void update(EntityRow row) throws SQLException {
        if(row == null) {
            return;
        }
        if(!row.getTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }

        // When every column is present, all four are copied, even ones whose value is null.
        // Otherwise only the present columns are copied, so a partial row updates just those
        // fields and keeps the rest.
        if(row.allColumnValuesPresent()) {
            this.setFileid((Long) row.get(0));
            this.setUrl((String) row.get(1));
            this.setHandlerclass((String) row.get(2));
            this.setPopulatorclass((String) row.get(3));
        }
        else {
            if(row.isColumnValuePresent(0)) {
                this.setFileid((Long) row.get(0));
            }
            if(row.isColumnValuePresent(1)) {
                this.setUrl((String) row.get(1));
            }
            if(row.isColumnValuePresent(2)) {
                this.setHandlerclass((String) row.get(2));
            }
            if(row.isColumnValuePresent(3)) {
                this.setPopulatorclass((String) row.get(3));
            }
        }
    }

    public void updateRelations() {
        }
    // Comparator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
    // 10 starts with, 11 ends with, 12 contains, 13 not contains
    public boolean evaluate(String fieldName, Object value, int comparator) {
        // Dispatches first on the column name and then on the comparator code. An unknown field,
        // or a code the field's switch has no case for, falls out to the final return false. Each
        // case casts value to the type it needs, so a value of the wrong type throws
        // ClassCastException rather than returning false.
        if("FILEID".equals(fieldName)) {
            // FILEID supports only the equality, ordering and membership codes. Codes 10 to 13
            // match no case here, so a string test on FILEID evaluates to false.
            switch(comparator) {
                case 0:
                return BeanPredicateUtil.equal(this.getFileid(), value);
                case 1:
                return BeanPredicateUtil.notEqual(this.getFileid(), value);
                case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getFileid(), (Long) value);
                case 5:
                return BeanPredicateUtil.greaterThan(this.getFileid(), (Long) value);
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getFileid(), (Long) value);
                case 7:
                return BeanPredicateUtil.lessThan(this.getFileid(), (Long) value);
                case 8:
                // For codes 8 and 9, value must be a Collection, as built by the fileidIn and
                // fileidNotIn factories from a List.
                return BeanPredicateUtil.in(this.getFileid(), (Collection) value);
                case 9:
                return BeanPredicateUtil.notIn(this.getFileid(), (Collection) value);
            }
        }
        else if("URL".equals(fieldName)) {
            // The string columns accept the full set of codes, including 10 to 13. The ordering
            // codes 4 to 7 hand the value, cast to String, to BeanPredicateUtil's comparison for
            // strings.
            switch(comparator) {
                case 0:
                return BeanPredicateUtil.equal(this.getUrl(), value);
                case 1:
                return BeanPredicateUtil.notEqual(this.getUrl(), value);
                case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getUrl(), (String) value);
                case 5:
                return BeanPredicateUtil.greaterThan(this.getUrl(), (String) value);
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getUrl(), (String) value);
                case 7:
                return BeanPredicateUtil.lessThan(this.getUrl(), (String) value);
                case 8:
                return BeanPredicateUtil.in(this.getUrl(), (Collection) value);
                case 9:
                return BeanPredicateUtil.notIn(this.getUrl(), (Collection) value);
                case 10:
                return BeanPredicateUtil.startsWith(this.getUrl(), (String) value);
                case 11:
                return BeanPredicateUtil.endsWith(this.getUrl(), (String) value);
                case 12:
                return BeanPredicateUtil.contains(this.getUrl(), (String) value);
                case 13:
                return BeanPredicateUtil.notContains(this.getUrl(), (String) value);
            }
        }
        else if("HANDLERCLASS".equals(fieldName)) {
            switch(comparator) {
                case 0:
                return BeanPredicateUtil.equal(this.getHandlerclass(), value);
                case 1:
                return BeanPredicateUtil.notEqual(this.getHandlerclass(), value);
                case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getHandlerclass(), (String) value);
                case 5:
                return BeanPredicateUtil.greaterThan(this.getHandlerclass(), (String) value);
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getHandlerclass(), (String) value);
                case 7:
                return BeanPredicateUtil.lessThan(this.getHandlerclass(), (String) value);
                case 8:
                return BeanPredicateUtil.in(this.getHandlerclass(), (Collection) value);
                case 9:
                return BeanPredicateUtil.notIn(this.getHandlerclass(), (Collection) value);
                case 10:
                return BeanPredicateUtil.startsWith(this.getHandlerclass(), (String) value);
                case 11:
                return BeanPredicateUtil.endsWith(this.getHandlerclass(), (String) value);
                case 12:
                return BeanPredicateUtil.contains(this.getHandlerclass(), (String) value);
                case 13:
                return BeanPredicateUtil.notContains(this.getHandlerclass(), (String) value);
            }
        }
        else if("POPULATORCLASS".equals(fieldName)) {
            switch(comparator) {
                case 0:
                return BeanPredicateUtil.equal(this.getPopulatorclass(), value);
                case 1:
                return BeanPredicateUtil.notEqual(this.getPopulatorclass(), value);
                case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getPopulatorclass(), (String) value);
                case 5:
                return BeanPredicateUtil.greaterThan(this.getPopulatorclass(), (String) value);
                case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getPopulatorclass(), (String) value);
                case 7:
                return BeanPredicateUtil.lessThan(this.getPopulatorclass(), (String) value);
                case 8:
                return BeanPredicateUtil.in(this.getPopulatorclass(), (Collection) value);
                case 9:
                return BeanPredicateUtil.notIn(this.getPopulatorclass(), (Collection) value);
                case 10:
                return BeanPredicateUtil.startsWith(this.getPopulatorclass(), (String) value);
                case 11:
                return BeanPredicateUtil.endsWith(this.getPopulatorclass(), (String) value);
                case 12:
                return BeanPredicateUtil.contains(this.getPopulatorclass(), (String) value);
                case 13:
                return BeanPredicateUtil.notContains(this.getPopulatorclass(), (String) value);
            }
        }
        return false;
    }
	
	/**
	 * Two instances are equal when their fileid values are equal or both null; URL and the
	 * class-name columns are ignored. For example, two entities with FILEID 7 but different URLs
	 * are equal.
	 */
	public boolean equals(Object object) {
            if (object == null) {
                return false;
            }
            if(this == object) {
                return true;
            }

            // instanceof is used here, unlike the key class, so a subclass instance with the same
            // FILEID also counts as equal.
            if(!(object instanceof ConfFile)) {
                return false;
            }
            ConfFile passedConfFile = (ConfFile) object;
                boolean isPassedFileidNull = passedConfFile.getFileid() == null;
                boolean isThisFileidNull = this.fileid == null;
                if(!isPassedFileidNull && !isThisFileidNull) {
                    if(!passedConfFile.getFileid().equals(this.fileid)) {
                        return false;
                    }
                }
                else if(isPassedFileidNull != isThisFileidNull) {
                        return false;
                }
            return true;
        }

        /**
         * Lazily computes the hash from fileid alone, which keeps it consistent with equals.
         */
        @Override
        public int hashCode() {
            if(this.hashCode == -1) {
                // With fileid 5, Long.hashCode gives 5 and the sentinel -1 is added, so the result
                // is 4. With a null fileid the value stays -1, the same as for any other instance
                // without a key.
                if(fileid != null) {
                    this.hashCode += fileid.hashCode();
                }
        }
            return this.hashCode;
        }

    /**
     * Prints every column in a fixed order, with null shown as "null". For example:
     * ConfFile={FILEID=7,URL=null,HANDLERCLASS=a.B,POPULATORCLASS=null}.
     */
    public String toString() {
        String equal = "=";
        String comma = ",";
        StringBuilder sb=new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("FILEID");
        sb.append(equal);
        sb.append(this.getFileid());
        sb.append(comma);
        sb.append("URL");
        sb.append(equal);
        sb.append(this.getUrl());
        sb.append(comma);
        sb.append("HANDLERCLASS");
        sb.append(equal);
        sb.append(this.getHandlerclass());
        sb.append(comma);
        sb.append("POPULATORCLASS");
        sb.append(equal);
        sb.append(this.getPopulatorclass());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes the four fields in a fixed order, each preceded by the byte 'p' when it is null or
     * 's' when a value follows. readExternal must read them back in the same order, or the
     * following fields are misread.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        if(fileid == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(fileid);
        }
        if(url == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            // writeUTF throws UTFDataFormatException when a string encodes to more than 65535
            // bytes, so very long URLs or class names cannot be serialized this way.
            out.writeUTF(url);
        }
        if(handlerclass == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeUTF(handlerclass);
        }
        if(populatorclass == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeUTF(populatorclass);
        }
        }

    /**
     * Reads the fields in the order writeExternal wrote them. Any marker other than 'p' is taken
     * to mean a value follows, and a null field is simply left at its current value. The
     * parentDataSet and cached hash are not part of the stream, so they keep whatever the
     * no-argument constructor set.
     */
    public void readExternal(ObjectInput is) throws IOException, ClassNotFoundException {
        if(is.readByte() != 'p') {
            fileid = is.readLong();
        }
        if(is.readByte() != 'p') {
            url = is.readUTF();
        }
        if(is.readByte() != 'p') {
            handlerclass = is.readUTF();
        }
        if(is.readByte() != 'p') {
            populatorclass = is.readUTF();
        }
    }
    /**
     * Each static factory below builds a BeanPredicate for the ConfFile table, naming one column
     * and one comparator code from the table above the evaluate method. For example,
     * fileidEqual(5L) pairs FILEID with code 0.
     */
    public static BeanPredicate fileidEqual(Long fileid) {
        return new BeanPredicate("ConfFile", "FILEID", fileid, 0);
    }
    
    public static BeanPredicate fileidGreaterThanOrEqual(Long fileid) {
        return new BeanPredicate("ConfFile", "FILEID", fileid, 4);
    }
    
    public static BeanPredicate fileidGreaterThan(Long fileid) {
        return new BeanPredicate("ConfFile", "FILEID", fileid, 5);
    }
    
    /**
     * The In and NotIn factories take a List, which matches the Collection cast that evaluate
     * applies for codes 8 and 9.
     */
    public static BeanPredicate fileidIn(List<Long> fileid) {
        return new BeanPredicate("ConfFile", "FILEID", fileid, 8);
    }
    
    public static BeanPredicate fileidLessThanOrEqual(Long fileid) {
        return new BeanPredicate("ConfFile", "FILEID", fileid, 6);
    }
    
    public static BeanPredicate fileidLessThan(Long fileid) {
        return new BeanPredicate("ConfFile", "FILEID", fileid, 7);
    }
    
    public static BeanPredicate fileidNotEqual(Long fileid) {
        return new BeanPredicate("ConfFile", "FILEID", fileid, 1);
    }
    
    public static BeanPredicate fileidNotIn(List<Long> fileid) {
        return new BeanPredicate("ConfFile", "FILEID", fileid, 9);
    }
    
    /**
     * Substring factories exist only for the string columns, because evaluate's FILEID branch has
     * no cases for codes 10 to 13.
     */
    public static BeanPredicate urlContains(String url) {
        return new BeanPredicate("ConfFile", "URL", url, 12);
    }
    
    public static BeanPredicate urlEndsWith(String url) {
        return new BeanPredicate("ConfFile", "URL", url, 11);
    }
    
    public static BeanPredicate urlNotContains(String url) {
        return new BeanPredicate("ConfFile", "URL", url, 13);
    }
    
    public static BeanPredicate urlStartsWith(String url) {
        return new BeanPredicate("ConfFile", "URL", url, 10);
    }
    
    public static BeanPredicate urlEqual(String url) {
        return new BeanPredicate("ConfFile", "URL", url, 0);
    }
    
    public static BeanPredicate urlIn(List<String> url) {
        return new BeanPredicate("ConfFile", "URL", url, 8);
    }
    
    public static BeanPredicate urlNotEqual(String url) {
        return new BeanPredicate("ConfFile", "URL", url, 1);
    }
    
    public static BeanPredicate urlNotIn(List<String> url) {
        return new BeanPredicate("ConfFile", "URL", url, 9);
    }
    
    /**
     * HANDLERCLASS factories mirror the URL ones exactly, differing only in the column name they
     * pass.
     */
    public static BeanPredicate handlerclassContains(String handlerclass) {
        return new BeanPredicate("ConfFile", "HANDLERCLASS", handlerclass, 12);
    }
    
    public static BeanPredicate handlerclassEndsWith(String handlerclass) {
        return new BeanPredicate("ConfFile", "HANDLERCLASS", handlerclass, 11);
    }
    
    public static BeanPredicate handlerclassNotContains(String handlerclass) {
        return new BeanPredicate("ConfFile", "HANDLERCLASS", handlerclass, 13);
    }
    
    public static BeanPredicate handlerclassStartsWith(String handlerclass) {
        return new BeanPredicate("ConfFile", "HANDLERCLASS", handlerclass, 10);
    }
    
    public static BeanPredicate handlerclassEqual(String handlerclass) {
        return new BeanPredicate("ConfFile", "HANDLERCLASS", handlerclass, 0);
    }
    
    public static BeanPredicate handlerclassIn(List<String> handlerclass) {
        return new BeanPredicate("ConfFile", "HANDLERCLASS", handlerclass, 8);
    }
    
    public static BeanPredicate handlerclassNotEqual(String handlerclass) {
        return new BeanPredicate("ConfFile", "HANDLERCLASS", handlerclass, 1);
    }
    
    public static BeanPredicate handlerclassNotIn(List<String> handlerclass) {
        return new BeanPredicate("ConfFile", "HANDLERCLASS", handlerclass, 9);
    }
    
    /**
     * POPULATORCLASS factories follow the same pattern; the comparator code passed here must match
     * the case evaluate uses for this column.
     */
    public static BeanPredicate populatorclassContains(String populatorclass) {
        return new BeanPredicate("ConfFile", "POPULATORCLASS", populatorclass, 12);
    }
    
    public static BeanPredicate populatorclassEndsWith(String populatorclass) {
        return new BeanPredicate("ConfFile", "POPULATORCLASS", populatorclass, 11);
    }
    
    public static BeanPredicate populatorclassNotContains(String populatorclass) {
        return new BeanPredicate("ConfFile", "POPULATORCLASS", populatorclass, 13);
    }
    
    public static BeanPredicate populatorclassStartsWith(String populatorclass) {
        return new BeanPredicate("ConfFile", "POPULATORCLASS", populatorclass, 10);
    }
    
    public static BeanPredicate populatorclassEqual(String populatorclass) {
        return new BeanPredicate("ConfFile", "POPULATORCLASS", populatorclass, 0);
    }
    
    public static BeanPredicate populatorclassIn(List<String> populatorclass) {
        return new BeanPredicate("ConfFile", "POPULATORCLASS", populatorclass, 8);
    }
    
    public static BeanPredicate populatorclassNotEqual(String populatorclass) {
        return new BeanPredicate("ConfFile", "POPULATORCLASS", populatorclass, 1);
    }
    
    public static BeanPredicate populatorclassNotIn(List<String> populatorclass) {
        return new BeanPredicate("ConfFile", "POPULATORCLASS", populatorclass, 9);
    }
    
}
