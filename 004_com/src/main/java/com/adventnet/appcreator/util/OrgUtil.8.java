package com.adventnet.appcreator.util;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.OrgAPI;
import com.adventnet.iam.OrgDomain;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URI;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.apache.commons.lang.StringUtils;

public class OrgUtil
{

    private static final Logger LOGGER = Logger.getLogger(OrgUtil.class.getName());

       
    /**
     * The six caller-supplied lists grow in step: each component that is kept adds one entry to
     * every list, so index i refers to the same component across all of them and the returned
     * maps. compLinkNames and pageCompLinkNames both receive the component name.
     */
    public static List getPageCompDetailsForPage(ZCPermission zcprofileperm, DataObject appDetails, Long pageID, List compLinkNames, List pageCompLinkNames, List pageCompDispNames, List pageCompTypes, List pageCompLinkIDs, List pageCompIDs, int secLevel) throws Exception{
    	List pageCompDetails =new ArrayList();
		Criteria pageCompCri = new Criteria(new Column("Page_Component", "PAGE_ID"), pageID, 0);
		Iterator pageCompItr = appDetails.getRows("Page_Component", pageCompCri);
		while(pageCompItr.hasNext()){
			HashMap pageCompMap =new HashMap();
			Row pageCompRow = (Row)pageCompItr.next();
			Row formRow = appDetails.getRow("Form", pageCompRow);
			//Added permission check for form while opening 
			if(formRow!=null){
				if(!zcprofileperm.isPermitted((Long)formRow.get("FORM_ID"),ProfileConstants.TAB_VISIBILITY)){
					continue;
				}
			}
			Row htmlPageRow = appDetails.getRow("Html_Page", pageCompRow);
			//Added permission check for normal page while opening 
			if(htmlPageRow!=null){
				if(!zcprofileperm.isPermitted((Long)htmlPageRow.get("HTML_PAGE_ID"),ProfileConstants.TAB_VISIBILITY)){
					continue;
				}
			}
			Row newPageRow = appDetails.getRow("ZCPages", pageCompRow);
			//Added permission check for new page while opening 
			if(newPageRow!=null){
				if(!zcprofileperm.isPermitted((Long)newPageRow.get("ZCPAGES_ID"),ProfileConstants.TAB_VISIBILITY)){
					continue;
				}
			}
			Row workflowPageRow = appDetails.getRow("Workflow_Page", pageCompRow);
			//Added permission check for workflow page while opening 
			if(workflowPageRow!=null){
				if(!zcprofileperm.isPermitted((Long)workflowPageRow.get("WORKFLOW_PAGE_ID"),ProfileConstants.TAB_VISIBILITY)){
					continue;
				}
			}
			Row appViewRow = appDetails.getRow("AppCreator_Views", pageCompRow);
			Row appReportsRow = appDetails.getRow("AppCreator_Reports", pageCompRow);
			// A component with none of these related rows is skipped entirely and adds nothing to
			// any list.
			if (formRow != null || appViewRow != null || htmlPageRow != null || newPageRow != null || appReportsRow != null || workflowPageRow != null) {
                                String compTypeName =null;
                                String compTypeLinkName=null;
                                Long pageCompLinkID=null;
                                Integer pageCompType=null;
				Long pageCompID = (Long)pageCompRow.get("PAGE_COMPONENT_ID");
				String pageCompName = (String)pageCompRow.get("COMPONENT_NAME");
                                String pageCompDispName = (String)pageCompRow.get("DISPLAY_NAME");
				String pageCompDesc = (String)pageCompRow.get("DESCRIPTION");
				// With secLevel 1, the description and the display name are tag-encoded. Display
				// names are also looked up by rebrand key, prefix plus component id, e.g.
				// "Form.42".
				if (secLevel == 1) {
                                    pageCompDesc = AppCreatorUtil.encodeTags(pageCompDesc);
                                }
				pageCompMap.put("pageCompID", pageCompID);
                                pageCompMap.put("pageCompName", pageCompName);
                                pageCompMap.put("pageCompDesc", pageCompDesc);
				pageCompIDs.add(pageCompID);
                                compLinkNames.add(pageCompName);
				pageCompLinkNames.add(pageCompName);
				// Row types are tested in this order, so a form wins over a view, and a view over
				// pages and reports. Type codes are 2 form, 3 view, 4 HTML, workflow or new page,
				// and 5 report. pageCompLinkID stays null except for forms and views.
				if(formRow!=null){
					compTypeName = "Form";
                                        compTypeLinkName = "form";
                                        pageCompType=2;
					pageCompLinkID=(Long)formRow.get("FORM_LINK_ID");
					if (secLevel == 1) {
                                            pageCompDispName = AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("Form." + pageCompID.toString(), pageCompDispName));
                                        }
				}
				else if(appViewRow!=null){
					compTypeName = "View";
                                        compTypeLinkName = "view";
                                        pageCompType=3;
					pageCompLinkID=(Long)appViewRow.get("VIEW_LINK_ID");
					// Views use the "Report." rebrand key prefix, the same as reports.
					if(secLevel == 1)
					pageCompDispName = AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("Report." + pageCompID.toString(), pageCompDispName));
				}
				else if(htmlPageRow!=null || workflowPageRow!=null){
					compTypeName = "View";
                                        compTypeLinkName = "view";
                                        pageCompType=4;
					if (secLevel == 1) {
                                            pageCompDispName = AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("Page." + pageCompID.toString(), pageCompDispName));
                                        }
				}
				else if(newPageRow != null){	//Checking for a new normal page
					compTypeName = "View";
                                        compTypeLinkName = "view";
                                        pageCompType=4;
					if (secLevel == 1) {
                                            pageCompDispName = AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("Page." + pageCompID.toString(), pageCompDispName));
                                        }
				}
				else if(appReportsRow != null){
					compTypeName = "Report";
                                        compTypeLinkName = "report";
                                        pageCompType=5;
                                        pageCompMap.put("ZC_REPORT_TYPE", appReportsRow.get("REPORT_TYPE"));
					if (secLevel == 1) {
                                            pageCompDispName = AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("Report." + pageCompID.toString(), pageCompDispName));
                                        }
				}
                                // Quotes are replaced at every secLevel, after any encoding.
                                pageCompDispName = AppCreatorUtil.replaceQuotes(pageCompDispName);
				pageCompMap.put("pageCompDispName", pageCompDispName);
                                pageCompDispNames.add(pageCompDispName);
				pageCompTypes.add(pageCompType);
				pageCompLinkIDs.add(pageCompLinkID);
                                pageCompMap.put("compTypeName", compTypeName);
                                pageCompMap.put("compTypeLinkName", compTypeLinkName);
                                pageCompMap.put("pageCompType", pageCompType);
                                pageCompMap.put("pageCompLinkID", pageCompLinkID);
				pageCompDetails.add(pageCompMap);
                                
			}
		}
		return pageCompDetails;
	}
    
	/**
	 * Returns false when the zid has no creator user, no ZID details exist, or any exception
	 * occurs (logged).
	 */
	public static boolean isOrgAccount(Long sharedBy)
	{
		try
		{
			Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(sharedBy);
			if (userId == null)
			{
				return false;
			}
			ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserID(userId);
			if (zidDetails == null)
			{
				return false;
			}
			return zidDetails.getIsOrg();
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "EXCEPTION ISORGACCOUNT", e);
			return false;
		}
	}
	
	public static String getArrayAsString(String[] inputArray, String delimiter)
	{
		if (inputArray == null)
		{
			return "";
		}
		
		StringBuilder retStrBuilder = new StringBuilder();
		for (int i = 0; i < inputArray.length; ++i)
		{
			if(StringUtils.isNotBlank(inputArray[i]))
			{
				retStrBuilder.append(inputArray[i].trim()).append(delimiter);
			}
		}
		if (retStrBuilder.length() > 0)
		{
			// The substring cuts one character, the trailing delimiter when it is one character
			// long. {" a ", "", "b"} with "," gives "a,b"; blank entries are dropped and the rest
			// trimmed.
			return retStrBuilder.substring(0, retStrBuilder.length() - 1);
		}
		
		return "";
	}
	
    public static String validateDomainByHTMLMethod(String domainName, HttpServletRequest request) throws Exception 
	{
		OrgAPI api = IAMProxy.getInstance().getOrgAPI();
		OrgDomain od = api.getOrgDomain(domainName);
		long ZUID = CreatorIAMUtil.getCurrentUser().getZUID();
		long ZOID = CreatorIAMUtil.getCurrentUser().getZOID();
		api.getOrg(ZOID);
		BufferedReader reader=null;
		HttpClientResponse httpResp = null;
		try 
		{
			if (od == null || domainName == null)
			{
				return "hfailed2";
			}
			String url = new StringBuffer("http://www.").append(domainName).append("/zohoverify/verifyforzoho.html").toString();
			URI verifyUri = new URI(url);
			if (!("www." + domainName).equalsIgnoreCase(verifyUri.getHost()) || verifyUri.getPort() != -1 || verifyUri.getRawUserInfo() != null || !"/zohoverify/verifyforzoho.html".equals(verifyUri.getRawPath()) || verifyUri.getRawQuery() != null || verifyUri.getRawFragment() != null)
			{
				return "hfailed2";
			}
			HttpClientFactory httpClient = HttpClientFactory.getInstance(url,HttpClientFactory.HttpMethod.GET);
			// Both the connect timeout and the socket timeout are 60 seconds.
			httpClient.setConnectionTimeOut(60000);
		    httpClient.setSocketTimeout(60000);
			httpResp = httpClient.execute();
			InputStream is = httpResp.getResponseStream();
			StringBuffer fileContent = new StringBuffer();
			reader = new BufferedReader(new InputStreamReader(is));
			String eachLine = null;
			int lines = 0;
			// only the first 10 lines of the verification file are checked
			while ((eachLine = reader.readLine()) != null) {
				fileContent.append(eachLine+'\n');
				lines++;
				if(lines>=10)
					break;
			}
			String codeToBeChecked = fileContent.toString();
			String verificationCode = od.getVerCode();
			
			// The check is a plain substring match on the first lines read. On a match, the domain
			// is marked verified for the current user.
			if(codeToBeChecked.contains(verificationCode)) 
			{
				api.updateDomainVerification(domainName, true, ZUID);
				return "hvalidated";
			}
			else
			{
				return "hfailed2";
			}
		} 
		catch (HttpClientException hce)
		{
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
			return "hfailed2";
		} 
		catch (Exception e) 
		{
			return "hfailed2";
		} 
		finally 
		{
			HttpClientFactory.closeResource(new Closeable[]{httpResp, reader});
		}
	}

	public static String validateDomainByCNAMEMethod(String domainName, HttpServletRequest request) throws Exception 
	{
		OrgAPI api = IAMProxy.getInstance().getOrgAPI();
		OrgDomain od = api.getOrgDomain(domainName);
		long ZUID = CreatorIAMUtil.getCurrentUser().getZUID();
		CreatorIAMUtil.getCurrentUser().getZOID();
		try 
		{
			ArrayList<String> validIPAddresses = new ArrayList<String>();
			validIPAddresses.add("203.0.113.10");				//list of Valid hosted servers ip address
			// The DNS name checked is "zb", then the first 8 characters of the domain's
			// verification code, then "." and the domain. For code "abcdef1234" and "example.com"
			// this gives "zbabcdef12.example.com". A code shorter than 8 characters, or a null od,
			// throws here and ends as "cfailed4".
			String cname = new StringBuffer("zb").append(od.getVerCode().substring(0, 8)).append('.').append(domainName).toString();
			ArrayList<String> ipAddresses = lookup(cname);

			if(ipAddresses == null || ipAddresses.size() < 1)		            // No DNS entry found for the given URL.
			{
				return "cfailed2";
			}
			else if(!validIPAddresses.containsAll(ipAddresses))                 // IP addresses doesn't match
			{
				return "cfailed3";
			}
			api.updateDomainVerification(domainName, true, ZUID);
			return "cvalidated";
		} 
		catch (Exception e)
		{
			return "cfailed4";
		}
	}
    
    /**
     * Never returns null. Any resolution failure yields an empty list, which the caller reports as
     * "cfailed2".
     */
    private static final ArrayList<String> lookup(String url) 
	{
		ArrayList<String> ipAddresses = new ArrayList<String>();
		try
		{
			InetAddress addressesForURL[] = InetAddress.getAllByName(url);
			for(int index=0;index<addressesForURL.length;index++)
			{
				ipAddresses.add(addressesForURL[index].getHostAddress());
			}
		}
		catch(Exception exception)
		{
			ipAddresses.clear();
		}
		return ipAddresses;
	} 

    public static void disableAllAppUsers(String sharedBy) {
        try {
            Map<String, Long> appOwnersMap = null;
            Persistence persistence;
            // With sharedBy, the owners come from that account's bean and persistence. Otherwise
            // they come from the current account's production apps.
            if (sharedBy != null) {
                persistence = AppCreatorUtil.getPersistence(sharedBy);
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
                appOwnersMap = zohoCreatorBean.getAppOwnersMap();
            } else {
                persistence = AppCreatorUtil.getPersistence();
                ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
                appOwnersMap = account.getProductionAppsOwnerMap();
            }
            SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQuery.addJoin(new Join("WebApplication", "MyAppUsers", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
            DataObject dobj = persistence.get(selectQuery);
            Iterator<String> iterator = appOwnersMap.keySet().iterator();
            while (iterator.hasNext()) {
                String appLinkName = iterator.next();
                Long userId = appOwnersMap.get(appLinkName);
                if (!dobj.isEmpty()) {
                    Row row = dobj.getRow("WebApplication", new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
                    Long appId = (Long) row.get("APPLICATION_ID");
                    // every active user of the app except its owner is set inactive
                    Criteria updateCriteria = new Criteria(new Column("MyAppUsers", "USER_ID"), userId, 1);
                    updateCriteria = updateCriteria.and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0));
                    updateCriteria = updateCriteria.and(new Criteria(new Column("MyAppUsers", "STATUS"), "Active", 0));

                    UpdateQuery updateQuery = new UpdateQueryImpl("MyAppUsers");
                    updateQuery.setCriteria(updateCriteria);
                    updateQuery.setUpdateColumn("STATUS", "InActive");
                    persistence.update(updateQuery);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
    }

    public static Map<Long, String> getCustomerPortalUserList(Long compId, Long appId) {
        Map<Long, String> allUsers = new HashMap<>();

        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection con = null;
        try {
            ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(compId);
            String lookupTemplate = formField.getSysDisplayTemplate();

            SelectQuery query1 = new SelectQueryImpl(new Table("MyUsers"));
            query1.addSelectColumn(new Column("MyUsers","USER_ID"));
            query1.addSelectColumn(new Column("MyUsers","USER_NAME"));
            query1.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
            query1.addJoin(new Join("MyUsers","MyAppUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},1));
            Criteria cri = new Criteria(new Column("MyAppUsers","APPLICATION_ID"),appId,0);
            // Only MyAppUsers of this application whose ROLE is "6" are read.
            cri = cri.and(new Criteria(new Column("MyUsers","ROLE"),"6",0));
            query1.setCriteria(cri);
            // At most 200 users are returned.
            query1.setRange(new Range(0, 200));

            DataObject dobj = AppCreatorUtil.getPersistence().get(query1);
            Iterator<Row> usersItr = dobj.getRows("MyUsers");

            while (usersItr.hasNext()) {
                Row myUserRow = usersItr.next();

                Long userId = (Long) myUserRow.get("USER_ID");
                String username = (String) myUserRow.get("USER_NAME");
                String emailId = (String) myUserRow.get("EMAIL_ID");

                // The "$2" display template keys users by email id; any other or null template
                // uses the user name.
                if (lookupTemplate != null && lookupTemplate.equals("$2")) {
                    allUsers.put(userId, emailId);
                } else {
                    allUsers.put(userId, username);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception ex) {
                LOGGER.log(Level.FINEST, "Exception", ex);
            }
            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (Exception ex) {
                LOGGER.log(Level.FINEST, "Exception", ex);
            }
            try {
                if (con != null) {
                    con.close();
                }
            } catch (Exception ex) {
                LOGGER.log(Level.FINEST, "Exception", ex);
            }
        }
        return allUsers;
    }

    /**
     * Both public methods delegate to changeUserProfile, and they differ only in the fourth
     * argument: true here, false in changeOrgUserProfile.
     */
    public static boolean changePortalUserProfile(String appLinkName,String email,String profileName,boolean sendMail) throws DataAccessException,Exception{
		return changeUserProfile(appLinkName, email, profileName, true, sendMail);
	}
	
	public static boolean changeOrgUserProfile(String appLinkName,String email,String profileName,boolean sendMail) throws DataAccessException,Exception{
		return changeUserProfile(appLinkName, email, profileName, false, sendMail);
	}
}
