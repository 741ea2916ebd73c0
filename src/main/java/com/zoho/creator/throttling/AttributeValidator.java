/*
 * Scans a fixed list of security XML files, in the directory given as the first argument, for url
 * elements that still carry all three of duration, threshold and lock-period, and logs the path of
 * each one. Any hit sets a flag, and main throws once the scan ends, so the caller sees a failure.
 */
package com.zoho.creator.throttling;

import com.adventnet.iam.security.SecurityUtil;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class AttributeValidator
	{
		private static final Logger LOGGER = Logger.getLogger(AttributeValidator.class.getName());
		
		public static void main(String arg[]) throws Exception
			{
				boolean toThrowException = false;
				try{
					String loc = arg[0]; //directory containing the security xml files
					
					DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
					XPath xpath = XPathFactory.newInstance().newXPath();
					List<String> securityFiles = Arrays.asList("security.xml", "security-app.xml", "security-api.xml"
							, "security-authorization.xml", "security-userhome.xml", "security-zpe.xml", "security-integration.xml", "security-machine_learning.xml", "security-deluge.xml", "security-adminapi.xml", "security-creatorsixurls.xml", "security-ediscovery.xml", "security-workflow.xml", "security-form-builder.xml", "security-form-live.xml");
					String path = null;
					// Compiled once and reused for every file; a url with only some of the three
					// attributes does not match.
					XPathExpression expr = xpath.compile("//url[@duration and @threshold and @lock-period]");
					
					for(String fileName : securityFiles)
						{
							Document document = documentBuilder.parse(loc + "/" + fileName);
							
							Object result =  expr.evaluate(document, XPathConstants.NODESET);
							NodeList nodes = (NodeList) result;
							if(nodes.getLength()>0)					
								{
									// Set before the paths are read, so a failure later in this
									// file still ends in the exception.
									toThrowException = true;
								}
							for (int i = 0; i < nodes.getLength(); i++)
								{	
									// A matched url without a path attribute makes this call
									// throw, which skips the remaining files.
									path = nodes.item(i).getAttributes().getNamedItem("path").getNodeValue();
									
									LOGGER.log(Level.SEVERE, "Old Throttle attributes of  DURATION-THRESHOLD-LOCK_PERIOD is present in <url> tag for the path - {0}", path);
								}
						}
				
				}catch(Exception e)
					{
					// Errors such as an unreadable file are only logged and stop the remaining
					// files from being checked; the flag alone decides whether main throws.
					LOGGER.log(Level.SEVERE, "Exception occurred while checking for old throttle attributes", e);
					}
				
				if(toThrowException)
					{
						throw new Exception("Old throttle attributes must be removed");
					}	
			}
	}
