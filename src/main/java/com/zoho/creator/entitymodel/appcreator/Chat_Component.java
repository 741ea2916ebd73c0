/*
 * Holds one row of the Chat_Component table in memory: five column values, a primary key on
 * CHAT_COMPONENT_ID, and two foreign-key links, one to a Page_Component and one to a
 * Custom_AI_Agent. Values come in through the two update methods or the setters. updateRelations
 * then resolves the linked entities through the owning EntityDataSet and records each link there.
 * The static factory methods build BeanPredicates whose comparator numbers are the ones evaluate
 * dispatches on, and the join builders describe the same two links for database queries.
 * writeExternal and readExternal stream the five column values in one fixed order and leave out
 * the data set and the linked beans.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;

import java.io.Externalizable;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Identity for equals and hashCode rests on chatComponentId alone. The other four columns, the
 * data set and the linked beans play no part in comparing or hashing entities.
 */
public class Chat_Component implements Entity,Externalizable {
  /**
   * Externalizable streams still record and check this number, so a stream written by one build of
   * the class can only be read back where the number matches.
   */
  static final long serialVersionUID = 1017502026L;
    /**
     * Cached hash, where -1 means not yet computed. Every constructor sets it to -1, and hashCode
     * fills it on the first call; nothing else clears it afterwards.
     */
    private int hashCode = -1;
    /**
     * Owning data set. updateRelations reads it to find linked entities and to register relations.
     * writeExternal does not write it, so an instance read back from a stream has it null until
     * setParentDataSet is called.
     */
    private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
    
    /**
     * Externalizable reading creates the instance through this public no-argument constructor and
     * then calls readExternal. parentDataSet stays null, so set it before calling updateRelations.
     */
    public Chat_Component () {
              this.hashCode = -1;
        
    }
            
    
    /**
     * Column fields start null here. Fill them with update or the setters before calling
     * getPrimaryKey or updateRelations, since both depend on the ids.
     */
    public Chat_Component(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
                this.hashCode = -1;
        
    }    
    
    /**
     * Copies the five column values from e into a new entity owned by the given data set. The
     * linked beans are not copied, so call updateRelations on the copy to resolve them in its own
     * data set. The Long, Integer and String values are immutable, so sharing their references
     * with e cannot let one entity change the other.
     */
    public Chat_Component(com.zoho.creator.entitymodel.EntityDataSet parentDataSet,Chat_Component e) {
                       this.parentDataSet = parentDataSet;
                // Reset so that the copy computes its own hash on first use instead of starting
                // from any cached value.
                this.hashCode = -1;
        this.chatComponentId= e.getChatComponentId();
        this.aiAgentId= e.getAiAgentId();
        this.properties= e.getProperties();
        this.configuration= e.getConfiguration();
        this.avatarFileName= e.getAvatarFileName();
    }
    
    
    /**
     * Small value key holding only the primary key as a primitive long. EntityDataSet.getEntity
     * takes such a key together with a table name, as updateRelations does with the keys of the
     * two linked tables.
     */
    public static class ChatComponentEntityKey implements Entity.EntityKey {
        private final long chatComponentId;
        
        /**
         * Stored once in the constructor; because the id is final, the hash can never go stale.
         */
        private final int hashCode;
        
        public ChatComponentEntityKey(long chatComponentId) {
                                    this.chatComponentId = chatComponentId;
            // Long.hashCode folds the high and low 32 bits together with XOR. For id 5 it gives 5;
            // for id 4294967296 (2 to the 32nd) the two halves are 1 and 0, giving 1.
            hashCode = Long.hashCode(chatComponentId);
        }
        
        @Override
        public boolean equals(Object object) {
            if(this == object) {
                return true;
            }
            // getClass is compared instead of using instanceof, so a key of a subclass never
            // equals this key even when the ids match.
            if(object == null || getClass() != object.getClass()) {
                return false;
            }
            
            Chat_Component.ChatComponentEntityKey passedEntityKey = (Chat_Component.ChatComponentEntityKey)object;
                        
            // Keys are equal exactly when their ids match, because the id is the only state apart
            // from the hash derived from it.
            if(this.chatComponentId != passedEntityKey.chatComponentId) {
                return false;
            }
            
             return true;
        }
        
        public int hashCode() {
             return hashCode;
        }
        
        @Override
        public String toString() {
            // Prints the id in square brackets; id 42 prints as [42].
            return "[" + chatComponentId + ']';
        }
    }
    
    @Override
    public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
        // Delegates to the copy constructor, so the copy starts with an uncomputed hash and with
        // no linked beans.
        return new Chat_Component(parentDataSet, this);
    }
    
    @Override
    public String getTableNameInDataBase() {
        // Both update methods compare incoming row table names with this string. getRowWithPK,
        // getPrimaryKeyCriteria, every predicate factory and every join builder use the same
        // literal.
        return "Chat_Component";
    }
    
    @Override
    public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet() {
        return parentDataSet;
    }
    
    @Override
    public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }
    
    @Override
    public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey() {
        // The Long id is unboxed into the key's long parameter, so calling this while
        // chatComponentId is null throws NullPointerException. A new key is built on each call,
        // and keys compare by value, so two calls give equal keys.
        return new ChatComponentEntityKey(this.chatComponentId);
    }

    @Override
    public com.adventnet.persistence.Row getRowWithPK() {
        // The row carries only the primary key column. That is enough to identify this record
        // without carrying its other values.
        com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Chat_Component");
        row.set("CHAT_COMPONENT_ID", this.chatComponentId);
        return row;
    }
    
    @Override
    public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
        com.adventnet.ds.query.Criteria pkCriteria = null;
        com.adventnet.ds.query.Column CHAT_COMPONENT_IDColumn = new com.adventnet.ds.query.Column("Chat_Component", "CHAT_COMPONENT_ID");
        // Comparator 0 is the same number this class's equality predicates pass, as
        // chatComponentIdEqual does.
        pkCriteria = new com.adventnet.ds.query.Criteria(CHAT_COMPONENT_IDColumn,this.chatComponentId,0);
        return pkCriteria;
    }
    
    
    
    
      /**
       * Single-column key list shared by all instances. getPKColumnDetails exposes it and
       * isPrimaryKey checks names against it.
       */
      private static String[] pkColumns = new String[]{"CHAT_COMPONENT_ID" };
      /**
       * Boxed types let each column hold null. writeExternal records that null state with a marker
       * byte, and equals and hashCode treat a null id as a value of its own.
       */
      private Long chatComponentId;
      private Long aiAgentId;
      private Integer properties;
      private String configuration;
      private String avatarFileName;
      /**
       * Linked Page_Component whose PAGE_COMPONENT_ID equals chatComponentId. Only updateRelations
       * or setChatComponentIdBean set it; update, the copy constructor and readExternal leave it
       * alone.
       */
      private Page_Component chatComponentIdBean;
      /**
       * Linked Custom_AI_Agent whose AI_AGENT_ID equals aiAgentId. Only updateRelations or
       * setAiAgentIdBean set it.
       */
      private Custom_AI_Agent aiAgentIdBean;
    
    
    public static String[] getPKColumnDetails() {
           // Returns the shared static array itself, not a copy. Writing into it changes what
           // isPrimaryKey accepts for every instance.
           return pkColumns;
            }
    
    public static boolean isPrimaryKey(String... columnNames) {
          // True only when every given name appears in pkColumns. For example,
          // ("CHAT_COMPONENT_ID") returns true and ("CHAT_COMPONENT_ID", "AI_AGENT_ID") returns
          // false at the second name. A call with no names returns true because the loop never
          // runs. A null element is not found and gives false, while a null array throws
          // NullPointerException on length.
          for(int i=0; i< columnNames.length; i++) {
               if(!ArrayUtils.contains(pkColumns,columnNames[i])){
                return false;
             }
          }
           return true;
            }

    
    @Override
    public Object get(String fieldName) {
                   // Names are matched exactly and case-sensitively against the database column
                   // names, not against the Java field names.
                   if("CHAT_COMPONENT_ID".equals(fieldName)) {
                 return getChatComponentId();
            }
            if("AI_AGENT_ID".equals(fieldName)) {
                 return getAiAgentId();
            }
            if("PROPERTIES".equals(fieldName)) {
                 return getProperties();
            }
            if("CONFIGURATION".equals(fieldName)) {
                 return getConfiguration();
            }
            if("AVATAR_FILE_NAME".equals(fieldName)) {
                 return getAvatarFileName();
            }
             // Unknown names also yield null, so a caller cannot tell an unknown column from a
             // known column whose value is null.
             return null;
        }

    
    
    
        /**
         * Setting a new id does not reset the cached hash. Change the id only before the entity is
         * first hashed, or while it is outside hash-based collections, or lookups will miss it.
         */
        public void setChatComponentId(Long chatComponentId) {
            this.chatComponentId=chatComponentId;
        }
        
        public Long getChatComponentId() {
            return this.chatComponentId;
        }

    
    
    
        /**
         * Changing aiAgentId does not touch aiAgentIdBean. Call updateRelations afterwards to
         * resolve the matching Custom_AI_Agent.
         */
        public void setAiAgentId(Long aiAgentId) {
            this.aiAgentId=aiAgentId;
        }
        
        public Long getAiAgentId() {
            return this.aiAgentId;
        }

    
    
    
        public void setProperties(Integer properties) {
            this.properties=properties;
        }
        
        public Integer getProperties() {
            return this.properties;
        }

    
    
    
        public void setConfiguration(String configuration) {
            this.configuration=configuration;
        }
        
        public String getConfiguration() {
            return this.configuration;
        }

    
    
    
        public void setAvatarFileName(String avatarFileName) {
            this.avatarFileName=avatarFileName;
        }
        
        public String getAvatarFileName() {
            return this.avatarFileName;
        }

    
    
    
                
                /**
                 * No check is made that the bean's key matches chatComponentId; updateRelations is
                 * the path that keeps the two in step.
                 */
                public void setChatComponentIdBean(Page_Component chatComponentIdBean) {
                    this.chatComponentIdBean = chatComponentIdBean;
                }
                
                public Page_Component getChatComponentIdBean() {
                    return this.chatComponentIdBean;
                }
                
                /**
                 * As with the page-component bean, no check ties this bean to aiAgentId.
                 */
                public void setAiAgentIdBean(Custom_AI_Agent aiAgentIdBean) {
                    this.aiAgentIdBean = aiAgentIdBean;
                }
                
                public Custom_AI_Agent getAiAgentIdBean() {
                    return this.aiAgentIdBean;
                }
                
    
                                                                                public static Predicate getPKPredicate(Long chatComponentId) {
                // Wraps the single id-equality predicate in an all-of predicate. With one member,
                // the combined predicate gives the same answer as chatComponentIdEqual alone.
                return PredicateUtils.allPredicate(new Predicate[]{chatComponentIdEqual(chatComponentId)}) ;
            }
            
                                    
        @Override
        public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException {
          // A null row is ignored and leaves the entity unchanged.
          if(row == null) {
              return ;
          }
          // The original table name is checked before any setter runs, so a row of another table
          // throws without altering any field.
          if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
              throw new IllegalArgumentException("Tablenames do not match");
          }
                                    // Each value is looked up by column name and cast to the
                                    // column's Java type. A stored value of another type throws
                                    // ClassCastException partway through, after the earlier
                                    // setters have already run. The cached hash and the linked
                                    // beans are not refreshed here.
                                    setChatComponentId((Long)row.get("CHAT_COMPONENT_ID"));
                                    setAiAgentId((Long)row.get("AI_AGENT_ID"));
                                    setProperties((Integer)row.get("PROPERTIES"));
                                    setConfiguration((String)row.get("CONFIGURATION"));
                                    setAvatarFileName((String)row.get("AVATAR_FILE_NAME"));
                                          }
        
        /**
         * Positional variant. Indexes 0 to 4 follow the column order CHAT_COMPONENT_ID,
         * AI_AGENT_ID, PROPERTIES, CONFIGURATION, AVATAR_FILE_NAME, which is also the order
         * writeExternal uses.
         */
        @Override
        public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException {
            if(row == null) {
                return ;
            }
            // Same table-name guard as the Row variant, here read through getTableName.
            if(!row.getTableName().equals(this.getTableNameInDataBase())) {
                throw new IllegalArgumentException("Table names do not match");
            }
            // When the row holds every column, all five fields are overwritten, nulls included.
            if(row.allColumnValuesPresent()) {
                                    setChatComponentId((Long)row.get(0));
                                    setAiAgentId((Long)row.get(1));
                                    setProperties((Integer)row.get(2));
                                    setConfiguration((String)row.get(3));
                                    setAvatarFileName((String)row.get(4));
                 }
            else {
                                    // For a partial row, only the columns the row reports as
                                    // present are written, and the others keep their current
                                    // values. For example, a row carrying only index 2 changes
                                    // properties and nothing else.
                                    if(row.isColumnValuePresent(0)) {
                           setChatComponentId((Long)row.get(0));
                    }
                                    if(row.isColumnValuePresent(1)) {
                           setAiAgentId((Long)row.get(1));
                    }
                                    if(row.isColumnValuePresent(2)) {
                           setProperties((Integer)row.get(2));
                    }
                                    if(row.isColumnValuePresent(3)) {
                           setConfiguration((String)row.get(3));
                    }
                                    if(row.isColumnValuePresent(4)) {
                           setAvatarFileName((String)row.get(4));
                    }
                            }
        }
                                    
        @Override
          public void updateRelations() {
               
                  // Resolves the two foreign keys against parentDataSet, stores each entity found
                  // as its bean and registers the relation with the data set. parentDataSet must
                  // be set whenever either id is non-null, because both lookups go through it.
                  Page_Component chatComponentFk1Entity  = null;
                  Custom_AI_Agent chatComponentFk2Entity  = null;
                  // A null chatComponentId skips the lookup, so chatComponentFk1Entity stays null
                  // and any existing bean is left in place.
                  if(this.chatComponentId != null) {                   
                  // When Page_Component.isPrimaryKey accepts PAGE_COMPONENT_ID, a direct lookup by
                  // table name and key is used. Otherwise the data set is searched with an
                  // equality predicate on that column.
                  if(Page_Component.isPrimaryKey("PAGE_COMPONENT_ID")) {
                      Page_Component.PageComponentEntityKey key = new Page_Component.PageComponentEntityKey(this.chatComponentId);
                      chatComponentFk1Entity =  (Page_Component)this.parentDataSet.getEntity("Page_Component",key);
                  }
                     else {
                      com.zoho.creator.entitymodel.BeanPredicate chatComponentFk1Predicate = Page_Component.pageComponentIdEqual(this.chatComponentId);
                      chatComponentFk1Entity =  (Page_Component)parentDataSet.getEntity(chatComponentFk1Predicate);
                  } 
                  }          
                  // Only an entity that was found replaces the bean and is indexed under the
                  // column name CHAT_COMPONENT_ID. A miss leaves any earlier bean untouched.
                  if(chatComponentFk1Entity != null)  {
                      setChatComponentIdBean(chatComponentFk1Entity);
                      this.parentDataSet.updateRelationIndex(chatComponentFk1Entity,this,"CHAT_COMPONENT_ID");
                  }
                  // Same steps for AI_AGENT_ID against Custom_AI_Agent. The two lookups are
                  // independent, so one can succeed while the other misses.
                  if(this.aiAgentId != null) {                   
                  // The key lookup is used when Custom_AI_Agent.isPrimaryKey accepts AI_AGENT_ID;
                  // otherwise a predicate search through the data set is used.
                  if(Custom_AI_Agent.isPrimaryKey("AI_AGENT_ID")) {
                      Custom_AI_Agent.CustomAIAgentEntityKey key = new Custom_AI_Agent.CustomAIAgentEntityKey(this.aiAgentId);
                      chatComponentFk2Entity =  (Custom_AI_Agent)this.parentDataSet.getEntity("Custom_AI_Agent",key);
                  }
                     else {
                      com.zoho.creator.entitymodel.BeanPredicate chatComponentFk2Predicate = Custom_AI_Agent.aiAgentIdEqual(this.aiAgentId);
                      chatComponentFk2Entity =  (Custom_AI_Agent)parentDataSet.getEntity(chatComponentFk2Predicate);
                  } 
                  }          
                  // A found agent becomes aiAgentIdBean and is indexed in the data set under
                  // AI_AGENT_ID.
                  if(chatComponentFk2Entity != null)  {
                      setAiAgentIdBean(chatComponentFk2Entity);
                      this.parentDataSet.updateRelationIndex(chatComponentFk2Entity,this,"AI_AGENT_ID");
                  }
                              }
                                    
        @Override
        public boolean evaluate(String columnName,Object columnValue,int comparatorID) {
                                    	// Answers one comparison of a column against columnValue,
                                    	// dispatching first on the column name and then on
                                    	// comparatorID. This is where the comparator numbers
                                    	// passed by the static predicate factories take effect.
                                    	if("CHAT_COMPONENT_ID".equals(columnName)) {
          		// Numeric columns accept 0 for equal, 1 for not equal, 4 to 7 for the ordered
          		// comparisons, and 8 and 9 for membership. Any other id, 2 and 3 included, falls
          		// out of the switch and returns false.
          		switch(comparatorID) {
        				case 0 :
        					    return BeanPredicateUtil.equal(getChatComponentId(),columnValue);
        				case 1 :
        					    return BeanPredicateUtil.notEqual(getChatComponentId(),columnValue);
        				case 4 :
        					    // The ordered comparisons cast columnValue to the column's type,
        					    // so passing an Integer for this Long column throws
        					    // ClassCastException. equal and notEqual take the value uncast.
        					    return BeanPredicateUtil.greaterThanOrEqual(getChatComponentId(),(Long)columnValue);
        				case 5 :
        					    return BeanPredicateUtil.greaterThan(getChatComponentId(),(Long)columnValue);
        				case 6 :
        					    return BeanPredicateUtil.lessThanOrEqual(getChatComponentId(),(Long)columnValue);
        				case 7 :
        					    return BeanPredicateUtil.lessThan(getChatComponentId(),(Long)columnValue);
        				case 8 :
        					    // In and not-in expect a Collection, which the List passed by
        					    // chatComponentIdIn and chatComponentIdNotIn satisfies.
        					    return BeanPredicateUtil.in(getChatComponentId(),(Collection)columnValue);
        				case 9 :
        					    return BeanPredicateUtil.notIn(getChatComponentId(),(Collection)columnValue);		}
              					  // Reached for any comparator id that has no case above.
              					  return false;
        			}
                                      	// AI_AGENT_ID uses the same comparator set as
                                      	// CHAT_COMPONENT_ID, with Long casts for the ordered
                                      	// comparisons.
                                      	if("AI_AGENT_ID".equals(columnName)) {
          		switch(comparatorID) {
        				case 0 :
        					    return BeanPredicateUtil.equal(getAiAgentId(),columnValue);
        				case 1 :
        					    return BeanPredicateUtil.notEqual(getAiAgentId(),columnValue);
        				case 4 :
        					    return BeanPredicateUtil.greaterThanOrEqual(getAiAgentId(),(Long)columnValue);
        				case 5 :
        					    return BeanPredicateUtil.greaterThan(getAiAgentId(),(Long)columnValue);
        				case 6 :
        					    return BeanPredicateUtil.lessThanOrEqual(getAiAgentId(),(Long)columnValue);
        				case 7 :
        					    return BeanPredicateUtil.lessThan(getAiAgentId(),(Long)columnValue);
        				case 8 :
        					    return BeanPredicateUtil.in(getAiAgentId(),(Collection)columnValue);
        				case 9 :
        					    return BeanPredicateUtil.notIn(getAiAgentId(),(Collection)columnValue);		}
              					  return false;
        			}
                                      	// PROPERTIES is compared as an Integer, so ordered
                                      	// comparisons need an Integer columnValue.
                                      	if("PROPERTIES".equals(columnName)) {
          		switch(comparatorID) {
        				case 0 :
        					    return BeanPredicateUtil.equal(getProperties(),columnValue);
        				case 1 :
        					    return BeanPredicateUtil.notEqual(getProperties(),columnValue);
        				case 4 :
        					    return BeanPredicateUtil.greaterThanOrEqual(getProperties(),(Integer)columnValue);
        				case 5 :
        					    return BeanPredicateUtil.greaterThan(getProperties(),(Integer)columnValue);
        				case 6 :
        					    return BeanPredicateUtil.lessThanOrEqual(getProperties(),(Integer)columnValue);
        				case 7 :
        					    return BeanPredicateUtil.lessThan(getProperties(),(Integer)columnValue);
        				case 8 :
        					    return BeanPredicateUtil.in(getProperties(),(Collection)columnValue);
        				case 9 :
        					    return BeanPredicateUtil.notIn(getProperties(),(Collection)columnValue);		}
              					  return false;
        			}
                                      	// String columns add 10 for starts-with, 11 for ends-with,
                                      	// 12 for contains and 13 for not-contains to the numeric
                                      	// set. The ordered comparisons 4 to 7 also apply to
                                      	// strings, through BeanPredicateUtil.
                                      	if("CONFIGURATION".equals(columnName)) {
          		switch(comparatorID) {
        				case 0 :
        					    return BeanPredicateUtil.equal(getConfiguration(),columnValue);
        				case 1 :
        					    return BeanPredicateUtil.notEqual(getConfiguration(),columnValue);
        				case 4 :
        					    return BeanPredicateUtil.greaterThanOrEqual(getConfiguration(),(String)columnValue);
        				case 5 :
        					    return BeanPredicateUtil.greaterThan(getConfiguration(),(String)columnValue);
        				case 6 :
        					    return BeanPredicateUtil.lessThanOrEqual(getConfiguration(),(String)columnValue);
        				case 7 :
        					    return BeanPredicateUtil.lessThan(getConfiguration(),(String)columnValue);
        				case 8 :
        					    return BeanPredicateUtil.in(getConfiguration(),(Collection)columnValue);
        				case 9 :
        					    return BeanPredicateUtil.notIn(getConfiguration(),(Collection)columnValue);
                                    					case 10 :
					        // Comparator 10 is the number configurationStartsWith passes, and 11
					        // to 13 match configurationEndsWith, configurationContains and
					        // configurationNotContains.
					        return BeanPredicateUtil.startsWith(getConfiguration(), (String) columnValue);
					case 11 :
					        return BeanPredicateUtil.endsWith(getConfiguration(), (String) columnValue);
					case 12 :
					        return BeanPredicateUtil.contains(getConfiguration(), (String) columnValue);
				        					case 13 :
					        return BeanPredicateUtil.notContains(getConfiguration(), (String) columnValue);				}
              					  return false;
        			}
                                      	// AVATAR_FILE_NAME accepts the same twelve comparator ids
                                      	// as CONFIGURATION, with String casts.
                                      	if("AVATAR_FILE_NAME".equals(columnName)) {
          		switch(comparatorID) {
        				case 0 :
        					    return BeanPredicateUtil.equal(getAvatarFileName(),columnValue);
        				case 1 :
        					    return BeanPredicateUtil.notEqual(getAvatarFileName(),columnValue);
        				case 4 :
        					    return BeanPredicateUtil.greaterThanOrEqual(getAvatarFileName(),(String)columnValue);
        				case 5 :
        					    return BeanPredicateUtil.greaterThan(getAvatarFileName(),(String)columnValue);
        				case 6 :
        					    return BeanPredicateUtil.lessThanOrEqual(getAvatarFileName(),(String)columnValue);
        				case 7 :
        					    return BeanPredicateUtil.lessThan(getAvatarFileName(),(String)columnValue);
        				case 8 :
        					    return BeanPredicateUtil.in(getAvatarFileName(),(Collection)columnValue);
        				case 9 :
        					    return BeanPredicateUtil.notIn(getAvatarFileName(),(Collection)columnValue);
                                    					case 10 :
					        return BeanPredicateUtil.startsWith(getAvatarFileName(), (String) columnValue);
					case 11 :
					        return BeanPredicateUtil.endsWith(getAvatarFileName(), (String) columnValue);
					case 12 :
					        return BeanPredicateUtil.contains(getAvatarFileName(), (String) columnValue);
				        					case 13 :
					        return BeanPredicateUtil.notContains(getAvatarFileName(), (String) columnValue);				}
              					  return false;
        			}
                            // A column name that matches none of the five columns returns false
                            // for every comparator.
                            return false;
        }
                                    
        @Override
        public boolean equals(Object object) {
             // Two entities are equal when their chatComponentId values are equal or both null.
             // The other columns are ignored, which keeps equals in step with hashCode's use of
             // the id alone.
             if(object == null ) {
                 return false;
             }
             if( this == object ) {
             return true;
             }
             // instanceof accepts subclasses of Chat_Component, unlike the getClass check in
             // ChatComponentEntityKey.
             if(!(object instanceof Chat_Component) ) {
                 return false;
              }
             Chat_Component passedChat_Component = (Chat_Component)object;
                                    
             boolean isPassedChatComponentIdNull = passedChat_Component.getChatComponentId() == null;
             boolean isThisChatComponentIdNull = this.chatComponentId == null;
             // When both ids are present they are compared with Long.equals, so two separate Long
             // objects holding 5 are equal.
             if(!isPassedChatComponentIdNull && !isThisChatComponentIdNull) {
                   if(!passedChat_Component.getChatComponentId().equals(chatComponentId)) {
                         return false;
                     }
             }
             else {
                   // Exactly one null id makes the entities unequal. Both null falls through to
                   // true, so two entities without ids compare equal.
                   if(isPassedChatComponentIdNull != isThisChatComponentIdNull) {
                         return false;
                    }
              }
                            return true;
            }
            
     @Override
        public int hashCode() {
               // Computed lazily from chatComponentId and cached in the field, so later changes to
               // the id are not reflected.
               if (this.hashCode == -1) {
                               if(chatComponentId !=null ) {
                                     // The sentinel -1 is added to, not replaced: id 5 has Long
                                     // hash 5 and gives 4. With a null id the field stays -1 and
                                     // that is returned, the value all null-id entities share. Int
                                     // addition wraps, so a Long hash of Integer.MIN_VALUE gives
                                     // Integer.MAX_VALUE. A Long hash of 0 gives -1, which still
                                     // reads as uncomputed and is recomputed to -1 on each call.
                                     this.hashCode += chatComponentId.hashCode();
                    }
               }
            return this.hashCode;
         }                    
                  
            
    @Override
     public String toString() {
            // Output format is TABLE={COL=value,...}, for example
            // Chat_Component={CHAT_COMPONENT_ID=7,AI_AGENT_ID=null,PROPERTIES=3,CONFIGURATION=null,AVATAR_FILE_NAME=null}.
            // Null values print as null, as StringBuilder.append does for a null object.
            String equal = "=";
            String comma = ",";
            StringBuilder sb = new StringBuilder();
                     sb.append(getTableNameInDataBase());
            sb.append(equal);
            sb.append("{");
                        sb.append("CHAT_COMPONENT_ID");
            sb.append(equal);
            sb.append(getChatComponentId());
            sb.append(comma);
                        sb.append("AI_AGENT_ID");
            sb.append(equal);
            sb.append(getAiAgentId());
            sb.append(comma);
                        sb.append("PROPERTIES");
            sb.append(equal);
            sb.append(getProperties());
            sb.append(comma);
                        sb.append("CONFIGURATION");
            sb.append(equal);
            sb.append(getConfiguration());
            sb.append(comma);
                        sb.append("AVATAR_FILE_NAME");
            sb.append(equal);
            sb.append(getAvatarFileName());
                        // No comma is appended after the last column, so the closing brace follows
                        // its value directly.
                        sb.append("}");
            return sb.toString();
        }
        
     @Override
   public void writeExternal(ObjectOutput out) throws java.io.IOException {
                    
          // Each column is written as a one-byte marker, 'p' for null or 's' followed by the
          // value, in the fixed order that readExternal reads back. For example, id 7 with every
          // other column null takes 13 bytes: 's', an 8-byte long, then four 'p' bytes.
          if(this.chatComponentId == null) {
             out.writeByte('p');
           }
          else {
             out.writeByte('s');
             // Unboxed here; the null case was already taken by the marker branch.
             out.writeLong(this.chatComponentId);
          } 
                
               
          if(this.aiAgentId == null) {
             out.writeByte('p');
           }
          else {
             out.writeByte('s');
             out.writeLong(this.aiAgentId);
          } 
                
               
          if(this.properties == null) {
             out.writeByte('p');
           }
          else {
             out.writeByte('s');
             // properties is written as a 4-byte int, matching the readInt in readExternal.
             out.writeInt(this.properties);
          } 
                
               
          if(this.configuration == null) {
             out.writeByte('p');
           }
          else {
             out.writeByte('s');
             // writeUTF writes modified UTF-8 after a two-byte length prefix. A string whose
             // encoding exceeds 65535 bytes throws UTFDataFormatException and leaves the stream
             // written only partway.
             out.writeUTF(this.configuration);
          } 
                
               
          if(this.avatarFileName == null) {
             out.writeByte('p');
           }
          else {
             out.writeByte('s');
             // Same writeUTF encoding and length limit as configuration.
             out.writeUTF(this.avatarFileName);
          } 
                
             }
          
    
                
            /**
             * Must read markers and values in exactly the order and widths of writeExternal; a
             * mismatch shifts every later read.
             */
            public void readExternal(ObjectInput in ) throws java.io.IOException, ClassNotFoundException {
                
                     byte chatComponentIdMarker = in.readByte();
                     // Any marker other than 'p' is taken to mean a value follows. A 'p' marker
                     // leaves the field untouched, which on an instance from the no-argument
                     // constructor means null.
                     if(chatComponentIdMarker != 'p') {
                                    this.chatComponentId= in.readLong();
                     }
                    
                     byte aiAgentIdMarker = in.readByte();
                     if(aiAgentIdMarker != 'p') {
                                    this.aiAgentId= in.readLong();
                     }
                    
                     byte propertiesMarker = in.readByte();
                     if(propertiesMarker != 'p') {
                                    // readInt pairs with the writeInt used for properties.
                                    this.properties= in.readInt();
                     }
                    
                     byte configurationMarker = in.readByte();
                     if(configurationMarker != 'p') {
                                    // readUTF pairs with the writeUTF used for configuration.
                                    this.configuration= in.readUTF();
                     }
                    
                     byte avatarFileNameMarker = in.readByte();
                     if(avatarFileNameMarker != 'p') {
                                    // Last field in the stream. The linked beans and the data set
                                    // remain unset until the caller restores them, for example
                                    // with setParentDataSet and updateRelations.
                                    this.avatarFileName= in.readUTF();
                     }
                    
            }
            
            
    
                        /**
                        * Returns predicate for the field name CHAT_COMPONENT_ID
                        *
                        *@param chatComponentId type is Long
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate chatComponentIdEqual(Long chatComponentId) {
                            // Comparator 0, which evaluate maps to BeanPredicateUtil.equal on
                            // CHAT_COMPONENT_ID; getPKPredicate wraps this predicate.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","CHAT_COMPONENT_ID",chatComponentId,0);
                        }
                        /**
                        * Returns predicate for the field name CHAT_COMPONENT_ID
                        *
                        *@param chatComponentId type is Long
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate chatComponentIdGreaterThanOrEqual(Long chatComponentId) {
                            // Comparator 4, which evaluate maps to greaterThanOrEqual after
                            // casting the value to Long.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","CHAT_COMPONENT_ID",chatComponentId,4);
                        }
                        /**
                        * Returns predicate for the field name CHAT_COMPONENT_ID
                        *
                        *@param chatComponentId type is Long
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate chatComponentIdGreaterThan(Long chatComponentId) {
                            // Comparator 5, which evaluate maps to greaterThan.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","CHAT_COMPONENT_ID",chatComponentId,5);
                        }
                        /**
                        * Returns predicate for the field name CHAT_COMPONENT_ID
                        *
                        *@param chatComponentId type is List
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate chatComponentIdIn(List<Long> chatComponentId) {
                            // Comparator 8, which evaluate maps to in, using this List as the
                            // Collection it casts to.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","CHAT_COMPONENT_ID",chatComponentId,8);
                        }
                        /**
                        * Returns predicate for the field name CHAT_COMPONENT_ID
                        *
                        *@param chatComponentId type is Long
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate chatComponentIdLessThanOrEqual(Long chatComponentId) {
                            // Comparator 6, which evaluate maps to lessThanOrEqual.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","CHAT_COMPONENT_ID",chatComponentId,6);
                        }
                        /**
                        * Returns predicate for the field name CHAT_COMPONENT_ID
                        *
                        *@param chatComponentId type is Long
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate chatComponentIdLessThan(Long chatComponentId) {
                            // Comparator 7, which evaluate maps to lessThan.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","CHAT_COMPONENT_ID",chatComponentId,7);
                        }
                        /**
                        * Returns predicate for the field name CHAT_COMPONENT_ID
                        *
                        *@param chatComponentId type is Long
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate chatComponentIdNotEqual(Long chatComponentId) {
                            // Comparator 1, which evaluate maps to notEqual, comparing without a
                            // cast.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","CHAT_COMPONENT_ID",chatComponentId,1);
                        }
                        /**
                        * Returns predicate for the field name CHAT_COMPONENT_ID
                        *
                        *@param chatComponentId type is List
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate chatComponentIdNotIn(List<Long> chatComponentId) {
                            // Comparator 9, which evaluate maps to notIn over this List.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","CHAT_COMPONENT_ID",chatComponentId,9);
                        }
                    
            
    
                        /**
                        * Returns predicate for the field name AI_AGENT_ID
                        *
                        *@param aiAgentId type is Long
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate aiAgentIdEqual(Long aiAgentId) {
                            // Same comparator numbering as the CHAT_COMPONENT_ID factories, here
                            // tested against AI_AGENT_ID; 0 maps to equal.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","AI_AGENT_ID",aiAgentId,0);
                        }
                        /**
                        * Returns predicate for the field name AI_AGENT_ID
                        *
                        *@param aiAgentId type is Long
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate aiAgentIdGreaterThanOrEqual(Long aiAgentId) {
                            // Comparator 4 maps to greaterThanOrEqual with a Long cast.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","AI_AGENT_ID",aiAgentId,4);
                        }
                        /**
                        * Returns predicate for the field name AI_AGENT_ID
                        *
                        *@param aiAgentId type is Long
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate aiAgentIdGreaterThan(Long aiAgentId) {
                            // Comparator 5 maps to greaterThan.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","AI_AGENT_ID",aiAgentId,5);
                        }
                        /**
                        * Returns predicate for the field name AI_AGENT_ID
                        *
                        *@param aiAgentId type is List
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate aiAgentIdIn(List<Long> aiAgentId) {
                            // Comparator 8 maps to in over the List of ids.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","AI_AGENT_ID",aiAgentId,8);
                        }
                        /**
                        * Returns predicate for the field name AI_AGENT_ID
                        *
                        *@param aiAgentId type is Long
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate aiAgentIdLessThanOrEqual(Long aiAgentId) {
                            // Comparator 6 maps to lessThanOrEqual.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","AI_AGENT_ID",aiAgentId,6);
                        }
                        /**
                        * Returns predicate for the field name AI_AGENT_ID
                        *
                        *@param aiAgentId type is Long
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate aiAgentIdLessThan(Long aiAgentId) {
                            // Comparator 7 maps to lessThan.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","AI_AGENT_ID",aiAgentId,7);
                        }
                        /**
                        * Returns predicate for the field name AI_AGENT_ID
                        *
                        *@param aiAgentId type is Long
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate aiAgentIdNotEqual(Long aiAgentId) {
                            // Comparator 1 maps to notEqual.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","AI_AGENT_ID",aiAgentId,1);
                        }
                        /**
                        * Returns predicate for the field name AI_AGENT_ID
                        *
                        *@param aiAgentId type is List
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate aiAgentIdNotIn(List<Long> aiAgentId) {
                            // Comparator 9 maps to notIn over the List of ids.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","AI_AGENT_ID",aiAgentId,9);
                        }
                    
            
    
                        /**
                        * Returns predicate for the field name PROPERTIES
                        *
                        *@param properties type is Integer
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate propertiesEqual(Integer properties) {
                            // The Integer parameter matches the Integer cast evaluate applies to
                            // PROPERTIES. Comparator 0 maps to equal.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","PROPERTIES",properties,0);
                        }
                        /**
                        * Returns predicate for the field name PROPERTIES
                        *
                        *@param properties type is Integer
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate propertiesGreaterThanOrEqual(Integer properties) {
                            // Comparator 4 maps to greaterThanOrEqual on the Integer value.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","PROPERTIES",properties,4);
                        }
                        /**
                        * Returns predicate for the field name PROPERTIES
                        *
                        *@param properties type is Integer
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate propertiesGreaterThan(Integer properties) {
                            // Comparator 5 maps to greaterThan.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","PROPERTIES",properties,5);
                        }
                        /**
                        * Returns predicate for the field name PROPERTIES
                        *
                        *@param properties type is List
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate propertiesIn(List<Integer> properties) {
                            // Comparator 8 maps to in over the List of Integers.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","PROPERTIES",properties,8);
                        }
                        /**
                        * Returns predicate for the field name PROPERTIES
                        *
                        *@param properties type is Integer
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate propertiesLessThanOrEqual(Integer properties) {
                            // Comparator 6 maps to lessThanOrEqual.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","PROPERTIES",properties,6);
                        }
                        /**
                        * Returns predicate for the field name PROPERTIES
                        *
                        *@param properties type is Integer
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate propertiesLessThan(Integer properties) {
                            // Comparator 7 maps to lessThan.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","PROPERTIES",properties,7);
                        }
                        /**
                        * Returns predicate for the field name PROPERTIES
                        *
                        *@param properties type is Integer
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate propertiesNotEqual(Integer properties) {
                            // Comparator 1 maps to notEqual.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","PROPERTIES",properties,1);
                        }
                        /**
                        * Returns predicate for the field name PROPERTIES
                        *
                        *@param properties type is List
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate propertiesNotIn(List<Integer> properties) {
                            // Comparator 9 maps to notIn.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","PROPERTIES",properties,9);
                        }
                    
            
    
                        /**
                        * Returns predicate for the field name CONFIGURATION
                        *
                        *@param configuration type is String
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate configurationContains(String configuration) {
                            // Comparator 12, which evaluate maps to BeanPredicateUtil.contains.
                            // Ids 10 to 13 are accepted only for the two String columns; for any
                            // other column they return false.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","CONFIGURATION",configuration,12);
                        }
                        /**
                        * Returns predicate for the field name CONFIGURATION
                        *
                        *@param configuration type is String
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate configurationEndsWith(String configuration) {
                            // Comparator 11 maps to endsWith.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","CONFIGURATION",configuration,11);
                        }
                        /**
                        * Returns predicate for the field name CONFIGURATION
                        *
                        *@param configuration type is String
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate configurationNotContains(String configuration) {
                            // Comparator 13 maps to notContains.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","CONFIGURATION",configuration,13);
                        }
                        /**
                        * Returns predicate for the field name CONFIGURATION
                        *
                        *@param configuration type is String
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate configurationStartsWith(String configuration) {
                            // Comparator 10 maps to startsWith.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","CONFIGURATION",configuration,10);
                        }
                        /**
                        * Returns predicate for the field name CONFIGURATION
                        *
                        *@param configuration type is String
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate configurationEqual(String configuration) {
                            // Comparator 0 maps to equal, comparing without a cast.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","CONFIGURATION",configuration,0);
                        }
                        /**
                        * Returns predicate for the field name CONFIGURATION
                        *
                        *@param configuration type is List
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate configurationIn(List<String> configuration) {
                            // Comparator 8 maps to in over the List of Strings.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","CONFIGURATION",configuration,8);
                        }
                        /**
                        * Returns predicate for the field name CONFIGURATION
                        *
                        *@param configuration type is String
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate configurationNotEqual(String configuration) {
                            // Comparator 1 maps to notEqual.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","CONFIGURATION",configuration,1);
                        }
                        /**
                        * Returns predicate for the field name CONFIGURATION
                        *
                        *@param configuration type is List
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate configurationNotIn(List<String> configuration) {
                            // Comparator 9 maps to notIn.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","CONFIGURATION",configuration,9);
                        }
                    
            
    
                        /**
                        * Returns predicate for the field name AVATAR_FILE_NAME
                        *
                        *@param avatarFileName type is String
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate avatarFileNameContains(String avatarFileName) {
                            // Same string comparator numbering as the CONFIGURATION factories,
                            // here against AVATAR_FILE_NAME; 12 maps to contains.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","AVATAR_FILE_NAME",avatarFileName,12);
                        }
                        /**
                        * Returns predicate for the field name AVATAR_FILE_NAME
                        *
                        *@param avatarFileName type is String
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate avatarFileNameEndsWith(String avatarFileName) {
                            // Comparator 11 maps to endsWith.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","AVATAR_FILE_NAME",avatarFileName,11);
                        }
                        /**
                        * Returns predicate for the field name AVATAR_FILE_NAME
                        *
                        *@param avatarFileName type is String
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate avatarFileNameNotContains(String avatarFileName) {
                            // Comparator 13 maps to notContains.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","AVATAR_FILE_NAME",avatarFileName,13);
                        }
                        /**
                        * Returns predicate for the field name AVATAR_FILE_NAME
                        *
                        *@param avatarFileName type is String
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate avatarFileNameStartsWith(String avatarFileName) {
                            // Comparator 10 maps to startsWith.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","AVATAR_FILE_NAME",avatarFileName,10);
                        }
                        /**
                        * Returns predicate for the field name AVATAR_FILE_NAME
                        *
                        *@param avatarFileName type is String
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate avatarFileNameEqual(String avatarFileName) {
                            // Comparator 0 maps to equal.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","AVATAR_FILE_NAME",avatarFileName,0);
                        }
                        /**
                        * Returns predicate for the field name AVATAR_FILE_NAME
                        *
                        *@param avatarFileName type is List
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate avatarFileNameIn(List<String> avatarFileName) {
                            // Comparator 8 maps to in over the List of Strings.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","AVATAR_FILE_NAME",avatarFileName,8);
                        }
                        /**
                        * Returns predicate for the field name AVATAR_FILE_NAME
                        *
                        *@param avatarFileName type is String
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate avatarFileNameNotEqual(String avatarFileName) {
                            // Comparator 1 maps to notEqual.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","AVATAR_FILE_NAME",avatarFileName,1);
                        }
                        /**
                        * Returns predicate for the field name AVATAR_FILE_NAME
                        *
                        *@param avatarFileName type is List
                        *@return com.zoho.creator.entitymodel.BeanPredicate
                        **/
                        public static com.zoho.creator.entitymodel.BeanPredicate avatarFileNameNotIn(List<String> avatarFileName) {
                            // Comparator 9 maps to notIn.
                            return new com.zoho.creator.entitymodel.BeanPredicate("Chat_Component","AVATAR_FILE_NAME",avatarFileName,9);
                        }
                    
            
                          
                        /**
                        * Returns join from Page_Component to Chat_Component on CHAT_COMPONENT_ID
                        * @param joinType the join type
                        *
                        * @return com.adventnet.ds.query.Join
                        **/
                                public static com.adventnet.ds.query.Join getChatComponentIdJoin(int joinType)
                                {
                                 // Pairs Page_Component.PAGE_COMPONENT_ID with
                                 // Chat_Component.CHAT_COMPONENT_ID, the same link updateRelations
                                 // follows for chatComponentIdBean. Base and referenced columns
                                 // pair up by array position.
                                 final String[] baseColumns = {"PAGE_COMPONENT_ID"};
                                 final String[] refColumns = {"CHAT_COMPONENT_ID"};
                                // Page_Component is the base table here, and joinType is passed
                                // through to Join unchanged.
                                Join join = new Join( "Page_Component",
                                                          "Chat_Component",
                                                          baseColumns,
                                                          refColumns,
                                                          joinType
                                                          );
                                return join;
                                }
                        
                         /**
                        * Returns join from Chat_Component to Page_Component on CHAT_COMPONENT_ID
                        * @param joinType the join type
                        *
                        * @return com.adventnet.ds.query.Join
                        **/
                                public static com.adventnet.ds.query.Join getReversedChatComponentIdJoin(int joinType)
                                {
                                // Same column pair with the tables swapped, so Chat_Component is
                                // the base table and its CHAT_COMPONENT_ID is matched to
                                // Page_Component.PAGE_COMPONENT_ID.
                                final String[] refColumns = {"PAGE_COMPONENT_ID"};
                                final String[] baseColumns = {"CHAT_COMPONENT_ID"};
                                Join join = new Join( "Chat_Component",
                                                          "Page_Component",
                                                          baseColumns,
                                                          refColumns,
                                                          joinType
                                                          );
                                return join;
                                }
                        
                                     /**
                                    * Returns join from Page_Component to Chat_Component on CHAT_COMPONENT_ID
                                    *@param joinType the join type
                                    *@param baseTableAlias - The base table alias name to be used for the join condition
                                    *@param refTableAlias - The relation table alias name to be used for the join condition
                                    *
                                    * @return com.adventnet.ds.query.Join
                                    **/
                                            public static com.adventnet.ds.query.Join getChatComponentIdJoin(int joinType, String baseTableAlias ,String refTableAlias)
                                            {
                                             final String[] baseColumns = {"PAGE_COMPONENT_ID"};
                                             final String[] refColumns = {"CHAT_COMPONENT_ID"};
                                    // A null or empty alias falls back to the plain table name, so
                                    // passing an empty alias behaves like passing null. For
                                    // example, ("pc", null) aliases only the Page_Component side.
                                    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Page_Component",baseTableAlias):new Table("Page_Component");
                                    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Chat_Component",refTableAlias):new Table("Chat_Component");
                                    Join join = new Join(baseTable,
                                            refTable,
                                            baseColumns,
                                            refColumns,
                                            joinType
                                            );
                                    return join;
                                    }
                                                
                                        /**
                                    * Returns join from Chat_Component to Page_Component on CHAT_COMPONENT_ID
                                    *@param joinType the join type
                                    *@param baseTableAlias - The base table alias name to be used for the join condition
                                    *@param refTableAlias - The relation table alias name to be used for the join condition
                                    *
                                    * @return com.adventnet.ds.query.Join
                                    **/
                                   public static com.adventnet.ds.query.Join getReversedChatComponentIdJoin(int joinType, String baseTableAlias ,String refTableAlias)
                                   {
                                   final String[] refColumns = {"PAGE_COMPONENT_ID"};
                                   final String[] baseColumns = {"CHAT_COMPONENT_ID"};
                                   // The aliases follow the swap: baseTableAlias names
                                   // Chat_Component and refTableAlias names Page_Component.
                                   Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Page_Component",refTableAlias):new Table("Page_Component");
                                   Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Chat_Component",baseTableAlias):new Table("Chat_Component");
                                   Join join = new Join(baseTable,
                                           refTable,
                                           baseColumns,
                                           refColumns,
                                           joinType
                                           );
                                   return join;
                                   }
                                                                          
                    
                        /**
                        * Returns join from Custom_AI_Agent to Chat_Component on AI_AGENT_ID
                        * @param joinType the join type
                        *
                        * @return com.adventnet.ds.query.Join
                        **/
                                public static com.adventnet.ds.query.Join getAiAgentIdJoin(int joinType)
                                {
                                 // Both sides use a column named AI_AGENT_ID, linking
                                 // Custom_AI_Agent to this table's aiAgentId; this is the link
                                 // behind aiAgentIdBean.
                                 final String[] baseColumns = {"AI_AGENT_ID"};
                                 final String[] refColumns = {"AI_AGENT_ID"};
                                Join join = new Join( "Custom_AI_Agent",
                                                          "Chat_Component",
                                                          baseColumns,
                                                          refColumns,
                                                          joinType
                                                          );
                                return join;
                                }
                        
                         /**
                        * Returns join from Chat_Component to Custom_AI_Agent on AI_AGENT_ID
                        * @param joinType the join type
                        *
                        * @return com.adventnet.ds.query.Join
                        **/
                                public static com.adventnet.ds.query.Join getReversedAiAgentIdJoin(int joinType)
                                {
                                final String[] refColumns = {"AI_AGENT_ID"};
                                final String[] baseColumns = {"AI_AGENT_ID"};
                                // Reversed form, with Chat_Component as the base table and
                                // Custom_AI_Agent as the referenced one.
                                Join join = new Join( "Chat_Component",
                                                          "Custom_AI_Agent",
                                                          baseColumns,
                                                          refColumns,
                                                          joinType
                                                          );
                                return join;
                                }
                        
                                     /**
                                    * Returns join from Custom_AI_Agent to Chat_Component on AI_AGENT_ID
                                    *@param joinType the join type
                                    *@param baseTableAlias - The base table alias name to be used for the join condition
                                    *@param refTableAlias - The relation table alias name to be used for the join condition
                                    *
                                    * @return com.adventnet.ds.query.Join
                                    **/
                                            public static com.adventnet.ds.query.Join getAiAgentIdJoin(int joinType, String baseTableAlias ,String refTableAlias)
                                            {
                                             final String[] baseColumns = {"AI_AGENT_ID"};
                                             final String[] refColumns = {"AI_AGENT_ID"};
                                    // Same null-or-empty alias rule as the page-component join.
                                    Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Custom_AI_Agent",baseTableAlias):new Table("Custom_AI_Agent");
                                    Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Chat_Component",refTableAlias):new Table("Chat_Component");
                                    Join join = new Join(baseTable,
                                            refTable,
                                            baseColumns,
                                            refColumns,
                                            joinType
                                            );
                                    return join;
                                    }
                                                
                                        /**
                                    * Returns join from Chat_Component to Custom_AI_Agent on AI_AGENT_ID
                                    *@param joinType the join type
                                    *@param baseTableAlias - The base table alias name to be used for the join condition
                                    *@param refTableAlias - The relation table alias name to be used for the join condition
                                    *
                                    * @return com.adventnet.ds.query.Join
                                    **/
                                   public static com.adventnet.ds.query.Join getReversedAiAgentIdJoin(int joinType, String baseTableAlias ,String refTableAlias)
                                   {
                                   final String[] refColumns = {"AI_AGENT_ID"};
                                   final String[] baseColumns = {"AI_AGENT_ID"};
                                   // In this reversed form, baseTableAlias applies to
                                   // Chat_Component and refTableAlias to Custom_AI_Agent.
                                   Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Custom_AI_Agent",refTableAlias):new Table("Custom_AI_Agent");
                                   Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Chat_Component",baseTableAlias):new Table("Chat_Component");
                                   Join join = new Join(baseTable,
                                           refTable,
                                           baseColumns,
                                           refColumns,
                                           joinType
                                           );
                                   return join;
                                   }
                                                                          
                    
} //end of class
