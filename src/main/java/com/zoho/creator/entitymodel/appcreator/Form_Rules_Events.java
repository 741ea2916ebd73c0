/*
 * Holds one row of the Form_Rules_Events table in memory, keyed by EVENT_ID, with a rule id, an
 * event type and an optional link to the Form_Rules entity that has the same rule id. Column
 * values come in through the update methods: from a persistence Row by column name, or from an
 * EntityRow by position. updateRelations then looks up the matching Form_Rules in the parent data
 * set and records the link there and on this object. Static factories build BeanPredicate filters
 * and RULE_ID joins between the two tables, and evaluate answers the same numeric operator codes.
 * Equality and hashing use only EVENT_ID, and externalization writes the three column values, each
 * behind a one-byte null marker.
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

public class Form_Rules_Events implements Entity, Externalizable {
    static final long serialVersionUID = 2095040552L;    
    /**
     * Cached hash, where -1 means not yet computed. setEventId does not reset it, so a hash taken
     * before the id changes stays in use.
     */
    private int hashCode = -1;

    public Form_Rules_Events() {
        this.hashCode = -1;
    }
    
    public Form_Rules_Events(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }
    
    /**
     * Copies the three column values but not ruleIdBean, so a copy has no linked Form_Rules until
     * updateRelations runs against its new parent data set.
     */
    public Form_Rules_Events( EntityDataSet parentDataSet, Form_Rules_Events e ) {
        Form_Rules_Events form_Rules_Events = e;
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.eventId =  form_Rules_Events.getEventId(); 
        this.ruleId =  form_Rules_Events.getRuleId(); 
        this.eventType =  form_Rules_Events.getEventType(); 
    }
    
    /**
     * Key built from EVENT_ID alone; the hash is computed once in the constructor because the id
     * is final.
     */
    public static class FormRulesEventsEntityKey implements EntityKey {
        private final int hashCode;
        private final long eventId;
        
        public FormRulesEventsEntityKey( long eventId ) {    
            this.eventId = eventId;
             
            // Example: eventId 5 gives Long.hashCode(5) = 5; ids that differ only above bit 32 can
            // share a hash, which equals resolves.
            this.hashCode = Long.hashCode(eventId);
        }
        
        @Override
        public boolean equals(Object object) {
            if ( this == object ) {
                return true;
            }
            
            // Compares exact classes, so a key of a subclass never equals a key of this class.
            if ( object == null || getClass() != object.getClass() ) {
                return false;
            }
            
            FormRulesEventsEntityKey passedEntityKey = (FormRulesEventsEntityKey) object;
            
            if ( this.eventId != passedEntityKey.eventId ) {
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
            // Prints the id in brackets, e.g. "[42]".
            return "["+eventId+"]";
        }
    }    

    public Entity getCopy( EntityDataSet parentDataSet ) {
        return new Form_Rules_Events( parentDataSet, this );
    }
    
    public String getTableNameInDataBase() {
        return "Form_Rules_Events"; 
    }

    private EntityDataSet parentDataSet;

    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    public void setParentDataSet( EntityDataSet parentDataSet ) {
        this.parentDataSet = parentDataSet;
    }
    
    /**
     * The key constructor takes a primitive long, so a null eventId throws NullPointerException
     * while unboxing.
     */
    public EntityKey getPrimaryKey() {
        return new FormRulesEventsEntityKey(this.eventId);
    }
    
    /**
     * Only EVENT_ID is set, which is enough to address the row by its primary key.
     */
    public Row getRowWithPK() {
        Row row = new Row( "Form_Rules_Events" );
        
        row.set( "EVENT_ID", this.eventId );
        return row;
    }

    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column EVENT_IDColumn =    new Column("Form_Rules_Events" , "EVENT_ID");
        // this.eventId is passed as the value; the comparison code 0 belongs to the Criteria API.
        pkCriteria = new Criteria(EVENT_IDColumn,this.eventId,0);
        return pkCriteria;
    }

    /**
     * The only primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
     */
    private static String[] pkColumns = { "EVENT_ID" };
    
    private Long eventId;
    private Long ruleId;
    private Integer eventType;
    private Form_Rules ruleIdBean;
    
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * True only if every given name is in pkColumns, so isPrimaryKey("EVENT_ID") is true and
     * isPrimaryKey("EVENT_ID", "RULE_ID") is false. With no arguments the loop does not run and
     * the result is true.
     */
    public static boolean isPrimaryKey( String... keys ) {
        for ( int i = 0; i < keys.length; i++ ) {
            if ( ! ArrayUtils.contains( pkColumns, keys[i] ) ) {
                return false;
            }
        }
    
        return true;
    }
    
    /**
     * An unknown column name returns null, the same result as a known column whose value is null,
     * so the two cases cannot be told apart here.
     */
    public Object get( String columnName ) {
        if ( "EVENT_ID".equals(columnName) ) {
            return getEventId();
        }
        else if ( "RULE_ID".equals(columnName) ) {
            return getRuleId();
        }
        else if ( "EVENT_TYPE".equals(columnName) ) {
            return getEventType();
        }
        
        return null;
    }
    public void setEventId( Long eventId ) {
        this.eventId = eventId;
    }
    
    public Long getEventId() {
        return this.eventId;
    }
    public void setRuleId( Long ruleId ) {
        this.ruleId = ruleId;
    }
    
    public Long getRuleId() {
        return this.ruleId;
    }
    public void setEventType( Integer eventType ) {
        this.eventType = eventType;
    }
    
    public Integer getEventType() {
        return this.eventType;
    }
public void setRuleIdBean(Form_Rules ruleIdBean) {
        this.ruleIdBean = ruleIdBean;
    }

    public Form_Rules getRuleIdBean() {
        return this.ruleIdBean;
    }
    /**
     * Wraps the single EVENT_ID equality predicate in an all-of predicate; with one element it
     * matches exactly when eventIdEqual matches.
     */
    public static Predicate getPKPredicate( Long eventId ) {
        return PredicateUtils.allPredicate(
            new Predicate[]{        
            Form_Rules_Events.eventIdEqual(eventId)
                });
    }
    
    /**
     * A null row is ignored. A row from another table is rejected before any field changes, so a
     * failed call leaves the object untouched.
     */
    public void update( Row row ) throws DataAccessException, IllegalArgumentException {
        if ( row == null ) {
            return;
        }
        
        if ( ! row.getOriginalTableName().equals( getTableNameInDataBase() ) ) {
            throw new IllegalArgumentException( "Tablenames do not match" );
        }
        
        // The casts need the Row to hold Long, Long and Integer values, otherwise
        // ClassCastException is thrown after some fields may already be set. ruleIdBean is not
        // refreshed here; call updateRelations for that.
        setEventId((Long) row.get( "EVENT_ID" ) );
        setRuleId((Long) row.get( "RULE_ID" ) );
        setEventType((Integer) row.get( "EVENT_TYPE" ) );
    }
    
    public void update( EntityRow row ) throws SQLException {
        if ( row == null ) {
            return;
        }
        
        if ( ! row.getTableName().equals( getTableNameInDataBase() ) ) {
            throw new IllegalArgumentException( "Table names do not match" );
        }
        
        // Positions 0, 1 and 2 map to EVENT_ID, RULE_ID and EVENT_TYPE, in that order.
        if ( row.allColumnValuesPresent() ) {
            setEventId((Long) row.get( 0 ) );
            setRuleId((Long) row.get( 1 ) );
            setEventType((Integer) row.get( 2 ) );
        }
        else {         
            // On a partial row only the columns present are written, and the others keep their
            // earlier values instead of becoming null.
            if ( row.isColumnValuePresent(0) ) {
                setEventId((Long) row.get( 0 ) );
            }
            if ( row.isColumnValuePresent(1) ) {
                setRuleId((Long) row.get( 1 ) );
            }
            if ( row.isColumnValuePresent(2) ) {
                setEventType((Integer) row.get( 2 ) );
            }
         }
    }
    /**
     * Needs parentDataSet to be set whenever ruleId is non-null, since both lookups go through it.
     */
    public void updateRelations() {
        Form_Rules formRulesEventsFkEntity = null;
        
        if ( this.ruleId != null ) {
            // If RULE_ID is Form_Rules' primary key, a direct key lookup is used; otherwise the
            // data set is searched with an equality predicate on RULE_ID.
            if ( Form_Rules.isPrimaryKey( "RULE_ID" ) ) { 
                Form_Rules.FormRulesEntityKey key = new Form_Rules.FormRulesEntityKey( this.ruleId );
                formRulesEventsFkEntity = (Form_Rules) this.parentDataSet.getEntity( "Form_Rules", key );
            }
            else { 
                BeanPredicate formRulesEventsFkPredicate = Form_Rules.ruleIdEqual( this.ruleId );
                formRulesEventsFkEntity = (Form_Rules) this.parentDataSet.getEntity( formRulesEventsFkPredicate );
            }
        }
        
        // When no match is found, ruleIdBean keeps whatever it held before and the relation index
        // is not touched.
        if ( formRulesEventsFkEntity != null ) {
            this.setRuleIdBean( formRulesEventsFkEntity );
            this.parentDataSet.updateRelationIndex( formRulesEventsFkEntity, this, "RULE_ID" );
        }
    }
    
    /**
     * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
     * less, 8 in, 9 not in. Any other code, or an unknown column, returns false. Example: with
     * eventType 4, evaluate("EVENT_TYPE", 3, 5) checks 4 > 3 and returns true.
     */
    public boolean evaluate( String columnName, Object value, int operator ) {
        if ( "EVENT_ID".equals(columnName) ) {
            switch ( operator ) {
                case 0:
                    return BeanPredicateUtil.equal( this.getEventId() , value );
                case 1:
                    return BeanPredicateUtil.notEqual( this.getEventId() , value );
                case 4:
                    // The ordering cases cast value to Long, so a value of another type throws
                    // ClassCastException.
                    return BeanPredicateUtil.greaterThanOrEqual( this.getEventId() , (Long) value );
                case 5:
                    return BeanPredicateUtil.greaterThan( this.getEventId() , (Long) value );
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual( this.getEventId() , (Long) value );
                case 7:
                    return BeanPredicateUtil.lessThan( this.getEventId() , (Long) value );
                case 8:
                    // The in and not-in cases need value to be a Collection.
                    return BeanPredicateUtil.in( this.getEventId() , (Collection) value );
                case 9:
                    return BeanPredicateUtil.notIn( this.getEventId() , (Collection) value );
                default:
                    return false;
            }
        }
        else if ( "RULE_ID".equals(columnName) ) {
            switch ( operator ) {
                case 0:
                    return BeanPredicateUtil.equal( this.getRuleId() , value );
                case 1:
                    return BeanPredicateUtil.notEqual( this.getRuleId() , value );
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual( this.getRuleId() , (Long) value );
                case 5:
                    return BeanPredicateUtil.greaterThan( this.getRuleId() , (Long) value );
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual( this.getRuleId() , (Long) value );
                case 7:
                    return BeanPredicateUtil.lessThan( this.getRuleId() , (Long) value );
                case 8:
                    return BeanPredicateUtil.in( this.getRuleId() , (Collection) value );
                case 9:
                    return BeanPredicateUtil.notIn( this.getRuleId() , (Collection) value );
                default:
                    return false;
            }
        }
        else if ( "EVENT_TYPE".equals(columnName) ) {
            switch ( operator ) {
                case 0:
                    return BeanPredicateUtil.equal( this.getEventType() , value );
                case 1:
                    return BeanPredicateUtil.notEqual( this.getEventType() , value );
                case 4:
                    // EVENT_TYPE comparisons cast to Integer, not Long, to match the field type.
                    return BeanPredicateUtil.greaterThanOrEqual( this.getEventType() , (Integer) value );
                case 5:
                    return BeanPredicateUtil.greaterThan( this.getEventType() , (Integer) value );
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual( this.getEventType() , (Integer) value );
                case 7:
                    return BeanPredicateUtil.lessThan( this.getEventType() , (Integer) value );
                case 8:
                    return BeanPredicateUtil.in( this.getEventType() , (Collection) value );
                case 9:
                    return BeanPredicateUtil.notIn( this.getEventType() , (Collection) value );
                default:
                    return false;
            }
        }
            
        return false;
    }
    
    @Override
    public boolean equals( Object object ) {
        if( object == null ) {
            return false;
        }
        
        if ( this == object ) {
            return true;
        }
        
        // Uses instanceof, unlike the key class, so a subclass instance can compare equal to this
        // one.
        if ( ! ( object instanceof Form_Rules_Events ) ) {
            return false;
        }
        Form_Rules_Events passedForm_Rules_Events = (Form_Rules_Events) object;
        // Only EVENT_ID is compared. Two entities that both have a null id are equal, and a null
        // id never equals a non-null one.
        boolean isPassedEventIdNull = passedForm_Rules_Events.getEventId() == null;
        boolean isThisEventIdNull = this.eventId == null;
        if ( ! isPassedEventIdNull && ! isThisEventIdNull ) {
            if ( ! passedForm_Rules_Events.getEventId().equals( this.eventId ) ) {    
                return false;
            }
        }
        else if ( isPassedEventIdNull != isThisEventIdNull ) {
            return false;
        }
        
        return true;
    }
    
    @Override
    public int hashCode() {
        // The id's hash is added to the -1 start value. Example: eventId 5 caches 4. With a null
        // id, or an id whose hash is 0, the value stays -1 and this branch runs again on each call
        // with the same result.
        if ( this.hashCode == -1 ) {
            if ( this.eventId != null ){
                this.hashCode += this.eventId.hashCode();
            }
        }
        return this.hashCode;
    }
    
    @Override
    public String toString() {
        // Example output: Form_Rules_Events={EVENT_ID=7,RULE_ID=3,EVENT_TYPE=null}.
        String equal = "=";
        String comma = ",";
        
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase()).append(equal).append("{");
        sb.append("EVENT_ID").append(equal).append(getEventId()).append(comma);
        sb.append("RULE_ID").append(equal).append(getRuleId()).append(comma);
        sb.append("EVENT_TYPE").append(equal).append(getEventType());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Each field is written in the fixed order EVENT_ID, RULE_ID, EVENT_TYPE as a marker byte: 'p'
     * for null, or 's' followed by the value. Example: ids 5 and null with type 2 write 's', long
     * 5, 'p', 's', int 2, which is 15 bytes. readExternal must keep the same order and types.
     * parentDataSet and ruleIdBean are not written.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        if ( this.eventId == null ) {
            out.writeByte( 'p' );
        }
        else {
            out.writeByte( 's' );
            out.writeLong(this.eventId);
        }
        if ( this.ruleId == null ) {
            out.writeByte( 'p' );
        }
        else {
            out.writeByte( 's' );
            out.writeLong(this.ruleId);
        }
        if ( this.eventType == null ) {
            out.writeByte( 'p' );
        }
        else {
            out.writeByte( 's' );
            out.writeInt(this.eventType);
        }
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // a 'p' marker means the value was written as null
        if ( in.readByte() != 'p' ) {
            this.eventId = in.readLong();
        }
        if ( in.readByte() != 'p' ) {
            this.ruleId = in.readLong();
        }
        if ( in.readByte() != 'p' ) {
            this.eventType = in.readInt();
        }
    }
                
    /**
     * Each factory pairs this table, a column and a value with one of the operator codes that
     * evaluate handles; the value is stored as given, including null.
     */
    public static BeanPredicate eventIdEqual( Long eventId ) {
        return new BeanPredicate( "Form_Rules_Events" , "EVENT_ID" , eventId , 0 );
    }
    public static BeanPredicate eventIdGreaterThanOrEqual( Long eventId ) {
        return new BeanPredicate( "Form_Rules_Events" , "EVENT_ID" , eventId , 4 );
    }
    public static BeanPredicate eventIdGreaterThan( Long eventId ) {
        return new BeanPredicate( "Form_Rules_Events" , "EVENT_ID" , eventId , 5 );
    }
    /**
     * The in and not-in variants take a List, which fits the Collection cast in evaluate.
     */
    public static BeanPredicate eventIdIn( List<Long> eventId ) {
        return new BeanPredicate( "Form_Rules_Events" , "EVENT_ID" , eventId , 8 );
    }
    public static BeanPredicate eventIdLessThanOrEqual( Long eventId ) {
        return new BeanPredicate( "Form_Rules_Events" , "EVENT_ID" , eventId , 6 );
    }
    public static BeanPredicate eventIdLessThan( Long eventId ) {
        return new BeanPredicate( "Form_Rules_Events" , "EVENT_ID" , eventId , 7 );
    }
    public static BeanPredicate eventIdNotEqual( Long eventId ) {
        return new BeanPredicate( "Form_Rules_Events" , "EVENT_ID" , eventId , 1 );
    }
    public static BeanPredicate eventIdNotIn( List<Long> eventId ) {
        return new BeanPredicate( "Form_Rules_Events" , "EVENT_ID" , eventId , 9 );
    }    
    /**
     * Same operator codes as the EVENT_ID factories, applied to RULE_ID.
     */
    public static BeanPredicate ruleIdEqual( Long ruleId ) {
        return new BeanPredicate( "Form_Rules_Events" , "RULE_ID" , ruleId , 0 );
    }
    public static BeanPredicate ruleIdGreaterThanOrEqual( Long ruleId ) {
        return new BeanPredicate( "Form_Rules_Events" , "RULE_ID" , ruleId , 4 );
    }
    public static BeanPredicate ruleIdGreaterThan( Long ruleId ) {
        return new BeanPredicate( "Form_Rules_Events" , "RULE_ID" , ruleId , 5 );
    }
    public static BeanPredicate ruleIdIn( List<Long> ruleId ) {
        return new BeanPredicate( "Form_Rules_Events" , "RULE_ID" , ruleId , 8 );
    }
    public static BeanPredicate ruleIdLessThanOrEqual( Long ruleId ) {
        return new BeanPredicate( "Form_Rules_Events" , "RULE_ID" , ruleId , 6 );
    }
    public static BeanPredicate ruleIdLessThan( Long ruleId ) {
        return new BeanPredicate( "Form_Rules_Events" , "RULE_ID" , ruleId , 7 );
    }
    public static BeanPredicate ruleIdNotEqual( Long ruleId ) {
        return new BeanPredicate( "Form_Rules_Events" , "RULE_ID" , ruleId , 1 );
    }
    public static BeanPredicate ruleIdNotIn( List<Long> ruleId ) {
        return new BeanPredicate( "Form_Rules_Events" , "RULE_ID" , ruleId , 9 );
    }    
    /**
     * EVENT_TYPE factories take Integer values to match the Integer casts in evaluate.
     */
    public static BeanPredicate eventTypeEqual( Integer eventType ) {
        return new BeanPredicate( "Form_Rules_Events" , "EVENT_TYPE" , eventType , 0 );
    }
    public static BeanPredicate eventTypeGreaterThanOrEqual( Integer eventType ) {
        return new BeanPredicate( "Form_Rules_Events" , "EVENT_TYPE" , eventType , 4 );
    }
    public static BeanPredicate eventTypeGreaterThan( Integer eventType ) {
        return new BeanPredicate( "Form_Rules_Events" , "EVENT_TYPE" , eventType , 5 );
    }
    public static BeanPredicate eventTypeIn( List<Integer> eventType ) {
        return new BeanPredicate( "Form_Rules_Events" , "EVENT_TYPE" , eventType , 8 );
    }
    public static BeanPredicate eventTypeLessThanOrEqual( Integer eventType ) {
        return new BeanPredicate( "Form_Rules_Events" , "EVENT_TYPE" , eventType , 6 );
    }
    public static BeanPredicate eventTypeLessThan( Integer eventType ) {
        return new BeanPredicate( "Form_Rules_Events" , "EVENT_TYPE" , eventType , 7 );
    }
    public static BeanPredicate eventTypeNotEqual( Integer eventType ) {
        return new BeanPredicate( "Form_Rules_Events" , "EVENT_TYPE" , eventType , 1 );
    }
    public static BeanPredicate eventTypeNotIn( List<Integer> eventType ) {
        return new BeanPredicate( "Form_Rules_Events" , "EVENT_TYPE" , eventType , 9 );
    }    
       /**
        * Form_Rules is the base table and Form_Rules_Events the referenced one, joined on RULE_ID
        * on both sides; joinType is passed to Join unchanged.
        */
       public static Join getRuleIdJoin( int joinType ) {
        String baseColumns[] = { "RULE_ID" };
        String refColumns[] = { "RULE_ID" };
        
        return new Join( "Form_Rules", "Form_Rules_Events", baseColumns, refColumns, joinType );
    }

    /**
     * Swaps the tables of getRuleIdJoin, so Form_Rules_Events becomes the base table. The column
     * arrays are identical, so only the table order changes.
     */
    public static Join getReversedRuleIdJoin( int joinType ) {
        String refColumns[] = { "RULE_ID" };
        String baseColumns[] = { "RULE_ID" };
        
        return new Join( "Form_Rules_Events", "Form_Rules", baseColumns, refColumns, joinType );
    }

    public static Join getRuleIdJoin( int joinType, String baseTableAlias, String refTableAlias ) {
        String baseColumns[] = { "RULE_ID" };
        String refColumns[] = { "RULE_ID" };
        
        // A null or empty alias falls back to the plain table name.
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table( "Form_Rules" ) :  new Table( "Form_Rules", baseTableAlias );
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table( "Form_Rules_Events" ) :  new Table( "Form_Rules_Events", refTableAlias );
        
        return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
    }

    /**
     * Here baseTableAlias applies to Form_Rules_Events and refTableAlias to Form_Rules, the
     * reverse of the non-reversed alias overload.
     */
    public static Join getReversedRuleIdJoin( int joinType, String baseTableAlias, String refTableAlias ) {
        String refColumns[] = { "RULE_ID" };
        String baseColumns[] = { "RULE_ID" };
        
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table( "Form_Rules" ) :  new Table( "Form_Rules", refTableAlias );
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table( "Form_Rules_Events" ) :  new Table( "Form_Rules_Events", baseTableAlias );
        
        return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
    }
}
