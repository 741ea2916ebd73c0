/*
 * Maps one row of the Customer_Portals table onto a Java object holding 28 column values, and lets
 * the entity model load, link, filter, compare and stream that object. Rows arrive through
 * update(Row), which copies by column name, or update(EntityRow), which copies by position.
 * updateRelations then uses the parent EntityDataSet to attach the referenced MyUsers,
 * WebApplication, My_Domains and Profiles objects and to register each link with that dataset.
 * Identity rests on PORTAL_ID alone: getPrimaryKey, getPrimaryKeyCriteria, equals and hashCode all
 * read that one field. Static factories build BeanPredicate filters whose operator codes evaluate
 * interprets per column, static Join builders pair foreign-key columns with their target tables,
 * and writeExternal/readExternal stream the 28 columns in one fixed order.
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Entity so an EntityDataSet can hold, copy, index and query it, and Externalizable so
 * its state travels only through writeExternal and readExternal rather than default field
 * serialization. For that reason the public no-argument constructor must stay: Externalizable
 * deserialization creates the object with it before readExternal fills the fields.
 */
public class Customer_Portals implements Entity, Externalizable
{
    /**
     * Fixed stream-compatibility id. Because the class is Externalizable, the byte layout is
     * decided entirely by writeExternal and readExternal, so changing their order or payload types
     * breaks reading streams written with the other layout whatever this number says.
     */
    static final long serialVersionUID = 335678874l;

    // Hash code for this Object
    private int hashCode = -1;

    // Parent Dataset for this Object
    private EntityDataSet parentDataSet;

    /**
     * Used by Externalizable deserialization and by callers that fill fields through setters.
     * parentDataSet stays null here, so setParentDataSet must be called before updateRelations
     * whenever any of the eight foreign-key fields is set, or the dataset lookup dereferences
     * null.
     */
    public Customer_Portals(){
      // -1 marks the hash as not yet computed; hashCode() fills it lazily on its first call.
      hashCode = -1;
    }
    /**
     * Binds the new entity to the dataset that updateRelations will search; all 28 column fields
     * and all eight bean references start null.
     */
    public Customer_Portals(EntityDataSet parentDataSet) {
      this.parentDataSet = parentDataSet;
      hashCode = -1;
    }

    /**
     * Copy constructor behind getCopy. It copies the 28 column values from e through e's getters,
     * but not the eight resolved *Bean references and not e's cached hash, which is reset to -1. A
     * copy therefore has no linked objects until updateRelations runs against its own dataset.
     */
    public Customer_Portals(EntityDataSet parentDataSet, Customer_Portals e) {
      this.parentDataSet = parentDataSet;
      this.hashCode = -1;
        // Values are copied by reference. Long, String, Integer and Boolean are immutable, so
        // sharing them is harmless, but the creationDate and modifiedDate Timestamp objects end up
        // shared between the two entities, so calling setTime on one also changes the other.
        portalId = e.getPortalId();
        iamPortalId = e.getIamPortalId();
        acpsecret = e.getAcpsecret();
        userId = e.getUserId();
        name = e.getName();
        linkName = e.getLinkName();
        applicationId = e.getApplicationId();
        description = e.getDescription();
        status = e.getStatus();
        selfRegistration = e.getSelfRegistration();
        administrator = e.getAdministrator();
        domain = e.getDomain();
        permissions = e.getPermissions();
        customDomain = e.getCustomDomain();
        creationDate = e.getCreationDate();
        modifiedDate = e.getModifiedDate();
        createdBy = e.getCreatedBy();
        modifiedBy = e.getModifiedBy();
        defaultProfileId = e.getDefaultProfileId();
        googleAnalyticsId = e.getGoogleAnalyticsId();
        portalMobileAppId = e.getPortalMobileAppId();
        fromEmail = e.getFromEmail();
        replytoEmail = e.getReplytoEmail();
        currentStatus = e.getCurrentStatus();
        notifySignupTo = e.getNotifySignupTo();
        isInternal = e.getIsInternal();
        favIcon = e.getFavIcon();
        allowedSignupTypes = e.getAllowedSignupTypes();
    }

    /**
     * Returns a copy bound to the given dataset, which may differ from this entity's own; see the
     * copy constructor for which parts carry over and which do not.
     */
    public Entity getCopy(EntityDataSet parentDataSet){
      return new Customer_Portals(parentDataSet,this);
    }

    // Returns the name of associated database table
    public String getTableNameInDataBase(){
        // The same literal is used as the table name in every BeanPredicate, Join, Row, Column and
        // Criteria built in this class, and both update methods compare an incoming row's table
        // name against this value before copying anything.
        return "Customer_Portals";
    }

    // Returns the associated parent dataset
    public EntityDataSet getParentDataSet(){
        // Returns the dataset set by a constructor or setParentDataSet; null for an entity made
        // with the no-argument constructor or restored by readExternal.
        return parentDataSet;
    }

    // Sets the associated parent dataset
    public void setParentDataSet(EntityDataSet parentDataSet){
        // Replacing the dataset does not touch the *Bean fields resolved against the old one; run
        // updateRelations afterwards so the links and the new dataset's relation index agree.
        this.parentDataSet = parentDataSet;
    }

    // Returns the primary key of this entity
    public EntityKey getPrimaryKey(){
      // PORTAL_ID is the only primary-key column, so the key wraps just this value; an entity
      // whose portalId has not been set yields a key around null.
      Object pkValue = portalId;
      return new com.zoho.creator.entitymodel.EntityKey(pkValue);
    }

    // Returns the corresponding DataAccess Row
    public Row getRowWithPK() {
      // Only the key column is filled, giving a row that identifies this record without carrying
      // the other 27 columns.
      Row row = new Row("Customer_Portals");
      row.set("PORTAL_ID", portalId);
      return row;
    }

    /**
     * Builds a query condition on the PORTAL_ID column of Customer_Portals compared against
     * this.portalId. The field is read when the method runs, so the key must be set before
     * calling; a null portalId is passed through as the criterion's value.
     */
    public Criteria getPrimaryKeyCriteria(){
  	   Criteria pkCriteria  = null;
       Column PORTAL_IDColumn = new Column("Customer_Portals", "PORTAL_ID");
       // The column object is qualified with the table name, matching the table name used by the
       // Join builders, so the criterion can be combined with those joins.
       pkCriteria  = new Criteria(PORTAL_IDColumn , this.portalId , 0);
       return pkCriteria;
    }

    // Contains the column names of corresponding primary keys
    private static String[] pkColumns = {"PORTAL_ID"};

    /**
     * Primary key. equals, hashCode, getPrimaryKey, getRowWithPK, getPrimaryKeyCriteria and
     * getPKPredicate all read or build on this single column.
     */
    private Long portalId;
    /**
     * Plain Long column with no relation resolved by updateRelations; evaluate gives it the same
     * numeric operators as PORTAL_ID.
     */
    private Long iamPortalId;
    /**
     * String column copied, compared, printed and streamed like any other string field;
     * writeExternal writes it with writeUTF.
     */
    private String acpsecret;
    /**
     * Foreign key into MyUsers' USER_ID column; updateRelations turns it into userIdBean.
     */
    private Long userId;
    /**
     * String column; evaluate supports the prefix, suffix and substring operators for it.
     */
    private String name;
    private String linkName;
    /**
     * Foreign key into WebApplication's APPLICATION_ID column; updateRelations turns it into
     * applicationIdBean.
     */
    private Long applicationId;
    private String description;
    private String status;
    /**
     * Boolean column; evaluate accepts only operators 0, 1, 8 and 9 for it, and the factories
     * offer only Equal, NotEqual, In and NotIn.
     */
    private Boolean selfRegistration;
    /**
     * Second reference into MyUsers' USER_ID column; resolved into administratorBean.
     */
    private Long administrator;
    /**
     * Free-text String column, separate from customDomain, which is the numeric link into
     * My_Domains.
     */
    private String domain;
    private String permissions;
    /**
     * Foreign key into My_Domains' MY_DOMAIN_ID column; resolved into customDomainBean.
     */
    private Long customDomain;
    /**
     * Timestamp column; unlike the other columns it is streamed with writeObject and read back
     * with readObject and a cast.
     */
    private Timestamp creationDate;
    private Timestamp modifiedDate;
    /**
     * Reference into MyUsers' USER_ID column; resolved into createdByBean.
     */
    private Long createdBy;
    /**
     * Reference into MyUsers' USER_ID column; resolved into modifiedByBean.
     */
    private Long modifiedBy;
    /**
     * Foreign key into Profiles' PROFILE_ID column; resolved into defaultProfileIdBean.
     */
    private Long defaultProfileId;
    private String googleAnalyticsId;
    /**
     * Held as a String although its name ends in Id, so evaluate offers string operators 10 to 13
     * for it and writeExternal uses writeUTF.
     */
    private String portalMobileAppId;
    private String fromEmail;
    private String replytoEmail;
    /**
     * Integer column streamed with writeInt and read back with readInt.
     */
    private Integer currentStatus;
    /**
     * Fifth reference into MyUsers' USER_ID column; resolved into notifySignupToBean.
     */
    private Long notifySignupTo;
    private Boolean isInternal;
    /**
     * Long column with no relation resolved in this class.
     */
    private Long favIcon;
    /**
     * Last column: position 27 in an EntityRow and the final marker and payload in the stream.
     */
    private Integer allowedSignupTypes;

    /**
     * MyUsers object matching userId. It stays null until updateRelations finds a match or
     * setUserIdBean is called, and it is not cleared when userId later changes or a later lookup
     * misses.
     */
    private MyUsers userIdBean;

    /**
     * MyUsers object matching administrator; same lifecycle as userIdBean.
     */
    private MyUsers administratorBean;

    /**
     * MyUsers object matching createdBy; same lifecycle as userIdBean.
     */
    private MyUsers createdByBean;

    /**
     * MyUsers object matching modifiedBy; same lifecycle as userIdBean.
     */
    private MyUsers modifiedByBean;

    /**
     * WebApplication object matching applicationId; filled only by updateRelations or its setter.
     */
    private WebApplication applicationIdBean;

    /**
     * My_Domains object matching customDomain; filled only by updateRelations or its setter.
     */
    private My_Domains customDomainBean;

    /**
     * Profiles object matching defaultProfileId; filled only by updateRelations or its setter.
     */
    private Profiles defaultProfileIdBean;

    /**
     * MyUsers object matching notifySignupTo; same lifecycle as userIdBean.
     */
    private MyUsers notifySignupToBean;

    //Returns the primary Key column names
    public static String[] getPKColumnDetails(){
        // Returns the static array itself, not a copy, so a caller writing into it would change
        // what isPrimaryKey accepts for every instance; treat the result as read-only.
        return pkColumns;
    }

    //Returns true if the columns are primary keys
    public static boolean isPrimaryKey(String... keys){
        // Every given name must be a key column: isPrimaryKey("PORTAL_ID") is true,
        // isPrimaryKey("PORTAL_ID", "NAME") stops at NAME and returns false, and a call with no
        // arguments skips the loop and returns true. updateRelations calls the same-named method
        // on its target classes to choose between key lookup and predicate search.
        for(int i=0;i<keys.length;i++){
          // ArrayUtils.contains compares with equals, so matching is case-sensitive: "portal_id"
          // is not a key, and a null name finds no null entry in the array and returns false.
          if(!ArrayUtils.contains(pkColumns,keys[i])) {
            return false;
          }
        }
        return true;
    }

    // Implementation Methods
    // Generic get method
    public Object get(String columnName)
    {
        // Dispatches on the exact uppercase column name to the matching getter. A name not listed,
        // including null, falls through every branch to return null, which callers cannot tell
        // apart from a column whose value is null.
        if("PORTAL_ID".equals(columnName))
        {
            // Goes through the getter rather than the field, so get always returns the same value
            // the public getter would.
            return getPortalId() ;
        }
        else if("IAM_PORTAL_ID".equals(columnName))
        {
            return getIamPortalId() ;
        }
        else if("ACPSECRET".equals(columnName))
        {
            return getAcpsecret() ;
        }
        else if("USER_ID".equals(columnName))
        {
            return getUserId() ;
        }
        else if("NAME".equals(columnName))
        {
            return getName() ;
        }
        else if("LINK_NAME".equals(columnName))
        {
            return getLinkName() ;
        }
        else if("APPLICATION_ID".equals(columnName))
        {
            return getApplicationId() ;
        }
        else if("DESCRIPTION".equals(columnName))
        {
            return getDescription() ;
        }
        else if("STATUS".equals(columnName))
        {
            return getStatus() ;
        }
        else if("SELF_REGISTRATION".equals(columnName))
        {
            // The Boolean is returned boxed and may be null; a caller that unboxes it without a
            // check gets a NullPointerException.
            return getSelfRegistration() ;
        }
        else if("ADMINISTRATOR".equals(columnName))
        {
            return getAdministrator() ;
        }
        else if("DOMAIN".equals(columnName))
        {
            return getDomain() ;
        }
        else if("PERMISSIONS".equals(columnName))
        {
            return getPermissions() ;
        }
        else if("CUSTOM_DOMAIN".equals(columnName))
        {
            return getCustomDomain() ;
        }
        else if("CREATION_DATE".equals(columnName))
        {
            // Returns the stored Timestamp object itself, so a caller that mutates it changes this
            // entity's creationDate as well.
            return getCreationDate() ;
        }
        else if("MODIFIED_DATE".equals(columnName))
        {
            return getModifiedDate() ;
        }
        else if("CREATED_BY".equals(columnName))
        {
            return getCreatedBy() ;
        }
        else if("MODIFIED_BY".equals(columnName))
        {
            return getModifiedBy() ;
        }
        else if("DEFAULT_PROFILE_ID".equals(columnName))
        {
            return getDefaultProfileId() ;
        }
        else if("GOOGLE_ANALYTICS_ID".equals(columnName))
        {
            return getGoogleAnalyticsId() ;
        }
        else if("PORTAL_MOBILE_APP_ID".equals(columnName))
        {
            return getPortalMobileAppId() ;
        }
        else if("FROM_EMAIL".equals(columnName))
        {
            return getFromEmail() ;
        }
        else if("REPLYTO_EMAIL".equals(columnName))
        {
            return getReplytoEmail() ;
        }
        else if("CURRENT_STATUS".equals(columnName))
        {
            return getCurrentStatus() ;
        }
        else if("NOTIFY_SIGNUP_TO".equals(columnName))
        {
            return getNotifySignupTo() ;
        }
        else if("IS_INTERNAL".equals(columnName))
        {
            return getIsInternal() ;
        }
        else if("FAV_ICON".equals(columnName))
        {
            return getFavIcon() ;
        }
        else if("ALLOWED_SIGNUP_TYPES".equals(columnName))
        {
            return getAllowedSignupTypes() ;
        }
        // Reached for any name not in the chain above, including columns that exist in the
        // database but are not mapped here.
        return null;
    }

    /**
    * <p> Sets value of PortalId </p>
    * @param portalId
    */
    public void setPortalId(Long portalId){
        // Setting the key after hashCode() has already run leaves the cached hash as computed from
        // the old key, because hashCode only recomputes while its cache is -1.
        this.portalId = portalId;
    }
    /**
    * <p> Returns value of PortalId </p>
    *
    */
    public Long getPortalId(){
        // equals calls this getter on the other object while reading the field directly on its own
        // instance.
        return this.portalId;
    }

    /**
    * <p> Sets value of IamPortalId </p>
    * @param iamPortalId
    */
    public void setIamPortalId(Long iamPortalId){
        // No relation hangs off this column, so nothing else needs refreshing after a change.
        this.iamPortalId = iamPortalId;
    }
    /**
    * <p> Returns value of IamPortalId </p>
    *
    */
    public Long getIamPortalId(){
        return this.iamPortalId;
    }

    /**
    * <p> Sets value of Acpsecret </p>
    * @param acpsecret
    */
    public void setAcpsecret(String acpsecret){
        // Stored as given with no length check; writeExternal later writes it with writeUTF, which
        // throws UTFDataFormatException if the encoded form exceeds 65535 bytes.
        this.acpsecret = acpsecret;
    }
    /**
    * <p> Returns value of Acpsecret </p>
    *
    */
    public String getAcpsecret(){
        return this.acpsecret;
    }

    /**
    * <p> Sets value of UserId </p>
    * @param userId
    */
    public void setUserId(Long userId){
        // Does not refresh userIdBean or the dataset's relation index; call updateRelations
        // afterwards so the linked MyUsers object matches the new id.
        this.userId = userId;
    }
    /**
    * <p> Returns value of UserId </p>
    *
    */
    public Long getUserId(){
        return this.userId;
    }

    /**
    * <p> Sets value of Name </p>
    * @param name
    */
    public void setName(String name){
        // Stored as given; evaluate compares it with BeanPredicateUtil, including the prefix,
        // suffix and substring operators.
        this.name = name;
    }
    /**
    * <p> Returns value of Name </p>
    *
    */
    public String getName(){
        return this.name;
    }

    /**
    * <p> Sets value of LinkName </p>
    * @param linkName
    */
    public void setLinkName(String linkName){
        // Stored as given with no format check in this class.
        this.linkName = linkName;
    }
    /**
    * <p> Returns value of LinkName </p>
    *
    */
    public String getLinkName(){
        return this.linkName;
    }

    /**
    * <p> Sets value of ApplicationId </p>
    * @param applicationId
    */
    public void setApplicationId(Long applicationId){
        // Does not refresh applicationIdBean; call updateRelations afterwards to relink the
        // WebApplication object.
        this.applicationId = applicationId;
    }
    /**
    * <p> Returns value of ApplicationId </p>
    *
    */
    public Long getApplicationId(){
        return this.applicationId;
    }

    /**
    * <p> Sets value of Description </p>
    * @param description
    */
    public void setDescription(String description){
        // Stored as given; like the other String columns it is limited by writeUTF's 65535-byte
        // encoded length when streamed.
        this.description = description;
    }
    /**
    * <p> Returns value of Description </p>
    *
    */
    public String getDescription(){
        return this.description;
    }

    /**
    * <p> Sets value of Status </p>
    * @param status
    */
    public void setStatus(String status){
        // String column, so ordering operators 4 to 7 in evaluate compare it as text rather than
        // as a number.
        this.status = status;
    }
    /**
    * <p> Returns value of Status </p>
    *
    */
    public String getStatus(){
        return this.status;
    }

    /**
    * <p> Sets value of SelfRegistration </p>
    * @param selfRegistration
    */
    public void setSelfRegistration(Boolean selfRegistration){
        // A null value is kept as null and is streamed as a bare marker byte with no payload.
        this.selfRegistration = selfRegistration;
    }
    /**
    * <p> Returns value of SelfRegistration </p>
    *
    */
    public Boolean getSelfRegistration(){
        return this.selfRegistration;
    }

    /**
    * <p> Sets value of Administrator </p>
    * @param administrator
    */
    public void setAdministrator(Long administrator){
        // Does not refresh administratorBean; updateRelations must run again to relink.
        this.administrator = administrator;
    }
    /**
    * <p> Returns value of Administrator </p>
    *
    */
    public Long getAdministrator(){
        return this.administrator;
    }

    /**
    * <p> Sets value of Domain </p>
    * @param domain
    */
    public void setDomain(String domain){
        // Changing this text does not affect customDomain or customDomainBean.
        this.domain = domain;
    }
    /**
    * <p> Returns value of Domain </p>
    *
    */
    public String getDomain(){
        return this.domain;
    }

    /**
    * <p> Sets value of Permissions </p>
    * @param permissions
    */
    public void setPermissions(String permissions){
        // Kept as one String; this class does no parsing of its content.
        this.permissions = permissions;
    }
    /**
    * <p> Returns value of Permissions </p>
    *
    */
    public String getPermissions(){
        return this.permissions;
    }

    /**
    * <p> Sets value of CustomDomain </p>
    * @param customDomain
    */
    public void setCustomDomain(Long customDomain){
        // Does not refresh customDomainBean; updateRelations must run again to relink the
        // My_Domains object.
        this.customDomain = customDomain;
    }
    /**
    * <p> Returns value of CustomDomain </p>
    *
    */
    public Long getCustomDomain(){
        return this.customDomain;
    }

    /**
    * <p> Sets value of CreationDate </p>
    * @param creationDate
    */
    public void setCreationDate(Timestamp creationDate){
        // Stores the given Timestamp reference without copying it, so later changes the caller
        // makes to that object show up here too.
        this.creationDate = creationDate;
    }
    /**
    * <p> Returns value of CreationDate </p>
    *
    */
    public Timestamp getCreationDate(){
        // Returns the stored object, not a copy.
        return this.creationDate;
    }

    /**
    * <p> Sets value of ModifiedDate </p>
    * @param modifiedDate
    */
    public void setModifiedDate(Timestamp modifiedDate){
        // Nothing in this class updates it automatically; it changes only through this setter, the
        // update methods or readExternal.
        this.modifiedDate = modifiedDate;
    }
    /**
    * <p> Returns value of ModifiedDate </p>
    *
    */
    public Timestamp getModifiedDate(){
        return this.modifiedDate;
    }

    /**
    * <p> Sets value of CreatedBy </p>
    * @param createdBy
    */
    public void setCreatedBy(Long createdBy){
        // Does not refresh createdByBean; updateRelations must run again to relink.
        this.createdBy = createdBy;
    }
    /**
    * <p> Returns value of CreatedBy </p>
    *
    */
    public Long getCreatedBy(){
        return this.createdBy;
    }

    /**
    * <p> Sets value of ModifiedBy </p>
    * @param modifiedBy
    */
    public void setModifiedBy(Long modifiedBy){
        // Does not refresh modifiedByBean; updateRelations must run again to relink.
        this.modifiedBy = modifiedBy;
    }
    /**
    * <p> Returns value of ModifiedBy </p>
    *
    */
    public Long getModifiedBy(){
        return this.modifiedBy;
    }

    /**
    * <p> Sets value of DefaultProfileId </p>
    * @param defaultProfileId
    */
    public void setDefaultProfileId(Long defaultProfileId){
        // Does not refresh defaultProfileIdBean; updateRelations must run again to relink the
        // Profiles object.
        this.defaultProfileId = defaultProfileId;
    }
    /**
    * <p> Returns value of DefaultProfileId </p>
    *
    */
    public Long getDefaultProfileId(){
        return this.defaultProfileId;
    }

    /**
    * <p> Sets value of GoogleAnalyticsId </p>
    * @param googleAnalyticsId
    */
    public void setGoogleAnalyticsId(String googleAnalyticsId){
        // Stored and compared as plain text.
        this.googleAnalyticsId = googleAnalyticsId;
    }
    /**
    * <p> Returns value of GoogleAnalyticsId </p>
    *
    */
    public String getGoogleAnalyticsId(){
        return this.googleAnalyticsId;
    }

    /**
    * <p> Sets value of PortalMobileAppId </p>
    * @param portalMobileAppId
    */
    public void setPortalMobileAppId(String portalMobileAppId){
        // Stored as given; being a String it is compared as text in evaluate, including operators
        // 10 to 13.
        this.portalMobileAppId = portalMobileAppId;
    }
    /**
    * <p> Returns value of PortalMobileAppId </p>
    *
    */
    public String getPortalMobileAppId(){
        return this.portalMobileAppId;
    }

    /**
    * <p> Sets value of FromEmail </p>
    * @param fromEmail
    */
    public void setFromEmail(String fromEmail){
        // No format check is applied here; the value is stored and streamed as given.
        this.fromEmail = fromEmail;
    }
    /**
    * <p> Returns value of FromEmail </p>
    *
    */
    public String getFromEmail(){
        return this.fromEmail;
    }

    /**
    * <p> Sets value of ReplytoEmail </p>
    * @param replytoEmail
    */
    public void setReplytoEmail(String replytoEmail){
        // Stored as given, with no format check and no link to fromEmail.
        this.replytoEmail = replytoEmail;
    }
    /**
    * <p> Returns value of ReplytoEmail </p>
    *
    */
    public String getReplytoEmail(){
        return this.replytoEmail;
    }

    /**
    * <p> Sets value of CurrentStatus </p>
    * @param currentStatus
    */
    public void setCurrentStatus(Integer currentStatus){
        // Integer column; a null value is kept as null and streamed as a bare marker byte.
        this.currentStatus = currentStatus;
    }
    /**
    * <p> Returns value of CurrentStatus </p>
    *
    */
    public Integer getCurrentStatus(){
        // May return null; callers that unbox must check first.
        return this.currentStatus;
    }

    /**
    * <p> Sets value of NotifySignupTo </p>
    * @param notifySignupTo
    */
    public void setNotifySignupTo(Long notifySignupTo){
        // Does not refresh notifySignupToBean; updateRelations must run again to relink.
        this.notifySignupTo = notifySignupTo;
    }
    /**
    * <p> Returns value of NotifySignupTo </p>
    *
    */
    public Long getNotifySignupTo(){
        return this.notifySignupTo;
    }

    /**
    * <p> Sets value of IsInternal </p>
    * @param isInternal
    */
    public void setIsInternal(Boolean isInternal){
        // Boolean column with the same limited operator set in evaluate as selfRegistration.
        this.isInternal = isInternal;
    }
    /**
    * <p> Returns value of IsInternal </p>
    *
    */
    public Boolean getIsInternal(){
        // May return null; callers that unbox must check first.
        return this.isInternal;
    }

    /**
    * <p> Sets value of FavIcon </p>
    * @param favIcon
    */
    public void setFavIcon(Long favIcon){
        // Long column with no related bean in this class.
        this.favIcon = favIcon;
    }
    /**
    * <p> Returns value of FavIcon </p>
    *
    */
    public Long getFavIcon(){
        return this.favIcon;
    }

    /**
    * <p> Sets value of AllowedSignupTypes </p>
    * @param allowedSignupTypes
    */
    public void setAllowedSignupTypes(Integer allowedSignupTypes){
        // Integer column, streamed with writeInt after its marker byte.
        this.allowedSignupTypes = allowedSignupTypes;
    }
    /**
    * <p> Returns value of AllowedSignupTypes </p>
    *
    */
    public Integer getAllowedSignupTypes(){
        return this.allowedSignupTypes;
    }

    /**
     * Sets the link directly, without checking that the bean's own id equals userId and without
     * calling updateRelationIndex on the dataset; only updateRelations does both.
     */
    public void setUserIdBean(MyUsers userIdBean){
        this.userIdBean = userIdBean;
    }
    /**
     * Null until updateRelations resolves userId or setUserIdBean is called.
     */
    public MyUsers getUserIdBean(){
        return this.userIdBean;
    }

    /**
     * Direct setter; like setUserIdBean it neither checks administrator nor updates the dataset's
     * relation index.
     */
    public void setAdministratorBean(MyUsers administratorBean){
        this.administratorBean = administratorBean;
    }
    public MyUsers getAdministratorBean(){
        return this.administratorBean;
    }

    /**
     * Direct setter; the dataset's relation index for CREATED_BY is updated only by
     * updateRelations.
     */
    public void setCreatedByBean(MyUsers createdByBean){
        this.createdByBean = createdByBean;
    }
    public MyUsers getCreatedByBean(){
        return this.createdByBean;
    }

    /**
     * Direct setter; the dataset's relation index for MODIFIED_BY is updated only by
     * updateRelations.
     */
    public void setModifiedByBean(MyUsers modifiedByBean){
        this.modifiedByBean = modifiedByBean;
    }
    public MyUsers getModifiedByBean(){
        return this.modifiedByBean;
    }

    /**
     * Direct setter; the dataset's relation index for APPLICATION_ID is updated only by
     * updateRelations.
     */
    public void setApplicationIdBean(WebApplication applicationIdBean){
        this.applicationIdBean = applicationIdBean;
    }
    public WebApplication getApplicationIdBean(){
        return this.applicationIdBean;
    }

    /**
     * Direct setter; the dataset's relation index for CUSTOM_DOMAIN is updated only by
     * updateRelations.
     */
    public void setCustomDomainBean(My_Domains customDomainBean){
        this.customDomainBean = customDomainBean;
    }
    public My_Domains getCustomDomainBean(){
        return this.customDomainBean;
    }

    /**
     * Direct setter; the dataset's relation index for DEFAULT_PROFILE_ID is updated only by
     * updateRelations.
     */
    public void setDefaultProfileIdBean(Profiles defaultProfileIdBean){
        this.defaultProfileIdBean = defaultProfileIdBean;
    }
    public Profiles getDefaultProfileIdBean(){
        return this.defaultProfileIdBean;
    }

    /**
     * Direct setter; the dataset's relation index for NOTIFY_SIGNUP_TO is updated only by
     * updateRelations.
     */
    public void setNotifySignupToBean(MyUsers notifySignupToBean){
        this.notifySignupToBean = notifySignupToBean;
    }
    public MyUsers getNotifySignupToBean(){
        return this.notifySignupToBean;
    }

    /**
    * Generates the predicate with primary key column
    */
    public static Predicate getPKPredicate(Long portalId){
        // Combines the key predicates with allPredicate. With PORTAL_ID as the only key column the
        // array has one member, so the result matches exactly the records that
        // portalIdEqual(portalId) matches.
        return PredicateUtils.allPredicate(new Predicate[]{portalIdEqual(portalId)});
    }

    /**
    * Updates the Entity from dao Row
    */
    public void update(Row row)throws DataAccessException,IllegalArgumentException{
        // A null row is ignored and leaves every field unchanged.
        if(row== null){
          return;
        }

        // The table check runs before any field is written, so a row from another table throws
        // IllegalArgumentException and leaves the entity untouched.
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
          throw new IllegalArgumentException("Tablenames do not match");
        }

        // Columns are copied by name in field order. Each cast throws ClassCastException if the
        // row holds another type for that column, for example an Integer under PORTAL_ID, and any
        // fields already copied before that point keep their new values.
        this.setPortalId((Long)row.get("PORTAL_ID"));
        this.setIamPortalId((Long)row.get("IAM_PORTAL_ID"));
        this.setAcpsecret((String)row.get("ACPSECRET"));
        this.setUserId((Long)row.get("USER_ID"));
        this.setName((String)row.get("NAME"));
        this.setLinkName((String)row.get("LINK_NAME"));
        this.setApplicationId((Long)row.get("APPLICATION_ID"));
        this.setDescription((String)row.get("DESCRIPTION"));
        this.setStatus((String)row.get("STATUS"));
        // Boolean columns must arrive as Boolean objects for the cast to succeed.
        this.setSelfRegistration((Boolean)row.get("SELF_REGISTRATION"));
        this.setAdministrator((Long)row.get("ADMINISTRATOR"));
        this.setDomain((String)row.get("DOMAIN"));
        this.setPermissions((String)row.get("PERMISSIONS"));
        this.setCustomDomain((Long)row.get("CUSTOM_DOMAIN"));
        // Both date columns must arrive as java.sql.Timestamp; a plain java.util.Date fails the
        // cast.
        this.setCreationDate((Timestamp)row.get("CREATION_DATE"));
        this.setModifiedDate((Timestamp)row.get("MODIFIED_DATE"));
        this.setCreatedBy((Long)row.get("CREATED_BY"));
        this.setModifiedBy((Long)row.get("MODIFIED_BY"));
        this.setDefaultProfileId((Long)row.get("DEFAULT_PROFILE_ID"));
        this.setGoogleAnalyticsId((String)row.get("GOOGLE_ANALYTICS_ID"));
        this.setPortalMobileAppId((String)row.get("PORTAL_MOBILE_APP_ID"));
        this.setFromEmail((String)row.get("FROM_EMAIL"));
        this.setReplytoEmail((String)row.get("REPLYTO_EMAIL"));
        // CURRENT_STATUS and ALLOWED_SIGNUP_TYPES must arrive as Integer, not Long.
        this.setCurrentStatus((Integer)row.get("CURRENT_STATUS"));
        this.setNotifySignupTo((Long)row.get("NOTIFY_SIGNUP_TO"));
        this.setIsInternal((Boolean)row.get("IS_INTERNAL"));
        this.setFavIcon((Long)row.get("FAV_ICON"));
        // Does not touch the *Bean fields; callers that need linked objects must run
        // updateRelations after loading.
        this.setAllowedSignupTypes((Integer)row.get("ALLOWED_SIGNUP_TYPES"));
    }

    /**
     * Updates the Entity from Entity Row
     */
    public void update(EntityRow row)throws SQLException{
        // A null row is ignored, as in update(Row).
        if(row!=null)
        {
          // Throws IllegalArgumentException, an unchecked exception, even though the method
          // declares only SQLException.
          if(!row.getTableName().equals(this.getTableNameInDataBase()))
          {
            throw new IllegalArgumentException("Table names do not match");
          }
     	    // With every column present, all 28 values are copied by position without per-column
     	    // checks. Positions follow the field declaration order: 0 is PORTAL_ID, 13 is
     	    // CUSTOM_DOMAIN, 14 is CREATION_DATE and 27 is ALLOWED_SIGNUP_TYPES.
     	    if(row.allColumnValuesPresent())
          {
            // The position-to-field mapping here must stay identical to the one in the partial
            // branch below; changing one without the other loads the columns into different
            // fields.
            this.setPortalId((Long)row.get(0));
            this.setIamPortalId((Long)row.get(1));
            this.setAcpsecret((String)row.get(2));
            this.setUserId((Long)row.get(3));
            this.setName((String)row.get(4));
            this.setLinkName((String)row.get(5));
            this.setApplicationId((Long)row.get(6));
            this.setDescription((String)row.get(7));
            this.setStatus((String)row.get(8));
            // Position 9 carries SELF_REGISTRATION and must hold a Boolean.
            this.setSelfRegistration((Boolean)row.get(9));
            this.setAdministrator((Long)row.get(10));
            this.setDomain((String)row.get(11));
            this.setPermissions((String)row.get(12));
            this.setCustomDomain((Long)row.get(13));
            // Positions 14 and 15 carry the Timestamp columns.
            this.setCreationDate((Timestamp)row.get(14));
            this.setModifiedDate((Timestamp)row.get(15));
            this.setCreatedBy((Long)row.get(16));
            this.setModifiedBy((Long)row.get(17));
            this.setDefaultProfileId((Long)row.get(18));
            this.setGoogleAnalyticsId((String)row.get(19));
            this.setPortalMobileAppId((String)row.get(20));
            this.setFromEmail((String)row.get(21));
            this.setReplytoEmail((String)row.get(22));
            this.setCurrentStatus((Integer)row.get(23));
            this.setNotifySignupTo((Long)row.get(24));
            this.setIsInternal((Boolean)row.get(25));
            this.setFavIcon((Long)row.get(26));
            this.setAllowedSignupTypes((Integer)row.get(27));
          }
          else
          {
            // Partial row: each position is copied only if the row reports it present, so absent
            // columns keep their current values instead of becoming null. For example, a row
            // holding only positions 0 and 8 sets portalId and status and leaves the other 26
            // fields as they were.
            if(row.isColumnValuePresent(0))
            {
              this.setPortalId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1))
            {
              this.setIamPortalId((Long)row.get(1));
            }
            if(row.isColumnValuePresent(2))
            {
              this.setAcpsecret((String)row.get(2));
            }
            if(row.isColumnValuePresent(3))
            {
              this.setUserId((Long)row.get(3));
            }
            if(row.isColumnValuePresent(4))
            {
              this.setName((String)row.get(4));
            }
            if(row.isColumnValuePresent(5))
            {
              this.setLinkName((String)row.get(5));
            }
            if(row.isColumnValuePresent(6))
            {
              this.setApplicationId((Long)row.get(6));
            }
            if(row.isColumnValuePresent(7))
            {
              this.setDescription((String)row.get(7));
            }
            // Position 8 is STATUS, position 9 SELF_REGISTRATION; an absent value is skipped
            // rather than cleared.
            if(row.isColumnValuePresent(8))
            {
              this.setStatus((String)row.get(8));
            }
            if(row.isColumnValuePresent(9))
            {
              this.setSelfRegistration((Boolean)row.get(9));
            }
            if(row.isColumnValuePresent(10))
            {
              this.setAdministrator((Long)row.get(10));
            }
            if(row.isColumnValuePresent(11))
            {
              this.setDomain((String)row.get(11));
            }
            if(row.isColumnValuePresent(12))
            {
              this.setPermissions((String)row.get(12));
            }
            if(row.isColumnValuePresent(13))
            {
              this.setCustomDomain((Long)row.get(13));
            }
            // Position 14 is CREATION_DATE; skipping it when absent keeps a timestamp loaded
            // earlier.
            if(row.isColumnValuePresent(14))
            {
              this.setCreationDate((Timestamp)row.get(14));
            }
            if(row.isColumnValuePresent(15))
            {
              this.setModifiedDate((Timestamp)row.get(15));
            }
            if(row.isColumnValuePresent(16))
            {
              this.setCreatedBy((Long)row.get(16));
            }
            if(row.isColumnValuePresent(17))
            {
              this.setModifiedBy((Long)row.get(17));
            }
            if(row.isColumnValuePresent(18))
            {
              this.setDefaultProfileId((Long)row.get(18));
            }
            if(row.isColumnValuePresent(19))
            {
              this.setGoogleAnalyticsId((String)row.get(19));
            }
            if(row.isColumnValuePresent(20))
            {
              this.setPortalMobileAppId((String)row.get(20));
            }
            if(row.isColumnValuePresent(21))
            {
              this.setFromEmail((String)row.get(21));
            }
            if(row.isColumnValuePresent(22))
            {
              this.setReplytoEmail((String)row.get(22));
            }
            // Position 23 is CURRENT_STATUS, which must hold an Integer when present.
            if(row.isColumnValuePresent(23))
            {
              this.setCurrentStatus((Integer)row.get(23));
            }
            if(row.isColumnValuePresent(24))
            {
              this.setNotifySignupTo((Long)row.get(24));
            }
            if(row.isColumnValuePresent(25))
            {
              this.setIsInternal((Boolean)row.get(25));
            }
            if(row.isColumnValuePresent(26))
            {
              this.setFavIcon((Long)row.get(26));
            }
            // Position 27 is the last column; a row with more positions is not read beyond it.
            if(row.isColumnValuePresent(27))
            {
              this.setAllowedSignupTypes((Integer)row.get(27));
            }
          }
        }
    }

  	/**
  	* Links the referenced entities from the parent dataset to this entity
  	*/
    public void updateRelations(){
        // Each of the eight foreign keys is resolved the same way: skip it if null, ask the target
        // class whether the referenced column is its primary key, look the target up either by
        // EntityKey or by a BeanPredicate search of parentDataSet, and on a hit store the bean and
        // register the link with updateRelationIndex under this table's column name.
        MyUsers customerportalsFkEntity = null;
        // A null userId skips the lookup entirely, so userIdBean keeps whatever value it had.
        if(this.userId != null)
        {
            // When USER_ID is MyUsers' key the dataset is queried by table name and key; otherwise
            // the predicate branch searches for a MyUsers entity whose USER_ID equals userId.
            if(MyUsers.isPrimaryKey("USER_ID"))
            {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.userId);
                customerportalsFkEntity = (MyUsers) parentDataSet.getEntity("MyUsers",key);
            }
            else
            {
                // Uses MyUsers' own factory, which targets the MyUsers table, not this class's
                // userIdEqual, which targets Customer_Portals.
                BeanPredicate customerportalsFkPredicate = MyUsers.userIdEqual(userId);
                customerportalsFkEntity = (MyUsers) parentDataSet.getEntity(customerportalsFkPredicate);
            }
        }
        // On a miss nothing is set, so an earlier userIdBean is kept rather than cleared.
        if(customerportalsFkEntity!=null)
        {
          this.setUserIdBean(customerportalsFkEntity);
          // Passes this table's column name, so the dataset can tell this link apart from the
          // other four links into MyUsers.
          parentDataSet.updateRelationIndex(customerportalsFkEntity,this,"USER_ID");
        }
        // ADMINISTRATOR also targets MyUsers by USER_ID, so one MyUsers object can be linked from
        // up to five columns of the same portal, each registered under its own column name.
        MyUsers customerportalsFk1Entity = null;
        if(this.administrator != null)
        {
            if(MyUsers.isPrimaryKey("USER_ID"))
            {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.administrator);
                customerportalsFk1Entity = (MyUsers) parentDataSet.getEntity("MyUsers",key);
            }
            else
            {
                BeanPredicate customerportalsFk1Predicate = MyUsers.userIdEqual(administrator);
                customerportalsFk1Entity = (MyUsers) parentDataSet.getEntity(customerportalsFk1Predicate);
            }
        }
        if(customerportalsFk1Entity!=null)
        {
          this.setAdministratorBean(customerportalsFk1Entity);
          // Registered under ADMINISTRATOR even though the MyUsers column matched is USER_ID.
          parentDataSet.updateRelationIndex(customerportalsFk1Entity,this,"ADMINISTRATOR");
        }
        // CREATED_BY goes through the same MyUsers lookup on USER_ID.
        MyUsers customerportalsFk2Entity = null;
        if(this.createdBy != null)
        {
            if(MyUsers.isPrimaryKey("USER_ID"))
            {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.createdBy);
                customerportalsFk2Entity = (MyUsers) parentDataSet.getEntity("MyUsers",key);
            }
            else
            {
                BeanPredicate customerportalsFk2Predicate = MyUsers.userIdEqual(createdBy);
                customerportalsFk2Entity = (MyUsers) parentDataSet.getEntity(customerportalsFk2Predicate);
            }
        }
        if(customerportalsFk2Entity!=null)
        {
          this.setCreatedByBean(customerportalsFk2Entity);
          // Registered under CREATED_BY.
          parentDataSet.updateRelationIndex(customerportalsFk2Entity,this,"CREATED_BY");
        }
        // MODIFIED_BY goes through the same MyUsers lookup on USER_ID.
        MyUsers customerportalsFk3Entity = null;
        if(this.modifiedBy != null)
        {
            if(MyUsers.isPrimaryKey("USER_ID"))
            {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.modifiedBy);
                customerportalsFk3Entity = (MyUsers) parentDataSet.getEntity("MyUsers",key);
            }
            else
            {
                BeanPredicate customerportalsFk3Predicate = MyUsers.userIdEqual(modifiedBy);
                customerportalsFk3Entity = (MyUsers) parentDataSet.getEntity(customerportalsFk3Predicate);
            }
        }
        if(customerportalsFk3Entity!=null)
        {
          this.setModifiedByBean(customerportalsFk3Entity);
          // Registered under MODIFIED_BY.
          parentDataSet.updateRelationIndex(customerportalsFk3Entity,this,"MODIFIED_BY");
        }
        // The application link checks whether APPLICATION_ID is WebApplication's key before
        // choosing the lookup style.
        WebApplication customerportalsFk4Entity = null;
        if(this.applicationId != null)
        {
            if(WebApplication.isPrimaryKey("APPLICATION_ID"))
            {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.applicationId);
                customerportalsFk4Entity = (WebApplication) parentDataSet.getEntity("WebApplication",key);
            }
            else
            {
                // Predicate search on WebApplication's APPLICATION_ID when that column is not its
                // key.
                BeanPredicate customerportalsFk4Predicate = WebApplication.applicationIdEqual(applicationId);
                customerportalsFk4Entity = (WebApplication) parentDataSet.getEntity(customerportalsFk4Predicate);
            }
        }
        if(customerportalsFk4Entity!=null)
        {
          this.setApplicationIdBean(customerportalsFk4Entity);
          // Registered under APPLICATION_ID.
          parentDataSet.updateRelationIndex(customerportalsFk4Entity,this,"APPLICATION_ID");
        }
        // The custom domain value is matched against My_Domains' MY_DOMAIN_ID column.
        My_Domains customerportalsFk5Entity = null;
        if(this.customDomain != null)
        {
            if(My_Domains.isPrimaryKey("MY_DOMAIN_ID"))
            {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.customDomain);
                customerportalsFk5Entity = (My_Domains) parentDataSet.getEntity("My_Domains",key);
            }
            else
            {
                // Predicate search on MY_DOMAIN_ID when that column is not the My_Domains key.
                BeanPredicate customerportalsFk5Predicate = My_Domains.myDomainIdEqual(customDomain);
                customerportalsFk5Entity = (My_Domains) parentDataSet.getEntity(customerportalsFk5Predicate);
            }
        }
        if(customerportalsFk5Entity!=null)
        {
          this.setCustomDomainBean(customerportalsFk5Entity);
          // Registered under CUSTOM_DOMAIN.
          parentDataSet.updateRelationIndex(customerportalsFk5Entity,this,"CUSTOM_DOMAIN");
        }
        // The default profile value is matched against Profiles' PROFILE_ID column.
        Profiles customerportalsFk6Entity = null;
        if(this.defaultProfileId != null)
        {
            if(Profiles.isPrimaryKey("PROFILE_ID"))
            {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.defaultProfileId);
                customerportalsFk6Entity = (Profiles) parentDataSet.getEntity("Profiles",key);
            }
            else
            {
                // Predicate search on PROFILE_ID when that column is not the Profiles key.
                BeanPredicate customerportalsFk6Predicate = Profiles.profileIdEqual(defaultProfileId);
                customerportalsFk6Entity = (Profiles) parentDataSet.getEntity(customerportalsFk6Predicate);
            }
        }
        if(customerportalsFk6Entity!=null)
        {
          this.setDefaultProfileIdBean(customerportalsFk6Entity);
          // Registered under DEFAULT_PROFILE_ID.
          parentDataSet.updateRelationIndex(customerportalsFk6Entity,this,"DEFAULT_PROFILE_ID");
        }
        // NOTIFY_SIGNUP_TO is the fifth column resolved against MyUsers by USER_ID.
        MyUsers customerportalsFk7Entity = null;
        if(this.notifySignupTo != null)
        {
            if(MyUsers.isPrimaryKey("USER_ID"))
            {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.notifySignupTo);
                customerportalsFk7Entity = (MyUsers) parentDataSet.getEntity("MyUsers",key);
            }
            else
            {
                BeanPredicate customerportalsFk7Predicate = MyUsers.userIdEqual(notifySignupTo);
                customerportalsFk7Entity = (MyUsers) parentDataSet.getEntity(customerportalsFk7Predicate);
            }
        }
        if(customerportalsFk7Entity!=null)
        {
          this.setNotifySignupToBean(customerportalsFk7Entity);
          // Registered under NOTIFY_SIGNUP_TO; after this step every non-null foreign key that the
          // dataset could resolve has its bean set.
          parentDataSet.updateRelationIndex(customerportalsFk7Entity,this,"NOTIFY_SIGNUP_TO");
        }
    }

    // Operator codes: 0 equal, 1 not equal, 4-7 comparisons, 8/9 in and not in, 10-13 string matching
    public boolean evaluate(String fieldName,Object value,int predicateoperator)
    {
        // Finds the column by exact name, then applies the operator through BeanPredicateUtil to
        // this entity's current value. An unknown field name, or a code a column's switch does not
        // list (2 and 3 for every column, 4 to 7 and 10 to 13 for the Boolean columns, 10 to 13
        // for number and date columns), falls through to return false instead of throwing.
        if("PORTAL_ID".equals(fieldName))
        {
            switch(predicateoperator)
            {
               case 0:
                   // Equality and inequality pass value uncast, so the comparison of mixed types,
                   // such as an Integer against this Long, is left to BeanPredicateUtil.
                   return BeanPredicateUtil.equal(this.getPortalId(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getPortalId(),value);
               case 4:
                   // Ordering codes cast value to Long, so passing an Integer throws
                   // ClassCastException here instead of returning false.
                   return BeanPredicateUtil.greaterThanOrEqual(this.getPortalId(),(Long)value);
               case 5:
                   return BeanPredicateUtil.greaterThan(this.getPortalId(),(Long)value);
               case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getPortalId(),(Long)value);
               case 7:
                   return BeanPredicateUtil.lessThan(this.getPortalId(),(Long)value);
               case 8:
                   // In and not-in cast value to Collection; the In and NotIn factories below
                   // supply a List for these codes.
                   return BeanPredicateUtil.in(this.getPortalId(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getPortalId(),(Collection)value); 
            }
        }
        else if("IAM_PORTAL_ID".equals(fieldName))
        {
            // IAM_PORTAL_ID accepts the same eight codes as PORTAL_ID, with the same Long casts.
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getIamPortalId(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getIamPortalId(),value);
               case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(this.getIamPortalId(),(Long)value);
               case 5:
                   return BeanPredicateUtil.greaterThan(this.getIamPortalId(),(Long)value);
               case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getIamPortalId(),(Long)value);
               case 7:
                   return BeanPredicateUtil.lessThan(this.getIamPortalId(),(Long)value);
               case 8:
                   return BeanPredicateUtil.in(this.getIamPortalId(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getIamPortalId(),(Collection)value); 
            }
        }
        else if("ACPSECRET".equals(fieldName))
        {
            // String columns add codes 10 to 13 on top of the eight shared ones.
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getAcpsecret(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getAcpsecret(),value);
               case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(this.getAcpsecret(),(String)value);
               case 5:
                   return BeanPredicateUtil.greaterThan(this.getAcpsecret(),(String)value);
               case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getAcpsecret(),(String)value);
               case 7:
                   return BeanPredicateUtil.lessThan(this.getAcpsecret(),(String)value);
               case 8:
                   return BeanPredicateUtil.in(this.getAcpsecret(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getAcpsecret(),(Collection)value);
               case 10:
                   // Prefix, suffix and substring tests cast value to String, so a non-String
                   // value throws ClassCastException.
                   return BeanPredicateUtil.startsWith(this.getAcpsecret(),(String)value);
               case 11:
                   return BeanPredicateUtil.endsWith(this.getAcpsecret(),(String)value);
               case 12:
                   return BeanPredicateUtil.contains(this.getAcpsecret(),(String)value);
               case 13:
                   return BeanPredicateUtil.notContains(this.getAcpsecret(),(String)value); 
            }
        }
        else if("USER_ID".equals(fieldName))
        {
            // USER_ID compares the raw id; the linked userIdBean plays no part in evaluation.
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getUserId(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getUserId(),value);
               case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(this.getUserId(),(Long)value);
               case 5:
                   return BeanPredicateUtil.greaterThan(this.getUserId(),(Long)value);
               case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getUserId(),(Long)value);
               case 7:
                   return BeanPredicateUtil.lessThan(this.getUserId(),(Long)value);
               case 8:
                   return BeanPredicateUtil.in(this.getUserId(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getUserId(),(Collection)value); 
            }
        }
        else if("NAME".equals(fieldName))
        {
            // For example, evaluate("NAME", "Sup", 10) is evaluated as
            // BeanPredicateUtil.startsWith(getName(), "Sup").
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getName(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getName(),value);
               case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(this.getName(),(String)value);
               case 5:
                   return BeanPredicateUtil.greaterThan(this.getName(),(String)value);
               case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getName(),(String)value);
               case 7:
                   return BeanPredicateUtil.lessThan(this.getName(),(String)value);
               case 8:
                   return BeanPredicateUtil.in(this.getName(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getName(),(Collection)value);
               case 10:
                   return BeanPredicateUtil.startsWith(this.getName(),(String)value);
               case 11:
                   return BeanPredicateUtil.endsWith(this.getName(),(String)value);
               case 12:
                   return BeanPredicateUtil.contains(this.getName(),(String)value);
               case 13:
                   return BeanPredicateUtil.notContains(this.getName(),(String)value); 
            }
        }
        else if("LINK_NAME".equals(fieldName))
        {
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getLinkName(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getLinkName(),value);
               case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(),(String)value);
               case 5:
                   return BeanPredicateUtil.greaterThan(this.getLinkName(),(String)value);
               case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(),(String)value);
               case 7:
                   return BeanPredicateUtil.lessThan(this.getLinkName(),(String)value);
               case 8:
                   return BeanPredicateUtil.in(this.getLinkName(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getLinkName(),(Collection)value);
               case 10:
                   return BeanPredicateUtil.startsWith(this.getLinkName(),(String)value);
               case 11:
                   return BeanPredicateUtil.endsWith(this.getLinkName(),(String)value);
               case 12:
                   return BeanPredicateUtil.contains(this.getLinkName(),(String)value);
               case 13:
                   return BeanPredicateUtil.notContains(this.getLinkName(),(String)value); 
            }
        }
        else if("APPLICATION_ID".equals(fieldName))
        {
            // APPLICATION_ID compares the stored id only; applicationIdBean is not consulted.
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getApplicationId(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getApplicationId(),value);
               case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),(Long)value);
               case 5:
                   return BeanPredicateUtil.greaterThan(this.getApplicationId(),(Long)value);
               case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),(Long)value);
               case 7:
                   return BeanPredicateUtil.lessThan(this.getApplicationId(),(Long)value);
               case 8:
                   return BeanPredicateUtil.in(this.getApplicationId(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getApplicationId(),(Collection)value); 
            }
        }
        else if("DESCRIPTION".equals(fieldName))
        {
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getDescription(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getDescription(),value);
               case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(this.getDescription(),(String)value);
               case 5:
                   return BeanPredicateUtil.greaterThan(this.getDescription(),(String)value);
               case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getDescription(),(String)value);
               case 7:
                   return BeanPredicateUtil.lessThan(this.getDescription(),(String)value);
               case 8:
                   return BeanPredicateUtil.in(this.getDescription(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getDescription(),(Collection)value);
               case 10:
                   return BeanPredicateUtil.startsWith(this.getDescription(),(String)value);
               case 11:
                   return BeanPredicateUtil.endsWith(this.getDescription(),(String)value);
               case 12:
                   return BeanPredicateUtil.contains(this.getDescription(),(String)value);
               case 13:
                   return BeanPredicateUtil.notContains(this.getDescription(),(String)value); 
            }
        }
        else if("STATUS".equals(fieldName))
        {
            // STATUS is a String, so codes 4 to 7 order it as text.
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getStatus(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getStatus(),value);
               case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(),(String)value);
               case 5:
                   return BeanPredicateUtil.greaterThan(this.getStatus(),(String)value);
               case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getStatus(),(String)value);
               case 7:
                   return BeanPredicateUtil.lessThan(this.getStatus(),(String)value);
               case 8:
                   return BeanPredicateUtil.in(this.getStatus(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getStatus(),(Collection)value);
               case 10:
                   return BeanPredicateUtil.startsWith(this.getStatus(),(String)value);
               case 11:
                   return BeanPredicateUtil.endsWith(this.getStatus(),(String)value);
               case 12:
                   return BeanPredicateUtil.contains(this.getStatus(),(String)value);
               case 13:
                   return BeanPredicateUtil.notContains(this.getStatus(),(String)value); 
            }
        }
        else if("SELF_REGISTRATION".equals(fieldName))
        {
            // Boolean column: only four codes are listed, so evaluate("SELF_REGISTRATION",
            // Boolean.TRUE, 5) returns false without comparing.
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getSelfRegistration(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getSelfRegistration(),value);
               case 8:
                   return BeanPredicateUtil.in(this.getSelfRegistration(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getSelfRegistration(),(Collection)value); 
            }
        }
        else if("ADMINISTRATOR".equals(fieldName))
        {
            // ADMINISTRATOR compares the stored id, not administratorBean.
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getAdministrator(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getAdministrator(),value);
               case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(this.getAdministrator(),(Long)value);
               case 5:
                   return BeanPredicateUtil.greaterThan(this.getAdministrator(),(Long)value);
               case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getAdministrator(),(Long)value);
               case 7:
                   return BeanPredicateUtil.lessThan(this.getAdministrator(),(Long)value);
               case 8:
                   return BeanPredicateUtil.in(this.getAdministrator(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getAdministrator(),(Collection)value); 
            }
        }
        else if("DOMAIN".equals(fieldName))
        {
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getDomain(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getDomain(),value);
               case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(this.getDomain(),(String)value);
               case 5:
                   return BeanPredicateUtil.greaterThan(this.getDomain(),(String)value);
               case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getDomain(),(String)value);
               case 7:
                   return BeanPredicateUtil.lessThan(this.getDomain(),(String)value);
               case 8:
                   return BeanPredicateUtil.in(this.getDomain(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getDomain(),(Collection)value);
               case 10:
                   return BeanPredicateUtil.startsWith(this.getDomain(),(String)value);
               case 11:
                   return BeanPredicateUtil.endsWith(this.getDomain(),(String)value);
               case 12:
                   return BeanPredicateUtil.contains(this.getDomain(),(String)value);
               case 13:
                   return BeanPredicateUtil.notContains(this.getDomain(),(String)value); 
            }
        }
        else if("PERMISSIONS".equals(fieldName))
        {
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getPermissions(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getPermissions(),value);
               case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(this.getPermissions(),(String)value);
               case 5:
                   return BeanPredicateUtil.greaterThan(this.getPermissions(),(String)value);
               case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getPermissions(),(String)value);
               case 7:
                   return BeanPredicateUtil.lessThan(this.getPermissions(),(String)value);
               case 8:
                   return BeanPredicateUtil.in(this.getPermissions(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getPermissions(),(Collection)value);
               case 10:
                   return BeanPredicateUtil.startsWith(this.getPermissions(),(String)value);
               case 11:
                   return BeanPredicateUtil.endsWith(this.getPermissions(),(String)value);
               case 12:
                   return BeanPredicateUtil.contains(this.getPermissions(),(String)value);
               case 13:
                   return BeanPredicateUtil.notContains(this.getPermissions(),(String)value); 
            }
        }
        else if("CUSTOM_DOMAIN".equals(fieldName))
        {
            // CUSTOM_DOMAIN is the numeric link into My_Domains and is compared as a Long, unlike
            // the text column DOMAIN.
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getCustomDomain(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getCustomDomain(),value);
               case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(this.getCustomDomain(),(Long)value);
               case 5:
                   return BeanPredicateUtil.greaterThan(this.getCustomDomain(),(Long)value);
               case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getCustomDomain(),(Long)value);
               case 7:
                   return BeanPredicateUtil.lessThan(this.getCustomDomain(),(Long)value);
               case 8:
                   return BeanPredicateUtil.in(this.getCustomDomain(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getCustomDomain(),(Collection)value); 
            }
        }
        else if("CREATION_DATE".equals(fieldName))
        {
            // Date columns accept the eight shared codes but no text operators.
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getCreationDate(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getCreationDate(),value);
               case 4:
                   // Ordering casts value to Timestamp; a java.util.Date that is not a Timestamp
                   // throws ClassCastException.
                   return BeanPredicateUtil.greaterThanOrEqual(this.getCreationDate(),(Timestamp)value);
               case 5:
                   return BeanPredicateUtil.greaterThan(this.getCreationDate(),(Timestamp)value);
               case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getCreationDate(),(Timestamp)value);
               case 7:
                   return BeanPredicateUtil.lessThan(this.getCreationDate(),(Timestamp)value);
               case 8:
                   return BeanPredicateUtil.in(this.getCreationDate(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getCreationDate(),(Collection)value); 
            }
        }
        else if("MODIFIED_DATE".equals(fieldName))
        {
            // MODIFIED_DATE behaves exactly like CREATION_DATE.
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getModifiedDate(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getModifiedDate(),value);
               case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDate(),(Timestamp)value);
               case 5:
                   return BeanPredicateUtil.greaterThan(this.getModifiedDate(),(Timestamp)value);
               case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDate(),(Timestamp)value);
               case 7:
                   return BeanPredicateUtil.lessThan(this.getModifiedDate(),(Timestamp)value);
               case 8:
                   return BeanPredicateUtil.in(this.getModifiedDate(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getModifiedDate(),(Collection)value); 
            }
        }
        else if("CREATED_BY".equals(fieldName))
        {
            // CREATED_BY compares the stored id, not createdByBean.
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getCreatedBy(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getCreatedBy(),value);
               case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(),(Long)value);
               case 5:
                   return BeanPredicateUtil.greaterThan(this.getCreatedBy(),(Long)value);
               case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(),(Long)value);
               case 7:
                   return BeanPredicateUtil.lessThan(this.getCreatedBy(),(Long)value);
               case 8:
                   return BeanPredicateUtil.in(this.getCreatedBy(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getCreatedBy(),(Collection)value); 
            }
        }
        else if("MODIFIED_BY".equals(fieldName))
        {
            // MODIFIED_BY compares the stored id, not modifiedByBean.
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getModifiedBy(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getModifiedBy(),value);
               case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(),(Long)value);
               case 5:
                   return BeanPredicateUtil.greaterThan(this.getModifiedBy(),(Long)value);
               case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(),(Long)value);
               case 7:
                   return BeanPredicateUtil.lessThan(this.getModifiedBy(),(Long)value);
               case 8:
                   return BeanPredicateUtil.in(this.getModifiedBy(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getModifiedBy(),(Collection)value); 
            }
        }
        else if("DEFAULT_PROFILE_ID".equals(fieldName))
        {
            // DEFAULT_PROFILE_ID compares the stored id, not defaultProfileIdBean.
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getDefaultProfileId(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getDefaultProfileId(),value);
               case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(this.getDefaultProfileId(),(Long)value);
               case 5:
                   return BeanPredicateUtil.greaterThan(this.getDefaultProfileId(),(Long)value);
               case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getDefaultProfileId(),(Long)value);
               case 7:
                   return BeanPredicateUtil.lessThan(this.getDefaultProfileId(),(Long)value);
               case 8:
                   return BeanPredicateUtil.in(this.getDefaultProfileId(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getDefaultProfileId(),(Collection)value); 
            }
        }
        else if("GOOGLE_ANALYTICS_ID".equals(fieldName))
        {
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getGoogleAnalyticsId(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getGoogleAnalyticsId(),value);
               case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(this.getGoogleAnalyticsId(),(String)value);
               case 5:
                   return BeanPredicateUtil.greaterThan(this.getGoogleAnalyticsId(),(String)value);
               case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getGoogleAnalyticsId(),(String)value);
               case 7:
                   return BeanPredicateUtil.lessThan(this.getGoogleAnalyticsId(),(String)value);
               case 8:
                   return BeanPredicateUtil.in(this.getGoogleAnalyticsId(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getGoogleAnalyticsId(),(Collection)value);
               case 10:
                   return BeanPredicateUtil.startsWith(this.getGoogleAnalyticsId(),(String)value);
               case 11:
                   return BeanPredicateUtil.endsWith(this.getGoogleAnalyticsId(),(String)value);
               case 12:
                   return BeanPredicateUtil.contains(this.getGoogleAnalyticsId(),(String)value);
               case 13:
                   return BeanPredicateUtil.notContains(this.getGoogleAnalyticsId(),(String)value); 
            }
        }
        else if("PORTAL_MOBILE_APP_ID".equals(fieldName))
        {
            // PORTAL_MOBILE_APP_ID is a String column, so it gets the text operators 10 to 13.
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getPortalMobileAppId(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getPortalMobileAppId(),value);
               case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(this.getPortalMobileAppId(),(String)value);
               case 5:
                   return BeanPredicateUtil.greaterThan(this.getPortalMobileAppId(),(String)value);
               case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getPortalMobileAppId(),(String)value);
               case 7:
                   return BeanPredicateUtil.lessThan(this.getPortalMobileAppId(),(String)value);
               case 8:
                   return BeanPredicateUtil.in(this.getPortalMobileAppId(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getPortalMobileAppId(),(Collection)value);
               case 10:
                   return BeanPredicateUtil.startsWith(this.getPortalMobileAppId(),(String)value);
               case 11:
                   return BeanPredicateUtil.endsWith(this.getPortalMobileAppId(),(String)value);
               case 12:
                   return BeanPredicateUtil.contains(this.getPortalMobileAppId(),(String)value);
               case 13:
                   return BeanPredicateUtil.notContains(this.getPortalMobileAppId(),(String)value); 
            }
        }
        else if("FROM_EMAIL".equals(fieldName))
        {
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getFromEmail(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getFromEmail(),value);
               case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(this.getFromEmail(),(String)value);
               case 5:
                   return BeanPredicateUtil.greaterThan(this.getFromEmail(),(String)value);
               case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getFromEmail(),(String)value);
               case 7:
                   return BeanPredicateUtil.lessThan(this.getFromEmail(),(String)value);
               case 8:
                   return BeanPredicateUtil.in(this.getFromEmail(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getFromEmail(),(Collection)value);
               case 10:
                   return BeanPredicateUtil.startsWith(this.getFromEmail(),(String)value);
               case 11:
                   return BeanPredicateUtil.endsWith(this.getFromEmail(),(String)value);
               case 12:
                   return BeanPredicateUtil.contains(this.getFromEmail(),(String)value);
               case 13:
                   return BeanPredicateUtil.notContains(this.getFromEmail(),(String)value); 
            }
        }
        else if("REPLYTO_EMAIL".equals(fieldName))
        {
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getReplytoEmail(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getReplytoEmail(),value);
               case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(this.getReplytoEmail(),(String)value);
               case 5:
                   return BeanPredicateUtil.greaterThan(this.getReplytoEmail(),(String)value);
               case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getReplytoEmail(),(String)value);
               case 7:
                   return BeanPredicateUtil.lessThan(this.getReplytoEmail(),(String)value);
               case 8:
                   return BeanPredicateUtil.in(this.getReplytoEmail(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getReplytoEmail(),(Collection)value);
               case 10:
                   return BeanPredicateUtil.startsWith(this.getReplytoEmail(),(String)value);
               case 11:
                   return BeanPredicateUtil.endsWith(this.getReplytoEmail(),(String)value);
               case 12:
                   return BeanPredicateUtil.contains(this.getReplytoEmail(),(String)value);
               case 13:
                   return BeanPredicateUtil.notContains(this.getReplytoEmail(),(String)value); 
            }
        }
        else if("CURRENT_STATUS".equals(fieldName))
        {
            // CURRENT_STATUS is an Integer column; ordering codes cast value to Integer, so a Long
            // value throws ClassCastException.
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getCurrentStatus(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getCurrentStatus(),value);
               case 4:
                   // For example, with currentStatus 3, evaluate("CURRENT_STATUS",
                   // Integer.valueOf(2), 4) is evaluated as greaterThanOrEqual(3, 2).
                   return BeanPredicateUtil.greaterThanOrEqual(this.getCurrentStatus(),(Integer)value);
               case 5:
                   return BeanPredicateUtil.greaterThan(this.getCurrentStatus(),(Integer)value);
               case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getCurrentStatus(),(Integer)value);
               case 7:
                   return BeanPredicateUtil.lessThan(this.getCurrentStatus(),(Integer)value);
               case 8:
                   return BeanPredicateUtil.in(this.getCurrentStatus(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getCurrentStatus(),(Collection)value); 
            }
        }
        else if("NOTIFY_SIGNUP_TO".equals(fieldName))
        {
            // NOTIFY_SIGNUP_TO compares the stored id, not notifySignupToBean.
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getNotifySignupTo(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getNotifySignupTo(),value);
               case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(this.getNotifySignupTo(),(Long)value);
               case 5:
                   return BeanPredicateUtil.greaterThan(this.getNotifySignupTo(),(Long)value);
               case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getNotifySignupTo(),(Long)value);
               case 7:
                   return BeanPredicateUtil.lessThan(this.getNotifySignupTo(),(Long)value);
               case 8:
                   return BeanPredicateUtil.in(this.getNotifySignupTo(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getNotifySignupTo(),(Collection)value); 
            }
        }
        else if("IS_INTERNAL".equals(fieldName))
        {
            // IS_INTERNAL has the same four-code limit as SELF_REGISTRATION.
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getIsInternal(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getIsInternal(),value);
               case 8:
                   return BeanPredicateUtil.in(this.getIsInternal(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getIsInternal(),(Collection)value); 
            }
        }
        else if("FAV_ICON".equals(fieldName))
        {
            // FAV_ICON accepts the eight shared codes with Long casts.
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getFavIcon(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getFavIcon(),value);
               case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(this.getFavIcon(),(Long)value);
               case 5:
                   return BeanPredicateUtil.greaterThan(this.getFavIcon(),(Long)value);
               case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getFavIcon(),(Long)value);
               case 7:
                   return BeanPredicateUtil.lessThan(this.getFavIcon(),(Long)value);
               case 8:
                   return BeanPredicateUtil.in(this.getFavIcon(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getFavIcon(),(Collection)value); 
            }
        }
        else if("ALLOWED_SIGNUP_TYPES".equals(fieldName))
        {
            // ALLOWED_SIGNUP_TYPES casts to Integer for ordering, like CURRENT_STATUS.
            switch(predicateoperator)
            {
               case 0:
                   return BeanPredicateUtil.equal(this.getAllowedSignupTypes(),value);
               case 1:
                   return BeanPredicateUtil.notEqual(this.getAllowedSignupTypes(),value);
               case 4:
                   return BeanPredicateUtil.greaterThanOrEqual(this.getAllowedSignupTypes(),(Integer)value);
               case 5:
                   return BeanPredicateUtil.greaterThan(this.getAllowedSignupTypes(),(Integer)value);
               case 6:
                   return BeanPredicateUtil.lessThanOrEqual(this.getAllowedSignupTypes(),(Integer)value);
               case 7:
                   return BeanPredicateUtil.lessThan(this.getAllowedSignupTypes(),(Integer)value);
               case 8:
                   return BeanPredicateUtil.in(this.getAllowedSignupTypes(),(Collection)value);
               case 9:
                   return BeanPredicateUtil.notIn(this.getAllowedSignupTypes(),(Collection)value); 
            }
        }
        // Reached for unmatched field names and for codes missing from a column's switch.
        return false;
    }

    public boolean equals(Object object)
    {
      // Null is rejected before any cast.
      if(object==null){
        return false;
      }
      if(this == object){
        return true;
      }
      // instanceof also accepts subclasses of Customer_Portals.
      if(!(object instanceof Customer_Portals)){
        return false;
      }
      Customer_Portals passedCustomer_Portals = (Customer_Portals) object;
      // Only portalId is compared. All other columns, the beans and the dataset are ignored, so
      // two objects loaded from the same row but edited differently still compare equal.
      boolean isPassedPortalIdNull = passedCustomer_Portals.getPortalId() == null;
      boolean isThisPortalIdNull = this.portalId == null;
      if(!isPassedPortalIdNull && !isThisPortalIdNull)
      {
        // Both keys present: Long.equals decides, so 5L against 5L is equal and 5L against 6L is
        // not.
        if(!passedCustomer_Portals.getPortalId().equals(this.portalId))
        {
          return false;
        }
      }
      else if(isPassedPortalIdNull != isThisPortalIdNull)
      {
        // Exactly one side null means not equal; when both are null the method falls through to
        // return true, so two entities that have no key yet count as equal.
        return false;
      }
      return true;
    }

    public int hashCode()
    {
      // Computed at most once while portalId is set. Starting from -1 the hash of portalId is
      // added, so portalId 5L gives -1 + 5 = 4. With a null portalId the field stays -1 and -1 is
      // returned; with portalId 0L the sum is again -1, so the check repeats on each call but
      // yields the same value. Equal objects, meaning the same key or both null, get equal hashes
      // while each cache reflects its current portalId.
      if(this.hashCode == -1) {
        if(this.portalId != null){
          this.hashCode += this.portalId.hashCode() ;
        }
      }
      return this.hashCode;
    }

    public String toString()
    {
        // Produces text such as
        // Customer_Portals={PORTAL_ID=5,IAM_PORTAL_ID=null,...,ALLOWED_SIGNUP_TYPES=2}. Null
        // fields print as "null" through StringBuilder.append, and values are appended without
        // quoting or escaping.
        String equal = "=";
        String comma= ",";
        StringBuilder sb =  new StringBuilder();
        // Columns appear in field declaration order, the same order used by the EntityRow
        // positions in update and by the stream layout.
        sb.append(this.getTableNameInDataBase()).append(equal).append("{")
        .append("PORTAL_ID").append(equal).append(getPortalId()).append(comma)
        .append("IAM_PORTAL_ID").append(equal).append(getIamPortalId()).append(comma)
        .append("ACPSECRET").append(equal).append(getAcpsecret()).append(comma)
        .append("USER_ID").append(equal).append(getUserId()).append(comma)
        .append("NAME").append(equal).append(getName()).append(comma)
        .append("LINK_NAME").append(equal).append(getLinkName()).append(comma)
        .append("APPLICATION_ID").append(equal).append(getApplicationId()).append(comma)
        .append("DESCRIPTION").append(equal).append(getDescription()).append(comma)
        .append("STATUS").append(equal).append(getStatus()).append(comma)
        .append("SELF_REGISTRATION").append(equal).append(getSelfRegistration()).append(comma)
        .append("ADMINISTRATOR").append(equal).append(getAdministrator()).append(comma)
        .append("DOMAIN").append(equal).append(getDomain()).append(comma)
        .append("PERMISSIONS").append(equal).append(getPermissions()).append(comma)
        .append("CUSTOM_DOMAIN").append(equal).append(getCustomDomain()).append(comma)
        .append("CREATION_DATE").append(equal).append(getCreationDate()).append(comma)
        .append("MODIFIED_DATE").append(equal).append(getModifiedDate()).append(comma)
        .append("CREATED_BY").append(equal).append(getCreatedBy()).append(comma)
        .append("MODIFIED_BY").append(equal).append(getModifiedBy()).append(comma)
        .append("DEFAULT_PROFILE_ID").append(equal).append(getDefaultProfileId()).append(comma)
        .append("GOOGLE_ANALYTICS_ID").append(equal).append(getGoogleAnalyticsId()).append(comma)
        .append("PORTAL_MOBILE_APP_ID").append(equal).append(getPortalMobileAppId()).append(comma)
        .append("FROM_EMAIL").append(equal).append(getFromEmail()).append(comma)
        .append("REPLYTO_EMAIL").append(equal).append(getReplytoEmail()).append(comma)
        .append("CURRENT_STATUS").append(equal).append(getCurrentStatus()).append(comma)
        .append("NOTIFY_SIGNUP_TO").append(equal).append(getNotifySignupTo()).append(comma)
        .append("IS_INTERNAL").append(equal).append(getIsInternal()).append(comma)
        .append("FAV_ICON").append(equal).append(getFavIcon()).append(comma)
        .append("ALLOWED_SIGNUP_TYPES").append(equal).append(getAllowedSignupTypes())
        .append("}");
        return sb.toString() ;
    }

    // Each field is preceded by a marker byte: 'p' for null, 's' for a present value
    public void writeExternal(ObjectOutput objectoutput) throws IOException
    {
        // The order here is the contract with readExternal. Every field writes one marker byte
        // and, when present, a payload whose type the read side mirrors: writeLong for Long,
        // writeUTF for String, writeBoolean, writeInt, and writeObject for Timestamp. Changing the
        // order or payload type of one branch without the matching change in readExternal
        // misaligns every field after it. parentDataSet, the cached hash and the eight bean
        // references are not written at all.
        if(this.portalId == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          // writeLong unboxes the Long; the null case is handled by the marker branch above, so
          // unboxing never sees null.
          objectoutput.writeLong(this.portalId);
        }
        if(this.iamPortalId == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          objectoutput.writeLong(this.iamPortalId);
        }
        if(this.acpsecret == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          // writeUTF throws UTFDataFormatException if the modified UTF-8 form of the string
          // exceeds 65535 bytes.
          objectoutput.writeUTF(this.acpsecret);
        }
        if(this.userId == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          objectoutput.writeLong(this.userId);
        }
        if(this.name == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          objectoutput.writeUTF(this.name);
        }
        if(this.linkName == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          objectoutput.writeUTF(this.linkName);
        }
        if(this.applicationId == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          objectoutput.writeLong(this.applicationId);
        }
        if(this.description == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          objectoutput.writeUTF(this.description);
        }
        if(this.status == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          objectoutput.writeUTF(this.status);
        }
        if(this.selfRegistration == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          // The Boolean is unboxed and written as a single byte.
          objectoutput.writeBoolean(this.selfRegistration);
        }
        if(this.administrator == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          objectoutput.writeLong(this.administrator);
        }
        if(this.domain == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          objectoutput.writeUTF(this.domain);
        }
        if(this.permissions == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          objectoutput.writeUTF(this.permissions);
        }
        if(this.customDomain == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          objectoutput.writeLong(this.customDomain);
        }
        if(this.creationDate == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          // The Timestamp is written as a serialized object, so readExternal needs readObject and
          // a cast to restore it.
          objectoutput.writeObject(this.creationDate);
        }
        if(this.modifiedDate == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          objectoutput.writeObject(this.modifiedDate);
        }
        if(this.createdBy == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          objectoutput.writeLong(this.createdBy);
        }
        if(this.modifiedBy == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          objectoutput.writeLong(this.modifiedBy);
        }
        if(this.defaultProfileId == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          objectoutput.writeLong(this.defaultProfileId);
        }
        if(this.googleAnalyticsId == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          objectoutput.writeUTF(this.googleAnalyticsId);
        }
        if(this.portalMobileAppId == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          objectoutput.writeUTF(this.portalMobileAppId);
        }
        if(this.fromEmail == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          objectoutput.writeUTF(this.fromEmail);
        }
        if(this.replytoEmail == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          objectoutput.writeUTF(this.replytoEmail);
        }
        if(this.currentStatus == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          // Integer columns are unboxed and written as four bytes.
          objectoutput.writeInt(this.currentStatus);
        }
        if(this.notifySignupTo == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          objectoutput.writeLong(this.notifySignupTo);
        }
        if(this.isInternal == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          objectoutput.writeBoolean(this.isInternal);
        }
        if(this.favIcon == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          objectoutput.writeLong(this.favIcon);
        }
        if(this.allowedSignupTypes == null) {
          objectoutput.writeByte('p');
        }
        else {
          objectoutput.writeByte('s');
          // Last field of the stream; anything written after this by an outer stream follows
          // directly.
          objectoutput.writeInt(this.allowedSignupTypes);
        }
    }

    public void readExternal(ObjectInput objectinput) throws IOException,ClassNotFoundException
    {
        // Any marker other than 'p' counts as present and is followed by a payload read. For a
        // null marker the field is left as it is, which is null on an instance just made by the
        // no-argument constructor but keeps older values if this is called on an already filled
        // object.
        if(objectinput.readByte()!='p') {
          // The long read from the stream is autoboxed into the Long field.
          this.portalId = objectinput.readLong();
        }
        if(objectinput.readByte()!='p') {
          this.iamPortalId = objectinput.readLong();
        }
        if(objectinput.readByte()!='p') {
          this.acpsecret = objectinput.readUTF();
        }
        if(objectinput.readByte()!='p') {
          this.userId = objectinput.readLong();
        }
        if(objectinput.readByte()!='p') {
          this.name = objectinput.readUTF();
        }
        if(objectinput.readByte()!='p') {
          this.linkName = objectinput.readUTF();
        }
        if(objectinput.readByte()!='p') {
          this.applicationId = objectinput.readLong();
        }
        if(objectinput.readByte()!='p') {
          this.description = objectinput.readUTF();
        }
        if(objectinput.readByte()!='p') {
          this.status = objectinput.readUTF();
        }
        if(objectinput.readByte()!='p') {
          this.selfRegistration = objectinput.readBoolean();
        }
        if(objectinput.readByte()!='p') {
          this.administrator = objectinput.readLong();
        }
        if(objectinput.readByte()!='p') {
          this.domain = objectinput.readUTF();
        }
        if(objectinput.readByte()!='p') {
          this.permissions = objectinput.readUTF();
        }
        if(objectinput.readByte()!='p') {
          this.customDomain = objectinput.readLong();
        }
        if(objectinput.readByte()!='p') {
          // readObject can throw ClassNotFoundException, and the cast throws ClassCastException if
          // the stream holds something other than a Timestamp at this point.
          this.creationDate = (Timestamp)objectinput.readObject();
        }
        if(objectinput.readByte()!='p') {
          this.modifiedDate = (Timestamp)objectinput.readObject();
        }
        if(objectinput.readByte()!='p') {
          this.createdBy = objectinput.readLong();
        }
        if(objectinput.readByte()!='p') {
          this.modifiedBy = objectinput.readLong();
        }
        if(objectinput.readByte()!='p') {
          this.defaultProfileId = objectinput.readLong();
        }
        if(objectinput.readByte()!='p') {
          this.googleAnalyticsId = objectinput.readUTF();
        }
        if(objectinput.readByte()!='p') {
          this.portalMobileAppId = objectinput.readUTF();
        }
        if(objectinput.readByte()!='p') {
          this.fromEmail = objectinput.readUTF();
        }
        if(objectinput.readByte()!='p') {
          this.replytoEmail = objectinput.readUTF();
        }
        if(objectinput.readByte()!='p') {
          // Reads four bytes to match writeInt; reading a long here would shift every later field.
          this.currentStatus = objectinput.readInt();
        }
        if(objectinput.readByte()!='p') {
          this.notifySignupTo = objectinput.readLong();
        }
        if(objectinput.readByte()!='p') {
          this.isInternal = objectinput.readBoolean();
        }
        if(objectinput.readByte()!='p') {
          this.favIcon = objectinput.readLong();
        }
        if(objectinput.readByte()!='p') {
          // After the last field the cached hash is still -1 from the constructor, so hashCode
          // will compute from the restored portalId; updateRelations must run against a dataset
          // before the beans are available.
          this.allowedSignupTypes = objectinput.readInt();
        }
    }
    /**
     * Each factory below packs table name, column name, value and operator code into a
     * BeanPredicate; the codes are the ones evaluate switches on, and getPKPredicate wraps this
     * equality factory.
     */
    public static BeanPredicate portalIdEqual(Long portalId)
    {
        return new BeanPredicate("Customer_Portals", "PORTAL_ID", portalId, 0);
    }
    /**
     * Codes 4 and 5 here map to greaterThanOrEqual and greaterThan in evaluate.
     */
    public static BeanPredicate portalIdGreaterThanOrEqual(Long portalId)
    {
        return new BeanPredicate("Customer_Portals", "PORTAL_ID", portalId, 4);
    }
    public static BeanPredicate portalIdGreaterThan(Long portalId)
    {
        return new BeanPredicate("Customer_Portals", "PORTAL_ID", portalId, 5);
    }
    /**
     * In and NotIn take a List, which evaluate later casts to Collection for codes 8 and 9.
     */
    public static BeanPredicate portalIdIn(List<Long> portalId)
    {
        return new BeanPredicate("Customer_Portals", "PORTAL_ID", portalId, 8);
    }
    /**
     * Codes 6 and 7 map to lessThanOrEqual and lessThan in evaluate.
     */
    public static BeanPredicate portalIdLessThanOrEqual(Long portalId)
    {
        return new BeanPredicate("Customer_Portals", "PORTAL_ID", portalId, 6);
    }
    public static BeanPredicate portalIdLessThan(Long portalId)
    {
        return new BeanPredicate("Customer_Portals", "PORTAL_ID", portalId,7);
    }
    /**
     * Code 1 maps to notEqual in evaluate.
     */
    public static BeanPredicate portalIdNotEqual(Long portalId)
    {
        return new BeanPredicate("Customer_Portals", "PORTAL_ID", portalId, 1);
    }
    public static BeanPredicate portalIdNotIn(List<Long> portalId)
    {
        return new BeanPredicate("Customer_Portals", "PORTAL_ID", portalId, 9);
    }
    /**
     * IAM_PORTAL_ID gets the same eight numeric factories as PORTAL_ID.
     */
    public static BeanPredicate iamPortalIdEqual(Long iamPortalId)
    {
        return new BeanPredicate("Customer_Portals", "IAM_PORTAL_ID", iamPortalId, 0);
    }
    public static BeanPredicate iamPortalIdGreaterThanOrEqual(Long iamPortalId)
    {
        return new BeanPredicate("Customer_Portals", "IAM_PORTAL_ID", iamPortalId, 4);
    }
    public static BeanPredicate iamPortalIdGreaterThan(Long iamPortalId)
    {
        return new BeanPredicate("Customer_Portals", "IAM_PORTAL_ID", iamPortalId, 5);
    }
    public static BeanPredicate iamPortalIdIn(List<Long> iamPortalId)
    {
        return new BeanPredicate("Customer_Portals", "IAM_PORTAL_ID", iamPortalId, 8);
    }
    public static BeanPredicate iamPortalIdLessThanOrEqual(Long iamPortalId)
    {
        return new BeanPredicate("Customer_Portals", "IAM_PORTAL_ID", iamPortalId, 6);
    }
    public static BeanPredicate iamPortalIdLessThan(Long iamPortalId)
    {
        return new BeanPredicate("Customer_Portals", "IAM_PORTAL_ID", iamPortalId,7);
    }
    public static BeanPredicate iamPortalIdNotEqual(Long iamPortalId)
    {
        return new BeanPredicate("Customer_Portals", "IAM_PORTAL_ID", iamPortalId, 1);
    }
    public static BeanPredicate iamPortalIdNotIn(List<Long> iamPortalId)
    {
        return new BeanPredicate("Customer_Portals", "IAM_PORTAL_ID", iamPortalId, 9);
    }
    /**
     * String columns get Contains, EndsWith, NotContains and StartsWith factories (codes 12, 11,
     * 13 and 10) plus Equal, In, NotEqual and NotIn, but no GreaterThan or LessThan factories even
     * though evaluate handles codes 4 to 7 for them.
     */
    public static BeanPredicate acpsecretContains(String acpsecret)
    {
        return new BeanPredicate("Customer_Portals", "ACPSECRET", acpsecret, 12);
    }
    public static BeanPredicate acpsecretEndsWith(String acpsecret)
    {
        return new BeanPredicate("Customer_Portals", "ACPSECRET", acpsecret, 11);
    }
    public static BeanPredicate acpsecretNotContains(String acpsecret)
    {
        return new BeanPredicate("Customer_Portals", "ACPSECRET", acpsecret, 13);
    }
    public static BeanPredicate acpsecretStartsWith(String acpsecret)
    {
        return new BeanPredicate("Customer_Portals", "ACPSECRET", acpsecret, 10);
    }
    public static BeanPredicate acpsecretEqual(String acpsecret)
    {
        return new BeanPredicate("Customer_Portals", "ACPSECRET", acpsecret, 0);
    }
    public static BeanPredicate acpsecretIn(List<String> acpsecret)
    {
        return new BeanPredicate("Customer_Portals", "ACPSECRET", acpsecret, 8);
    }
    public static BeanPredicate acpsecretNotEqual(String acpsecret)
    {
        return new BeanPredicate("Customer_Portals", "ACPSECRET", acpsecret, 1);
    }
    public static BeanPredicate acpsecretNotIn(List<String> acpsecret)
    {
        return new BeanPredicate("Customer_Portals", "ACPSECRET", acpsecret, 9);
    }
    /**
     * Filters Customer_Portals.USER_ID; it is a different method from MyUsers.userIdEqual, which
     * updateRelations uses to search the users table.
     */
    public static BeanPredicate userIdEqual(Long userId)
    {
        return new BeanPredicate("Customer_Portals", "USER_ID", userId, 0);
    }
    public static BeanPredicate userIdGreaterThanOrEqual(Long userId)
    {
        return new BeanPredicate("Customer_Portals", "USER_ID", userId, 4);
    }
    public static BeanPredicate userIdGreaterThan(Long userId)
    {
        return new BeanPredicate("Customer_Portals", "USER_ID", userId, 5);
    }
    public static BeanPredicate userIdIn(List<Long> userId)
    {
        return new BeanPredicate("Customer_Portals", "USER_ID", userId, 8);
    }
    public static BeanPredicate userIdLessThanOrEqual(Long userId)
    {
        return new BeanPredicate("Customer_Portals", "USER_ID", userId, 6);
    }
    public static BeanPredicate userIdLessThan(Long userId)
    {
        return new BeanPredicate("Customer_Portals", "USER_ID", userId,7);
    }
    public static BeanPredicate userIdNotEqual(Long userId)
    {
        return new BeanPredicate("Customer_Portals", "USER_ID", userId, 1);
    }
    public static BeanPredicate userIdNotIn(List<Long> userId)
    {
        return new BeanPredicate("Customer_Portals", "USER_ID", userId, 9);
    }
    /**
     * NAME has the same eight string factories as ACPSECRET.
     */
    public static BeanPredicate nameContains(String name)
    {
        return new BeanPredicate("Customer_Portals", "NAME", name, 12);
    }
    public static BeanPredicate nameEndsWith(String name)
    {
        return new BeanPredicate("Customer_Portals", "NAME", name, 11);
    }
    public static BeanPredicate nameNotContains(String name)
    {
        return new BeanPredicate("Customer_Portals", "NAME", name, 13);
    }
    public static BeanPredicate nameStartsWith(String name)
    {
        return new BeanPredicate("Customer_Portals", "NAME", name, 10);
    }
    public static BeanPredicate nameEqual(String name)
    {
        return new BeanPredicate("Customer_Portals", "NAME", name, 0);
    }
    public static BeanPredicate nameIn(List<String> name)
    {
        return new BeanPredicate("Customer_Portals", "NAME", name, 8);
    }
    public static BeanPredicate nameNotEqual(String name)
    {
        return new BeanPredicate("Customer_Portals", "NAME", name, 1);
    }
    public static BeanPredicate nameNotIn(List<String> name)
    {
        return new BeanPredicate("Customer_Portals", "NAME", name, 9);
    }
    public static BeanPredicate linkNameContains(String linkName)
    {
        return new BeanPredicate("Customer_Portals", "LINK_NAME", linkName, 12);
    }
    public static BeanPredicate linkNameEndsWith(String linkName)
    {
        return new BeanPredicate("Customer_Portals", "LINK_NAME", linkName, 11);
    }
    public static BeanPredicate linkNameNotContains(String linkName)
    {
        return new BeanPredicate("Customer_Portals", "LINK_NAME", linkName, 13);
    }
    public static BeanPredicate linkNameStartsWith(String linkName)
    {
        return new BeanPredicate("Customer_Portals", "LINK_NAME", linkName, 10);
    }
    public static BeanPredicate linkNameEqual(String linkName)
    {
        return new BeanPredicate("Customer_Portals", "LINK_NAME", linkName, 0);
    }
    public static BeanPredicate linkNameIn(List<String> linkName)
    {
        return new BeanPredicate("Customer_Portals", "LINK_NAME", linkName, 8);
    }
    public static BeanPredicate linkNameNotEqual(String linkName)
    {
        return new BeanPredicate("Customer_Portals", "LINK_NAME", linkName, 1);
    }
    public static BeanPredicate linkNameNotIn(List<String> linkName)
    {
        return new BeanPredicate("Customer_Portals", "LINK_NAME", linkName, 9);
    }
    /**
     * Filters on the stored application id, not on any field of the linked WebApplication.
     */
    public static BeanPredicate applicationIdEqual(Long applicationId)
    {
        return new BeanPredicate("Customer_Portals", "APPLICATION_ID", applicationId, 0);
    }
    public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
    {
        return new BeanPredicate("Customer_Portals", "APPLICATION_ID", applicationId, 4);
    }
    public static BeanPredicate applicationIdGreaterThan(Long applicationId)
    {
        return new BeanPredicate("Customer_Portals", "APPLICATION_ID", applicationId, 5);
    }
    public static BeanPredicate applicationIdIn(List<Long> applicationId)
    {
        return new BeanPredicate("Customer_Portals", "APPLICATION_ID", applicationId, 8);
    }
    public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
    {
        return new BeanPredicate("Customer_Portals", "APPLICATION_ID", applicationId, 6);
    }
    public static BeanPredicate applicationIdLessThan(Long applicationId)
    {
        return new BeanPredicate("Customer_Portals", "APPLICATION_ID", applicationId,7);
    }
    public static BeanPredicate applicationIdNotEqual(Long applicationId)
    {
        return new BeanPredicate("Customer_Portals", "APPLICATION_ID", applicationId, 1);
    }
    public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
    {
        return new BeanPredicate("Customer_Portals", "APPLICATION_ID", applicationId, 9);
    }
    public static BeanPredicate descriptionContains(String description)
    {
        return new BeanPredicate("Customer_Portals", "DESCRIPTION", description, 12);
    }
    public static BeanPredicate descriptionEndsWith(String description)
    {
        return new BeanPredicate("Customer_Portals", "DESCRIPTION", description, 11);
    }
    public static BeanPredicate descriptionNotContains(String description)
    {
        return new BeanPredicate("Customer_Portals", "DESCRIPTION", description, 13);
    }
    public static BeanPredicate descriptionStartsWith(String description)
    {
        return new BeanPredicate("Customer_Portals", "DESCRIPTION", description, 10);
    }
    public static BeanPredicate descriptionEqual(String description)
    {
        return new BeanPredicate("Customer_Portals", "DESCRIPTION", description, 0);
    }
    public static BeanPredicate descriptionIn(List<String> description)
    {
        return new BeanPredicate("Customer_Portals", "DESCRIPTION", description, 8);
    }
    public static BeanPredicate descriptionNotEqual(String description)
    {
        return new BeanPredicate("Customer_Portals", "DESCRIPTION", description, 1);
    }
    public static BeanPredicate descriptionNotIn(List<String> description)
    {
        return new BeanPredicate("Customer_Portals", "DESCRIPTION", description, 9);
    }
    /**
     * STATUS filters compare the stored text.
     */
    public static BeanPredicate statusContains(String status)
    {
        return new BeanPredicate("Customer_Portals", "STATUS", status, 12);
    }
    public static BeanPredicate statusEndsWith(String status)
    {
        return new BeanPredicate("Customer_Portals", "STATUS", status, 11);
    }
    public static BeanPredicate statusNotContains(String status)
    {
        return new BeanPredicate("Customer_Portals", "STATUS", status, 13);
    }
    public static BeanPredicate statusStartsWith(String status)
    {
        return new BeanPredicate("Customer_Portals", "STATUS", status, 10);
    }
    public static BeanPredicate statusEqual(String status)
    {
        return new BeanPredicate("Customer_Portals", "STATUS", status, 0);
    }
    public static BeanPredicate statusIn(List<String> status)
    {
        return new BeanPredicate("Customer_Portals", "STATUS", status, 8);
    }
    public static BeanPredicate statusNotEqual(String status)
    {
        return new BeanPredicate("Customer_Portals", "STATUS", status, 1);
    }
    public static BeanPredicate statusNotIn(List<String> status)
    {
        return new BeanPredicate("Customer_Portals", "STATUS", status, 9);
    }
    /**
     * Boolean columns get only Equal, In, NotEqual and NotIn, matching the four codes evaluate
     * supports for them.
     */
    public static BeanPredicate selfRegistrationEqual(Boolean selfRegistration)
    {
        return new BeanPredicate("Customer_Portals", "SELF_REGISTRATION", selfRegistration, 0);
    }
    public static BeanPredicate selfRegistrationIn(List<Boolean> selfRegistration)
    {
        return new BeanPredicate("Customer_Portals", "SELF_REGISTRATION", selfRegistration, 8);
    }
    public static BeanPredicate selfRegistrationNotEqual(Boolean selfRegistration)
    {
        return new BeanPredicate("Customer_Portals", "SELF_REGISTRATION", selfRegistration, 1);
    }
    public static BeanPredicate selfRegistrationNotIn(List<Boolean> selfRegistration)
    {
        return new BeanPredicate("Customer_Portals", "SELF_REGISTRATION", selfRegistration, 9);
    }
    /**
     * ADMINISTRATOR factories filter on the stored user id.
     */
    public static BeanPredicate administratorEqual(Long administrator)
    {
        return new BeanPredicate("Customer_Portals", "ADMINISTRATOR", administrator, 0);
    }
    public static BeanPredicate administratorGreaterThanOrEqual(Long administrator)
    {
        return new BeanPredicate("Customer_Portals", "ADMINISTRATOR", administrator, 4);
    }
    public static BeanPredicate administratorGreaterThan(Long administrator)
    {
        return new BeanPredicate("Customer_Portals", "ADMINISTRATOR", administrator, 5);
    }
    public static BeanPredicate administratorIn(List<Long> administrator)
    {
        return new BeanPredicate("Customer_Portals", "ADMINISTRATOR", administrator, 8);
    }
    public static BeanPredicate administratorLessThanOrEqual(Long administrator)
    {
        return new BeanPredicate("Customer_Portals", "ADMINISTRATOR", administrator, 6);
    }
    public static BeanPredicate administratorLessThan(Long administrator)
    {
        return new BeanPredicate("Customer_Portals", "ADMINISTRATOR", administrator,7);
    }
    public static BeanPredicate administratorNotEqual(Long administrator)
    {
        return new BeanPredicate("Customer_Portals", "ADMINISTRATOR", administrator, 1);
    }
    public static BeanPredicate administratorNotIn(List<Long> administrator)
    {
        return new BeanPredicate("Customer_Portals", "ADMINISTRATOR", administrator, 9);
    }
    public static BeanPredicate domainContains(String domain)
    {
        return new BeanPredicate("Customer_Portals", "DOMAIN", domain, 12);
    }
    public static BeanPredicate domainEndsWith(String domain)
    {
        return new BeanPredicate("Customer_Portals", "DOMAIN", domain, 11);
    }
    public static BeanPredicate domainNotContains(String domain)
    {
        return new BeanPredicate("Customer_Portals", "DOMAIN", domain, 13);
    }
    public static BeanPredicate domainStartsWith(String domain)
    {
        return new BeanPredicate("Customer_Portals", "DOMAIN", domain, 10);
    }
    public static BeanPredicate domainEqual(String domain)
    {
        return new BeanPredicate("Customer_Portals", "DOMAIN", domain, 0);
    }
    public static BeanPredicate domainIn(List<String> domain)
    {
        return new BeanPredicate("Customer_Portals", "DOMAIN", domain, 8);
    }
    public static BeanPredicate domainNotEqual(String domain)
    {
        return new BeanPredicate("Customer_Portals", "DOMAIN", domain, 1);
    }
    public static BeanPredicate domainNotIn(List<String> domain)
    {
        return new BeanPredicate("Customer_Portals", "DOMAIN", domain, 9);
    }
    public static BeanPredicate permissionsContains(String permissions)
    {
        return new BeanPredicate("Customer_Portals", "PERMISSIONS", permissions, 12);
    }
    public static BeanPredicate permissionsEndsWith(String permissions)
    {
        return new BeanPredicate("Customer_Portals", "PERMISSIONS", permissions, 11);
    }
    public static BeanPredicate permissionsNotContains(String permissions)
    {
        return new BeanPredicate("Customer_Portals", "PERMISSIONS", permissions, 13);
    }
    public static BeanPredicate permissionsStartsWith(String permissions)
    {
        return new BeanPredicate("Customer_Portals", "PERMISSIONS", permissions, 10);
    }
    public static BeanPredicate permissionsEqual(String permissions)
    {
        return new BeanPredicate("Customer_Portals", "PERMISSIONS", permissions, 0);
    }
    public static BeanPredicate permissionsIn(List<String> permissions)
    {
        return new BeanPredicate("Customer_Portals", "PERMISSIONS", permissions, 8);
    }
    public static BeanPredicate permissionsNotEqual(String permissions)
    {
        return new BeanPredicate("Customer_Portals", "PERMISSIONS", permissions, 1);
    }
    public static BeanPredicate permissionsNotIn(List<String> permissions)
    {
        return new BeanPredicate("Customer_Portals", "PERMISSIONS", permissions, 9);
    }
    /**
     * CUSTOM_DOMAIN factories take Long ids, not domain text; text filters belong to the DOMAIN
     * factories above.
     */
    public static BeanPredicate customDomainEqual(Long customDomain)
    {
        return new BeanPredicate("Customer_Portals", "CUSTOM_DOMAIN", customDomain, 0);
    }
    public static BeanPredicate customDomainGreaterThanOrEqual(Long customDomain)
    {
        return new BeanPredicate("Customer_Portals", "CUSTOM_DOMAIN", customDomain, 4);
    }
    public static BeanPredicate customDomainGreaterThan(Long customDomain)
    {
        return new BeanPredicate("Customer_Portals", "CUSTOM_DOMAIN", customDomain, 5);
    }
    public static BeanPredicate customDomainIn(List<Long> customDomain)
    {
        return new BeanPredicate("Customer_Portals", "CUSTOM_DOMAIN", customDomain, 8);
    }
    public static BeanPredicate customDomainLessThanOrEqual(Long customDomain)
    {
        return new BeanPredicate("Customer_Portals", "CUSTOM_DOMAIN", customDomain, 6);
    }
    public static BeanPredicate customDomainLessThan(Long customDomain)
    {
        return new BeanPredicate("Customer_Portals", "CUSTOM_DOMAIN", customDomain,7);
    }
    public static BeanPredicate customDomainNotEqual(Long customDomain)
    {
        return new BeanPredicate("Customer_Portals", "CUSTOM_DOMAIN", customDomain, 1);
    }
    public static BeanPredicate customDomainNotIn(List<Long> customDomain)
    {
        return new BeanPredicate("Customer_Portals", "CUSTOM_DOMAIN", customDomain, 9);
    }
    /**
     * Date factories take Timestamp values, matching the Timestamp casts in evaluate.
     */
    public static BeanPredicate creationDateEqual(Timestamp creationDate)
    {
        return new BeanPredicate("Customer_Portals", "CREATION_DATE", creationDate, 0);
    }
    public static BeanPredicate creationDateGreaterThanOrEqual(Timestamp creationDate)
    {
        return new BeanPredicate("Customer_Portals", "CREATION_DATE", creationDate, 4);
    }
    public static BeanPredicate creationDateGreaterThan(Timestamp creationDate)
    {
        return new BeanPredicate("Customer_Portals", "CREATION_DATE", creationDate, 5);
    }
    public static BeanPredicate creationDateIn(List<Timestamp> creationDate)
    {
        return new BeanPredicate("Customer_Portals", "CREATION_DATE", creationDate, 8);
    }
    public static BeanPredicate creationDateLessThanOrEqual(Timestamp creationDate)
    {
        return new BeanPredicate("Customer_Portals", "CREATION_DATE", creationDate, 6);
    }
    public static BeanPredicate creationDateLessThan(Timestamp creationDate)
    {
        return new BeanPredicate("Customer_Portals", "CREATION_DATE", creationDate,7);
    }
    public static BeanPredicate creationDateNotEqual(Timestamp creationDate)
    {
        return new BeanPredicate("Customer_Portals", "CREATION_DATE", creationDate, 1);
    }
    public static BeanPredicate creationDateNotIn(List<Timestamp> creationDate)
    {
        return new BeanPredicate("Customer_Portals", "CREATION_DATE", creationDate, 9);
    }
    public static BeanPredicate modifiedDateEqual(Timestamp modifiedDate)
    {
        return new BeanPredicate("Customer_Portals", "MODIFIED_DATE", modifiedDate, 0);
    }
    public static BeanPredicate modifiedDateGreaterThanOrEqual(Timestamp modifiedDate)
    {
        return new BeanPredicate("Customer_Portals", "MODIFIED_DATE", modifiedDate, 4);
    }
    public static BeanPredicate modifiedDateGreaterThan(Timestamp modifiedDate)
    {
        return new BeanPredicate("Customer_Portals", "MODIFIED_DATE", modifiedDate, 5);
    }
    public static BeanPredicate modifiedDateIn(List<Timestamp> modifiedDate)
    {
        return new BeanPredicate("Customer_Portals", "MODIFIED_DATE", modifiedDate, 8);
    }
    public static BeanPredicate modifiedDateLessThanOrEqual(Timestamp modifiedDate)
    {
        return new BeanPredicate("Customer_Portals", "MODIFIED_DATE", modifiedDate, 6);
    }
    public static BeanPredicate modifiedDateLessThan(Timestamp modifiedDate)
    {
        return new BeanPredicate("Customer_Portals", "MODIFIED_DATE", modifiedDate,7);
    }
    public static BeanPredicate modifiedDateNotEqual(Timestamp modifiedDate)
    {
        return new BeanPredicate("Customer_Portals", "MODIFIED_DATE", modifiedDate, 1);
    }
    public static BeanPredicate modifiedDateNotIn(List<Timestamp> modifiedDate)
    {
        return new BeanPredicate("Customer_Portals", "MODIFIED_DATE", modifiedDate, 9);
    }
    /**
     * CREATED_BY factories take MyUsers ids.
     */
    public static BeanPredicate createdByEqual(Long createdBy)
    {
        return new BeanPredicate("Customer_Portals", "CREATED_BY", createdBy, 0);
    }
    public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
    {
        return new BeanPredicate("Customer_Portals", "CREATED_BY", createdBy, 4);
    }
    public static BeanPredicate createdByGreaterThan(Long createdBy)
    {
        return new BeanPredicate("Customer_Portals", "CREATED_BY", createdBy, 5);
    }
    public static BeanPredicate createdByIn(List<Long> createdBy)
    {
        return new BeanPredicate("Customer_Portals", "CREATED_BY", createdBy, 8);
    }
    public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
    {
        return new BeanPredicate("Customer_Portals", "CREATED_BY", createdBy, 6);
    }
    public static BeanPredicate createdByLessThan(Long createdBy)
    {
        return new BeanPredicate("Customer_Portals", "CREATED_BY", createdBy,7);
    }
    public static BeanPredicate createdByNotEqual(Long createdBy)
    {
        return new BeanPredicate("Customer_Portals", "CREATED_BY", createdBy, 1);
    }
    public static BeanPredicate createdByNotIn(List<Long> createdBy)
    {
        return new BeanPredicate("Customer_Portals", "CREATED_BY", createdBy, 9);
    }
    public static BeanPredicate modifiedByEqual(Long modifiedBy)
    {
        return new BeanPredicate("Customer_Portals", "MODIFIED_BY", modifiedBy, 0);
    }
    public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
    {
        return new BeanPredicate("Customer_Portals", "MODIFIED_BY", modifiedBy, 4);
    }
    public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
    {
        return new BeanPredicate("Customer_Portals", "MODIFIED_BY", modifiedBy, 5);
    }
    public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
    {
        return new BeanPredicate("Customer_Portals", "MODIFIED_BY", modifiedBy, 8);
    }
    public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
    {
        return new BeanPredicate("Customer_Portals", "MODIFIED_BY", modifiedBy, 6);
    }
    public static BeanPredicate modifiedByLessThan(Long modifiedBy)
    {
        return new BeanPredicate("Customer_Portals", "MODIFIED_BY", modifiedBy,7);
    }
    public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
    {
        return new BeanPredicate("Customer_Portals", "MODIFIED_BY", modifiedBy, 1);
    }
    public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
    {
        return new BeanPredicate("Customer_Portals", "MODIFIED_BY", modifiedBy, 9);
    }
    /**
     * DEFAULT_PROFILE_ID factories take Profiles ids.
     */
    public static BeanPredicate defaultProfileIdEqual(Long defaultProfileId)
    {
        return new BeanPredicate("Customer_Portals", "DEFAULT_PROFILE_ID", defaultProfileId, 0);
    }
    public static BeanPredicate defaultProfileIdGreaterThanOrEqual(Long defaultProfileId)
    {
        return new BeanPredicate("Customer_Portals", "DEFAULT_PROFILE_ID", defaultProfileId, 4);
    }
    public static BeanPredicate defaultProfileIdGreaterThan(Long defaultProfileId)
    {
        return new BeanPredicate("Customer_Portals", "DEFAULT_PROFILE_ID", defaultProfileId, 5);
    }
    public static BeanPredicate defaultProfileIdIn(List<Long> defaultProfileId)
    {
        return new BeanPredicate("Customer_Portals", "DEFAULT_PROFILE_ID", defaultProfileId, 8);
    }
    public static BeanPredicate defaultProfileIdLessThanOrEqual(Long defaultProfileId)
    {
        return new BeanPredicate("Customer_Portals", "DEFAULT_PROFILE_ID", defaultProfileId, 6);
    }
    public static BeanPredicate defaultProfileIdLessThan(Long defaultProfileId)
    {
        return new BeanPredicate("Customer_Portals", "DEFAULT_PROFILE_ID", defaultProfileId,7);
    }
    public static BeanPredicate defaultProfileIdNotEqual(Long defaultProfileId)
    {
        return new BeanPredicate("Customer_Portals", "DEFAULT_PROFILE_ID", defaultProfileId, 1);
    }
    public static BeanPredicate defaultProfileIdNotIn(List<Long> defaultProfileId)
    {
        return new BeanPredicate("Customer_Portals", "DEFAULT_PROFILE_ID", defaultProfileId, 9);
    }
    public static BeanPredicate googleAnalyticsIdContains(String googleAnalyticsId)
    {
        return new BeanPredicate("Customer_Portals", "GOOGLE_ANALYTICS_ID", googleAnalyticsId, 12);
    }
    public static BeanPredicate googleAnalyticsIdEndsWith(String googleAnalyticsId)
    {
        return new BeanPredicate("Customer_Portals", "GOOGLE_ANALYTICS_ID", googleAnalyticsId, 11);
    }
    public static BeanPredicate googleAnalyticsIdNotContains(String googleAnalyticsId)
    {
        return new BeanPredicate("Customer_Portals", "GOOGLE_ANALYTICS_ID", googleAnalyticsId, 13);
    }
    public static BeanPredicate googleAnalyticsIdStartsWith(String googleAnalyticsId)
    {
        return new BeanPredicate("Customer_Portals", "GOOGLE_ANALYTICS_ID", googleAnalyticsId, 10);
    }
    public static BeanPredicate googleAnalyticsIdEqual(String googleAnalyticsId)
    {
        return new BeanPredicate("Customer_Portals", "GOOGLE_ANALYTICS_ID", googleAnalyticsId, 0);
    }
    public static BeanPredicate googleAnalyticsIdIn(List<String> googleAnalyticsId)
    {
        return new BeanPredicate("Customer_Portals", "GOOGLE_ANALYTICS_ID", googleAnalyticsId, 8);
    }
    public static BeanPredicate googleAnalyticsIdNotEqual(String googleAnalyticsId)
    {
        return new BeanPredicate("Customer_Portals", "GOOGLE_ANALYTICS_ID", googleAnalyticsId, 1);
    }
    public static BeanPredicate googleAnalyticsIdNotIn(List<String> googleAnalyticsId)
    {
        return new BeanPredicate("Customer_Portals", "GOOGLE_ANALYTICS_ID", googleAnalyticsId, 9);
    }
    /**
     * PORTAL_MOBILE_APP_ID, being a String, gets the string factory set.
     */
    public static BeanPredicate portalMobileAppIdContains(String portalMobileAppId)
    {
        return new BeanPredicate("Customer_Portals", "PORTAL_MOBILE_APP_ID", portalMobileAppId, 12);
    }
    public static BeanPredicate portalMobileAppIdEndsWith(String portalMobileAppId)
    {
        return new BeanPredicate("Customer_Portals", "PORTAL_MOBILE_APP_ID", portalMobileAppId, 11);
    }
    public static BeanPredicate portalMobileAppIdNotContains(String portalMobileAppId)
    {
        return new BeanPredicate("Customer_Portals", "PORTAL_MOBILE_APP_ID", portalMobileAppId, 13);
    }
    public static BeanPredicate portalMobileAppIdStartsWith(String portalMobileAppId)
    {
        return new BeanPredicate("Customer_Portals", "PORTAL_MOBILE_APP_ID", portalMobileAppId, 10);
    }
    public static BeanPredicate portalMobileAppIdEqual(String portalMobileAppId)
    {
        return new BeanPredicate("Customer_Portals", "PORTAL_MOBILE_APP_ID", portalMobileAppId, 0);
    }
    public static BeanPredicate portalMobileAppIdIn(List<String> portalMobileAppId)
    {
        return new BeanPredicate("Customer_Portals", "PORTAL_MOBILE_APP_ID", portalMobileAppId, 8);
    }
    public static BeanPredicate portalMobileAppIdNotEqual(String portalMobileAppId)
    {
        return new BeanPredicate("Customer_Portals", "PORTAL_MOBILE_APP_ID", portalMobileAppId, 1);
    }
    public static BeanPredicate portalMobileAppIdNotIn(List<String> portalMobileAppId)
    {
        return new BeanPredicate("Customer_Portals", "PORTAL_MOBILE_APP_ID", portalMobileAppId, 9);
    }
    public static BeanPredicate fromEmailContains(String fromEmail)
    {
        return new BeanPredicate("Customer_Portals", "FROM_EMAIL", fromEmail, 12);
    }
    public static BeanPredicate fromEmailEndsWith(String fromEmail)
    {
        return new BeanPredicate("Customer_Portals", "FROM_EMAIL", fromEmail, 11);
    }
    public static BeanPredicate fromEmailNotContains(String fromEmail)
    {
        return new BeanPredicate("Customer_Portals", "FROM_EMAIL", fromEmail, 13);
    }
    public static BeanPredicate fromEmailStartsWith(String fromEmail)
    {
        return new BeanPredicate("Customer_Portals", "FROM_EMAIL", fromEmail, 10);
    }
    public static BeanPredicate fromEmailEqual(String fromEmail)
    {
        return new BeanPredicate("Customer_Portals", "FROM_EMAIL", fromEmail, 0);
    }
    public static BeanPredicate fromEmailIn(List<String> fromEmail)
    {
        return new BeanPredicate("Customer_Portals", "FROM_EMAIL", fromEmail, 8);
    }
    public static BeanPredicate fromEmailNotEqual(String fromEmail)
    {
        return new BeanPredicate("Customer_Portals", "FROM_EMAIL", fromEmail, 1);
    }
    public static BeanPredicate fromEmailNotIn(List<String> fromEmail)
    {
        return new BeanPredicate("Customer_Portals", "FROM_EMAIL", fromEmail, 9);
    }
    public static BeanPredicate replytoEmailContains(String replytoEmail)
    {
        return new BeanPredicate("Customer_Portals", "REPLYTO_EMAIL", replytoEmail, 12);
    }
    public static BeanPredicate replytoEmailEndsWith(String replytoEmail)
    {
        return new BeanPredicate("Customer_Portals", "REPLYTO_EMAIL", replytoEmail, 11);
    }
    public static BeanPredicate replytoEmailNotContains(String replytoEmail)
    {
        return new BeanPredicate("Customer_Portals", "REPLYTO_EMAIL", replytoEmail, 13);
    }
    public static BeanPredicate replytoEmailStartsWith(String replytoEmail)
    {
        return new BeanPredicate("Customer_Portals", "REPLYTO_EMAIL", replytoEmail, 10);
    }
    public static BeanPredicate replytoEmailEqual(String replytoEmail)
    {
        return new BeanPredicate("Customer_Portals", "REPLYTO_EMAIL", replytoEmail, 0);
    }
    public static BeanPredicate replytoEmailIn(List<String> replytoEmail)
    {
        return new BeanPredicate("Customer_Portals", "REPLYTO_EMAIL", replytoEmail, 8);
    }
    public static BeanPredicate replytoEmailNotEqual(String replytoEmail)
    {
        return new BeanPredicate("Customer_Portals", "REPLYTO_EMAIL", replytoEmail, 1);
    }
    public static BeanPredicate replytoEmailNotIn(List<String> replytoEmail)
    {
        return new BeanPredicate("Customer_Portals", "REPLYTO_EMAIL", replytoEmail, 9);
    }
    /**
     * CURRENT_STATUS factories take Integer values; passing a Long-typed value to evaluate would
     * fail its Integer cast.
     */
    public static BeanPredicate currentStatusEqual(Integer currentStatus)
    {
        return new BeanPredicate("Customer_Portals", "CURRENT_STATUS", currentStatus, 0);
    }
    public static BeanPredicate currentStatusGreaterThanOrEqual(Integer currentStatus)
    {
        return new BeanPredicate("Customer_Portals", "CURRENT_STATUS", currentStatus, 4);
    }
    public static BeanPredicate currentStatusGreaterThan(Integer currentStatus)
    {
        return new BeanPredicate("Customer_Portals", "CURRENT_STATUS", currentStatus, 5);
    }
    public static BeanPredicate currentStatusIn(List<Integer> currentStatus)
    {
        return new BeanPredicate("Customer_Portals", "CURRENT_STATUS", currentStatus, 8);
    }
    public static BeanPredicate currentStatusLessThanOrEqual(Integer currentStatus)
    {
        return new BeanPredicate("Customer_Portals", "CURRENT_STATUS", currentStatus, 6);
    }
    public static BeanPredicate currentStatusLessThan(Integer currentStatus)
    {
        return new BeanPredicate("Customer_Portals", "CURRENT_STATUS", currentStatus,7);
    }
    public static BeanPredicate currentStatusNotEqual(Integer currentStatus)
    {
        return new BeanPredicate("Customer_Portals", "CURRENT_STATUS", currentStatus, 1);
    }
    public static BeanPredicate currentStatusNotIn(List<Integer> currentStatus)
    {
        return new BeanPredicate("Customer_Portals", "CURRENT_STATUS", currentStatus, 9);
    }
    public static BeanPredicate notifySignupToEqual(Long notifySignupTo)
    {
        return new BeanPredicate("Customer_Portals", "NOTIFY_SIGNUP_TO", notifySignupTo, 0);
    }
    public static BeanPredicate notifySignupToGreaterThanOrEqual(Long notifySignupTo)
    {
        return new BeanPredicate("Customer_Portals", "NOTIFY_SIGNUP_TO", notifySignupTo, 4);
    }
    public static BeanPredicate notifySignupToGreaterThan(Long notifySignupTo)
    {
        return new BeanPredicate("Customer_Portals", "NOTIFY_SIGNUP_TO", notifySignupTo, 5);
    }
    public static BeanPredicate notifySignupToIn(List<Long> notifySignupTo)
    {
        return new BeanPredicate("Customer_Portals", "NOTIFY_SIGNUP_TO", notifySignupTo, 8);
    }
    public static BeanPredicate notifySignupToLessThanOrEqual(Long notifySignupTo)
    {
        return new BeanPredicate("Customer_Portals", "NOTIFY_SIGNUP_TO", notifySignupTo, 6);
    }
    public static BeanPredicate notifySignupToLessThan(Long notifySignupTo)
    {
        return new BeanPredicate("Customer_Portals", "NOTIFY_SIGNUP_TO", notifySignupTo,7);
    }
    public static BeanPredicate notifySignupToNotEqual(Long notifySignupTo)
    {
        return new BeanPredicate("Customer_Portals", "NOTIFY_SIGNUP_TO", notifySignupTo, 1);
    }
    public static BeanPredicate notifySignupToNotIn(List<Long> notifySignupTo)
    {
        return new BeanPredicate("Customer_Portals", "NOTIFY_SIGNUP_TO", notifySignupTo, 9);
    }
    /**
     * IS_INTERNAL has only the four Boolean factories.
     */
    public static BeanPredicate isInternalEqual(Boolean isInternal)
    {
        return new BeanPredicate("Customer_Portals", "IS_INTERNAL", isInternal, 0);
    }
    public static BeanPredicate isInternalIn(List<Boolean> isInternal)
    {
        return new BeanPredicate("Customer_Portals", "IS_INTERNAL", isInternal, 8);
    }
    public static BeanPredicate isInternalNotEqual(Boolean isInternal)
    {
        return new BeanPredicate("Customer_Portals", "IS_INTERNAL", isInternal, 1);
    }
    public static BeanPredicate isInternalNotIn(List<Boolean> isInternal)
    {
        return new BeanPredicate("Customer_Portals", "IS_INTERNAL", isInternal, 9);
    }
    public static BeanPredicate favIconEqual(Long favIcon)
    {
        return new BeanPredicate("Customer_Portals", "FAV_ICON", favIcon, 0);
    }
    public static BeanPredicate favIconGreaterThanOrEqual(Long favIcon)
    {
        return new BeanPredicate("Customer_Portals", "FAV_ICON", favIcon, 4);
    }
    public static BeanPredicate favIconGreaterThan(Long favIcon)
    {
        return new BeanPredicate("Customer_Portals", "FAV_ICON", favIcon, 5);
    }
    public static BeanPredicate favIconIn(List<Long> favIcon)
    {
        return new BeanPredicate("Customer_Portals", "FAV_ICON", favIcon, 8);
    }
    public static BeanPredicate favIconLessThanOrEqual(Long favIcon)
    {
        return new BeanPredicate("Customer_Portals", "FAV_ICON", favIcon, 6);
    }
    public static BeanPredicate favIconLessThan(Long favIcon)
    {
        return new BeanPredicate("Customer_Portals", "FAV_ICON", favIcon,7);
    }
    public static BeanPredicate favIconNotEqual(Long favIcon)
    {
        return new BeanPredicate("Customer_Portals", "FAV_ICON", favIcon, 1);
    }
    public static BeanPredicate favIconNotIn(List<Long> favIcon)
    {
        return new BeanPredicate("Customer_Portals", "FAV_ICON", favIcon, 9);
    }
    /**
     * ALLOWED_SIGNUP_TYPES factories take Integer values, like CURRENT_STATUS.
     */
    public static BeanPredicate allowedSignupTypesEqual(Integer allowedSignupTypes)
    {
        return new BeanPredicate("Customer_Portals", "ALLOWED_SIGNUP_TYPES", allowedSignupTypes, 0);
    }
    public static BeanPredicate allowedSignupTypesGreaterThanOrEqual(Integer allowedSignupTypes)
    {
        return new BeanPredicate("Customer_Portals", "ALLOWED_SIGNUP_TYPES", allowedSignupTypes, 4);
    }
    public static BeanPredicate allowedSignupTypesGreaterThan(Integer allowedSignupTypes)
    {
        return new BeanPredicate("Customer_Portals", "ALLOWED_SIGNUP_TYPES", allowedSignupTypes, 5);
    }
    public static BeanPredicate allowedSignupTypesIn(List<Integer> allowedSignupTypes)
    {
        return new BeanPredicate("Customer_Portals", "ALLOWED_SIGNUP_TYPES", allowedSignupTypes, 8);
    }
    public static BeanPredicate allowedSignupTypesLessThanOrEqual(Integer allowedSignupTypes)
    {
        return new BeanPredicate("Customer_Portals", "ALLOWED_SIGNUP_TYPES", allowedSignupTypes, 6);
    }
    public static BeanPredicate allowedSignupTypesLessThan(Integer allowedSignupTypes)
    {
        return new BeanPredicate("Customer_Portals", "ALLOWED_SIGNUP_TYPES", allowedSignupTypes,7);
    }
    public static BeanPredicate allowedSignupTypesNotEqual(Integer allowedSignupTypes)
    {
        return new BeanPredicate("Customer_Portals", "ALLOWED_SIGNUP_TYPES", allowedSignupTypes, 1);
    }
    public static BeanPredicate allowedSignupTypesNotIn(List<Integer> allowedSignupTypes)
    {
        return new BeanPredicate("Customer_Portals", "ALLOWED_SIGNUP_TYPES", allowedSignupTypes, 9);
    }
    /**
     * Passes MyUsers with column USER_ID as the first table and Customer_Portals with column
     * USER_ID as the second; joinType is handed through unchanged.
     */
    public static Join getUserIdJoin(int joinType)
    {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"USER_ID"};
        return new Join("MyUsers","Customer_Portals",baseColumns,refColumns,joinType);
    }
    /**
     * Reversed form: the same column pair with the tables swapped, Customer_Portals first. The
     * locals are declared in swapped order, but baseColumns still holds the column of the first
     * table passed.
     */
    public static Join getReversedUserIdJoin(int joinType)
    {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"USER_ID"};
        return new Join("Customer_Portals","MyUsers",baseColumns,refColumns,joinType);
    }
    /**
     * Alias variant: a null or empty alias gives an unaliased Table, any other alias names the
     * table, so one query can join MyUsers several times, for example once for ADMINISTRATOR and
     * once for CREATED_BY, under different aliases.
     */
    public static Join getUserIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"USER_ID"};
        // Short-circuit || means isEmpty is reached only for a non-null alias.
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Customer_Portals") : new Table("Customer_Portals", refTableAlias);
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    /**
     * In the reversed alias form baseTableAlias applies to Customer_Portals and refTableAlias to
     * MyUsers, following the swapped roles.
     */
    public static Join getReversedUserIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"USER_ID"};
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Customer_Portals") : new Table("Customer_Portals", baseTableAlias);
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    /**
     * Pairs MyUsers.USER_ID with Customer_Portals.ADMINISTRATOR, the column names differing on the
     * two sides.
     */
    public static Join getAdministratorJoin(int joinType)
    {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"ADMINISTRATOR"};
        return new Join("MyUsers","Customer_Portals",baseColumns,refColumns,joinType);
    }
    /**
     * baseColumns holds ADMINISTRATOR because Customer_Portals is the first table passed here.
     */
    public static Join getReversedAdministratorJoin(int joinType)
    {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"ADMINISTRATOR"};
        return new Join("Customer_Portals","MyUsers",baseColumns,refColumns,joinType);
    }
    /**
     * Alias form of the administrator join; empty or null aliases give unaliased tables.
     */
    public static Join getAdministratorJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"ADMINISTRATOR"};
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Customer_Portals") : new Table("Customer_Portals", refTableAlias);
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    /**
     * refTableAlias names MyUsers and baseTableAlias names Customer_Portals in this reversed form.
     */
    public static Join getReversedAdministratorJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"ADMINISTRATOR"};
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Customer_Portals") : new Table("Customer_Portals", baseTableAlias);
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    /**
     * Pairs MyUsers.USER_ID with Customer_Portals.CREATED_BY.
     */
    public static Join getCreatedByJoin(int joinType)
    {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"CREATED_BY"};
        return new Join("MyUsers","Customer_Portals",baseColumns,refColumns,joinType);
    }
    /**
     * Reversed creator join; CREATED_BY sits with Customer_Portals as the first table.
     */
    public static Join getReversedCreatedByJoin(int joinType)
    {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"CREATED_BY"};
        return new Join("Customer_Portals","MyUsers",baseColumns,refColumns,joinType);
    }
    /**
     * Alias form of the creator join.
     */
    public static Join getCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"CREATED_BY"};
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Customer_Portals") : new Table("Customer_Portals", refTableAlias);
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    /**
     * Reversed alias form; the alias roles follow the swapped table order.
     */
    public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"CREATED_BY"};
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Customer_Portals") : new Table("Customer_Portals", baseTableAlias);
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    /**
     * Pairs MyUsers.USER_ID with Customer_Portals.MODIFIED_BY.
     */
    public static Join getModifiedByJoin(int joinType)
    {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"MODIFIED_BY"};
        return new Join("MyUsers","Customer_Portals",baseColumns,refColumns,joinType);
    }
    /**
     * Reversed modifier join; MODIFIED_BY sits with Customer_Portals as the first table.
     */
    public static Join getReversedModifiedByJoin(int joinType)
    {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"MODIFIED_BY"};
        return new Join("Customer_Portals","MyUsers",baseColumns,refColumns,joinType);
    }
    /**
     * Alias form of the modifier join.
     */
    public static Join getModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"MODIFIED_BY"};
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Customer_Portals") : new Table("Customer_Portals", refTableAlias);
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    /**
     * Reversed alias form; refTableAlias names MyUsers.
     */
    public static Join getReversedModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"MODIFIED_BY"};
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Customer_Portals") : new Table("Customer_Portals", baseTableAlias);
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    /**
     * Pairs WebApplication.APPLICATION_ID with Customer_Portals.APPLICATION_ID; both sides use the
     * same column name.
     */
    public static Join getApplicationIdJoin(int joinType)
    {
        String[] baseColumns = {"APPLICATION_ID"};
        String[] refColumns = {"APPLICATION_ID"};
        return new Join("WebApplication","Customer_Portals",baseColumns,refColumns,joinType);
    }
    /**
     * Reversed application join with Customer_Portals first.
     */
    public static Join getReversedApplicationIdJoin(int joinType)
    {
        String[] refColumns = {"APPLICATION_ID"};
        String[] baseColumns = {"APPLICATION_ID"};
        return new Join("Customer_Portals","WebApplication",baseColumns,refColumns,joinType);
    }
    /**
     * Alias form; a null or empty alias leaves WebApplication or Customer_Portals unaliased.
     */
    public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = {"APPLICATION_ID"};
        String[] refColumns = {"APPLICATION_ID"};
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("WebApplication") : new Table("WebApplication", baseTableAlias);
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Customer_Portals") : new Table("Customer_Portals", refTableAlias);
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    /**
     * Reversed alias form; refTableAlias names WebApplication.
     */
    public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = {"APPLICATION_ID"};
        String[] baseColumns = {"APPLICATION_ID"};
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("WebApplication") : new Table("WebApplication", refTableAlias);
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Customer_Portals") : new Table("Customer_Portals", baseTableAlias);
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    /**
     * Pairs My_Domains.MY_DOMAIN_ID with Customer_Portals.CUSTOM_DOMAIN, the same column pair
     * updateRelations matches.
     */
    public static Join getCustomDomainJoin(int joinType)
    {
        String[] baseColumns = {"MY_DOMAIN_ID"};
        String[] refColumns = {"CUSTOM_DOMAIN"};
        return new Join("My_Domains","Customer_Portals",baseColumns,refColumns,joinType);
    }
    /**
     * Reversed domain join; CUSTOM_DOMAIN sits with Customer_Portals as the first table.
     */
    public static Join getReversedCustomDomainJoin(int joinType)
    {
        String[] refColumns = {"MY_DOMAIN_ID"};
        String[] baseColumns = {"CUSTOM_DOMAIN"};
        return new Join("Customer_Portals","My_Domains",baseColumns,refColumns,joinType);
    }
    /**
     * Alias form of the domain join.
     */
    public static Join getCustomDomainJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = {"MY_DOMAIN_ID"};
        String[] refColumns = {"CUSTOM_DOMAIN"};
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("My_Domains") : new Table("My_Domains", baseTableAlias);
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Customer_Portals") : new Table("Customer_Portals", refTableAlias);
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    /**
     * Reversed alias form; refTableAlias names My_Domains.
     */
    public static Join getReversedCustomDomainJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = {"MY_DOMAIN_ID"};
        String[] baseColumns = {"CUSTOM_DOMAIN"};
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("My_Domains") : new Table("My_Domains", refTableAlias);
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Customer_Portals") : new Table("Customer_Portals", baseTableAlias);
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    /**
     * Pairs Profiles.PROFILE_ID with Customer_Portals.DEFAULT_PROFILE_ID.
     */
    public static Join getDefaultProfileIdJoin(int joinType)
    {
        String[] baseColumns = {"PROFILE_ID"};
        String[] refColumns = {"DEFAULT_PROFILE_ID"};
        return new Join("Profiles","Customer_Portals",baseColumns,refColumns,joinType);
    }
    /**
     * Reversed profile join with Customer_Portals first.
     */
    public static Join getReversedDefaultProfileIdJoin(int joinType)
    {
        String[] refColumns = {"PROFILE_ID"};
        String[] baseColumns = {"DEFAULT_PROFILE_ID"};
        return new Join("Customer_Portals","Profiles",baseColumns,refColumns,joinType);
    }
    /**
     * Alias form of the profile join.
     */
    public static Join getDefaultProfileIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = {"PROFILE_ID"};
        String[] refColumns = {"DEFAULT_PROFILE_ID"};
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Profiles") : new Table("Profiles", baseTableAlias);
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Customer_Portals") : new Table("Customer_Portals", refTableAlias);
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    /**
     * Reversed alias form; refTableAlias names Profiles.
     */
    public static Join getReversedDefaultProfileIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = {"PROFILE_ID"};
        String[] baseColumns = {"DEFAULT_PROFILE_ID"};
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Profiles") : new Table("Profiles", refTableAlias);
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Customer_Portals") : new Table("Customer_Portals", baseTableAlias);
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    /**
     * Pairs MyUsers.USER_ID with Customer_Portals.NOTIFY_SIGNUP_TO, the fifth join into MyUsers.
     */
    public static Join getNotifySignupToJoin(int joinType)
    {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"NOTIFY_SIGNUP_TO"};
        return new Join("MyUsers","Customer_Portals",baseColumns,refColumns,joinType);
    }
    /**
     * Reversed notification join; NOTIFY_SIGNUP_TO sits with Customer_Portals as the first table.
     */
    public static Join getReversedNotifySignupToJoin(int joinType)
    {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"NOTIFY_SIGNUP_TO"};
        return new Join("Customer_Portals","MyUsers",baseColumns,refColumns,joinType);
    }
    /**
     * Alias form; combined with the other four MyUsers joins, each needs its own alias in a single
     * query.
     */
    public static Join getNotifySignupToJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = {"USER_ID"};
        String[] refColumns = {"NOTIFY_SIGNUP_TO"};
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Customer_Portals") : new Table("Customer_Portals", refTableAlias);
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
    /**
     * Reversed alias form; baseTableAlias names Customer_Portals and refTableAlias names MyUsers.
     */
    public static Join getReversedNotifySignupToJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = {"USER_ID"};
        String[] baseColumns = {"NOTIFY_SIGNUP_TO"};
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Customer_Portals") : new Table("Customer_Portals", baseTableAlias);
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }
}
