/*
 * Represents one row of the ZCTemplates_CSS table, holding a template id (the only primary-key
 * column) and its CSS text, within an EntityDataSet. Rows come in through the two update methods,
 * which fill the fields by column name or by position. updateRelations then asks the parent data
 * set for the matching ZCTemplates entity and records the link. The static BeanPredicate factories
 * build column tests as numeric codes, and evaluate applies the same codes to an instance.
 * Equality, hashing and the primary-key helpers rest on templateId alone, and writeExternal and
 * readExternal move the two column values in a fixed order.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.sql.SQLException;

import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Entity bean for "ZCTemplates_CSS"
 */
public class ZCTemplates_CSS implements com.zoho.creator.entitymodel.Entity , Externalizable
{
    static final long serialVersionUID = 1921548608L;

    /**
     * Create new ZCTemplates_CSS without parent dataset.
     */
    public ZCTemplates_CSS()
    {
        // The -1 marks the hash as not yet computed, so hashCode() works it out lazily from
        // templateId.
        hashCode = -1;
    }
    
    
    /**
     * Create new ZCTemplates_CSS with parent dataset.
     */
    public ZCTemplates_CSS(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }
    
    /**
     * Copy constructor used by getCopy. Only the two column values are carried over;
     * templateIdBean stays null until updateRelations runs against the new data set, and the
     * cached hash starts again from -1.
     */
    public ZCTemplates_CSS(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, ZCTemplates_CSS entity)
    {
        ZCTemplates_CSS source = entity;
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.templateId = source.getTemplateId();
        this.cssContent = source.getCssContent();
    }
    
    /**
     * Primary key of the entity.
     */
    public static class ZCTemplatesCSSEntityKey implements EntityKey
    {
        /**
         * Key identity is the bare long id, so two entities with the same templateId give equal
         * keys whatever their CSS content.
         */
        private final long templateId;
        private final int hashCode;
        
        public ZCTemplatesCSSEntityKey(long templateId)
        {
            this.templateId = templateId;
            // The hash is fixed at construction because the id is final, e.g. templateId 5 gives
            // Long.hashCode 5.
            this.hashCode = Long.hashCode(templateId);
        }
        
        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }
            // Uses an exact class match rather than instanceof, so a subclass key never equals
            // this key.
            if (object == null || this.getClass() != object.getClass())
            {
                return false;
            }
            ZCTemplatesCSSEntityKey passedEntityKey = (ZCTemplatesCSSEntityKey) object;
            if (this.templateId != passedEntityKey.templateId)
            {
                return false;
            }
            return true;
        }
        
        public int hashCode() {
            return hashCode;
        }
        
        public String toString() 
        {
            // Prints the id in brackets, e.g. id 5 gives "[5]".
            return "[" + templateId + "]";
        }
    }
    
    /* (non-Javadoc)
     * @see com.zoho.creator.entitymodel.Entity#getCopy(com.zoho.creator.entitymodel.EntityDataSet)
     */
    public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
    {
        return new ZCTemplates_CSS(parentDataSet, this);
    }
    
    /* (non-Javadoc)
     * @see com.zoho.creator.entitymodel.Entity#getTableNameInDataBase()
     */
    public String getTableNameInDataBase()
    {
        return "ZCTemplates_CSS";
    }
    
    /**
     * Data set that owns this entity; updateRelations reads related entities from it, so it must
     * be set before that call.
     */
    private EntityDataSet parentDataSet;
    
    /* (non-Javadoc)
     * @see com.zoho.creator.entitymodel.Entity#getParentDataSet()
     */
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }
    
    /* (non-Javadoc)
     * @see com.zoho.creator.entitymodel.Entity#setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet)
     */
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }
    
    /* (non-Javadoc)
     * @see com.zoho.creator.entitymodel.Entity#getPrimaryKey()
     */
    public EntityKey getPrimaryKey()
    {
        // templateId must be set here, because a null Long is unboxed to long for the key
        // constructor and throws NullPointerException.
        return new ZCTemplatesCSSEntityKey(templateId);
    }
    
    /* (non-Javadoc)
     * @see com.zoho.creator.entitymodel.Entity#getRowWithPK()
     */
    public com.adventnet.persistence.Row getRowWithPK()
    {
        com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("ZCTemplates_CSS");
        row.set("TEMPLATE_ID", templateId);
        return row;
    }
    
    /* (non-Javadoc)
     * @see com.zoho.creator.entitymodel.Entity#getPrimaryKeyCriteria()
     */
    public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
    {
        com.adventnet.ds.query.Criteria pkCriteria = null;
        com.adventnet.ds.query.Column TEMPLATE_IDColumn = new com.adventnet.ds.query.Column("ZCTemplates_CSS", "TEMPLATE_ID");
        pkCriteria = new com.adventnet.ds.query.Criteria(TEMPLATE_IDColumn,templateId,0);
        return pkCriteria;
    }
    
    //bean
    private static String pkColumns[] = {"TEMPLATE_ID"};
    /**
     * Primary key and foreign-key column; getTemplateIdBean holds the ZCTemplates entity it
     * resolves to.
     */
    private java.lang.Long templateId;
    private java.lang.String cssContent;
    /**
     * Resolved parent entity, filled only by updateRelations or setTemplateIdBean and never
     * serialized by writeExternal.
     */
    private ZCTemplates templateIdBean;
    //bean end
    
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    
    /**
     * Every name passed must be a primary-key column: ("TEMPLATE_ID") gives true, ("TEMPLATE_ID",
     * "CSS_CONTENT") gives false, and an empty argument list gives true because the loop never
     * runs.
     */
    public static boolean isPrimaryKey(String... columnNames)
    {
        for (int i = 0; i < columnNames.length; i++) {
            if(!ArrayUtils.contains(pkColumns, columnNames[i]))
            {   return false;   }
        }
        return true;
    }
    
    /**
     * Column lookup by database name; an unknown name returns null, which cannot be told apart
     * from a column whose value is null.
     */
    public Object get(String columnName)
    {
        if("TEMPLATE_ID".equals(columnName))
        {
            return getTemplateId();
        }
        else if("CSS_CONTENT".equals(columnName))
        {
            return getCssContent();
        }
        return null;
    }
    
    public void setTemplateId(Long templateId)
    {
        this.templateId = templateId;
    }
    public java.lang.Long getTemplateId()
    {
        return templateId;
    }

    public void setCssContent(String cssContent)
    {
        this.cssContent = cssContent;
    }
    public java.lang.String getCssContent()
    {
        return cssContent;
    }

    public void setTemplateIdBean(ZCTemplates templateIdBean)
    {
        this.templateIdBean = templateIdBean;
    }
    
    public ZCTemplates getTemplateIdBean()
    {
        return templateIdBean;
    }

    
    public static org.apache.commons.collections.Predicate getPKPredicate(Long templateId)
    { 
        // Wraps the single id test in an all-of predicate, so with one element it matches exactly
        // when templateIdEqual does.
        return PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{templateIdEqual(templateId)});
    }
    
    /* (non-Javadoc)
     * @see com.zoho.creator.entitymodel.Entity#update(com.adventnet.persistence.Row)
     */
    public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException
    {
        // A null row is ignored and leaves the entity unchanged.
        if(row == null)
        {   return;  }
        
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {   throw new IllegalArgumentException("Tablenames do not match");  }
        
        // Both fields are assigned from the row by column name, and a value of the wrong Java type
        // fails with ClassCastException.
        setTemplateId((java.lang.Long)row.get("TEMPLATE_ID"));
        setCssContent((java.lang.String)row.get("CSS_CONTENT"));
    }
    
    /* (non-Javadoc)
     * @see com.zoho.creator.entitymodel.Entity#update(com.zoho.creator.entitymodel.EntityRow)
     */
    public void update(EntityRow row) throws SQLException
    {
        if(row == null)
        {   return;   }
        
        if(!row.getTableName().equals(getTableNameInDataBase()))
        {   throw new IllegalArgumentException("Table names do not match"); }
        
        // Positions follow the column order, 0 for TEMPLATE_ID and 1 for CSS_CONTENT. A full row
        // sets both, while a partial row overwrites only the columns it carries and keeps the
        // current values for the rest.
        if(row.allColumnValuesPresent())
        {
            setTemplateId((java.lang.Long)row.get(0));
            setCssContent((java.lang.String)row.get(1));
        }
        else
        {
            if(row.isColumnValuePresent(0))
            {   setTemplateId((java.lang.Long)row.get(0)); }
            if(row.isColumnValuePresent(1))
            {   setCssContent((java.lang.String)row.get(1)); }
        }
    }
    
    /* (non-Javadoc)
     * @see com.zoho.creator.entitymodel.Entity#updateRelations()
     */
    public void updateRelations()
    {
        //set reference entity (foreign key relation)
        ZCTemplates zctemplatesCssFk1Entity = null;
        // With no templateId there is nothing to resolve, and the current templateIdBean is left
        // as it is.
        if(this.templateId != null) {
            // Looks the parent up directly by key when TEMPLATE_ID is the primary key of
            // ZCTemplates, and otherwise falls back to a predicate search over the data set.
            if (ZCTemplates.isPrimaryKey("TEMPLATE_ID")) {
                ZCTemplates.ZCTemplatesEntityKey key = new ZCTemplates.ZCTemplatesEntityKey(this.templateId);
                zctemplatesCssFk1Entity = (ZCTemplates)parentDataSet.getEntity("ZCTemplates", key);
            } else {
                BeanPredicate zctemplatesCssFk1Predicate = ZCTemplates.templateIdEqual(this.templateId);
                zctemplatesCssFk1Entity = (ZCTemplates)parentDataSet.getEntity(zctemplatesCssFk1Predicate);
            }
        }
        // If no parent is found, the previous templateIdBean is kept rather than cleared.
        if(zctemplatesCssFk1Entity != null)
        {
            this.setTemplateIdBean(zctemplatesCssFk1Entity);
            // Registers the link under the TEMPLATE_ID column in the data set's relation index.
            parentDataSet.updateRelationIndex(zctemplatesCssFk1Entity,this,"TEMPLATE_ID");
        }
    }
    
    /* (non-Javadoc)
     * @see com.zoho.creator.entitymodel.Entity#evaluate(java.lang.String, java.lang.Object, int)
     */
    public boolean evaluate(String columnName, Object value, int predicateType)
    {
        // Predicate codes match the factory methods below: 0 equal, 1 not equal, 4 to 7 the
        // ordered comparisons, 8 and 9 in and not in, and for CSS_CONTENT only, 10 to 13 starts
        // with, ends with, contains and not contains. The value is cast to the column type or to a
        // Collection, so a mismatched value throws ClassCastException.
        if("TEMPLATE_ID".equals(columnName))
        {
            switch(predicateType)
            {
                case 0: return BeanPredicateUtil.equal(this.getTemplateId(),value);
                case 1: return BeanPredicateUtil.notEqual(this.getTemplateId(),value);
                case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(),(java.lang.Long)value);
                case 5: return BeanPredicateUtil.greaterThan(this.getTemplateId(),(java.lang.Long)value);
                case 6: return BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(),(java.lang.Long)value);
                case 7: return BeanPredicateUtil.lessThan(this.getTemplateId(),(java.lang.Long)value);
                case 8: return BeanPredicateUtil.in(this.getTemplateId(),(java.util.Collection)value);
                case 9: return BeanPredicateUtil.notIn(this.getTemplateId(),(java.util.Collection)value);
            }    
        }
        else if("CSS_CONTENT".equals(columnName))
        {
            switch(predicateType)
            {
                case 0: return BeanPredicateUtil.equal(this.getCssContent(),value);
                case 1: return BeanPredicateUtil.notEqual(this.getCssContent(),value);
                case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getCssContent(),(java.lang.String)value);
                case 5: return BeanPredicateUtil.greaterThan(this.getCssContent(),(java.lang.String)value);
                case 6: return BeanPredicateUtil.lessThanOrEqual(this.getCssContent(),(java.lang.String)value);
                case 7: return BeanPredicateUtil.lessThan(this.getCssContent(),(java.lang.String)value);
                case 8: return BeanPredicateUtil.in(this.getCssContent(),(java.util.Collection)value);
                case 9: return BeanPredicateUtil.notIn(this.getCssContent(),(java.util.Collection)value);
                case 10: return BeanPredicateUtil.startsWith(this.getCssContent(),(java.lang.String)value);
                case 11: return BeanPredicateUtil.endsWith(this.getCssContent(),(java.lang.String)value);
                case 12: return BeanPredicateUtil.contains(this.getCssContent(),(java.lang.String)value);
                case 13: return BeanPredicateUtil.notContains(this.getCssContent(),(java.lang.String)value);
            }    
        }
        // Unknown columns and codes not handled above, such as 2, 3, or 10 to 13 on TEMPLATE_ID,
        // all evaluate to false.
        return false;
    }
    
    /**
     * Default equals implementation.Override if needed and update hashCode also.
     */
    public boolean equals(Object object) 
    {
        if(object==null)
            return false;
        if(this==object)
            return true;
        if(!(object instanceof ZCTemplates_CSS))
            return false;
        
        ZCTemplates_CSS passedZCTemplates_CSS = (ZCTemplates_CSS)object;
        {
            // Only templateId is compared and cssContent is ignored. Two entities whose ids are
            // both null count as equal, and a null id never equals a non-null one.
            boolean isPassedTemplateIdNull = (passedZCTemplates_CSS.getTemplateId()== null);
            boolean isThisTemplateIdNull = (this.templateId==null);
            if(!isPassedTemplateIdNull && !isThisTemplateIdNull) {
                if(!passedZCTemplates_CSS.getTemplateId().equals(this.templateId))
                    return false;
            }
            else if(isPassedTemplateIdNull != isThisTemplateIdNull)
                return false;
        }
        return true;
    }
    
    /**
     * Cached hash, with -1 meaning not yet computed.
     */
    private int hashCode = -1;
    /**
     * Default hashCode implementation.Override if needed and update equals also.
     */
    public int hashCode() 
    {
        // Adds the id hash to -1, e.g. templateId 5 gives -1 + 5 = 4. A null id returns -1 on
        // every call. Once computed, the value is kept even if setTemplateId is called later.
        if(hashCode ==  -1 && templateId!=null)
        {
            hashCode = hashCode + templateId.hashCode();
        }
        return hashCode;
    }
    
    public String toString()
    {
        StringBuilder sb=new StringBuilder();
        sb.append(this.getTableNameInDataBase()).append("={");
        // Produces text such as ZCTemplates_CSS={TEMPLATE_ID=5,CSS_CONTENT=null}.
        sb.append("TEMPLATE_ID").append("=").append(this.getTemplateId()).append(",");
        sb.append("CSS_CONTENT").append("=").append(this.getCssContent()).append("}");
        return sb.toString();
    }
    
    /* (non-Javadoc)
     * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
     */
    public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException 
    {
        // Each field is written as a marker byte, 'p' for null or 's' for present, and a present
        // value follows its marker. readExternal expects the fields in this same order:
        // templateId, then cssContent.
        if(this.templateId==null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.templateId);
        }
        if(this.cssContent==null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // writeUTF accepts at most 65535 encoded bytes, so longer CSS content makes this call
            // throw UTFDataFormatException.
            out.writeUTF(this.cssContent);
        }
    }
    
    /* (non-Javadoc)
     * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
     */
    public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException 
    {
        // Any marker other than 'p' is read as a present value. On 'p' the field is left as the
        // no-arg constructor set it, which is null, with the hash still at -1.
        if(in.readByte()!='p')
        {
            this.templateId = in.readLong();
        }
        if(in.readByte()!='p')
        {
            this.cssContent = in.readUTF();
        }
    }
    
    /*properties auto generated */
    public static BeanPredicate templateIdEqual(Long templateId){
        // Each factory below binds the table name, the column and a predicate code that evaluate
        // interprets in the same way.
        return new BeanPredicate("ZCTemplates_CSS","TEMPLATE_ID", templateId,0);
    }
    public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId){
        return new BeanPredicate("ZCTemplates_CSS","TEMPLATE_ID", templateId,4);
    }
    public static BeanPredicate templateIdGreaterThan(Long templateId){
        return new BeanPredicate("ZCTemplates_CSS","TEMPLATE_ID", templateId,5);
    }
    /**
     * The list is passed to BeanPredicate as it is, and evaluate casts it to a Collection for
     * codes 8 and 9.
     */
    public static BeanPredicate templateIdIn(java.util.List<Long> templateId){
        return new BeanPredicate("ZCTemplates_CSS","TEMPLATE_ID", templateId,8);
    }
    public static BeanPredicate templateIdLessThanOrEqual(Long templateId){
        return new BeanPredicate("ZCTemplates_CSS","TEMPLATE_ID", templateId,6);
    }
    public static BeanPredicate templateIdLessThan(Long templateId){
        return new BeanPredicate("ZCTemplates_CSS","TEMPLATE_ID", templateId,7);
    }
    public static BeanPredicate templateIdNotEqual(Long templateId){
        return new BeanPredicate("ZCTemplates_CSS","TEMPLATE_ID", templateId,1);
    }
    public static BeanPredicate templateIdNotIn(java.util.List<Long> templateId){
        return new BeanPredicate("ZCTemplates_CSS","TEMPLATE_ID", templateId,9);
    }
    public static BeanPredicate cssContentContains(String cssContent){
        return new BeanPredicate("ZCTemplates_CSS","CSS_CONTENT", cssContent,12);
    }
    public static BeanPredicate cssContentEndsWith(String cssContent){
        return new BeanPredicate("ZCTemplates_CSS","CSS_CONTENT", cssContent,11);
    }
    public static BeanPredicate cssContentNotContains(String cssContent){
        return new BeanPredicate("ZCTemplates_CSS","CSS_CONTENT", cssContent,13);
    }
    public static BeanPredicate cssContentStartsWith(String cssContent){
        return new BeanPredicate("ZCTemplates_CSS","CSS_CONTENT", cssContent,10);
    }
    public static BeanPredicate cssContentEqual(String cssContent){
        return new BeanPredicate("ZCTemplates_CSS","CSS_CONTENT", cssContent,0);
    }
    public static BeanPredicate cssContentIn(java.util.List<String> cssContent){
        return new BeanPredicate("ZCTemplates_CSS","CSS_CONTENT", cssContent,8);
    }
    public static BeanPredicate cssContentNotEqual(String cssContent){
        return new BeanPredicate("ZCTemplates_CSS","CSS_CONTENT", cssContent,1);
    }
    public static BeanPredicate cssContentNotIn(java.util.List<String> cssContent){
        return new BeanPredicate("ZCTemplates_CSS","CSS_CONTENT", cssContent,9);
    }
    //relationes
    
    public static Join getTemplateIdJoin(int joinType)
    {
        // ZCTemplates is the base table and ZCTemplates_CSS the referencing table, joined on
        // TEMPLATE_ID on both sides with the caller's join type.
        String baseColumns[] = {"TEMPLATE_ID"};
        String refColumns[]  = {"TEMPLATE_ID"};
        return new Join("ZCTemplates","ZCTemplates_CSS",baseColumns,refColumns,joinType);
    }
    
    public static Join getReversedTemplateIdJoin(int joinType)
    {
        String baseColumns[] = {"TEMPLATE_ID"};
        String refColumns[]  = {"TEMPLATE_ID"};
        // Swaps both the tables and the column arrays, so ZCTemplates_CSS becomes the base side of
        // the join.
        return new Join("ZCTemplates_CSS","ZCTemplates",refColumns,baseColumns,joinType);
    }
    
    public static Join getTemplateIdJoin(int joinType,String baseAlias,String refAlias)
    {
        String baseColumns[] = {"TEMPLATE_ID"};
        String refColumns[]  = {"TEMPLATE_ID"};
        // A null or empty alias means the table is used without an alias.
        Table baseTable = baseAlias != null && !baseAlias.isEmpty() ? new Table("ZCTemplates", baseAlias) : new Table("ZCTemplates");
        Table refTable = refAlias != null && !refAlias.isEmpty() ? new Table("ZCTemplates_CSS", refAlias) : new Table("ZCTemplates_CSS");
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    
    public static Join getReversedTemplateIdJoin(int joinType,String baseAlias,String refAlias)
    {
        String baseColumns[] = {"TEMPLATE_ID"};
        String refColumns[]  = {"TEMPLATE_ID"};
        // Here baseAlias applies to ZCTemplates_CSS and refAlias applies to ZCTemplates, because
        // the join is reversed.
        Table refTable = refAlias != null && !refAlias.isEmpty() ? new Table("ZCTemplates", refAlias) : new Table("ZCTemplates");
        Table baseTable = baseAlias != null && !baseAlias.isEmpty() ? new Table("ZCTemplates_CSS", baseAlias) : new Table("ZCTemplates_CSS");
        return new Join(baseTable,refTable,refColumns,baseColumns,joinType);
    }
}
