/*
 * Maps one row of the Web_Theme table, keyed by APP_DEVICE_CONFIG_ID, to an in-memory entity that
 * lives inside an EntityDataSet. Values arrive from persistence rows through the two update
 * methods, are read back by column name through get and evaluate, and are streamed field by field
 * through writeExternal and readExternal. updateRelations uses the owning data set to find the
 * App_Device_Config entity with the same id and records that link in the set's relation index.
 * Static helpers build BeanPredicates, a Criteria and Joins from the same table and column
 * literals, so those strings must stay in step with each other and with the schema.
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
 * Entity for one Web_Theme row; identity, equality and hashing depend only on appDeviceConfigId,
 * while the three Integer settings are plain data carried alongside it.
 */
public class Web_Theme implements Entity, Externalizable
{

    static final long serialVersionUID = 2144861162;

    public Web_Theme()
    {
        // Externalization creates instances through this public no-arg constructor, so the -1
        // marker set here is what tells hashCode that nothing has been cached yet on a freshly
        // read object.
        hashCode = -1;
    }

    public Web_Theme(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * Copies the four column values only; the resolved App_Device_Config bean is not carried over,
     * and the hash cache restarts at -1, so the copy needs updateRelations in its new data set to
     * regain the link.
     */
    public Web_Theme(EntityDataSet parentDataSet, Web_Theme entity)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        Web_Theme webTheme = entity;
        appDeviceConfigId = webTheme.getAppDeviceConfigId();
        logoPreference = webTheme.getLogoPreference();
        logoPlacement = webTheme.getLogoPlacement();
        fontType = webTheme.getFontType();
    }

    /**
     * Immutable lookup key holding the primitive id, used by data sets to find a Web_Theme by
     * primary key; its hash is fixed at construction.
     */
    public static class WebThemeEntityKey
        implements Entity.EntityKey
    {

        @Override
		public boolean equals(Object object)
        {
            if(this == object)
            {
                return true;
            }
            if(object == null || getClass() != object.getClass())
            {
                return false;
            } else
            {
                WebThemeEntityKey passedEntityKey = (WebThemeEntityKey)object;
                // Primitive long comparison, so two keys built from the same id are equal whatever
                // object created them.
                if(appDeviceConfigId != passedEntityKey.appDeviceConfigId)
                {
                    return false;
                }
                return true;
            }
        }

        @Override
		public int hashCode()
        {
            return hashCode;
        }

        @Override
		public String toString()
        {
            // For id 5 this yields "[5]".
            return (new StringBuilder()).append("[").append(appDeviceConfigId).append("]").toString();
        }

        private final int hashCode;
        private final long appDeviceConfigId;

        public WebThemeEntityKey(long appDeviceConfigId)
        {
            this.appDeviceConfigId = appDeviceConfigId;
            // Long.hashCode folds the high and low 32 bits together, so for a small id such as 5
            // the hash is simply 5.
            hashCode = Long.hashCode(appDeviceConfigId);
        }
    }


	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Delegates to the copying constructor, so the copy belongs to the given data set and
		// shares no mutable state with this entity.
		return new Web_Theme(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Web_Theme";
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
		// The Long id is unboxed here, so this needs appDeviceConfigId to be set; a null id ends
		// in a NullPointerException.
		return new WebThemeEntityKey(appDeviceConfigId);
	}

	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Web_Theme");
		// Only the key column is set, giving a row that identifies the record without carrying the
		// three settings.
		row.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column APP_DEVICE_CONFIG_IDColumn = new Column("Web_Theme", "APP_DEVICE_CONFIG_ID");
		// Builds a single-column condition on APP_DEVICE_CONFIG_ID with the current id; the table
		// and column literals must match those used by getRowWithPK and the predicates below.
		pkCriteria = new Criteria(APP_DEVICE_CONFIG_IDColumn, appDeviceConfigId, 0);
		return pkCriteria;
	}

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column, so ("APP_DEVICE_CONFIG_ID") gives
	 * true, ("APP_DEVICE_CONFIG_ID", "FONT_TYPE") gives false, and an empty argument list gives
	 * true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i = 0; i < keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}

		return true;
	}

	@Override
	public Object get(String columnName)
	{
		// Column names are matched exactly and case-sensitively; an unknown name falls through to
		// null, which looks the same to the caller as a column whose value is null.
		if("APP_DEVICE_CONFIG_ID".equals(columnName))
		{
			return getAppDeviceConfigId();
		}
		if("LOGO_PREFERENCE".equals(columnName))
		{
			return getLogoPreference();
		}
		if("LOGO_PLACEMENT".equals(columnName))
		{
			return getLogoPlacement();
		}
		if("FONT_TYPE".equals(columnName))
		{
			return getFontType();
		} else
		{
			return null;
		}
	}

	public void setAppDeviceConfigId(Long appDeviceConfigId)
	{
		// Changing the id after hashCode has cached a value other than -1 does not refresh that
		// cache.
		this.appDeviceConfigId = appDeviceConfigId;
	}

	public Long getAppDeviceConfigId()
	{
		return appDeviceConfigId;
	}

	public void setLogoPreference(Integer logoPreference)
	{
		this.logoPreference = logoPreference;
	}

	public Integer getLogoPreference()
	{
		return logoPreference;
	}

	public void setLogoPlacement(Integer logoPlacement)
	{
		this.logoPlacement = logoPlacement;
	}

	public Integer getLogoPlacement()
	{
		return logoPlacement;
	}

	public void setFontType(Integer fontType)
	{
		this.fontType = fontType;
	}

	public Integer getFontType()
	{
		return fontType;
	}

	public void setAppDeviceConfigIdBean(App_Device_Config appDeviceConfigIdBean)
	{
		this.appDeviceConfigIdBean = appDeviceConfigIdBean;
	}

	public App_Device_Config getAppDeviceConfigIdBean()
	{
		return appDeviceConfigIdBean;
	}

	/**
	 * Wraps the single id predicate in an all-of predicate, so callers get the same composite
	 * shape that a multi-column key would produce.
	 */
	public static Predicate getPKPredicate(Long appDeviceConfigId)
	{
		return PredicateUtils.allPredicate(new Predicate[] {
			appDeviceConfigIdEqual(appDeviceConfigId)
		});
	}

	@Override
    public void update(Row row)
        throws DataAccessException, IllegalArgumentException
    {
        // A null row is ignored rather than treated as an error, leaving every field as it was.
        if(row == null)
        {
            return;
        }
        // The row's original table name must be exactly Web_Theme; any other table is rejected
        // before a field is touched.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        } else
        {
            // All four columns are overwritten, so a column missing or null in the row clears the
            // matching field; each cast throws ClassCastException if the row holds a different
            // type.
            setAppDeviceConfigId((Long)row.get("APP_DEVICE_CONFIG_ID"));
            setLogoPreference((Integer)row.get("LOGO_PREFERENCE"));
            setLogoPlacement((Integer)row.get("LOGO_PLACEMENT"));
            setFontType((Integer)row.get("FONT_TYPE"));
            return;
        }
    }

	/**
	 * Reads by position, so index 0 to 3 must follow the column order APP_DEVICE_CONFIG_ID,
	 * LOGO_PREFERENCE, LOGO_PLACEMENT, FONT_TYPE.
	 */
	@Override
	public void update(EntityRow row)
		throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When the row carries every column all fields are replaced; otherwise only the
			// columns marked present are copied, so a partial row keeps the values already held
			// here.
			if(row.allColumnValuesPresent())
			{
				setAppDeviceConfigId((Long)row.get(0));
				setLogoPreference((Integer)row.get(1));
				setLogoPlacement((Integer)row.get(2));
				setFontType((Integer)row.get(3));
			} else
			{
				if(row.isColumnValuePresent(0))
				{
					setAppDeviceConfigId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setLogoPreference((Integer)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setLogoPlacement((Integer)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					setFontType((Integer)row.get(3));
				}
			}
		}
	}

	/**
	 * Resolves the parent App_Device_Config entity from parentDataSet; a non-null id therefore
	 * needs parentDataSet to be set first.
	 */
	@Override
	public void updateRelations()
	{
		App_Device_Config webThemeFkEntity = null;
		if(appDeviceConfigId != null)
		{
			// If APP_DEVICE_CONFIG_ID is the parent's own key the lookup is a direct key fetch;
			// otherwise it falls back to a predicate search over the data set.
			if(App_Device_Config.isPrimaryKey(new String[] {
				"APP_DEVICE_CONFIG_ID"
			}))
			{
				App_Device_Config.AppDeviceConfigEntityKey key = null;
				key = new App_Device_Config.AppDeviceConfigEntityKey(appDeviceConfigId);
				webThemeFkEntity = (App_Device_Config)parentDataSet.getEntity("App_Device_Config", key);
			} else
			{
				BeanPredicate webThemeFkPredicate = null;
				webThemeFkPredicate = App_Device_Config.appDeviceConfigIdEqual(appDeviceConfigId);
				webThemeFkEntity = (App_Device_Config)parentDataSet.getEntity(webThemeFkPredicate);
			}
		}
		// When no parent is found the previously stored bean is left untouched rather than
		// cleared, and no index entry is written.
		if(webThemeFkEntity != null)
		{
			setAppDeviceConfigIdBean(webThemeFkEntity);
			// Registers the parent-child link under the foreign key column name so the data set
			// can later navigate from the App_Device_Config to this Web_Theme.
			parentDataSet.updateRelationIndex(webThemeFkEntity, this, "APP_DEVICE_CONFIG_ID");
		}
	}

	/**
	 * Tests one column against a value using the same operator codes as the static predicate
	 * builders: 0 equal, 1 not equal, 4 and 5 greater than or equal and greater than, 6 and 7 less
	 * than or equal and less than, 8 in and 9 not in.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("APP_DEVICE_CONFIG_ID".equals(columnName))
		{
			switch(operator)
			{
			case 0:
				return BeanPredicateUtil.equal(getAppDeviceConfigId(), value);

			case 1:
				return BeanPredicateUtil.notEqual(getAppDeviceConfigId(), value);

			case 8:
				// For the in and not-in codes the value must be a Collection; passing a single id
				// throws ClassCastException.
				return BeanPredicateUtil.in(getAppDeviceConfigId(), (Collection)value);

			case 9:
				return BeanPredicateUtil.notIn(getAppDeviceConfigId(), (Collection)value);

			case 6:
				// Range operators cast the value to Long for this column, so an Integer argument
				// fails here even though equal and not equal accept any object.
				return BeanPredicateUtil.lessThanOrEqual(getAppDeviceConfigId(), (Long)value);

			case 7:
				return BeanPredicateUtil.lessThan(getAppDeviceConfigId(), (Long)value);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getAppDeviceConfigId(), (Long)value);

			case 5:
				return BeanPredicateUtil.greaterThan(getAppDeviceConfigId(), (Long)value);

			// Codes 2 and 3 and any code not listed always evaluate to false, and so does any
			// column name not handled below.
			case 2:
			case 3:
			default:
				return false;
			}
		}
		if("LOGO_PREFERENCE".equals(columnName))
		{
			switch(operator)
			{
			case 0:
				return BeanPredicateUtil.equal(getLogoPreference(), value);

			case 1:
				return BeanPredicateUtil.notEqual(getLogoPreference(), value);

			case 8:
				return BeanPredicateUtil.in(getLogoPreference(), (Collection)value);

			case 9:
				return BeanPredicateUtil.notIn(getLogoPreference(), (Collection)value);

			case 6:
				// The three Integer columns cast range operands to Integer, unlike the Long used
				// for the id.
				return BeanPredicateUtil.lessThanOrEqual(getLogoPreference(), (Integer)value);

			case 7:
				return BeanPredicateUtil.lessThan(getLogoPreference(), (Integer)value);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getLogoPreference(), (Integer)value);

			case 5:
				return BeanPredicateUtil.greaterThan(getLogoPreference(), (Integer)value);

			case 2:
			case 3:
			default:
				return false;
			}
		}
		if("LOGO_PLACEMENT".equals(columnName))
		{
			switch(operator)
			{
			case 0:
				return BeanPredicateUtil.equal(getLogoPlacement(), value);

			case 1:
				return BeanPredicateUtil.notEqual(getLogoPlacement(), value);

			case 8:
				return BeanPredicateUtil.in(getLogoPlacement(), (Collection)value);

			case 9:
				return BeanPredicateUtil.notIn(getLogoPlacement(), (Collection)value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getLogoPlacement(), (Integer)value);

			case 7:
				return BeanPredicateUtil.lessThan(getLogoPlacement(), (Integer)value);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getLogoPlacement(), (Integer)value);

			case 5:
				return BeanPredicateUtil.greaterThan(getLogoPlacement(), (Integer)value);

			case 2:
			case 3:
			default:
				return false;
			}
		}
		if("FONT_TYPE".equals(columnName))
		{
			switch(operator)
			{
			case 0:
				return BeanPredicateUtil.equal(getFontType(), value);

			case 1:
				return BeanPredicateUtil.notEqual(getFontType(), value);

			case 8:
				return BeanPredicateUtil.in(getFontType(), (Collection)value);

			case 9:
				return BeanPredicateUtil.notIn(getFontType(), (Collection)value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getFontType(), (Integer)value);

			case 7:
				return BeanPredicateUtil.lessThan(getFontType(), (Integer)value);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getFontType(), (Integer)value);

			case 5:
				return BeanPredicateUtil.greaterThan(getFontType(), (Integer)value);

			case 2:
			case 3:
			default:
				return false;
			}
		} else
		{
			// An unrecognised column name makes the test false rather than raising an error.
			return false;
		}
	}

	/**
	 * Two Web_Theme objects are equal when their ids are equal or both null; logo and font
	 * settings are not compared, so entities differing only in those still match.
	 */
	@Override
	public boolean equals(Object object)
    {
        if ( object == null )
        {
            return false;
        }
        if ( this == object )
        {
            return true;
        }
        if ( !( object instanceof Web_Theme ) )
        {
            return false;
        }
        Web_Theme passedWeb_Theme = ( Web_Theme )object;


        boolean isPassedAppDeviceConfigIdNull = passedWeb_Theme.getAppDeviceConfigId() == null;
        boolean isThisAppDeviceConfigIdNull = appDeviceConfigId == null;
        // Only when both ids are non-null is Long.equals used; the else branch returns false when
        // exactly one side is null.
        if(!isPassedAppDeviceConfigIdNull && !isThisAppDeviceConfigIdNull)
        {
        if ( !passedWeb_Theme.getAppDeviceConfigId().equals(appDeviceConfigId) )
        {
            return false;
        }
        }
        else if(isPassedAppDeviceConfigIdNull != isThisAppDeviceConfigIdNull)
        {
        return false;
        }



        return true;
    }

	/**
	 * Lazily caches the hash: starting from -1 it adds the id's hash, so id 5 gives -1 + 5 = 4,
	 * and any later call returns 4 without recomputing.
	 */
	@Override
    public int hashCode()
    {
        if (   hashCode == -1 )
        {
            // With a null id the value stays -1 and is recomputed on each call, which still gives
            // -1 every time, consistent with equals treating two null ids as equal.
            if ( appDeviceConfigId != null  )
            {
                hashCode += appDeviceConfigId.hashCode();
            }


        }
        return hashCode;
    }

	/**
	 * Produces text such as
	 * Web_Theme={APP_DEVICE_CONFIG_ID=5,LOGO_PREFERENCE=1,LOGO_PLACEMENT=null,FONT_TYPE=2}, with
	 * null shown for unset fields.
	 */
	@Override
    public String toString()
    {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("APP_DEVICE_CONFIG_ID");
    sb.append(equal);
    sb.append(getAppDeviceConfigId());
    sb.append(comma);

    sb.append("LOGO_PREFERENCE");
    sb.append(equal);
    sb.append(getLogoPreference());
    sb.append(comma);
    sb.append("LOGO_PLACEMENT");
    sb.append(equal);
    sb.append(getLogoPlacement());
    sb.append(comma);
    sb.append("FONT_TYPE");
    sb.append(equal);
    sb.append(getFontType());
    sb.append("}");

    return sb.toString();
    }

	/**
	 * Writes the four fields in a fixed order, each as a marker byte that says whether a value
	 * follows, then the value itself; readExternal must consume them in exactly this order and
	 * with the same widths.
	 */
	@Override
	public void writeExternal(ObjectOutput out)
		throws IOException
	{
		// A null id writes only the null marker, so the stream length depends on which fields are
		// set; the id takes eight bytes and each Integer four.
		if(appDeviceConfigId == null)
		{
	        out.writeByte(112);
		}
		else
		{
	        out.writeByte(115);
	        out.writeLong(appDeviceConfigId.longValue());
		}
		if(logoPreference == null)
		{
	        out.writeByte(112);
		}
		else
		{
	        out.writeByte(115);
	        out.writeInt(logoPreference.intValue());
		}
		if(logoPlacement == null)
		{
	        out.writeByte(112);
		}
		else
		{
	        out.writeByte(115);
	        out.writeInt(logoPlacement.intValue());
		}
		if(fontType == null)
		{
	        out.writeByte(112);
		}
		else
		{
	        out.writeByte(115);
	        out.writeInt(fontType.intValue());
		}
	}

	/**
	 * parentDataSet, the cached hash and the related bean are not in the stream, so a restored
	 * entity has no data set and no parent link until they are set again.
	 */
	@Override
	public void readExternal(ObjectInput in)
		throws IOException, ClassNotFoundException
	{
		// Any byte other than the null marker is taken as a present value, and a null field is
		// left as constructed, which is null on an instance made by the no-arg constructor.
		if(in.readByte() != 112)
		{
	        appDeviceConfigId = Long.valueOf(in.readLong());
		}
		if(in.readByte() != 112)
		{
	        logoPreference = Integer.valueOf(in.readInt());
		}
		if(in.readByte() != 112)
		{
	        logoPlacement = Integer.valueOf(in.readInt());
		}
		if(in.readByte() != 112)
		{
	        fontType = Integer.valueOf(in.readInt());
		}
	}

	/**
	 * Each builder pairs a column with an operator code that evaluate understands; the id builders
	 * take Long and the settings builders take Integer to match evaluate's casts.
	 */
	public static BeanPredicate appDeviceConfigIdEqual(Long appDeviceConfigId)
	{
		return new BeanPredicate("Web_Theme", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 0);
	}

	public static BeanPredicate appDeviceConfigIdGreaterThanOrEqual(Long appDeviceConfigId)
	{
		return new BeanPredicate("Web_Theme", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 4);
	}

	public static BeanPredicate appDeviceConfigIdGreaterThan(Long appDeviceConfigId)
	{
		return new BeanPredicate("Web_Theme", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 5);
	}

	/**
	 * The in and not-in builders take a List, which satisfies the Collection cast that evaluate
	 * applies for codes 8 and 9.
	 */
	public static BeanPredicate appDeviceConfigIdIn(List<Long> appDeviceConfigId)
	{
		return new BeanPredicate("Web_Theme", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 8);
	}

	public static BeanPredicate appDeviceConfigIdLessThanOrEqual(Long appDeviceConfigId)
	{
		return new BeanPredicate("Web_Theme", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 6);
	}

	public static BeanPredicate appDeviceConfigIdLessThan(Long appDeviceConfigId)
	{
		return new BeanPredicate("Web_Theme", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 7);
	}

	public static BeanPredicate appDeviceConfigIdNotEqual(Long appDeviceConfigId)
	{
		return new BeanPredicate("Web_Theme", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 1);
	}

	public static BeanPredicate appDeviceConfigIdNotIn(List<Long> appDeviceConfigId)
	{
		return new BeanPredicate("Web_Theme", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 9);
	}

	public static BeanPredicate logoPreferenceEqual(Integer logoPreference)
	{
		return new BeanPredicate("Web_Theme", "LOGO_PREFERENCE", logoPreference, 0);
	}

	public static BeanPredicate logoPreferenceGreaterThanOrEqual(Integer logoPreference)
	{
		return new BeanPredicate("Web_Theme", "LOGO_PREFERENCE", logoPreference, 4);
	}

	public static BeanPredicate logoPreferenceGreaterThan(Integer logoPreference)
	{
		return new BeanPredicate("Web_Theme", "LOGO_PREFERENCE", logoPreference, 5);
	}

	public static BeanPredicate logoPreferenceIn(List<Integer> logoPreference)
	{
		return new BeanPredicate("Web_Theme", "LOGO_PREFERENCE", logoPreference, 8);
	}

	public static BeanPredicate logoPreferenceLessThanOrEqual(Integer logoPreference)
	{
		return new BeanPredicate("Web_Theme", "LOGO_PREFERENCE", logoPreference, 6);
	}

	public static BeanPredicate logoPreferenceLessThan(Integer logoPreference)
	{
		return new BeanPredicate("Web_Theme", "LOGO_PREFERENCE", logoPreference, 7);
	}

	public static BeanPredicate logoPreferenceNotEqual(Integer logoPreference)
	{
		return new BeanPredicate("Web_Theme", "LOGO_PREFERENCE", logoPreference, 1);
	}

	public static BeanPredicate logoPreferenceNotIn(List<Integer> logoPreference)
	{
		return new BeanPredicate("Web_Theme", "LOGO_PREFERENCE", logoPreference, 9);
	}

	public static BeanPredicate logoPlacementEqual(Integer logoPlacement)
	{
		return new BeanPredicate("Web_Theme", "LOGO_PLACEMENT", logoPlacement, 0);
	}

	public static BeanPredicate logoPlacementGreaterThanOrEqual(Integer logoPlacement)
	{
		return new BeanPredicate("Web_Theme", "LOGO_PLACEMENT", logoPlacement, 4);
	}

	public static BeanPredicate logoPlacementGreaterThan(Integer logoPlacement)
	{
		return new BeanPredicate("Web_Theme", "LOGO_PLACEMENT", logoPlacement, 5);
	}

	public static BeanPredicate logoPlacementIn(List<Integer> logoPlacement)
	{
		return new BeanPredicate("Web_Theme", "LOGO_PLACEMENT", logoPlacement, 8);
	}

	public static BeanPredicate logoPlacementLessThanOrEqual(Integer logoPlacement)
	{
		return new BeanPredicate("Web_Theme", "LOGO_PLACEMENT", logoPlacement, 6);
	}

	public static BeanPredicate logoPlacementLessThan(Integer logoPlacement)
	{
		return new BeanPredicate("Web_Theme", "LOGO_PLACEMENT", logoPlacement, 7);
	}

	public static BeanPredicate logoPlacementNotEqual(Integer logoPlacement)
	{
		return new BeanPredicate("Web_Theme", "LOGO_PLACEMENT", logoPlacement, 1);
	}

	public static BeanPredicate logoPlacementNotIn(List<Integer> logoPlacement)
	{
		return new BeanPredicate("Web_Theme", "LOGO_PLACEMENT", logoPlacement, 9);
	}

	public static BeanPredicate fontTypeEqual(Integer fontType)
	{
		return new BeanPredicate("Web_Theme", "FONT_TYPE", fontType, 0);
	}

	public static BeanPredicate fontTypeGreaterThanOrEqual(Integer fontType)
	{
		return new BeanPredicate("Web_Theme", "FONT_TYPE", fontType, 4);
	}

	public static BeanPredicate fontTypeGreaterThan(Integer fontType)
	{
		return new BeanPredicate("Web_Theme", "FONT_TYPE", fontType, 5);
	}

	public static BeanPredicate fontTypeIn(List<Integer> fontType)
	{
		return new BeanPredicate("Web_Theme", "FONT_TYPE", fontType, 8);
	}

	public static BeanPredicate fontTypeLessThanOrEqual(Integer fontType)
	{
		return new BeanPredicate("Web_Theme", "FONT_TYPE", fontType, 6);
	}

	public static BeanPredicate fontTypeLessThan(Integer fontType)
	{
		return new BeanPredicate("Web_Theme", "FONT_TYPE", fontType, 7);
	}

	public static BeanPredicate fontTypeNotEqual(Integer fontType)
	{
		return new BeanPredicate("Web_Theme", "FONT_TYPE", fontType, 1);
	}

	public static BeanPredicate fontTypeNotIn(List<Integer> fontType)
	{
		return new BeanPredicate("Web_Theme", "FONT_TYPE", fontType, 9);
	}

	/**
	 * Builds a join from App_Device_Config as base to Web_Theme as the referencing table on their
	 * shared id column; the join type is passed through unchanged.
	 */
	public static Join getAppDeviceConfigIdJoin(int joinType)
	{
		String baseColumns[] = {
			"APP_DEVICE_CONFIG_ID"
		};
		String refColumns[] = {
			"APP_DEVICE_CONFIG_ID"
		};
		return new Join("App_Device_Config", "Web_Theme", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pairing with the two tables swapped, so Web_Theme is the base and
	 * App_Device_Config is joined onto it.
	 */
	public static Join getReversedAppDeviceConfigIdJoin(int joinType)
	{
		String refColumns[] = {
			"APP_DEVICE_CONFIG_ID"
		};
		String baseColumns[] = {
			"APP_DEVICE_CONFIG_ID"
		};
		return new Join("Web_Theme", "App_Device_Config", baseColumns, refColumns, joinType);
	}

	/**
	 * Alias-aware form of the join; a null or empty alias leaves that table unaliased, so passing
	 * "" and null behave the same.
	 */
	public static Join getAppDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseColumns[] = {
			"APP_DEVICE_CONFIG_ID"
		};
		String refColumns[] = {
			"APP_DEVICE_CONFIG_ID"
		};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("App_Device_Config", baseTableAlias);
		} else
		{
			baseTable = new Table("App_Device_Config");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Web_Theme", refTableAlias);
		} else
		{
			refTable = new Table("Web_Theme");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed join with optional aliases: baseTableAlias applies to Web_Theme and refTableAlias
	 * to App_Device_Config, the opposite of the non-reversed overload.
	 */
	public static Join getReversedAppDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String refColumns[] = {
			"APP_DEVICE_CONFIG_ID"
		};
		String baseColumns[] = {
			"APP_DEVICE_CONFIG_ID"
		};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Web_Theme", baseTableAlias);
		} else
		{
			baseTable = new Table("Web_Theme");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("App_Device_Config", refTableAlias);
		} else
		{
			refTable = new Table("App_Device_Config");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}


	/**
	 * Names of the primary key columns, read by isPrimaryKey and returned by getPKColumnDetails.
	 */
	private static String pkColumns[] = {
		"APP_DEVICE_CONFIG_ID"
	};
	/**
	 * Data set that owns this entity; updateRelations looks up the parent through it.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Cached hash for hashCode; -1 means not yet computed.
	 */
	private int hashCode;
	private Long appDeviceConfigId;
	private Integer logoPreference;
	private Integer logoPlacement;
	private Integer fontType;
	/**
	 * Parent App_Device_Config found by updateRelations; it is not set by update, copy or
	 * deserialization.
	 */
	private App_Device_Config appDeviceConfigIdBean;
}
