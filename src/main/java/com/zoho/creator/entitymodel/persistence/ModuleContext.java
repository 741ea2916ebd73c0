/*
 * Represents one row of the ModuleContext table, keyed by the pair MODULE_ID and CONTEXT, inside
 * an EntityDataSet that owns it. Rows come in through the two update methods, which copy column
 * values into the fields. updateRelations then looks up the matching Module in the same data set
 * and links it. The nested key class, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria each
 * express the same two-column key in a different form. The static factories build BeanPredicate
 * and Join objects that use the same operator codes evaluate reads. Externalization writes only
 * the two key fields, so the parent data set and the linked Module stay unset on an instance
 * rebuilt by readExternal.
 */
package com.zoho.creator.entitymodel.persistence;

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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class ModuleContext implements Entity,Externalizable
{
    static final long serialVersionUID = 1342479237L;
    /**
     * Cached hash, with -1 meaning not yet computed. The setters never reset it, so the key fields
     * should be settled before the object is first hashed.
     */
    private int hashCode = -1;
    /**
     * Owning data set. updateRelations reads it to find the linked Module, so it must be set
     * before that call whenever MODULE_ID is non-null.
     */
    private EntityDataSet parentDataSet;
    
    public ModuleContext(){
        hashCode = -1;
    }
    
    public ModuleContext(EntityDataSet parentDataSet){
    
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }
    
    /**
     * Copies only the two key fields. The linked Module bean stays null in the copy until
     * updateRelations runs on it.
     */
    public ModuleContext(EntityDataSet parentDataSet,ModuleContext source)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.moduleId = source.getModuleId();
        this.context = source.getContext();
    }
    
    /**
     * Immutable value form of the composite key, used to look entities up by MODULE_ID and
     * CONTEXT. Its hash is fixed at construction.
     */
    public static class ModuleContextEntityKey implements EntityKey
    {
        private final int hashcode;
        private final long moduleId;
        private final String context;
        
        /**
         * Expects exactly two values in key-column order, a Long then a String. A null MODULE_ID
         * fails when unboxed into the long field. For example, (5L, "a") gives the hash -1 + 5 +
         * 97 = 101.
         */
        protected ModuleContextEntityKey(Object... pkColArray){
        
            if(pkColArray.length != 2){
            
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            
            this.moduleId = (Long) pkColArray[0];
            this.context = (String) pkColArray[1];
            int hashValue = -1;
            hashValue += Long.hashCode(this.moduleId);
            
            // throws a NullPointerException if context is null
            hashValue += this.context.hashCode();
            this.hashcode = hashValue;
        }
        
        /**
         * Uses the same hash rule as the varargs constructor, so both routes give equal keys with
         * equal hashes for the same pair. A null context throws here too.
         */
        public ModuleContextEntityKey(long moduleId,String context)
        {
            this.moduleId = moduleId;
            this.context = context;
            int hashValue = -1;
            hashValue += Long.hashCode(moduleId);
            
            hashValue += context.hashCode();
            this.hashcode = hashValue;
        }
        
        @Override
        public boolean equals(Object object)
        {
            if(object == null){
            
                return false;
            }
            
            if(this == object)
            {
                return true;
            }
            
            if(!(object instanceof ModuleContextEntityKey))
            {
                return false;
            }
            
            ModuleContextEntityKey passedEntityKey = (ModuleContextEntityKey)object;
            
            if(this.moduleId != passedEntityKey.moduleId)
            {
                return false;
            }
            
            // Objects.equals keeps this comparison null-safe, even though both constructors throw
            // on a null context.
            if (! Objects.equals(context, passedEntityKey.context)) 
            {
                return false;
            }
            
            return true;
        }
        
        @Override
        public int hashCode()
        {
            return this.hashcode;
        }

        /**
         * Renders the key as [moduleId,context], for example [5,a].
         */
        @Override
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
            sb.append(leftBrace);
            sb.append(this.moduleId);
            sb.append(comma);
            sb.append(this.context);
            sb.append(rightBrace);
            return sb.toString();
        }
        
    }

    
    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new ModuleContext(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase()
    {
        return "ModuleContext";
    }

    @Override
    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet  = parentDataSet;
    }

    @Override
    public EntityKey getPrimaryKey()
    {
        // The boxed fields go through the varargs constructor, so both key fields must be non-null
        // here or the key constructor throws.
        Object[] pkValues = new Object[]{moduleId,context};
        return new ModuleContextEntityKey(pkValues);
    }

    @Override
    public Row getRowWithPK()
    {
        // Builds a Row holding only the two key columns, which is enough to identify this record
        // in the table.
        Row row = new Row("ModuleContext");
        row.set("MODULE_ID",this.moduleId);
        row.set("CONTEXT",this.context);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        // Combines MODULE_ID and CONTEXT comparisons with code 0, the code evaluate maps to
        // equality, using AND so the criteria match only this record.
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];
        {
            Column MODULE_IDColumn = new Column("ModuleContext", "MODULE_ID");
            pkCriteria = new Criteria(MODULE_IDColumn, moduleId, 0);
            
            Column CONTEXTColumn = new Column("ModuleContext", "CONTEXT");
            pkCriteria = pkCriteria.and(new Criteria(CONTEXTColumn, context, 0));
            
        }
        return pkCriteria;
    }

    /**
     * Key column names, in the same order that update(EntityRow) uses for positions: 0 is
     * MODULE_ID and 1 is CONTEXT.
     */
    private static String[] pkColumns = new String[]
    { "MODULE_ID", "CONTEXT" };

    /**
     * Returns the shared static array itself, which isPrimaryKey also reads, so callers should not
     * modify it.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * True only if every given name is a key column. For example, ("MODULE_ID") gives true and
     * ("MODULE_ID","NAME") gives false. An empty argument list gives true because the loop never
     * runs.
     */
    public static boolean isPrimaryKey(String... keys)
    {
        
        for (int i = 0; i < keys.length; i++)
        {
            if (!ArrayUtils.contains(pkColumns, keys[i]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks a field up by its database column name. Any other name, including null, returns null
     * rather than throwing.
     */
    public Object get(String columnName)
    {
        if("MODULE_ID".equals(columnName))
        {
            return getModuleId();
        }
        if("CONTEXT".equals(columnName))
        {
            return getContext();
        }
        return null;
    }

    /**
     * First key column. It is boxed so that an unset value can be told apart, and equals, hashCode
     * and writeExternal each handle that null case.
     */
    private Long moduleId;

    public void setModuleId(Long moduleId)
    {
        this.moduleId = moduleId;
    }

    public Long getModuleId()
    {
        return moduleId;
    }

    private String context;

    public void setContext(String context)
    {
        this.context = context;
    }

    public String getContext()
    {
        return context;
    }

    /**
     * Module entity linked by updateRelations through MODULE_ID. It is not copied, compared,
     * hashed or serialized.
     */
    private Module moduleIdBean;

    public void setModuleIdBean(Module moduleIdBean)
    {
        this.moduleIdBean = moduleIdBean;
    }

    public Module getModuleIdBean()
    {
        return moduleIdBean;
    }

    
    /**
     * Matches an entity only when both the MODULE_ID and the CONTEXT predicates hold. It is the
     * in-memory counterpart of getPrimaryKeyCriteria.
     */
    public static Predicate getPKPredicate(Long moduleId, String context)
    {
        Predicate pkPredicate = PredicateUtils.allPredicate(new Predicate[]
        { moduleIdEqual(moduleId), contextEqual(context) });
        return pkPredicate;
    }

    /**
     * A null row is ignored. Otherwise the row's original table name must match, and both key
     * fields are overwritten from the named columns, with casts that throw ClassCastException on
     * other types.
     */
    public void update(Row row) throws DataAccessException,
            IllegalArgumentException
    {
        if (row == null)
        {
            return;
        }
        if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        setModuleId((Long) row.get("MODULE_ID"));
        setContext((String) row.get("CONTEXT"));
    }

    /**
     * Reads columns by position, 0 for MODULE_ID and 1 for CONTEXT. When the row is partial, only
     * the columns present are copied, so the other field keeps its current value.
     */
    @Override
    public void update(EntityRow row) throws SQLException
    {
        if (row != null)
        {
            if (!row.getTableName().equals(getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            // A full row copies both positions without checking each column separately.
            if (row.allColumnValuesPresent())
            {

                setModuleId((Long) row.get(0));
                setContext((String) row.get(1));
            }
            else
            {
                if (row.isColumnValuePresent(0))
                {
                    setModuleId((Long) row.get(0));
                }
                if (row.isColumnValuePresent(1))
                {
                    setContext((String) row.get(1));
                }
            }
        }
    }

    /**
     * Links this record to its Module. When MODULE_ID is Module's key, the lookup goes by key;
     * otherwise it goes through an equality predicate. If MODULE_ID is null or no Module is found,
     * the current bean and relation index stay as they were.
     */
    @Override
    public void updateRelations()
    {
        Module modulecontextFk1Entity = null;
        BeanPredicate modulecontextFk1Predicate;

        if (this.moduleId != null)
        {
            if (Module.isPrimaryKey("MODULE_ID"))
            {
                EntityKey key = new Module.ModuleEntityKey(this.moduleId);
                modulecontextFk1Entity = (Module) (this.parentDataSet.getEntity("Module", key));
            }
            else
            {
                // Used when MODULE_ID is not Module's key. The data set is searched with Module's
                // own MODULE_ID equality predicate, and the result is cast to Module.
                modulecontextFk1Predicate = Module.moduleIdEqual(moduleId);

                modulecontextFk1Entity = (Module) (this.parentDataSet
                        .getEntity(modulecontextFk1Predicate));
            }
        }

        if (modulecontextFk1Entity != null)
        {
            setModuleIdBean(modulecontextFk1Entity);
            // Besides setting the bean, registers the pair in the data set's relation index under
            // the column MODULE_ID.
            this.parentDataSet.updateRelationIndex(modulecontextFk1Entity, this, "MODULE_ID");
        }
    }

    /**
     * Checks one column in memory against a value, using the same operator codes as the static
     * factories. The codes are 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8
     * in and 9 not in. For CONTEXT only, 10 is starts with, 11 ends with, 12 contains and 13 does
     * not contain. An unknown column or code returns false; for example, MODULE_ID with code 10
     * falls out of the switch.
     */
    public boolean evaluate(String columnName, Object value, int operator)
    {
        if("MODULE_ID".equals(columnName))
        {
            switch (operator)
            {
            case 0:
                return BeanPredicateUtil.equal(this.getModuleId(), value);

            case 1:
                return BeanPredicateUtil.notEqual(this.getModuleId(), value);

            case 4:
                // The ordering cases cast the value to Long, so a value of another type throws
                // ClassCastException instead of returning false. Cases 8 and 9 expect a
                // Collection.
                return BeanPredicateUtil.greaterThanOrEqual(this.getModuleId(),
                        (Long) value);

            case 5:
                return BeanPredicateUtil.greaterThan(this.getModuleId(),
                        (Long) value);

            case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getModuleId(),
                        (Long) value);

            case 7:
                return BeanPredicateUtil.lessThan(this.getModuleId(), (Long) value);

            case 8:
                return BeanPredicateUtil.in(this.getModuleId(),
                        (Collection) value);

            case 9:
                return BeanPredicateUtil.notIn(this.getModuleId(),
                        (Collection) value);

            }
        }
        if("CONTEXT".equals(columnName))
        {
            switch (operator)
            {
            case 0:
                return BeanPredicateUtil.equal(this.getContext(), value);

            case 1:
                return BeanPredicateUtil.notEqual(this.getContext(), value);

            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(this.getContext(),
                        (String) value);

            case 5:
                return BeanPredicateUtil.greaterThan(this.getContext(),
                        (String) value);

            case 6:
                return BeanPredicateUtil.lessThanOrEqual(this.getContext(),
                        (String) value);

            case 7:
                return BeanPredicateUtil.lessThan(this.getContext(),
                        (String) value);

            case 8:
                return BeanPredicateUtil.in(this.getContext(),
                        (Collection) value);

            case 9:
                return BeanPredicateUtil.notIn(this.getContext(),
                        (Collection) value);

            case 10:
                return BeanPredicateUtil.startsWith(this.getContext(),
                        (String) value);

            case 11:
                return BeanPredicateUtil.endsWith(this.getContext(),
                        (String) value);

            case 12:
                return BeanPredicateUtil.contains(this.getContext(),
                        (String) value);

            case 13:
                return BeanPredicateUtil.notContains(this.getContext(),
                        (String) value);

            }
        }
        return false;
    }

    /**
     * Two instances are equal when each key field is either equal or null on both sides. The
     * parent data set and the linked Module are ignored.
     */
    @Override
    public boolean equals(Object object)
    {
        if(object == null){
        
            return false;
        }
        
        if (this == object)
        {
            return true;
        }
        if (!(object instanceof ModuleContext))
        {
            return false;
        }

        ModuleContext passedModuleContext = (ModuleContext)object;
        // For each field: when both values are set they are compared, exactly one null means
        // unequal, and both null moves on to the next field.
        boolean isPassedModuleIdNull = passedModuleContext.getModuleId() == null;
        boolean isThisModuleIdNull = this.moduleId == null;
        
        if(!isPassedModuleIdNull && !isThisModuleIdNull)
        {
            if(!(passedModuleContext.getModuleId().equals(this.moduleId)))
            {
                return false;
            }
        }
        else if(isPassedModuleIdNull != isThisModuleIdNull){
        
            return false;
        }
        
        boolean isPassedContextNull = passedModuleContext.getContext() == null;
        boolean isThisContextNull = this.context == null;
        
        if(!isPassedContextNull && !isThisContextNull)
        {
            if(!(passedModuleContext.getContext().equals(this.context)))
            {
                return false;
            }
        }
        else if(isPassedContextNull != isThisContextNull){
        
            return false;
        }

        return true;
    }

    /**
     * Starts from the -1 sentinel and adds the hash of each non-null field. For example, moduleId
     * 5 and context "a" give -1 + 5 + 97 = 101, matching the key class for the same pair. When the
     * sum is itself -1, as with both fields null, it is recomputed on every call with the same
     * result.
     */
    @Override
    public int hashCode()
    {
        if (hashCode == -1)
        {
            if (moduleId != null)
            {
                hashCode = hashCode + moduleId.hashCode();
            }
            if (context != null)
            {
                hashCode = hashCode + context.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Produces text such as ModuleContext={MODULE_ID=5,CONTEXT=a}, printing null for unset fields.
     */
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("MODULE_ID");
        sb.append(equal);
        sb.append(getModuleId());
        sb.append(comma);
        sb.append("CONTEXT");
        sb.append(equal);
        sb.append(getContext());
        sb.append("}");
        return sb.toString();
    }

    // each field is preceded by a marker byte: 'p' for null, 's' for a present value
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if (moduleId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(moduleId);
        }
        if (context == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // writeUTF uses modified UTF-8 with a two-byte length prefix, so a context longer than
            // 65535 encoded bytes throws UTFDataFormatException.
            out.writeUTF(context);
        }
    }

    /**
     * Must read in the same order that writeExternal writes: one marker byte per field, where any
     * marker other than 'p' means a value follows. On a 'p' marker the field is left as it was,
     * which is null on an instance made by the no-arg constructor.
     */
    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException
    {
        if (in.readByte() != ((byte) 'p'))
        {
            moduleId = in.readLong();
        }
        if (in.readByte() != ((byte) 'p'))
        {
            context = in.readUTF();
        }
    }
    /**
     * Each factory wraps the value with this table, the column name and the operator code that
     * evaluate interprets. For example, moduleIdEqual(5L) carries code 0.
     */
    public static BeanPredicate moduleIdEqual(Long moduleId) {
                BeanPredicate moduleIdBeanPredicate = new BeanPredicate("ModuleContext","MODULE_ID",moduleId,0) ;
                return moduleIdBeanPredicate;
              }
    public static BeanPredicate moduleIdGreaterThanOrEqual(Long moduleId) {
                BeanPredicate moduleIdBeanPredicate = new BeanPredicate("ModuleContext","MODULE_ID",moduleId,4) ;
                return moduleIdBeanPredicate;
              }
    public static BeanPredicate moduleIdGreaterThan(Long moduleId) {
                BeanPredicate moduleIdBeanPredicate = new BeanPredicate("ModuleContext","MODULE_ID",moduleId,5) ;
                return moduleIdBeanPredicate;
              }
    /**
     * The In and NotIn variants take a list, matching the Collection cast in evaluate cases 8 and
     * 9.
     */
    public static BeanPredicate moduleIdIn(List<Long>  moduleId) {
                BeanPredicate moduleIdBeanPredicate = new BeanPredicate("ModuleContext","MODULE_ID",moduleId,8) ;
                return moduleIdBeanPredicate;
              }
    public static BeanPredicate moduleIdLessThanOrEqual(Long moduleId) {
                BeanPredicate moduleIdBeanPredicate = new BeanPredicate("ModuleContext","MODULE_ID",moduleId,6) ;
                return moduleIdBeanPredicate;
              }
    public static BeanPredicate moduleIdLessThan(Long moduleId) {
                BeanPredicate moduleIdBeanPredicate = new BeanPredicate("ModuleContext","MODULE_ID",moduleId,7) ;
                return moduleIdBeanPredicate;
              }
    public static BeanPredicate moduleIdNotEqual(Long moduleId) {
                BeanPredicate moduleIdBeanPredicate = new BeanPredicate("ModuleContext","MODULE_ID",moduleId,1) ;
                return moduleIdBeanPredicate;
              }
    public static BeanPredicate moduleIdNotIn(List<Long>  moduleId) {
                BeanPredicate moduleIdBeanPredicate = new BeanPredicate("ModuleContext","MODULE_ID",moduleId,9) ;
                return moduleIdBeanPredicate;
              }
    /**
     * The CONTEXT factories add the string-matching codes 10 to 13, which evaluate supports only
     * for CONTEXT.
     */
    public static BeanPredicate contextContains(String context) {
                BeanPredicate contextBeanPredicate = new BeanPredicate("ModuleContext","CONTEXT",context,12) ;
                return contextBeanPredicate;
              }
    public static BeanPredicate contextEndsWith(String context) {
                BeanPredicate contextBeanPredicate = new BeanPredicate("ModuleContext","CONTEXT",context,11) ;
                return contextBeanPredicate;
              }
    public static BeanPredicate contextNotContains(String context) {
                BeanPredicate contextBeanPredicate = new BeanPredicate("ModuleContext","CONTEXT",context,13) ;
                return contextBeanPredicate;
              }
    public static BeanPredicate contextStartsWith(String context) {
                BeanPredicate contextBeanPredicate = new BeanPredicate("ModuleContext","CONTEXT",context,10) ;
                return contextBeanPredicate;
              }
    public static BeanPredicate contextEqual(String context) {
                BeanPredicate contextBeanPredicate = new BeanPredicate("ModuleContext","CONTEXT",context,0) ;
                return contextBeanPredicate;
              }
    public static BeanPredicate contextIn(List<String>  context) {
                BeanPredicate contextBeanPredicate = new BeanPredicate("ModuleContext","CONTEXT",context,8) ;
                return contextBeanPredicate;
              }
    public static BeanPredicate contextNotEqual(String context) {
                BeanPredicate contextBeanPredicate = new BeanPredicate("ModuleContext","CONTEXT",context,1) ;
                return contextBeanPredicate;
              }
    public static BeanPredicate contextNotIn(List<String>  context) {
                BeanPredicate contextBeanPredicate = new BeanPredicate("ModuleContext","CONTEXT",context,9) ;
                return contextBeanPredicate;
              }
              
    
    
        /**
         * Joins Module as the base table to ModuleContext on MODULE_ID with the given join type.
         * The reversed form swaps which table is the base.
         */
        public static Join getModuleIdJoin(int joinType){
                Join moduleIdRelation = null;
                String[] baseColumns = {"MODULE_ID"};
                String[] refColumns = {"MODULE_ID"};
                moduleIdRelation= new Join("Module", "ModuleContext", baseColumns, refColumns,joinType);
                return moduleIdRelation;
        }
        
        public static Join getReversedModuleIdJoin(int joinType){
                Join moduleIdRelation = null;
                String[] refColumns = {"MODULE_ID"};
                String[] baseColumns = {"MODULE_ID"};
                moduleIdRelation= new Join("ModuleContext", "Module", baseColumns, refColumns,joinType);
                return moduleIdRelation;
        }
     	
        
        /**
         * A null or empty alias falls back to the unaliased table, so either alias can be given
         * without the other.
         */
        public static Join getModuleIdJoin(int joinType,String baseTableAlias,String refTableAlias){
                Join moduleIdRelation = null;
                String[] baseColumns = {"MODULE_ID"};
                String[] refColumns = {"MODULE_ID"};
                Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty())? new Table("Module", baseTableAlias) :  new Table("Module");
                Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty())? new Table("ModuleContext", refTableAlias) :  new Table("ModuleContext");
                moduleIdRelation = new Join(baseTable, refTable, baseColumns, refColumns,joinType);
                return moduleIdRelation;
        }
        
        /**
         * Here the base table is ModuleContext and the referenced table is Module, each with its
         * own optional alias.
         */
        public static Join getReversedModuleIdJoin(int joinType,String baseTableAlias,String refTableAlias){
                Join moduleIdRelation = null;
                String[] refColumns = {"MODULE_ID"};
                String[] baseColumns = {"MODULE_ID"};
                Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty())? new Table("Module", refTableAlias) :  new Table("Module");
                Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty())? new Table("ModuleContext", baseTableAlias) :  new Table("ModuleContext");
                moduleIdRelation= new Join(baseTable, refTable, baseColumns, refColumns,joinType);
                return moduleIdRelation;
        }
	
		

    
    }
