/*
 * Deletes static web files that are listed in the compression config XML files. For each name in
 * CompressUtil.COMPRESSION_FILES it parses <homeDir>/conf/appcreator/<name>, walks each category
 * element under the root and, unless the category is named NoCompress in any letter case, deletes
 * the file named by the path attribute of every element inside it. Each path has a fixed URL
 * prefix swapped for the webapps ROOT directory before deletion.
 */
package com.adventnet.appcreator.compression;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DeleteUtil
{
    public static Logger logger = Logger.getLogger(DeleteUtil.class.getName());
    public static final String NO_COMPRESS = "NoCompress";
    
    public static void delete(String homeDir){
    	// The trailing slash matters: the prefix replacement keeps the rest of the path as is, so
    	// "<prefix>js/a.js" becomes "<homeDir>/webapps/ROOT/js/a.js".
    	String rootDir = homeDir +"/webapps/ROOT/";
    	String configFileDir = homeDir + "/conf/appcreator";   
    	
        try
        {
        	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        	// Do not resolve external entities or DTDs from the config files
        	dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        	dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        	dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        	dbf.setExpandEntityReferences(false);
        	DocumentBuilder builder = dbf.newDocumentBuilder();
        	for(String compressFile : CompressUtil.COMPRESSION_FILES){
        		logger.log(Level.INFO,"Reading file ::: {0}",compressFile);
        		// A missing or unparsable config file throws out to the outer catch, which also
        		// skips every config file after it.
        		final Document document = builder.parse(new File(configFileDir + "/" + compressFile)); //Compression-Info File
        		final Element element = document.getDocumentElement();
        		
        		final NodeList catNodes = element.getChildNodes();
				for (int nodeCount = 0; nodeCount < catNodes.getLength(); ++nodeCount) //Category count, for each category
				{
					final Node catNode = catNodes.item(nodeCount);
					// Type 1 is Node.ELEMENT_NODE, so whitespace text and comments between
					// elements are skipped.
					if (catNode.getNodeType() == 1)
					{
						final Element catElem = (Element)catNode;
						boolean disableCompress = NO_COMPRESS.equalsIgnoreCase(catElem.getNodeName());
						if(disableCompress){
							continue;
						}
						// Errors inside one category are logged here so the remaining categories
						// of the same file are still processed.
						try{    	      			
								final NodeList fileNodes = catNode.getChildNodes();
								for (int fileCount = 0; fileCount < fileNodes.getLength(); ++fileCount) //File count for each category
								{
									final Node fileNode = fileNodes.item(fileCount);
			    					
									if (fileNode.getNodeType() == 1)
									{
										final Element fileElement = (Element)fileNode;
										String filePath = fileElement.getAttribute("path");
										filePath = filePath.replace("/zohocreator/", rootDir);
										// Only paths that contain the ROOT directory after the
										// replacement are deleted; entries without the prefix are
										// left alone.
										if(filePath.contains(rootDir)){
											File inputFile = new File(filePath);
											// File.delete reports failure by returning false, for
											// example on a missing file, so both outcomes are only
											// logged.
											if (inputFile.delete())
											{
												logger.log(Level.INFO,"Deleting File :::: {0}",filePath);
											}
											else
											{
												logger.log(Level.INFO,"Unable to delete File :::: {0}",filePath);
											}
										}
									}
								}
							}
	    	      		catch(Exception excp){
	    	      				logger.log(Level.SEVERE,"Exception",excp);
	    	      		}
					}
				}
        	}
        }catch(Exception excep){
        	logger.log(Level.SEVERE,"Exception",excep);
        }
    }
    
	public static void main(String args[])
    {
		// args[0] is the server home directory; running without arguments throws
		// ArrayIndexOutOfBoundsException.
		DeleteUtil.delete(args[0]);
    }
}
