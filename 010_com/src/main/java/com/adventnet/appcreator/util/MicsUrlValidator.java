/*
 * Checks every feature declared in mi-feature-tracker.xml against the URL entries of the security
 * XML files and fails the run when a declaration is malformed or its path is no longer registered.
 * The main method first rejects duplicate names or paths, names or paths over 255 characters,
 * names with disallowed characters, and $Track$ paths that also carry track children. Paths that
 * pass and are not skipped are looked up by XPath: API paths only in security-api.xml, and other
 * paths in the files guessed by getFileName first, then in every other listed file. Unmatched
 * paths are collected and reported together in one exception.
 */
package com.adventnet.appcreator.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MicsUrlValidator
{
  /**
   * Files searched for non-API paths; the list order is the fallback search order once the guessed
   * files have missed.
   */
  private static final List<String> SECURITY_FILES = Arrays.asList(new String[]{"security-adminapi.xml", "security-report-builder.xml", "security-report-live.xml", "security-form-builder.xml", "security-form-live.xml", "security-notifications.xml", "security-service-app.xml", "security-page.xml", "security-userhome.xml", "security-authorization.xml", "security-app.xml", "security.xml", "security-workflow.xml", "security-api.xml", "security-integration.xml"});

  /**
   * Feature paths exempt from the lookup; they must match exactly, not as substrings.
   */
  private static final List<String> URLSTOBEEXCLUDED = Arrays.asList(new String[]{"/_zohoone_/accountcreation", "/_store/subscriptionhandler"});
  /**
   * One parser is reused for every parse below, and each lookup parses its file again.
   */
  private static final DocumentBuilder DOCUMENTBUILDER = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
  private static final XPath XPATH = XPathFactory.newInstance().newXPath();
  private static final Logger LOGGER = Logger.getLogger(MicsUrlValidator.class.getName());

  public static void main(String[] args) throws Exception {
    // The first argument is the directory holding the security files, and the second is the
    // directory holding mi-feature-tracker.xml.
    String securityFilesPath = args[0];
    String MicsFilePath = args[1];
    String exceptionContent = ". Kindly commit the changes in mi-feature-tracker.xml and generate the build again to avoild build failure. Kindly contact Growth Team for any clarification";

    Document securityDoc = DOCUMENTBUILDER.parse(MicsFilePath + File.separator + "mi-feature-tracker.xml");
    NodeList pathNodeList = securityDoc.getElementsByTagName("feature");

    ArrayList<String> violatedUrlsList = new ArrayList();

    ArrayList<String> featureNameList = new ArrayList();
    ArrayList<String> featurePathList = new ArrayList();

    MicsUtil.API_TYPES isAPI = null;

    // Flag 2 is Pattern.CASE_INSENSITIVE; names may contain only letters, spaces and . ' - _ : &.
    Pattern pattern = Pattern.compile("^[\\p{L} .'\\-_:&]+$", 2);
    for (int eachNode = 0; eachNode < pathNodeList.getLength(); eachNode++) {
      Element element = (Element)pathNodeList.item(eachNode);
      String path = element.getAttribute("path");
      String name = element.getAttribute("name");

      Matcher matcher = pattern.matcher(name);
      // Names and paths are recorded only after all checks pass, so a duplicate is always caught
      // on its second occurrence.
      if (featureNameList.contains(name)) throw new RuntimeException("MICS EXCEPTION - MICS doesnt Supports duplicate feature name :" + name + exceptionContent);
      if (featurePathList.contains(path)) throw new RuntimeException("MICS EXCEPTION - MICS doesnt Supports duplicate feature path :" + name + exceptionContent);
      if (path.length() > 255) throw new Exception("MICS EXCEPTION - MICS Supports upto 255 charcters in feature URL, Kindly remove the URL : " + path + exceptionContent);
      if (name.length() > 255) throw new Exception("MICS EXCEPTION - MICS Supports upto 255 charcters in feature name, Please change the name : " + name + exceptionContent);

      if (!matcher.find()) throw new Exception("MICS EXCEPTION - MICS doesnt Supports special character in feature name, Please change the name :" + name + exceptionContent);

      if ((path.contains("$Track$")) && (element.getElementsByTagName("track").getLength() > 0)) throw new Exception("MICS EXCEPTION - MICS doesnt Supports track key for one or more path configured for single feature name (i.e path with $Track$ delimiter), Kindly remove the track key for the feature :" + name + exceptionContent);

      featureNameList.add(name);
      featurePathList.add(path);

      // Paths containing .do, excluded paths and $Track$ paths are still validated above but never
      // looked up.
      if ((path.contains(".do")) || 
        (URLSTOBEEXCLUDED.contains(path)) || 
        (path.contains("$Track$"))) {
        continue;
      }

      isAPI = MicsUtil.API_TYPES.isAPIURL(path);

      String xpathExpression = "";
      if (isAPI != null) {
        // The path is split around the version placeholder, so "/api/${version}/form" gives a
        // start of "/api/" and an end of "/form".
        String startswith = path.substring(0, path.indexOf("${version}"));
        String endswith = path.substring(path.indexOf("${version}") + "${version}".length(), path.length());
        // Substring matching can accept longer registered paths, so the loop below keeps only a
        // candidate with the same segment count.
        xpathExpression = "/security/urls/url[contains(@path, '" + startswith + "') and (contains(@path, '" + endswith + "') or contains(@path, '" + endswith + "/'))]";
      }
      else {
        // Non-API paths need an exact match, with or without one trailing slash.
        xpathExpression = "/security/urls/url[@path='" + path + "' or @path='" + path + "/']";
      }
      NodeList formattedXmlNodes = null;
      Node formattedXmlNode = null;

      if (isAPI == null)
      {
        // The guessed files are tried first, and the search stops at the first file that yields a
        // node.
        HashSet<String> fileNames = getFileName(path);

        for (String eachFileName : fileNames) {
          formattedXmlNode = getFormattedXmlNode(xpathExpression, securityFilesPath, eachFileName);
          if (formattedXmlNode != null) {
            break;
          }

        }

        // The fallback skips files already searched in the guessed pass.
        if (formattedXmlNode == null) {
          for (String eachFileName : SECURITY_FILES)
            if (!fileNames.contains(eachFileName))
            {
              formattedXmlNode = getFormattedXmlNode(xpathExpression, securityFilesPath, eachFileName);
              if (formattedXmlNode != null) {
                break;
              }
            }
        }
      }
      else {
        // The segment count comes from MicsUtil.pathToArray and is compared against each
        // candidate's registered path.
        int pathLength = MicsUtil.pathToArray(path).size();
        formattedXmlNodes = getFormattedXmlNodes(xpathExpression, securityFilesPath, "security-api.xml");
        if ((formattedXmlNodes != null) && (formattedXmlNodes.getLength() > 0)) {
          for (int i = 0; i < formattedXmlNodes.getLength(); i++) {
            formattedXmlNode = formattedXmlNodes.item(i);
            int matchingPathLength = MicsUtil.pathToArray(((Element)formattedXmlNode).getAttribute("path")).size();
            if (pathLength == matchingPathLength) {
              break;
            }

            // The node is cleared on a mismatch so that a loop ending without an equal count
            // leaves null.
            formattedXmlNode = null;
          }
        }
      }

      if (formattedXmlNode == null) {
        violatedUrlsList.add(path);
      }
    }
    // Every violating path is gathered before throwing, so one run reports them all.
    if (violatedUrlsList.size() > 0) {
      LOGGER.log(Level.INFO, "######################################################################### MICS Validation failure ######################################################################");
      throw new Exception("MICS EXCEPTION - Path Configured in security file has been removed or updated, please update the same in mi-feature-tracker.xml, URL(s) : " + violatedUrlsList + exceptionContent);
    }
  }

  /**
   * Parses the named file and returns every node the expression selects, in document order.
   */
  public static NodeList getFormattedXmlNodes(String xpathExpression, String securityFilesPath, String fileName) throws Exception
  {
    Document inputDocument = DOCUMENTBUILDER.parse(securityFilesPath + File.separator + fileName);
    inputDocument.getDocumentElement().normalize();

    NodeList result = (NodeList)XPATH.evaluate(xpathExpression, inputDocument, XPathConstants.NODESET);

    return result;
  }

  /**
   * Returns the first node selected in the named file, or null when nothing matches; a missing or
   * unparsable file throws instead.
   */
  public static Node getFormattedXmlNode(String xpathExpression, String securityFilesPath, String fileName) throws Exception
  {
    Document inputDocument = DOCUMENTBUILDER.parse(securityFilesPath + File.separator + fileName);
    inputDocument.getDocumentElement().normalize();

    Node result = (Node)XPATH.evaluate(xpathExpression, inputDocument, XPathConstants.NODE);

    return result;
  }
  /**
   * Maps a path to its likely security files by keyword, and only the first matching branch
   * applies.
   */
  public static HashSet getFileName(String path) {
    HashSet fileNames = new HashSet();

    // Branch order matters: "/creator/report/formview" contains both "report" and "form" but maps
    // only to the two report files.
    if (path.contains("adminapi"))
      fileNames.add("security-adminapi.xml");
    else if (path.contains("report")) {
      fileNames.add("security-report-builder.xml");
      fileNames.add("security-report-live.xml");
    }
    else if (path.contains("form")) {
      fileNames.add("security-form-builder.xml");
      fileNames.add("security-form-live.xml");
    }
    else if (path.contains("notifications"))
      fileNames.add("security-notifications.xml");
    else if (path.contains("service"))
      fileNames.add("security-service-app.xml");
    else if (path.contains("page"))
      fileNames.add("security-page.xml");
    else if ((path.contains("connection")) || (path.contains("integration"))) {
      fileNames.add("security-integration.xml");
    }
    else if (path.contains("userhome"))
      fileNames.add("security-userhome.xml");
    else if ((path.contains("users")) || (path.contains("customerportal")))
      fileNames.add("security-authorization.xml");
    else if (path.contains("app"))
      fileNames.add("security-app.xml");
    else if ((path.contains("/creator/custom/")) || (path.contains("/creator/pipeline/")) || (path.contains("/creator/aiskill/"))) {
      fileNames.add("security-api.xml");
    }

    // The set can be empty, in which case main searches every file in SECURITY_FILES.
    return fileNames;
  }
}
