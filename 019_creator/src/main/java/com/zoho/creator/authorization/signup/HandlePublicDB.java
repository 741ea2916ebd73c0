/*
 * Writes the public-database records that register a new workspace and, when needed, the
 * signing-up user, as one step of a commons-chain signup sequence. The chain's context is cast to
 * WorkspaceContext, and its action picks one case of a switch. Most cases build rows for screen
 * names, ZIDs, space ids and account properties, write them through a persistence handle, and then
 * drop cached lookups keyed by the new ids and names. The CREATOR and migration actions instead
 * fill a PublicDBContext with commands and hand it to a PublicDBProcessor. Failures inside a
 * try-wrapped case are logged and rethrown as PublicDBException, and some cases first undo
 * service-org state. On success, execute writes the screen name back to the context and returns
 * false so the chain goes on.
 */
package com.zoho.creator.authorization.signup;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.publicdb.AddNewCreatorUser;
import com.zoho.creator.authorization.publicdb.AddNewSpace;
import com.zoho.creator.authorization.publicdb.AddOwnWorkspace;
import com.zoho.creator.authorization.publicdb.PersistPublicDB;
import com.zoho.creator.authorization.publicdb.PublicDBContext;
import com.zoho.creator.authorization.publicdb.PublicDBProcessor;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.pricing.meta.AddOn;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.signup.exception.PublicDBException;
import com.zoho.creator.signup.util.SignupUtil;

import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

/**
 * Chain filter whose execute does all the work while postprocess only logs. It holds no instance
 * state, and everything it needs comes from the WorkspaceContext passed to execute.
 */
public class HandlePublicDB implements Filter
{
  /**
   * Shared by both methods. Every message in this class, routine progress included, is logged at
   * SEVERE level.
   */
  private static Logger logger = Logger.getLogger(HandlePublicDB.class.getName());

  /**
   * Requires the context to be a WorkspaceContext, or the cast throws ClassCastException before
   * anything is written. spaceId is parsed with Long.parseLong or Long.valueOf in most cases, so a
   * null or non-numeric id fails with NumberFormatException. In a try-wrapped case that becomes a
   * PublicDBException. In the ON_PREMISE_USER_DB / CREATEFROMEXTERNAL case, which has no try, it
   * propagates unchanged.
   */
  public boolean execute(Context context) throws Exception
  {
    logger.log(Level.SEVERE, "executing {0} ", this.getClass().getName());
    PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
    WorkspaceContext mainContext = (WorkspaceContext) context;
    String spaceId = mainContext.getSpaceId();
    String screenName = mainContext.getScreenName();
    ZCPlanMeta.getInstance();
    DataObject publicDob = mainContext.getPublicDataObject();
    // Assigned only by the ON_PREMISE_USER_DB / CREATEFROMEXTERNAL case and null everywhere else.
    // Because of that, the invalidation after the switch runs only for those two actions.
    Long creatorSpace_Surrogate_Key = null;
      // Every case ends with a break, and each try-wrapped case rethrows from its catch, so no
      // case falls through into the next. Removing a break would also run the following case's
      // writes.
      switch(mainContext.getAction())
      {
        case ON_PREMISE_USER_DB :
        case CREATEFROMEXTERNAL :
        {
          // G users keep whatever screen name the context holds. Other users get one generated
          // from the primary email, but only when none was supplied. The generated name reaches
          // the context through setScreenName after the switch.
          if (!mainContext.isGUser() && screenName == null) {
            screenName = ScreenNameGeneratorImpl.getInstance().generateStandaloneOrgWorkSpaceName(mainContext.getIAMUser().getPrimaryEmail());
          }
          Long zcaidSurrogateKey = pMmbi.getZCAccountID();
          // The space must already be registered here. Its creator user id is looked up by the
          // space ZID and used to mark the existing Spaceids row as created, instead of inserting
          // a new row.
          creatorSpace_Surrogate_Key = pMmbi.getCreatorUserIdByZid(Long.parseLong(spaceId));
          UpdateQuery updateQuery = new UpdateQueryImpl("Spaceids");
          updateQuery.setCriteria(ZCCriteria.get(new Column("Spaceids", "CREATOR_USER_ID"),creatorSpace_Surrogate_Key,0));
          updateQuery.setUpdateColumn("STATUS", SpaceUtil.WORKSPACE_CREATED);
          // Issued as its own update before publicDob is written, so the status change is stored
          // even when there is no domain row to add.
          PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(updateQuery);
          // For G users a domain row is added to the context's public DataObject, tied to the
          // space's creator user id and the account id. The cached space id for that domain name
          // is then dropped so later lookups see the new row.
          if (mainContext.isGUser()) {
            Row googleDomainRow = new Row("GApps_Domain");
            googleDomainRow.set("SPACE_ID_CREATOR_USER_ID", creatorSpace_Surrogate_Key);
            googleDomainRow.set("DOMAIN_NAME", mainContext.getDomainName());
            googleDomainRow.set("STATUS", GAppsIntegrationUtil.INSTALLED);
            googleDomainRow.set("DOMAIN_TYPE", 1);
            googleDomainRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
            publicDob.addRow(googleDomainRow);
            pMmbi.invalidateSpaceIdForGDomain(mainContext.getDomainName());
          }
          // publicDob is written for G and non-G users alike, so whatever the context's DataObject
          // already holds is persisted here even when this case added nothing to it.
          PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(publicDob);
          break;
        }
        case CREATEDEVELOPERWORKSPACE:
          // Builds the space's records from scratch in one DataObject: a screen-name row, a
          // Creator_Zids row for the space ZID, a Spaceids row marked created, and an
          // Account_Properties row. User rows are added as well when the signing-up user has none
          // yet.
          try
          {
            CreatorUser user = mainContext.getIAMUser();
            Persistence zuidPers = PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence();
            DataObject zuidDobj = DataAccess.constructDataObject();
            // The account surrogate key is stamped as ZC_ACCOUNT_ID on every row built in this
            // case.
            Long zcaidSurrogateKey = pMmbi.getZCAccountID();
            Row creatorScreenNameRow = new Row("Creator_ScreenNames");
            creatorScreenNameRow.set("SCREEN_NAME", screenName);
            creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
            zuidDobj.addRow(creatorScreenNameRow);
            Row creatorZidsRow = new Row("Creator_Zids");
            creatorZidsRow.set("ZID", Long.parseLong(spaceId));
            creatorZidsRow.set("SIGNUP_TIME", System.currentTimeMillis());
            // SCREEN_NAME_ID is read from a row that has not been saved yet. That value is what
            // links the two rows when the DataObject is written in one update. The same pattern
            // links Spaceids and Account_Properties through this row's CREATOR_USER_ID.
            creatorZidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
            creatorZidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
            zuidDobj.addRow(creatorZidsRow);
            Row spaceidsRow = new Row("Spaceids");
            spaceidsRow.set("CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
            spaceidsRow.set("STATUS", SpaceUtil.WORKSPACE_CREATED);
            spaceidsRow.set("TYPE", 8);
            spaceidsRow.set("VERSION", mainContext.getVersion().getVersionNumber());
            spaceidsRow.set("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
            zuidDobj.addRow(spaceidsRow);
            // The plan summary goes into the context's own JSON object, so these keys stay visible
            // to later steps that read the context. Plan is stored as a string: plan number 5
            // becomes "5".
            mainContext.getJsonobject().put("Plan", String.valueOf(mainContext.getPlanNo()));
            mainContext.getJsonobject().put("Email", user.getPrimaryEmail());
            mainContext.getJsonobject().put("SpaceId", spaceId);
            mainContext.getJsonobject().put("SpaceName", screenName);
            Timestamp signUpDate = new Timestamp(System.currentTimeMillis());
            mainContext.getJsonobject().put("SignupDate", signUpDate);
            Row accPropRow = new Row("Account_Properties");
            accPropRow.set("SPACE_ID_CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
            accPropRow.set("IS_ORG", true);
            accPropRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
            // IS_SERVICEORG is set only when a service org already exists for this space ZID.
            // Otherwise the column is left unset on the new row.
            if (SpaceUtil.isServiceOrgExists(Long.parseLong(spaceId))) {
              accPropRow.set("IS_SERVICEORG", true);
            }
            accPropRow.set("ZUID_VS_PLAN", mainContext.getJsonobject().toString());
            logger.log(Level.SEVERE, "Setting ZuidVsPlan for Space ID {0} as {1,e} ", new Object[]{spaceId,mainContext.getJsonobject().toString()});
            zuidDobj.addRow(accPropRow);
            // A null result means the signing-up user has no creator record yet. In that case a
            // second screen name, a Creator_Zids row for the user's ZUID and a Zuids row are built
            // in the same DataObject. An existing user gets no new rows and is not linked to the
            // space in this case.
            Long creatorUserID = pMmbi.getCreatorUserIdByZid(user.getZuid());
            String zuid_ScreenName = null;
            Row creatorZuidsRow = null;
            if (creatorUserID == null)
            {
              zuid_ScreenName = CreatorIAMUtil.generateUserName(user);
              // The space's screen-name row is already in zuidDobj, so reassigning the variable
              // does not drop it. From here on the variable refers to the user's row.
              creatorScreenNameRow = new Row("Creator_ScreenNames");
              creatorScreenNameRow.set("SCREEN_NAME", zuid_ScreenName);
              creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
              zuidDobj.addRow(creatorScreenNameRow);
              creatorZuidsRow = new Row("Creator_Zids");
              creatorZuidsRow.set("ZID", user.getZuid());
              creatorZuidsRow.set("SIGNUP_TIME", System.currentTimeMillis());
              creatorZuidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
              creatorZuidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
              zuidDobj.addRow(creatorZuidsRow);
              Row zuidRow = new Row("Zuids");
              zuidRow.set("CREATOR_USER_ID", creatorZuidsRow.get("CREATOR_USER_ID"));
              zuidDobj.addRow(zuidRow);
            }
            // A single update writes every row gathered above. If it throws, nothing after it runs
            // and no cache entry is touched.
            zuidPers.update(zuidDobj);

            // Cache entries are dropped only after the write succeeds, keyed by the space ZID, the
            // screen name and the space's CREATOR_USER_ID, so the next lookups reload the new
            // rows.
            pMmbi.invalidateCreatorUserIdForZid(Long.valueOf(spaceId));
            pMmbi.invalidateCreatorUserIdForScreenName(screenName);
            pMmbi.invalidateZCUserForCreatorUserId((Long)creatorZidsRow.get("CREATOR_USER_ID"));
            pMmbi.invalidateZidDetailsForCreatorUserId((Long)creatorZidsRow.get("CREATOR_USER_ID"));
            // creatorZuidsRow is non-null only when user rows were built above, so the user's
            // cached entries are invalidated only in that case.
            if (creatorZuidsRow != null)
            {
              pMmbi.invalidateCreatorUserIdForZid(user.getZuid());
              pMmbi.invalidateCreatorUserIdForScreenName(zuid_ScreenName);
              pMmbi.invalidateZCUserForCreatorUserId((Long)creatorZuidsRow.get("CREATOR_USER_ID"));
              pMmbi.invalidateZidDetailsForCreatorUserId((Long)creatorZuidsRow.get("CREATOR_USER_ID"));
            }
            break;
          } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            // Any failure is wrapped, including one from the cache calls after the write. This
            // case does no cleanup of its own before rethrowing.
            throw new PublicDBException("Create developer workspace HandlePublicDB - Exception in Public DB Entries for Creator Signup",e);
          }
        // Unlike the developer case, the space reuses the screen-name id already on the context
        // instead of adding a Creator_ScreenNames row. It is flagged as a service org
        // unconditionally, and its plan JSON is a fresh object, so the context's JSON is left
        // untouched.
        case CREATOR_PLATFORM_EXTENSION_WORKSPACE :
          try
          {
            DataObject dataObject = new WritableDataObject();
            PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
            CreatorUser user = mainContext.getIAMUser();

            Long zcaidSurrogateKey1 = pmmb.getZCAccountID();

            Row creatorZidsRow = new Row("Creator_Zids");
            creatorZidsRow.set("ZID", Long.parseLong(spaceId));
            creatorZidsRow.set("SIGNUP_TIME", System.currentTimeMillis());
            creatorZidsRow.set("SCREEN_NAME_ID", mainContext.getScreenNameId());
            creatorZidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey1);
            dataObject.addRow(creatorZidsRow);
            Row spaceIdsRow = new Row("Spaceids");
            spaceIdsRow.set("CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
            spaceIdsRow.set("STATUS", SpaceUtil.WORKSPACE_CREATED);
            spaceIdsRow.set("TYPE", 14);
            spaceIdsRow.set("VERSION", mainContext.getVersion().getVersionNumber());
            spaceIdsRow.set("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
            dataObject.addRow(spaceIdsRow);
            JSONObject zuidVsPlanJSON = new JSONObject();
            // Plan is put as getPlanNo returns it, not through String.valueOf as in the developer
            // case, so its JSON type follows that return type.
            zuidVsPlanJSON.put("Plan", mainContext.getPlanNo());
            zuidVsPlanJSON.put("Email", user.getPrimaryEmail());
            zuidVsPlanJSON.put("SpaceId", spaceId);
            zuidVsPlanJSON.put("SpaceName", screenName);
            Timestamp signUpDate = new Timestamp(System.currentTimeMillis());
            zuidVsPlanJSON.put("SignupDate", signUpDate);
            Row accountPropertiesRow = new Row("Account_Properties");
            accountPropertiesRow.set("SPACE_ID_CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
            accountPropertiesRow.set("IS_ORG", true);
            accountPropertiesRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey1);
            accountPropertiesRow.set("IS_SERVICEORG", true);
            accountPropertiesRow.set("ZUID_VS_PLAN", zuidVsPlanJSON.toString());
            logger.log(Level.SEVERE, "Setting ZuidVsPlan for Space ID {0} as {1,e} ", new Object[]{spaceId,zuidVsPlanJSON.toString()});
            dataObject.addRow(accountPropertiesRow);
            Long zuidCreatorUserID = pmmb.getCreatorUserIdByZid(user.getZuid());
            Row zuidCreatorZidsRow = null;
            String zuidScreenName = null;
            if (zuidCreatorUserID == null)
            {
              // The user's screen name is created up front by SignupUtil, which returns its id.
              // The name itself is looked up only so its cache entry can be invalidated after the
              // write.
              Long zuidScreenNameId = SignupUtil.generateNewScreenName(mainContext.getIAMUser().getPrimaryEmail());
              zuidScreenName = SpaceUtil.getScreenNameByScreenNameId(zuidScreenNameId);
              zuidCreatorZidsRow = new Row("Creator_Zids");
              zuidCreatorZidsRow.set("ZID", user.getZuid());
              zuidCreatorZidsRow.set("SIGNUP_TIME", System.currentTimeMillis());
              zuidCreatorZidsRow.set("SCREEN_NAME_ID", zuidScreenNameId);
              zuidCreatorZidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey1);
              dataObject.addRow(zuidCreatorZidsRow);
              Row zuidRow = new Row("Zuids");
              zuidRow.set("CREATOR_USER_ID", zuidCreatorZidsRow.get("CREATOR_USER_ID"));
              dataObject.addRow(zuidRow);
            }

            // Written through getPublicDBWritePersistence rather than the requires-write handle
            // the developer cases use. All rows still go in one update.
            PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(dataObject);

            pmmb.invalidateCreatorUserIdForZid(Long.valueOf(spaceId));
            pmmb.invalidateCreatorUserIdForScreenName(screenName);
            pmmb.invalidateZCUserForCreatorUserId((Long)creatorZidsRow.get("CREATOR_USER_ID"));
            pmmb.invalidateZidDetailsForCreatorUserId((Long)creatorZidsRow.get("CREATOR_USER_ID"));
            if (zuidCreatorZidsRow != null)
            {
              pMmbi.invalidateCreatorUserIdForZid(user.getZuid());
              pmmb.invalidateCreatorUserIdForScreenName(zuidScreenName);
              pMmbi.invalidateZCUserForCreatorUserId((Long)zuidCreatorZidsRow.get("CREATOR_USER_ID"));
              pMmbi.invalidateZidDetailsForCreatorUserId((Long)zuidCreatorZidsRow.get("CREATOR_USER_ID"));
            }
            break;
          } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            throw new PublicDBException("Platform Account HandlePublicDB - Exception in Public DB Entries for Creator Signup",e);
          }
        // A failure in this case is logged and rethrown as a PublicDBException.
        case SERVICECREATORDEVWORKSPACE:
          // Builds the same rows as the developer-workspace case with the same type and
          // service-org check. The plan summary goes into a new local JSONObject, so the context's
          // shared JSON is not changed.
          try
          {
            CreatorUser user = mainContext.getIAMUser();
            Persistence zuidPers = PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence();
            DataObject zuidDobj = DataAccess.constructDataObject();
            Long zcaidSurrogateKey = pMmbi.getZCAccountID();
            Row creatorScreenNameRow = new Row("Creator_ScreenNames");
            creatorScreenNameRow.set("SCREEN_NAME", screenName);
            creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
            zuidDobj.addRow(creatorScreenNameRow);
            Row creatorZidsRow = new Row("Creator_Zids");
            creatorZidsRow.set("ZID", Long.parseLong(spaceId));
            creatorZidsRow.set("SIGNUP_TIME", System.currentTimeMillis());
            creatorZidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
            creatorZidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
            zuidDobj.addRow(creatorZidsRow);
            Row spaceidsRow = new Row("Spaceids");
            spaceidsRow.set("CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
            spaceidsRow.set("STATUS", SpaceUtil.WORKSPACE_CREATED);
            spaceidsRow.set("TYPE", 8);
            spaceidsRow.set("VERSION", mainContext.getVersion().getVersionNumber());
            spaceidsRow.set("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
            zuidDobj.addRow(spaceidsRow);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Plan", String.valueOf(mainContext.getPlanNo()));
            jsonObject.put("Email", user.getPrimaryEmail());
            jsonObject.put("SpaceId", spaceId);
            jsonObject.put("SpaceName", screenName);
            Timestamp signUpDate = new Timestamp(System.currentTimeMillis());
            jsonObject.put("SignupDate", signUpDate);
            Row accPropRow = new Row("Account_Properties");
            accPropRow.set("SPACE_ID_CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
            accPropRow.set("IS_ORG", true);
            accPropRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
            if (SpaceUtil.isServiceOrgExists(Long.parseLong(spaceId))) {
              accPropRow.set("IS_SERVICEORG", true);
            }
            accPropRow.set("ZUID_VS_PLAN", jsonObject.toString());
            logger.log(Level.SEVERE, "Setting ZuidVsPlan for Space ID {0} as {1,e} ", new Object[]{spaceId,jsonObject.toString()});
            zuidDobj.addRow(accPropRow);
            Long creatorUserID = pMmbi.getCreatorUserIdByZid(user.getZuid());
            String zuid_ScreenName = null;
            Row creatorZuidsRow = null;
            if (creatorUserID == null)
            {
              zuid_ScreenName = CreatorIAMUtil.generateUserName(user);
              creatorScreenNameRow = new Row("Creator_ScreenNames");
              creatorScreenNameRow.set("SCREEN_NAME", zuid_ScreenName);
              creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
              zuidDobj.addRow(creatorScreenNameRow);
              creatorZuidsRow = new Row("Creator_Zids");
              creatorZuidsRow.set("ZID", user.getZuid());
              creatorZuidsRow.set("SIGNUP_TIME", System.currentTimeMillis());
              creatorZuidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
              creatorZuidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
              zuidDobj.addRow(creatorZuidsRow);
              Row zuidRow = new Row("Zuids");
              zuidRow.set("CREATOR_USER_ID", creatorZuidsRow.get("CREATOR_USER_ID"));
              zuidDobj.addRow(zuidRow);
            }
            // One update writes the space rows and any user rows together. The cache invalidations
            // below follow the same rules as in the developer case.
            zuidPers.update(zuidDobj);

            pMmbi.invalidateCreatorUserIdForZid(Long.valueOf(spaceId));
            pMmbi.invalidateCreatorUserIdForScreenName(screenName);
            pMmbi.invalidateZCUserForCreatorUserId((Long)creatorZidsRow.get("CREATOR_USER_ID"));
            pMmbi.invalidateZidDetailsForCreatorUserId((Long)creatorZidsRow.get("CREATOR_USER_ID"));
            if (creatorZuidsRow != null)
            {
              pMmbi.invalidateCreatorUserIdForZid(user.getZuid());
              pMmbi.invalidateCreatorUserIdForScreenName(zuid_ScreenName);
              pMmbi.invalidateZCUserForCreatorUserId((Long)creatorZuidsRow.get("CREATOR_USER_ID"));
              pMmbi.invalidateZidDetailsForCreatorUserId((Long)creatorZuidsRow.get("CREATOR_USER_ID"));
            }
            break;
          } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            throw new PublicDBException("Service creator dev workspace HandlePublicDB - Exception in Public DB Entries for Creator Signup",e);
          }
          // Follows the developer case but with type 1. It also adds a Zuid_Spaceid_Mapping row
          // linking the user to the space, and writes a trial end date into the plan JSON after
          // the first write. On failure the space's service org is closed.
          case CREATEZOHOONEWORKSPACE :
          try
          {
            CreatorUser user = mainContext.getIAMUser();
            Persistence zuidPers = PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence();
            DataObject zuidDobj = DataAccess.constructDataObject();
            Long zcaidSurrogateKey = pMmbi.getZCAccountID();
            Row creatorScreenNameRow = new Row("Creator_ScreenNames");
            creatorScreenNameRow.set("SCREEN_NAME", screenName);
            creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
            zuidDobj.addRow(creatorScreenNameRow);
            Row creatorZidsRow = new Row("Creator_Zids");
            creatorZidsRow.set("ZID", Long.parseLong(spaceId));
            creatorZidsRow.set("SIGNUP_TIME", System.currentTimeMillis());
            creatorZidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
            creatorZidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
            zuidDobj.addRow(creatorZidsRow);
            Row spaceidsRow = new Row("Spaceids");
            spaceidsRow.set("CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
            spaceidsRow.set("STATUS", SpaceUtil.WORKSPACE_CREATED);
            spaceidsRow.set("TYPE", 1);
            spaceidsRow.set("VERSION", mainContext.getVersion().getVersionNumber());
            spaceidsRow.set("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
            zuidDobj.addRow(spaceidsRow);
            JSONObject jsonObject = new JSONObject();
            // getPlan is parsed with Integer.valueOf, so a non-numeric value throws
            // NumberFormatException and reaches the catch below. With no plan on the context, the
            // trial plan number from CreatorPlan is used instead.
            if (mainContext.getPlan() != null) {
              jsonObject.put("Plan", Integer.valueOf(mainContext.getPlan()));
            } else {
              jsonObject.put("Plan", CreatorPlan.ZOHO_ONE_ENTERPRISE_TRIAL_V6.getPlanNo());
            }
            jsonObject.put("Email", user.getPrimaryEmail());
            jsonObject.put("SpaceId", spaceId);
            jsonObject.put("SpaceName", screenName);
            // The same instant feeds both SignupDate and the trial end computed after the write,
            // so the two values agree.
            Long time = System.currentTimeMillis();
            Timestamp signUpDate = new Timestamp(time.longValue());
            jsonObject.put("SignupDate", signUpDate);
            Row accPropRow = new Row("Account_Properties");
            accPropRow.set("SPACE_ID_CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
            accPropRow.set("IS_ORG", true);
            accPropRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
            if (SpaceUtil.isServiceOrgExists(Long.parseLong(spaceId))) {
              accPropRow.set("IS_SERVICEORG", true);
            }
            accPropRow.set("ZUID_VS_PLAN", jsonObject.toString());
            logger.log(Level.SEVERE, "Setting ZuidVsPlan for Space ID {0} as {1,e} ", new Object[]{spaceId,jsonObject.toString()});
            zuidDobj.addRow(accPropRow);
            Long creatorUserID = pMmbi.getCreatorUserIdByZid(user.getZuid());
            String zuid_ScreenName = null;
            Row creatorZuidsRow = null;
            if (creatorUserID == null)
            {
              zuid_ScreenName = CreatorIAMUtil.generateUserName(user);
              creatorScreenNameRow = new Row("Creator_ScreenNames");
              creatorScreenNameRow.set("SCREEN_NAME", zuid_ScreenName);
              creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
              zuidDobj.addRow(creatorScreenNameRow);
              creatorZuidsRow = new Row("Creator_Zids");
              creatorZuidsRow.set("ZID", user.getZuid());
              creatorZuidsRow.set("SIGNUP_TIME", System.currentTimeMillis());
              creatorZuidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
              creatorZuidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
              zuidDobj.addRow(creatorZuidsRow);
              Row zuidRow = new Row("Zuids");
              zuidRow.set("CREATOR_USER_ID", creatorZuidsRow.get("CREATOR_USER_ID"));
              zuidDobj.addRow(zuidRow);
            }
            Row zuidSpaceidMappingRow = new Row("Zuid_Spaceid_Mapping");
            // Links the user either to the creator id of the row just built or, for an existing
            // user, to the id found by getCreatorUserIdByZid. The mapping row is therefore written
            // in both paths.
            zuidSpaceidMappingRow.set("ZUID_CREATOR_USER_ID", creatorZuidsRow != null ? creatorZuidsRow.get("CREATOR_USER_ID") : creatorUserID);
            zuidSpaceidMappingRow.set("SPACE_ID_CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
            zuidSpaceidMappingRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
            zuidDobj.addRow(zuidSpaceidMappingRow);
            zuidPers.update(zuidDobj);
            // Trial ends 15 days after the start of the signup day
            jsonObject.put("TrailEndDate", time.longValue() - time.longValue() % 86400000L + 1296000000L);
            // The trial date is added only after the insert, so the Account_Properties row written
            // above is rewritten. The update matches it by the space's CREATOR_USER_ID and
            // replaces ZUID_VS_PLAN with the extended JSON.
            UpdateQuery updateQuery = new UpdateQueryImpl("Account_Properties");
            updateQuery.setCriteria(ZCCriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), creatorZidsRow.get("CREATOR_USER_ID"), 0));
            updateQuery.setUpdateColumn("ZUID_VS_PLAN", jsonObject.toString());
            zuidPers.update(updateQuery);
            logger.log(Level.SEVERE, "ZuidVsPlan updated for Space ID {0} as {1,e}", new Object[]{spaceId,jsonObject.toString()});
            pMmbi.invalidateCreatorUserIdForZid(Long.valueOf(spaceId));
            pMmbi.invalidateCreatorUserIdForScreenName(screenName);
            pMmbi.invalidateZCUserForCreatorUserId((Long)creatorZidsRow.get("CREATOR_USER_ID"));
            pMmbi.invalidateZidDetailsForCreatorUserId((Long)creatorZidsRow.get("CREATOR_USER_ID"));
            if (creatorZuidsRow != null)
            {
              pMmbi.invalidateCreatorUserIdForZid(user.getZuid());
              pMmbi.invalidateCreatorUserIdForScreenName(zuid_ScreenName);
              pMmbi.invalidateZCUserForCreatorUserId((Long)creatorZuidsRow.get("CREATOR_USER_ID"));
              pMmbi.invalidateZidDetailsForCreatorUserId((Long)creatorZuidsRow.get("CREATOR_USER_ID"));
            }
            break;
          }
          catch (Exception e) {
            // The service org for this space ZID is closed before rethrowing, whichever step
            // failed, including the cache calls after a successful write.
            SpaceUtil.closeServiceOrg(Long.valueOf(spaceId));
            logger.log(Level.SEVERE, "HandlePublicDB :: CREATEZOHOONEWORKSPACE Exception :: " + e.getMessage(), e);
            throw new PublicDBException("HandlePublicDB - Exception in Public DB Entries for Creator Signup",e);
          }
        // A failure in this case is also logged and rethrown. No IAM user is read
        // here.
        case CREATE_SERVICE_CLIENT_WORKSPACE :
          try
          {
            // Creates only the space rows, with the space type taken from the context. No user
            // rows or user-to-space mapping are built.
            Persistence zuidPers = PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence();
            DataObject zuidDobj = DataAccess.constructDataObject();
            Long zcaidSurrogateKey = pMmbi.getZCAccountID();
            Row creatorScreenNameRow = new Row("Creator_ScreenNames");
            creatorScreenNameRow.set("SCREEN_NAME", screenName);
            creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
            zuidDobj.addRow(creatorScreenNameRow);
            Row creatorZidsRow = new Row("Creator_Zids");
            creatorZidsRow.set("ZID", Long.parseLong(spaceId));
            creatorZidsRow.set("SIGNUP_TIME", System.currentTimeMillis());
            creatorZidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
            creatorZidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
            zuidDobj.addRow(creatorZidsRow);
            Row spaceidsRow = new Row("Spaceids");
            spaceidsRow.set("CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
            spaceidsRow.set("STATUS", SpaceUtil.WORKSPACE_CREATED);
            spaceidsRow.set("TYPE", mainContext.getSpaceType()); 
            spaceidsRow.set("VERSION", mainContext.getVersion().getVersionNumber());
            spaceidsRow.set("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
            zuidDobj.addRow(spaceidsRow);

            JSONObject addOnObject = new JSONObject();
            // The USERS add-on key is turned into a string, since JSON keys are strings, and
            // mapped to a count of 1.
            addOnObject.put(""+AddOn.USERS.getKey(), 1);

            JSONObject zuidVsPlanJson = new JSONObject();
            // The plan is always PLATFORM_EDITION as a string, whatever plan the context holds.
            // Email below is a fixed literal.
            zuidVsPlanJson.put("Plan", String.valueOf(CreatorPlan.PLATFORM_EDITION.getPlanNo()));
            zuidVsPlanJson.put("addondetails", addOnObject);

            logger.log(Level.SEVERE, "addOnObject {0} ::zuidVsPlanJson ::{1}", new Object[]{addOnObject, zuidVsPlanJson});
            zuidVsPlanJson.put("Email", "zcp_email");
            zuidVsPlanJson.put("SpaceId", spaceId);
            zuidVsPlanJson.put("SpaceName", screenName);
            zuidVsPlanJson.put("SignupDate", new Timestamp(System.currentTimeMillis()));
            Row accPropRow = new Row("Account_Properties");
            accPropRow.set("SPACE_ID_CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
            accPropRow.set("IS_ORG", true);
            accPropRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
            // The service-org check here takes the portal id as well as the space ZID, unlike the
            // other cases.
            if (SpaceUtil.isServiceOrgExistsforPlatform(mainContext.getPortalId(), Long.parseLong(spaceId))) {
              accPropRow.set("IS_SERVICEORG", true);
            }
            accPropRow.set("ZUID_VS_PLAN", zuidVsPlanJson.toString());
            logger.log(Level.SEVERE, "Setting ZuidVsPlan for Space ID {0} as {1,e} ", new Object[]{spaceId,zuidVsPlanJson.toString()});
            zuidDobj.addRow(accPropRow);
            zuidPers.update(zuidDobj);
            pMmbi.invalidateCreatorUserIdForZid(Long.valueOf(spaceId));
            pMmbi.invalidateCreatorUserIdForScreenName(screenName);
            pMmbi.invalidateZCUserForCreatorUserId((Long)creatorZidsRow.get("CREATOR_USER_ID"));
            pMmbi.invalidateZidDetailsForCreatorUserId((Long)creatorZidsRow.get("CREATOR_USER_ID"));
            break;
          } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            throw new PublicDBException("Service client workspace HandlePublicDB - Exception in Public DB Entries for Creator Signup",e);
          }
        case DC_MIGRATION_WORKSPACE:
        case CREATOR_DC_MIGRATION_2_0:
        case ON_PREMISE_SIGNUP:
        case CREATOR:
        case MOCK_DC_MIGRATION_WORKSPACE:
        case CREATOR_MOCK_DC_MIGRATION_2_0 :
          logger.log(Level.SEVERE, "executing CASE Creator {0}", this.getClass().getName());
          try
          {
            PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence();
            PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();

            Long zcaidSurrogateKey1 = pmmb.getZCAccountID();

            // These actions do not build rows directly. They describe the signup in a
            // PublicDBContext and queue commands that a PublicDBProcessor runs. The context
            // carries the ids, names, plan JSON and flags that the commands read.
            PublicDBContext publicDBContext = new PublicDBContext();
            publicDBContext.setSpaceIdScreenName(screenName);
            publicDBContext.setSurrogateKey(zcaidSurrogateKey1);
            publicDBContext.setSpaceId(Long.valueOf(spaceId));

            // Mock migrations get space type 17, and every other action in this group gets type 1.
            if (mainContext.getAction() == WorkspaceContext.Action.MOCK_DC_MIGRATION_WORKSPACE || mainContext.getAction() == WorkspaceContext.Action.CREATOR_MOCK_DC_MIGRATION_2_0) {
              publicDBContext.setSpaceType(17);
            } else {
              publicDBContext.setSpaceType(1);
            }
            // Because && binds tighter than ||, DC_MIGRATION_WORKSPACE, CREATOR_DC_MIGRATION_2_0
            // and CREATOR_MOCK_DC_MIGRATION_2_0 need a reserved space. MOCK_DC_MIGRATION_WORKSPACE
            // qualifies on its own, and any action qualifies when isStandAloneC6 holds for the
            // space. Otherwise no status is set here: for example, CREATOR on a non-C6 space
            // leaves it unset.
            if (mainContext.getAction() == WorkspaceContext.Action.DC_MIGRATION_WORKSPACE && mainContext.isSpaceReserved() 
                    || mainContext.getAction() == WorkspaceContext.Action.CREATOR_DC_MIGRATION_2_0 && mainContext.isSpaceReserved() 
                    || mainContext.getAction() == WorkspaceContext.Action.MOCK_DC_MIGRATION_WORKSPACE 
                    || mainContext.getAction() == WorkspaceContext.Action.CREATOR_MOCK_DC_MIGRATION_2_0 && mainContext.isSpaceReserved() 
                    || SpaceUtil.isStandAloneC6(Long.valueOf(spaceId))) {
              publicDBContext.setSpaceStatus(SpaceUtil.WORKSPACE_CREATED);
            }
            publicDBContext.setOrg(true);
            // A reserved space builds its plan JSON in the context's shared object, adding user,
            // G-user and event fields. An unreserved one starts from the plan details string
            // already on the context, which must parse as a JSON object or the JSONException
            // reaches the catch.
            if (mainContext.isSpaceReserved())
            {
              mainContext.getJsonobject().put("Plan", String.valueOf(mainContext.getPlanNo()));
              mainContext.getJsonobject().put("Email", mainContext.getIAMUser().getPrimaryEmail());
              mainContext.getJsonobject().put("GappsUser", mainContext.isGUser());
              mainContext.getJsonobject().put("SpaceId", spaceId);
              mainContext.getJsonobject().put("SpaceName", screenName);
              // The marketing flag is added, as false, only when the constant is on. The
              // complimentary key is written only when true, so otherwise it is absent rather than
              // false.
              if (DataModelConstants.MANDATORY_MARKETING_FORM_ENABLED) {
                mainContext.getJsonobject().put("is_marketing_form_filled", false);
              }
              Timestamp signUpDate = new Timestamp(System.currentTimeMillis());
              mainContext.getJsonobject().put("SignupDate", signUpDate);
              mainContext.getJsonobject().put("event_name", mainContext.getEventName());
              if (mainContext.isComplimentaryAccess()) {
                mainContext.getJsonobject().put("is_complimentary_access", mainContext.isComplimentaryAccess());
              }
              publicDBContext.setZuidVsPlan(mainContext.getJsonobject().toString());
            }
            else {
              JSONObject zuidVsPlanJson = new JSONObject(mainContext.getPublicDBPlanDetails());
              zuidVsPlanJson.put("SpaceId", spaceId);
              zuidVsPlanJson.put("SpaceName", screenName);
              zuidVsPlanJson.put("event_name", mainContext.getEventName());
              if (mainContext.isComplimentaryAccess()) {
                zuidVsPlanJson.put("is_complimentary_access", mainContext.isComplimentaryAccess());
              }
              publicDBContext.setZuidVsPlan(zuidVsPlanJson.toString());
            }
            if (SpaceUtil.isServiceOrgExists(Long.parseLong(spaceId))) {
              publicDBContext.setServiceOrg(true);
            }
            publicDBContext.setVersion(mainContext.getVersion());
            Long userZuid = mainContext.getIAMUser().getZuid();
            // A null for the user's ZUID means a creator user must be created. A null for the
            // space ZID means the space must be added.
            Long creatorUserId = pmmb.getCreatorUserIdByZid(userZuid);
            Long spaceIdCreatorUserId = pmmb.getCreatorUserIdByZid(Long.valueOf(spaceId));
            // For a new user, commands are added in this order: AddNewSpace when the space is
            // missing, AddNewCreatorUser, AddOwnWorkspace unless the action is a mock migration,
            // and PersistPublicDB last. An existing space passes its id instead of queuing
            // AddNewSpace.
            if (creatorUserId == null)
            {
              String userName = CreatorIAMUtil.generateUserName(mainContext.getIAMUser(),true);
              publicDBContext.setZuidScreenName(userName);
              publicDBContext.setZuid(userZuid);
              if (spaceIdCreatorUserId == null) {
                publicDBContext.addCommand(new AddNewSpace());
              } else {
                publicDBContext.setSpaceIdCreatorUserId(spaceIdCreatorUserId);
              }

              publicDBContext.addCommand(new AddNewCreatorUser());
              if (mainContext.getAction() != WorkspaceContext.Action.MOCK_DC_MIGRATION_WORKSPACE && mainContext.getAction() != WorkspaceContext.Action.CREATOR_MOCK_DC_MIGRATION_2_0) {
                publicDBContext.addCommand(new AddOwnWorkspace());
              }
              publicDBContext.addCommand(new PersistPublicDB());
            }
            else {
              // An existing user only has their creator id recorded, and no AddNewCreatorUser is
              // queued. The space and own-workspace commands follow the same rules as above, with
              // PersistPublicDB again last.
              publicDBContext.setZuidCreatorUserId(creatorUserId);
              if (spaceIdCreatorUserId == null) {
                publicDBContext.addCommand(new AddNewSpace());
              } else {
                publicDBContext.setSpaceIdCreatorUserId(spaceIdCreatorUserId);
              }
              if (mainContext.getAction() != WorkspaceContext.Action.MOCK_DC_MIGRATION_WORKSPACE && mainContext.getAction() != WorkspaceContext.Action.CREATOR_MOCK_DC_MIGRATION_2_0) {
                publicDBContext.addCommand(new AddOwnWorkspace());
              }
              publicDBContext.addCommand(new PersistPublicDB());
            }
            PublicDBProcessor publicDbProcessor = new PublicDBProcessor(publicDBContext);
            publicDbProcessor.process();

            // The creator ids are read back from publicDBContext after processing. For a newly
            // added space or user, the id is there only if a command stored it.
            pmmb.invalidateCreatorUserIdForZid(Long.valueOf(spaceId));
            pmmb.invalidateCreatorUserIdForScreenName(screenName);
            pmmb.invalidateZCUserForCreatorUserId(publicDBContext.getSpaceIdCreatorUserId());
            pmmb.invalidateZidDetailsForCreatorUserId(publicDBContext.getSpaceIdCreatorUserId());
            pmmb.invalidateZCUserForCreatorUserId(publicDBContext.getZuidCreatorUserId());
            pmmb.invalidateZidDetailsForCreatorUserId(publicDBContext.getZuidCreatorUserId());
            break;
          }
          catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            // On any failure, deleteMismatchedServiceOrg is called for the space before the
            // PublicDBException is thrown.
            SignupUtil.deleteMismatchedServiceOrg(Long.valueOf(spaceId));
            throw new PublicDBException("HandlePublicDB - Exception in Public DB Entries for Creator Signup", e);
          }
        case SDPOD :
        case CONNECT:
        case CONNECT_DC_MIGRATION_2_0 :
        case CAMPUS:
          logger.log(Level.SEVERE, "executing Case CONNECT / SDPOD / CAMPUS {0}", this.getClass().getName());
          try
          {
            logger.log(Level.SEVERE, "executing Case Connect / SDPOD / CAMPUS");
            Persistence zuidPers = PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence();
            DataObject zuidDobj = DataAccess.constructDataObject();
            Long zcaidSurrogateKey = pMmbi.getZCAccountID();
            // Looks, through the read persistence, for a Creator_Zids row with the user's ZUID
            // within this account. User rows are built only when the lookup returns none.
            Criteria crit = ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), mainContext.getIAMUser().getZuid(), 0));
            DataObject result = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get("Creator_Zids", crit);
            if (!result.getRows("Creator_Zids").hasNext())
            {
              Row creatorScreenNameRow = new Row("Creator_ScreenNames");
              // The user's screen name comes from getScreenName, while the space below is named by
              // getLinkName.
              creatorScreenNameRow.set("SCREEN_NAME", mainContext.getScreenName());
              creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
              zuidDobj.addRow(creatorScreenNameRow);
              Row creatorZidsRow = new Row("Creator_Zids");
              creatorZidsRow.set("ZID", mainContext.getIAMUser().getZuid());
              creatorZidsRow.set("SIGNUP_TIME", System.currentTimeMillis());
              creatorZidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
              creatorZidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
              zuidDobj.addRow(creatorZidsRow);
              Row zuidsRow = new Row("Zuids");
              zuidsRow.set("CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
              zuidDobj.addRow(zuidsRow);
            }

            // The space rows are built on every call, whether or not user rows were added. The
            // space ZID is parsed from the context again rather than from the spaceId local.
            Row creatorScreenNameRow = new Row("Creator_ScreenNames");
            creatorScreenNameRow.set("SCREEN_NAME", mainContext.getLinkName());
            creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
            zuidDobj.addRow(creatorScreenNameRow);
            Row creatorZidsRow = new Row("Creator_Zids");
            creatorZidsRow.set("ZID", Long.parseLong(mainContext.getSpaceId()));
            creatorZidsRow.set("SIGNUP_TIME", System.currentTimeMillis());
            creatorZidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
            creatorZidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
            zuidDobj.addRow(creatorZidsRow);
            Row spaceidsRow = new Row("Spaceids");
            spaceidsRow.set("CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
            spaceidsRow.set("STATUS", SpaceUtil.WORKSPACE_CREATED);
            spaceidsRow.set("TYPE", mainContext.getSpaceType());
            spaceidsRow.set("VERSION", mainContext.getVersion().getVersionNumber());
            spaceidsRow.set("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
            zuidDobj.addRow(spaceidsRow);
            Row row2 = new Row("Account_Properties");
            row2.set("SPACE_ID_CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
            row2.set("IS_ORG", true);
            row2.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
            if (SpaceUtil.isServiceOrgExists(mainContext.getIAMUser().getZuid())) {
              row2.set("IS_SERVICEORG", true);
            }
            zuidDobj.addRow(row2);
            // This case sets no ZUID_VS_PLAN and drops no cache entries after the write.
            zuidPers.update(zuidDobj);
            break;
          }
          catch (Exception e)
          {
            // Only the exception's string form is logged, without a stack trace, before it is
            // wrapped.
            logger.log(Level.SEVERE, e.toString());
            throw new PublicDBException("HandlePublicDB - Exception in Public DB Entries for Connect / SDPOD / CAMPUS", e);
          }
        case CREATE_CREATOR_SOLUTIONS_CLIENT_WORKSPACE :
          try
          {
            DataObject dataObject = new WritableDataObject();
            PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
            Long zcaidSurrogateKey1 = pmmb.getZCAccountID();
            Row creatorZidsRow = new Row("Creator_Zids");
            creatorZidsRow.set("ZID", Long.parseLong(spaceId));
            creatorZidsRow.set("SIGNUP_TIME", System.currentTimeMillis());
            // Reuses the screen-name id on the context, as the platform extension case does, so no
            // Creator_ScreenNames row is added.
            creatorZidsRow.set("SCREEN_NAME_ID", mainContext.getScreenNameId());
            creatorZidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey1);
            dataObject.addRow(creatorZidsRow);
            Row spaceIdsRow = new Row("Spaceids");
            spaceIdsRow.set("CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
            spaceIdsRow.set("STATUS", SpaceUtil.WORKSPACE_CREATED);
            spaceIdsRow.set("TYPE", mainContext.getSpaceType());
            spaceIdsRow.set("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
            // The version is fixed to CREATOR_6 here instead of coming from the context.
            spaceIdsRow.set("VERSION", SpaceUtil.Version.CREATOR_6.getVersionNumber());
            dataObject.addRow(spaceIdsRow);
            JSONObject addOnObject = new JSONObject();
            addOnObject.put(""+AddOn.USERS.getKey(), 1);

            JSONObject zuidVsPlanJson = new JSONObject();
            // getPlan is stored as it is. org.json's put removes the key when the value is null,
            // so a missing plan leaves no Plan key at all.
            zuidVsPlanJson.put("Plan", mainContext.getPlan());
            zuidVsPlanJson.put("addondetails", addOnObject);
            zuidVsPlanJson.put("Email", "zcp_email");
            zuidVsPlanJson.put("SpaceId", spaceId);
            zuidVsPlanJson.put("SpaceName", screenName);
            zuidVsPlanJson.put("SignupDate", new Timestamp(System.currentTimeMillis()));
            Row accountPropertiesRow = new Row("Account_Properties");
            accountPropertiesRow.set("SPACE_ID_CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
            accountPropertiesRow.set("IS_ORG", true);
            accountPropertiesRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey1);
            // Always flagged as a service org, with no existence check.
            accountPropertiesRow.set("IS_SERVICEORG", true);
            accountPropertiesRow.set("ZUID_VS_PLAN", zuidVsPlanJson.toString());
            logger.log(Level.SEVERE, "Setting ZuidVsPlan for Space ID {0} as {1,e} ", new Object[]{spaceId,zuidVsPlanJson.toString()});
            dataObject.addRow(accountPropertiesRow);
            PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(dataObject);

            pMmbi.invalidateCreatorUserIdForZid(Long.valueOf(spaceId));
            pMmbi.invalidateCreatorUserIdForScreenName(screenName);
            pMmbi.invalidateZCUserForCreatorUserId((Long)creatorZidsRow.get("CREATOR_USER_ID"));
            pMmbi.invalidateZidDetailsForCreatorUserId((Long)creatorZidsRow.get("CREATOR_USER_ID"));
            break;
          } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            throw new PublicDBException("HandlePublicDB - Exception in Public DB Entries for CreatorSolutions Signup", e);
          }
        case MAP_CREATOR_SOLUTIONS_CLIENT_WORKSPACE :
          try
          {
            CreatorUser user = mainContext.getIAMUser();
            PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
            // Renames the existing screen-name row, found by the screen-name id on the context, to
            // the context's screen name.
            UpdateQuery screenNameUpdateQuery = new UpdateQueryImpl("Creator_ScreenNames");
            screenNameUpdateQuery.setUpdateColumn("SCREEN_NAME", mainContext.getScreenName());
            Criteria screenNameIdCriteria = ZCCriteria.get(Column.getColumn("Creator_ScreenNames", "SCREEN_NAME_ID"), mainContext.getScreenNameId(), 0);
            screenNameUpdateQuery.setCriteria(screenNameIdCriteria);
            // The space's cached data is cleared before the rename is written.
            SpaceUtil.clearCache(Long.valueOf(mainContext.getSpaceId()));
            PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(screenNameUpdateQuery);
            Long zuidCreatorUserID = pmmb.getCreatorUserIdByZid(user.getZuid());
            // The user is registered only when no creator id exists for the ZUID. This case
            // touches no Spaceids or Account_Properties rows.
            if (zuidCreatorUserID == null)
            {
              Long zcaidSurrogateKey1 = pmmb.getZCAccountID();
              DataObject zuidDataObject = new WritableDataObject();
              Long zuidScreenNameId = SignupUtil.generateNewScreenName(mainContext.getIAMUser().getPrimaryEmail());
              String zuidScreenName = SpaceUtil.getScreenNameByScreenNameId(zuidScreenNameId);
              Row zuidCreatorZidsRow = new Row("Creator_Zids");
              zuidCreatorZidsRow.set("ZID", user.getZuid());
              zuidCreatorZidsRow.set("SIGNUP_TIME", System.currentTimeMillis());
              zuidCreatorZidsRow.set("SCREEN_NAME_ID", zuidScreenNameId);
              zuidCreatorZidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey1);
              zuidDataObject.addRow(zuidCreatorZidsRow);
              Row zuidRow = new Row("Zuids");
              zuidRow.set("CREATOR_USER_ID", zuidCreatorZidsRow.get("CREATOR_USER_ID"));
              zuidDataObject.addRow(zuidRow);
              PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(zuidDataObject);

              pMmbi.invalidateCreatorUserIdForZid(user.getZuid());
              pmmb.invalidateCreatorUserIdForScreenName(zuidScreenName);
              pMmbi.invalidateZCUserForCreatorUserId((Long)zuidCreatorZidsRow.get("CREATOR_USER_ID"));
              pMmbi.invalidateZidDetailsForCreatorUserId((Long)zuidCreatorZidsRow.get("CREATOR_USER_ID"));
            }
            break;
          } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            throw new PublicDBException("HandlePublicDB - Exception in Public DB Entries for Mapping Creator Solutions Workspace", e);
          }
        // Actions without a case write nothing. The screen name is still written back and false
        // returned.
        default:
          break;
      }

    // Runs only for ON_PREMISE_USER_DB and CREATEFROMEXTERNAL. It drops the cached user and ZID
    // details for the space looked up there, so its new status is reloaded.
    if (creatorSpace_Surrogate_Key != null) {
      pMmbi.invalidateZCUserForCreatorUserId(creatorSpace_Surrogate_Key);
      pMmbi.invalidateZidDetailsForCreatorUserId(creatorSpace_Surrogate_Key);
    }

    // Only the ON_PREMISE_USER_DB / CREATEFROMEXTERNAL case can change screenName, so for every
    // other action this writes back the value read at the start.
    mainContext.setScreenName(screenName);
    // Returning false tells the chain this command did not complete processing, so later commands
    // still run.
    return false;
  }

  /**
   * The chain calls this after the commands that follow it. It ignores the exception argument and
   * returns false, which reports any exception as not handled.
   */
  public boolean postprocess(Context context, Exception arg1) {
    logger.log(Level.SEVERE, "executing post process in {0}", this.getClass().getName());
    return false;
  }
}
