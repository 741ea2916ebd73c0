/*
 * Holds one row of the Linked_View_Components table as an entity with three Long columns, where
 * VIEW_COMPONENT_ID is the only key column. Values arrive through update from a Row or EntityRow.
 * updateRelations then resolves LINKED_TO and VIEW_COMPONENT_ID to AppCreator_Views and
 * View_Component entities in the same parent EntityDataSet, stores them as beans and records the
 * links in that set's relation index. evaluate answers column comparisons by numeric code, and
 * static factories build BeanPredicate objects with the same column names and codes, plus Join
 * objects linking this table to AppCreator_Views and View_Component. Equality, hash, key, row and
 * criteria all rest on VIEW_COMPONENT_ID alone, and externalization writes only the three column
 * values.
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

/**
 * Each instance is tied to an EntityDataSet that serves relation lookups; the bean fields are
 * filled only by updateRelations or their own setters, never by the column setters.
 */
public class Linked_View_Components implements Entity,Externalizable{
      static final long serialVersionUID = 1238481758l;

            /**
             * Cache for hashCode(); -1 marks "not yet computed", and every constructor sets it
             * back to -1 so copies compute their own value.
             */
            private int hashCode=-1;
      /**
       * Data set searched by updateRelations; it stays null after the no-arg constructor until
       * setParentDataSet is called, and writeExternal does not write it.
       */
      private EntityDataSet parentDataSet;
      /**
       *  Initializes Linked_View_Components
       */
    public Linked_View_Components()
    {
        hashCode = -1;
    }

    /**
    *  Initializes Linked_View_Components inside given EntityDataSet
    */
    public Linked_View_Components(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode           = -1;
    }

    /**
    *  Initializes Linked_View_Components inside given EntityDataSet by copying properties from given Linked_View_Components
    */
    public Linked_View_Components(EntityDataSet parentDataSet, Linked_View_Components linked_view_components)
    {
        this.parentDataSet = parentDataSet;
        hashCode           = -1;
        // Only the three column values are copied; the resolved beans stay null until
        // updateRelations runs against the new parent data set.
        viewComponentId=linked_view_components.getViewComponentId();
        subviewComponentId=linked_view_components.getSubviewComponentId();
        linkedTo=linked_view_components.getLinkedTo();

    }

    /**
     * Lookup key for this entity, equal only to another key of exactly this class with the same
     * id; the id is final, so the hash is computed once in the constructor.
     */
    public static class LinkedViewComponentsEntityKey implements EntityKey
    {
        private final long viewComponentId;
        private final int hashCode;

        /**
         * Takes a primitive long, so a caller passing a null Long gets a NullPointerException from
         * unboxing.
         */
        public LinkedViewComponentsEntityKey(long viewComponentId)
        {
            this.viewComponentId=viewComponentId;
            // Long.hashCode folds the high 32 bits into the low 32; for an id of 10 the hash is
            // 10.
            hashCode = Long.hashCode(viewComponentId);
        }

        @Override
        public boolean equals(Object object)
        {
            if (this == object)
            {
              return true;
            }
            // Comparing getClass rather than using instanceof keeps keys of subclasses from
            // matching.
            if (object == null || getClass() != object.getClass())
            {
              return false;
            }
            LinkedViewComponentsEntityKey passedEntityKey = (LinkedViewComponentsEntityKey)object;
            if(this.viewComponentId!=passedEntityKey.viewComponentId)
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
            // An id of 10 prints as [10].
            return "[" + viewComponentId + "]"  ;
        }

    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
      // Makes a copy bound to the given data set through the copy constructor, so the copy carries
      // column values but no beans.
      return new Linked_View_Components(parentDataSet,this);
    }

    @Override
    public String getTableNameInDataBase()
    {
      return "Linked_View_Components";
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
    public Entity.EntityKey getPrimaryKey()
    {
      // viewComponentId is unboxed into the key constructor, so calling this before the id is set
      // throws NullPointerException.
      return new LinkedViewComponentsEntityKey(viewComponentId);
    }
    /**
     *  Returns a row holding the primary key value
     */
        @Override
    public Row getRowWithPK()
    {
      Row linked_view_components = new Row("Linked_View_Components");
      // The row carries only the key column, enough to identify this entity's row.
      linked_view_components.set("VIEW_COMPONENT_ID",this.viewComponentId);
      return linked_view_components;
    }

    @Override
    public Criteria getPrimaryKeyCriteria()
    {
      Criteria pkCriteria = null;
      Column VIEW_COMPONENT_IDColumn = new Column("Linked_View_Components", "VIEW_COMPONENT_ID");
      // Builds a criterion on VIEW_COMPONENT_ID with this entity's id and code 0.
      pkCriteria = new Criteria(VIEW_COMPONENT_IDColumn, this.viewComponentId, 0);
      return pkCriteria;
    }
    /**
     * Shared static array read by isPrimaryKey and returned as-is by getPKColumnDetails, so
     * writing into the returned array changes later isPrimaryKey answers.
     */
    private static String pkColumns[] = {"VIEW_COMPONENT_ID"};
    private java.lang.Long viewComponentId;
    private java.lang.Long subviewComponentId;
    private java.lang.Long linkedTo;
    /**
     * Resolved AppCreator_Views for LINKED_TO; set by updateRelations or setLinkedToBean and not
     * touched by setLinkedTo.
     */
    private com.zoho.creator.entitymodel.appcreator.AppCreator_Views linkedToBean;
    /**
     * Resolved View_Component for VIEW_COMPONENT_ID; set by updateRelations or
     * setViewComponentIdBean and not touched by setViewComponentId.
     */
    private com.zoho.creator.entitymodel.appcreator.View_Component viewComponentIdBean;

    public static String[] getPKColumnDetails()
    {
      return pkColumns;
    }

    /**
     * Returns true only if every given name is a key column, compared case-sensitively; an empty
     * call returns true. Example: ("VIEW_COMPONENT_ID") gives true, while ("VIEW_COMPONENT_ID",
     * "LINKED_TO") returns false at the second name.
     */
    public static boolean isPrimaryKey(String... uniqueColumnNameArray)
    {
      for(int uniqueColumnNameInd = 0 ; uniqueColumnNameInd < uniqueColumnNameArray.length ; ++uniqueColumnNameInd)
      {
          if(!ArrayUtils.contains(pkColumns, uniqueColumnNameArray[uniqueColumnNameInd]))
          {
              return false;
          }
      }
      return true;
    }

	/**
	 * Returns null both for an unknown or null column name and for a column whose value is null,
	 * so the result alone cannot tell these apart.
	 */
	@Override
	public Object get(String columnName)
	{
		if("VIEW_COMPONENT_ID".equals(columnName))
		{
			return this.getViewComponentId();
		}
		else if("SUBVIEW_COMPONENT_ID".equals(columnName))
		{
			return this.getSubviewComponentId();

		}
		else if("LINKED_TO".equals(columnName))
		{
			return this.getLinkedTo();

		}
    return null;
	}
    /**
     * Set this before the entity is hashed or put in a hash-based collection: hashCode() keeps its
     * first result and this setter does not reset it.
     */
    public void setViewComponentId(Long viewComponentId)
    {
      this.viewComponentId=viewComponentId;
    }

    public Long getViewComponentId()
    {
      return this.viewComponentId;
    }

    /**
      *   Setter method for subviewComponentId.
    */
    public void setSubviewComponentId(Long subviewComponentId)
    {
      this.subviewComponentId=subviewComponentId;
    }

    /**
      *   Getter method for subviewComponentId.
    */
    public Long getSubviewComponentId()
    {
      return this.subviewComponentId;
    }

    /**
      *   Setter method for linkedTo.
    */
    public void setLinkedTo(Long linkedTo)
    {
      this.linkedTo=linkedTo;
    }

    /**
      *   Getter method for linkedTo.
    */
    public Long getLinkedTo()
    {
      return this.linkedTo;
    }

        /**
         *  Setters method for LINKED_TO
         *  Used to set entity value
         */
    public void setLinkedToBean(AppCreator_Views appCreator_views)
    {
      this.linkedToBean=appCreator_views;
    }

    /**
     *  Getter method LINKED_TO
     *  Used to return entity value
     */
    public AppCreator_Views getLinkedToBean()
    {
      return this.linkedToBean;
    }
        /**
         *  Setters method for VIEW_COMPONENT_ID
         *  Used to set entity value
         */
    public void setViewComponentIdBean(View_Component view_component)
    {
      this.viewComponentIdBean=view_component;
    }

    /**
     *  Getter method VIEW_COMPONENT_ID
     *  Used to return entity value
     */
    public View_Component getViewComponentIdBean()
    {
      return this.viewComponentIdBean;
    }
    /**
     * Wraps the single id-equal predicate in an all-of predicate, so it holds exactly when that
     * predicate holds.
     */
    public static Predicate getPKPredicate(Long viewComponentId)
    {
      return PredicateUtils.allPredicate(new Predicate[] { viewComponentIdEqual(viewComponentId)});
    }
    /**
     *  Update this entity according to given row.
     *  Row argument should belong to the same table as this entity,
     *  else IllegalArgumentException will be thrown.
     */
        @Override
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
      // A null row is ignored and leaves every field as it was.
      if(row==null)
      {
          return;
      }
      // The table check comes before any field is touched, so a row from another table changes
      // nothing.
      if(!(row.getOriginalTableName().equals(getTableNameInDataBase())))
      {
        throw new IllegalArgumentException("Tablenames do not match");
      }
      // All three columns are overwritten and each value must be a Long or null; a failing cast
      // throws ClassCastException after the earlier setters have already run. Beans are not
      // refreshed here, so call updateRelations afterwards.
      setViewComponentId((Long)row.get("VIEW_COMPONENT_ID"));
      setSubviewComponentId((Long)row.get("SUBVIEW_COMPONENT_ID"));
      setLinkedTo((Long)row.get("LINKED_TO"));

    }

    /**
     * Positions 0, 1 and 2 stand for VIEW_COMPONENT_ID, SUBVIEW_COMPONENT_ID and LINKED_TO, the
     * same order that toString and writeExternal use.
     */
    @Override
    public void update(EntityRow row) throws SQLException
    {
      if(row == null)
      {
        return;
      }
      if(!(row.getTableName().equals(getTableNameInDataBase())))
      {
        // Throws the unchecked IllegalArgumentException, not the declared SQLException.
        throw  new IllegalArgumentException("Table names do not match");
      }
      // With a partial row only the present positions are set; a row with only position 2 present
      // changes linkedTo and keeps the other two values.
      if(row.allColumnValuesPresent())
      {
        setViewComponentId((Long) row.get(0));
        setSubviewComponentId((Long) row.get(1));
        setLinkedTo((Long) row.get(2));

      }
      else
      {
        if(row.isColumnValuePresent(0))
        {
          setViewComponentId((Long) row.get(0));
        }
        if(row.isColumnValuePresent(1))
        {
          setSubviewComponentId((Long) row.get(1));
        }
        if(row.isColumnValuePresent(2))
        {
          setLinkedTo((Long) row.get(2));
        }
      }
    }

	/**
	 * parentDataSet must be set whenever linkedTo or viewComponentId is non-null, since each
	 * lookup dereferences it. subviewComponentId gets no lookup here, and the two lookups run
	 * independently of each other.
	 */
	@Override
	public void updateRelations()
	{
		AppCreator_Views linkedViewComponentsFk1Entity=null;
		if(linkedTo!=null)
		{
			// Uses the keyed lookup when VIEW_ID is the key of AppCreator_Views, otherwise a
			// predicate search over the data set for a matching viewId.
			if(AppCreator_Views.isPrimaryKey("VIEW_ID"))
			{
				AppCreator_Views.AppCreatorViewsEntityKey key = new AppCreator_Views.AppCreatorViewsEntityKey(linkedTo);
				linkedViewComponentsFk1Entity= (AppCreator_Views) parentDataSet.getEntity("AppCreator_Views",key);
			}
			else
			{
				BeanPredicate linkedViewComponentsFk1Predicate = AppCreator_Views.viewIdEqual(linkedTo);
				linkedViewComponentsFk1Entity= (AppCreator_Views) parentDataSet.getEntity(linkedViewComponentsFk1Predicate);
			}
		}
		// When nothing is found, the current bean is left as it was rather than cleared, and no
		// relation index entry is made.
		if(linkedViewComponentsFk1Entity!=null)
		{
			this.setLinkedToBean(linkedViewComponentsFk1Entity);
			// Records the link in the data set's relation index under the LINKED_TO column name.
			parentDataSet.updateRelationIndex(linkedViewComponentsFk1Entity,this,"LINKED_TO");

		}
		View_Component linkedViewComponentsFk3Entity=null;
		if(viewComponentId!=null)
		{
			// Same choice as above: keyed lookup when VIEW_COMPONENT_ID is the key of
			// View_Component, otherwise a predicate search.
			if(View_Component.isPrimaryKey("VIEW_COMPONENT_ID"))
			{
				View_Component.ViewComponentEntityKey key = new View_Component.ViewComponentEntityKey(viewComponentId);
				linkedViewComponentsFk3Entity= (View_Component) parentDataSet.getEntity("View_Component",key);
			}
			else
			{
				BeanPredicate linkedViewComponentsFk3Predicate = View_Component.viewComponentIdEqual(viewComponentId);
				linkedViewComponentsFk3Entity= (View_Component) parentDataSet.getEntity(linkedViewComponentsFk3Predicate);
			}
		}
		if(linkedViewComponentsFk3Entity!=null)
		{
			this.setViewComponentIdBean(linkedViewComponentsFk3Entity);
			// Records the link in the data set's relation index under the VIEW_COMPONENT_ID column
			// name.
			parentDataSet.updateRelationIndex(linkedViewComponentsFk3Entity,this,"VIEW_COMPONENT_ID");

		}
    }

    @Override
    public boolean evaluate(String columnName, Object argument,int comparator)
    {
      // This guard is needed because a switch on a null String throws NullPointerException.
      if(columnName == null)
      {
        return false;
      }
      // comparator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
      switch(columnName){
    	  case "VIEW_COMPONENT_ID":
    	     // Codes 2 and 3, and any unlisted code, reach default and yield false. Equal and
    	     // not-equal pass the argument uncast; the range codes need a Long and in/not-in a
    	     // Collection, or a ClassCastException follows. Example: with viewComponentId 10,
    	     // evaluate("VIEW_COMPONENT_ID", 5L, 5) calls greaterThan(10L, 5L).
    	     switch(comparator)
	       {
	           case 0 :
	              return  BeanPredicateUtil.equal((Long)this.getViewComponentId(),argument);
	            case 1 :
	              return  BeanPredicateUtil.notEqual((Long)this.getViewComponentId(),argument);
	            case 4 :
	              return  BeanPredicateUtil.greaterThanOrEqual((Long)this.getViewComponentId(),(Long)argument);
	            case 5 :
	              return  BeanPredicateUtil.greaterThan((Long)this.getViewComponentId(),(Long)argument);
	            case 6 :
	              return  BeanPredicateUtil.lessThanOrEqual((Long)this.getViewComponentId(),(Long)argument);
	            case 7 :
	              return  BeanPredicateUtil.lessThan((Long)this.getViewComponentId(),(Long)argument);
	            case 8 :
	               return  BeanPredicateUtil.in((Long)this.getViewComponentId(),(Collection<Long>)argument);
	            case 9 :
	              return  BeanPredicateUtil.notIn((Long)this.getViewComponentId(),(Collection<Long>)argument);
	            default :
	              return  false;
	       }
    	  case "SUBVIEW_COMPONENT_ID":
    	     // Same code mapping, applied to subviewComponentId.
    	     switch(comparator)
	       {
	           case 0 :
	              return  BeanPredicateUtil.equal((Long)this.getSubviewComponentId(),argument);
	            case 1 :
	              return  BeanPredicateUtil.notEqual((Long)this.getSubviewComponentId(),argument);
	            case 4 :
	              return  BeanPredicateUtil.greaterThanOrEqual((Long)this.getSubviewComponentId(),(Long)argument);
	            case 5 :
	              return  BeanPredicateUtil.greaterThan((Long)this.getSubviewComponentId(),(Long)argument);
	            case 6 :
	              return  BeanPredicateUtil.lessThanOrEqual((Long)this.getSubviewComponentId(),(Long)argument);
	            case 7 :
	              return  BeanPredicateUtil.lessThan((Long)this.getSubviewComponentId(),(Long)argument);
	            case 8 :
	               return  BeanPredicateUtil.in((Long)this.getSubviewComponentId(),(Collection<Long>)argument);
	            case 9 :
	              return  BeanPredicateUtil.notIn((Long)this.getSubviewComponentId(),(Collection<Long>)argument);
	            default :
	              return  false;
	       }
    	  case "LINKED_TO":
    	     // Same code mapping, applied to linkedTo.
    	     switch(comparator)
	       {
	           case 0 :
	              return  BeanPredicateUtil.equal((Long)this.getLinkedTo(),argument);
	            case 1 :
	              return  BeanPredicateUtil.notEqual((Long)this.getLinkedTo(),argument);
	            case 4 :
	              return  BeanPredicateUtil.greaterThanOrEqual((Long)this.getLinkedTo(),(Long)argument);
	            case 5 :
	              return  BeanPredicateUtil.greaterThan((Long)this.getLinkedTo(),(Long)argument);
	            case 6 :
	              return  BeanPredicateUtil.lessThanOrEqual((Long)this.getLinkedTo(),(Long)argument);
	            case 7 :
	              return  BeanPredicateUtil.lessThan((Long)this.getLinkedTo(),(Long)argument);
	            case 8 :
	               return  BeanPredicateUtil.in((Long)this.getLinkedTo(),(Collection<Long>)argument);
	            case 9 :
	              return  BeanPredicateUtil.notIn((Long)this.getLinkedTo(),(Collection<Long>)argument);
	            default :
	              return  false;
	       }
	        // Unknown column names yield false rather than throwing.
	        default :
	          return  false;
	  }
    }
    /**
     * Equality rests on viewComponentId only: two entities whose ids are both null count as equal,
     * subclasses can match through instanceof, and the other columns and beans are ignored.
     */
    @Override
    public boolean equals(Object object)
    {
        boolean isEqual = false;
        if (object == null)
        {
            isEqual = false;
        }
        else if (this == object)
        {
            isEqual = true;
        }
        else if (!(object instanceof Linked_View_Components))
        {
            isEqual = false;
        }
        else 
        {
            Linked_View_Components passedLinked_View_Components = (Linked_View_Components)object;
            boolean isPassedViewComponentIdNull = (passedLinked_View_Components.getViewComponentId()==null);
            boolean isThisViewComponentIdNull = (this.viewComponentId==null);
            if(!isPassedViewComponentIdNull && !isThisViewComponentIdNull)
            {
                if(!passedLinked_View_Components.getViewComponentId().equals(this.viewComponentId))
                {
                    return false;
                }
            }
            else if(isPassedViewComponentIdNull != isThisViewComponentIdNull)
            {
                return false;
            }

            isEqual = true;
        }
        return isEqual;
    }


    /**
     * The cache starts at -1 and the id's hash is added to it, so an id of 10 gives -1 + 10 = 9. A
     * null id leaves -1, in line with equals treating null ids as equal. An id whose hash is 0
     * also leaves -1, so the value is recomputed on each call but comes out the same.
     */
    @Override
    public int hashCode()
    {
        if (hashCode == -1)
        {
          if(this.viewComponentId != null)
          {
            hashCode += this.viewComponentId.hashCode();
          }

        }
        return this.hashCode;
    }
    @Override
    public String toString()
    {
        String equal ="=";
        String comma =",";
        StringBuilder toStringBuilder = new StringBuilder();
        // With id 10, no subview and LINKED_TO 7 this gives
        // Linked_View_Components={VIEW_COMPONENT_ID=10,SUBVIEW_COMPONENT_ID=null,LINKED_TO=7}.
        toStringBuilder.append(getTableNameInDataBase()).append(equal).append("{").append("VIEW_COMPONENT_ID").append(equal).append(this.getViewComponentId()).append(comma).append("SUBVIEW_COMPONENT_ID").append(equal).append(this.getSubviewComponentId()).append(comma).append("LINKED_TO").append(equal).append(this.getLinkedTo()).append("}");
        return toStringBuilder.toString();
    }
	  /**
	   * Each column is written in a fixed order as a one-byte marker, 112 for null, or 115
	   * followed by the eight-byte long value. The parent data set, the beans and the cached hash
	   * are not written.
	   */
	  @Override
	  public void writeExternal(ObjectOutput out) throws IOException
	  {
	    if(viewComponentId==null) {
	      out.writeByte(112);
	    }
	    else {
	      out.writeByte(115);
	      out.writeLong(viewComponentId);
	    }
	    if(subviewComponentId==null) {
	      out.writeByte(112);
	    }
	    else {
	      out.writeByte(115);
	      out.writeLong(subviewComponentId);
	    }
	    if(linkedTo==null) {
	      out.writeByte(112);
	    }
	    else {
	      out.writeByte(115);
	      out.writeLong(linkedTo);
	    }

	  }

	  /**
	   * Reads the three fields in the order writeExternal wrote them; any marker other than 112 is
	   * taken to mean a long follows. A 112 marker leaves the field unchanged, which is null on
	   * the instance built by the public no-arg constructor that externalization requires.
	   */
	  @Override
	  public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	  {
	    if(in.readByte()!=112) {
	      viewComponentId=in.readLong();
	    }
	    if(in.readByte()!=112) {
	      subviewComponentId=in.readLong();
	    }
	    if(in.readByte()!=112) {
	      linkedTo=in.readLong();
	    }

	  }
      /**
       * The codes passed to these factories match the evaluate comparator codes, for example 0 for
       * equal and 8 for in.
       */
      public static BeanPredicate viewComponentIdEqual(Long viewComponentId)
      {
        return new BeanPredicate("Linked_View_Components","VIEW_COMPONENT_ID",viewComponentId,0);
      }

      public static BeanPredicate viewComponentIdGreaterThanOrEqual(Long viewComponentId)
      {
        return new BeanPredicate("Linked_View_Components","VIEW_COMPONENT_ID",viewComponentId,4);
      }

      public static BeanPredicate viewComponentIdGreaterThan(Long viewComponentId)
      {
        return new BeanPredicate("Linked_View_Components","VIEW_COMPONENT_ID",viewComponentId,5);
      }

      /**
       * In and not-in take a List, which passes the Collection cast that evaluate applies for
       * codes 8 and 9.
       */
      public static BeanPredicate viewComponentIdIn(List<Long> viewComponentId)
      {
        return new BeanPredicate("Linked_View_Components","VIEW_COMPONENT_ID",viewComponentId,8);
      }

      public static BeanPredicate viewComponentIdLessThanOrEqual(Long viewComponentId)
      {
        return new BeanPredicate("Linked_View_Components","VIEW_COMPONENT_ID",viewComponentId,6);
      }

      public static BeanPredicate viewComponentIdLessThan(Long viewComponentId)
      {
        return new BeanPredicate("Linked_View_Components","VIEW_COMPONENT_ID",viewComponentId,7);
      }

      public static BeanPredicate viewComponentIdNotEqual(Long viewComponentId)
      {
        return new BeanPredicate("Linked_View_Components","VIEW_COMPONENT_ID",viewComponentId,1);
      }

      public static BeanPredicate viewComponentIdNotIn(List<Long> viewComponentId)
      {
        return new BeanPredicate("Linked_View_Components","VIEW_COMPONENT_ID",viewComponentId,9);
      }

      public static BeanPredicate subviewComponentIdEqual(Long subviewComponentId)
      {
        return new BeanPredicate("Linked_View_Components","SUBVIEW_COMPONENT_ID",subviewComponentId,0);
      }

      public static BeanPredicate subviewComponentIdGreaterThanOrEqual(Long subviewComponentId)
      {
        return new BeanPredicate("Linked_View_Components","SUBVIEW_COMPONENT_ID",subviewComponentId,4);
      }

      public static BeanPredicate subviewComponentIdGreaterThan(Long subviewComponentId)
      {
        return new BeanPredicate("Linked_View_Components","SUBVIEW_COMPONENT_ID",subviewComponentId,5);
      }

      public static BeanPredicate subviewComponentIdIn(List<Long> subviewComponentId)
      {
        return new BeanPredicate("Linked_View_Components","SUBVIEW_COMPONENT_ID",subviewComponentId,8);
      }

      public static BeanPredicate subviewComponentIdLessThanOrEqual(Long subviewComponentId)
      {
        return new BeanPredicate("Linked_View_Components","SUBVIEW_COMPONENT_ID",subviewComponentId,6);
      }

      public static BeanPredicate subviewComponentIdLessThan(Long subviewComponentId)
      {
        return new BeanPredicate("Linked_View_Components","SUBVIEW_COMPONENT_ID",subviewComponentId,7);
      }

      public static BeanPredicate subviewComponentIdNotEqual(Long subviewComponentId)
      {
        return new BeanPredicate("Linked_View_Components","SUBVIEW_COMPONENT_ID",subviewComponentId,1);
      }

      public static BeanPredicate subviewComponentIdNotIn(List<Long> subviewComponentId)
      {
        return new BeanPredicate("Linked_View_Components","SUBVIEW_COMPONENT_ID",subviewComponentId,9);
      }

      public static BeanPredicate linkedToEqual(Long linkedTo)
      {
        return new BeanPredicate("Linked_View_Components","LINKED_TO",linkedTo,0);
      }

      public static BeanPredicate linkedToGreaterThanOrEqual(Long linkedTo)
      {
        return new BeanPredicate("Linked_View_Components","LINKED_TO",linkedTo,4);
      }

      public static BeanPredicate linkedToGreaterThan(Long linkedTo)
      {
        return new BeanPredicate("Linked_View_Components","LINKED_TO",linkedTo,5);
      }

      public static BeanPredicate linkedToIn(List<Long> linkedTo)
      {
        return new BeanPredicate("Linked_View_Components","LINKED_TO",linkedTo,8);
      }

      public static BeanPredicate linkedToLessThanOrEqual(Long linkedTo)
      {
        return new BeanPredicate("Linked_View_Components","LINKED_TO",linkedTo,6);
      }

      public static BeanPredicate linkedToLessThan(Long linkedTo)
      {
        return new BeanPredicate("Linked_View_Components","LINKED_TO",linkedTo,7);
      }

      public static BeanPredicate linkedToNotEqual(Long linkedTo)
      {
        return new BeanPredicate("Linked_View_Components","LINKED_TO",linkedTo,1);
      }

      public static BeanPredicate linkedToNotIn(List<Long> linkedTo)
      {
        return new BeanPredicate("Linked_View_Components","LINKED_TO",linkedTo,9);
      }

      /**
       * Joins AppCreator_Views as base to this table as reference, matching VIEW_ID to LINKED_TO;
       * joinType is passed through unchanged.
       */
      public static Join getLinkedToJoin(int joinType)
      {
        String baseColumns[]={"VIEW_ID"};
        String refColumns[]={"LINKED_TO"};

        return new Join("AppCreator_Views","Linked_View_Components",baseColumns,refColumns,joinType);
      }

      /**
       * Same link with the sides swapped: this table is the base, and LINKED_TO is matched to
       * VIEW_ID.
       */
      public static Join getReversedLinkedToJoin(int joinType)
      {
        String refColumns[]={"VIEW_ID"};
        String baseColumns[]={"LINKED_TO"};

        return new Join("Linked_View_Components","AppCreator_Views",baseColumns,refColumns,joinType);
      }

      public static Join getLinkedToJoin(int joinType,String baseTableAlias,String refTableAlias)
      {
        String baseColumns[]={"VIEW_ID"};
        String refColumns[]={"LINKED_TO"};
        Table baseTable;
        Table refTable;

        // A null or empty alias falls back to the plain table name; the same rule holds for the
        // reference alias below.
        if(baseTableAlias == null || baseTableAlias.isEmpty())
        {
            baseTable=new Table("AppCreator_Views");
        }
        else
        {
          baseTable=new Table("AppCreator_Views",baseTableAlias);
        }

        if(refTableAlias == null || refTableAlias.isEmpty())
        {
            refTable=new Table("Linked_View_Components");
        }
        else
        {
          refTable=new Table("Linked_View_Components",refTableAlias);
        }

        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
      }

      /**
       * Aliases follow the join roles, so baseTableAlias names this table and refTableAlias names
       * AppCreator_Views, the opposite of the aliased getLinkedToJoin.
       */
      public static Join getReversedLinkedToJoin(int joinType,String baseTableAlias,String refTableAlias)
      {
        String refColumns[]={"VIEW_ID"};
        String baseColumns[]={"LINKED_TO"};
        Table refTable;
        Table baseTable;

        if(refTableAlias == null || refTableAlias.isEmpty())
        {
            refTable=new Table("AppCreator_Views");
        }
        else
        {
          refTable=new Table("AppCreator_Views",refTableAlias);
        }

        if(baseTableAlias == null || baseTableAlias.isEmpty())
        {
            baseTable=new Table("Linked_View_Components");
        }
        else
        {
          baseTable=new Table("Linked_View_Components",baseTableAlias);
        }

        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
      }

      /**
       * Both sides use the VIEW_COMPONENT_ID column, with View_Component as the base table and
       * this table as the reference.
       */
      public static Join getViewComponentIdJoin(int joinType)
      {
        String baseColumns[]={"VIEW_COMPONENT_ID"};
        String refColumns[]={"VIEW_COMPONENT_ID"};

        return new Join("View_Component","Linked_View_Components",baseColumns,refColumns,joinType);
      }

      /**
       * Swapped form: this table is the base and View_Component the reference, still matching on
       * VIEW_COMPONENT_ID.
       */
      public static Join getReversedViewComponentIdJoin(int joinType)
      {
        String refColumns[]={"VIEW_COMPONENT_ID"};
        String baseColumns[]={"VIEW_COMPONENT_ID"};

        return new Join("Linked_View_Components","View_Component",baseColumns,refColumns,joinType);
      }

      public static Join getViewComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
      {
        String baseColumns[]={"VIEW_COMPONENT_ID"};
        String refColumns[]={"VIEW_COMPONENT_ID"};
        Table baseTable;
        Table refTable;

        if(baseTableAlias == null || baseTableAlias.isEmpty())
        {
            baseTable=new Table("View_Component");
        }
        else
        {
          baseTable=new Table("View_Component",baseTableAlias);
        }

        if(refTableAlias == null || refTableAlias.isEmpty())
        {
            refTable=new Table("Linked_View_Components");
        }
        else
        {
          refTable=new Table("Linked_View_Components",refTableAlias);
        }

        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
      }

      /**
       * As in the reversed LINKED_TO join, baseTableAlias names this table and refTableAlias names
       * View_Component.
       */
      public static Join getReversedViewComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
      {
        String refColumns[]={"VIEW_COMPONENT_ID"};
        String baseColumns[]={"VIEW_COMPONENT_ID"};
        Table refTable;
        Table baseTable;

        if(refTableAlias == null || refTableAlias.isEmpty())
        {
            refTable=new Table("View_Component");
        }
        else
        {
          refTable=new Table("View_Component",refTableAlias);
        }

        if(baseTableAlias == null || baseTableAlias.isEmpty())
        {
            baseTable=new Table("Linked_View_Components");
        }
        else
        {
          baseTable=new Table("Linked_View_Components",baseTableAlias);
        }

        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
      }

}
