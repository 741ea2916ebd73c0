package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.edit.processor.AddAppUsersProcessor;
import com.zoho.creator.dmo.backup.OnboardBackupStream;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.filestorage.PublicAccessStorage;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class ZohoCreator implements Initializable, ZohoCreatorBean {

   
    private static final Logger LOGGER = Logger.getLogger(ZohoCreator.class.getName());

    @Override
    public boolean deleteInvitation(long zid, String emailId) throws Exception {
        try {
            Persistence pers = AppCreatorUtil.getPersistence();
            Criteria criteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), emailId, 0);
            criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.NON_ADMIN_USER_ROLES, 8));
            DataObject dob = pers.get("MyUsers", criteria);
            Row row = dob.getRow("MyUsers", criteria);
            // With no matching invitation, nothing is touched and the method returns false.
            if (row == null) {
                return false;
            }
            Long toDeleteUserId = (Long) row.get("USER_ID");
            ShareUtil.removeUserShare(Long.toString(zid), toDeleteUserId, null);
            // remove the invited user's shared workspace
            SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
            sharedWorkSpacesFnBean.removeInvitedUserWorkspace((String) (row.get("EMAIL_ID")), zid);
            // Rows whose ZUID is 0 are removed outright. Other rows are kept and marked deleted
            // with the invitation state reset to invited. ZUID must be non-null here, and the
            // comparison matches only a Long 0.
            if ((row.get("ZUID")).equals(0l)) {
                LOGGER.log(Level.SEVERE, "ZohoCreatorOneHandler :: deleteInvitation :: full row deleted zid -{0} - row -{1,e}", new Object[]{zid, row});
                dob.deleteRow(row);
            } else {
                row.set("STATUS", "Deleted");
                row.set("USER_STATUS", User.ActivityStatus.DELETED.getIntStatus());
                row.set("CONFIRMATION_STATUS", "INVITED");
                row.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getIntStatus());
                row.set("MODIFIED_DATETIME", System.currentTimeMillis());
                dob.updateRow(row);
            }

            // These deletes run at once. The MyUsers row change stays pending in dob until the
            // final pers.update, so a failure in between leaves the permissions removed while the
            // user row is unchanged.
            Criteria delCri = ZCCriteria.get(new Column("User_Permissions", "USER_ID"), toDeleteUserId, 0);
            pers.delete(delCri);
            delCri = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), toDeleteUserId, 0);
            pers.delete(delCri);
            // This is called with the user id after the user's MyAppUsers rows are gone, and
            // before Unique_Resources is cleared.
            addSharingRuleTrackingADLM(toDeleteUserId);
            delCri = ZCCriteria.get(new Column("Unique_Resources", "USER_ID"), toDeleteUserId, 0);
            pers.delete(delCri);
            pers.update(dob);
            LOGGER.log(Level.SEVERE, "ZohoCreatorOneHandler :: deleteInvitation :: zid - {0} & DELETED emailId - {1,e} ", new Object[]{zid, emailId});
            return true;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "ZohoCreatorOneHandler :: isInvitedMember :: Exception - ", ex);
            throw ex;
        }
    }

    @Override
    public void updatePrimaryEmail(Long zuid)throws Exception{
        // A null zuid throws on unboxing. Zero or negative ids are ignored. Every MyUsers row with
        // this ZUID gets the current primary email.
        if (zuid > 0) {
            CreatorUser creatorUser = CreatorIAMUtil.getUserByZuid(zuid);
            Persistence persistence = AppCreatorUtil.getPersistenceLite();
            UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
            updateQuery.setUpdateColumn("EMAIL_ID", creatorUser.getPrimaryEmail());
            updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
            updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), zuid, 0));
            persistence.update(updateQuery);
            LOGGER.log(Level.SEVERE, "USER PRIMARY EMAIL CHANGE :: JOIN ORG :: UPDATED EMAIL ID : {0} FOR ZUID : {1}",
                new Object[] {creatorUser.getPrimaryEmail(), zuid});
        }
    }

    @Override
    public Map<Long, List<Long>> getAppsOwnerMap() throws Exception {
        HashMap<Long, List<Long>> appsOwnerMap = new HashMap<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.addJoin(new Join("Application_Owner", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
        selectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), 6, 1));
        DataObject appOwnerObj = ZohoCreatorUtil.getPersistence().get(selectQuery);
        if (!appOwnerObj.isEmpty()) {
            Iterator<Row> rows = appOwnerObj.getRows("Application_Owner");
            while(rows.hasNext()){
                Row appOwnerRow = rows.next();
                Long userId = (Long)appOwnerRow.get("USER_ID");
                Long appId = (Long)appOwnerRow.get("APPLICATION_ID");
                if(appsOwnerMap.containsKey(userId)){
                    List<Long> appList = appsOwnerMap.get(userId);
                    appList.add(appId);
                    appsOwnerMap.replace(userId, appList);
                } else{
                    List<Long> appList = new ArrayList<>();
                    appList.add(appId);
                    appsOwnerMap.put(userId, appList);
                }
            }
        }
        return appsOwnerMap;
    }

    @Override
    public JSONObject getDeepLinkResponse(Long applicationId, int mobileAppType) {
        return MobileAppsUtil.getDeepLinkResponse(applicationId, mobileAppType);
    }

    @Override
    public void updatePortalUserProfile(Long profileId, DataObject dataObject) throws DataAccessException {
        Persistence persistence = ZohoCreatorUtil.getPersistence();
        Row myAppUserRow = dataObject.getRow("MyAppUsers");
        myAppUserRow.set("PROFILE_ID", profileId);
        dataObject.updateRow(myAppUserRow);
        persistence.update(dataObject);
    }

    @Override
    public void updateUserProfile(ZCApplication app, Profiles profile, DataObject dataObject) throws Exception {

        Persistence persistence = ZohoCreatorUtil.getPersistence();
        Row myAppUserRow = dataObject.getRow("MyAppUsers");
        myAppUserRow.set("PROFILE_ID", profile.getProfileId());
        Long userId = (Long)myAppUserRow.get("USER_ID");
        dataObject.updateRow(myAppUserRow);
        persistence.update(dataObject);
        // The portal signup notification recipient is reset when this user holds that role and the
        // new profile is not a restricted one.
        if(!ProfileConstants.restrictedProfiles.contains(profile.getName())){
            Long signupNotifRecipient = ClientPortalUtil.getPortalSignupNotifRecipient(app.getApplicationId());
            if(signupNotifRecipient !=null){
                if(signupNotifRecipient.equals(userId)){
                    ClientPortalUtil.resetPortalSignupNotifRecipient(app.getApplicationId());
                }
            }
        }

        if (AuthUtil.isPlatform()) {
            Row myusersRow = dataObject.getRow("MyUsers", myAppUserRow);
            LOGGER.log(Level.SEVERE,"Org Utill:::changeUserProfile::: myusersRow:::{0}",new Object[]{myusersRow});
            if(myusersRow != null) {
                ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil
                        .lookup("ServiceCreatorBean", AuthUtil.getDeveloperScopeId().toString());
                ZCApplication developerApp = devSCBean.getApplication(app.getApplicationLinkName());
                ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
                ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
                Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContact(myusersRow.getString("EMAIL_ID"));
                LOGGER.log(Level.SEVERE,"Org Utill:::changeUserProfile::: serviceAccountContact:::{0}",new Object[]{serviceAccountContact.toString()});
                // Org membership is synced only for a service contact with status 1 whose
                // invitation is ACCEPTED and who is not Deleted. The sync result is only logged.
                if(serviceAccountContact.isPresent() && serviceAccountContact.get().getStatus().intValue() == 1){
                    String invitationStatus = (String) myusersRow.get("CONFIRMATION_STATUS");
                    String userStatus = (String) myusersRow.get("STATUS");
                    boolean isConfirmedUser = "ACCEPTED".equals(invitationStatus) && !"Deleted".equals(userStatus);
                    if(isConfirmedUser){
                        Long zuid = (Long) myusersRow.get("ZUID");
                        // Profiles named Administrator or Admin, in any case, get org role 102.
                        // All other profiles get 100.
                        int iam_sorg_role = (!"Administrator".equalsIgnoreCase(profile.getName()) && !"Admin".equalsIgnoreCase(profile.getName())) ? 100 : 102;
                        boolean zsoidMemberStatus = SpaceUtil.addOrUpdateServiceOrgMember(AuthUtil.getScopeId(), zuid, iam_sorg_role, userStatus);
                        LOGGER.log(Level.SEVERE,"Org Utill:::changeUserProfile::: zsoidMemberStatus{0} ::: profile{1}::: zuid{2}",new Object[]{zsoidMemberStatus,profile.getName(),zuid});
                    }
                }

            }           
        }
    }

    @Override
    public void addUserThroughDeluge(UsersUpdateContext mainContext) throws Exception{
        AddAppUsersProcessor processor = new AddAppUsersProcessor(mainContext);
        // The context is prepared for the deluge path before the shared processing runs.
        processor.processContextForDeluge(mainContext);
        processor.process();
        // Only the first collected error is thrown, as the exception message.
        if(!mainContext.getErrors().isEmpty()){
            throw new Exception((String) mainContext.getErrors().get(0));
        }
    }
    
    @Override
    public Boolean updateOnboardAppFile(InputStream inpStream, String appuniqueName){
    		Boolean status=true;
    		try(OutputStream stream=PublicAccessStorage.newInstance("OnboardAppZip").storeOnboardAppFile(appuniqueName)){
                byte[] buffer = new byte[150*1024];
                int readLen = 0;
                while((readLen = inpStream.read(buffer))!=-1)
                {
                	stream.write(buffer, 0, readLen);
                }
                LOGGER.log(Level.SEVERE,"OnboardApp Added! :: {0}",appuniqueName );
            } catch(Exception e) {
            	LOGGER.log(Level.SEVERE,"OnboardApp Exception! :: {0}",e);
            	status=false;
            }
		return status;
    	
    }

    @Override
    public String getOnboardAppURL(String appuniqueName){
        // An empty string is returned when the URL cannot be fetched.
        String url="";
        try{
            url=PublicAccessStorage.newInstance("OnboardAppZip").getRESTApiURLForOnboardAppFile(appuniqueName);
            LOGGER.log(Level.SEVERE,"OnboardApp url :: {0}",url );
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"OnboardApp Exception :: {0}",e);
        }
        return url;
    }

    @Override
    public OnboardBackupStream getOnboardAppStream(String appuniqueName){
        OnboardBackupStream stream=null;
        try{
            stream = new OnboardBackupStream(PublicAccessStorage.newInstance("OnboardAppZip").storeOnboardAppFile(appuniqueName));
            return stream;
        } catch (FileAccessException e) {
           throw new RuntimeException(e);
        }
    }

    @Override
    public Boolean closeStratusOutputStream(OutputStream outputStream){
        try{
            LOGGER.log(Level.SEVERE,"OnboardApp trying to close  OutputStream");
            if(outputStream != null) {
                outputStream.close();
                return true;
            }
        }catch (Exception e){
            LOGGER.log(Level.SEVERE,"OnboardApp Exception :: {0}",e);
        }
        return false;
    }
}
