/*
 * Handles an HTTP POST that updates existing records of one application form and writes the
 * outcome as XML, CSV or JSON, depending on the type parameter. Control runs through these stages
 * in order: check the HTTP method, resolve the owner and form, validate the owner, application and
 * form, load the form's metadata DataObject, check permission, and validate each non-reserved
 * request parameter as a column value. It then sorts those values by component type into a
 * single-value table and a multi-value table, builds a Criteria, and passes everything to
 * ApiUtil.updateRecords. Errors collect in one Hashtable keyed by numeric code, and most later
 * stages run only while it is empty. The same table is rendered into the response at the end.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.api.bean.ApiBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action that writes its reply straight to the response writer instead of forwarding to a
 * view.
 */
public class PostRequestUpdate extends Action {

    private static final Logger LOGGER = Logger.getLogger(PostRequestUpdate.class.getName());

    /**
     * The owner, login user and display names come from request attributes rather than parameters,
     * so they must be set on the request before this action runs. Everything else, including the
     * criteria, comes from parameters.
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        // Captured once at the start and consumed by the single loop over parameters further down.
        Enumeration paramNames = request.getParameterNames();
        String finalOutput = "";
        Hashtable errList = new Hashtable();
        PrintWriter pw = response.getWriter();
        // May be null; in that case the logged-in user is used as the owner.
        String appOwner = (String) request.getAttribute("sharedBy");
        String appLinkName = request.getParameter("applinkname");
        String formName = request.getParameter("formname");
        String viewLinkName = request.getParameter("viewLinkName");
        String type = request.getParameter("type");
        String relOperator = request.getParameter("reloperator");
        String criteria = request.getParameter("criteria");
        String ipAddress = AppCreatorUtil.getIPAddress(request);
        String sharedByDisp = (String) request.getAttribute("sharedByDisp");
        String loginUserDisp = (String) request.getAttribute("loginUserDisp");
        String tableName = null;
        String loginUser = (String) request.getAttribute("loginUser");
        String apiKey = null;
        apiKey = request.getParameter("apikey");
        Hashtable statusDesc = new Hashtable();
        Hashtable successMsg = new Hashtable();
        Hashtable mulHtbl = new Hashtable();
        Hashtable htbl = new Hashtable();
        Hashtable newHtbl = new Hashtable();
        Hashtable theValues = new Hashtable();
        boolean isAllowed = false;
        boolean isValidOwner = false;
        boolean isValidApp = true;
        boolean isValidKey = true;
        StringBuffer newVal = new StringBuffer();
        boolean isValidOperation = false;
        String method = "";
        method = request.getMethod();
        // Time zone and date format from these details are later passed to updateRecords inside
        // htbl, next to the column values.
        Hashtable webAppsHash = AppCreatorUtil.getWebAppDetails(appLinkName);
        String timeZone = (String) webAppsHash.get("timeZone");
        String dateFormat = (String) webAppsHash.get("dateFormat");

        // Only POST, in any letter case, is processed. Any other method is rejected with error
        // 2909.
        if (method.equalsIgnoreCase("post")) {
            isValidOperation = true;
        }
        if (isValidOperation) {

            if (loginUser != null && appOwner == null) {
                appOwner = loginUser;
            }

            // The incoming form name is replaced by whatever this lookup returns for an update. A
            // null result is reported as error 2834 just below.
            formName = ApiUtil.getFNameForViewName(appLinkName, formName, viewLinkName, loginUser, appOwner, "update");

            if (appOwner == null) {
                errList.put(2832, "[application owner] parameter is not available in the request");
            }
            if (appLinkName == null) {
                errList.put(2833, "[application name] parameter is not available in the request");
            }
            if (formName == null) {
                errList.put(2834, "[form name] parameter is not avalilable in the request");
            }

            // Owner, application and form checks run only when all three names are present.
            // Otherwise the missing-parameter codes above are the only errors.
            if ((appOwner != null) && (appLinkName != null) && (formName != null)) {
                ApiBean apiBean = null;
                apiBean = ApiUtil.getApiBean();

                if (appOwner != null) {
                    isValidOwner = ApiUtil.isAppOwnerValid(appOwner);
                    if (!isValidOwner) {
                        errList.put(2892, "Specified application name is not valid.Provide a correct one.");
                    }
                }
                // An exception from isAppPresent marks the app invalid, which skips the form check
                // but adds no error code.
                if (isValidOwner) {
                    try {
                        if ((appLinkName != null) && !apiBean.isAppPresent(appLinkName)) {
                            errList.put(2892, "Specified application name is not valid.Provide a correct one.");
                            isValidApp = false;
                        }
                    } catch (Exception appNameExp) {
                        isValidApp = false;
                    }
                    try {
                        if (isValidApp && (formName != null) && !apiBean.isFormPresent(appLinkName, formName)) {
                            errList.put(2893, "Specified form name is not valid. Provide a correct one.");
                        }
                    } catch (Exception formExp) {
                    }
                }
            }
            // Because errors are keyed by code, two failures with the same code (for example 2892)
            // leave only the last message.
            if (errList.isEmpty()) {
                Long addFid = null;
                DataObject fdobj = null;

                try {
                    // Loads the Form row and its Form_Component rows. Every later component lookup
                    // is a criteria search on this in-memory DataObject, not a new query.
                    fdobj = ApiUtil.getFormAndFcDetailsDataObject(appOwner, appLinkName, formName, false);
                    Row newRow = fdobj.getRow("Form");
                    // If no Form row is found, addFid and tableName stay null, and the component
                    // lookups below then search with a null form id.
                    if (newRow != null) {
                        addFid = (Long) newRow.get("FORM_ID");
                        tableName = (String) newRow.get("TABLE_NAME");

                    }

                    // Permission is granted only to a logged-in user who matches the owner
                    // (case-insensitive), or to any logged-in user when a view link name was
                    // supplied. Anonymous requests are never allowed.
                    if (loginUser != null) {
                        if (loginUser.equalsIgnoreCase(appOwner)) {
                            isAllowed = true;
                        } else if (viewLinkName != null) {
                            isAllowed = true;
                        }
                    }

                } catch (DataAccessException fdobjExp) {

                    LOGGER.log(Level.SEVERE, "Exception", fdobjExp);
                    errList.put(2930, "Error Occurred. We are sorry for the inconvenience.");
                }

                String values = "";

                if (isAllowed) {

                    // Every parameter that is not a reserved control key below is treated as a
                    // column label, with its value as the new value.
                    while (paramNames.hasMoreElements()) {
                        String key = (String) paramNames.nextElement();
                        String val = request.getParameter(key);
                        // Renaming to "formname" makes the filter on the next line drop this
                        // parameter, so it is never treated as a column.
                        if (key.equalsIgnoreCase("viewLinkName")) {
                            key = "formname";
                            val = formName;
                        }
                        if (!key.equalsIgnoreCase("ticket") && !key.equalsIgnoreCase("apikey") && !key.equalsIgnoreCase("zc_ownername") && !key.equalsIgnoreCase("sharedBy") && !key.equalsIgnoreCase("applinkname") && !key.equalsIgnoreCase("formname") && !key.equalsIgnoreCase("operation") && !key.equalsIgnoreCase("type") && !key.equalsIgnoreCase("criteria") && !key.equalsIgnoreCase("reloperator") && !key.equalsIgnoreCase("viewLinkName") && !key.equalsIgnoreCase("authtoken") && !key.equalsIgnoreCase("scope")) {

                            // XML output starts the new-values fragment with a closing criteria
                            // tag, so that the fragment can follow the criteria text in buff when
                            // the two are joined later.
                            if ("xml".equalsIgnoreCase(type)) {
                                if (newVal.length() == 0) {
                                    newVal.append("</criteria>");
                                    newVal.append("<newvalues>");
                                }
                                newVal.append(ApiUtil.getNewValuesForXML(key, val, new StringBuffer()));
                            } else if ("csv".equalsIgnoreCase(type)) {
                                // CSV builds a readable SET clause. Parameters name=Bob and age=3
                                // give "  SET name = Bob age = 3 ", in the order the enumeration
                                // returns them.
                                if (newVal.length() == 0) {
                                    newVal.append(" ");
                                    newVal.append(" SET ");
                                }
                                newVal.append(key);
                                newVal.append(" = ");
                                newVal.append(val);
                                newVal.append(" ");

                            } else if ("json".equalsIgnoreCase(type)) {
                                // JSON keeps the pairs only for echoing in the response; they are
                                // not validated here.
                                newHtbl.put(key, val);
                            }
                            // Matches a Form_Component row by label name and form id. A key with
                            // no matching row yields error 2900, and only the last invalid key's
                            // message survives.
                            Criteria critAdd1 = new Criteria(new Column("Form_Component", "LABEL_NAME"), key, 0);
                            critAdd1 = critAdd1.and(new Criteria(new Column("Form_Component", "FORM_ID"), addFid, 0));
                            try {
                                Row rw = fdobj.getRow("Form_Component", critAdd1);
                                if (rw == null) {
                                    errList.put(2900, "Invalid column name \"" + key + "\"" + "specified");
                                } else {
                                    // theValues is a Hashtable, so the second pass visits keys in
                                    // hash order, not request order.
                                    theValues.put(key, val);
                                }

                            } catch (DataAccessException rwExp) {
                                LOGGER.log(Level.SEVERE, "Exception", rwExp);
                            }

                        }
                    }
                    // Appended for every XML request, even when no value was collected.
                    if ("xml".equalsIgnoreCase(type)) {
                        newVal.append("</newvalues>");
                    }

                    // The second pass runs only when every key resolved to a component.
                    if (errList.isEmpty()) {

                        Enumeration valueKeys = theValues.keys();
                        while (valueKeys.hasMoreElements()) {

                            String key = (String) valueKeys.nextElement();
                            String columnValue = (String) theValues.get(key);
                            Criteria critAdd = new Criteria(new Column("Form_Component", "LABEL_NAME"), key, 0);
                            critAdd = critAdd.and(new Criteria(new Column("Form_Component", "FORM_ID"), addFid, 0));
                            try {
                                Row row = fdobj.getRow("Form_Component", critAdd);

                                // Stays -1 when no component row is found, which sends the value
                                // to htbl through the final else branch.
                                int compType = -1;
                                Long formCompId = null;
                                boolean isEncrypted = false;
                                if (row != null) {
                                    compType = (Integer) row.get("COMPONENT_TYPE");
                                    formCompId = (Long) row.get("FORM_COMPONENT_ID");
                                    isEncrypted = (Boolean) row.get("IS_ENCRYPTED");
                                } else {
                                    errList.put(2900, "Invalid column name \"" + key + "\"" + "specified");
                                }

                                // Encrypted fields cannot be updated through this endpoint; they
                                // produce error 2904.
                                if (isEncrypted) {
                                    errList.put(2904, "This action cannot be performed by using the current version of the api as the data has been encrypted. Please use new version of the API." + "\"" + key + "\"" + "specified");
                                }
                                // Component type 12 must match one of the component's possible
                                // values exactly. Because the if/else chain below starts
                                // separately, such a value still ends up in htbl.
                                if (compType == 12) {
                                    List possVal1 = new ArrayList();
                                    possVal1 = ApiUtil.getPossibleValues(appOwner, formCompId, key);
                                    if (!possVal1.contains(columnValue)) {
                                        errList.put(2902, "Invalid column value \"" + columnValue + "\"" + "specified");
                                    }
                                }
                                // Type 13 values are comma-separated, and each piece must match
                                // exactly with no trimming. For example, "a, b" splits into "a"
                                // and " b", and " b" must itself be a possible value. The whole
                                // array goes to mulHtbl.
                                if (compType == 13) {

                                    String data[] = columnValue.split(",");
                                    List possVal = new ArrayList();
                                    possVal = ApiUtil.getPossibleValues(appOwner, formCompId, key);
                                    possVal.iterator();
                                    for (int i = 0; i < data.length; i++) {
                                        String val = data[i];
                                        if (!possVal.contains(val)) {
                                            errList.put(2902, "Invalid column value \"" + data[i] + "\"" + "specified");
                                        }
                                    }
                                    mulHtbl.put(key, data);
                                } else if (compType == 9) {
                                    if (columnValue.equalsIgnoreCase("true")) {
                                        mulHtbl.put(key, new String[]{"true"});
                                    }
                                } else {
                                    htbl.put(key, columnValue);
                                }
                            } catch (DataAccessException rowExp) {
                                LOGGER.log(Level.SEVERE, "Exception", rowExp);
                            }
                        }
                    }
                    // Added after the column values, so a column labelled dateFormat or timeZone
                    // would be overwritten here.
                    htbl.put("dateFormat", dateFormat);
                    htbl.put("timeZone", timeZone);
                    StringBuffer buff = new StringBuffer();

                    Criteria dataCriteria = null;
                    // With reloperator present, the criteria is built by getFinalCriteria.
                    // Otherwise it is parsed against the form's metadata object. Both paths may
                    // add codes to errList and write the criteria text into buff. An exception is
                    // only logged and leaves dataCriteria null.
                    try {
                        if (relOperator != null) {
                            dataCriteria = ApiUtil.getFinalCriteria(appOwner, fdobj, relOperator, criteria, errList, buff, type);
                        } else {
                            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                            ZCApplication app = mmb.getApplication(appLinkName);
                            ZCForm fm = app.getForm(formName);
                            dataCriteria = ApiUtil.parseAndGetCriteriaObject(appOwner, fdobj, criteria, errList, buff, type,fm);
                        }
                    } catch (Exception excep) {
                        LOGGER.log(Level.SEVERE, "Exception", excep);
                    }

                    // The update runs only if criteria building added no errors.
                    if ((errList.keySet().size()) <= 0) {
                        // The empty errors list is the starting status. updateRecords returns the
                        // status that replaces it.
                        statusDesc.put("errors", new ArrayList());
                        try{
                        if (dataCriteria != null) {

                            statusDesc = ApiUtil.updateRecords(appOwner, loginUser, appLinkName, formName, fdobj, dataCriteria, statusDesc, htbl, mulHtbl, ipAddress, sharedByDisp, loginUserDisp, request);
                            String updvalues = buff.toString();
                            // The echo of the update is the criteria text followed by the
                            // new-values text. For XML these join at the closing criteria tag
                            // added earlier.
                            updvalues = updvalues + newVal.toString();
                            successMsg = ApiUtil.getMsg("update", formName, updvalues, statusDesc, errList, successMsg);
                        } else {
                            // A null criteria is refused rather than updating without a filter.
                            errList.put(2907, "API does not allow Update with Invalid or Null Criteria. Please check your criteria. ");
                        }
                        }catch(DataAccessException updateExp){
                    LOGGER.log(Level.SEVERE, "Exception", updateExp);
                    errList.put(2930, "Error Occurred. We are sorry for the inconvenience.");
                }
                    }
                } else if (!errList.containsKey(2930)) {
                    errList.put(2897, "Permission Denied To Update Record(s).");
                }
            }
        } else {
            isValidOperation = false;
            errList.put(2909, "GET Request not supported .");
        }
        // Used as the attachment file name, falling back to "ApiData" when the form could not be
        // resolved.
        String fname = (formName != null) ? formName : "ApiData";
        // Only the xml, csv and json types write a body. Any other or missing type leaves the
        // response empty, even though the update may already have run.
        if ("xml".equalsIgnoreCase(type)) {
            finalOutput = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";
            finalOutput += "<response>";
            finalOutput += ApiUtil.getXMLResponse(errList, successMsg);
            finalOutput += "</response>";
            response.setHeader("Content-disposition", "attachment;filename=" + "\"" + fname + ".xml" + "\"");
            pw.println(finalOutput);
        } else if ("csv".equalsIgnoreCase(type)) {
            finalOutput += ApiUtil.getCSVResponse(errList, successMsg);
            response.setHeader("Content-disposition", "attachment;filename=" + "\"" + fname + ".csv" + "\"");
            pw.println(finalOutput);
        } else if ("json".equalsIgnoreCase(type)) {
            finalOutput += ApiUtil.getJsonResponseForUpdateCriteria(newHtbl, errList, successMsg);
            response.setHeader("Content-disposition", "attachment;filename=" + "\"" + fname + ".json" + "\"");
            pw.println(finalOutput);
        }

        // Returning null tells Struts not to forward, since the response has already been written.
        return null;
    }
}
