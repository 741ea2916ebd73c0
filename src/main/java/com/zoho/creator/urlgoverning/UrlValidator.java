/*
 * Command-line check run with three directory arguments: the security files, the validation files
 * and the report output. For every url in each listed security file, it compares url_group,
 * scope-index and droppable-cache-segments against the matching entry in urls.xml. A mismatch is
 * cleared when urls-temp.xml holds the security-file value. Mismatches and urls missing from
 * urls.xml are gathered into nested maps keyed by file, url and attribute, and then written as a
 * collapsible HTML report. A nonzero violation count makes main throw, even after a logged
 * exception.
 */
package com.zoho.creator.urlgoverning;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.cpa.clib.Pair;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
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

public class UrlValidator
{
  private static final Logger LOGGER = Logger.getLogger(UrlValidator.class.getName());
  private static final String VALIDATION_FILENAME = "urls.xml";
  private static final String TEMP_VALIDATION_FILENAME = "urls-temp.xml";
  private static final String REPORT_NAME = "urlValidationReport.html";
  
  private static final String ATTRIBUTE_NAME_URL_GROUP = "url_group";
  private static final String ATTRIBUTE_NAME_SCOPE_INDEX = "scope-index";
  private static final String ATTRIBUTE_NAME_CACHE_SEGMENTS = "droppable-cache-segments";
  private static final String ATTRIBUTE_NAME_URL_NOT_PRESENT = "Url Not present in Validation File";
  
  public static void main(String[] args) throws Exception
  {
	  // Declared outside the try so the final check still sees whatever was counted before an
	  // exception cut the run short.
	  int violatedUrlsCount = 0;
	  try 
	  {
		  // With fewer than three arguments, this throws inside the try. The exception is logged
		  // and, with the count still zero, main returns without throwing.
		  String securityFilesPath = args[0];
		  String validationFilePath = args[1];
		  String outputReportPath = args[2];
		  
	      XPath xpath = XPathFactory.newInstance().newXPath();
	  
	      /*Parse Given SecurityFiles and Validation file */
	      String expression;
	      DocumentBuilder dBuilder = SecurityUtil.getDocumentBuilder();
	      // Both reference documents are parsed once and reused for every security file.
	      // urls-temp.xml must exist as well, otherwise parsing throws before any comparison is
	      // made.
	      Document doc = dBuilder.parse(validationFilePath + File.separator + VALIDATION_FILENAME);
	      doc.getDocumentElement().normalize();
	      Document doc_temp = dBuilder.parse(validationFilePath + File.separator + TEMP_VALIDATION_FILENAME);
	      doc_temp.getDocumentElement().normalize();
	    
	
	      // Security file name, then resource key, then attribute name, then a pair of the
	      // security-file value (left) and the urls.xml value (right).
	      Map<String, Map<String, Map<String, Pair<String, String>>>> errorMap = new HashMap<String, Map<String, Map<String, Pair<String, String>>>>();
	      File resultfile;
	      for (String fileName : UrlGoverningUtil.SECURITY_FILES)
	      {
	        Document doc_temp2 = dBuilder.parse(securityFilesPath + File.separator + fileName);
			Map<String, Map<String, Pair<String, String>>> urlViolationsMap = new HashMap<String, Map<String, Pair<String, String>>>();
	        NodeList secUrlNodeList = doc_temp2.getElementsByTagName("url");
	
	        int temp = 0;
			while (temp < secUrlNodeList.getLength()) {
				Map<String, Pair<String, String>> attributeValidationMap = new HashMap<String, Pair<String, String>>();
				Element secElement = (Element) secUrlNodeList.item(temp);
				// Any url still carrying duration, threshold or lock-period aborts the whole run.
				// The outer catch logs it, and only violations counted before this point can make
				// main throw.
				if(!secElement.getAttribute("duration").isEmpty() || !secElement.getAttribute("threshold").isEmpty() || !secElement.getAttribute("lock-period").isEmpty()) {
					throw new Exception("Old throttle attributes must be removed");
				}
				String path = secElement.getAttribute("path");
				// Paths under /admin/ are skipped entirely: they are never looked up, reported or
				// counted.
				if(!path.startsWith("/admin/"))
				{
					String method = secElement.getAttribute("method");
					String resource;
					// getAttribute returns an empty string, not null, for a missing attribute, so
					// the first test always passes and only emptiness decides the branch.
					if(Objects.nonNull(method) && method.isEmpty()) {
		            	// Without a method, the lookup is not limited to the current file's
		            	// element and matches a url with this path and no method attribute under
		            	// any file.
		            	expression = "/files/file/url[@path='" + path + "' and not(@method)]";
		                resource = path;
	            	} else {
	            		expression = "/files/file[@name='" + fileName + "']/url[@path='" + path + "' and @method='"+ method + "']";
		                // The report key joins path and method, so path /x with method post is
		                // listed as "/x,post".
		                resource = path + "," + method;
	            	} 
	              	// XPathConstants.NODE yields the first matching node, or null when nothing
	              	// matches. The same expression is run against urls-temp.xml.
	              	Node formattedXmlNode = (Node)xpath.evaluate(expression, doc, XPathConstants.NODE);
	              	Node formattedXmlTempNode = (Node)xpath.evaluate(expression, doc_temp, XPathConstants.NODE);
	              	
	              	if (formattedXmlNode != null) {
	              		
	              		/* ValidationDetails From Validation File */
	              		boolean isUrlGroupViolated = false;
	              		// The matched urls.xml entry must carry url_group, since getNamedItem
	              		// returns null otherwise. An empty url_group in the security file counts
	              		// as absent. A mismatch is flagged when the security file lacks the group
	              		// that urls.xml has, or when both have one and they differ.
	              		String urlGroupInValidationFile = formattedXmlNode.getAttributes().getNamedItem(ATTRIBUTE_NAME_URL_GROUP).getNodeValue();

	              		/* ValidationDetails From Security File */
	              		String urlGroupInSecFile = !secElement.getAttribute(ATTRIBUTE_NAME_URL_GROUP).isEmpty() ? secElement.getAttribute(ATTRIBUTE_NAME_URL_GROUP) : null;

              			//	both are same then no violation
	              		if(Objects.isNull(urlGroupInSecFile) && Objects.nonNull(urlGroupInValidationFile)) {
	              			isUrlGroupViolated = true;
	              		}
	              		else if(Objects.nonNull(urlGroupInSecFile) && Objects.nonNull(urlGroupInValidationFile) && !Objects.equals(urlGroupInSecFile, urlGroupInValidationFile)) {
	              			isUrlGroupViolated = true;
	              		}
	              		
	              		// urls-temp.xml can clear a mismatch. With security "A", urls.xml "B" and
	              		// temp "A", nothing is reported. Objects.equals also treats a missing
	              		// value on both sides as equal.
	              		if(isUrlGroupViolated && formattedXmlTempNode!=null) {
	              			Node urlGroupTempNode = formattedXmlTempNode.getAttributes().getNamedItem(ATTRIBUTE_NAME_URL_GROUP);
	              			String urlGroupInTempFile = Objects.nonNull(urlGroupTempNode) ? urlGroupTempNode.getNodeValue() : null;
	              			if(Objects.equals(urlGroupInSecFile, urlGroupInTempFile)) {
	              				isUrlGroupViolated = false;
	              			}
	              		}
	              		
	              		// Only one side can be null here because two nulls never count as a
	              		// mismatch. The missing side is shown as dashes in the report.
	              		if(isUrlGroupViolated) {
	              			if(Objects.isNull(urlGroupInSecFile)) {
	              				urlGroupInSecFile = "-----------";
	              			}
		              		else if(Objects.isNull(urlGroupInValidationFile)) {
		              			urlGroupInValidationFile = "-----------";
			              	}
	              			attributeValidationMap.put(ATTRIBUTE_NAME_URL_GROUP, new Pair<String, String>(urlGroupInSecFile, urlGroupInValidationFile));
	              			
	              		}
	              		
	              		boolean isScopeIndexViolated = false;
	              		String scopeIndexInSecFile = !secElement.getAttribute(ATTRIBUTE_NAME_SCOPE_INDEX).isEmpty() ? secElement.getAttribute(ATTRIBUTE_NAME_SCOPE_INDEX) : null;
	              		Node scopeIndexNode = formattedXmlNode.getAttributes().getNamedItem(ATTRIBUTE_NAME_SCOPE_INDEX);
              			String scopeIndexInValFile = Objects.nonNull(scopeIndexNode) ? scopeIndexNode.getNodeValue() : null;
	              		// Unlike url_group, a value present on either side alone counts as a
	              		// mismatch. Both absent is accepted.
	              		if((Objects.isNull(scopeIndexInSecFile) && Objects.nonNull(scopeIndexInValFile)) ||  (Objects.nonNull(scopeIndexInSecFile) && Objects.isNull(scopeIndexInValFile))) {
	              			isScopeIndexViolated = true;
	              		}
	              		else if(Objects.nonNull(scopeIndexInSecFile) && Objects.nonNull(scopeIndexInValFile) && !Objects.equals(scopeIndexInSecFile, scopeIndexInValFile)) {
	              			isScopeIndexViolated = true;
	              		}
	              		
	              		// Same override as for url_group: the temp entry equal to the
	              		// security-file value, or both missing, clears the flag.
	              		if(isScopeIndexViolated && formattedXmlTempNode!=null) {
	              			Node scopeIndexTempNode = formattedXmlTempNode.getAttributes().getNamedItem(ATTRIBUTE_NAME_SCOPE_INDEX);
	              			String scopeIndexInTempFile = Objects.nonNull(scopeIndexTempNode) ? scopeIndexTempNode.getNodeValue() : null;
	              			if(Objects.equals(scopeIndexInSecFile, scopeIndexInTempFile)) {
	              				isScopeIndexViolated = false;
	              			}
	              		}
	              		
	              		// Only one side can be null here, so the else-if fills in whichever value
	              		// is missing.
	              		if(isScopeIndexViolated) {
	              			if(Objects.isNull(scopeIndexInSecFile)) {
	              				scopeIndexInSecFile = "-----------";
	              			}
		              		else if(Objects.isNull(scopeIndexInValFile)) {
		              			scopeIndexInValFile = "-----------";
		              		}
		              		attributeValidationMap.put(ATTRIBUTE_NAME_SCOPE_INDEX, new Pair<String, String>(scopeIndexInSecFile, scopeIndexInValFile));
	              		}
	              		
	              		boolean isCacheSegViolated = false;
	              		String cacheSegmentsInSecFile = !secElement.getAttribute(ATTRIBUTE_NAME_CACHE_SEGMENTS).isEmpty() ? secElement.getAttribute(ATTRIBUTE_NAME_CACHE_SEGMENTS) : null;
	              		Node cacheSegmentNode = formattedXmlNode.getAttributes().getNamedItem(ATTRIBUTE_NAME_CACHE_SEGMENTS);
	              		String cacheSegmentsInValFile = Objects.nonNull(cacheSegmentNode) ? cacheSegmentNode.getNodeValue() : null;
	              		// Same rule as scope-index: exactly one side present is a mismatch, and
	              		// both absent passes.
	              		if((Objects.isNull(cacheSegmentsInSecFile) && Objects.nonNull(cacheSegmentsInValFile)) ||  (Objects.nonNull(cacheSegmentsInSecFile) && Objects.isNull(cacheSegmentsInValFile))) {
	              			isCacheSegViolated = true;
	              		}
	              		else if(Objects.nonNull(cacheSegmentsInSecFile) && Objects.nonNull(cacheSegmentsInValFile) && !Objects.equals(cacheSegmentsInSecFile, cacheSegmentsInValFile)) {
	              			isCacheSegViolated = true;
	              		}
	              		
	              		// The same urls-temp.xml override applies, compared against the
	              		// security-file value.
	              		if(isCacheSegViolated && formattedXmlTempNode!=null) {
	              			Node cacheSegmentTempNode = formattedXmlTempNode.getAttributes().getNamedItem(ATTRIBUTE_NAME_CACHE_SEGMENTS);
	              			String cacheSegmentsInTempFile = Objects.nonNull(cacheSegmentTempNode) ? cacheSegmentTempNode.getNodeValue() : null;
	              			if(Objects.equals(cacheSegmentsInSecFile, cacheSegmentsInTempFile)) {
	              				isCacheSegViolated = false;
	              			}
	              		}
	              		
	              		// The missing side, if any, is replaced by dashes so the report always
	              		// shows two values.
	              		if(isCacheSegViolated) {
	              			if(Objects.isNull(cacheSegmentsInSecFile)) {
	              				cacheSegmentsInSecFile = "-----------";
	              			}
		              		else if(Objects.isNull(cacheSegmentsInValFile)) {
		              			cacheSegmentsInValFile = "-----------";
		              		}
		              		attributeValidationMap.put(ATTRIBUTE_NAME_CACHE_SEGMENTS, new Pair<String, String>(cacheSegmentsInSecFile, cacheSegmentsInValFile));
	              		}
	            
	              		/** 
	              		 * 	Store the Violated URL Details 
	              		 */
	              		if(isUrlGroupViolated||isScopeIndexViolated||isCacheSegViolated) {
	              			// A url is counted once however many of its attributes differ. A url
	              			// repeated in the same file replaces its earlier map entry but is
	              			// counted again.
	              			urlViolationsMap.put(resource, attributeValidationMap);
	              			violatedUrlsCount++;
	              		}
	              		xpath.reset();
	              	}
	              	else {
	              		// A url that urls.xml lacks is reported with NA on both sides and counted
	              		// as one violation.
	              		attributeValidationMap.put(ATTRIBUTE_NAME_URL_NOT_PRESENT, new Pair<String, String>("NA", "NA"));
	              		urlViolationsMap.put(resource, attributeValidationMap);
	              		violatedUrlsCount++;
	              	}
				}
				temp++;
			}
			// Every security file is stored, even one with no violations, so it still gets a
			// header row showing zero. HashMap order decides the report order.
			errorMap.put(fileName, urlViolationsMap);
	      }
	      // The report is written only if all security files were processed. An exception earlier
	      // jumps to the outer catch and skips it.
	      resultfile = new File(outputReportPath + File.separator + REPORT_NAME);
	      try (BufferedWriter bf = new BufferedWriter(new FileWriter(resultfile))){
	        bf.write("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><style>body {font-family:Arial, \"Helvetica Neue\", Helvetica, sans-serif;font-size:16px;font-weight:normal;margin:0;padding:0;color:#333 }#overview { padding:20px 30px}td, th {padding:5px 10px}h1 {margin:0}table { margin:30px; width:calc(100% - 60px);border-radius:5px;border:1px solid #ddd; border-spacing:0px;}th {font-weight:400;font-size:medium;text-align:left;}td.clr-1, td.clr-2, th span {font-weight:700}th span {float:right;margin-left:20px} th span:after {content:\"\";clear:both;display:block}  tr:last-child td {border-bottom:none } tr td:first-child, tr td:last-child {color:#9da0a4 } tr.bg-1 th { background: #e3f0ff;border-bottom: 1px solid #cfdced;border-top: 1px solid #cfdced;}#overview.bg-2 {background: #5ca4e2;font-weight: bold;color: #fff;} td {  border-bottom:1px solid #ddd; word-break:break-word; }</style></head>");
	        bf.write("<body><div id=\"overview\" class=\"bg-2\"><h1>URL Validation Report</h1><div><span>");
	        // Total of all counted violations, which can exceed the sum of rows when a resource
	        // key was overwritten.
	        bf.write(violatedUrlsCount+" Violation(s) </span></div></div><table><tbody>");
	        
	        // The counter produces class f-N, which ties each file's header row to its detail rows
	        // for the toggle script.
	        int secFileIter = 1;
	        for(Map.Entry<String, Map<String, Map<String, Pair<String, String>>>> secEntry: errorMap.entrySet()) {
	          bf.write("<tr class=\"bg-1\" security-file=\"f-" + secFileIter +"\"><th colspan=\"4\">        [+] " + secEntry.getKey());
	          
	          Map<String, Map<String, Pair<String, String>>> urlIterator = secEntry.getValue();
	          // The per-file figure is the number of distinct resource keys in that file's map.
	          bf.write("  <span> " + urlIterator.keySet().size() + " violations </span>    </th></tr>");

	          for(Map.Entry<String, Map<String, Pair<String, String>>> urlEntry: urlIterator.entrySet()) {
	              // Detail rows start hidden and are shown only when their file header is clicked.
	              bf.write("<tr style=\"display:none\" class=\"f-" + secFileIter +"\"><td>"+ urlEntry.getKey() + "</td></tr>");
	              
	              Map<String, Pair<String, String>> attributeIterator = urlEntry.getValue();
	              for(Map.Entry<String, Pair<String, String>> attributeEntry: attributeIterator.entrySet()) {
	            	  Pair<String, String> attributePair = attributeEntry.getValue();
		              // The left value comes from the security file and is labelled Committed
		              // Value. The right comes from urls.xml and is labelled Actual Value.
		              bf.write("<tr style=\"display:none\" class=\"f-" + secFileIter +"\"><td>\t<td><td>"+ attributeEntry.getKey() + "</td><td><b>Committed Value</b> - " +attributePair.getLeft()+ " <b>Actual Value</b> - " +attributePair.getRight() +"</td></tr>");
	              }
	           }
	          secFileIter++;
	        }
	        // Clicking a header swaps its +/- marker and toggles display of every row whose class
	        // equals the header's security-file attribute.
	        bf.write("</tbody></table><script type=\"text/javascript\"> var groups = document.querySelectorAll(\"tr[security-file]\"); for (i = 0; i < groups.length; i++) { groups[i].addEventListener(\"click\", function() {var inGroup = document.getElementsByClassName(this.getAttribute(\"security-file\"));this.innerHTML = (this.innerHTML.indexOf(\"+\") > -1) ? this.innerHTML.replace(\"+\", \"-\") : this.innerHTML.replace(\"-\", \"+\");for (var j = 0; j < inGroup.length; j++) {inGroup[j].style.display = (inGroup[j].style.display !== \"none\") ? \"none\" : \"table-row\";}});}</script></body></html>");
	      } catch (Exception e){
	        // A failure while writing the report is only logged. The violation check below still
	        // runs.
	        LOGGER.log(Level.SEVERE, "Exception occurred while generating validation report", e);
	      }
	    } catch (Exception e) {
	      LOGGER.log(Level.SEVERE, "Exception occurred while validating urls", e);
	    } if (violatedUrlsCount > 0) {
	      // Runs after both catch blocks, so any counted mismatch fails the run, even when the
	      // report could not be written.
	      throw new Exception("Mismatches found in Custom Attributes configured. Proper value must be updated for the url(s) listed in the \"urlValidationReport.html\" under \"urlgoverning\" directory in the build");
	    }
  }
}
