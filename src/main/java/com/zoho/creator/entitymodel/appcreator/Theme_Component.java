/*
 * Maps one row of the Theme_Component table. Its only column, THEME_ID, is both the primary key
 * and a link to the COMPONENT_ID of a Customize_Component. Rows come in through the two update
 * methods. updateRelations then uses the owning EntityDataSet to find the matching
 * Customize_Component and stores it as themeIdBean. The static factories build BeanPredicate and
 * Join objects on the same column, and identity, hashing, the key object and the externalized form
 * all depend only on themeId.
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

public class Theme_Component implements Entity,Externalizable{ 
	static final long serialVersionUID = -1068500013L ;
	private int hashCode = -1;
	private EntityDataSet parentDataSet;


	/**
	 * Lookup key for an EntityDataSet; two keys are equal exactly when their theme ids match, and
	 * the hash is computed once in the constructor from the primitive id.
	 */
	public static class  ThemeComponentEntityKey implements Entity.EntityKey {


		private final int hashCode;
		private final long themeId;

		public ThemeComponentEntityKey( long themeId )
		{
			this.themeId = themeId;
			hashCode = Long.hashCode(themeId);
		}
		@Override
		public boolean equals( Object object )
		{
			if( this == object )
			{
				return true;
			}
			if( ( object == null ) || ( getClass() != object.getClass() ) )
			{
				return false;
			}
			ThemeComponentEntityKey passedEntityKey = (ThemeComponentEntityKey) object;
			if( themeId != passedEntityKey.themeId )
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
			return "[" + themeId + "]";
		}

	}
	/**
	 * Public no-argument constructor, which Externalizable needs to create the instance before
	 * readExternal fills it; the parent data set stays null until setParentDataSet is called.
	 */
	public Theme_Component()
	{
		hashCode = -1;
	}

	public Theme_Component( EntityDataSet parentDataSet )
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the id into an entity owned by the given data set, so themeIdBean starts null
	 * and is linked again only by calling updateRelations there.
	 */
	public Theme_Component( EntityDataSet parentDataSet , Theme_Component source ) 
	{
		Theme_Component theme_Component = source;
		this.parentDataSet= parentDataSet;
		hashCode = -1;
		themeId = theme_Component.getThemeId();
	}
	public Entity getCopy( EntityDataSet parentDataSet )
	{
		return new Theme_Component( parentDataSet , this );
	}

	public String getTableNameInDataBase()
	{
		return "Theme_Component" ;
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
	 * The Long id is unboxed for the key, so a null themeId throws NullPointerException here.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		return new ThemeComponentEntityKey( themeId );
	}

	public Row getRowWithPK()
	{
		Row row = new Row( "Theme_Component" );
		row.set( "THEME_ID" , themeId );
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column THEME_IDColumn = new Column( "Theme_Component", "THEME_ID" ); 
		pkCriteria = new Criteria( THEME_IDColumn, themeId, 0 );
		return pkCriteria;
	}

	private static String[] pkColumns = {"THEME_ID"};

	private Long themeId;
	private Customize_Component themeIdBean;
	/**
	 * Returns the shared static array itself, so a caller that changes its entries also changes
	 * what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column: ("THEME_ID") gives true,
	 * ("THEME_ID","NAME") gives false, and a call with no arguments gives true because the loop
	 * never runs.
	 */
	public static boolean isPrimaryKey( String ... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if( !ArrayUtils.contains(pkColumns, keys[i]) )
			{
				return false;
			}
		}
		return true;
	}

	public Object get(String columnName)
	{
		if( "THEME_ID".equals(columnName) )
		{
			return getThemeId();
		}
		return null;
	}

	public void setThemeId(Long themeId)
	{
		this.themeId = themeId;
	}


	public Long getThemeId()
	{
		return this.themeId;
	}


	public void setThemeIdBean(Customize_Component themeIdBean)
	{
		this.themeIdBean = themeIdBean;
	}


	public Customize_Component getThemeIdBean()
	{
		return this.themeIdBean;
	}


	/**
	 * Wraps the single equality predicate in an all-of predicate, so the result is true exactly
	 * when the id matches.
	 */
	public static Predicate getPKPredicate( Long themeId )
	{
		return 	PredicateUtils.allPredicate( new Predicate[]{ Theme_Component.themeIdEqual( themeId ) } );
	}

	/**
	 * A null row is ignored, and a row from another table throws IllegalArgumentException before
	 * any field changes; the value is cast, so THEME_ID must be held as a Long.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if( row == null )
		{
			return;
		}
		else if( !(row.getOriginalTableName().equals( getTableNameInDataBase() ) )  )
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setThemeId( (Long) row.get("THEME_ID") );
	}

	/**
	 * Position 0 holds THEME_ID. It is copied when the row has all values or when position 0 is
	 * present; otherwise the current id is kept.
	 */
	public void update( EntityRow row ) throws SQLException
	{
		if( row != null )
		{
			if( !row.getTableName().equals( getTableNameInDataBase() ) )
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if( row.allColumnValuesPresent() )
			{ 
				setThemeId( (Long)row.get(0) );
			}
			else if( row.isColumnValuePresent(0) )
			{ 
				setThemeId( (Long)row.get(0) );
			}
		}
	}

	/**
	 * Looks up, in the parent data set, the Customize_Component whose COMPONENT_ID equals themeId;
	 * parentDataSet must be set whenever themeId is non-null.
	 */
	public void updateRelations()
	{
		Customize_Component themeComponentFkEntity = null ;
		if( themeId != null )
		{
			// When COMPONENT_ID is a key column of Customize_Component, a direct key lookup is
			// used; otherwise the set is searched with an equality predicate on that column.
			if( Customize_Component.isPrimaryKey( "COMPONENT_ID" ) )
			{
				Customize_Component.CustomizeComponentEntityKey key = new Customize_Component.CustomizeComponentEntityKey( themeId );
				themeComponentFkEntity = (Customize_Component)parentDataSet.getEntity( "Customize_Component" , key );
			}
			else
			{
				BeanPredicate themeComponentFkPredicate =  Customize_Component.componentIdEqual( themeId );
				themeComponentFkEntity = (Customize_Component)parentDataSet.getEntity( themeComponentFkPredicate );
			}
		}
		// When no match is found, themeIdBean keeps its earlier value and no relation index entry
		// is added.
		if( themeComponentFkEntity != null )
		{
			setThemeIdBean( themeComponentFkEntity );
			parentDataSet.updateRelationIndex( themeComponentFkEntity , this , "THEME_ID" );
		}
	}

	/**
	 * The operator codes match the factories below: 0 is equal, 1 not equal, 4 to 7 ordered
	 * comparisons, and 8 and 9 membership in a collection. Any other column or code returns false.
	 * The ordered cases cast value to Long, so passing an Integer there throws ClassCastException.
	 */
	public boolean evaluate( String columnName , Object value , int operator )
	{
		if( "THEME_ID".equals( columnName ) )
		{
			switch( operator )
			{ 
				case 0 : return BeanPredicateUtil.equal( getThemeId() , value ); 
				case 1 : return BeanPredicateUtil.notEqual( getThemeId() , value ); 
				case 4 : return BeanPredicateUtil.greaterThanOrEqual( getThemeId() , (Long) value );
				case 5 : return BeanPredicateUtil.greaterThan( getThemeId() , (Long) value );
				case 6 : return BeanPredicateUtil.lessThanOrEqual( getThemeId() ,(Long) value );
				case 7 : return BeanPredicateUtil.lessThan( getThemeId() , (Long) value );
				case 8 : return BeanPredicateUtil.in( getThemeId() , (Collection<Long>)value );
				case 9 : return BeanPredicateUtil.notIn( getThemeId() , (Collection<Long> )value );
				default : break; 
			}
		}
		return false;
	}

	/**
	 * Equality rests on themeId alone: ids 5 and 5 are equal, 5 and null are not, and two entities
	 * that both have a null id are equal.
	 */
	public boolean equals( Object  object )
	{
		if( object == null )
		{
			return false;
		}
		else if( this == object )
		{
			return true;
		}
		else if( !(object instanceof Theme_Component ) )
		{
			return false;
		}
		Theme_Component passedTheme_Component = (Theme_Component) object;
		boolean isPassedThemeIdNull = passedTheme_Component.getThemeId() == null ;
		boolean isThisThemeIdNull = themeId == null ;
		if( !isPassedThemeIdNull && !isThisThemeIdNull )
		{
			if( !passedTheme_Component.getThemeId().equals( themeId ) )
			{
				return false;
			}
		}
		else if( isPassedThemeIdNull != isThisThemeIdNull )
		{
			return false;
		}
		return true;
	}

	/**
	 * The hash is cached and starts at -1: with id 5 the first call stores -1 + 5 = 4, and later
	 * calls return the stored value without reading themeId again. A null id returns -1 and
	 * nothing is stored.
	 */
	public int hashCode()
	{
		if( ( hashCode == -1 ) && ( themeId != null ) )
		{
			hashCode += themeId.hashCode();
		}
		return hashCode;
	}

	/**
	 * With id 42 this gives Theme_Component={THEME_ID=42}; a null id prints as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append( getTableNameInDataBase() ).append(equal).append("{");
		sb.append("THEME_ID").append( equal ).append( getThemeId() );
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes a marker byte, followed by the eight-byte id only when it is non-null. The parent
	 * data set, the bean and the cached hash are not written.
	 */
	public void writeExternal( ObjectOutput out )throws IOException
	{
		if(themeId == null)
		{
			out.writeByte( 0x70 );
		}
		else
		{
			out.writeByte( 0x73 );
			out.writeLong( themeId );
		}
	}

	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {
		// The first marker value means no id follows, so themeId keeps its current value, which is
		// null on a new instance; any other marker is followed by the id.
		if( in.readByte() == 0x70 )
		{
		}
		else
		{
			themeId = in.readLong(); 
		}
	}
	public static BeanPredicate themeIdEqual( Long themeId )
	{
		return new BeanPredicate( "Theme_Component","THEME_ID", themeId, 0 );
	}

	public static BeanPredicate themeIdGreaterThanOrEqual( Long themeId )
	{
		return new BeanPredicate( "Theme_Component","THEME_ID" , themeId , 4 );
	}

	public static BeanPredicate themeIdGreaterThan( Long themeId )
	{
		return new BeanPredicate( "Theme_Component","THEME_ID" , themeId , 5 );
	}

	public static BeanPredicate themeIdIn( List< Long> themeId )
	{
		return new BeanPredicate( "Theme_Component","THEME_ID" , themeId , 8 );
	}

	public static BeanPredicate themeIdLessThanOrEqual( Long themeId )
	{
		return new BeanPredicate( "Theme_Component","THEME_ID" , themeId , 6 );
	}

	public static BeanPredicate themeIdLessThan( Long themeId )
	{
		return new BeanPredicate( "Theme_Component","THEME_ID" , themeId , 7 );
	}

	public static BeanPredicate themeIdNotEqual( Long themeId )
	{
		return new BeanPredicate( "Theme_Component","THEME_ID" , themeId , 1 );
	}

	public static BeanPredicate themeIdNotIn( List< Long> themeId )
	{
		return new BeanPredicate( "Theme_Component","THEME_ID" , themeId , 9 );
	}

	/**
	 * Joins Customize_Component.COMPONENT_ID, as the base side, to Theme_Component.THEME_ID, as
	 * the referenced side; joinType is passed through unchanged.
	 */
	public static Join getThemeIdJoin( int joinType )
	{
		String[] baseColumns = { "COMPONENT_ID" };
		String[] refColumns = { "THEME_ID" };
		return new Join( "Customize_Component" , "Theme_Component" , baseColumns , refColumns , joinType );
	}

	/**
	 * Uses the same column pair with the sides swapped, so Theme_Component is the base table.
	 */
	public static Join getReversedThemeIdJoin( int joinType )
	{
		String[] refColumns = { "COMPONENT_ID" };
		String[] baseColumns = { "THEME_ID" };
		return new Join( "Theme_Component" , "Customize_Component" , baseColumns , refColumns , joinType );
	}

	/**
	 * A null or empty alias leaves that table unaliased; otherwise the Table carries the alias.
	 */
	public static Join getThemeIdJoin( int joinType , String baseTableAlias , String refTableAlias )
	{
		String[] baseColumns = { "COMPONENT_ID" };
		String[] refColumns = { "THEME_ID" };
		Table baseTable = null;
		if( ( baseTableAlias != null ) && !( baseTableAlias.isEmpty() ) ) 
		{
			baseTable = new Table( "Customize_Component" , baseTableAlias );
		}
		else
		{
			baseTable = new Table( "Customize_Component" );
		}
		Table refTable = null;
		if( ( refTableAlias != null ) && !( refTableAlias.isEmpty() ) ) 
		{
			refTable = new Table( "Theme_Component" , refTableAlias );
		}
		else
		{
			refTable = new Table( "Theme_Component" );
		}
		return new Join( baseTable , refTable , baseColumns , refColumns , joinType );
	}

	/**
	 * Here baseTableAlias applies to Theme_Component and refTableAlias applies to
	 * Customize_Component, matching the swapped sides.
	 */
	public static Join getReversedThemeIdJoin( int joinType , String baseTableAlias , String refTableAlias )
	{
		String[] refColumns = { "COMPONENT_ID" };
		String[] baseColumns = { "THEME_ID" };
		Table refTable = null;
		if( ( refTableAlias != null ) && !( refTableAlias.isEmpty() ) ) 
		{
			refTable = new Table( "Customize_Component" , refTableAlias );
		}
		else
		{
			refTable = new Table( "Customize_Component" );
		}
		Table baseTable = null;
		if( ( baseTableAlias != null ) && !( baseTableAlias.isEmpty() ) ) 
		{
			baseTable = new Table( "Theme_Component" , baseTableAlias );
		}
		else
		{
			baseTable = new Table( "Theme_Component" );
		}
		return new Join( baseTable , refTable , baseColumns , refColumns , joinType );
	}
}
