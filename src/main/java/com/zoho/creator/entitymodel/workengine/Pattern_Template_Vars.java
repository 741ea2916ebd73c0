/*
 * Holds one row of the Pattern_Template_Vars table as a bean with three column values,
 * PATTERN_EXPR_ID, TEMPLATE_ID and VARIABLE_NAME, filled from a persistence Row or an EntityRow by
 * the update methods. Identity, hashing and the primary key all rest on PATTERN_EXPR_ID alone.
 * Once the column values are set, updateRelations uses the parent EntityDataSet to find the
 * Pattern_Expressions bean by PATTERN_EXPR_ID and the Template_Data bean by TEMPLATE_ID plus
 * VARIABLE_NAME, and records both links in the data set's relation index. The static predicate
 * factories build BeanPredicate objects with the same operator codes that evaluate switches on,
 * the Join builders describe the two foreign-key joins for queries, and writeExternal and
 * readExternal carry only the three column values.
 */
package com.zoho.creator.entitymodel.workengine;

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

public class Pattern_Template_Vars implements com.zoho.creator.entitymodel.Entity,Externalizable{
    
    static final long serialVersionUID = -449022730;

    /**
     * Cached result of hashCode; -1 marks it as not yet computed, and every constructor sets it
     * back to -1.
     */
    private int                          hashCode               = -1;

    /**
     * Data set this bean belongs to; updateRelations looks up related beans through it, so it must
     * be set before that call. It is not written by writeExternal, so a deserialized bean has it
     * null until setParentDataSet is called.
     */
    private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
    
    /**
     * Public no-argument constructor, which Externalizable needs to create the instance before
     * readExternal fills it; parentDataSet and all columns start null.
     */
    public Pattern_Template_Vars(){

        hashCode               = -1;

    }

    /**
     * Binds the bean to a data set with all columns null; values then come from update or the
     * setters.
     */
    public Pattern_Template_Vars(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;

        hashCode               = -1;

    }

    /**
     * Copies only the three column values into a bean bound to another data set; the resolved
     * relation beans are not carried over, so updateRelations must run again against the new data
     * set to link them.
     */
    public Pattern_Template_Vars(com.zoho.creator.entitymodel.EntityDataSet parentDataSet,Pattern_Template_Vars pattern_Template_Vars)
    {
        this.parentDataSet = parentDataSet;

        hashCode               = -1;

        this.patternExprId = pattern_Template_Vars.getPatternExprId();
        this.templateId = pattern_Template_Vars.getTemplateId();
        this.variableName = pattern_Template_Vars.getVariableName();
    }

    /**
     * Primary-key value object for lookups by PATTERN_EXPR_ID; the hash is computed once in the
     * constructor because the field is final.
     */
    public static class PatternTemplateVarsEntityKey implements EntityKey
    {

        private final long patternExprId;

        private final int hashCode;

        /**
         * Takes a primitive long, so a caller passing a null Long gets a NullPointerException from
         * unboxing before this body runs.
         */
        public PatternTemplateVarsEntityKey(long patternExprId)
        {
            
            this.patternExprId = patternExprId;
            // Long.hashCode folds the high and low 32 bits with XOR; for a key of 5 the hash is 5.
            hashCode = Long.hashCode(patternExprId);
        }

        @Override
        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }
            else if (object == null || getClass() != object.getClass())
            {
                return false;
            }

            PatternTemplateVarsEntityKey passedEntityKey = (PatternTemplateVarsEntityKey) object;

            if (patternExprId != passedEntityKey.patternExprId  )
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
            // Prints the key in brackets, for example "[5]" for PATTERN_EXPR_ID 5.
            StringBuilder sb = new StringBuilder();

            sb.append("[");
            sb.append(patternExprId);
            sb.append("]");

            return sb.toString();
        }
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        // Delegates to the copy constructor, so the copy shares no relation beans with this one.
        return new Pattern_Template_Vars(parentDataSet, this);
    }  

    @Override
    public String getTableNameInDataBase()
    {
        return "Pattern_Template_Vars";
    }

    @Override
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }

    /**
     * Rebinds the bean; relation beans already set stay as they are until updateRelations runs
     * again.
     */
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }
    
    @Override
    public EntityKey getPrimaryKey()
    {
        // A new key is built on each call; patternExprId is unboxed here, so it must be non-null
        // or this throws NullPointerException.
        return new PatternTemplateVarsEntityKey(this.patternExprId );
    }

    @Override
    public Row getRowWithPK(){

        // Only the primary-key column is set, so the row identifies the record but carries neither
        // TEMPLATE_ID nor VARIABLE_NAME.
        Row row = new Row("Pattern_Template_Vars");
        row.set("PATTERN_EXPR_ID",this.patternExprId);

        return row;
    }  

    @Override
    public Criteria getPrimaryKeyCriteria(){

        Criteria pkCriteria = null;

        Column PATTERN_EXPR_IDColumn = new Column("Pattern_Template_Vars", "PATTERN_EXPR_ID");
        // Operator code 0 is the code that evaluate maps to BeanPredicateUtil.equal and that
        // patternExprIdEqual uses.
        pkCriteria = new Criteria(PATTERN_EXPR_IDColumn, this.patternExprId, 0);

        return pkCriteria;
    }

    /**
     * Single primary-key column; getPKColumnDetails hands out this same array, so a caller writing
     * into it would change what isPrimaryKey accepts.
     */
    private static String[] pkColumns ={
        "PATTERN_EXPR_ID",
    };

    private java.lang.Long patternExprId;
    private java.lang.Long templateId;
    private java.lang.String variableName;

    /**
     * Related beans set by updateRelations; they stay null until a match is found in the parent
     * data set, and a failed lookup leaves any earlier value in place.
     */
    private Pattern_Expressions patternExprIdBean;
    private Template_Data templateIdVariableNameBean;
    
    public static String[] getPKColumnDetails(){
        return pkColumns;
    }

    /**
     * Returns true only when every given name is a primary-key column, compared case-sensitively:
     * ("PATTERN_EXPR_ID") gives true, ("PATTERN_EXPR_ID","TEMPLATE_ID") stops at the second name
     * and gives false, and an empty argument list skips the loop and gives true.
     */
    public static boolean isPrimaryKey(String... keys){

        for (int i = 0; i < keys.length; i++) {
            if (!ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }

        return true;
    }   

    /**
     * Looks up a column value by its database column name; an unknown name returns null, which a
     * caller cannot tell apart from a column whose value is null.
     */
    public Object get(String columnName){

        if ("PATTERN_EXPR_ID".equals(columnName))
        {
            return getPatternExprId();
        }

        if ("TEMPLATE_ID".equals(columnName))
        {
            return getTemplateId();
        }

        if ("VARIABLE_NAME".equals(columnName))
        {
            return getVariableName();
        }
            
        return null;
    }

    public void setPatternExprId(Long patternExprId)
    {
        this.patternExprId = patternExprId;
    }

    public Long getPatternExprId()
    {
        return this.patternExprId;
    }
    public void setTemplateId(Long templateId)
    {
        this.templateId = templateId;
    }

    public Long getTemplateId()
    {
        return this.templateId;
    }
    public void setVariableName(String variableName)
    {
        this.variableName = variableName;
    }

    public String getVariableName()
    {
        return this.variableName;
    }

    public void setPatternExprIdBean(Pattern_Expressions patternExprIdBean)
    {
        this.patternExprIdBean = patternExprIdBean;
    }

    public Pattern_Expressions getPatternExprIdBean()
    {
        return patternExprIdBean;
    }

    public void setTemplateIdVariableNameBean(Template_Data templateIdVariableNameBean)
    {
        this.templateIdVariableNameBean = templateIdVariableNameBean;
    }

    public Template_Data getTemplateIdVariableNameBean()
    {
        return templateIdVariableNameBean;
    }
    
    /**
     * With one member, the all-of predicate passes exactly when the PATTERN_EXPR_ID equality
     * predicate passes.
     */
    public static Predicate getPKPredicate(java.lang.Long patternExprId){
        return PredicateUtils.allPredicate(new Predicate[]{
            patternExprIdEqual(patternExprId)});
    }

    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException{

        // A null row is ignored and leaves all current values unchanged.
        if (row == null)
        {
            return;
        }

        // A row from another table is rejected before any field is touched.
        if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }

        // Each value is cast to its field's Java type, so a column holding another type throws
        // ClassCastException; setters earlier in this sequence have already run by then, so a
        // failure at TEMPLATE_ID leaves the new patternExprId in place.
        setPatternExprId((java.lang.Long)row.get("PATTERN_EXPR_ID"));
        setTemplateId((java.lang.Long)row.get("TEMPLATE_ID"));
        setVariableName((java.lang.String)row.get("VARIABLE_NAME"));
    }

    @Override
    public void update(EntityRow row) throws SQLException{

        if (row == null)
        {
            return;
        }

        if (!row.getTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }

        // Positions 0, 1 and 2 map to PATTERN_EXPR_ID, TEMPLATE_ID and VARIABLE_NAME, the same
        // order used by get and toString; when every column is present all three are overwritten
        // in one pass.
        if (row.allColumnValuesPresent())
        {
            setPatternExprId((java.lang.Long)row.get(0));
            setTemplateId((java.lang.Long)row.get(1));
            setVariableName((java.lang.String)row.get(2));

        }
        else {

            // Partial row: only columns the row reports as present are copied, so a row carrying
            // just position 2 changes variableName and keeps the other two values.
            if (row.isColumnValuePresent(0))
            {
                setPatternExprId((java.lang.Long)row.get(0));
            }
            if (row.isColumnValuePresent(1))
            {
                setTemplateId((java.lang.Long)row.get(1));
            }
            if (row.isColumnValuePresent(2))
            {
                setVariableName((java.lang.String)row.get(2));
            }
        }
    }

    /**
     * Run after the column values are loaded, since it reads patternExprId, templateId and
     * variableName to locate the referenced beans. Each link is resolved on its own, so one can be
     * found while the other is not.
     */
    @Override
    public void updateRelations(){

        Pattern_Expressions patternTemplateVarsFkEntity = null;

        if (this.patternExprId != null)
        {
            // When PATTERN_EXPR_ID is the whole primary key of Pattern_Expressions, a direct key
            // lookup by table name is used; otherwise the data set is searched with an equality
            // predicate on that column.
            if (Pattern_Expressions.isPrimaryKey("PATTERN_EXPR_ID"))
            {
                Pattern_Expressions.PatternExpressionsEntityKey key = new Pattern_Expressions.PatternExpressionsEntityKey(
                patternExprId);

                patternTemplateVarsFkEntity = (Pattern_Expressions) this.parentDataSet.getEntity("Pattern_Expressions", key);
            }
            else {
                BeanPredicate patternTemplateVarsFkPredicate = Pattern_Expressions.patternExprIdEqual(this.patternExprId);

                patternTemplateVarsFkEntity = (Pattern_Expressions) this.parentDataSet.getEntity(patternTemplateVarsFkPredicate);
            }
        }   

        if (patternTemplateVarsFkEntity != null)
        {
            this.setPatternExprIdBean(patternTemplateVarsFkEntity);

            // Besides holding the bean reference here, the link is recorded in the data set's
            // index under the foreign-key column name.
            this.parentDataSet.updateRelationIndex(patternTemplateVarsFkEntity, this, "PATTERN_EXPR_ID");

        }

        Template_Data patternTemplateVarsFk1Entity = null;

        // Both parts of the composite reference must be non-null; if either is missing no lookup
        // happens and the Template_Data link is left untouched.
        if ((this.templateId != null) && (this.variableName != null))
        {
            // The key lookup applies only when TEMPLATE_ID and VARIABLE_NAME together are
            // primary-key columns of Template_Data; otherwise both equality predicates are
            // combined with allPredicate and the data set is searched.
            if (Template_Data.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME"))
            {
                // templateId cannot be null here because the enclosing check excludes it, so
                // longValue does not throw.
                Template_Data.TemplateDataEntityKey key = new Template_Data.TemplateDataEntityKey(
                templateId.longValue(),
                variableName);

                patternTemplateVarsFk1Entity = (Template_Data) this.parentDataSet.getEntity("Template_Data", key);
            }
            else {
                BeanPredicate patternTemplateVarsFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{
                Template_Data.templateIdEqual(this.templateId),
                Template_Data.variableNameEqual(this.variableName)});

                patternTemplateVarsFk1Entity = (Template_Data) this.parentDataSet.getEntity(patternTemplateVarsFk1Predicate);
            }
        }   

        if (patternTemplateVarsFk1Entity != null)
        {
            this.setTemplateIdVariableNameBean(patternTemplateVarsFk1Entity);

            // Both column names are passed in the same order as the key parts.
            this.parentDataSet.updateRelationIndex(patternTemplateVarsFk1Entity, this, "TEMPLATE_ID", "VARIABLE_NAME");

        }
    }

    /**
     * Tests one column against a value in memory; the codes map to 0 equal, 1 not equal, 4 greater
     * or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. An unknown column, or a
     * code the column does not handle, such as 2 or 3, leaves the switch and reaches the final
     * return false.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator){

        if ("PATTERN_EXPR_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                {
                    return BeanPredicateUtil.equal(this.getPatternExprId(), value);
                }       

                case 1:
                {
                    return BeanPredicateUtil.notEqual(this.getPatternExprId(), value);
                }       

                case 4:
                {
                    // The value is cast to Long for ordering comparisons, so passing another type
                    // throws ClassCastException instead of returning false.
                    return BeanPredicateUtil.greaterThanOrEqual(this.getPatternExprId(), (Long) value);
                }

                case 5:
                {
                    return BeanPredicateUtil.greaterThan(this.getPatternExprId(), (Long) value);
                }

                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getPatternExprId(), (Long) value);
                }

                case 7:
                {
                    return BeanPredicateUtil.lessThan(this.getPatternExprId(), (Long) value);
                }

                case 8:
                {
                    // For codes 8 and 9 the value is cast to Collection, which is what the In and
                    // NotIn factories supply as a List.
                    return BeanPredicateUtil.in(this.getPatternExprId(), (Collection) value);
                }

                case 9:
                {
                    return BeanPredicateUtil.notIn(this.getPatternExprId(), (Collection) value);
                }



            }
        }

        // TEMPLATE_ID handles the same operator codes as PATTERN_EXPR_ID, with the same Long and
        // Collection casts.
        if ("TEMPLATE_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                {
                    return BeanPredicateUtil.equal(this.getTemplateId(), value);
                }       

                case 1:
                {
                    return BeanPredicateUtil.notEqual(this.getTemplateId(), value);
                }       

                case 4:
                {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(), (Long) value);
                }

                case 5:
                {
                    return BeanPredicateUtil.greaterThan(this.getTemplateId(), (Long) value);
                }

                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(), (Long) value);
                }

                case 7:
                {
                    return BeanPredicateUtil.lessThan(this.getTemplateId(), (Long) value);
                }

                case 8:
                {
                    return BeanPredicateUtil.in(this.getTemplateId(), (Collection) value);
                }

                case 9:
                {
                    return BeanPredicateUtil.notIn(this.getTemplateId(), (Collection) value);
                }



            }
        }

        // VARIABLE_NAME also accepts the text codes 10 to 13, mapped to startsWith, endsWith,
        // contains and notContains; those codes return false for the other two columns.
        if ("VARIABLE_NAME".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                {
                    return BeanPredicateUtil.equal(this.getVariableName(), value);
                }       

                case 1:
                {
                    return BeanPredicateUtil.notEqual(this.getVariableName(), value);
                }       

                case 4:
                {
                    // String ordering comparisons cast the value to String, so a non-String value
                    // throws ClassCastException.
                    return BeanPredicateUtil.greaterThanOrEqual(this.getVariableName(), (String) value);
                }

                case 5:
                {
                    return BeanPredicateUtil.greaterThan(this.getVariableName(), (String) value);
                }

                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getVariableName(), (String) value);
                }

                case 7:
                {
                    return BeanPredicateUtil.lessThan(this.getVariableName(), (String) value);
                }

                case 8:
                {
                    return BeanPredicateUtil.in(this.getVariableName(), (Collection) value);
                }

                case 9:
                {
                    return BeanPredicateUtil.notIn(this.getVariableName(), (Collection) value);
                }



                case 10:
                {
                    return BeanPredicateUtil.startsWith(this.getVariableName(), (String) value);
                }       

                case 11:
                {
                    return BeanPredicateUtil.endsWith(this.getVariableName(), (String) value);
                }       

                case 12:
                {
                    return BeanPredicateUtil.contains(this.getVariableName(), (String) value);
                }       

                case 13:
                {
                    return BeanPredicateUtil.notContains(this.getVariableName(), (String) value);
                }       

            }
        }

        return false;
    }

    /**
     * Equality uses only PATTERN_EXPR_ID: beans with the same id are equal whatever their template
     * or variable name, and two beans whose ids are both null are equal too. Subclass instances
     * pass the instanceof check.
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

        if (!(object instanceof Pattern_Template_Vars))
        {
            return false;
        }

        Pattern_Template_Vars passedPattern_Template_Vars = (Pattern_Template_Vars) object;

        boolean isPassedPatternExprIdNull = passedPattern_Template_Vars.getPatternExprId() == null;
        boolean isThisPatternExprIdNull = this.patternExprId == null;

        // Both ids present: compare their values; exactly one null: not equal; both null: falls
        // through to true.
        if ((!isPassedPatternExprIdNull && !isThisPatternExprIdNull))
        {
            if (!passedPattern_Template_Vars.getPatternExprId().equals(this.patternExprId))
            {
                return false;
            }
        }
        else if (isPassedPatternExprIdNull != isThisPatternExprIdNull)
        {
            return false;
        }


        return true;
    }

    /**
     * Computed lazily into the cached field: starting from -1 it adds the id's hash, so
     * patternExprId 5 gives -1 + 5 = 4, which later calls return directly. With a null id, or an
     * id whose hash is 0, the value stays -1, so the check repeats on each call but always yields
     * the same result.
     */
    @Override
    public int hashCode(){

        if (hashCode == -1)
        {
            
            if (this.patternExprId != null)
            {
                hashCode += this.patternExprId.hashCode();
            }

        }

        return hashCode;
    }

    /**
     * Produces for example
     * Pattern_Template_Vars={PATTERN_EXPR_ID=5,TEMPLATE_ID=7,VARIABLE_NAME=x}; null fields print
     * as "null" through StringBuilder.append.
     */
    public String toString(){

        String equal = "=";
        String comma = ",";

        StringBuilder sb = new StringBuilder();

        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");

        sb.append("PATTERN_EXPR_ID");
        sb.append(equal);
        sb.append(this.getPatternExprId());
        sb.append(comma);
        
        sb.append("TEMPLATE_ID");
        sb.append(equal);
        sb.append(this.getTemplateId());
        sb.append(comma);
        
        sb.append("VARIABLE_NAME");
        sb.append(equal);
        sb.append(this.getVariableName());
        
        sb.append("}");

        return sb.toString();
    }

    /**
     * Writes each column in a fixed order, each preceded by a marker byte: one marker stands for
     * null with nothing after it, the other is followed by the value. readExternal must read in
     * exactly this order. Relation beans, parentDataSet and the cached hash are not written.
     */
    @Override
    public void writeExternal(ObjectOutput out)  throws IOException{

        if (patternExprId == null)
        {
            out.writeByte(0x70);
        }
        else {
            out.writeByte(0x73);
            out.writeLong(this.patternExprId);
        }

        if (templateId == null)
        {
            out.writeByte(0x70);
        }
        else {
            out.writeByte(0x73);
            out.writeLong(this.templateId);
        }

        if (variableName == null)
        {
            out.writeByte(0x70);
        }
        else {
            out.writeByte(0x73);
            // writeUTF uses modified UTF-8 with a two-byte length, so a name whose encoding
            // exceeds 65535 bytes throws UTFDataFormatException.
            out.writeUTF(this.variableName);
        }

    }

    @Override
    public void readExternal(ObjectInput in)  throws IOException , ClassNotFoundException{

        // Any byte other than the null marker is taken to mean a value follows; when the null
        // marker is read the field keeps its current value, which is null on a bean made by the
        // no-argument constructor.
        if (in.readByte() != (byte) 0x70)
        {
            this.patternExprId = in.readLong();
        }

        if (in.readByte() != (byte) 0x70)
        {
            this.templateId = in.readLong();
        }

        if (in.readByte() != (byte) 0x70)
        {
            this.variableName = in.readUTF();
        }

    }

    /**
     * Each factory below builds a predicate on this table with the operator code that evaluate
     * switches on for the comparison in the factory's name, such as 0 for equal.
     */
    public static BeanPredicate patternExprIdEqual(Long patternExprId){

        return new BeanPredicate("Pattern_Template_Vars", "PATTERN_EXPR_ID",patternExprId,0);

    }


    public static BeanPredicate patternExprIdGreaterThanOrEqual(Long patternExprId){

        return new BeanPredicate("Pattern_Template_Vars", "PATTERN_EXPR_ID",patternExprId,4);

    }

    public static BeanPredicate patternExprIdGreaterThan(Long patternExprId){

        return new BeanPredicate("Pattern_Template_Vars", "PATTERN_EXPR_ID",patternExprId,5);

    }

    /**
     * The In and NotIn factories take a List, matching the Collection cast in evaluate for codes 8
     * and 9.
     */
    public static BeanPredicate patternExprIdIn(List<Long> patternExprId){

        return new BeanPredicate("Pattern_Template_Vars", "PATTERN_EXPR_ID",patternExprId,8);

    }

    public static BeanPredicate patternExprIdLessThanOrEqual(Long patternExprId){

        return new BeanPredicate("Pattern_Template_Vars", "PATTERN_EXPR_ID",patternExprId,6);

    }

    public static BeanPredicate patternExprIdLessThan(Long patternExprId){

        return new BeanPredicate("Pattern_Template_Vars", "PATTERN_EXPR_ID",patternExprId,7);

    }

    public static BeanPredicate patternExprIdNotEqual(Long patternExprId){

        return new BeanPredicate("Pattern_Template_Vars", "PATTERN_EXPR_ID",patternExprId,1);

    }

    public static BeanPredicate patternExprIdNotIn(List<Long> patternExprId){

        return new BeanPredicate("Pattern_Template_Vars", "PATTERN_EXPR_ID",patternExprId,9);

    }

    public static BeanPredicate templateIdEqual(Long templateId){

        return new BeanPredicate("Pattern_Template_Vars", "TEMPLATE_ID",templateId,0);

    }


    public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId){

        return new BeanPredicate("Pattern_Template_Vars", "TEMPLATE_ID",templateId,4);

    }

    public static BeanPredicate templateIdGreaterThan(Long templateId){

        return new BeanPredicate("Pattern_Template_Vars", "TEMPLATE_ID",templateId,5);

    }

    public static BeanPredicate templateIdIn(List<Long> templateId){

        return new BeanPredicate("Pattern_Template_Vars", "TEMPLATE_ID",templateId,8);

    }

    public static BeanPredicate templateIdLessThanOrEqual(Long templateId){

        return new BeanPredicate("Pattern_Template_Vars", "TEMPLATE_ID",templateId,6);

    }

    public static BeanPredicate templateIdLessThan(Long templateId){

        return new BeanPredicate("Pattern_Template_Vars", "TEMPLATE_ID",templateId,7);

    }

    public static BeanPredicate templateIdNotEqual(Long templateId){

        return new BeanPredicate("Pattern_Template_Vars", "TEMPLATE_ID",templateId,1);

    }

    public static BeanPredicate templateIdNotIn(List<Long> templateId){

        return new BeanPredicate("Pattern_Template_Vars", "TEMPLATE_ID",templateId,9);

    }


    /**
     * The text factories with codes 10 to 13 exist only for VARIABLE_NAME, the one column where
     * evaluate handles those codes.
     */
    public static BeanPredicate variableNameContains(String variableName){

        return new BeanPredicate("Pattern_Template_Vars", "VARIABLE_NAME",variableName,12);

    }
    public static BeanPredicate variableNameEndsWith(String variableName){

        return new BeanPredicate("Pattern_Template_Vars", "VARIABLE_NAME",variableName,11);

    }
    public static BeanPredicate variableNameNotContains(String variableName){

        return new BeanPredicate("Pattern_Template_Vars", "VARIABLE_NAME",variableName,13);

    }
    public static BeanPredicate variableNameStartsWith(String variableName){

        return new BeanPredicate("Pattern_Template_Vars", "VARIABLE_NAME",variableName,10);

    }



    public static BeanPredicate variableNameEqual(String variableName){

        return new BeanPredicate("Pattern_Template_Vars", "VARIABLE_NAME",variableName,0);

    }

    public static BeanPredicate variableNameIn(List<String> variableName){

        return new BeanPredicate("Pattern_Template_Vars", "VARIABLE_NAME",variableName,8);

    }

    public static BeanPredicate variableNameNotEqual(String variableName){

        return new BeanPredicate("Pattern_Template_Vars", "VARIABLE_NAME",variableName,1);

    }

    public static BeanPredicate variableNameNotIn(List<String> variableName){

        return new BeanPredicate("Pattern_Template_Vars", "VARIABLE_NAME",variableName,9);

    }


    /**
     * Join from Pattern_Expressions as base to this table as referenced table, pairing
     * PATTERN_EXPR_ID with PATTERN_EXPR_ID; joinType is passed through unchanged.
     */
    public static Join getPatternExprIdJoin(int joinType){

        String[] baseColumns = new String[1];
        String[] refColumns = new String[1];

        baseColumns[0] = "PATTERN_EXPR_ID";
        refColumns[0] = "PATTERN_EXPR_ID";

        Join join = new Join("Pattern_Expressions", "Pattern_Template_Vars", baseColumns, refColumns, joinType);

        return join;
    }

    /**
     * Same column pairing with the roles swapped: this table is the base and Pattern_Expressions
     * the referenced table.
     */
    public static Join getReversedPatternExprIdJoin(int joinType){

        String[] refColumns = new String[1];
        String[] baseColumns = new String[1];

        refColumns[0] = "PATTERN_EXPR_ID";
        baseColumns[0] = "PATTERN_EXPR_ID";

        Join join = new Join("Pattern_Template_Vars", "Pattern_Expressions", baseColumns, refColumns, joinType);

        return join;
    }

    /**
     * A null or empty alias falls back to the plain table name; for example aliases ("pe", null)
     * give Pattern_Expressions aliased pe joined to an unaliased Pattern_Template_Vars.
     */
    public static Join getPatternExprIdJoin(int joinType, String baseTableAlias, String refTableAlias){

        String[] baseColumns = new String[1];
        String[] refColumns = new String[1];

        baseColumns[0] = "PATTERN_EXPR_ID";
        refColumns[0] = "PATTERN_EXPR_ID";

        Table baseTable = null;

        if ((baseTableAlias == null) || (baseTableAlias.isEmpty()))
        {
            baseTable = new Table("Pattern_Expressions");
        }
        else {
            baseTable = new Table("Pattern_Expressions",baseTableAlias);
        }    

        Table refTable = null;

        if ((refTableAlias == null) || (refTableAlias.isEmpty()))
        {
            refTable = new Table("Pattern_Template_Vars");
        }
        else {
            refTable = new Table("Pattern_Template_Vars",refTableAlias);
        }

        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);

        return join;
    }

    /**
     * Alias parameters follow the join roles, not the table names: baseTableAlias here applies to
     * Pattern_Template_Vars and refTableAlias to Pattern_Expressions, the reverse of
     * getPatternExprIdJoin.
     */
    public static Join getReversedPatternExprIdJoin(int joinType, String baseTableAlias, String refTableAlias){

        String[] refColumns = new String[1];
        String[] baseColumns = new String[1];

        refColumns[0] = "PATTERN_EXPR_ID";
        baseColumns[0] = "PATTERN_EXPR_ID";

        Table refTable = null;

        if ((refTableAlias == null) || (refTableAlias.isEmpty()))
        {
            refTable = new Table("Pattern_Expressions");
        }
        else {
            refTable = new Table("Pattern_Expressions",refTableAlias);
        }

        Table baseTable = null;

        if ((baseTableAlias == null) || (baseTableAlias.isEmpty()))
        {
            baseTable = new Table("Pattern_Template_Vars");
        }
        else {
            baseTable = new Table("Pattern_Template_Vars",baseTableAlias);
        }    

        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);

        return join;
    }


    /**
     * Two-column join to Template_Data; baseColumns and refColumns are matched by index, so
     * TEMPLATE_ID pairs with TEMPLATE_ID and VARIABLE_NAME with VARIABLE_NAME, and both arrays
     * must keep that order.
     */
    public static Join getTemplateIdVariableNameJoin(int joinType){

        String[] baseColumns = new String[2];
        String[] refColumns = new String[2];

        baseColumns[0] = "TEMPLATE_ID";
        refColumns[0] = "TEMPLATE_ID";

        baseColumns[1] = "VARIABLE_NAME";
        refColumns[1] = "VARIABLE_NAME";

        Join join = new Join("Template_Data", "Pattern_Template_Vars", baseColumns, refColumns, joinType);

        return join;
    }

    /**
     * Swaps base and referenced tables while keeping the two column pairs in the same order.
     */
    public static Join getReversedTemplateIdVariableNameJoin(int joinType){

        String[] refColumns = new String[2];
        String[] baseColumns = new String[2];

        refColumns[0] = "TEMPLATE_ID";
        baseColumns[0] = "TEMPLATE_ID";

        refColumns[1] = "VARIABLE_NAME";
        baseColumns[1] = "VARIABLE_NAME";

        Join join = new Join("Pattern_Template_Vars", "Template_Data", baseColumns, refColumns, joinType);

        return join;
    }

    /**
     * Same null-or-empty alias fallback as the PATTERN_EXPR_ID join, here with Template_Data as
     * the base table.
     */
    public static Join getTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias){

        String[] baseColumns = new String[2];
        String[] refColumns = new String[2];

        baseColumns[0] = "TEMPLATE_ID";
        refColumns[0] = "TEMPLATE_ID";

        baseColumns[1] = "VARIABLE_NAME";
        refColumns[1] = "VARIABLE_NAME";

        Table baseTable = null;

        if ((baseTableAlias == null) || (baseTableAlias.isEmpty()))
        {
            baseTable = new Table("Template_Data");
        }
        else {
            baseTable = new Table("Template_Data",baseTableAlias);
        }    

        Table refTable = null;

        if ((refTableAlias == null) || (refTableAlias.isEmpty()))
        {
            refTable = new Table("Pattern_Template_Vars");
        }
        else {
            refTable = new Table("Pattern_Template_Vars",refTableAlias);
        }

        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);

        return join;
    }

    /**
     * As in the other reversed join, baseTableAlias names Pattern_Template_Vars and refTableAlias
     * names Template_Data.
     */
    public static Join getReversedTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias){

        String[] refColumns = new String[2];
        String[] baseColumns = new String[2];

        refColumns[0] = "TEMPLATE_ID";
        baseColumns[0] = "TEMPLATE_ID";

        refColumns[1] = "VARIABLE_NAME";
        baseColumns[1] = "VARIABLE_NAME";

        Table refTable = null;

        if ((refTableAlias == null) || (refTableAlias.isEmpty()))
        {
            refTable = new Table("Template_Data");
        }
        else {
            refTable = new Table("Template_Data",refTableAlias);
        }

        Table baseTable = null;

        if ((baseTableAlias == null) || (baseTableAlias.isEmpty()))
        {
            baseTable = new Table("Pattern_Template_Vars");
        }
        else {
            baseTable = new Table("Pattern_Template_Vars",baseTableAlias);
        }    

        Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);

        return join;
    }

}
