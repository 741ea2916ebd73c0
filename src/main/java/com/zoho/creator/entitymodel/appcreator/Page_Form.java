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
 * Bean for one Page_Form row. Identity, equals and hashCode depend only on zcpagesId, the sole
 * primary key column. pageFormId is a plain column that points to a Form.
 */
public class Page_Form implements Entity,Externalizable
{
        /**
         * Kept fixed so that serialized streams stay readable. The stream layout itself is set by
         * writeExternal and readExternal.
         */
        static final long serialVersionUID = -440651904L;

        /**
         * -1 means the hash has not been computed yet. Every constructor resets it to that value.
         */
        private int hashCode = -1;
        private EntityDataSet parentDataSet;

        /**
         * Lookup key that parentDataSet uses to find a Page_Form by its primary key. Two keys are
         * equal exactly when their zcpagesId values match.
         */
        public static class PageFormEntityKey implements EntityKey {
            private final int hashCode;

            

            private final long zcpagesId;

            

            public PageFormEntityKey(long zcpagesId) {
                this.zcpagesId = zcpagesId;
        
                // The hash is computed once, which is safe because zcpagesId is final.
                hashCode = Long.hashCode(zcpagesId);
            }

            public boolean equals(Object object) {
                if (this == object) {
                    return true;
                }
        
                if (object == null || getClass() != object.getClass()) {
                    return false;
                }
                PageFormEntityKey passedEntityKey = (PageFormEntityKey) object;
        
                if (zcpagesId != passedEntityKey.zcpagesId) {
                    return false;
                }
        
                return true;
            }

            public int hashCode() {
                return hashCode;
            }

            public String toString() {
                return "["+zcpagesId+"]";
            }
        }

            /**
     * Copy constructor; copies the column values of the passed entity
     * @param parentDataSet data set the copy belongs to
     * @param entity the entity to copy
     */
    public Page_Form(EntityDataSet parentDataSet, Page_Form entity) {
        // Only the column values are copied. The related ZCPages and Form beans are not copied, so
        // the copy needs updateRelations against its own data set.
        this.parentDataSet = parentDataSet;
        // Reset so the copy computes its own hash on first use.
        hashCode = -1;
        zcpagesId = entity.getZcpagesId();
        pageFormId = entity.getPageFormId();
    }

    /**
     * Returns a copied <code>Page_Form</code> object
     *
     * @return the copy
     */
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Page_Form(parentDataSet,this);
    }
    public String getTableNameInDataBase() {
        
        return "Page_Form";
    }
        public Page_Form(){
            hashCode=-1;
        }

        public Page_Form(EntityDataSet parentDataSet){
            this.parentDataSet = parentDataSet;
            hashCode=-1;
        }

        public EntityDataSet getParentDataSet()
            {
                return parentDataSet;
            }

            public void setParentDataSet(EntityDataSet parentDataSet)
            {
                this.parentDataSet = parentDataSet;
            }

            public EntityKey getPrimaryKey() {


        
                // zcpagesId is unboxed to a long here, so calling this before the id is set throws
                // NullPointerException.
                return new PageFormEntityKey(zcpagesId);
            }

            

            /**
     * Returns a <code>Row</code> of this <code>Page_Form</code> bean with
     * only the Primary Key fields set.
     *
     * @return <code>Row</code> Row of this Page_Form
     */
    public Row getRowWithPK() {
        Row row = new Row("Page_Form");
        
            // Only the primary key column is set. PAGE_FORM_ID is left out of this row.
            row.set("ZCPAGES_ID", zcpagesId);
        
        return row;
    }

    

    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
            Column ZCPAGES_IDColumn = new Column("Page_Form", "ZCPAGES_ID");
            // Operator 0 is "equal", the same code the evaluate comment lists.
            pkCriteria = new Criteria(ZCPAGES_IDColumn,zcpagesId, 0);

        return pkCriteria;
    }
    

    /**
     * PK field(s) of the entity bean.
     */
    private static String[] pkColumns = {
            "ZCPAGES_ID"
    };
    public static String[] getPKColumnDetails()
    {
        // This is the shared array that isPrimaryKey also reads, so callers must not modify it.
        return pkColumns;
    }

    

        /**
     * Checks if the argument contains only Primary Key columns
     * @return boolean
     */
    public static boolean isPrimaryKey(String... keys)
    {
        // Each name must be a primary key column, but not every primary key column has to be
        // named. An empty argument list returns true.
        for(int i = 0; i < keys.length; i++) {
            if(!ArrayUtils.contains(pkColumns, keys[i]))
                return false;
        }

        return true;
    }

        

        private Long zcpagesId;
        private Long pageFormId;

        
            private ZCPages zcpagesIdBean;
        
            private Form pageFormIdBean;

        /**
     * Returns the value of the given column of this row
     * @param columnName name of the column
     * @return the column value, or null for an unknown column
     */
    public java.lang.Object get(String columnName) {
        if ("ZCPAGES_ID".equals(columnName)) {
            return getZcpagesId();
        } else if ("PAGE_FORM_ID".equals(columnName)) {
            return getPageFormId();
        }
        // null is returned both for an unknown column and for a known column whose value is unset.
        return null;
    }

    

        
        /**
* Sets the zcpages id of this page form
* @param zcpagesId
*/
        public void setZcpagesId(Long zcpagesId) {
        this.zcpagesId = zcpagesId;
        hashCode = -1;
    }

    /**
* Returns the zcpages id of this page form
* @return zcpagesId
*/
    public Long getZcpagesId() {
        return zcpagesId;
    }

        
        /**
* Sets the page form id of this page form
* @param pageFormId
*/
        public void setPageFormId(Long pageFormId) {
        this.pageFormId = pageFormId;
    }

    /**
* Returns the page form id of this page form
* @return pageFormId
*/
    public Long getPageFormId() {
        return pageFormId;
    }

        
            /**
    * The related ZCPages bean referenced through the foreign key zcpages_id
    */
        public void setZcpagesIdBean(ZCPages zcpagesIdBean)
        {
            this.zcpagesIdBean = zcpagesIdBean;
        }
        public ZCPages getZcpagesIdBean()
        {
            return zcpagesIdBean;
        }
            /**
    * The related Form bean referenced through the foreign key page_form_id
    */
        public void setPageFormIdBean(Form pageFormIdBean)
        {
            this.pageFormIdBean = pageFormIdBean;
        }
        public Form getPageFormIdBean()
        {
            return pageFormIdBean;
        }
    

    /**
      * Returns a BeanPredicate to filter Page_Forms based on their primary key fields
      *
      * @param Long zcpagesId
      *
      * @return Predicate object corresponding to the condition to restrict
      * the Page_Forms when constructing the DataSet
      *
      */
    public static Predicate getPKPredicate(Long zcpagesId)
    {
        // This wraps the single key predicate in an all-of predicate. A null zcpagesId is passed
        // through to zcpagesIdEqual unchanged.
        return PredicateUtils.allPredicate(new Predicate[] { 
                                                                         zcpagesIdEqual(zcpagesId)
                                                                         });
    }

    /**
     * Updates this bean using the values from the passed <code>Row</code>.
     *
     * @param row A <code>Row</code> whose values need to be used to update this bean
     * @exception DataAccessException
     * @exception IllegalArgumentException if the passed <code>Row</code> belongs to a different table
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        // A null row is ignored, and the bean is left as it was.
        if(row == null){
            return;
        }

        String tableName = row.getOriginalTableName();
        // The comparison is exact and case-sensitive against "Page_Form".
        if(!tableName.equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
        }

        
            // Both columns are always overwritten. A column that yields null in the row sets the
            // field to null.
            setZcpagesId((Long)row.get("ZCPAGES_ID"));
            setPageFormId((Long)row.get("PAGE_FORM_ID"));
        

                
    }

    /**
     * Fills the bean from an EntityRow by position: index 0 is ZCPAGES_ID and index 1 is
     * PAGE_FORM_ID. Reordering the columns breaks this mapping. A null row is ignored.
     */
    public void update(EntityRow dbRow) throws SQLException {

        if (dbRow == null) {
            return;
        }

        String tableName = dbRow.getTableName();
        if (!tableName.equals(getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }

        if (dbRow.allColumnValuesPresent()) {
            setZcpagesId((Long) dbRow.get(0));
            setPageFormId((Long) dbRow.get(1));
        } else {

            // For a partial row, only the columns that are present are written. Fields for absent
            // columns keep their current values.
            if(dbRow.isColumnValuePresent(0)){
                setZcpagesId((Long) dbRow.get(0));
            }

            if(dbRow.isColumnValuePresent(1)){
                setPageFormId((Long) dbRow.get(1));
            }

        }

    }
    /**
     * Updates the relations of this object
     *
     */
    public void updateRelations() {
        
            // Links this bean to the ZCPages and Form beans already loaded in parentDataSet, and
            // records each link in the data set's relation index. parentDataSet must be set
            // whenever either id is non-null.
            ZCPages pageFormFk1Entity = null;
            if (zcpagesId != null) {
                // When ZCPAGES_ID is the key of ZCPages, a direct key lookup is used. Otherwise
                // the bean is found through a predicate match.
                if (ZCPages.isPrimaryKey("ZCPAGES_ID")) {
                    ZCPages.ZCPagesEntityKey key = new ZCPages.ZCPagesEntityKey(zcpagesId);

                    pageFormFk1Entity = (ZCPages) parentDataSet.getEntity("ZCPages", key);
                } else {
                    BeanPredicate pageFormFk1Predicate = ZCPages.zcpagesIdEqual(zcpagesId);

                    pageFormFk1Entity = (ZCPages) parentDataSet.getEntity(pageFormFk1Predicate);
                }
            }

            // When no matching bean is loaded, nothing is set. Any bean assigned earlier is kept.
            if (pageFormFk1Entity != null) {
                setZcpagesIdBean(pageFormFk1Entity);

                parentDataSet.updateRelationIndex(pageFormFk1Entity, this, "ZCPAGES_ID");
            }
        
            Form pageFormFk2Entity = null;
            if (pageFormId != null) {
                // The same choice as for ZCPages: a key lookup when FORM_ID is the key of Form,
                // otherwise a predicate match.
                if (Form.isPrimaryKey("FORM_ID")) {
                    Form.FormEntityKey key = new Form.FormEntityKey(pageFormId);

                    pageFormFk2Entity = (Form) parentDataSet.getEntity("Form", key);
                } else {
                    BeanPredicate pageFormFk2Predicate = Form.formIdEqual(pageFormId);

                    pageFormFk2Entity = (Form) parentDataSet.getEntity(pageFormFk2Predicate);
                }
            }

            // As with ZCPages, a Form bean assigned earlier stays in place when no match is found.
            if (pageFormFk2Entity != null) {
                setPageFormIdBean(pageFormFk2Entity);

                parentDataSet.updateRelationIndex(pageFormFk2Entity, this, "PAGE_FORM_ID");
            }
        
            
    }

    // Operators: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
    public boolean evaluate(String columnName, Object valueObject,int operator){
        // Operators 4 to 7 cast valueObject to Long, and operators 8 and 9 cast it to Collection.
        // A value of another type throws ClassCastException. Operator codes not listed, such as 2
        // or 3, fall out of the switch and return false.
        if("ZCPAGES_ID".equals(columnName)){
            switch(operator){
                case 0 :
                    return BeanPredicateUtil.equal(getZcpagesId(), valueObject);
                case 1 :
                    return BeanPredicateUtil.notEqual(getZcpagesId(), valueObject);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(getZcpagesId(), (Long)valueObject);
                case 5 :
                    return BeanPredicateUtil.greaterThan(getZcpagesId(), (Long)valueObject);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getZcpagesId(), (Long)valueObject);
                case 7 :
                    return BeanPredicateUtil.lessThan(getZcpagesId(), (Long)valueObject);
                case 8 :
                    return BeanPredicateUtil.in(getZcpagesId(), (Collection) valueObject);
                case 9 :
                    return BeanPredicateUtil.notIn(getZcpagesId(), (Collection) valueObject);

        }
    }
        
        else if("PAGE_FORM_ID".equals(columnName)){
            switch(operator){
                case 0 :
                    return BeanPredicateUtil.equal(getPageFormId(), valueObject);
                case 1 :
                    return BeanPredicateUtil.notEqual(getPageFormId(), valueObject);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(getPageFormId(), (Long)valueObject);
                case 5 :
                    return BeanPredicateUtil.greaterThan(getPageFormId(), (Long)valueObject);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getPageFormId(), (Long)valueObject);
                case 7 :
                    return BeanPredicateUtil.lessThan(getPageFormId(), (Long)valueObject);
                case 8 :
                    return BeanPredicateUtil.in(getPageFormId(), (Collection) valueObject);
                case 9 :
                    return BeanPredicateUtil.notIn(getPageFormId(), (Collection) valueObject);

        }
    }
        // An unknown column name, or an operator that is not handled, evaluates to false.
        return false;
    }



    public boolean equals(Object obj)
    {
        // Only zcpagesId is compared, so beans that differ only in pageFormId are equal. This
        // matches hashCode and PageFormEntityKey.
        boolean result = false;
        if(obj == null)
            return result;

        if (this == obj) {
            return true;
        } 
        if (!(obj instanceof Page_Form)) {
            return false;
        }
        Page_Form object = (Page_Form)obj;
        boolean isParamZcpagesIdNull,isMemberZcpagesIdNull;
            isParamZcpagesIdNull = object.getZcpagesId() == null;
            isMemberZcpagesIdNull = zcpagesId == null;
            // Both ids are present and differ.
            if ((!isParamZcpagesIdNull && ! isMemberZcpagesIdNull) &&
                    (!zcpagesId.equals(object.getZcpagesId()))) {
                return false;
            }
            // Exactly one of the two ids is null. When both are null, the beans are equal.
            if ((isParamZcpagesIdNull && ! isMemberZcpagesIdNull) ||
                    (!isParamZcpagesIdNull && isMemberZcpagesIdNull)) {
                return false;
            }
        
        return true;
    }

    public int hashCode()
    {
        // The hash is cached after the first call. It is -1 plus the Long hash of zcpagesId, so an
        // id of 10 gives 9. With a null id the result is -1 and nothing is cached.
        if(hashCode == -1){
            if (zcpagesId != null  ) {              
                hashCode += zcpagesId.hashCode();   
            }                                       
        }
        return hashCode;
    }

    /**
     * Format: Page_Form={ZCPAGES_ID=5,PAGE_FORM_ID=null}. Null values print as "null".
     */
    public String toString()
    {
        String equal = "=";
        String comma = ",";

        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("ZCPAGES_ID").append(equal).append(getZcpagesId());
        sb.append(comma);

        sb.append("PAGE_FORM_ID").append(equal).append(getPageFormId());
        sb.append("}");

        return sb.toString();
    }

    /**
     * Externalize the passed object for serializing.
     * Each column is preceded by a marker byte: 112 for null, 115 for a value.
     *
     * @param objectoutput holds on to the serialized object
     * @exception IOException
     */
    public void writeExternal(ObjectOutput objectoutput)   throws IOException 
    {
        
            // Columns are written in a fixed order, first ZCPAGES_ID and then PAGE_FORM_ID. Each
            // one is written as a marker byte followed by a long only when the value is present.
            // readExternal must read them in the same order.
            if(zcpagesId == null)
            {
                // A null value writes the marker 112 with no long after it.
                objectoutput.writeByte(112);
            }
            else
            {
                objectoutput.writeByte(115);
                objectoutput.writeLong(zcpagesId);
            }
        
            if(pageFormId == null)
            {
                objectoutput.writeByte(112);
            }
            else
            {
                objectoutput.writeByte(115);
                objectoutput.writeLong(pageFormId);
            }
        

        
    }

    /**
     * Initialize the entity bean during deserialization.
     *
     * @param objectinput to deserialize the object
     * @exception IOException
     * @exception ClassNotFoundException
     */
    public void readExternal(ObjectInput objectinput)  throws IOException, ClassNotFoundException
    {
        

        
            // Any marker other than 112 is taken to mean a long follows. A null marker leaves the
            // field as it was.
            byte ZCPAGES_IDNullIdentifier = objectinput.readByte();
            if(ZCPAGES_IDNullIdentifier != 112)
            {
                zcpagesId = objectinput.readLong();
            }
            byte PAGE_FORM_IDNullIdentifier = objectinput.readByte();
            if(PAGE_FORM_IDNullIdentifier != 112)
            {
                pageFormId = objectinput.readLong();
            }
        

    }

   
    
    
            
        /**
     * Returns a predicate for zcpages id column</br>
     * 
     * 
     *
     * @param Long value for zcpages id
     * @return Predicate object corresponding to zcpages id
     */
    
    
        
                    public static BeanPredicate zcpagesIdEqual(Long value){
                        // Operator codes in these factories match the table above evaluate. For
                        // example, 0 is equal and 8 is in.
                        return new BeanPredicate("Page_Form", "ZCPAGES_ID", value, 0);
                    }
                    

                            public static BeanPredicate zcpagesIdGreaterThanOrEqual(Long value){
                                                return new BeanPredicate("Page_Form", "ZCPAGES_ID", value, 4);
                                            }
                                            

                            public static BeanPredicate zcpagesIdGreaterThan(Long value){
                                                return new BeanPredicate("Page_Form", "ZCPAGES_ID", value, 5);
                                            }
                                            

                            /**
                             * The in and not-in predicates take a list of values rather than a
                             * single Long.
                             */
                            public static BeanPredicate zcpagesIdIn(List<Long> value){
                                                return new BeanPredicate("Page_Form", "ZCPAGES_ID", value, 8);
                                            }
                                            

                            public static BeanPredicate zcpagesIdLessThanOrEqual(Long value){
                                                return new BeanPredicate("Page_Form", "ZCPAGES_ID", value, 6);
                                            }
                                            

                            public static BeanPredicate zcpagesIdLessThan(Long value){
                                                return new BeanPredicate("Page_Form", "ZCPAGES_ID", value, 7);
                                            }
                                            

                            public static BeanPredicate zcpagesIdNotEqual(Long value){
                                                return new BeanPredicate("Page_Form", "ZCPAGES_ID", value, 1);
                                            }
                                            

                            public static BeanPredicate zcpagesIdNotIn(List<Long> value){
                                                return new BeanPredicate("Page_Form", "ZCPAGES_ID", value, 9);
                                            }
                                            

                    
            
            
    
    
            
        /**
     * Returns a predicate for page form id column</br>
     * 
     * 
     *
     * @param Long value for page form id
     * @return Predicate object corresponding to page form id
     */
    
    
        
                    public static BeanPredicate pageFormIdEqual(Long value){
                        return new BeanPredicate("Page_Form", "PAGE_FORM_ID", value, 0);
                    }
                    

                            public static BeanPredicate pageFormIdGreaterThanOrEqual(Long value){
                                                return new BeanPredicate("Page_Form", "PAGE_FORM_ID", value, 4);
                                            }
                                            

                            public static BeanPredicate pageFormIdGreaterThan(Long value){
                                                return new BeanPredicate("Page_Form", "PAGE_FORM_ID", value, 5);
                                            }
                                            

                            public static BeanPredicate pageFormIdIn(List<Long> value){
                                                return new BeanPredicate("Page_Form", "PAGE_FORM_ID", value, 8);
                                            }
                                            

                            public static BeanPredicate pageFormIdLessThanOrEqual(Long value){
                                                return new BeanPredicate("Page_Form", "PAGE_FORM_ID", value, 6);
                                            }
                                            

                            public static BeanPredicate pageFormIdLessThan(Long value){
                                                return new BeanPredicate("Page_Form", "PAGE_FORM_ID", value, 7);
                                            }
                                            

                            public static BeanPredicate pageFormIdNotEqual(Long value){
                                                return new BeanPredicate("Page_Form", "PAGE_FORM_ID", value, 1);
                                            }
                                            

                            public static BeanPredicate pageFormIdNotIn(List<Long> value){
                                                return new BeanPredicate("Page_Form", "PAGE_FORM_ID", value, 9);
                                            }
                                            

                    
            
            
    
    
    
            /**
             * Returns a join representing the foreign key relationship where the zcpages_id column of page_form references the zcpages_id column of ZCPages
             * @param int joinType of the join
             * @return join object
             */
            public static Join getZcpagesIdJoin(int joinType) {
                // In this forward join, ZCPages is the base table and Page_Form is the referencing
                // table. The reversed variants swap the two roles.
                String baseTableName = "ZCPages";
                String baseTableColumns[] = { "ZCPAGES_ID" };
                String refTableName = "Page_Form";
                String refTableColumns[] = { "ZCPAGES_ID" };
                Join join = new Join(baseTableName,refTableName,baseTableColumns,refTableColumns,joinType);
                return join;
            }
				

            /**
             * Returns a join representing the foreign key relationship where the zcpages_id column of ZCPages is referenced by page_form's zcpages_id column
             * @param int joinType of the join
             * @return join object
             */
            public static Join getReversedZcpagesIdJoin(int joinType) {
                String refTableName = "ZCPages";
                String refTableColumns[] = { "ZCPAGES_ID" };
                String baseTableName = "Page_Form";
                String baseTableColumns[] = { "ZCPAGES_ID" };
                Join join = new Join(baseTableName,refTableName,baseTableColumns,refTableColumns,joinType);
                return join;
            }
				
            /**
             * Returns a join representing the foreign key relationship where the zcpages_id column of page_form references the zcpages_id column of ZCPages
             * @param int joinType of the join
             * @param baseTableAlias alias of the base table
             * @param refTableAlias alias of the referenced table
             * @return join object
             */
            public static Join getZcpagesIdJoin(int joinType,String baseTableAlias, String refTableAlias) {
                String baseTableName = "ZCPages";
                String baseTableColumns[] = { "ZCPAGES_ID" };
                String refTableName = "Page_Form";
                String refTableColumns[] = { "ZCPAGES_ID" };
                // A null or empty alias leaves the table unaliased.
                Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())
                                    ? new Table(baseTableName)
                                    : new Table(baseTableName, baseTableAlias);
                Table refTable = (refTableAlias == null || refTableAlias.isEmpty())
                                    ? new Table(refTableName)
                                    : new Table(refTableName, refTableAlias);
                Join join = new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
                return join;
            }
				

            /**
             * Returns a join representing the foreign key relationship where the zcpages_id column of ZCPages is referenced by page_form's zcpages_id column
             * @param int joinType of the join
             * @param baseTableAlias alias of the base table
             * @param refTableAlias alias of the referenced table
             * @return join object
             */
            public static Join getReversedZcpagesIdJoin(int joinType,String baseTableAlias, String refTableAlias) {
                String refTableName = "ZCPages";
                String refTableColumns[] = { "ZCPAGES_ID" };
                String baseTableName = "Page_Form";
                String baseTableColumns[] = { "ZCPAGES_ID" };
                Table refTable = (refTableAlias == null || refTableAlias.isEmpty())
                                    ? new Table(refTableName)
                                    : new Table(refTableName, refTableAlias);
                Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())
                                    ? new Table(baseTableName)
                                    : new Table(baseTableName, baseTableAlias);
                Join join = new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
                return join;
            }
				
            /**
             * Returns a join representing the foreign key relationship where the page_form_id column of page_form references the form_id column of Form
             * @param int joinType of the join
             * @return join object
             */
            public static Join getPageFormIdJoin(int joinType) {
                // The column names differ across this foreign key: Form.FORM_ID is matched against
                // Page_Form.PAGE_FORM_ID.
                String baseTableName = "Form";
                String baseTableColumns[] = { "FORM_ID" };
                String refTableName = "Page_Form";
                String refTableColumns[] = { "PAGE_FORM_ID" };
                Join join = new Join(baseTableName,refTableName,baseTableColumns,refTableColumns,joinType);
                return join;
            }
				

            /**
             * Returns a join representing the foreign key relationship where the form_id column of Form is referenced by page_form's page_form_id column
             * @param int joinType of the join
             * @return join object
             */
            public static Join getReversedPageFormIdJoin(int joinType) {
                String refTableName = "Form";
                String refTableColumns[] = { "FORM_ID" };
                String baseTableName = "Page_Form";
                String baseTableColumns[] = { "PAGE_FORM_ID" };
                Join join = new Join(baseTableName,refTableName,baseTableColumns,refTableColumns,joinType);
                return join;
            }
				
            /**
             * Returns a join representing the foreign key relationship where the page_form_id column of page_form references the form_id column of Form
             * @param int joinType of the join
             * @param baseTableAlias alias of the base table
             * @param refTableAlias alias of the referenced table
             * @return join object
             */
            public static Join getPageFormIdJoin(int joinType,String baseTableAlias, String refTableAlias) {
                String baseTableName = "Form";
                String baseTableColumns[] = { "FORM_ID" };
                String refTableName = "Page_Form";
                String refTableColumns[] = { "PAGE_FORM_ID" };
                Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())
                                    ? new Table(baseTableName)
                                    : new Table(baseTableName, baseTableAlias);
                Table refTable = (refTableAlias == null || refTableAlias.isEmpty())
                                    ? new Table(refTableName)
                                    : new Table(refTableName, refTableAlias);
                Join join = new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
                return join;
            }
				

            /**
             * Returns a join representing the foreign key relationship where the form_id column of Form is referenced by page_form's page_form_id column
             * @param int joinType of the join
             * @param baseTableAlias alias of the base table
             * @param refTableAlias alias of the referenced table
             * @return join object
             */
            public static Join getReversedPageFormIdJoin(int joinType,String baseTableAlias, String refTableAlias) {
                String refTableName = "Form";
                String refTableColumns[] = { "FORM_ID" };
                String baseTableName = "Page_Form";
                String baseTableColumns[] = { "PAGE_FORM_ID" };
                Table refTable = (refTableAlias == null || refTableAlias.isEmpty())
                                    ? new Table(refTableName)
                                    : new Table(refTableName, refTableAlias);
                Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())
                                    ? new Table(baseTableName)
                                    : new Table(baseTableName, baseTableAlias);
                Join join = new Join(baseTable,refTable,baseTableColumns,refTableColumns,joinType);
                return join;
            }
				
    

    
}
