package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CachedPersistenceWrapper;
import com.adventnet.appcreator.util.ConfigUtil;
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
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.XSSUtil;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.Feature;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ZohoCreator implements Initializable,ZohoCreatorBean
{
	private static final Logger LOGGER = Logger.getLogger(ZohoCreator.class.getName());
	@Override
	public boolean addEmailRecord(Long formLinkId ,String userEmailId, String mailContent,String htmlContent,String ownerName,String contentType ,String mailSubject,Map attachmentHash) throws Exception
	{
		DataObject dataObject = null;
		if(formLinkId != null)
		{
			Table table = new Table("WebApplication");
			SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			selectQuery.addSelectColumn(new Column("WebApplication","*"));
			selectQuery.addSelectColumn(new Column("Page_Component", "*"));
			selectQuery.addSelectColumn(new Column("Form", "*"));
			String[] baseTableColumns = {"LAYOUT_ID"};
			String[] referencedTableColumns = {"LAYOUT_ID"};
			Join join = new Join("WebApplication", "Layout",
					baseTableColumns, referencedTableColumns,2);

			selectQuery.addJoin(join);
			baseTableColumns = new String[]{"LAYOUT_ID"};
			referencedTableColumns = new String[]{"LAYOUT_ID"};
			join = new Join("Layout", "Tab_Layout",
					baseTableColumns, referencedTableColumns,2);

			selectQuery.addJoin(join);
			baseTableColumns = new String[]{"PAGE_ID"};
			referencedTableColumns = new String[]{"PAGE_ID"};
			join = new Join("Tab_Layout", "Application_Page",
					baseTableColumns, referencedTableColumns,2);

			selectQuery.addJoin(join);
			baseTableColumns = new String[]{"PAGE_ID"};
			referencedTableColumns = new String[]{"PAGE_ID"};
			join = new Join("Application_Page", "Page_Component",
					baseTableColumns, referencedTableColumns,2);

			selectQuery.addJoin(join);

			baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
			referencedTableColumns = new String[]{"FORM_ID"};
			join = new Join("Page_Component", "Form",
					baseTableColumns, referencedTableColumns,2);

			selectQuery.addJoin(join);

			Criteria c = new Criteria(new Column("Form","FORM_LINK_ID"), formLinkId, 0);
			selectQuery.setCriteria(c);
			dataObject = CachedPersistenceWrapper.get(selectQuery);
		}
		Long formId = null;
		boolean isOwner = false;
		if(dataObject != null)
		{
			Row formRow = dataObject.getRow("Form");
			formId = (Long)formRow.get("FORM_ID");
		}
		String fromAddress = null;
		if( ownerName != null)	
		{
			fromAddress = AppCreatorUtil.getEmailFromUserName(ownerName);
		}
		if(userEmailId.equalsIgnoreCase(fromAddress))
		{
			isOwner = true ;
		}
		if(userEmailId.equalsIgnoreCase(DataModelConstants.EDIT_SUPPORT_EMAILID))
		{
			userEmailId = DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID;
		}
		if( formId != null )
		{
			Row appRow = dataObject.getRow("WebApplication");
			Long appId = (Long)appRow.get("APPLICATION_ID");
			Row pageRow = new Row("Page_Component");
			pageRow.set("PAGE_COMPONENT_ID", formId);
			Row row = dataObject.findRow(pageRow);
			String formName = (String)row.get("COMPONENT_NAME");
			Long userID = null;
			Boolean isPublic = AppCreatorUtil.isPageComponentPublic(formId);
			String status ="";
			boolean isEnableEmailData = Boolean.parseBoolean(BusinessUtil.getRebrandValForKey("isEnableEmailData"));
			Long ownerZuid = AppCreatorUtil.getOwnerZuid();
			boolean noUserSpace = false;
			if(isEnableEmailData)
			{
				boolean isAuthorized=false;
				if(isPublic == false && !isOwner)
				{

					Long zuidfromiam = AppCreatorUtil.getZUIDfromEmailID(userEmailId);
					SelectQuery query = new SelectQueryImpl( new Table("MyUsers"));
					query.addSelectColumn( new Column( "MyUsers","*" ) );
					Criteria ct = null;
					if(zuidfromiam == null)
					{
						ct = new Criteria(new Column("MyUsers","EMAIL_ID"),userEmailId,0);
					}
					else
					{
						ct = new Criteria(new Column("MyUsers","ZUID"),zuidfromiam,0); 
					}
					query.setCriteria(ct);
					DataObject dobj = AppCreatorUtil.getCachedPer().get(query);
					String loginuserZuidStr=null;
					Row firstRow=dobj.getRow("MyUsers");
					if(firstRow==null)
					{
						loginuserZuidStr=userEmailId;//setting email id to get access for app sharing.
					}
					else
					{
						userID=(Long)firstRow.get("USER_ID");
						loginuserZuidStr = ((Long)firstRow.get("ZUID")).toString();
					}
					isAuthorized = AppCreatorUtil.isAllowedToEditApp(loginuserZuidStr,null);
					if(!isAuthorized && userID!=null)
					{
						isAuthorized = AppCreatorUtil.isAllowedToAddData(userID, formId);
						if(! isAuthorized)
						{
							// check whether the current form is shared to the user's groups.
							SelectQuery groupSelQuery = new SelectQueryImpl(new Table("Group_Shared_Components"));
							Criteria pageCompCri = new Criteria(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"),formId,0);
							List zohoGroupList = ShareUtil.getGroupList(Long.valueOf(loginuserZuidStr));

							groupSelQuery.addJoin(new Join("Group_Shared_Components","Zoho_Groups", new String[] { "GROUP_ID" },new String[] {"GROUP_ID"}, 1));

							Criteria userIdCri = new Criteria(new Column("Zoho_Groups","ZOHO_GROUP_ID"),AppCreatorUtil.getPrimitiveLongArray(zohoGroupList),8);

							userIdCri = userIdCri.and(pageCompCri);
							groupSelQuery.setCriteria(userIdCri);
							groupSelQuery.addSelectColumn(new Column(null, "*"));
							DataObject groupDo = AppCreatorUtil.getPersistence().get(groupSelQuery);
							if(groupDo.containsTable("Group_Shared_Components"))
							{
								isAuthorized = true;
							}
						}	
					}
					//a sender in the owner's domain is authorized when known to IAM, and added as an inactive user if not yet a user here
					if(!isAuthorized && ShareUtil.isSameDomain(fromAddress,userEmailId ))
					{
						Long adminUserId = AppCreatorAuthUtil.getUserID("-101");
						if(adminUserId != null )
						{
							noUserSpace= true;
							if(zuidfromiam != null )
							{	
								if(firstRow ==null)
								{
									AppCreatorAuthUtil.addUser(userEmailId,ownerZuid+"","InActive");
								}
								isAuthorized = true;
							}
						}
					}
				}
				else
				{
					isAuthorized = true;
				}
				if(isAuthorized)
				{
					UpdatePlanBean updBean = UpdatePlanImpl.getInstance(ownerZuid+"");
					if(updBean.isFeatureEnabled(Feature.EMAIL_DATA))
					{
						status = addRecordByMail(formId,ownerName,mailContent,htmlContent,userEmailId,userEmailId,contentType ,mailSubject,attachmentHash);
					}
					else
					{
						String authSubject = "Adding records through email feature is disabled";
						String msg = "Adding records through email feature is disabled, please upgrade your account to do so. For more details contact"+DataModelConstants.SUPPORT_EMAILID+".";
						msg += "\n\n";
						msg += ".............................................................................................................................\n\n";
						msg += "<"+userEmailId+"> wrote :\n";
						msg += mailContent;
						SendMailUtil.sendUserNotificationMails(DataModelConstants.EXCP_MAIL_FROM_ADDR,userEmailId, authSubject , msg , null,DataModelConstants.REPLYTO_ADDR ,"TEXT","Notification",null,"","",false);
						List msgList =new ArrayList();
						msgList.add("Unable to add record submitted through Email");
						msgList.add("Adding records through email feature is disabled, please upgrade your account to do so" );
						AppLogsUtil.emailDataLog(appId, formId, userEmailId, "Failed", null ,msgList);
					}
				}
				else
				{
					Locale usrLocale = new Locale("en");
					String authSubject = AppCreatorUtil.getMessage(usrLocale,"zc.mail.authorizationSub");
					String msg = AppCreatorUtil.getMessage(usrLocale,"zc.mail.authorizationContent");
					if(noUserSpace)
					{
						msg = AppCreatorUtil.getMessage(usrLocale,"zc.mail.noUserSpaceInIam");
					}
					msg += "\n\n";
					msg += ".............................................................................................................................\n\n";
					msg += "<"+userEmailId+"> wrote :\n";
					msg += mailContent;
					SendMailUtil.sendUserNotificationMails(DataModelConstants.EXCP_MAIL_FROM_ADDR,userEmailId, authSubject , msg , null,DataModelConstants.REPLYTO_ADDR ,"TEXT","Email Data",null,"","",false);
					List msgList =new ArrayList();
					msgList.add("Unable to add record submitted through Email");
					if(noUserSpace)
					{
						msgList.add("The User\""+userEmailId+"\"has no 'userspace in our service', please ask him to signup our service" );
					}
					else
					{
						msgList.add("The User\""+userEmailId+"\"is not authorised to add record" );
					}
					AppLogsUtil.emailDataLog(appId, formId, userEmailId, "Failed", null ,msgList);
				}
			}
			if( status != "" && ! status.equalsIgnoreCase("success"))
			{
				String subj = "Error occurred while adding record";
				String errmessage = "The Following error has occurred while adding this record: \n";
				errmessage += status+"\n\n";
				errmessage += "......................................................................................................................\n\n";
				errmessage += "<"+userEmailId+"> wrote :\n";
				errmessage += mailContent;
				SendMailUtil.sendUserNotificationMails(DataModelConstants.EXCP_MAIL_FROM_ADDR,userEmailId, subj , errmessage, null,DataModelConstants.REPLYTO_ADDR ,"TEXT","Notification",null,"","",false);
				List msgList =new ArrayList();
				msgList.add("Unable to add record submitted through Email");
				msgList.add(status);
				AppLogsUtil.emailDataLog(appId, formId, userEmailId, "Failed", null ,msgList);
			}
			else if(status.equalsIgnoreCase("success"))
			{
				AppLogsUtil.emailDataLog(appId, formId, userEmailId, "Success", null ,null);
			}
		}

		return true;
	}


	public static String getFormNameForFormID(Long formID) throws Exception{
		String formName = null; 
		
		Criteria crit = 
			new Criteria(new Column("Page_Component", 
			"PAGE_COMPONENT_ID"),formID, 0);
		DataObject dobj= AppCreatorUtil.getCachedPer().get("Page_Component", crit);
		Row pgCompRow = dobj.getFirstRow("Page_Component");
		if(pgCompRow != null)
		{
		  formName = (String)pgCompRow.get("COMPONENT_NAME") ;	
		}
		return formName;
	}
	
	/**
	 * Turns the content of a mail sent to a form into a record and adds it with the sender's
	 * email ID and the application's date format and time zone.
	 * @return "success", an error message, or an empty string when nothing was added
	 */
	private String addRecordByMail(Long formId,String ownername,String message,String htmlContent,String userName,String emailID,String contentType ,String mailSubject,Map attachementHash)
	{

		boolean isHTMLTemplate = false;
		List<String> displayNames = new ArrayList<String> ();
		List<String> labelNames = new ArrayList<String>();
		String htmlMail = "";
		String status = "";
		displayNames = AppCreatorUtil.getCompNamesForForm(formId, false, true);
		labelNames = AppCreatorUtil.getCompNamesForForm(formId, true, true);
		String adminMailID = AppCreatorUtil.getEmailFromUserName(ownername);
		List<String> headerList = new ArrayList<String>();
		List dataList = new ArrayList ();
		Hashtable valTable = new Hashtable();
		Hashtable lableTable = new Hashtable();
		String labelName = "";
		String[] tokens = null;
		String unformatedMessage = message;

		if(contentType.contains("text/html"))
		{
			isHTMLTemplate = true;
			message = message.replaceAll("<br>","\n").trim();

			tokens = message.split("\n");
		}
		else
		{
			tokens = message.split("\n");
		}
		if(AppCreatorUtil.checkForSubjectContentPopulationInEmaildata(labelNames))
		{
			List<String> valList = new ArrayList();
			headerList.add("ZC_Subject");
			headerList.add("ZC_Content");
			valList.add(mailSubject);
			valList.add(message);
			dataList.add(valList);
			try
			{
				Document doc = Jsoup.parse(htmlContent);
				Element headElement = doc.head();
				Element bodyElement = doc.body();
				String jsoupContent = new StringBuilder(headElement.outerHtml()).append(bodyElement.html()).toString();
				String []filePaths = new String[2];
				filePaths[0] = ConfigUtil.getConfigDirPath() 
						+ "/security-common.xml";
				filePaths[1] = ConfigUtil.getConfigDirPath() + 
						"/appcreator/security-xss.xml";
				XSSUtil xssUtil = SecurityUtil.
						createXSSUtil("antisamyfilter_creator", filePaths);
				String filteredStr = "";
				if(XSSUtil.detectXSS(jsoupContent)){
					filteredStr = xssUtil.filterXSS(jsoupContent);
				}

				if(jsoupContent.length() != filteredStr.length()) {
					LOGGER.log(Level.SEVERE, "XSSMISMATCHFOUND in EMAIL Content : {0} :: {1,e} :: [{2,e}]"
							, new Object[]{formId,emailID,mailSubject});
					LOGGER.info("ORIGINALSTRING : " + jsoupContent + 
							" \n XSSMISMATCHFOUND:" + filteredStr);
				}
				htmlMail = jsoupContent;
			}
			catch(Exception e)
			{

				htmlMail = message;

				String loginUser=ownername;


				String mailMsg="\n ********************************************";
				mailMsg +="\n appOwner = "+ownername;
				mailMsg +="\n From address = "+emailID;
				mailMsg +="\n formId = "+formId;
				mailMsg +="\n\n:::::::::::::::::::::::::::::::::: html content received::::::::::::::::::::\n";
				mailMsg +="\n\n\n\n"+htmlContent+"\n\n\n\n";
				mailMsg +="*********************end of html content**************************";
				LOGGER.log(Level.SEVERE,CreatorExceptionTag.MAIL_POPULATION_EXCEPTION.toString()+"[Email Data] Mail Population Exception Error :: " +  e.getMessage()+mailMsg, e);
			}

		}
		else
		{
			int headerListCount = 0;
			for(int tc = 0; tc < tokens.length; tc++)
			{
				String str = tokens[tc];
				int colonIndex = str.indexOf(":");
				if(colonIndex != -1)
				{
					String dispName = str.substring(0, colonIndex);
					dispName = dispName.trim();

					if(displayNames.size() > 0 )
					{
						boolean hasSemicolonInData=false;
						for(int i =0; i < displayNames.size(); i++)
						{
							String origName = displayNames.get(i);
							if(dispName.equals(origName.trim()))
							{
								hasSemicolonInData=true;
								labelName = labelNames.get(i);
								headerList.add(labelName);
								String value = str.substring(colonIndex+1);
								if(value != null)
								{
									valTable.put(labelName,value.trim());
								}
								headerListCount++;
								break;
							}
						}
						// a line with a colon but no known field name continues the previous field's value
						if(!hasSemicolonInData && headerListCount > 0)
						{
							String prevLabelName = headerList.get(headerListCount - 1);
							String oldValue = (String)valTable.get(prevLabelName);
							String newValue = oldValue+"\n"+str;
							valTable.put(labelName, newValue.trim());
						}
					}
				}
				else
				{
					String oldValue = (String)valTable.get(labelName);
					String newValue = oldValue+"\n"+str;
					if(labelName != null && labelName != "")
					{
						valTable.put(labelName, newValue.trim());
					}
				}
			}

			if(headerList != null && headerList.size() > 0)
			{
				List <String> rowList = new ArrayList<String>();
				for(int i = 0 ; i < headerList.size(); i++ )
				{
					String dataval = (String)valTable.get(headerList.get(i).toString());
					rowList.add(dataval);
				}

				dataList.add(rowList);
			}
		}

		List errList = new ArrayList();
		String errMessage = "";
		if(headerList.size() > 0 && dataList.size() > 0)
		{

			try
			{
				DataObject appDetails = null;
				String dateFormat = "dd-MMM-yyyy";
				String timeZone = DataModelConstants.DEFAULTTIMEZONE;
				if(formId != null)
				{
					appDetails =  AppCreatorUtil.getAppDetailsForCompId(formId);
					Row row = appDetails.getRow("WebApplication");
					dateFormat = (String)row.get("DATE_FORMAT");
					timeZone = (String)row.get("TIME_ZONE");            
				}

				errList = addBulkRecords(null,formId, ownername,headerList,dataList ,userName,false,false,emailID,adminMailID,dateFormat,timeZone,mailSubject,message,htmlMail,attachementHash);

				if(errList != null )
				{
					status = "success";
				}
			}
			catch(Exception ee)
			{
				errMessage = ee.getMessage();
				LOGGER.log(Level.SEVERE, "Exception", ee);
			}
		}
		else if(isHTMLTemplate)
		{
			String validatioErrMsg = "Rich text formated email template is not supported, please resend the email as the plain text formated.\n";
                        String errmessage = validatioErrMsg;                   
                        errmessage += "......................................................................................................................\n\n";
                        errmessage += "<"+emailID+"> wrote :\n\n\n";
                        errmessage += unformatedMessage;
                        SendMailUtil.sendUserNotificationMails(DataModelConstants.EXCP_MAIL_FROM_ADDR,emailID, "Error occured while adding record sent from your mail", errmessage, null,DataModelConstants.REPLYTO_ADDR ,"TEXT","Notification",null,"","",false);
                        List msgList =new ArrayList();
                        msgList.add("Error occurred while adding record sent from the mail");
                        msgList.add(validatioErrMsg);
                        msgList.add("Email sent from - "+emailID);
	                try
			{
		    		String formDisplayName = (String)AppCreatorUtil.getPersistenceLite().get("Page_Component", new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"), formId, 0)).getFirstValue("Page_Component","DISPLAY_NAME");
                    AppLogsUtil.emailDataLog(AppCreatorUtil.getAppIdForPageCompId(formId), formId, emailID, "Failed", null ,msgList);
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, "Exception", e);
			}

		}
		if(errList != null && errList.size() > 0 && errMessage.equalsIgnoreCase("") )
		{
			errMessage="Failed to Add Data . On submit validation failed";
		}
		if( errMessage != "" )
		{
			status = errMessage;
		}
		return status;

	}
        
}
