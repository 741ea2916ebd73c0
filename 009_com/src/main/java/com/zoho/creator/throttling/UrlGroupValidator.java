/*
 * Checks that each url element in a fixed set of security XML files carries the url_group that a
 * validation XML file gives for its path, and writes the differences to an HTML report. The
 * validation document is parsed once, then each security file's url elements are looked up in it
 * by path through XPath. Missing or differing groups are collected per file, and two running
 * counters are kept alongside. The maps and counters then feed the report's summary line and its
 * collapsible tables, and a final log entry flags any violation.
 */
package com.zoho.creator.throttling;

import com.zoho.creator.cpa.clib.Pair;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UrlGroupValidator {

	private static final Logger LOGGER = Logger.getLogger(UrlGroupValidator.class.getName());

	//Input file holding the expected url group of every url
	private final static String VALIDATION_FILENAME = "throttle_validation_input.xml";

	//Name of the generated HTML report
	private final static String REPORT_NAME = "throttleValidationReport.html";

	public static void main(String[] arg) {
		try{

			String securityFilesPath = arg[0];    
			String validationFilePath = arg[1];   
			String outputReportPath = arg[2];

			// External general and parameter entities and external DTD loading are switched off
			// before the builder is made; the same builder is then reused for every security file.
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			// Arguments are the security file directory, the validation file directory and the
			// report directory, in that order; fewer than three ends in the outer catch with no
			// report written.
			Document document = documentBuilder.parse(validationFilePath+File.separator+VALIDATION_FILENAME);
			document.getDocumentElement().normalize();

			List<String> securityFiles = Arrays.asList("security-adminapi.xml", "security-creatorsixurls.xml"
					, "security-integration.xml", "security-zpe.xml", "security.xml"
					, "security-app.xml", "security-api.xml", "security-page.xml"
					, "security-authorization.xml", "security-form-live.xml", "security-form-builder.xml"
					, "security-report-builder.xml", "security-report-live.xml", "security-userhome.xml", "security-workflow.xml");
			// Missing counts url elements with no url_group; mismatch counts those whose group
			// differs from the validation file or whose path is absent there. A url adds to at
			// most one of the two.
			int urlGroup_MismatchCount = 0, urlGroup_MissingCount = 0;
			// Keyed by security file name, then by url path; each pair holds the security file's
			// group and the validation file's group.
			Map<String, Map<String, Pair<String, String>>> errorMap = new HashMap<String, Map<String, Pair<String, String>>>();
			
			XPath xpath = XPathFactory.newInstance().newXPath();
			String urlGroup_validationFile = null;
			boolean isUrlGroupMissing = false;
			
			for (String fileName : securityFiles) {
				Document securityDoc = documentBuilder.parse(securityFilesPath + File.separator + fileName);
				Map<String, Pair<String, String>> urlGroup_ViolationsMap = new HashMap<String, Pair<String, String>>();
				
				NodeList secUrlNodeList = securityDoc.getElementsByTagName("url");

				for (int temp = 0; temp < secUrlNodeList.getLength(); temp++) {
					Element secElement = (Element) secUrlNodeList.item(temp);
					String path = secElement.getAttribute("path");
					String urlGroup_SecFile = secElement.getAttribute("url_group");

					// The dash placeholder gives the report row a value, and the flag makes the
					// lookup below record the url without counting it again as a mismatch.
					if ( urlGroup_SecFile.isEmpty() ) {
						urlGroup_MissingCount++;
						urlGroup_SecFile = "-----------";
						isUrlGroupMissing = true;
					}
					
					// The path is passed as an XPath variable; reset() clears the resolver, so set it each time
					xpath.setXPathVariableResolver(variableName -> path);
					// NODE yields only the first matching url in document order, so a path listed
					// twice in the validation file is checked against its first entry.
					Node formattedXmlNode = ( (Node) xpath.evaluate("/files/file/url[@path=$path]", document, XPathConstants.NODE) );
					
					if (formattedXmlNode != null) {
						
						Node urlGroupAttr = formattedXmlNode.getAttributes().getNamedItem("url_group");
						urlGroup_validationFile = urlGroupAttr != null ? urlGroupAttr.getNodeValue() : null;
						
						if(isUrlGroupMissing) {
							urlGroup_ViolationsMap.put(path, new Pair<String, String>(urlGroup_SecFile, urlGroup_validationFile));
						} else {
							// A validation entry with no url_group is not a mismatch; for example,
							// security group A against validation group B is counted and recorded,
							// while A against A is skipped.
							if ( urlGroup_validationFile != null && !urlGroup_SecFile.equals(urlGroup_validationFile) ) {
								urlGroup_MismatchCount++;
								urlGroup_ViolationsMap.put(path, new Pair<String, String>(urlGroup_SecFile, urlGroup_validationFile));
							}
						}
						xpath.reset();
					} else {
						urlGroup_validationFile = "-----------";
						if( !isUrlGroupMissing) {
							urlGroup_MismatchCount++;
						}
						// A path absent from the validation file is always recorded, with the
						// placeholder as its expected group.
						urlGroup_ViolationsMap.put(path, new Pair<String, String>(urlGroup_SecFile, urlGroup_validationFile));
					}
					isUrlGroupMissing = false;
				}
				// A path repeated within one file keeps only its last pair, while the counters
				// advance for each occurrence; a file with no violations still gets an empty map
				// and a row showing 0.
				errorMap.put(fileName, urlGroup_ViolationsMap);
			}
			
			File resultfile = new File(outputReportPath + File.separator + REPORT_NAME);
			try( BufferedWriter bf = new BufferedWriter(new FileWriter(resultfile)) ) {
				bf.write("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><style>body {font-family:Arial, \"Helvetica Neue\", Helvetica, sans-serif;font-size:16px;font-weight:normal;margin:0;padding:0;color:#333 }#overview { padding:20px 30px}td, th {padding:5px 10px}h1 {margin:0}table { margin:30px; width:calc(100% - 60px);border-radius:5px;border:1px solid #ddd; border-spacing:0px;}th {font-weight:400;font-size:medium;text-align:left;}td.clr-1, td.clr-2, th span {font-weight:700}th span {float:right;margin-left:20px} th span:after {content:\"\";clear:both;display:block}  tr:last-child td {border-bottom:none } tr td:first-child, tr td:last-child {color:#9da0a4 } tr.bg-1 th { background: #e3f0ff;border-bottom: 1px solid #cfdced;border-top: 1px solid #cfdced;}#overview.bg-2 {background: #5ca4e2;font-weight: bold;color: #fff;} td {  border-bottom:1px solid #ddd; word-break:break-word; }</style></head>");
				// For example, 3 missing and 2 mismatches print as 5 violations 3 missing 2
				// mismatches.
				bf.write(
						"<body><div id=\"overview\" class=\"bg-2\"><h1>Throttle Group Validation Report</h1><div><span>"
								+ (urlGroup_MissingCount + urlGroup_MismatchCount) + " violations " + urlGroup_MissingCount
								+ " missing " + urlGroup_MismatchCount + " mismatches </span></div></div><table><tbody>");

				// Header rows carry security-file f-N and their url rows carry class f-N, which
				// the script below uses to pair them; HashMap iteration fixes no file order.
				int secFileIter = 1;
				for (Map.Entry<String, Map<String, Pair<String, String>>> entry : errorMap.entrySet()) {
					bf.write("<tr class=\"bg-1\" security-file=\"f-" + secFileIter
							+ "\"><th colspan=\"4\">        [+] " + entry.getKey());
					Map<String, Pair<String, String>> errorIter = entry.getValue();
					bf.write("  <span> " + errorIter.keySet().size() + " violations </span>    </th></tr>");
					for (Map.Entry<String, Pair<String, String>> urlGroup : errorIter.entrySet()) {
						bf.write("<tr style=\"display:none\" class=\"f-" + secFileIter + "\"><td>" + (urlGroup.getKey())
								+ "</td>");

						Pair<String, String> groupNamePair1 = urlGroup.getValue();
						bf.write("<td>Committed group - "+groupNamePair1.getLeft()+" Actual Group - "+groupNamePair1.getRight()+"</td></tr>");
					}
					secFileIter++;
				}
				// Clicking a header swaps the first plus or minus in its markup and toggles each
				// of its rows between hidden and shown.
				bf.write("</tbody></table>"
						+ "<script type=\"text/javascript\"> var groups = document.querySelectorAll(\"tr[security-file]\"); for (i = 0; i < groups.length; i++) { groups[i].addEventListener(\"click\", function() {var inGroup = document.getElementsByClassName(this.getAttribute(\"security-file\"));this.innerHTML = (this.innerHTML.indexOf(\"+\") > -1) ? this.innerHTML.replace(\"+\", \"-\") : this.innerHTML.replace(\"-\", \"+\");for (var j = 0; j < inGroup.length; j++) {inGroup[j].style.display = (inGroup[j].style.display !== \"none\") ? \"none\" : \"table-row\";}});}</script></body></html>");
			} catch (Exception e) {
				// Write failures are caught here, so the violation check below still runs.
				LOGGER.log(Level.SEVERE, "Exception occurred while generating throttle group validation report",e);
			}
			
			// Violations are only logged; main returns normally either way.
			if (urlGroup_MissingCount + urlGroup_MismatchCount > 0) 
				{
					LOGGER.log(Level.SEVERE, "Url Group Mismatches found ");
				}

		}catch(Exception e)
			{
				LOGGER.log(Level.SEVERE,"Exception occurred while validating url group",e);
			}
	}
}
