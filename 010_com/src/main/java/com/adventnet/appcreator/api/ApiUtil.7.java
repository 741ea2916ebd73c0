package com.adventnet.appcreator.api;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds the JSON and XML response strings for the API. Error tables map Integer codes to
 * messages, and each success list holds operation, value and status entries in that order.
 */
public class ApiUtil {

    private static final Logger LOGGER = Logger.getLogger(ApiUtil.class.getName());

    /**
     * Error shape: {"errorlist":[{"error":[code,message]},...]}. Success shape:
     * {"formname":[name,{"operation":[op,{"values":[{fields},{multi:[...]},...,{"status":[s]}]}]},...]}.
     * The formname array alternates a form name with its operation object.
     */
    public static String getJsonResponseForAdd(Hashtable htbl, Hashtable mulHtbl, Hashtable errList, Hashtable successMsg) {
        String finalOutput = "";
        String errMessage = "";
        String successMessage = "";
        // This changes the caller's table. Without the removal, creator_API would be echoed among
        // the field values below.
        htbl.remove("creator_API");

        try {
            JSONObject errListJson = new JSONObject();
            // An empty table leaves errMessage as "{}". The choice of output at the end depends on
            // that exact string.
            if (errList.size() > 0) {
                JSONArray errListArray = new JSONArray();
                errListJson.put("errorlist", errListArray);
                Iterator itErr = errList.keySet().iterator();
                while (itErr.hasNext()) {
                    JSONObject errJson = new JSONObject();
                    errListArray.put(errJson);
                    JSONArray errArray = new JSONArray();
                    errJson.put("error", errArray);
                    // Every key must be an Integer. Any other key type throws, and the outer catch
                    // then leaves errMessage empty, so the method returns "".
                    Integer keyErr = (Integer) itErr.next();
                    errArray.put(keyErr);
                    errArray.put(errList.get(keyErr));
                }
            }
            errMessage += errListJson.toString();

            JSONObject msgList = new JSONObject();
            if (successMsg.size() > 0) {
                JSONArray frmArray = new JSONArray();
                msgList.put("formname", frmArray);
                Iterator itFrm = successMsg.keySet().iterator();
                while (itFrm.hasNext()) {
                    String formName = itFrm.next().toString();
                    frmArray.put(formName);
                    List dummyList = (List) successMsg.get(formName);
                    Iterator itList = dummyList.iterator();
                    String operation = "";
                    String val = "";
                    String status = "";
                    // The list is read in triples, and only the last triple is kept for each form.
                    // A length that is not a multiple of three throws, and the exception is
                    // logged.
                    while (itList.hasNext()) {
                        operation = (String) itList.next();
                        val = (String) itList.next();
                        status = (String) itList.next();
                    }
                    JSONObject oper = new JSONObject();
                    frmArray.put(oper);
                    JSONArray operArray = new JSONArray();
                    oper.put("operation", operArray);
                    operArray.put(operation);
                    JSONObject valJson = new JSONObject();
                    operArray.put(valJson);
                    JSONArray valArray = new JSONArray();
                    valJson.put("values", valArray);

                    JSONObject val1Json = new JSONObject();
                    valArray.put(val1Json);
                    // The same field table is copied into the values of every form in successMsg.
                    Set set = htbl.entrySet();
                    Iterator it = set.iterator();
                    JSONArray val1Array = new JSONArray();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        val1Json.put(entry.getKey().toString(), entry.getValue());
                    }
                    Iterator itmul = mulHtbl.keySet().iterator();
                    while (itmul.hasNext()) {
                        String mulkey = (String) itmul.next();
                        // Values in mulHtbl must be String arrays. Each key becomes its own object
                        // in the values array, after the plain fields.
                        String[] str = (String[]) mulHtbl.get(mulkey);
                        List strlst = new ArrayList();

                        JSONObject mulJson = new JSONObject();
                        JSONArray mulSelArray = new JSONArray();
                        valArray.put(mulJson);

                        mulJson.put(mulkey, mulSelArray);
                        for (int i = 0; i < str.length; i++) {
                            mulSelArray.put(str[i]);
                        }
                    }
                    JSONObject stat = new JSONObject();
                    valArray.put(stat);
                    JSONArray statArray = new JSONArray();
                    stat.put("status", statArray);
                    statArray.put(status);
                }
            }
            successMessage += msgList.toString();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception",e);
        }
        // With no errors only the success JSON is returned, and with no successes only the error
        // JSON. When both tables are empty the result is "{}{}". When both have entries, or the
        // success part failed to build, the result is "".
        if (errMessage.equals("{}")) {
            finalOutput += successMessage;
        }
        if (successMessage.equals("{}")) {
            finalOutput += errMessage;
        }
        return finalOutput;
    }

    /**
     * Same layout as the add response, except the operation array holds
     * [op,{"Criteria":[value]},{"status":[s]}]. Here status sits beside Criteria rather than
     * inside a values array.
     */
    public static String getJsonResponseForCriteria(Hashtable errList, Hashtable successMsg) {
        String finalOutput = "";
        String errMessage = "";
        String successMessage = "";
        try {
            JSONObject errListJson = new JSONObject();
            if (errList.size() > 0) {
                JSONArray errListArray = new JSONArray();
                errListJson.put("errorlist", errListArray);
                Iterator itErr = errList.keySet().iterator();
                while (itErr.hasNext()) {
                    JSONObject errJson = new JSONObject();
                    errListArray.put(errJson);
                    JSONArray errArray = new JSONArray();
                    errJson.put("error", errArray);
                    Integer keyErr = (Integer) itErr.next();
                    errArray.put(keyErr);
                    errArray.put(errList.get(keyErr));
                }
            }
            errMessage += errListJson.toString();

            JSONObject msgList = new JSONObject();
            if (successMsg.size() > 0) {
                JSONArray frmArray = new JSONArray();
                msgList.put("formname", frmArray);
                Iterator itFrm = successMsg.keySet().iterator();
                while (itFrm.hasNext()) {
                    String formName = itFrm.next().toString();
                    frmArray.put(formName);
                    List dummyList = (List) successMsg.get(formName);
                    Iterator itList = dummyList.iterator();
                    String operation = "";
                    String val = "";
                    String status = "";
                    while (itList.hasNext()) {
                        operation = (String) itList.next();
                        val = (String) itList.next();
                        status = (String) itList.next();
                    }
                    JSONObject oper = new JSONObject();
                    frmArray.put(oper);
                    JSONArray operArray = new JSONArray();
                    oper.put("operation", operArray);
                    operArray.put(operation);
                    JSONObject valJson = new JSONObject();
                    operArray.put(valJson);
                    JSONArray valArray = new JSONArray();
                    valJson.put("Criteria", valArray);
                    valArray.put(val);
                    JSONObject stat = new JSONObject();
                    operArray.put(stat);
                    JSONArray statArray = new JSONArray();
                    stat.put("status", statArray);
                    statArray.put(status);
                }
            }
            successMessage += msgList.toString();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception",e);
        }
        if (errMessage.equals("{}")) {
            finalOutput += successMessage;
        }
        if (successMessage.equals("{}")) {
            finalOutput += errMessage;
        }
        return finalOutput;
    }

    /**
     * Includes the criteria entry and takes the new values from newHtbl.
     */
    public static String getJsonResponseForUpdateCriteria(Hashtable newHtbl, Hashtable errList, Hashtable successMsg) {
        return getJsonResponseForUpdateCriteria(newHtbl, errList, successMsg, true, null);
    }

    /**
     * The operation array is [op, {"Criteria":[value]} only when isCriteria, {"newvalues":[...]},
     * {"status":[s]}].
     */
    public static String getJsonResponseForUpdateCriteria(Hashtable newHtbl, Hashtable errList, Hashtable successMsg, boolean isCriteria, JSONObject newJsonOb) {
        String finalOutput = "";
        String errMessage = "";
        String successMessage = "";
        try {
            JSONObject errListJson = new JSONObject();
            if (errList.size() > 0) {
                JSONArray errListArray = new JSONArray();
                errListJson.put("errorlist", errListArray);
                Iterator itErr = errList.keySet().iterator();
                while (itErr.hasNext()) {
                    JSONObject errJson = new JSONObject();
                    errListArray.put(errJson);
                    JSONArray errArray = new JSONArray();
                    errJson.put("error", errArray);
                    Integer keyErr = (Integer) itErr.next();
                    errArray.put(keyErr);
                    errArray.put(errList.get(keyErr));
                }
            }
            errMessage += errListJson.toString();

            JSONObject msgList = new JSONObject();
            if (successMsg.size() > 0) {
                JSONArray frmArray = new JSONArray();
                msgList.put("formname", frmArray);
                Iterator itFrm = successMsg.keySet().iterator();
                while (itFrm.hasNext()) {
                    String formName = itFrm.next().toString();
                    frmArray.put(formName);
                    List dummyList = (List) successMsg.get(formName);
                    Iterator itList = dummyList.iterator();
                    String operation = "";
                    String val = "";
                    String status = "";
                    while (itList.hasNext()) {
                        operation = (String) itList.next();
                        val = (String) itList.next();
                        status = (String) itList.next();
                    }
                    JSONObject oper = new JSONObject();
                    frmArray.put(oper);
                    JSONArray operArray = new JSONArray();
                    oper.put("operation", operArray);
                    operArray.put(operation);
                    if (isCriteria) {
                        JSONObject valJson = new JSONObject();
                        operArray.put(valJson);
                        JSONArray valArray = new JSONArray();
                        valJson.put("Criteria", valArray);
                        valArray.put(val);
                    }
                    JSONObject newvalJson = new JSONObject();
                    operArray.put(newvalJson);
                    JSONArray newArr = new JSONArray();
                    newvalJson.put("newvalues", newArr);
                    // When newJsonOb is given, it replaces newHtbl as the single entry of
                    // newvalues.
                    if (newJsonOb == null) {
                        newArr.put(newHtbl);
                    } else {
                        newArr.put(newJsonOb);
                    }
                    JSONObject stat = new JSONObject();
                    operArray.put(stat);
                    JSONArray statArray = new JSONArray();
                    stat.put("status", statArray);
                    statArray.put(status);
                }
            }
            successMessage += msgList.toString();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception",e);
        }
        if (errMessage.equals("{}")) {
            finalOutput += successMessage;
        }
        if (successMessage.equals("{}")) {
            finalOutput += errMessage;
        }
        return finalOutput;
    }

    /**
     * Shape: {"application-name":[appName,{"form-name":[formName,formJson]}]}. When errList has
     * entries, the form is not looked up and only the error JSON is returned.
     */
    public static String getFormComponentJsonResponse(String appOwner, String loginUser, String appName, String formName, Hashtable errList, String ipAddress) {
        String finalOutput = "";
        String errMessage = "";
        String successMessage = "";

        try {
            JSONObject errListJson = new JSONObject();
            if (errList.size() > 0) {
                JSONArray errListArray = new JSONArray();
                errListJson.put("errorlist", errListArray);
                Iterator itErr = errList.keySet().iterator();
                while (itErr.hasNext()) {
                    JSONObject errJson = new JSONObject();
                    errListArray.put(errJson);
                    JSONArray errArray = new JSONArray();
                    errJson.put("error", errArray);
                    Integer keyErr = (Integer) itErr.next();
                    errArray.put(keyErr);
                    errArray.put(errList.get(keyErr));
                }
            }
            errMessage += errListJson.toString();
            if (errMessage.equals("{}") || errMessage.equals("")) {
                JSONObject frmcmpList = new JSONObject();
                String fieldType = "";
                String dispName = "";
                String labelName = "";
                String isMandatory = "";
                String isUnique = "";
                String isHidden = "";
                Long fcid = null;
                Integer makeEdit = 0;
                List selList = new ArrayList();
                Long formLinkId = null;

                JSONArray appNameArray = new JSONArray();
                frmcmpList.put("application-name", appNameArray);
                appNameArray.put(appName);

                JSONObject frmObj = new JSONObject();
                appNameArray.put(frmObj);
                JSONArray frmArr = new JSONArray();
                frmObj.put("form-name", frmArr);
                frmArr.put(formName);
                // If there is no Form row, formLinkId stays null and is still passed on.
                DataObject fdobj = ApiUtil.getFormAndFcDetailsDataObject(appOwner, appName, formName, false);
                Row newRow1 = fdobj.getRow("Form");
                if (newRow1 != null) {
                    formLinkId = (Long) newRow1.get("FORM_LINK_ID");
                }
                try {
                    DataObject dob = PersistenceUtil.getFormComponentDetailsForFormLinkId(formLinkId, appOwner);
                    JSONObject finalJSON = new JSONObject();
                    finalJSON = AppCreatorUtil.getFormJson(dob, appOwner, loginUser, ipAddress);
                    frmArr.put(finalJSON);
                } catch (DataAccessException daeJSON) {
                    LOGGER.log(Level.SEVERE,"Exception",daeJSON);
                }
                successMessage += frmcmpList.toString();
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Exception",e);
        }
        if (errMessage.equals("{}")) {
            finalOutput += successMessage;
        }
        // When errors exist the form block is skipped, so successMessage is still "" and only the
        // error JSON is appended.
        if (successMessage.equals("{}") || successMessage.equals("") || successMessage == null) {
            finalOutput += errMessage;
        }
        return finalOutput;
    }

    public static String getFormComponentXmlResponse(String appOwner, String loginUser, String appName, String formName, Hashtable errList, String ipAddress) {
        // Uses a non-native client, no combined lookup and no data map.
        return ApiUtil.getFormComponentXmlResponse(appOwner, loginUser, appName, formName, errList, ipAddress, false, false);
    }

    public static String getFormComponentXmlResponse(String appOwner, String loginUser, String appName, String formName, Hashtable errList, String ipAddress, boolean nativeClient, boolean combinedLookup) {
        return ApiUtil.getFormComponentXmlResponse(appOwner, loginUser, appName, formName, errList, ipAddress, nativeClient, combinedLookup, null);
    }

    /**
     * Returns either a <result> element built from the form JSON or
     * <errorlist><error><code/><message/></error>...</errorlist>. When errors exist the form is
     * not looked up.
     */
    public static String getFormComponentXmlResponse(String appOwner, String loginUser, String appName, String formName, Hashtable errList, String ipAddress, boolean nativeClient, boolean combinedLookup, HashMap dataMap) {
        String errMessage = "";
        String successMessage = "";
        String finalOutput = "";

        if (errList.size() > 0) {
            Iterator errIt = errList.keySet().iterator();
            while (errIt.hasNext()) {
                int code = (Integer) errIt.next();
                errMessage += "<error>";
                errMessage += "<code>" + code + "</code>";
                // The code is boxed back to an Integer, so it matches the Integer keys of errList.
                errMessage += "<message>" + errList.get(code) + "</message>";
                errMessage += "</error>";
            }
        }

        if (errMessage.equals("")) {
            try {
                Long formLinkId = null;
                DataObject fdobj = ApiUtil.getFormAndFcDetailsDataObject(appOwner, appName, formName, false,nativeClient);
                Row newRow1 = fdobj.getRow("Form");
                if (newRow1 != null) {
                    formLinkId = (Long) newRow1.get("FORM_LINK_ID");
                }

                DataObject dob = PersistenceUtil.getFormComponentDetailsForFormLinkId(formLinkId, appOwner ,nativeClient);
                JSONObject finalJSON = new JSONObject();
                // nativeClient is passed for three separate flags of getFormJson.
                finalJSON = AppCreatorUtil.getFormJson(dob, appOwner, loginUser, ipAddress, null, nativeClient, nativeClient, nativeClient, combinedLookup, dataMap);
                
                DocumentBuilder docBuilder = SecurityUtil.getDocumentBuilder();
                Document responseXMLDocument = docBuilder.newDocument();
                Element parentEle = responseXMLDocument.createElement("result");
                // The element is filled first and attached as the document root afterwards. A
                // document accepts only one root element.
                ApiUtil.toString(finalJSON, responseXMLDocument, parentEle);
                responseXMLDocument.appendChild(parentEle);

                StringWriter sw = new StringWriter();
                TransformerFactory tf = TransformerFactory.newInstance();
                // An empty string allows no protocol, so external DTDs and stylesheets cannot be
                // fetched while transforming.
                tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
                tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
                Transformer t = tf.newTransformer();
                // Without a declaration the output is a bare fragment, so it can be concatenated
                // with the error list or embedded in another document.
                t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                t.transform(new DOMSource(responseXMLDocument), new StreamResult(sw));
                successMessage = sw.toString();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE,"Exception",e);
            }
        }

        if (!successMessage.equals("")) {
            finalOutput += successMessage;
        }
        if (!errMessage.equals("")) {
            finalOutput += "<errorlist>" + errMessage + "</errorlist>";
        }
        return finalOutput;
    }

    // Converts a JSON object into child elements of parentEle; array entries repeat the key's element
    public static void toString(Object o, Document responseXMLDocument, Element parentEle) throws Exception {
        StringBuffer sb = new StringBuffer();
        // Only a JSONObject produces content. A string or number reached directly as an array
        // entry leaves its element empty, so {"a":["x"]} becomes <a/>. A nested array reached this
        // way also yields an empty element.
        if (o instanceof JSONObject) {
            JSONObject tmpObject = (JSONObject) o;
            Iterator<String> keyItr = tmpObject.keys();
            while (keyItr.hasNext()) {
                // Each key becomes an element name, so a key that is not a legal XML name makes
                // createElement throw.
                String key = keyItr.next();
                Object valueObject = tmpObject.get(key);
                if (valueObject instanceof JSONArray) {
                    JSONArray tmpArray = (JSONArray) valueObject;
                    for (int i = 0; i < tmpArray.length(); i++) {
                        Element childEle = responseXMLDocument.createElement(key);
                        Object value = tmpArray.get(i);
                        toString(value, responseXMLDocument, childEle);
                        parentEle.appendChild(childEle);
                    }
                } else if (valueObject instanceof JSONObject) {
                    Element childEle = responseXMLDocument.createElement(key);
                    toString(valueObject, responseXMLDocument, childEle);
                    parentEle.appendChild(childEle);
                } else {
                    Element childEle = responseXMLDocument.createElement(key);
                    // JSONObject.NULL becomes the text "null" here.
                    String value = String.valueOf(valueObject);
                    if (value != null && value != "") {
                        // CDATA keeps markup characters in values from being parsed, so values
                        // such as "a<b" pass through unchanged.
                        CDATASection cdataSection = responseXMLDocument.createCDATASection(value);
                        childEle.appendChild(cdataSection);
                    }
                    parentEle.appendChild(childEle);
                }
            }
        }
    }
}
