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
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.ByteArrayInputStream;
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
 * This class is used to hold values of Page_Component_Link table
 */
public class Page_Component_Link implements Entity, Externalizable {
    @Override
    public String getTableNameInDataBase(){
        return "Page_Component_Link";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet=parentDataSet;
    }

    @Override
    public EntityKey getPrimaryKey(){
        // A null id gives a key holding null, and getRowWithPK and getPrimaryKeyCriteria use the
        // same null value.
        Object pkValue = pageComponentId
;
        return new com.zoho.creator.entitymodel.EntityKey(pkValue);
    }

    @Override
    public Row getRowWithPK(){
        Row row=new Row("Page_Component_Link");

        row.set("PAGE_COMPONENT_ID",pageComponentId);

        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;

        Column PAGE_COMPONENT_IDColumn = new Column("Page_Component_Link","PAGE_COMPONENT_ID");
        // Code 0 is the same equality code used by pageComponentIdEqual.
        pkCriteria = new Criteria(PAGE_COMPONENT_IDColumn,pageComponentId,0);

        return pkCriteria;
    }

    /**
     * Instance of the class EntityDataSet
     */
    private EntityDataSet parentDataSet;

    /**
     * An integer to hold the hashCode of this object
     */
    private int hashCode=-1;

    /**
     * To get the column names of the primary key columns
     * @return String[] column names of the primary key columns
     */
    public static String[] getPKColumnDetails(){
        // This returns the internal array itself, so changing its elements also changes what
        // isPrimaryKey accepts.
        return pkColumns;
    }

    private static String[] pkColumns= {
            "PAGE_COMPONENT_ID"
    };

    /**
     * An instance variable for PAGE_COMPONENT_ID
     */
    private Long pageComponentId;

    /**
     * An instance variable for LINK
     */
    private String link;

    /**
     * An instance variable for CONFIG
     */
    private ByteArrayInputStream config;

    /**
     * An instance variable for PUBLISHED_ON
     */
    private Long publishedOn;

    /**
     * An instance of class Page_Component
     */
    private Page_Component pageComponentIdBean;

    /**
     *public constructor for Page_Component_Link.
     */
    public Page_Component_Link(){
        hashCode=-1;
    }

    /**
     * public constructor for Page_Component_Link.
     *
     * @param parentDataSet
     */
    public Page_Component_Link(EntityDataSet parentDataSet){
        this.parentDataSet=parentDataSet;
        hashCode=-1;
    }

    /**
     * public constructor for Page_Component_Link.
     */
    public Page_Component_Link(EntityDataSet parentDataSet, Page_Component_Link passedBean){
        this.parentDataSet=parentDataSet;
        hashCode=-1;

        // The config stream is shared with the passed bean, not copied, so reading from one moves
        // the other's position. pageComponentIdBean is not carried over, and the hash is
        // recomputed for the new instance.
        pageComponentId = passedBean.getPageComponentId();
        link = passedBean.getLink();
        config = passedBean.getConfig();
        publishedOn = passedBean.getPublishedOn();
    }

    /**
     * Returns a copy of this object bound to the given data set
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet){
        // The copy has no pageComponentIdBean until updateRelations is run against the new data
        // set.
        return new Page_Component_Link(parentDataSet,this);
    }

    /**
     * To check whether all the given columns are primary key columns.
     * @param name Column names of the fields which need to be checked.
     * @return boolean true or false
     */
    public static boolean isPrimaryKey(String...name){

        // An empty argument list returns true. The match is by exact, case-sensitive column name.
        for(int i=0;i<name.length;i++) {
            if (!ArrayUtils.contains(pkColumns, name[i])) {

                return false;
            }
        }
        return true;
    }

    /**
     * Method to get value of a field of the bean.
     * @param fieldName Column name of the field whose value needs to be fetched.
     * @return Object
     */
    @Override
    public Object get(String fieldName){

        if("PAGE_COMPONENT_ID".equals(fieldName)){
            return getPageComponentId();
        }else if("LINK".equals(fieldName)){
            return getLink();
        }else if("CONFIG".equals(fieldName)){
            return getConfig();
        }else if("PUBLISHED_ON".equals(fieldName)){
            return getPublishedOn();
        }else{
            // An unknown field name returns null, the same as a known field whose value is null.
            return null;
        }
    }

    /**
     * Method to set the value in field PAGE_COMPONENT_ID
     * @param pageComponentId Object that is to be set in field PAGE_COMPONENT_ID
     */
    public void setPageComponentId(Long pageComponentId){
        this.pageComponentId=pageComponentId;
    }
    /**
     * Method to get the value from field PAGE_COMPONENT_ID
     * @return Long
     */
    public Long getPageComponentId(){
        return pageComponentId;
    }  
    /**
     * Method to set the value in field LINK
     * @param link Object that is to be set in field LINK
     */
    public void setLink(String link){
        this.link=link;
    }
    /**
     * Method to get the value from field LINK
     * @return String
     */
    public String getLink(){
        return link;
    }  
    /**
     * Method to set the value in field CONFIG
     * @param config Object that is to be set in field CONFIG
     */
    public void setConfig(ByteArrayInputStream config){
        this.config=config;
    }
    /**
     * Method to get the value from field CONFIG
     * @return ByteArrayInputStream
     */
    public ByteArrayInputStream getConfig(){
        return config;
    }  
    /**
     * Method to set the value in field PUBLISHED_ON
     * @param publishedOn Object that is to be set in field PUBLISHED_ON
     */
    public void setPublishedOn(Long publishedOn){
        this.publishedOn=publishedOn;
    }
    /**
     * Method to get the value from field PUBLISHED_ON
     * @return Long
     */
    public Long getPublishedOn(){
        return publishedOn;
    }

    /**
     * Method to set the value in field pageComponentIdBean
     * @param pageComponentIdBean Object that is to be set in field pageComponentIdBean
     */

    public void setPageComponentIdBean(Page_Component pageComponentIdBean){
        this.pageComponentIdBean=pageComponentIdBean;
    }

    /**
     * Class method to get the value from field pageComponentIdBean
     * @return Page_Component
     */

    public Page_Component getPageComponentIdBean(){
        return pageComponentIdBean;
    }

    /**
     * Get a predicate matching the given primary key value
     * @param pageComponentId
     * @return Predicate 
     */

    public static Predicate getPKPredicate(Long pageComponentId){
        
        // The single primary key column is wrapped in an all-predicate, so the match requires
        // every key column to be equal.
        return PredicateUtils.allPredicate(new Predicate[]{
pageComponentIdEqual(pageComponentId)
        });
    }

    /**
     * method to update this Page_Component_Link with the
     * data in a persistence Row.
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException{
        // A null row leaves the bean unchanged. A row from another table is rejected before any
        // field is touched, so the bean is never partly updated from a foreign row.
        if(row==null) return;

        if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Each column value must already have the field's Java type; otherwise the cast throws
        // ClassCastException. If that happens midway, the fields set before it keep their new
        // values.
        setPageComponentId((Long)row.get("PAGE_COMPONENT_ID"));
        setLink((String)row.get("LINK"));
        setConfig((ByteArrayInputStream)row.get("CONFIG"));
        setPublishedOn((Long)row.get("PUBLISHED_ON"));
    }

    /**
     * method update this Page_Component_Link with the
     * data in an EntityRow.
     */
    @Override
    public void update(EntityRow row) throws SQLException{
        if(row!=null){
            if(!row.getTableName().equals(getTableNameInDataBase())){
                throw new IllegalArgumentException("Table names do not match");
            }
            // Column indices follow the table order: 0 PAGE_COMPONENT_ID, 1 LINK, 2 CONFIG, 3
            // PUBLISHED_ON. A complete row overwrites every field, including with nulls.
            if(row.allColumnValuesPresent()){
                setPageComponentId((Long)row.get(0));
                setLink((String)row.get(1));
                setConfig((ByteArrayInputStream)row.get(2));
                setPublishedOn((Long)row.get(3));
            }
            else {
                // In a partial row only the columns that are present are overwritten, and the
                // other fields keep their current values.
                if(row.isColumnValuePresent(0)){ 
                    setPageComponentId((Long)row.get(0));
                }
                if(row.isColumnValuePresent(1)){ 
                    setLink((String)row.get(1));
                }
                if(row.isColumnValuePresent(2)){ 
                    setConfig((ByteArrayInputStream)row.get(2));
                }
                if(row.isColumnValuePresent(3)){ 
                    setPublishedOn((Long)row.get(3));
                }
            }
        }
    }

    /**
     * public method to update foreign key and self references fields in this bean
     */

    @Override
    public void updateRelations(){ 
        // When pageComponentId is set, parentDataSet must be non-null. If no matching
        // Page_Component is found, the existing pageComponentIdBean is kept unchanged and no
        // relation index is updated.
        Page_Component pageComponentLinkFkEntity = null;
        if(pageComponentId != null){
            // If PAGE_COMPONENT_ID is Page_Component's primary key, a direct key lookup is used.
            // Otherwise the lookup falls back to a predicate match on that column.
            if(Page_Component.isPrimaryKey("PAGE_COMPONENT_ID")){
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(pageComponentId);
                pageComponentLinkFkEntity = (Page_Component)parentDataSet.getEntity("Page_Component",key);
            }
            else{
                BeanPredicate pageComponentLinkFkPredicate = Page_Component.pageComponentIdEqual(pageComponentId);
                pageComponentLinkFkEntity = (Page_Component) parentDataSet.getEntity(pageComponentLinkFkPredicate);
            }
        }
        if(pageComponentLinkFkEntity!=null){
            setPageComponentIdBean(pageComponentLinkFkEntity);
            parentDataSet.updateRelationIndex(pageComponentLinkFkEntity,this,"PAGE_COMPONENT_ID");
        }

    }

    @Override
    public boolean evaluate(String fieldName, Object value, int comparator) {
        if ("PAGE_COMPONENT_ID".equals(fieldName)) {
            switch (comparator) {

            case 0: 
            return BeanPredicateUtil.equal(getPageComponentId(),value);

            case 1: 
            return BeanPredicateUtil.notEqual(getPageComponentId(),value);

            case 4: 
            return BeanPredicateUtil.greaterThanOrEqual(getPageComponentId(),(Long)value);

            case 5: 
            return BeanPredicateUtil.greaterThan(getPageComponentId(),(Long)value);

            case 6: 
            return BeanPredicateUtil.lessThanOrEqual(getPageComponentId(),(Long)value);

            case 7: 
            return BeanPredicateUtil.lessThan(getPageComponentId(),(Long)value);

            case 8: 
            return BeanPredicateUtil.in(getPageComponentId(),(Collection)value);

            case 9: 
            return BeanPredicateUtil.notIn(getPageComponentId(),(Collection)value);

            }
        }

        if ("LINK".equals(fieldName)) {
            switch (comparator) {

            case 0: 
            return BeanPredicateUtil.equal(getLink(),value);

            case 1: 
            return BeanPredicateUtil.notEqual(getLink(),value);

            case 4: 
            return BeanPredicateUtil.greaterThanOrEqual(getLink(),(String)value);

            case 5: 
            return BeanPredicateUtil.greaterThan(getLink(),(String)value);

            case 6: 
            return BeanPredicateUtil.lessThanOrEqual(getLink(),(String)value);

            case 7: 
            return BeanPredicateUtil.lessThan(getLink(),(String)value);

            case 8: 
            return BeanPredicateUtil.in(getLink(),(Collection)value);

            case 9: 
            return BeanPredicateUtil.notIn(getLink(),(Collection)value);

            case 10: 
            return BeanPredicateUtil.startsWith(getLink(),(String)value);

            case 11: 
            return BeanPredicateUtil.endsWith(getLink(),(String)value);

            case 12: 
            return BeanPredicateUtil.contains(getLink(),(String)value);

            case 13: 
            return BeanPredicateUtil.notContains(getLink(),(String)value);

            }
        }

        // CONFIG supports only equality and membership comparisons.
        if ("CONFIG".equals(fieldName)) {
            switch (comparator) {

            case 0: 
            return BeanPredicateUtil.equal(getConfig(),value);

            case 1: 
            return BeanPredicateUtil.notEqual(getConfig(),value);

            case 8: 
            return BeanPredicateUtil.in(getConfig(),(Collection)value);

            case 9: 
            return BeanPredicateUtil.notIn(getConfig(),(Collection)value);

            }
        }

        if ("PUBLISHED_ON".equals(fieldName)) {
            switch (comparator) {

            case 0: 
            return BeanPredicateUtil.equal(getPublishedOn(),value);

            case 1: 
            return BeanPredicateUtil.notEqual(getPublishedOn(),value);

            case 4: 
            return BeanPredicateUtil.greaterThanOrEqual(getPublishedOn(),(Long)value);

            case 5: 
            return BeanPredicateUtil.greaterThan(getPublishedOn(),(Long)value);

            case 6: 
            return BeanPredicateUtil.lessThanOrEqual(getPublishedOn(),(Long)value);

            case 7: 
            return BeanPredicateUtil.lessThan(getPublishedOn(),(Long)value);

            case 8: 
            return BeanPredicateUtil.in(getPublishedOn(),(Collection)value);

            case 9: 
            return BeanPredicateUtil.notIn(getPublishedOn(),(Collection)value);

            }
        }
        return false;
    }

    /**
     * Method to check whether the passed object is equal to this bean
     * @param object An Object which needs to be compared to check the equality with this bean.
     * @return boolean Either true or false.
     */
    @Override
    public boolean equals(Object object){
        if(object==null){
            return false;
        }
        if(this==object){
            return true;
        }
        if((object instanceof Page_Component_Link)==false){
            return false;
        }
        // Equality depends only on the primary key. Two beans with the same PAGE_COMPONENT_ID are
        // equal whatever their other fields, and two beans whose ids are both null are also equal.
        boolean comparisonResult=true;
        boolean isPassedPageComponentIdNull;
        boolean isThisPageComponentIdNull;

        Page_Component_Link passedPage_Component_Link=(Page_Component_Link)object;


        isPassedPageComponentIdNull=(passedPage_Component_Link.getPageComponentId()==null);
        isThisPageComponentIdNull=(pageComponentId==null);
        if(!isPassedPageComponentIdNull&&!isThisPageComponentIdNull){
            if(passedPage_Component_Link.getPageComponentId().equals(pageComponentId)==false){
                return false;
            }
        }else if(isPassedPageComponentIdNull!=isThisPageComponentIdNull){
            return false;
        }






        return comparisonResult;
    }

    /**
     * Method to get the integer hashcode value for this bean object.
     */
    @Override
    public int hashCode(){
        // The value -1 marks the hash as not yet computed. Once computed it is cached and not
        // recomputed when pageComponentId is later changed. For an id of 42, Long.hashCode gives
        // 42, so the cached value is 41. With a null id the result stays -1 and is recomputed on
        // every call.
        if(hashCode!=-1){
            return hashCode;
        }
        if(pageComponentId!=null){
            hashCode+=pageComponentId.hashCode();
        }
        return hashCode;
    }

    /**
     * Method to get the String value of this bean object.
     * @return String value of the bean object.
     */
    @Override
    public String toString(){
        String equal="=";
        String comma=",";
        StringBuilder strBuilder=new StringBuilder();
        strBuilder.append(getTableNameInDataBase());
        strBuilder.append(equal);
        strBuilder.append("{");
        strBuilder.append("PAGE_COMPONENT_ID");
        strBuilder.append(equal);
        strBuilder.append(getPageComponentId());
        strBuilder.append(comma);
        strBuilder.append("LINK");
        strBuilder.append(equal);
        strBuilder.append(getLink());
        strBuilder.append(comma);
        strBuilder.append("CONFIG");
        strBuilder.append(equal);
        // CONFIG is printed through the stream's own toString, not its content, so printing does
        // not consume the stream.
        strBuilder.append(getConfig());
        strBuilder.append(comma);
        strBuilder.append("PUBLISHED_ON");
        strBuilder.append(equal);
        strBuilder.append(getPublishedOn());
        strBuilder.append("}");
        return strBuilder.toString();
    }

    /**
     * serial version unique id of this entity.
     */
    static final long serialVersionUID=1876442584;

    /**
     * Method used to store the instance of the bean object in a stream.
     * Each field is preceded by a marker byte: 112 for null, 115 for a present value.
     * @param out ObjectOutput stream
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException{
        if(pageComponentId==null){
            out.writeByte(112);
        }else{
            out.writeByte(115);
            out.writeLong(pageComponentId);
        }
        if(link==null){
            out.writeByte(112);
        }else{
            out.writeByte(115);
            // writeUTF cannot encode more than 65535 bytes of modified UTF-8, so a longer link
            // makes serialization fail with UTFDataFormatException.
            out.writeUTF(link);
        }
        if(config==null){
            out.writeByte(112);
        }else{
            out.writeByte(115);
            // The byte count is what remains from the current position, so only unread content is
            // written. A stream that has already been read to the end is written as an empty
            // array, not as null.
            byte[] configBytes = new byte[config.available()];
            // copy the remaining content without moving the stream position
            config.mark(0);
            config.read(configBytes, 0, configBytes.length);
            config.reset();
            out.writeObject(configBytes);
        }
        if(publishedOn==null){
            out.writeByte(112);
        }else{
            out.writeByte(115);
            out.writeLong(publishedOn);
        }
    }

    /**
     * Method used to load the values of the bean from the object stream.
     * @param in ObjectInput stream in which the bean object is stored.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
        // Any marker other than 112 means a value follows. Fields must be read in exactly the
        // order writeExternal writes them. On a 112 marker the field is left as it already was,
        // which is null on a freshly constructed instance.
        if(in.readByte()!=112){
            pageComponentId=in.readLong();
        }
        if(in.readByte()!=112){
            link=in.readUTF();
        }
        if(in.readByte()!=112){
            byte[] configBytes = (byte[]) in.readObject();
            // The rebuilt stream starts at position 0 and holds only the bytes that remained when
            // the object was written.
            config=new ByteArrayInputStream(configBytes);
        }
        if(in.readByte()!=112){
            publishedOn=in.readLong();
        }
    }



    public static BeanPredicate pageComponentIdEqual(Long pageComponentId){
        return new BeanPredicate("Page_Component_Link","PAGE_COMPONENT_ID",pageComponentId,0);
    }


    public static BeanPredicate pageComponentIdGreaterThanOrEqual(Long pageComponentId){
        return new BeanPredicate("Page_Component_Link","PAGE_COMPONENT_ID",pageComponentId,4);
    }


    public static BeanPredicate pageComponentIdGreaterThan(Long pageComponentId){
        return new BeanPredicate("Page_Component_Link","PAGE_COMPONENT_ID",pageComponentId,5);
    }


    public static BeanPredicate pageComponentIdIn(List<Long> pageComponentId){
        return new BeanPredicate("Page_Component_Link","PAGE_COMPONENT_ID",pageComponentId,8);
    }


    public static BeanPredicate pageComponentIdLessThanOrEqual(Long pageComponentId){
        return new BeanPredicate("Page_Component_Link","PAGE_COMPONENT_ID",pageComponentId,6);
    }


    public static BeanPredicate pageComponentIdLessThan(Long pageComponentId){
        return new BeanPredicate("Page_Component_Link","PAGE_COMPONENT_ID",pageComponentId,7);
    }


    public static BeanPredicate pageComponentIdNotEqual(Long pageComponentId){
        return new BeanPredicate("Page_Component_Link","PAGE_COMPONENT_ID",pageComponentId,1);
    }


    public static BeanPredicate pageComponentIdNotIn(List<Long> pageComponentId){
        return new BeanPredicate("Page_Component_Link","PAGE_COMPONENT_ID",pageComponentId,9);
    }


    public static BeanPredicate linkContains(String link){
        return new BeanPredicate("Page_Component_Link","LINK",link,12);
    }


    public static BeanPredicate linkEndsWith(String link){
        return new BeanPredicate("Page_Component_Link","LINK",link,11);
    }


    public static BeanPredicate linkNotContains(String link){
        return new BeanPredicate("Page_Component_Link","LINK",link,13);
    }


    public static BeanPredicate linkStartsWith(String link){
        return new BeanPredicate("Page_Component_Link","LINK",link,10);
    }


    public static BeanPredicate linkEqual(String link){
        return new BeanPredicate("Page_Component_Link","LINK",link,0);
    }


    public static BeanPredicate linkIn(List<String> link){
        return new BeanPredicate("Page_Component_Link","LINK",link,8);
    }


    public static BeanPredicate linkNotEqual(String link){
        return new BeanPredicate("Page_Component_Link","LINK",link,1);
    }


    public static BeanPredicate linkNotIn(List<String> link){
        return new BeanPredicate("Page_Component_Link","LINK",link,9);
    }


    public static BeanPredicate configEqual(ByteArrayInputStream config){
        return new BeanPredicate("Page_Component_Link","CONFIG",config,0);
    }


    public static BeanPredicate configIn(List<ByteArrayInputStream> config){
        return new BeanPredicate("Page_Component_Link","CONFIG",config,8);
    }


    public static BeanPredicate configNotEqual(ByteArrayInputStream config){
        return new BeanPredicate("Page_Component_Link","CONFIG",config,1);
    }


    public static BeanPredicate configNotIn(List<ByteArrayInputStream> config){
        return new BeanPredicate("Page_Component_Link","CONFIG",config,9);
    }


    public static BeanPredicate publishedOnEqual(Long publishedOn){
        return new BeanPredicate("Page_Component_Link","PUBLISHED_ON",publishedOn,0);
    }


    public static BeanPredicate publishedOnGreaterThanOrEqual(Long publishedOn){
        return new BeanPredicate("Page_Component_Link","PUBLISHED_ON",publishedOn,4);
    }


    public static BeanPredicate publishedOnGreaterThan(Long publishedOn){
        return new BeanPredicate("Page_Component_Link","PUBLISHED_ON",publishedOn,5);
    }


    public static BeanPredicate publishedOnIn(List<Long> publishedOn){
        return new BeanPredicate("Page_Component_Link","PUBLISHED_ON",publishedOn,8);
    }


    public static BeanPredicate publishedOnLessThanOrEqual(Long publishedOn){
        return new BeanPredicate("Page_Component_Link","PUBLISHED_ON",publishedOn,6);
    }


    public static BeanPredicate publishedOnLessThan(Long publishedOn){
        return new BeanPredicate("Page_Component_Link","PUBLISHED_ON",publishedOn,7);
    }


    public static BeanPredicate publishedOnNotEqual(Long publishedOn){
        return new BeanPredicate("Page_Component_Link","PUBLISHED_ON",publishedOn,1);
    }


    public static BeanPredicate publishedOnNotIn(List<Long> publishedOn){
        return new BeanPredicate("Page_Component_Link","PUBLISHED_ON",publishedOn,9);
    }



    public static Join getPageComponentIdJoin(int joinType){
        String[] baseColumns = {"PAGE_COMPONENT_ID"};
        String[] refColumns = {"PAGE_COMPONENT_ID"};

        // Page_Component is the base table and Page_Component_Link the referencing table, joined
        // on PAGE_COMPONENT_ID on both sides.
        Join pageComponentIdJoin = new Join("Page_Component","Page_Component_Link",baseColumns, refColumns,joinType);
        return pageComponentIdJoin;
    }

    public static Join getReversedPageComponentIdJoin(int joinType){
        String[] refColumns = {"PAGE_COMPONENT_ID"};
        String[] baseColumns = {"PAGE_COMPONENT_ID"};

        // This is the same join with the roles of the two tables swapped.
        Join pageComponentIdJoin = new Join("Page_Component_Link","Page_Component",baseColumns, refColumns,joinType);
        return pageComponentIdJoin;
    }

    public static Join getPageComponentIdJoin(int joinType,String baseTableAlias, String refTableAlias){
        String[] baseColumns = {"PAGE_COMPONENT_ID"};
        String[] refColumns = {"PAGE_COMPONENT_ID"};
        // A null or empty alias means the table is used under its own name.
        Table  baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?(new Table("Page_Component",baseTableAlias)):(new Table("Page_Component"));
        Table  refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?(new Table("Page_Component_Link",refTableAlias)):(new Table("Page_Component_Link"));

        Join pageComponentIdJoin = new Join(baseTable,refTable,baseColumns, refColumns,joinType);
        return pageComponentIdJoin;
    }

    public static Join getReversedPageComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] refColumns = {"PAGE_COMPONENT_ID"};
        String[] baseColumns = {"PAGE_COMPONENT_ID"};
        // Here the alias parameters follow the reversed roles: baseTableAlias applies to
        // Page_Component_Link and refTableAlias to Page_Component.
        Table  refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?(new Table("Page_Component",refTableAlias)):(new Table("Page_Component"));
        Table  baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?(new Table("Page_Component_Link",baseTableAlias)):(new Table("Page_Component_Link"));

        Join pageComponentIdJoin = new Join(baseTable,refTable,baseColumns, refColumns,joinType);
        return pageComponentIdJoin;
    }

	public static class PageComponentLinkEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public PageComponentLinkEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
