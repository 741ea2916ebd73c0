package com.zoho.creator.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Account_Properties;
import com.zoho.creator.entitymodel.appcreator.Creator_ScreenNames;
import com.zoho.creator.entitymodel.appcreator.Creator_Zids;
import com.zoho.creator.entitymodel.appcreator.GApps_Domain;
import com.zoho.creator.entitymodel.appcreator.Spaceids;
import com.zoho.creator.publicdbtracker.PublicDBUtil;

import java.util.Iterator;

/*
 * @class: ZCUsers
 * This class represents ZCUsers entity. It should be used for only the
 * read purpose. You should not change contents and save it.
 * 
 */
public class ZCUsers {

  private EntityDataSet eds;
  
  /**
   * The data set may be null. Every getter below handles that by returning null or FALSE instead
   * of throwing.
   */
  private ZCUsers(EntityDataSet eds) throws Exception{
    this.eds = eds;
  }

  /*
   * Return the instance of this class for the given creator user id.
   * @param Long : creator user id 
   * @return ZCUsers : null if the creator user id is null, otherwise user object
   */
  public static ZCUsers getInstance(Long creatorUserId) throws Exception {
    if( creatorUserId != null ){
      // A non-null id always yields an object, even when no user matches. In that case the data
      // set is null, so callers must check isObjectValid() before trusting the getters.
      return new ZCUsers(fetchAllQueries( new Criteria( new Column("Creator_Zids","CREATOR_USER_ID"),creatorUserId, 0 ) ));  
    }
    return null;
  }
  /*
   * check the validity of the object
   * @return Boolean : true if valid
   */
  public Boolean isObjectValid() {
    // False when the lookup found no screen-name row. Every other getter then falls back to its
    // default.
    return (eds != null);
  }
  /*
   * Get zid for this user
   * @return Long : zid(Zoho User Id)
   */
  public Long getZuid(){
    // Returns null both for an invalid object and when no zid row was loaded.
    Creator_Zids creator_Zids = getCreatorZidsEntity();    
    if( creator_Zids != null ){
      return creator_Zids.getZid();  
    }
    return null;  
  }
  /*
   * Get screen name for this user 
   * @return String : screen name 
   */
  public String getScreenName(){
    Creator_ScreenNames creator_ScreenNames = getCreatorScreenNameEntity();    
    if( creator_ScreenNames != null ){
      return creator_ScreenNames.getScreenName();  
    }
    return null; 
  }
  /*
   * Get the property for this user 
   * @return String : not implemented
   */
  public String getProperties(){
    return null;
  }
  /*
   * Check whether user is migrated user or normal user 
   * @return Boolean : true if user is migrated
   */
  public Boolean isMigratedAccount(){
    Account_Properties account_Properties =  getAccountPropertiesEntity();
    if( account_Properties != null){
      return account_Properties.getIsMigratedAccount();
    }
    // Returns FALSE rather than null when there is no account properties row, so callers can unbox
    // the result directly.
    return Boolean.FALSE;
  }
  /*
   * Checks whether user is Org type or not 
   * @return Boolean : true if user is Org type
   */
  public Boolean getIsOrg(){
    Account_Properties account_Properties =  getAccountPropertiesEntity();
    if( account_Properties != null){
      return account_Properties.getIsOrg();
    }
    return Boolean.FALSE;  
  }
  /*
   * Checks whether user is service org or not 
   * @return Boolean : true if user is service org
   */
  public Boolean getIsServiceOrg(){
    Account_Properties account_Properties =  getAccountPropertiesEntity();
    if( account_Properties != null){
      return account_Properties.getIsServiceorg();
    }
    return Boolean.FALSE;  
  }
  /*
   * Checks whether user account is used by support project or not
   * @return Boolean : true if user account is used by support
   */
  public Boolean isAccountUsedBySupport(){
    // Each of these type checks looks at the first space id row only. As a result, at most one of
    // the single-type checks can be true for a given row.
    Spaceids spaceids =  getSpaceidsEntity();
    if( spaceids != null ){ 
      // The int literal is boxed to Integer, so equals() compares values. A literal of another box
      // type such as 6L would never be equal.
      return spaceids.getType().equals( 6 );
    }
    return Boolean.FALSE;  
  }
  /*
   * Checks whether user account is used by connect or not
   * @return Boolean : true if user account is used by connect
   */
  public Boolean isAccountUsedByConnect(){
    Spaceids spaceids =  getSpaceidsEntity();
    if( spaceids != null ){ 
      return spaceids.getType().equals( 3 );
    }
    return Boolean.FALSE;  
  }
  /*
   * Checks whether user account is used by sites or not
   * @return Boolean : true if user account is used by sites
   */
  public Boolean isAccountUsedBySites(){
    Spaceids spaceids =  getSpaceidsEntity();
    if( spaceids != null ){ 
      return spaceids.getType().equals( 4 );
    }
    return Boolean.FALSE;  
  }
  /*
   * Checks whether user account is used by crm or not
   * @return Boolean : true if user account is used by CRM
   */
  public Boolean isAccountUsedByCRM(){
    Spaceids spaceids =  getSpaceidsEntity();
    if( spaceids != null ){ 
      return spaceids.getType().equals( 2 );
    }
    return Boolean.FALSE;  
  }
  /*
   * Checks whether user account is used by crm sand box or not
   * @return Boolean : true if user account is used by CRM SANDBOX
   */
  public Boolean isAccountUsedByCRMSandBox(){
    Spaceids spaceids =  getSpaceidsEntity();
    if( spaceids != null ){ 
      return spaceids.getType().equals( 9 );
    }
    return Boolean.FALSE;  
  }
  /*
   * Checks whether user account is used by crm platform or not
   * @return Boolean : true if user account is used by crm platform
   */
  public Boolean isAccountUsedByCRMPlatform(){
    Spaceids spaceids =  getSpaceidsEntity();
    if( spaceids != null ){ 
      return spaceids.getType().equals( 7 );
    }
    return Boolean.FALSE;  
  }
  /*
   * Checks whether user account is used as creator developer account or not
   * @return Boolean : true if user account is used as developer
   */
  public Boolean isCreatorDeveloperAccount(){
    Spaceids spaceids =  getSpaceidsEntity();
    if( spaceids != null ){ 
      return spaceids.getType().equals( 8 );
    }
    return Boolean.FALSE;  
  }
  /*
   * Checks whether user account is used as service creator developer account or not
   * @return Boolean : true if user account is used as service developer
   */
  public Boolean isServiceCreatorDeveloperAccount(){
    Spaceids spaceids =  getSpaceidsEntity();
    if( spaceids != null ){ 
      return spaceids.getType().equals( 13 );
    }
    return Boolean.FALSE;  
  }
  /*
   * Checks whether user account is used as creator extension developer account or not
   * @return Boolean : true if user account is used as creator extension developer
   */
  public Boolean isCreatorExtensionDeveloperAccount(){
    Spaceids spaceids =  getSpaceidsEntity();
    if( spaceids != null ){ 
      return spaceids.getType().equals( 14 );
    }
    return Boolean.FALSE;  
  }
  /*
   * Checks whether user is service creator client or not
   * @return Boolean : true if user is service creator client
   */
  public Boolean isServiceCreatorClientAccount( ){
    Spaceids spaceids =  getSpaceidsEntity();
    if( spaceids == null ){
      // Returns a primitive false that is boxed to Boolean. This matches the Boolean.FALSE
      // returned by the other checks.
      return false;
    }
    Integer spaceIdType = spaceids.getType();
    // Any of types 10, 11 or 12 counts as a client. Type 10 alone is also the platform client case
    // below.
    if( 10 == spaceIdType.intValue() || 12 == spaceIdType.intValue() || 11 == spaceIdType.intValue() ){
      return true;
    }
    return false;
  }
  /*
   * Checks whether user is service creator platform client or not
   * @return Boolean : true if user is service creator platform client
   */
  public Boolean isServiceCreatorPlatformClientAccount(){
    Spaceids spaceids =  getSpaceidsEntity();
    if( spaceids == null ){
      return false;
    }
    Integer spaceIdType = spaceids.getType();
    if( 10 == spaceIdType.intValue() ){
      return true;
    }
    return false;
  }
  /*
   * Checks whether user account is used by creator or not
   * @return Boolean : true if user account is used by creator
   */
  public Boolean isCreatorAccount(){
    Spaceids spaceids =  getSpaceidsEntity();
    if( spaceids != null ){ 
      return spaceids.getType().equals( 1 );
    }
    return Boolean.FALSE;  
  }
  /*
   * Checks whether user is gapp type of account or not
   * @return Boolean : true if user is gapp type
   */
  public Boolean isGAppAccount(){
    // The domain entity check must come first. Without that entity, getStatus() and
    // getDomainType() return null, and calling intValue() on null would throw. Both the status and
    // the domain type must be 1.
    if( getGAppsDomainEntity() != null && getStatus().intValue() == 1 && getDomainType().intValue() == 1 ){
      return Boolean.TRUE;
    }
    return Boolean.FALSE;
  }
  /*
   * Get domain name if available for this user 
   * @return String : domain name
   */
  public String getDomainName(){
    GApps_Domain gApps_Domain = getGAppsDomainEntity();
    if( gApps_Domain != null ){
      return gApps_Domain.getDomainName();  
    }
    return null;  
  }
  /*
   * Get domain type if available 
   * @return Integer : domain type
   */
  public Integer getDomainType(){
    GApps_Domain gApps_Domain = getGAppsDomainEntity();
    if( gApps_Domain != null ){
      return gApps_Domain.getDomainType();  
    }
    return null;  
  }
  /*
   * Get status of domain
   * @return Integer : status of gapp
   */
  public Integer getStatus(){
    GApps_Domain gApps_Domain = getGAppsDomainEntity();
    if( gApps_Domain != null ){
      return gApps_Domain.getStatus();  
    }
    return null; 
  }
  
  /**
   * Only the first entity is used; further rows of this type are ignored. The same holds for the
   * lookups below.
   */
  private Creator_Zids getCreatorZidsEntity(){
    Iterator<Creator_Zids> itr;
    if( eds != null ){
      itr = (Iterator<Creator_Zids>) eds.getEntities(Creator_Zids.class.getSimpleName());
      if( itr.hasNext() ){
        return itr.next();
      }  
    }
    return null;
  }
  private Creator_ScreenNames getCreatorScreenNameEntity(){
    Iterator<Creator_ScreenNames> itr;
    if( eds != null ){
      itr = (Iterator<Creator_ScreenNames>) eds.getEntities(Creator_ScreenNames.class.getSimpleName());
      if( itr.hasNext() ){
        return itr.next();
      }  
    }
    return null;
  }
  
  private Spaceids getSpaceidsEntity(){
    Iterator<Spaceids> itr;
    if( eds != null ){
      itr = (Iterator<Spaceids>) eds.getEntities(Spaceids.class.getSimpleName());
      if( itr.hasNext() ){
        return itr.next();
      }  
    }
    return null;
  }
  private GApps_Domain getGAppsDomainEntity(){
    Iterator<GApps_Domain> itr;
    if( eds != null ){
      itr = (Iterator<GApps_Domain>) eds.getEntities(GApps_Domain.class.getSimpleName());
      if( itr.hasNext() ){
        return itr.next();
      }  
    }
    return null;
  }
  
  private Account_Properties getAccountPropertiesEntity(){
    Iterator<Account_Properties> itr;
    if( eds != null ){
      itr = (Iterator<Account_Properties>) eds.getEntities(Account_Properties.class.getSimpleName());
      if( itr.hasNext() ){
        return itr.next();
      }  
    }
    return null;
  }
  
  /**
   * Builds one query over the screen-name, zid, space id, domain and account property tables, so
   * one fill loads every entity this class reads. Returns null when no screen-name row comes back.
   */
  private static EntityDataSet fetchAllQueries( Criteria criteria ) throws Exception {
    SelectQuery userSelectQuery = new SelectQueryImpl( new Table(Creator_ScreenNames.class.getSimpleName()) );
    // All columns are selected so each joined table's entity can be filled, not only the base
    // table's.
    userSelectQuery.addSelectColumn( new Column(null,"*") );
    Join[] userJoins = new Join[]{
      Creator_Zids.getScreenNameIdJoin(1),
      Spaceids.getCreatorUserIdJoin(2),
      GApps_Domain.getSpaceIdCreatorUserIdJoin(1),
      Account_Properties.getSpaceIdCreatorUserIdJoin(1),
    };
    for( Join joins : userJoins ){
      userSelectQuery.addJoin( joins );
    }
    // The result of and() must be reassigned, since the caller's criteria is not used as is. Every
    // lookup is also limited to Spaceids rows with STATUS 1, so a user whose only space id row has
    // another status is treated as not found.
    criteria = criteria.and(  new Criteria( Column.getColumn(Spaceids.class.getSimpleName(), "STATUS"), Integer.valueOf(1) , 0 ) );
    userSelectQuery.setCriteria(criteria);
    EntityDataSet eds = new EntityDataSet();
    eds.fill(userSelectQuery, PublicDBUtil.getTransactionType().ordinal()+1);
    // Creator_ScreenNames is the base table, so no entity of that type means no row matched.
    if( eds.hasEntityType( Creator_ScreenNames.class.getSimpleName() ) ){
      return eds;
    }
    return null;
  }
  
}
