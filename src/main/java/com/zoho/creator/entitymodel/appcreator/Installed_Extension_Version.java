/*
 * Holds one row of the Installed_Extension_Version table (VERSION_ID as the only key column, plus
 * EXTENSION_ID, VERSION_SEQUENCE and VERSION_VALUE) as a bean inside an EntityDataSet. Values
 * arrive through either update overload, and updateRelations then resolves EXTENSION_ID to an
 * Installed_Extension held by the same parent data set. evaluate answers in-memory filters for a
 * column and a numeric operator code, and the static BeanPredicate factories build predicates that
 * carry those same codes. The static Join builders link this table to Installed_Extension on
 * EXTENSION_ID. writeExternal and readExternal carry only the four column values, each behind a
 * one-byte presence marker.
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

public class Installed_Extension_Version implements Entity, Externalizable
{
	static final long serialVersionUID= 1516614399;
	/**
	 * Cached hash with -1 meaning "not computed yet"; hashCode() fills it once from versionId, so
	 * versionId must be set before the bean goes into a hash-based collection.
	 */
	private int hashCode= -1;
	
	@Override
	public Entity getCopy( EntityDataSet parentDataSet)
	{
		// The copy takes the four column values but not extensionIdBean, so updateRelations must
		// run again against the new data set to restore the link.
		return new Installed_Extension_Version( parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Installed_Extension_Version";
	}

	private EntityDataSet parentDataSet;

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet( EntityDataSet parentDataSet)
	{
		this.parentDataSet= parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey()
	{
		// The key wraps versionId alone and is built even when versionId is still null.
		Object pkValue= versionId;
		return new com.zoho.creator.entitymodel.EntityKey( pkValue);
	}
	
	@Override
	public Row getRowWithPK()
	{
		// The row carries only the key column; the other three columns are left unset.
		Row row= new Row( "Installed_Extension_Version");
		row.set("VERSION_ID", versionId);
		return row; 
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria= null;
		Column VERSION_IDColumn=new Column("Installed_Extension_Version","VERSION_ID");
		// A single-column key needs only one condition, comparing VERSION_ID with comparator code
		// 0.
		pkCriteria= new Criteria( VERSION_IDColumn,versionId,0);
		return pkCriteria;
	}
	
	/**
	 * Java serialization requires a public no-argument constructor for an Externalizable class,
	 * because readExternal fills an instance created this way.
	 */
	public Installed_Extension_Version()
	{
		hashCode= -1;
	}
	
	public Installed_Extension_Version( EntityDataSet parentDataSet)
	{
		this.parentDataSet= parentDataSet;
		hashCode= -1;
	}
	
	public Installed_Extension_Version( EntityDataSet parentDataSet, Installed_Extension_Version bean)
	{
		this.parentDataSet= parentDataSet;
		hashCode= -1;
		this.versionId= bean.getVersionId();
		this.extensionId= bean.getExtensionId();
		this.versionSequence= bean.getVersionSequence();
		this.versionValue= bean.getVersionValue();
	}
	
	/**
	 * Single entry because VERSION_ID is the whole primary key; isPrimaryKey checks names against
	 * this array.
	 */
	private static String[] pkColumns= { "VERSION_ID" };
	
	public static String[] getPKColumnDetails()
	{
		// Hands back the shared static array itself, so writing into it changes what isPrimaryKey
		// accepts.
		return pkColumns;
	}
	
	/**
	 * True only when every given name is a key column, matched case-sensitively: ("VERSION_ID")
	 * gives true, ("VERSION_ID","EXTENSION_ID") gives false, and an empty argument list gives true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey( String... columnNames )
	{
		for ( int i=0; i< columnNames.length; i++ )
		{
			if ( !ArrayUtils.contains(pkColumns, columnNames[i]) )
			{
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get( String columnName )
	{
		// Column names must match exactly; an unknown name returns null, the same result as a
		// known column whose value is null.
		if ( "VERSION_ID".equals(columnName) )
		{
			return getVersionId();
		}
		else if ( "EXTENSION_ID".equals(columnName) )
		{
			return getExtensionId();
		}
		else if ( "VERSION_SEQUENCE".equals(columnName) )
		{
			return getVersionSequence();
		}
		else if ( "VERSION_VALUE".equals(columnName) )
		{
			return getVersionValue();
		}
		else
		{
			return null;
		}
	}
	
	private Long versionId;
	private Long extensionId;
	private Integer versionSequence;
	private String versionValue;
	/**
	 * Filled only by setExtensionIdBean, which updateRelations calls; update, readExternal and the
	 * copy constructor never set it.
	 */
	private Installed_Extension extensionIdBean;
	
	public void setVersionId( Long versionId )
	{
		this.versionId = versionId;
	}
	
	public Long getVersionId()
	{
		return versionId;
	}
	
	public void setExtensionId( Long extensionId )
	{
		this.extensionId = extensionId;
	}
	
	public Long getExtensionId()
	{
		return extensionId;
	}
	
	public void setVersionSequence( Integer versionSequence )
	{
		this.versionSequence = versionSequence;
	}
	
	public Integer getVersionSequence()
	{
		return versionSequence;
	}
	
	public void setVersionValue( String versionValue )
	{
		this.versionValue = versionValue;
	}
	
	public String getVersionValue()
	{
		return versionValue;
	}
	
	public void setExtensionIdBean( Installed_Extension extensionIdBean )
	{
		this.extensionIdBean = extensionIdBean;
	}
	
	public Installed_Extension getExtensionIdBean()
	{
		return extensionIdBean;
	}
	
	public static Predicate getPKPredicate( Long versionId )
	{
		// Wrapping the single key predicate in allPredicate keeps the same shape a multi-column
		// key would have.
		return PredicateUtils.allPredicate( new Predicate[]{ versionIdEqual( versionId) } );
	}
	
	@Override
	public  void update( Row row ) throws DataAccessException, IllegalArgumentException
	{
		if ( row == null )
		{
			return;
		}
		// A null row is ignored, but a row from another table is rejected before any field
		// changes; each value is then cast to the field type, so a row holding a different Java
		// type throws ClassCastException partway through.
		if ( !row.getOriginalTableName().equals( getTableNameInDataBase() ) )
		{
			throw new IllegalArgumentException( "Tablenames do not match" );
		}
		setVersionId( (Long) row.get( "VERSION_ID" ) );
		setExtensionId( (Long) row.get( "EXTENSION_ID" ) );
		setVersionSequence( (Integer) row.get( "VERSION_SEQUENCE" ) );
		setVersionValue( (String) row.get( "VERSION_VALUE" ) );
	}
	
	@Override
	public void update( EntityRow row ) throws SQLException
	{
		if( row != null )
		{
			if( !row.getTableName().equals( getTableNameInDataBase() ) )
			{
				throw new IllegalArgumentException( "Table names do not match" );
			}
			// Positions 0 to 3 follow the column order VERSION_ID, EXTENSION_ID, VERSION_SEQUENCE,
			// VERSION_VALUE; a full row overwrites all four fields.
			if( row.allColumnValuesPresent() )
			{
				setVersionId( (Long) row.get( 0 ) );
				setExtensionId( (Long) row.get( 1 ) );
				setVersionSequence( (Integer) row.get( 2 ) );
				setVersionValue( (String) row.get( 3 ) );
			}
			else
			{
				// In a partial row only the columns marked present are written, so the others keep
				// their earlier values instead of becoming null.
				if( row.isColumnValuePresent( 0 ) )
				{
					setVersionId( (Long) row.get( 0 ) );
				}
				if( row.isColumnValuePresent( 1 ) )
				{
					setExtensionId( (Long) row.get( 1 ) );
				}
				if( row.isColumnValuePresent( 2 ) )
				{
					setVersionSequence( (Integer) row.get( 2 ) );
				}
				if( row.isColumnValuePresent( 3 ) )
				{
					setVersionValue( (String) row.get( 3 ) );
				}
			}
		}
	}
	
	@Override
	public void updateRelations()
	{
		// When the foreign key is null, or no matching Installed_Extension is found,
		// extensionIdBean keeps whatever it held before; a non-null extensionId requires
		// parentDataSet to be set.
		Installed_Extension installedExtensionVersionFk1Entity = null;
		if (extensionId != null )
		{
			// A direct key lookup is used when EXTENSION_ID is the whole key of
			// Installed_Extension; otherwise the data set is searched with an equality predicate
			// on that column.
			if (Installed_Extension.isPrimaryKey( "EXTENSION_ID" ))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey( extensionId );
				installedExtensionVersionFk1Entity = (Installed_Extension) parentDataSet.getEntity( "Installed_Extension", key );
			}
			else
			{
				BeanPredicate installedExtensionVersionFk1Predicate = Installed_Extension.extensionIdEqual( extensionId );
				installedExtensionVersionFk1Entity = (Installed_Extension) parentDataSet.getEntity( installedExtensionVersionFk1Predicate );
			}
		}
		if(installedExtensionVersionFk1Entity != null)
		{
			setExtensionIdBean(installedExtensionVersionFk1Entity );
			// Registers the parent/child pair under the EXTENSION_ID relation in the data set's
			// index after the bean link is set.
			parentDataSet.updateRelationIndex( installedExtensionVersionFk1Entity, this,"EXTENSION_ID");
		}
	}
	
	/**
	 * Operator codes line up with the static factories: 0 equal, 1 not equal, 4 greater or equal,
	 * 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, and for VERSION_VALUE only 10 starts
	 * with, 11 ends with, 12 contains and 13 not contains.
	 */
	@Override
	public boolean evaluate( String columnName, Object value, int op )
	{
		if ( "VERSION_ID".equals(columnName) )
		{
			switch ( op )
			{
				case 0:
				{
					return BeanPredicateUtil.equal( getVersionId(), value );
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual( getVersionId(), value );
				}
				case 4:
				{
					// The range operators 4 to 7 cast the value to the column's type, so passing
					// an Integer for VERSION_ID throws ClassCastException instead of returning
					// false.
					return BeanPredicateUtil.greaterThanOrEqual( getVersionId(), (Long) value );
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan( getVersionId(), (Long) value );
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual( getVersionId(), (Long) value );
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan( getVersionId(), (Long) value );
				}
				case 8:
				{
					// The in and not-in operators expect a Collection; the factories pass a List.
					return BeanPredicateUtil.in( getVersionId(), (Collection) value );
				}
				case 9:
				{
					return BeanPredicateUtil.notIn( getVersionId(), (Collection) value );
				}
			}
		}
		else if ( "EXTENSION_ID".equals(columnName) )
		{
			switch ( op )
			{
				case 0:
				{
					return BeanPredicateUtil.equal( getExtensionId(), value );
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual( getExtensionId(), value );
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual( getExtensionId(), (Long) value );
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan( getExtensionId(), (Long) value );
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual( getExtensionId(), (Long) value );
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan( getExtensionId(), (Long) value );
				}
				case 8:
				{
					return BeanPredicateUtil.in( getExtensionId(), (Collection) value );
				}
				case 9:
				{
					return BeanPredicateUtil.notIn( getExtensionId(), (Collection) value );
				}
			}
		}
		else if ( "VERSION_SEQUENCE".equals(columnName) )
		{
			switch ( op )
			{
				case 0:
				{
					return BeanPredicateUtil.equal( getVersionSequence(), value );
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual( getVersionSequence(), value );
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual( getVersionSequence(), (Integer) value );
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan( getVersionSequence(), (Integer) value );
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual( getVersionSequence(), (Integer) value );
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan( getVersionSequence(), (Integer) value );
				}
				case 8:
				{
					return BeanPredicateUtil.in( getVersionSequence(), (Collection) value );
				}
				case 9:
				{
					return BeanPredicateUtil.notIn( getVersionSequence(), (Collection) value );
				}
			}
		}
		else if ( "VERSION_VALUE".equals(columnName) )
		{
			switch ( op )
			{
				case 0:
				{
					return BeanPredicateUtil.equal( getVersionValue(), value );
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual( getVersionValue(), value );
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual( getVersionValue(), (String) value );
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan( getVersionValue(), (String) value );
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual( getVersionValue(), (String) value );
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan( getVersionValue(), (String) value );
				}
				case 8:
				{
					return BeanPredicateUtil.in( getVersionValue(), (Collection) value );
				}
				case 9:
				{
					return BeanPredicateUtil.notIn( getVersionValue(), (Collection) value );
				}
				// The string operators exist only for VERSION_VALUE; evaluate("VERSION_SEQUENCE",
				// v, 10) matches no case and falls through to false.
				case 10:
				{
					return BeanPredicateUtil.startsWith( getVersionValue(), (String) value );
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith( getVersionValue(), (String) value );
				}
				case 12:
				{
					return BeanPredicateUtil.contains( getVersionValue(), (String) value );
				}
				case 13:
				{
					return BeanPredicateUtil.notContains( getVersionValue(), (String) value );
				}
			}
		}
		// Reached for an unknown column, for codes 2 and 3, or for any code outside a column's
		// switch; none of these throw.
		return false;
	}
	
	@Override
	public boolean equals( Object object )
	{
		if ( object == null )
		{
			return false;
		}
		if ( this == object )
		{
			return true;
		}
		if ( !(object instanceof Installed_Extension_Version) )
		{
			return false;
		}
		// Equality rests on versionId alone: two beans with VERSION_ID 7 are equal whatever their
		// other columns hold, and two beans with null VERSION_ID are also equal.
		Installed_Extension_Version passedInstalled_Extension_Version= (Installed_Extension_Version) object;
		boolean isPassedVersionIdNull= passedInstalled_Extension_Version.getVersionId()== null;
		boolean isThisVersionIdNull= this.versionId== null;
		if ( (!isPassedVersionIdNull) && (!isThisVersionIdNull) )
		{
			if ( !passedInstalled_Extension_Version.getVersionId().equals( this.versionId ) )
			{
				return false;
			}
		}
		else if ( isPassedVersionIdNull != isThisVersionIdNull )
		{
			return false;
		}
		return true;
	}
	
	@Override
	public  int hashCode()
	{
		// The cache starts at -1 and adds the key's hash, so VERSION_ID 5 gives 5 + (-1) = 4 and
		// keeps it even if versionId changes later; a null key returns -1 without caching, and a
		// key whose hash is 0 also stays at -1.
		if ( hashCode == -1 && versionId != null  )
		{
			hashCode += versionId.hashCode();
		}
		return hashCode;
	}
	
	@Override
	public String toString()
	{
		// Produces for example
		// Installed_Extension_Version={VERSION_ID=7,EXTENSION_ID=3,VERSION_SEQUENCE=1,VERSION_VALUE=1.0},
		// printing null for unset fields.
		final String equal= "=", comma= ",";
		StringBuilder sb= new StringBuilder();
		sb.append( getTableNameInDataBase() ).append( equal ).append("{");
		sb.append( "VERSION_ID" ).append( equal ).append( getVersionId() ).append( comma );
		sb.append( "EXTENSION_ID" ).append( equal ).append( getExtensionId() ).append( comma );
		sb.append( "VERSION_SEQUENCE" ).append( equal ).append( getVersionSequence() ).append( comma );
		sb.append( "VERSION_VALUE" ).append( equal ).append( getVersionValue() ).append("}");
		return sb.toString();
	}
	
	@Override
	public  void writeExternal( ObjectOutput out ) throws IOException
	{
		// Each field is written as 'p' for null, or 's' followed by its value; readExternal must
		// read the fields in this same order. writeUTF throws UTFDataFormatException when the
		// encoded string exceeds 65535 bytes.
		if ( versionId == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong( this.versionId );
		}
		if ( extensionId == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong( this.extensionId );
		}
		if ( versionSequence == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt( this.versionSequence );
		}
		if ( versionValue == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF( this.versionValue );
		}
	}
	
	@Override
	public  void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
	{
		// Any marker other than 'p' is taken as a present value; for a null marker the field is
		// left as it was, which is null on a freshly constructed instance. parentDataSet and
		// extensionIdBean are not restored.
		if( in.readByte() != 'p' )
		{
			this.versionId= in.readLong();
		}
		if( in.readByte() != 'p' )
		{
			this.extensionId= in.readLong();
		}
		if( in.readByte() != 'p' )
		{
			this.versionSequence= in.readInt();
		}
		if( in.readByte() != 'p' )
		{
			this.versionValue= in.readUTF();
		}
	}
	
	/**
	 * Each factory pairs this table, one column, the given value and the operator code that the
	 * matching case in evaluate handles.
	 */
	public static BeanPredicate versionIdEqual( Long versionId )
	{
		return new BeanPredicate( "Installed_Extension_Version", "VERSION_ID", versionId, 0 );
	}
	
	public static BeanPredicate versionIdGreaterThanOrEqual( Long versionId )
	{
		return new BeanPredicate( "Installed_Extension_Version", "VERSION_ID", versionId, 4 );
	}
	
	public static BeanPredicate versionIdGreaterThan( Long versionId )
	{
		return new BeanPredicate( "Installed_Extension_Version", "VERSION_ID", versionId, 5 );
	}
	
	/**
	 * The in and not-in factories take a List, which evaluate reads as a Collection under codes 8
	 * and 9.
	 */
	public static BeanPredicate versionIdIn( List<Long> versionId )
	{
		return new BeanPredicate( "Installed_Extension_Version", "VERSION_ID", versionId, 8 );
	}
	
	public static BeanPredicate versionIdLessThanOrEqual( Long versionId )
	{
		return new BeanPredicate( "Installed_Extension_Version", "VERSION_ID", versionId, 6 );
	}
	
	public static BeanPredicate versionIdLessThan( Long versionId )
	{
		return new BeanPredicate( "Installed_Extension_Version", "VERSION_ID", versionId, 7 );
	}
	
	public static BeanPredicate versionIdNotEqual( Long versionId )
	{
		return new BeanPredicate( "Installed_Extension_Version", "VERSION_ID", versionId, 1 );
	}
	
	public static BeanPredicate versionIdNotIn( List<Long> versionId )
	{
		return new BeanPredicate( "Installed_Extension_Version", "VERSION_ID", versionId, 9 );
	}
	
	/**
	 * Same operator set as VERSION_ID, applied to the foreign key; updateRelations on
	 * Installed_Extension's side can use extensionIdEqual from here.
	 */
	public static BeanPredicate extensionIdEqual( Long extensionId )
	{
		return new BeanPredicate( "Installed_Extension_Version", "EXTENSION_ID", extensionId, 0 );
	}
	
	public static BeanPredicate extensionIdGreaterThanOrEqual( Long extensionId )
	{
		return new BeanPredicate( "Installed_Extension_Version", "EXTENSION_ID", extensionId, 4 );
	}
	
	public static BeanPredicate extensionIdGreaterThan( Long extensionId )
	{
		return new BeanPredicate( "Installed_Extension_Version", "EXTENSION_ID", extensionId, 5 );
	}
	
	public static BeanPredicate extensionIdIn( List<Long> extensionId )
	{
		return new BeanPredicate( "Installed_Extension_Version", "EXTENSION_ID", extensionId, 8 );
	}
	
	public static BeanPredicate extensionIdLessThanOrEqual( Long extensionId )
	{
		return new BeanPredicate( "Installed_Extension_Version", "EXTENSION_ID", extensionId, 6 );
	}
	
	public static BeanPredicate extensionIdLessThan( Long extensionId )
	{
		return new BeanPredicate( "Installed_Extension_Version", "EXTENSION_ID", extensionId, 7 );
	}
	
	public static BeanPredicate extensionIdNotEqual( Long extensionId )
	{
		return new BeanPredicate( "Installed_Extension_Version", "EXTENSION_ID", extensionId, 1 );
	}
	
	public static BeanPredicate extensionIdNotIn( List<Long> extensionId )
	{
		return new BeanPredicate( "Installed_Extension_Version", "EXTENSION_ID", extensionId, 9 );
	}
	
	/**
	 * VERSION_SEQUENCE factories take Integer values, matching the Integer casts in evaluate's
	 * VERSION_SEQUENCE cases.
	 */
	public static BeanPredicate versionSequenceEqual( Integer versionSequence )
	{
		return new BeanPredicate( "Installed_Extension_Version", "VERSION_SEQUENCE", versionSequence, 0 );
	}
	
	public static BeanPredicate versionSequenceGreaterThanOrEqual( Integer versionSequence )
	{
		return new BeanPredicate( "Installed_Extension_Version", "VERSION_SEQUENCE", versionSequence, 4 );
	}
	
	public static BeanPredicate versionSequenceGreaterThan( Integer versionSequence )
	{
		return new BeanPredicate( "Installed_Extension_Version", "VERSION_SEQUENCE", versionSequence, 5 );
	}
	
	public static BeanPredicate versionSequenceIn( List<Integer> versionSequence )
	{
		return new BeanPredicate( "Installed_Extension_Version", "VERSION_SEQUENCE", versionSequence, 8 );
	}
	
	public static BeanPredicate versionSequenceLessThanOrEqual( Integer versionSequence )
	{
		return new BeanPredicate( "Installed_Extension_Version", "VERSION_SEQUENCE", versionSequence, 6 );
	}
	
	public static BeanPredicate versionSequenceLessThan( Integer versionSequence )
	{
		return new BeanPredicate( "Installed_Extension_Version", "VERSION_SEQUENCE", versionSequence, 7 );
	}
	
	public static BeanPredicate versionSequenceNotEqual( Integer versionSequence )
	{
		return new BeanPredicate( "Installed_Extension_Version", "VERSION_SEQUENCE", versionSequence, 1 );
	}
	
	public static BeanPredicate versionSequenceNotIn( List<Integer> versionSequence )
	{
		return new BeanPredicate( "Installed_Extension_Version", "VERSION_SEQUENCE", versionSequence, 9 );
	}
	
	/**
	 * Only VERSION_VALUE has the substring factories, mapped to codes 10 to 13.
	 */
	public static BeanPredicate versionValueContains( String versionValue )
	{
		return new BeanPredicate( "Installed_Extension_Version", "VERSION_VALUE", versionValue, 12 );
	}
	
	public static BeanPredicate versionValueEndsWith( String versionValue )
	{
		return new BeanPredicate( "Installed_Extension_Version", "VERSION_VALUE", versionValue, 11 );
	}
	
	public static BeanPredicate versionValueNotContains( String versionValue )
	{
		return new BeanPredicate( "Installed_Extension_Version", "VERSION_VALUE", versionValue, 13 );
	}
	
	public static BeanPredicate versionValueStartsWith( String versionValue )
	{
		return new BeanPredicate( "Installed_Extension_Version", "VERSION_VALUE", versionValue, 10 );
	}
	
	public static BeanPredicate versionValueEqual( String versionValue )
	{
		return new BeanPredicate( "Installed_Extension_Version", "VERSION_VALUE", versionValue, 0 );
	}
	
	public static BeanPredicate versionValueIn( List<String> versionValue )
	{
		return new BeanPredicate( "Installed_Extension_Version", "VERSION_VALUE", versionValue, 8 );
	}
	
	public static BeanPredicate versionValueNotEqual( String versionValue )
	{
		return new BeanPredicate( "Installed_Extension_Version", "VERSION_VALUE", versionValue, 1 );
	}
	
	public static BeanPredicate versionValueNotIn( List<String> versionValue )
	{
		return new BeanPredicate( "Installed_Extension_Version", "VERSION_VALUE", versionValue, 9 );
	}
	
	public static Join getExtensionIdJoin( int joinType )
	{
		// Installed_Extension is the base table and this table the referenced one, joined where
		// both EXTENSION_ID columns match; joinType is passed through unchanged.
		String[] baseColumns = { "EXTENSION_ID" };
		String[] refColumns = { "EXTENSION_ID" };
		return new Join( "Installed_Extension", "Installed_Extension_Version", baseColumns, refColumns, joinType );
	}
	
	public static Join getReversedExtensionIdJoin( int joinType )
	{
		String[] refColumns = { "EXTENSION_ID" };
		String[] baseColumns = { "EXTENSION_ID" };
		// Swaps the roles, making this table the base and Installed_Extension the referenced
		// table.
		return new Join( "Installed_Extension_Version", "Installed_Extension", baseColumns, refColumns, joinType );
	}
	
	public static Join getExtensionIdJoin( int joinType, String baseTableAlias, String refTableAlias )
	{
		String[] baseColumns = { "EXTENSION_ID" };
		String[] refColumns = { "EXTENSION_ID" };
		// A null or empty alias falls back to the plain table name; here baseTableAlias applies to
		// Installed_Extension and refTableAlias to Installed_Extension_Version.
		Table baseTable = ( baseTableAlias==null || baseTableAlias.isEmpty() ) ? new Table( "Installed_Extension" ) : new Table( "Installed_Extension", baseTableAlias );
		Table refTable = ( refTableAlias==null || refTableAlias.isEmpty() ) ? new Table( "Installed_Extension_Version" ) : new Table( "Installed_Extension_Version", refTableAlias );
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}
	
	public static Join getReversedExtensionIdJoin( int joinType, String baseTableAlias, String refTableAlias )
	{
		String[] refColumns = { "EXTENSION_ID" };
		String[] baseColumns = { "EXTENSION_ID" };
		// In the reversed form the aliases follow the swapped roles: refTableAlias now names
		// Installed_Extension and baseTableAlias names Installed_Extension_Version.
		Table refTable = ( refTableAlias==null || refTableAlias.isEmpty() ) ? new Table( "Installed_Extension" ) : new Table( "Installed_Extension", refTableAlias );
		Table baseTable = ( baseTableAlias==null || baseTableAlias.isEmpty() ) ? new Table( "Installed_Extension_Version" ) : new Table( "Installed_Extension_Version", baseTableAlias );
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}
}
