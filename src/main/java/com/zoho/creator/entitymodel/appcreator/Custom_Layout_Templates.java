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
 * Entity for one Custom_Layout_Templates row with six columns, keyed by TEMPLATE_ID, whose VIEW_ID
 * points to an AppCreator_Views row. Because it is Externalizable, the public no-argument
 * constructor must stay.
 */
public class Custom_Layout_Templates implements Entity, Externalizable 
{

    /**
     * Changing this value stops streams written with the old value from being read back.
     */
    static final long serialVersionUID = 404832606L;
    private EntityDataSet parentDataSet;
    /**
     * -1 means the hash has not been worked out yet; hashCode() fills it in lazily.
     */
    private int hashCode = -1;

    /**
     * Needed by Externalizable to rebuild the object before readExternal. parentDataSet stays null
     * until setParentDataSet is called.
     */
    public Custom_Layout_Templates() 
    {
        hashCode = -1;
    }
    
    public Custom_Layout_Templates(EntityDataSet parentDataSet) 
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }
    
    /**
     * Copies the six column values but not viewIdBean, so the copy has no resolved view until
     * updateRelations runs against the new data set. The hash cache is reset so that it is worked
     * out again from the copied key.
     */
    public Custom_Layout_Templates(EntityDataSet parentDataSet, Custom_Layout_Templates template) 
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        Custom_Layout_Templates source = (Custom_Layout_Templates) template;
        this.templateId = source.getTemplateId();
        this.viewId = source.getViewId();
        this.content = source.getContent();
        this.layoutPreviewFileId = source.getLayoutPreviewFileId();
        this.templateName = source.getTemplateName();
        this.createdDatetime = source.getCreatedDatetime();
    }

    @Override
    public Entity getCopy(EntityDataSet targetDataSet) 
    {
        // The copy belongs to targetDataSet; this instance stays in its own data set.
        return new Custom_Layout_Templates(targetDataSet, this);
    }

    /**
     * Class for storing the keys for entity
     */
    public static class CustomLayoutTemplatesEntityKey implements EntityKey 
    {

        /**
         * The key holds templateId as a primitive long, so its equality and hash depend only on
         * that number.
         */
        private final int hashCode;
        private final long templateId;

        public CustomLayoutTemplatesEntityKey(long templateId) 
        {
            this.templateId = templateId;
            // Long.hashCode folds the 64-bit value into 32 bits as value ^ (value >>> 32), so a
            // templateId of 10 hashes to 10.
            this.hashCode = Long.hashCode(templateId);
        }

        @Override
        public boolean equals(Object object) 
        {
            if (this == object) 
            {
                return true;
            }
            if (object == null || getClass() != object.getClass()) 
            {
                return false;
            }
            Custom_Layout_Templates.CustomLayoutTemplatesEntityKey passedEntityKey = (Custom_Layout_Templates.CustomLayoutTemplatesEntityKey) object;
            if (this.templateId != passedEntityKey.templateId) 
            {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() 
        {
            return hashCode;
        }

        @Override
        public String toString() 
        {
            StringBuilder builder = new StringBuilder();
            builder.append("[").append(this.templateId).append("]");
            return builder.toString();
        }
    }

    @Override
    public String getTableNameInDataBase() 
    {
        return "Custom_Layout_Templates";
    }

    @Override
    public EntityDataSet getParentDataSet() 
    {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) 
    {
        this.parentDataSet = parentDataSet;
    }

    @Override
    public EntityKey getPrimaryKey() 
    {
        // templateId is unboxed into a primitive long here, so calling this while templateId is
        // null throws NullPointerException.
        return new Custom_Layout_Templates.CustomLayoutTemplatesEntityKey(templateId);
    }

    @Override
    public Row getRowWithPK() 
    {
        // The row carries only TEMPLATE_ID, which is enough to identify the record.
        Row row = new Row("Custom_Layout_Templates");
        row.set("TEMPLATE_ID", templateId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() 
    {
        Criteria pkCriteria = null;
        Column TEMPLATE_IDColumn = new Column("Custom_Layout_Templates", "TEMPLATE_ID");
        // Operator 0 is the same equal code that evaluate and templateIdEqual use.
        pkCriteria = new Criteria(TEMPLATE_IDColumn, templateId, 0);
        return pkCriteria;
    }
    
    private static String[] pkColumns = {"TEMPLATE_ID"};
    
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }
    
    /**
     * Every column given must be a primary-key column. With no arguments the loop never runs and
     * the result is true.
     */
    public static boolean isPrimaryKey(String...columns) {
        for(int i=0;i<columns.length;i++) {
            if(!ArrayUtils.contains(pkColumns, columns[i])){                
                return false;
            }
        }
        return true;
    }

    /**
     * An unknown column name returns null, the same as a known column whose value is null.
     */
    @Override
    public Object get(String columnName) {
        if("TEMPLATE_ID".equals(columnName)) {
            return getTemplateId();
        }
        if("VIEW_ID".equals(columnName)) {
            return getViewId();
        }
        if("CONTENT".equals(columnName)) {
            return getContent();
        }
        if("LAYOUT_PREVIEW_FILE_ID".equals(columnName)) {
            return getLayoutPreviewFileId();
        }
        if("TEMPLATE_NAME".equals(columnName)) {
            return getTemplateName();
        }
        if("CREATED_DATETIME".equals(columnName)) {
            return getCreatedDatetime();
        }
        return null;
    }

    private Long templateId;
    private Long viewId;
    private String content;
    private Long layoutPreviewFileId;
    private String templateName;
    private Long createdDatetime;
    /**
     * Filled only by setViewIdBean or updateRelations. It is not set by update, the copy
     * constructor or readExternal.
     */
    private AppCreator_Views viewIdBean;

    public void setTemplateId(Long templateId) 
    {
        this.templateId = templateId;
    }

    public Long getTemplateId() 
    {
        return this.templateId;
    }
    
    public void setViewId(Long viewId) 
    {
        this.viewId = viewId;
    }

    public Long getViewId() 
    {
        return this.viewId;
    }
    
    public void setContent(String content) 
    {
        this.content = content;
    }

    public String getContent() 
    {
        return this.content;
    }
    
    public void setLayoutPreviewFileId(Long layoutPreviewFileId) 
    {
        this.layoutPreviewFileId = layoutPreviewFileId;
    }

    public Long getLayoutPreviewFileId() 
    {
        return this.layoutPreviewFileId;
    }
    
    public void setTemplateName(String templateName) 
    {
        this.templateName = templateName;
    }

    public String getTemplateName() 
    {
        return this.templateName;
    }
    
    public void setCreatedDatetime(Long createdDatetime) 
    {
        this.createdDatetime = createdDatetime;
    }

    public Long getCreatedDatetime() 
    {
        return this.createdDatetime;
    }
    
    public void setViewIdBean(AppCreator_Views viewIdBean)
    {
        this.viewIdBean = viewIdBean;
    }
    
    public AppCreator_Views getViewIdBean()
    {
        return this.viewIdBean;
    }
    
    /**
     * Wraps the single equality predicate in an all-of predicate. It therefore matches exactly
     * when templateId equals the argument.
     */
    public static Predicate getPKPredicate(Long templateId) {
        Predicate predicate = PredicateUtils.allPredicate(new Predicate[] {Custom_Layout_Templates.templateIdEqual(templateId)});
        return predicate;
    }

    /**
     * A null row is ignored. A row whose original table is not Custom_Layout_Templates throws
     * IllegalArgumentException before any field changes. After that, all six fields are
     * overwritten from the row.
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException 
    {
        if (row == null) 
        {
            return;
        }
        String originalTableName = row.getOriginalTableName();
        if (!originalTableName.equals(getTableNameInDataBase())) 
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Each cast throws ClassCastException if the stored value has another type. Fields set
        // before the failing one keep their new values.
        setTemplateId((Long) row.get("TEMPLATE_ID"));
        setViewId((Long) row.get("VIEW_ID"));
        setContent((String) row.get("CONTENT"));
        setLayoutPreviewFileId((Long) row.get("LAYOUT_PREVIEW_FILE_ID"));
        setTemplateName((String) row.get("TEMPLATE_NAME"));
        setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
    }

    /**
     * A null row is ignored. A row from another table throws IllegalArgumentException before any
     * field changes. Each value must already be a Long or String as cast, or a ClassCastException
     * is thrown.
     */
    @Override
    public void update(EntityRow row) throws SQLException 
    {
        if (row != null) 
        {
            String tableName = row.getTableName();
            if (!tableName.equals(getTableNameInDataBase())) 
            {
                throw new IllegalArgumentException("Table names do not match");
            }

            // A full row is read by position, so indices 0 to 5 must stay in the order
            // TEMPLATE_ID, VIEW_ID, CONTENT, LAYOUT_PREVIEW_FILE_ID, TEMPLATE_NAME,
            // CREATED_DATETIME.
            if(row.allColumnValuesPresent()) 
            {
                this.setTemplateId((Long) row.get(0));
                this.setViewId((Long) row.get(1));
                this.setContent((String) row.get(2));
                this.setLayoutPreviewFileId((Long) row.get(3));
                this.setTemplateName((String) row.get(4));
                this.setCreatedDatetime((Long) row.get(5));
            }
            else 
            {
                // For a partial row, only the columns it carries are set and the rest keep their
                // current values. This differs from update(Row), which sets all six.
                if(row.isColumnValuePresent(0)) {
                    this.setTemplateId((Long) row.get(0));
                }
                if(row.isColumnValuePresent(1)) {
                    this.setViewId((Long) row.get(1));
                }
                if(row.isColumnValuePresent(2)) {
                    this.setContent((String) row.get(2));
                }
                if(row.isColumnValuePresent(3)) {
                    this.setLayoutPreviewFileId((Long) row.get(3));
                }
                if(row.isColumnValuePresent(4)) {
                    this.setTemplateName((String) row.get(4));
                }
                if(row.isColumnValuePresent(5)) {
                    this.setCreatedDatetime((Long) row.get(5));
                }
            }
        }
    }

    /**
     * Resolves VIEW_ID to the AppCreator_Views entity held in the same parent data set. A null
     * viewId, or no matching entity, leaves viewIdBean as it was; it is not cleared. parentDataSet
     * must be set whenever viewId is non-null.
     */
    @Override
    public void updateRelations() 
    {
        /*
         * Fetching and setting the meta data of viewIdBean
         */
        AppCreator_Views customLayoutTemplatesFkEntity = null;
        if(viewId!=null)
        {
            // When VIEW_ID is the primary key of AppCreator_Views, a direct key lookup is used.
            // Otherwise the data set is searched with a predicate on that column.
            if(AppCreator_Views.isPrimaryKey("VIEW_ID"))
            {
                AppCreator_Views.AppCreatorViewsEntityKey key = new AppCreator_Views.AppCreatorViewsEntityKey(viewId);
                customLayoutTemplatesFkEntity = (AppCreator_Views) parentDataSet.getEntity(AppCreator_Views.class.getSimpleName(), key);
            }
            else
            {
                BeanPredicate customLayoutTemplatesFkPredicate = AppCreator_Views.viewIdEqual(viewId);
                customLayoutTemplatesFkEntity = (AppCreator_Views) parentDataSet.getEntity(customLayoutTemplatesFkPredicate);
            }
        }
        if (customLayoutTemplatesFkEntity != null) 
        {
            setViewIdBean(customLayoutTemplatesFkEntity);
            // The relation is indexed under the column name "VIEW_ID", which must match the
            // foreign-key column of this table.
            parentDataSet.updateRelationIndex(customLayoutTemplatesFkEntity, this,"VIEW_ID");
        }
    }

    /**
     * Operator codes used in this switch: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6
     * less or equal, 7 less, 8 in, 9 not in. CONTENT and TEMPLATE_NAME also accept 10 starts with,
     * 11 ends with, 12 contains and 13 does not contain. Any other code, or an unknown column
     * name, returns false. value must be a Long, String or Collection to match the case, or the
     * cast throws ClassCastException.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator) 
    {
        if ("TEMPLATE_ID".equals(columnName)) 
        {
            switch (operator)
            {
                case 0 :
                    return BeanPredicateUtil.equal(getTemplateId(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(getTemplateId(), value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(), (Long) value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(getTemplateId(), (Long) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getTemplateId(), (Long) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(getTemplateId(), (Long) value);
                case 8 :
                    return BeanPredicateUtil.in(getTemplateId(), (Collection) value);
                case 9 :
                    return BeanPredicateUtil.notIn(getTemplateId(), (Collection) value);
            }
        }
        else if ("VIEW_ID".equals(columnName)) 
        {
            switch (operator)
            {
                case 0 :
                    return BeanPredicateUtil.equal(getViewId(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(getViewId(), value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(getViewId(), (Long) value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(getViewId(), (Long) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getViewId(), (Long) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(getViewId(), (Long) value);
                case 8 :
                    return BeanPredicateUtil.in(getViewId(), (Collection) value);
                case 9 :
                    return BeanPredicateUtil.notIn(getViewId(), (Collection) value);
            }
        }
        else if ("CONTENT".equals(columnName)) 
        {
            switch (operator)
            {
                case 0 :
                    return BeanPredicateUtil.equal(getContent(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(getContent(), value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(getContent(), (String) value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(getContent(), (String) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getContent(), (String) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(getContent(), (String) value);
                case 8 :
                    return BeanPredicateUtil.in(getContent(), (Collection) value);
                case 9 :
                    return BeanPredicateUtil.notIn(getContent(), (Collection) value);
                case 10 :
                    return BeanPredicateUtil.startsWith(getContent(), (String)value);
                case 11 :
                    return BeanPredicateUtil.endsWith(getContent(), (String)value);
                case 12 :
                    return BeanPredicateUtil.contains(getContent(), (String)value);
                case 13 :
                    return BeanPredicateUtil.notContains(getContent(), (String)value);
            }
        }
        else if ("LAYOUT_PREVIEW_FILE_ID".equals(columnName)) 
        {
            switch (operator)
            {
                case 0 :
                    return BeanPredicateUtil.equal(getLayoutPreviewFileId(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(getLayoutPreviewFileId(), value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(getLayoutPreviewFileId(), (Long) value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(getLayoutPreviewFileId(), (Long) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getLayoutPreviewFileId(), (Long) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(getLayoutPreviewFileId(), (Long) value);
                case 8 :
                    return BeanPredicateUtil.in(getLayoutPreviewFileId(), (Collection) value);
                case 9 :
                    return BeanPredicateUtil.notIn(getLayoutPreviewFileId(), (Collection) value);
            }
        }
        else if ("TEMPLATE_NAME".equals(columnName)) 
        {
            switch (operator)
            {
                case 0 :
                    return BeanPredicateUtil.equal(getTemplateName(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(getTemplateName(), value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(getTemplateName(), (String) value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(getTemplateName(), (String) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getTemplateName(), (String) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(getTemplateName(), (String) value);
                case 8 :
                    return BeanPredicateUtil.in(getTemplateName(), (Collection) value);
                case 9 :
                    return BeanPredicateUtil.notIn(getTemplateName(), (Collection) value);
                case 10 :
                    return BeanPredicateUtil.startsWith(getTemplateName(), (String)value);
                case 11 :
                    return BeanPredicateUtil.endsWith(getTemplateName(), (String)value);
                case 12 :
                    return BeanPredicateUtil.contains(getTemplateName(), (String)value);
                case 13 :
                    return BeanPredicateUtil.notContains(getTemplateName(), (String)value);
            }
        }
        else if ("CREATED_DATETIME".equals(columnName)) 
        {
            switch (operator)
            {
                case 0 :
                    return BeanPredicateUtil.equal(getCreatedDatetime(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long) value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long) value);
                case 8 :
                    return BeanPredicateUtil.in(getCreatedDatetime(), (Collection) value);
                case 9 :
                    return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection) value);
            }
        }
        return false;
    }

    /**
     * Identity rests on templateId alone; the other columns and viewIdBean are ignored. Two
     * entities whose templateIds are both null count as equal. A null and a non-null templateId
     * never match.
     */
    @Override
    public boolean equals(Object object) 
    {
        if (object == null) 
        {
            return false;
        }
        if (this == object) 
        {
            return true;
        }
        if (!(object instanceof Custom_Layout_Templates)) 
        {
            return false;
        }
        Custom_Layout_Templates passedCustom_Layout_Templates = (Custom_Layout_Templates) object;
        boolean isPassedTemplateIdNull = passedCustom_Layout_Templates.getTemplateId() == null;
        boolean isThisTemplateIdNull = this.templateId==null;
        if(!isPassedTemplateIdNull && !isThisTemplateIdNull)
        {
            if(!passedCustom_Layout_Templates.getTemplateId().equals(this.templateId))
            {
                return false;
            }
        }
        else if(isPassedTemplateIdNull != isThisTemplateIdNull)
        {
            return false;
        }
        return true;
    }

    /**
     * The hash is worked out once and then kept, so calling setTemplateId after the first call
     * does not change it. Set the key before the entity goes into a hash-based collection.
     * Entities with a null templateId all hash to -1, which matches equals.
     */
    @Override
    public int hashCode() 
    {
        // The cache starts at -1 and the key's hash is added to it, so a templateId of 10 gives -1
        // + 10 = 9. A null templateId, or one whose hash is 0 such as 0L, leaves the value at -1,
        // so this branch runs again on every call and gives the same result.
        if (hashCode == -1) 
        {
            if (this.templateId != null) 
            {
                hashCode += this.templateId.hashCode();
            }
        }
        return hashCode;
    }

    @Override
    public String toString() 
    {
        // CONTENT is printed in full, so the output grows with the size of the template content.
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("TEMPLATE_ID");
        sb.append(equal);
        sb.append(getTemplateId());
        sb.append(comma);
        sb.append("VIEW_ID");
        sb.append(equal);
        sb.append(getViewId());
        sb.append(comma);
        sb.append("CONTENT");
        sb.append(equal);
        sb.append(getContent());
        sb.append(comma);
        sb.append("LAYOUT_PREVIEW_FILE_ID");
        sb.append(equal);
        sb.append(getLayoutPreviewFileId());
        sb.append(comma);
        sb.append("TEMPLATE_NAME");
        sb.append(equal);
        sb.append(getTemplateName());
        sb.append(comma);
        sb.append("CREATED_DATETIME");
        sb.append(equal);
        sb.append(getCreatedDatetime());
        sb.append("}");
        return sb.toString();
    }

    // Each field is preceded by a marker byte: 112 for null, 115 for a present value.
    @Override
    public void writeExternal(ObjectOutput out) throws IOException 
    {
        // The order of the six fields below is the stream format. Reordering them, or changing a
        // field between writeLong and writeUTF, breaks reading of data written before the change.
        // parentDataSet, viewIdBean and the cached hash are not written.
        if (templateId == null) 
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(templateId);
        }
        if (viewId == null) 
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(viewId);
        }
        if (content == null) 
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            // writeUTF throws UTFDataFormatException when the modified UTF-8 form of the string is
            // longer than 65535 bytes. Content past that size cannot be written here.
            out.writeUTF(content);
        }
        if (layoutPreviewFileId == null) 
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(layoutPreviewFileId);
        }
        if (templateName == null) 
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            // The same 65535-byte writeUTF limit applies to templateName.
            out.writeUTF(templateName);
        }
        if (createdDatetime == null) 
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(createdDatetime);
        }
    }

    /**
     * Only the six column values come back. After reading, parentDataSet and viewIdBean are null
     * until setParentDataSet and updateRelations are called. The cached hash keeps its initial -1.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
    {
        // Fields must be read in the same order and with the same types that writeExternal writes
        // them. Any marker other than 112 is taken as a present value. A field whose marker is 112
        // is left untouched, so it ends up null only on a freshly built instance.
        if (in.readByte() != 112)
        {
            this.templateId = in.readLong();
        }
        if (in.readByte() != 112)
        {
            this.viewId = in.readLong();
        }
        if (in.readByte() != 112)
        {
            this.content = in.readUTF();
        }
        if (in.readByte() != 112)
        {
            this.layoutPreviewFileId = in.readLong();
        }
        if (in.readByte() != 112)
        {
            this.templateName = in.readUTF();
        }
        if (in.readByte() != 112)
        {
            this.createdDatetime = in.readLong();
        }
    }
    
    /**
    * This method returns a BeanPredicate on TEMPLATE_ID.
    * @param templateId 
    * @return BeanPredicate
    */
    public static BeanPredicate templateIdEqual(Long templateId)
    {
        return new BeanPredicate("Custom_Layout_Templates", "TEMPLATE_ID", templateId, 0);
    }

    /**
    * This method returns a BeanPredicate on TEMPLATE_ID.
    * @param templateId 
    * @return BeanPredicate
    */
    public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
    {
        return new BeanPredicate("Custom_Layout_Templates", "TEMPLATE_ID", templateId, 4);
    }

    /**
    * This method returns a BeanPredicate on TEMPLATE_ID.
    * @param templateId 
    * @return BeanPredicate
    */
    public static BeanPredicate templateIdGreaterThan(Long templateId)
    {
        return new BeanPredicate("Custom_Layout_Templates", "TEMPLATE_ID", templateId, 5);
    }

    /**
    * This method returns a BeanPredicate on TEMPLATE_ID.
    * @param templateId 
    * @return BeanPredicate
    */
    public static BeanPredicate templateIdIn(List<Long> templateId)
    {
        return new BeanPredicate("Custom_Layout_Templates", "TEMPLATE_ID", templateId, 8);
    }

    /**
    * This method returns a BeanPredicate on TEMPLATE_ID.
    * @param templateId 
    * @return BeanPredicate
    */
    public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
    {
        return new BeanPredicate("Custom_Layout_Templates", "TEMPLATE_ID", templateId, 6);
    }

    /**
    * This method returns a BeanPredicate on TEMPLATE_ID.
    * @param templateId 
    * @return BeanPredicate
    */
    public static BeanPredicate templateIdLessThan(Long templateId)
    {
        return new BeanPredicate("Custom_Layout_Templates", "TEMPLATE_ID", templateId, 7);
    }

    /**
    * This method returns a BeanPredicate on TEMPLATE_ID.
    * @param templateId 
    * @return BeanPredicate
    */
    public static BeanPredicate templateIdNotEqual(Long templateId)
    {
        return new BeanPredicate("Custom_Layout_Templates", "TEMPLATE_ID", templateId, 1);
    }

    /**
    * This method returns a BeanPredicate on TEMPLATE_ID.
    * @param templateId 
    * @return BeanPredicate
    */
    public static BeanPredicate templateIdNotIn(List<Long> templateId)
    {
        return new BeanPredicate("Custom_Layout_Templates", "TEMPLATE_ID", templateId, 9);
    }

    /**
    * This method returns a BeanPredicate on VIEW_ID.
    * @param viewId 
    * @return BeanPredicate
    */
    public static BeanPredicate viewIdEqual(Long viewId)
    {
        return new BeanPredicate("Custom_Layout_Templates", "VIEW_ID", viewId, 0);
    }

    /**
    * This method returns a BeanPredicate on VIEW_ID.
    * @param viewId 
    * @return BeanPredicate
    */
    public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId)
    {
        return new BeanPredicate("Custom_Layout_Templates", "VIEW_ID", viewId, 4);
    }

    /**
    * This method returns a BeanPredicate on VIEW_ID.
    * @param viewId 
    * @return BeanPredicate
    */
    public static BeanPredicate viewIdGreaterThan(Long viewId)
    {
        return new BeanPredicate("Custom_Layout_Templates", "VIEW_ID", viewId, 5);
    }

    /**
    * This method returns a BeanPredicate on VIEW_ID.
    * @param viewId 
    * @return BeanPredicate
    */
    public static BeanPredicate viewIdIn(List<Long> viewId)
    {
        return new BeanPredicate("Custom_Layout_Templates", "VIEW_ID", viewId, 8);
    }

    /**
    * This method returns a BeanPredicate on VIEW_ID.
    * @param viewId 
    * @return BeanPredicate
    */
    public static BeanPredicate viewIdLessThanOrEqual(Long viewId)
    {
        return new BeanPredicate("Custom_Layout_Templates", "VIEW_ID", viewId, 6);
    }

    /**
    * This method returns a BeanPredicate on VIEW_ID.
    * @param viewId 
    * @return BeanPredicate
    */
    public static BeanPredicate viewIdLessThan(Long viewId)
    {
        return new BeanPredicate("Custom_Layout_Templates", "VIEW_ID", viewId, 7);
    }

    /**
    * This method returns a BeanPredicate on VIEW_ID.
    * @param viewId 
    * @return BeanPredicate
    */
    public static BeanPredicate viewIdNotEqual(Long viewId)
    {
        return new BeanPredicate("Custom_Layout_Templates", "VIEW_ID", viewId, 1);
    }

    /**
    * This method returns a BeanPredicate on VIEW_ID.
    * @param viewId 
    * @return BeanPredicate
    */
    public static BeanPredicate viewIdNotIn(List<Long> viewId)
    {
        return new BeanPredicate("Custom_Layout_Templates", "VIEW_ID", viewId, 9);
    }

    /**
    * This method returns a BeanPredicate on CONTENT.
    * @param content 
    * @return BeanPredicate
    */
    public static BeanPredicate contentContains(String content)
    {
        return new BeanPredicate("Custom_Layout_Templates", "CONTENT", content, 12);
    }

    /**
    * This method returns a BeanPredicate on CONTENT.
    * @param content 
    * @return BeanPredicate
    */
    public static BeanPredicate contentEndsWith(String content)
    {
        return new BeanPredicate("Custom_Layout_Templates", "CONTENT", content, 11);
    }

    /**
    * This method returns a BeanPredicate on CONTENT.
    * @param content 
    * @return BeanPredicate
    */
    public static BeanPredicate contentNotContains(String content)
    {
        return new BeanPredicate("Custom_Layout_Templates", "CONTENT", content, 13);
    }

    /**
    * This method returns a BeanPredicate on CONTENT.
    * @param content 
    * @return BeanPredicate
    */
    public static BeanPredicate contentStartsWith(String content)
    {
        return new BeanPredicate("Custom_Layout_Templates", "CONTENT", content, 10);
    }

    /**
    * This method returns a BeanPredicate on CONTENT.
    * @param content 
    * @return BeanPredicate
    */
    public static BeanPredicate contentEqual(String content)
    {
        return new BeanPredicate("Custom_Layout_Templates", "CONTENT", content, 0);
    }

    /**
    * This method returns a BeanPredicate on CONTENT.
    * @param content 
    * @return BeanPredicate
    */
    public static BeanPredicate contentIn(List<String> content)
    {
        return new BeanPredicate("Custom_Layout_Templates", "CONTENT", content, 8);
    }

    /**
    * This method returns a BeanPredicate on CONTENT.
    * @param content 
    * @return BeanPredicate
    */
    public static BeanPredicate contentNotEqual(String content)
    {
        return new BeanPredicate("Custom_Layout_Templates", "CONTENT", content, 1);
    }

    /**
    * This method returns a BeanPredicate on CONTENT.
    * @param content 
    * @return BeanPredicate
    */
    public static BeanPredicate contentNotIn(List<String> content)
    {
        return new BeanPredicate("Custom_Layout_Templates", "CONTENT", content, 9);
    }

    /**
    * This method returns a BeanPredicate on LAYOUT_PREVIEW_FILE_ID.
    * @param layoutPreviewFileId 
    * @return BeanPredicate
    */
    public static BeanPredicate layoutPreviewFileIdEqual(Long layoutPreviewFileId)
    {
        return new BeanPredicate("Custom_Layout_Templates", "LAYOUT_PREVIEW_FILE_ID", layoutPreviewFileId, 0);
    }

    /**
    * This method returns a BeanPredicate on LAYOUT_PREVIEW_FILE_ID.
    * @param layoutPreviewFileId 
    * @return BeanPredicate
    */
    public static BeanPredicate layoutPreviewFileIdGreaterThanOrEqual(Long layoutPreviewFileId)
    {
        return new BeanPredicate("Custom_Layout_Templates", "LAYOUT_PREVIEW_FILE_ID", layoutPreviewFileId, 4);
    }

    /**
    * This method returns a BeanPredicate on LAYOUT_PREVIEW_FILE_ID.
    * @param layoutPreviewFileId 
    * @return BeanPredicate
    */
    public static BeanPredicate layoutPreviewFileIdGreaterThan(Long layoutPreviewFileId)
    {
        return new BeanPredicate("Custom_Layout_Templates", "LAYOUT_PREVIEW_FILE_ID", layoutPreviewFileId, 5);
    }

    /**
    * This method returns a BeanPredicate on LAYOUT_PREVIEW_FILE_ID.
    * @param layoutPreviewFileId 
    * @return BeanPredicate
    */
    public static BeanPredicate layoutPreviewFileIdIn(List<Long> layoutPreviewFileId)
    {
        return new BeanPredicate("Custom_Layout_Templates", "LAYOUT_PREVIEW_FILE_ID", layoutPreviewFileId, 8);
    }

    /**
    * This method returns a BeanPredicate on LAYOUT_PREVIEW_FILE_ID.
    * @param layoutPreviewFileId 
    * @return BeanPredicate
    */
    public static BeanPredicate layoutPreviewFileIdLessThanOrEqual(Long layoutPreviewFileId)
    {
        return new BeanPredicate("Custom_Layout_Templates", "LAYOUT_PREVIEW_FILE_ID", layoutPreviewFileId, 6);
    }

    /**
    * This method returns a BeanPredicate on LAYOUT_PREVIEW_FILE_ID.
    * @param layoutPreviewFileId 
    * @return BeanPredicate
    */
    public static BeanPredicate layoutPreviewFileIdLessThan(Long layoutPreviewFileId)
    {
        return new BeanPredicate("Custom_Layout_Templates", "LAYOUT_PREVIEW_FILE_ID", layoutPreviewFileId, 7);
    }

    /**
    * This method returns a BeanPredicate on LAYOUT_PREVIEW_FILE_ID.
    * @param layoutPreviewFileId 
    * @return BeanPredicate
    */
    public static BeanPredicate layoutPreviewFileIdNotEqual(Long layoutPreviewFileId)
    {
        return new BeanPredicate("Custom_Layout_Templates", "LAYOUT_PREVIEW_FILE_ID", layoutPreviewFileId, 1);
    }

    /**
    * This method returns a BeanPredicate on LAYOUT_PREVIEW_FILE_ID.
    * @param layoutPreviewFileId 
    * @return BeanPredicate
    */
    public static BeanPredicate layoutPreviewFileIdNotIn(List<Long> layoutPreviewFileId)
    {
        return new BeanPredicate("Custom_Layout_Templates", "LAYOUT_PREVIEW_FILE_ID", layoutPreviewFileId, 9);
    }

    /**
    * This method returns a BeanPredicate on TEMPLATE_NAME.
    * @param templateName 
    * @return BeanPredicate
    */
    public static BeanPredicate templateNameContains(String templateName)
    {
        return new BeanPredicate("Custom_Layout_Templates", "TEMPLATE_NAME", templateName, 12);
    }

    /**
    * This method returns a BeanPredicate on TEMPLATE_NAME.
    * @param templateName 
    * @return BeanPredicate
    */
    public static BeanPredicate templateNameEndsWith(String templateName)
    {
        return new BeanPredicate("Custom_Layout_Templates", "TEMPLATE_NAME", templateName, 11);
    }

    /**
    * This method returns a BeanPredicate on TEMPLATE_NAME.
    * @param templateName 
    * @return BeanPredicate
    */
    public static BeanPredicate templateNameNotContains(String templateName)
    {
        return new BeanPredicate("Custom_Layout_Templates", "TEMPLATE_NAME", templateName, 13);
    }

    /**
    * This method returns a BeanPredicate on TEMPLATE_NAME.
    * @param templateName 
    * @return BeanPredicate
    */
    public static BeanPredicate templateNameStartsWith(String templateName)
    {
        return new BeanPredicate("Custom_Layout_Templates", "TEMPLATE_NAME", templateName, 10);
    }

    /**
    * This method returns a BeanPredicate on TEMPLATE_NAME.
    * @param templateName 
    * @return BeanPredicate
    */
    public static BeanPredicate templateNameEqual(String templateName)
    {
        return new BeanPredicate("Custom_Layout_Templates", "TEMPLATE_NAME", templateName, 0);
    }

    /**
    * This method returns a BeanPredicate on TEMPLATE_NAME.
    * @param templateName 
    * @return BeanPredicate
    */
    public static BeanPredicate templateNameIn(List<String> templateName)
    {
        return new BeanPredicate("Custom_Layout_Templates", "TEMPLATE_NAME", templateName, 8);
    }

    /**
    * This method returns a BeanPredicate on TEMPLATE_NAME.
    * @param templateName 
    * @return BeanPredicate
    */
    public static BeanPredicate templateNameNotEqual(String templateName)
    {
        return new BeanPredicate("Custom_Layout_Templates", "TEMPLATE_NAME", templateName, 1);
    }

    /**
    * This method returns a BeanPredicate on TEMPLATE_NAME.
    * @param templateName 
    * @return BeanPredicate
    */
    public static BeanPredicate templateNameNotIn(List<String> templateName)
    {
        return new BeanPredicate("Custom_Layout_Templates", "TEMPLATE_NAME", templateName, 9);
    }

    /**
    * This method returns a BeanPredicate on CREATED_DATETIME.
    * @param createdDatetime 
    * @return BeanPredicate
    */
    public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
    {
        return new BeanPredicate("Custom_Layout_Templates", "CREATED_DATETIME", createdDatetime, 0);
    }

    /**
    * This method returns a BeanPredicate on CREATED_DATETIME.
    * @param createdDatetime 
    * @return BeanPredicate
    */
    public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
    {
        return new BeanPredicate("Custom_Layout_Templates", "CREATED_DATETIME", createdDatetime, 4);
    }

    /**
    * This method returns a BeanPredicate on CREATED_DATETIME.
    * @param createdDatetime 
    * @return BeanPredicate
    */
    public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
    {
        return new BeanPredicate("Custom_Layout_Templates", "CREATED_DATETIME", createdDatetime, 5);
    }

    /**
    * This method returns a BeanPredicate on CREATED_DATETIME.
    * @param createdDatetime 
    * @return BeanPredicate
    */
    public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
    {
        return new BeanPredicate("Custom_Layout_Templates", "CREATED_DATETIME", createdDatetime, 8);
    }

    /**
    * This method returns a BeanPredicate on CREATED_DATETIME.
    * @param createdDatetime 
    * @return BeanPredicate
    */
    public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
    {
        return new BeanPredicate("Custom_Layout_Templates", "CREATED_DATETIME", createdDatetime, 6);
    }

    /**
    * This method returns a BeanPredicate on CREATED_DATETIME.
    * @param createdDatetime 
    * @return BeanPredicate
    */
    public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
    {
        return new BeanPredicate("Custom_Layout_Templates", "CREATED_DATETIME", createdDatetime, 7);
    }

    /**
    * This method returns a BeanPredicate on CREATED_DATETIME.
    * @param createdDatetime 
    * @return BeanPredicate
    */
    public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
    {
        return new BeanPredicate("Custom_Layout_Templates", "CREATED_DATETIME", createdDatetime, 1);
    }

    /**
    * This method returns a BeanPredicate on CREATED_DATETIME.
    * @param createdDatetime 
    * @return BeanPredicate
    */
    public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
    {
        return new BeanPredicate("Custom_Layout_Templates", "CREATED_DATETIME", createdDatetime, 9);
    }

    /**
     * This method returns the join instance for the VIEW_ID column with the
     * table AppCreator_Views For this method you have to specify the join type
     * to RIGHT_OUTER_JOIN or LEFT_OUTER_JOIN or INNER_JOIN or FULL_OUTER_JOIN.
     * This method returns a Join instance with default alias of the baseTable
     * and reference table.
     *
     * @return Join
     */
    public static Join getViewIdJoin(int joinType) 
    {
        // AppCreator_Views is the base table and Custom_Layout_Templates the reference table,
        // joined on VIEW_ID on both sides.
        String[] baseColumns = new String[]{"VIEW_ID"};
        String[] refColumns = new String[]{"VIEW_ID"};
        return new Join("AppCreator_Views", "Custom_Layout_Templates", baseColumns, refColumns, joinType);
    }

    /**
     * This method returns the reversed join instance for the VIEW_ID column
     * with the table AppCreator_Views For this method you have to specify the
     * join type to RIGHT_OUTER_JOIN or LEFT_OUTER_JOIN or INNER_JOIN or
     * FULL_OUTER_JOIN. This method returns a Join instance with default alias
     * of the baseTable and reference table.
     *
     * @param joinType int (join type should be one of the RIGHT_OUTER_JOIN or
     * LEFT_OUTER_JOIN or INNER_JOIN or FULL_OUTER_JOIN)
     *
     * @return Join
     */
    public static Join getReversedViewIdJoin(int joinType) 
    {
        // The roles are swapped: Custom_Layout_Templates is the base table and AppCreator_Views
        // the reference table.
        String[] refColumns = new String[]{"VIEW_ID"};
        String[] baseColumns = new String[]{"VIEW_ID"};
        return new Join("Custom_Layout_Templates", "AppCreator_Views", baseColumns, refColumns, joinType);
    }

    /**
     * This method returns the join instance for the VIEW_ID column with the
     * table AppCreator_Views. For this method you have to specify the join type
     * to RIGHT_OUTER_JOIN or LEFT_OUTER_JOIN or INNER_JOIN or FULL_OUTER_JOIN.
     * This method returns a Join instance with the alias of the base table and
     * refernce table as passed. You can have a self join by passing different
     * alias for baseTable and refernce table. But if you are passing alias for
     * a particular table then you must pass alias for other table also.
     *
     * @param joinType int (join type should be one of the RIGHT_OUTER_JOIN
     * or LEFT_OUTER_JOIN or INNER_JOIN or FULL_OUTER_JOIN)
     * @param baseTableAlias String
     * @param referenceTableAlias String
     * @return Join
     */
    public static Join getViewIdJoin(int joinType, String baseTableAlias, String referenceTableAlias) 
    {
        String[] baseColumns = new String[]{"VIEW_ID"};
        String[] refColumns = new String[]{"VIEW_ID"};
        Table baseTable;
        // A null or empty alias falls back to the plain table name.
        if (baseTableAlias != null && !baseTableAlias.isEmpty()) 
        {
            baseTable = new Table("AppCreator_Views", baseTableAlias);
        } 
        else 
        {
            baseTable = new Table("AppCreator_Views");
        }
        Table refTable;
        if (referenceTableAlias != null && !referenceTableAlias.isEmpty()) 
        {
            refTable = new Table("Custom_Layout_Templates", referenceTableAlias);
        } 
        else 
        {
            refTable = new Table("Custom_Layout_Templates");
        }
        return new Join(baseTable, refTable,
                baseColumns, refColumns, joinType);
    }

    /**
     * This method returns the reversed join instance for the VIEW_ID column
     * with the table AppCreator_Views. For this method you have to specify the
     * join type to RIGHT_OUTER_JOIN or LEFT_OUTER_JOIN or INNER_JOIN or
     * FULL_OUTER_JOIN. This method returns a Join instance with the alias of
     * the base table and refernce table as passed. You can have a self join by
     * passing different alias for baseTable and refernce table. But if you are
     * passing alias for a particular table then you must pass alias for other
     * table also.
     *
     * @param joinType int (join type should be one of the RIGHT_OUTER_JOIN
     * or LEFT_OUTER_JOIN or INNER_JOIN or FULL_OUTER_JOIN)
     * @param baseTableAlias String
     * @param referenceTableAlias String
     * @return Join
     */
    public static Join getReversedViewIdJoin(int joinType, String baseTableAlias, String referenceTableAlias) 
    {
        String[] refColumns = new String[]{"VIEW_ID"};
        String[] baseColumns = new String[]{"VIEW_ID"};
        Table refTable;
        // As in getViewIdJoin, a null or empty alias means the table is used without one.
        if (referenceTableAlias != null && !referenceTableAlias.isEmpty()) 
        {
            refTable = new Table("AppCreator_Views", referenceTableAlias);
        } 
        else 
        {
            refTable = new Table("AppCreator_Views");
        }
        Table baseTable;
        if (baseTableAlias != null && !baseTableAlias.isEmpty()) 
        {
            baseTable = new Table("Custom_Layout_Templates", baseTableAlias);
        } 
        else 
        {
            baseTable = new Table("Custom_Layout_Templates");
        }
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
}
