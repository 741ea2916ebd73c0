/*
 * Checks that the URL-governance and throttling attributes in a directory of security XML files
 * match a recorded copy in urls.xml, and writes an HTML report of each difference. validate lists
 * the security files and runs parseXmlFile on each of them and on urls.xml and urls-temp.xml; each
 * run builds two maps per file, one of url blocks keyed by position and one of single urls keyed
 * by path and method. compareUrlsConfig and then compareUrlConfig fill the shared errorMap and
 * totalViolationCount, which the report writer then reads. The second comparison adds to the
 * per-file maps that the first puts in errorMap, so they must run in that order. A difference is
 * excused when urls-temp.xml holds an equal config, and any remaining violation makes validate
 * throw after the report step.
 */
package com.zoho.creator.urlgoverning.validator;

import com.adventnet.iam.security.ThrottlesRule;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.urlgoverning.entities.UrlIdentifier;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A fresh instance is used per run: both instance fields only ever grow, so a second validate call
 * on the same object would add to the earlier results.
 */
public class UrlValidator {

  private static final Logger LOGGER = Logger.getLogger(UrlValidator.class.getName());
  private static final String REPORT_NAME = "urlValidationReport.html";
  private static final String VALIDATION_FILENAME = "urls.xml";
  /**
   * Holds configs that excuse a mismatch. A url or block whose security config equals its entry
   * here is not reported.
   */
  private static final String TEMP_VALIDATION_FILENAME = "urls-temp.xml";
  private static final String ATTRIBUTE_NAME_URL_GROUP = "url_group";
  private static final String ATTRIBUTE_NAME_CACHE_SEGMENTS = "droppable-cache-segments";
  private static final String ATTRIBUTE_NAME_DATA_SPACE = "data-space";
  private static final String ATTRIBUTE_NAME_DYNAMIC_THROTTLES = "dynamic-throttles";
  private static final String ATTRIBUTE_NAME_THROTTLE_LIMIT = "throttle-limit";
  private static final String THROTTLE_LIMITS_MISMATCH = "Mismatch found in throttle limits configured";
  /**
   * Used both as an attribute key and as raw HTML for the row label, so the angle bracket is
   * already written as an entity.
   */
  private static final String URLS_INDEX_MISMATCH = "&lt;urls&gt index";
  private static final String URL_NOT_PRESENT = "Url Not present in Validation File";
  private static final String URLS_NOT_PRESENT = "Urls Not present in Validation File";
  /**
   * Stored with a null value. The report only tests whether this key is present, so the null is
   * never read.
   */
  private static final String FILE_NOT_PRESENT = "File Not present in Validation File";
  /**
   * Security files with any of these exact names are skipped by the directory filter in validate,
   * so they are never compared or reported.
   */
  private static final List<String> EXCLUDE_LIST =  Arrays.asList("security-admin.xml","security-api-temp.xml","security-buyers.xml","security-deluge.xml","security-devzoneapi.xml","security-ediscovery.xml","security-editor.xml","security-extension.xml","security-machine_learning.xml","security-platform.xml","security-service.xml","security-service-api.xml","security-service-app.xml","security-service-userhome.xml","security-quartz.xml","security-zcsearch.xml");

  /**
   * Maps a security file name to a map keyed by a block index such as "security-app.xml_2" or a
   * resource key "path;method". Each of those maps an attribute name or message to a (security
   * value, urls.xml value) pair.
   */
  Map<String, Map<String, Map<String, Pair<String, String>>>> errorMap = new HashMap<>();
  /**
   * Counts one for each mismatched block, mismatched url, missing block, missing url or missing
   * file, across both comparison passes.
   */
  int totalViolationCount = 0;

  private void validate(String[] args) throws Exception {
    try {
      try {
        // Expects three directory arguments: security files, validation files and report output.
        // With fewer, the array access throws, and the catch below wraps and rethrows the error.
        String securityFilesPath = args[0];
        String validationFilePath = args[1];
        String outputReportPath = args[2];
        // In all six maps the outer key is a security file name. The Urls maps hold <urls> blocks
        // and the Url maps hold single <url> entries.
        Map<String, Map<String, UrlsConfig>> securityUrlsConfigMap = new LinkedHashMap<>();
        Map<String, Map<String, UrlsConfig>> validationUrlsConfigMap = new LinkedHashMap<>();
        Map<String, Map<String, UrlsConfig>> tempValidationUrlsConfigMap = new LinkedHashMap<>();
        Map<String, Map<UrlIdentifier, UrlConfig>> securityUrlConfigMap = new LinkedHashMap<>();
        Map<String, Map<UrlIdentifier, UrlConfig>> validationUrlConfigMap = new LinkedHashMap<>();
        Map<String, Map<UrlIdentifier, UrlConfig>> tempValidationUrlConfigMap = new LinkedHashMap<>();
        List<String> securityFiles = new ArrayList<>();
        File folder = new File(securityFilesPath);
        // Use the listFiles method with a FilenameFilter to filter files by prefix and suffix
        File[] files = folder.listFiles((dir, name) -> name.startsWith("security") && name.endsWith(".xml") && !EXCLUDE_LIST.contains(name));
        // Add the names of the files from the array to the ArrayList
        if (files != null) {
          // files is null when the first argument is not a readable directory. In that case
          // nothing is parsed, both comparisons find nothing and the report shows 0 violations
          // without an exception.
          for (File file : files) {
            securityFiles.add(file.getName());
          }
        }

        // Every security file is merged into the same pair of maps, keyed by its own file name.
        for(String fileName : securityFiles) {
          File file = new File(securityFilesPath + File.separator + fileName);
          parseXmlFile(file, securityUrlsConfigMap, securityUrlConfigMap);
        }
        File validationFile = new File(validationFilePath + File.separator + VALIDATION_FILENAME);
        parseXmlFile(validationFile, validationUrlsConfigMap, validationUrlConfigMap);
        File tempValidationFile = new File(validationFilePath + File.separator + TEMP_VALIDATION_FILENAME);
        // The temp file must exist as well. It is only consulted to excuse mismatches and never
        // produces a violation itself.
        parseXmlFile(tempValidationFile, tempValidationUrlsConfigMap, tempValidationUrlConfigMap);
        // This call must come first because it creates the errorMap entry for each security file,
        // which compareUrlConfig then fetches and adds to.
        compareUrlsConfig(securityUrlsConfigMap, validationUrlsConfigMap, tempValidationUrlsConfigMap);
        compareUrlConfig(securityUrlConfigMap, validationUrlConfigMap, tempValidationUrlConfigMap);
        File resultFile = new File(outputReportPath + File.separator + REPORT_NAME);
        // Write failures are only logged, so the violation check after the try blocks still runs
        // even if the report is incomplete.
        try (BufferedWriter bf = new BufferedWriter(new FileWriter(resultFile))) {
          bf.write("<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">");
          bf.write("<style>");
          bf.write("body {font-family:Arial, \"Helvetica Neue\", Helvetica, sans-serif;font-size:15px;font-weight:normal;margin:0;padding:0;color:#333}");
          bf.write(".header {display: flex;justify-content: space-between;padding:0px 30px;background: #5ca4e2;font-weight: bold;color: #fff;}");
          bf.write(".container {list-style-type: none;margin: 20px;padding: 5px;}");
          bf.write(".flr{float:right;}");
          bf.write(".list-ele {border: 1px solid #ccc;box-shadow: 1px 1px 1px #efefef;border-radius: 5px;margin: 4px;padding: 4px;background-color: #e5eff8;}");
          bf.write(".list-ele:hover {background-color: #f4f4f4;cursor:pointer;}");
          bf.write(".container2{list-style-type: none;margin: 5px;padding: 3px;}");
          bf.write(".list-ele2{border: 2px solid #ececec;border-radius: 5px;margin: 5px 5px 0px;padding: 10px 10px 0px;background-color: #ffffff;}");
          bf.write(".container3{list-style-type: none;margin: 5px;padding: 5px;}");
          bf.write(".list-ele3{border: 1px solid #efefef;border-radius: 5px;margin: 1px;padding: 5px;}");
          bf.write(".fw800{font-weight:800;}");
          bf.write(".violation_container{margin: 10px 00px;width: 40%;text-align: left;float:left;}");
          bf.write(".violation_val_container{width: 60%;text-align: left;float:left;}");
          bf.write(".violation_val{margin: 10px;}");
          bf.write("</style>");
          bf.write("</head>");
          bf.write("<body>");
          bf.write("<div id=\"overview\" class=\"header\"><h1>URL Validation Report</h1><div style=\"font-size:16px; margin: 40px 15px 0px\"><a href=\"https://help.example/url-governance/throttling-configuration/article/url-validation\">Help Doc</a></div></div>");
          // The total from both passes, including files that are absent from urls.xml.
          bf.write("<div class=\"header\"><span style=\"font-size:20px;\">" + totalViolationCount + " Violation(s) </span></div>");
          bf.write("<ul class=\"container\">");
          // errorMap is a HashMap, so files appear in hash order rather than in the order they
          // were listed or parsed.
          for (Map.Entry<String, Map<String, Map<String, Pair<String, String>>>> secEntry : errorMap.entrySet()) {
            // A file missing from urls.xml gets only its header row. Its map holds just the marker
            // key with a null value, so there are no details to render.
            if (secEntry.getValue().containsKey(FILE_NOT_PRESENT)) {
              bf.write("<li class=\"list-ele\">");
              bf.write("<span class=\"fw800\">");
              bf.write("<span id=\"expand\">     [+]&nbsp;&nbsp;</span><span id=\"collapse\" style=\"display:none\">     [-]&nbsp;&nbsp;</span>");
              bf.write(secEntry.getKey());
              bf.write("</span> ");
              bf.write("<span class=\"flr fw800\"> File not present");
              bf.write("</span>");
              bf.write("<div class=\"violation\" style=\"display:none\">");
            } else {
              // Counts block entries and url entries together. A file with no mismatches still has
              // an empty map in errorMap, so it is listed with "0 violations".
              int size = secEntry.getValue().size();
              bf.write("<li class=\"list-ele\">");
              bf.write("<span class=\"fw800\">");
              bf.write("<span id=\"expand\">     [+]&nbsp;&nbsp;</span><span id=\"collapse\" style=\"display:none\">     [-]&nbsp;&nbsp;</span>");
              bf.write(secEntry.getKey());
              bf.write("</span> ");
              bf.write("<span class=\"flr fw800\">" + size + " violations");
              bf.write("</span>");
              bf.write("<div class=\"violation\" style=\"display:none\">");
              Map<String, Map<String, Pair<String, String>>> urlIterator = secEntry.getValue();
              for (Map.Entry<String, Map<String, Pair<String, String>>> urlEntry : urlIterator.entrySet()) {
                // Keys that contain ".xml" come from compareUrlsConfig as fileName + "_" + index.
                // Only the last character is shown, so "security-app.xml_3" renders as index 3.
                if (urlEntry.getKey().contains(".xml")) {
                  bf.write("<ul class=\"container2\">");
                  bf.write("<li class=\"list-ele2\">");
                  bf.write("<span class=\"fw800\">");
                  bf.write("<b> &lt;urls index=\"" + urlEntry.getKey().charAt(urlEntry.getKey().length() - 1 ) + "\"/></b>");
                  bf.write("</span>");
                } else if (urlEntry.getKey().split(";").length > 1) {
                  bf.write("<ul class=\"container2\">");
                  bf.write("<li class=\"list-ele2\">");
                  bf.write("<span class=\"fw800\">");
                  bf.write("<b> &lt;url path=\"" + urlEntry.getKey().split(";")[0] + "\" method=\"" + urlEntry.getKey().split(";")[1] + "\"/></b>");
                  bf.write("</span>");
                } else {
                  bf.write("<ul class=\"container2\">");
                  bf.write("<li class=\"list-ele2\">");
                  bf.write("<span class=\"fw800\">");
                  // Keys without a semicolon belong to urls whose method attribute was null.
                  bf.write("<b> &lt;url path=\"" + urlEntry.getKey().split(";")[0] + "\"/></b>");
                  bf.write("</span>");
                }
                Map<String, Pair<String, String>> attributeIterator = urlEntry.getValue();
                bf.write("<ul class=\"container3\">");
                for (Map.Entry<String, Pair<String, String>> attributeEntry : attributeIterator.entrySet()) {
                  Pair<String, String> attributePair = attributeEntry.getValue();
                  // The throttle lists are not printed. A ("NA","NA") pair under throttle-limit
                  // only signals that the parsed lists differ.
                  if (attributePair.getLeft().equals("NA") && attributePair.getRight().equals("NA") && attributeEntry.getKey().equals(ATTRIBUTE_NAME_THROTTLE_LIMIT)) {
                    bf.write("<li class=\"list-ele3\">");
                    bf.write("<div class=\"violation_container\">");
                    bf.write(attributeEntry.getKey());
                    bf.write("</div>");
                    bf.write("<div class=\"violation_val_container\">");
                    bf.write("<div class=\"violation_val\">");
                    bf.write(THROTTLE_LIMITS_MISMATCH);
                    bf.write("</div>");
                    bf.write("</div>");
                    bf.write("<div style=\"clear:both;\"></div>");
                    bf.write("</li>");
                  } else if (!attributeEntry.getKey().equals(URL_NOT_PRESENT) && !attributeEntry.getKey().equals(URLS_NOT_PRESENT)) {
                    // Both sides hold a block index such as "security-app.xml_1" versus
                    // "security-app.xml_2", and only the trailing character of each is shown.
                    if (attributeEntry.getKey().equals(URLS_INDEX_MISMATCH)) {
                      bf.write("<li class=\"list-ele3\">");
                      bf.write("<div class=\"violation_container\">");
                      bf.write(attributeEntry.getKey());
                      bf.write("</div>");
                      bf.write("<div class=\"violation_val_container\">");
                      bf.write("<div class=\"violation_val\">");
                      bf.write("<b>Current Index&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp:</b> " + attributePair.getLeft().charAt(attributePair.getLeft().length() - 1));
                      bf.write("</div>");
                      bf.write("<div class=\"violation_val\">");
                      bf.write("<b>Expected Index &nbsp;&nbsp;:</b> " + attributePair.getRight().charAt(attributePair.getRight().length() - 1 ));
                      bf.write("</div>");
                      bf.write("</div>");
                      bf.write("<div style=\"clear:both;\"></div>");
                      bf.write("</li>");
                    } else {
                      bf.write("<li class=\"list-ele3\">");
                      bf.write("<div class=\"violation_container\">");
                      bf.write(attributeEntry.getKey());
                      bf.write("</div>");
                      bf.write("<div class=\"violation_val_container\">");
                      bf.write("<div class=\"violation_val\">");
                      // Left is the security file's value and right is the urls.xml value.
                      // "----------" marks a side where the attribute was absent.
                      bf.write("<b>Current value &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;:</b> " + attributePair.getLeft());
                      bf.write("</div>");
                      bf.write("<div class=\"violation_val\">");
                      bf.write("<b>Expected value &nbsp;&nbsp;&nbsp;&nbsp:</b> " + attributePair.getRight());
                      bf.write("</div>");
                      bf.write("</div>");
                      bf.write("<div style=\"clear:both;\"></div>");
                      bf.write("</li>");
                    }
                  } else {
                    // The label column stays empty and the message itself goes in the value
                    // column.
                    bf.write("<li class=\"list-ele3\">");
                    bf.write("<div class=\"violation_container\">");
                    bf.write("</div>");
                    bf.write("<div class=\"violation_val_container\">");
                    bf.write("<div class=\"violation_val\">");
                    bf.write(attributeEntry.getKey());
                    bf.write("</div>");
                    bf.write("</div>");
                    bf.write("<div style=\"clear:both;\"></div>");
                    bf.write("</li>");
                  }
                }
                // Closes the three nested list tags opened for each url or block entry.
                bf.write("</ul>");
                bf.write("</li>");
                bf.write("</ul>");
              }
              bf.write("</div>");
              bf.write("</li>");
            }
          }
          bf.write("</ul>");
          // A click on [+] or [-] toggles the hidden .violation block of that item and swaps which
          // marker shows. querySelector is scoped to the clicked item, so the repeated ids across
          // items don't collide.
          bf.write("<script type=\"text/javascript\">function isVisible(element) { return window.getComputedStyle(element).display !== 'none';}let groups = document.getElementsByClassName(\"list-ele\"); for (i = 0; i < groups.length; i++) {groups[i].addEventListener(\"click\", function(event) { if (event.target.matches('#expand, #collapse')) {let violationElement = this.querySelector('.violation');violationElement.style.display = isVisible(violationElement) ? \"none\" : \"\";let expandButton = this.querySelector('#expand');let collapseButton = this.querySelector('#collapse');expandButton.style.display = isVisible(violationElement) ? \"none\" : \"inline-block\";collapseButton.style.display = isVisible(violationElement) ? \"inline-block\" : \"none\";}})} </script>");
          bf.write("</body></html>");
        } catch (Exception e) {
          LOGGER.log(Level.SEVERE, "Exception occurred while generating validation report", e);
        }
      } catch (Exception e) {
        // Wraps any parse or compare failure, including a missing file or a deprecated attribute.
        // The outer catch logs it and rethrows.
        throw new RuntimeException(e);
      }

    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception occurred while validating urls", e);
      throw e;
    }
    // Checked only after the report attempt, so the report exists for the failing run; any
    // violation fails the whole process.
    if(totalViolationCount > 0){
      throw new Exception("Mismatches found in Custom Attributes configured. Proper value must be updated for the url(s) listed in the \"" + REPORT_NAME +"\" under \"urlgoverning\" directory in the build");
    }
  }

  /**
   * Arguments: security file directory, validation file directory and report output directory, in
   * that order.
   */
  public static void main(String[] args) throws Exception {
    UrlValidator urlValidator = new UrlValidator();
    urlValidator.validate(args);
  }

  /**
   * Turns a throttle-limit JSON string into throttle rules in the order the JSON iterates. The
   * top-level keys are window names, each mapping to an array of objects from throttle type to
   * either a "duration|threshold" string or an array of bucket objects.
   */
  private LinkedList <ThrottlesConfig> parseThrottleLimit(String throttleLimit) {
    LinkedList <ThrottlesConfig> rules = new LinkedList<>();
    // Input that is not a JSON object throws a JSONException, which propagates up through
    // parseXmlFile.
    JSONObject jsonObject = new JSONObject(throttleLimit);
    // Loop through the windows and their corresponding arrays of throttles
    for (String window : jsonObject.keySet()) {
      JSONArray jsonArray = jsonObject.getJSONArray(window); // Get the array of throttles for the window
      for (int i = 0; i < jsonArray.length(); i++) {
        StringBuilder throttleKey = new StringBuilder();
        JSONObject throttles = jsonArray.getJSONObject(i);
        // Loop through the throttles in the array
        for (String throttleType : throttles.keySet()) {
          // The value is either a plain limit string or, for bucketed types, an array of objects
          // from bucket name to limit string.
          Object throttleValues = throttles.get(throttleType);
          String throttleDuration = null;
          ThrottleConfig throttleConfig;
          int throttleThreshold;
          if (throttleValues instanceof JSONArray) {
            // A JSONArray holds throttles per user bucket
            JSONArray innerJsonArray = (JSONArray) throttleValues;
            for (int j = 0; j < innerJsonArray.length(); j++) {
              JSONObject userBucketObject = innerJsonArray.getJSONObject(j);
              for (String bucketType : userBucketObject.keySet()) {
                // A bucket key always starts with the account prefix. For example, type ACCOUNT
                // with bucket ORG_USER_BUCKET yields
                // "dynamickey.ACCOUNT+dynamickey.ORG_USER_BUCKET+dynamickey.URL_PATH+dynamickey.METHOD".
                throttleKey.append("dynamickey.ACCOUNT+");
                switch (bucketType) {
                  case "ORG_USER_BUCKET":
                    throttleKey.append("dynamickey.ORG_USER_BUCKET");
                    break;
                  case "PUBLIC_ACCESS_BUCKET":
                    throttleKey.append("dynamickey.PUBLIC_ACCESS_BUCKET");
                    break;
                  case "PORTAL_USER_BUCKET":
                    throttleKey.append("dynamickey.PORTAL_USER_BUCKET");
                    break;
                  default:
                    break;
                }
                // Only the ACCOUNT type gets the path-and-method suffix. Other array-valued types
                // end at the bucket part, and unknown buckets leave just "dynamickey.ACCOUNT+".
                if (Objects.equals(throttleType, "ACCOUNT")){
                  throttleKey.append("+dynamickey.URL_PATH+dynamickey.METHOD");
                }
                // The limit is split on a literal pipe. A FIXED window reads "duration|threshold",
                // while any other window reads only the threshold and leaves the duration null.
                String[] throttleConfigs = userBucketObject.get(bucketType).toString().split("\\|");
                if (window.equals("FIXED")) {
                  throttleDuration = throttleConfigs[0];
                  throttleThreshold = Integer.parseInt(throttleConfigs[1]);
                } else {
                  throttleThreshold = Integer.parseInt(throttleConfigs[0]);
                }
                throttleConfig = new ThrottleConfig(throttleDuration, throttleThreshold);
                // valueOf throws IllegalArgumentException when the JSON key is not a constant of
                // ThrottlesRule.Windows.
                ThrottlesConfig throttlesConfig = new ThrottlesConfig(ThrottlesRule.Windows.valueOf(window), throttleKey.toString(), throttleConfig);
                rules.add(throttlesConfig);
                // Cleared so that the next bucket builds its key from scratch rather than
                // appending to this one.
                throttleKey.setLength(0);
              }
            }
          } else {
            // An unrecognised type appends nothing, leaving a key of just
            // "+dynamickey.URL_PATH+dynamickey.METHOD".
            switch (throttleType) {
              case "USER_OR_IP":
                throttleKey.append("dynamickey.USER_OR_IP");
                break;
              case "USER":
                throttleKey.append("dynamickey.USER");
                break;
              case "IP_ADDRESS":
                throttleKey.append("dynamickey.IP_ADDRESS");
                break;
              case "PORTAL":
                throttleKey.append("dynamickey.PORTAL");
                break;
              default:
                break;
            }
            throttleKey.append("+dynamickey.URL_PATH+dynamickey.METHOD");
            // Under FIXED, "60|100" gives duration "60" and threshold 100. Under another window,
            // "100" gives threshold 100 and a null duration. A FIXED value without a pipe fails on
            // the index, and a non-numeric threshold throws NumberFormatException.
            String[] throttleConfigs = throttleValues.toString().split("\\|");
            if (window.equals("FIXED")) {
              throttleDuration = throttleConfigs[0];
              throttleThreshold = Integer.parseInt(throttleConfigs[1]);
            } else {
              throttleThreshold = Integer.parseInt(throttleConfigs[0]);
            }
            throttleConfig = new ThrottleConfig(throttleDuration, throttleThreshold);
            ThrottlesConfig throttlesConfig = new ThrottlesConfig(ThrottlesRule.Windows.valueOf(window), throttleKey.toString(), throttleConfig);
            rules.add(throttlesConfig);
            // Reset for the next throttle type in the same object.
            throttleKey.setLength(0);
          }
        }
      }
    }
    return rules;
  }

  /**
   * Compares <urls> blocks, matched by file name plus block position, and records one errorMap
   * entry per security file. Only security-side entries are walked, so blocks found only in
   * urls.xml are never reported.
   */
  private void compareUrlsConfig(Map<String, Map<String, UrlsConfig>> securityFileMap, Map<String, Map<String, UrlsConfig>> validationFileMap, Map<String, Map<String, UrlsConfig>> tempValidationFileMap) {
    for (Map.Entry<String, Map<String, UrlsConfig>> securityFileVsUrlsConfig : securityFileMap.entrySet()) {
      String fileName = securityFileVsUrlsConfig.getKey();
      Map<String, Map<String, Pair<String, String>>> violationsMap = new LinkedHashMap<>();
      // Files missing from urls.xml are counted once and skip the per-block checks.
      if(validationFileMap.containsKey(fileName)) {
        Map<String, UrlsConfig> securityUrlsIndexVsConfig = securityFileVsUrlsConfig.getValue();
        for (Map.Entry<String, UrlsConfig> urlsEntry : securityUrlsIndexVsConfig.entrySet()) {
          Map<String, Pair<String, String>> attributeValidationMap = new HashMap<>();
          String urlIndex = urlsEntry.getKey();
          UrlsConfig securityUrlsConfig = urlsEntry.getValue();
          Map<String, UrlsConfig> validationUrlsIndexVsConfig = validationFileMap.get(fileName);
          // Blocks are matched by position, so inserting a block earlier in a security file shifts
          // every later index and can make them mismatch.
          if (validationUrlsIndexVsConfig.containsKey(urlIndex)) {
            UrlsConfig validationUrlsConfig = validationUrlsIndexVsConfig.get(urlIndex);
            if (!securityUrlsConfig.equals(validationUrlsConfig)) {
              // A mismatch is dropped only when urls-temp.xml has an equal config at the same file
              // and index.
              if(tempValidationFileMap.containsKey(fileName)) {
                Map<String, UrlsConfig> tempUrlsIndexVsConfig = tempValidationFileMap.get(fileName);
                if(tempUrlsIndexVsConfig.containsKey(urlIndex)) {
                  UrlsConfig tempValidationUrlsConfig = tempUrlsIndexVsConfig.get(urlIndex);
                  if(securityUrlsConfig.equals(tempValidationUrlsConfig)) {
                    continue;
                  }
                }
              }
              // Stored with toString on both sides, so the report shows "true" or "false".
              if (!Objects.equals(securityUrlsConfig.getDynamicThrottles(), validationUrlsConfig.getDynamicThrottles())) {
                attributeValidationMap.put(ATTRIBUTE_NAME_DYNAMIC_THROTTLES, new Pair(securityUrlsConfig.getDynamicThrottles().toString(), validationUrlsConfig.getDynamicThrottles().toString()));
              }
              if (!Objects.equals(securityUrlsConfig.getThrottlesConfigs(), validationUrlsConfig.getThrottlesConfigs())) {
                attributeValidationMap.put(ATTRIBUTE_NAME_THROTTLE_LIMIT, new Pair("NA","NA"));
              }
              // Counted once per block, however many attributes differ.
              totalViolationCount++;
              violationsMap.put(urlIndex, attributeValidationMap);
            }
          } else {
            if(tempValidationFileMap.containsKey(fileName)) {
              Map<String, UrlsConfig> tempUrlsIndexVsConfig = tempValidationFileMap.get(fileName);
              if(tempUrlsIndexVsConfig.containsKey(urlIndex)) {
                UrlsConfig tempUrlsConfig = tempUrlsIndexVsConfig.get(urlIndex);
                if(securityUrlsConfig.equals(tempUrlsConfig)) {
                  continue;
                }
              }
            }
            // The block is absent from urls.xml and has no equal temp entry, so it is recorded as
            // missing.
            attributeValidationMap.put(URLS_NOT_PRESENT, new Pair("NA","NA"));
            totalViolationCount++;
            violationsMap.put(urlIndex, attributeValidationMap);
          }
        }
      } else {
        // The null value is never read; the report only checks that this key is present.
        violationsMap.put(FILE_NOT_PRESENT, null);
        totalViolationCount++;
      }
      // Put even when empty, which is why clean files still appear in the report.
      errorMap.put(fileName, violationsMap);
    }
  }

  /**
   * Compares single <url> entries and adds its findings to the per-file maps that
   * compareUrlsConfig already put in errorMap.
   */
  private void compareUrlConfig(Map<String, Map<UrlIdentifier, UrlConfig>> securityFileMap, Map<String, Map<UrlIdentifier, UrlConfig>> validationFileMap, Map<String, Map<UrlIdentifier, UrlConfig>> tempValidationFileMap) {
    for (Map.Entry<String, Map<UrlIdentifier, UrlConfig>> securityFileVsUrlConfig : securityFileMap.entrySet()) {
      String fileName = securityFileVsUrlConfig.getKey();
      // Not null, because parseXmlFile stores both maps for a security file together and
      // compareUrlsConfig put every security file name in errorMap.
      Map<String, Map<String, Pair<String, String>>> violationsMap = errorMap.get(fileName);
      // There is no else branch: a file absent from urls.xml was already counted once by
      // compareUrlsConfig.
      if(validationFileMap.containsKey(fileName)) {
        Map<UrlIdentifier, UrlConfig> securityUrlIdentifierVsConfig = securityFileVsUrlConfig.getValue();
        for (Map.Entry<UrlIdentifier, UrlConfig> urlEntry : securityUrlIdentifierVsConfig.entrySet()) {
          Map<String, Pair<String, String>> attributeValidationMap = new HashMap<>();
          UrlIdentifier url = urlEntry.getKey();
          String resource;
          // Builds the report key, for example "/api/items;POST", or just the path when the url
          // has no method attribute.
          if (url.getMethod() == null){
            resource = url.getPath();
          } else {
            resource = url.getPath() + ";" + url.getMethod();
          }
          UrlConfig securityUrlConfig = urlEntry.getValue();
          Map<UrlIdentifier, UrlConfig> validationUrlIdentifierVsConfig = validationFileMap.get(fileName);
          if (validationUrlIdentifierVsConfig.containsKey(url)) {
            UrlConfig validationUrlConfig = validationUrlIdentifierVsConfig.get(url);
            if (!securityUrlConfig.equals(validationUrlConfig)) {
              // As with blocks, an equal entry in urls-temp.xml excuses the difference.
              if(tempValidationFileMap.containsKey(fileName)) {
                Map<UrlIdentifier, UrlConfig> tempUrlIdentifierVsConfig = tempValidationFileMap.get(fileName);
                if(tempUrlIdentifierVsConfig.containsKey(url)) {
                  UrlConfig tempValidationUrlConfig = tempUrlIdentifierVsConfig.get(url);
                  if(securityUrlConfig.equals(tempValidationUrlConfig)) {
                    continue;
                  }
                }
              }
              // A null on one side is shown as "----------", so the report cell is never empty.
              if (!Objects.equals(securityUrlConfig.getUrlGroup(), validationUrlConfig.getUrlGroup())) {
                if(securityUrlConfig.getUrlGroup() == null) {
                  attributeValidationMap.put(ATTRIBUTE_NAME_URL_GROUP, new Pair("----------", validationUrlConfig.getUrlGroup()));
                } else if(validationUrlConfig.getUrlGroup() == null){
                  attributeValidationMap.put(ATTRIBUTE_NAME_URL_GROUP, new Pair(securityUrlConfig.getUrlGroup(), "----------"));
                } else {
                  attributeValidationMap.put(ATTRIBUTE_NAME_URL_GROUP, new Pair(securityUrlConfig.getUrlGroup(), validationUrlConfig.getUrlGroup()));
                }
              }
              if (!Objects.equals(securityUrlConfig.getDataSpace(), validationUrlConfig.getDataSpace())) {
                if(securityUrlConfig.getDataSpace() == null) {
                  attributeValidationMap.put(ATTRIBUTE_NAME_DATA_SPACE, new Pair("----------", validationUrlConfig.getDataSpace()));
                } else if (validationUrlConfig.getDataSpace() == null){
                  attributeValidationMap.put(ATTRIBUTE_NAME_DATA_SPACE, new Pair(securityUrlConfig.getDataSpace(), "----------"));
                } else {
                  attributeValidationMap.put(ATTRIBUTE_NAME_DATA_SPACE, new Pair(securityUrlConfig.getDataSpace(), validationUrlConfig.getDataSpace()));
                }
              }
              if (!Objects.equals(securityUrlConfig.getDroppableCacheSegments(), validationUrlConfig.getDroppableCacheSegments())) {
                if(securityUrlConfig.getDroppableCacheSegments() == null) {
                  attributeValidationMap.put(ATTRIBUTE_NAME_CACHE_SEGMENTS, new Pair("----------", validationUrlConfig.getDroppableCacheSegments()));
                } else if(validationUrlConfig.getDroppableCacheSegments() == null){
                  attributeValidationMap.put(ATTRIBUTE_NAME_CACHE_SEGMENTS, new Pair(securityUrlConfig.getDroppableCacheSegments(), "----------"));
                } else {
                  attributeValidationMap.put(ATTRIBUTE_NAME_CACHE_SEGMENTS, new Pair(securityUrlConfig.getDroppableCacheSegments(), validationUrlConfig.getDroppableCacheSegments()));
                }
              }
              // The index records which <urls> block encloses the url, so moving a url between
              // blocks, for example from "security-app.xml_1" to "_2", counts as a mismatch.
              if (!Objects.equals(securityUrlConfig.getUrlsIndex(), validationUrlConfig.getUrlsIndex())) {
                attributeValidationMap.put(URLS_INDEX_MISMATCH, new Pair(securityUrlConfig.getUrlsIndex(), validationUrlConfig.getUrlsIndex()));
              }
              if (!Objects.equals(securityUrlConfig.getDynamicThrottles(), validationUrlConfig.getDynamicThrottles())) {
                attributeValidationMap.put(ATTRIBUTE_NAME_DYNAMIC_THROTTLES, new Pair(securityUrlConfig.getDynamicThrottles().toString(), validationUrlConfig.getDynamicThrottles().toString()));
              }
              if (!Objects.equals(securityUrlConfig.getThrottlesConfigs(), validationUrlConfig.getThrottlesConfigs())) {
                attributeValidationMap.put(ATTRIBUTE_NAME_THROTTLE_LIMIT, new Pair("NA","NA"));
              }
              // One violation per url, however many attributes differ.
              totalViolationCount++;
              violationsMap.put(resource, attributeValidationMap);
            }
          } else {
            if(tempValidationFileMap.containsKey(fileName)) {
              Map<UrlIdentifier, UrlConfig> tempUrlIdentifierVsConfig = tempValidationFileMap.get(fileName);
              if(tempUrlIdentifierVsConfig.containsKey(url)) {
                UrlConfig tempUrlConfig = tempUrlIdentifierVsConfig.get(url);
                if(securityUrlConfig.equals(tempUrlConfig)) {
                  continue;
                }
              }
            }
            // The url is absent from this file's urls.xml map and has no equal temp entry.
            attributeValidationMap.put(URL_NOT_PRESENT, new Pair("NA","NA"));
            totalViolationCount++;
            violationsMap.put(resource, attributeValidationMap);
          }
        }
      }
      // Puts back the same map object fetched above.
      errorMap.put(fileName, violationsMap);
    }
  }

  private void parseXmlFile(File file, Map<String, Map<String, UrlsConfig>> urlsConfigMap, Map<String, Map<UrlIdentifier, UrlConfig>> urlConfigMap) throws Exception {
    XMLInputFactory factory = XMLInputFactory.newFactory();
    // Do not resolve external entities
    factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
    XMLStreamReader reader = factory.createXMLStreamReader(new FileInputStream(file));
    Map<String, UrlsConfig> urlsIndexVsConfigMap = new LinkedHashMap<>();
    LinkedList <ThrottlesConfig> urlsThrottlesConfigList = new LinkedList<>();
    Map<UrlIdentifier, UrlConfig> urlIdentifierVsConfigMap = new LinkedHashMap<>();
    LinkedList <ThrottlesConfig> urlThrottlesConfigList = new LinkedList<>();
    // The variables below carry state between stream events, because attributes are read at a
    // start tag and the result is stored at the matching end tag.
    String urlIndex = null;
    UrlIdentifier urlIdentifier = null;
    String dynamicThrottles = null;
    ThrottlesRule.Windows throttleWindow = null;
    String throttleKey = null;
    String fileName = null;
    UrlConfig urlConfig = null;
    UrlsConfig urlsConfig = null;
    int index = 0;
    // Decides which list a <throttle> joins: the enclosing <url>'s list when true, otherwise the
    // block's list.
    boolean insideUrlElement = false;

    while (reader.hasNext()) {
      int event = reader.next();

      switch (event) {
        case XMLStreamConstants.START_ELEMENT:
          String elementName = reader.getLocalName();
          if ("file".equals(elementName) && (file.getName().equals(VALIDATION_FILENAME) || file.getName().equals(TEMP_VALIDATION_FILENAME))) {
            // Start of a <file> element
            fileName = reader.getAttributeValue(null, "name");
          } else if ("urls".equals(elementName)) {
            // Start of a <urls> element
            dynamicThrottles = reader.getAttributeValue(null, "dynamic-throttles");
            // In validation files a block's throttles come from its throttle-limit JSON attribute,
            // which is parsed here.
            if(fileName != null) {
              urlIndex = fileName + "_" + index;
              String throttleLimit = reader.getAttributeValue(null, "throttle-limit");
              urlsThrottlesConfigList = parseThrottleLimit(throttleLimit);
              urlsConfig = new UrlsConfig(urlIndex, Boolean.valueOf(dynamicThrottles), urlsThrottlesConfigList);
            } else {
              // In security files the index uses the file's own name, so both sides produce keys
              // like "security-app.xml_0". The block's config is only created once a nested
              // <throttle> is read.
              urlIndex = file.getName() + "_" + index;
              urlsThrottlesConfigList = new LinkedList<>();
            }
          } else if ("throttles".equals(elementName)) {
            // Start of a <throttles> element
            throttleWindow = ThrottlesRule.Windows.valueOf(reader.getAttributeValue(null, "window"));
            // Kept for the <throttle> elements that follow, which use this window and key.
            throttleKey = reader.getAttributeValue(null, "key");
          } else if ("throttle".equals(elementName) && !insideUrlElement) {
            // Start of a nested <throttle> element inside <urls>
            String throttleDuration = reader.getAttributeValue(null, "duration");
            // A missing or non-numeric threshold throws and aborts the whole run.
            int throttleValue = Integer.parseInt(reader.getAttributeValue(null, "threshold"));
            ThrottlesConfig throttlesConfig = new ThrottlesConfig(throttleWindow, throttleKey, new ThrottleConfig(throttleDuration, throttleValue));
            urlsThrottlesConfigList.add(throttlesConfig);
            // Rebuilt after each throttle so the stored config holds the full list read so far.
            urlsConfig = new UrlsConfig(urlIndex, Boolean.valueOf(dynamicThrottles), urlsThrottlesConfigList);
          } else if ("url".equals(elementName)) {
            // Start of a <url> element
            insideUrlElement = true;
            // A missing method attribute gives a null method, which compareUrlConfig renders as a
            // path-only key.
            urlIdentifier = new UrlIdentifier(reader.getAttributeValue(null, "path"), reader.getAttributeValue(null, "method"));
            String urlGroup = reader.getAttributeValue(null, ATTRIBUTE_NAME_URL_GROUP);
            String dataSpace = reader.getAttributeValue(null, ATTRIBUTE_NAME_DATA_SPACE);
            String droppableCacheSegment = reader.getAttributeValue(null, ATTRIBUTE_NAME_CACHE_SEGMENTS);
            String throttleLimit = reader.getAttributeValue(null, ATTRIBUTE_NAME_THROTTLE_LIMIT);
            dynamicThrottles = reader.getAttributeValue(null, ATTRIBUTE_NAME_DYNAMIC_THROTTLES);
            String scopeIndex = reader.getAttributeValue(null, "scope-index");
            // Any non-empty scope-index value stops the run with this message.
            if( scopeIndex != null && !scopeIndex.isEmpty()) {
              throw new Exception("The deprecated custom attribute \"scope-index\" is present in the security files. Please remove it and reinitiate the build.");
            }
            // Records the enclosing block's index so compareUrlConfig can detect a url moved to
            // another block.
            urlConfig = new UrlConfig(urlIndex, urlGroup, dataSpace, droppableCacheSegment, Boolean.valueOf(dynamicThrottles));
            // A fresh list per url, so throttles from the previous url don't carry over when this
            // one has none.
            urlThrottlesConfigList = new LinkedList<>();
            if(throttleLimit != null) {
              urlThrottlesConfigList = parseThrottleLimit(throttleLimit);
              urlConfig.setThrottlesConfigs(urlThrottlesConfigList);
            }
          } else if ("throttle".equals(elementName) && insideUrlElement) {
            // Start of a nested <throttle> element inside <url>
            String throttleDuration = reader.getAttributeValue(null, "duration");
            int throttleValue = Integer.parseInt(reader.getAttributeValue(null, "threshold"));
            ThrottlesConfig throttlesConfig = new ThrottlesConfig(throttleWindow, throttleKey, new ThrottleConfig(throttleDuration, throttleValue));
            urlThrottlesConfigList.add(throttlesConfig);
            // Re-set after each nested throttle so the config always points at the growing list.
            urlConfig.setThrottlesConfigs(urlThrottlesConfigList);
          }
          break;

        case XMLStreamConstants.END_ELEMENT:
          if ("urls".equals(reader.getLocalName())) {
            // The first block of security-integration.xml is never stored, but the index still
            // advances, so the second block keeps the key "security-integration.xml_1".
            if(file.getName().equals("security-integration.xml") && index == 0) {
              index++;
            } else {
              urlsIndexVsConfigMap.put(urlIndex, urlsConfig);
              index++;
            }
          } else if ("url".equals(reader.getLocalName())) {
            insideUrlElement = false;
            // Urls under /admin/ are left out of the url map and so are never compared.
            if(!urlIdentifier.getPath().startsWith("/admin/")) {
              urlIdentifierVsConfigMap.put(urlIdentifier, urlConfig);
            }
          } else if ("file".equals(reader.getLocalName()) && (file.getName().equals(VALIDATION_FILENAME) || file.getName().equals(TEMP_VALIDATION_FILENAME))) {
            urlsConfigMap.put(fileName, urlsIndexVsConfigMap);
            urlConfigMap.put(fileName, urlIdentifierVsConfigMap);
            index = 0;
          }
          break;
      }
    }

    // Security files are stored after the whole stream is read and only if at least one block was
    // recorded. A file without any is missing from both maps and is never compared or reported.
    if(!file.getName().equals(VALIDATION_FILENAME) && !file.getName().equals(TEMP_VALIDATION_FILENAME)){
      if(!urlsIndexVsConfigMap.isEmpty()) {
        urlsConfigMap.put(file.getName(), urlsIndexVsConfigMap);
        urlConfigMap.put(file.getName(), urlIdentifierVsConfigMap);
      }
    }

    // Reached only when parsing finishes; an exception thrown above leaves this call unreached.
    reader.close(); // Close the reader to release resources
  }
}
