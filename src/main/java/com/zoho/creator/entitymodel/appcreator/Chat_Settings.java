/*
 * Holds one row of the Chat_Settings table as a bean with eight nullable column values, keyed by
 * CHAT_ID, and lets that row be loaded, queried, linked, compared and serialized. Values come in
 * through update, either from a persistence Row by column name or from an EntityRow by position 0
 * to 7. They go out through get, toString and writeExternal, which all use the same column order.
 * The static factory methods build BeanPredicate objects whose numeric operator codes are the ones
 * evaluate switches on, so a factory's code and the matching evaluate case must stay in step.
 * updateRelations resolves APPLICATION_ID to a WebApplication through the parent dataset, and
 * equality and hashing look only at CHAT_ID.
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

public class Chat_Settings implements Entity , Externalizable
{

    /**
     * Kept for the class-compatibility check even though field data is written by writeExternal
     * rather than by default serialization; changing it makes streams written with the old value
     * fail to deserialize into this class.
     */
    static final long serialVersionUID = 1789706806l;

    // Cached hash code, -1 until computed
    private int hashCode = -1;


    // Parent dataset
    private EntityDataSet parentDataSet;

    /**
     * Externalizable needs this public no-argument constructor: deserialization builds the object
     * through it and then calls readExternal, so the cached hash starts at -1 and parentDataSet at
     * null.
     */
    public Chat_Settings()
    {
        this.hashCode = -1;
    }

    /**
     * Creates an empty entity tied to a dataset; updateRelations later looks up the WebApplication
     * through this dataset, so an entity built here can be linked without a separate
     * setParentDataSet call.
     */
    public Chat_Settings(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Used by getCopy. It copies the eight column values into a new entity bound to the given
     * dataset, but not applicationIdBean, so the copy has no resolved WebApplication until
     * updateRelations runs on it. The cached hash is reset rather than copied, and a null source
     * throws NullPointerException at the first getter.
     */
    public Chat_Settings(EntityDataSet parentDataSet, Chat_Settings source)
    {
        Chat_Settings chat_Settings = (Chat_Settings)source;

        this.parentDataSet = parentDataSet;
        this.hashCode = -1;

        this.chatId = chat_Settings.getChatId();
        this.applicationId = chat_Settings.getApplicationId();
        this.embedId = chat_Settings.getEmbedId();
        this.screenname = chat_Settings.getScreenname();
        this.embedButton = chat_Settings.getEmbedButton();
        this.embedFloat = chat_Settings.getEmbedFloat();
        this.enableChat = chat_Settings.getEnableChat();
        this.status = chat_Settings.getStatus();
    }

    /**
     * Immutable key built from CHAT_ID alone and returned by getPrimaryKey. The hash is computed
     * once in the constructor from the final field: Long.hashCode folds the high and low 32 bits,
     * so chatId 5 gives hash 5, and toString gives "[5]".
     */
    public static class ChatSettingsEntityKey implements Entity.EntityKey
    {
        private final int hashCode;
        private final long chatId;

        public ChatSettingsEntityKey(long chatId)
        {
            this.chatId = chatId;
            hashCode = Long.hashCode(chatId);
        }

        /**
         * Matches only another key of exactly this class, since getClass is compared, so a
         * subclass never matches, and then only when chatId is the same.
         */
        public boolean equals(Object object)
        {
            if ( this == object )
            {
                return true;
            }

            if ( object == null || getClass() != object.getClass() )
                return false;

            ChatSettingsEntityKey passedEntityKey = (ChatSettingsEntityKey)object;

            if(this.chatId != passedEntityKey.chatId)
                return false;

            return true;
        }

        public int hashCode()
        {
            return hashCode;
        }

        public String toString()
        {
            return "[" + chatId + "]";
        }
    }

    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return (new Chat_Settings(parentDataSet, this));
    }

    /**
     * Both update methods check this name, and getRowWithPK, getPrimaryKeyCriteria and toString
     * use it. The predicate factories and Join builders repeat the same literal, so renaming the
     * table means changing all of them.
     */
    public String getTableNameInDataBase()
    {
        return "Chat_Settings";
    }

    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Builds a fresh key on each call. The key constructor takes a primitive long, so calling this
     * while chatId is null throws NullPointerException when the Long is unboxed.
     */
    public Entity.EntityKey getPrimaryKey()
    {
        return (new ChatSettingsEntityKey(this.chatId));
    }

    /**
     * Returns a Row holding only CHAT_ID, which is enough to identify this record without carrying
     * its other columns.
     */
    public Row getRowWithPK()
    {
        Row row = new Row(getTableNameInDataBase());
        row.set("CHAT_ID", this.chatId);
        return row;
    }

    /**
     * Builds a one-column criterion on CHAT_ID, qualified by the table name from
     * getTableNameInDataBase, using this entity's current chatId and operator code 0.
     */
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;

	Column CHAT_IDColumn = new Column(getTableNameInDataBase(), "CHAT_ID");
	pkCriteria = new Criteria(CHAT_IDColumn, this.chatId, 0);

        return pkCriteria;
    }

    // Column names
    private static String[] pkColumns = {
        "CHAT_ID"
        };
    /**
     * The eight column fields follow one order: the EntityRow positions 0 to 7 in update, toString
     * and the serialized stream. All are boxed, so each can be null, and writeExternal records
     * that null with its 'p' marker.
     */
    private Long chatId;
    private Long applicationId;
    private Long embedId;
    private String screenname;
    private Boolean embedButton;
    private Boolean embedFloat;
    private Boolean enableChat;
    private Integer status;

    /**
     * Resolved WebApplication for applicationId, filled in by updateRelations. It is not copied by
     * the copy constructor, not serialized and plays no part in equals or hashCode.
     */
    private WebApplication applicationIdBean;

    /**
     * Returns the primary key column names, which here is a single entry, CHAT_ID.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * True only when every given name is in pkColumns, compared exactly, case included.
     * isPrimaryKey("CHAT_ID") is true, isPrimaryKey("CHAT_ID", "STATUS") is false at the second
     * name, and a call with no names returns true because the loop never runs.
     */
    public static boolean isPrimaryKey(String... columns)
    {
        for(int i = 0; i < columns.length ; i++)
        {
            if(!ArrayUtils.contains(pkColumns, columns[i]))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Generic read by exact upper-case column name. An unknown or null name returns null, the same
     * as a column whose value is null, so a null result alone does not tell the two cases apart.
     */
    public Object get(String columnName)
    {
        if("CHAT_ID".equals(columnName))
        {
            return getChatId();
        }
        if("APPLICATION_ID".equals(columnName))
        {
            return getApplicationId();
        }
        if("EMBED_ID".equals(columnName))
        {
            return getEmbedId();
        }
        if("SCREENNAME".equals(columnName))
        {
            return getScreenname();
        }
        if("EMBED_BUTTON".equals(columnName))
        {
            return getEmbedButton();
        }
        if("EMBED_FLOAT".equals(columnName))
        {
            return getEmbedFloat();
        }
        if("ENABLE_CHAT".equals(columnName))
        {
            return getEnableChat();
        }
        if("STATUS".equals(columnName))
        {
            return getStatus();
        }
        return null;
    }

    /**
     * Resets the cached hash because hashCode is derived from chatId. The other setters leave the
     * cache alone since no other field feeds it.
     */
    public void setChatId(Long chatId)
    {
        this.chatId = chatId;
        this.hashCode = -1;
    }

    public Long getChatId()
    {
        return this.chatId;
    }
    public void setApplicationId(Long applicationId)
    {
        this.applicationId = applicationId;
    }

    public Long getApplicationId()
    {
        return this.applicationId;
    }
    public void setEmbedId(Long embedId)
    {
        this.embedId = embedId;
    }

    public Long getEmbedId()
    {
        return this.embedId;
    }
    public void setScreenname(String screenname)
    {
        this.screenname = screenname;
    }

    public String getScreenname()
    {
        return this.screenname;
    }
    public void setEmbedButton(Boolean embedButton)
    {
        this.embedButton = embedButton;
    }

    public Boolean getEmbedButton()
    {
        return this.embedButton;
    }
    public void setEmbedFloat(Boolean embedFloat)
    {
        this.embedFloat = embedFloat;
    }

    public Boolean getEmbedFloat()
    {
        return this.embedFloat;
    }
    public void setEnableChat(Boolean enableChat)
    {
        this.enableChat = enableChat;
    }

    public Boolean getEnableChat()
    {
        return this.enableChat;
    }
    public void setStatus(Integer status)
    {
        this.status = status;
    }

    public Integer getStatus()
    {
        return this.status;
    }




    /**
     * Sets only the resolved bean and does not touch applicationId, so the id and the bean can
     * disagree if they are set separately.
     */
    public void setApplicationIdBean(WebApplication applicationId)
    {
        this.applicationIdBean = applicationId;
    }

    public WebApplication getApplicationIdBean()
    {
        return this.applicationIdBean;
    }





    /**
     * With a single member, the allPredicate wrapper is true exactly when chatIdEqual(chatId) is
     * true.
     */
    public static Predicate getPKPredicate(Long chatId)
    {
        return PredicateUtils.allPredicate(new Predicate[] {
            chatIdEqual(chatId)

        });
    }




    /**
     * Loads all eight columns by name from a persistence Row. A null row is ignored, and a row
     * from another table throws before any field changes. Each value is cast to its field's type,
     * so a column holding another type throws ClassCastException partway through, leaving the
     * earlier fields already overwritten.
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        if(row == null)
        {
            return;
        }

        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }

        setChatId((Long)row.get("CHAT_ID"));
        setApplicationId((Long)row.get("APPLICATION_ID"));
        setEmbedId((Long)row.get("EMBED_ID"));
        setScreenname((String)row.get("SCREENNAME"));
        setEmbedButton((Boolean)row.get("EMBED_BUTTON"));
        setEmbedFloat((Boolean)row.get("EMBED_FLOAT"));
        setEnableChat((Boolean)row.get("ENABLE_CHAT"));
        setStatus((Integer)row.get("STATUS"));
    }

    /**
     * Loads from an EntityRow by position, index 0 for CHAT_ID through 7 for STATUS in field
     * order. A null row is ignored, and another table throws IllegalArgumentException before any
     * change.
     */
    public void update(EntityRow row) throws SQLException
    {
        if(row == null)
        {
            return;
        }

        if(!row.getTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }

        // Fast path when the row carries every column: all eight fields are overwritten and the
        // method returns, skipping the per-column presence checks.
        if(row.allColumnValuesPresent())
        {
            setChatId((Long)row.get(0));
            setApplicationId((Long)row.get(1));
            setEmbedId((Long)row.get(2));
            setScreenname((String)row.get(3));
            setEmbedButton((Boolean)row.get(4));
            setEmbedFloat((Boolean)row.get(5));
            setEnableChat((Boolean)row.get(6));
            setStatus((Integer)row.get(7));
            return;
        }

        // Partial row: only positions reported present are copied, and fields for absent columns
        // keep their current values. For a row with only positions 0 and 7 present, chatId and
        // status change and the other six stay as they were.
        if(row.isColumnValuePresent(0))
        {
            setChatId((Long)row.get(0));
        }
        if(row.isColumnValuePresent(1))
        {
            setApplicationId((Long)row.get(1));
        }
        if(row.isColumnValuePresent(2))
        {
            setEmbedId((Long)row.get(2));
        }
        if(row.isColumnValuePresent(3))
        {
            setScreenname((String)row.get(3));
        }
        if(row.isColumnValuePresent(4))
        {
            setEmbedButton((Boolean)row.get(4));
        }
        if(row.isColumnValuePresent(5))
        {
            setEmbedFloat((Boolean)row.get(5));
        }
        if(row.isColumnValuePresent(6))
        {
            setEnableChat((Boolean)row.get(6));
        }
        if(row.isColumnValuePresent(7))
        {
            setStatus((Integer)row.get(7));
        }
    }

    /**
     * Links this entity to its WebApplication through parentDataSet. When applicationId is null or
     * no match is found, nothing changes and any earlier applicationIdBean stays in place.
     * parentDataSet is dereferenced without a check whenever applicationId is non-null, so it must
     * be set before this runs.
     */
    public void updateRelations()
    {
        WebApplication chatSettingsFkEntity = null;
        if(applicationId != null )
        {
            // When APPLICATION_ID is WebApplication's primary key, the lookup uses a direct entity
            // key. Otherwise it falls back to a predicate search on that column.
            if(WebApplication.isPrimaryKey("APPLICATION_ID"))
            {
                WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(applicationId);
                chatSettingsFkEntity = (WebApplication)parentDataSet.getEntity("WebApplication", key);
            }
            else
            {
                BeanPredicate chatSettingsFkPredicate = WebApplication.applicationIdEqual(applicationId);
                chatSettingsFkEntity = (WebApplication)parentDataSet.getEntity(chatSettingsFkPredicate);
            }
        }

        if(chatSettingsFkEntity != null)
        {
            setApplicationIdBean(chatSettingsFkEntity);
            // After the bean is stored, the dataset's relation index records the pair under the
            // column name APPLICATION_ID.
            parentDataSet.updateRelationIndex(chatSettingsFkEntity, this, "APPLICATION_ID");
        }
    }

    /**
     * Compares one column against a value in memory, chosen by column name and operator code. The
     * codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in
     * and 9 not in, and SCREENNAME also has 10 starts with, 11 ends with, 12 contains and 13 not
     * contains. Codes 2 and 3 are never handled, and an unknown column or an unsupported code
     * returns false rather than throwing.
     */
    public boolean evaluate(String propertyName, Object value, int op)
    {
        if("CHAT_ID".equals(propertyName))
        {
            switch(op)
            {
                
                case 0:
                {
                    return(BeanPredicateUtil.equal(getChatId(), value));
                }
                
                case 1:
                {
                    return(BeanPredicateUtil.notEqual(getChatId(), value));
                }
                
                case 4:
                {
                    // Ordering codes cast the value to Long and codes 8 and 9 cast it to a
                    // Collection, so a value of the wrong type throws ClassCastException. Only
                    // codes 0 and 1 accept any Object.
                    return(BeanPredicateUtil.greaterThanOrEqual(getChatId(), (Long)value));
                }
                
                case 5:
                {
                    return(BeanPredicateUtil.greaterThan(getChatId(), (Long)value));
                }
                
                case 6:
                {
                    return(BeanPredicateUtil.lessThanOrEqual(getChatId(), (Long)value));
                }
                
                case 7:
                {
                    return(BeanPredicateUtil.lessThan(getChatId(), (Long)value));
                }
                
                case 8:
                {
                    return(BeanPredicateUtil.in(getChatId(), (Collection<Long>)value));
                }
                
                case 9:
                {
                    return(BeanPredicateUtil.notIn(getChatId(), (Collection<Long>)value));
                }
                
                default :
                {
                    return false;
                }
            }
        }
        if("APPLICATION_ID".equals(propertyName))
        {
            switch(op)
            {
                
                case 0:
                {
                    return(BeanPredicateUtil.equal(getApplicationId(), value));
                }
                
                case 1:
                {
                    return(BeanPredicateUtil.notEqual(getApplicationId(), value));
                }
                
                case 4:
                {
                    return(BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long)value));
                }
                
                case 5:
                {
                    return(BeanPredicateUtil.greaterThan(getApplicationId(), (Long)value));
                }
                
                case 6:
                {
                    return(BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long)value));
                }
                
                case 7:
                {
                    return(BeanPredicateUtil.lessThan(getApplicationId(), (Long)value));
                }
                
                case 8:
                {
                    return(BeanPredicateUtil.in(getApplicationId(), (Collection<Long>)value));
                }
                
                case 9:
                {
                    return(BeanPredicateUtil.notIn(getApplicationId(), (Collection<Long>)value));
                }
                
                default :
                {
                    return false;
                }
            }
        }
        if("EMBED_ID".equals(propertyName))
        {
            switch(op)
            {
                
                case 0:
                {
                    return(BeanPredicateUtil.equal(getEmbedId(), value));
                }
                
                case 1:
                {
                    return(BeanPredicateUtil.notEqual(getEmbedId(), value));
                }
                
                case 4:
                {
                    return(BeanPredicateUtil.greaterThanOrEqual(getEmbedId(), (Long)value));
                }
                
                case 5:
                {
                    return(BeanPredicateUtil.greaterThan(getEmbedId(), (Long)value));
                }
                
                case 6:
                {
                    return(BeanPredicateUtil.lessThanOrEqual(getEmbedId(), (Long)value));
                }
                
                case 7:
                {
                    return(BeanPredicateUtil.lessThan(getEmbedId(), (Long)value));
                }
                
                case 8:
                {
                    return(BeanPredicateUtil.in(getEmbedId(), (Collection<Long>)value));
                }
                
                case 9:
                {
                    return(BeanPredicateUtil.notIn(getEmbedId(), (Collection<Long>)value));
                }
                
                default :
                {
                    return false;
                }
            }
        }
        if("SCREENNAME".equals(propertyName))
        {
            switch(op)
            {
                
                case 0:
                {
                    return(BeanPredicateUtil.equal(getScreenname(), value));
                }
                
                case 1:
                {
                    return(BeanPredicateUtil.notEqual(getScreenname(), value));
                }
                
                case 4:
                {
                    // For SCREENNAME the value must be a String for codes 4 to 7 and 10 to 13;
                    // otherwise the cast throws ClassCastException before any comparison.
                    return(BeanPredicateUtil.greaterThanOrEqual(getScreenname(), (String)value));
                }
                
                case 5:
                {
                    return(BeanPredicateUtil.greaterThan(getScreenname(), (String)value));
                }
                
                case 6:
                {
                    return(BeanPredicateUtil.lessThanOrEqual(getScreenname(), (String)value));
                }
                
                case 7:
                {
                    return(BeanPredicateUtil.lessThan(getScreenname(), (String)value));
                }
                
                case 8:
                {
                    return(BeanPredicateUtil.in(getScreenname(), (Collection<String>)value));
                }
                
                case 9:
                {
                    return(BeanPredicateUtil.notIn(getScreenname(), (Collection<String>)value));
                }
                
                case 10:
                {
                    return(BeanPredicateUtil.startsWith(getScreenname(), (String)value));
                }
                
                case 11:
                {
                    return(BeanPredicateUtil.endsWith(getScreenname(), (String)value));
                }
                
                case 12:
                {
                    return(BeanPredicateUtil.contains(getScreenname(), (String)value));
                }
                
                case 13:
                {
                    return(BeanPredicateUtil.notContains(getScreenname(), (String)value));
                }
                
                default :
                {
                    return false;
                }
            }
        }
        if("EMBED_BUTTON".equals(propertyName))
        {
            // Boolean columns support only equality and membership, codes 0, 1, 8 and 9. An
            // ordering code such as 5 falls to the default and yields false.
            switch(op)
            {
                
                case 0:
                {
                    return(BeanPredicateUtil.equal(getEmbedButton(), value));
                }
                
                case 1:
                {
                    return(BeanPredicateUtil.notEqual(getEmbedButton(), value));
                }
                
                case 8:
                {
                    return(BeanPredicateUtil.in(getEmbedButton(), (Collection<Boolean>)value));
                }
                
                case 9:
                {
                    return(BeanPredicateUtil.notIn(getEmbedButton(), (Collection<Boolean>)value));
                }
                
                default :
                {
                    return false;
                }
            }
        }
        if("EMBED_FLOAT".equals(propertyName))
        {
            switch(op)
            {
                
                case 0:
                {
                    return(BeanPredicateUtil.equal(getEmbedFloat(), value));
                }
                
                case 1:
                {
                    return(BeanPredicateUtil.notEqual(getEmbedFloat(), value));
                }
                
                case 8:
                {
                    return(BeanPredicateUtil.in(getEmbedFloat(), (Collection<Boolean>)value));
                }
                
                case 9:
                {
                    return(BeanPredicateUtil.notIn(getEmbedFloat(), (Collection<Boolean>)value));
                }
                
                default :
                {
                    return false;
                }
            }
        }
        if("ENABLE_CHAT".equals(propertyName))
        {
            switch(op)
            {
                
                case 0:
                {
                    return(BeanPredicateUtil.equal(getEnableChat(), value));
                }
                
                case 1:
                {
                    return(BeanPredicateUtil.notEqual(getEnableChat(), value));
                }
                
                case 8:
                {
                    return(BeanPredicateUtil.in(getEnableChat(), (Collection<Boolean>)value));
                }
                
                case 9:
                {
                    return(BeanPredicateUtil.notIn(getEnableChat(), (Collection<Boolean>)value));
                }
                
                default :
                {
                    return false;
                }
            }
        }
        if("STATUS".equals(propertyName))
        {
            switch(op)
            {
                
                case 0:
                {
                    return(BeanPredicateUtil.equal(getStatus(), value));
                }
                
                case 1:
                {
                    return(BeanPredicateUtil.notEqual(getStatus(), value));
                }
                
                case 4:
                {
                    // STATUS ordering casts to Integer, so passing a Long such as 3L throws
                    // ClassCastException even though the number itself could be compared.
                    return(BeanPredicateUtil.greaterThanOrEqual(getStatus(), (Integer)value));
                }
                
                case 5:
                {
                    return(BeanPredicateUtil.greaterThan(getStatus(), (Integer)value));
                }
                
                case 6:
                {
                    return(BeanPredicateUtil.lessThanOrEqual(getStatus(), (Integer)value));
                }
                
                case 7:
                {
                    return(BeanPredicateUtil.lessThan(getStatus(), (Integer)value));
                }
                
                case 8:
                {
                    return(BeanPredicateUtil.in(getStatus(), (Collection<Integer>)value));
                }
                
                case 9:
                {
                    return(BeanPredicateUtil.notIn(getStatus(), (Collection<Integer>)value));
                }
                
                default :
                {
                    return false;
                }
            }
        }
        // Reached only for a column name that none of the eight checks above matched, including
        // null.
        return false;
    }

    /**
     * Two entities are equal when both hold the same non-null chatId or both hold a null chatId;
     * the other seven columns are ignored. Because instanceof is used, a subclass instance can
     * compare equal. For example, chatId 5 on both sides with different STATUS values gives true.
     */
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

        if(!(object instanceof Chat_Settings))
            return false;

        Chat_Settings passedChat_Settings = (Chat_Settings)object;
        // Null handling: if both ids are non-null their values are compared, if exactly one is
        // null the result is false, and if both are null it falls through to true.
        boolean isPassedChatIdNull = passedChat_Settings.getChatId() == null;
        boolean isThisChatIdNull = this.chatId == null;
        if((!isPassedChatIdNull && !isThisChatIdNull))
        {
                if(!passedChat_Settings.getChatId().equals(this.chatId))
                {
            return false;
        }
            }
        else if(isPassedChatIdNull != isThisChatIdNull)
	    {
            return false;
        }

        return true;
    }

    /**
     * Adds chatId's hash to the -1 starting value and caches the sum, so the result is
     * chatId.hashCode() minus 1; chatId 5 gives 4. With a null chatId the value stays -1 and is
     * returned as is. When chatId.hashCode() is 0, as for chatId 0, the sum is still -1, so it is
     * recomputed on every call with the same answer.
     */
    public int hashCode()
    {
        if (this.hashCode == -1)
        {
            if(this.chatId != null)
            {
                hashCode += this.chatId.hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Renders the table name and all eight columns in field order, with null values printed as
     * null, for example Chat_Settings={CHAT_ID=5,APPLICATION_ID=null,...,STATUS=1}.
     */
    public String toString()
    {
        final String equal = "=";
        final String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase()).append(equal);
        sb.append("{");
        sb.append("CHAT_ID").append(equal).append(getChatId()).append(comma);
        sb.append("APPLICATION_ID").append(equal).append(getApplicationId()).append(comma);
        sb.append("EMBED_ID").append(equal).append(getEmbedId()).append(comma);
        sb.append("SCREENNAME").append(equal).append(getScreenname()).append(comma);
        sb.append("EMBED_BUTTON").append(equal).append(getEmbedButton()).append(comma);
        sb.append("EMBED_FLOAT").append(equal).append(getEmbedFloat()).append(comma);
        sb.append("ENABLE_CHAT").append(equal).append(getEnableChat()).append(comma);
        sb.append("STATUS").append(equal).append(getStatus());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes the eight columns in field order, each as one marker byte, 'p' for null or 's'
     * followed by the value in its DataOutput form. readExternal reads the same sequence, so any
     * change to order, marker or value type must be made in both. parentDataSet, applicationIdBean
     * and the cached hash are not written. For example, chatId 7 with everything else null writes
     * 's', eight bytes for 7 and then seven 'p' bytes, 16 bytes in total.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if(chatId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(chatId);
        }
        
        if(applicationId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(applicationId);
        }
        
        if(embedId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(embedId);
        }
        
        if(screenname == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // writeUTF uses modified UTF-8 behind a two-byte length, so a screenname whose
            // encoding exceeds 65535 bytes throws UTFDataFormatException.
            out.writeUTF(screenname);
        }
        
        if(embedButton == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeBoolean(embedButton);
        }
        
        if(embedFloat == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeBoolean(embedFloat);
        }
        
        if(enableChat == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeBoolean(enableChat);
        }
        
        if(status == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeInt(status);
        }
    }

    /**
     * Reads back the writeExternal layout in the same order. Only a 'p' byte means null; any other
     * byte is taken as present and the value is read next. On a null marker the field is not
     * assigned and keeps its prior value, which is null after the no-argument constructor.
     * parentDataSet stays null afterwards, so setParentDataSet must be called before
     * updateRelations.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        if(in.readByte() =='p')
        {
        }
        else
        {
            chatId = in.readLong();
        }
        
        if(in.readByte() =='p')
        {
        }
        else
        {
            applicationId = in.readLong();
        }
        
        if(in.readByte() =='p')
        {
        }
        else
        {
            embedId = in.readLong();
        }
        
        if(in.readByte() =='p')
        {
        }
        else
        {
            screenname = in.readUTF();
        }
        
        if(in.readByte() =='p')
        {
        }
        else
        {
            embedButton = in.readBoolean();
        }
        
        if(in.readByte() =='p')
        {
        }
        else
        {
            embedFloat = in.readBoolean();
        }
        
        if(in.readByte() =='p')
        {
        }
        else
        {
            enableChat = in.readBoolean();
        }
        
        if(in.readByte() =='p')
        {
        }
        else
        {
            status = in.readInt();
        }
    }


    /**
     * Each factory pairs the table name, a column name, the given value and the operator code that
     * evaluate handles for that comparison: 0 for equal as here, 1 for not equal, 4 to 7 for the
     * ordering forms and 8 and 9 for the list forms.
     */
    public static BeanPredicate chatIdEqual(Long chatId)
    {
        return (new BeanPredicate("Chat_Settings", "CHAT_ID", chatId, 0));
    }


    public static BeanPredicate chatIdGreaterThanOrEqual(Long chatId)
    {
        return (new BeanPredicate("Chat_Settings", "CHAT_ID", chatId, 4));
    }


    public static BeanPredicate chatIdGreaterThan(Long chatId)
    {
        return (new BeanPredicate("Chat_Settings", "CHAT_ID", chatId, 5));
    }


    /**
     * The In and NotIn forms take a List, which fits the Collection cast that evaluate applies for
     * codes 8 and 9.
     */
    public static BeanPredicate chatIdIn(List<Long> chatId)
    {
        return (new BeanPredicate("Chat_Settings", "CHAT_ID", chatId, 8));
    }


    public static BeanPredicate chatIdLessThanOrEqual(Long chatId)
    {
        return (new BeanPredicate("Chat_Settings", "CHAT_ID", chatId, 6));
    }


    public static BeanPredicate chatIdLessThan(Long chatId)
    {
        return (new BeanPredicate("Chat_Settings", "CHAT_ID", chatId, 7));
    }


    public static BeanPredicate chatIdNotEqual(Long chatId)
    {
        return (new BeanPredicate("Chat_Settings", "CHAT_ID", chatId, 1));
    }


    public static BeanPredicate chatIdNotIn(List<Long> chatId)
    {
        return (new BeanPredicate("Chat_Settings", "CHAT_ID", chatId, 9));
    }


    public static BeanPredicate applicationIdEqual(Long applicationId)
    {
        return (new BeanPredicate("Chat_Settings", "APPLICATION_ID", applicationId, 0));
    }


    public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
    {
        return (new BeanPredicate("Chat_Settings", "APPLICATION_ID", applicationId, 4));
    }


    public static BeanPredicate applicationIdGreaterThan(Long applicationId)
    {
        return (new BeanPredicate("Chat_Settings", "APPLICATION_ID", applicationId, 5));
    }


    public static BeanPredicate applicationIdIn(List<Long> applicationId)
    {
        return (new BeanPredicate("Chat_Settings", "APPLICATION_ID", applicationId, 8));
    }


    public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
    {
        return (new BeanPredicate("Chat_Settings", "APPLICATION_ID", applicationId, 6));
    }


    public static BeanPredicate applicationIdLessThan(Long applicationId)
    {
        return (new BeanPredicate("Chat_Settings", "APPLICATION_ID", applicationId, 7));
    }


    public static BeanPredicate applicationIdNotEqual(Long applicationId)
    {
        return (new BeanPredicate("Chat_Settings", "APPLICATION_ID", applicationId, 1));
    }


    public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
    {
        return (new BeanPredicate("Chat_Settings", "APPLICATION_ID", applicationId, 9));
    }


    public static BeanPredicate embedIdEqual(Long embedId)
    {
        return (new BeanPredicate("Chat_Settings", "EMBED_ID", embedId, 0));
    }


    public static BeanPredicate embedIdGreaterThanOrEqual(Long embedId)
    {
        return (new BeanPredicate("Chat_Settings", "EMBED_ID", embedId, 4));
    }


    public static BeanPredicate embedIdGreaterThan(Long embedId)
    {
        return (new BeanPredicate("Chat_Settings", "EMBED_ID", embedId, 5));
    }


    public static BeanPredicate embedIdIn(List<Long> embedId)
    {
        return (new BeanPredicate("Chat_Settings", "EMBED_ID", embedId, 8));
    }


    public static BeanPredicate embedIdLessThanOrEqual(Long embedId)
    {
        return (new BeanPredicate("Chat_Settings", "EMBED_ID", embedId, 6));
    }


    public static BeanPredicate embedIdLessThan(Long embedId)
    {
        return (new BeanPredicate("Chat_Settings", "EMBED_ID", embedId, 7));
    }


    public static BeanPredicate embedIdNotEqual(Long embedId)
    {
        return (new BeanPredicate("Chat_Settings", "EMBED_ID", embedId, 1));
    }


    public static BeanPredicate embedIdNotIn(List<Long> embedId)
    {
        return (new BeanPredicate("Chat_Settings", "EMBED_ID", embedId, 9));
    }


    /**
     * SCREENNAME is the only column with text operators, using contains 12, ends with 11, not
     * contains 13 and starts with 10, which match the extra cases in evaluate.
     */
    public static BeanPredicate screennameContains(String screenname)
    {
        return (new BeanPredicate("Chat_Settings", "SCREENNAME", screenname, 12));
    }


    public static BeanPredicate screennameEndsWith(String screenname)
    {
        return (new BeanPredicate("Chat_Settings", "SCREENNAME", screenname, 11));
    }


    public static BeanPredicate screennameNotContains(String screenname)
    {
        return (new BeanPredicate("Chat_Settings", "SCREENNAME", screenname, 13));
    }


    public static BeanPredicate screennameStartsWith(String screenname)
    {
        return (new BeanPredicate("Chat_Settings", "SCREENNAME", screenname, 10));
    }


    public static BeanPredicate screennameEqual(String screenname)
    {
        return (new BeanPredicate("Chat_Settings", "SCREENNAME", screenname, 0));
    }


    public static BeanPredicate screennameIn(List<String> screenname)
    {
        return (new BeanPredicate("Chat_Settings", "SCREENNAME", screenname, 8));
    }


    public static BeanPredicate screennameNotEqual(String screenname)
    {
        return (new BeanPredicate("Chat_Settings", "SCREENNAME", screenname, 1));
    }


    public static BeanPredicate screennameNotIn(List<String> screenname)
    {
        return (new BeanPredicate("Chat_Settings", "SCREENNAME", screenname, 9));
    }


    /**
     * Boolean columns have only equal, in, not equal and not in factories, mirroring the four
     * codes evaluate supports for them.
     */
    public static BeanPredicate embedButtonEqual(Boolean embedButton)
    {
        return (new BeanPredicate("Chat_Settings", "EMBED_BUTTON", embedButton, 0));
    }


    public static BeanPredicate embedButtonIn(List<Boolean> embedButton)
    {
        return (new BeanPredicate("Chat_Settings", "EMBED_BUTTON", embedButton, 8));
    }


    public static BeanPredicate embedButtonNotEqual(Boolean embedButton)
    {
        return (new BeanPredicate("Chat_Settings", "EMBED_BUTTON", embedButton, 1));
    }


    public static BeanPredicate embedButtonNotIn(List<Boolean> embedButton)
    {
        return (new BeanPredicate("Chat_Settings", "EMBED_BUTTON", embedButton, 9));
    }


    public static BeanPredicate embedFloatEqual(Boolean embedFloat)
    {
        return (new BeanPredicate("Chat_Settings", "EMBED_FLOAT", embedFloat, 0));
    }


    public static BeanPredicate embedFloatIn(List<Boolean> embedFloat)
    {
        return (new BeanPredicate("Chat_Settings", "EMBED_FLOAT", embedFloat, 8));
    }


    public static BeanPredicate embedFloatNotEqual(Boolean embedFloat)
    {
        return (new BeanPredicate("Chat_Settings", "EMBED_FLOAT", embedFloat, 1));
    }


    public static BeanPredicate embedFloatNotIn(List<Boolean> embedFloat)
    {
        return (new BeanPredicate("Chat_Settings", "EMBED_FLOAT", embedFloat, 9));
    }


    public static BeanPredicate enableChatEqual(Boolean enableChat)
    {
        return (new BeanPredicate("Chat_Settings", "ENABLE_CHAT", enableChat, 0));
    }


    public static BeanPredicate enableChatIn(List<Boolean> enableChat)
    {
        return (new BeanPredicate("Chat_Settings", "ENABLE_CHAT", enableChat, 8));
    }


    public static BeanPredicate enableChatNotEqual(Boolean enableChat)
    {
        return (new BeanPredicate("Chat_Settings", "ENABLE_CHAT", enableChat, 1));
    }


    public static BeanPredicate enableChatNotIn(List<Boolean> enableChat)
    {
        return (new BeanPredicate("Chat_Settings", "ENABLE_CHAT", enableChat, 9));
    }


    /**
     * STATUS factories take Integer, matching the Integer casts evaluate applies for the ordering
     * codes.
     */
    public static BeanPredicate statusEqual(Integer status)
    {
        return (new BeanPredicate("Chat_Settings", "STATUS", status, 0));
    }


    public static BeanPredicate statusGreaterThanOrEqual(Integer status)
    {
        return (new BeanPredicate("Chat_Settings", "STATUS", status, 4));
    }


    public static BeanPredicate statusGreaterThan(Integer status)
    {
        return (new BeanPredicate("Chat_Settings", "STATUS", status, 5));
    }


    public static BeanPredicate statusIn(List<Integer> status)
    {
        return (new BeanPredicate("Chat_Settings", "STATUS", status, 8));
    }


    public static BeanPredicate statusLessThanOrEqual(Integer status)
    {
        return (new BeanPredicate("Chat_Settings", "STATUS", status, 6));
    }


    public static BeanPredicate statusLessThan(Integer status)
    {
        return (new BeanPredicate("Chat_Settings", "STATUS", status, 7));
    }


    public static BeanPredicate statusNotEqual(Integer status)
    {
        return (new BeanPredicate("Chat_Settings", "STATUS", status, 1));
    }


    public static BeanPredicate statusNotIn(List<Integer> status)
    {
        return (new BeanPredicate("Chat_Settings", "STATUS", status, 9));
    }




    /**
     * Join with WebApplication as the base table and Chat_Settings as the referenced table,
     * matching APPLICATION_ID on both sides; the type argument goes to Join unchanged.
     */
    public static Join getApplicationIdJoin(int type)
    {
        String[] baseColumns = new String[] {"APPLICATION_ID"};
        String[] refColumns = new String[] {"APPLICATION_ID"};

        return (new Join("WebApplication", "Chat_Settings", baseColumns, refColumns, type));
    }

    /**
     * Same column pairing with the roles swapped: Chat_Settings is the base table and
     * WebApplication the referenced one.
     */
    public static Join getReversedApplicationIdJoin(int type)
    {
        String[] refColumns = new String[] {"APPLICATION_ID"};
        String[] baseColumns = new String[] {"APPLICATION_ID"};

        return (new Join("Chat_Settings", "WebApplication", baseColumns, refColumns, type));
    }

    /**
     * Aliased variant in which baseAlias goes to WebApplication and refAlias to Chat_Settings. A
     * null or empty alias gives an unaliased Table, so a caller can alias just one side.
     */
    public static Join getApplicationIdJoin(int type, String baseAlias, String refAlias)
    {
        String[] baseColumns = new String[] {"APPLICATION_ID"};
        String[] refColumns = new String[] {"APPLICATION_ID"};

        Table baseTable = (baseAlias == null || baseAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication", baseAlias);
        Table refTable = (refAlias == null || refAlias.isEmpty()) ? new Table("Chat_Settings") : new Table("Chat_Settings", refAlias);

        return (new Join(baseTable, refTable, baseColumns, refColumns, type));
    }

    /**
     * Here baseAlias applies to Chat_Settings and refAlias to WebApplication, following the
     * swapped roles. A null or empty alias again leaves that side unaliased.
     */
    public static Join getReversedApplicationIdJoin(int type, String baseAlias, String refAlias)
    {
        String[] refColumns = new String[] {"APPLICATION_ID"};
        String[] baseColumns = new String[] {"APPLICATION_ID"};

        Table refTable = (refAlias == null || refAlias.isEmpty()) ? new Table("WebApplication") : new Table("WebApplication", refAlias);
        Table baseTable = (baseAlias == null || baseAlias.isEmpty()) ? new Table("Chat_Settings") : new Table("Chat_Settings", baseAlias);

        return (new Join(baseTable, refTable, baseColumns, refColumns, type));
    }
}
