/*
 * Holds one row of the My_Domains table, keyed by a Long id and carrying a String domain name. It
 * moves that row between persistence rows, a primary-key object, serialized bytes and in-memory
 * predicates. Values come in through the two update methods, from a Row by column name or from an
 * EntityRow by position. They go out through get and the getters, or through writeExternal, whose
 * byte layout readExternal must read back in the same order. Identity, meaning equals, hashCode,
 * the entity key, the key row and the key criteria, rests on the id alone; the domain name plays
 * no part.
 */
package com.zoho.creator.entitymodel.appcreator;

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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

@SuppressWarnings("unused")
public class My_Domains implements Entity, Externalizable
{
    static final long serialVersionUID = -401773808L;

    /**hashCode acts as a flag which indicates whether the hashCode is calculated or not*/
    private int hashCode = -1;

     /**parentDataSet is the EntityDataSet which has the reference for My_Domains entity*/
    private EntityDataSet parentDataSet;
    
    /**
     * Externalizable needs a public no-arg constructor to rebuild the object before readExternal
     * fills it; parentDataSet stays null here.
     */
    public My_Domains(){
        hashCode = -1;
    }

    public My_Domains(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }
    
    /**
     * Copies both column values from the given entity but attaches the copy to the dataset passed
     * in, not to the source's parentDataSet.
     */
    public My_Domains(EntityDataSet parentDataSet, My_Domains entity){
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.myDomainId = entity.getMyDomainId();
        this.domainName = entity.getDomainName();
    }
    
    
    /**
     * Immutable key that holds the id as a primitive long, so its hash can be computed once in the
     * constructor and then reused.
     */
    public static class MyDomainsEntityKey implements EntityKey{
        private final int hashCode;
        private final long myDomainId;
        public MyDomainsEntityKey( long myDomainId){
            this.myDomainId =myDomainId;
            hashCode = Long.hashCode(myDomainId);
        }
        
        @Override
        public boolean equals(Object obj)
        {
            if(this == obj)
            {
                return true;
            }
            // Comparing getClass rather than using instanceof means a key of any other class,
            // subclasses included, is never equal to this one.
            if(obj == null || getClass() != obj.getClass())
            {
                return false;
            }
            MyDomainsEntityKey passedEntityKey = (MyDomainsEntityKey) obj;
            if(this.myDomainId != passedEntityKey.myDomainId )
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
            // Prints only the id in brackets, e.g. id 42 gives "[42]".
            return "["+myDomainId+"]";
        }

    }    
    
    /**
     * Returns a new instance built by the copying constructor, bound to the given dataset.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet){
        return new My_Domains(parentDataSet, this);
    }
    
    public String getTableNameInDataBase(){
        return "My_Domains";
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
    
    /**
     * The Long id is unboxed into the key's long parameter, so calling this before the id is set
     * throws NullPointerException.
     */
    public EntityKey getPrimaryKey(){
        return new MyDomainsEntityKey(myDomainId);
    }
    
    /**
     * Builds a row holding only the key column, which is enough to identify this record;
     * DOMAIN_NAME is left unset.
     */
    public Row getRowWithPK(){
        Row row = new Row("My_Domains");
        row.set("MY_DOMAIN_ID", this.myDomainId);
        return row;
    }
    
    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;
        Column MY_DOMAIN_IDColumn = new Column("My_Domains","MY_DOMAIN_ID");
        pkCriteria = new Criteria( MY_DOMAIN_IDColumn, this.myDomainId, 0);
        return pkCriteria;
    }
    
    /**
     * The same static array is returned by getPKColumnDetails, so a caller that changes its
     * contents also changes what isPrimaryKey accepts.
     */
    private static String[] pkColumns = { "MY_DOMAIN_ID" };
    public static String[] getPKColumnDetails(){
        return pkColumns;
    }
    
    /**
     * True only when every given name is a key column: ("MY_DOMAIN_ID") gives true,
     * ("MY_DOMAIN_ID","DOMAIN_NAME") gives false, and no arguments at all gives true.
     */
    public static boolean isPrimaryKey(String... names){
        for(int i=0;i < names.length;i++){
            if(!ArrayUtils.contains(pkColumns, names[i])){
                return false;    
            }
        }
        return true;
    }
    
    private Long myDomainId ;
    private String domainName ;
    /**
     * Looks a value up by database column name; an unknown name returns null, which looks the same
     * as a column whose value is null.
     */
    public Object get(String columnName)
    {
        if("MY_DOMAIN_ID".equals(columnName))
        {
            return getMyDomainId();
        }
        else if("DOMAIN_NAME".equals(columnName))
        {
            return getDomainName();
        }
        return null;
    }
    public void setMyDomainId(Long myDomainId)
    {
        this.myDomainId = myDomainId;
    }
    public Long getMyDomainId()
    {
        return this.myDomainId;
    }
    public void setDomainName(String domainName)
    {
        this.domainName = domainName;
    }
    public String getDomainName()
    {
        return this.domainName;
    }
    
    /**
     * Wraps the single id-equality predicate in an all-of predicate, giving the same shape a
     * multi-column key would have.
     */
    public static Predicate getPKPredicate(Long myDomainId) 
    {
        return PredicateUtils.allPredicate(new Predicate[]{ myDomainIdEqual( myDomainId) });
    }
    
    /**
     * A null row is ignored. Otherwise both fields are overwritten from the named columns, so a
     * column missing or null in the row sets the field to null.
     */
    public void update(Row row) throws DataAccessException , IllegalArgumentException
    {
        if(row == null)
        {
            return;
        }
        // The name check uses case-sensitive equals, so "my_domains" is rejected.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        this.setMyDomainId((Long)row.get("MY_DOMAIN_ID"));
        this.setDomainName((String)row.get("DOMAIN_NAME"));
    }
    
    /**
     * Reads by position, where index 0 is MY_DOMAIN_ID and index 1 is DOMAIN_NAME, matching the
     * column order in getRowWithPK and toString.
     */
    public void update(EntityRow row) throws SQLException
    {
        if(row != null)
        {
            if(!row.getTableName().equals(getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            // With a full row both fields are replaced. With a partial row only the positions
            // marked present are written, and the other fields keep their current values.
            if(row.allColumnValuesPresent())
            {
                this.setMyDomainId((Long)row.get(0));
                this.setDomainName((String)row.get(1));
            }
            else
            {
                if(row.isColumnValuePresent(0)){
                    this.setMyDomainId((Long)row.get(0));
                }
                if(row.isColumnValuePresent(1)){
                    this.setDomainName((String)row.get(1));
                }
            }
        }
    }
    
    public void updateRelations(){
    }

    /**
     * Operators: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
     * 10 starts with, 11 ends with, 12 contains, 13 not contains
     */
    public boolean evaluate(String propertyName, Object expectedValue, int operator) {
        // Any pair of property and operator not matched below, such as operator 10 on
        // MY_DOMAIN_ID, falls through to the final return false. A wrongly typed expectedValue
        // fails the cast with ClassCastException.
        if("MY_DOMAIN_ID".equals(propertyName))
        {
            switch(operator){
                case 0 : 
                    return BeanPredicateUtil.equal( getMyDomainId() , expectedValue);
                case 1 : 
                    return BeanPredicateUtil.notEqual( getMyDomainId() , expectedValue);
                case 4 : 
                    return BeanPredicateUtil.greaterThanOrEqual( getMyDomainId() , (java.lang.Long)expectedValue);
                case 5 : 
                    return BeanPredicateUtil.greaterThan( getMyDomainId() , (java.lang.Long)expectedValue);
                case 6 : 
                    return BeanPredicateUtil.lessThanOrEqual( getMyDomainId() , (java.lang.Long)expectedValue);
                case 7 : 
                    return BeanPredicateUtil.lessThan( getMyDomainId() , (java.lang.Long)expectedValue);
                case 8 : 
                    return BeanPredicateUtil.in( getMyDomainId() , (java.util.Collection)expectedValue);
                case 9 : 
                    return BeanPredicateUtil.notIn( getMyDomainId() , (java.util.Collection)expectedValue);
            }
        }
        else if("DOMAIN_NAME".equals(propertyName))
        {
            // DOMAIN_NAME is the only property that also takes the string operators 10 to 13.
            switch(operator){
                case 0 : 
                    return BeanPredicateUtil.equal( getDomainName() , expectedValue);
                case 1 : 
                    return BeanPredicateUtil.notEqual( getDomainName() , expectedValue);
                case 4 : 
                    return BeanPredicateUtil.greaterThanOrEqual( getDomainName() , (java.lang.String)expectedValue);
                case 5 : 
                    return BeanPredicateUtil.greaterThan( getDomainName() , (java.lang.String)expectedValue);
                case 6 : 
                    return BeanPredicateUtil.lessThanOrEqual( getDomainName() , (java.lang.String)expectedValue);
                case 7 : 
                    return BeanPredicateUtil.lessThan( getDomainName() , (java.lang.String)expectedValue);
                case 8 : 
                    return BeanPredicateUtil.in( getDomainName() , (java.util.Collection)expectedValue);
                case 9 : 
                    return BeanPredicateUtil.notIn( getDomainName() , (java.util.Collection)expectedValue);
                case 10 : 
                    return BeanPredicateUtil.startsWith( getDomainName() , (java.lang.String)expectedValue);
                case 11 : 
                    return BeanPredicateUtil.endsWith( getDomainName() , (java.lang.String)expectedValue);
                case 12 : 
                    return BeanPredicateUtil.contains( getDomainName() , (java.lang.String)expectedValue);
                case 13 : 
                    return BeanPredicateUtil.notContains( getDomainName() , (java.lang.String)expectedValue);
            }
        }
        return false;
    }
    
    /**
     * Compares only myDomainId, so two entities with the same id but different domain names are
     * equal, and two entities whose ids are both null are also equal.
     */
    @Override
    public boolean equals(Object object)
    {
        if(object == null)
        {
            return false;
        }
        if(this == object)
        {
            return true;
        }
        if(!(object instanceof My_Domains ))
        {
            return false;
        }
        My_Domains passedMy_Domains = (My_Domains ) object;

        // A null id on either side decides the result: both null means equal, one null means not
        // equal. Only when both ids are non-null does Long.equals run.
        boolean isPassedMyDomainIdNull = (passedMy_Domains.getMyDomainId() == null);
        boolean isThisMyDomainIdNull = (myDomainId == null);

        if(isPassedMyDomainIdNull || isThisMyDomainIdNull)
        {
            if(isPassedMyDomainIdNull != isThisMyDomainIdNull)
            {
                return false;
            }
        }
        else
        {
            if(!passedMy_Domains.getMyDomainId().equals(this.myDomainId))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Computed lazily, with -1 meaning not yet computed. Id 5 gives -1 + 5 = 4, which is then
     * cached and returned on later calls. A null id leaves the value at -1, so it is re-checked on
     * every call.
     */
    @Override
    public int hashCode()
    {
        if(hashCode==-1 )
        {
            if( myDomainId!= null)
            {
                hashCode += myDomainId.hashCode();
            }
        }
        return hashCode;
    }

    @Override
    public String toString()
    {
        // Id 7 with no domain name gives "My_Domains={MY_DOMAIN_ID=7,DOMAIN_NAME=null}", because
        // StringBuilder writes a null value as "null".
        String equal="=";
        String comma=",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase())
            .append(equal)
            .append("{")
            .append("MY_DOMAIN_ID")
            .append(equal)
            .append(getMyDomainId())
            .append(comma)
            .append("DOMAIN_NAME")
            .append(equal)
            .append(getDomainName())
            .append("}");
        return sb.toString();
    }
    
    /**
     * Each field is written as a flag byte, 'p' for null or 's' followed by the value. The fields
     * go in the order id then domain name, and readExternal depends on that order.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if(this.myDomainId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.myDomainId);
        }
        if(this.domainName == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeUTF(this.domainName);
        }
    }
    
    /**
     * Any flag other than 'p' is taken to mean a value follows. For a 'p' flag the field is left
     * untouched, which is null on a freshly constructed instance.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        byte myDomainIdFlag;
        myDomainIdFlag = in.readByte();
        if(myDomainIdFlag != 'p')
        {
            this.myDomainId = in.readLong();
        }
        byte domainNameFlag;
        domainNameFlag = in.readByte();
        if(domainNameFlag != 'p')
        {
            this.domainName = in.readUTF();
        }
    }

    /**
     * Each factory pairs table, column, value and an operator code. These codes are the same ones
     * evaluate dispatches on, for example 4 for greater-or-equal and 8 for in.
     */
    public static BeanPredicate myDomainIdEqual(Long myDomainId){ 
        return new BeanPredicate("My_Domains","MY_DOMAIN_ID", myDomainId, 0);
    }
    
    public static BeanPredicate myDomainIdGreaterThanOrEqual(Long myDomainId){ 
        return new BeanPredicate("My_Domains","MY_DOMAIN_ID", myDomainId, 4);
    }
    
    public static BeanPredicate myDomainIdGreaterThan(Long myDomainId){ 
        return new BeanPredicate("My_Domains","MY_DOMAIN_ID", myDomainId, 5);
    }
    
    /**
     * The in and not-in factories take a List, which evaluate then casts to Collection for
     * operators 8 and 9.
     */
    public static BeanPredicate myDomainIdIn(List<Long> myDomainId){ 
        return new BeanPredicate("My_Domains","MY_DOMAIN_ID", myDomainId, 8);
    }
    
    
    public static BeanPredicate myDomainIdLessThanOrEqual(Long myDomainId){ 
        return new BeanPredicate("My_Domains","MY_DOMAIN_ID", myDomainId, 6);
    }
    
    public static BeanPredicate myDomainIdLessThan(Long myDomainId){ 
        return new BeanPredicate("My_Domains","MY_DOMAIN_ID", myDomainId, 7);
    }
    
    public static BeanPredicate myDomainIdNotEqual(Long myDomainId){ 
        return new BeanPredicate("My_Domains","MY_DOMAIN_ID", myDomainId, 1);
    }
    
    public static BeanPredicate myDomainIdNotIn(List<Long> myDomainId){ 
        return new BeanPredicate("My_Domains","MY_DOMAIN_ID", myDomainId, 9);
    }
    
    /**
     * The string operators 10 to 13 exist only for DOMAIN_NAME; evaluate answers false for them on
     * MY_DOMAIN_ID.
     */
    public static BeanPredicate domainNameContains(String domainName){ 
        return new BeanPredicate("My_Domains","DOMAIN_NAME", domainName, 12);
    }
    
    public static BeanPredicate domainNameEndsWith(String domainName){ 
        return new BeanPredicate("My_Domains","DOMAIN_NAME", domainName, 11);
    }
    
    public static BeanPredicate domainNameNotContains(String domainName){ 
        return new BeanPredicate("My_Domains","DOMAIN_NAME", domainName, 13);
    }
    
    public static BeanPredicate domainNameStartsWith(String domainName){ 
        return new BeanPredicate("My_Domains","DOMAIN_NAME", domainName, 10);
    }
    
    public static BeanPredicate domainNameEqual(String domainName){ 
        return new BeanPredicate("My_Domains","DOMAIN_NAME", domainName, 0);
    }
    
    public static BeanPredicate domainNameIn(List<String> domainName){ 
        return new BeanPredicate("My_Domains","DOMAIN_NAME", domainName, 8);
    }
    
    public static BeanPredicate domainNameNotEqual(String domainName){ 
        return new BeanPredicate("My_Domains","DOMAIN_NAME", domainName, 1);
    }
    
    public static BeanPredicate domainNameNotIn(List<String> domainName){ 
        return new BeanPredicate("My_Domains","DOMAIN_NAME", domainName, 9);
    }
    
}
