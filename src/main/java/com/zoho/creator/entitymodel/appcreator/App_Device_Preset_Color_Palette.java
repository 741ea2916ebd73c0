/*
 * Maps one row of the App_Device_Preset_Color_Palette table, keyed by APP_DEVICE_CONFIG_ID and
 * holding an integer PRESET_COLOR_PALETTE, to an entity held inside an EntityDataSet. Rows come in
 * through the update methods, and updateRelations then links the entity to the
 * App_Device_Layout_Color_Palette entity with the same id in the same data set. evaluate and the
 * static BeanPredicate factories filter entities in memory using shared comparator codes, while
 * the Criteria and Join builders describe the same table for database queries. Identity (equals,
 * hashCode, the entity key) rests on APP_DEVICE_CONFIG_ID alone, and parentDataSet must be set
 * before updateRelations runs.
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
 * <p>This class is generated for TableEntity App_Device_Preset_Color_Palette that Represents App_Device_Preset_Color_Palette.</p>
 * <p>App_Device_Preset_Color_Palette</p>
 */
public class App_Device_Preset_Color_Palette implements Entity, Externalizable
{
	static final long serialVersionUID = -611649770L;
	/**
	 * Cached hash; -1 means not yet computed. hashCode() adds the id's hash to this starting
	 * value, so the cache is filled only on the first call.
	 */
	private int hashCode = -1;
    /**
     * Owning data set; updateRelations looks up related entities in it and registers the link
     * there, so it must be set before that call.
     */
    private EntityDataSet parentDataSet;
    
    /**
     * Constructor for App_Device_Preset_Color_Palette
     */
    public App_Device_Preset_Color_Palette()
    {
        hashCode = -1;
    }
    
    public App_Device_Preset_Color_Palette(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }
    
    /**
     * Copies only the two column values; the related appDeviceConfigIdBean is not carried over,
     * and the hash cache starts fresh.
     */
    public App_Device_Preset_Color_Palette(EntityDataSet parentDataSet, App_Device_Preset_Color_Palette entity)
    {
    	App_Device_Preset_Color_Palette app_Device_Preset_Color_Palette = entity;
    	this.parentDataSet = parentDataSet;
    	hashCode = -1;
    	appDeviceConfigId = app_Device_Preset_Color_Palette.getAppDeviceConfigId();
    	presetColorPalette = app_Device_Preset_Color_Palette.getPresetColorPalette();
    }
    
    /**
     * Immutable lookup key holding only the id, so two keys built from the same id match in
     * hash-based maps of the data set.
     */
    public static class AppDevicePresetColorPaletteEntityKey implements EntityKey 
    {
        private final int hashCode;
        private final long appDeviceConfigId;
        
        public AppDevicePresetColorPaletteEntityKey(long appDeviceConfigId) 
        {
        	this.appDeviceConfigId = appDeviceConfigId;
            // Hash is computed once at construction because the id field is final; for example, id
            // 10 gives hash 10.
            hashCode = Long.hashCode(appDeviceConfigId);
        }
        
        @Override
        public boolean equals(Object object) 
        {
        	if(this == object) 
        	{
                return true;
            }
            // Uses an exact class match rather than instanceof, so a key of any other class,
            // subclasses included, never equals this one.
            if (object != null && getClass() == object.getClass()) 
            {
            	AppDevicePresetColorPaletteEntityKey passedEntityKey = (AppDevicePresetColorPaletteEntityKey) object;
            	if(appDeviceConfigId != passedEntityKey.appDeviceConfigId)
                {
                    return false;
                }
                return true;
            }
            return false;
        }
        
        @Override
        public int hashCode() 
        {
            return hashCode;
        }
        
        @Override
        public String toString() 
        {
            // Formats the id in brackets; id 10 prints as "[10]".
            return "[" + appDeviceConfigId + "]";
        }
    }
    
    @Override
    public Entity getCopy(EntityDataSet parentDataSet) 
    {
        // Copy goes through the copy constructor, so the new entity belongs to the given data set
        // and has no related bean.
        return new App_Device_Preset_Color_Palette(parentDataSet, this);
    }
    
    @Override
    public String getTableNameInDataBase()
    {
        return "App_Device_Preset_Color_Palette";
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
    public EntityKey getPrimaryKey()
    {
        // appDeviceConfigId must be non-null here, since it is unboxed into the key constructor's
        // long parameter and a null throws NullPointerException.
        return new AppDevicePresetColorPaletteEntityKey(appDeviceConfigId);
    }
    
    @Override
    public Row getRowWithPK()
    {
        Row row = new Row("App_Device_Preset_Color_Palette");
        // Only the key column is set, giving a row that identifies this entity without its other
        // values.
        row.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
        return row;
    }
    
    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column APP_DEVICE_CONFIG_IDColumn = new Column("App_Device_Preset_Color_Palette", "APP_DEVICE_CONFIG_ID");
        // Uses comparator code 0, the same value appDeviceConfigIdEqual passes for equality, to
        // match the row with this id.
        pkCriteria = new Criteria(APP_DEVICE_CONFIG_IDColumn, appDeviceConfigId, 0);
        return pkCriteria;
    }
    
    /**
     * Single key column; isPrimaryKey checks against this list.
     */
    private static String[] pkColumns = 
    {
	"APP_DEVICE_CONFIG_ID"	};
	
    public static String [] getPKColumnDetails(){
    	// Returns the shared array, not a copy, so writing into it changes what isPrimaryKey
    	// accepts.
    	return pkColumns;
    }
    public static boolean isPrimaryKey(String... columns)
    {
        // True only if every given name is a key column: ("APP_DEVICE_CONFIG_ID") gives true,
        // adding "PRESET_COLOR_PALETTE" gives false, and an empty argument list gives true because
        // the loop never runs.
        for (int i = 0; i < columns.length; i++) 
        {
            if (!ArrayUtils.contains(pkColumns, columns[i])) 
            {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public Object get(String columnName)
    {
        if("APP_DEVICE_CONFIG_ID".equals(columnName))
        {
            return getAppDeviceConfigId();
        }
        else if("PRESET_COLOR_PALETTE".equals(columnName))
        {
            return getPresetColorPalette();
        }
        // An unknown column name also yields null, so callers cannot tell it apart from a column
        // whose value is null.
        return null;
    }
    
    private Long appDeviceConfigId;

    private Integer presetColorPalette;    

    /**
     * Related layout entity, filled by updateRelations; it takes no part in equals, hashCode,
     * toString or serialization.
     */
    private App_Device_Layout_Color_Palette appDeviceConfigIdBean;


    /**
     * <p>Setter for appDeviceConfigId. </p>
     */
    public void setAppDeviceConfigId(Long appDeviceConfigId)
    {
        this.appDeviceConfigId = appDeviceConfigId;
    }
    
    /**
     * <p>Returns the value for appDeviceConfigId. </p>
     * @return appDeviceConfigId field's value
     */
    public Long getAppDeviceConfigId()
    {
        return appDeviceConfigId;
    }

    /**
     * <p>Setter for presetColorPalette. </p>
     */
    public void setPresetColorPalette(Integer presetColorPalette)
    {
        this.presetColorPalette = presetColorPalette;
    }
    
    /**
     * <p>Returns the value for presetColorPalette. </p>
     * @return presetColorPalette field's value
     */
    public Integer getPresetColorPalette()
    {
        return presetColorPalette;
    }

    /**
     * <p>Setter for appDeviceConfigIdBean entity. </p>
     */
    public void setAppDeviceConfigIdBean(App_Device_Layout_Color_Palette appDeviceConfigIdBean)
    {
        this.appDeviceConfigIdBean = appDeviceConfigIdBean;
    }

    /**
     * <p>Returns the value for appDeviceConfigIdBean. </p>
     * @return appDeviceConfigIdBean field's value
     */
    public App_Device_Layout_Color_Palette getAppDeviceConfigIdBean()
    {
        return appDeviceConfigIdBean;
    }
    public static Predicate getPKPredicate(Long appDeviceConfigId)
    {
        // Wraps the single equality predicate in an all-of predicate, which matches exactly when
        // that one predicate does.
        return PredicateUtils.allPredicate(new Predicate[]{
            appDeviceConfigIdEqual(appDeviceConfigId)
            });
    }
    
    /**
     * @param row
     * @throws DataAccessException
     * @throws IllegalArgumentException
     * @exclude
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
        if (row == null)
        {
            // A null row is a silent no-op and leaves current values unchanged.
            return;
        }
        // Guards against loading a row of another table; a mismatch throws before any field
        // changes.
        if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Casts assume the column types Long and Integer; a value of another type throws
        // ClassCastException.
        setAppDeviceConfigId((Long) row.get("APP_DEVICE_CONFIG_ID"));
        setPresetColorPalette((Integer) row.get("PRESET_COLOR_PALETTE"));
    }
    
    /**
     * @param row
     * @throws SQLException
     */
    public void update(EntityRow row) throws SQLException
    {
        if (row == null)
        {
            return;
        }
        if (!row.getTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        // Positions 0 and 1 stand for APP_DEVICE_CONFIG_ID and PRESET_COLOR_PALETTE, matching the
        // order used in evaluate and toString.
        if (row.allColumnValuesPresent())
        {
            setAppDeviceConfigId((Long) row.get(0));
            setPresetColorPalette((Integer) row.get(1));
        }
        else
        {
            // For a partial row, only columns present are written, so missing ones keep their
            // earlier values instead of becoming null.
            if (row.isColumnValuePresent(0))
            {
                setAppDeviceConfigId((Long) row.get(0));
            }
            if (row.isColumnValuePresent(1))
            {
                setPresetColorPalette((Integer) row.get(1));
            }
        }
    }
    
    public void updateRelations()
    {
    	App_Device_Layout_Color_Palette appDevicePresetColorPaletteFkEntity = null;
        // A null id skips the lookup, so no relation is made and any earlier bean stays in place.
        if (appDeviceConfigId != null)
        {
            // Since APP_DEVICE_CONFIG_ID is in the related class's key list, the lookup can go by
            // key; otherwise it scans the data set with an equality predicate.
            if (App_Device_Layout_Color_Palette.isPrimaryKey("APP_DEVICE_CONFIG_ID"))
            {
                App_Device_Layout_Color_Palette.AppDeviceLayoutColorPaletteEntityKey key = new App_Device_Layout_Color_Palette.AppDeviceLayoutColorPaletteEntityKey(appDeviceConfigId);
                appDevicePresetColorPaletteFkEntity = (App_Device_Layout_Color_Palette) parentDataSet.getEntity("App_Device_Layout_Color_Palette", key);
            }
            else
            {
                BeanPredicate appDevicePresetColorPaletteFkPredicate = App_Device_Layout_Color_Palette.appDeviceConfigIdEqual(appDeviceConfigId);
                appDevicePresetColorPaletteFkEntity = (App_Device_Layout_Color_Palette) parentDataSet.getEntity(appDevicePresetColorPaletteFkPredicate);
            }
        }
        // When no related entity is found, nothing changes; the bean is not cleared.
        if (appDevicePresetColorPaletteFkEntity != null)
        {
            setAppDeviceConfigIdBean(appDevicePresetColorPaletteFkEntity);
            // Registers the link under the column name in the data set's relation index, so
            // navigation from the layout entity can find this one.
            parentDataSet.updateRelationIndex(appDevicePresetColorPaletteFkEntity, this, "APP_DEVICE_CONFIG_ID");
        }
    }
    
    /**
     * Compares one column with a value using codes 0 equal, 1 not equal, 4 greater or equal, 5
     * greater, 6 less or equal, 7 less, 8 in and 9 not in; any other code or column returns false.
     */
    public boolean evaluate(String columnName, Object value, int comparatorId)
    {
        if("APP_DEVICE_CONFIG_ID".equals(columnName))
        {
            switch(comparatorId)
            {
                case 0 :
                    return BeanPredicateUtil.equal(getAppDeviceConfigId(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(getAppDeviceConfigId(), value);
                case 4 :
                    // Ordering comparisons cast the value to the column type, so a value of
                    // another type throws ClassCastException.
                    return BeanPredicateUtil.greaterThanOrEqual(getAppDeviceConfigId(), (Long) value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(getAppDeviceConfigId(), (Long) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getAppDeviceConfigId(), (Long) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(getAppDeviceConfigId(), (Long) value);
                case 8:
                    // For codes 8 and 9 the value must be a Collection of candidates.
                    return BeanPredicateUtil.in(getAppDeviceConfigId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getAppDeviceConfigId(), (Collection) value);
            }
        }
        else if("PRESET_COLOR_PALETTE".equals(columnName))
        {
            switch(comparatorId)
            {
                case 0 :
                    return BeanPredicateUtil.equal(getPresetColorPalette(), value);
                case 1 :
                    return BeanPredicateUtil.notEqual(getPresetColorPalette(), value);
                case 4 :
                    return BeanPredicateUtil.greaterThanOrEqual(getPresetColorPalette(), (Integer) value);
                case 5 :
                    return BeanPredicateUtil.greaterThan(getPresetColorPalette(), (Integer) value);
                case 6 :
                    return BeanPredicateUtil.lessThanOrEqual(getPresetColorPalette(), (Integer) value);
                case 7 :
                    return BeanPredicateUtil.lessThan(getPresetColorPalette(), (Integer) value);
                case 8:
                    return BeanPredicateUtil.in(getPresetColorPalette(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getPresetColorPalette(), (Collection) value);
            }
        }
        // Reached for unknown columns and for codes 2, 3 or any code without a case.
        return false;
    }
    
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
        // instanceof accepts subclasses, unlike the key class's equals, which needs an exact class
        // match.
        if (!(object instanceof App_Device_Preset_Color_Palette))
        {
            return false;
        }
        App_Device_Preset_Color_Palette passedApp_Device_Preset_Color_Palette = (App_Device_Preset_Color_Palette) object;
        boolean isPassedAppDeviceConfigIdNull = (passedApp_Device_Preset_Color_Palette.getAppDeviceConfigId() == null);
        boolean isThisAppDeviceConfigIdNull = (appDeviceConfigId == null);
        // Two entities with null ids count as equal; one null and one set do not.
        if (isPassedAppDeviceConfigIdNull  ||  isThisAppDeviceConfigIdNull)
        {
            if (isPassedAppDeviceConfigIdNull != isThisAppDeviceConfigIdNull)
            {
                return false;
            }
        }
        else if(!passedApp_Device_Preset_Color_Palette.getAppDeviceConfigId().equals(appDeviceConfigId))
        {
            return false;
        }
        // PRESET_COLOR_PALETTE and the related bean are ignored, so entities with the same id are
        // equal even if their palette values differ.
        return true;
    }

    public int hashCode()
    {
        // Computes only while still -1: id 10 gives -1 + 10 = 9, cached from then on, and a null
        // id leaves -1, which is returned on every call.
        if(hashCode == -1)
        {
            if(appDeviceConfigId != null)
            {
                hashCode += appDeviceConfigId.hashCode();
            }
        }
        return hashCode;
    }

    public String toString()
    {
        // Output looks like
        // App_Device_Preset_Color_Palette={APP_DEVICE_CONFIG_ID=10,PRESET_COLOR_PALETTE=null}.
        String EQUAL = "=", COMMA = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase()).append(EQUAL).append('{');
        sb.append("APP_DEVICE_CONFIG_ID").append(EQUAL).append(getAppDeviceConfigId()).append(COMMA);
        sb.append("PRESET_COLOR_PALETTE").append(EQUAL).append(getPresetColorPalette());
        sb.append('}');
        return sb.toString();
    }

    /**
     * Each field is written as a marker byte, 112 for null or 115 followed by the value; id 10
     * with a null palette writes 115, the 8-byte long 10, then 112, which is 10 bytes in all.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if (appDeviceConfigId == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(appDeviceConfigId);
        }
        if (presetColorPalette == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeInt(presetColorPalette);
        }
    }
    
    /**
     * Fields must be read in the same order writeExternal wrote them; any marker other than 112 is
     * followed by a value.
     */
    public void readExternal(ObjectInput in) throws IOException, java.lang.ClassNotFoundException
    {
        if (in.readByte() != 112)
        {
            // On a null marker nothing is read and the field keeps its prior value, which is null
            // in a freshly built instance.
            appDeviceConfigId = in.readLong();
        }
        if (in.readByte() != 112)
        {
            presetColorPalette = in.readInt();
        }
    }
    /**
     * Each factory builds an in-memory predicate on one column, using the same comparator code
     * that evaluate switches on for that operation.
     */
    public static BeanPredicate appDeviceConfigIdEqual(Long appDeviceConfigId)
    {
        return new BeanPredicate("App_Device_Preset_Color_Palette","APP_DEVICE_CONFIG_ID",appDeviceConfigId,0);
    }
    
    public static BeanPredicate appDeviceConfigIdGreaterThanOrEqual(Long appDeviceConfigId)
    {
        return new BeanPredicate("App_Device_Preset_Color_Palette","APP_DEVICE_CONFIG_ID",appDeviceConfigId,4);
    }
    
    public static BeanPredicate appDeviceConfigIdGreaterThan(Long appDeviceConfigId)
    {
        return new BeanPredicate("App_Device_Preset_Color_Palette","APP_DEVICE_CONFIG_ID",appDeviceConfigId,5);
    }
    
    /**
     * In and not-in factories take a List, which evaluate receives as the Collection for codes 8
     * and 9.
     */
    public static BeanPredicate appDeviceConfigIdIn(List<Long> appDeviceConfigId)
    {
        return new BeanPredicate("App_Device_Preset_Color_Palette","APP_DEVICE_CONFIG_ID",appDeviceConfigId,8);
    }
    public static BeanPredicate appDeviceConfigIdLessThanOrEqual(Long appDeviceConfigId)
    {
        return new BeanPredicate("App_Device_Preset_Color_Palette","APP_DEVICE_CONFIG_ID",appDeviceConfigId,6);
    }
    
    public static BeanPredicate appDeviceConfigIdLessThan(Long appDeviceConfigId)
    {
        return new BeanPredicate("App_Device_Preset_Color_Palette","APP_DEVICE_CONFIG_ID",appDeviceConfigId,7);
    }
    
    public static BeanPredicate appDeviceConfigIdNotEqual(Long appDeviceConfigId)
    {
        return new BeanPredicate("App_Device_Preset_Color_Palette","APP_DEVICE_CONFIG_ID",appDeviceConfigId,1);
    }
    
    public static BeanPredicate appDeviceConfigIdNotIn(List<Long> appDeviceConfigId)
    {
        return new BeanPredicate("App_Device_Preset_Color_Palette","APP_DEVICE_CONFIG_ID",appDeviceConfigId,9);
    }
    
    public static BeanPredicate presetColorPaletteEqual(Integer presetColorPalette)
    {
        return new BeanPredicate("App_Device_Preset_Color_Palette","PRESET_COLOR_PALETTE",presetColorPalette,0);
    }
    
    public static BeanPredicate presetColorPaletteGreaterThanOrEqual(Integer presetColorPalette)
    {
        return new BeanPredicate("App_Device_Preset_Color_Palette","PRESET_COLOR_PALETTE",presetColorPalette,4);
    }
    
    public static BeanPredicate presetColorPaletteGreaterThan(Integer presetColorPalette)
    {
        return new BeanPredicate("App_Device_Preset_Color_Palette","PRESET_COLOR_PALETTE",presetColorPalette,5);
    }
    
    public static BeanPredicate presetColorPaletteIn(List<Integer> presetColorPalette)
    {
        return new BeanPredicate("App_Device_Preset_Color_Palette","PRESET_COLOR_PALETTE",presetColorPalette,8);
    }
    public static BeanPredicate presetColorPaletteLessThanOrEqual(Integer presetColorPalette)
    {
        return new BeanPredicate("App_Device_Preset_Color_Palette","PRESET_COLOR_PALETTE",presetColorPalette,6);
    }
    
    public static BeanPredicate presetColorPaletteLessThan(Integer presetColorPalette)
    {
        return new BeanPredicate("App_Device_Preset_Color_Palette","PRESET_COLOR_PALETTE",presetColorPalette,7);
    }
    
    public static BeanPredicate presetColorPaletteNotEqual(Integer presetColorPalette)
    {
        return new BeanPredicate("App_Device_Preset_Color_Palette","PRESET_COLOR_PALETTE",presetColorPalette,1);
    }
    
    public static BeanPredicate presetColorPaletteNotIn(List<Integer> presetColorPalette)
    {
        return new BeanPredicate("App_Device_Preset_Color_Palette","PRESET_COLOR_PALETTE",presetColorPalette,9);
    }
    /**
     * @param joinType, int value which is one of the JoinQuery integer constants
     * @return a join criteria for a joinType, for a join on App_Device_Layout_Color_Palette, column APP_DEVICE_CONFIG_ID
     */
    public static Join getAppDeviceConfigIdJoin(int joinType)
    {
        String[] baseColumns = {"APP_DEVICE_CONFIG_ID"};
        String[] refColumns = {"APP_DEVICE_CONFIG_ID"};
        // App_Device_Layout_Color_Palette is the base table and this table the referenced one,
        // matched on APP_DEVICE_CONFIG_ID in both.
        return new Join("App_Device_Layout_Color_Palette", "App_Device_Preset_Color_Palette", baseColumns, refColumns, joinType);
    }
 
    public static Join getReversedAppDeviceConfigIdJoin(int joinType)
    {
        String[] refColumns = {"APP_DEVICE_CONFIG_ID"};
        String[] baseColumns = {"APP_DEVICE_CONFIG_ID"};
        // Swaps the tables, so this table is the base and the layout table the referenced one.
        return new Join("App_Device_Preset_Color_Palette", "App_Device_Layout_Color_Palette", baseColumns, refColumns, joinType);
    }
    
    public static Join getAppDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = {"APP_DEVICE_CONFIG_ID"};
        String[] refColumns = {"APP_DEVICE_CONFIG_ID"};
        // A null or empty alias gives the plain, unaliased table, so callers can alias either side
        // on its own.
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("App_Device_Layout_Color_Palette", baseTableAlias) : new Table("App_Device_Layout_Color_Palette");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("App_Device_Preset_Color_Palette", refTableAlias) : new Table("App_Device_Preset_Color_Palette");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
 
    public static Join getReversedAppDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = {"APP_DEVICE_CONFIG_ID"};
        String[] baseColumns = {"APP_DEVICE_CONFIG_ID"};
        // Here the base alias applies to this table and the reference alias to the layout table,
        // the reverse of the method above.
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("App_Device_Layout_Color_Palette", refTableAlias) : new Table("App_Device_Layout_Color_Palette");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("App_Device_Preset_Color_Palette", baseTableAlias) : new Table("App_Device_Preset_Color_Palette");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
    
}
