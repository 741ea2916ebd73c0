/*
 * Holds one row of the NviewConfiguration table (view id, view name and dominant personality id)
 * as an entity inside an EntityDataSet. Column values arrive through the two update methods and
 * leave through get, getRowWithPK, toString and writeExternal. After values are loaded,
 * updateRelations resolves the dominant personality id to a PersonalityConfiguration in the same
 * data set and records that link there. Static factories build BeanPredicates whose comparison
 * codes are the ones the switch in evaluate handles, and the Join builders link
 * DOMINANT_PERSONALITY_ID to PersonalityConfiguration.PERSONALITYID. Equality, hashing and the
 * primary key all rest on the view id alone.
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
import com.zoho.creator.entitymodel.persistence.PersonalityConfiguration;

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
 * Entity for the NviewConfiguration table, serialized by hand through Externalizable, which needs
 * the public no-arg constructor below to rebuild instances.
 */
public class NviewConfiguration implements Entity, Externalizable
{
    static final long serialVersionUID = -1618745457l;

    
    /**
     * Owning data set, used by updateRelations for lookups. It is not written by writeExternal, so
     * a deserialized instance has no data set until setParentDataSet is called.
     */
    private EntityDataSet iEntityDataSet;// data set this entity belongs to

    /**
     * Cached hash code. The value -1 means not computed yet, and each constructor resets it to
     * that value.
     */
    private int         hashCode = -1;

    

    public NviewConfiguration()
    {
        hashCode = -1;
    }

    public NviewConfiguration(EntityDataSet pEntityDataSet)
    {
        iEntityDataSet = pEntityDataSet;
        hashCode = -1;
    }

    /**
     * Copy constructor used by getCopy. It copies the three column values into an entity attached
     * to pDataSet, leaves the resolved PersonalityConfiguration bean unset and starts with a fresh
     * hash cache. pEntity must not be null.
     */
    public NviewConfiguration(EntityDataSet pEntityDataSet, NviewConfiguration pEntity)
    {
        NviewConfiguration iNviewConfiguration = pEntity;
        iEntityDataSet = pEntityDataSet;
        hashCode = -1;

        this.viewid = iNviewConfiguration.getViewid();
        this.viewname = iNviewConfiguration.getViewname();
        this.dominantPersonalityId = iNviewConfiguration.getDominantPersonalityId();



    }

    /**
     * Primary key value for this entity, used as a lookup key in a data set. Two keys are equal
     * only when both have exactly this class and the same view id.
     */
    public static class NviewConfigurationEntityKey implements Entity.EntityKey
    {
        private final long viewid;

        /**
         * Computed once in the constructor, which is possible because viewid is final.
         */
        private final int hashCode;

        public NviewConfigurationEntityKey(long pviewid)
        {
            viewid=pviewid;

            // Long.hashCode folds the high 32 bits into the low ones, so a view id of 5 gives 5.
            hashCode = Long.hashCode(pviewid);
        }

        @Override
        public boolean equals(Object pObject)
        {
            if ( this == pObject )
            {
                return true;
            }
            if ( pObject == null || getClass() != pObject.getClass() )
            {
                return false;
            }

            NviewConfigurationEntityKey lPassedEntityKey = (NviewConfigurationEntityKey) pObject;

            if( viewid != lPassedEntityKey.viewid )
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
            // Renders the key as the view id in brackets, for example "[5]".
            StringBuilder iBuilder = new StringBuilder();
            iBuilder.append( "[" );
            iBuilder.append( viewid );
            iBuilder.append( "]" );

            return iBuilder.toString();
        }
    }

    @Override
    public Entity getCopy(EntityDataSet pDataSet)
    {
        return new NviewConfiguration( pDataSet, this );
    }

    @Override
    public String getTableNameInDataBase()
    {
        return "NviewConfiguration";
    }

    @Override
    public EntityDataSet getParentDataSet()
    {
        return iEntityDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet pDataSet)
    {
        iEntityDataSet=pDataSet;
    }

    /**
     * The Long viewid is unboxed into the key's long parameter, so it must be set before this is
     * called or a NullPointerException is thrown.
     */
    @Override
    public Entity.EntityKey getPrimaryKey()
    {
        return new NviewConfigurationEntityKey(viewid);
    }

    /**
     * Builds a row that carries only the VIEWID column, which is enough to identify this record.
     */
    @Override
    public Row getRowWithPK()
    {
        Row iRow = new Row("NviewConfiguration");
        iRow.set("VIEWID", viewid);
        return iRow;
    }

    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        // Comparison code 0 is the code evaluate treats as equality, so the criteria matches the
        // row whose VIEWID equals this view id.
        Criteria iPKCriteria = null;
        Column  iViewid = new Column("NviewConfiguration", "VIEWID");
        iPKCriteria = new Criteria(iViewid, viewid, 0);
        return iPKCriteria;
    }

    /**
     * VIEWID is the single primary key column, and isPrimaryKey checks names against this array.
     */
    private static String[] pkColumns = {"VIEWID"};

    private Long viewid;

    private String viewname;

    private Long dominantPersonalityId;


    /**
     * Resolved PersonalityConfiguration for dominantPersonalityId, set by updateRelations. It is
     * not serialized and is not copied by the copy constructor.
     */
    private PersonalityConfiguration dominantPersonalityIdBean;

    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * Returns true only if every name given is a primary key column. For example, ("VIEWID") gives
     * true and ("VIEWID", "VIEWNAME") gives false. With no arguments the loop never runs, so the
     * result is true.
     */
    public static boolean isPrimaryKey(String... pColumnDetails)
    {
        for(int i=0;i<pColumnDetails.length;i++)
        {
            if(!ArrayUtils.contains(pkColumns, pColumnDetails[i]))
            {
                return false;
            }
        }
        return true;
    }


    /**
     * Reads a column by its database name. Any other name returns null, which looks the same as a
     * column that holds null.
     */
    public Object get(String pColumnName)
    {
        if( "VIEWID".equals(pColumnName) )
        {
            return getViewid();
        }
        if( "VIEWNAME".equals(pColumnName) )
        {
            return getViewname();
        }
        if( "DOMINANT_PERSONALITY_ID".equals(pColumnName) )
        {
            return getDominantPersonalityId();
        }
        return null;
    }

      public void setViewid(Long pviewid)
    {
        viewid = pviewid;
    }

    public Long getViewid()
    {
        return viewid;
    }

      public void setViewname(String pviewname)
    {
        viewname = pviewname;
    }

    public String getViewname()
    {
        return viewname;
    }

      public void setDominantPersonalityId(Long pdominantPersonalityId)
    {
        dominantPersonalityId = pdominantPersonalityId;
    }

    public Long getDominantPersonalityId()
    {
        return dominantPersonalityId;
    }

    public void setDominantPersonalityIdBean(PersonalityConfiguration pdominantPersonalityIdBean)
    {
        dominantPersonalityIdBean = pdominantPersonalityIdBean;
    }

    public PersonalityConfiguration getDominantPersonalityIdBean()
    {
        return dominantPersonalityIdBean;
    }


    /**
     * Wraps the single view-id equality predicate in an all-predicate, so the result matches only
     * a bean whose VIEWID equals pViewid.
     */
    public static Predicate getPKPredicate(Long pViewid)
    {
       Predicate  iPKPredicate = null;

       iPKPredicate = PredicateUtils.allPredicate( new Predicate[] { viewidEqual(pViewid) }  );

       return iPKPredicate;
    }

    @Override
    public void update( Row pRow )throws DataAccessException,IllegalArgumentException
    {
        // A null row is ignored and leaves every field unchanged.
        if(pRow==null)
        {
            return;
        }
        // The row must come from the NviewConfiguration table, otherwise the column names below
        // would not apply.
        if(!pRow.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // All three columns are overwritten, and the casts throw ClassCastException if the row
        // holds other types.
        setViewid( (Long)pRow.get( "VIEWID") );
        setViewname( (String)pRow.get( "VIEWNAME") );
        setDominantPersonalityId( (Long)pRow.get( "DOMINANT_PERSONALITY_ID") );
    }

    @Override
    public void update( EntityRow pEntityRow ) throws SQLException
    {
        if(pEntityRow==null)
        {
            return;
        }
        if(pEntityRow.getTableName().equals(this.getTableNameInDataBase())==false)
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        // EntityRow columns are read by position: 0 is VIEWID, 1 is VIEWNAME and 2 is
        // DOMINANT_PERSONALITY_ID. When every value is present, all three are copied at once.
        if(pEntityRow.allColumnValuesPresent())
        {
            this.setViewid( (Long) pEntityRow.get( 0) );
            this.setViewname( (String) pEntityRow.get( 1) );
            this.setDominantPersonalityId( (Long) pEntityRow.get( 2) );
        }
        else
        {
            // For a partial row, only the positions that carry a value are copied, and the rest
            // keep their current values. For example, a row holding only position 1 changes just
            // viewname.
            if( pEntityRow.isColumnValuePresent( 0 ) )
            {
                this.setViewid( (Long) pEntityRow.get( 0) );
            }
            if( pEntityRow.isColumnValuePresent( 1 ) )
            {
                this.setViewname( (String) pEntityRow.get( 1) );
            }
            if( pEntityRow.isColumnValuePresent( 2 ) )
            {
                this.setDominantPersonalityId( (Long) pEntityRow.get( 2) );
            }
        }
    }

    /**
     * Links this entity to its dominant PersonalityConfiguration within the parent data set. This
     * must run after the column values are loaded, and iEntityDataSet must be set whenever
     * dominantPersonalityId is non-null.
     */
    @Override
    public void updateRelations()
    {

        PersonalityConfiguration nviewconfigurationFk1Entity = null;
        if( dominantPersonalityId!=null )
        {
 // If PERSONALITYID is the primary key of PersonalityConfiguration, the entity is found directly
 // by key. Otherwise it is found by an equality predicate on that column.
 if(PersonalityConfiguration.isPrimaryKey( "PERSONALITYID" ))
            {


                PersonalityConfiguration.PersonalityConfigurationEntityKey nviewconfigurationFk1PrimaryKey = new PersonalityConfiguration.PersonalityConfigurationEntityKey(dominantPersonalityId);
                nviewconfigurationFk1Entity = (PersonalityConfiguration)iEntityDataSet.getEntity( "PersonalityConfiguration", nviewconfigurationFk1PrimaryKey );
            }
            else
            {

              BeanPredicate nviewconfigurationFk1Predicate = PersonalityConfiguration.personalityidEqual(dominantPersonalityId);
                nviewconfigurationFk1Entity = (PersonalityConfiguration)iEntityDataSet.getEntity( nviewconfigurationFk1Predicate );
            }

        }

        // If nothing is found, including when dominantPersonalityId is null, the bean and the
        // relation index are left as they were.
        if( nviewconfigurationFk1Entity!=null )
        {
            setDominantPersonalityIdBean( nviewconfigurationFk1Entity );
            // Records in the data set's relation index that this entity refers to the found entity
            // through DOMINANT_PERSONALITY_ID.
            iEntityDataSet.updateRelationIndex( nviewconfigurationFk1Entity, this, "DOMINANT_PERSONALITY_ID" );

        }



    }

        /**
         * Tests one column against pObj using a numeric comparison code. 0 and 1 are equal and not
         * equal, 4 to 7 are greater-or-equal, greater, less-or-equal and less, and 8 and 9 are in
         * and not in a Collection. Codes 10 to 13 (starts with, ends with, contains, not contains)
         * exist only for VIEWNAME.
         */
        public boolean evaluate(String pCol, Object pObj, int pComp)
    {
                if("VIEWID".equals(pCol))
                {
                        switch(pComp)
                        {
                                case 0:
                                        return BeanPredicateUtil.equal(getViewid(), pObj);
                                case 1:
                                        return BeanPredicateUtil.notEqual(getViewid(), pObj);
                                case 4:
                                        // Range comparisons cast pObj to the column type, so a
                                        // value of another type throws ClassCastException instead
                                        // of returning false.
                                        return BeanPredicateUtil.greaterThanOrEqual(getViewid(), (Long)pObj);
                                case 5:
                                        return BeanPredicateUtil.greaterThan(getViewid(), (Long)pObj);
                                case 6:
                                        return BeanPredicateUtil.lessThanOrEqual(getViewid(), (Long)pObj);
                                case 7:
                                        return BeanPredicateUtil.lessThan(getViewid(), (Long)pObj);
                                case 8:
                                        // For in and not in, pObj must be a Collection of
                                        // candidate values.
                                        return BeanPredicateUtil.in(getViewid(), (Collection)pObj);
                                case 9:
                                        return BeanPredicateUtil.notIn(getViewid(), (Collection)pObj);
                        }
                }
                else if("VIEWNAME".equals(pCol))
                {
                        switch(pComp)
                        {
                                case 0:
                                        return BeanPredicateUtil.equal(getViewname(), pObj);
                                case 1:
                                        return BeanPredicateUtil.notEqual(getViewname(), pObj);
                                case 4:
                                        return BeanPredicateUtil.greaterThanOrEqual(getViewname(), (String)pObj);
                                case 5:
                                        return BeanPredicateUtil.greaterThan(getViewname(), (String)pObj);
                                case 6:
                                        return BeanPredicateUtil.lessThanOrEqual(getViewname(), (String)pObj);
                                case 7:
                                        return BeanPredicateUtil.lessThan(getViewname(), (String)pObj);
                                case 8:
                                        return BeanPredicateUtil.in(getViewname(), (Collection)pObj);
                                case 9:
                                        return BeanPredicateUtil.notIn(getViewname(), (Collection)pObj);
                                case 10:
                                        return BeanPredicateUtil.startsWith(getViewname(), (String)pObj);
                                case 11:
                                        return BeanPredicateUtil.endsWith(getViewname(), (String)pObj);
                                case 12:
                                        return BeanPredicateUtil.contains(getViewname(), (String)pObj);
                                case 13:
                                        return BeanPredicateUtil.notContains(getViewname(), (String)pObj);
                        }
                }
                else if("DOMINANT_PERSONALITY_ID".equals(pCol))
                {
                        switch(pComp)
                        {
                                case 0:
                                        return BeanPredicateUtil.equal(getDominantPersonalityId(), pObj);
                                case 1:
                                        return BeanPredicateUtil.notEqual(getDominantPersonalityId(), pObj);
                                case 4:
                                        return BeanPredicateUtil.greaterThanOrEqual(getDominantPersonalityId(), (Long)pObj);
                                case 5:
                                        return BeanPredicateUtil.greaterThan(getDominantPersonalityId(), (Long)pObj);
                                case 6:
                                        return BeanPredicateUtil.lessThanOrEqual(getDominantPersonalityId(), (Long)pObj);
                                case 7:
                                        return BeanPredicateUtil.lessThan(getDominantPersonalityId(), (Long)pObj);
                                case 8:
                                        return BeanPredicateUtil.in(getDominantPersonalityId(), (Collection)pObj);
                                case 9:
                                        return BeanPredicateUtil.notIn(getDominantPersonalityId(), (Collection)pObj);
                        }
                }

        // Reached for an unknown column name or a code that the column's switch does not handle,
        // for example 2, or 10 on VIEWID.
        return false;
    }


    /**
     * Compares only the view id, so two entities with different names but the same view id are
     * equal. Two entities whose view ids are both null are also equal.
     */
    @Override
    public boolean equals(Object pObject)
    {
        if(pObject == null )
        {
            return false;
        }
          if( this == pObject )
        {
            return true;
        }
        if( !(pObject instanceof NviewConfiguration) )
        {
              return false;
        }
        NviewConfiguration lPassedNviewConfiguration = (NviewConfiguration) pObject;
        boolean lIsPassedViewidNull = (lPassedNviewConfiguration.getViewid() == null );
        boolean lIsThisViewidNull = (viewid == null);
          if(!lIsPassedViewidNull && !lIsThisViewidNull )
        {
            if(!lPassedNviewConfiguration.getViewid().equals( viewid ) )
            {
                return false;
            }
        }
        else if( lIsPassedViewidNull ^ lIsThisViewidNull )
        {
            return false;
        }



        return true;
      }


    /**
     * The hash is computed once, as -1 plus the view id's hash. A view id of 10 gives 9, and a
     * null view id leaves -1. setViewid does not clear the cache, so the value reflects the view
     * id at the time of the first call.
     */
    @Override
    public int hashCode()
    {
        if(hashCode==-1 )
        {
            if( viewid != null )
            {
                hashCode += viewid.hashCode();
            }
        }
        return hashCode;
      }

    @Override
    public String toString()
    {
        // Produces text such as
        // NviewConfiguration={VIEWID=5,VIEWNAME=null,DOMINANT_PERSONALITY_ID=7}, with nulls
        // printed as null.
        String lEqualSymbol = "=";
        String lCommaSymbol = ",";
        StringBuilder iBuilder = new StringBuilder();
        iBuilder.append( getTableNameInDataBase() );
        iBuilder.append( lEqualSymbol );
        iBuilder.append( "{" );
        iBuilder.append( "VIEWID" );
        iBuilder.append( lEqualSymbol );
        iBuilder.append( getViewid() );
        iBuilder.append( lCommaSymbol );
        iBuilder.append( "VIEWNAME" );
        iBuilder.append( lEqualSymbol );
        iBuilder.append( getViewname() );
        iBuilder.append( lCommaSymbol );
        iBuilder.append( "DOMINANT_PERSONALITY_ID" );
        iBuilder.append( lEqualSymbol );
        iBuilder.append( getDominantPersonalityId() );
        iBuilder.append( "}" );

        return iBuilder.toString();
    }
    /**
     * Writes each column in a fixed order as a one-byte marker, 'p' for null or 's' for a value
     * followed by the value. View id 5, a null name and personality 7 give 1+8+1+1+8 = 19 bytes.
     * readExternal must read the same order.
     */
    @Override
    public void writeExternal(ObjectOutput pOut) throws IOException
    {
        if( viewid == null )
        {
             pOut.writeByte( 'p');
        }
        else
        {
             pOut.writeByte( 's');
             pOut.writeLong( viewid );
        }
        if( viewname == null )
        {
             pOut.writeByte( 'p');
        }
        else
        {
             pOut.writeByte( 's');
             // writeUTF writes a two-byte length before the modified UTF-8 bytes, so names must
             // encode to at most 65535 bytes.
             pOut.writeUTF( viewname );
        }
        if( dominantPersonalityId == null )
        {
             pOut.writeByte( 'p');
        }
        else
        {
             pOut.writeByte( 's');
             pOut.writeLong( dominantPersonalityId );
        }
    }

    /**
     * Reads markers in the same order writeExternal wrote them. Any marker other than 'p' means a
     * value follows. When the marker is 'p' the field is left untouched, which leaves it null on
     * an instance made by the no-arg constructor.
     */
    @Override
    public void readExternal(ObjectInput pIn) throws IOException,ClassNotFoundException
    {
        byte lMarker1 = pIn.readByte();
        if( lMarker1!='p' )
        {
            viewid = pIn.readLong();
        }
        lMarker1 = pIn.readByte();
        if( lMarker1!='p' )
        {
            viewname = pIn.readUTF();
        }
        lMarker1 = pIn.readByte();
        if( lMarker1!='p' )
        {
            dominantPersonalityId = pIn.readLong();
        }
    }


    
        /**
         * Each factory below builds a BeanPredicate from the table name, the column name, the
         * operand and the comparison code that evaluate uses for that operator, for example 0 for
         * equality.
         */
        public static BeanPredicate  viewidEqual(Long pValue)
        {
                return new BeanPredicate("NviewConfiguration", "VIEWID", pValue, 0);
        }

        public static BeanPredicate  viewidGreaterThanOrEqual(Long pValue)
        {
                return new BeanPredicate("NviewConfiguration", "VIEWID", pValue, 4);
        }

        public static BeanPredicate  viewidGreaterThan(Long pValue)
        {
                return new BeanPredicate("NviewConfiguration", "VIEWID", pValue,5);
        }

        /**
         * The in and not-in factories take a List, which matches the Collection that evaluate
         * expects for codes 8 and 9.
         */
        public static BeanPredicate  viewidIn(List<Long> pValue)
        {
                return new BeanPredicate("NviewConfiguration", "VIEWID", pValue, 8);
        }

        public static BeanPredicate  viewidLessThanOrEqual(Long pValue)
        {
                return new BeanPredicate("NviewConfiguration", "VIEWID", pValue, 6);
        }


        public static BeanPredicate  viewidLessThan(Long pValue)
        {
                return new BeanPredicate("NviewConfiguration", "VIEWID", pValue, 7);
        }


        public static BeanPredicate  viewidNotEqual(Long pValue)
        {
                return new BeanPredicate("NviewConfiguration", "VIEWID", pValue,1);
        }

        public static BeanPredicate  viewidNotIn(List<Long> pValue)
        {
                return new BeanPredicate("NviewConfiguration", "VIEWID", pValue,9);
        }



        /**
         * Only the VIEWNAME factories use the text codes 10 to 13, because evaluate handles those
         * codes only for that column.
         */
        public static BeanPredicate  viewnameContains(String pValue)
        {
                return new BeanPredicate("NviewConfiguration", "VIEWNAME", pValue,12);
        }


        public static BeanPredicate  viewnameEndsWith(String pValue)
        {
                return new BeanPredicate("NviewConfiguration", "VIEWNAME", pValue,11);
        }


        public static BeanPredicate  viewnameNotContains(String pValue)
        {
                return new BeanPredicate("NviewConfiguration", "VIEWNAME", pValue,13);
        }


        public static BeanPredicate  viewnameStartsWith(String pValue)
        {
                return new BeanPredicate("NviewConfiguration", "VIEWNAME", pValue,10);
        }


        public static BeanPredicate  viewnameEqual(String pValue)
        {
                return new BeanPredicate("NviewConfiguration", "VIEWNAME", pValue,0);
        }

        public static BeanPredicate  viewnameIn(List<String> pValue)
        {
                return new BeanPredicate("NviewConfiguration", "VIEWNAME", pValue, 8);
        }



        public static BeanPredicate  viewnameNotEqual(String pValue)
        {
                return new BeanPredicate("NviewConfiguration", "VIEWNAME", pValue,1);
        }

        public static BeanPredicate  viewnameNotIn(List<String> pValue)
        {
                return new BeanPredicate("NviewConfiguration", "VIEWNAME", pValue,9);
        }





        /**
         * These predicates test the stored foreign key value, not the resolved
         * PersonalityConfiguration bean.
         */
        public static BeanPredicate  dominantPersonalityIdEqual(Long pValue)
        {
                return new BeanPredicate("NviewConfiguration", "DOMINANT_PERSONALITY_ID", pValue, 0);
        }

        public static BeanPredicate  dominantPersonalityIdGreaterThanOrEqual(Long pValue)
        {
                return new BeanPredicate("NviewConfiguration", "DOMINANT_PERSONALITY_ID", pValue, 4);
        }

        public static BeanPredicate  dominantPersonalityIdGreaterThan(Long pValue)
        {
                return new BeanPredicate("NviewConfiguration", "DOMINANT_PERSONALITY_ID", pValue,5);
        }

        public static BeanPredicate  dominantPersonalityIdIn(List<Long> pValue)
        {
                return new BeanPredicate("NviewConfiguration", "DOMINANT_PERSONALITY_ID", pValue, 8);
        }

        public static BeanPredicate  dominantPersonalityIdLessThanOrEqual(Long pValue)
        {
                return new BeanPredicate("NviewConfiguration", "DOMINANT_PERSONALITY_ID", pValue, 6);
        }


        public static BeanPredicate  dominantPersonalityIdLessThan(Long pValue)
        {
                return new BeanPredicate("NviewConfiguration", "DOMINANT_PERSONALITY_ID", pValue, 7);
        }


        public static BeanPredicate  dominantPersonalityIdNotEqual(Long pValue)
        {
                return new BeanPredicate("NviewConfiguration", "DOMINANT_PERSONALITY_ID", pValue,1);
        }

        public static BeanPredicate  dominantPersonalityIdNotIn(List<Long> pValue)
        {
                return new BeanPredicate("NviewConfiguration", "DOMINANT_PERSONALITY_ID", pValue,9);
        }







    /**
     * Joins with PersonalityConfiguration as the base table, matching its PERSONALITYID to
     * DOMINANT_PERSONALITY_ID in NviewConfiguration.
     */
    public static Join getDominantPersonalityIdJoin(int pJoinType)
    {
        String[] bTableColumnArray={"PERSONALITYID"};
        String[] rTableColumnArray={"DOMINANT_PERSONALITY_ID"};

        Join iJoin = new Join( "PersonalityConfiguration", "NviewConfiguration", bTableColumnArray, rTableColumnArray, pJoinType );
        return iJoin;
    }


    /**
     * Same column pairing as above with the tables swapped, so NviewConfiguration is the base and
     * PersonalityConfiguration is referenced.
     */
    public static Join getReversedDominantPersonalityIdJoin(int pJoinType)
    {
                    String[] rTableColumnArray={"PERSONALITYID"};
        String[] bTableColumnArray={"DOMINANT_PERSONALITY_ID"};

       Join iJoin = new Join( "NviewConfiguration", "PersonalityConfiguration", bTableColumnArray, rTableColumnArray, pJoinType );
        return iJoin;
    }



    /**
     * Aliased form of the forward join. A null or empty alias falls back to the plain table name,
     * so the tables can be aliased independently, for example when the same table appears twice in
     * one query.
     */
    public static Join getDominantPersonalityIdJoin(int pJoinType, String pBaseTableAlias, String pRefTableAlias)
    {
 
        String[] bTableColumnArray={"PERSONALITYID"};
        String[] rTableColumnArray ={"DOMINANT_PERSONALITY_ID"};

    
        Table bTable;
        if( pBaseTableAlias != null && !pBaseTableAlias.isEmpty() )
        {
            bTable = new Table( "PersonalityConfiguration", pBaseTableAlias );
        }
        else
        {
            bTable = new Table( "PersonalityConfiguration" );
        }

        Table rTable;    
        if( pRefTableAlias != null && !pRefTableAlias.isEmpty() )
        {
            rTable = new Table( "NviewConfiguration", pRefTableAlias );
        }
        else
        {
            rTable = new Table( "NviewConfiguration" );
        }

        Join iJoin = new Join( bTable, rTable, bTableColumnArray, rTableColumnArray, pJoinType );
        return iJoin;
    }


    /**
     * Aliased form of the reversed join. pBaseTableAlias applies to NviewConfiguration and
     * pRefTableAlias applies to PersonalityConfiguration, and a null or empty alias means no
     * alias.
     */
    public static Join getReversedDominantPersonalityIdJoin(int pJoinType, String pBaseTableAlias, String pRefTableAlias)
    {
            
         String[] rTableColumnArray={"PERSONALITYID"};
         String[] bTableColumnArray={"DOMINANT_PERSONALITY_ID"};

    
        Table rTable;    
        if( pRefTableAlias != null && !pRefTableAlias.isEmpty() )
        {
            rTable = new Table( "PersonalityConfiguration", pRefTableAlias );
        }
        else
        {
            rTable = new Table( "PersonalityConfiguration" );
        }

        Table bTable;
        if( pBaseTableAlias != null && !pBaseTableAlias.isEmpty() )
        {
            bTable = new Table( "NviewConfiguration", pBaseTableAlias );
        }
        else
        {
            bTable = new Table( "NviewConfiguration" );
        }

        Join iJoin = new Join( bTable, rTable, bTableColumnArray, rTableColumnArray, pJoinType );
        return iJoin;
    }



}
