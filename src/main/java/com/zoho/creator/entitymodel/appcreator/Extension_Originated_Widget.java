/*
 * Holds one Extension_Originated_Widget record, a widget id used as the primary key plus an
 * extension version id, and moves it between persistence Rows, EntityRows and a compact
 * externalized byte form. Values arrive through update(Row), update(EntityRow) or readExternal,
 * and updateRelations then resolves both ids to Widget and Installed_Extension_Version entities in
 * the parent data set, so that data set must be set first. Equality and hashing depend only on
 * widgetId. Static helpers build BeanPredicates, the primary-key Criteria and Joins to both
 * referenced tables, and evaluate interprets the same operator codes (0, 1 and 4 to 9) that the
 * predicate factories emit.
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
import com.zoho.creator.entitymodel.EntityKey;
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

public class Extension_Originated_Widget implements Entity, Externalizable
{
	static final long serialVersionUID = 1367873559;
	/**
	 * Cached hash; -1 marks "not computed yet", and every constructor resets it to that value.
	 */
	private int hashCode = -1;
	/**
	 * Data set used by updateRelations to look up referenced entities; it stays null after the
	 * no-arg constructor until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-arg constructor, which Java serialization needs to rebuild an Externalizable
	 * object before readExternal fills it.
	 */
	public Extension_Originated_Widget ()
	{
		hashCode = -1;
	}

	public Extension_Originated_Widget ( EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two id values from source; the resolved bean references are not carried
	 * over, so they stay null until updateRelations runs against the new data set.
	 */
	public Extension_Originated_Widget ( EntityDataSet parentDataSet , Extension_Originated_Widget source )
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.widgetId = source.getWidgetId();
		this.extensionVersionId = source.getExtensionVersionId();
	}

	public Entity getCopy( EntityDataSet parentDataSet )
	{
		return new Extension_Originated_Widget ( parentDataSet , this );
	}

	public String getTableNameInDataBase()
	{
		return "Extension_Originated_Widget";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet( EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Key built from widgetId alone; a null widgetId still produces a key, wrapping null.
	 */
	public EntityKey getPrimaryKey()
	{
		Object pkValue = widgetId;

		return new com.zoho.creator.entitymodel.EntityKey( pkValue );
	}

	/**
	 * Row carrying only the key column, enough to identify the record without its other values.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row( "Extension_Originated_Widget" );
		row.set( "WIDGET_ID" , this.widgetId );
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column WIDGET_IDColumn = new Column( "Extension_Originated_Widget" , "WIDGET_ID" );
		pkCriteria = new Criteria( WIDGET_IDColumn , widgetId , 0 );
		return pkCriteria;
	}

	/**
	 * Single-column key list consulted by isPrimaryKey and handed out by getPKColumnDetails.
	 */
	private static String[] pkColumns = { "WIDGET_ID" };
	private Long widgetId ;
	private Long extensionVersionId ;
	/**
	 * Resolved Widget entity, set by updateRelations when a match for widgetId is found in the
	 * parent data set.
	 */
	private Widget widgetIdBean ;
	private Installed_Extension_Version extensionVersionIdBean ;

	/**
	 * Returns the static array itself, so changing its elements also changes what isPrimaryKey
	 * accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only if every given name is a key column, e.g. ("WIDGET_ID") gives true but
	 * ("WIDGET_ID", "EXTENSION_VERSION_ID") gives false; with no arguments the loop never runs and
	 * the result is true.
	 */
	public static boolean isPrimaryKey( String... keys )
	{
		for( int i = 0; i < keys.length; i++ )
		{
			if( !ArrayUtils.contains( pkColumns , keys[ i ] ) ){
				return false;
			}
		}
		return true;
	}

	/**
	 * An unknown column name returns null, which looks the same to the caller as a known column
	 * whose value is null.
	 */
	public Object get( String columnName )
	{
		if( "WIDGET_ID".equals( columnName ) )
		{
			return this.getWidgetId();
		}
		else if( "EXTENSION_VERSION_ID".equals( columnName ) )
		{
			return this.getExtensionVersionId();
		}
		return null;
	}

	public void setWidgetId( Long widgetId )
	{
		this.widgetId = widgetId;
	}

	public Long getWidgetId()
	{
		return widgetId;
	}

	public void setExtensionVersionId( Long extensionVersionId )
	{
		this.extensionVersionId = extensionVersionId;
	}

	public Long getExtensionVersionId()
	{
		return extensionVersionId;
	}

	public void setWidgetIdBean( Widget widgetIdBean )
	{
		this.widgetIdBean = widgetIdBean;
	}

	public Widget getWidgetIdBean()
	{
		return widgetIdBean;
	}

	public void setExtensionVersionIdBean( Installed_Extension_Version extensionVersionIdBean )
	{
		this.extensionVersionIdBean = extensionVersionIdBean;
	}

	public Installed_Extension_Version getExtensionVersionIdBean()
	{
		return extensionVersionIdBean;
	}

	/**
	 * Wraps a single equality predicate in an all-of predicate, so it matches exactly the objects
	 * that widgetIdEqual(widgetId) matches.
	 */
	public static Predicate getPKPredicate( Long widgetId )
	{
		Predicate pkPredicate = PredicateUtils.allPredicate
		(
			new Predicate[]
			{
				Extension_Originated_Widget.widgetIdEqual( widgetId ),
			}
		);
		return pkPredicate;
	}

	/**
	 * A null row is ignored; a row from another table throws before any field changes, and a
	 * column value that is not a Long fails the cast.
	 */
	public void update( Row row )
	throws DataAccessException ,IllegalArgumentException
	{
		 if ( row == null )
		{
			return;
		}
		else if ( !row.getOriginalTableName().equals( getTableNameInDataBase() ) )
		{
			throw new IllegalArgumentException( "Tablenames do not match" );
		}

		// Both fields are overwritten, so a column absent from the row sets its field to whatever
		// row.get returns for it.
		this.setWidgetId( (Long) row.get( "WIDGET_ID" ) );
		this.setExtensionVersionId( (Long) row.get( "EXTENSION_VERSION_ID" ) );
	}

	/**
	 * Position 0 is WIDGET_ID and position 1 is EXTENSION_VERSION_ID; a partial row updates only
	 * the positions it carries and leaves the other field unchanged.
	 */
	public void update( EntityRow row )
	throws SQLException
	{
		if( row == null ){
			return;
		}
		else if( !row.getTableName().equals( getTableNameInDataBase() ) )
		{
			throw new IllegalArgumentException( "Table names do not match" );
		}
		if( row.allColumnValuesPresent() )
		{
			setWidgetId( (Long) row.get( 0 ) );
			setExtensionVersionId( (Long) row.get( 1 ) );
		}
		else
		{
			if( row.isColumnValuePresent( 0 ) )
			{
				setWidgetId( (Long) row.get( 0 ) );
			}
			if( row.isColumnValuePresent( 1 ) )
			{
				setExtensionVersionId( (Long) row.get( 1 ) );
			}
		}
	}

	/**
	 * For each non-null id, looks the referenced entity up by key if that column is the target's
	 * primary key, otherwise by an equality predicate. A match is stored in the bean field and
	 * registered with the data set's relation index under this side's column name. With no match,
	 * the earlier bean value is kept.
	 */
	public void updateRelations()
	{
		Widget extensionOriginatedWidgetFk1Entity = null;
		// parentDataSet is dereferenced inside this block, so it must be set whenever widgetId is
		// non-null.
		if( widgetId != null )
		{
			if( Widget.isPrimaryKey( "WIDGET_ID" ))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(widgetId );
				extensionOriginatedWidgetFk1Entity = (Widget)parentDataSet.getEntity("Widget",key);
			}
			else
			{
				BeanPredicate extensionOriginatedWidgetFk1Predicate = Widget.widgetIdEqual( widgetId );
				extensionOriginatedWidgetFk1Entity = (Widget)parentDataSet.getEntity(extensionOriginatedWidgetFk1Predicate);
			}
		}
		if( extensionOriginatedWidgetFk1Entity != null )
		{
			setWidgetIdBean  ( extensionOriginatedWidgetFk1Entity );
			parentDataSet.updateRelationIndex( extensionOriginatedWidgetFk1Entity, this , "WIDGET_ID" );
		}
		Installed_Extension_Version extensionOriginatedWidgetFk2Entity = null;
		// Same precondition as above: parentDataSet must be set when extensionVersionId is
		// non-null.
		if( extensionVersionId != null )
		{
			if( Installed_Extension_Version.isPrimaryKey( "VERSION_ID" ))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(extensionVersionId );
				extensionOriginatedWidgetFk2Entity = (Installed_Extension_Version)parentDataSet.getEntity("Installed_Extension_Version",key);
			}
			else
			{
				BeanPredicate extensionOriginatedWidgetFk2Predicate = Installed_Extension_Version.versionIdEqual( extensionVersionId );
				extensionOriginatedWidgetFk2Entity = (Installed_Extension_Version)parentDataSet.getEntity(extensionOriginatedWidgetFk2Predicate);
			}
		}
		if( extensionOriginatedWidgetFk2Entity != null )
		{
			setExtensionVersionIdBean  ( extensionOriginatedWidgetFk2Entity );
			parentDataSet.updateRelationIndex( extensionOriginatedWidgetFk2Entity, this , "EXTENSION_VERSION_ID" );
		}
	}

	/**
	 * Evaluates one column against a value in memory. Operator codes 2 and 3, any other unlisted
	 * code and any unknown column all give false. The ordering codes cast value to Long and the
	 * membership codes 8 and 9 cast it to Collection, so a value of another type throws
	 * ClassCastException instead of returning false.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if( "WIDGET_ID".equals( columnName ) )
		{
			switch( operator )
			{
				case 0 :
					return BeanPredicateUtil.equal( getWidgetId(), value );

				case 1 :
					return BeanPredicateUtil.notEqual( getWidgetId(), value );

				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual( getWidgetId(), (Long) value );

				case 5 :
					return BeanPredicateUtil.greaterThan( getWidgetId(), (Long) value );

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual( getWidgetId(), (Long) value );

				case 7 :
					return BeanPredicateUtil.lessThan( getWidgetId(), (Long) value );

				case 8 :
					return BeanPredicateUtil.in( getWidgetId(), (Collection) value );

				case 9 :
					return BeanPredicateUtil.notIn( getWidgetId(), (Collection) value );

				default :
					return false;
			}
		}
		else if( "EXTENSION_VERSION_ID".equals( columnName ) )
		{
			switch( operator )
			{
				case 0 :
					return BeanPredicateUtil.equal( getExtensionVersionId(), value );

				case 1 :
					return BeanPredicateUtil.notEqual( getExtensionVersionId(), value );

				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual( getExtensionVersionId(), (Long) value );

				case 5 :
					return BeanPredicateUtil.greaterThan( getExtensionVersionId(), (Long) value );

				case 6 :
					return BeanPredicateUtil.lessThanOrEqual( getExtensionVersionId(), (Long) value );

				case 7 :
					return BeanPredicateUtil.lessThan( getExtensionVersionId(), (Long) value );

				case 8 :
					return BeanPredicateUtil.in( getExtensionVersionId(), (Collection) value );

				case 9 :
					return BeanPredicateUtil.notIn( getExtensionVersionId(), (Collection) value );

				default :
					return false;
			}
		}
		return false;
	}

	/**
	 * Only widgetId is compared: two objects whose widgetIds are both null count as equal, and
	 * extensionVersionId is ignored.
	 */
	public boolean equals( Object object )
	{
		if( object == null )
		{
			return false;
		}
		else if( this == object )
		{
			return true;
		}
		else if( !( object instanceof Extension_Originated_Widget ) )
		{
			return false;
		}
		Extension_Originated_Widget passedExtension_Originated_Widget = ( Extension_Originated_Widget ) object;
		boolean isPassedWidgetIdNull = ( passedExtension_Originated_Widget.getWidgetId() == null );
		boolean isThisWidgetIdNull = ( this.widgetId == null );
		if( isPassedWidgetIdNull || isThisWidgetIdNull )
		{
			if( isPassedWidgetIdNull != isThisWidgetIdNull )
			{
				return false;
			}
		}
		else if( !passedExtension_Originated_Widget.getWidgetId().equals( this.widgetId ) )
		{
			return false;
		}
		return true;
	}

	/**
	 * With widgetId 10 the first call stores -1 + 10 = 9 and later calls return 9. With a null
	 * widgetId the cache stays -1, so the check runs again on every call and returns -1.
	 */
	public int hashCode()
	{
		if( hashCode == -1 )
		{
			if( this.widgetId != null )
			{
				hashCode = hashCode + this.widgetId.hashCode();
			}
		}
		return hashCode;
	}

	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append( getTableNameInDataBase() );
		sb.append(equal).append("{");
		sb.append("WIDGET_ID").append(equal).append(getWidgetId());
		sb.append(comma);
		sb.append("EXTENSION_VERSION_ID").append(equal).append(getExtensionVersionId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written as a marker byte, 112 when null and 115 otherwise, and a non-null
	 * value is followed by its 8-byte long; readExternal must read in this same order. The parent
	 * data set and the bean references are not written.
	 */
	public void writeExternal( ObjectOutput out )
	throws IOException
	{
		if( widgetId == null ){
			out.writeByte(  112 );
		}else{
			out.writeByte(  115 );
			out.writeLong( (Long) widgetId );
		}
		if( extensionVersionId == null ){
			out.writeByte(  112 );
		}else{
			out.writeByte(  115 );
			out.writeLong( (Long) extensionVersionId );
		}
	}

	/**
	 * Any marker other than 112 is taken to mean that a long follows. On a 112 marker the field
	 * keeps its current value, which is null after the no-arg constructor.
	 */
	public void readExternal( ObjectInput in )
	throws IOException , ClassNotFoundException
	{
		if( in.readByte() != 112 ){
			widgetId = (Long) in.readLong();
		}
		if( in.readByte() != 112 ){
			extensionVersionId = (Long) in.readLong();
		}
	}

	/**
	 * Each factory below ties this table, a column, the given value and an operator code into a
	 * BeanPredicate; evaluate maps these codes to the BeanPredicateUtil comparisons (0 equal, 1
	 * notEqual, 4 greaterThanOrEqual, 5 greaterThan, 6 lessThanOrEqual, 7 lessThan, 8 in, 9
	 * notIn).
	 */
	public static BeanPredicate widgetIdEqual( Long widgetId )
	{
		return new BeanPredicate
		(
			"Extension_Originated_Widget",
			"WIDGET_ID",
			widgetId,
			0
		);
	}

	public static BeanPredicate widgetIdGreaterThanOrEqual( Long widgetId )
	{
		return new BeanPredicate
		(
			"Extension_Originated_Widget",
			"WIDGET_ID",
			widgetId,
			4
		);
	}

	public static BeanPredicate widgetIdGreaterThan( Long widgetId )
	{
		return new BeanPredicate
		(
			"Extension_Originated_Widget",
			"WIDGET_ID",
			widgetId,
			5
		);
	}

	/**
	 * Takes a list of ids; evaluate casts the value to Collection for code 8.
	 */
	public static BeanPredicate widgetIdIn( List<Long> widgetId )
	{
		return new BeanPredicate
		(
			"Extension_Originated_Widget",
			"WIDGET_ID",
			widgetId,
			8
		);
	}

	public static BeanPredicate widgetIdLessThanOrEqual( Long widgetId )
	{
		return new BeanPredicate
		(
			"Extension_Originated_Widget",
			"WIDGET_ID",
			widgetId,
			6
		);
	}

	public static BeanPredicate widgetIdLessThan( Long widgetId )
	{
		return new BeanPredicate
		(
			"Extension_Originated_Widget",
			"WIDGET_ID",
			widgetId,
			7
		);
	}

	public static BeanPredicate widgetIdNotEqual( Long widgetId )
	{
		return new BeanPredicate
		(
			"Extension_Originated_Widget",
			"WIDGET_ID",
			widgetId,
			1
		);
	}

	public static BeanPredicate widgetIdNotIn( List<Long> widgetId )
	{
		return new BeanPredicate
		(
			"Extension_Originated_Widget",
			"WIDGET_ID",
			widgetId,
			9
		);
	}

	/**
	 * The EXTENSION_VERSION_ID factories use the same operator codes as the WIDGET_ID ones above.
	 */
	public static BeanPredicate extensionVersionIdEqual( Long extensionVersionId )
	{
		return new BeanPredicate
		(
			"Extension_Originated_Widget",
			"EXTENSION_VERSION_ID",
			extensionVersionId,
			0
		);
	}

	public static BeanPredicate extensionVersionIdGreaterThanOrEqual( Long extensionVersionId )
	{
		return new BeanPredicate
		(
			"Extension_Originated_Widget",
			"EXTENSION_VERSION_ID",
			extensionVersionId,
			4
		);
	}

	public static BeanPredicate extensionVersionIdGreaterThan( Long extensionVersionId )
	{
		return new BeanPredicate
		(
			"Extension_Originated_Widget",
			"EXTENSION_VERSION_ID",
			extensionVersionId,
			5
		);
	}

	/**
	 * List-valued membership test, evaluated through the Collection cast under code 8.
	 */
	public static BeanPredicate extensionVersionIdIn( List<Long> extensionVersionId )
	{
		return new BeanPredicate
		(
			"Extension_Originated_Widget",
			"EXTENSION_VERSION_ID",
			extensionVersionId,
			8
		);
	}

	public static BeanPredicate extensionVersionIdLessThanOrEqual( Long extensionVersionId )
	{
		return new BeanPredicate
		(
			"Extension_Originated_Widget",
			"EXTENSION_VERSION_ID",
			extensionVersionId,
			6
		);
	}

	public static BeanPredicate extensionVersionIdLessThan( Long extensionVersionId )
	{
		return new BeanPredicate
		(
			"Extension_Originated_Widget",
			"EXTENSION_VERSION_ID",
			extensionVersionId,
			7
		);
	}

	public static BeanPredicate extensionVersionIdNotEqual( Long extensionVersionId )
	{
		return new BeanPredicate
		(
			"Extension_Originated_Widget",
			"EXTENSION_VERSION_ID",
			extensionVersionId,
			1
		);
	}

	/**
	 * Code 9 negates membership; evaluate sends it to notIn with the value cast to Collection.
	 */
	public static BeanPredicate extensionVersionIdNotIn( List<Long> extensionVersionId )
	{
		return new BeanPredicate
		(
			"Extension_Originated_Widget",
			"EXTENSION_VERSION_ID",
			extensionVersionId,
			9
		);
	}

	/**
	 * Widget is the base table and this table the referencing one, joined on WIDGET_ID on both
	 * sides; joinType is passed through unchanged.
	 */
	public static Join getWidgetIdJoin( int joinType )
	{
		String[] baseColumns = { "WIDGET_ID" };
		String[] refColumns = { "WIDGET_ID" };
		return new Join
		(
			"Widget",
			"Extension_Originated_Widget",
			baseColumns,
			refColumns,
			joinType
		);
	}

	/**
	 * Same column pair with the roles swapped, so this table is the base and Widget the referenced
	 * side.
	 */
	public static Join getReversedWidgetIdJoin( int joinType )
	{
		String[] refColumns = { "WIDGET_ID" };
		String[] baseColumns = { "WIDGET_ID" };
		return new Join
		(
			"Extension_Originated_Widget",
			"Widget",
			baseColumns,
			refColumns,
			joinType
		);
	}

	/**
	 * A null or empty alias falls back to the plain table name, so passing null for both gives the
	 * same tables as the alias-free overload.
	 */
	public static Join getWidgetIdJoin( int joinType , String baseTableAlias , String refTableAlias )
	{
		String[] baseColumns = { "WIDGET_ID" };
		String[] refColumns = { "WIDGET_ID" };
		Table baseTable = ( ( baseTableAlias != null ) && ( !baseTableAlias.isEmpty() ) ) ? new Table( "Widget" , baseTableAlias ) : new Table( "Widget" );
		Table refTable = ( ( refTableAlias != null ) && ( !refTableAlias.isEmpty() ) ) ? new Table( "Extension_Originated_Widget" , refTableAlias ) : new Table( "Extension_Originated_Widget" );
		return new Join
		(
			baseTable,
			refTable,
			baseColumns,
			refColumns,
			joinType
		);
	}

	/**
	 * Reversed join with aliases; refTableAlias applies to Widget and baseTableAlias to this
	 * table.
	 */
	public static Join getReversedWidgetIdJoin( int joinType , String baseTableAlias , String refTableAlias )
	{
		String[] refColumns = { "WIDGET_ID" };
		String[] baseColumns = { "WIDGET_ID" };
		Table refTable = ( ( refTableAlias != null ) && ( !refTableAlias.isEmpty() ) ) ? new Table( "Widget" , refTableAlias ) : new Table( "Widget" );
		Table baseTable = ( ( baseTableAlias != null ) && ( !baseTableAlias.isEmpty() ) ) ? new Table( "Extension_Originated_Widget" , baseTableAlias ) : new Table( "Extension_Originated_Widget" );
		return new Join
		(
			baseTable,
			refTable,
			baseColumns,
			refColumns,
			joinType
		);
	}

	/**
	 * The column names differ here: VERSION_ID in Installed_Extension_Version is matched against
	 * EXTENSION_VERSION_ID in this table.
	 */
	public static Join getExtensionVersionIdJoin( int joinType )
	{
		String[] baseColumns = { "VERSION_ID" };
		String[] refColumns = { "EXTENSION_VERSION_ID" };
		return new Join
		(
			"Installed_Extension_Version",
			"Extension_Originated_Widget",
			baseColumns,
			refColumns,
			joinType
		);
	}

	/**
	 * Swaps the roles, so EXTENSION_VERSION_ID here becomes the base column and VERSION_ID the
	 * referenced one.
	 */
	public static Join getReversedExtensionVersionIdJoin( int joinType )
	{
		String[] refColumns = { "VERSION_ID" };
		String[] baseColumns = { "EXTENSION_VERSION_ID" };
		return new Join
		(
			"Extension_Originated_Widget",
			"Installed_Extension_Version",
			baseColumns,
			refColumns,
			joinType
		);
	}

	/**
	 * Each alias is used only when it is non-null and non-empty; otherwise that side uses the bare
	 * table name.
	 */
	public static Join getExtensionVersionIdJoin( int joinType , String baseTableAlias , String refTableAlias )
	{
		String[] baseColumns = { "VERSION_ID" };
		String[] refColumns = { "EXTENSION_VERSION_ID" };
		Table baseTable = ( ( baseTableAlias != null ) && ( !baseTableAlias.isEmpty() ) ) ? new Table( "Installed_Extension_Version" , baseTableAlias ) : new Table( "Installed_Extension_Version" );
		Table refTable = ( ( refTableAlias != null ) && ( !refTableAlias.isEmpty() ) ) ? new Table( "Extension_Originated_Widget" , refTableAlias ) : new Table( "Extension_Originated_Widget" );
		return new Join
		(
			baseTable,
			refTable,
			baseColumns,
			refColumns,
			joinType
		);
	}

	/**
	 * Reversed form with aliases; refTableAlias names Installed_Extension_Version and
	 * baseTableAlias names this table.
	 */
	public static Join getReversedExtensionVersionIdJoin( int joinType , String baseTableAlias , String refTableAlias )
	{
		String[] refColumns = { "VERSION_ID" };
		String[] baseColumns = { "EXTENSION_VERSION_ID" };
		Table refTable = ( ( refTableAlias != null ) && ( !refTableAlias.isEmpty() ) ) ? new Table( "Installed_Extension_Version" , refTableAlias ) : new Table( "Installed_Extension_Version" );
		Table baseTable = ( ( baseTableAlias != null ) && ( !baseTableAlias.isEmpty() ) ) ? new Table( "Extension_Originated_Widget" , baseTableAlias ) : new Table( "Extension_Originated_Widget" );
		return new Join
		(
			baseTable,
			refTable,
			baseColumns,
			refColumns,
			joinType
		);
	}

}
