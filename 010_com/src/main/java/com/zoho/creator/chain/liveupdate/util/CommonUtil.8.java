package com.zoho.creator.chain.liveupdate.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CachedPersistenceWrapper;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.XSSUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.join.JoinDetail;
import com.adventnet.workengine.join.JoinUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.view.ViewMetaImpl;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class CommonUtil
{
 
  private static Logger logger = Logger.getLogger(CommonUtil.class.getName());
  
  /**
   * Runs the combined criteria once and returns a criteria on the matched primary keys. It returns
   * null when nothing matches, when parsing fails, or on any error.
   */
  public static Criteria getFinalCriteria(ZCForm form, String reloperator, String criteriaStr, Long criteriaExpId, BaseContext baseContext, boolean isEditorDelete)
  {
    Criteria finalCriteria=null;
    try
    {
      Criteria baseCriteria=null;
      List<String> criteriaCompList = new ArrayList<String>();
      Criteria criteria = CommonUtil.convertCriteriaObject(form, reloperator, criteriaStr, criteriaCompList);
      if (criteria == null)
      {
        return null;
      }
      List joinList = new ArrayList();
      
      SelectQuery query = new SelectQueryImpl(new Table(form.getTableName()));
      query.addSelectColumn(new Column(form.getTableName(), form.getPKColumnName()));
      if (criteriaExpId != null)
      {
        ClientInterfaceImpl clientObject = new ClientInterfaceImpl(form.getApplicationId(), null, new Long(baseContext.getSharedBy()), null);
        clientObject.setUserTimeZone(form.getWebApplicationEntity().getTimeZone());
        Hashtable workflowTempHash = new Hashtable();
        AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash, baseContext.getSharedByDisp(), baseContext.getAdminUserMailId(), baseContext.getLoginUserName(), baseContext.getLoginUserMailId(), baseContext.getIpAddress());
        if (BusinessUtil.isNewPopulation())
        {
          workflowTempHash = ViewUtil.getWorkflowTempHash(form.getApplication());
          HashMap criteriaDetails = DelugeCriteria.getCriteriaAndJoin(criteriaExpId, Long.valueOf(baseContext.getSharedBy()), form.getApplication(), form, workflowTempHash);
          baseCriteria = (Criteria)criteriaDetails.get("criteria");
          // With no join details, the empty list is kept so the loop below adds no joins.
          joinList = criteriaDetails.get("joindetails") != null ? (List)criteriaDetails.get("joindetails") : joinList;
        }
        else
        {
          HashMap criteriaDetails = WorkEngineUtil.getCriteriaAndJoinDetails(criteriaExpId, workflowTempHash, clientObject, new ConnectionInterfaceImpl(clientObject.getAppId()));
          JoinDetail joinDetail = (JoinDetail)criteriaDetails.get("joindetails");
          baseCriteria = (Criteria)criteriaDetails.get("criteria");
          HashMap joinMap = JoinUtil.addJoinDetails(null, form.getFormId().toString(), joinDetail);
          joinList = (List)joinMap.get("joinlist");
        }
      }
      for (int i = 0; i < joinList.size(); i++)
      {
        Join join = (Join)joinList.get(i);
        query.addJoin(join);
      }
      List<Table> tableList = query.getTableList();
      for (int i = 0; i < criteriaCompList.size(); i++)
      {
        String criteriaComp = (String)criteriaCompList.get(i);
        // Components containing a dot are not looked up as fields of this form and get no extra
        // joins.
        if (!criteriaComp.contains("."))
        {
          ZCFormField formField = form.getFormField(criteriaComp);
          if (formField.isSingleSelectField())
          {
            query.addSelectColumn(new Column(formField.getRefFormTableAlias(), formField.getRefFormPKColumnName()));
            query.addSelectColumn(new Column(formField.getRefFormTableAlias(), formField.getRefFieldColumnName()));
            if (formField.isCombinedLookupField())
            {
              Iterator<ZCFormField> combinedLookupFields = formField.getCombinedLookupFormFields();
              while (combinedLookupFields.hasNext())
              {
                ZCFormField combinedLookupField = (ZCFormField)combinedLookupFields.next();
                query.addSelectColumn(new Column(formField.getRefFormTableAlias(), combinedLookupField.getColumnName()));
              }
            }
            Table temptable = new Table(formField.getMappingTableName());
            // The mapping table is recorded in tableList, so a second criterion on the same lookup
            // field does not add the same joins twice.
            if (!tableList.contains(temptable))
            {
              tableList.add(temptable);
              query.addJoin(new Join(form.getTableName(), formField.getMappingTableName(), new String[] { form.getPKColumnName() }, new String[] { form.getPKColumnName() }, 1));
              // Aliased fields join the referenced form's table under its alias. Otherwise the
              // alias is used directly as the table name.
              if (formField.isAliasedField()) {
                query.addJoin(new Join(new Table(formField.getMappingTableName()), new Table(formField.getRefFormField().getTableName(), formField.getRefFormTableAlias()), new String[] { formField.getRefFormPKColumnName() }, new String[]
                  { formField.getRefFormPKColumnName() }, 1));
              } else {
                query.addJoin(new Join(formField.getMappingTableName(), formField.getRefFormTableAlias(), new String[] { formField.getRefFormPKColumnName() }, new String[] { formField.getRefFormPKColumnName() }, 1));
              }
            }
          }
        }
      }
      // The criteria from the expression and the parsed criteria must both hold.
      criteria = baseCriteria!=null ? baseCriteria.and(criteria) : criteria;
      query.setCriteria(criteria);
      List<Long> pkList = new ArrayList<Long>();
      DataObject dobj = AppCreatorUtil.getPersistence().get(query);
      Iterator<Row> rowItr = dobj.getRows(form.getTableName());
      Row row;
      while (rowItr.hasNext())
      {
        row = rowItr.next();
        pkList.add((Long)row.get(form.getPKColumnName()));
      }
      // With no matching rows, finalCriteria stays null, the same value returned on any exception.
      if (pkList.size() > 0)
      {
        Long[] idArray = (Long[])pkList.toArray(new Long[pkList.size()]);
        finalCriteria = ZCCriteria.get(new Column(form.getTableName(), form.getPKColumnName()), idArray, 8);
      }
    }
    catch (Exception ex)
    {
      logger.log(Level.SEVERE,ex.getMessage(),ex);
    }
    return finalCriteria;
  }
  
  public static Criteria updateDeleteApiCriteria(ZCForm form, ZCView view, String criteriaStr, LiveUpdateContext mainContext, boolean applyUpdateDeleteLimit)
  {
    Criteria criteria=null;
    List<Long> pkList = CommonUtil.getUpdateDeleteApiPkList(form, view, criteriaStr);
    // A null list (query error) or an empty one leaves the criteria null, so the caller gets null
    // whenever nothing should be touched.
    if(pkList!= null && !pkList.isEmpty())
    {
      int size=pkList.size();
      
      if(size <= 200)
      {
        Long[] idArray = (Long[])pkList.toArray(new Long[pkList.size()]);
        criteria = ZCCriteria.get(new Column(form.getTableName(), "RECORD_LINK_ID"), idArray, 8);
      }
      else if(size > 200  && applyUpdateDeleteLimit)
      {
        // The query asks for 201 rows, so a size above 200 is exactly 201. Dropping the last one
        // leaves the first 200 (201 - 1), and hasMoreRecords tells the caller that more rows
        // match.
        pkList =pkList.subList(0,pkList.size()-1);
        Long[] idArray = (Long[])pkList.toArray(new Long[pkList.size()]);
        criteria = ZCCriteria.get(new Column(form.getTableName(), "RECORD_LINK_ID"), idArray, 8);
        mainContext.setHasMoreRecords(true);
      }
      else{
        mainContext.setApiRecordLimitExceeded(true);
      }
    }
    return criteria;
  }
  
  public static List<Long> getUpdateDeleteApiPkList(ZCForm form, ZCView view, String criteriaStr)
  {
    List<Long> pkList;
    try
    {
      pkList = new ArrayList<Long>();
      // With a view, its base form and its base criteria apply. Otherwise only the given form is
      // used.
      ZCForm zcForm = view!=null ? view.getBaseForm() : form;
      Criteria baseCrit = CommonUtil.convertCriteriaObject(zcForm, null, criteriaStr, new ArrayList<String>());
      if(baseCrit==null)
      {
        // An unparseable criteria string gives an empty list, not null. Only exceptions give null.
        return pkList;
      }
      Criteria viewBaseCrit = view!=null ? ViewUtil.getBaseCriteria(view.getApplication(), view) : null;
      baseCrit = viewBaseCrit!=null ? baseCrit.and(viewBaseCrit) : baseCrit;
      RecordQuery recQuery = RecordQuery.getInstance(zcForm.getFormId());
      Long formCompId = zcForm.getFormField("ID").getFormComponentId();
      FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[] { formCompId });
      recQuery.addSelectField(formFieldSet);
      recQuery.setCriteria(baseCrit);
      // One row past the 200 limit is fetched only so the caller can tell "exactly 200" apart from
      // "more than 200".
      recQuery.setRange(0, 201);
      RecordSet recSet = QueryManager.getInstance().getRecordSet(recQuery);
      Iterator<Optional<Record>> recItr = recSet.getRecords();
      Record rec;
      Optional<Record> optRecord;
      while(recItr.hasNext())
      {
        optRecord = recItr.next();
        if(optRecord.isPresent())
        {
          rec = optRecord.get();
          pkList.add((Long)rec.getValue(formCompId));
        }
      }
    }
    catch (Exception ex)
    {
      logger.log(Level.SEVERE,ex.getMessage(),ex);
      pkList = null;
    }
    return pkList;
  }
  
  /**
   * view must not be null. The parsed criteria and the view's base criteria are ANDed, and null
   * means unparseable input or an error.
   */
  public static Criteria getFinalCriteriaForApi(ZCView view, String criteriaStr)
  {
    try
    {
      Criteria finalCriteria=null;
      ZCForm form = view.getBaseForm();
      List<String> criteriaCompList = new ArrayList<String>();
      Criteria baseCrit = convertCriteriaObject(form, null, criteriaStr, criteriaCompList);
      if(baseCrit == null)
      {
        return null;
      }
      ZCApplication app = view.getApplication();
      Criteria viewBaseCrit = ViewUtil.getBaseCriteria(app, view);
      baseCrit = viewBaseCrit!=null ? baseCrit.and(viewBaseCrit) : baseCrit;
      finalCriteria = baseCrit;
      return finalCriteria;
    }
    catch (Exception ex)
    {
      logger.log(Level.SEVERE,ex.getMessage(),ex);
      return null;
    }
  }
  
  public static Criteria convertCriteriaObject(ZCForm fm, String relOperator, String criteriaStr, List<String> criteriaCompList)
  {
    Criteria dataCriteria = null;
    try
    {
      if (relOperator != null)
      {
        // Any value other than "or" (case-insensitive) joins with AND. Every comma separates
        // criteria and empty tokens are skipped. For "a,b,c" with "or", the result is "((((a) ||
        // (b))) || (c))".
        relOperator = ("or".equalsIgnoreCase(relOperator)) ? "||" : "&&";
        StringTokenizer st = new StringTokenizer(criteriaStr, ",");
        int count=0;
        String newCriteriaStr = "";
        while (st.hasMoreTokens())
        {
          String critString = st.nextToken();
          if (!"".equals(newCriteriaStr))
          {
            newCriteriaStr = "((" + newCriteriaStr + ") " + relOperator + " (" + critString + "))";
            continue;
          }
          newCriteriaStr = critString;
        }
        // A criteria string with no tokens is passed on unchanged.
        if (!"".equals(newCriteriaStr)) {
          criteriaStr = newCriteriaStr;
        }
      }
      CriteriaObject cObj = new CriteriaObject(criteriaStr, fm);
      dataCriteria = cObj.getMickeyCriteria();
      // The component names are appended to the caller's list. getFinalCriteria uses them to
      // decide which lookup tables to join.
      criteriaCompList.addAll(cObj.getCriteriaComponentList());
    }
    catch (Exception ex)
    {
      // Parse failures are logged at INFO and yield null. Callers read null as "no usable
      // criteria", not as an error.
      logger.log(Level.INFO,ex.getMessage(),ex);
    }
    return dataCriteria;
  }

  /**
   * Caches one XSSUtil per filter name so the config files are read once per name.
   */
  private static class XSSObjectHolder {
    private Map<String, XSSUtil> map = new Hashtable<String, XSSUtil>();
    
    public XSSUtil get(String filterName) {
        return map.get(filterName);
    }
    public void put(String filterName, XSSUtil xssUtil) {
        map.put(filterName, xssUtil);
    }
  }

  private static XSSObjectHolder xssObjHolder = new XSSObjectHolder();

  public static XSSUtil getXSSUtil(String filterName) throws Exception {
    XSSUtil xssUtil = xssObjHolder.get(filterName);
    // Two threads may both miss and each create one. The last put stays in the cache.
    if (xssUtil == null) {
        xssUtil = SecurityUtil.createXSSUtil(
                filterName,
                new String[] { ConfigUtil.getConfigDirPath() + "/security-common.xml",
                        ConfigUtil.getConfigDirPath() + "/appcreator/security-xss.xml" });
        xssObjHolder.put(filterName, xssUtil);
    }
    return xssUtil;
  }
  
  public static String getModifiedDateValue(Object dateValue, int day, int minutes, String dateFormat,String timeZone, ZCFormField formField)
    throws Exception
  {
    // A null dateValue returns an empty string.
    Object newValueObj = "";
    if(dateValue!=null)
    {
      // For component type 22, the value must be a Timestamp. It is moved from the default zone to
      // timeZone, and the time is added to the output format.
      if (formField.getComponentType().getIntValue() == 22)
      {
        if (!timeZone.equals(DataModelConstants.DEFAULTTIMEZONE))
        {
          dateValue = DateTimeUtil.convertTimeZone((Timestamp)dateValue, DataModelConstants.DEFAULTTIMEZONE, timeZone);
        }
        dateFormat = dateFormat + " HH:mm:ss";
      }
      java.util.Calendar calObj = java.util.Calendar.getInstance();
      calObj.setTime((java.util.Date)dateValue);
      // Calendar fields 5 and 12 are DAY_OF_MONTH and MINUTE. For example, day=1 and minutes=90
      // turn 10:00 into 11:30 on the next day. Negative values move the date back.
      calObj.add(5, day);
      calObj.add(12, minutes);
      java.util.Date newDate = calObj.getTime();
      if (newDate != null)
      {
        SimpleDateFormat df = new SimpleDateFormat(dateFormat);
        df.setLenient(false);
        newValueObj = df.format(newDate);
      }
    }
    return newValueObj.toString();
  }
  
  public static boolean isApplicationDeveloper(String loginUserZuid, Long appID)
  {
    boolean isDeveloper = false;
    try
    {
      Criteria criteria = new Criteria(new Column("Application_Owner", "APPLICATION_ID"), appID, 0);
      // loginUserZuid must be numeric. A parse failure, like any other error, is caught and
      // reported as not a developer.
      criteria = criteria.and(new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(Long.parseLong(loginUserZuid)), 0));
      SelectQuery query = new SelectQueryImpl(new Table("Application_Owner"));
      query.addSelectColumn(new Column(null, "*"));
      query.setCriteria(criteria);
      Join userJoin = new Join("Application_Owner", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1);
      query.addJoin(userJoin);
      DataObject dObj = AppCreatorUtil.getCachedPer().get(query);
      
      // A MyUsers row is present only if the user is linked to this application through
      // Application_Owner.
      isDeveloper = dObj.getRow("MyUsers") != null;
    }
    catch (Exception ex)
    {
      logger.log(Level.INFO,ex.getMessage(),ex);
    }
    return isDeveloper;
  }
  
  public static DataObject getSharedDetailsObject(List<Long> componentList) throws Exception
  {
    Long[] componentArr = (Long[])componentList.toArray(new Long[componentList.size()]);
    Criteria criteria = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), componentArr, 8);
    SelectQuery query = new SelectQueryImpl(new Table("Page_Component"));
    query.addSelectColumn(new Column(null, "*"));
    query.setCriteria(criteria);

    // Both user shares and group shares are joined, with groups resolved against both group
    // tables, so one fetch holds every share of the given components.
    Join shareCompJoin = new Join("Page_Component", "My_Shared_Components", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 1);
    Join myUserJoin = new Join("My_Shared_Components", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1);

    Join groupJoin = new Join("Page_Component", "Group_Shared_Components", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 1);
    Join zohoGroupJoin = new Join("Group_Shared_Components", "Zoho_Groups", new String[] { "GROUP_ID" }, new String[] { "GROUP_ID" }, 1);
    Join googleGroupJoin = new Join("Group_Shared_Components", "Google_Groups", new String[] { "GROUP_ID" }, new String[] { "GROUP_ID" }, 1);

    query.addJoin(shareCompJoin);
    query.addJoin(myUserJoin);
    query.addJoin(groupJoin);
    query.addJoin(zohoGroupJoin);
    query.addJoin(googleGroupJoin);
    DataObject dobj = CachedPersistenceWrapper.get(query);
    
    return dobj;
  }
  
  /**
   * Returns an empty object when access is allowed. Otherwise it returns code 2911 with "No
   * Access.".
   */
  public static JSONObject isOriginShared(HttpServletRequest request, BaseContext baseContext, int zc_lookupcount, ViewMetaImpl.Permission permission) throws Exception
  {
    JSONObject errorObject = new JSONObject();
    if(zc_lookupcount<=0)
    {
      errorObject.put("code", 2911);
      errorObject.put("message", "No Access.");
      return errorObject;
    }
    String viewLinkName = request.getParameter("viewLinkName");
    ZCView view = null;
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication app = mmb.getApplication(request.getParameter("zc_childappname_1"));
    ZCForm newForm = app.getForm(request.getParameter("zc_childformname_1"));
    // The share check is skipped when the login user is the one who shared the application.
    if(!baseContext.getSharedBy().equals(baseContext.getLoginUserZuid()))
    {
      Long pageCompId = newForm.getFormId();
      if(viewLinkName!=null && !"".equals(viewLinkName))
      {
        view = app.getView(viewLinkName);
        // A view is accepted only if it is built on the level-1 child form. The share check then
        // runs on the view instead of the form.
        if(!Objects.equals(view.getBaseForm().getFormId(), pageCompId))
        {
          errorObject.put("code", 2911);
          errorObject.put("message", "No Access.");
          return errorObject;
        }
        pageCompId = view.getViewId();
      }
      
      String loginUserZuid = baseContext.getLoginUserZuid();
      if (baseContext.getIsPortal())
      {
        // Portal users are identified by the clientZAID request attribute, not by their login
        // ZUID.
        loginUserZuid = String.valueOf((Long)request.getAttribute("clientZAID"));
      }
      boolean isShared = isPageComponentShared(pageCompId, loginUserZuid, baseContext.getLoginUserMailId(), baseContext.getAdminUserMailId(), app.getApplicationId(), baseContext.getSharedBy());
      
      if(isShared && view!=null)
      {
        JSONObject errorObj = getPermissionError(baseContext, view, permission);
        // An empty permission error object means the view permission is granted.
        isShared = errorObj.length()==0;
      }
      if(!isShared)
      {
        errorObject.put("code", 2911);
        errorObject.put("message", "No Access.");
        return errorObject;
      }
    }
    if(isAddAllowed(newForm, request.getParameter("zc_childlabelname_1")))
    {
      // Levels zc_lookupcount down to 2 are checked only after level 1 passes. Any level that does
      // not allow adding denies access.
      for(int i=zc_lookupcount;i>1;i--)
      {
        app = mmb.getApplication(request.getParameter("zc_childappname_"+i));
        newForm = app.getForm(request.getParameter("zc_childformname_"+i));
        
        if(!isAddAllowed(newForm, request.getParameter("zc_childlabelname_"+i)))
        {
          errorObject.put("code", 2911);
          errorObject.put("message", "No Access.");
          return errorObject;
        }
      }
    }
    else
    {
      errorObject.put("code", 2911);
      errorObject.put("message", "No Access.");
    }
    return errorObject;
  }
}
