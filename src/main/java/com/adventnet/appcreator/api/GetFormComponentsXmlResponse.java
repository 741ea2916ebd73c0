/*
 * Builds XML fragments for the form-components API as plain strings. One overload turns an
 * error-code table into error elements. The other walks a map from field label name to a flat list
 * of field attributes and emits an application, form and components block, adding option lists for
 * two component types. An empty table gives an empty string in both cases.
 */
package com.adventnet.appcreator.api;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GetFormComponentsXmlResponse {
    private static final Logger LOGGER = Logger.getLogger(GetFormComponentsXmlResponse.class.getName());
    
    /**
     * Keys must be Integer, and errors come out in Hashtable iteration order, not insertion order.
     */
    public String formXmlResponse(Hashtable errList) {
        String outputMsg = "";
        int code;
        if (errList.size() > 0) {
            Iterator errIt = errList.keySet().iterator();
            while (errIt.hasNext()) {
                code = (Integer) errIt.next();
                outputMsg += "<error>\n";
                outputMsg += "<code>" + code + "</code>";
                outputMsg += "<message>" + errList.get(code) + "</message>";
                outputMsg += "</error>";
            }
        }
        return outputMsg;
    }

    //Fetching Components in a Form
    public String formXmlResponse(Hashtable fcList, String appOwnerName, String appName, String formName) {
        String outputMsg = "";
        String fieldType = "";
        String dispName = "";
        String labelName = "";
        String isMandatory = "";
        String isUnique = "";
        String isHidden = "";
        String key = "";
        String valKey = "";
        Long fcid = null;
        Integer cmpType = 0;
        List possVal = new ArrayList();
        // The wrapping elements are written only when at least one label is present.
        if (fcList.size() > 0) {
            outputMsg += "<application owner=\"" + appOwnerName + "\" name = \"" + appName + "\">";
            outputMsg += "<form name=\"" + formName + "\">";
            outputMsg += "<components>";
            Iterator itKeyList = fcList.keySet().iterator();

            while (itKeyList.hasNext()) {
                key = (String) itKeyList.next();
                // Each label's list holds seven entries per field in a fixed order: type, display
                // name, id, component type, mandatory, unique, hidden; a length that is not a
                // multiple of seven throws NoSuchElementException.
                Iterator itList = ((ArrayList) fcList.get(key)).iterator();

                while (itList.hasNext()) {
                    fieldType = (String) itList.next();
                    dispName = (String) itList.next();
                    fcid = (Long) itList.next();
                    cmpType = (Integer) itList.next();
                    isMandatory = (String) itList.next();
                    isUnique = (String) itList.next();
                    isHidden = (String) itList.next();
                    outputMsg += "<field type=\"" + fieldType + "\">";
                    outputMsg += "<displayname>" + dispName + "</displayname>";
                    outputMsg += "<labelname>" + key + "</labelname>";
                    outputMsg += "<mandatory>" + isMandatory + "</mandatory>";
                    outputMsg += "<unique>" + isUnique + "</unique>";
                    outputMsg += "<hidden>" + isHidden + "</hidden>";
                    try {
                        // Only component types 12 and 13 look up possible values, keyed by owner,
                        // field id and label.
                        if (cmpType == 12 || cmpType == 13) {
                            possVal = ApiUtil.getPossibleValues(appOwnerName, fcid, key);
                            Iterator it = possVal.iterator();
                            // An empty value list writes no options element at all.
                            if (possVal.size() > 0) {
                                outputMsg += "<options>";
                                while (it.hasNext()) {
                                    outputMsg += "<option>" + (String) it.next() + "</option>";
                                }
                                outputMsg += "</options>";
                            }
                        }
                    } catch (Exception ex) {
                        LOGGER.log(Level.SEVERE, "Exception", ex);
                    }
                    outputMsg += "</field>";
                }
            }
            outputMsg += "</components></form></application>";
        }
        return outputMsg;
    }
}
