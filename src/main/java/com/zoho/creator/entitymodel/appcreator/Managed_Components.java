/*
 * Maps one row of the Managed_Components table to a bean with three columns: a unique component
 * id, an original link name and an installed package id. A row is loaded with update (from a
 * persistence Row or an EntityRow), and then updateRelations resolves both foreign keys against
 * the owning EntityDataSet, so the data set must be set before that call. Identity, equals and
 * hashCode rest only on the unique component id. The same numeric operator codes are shared by
 * evaluate, the static BeanPredicate factories and getPrimaryKeyCriteria. The class also builds
 * Join objects for queries and writes its columns with a marker byte before each value.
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * One instance per table row; the three column fields are boxed, so null means the column has no
 * value.
 */
public class Managed_Components implements Entity, Externalizable {
  static final long serialVersionUID = -869470614L;
  /**
   * Lazily computed hash cache; -1 means not yet computed, and the constructors reset it to -1.
   */
  private int hashCode = -1;
  /**
   * Owning data set, used by updateRelations for foreign key lookups; it is not written by
   * writeExternal.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * Public no-argument constructor, required by Externalizable so readExternal can fill a fresh
   * instance; parentDataSet stays null until setParentDataSet is called.
   */
  public Managed_Components() {
     this.hashCode = -1;
  }
  
  
  public Managed_Components(EntityDataSet parentDataSet) {
     this.parentDataSet = parentDataSet;
     this.hashCode = -1;
  }  
  
  /**
   * Copies only the three column values from e into a bean owned by the given data set; the
   * resolved beans are not copied, so updateRelations must run again on the copy. A null e throws
   * NullPointerException on the first getter call.
   */
  public Managed_Components(EntityDataSet parentDataSet, Managed_Components e) {
     Managed_Components managed_Components = e;
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.uniqueComponentId = managed_Components.getUniqueComponentId();
    this.originalLinkName = managed_Components.getOriginalLinkName();
    this.installedPackageId = managed_Components.getInstalledPackageId();
  }  
  
  /**
   * Immutable lookup key used by the data set to find an entity by its primary key; the hash is
   * computed once in the constructor.
   */
  public static class ManagedComponentsEntityKey implements EntityKey {
    private final int hashCode;
    private final long uniqueComponentId;
    
    public ManagedComponentsEntityKey(long uniqueComponentId) {
       this.uniqueComponentId = uniqueComponentId;
       // Long.hashCode folds the high and low 32 bits, so an id of 5 gives 5.
       this.hashCode= Long.hashCode(uniqueComponentId);
    }
    
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      
      // Exact class match, so a subclass instance never equals a key of this class.
      if(object == null || getClass() != object.getClass()) {
        return false;
      }
      
      ManagedComponentsEntityKey passedEntityKey = (ManagedComponentsEntityKey) object;
      if(this.uniqueComponentId != passedEntityKey.uniqueComponentId) {
        return false;
      }
      
      return true;
    }
    
    @Override
    public int hashCode() {
      return hashCode;
    }
    
    @Override
    public String toString() {
      // Renders the id in brackets, e.g. an id of 42 prints as [42].
      return "["+uniqueComponentId+"]";
    }
  } 
   
   @Override
   public Entity getCopy(EntityDataSet parentDataSet) {
      // Delegates to the copy constructor, so the copy holds column values only and is bound to
      // the passed data set.
      return new Managed_Components(parentDataSet, this);
   }  
  
   @Override
   public String getTableNameInDataBase() {
      return "Managed_Components";
   }
    
    @Override
   public EntityDataSet getParentDataSet() {
      return parentDataSet;
   }
   
    @Override
   public void setParentDataSet(EntityDataSet parentDataSet) {
      this.parentDataSet = parentDataSet;
   }     
   
   
   @Override
   public EntityKey getPrimaryKey() {
     // The key takes a primitive long, so a null uniqueComponentId throws NullPointerException
     // when unboxed here.
     return new ManagedComponentsEntityKey(uniqueComponentId);
   }
   
   @Override
   public Row getRowWithPK() {
      // The row carries only the primary key column, which is enough to identify the record but
      // not to write the other columns.
      Row row = new Row("Managed_Components");
     
        row.set("UNIQUE_COMPONENT_ID", this.uniqueComponentId);
      return row;
   }  
   
   @Override
   public Criteria getPrimaryKeyCriteria() {
      Criteria pkCriteria = null;
        Column UNIQUE_COMPONENT_IDColumn = new Column("Managed_Components", "UNIQUE_COMPONENT_ID");
        // Operator code 0 is the code evaluate treats as equality, so this matches the single row
        // whose id equals this bean's id.
        pkCriteria = new Criteria(UNIQUE_COMPONENT_IDColumn, uniqueComponentId, 0);
      return pkCriteria;
   }  
   /**
    * The one primary key column; getPKColumnDetails returns this array itself, so a caller writing
    * into it changes what isPrimaryKey accepts for every caller.
    */
   private static String[] pkColumns = {"UNIQUE_COMPONENT_ID"};  
   private Long uniqueComponentId;
   private String originalLinkName;
   private Long installedPackageId;
   /**
    * Resolved parent beans, filled only by updateRelations or the setters, not by update.
    */
   private Unique_Components uniqueComponentIdBean;
   private Installed_Packages installedPackageIdBean;
   
   public static String[] getPKColumnDetails() {
      return pkColumns;
   }  
   
   /**
    * Returns true only when every given name is a primary key column, e.g. ("UNIQUE_COMPONENT_ID")
    * gives true while ("UNIQUE_COMPONENT_ID", "ORIGINAL_LINK_NAME") gives false; with no arguments
    * the loop never runs and the result is true.
    */
   public static boolean isPrimaryKey(String... keys) {
      for( int i=0;i<keys.length; i++) {
         if (!ArrayUtils.contains(pkColumns,keys[i])) {
            return false;
         }
      }
      return true;
   }
   
   /**
    * Looks a column up by its database name; an unknown name returns null, which cannot be told
    * apart from a column whose value is null.
    */
   @Override
   public Object get(String columnName) {
      if ("UNIQUE_COMPONENT_ID".equals(columnName)) {
         return getUniqueComponentId();
      }
      if ("ORIGINAL_LINK_NAME".equals(columnName)) {
         return getOriginalLinkName();
      }
      if ("INSTALLED_PACKAGE_ID".equals(columnName)) {
         return getInstalledPackageId();
      }
      
      return null;
    }  
    
   public void setUniqueComponentId(Long uniqueComponentId) {
      this.uniqueComponentId = uniqueComponentId;
   }
   
   
   
   public Long getUniqueComponentId() {
      return this.uniqueComponentId;
   }  
   
   public void setOriginalLinkName(String originalLinkName) {
      this.originalLinkName = originalLinkName;
   }
   
   
   
   public String getOriginalLinkName() {
      return this.originalLinkName;
   }  
   
   public void setInstalledPackageId(Long installedPackageId) {
      this.installedPackageId = installedPackageId;
   }
   
   
   
   public Long getInstalledPackageId() {
      return this.installedPackageId;
   }  
   
   
   public void setUniqueComponentIdBean(Unique_Components uniqueComponentIdBean) {
     this.uniqueComponentIdBean = uniqueComponentIdBean;
   }   
   
   public Unique_Components getUniqueComponentIdBean() {
      return this.uniqueComponentIdBean;
   }    
   
   
   public void setInstalledPackageIdBean(Installed_Packages installedPackageIdBean) {
     this.installedPackageIdBean = installedPackageIdBean;
   }   
   
   public Installed_Packages getInstalledPackageIdBean() {
      return this.installedPackageIdBean;
   }    
   
   
   /**
    * Wraps the single equality predicate in an all-of predicate, so the result matches a bean only
    * when its id equals the given value.
    */
   public static Predicate getPKPredicate(Long uniqueComponentId) {
     Collection<Predicate> pkColumnPredicateCollection = new ArrayList<Predicate>();
     pkColumnPredicateCollection.add(uniqueComponentIdEqual(uniqueComponentId));
     Predicate pkPredicate = PredicateUtils.allPredicate(pkColumnPredicateCollection);
     return pkPredicate;
   }
   
   @Override
   public void update(Row row) throws DataAccessException, IllegalArgumentException {
     // A null row is ignored and leaves the bean unchanged.
     if(row==null) {
       return ;
     }
     
     // The row's original table name must be exactly Managed_Components; any other table is
     // rejected before a field is touched.
     if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
       throw new IllegalArgumentException("Tablenames do not match");
     }
     
     // All three columns are overwritten, including with null, and a value of another type throws
     // ClassCastException at the cast.
     this.setUniqueComponentId((Long)row.get("UNIQUE_COMPONENT_ID"));
      this.setOriginalLinkName((String)row.get("ORIGINAL_LINK_NAME"));
      this.setInstalledPackageId((Long)row.get("INSTALLED_PACKAGE_ID"));
   }
    
   @Override
   public void update(EntityRow row) throws SQLException {
     if(row==null){
        return;
      }
      
      if(!row.getTableName().equals(getTableNameInDataBase())){
        throw new IllegalArgumentException("Table names do not match");
      }
      
      // Positions 0, 1 and 2 follow the column order UNIQUE_COMPONENT_ID, ORIGINAL_LINK_NAME,
      // INSTALLED_PACKAGE_ID.
      if(row.allColumnValuesPresent()) {
        this.setUniqueComponentId((Long)row.get(0));
        this.setOriginalLinkName((String)row.get(1));
        this.setInstalledPackageId((Long)row.get(2));
      } else {
        // For a partial row only the present columns are set, so absent columns keep their earlier
        // values; e.g. a row with only position 1 updates just originalLinkName.
        if(row.isColumnValuePresent(0)){
          this.setUniqueComponentId((Long)row.get(0));
        }
        
        if(row.isColumnValuePresent(1)){
          this.setOriginalLinkName((String)row.get(1));
        }
        
        if(row.isColumnValuePresent(2)){
          this.setInstalledPackageId((Long)row.get(2));
        }
      }
   }
   
   @Override
   public void updateRelations() {
     // Needs parentDataSet to be set, since it is dereferenced for each non-null foreign key
     // value.
     Unique_Components managedComponentsFkEntity = null;
     
     if(uniqueComponentId!=null) {
       // When the referenced column is the target's primary key, a direct key lookup is used;
       // otherwise the data set is searched with an equality predicate.
       if (Unique_Components.isPrimaryKey("UNIQUE_COMPONENT_ID")) {
          Unique_Components.UniqueComponentsEntityKey key = new Unique_Components.UniqueComponentsEntityKey(uniqueComponentId);
          managedComponentsFkEntity = (Unique_Components)parentDataSet.getEntity("Unique_Components",key);
         
       }
       else {
          BeanPredicate managedComponentsFkPredicate = Unique_Components.uniqueComponentIdEqual(uniqueComponentId);
          managedComponentsFkEntity = (Unique_Components)parentDataSet.getEntity(managedComponentsFkPredicate);
       }
     }
     // If no parent is found the bean field keeps its earlier value; when found, the link is also
     // recorded in the data set's relation index under the foreign key column name.
     if(managedComponentsFkEntity!=null) {
        
        this.setUniqueComponentIdBean(managedComponentsFkEntity);
        parentDataSet.updateRelationIndex(managedComponentsFkEntity,(Managed_Components)this,"UNIQUE_COMPONENT_ID");
      } 
      Installed_Packages managedComponentsFk1Entity = null;
     
     // The second foreign key follows the same steps as the first, against Installed_Packages.
     if(installedPackageId!=null) {
       if (Installed_Packages.isPrimaryKey("INSTALLED_PACKAGE_ID")) {
          Installed_Packages.InstalledPackagesEntityKey key = new Installed_Packages.InstalledPackagesEntityKey(installedPackageId);
          managedComponentsFk1Entity = (Installed_Packages)parentDataSet.getEntity("Installed_Packages",key);
         
       }
       else {
          BeanPredicate managedComponentsFk1Predicate = Installed_Packages.installedPackageIdEqual(installedPackageId);
          managedComponentsFk1Entity = (Installed_Packages)parentDataSet.getEntity(managedComponentsFk1Predicate);
       }
     }
     // As above, a missing package leaves installedPackageIdBean unchanged.
     if(managedComponentsFk1Entity!=null) {
        
        this.setInstalledPackageIdBean(managedComponentsFk1Entity);
        parentDataSet.updateRelationIndex(managedComponentsFk1Entity,(Managed_Components)this,"INSTALLED_PACKAGE_ID");
      } 
   }  
  
   @Override
   public boolean evaluate(String columnName, Object value, int operator) {
      if ("UNIQUE_COMPONENT_ID".equals(columnName)) {
         switch (operator) {
            case 0:
                 return BeanPredicateUtil.equal(getUniqueComponentId(), value);
            case 1:
                 return BeanPredicateUtil.notEqual(getUniqueComponentId(), value);
            case 4:
                 return BeanPredicateUtil.greaterThanOrEqual(getUniqueComponentId(), (Long)value);
            case 5:
                 return BeanPredicateUtil.greaterThan(getUniqueComponentId(), (Long)value);
            case 6:
                 return BeanPredicateUtil.lessThanOrEqual(getUniqueComponentId(), (Long)value);
            case 7:
                 return BeanPredicateUtil.lessThan(getUniqueComponentId(), (Long)value);
            case 8:
                 return BeanPredicateUtil.in(getUniqueComponentId(), (Collection)value);
            case 9:
                 return BeanPredicateUtil.notIn(getUniqueComponentId(), (Collection)value);
            // Codes 2 and 3 and any other code fall through to the final false.
            default:
                 break;
         }
      }
      else if ("ORIGINAL_LINK_NAME".equals(columnName)) {
         switch (operator) {
            case 0:
                 return BeanPredicateUtil.equal(getOriginalLinkName(), value);
            case 1:
                 return BeanPredicateUtil.notEqual(getOriginalLinkName(), value);
            case 4:
                 return BeanPredicateUtil.greaterThanOrEqual(getOriginalLinkName(), (String)value);
            case 5:
                 return BeanPredicateUtil.greaterThan(getOriginalLinkName(), (String)value);
            case 6:
                 return BeanPredicateUtil.lessThanOrEqual(getOriginalLinkName(), (String)value);
            case 7:
                 return BeanPredicateUtil.lessThan(getOriginalLinkName(), (String)value);
            case 8:
                 return BeanPredicateUtil.in(getOriginalLinkName(), (Collection)value);
            case 9:
                 return BeanPredicateUtil.notIn(getOriginalLinkName(), (Collection)value);
            // Codes 10 to 13 apply only to this String column.
            case 10:
                 return BeanPredicateUtil.startsWith(getOriginalLinkName(), (String)value);
            case 11:
                 return BeanPredicateUtil.endsWith(getOriginalLinkName(), (String)value);
            case 12:
                 return BeanPredicateUtil.contains(getOriginalLinkName(), (String)value);
            case 13:
                 return BeanPredicateUtil.notContains(getOriginalLinkName(), (String)value);
            default:
                 break;
         }
      }
      else if ("INSTALLED_PACKAGE_ID".equals(columnName)) {
         switch (operator) {
            case 0:
                 return BeanPredicateUtil.equal(getInstalledPackageId(), value);
            case 1:
                 return BeanPredicateUtil.notEqual(getInstalledPackageId(), value);
            case 4:
                 return BeanPredicateUtil.greaterThanOrEqual(getInstalledPackageId(), (Long)value);
            case 5:
                 return BeanPredicateUtil.greaterThan(getInstalledPackageId(), (Long)value);
            case 6:
                 return BeanPredicateUtil.lessThanOrEqual(getInstalledPackageId(), (Long)value);
            case 7:
                 return BeanPredicateUtil.lessThan(getInstalledPackageId(), (Long)value);
            case 8:
                 return BeanPredicateUtil.in(getInstalledPackageId(), (Collection)value);
            case 9:
                 return BeanPredicateUtil.notIn(getInstalledPackageId(), (Collection)value);
            default:
                 break;
         }
      }      
      // An unknown column name or an unhandled operator both evaluate to false.
      return false;
   }
   
   @Override
   public boolean equals(Object object) {
      if(object==null)  {  
            return false;
       }
      if(this == object) {
            return true;
       }
      if(!(object instanceof Managed_Components)) {
          return false;
       }
      Managed_Components passedManaged_Components = (Managed_Components)object;
      // Two beans are equal when both ids are null or both are non-null and equal; the other
      // columns are not compared, e.g. ids 7 and 7 with different link names are equal.
      boolean isPassedUniqueComponentIdNull = passedManaged_Components.getUniqueComponentId()==null;
       boolean isThisUniqueComponentIdNull = this.uniqueComponentId==null;
        if(!isPassedUniqueComponentIdNull && !isThisUniqueComponentIdNull) {
          if(!passedManaged_Components.getUniqueComponentId().equals(this.uniqueComponentId)) {
                 return false;
            }
        }
        else if(isPassedUniqueComponentIdNull != isThisUniqueComponentIdNull) {
            return false;
        }
       
      return true;
   }  

   @Override
   public int hashCode() {
      // Computed once: a non-null id adds its hash to -1, so an id of 5 yields 4, and a null id
      // leaves -1. The cache is not cleared by setUniqueComponentId, so set the id before the bean
      // is hashed or placed in a hash collection.
      if(this.hashCode==-1) {
         if(this.uniqueComponentId!=null) {
           this.hashCode += this.uniqueComponentId.hashCode();
         }
      }  
      return this.hashCode;
   }  
   
   @Override
   public String toString() {
      // Produces e.g.
      // Managed_Components={UNIQUE_COMPONENT_ID=5,ORIGINAL_LINK_NAME=null,INSTALLED_PACKAGE_ID=7}.
      String equal = "=";
      String comma = ",";
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(getTableNameInDataBase());
      stringBuilder.append(equal);
      stringBuilder.append("{");
      stringBuilder.append("UNIQUE_COMPONENT_ID");
      stringBuilder.append(equal);
      stringBuilder.append(getUniqueComponentId());
      stringBuilder.append(comma);
      stringBuilder.append("ORIGINAL_LINK_NAME");
      stringBuilder.append(equal);
      stringBuilder.append(getOriginalLinkName());
      stringBuilder.append(comma);
      stringBuilder.append("INSTALLED_PACKAGE_ID");
      stringBuilder.append(equal);
      stringBuilder.append(getInstalledPackageId());
      stringBuilder.append("}");
      return stringBuilder.toString();
   }  
   
   @Override
     public void writeExternal(ObjectOutput out) throws IOException {
             // Each column is written as a marker byte, 'p' for null or 's' for a value, followed
             // by the value when present; only the three columns are written.
             if(uniqueComponentId==null){
                 out.writeByte('p');
            }
            else {
             out.writeByte('s');                               	 
                       out.writeLong(uniqueComponentId);
                     } 
             
             if(originalLinkName==null){
                 out.writeByte('p');
            }
            else {
             out.writeByte('s');                               	 
                       // writeUTF throws UTFDataFormatException if the encoded string exceeds
                       // 65535 bytes.
                       out.writeUTF(originalLinkName);
                     } 
             
             if(installedPackageId==null){
                 out.writeByte('p');
            }
            else {
             out.writeByte('s');                               	 
                       out.writeLong(installedPackageId);
                     } 
             
     }

   @Override
             public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
             // Must read in the same column order as writeExternal; any marker other than 'p'
             // means a value follows, and a null column leaves the field at its default.
             if(in.readByte() != 'p') {
                     uniqueComponentId = in.readLong();
                  }
                     
             if(in.readByte() != 'p') {
                     originalLinkName = in.readUTF();
                  }
                     
             if(in.readByte() != 'p') {
                     installedPackageId = in.readLong();
                  }
                     
             }

           
   /**
    * Each factory below builds a BeanPredicate for one column using the same operator codes that
    * evaluate handles.
    */
   public static BeanPredicate uniqueComponentIdEqual(Long uniqueComponentId) {
     return new BeanPredicate("Managed_Components", "UNIQUE_COMPONENT_ID", uniqueComponentId, 0);
   }
   
   public static BeanPredicate uniqueComponentIdGreaterThanOrEqual(Long uniqueComponentId) {
     return new BeanPredicate("Managed_Components", "UNIQUE_COMPONENT_ID", uniqueComponentId, 4);
   }
   
   public static BeanPredicate uniqueComponentIdGreaterThan(Long uniqueComponentId) {
     return new BeanPredicate("Managed_Components", "UNIQUE_COMPONENT_ID", uniqueComponentId, 5);
   }
   
   /**
    * The In and NotIn factories take a List, which evaluate reads as a Collection under codes 8
    * and 9.
    */
   public static BeanPredicate uniqueComponentIdIn(List<Long> uniqueComponentId) {
     return new BeanPredicate("Managed_Components", "UNIQUE_COMPONENT_ID", uniqueComponentId, 8);
   }
   
   public static BeanPredicate uniqueComponentIdLessThanOrEqual(Long uniqueComponentId) {
     return new BeanPredicate("Managed_Components", "UNIQUE_COMPONENT_ID", uniqueComponentId, 6);
   }
   
   public static BeanPredicate uniqueComponentIdLessThan(Long uniqueComponentId) {
     return new BeanPredicate("Managed_Components", "UNIQUE_COMPONENT_ID", uniqueComponentId, 7);
   }
   
   public static BeanPredicate uniqueComponentIdNotEqual(Long uniqueComponentId) {
     return new BeanPredicate("Managed_Components", "UNIQUE_COMPONENT_ID", uniqueComponentId, 1);
   }
   
   public static BeanPredicate uniqueComponentIdNotIn(List<Long> uniqueComponentId) {
     return new BeanPredicate("Managed_Components", "UNIQUE_COMPONENT_ID", uniqueComponentId, 9);
   }
    
   /**
    * The string-only tests use codes 10 to 13 and exist only for ORIGINAL_LINK_NAME.
    */
   public static BeanPredicate originalLinkNameContains(String originalLinkName) {
     return new BeanPredicate("Managed_Components", "ORIGINAL_LINK_NAME", originalLinkName, 12);
   }
   
   public static BeanPredicate originalLinkNameEndsWith(String originalLinkName) {
     return new BeanPredicate("Managed_Components", "ORIGINAL_LINK_NAME", originalLinkName, 11);
   }
   
   public static BeanPredicate originalLinkNameNotContains(String originalLinkName) {
     return new BeanPredicate("Managed_Components", "ORIGINAL_LINK_NAME", originalLinkName, 13);
   }
   
   public static BeanPredicate originalLinkNameStartsWith(String originalLinkName) {
     return new BeanPredicate("Managed_Components", "ORIGINAL_LINK_NAME", originalLinkName, 10);
   }
   
   public static BeanPredicate originalLinkNameEqual(String originalLinkName) {
     return new BeanPredicate("Managed_Components", "ORIGINAL_LINK_NAME", originalLinkName, 0);
   }
   
   public static BeanPredicate originalLinkNameIn(List<String> originalLinkName) {
     return new BeanPredicate("Managed_Components", "ORIGINAL_LINK_NAME", originalLinkName, 8);
   }
   
   public static BeanPredicate originalLinkNameNotEqual(String originalLinkName) {
     return new BeanPredicate("Managed_Components", "ORIGINAL_LINK_NAME", originalLinkName, 1);
   }
   
   public static BeanPredicate originalLinkNameNotIn(List<String> originalLinkName) {
     return new BeanPredicate("Managed_Components", "ORIGINAL_LINK_NAME", originalLinkName, 9);
   }
    
   public static BeanPredicate installedPackageIdEqual(Long installedPackageId) {
     return new BeanPredicate("Managed_Components", "INSTALLED_PACKAGE_ID", installedPackageId, 0);
   }
   
   public static BeanPredicate installedPackageIdGreaterThanOrEqual(Long installedPackageId) {
     return new BeanPredicate("Managed_Components", "INSTALLED_PACKAGE_ID", installedPackageId, 4);
   }
   
   public static BeanPredicate installedPackageIdGreaterThan(Long installedPackageId) {
     return new BeanPredicate("Managed_Components", "INSTALLED_PACKAGE_ID", installedPackageId, 5);
   }
   
   public static BeanPredicate installedPackageIdIn(List<Long> installedPackageId) {
     return new BeanPredicate("Managed_Components", "INSTALLED_PACKAGE_ID", installedPackageId, 8);
   }
   
   public static BeanPredicate installedPackageIdLessThanOrEqual(Long installedPackageId) {
     return new BeanPredicate("Managed_Components", "INSTALLED_PACKAGE_ID", installedPackageId, 6);
   }
   
   public static BeanPredicate installedPackageIdLessThan(Long installedPackageId) {
     return new BeanPredicate("Managed_Components", "INSTALLED_PACKAGE_ID", installedPackageId, 7);
   }
   
   public static BeanPredicate installedPackageIdNotEqual(Long installedPackageId) {
     return new BeanPredicate("Managed_Components", "INSTALLED_PACKAGE_ID", installedPackageId, 1);
   }
   
   public static BeanPredicate installedPackageIdNotIn(List<Long> installedPackageId) {
     return new BeanPredicate("Managed_Components", "INSTALLED_PACKAGE_ID", installedPackageId, 9);
   }    

   /**
    * Joins with Unique_Components as the base table and Managed_Components as the referenced table
    * on UNIQUE_COMPONENT_ID.
    */
   public static Join getUniqueComponentIdJoin(int joinType) {
     String[] baseColumns =   {"UNIQUE_COMPONENT_ID"};
     String[] refColumns	=  {"UNIQUE_COMPONENT_ID"};
     return new Join("Unique_Components","Managed_Components",baseColumns,refColumns,joinType);
   }
   
   /**
    * Swaps the roles, making Managed_Components the base table.
    */
   public static Join getReversedUniqueComponentIdJoin(int joinType) {
     String[] refColumns =    {"UNIQUE_COMPONENT_ID"};
     String[] baseColumns	=   {"UNIQUE_COMPONENT_ID"};
     return new Join("Managed_Components","Unique_Components",baseColumns,refColumns,joinType);
   }
    
   public static Join getUniqueComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
     String[] baseColumns =   {"UNIQUE_COMPONENT_ID"};
     String[] refColumns	=  {"UNIQUE_COMPONENT_ID"};
     // A null or empty alias falls back to the plain table name; e.g. alias "mc" for refTableAlias
     // gives Managed_Components aliased as mc.
     Table baseTable = baseTableAlias!=null&&!baseTableAlias.isEmpty()? new Table("Unique_Components", baseTableAlias): new Table("Unique_Components");
     Table refTable = refTableAlias!=null&&!refTableAlias.isEmpty()? new Table("Managed_Components", refTableAlias): new Table("Managed_Components");
     return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
   }
     
   /**
    * In the reversed form baseTableAlias applies to Managed_Components and refTableAlias to
    * Unique_Components.
    */
   public static Join getReversedUniqueComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
     String[] refColumns =    {"UNIQUE_COMPONENT_ID"};
     String[] baseColumns	=   {"UNIQUE_COMPONENT_ID"};
     Table refTable = refTableAlias!=null&&!refTableAlias.isEmpty()? new Table("Unique_Components", refTableAlias): new Table("Unique_Components");
     Table baseTable = baseTableAlias!=null&&!baseTableAlias.isEmpty()? new Table("Managed_Components", baseTableAlias): new Table("Managed_Components");
     return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
   }
    
   /**
    * Same join on INSTALLED_PACKAGE_ID, with Installed_Packages as the base table.
    */
   public static Join getInstalledPackageIdJoin(int joinType) {
     String[] baseColumns =   {"INSTALLED_PACKAGE_ID"};
     String[] refColumns	=  {"INSTALLED_PACKAGE_ID"};
     return new Join("Installed_Packages","Managed_Components",baseColumns,refColumns,joinType);
   }
   
   public static Join getReversedInstalledPackageIdJoin(int joinType) {
     String[] refColumns =    {"INSTALLED_PACKAGE_ID"};
     String[] baseColumns	=   {"INSTALLED_PACKAGE_ID"};
     return new Join("Managed_Components","Installed_Packages",baseColumns,refColumns,joinType);
   }
    
   public static Join getInstalledPackageIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
     String[] baseColumns =   {"INSTALLED_PACKAGE_ID"};
     String[] refColumns	=  {"INSTALLED_PACKAGE_ID"};
     Table baseTable = baseTableAlias!=null&&!baseTableAlias.isEmpty()? new Table("Installed_Packages", baseTableAlias): new Table("Installed_Packages");
     Table refTable = refTableAlias!=null&&!refTableAlias.isEmpty()? new Table("Managed_Components", refTableAlias): new Table("Managed_Components");
     return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
   }
     
   /**
    * As with the reversed unique component join, baseTableAlias names Managed_Components here.
    */
   public static Join getReversedInstalledPackageIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
     String[] refColumns =    {"INSTALLED_PACKAGE_ID"};
     String[] baseColumns	=   {"INSTALLED_PACKAGE_ID"};
     Table refTable = refTableAlias!=null&&!refTableAlias.isEmpty()? new Table("Installed_Packages", refTableAlias): new Table("Installed_Packages");
     Table baseTable = baseTableAlias!=null&&!baseTableAlias.isEmpty()? new Table("Managed_Components", baseTableAlias): new Table("Managed_Components");
     return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
   }    
  

}
