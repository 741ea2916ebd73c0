/*
 * Checks that each non-admin url entry in a fixed list of security XML files carries the url_group
 * recorded for it in a validation XML file, and writes the differences to an HTML report. main
 * takes three directories as arguments: the security files, the validation input and the report
 * output. Each url is looked up in the validation document by XPath, and violations are gathered
 * per security file and counted as missing or mismatched. After the report is written, a nonzero
 * total makes main throw, so a calling build step fails.
 */
package com.zoho.creator.throttling;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.cpa.clib.Pair;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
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

public class UrlGroupValidator {
	private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(UrlGroupValidator.class.getName());
	private static final String VALIDATION_FILENAME = "throttle_validation_input.xml";
	private static final String REPORT_NAME = "throttleValidationReport.html";
	public static void main(String[] args) throws Exception {
		int urlGroup_MismatchCount = 0;
		int urlGroup_MissingCount = 0;
		try {
			// Missing arguments raise ArrayIndexOutOfBoundsException, which the outer catch logs;
			// with both counts still zero, main then returns without throwing.
			String securityFilesPath  = args[0];
			String validationFilePath = args[1];
			String outputReportPath =   args[2];
			DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
			// The validation file is parsed once and reused as the XPath context for every lookup
			// below.
			Document inputDocument = documentBuilder.parse(validationFilePath + File.separator + VALIDATION_FILENAME);
			inputDocument.getDocumentElement().normalize(); 
			
			// Only these files are read, and each must exist under the security directory: a parse
			// failure jumps to the outer catch, skipping the remaining files and the report.
			List<String> securityFiles = Arrays.asList("security-adminapi.xml",
					"security-creatorsixurls.xml",
					"security-integration.xml",
					"security-zpe.xml",
					"security.xml",
					"security-app.xml",
					"security-api.xml",
					"security-page.xml",
					"security-authorization.xml",
					"security-form-live.xml",
					"security-form-builder.xml",	
					"security-report-builder.xml",		
					"security-report-live.xml",			
					"security-userhome.xml",
					"security-workflow.xml",		
					"security-uds.xml",
					"security-notifications.xml"
					);

			// Keyed by security file name, then by resource (path, or path plus method); each pair
			// holds the security file's group on the left and the validation file's group on the
			// right.
			Map<String, Map<String, Pair<String, String>>> errorMap = new HashMap<String, Map<String, Pair<String, String>>>();
			XPath xpath = XPathFactory.newInstance().newXPath();
			String urlGroup_validationFile = null, method = null, xpathExpression = null;
			// Marks a url already counted as missing so it is not counted again as a mismatch; it
			// is cleared at the end of each non-admin url.
			boolean isUrlGroupMissing = false;
			for (String fileName : securityFiles) {
				Document securityDoc = documentBuilder.parse(securityFilesPath + File.separator + fileName);
				Map<String, Pair<String, String>> urlGroup_ViolationsMap = new HashMap<String, Pair<String, String>>();
				NodeList secUrlNodeList = securityDoc.getElementsByTagName("url");
				for (int temp = 0; temp < secUrlNodeList.getLength(); temp++) {
					Element secElement = (Element) secUrlNodeList.item(temp);

					String path = secElement.getAttribute("path");
					// getAttribute returns an empty string for an absent attribute, so the nonNull
					// check below always passes and only emptiness picks the branch.
					method = secElement.getAttribute("method");
					if (!path.startsWith("/admin/")) { //ignore admin urls
						String urlGroup_SecFile = secElement.getAttribute("url_group"); // url_group mentioned in security file
						if (urlGroup_SecFile.isEmpty()){ 
							urlGroup_MissingCount++; // Increment missing count
							urlGroup_SecFile = "-----------"; // assign hypens for urlgroup in  security file
							isUrlGroupMissing = true;
						}
						String resource;
						if((Objects.nonNull(method) && method.isEmpty())){
							// Method-less urls are matched in any file entry of the validation
							// input, while urls with a method are matched only under the file
							// entry with the same name.
							xpathExpression = "/files/file/url[@path='" + path + "' and not(@method)]";
							resource = path;
						}
						else{
							xpathExpression = "/files/file[@name='" + fileName + "']/url[@path='" + path + "' and @method='" + method + "']";
							resource = path + "," + method;
						}
						Node formattedXmlNode = (Node) xpath.evaluate(xpathExpression, inputDocument, XPathConstants.NODE);
						if (formattedXmlNode != null) {
							Node urlGroupAttr = formattedXmlNode.getAttributes().getNamedItem("url_group");
							urlGroup_validationFile = urlGroupAttr != null ? urlGroupAttr.getNodeValue() : null;
							// A missing group is recorded whatever the validation file says, but
							// it adds only to the missing total.
							if (isUrlGroupMissing) urlGroup_ViolationsMap.put(resource, new Pair<>(urlGroup_SecFile, urlGroup_validationFile));
							else if (urlGroup_validationFile!=null && !urlGroup_SecFile.equals(urlGroup_validationFile)){ 
								urlGroup_MismatchCount++; // Increment mismatched count
								urlGroup_ViolationsMap.put(resource, new Pair<>(urlGroup_SecFile, urlGroup_validationFile)); // mismatch ; add to error map i.e failure report
							}
							xpath.reset(); // reset xpath for further searches
						} else {
							// A url absent from the validation input counts as a mismatch unless
							// it was already counted as missing.
							urlGroup_validationFile = "-----------";  // should not be null and show hypens in the report 
							if(!isUrlGroupMissing) urlGroup_MismatchCount++;
	 						urlGroup_ViolationsMap.put(resource, new Pair<>(urlGroup_SecFile, urlGroup_validationFile)); // url not found in validation input file
						}
						isUrlGroupMissing = false;
					}
				}
				// Every file gets an entry, even an empty map, so each file gets a header row in
				// the report, possibly showing 0 violations.
				errorMap.put(fileName, urlGroup_ViolationsMap);
			}
			
			// Report generation code
			File resultfile = new File(outputReportPath + File.separator + REPORT_NAME);
			try (BufferedWriter bf = new BufferedWriter(new FileWriter(resultfile))) {
				bf.write("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><style>body {font-family:Arial, \"Helvetica Neue\", Helvetica, sans-serif;font-size:16px;font-weight:normal;margin:0;padding:0;color:#333 }#overview { padding:20px 30px}td, th {padding:5px 10px}h1 {margin:0}table { margin:30px; width:calc(100% - 60px);border-radius:5px;border:1px solid #ddd; border-spacing:0px;}th {font-weight:400;font-size:medium;text-align:left;}td.clr-1, td.clr-2, th span {font-weight:700}th span {float:right;margin-left:20px} th span:after {content:\"\";clear:both;display:block}  tr:last-child td {border-bottom:none } tr td:first-child, tr td:last-child {color:#9da0a4 } tr.bg-1 th { background: #e3f0ff;border-bottom: 1px solid #cfdced;border-top: 1px solid #cfdced;}#overview.bg-2 {background: #5ca4e2;font-weight: bold;color: #fff;} td {  border-bottom:1px solid #ddd; word-break:break-word; }</style></head>");
				bf.write("<body><div id=\"overview\" class=\"bg-2\"><h1>Throttle Group Validation Report</h1><div><span>");
				bf.write((urlGroup_MissingCount + urlGroup_MismatchCount) + " Violation(s) ::  " 
				+ urlGroup_MissingCount + " missing " + urlGroup_MismatchCount + " mismatches </span></div></div><table><tbody>");
				int secFileIter = 1;
				// HashMap iteration decides the order of files in the report, not the order of the
				// list above.
				for (Map.Entry<String, Map<String, Pair<String, String>>> entry : errorMap.entrySet()) {
					// The security-file value f-N matches the class of this file's detail rows;
					// the closing script toggles those rows on click and swaps + and - in the
					// header.
					bf.write("<tr class=\"bg-1\" security-file=\"f-" + secFileIter + "\"><th colspan=\"4\">        [+] " + entry.getKey());
					Map<String, Pair<String, String>> errorIter = entry.getValue();
					// This counts distinct resources: a url repeated in the same file replaces its
					// earlier map entry, so the sum of these figures can be lower than the totals
					// above.
					bf.write("  <span> " + errorIter.keySet().size() + " violations </span>    </th></tr>");
					for (Map.Entry<String, Pair<String, String>> errorEntry : errorIter.entrySet()) {
						bf.write("<tr style=\"display:none\" class=\"f-" + secFileIter + "\"><td>" + errorEntry.getKey() + "</td>");
						Pair<String, String> groupNamePair = errorEntry.getValue();
						bf.write("<td><b>Committed Group</b> - " + groupNamePair.getLeft() + " <b>Actual Group</b> - " + groupNamePair.getRight() + "</td></tr>");
					}
					secFileIter++;
				}
				bf.write("</tbody></table><script type=\"text/javascript\"> var groups = document.querySelectorAll(\"tr[security-file]\"); for (i = 0; i < groups.length; i++) { groups[i].addEventListener(\"click\", function() {var inGroup = document.getElementsByClassName(this.getAttribute(\"security-file\"));this.innerHTML = (this.innerHTML.indexOf(\"+\") > -1) ? this.innerHTML.replace(\"+\", \"-\") : this.innerHTML.replace(\"-\", \"+\");for (var j = 0; j < inGroup.length; j++) {inGroup[j].style.display = (inGroup[j].style.display !== \"none\") ? \"none\" : \"table-row\";}});}</script></body></html>");
			} catch (Exception e) {
				// A write failure is only logged; counting is already done, so the final check
				// still runs.
				LOGGER.log(Level.SEVERE, "Exception occurred while generating throttle group validation report", e);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while validating url group", e);
		}
		// This runs after both catches, so violations counted before any failure still make main
		// throw.
		if(urlGroup_MissingCount+urlGroup_MismatchCount > 0){
			throw new Exception("Url Group Mismatches found. Proper url_group attribute must be updated for the url(s) listed in the \""+REPORT_NAME+"\" under \"throttling\" directory in the build");
		}
	}
}
