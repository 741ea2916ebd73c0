/*
 * A command-line check that every URL in a feature-tracker file is declared in one of the security
 * XML files, and that each tracked param key is declared for that URL. main reads
 * mi-feature-tracker.xml from args[1] and normalises each feature path. It then picks likely
 * security files with getFileName and searches them in args[0] through getFormattedXmlNode,
 * falling back to the rest of SECURITY_FILES. checkParamList strikes declared params off the
 * tracked list. Leftover params are only logged, while any undeclared URL makes main throw.
 */
package com.adventnet.appcreator.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class
MicsUrlValidator{


    /**
     * Fallback search list for URLs not found in the files getFileName suggests; a file left out
     * here is searched only when getFileName names it.
     */
    private static final List<String> SECURITY_FILES =  Arrays.asList("security-adminapi.xml", "security-report-builder.xml","security-report-live.xml", "security-form-builder.xml","security-form-live.xml", "security-notifications.xml","security-service-app.xml","security-page.xml","security-userhome.xml","security-authorization.xml","security-app.xml","security.xml","security-workflow.xml");
    /**
     * Compared against paths after normalisation, so entries must be written in their stripped
     * form; a matching path is skipped entirely.
     */
    private static final List<String> URLSTOBEEXCLUDED = Arrays.asList("/_zohoone_/accountcreation","/_store/subscriptionhandler");
    private static final DocumentBuilder DOCUMENTBUILDER = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
    private static final XPath XPATH = XPathFactory.newInstance().newXPath();
    private static final Logger LOGGER = Logger.getLogger(MicsUrlValidator.class.getName());
    /**
     * args[0] is the directory of security files and args[1] the directory holding
     * mi-feature-tracker.xml; fewer arguments throw ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception{

        String securityFilesPath = args[0];
        String MicsFilePath = args[1];

        Document securityDoc = DOCUMENTBUILDER.parse(MicsFilePath + File.separator + "mi-feature-tracker.xml");
        NodeList pathNodeList = securityDoc.getElementsByTagName("feature");
        ArrayList violatedUrlsList = new ArrayList();
        ArrayList violatedParamsList = new ArrayList();
        Boolean isC6 = false;
        for (int eachNode = 0; eachNode < pathNodeList.getLength(); eachNode++) {
            Element element = (Element) pathNodeList.item(eachNode);
            // Collects the key attribute of each child element. Text nodes have no attributes and
            // are skipped, but an element without a key attribute throws NullPointerException.
            List paramList = new ArrayList();
            NodeList micsNodeList = element.getChildNodes();
            for (int i = 0; i < micsNodeList.getLength(); ++i) {
                Node currentItem = micsNodeList.item(i);
                if (currentItem.hasAttributes()) {
                    paramList.add(currentItem.getAttributes().getNamedItem("key").getNodeValue());
                }
            }
            String path = element.getAttribute("path");
            // Removing the additional string from the URL. Ex. $Track$readSharedRecordEnabled
            if (path.contains("$Track$")) {
                String[] splittedPath = path.split("\\$Track\\$");
                path = splittedPath[0];
            }
            String method;
            // Removing "/C5" from the path  ex. /C5/$user/publ/$app/$component/add.do
            if (path.startsWith("/C5/")) {
                // Example: /C5/$user/publ/$app/add.do splits into an empty first part and
                // /$user/publ/$app/add.do.
                path = path.split("/C5")[1];
                method = "";
                isC6 = false;
            }

            // ( $scope should not contain forwardslash) /example/C6/$scope/_restapi/forms/$lname_or_lid/data/sample.html
            else if (path.contains("/C6/")){
                String[] arrOfStr = path.split("/C6");
                path = arrOfStr[1];
                // The first segment before /C6, lowercased, is taken as the method. Example:
                // /GET/C6/$scope/x splits into /GET and /$scope/x, and /GET split on / gives an
                // empty string and GET, so the method is get.
                method = arrOfStr[0].split("/")[1].toLowerCase();
                isC6 = true;
            }
            else {
                method = "";
                isC6 = false;
            }
            // skipping the .do urls and the excluded urls
            if (!path.contains(".do") && !URLSTOBEEXCLUDED.contains(path)) {

                HashSet<String> fileNames = getFileName(path);
                Node formattedXmlNode = null;
                String xpathExpression;
                // GET features also match url entries with no method attribute, and other methods
                // need an exact method match. C5 and plain paths ignore the method.
                if(isC6) {
                    if (method.equals("get")) {
                        xpathExpression = "/security/urls/url[@path='" + path + "' and (@method='" + method + "' or not(@method))]";
                    }
                    else {
                         xpathExpression = "/security/urls/url[@path='" + path + "' and  @method='" + method + "']";
                        }
                } else {
                         xpathExpression = "/security/urls/url[@path='" + path + "']";
                }
                // iterate the filenames got from the path and match that path in that file
                for (String eachFileName : fileNames) {
                    formattedXmlNode = getFormattedXmlNode(xpathExpression, securityFilesPath, eachFileName);
                    if (formattedXmlNode == null) {
                        continue;
                    }
                    if (!paramList.isEmpty()) {
                        paramList = checkParamList(paramList, formattedXmlNode, securityFilesPath, eachFileName);
                    }
                    break;

                }
                // the path couldn't be found in file suggested by the function
                if(formattedXmlNode == null) {
                    // iterating all defined security files for url
                    for (String eachFileName : SECURITY_FILES) {
                        // Files already tried as candidates are skipped.
                        if (!fileNames.contains(eachFileName)) {
                            formattedXmlNode = getFormattedXmlNode(xpathExpression, securityFilesPath, eachFileName);
                            if (formattedXmlNode != null) {
                                if (!paramList.isEmpty()) {
                                    paramList = checkParamList(paramList, formattedXmlNode, securityFilesPath, eachFileName);
                                }
                                break;
                            }
                        }
                    }
                }

                // the path wasn't found in any security file
                if (formattedXmlNode == null) {
			violatedUrlsList.add(path);
                }
                // Params left here were not declared for the url; if the url itself was not found,
                // all of its keys are reported.
                if (!paramList.isEmpty()) {
                    violatedParamsList.add(path + " = " + paramList);
                }
            }
        }
        // Param mismatches are only logged, while URL mismatches throw, ending main with an
        // exception that lists the paths.
        if (violatedParamsList.size() >  0) {
            LOGGER.log(Level.INFO,"MICS - Mismatch Detected for the Param : {0}" , new Object[] {violatedParamsList});
        }
	if(violatedUrlsList.size() > 0) {
                LOGGER.log(Level.INFO,"######################################################################### MICS Validation failure ######################################################################");
                throw new Exception("MICS - Mismatch Detected for the URL(s) : "+ violatedUrlsList +" .Please contact Growth team for more details!");
	}

    }
    /**
     * Removes from paramList, in place, every name declared by the url node's children, and
     * returns the same list. A param-group child is looked up by name in the same file and all its
     * member names are removed; any other named child removes its own name. Example: keys [a, b,
     * c] checked against child param a and param-group g with members b and d leave [c].
     */
    public static List<String> checkParamList(List<String> paramList, Node formattedXmlNode, String securityFilesPath, String filename) throws Exception {
        if(!paramList.isEmpty()) {
            NodeList securityNodeList = formattedXmlNode.getChildNodes();
            for (int i = 0; i < securityNodeList.getLength(); ++i) {
                Node currentItem = securityNodeList.item(i);
                if(currentItem.hasAttributes() && currentItem.getAttributes().getNamedItem("name") != null)
                {
                    String attrValue = currentItem.getAttributes().getNamedItem("name").getNodeValue();
                    Boolean isMatched = false;
                    // check for param-group
                    if("param-group".equals(currentItem.getNodeName())) {
                        Node formattedXmlNodeForParam = getFormattedXmlNode("/security/param-groups/param-group[@name='" + attrValue + "']", securityFilesPath,filename);
                        if (formattedXmlNodeForParam != null) {
                            NodeList paramGroupList = formattedXmlNodeForParam.getChildNodes();
                            for (int j = 0; j < paramGroupList.getLength(); ++j) {
                                Node currentParamGroupItem = paramGroupList.item(j);
                                if (currentParamGroupItem.hasAttributes() && currentParamGroupItem.getAttributes().getNamedItem("name") != null) {
                                    paramList.remove(currentParamGroupItem.getAttributes().getNamedItem("name").getNodeValue());
                                }
                            }
                        }
                    }

                    // to remove the param if it is present in the securit file
                    else { paramList.remove(attrValue);
                          }

                }
                 // Ends the walk as soon as every key is accounted for.
                 if (paramList.isEmpty()) {
                    break;
                } }
        }
        return paramList;
    }

    /**
     * Parses the file afresh on every call and returns the first node the expression selects, or
     * null when none does. A missing or malformed file throws, and main lets that propagate.
     */
    public static Node getFormattedXmlNode(String xpathExpression, String securityFilesPath, String fileName) throws Exception
    {
        Document securityDoc = DOCUMENTBUILDER.parse(securityFilesPath + File.separator + fileName);
        securityDoc.getDocumentElement().normalize();
        return (Node)XPATH.evaluate(xpathExpression, securityDoc, XPathConstants.NODE );
    }


    // getting the file name based on the path to search the each keywords
    public static HashSet getFileName(String path){
        // Only the first matching keyword counts, in the order written. So /users/app picks
        // security-authorization.xml, and a path containing both report and form picks the two
        // report files. A path with none of the keywords gives an empty set, which leaves main to
        // search every file in SECURITY_FILES.
        HashSet<String> fileNames = new HashSet<>();
        if(path.contains("adminapi")){
            fileNames.add("security-adminapi.xml");
        }
        else if(path.contains("report")){
            fileNames.add("security-report-builder.xml");
            fileNames.add("security-report-live.xml");
        }
        else if(path.contains("form")){
            fileNames.add("security-form-builder.xml");
            fileNames.add("security-form-live.xml");
        }
        else if(path.contains("notifications")){
            fileNames.add("security-notifications.xml");
        }
        else if(path.contains("service")){
            fileNames.add("security-service-app.xml");
        }
        else if(path.contains("page")){
            fileNames.add("security-page.xml");
        }
        else if(path.contains("userhome")){
            fileNames.add("security-userhome.xml");
        }
        else if(path.contains("users") || path.contains("customerportal")){
            fileNames.add("security-authorization.xml");
        }
        else if(path.contains("app")){
            fileNames.add("security-app.xml");
        }
        return fileNames;
    }
}
