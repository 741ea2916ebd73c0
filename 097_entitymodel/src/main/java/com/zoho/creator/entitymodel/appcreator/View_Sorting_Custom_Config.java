/*
 * Holds one row of the View_Sorting_Custom_Config table as a bean. Its key has two parts, a view
 * id and a view component id, and it also carries a custom order string and an integer order for
 * remaining values. Rows come in through the update methods and go out through get, toString and
 * writeExternal. readExternal reads them back and must read the fields in the same order that
 * writeExternal writes them. Key-only helpers build database criteria, a Row holding just the key,
 * and in-memory predicates, and evaluate lets those predicates test this bean column by column.
 * updateRelations uses the parent data set to find the View_Sorting row that shares both key
 * values and links this bean to it.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;

import java.sql.SQLException;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Entity for the entity model and Externalizable so that it writes and reads its own
 * serialized form field by field.
 */
public class View_Sorting_Custom_Config implements Entity, java.io.Externalizable
{
        /**
         * Checked when an instance is deserialized, so changing it makes streams written with the
         * earlier value unreadable.
         */
        static final long serialVersionUID = 1763500207L;
		/**
		 * Cached result of hashCode, where -1 means not yet computed; each constructor resets it,
		 * so a new or copied bean always starts uncached.
		 */
		private int hashCode = -1;
        /**
         * Data set this bean belongs to; updateRelations looks up related View_Sorting beans here
         * and records the link in it.
         */
        private EntityDataSet parentDataSet;
        
      	 /**
      	  * Leaves parentDataSet null; Externalizable needs a public no-argument constructor, which
      	  * is called before readExternal fills the fields.
      	  */
      	 public View_Sorting_Custom_Config()
      	{
      		hashCode = -1;
      	}

        public View_Sorting_Custom_Config(EntityDataSet parentDataSet)
      	{
            this.parentDataSet = parentDataSet;
      		hashCode = -1;
      	}

        /**
         * Copies the four column values from source but not the linked View_Sorting bean or the
         * cached hash, so the copy has no link until updateRelations runs against its new data
         * set.
         */
        public View_Sorting_Custom_Config(EntityDataSet parentDataSet, View_Sorting_Custom_Config source)
      	{
            this.parentDataSet=parentDataSet;
      		hashCode = -1;
      		viewId = source.getViewId();
            viewComponentId = source.getViewComponentId();
            customOrderValues = source.getCustomOrderValues();
            remainingValuesOrder = source.getRemainingValuesOrder();
    	}

        /**
         * Returns a copy bound to the given data set; see the copying constructor for what is
         * carried over.
         */
        public Entity getCopy(EntityDataSet parentDataSet)
      	{
            return new View_Sorting_Custom_Config(parentDataSet, this);
      	}

        public String getTableNameInDataBase()
        {
            return "View_Sorting_Custom_Config";
        }
        
        public EntityDataSet getParentDataSet()
        {
            return this.parentDataSet;
        }

        /**
         * Rebinds the bean to another data set without touching the linked View_Sorting bean;
         * updateRelations must run again to look the link up in the new set.
         */
        public void setParentDataSet(EntityDataSet parentDataSet)
        {
            this.parentDataSet = parentDataSet;
        }

        /**
         * Key values are ordered VIEW_ID then VIEW_COMPONENT_ID, matching pkColumns and the
         * EntityKey that updateRelations builds for View_Sorting; null parts are passed in as they
         * are.
         */
        public EntityKey getPrimaryKey()
        {
            Object[] pkValues = new Object[]{viewId,viewComponentId};
            return new com.zoho.creator.entitymodel.EntityKey(pkValues);
        }

        /**
         * Builds a Row with only the two key columns set, which is enough to address this record;
         * the other two columns stay unset.
         */
        public Row getRowWithPK()
        {
            Row row = new Row(getTableNameInDataBase());
            row.set("VIEW_ID",viewId);
            row.set("VIEW_COMPONENT_ID",viewComponentId);
            return row;
        }

        /**
         * Builds a condition on VIEW_ID ANDed with one on VIEW_COMPONENT_ID, both using the
         * table's own name, so a query selects exactly the record with this key.
         */
        public Criteria getPrimaryKeyCriteria()
        {
            Criteria pkCriteria = null;
            Predicate[] pkPredicates = new  Predicate[2];
            Column VIEW_IDColumn = new Column("View_Sorting_Custom_Config", "VIEW_ID");
            pkCriteria = new Criteria(VIEW_IDColumn, viewId, 0);
            Column VIEW_COMPONENT_IDColumn = new Column("View_Sorting_Custom_Config", "VIEW_COMPONENT_ID");
            pkCriteria = pkCriteria.and(new Criteria(VIEW_COMPONENT_IDColumn, viewComponentId, 0));
            return pkCriteria;
        }

        /**
         * Key column names in key order; isPrimaryKey checks names against this array.
         */
        private static String[] pkColumns = { "VIEW_ID","VIEW_COMPONENT_ID" };
        /**
         * Returns the shared static array itself, not a copy, so a caller that writes into it
         * changes what isPrimaryKey accepts.
         */
        public static String[] getPKColumnDetails()
        {
            return pkColumns;
        }
        
        /**
         * Returns true when every given name is a key column. A subset such as ("VIEW_ID") is
         * therefore accepted, and an empty argument list returns true. Order and repeats are not
         * checked. Any name outside pkColumns, for example "CUSTOM_ORDER_VALUES", gives false.
         */
        public static boolean isPrimaryKey(String... key)
        {
            for(int i=0;i<key.length;i++)
                if(!ArrayUtils.contains(pkColumns,key[i]))
                    return false;
            return true;
        }

        /**
         * Looks up a value by column name, matched exactly and case-sensitively. An unknown name
         * returns null, which looks the same as a known column whose value is null.
         */
        public Object get(String columnName)
        {
            if("VIEW_ID".equals(columnName)) return getViewId();
            if("VIEW_COMPONENT_ID".equals(columnName)) return getViewComponentId();
            if("CUSTOM_ORDER_VALUES".equals(columnName)) return getCustomOrderValues();
            if("REMAINING_VALUES_ORDER".equals(columnName)) return getRemainingValuesOrder();
            return null;
        }

		public void setViewId(Long viewId)
            {
                this.viewId=viewId;
            }

		public Long getViewId()
            {
                return this.viewId;
            }

		public void setViewComponentId(Long viewComponentId)
            {
                this.viewComponentId=viewComponentId;
            }

		public Long getViewComponentId()
            {
                return this.viewComponentId;
            }

		public void setCustomOrderValues(String customOrderValues)
            {
                this.customOrderValues=customOrderValues;
            }

		public String getCustomOrderValues()
            {
                return this.customOrderValues;
            }

		public void setRemainingValuesOrder(Integer remainingValuesOrder)
            {
                this.remainingValuesOrder=remainingValuesOrder;
            }

		public Integer getRemainingValuesOrder()
            {
                return this.remainingValuesOrder;
            }
		/**
		 * Key fields; equals and hashCode use only these two.
		 */
		private  Long viewId;
		private  Long viewComponentId;
		private  String customOrderValues;
		private  Integer remainingValuesOrder;
		/**
		 * Related View_Sorting row found by updateRelations; it stays null until that call finds a
		 * match.
		 */
		private  View_Sorting viewIdViewComponentIdBean;


		public void setViewIdViewComponentIdBean(View_Sorting viewIdViewComponentIdBean)
            {
                this.viewIdViewComponentIdBean=viewIdViewComponentIdBean;
            }

		public View_Sorting getViewIdViewComponentIdBean()
            {
                return this.viewIdViewComponentIdBean;
            }


        /**
         * In-memory counterpart of getPrimaryKeyCriteria: a predicate that is true only when both
         * the view id and the view component id equal the given values.
         */
        public static Predicate getPKPredicate(Long viewId,Long viewComponentId)
        {
            return PredicateUtils.allPredicate((Predicate[])new Predicate[]{ viewIdEqual(viewId), viewComponentIdEqual(viewComponentId) });
        }
        
        /**
         * Copies all four columns from a persistence Row. A null row is ignored and leaves the
         * bean unchanged, and a row from another table throws IllegalArgumentException. Each value
         * is cast, so a column holding another type throws ClassCastException.
         */
        public void update(Row row) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException
        {
            if (row == null)
            {
                return;
            }
            if (!(row.getOriginalTableName().equals(getTableNameInDataBase()))) {
                throw new IllegalArgumentException("Tablenames do not match");
            }
            setViewId((Long)row.get("VIEW_ID"));
            setViewComponentId((Long)row.get("VIEW_COMPONENT_ID"));
            setCustomOrderValues((String)row.get("CUSTOM_ORDER_VALUES"));
            setRemainingValuesOrder((Integer)row.get("REMAINING_VALUES_ORDER"));
        }
        
        /**
         * Index-based variant, where positions 0 to 3 are VIEW_ID, VIEW_COMPONENT_ID,
         * CUSTOM_ORDER_VALUES and REMAINING_VALUES_ORDER, the same order that get checks names in.
         * A null row is ignored.
         */
        public void update(EntityRow row) throws SQLException
        {
            if (row != null)
            {
                if(!row.getTableName ().equals(getTableNameInDataBase()))
                    throw new IllegalArgumentException("Table names do not match");
                // A full row overwrites every field. Otherwise only the columns present are
                // copied, and fields for absent columns keep their earlier values.
                if(row.allColumnValuesPresent())
                {
                    setViewId((Long)row.get(0));
                    setViewComponentId((Long)row.get(1));
                    setCustomOrderValues((String)row.get(2));
                    setRemainingValuesOrder((Integer)row.get(3));
                }
                else
                {
                    if(row.isColumnValuePresent(0))
						setViewId((Long)row.get(0));
                    if(row.isColumnValuePresent(1))
						setViewComponentId((Long)row.get(1));
                    if(row.isColumnValuePresent(2))
						setCustomOrderValues((String)row.get(2));
                    if(row.isColumnValuePresent(3))
						setRemainingValuesOrder((Integer)row.get(3));
                }
            }
        }

        /**
         * Links this bean to its View_Sorting parent. Nothing is looked up unless both key parts
         * are non-null, and when no match is found any earlier link is kept as it was.
         * parentDataSet must be set before this runs if both ids are present.
         */
        public void updateRelations()
        {
            View_Sorting viewSortingCustomConfigFk1Entity = null;
            if(viewId!=null && viewComponentId!=null)
            {
                // When View_Sorting's key is exactly these two columns, a direct key lookup is
                // enough; otherwise the data set is searched with a predicate on both columns.
                if(View_Sorting.isPrimaryKey("VIEW_ID","VIEW_COMPONENT_ID"))
                {
                    EntityKey key = new com.zoho.creator.entitymodel.EntityKey(viewId,viewComponentId);
                    // The found entity is cast to View_Sorting, so an entity of another type under
                    // that key would throw ClassCastException.
                    viewSortingCustomConfigFk1Entity = (View_Sorting)parentDataSet.getEntity("View_Sorting",key);
                }
                else
                {
                    BeanPredicate viewSortingCustomConfigFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{View_Sorting.viewIdEqual(viewId),View_Sorting.viewComponentIdEqual(viewComponentId)});
                    // Searches for a View_Sorting whose VIEW_ID and VIEW_COMPONENT_ID both equal
                    // this bean's values.
                    viewSortingCustomConfigFk1Entity = (View_Sorting)parentDataSet.getEntity(viewSortingCustomConfigFk1Predicate);
                }
            }
            if(viewSortingCustomConfigFk1Entity!=null)
            {
                setViewIdViewComponentIdBean(viewSortingCustomConfigFk1Entity);
                // Records the parent and child pair in the data set's relation index under the two
                // shared column names.
                this.parentDataSet.updateRelationIndex(viewSortingCustomConfigFk1Entity,this, "VIEW_ID", "VIEW_COMPONENT_ID");
            }
        }

        /**
         * Tests one column against value using the same predicate codes as the static factories
         * below. The codes are 0 equal, 1 not equal, 4 to 7 the ordering checks, 8 and 9
         * membership in a collection, and 10 to 13 prefix, suffix and substring tests, which only
         * CUSTOM_ORDER_VALUES handles. An unknown column or an unhandled code falls through to
         * false. The ordering and text codes cast value to the column type, so a mismatched type
         * throws ClassCastException.
         */
        public boolean evaluate(String columnName,Object value,int predicateType)
        {
            if("VIEW_ID".equals(columnName))
            {
                switch(predicateType)
                {
                    case 0 :
                    	return BeanPredicateUtil.equal( this.getViewId() , value );
                    case 1 :
                    	return BeanPredicateUtil.notEqual( this.getViewId() , value );
                    case 4 :
                    	return BeanPredicateUtil.greaterThanOrEqual( this.getViewId() , (Long)value );
                    case 5 :
                    	return BeanPredicateUtil.greaterThan( this.getViewId() , (Long) value );
                    case 6 :
                    	return BeanPredicateUtil.lessThanOrEqual( this.getViewId() , (Long)value );
                    case 7 :
                    	return BeanPredicateUtil.lessThan( this.getViewId() , (Long)value );
                    case 8 :
                    	// Codes 8 and 9 need value to be a Collection; the In and NotIn factories
                    	// pass a List.
                    	return BeanPredicateUtil.in( this.getViewId() , (java.util.Collection)value );
                    case 9 :
                    	return BeanPredicateUtil.notIn( this.getViewId() , (java.util.Collection)value );
                }
            }
            else if("VIEW_COMPONENT_ID".equals(columnName))
            {
                switch(predicateType)
                {
                    case 0 :
                    	return BeanPredicateUtil.equal( this.getViewComponentId() , value );
                    case 1 :
                    	return BeanPredicateUtil.notEqual( this.getViewComponentId() , value );
                    case 4 :
                    	return BeanPredicateUtil.greaterThanOrEqual( this.getViewComponentId() , (Long)value );
                    case 5 :
                    	return BeanPredicateUtil.greaterThan( this.getViewComponentId() , (Long) value );
                    case 6 :
                    	return BeanPredicateUtil.lessThanOrEqual( this.getViewComponentId() , (Long)value );
                    case 7 :
                    	return BeanPredicateUtil.lessThan( this.getViewComponentId() , (Long)value );
                    case 8 :
                    	return BeanPredicateUtil.in( this.getViewComponentId() , (java.util.Collection)value );
                    case 9 :
                    	return BeanPredicateUtil.notIn( this.getViewComponentId() , (java.util.Collection)value );
                }
            }
            else if("CUSTOM_ORDER_VALUES".equals(columnName))
            {
                switch(predicateType)
                {
                    case 0 :
                    	return BeanPredicateUtil.equal( this.getCustomOrderValues() , value );
                    case 1 :
                    	return BeanPredicateUtil.notEqual( this.getCustomOrderValues() , value );
                    case 4 :
                    	return BeanPredicateUtil.greaterThanOrEqual( this.getCustomOrderValues() , (String)value );
                    case 5 :
                    	return BeanPredicateUtil.greaterThan( this.getCustomOrderValues() , (String) value );
                    case 6 :
                    	return BeanPredicateUtil.lessThanOrEqual( this.getCustomOrderValues() , (String)value );
                    case 7 :
                    	return BeanPredicateUtil.lessThan( this.getCustomOrderValues() , (String)value );
                    case 8 :
                    	return BeanPredicateUtil.in( this.getCustomOrderValues() , (java.util.Collection)value );
                    case 9 :
                    	return BeanPredicateUtil.notIn( this.getCustomOrderValues() , (java.util.Collection)value );
                    case 10 :
                    	return BeanPredicateUtil.startsWith(this.getCustomOrderValues() ,(String) value);
                    case 11 :
                        return BeanPredicateUtil.endsWith(this.getCustomOrderValues() ,(String) value);
                    case 12 :
                        return BeanPredicateUtil.contains(this.getCustomOrderValues() ,(String) value);
                    case 13 :
                    	return BeanPredicateUtil.notContains(this.getCustomOrderValues() ,(String) value);
                }
            }
            else if("REMAINING_VALUES_ORDER".equals(columnName))
            {
                switch(predicateType)
                {
                    case 0 :
                    	return BeanPredicateUtil.equal( this.getRemainingValuesOrder() , value );
                    case 1 :
                    	return BeanPredicateUtil.notEqual( this.getRemainingValuesOrder() , value );
                    case 4 :
                    	return BeanPredicateUtil.greaterThanOrEqual( this.getRemainingValuesOrder() , (Integer)value );
                    case 5 :
                    	return BeanPredicateUtil.greaterThan( this.getRemainingValuesOrder() , (Integer) value );
                    case 6 :
                    	return BeanPredicateUtil.lessThanOrEqual( this.getRemainingValuesOrder() , (Integer)value );
                    case 7 :
                    	return BeanPredicateUtil.lessThan( this.getRemainingValuesOrder() , (Integer)value );
                    case 8 :
                    	return BeanPredicateUtil.in( this.getRemainingValuesOrder() , (java.util.Collection)value );
                    case 9 :
                    	return BeanPredicateUtil.notIn( this.getRemainingValuesOrder() , (java.util.Collection)value );
                }
            }
            return false;
        }

        /**
         * Equality rests on the two key fields only, so beans with the same key but different
         * order settings are equal. Each key part matches when both sides are null or both hold
         * equal values.
         */
        public boolean equals (Object object)
        {
            if(object == null)
            {
                 return false;
            }
            if(this == object)
            {
                 return true;
            }
            if (!(object instanceof View_Sorting_Custom_Config))
            {
                return false;
            }
            View_Sorting_Custom_Config passedView_Sorting_Custom_Config =  (View_Sorting_Custom_Config)object;
            boolean isPassedViewIdNull = ((passedView_Sorting_Custom_Config.getViewId() == null));
            boolean isThisViewIdNull = ((viewId == null));
            if(isPassedViewIdNull || isThisViewIdNull)
            {
                if(isPassedViewIdNull != isThisViewIdNull)
                    return false;
            }
            else if(!((passedView_Sorting_Custom_Config.getViewId().equals(viewId))))
                return false;
            boolean isPassedViewComponentIdNull = ((passedView_Sorting_Custom_Config.getViewComponentId() == null));
            boolean isThisViewComponentIdNull = ((viewComponentId == null));
            if(isPassedViewComponentIdNull || isThisViewComponentIdNull)
            {
                if(isPassedViewComponentIdNull != isThisViewComponentIdNull)
                    return false;
            }
            else if(!((passedView_Sorting_Custom_Config.getViewComponentId().equals(viewComponentId))))
                return false;
                return true;
        }

        /**
         * Adds the key fields' hashes to the starting value of -1, computes this once and then
         * caches it, so key changes made after the first call are not reflected. For example,
         * viewId 5 and viewComponentId 7 give -1 + 5 + 7 = 11. A sum that comes out as -1 looks
         * uncached and is recomputed on every call.
         */
        public int hashCode()
        {
            if(this.hashCode == -1)
            {
                if(viewId != null)
                    this.hashCode = this.hashCode + viewId.hashCode();
                if(viewComponentId != null)
                    this.hashCode = this.hashCode + viewComponentId.hashCode();
            }
            return this.hashCode;
        }

        /**
         * For example, viewId 5 and viewComponentId 7 with the other two fields unset give
         * View_Sorting_Custom_Config={VIEW_ID=5,VIEW_COMPONENT_ID=7,CUSTOM_ORDER_VALUES=null,REMAINING_VALUES_ORDER=null}.
         */
        public String toString()
        {
            java.lang.String equal = "=";
            java.lang.String comma = ",";
            java.lang.StringBuilder sb= new java.lang.StringBuilder();
            sb.append(getTableNameInDataBase());
            sb.append(equal);
            sb.append("{");
            sb.append("VIEW_ID");
            sb.append(equal);
            sb.append(getViewId());
            sb.append(comma);
            sb.append("VIEW_COMPONENT_ID");
            sb.append(equal);
            sb.append(getViewComponentId());
            sb.append(comma);
            sb.append("CUSTOM_ORDER_VALUES");
            sb.append(equal);
            sb.append(getCustomOrderValues());
            sb.append(comma);
            sb.append("REMAINING_VALUES_ORDER");
            sb.append(equal);
            sb.append(getRemainingValuesOrder());
            sb.append("}");
            return sb.toString();
        }
        /**
         * Writes each field as a marker byte, followed by the value itself only when it is
         * non-null. One marker value means null and the other means present. The field order here
         * is the contract that readExternal relies on.
         */
        public void writeExternal(java.io.ObjectOutput out)throws java.io.IOException
        {
            if (viewId == null) {
                out.writeByte(112);
            }
            else {
                out.writeByte(115);
                out.writeLong(viewId);
            }
            if (viewComponentId == null) {
                out.writeByte(112);
            }
            else {
                out.writeByte(115);
                out.writeLong(viewComponentId);
            }
            if (customOrderValues == null) {
                out.writeByte(112);
            }
            else {
                out.writeByte(115);
                // writeUTF uses modified UTF-8 and throws UTFDataFormatException when the encoded
                // string is longer than 65535 bytes.
                out.writeUTF(customOrderValues);
            }
            if (remainingValuesOrder == null) {
                out.writeByte(112);
            }
            else {
                out.writeByte(115);
                out.writeInt(remainingValuesOrder);
            }
        }

        /**
         * Reads the fields in the order writeExternal wrote them, and takes any marker other than
         * the null marker to mean a value follows. A field marked null is left at its current
         * value rather than cleared. The cached hash and parentDataSet are not touched here.
         */
        public void readExternal(java.io.ObjectInput in)throws java.io.IOException,ClassNotFoundException
        {
            if(in.readByte()!=112)
            {
                viewId= in.readLong();
            }
            if(in.readByte()!=112)
            {
                viewComponentId= in.readLong();
            }
            if(in.readByte()!=112)
            {
                customOrderValues= in.readUTF();
            }
            if(in.readByte()!=112)
            {
                remainingValuesOrder= in.readInt();
            }
        }

		/**
		 * Each factory below builds a BeanPredicate on one column with a predicate code that
		 * evaluate's switch understands. In and NotIn take a List, and the others take a single
		 * value.
		 */
		public static BeanPredicate viewIdEqual(Long viewId)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","VIEW_ID",(Long)viewId,0);
		}

		public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","VIEW_ID",(Long)viewId,4);
		}

		public static BeanPredicate viewIdGreaterThan(Long viewId)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","VIEW_ID",(Long)viewId,5);
		}

		public static BeanPredicate viewIdIn(java.util.List<Long> viewId)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","VIEW_ID",viewId,8);
		}

		public static BeanPredicate viewIdLessThanOrEqual(Long viewId)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","VIEW_ID",(Long)viewId,6);
		}

		public static BeanPredicate viewIdLessThan(Long viewId)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","VIEW_ID",(Long)viewId,7);
		}

		public static BeanPredicate viewIdNotEqual(Long viewId)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","VIEW_ID",(Long)viewId,1);
		}

		public static BeanPredicate viewIdNotIn(java.util.List<Long> viewId)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","VIEW_ID",viewId,9);
		}

		public static BeanPredicate viewComponentIdEqual(Long viewComponentId)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","VIEW_COMPONENT_ID",(Long)viewComponentId,0);
		}

		public static BeanPredicate viewComponentIdGreaterThanOrEqual(Long viewComponentId)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","VIEW_COMPONENT_ID",(Long)viewComponentId,4);
		}

		public static BeanPredicate viewComponentIdGreaterThan(Long viewComponentId)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","VIEW_COMPONENT_ID",(Long)viewComponentId,5);
		}

		public static BeanPredicate viewComponentIdIn(java.util.List<Long> viewComponentId)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","VIEW_COMPONENT_ID",viewComponentId,8);
		}

		public static BeanPredicate viewComponentIdLessThanOrEqual(Long viewComponentId)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","VIEW_COMPONENT_ID",(Long)viewComponentId,6);
		}

		public static BeanPredicate viewComponentIdLessThan(Long viewComponentId)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","VIEW_COMPONENT_ID",(Long)viewComponentId,7);
		}

		public static BeanPredicate viewComponentIdNotEqual(Long viewComponentId)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","VIEW_COMPONENT_ID",(Long)viewComponentId,1);
		}

		public static BeanPredicate viewComponentIdNotIn(java.util.List<Long> viewComponentId)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","VIEW_COMPONENT_ID",viewComponentId,9);
		}

		/**
		 * Only the custom order string gets the text-matching codes 10 to 13.
		 */
		public static BeanPredicate customOrderValuesContains(String customOrderValues)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","CUSTOM_ORDER_VALUES",(String)customOrderValues,12);
		}

		public static BeanPredicate customOrderValuesEndsWith(String customOrderValues)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","CUSTOM_ORDER_VALUES",(String)customOrderValues,11);
		}

		public static BeanPredicate customOrderValuesNotContains(String customOrderValues)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","CUSTOM_ORDER_VALUES",(String)customOrderValues,13);
		}

		public static BeanPredicate customOrderValuesStartsWith(String customOrderValues)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","CUSTOM_ORDER_VALUES",(String)customOrderValues,10);
		}

		public static BeanPredicate customOrderValuesEqual(String customOrderValues)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","CUSTOM_ORDER_VALUES",(String)customOrderValues,0);
		}

		public static BeanPredicate customOrderValuesIn(java.util.List<String> customOrderValues)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","CUSTOM_ORDER_VALUES",customOrderValues,8);
		}

		public static BeanPredicate customOrderValuesNotEqual(String customOrderValues)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","CUSTOM_ORDER_VALUES",(String)customOrderValues,1);
		}

		public static BeanPredicate customOrderValuesNotIn(java.util.List<String> customOrderValues)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","CUSTOM_ORDER_VALUES",customOrderValues,9);
		}

		public static BeanPredicate remainingValuesOrderEqual(Integer remainingValuesOrder)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","REMAINING_VALUES_ORDER",(Integer)remainingValuesOrder,0);
		}

		public static BeanPredicate remainingValuesOrderGreaterThanOrEqual(Integer remainingValuesOrder)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","REMAINING_VALUES_ORDER",(Integer)remainingValuesOrder,4);
		}

		public static BeanPredicate remainingValuesOrderGreaterThan(Integer remainingValuesOrder)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","REMAINING_VALUES_ORDER",(Integer)remainingValuesOrder,5);
		}

		public static BeanPredicate remainingValuesOrderIn(java.util.List<Integer> remainingValuesOrder)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","REMAINING_VALUES_ORDER",remainingValuesOrder,8);
		}

		public static BeanPredicate remainingValuesOrderLessThanOrEqual(Integer remainingValuesOrder)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","REMAINING_VALUES_ORDER",(Integer)remainingValuesOrder,6);
		}

		public static BeanPredicate remainingValuesOrderLessThan(Integer remainingValuesOrder)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","REMAINING_VALUES_ORDER",(Integer)remainingValuesOrder,7);
		}

		public static BeanPredicate remainingValuesOrderNotEqual(Integer remainingValuesOrder)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","REMAINING_VALUES_ORDER",(Integer)remainingValuesOrder,1);
		}

		public static BeanPredicate remainingValuesOrderNotIn(java.util.List<Integer> remainingValuesOrder)
		{
			return new BeanPredicate("View_Sorting_Custom_Config","REMAINING_VALUES_ORDER",remainingValuesOrder,9);
		}

/**
 * Builds a join from View_Sorting as base to this table as referenced, pairing the columns by
 * position; joinType is passed through unchanged.
 */
public static Join getViewIdViewComponentIdJoin(int joinType)
		{
			String [] baseColumns={ "VIEW_ID", "VIEW_COMPONENT_ID"};
			String [] refColumns = {"VIEW_ID", "VIEW_COMPONENT_ID" };		    
			return new Join("View_Sorting","View_Sorting_Custom_Config",baseColumns,refColumns,joinType);
		}

		/**
		 * Uses the same column pairs with the roles swapped: this table is the base and
		 * View_Sorting is the referenced table.
		 */
		public static Join getReversedViewIdViewComponentIdJoin(int joinType)
		{
			String [] refColumns={ "VIEW_ID", "VIEW_COMPONENT_ID"};
			String [] baseColumns = {"VIEW_ID", "VIEW_COMPONENT_ID" };		    
			return new Join("View_Sorting_Custom_Config","View_Sorting",baseColumns,refColumns,joinType);
		}

		/**
		 * Alias overload: a null or empty alias uses the plain table name, and any other alias is
		 * applied to that table.
		 */
		public static Join getViewIdViewComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
		{
			String [] baseColumns={ "VIEW_ID", "VIEW_COMPONENT_ID"};
			String [] refColumns = {"VIEW_ID", "VIEW_COMPONENT_ID" };		    
			Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? (new Table("View_Sorting")) : (new Table("View_Sorting",baseTableAlias));
			Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? (new Table("View_Sorting_Custom_Config")) : (new Table("View_Sorting_Custom_Config",refTableAlias));
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		}

		/**
		 * Reversed form with aliases, where baseTableAlias applies to this table and refTableAlias
		 * applies to View_Sorting.
		 */
		public static Join getReversedViewIdViewComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
		{
			String [] refColumns={ "VIEW_ID", "VIEW_COMPONENT_ID"};
			String [] baseColumns = {"VIEW_ID", "VIEW_COMPONENT_ID" };		    
			Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? (new Table("View_Sorting")) : (new Table("View_Sorting",refTableAlias));
			Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? (new Table("View_Sorting_Custom_Config")) : (new Table("View_Sorting_Custom_Config",baseTableAlias));
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		}
}
