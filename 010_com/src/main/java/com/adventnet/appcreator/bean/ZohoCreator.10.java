package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.Feature;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.jsoup.Jsoup;

public class ZohoCreator implements Initializable, ZohoCreatorBean
{
  private static final Logger LOGGER = Logger.getLogger(ZohoCreator.class.getName());
  private boolean authorizeAndSetUsersForEmailRecord(ZCForm form,Map<String,String> userDetailsMap) throws Exception {
        Long loginUserZUID = null;
        Long loginUserID = null;
        Long formID = form.getFormId();
        Long sharedByZUID = Long.parseLong(userDetailsMap.get("sharedBy"));
        String loginUserEmail = userDetailsMap.get("loginUserEmail");

        if(loginUserEmail.equalsIgnoreCase(DataModelConstants.EDIT_SUPPORT_EMAILID)){
            loginUserEmail = DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID;
        }
        ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(sharedByZUID);
        if(!zcuser.getIsOrg() && AppCreatorUtil.getEmailFromUserName(userDetailsMap.get("sharedBy")).equalsIgnoreCase(loginUserEmail)){
            return true;
        }
        Properties iamDetails = AppCreatorUtil.getIamDetails(loginUserEmail);
        if(!iamDetails.getProperty("ZUID").equals(loginUserEmail)){
            loginUserZUID = Long.parseLong(iamDetails.getProperty("ZUID"));
            loginUserEmail = iamDetails.getProperty("EMAIL_ID");
        }
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        loginUserID = zcAccountUsers.getUserIdFromZuid(loginUserZUID);

        LOGGER.severe("EMAIL DATA : "+" SCOPE ID :"+userDetailsMap.get("sharedBy")+"   authorizeAndSetUsersForEmailRecord  "+" LOGINUSERID :"+loginUserID+"   ZUID :"+loginUserZUID);

        if(userDetailsMap.get("isPublicEmailDataID").equals("true") || AppCreatorUtil.isPageComponentPublic(formID)){
            if(loginUserID == null){
                LOGGER.severe("EMAIL DATA : "+" SCOPE ID :"+userDetailsMap.get("sharedBy")+"   authorizeAndSetUsersForEmailRecord "+" PUBLIC FORM - SETTING PUBLIC USER DETAILS");
                loginUserZUID = -100L;
                loginUserID = zcAccountUsers.getUserIdFromZuid(loginUserZUID);
            }
            userDetailsMap.put("loginUserID",String.valueOf(loginUserID));
            userDetailsMap.put("loginUserZUID",String.valueOf(loginUserZUID));
            return true;
        }
        else{
            if(loginUserID != null){
                userDetailsMap.put("loginUserID",String.valueOf(loginUserID));
                userDetailsMap.put("loginUserZUID",String.valueOf(loginUserZUID));
                Long appOwnerID = (Long)mmb.getApplication(form.getApplicationId()).getResource().getApplicationOwner().get("USER_ID");
                if(loginUserID.equals(appOwnerID)){
                    return true;
                }
                if(AppCreatorUtil.isPermittedToAddData(loginUserID, form.getApplicationId()) || AppCreatorUtil.isAllowedToAddData(loginUserID, formID)){
                    return true;
                }
                List zohoGroupList = ShareUtil.getGroupList(loginUserZUID);
                if(!zohoGroupList.isEmpty())
                {
                        SelectQuery groupSelQuery = new SelectQueryImpl( new Table("Group_Shared_Components"));
                        Criteria pageCompCri = new Criteria(new Column("Group_Shared_Components","PAGE_COMPONENT_ID"),formID,0);


                        groupSelQuery.addJoin( new Join("Group_Shared_Components", "Zoho_Groups", new String[] { "GROUP_ID" }, new String[] { "GROUP_ID" }, 1 ));
                        Criteria userIdCri = new Criteria(new Column("Zoho_Groups","ZOHO_GROUP_ID"), AppCreatorUtil.getPrimitiveLongArray(zohoGroupList),8);
                        userIdCri = userIdCri.and(pageCompCri);
                        groupSelQuery.setCriteria(userIdCri);
                        groupSelQuery.addSelectColumn(new Column(null,"*"));
                        DataObject groupDo = AppCreatorUtil.getPersistence().get(groupSelQuery);
                        if(groupDo.containsTable("Group_Shared_Components")){
                            return true;
                        }
                }

            }

            if(ShareUtil.isSameDomain(AppCreatorUtil.getEmailFromZuid(sharedByZUID), loginUserEmail) && AppCreatorAuthUtil.getUserID("-101") != null)
            {
                if(loginUserID == null) {
                    AppCreatorAuthUtil.addUser(loginUserEmail, ""+sharedByZUID, "InActive");
                    String loginUserZuidString = AppCreatorUtil.getZuidFromEmail(loginUserEmail);
                    if(loginUserEmail.equalsIgnoreCase(loginUserZuidString) || loginUserZuidString == null){
                        LOGGER.severe("EMAIL DATA : "+" SCOPE ID :"+userDetailsMap.get("sharedBy")+"  DOMAIN-USER - ADD-USER FAILED");
                        return false;
                    }
                    ZohoCreatorBean zcBean=(ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",userDetailsMap.get("sharedBy"));
                    Long loginuserId = zcBean.getUserIdFromZuid(Long.parseLong(loginUserZuidString));
                    if(loginuserId == null){
                        LOGGER.severe("EMAIL DATA : "+" SCOPE ID :"+userDetailsMap.get("sharedBy")+"  DOMAIN-USER - ADD-USER FAILED - SECOND LOG");
                        return false;
                    }
                    userDetailsMap.put("loginUserID",String.valueOf(loginuserId));
                    userDetailsMap.put("loginUserZUID",loginUserZuidString);
                }
                return true;
            }
            else{
                LOGGER.severe("EMAIL DATA : "+" SCOPE ID :"+userDetailsMap.get("sharedBy")+"   CreatorExceptionTag "+CreatorExceptionTag.MAIL_POPULATION_EXCEPTION.toString()+" UN-AUTH email :"+loginUserEmail);
                LOGGER.log(Level.SEVERE, "{0} Unauthorized user email ::::::: {1,e}", new Object[]{CreatorExceptionTag.MAIL_POPULATION_EXCEPTION.toString(), loginUserEmail});
                return false;
            }
        }
    }
    
    
        private Hashtable getValTableFromMailContent(String mailContent, String htmlContent, String mailSubject, Map<String, InputStream> attachmentHash, String loginUserEmail,ZCForm form) throws Exception
    {
        List<String> displayNames = new ArrayList<String>();
        List<String> labelNames = new ArrayList<String>();
        form.getFormId();
        Hashtable valTable = new Hashtable();
        String htmlMail="";

        Iterator<Form_Component> fieldItr = form.getFormComponents();
        while(fieldItr.hasNext()){
            Form_Component fieldObj = fieldItr.next();

            if(fieldObj.getSequenceNumber() > 0)
            {
                // component types 33 and 34 are composite fields whose sub-fields are listed individually
                if(fieldObj.getComponentType() != 33 && fieldObj.getComponentType() != 34)
                {
                    displayNames.add(fieldObj.getDisplayName());
                    labelNames.add(fieldObj.getLabelName());
                }
                else
                {
                    ZCFormField compositeField = form.getFormField(fieldObj.getFormComponentId());
                    try {
                        Iterator<ZCFormField> groupFieldsItr = compositeField.getGroupFields().values().iterator();
                        while(groupFieldsItr.hasNext()){
                            ZCFormField groupField = groupFieldsItr.next();
                            displayNames.add(fieldObj.getDisplayName()+"."+groupField.getDisplayName());
                            labelNames.add(fieldObj.getLabelName()+"."+groupField.getLabelName());
                        }
                    } catch (MissingMetaObjectException e) {
                        LOGGER.log(Level.SEVERE, "Exception", e);
                    }
                }
            }
        }


        List<String> headerList = new ArrayList<String>();
        String labelName = "";
        String [] tokens=null;

        tokens = mailContent.split("\n");
        
        if(AppCreatorUtil.checkForSubjectContentPopulationInEmaildata(labelNames))
        {
            String unformatedMessage = mailContent;
            valTable.put("ZC_Subject", mailSubject);
            valTable.put("ZC_Content", mailContent);
            if(labelNames.contains("ZC_From")){
                valTable.put("ZC_From",loginUserEmail);
            }
        }
        else
        {

            int headerListCount = 0;
            for(int tc=0;tc<tokens.length;tc++){
                String str = tokens[tc];

                int colonIndex=str.indexOf(":");
                if(colonIndex != -1)
                {
                    String dispName=str.substring(0,colonIndex);
                    dispName=dispName.trim();

                    if(displayNames.size()>0)
                    {
                        boolean hasSemicolonInData = false;
                        for(int i=0;i<displayNames.size();i++)
                        {
                            String origName=displayNames.get(i);
                            if(dispName.equals(origName.trim()))
                            {
                              hasSemicolonInData = true;
                              labelName = labelNames.get(i);
                              headerList.add(labelName);
                              String value=str.substring(colonIndex+1);
                              if(value != null){
                                  valTable.put(labelName, value.trim());
                              }
                              headerListCount++;
                              break;
                            }
                        }
                        if(!hasSemicolonInData && headerListCount > 0)
                        {
                              String prevLabelName = headerList.get(headerListCount-1);
                              String oldValue = (String)valTable.get(prevLabelName);
                              String newValue = oldValue+"\n"+str;
                              valTable.put(labelName, newValue.trim());
                        }
                    }

                }
                else{

                    String oldValue = (String)valTable.get(labelName);
                    String newValue = oldValue+"\n"+str;

                    if( labelName != null && labelName != "" ){
                        valTable.put(labelName, newValue.trim());
                    }
                }
            }
        }
        
        return valTable;
    }
       @Override
       public boolean addEmailRecordNew(Long formLinkId,String mailContent,String htmlContent,HashMap<String,String> userDetailsMap,String contentType,String mailSubject,Map<String, InputStream> attachmentHash,String errorAttachment) throws Exception {
        LOGGER.log(Level.SEVERE," ADDEMILDATANEW PARAMETERS UserDetails Map from mailprocessor {0,e}",new Object[] {userDetailsMap});
        Long formId = null;
        boolean isOwner=false;
        String sharedBy=userDetailsMap.get("sharedBy");
        String userEmailId=userDetailsMap.get("loginUserEmail");
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
        ZCForm form = null;
        String sharedByEmail = null;
        if(sharedBy != null){
            sharedByEmail = AppCreatorUtil.getEmailFromUserName(sharedBy);
            userDetailsMap.put("sharedByEmail", sharedByEmail);
        }
        ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(sharedBy));
        if(userEmailId.equalsIgnoreCase(sharedByEmail) && !zcuser.getIsOrg()){
            isOwner=true;
            userDetailsMap.put("loginUser", sharedBy);
        }
        if(userEmailId.equalsIgnoreCase(DataModelConstants.EDIT_SUPPORT_EMAILID)){
            userEmailId = DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID;
        }
        if(formLinkId != null){
            form = zohoCreatorBean.getFormFromLinkId(formLinkId);
        }

        if(form != null){
            formId = form.getFormId();
            form.getFormLinkName();
            Long appId = form.getApplicationId();
            Boolean isPublic=AppCreatorUtil.isPageComponentPublic(formId);
            boolean isEnableEmailData=Boolean.parseBoolean(BusinessUtil.getRebrandValForKey("isEnableEmailData"));
            String status="";
            boolean isAuthorized =false;
            Long userID=null;
            boolean noUserSpace=false;
            if(isEnableEmailData){
                    if(!isPublic && !isOwner){
                        Long zuidfromiam=AppCreatorUtil.getZUIDfromEmailID(userEmailId);
                        SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
                        query.addSelectColumn(new Column("MyUsers","*"));
                        Criteria ct=null;
                        if(zuidfromiam == null){
                            ct = new Criteria(new Column("MyUsers","EMAIL_ID"), userEmailId, 0);
                        }
                        else{
                            ct= new Criteria(new Column("MyUsers","ZUID"),zuidfromiam,0);
                        }
                        LOGGER.log(Level.SEVERE,"ADDEMILDATANEW"+"  Criteria for getting UserDetails : "+ct);
                        query.setCriteria(ct);
                        DataObject dobj=AppCreatorUtil.getCachedPer().get(query);
                        String loginuserZuidStr=null;
                        Row firstRow = dobj.getRow("MyUsers");
                        if(firstRow == null){
                            loginuserZuidStr=userEmailId;
                        }
                        else{
                            userID=(Long)firstRow.get("USER_ID");
                            loginuserZuidStr=((Long)firstRow.get("ZUID")).toString();
                        }
                        userDetailsMap.put("loginUser", loginuserZuidStr);
                               LOGGER.log(Level.SEVERE," ADDEMILDATANEW PARAMETERS "+" zuidfromiam :"+zuidfromiam+" userDetailsMap :"+userDetailsMap+"  "+" USER ID :"+userID+"   loginuserZuidStr:"+loginuserZuidStr);

                               isAuthorized =AppCreatorUtil.isAllowedToEditApp(loginuserZuidStr, null);
                               if(!isAuthorized && userID != null && !loginuserZuidStr.equals("0"))
                               {
                                   LOGGER.log(Level.SEVERE,"ADDEMILDATANEW"+"  Check isAuthorized or not ");
                                   isAuthorized =AppCreatorUtil.isPermittedToAddData(userID, appId) || AppCreatorUtil.isAllowedToAddData(userID, formId);
                                    if(!isAuthorized)
                                    {
                                        SelectQuery groupSelQuery = new SelectQueryImpl( new Table("Group_Shared_Components"));
                                        Criteria pageCompCri = new Criteria(new Column("Group_Shared_Components","PAGE_COMPONENT_ID"),formId,0);
                                         List zohoGroupList = ShareUtil.getGroupList(Long.valueOf(loginuserZuidStr));

                                         groupSelQuery.addJoin( new Join("Group_Shared_Components", "Zoho_Groups", new String[] { "GROUP_ID" }, new String[] { "GROUP_ID" }, 1 ));
                                         Criteria userIdCri = new Criteria(new Column("Zoho_Groups","ZOHO_GROUP_ID"), AppCreatorUtil.getPrimitiveLongArray(zohoGroupList),8);
                                         userIdCri = userIdCri.and(pageCompCri);
                                         groupSelQuery.setCriteria(userIdCri);
                                         groupSelQuery.addSelectColumn(new Column(null,"*"));
                                            DataObject	groupDo =AppCreatorUtil.getPersistence().get(groupSelQuery);
                                              if(groupDo.containsTable("Group_Shared_Components" ))
                                              {
                                                  isAuthorized=true;
                                              }
                                    }
                               }
                               if(!isAuthorized && ShareUtil.isSameDomain(sharedByEmail, userEmailId) && AppCreatorAuthUtil.getUserID("-101") != null)
                               {
                                   LOGGER.log(Level.INFO,"ADDEMILDATANEW"+"  Check Domain user Autherization ");
                                   noUserSpace=true;
                                   if(zuidfromiam != null){
                                       if(firstRow == null){
                                           AppCreatorAuthUtil.addUser(userEmailId, ""+sharedBy, "InActive");
                                       }
                                        isAuthorized = true;
                                   }
                               }
                               if(!isAuthorized && loginuserZuidStr.equals("0"))
                               {
                                   LOGGER.log(Level.INFO,"ADDEMILDATANEW"+"   Authorization failed");
                                   noUserSpace=true;
                               }
                    }
                    else{
                        isAuthorized = true;
                     }
                LOGGER.log(Level.SEVERE,"ADDEMILDATANEW"+"   isAuthorized"+isAuthorized);
                if(isAuthorized)
                {
                   UpdatePlanBean updBean = UpdatePlanImpl.getInstance(""+sharedBy);
                   if(updBean.isFeatureEnabled(Feature.EMAIL_DATA)){
                        status = addRecordByMailNew(form, userDetailsMap, mailContent, htmlContent, contentType, mailSubject, attachmentHash);
                   }
                   else{
                        String authSubject = "Adding records through email feature is disabled";
                        String msg = "Adding records through email feature is disabled, please upgrade your account to do so. For more details contact "+DataModelConstants.SUPPORT_EMAILID+".";
                        msg = msg+"\n\n";
                        msg = msg+".............................................................................................................................\n\n";
                        msg = msg+"<"+userEmailId+">"+" wrote :\n";
                        msg = msg+mailContent;
                         SendMailUtil.sendUserNotificationMails(DataModelConstants.EXCP_MAIL_FROM_ADDR,userEmailId,authSubject,msg,null,DataModelConstants.REPLYTO_ADDR,"TEXT","Notification",null,"","",false);
                         List msgList = new ArrayList();
                         msgList.add("Unable to add record submitted through Email");
                         msgList.add("Adding records through email feature is disabled, please upgrade your account to do so");
                         AppLogsUtil.emailDataLog(appId, formId, userEmailId,"Failed", null, msgList);
                   }
                }
                else
                {
                    Locale usrLocale = new Locale("en");
                    String authSubject = AppCreatorUtil.getMessage(usrLocale, "zc.mail.authorizationSub");
                    String msg = AppCreatorUtil.getMessage(usrLocale, "zc.mail.authorizationContent");
                    if(noUserSpace){
                        msg = AppCreatorUtil.getMessage(usrLocale, "zc.mail.noUserSpaceInIam");
                    }
                    msg = msg+"\n\n";
                    msg = msg+".............................................................................................................................\n\n";
                    msg = msg+"<"+userEmailId+">"+" wrote :\n";
                    msg = msg+mailContent;
                    SendMailUtil.sendUserNotificationMails(DataModelConstants.EXCP_MAIL_FROM_ADDR,userEmailId,authSubject,msg,null,DataModelConstants.REPLYTO_ADDR,"TEXT","Email Data",null,"","",false);
                    List msgList = new ArrayList();
                    msgList.add("Unable to add record submitted through Email");
                    if(noUserSpace){
                        msgList.add("The User\"" + userEmailId + "\" must sign up with " + DataModelConstants.PRODUCT_NAME + " before being able to add records through email.");
                    }
                    else{
                        msgList.add("The User\"" + userEmailId + "\"is not authorised to add record");
                    }
                    AppLogsUtil.emailDataLog(appId, formId, userEmailId,"Failed", null, msgList);
                }
            }
            if(status!=null && !"".equals(status) && !status.equalsIgnoreCase("zcerrorsaved") && !status.equalsIgnoreCase("success"))
            {
                String subj="Error occurred while adding record";
                String errmessage="The Following error has occurred while adding this record: \n";
                errmessage = errmessage+Jsoup.parse(status).text()+"\n\n";
                errmessage = errmessage+"......................................................................................................................\n\n";

                errmessage = errmessage+"<"+userEmailId+">"+" wrote :\n";
                errmessage =errmessage+mailContent;
                SendMailUtil.sendUserNotificationMails(DataModelConstants.EXCP_MAIL_FROM_ADDR,userEmailId,subj,errmessage,null,DataModelConstants.REPLYTO_ADDR,"TEXT","Notification",null,"","",false);
                List msgList = new ArrayList();
                msgList.add("Unable to add record submitted through Email");
                msgList.add(status);
                AppLogsUtil.emailDataLog(appId, formId, userEmailId,"Failed", null, msgList);
            }
            else if(status.equalsIgnoreCase("success")){
                 if(errorAttachment != null){
                     List errList=new ArrayList();
                     errList.add("Data added but attachment failed");
                     errList.add("Data succesfully added through Email");
                     errList.add("Attachment failed due to vulnerability in "+errorAttachment+" Other Data added successfully");
                     AppLogsUtil.emailDataLog(appId, formId, userEmailId,"Failed", null, errList);
                 }
                 else{
                     AppLogsUtil.emailDataLog(appId, formId, userEmailId,"Success", null, null);
                 }
            }
        }
        return true;
    }
      
}
