package com.adventnet.appcreator.api;
import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CachedPersistenceWrapper;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for the API: looking up the possible values of a select field, checking
 * sharing state, and building the response strings (XML, CSV and JSON) from error
 * and success tables.
 */
public class ApiUtil
{
  private static final Logger LOGGER = Logger.getLogger(ApiUtil.class.getName());

  private static String escapeMarkup(Object value)
  {
    String text = String.valueOf(value);
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public static List getPossibleValues( String strApp, Long formCompId,String lblName )
  {
    Hashtable trgList = new Hashtable();
    String refFormCompId = null;
    String selectOptionTable = null;
    String pkColumn = null;
    String selectColName = null;
    Object rowVal = null;
    List valList = new ArrayList();
    try
    {

      DataObject dataObject = null;
      Persistence per = AppCreatorUtil.getPersistence(strApp);

      Criteria crit = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompId, 0);
      Row row = per.get("Form_Select_Option", crit).getFirstRow("Form_Select_Option");

      if (row != null)
      {
        refFormCompId = ((Long) row.get("REF_FORM_COMPONENT_ID")).toString();

        Criteria newCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompId, 0);

        Row refFormCompRow = per.get("Form_Component", newCrit).getFirstRow("Form_Component");

        if (refFormCompRow != null)
        {
          selectOptionTable = ((Long) refFormCompRow.get("FORM_ID")).toString();
          selectOptionTable = "t_" + selectOptionTable;
          pkColumn = (String) refFormCompRow.get("COLUMN_NAME");
        }
        selectColName = (String) row.get("TABLE_NAME");
        SelectQuery sqlQuery = new SelectQueryImpl(new Table(selectOptionTable));
        sqlQuery.addSelectColumn(new Column(selectOptionTable, selectOptionTable + "_PK"));
        sqlQuery.addSelectColumn(new Column(selectOptionTable, pkColumn));

        dataObject = per.get(sqlQuery);

        Iterator primaryKeyItr = dataObject.getRows(selectOptionTable);

        while (primaryKeyItr.hasNext())
        {
          Row rIt = (Row) primaryKeyItr.next();
          if (rIt != null)
          {
            rowVal = rIt.get(pkColumn);
            if (rowVal!=null)
            {
              valList.add(rowVal.toString());
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, "Exception", e);
    }
    return valList;
  }

  public static boolean isPageComponentShared(Long pageComponentId, String zuId)
  {
    Table table = new Table("My_Shared_Components");
    SelectQueryImpl selectQuery = new SelectQueryImpl(table);
    selectQuery.addSelectColumn(new Column(null, "*"));
    String[] baseTableColumns =
    { "USER_ID" };
    String[] referencedTableColumns =
    { "USER_ID" };
    Join join = new Join("My_Shared_Components", "MyUsers", baseTableColumns, referencedTableColumns, 2);
    selectQuery.addJoin(join);
    Criteria crit = new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), pageComponentId, 0);
    Criteria crit1 = new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(-100L), 0);
    if (zuId != null)
    {
      crit1 = crit1.or(new Criteria(new Column("MyUsers", "USER_NAME"), zuId, 0));
    }
    crit = crit.and(crit1);
    selectQuery.setCriteria(crit);

    DataObject dobj;
    try
    {
      dobj = CachedPersistenceWrapper.get(selectQuery);
      Iterator iter = dobj.getRows("My_Shared_Components");
      if (iter.hasNext())
        return true;
    }
    catch (DataAccessException dae)
    {
      LOGGER.log(Level.SEVERE, "Exception", dae);
    }
    return false;
  }

  public static boolean isSharedAppPresent(String applinkName, String ownerUsername, String loginUser)
  {
    if (applinkName != null)
    {
      try
      {
        return SharedApplicationsApi.getInstance().getApplicationsForZohoUser(Long.parseLong(loginUser))
            .contains(AppCreatorUtil.getAppId(applinkName, ownerUsername));
      }
      catch (Exception e)
      {
        LOGGER.log(Level.SEVERE, "Exception", e);
      }
    }
    return false;
  }

  public static String formJsonResponse(Hashtable errorList, Hashtable successMessages) throws JSONException
  {
    String errMessage = "";
    String successMessage = "";
    String finalOutput = "";
    if (successMessages != null)
    {
      Iterator itrSuccessMessages = successMessages.keySet().iterator();
      while (itrSuccessMessages.hasNext())
      {
        String formName = (String) itrSuccessMessages.next();
        Iterator it = ((ArrayList) successMessages.get(formName)).iterator();
        JSONObject jsonObj = new JSONObject();
        JSONArray resultArray = new JSONArray();
        jsonObj.put(formName, resultArray);
        while (it.hasNext())
        {
          String operationName = (String) it.next();
          String addValues = (String) it.next();
          String operationStatus = (String) it.next();

          JSONObject innerJson = new JSONObject();
          resultArray.put(innerJson);
          innerJson.put("Operation", operationName);
          innerJson.put("Status", operationStatus);

          if (operationName.equalsIgnoreCase("Add"))
          {
            innerJson.put("Values", addValues);
          }
          else
          {
            innerJson.put("Criteria", addValues);
          }

        }
      }
    }
    return null;
  }

  /**
   * This method is used to prepare the XML Response of the API.
   */
  public static String getXMLResponse(Hashtable errorList, Hashtable successMessages)
  {
    return getXMLResponse(errorList, successMessages, false);
  }

  /**
   * This method is used to prepare the XML Response of the API.
   */
  public static String getXMLResponse(Hashtable errorList, Hashtable successMessages, boolean isNativeClient)
  {
    String errMessage = "";
    String successMessage = "";
    String finalOutput = "";

    if (errorList != null)
    {
      Iterator errorIterator = errorList.keySet().iterator();
      while (errorIterator.hasNext())
      {
        int key = (Integer) errorIterator.next();
        errMessage += "<error>";
        errMessage += "<code>" + key + "</code>";
        String lmessage = "";
        lmessage = (String) errorList.get(key);
        lmessage = lmessage.replace("<", "&lt;");
        lmessage = lmessage.replace(">", "&gt;");
        lmessage = lmessage.replace("\\", " ");
        errMessage += "<message><![CDATA[" + lmessage + "]]></message>";
        errMessage += "</error>";
      }
    }

    if (successMessages != null)
    {
      Iterator itrSuccess = successMessages.keySet().iterator();
      while (itrSuccess.hasNext())
      {
        String formName = (String) itrSuccess.next();
        successMessage += "<result><form name=\"" + escapeMarkup(formName) + "\">";
        Iterator it = ((ArrayList) successMessages.get(formName)).iterator();
        while (it.hasNext())
        {
          String operation = (String) it.next();
          String lValues = (String) it.next();
          String operationStatus = (String) it.next();
          successMessage += "<" + operation + ">";
          if (operation.equalsIgnoreCase("Add"))
          {
            successMessage += "<values>" + lValues + "</values>";
          }
          else if (operation.equalsIgnoreCase("Delete"))
          {
            successMessage += "<criteria>" + lValues + "</criteria>";
          }
          else if (operation.equalsIgnoreCase("update"))
          {
            successMessage += "<criteria>" + lValues + " ";
          }
          else if (operation.equalsIgnoreCase("addorupdate"))
          {
            successMessage += "<values>" + lValues + "</values>";
            String operationMsg = (String) it.next();
            successMessage += "<operation>" + operationMsg + "</operation>";
          }
          successMessage += "<status>" + escapeMarkup(operationStatus) + "</status>";
          successMessage += "</" + operation + ">";
        }
        successMessage += "</form></result>";
      }
    }
    if (!successMessage.equals(""))
    {
      finalOutput += successMessage;
      if (!errMessage.equals(""))
      {
        finalOutput += "<errorlist>" + errMessage + "</errorlist>";
      }

    }
    else
    {
      finalOutput += "<errorlist>" + errMessage + "</errorlist>";
    }
    return finalOutput;
  }

  public static String getCSVResponse(Hashtable errorList, Hashtable successMessages)
  {
    String errMessage = "";
    String successMessage = "";

    String addMsg = "";
    String failedMsg = "";
    String finalOutput = "";
    int successCount = 0;
    int failureCount = 0;
    int count = 1;

    if (errorList.size() > 0)
    {
      errMessage += "Error Code,message\n";
      Iterator errorIterator = errorList.keySet().iterator();
      while (errorIterator.hasNext())
      {
        int key = (Integer) errorIterator.next();
        errMessage += "   " + key + "  ," + escapeMarkup(errorList.get(key)) + "\n";
      }
    }
    if (successMessages != null)
    {
      Iterator itrSuccess = successMessages.keySet().iterator();
      while (itrSuccess.hasNext())
      {
        String formName = (String) itrSuccess.next();
        successMessage += "Form Name, Operation\n";
        successMessage += escapeMarkup(formName) + ",";
        Iterator it = ((ArrayList) successMessages.get(formName)).iterator();
        while (it.hasNext())
        {
          String operation = (String) it.next();
          String lValues = (String) it.next();
          String operationStatus = (String) it.next();

          if (count == 1)
          {
            successMessage += operation + "\n";
          }
          count++;
          if (operation.equalsIgnoreCase("Add"))
          {
            if (!operationStatus.equalsIgnoreCase("Failure"))
            {
              if (successCount == 0)
              {
                addMsg += "Status,Values\n";
              }
              successCount++;
              addMsg += escapeMarkup(operationStatus) + ",[" + escapeMarkup(lValues) + "]\n";
            }
            else
            {
              if (failureCount == 0)
              {
                failedMsg += "Status,Values,message\n";
              }
              failureCount++;
              failedMsg += escapeMarkup(operationStatus) + ",[" + escapeMarkup(lValues) + "]," + escapeMarkup(it.next()) + "\n";
            }
          }
          else if (operation.equalsIgnoreCase("Delete") || operation.equalsIgnoreCase("Update"))
          {
            if (!operationStatus.equalsIgnoreCase("Failure"))
            {
              if (successCount == 0 && !lValues.equals(""))
              {
                addMsg += "Status,Criteria\n";
              }
              successCount++;
              if (!lValues.equals(""))
                addMsg += escapeMarkup(operationStatus) + ",[" + escapeMarkup(lValues) + "]\n";
            }
            else
            {
              if (failureCount == 0)
              {
                failedMsg += "Status,Criteria,message\n";
              }
              failureCount++;
              failedMsg += escapeMarkup(operationStatus) + ",[" + escapeMarkup(lValues) + "]," + escapeMarkup(it.next()) + "\n";
            }
          }
        }
      }
    }
    addMsg = addMsg.replaceAll("\n", "<br>");
    failedMsg = failedMsg.replaceAll("\n", "<br>");
    successMessage = successMessage.replaceAll("\n", "<br>");
    finalOutput += successMessage;

    if (!addMsg.equalsIgnoreCase("Values,Status<br>"))
      finalOutput += addMsg;
    if (!failedMsg.equalsIgnoreCase("Values,Status,message<br>"))
      finalOutput += failedMsg;
    if (!errMessage.equalsIgnoreCase("Error Code,message<br>"))
      finalOutput += errMessage;

    return finalOutput;
  }

  public static String getViewCSVResponse(Hashtable errorList, Hashtable successMessages, Hashtable headerList)
  {
    String errMessage = "";
    String successMessage = "";
    String addMsg = "";
    String failedMsg = "";
    String finalOutput = "";
    int successCount = 0;
    int failureCount = 0;
    int headerCount = 0;

    if (errorList.size() > 0)
    {
      errMessage += "Error Code , message\n";
      Iterator errorIterator = errorList.keySet().iterator();
      while (errorIterator.hasNext())
      {
        int key = (Integer) errorIterator.next();
        errMessage += "   " + key + "  ," + escapeMarkup(errorList.get(key)) + "\n";
      }
    }
    if (successMessages != null)
    {
      Iterator itrSuccess = successMessages.keySet().iterator();
      while (itrSuccess.hasNext())
      {
        String formName = (String) itrSuccess.next();
        Iterator it = ((ArrayList) successMessages.get(formName)).iterator();
        while (it.hasNext())
        {
          String operation = (String) it.next();
          String lValues = (String) it.next();
          String operationStatus = (String) it.next();

          if (operationStatus.equalsIgnoreCase("Failure, No records found with specified criteria"))
          {
            failedMsg += " Form Name , Criteria , Status & message \n";
            failedMsg += " " + escapeMarkup(formName) + " ," + escapeMarkup(lValues) + " ," + escapeMarkup(operationStatus);
          }
          else
          {
            if (successCount == 0 && !lValues.equals(""))
            {
              addMsg += "Form Name , Criteria , Status\n";
            }
            successCount++;
            if (!lValues.equals(""))
            {
              addMsg += escapeMarkup(formName) + " ," + escapeMarkup(lValues) + " ," + escapeMarkup(operationStatus) + "\n";
              if (headerList != null)
              {
                Iterator headerIter = ((ArrayList) headerList.get("header")).iterator(); // header creation
                while (headerIter.hasNext())
                {
                  addMsg += escapeMarkup((String) headerIter.next());
                  if (headerIter.hasNext())
                  {
                    addMsg += " ,";
                  }
                }
                addMsg += "\n"; // header creation - ends here
                Iterator ite = headerList.keySet().iterator();
                while (ite.hasNext())
                {
                  String lvalues = "";
                  lvalues = (String) ite.next();
                  if (!lvalues.equals("header"))
                  {
                    Iterator headIt = ((ArrayList) headerList.get(lvalues)).iterator();
                    while (headIt.hasNext())
                    {
                      String a = "";
                      try
                      {
                        a = escapeMarkup(headIt.next().toString());
                        if (a.indexOf(",") > 0)
                        {
                          a = "\"" + a + "\"";  // handles (,) in the record
                          addMsg += a;
                        }
                        else
                        {
                          addMsg += a;
                        }
                      }
                      catch (NullPointerException npe)
                      {
                        a = " ";
                        addMsg += a;
                      }
                      if (headIt.hasNext())
                      {
                        addMsg += " , ";
                      }
                    }
                    addMsg += "\n";
                  }
                }
              }
            }
          }
        }
      }
    }
    addMsg = addMsg.replaceAll("\n", "<br>");
    failedMsg = failedMsg.replaceAll("\n", "<br>");

    if (!addMsg.equalsIgnoreCase("View Name , Criteria , Status"))
    {
      finalOutput += "<b>" + addMsg + "</b>";
    }
    if (!failedMsg.equalsIgnoreCase("View Name , Criteria , Status , message <br>"))
    {
      finalOutput += "<b>" + failedMsg + "</b>";
    }
    if (!errMessage.equalsIgnoreCase("Error Code , message<br>"))
    {
      finalOutput += "<b>" + errMessage + "</b>";
    }
    return finalOutput;
  }

  /**
   * This method is used to prepare the JSON Response of the Get Records API request.
   *
   * @param successMessages
   * @param headerList
   * @param errorList
   * @return the JSON response as a string
   */
  public static String getViewJsonResponse(Hashtable successMessages, Hashtable headerList, Hashtable errorList)
  {
    String finalOutput = "";
    String errMessage = "";
    String successMessage = "";

    try
    {
      JSONObject errorObj = new JSONObject();
      if (errorList.size() > 0) //error handling in json
      {
        JSONArray errorArray = new JSONArray();
        errorObj.put("errorlist", errorArray);
        Iterator itErr = errorList.keySet().iterator();

        while (itErr.hasNext())
        {
          JSONObject jsonObj = new JSONObject();
          errorArray.put(jsonObj);
          JSONArray errArray = new JSONArray();
          jsonObj.put("error", errArray);
          Integer lv = (Integer) itErr.next();
          errArray.put(lv);
          errArray.put(errorList.get(lv));
        }
        errMessage += errorObj.toString();
      }
      JSONObject outerObject = new JSONObject();
      String key = "";
      if (successMessages.size() > 0)
      {
        String columnName = "";
        String data = "";
        Iterator ite = successMessages.keySet().iterator();
        while (ite.hasNext())
        {
          key = ite.next().toString(); //viewname
          List dummy = (List) successMessages.get(key);
          Iterator iterat = dummy.iterator();
          String lv = "";
          String alv1 = "";
          String alv2 = "";
          while (iterat.hasNext())
          {
            lv = (String) iterat.next();
            alv1 = (String) iterat.next();
            alv2 = (String) iterat.next();
          }

          JSONArray finalArray = new JSONArray();
          finalArray.put(outerObject);
          outerObject.put("Criteria", alv1);
          if (!alv2.equalsIgnoreCase("failure"))
          {
            if (headerList.size() > 0)
            {
              JSONArray array = new JSONArray();
              outerObject.put("records", array);
              Iterator it = headerList.keySet().iterator();
              while (it.hasNext())
              {
                String keyValue = (String) it.next();
                Iterator headerIt = ((ArrayList) headerList.get("header")).iterator(); //header holds header of the report fields
                if (!keyValue.equals("header"))
                {
                  JSONObject jsonObj = new JSONObject();
                  array.put(jsonObj);
                  while (headerIt.hasNext())
                  {
                    Iterator headIt = ((ArrayList) headerList.get(keyValue)).iterator();
                    if (!headIt.hasNext())
                    {
                      columnName = (String) headerIt.next(); //header
                    }
                    while (headIt.hasNext())
                    {
                      try
                      {
                        columnName = (String) headerIt.next(); // header -- > data
                        data = headIt.next().toString(); // record data
                      }
                      catch (Exception nse)
                      {
                        if (data == null)
                        {
                          data = "";
                        }
                        if (columnName == null)
                        {
                          columnName = "";
                          data = "";
                        }
                      }
                      jsonObj.put(columnName, data);
                    }
                  }
                }
              }
            }
          }
          outerObject.put("status", alv2);
        }

        successMessage += "{\"form\":[{\"name\":\"" + key + "\"}," + outerObject.toString() + "]}";
      }
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, "Exception", e);
    }
    if (errMessage.equals(""))
    {
      finalOutput += successMessage;
    }
    if (successMessage.equals(""))
    {
      finalOutput += errMessage;
    }
    return finalOutput;
  }

}
