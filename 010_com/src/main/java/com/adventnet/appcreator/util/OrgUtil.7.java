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
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authz.exception.PortalUserException;
import com.zoho.creator.authz.internal.manager.PortalUserManagerImpl;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.profiles.ZCPermission;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.apache.commons.lang.StringUtils;

public class OrgUtil {
  private static final Logger LOGGER = Logger.getLogger(OrgUtil.class.getName());

  /**
   * Builds one map per Tab_Layout row. Component details are added only when needCompDetails is
   * set, and they are filtered by profileId's permissions.
   */
  public static List getPageDetailsForApp(Long loginUserId, Long profileId, DataObject appDetails, boolean needCompDetails, List pageLinkNames, List compLinkNames, List compLinkIDs, int secLevel, boolean isAppOwner) throws Exception {
    List pageDetails = new ArrayList();
    Iterator tabLytItr = appDetails.getRows("Tab_Layout");
    while (tabLytItr.hasNext()) {
      HashMap appPageMap = new HashMap();
      Row tabLayoutRow = (Row) tabLytItr.next();
      Row appPageRow = appDetails.getRow("Application_Page", tabLayoutRow);
      Long pageID = ((Long) appPageRow.get("PAGE_ID"));
      Long pageLinkID = ((Long) appPageRow.get("PAGE_LINK_ID"));
      String pageName = ((String) appPageRow.get("PAGE_NAME"));
      String pageDesc = ((String) appPageRow.get("DESCRIPTION"));
      String pageLinkName = ((String) appPageRow.get("PAGE_LINK_NAME"));
      Boolean isHidden = (Boolean) appPageRow.get("IS_HIDDEN");

      pageDesc = AppCreatorUtil.encodeTags(pageDesc);
      appPageMap.put("pageName", AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("Section." + pageID.toString(), pageName)));
      appPageMap.put("pageDesc", pageDesc);
      appPageMap.put("isHidden", isHidden);
      appPageMap.put("pageLinkID", pageLinkID);
      appPageMap.put("pageLinkName", pageLinkName);
      appPageMap.put("pageID", pageID);
      // pageLinkNames and compLinkNames are caller-owned and accumulate across every page of the
      // app.
      pageLinkNames.add(pageLinkName);
      if (needCompDetails) {
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();

        Row webAppRow = appDetails.getRow("WebApplication");
        Long appID = (Long) webAppRow.get("APPLICATION_ID");

        ZCPermission zcprofileperm = mmbi.getApplication(appID).getResource().getProfilePermissions(profileId);
        List<Long> componentIds = new ArrayList<>();
        Iterator<Row> iter = appDetails.getRows("Form");
        while (iter.hasNext()) {
          Row row = iter.next();
          Long formId = (Long) row.get("FORM_ID");
          if (!zcprofileperm.isPermitted(formId, ProfileConstants.ACCESS_RECORD)) {
            continue;
          }
          componentIds.add((Long) row.get("FORM_ID"));
        }
        // The component set depends only on the app and profile, not on the page. Only forms the
        // profile may access records of are loaded.
        DataObject newDobj = getComponents(componentIds, loginUserId, isAppOwner);
        // The merge goes into a clone so that appDetails, which the caller still iterates, keeps
        // its original rows.
        DataObject dataObject = (DataObject) appDetails.clone();
        dataObject.merge(newDobj);
        List pageCompLinkNames = new ArrayList();
        List pageCompDispNames = new ArrayList();
        List pageCompLinkIDs = new ArrayList();
        List pageCompTypes = new ArrayList();
        List pageCompIDs = new ArrayList();
        List pageCompDetails = getPageCompDetailsForPage(zcprofileperm, dataObject, pageID, compLinkNames, pageCompLinkNames, pageCompDispNames, pageCompTypes, pageCompLinkIDs, pageCompIDs, secLevel);
        appPageMap.put("pageComps", pageCompDetails);
        appPageMap.put("pageCompTypes", pageCompTypes);
        appPageMap.put("pageCompLinkIDs", pageCompLinkIDs);
        appPageMap.put("pageCompIDs", pageCompIDs);
        appPageMap.put("pageCompLinkNames", pageCompLinkNames);
        appPageMap.put("pageCompDispNames", pageCompDispNames);
        appPageMap.put("totalPageComps", pageCompDetails.size());
        // A page with no visible components is reported as hidden, even if IS_HIDDEN is false.
        if (pageCompDetails.size() == 0) {
          appPageMap.put("isHidden", true);
        }
      }
      pageDetails.add(appPageMap);
    }
    return pageDetails;
  }

  /**
   * Returns one map per visible component on the page, in Page_Component row order. It also fills
   * the caller's lists as side outputs.
   */
  public static List getPageCompDetailsForPage(ZCPermission zcprofileperm, DataObject appDetails, Long pageID, List compLinkNames, List pageCompLinkNames, List pageCompDispNames, List pageCompTypes, List pageCompLinkIDs, List pageCompIDs, int secLevel) throws Exception {
    List pageCompDetails = new ArrayList();
    Criteria pageCompCri = new Criteria(new Column("Page_Component", "PAGE_ID"), pageID, 0);
    Iterator pageCompItr = appDetails.getRows("Page_Component", pageCompCri);
    while (pageCompItr.hasNext()) {
      HashMap pageCompMap = new HashMap();
      Row pageCompRow = (Row) pageCompItr.next();
      Row formRow = appDetails.getRow("Form", pageCompRow);
      // A component is dropped when its linked form, HTML page, ZCPages entry or workflow page
      // lacks tab visibility for the profile.
      if (formRow != null && !zcprofileperm.isPermitted((Long) formRow.get("FORM_ID"), ProfileConstants.TAB_VISIBILITY)) {
        continue;
      }
      Row htmlPageRow = appDetails.getRow("Html_Page", pageCompRow);
      if (htmlPageRow != null && !zcprofileperm.isPermitted((Long) htmlPageRow.get("HTML_PAGE_ID"), ProfileConstants.TAB_VISIBILITY)) {
        continue;
      }
      Row newPageRow = appDetails.getRow("ZCPages", pageCompRow);
      if (newPageRow != null && !zcprofileperm.isPermitted((Long) newPageRow.get("ZCPAGES_ID"), ProfileConstants.TAB_VISIBILITY)) {
        continue;
      }
      Row workflowPageRow = appDetails.getRow("Workflow_Page", pageCompRow);
      if (workflowPageRow != null && !zcprofileperm.isPermitted((Long) workflowPageRow.get("WORKFLOW_PAGE_ID"), ProfileConstants.TAB_VISIBILITY)) {
        continue;
      }
      Row appViewRow = appDetails.getRow("AppCreator_Views", pageCompRow);
      Row appReportsRow = appDetails.getRow("AppCreator_Reports", pageCompRow);
      // A component with no linked form, view, page or report row is skipped, so every kept entry
      // has a type.
      if (formRow == null && appViewRow == null && htmlPageRow == null && newPageRow == null && appReportsRow == null && workflowPageRow == null) {
        continue;
      }
      String compTypeName = null;
      String compTypeLinkName = null;
      Long pageCompLinkID = null;
      Integer pageCompType = null;
      Long pageCompID = ((Long) pageCompRow.get("PAGE_COMPONENT_ID"));
      String pageCompName = ((String) pageCompRow.get("COMPONENT_NAME"));
      String pageCompDispName = ((String) pageCompRow.get("DISPLAY_NAME"));
      String pageCompDesc = ((String) pageCompRow.get("DESCRIPTION"));
      // Tag encoding and rebranding of names apply only when secLevel is 1. replaceQuotes below
      // runs at every level.
      if (secLevel == 1) {
        pageCompDesc = AppCreatorUtil.encodeTags(pageCompDesc);
      }
      pageCompMap.put("pageCompID", pageCompID);
      pageCompMap.put("pageCompName", pageCompName);
      pageCompMap.put("pageCompDesc", pageCompDesc);
      // Each kept component appends exactly one entry to pageCompIDs, pageCompLinkNames,
      // pageCompDispNames, pageCompTypes and pageCompLinkIDs, so the lists stay index-aligned.
      // compLinkNames is shared across pages and grows with them.
      pageCompIDs.add(pageCompID);
      compLinkNames.add(pageCompName);
      pageCompLinkNames.add(pageCompName);
      // The first matching row decides the type: form 2, view 3, HTML, workflow or ZCPages 4,
      // report 5. The link ID is set only for forms and views and stays null for the rest.
      if (formRow != null) {
        compTypeName = "Form";
        compTypeLinkName = "form";
        pageCompType = 2;
        pageCompLinkID = ((Long) formRow.get("FORM_LINK_ID"));
        if (secLevel == 1) {
          pageCompDispName = AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("Form." + pageCompID.toString(), pageCompDispName));
        }
      } else if (appViewRow != null) {
        compTypeName = "View";
        compTypeLinkName = "view";
        pageCompType = 3;
        pageCompLinkID = ((Long) appViewRow.get("VIEW_LINK_ID"));
        if (secLevel == 1) {
          pageCompDispName = AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("Report." + pageCompID.toString(), pageCompDispName));
        }
      } else if (htmlPageRow != null || workflowPageRow != null) {
        compTypeName = "View";
        compTypeLinkName = "view";
        pageCompType = 4;
        if (secLevel == 1) {
          pageCompDispName = AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("Page." + pageCompID.toString(), pageCompDispName));
        }
      } else if (newPageRow != null) {
        compTypeName = "View";
        compTypeLinkName = "view";
        pageCompType = 4;
        if (secLevel == 1) {
          pageCompDispName = AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("Page." + pageCompID.toString(), pageCompDispName));
        }
      } else if (appReportsRow != null) {
        compTypeName = "Report";
        compTypeLinkName = "report";
        pageCompType = 5;
        pageCompMap.put("ZC_REPORT_TYPE", appReportsRow.get("REPORT_TYPE"));
        if (secLevel == 1) {
          pageCompDispName = AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("Report." + pageCompID.toString(), pageCompDispName));
        }
      }
      pageCompDispName = AppCreatorUtil.replaceQuotes(pageCompDispName);
      pageCompMap.put("pageCompDispName", pageCompDispName);
      pageCompDispNames.add(pageCompDispName);
      pageCompTypes.add(pageCompType);
      pageCompLinkIDs.add(pageCompLinkID);
      pageCompMap.put("compTypeName", compTypeName);
      pageCompMap.put("compTypeLinkName", compTypeLinkName);
      pageCompMap.put("pageCompType", pageCompType);
      pageCompMap.put("pageCompLinkID", pageCompLinkID);
      pageCompDetails.add(pageCompDetails.size(), pageCompMap);
    }
    return pageCompDetails;
  }

  /**
   * sharedBy is looked up as a zid. Any missing user, missing details or exception yields false.
   */
  public static boolean isOrgAccount(final Long sharedBy) {
    try {
      Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(sharedBy);
      if (userId == null) {
        return false;
      }
      ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(userId);
      if (zidDetails == null) {
        return false;
      }
      return zidDetails.getIsOrg();
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "EXCEPTION ISORGACCOUNT", e);
    }
    return false;
  }

  public static String getArrayAsString(String[] inputArray, String delimiter) {
    if (inputArray == null) {
      return "";
    }

    StringBuilder retStrBuilder = new StringBuilder();
    for (int i = 0; i < inputArray.length; i++) {
      if (StringUtils.isNotBlank(inputArray[i])) {
        retStrBuilder.append(inputArray[i].trim()).append(delimiter);
      }
    }

    // The trailing delimiter is removed by cutting one character, so the delimiter is expected to
    // be one character long. For example, {" a ", "", "b"} with "," gives "a,b". Blank entries are
    // skipped and each kept one is trimmed.
    if (retStrBuilder.length() > 0) {
      return retStrBuilder.substring(0, retStrBuilder.length() - 1);
    }

    return "";
  }


  /**
   * Any resolution failure yields an empty list rather than a partial one.
   */
  private static final ArrayList<String> lookup(String url) {
    ArrayList<String> ipAddresses = new ArrayList<String>();

    try {
      InetAddress[] addressesForURL = InetAddress.getAllByName(url);

      for (int index = 0; index < addressesForURL.length; index++) {
        ipAddresses.add(addressesForURL[index].getHostAddress());
      }
    } catch (Exception e) {
      ipAddresses.clear();
    }

    return ipAddresses;
  }
  /**
   * With a null sharedBy the current account's production apps are used. Otherwise the apps come
   * from that sharer's bean. Apps are keyed by link name, and each app's owner is kept active.
   */
  public static void disableAllAppUsers(String sharedBy) {
    try {
      Persistence persistence;
      Map<String, Long> appOwnersMap = null;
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
        // If no application joins to MyAppUsers, nothing is updated.
        if (!dobj.isEmpty()) {
          Row row = dobj.getRow("WebApplication", new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
          Long appId = (Long) row.get("APPLICATION_ID");
          // every active user of the app except its owner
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
      // The first failure is only logged and stops the remaining apps. Apps updated before it stay
      // updated.
      LOGGER.log(Level.SEVERE, "Exception", e);
    }
  }
  public static Map<Long, String> getCustomerPortalUserList(Long compId, Long appId) {
    Map<Long, String> allUsers = new HashMap();
    PreparedStatement ps = null;
    ResultSet rs = null;
    Connection con = null;
    try {
      ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(compId);
      String lookupTemplate = formField.getSysDisplayTemplate();
      SelectQuery query1 = new SelectQueryImpl(new Table("MyUsers"));
      query1.addSelectColumn(new Column("MyUsers", "USER_ID"));
      query1.addSelectColumn(new Column("MyUsers", "USER_NAME"));
      query1.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
      query1.addJoin(new Join("MyUsers", "MyAppUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
      Criteria cri = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
      cri = cri.and(new Criteria(new Column("MyUsers", "ROLE"), "6", 0));
      query1.setCriteria(cri);
      query1.setRange(new Range(0, 200));
      int startIndex = 1;
      int counter = 0;
      boolean isSaturated = true;
      // fetch in pages of 200 until a page comes back short
      do {
        DataObject dobj = AppCreatorUtil.getPersistence().get(query1);

        Iterator<Row> usersItr = dobj.getRows("MyUsers");
        while (usersItr.hasNext()) {
          Row myUserRow = usersItr.next();
          Long userId = (Long) myUserRow.get("USER_ID");
          String username = (String) myUserRow.get("USER_NAME");
          String emailId = (String) myUserRow.get("EMAIL_ID");
          // Each user maps to their email when the field's system display template is the email
          // template. Otherwise the user name is used. A repeated USER_ID overwrites the earlier
          // entry.
          if (lookupTemplate != null && lookupTemplate.equals(FieldEnums.SystemLookUpTemplate.EMAILID.getTemplateValue())) {
            allUsers.put(userId, emailId);
          } else {
            allUsers.put(userId, username);
          }
          counter++;
        }
        // A full page of 200 means more rows may follow. For example, after the first full page
        // startIndex becomes 1 + 200 = 201. If the total is an exact multiple of 200, one extra
        // query returns no rows and ends the loop.
        if (counter >= 200) {
          startIndex = startIndex + counter;
          query1.setRange(new Range(startIndex, 200));
        } else {
          isSaturated = false;
        }
        counter = 0;
      } while (isSaturated);
    } catch (Exception e) {
      // A failure is only logged, so the caller gets whatever users were collected before it.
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
  public static boolean changePortalUserProfile(String appLinkName, String loginId, String profileName, boolean sendMail) throws DataAccessException, Exception {
    HttpServletRequest request = com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
    Locale locale = AppCreatorUtil.getLocale(request);

    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication zcApp = mmb.getApplication(appLinkName);
    final Long appId = zcApp.getApplicationId();
    final Profiles profile = zcApp.getResource().getProfileEntity(profileName, 2);
    // Lowercased before use, so the user is added and named in error messages in lower case.
    loginId = loginId.toLowerCase();

    // An unknown profile fails here, before any transaction is opened.
    if (profile == null) {
      throw new Exception(LiveUtil.getMessage(locale, "zc.share.errorMsg.noprofile", new String[]{profileName}));
    }

    try {
      final String loginIdentifier = loginId;
      // The add runs in its own REQUIRES_NEW transaction, so it commits or rolls back separately
      // from any transaction the caller holds. loginIdentifier is a final copy because loginId is
      // reassigned above and a lambda can only capture effectively final locals.
      return (Boolean) MangoBean.newBiter(TransactionType._REQUIRES_NEW).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> {
        try {
          return PortalUserManagerImpl.getInstance(appId).addUserThroughDeluge(loginIdentifier, profile.getProfileId(), sendMail);
        } catch (Exception e) {
          LOGGER.log(Level.SEVERE, e.getMessage(), e);
          // The original exception is wrapped here so that the handler below can find it through
          // getCause() and map portal-user error codes to messages.
          throw new RuntimeException(e);
        }
      }));
    } catch (Exception exception) {
      // Only a PortalUserException cause is turned into a ZohoCreatorException. Known codes get
      // localized text and any other code keeps its own message. Every other failure is rethrown
      // unchanged.
      Throwable throwable = exception.getCause();
      if (throwable instanceof PortalUserException) {
        PortalUserException e = (PortalUserException) throwable;
        if (com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode.DOMAIN_RESTRICTED.equals(e.getErrorCode())) {
          throw new ZohoCreatorException(AppCreatorUtil.getMessage(locale, "zc.settings.builder.customerportal.customerrestriction.executionerror"));
        }
        if (com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode.INVALID_EMAIL_ID.equals(e.getErrorCode())) {
          throw new ZohoCreatorException(LiveUtil.getMessage(locale, "zc.share.errorMsg.invalidemail", new String[]{loginId}));
        }
        if (com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode.INVALID_MOBILE_NUMBER.equals(e.getErrorCode())) {
          throw new ZohoCreatorException(LiveUtil.getMessage(locale, "zc.cp.new.validnumber", new String[]{loginId}));
        }
        throw new ZohoCreatorException(e.getMessage());
      }
      throw exception;
    }
  }
}
